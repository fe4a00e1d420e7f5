/*
 * Draws an overlay chart of two sets of series that share the column and row axes but each have
 * their own height axis, plot 1 on the left and plot 2 on the right. Series are registered per
 * plot with addHeightVariable and addColumnVariable and paired by index. assignHeightMapper and
 * initializeMappers fill two height mappers. buildObservationList then calls addObservations once
 * per series, recording plot 1 into display list 99, plot 2 into list 98, and both into list 3.
 * Before each series it swaps the inherited current state (heightVariable, columnVariable,
 * heightMapper, heightLegendStyle, groupVariable, joinType) and sets arrayCounter, which indexes
 * every per-series array with plot 1 series first; the legend methods read flags and colours that
 * this build leaves behind, so they must run after it.
 */
package com.ralnoro.graphics.util.ods.visualize;

import com.ralnoro.graphics.util.jxd.Bbox;
import com.ralnoro.graphics.util.jxd.Channel;
import com.ralnoro.graphics.util.ods.Fill;
import com.ralnoro.graphics.util.ods.ISASFill;
import com.ralnoro.graphics.util.ods.Line;
import com.ralnoro.text.SASFormat;

import java.awt.Color;
import java.awt.FontMetrics;
import java.awt.Toolkit;
import java.util.Hashtable;
import java.util.Vector;

/**
 * Inherited Scatter fields such as heightMapper, heightVariable, columnVariable, groupVariable and
 * heightLegendStyle act as the current series here. The methods below reassign them before each
 * use, and addHeightLegends, initializeMappers and buildObservationList leave them on the last
 * series or plot they handled, so a caller should not expect them to point at plot 1 afterwards
 * unless the method restores them itself.
 */
public class Overlay extends Scatter {
    /**
     * Plot selectors for the plotUser and plot arguments of the add, remove, get and point-label
     * methods. For any other value the add methods add no variable, the remove methods and
     * addPointLabel do nothing, and the getters return null.
     */
    public static final int PLOT1_HEIGHT_AXIS = 0; // Left Y-axis
    public static final int PLOT2_HEIGHT_AXIS = 1; // Right Y-axis
    public static final int PLOT_HEIGHT_AXIS_COUNT = 2; // Number of Y-axes

    /**
     * Height variables of each plot, created together on the first addHeightVariable call. Entry i
     * of a plot's dependent list is drawn against entry i of the same plot's independent list, so
     * the two lists of a plot must grow in step or buildObservationList reads past the shorter
     * one.
     */
    protected DependentVariableList plot1DependentVariables = null;
    protected DependentVariableList plot2DependentVariables = null;
    /**
     * Column variables of each plot, created together on the first addColumnVariable call.
     * buildObservationList and initializeMappers read them by the same index as the dependent
     * lists above.
     */
    protected IndependentVariableList plot1IndependentVariables = null;
    protected IndependentVariableList plot2IndependentVariables = null;

    /**
     * Group mapper of plot 1, saved by buildObservationList just before createMappers replaces
     * groupMapper for the plot 2 subgroup. When plot 2 has series, groupMapper still holds the
     * plot 2 mapper after the build, so addDiscreteColorLegend builds the plot 1 legend from this
     * saved copy instead.
     */
    protected transient DiscreteColorMapper plot1GroupMapper;

    /**
     * Legend for the plot 2 groups, built and positioned once on the first
     * addDiscreteColorLegendPlot2 call and reused afterwards. Both constructors create its style
     * visible at position 3, the same position the reserved-space code in that method tests for.
     */
    protected transient DiscreteColorLegend2 groupLegendPlot2;
    protected DiscreteColorLegendStyle groupLegendStylePlot2;

    protected static final boolean DEBUG_ON = false;

    // Subgroup variables of the two plots
    protected IndependentVariable plot2SubgroupVariable;
    /**
     * plot2SubgroupVariable comes from setPlot2SubgroupVariable. plot1SubgroupVariable is copied
     * from groupVariable in buildObservationList and written back into groupVariable once plot 2
     * is recorded, so groupVariable ends each build as the plot 1 subgroup.
     */
    protected IndependentVariable plot1SubgroupVariable;

    /**
     * Height mappers of the two axes, built in assignHeightMapper and filled in initializeMappers.
     * heightMapper points at one of them while a series is processed, and addObservations compares
     * identity with them to tag each observation as plot 1 or plot 2 for probing.
     */
    protected Mapper plot1HeightMapper;
    protected Mapper plot2HeightMapper;

    /**
     * Height axis legends of each plot, set by addHeightLegends. The inherited heightLegend is
     * left as the plot 1 legend once that method returns.
     */
    protected AxisLegend plot1HeightLegend;
    protected AxisLegend plot2HeightLegend;
    protected Axis heightAxisPlot2;
    protected Axis heightAxisPlot1;
    /**
     * heightLegendStylePlot1 is the same object as the inherited heightLegendStyle at
     * construction, so changes through either reference affect both. heightLegendStylePlot2 is a
     * separate AxisStyle built from it, and heightLegendStyle is later switched between the two
     * per series and per axis.
     */
    protected AxisStyle heightLegendStylePlot2;
    protected AxisStyle heightLegendStylePlot1;
    /**
     * Same values as the display list ids 99 and 98 that buildObservationList uses for the plot 1
     * and plot 2 geometry.
     */
    protected static final int PLOT_LIST = 99;
    protected static final int PLOT2_LIST = 98;
    /**
     * Per-series colour and shape arrays indexed by arrayCounter, plot 1 series first and plot 2
     * series after them. addDiscreteColorLegendPlot2 reads plot 2 shapes from the plot 1 count
     * onward, so dataShapes should hold one entry per series of both plots.
     */
    protected Color[] dataLineColors; // Data linecolors.
    protected Color[] markerColors; // Data markercolors.

    protected int[] dataShapes; // Data shapes.

    /**
     * Series counter of buildObservationList: it starts at 0, counts each plot 1 series and then
     * each plot 2 series, and is reset to 0 when the build ends. A value at or beyond the plot 1
     * series count marks plot 2 in createMappers and in the choice of needle zero line in
     * addObservations, and it also shifts the colour key of series without a group.
     */
    protected int currentMarkerType;

    /**
     * Paddings saved after a plot 1 bubble pass. addObservations and the plot 2 loop of
     * buildObservationList never let the current padding drop below them, so plot 2 markers share
     * the frame that was widened for the bubbles.
     */
    protected double oldXPadding = 0.0;
    protected double oldYPadding = 0.0;
    protected double oldZPadding = 0.0;

    // Defines the current plot. true -> right-Y axis
    protected boolean isPlot2 = false;

    /**
     * Marker types accepted by setMarkerType, kept in call order with duplicates.
     */
    protected Vector markerTypes;

    /**
     * One fill per series, indexed by arrayCounter; addObservations casts the entry to Fill
     * whenever it draws an area for that series.
     */
    protected ISASFill[] fillAreas; // Fill information for area plots

    /**
     * Point labels of plot 1, appended by addPointLabel. buildObservationList fetches entry i for
     * series i when its flag is set, so labels must be added in series order.
     */
    protected Vector plot1PointLabels = new Vector();

    protected Vector plot2PointLabels = new Vector();

    /**
     * Per-series label visibility, sized by createPointLabelArrays. That call must come before
     * addPointLabel and buildObservationList, which both index these arrays by series.
     */
    protected boolean[] plot1PointLabelsVisible;
    protected boolean[] plot2PointLabelsVisible;

    /**
     * Join types for each series, plot 1 first. A single element sets joinType for the whole
     * series, while several elements become mapJoins, one per group, used in rotation. The group
     * legends mark a series as joined when its first element is nonzero.
     */
    protected Vector[] allJoins;

    /**
     * One boolean[] per series, indexed by arrayCounter, flagging the groups whose join is drawn
     * as a filled area; addObservations reads it into filledJoins.
     */
    protected Vector visibleAreas;

    /**
     * Mappers whose values are the display labels of a plot's series, one label added per series
     * in initializeMappers. The group legends use them instead of the group mapper when a plot has
     * more than one series.
     */
    protected DiscreteColorMarkerMapper plot1MarkerMapper;

    protected DiscreteColorMarkerMapper plot2MarkerMapper;
    /**
     * Last marker colour drawn for each series, indexed like dataShapes and resized to both plots
     * at the start of every build. The legends take their multi-series colours from it, so they
     * must run after the build.
     */
    private Color[] mkclr;

    /**
     * Join type chosen from a menu. -1 keeps the series' own join types; any other value overrides
     * joinType in addObservations both before drawing and after the per-group mapping is undone.
     */
    protected int menuJoin = -1;

    /**
     * Plot 2 missing-value settings, copied into the inherited skipMissingValue and
     * missingRetained just before the plot 2 series are recorded. Plot 1 uses the inherited fields
     * as they stand, and the copied values stay in them after the build.
     */
    protected boolean plot2SkipMissingValue = false;

    protected boolean plot2MissingRetained = false;

    // Controls whether to draw a legend for plotUser options.

    public boolean needPlotLegend;

    // Controls whether to draw a legend for plot2User options.

    public boolean needPlot2Legend;

    /**
     * Zero reference line for needle joins of plot 2 series; the inherited zeroRefline serves plot
     * 1. addYReferenceLines draws it when addObservations has switched it on.
     */
    protected ReferenceLine zeroReflinePlot2 = null;

    /**
     * Set after a plot 1 bubble pass so the next buildObservationList turns bubbles back on for
     * plot 1; the pass itself turns isBubble off before plot 2.
     */
    protected boolean hasBubble = false;

    // This is an array based counter that keeps track of the height and
    // column variables the Overlay is currently working with. This number
    // is updated when drawing the observations in order to help
    // relate features of the plot to data values during the selection process.
    int arrayCounter;

    /**
     * Both constructors hide the gridlines of the inherited height and column styles before
     * building the plot 2 style from the height style, so plot 2 starts from those settings.
     * heightLegendStylePlot1 is kept as the same object as heightLegendStyle.
     */
    public Overlay() {
        super();
        heightLegendStylePlot1 = heightLegendStyle;
        heightLegendStyle.getGrid().setVisible(false);
        columnLegendStyle.getGrid().setVisible(false);
        heightLegendStylePlot2 = new AxisStyle(heightLegendStyle);
        groupLegendStylePlot2 = new DiscreteColorLegendStyle();
        groupLegendStylePlot2.position = 3;
        groupLegendStylePlot2.visible = true;
        markerTypes = new Vector();
        zeroReflinePlot2 = new ReferenceLine();
    }

    /**
     * Same set-up as the default constructor, with the id passed on to Scatter.
     */
    public Overlay(String id) {
        super(id);
        heightLegendStylePlot1 = heightLegendStyle;
        heightLegendStyle.getGrid().setVisible(false);
        columnLegendStyle.getGrid().setVisible(false);
        heightLegendStylePlot2 = new AxisStyle(heightLegendStyle);
        markerTypes = new Vector();
        groupLegendStylePlot2 = new DiscreteColorLegendStyle();
        groupLegendStylePlot2.position = 3;
        groupLegendStylePlot2.visible = true;
        zeroReflinePlot2 = new ReferenceLine();
    }

    /**
     * Draws the row, column and both height axes. In 3D (depth 2) the quadrant comes from the
     * rotation: (rotation + dRot) wrapped into [0, 360) and divided by 90, so 200 degrees gives
     * quadrant 2 and -100 degrees gives 2.
     */
    protected void addAxes(Channel channel) {
        // Each axis is drawn only when its style's axisType is 1. axis3 is reused for the second
        // height axis, and y stays 0 for every axis.
        Axis axis1 = null, axis2 = null, axis3 = null;
        final boolean threeD = depth == 2;
        int quadrant = (int) ((((view.rotation + view.dRot) % 360.0 + 360.0) % 360.0) / 90.0);

        double y = 0;

        // Row axis
        if (rowLegendStyle.axisType == 1 &&
            (this.is3DScatterPlot() || this.isRiserChart())) {
            axis1 = new Axis();
            // In 3D quadrants 2 and 3 the row axis runs along the row origin; otherwise it stands
            // at the far right edge, xSize plus both paddings. It points into the scene, along
            // negative z, for the padded depth.
            double x = (threeD && quadrant >= 2) ?
                rowLegendStyle.getOrigin() : (xSize + 2.0 * xPadding);
            axis1.origin = new Vec3d(x, y, 0);
            axis1.endVector = new Vec3d(0.0, 0.0, -zSize - 2.0 * zPadding);

            axis1.color = rowLegendStyle.axisColor;
            axis1.addGeometry(channel);
        }

        // Column axis
        if (columnLegendStyle.axisType == 1) {
            axis2 = new Axis();
            double z;
            double x = columnLegendStyle.getOrigin();
            y = this.heightMapper instanceof ConstantMapper ? 0 : y;

            // z places the column axis at the front or back of the floor. In 3D with a combined
            // tilt that is not negative, quadrants 1 and 2 use the row origin and the others the
            // padded back edge, -zSize - 2 * zPadding. A negative tilt swaps that choice, and in
            // 2D the row origin is used.
            if (threeD && !(view.tilt + view.dTilt < 0)) {
                z = (quadrant == 1 || quadrant == 2) ?
                    rowLegendStyle.getOrigin() : (-zSize - 2.0 * zPadding);
            }
            else {
                z = (threeD && (quadrant == 1 || quadrant == 2)) ?
                    -zSize - 2.0 * zPadding : rowLegendStyle.getOrigin();
            }

            axis2.origin = new Vec3d(x, y, z);
            axis2.endVector = new Vec3d(xSize + 2.0 * xPadding, 0.0, 0.0);

            axis2.color = columnLegendStyle.axisColor;
            axis2.addGeometry(channel);
        }

        // Height Axis for plot1
        if (heightLegendStyle.axisType == 1) {
            axis3 = new Axis();

            double x;
            // The plot 1 height axis sits at the column origin in quadrants 0 and 1 and at the
            // padded right edge in quadrants 2 and 3; both tilt branches choose the same way. Its
            // z follows the same front and back rule as the column axis.
            if (threeD && view.tilt + view.dTilt < 0.0) {
                x = quadrant < 2 ? columnLegendStyle.getOrigin() :
                    xSize + 2.0 * xPadding;
            }
            else {
                x = quadrant < 2 ? columnLegendStyle.getOrigin() :
                    xSize + 2.0 * xPadding;
            }

            y = 0.0;
            double z;
            if (threeD && !(view.tilt + view.dTilt < 0)) {
                z = (threeD && (quadrant == 1 || quadrant == 2)) ?
                    rowLegendStyle.getOrigin() : -zSize - 2.0 * zPadding;
            }
            else {
                z = (threeD && (quadrant == 1 || quadrant == 2)) ?
                    -zSize - 2.0 * zPadding : rowLegendStyle.getOrigin();

            }
            axis3.origin = new Vec3d(x, y, z);
            axis3.endVector = new Vec3d(0.0, ySize + 2.0 * yPadding, 0.0);

            axis3.color = heightLegendStylePlot1.axisColor;
            axis3.addGeometry(channel);
        }

        // Height Axis for plot2
        if (heightLegendStylePlot2.axisType == 1 &&
            plot2DependentVariables.size() > 0) {
            axis3 = new Axis();

            double x;
            if (threeD && view.tilt + view.dTilt < 0.0) {
                x = quadrant < 2 ? xSize + 2.0 * xPadding :
                    columnLegendStyle.getOrigin();
            }
            else {
                x = quadrant < 2 ? xSize + 2.0 * xPadding :
                    columnLegendStyle.getOrigin();
            }

            y = 0.0;
            double z;
            if (threeD && !(view.tilt + view.dTilt < 0)) {
                z = (threeD && (quadrant == 1 || quadrant == 2)) ?
                    -zSize - 2.0 * zPadding : rowLegendStyle.getOrigin();
            }
            else {
                z = (threeD && (quadrant == 1 || quadrant == 2)) ?
                    rowLegendStyle.getOrigin() : -zSize - 2.0 * zPadding;

            }
            axis3.origin = new Vec3d(x, y, z);
            axis3.endVector = new Vec3d(0.0, ySize + 2.0 * yPadding, 0.0);

            axis3.color = heightLegendStylePlot2.axisColor;
            axis3.addGeometry(channel);
        }
    }

    // Add a column variable to the variable list.
    public void addColumnVariable(IndependentVariable variable,
                                  int plotUser) {
        // Both lists are created here even when only one is used, so later code can read the size
        // of either. The current column variable is reset to the first plot 1 column on every
        // call, so a plot 1 column must be added first: with the plot 1 list empty, variableAt(0)
        // throws ArrayIndexOutOfBoundsException.
        if (plot1IndependentVariables == null) {
            plot1IndependentVariables = new IndependentVariableList(this);
        }
        if (plot2IndependentVariables == null) {
            plot2IndependentVariables = new IndependentVariableList(this);
        }
        if (plotUser == PLOT1_HEIGHT_AXIS) {
            plot1IndependentVariables.addElement(variable);
        }
        else if (plotUser == PLOT2_HEIGHT_AXIS) {
            plot2IndependentVariables.addElement(variable);
        }
        columnVariable = plot1IndependentVariables.variableAt(0);
    }

