package com.ralnoro.graphics.util.ods.visualize;

import com.ralnoro.graphics.util.gl.Channel;

import java.awt.Color;
import java.awt.Rectangle;
import java.io.Serializable;
import java.util.Vector;

/**
 * Pie chart visualization. Transient fields, which include the legends, mappers and per-slice
 * arrays, are not written by Java serialization and hold default values after deserialization
 * until they are set again.
 */
public class Pie extends Visualization implements Serializable {
    protected double pieHeight = 0.1; // pie shape
    protected IndependentVariable sectorVariable; // sector legend data reference
    protected DiscreteColorLegendStyle sectorLegendStyle; // sector legend style
    protected transient DiscreteColorMapper sectorMapper;
    // mapper for rgb of sector legends
    protected transient DiscreteColorLegend sectorLegend; // main colorLegend
    protected transient Rectangle sectorLegendBox; // bounding box of the sector legend
    protected transient boolean sectorLegendScroll; // scroll flag of the sector legend
    protected Rectangle legend1Box; // region for sector legend
    protected PolarLegendStyle weightLegendStyle; // weight legend style
    protected transient PolarLegend outsideLegend; // legend for outside
    protected transient PolarLegend insideLegend; // legend for inside
    protected transient DetailPolarLegend detailLegend; // legend for detail
    protected transient ContinuousMapper weightMapper; // weight mapper
    protected boolean clockwise; // direction of pie slices
    private String otherLabel; // label text for all others
    private double otherThreshold; // threshold of other values
    private boolean matchColor; // use the slice colors for the labels
    private int sliceLabelType;
    private int weightLabelType;
    private int percentLabelType;
    private int sortByStatistic;
    private transient double radius; // radius of pie
    private boolean pieSizeSet = false; // when set, legend offsets are not added to the extents
    private transient boolean[] explode; // explode flag
    private transient String[] idValues; // slice id values
    private transient String[] outsideValues; // labels drawn outside the pie
    private transient String[] insideValues; // labels drawn inside the pie
    private transient String[] detailValues; // labels of the detail slices
    private transient Color[] outsideColors;
    private transient double[] weightValues; // slice values used for pie
    protected transient DataCell[][] cells;
    private transient int groupRows;
    private transient int groupCols;
    private transient double coordLeft; // coordinate extents
    private transient double coordRight;
    private transient double coordBottom;
    private transient double coordTop;
    private int labelLines = 0;
    private int detailLabelLines = 0;
    private int numGroups = 1;
    private int numMids = 1;
    private int[] otherIndex; // index of 'others' cat
    private boolean detail = false; // details on
    private double detailRadius = 75; // detail pie radius as percentage of pie radius
    private boolean detailClockwise;
    private transient double[] detailWeightValues;
    private transient String[] detailIdValues;
    private transient String[] detailParentIdValues;
    private transient int numValidDetail;
    /**
     * Indexed per parent slice; entry k is split off at odd position 2k+1 of the interleaved
     * weights.
     */
    private double[] usedParentSpace;
    protected double[] detailxoff;
    protected double[] detailzoff;
    protected double[] detailLabelPosition;
    protected Vector fixedMidpointList = null;

