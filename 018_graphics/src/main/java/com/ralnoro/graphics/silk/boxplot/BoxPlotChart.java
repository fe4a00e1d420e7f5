/*
 * Draws a box plot from pre-summarized data. Each input row is read as one statistic, such as a
 * quartile, a whisker end, the mean, N, STD or an outlier, for one category and an optional group.
 * build turns those rows into an array of TukeyBox objects and a list of outlier markers. Before
 * that, prepareChartData configures the category, value and group axes, and getOuterMargin,
 * setChartClipArea, updateInnerMargin and getBoundingBox size the plot from BoxPlotModel counts.
 * draw reads colours and widths from the current Style, paints boxes, outliers, an optional border
 * and a connecting line, and records screen bounding boxes. Tooltips and mouse or rectangle
 * selection use those bounding boxes, and selections are pushed to the input data as category,
 * group and value ranges. Data-filter events either force a rebuild or update the selection list,
 * and property edits are queued and applied in one batch.
 */
package com.ralnoro.graphics.silk.boxplot;

import com.ralnoro.graphics.applets.statgraph.sgchart.grid.MarginChangeEvent;
import com.ralnoro.graphics.applets.statgraph.sgchart.grid.MarginListener;
import com.ralnoro.graphics.applets.statgraph.sgchart.range.ContinuousRange;
import com.ralnoro.graphics.applets.statgraph.sgchart.range.DataRange;
import com.ralnoro.graphics.applets.statgraph.sgchart.range.DiscreteRange;
import com.ralnoro.graphics.silk.event.DataFilterListenerInterface;
import com.ralnoro.graphics.silk.event.DvrDataFilterEvent;
import com.ralnoro.graphics.silk.event.RedrawEvent;
import com.ralnoro.graphics.silk.interfaces.BoxPlotPropertyInterface;
import com.ralnoro.graphics.silk.interfaces.DataFilterReadInterface;
import com.ralnoro.graphics.silk.interfaces.GeometryInterface;
import com.ralnoro.graphics.silk.interfaces.PropertyInterface;
import com.ralnoro.graphics.silk.interfaces.RedrawListener;
import com.ralnoro.graphics.silk.interfaces.RenderInterface;
import com.ralnoro.graphics.silk.interfaces.RoleInterface;
import com.ralnoro.graphics.silk.interfaces.RoleListenerInterface;
import com.ralnoro.graphics.silk.interfaces.StyleElementPropertyInterface;
import com.ralnoro.graphics.silk.interfaces.TransformInterface;
import com.ralnoro.graphics.silk.interfaces.UpdateInterface;
import com.ralnoro.graphics.silk.util.Axes;
import com.ralnoro.graphics.silk.util.LegendObject;
import com.ralnoro.graphics.silk.util.ResourceLoader;
import com.ralnoro.graphics.silk.util.SILKNumber;
import com.ralnoro.graphics.silk.util.SILKUtilities;
import com.ralnoro.graphics.silk.util.UserSetPropertyBitMask;
import com.ralnoro.graphics.styles.DataStyleElement;
import com.ralnoro.graphics.styles.Style;
import com.ralnoro.graphics.util.ColorParse;
import com.ralnoro.graphics.util.Markers;
import com.ralnoro.text.Message;
import com.ralnoro.text.SASFormat;

import java.awt.AlphaComposite;
import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Composite;
import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.Stroke;
import java.awt.geom.Rectangle2D;
import java.util.ArrayList;
import java.util.ResourceBundle;
import java.util.Vector;

/**
 * Selection indices form one combined number space shared by selectionList, getSelectedIndex,
 * drawHighlight and the range helpers. Indices below numBoxes name entries of tBox. An index
 * numBoxes + i names entry i of displayList. With 6 boxes, selection index 8 therefore means the
 * third outlier.
 */
public class BoxPlotChart implements GeometryInterface, RenderInterface, RoleInterface, UpdateInterface, DataFilterListenerInterface, PropertyInterface, BoxPlotPropertyInterface {
    /**
     * Holds xmin, ymin, zmin, xmax, ymax, zmax in that order, written by getBoundingBox and
     * setBoundingBox. getBoundingBox stores 0 for both z entries.
     */
    protected double[] chartBBox = new double[6];
    /**
     * Data-space extent of the plot. In vertical orientation x runs over the box slots, starting
     * at 0, and y runs between the value axis tick ends. Horizontal orientation swaps the two.
     * draw projects these values to place the chart border.
     */
    protected double xMin, xMax, yMin, yMax;
    /**
     * Scratch arrays for projecting the two corners of the chart border in draw.
     * drawConnectingLine declares its own local arrays with the same names.
     */
    protected double[] scr1 = new double[3];
    protected double[] scr2 = new double[3];
    protected Rectangle2D clipRect;
    /**
     * Pixel size of the whole chart area. getOuterMargin returns zero margins while it is null or
     * has a negative side.
     */
    protected Dimension chartAreaDimension;
    /**
     * innerMargin only leaves room for markers wider than a box slot. chartInnerMargin always
     * leaves at least half a slot on each side of the category axis. getInnerMargin(trellis)
     * chooses between them.
     */
    protected Insets innerMargin, chartInnerMargin;
    /**
     * Pixel span of one box slot. updateInnerMargin divides the clip length by the slot count.
     * setInnerMargin divides the length between the margins by the slot count minus one and never
     * goes below 1.
     */
    protected int sizePerBox;
    protected boolean innerMarginChanged;
    /**
     * When false, setBoundingBox widens the value range to the axis tick marks. The constructor
     * sets it to true.
     */
    protected boolean fixedDataRange;
    /**
     * Set to true by build and cleared only at the end of draw. While it is true the hit-test
     * helpers return -1, because the bounding boxes still belong to the previous geometry.
     */
    protected boolean redraw;
    /**
     * In extreme mode the whiskers run to each box's extremeMin and extremeMax. Outliers are then
     * neither drawn, hit-tested nor selectable.
     */
    protected boolean extreme, notched;
    /**
     * Share of the per-group category width drawn as the box body. The setter only accepts values
     * in (0, 1], and the default is 0.4.
     */
    protected double boxScaleFactor;
    /**
     * draw overwrites most of these from the named style elements every time it runs.
     * chartWallColor is only stored and returned here.
     */
    protected Color fillColor, outlineColor, medianColor, meanColor, markerColor, whiskerColor, capColor, lineColor, chartBorderColor, chartWallColor;
    protected Color selectionColor;
    protected int outlineWidth, medianWidth, medianShape, meanWidth, meanShape;
    protected int markerWidth, markerShape, whiskerWidth, capWidth, lineWidth;
    protected int connectBy;
    protected int capShape;
    protected int orientation;
    /**
     * Holds the Outlier entries made by build, in data row order. Entry i has selection index i +
     * numBoxes.
     */
    protected ArrayList displayList;
    /**
     * Integer indices in the combined box/outlier space, in the order they were selected. build
     * and a non-extending selection clear it.
     */
    protected ArrayList selectionList;
    /**
     * dataChanged makes getBoundingBox recompute instead of returning the cached box, and build
     * clears it. dataPrepared lets prepareChartData skip axis setup. Role, source, orientation and
     * data-value changes reset dataPrepared.
     */
    protected boolean dataChanged, dataPrepared;
    protected BoxPlotModel boxPlotModel;
    /**
     * dataIn is the source given to setDataSource, and selections are written to it. dataOut is
     * the model's data source, which build and the selection code read by row. The chart registers
     * itself as a filter listener on dataOut.
     */
    protected DataFilterReadInterface dataIn, dataOut;
    protected boolean rebuildRequired;
    /**
     * One box per category/group pair present in the data. The category index runs fastest: slot =
     * category + group * numXInData.
     */
    protected TukeyBox[] tBox;
    protected int numBoxes;
    protected boolean chartBorderOn;
    protected boolean fillOn, markerOn;
    protected double[] selectedValues;
    protected boolean visible;
    /**
     * Range 0 to 1. Below 1, draw paints through an alpha composite and restores the previous
     * composite afterwards.
     */
    protected double opacity;
    /**
     * Selects which statistic the connecting line passes through. getYValue maps MIN through MAX
     * to y slots 0 to 4 and MEAN to slot 5. CONNECT_NONE disables the line.
     */
    public static final int CONNECT_NONE = 0;
    public static final int CONNECT_MIN = 1;
    public static final int CONNECT_Q1 = 2;
    public static final int CONNECT_MEDIAN = 3;
    public static final int CONNECT_Q3 = 4;
    public static final int CONNECT_MAX = 5;
    public static final int CONNECT_MEAN = 6;
    /**
     * Chooses whether a box fill comes from the per-category or per-group style entry or from the
     * single background fill. draw resolves this for each box.
     */
    protected int colorBy;
    public static final int COLOR_BY_CHART = 0;
    public static final int COLOR_BY_CATEGORY = 1;
    public static final int COLOR_BY_GROUP = 2;
    protected Axes xAxis, yAxis, groupAxis;
    protected LegendObject legend;
    protected ArrayList redrawListener;
    /**
     * The owner supplies this list through setMarginListener. fireMarginChangeEvent calls its
     * size(), so the list has to be set before a marker size change reaches that method.
     */
    protected ArrayList marginListener;
    protected Object marginSource;
    protected Object xVariable, yVariable, statVariable, groupVariable, tipVariable;
    protected TransformInterface transObj;
    protected int axisLabelLength = 8;
    protected double markerScaleFac;
    /**
     * Two parallel lists form the queue of pending property edits: position k holds an id and its
     * value. applyPropertyChanges and cancelPropertyChanges empty both lists together.
     */
    protected ArrayList propertyIndex;
    protected ArrayList propertyValue;
    /**
     * Names of the style elements draw reads for the box body, mean, median, outliers and
     * whiskers. The StyleElementPropertyInterface ids let callers replace them.
     */
    protected String styleBackground = "GraphDataStyleDefault";
    protected String styleMean = "BoxMean";
    protected String styleMedian = "BoxMedian";
    protected String styleOutliers = "Outlier";
    protected String styleWhiskers = "BoxWhisker";
    /**
     * One OUTLIER or FAROUTLIER row. x is the box slot position and y the data value. no is the
     * tBox index of the owning box, and rowIdx the data row. boundingBox stays null until draw
     * projects the marker.
     */
    class Outlier {

        double x, y;
        int no;
        int rowIdx;
        String description;
        Rectangle2D.Double boundingBox;
    }

    /**
     * Sets display defaults, then binds the data source. Because setDataSource rejects null and
     * non-DataFilterReadInterface objects, no BoxPlotModel exists until a valid source arrives.
     */
    public BoxPlotChart(Object dataObject) {
        visible = true;
        opacity = 1;
        rebuildRequired = true;
        chartBorderOn = false;
        chartBorderColor = Color.black;
        selectionColor = new Color(255, 197, 0);
        chartWallColor = new Color(225, 229, 250);
        colorBy = COLOR_BY_GROUP;
        this.boxPlotModel = null;
        this.dataIn = null;
        this.dataOut = null;
        this.transObj = null;
        this.xAxis = null;
        this.yAxis = null;
        this.groupAxis = null;
        this.xVariable = null;
        this.yVariable = null;
        this.statVariable = null;
        this.groupVariable = null;
        this.tipVariable = null;
        this.displayList = new ArrayList();
        this.selectionList = new ArrayList();
        this.redrawListener = new ArrayList();
        this.dataChanged = false;
        this.dataPrepared = false;
        this.innerMargin = new Insets(0, 0, 0, 0);
        this.chartInnerMargin = new Insets(0, 0, 0, 0);
        this.innerMarginChanged = false;
        this.fixedDataRange = true;
        this.redraw = true;
        this.extreme = false;
        this.notched = false;
        this.boxScaleFactor = 0.4;
        this.fillOn = true;
        this.fillColor = new Color(100, 100, 175);
        this.outlineColor = Color.black;
        this.outlineWidth = 1;
        this.capShape = 1;
        this.medianColor = Color.black;
        this.medianShape = -1;
        this.medianWidth = 12;
        this.meanColor = Color.red;
        this.meanShape = 6;
        this.meanWidth = 12;
        this.markerOn = true;
        this.markerColor = Color.black;
        this.markerShape = 3;
        this.markerWidth = 10;
        this.whiskerColor = Color.black;
        this.whiskerWidth = 1;
        this.capColor = Color.black;
        this.capWidth = 1;
        this.orientation = 0;
        this.connectBy = CONNECT_NONE;
        this.lineColor = Color.black;
        this.lineWidth = 1;
        this.markerScaleFac = 0.4;
        propertyIndex = new ArrayList();
        propertyValue = new ArrayList();
        setDataSource(dataObject);
        // The field initializers for userSetProperties and rb run before this constructor body, so
        // both are ready here even though they are declared at the end of the class.
        userSetProperties.appendProperties(supportedProperties);
        // The entry position equals the cap shape code 0 to 3. getPropertyValue relies on this
        // when it reads capShapeStr[getCapShape()].
        capShapeStr = new SILKNumber[4];
        capShapeStr[0] = new SILKNumber(0, ResourceLoader.getResourceString(rb, "BoxPlotBoxPanel.CapNone.txt", "None"), "None");
        capShapeStr[1] = new SILKNumber(1, ResourceLoader.getResourceString(rb, "BoxPlotBoxPanel.CapSerif.txt", "Serif"), "Serif");
        capShapeStr[2] = new SILKNumber(2, ResourceLoader.getResourceString(rb, "BoxPlotBoxPanel.CapLine.txt", "Line"), "Line");
        capShapeStr[3] = new SILKNumber(3, ResourceLoader.getResourceString(rb, "BoxPlotBoxPanel.CapBracket.txt", "Bracket"), "Bracket");
        // Entries are shifted by one against the CONNECT codes: entry k holds code k + 1.
        // getPropertyValue therefore reads connectByStr[connectBy - 1], and CONNECT_NONE has no
        // entry.
        connectByStr = new SILKNumber[6];
        connectByStr[0] = new SILKNumber(BoxPlotChart.CONNECT_MIN, ResourceLoader.getResourceString(rb, "BoxPlotBoxPanel.ConnectMinimum.txt", "Minimum"), "Minimum");
        connectByStr[1] = new SILKNumber(BoxPlotChart.CONNECT_Q1, ResourceLoader.getResourceString(rb, "BoxPlotBoxPanel.ConnectFirstQuartile.txt", "First Quartile"), "First Quartile");
        connectByStr[2] = new SILKNumber(BoxPlotChart.CONNECT_MEDIAN, ResourceLoader.getResourceString(rb, "BoxPlotBoxPanel.ConnectMedain.txt", "Median"), "Median");
        connectByStr[3] = new SILKNumber(BoxPlotChart.CONNECT_Q3, ResourceLoader.getResourceString(rb, "BoxPlotBoxPanel.ConnectThirdQuartile.txt", "Third Quartile"), "Third Quartile");
        connectByStr[4] = new SILKNumber(BoxPlotChart.CONNECT_MAX, ResourceLoader.getResourceString(rb, "BoxPlotBoxPanel.ConnectMaximum.txt", "Maximum"), "Maximum");
        connectByStr[5] = new SILKNumber(BoxPlotChart.CONNECT_MEAN, ResourceLoader.getResourceString(rb, "BoxPlotBoxPanel.ConnectMean.txt", "Mean"), "Mean");
        // Localized and English names for the colour modes, in the order none, category, group.
        colorByStr = new SILKNumber[3];
        colorByStr[0] = new SILKNumber(BoxPlotChart.COLOR_BY_CHART, ResourceLoader.getResourceString(rb, "BoxPlotBoxPanel.ColorByChart.txt", "None"), "None");
        colorByStr[1] = new SILKNumber(BoxPlotChart.COLOR_BY_CHART, ResourceLoader.getResourceString(rb, "BoxPlotBoxPanel.ColorByCategory.txt", "Category"), "Category");
        colorByStr[2] = new SILKNumber(BoxPlotChart.COLOR_BY_CHART, ResourceLoader.getResourceString(rb, "BoxPlotBoxPanel.ColorByGroup.txt", "Group"), "Group");
    }