    // Override method to deal with plot1 metadata and create the
    // DiscreteColorLegend.
    protected void addDiscreteColorLegend(Channel channel) {
        // Runs only when needPlotLegend is set, which buildObservationList does when plot 1 has
        // several series or a subgroup. It also reads the colours that addObservations stored in
        // mkclr, so it belongs after the build.
        if ((groupLegendStyle.visible) && (needPlotLegend)) {
            // With one series the legend lists subgroup values, so every interval of the plot 1
            // group mapper gets the first data shape. With several series it lists the series, one
            // shape each taken in order from dataShapes.
            if (plot1DependentVariables.size() <= 1) {
                int[] plotMarkerShapes =
                    new int[plot1GroupMapper.getIntervalCount()];
                // Set the Data Markers to the plot1 markers.
                for (int i = 0; i < plotMarkerShapes.length; i++) {
                    plotMarkerShapes[i] = dataShapes[0];
                }
                plot1MarkerMapper.setMappedShapes(plotMarkerShapes);
            }
            else {
                plot1MarkerMapper.setMappedShapes(dataShapes);
            }
            plot1MarkerMapper.setMappedJoinColors(dataLineColors);
            Vector colors;
            colors = new Vector();
            // Several series: every entry of mkclr is copied in order as the marker colours, plot
            // 2 entries included. One series: the plot 1 group mapper's own colours are used.
            if (plot1DependentVariables.size() > 1) {
                for (int i = 0; i < mkclr.length; i++) {
                    colors.addElement(mkclr[i]);
                }
            }
            else {
                colors = plot1GroupMapper.getMappedColors();
            }
            plot1MarkerMapper.setMappedColors(colors);

            String[] formattedValues;
            String[] values;
            // The legend is configured, sized and positioned only the first time. Later calls keep
            // its size and place and only refresh the scroll flag, draw it and update the reserved
            // space and shared height.
            if (groupLegend == null) {
                Vec3d sizeVector = new Vec3d();
                if (plot1DependentVariables.size() > 1) {
                    groupLegend = new DiscreteColorLegend2(plot1MarkerMapper);
                }
                else {
                    groupLegend = new DiscreteColorLegend2(plot1GroupMapper);
                }

                groupLegend.geomColor = groupLegendStyle.getGeomColor();
                if (groupLegendStyle.getBorderColor() != null)
                    groupLegend.borderColor =
                        (Color) groupLegendStyle.getBorderColor();
                groupLegend.fillColor = groupLegendStyle.getFillColor();
                String legendLabel;
                // A style label wins. Otherwise the label is PLOT, followed by the subgroup's user
                // label in parentheses when the plot has a single series, giving for example PLOT
                // (label); several series give plain PLOT.
                if (groupLegendStyle.getLabel() !=
                    null) {
                    legendLabel = (String)
                        groupLegendStyle.getLabel();
                }
                else {
                    String subgroupVarLabel = null;
                    if (plot1DependentVariables.size() > 1) {
                        subgroupVarLabel = "";
                    }
                    else {
                        subgroupVarLabel = new StringBuffer(" (").append
                                (plot1SubgroupVariable.getUserLabel())
                                .append(")").toString();
                    }
                    legendLabel = new StringBuffer("PLOT").append
                            (subgroupVarLabel).toString();
                }
                groupLegend.setLabel(legendLabel);
                groupLegend.setBorderVisible
                        (groupLegendStyle.isBorderVisible());
                groupLegend.valueStyle = groupLegendStyle.valueStyle;
                groupLegend.labelStyle = groupLegendStyle.labelStyle;

                groupLegend.valueStyle.majorJustify = "LEFT";
                groupLegend.valueStyle.minorJustify = "CENTER";
                groupLegend.labelStyle.setVisible(true);
                if (plot1DependentVariables.size() > 1) {
                    values = plot1MarkerMapper.getValueLabels();
                }
                else {
                    values = plot1GroupMapper.getValueLabels();
                }
                groupLegend.setValues(values);
                // Values are formatted through groupVariable, which is the plot 1 subgroup at this
                // point; a null result falls back to the raw value strings.
                formattedValues = dataUser.format(groupVariable, values);
                if (formattedValues == null) {
                    formattedValues = values;
                }
                groupLegend.formattedValues = formattedValues;
                if (plot1DependentVariables.size() > 1) {
                    groupLegend.setIntervals
                        (plot1MarkerMapper.getIntervalCount());
                }
                else {
                    groupLegend.setIntervals
                        (plot1GroupMapper.getIntervalCount());
                }
                groupLegend.defaultSize = groupLegendStyle.defaultSize;
                groupLegend.numColumns = groupLegendStyle.getAcross();
                groupLegend.userDefinedColumns = groupLegendStyle.userSetAcross;

                // One flag per series of both plots, true when the first join type stored for that
                // series is nonzero.
                boolean[] joins = new boolean[allJoins.length];

                for (int i = 0; i < allJoins.length; i++) {
                    if (((Integer) allJoins[i].elementAt(0)).intValue() != 0) {
                        joins[i] = true;
                    }
                    else {
                        joins[i] = false;
                    }
                }
                groupLegend.setJoins(joins);
                groupLegend.setSimpleGeometry(simpleGeometry);
                groupLegend.setLegendMarker(getMarkerType());
                groupLegend.setLegendJoin(getJoinType());
                groupLegend.setDepth(depth);
                groupLegend.setEdgeColor
                    (Visualization.DEFAULT_EDGE_COLOR);
                double heightDim, widthDim;
                // Default size: the estimated legend height, capped at maxLegendHeight after
                // adding legendHeightOffset when the graph is hidden, across the plot width less
                // the adjusted legend width. The plot height gains the difference: estimate 60,
                // offset 10 and cap 50 give heightDim 50 and ySizePixels plus 10. It also loses
                // one label line when the estimate tops 40 percent of the window height.
                if (groupLegendStyle.defaultSize) {
                    int legHeight = estimatedLegendHeight;
                    double maxHeight;
                    if (!showGraph) {
                        maxHeight = Math.min(estimatedLegendHeight +
                                             legendHeightOffset,
                                             maxLegendHeight);
                    }
                    else {
                        maxHeight = legHeight;
                    }
                    heightDim = maxHeight;
                    widthDim = xSizePixels - adjustedLegendWidth;

                    double additionalSpaceForMargins = 0;
                    if (estimatedLegendHeight > (int) (0.4 * height)) {
                        Toolkit tk = Toolkit.getDefaultToolkit();

                        FontMetrics fontMetrics =
                            tk.getFontMetrics
                            (groupLegendStyle.labelStyle.createFont());

                        additionalSpaceForMargins = fontMetrics.getHeight();
                    }
                    ySizePixels = (int) (ySizePixels + (legHeight - heightDim));
                    ySizePixels = (int)
                        (ySizePixels - additionalSpaceForMargins);
                }
                else {
                    // Custom size: the style's width and height are fractions of the window size.
                    widthDim = width * groupLegendStyle.width;
                    heightDim = height * groupLegendStyle.height;
                }
                // With both legends showing, each gets half the width and the height is scaled by
                // the rows its values need. Width 400 halves to 200; a widest value plus 1.33
                // W-widths of 50 fits 4 per row, so 10 values need ceil(2.5) = 3 rows and
                // heightDim triples.
                if (needPlot2Legend &&
                    (groupLegendStylePlot2.getVisible())) {
                    widthDim = widthDim / 2.0;
                    double preferredRowWidth =
                        groupLegend.findMaxValueLength(channel, false) +
                        1.33 * channel.glGetTextWidth("W");
                    double numberInRow = widthDim / preferredRowWidth;
                    heightDim = heightDim *
                        Math.ceil(groupLegend.formattedValues.length /
                                  numberInRow);
                }

                // Heights above 30 percent of the window are capped there and the style is
                // switched to scrolling, which persists on the style for later calls; a scrolling
                // legend then gives up a tenth of its width.
                if (heightDim > 0.3 * height) {
                    groupLegendStyle.setScrollableLegend(true);
                    heightDim = 0.3 * height;
                }

                if (groupLegendStyle.isScrollableLegend()) {
                    widthDim = 0.9 * widthDim;
                }
                // yLoc stacks the legend above the colour legends already placed
                // (yColorLegendSize), plus a 1 percent margin and the bottom margin, less the
                // blank space.
                double totalBottomMargin = 0.01 * height;
                double yLoc = yColorLegendSize + totalBottomMargin + bottomMargin +
                    heightDim - blankSpacePixels;

                // Side by side, both legends use a fixed band of 30 percent of the height and sit
                // one column-label line above it. height - (height - heightDim) reduces to
                // heightDim, so height 500 with a 12-pixel font gives yLoc 150 + 12 = 162.
                if (needPlot2Legend &&
                    (groupLegendStylePlot2.getVisible())) {
                    heightDim = 0.3 * height;
                    Toolkit tk = Toolkit.getDefaultToolkit();
                    FontMetrics fontMetrics =
                        tk.getFontMetrics(columnLegendStyle.
                                          getLabelStyle().
                                          createFont());
                    double legendHeightHeight = fontMetrics.getHeight();
                    yLoc = height - (height - heightDim) + legendHeightHeight;
                }

                groupLegend.setSize(new Vec3d(widthDim, heightDim, 1.0));

                double zLoc = 0.0;
                double xLoc;
                // Side by side, plot 1 is centred in the left half: width 800 and widthDim 200
                // give xLoc (400 - 200) / 2 = 100. Alone it is centred across the full width.
                if ((needPlot2Legend) &&
                    (groupLegendStylePlot2.getVisible())) {
                    xLoc = (width / 2 - widthDim) / 2.0;
                }
                else {
                    xLoc = (width - widthDim) / 2.0;
                }

                groupLegend.setPosition(groupLegendStyle.position,
                                        new Vec3d(widthDim, heightDim, widthDim),
                                        new Vec3d(xLoc, yLoc, zLoc));
            }
            groupLegend.setScrollableLegend
                (groupLegendStyle.isScrollableLegend());

            groupLegend.addLegend(channel, groupLegendStyle.visible);
            // Space is reserved here only when this legend is alone; with both legends drawn,
            // addDiscreteColorLegendPlot2 reserves it for the pair.
            if ((!needPlot2Legend) ||
                (!groupLegendStylePlot2.getVisible())) {
                if (groupLegendStyle.position == 3) {
                    yColorLegendSize += (groupLegend.
                                         vLegendOffset + blankSpacePixels);
                }
                else if (groupLegendStyle.position == 0) {
                    xColorLegendSize += (groupLegend.
                                         hLegendOffset + blankSpacePixels);
                }
            }

            // These shared fields are overwritten by addDiscreteColorLegendPlot2 when it draws its
            // legend as well.
            groupLegendScroll = groupLegend.isScrollable();
            groupLegendHeight = groupLegend.getBoundingBox(channel, true).height;

        }

    }

    protected void addDiscreteColorLegendPlot2(Channel channel) {
        // Height of the last label font measured while laying out the legend
        int labelFontHeight = 0;

        // Mirrors addDiscreteColorLegend for the plot 2 series and subgroup. groupMapper at this
        // point is the plot 2 mapper that buildObservationList built.
        if ((groupLegendStylePlot2.visible) && (needPlot2Legend)) {
            int[] plot2MarkerShapes;
            int counter = 0;
            // Set the Data Markers to the plot2 markers.
            if (plot2DependentVariables.size() > 1) {
                // Several series: the shapes after the plot 1 entries of dataShapes, so
                // plot2MarkerShapes overflows when dataShapes holds more entries than the series
                // of both plots. One series: the last data shape for every group interval, the
                // same shape that createMappers gives the plot 2 subgroup.
                plot2MarkerShapes = new int[plot2DependentVariables.size()];
                for (int i = plot1DependentVariables.size();
                     i < dataShapes.length; i++) {
                    plot2MarkerShapes[counter] = dataShapes[i];
                    counter++;
                }
                plot2MarkerMapper.setMappedShapes(plot2MarkerShapes);
            }
            else {
                plot2MarkerShapes = new
                    int[groupMapper.getIntervalCount()];
                for (int i = 0; i < plot2MarkerShapes.length; i++) {
                    plot2MarkerShapes[i] = dataShapes[dataShapes.length - 1];
                }
                plot2MarkerMapper.setMappedShapes(plot2MarkerShapes);
            }
            plot2MarkerMapper.setMappedJoinColors(dataLineColors);
            Vector colors;
            colors = new Vector();
            if (plot2DependentVariables.size() > 1) {
                // The colours of the plot 2 series are the mkclr entries after the plot 1 ones.
                for (int i = plot1DependentVariables.size(); i < mkclr.length; i++) {
                    colors.addElement(mkclr[i]);
                }
            }
            else {
                colors = groupMapper.getMappedColors();
            }
            plot2MarkerMapper.setMappedColors(colors);

            String[] values;
            String[] formattedValues;
            if (groupLegendPlot2 == null) {
                Vec3d sizeVector = new Vec3d();
                if (plot2DependentVariables.size() > 1) {
                    groupLegendPlot2 = new DiscreteColorLegend2(plot2MarkerMapper);
                }
                else {
                    groupLegendPlot2 = new DiscreteColorLegend2(groupMapper);

                }
                groupLegendPlot2.geomColor =
                    groupLegendStylePlot2.getGeomColor();
                if (groupLegendStylePlot2.getBorderColor() != null)
                    groupLegendPlot2.borderColor =
                        (Color) groupLegendStylePlot2.getBorderColor();
                groupLegendPlot2.fillColor = groupLegendStylePlot2.getFillColor();
                String legendLabel;
                if (groupLegendStylePlot2.getLabel() !=
                    null) {
                    legendLabel = (String)
                        groupLegendStylePlot2.getLabel();
                }
                else {
                    String subgroupVarLabel = null;
                    if (plot2DependentVariables.size() > 1) {
                        subgroupVarLabel = "";
                    }
                    else {
                        subgroupVarLabel = new StringBuffer(" (").append
                                (plot2SubgroupVariable.getUserLabel()).
                                append(")").toString();
                    }
                    // The default label is PLOT2, plus the plot 2 subgroup label in parentheses
                    // when plot 2 has a single series.
                    legendLabel = new StringBuffer("PLOT2").append
                            (subgroupVarLabel).toString();
                }
                groupLegendPlot2.setLabel(legendLabel);
                groupLegendPlot2.setBorderVisible
                        (groupLegendStyle.isBorderVisible());
                groupLegendPlot2.labelStyle.setVisible(true);
                groupLegendPlot2.valueStyle = groupLegendStylePlot2.valueStyle;
                groupLegendPlot2.labelStyle = groupLegendStylePlot2.labelStyle;

                groupLegendPlot2.valueStyle.majorJustify = "LEFT";
                groupLegendPlot2.valueStyle.minorJustify = "CENTER";
                if (plot2DependentVariables.size() > 1) {
                    values = plot2MarkerMapper.getValueLabels();
                }
                else {
                    values = groupMapper.getValueLabels();

                }
                groupLegendPlot2.setValues(values);
                // Values are formatted through the plot 2 subgroup variable, falling back to the
                // raw values on null.
                formattedValues = dataUser.format(plot2SubgroupVariable, values);
                if (formattedValues == null) {
                    formattedValues = values;
                }
                groupLegendPlot2.formattedValues = formattedValues;
                if (plot2DependentVariables.size() > 1) {
                    groupLegendPlot2.setIntervals
                        (plot2MarkerMapper.getIntervalCount());
                }
                else {
                    groupLegendPlot2.setIntervals
                        (groupMapper.getIntervalCount());
                }
                groupLegendPlot2.defaultSize = groupLegendStylePlot2.defaultSize;
                groupLegendPlot2.numColumns = groupLegendStylePlot2.getAcross();
                groupLegendPlot2.userDefinedColumns =
                    groupLegendStylePlot2.userSetAcross;

                boolean[] joins = new boolean[allJoins.length];

                for (int i = 0; i < allJoins.length; i++) {
                    if (((Integer) allJoins[i].elementAt(0)).
                        intValue() != 0) {
                        joins[i] = true;
                    }
                    else {
                        joins[i] = false;
                    }
                }
                groupLegendPlot2.setJoins(joins);
                groupLegendPlot2.setSimpleGeometry(simpleGeometry);
                groupLegendPlot2.setLegendMarker(getMarkerType());
                groupLegendPlot2.setLegendJoin(getJoinType());
                groupLegendPlot2.setDepth(depth);
                groupLegendPlot2.setEdgeColor
                    (Visualization.DEFAULT_EDGE_COLOR);

                double heightDim, widthDim;
                // Same default sizing as plot 1, but the plot height is changed only when the plot
                // 1 legend is neither needed nor visible, so the adjustment is not applied a
                // second time when both legends are drawn.
                if (groupLegendStylePlot2.defaultSize) {
                    int legHeight = estimatedLegendHeight;
                    double maxHeight;
                    if (!showGraph) {
                        maxHeight = Math.min(estimatedLegendHeight +
                                             legendHeightOffset,
                                             maxLegendHeight);
                    }
                    else {
                        maxHeight = legHeight;
                    }
                    heightDim = maxHeight;
                    widthDim = xSizePixels - adjustedLegendWidth;
                    double additionalSpaceForMargins = 0;
                    if (estimatedLegendHeight > (int) (0.4 * height)) {
                        Toolkit tk = Toolkit.getDefaultToolkit();
                        FontMetrics fontMetrics =
                            tk.getFontMetrics
                            (groupLegendStyle.labelStyle.createFont());
                        labelFontHeight = fontMetrics.getHeight();
                        additionalSpaceForMargins = labelFontHeight;
                    }
                    if ((!needPlotLegend) &&
                        (!groupLegendStyle.getVisible())) {
                        ySizePixels = (int) (ySizePixels + (legHeight - heightDim));
                        ySizePixels = (int)
                            (ySizePixels - additionalSpaceForMargins);
                    }
                }
                else {
                    widthDim = width * groupLegendStylePlot2.width;
                    heightDim = height * groupLegendStylePlot2.height;
                }

                // Half width and a row count taken from the raw values, as in
                // addDiscreteColorLegend.
                if (needPlotLegend &&
                    (groupLegendStyle.getVisible())) {
                    widthDim = widthDim / 2.0;
                    double preferredRowWidth =
                        groupLegendPlot2.findMaxValueLength(channel, false) +
                        1.33 * channel.glGetTextWidth("W");
                    double numberInRow = widthDim / preferredRowWidth;
                    heightDim = heightDim *
                        Math.ceil(groupLegendPlot2.values.length / numberInRow);
                }

                if (heightDim > 0.3 * height) {
                    groupLegendStylePlot2.setScrollableLegend(true);
                    heightDim = 0.3 * height;
                }

                if (groupLegendStylePlot2.isScrollableLegend()) {
                    widthDim = 0.9 * widthDim;
                }
                if (groupLegend != null) {
                    groupLegendPlot2.setSize(new Vec3d(widthDim, heightDim, 1.0));
                }
                else {
                    groupLegendPlot2.setSize(new Vec3d(widthDim, heightDim, 1.0));
                }

                double zLoc = 0.0;
                double xLoc;

                // Side by side, plot 2 is centred in the right half: width 800 and widthDim 200
                // give 400 + (400 - 200) / 2 = 500.
                if ((needPlotLegend) &&
                    (groupLegendStyle.getVisible())) {
                    xLoc = width/ 2 +
                        ((width / 2 - widthDim)) / 2.0;
                }
                else {
                    xLoc = (width - widthDim) / 2.0;
                }

                double totalBottomMargin = 0.01 * height;
                double yLoc = yColorLegendSize + totalBottomMargin + bottomMargin +
                    heightDim - blankSpacePixels;

                // The same 30 percent band and one-line offset as the plot 1 legend, so both
                // legends share a baseline.
                if (needPlotLegend &&
                    (groupLegendStyle.getVisible())) {
                    heightDim = 0.3 * height;
                    Toolkit tk = Toolkit.getDefaultToolkit();
                    FontMetrics fontMetrics =
                        tk.getFontMetrics(columnLegendStyle.
                                          getLabelStyle().
                                          createFont());
                    labelFontHeight = fontMetrics.getHeight();
                    yLoc = height - (height - heightDim) + labelFontHeight;
                }
                groupLegendPlot2.setPosition(groupLegendStylePlot2.position,
                                             new Vec3d(widthDim, heightDim, widthDim),
                                             new Vec3d(xLoc, yLoc, zLoc));
            }

            groupLegendPlot2.setScrollableLegend
                (groupLegendStylePlot2.isScrollableLegend());

            groupLegendPlot2.addLegend(channel, groupLegendStylePlot2.visible);

            // At position 3 with both legends visible, half the window height is reserved for the
            // pair; otherwise this legend's own vertical offset. Position 0 reserves width
            // instead.
            if (groupLegendStylePlot2.position == 3) {
                if ((needPlotLegend) &&
                    (groupLegendStyle.visible)) {
                    yColorLegendSize += (height * 0.5);
                }
                else {
                    yColorLegendSize += (groupLegendPlot2.vLegendOffset +
                                         blankSpacePixels);
                }
            }
            else if (groupLegendStylePlot2.position == 0) {
                xColorLegendSize += (groupLegendPlot2.hLegendOffset +
                                     blankSpacePixels);
            }

            // With the plot 1 legend drawn, the shared height is the taller of the two plus any
            // measured font height; otherwise it is this legend's height alone.
            groupLegendScroll = groupLegendPlot2.isScrollable();
            if ((groupLegend == null) || (!groupLegendStyle.getVisible())) {
                groupLegendHeight = groupLegendPlot2.getBoundingBox(channel, true).height;
            }
            else {
                groupLegendHeight =
                    Math.max(groupLegendPlot2.getBoundingBox(channel, true).height,
                             groupLegend.getBoundingBox(channel, true).height) +
                    labelFontHeight;
            }
        }
    }

