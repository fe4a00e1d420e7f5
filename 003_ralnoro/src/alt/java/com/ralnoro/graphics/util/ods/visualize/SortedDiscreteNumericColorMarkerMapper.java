/*
 * Maps data value strings to marker shapes, marker sizes, join codes and join colors. Each getter
 * takes the inherited numeric mapped value, truncates it to an int and indexes its array modulo
 * the array's length, so a short palette repeats across many values. Every array is paired with a
 * count field that each constructor and setter sets to its length, or 0 when it is null. When an
 * array is null its getter returns a fixed default instead. getMappedJoinColor2 stretches the join
 * color palette further by dimming the color in HLS space for each full pass through it.
 */
package com.ralnoro.graphics.util.ods.visualize;

import java.awt.Color;
import java.util.Vector;

class SortedDiscreteNumericColorMarkerMapper extends SortedDiscreteNumericColorMapper {

    /**
     * Each array below is read through its count field as the modulus, so the array and its count
     * must always be assigned together, as the constructors and setters do.
     */
    private int[] mappedShapes;
    private int nshapes;
    private int[] mappedJoins;
    private int njoins;
    private Color[] mappedJoinColors;
    private int nJoinColors;
    private double[] mappedMarkerSizes;
    private int nMarkerSizes;

    protected SortedDiscreteNumericColorMarkerMapper() {
        mappedShapes = null;
        nshapes = 0;
        mappedJoins = null;
        njoins = 0;
        mappedJoinColors = null;
        nJoinColors = 0;
        mappedMarkerSizes = null;
        nMarkerSizes = 0;
    }

    /**
     * Marker sizes keep their field defaults of null and 0 here, so getMappedMarkerSize returns
     * -1.0 until sizes are set.
     */
    protected SortedDiscreteNumericColorMarkerMapper(Vector values) {
        super(values);
        mappedShapes = null;
        nshapes = 0;
        mappedJoins = null;
        njoins = 0;
        mappedJoinColors = null;
        nJoinColors = 0;
    }

    /**
     * Arrays are stored by reference, not copied, so later changes to the caller's array show up
     * in the mapping.
     */
    protected SortedDiscreteNumericColorMarkerMapper(Vector values,
            int[] mappedShapes,
            double[] mappedMarkerSizes,
            int[] mappedJoins,
            Color[] mappedJoinColors) {
        super(values);
        this.mappedShapes = mappedShapes;
        if (this.mappedShapes != null) {
            nshapes = this.mappedShapes.length;
        } else {
            nshapes = 0;
        }
        this.mappedMarkerSizes = mappedMarkerSizes;
        if (this.mappedMarkerSizes != null) {
            nMarkerSizes = this.mappedMarkerSizes.length;
        } else {
            nMarkerSizes = 0;
        }
        this.mappedJoins = mappedJoins;
        if (this.mappedJoins != null) {
            njoins = this.mappedJoins.length;
        } else {
            njoins = 0;
        }
        this.mappedJoinColors = mappedJoinColors;
        if (this.mappedJoinColors != null) {
            nJoinColors = this.mappedJoinColors.length;
        } else {
            nJoinColors = 0;
        }
    }

    protected SortedDiscreteNumericColorMarkerMapper(Vector values,
            int[] mappedShapes,
            double[] mappedMarkerSizes,
            int[] mappedJoins,
            Color[] mappedJoinColors,
            String missingSymbol) {
        // Same as the four-array form, but forwards missingSymbol to the parent constructor
        // instead of using its default.
        super(values, missingSymbol);
        this.mappedShapes = mappedShapes;
        if (this.mappedShapes != null) {
            nshapes = this.mappedShapes.length;
        } else {
            nshapes = 0;
        }
        this.mappedMarkerSizes = mappedMarkerSizes;
        if (this.mappedMarkerSizes != null) {
            nMarkerSizes = this.mappedMarkerSizes.length;
        } else {
            nMarkerSizes = 0;
        }
        this.mappedJoins = mappedJoins;
        if (this.mappedJoins != null) {
            njoins = this.mappedJoins.length;
        } else {
            njoins = 0;
        }
        this.mappedJoinColors = mappedJoinColors;
        if (this.mappedJoinColors != null) {
            nJoinColors = this.mappedJoinColors.length;
        } else {
            nJoinColors = 0;
        }
    }

