/*
 * Maps discrete numeric data values to plotting attributes (marker shape, marker size, join and
 * join colour) on top of the colour mapping it inherits. Each lookup turns a value string into an
 * integer through the inherited getMappedValue. It then takes that integer modulo the length of
 * the matching array, so attributes repeat cyclically once there are more distinct values than
 * entries. Every array is stored with a count field that the constructors and setters keep equal
 * to its length, or zero when it is null. When an array is absent, lookups fall back: a shape
 * cycled over 14, join 0, a null colour, or size -1.0.
 */
package com.ralnoro.graphics.util.ods.visualize;

import java.awt.Color;
import java.util.Vector;

class DiscreteNumericColorMarkerMapper extends DiscreteNumericColorMapper {
    protected DiscreteNumericColorMarkerMapper() {
        super();
    }

    /**
     * Only the colour vector is set here; shapes, joins, join colours and sizes stay unset, so
     * their lookups use the fallbacks.
     */
    protected DiscreteNumericColorMarkerMapper(Vector aMappedColors) {
        super(aMappedColors);
        mappedShapes = null;
        nshapes = 0;
        mappedJoins = null;
        njoins = 0;
    }

    /**
     * Like the colour-only constructor, but it also installs join colours, so getMappedJoinColor
     * and getMappedJoinColor2 cycle through them.
     */
    protected DiscreteNumericColorMarkerMapper(Vector aMappedColors,
                                               Color[] aMappedJoinColors) {
        super(aMappedColors);
        mappedShapes = null;
        nshapes = 0;
        mappedJoins = null;
        njoins = 0;
        mappedJoinColors = aMappedJoinColors;
        if (mappedJoinColors != null) {
            nJoinColors = mappedJoinColors.length;
        } else {
            nJoinColors = 0;
        }
    }

    /**
     * Without a colour vector, the superclass is built by its no-argument constructor implicitly;
     * only shapes and joins are installed.
     */
    protected DiscreteNumericColorMarkerMapper(int[] aMappedShapes,
                                               int[] aMappedJoins) {
        mappedShapes = aMappedShapes;
        if (mappedShapes != null) {
            nshapes = mappedShapes.length;
        } else {
            nshapes = 0;
        }
        mappedJoins = aMappedJoins;
        if (mappedJoins != null) {
            njoins = mappedJoins.length;
        } else {
            njoins = 0;
        }
    }

    protected DiscreteNumericColorMarkerMapper(int[] aMappedShapes,
                                               int[] aMappedJoins,
                                               Color[] aMappedJoinColors) {
        mappedShapes = aMappedShapes;
        if (mappedShapes != null) {
            nshapes = mappedShapes.length;
        } else {
            nshapes = 0;
        }
        mappedJoins = aMappedJoins;
        if (mappedJoins != null) {
            njoins = mappedJoins.length;
        } else {
            njoins = 0;
        }
        mappedJoinColors = aMappedJoinColors;
        if (mappedJoinColors != null) {
            nJoinColors = mappedJoinColors.length;
        } else {
            nJoinColors = 0;
        }
    }

    /**
     * Sets shapes, sizes, joins and join colours but no colour vector, so the superclass again
     * gets its implicit no-argument construction.
     */
    protected DiscreteNumericColorMarkerMapper(int[] aMappedShapes,
                                               double[] aMappedMarkerSizes,
                                               int[] aMappedJoins,
                                               Color[] aMappedJoinColors) {
        mappedShapes = aMappedShapes;
        if (mappedShapes != null) {
            nshapes = mappedShapes.length;
        } else {
            nshapes = 0;
        }
        mappedMarkerSizes = aMappedMarkerSizes;
        if (mappedMarkerSizes != null) {
            nMarkerSizes = mappedMarkerSizes.length;
        } else {
            nMarkerSizes = 0;
        }
        mappedJoins = aMappedJoins;
        if (mappedJoins != null) {
            njoins = mappedJoins.length;
        } else {
            njoins = 0;
        }
        mappedJoinColors = aMappedJoinColors;
        if (mappedJoinColors != null) {
            nJoinColors = mappedJoinColors.length;
        } else {
            nJoinColors = 0;
        }
    }