    protected void addHeightLegends(Channel channel) {
        // Switches the current mapper, variable and style to plot 1 so heightLegendSetup, which
        // reads those inherited fields, builds the left axis. Plot 1 reserves width on the left
        // (xMinLegendSize) and plot 2 on the right (xMaxLegendSize).
        heightMapper = plot1HeightMapper;
        heightVariable = plot1DependentVariables.variableAt(0);
        heightLegendStyle = getHeightLegendStylePlot1();

        heightLegendSetup(channel, false);
        if (heightLegendStyle.getAxisType() != 0) {
            heightLegend.addLegend(channel, heightLegendStyle.grid.visible);
        }
        xMinLegendSize += heightLegend.hLegendOffset;
        yMaxLegendSize += heightLegend.vLegendOffset + this.verticalSpaceSize;

        plot1HeightLegend = heightLegend;
        plot1HeightLegend.label = plot1DependentVariables.variableAt(0).getLabel();

        // Plot 2 reuses the plot 1 label offset so both axis labels line up.
        double plotLegendLabelOffset = heightLegend.vLabelOffset;

        // Clearing heightLegend makes heightLegendSetup build a new legend for plot 2 instead of
        // reconfiguring the plot 1 one.
        heightLegend = null;

        if (isPlot2) {
            heightMapper = plot2HeightMapper;
            heightVariable = plot2DependentVariables.variableAt(0);
            heightLegendStyle = getHeightLegendStylePlot2();
            heightLegendSetup(channel, true);

            plot2HeightLegend = heightLegend;
            // The plot 2 axis starts at the right edge of the padded plot, raised by yPadding and
            // set back by the depth.
            plot2HeightLegend.origin = new Vec3d(xSize + xPadding * 2, yPadding, -zSize);
            plot2HeightLegend.vLabelOffset = plotLegendLabelOffset;
            String plot2YAxisLabel = heightLegendStylePlot2.getLabel();
            if (plot2YAxisLabel != null) {
                plot2HeightLegend.label = plot2YAxisLabel;
            }
            else {
                plot2HeightLegend.label = plot2DependentVariables.variableAt(0).getUserLabel();
            }
            // Text sizes come from the plot 1 legend so both axes render at the same size.
            if (plot2HeightLegend != null) {
                plot2HeightLegend.valueStyle.curSize = plot1HeightLegend.valueStyle.curSize;
                plot2HeightLegend.labelStyle.curSize = plot1HeightLegend.labelStyle.curSize;
            }
            if (heightLegendStyle.getAxisType() != 0) {
                heightLegend.addLegend(channel, heightLegendStyle.grid.visible);
            }

            xMaxLegendSize += heightLegend.hLegendOffset;
            // The vertical space reserved is the larger of the two axes' needs.
            yMaxLegendSize = Math.max(yMaxLegendSize, heightLegend.vLegendOffset + this.verticalSpaceSize);

        }

        // heightLegend is restored to the plot 1 legend; heightMapper, heightVariable and
        // heightLegendStyle stay on plot 2 when it was set up.
        heightLegend = plot1HeightLegend;

    }

    // Add a variable object to the variable list.
    public void addHeightVariable(DependentVariable variable,
                                  int plotUser) {

        // Duplicates within a plot are ignored, since Vector.contains compares with equals.
        // heightVariable is reset to the first plot 1 variable, so a plot 1 variable must come
        // first or variableAt(0) throws.
        if (plot1DependentVariables == null) {
            plot1DependentVariables = new DependentVariableList(this);
        }
        if (plot2DependentVariables == null) {
            plot2DependentVariables = new DependentVariableList(this);
        }
        if (plotUser == PLOT1_HEIGHT_AXIS) {
            if (!plot1DependentVariables.contains(variable)) {
                plot1DependentVariables.addElement(variable);
            }
        }
        else if (plotUser == PLOT2_HEIGHT_AXIS) {
            if (!plot2DependentVariables.contains(variable)) {
                plot2DependentVariables.addElement(variable);
            }
        }
        heightVariable = plot1DependentVariables.variableAt(0);

    }