    /**
     * Passes null, so the chart has no model until setDataSource receives a
     * DataFilterReadInterface. Layout, build and draw all dereference the model.
     */
    public BoxPlotChart() {
        this(null);
    }

    public void setXAxis(Axes axis) {
        this.xAxis = axis;
    }

    public void setYAxis(Axes axis) {
        this.yAxis = axis;
    }

    public void setGroupAxis(Axes axis) {
        this.groupAxis = axis;
    }

    public void setLegend(LegendObject leg) {
        this.legend = leg;
    }

    public boolean isLegendRequired() {
        return false;
    }

    /**
     * Reports true from any role, source, orientation or data-value change until build completes.
     */
    public boolean isDataChanged() {
        return dataChanged;
    }

    /**
     * Only true has an effect. The flags are cleared by build, not by passing false.
     */
    public void setDataChanged(boolean changed) {
        if (changed) {
            rebuildRequired = true;
            dataChanged = true;
        }
    }

    /**
     * Caches the variables bound to the X, Y, statistic and group roles. prepareChartData calls
     * it, and build, the descriptions and the selection code read the cached values. tipVariable
     * is not set here.
     */
    private void decideVariables() {
        xVariable = getVariable(BoxPlotModel.X_ROLE_NAME);
        yVariable = getVariable(BoxPlotModel.Y_ROLE_NAME);
        statVariable = getVariable(BoxPlotModel.STAT_ROLE_NAME);
        groupVariable = getVariable(BoxPlotModel.GROUP_ROLE_NAME);
    }

    /**
     * xAxis and yAxis must already be set. The group axis is optional.
     */
    public void setChartAreaDimension(Dimension d) {
        chartAreaDimension = d;
        xAxis.setChartAreaDimension(d);
        yAxis.setChartAreaDimension(d);
        if (groupAxis != null) {
            groupAxis.setChartAreaDimension(d);
        }
    }

    /**
     * The clip width becomes the x axis length and the height the y axis length. Each axis's grid
     * lines span the other dimension. The group axis follows the category direction: width for
     * vertical boxes (orientation 0), height otherwise. Inner margins are recomputed last so the
     * slot size matches the new clip.
     */
    public void setChartClipArea(Rectangle2D rect) {
        clipRect = rect;
        xAxis.setAxisLength(clipRect.getWidth());
        yAxis.setAxisLength(clipRect.getHeight());
        xAxis.setGridLineLength(clipRect.getHeight());
        yAxis.setGridLineLength(clipRect.getWidth());
        if (groupAxis != null) {
            if (orientation == 0) {
                groupAxis.setAxisLength(clipRect.getWidth());
            } else {
                groupAxis.setAxisLength(clipRect.getHeight());
            }
        }
        updateInnerMargin();
    }

    /**
     * Returns the pixel margins the axes need around the plot. It returns all zeros until the
     * chart area is known and prepareChartData succeeds. Preparing the data here means the axes
     * already carry their values and labels when they are measured.
     */
    public Insets getOuterMargin(Graphics2D g) {
        Insets margin = new Insets(0, 0, 0, 0);
        if ((chartAreaDimension == null) || (chartAreaDimension.width < 0) || (chartAreaDimension.height < 0)) {
            return margin;
        }
        if (!prepareChartData()) {
            return margin;
        }
        // Half of the widest value label, since the first centered tick label can reach left past
        // the plot edge.
        int leftx = (int) (0.5 * xAxis.getValueWidth(g, -1));
        int lefty = yAxis.getLeftWidth(g);
        int top = xAxis.getTopHeight(g);
        int top1 = 0;

        int top2 = xAxis.getRangeSliderThumbSize();
        int right_rl = yAxis.getReferenceLineLabelWidth(g);
        int top_rl = xAxis.getReferenceLineLabelHeight(g);
        //add group axis width
        int right = 0;
        // With horizontal boxes the category axis sits on the left, so the group axis labels add
        // to the left width.
        if (getVariable(BoxPlotModel.GROUP_ROLE_NAME) != null) {
            if (groupAxis != null) {
                if (orientation != 0) {
                    lefty += groupAxis.getLeftWidth(g);
                }
            }
        }
        // extend the right side by the part of the last tick label that sticks out past half a box
        int axisLen = 0;
        int bottom = 0;
        int right_sav = right;
        int r;
        // The right margin depends on the axis length, which depends on the right margin, so the
        // measurement runs at most twice. Example: width 600, left 50, 5 categories, last label
        // 140 px. Pass one: axisLen 550, half slot 55, overhang 70 - 55 = 15. Pass two: axisLen
        // 535, half slot 53, overhang 17, so right is 17. A zero overhang ends the loop after one
        // pass.
        for (int i = 0; i < 2; i++) {
            right = Math.max(right, right_rl);
            axisLen = chartAreaDimension.width - right - Math.max(leftx, lefty);
            xAxis.setAxisLength(axisLen);
            bottom = xAxis.getBottomHeight(g);
            r = (int) (0.5 * xAxis.getTickMarkValueWidth(g, -1, true));
            // Vertical boxes center the label on a slot, so only the part beyond half a slot
            // counts. For horizontal boxes the whole half label width is kept.
            if (orientation == 0) {
                int halfBar = (int) (0.5 * axisLen / boxPlotModel.getUniqueXValueCount());
                r -= halfBar;
            } else {
                int halfBar = (int) (0.02 * axisLen);
            }
            r = Math.max(0, r);
            right = right_sav + r;
            if (r == 0) {
                break;
            }
        }

        // With tick values hidden, neither the left label overhang nor the right one is reserved.
        if (xAxis.isHideValues()) {
            leftx = 0;
            right = right_sav;
        }
        right = Math.max(right, right_rl);
        // Room for the y axis range slider thumb is added on the right.
        right += yAxis.getRangeSliderThumbSize();
        //add group axis height
        if (getVariable(BoxPlotModel.GROUP_ROLE_NAME) != null) {
            if (groupAxis != null) {
                if (orientation == 0) {
                    groupAxis.setAxisLength(axisLen);
                    bottom += groupAxis.getBottomHeight(g);
                }
            }
        }
        // The top margin is the larger of the x axis range slider thumb size and the reference
        // line label height.
        top = top1 + top2;
        top = Math.max(top, top_rl);

        // the following limit the left/right size of the margin,
        // this is to prevent the sizePerBox to be out of the plotting area.
        margin.left = Math.min(Math.max(leftx, lefty), (int) (chartAreaDimension.width * 0.4));
        margin.right = Math.min((int) (chartAreaDimension.width * 0.4), right);
        margin.top = top;
        margin.bottom = bottom;
        return margin;
    }

    public int getSizePerBox() {
        return sizePerBox;
    }

    /**
     * Derives sizePerBox from a given inner margin; the margin itself is not stored. With groups,
     * one empty gap slot separates neighbouring groups, so 4 categories in 3 groups give 4*3 + 2 =
     * 14 slots. Example: width 420, left and right 10, 14 slots: (420 - 20) / 13 = 30 px. A single
     * slot gets twice the smaller margin.
     */
    public void setInnerMargin(Insets im) {
        int nBox;
        if (getVariable(BoxPlotModel.GROUP_ROLE_NAME) == null) {
            nBox = boxPlotModel.getUniqueXValueCount();
        } else {
            int group = boxPlotModel.getUniqueGroupValueCount();
            nBox = boxPlotModel.getUniqueXValueCount() * group + (group - 1);
        }
        if (orientation == 0) {
            if (nBox == 1) {
                sizePerBox = Math.min(im.left, im.right) * 2;
            } else {
                sizePerBox = (int) ((clipRect.getWidth() - im.left - im.right) / (nBox - 1.0));
            }
        } else {
            if (nBox == 1) {
                sizePerBox = Math.min(im.top, im.bottom) * 2;
            } else {
                sizePerBox = (int) ((clipRect.getHeight() - im.top - im.bottom) / (nBox - 1.0));
            }
        }
        sizePerBox = Math.max(1, sizePerBox);
    }

    public Insets getInnerMargin(boolean trellis) {
        if (trellis) {
            return chartInnerMargin;
        } else {
            return innerMargin;
        }
    }

    public boolean isInnerMarginChanged() {
        return innerMarginChanged;
    }

    /**
     * Recomputes both inner-margin sets from the clip size and marker size. Example: width 300 and
     * 10 slots give sizePerBox 30. With markerWidth 10, innerMargin.left is 0.5 * max(0, 10 - 30)
     * = 0 and chartInnerMargin.left is 0.5 * max(10, 30) = 15. Both sets leave half a marker on
     * each end of the value axis. Without a clip rectangle every margin is zero.
     */
    protected void updateInnerMargin() {
        int nBox;
        if (clipRect != null) {
            if (getVariable(BoxPlotModel.GROUP_ROLE_NAME) == null) {
                nBox = boxPlotModel.getUniqueXValueCount();
            } else {
                int group = boxPlotModel.getUniqueGroupValueCount();
                nBox = boxPlotModel.getUniqueXValueCount() * group + (group - 1);
            }
            if (orientation == 0) {
                sizePerBox = (int) (clipRect.getWidth() / nBox);
                innerMargin.left = (int) (0.5 * Math.max(0, (markerWidth - sizePerBox)));
                innerMargin.right = innerMargin.left;
                innerMargin.bottom = (int) ((markerWidth) * 0.5);
                innerMargin.top = innerMargin.bottom;
                chartInnerMargin.left = (int) (0.5 * Math.max(markerWidth, sizePerBox));
                chartInnerMargin.right = chartInnerMargin.left;
                chartInnerMargin.bottom = (int) ((markerWidth) * 0.5);
                chartInnerMargin.top = chartInnerMargin.bottom;
            } else {
                sizePerBox = (int) (clipRect.getHeight() / nBox);
                innerMargin.bottom = (int) (0.5 * Math.max(0, (markerWidth - sizePerBox)));
                innerMargin.top = innerMargin.bottom;
                innerMargin.left = (int) ((markerWidth) * 0.5);
                innerMargin.right = innerMargin.left;
                chartInnerMargin.bottom = (int) (0.5 * Math.max(markerWidth, sizePerBox));
                chartInnerMargin.top = chartInnerMargin.bottom;
                chartInnerMargin.left = (int) ((markerWidth) * 0.5);
                chartInnerMargin.right = chartInnerMargin.left;
            }
        } else {
            innerMargin.left = 0;
            innerMargin.right = 0;
            innerMargin.top = 0;
            innerMargin.bottom = 0;
            chartInnerMargin.left = 0;
            chartInnerMargin.right = 0;
            chartInnerMargin.top = 0;
            chartInnerMargin.bottom = 0;
        }
        // The axes are shifted by the new inner margins: x by left and right, y by bottom and top.
        // With a group variable and vertical boxes the category labels are also offset by the
        // right margin.
        xAxis.setOffset(innerMargin.left, innerMargin.right);
        yAxis.setOffset(innerMargin.bottom, innerMargin.top);
        if (getVariable(BoxPlotModel.GROUP_ROLE_NAME) != null) {
            if (orientation == 0) {
                xAxis.setLabelOffset(innerMargin.right);
            }
        }
        innerMarginChanged = true;
    }

    /**
     * Stores the caller's list reference and the source object put into each MarginChangeEvent.
     */
    public void setMarginListener(ArrayList listener, Object source) {
        marginListener = listener;
        marginSource = source;
    }

    /**
     * Builds one event, flagged for inner and/or outer change, and hands that same object to every
     * listener in list order. Nothing is sent when the list is empty.
     */
    private void fireMarginChangeEvent(boolean inner, boolean outer) {
        int numListeners = marginListener.size();
        if (numListeners > 0) {
            MarginChangeEvent mce = new MarginChangeEvent(marginSource);
            if (inner) {
                mce.setInnerChanged(true);
            }
            if (outer) {
                mce.setOuterChanged(true);
            }
            for (int i = 0; i < numListeners; i++) {
                ((MarginListener) marginListener.get(i)).marginChanged(mce);
            }
        }
    }

    /**
     * True while anything is selected, so callers know drawHighlight has work to do.
     */
    public boolean isHighlightRequired() {
        return selectionList.size() > 0;
    }