    /**
     * Marker sizes and join colors stay null, so their getters return -1.0 and null.
     */
    protected SortedDiscreteNumericColorMarkerMapper(Vector values,
            int[] mappedShapes,
            int[] mappedJoins) {
        super(values);
        this.mappedShapes = mappedShapes;
        if (this.mappedShapes != null) {
            nshapes = this.mappedShapes.length;
        } else {
            nshapes = 0;
        }
        this.mappedJoins = mappedJoins;
        if (this.mappedJoins != null) {
            njoins = this.mappedJoins.length;
        } else {
            njoins = 0;
        }
    }

    protected SortedDiscreteNumericColorMarkerMapper(Vector values,
            int[] mappedShapes,
            int[] mappedJoins,
            Color[] mappedJoinColors) {
        super(values);
        this.mappedShapes = mappedShapes;
        if (this.mappedShapes != null) {
            nshapes = this.mappedShapes.length;
        } else {
            nshapes = 0;
        }
        this.mappedJoins = mappedJoins;
        if (this.mappedJoins != null) {
            njoins = this.mappedJoins.length;
        } else {
            njoins = 0;
        }
        this.mappedJoinColors = mappedJoinColors;
        if (this.mappedJoinColors != null) {
            nJoinColors = this.mappedJoinColors.length;
        } else {
            nJoinColors = 0;
        }
    }

    /**
     * Only join colors are given; shapes and joins are cleared, so getMappedShape falls back to
     * its built-in 1 to 18 range.
     */
    protected SortedDiscreteNumericColorMarkerMapper(Vector values,
            Color[] mappedJoinColors) {
        super(values);
        mappedShapes = null;
        nshapes = 0;
        mappedJoins = null;
        njoins = 0;
        this.mappedJoinColors = mappedJoinColors;
        if (this.mappedJoinColors != null) {
            nJoinColors = this.mappedJoinColors.length;
        } else {
            nJoinColors = 0;
        }
    }

    /**
     * No values Vector is passed here, so the parent's no-argument constructor runs implicitly.
     */
    protected SortedDiscreteNumericColorMarkerMapper(int[] mappedShapes,
            double[] mappedMarkerSize,
            int[] mappedJoins,
            Color[] mappedJoinColors) {
        this.mappedShapes = mappedShapes;
        if (this.mappedShapes != null) {
            nshapes = this.mappedShapes.length;
        } else {
            nshapes = 0;
        }
        this.mappedMarkerSizes = mappedMarkerSize;
        if (this.mappedMarkerSizes != null) {
            nMarkerSizes = this.mappedMarkerSizes.length;
        } else {
            nMarkerSizes = 0;
        }
        this.mappedJoins = mappedJoins;
        if (this.mappedJoins != null) {
            njoins = this.mappedJoins.length;
        } else {
            njoins = 0;
        }
        this.mappedJoinColors = mappedJoinColors;
        if (this.mappedJoinColors != null) {
            nJoinColors = this.mappedJoinColors.length;
        } else {
            nJoinColors = 0;
        }
    }

    /**
     * The parent gets only missingSymbol; the arrays are handled as in the other four-array forms.
     */
    protected SortedDiscreteNumericColorMarkerMapper(int[] mappedShapes, double mappedMarkerSize[],
            int[] mappedJoins,
            Color[] mappedJoinColors,
            String missingSymbol) {
        super(missingSymbol);
        this.mappedShapes = mappedShapes;
        if (this.mappedShapes != null) {
            nshapes = this.mappedShapes.length;
        } else {
            nshapes = 0;
        }
        this.mappedMarkerSizes = mappedMarkerSize;
        if (this.mappedMarkerSizes != null) {
            nMarkerSizes = this.mappedMarkerSizes.length;
        } else {
            nMarkerSizes = 0;
        }
        this.mappedJoins = mappedJoins;
        if (this.mappedJoins != null) {
            njoins = this.mappedJoins.length;
        } else {
            njoins = 0;
        }
        this.mappedJoinColors = mappedJoinColors;
        if (this.mappedJoinColors != null) {
            nJoinColors = this.mappedJoinColors.length;
        } else {
            nJoinColors = 0;
        }
    }