    /**
     * Draws one series. The caller sets heightVariable, columnVariable, heightMapper,
     * heightLegendStyle, joinType or mapJoins, and arrayCounter first. It sizes the axes and
     * markers, optionally merges markers that land on the same pixel, places each observation
     * while collecting per-line point arrays, and then draws filled areas, joins, and the markers
     * again on top.
     */
    protected synchronized void addObservations(Channel channel,
                                                int plot) {

        Vector legendMarkers = new Vector();
        Vector[] lineVectors = null;
        // filledJoins marks which groups of this series are drawn as filled areas
        filledJoins = (boolean[]) visibleAreas.elementAt(arrayCounter);

        // A categorical column or row gets no padding on its axis; a continuous one is padded by
        // half of 1.2 marker sizes.
        boolean columnVariableIsContinuous = data.isContinuous(columnVariable);
        boolean rowIsContinuous = false;

        if (!isNoneVariable(rowVariable)) {
            if (data.isContinuous(rowVariable)) {
                rowIsContinuous = true;
            }
        }

        // Flat plots are drawn without depth testing.
        if (depth == 0) {
            channel.glDisable(4);
        }

        if (rowMapper instanceof TidyContinuousMapper) {
            ((TidyContinuousMapper) rowMapper).adjustMinMax();
        }
        // Determine the number of x and z intervals(i.e. points) to consider.
        if (columnVariableIsContinuous &&
            !((TidyContinuousMapper) columnMapper).isFixedIntervals()) {
            // A continuous column without fixed intervals gets 10 intervals; otherwise the
            // mapper's interval count is used. For example, 12 categories give xSize 12 and ySize
            // 12 times aspect.
            xSize = numColumns = 10;
        }
        else {
            xSize = numColumns = columnMapper.getIntervalCount();
        }
        ySize = aspect * xSize;
        zSize = numRows = rowMapper.getIntervalCount();

        // Scene units per pixel across the column axis, used below to turn the marker diameter
        // back into pixels for the angle step.
        double widthUnits = xSize / (double) xSizePixels;

        double heightUnits = ySize;
        if (heightMapper instanceof TidyContinuousMapper) {
            TidyContinuousMapper tmpMapper = (TidyContinuousMapper) heightMapper;
            heightUnits /= tmpMapper.getAdjustedIntervalCount();
        } else {
            heightUnits = 1.0;
        }

        double pixelSize; // diameter of the marker in scene units.

        double jsize; // Size of join lines.

        // true if user specified an absolute size
        if (absoluteSize) {
            // An absolute marker size is used as given. Otherwise the size is a fraction of the
            // window height, 4 percent by default, clamped to at least 2 pixels and at most the
            // plot height; height 500 gives 20 pixels.
            pixelSize = getMarkerActualSize(absoluteMarkerSize);
            jsize = absoluteJoinSize;
        }
        else {
            if (userSetMarkerSize) {

                /* convert the marker size from a fraction of the height to pixels */
                absoluteMarkerSize = (int) (markerSize * height);
            }
            else {
                absoluteMarkerSize = (int) (0.04 * height);
            }

            /* Validate the marker size. */
            absoluteMarkerSize = Math.min(Math.max(absoluteMarkerSize, 2),
                                          ySizePixels);


            pixelSize = getMarkerActualSize(absoluteMarkerSize);
            jsize = joinSize;
        }
        // Kept so that a group mapped to size -1 can return to the series size.
        int saveAbsoluteMarkerSize = absoluteMarkerSize;

        sizeScale = pixelSize;
        // The padding leaves room for 1.2 times the marker size so that
        // markers at the ends of the axes stay inside the plot.
        if (columnVariableIsContinuous) {
            // For example, a marker of 0.5 scene units pads 0.3 on each side.
            xPadding = (1.20 * pixelSize) / 2.0;

        }
        else {
            xPadding = 0.0;
        }
        yPadding = (1.20 * pixelSize) / 2.0;
        if (rowIsContinuous) {
            zPadding = 1.20 * pixelSize / 2.0;
        }
        else {
            zPadding = 0.0;
        }

        // Padding never shrinks below the values saved after a plot 1 bubble pass, so plot 2
        // markers share the same padded frame.
        if (xPadding < oldXPadding) {
            xPadding = oldXPadding;
        }
        if (yPadding < oldYPadding) {
            yPadding = oldYPadding;
        }
        if (zPadding < oldZPadding) {
            zPadding = oldZPadding;
        }
        if (isBubble) {
            generateBubbles();
        }
        if (rowIsContinuous) {
            if (columnVariableIsContinuous) {
                // Join direction follows which of row and column are continuous: both give 1, row
                // only 3, column only 2, and neither 0.
                joinDirection = 1;
            }
            else {
                joinDirection = 3;
            }
        }
        else {
            if (columnVariableIsContinuous) {
                joinDirection = 2;
            }
            else {
                joinDirection = 0;
            }
        }

        Color[] colors = null;
        Vec3d[][] lineObs = null;

        // get number of obvs and create an array to hold them
        int numObs = data.getRowCount();
        int[] observationDrawn = null;
        int groupVarUniqueObs = 0;

        // When the group variable has the same name as the column variable, the series is drawn as
        // a single line rather than one line per group.
        boolean colorAndGroupIsSame = false;
        if (!isNoneVariable(groupVariable) &&
            (groupVariable.getName() != null)) {
            if (groupVariable.getName().equals
                ((columnVariable).getName()))
                colorAndGroupIsSame = true;
        }

        int[] mapJoins = getMapJoins();
        if (menuJoin > -1) {
            joinType = menuJoin;
        }

        // If a group variable exists, and the variable isn't the same as the
        // column variable, there is one line per group value.
        if (!isNoneVariable(groupVariable) &&
            (colorAndGroupIsSame == false)) {
            int groupCount = groupMapper.getIntervalCount();

            // Column variable is continuous, set the number of unique obvs
            if (columnVariableIsContinuous) {
                groupVarUniqueObs = numObs;
            }
            else { // it is categorical
                groupVarUniqueObs =
                    data.getUniqueObservations(columnVariable,
                                               groupVariable);
            }
            observationDrawn = new int[groupCount];
            lineObs = new Vec3d[groupCount][];
            colors = new Color[groupCount];

            // Each group gets a point array sized for its join, where n is its value count (at
            // least 1). Types 3 and 4 (step right and step left in the switch below) need 2n - 1
            // slots, type 2 (step centre) 3n - 1, and others n; n = 5 gives 9 or 14 slots. The
            // drawing loop advances by the same strides and leaves null slots between points.
            for (int i = 0; i < groupCount; i++) {
                int valueCount = Math.max(1,
                                          data.getValueCount
                                          (groupVariable, groupMapper.
                                           getMappedValueString(i)));
                // With mapped joins the join type is chosen per group, cycling through mapJoins
                // with i % length.
                if ((this.mapJoins != null)) {
                    if ((mapJoins[i % (mapJoins.length)] == 4) ||
                        (mapJoins[i % (mapJoins.length)] == 3))
                        lineObs[i] = new Vec3d[(valueCount * 2) -
                                            1];
                    else if (mapJoins[i % (mapJoins.length)] == 2)
                        lineObs[i] = new Vec3d[(valueCount * 3) -
                                            1];
                    else
                        lineObs[i] = new Vec3d[valueCount];
                }
                else if ((joinType == 4) || (joinType == 3)) {
                    lineObs[i] = new Vec3d[(valueCount * 2) - 1];
                }

                else if (joinType == 2)
                    lineObs[i] = new Vec3d[(valueCount * 3) - 1];
                else
                    lineObs[i] = new Vec3d[valueCount];

            }
        }
        else if (is3DScatterPlot() &&
                 (!isNoneVariable(groupVariable) || !rowIsContinuous)) {
            // A 3D scatter without distinct group lines draws one line per group value or, with no
            // group, per row category. Each line is sized from the group's value count, or from
            // the unique column and row pairs; with statistic 0 every observation counts.
            int uniqueobs = 0;
            if (!isNoneVariable(groupVariable)) {
                groupVarUniqueObs = groupMapper.getIntervalCount();
                uniqueobs = data.getUniqueObservations(columnVariable,
                                                       groupVariable);
            }
            else {
                groupVarUniqueObs = rowMapper.getIntervalCount();
                uniqueobs = data.getUniqueObservations(columnVariable,
                                                       rowVariable);
            }

            if (heightVariable.statistic == 0) {
                uniqueobs = numObs;
            }

            observationDrawn = new int[groupVarUniqueObs];
            lineObs = new Vec3d[groupVarUniqueObs][];
            colors = new Color[groupVarUniqueObs];
            for (int i = 0; i < groupVarUniqueObs; i++) {
                int valueCount = uniqueobs;
                if (!isNoneVariable(groupVariable))
                    valueCount = data.getValueCount
                                          (groupVariable,
                                           groupMapper.
                                           getMappedValueString(i));
                if ((this.mapJoins != null) &&
                    !isNoneVariable(groupVariable)) {
                    if ((mapJoins[i % (mapJoins.length)] == 4) ||
                        (mapJoins[i % (mapJoins.length)] == 3))
                        lineObs[i] = new Vec3d[(valueCount * 2) - 1];
                    else if (mapJoins[i % (mapJoins.length)] == 2)
                        lineObs[i] = new Vec3d[(valueCount * 3) - 1];
                    else
                        lineObs[i] = new Vec3d[valueCount];
                }
                else if ((joinType == 4) || (joinType == 3)) {
                    lineObs[i] = new Vec3d[(valueCount * 2) - 1];
                }
                else if (joinType == 2)
                    lineObs[i] = new Vec3d[(valueCount * 3) - 1];
                else
                    lineObs[i] = new Vec3d[valueCount];
            }
        }
        else {
            // Otherwise all observations form one line, coloured by edgeColor or, failing that,
            // gray.
            observationDrawn = new int[1];
            lineObs = new Vec3d[1][];
            if ((this.mapJoins != null) &&
                !isNoneVariable(groupVariable)) {
                if ((mapJoins[0] == 4) || (mapJoins[0] == 3))
                    lineObs[0] = new Vec3d[(numObs * 2) - 1];
                else if (mapJoins[0] == 2)
                    lineObs[0] = new Vec3d[(numObs * 3) - 1];
                else
                    lineObs[0] = new Vec3d[numObs];
            }
            else if ((joinType == 4) || (joinType == 3)) {
                lineObs[0] = new Vec3d[numObs * 2 - 1];
            }
            else if (joinType == 2)
                lineObs[0] = new Vec3d[numObs * 3 - 1];
            else
                lineObs[0] = new Vec3d[numObs];

            colors = new Color[1];
            if (edgeColor != null) {
                colors[0] = edgeColor;
            }
            else {
                colors[0] = Color.gray;
            }
        }
        Vec3d point;

        // Index of the group (line) the current observation belongs to.
        int groupArrayIndex = 0;
        int unmapPolygonMode = channel.getPolygonMode();

        // With fewer than two observations no join can connect them, so any join other than 0 and
        // 5 (needle) falls back to 0.
        if ((numObs < 2) && (joinType != 0) &&
            (joinType != 5)) {
            joinType = 0;
        }
        // Angle step for round markers: the marker diameter in pixels over 4, rounded up to a
        // multiple of 4 and capped by resolution (18 for 0, 8 for 2, 12 otherwise). 30 pixels give
        // ceil(7.5) = 8, while 50 pixels give 13, rounded to 16 and capped at 12 by default.
        int angleIncrement = (int)Math.ceil(pixelSize / widthUnits / 4.0);
        angleIncrement =
            (((angleIncrement + 3) / 4)) * 4;

        switch (resolution) {
        case 0:
            angleIncrement = Math.min(angleIncrement, 18);
            break;
        case 2:
            angleIncrement = Math.min(angleIncrement, 8);
            break;
        default:
            angleIncrement = Math.min(angleIncrement, 12);
            break;
        }

        Hashtable markers = null;
        Hashtable h = null;
        boolean useHash = false;

        // Markers are only merged by screen position when no line joins them.
        if (!(((joinType == 1) ||
               (joinType == 4) ||
               (joinType == 3) ||
               (joinType == 2)) ||
              (this.mapJoins != null) && (!isNoneVariable(groupVariable)))) {

            // Merging also needs more than hashThresholdSize observations and statistic 0 on the
            // height variable.
            if ((numObs > hashThresholdSize) && (heightVariable.getStatistic() == 0)) {
                useHash = true;
            }
        }

        // Merge pass. Each placeable observation is projected to the screen and keyed by its whole
        // pixel position, such as "120 45". The first observation at a pixel creates an entry
        // [point, tag], and later ones add their tags to it. h maps the creator's column, height
        // and row strings to the same entry for the drawing loop.
        if (useHash == true) {
            markers = new Hashtable();
            h = new Hashtable();
            double scaledPt[] = new double[3];
            double oPt[] = new double[3];

            for (int i = 0; i < numObs; i++) {
                data.setRow(i);

                if (!isSkipObservation()) {

                    int markerLocationSubgroup;
                    if (!isNoneVariable(groupVariable) &&
                        (this.mapJoins != null)) {
                        if (data.isValueMissing(groupVariable)) {
                            markerLocationSubgroup =
                                groupMapper.getMappedJoin(missingSymbol);
                        }
                        else {
                            markerLocationSubgroup = groupMapper.
                                getMappedJoin(data.getString
                                              (groupVariable));
                        }
                    }
                    else {
                        markerLocationSubgroup = joinType;
                    }
                    boolean markerLocationColumn =
                        data.isValueMissing(heightVariable);
                    boolean markerLocationRow =
                        (data.isContinuous(columnVariable) &&
                         data.isValueMissing(columnVariable));

                    // An observation is kept when its height and its continuous column value are
                    // both present, or when missing values are skipped under a simple join.
                    if (!(markerLocationColumn || markerLocationRow) ||
                        (skipMissingValue &&
                         markerLocationSubgroup == 1)) {
                        String[] catTag = new String[11];

                        if (data.isValueMissing(rowVariable) &&
                            !data.isContinuous(rowVariable)) {
                            catTag[0] = missingSymbol;
                        }
                        else {
                            catTag[0] = data.getString(rowVariable);
                        }

                        if (data.isValueMissing(columnVariable) &&
                            !data.isContinuous(columnVariable)) {
                            catTag[1] = missingSymbol;
                        }
                        else {
                            catTag[1] = data.getString(columnVariable);
                        }

                        if (isNoneVariable(groupVariable)) {
                            if (isNoneVariable(markerColorVariable)) {
                                catTag[2] = data.
                                    getString(colorVariable);
                            }
                            else {
                                catTag[2] = data.
                                    getString(markerColorVariable);
                            }
                        }
                        else {
                            if (data.isValueMissing(groupVariable)) {
                                catTag[2] = missingSymbol;
                            }
                            else {
                                catTag[2] = data.getString
                                    (groupVariable);
                            }
                        }
                        catTag[3] = data.getString(heightVariable);
                        catTag[4] = heightVariable.getUserLabel();

                        // Slot 5 here holds the plot name; the drawing loop copies only slots 0 to
                        // 3 from this tag and writes its own slots 4 to 10.
                        if (heightMapper == plot1HeightMapper)
                            catTag[5] = "Plot 1";
                        else if (heightMapper == plot2HeightMapper)
                            catTag[5] = "Plot 2 axis";

                        Vec3d obs = new Vec3d();

                        if (data.isContinuous(columnVariable) &&
                            data.isValueMissing(columnVariable)) {
                            obs.x = Double.NaN;
                        }
                        else {
                            obs.x = columnMapper.getMappedValue
                                (catTag[1]) + xPadding;
                        }
                        if (data.isValueMissing(heightVariable)) {
                            obs.y = Double.NaN;
                        }
                        else {
                            obs.y = heightMapper.getMappedValue
                                (catTag[3]) + yPadding;
                        }
                        // A continuous row mapper without fixed intervals is stretched by its
                        // interval count over 10, so 20 intervals double the depth; depth runs
                        // along negative z.
                        if (rowMapper instanceof TidyContinuousMapper) {
                            double size = 1.0;
                            if (!((TidyContinuousMapper) rowMapper).
                                isFixedIntervals()) {
                                size = rowMapper.getIntervalCount() / 10.0;
                            }
                            obs.z = -rowMapper.getMappedValue(catTag[0]) *
                                size;

                        }
                        else {
                            obs.z = -rowMapper.getMappedValue(catTag[0]);
                        }

                        oPt[0] = obs.x;

                        // A missing height projects at y = 0 so the observation still gets a
                        // screen key.
                        if (new Double(obs.y).isNaN()) {
                            oPt[1] = 0.0D;
                        }
                        else {
                            oPt[1] = obs.y;
                        }
                        oPt[2] = obs.z;
                        channel.gluProject(oPt, scaledPt);
                        String key = new StringBuffer
                                (String.valueOf((int) scaledPt[0])).
                                append(" ").append
                                ((int) scaledPt[1]).toString();

                        Vector value = (Vector) markers.get(key);

                        if (value == null) {
                            value = new Vector();
                            value.addElement(obs);
                            value.addElement(catTag);
                            markers.put(key, value);
                            h.put(new StringBuffer
                                  (String.valueOf(catTag[1])).
                                  append(catTag[3]).append
                                  (catTag[0]).
                                  toString(), value);
                        }
                        else {
                            // An observation with a larger z takes over the shared point, and its
                            // tag goes to slot 1, ahead of the earlier ones.
                            if (((Vec3d) value.elementAt(0)).z <obs.z) {
                                value.setElementAt(obs, 0);
                                value.insertElementAt(catTag, 1);
                            }
                            else {
                                value.addElement(catTag);
                            }
                        }
                    }
                }
            }

            // Use simple geometry when the number of markers exceeds the
            // threshold.
            if (forceSimpleGeometry && (markers.size() >
                                        thresholdSize)) {
                // When merging, the geometry threshold counts distinct screen positions; otherwise
                // it counts all observations.
                simpleGeometry = true;
            }
        }
        else {
            if (forceSimpleGeometry && (numObs > thresholdSize)) {
                simpleGeometry = true;
            }
        }

        // if simple geometry is needed, use a filled disk in GeomNames (the
        // disks are depth culled)
        if (simpleGeometry) {
            channel.glPolygonMode(5);
        }
        // if there are variables mapping the join or marker
        // type, isMapping turns true
        boolean isMappingJoin = (this.mapJoins != null);
        // default value of join for the current group
        int currentJoin = joinType;
        // if there are variables mapping the join or marker
        // type, isMapping turns true
        boolean isMappingMarker = (mapShapes != null);
        // default value of marker for the current group
        int currentMarker = markerType;

        // Drawing pass. For each kept row it applies the group-mapped shape, join and size,
        // computes the point, pushes pick names, draws the marker, and then stores the point into
        // its line.
        for (int i = 0; i < numObs; i++) {
            data.setRow(i);
            // check the value along the Z axis
            if (rowLegendStyle.isFixedDataRange() &&
                data.isContinuous(rowVariable)) {
                // With a fixed data range on an axis, rows whose value falls outside [min, max]
                // are skipped, so 120 against a range of 0 to 100 is dropped; missing values pass
                // this check.
                if (!data.isValueMissing(rowVariable)) {
                    double targetValue = DoubleData.
                        valueOf(data.getString(rowVariable));
                    if (targetValue < rowLegendStyle.getDataMinValue() ||
                        targetValue > rowLegendStyle.getDataMaxValue()) {
                        continue;
                    }
                }
            }

            // check the value along the X axis
            if (columnLegendStyle.isFixedDataRange() &&
                data.isContinuous(columnVariable)) {
                if (!data.isValueMissing(columnVariable)) {
                    double targetValue = DoubleData.
                        valueOf(data.getString(columnVariable));
                    if (targetValue < columnLegendStyle.getDataMinValue() ||
                        targetValue > columnLegendStyle.getDataMaxValue()) {
                        continue;
                    }
                }
            }

            // check the value along the Y axis
            if (heightLegendStyle.isFixedDataRange()) {
                if (!data.isValueMissing(heightVariable)) {
                    double valueZ = DoubleData.valueOf
                        (data.getString(heightVariable));
                    if (valueZ < heightLegendStyle.getDataMinValue() ||
                        valueZ > heightLegendStyle.getDataMaxValue()) {
                        continue;
                    }
                }
            }

            if (isSkipObservation()) {
                continue; // silently ignore bad observation
            }

            if (!isNoneVariable(groupVariable)) {
                // A group-mapped shape is written into dataShapes[arrayCounter], so it becomes the
                // series shape for the following rows and for the legends. For a missing group
                // value the shape is looked up but not stored.
                if (isMappingMarker) {
                    // get the marker type of current obvs
                    int mappedShape;
                    if (data.isValueMissing(groupVariable)) {
                        mappedShape = groupMapper.getMappedShape
                            (missingSymbol);
                    }
                    else {
                        mappedShape = groupMapper.getMappedShape
                            (data.getString(groupVariable));
                        dataShapes[arrayCounter] = mappedShape;
                    }
                }
                if (isMappingJoin) {
                    // get the join type of current obvs
                    if (data.isValueMissing(groupVariable)) {
                        joinType = groupMapper.getMappedJoin(missingSymbol);
                    }
                    else {
                        joinType = groupMapper.getMappedJoin
                            (data.getString(groupVariable));
                    }
                    // Join codes outside 0 to 13 fall back to 0.
                    if ((joinType < 0) || (joinType > 13)) {
                        joinType = 0;
                    }
                }
                if (mapMarkerSizes != null) {
                    double mappedMarkerSize;
                    if (data.isValueMissing(groupVariable)) {
                        mappedMarkerSize = groupMapper.getMappedMarkerSize
                            (missingSymbol);
                    }
                    else {
                        mappedMarkerSize = groupMapper.getMappedMarkerSize
                            (data.getString(groupVariable));
                    }
                    // A mapped size of -1 restores the series size. Any other value is a fraction
                    // of the window height, clamped from 1 pixel up to the plot height, so 0.05
                    // with height 400 gives 20.
                    if (mappedMarkerSize == -1.0) {
                        absoluteMarkerSize = saveAbsoluteMarkerSize;
                    }
                    else {
                        absoluteMarkerSize = (int) (mappedMarkerSize * height);
                        absoluteMarkerSize = Math.min(Math.max(absoluteMarkerSize, 1),
                                                      ySizePixels);
                    }
                    pixelSize = getMarkerActualSize(absoluteMarkerSize);
                }
            }
            else if (!isNoneVariable(markerShapeVariable)) {
                markerShapeMapper.getMappedShape(data.getString
                                                 (markerShapeVariable));
            }
            int shape = dataShapes[arrayCounter];

            // Simple geometry draws every marker as shape 17 and keeps the real shape in
            // markerType.
            if (simpleGeometry) {
                markerType = shape;
                shape = 17;
            }

            // An observation is placed when its height and its continuous
            // column value are present, or when missing values are skipped
            // by a simple join.
            if (!data.isValueMissing(heightVariable) &&
                (!data.isContinuous(columnVariable) ||
                 !data.isValueMissing(columnVariable)) ||
                skipMissingValue && joinType == 1) {

                // catTag[0] - Z Axis (values of the rowVariable)
                // catTag[1] - X Axis (values of the columnVariable)
                // catTag[2] - Color (usually group data value)
                // catTag[3] - Y Axis value
                String[] catTag = new String[11];
                // addedNames counts the pick names pushed for this row, so all of them are popped
                // once the marker is drawn.
                int addedNames;
                if (useHash == true) {

                    // The key is built as in the merge pass, from the column, height and row
                    // strings with missing categories as missingSymbol. Only the row that created
                    // an entry finds it, and the entry is removed once drawn, so each merged
                    // marker is drawn once.
                    String hkey = new StringBuffer
                        (String.valueOf((data.isValueMissing(columnVariable) &&
                                         !data.isContinuous(columnVariable)) ?
                                        missingSymbol : data.
                                        getString(columnVariable))).
                        append
                        (data.getString(heightVariable)).append
                        ((data.isValueMissing(rowVariable) &&
                          !data.isContinuous(rowVariable)) ?
                         missingSymbol : data.getString
                         (rowVariable)).
                        toString();

                    if (!h.containsKey(hkey)) {
                        continue;
                    }

                    Vector value = (Vector) h.get(hkey);

                    // Tags after slot 1 belong to the other observations merged here and are
                    // pushed as extra names, so a pick on this marker reports all of them. An
                    // entry [point, tagA, tagB, tagC] gives addedNames 3: tagB and tagC now and
                    // the new tag later.
                    addedNames = value.size() - 1;
                    for (int count = 2; count <= addedNames; count++) {
                        channel.glPushName(value.elementAt(count));
                    }
                    // The drawn point is the entry's shared point, and the first tag supplies
                    // slots 0 to 3.
                    point = (Vec3d) value.elementAt(0);
                    String[] oldinfo = (String[]) value.elementAt(1);
                    catTag[0] = oldinfo[0];
                    catTag[1] = oldinfo[1];
                    catTag[2] = oldinfo[2];
                    catTag[3] = oldinfo[3];
                    catTag[8] = heightVariable.getUserLabel();
                    if (heightMapper == plot1HeightMapper)
                        catTag[9] = "Plot 1";
                    else if (heightMapper == plot2HeightMapper)
                        catTag[9] = "Plot 2";
                    catTag[10] = columnVariable.getUserLabel();
                    h.remove(hkey);
                }
                else {
                    addedNames = 1;
                    point = new Vec3d();
                    // A missing continuous column gives NaN x, while a missing category maps
                    // missingSymbol to its own slot.
                    if (data.isValueMissing(columnVariable)) {
                        if (data.isContinuous(columnVariable)) {
                            point.x = Double.NaN;
                        }
                        else {
                            point.x = columnMapper.getMappedValue(missingSymbol) + xPadding;
                        }
                    }
                    else {
                        point.x = columnMapper.getMappedValue(data.
                            getString(columnVariable)) + xPadding;
                    }
                    if (data.isValueMissing(heightVariable))
                        point.y = Double.NaN;
                    else
                        point.y = heightMapper.getMappedValue(data.
                            getString(heightVariable)) + yPadding;

                    if (rowMapper instanceof TidyContinuousMapper) {
                        double size = 1.0;
                        if (!((TidyContinuousMapper) rowMapper).
                            isFixedIntervals()) {
                            size = rowMapper.getIntervalCount() / 10.0;
                        }
                        point.z =
                            -rowMapper.getMappedValue(data.getString
                                                      (rowVariable)) * size;
                    }
                    else {
                        if (data.isValueMissing(rowVariable)) {
                            point.z = -rowMapper.getMappedValue(missingSymbol);
                        }
                        else {
                            point.z = -rowMapper.getMappedValue(data.getString
                                                                (rowVariable));
                        }
                    }

                    catTag = new String[11];

                    if (data.isValueMissing(rowVariable) &&
                        !data.isContinuous(rowVariable)) {
                        catTag[0] = missingSymbol;
                    }
                    else {
                        catTag[0] = data.getString(rowVariable);
                    }

                    if (data.isValueMissing(columnVariable) &&
                        !data.isContinuous(columnVariable)) {
                        catTag[1] = missingSymbol;
                    }
                    else {
                        catTag[1] = data.getString(columnVariable);
                    }

                    // Without a group, slot 2 holds the marker colour value or, when there is no
                    // marker colour variable, the shape number.
                    if (isNoneVariable(groupVariable)) {
                        if (isNoneVariable(markerColorVariable)) {
                            catTag[2] = String.valueOf(shape);
                        }
                        else {
                            catTag[2] = data.getString
                                (markerColorVariable);
                        }
                    }
                    else {

                        if (data.isValueMissing(groupVariable)) {
                            catTag[2] = missingSymbol;
                        }
                        else {
                            catTag[2] = data.getString
                                (groupVariable);
                        }
                    }

                    // catTag[3] stores the original string value of
                    // heightVariable; point.y stores the mapped value.
                    catTag[3] = data.getString(heightVariable);
                }

                // Depth is shifted back by the row padding on both paths.
                point.z -= zPadding;

                // Tag layout read by parseProbeInfo: 0 row, 1 column, 2 group or colour value, 3
                // height string, 4 a fixed marker, 5 to 7 the point with z moved forward half a
                // marker, 8 height label, 9 plot name, 10 column label.
                catTag[4] = "CTAG";
                catTag[5] = DoubleData.toString(point.x);
                catTag[6] = DoubleData.toString(point.y);
                catTag[7] = DoubleData.toString(point.z + 0.5 * pixelSize);
                catTag[8] = heightVariable.getUserLabel();
                if (heightMapper == plot1HeightMapper)
                    catTag[9] = "Plot 1";
                else if (heightMapper == plot2HeightMapper)
                    catTag[9] = "Plot 2";
                catTag[10] = columnVariable.getUserLabel();
                channel.glPushName(catTag);

                Color lineColor, joinLineColor;
                // Without a group, the colour key is the number read through groupVariable plus
                // twice the series counter, so 1 with counter 2 gives "5.0". The colour comes from
                // markerColors, then colorMapper, then groupMapper, or from markerColorMapper when
                // a marker colour variable is set.
                if (isNoneVariable(groupVariable)) {
                    String key;
                    double markerKey =
                        Double.valueOf(data.getString(groupVariable)).
                        doubleValue() + 2.0 * currentMarkerType;
                    key = new Double(markerKey).toString();

                    if (isNoneVariable(markerColorVariable)) {
                        if ((markerColors != null) &&
                            (markerColors[arrayCounter] != null)) {
                            lineColor = markerColors[arrayCounter];
                        }
                        else if (colorMapper != null) {
                            lineColor =
                                (Color) colorMapper.getMappedRGBColor(key);
                        }
                        else {
                            lineColor =
                                (Color) groupMapper.getMappedRGBColor(key);
                        }
                    }
                    else {
                        lineColor = (Color)
                                markerColorMapper.getMappedRGBColor(key);
                    }
                    // Join colour without a group: the first mapped join colour, then edgeColor,
                    // then gray. With a group the mapper supplies both colours, and the join falls
                    // back to the marker colour.
                    if ((mapJoinColors != null) &&
                        (mapJoinColors[0] != null)) {
                        joinLineColor = mapJoinColors[0];
                    }
                    else if (edgeColor != null) {
                        joinLineColor = edgeColor;
                    }
                    else {
                        joinLineColor = Color.gray;
                    }
                }
                else {
                    lineColor = (Color) groupMapper.getMappedRGBColor2
                            (data.getString(groupVariable));
                    joinLineColor = (Color) groupMapper.getMappedJoinColor2
                            (data.getString(groupVariable));
                    if (joinLineColor == null) {
                        joinLineColor = lineColor;
                    }
                }


                // The last marker colour of each series is kept for the legends.
                if (arrayCounter < mkclr.length) {
                    mkclr[arrayCounter] = lineColor;
                }

                // The marker is drawn only when the height, the continuous
                // column value and the bubble size are present.
                if (!data.isValueMissing(heightVariable) &&
                    (!data.isContinuous(columnVariable) ||
                     !data.isValueMissing(columnVariable)) &&
                    (!isBubble || !data.isValueMissing(sizeVariable))) {
                    channel.glColor(lineColor);
                    // Small markers are drawn without a distinct edge.
                    if (absoluteMarkerSize <= 3) {
                        // Markers of 3 pixels or less use their fill colour as the edge so the
                        // edge does not cover them.
                        channel.glEdgeColor(lineColor);
                    }
                    else {
                        channel.glEdgeColor(edgeColor);
                    }

                    double bVal = 0.0;
                    // Bubbles read the size variable's value and take the diameter from
                    // bubbleSizes, indexed by row, after which the point is shifted by
                    // offsetAxisForBubble. A negative size value selects polygon mode 2 instead of
                    // 4.
                    if (isBubble) {
                        forceSphere = true;
                        // This is a bubble plot, get the radius
                        bVal =
                            new Double(data.getString(sizeVariable)).
                            doubleValue();

                        pixelSize = bubbleSizes[i];
                        offsetAxisForBubble(point, pixelSize);
                    }

                    // Point labels are created on first use and show the size variable for
                    // bubbles, else the height variable.
                    if (LabelsVisible) {
                        if (pointLabels == null) {
                            pointLabels = new PointLabel(this);
                            pointLabels.setVariable(heightVariable);
                            pointLabels.setDataModel(data);
                        }
                        pointLabels.setColor(heightLegendStyle.getLabelStyle().getColor());

                        if (isBubble) {
                            pointLabels.setVariable(sizeVariable);
                        }
                        else {
                            pointLabels.setVariable(heightVariable);
                        }

                        pointLabels.drawPointLabel(channel, point, pixelSize);
                    }
                    if (bVal < 0) {
                        channel.glPolygonMode(2);
                    }
                    else {
                        channel.glPolygonMode(4);
                    }

                    channel.glColor(lineColor);

                    if (isBubble) {
                        channel.glEdgeColor(lineColor);
                    }
                    else {
                        channel.glEdgeColor(edgeColor);
                    }
                    // The marker is drawn now and recorded in legendMarkers with its group index,
                    // shape, point, colour, size and join size, so it can be drawn again over the
                    // joins.
                    addShape(channel, shape, point, pixelSize,
                             angleIncrement, unmapPolygonMode,
                             jsize);

                    // Store the current marker shape for later reference.
                    legendMarkers.addElement(new Object[] {
                                             new Integer(groupArrayIndex),
                                             new Integer(shape),
                                             point,
                                             lineColor,
                                             new Double(pixelSize),
                                             new Double(jsize)
                    });
                }
                while (addedNames > 0) {
                    channel.glPopName();
                    addedNames--;
                }

                // The line index is the group's mapped value, or the row's in a 3D scatter without
                // group, cast to int, so it must lie below the line array length. The line's join
                // colour is recorded at that index.
                if (!isNoneVariable(groupVariable) &&
                    colorAndGroupIsSame == false) {
                    if (data.isValueMissing(groupVariable)) {
                        groupArrayIndex = (int) groupMapper.getMappedValue(missingSymbol);
                    }
                    else {
                        groupArrayIndex = (int) groupMapper.getMappedValue(
                                      data.getString(groupVariable));
                    }
                    colors[groupArrayIndex] = joinLineColor;
                }
                else if (is3DScatterPlot() &&
                         (!isNoneVariable(groupVariable) || !rowIsContinuous)) {
                    if (!(isNoneVariable(groupVariable))) {
                        if (data.isValueMissing(groupVariable)) {
                            groupArrayIndex = (int) groupMapper.getMappedValue(missingSymbol);
                        }
                        else {
                            groupArrayIndex = (int) groupMapper.getMappedValue(
                                  data.getString(groupVariable));
                        }
                    }
                    else {
                        if (data.isValueMissing(rowVariable)) {
                            groupArrayIndex = (int) rowMapper.getMappedValue(missingSymbol);
                        }
                        else {
                            groupArrayIndex = (int) rowMapper.getMappedValue(
                                  data.getString(rowVariable));
                        }
                    }
                    colors[groupArrayIndex] = edgeColor;
                }
                else {
                    groupArrayIndex = 0;
                    colors[groupArrayIndex] = joinLineColor;
                }

                // lineObs holds the point at the stride position used for filled areas, and
                // lineVectors holds the same points in order for the Join objects.
                lineObs[groupArrayIndex][observationDrawn[groupArrayIndex]] = point;

                if (lineVectors == null) {
                    lineVectors = new Vector[colors.length];
                }
                if (lineVectors[groupArrayIndex] == null) {
                    lineVectors[groupArrayIndex] = new Vector();
                }
                lineVectors[groupArrayIndex].addElement(point);

                // Advance by the join's stride: 1 for simple, 3 for step centre, 2 for step right
                // or left. Other join types do not advance, so only the last point stays in
                // lineObs.
                switch (joinType) {
                case 1:
                    observationDrawn[groupArrayIndex] += 1;
                    break;
                case 2:
                    observationDrawn[groupArrayIndex] += 3;
                    break;
                case 3:
                case 4:
                    observationDrawn[groupArrayIndex] += 2;
                    break;
                default:
                    break;
                }
            }
        }


        // Restore the series join and marker types changed by per-group mapping, keeping a menu
        // override.
        if (isMappingJoin) {
            joinType = currentJoin;
        }
        if (menuJoin > -1) {
            joinType = menuJoin;
        }

        markerType = currentMarker;
        int firstJoin = (this.mapJoins == null) ? joinType : this.mapJoins[0];
        int firstMarker = (mapShapes == null) ? markerType : mapShapes[0];
        // When neither a join nor a marker is set for the first group, marker type 3 is used.
        if ((firstJoin == 0) &&
            (firstMarker == 0)) {
            markerType = 3;
        }

        // draw lines (joins) if a join is selected.
        if (lineObs != null) {
            // Lines are drawn when groups map their own joins or a join type is set. Capability 1
            // of the channel is off while they draw and is enabled again at the end.
            if ((this.mapJoins != null && !isNoneVariable(groupVariable)) ||
                (joinType != 0)) {

                channel.glDisable(1);

                // Simple joins ask for simple area geometry.
                boolean useSimpleGeom = false;
                if (joinType == 1) {
                    useSimpleGeom = true;
                }

                areaChart = false;
                int cjoin;

                // Filled areas are drawn first.

                for (int i = lineObs.length - 1; i >= 0; i--) {
                    // Fill pass, from the last line to the first. It skips join codes outside 1 to
                    // 13 and the needle code 5, and areas are added only for lines flagged in
                    // filledJoins.
                    if ((this.mapJoins != null &&
                         !isNoneVariable(groupVariable))) {
                        cjoin = this.mapJoins[i % (this.mapJoins.length)];
                    }
                    else {
                        cjoin = joinType;
                    }

                    if ((cjoin < 0) ||
                        (cjoin > 13) ||
                        (cjoin == 0) ||
                        (cjoin == 5)) {
                        continue;
                    }
                    Color color;

                    if (filledJoins == null) {
                        if ((fillColors != null) &&
                            (i < fillColors.length) &&
                            (fillColors[i] != null)) {
                            color = fillColors[i];
                        }
                        else {
                            continue;
                        }
                    }
                    else {
                        if ((i < filledJoins.length) && filledJoins[i]) {
                            if ((fillColors != null) &&
                                (i < fillColors.length) &&
                                (fillColors[i] != null)) {
                                color = fillColors[i];
                            }
                            else {
                                color = colors[i];
                            }
                        }
                        else {
                            continue;
                        }
                    }
                    Color fillColor;

                    // The area colour comes from the series' fill, which must be a Fill; when it
                    // is not null it wins over colorMapper and the group colours below.
                    fillColor = ((Fill)fillAreas[arrayCounter]).GetJavaForeColor();

                    Vec3d[][] vecList;

                    // processThickLine splits the line into segments; the true flag is passed only
                    // for simple joins with missing values both retained and skipped.
                    if (cjoin == 1 &&
                        (missingRetained) &&
                        (skipMissingValue)) {
                        vecList = processThickLine(lineObs[i], true);
                    }
                    else {
                        vecList = processThickLine(lineObs[i], false);
                    }

                    for (int j = 0; j < vecList.length; j++) {
                        int cjoin1;
                        if ((this.mapJoins != null && !isNoneVariable(groupVariable))) {
                            cjoin1 = this.mapJoins[i % (this.mapJoins.length)];
                        }
                        else {
                            cjoin1 = joinType;
                        }

                        // Step codes 11 to 13 never get areas.
                        if ((cjoin1 == 11) ||
                            (cjoin1 == 12) ||
                            (cjoin1 == 13)) {
                            continue;
                        }
                        if (!is3DScatterPlot()) {
                            channel.glDisable(4);
                        }
                        // using yPadding as a constant offset because it is
                        // half a marker size.
                        double ppdd = yPadding;
                        // Thick areas use a side margin of the marker size, at most 0.6; yPadding
                        // serves as the baseline offset.
                        double smargin = Math.min(pixelSize, 0.6);
                        if (is3DScatterPlot()) {
                            channel.glEdgeColor(fillColor);
                        }
                        // if we are using a fillColor then this is the
                        // color to draw the area.
                        if (fillColor != null) {
                            channel.glColor(fillColor);
                        }
                        else if (colorMapper != null) {
                            channel.glColor
                                (colorMapper.getMappedRGBColor(arrayCounter));
                            channel.glEdgeColor
                                (colorMapper.getMappedRGBColor(arrayCounter));

                        }
                        else {
                            channel.glColor((Color) groupMapper.
                                   getMappedColors().elementAt(i));
                            channel.glEdgeColor((Color) groupMapper.
                                   getMappedColors().elementAt(i));
                        }

                        // list of the non-null points of this segment
                        Vec3d[] tempObs = new Vec3d[vecList[j].length];
                        int count = 0;
                        for (int s = 0; s < vecList[j].length; s++) {
                            if (vecList[j][s] != null) {
                                tempObs[count++] = vecList[j][s];
                            }
                        }

                        // Flat 2D charts get plain areas, while depth or a 3D scatter gets thick
                        // areas. areaChart then suppresses the join of each filled line below.
                        if (filledJoins != null && filledJoins[i]) {
                            if (!is3DScatterPlot() &&
                                depth == 0) {
                                Shapes.addArea(channel, vecList[j], ppdd,
                                               useSimpleGeom);
                            }
                            else {
                                Shapes.addThickArea(channel, vecList[j], ppdd,
                                                    smargin, useSimpleGeom);
                            }
                            areaChart = true;
                        }
                    }
                }
                // joins are drawn once for the current series.

                for (int i = 0; i < lineObs.length; i++) {
                    // Join pass in line order, one Join object per line chosen by code. Codes 6 to
                    // 9 (regression and spline) are left out when depth is 2, and unknown codes
                    // draw nothing.
                    if ((this.mapJoins != null && !isNoneVariable(groupVariable))) {
                        cjoin = this.mapJoins[i % (this.mapJoins.length)];
                    }
                    else {
                        cjoin = joinType;
                    }

                    if ((cjoin < 0) ||
                        (cjoin > 13) ||
                        (cjoin == 0)) {
                        continue;
                    }


                    Join join = null;
                    switch (cjoin) {
                    case 1:
                        join = new SimpleJoin();
                        break;
                    case 2:
                        join = new StepCenterJoin();
                        break;
                    case 3:
                        join = new StepRightJoin();
                        break;
                    case 4:
                        join = new StepLeftJoin();
                        break;
                    case 5:
                        join = new NeedleJoin();
                        break;
                    case 6:
                        if (depth != 2) {
                            join = new RegressionLineJoin(1);
                        }
                        break;
                    case 7:
                        if (depth != 2) {
                            join = new RegressionLineJoin(2);
                        }
                        break;
                    case 8:
                        if (depth != 2) {
                            join = new RegressionLineJoin(3);
                        }
                        break;
                    case 9:
                        if (depth != 2) {
                            join = new SASSplineJoin();
                        }
                        break;
                    case 11:
                        join = new StepLeftNoJoin();
                        break;
                    case 12:
                        join = new StepRightNoJoin();
                        break;
                    case 13:
                        join = new StepCenterNoJoin();
                        break;
                    default:
                        break;
                    }

                    // areas have already been drawn, don't redraw them
                    if ((areaChart == true) &&
                        ((filledJoins != null) && filledJoins[i])) {
                        join = null;
                    }

                    channel.lineCapStyle(1);

                    // create the appropriate join and set the length
                    if (join != null) {
                        if ((lineVectors != null) && (lineVectors.length > 0)) {
                            // Needle: the base is needleEndValue, 0 unless the user set it, mapped
                            // through the current height mapper plus yPadding. A series past the
                            // plot 1 count turns on the plot 2 zero line and others the plot 1
                            // one. The needle takes needleColor or else the colour of the first
                            // recorded marker of this line, black if none.
                            if (cjoin == 5) {
                                if (!userDefinedNeedleEnd) {
                                    needleEndValue = 0.0;
                                }

                                ((NeedleJoin) join).setYOffset(0.0);
                                double needleEnd = needleEndValue;
                                ((NeedleJoin) join).
                                    setReferenceHeight
                                    (heightMapper.getMappedValue
                                     (String.valueOf(needleEnd)) + yPadding);
                                channel.glColor(heightLegendStyle.axisColor);
                                hasNeedlePlot = true;
                                double[] needleEndPoints = {
                                    needleEnd
                                };
                                if (currentMarkerType > plot1DependentVariables.size() - 1) {
                                    zeroReflinePlot2.getReferenceLineStyle().
                                        setShowReferenceLines(true);
                                    zeroReflinePlot2.getReferenceLineStyle().
                                        setDoubleValues(needleEndPoints);
                                    Color valueColor = Color.black;
                                    boolean valueColorAssigned = false;
                                    for (int k = 0; (!valueColorAssigned) &&
                                         (k < legendMarkers.size()); k++) {
                                        Object[] record =
                                            (Object[]) legendMarkers.
                                            elementAt(k);
                                        if (((Integer) record[0]).
                                            intValue() ==
                                            i) {
                                            Color c = (Color) record[3];
                                            valueColor = c;
                                            valueColorAssigned = true;
                                        }
                                    }
                                    if (needleColor == null) {
                                        join.setColor(valueColor); // needle join color
                                    }
                                    else {
                                        join.setColor(needleColor);
                                    }
                                }
                                else {
                                    zeroRefline.getReferenceLineStyle().
                                        setShowReferenceLines(true);
                                    zeroRefline.getReferenceLineStyle().
                                        setDoubleValues(needleEndPoints);
                                    Color valueColor = Color.black;
                                    boolean valueColorAssigned = false;
                                    for (int k = 0; (!valueColorAssigned) &&
                                         (k < legendMarkers.size()); k++) {
                                        Object[] record =
                                            (Object[]) legendMarkers.
                                            elementAt(k);
                                        if (((Integer) record[0]).
                                            intValue() ==
                                            i) {
                                            Color c = (Color) record[3];
                                            valueColor = c;
                                            valueColorAssigned = true;
                                        }
                                    }
                                    if (needleColor == null) {
                                        join.setColor(valueColor); // needle join color
                                    }
                                    else {
                                        join.setColor(needleColor);
                                    }
                                }
                            }
                            else {
                                // Other joins hide the plot 1 zero line unless a needle was drawn
                                // earlier in this build.
                                if (hasNeedlePlot == false) {
                                    zeroRefline.
                                        getReferenceLineStyle().
                                        setShowReferenceLines(false);
                                }
                            }

                            // Splines use the per-line sort order when one is given.
                            if (cjoin == 9) {
                                if ((!(splineSorts == null)) && (i < splineSorts.length)) {
                                    join.setSort(splineSorts[i]);
                                }
                            }
                            // initialize the join with a vector of points
                            join.init(lineVectors[i]);
                            // Join width comes from getJoinActualSize, and any joinSize other than
                            // 1.0 is flagged as user defined.
                            join.setLineWidth((float) getJoinActualSize());
                            if (joinSize != 1.0) {
                                join.setUserDefinedLineWidth(true);
                            }
                            // set the join clipping bounds
                            join.setBoundingBox(new Bbox
                                                ((float) 0, (float) 0,
                                                 (float) 0, (float) (xSize +
                                    2.0 * xPadding),
                                                 (float) (ySize +
                                                          2.0 * yPadding),
                                                 (float) (zSize +
                                                          2.0 * zPadding)));
                            // set the join color
                            if (cjoin != 5) {
                                // Colour for non-needle joins: the series line colour, then the
                                // series marker colour, then the line's recorded colour.
                                if ((dataLineColors != null) &&
                                    (dataLineColors[arrayCounter]
                                     != null)) {
                                    join.setColor(dataLineColors[arrayCounter]);
                                }
                                else if ((markerColors != null) &&
                                         (markerColors[arrayCounter] != null)) {
                                    join.setColor(markerColors
                                                  [arrayCounter]);
                                }
                                else {
                                    join.setColor(colors[i]);
                                }
                            }
                            join.draw(channel);
                        }
                    }
                    channel.glLineWidth(1.0f);
                    channel.lineCapStyle(0);
                    // Draw the markers over any joins
                    for (int j = 0; j < legendMarkers.size(); j++) {
                        // Every recorded marker of line i is drawn again after its join so markers
                        // sit over the line; the loop checks all records for each line.
                        channel.glEnable(1);
                        Object[] mkinfo = (Object[]) legendMarkers.
                            elementAt(j);
                        channel.glColor((Color) mkinfo[3]);
                        channel.glEdgeColor(edgeColor);
                        channel.glPolygonMode(4);
                        if (((Integer) mkinfo[0]).intValue() == i) {
                            addShape(channel, (Integer) mkinfo[1],
                                     (Vec3d) mkinfo[2],
                                     (Double) mkinfo[4], angleIncrement,
                                     unmapPolygonMode,
                                     (Double) mkinfo[5]);
                        }
                        channel.glDisable(1);
                    }
                }
                channel.glEnable(1);
            }
        }

        // Restore the polygon mode found on entry and the edge colour.
        channel.glPolygonMode(unmapPolygonMode);
        if (edgeColor != null) {
            channel.glEdgeColor(edgeColor);
        }
        // Depth sorting is kept only without simple geometry and with depth other than 0 and 1.
        this.depthSort =
            !simpleGeometry && depth != 0 && depth != 1;

    }

