package com.ralnoro.graphics.util.gtk.gl;

import com.ralnoro.graphics.util.BoundingBox;
import com.ralnoro.graphics.util.Vec3d;
import com.ralnoro.graphics.util.gl.Channel;
import com.ralnoro.graphics.util.gtk.ABuildAction;
import com.ralnoro.graphics.util.gtk.AComputeBoundingBoxAction;
import com.ralnoro.graphics.util.gtk.AInitAction;
import com.ralnoro.graphics.util.gtk.ALegend;
import com.ralnoro.graphics.util.gtk.ColorMap;
import com.ralnoro.graphics.util.gtk.ColorMapper;
import com.ralnoro.graphics.util.gtk.LegendDetail;
import com.ralnoro.graphics.util.gtk.LegendStyle;
import com.ralnoro.graphics.util.gtk.MissingValueException;
import com.ralnoro.graphics.util.gtk.SelectDetail;
import com.ralnoro.graphics.util.gtk.TextStyle;

import java.awt.Color;
import java.awt.Font;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Stack;

/** Legend draws the labels, color markers and title that annotate a graph.
 *
 * @see ALegend
 * @see ColorMapper
 * @see ColorMap
*/

public class Legend extends ALegend {


    /**
     * These values are pushed on the selection name stack and read back by getSelectDetail; 0 and
     * 4 are the types that carry a label index.
     */
    private static final Integer labelDetailType = new Integer(0);
    private static final Integer titleDetailType = new Integer(1);
    private static final Integer titleMarkerDetailType = new Integer(2);
    private static final Integer backgroundDetailType = new Integer(3);
    private static final Integer labelMarkerDetailType = new Integer(4);

    /** The current graphics channel. */
    protected Channel channel = null;

    /**
     * These are scratch vectors reused by renderContinuousItems.
     */
    private Vec3d temp1 = new Vec3d();
    private Vec3d temp2 = new Vec3d();

    // variables used to layout the discrete and continuous items
    private int labelCount;
    private int rangeCount;
    private int colorPlacementPercentageCount;

    // maximum width of the labels
    private double maxLabelLength = 0;

    // maximum height of the labels
    private double maxLabelHeight = 0;

    // max width of labels in a column of the legend
    private double maxColumnLabelLength[];

    // max width of the row of labels
    private double rowLabelLength;

    // an array of label widths
    private double labelLength[];

    // array of label heights
    private double labelHeight[];

    // shortest actual label length, based on length of each string
    private double shortestLabelLength;

    // longest actual label length, based on length of each string
    private double longestLabelLength;

    // label strings
    private String[] labelArray = new String[5];

    // calculated width of the legend, computed during the init method
    private double tmpWidth = Double.NaN;

    // calculated height of the legend, computed during the init method
    private double tmpHeight = Double.NaN;

    // offset from point of origin
    double titleMargin = 0;

    /**
     * This is set together with titleMargin to four pixel widths.
     */
    double labelMargin = 0;

    // width of one pixel in the current graphics context
    private double pixelWidth;

    // shape policy for the Legend, a placeholder variable
    private int tmpShapePolicy;

    // marker width and heights
    private double markerWidth;
    private double markerHeight;

    /**
     * These are set by layoutDiscrete and read when rendering the discrete legend.
     */
    private int rowCount = 0;
    private int columnCount = 0;

    /**
     * This holds insets as top, bottom, left, right, including the title band. It is set on each
     * render.
     */
    private double[] titleInsets;

    /**
     * render draws only when this is true.
     */
    private boolean legendFits = true;
    /**
     * These may be smaller than the style's fonts after a layout pass shrinks them.
     */
    private Font currentTitleFont;
    private Font currentLabelFont;

    // width and heights of the legend, excluding border, title and margins
    private double usableWidth;
    /**
     * These are recomputed whenever the fonts change.
     */
    private double usableHeight;

    private boolean smoothShading = true;

    // used to hold color and percentage placement while
    // constructing a color ramp for the continuous legend
    static private class ColorRampEntry {
        public double percentage;
        public Color color;
    }
    /**
     * This list is sorted ascending and padded to 0 and 1 when percentages are given.
     */
    private List colorPercentageList = new ArrayList();

    static final int TOP = 0;
    static final int BOTTOM = 1;
    static final int LEFT = 2;
    static final int RIGHT = 3;

    /**
     * Constructor, creates a simple label-less legend
     */
    public Legend() {
        super(new Transform());
    }

    /**
     * Build a default Legend based on a given ColorMapper.
     * @param mapper a ColorMapper to construct the legend from.
     */
    public Legend(ColorMapper mapper) {
        this();
        labels.connectFrom(mapper.label);
        colors.connectFrom(mapper.uniqueValue);
    }

    /**
     * Build a default Legend based on a given ColorMap.
     * @param map a ColorMap to construct the legend from.
     */
    public Legend(ColorMap map) {
        this();
        labels.connectFrom(map.label);
        colors.connectFrom(map.uniqueValue);
    }

    /**
     * @param action The action containing information about how we're to initialize
     */
    public void init(AInitAction action) {
        // The fonts are taken from the style again on every init, which undoes any shrinking done
        // by an earlier layoutDiscrete.
        super.init(action);
        currentTitleFont = style.getTitleStyle().getFont();
        currentLabelFont = style.getLabelStyle().getFont();
        labelCount = initLabels(action);
        // N boundary labels bound N-1 colour ranges on a continuous legend. For example, 5 labels
        // give 4 ranges.
        rangeCount = isContinuous() ? (labelCount - 1) : labelCount;
    }

    /**
     * Puts legend labels together and makes decisions about how they should fall into columns/rows
     */
    protected int initLabels(AInitAction action) {

        // push the value count and init all of the appropriate inputs
        action.pushValueCount();

        // init all of the legend inputs
        labels.init(action);
        colors.init(action);
        colorPlacementPercentages.init(action);
        markerTypes.init(action);

        labelCount = action.getValueCount();
        action.popValueCount();

        // The percentages input is counted again under a fresh value count, so its own length can
        // be compared with labelCount in buildColorPercentageList.
        action.pushValueCount();
        colorPlacementPercentages.init(action);
        colorPlacementPercentageCount = action.getValueCount();
        action.popValueCount();
        // This must follow both counts, because it decides between given and evenly spaced
        // percentages by comparing them.
        buildColorPercentageList();

        // grab the graphics channel
        channel = InitAction.castInitAction(action).getChannel();

        // When init returns early with no labels or no usable space, legendFits stays false and
        // render draws nothing, not even the title.
        legendFits = false;

        // find the width of a pixel at z=0 in the current renderer
        double[] zeroVec = {0d,0d,0d};
        double[] screenZeroVec = new double[3];
        double[] worldZeroVec = new double [3];
        channel.gluProject(zeroVec, screenZeroVec);

        // increment by 1 pixel
        screenZeroVec [0] ++;
        screenZeroVec [1] ++;
        channel.gluUnProject(screenZeroVec, worldZeroVec);

        // set the legend margin to the per pixel width times a constant
        pixelWidth = Math.round(worldZeroVec[0]);

        titleMargin = labelMargin = 4 * pixelWidth;

        if (labelCount <= 0)
            return labelCount;

        // Both sizes are reset here because layoutDiscrete adds to them with += rather than
        // assigning them.
        tmpHeight = 0;
        tmpWidth = 0;

        // we don't want to keep allocating if it's not necessary so only allocate if
        // the current array isn't big enough
        if (labelLength == null || labelLength.length < labelCount) {
            // initialize the array of label lengths
            labelLength = new double[labelCount];
            labelHeight = new double[labelCount];
            labelArray = new String[labelCount];
            maxColumnLabelLength = new double[labelCount];
        }

        // This only measures and draws nothing. The top inset it returns includes the title band.
        double[] titleInsets = getTitleBorderInsets(channel, title.getValue(), style);

        // now compute all of the label lengths.
        // we do this once in the init call so we don't have to redo it in each build call
        computeLabelLengths(currentLabelFont);
        computeUsableSize(titleInsets);

        // Without usable space neither layout runs, so tmpWidth and tmpHeight stay at 0.
        if (usableWidth > 0 && usableHeight > 0) {
            // compute the length assuming it fits into a single "row"
            if (isContinuous()) {
                layoutContinuous(titleInsets);

                // continuous items always fit into the legend
                legendFits = true;
            } else {
                layoutDiscrete(titleInsets);
            }
        }
        return labelCount;
    }

    private void layoutContinuous(double[] borderInsets) {
        if (isLayoutByRow()) {
            // box to hold end label, box for start label and range, title and boxes
            tmpWidth = labelLength[0] + labelLength[labelCount - 1] +
                    labelMargin * 2 + getHorizontalMargin() * 2 + getContinuousLength();
            tmpHeight = maxLabelHeight + getVerticalMargin() * 2;
        } else {
            tmpWidth = markerWidth + + getHorizontalMargin() * 2;
            tmpHeight = getContinuousLength() + getVerticalMargin() * 2;

            if (getLabelingMethod() != 0) {
                tmpWidth  = tmpWidth + maxLabelLength + labelMargin;
                tmpHeight += labelMargin * 2+ maxLabelHeight;
            }
        }
        // now, add back in the title or border insets, whichever is greater
        tmpWidth += getWidth() - usableWidth;

        // the legend fits only if its width does not exceed the available width
        legendFits = tmpWidth <= getWidth();
    }