    /**
     * Marker sizes and join colors keep their field defaults of null and 0.
     */
    protected SortedDiscreteNumericColorMarkerMapper(int[] mappedShapes, int[] mappedJoins) {
        this.mappedShapes = mappedShapes;
        if (this.mappedShapes != null) {
            nshapes = this.mappedShapes.length;
        } else {
            nshapes = 0;
        }
        this.mappedJoins = mappedJoins;
        if (this.mappedJoins != null) {
            njoins = this.mappedJoins.length;
        } else {
            njoins = 0;
        }
    }

    protected SortedDiscreteNumericColorMarkerMapper(int[] mappedShapes,
            int[] mappedJoins,
            Color[] mappedJoinColors) {
        this.mappedShapes = mappedShapes;
        if (this.mappedShapes != null) {
            nshapes = this.mappedShapes.length;
        } else {
            nshapes = 0;
        }
        this.mappedJoins = mappedJoins;
        if (this.mappedJoins != null) {
            njoins = this.mappedJoins.length;
        } else {
            njoins = 0;
        }
        this.mappedJoinColors = mappedJoinColors;
        if (this.mappedJoinColors != null) {
            nJoinColors = this.mappedJoinColors.length;
        } else {
            nJoinColors = 0;
        }
    }

    /**
     * Returns 0 when no joins are set; otherwise the mapped value is truncated and wrapped, e.g.
     * mapped value 7.0 with 3 joins gives 7 % 3 = 1, so mappedJoins[1].
     */
    protected int getMappedJoin(String value) {
        if (mappedJoins == null) {
            return 0;
        }

        //get mapped value
        int index = (int) getMappedValue(value);

        //use (mod) maximum number of joins.
        index = index % njoins;

        //return join from join array at this index.
        return mappedJoins[index];
    }

    /**
     * Returns null when no colors are set; otherwise the color is picked the same way as in
     * getMappedJoin, e.g. mapped value 5.0 with 4 colors picks mappedJoinColors[1].
     */
    protected Color getMappedJoinColor(String value) {
        if (mappedJoinColors == null) {
            return null;
        }

        //get mapped value
        int index = (int) getMappedValue(value);

        //use (mod to) maximum number of join colors.
        index = index % nJoinColors;

        //return join color from join color array at this index.
        return mappedJoinColors[index];
    }

    /**
     * Gets the mappedJoinColor attribute of the SortedDiscreteNumericColorMarkerMapper object.
     * A cycled version of getMappedJoinColor().
     * @param value the value whose mapped join color will be returned.
     * @return the HSL cycled mapped join color for the value.
     */
    protected Color getMappedJoinColor2(String value) {
        if (mappedJoinColors == null) {
            return null;
        }

        //get mapped value
        //use (mod) maximum number of join colors.
        int index = (int) getMappedValue(value);
        // index2 is the palette slot. The unwrapped index is kept so that the number of full
        // passes through the palette below it can be counted.
        int index2 = index % nJoinColors;

        // Values in the first pass get the palette color unchanged.
        if (index < nJoinColors) {
            return mappedJoinColors[index2];
        }

        int ncycles = 0;
        float HSL[] = null;

        // convert mapped color to HSL.
        HSL = DiscreteColorMapper.RGBtoHLS(mappedJoinColors[index2], HSL);

        //determine number of color cycles.
        ncycles = (int) (index / nJoinColors);

        // Each band of five passes dims a different part of the color. For example, with 4 colors
        // and index 25, the slot is 1 and ncycles is 6, so the third component is scaled by
        // 0.8^(6-4) = 0.64.
        if (ncycles >= 5 && ncycles < 10) {
            double ndiff = ncycles - 4.0;
            ndiff = Math.pow(0.8, ndiff);
            HSL[2] = (float) ((double) HSL[2] * ndiff);
        } else if (ncycles >= 10 && ncycles < 15) {
            double ndiff = ncycles - 9.0;
            ndiff = Math.pow(0.8, ndiff);
            HSL[1] = (float) ((double) HSL[1] * ndiff);
            HSL[2] = (float) ((double) HSL[2] * ndiff);
        } else if (ncycles < 5) {
            // ncycles is at least 1 here because the first pass returned early, so the second
            // component is scaled by 0.8 to 0.8^4.
            double ndiff = ncycles;
            ndiff = Math.pow(0.8, ndiff);
            HSL[1] = (float) ((double) HSL[1] * ndiff);
        }

        // From 15 passes on, no band matches, and the palette color goes through the HLS round
        // trip with no scaling.
        return DiscreteColorMapper.HLStoRGB(HSL[0], HSL[1], HSL[2]);
    }