    public void addPlot1ReferenceLine(Double referenceLineValue,
                                      Line referenceLineMarker) {

        // Appends the value to the plot 1 lines by copying into an array one longer, so [10, 20]
        // plus 30 gives [10, 20, 30]. The given marker line's colour then replaces the colour of
        // all plot 1 reference lines.
        double[] doublevals = heightLegendStylePlot1.getReferenceLineStyle().
            getDoubleValues();
        int nr2set = doublevals == null ? 0 : doublevals.length;
        double[] newvals = new double[nr2set + 1];
        int k;
        for (k = 0; k < nr2set; k++) {
            newvals[k] = doublevals[k];
        }
        newvals[k] = referenceLineValue.doubleValue();
        heightLegendStylePlot1.getReferenceLineStyle().setDoubleValues(newvals);
        heightLegendStylePlot1.getReferenceLineStyle().
            setLineColor(referenceLineMarker.GetColor());
    }

    protected void addPlot2ColorLegends(Channel channel) {
        addDiscreteColorLegendPlot2(channel);
    }

    /**
     * Same as addPlot1ReferenceLine, for the plot 2 axis and its style.
     */
    public void addPlot2ReferenceLine(Double referenceLineValue,
                                      Line referenceLineMarker) {

        double[] doublevals = heightLegendStylePlot2.getReferenceLineStyle().
            getDoubleValues();
        int nr2set = doublevals == null ? 0 : doublevals.length;
        double[] newvals = new double[nr2set + 1];
        int k;
        for (k = 0; k < nr2set; k++) {
            newvals[k] = doublevals[k];
        }
        newvals[k] = referenceLineValue.doubleValue();
        heightLegendStylePlot2.getReferenceLineStyle().setDoubleValues(newvals);
        heightLegendStylePlot2.getReferenceLineStyle().
            setLineColor(referenceLineMarker.GetColor());

    }