    private void layoutDiscrete(double[] borderInsets) {
        int layoutCount = getLayoutCount();
        int labelFontSize = currentLabelFont.getSize();
        int titleFontSize = currentTitleFont.getSize();

        int originalLabelFontSize = labelFontSize;
        int originalTitleFontSize = titleFontSize;

        // an automatic shape policy lays out by row (1) when the legend is wider
        // than tall, otherwise by column (2)
        tmpShapePolicy = style.getShapePolicy();
        if (tmpShapePolicy == 0) {
            if (usableWidth > usableHeight)
                tmpShapePolicy = 1;
            else
                tmpShapePolicy = 2;
        }

        legendFits = false;

        channel.glSelect2DFont(currentLabelFont);

        // Each pass that fails shrinks the label font by one point. The title size is also
        // compared with the minimum label font size, and the loop stops at whichever minimum is
        // hit first.
        while (!legendFits && labelFontSize >= style.getMinimumLabelFontSize() &&
                titleFontSize >= style.getMinimumLabelFontSize()) {

            // if we've already run once, the initial label font size will have been adjusted
            // and we need to recompute the label lengths and usable width so the results
            // are not skewed.
            if (labelFontSize < originalLabelFontSize) {
                // resize the title font by the same ratio as the label font
                titleFontSize = (int)Math.floor((double)originalTitleFontSize * ((double)labelFontSize / (double)originalLabelFontSize));
                currentLabelFont = new Font(currentLabelFont.getFamily(), currentLabelFont.getStyle(),
                            labelFontSize);
                currentTitleFont = new Font(currentTitleFont.getFamily(), currentTitleFont.getStyle(),
                            titleFontSize);
                double[] titleInsets = getTitleBorderInsets(channel, title.getValue(), style);

                computeLabelLengths(currentLabelFont);
                computeUsableSize(titleInsets);
            }

            // compute the rows and columns when no layout count is given (0 or -1)
            if (layoutCount <= 0) {
                if (tmpShapePolicy == 1) { // by row
                    // This estimates rows from the width of all items laid end to end using the
                    // shortest label. For example, 6 labels, shortest 20, marker 10 and margin 4
                    // give 6*34 + 5*4 = 224; over a usable width of 100 that is 3 rows and 2
                    // columns.
                    rowCount = (int)Math.ceil((((double)labelCount * (shortestLabelLength + markerWidth + labelMargin)) +
                            ((double)labelCount - 1) * labelMargin) / usableWidth);
                    // This caps rows at one per label, so no row is left empty.
                    if (rowCount > labelCount)
                        rowCount = labelCount;
                    columnCount = (int)Math.ceil((double)labelCount / rowCount);
                } else  if (usableHeight > 0) { // by column
                    // This estimates columns from the stacked height of all markers. For example,
                    // 6 markers of 10 with margins of 4 need 80; over a usable height of 50 that
                    // is 2 columns and 3 rows.
                    columnCount = (int)Math.ceil((((double)labelCount * markerHeight) + ((double)labelCount - 1) * labelMargin) / usableHeight);

                    // This caps columns at one per label, so no column is left empty.
                    if (columnCount > labelCount)
                        columnCount = labelCount;
                    rowCount = (int)Math.ceil((double)labelCount / columnCount);
                } else
                    break;
                rowLabelLength = computeMaxLabelLengthPerColumn();
                legendFits = doesLegendFit();

                if (!legendFits) {
                    // This adds one row (by row) or one column (by column) at a time until the
                    // layout fits or there is one item per row or column.
                    while (!legendFits && !isRowColumnMaxedOut()) {
                        if (tmpShapePolicy == 1) {
                            ++rowCount;
                            columnCount = (int)Math.ceil((double)labelCount / (double)rowCount);
                        } else if (usableHeight > 0) { // by column
                            columnCount = (++columnCount);
                            rowCount = (int)Math.ceil((double)labelCount / (double)columnCount);
                        }
                        rowLabelLength = computeMaxLabelLengthPerColumn();
                        legendFits = doesLegendFit();
                    }
                }
            } else {
                // An explicit layout count is the number of columns when laying out by row and the
                // number of rows otherwise, capped at labelCount.
                if (isLayoutByRow()) {
                    columnCount = (layoutCount <= labelCount) ?
                        layoutCount : labelCount;
                    rowCount = (int)Math.ceil((double)labelCount / columnCount);
                } else  if (usableHeight > 0) { // by column
                    rowCount = (layoutCount <= labelCount) ?
                        layoutCount : labelCount;
                    columnCount = (int)Math.ceil((double)labelCount / rowCount);
                }
                rowLabelLength = computeMaxLabelLengthPerColumn();
                legendFits = doesLegendFit();
            }
            // The font shrinks only after a failed pass; a fitting pass ends the loop with the
            // current fonts kept.
            if (!legendFits)
                --labelFontSize;
        }

        // accumulate the size of the markers and labels into tmpHeight/tmpWidth.
        tmpWidth += computeMarkersLabelsWidth() + (getWidth() - usableWidth + 1);
        tmpHeight += computeMarkersLabelsHeight() + getVerticalMargin() * 2;

    }

    private boolean isRowColumnMaxedOut() {
        boolean maxedOut = false;
        if (tmpShapePolicy == 1) // by row
            maxedOut = (rowCount >= labelCount);
        else // by column
            maxedOut = (columnCount >= labelCount);
        return maxedOut;
    }

    private double computeMarkersLabelsWidth() {
        // Each column takes a marker plus a margin, each gap between columns takes another marker
        // width, and the column label widths are added on top. For example, 2 columns, marker 10,
        // margin 4 and labels totalling 50 give 28 + 10 + 50 = 88, matching the step
        // renderDiscrete uses between columns.
        return columnCount * (markerWidth + labelMargin) + ((columnCount - 1) * markerWidth) + rowLabelLength;
    }

    private double computeMarkersLabelsHeight() {
        // Rows are stacked with a label margin between them. For example, 3 rows of 10 with
        // margins of 4 give 38.
        return (rowCount * markerHeight) + ((rowCount - 1) * labelMargin);
    }

    private void computeUsableSize(double[] borderInsets) {
        usableWidth = getWidth() - (borderInsets[2] + borderInsets[3]) - getHorizontalMargin() * 2;
        usableWidth -= 1; // leave one unit for the right edge of the border

        usableHeight = getHeight() - (borderInsets[0] + borderInsets[1]) - getVerticalMargin() * 2;
    }

    private void computeLabelLengths(Font font) {
        channel.glSelect2DFont(font);
        maxLabelHeight = channel.glGetTextHeight();
        // The extremes start infinite so the first label present sets both. If every label is
        // missing, they stay infinite.
        shortestLabelLength = Double.POSITIVE_INFINITY;
        longestLabelLength = Double.NEGATIVE_INFINITY;
        for (int i = 0; i < labelCount; i++) {
            try {
                labelArray[i] = labels.getValue(i);

                labelLength[i] = channel.glGetTextWidth(labelArray[i]);
                labelHeight[i] = maxLabelHeight;
                if (labelLength[i] > longestLabelLength)
                    longestLabelLength = labelLength[i];
                if (labelLength[i] < shortestLabelLength)
                    shortestLabelLength = labelLength[i];
                maxColumnLabelLength[i] = 0;
            } catch (MissingValueException e) {
                continue;
            }
        }
        maxLabelLength = longestLabelLength;
        // Markers are square, with each side equal to the label text height.
        markerWidth = markerHeight = maxLabelHeight;
    }

    // compute the longest label in each column
    private double computeMaxLabelLengthPerColumn() {

        // clear the array first
        for (int i = 0; i < columnCount; i++) {
            maxColumnLabelLength[i] = 0;
        }

        if (isLayoutByRow()) {
            for (int row = 0; row < rowCount; row++) {
                // By row, labels are numbered row-major (row * columnCount + column); by column
                // they are numbered column-major (column * rowCount + row).
                int index = row * columnCount;
                for (int column = 0; column < columnCount; column++) {
                    if (index + column >= labelCount) {
                        break;
                    }
                    maxColumnLabelLength[column] = Math.max(maxColumnLabelLength[column], labelLength[index + column]);
                }
            }
        } else {
            for (int column = 0; column < columnCount; column++) {
                int index = column * rowCount;
                for (int row = 0; row < rowCount; row++) {
                    if (index + row >= labelCount) {
                        break;
                    }
                    maxColumnLabelLength[column] = Math.max(maxColumnLabelLength[column], labelLength[index + row]);
                }
            }
        }

        // calculate the max length of the row described by the maxLabelLength per column
        double maxRowLabelLength = 0;
        for (int i = 0; i < columnCount; i++) {
            // Each column width is truncated to an int before summing. For example, 12.7 and 8.4
            // add up to 20.
            maxRowLabelLength += (int)maxColumnLabelLength[i];
        }
        return maxRowLabelLength;
    }