    protected DiscreteNumericColorMarkerMapper(Vector aMappedColors,
                                               int[] aMappedShapes,
                                               int[] aMappedJoins) {
        super(aMappedColors);
        mappedShapes = aMappedShapes;
        if (mappedShapes != null) {
            nshapes = mappedShapes.length;
        } else {
            nshapes = 0;
        }
        mappedJoins = aMappedJoins;
        if (mappedJoins != null) {
            njoins = mappedJoins.length;
        } else {
            njoins = 0;
        }
    }

    protected DiscreteNumericColorMarkerMapper(Vector aMappedColors,
                                               int[] aMappedShapes,
                                               int[] aMappedJoins,
                                               Color[] aMappedJoinColors) {
        super(aMappedColors);
        mappedShapes = aMappedShapes;
        if (mappedShapes != null) {
            nshapes = mappedShapes.length;
        } else {
            nshapes = 0;
        }
        mappedJoins = aMappedJoins;
        if (mappedJoins != null) {
            njoins = mappedJoins.length;
        } else {
            njoins = 0;
        }
        mappedJoinColors = aMappedJoinColors;
        if (mappedJoinColors != null) {
            nJoinColors = mappedJoinColors.length;
        } else {
            nJoinColors = 0;
        }
    }

    /**
     * The fullest form: a colour vector passed to the superclass plus all four attribute arrays,
     * each paired with its length.
     */
    protected DiscreteNumericColorMarkerMapper(Vector aMappedColors,
                                               int[] aMappedShapes,
                                               double[] aMappedMarkerSizes,
                                               int[] aMappedJoins,
                                               Color[] aMappedJoinColors) {
        super(aMappedColors);
        mappedShapes = aMappedShapes;
        if (mappedShapes != null) {
            nshapes = mappedShapes.length;
        } else {
            nshapes = 0;
        }
        mappedMarkerSizes = aMappedMarkerSizes;
        if (mappedMarkerSizes != null) {
            nMarkerSizes = mappedMarkerSizes.length;
        } else {
            nMarkerSizes = 0;
        }
        mappedJoins = aMappedJoins;
        if (mappedJoins != null) {
            njoins = mappedJoins.length;
        } else {
            njoins = 0;
        }
        mappedJoinColors = aMappedJoinColors;
        if (mappedJoinColors != null) {
            nJoinColors = mappedJoinColors.length;
        } else {
            nJoinColors = 0;
        }
    }

    /**
     * Replaces the shape table and resyncs nshapes; passing null restores the modulo-14 fallback
     * in getMappedShape.
     */
    protected final void setMappedShapes(int[] aMappedShapes) {
        mappedShapes = aMappedShapes;
        if (mappedShapes != null) {
            nshapes = mappedShapes.length;
        } else {
            nshapes = 0;
        }
    }

    /**
     * Passing null makes getMappedJoin return 0 again.
     */
    protected final void setMappedJoins(int[] aMappedJoins) {
        mappedJoins = aMappedJoins;
        if (mappedJoins != null) {
            njoins = mappedJoins.length;
        } else {
            njoins = 0;
        }
    }

    protected final void setMappedJoinColors(Color[] aMappedJoinColors) {
        mappedJoinColors = aMappedJoinColors;
        if (mappedJoinColors != null) {
            nJoinColors = mappedJoinColors.length;
        } else {
            nJoinColors = 0;
        }
    }

    /**
     * Counterpart for sizes; passing null makes getMappedMarkerSize return -1.0.
     */
    private final void setMappedMarkerSizes(double[] aMappedMarkerSizes) {
        mappedMarkerSizes = aMappedMarkerSizes;
        if (mappedMarkerSizes != null) {
            nMarkerSizes = mappedMarkerSizes.length;
        } else {
            nMarkerSizes = 0;
        }
    }

    @Override
    protected int getMappedShape(String value) {
        if (mappedShapes == null) {
            // With no table the integer mapping cycles over 0 to 13; for example, a mapped value
            // of 17 gives shape 3.
            return (int) getMappedValue(value) % 14;
        } else {
            // A non-null table must be non-empty because nshapes is the divisor; with three
            // shapes, mapped value 7 picks index 1.
            int key = (int) getMappedValue(value) % nshapes;
            return mappedShapes[key];
        }
    }