    public void addPointLabel(PointLabel label, boolean pointLabelVisible,
                              int plot,
                              int pointLabelCount) {
        // The flag goes to index pointLabelCount while the label is appended, so calls must come
        // in series order from 0 for the two to line up. The flag arrays must already exist from
        // createPointLabelArrays.
        if (plot == PLOT1_HEIGHT_AXIS) {
            plot1PointLabels.addElement(label);
            plot1PointLabelsVisible[pointLabelCount] = pointLabelVisible;
        }
        else if (plot == PLOT2_HEIGHT_AXIS) {
            plot2PointLabels.addElement(label);
            plot2PointLabelsVisible[pointLabelCount] = pointLabelVisible;
        }
    }

    // Extended to only use Plot 1 values.
    protected void addXReferenceLines(Channel channel) {

        // Only drawn for 2D charts; riser charts and 3D scatters return at once.
        if (isRiserChart() || is3DScatterPlot()) {
                return;
            }

        double x = columnLegendStyle.getOrigin();
        double y = heightLegendStyle.getOrigin();
        double z = rowLegendStyle.getOrigin();


        ReferenceLineStyle refLineStyle =
            columnLegendStyle.getReferenceLineStyle();

        if ((refLineStyle != null) && refLineStyle.isShowReferenceLines()) {
            ReferenceLine refLineX =
                new ReferenceLine(columnMapper, refLineStyle);
            refLineX.lineDirection = 1;
            // Overlay extends Scatter, so numGroups is always 1 here.
            if (this instanceof Scatter) {
                refLineX.numGroups = 1;
            }
            else {
                refLineX.numGroups = numGroups;
            }
            refLineX.origin = new Vec3d(x, y, z);
            refLineX.endVector = new Vec3d(0.0, ySize + 2.0 * yPadding, -zSize);
            refLineX.paddingVector = new Vec3d(xPadding, 0.0, 0.0);

            refLineX.addGeometry(channel);

            // Label heights add to the vertical legend space, and the clip flag is taken from the
            // style.
            if (refLineStyle.isShowLabels()) {
                refLineX.addLabels(channel);
                yMaxLegendSize += refLineX.getMaxLabelHeight(channel);
            }
            this.clipXReferenceLine =
                refLineStyle.isClipReferenceLine();
        }
    }

    // Implemented to provide the Y-Axis reference lines.
    protected void addYReferenceLines(Channel channel) {
        // only 2D
        if (isRiserChart() || is3DScatterPlot()) {
            return;
        }

        // Each plot's lines use its own mapper and style origin, so values land on the matching
        // axis. Labels widen the right legend space, and the clip flag ends as the last style's.
        double x = columnLegendStyle.getOrigin();
        double y1 = heightLegendStylePlot1.getOrigin();
        double y2 = heightLegendStylePlot2.getOrigin();
        double z = rowLegendStyle.getOrigin();


        ReferenceLineStyle refLineStyle1 =
            heightLegendStylePlot1.
            getReferenceLineStyle();
        ReferenceLineStyle refLineStyle2 =
            heightLegendStylePlot2.getReferenceLineStyle();

        if ((refLineStyle1 != null) && refLineStyle1.isShowReferenceLines()) {
            ReferenceLine refLineY =
                new ReferenceLine(plot1HeightMapper, refLineStyle1);
            refLineY.lineDirection = 2;
            refLineY.numGroups = 1;
            refLineY.origin = new Vec3d(x, y1, z);
            refLineY.endVector = new Vec3d(xSize + 2.0 * xPadding, 0, -zSize);
            refLineY.paddingVector = new Vec3d(0, yPadding, 0);

            refLineY.addGeometry(channel);

            if (refLineStyle1.isShowLabels()) {
                refLineY.addLabels(channel);
                xMaxLegendSize += refLineY.getMaxLabelWidth(channel);
            }
            this.clipYReferenceLine = refLineStyle1.isClipReferenceLine();
        }
        // Plot 2 lines are drawn only after usePlot2Axis(true).
        if (isPlot2) {
            if ((refLineStyle2 != null) && refLineStyle2.isShowReferenceLines()) {
                ReferenceLine refLineY = new ReferenceLine(plot2HeightMapper, refLineStyle2);
                refLineY.lineDirection = 2;
                refLineY.numGroups = 1;
                refLineY.origin = new Vec3d(x, y2, z);
                refLineY.endVector = new Vec3d(xSize + 2.0 * xPadding, 0, -zSize);
                refLineY.paddingVector = new Vec3d(0, yPadding, 0);
                refLineY.addGeometry(channel);
                if (refLineStyle2.isShowLabels()) {
                    refLineY.addLabels(channel);
                    xMaxLegendSize += refLineY.getMaxLabelWidth(channel);
                }
                this.clipYReferenceLine = refLineStyle2.isClipReferenceLine();
            }
        }
        // Zero lines for needle joins both start at the plot 1 origin; the plot 2 one maps through
        // the plot 2 mapper and takes the plot 2 axis colour.
        if (zeroRefline.getReferenceLineStyle().isShowReferenceLines()) {
            ReferenceLine zeroReflineY = new ReferenceLine(plot1HeightMapper,
                zeroRefline.getReferenceLineStyle());

            zeroReflineY.lineDirection = 2;
            zeroReflineY.numGroups = 1;
            zeroReflineY.origin = new Vec3d(x, y1, z);
            zeroReflineY.endVector = new Vec3d(xSize + 2.0 * xPadding,
                                               0, -zSize);
            zeroReflineY.paddingVector = new Vec3d(0, yPadding, 0);
            zeroReflineY.getReferenceLineStyle().
                setLineColor(heightLegendStylePlot1.getAxisColor());
            zeroReflineY.addGeometry(channel);
        }
        if (zeroReflinePlot2.getReferenceLineStyle().isShowReferenceLines()) {
            ReferenceLine zeroReflineY = new ReferenceLine(plot2HeightMapper,
                zeroReflinePlot2.getReferenceLineStyle());

            zeroReflineY.lineDirection = 2;
            zeroReflineY.numGroups = 1;
            zeroReflineY.origin = new Vec3d(x, y1, z);
            zeroReflineY.endVector = new Vec3d(xSize + 2.0 * xPadding,
                                               0, -zSize);
            zeroReflineY.paddingVector = new Vec3d(0, yPadding, 0);
            zeroReflineY.getReferenceLineStyle().
                setLineColor(heightLegendStylePlot2.getAxisColor());
            zeroReflineY.addGeometry(channel);
        }

    }

    protected void assignHeightMapper() {
        data.setMissingRetained(missingRetained);
        double axisLength;
        // Axis length: for a categorical column, aspect times the count of unique column and
        // height pairs; for a continuous one, aspect times the fixed interval count or 10, so
        // aspect 0.75 gives 7.5.
        if (!data.isContinuous(columnVariable)) {
            axisLength = aspect * data.getUniqueObservations
                (columnVariable, heightVariable);
        }
        else {
            axisLength = columnLegendStyle.isFixedIntervals() ?
                columnLegendStyle.getIntervals() * aspect : 10.0 * aspect;
        }
        // Without a height variable only heightMapper is set, to a constant mapper, and the plot
        // mappers are left as they were.
        if (isNoneVariable(heightVariable)) {
            heightMapper = new ConstantMapper(1, axisLength);
        }
        else {

            // A date-time format on the height variable selects date mappers unless fixed
            // intervals are set. A reversed axis swaps the range ends, mapping data from
            // axisLength down to 0.
            SASFormat dtFormat = getDateTimeFormat(heightVariable);
            if (heightLegendStyle.isFixedIntervals()) {
                dtFormat = null;
            }
            if (dtFormat == null) {
                if (heightLegendStylePlot1.isReverseAxis()) {
                    plot1HeightMapper =
                        new TidyContinuousMapper(heightLegendStylePlot1.
                                                 getIntervals(),
                                                 axisLength, 0);
                }
                else {
                    plot1HeightMapper =
                        new TidyContinuousMapper(heightLegendStylePlot1.
                                                 getIntervals(), 0,
                                                 axisLength);
                }
                if (heightLegendStylePlot2.isReverseAxis()) {
                    plot2HeightMapper =
                        new TidyContinuousMapper(heightLegendStylePlot2.
                                                 getIntervals(),
                                                 axisLength, 0);
                }
                else {
                    plot2HeightMapper =
                        new TidyContinuousMapper(heightLegendStylePlot2.
                                                 getIntervals(), 0,
                                                 axisLength);
                }
            }
            else {
                if (heightLegendStylePlot1.isReverseAxis()) {
                    plot1HeightMapper =
                        new TidyDateMapper(heightLegendStylePlot1.getIntervals(),
                                           axisLength, 0);
                }
                else {
                    plot1HeightMapper =
                        new TidyDateMapper(heightLegendStylePlot1.getIntervals(),
                                           0, axisLength);
                }
                if (heightLegendStylePlot2.isReverseAxis()) {
                    plot2HeightMapper =
                        new TidyDateMapper(heightLegendStylePlot2.getIntervals(),
                                           axisLength, 0);
                }
                else {
                    plot2HeightMapper =
                        new TidyDateMapper(heightLegendStylePlot2.getIntervals(),
                                           0, axisLength);
                }
                ((TidyDateMapper) plot1HeightMapper).setFormat((SASFormat)
                    dtFormat);
                ((TidyDateMapper) plot2HeightMapper).setFormat((SASFormat)
                    dtFormat);
            }

            ((TidyContinuousMapper) plot1HeightMapper).
                setFixedIntervals
                (heightLegendStylePlot1.isFixedIntervals());
            ((TidyContinuousMapper) plot2HeightMapper).
                setFixedIntervals
                (heightLegendStylePlot2.isFixedIntervals());
            // Statistics 3 and 5 force integer tick values on the plot 1 mapper; otherwise its
            // style decides.
            DependentVariable depVar =
                plot1DependentVariables.variableAt(0);
            if ((depVar.statistic == 3) || (depVar.statistic == 5)) {
                ((TidyContinuousMapper) plot1HeightMapper).setIntegerValues(
                    true);
            }
            else {
                ((TidyContinuousMapper) plot1HeightMapper).setIntegerValues(
                    heightLegendStylePlot1.isIntegerValues());
            }
            //            Plot2
            depVar = plot1DependentVariables.variableAt(0);
            if ((depVar.statistic == 3) || (depVar.statistic == 5)) {
                ((TidyContinuousMapper) plot2HeightMapper).setIntegerValues(
                    true);
            }
            else {
                ((TidyContinuousMapper) plot2HeightMapper).setIntegerValues(
                    heightLegendStylePlot2.isIntegerValues());
            }
        }

        // The plot 1 mapper becomes current for the calls that follow.
        heightMapper = plot1HeightMapper; 
    }

    /**
     * Fresh, empty marker mappers. createMappers calls this, so each rebuild drops the series
     * labels, which initializeMappers then adds again.
     */
    protected void assignOverlayMarkerMapper() {
        plot1MarkerMapper = new DiscreteColorMarkerMapper();
        plot2MarkerMapper = new DiscreteColorMarkerMapper();
    }