    private double computeTitleWidth() {
        channel.glSelect2DFont(currentTitleFont);
        double titleWidth = channel.glGetTextWidth(title.getValue());
        return titleWidth;
    }

    private boolean doesLegendFit() {
        // compute if r/c exceed the bounds of the legend
        double labelHeightAllocation = computeMarkersLabelsHeight();
        double labelWidthAllocation = computeMarkersLabelsWidth();
        double titleWidth = computeTitleWidth();

        // The insets are measured with the title font currently selected, which may have been
        // shrunk.
        double[] titleInsets = getTitleBorderInsets(channel, title.getValue(), style);

        // does this number of rows and columns fit into the usable height of the legend?
        return (labelHeightAllocation <=  usableHeight)
            && (labelWidthAllocation  <= usableWidth)
             && (titleWidth <= getWidth() - (titleInsets[2] + titleInsets[3]));
    }

    /**
     * @param action The action containing information about how we're to build.
     */
    public void render(ABuildAction action)
        throws MissingValueException {

        // don't draw if the legend doesn't fit
        if (!legendFits)
            return;

        int index = action.getValueIndex();

        // grab the graphics channel
        channel = BuildAction.castBuildAction(action).getChannel();

        String tmpTitleString = null;

        try {
            // This is paired with the glPopAttrib in the finally block, so attributes are restored
            // even when a value is missing.
            channel.glPushAttrib(0);

            // if we're using the default auto size, tmpWidth and tmpHeight
            // are the minimum allowable values, need to account for the
            // fact that we can actually "grow" the legend
            if (isTitleVisible()) {
                tmpTitleString = title.getValue(index);
                Vec3d newDimensions = addTitleDimensions(channel, tmpTitleString, tmpWidth, tmpHeight, style);
                tmpWidth = newDimensions.x;
                tmpHeight = newDimensions.y;
            }
            if (style.isBorderOn()) {
                Vec3d newDimensions = addBorderDimensions(tmpWidth, tmpHeight, style);
                tmpWidth = newDimensions.x;
                tmpHeight = newDimensions.y;
            }
            // we only want to resize things if the height & width have been specified
            // otherwise, we'll let things just use the minimum size
            if (getWidth() > 0 && getHeight() > 0) {
                double tmpSize = getWidth();

                // by row the legend takes the full width, otherwise only when it needs to be wider
                if ((isLayoutByRow()) || tmpSize > tmpWidth) {
                    tmpWidth = tmpSize;
                }

                // by column the legend takes the full height, otherwise only when it needs to be taller
                tmpSize = getHeight();
                if ((!isLayoutByRow()) || tmpSize > tmpHeight) {
                    tmpHeight = tmpSize;
                }
            }

            if (style.isBackgroundOn()) {
                // draw a background rect in the selection test to fill the entire legend
                channel.glLoadName(backgroundDetailType);
                channel.glNormal(0,0,1.0);
                // The background is inset one unit from the legend's left and bottom edges.
                double backgroundXCoord = 1.00;
                double backgroundYCoord = 1.00;
                double backgroundWidth = tmpWidth - 1;
                double backgroundHeight = tmpHeight - 2;

                // block (1) and shadow (2) borders shift the background by the border offset
                if (style.getBorderStyle() == 1 ||
                    style.getBorderStyle() == 2) {
                    backgroundYCoord = style.getBorderOffset();
                    backgroundWidth = backgroundWidth - style.getBorderOffset();
                    backgroundHeight = backgroundHeight - style.getBorderOffset();
                }
                drawBackground(backgroundXCoord, backgroundYCoord, backgroundWidth, backgroundHeight, style);
            }

            // draw the legend border and title
            titleInsets = drawTitleBorder(channel, tmpWidth, tmpHeight, tmpTitleString, borderColor.getValue(index),
                borderLineColor.getValue(index), style, true);

            if (isTitleVisible()) {
            }
            if (labelCount <= 0)
                return;

            double legendWidth = tmpWidth - (titleInsets[2] + titleInsets[3]);
            double legendHeight = tmpHeight - (titleInsets[0] + titleInsets[1]);

            // legend labels and markers are only drawn if there's room
            if ((legendHeight > 0) && (legendWidth > 0)) {
                if (isContinuous()) {
                    renderContinuous();
                } else
                    renderDiscrete();
            }
        } finally {
            channel.glPopAttrib();
        }
    }

    /*
        returns the margin in world coordinates
    */
    private double getHorizontalMargin() {
        // Margins scale with the label text height. For example, a style margin of 0.5 with a
        // height of 10 gives 5.
        return style.getHorizontalMargin() * maxLabelHeight;
    }

    /*
        returns the margin in world coordinates
    */
    private double getVerticalMargin() {
        return style.getVerticalMargin() * maxLabelHeight;
    }

    private double getContinuousLength() {
        // The ramp is five label heights long. For example, a height of 10 gives 50.
        return 5 *  maxLabelHeight;
    }

    private void renderContinuous() throws MissingValueException {

        // determines space between vector items starting coordinate
        Vec3d deltaItemDim = new Vec3d();
        Vec3d labelDim = new Vec3d();
        Vec3d markerDim = new Vec3d();

        TextStyle labelStyle = new TextStyle(style.getLabelStyle());

        // color of the marker border
        Color markerBorder = style.getMarkerEdgeColor();

        if (markerBorder == null)
            markerBorder = style.getLabelStyle().getColor();

        double legendWidth = tmpWidth - (titleInsets[2] + titleInsets[3]);
        double legendHeight = tmpHeight - (titleInsets[0] + titleInsets[1]);

        // no z component
        deltaItemDim.x = 0.0;
        deltaItemDim.y = 0.0;
        deltaItemDim.z = 0.0;
        labelDim.z = 0.0;
        markerDim.z = 0.0;

        // default justification for continuous legends: left, middle
        labelStyle.setHorizontalJustification(0);
        labelStyle.setVerticalJustification(1);
        setLabelStyle(labelStyle);

        // This must follow setLabelStyle, because the ascent and descent are those of the font it
        // selects.
        double textHeight = channel.glGetTextDescent() + channel.glGetTextAscent();
        markerHeight = textHeight;
        double startOfDiscreteXCoord = 0;
        double startOfLabelsXCoord = 0;

        // full length of the color ramp
        double continuousSize = 0.0;

        // start each row, managed by reverse starty
        if (isLayoutByRow()) {
            markerDim.x = 0.0;

            // reserve room for the beginning and end labels if we render them
            double continuousLabelSize = 0;

            // box for start label and range
            continuousLabelSize += legendWidth - (getHorizontalMargin() * 2);

            if (getLabelingMethod() != 0)
                continuousLabelSize = continuousLabelSize -
                    (labelLength[0] + labelLength[labelCount - 1] + labelMargin * 2);

            // Each range gets an equal part of the ramp. For example, a 200 unit ramp over 4
            // ranges gives 50 per range.
            deltaItemDim.x = continuousLabelSize / rangeCount;
            labelDim.y = (titleInsets[1]) + (legendHeight / 2.0d);
            markerDim.y = labelDim.y;

            startOfDiscreteXCoord = titleInsets[2] + getHorizontalMargin();
            markerDim.x += startOfDiscreteXCoord + labelLength[0] + labelMargin;
            // The end label starts one margin past the end of the ramp, which begins after the
            // first label and its margin.
            startOfLabelsXCoord = startOfDiscreteXCoord + labelLength[0] + labelMargin + (rangeCount * deltaItemDim.x) + labelMargin;
            continuousSize = continuousLabelSize;
        } else {
            double continuousLabelSize = 0;

            // box for start label and range
            continuousLabelSize = legendHeight - (getVerticalMargin() * 2);

            deltaItemDim.y = continuousLabelSize / rangeCount;

            // each range gets an equal share of the height
            markerHeight = deltaItemDim.y;

            markerDim.y = titleInsets[1] + getVerticalMargin();

            double continuousMarkerAreaWidth = textHeight + labelMargin + maxLabelLength;

            markerDim.x = titleInsets[2] + textHeight / 2.0d;

            // when labels are drawn, center the marker and labels in the legend width
            if (getLabelingMethod() != 0)
                markerDim.x = markerDim.x + ((legendWidth - continuousMarkerAreaWidth - labelMargin) / 2);
            labelDim.x = markerDim.x + (textHeight / 2.0d) + labelMargin;
            labelDim.y = markerDim.y;
            startOfDiscreteXCoord = startOfLabelsXCoord = labelDim.x;
            continuousSize = continuousLabelSize;
        }

        // use smooth shading if enabled
        if (smoothShading) {
            renderContinuousSmoothShadedItems(markerDim, continuousSize);
        } else {
            renderContinuousItems(markerDim, continuousSize);
        }

        if (getLabelingMethod() != 0)
            renderContinuousLables(labelDim, deltaItemDim, startOfDiscreteXCoord, startOfLabelsXCoord, labelStyle);
        // draw the border drawn around the continuous data item
        renderContinuousEdge(markerDim, continuousSize);
    }