    /**
     * Binds the chart to the model's data source and configures the axes. It does this once per
     * invalidation and then returns true straight away. It returns false when the model, the
     * source, the category values or a finite value range is missing. dataPrepared stays false
     * after a failure, so the next call retries. The listener is moved from the previous dataOut
     * to the new one, so it is never registered twice.
     */
    private boolean prepareChartData() {
        if (dataPrepared) {
            return true;
        }
        if (boxPlotModel == null) {
            return false;
        }

        if (dataOut != null) {
            dataOut.removeDataFilterListener(this);
        }
        this.dataOut = (DataFilterReadInterface) boxPlotModel.getDataSource();
        if (this.dataOut == null) {
            return false;
        }
        this.dataOut.addDataFilterListener(this);

        decideVariables();
        Object[] xValues = boxPlotModel.getUniqueXValues();

        double yMin = boxPlotModel.getMinimumValue(yVariable);
        double yMax = boxPlotModel.getMaximumValue(yVariable);

        if ((xValues == null) || (xValues.length <= 0) ||
                Double.isNaN(yMin) || Double.isNaN(yMax)) {
            return false;
        }
        // Axis events are switched off while the axes are reconfigured and switched back on at the
        // end, so intermediate states are not broadcast.
        xAxis.setFireEvent(false);
        yAxis.setFireEvent(false);

        xAxis.setVisible(true);
        yAxis.setVisible(true);
        // Vertical boxes put categories on x and values on y. The value axis gets the data source
        // and format, and grid lines are drawn only across the value axis. The else branch swaps
        // those roles.
        if (orientation == 0) {
            this.yAxis.setDataSource(dataOut);
            this.xAxis.setDataSource(null);

            this.xAxis.setRole(this.xVariable, "XAxis");
            this.yAxis.setRole(this.yVariable, "YAxis");
            this.yAxis.setGridLines(Boolean.TRUE);
            this.xAxis.setGridLines(Boolean.FALSE);
            if (this.xVariable == null) {
                this.xAxis.setVisible(false);
            }
            if (this.groupVariable == null) {
                xAxis.setNumberOfGroups(0);
            } else {
                xAxis.setNumberOfGroups(boxPlotModel.getUniqueGroupValueCount());
            }

            this.xAxis.setTickInCenter(true, 0.5);
            // The category axis spans 0 to n-1 with the category objects as tick labels, and ticks
            // are centered in their slots.
            this.xAxis.setAxis(new Double(0), new Double(xValues.length - 1), -1,
                    -1, xValues, Boolean.TRUE, null);
            this.xAxis.setLabel(boxPlotModel.getVariableDescription(BoxPlotModel.X_ROLE_NAME));
            this.yAxis.setTickInCenter(false, 0.0);
            this.yAxis.setAxis(new Double(yMin), new Double(yMax), -1,
                    -1, null, Boolean.TRUE, null);
            this.yAxis.setLabel(boxPlotModel.getVariableDescription(BoxPlotModel.Y_ROLE_NAME));
            this.yAxis.setFormat((SASFormat) dataOut.getFormat(this.yVariable, SASFormat.class));
        } else {
            this.xAxis.setDataSource(dataOut);
            this.yAxis.setDataSource(null);
            this.xAxis.setRole(this.yVariable, "XAxis");
            this.yAxis.setRole(this.xVariable, "YAxis");

            this.xAxis.setGridLines(Boolean.TRUE);
            this.yAxis.setGridLines(Boolean.FALSE);
            if (this.xVariable == null) {
                this.yAxis.setVisible(false);
            }
            if (this.groupVariable == null) {
                this.yAxis.setNumberOfGroups(0);
            } else {
                this.yAxis.setNumberOfGroups(boxPlotModel.getUniqueGroupValueCount());
            }

            this.yAxis.setTickInCenter(true, 0.5);
            this.yAxis.setAxis(new Double(0), new Double(xValues.length - 1), -1,
                    -1, xValues, Boolean.TRUE, null);
            this.yAxis.setLabel(boxPlotModel.getVariableDescription(BoxPlotModel.X_ROLE_NAME));
            this.xAxis.setTickInCenter(false, 0.0);
            this.xAxis.setAxis(new Double(yMin), new Double(yMax), -1,
                    -1, null, Boolean.TRUE, null);
            this.xAxis.setLabel(boxPlotModel.getVariableDescription(BoxPlotModel.Y_ROLE_NAME));
            this.xAxis.setDefaultLabelPosition(true);
            xAxis.setFormat((SASFormat) dataOut.getFormat(this.yVariable, SASFormat.class));
        }
        xAxis.setFireEvent(true);
        yAxis.setFireEvent(true);
        // The group axis shows labels only: its line and major ticks are hidden. setDirection gets
        // true for vertical boxes, and setNumberOfCategories tells it how many category slots each
        // group spans.
        if (getVariable(BoxPlotModel.GROUP_ROLE_NAME) != null) {
            if (this.groupAxis != null) {
                this.groupAxis.setFireEvent(false);
                this.groupAxis.setRole(groupVariable, "GroupAxis");
                this.groupAxis.setDirection(orientation == 0);
                this.groupAxis.setGroupAxis(true);
                this.groupAxis.setGridLines(Boolean.FALSE);
                Object[] gValues = boxPlotModel.getUniqueGroupValues();
                if (gValues != null) {
                    groupAxis.setNumberOfCategories(boxPlotModel.getUniqueXValueCount());
                    this.groupAxis.setAxis(new Double(0), new Double(gValues.length - 1), -1,
                            -1, gValues, Boolean.TRUE, null);
                    this.groupAxis.setLabel(boxPlotModel.getVariableDescription(BoxPlotModel.GROUP_ROLE_NAME));
                }
                this.groupAxis.getLine().setVisible(false);
                this.groupAxis.getMajorTicks().setVisible(false);
                if (orientation == 0) {
                    groupAxis.setCollisionResolution(2);
                } else {
                    groupAxis.setCollisionResolution(5);
                }
                this.groupAxis.setFireEvent(true);
            }
        }

        dataPrepared = true;
        return true;
    }

    /**
     * Rebuilds every box from the statistic rows of dataOut. It relies on prepareChartData having
     * set dataOut and the role variables. Each box starts with all eight y slots NaN, so a
     * statistic with no row stays NaN.
     */
    private boolean buildBoxPlot() {
        long obs = dataOut.getNumberObservations(-1);
        int yIdx = dataOut.getVariableIndex(yVariable);
        int sIdx = dataOut.getVariableIndex(statVariable);
        int gIdx = dataOut.getVariableIndex(groupVariable);
        Object gObj = null;
        Object tObj = null;
        int g = 0;
        int gInData = 0;

        int numXs = boxPlotModel.getUniqueXValueCount();
        int numXInData = boxPlotModel.getUniqueXValueCount(false);
        int numGInData = (gIdx < 0) ? 1 : boxPlotModel.getUniqueGroupValueCount(false);
        numBoxes = numXInData * numGInData;
        tBox = new TukeyBox[numBoxes];
        for (int i = 0; i < numBoxes; i++) {
            tBox[i] = new TukeyBox(transObj);
            tBox[i].x = Double.NaN;
            tBox[i].y = new double[8];
            for (int j = 0; j < 8; j++) {
                tBox[i].y[j] = Double.NaN;
            }
        }

        // every row carries one statistic of one box, named by the statistic variable
        for (int i = 0; i < obs; i++) {
            // Two category indices are used. getXValueIndex(xObj) places the box along the axis,
            // while the index with false chooses its tBox slot. The same pair exists for groups.
            Object xObj = dataOut.getFormattedValue(xVariable, i, null);
            int x = boxPlotModel.getXValueIndex(xObj);
            int xInData = boxPlotModel.getXValueIndex(xObj, false);
            if (gIdx >= 0) {
                gObj = dataOut.getFormattedValue(groupVariable, i, null);
                g = boxPlotModel.getGroupValueIndex(gObj);
                gInData = boxPlotModel.getGroupValueIndex(gObj, false);
                // Rows whose group value has no index are skipped. Without a group variable g and
                // gInData stay 0.
                if (gInData < 0) {
                    continue;
                }
            }

            // Example: numXInData 4, category 2 in group 1 gives slot 2 + 1*4 = 6.
            int xo = xInData + gInData * numXInData;
            tBox[xo].catIdx = xInData;
            if (gIdx >= 0) {
                tBox[xo].groupIdx = gInData;
            }
            // Box center in slot units. Example: numXs 4, category 2 in group 1 gives 2 + 0.5 +
            // 1*(4 + 1) = 7.5. The +1 per group is the empty gap slot that the slot counts in
            // getBoundingBox and updateInnerMargin include.
            tBox[xo].x = x + 0.5 + g * (numXs + 1.0);

            // The statistic name is compared without regard to case, and the value must be a
            // String. Slot mapping: 0 MIN/LOWERWHISKER, 1 Q1/P25, 2 MEDIAN, 3 Q3/P75, 4
            // MAX/UPPERWHISKER, 5 MEAN, 6 N, 7 STD. Unknown names are ignored, and a repeated
            // statistic keeps the later row.
            double y = dataOut.getNumericValue(yIdx, i);
            String stat = (String) dataOut.getValue(sIdx, i);
            if (stat.equalsIgnoreCase("MIN") || stat.equalsIgnoreCase("LOWERWHISKER")) {
                tBox[xo].y[0] = y;
            } else if (stat.equalsIgnoreCase("Q1") || stat.equalsIgnoreCase("P25")) {
                tBox[xo].y[1] = y;
            } else if (stat.equalsIgnoreCase("MEDIAN")) {
                tBox[xo].y[2] = y;
            } else if (stat.equalsIgnoreCase("Q3") || stat.equalsIgnoreCase("P75")) {
                tBox[xo].y[3] = y;
            } else if (stat.equalsIgnoreCase("MAX") || stat.equalsIgnoreCase("UPPERWHISKER")) {
                tBox[xo].y[4] = y;
            } else if (stat.equalsIgnoreCase("MEAN")) {
                tBox[xo].y[5] = y;
            } else if (stat.equalsIgnoreCase("N")) {
                tBox[xo].y[6] = y;
            } else if (stat.equalsIgnoreCase("STD")) {
                tBox[xo].y[7] = y;
            } else if (stat.equalsIgnoreCase("OUTLIER") || stat.equalsIgnoreCase("FAROUTLIER")) {
                // Each outlier row becomes its own display entry tied to its box through no. Its
                // tooltip is built without a tip value.
                Outlier o = new Outlier();
                o.x = tBox[xo].x;
                o.y = y;
                o.no = xo;
                o.rowIdx = i;
                o.description = getDescription(xObj, gObj, y, tObj);
                displayList.add(o);
            }
        }

        // The second pass decodes each slot back into category and group. Example: slot 6 with
        // numXInData 4 is category 2, group 1. It then sets the tooltip and copies the extreme
        // minimum and maximum from the model.
        for (int i = 0; i < numBoxes; i++) {
            int xid = i % numXInData;
            int gid = i / numXInData;
            Object xObj = (xVariable == null ? null : boxPlotModel.getUniqueXValues(false)[xid]);
            gObj = (groupVariable == null ? null : boxPlotModel.getUniqueGroupValues(false)[gid]);
            double[] yy = tBox[i].y;
            String des = getDescription(xObj, gObj, yy, tObj);
            tBox[i].setDescription(des);

            tBox[i].extremeMin = boxPlotModel.getMinimumValue(xid, gid);
            tBox[i].extremeMax = boxPlotModel.getMaximumValue(xid, gid);
        }

        return true;
    }

    /**
     * Builds a box tooltip: optional category and group lines, then six statistic lines from
     * minimum whisker to mean, then an optional tip line. N and STD are not shown. Every line uses
     * the localized pattern whose fallback is "{0} : {1}".
     */
    protected String getDescription(Object x, Object g, double[] y, Object t) {
        Message probeMessage = new Message(
                ResourceLoader.getResourceString(rb, "BoxPlotChart.Probe.fmt.txt", "{0} : {1}"));

        String xstr = "";
        if (x != null) {
            xstr = probeMessage.toString(
                    (String) boxPlotModel.getVariableDescription(BoxPlotModel.X_ROLE_NAME),
                    getValueLabel(xVariable, x)) + "\n";
        }

        String gstr = "";
        if (g != null) {
            gstr = probeMessage.toString(
                    (String) boxPlotModel.getVariableDescription(BoxPlotModel.GROUP_ROLE_NAME),
                    getValueLabel(groupVariable, g)) + "\n";
        }

        String y0 = probeMessage.toString(ResourceLoader.getResourceString(rb, "BoxPlotChart.MinimumWhisker.txt", "Minimum Whisker :"), getValueLabel(yVariable, new Double(y[0])));
        String y1 = probeMessage.toString(ResourceLoader.getResourceString(rb, "BoxPlotChart.FirstQuartile.txt", "First Quartile :"), getValueLabel(yVariable, new Double(y[1])));
        String y2 = probeMessage.toString(ResourceLoader.getResourceString(rb, "BoxPlotChart.Median.txt", "Median :"), getValueLabel(yVariable, new Double(y[2])));
        String y3 = probeMessage.toString(ResourceLoader.getResourceString(rb, "BoxPlotChart.ThirdQuartile.txt", "Third Quartile :"), getValueLabel(yVariable, new Double(y[3])));
        String y4 = probeMessage.toString(ResourceLoader.getResourceString(rb, "BoxPlotChart.MaximumWhisker.txt", "Maximum Whisker :"), getValueLabel(yVariable, new Double(y[4])));
        String y5 = probeMessage.toString(ResourceLoader.getResourceString(rb, "BoxPlotChart.Mean.txt", "Mean :"), getValueLabel(yVariable, new Double(y[5])));

        String ystr = y0 + "\n" + y1 + "\n" + y2 + "\n" + y3 + "\n" + y4 + "\n" + y5;
        String tstr = "";
        if (t != null) {
            tstr = "\n" + probeMessage.toString(
                    (String) boxPlotModel.getVariableDescription(BoxPlotModel.TIP_ROLE_NAME),
                    getValueLabel(tipVariable, t));
        }

        String str = xstr + gstr + ystr + tstr;
        return str;
    }

    /**
     * Builds an outlier tooltip with the single value labelled by the Y role description instead
     * of the six statistic lines.
     */
    protected String getDescription(Object x, Object g, double y, Object t) {
        Message probeMessage = new Message(
                ResourceLoader.getResourceString(rb, "BoxPlotChart.Probe.fmt.txt", "{0} : {1}"));

        String xstr = "";
        if (x != null) {
            xstr = probeMessage.toString(
                    (String) boxPlotModel.getVariableDescription(BoxPlotModel.X_ROLE_NAME),
                    getValueLabel(xVariable, x)) + "\n";
        }

        String gstr = "";
        if (g != null) {
            gstr = probeMessage.toString(
                    (String) boxPlotModel.getVariableDescription(BoxPlotModel.GROUP_ROLE_NAME),
                    getValueLabel(groupVariable, g)) + "\n";
        }

        String ystr = probeMessage.toString(
                (String) boxPlotModel.getVariableDescription(BoxPlotModel.Y_ROLE_NAME),
                getValueLabel(yVariable, new Double(y))) + "\n";
        String tstr = "";
        if (t != null) {
            tstr = "\n" + probeMessage.toString(
                    (String) boxPlotModel.getVariableDescription(BoxPlotModel.TIP_ROLE_NAME),
                    getValueLabel(tipVariable, t));
        }

        String str = xstr + gstr + ystr + tstr;
        return str;
    }

    /**
     * Strings are shown as given. Other values are formatted by dataOut with the variable's
     * format. The result is trimmed either way.
     */
    protected String getValueLabel(Object variableId, Object value) {
        Object format = dataOut.getFormat(variableId, null);
        String label;
        if (value instanceof String) {
            label = value.toString();
        } else {
            label = dataOut.getFormattedValue(variableId, value, format);
        }

        return label.trim();
    }

    /**
     * Collects category values, and group values when grouped, for the selected boxes and
     * outliers. Outliers resolve through their owning box. When groupIdx is negative the box index
     * is used as the category index, which matches the slot layout of an ungrouped chart. Entry
     * [1] stays null without a group variable, and duplicates are kept.
     */
    private Object[] getDiscreteRangeForIndicies(ArrayList sel) {
        Vector catList = new Vector();
        Vector grpList = new Vector();
        for (int i = 0; i < sel.size(); ++i) {
            int index = ((Integer) sel.get(i)).intValue();
            if (index < numBoxes) {
                if (tBox[index].groupIdx < 0) {
                    catList.add(boxPlotModel.getUniqueXValues(false)[index]);
                } else if (tBox[index].groupIdx >= 0) {
                    catList.add(boxPlotModel.getUniqueXValues(false)[tBox[index].catIdx]);
                    grpList.add(boxPlotModel.getUniqueGroupValues(false)[tBox[index].groupIdx]);
                }
            } else {
                if (!extreme && markerOn) {
                    index -= numBoxes;
                    Outlier e = (Outlier) displayList.get(index);
                    int boxIdx = e.no;
                    if (tBox[boxIdx].groupIdx < 0) {
                        catList.add(boxPlotModel.getUniqueXValues(false)[boxIdx]);
                    } else if (tBox[boxIdx].groupIdx >= 0) {
                        catList.add(boxPlotModel.getUniqueXValues(false)[tBox[boxIdx].catIdx]);
                        grpList.add(boxPlotModel.getUniqueGroupValues(false)[tBox[boxIdx].groupIdx]);
                    }
                }
            }
        }

        Object[] retObjArray = new Object[2];
        retObjArray[0] = catList;
        int gIdx = dataOut.getVariableIndex(groupVariable);
        if (gIdx >= 0) {
            retObjArray[1] = grpList;
        }
        return retObjArray;
    }