    /**
     * Adds the outside, inside and detail polar legends.
     */
    private void addPolarLegends(Channel ch) {
        double[] outsideOffset, insideOffset;
        String[] modifiedOutsideValues = null;
        String[] modifiedInsideValues = null;
        double[] modifiedOutsideOffset = null;
        double[] modifiedInsideOffset = null;
        double[] modifiedWeightValues = null;
        boolean[] modifiedExplode = null;
        // When the weight legend is hidden or simpleGeometry is set, nothing is built or reserved,
        // and the legend fields keep their previous values.
        if (weightLegendStyle.getVisible() && !simpleGeometry) {
            int num = this.idValues.length;
            int detailNum = 0;
            if (detail) {
                detailNum = this.detailIdValues.length;
            }
            outsideOffset = new double[num];
            insideOffset = new double[num];
            double[] detailOffset = new double[detailNum];
            for (int i = 0; i < num; i++) {
                outsideOffset[i] = 0;
                insideOffset[i] = 0;
            }
            for (int i = 0; i < detailNum; i++) {
                detailOffset[i] = 0;
            }
            if (detail) {
                // With details on, the n parent weights become 2n-1 slices, and every parent after
                // the first is split into a used part from usedParentSpace and the rest, so the
                // total is unchanged. Clockwise example: weights {10, 20, 30} and used {4, 6} give
                // {10, 4, 16, 6, 24}, which still sums to 60.
                int arraySize = this.weightValues.length * 2 - 1;
                modifiedWeightValues = new double[arraySize];
                modifiedExplode = new boolean[arraySize - 1];
                modifiedOutsideValues = new String[arraySize - 1];
                modifiedOutsideOffset = new double[arraySize - 1];
                // Even positions carry the parent weight and explode flag. The label and explode
                // arrays hold one entry fewer than the weights, so the last weight has neither.
                // Clockwise, label k goes on odd slice 2k+1 and even slices get empty text.
                for (int i = 0; i < arraySize - 1; i += 2) {
                    modifiedOutsideOffset[i] = 0; //Create new array that includes  the gaps
                    modifiedWeightValues[i] = this.weightValues[i / 2];
                    modifiedOutsideValues[i] = "";
                    if (!this.clockwise) {
                        modifiedOutsideValues[i] = this.outsideValues[i / 2];
                    }
                    modifiedExplode[i] = this.explode[i / 2];
                }
                for (int i = 1; i < arraySize - 1; i += 2) {
                    modifiedOutsideOffset[i] = 0;
                    if (this.clockwise) {
                        modifiedWeightValues[i] = this.usedParentSpace[(i - 1) / 2];
                        modifiedOutsideValues[i] = this.outsideValues[i / 2];
                    } else {
                        // Counter-clockwise the split order is reversed, so the rest comes first
                        // and the used part second. The same input gives {10, 16, 4, 24, 6}.
                        modifiedWeightValues[i] = modifiedWeightValues[i + 1] - this.usedParentSpace[(i - 1) / 2];
                    }
                    modifiedExplode[i] = this.explode[i / 2];
                    modifiedWeightValues[i + 1] -= modifiedWeightValues[i];
                    // If a parent slice and the slice after it are both zero, the parent gets
                    // 0.00001 so the pair never totals zero.
                    if (modifiedWeightValues[i - 1] == 0 && modifiedWeightValues[i] == 0) {
                        modifiedWeightValues[i - 1] = 0.00001;
                    }
                }
                if (this.clockwise) {
                    // The loop stops one pair short and leaves a negative value in the last pair,
                    // so the last parent is split again here.
                    modifiedWeightValues[arraySize - 1] = this.weightValues[this.weightValues.length - 1] - modifiedWeightValues[arraySize - 2];
                } else {
                    modifiedWeightValues[arraySize - 2] = this.weightValues[this.weightValues.length - 1] - modifiedWeightValues[arraySize - 1];
                }
                outsideLegend = new PolarLegend(weightMapper, modifiedWeightValues, modifiedOutsideOffset);
                outsideLegend.explode = modifiedExplode;
                outsideLegend.values = modifiedOutsideValues;
                outsideLegend.valsModified = true;
            } //if(detail)
            else {
                outsideLegend = new PolarLegend(weightMapper, weightValues, outsideOffset);
                outsideLegend.explode = explode;
                outsideLegend.values = outsideValues;
            }  //outside of rim
            outsideLegend.labelLines = labelLines;
            outsideLegend.intervals = num;
            outsideLegend.radius = radius;
            outsideLegend.height = pieHeight * radius;
            outsideLegend.sortByStatistic = sortByStatistic;
            outsideLegend.clockwise = clockwise;         //data rep
            outsideLegend.formattedValues = this.outsideValues;
            outsideLegend.cells = this.cells;
            outsideLegend.groupRows = groupRows;
            outsideLegend.groupCols = groupCols;
            outsideLegend.coordLeft = coordLeft;
            outsideLegend.coordRight = coordRight;
            outsideLegend.coordTop = coordTop;
            outsideLegend.coordBottom = coordBottom;
            outsideLegend.numG = numGroups;
            outsideLegend.numM = numMids;
            outsideLegend.threshold = otherThreshold;
            outsideLegend.otherIndex = otherIndex;
            if (matchColor) {
                outsideLegend.colors = outsideColors;
            } else {
                outsideLegend.colors = null;
            }
            outsideLegend.valueStyle = weightLegendStyle.valueStyle; //place and style data
            outsideLegend.geomColor = weightLegendStyle.valueStyle.getColor();
            outsideLegend.depth = depth;
            // Tick marks are hidden only when all three label types are nonzero.
            if ((weightLabelType != 0) && (sliceLabelType != 0) && (percentLabelType != 0)) {
                outsideLegend.hideTickMark = true;
            }
            // The outside legend is placed unless all three label types equal 3.
            if ((weightLabelType != 3) || (sliceLabelType != 3) || (percentLabelType != 3)) {
                // place the outside legend
                outsideLegend.addLegend(ch, true, true, false);
            }
            // This repeats the outside interleaving for the inside legend, using new arrays so the
            // outside legend keeps its own.
            if (detail) {
                //Create new array that includes the gaps
                int arrSize = this.weightValues.length * 2 - 1;
                modifiedWeightValues = new double[arrSize];
                modifiedExplode = new boolean[arrSize - 1];
                modifiedInsideValues = new String[arrSize - 1];
                modifiedInsideOffset = new double[arrSize - 1];
                for (int i = 0; i < arrSize - 1; i += 2) {
                    modifiedInsideOffset[i] = 0;
                    modifiedWeightValues[i] = this.weightValues[i / 2];
                    modifiedInsideValues[i] = "";
                    if (!this.clockwise) {
                        modifiedInsideValues[i] = this.insideValues[i / 2];
                    }
                    modifiedExplode[i] = this.explode[i / 2];
                }
                for (int i = 1; i < arrSize - 1; i += 2) {
                    modifiedInsideOffset[i] = 0;
                    if (this.clockwise) {
                        modifiedWeightValues[i] = this.usedParentSpace[(i - 1) / 2];
                        modifiedInsideValues[i] = this.insideValues[i / 2];
                    } else {
                        modifiedWeightValues[i] = modifiedWeightValues[i + 1] - this.usedParentSpace[(i - 1) / 2];
                    }
                    modifiedExplode[i] = this.explode[i / 2];
                    modifiedWeightValues[i + 1] -= modifiedWeightValues[i];
                    if (modifiedWeightValues[i - 1] == 0 && modifiedWeightValues[i] == 0) {
                        modifiedWeightValues[i - 1] = 0.00001;
                    }
                }
                if (this.clockwise)
                    modifiedWeightValues[arrSize - 1] = this.weightValues[this.weightValues.length - 1];
                else
                    modifiedWeightValues[arrSize - 2] = this.weightValues[this.weightValues.length - 1] -
                            modifiedWeightValues[arrSize - 1];
                insideLegend = new PolarLegend(weightMapper, modifiedWeightValues, modifiedInsideOffset);
                insideLegend.explode = modifiedExplode;
                insideLegend.values = modifiedInsideValues;
                insideLegend.valsModified = true;
            } //if(detail)
            else {
                insideLegend = new PolarLegend(weightMapper, weightValues, insideOffset);
                insideLegend.explode = explode;
                insideLegend.values = insideValues;
            }
            insideLegend.labelLines = labelLines; //data rep
            insideLegend.intervals = num;
            insideLegend.radius = .5 * radius;
            insideLegend.height = radius * pieHeight;
            insideLegend.sortByStatistic = sortByStatistic;
            insideLegend.clockwise = clockwise;
            insideLegend.formattedValues = insideValues;
            insideLegend.cells = cells;
            insideLegend.groupRows = groupRows;
            insideLegend.groupCols = groupCols;
            insideLegend.coordLeft = coordLeft;
            insideLegend.coordRight = coordRight;
            insideLegend.coordTop = coordTop;
            insideLegend.coordBottom = coordBottom;
            insideLegend.numG = numGroups;
            insideLegend.numM = numMids;
            if (matchColor) {
                insideLegend.colors = outsideColors;
            }
            insideLegend.valueStyle = weightLegendStyle.valueStyle;
            insideLegend.geomColor = weightLegendStyle.valueStyle.getColor();
            insideLegend.hideTickMark = true;
            insideLegend.adjust = false;
            insideLegend.threshold = otherThreshold;
            insideLegend.otherIndex = this.otherIndex;
            // The inside legend is placed only when at least one label type equals 2. It sits at
            // half the pie radius and never gets tick marks or adjustment.
            if ((weightLabelType == 2) || (sliceLabelType == 2) || (percentLabelType == 2)) {
                insideLegend.addLegend(ch, true, true, false);
                // place the inside legend
            }
            if (detail) {
                Color[] detailColors = null;
                // Set up arrays for details
                int parentInd = 0, oldpin = 0;
                boolean[] detailExplode = new boolean[this.numValidDetail];
                Color arrowColor[] = new Color[this.numValidDetail];
                double a1 = 0, a2 = 0;
                String dv = "";
                // Each detail slice takes its explode flag from its parent slice. Its arrow colour
                // is the parent's sector colour, one step darker. Only the first numValidDetail
                // entries are used.
                for (int j = 0; j < this.numValidDetail; j++) {
                    int pInd = getDetailParentIndex(this.detailParentIdValues[j]);
                    detailExplode[j] = this.explode[pInd];
                    // arrowColor from parent group
                    arrowColor[j] = (this.sectorMapper).getMappedRGBColor(this.idValues[pInd]).darker();
                }
                if ((this.outsideColors != null) && matchColor) {
                    detailColors = new Color[this.numValidDetail];
                    for (int j = 0; j < this.numValidDetail; j++)
                        // outsideColor from parent group
                        detailColors[j] = this.outsideColors[getDetailParentIndex(this.detailParentIdValues[j])];
                }
                detailLegend = new DetailPolarLegend(weightMapper, detailLabelPosition, detailOffset);
                detailLegend.offsetx = detailxoff;
                detailLegend.offsetz = detailzoff;
                detailLegend.labelLines = labelLines;
                detailLegend.detailLabelLines = detailLabelLines;
                detailLegend.detTrueWeight = this.detailWeightValues;
                detailLegend.arrowColor = arrowColor;
                detailLegend.intervals = this.numValidDetail;
                // The detail radius is detailRadius percent of the pie radius, shrunk by 2.5%.
                // Radius 100 and detailRadius 75 give 73.125, and with pieHeight 0.1 the height is
                // 7.5.
                detailLegend.radius = 0.975 * (radius * (detailRadius / 100.));
                detailLegend.outsideRadius = radius;
                detailLegend.height = pieHeight * (radius * (detailRadius / 100.));
                detailLegend.explode = detailExplode;
                detailLegend.sortByStatistic = sortByStatistic;
                detailLegend.clockwise = detailClockwise;
                detailLegend.values = this.detailValues;
                detailLegend.formattedValues = this.detailValues;
                detailLegend.cells = this.cells;
                detailLegend.groupRows = groupRows;
                detailLegend.groupCols = groupCols;
                detailLegend.coordLeft = coordLeft;
                detailLegend.coordRight = coordRight;
                detailLegend.coordTop = coordTop;
                detailLegend.coordBottom = coordBottom;
                detailLegend.numG = numGroups;
                detailLegend.numM = detailNum;
                detailLegend.valueStyle = new TextStyle(weightLegendStyle.valueStyle);
                // Detail labels are 80% of the weight label size and italic, never below 8. A size
                // of 12 gives 9.6; a size of 9 gives 7.2, which is raised to 8.
                double parentFontSize = weightLegendStyle.valueStyle.createFont().getSize();
                double detailFontSize = parentFontSize * 0.8;
                if (detailFontSize < 8)
                    detailFontSize = 8;
                (detailLegend.valueStyle).setSize(detailFontSize);
                (detailLegend.valueStyle).setItalic(true);
                detailLegend.geomColor = weightLegendStyle.valueStyle.getColor();
                detailLegend.hideTickMark = true;
                detailLegend.colors = detailColors;
                detailLegend.addLegend(ch, true, true, false);
            }
            // When pieSizeSet is true, the legend offsets are not added to the extents.
            if (!pieSizeSet) {
                xMinLegendSize += outsideLegend.hLegendOffset;
                xMaxLegendSize += outsideLegend.hLegendOffset;
            }
            // Depth 1 reserves 1.25 times the vertical offset, so an offset of 4 adds 5 at both
            // top and bottom.
            if (depth == 1) {
                yMinLegendSize += 1.25 * (pieSizeSet ? 0 : outsideLegend.vLegendOffset);
                yMaxLegendSize += 1.25 * (pieSizeSet ? 0 : outsideLegend.vLegendOffset);
                // This extra room is added even when pieSizeSet is true. A text height of 8 gives
                // an offset of 10, which adds 12.5 to each side.
                if ((numGroups > 1) && (outsideLegend.vLegendOffset == 0)) {
                    // reserve extra vertical room when there are several groups
                    double offset = ch.glGetTextHeight() * 5.0 / 4.0;
                    yMinLegendSize += 1.25 * offset;
                    yMaxLegendSize += 1.25 * offset;
                }
            } else {
                if (!pieSizeSet) {
                    yMinLegendSize += outsideLegend.vLegendOffset;
                    yMaxLegendSize += outsideLegend.vLegendOffset;
                }
            }
        }
    }