    private void buildColorPercentageList() {
        // Given percentages are used only when there is exactly one per label; otherwise the
        // colours are spaced evenly.
        boolean usingPct = colorPlacementPercentageCount > 0 &&
            colorPlacementPercentageCount == labelCount;

        double pct = 0;
        // Evenly spaced stops run from 0 to 1. For example, 5 labels give a step of 0.25 and stops
        // at 0, 0.25, 0.5, 0.75 and 1.
        double stepSize = 1.0 / (labelCount - 1.0);

        colorPercentageList.clear();
        for (int i = 0; i < labelCount; i++) {
            try {
                ColorRampEntry tmp = new ColorRampEntry();

                // get the color...
                tmp.color =  colors.getValue(i);

                if (usingPct) {
                    // pull the value in from the input
                    tmp.percentage = colorPlacementPercentages.getValue(i);
                    // Any value outside 0..1 aborts init with an IllegalStateException.
                    if (tmp.percentage < 0 || tmp.percentage > 1) {
                        throw new IllegalStateException("Legend: colorPlacementPercentage values must be between 0 and 1.");
                    }
                } else {
                    // evenly distribute the colors across the full set of colors
                    tmp.percentage = pct;
                    pct += stepSize;
                }
                colorPercentageList.add(tmp);
            } catch (MissingValueException e) {
            }
        }
        // sort the list of items, sorting by percentage value
        if (usingPct) {
            Comparator comparator = new Comparator() {
                public int compare(Object o1, Object o2) {
                   ColorRampEntry c1 = (ColorRampEntry)o1;
                   ColorRampEntry c2 = (ColorRampEntry)o2;
                   return Double.compare(c1.percentage, c2.percentage);
                }
            };
            // Collections.sort is stable, so stops with equal percentages keep their input order.
            Collections.sort(colorPercentageList, comparator);

            // make sure we have both endpoints in our list
            ColorRampEntry tmp = (ColorRampEntry)colorPercentageList.get(0);
            // Padding both ends stretches the outer colours to the edges. For example, [0.2 red,
            // 0.8 blue] becomes [0 red, 0.2 red, 0.8 blue, 1 blue].
            if (tmp.percentage > 0) {
                ColorRampEntry overidden = new ColorRampEntry();
                overidden.percentage = 0;
                overidden.color = tmp.color;
                colorPercentageList.add(0, overidden);
            }

            tmp = (ColorRampEntry)colorPercentageList.get(colorPercentageList.size()-1);
            if (tmp.percentage < 1.0) {
                ColorRampEntry overidden = new ColorRampEntry();
                overidden.percentage = 1.0;
                overidden.color = tmp.color;
                colorPercentageList.add(overidden);
            }
        }
    }

    private void renderContinuousSmoothShadedItems(Vec3d markerCenterStart, double continuousSize)
        throws MissingValueException {

        boolean byRow = isLayoutByRow();

        // each segment is a rectangle with its own size, shaded from the color
        // of one ramp entry to the color of the next
        double left = markerCenterStart.x;
        double bottom = markerCenterStart.y;

        double width = markerWidth;
        double height = markerHeight;

        // N stops make N-1 shaded segments, and each segment is named by its segment index rather
        // than by a label index.
        for (int i = 0; i < colorPercentageList.size() - 1; i++) {
            channel.glLoadName(new Integer(i));
            channel.glPushName(labelMarkerDetailType);

            ColorRampEntry s = (ColorRampEntry)colorPercentageList.get(i);
            ColorRampEntry e = (ColorRampEntry)colorPercentageList.get(i + 1);
            double start = (s.percentage);
            double end = (e.percentage);

            if (byRow) {
                // Segment size and centre come from the stop percentages. For example, a 200 unit
                // ramp with stops 0.25 and 0.5 gives a width of 50 centred 75 from the start.
                width = (end - start) * continuousSize;
                left = markerCenterStart.x + start * continuousSize + width / 2;
            } else {
                height = (end - start) * continuousSize ;
                bottom = markerCenterStart.y + start * continuousSize + height / 2;
            }

            // The segment is shaded from the start stop's colour to the end stop's colour along
            // the ramp direction.
            drawItem(left, bottom, width, height, s.color, e.color);
            channel.glPopName();
        }
    }

    private void renderContinuousItems(Vec3d markerCenterStart, double continuousSize)
        throws MissingValueException {

        // temp1 and temp2 are shared fields reused here, not fresh vectors.
        Vec3d curPos = temp1;
        Vec3d delta = temp2;
        double width = markerWidth;
        double height = markerHeight;

        curPos.set(markerCenterStart);

        if (isLayoutByRow()) {
            // Each label gets an equal slice of the ramp length, and the first centre starts half
            // a slice in.
            delta.set(continuousSize / labelCount, 0.0, 0.0);
            width = delta.x;
            curPos.x += width / 2;
        } else {
            delta.set(0.0, continuousSize / labelCount, 0.0);
            height = delta.y;
            curPos.y += height / 2;
        }

        for (int i = 0; i < labelCount; i++) {
            channel.glLoadName(new Integer(i));
            channel.glPushName(labelMarkerDetailType);

            // render the individual items
            drawItem(curPos.x, curPos.y, width, height,
                    colors.getValue(i), colors.getValue(i));
            curPos.add(delta);
            channel.glPopName();
        }
    }

    private void renderContinuousLables(Vec3d firstLabelCoord, Vec3d deltaLabelCoord,
            double startOfDiscreteXCoord, double startOfLabelsXCoord,
            TextStyle labelStyle) {
        // render all of the labels
        for (int i = 0; i < labelCount; i++) {
            // set the label index as the selection name
            channel.glLoadName(new Integer(i));

            if (style.isLabelsOn()) {
                double labelXCoord = 0;
                double labelYCoord = 0;

                if (isLayoutByRow()) {
                    labelYCoord = firstLabelCoord.y - markerHeight;

                    // first and last labels are always drawn
                    if (i == 0) {
                        labelXCoord = startOfDiscreteXCoord;
                        if (rangeCount == 1 || getLabelingMethod() == 2) {
                            // simply a matter of shifting the label so it appears centered above the tick mark
                            labelYCoord = labelYCoord + (labelHeight[0] / 2) + (markerHeight / 2);
                        }
                    } else if (i == labelCount - 1) {
                        labelXCoord = startOfLabelsXCoord;
                        if (rangeCount == 1 || getLabelingMethod() == 2) {
                            // simply a matter of shifting the label so it appears centered above the tick mark
                            labelYCoord = labelYCoord + (labelHeight[i] / 2) + (markerHeight / 2);
                        }
                    } else if (getLabelingMethod() == 1) {
                       labelXCoord = firstLabelCoord.x +
                             (labelLength[i] / 2.0d);
                        if (rangeCount == 1 || getLabelingMethod() == 2) {
                            labelYCoord = labelYCoord - markerHeight;
                        }
                    }
                } else { // layout by column
                    // first and last labels are always drawn
                    if (i == 0) {
                        labelXCoord = startOfDiscreteXCoord;
                        labelYCoord = firstLabelCoord.y + labelHeight[0] / 2 - markerHeight / 2;
                    } else if (i == labelCount - 1) {
                        labelXCoord = firstLabelCoord.x;
                        labelYCoord = firstLabelCoord.y - markerHeight / 2 - labelHeight[i] / 2;
                    } else if (getLabelingMethod() == 1) {
                        labelXCoord = firstLabelCoord.x;
                        labelYCoord = firstLabelCoord.y - (markerHeight / 2);
                    }
                }

                // The first and last labels are always drawn; the labels in between are drawn only
                // with labelling method 1.
                boolean toDrawLabels = false;
                if (i == 0 ||
                    i ==  (labelCount - 1) ||
                    (getLabelingMethod() == 1))
                    toDrawLabels = true;

                if (toDrawLabels) {
                    drawLabel(labelArray[i], labelXCoord, labelYCoord, labelStyle, i);
                }
                // Label positions advance by one range each time, but only while labels are on.
                firstLabelCoord.add(deltaLabelCoord);
            }
        }
    }

    private void renderContinuousEdge(Vec3d markerStartCoord, double continuousSize) {
        Color borderColor = style.getMarkerEdgeColor();

        if (borderColor == null) {
            borderColor = style.getLabelStyle().getColor();
        }

        // With neither a marker edge colour nor a label colour, no outline is drawn.
        if (borderColor == null)
            return;

        double top, left, bottom, right;

        if (isLayoutByRow()) {
            left = markerStartCoord.x;
            bottom = markerStartCoord.y - markerHeight / 2;
            right = left + continuousSize;
            top = bottom + markerHeight;
        } else { // layout by column
            left = markerStartCoord.x - markerWidth / 2;
            bottom = markerStartCoord.y;
            top = bottom + continuousSize;
            right = left + markerWidth;
        }

        // draw a line for the edge of the continuous marker with the markerEdge color
        channel.glColor(borderColor);

        // The first vertex is repeated so the outline closes.
        channel.glBegin(1);
            channel.glVertex(left, bottom);
            channel.glVertex(right, bottom);
            channel.glVertex(right, top);
            channel.glVertex(left, top);
            channel.glVertex(left, bottom);
        channel.glEnd();
    }