    /**
     * Returns the union of the value spans: the whisker ends of each box, or its extreme ends if
     * the box was last drawn in extreme mode, plus each outlier value. Example: boxes [2,9] and
     * [4,12] with an outlier at 15 give [2,15]. An empty selection yields the range (+infinity,
     * -infinity).
     */
    private ContinuousRange getContinuousRangeForIndicies(ArrayList sel) {
        double min = Double.POSITIVE_INFINITY;
        double max = Double.NEGATIVE_INFINITY;
        TukeyBox tb;
        Outlier e;
        for (int i = 0; i < sel.size(); ++i) {
            int index = ((Integer) sel.get(i)).intValue();
            if (index < numBoxes) {
                tb = tBox[index];
                if (!tb.extreme) {
                    min = Math.min(min, tb.y[0]);
                    max = Math.max(max, tb.y[4]);
                } else {
                    min = Math.min(min, tb.extremeMin);
                    max = Math.max(max, tb.extremeMax);
                }
            } else {
                if (!extreme && markerOn) {
                    index -= numBoxes;
                    e = (Outlier) displayList.get(index);
                    min = Math.min(min, e.y);
                    max = Math.max(max, e.y);
                }
            }
        }
        return new ContinuousRange(min, max);
    }

    /**
     * Selects every box and visible outlier whose last drawn bounding box meets rect. With extend,
     * the new hits are added to the current selection; otherwise they replace it and the model's
     * selection is cleared. Nothing happens when the new hit list matches the current list element
     * by element. Returns false on every path.
     */
    public boolean setSelection(Rectangle2D rect, boolean extend) {
        ArrayList sel = new ArrayList();

        int size = displayList.size();

        if (extend) {
            Integer obj;
            for (int i = 0; i < tBox.length; i++) {
                if (rect.intersects(tBox[i].getBoundingBox())) {
                    obj = new Integer(i);
                    if (!sel.contains(obj)) {
                        sel.add(obj);
                    }
                }
            }
            if (!extreme && markerOn) {
                for (int i = 0; i < size; i++) {
                    Outlier e = (Outlier) displayList.get(i);
                    if (tBox[e.no].isValid()) {
                        if (rect.intersects(e.boundingBox)) {
                            obj = new Integer(i + numBoxes);
                            if (!sel.contains(obj)) {
                                sel.add(obj);
                            }
                        }
                    }
                }
            }
        } else {
            for (int i = 0; i < tBox.length; i++) {
                if (rect.intersects(tBox[i].getBoundingBox())) {
                    sel.add(new Integer(i));
                }
            }
            if (!extreme && markerOn) {
                for (int i = 0; i < size; i++) {
                    Outlier e = (Outlier) displayList.get(i);
                    if (tBox[e.no].isValid()) {
                        if (rect.intersects(e.boundingBox)) {
                            sel.add(new Integer(i + numBoxes));
                        }
                    }
                }
            }
        }

        boolean fire = false;
        // The lists count as equal only with the same length and the same order. The same elements
        // in another order still count as a change.
        if (selectionList.size() == sel.size()) {
            size = selectionList.size();
            for (int i = 0; i < size; ++i) {
                if (!sel.get(i).equals(selectionList.get(i))) {
                    fire = true;
                    break;
                }
            }
        } else {
            fire = true;
        }

        if (fire) {
            if (!extend) {
                selectionList.clear();
                boxPlotModel.setSelectionAll(false);
            }
            size = sel.size();
            if (size > 0) {
                DataRange[] ranges = null;
                String[] vars = null;
                // Sends the selection to dataIn as parallel arrays: category values, group values
                // when grouped, and the value span. Example, grouped: vars are x, group, y, and
                // ranges are two DiscreteRange objects and one ContinuousRange.
                int gIdx = dataOut.getVariableIndex(groupVariable);
                if (gIdx >= 0) {
                    ranges = new DataRange[3];
                    vars = new String[3];

                    Object[] objArray = getDiscreteRangeForIndicies(sel);
                    ranges[0] = new DiscreteRange(((Vector) objArray[0]).toArray());
                    ranges[1] = new DiscreteRange(((Vector) objArray[1]).toArray());
                    ranges[2] = getContinuousRangeForIndicies(sel);

                    vars[0] = xVariable.toString();
                    vars[1] = groupVariable.toString();
                    vars[2] = yVariable.toString();
                } else {
                    ranges = new DataRange[2];
                    vars = new String[2];

                    Object[] objArray = getDiscreteRangeForIndicies(sel);
                    ranges[0] = new DiscreteRange(((Vector) objArray[0]).toArray());
                    ranges[1] = getContinuousRangeForIndicies(sel);

                    vars[0] = xVariable.toString();
                    vars[1] = yVariable.toString();
                }

                for (int i = 0; i < size; ++i) {
                    Object o = sel.get(i);
                    selectionList.add(o);
                }

                dataIn.setSelected(vars, ranges, true);
            }
            return false;
        }

        return false;

    }

    /**
     * Selects the single box or outlier under the mouse. A box is sent as category, optional group
     * and value-span ranges. An outlier is sent as its data row. With extend, a second click on a
     * selected item removes it and deselects it in dataIn. Without extend, the selection is
     * replaced, and a click on empty space just clears everything.
     */
    public void setSelection(int mouseX, int mouseY, boolean extend) {
        int index = getSelectedIndex(mouseX, mouseY);
        DataRange[] ranges = null;
        String[] vars = null;
        int outLierdataIdx = -1;
        if (index >= 0) {
            int gIdx = dataOut.getVariableIndex(groupVariable);
            if (gIdx >= 0) {
                ranges = new DataRange[3];
                vars = new String[3];
            } else {
                ranges = new DataRange[2];
                vars = new String[2];
            }
            if (index < numBoxes) {
                Object[] catObjArray = new Object[1];
                Object xVal = null;
                Object gVal = null;
                TukeyBox tb = tBox[index];
                if (tb.groupIdx < 0) {
                    xVal = boxPlotModel.getUniqueXValues(false)[index];
                } else if (tb.groupIdx < 0) {
                    return;
                } else {
                    xVal = boxPlotModel.getUniqueXValues(false)[tb.catIdx];
                    gVal = boxPlotModel.getUniqueGroupValues(false)[tb.groupIdx];
                }
                catObjArray[0] = xVal;

                Object[] grpObjArray = new Object[1];
                ranges[0] = new DiscreteRange(catObjArray);
                if (gVal != null) {
                    if (gIdx >= 0) {
                        grpObjArray[0] = gVal;
                        ranges[1] = new DiscreteRange(grpObjArray);
                    }
                }

                vars[0] = xVariable.toString();
                // Ungrouped charts use two ranges, so the value span goes at position 1. Grouped
                // charts put it at position 2.
                int rangeIdx = 1; //assume groupVariable not defined
                if (gIdx >= 0) {
                    vars[1] = groupVariable.toString();
                    rangeIdx = 2;
                }

                // The value span follows each box's own extreme flag, set at its last draw.
                // Example: whiskers 3 to 8 select rows between 3 and 8, while extreme mode uses
                // extremeMin to extremeMax.
                if (!tb.extreme) {
                    ranges[rangeIdx] = new ContinuousRange(tb.y[0], tb.y[4]);
                } else {
                    ranges[rangeIdx] = new ContinuousRange(tb.extremeMin, tb.extremeMax);
                }
                vars[rangeIdx] = yVariable.toString();
            } else {
                if (!extreme && markerOn) {
                    int dIndex = index - numBoxes;
                    Outlier o = (Outlier) displayList.get(dIndex);
                    outLierdataIdx = o.rowIdx;
                }
            }
        }

        if (extend) {
            boolean selected = false;
            int idx = -1;
            if (index >= 0) {
                for (int i = 0; i < selectionList.size(); i++) {
                    if (index == ((Integer) selectionList.get(i)).intValue()) {
                        selected = true;
                        idx = i;
                        break;
                    }
                }

                if (selected) {
                    selectionList.remove(idx);
                } else {
                    selectionList.add(new Integer(index));
                }
                if (index < numBoxes) {
                    dataIn.setSelected(vars, ranges, !selected);
                } else {
                    if (!extreme && this.markerOn) {
                        dataIn.setSelected(outLierdataIdx, !selected);
                    }
                }
            }

        } else {
            selectionList.clear();
            boxPlotModel.setSelectionAll(false);
            if (index >= 0) {
                selectionList.add(new Integer(index));
                if (index < numBoxes) {
                    dataIn.setSelected(vars, ranges, true);
                } else {
                    if (!extreme && this.markerOn) {
                        dataIn.setSelected(outLierdataIdx, true);
                    }
                }
            }
        }
    }

    /**
     * Returns the tooltip of the box under the mouse, else that of the outlier there, else null.
     * Box tooltips are refreshed during draw, so they match the current extreme mode.
     */
    public String getToolTipText(int mouseX, int mouseY) {
        if (!visible) {
            return null;
        }
        String desc = null;
        int index;
        index = getIndexOfTukeyBox(mouseX, mouseY);
        if (index >= 0) {
            desc = tBox[index].getDescription();
        } else {
            index = getIndexOfDisplayList(mouseX, mouseY);
            if (index >= 0) {
                Outlier e = (Outlier) displayList.get(index);
                desc = e.description;
            }
        }
        return desc;
    }

    /**
     * Maps a mouse point to the combined index. Boxes take priority over outliers, and an outlier
     * hit is offset by numBoxes.
     */
    private int getSelectedIndex(int mouseX, int mouseY) {
        int index = -1;

        int tIndex = getIndexOfTukeyBox(mouseX, mouseY);
        if (tIndex >= 0) {
            index = tIndex;
        } else {
            int dIndex = getIndexOfDisplayList(mouseX, mouseY);
            if (dIndex >= 0) {
                index = dIndex + numBoxes;
            }
        }

        return index;
    }

    /**
     * Returns the first box whose last drawn bounding box contains the point. It returns -1 until
     * draw has run after a build.
     */
    private int getIndexOfTukeyBox(int mouseX, int mouseY) {
        int index = -1;
        if (redraw) {
            return index;
        }
        Rectangle2D bbox;
        for (int i = 0; i < tBox.length; i++) {
            bbox = tBox[i].getBoundingBox();
            if (bbox.contains(mouseX, mouseY)) {
                index = i;
                break;
            }
        }
        return index;
    }

    /**
     * Outliers are hit-testable only when drawn: not in extreme mode, with markers on, and with a
     * valid owning box.
     */
    private int getIndexOfDisplayList(int mouseX, int mouseY) {
        if (redraw) {
            return -1;
        }
        if (extreme || !markerOn) {
            return -1;
        }

        int size = displayList.size();
        int index = -1;
        for (int i = 0; i < size; i++) {
            Outlier e = (Outlier) displayList.get(i);
            if (tBox[e.no].isValid()) {
                Rectangle2D bbox = e.boundingBox;
                if (bbox.contains(mouseX, mouseY)) {
                    index = i;
                    break;
                }
            }
        }
        return index;
    }

    //---------------------------------------------
    // implementation of the GeometryInterface
    //---------------------------------------------
    @Override
    public boolean create(Object createData) {
        return true;
    }

    @Override
    public boolean isRebuildRequired() {
        return rebuildRequired;
    }

    /**
     * Runs only when invalidated. Outliers and selection are cleared first, since old indices
     * would point into the replaced arrays. redraw is raised so hit testing waits for draw to make
     * new bounding boxes. dataChanged is cleared, so getBoundingBox returns its cache until the
     * next invalidation.
     */
    @Override
    public boolean build(Object buildData) {
        // buildData is not used

        if (!rebuildRequired) {
            return true;
        }

        displayList.clear();
        selectionList.clear();
        selectedValues = boxPlotModel.getSelectedValues();
        boolean rc = buildBoxPlot();
        rebuildRequired = false;
        dataChanged = false;
        redraw = true;
        return rc;
    }

    /**
     * Draws even when build reports failure, and never draws the highlight.
     */
    @Override
    public boolean buildAndDraw(Object buildData, Object drawContext, Object drawData) {
        boolean status = build(buildData);
        draw(drawContext, false);
        return status;
    }

    @Override
    public long getMasks() {
        return 0;
    }

    @Override
    public long setMasks(long mask, long bits) {
        return 0;
    }

    @Override
    public boolean isVisible() {
        return visible;
    }

    /**
     * Fires a redraw event even when the visibility does not change.
     */
    @Override
    public void setVisible(boolean viz) {
        visible = viz;
        fireRedrawEvent(new RedrawEvent(this));
    }

    @Override
    public Object getOpacityValue() {
        return new Double(opacity);
    }

    /**
     * Accepts only a Number in [0, 1]. Example: 1.5 returns false and nothing changes, while 0.5
     * returns true and fires a redraw if it differs from the current opacity.
     */
    @Override
    public boolean setOpacityValue(Object newOpacity) {
        double newValue;
        if (newOpacity == null || !(newOpacity instanceof Number)) {
            return false;
        }

        if (((newValue = ((Number) newOpacity).doubleValue()) < 0.0) ||
                (newValue > 1.0)) {
            return false;
        }
        if (newValue != opacity) {
            opacity = newValue;
            fireRedrawEvent(new RedrawEvent(this));
        }
        return true;
    }