    protected void addSectorLegends(Channel ch) {
        // Without a region the style is set invisible and nothing is drawn.
        if (legend1Box == null) {
            sectorLegendStyle.setVisible(false);
            return;
        }
        // The sector legend is built only once. Later calls only redraw it, so changes to the
        // mapper labels or to legend1Box after the first build are not picked up.
        if (sectorLegend == null) {
            sectorLegend = new DiscreteColorLegend(sectorMapper);
            String[] tempLabels = sectorMapper.getValueLabels();
            String[] valueLabels = new String[tempLabels.length];
            int otherSubstituted = -1, missingSubstituted = -1; //indices of mappings to other and missing
            // For a continuous variable, the label "Infinity" stands for the others bucket and is
            // renamed to otherLabel below.
            if (data.isContinuous(sectorVariable)) {
                for (int i = 0; i < tempLabels.length; i++) {
                    if (tempLabels[i].equals("Infinity"))
                        otherSubstituted = i;
                    else if (tempLabels[i].equals(missingSymbol)) missingSubstituted = i;
                }
            }
            if (otherSubstituted > -1) {
                tempLabels[otherSubstituted] = otherLabel;
            }
            // Labels are reordered by their mapped value, which must be a distinct index from 0 to
            // length-1. A duplicate overwrites an entry and leaves another one null.
            for (int currentLab = 0; currentLab < tempLabels.length; currentLab++) {
                int ind = (int) sectorMapper.getMappedValue(tempLabels[currentLab]);
                valueLabels[ind] = tempLabels[currentLab];
                if (tempLabels[currentLab].equals(otherLabel))
                    otherSubstituted = ind;
            }
            // with a fixed midpoint list, keep only the value labels that are among the id values
            if (fixedMidpointList != null) {
                // This filters only when there are more labels than id values. Labels keep the
                // mapper order, the other and missing indices are recomputed for the shorter
                // array, and the array is trimmed when fewer labels match than there are id
                // values.
                if (valueLabels.length > this.idValues.length) {

                    String[] valueLabels1 = new String[this.idValues.length];
                    int n = 0; //number of valid entries
                    otherSubstituted = -1;
                    missingSubstituted = -1;
                    for (int i = 0; i < valueLabels.length; i++) {
                        String s = valueLabels[i];
                        for (int j = 0; j < this.idValues.length; j++) {
                            if (s.equals(this.idValues[j])) {
                                if (s.equals(otherLabel))
                                    otherSubstituted = n;
                                else if (s.equals(missingSymbol)) missingSubstituted = n;
                                valueLabels1[n++] = s;
                                break;
                            }
                        }
                    }
                    if (n == valueLabels1.length)
                        valueLabels = valueLabels1;
                    else {
                        valueLabels = new String[n];
                        for (int j = 0; j < n; j++)
                            valueLabels[j] = valueLabels1[j];
                    }
                }
            }
            sectorLegend.setValues(valueLabels);
            // The other and missing entries hold "0" only while formatting and are put back in
            // both arrays below.
            if (otherSubstituted > -1) {
                valueLabels[otherSubstituted] = "0";
            }
            if (missingSubstituted > -1)
                valueLabels[missingSubstituted] = "0";
            String[] formattedValues = dataUser.format(sectorVariable, valueLabels);
            // When formatting yields null, the raw labels are used, so both writes below hit the
            // same array.
            if (formattedValues == null)
                formattedValues = valueLabels;
            if (otherSubstituted > -1) {
                valueLabels[otherSubstituted] = otherLabel;
                formattedValues[otherSubstituted] = otherLabel;
            }
            if (missingSubstituted > -1) {
                valueLabels[missingSubstituted] = missingSymbol;
                formattedValues[missingSubstituted] = missingSymbol;
            }
            //filter for blanks because legend wants to use blanks to hide labels.
            for (int i = 0; i < formattedValues.length; i++)
                formattedValues[i] = formattedValues[i].trim();
            this.setupDiscreteLegend(sectorLegend, this.sectorLegendStyle, formattedValues);
            sectorLegend.setSize(new Vec3d(legend1Box.width,
                    legend1Box.height, 1.0));
            sectorLegend.setPosition(sectorLegendStyle.position,
                    new Vec3d(legend1Box.width,
                            legend1Box.height, legend1Box.width), new Vec3d(legend1Box.x,
                            legend1Box.y + legend1Box.height, 0.0));
        }
        sectorLegend.addLegend(ch, sectorLegendStyle.visible);
    }