    /**
     * Compute the x-coordinate of the left-hand marker center so that the markers
     * and labels are centered in the legend.   Note that the x-coordinate is in
     * legend data-space.
     */
    private double computeLeftmostMarkerCenterX(double[] borderInsets) {
      // This centres the marker and label block within getWidth(). For example, inset 2, marker
      // 10, width 200 and block 88 give 2 + 5 + 56 = 63.
      return borderInsets[2]
             + markerWidth / 2.0
             + (getWidth() - computeMarkersLabelsWidth()) / 2;
    }

    private void renderDiscrete() throws MissingValueException {

        // determines space between vector items starting coordinate
        Vec3d deltaItemDim = new Vec3d();
        Vec3d labelDim = new Vec3d();
        Vec3d markerDim = new Vec3d();

        TextStyle labelStyle = new TextStyle(style.getLabelStyle());

        // color of the marker border
        Color markerBorder = style.getMarkerEdgeColor();

        if (markerBorder == null)
            markerBorder = style.getLabelStyle().getColor();

        // no z component
        deltaItemDim.x = 0.0;
        deltaItemDim.y = 0.0;
        deltaItemDim.z = 0.0;
        labelDim.z = 0.0;
        markerDim.z = 0.0;

        // default justification for discrete legends: left, middle
        labelStyle.setHorizontalJustification(0);
        labelStyle.setVerticalJustification(1);
        labelStyle.setFont(currentLabelFont);
        setLabelStyle(labelStyle);

        markerDim.y = usableHeight - (rowCount * (maxLabelHeight + ((rowCount == 1) ? 0 : labelMargin)));

        if (markerDim.y < 0.0)
            markerDim.y = 0.0;
        else
            markerDim.y /= rowCount + 1;

        // sets the starting coordinate of the first marker
        markerDim.x = computeLeftmostMarkerCenterX(titleInsets);
        deltaItemDim.x =  markerWidth;
        deltaItemDim.y = -1 * (markerDim.y + markerHeight + labelMargin);

        // Each row steps down by one marker height plus a label margin.
        deltaItemDim.y = -1 * (markerHeight + labelMargin);
        // The first row sits below the top inset, which includes the title band, half a marker
        // height and the vertical margin.
        markerDim.y = tmpHeight - (titleInsets[0]) - (markerHeight / 2.0d) - getVerticalMargin();

        // sets the starting coordinate of the first label
        labelDim.x = markerDim.x + (markerWidth / 2) + labelMargin;
        labelDim.y = markerDim.y;

        // keep track of the float coordinates of the marker and label at the left
        // edge of the legend for use in layout by row "column"
        double resetMarkerCoord;
        double resetLabelCoord;

        if (isLayoutByRow()) {
            resetMarkerCoord = markerDim.x;
            resetLabelCoord = labelDim.x;
        } else { // layout by column
            resetMarkerCoord = markerDim.y;
            resetLabelCoord = labelDim.y;
        }
        int columnNumber = 0;

        for (int i = 0; i < labelCount; i++) {
            // The label index is loaded first and the detail type pushed above it, which is the
            // layout getSelectDetail reads.
            channel.glLoadName(new Integer(i));
            channel.glPushName(labelMarkerDetailType);
            // render the individual items
            drawItem(markerDim.x, markerDim.y, markerWidth, markerHeight,
                colors.getValue(i), markerBorder, markerTypes.getValue(i));

            if (style.isLabelsOn()) {
                // This replaces the marker type on top of the name stack with the label type and
                // leaves the label index beneath it, so getSelectDetail finds the same index for a
                // label as for its marker.
                channel.glLoadName(labelDetailType);
                drawLabel(labelArray[i], labelDim.x, labelDim.y, labelStyle, i);
            }

                if (isLayoutByRow()) {
                    // start a new row after the last column
                    if ((i + 1) % columnCount == 0) {
                        markerDim.x = resetMarkerCoord;
                        markerDim.y += deltaItemDim.y;
                        labelDim.x = resetLabelCoord;
                        labelDim.y += deltaItemDim.y;
                    } else {
                        // advance to the next column
                        markerDim.x += deltaItemDim.x + markerWidth + labelMargin + maxColumnLabelLength[i % columnCount];
                        labelDim.x += deltaItemDim.x + markerWidth + labelMargin + maxColumnLabelLength[i % columnCount];
                    }
                } else {
                     // By column, positions move to the next column after every rowCount items.
                     if ((i + 1) % rowCount == 0) {
                         // each column is as wide as the longest item in the column
                        markerDim.x += deltaItemDim.x + markerWidth + labelMargin + maxColumnLabelLength[columnNumber];
                        markerDim.y = resetMarkerCoord;
                        labelDim.x += deltaItemDim.x + markerWidth + labelMargin + maxColumnLabelLength[columnNumber];
                        labelDim.y = resetLabelCoord;
                        columnNumber++;
                    } else {
                        // advance to the next row
                        markerDim.y += deltaItemDim.y;
                        labelDim.y += deltaItemDim.y;
                    }
                }
            channel.glPopName();
        }
    }


    /**
     * This method computes a bounding box for this element.
     * and also the extents of the unit space that it uses
     * to draw.
     * @param action The action containing information about how we're to draw.
     */
    public void getBoundingBox(AComputeBoundingBoxAction action) {
        Vec3d min = action.pt1;
        Vec3d max = action.pt2;
        BoundingBox boundingBox = action.getElementBoundingBox();
        // grab the graphics channel
        channel = (Channel)action.getGraphicsContext();
        // This passes init=false, so the size comes from whatever the last init computed.
        Vec3d size = getPreferredSize(channel, action.getValueIndex(), false);
        // set the min and max position
        min.set(size.x, size.y, 0.0);
        max.set(size.x/2.0, size.y/2.0, 0.0);
        boundingBox.union(max, min);
    }

    /**
     * Returns the preferred size of the legend, initializing it first.
     */
    public Vec3d getPreferredSize(Channel c, int index) {
        return getPreferredSize(c, index, true);
    }

    /**
     * This method returns the preferred width and height of the legend when its being layed out.
     * @param index the index value used for getting the model values
     * @param init determines if init should be called for this
     * legend before we try to determine the preferred size.  If
     * we've already done this, then we don't need to do it again.
     * @return A Vec3d containing the preferred width and height
    */
    protected Vec3d getPreferredSize(Channel c, int index, boolean init) {
        // getBoundingBox() gives no guarantee that init has been called with this
        // Channel object, so deal with it explicitly.
        if (init) {
            // This re-runs the whole layout with the given channel.
            init(new InitAction(c));
        }
        if (isTitleVisible()) {
            String tmpTitle;
            try {
                tmpTitle = title.getValue(index);
            } catch (MissingValueException e) {
                // assume an empty title
                tmpTitle = new String();
            }
            Vec3d newDimensions = addTitleDimensions(c, tmpTitle, tmpWidth, tmpHeight, style);
            if (style.isBorderOn()) {
                newDimensions = addBorderDimensions(newDimensions.x, newDimensions.y, style);
            }
            return newDimensions;
        } else if (style.isBorderOn()) {
            return addBorderDimensions(tmpWidth, tmpHeight, style);
        } else {
            return new Vec3d(tmpWidth, tmpHeight, 0d);
        }
    }

    /*
        adds space for the border and returns the new width and height.
        a line border (style 0) adds its line width on each side, other borders add their offset.
    */
    Vec3d addBorderDimensions(double width, double height, LegendStyle style) {
        // A line border adds its width on both sides, while other borders add their offset once.
        // For example, line width 2 adds 4, and offset 5 adds 5.
        if (style.isBorderOn()) {
            if (style.getBorderStyle() != 0) {
                double borderOffset = style.getBorderOffset();
                width += borderOffset;
                height += borderOffset;
            } else {
                double borderWidth = style.getBorderLineWidth();
                width += borderWidth * 2;
                height += borderWidth * 2;
            }
        }
        return new Vec3d(width, height, 0d);
    }