    /**
     * Paints all geometry in order: boxes, outliers, border, optional highlight, then the
     * connecting line. It returns without painting when there is no Graphics2D, no transform, or
     * the chart is hidden. It leaves the Graphics2D composite as it found it.
     */
    @Override
    public void draw(Object p, boolean callHighlightDraw) {
        if ((p == null) || !(p instanceof Graphics2D) || (transObj == null) ||
                !visible) {
            return;
        }
        if (displayList == null) {
            return;
        }
        Graphics2D g = (Graphics2D) p;
        Composite comp = g.getComposite();
        if (opacity < 1.0) {
            AlphaComposite alphaComp =
                    AlphaComposite.getInstance(AlphaComposite.SRC_OVER,
                    (float) opacity);
            g.setComposite(alphaComp);
        }
        double[] scr = new double[3];

        // read the drawing attributes from the data styles
        DataStyleElement dse;

        // Each draw replaces the fill, outline, median, mean, outlier and whisker attributes with
        // the values of the named style elements. Connecting line and cap attributes follow the
        // outline and whisker values.
        dse = SILKUtilities.getStyleElement("", -1, 2, style, styleBackground, null).getAsDataStyle();
        fillColor = dse.getFillColor();
        outlineColor = dse.getLineColor();
        outlineWidth = dse.getLineThickness().getSizeValue();
        lineColor = outlineColor;
        lineWidth = outlineWidth;

        dse = SILKUtilities.getStyleElement("", -1, 2, style, styleMedian, null).getAsDataStyle();
        medianColor = dse.getLineColor();
        medianWidth = dse.getLineThickness().getSizeValue();

        dse = SILKUtilities.getStyleElement("", -1, 2, style, styleMean, null).getAsDataStyle();
        meanColor = dse.getAsMarkerStyle().getMarkerColor();
        meanShape = dse.getMarkerSymbol();
        meanWidth = dse.getMarkerSize().getSizeValue();

        dse = SILKUtilities.getStyleElement("", -1, 2, style, styleOutliers, null).getAsDataStyle();
        markerColor = dse.getLineColor();
        markerShape = dse.getMarkerSymbol();
        markerWidth = dse.getMarkerSize().getSizeValue();

        dse = SILKUtilities.getStyleElement("", -1, 2, style, styleWhiskers, null).getAsDataStyle();
        whiskerColor = dse.getLineColor();
        whiskerWidth = dse.getLineThickness().getSizeValue();
        capColor = whiskerColor;
        capWidth = whiskerWidth;

        Object groupValues[] = boxPlotModel.getUniqueGroupValues(false);

        // One category unit in pixels is measured by projecting positions 0 and 1 along the
        // category axis. With no categories both positions are 0, so the width is 0.
        double v1 = 0, v2 = 1;
        if (boxPlotModel.getUniqueXValueCount(false) < 1) {
            v2 = 0;
        }

        int boxWidth = 0;
        if (orientation == 0) {
            boxWidth = (int) (transObj.project(v1, 0.0, 0.0, null)[0] - transObj.project(v2, 0.0, 0.0, null)[0]);
        } else {
            boxWidth = (int) (transObj.project(0.0, v1, 0.0, null)[1] - transObj.project(0.0, v2, 0.0, null)[1]);
        }

        // Grouped charts split the unit among the groups. Example: 60 px and 3 groups give 20 px,
        // and boxScaleFactor 0.4 then gives a box 8 px wide.
        if (groupValues != null && groupValues.length > 1) {
            boxWidth /= groupValues.length;
        }

        Color col;
        int uniqueXValueCount = boxPlotModel.getUniqueXValueCount(false);
        int uniqueGroupValueCount = boxPlotModel.getUniqueXValueCount(false);
        for (int i = 0; i < tBox.length; i++) {

            // Slot i splits into category i % count and group i / count. The same category count
            // is the divisor for both, matching buildBoxPlot's layout.
            int xIdInData = i % uniqueXValueCount;
            int gIdInData = i / uniqueGroupValueCount;

            Object xVal = boxPlotModel.getUniqueXValues(false)[xIdInData];
            Object groupVal = null;
            if (groupValues != null && groupValues.length > gIdInData) {
                groupVal = groupValues[gIdInData];
            }

            int xId = boxPlotModel.getXValueColorIndex(xVal);
            int gId = groupVariable == null ? 0 : boxPlotModel.getGroupValueColorIndex(groupVal);

            // Ungrouped boxes are coloured per category only under COLOR_BY_CATEGORY and otherwise
            // use the single fill, including under the default COLOR_BY_GROUP. Grouped boxes
            // prefer the group colour under COLOR_BY_GROUP, then the category colour, then the
            // fill. Per-value colours come from the GraphDataStyleDefault element looked up by
            // value text and colour index.
            if (groupVariable == null) {
                if ((colorBy == COLOR_BY_CATEGORY) && (xVal != null)) {
                    dse = SILKUtilities.getStyleElement(xVal.toString(), xId, 2, style, "GraphDataStyleDefault", null).getAsDataStyle();
                    col = dse.getFillColor();
                } else {
                    col = fillColor;
                }
            } else if (colorBy == COLOR_BY_GROUP && groupVal != null) {
                dse = SILKUtilities.getStyleElement(groupVal.toString(), gId, 2, style, "GraphDataStyleDefault", null).getAsDataStyle();
                col = dse.getFillColor();
            } else if ((colorBy == COLOR_BY_CATEGORY) && (xVal != null)) {
                dse = SILKUtilities.getStyleElement(xVal.toString(), xId, 2, style, "GraphDataStyleDefault", null).getAsDataStyle();
                col = dse.getFillColor();
            } else {
                col = fillColor;
            }

            TukeyBox box = tBox[i];
            box.extreme = extreme;
            // A box is notched only when its N slot is positive. NaN fails the comparison, so a
            // box without an N row is never notched.
            box.notched = box.y[6] > 0 ? notched : false;
            box.fillOn = fillOn;
            // With fill off, the chosen colour moves to the outline so boxes stay distinguishable.
            if (fillOn) {
                box.fillColor = col;
                box.outlineColor = outlineColor;
            } else {
                box.fillColor = fillColor;
                box.outlineColor = col;
            }

            box.outlineWidth = outlineWidth;
            box.capShape = capShape;
            box.medianColor = medianColor;
            box.medianShape = medianShape;
            box.medianWidth = medianWidth;
            box.meanColor = meanColor;
            box.meanShape = meanShape;
            box.meanWidth = meanWidth;
            // Boxes draw no markers of their own; outliers are painted separately below from
            // displayList.
            box.markerOn = false;
            box.markerColor = markerColor;
            box.markerShape = markerShape;
            box.markerWidth = markerWidth;
            box.whiskerColor = whiskerColor;
            box.whiskerWidth = whiskerWidth;
            box.capColor = whiskerColor;
            box.capWidth = whiskerWidth;
            box.orientation = orientation;
            box.boxWidth = (boxScaleFactor * boxWidth);
            box.draw(g);

            // In extreme mode the tooltip shows the extreme ends in place of the whisker ends,
            // falling back to the whiskers where they are NaN. It works on a copy so the stored
            // statistics stay unchanged.
            if (extreme) {
                double[] yy = new double[tBox[i].y.length];
                System.arraycopy(tBox[i].y, 0, yy, 0, tBox[i].y.length);

                yy[0] = Double.isNaN(tBox[i].extremeMin) ? tBox[i].y[0] : tBox[i].extremeMin;
                yy[4] = Double.isNaN(tBox[i].extremeMax) ? tBox[i].y[4] : tBox[i].extremeMax;
                String des = getDescription(xVal, groupVal, yy, null);
                tBox[i].setDescription(des);
            } else {
                String des = getDescription(xVal, groupVal, tBox[i].y, null);
                tBox[i].setDescription(des);
            }
        }

        // Horizontal orientation swaps the projected coordinates. The bounding box is a square of
        // markerWidth centered on the marker. Example: center (100, 50) with width 10 gives x 95,
        // y 45, size 10 by 10.
        if (!extreme && markerOn) {
            int size = displayList.size();
            for (int i = 0; i < size; i++) {
                Outlier outlier = (Outlier) displayList.get(i);
                if (tBox[outlier.no].isValid()) {
                    if (orientation == 0) {
                        transObj.project(outlier.x, outlier.y, 0, scr);
                    } else {
                        transObj.project(outlier.y, outlier.x, 0, scr);
                    }

                    Markers.draw(g, markerColor, markerColor, markerShape,
                            markerWidth, (int) scr[0], (int) scr[1]);
                    outlier.boundingBox = new Rectangle2D.Double();
                    outlier.boundingBox.x = scr[0] - markerWidth * 0.5;
                    outlier.boundingBox.y = scr[1] - markerWidth * 0.5;
                    outlier.boundingBox.width = markerWidth;
                    outlier.boundingBox.height = markerWidth;
                }
            }
        }

        // The border runs from the projected (xMin, yMin) to (xMax, yMax). Its height is positive
        // when the projection puts yMax above yMin on screen.
        if (chartBorderOn) {
            g.setColor(chartBorderColor);
            transObj.project(xMin, yMin, 0.0, scr1);
            transObj.project(xMax, yMax, 0.0, scr2);
            g.drawRect((int) scr1[0], (int) scr2[1], (int) (scr2[0] - scr1[0]),
                    (int) (scr1[1] - scr2[1]));
        }
        if (callHighlightDraw) {
            drawHighlight(p);
        }
        if (connectBy != CONNECT_NONE) {
            drawConnectingLine(g);
        }
        // Clearing redraw is what turns hit testing back on after a build.
        g.setComposite(comp);
        redraw = false;
    }

    /**
     * Redraws each selected box with a 4-pixel outline, which stays on the box until the next draw
     * resets it. Selected outliers are redrawn at the centers of their stored bounding boxes, so
     * draw has to have run first.
     */
    @Override
    public void drawHighlight(Object p) {
        if ((p == null) || !(p instanceof Graphics2D) || (transObj == null) ||
                !visible) {
            return;
        }
        if (displayList == null) {
            return;
        }
        Graphics2D g = (Graphics2D) p;

        int index = 0;
        int size = selectionList.size();
        for (int i = 0; i < size; i++) {
            index = ((Integer) selectionList.get(i)).intValue();
            if (index < numBoxes) {
                TukeyBox box = tBox[index];
                box.outlineColor = outlineColor;
                box.outlineWidth = 4;
                box.draw(g);
            } else {
                if (!extreme && markerOn) {
                    index -= numBoxes;
                    Outlier outlier = (Outlier) displayList.get(index);
                    double x = outlier.boundingBox.x + 0.5 * outlier.boundingBox.width;
                    double y = outlier.boundingBox.y + 0.5 * outlier.boundingBox.height;
                    Markers.draw(g, markerColor, markerColor, markerShape, markerWidth,
                            (int) x, (int) y, false, -1, 3);
                }
            }
        }
    }

    /**
     * Draws one polyline per group through the chosen statistic of each box in slot order. A box
     * with a NaN value is skipped and the line bridges it. Example: values 3, NaN, 5 in one group
     * draw a single segment from 3 to 5. When a group's first box is NaN, the next box starts the
     * line.
     */
    protected void drawConnectingLine(Graphics2D g) {
        Stroke oldStroke = g.getStroke();
        g.setColor(lineColor);
        g.setStroke(new BasicStroke(lineWidth));

        int size = tBox.length;
        int numXInData = boxPlotModel.getUniqueXValueCount(false);
        double[] scr1 = new double[3];
        double[] scr2 = new double[3];
        double x1 = 0, y1 = 0;
        double x2 = 0, y2 = 0;
        int prev_gid = -1;
        for (int i = 0; i < size; i++) {
            int gid = i / numXInData;
            TukeyBox box = tBox[i];
            if (gid != prev_gid) {
                x1 = box.x;
                y1 = getYValue(box);
                if (Double.isNaN(y1)) {
                    continue;
                }
                if (orientation == 0) {
                    transObj.project(x1, y1, 0, scr1);
                } else {
                    transObj.project(y1, x1, 0, scr1);
                }
            } else {
                x2 = box.x;
                y2 = getYValue(box);
                if (Double.isNaN(y2)) {
                    continue;
                }
                if (orientation == 0) {
                    transObj.project(x2, y2, 0, scr2);
                } else {
                    transObj.project(y2, x2, 0, scr2);
                }

                g.drawLine((int) scr1[0], (int) scr1[1], (int) scr2[0], (int) scr2[1]);
                scr1[0] = scr2[0];
                scr1[1] = scr2[1];
            }
            prev_gid = gid;
        }
        g.setStroke(oldStroke);
    }

    /**
     * Returns NaN for invalid boxes and for CONNECT_NONE. Median and mean count only when the box
     * reports them as graphed. Minimum and maximum switch to the extreme ends in extreme mode,
     * falling back to the whiskers when those are NaN.
     */
    private double getYValue(TukeyBox box) {
        if (!box.isValid()) {
            return Double.NaN;
        }
        double[] values = box.y;
        double y = Double.NaN;
        switch (connectBy) {
            case CONNECT_MIN:
                if (extreme) {
                    y = Double.isNaN(box.extremeMin) ? box.y[0] : box.extremeMin;
                } else {
                    y = box.y[0];
                }
                break;
            case CONNECT_Q1:
                y = values[1];
                break;
            case CONNECT_MEDIAN:
                if (box.isGraphed(2)) {
                    y = values[2];
                }
                break;
            case CONNECT_Q3:
                y = values[3];
                break;
            case CONNECT_MAX:
                if (extreme) {
                    y = Double.isNaN(box.extremeMax) ? box.y[4] : box.extremeMax;
                } else {
                    y = box.y[4];
                }
                break;
            case CONNECT_MEAN:
                if (box.isGraphed(5)) {
                    y = values[5];
                }
                break;
        }
        return y;
    }

    //---------------------------------------------
    // implementation of the RoleInterface
    //---------------------------------------------
    @Override
    public Object[] getDataIds() {
        return null;
    }

    @Override
    public Object getDataSource() {
        return getDataSource(null);
    }

    /**
     * The id is ignored. Returns the source object behind dataIn.
     */
    @Override
    public Object getDataSource(Object id) {
        if (dataIn == null) {
            return null;
        } else {
            return dataIn.getSource();
        }
    }

    @Override
    public boolean setDataSource(Object source) {
        return setDataSource(source, null);
    }

    /**
     * The id is ignored. The model is created once and then rebound to each new source. dataOut is
     * cleared so prepareChartData fetches it again, and every invalidation flag is raised. A
     * rejected source leaves all state unchanged.
     */
    @Override
    public boolean setDataSource(Object source, Object id) {
        if ((source == null) || !(source instanceof DataFilterReadInterface)) {
            return false;
        }
        this.dataIn = (DataFilterReadInterface) source;
        if (boxPlotModel == null) {
            boxPlotModel = new BoxPlotModel();
        }
        if (boxPlotModel != null) {
            boxPlotModel.setDataSource(this.dataIn);
            dataOut = null;
        }
        rebuildRequired = true;
        dataChanged = true;
        dataPrepared = false;
        return true;
    }

    @Override
    public Object getAllVariables(Object role) {
        return getVariable(role);
    }

    @Override
    public Object getVariable(Object role) {
        if (boxPlotModel == null) {
            return null;
        } else {
            return boxPlotModel.getVariable(role);
        }
    }

    @Override
    public Object getRole(Object variableId) {
        if (boxPlotModel == null) {
            return null;
        } else {
            return boxPlotModel.getRole(variableId);
        }
    }

    /**
     * Like the other role edits, this invalidates preparation and the built boxes before
     * delegating. The flags stay raised even if the model refuses the change.
     */
    @Override
    public boolean setRole(Object variableId, Object role) {
        if ((boxPlotModel == null) || (role == null)) {
            return false;
        }
        rebuildRequired = true;
        dataChanged = true;
        dataPrepared = false;
        return boxPlotModel.setRole(variableId, role);
    }

    @Override
    public boolean addRole(Object variableId, Object role) {
        if ((boxPlotModel == null) || (role == null)) {
            return false;
        }
        rebuildRequired = true;
        dataChanged = true;
        dataPrepared = false;
        return boxPlotModel.addRole(variableId, role);
    }

    @Override
    public boolean removeRole(Object variableId, Object role) {
        if ((boxPlotModel == null) || (role == null)) {
            return false;
        }
        rebuildRequired = true;
        dataChanged = true;
        dataPrepared = false;
        return boxPlotModel.removeRole(variableId, role);
    }