    // compute bounding boxes of legends
    @Override
    protected void setLegendBoundingBoxes(Channel ch) {
        boolean sectorVisible = sectorLegendStyle.getVisible();
        if ((sectorLegendStyle.position != 4) && sectorVisible) {
            sectorLegendBox = sectorLegend.getBoundingBox(ch, true);
        } else {
            sectorLegendBox = null;
        }
        sectorLegendBox = legend1Box;
    }

    @Override
    protected void addColorLegends(Channel ch) {
        boolean sectorVisible = sectorLegendStyle.getVisible();
        if ((sectorLegendStyle.position != 4) && sectorVisible) {
            // capability 3 is switched off while the sector legend is drawn
            ch.glDisable(3);
            addSectorLegends(ch);
            ch.glEnable(3);
        } else {
            // The scroll flag is cleared whenever the sector legend is not drawn.
            sectorLegendScroll = false;
        }
    }

    @Override
    protected void addColorLegendLabels(Channel ch) {
    }

    protected void calcExtents() {
        // yfac converts pixel heights to coordinates. A ySize of 1 over 400 pixels gives 0.005 per
        // pixel, so a 40 pixel title adds 0.2.
        double yfac = 2.0 * ySize / ySizePixels;
        double xMin = -xMinLegendSize - xSize;
        double xMax = xSize + xMaxLegendSize + 0.1;
        double yMin = -yMinLegendSize - ySize - yColorLegendSize * yfac;
        double yMax = ySize + yMaxLegendSize + yTitleSize * yfac;
        // A margin of 5% of the span is added on each side.
        double xIndent = 0.05 * (xMax - xMin);
        double yIndent = 0.05 * (yMax - yMin);
        double xlen = xMax - xMin + 2 * xIndent;
        double ylen = yMax - yMin + 2 * yIndent;
        aspect = (double) ySizePixels / (double) xSizePixels;
        aspect = (height * xlen) / (width * ylen);
        double xf, yf;
        // The shorter axis is stretched so the coordinate box matches the window's shape. For
        // example, width 600, height 300 and equal spans give aspect 0.5, so the x extents double.
        if (aspect < 1) {
            xf = 1 / aspect;
            yf = 1;
        } else {
            xf = 1;
            yf = aspect;
        }
        coordLeft = (xMin - xIndent) * xf;
        coordRight = (xMax + xIndent) * xf;
        coordBottom = (yMin - yIndent) * yf;
        coordTop = (yMax + yIndent) * yf;
    }

    @Override
    protected void setAnnoProjection(Channel ch) {
        setProjection(ch);
        // Flat pies (depth 0) rotate annotations by -90 degrees about x after the shared
        // projection is set.
        if (depth == 0)
            ch.glRotate(-90.0, 1.0, 0.0, 0.0);
    }
}