    /*
        adds the dimensions specific to the title.  Note that it assumes that you've already
        instantiated a channel instance
    */
    Vec3d addTitleDimensions(Channel c, String tmpTitleString, double width, double height, LegendStyle style) {
        if (isTitleVisible()) {
            TextStyle titleStyle = style.getTitleStyle();
            c.glSelect2DFont(currentTitleFont);
            double titleHeight = c.glGetTextHeight(tmpTitleString);

            double titleWidth = c.glGetTextWidth(tmpTitleString);
            double resizedWidth = 0.0d;
            double resizedHeight = 0.0d;
            int titlePosition = this.style.getTitlePosition();
            int horizontalJustification = titleStyle.getHorizontalJustification();

            // need to add space in the tmpWidth to account for the title margin as well as space
            // to fill out the height of the box when layout the title in the alternate orientation, i.e. rotated 90 degrees
            double titleRotatedSpace = titleHeight;
            // A title on top or bottom adds its height plus two margins to the height. A side
            // title with justification 0 or 2 adds them to the width instead.
            switch (titlePosition) {
            case 0: // top
            case 1: // bottom
                // The title's own box is four title margins wider than its text. For example, a 60
                // wide title with margins of 4 needs 76.
                resizedWidth = titleWidth + titleMargin * 4;
                resizedHeight = titleHeight + labelMargin * 2;
                height += titleRotatedSpace + labelMargin * 2;
                break;
            case 2: // side
                if (horizontalJustification == 0 || horizontalJustification == 2) {
                    resizedWidth = titleHeight + labelMargin * 2;
                    resizedHeight = titleWidth + titleMargin * 4;
                    width += titleRotatedSpace + labelMargin * 2;
                } else {
                    resizedWidth = titleWidth + titleMargin * 4;
                    resizedHeight = titleHeight + labelMargin * 2;
                    height += titleRotatedSpace + labelMargin * 2;
                }
                break;
            }

            // the legend needs a tmpHeight/tmpWidth big enough to hold
            // the markers/labels and the title but, becuase the title
            // is laid out outside of the border rect, the title dims
            // must be added to the markers/labels dims to get the
            // total space needed
            height = java.lang.Math.max(height, resizedHeight);
            width = java.lang.Math.max(width, resizedWidth);
            // A title marker widens the title by its size and spacing, and the height becomes at
            // least the marker size.
            if (this.style.isTitleMarkerVisible()) {
                width = width + this.style.getTitleMarkerSize() + this.style.getTitleMarkerSpace();
                height = java.lang.Math.max(height, this.style.getTitleMarkerSize());
            }
        }
        return new Vec3d(width, height, 0d);
    }

    /**
     * Sets the label style - font and alignment
     * @param style alignment and font used for drawing label text.
    */
    protected void setLabelStyle(TextStyle style) {
        // The font selected here also governs the text metrics read afterwards.
        this.channel.glSelect2DFont(style.getFont());
        this.channel.glAlignment(style.getHorizontalJustification(), style.getVerticalJustification());
    }

    /**
     * Draws a label String at a user-space location (x, y) using the style's color, shadow and background.
     * @param label text string to draw
     * @param x,y x, y position in the legend's user-space
     * @param style shadow, color and background used for drawing label text.
     * @param labelIndex index of the label
    */
    protected void drawLabel(String label, double x, double y, TextStyle style, int labelIndex) {
        // set the attributes for the label - shadow, color, background
        if (style.isShadowOn()) {
            channel.glEnable(11);
            channel.setShadowColor(style.getShadowColor());
            channel.setShadowOffset(style.getShadowOffsetX(), style.getShadowOffsetY());
            channel.setShadowSoftness(style.getShadowSoftness());
        }
        channel.glColor(style.getColor());
        // The raster background is saved and restored, so the label's background does not carry
        // over to later text.
        Color background = channel.getRasterBackgroundColor();
        channel.setRasterBackgroundColor(style.getBackgroundColor());
        channel.gl2DText(label, x, y, 0.0);

        // turn the shadow off and restore the background
        channel.glDisable(11);
        channel.setRasterBackgroundColor(background);
    }

    /**
     * Draw a filled rectangle at a user-space frame location (x, y) with
     * dimensions (width x height), shaded from fillColor to edgeColor.
     * @param x,y x, y position in the legend's world-space
     * @param fillColor color at the start of the rectangle
     * @param edgeColor color at the end of the rectangle
    */
    protected void drawItem(double x, double y, double width, double height, Color fillColor,
                            Color edgeColor) {
        // need to render the actual boxes based on their location in world coordinates
        channel.glPolygonMode(3);
        channel.glLineWidth(1f);
        channel.glNormal(0,0,1.0);
        channel.glBegin(2);
        // By row, the start colour is at the left and the end colour at the right. By column, the
        // start colour is at the bottom, where the ramp begins.
        if (isLayoutByRow()) {
            channel.glRect(x - (width / 2), y - (height / 2),
                fillColor, 1.0f,
                x + (width / 2), y + (height / 2),
                edgeColor, 1.0f,
                0);
        } else /* layout by column */ {
            channel.glRect(x - (width / 2), y + (height / 2),
                edgeColor, 1.0f,
                x + (width / 2), y - (height / 2),
                fillColor, 1.0f,
                1);
        }
        channel.glEnd();
    }

    /**
     * Draws a single-colored item at a user-space frame location (x, y) with dimensions (width x height).
     * Sets color using glColor(color), lineWidth using glLineWidth(1f), then draws either a marker of
     * the given type or, for marker type -1, a rectangle.
     * @param x,y x, y position in the legend's world-space
     * @param fillColor color to fill marker
     * @param edgeColor marker edge color
     * @param markerType marker type to draw
    */
    protected void drawItem(double x, double y, double width, double height, Color fillColor,
                            Color edgeColor, int markerType) {
        channel.glColor(fillColor);
        channel.glLineWidth(1.0f);
        if (markerType == -1) {
            // Need to render the actual boxes based on their location in world coordinates
            if ((edgeColor == null) || (isContinuous())) {
                channel.glPolygonMode(3);
            } else {
                channel.glPolygonMode(4);
                channel.glEdgeColor(edgeColor);
            }
            channel.glNormal(0,0,1.0);
            channel.glBegin(2);
            channel.glVertex(x - (width / 2d), y - (height / 2d));
            channel.glVertex(x + (width / 2d), y - (height / 2d));
            channel.glVertex(x + (width / 2d), y + (height / 2d));
            channel.glVertex(x - (width / 2d), y + (height / 2d));
            channel.glEnd();
        } else {
            channel.setMarkerType(markerType);
            // Marker size is in pixels. For example, a width of 10 world units with a pixelWidth
            // of 2 gives 5.
            channel.setMarkerSize((int)(width / pixelWidth));
            if (edgeColor != null) {
                channel.glEdgeColor(edgeColor);
            } else {
                // A marker with no edge colour gets a black edge.
                channel.glEdgeColor(Color.black);
            }
            channel.glBegin(4);
            channel.glVertex(x, y);
            channel.glEnd();
        }
    }