    @Override
    public boolean isDiscrete(Object role) {
        if (boxPlotModel == null) {
            return false;
        } else {
            return boxPlotModel.isDiscrete(role);
        }
    }

    @Override
    public boolean setDiscrete(Object role, boolean discrete) {
        if (boxPlotModel == null) {
            return false;
        }
        rebuildRequired = true;
        dataChanged = true;
        dataPrepared = false;
        return boxPlotModel.setDiscrete(role, discrete);
    }

    @Override
    public Object getSortOrder(Object role) {
        if (boxPlotModel == null) {
            return null;
        }
        return boxPlotModel.getSortOrder(role);
    }

    @Override
    public boolean setSortOrder(Object role, Object order) {
        if (boxPlotModel == null) {
            return false;
        }
        rebuildRequired = true;
        dataChanged = true;
        dataPrepared = false;
        return boxPlotModel.setSortOrder(role, order);
    }

    @Override
    public Object getRoleValue(Object role, int which) {
        if (boxPlotModel == null) {
            return null;
        }
        return boxPlotModel.getRoleValue(role, which);
    }

    /**
     * Discrete variables may take the X, Y, statistic or group role, and continuous variables only
     * the Y role. The id is ignored.
     */
    @Override
    public Object[] getSupportedRoles(Object id, boolean discrete) {
        Object[] roles;
        if (discrete) {
            roles = new Object[4];
            roles[0] = BoxPlotModel.ROLES.getRoleObject("ROLE_X");
            roles[1] = BoxPlotModel.ROLES.getRoleObject("ROLE_Y");
            roles[2] = BoxPlotModel.ROLES.getRoleObject("ROLE_STATISTIC");
            roles[3] = BoxPlotModel.ROLES.getRoleObject("ROLE_GROUP");
        } else {
            roles = new Object[1];
            roles[0] = BoxPlotModel.ROLES.getRoleObject("ROLE_Y");
        }

        return roles;
    }

    /**
     * Each role accepts one variable.
     */
    @Override
    public int getMaxAllowed(Object role) {
        return 1;
    }

    @Override
    public void addRoleListener(RoleListenerInterface listener) {
    }

    @Override
    public void removeRoleListener(RoleListenerInterface listener) {
    }

    @Override
    public Object getLimit(Object role) {
        return null;
    }

    @Override
    public boolean setLimit(Object role, Object value) {
        return false;
    }

    @Override
    public Object[][] getSupportedSortableRoles() {
        return null;
    }

    @Override
    public int[] getSupportedSortDirections(Object role) {
        return null;
    }

    @Override
    public boolean requiresMultipleRoleAssignments() {
        return false;
    }

    //---------------------------------------------
    // implementation of the TransformInterface
    //---------------------------------------------
    @Override
    public Object getTransformObject() {
        return transObj;
    }

    /**
     * Only a TransformInterface is accepted. It is used by draw for every projection and handed to
     * each TukeyBox at build.
     */
    @Override
    public boolean setTransformObject(Object transIn) {
        if (transIn == null || !(transIn instanceof TransformInterface)) {
            return false;
        }
        transObj = (TransformInterface) transIn;
        return true;
    }

    //---------------------------------------------
    // bounding box and screen area
    //---------------------------------------------
    @Override
    public double[] getBoundingBox() {
        if (!dataChanged) {
            return chartBBox;
        }
        if (!prepareChartData()) {
            return null;
        }
        if (boxPlotModel.isZeroObservation()) {
            yMin = 0;
            xMin = 0;
            yMax = 1;
            xMax = 1;
            chartBBox[0] = xMin;
            chartBBox[1] = yMin;
            chartBBox[2] = 0;
            chartBBox[3] = xMax;
            chartBBox[4] = yMax;
            chartBBox[5] = 0;
            return chartBBox;
        }
        if (orientation == 0) {
            if (this.groupVariable == null) {
                xMin = 0;
                xMax = (double) boxPlotModel.getUniqueXValueCount();
            } else {
                int groups = boxPlotModel.getUniqueGroupValueCount();
                xMin = 0;
                xMax = (double) boxPlotModel.getUniqueXValueCount() * groups +
                        (groups - 1);
            }

            double[] ends = yAxis.getMinMaxTickMarkValues();
            yMin = ends[0];
            yMax = ends[1];
        } else {
            if (this.groupVariable == null) {
                yMin = 0;
                yMax = (double) boxPlotModel.getUniqueXValueCount();
            } else {
                int groups = boxPlotModel.getUniqueGroupValueCount();
                yMin = 0;
                yMax = (double) boxPlotModel.getUniqueXValueCount() * groups +
                        (groups - 1);
            }
            double[] ends = xAxis.getMinMaxTickMarkValues();
            xMin = ends[0];
            xMax = ends[1];
        }
        chartBBox[0] = xMin;
        chartBBox[1] = yMin;
        chartBBox[2] = 0;
        chartBBox[3] = xMax;
        chartBBox[4] = yMax;
        chartBBox[5] = 0;
        return chartBBox;
    }

    /**
     * Stores the new extent, then, when the range is not fixed, snaps the value axis to its tick
     * marks using whole-number bounds. Example: yMin 2.7 and yMax 9.2 are passed as 2 and 10.
     * Listeners then receive a type 2 event carrying the box.
     */
    @Override
    public boolean setBoundingBox(double xmin, double ymin, double zmin,
            double xmax, double ymax,
            double zmax) {
        if (orientation == 0) {
            xMin = xmin;
            xMax = xmax;
            yMin = ymin;
            yMax = ymax;
        } else {
            yMin = ymin;
            yMax = ymax;
            xMin = xmin;
            xMax = xmax;
        }
        if (!fixedDataRange) {
            double[] ends = new double[2];
            if (orientation == 0) {
                yAxis.adjustTickMarkValues((long) yMin, (long) (yMax + 1));
                ends = yAxis.getMinMaxTickMarkValues();
                yMin = ends[0];
                yMax = ends[1];
            } else {
                xAxis.adjustTickMarkValues((long) xMin, (long) (xMax + 1));
                ends = xAxis.getMinMaxTickMarkValues();
                xMin = ends[0];
                xMax = ends[1];
            }
        }
        chartBBox[0] = xMin;
        chartBBox[1] = yMin;
        chartBBox[2] = zmin;
        chartBBox[3] = xMax;
        chartBBox[4] = yMax;
        chartBBox[5] = zmax;

        RedrawEvent e = new RedrawEvent(this);
        e.newBoundingBox = chartBBox;
        e.type = 2;
        fireRedrawEvent(e);

        return true;
    }

    /**
     * (Not in use) the geometry does not depend on a screen area.
     *
     * @return always null
     */
    @Override
    public Rectangle getScreenArea() {
        return null;
    }

    /**
     * (Not in use) the screen area is ignored.
     */
    @Override
    public boolean setScreenArea(int xmin, int ymin, int width, int height) {
        return false;
    }

//==============================================================================
// data filter listener
//==============================================================================
    private void processSelectionAll(boolean selected) {
        long rows = dataIn.getNumberObservations(-1);
        for (int i = 0; i < rows; i++) {
            dataIn.setSelected(i, selected);
            processSelection(i);
        }
    }

    /**
     * Adds the box or outlier that a selected row belongs to, if it is not already listed. It
     * never removes entries. An outlier is matched by slot and exact value, and the first unlisted
     * match wins. A statistic row is matched when its value equals one of the box's eight slots
     * and the box's category and group indices agree. For ungrouped rows gInData stays -1, so the
     * box must report groupIdx -1.
     */
    private void processSelection(int rowIdx) {
        int numXInData = boxPlotModel.getUniqueXValueCount(false);

        Object xObj = dataOut.getFormattedValue(xVariable, rowIdx, null);
        int xInData = boxPlotModel.getXValueIndex(xObj, false);

        int xo = xInData;
        int gInData = -1;
        int gIdx = dataOut.getVariableIndex(groupVariable);
        if (gIdx >= 0) {
            Object gObj = dataOut.getFormattedValue(groupVariable, rowIdx, null);
            gInData = boxPlotModel.getGroupValueIndex(gObj, false);
            if (gInData < 0) {
                return;
            }

            xo = xInData + gInData * numXInData;
        }

        int yIdx = dataOut.getVariableIndex(yVariable);
        int sIdx = dataOut.getVariableIndex(statVariable);
        Object sObj = dataOut.getValue(sIdx, rowIdx);
        double y = dataOut.getNumericValue(yIdx, rowIdx);

        if (((String) sObj).equalsIgnoreCase("OUTLIER") || ((String) sObj).equalsIgnoreCase("FAROUTLIER")) {
            int size = displayList.size();
            if (extreme || !markerOn) {
                return;
            }
            for (int i = 0; i < size; i++) {
                Outlier e = (Outlier) displayList.get(i);
                if (tBox[e.no].isValid()) {
                    if (e.no == xo) {
                        if (e.y == y) {
                            Integer obj = new Integer(i + numBoxes);
                            if (!selectionList.contains(obj)) {
                                if (dataIn.isSelected(rowIdx)) {
                                    selectionList.add(obj);
                                    break;
                                }
                            }
                        }
                    }
                }
            }

        } else {
            if (tBox[xo].y[0] == y ||
                    tBox[xo].y[1] == y ||
                    tBox[xo].y[2] == y ||
                    tBox[xo].y[3] == y ||
                    tBox[xo].y[4] == y ||
                    tBox[xo].y[5] == y ||
                    tBox[xo].y[6] == y ||
                    tBox[xo].y[7] == y) {
                Integer obj = new Integer(xo);
                if (!selectionList.contains(obj)) {
                    if (dataIn.isSelected(rowIdx)) {
                        if ((tBox[xo].catIdx == xInData) && (tBox[xo].groupIdx == gInData)) {
                            selectionList.add(obj);
                        }
                    }
                }
            }
        }
    }

    /**
     * Ignores adjusting events and anything other than selection or value changes. A value change
     * lets the model update itself and invalidates everything, so the next layout rebuilds. For a
     * selection event, a null oldValue means the whole table changed, and row 0's state is then
     * taken for all rows. Otherwise oldValue lists the changed rows. A type 5 redraw follows
     * either way.
     */
    public void dataFilterChanged(DvrDataFilterEvent evt) {
        if (evt.isAdjusting) {
            return;
        }
        if ((evt.type != DvrDataFilterEvent.DATA_SELECTION) &&
                (evt.type != DvrDataFilterEvent.DATA_VALUE_CHANGE)) {
            return;
        }
        if (evt.type == DvrDataFilterEvent.DATA_VALUE_CHANGE) {
            boxPlotModel.dataFilterChanged(evt);
            rebuildRequired = true;
            dataChanged = true;
            dataPrepared = false;
            fireRedrawEvent(new RedrawEvent(this));
        } else {
            boolean selected;
            int[] indicies = null;
            if (evt.type == DvrDataFilterEvent.DATA_SELECTION) {
                if (evt.oldValue == null) {
                    long rows = dataIn.getNumberObservations(-1);
                    if (rows <= 0) {
                        return;
                    }
                    selected = dataIn.isSelected(0L);
                    if (!selected) {
                        selectionList.clear();
                    }
                    processSelectionAll(selected);
                } else {
                    indicies = (int[]) evt.oldValue;
                    for (int i = 0; i < indicies.length; i++) {
                        processSelection(indicies[i]);
                    }
                }
                RedrawEvent e = new RedrawEvent(this);
                e.type = 5;
                fireRedrawEvent(e);
            }
        }
    }

//==============================================================================
// get and set methods
//==============================================================================
    public boolean isExtreme() {
        return extreme;
    }

    /**
     * Setters like this one record the property as user-set and request a redraw without a
     * rebuild, since draw reads the value each time.
     */
    public void setExtreme(boolean b) {
        extreme = b;
        userSetProperties.set(BoxPlotPropertyInterface.EXTREME);
        fireRedrawEvent(new RedrawEvent(this));
    }

    public boolean isNotched() {
        return notched;
    }

    public void setNotched(boolean b) {
        notched = b;
        userSetProperties.set(BoxPlotPropertyInterface.NOTCHED);
        fireRedrawEvent(new RedrawEvent(this));
    }

    public double getBoxScaleFactor() {
        return boxScaleFactor;
    }

    /**
     * Values outside (0, 1], such as 0 or 1.2, are ignored with no event.
     */
    public void setBoxScaleFactor(double fac) {
        if (fac <= 0 || fac > 1) {
            return;
        }
        boxScaleFactor = fac;
        userSetProperties.set(BoxPlotPropertyInterface.BOX_SCALE_FACTOR);
        fireRedrawEvent(new RedrawEvent(this));
    }

    public boolean isFillOn() {
        return fillOn;
    }

    public void setFillOn(boolean b) {
        fillOn = b;
        userSetProperties.set(BoxPlotPropertyInterface.FILL_ON);
        fireRedrawEvent(new RedrawEvent(this));
    }

    public Color getFillColor() {
        return fillColor;
    }

    /**
     * Accepts a Color or a colour string parsed by ColorParse. A string that does not parse is
     * ignored with no event.
     */
    public void setFillColor(Object c) {
        if (c == null) {
            return;
        }
        if (c instanceof Color) {
            fillColor = (Color) c;
        } else if (c instanceof String) {
            Color col = ColorParse.getColorFromString((String) c);
            if (col != null) {
                fillColor = col;
            } else {
                return;
            }
        }
        userSetProperties.set(BoxPlotPropertyInterface.FILL_COLOR);
        fireRedrawEvent(new RedrawEvent(this));
    }

    public Color getOutlineColor() {
        return outlineColor;
    }

    public void setOutlineColor(Object c) {
        if (c == null) {
            return;
        }
        if (c instanceof Color) {
            outlineColor = (Color) c;
        } else if (c instanceof String) {
            Color col = ColorParse.getColorFromString((String) c);
            if (col != null) {
                outlineColor = col;
            } else {
                return;
            }
        }
        userSetProperties.set(BoxPlotPropertyInterface.OUTLINE_COLOR);
        fireRedrawEvent(new RedrawEvent(this));
    }

    public int getOutlineWidth() {
        return outlineWidth;
    }

    /**
     * Non-positive widths are ignored. The other size setters below follow the same rule.
     */
    public void setOutlineWidth(int w) {
        if (w <= 0) {
            return;
        }
        outlineWidth = w;
        userSetProperties.set(BoxPlotPropertyInterface.OUTLINE_WIDTH);
        fireRedrawEvent(new RedrawEvent(this));
    }

    public Color getMedianColor() {
        return medianColor;
    }

    public void setMedianColor(Object c) {
        if (c == null) {
            return;
        }
        if (c instanceof Color) {
            medianColor = (Color) c;
        } else if (c instanceof String) {
            Color col = ColorParse.getColorFromString((String) c);
            if (col != null) {
                medianColor = col;
            } else {
                return;
            }
        }
        userSetProperties.set(BoxPlotPropertyInterface.MEDIAN_COLOR);
        fireRedrawEvent(new RedrawEvent(this));
    }

    public int getMedianShape() {
        return medianShape;
    }

