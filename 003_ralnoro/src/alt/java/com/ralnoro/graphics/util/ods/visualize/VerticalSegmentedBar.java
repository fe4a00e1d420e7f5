/*
 * Builds a vertical segmented bar chart into a Channel. addObservations sizes the grid from the
 * row, column, group and segment mappers, picks a geometry and its precision, then walks the cells
 * array, stacking each segment above or below a baseline and tagging each shape with an array of
 * its data values. estimateLegendPixelSize widens the legend pixel margins from font metrics
 * before calling the superclass. addXReferenceLines draws reference lines along the column axis.
 * validateVariables moves the row variable into the column role when no column variable is set,
 * and throws VisualizationException if none remains.
 */
package com.ralnoro.graphics.util.ods.visualize;

import com.ralnoro.graphics.util.jxd.Channel;

import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Toolkit;
import java.io.Serializable;

//==============================================================================//
public class VerticalSegmentedBar extends SegmentedBar
    implements Serializable {
    static final long serialVersionUID = 1850326356880545850L;
    //---------------------------------------------------------------------------//

    public VerticalSegmentedBar() {
        // The cast selects the String constructor, since a bare null would match both
        // single-argument constructors.
        this((String)null);
    }


    //---------------------------------------------------------------------------//
    public VerticalSegmentedBar(SegmentedBar segmentedBar) {
        super(segmentedBar);

        // Only for a HorizontalSegmentedBar source, the column legend style is rebuilt as a copy
        // of the source's row legend style and the row legend's axis type is set to 1.
        if (segmentedBar instanceof HorizontalSegmentedBar) {
            columnLegendStyle = new AxisStyle(segmentedBar.rowLegendStyle);
            rowLegendStyle.axisType = 1;
        }
    }

    //---------------------------------------------------------------------------//

    public VerticalSegmentedBar(String dataObjectName) {
        super(dataObjectName);
    }

    //---------------------------------------------------------------------------//

    protected void addObservations(Channel channel) {

        int numSegments = segmentMapper.getIntervalCount();
        int numGroups = groupMapper.getIntervalCount();
        int numCat = columnMapper.getIntervalCount();
        calcSlots(numGroups, numCat);

        // Each group takes numCat slots plus a gap, and the gap after the last group is dropped;
        // numGroups 2, numCat 3, groupSpaceSlots 1 gives 2*(3+1)-1 = 7 columns.
        xSize = numColumns = numGroups * (numCat + groupSpaceSlots) - groupSpaceSlots;
        ySize = xSize * aspect;
        gridYsize = ySize;
        numRows = rowMapper.getIntervalCount();
        zSize = numRows;
        // Bar width is 1 minus the gap fraction times xSize while that stays above a floor of 5
        // pixels in world units, else the floor; with barSpacePercent 5, xSize 7 and xSizePixels
        // 700, 0.35 < 0.95 gives 0.65. A negative percentage leaves geometrySize unchanged, and a
        // single column uses 0.7.
        if (numColumns > 1) {
            double gapScale = barSpacePercent / 100.0;
            if (gapScale >= 0.0 && (gapScale * xSize < 1.0 - 5.0 * (xSize / xSizePixels)))
                geometrySize = 1.0 - gapScale * xSize;
            else if (gapScale > 0.0)
                geometrySize = 5.0 * (xSize / xSizePixels);
        } else
            geometrySize = 0.7;


        makeObservations();

        // Heights are measured from the mapped height-axis origin; a constant mapper keeps the
        // baseline at 0.
        double yzero = 0.0;
        if (!(heightMapper instanceof ConstantMapper))
            yzero = heightMapper.getMappedValue(DoubleData.toString(heightLegendStyle.origin));

        Vec3d vec3d = new Vec3d();

        int precision = 4;

        // Saved so the mode forced for simple geometry can be restored after drawing.
        int oldPolygonMode = channel.getPolygonMode();

        // The estimate multiplies rows, columns and the group count twice, capped at the data row
        // count; above thresholdSize with forceSimpleGeometry, drawing drops to type 8 with
        // polygon mode 5.
        int totCell = Math.min((int)(numRows * numColumns * groupMapper.getIntervalCount() * groupMapper.getIntervalCount()), data.getRowCount());
        int geom;
        if (forceSimpleGeometry && totCell > thresholdSize) {
            simpleGeometry = true;
            geom = 8;
            channel.glPolygonMode(5);
        } else {
            simpleGeometry = false;
            geom = geometryType;
        }

        // Outlines are forced for every type except 1 and 2, which clear the flag below; it is
        // reset to false after drawing.
        Shapes.forceOutline = true;

        switch (geom) {
            case 1:
            case 2:
                Shapes.forceOutline = false;
                int totCylinder = (int)(numRows * numColumns * groupMapper.getIntervalCount());

                // Precision is derived from the pixels available per cylinder; resolution 0,
                // xSizePixels 600 and 10 cylinders give max(12, 600/20) = 30. Resolution 2 divides
                // by 8 and uses the larger of cylinders and rows, and any other resolution blends
                // cylinders and rows 3:1 with a floor of 16.
                switch (resolution) {
                    case 0:
                        precision = (int)Math.max(12.0, xSizePixels / (totCylinder * 2 * Math.pow(2, resolution)));
                        break;
                    case 2:
                        int totItems = Math.max(totCylinder, data.getRowCount());
                        precision = (int)Math.max(12.0, xSizePixels / (totItems * 2 * Math.pow(2, resolution)));
                        break;
                    default:
                        totItems = (3 * totCylinder + data.getRowCount()) / 4;
                        precision = (int)Math.max(16.0, xSizePixels / (totItems * 2 * Math.pow(2, resolution)));
                        break;
                }
                break;
            // Types 3 to 6 use fixed precisions 3, 5, 6 and 8; types 7, 8 and others keep 4.
            case 3:
                precision = 3;
                break;
            case 4:
                precision = 5;
                break;
            case 5:
                precision = 6;
                break;
            case 6:
                precision = 8;
                break;
        }

        Shapes.setPrecision(precision);

        // With one row, depth is scaled by 1/geometrySize so a bar of depth geometrySize fills one
        // unit; the matrix is popped after the loop.
        if (numRows == 1) {
            channel.glPushMatrix();
            channel.glScale(1.0, 1.0, (1.0 / geometrySize));
            channel.glTranslate(0.0, 0.0, (1.0 - geometrySize) / 2.0);
        }

        // Hidden observation
        boolean hiddenColumn = false;
        String hiddenString = missingSymbol;


        // Rows run from last to first; a higher row index gets a more negative z, so the farthest
        // row is drawn first.
        for (int r = rowMapper.getIntervalCount() - 1; r >= 0; r--) {
            for (int c = 0; c < columnMapper.getIntervalCount(); c++) {
                // Running tops of the positive and negative stacks, reset after each group so
                // every group stacks from the baseline.
                double yplus = yzero;
                double yminus = yzero;
                for (int g = 0; g < groupMapper.getIntervalCount(); g++) {
                    for (int s = 0; s < numSegments; s++) {
                        int col;
                        // With statistic sorting the data comes from sortedColumns[g][c], while
                        // the x position below still uses slot c.
                        if (doStatisticSorting())
                            col = sortedColumns[g][c];
                        else
                            col = c;

                        if (cells[r][col][g][s] != null) {
                            // A negative count marks a hidden column; its display value replaces
                            // the column value of the next emitted segment only, as the flag is
                            // cleared at that point.
                            if (cells[r][col][g][s].count < 0) {
                                hiddenColumn = true;
                                hiddenString = getColumnValueString(col);
                            }
                            // The cell string holds an observation index, optionally followed by a
                            // comma and weight text, so "12, 3.5" gives row 12; a non-numeric
                            // prefix throws NumberFormatException.
                            int ind = cells[r][col][g][s].str.indexOf(',', 0); // Remove weight labeling
                            int iobs;
                            if (ind > 0)
                                iobs = Integer.valueOf(cells[r][col][g][s].str.substring(0, ind).trim()).intValue();
                            else
                                iobs = Integer.valueOf(cells[r][col][g][s].str.trim()).intValue();


                            data.setRow(iobs);


                            // A segment with any missing key value is skipped and adds nothing to
                            // the stack.
                            if (data.isValueMissing(rowVariable) || data.isValueMissing(columnVariable) || data.isValueMissing(groupVariable) || data.isValueMissing(heightVariable)) {
                                continue;
                            }

                            // Slots 0 to 4 hold row, column, sum, group and segment values, slot 5
                            // a fixed tag and 6 to 8 the bar position.
                            String[] values = new String[9];
                            values[0] = data.getString(rowVariable);

                            if (hiddenColumn == false)
                                values[1] = data.getString(columnVariable);
                            else {
                                values[1] = hiddenString;
                                hiddenColumn = false;
                            }
                            values[2] = DoubleData.toString(cells[r][col][g][s].sum);

                            values[3] = data.getString(groupVariable);

                            if (spreadSheetData)
                                values[4] = segValues[s];
                            else {
                                if (data.isValueMissing(displaySegVar))
                                    values[4] = missingSymbol;
                                else
                                    values[4] = data.getString(displaySegVar);
                            }
                            double h = heightMapper.getMappedValue(DoubleData.toString(cells[r][col][g][s].sum)) - yzero;

                            // Treats h as zero, since Double.MIN_VALUE is the smallest positive
                            // double; a zero segment is skipped once either stack has grown, but
                            // still drawn on an empty stack.
                            if (h >= -Double.MIN_VALUE && h <= Double.MIN_VALUE && (yplus > 0.0 || yminus < 0.0))
                                continue;

                            // A constant mapper splits the height evenly across the segments
                            if (heightMapper instanceof ConstantMapper && numSegments != 0)
                                h = h / numSegments;

                            // Group g starts numCat + groupSpaceSlots slots further right; numCat
                            // 3, groupSpaceSlots 1, g 1 and c 0 gives x = 4.5.
                            vec3d.x = c + 0.5 + g * (numCat + groupSpaceSlots); // position of the vertical bars on the X axis
                            if (h >= 0) {
                                // The stack is clipped to the chart height; ySize 10, yplus 8 and
                                // h 5 become h 2 centred at 9.
                                if (yplus + h > ySize) {
                                    h = ySize - yplus;
                                    vec3d.y = yplus + h / 2.0;
                                } else
                                    vec3d.y = yplus + h / 2.0;
                            } else {
                                // Negative segments stop at y 0; yzero 3, yminus 3 and h -5 become
                                // h -3 centred at 1.5.
                                if (yminus + h < 0.0) {
                                    h = -yminus;
                                    vec3d.y = yminus + h / 2.0;
                                } else
                                    vec3d.y = yminus + h / 2.0;
                            }
                            vec3d.z = -r - 0.5; // position on the Z axis

                            values[5] = "CTAG";
                            values[6] = DoubleData.toString(vec3d.x);
                            values[7] = DoubleData.toString(vec3d.y);
                            // Moves the reported z by half the bar depth toward positive z.
                            values[8] = DoubleData.toString(vec3d.z + 0.5 * geometrySize);
                            if (h >= 0) {
                                yplus += h;
                            } else
                                yminus += h;

                            // The values array is the name attached to the shapes drawn until the
                            // matching glPopName.
                            channel.glPushName(values);

                            // With styleBy 0 and no segment variable every bar uses the first
                            // mapped colour; otherwise each segment uses its own colour.
                            if (styleBy == 0 && isNoneVariable(segmentVariable))
                                channel.glColor((Color)(segmentMapper.getMappedColors().elementAt(0)));
                            else
                                channel.glColor(segmentMapper.getMappedRGBColor(segValues[s]));

                            // Flat charts using type 8 get only the centre line; otherwise types 1
                            // and 3 to 6 draw cylinders, 7 stars, 8 a rectangle plus centre line,
                            // and all others, including 2, a box.
                            if (depth == 0 && geom == 8) { // draw a line inside the outline box
                                Shapes.addLine(channel, vec3d.x, vec3d.y + h / 2.0, vec3d.z, vec3d.x, vec3d.y - h / 2.0, vec3d.z);
                            } else {
                                switch (geom) {
                                    case 1:
                                    case 3:
                                    case 4:
                                    case 5:
                                    case 6:
                                        Shapes.addVCylinder(channel, vec3d.x, vec3d.y, vec3d.z, geometrySize / 2.0, Math.abs(h));
                                        break;
                                    case 7:
                                        Shapes.addVStar(channel, vec3d.x, vec3d.y, vec3d.z, geometrySize / 2.0, Math.abs(h));
                                        break;
                                    case 8: // draw a line inside the outline box
                                        Shapes.addRectangle(channel, vec3d.x, vec3d.y, vec3d.z, geometrySize, Math.abs(h));
                                        Shapes.addLine(channel, vec3d.x, vec3d.y + h / 2.0, vec3d.z, vec3d.x, vec3d.y - h / 2.0, vec3d.z);
                                        break;
                                    default:
                                        Shapes.addBox(channel, vec3d.x, vec3d.y, vec3d.z, geometrySize, Math.abs(h), geometrySize);
                                        break;
                                }
                            }
                            channel.glPopName();
                        }
                    }
                    yplus = yzero;
                    yminus = yzero;
                }
            }
        }

        // Extra headroom is added after drawing, doubled when labels are visible.
        if (LabelsVisible == true) {
            ySize = ySize + 0.04;
        } else {
            ySize = ySize + 0.02;
        }

        if (numRows == 1)
            channel.glPopMatrix();


        Shapes.forceOutline = false;

        channel.glPolygonMode(oldPolygonMode);

        // Depth sorting is kept only for full geometry with nonzero depth.
        depthSort = !simpleGeometry && !(depth == 0);

        // Clear legends
        rowLegend = null;
        heightLegend = null;
        columnLegend = null;
        segmentLegend = null;
        groupLegend = null;

    }

    //---------------------------------------------------------------------------//

    protected void addXReferenceLines(Channel channel) {

        // Riser charts and 3D scatter plots draw no column reference lines.
        if (isRiserChart() || is3DScatterPlot())
            return;

        double x = columnLegendStyle.getOrigin();
        double y = heightLegendStyle.getOrigin();
        double z = rowLegendStyle.getOrigin();

        ReferenceLineStyle refLineStyle = columnLegendStyle.getReferenceLineStyle();

        if (refLineStyle != null && refLineStyle.isShowReferenceLines() == true) {
            ReferenceLine refLine = new ReferenceLine(columnMapper, refLineStyle);
            refLine.lineDirection = 1;
            refLine.numGroups = numGroups;
            refLine.groupSpaceSlots = groupSpaceSlots;
            refLine.origin = new Vec3d(x, y, z);
            // Lines run from the axis origin up through the padded chart height and back through
            // the full row depth.
            refLine.endVector = new Vec3d(0.0, ySize + 2.0 * yPadding, -zSize);
            refLine.paddingVector = new Vec3d(xPadding, 0.0, 0.0);

            refLine.addGeometry(channel);
            if (refLineStyle.isShowLabels() == true) {
                refLine.addLabels(channel);
                // Label height is added to the space reserved above the plot.
                yMaxLegendSize = yMaxLegendSize + refLine.getMaxLabelHeight(channel);
            }
            clipXReferenceLine = refLineStyle.isClipReferenceLine();
        }
    }

    //---------------------------------------------------------------------------//

    protected void estimateLegendPixelSize(Channel channel) {

        TextStyle valueStyle = heightLegendStyle.valueStyle;
        Toolkit tk = Toolkit.getDefaultToolkit();
        Font valueFont = valueStyle.createFont();
        FontMetrics valueFM = tk.getFontMetrics(valueFont);
        int valueHeight = valueFM.getHeight();

        // Blank space is half the height of a value line.
        blankSpacePixels = valueHeight / 2;

        int numObs = data.getRowCount();

        double maxHeightValue = 0;
        String heightValue;

        Font labelFont = heightLegendStyle.labelStyle.createFont();
        FontMetrics labelFM = tk.getFontMetrics(labelFont);
        int labelHeight = labelFM.getHeight();


// Find maximum height variable value
        for (int i = 0; i < numObs; i++) {
            data.setRow(i);
            double dvalue = DoubleData.valueOf(data.getString(heightVariable));
            if (dvalue > maxHeightValue)
                maxHeightValue = dvalue;
        }

// Compute sample size for the maximum height value
        int sct = (int)Math.ceil(Math.log(maxHeightValue) / Math.log(10.0));
        double dMaxValue;
        if (sct > 0)
            dMaxValue = Math.pow(10.0, sct) - 1.0;
        else {
            // Compute sample size for the maximum height value for small value case.
            dMaxValue = 1.0 - Math.pow(10.0, sct);
        }

        heightValue = DoubleData.toString(dMaxValue);

// Compute pixel size of the maximum height value
        int valueWidth = valueFM.stringWidth(heightValue) + (3 * valueHeight) / 4;

        leftLegendPixels = leftLegendPixels + valueWidth;


        String catValue;

        if (columnLegendStyle.getTickmarkOrientation() == 0) {
            // Tick orientation 0 reserves one value line, or two for a two-row column legend, plus
            // label, half-line and blank space.
            if (columnLegendStyle.numRows == 1)
                bottomLegendPixels = bottomLegendPixels + valueHeight + labelHeight + valueHeight / 2 + blankSpacePixels;
            else
                bottomLegendPixels = bottomLegendPixels + 2 * valueHeight + labelHeight + valueHeight / 2 + blankSpacePixels;
        } else if (columnLegendStyle.getTickmarkOrientation() == 1) {
            String[] catValues = data.getUniqueStrings(columnVariable);
            String[] fcatValues = dataUser.format(columnVariable, catValues);
            if (fcatValues == null)
                fcatValues = catValues;


            int maxchar = columnLegendStyle.valueStyle.getMaxChars();
            int akt = 0;
            for (int i = 0; i < fcatValues.length; i++) {
                String mays = fcatValues[i].trim().substring(0, Math.min(maxchar, fcatValues[i].trim().length()));
                if (mays.length() > akt)
                    akt = mays.length();
            }
        }


// Add group label height to legend if group variable is defined (not none)
        if (!isNoneVariable(groupVariable)) {
            bottomLegendPixels = bottomLegendPixels + labelHeight;
        }
// Add row values or row label width to the right legend for riser charts
        if (isRiserChart()) {
            int maxChars = 0;
            String rowLabel = data.getDisplayLabel(rowVariable);

            if (rowLabel == null) {
// Compute length of longest row value
                for (int i = 0; i < numObs; i++) {
                    data.setRow(i);
                    catValue = data.getString(rowVariable);
                    maxChars = valueFM.stringWidth(catValue);
                    if (maxChars > rightLegendPixels)
                        rightLegendPixels = maxChars;
                }
            } else {
                TextStyle labelStyle = rowLegendStyle.labelStyle;
                Font labelFont2 = labelStyle.createFont();
                Toolkit tk2 = Toolkit.getDefaultToolkit();
                FontMetrics labelFM2 = tk2.getFontMetrics(labelFont2);
                // The row label is trimmed and cut to maxChars, then measured, and half a value
                // line is added as spacing.
                rightLegendPixels = rightLegendPixels + labelFM2.stringWidth(rowLabel.trim().substring(0, Math.min(labelStyle.maxChars, rowLabel.trim().length()))) + valueHeight / 2;
            }
        }
        topLegendPixels = topLegendPixels + labelHeight + blankSpacePixels;


        // The superclass runs after this class has added its own margins.
        super.estimateLegendPixelSize(channel);


    }

    //---------------------------------------------------------------------------//

    protected String getColumnValueString(int colNum) {
        // Only row 0 is searched; the first cell across groups and segments whose observation has
        // no missing key value gives the column string, else missingSymbol.
        for (int g = 0; g < groupMapper.getIntervalCount(); g++)
            for (int s = 0; s < segmentMapper.getIntervalCount(); s++) {
                if (cells[0][colNum][g][s] != null) {
                    int ind = cells[0][colNum][g][s].str.indexOf(',', 0); // Remove weight labeling
                    int iobs;
                    if (ind > 0)
                        iobs = Integer.valueOf(cells[0][colNum][g][s].str.substring(0, ind).trim()).intValue();
                    else
                        iobs = Integer.valueOf(cells[0][colNum][g][s].str.trim()).intValue();
                    data.setRow(iobs);
                    if (!data.isValueMissing(rowVariable) && !data.isValueMissing(columnVariable) && !data.isValueMissing(groupVariable) && !data.isValueMissing(displaySegVar) && !data.isValueMissing(heightVariable))
                        return data.getString(columnVariable);
                }
            }
        return missingSymbol;
    }

    //---------------------------------------------------------------------------//

    protected void validateVariables() {
        // Outside riser charts the row variable is always cleared, after being copied into an
        // empty column role; riser charts clear it only when it was copied.
        if (!isRiserChart()) {
            if (isNoneVariable(columnVariable) && !isNoneVariable(rowVariable)) {
                columnVariable = new IndependentVariable(rowVariable);
            }
            rowVariable.setIndex(-1);
        } else {
            if (isNoneVariable(columnVariable) && !isNoneVariable(rowVariable)) {
                columnVariable = new IndependentVariable(rowVariable);
                rowVariable.setIndex(-1);
            }
        }

        super.validateVariables();

        // Riser charts ignore any group variable once the superclass check has run.
        if (isRiserChart()) {
            groupVariable.index = -1;
        }

        if (isNoneVariable(columnVariable)) {
            throw new VisualizationException("Missing category variable.");
        }

        defaultResponseVariable(columnVariable, heightVariable);

    }

    //---------------------------------------------------------------------------//
}
//==============================================================================//