    /**
     * Generates the geometries of both plots.
     */
    protected synchronized void buildObservationList(Channel channel) {
        // If this is a bubble plot, do bubble plot plot1 stuff.
        if (hasBubble) {
            // A previous build that ended a bubble pass set hasBubble, so bubbles are switched
            // back on for plot 1.
            isBubble = true;
        }
        // Needle state and the series counter start fresh for each build.
        hasNeedlePlot = false;
        currentMarkerType = 0;

        if (edgeColor == null) {
            channel.glPolygonMode(3);
        }
        else {
            channel.glPolygonMode(4);
        }

        heightMapper = plot1HeightMapper;
        // Display list 99 records every plot 1 series.
        channel.glNewList(99L);

        // mkclr is rebuilt with one slot per series of both plots.
        mkclr = new Color[plot1DependentVariables.size() + plot2DependentVariables.size()];
        heightLegendStyle = heightLegendStylePlot1;
        // Series are drawn last to first, so series 0 is recorded last.
        for (int i = plot1DependentVariables.size() - 1; i >= 0; i--) {
            heightVariable = (DependentVariable) plot1DependentVariables.
                             variableAt(i);
            columnVariable = (IndependentVariable) plot1IndependentVariables.
                               variableAt(i);
            // plot1PointLabelsVisible needs an entry for each plot 1 series; the label object is
            // used only when its flag is set.
            if (plot1PointLabelsVisible[i]) {
                LabelsVisible = true;
                pointLabels = (PointLabel) (plot1PointLabels.elementAt(i));
            }
            else {
                LabelsVisible = false;
                pointLabels = null;
            }
            validateVariables();
            // A single join type sets joinType, while several become mapJoins for per-group joins.
            Vector mapJoinsVector = allJoins[i];
            if (mapJoinsVector.size() != 1) {

                mapJoins = new int[mapJoinsVector.size()];
                for (int k = 0; k < mapJoinsVector.size(); k++) {
                    mapJoins[k] =
                        ((Integer) (mapJoinsVector.elementAt(k))).intValue();
                }
            }
            else {
                joinType =
                    ((Integer) (mapJoinsVector.elementAt(0))).intValue();
            }
            // arrayCounter selects this series' entries in the per-series arrays.
            arrayCounter = i;
            addObservations(channel, PLOT1_HEIGHT_AXIS);
            currentMarkerType++;
        }

        channel.glEndList();

        // Plot 2 uses its own subgroup: the plot 1 subgroup (saved with or without plot 2, as it
        // is restored below) and group mapper are saved, then the mappers are rebuilt. At this
        // point currentMarkerType equals the plot 1 series count, which makes createMappers give
        // the plot 2 subgroup the last data shape.
        plot1SubgroupVariable = groupVariable;
        if (plot2DependentVariables.size() > 0) {
            groupVariable = plot2SubgroupVariable;
            plot1GroupMapper = groupMapper;
            createMappers();
            initializeMappers();
            heightMapper = plot2HeightMapper;
        }

        channel.glNewList(98L);
        missingRetained = plot2MissingRetained;
        skipMissingValue = plot2SkipMissingValue;
        // After a plot 1 bubble pass, the paddings are saved as lower bounds for plot 2, bubbles
        // stop for plot 2, and hasBubble brings them back on the next build.
        if (isBubble) {
            oldXPadding = xPadding;
            oldYPadding = yPadding;
            oldZPadding = zPadding;
            isBubble = false;
            hasBubble = true;
        }

        heightLegendStyle = heightLegendStylePlot2;

        // Go through plot2 variables- if there isn't a subgroup, then this is
        // the same as the previous plot, otherwise it's all new subgroups.
        for (int i = plot2DependentVariables.size() - 1; i >= 0; i--) {
            heightVariable = (DependentVariable) plot2DependentVariables.
                             variableAt(i);
            columnVariable = (IndependentVariable) plot2IndependentVariables.
                               variableAt(i);
            if (plot2PointLabelsVisible[i]) {
                LabelsVisible = true;
                pointLabels = (PointLabel) (plot2PointLabels.elementAt(i));
            }
            else {
                LabelsVisible = false;
                pointLabels = null;
            }
            validateVariables();
            // Plot 2 join lists follow the plot 1 ones in allJoins, offset by the plot 1 column
            // count, while arrayCounter is offset by the plot 1 height count; the two counts must
            // match.
            Vector mapJoinsVector =
                allJoins[plot1IndependentVariables.size() + i];
            if (mapJoinsVector.size() != 1) {
                mapJoins = new int[mapJoinsVector.size()];
                for (int j = 0; j < mapJoinsVector.size(); j++) {
                    mapJoins[j] =
                        ((Integer) (mapJoinsVector.elementAt(j))).intValue();
                }
            }
            else {
                joinType =
                    ((Integer) (mapJoinsVector.elementAt(0))).intValue();
            }
            arrayCounter = plot1DependentVariables.size() + i;

            addObservations(channel, PLOT2_HEIGHT_AXIS);

            // Padding is raised to the saved bounds again after each plot 2 series.
            if (xPadding < oldXPadding) {
                xPadding = oldXPadding;
            }
            if (yPadding < oldYPadding) {
                yPadding = oldYPadding;
            }
            if (zPadding < oldZPadding) {
                zPadding = oldZPadding;
            }
            currentMarkerType++;
        }

        channel.glEndList();

        // List 3 replays plot 1 and then plot 2.
        channel.glNewList(3L);
        channel.glCallList(99L);
        channel.glCallList(98L);
        channel.glEndList();
        // groupVariable returns to the plot 1 subgroup, while groupMapper keeps the plot 2 mapper
        // when plot 2 has series.
        groupVariable = plot1SubgroupVariable;
        // A legend is needed for a plot with more than one series or with a subgroup.
        if (!((plot1DependentVariables.size() > 1) ||
              !isNoneVariable(plot1SubgroupVariable))) {
            needPlotLegend = false;
        }
        else {
            needPlotLegend = true;
        }
        if (!((plot2DependentVariables.size() > 1) ||
              !isNoneVariable(plot2SubgroupVariable))) {
            needPlot2Legend = false;
        }
        else {
            needPlot2Legend = true;
        }
        currentMarkerType = 0;
    }

    protected void createMappers() {

        super.createMappers();

        // Plot 2 series with a subgroup use the last data shape.
        if (currentMarkerType >= plot1DependentVariables.size() &&
            !isNoneVariable(groupVariable)) {
            // currentMarkerType is at or past the plot 1 count only during a build, after the plot
            // 1 series; a plot 2 subgroup then gets a mapper whose single shape is the last data
            // shape.
            int[] s = new int[1];
            s[0] = dataShapes[dataShapes.length - 1];
            groupMapper =
                new SortedDiscreteColorMarkerMapper(s, mapMarkerSizes,
                                                    mapJoins,
                                                    mapJoinColors);
        }

        assignOverlayMarkerMapper();
    }

    /**
     * Replaces both plots' labels and flags with empty ones of the given sizes; it must run before
     * addPointLabel.
     */
    public void createPointLabelArrays(int plot1count, int plot2count) {
        plot1PointLabels = new Vector(plot1count);
        plot2PointLabels = new Vector(plot2count);

        plot1PointLabelsVisible = new boolean[plot1count];
        plot2PointLabelsVisible = new boolean[plot2count];
    }

    /**
     * Largest maximum over the listed variables' data columns; an empty list returns the starting
     * value.
     */
    private double findMaxHeight(DependentVariableList depVars) {
        double maxValue = Double.MIN_VALUE;
        for (int i = 0; i < depVars.size(); i++) {
            Variable depVar = depVars.variableAt(i);
            double varMaxValue = data.getMaxValue(depVar.getIndex());
            if (varMaxValue > maxValue) {
                maxValue = varMaxValue;
            }
        }
        return maxValue;
    }

    /**
     * Smallest minimum over the listed variables' data columns; an empty list returns
     * Double.MAX_VALUE.
     */
    private double findMinHeight(DependentVariableList depVars) {
        double minValue = Double.MAX_VALUE;
        for (int i = 0; i < depVars.size(); i++) {
            Variable depVar = depVars.variableAt(i);
            double varMinValue = data.getMinValue(depVar.getIndex());
            if (varMinValue < minValue) {
                minValue = varMinValue;
            }
        }
        return minValue;
    }

    /**
     * Returns null for an unknown plot or for an absent or empty list; an index past the end
     * throws from Vector.elementAt.
     */
    public IndependentVariable getColumnVariable(int plot, int index) {
        if (plot == PLOT1_HEIGHT_AXIS) {
            if ((plot1IndependentVariables == null) ||
                (plot1IndependentVariables.size() < 1)) {
                return null;
            }
            else {
                return (IndependentVariable) plot1IndependentVariables.
                    variableAt(index);
            }
        }
        else if (plot == PLOT2_HEIGHT_AXIS) {
            if ((plot2IndependentVariables == null) ||
                (plot2IndependentVariables.size() < 1)) {
                return null;
            }
            else {
                return (IndependentVariable) plot2IndependentVariables.
                    variableAt(index);
            }

        }
        return null;
    }

    public DiscreteColorLegendStyle getGroupLegendStylePlot2() {
        return groupLegendStylePlot2;
    }

    public AxisStyle getHeightLegendStylePlot1() {
        return heightLegendStylePlot1;
    }

    public AxisStyle getHeightLegendStylePlot2() {
        return heightLegendStylePlot2;
    }

    // Return the i-th variable.
    public DependentVariable getHeightVariable(int plot, int index) {
        if (plot == PLOT1_HEIGHT_AXIS) {
            if ((plot1DependentVariables == null) ||
                (plot1DependentVariables.size() < 1)) {
                return null;
            }
            else {
                return (DependentVariable) plot1DependentVariables.
                    variableAt(index);
            }
        }
        else if (plot == PLOT2_HEIGHT_AXIS) {
            if ((plot2DependentVariables == null) ||
                (plot2DependentVariables.size() < 1)) {
                return null;
            }
            else {
                return (DependentVariable) plot2DependentVariables.
                    variableAt(index);
            }
        }
        return null;
    }

    /**
     * Returns the first data shape once setDataShapes has been called, else the inherited
     * markerType.
     */
    public int getMarkerType() {

        if (dataShapes != null) {
            return dataShapes[0];
        }

        else {
            return markerType;
        }

    }

    protected void heightLegendSetup(Channel channel, boolean forPlot2) {
        heightMapper.getMappedValue(DoubleData.toString(heightLegendStyle.getOrigin()));
        // A null heightLegend means a new legend is created and fully styled; an existing one
        // keeps its styling and only has its geometry and offsets updated.
        boolean newLegend = heightLegend == null;
        // In 3D the axis is an ExtWireLegend laid along the floor edges and chosen by the quadrant
        // of the view rotation. For example, -100 degrees becomes 260, quadrant 2, with labels
        // right-justified.
        if (depth == 2) {
            ExtWireLegend extHeightLegend = null;
            if (newLegend) {
                extHeightLegend = new ExtWireLegend(heightMapper);
                heightLegend = extHeightLegend;
                heightLegend.valueStyle = heightLegendStyle.valueStyle;
                heightLegend.labelStyle = heightLegendStyle.labelStyle;
                extHeightLegend.valueAlongX = false;
            }
            else {
                extHeightLegend = (ExtWireLegend) heightLegend;
            }
            extHeightLegend.viewMode = viewFlag;
            extHeightLegend.labelPosition = 2;

            double phi = (view.rotation + view.dRot) % 360.0;
            if (phi < 0) {
                phi += 360.0;
            }
            int q = (int) Math.floor(phi / 90.0);

            if (q < 2) {
                extHeightLegend.labelStyle.setJustify("LEFT", "BOTTOM");
            }
            else {
                extHeightLegend.labelStyle.setJustify("RIGHT", "BOTTOM");
            }
            double xsz = xSize + 2 * xPadding;
            double zsz = zSize + 2 * zPadding;
            // Each quadrant puts the origin at the near or far x end and runs the mid and end
            // vectors along the two floor edges, with the tick direction and value justification
            // set per case.
            switch (q) {
            case 1:
                extHeightLegend.origin = new Vec3d(xsz, yPadding, 0);
                extHeightLegend.midVector = new Vec3d(-xsz, 0, 0);
                extHeightLegend.endVector = new Vec3d(0, 0, -zsz);
                extHeightLegend.tickDir = 2;
                extHeightLegend.valueStyle.setJustify("RIGHT", "CENTER");
                break;
            case 2:
                extHeightLegend.origin = new Vec3d(0, yPadding, 0);
                extHeightLegend.midVector = new Vec3d(xsz, 0, 0);
                extHeightLegend.endVector = new Vec3d(0, 0, -zsz);
                extHeightLegend.tickDir = 3;
                extHeightLegend.valueStyle.setJustify("LEFT", "CENTER");
                break;
            case 3:
                extHeightLegend.origin = new Vec3d(xsz, yPadding, 0);
                extHeightLegend.midVector = new Vec3d(0, 0, -zsz);
                extHeightLegend.endVector = new Vec3d(-xsz, 0, 0);
                extHeightLegend.tickDir = 3;
                extHeightLegend.valueStyle.setJustify("LEFT", "CENTER");
                break;
            default:
                extHeightLegend.origin = new Vec3d(0, yPadding, 0);
                extHeightLegend.midVector = new Vec3d(0, 0, -zsz);
                extHeightLegend.endVector = new Vec3d(xsz, 0, 0);
                extHeightLegend.tickDir = 2;
                extHeightLegend.valueStyle.setJustify("RIGHT", "CENTER");
                break;
            }

        }
        else {
            // In 2D plot 2 uses WireLegendPlot2 and plot 1 WireLegend; both start at the left edge
            // at the row origin, raised by yPadding.
            if (newLegend) {
                if (forPlot2) {
                    heightLegend = new WireLegendPlot2(heightMapper);
                }
                else {
                    heightLegend = new WireLegend(heightMapper);
                }
                heightLegend.valueStyle = heightLegendStyle.valueStyle;
                heightLegend.labelStyle = heightLegendStyle.labelStyle;
                heightLegend.origin =
                    new Vec3d(0, yPadding, rowLegendStyle.getOrigin());
                heightLegend.endVector = new Vec3d(xSize + 2 * xPadding, 0, 0);
                heightLegend.valueStyle.setJustify("RIGHT", "CENTER");
                heightLegend.labelStyle.setJustify("RIGHT", "BOTTOM");
                heightLegend.labelPosition = 2;
                heightLegend.isReverseAxis = heightLegendStyle.reverseAxis;

            }
        }
        if (newLegend) {
            Color c = heightLegendStyle.grid.color;
            heightLegend.geomColor = c;
            heightLegend.setMajorTickColor(heightLegendStyle.getMajorTickColor());
            heightLegend.setMinorTickColor(heightLegendStyle.getMinorTickColor());
            heightLegend.hideTickMark =
                (!heightLegendStyle.isMajorTicksVisible());
            heightLegend.hideMinorTickMark =
                (!heightLegendStyle.isMinorTicksVisible());
            heightLegend.labelVisible =
                heightLegendStyle.isLabelVisible();
            heightLegend.valuesVisible =
                heightLegendStyle.isValuesVisible();
            // The label comes from the style, else the data's display label. Values are formatted,
            // falling back to the raw labels on null.
            heightLegend.intervals = heightMapper.getIntervalCount();
            heightLegend.minorIntervals = heightLegendStyle.minorIntervals;
            if (heightLegendStyle.getLabel() != null) {
                heightLegend.label = (String) heightLegendStyle.getLabel();
            }
            else {
                heightLegend.label = data.getDisplayLabel(heightVariable);
            }
            heightLegend.continuous = true;
            heightLegend.distortX = distortX;
            String[] rawValues = heightMapper.getValueLabels();
            dataUser.format(heightVariable, rawValues);
            String[] formattedValues = dataUser.format
                (heightVariable, rawValues);
            heightLegend.values = rawValues;
            if (formattedValues == null) {
                heightLegend.formattedValues = rawValues;
            }
            else {
                heightLegend.formattedValues = formattedValues;
            }
        }

        // Tick spacing is ySize over the interval count, so ySize 7.5 with 5 intervals gives 1.5;
        // a date mapper supplies its own uneven steps instead.
        Vec3d heightVector = new Vec3d(0.0, ySize / heightMapper.getIntervalCount(), 0.0);

        heightLegend.incrementVector = heightVector;

        if (heightMapper instanceof TidyDateMapper) {
            Vec3d y = new Vec3d(0.0, ySize, 0.0);
            Vec3d[] vecs = ((TidyDateMapper) heightMapper).getIncVecList(y);
            heightLegend.setIncVecList(vecs);
            heightLegend.setUniform(false);
        }

        // more drawing stuff
        if (depth != 0) {
            // In 3D the legend gets the padded box size.
            heightLegend.threeDAxis = true;
            heightLegend.xSize = xSize + 2 * xPadding;
            heightLegend.ySize = ySize + 2 * yPadding;
            heightLegend.zSize = zSize + 2 * zPadding;
        }

        // The label sits above the legend space already used.
        heightLegend.vLabelOffset = yMaxLegendSize + yPadding;
    }