    /**
     * The shape code is stored without any check.
     */
    public void setMedianShape(int s) {
        medianShape = s;
        userSetProperties.set(BoxPlotPropertyInterface.MEDIAN_SHAPE);
        fireRedrawEvent(new RedrawEvent(this));
    }

    public int getMedianSize() {
        return medianWidth;
    }

    public void setMedianSize(int s) {
        if (s <= 0) {
            return;
        }
        medianWidth = s;
        userSetProperties.set(BoxPlotPropertyInterface.MEDIAN_WIDTH);
        fireRedrawEvent(new RedrawEvent(this));
    }

    public Color getMeanColor() {
        return meanColor;
    }

    public void setMeanColor(Object c) {
        if (c == null) {
            return;
        }
        if (c instanceof Color) {
            meanColor = (Color) c;
        } else if (c instanceof String) {
            Color col = ColorParse.getColorFromString((String) c);
            if (col != null) {
                meanColor = col;
            } else {
                return;
            }
        }
        userSetProperties.set(BoxPlotPropertyInterface.MEAN_COLOR);
        fireRedrawEvent(new RedrawEvent(this));
    }

    public int getMeanShape() {
        return meanShape;
    }

    public void setMeanShape(int s) {
        meanShape = s;
        userSetProperties.set(BoxPlotPropertyInterface.MEAN_SHAPE);
        fireRedrawEvent(new RedrawEvent(this));
    }

    public int getMeanSize() {
        return meanWidth;
    }

    public void setMeanSize(int s) {
        if (s <= 0) {
            return;
        }
        meanWidth = s;
        userSetProperties.set(BoxPlotPropertyInterface.MEAN_WIDTH);
        fireRedrawEvent(new RedrawEvent(this));
    }

    public boolean isMarkersOn() {
        return markerOn;
    }

    public void setMarkersOn(boolean b) {
        markerOn = b;
        userSetProperties.set(BoxPlotPropertyInterface.MARKER_ON);
        fireRedrawEvent(new RedrawEvent(this));
    }

    public Color getMarkerColor() {
        return markerColor;
    }

    public void setMarkerColor(Object c) {
        if (c == null) {
            return;
        }
        if (c instanceof Color) {
            markerColor = (Color) c;
        } else if (c instanceof String) {
            Color col = ColorParse.getColorFromString((String) c);
            if (col != null) {
                markerColor = col;
            } else {
                return;
            }
        }
        userSetProperties.set(BoxPlotPropertyInterface.MARKER_COLOR);
        fireRedrawEvent(new RedrawEvent(this));
    }

    public int getMarkerShape() {
        return markerShape;
    }

    public void setMarkerShape(int s) {
        markerShape = s;
        userSetProperties.set(BoxPlotPropertyInterface.MARKER_SHAPE);
        fireRedrawEvent(new RedrawEvent(this));
    }

    public int getMarkerSize() {
        return markerWidth;
    }

    /**
     * The marker size drives the inner margins, so the margins are recomputed and margin listeners
     * are told that only the inner margin changed. This needs the axes and the margin listener
     * list to be in place.
     */
    public void setMarkerSize(int s) {
        if (s <= 0) {
            return;
        }
        markerWidth = s;
        userSetProperties.set(BoxPlotPropertyInterface.MARKER_WIDTH);
        updateInnerMargin();
        fireMarginChangeEvent(true, false);
        fireRedrawEvent(new RedrawEvent(this));
    }

    public double getMarkerScaleFactor() {
        return markerScaleFac;
    }

    /**
     * Accepts only values in (0, 1], then refreshes the inner margins and notifies listeners the
     * same way as a marker size change.
     */
    public void setMarkerScaleFactor(double fac) {
        if (fac <= 0 || fac > 1) {
            return;
        }
        markerScaleFac = fac;
        updateInnerMargin();
        fireMarginChangeEvent(true, false);
        fireRedrawEvent(new RedrawEvent(this));
    }

    public Color getWhiskerColor() {
        return whiskerColor;
    }

    public void setWhiskerColor(Object c) {
        if (c == null) {
            return;
        }
        if (c instanceof Color) {
            whiskerColor = (Color) c;
        } else if (c instanceof String) {
            Color col = ColorParse.getColorFromString((String) c);
            if (col != null) {
                whiskerColor = col;
            } else {
                return;
            }
        }
        userSetProperties.set(BoxPlotPropertyInterface.WHISKER_COLOR);
        fireRedrawEvent(new RedrawEvent(this));
    }

    public int getWhiskerWidth() {
        return whiskerWidth;
    }

    public void setWhiskerWidth(int w) {
        if (w <= 0) {
            return;
        }
        whiskerWidth = w;
        userSetProperties.set(BoxPlotPropertyInterface.WHISKER_WIDTH);
        fireRedrawEvent(new RedrawEvent(this));
    }

    public int getCapShape() {
        return capShape;
    }

    public void setCapShape(int shape) {
        capShape = shape;
        userSetProperties.set(BoxPlotPropertyInterface.CAP_SHAPE);
        fireRedrawEvent(new RedrawEvent(this));
    }

    public Color getCapColor() {
        return capColor;
    }

    public void setCapColor(Object c) {
        if (c == null) {
            return;
        }
        if (c instanceof Color) {
            capColor = (Color) c;
        } else if (c instanceof String) {
            Color col = ColorParse.getColorFromString((String) c);
            if (col != null) {
                capColor = col;
            } else {
                return;
            }
        }
        fireRedrawEvent(new RedrawEvent(this));
    }

    public int getCapWidth() {
        return capWidth;
    }

    public void setCapWidth(int w) {
        if (w <= 0) {
            return;
        }
        capWidth = w;
        fireRedrawEvent(new RedrawEvent(this));
    }

    public int getOrientation() {
        return orientation;
    }

    /**
     * Only 0, vertical, and 1, horizontal, are accepted. A real change swaps the axis roles, so it
     * invalidates preparation, rebuilds the boxes and fires a redraw. Setting the current value
     * does nothing.
     */
    public void setOrientation(int orient) {
        if ((orient != 1) && (orient != 0)) {
            return;
        }
        int oldOrient = orientation;
        if (oldOrient != orient) {
            orientation = orient;
            userSetProperties.set(BoxPlotPropertyInterface.ORIENTATION);
            dataChanged = true;
            dataPrepared = false;
            rebuildRequired = true;
            fireRedrawEvent(new RedrawEvent(this));
        }
    }

    public int getConnectBy() {
        return connectBy;
    }

    /**
     * Accepts 0, which is CONNECT_NONE, through CONNECT_MEAN. Other codes are ignored with no
     * event.
     */
    public void setConnectBy(int by) {
        switch (by) {
            case 0:
            case CONNECT_MIN:
            case CONNECT_Q1:
            case CONNECT_MEDIAN:
            case CONNECT_Q3:
            case CONNECT_MAX:
            case CONNECT_MEAN:
                connectBy = by;
                break;
            default:
                return;
        }
        userSetProperties.set(BoxPlotPropertyInterface.CONNECT_BY);
        fireRedrawEvent(new RedrawEvent(this));
    }

    public Color getLineColor() {
        return lineColor;
    }

    public void setLineColor(Object c) {
        if (c == null) {
            return;
        }
        if (c instanceof Color) {
            lineColor = (Color) c;
        } else if (c instanceof String) {
            Color col = ColorParse.getColorFromString((String) c);
            if (col != null) {
                lineColor = col;
            } else {
                return;
            }
        }
        userSetProperties.set(BoxPlotPropertyInterface.LINE_COLOR);
        fireRedrawEvent(new RedrawEvent(this));
    }

    public int getLineWidth() {
        return lineWidth;
    }

    public void setLineWidth(int w) {
        if (w <= 0) {
            return;
        }
        lineWidth = w;
        userSetProperties.set(BoxPlotPropertyInterface.LINE_WIDTH);
        fireRedrawEvent(new RedrawEvent(this));
    }

    public BoxPlotModel getBoxPlotModel() {
        return boxPlotModel;
    }

    public boolean isFixedDataRange() {
        return fixedDataRange;
    }

    /**
     * No event is fired. The setting takes effect at the next setBoundingBox.
     */
    public void setFixedDataRange(boolean fixed) {
        fixedDataRange = fixed;
    }

    public Color getSelectionColor() {
        return selectionColor;
    }

    public void setSelectionColor(Object c) {
        if (c == null) {
            return;
        }
        if (c instanceof Color) {
            selectionColor = (Color) c;
        } else if (c instanceof String) {
            Color col = ColorParse.getColorFromString((String) c);
            if (col != null) {
                selectionColor = col;
            } else {
                return;
            }
        }
        fireRedrawEvent(new RedrawEvent(this));
    }

    public Color getChartBorderColor() {
        return chartBorderColor;
    }

    public void setChartBorderColor(Object c) {
        if (c == null) {
            return;
        }
        if (c instanceof Color) {
            chartBorderColor = (Color) c;
        } else if (c instanceof String) {
            Color col = ColorParse.getColorFromString((String) c);
            if (col != null) {
                chartBorderColor = col;
            } else {
                return;
            }
        }
        fireRedrawEvent(new RedrawEvent(this));
    }

    public boolean isChartBorderOn() {
        return chartBorderOn;
    }

    public void setChartBorderOn(boolean on) {
        chartBorderOn = on;
        fireRedrawEvent(new RedrawEvent(this));
    }

    public Color getChartWallColor() {
        return chartWallColor;
    }

    public void setChartWallColor(Object c) {
        if (c == null) {
            return;
        }
        if (c instanceof Color) {
            chartWallColor = (Color) c;
        } else if (c instanceof String) {
            Color col = ColorParse.getColorFromString((String) c);
            if (col != null) {
                chartWallColor = col;
            } else {
                return;
            }
        }
        fireRedrawEvent(new RedrawEvent(this));
    }

    public int getColorBy() {
        return colorBy;
    }

    /**
     * Codes other than the three COLOR_BY constants are ignored.
     */
    public void setColorBy(int by) {
        switch (by) {
            case COLOR_BY_CHART:
            case COLOR_BY_CATEGORY:
            case COLOR_BY_GROUP:
                colorBy = by;
                break;
            default:
                return;
        }
        userSetProperties.set(BoxPlotPropertyInterface.COLOR_BY);
        fireRedrawEvent(new RedrawEvent(this));
    }
    //-------------------------------------------------------------
// redraw listener
//-------------------------------------------------------------

    protected void fireRedrawEvent(RedrawEvent e) {
        for (int i = 0; i < redrawListener.size(); i++) {
            RedrawListener listener = (RedrawListener) redrawListener.get(i);
            if (listener == null) {
                continue;
            }
            switch (e.type) {
                case RedrawEvent.UPDATE_BOUNDING_BOX_EVENT:
                    listener.boundingBoxChanged(e);
                    // fall through intentional
                case RedrawEvent.UPDATE_OUTER_MARGIN_EVENT:

                    listener.outerMarginChanged(e);
                    break;
                default:
                    listener.redraw(e);
                    break;
            }
        }
    }

    /**
     * A listener already in the list by equals is not added twice.
     */
    public void addRedrawListener(RedrawListener listener) {
        if (!redrawListener.contains(listener)) {
            redrawListener.add(listener);
        }
    }

    public void removeRedrawListener(RedrawListener listener) {
        if (redrawListener.contains(listener)) {
            redrawListener.remove(redrawListener.indexOf(listener));
        }
    }
// end of RedrawListener

//------------------------------------------------------------
// implementation of the PropertyInterface
//------------------------------------------------------------
    @Override
    public Object getPropertyValue(int idx) {
        int i = propertyIndex.indexOf(new Integer(idx));
        if (i >= 0) {
            return propertyValue.get(i);
        }
        switch (idx) {
            case BoxPlotPropertyInterface.EXTREME:
                return new Boolean(extreme);
            case BoxPlotPropertyInterface.NOTCHED:
                return new Boolean(notched);
            case BoxPlotPropertyInterface.FILL_ON:
                return new Boolean(fillOn);
            case BoxPlotPropertyInterface.FILL_COLOR:
                return fillColor;
            case BoxPlotPropertyInterface.BOX_SCALE_FACTOR:
                return new Double(boxScaleFactor);
            case BoxPlotPropertyInterface.OUTLINE_COLOR:
                return outlineColor;
            case BoxPlotPropertyInterface.OUTLINE_WIDTH:
                return new Integer(outlineWidth);
            case BoxPlotPropertyInterface.CAP_SHAPE:
                return capShapeStr[getCapShape()];
            case BoxPlotPropertyInterface.MEDIAN_COLOR:
                return medianColor;
            case BoxPlotPropertyInterface.MEDIAN_SHAPE:
                return new Integer(medianShape);
            case BoxPlotPropertyInterface.MEDIAN_WIDTH:
                return new Integer(medianWidth);
            case BoxPlotPropertyInterface.MEAN_COLOR:
                return meanColor;
            case BoxPlotPropertyInterface.MEAN_SHAPE:
                return new Integer(meanShape);
            case BoxPlotPropertyInterface.MEAN_WIDTH:
                return new Integer(meanWidth);
            case BoxPlotPropertyInterface.MARKER_ON:
                return new Boolean(markerOn);
            case BoxPlotPropertyInterface.MARKER_COLOR:
                return markerColor;
            case BoxPlotPropertyInterface.MARKER_SHAPE:
                return new Integer(markerShape);
            case BoxPlotPropertyInterface.MARKER_WIDTH:
                return new Integer(markerWidth);
            case BoxPlotPropertyInterface.WHISKER_COLOR:
                return whiskerColor;
            case BoxPlotPropertyInterface.WHISKER_WIDTH:
                return new Integer(whiskerWidth);
            case BoxPlotPropertyInterface.CONNECT_BY:
                if (getConnectBy() == BoxPlotChart.CONNECT_NONE) {
                    return new Integer(getConnectBy());
                } else {
                    return connectByStr[getConnectBy() - 1];
                }
            case BoxPlotPropertyInterface.LINE_COLOR:
                return lineColor;
            case BoxPlotPropertyInterface.LINE_WIDTH:
                return new Integer(lineWidth);
            case BoxPlotPropertyInterface.COLOR_BY:
                if (groupVariable == null) {
                    if (colorBy == COLOR_BY_GROUP) {
                        return new Integer(COLOR_BY_CHART);
                    } else {
                        return new Integer(colorBy);
                    }
                } else {
                    return new Integer(colorBy);
                }
            case BoxPlotPropertyInterface.IS_GROUPED:
                return new Boolean(groupVariable != null);
            case StyleElementPropertyInterface.STYLE_FOR_BACKGROUND:
                return styleBackground;
            case StyleElementPropertyInterface.STYLE_FOR_MEDIAN:
                return styleMedian;
            case StyleElementPropertyInterface.STYLE_FOR_MEAN:
                return styleMean;
            case StyleElementPropertyInterface.STYLE_FOR_OUTLIERS:
                return styleOutliers;
            case StyleElementPropertyInterface.STYLE_FOR_WHISKERS:
                return styleWhiskers;
        }
        return null;
    }