    /**
     * Returns the stored array itself, so changing it alters the mapping while the count stays as
     * it was.
     */
    protected Color[] getMappedJoinColors() {
        return mappedJoinColors;
    }

    protected int[] getMappedJoins() {
        return mappedJoins;
    }

    /**
     * Returns -1.0 when no sizes are set; otherwise the size slot is chosen as the mapped value
     * modulo nMarkerSizes.
     */
    protected double getMappedMarkerSize(String value) {
        if (mappedMarkerSizes == null) {
            return -1.0d;
        }

        //get mapped value
        int index = (int) getMappedValue(value);

        //use maximum number of sizes.
        index = index % nMarkerSizes;

        //return marker size from size array at this index.
        return mappedMarkerSizes[index];
    }

    protected double[] getMappedMarkerSizes() {
        return mappedMarkerSizes;
    }

    /**
     * Without a shape array, shape codes run from 1 to 18, e.g. mapped value 20.0 gives 20 % 18 +
     * 1 = 3.
     */
    protected int getMappedShape(String value) {
        if (mappedShapes == null) {
            return ((int) getMappedValue(value) % 18) + 1;
        }

        //get mapped value
        int index = (int) getMappedValue(value);

        //use maximum number of shapes.
        index = index % nshapes;

        //return shapes from shapes array at this index.
        return mappedShapes[index];
    }

    protected int[] getMappedShapes() {
        return mappedShapes;
    }

    /**
     * dMapper must hold a SortedDiscreteNumericMapper, or the cast throws ClassCastException.
     */
    protected String getMappedValueString(int value) {
        return ((SortedDiscreteNumericMapper) dMapper).getMappedValueString(value);
    }

    /**
     * This method is final, so subclasses cannot override how nJoinColors is kept in step with the
     * array.
     */
    protected final void setMappedJoinColors(Color[] mappedJoinColors) {
        this.mappedJoinColors = mappedJoinColors;
        if (this.mappedJoinColors != null) {
            nJoinColors = this.mappedJoinColors.length;
        } else {
            nJoinColors = 0;
        }
    }

    protected final void setMappedJoins(int[] mappedJoins) {
        this.mappedJoins = mappedJoins;
        if (this.mappedJoins != null) {
            njoins = this.mappedJoins.length;
        } else {
            njoins = 0;
        }
    }

    /**
     * Keeps nMarkerSizes equal to the new array's length, or 0 for null.
     */
    private final void setMappedMarkerSizes(double[] mappedMarkerSizes) {
        this.mappedMarkerSizes = mappedMarkerSizes;
        if (this.mappedMarkerSizes != null) {
            nMarkerSizes = this.mappedMarkerSizes.length;
        } else {
            nMarkerSizes = 0;
        }
    }

    /**
     * Passing null here switches getMappedShape to its built-in 1 to 18 shape codes.
     */
    protected final void setMappedShapes(int[] mappedShapes) {
        this.mappedShapes = mappedShapes;
        if (this.mappedShapes != null) {
            nshapes = this.mappedShapes.length;
        } else {
            nshapes = 0;
        }
    }
}