    /**
     * Adds the row, column, group, color and marker values of all
     * observations to their mappers, including the fixed data ranges.
     */
    private void initializeDefaultMappers() {
        // The two branches differ in group handling. Without a group, colour values go to
        // colorMapper. With a group, group values (missing ones as missingSymbol) go to
        // groupMapper and numGroups is set, and row values are added as read.
        int noObs = data.getRowCount();

        if (isNoneVariable(groupVariable)) {
            // first pass to add values
            for (int i = 0; i < noObs; i++) {
                data.setRow(i);

                if (isSkipObservation()) {
                    continue; // silently ignore bad observation
                }

                // add the value to mapper
                if (!rowLegendStyle.isFixedDataRange() ||
                    !data.isContinuous(rowVariable)) {
                    if (data.isValueMissing(rowVariable)) {
                        rowMapper.addValue(missingSymbol);
                    }
                    else {
                        rowMapper.addValue(data.getString(rowVariable));
                    }
                }

                // Column values are added when the range is not fixed and the value is present; a
                // categorical column always adds its value, with a missing category entering as
                // missingSymbol.
                if ((!columnLegendStyle.isFixedDataRange() &&
                     !data.isValueMissing(columnVariable)) ||
                    !data.isContinuous(columnVariable)) {
                    if (data.isValueMissing(columnVariable)) {
                        columnMapper.addValue(missingSymbol);
                    }
                    else {
                        columnMapper.addValue
                            (data.getString(columnVariable));
                    }
                }

                colorMapper.addValue
                    (data.getString(colorVariable));

                if (!isNoneVariable(markerColorVariable)) {
                    markerColorMapper.addValue(data.
                                               getString(markerColorVariable));
                }
                if (!isNoneVariable(markerShapeVariable)) {
                    markerShapeMapper.addValue(data.getString
                                               (markerShapeVariable));
                }

            }

            // add the fixed data range or zero
            if (rowLegendStyle.isFixedDataRange() &&
                data.isContinuous(rowVariable)) {
                // A fixed range on a continuous axis adds its two end values so the mapper spans
                // them. Otherwise ticksBeginAtZero adds 0 when the style's minimum is not
                // negative.
                rowMapper.addValue(DoubleData.toString
                                   (rowLegendStyle. getDataMinValue()));
                rowMapper.addValue
                    (DoubleData.toString(rowLegendStyle.
                                         getDataMaxValue()));
            }
            else if ((data.isContinuous(rowVariable) &&
                      rowLegendStyle.ticksBeginAtZero)) {
                if (rowLegendStyle.getDataMinValue() >= 0) {
                    rowMapper.addValue(DoubleData.toString(0.0));
                }
            }
            if (columnLegendStyle.isFixedDataRange() &&
                data.isContinuous(columnVariable)) {
                columnMapper.addValue(DoubleData.toString
                                      (columnLegendStyle.
                                       getDataMinValue()));
                columnMapper.addValue(DoubleData.toString
                                      (columnLegendStyle.
                                       getDataMaxValue()));
            }
            else if (data.isContinuous(columnVariable) &&
                     columnLegendStyle.ticksBeginAtZero) {
                if (columnLegendStyle.getDataMinValue() >= 0) {
                    columnMapper.addValue(DoubleData.toString(0.0));
                }
            }

        }
        else {
            for (int i = 0; i < noObs; i++) {
                data.setRow(i);

                if (isSkipObservation()) {
                    continue; // silently ignore bad observation
                }

                // add the value to mapper
                if (!rowLegendStyle.isFixedDataRange() ||
                    !data.isContinuous(rowVariable)) {
                    rowMapper.addValue(data.getString(rowVariable));
                }

                if ((!columnLegendStyle.isFixedDataRange() &&
                     !data.isValueMissing(columnVariable)) ||
                    !data.isContinuous(columnVariable)) {
                    if (data.isValueMissing(columnVariable)) {
                        columnMapper.addValue(missingSymbol);
                    }
                    else {
                        columnMapper.addValue
                            (data.getString(columnVariable));
                    }
                }

                if (data.isValueMissing(groupVariable)) {
                    groupMapper.addValue(missingSymbol);
                }
                else {
                    groupMapper.addValue(data.getString(groupVariable));
                }

                if (!isNoneVariable(markerColorVariable)) {
                    markerColorMapper.addValue(data.
                                               getString(markerColorVariable));
                }
                if (!isNoneVariable(markerShapeVariable)) {
                    markerShapeMapper.addValue(data.getString
                                               (markerShapeVariable));
                }

            }
            numGroups = groupMapper.getIntervalCount();

            // add the fixed data range or zero
            if (rowLegendStyle.isFixedDataRange() &&
                data.isContinuous(rowVariable)) {
                rowMapper.addValue(DoubleData.toString
                                   (rowLegendStyle. getDataMinValue()));
                rowMapper.addValue
                    (DoubleData.toString(rowLegendStyle.getDataMaxValue()));
            }
            else if ((data.isContinuous(rowVariable) &&
                      rowLegendStyle.ticksBeginAtZero)) {
                if (rowLegendStyle.getDataMinValue() >= 0) {
                    rowMapper.addValue(DoubleData.toString(0.0));
                }
            }
            if (columnLegendStyle.isFixedDataRange() &&
                data.isContinuous(columnVariable)) {
                columnMapper.addValue(DoubleData.toString
                                      (columnLegendStyle.
                                       getDataMinValue()));
                columnMapper.addValue(DoubleData.toString
                                      (columnLegendStyle.
                                       getDataMaxValue()));
            }
            else if (data.isContinuous(columnVariable) &&
                     columnLegendStyle.ticksBeginAtZero) {
                if (columnLegendStyle.getDataMinValue() >= 0) {
                    columnMapper.addValue(DoubleData.toString(0.0));
                }
            }

        }

        // Thrown when no row or column value reached the mappers, for example when every
        // observation was skipped.
        if ((rowMapper.getIntervalCount() == 0) ||
            (columnMapper.getIntervalCount() == 0)) {
            throw new VisualizationException
                ("The values of an entire column are missing.");
        }
    }

    // Initializes the mappers with the values of the plot 1 variables and
    // then with the values of the plot 2 variables.
    // groupMapper must be initialized when this is called.
    protected void initializeMappers() {
        // set all mappers to default
        initializeDefaultMappers();
        // Plot 1 series feed plot1HeightMapper through heightMapper, and plot 2 series feed the
        // plot 2 one. Column values of both plots go into the shared columnMapper, and each series
        // adds its display label to its plot's marker mapper.
        heightMapper = plot1HeightMapper;
        // go through plot 1 variables.
        for (int i = 0; i < plot1DependentVariables.size(); i++) {
            heightVariable = (DependentVariable)
                             plot1DependentVariables.variableAt(i);
            heightLegendStyle = getHeightLegendStylePlot1();
            data.chooseVariable(heightVariable, false);
            initializeMappersByHeight();
            columnVariable =
                (IndependentVariable) plot1IndependentVariables.variableAt(i);
            data.chooseVariable(columnVariable, false);
            initializeMappersByColumn();
            plot1MarkerMapper.addValue(data.getDisplayLabel(heightVariable));

        }

        heightMapper = plot2HeightMapper;

        // go through the plot2 variables.
        for (int i = 0; i < plot2DependentVariables.size(); i++) {
            heightVariable =
                (DependentVariable) plot2DependentVariables.variableAt(i);
            heightLegendStyle = getHeightLegendStylePlot2();
            data.chooseVariable(heightVariable, false);

            initializeMappersByHeight();
            columnVariable =
                (IndependentVariable) plot2IndependentVariables.variableAt(i);
            data.chooseVariable(columnVariable, false);
            initializeMappersByColumn();
            plot2MarkerMapper.addValue(data.getDisplayLabel(heightVariable));
        }
    }

    /**
     * Adds the current column variable's present values, then the fixed-range ends or 0, to the
     * shared column mapper.
     */
    private void initializeMappersByColumn() {
        int noObs = data.getRowCount();
        for (int i = 0; i < noObs; i++) {
            data.setRow(i);

            if (isSkipObservation()) {
                continue; // silently ignore bad observation
            }

            // add the value to mapper
            if (!columnLegendStyle.isFixedDataRange() &&
                !data.isValueMissing(columnVariable)) {
                columnMapper.addValue(data.getString(columnVariable));
            }
        }
        // check if values are specified
        if (columnLegendStyle.isFixedDataRange()) {
            columnMapper.addValue(DoubleData.toString
                                  (columnLegendStyle.
                                   getDataMinValue()));
            columnMapper.addValue(DoubleData.toString
                                  (columnLegendStyle.
                                   getDataMaxValue()));
        }
        else if ((columnLegendStyle.getDataMinValue() >= 0) &&
                 columnLegendStyle.ticksBeginAtZero) {
            columnMapper.addValue(DoubleData.toString(0.0));
        }
    }

    /**
     * Adds the current height variable's present values, then the fixed-range ends or 0, to
     * whichever plot mapper heightMapper currently points at.
     */
    private void initializeMappersByHeight() {
        // add the height variable to the height mapper
        int noObs = data.getRowCount();
        for (int i = 0; i < noObs; i++) {
            data.setRow(i);

            if (isSkipObservation()) {
                continue; // silently ignore bad observation
            }

            // add the value to mapper
            if (!heightLegendStyle.isFixedDataRange() &&
                !data.isValueMissing(heightVariable)) {
                heightMapper.addValue(data.getString(heightVariable));
            }
        }
        // check if values are specified
        if (heightLegendStyle.isFixedDataRange()) {
            (heightMapper).addValue(DoubleData.toString
                                    (heightLegendStyle.
                                     getDataMinValue()));
            (heightMapper).addValue(DoubleData.toString
                                    (heightLegendStyle.
                                     getDataMaxValue()));
        }
        else if ((heightLegendStyle.getDataMinValue() >= 0) &&
                 heightLegendStyle.ticksBeginAtZero) {
            heightMapper.
                addValue(DoubleData.toString(0.0));
        }
    }

    /** Presets information from probing. */
    protected void parseProbeInfo(String[] ctag, String[] labels,
                                  String[] datavalues) {
        // ctag is a pick tag laid out as in addObservations. labels and datavalues are filled by
        // slot: 0 row, 1 column, 2 group or colour, 3 height, 4 axis.
        if (rowLabel != null) {
            labels[0] = rowLabel;
            datavalues[0] = dataUser.format(rowVariable, ctag[0]);
        }
        if (colorLabel != null) {
            labels[2] = colorLabel;
            datavalues[2] = dataUser.format(colorVariable, ctag[2]);
        }
        else {
            // Without a colour label, a plot 2 tag is labelled through the plot 2 subgroup, and
            // other tags through the plot 1 group label.
            if (ctag[9].equalsIgnoreCase("Plot 2")) {
                String uvarLabel = data.getLabel(plot2SubgroupVariable);
                if (uvarLabel != null) {
                    labels[2] = uvarLabel;
                    datavalues[2] = dataUser.format(plot2SubgroupVariable,
                                                    ctag[2]);
                }
            }
            else if (groupLabel != null) {
                labels[2] = groupLabel;
                datavalues[2] = dataUser.format(groupVariable, ctag[2]);
            }
        }
        // The height variable with the tag's user label is found in the tagged plot's list and
        // swapped in for formatting, then restored; the first match wins.
        if (heightLabel != null) {
            DependentVariable storeVariable = heightVariable;
            DependentVariableList dvl;
            if (ctag[9].equalsIgnoreCase("Plot 1")) {
                dvl = plot1DependentVariables;
            }
            else {
                dvl = plot2DependentVariables;
            }
            for (int i = 0; i < dvl.size(); i++) {
                if (dvl.variableAt(i).getUserLabel().equals(ctag[8])) {
                    heightVariable = (DependentVariable) dvl.variableAt(i);
                    break;
                }
            }
            labels[3] = ctag[8];
            datavalues[3] = dataUser.format(heightVariable, ctag[3]);

            // The Axis row, showing which plot the value came from, appears only in plot 2 mode.
            if (isPlot2) {
                labels[4] = "Axis";
                datavalues[4] = ctag[9];
            }

            heightVariable = (DependentVariable) storeVariable;
        }

        if (columnLabel != null) {
            IndependentVariable storeVariable = columnVariable;
            IndependentVariableList ivl;
            if (ctag[9].equalsIgnoreCase("Plot 1")) {
                ivl = plot1IndependentVariables;
            }
            else {
                ivl = plot2IndependentVariables;
            }
            for (int i = 0; i < ivl.size(); i++) {
                if (ivl.variableAt(i).getUserLabel().equals(ctag[10])) {
                    columnVariable = (IndependentVariable) ivl.variableAt(i);
                    break;
                }
            }
            labels[1] = ctag[10];
            datavalues[1] = dataUser.format(columnVariable, ctag[1]);
            columnVariable = (IndependentVariable) storeVariable;
        }

        // The clicked values come from the tag; slot 2 counts as the colour when a colour label
        // exists, else as the group.
        clickedRow = ctag[0];
        clickedColumn = ctag[1];
        clickedHeight = ctag[3];
        if (colorLabel != null) {
            clickedColor = ctag[2];
        }
        else {
            clickedGroup = ctag[2];
        }
    }

    // Remove all column variables of both plots.
    public void removeAllColumnVariables() {
        if (plot1IndependentVariables != null) {
            plot1IndependentVariables.removeAllElements();
        }
        if (plot2IndependentVariables != null) {
            plot2IndependentVariables.removeAllElements();
        }
    }

    // Remove all height variables of both plots.
    public void removeAllHeightVariables() {
        // Both lists must already exist, so addHeightVariable must have run at least once.
        plot1DependentVariables.removeAllElements();
        plot2DependentVariables.removeAllElements();

        return;
    }

    // Remove a column variable object from the variable list.
    public void removeColumnVariable(DependentVariable variable,
                                     int plotUser) {
        // Vector.removeElement removes the first equal entry; an absent list is left alone.
        if (plotUser == PLOT1_HEIGHT_AXIS) {
            if (plot1IndependentVariables == null) {
                return;
            }
            plot1IndependentVariables.removeElement(variable);
        }
        else if (plotUser == PLOT2_HEIGHT_AXIS) {
            if (plot2IndependentVariables == null) {
                return;
            }
            plot2IndependentVariables.removeElement(variable);
        }
    }

    // Remove a height variable object from the variable list.
    public void removeHeightVariable(DependentVariable variable,
                                     int plotUser) {
        // Vector.removeElement removes the first equal entry; an absent list is left alone.
        if (plotUser == PLOT1_HEIGHT_AXIS) {
            if (plot1DependentVariables == null) {
                return;
            }
            plot1DependentVariables.removeElement(variable);
        }
        else if (plotUser == PLOT2_HEIGHT_AXIS) {
            if (plot2DependentVariables == null) {
                return;
            }
            plot2DependentVariables.removeElement(variable);
        }
        return;
    }

    // Compute current text size.
    protected void scaleText(Channel channel) {
        // Scales the plot 2 legend text like the inherited styles: a scalable size becomes size
        // plus range times scaleFactor, so 10 + 4 × 0.5 = 12; otherwise the base size is used.
        super.scaleText(channel);

        TextStyle ts = groupLegendStylePlot2.getLabelStyle();
        // find out if we need to scale text
        if (ts.isScalable()) {
            ts.curSize = ts.getSize() + ts.getSizeRange() * scaleFactor;
        }
        else {
            ts.curSize = ts.getSize();
        }

        ts = groupLegendStylePlot2.getValueStyle();
        if (ts.isScalable()) {
            ts.curSize = ts.getSize() + ts.getSizeRange() * scaleFactor;
        }
        else {
            ts.curSize = ts.getSize();
        }
    }

    /**
     * Expects one entry per series of both plots, plot 1 first.
     */
    public void setAllJoins(Vector[] allJoins) {
        this.allJoins = allJoins;
    }

    public void setDataLineColors(Color[] lineColors) {
        dataLineColors = lineColors;
    }

    /**
     * One shape per series, plot 1 first; addObservations may overwrite entries with group-mapped
     * shapes.
     */
    public void setDataShapes(int[] shapes) {
        dataShapes = shapes;
    }

    public void setFillAttrs(ISASFill[] fillAreas) {

        this.fillAreas = fillAreas;
    }

    public void setGroupLegendStylePlot2(DiscreteColorLegendStyle
                                         groupLegendStylePlot2) {
        this.groupLegendStylePlot2 = groupLegendStylePlot2;
    }

    public void setMarkerColors(Color[] mcolors) {
        markerColors = mcolors;
    }

    /*
     * Adds a valid marker type to the list of marker types.
     */
    public void setMarkerType(int markerType) {

        // Types outside 0 to 17 are ignored.
        if ((markerType >= 0) &&
            (markerType < 18)) {
            markerTypes.addElement(new Integer(markerType));
        }
    }

    // Whether to use a menu selected join or not.

    public void setMenuJoin(int join) {
        menuJoin = join;

    }

    // Controls whether to retain missing values for plot2 plot specs
    public void setPlot2MissingRetained(boolean plot2MissingRetained) {
        // Turning it on also turns on the shared missingRetained, which assignHeightMapper passes
        // to the data; turning it off leaves that field alone.
        this.plot2MissingRetained = plot2MissingRetained;
        if (plot2MissingRetained) {
            missingRetained = true;
        }
    }

    // Controls whether to join across gaps for plot2 plot specs when
    // missingRetained is true.
    public void setPlot2SkipMissingValue(boolean plot2SkipMissingValue) {
        this.plot2SkipMissingValue = plot2SkipMissingValue;
    }

    // Subgroup-variable for second plot.
    public void setPlot2SubgroupVariable(IndependentVariable
                                         subgroupVar) {
        plot2SubgroupVariable = subgroupVar;
    }

    // Per-series flags telling which joins are drawn as filled areas.

    public void setVisibleAreas(Vector visAreas) {
        visibleAreas = visAreas;
    }

    /**
     * Defines the current plot. true -> right-Y axis
     *
     * @param usePlot2
     */
    public void usePlot2Axis(boolean usePlot2) {

        // Enables the plot 2 height legend, the plot 2 reference lines and the Axis row in probe
        // output.
        isPlot2 = usePlot2;

    }

    /**
     * Vector of the height variables of one plot, with a typed accessor and a reference to the
     * owning Overlay.
     */
    public static class DependentVariableList
        extends Vector {
        private final Overlay overlay;
        public DependentVariableList(Overlay owner) {
            this.overlay = owner;
        }

        /**
         * Compares user labels with equals, so labelName must not be null; an empty list gives
         * false.
         */
        public boolean isInList(String labelName) {
            for (int i = 0; i < size(); i++) {
                if (labelName.equals(variableAt(i).getUserLabel())) {
                    return true;
                }
            }

            return false;
        }

        /**
         * Casts the element, so an element of another type throws ClassCastException.
         */
        public DependentVariable variableAt(int index) {
            return (DependentVariable) elementAt(index);
        }

    }

    /**
     * Vector of the column variables of one plot, with a typed accessor and a reference to the
     * owning Overlay.
     */
    public static class IndependentVariableList
        extends Vector {
        private final Overlay overlay;
        public IndependentVariableList(Overlay owner) {
            this.overlay = owner;
        }

        public IndependentVariable variableAt(int index) {
            return (IndependentVariable) elementAt(index);
        }

    }

}