    /*
        Draws the legend border and title, or only measures them when drawLegend is false.

        The height of the border rectangle includes the title.

        returns: insets of the legend content from the edges: top, bottom, left, right
    */
    protected double[] drawTitleBorder(Channel channel, double width, double height, String tmpTitleString, Color borderColor, Color borderLineColor, LegendStyle style,
        boolean drawLegend) {

        // Inset order is top, bottom, left, right.
        double[] borderInsets = new double[4];
        double[] titleBorderInsets = new double[4];

        borderInsets[3] = 0;
        borderInsets[2] = 0;
        borderInsets[1] = 0;
        borderInsets[0] = 0;

        titleBorderInsets[3] = 0;
        titleBorderInsets[2] = 0;
        titleBorderInsets[1] = 0;
        titleBorderInsets[0] = 0;

        if (this.style.isBorderOn()) {
            if (style.getBorderStyle() == 0) { // line border

                // inset each edge by the border line width
                double halfBorderWidth = this.style.getBorderLineWidth();

                borderInsets[3] = halfBorderWidth;
                borderInsets[2] = halfBorderWidth;
                borderInsets[1] = halfBorderWidth;
                borderInsets[0] = halfBorderWidth;

                halfBorderWidth = this.style.getBorderLineWidth();

                titleBorderInsets[3] = halfBorderWidth;
                titleBorderInsets[2] = halfBorderWidth;
                titleBorderInsets[1] = halfBorderWidth;
                titleBorderInsets[0] = halfBorderWidth;
            } else { // block or shadow border
                double borderOffset = style.getBorderOffset();

                // A block or shadow border insets only one vertical side and one horizontal side.
                // For example, offset 5 at top-right gives [5, 0, 0, 5].
                switch (style.getBorderVerticalJustification()) {
                    case 0: { // top
                        borderInsets[0] += borderOffset;
                        titleBorderInsets[0] += borderOffset;
                        break;
                    }
                    default: { // bottom
                        borderInsets[1] += borderOffset;
                        titleBorderInsets[1] += borderOffset;
                        break;
                    }
                }

                switch (style.getBorderHorizontalJustification()) {
                    case 2: { // right
                        borderInsets[3] += borderOffset;
                        titleBorderInsets[3] += borderOffset;
                        break;
                    }
                    default: { // left
                        borderInsets[2] += borderOffset;
                        titleBorderInsets[2] += borderOffset;
                        break;
                    }
                }
            }
            if (drawLegend) {
                channel.glLoadName(backgroundDetailType);
                if (style.getBorderStyle() == 0) {
                    float borderWidth = this.style.getBorderLineWidth();
                    channel.glLineWidth(borderWidth);
                    channel.glColor(borderLineColor);
                    channel.glPolygonMode(2);
                    // The line runs along the middle of each inset, so a line border covers its
                    // whole inset.
                    double xEnd = width - borderInsets[3] / 2f;
                    double xStart = borderInsets[2] / 2f;
                    double yStart = borderInsets[0] / 2f;
                    double yEnd = height - borderInsets[1] / 2f;
                    // An even, positive line width pushes the right edge out by one unit. For
                    // example, width 2 moves xEnd by 1.
                    if (((borderWidth > 0) && (borderWidth % 2f == 0))) {
                        xEnd += 1;
                    }
                    channel.glBegin(2);
                    channel.glVertex(xStart, yStart);
                    channel.glVertex(xStart, yEnd);
                    channel.glVertex(xEnd, yEnd);
                    channel.glVertex(xEnd, yStart);
                    channel.glEnd();
                } else {
                    if (style.getBorderStyle() == 1) {
                        drawBlock(channel, borderInsets, style.getBorderOffset(), width, height, borderColor,
                            borderLineColor, style);
                    } else {
                        drawShadow(channel, borderInsets, style.getShadowOffsetX(),
                            style.getShadowOffsetY(), width, height, borderColor, style);
                    }

                    channel.glLineWidth(1f);
                    channel.glColor(borderLineColor);
                    channel.glPolygonMode(2);
                    channel.glBegin(2);
                    // The outline is drawn along the inner edge of the block or shadow.
                    channel.glVertex(borderInsets[2], borderInsets[1]);
                    channel.glVertex(width - borderInsets[3], borderInsets[1]);
                    channel.glVertex(width - borderInsets[3], height - borderInsets[0]);
                    channel.glVertex(borderInsets[2], height - borderInsets[0]);
                    channel.glEnd();
                }
            }
        }

        // The title is measured even when nothing is drawn, so the returned top inset always
        // includes the title band.
        if (isTitleVisible()){
            int horizontalJustification = this.style.getTitleStyle().getHorizontalJustification();
            TextStyle titleStyle = style.getTitleStyle();
            channel.glSelect2DFont(currentTitleFont);
            double titleHeight = channel.glGetTextHeight();

            // layout the title inside the region by specifying it's alignment
            double titleWidth = channel.glGetTextWidth(tmpTitleString);
            double titleRotatedSpace = titleHeight;
            if (this.style.isTitleMarkerVisible()) {
                // The title marker widens the title, and the title band is at least as tall as the
                // marker.
                titleWidth = titleWidth + this.style.getTitleMarkerSize() + this.style.getTitleMarkerSpace();
                titleRotatedSpace = Math.max(this.style.getTitleMarkerSize(), titleHeight);
            }

            // set the attributes for the title - shadow
            if (titleStyle.isShadowOn() && (drawLegend)) {
                // use shadow if set
                channel.glEnable(11);
                channel.setShadowColor(titleStyle.getShadowColor());
                channel.setShadowOffset(titleStyle.getShadowOffsetX(), titleStyle.getShadowOffsetY());
                channel.setShadowSoftness(titleStyle.getShadowSoftness());
            }

            double x ;
            double y ;

            switch (horizontalJustification) {
                case 0: { // left
                    // A discrete title lines up with the left edge of the first marker.
                    if(isContinuous()) {
                      x = titleBorderInsets[2] + titleMargin;
                    } else {
                      // discrete case.
                      x = computeLeftmostMarkerCenterX(borderInsets) - (markerWidth / 2);
                    }
                    break;
                }

                case 2: { // right
                    x = width - (titleBorderInsets[3] + titleWidth);
                   break;
                }

                default: // center
                    x = width/2d - (titleWidth / 2d);
                    break;
            }

            //make sure the text does not run outside of the legend width
            if (x + titleWidth > getWidth()){
                x = titleBorderInsets[2] + this.style.getTitleMarkerSize()/2;
            }


            // y must be taken before the top inset grows. For example, height 100, inset 2, margin
            // 4 and band 12 give y = 88 and a top inset of 18.
            y = height - (borderInsets[0] + titleMargin + (titleRotatedSpace / 2));
            borderInsets[0] = borderInsets[0] + titleMargin + titleRotatedSpace;
            titleBorderInsets[0] = titleBorderInsets[0] + titleMargin + titleRotatedSpace;

            if (this.style.isTitleMarkerVisible()) {
                if (drawLegend) {
                    channel.glLoadName(titleMarkerDetailType);
                    channel.setMarkerType(this.style.getTitleMarkerId());
                    channel.glBegin(4);
                    channel.glVertex(x,y);
                    channel.glEnd();
                }
                // The marker is drawn centred at x, so the text starts half a marker width plus
                // the spacing after it.
                x += (this.style.getTitleMarkerSize() / 2.0d) + this.style.getTitleMarkerSpace();
            }
            Color background = channel.getRasterBackgroundColor();
            // The background is swapped even when only measuring, and is always restored
            // afterwards.
            channel.setRasterBackgroundColor(this.style.getTitleStyle().getBackgroundColor());

            if (drawLegend) {
                channel.glLoadName(titleDetailType);
                channel.glColor(titleStyle.getColor());

                // left-align the title text
                channel.glTextAlign(0, 1);
                channel.gl2DText(tmpTitleString, x, y, 0.0);

                // turn the shadow off again
                channel.glDisable(11);
            }
            channel.setRasterBackgroundColor(background);
        }
        return borderInsets;
    }

     /**
     * Calculate the insets required for the title and border
     * simple wrapper over the more complete one which takes in the graphics
     * context and the style to render the title.
     * @param c the current graphics context
     * @param tmpTitleString the text of the title
     * @param style the legend style - includes info about the title style,
     * position, etc.
     */
    double[] getTitleBorderInsets(Channel c, String tmpTitleString, LegendStyle style) {
        // With drawLegend false nothing is drawn, so the colours passed here are never used.
        return drawTitleBorder(c, this.tmpWidth, this.tmpHeight, tmpTitleString, Color.black, Color.black, style, false);
    }

     /**
     * Draws a block border around the legend.
     * @param channel the channel on to which to draw.
     * @param borderInsets insets from each edge.
     * @param borderOffset the amount offset the edges of the block to give the block its 3D look
     * @param width the width of the rect which we'd ordinarily be drawing.
     * @param height the height of the rect which we'd ordinarily be drawing.
     * @param color fill color of the block
     * @param borderLineColor edge color of the block
     * @param style the legend style - includes info about the border justification
     */
    private void drawBlock(Channel channel, double[] borderInsets, double borderOffset,
                           double width, double height, Color color, Color borderLineColor,
                           LegendStyle style) {

         int borderVerticalJust = style.getBorderVerticalJustification();
         int borderHorizontalJust = style.getBorderHorizontalJustification();

         // Every branch below pops this attribute push before returning.
         channel.glPushAttrib(0);

         channel.glPolygonMode(4);
         channel.glColor(color);
         channel.glEdgeColor(borderLineColor);
         switch (borderVerticalJust) {
             case 0: { // top
                 switch (borderHorizontalJust) {
                     case 2: { // right
                         // draw right shadow
                         channel.glBegin(2);
                         channel.glVertex(width - borderInsets[3], height - borderInsets[0]);
                         channel.glVertex(width - borderInsets[3], borderInsets[1]);
                         channel.glVertex(width - borderInsets[3] + borderOffset, borderInsets[1] + borderOffset);
                         channel.glVertex(width - borderInsets[3] + borderOffset, height - borderInsets[0] + borderOffset);
                         channel.glEnd();

                         // draw top shadow
                         channel.glBegin(2);
                         channel.glVertex(width - borderInsets[3] + borderOffset, height - borderInsets[0] + borderOffset);
                         channel.glVertex(borderInsets[2] + borderOffset, height - borderInsets[0] + borderOffset);
                         channel.glVertex(borderInsets[2], height - borderInsets[0]);
                         channel.glVertex(width - borderInsets[3], height - borderInsets[0]);
                         channel.glEnd();
                         channel.glPopAttrib();
                         return;
                     }
                     default:
                     { // left

                     // draw top shadow
                     channel.glBegin(2);
                     channel.glVertex(borderInsets[2], height - borderInsets[0]);
                     channel.glVertex(width - borderInsets[3], height - borderInsets[0]);
                     channel.glVertex(width - borderInsets[3] - borderOffset, height - borderInsets[0] + borderOffset);
                     channel.glVertex(borderInsets[2] - borderOffset, height - borderInsets[0] + borderOffset);
                     channel.glEnd();

                     // draw left shadow
                     channel.glBegin(2);
                     channel.glVertex(borderInsets[2] - borderOffset, height - borderInsets[0] + borderOffset);
                     channel.glVertex(borderInsets[2] - borderOffset, borderInsets[1] + borderOffset);
                     channel.glVertex(borderInsets[2], borderInsets[1]);
                     channel.glVertex(borderInsets[2], height - borderInsets[0]);
                     channel.glEnd();
                     channel.glPopAttrib();
                     return;
                     }

                 }
             }
             // Every top branch returns, so the top case never falls through into the bottom case.
             default: { // bottom
                 switch (borderHorizontalJust) {
                     case 2: { // right
                         // draw bottom shadow
                         channel.glBegin(2);
                         channel.glVertex(borderInsets[2], borderInsets[1]);
                         channel.glVertex(borderInsets[2] + borderOffset, borderInsets[1] - borderOffset);
                         channel.glVertex(width - borderInsets[3] + borderOffset, borderInsets[1] - borderOffset);
                         channel.glVertex(width - borderInsets[3], borderInsets[1]);
                         channel.glEnd();

                         // draw right shadow
                         channel.glBegin(2);
                         channel.glVertex(width - borderInsets[3], borderInsets[1]);
                         channel.glVertex(width - borderInsets[3] + borderOffset, borderInsets[1] - borderOffset);
                         channel.glVertex(width - borderInsets[3] + borderOffset,
                             height - borderInsets[0] - borderOffset);
                         channel.glVertex(width - borderInsets[3], height - borderInsets[0]);
                         channel.glEnd();
                         channel.glPopAttrib();
                         return;
                     }

                     default:
                     { // left
                         // draw bottom shadow
                         channel.glBegin(2);
                         channel.glVertex(borderInsets[2] - borderOffset, borderInsets[1] - borderOffset);
                         channel.glVertex(width - borderInsets[3] - borderOffset, borderInsets[1] - borderOffset);
                         channel.glVertex(width - borderInsets[3], borderInsets[1]);
                         channel.glVertex(borderInsets[2] - borderOffset, borderInsets[1]);
                         channel.glEnd();

                         // draw left shadow
                         channel.glBegin(2);
                         channel.glVertex(borderInsets[2], borderInsets[1]);
                         channel.glVertex(borderInsets[2], height - borderInsets[0]);
                         channel.glVertex(borderInsets[2] - borderOffset,
                             height - borderInsets[0] - borderOffset);
                         channel.glVertex(borderInsets[2] - borderOffset, borderInsets[1] - borderOffset);
                         channel.glEnd();
                         channel.glPopAttrib();
                         return;
                     }
                 }
             }
         }
    }