    /**
     * Only queues the value, with no type or range check. A repeated id overwrites its earlier
     * value in place. Returns true every time.
     */
    @Override
    public boolean setPropertyValue(int idx, Object value) {
        int i = propertyIndex.indexOf(new Integer(idx));
        if (i >= 0) {
            propertyValue.set(i, value);
        } else {
            propertyIndex.add(new Integer(idx));
            propertyValue.add(value);
        }
        return true;
    }

    public int getNumberProperties() {
        return 26;
    }

    /**
     * Applies the queue in insertion order. A value of the wrong type is skipped silently. Cap
     * shape and connect-by accept a number or a name and go through their setters, which fire
     * their own events. Cap names are compared with each entry's toString and connect-by names
     * with the English names. A marker width change also refreshes the margins. One redraw
     * follows, and the queue is emptied. An empty queue returns false with no event.
     */
    @Override
    public boolean applyPropertyChanges() {
        if (propertyIndex.size() <= 0) {
            return false;
        }
        for (int i = 0; i < propertyIndex.size(); i++) {
            int idx = ((Integer) propertyIndex.get(i)).intValue();
            Object value = propertyValue.get(i);
            switch (idx) {
                case BoxPlotPropertyInterface.EXTREME:
                    if (value instanceof Boolean) {
                        extreme = ((Boolean) value).booleanValue();
                        userSetProperties.set(idx);
                    }
                    break;
                case BoxPlotPropertyInterface.NOTCHED:
                    if (value instanceof Boolean) {
                        notched = ((Boolean) value).booleanValue();
                        userSetProperties.set(idx);
                    }
                    break;
                case BoxPlotPropertyInterface.FILL_ON:
                    if (value instanceof Boolean) {
                        fillOn = ((Boolean) value).booleanValue();
                        userSetProperties.set(idx);
                    }
                    break;
                case BoxPlotPropertyInterface.FILL_COLOR:
                    if (value instanceof Color) {
                        fillColor = (Color) value;
                        userSetProperties.set(idx);
                    }
                    break;
                case BoxPlotPropertyInterface.BOX_SCALE_FACTOR:
                    if (value instanceof Double) {
                        boxScaleFactor = ((Double) value).doubleValue();
                        userSetProperties.set(idx);
                    }
                    break;
                case BoxPlotPropertyInterface.OUTLINE_COLOR:
                    if (value instanceof Color) {
                        outlineColor = (Color) value;
                        userSetProperties.set(idx);
                    }
                    break;
                case BoxPlotPropertyInterface.OUTLINE_WIDTH:
                    if (value instanceof Number) {
                        outlineWidth = ((Number) value).intValue();
                        userSetProperties.set(idx);
                    }
                    break;
                case BoxPlotPropertyInterface.CAP_SHAPE:
                    if (value instanceof Number) {
                        Number n = (Number) value;
                        setCapShape(n.intValue());
                    } else if (value instanceof String) {
                        for (int n = 0; n < capShapeStr.length; n++) {
                            if (value.toString().equalsIgnoreCase(
                                    capShapeStr[n].toString())) {
                                setCapShape(capShapeStr[n].intValue());
                            }
                        }
                    }
                    userSetProperties.set(idx);
                    break;
                case BoxPlotPropertyInterface.MEDIAN_COLOR:
                    if (value instanceof Color) {
                        medianColor = (Color) value;
                        userSetProperties.set(idx);
                    }
                    break;
                case BoxPlotPropertyInterface.MEDIAN_SHAPE:
                    if (value instanceof Number) {
                        medianShape = ((Number) value).intValue();
                        userSetProperties.set(idx);
                    }
                    break;
                case BoxPlotPropertyInterface.MEDIAN_WIDTH:
                    if (value instanceof Number) {
                        medianWidth = ((Number) value).intValue();
                        userSetProperties.set(idx);
                    }
                    break;
                case BoxPlotPropertyInterface.MEAN_COLOR:
                    if (value instanceof Color) {
                        meanColor = (Color) value;
                        userSetProperties.set(idx);
                    }
                    break;
                case BoxPlotPropertyInterface.MEAN_SHAPE:
                    if (value instanceof Number) {
                        meanShape = ((Number) value).intValue();
                        userSetProperties.set(idx);
                    }
                    break;
                case BoxPlotPropertyInterface.MEAN_WIDTH:
                    if (value instanceof Number) {
                        meanWidth = ((Number) value).intValue();
                        userSetProperties.set(idx);
                    }
                    break;
                case BoxPlotPropertyInterface.MARKER_ON:
                    if (value instanceof Boolean) {
                        markerOn = ((Boolean) value).booleanValue();
                        userSetProperties.set(idx);
                    }
                    break;
                case BoxPlotPropertyInterface.MARKER_COLOR:
                    if (value instanceof Color) {
                        markerColor = (Color) value;
                        userSetProperties.set(idx);
                    }
                    break;
                case BoxPlotPropertyInterface.MARKER_SHAPE:
                    if (value instanceof Number) {
                        markerShape = ((Number) value).intValue();
                        userSetProperties.set(idx);
                    }
                    break;
                case BoxPlotPropertyInterface.MARKER_WIDTH:
                    if (value instanceof Number) {
                        markerWidth = ((Number) value).intValue();
                        userSetProperties.set(idx);
                        updateInnerMargin();
                        fireMarginChangeEvent(true, false);
                    }
                    break;
                case BoxPlotPropertyInterface.WHISKER_COLOR:
                    if (value instanceof Color) {
                        whiskerColor = (Color) value;
                        userSetProperties.set(idx);
                    }
                    break;
                case BoxPlotPropertyInterface.WHISKER_WIDTH:
                    if (value instanceof Number) {
                        whiskerWidth = ((Number) value).intValue();
                        userSetProperties.set(idx);
                    }
                    break;
                case BoxPlotPropertyInterface.CONNECT_BY:
                    if (value instanceof Number) {
                        Number n = (Number) value;
                        setConnectBy(n.intValue());
                    } else if (value instanceof String) {
                        for (int n = 0; n < connectByStr.length; n++) {
                            if (value.toString().equalsIgnoreCase(
                                    connectByStr[n].getEnglishName())) {
                                setConnectBy(connectByStr[n].intValue());
                            }
                        }
                    }
                    userSetProperties.set(idx);
                    break;
                case BoxPlotPropertyInterface.LINE_COLOR:
                    if (value instanceof Color) {
                        lineColor = (Color) value;
                        userSetProperties.set(idx);
                    }
                    break;
                case BoxPlotPropertyInterface.LINE_WIDTH:
                    if (value instanceof Number) {
                        lineWidth = ((Number) value).intValue();
                        userSetProperties.set(idx);
                    }
                    break;
                case BoxPlotPropertyInterface.COLOR_BY:
                    if (value instanceof Number) {
                        colorBy = ((Number) value).intValue();
                        userSetProperties.set(idx);
                    }
                    break;
                case StyleElementPropertyInterface.STYLE_FOR_BACKGROUND:
                    if (value != null) {
                        styleBackground = value.toString();
                        userSetProperties.set(idx);
                    }
                    break;
                case StyleElementPropertyInterface.STYLE_FOR_MEDIAN:
                    if (value != null) {
                        styleMedian = value.toString();
                        userSetProperties.set(idx);
                    }
                    break;
                case StyleElementPropertyInterface.STYLE_FOR_MEAN:
                    if (value != null) {
                        styleMean = value.toString();
                        userSetProperties.set(idx);
                    }
                    break;
                case StyleElementPropertyInterface.STYLE_FOR_OUTLIERS:
                    if (value != null) {
                        styleOutliers = value.toString();
                        userSetProperties.set(idx);
                    }
                    break;
                case StyleElementPropertyInterface.STYLE_FOR_WHISKERS:
                    if (value != null) {
                        styleWhiskers = value.toString();
                        userSetProperties.set(idx);
                    }
                    break;
            }
        }
        fireRedrawEvent(new RedrawEvent(this));
        propertyIndex.clear();
        propertyValue.clear();
        return true;
    }

    @Override
    public boolean applyPropertyChanges(Object source) {
        return true;
    }

    /**
     * Discards every queued edit without applying any of it.
     */
    @Override
    public void cancelPropertyChanges() {
        propertyIndex.clear();
        propertyValue.clear();
    }

    @Override
    public void cancelPropertyChanges(Object source) {
    }

    /**
     * Returns the queued ids in the order they were first queued.
     */
    public int[] getPendingChanges() {
        int[] index = new int[propertyIndex.size()];
        for (int i = 0; i < propertyIndex.size(); ++i) {
            index[i] = ((Integer) propertyIndex.get(i)).intValue();
        }
        return index;
    }

    @Override
    public int[] getPendingChanges(Object source) {
        int[] index = new int[propertyIndex.size()];
        return index;
    }

    /**
     * Lists the ids that getPropertyValue and applyPropertyChanges both handle.
     */
    @Override
    public boolean isPropertySupported(int idx) {
        switch (idx) {
            case BoxPlotPropertyInterface.EXTREME:
            case BoxPlotPropertyInterface.NOTCHED:
            case BoxPlotPropertyInterface.FILL_ON:
            case BoxPlotPropertyInterface.FILL_COLOR:
            case BoxPlotPropertyInterface.BOX_SCALE_FACTOR:
            case BoxPlotPropertyInterface.OUTLINE_COLOR:
            case BoxPlotPropertyInterface.OUTLINE_WIDTH:
            case BoxPlotPropertyInterface.CAP_SHAPE:
            case BoxPlotPropertyInterface.MEDIAN_COLOR:
            case BoxPlotPropertyInterface.MEDIAN_SHAPE:
            case BoxPlotPropertyInterface.MEDIAN_WIDTH:
            case BoxPlotPropertyInterface.MEAN_COLOR:
            case BoxPlotPropertyInterface.MEAN_SHAPE:
            case BoxPlotPropertyInterface.MEAN_WIDTH:
            case BoxPlotPropertyInterface.MARKER_ON:
            case BoxPlotPropertyInterface.MARKER_COLOR:
            case BoxPlotPropertyInterface.MARKER_SHAPE:
            case BoxPlotPropertyInterface.MARKER_WIDTH:
            case BoxPlotPropertyInterface.WHISKER_COLOR:
            case BoxPlotPropertyInterface.WHISKER_WIDTH:
            case BoxPlotPropertyInterface.CONNECT_BY:
            case BoxPlotPropertyInterface.LINE_COLOR:
            case BoxPlotPropertyInterface.LINE_WIDTH:
            case BoxPlotPropertyInterface.COLOR_BY:
            case StyleElementPropertyInterface.STYLE_FOR_BACKGROUND:
            case StyleElementPropertyInterface.STYLE_FOR_MEDIAN:
            case StyleElementPropertyInterface.STYLE_FOR_MEAN:
            case StyleElementPropertyInterface.STYLE_FOR_OUTLIERS:
            case StyleElementPropertyInterface.STYLE_FOR_WHISKERS:
                return true;
            default:
                return false;
        }
    }

    public boolean isPropertyPending(int idx) {
        return false;
    }

    @Override
    public int getNumberPendingProperties() {
        return -1;
    }
    /**
     * Every id registered with the user-set bitmask, both in its field initializer and again in
     * the constructor.
     */
    public static int[] supportedProperties = {BoxPlotPropertyInterface.EXTREME, BoxPlotPropertyInterface.NOTCHED, BoxPlotPropertyInterface.FILL_ON, BoxPlotPropertyInterface.FILL_COLOR, BoxPlotPropertyInterface.BOX_SCALE_FACTOR, BoxPlotPropertyInterface.OUTLINE_COLOR, BoxPlotPropertyInterface.OUTLINE_WIDTH, BoxPlotPropertyInterface.CAP_SHAPE, BoxPlotPropertyInterface.MEDIAN_COLOR, BoxPlotPropertyInterface.MEDIAN_SHAPE, BoxPlotPropertyInterface.MEDIAN_WIDTH, BoxPlotPropertyInterface.MEAN_COLOR, BoxPlotPropertyInterface.MEAN_SHAPE, BoxPlotPropertyInterface.MEAN_WIDTH,
        BoxPlotPropertyInterface.MARKER_ON, BoxPlotPropertyInterface.MARKER_COLOR, BoxPlotPropertyInterface.MARKER_SHAPE, BoxPlotPropertyInterface.MARKER_WIDTH, BoxPlotPropertyInterface.WHISKER_COLOR, BoxPlotPropertyInterface.WHISKER_WIDTH, BoxPlotPropertyInterface.CONNECT_BY, BoxPlotPropertyInterface.LINE_COLOR, BoxPlotPropertyInterface.LINE_WIDTH, BoxPlotPropertyInterface.COLOR_BY, BoxPlotPropertyInterface.ORIENTATION, StyleElementPropertyInterface.STYLE_FOR_BACKGROUND, StyleElementPropertyInterface.STYLE_FOR_MEDIAN, StyleElementPropertyInterface.STYLE_FOR_MEAN, StyleElementPropertyInterface.STYLE_FOR_OUTLIERS, StyleElementPropertyInterface.STYLE_FOR_WHISKERS};

    /**
     * Lookup tables of code, localized name and English name, filled in the constructor.
     */
    SILKNumber[] capShapeStr;
    SILKNumber[] connectByStr;
    SILKNumber[] colorByStr;
    /**
     * Records which properties were changed through setters or applyPropertyChanges.
     */
    protected UserSetPropertyBitMask userSetProperties = new UserSetPropertyBitMask(BoxPlotChart.supportedProperties);
    /**
     * Localized strings come from this bundle. Each lookup passes an English fallback text.
     */
    protected ResourceBundle rb = ResourceLoader.loadBundle("com.ralnoro.graphics.silk.boxplot.silk_boxplot_NLS");

    /**
     * Ids the bitmask does not track report true.
     */
    @Override
    public boolean hasUserSetValue(int id) {
        if (userSetProperties.hasProperty(id)) {
            return userSetProperties.get(id);
        } else {
            return true;
        }
    }

    public void addDataListener() {
    }

    /**
     * Detaches the chart from dataOut and the model's own listener from dataIn.
     */
    public void removeDataListener() {
        if (dataOut != null) {
            dataOut.removeDataFilterListener(this);
        }
        if (dataIn != null) {
            dataIn.removeDataFilterListener(boxPlotModel);
        }
    }

    @Override
    public boolean supportsMultipleAssignments(Object role) {
        return false;
    }

    protected Style style = null;

    /**
     * draw reads all five style elements from this Style on each pass. null and non-Style objects
     * are rejected without an event.
     */
    public boolean setStyle(Object newStyle) {
        if (newStyle == null) {
            return false;
        }

        if (!(newStyle instanceof Style)) {
            return false;
        }

        style = (Style) newStyle;
        fireRedrawEvent(new RedrawEvent(this));
        return true;
    }

    /**
     * Applies the same category and value-range checks as prepareChartData without touching the
     * axes. A model must already exist.
     */
    public boolean isChartDataValid() {
        double yMin = boxPlotModel.getMinimumValue(yVariable);
        double yMax = boxPlotModel.getMaximumValue(yVariable);
        if ((boxPlotModel.getUniqueXValues().length <= 0) || Double.isNaN(yMin) || Double.isNaN(yMax)) {
            return false;
        }
        return true;
    }
}