    @Override
    protected int getMappedJoin(String value) {
        if (mappedJoins == null) {
            return 0;
        } else {
            // Same cyclic pick as for shapes; njoins must be non-zero whenever the array is set.
            int key = (int) getMappedValue(value) % njoins;
            return mappedJoins[key];
        }
    }

    @Override
    protected Color getMappedJoinColor(String value) {
        if (mappedJoinColors == null) {
            return null;
        } else {
            int key = (int) getMappedValue(value) % nJoinColors;
            return mappedJoinColors[key];
        }
    }

    /**
     * Unlike getMappedJoinColor, this keeps colours distinct after the palette wraps. The first
     * pass returns palette entries as they are, and each later pass darkens or desaturates the
     * base entry in HLS space by powers of 0.8.
     */
    @Override
    protected Color getMappedJoinColor2(String value) {
        if (mappedJoinColors == null) {
            return null;
        }

        // key selects the palette entry and iDat / nJoinColors counts completed passes; for
        // example, with 4 colours, iDat 9 gives key 1 in pass 2.
        int iDat = (int) getMappedValue(value);
        int key = iDat % (nJoinColors);

        if (iDat < nJoinColors) {
            return mappedJoinColors[key];
        } else {
            // Past the first cycle, vary the base color per cycle
            Color rgb = mappedJoinColors[key];
            float[] hls = DiscreteNumericColorMapper.RGBtoHLS(rgb, null);

            // cycles 1-4: reduce lightness
            int cycle = iDat / nJoinColors;
            // Continuing the example, pass 2 multiplies lightness by 0.8^2 = 0.64. Pass 7 instead
            // multiplies saturation by 0.8^3 = 0.512, and pass 12 scales both by 0.512.
            if (cycle < 5) {
                double cycleFactor = Math.pow(0.8, cycle);
                hls[1] = (float) (hls[1] * cycleFactor);
            }
            // cycles 5-9: reduce saturation
            else if (cycle < 10) {
                double cycleFactor = Math.pow(0.8, cycle - 4);
                hls[2] = (float) (hls[2] * cycleFactor);
            }
            // cycles 10-14: reduce lightness and saturation
            else if (cycle < 15) {
                double cycleFactor = Math.pow(0.8, cycle - 9);
                hls[1] = (float) (hls[1] * cycleFactor);
                hls[2] = (float) (hls[2] * cycleFactor);

            }

            // From pass 15 on no branch runs, so the base entry's HLS components are converted
            // back without scaling.
            return HLStoRGB(hls[0], hls[1], hls[2]);
        }
    }

    @Override
    protected double getMappedMarkerSize(String value) {
        if (mappedMarkerSizes == null) {
            // -1.0 is what callers get when no size table is installed; otherwise sizes cycle like
            // shapes.
            return -1.0;
        } else {
            int key = (int) getMappedValue(value) % nMarkerSizes;
            return mappedMarkerSizes[key];
        }
    }

    @Override
    protected int[] getMappedShapes() {
        // Returns the stored array itself, so changing its elements changes later lookups.
        return mappedShapes;
    }

    protected int[] getMappedJoins() {
        return mappedJoins;
    }

    protected Color[] getMappedJoinColors() {
        return mappedJoinColors;
    }

    protected double[] getMappedMarkerSizes() {
        return mappedMarkerSizes;
    }

    @Override
    protected String getMappedValueString(int mappedValue) {
        // Delegates the reverse lookup to dMapper, which must be a DiscreteNumericMapper at run
        // time or the cast throws ClassCastException.
        return ((DiscreteNumericMapper) dMapper).getMappedValueString
                (mappedValue);
    }

    /**
     * Each array is read only through an index taken modulo its paired count field, so the two
     * must change together through the constructors or setters.
     */
    private int[] mappedShapes = null;
    private int nshapes = 0;
    private int[] mappedJoins = null;
    private int njoins = 0;
    private Color[] mappedJoinColors = null;
    private int nJoinColors = 0;
    private double[] mappedMarkerSizes = null;
    private int nMarkerSizes = 0;
}