     /**
     * Draws a shadow around the edges of the legend.
     * @param channel the channel on to which to draw.
     * @param borderInsets insets from each edge.
     * @param offsetX the shadow offset in x
     * @param offsetY the shadow offset in y
     * @param width the width of the rect which we'd ordinarily be drawing.
     * @param height the height of the rect which we'd ordinarily be drawing.
     * @param color color to use when drawing the shadow
     * @param style the legend style - includes info about the border justification
     */
    private void drawShadow(Channel channel, double[] borderInsets, double offsetX, double offsetY,
                            double width, double height, Color color, LegendStyle style) {
        int borderVerticalJust = style.getBorderVerticalJustification();
        int borderHorizontalJust = style.getBorderHorizontalJustification();

        channel.glColor(color);
        // Every branch returns, so the top case never reaches the bottom case.
        switch (borderVerticalJust) {
            case 0: { // top
                switch (borderHorizontalJust) {
                    case 2:{ // right
                        channel.glBegin(2);
                        channel.glVertex(width - borderInsets[3], height - borderInsets[0]);
                        channel.glVertex(width - borderInsets[3], borderInsets[1] + offsetY);
                        channel.glVertex(width - borderInsets[3] + offsetX,
                            borderInsets[1] + offsetY);
                        channel.glVertex(width - borderInsets[3] + offsetX,
                            height - borderInsets[0] + offsetY);
                        channel.glVertex(borderInsets[2] + offsetX,
                            height - borderInsets[0] + offsetY);
                        channel.glVertex(borderInsets[2] + offsetX, height - borderInsets[0]);
                        channel.glEnd();
                        return;
                    }

                    default:
                    { // left
                        channel.glBegin(2);
                        channel.glVertex(borderInsets[2], height - borderInsets[0]);
                        channel.glVertex(width - borderInsets[3] - offsetX,
                            height - borderInsets[0]);
                        channel.glVertex(width - borderInsets[3] - offsetX,
                            height - borderInsets[0] + offsetY);
                        channel.glVertex(borderInsets[2] - offsetX,
                            height - borderInsets[0] + offsetY);
                        channel.glVertex(borderInsets[2] - offsetX, borderInsets[1] + offsetY);
                        channel.glVertex(borderInsets[2], borderInsets[1] + offsetY);
                        channel.glEnd();
                        return;
                    }

                }
            }

            // bottom
            default: {
                switch (borderHorizontalJust) {
                    case 2: { // right
                        channel.glBegin(2);
                        channel.glVertex(borderInsets[2] + offsetX, borderInsets[1]);
                        channel.glVertex(borderInsets[2] + offsetX, borderInsets[1] - offsetY);
                        channel.glVertex(width - borderInsets[3] + offsetX, borderInsets[1] -
                            offsetY);
                        channel.glVertex(width - borderInsets[3] + offsetX,
                            height - borderInsets[0] - offsetY);
                        channel.glVertex(width - borderInsets[3], height - borderInsets[0] -
                            offsetY);
                        channel.glVertex(width - borderInsets[3], borderInsets[1]);
                        channel.glEnd();
                        return;
                    }
                    default:
                    { // left
                        channel.glBegin(2);
                        channel.glVertex(borderInsets[2] - offsetX, borderInsets[1] - offsetY);
                        channel.glVertex(width - borderInsets[3] - offsetX,
                            borderInsets[1] - offsetY);
                        channel.glVertex(width - borderInsets[3] - offsetX, borderInsets[1]);
                        channel.glVertex(borderInsets[2], borderInsets[1]);
                        channel.glVertex(borderInsets[2], height - borderInsets[0] - offsetY);
                        channel.glVertex(borderInsets[2] - offsetX, height - borderInsets[0] -
                            offsetY);
                        channel.glEnd();
                        return;
                    }
                }
            }
        }
    }

    /**
     * Fill the background area with the input background color
     * @param x              x origin of legend
     * @param y              y origin of legend
     * @param width          width of legend
     * @param height         height of legend
     * @param style the legend style - includes info about the legend's background color
     */
    protected void drawBackground(double x, double y, double width, double height, LegendStyle style) {
        //prepare drawing
        channel.glColor(style.getBackgroundColor());
        channel.glPolygonMode(3);
        channel.glRect(x, y, x + width, y + height);
    }

    /**
     * Extract selection about this element by reading the
     * selection stack captured by Channel.
     * @param stackVal the selection stack
     * @param depth position of this element's group in the stack
     * @return the selection detail at the given depth
     */
    protected SelectDetail getSelectDetail(Object stackVal, int depth) {
        Stack stack = (Stack)stackVal;
        // find the group start by skipping the previous groups
        int start = depth + ((Integer)stack.elementAt(depth)).intValue() - 1;

        // find the label index
        int labelIndex = start - 1;

        int value = ((Integer)stack.elementAt(start)).intValue();
        int label = -1;

        // labels (0) and label markers (4) carry a label index, other types don't
        switch (value) {
            case 0:
            case 4:
                label = ((Integer)stack.elementAt(labelIndex)).intValue();
                break;
            default:
                break;
        }

        LegendDetail d = new LegendDetail();
        d.setLabelIndex(label);
        d.setType(value);
        return d;
    }

    /**
     * Get the number of labels in the legend
     * @return An int containing the label count
    */
    public int getLabelCount() {
        // This counts the label input with a fresh action and leaves the layout untouched. It uses
        // the channel from the last init or render.
        AInitAction action = new InitAction(this.channel);
        this.labels.init(action);
        return action.getValueCount();
    }

    /**
     * Determines if we want to just show the beginning and end labels
     */
    public void setEndLabelsOnly(boolean endLabelsOnly) {
        // Method 2 draws only the end labels, and method 1 draws every label.
        if (endLabelsOnly) {
            setLabelingMethod(2);
        } else {
            setLabelingMethod(1);
        }

    }

    public boolean isEndLabelsOnly() {
        return (getLabelingMethod() == 2);
    }

    /**
     * @return if continuous, do we render the colors in the legend in a smooth gradient, or do
     * we want discrete colors.
     */
    public boolean isSmoothShading() {
        return smoothShading;
    }

    public void setSmoothShading(boolean smoothShading) {
        this.smoothShading = smoothShading;
    }

    /** @return the font size of the labels.
     */
    public int getLabelFontSize() {
        return currentLabelFont.getSize();
    }

    /** @return the font size of the title.
     */
    public int getTitleFontSize() {
        return currentTitleFont.getSize();
    }

    private boolean isTitleVisible() {
        return style.isTitleOn() && title.getValue() != null &&
            title.getValue().length() > 0;
    }


    /**
     * Get the margin for the legend labels in user-space units. The value returned acts as
     * an offset from the point of origin of the legend.
     * @return the margin
     */
    protected double getLabelMargin() {
        return labelMargin;
    }

    /**
     * Get the margin for the legend title in user-space units. The value returned acts as
     * an offset from the point of origin of the legend.
     * @return the margin
     */
    protected double getTitleMargin() {
        return titleMargin;
    }
}
