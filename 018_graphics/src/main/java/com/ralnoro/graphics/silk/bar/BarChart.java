package com.ralnoro.graphics.silk.bar;

import com.ralnoro.graphics.silk.event.DataFilterListenerInterface;
import com.ralnoro.graphics.silk.event.DvrDataFilterEvent;
import com.ralnoro.graphics.silk.event.RedrawEvent;
import com.ralnoro.graphics.silk.histogram.ChartInterface;
import com.ralnoro.graphics.silk.interfaces.AxisPropertyInterface;
import com.ralnoro.graphics.silk.interfaces.BarInterface;
import com.ralnoro.graphics.silk.interfaces.BarPropertyInterface;
import com.ralnoro.graphics.silk.interfaces.ColorInterface;
import com.ralnoro.graphics.silk.interfaces.DataFilterReadInterface;
import com.ralnoro.graphics.silk.interfaces.GeometryInterface;
import com.ralnoro.graphics.silk.interfaces.LineStyleInterface;
import com.ralnoro.graphics.silk.interfaces.PropertyInterface;
import com.ralnoro.graphics.silk.interfaces.RedrawListener;
import com.ralnoro.graphics.silk.interfaces.RenderInterface;
import com.ralnoro.graphics.silk.interfaces.RoleInterface;
import com.ralnoro.graphics.silk.interfaces.RoleListenerInterface;
import com.ralnoro.graphics.silk.interfaces.TextPropertyInterface;
import com.ralnoro.graphics.silk.interfaces.TextStyleInterface;
import com.ralnoro.graphics.silk.interfaces.TransformInterface;
import com.ralnoro.graphics.silk.interfaces.UpdateInterface;
import com.ralnoro.graphics.silk.util.Axes;
import com.ralnoro.graphics.silk.util.AxisDefaults;
import com.ralnoro.graphics.silk.util.ColorUtilities;
import com.ralnoro.graphics.silk.util.GlobalDefaults;
import com.ralnoro.graphics.silk.util.LegendObject;
import com.ralnoro.graphics.silk.util.LegendObjectJ2D;
import com.ralnoro.graphics.silk.util.ResourceLoader;
import com.ralnoro.graphics.silk.util.Roles;
import com.ralnoro.graphics.silk.util.SILKNumber;
import com.ralnoro.graphics.silk.util.SILKUtilities;
import com.ralnoro.graphics.silk.util.TextAttrib;
import com.ralnoro.graphics.silk.util.UserSetPropertyBitMask;
import com.ralnoro.graphics.styles.DataStyleElement;
import com.ralnoro.graphics.styles.Style;
import com.ralnoro.graphics.util.ColorParse;
import com.ralnoro.graphics.util.FillPattern;
import com.ralnoro.graphics.util.FontManager;
import com.ralnoro.text.Message;
import com.ralnoro.text.SASFormat;

import java.awt.AlphaComposite;
import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Composite;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GradientPaint;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.Stroke;
import java.awt.TexturePaint;
import java.awt.font.FontRenderContext;
import java.awt.font.TextLayout;
import java.awt.geom.Line2D;
import java.awt.geom.Rectangle2D;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.ResourceBundle;
import java.util.Vector;

/**
 * This class provides the implementation for constructing and drawing a bar chart, either
 * vertical or horizontal, with optional subgroups (segmented bars), groups, multiple
 * responses and error bars.
 * <p>
 * The BarChart object uses the following instance variables:
 * <p>
 * <dl>
 * <dt>double [] chartBBox</dt>
 * <dd>the chart's bounding box with the following elements:
 *  <ul>
 *  <li>[0] xMin </li>
 *  <li>[1] yMin </li>
 *  <li>[2] zMin</li>
 *  <li>[3] xMax </li>
 *  <li>[4] yMax </li>
 *  <li>[5] zMax</li>
 *  </ul>
 *
 *   </dd><p>
 *
 * <dt>double [] scr1: screen coordinate of the 1st corner of a bar's bounding box</dt>
 *    <dd> The scr1 array (double[3]) has the following elements: <br>
 *     <ul>
 *      <li>[0] x coordinate of the screen point</li>
 *      <li>[1] y coordinate of the screen point</li>
 *      <li>[2] z coordinate of the screen point</li>
 *    </ul></dd>
 *
 * <dt>double [] scr2: screen coordinate of the second corner of a bar's bounding box</dt>
 *    <dd> The scr2 array (double[3]) has the following elements: <br>
 *     <ul>
 *      <li>[0] x coordinate of the screen point</li>
 *      <li>[1] y coordinate of the screen point</li>
 *      <li>[2] z coordinate of the screen point</li>
 *     </ul>
 *	</dd>
 *
 *
 * <dt>Rectangle2D clipRect</dt>
 *   <dd>Bar Chart clip area : where the chart is drawn</dd>
 *
 * <dt>DataFilterReadInterface dataIn</DT>
 * <DD>The data set's input portal.</DD>
 *
 * <dt>DataFilterReadInterface dataOut</dt>
 *   <dd>The data set's output portal.</dd>
 *
 * <dt>TransformInterface transObj</dt>
 *   <dd>The chart's transform object which converts from data to screen coordinates.</dd>
 *
 * <dt>BarModel barModel</dt>
 * 	 <dd>The Bar Chart model associated with input and output data sources.</dd>
 *
 * <dt>Vector displayList</dt>
 * 	 <dd>The internally built list of bar elements in the order they are drawn.</dd>
 *	<dt>chartBorderOn (variable)
 *	  <dd> Turn chart border on or off
 *	<dt>chartBorderColor (variable)
 *	  <dd> Chart border color
 *
 * <dt>Vector selectionList</dt>
 *    <dd>This data structure contains the index of a selected bar in the display list and
 *        the fraction of that bar that has been selected, as an Object[] array. Index 0 of
 *        this array is an Integer and index 1 is a Double. The drawHighlight() method uses
 *        the selectionList to know which bars are selected and how much of each bar should
 *        be highlighted.</dd>
 *
 * <dt>double scaleFactor</dt>
 * 	 <dd>Within the allocated space for a bar, scale factor is the part occupied by
 *       the actual bar.  A scaleFactor equal to 1.0 means that there is no spacing between
 *       bars.</dd>
 *
 * <dt>boolean dataChanged</dt>
 * 	 <dd>Flags that the data or the roles changed and the bounding box must be recomputed.</dd>
 * </dl>
 */

public class BarChart implements GeometryInterface, BarInterface, RenderInterface,
RoleInterface, UpdateInterface, DataFilterListenerInterface, ChartInterface, PropertyInterface,BarPropertyInterface {
    // A BarElement is one component of a bar chart. Each bar is stored as a Color
    // element followed by its rectangle and optional error bar lines.
    class BarElement {
        /**
         * The runtime type of element decides how draw treats it: a Color sets the paint for the
         * elements after it, a Rectangle2D.Double is a bar or segment in data units, and a
         * Line2D.Double is one half of an error bar.
         */
        public Object element;              // Object = Color, Line2D.Double or Rectangle2D.Double
        /**
         * Filled in by draw with the bar's screen rectangle in pixels. It is reset to null at the
         * start of each draw and stays null for bars skipped as out of range, so setSelection and
         * getIndexOfDisplayList ignore those bars.
         */
        public Rectangle2D projectedRect;   // Needed only if element is a Rectangle2D
        /**
         * draw stores the projected error line here and then reuses the same object for the short
         * end cap, so after a draw it holds the cap, not the stem.
         */
        public Line2D projectedLineH;       // Needed only if element is a Line2D
        public Line2D projectedLineL;
        /**
         * Tooltip text. Only the multi-response builders fill it in; when it is null,
         * getToolTipText builds the text from the bar's data row instead.
         */
        public String description;
        /**
         * Row index in dataOut that produced this bar. The builders set it only on rectangle
         * elements, and selection, tooltips and dataFilterChanged use it to map a bar back to its
         * observation.
         */
        public long obsNo;

        /**
         * Starts with no projected geometry, so a new element cannot be hit or highlighted until
         * draw has projected it.
         */
        public BarElement( Object element, String desc) {
            this.element = element;
            this.description = desc;
            projectedRect = null;
            projectedLineH = null;
            projectedLineL = null;
        }

        /**
         * Same as the two-argument constructor with no tooltip text.
         */
        public BarElement(Object element) {
            this(element, null);
        }
    }

    /**
     * Static, but the constructor of every instance creates it again with that instance's resource
     * strings, so the most recently created chart decides the names every chart reports.
     */
    protected static SILKNumber [] statName;
    /**
     * Fraction of the tick range added past a nonzero response limit in getBoundingBox when bar
     * labels are off. For tick ends 0 and 100 this gives yMax 102 while yMin stays 0.
     */
    public static final double EXTRA_SPACE = 0.02;
    /**
     * When false, draw and drawHighlight return at once and getToolTipText returns null.
     */
    protected boolean visible;          // On or Off
    /**
     * Kept between 0 and 1 by setOpacityValue. Any value below 1 makes draw paint through an
     * SRC_OVER AlphaComposite with this alpha.
     */
    protected double opacity;
    /**
     * build does nothing unless this is true. It starts true and is set again by data, role,
     * geometry and color changes.
     */
    protected boolean rebuildRequired;
    protected boolean chartBorderOn;
    protected boolean outlineOn;
    /**
     * Color of the rectangle drawn around the data range when chartBorderOn is true.
     */
    protected Color chartBorderColor;
    /**
     * Not set by the constructor; draw brightens it to paint the one-pixel shadow behind engraved
     * bar labels, so it needs a value before labels are drawn engraved.
     */
    protected Color chartWallColor;
    /**
     * Fill or hatch color that drawHighlight uses for selected bars.
     */
    protected Color selectionColor;
    /**
     * Used for bar outlines, error bars and bar label text.
     */
    protected Color outlineColor;

    // objects
    protected BarModel barModel;
    /**
     * Input portal passed to setDataSource and forwarded to the bar model. The legend reads from
     * it as well.
     */
    protected DataFilterReadInterface dataIn;
    /**
     * Output source of the bar model, fetched again in each prepareChartData. This chart registers
     * itself as a listener on whichever source it currently holds.
     */
    protected DataFilterReadInterface dataOut;
    protected ColorInterface colorRamp;
    /**
     * Projects data coordinates to pixels. draw and drawHighlight do nothing while it is null, and
     * setMargins reads its reverse flags without a null check.
     */
    protected TransformInterface transObj;
    /**
     * prepareChartData calls it without a null check and casts it to LegendObjectJ2D whenever a
     * coloring role is present, so it must be set before data is prepared.
     */
    protected LegendObject legend;
    /**
     * Horizontal axis. It carries categories for vertical charts and response values for
     * horizontal charts.
     */
    protected Axes xAxis;
    /**
     * Vertical axis. It carries response values for vertical charts and categories for horizontal
     * charts.
     */
    protected Axes yAxis;
    /**
     * Optional second category axis, configured only when both Group and Subgroup roles are
     * assigned.
     */
    protected Axes groupAxis;

    // all variables
    protected Object xVariable;
    /**
     * Response variable id, or the literal "Frequency" when there is no usable response or when
     * the statistic counts rows.
     */
    protected Object yVariable;
    protected Object subgroupVariable;
    protected Object groupVariable;
    protected Object colorIndexVariable;
    protected Object tipVariable;
    protected Object errorHighVariable;
    protected Object errorLowVariable;

    //statistic type
    protected int statistic;
    // statistic2 is the statistic actually used while building and drawing.
    protected int statistic2;

    //
    protected double xMin;      // bounding box minimum x value
    protected double xMax;      // bounding box maximum x value
    protected double yMin;      // bounding box minimum y value
    protected double yMax;      // bounding box maximum y value

    //
    protected Vector displayList;  // Objects are BarElement
    /**
     * Element [0] is the display-list index of a rectangle and element [1] is s/f, the selected
     * share of that bar. build rebuilds it and dataFilterChanged updates it in place.
     */
    protected Vector selectionList; // Vector of two element Object arrays
    /**
     * Selected amount per observation row, taken from the bar model. The builders divide it by the
     * row's frequency to get the highlighted fraction, so it must have an entry for every row.
     */
    protected double [] selectedValues;

    // listeners
    protected Vector redrawListener;

    // misc
    protected double scaleFactor;
    /**
     * When false, getBoundingBox returns the cached chartBBox without recomputing. build clears
     * it.
     */
    protected boolean dataChanged;
    /**
     * When true, prepareChartData returns at once. Every role, sort, color and data change clears
     * it.
     */
    protected boolean dataPrepared;
    /**
     * Value the bars grow from. NaN anchors positive bars at the lower range limit and negative
     * bars at the upper one. prepareChartData sets it to 0 when subgroups are present or when the
     * data spans zero, and otherwise leaves it as it was.
     */
    protected double baseValue;
    /**
     * Reused for every result, so callers of getBoundingBox receive the same array object each
     * time and see it change.
     */
    protected double[] chartBBox = new double[6];
    /**
     * Scratch buffers overwritten by each transObj.project call in draw, so a value read from them
     * is valid only until the next projection.
     */
    protected double[] scr1 = new double[3];
    protected double[] scr2 = new double[3];
    /**
     * Chart area in pixels. draw uses its far edge to limit which label keys are kept, and
     * setMargins uses its height for the category axis length of horizontal charts.
     */
    protected Rectangle2D clipRect = null;          // clipRect (chart area)
    /**
     * Pixel size of the area the chart lives in. The margin methods return empty insets while it
     * is null or negative.
     */
    protected Dimension chartAreaDimension = null;   // clipRect residing dimension
    protected boolean fixedDataRange; // If true, the axes max and min will not be changed.
    /**
     * While it is true, getIndexOfDisplayList reports no hit, because projectedRect values still
     * belong to the previous build.
     */
    protected boolean redraw; // True after a build until the next draw.

    //color mask
    protected Color barColor;
    /**
     * Palette indexed by color index modulo its length, and the fallback source of the sign
     * colors. setDataColors reads elements 0 and 1, so it needs at least two entries.
     */
    protected Color[] dataColors;
    /**
     * When true and no coloring role is assigned, every bar uses barColor and prepareChartData
     * hides the legend.
     */
    protected boolean colorByChart;
    protected int chartType;
    /**
     * Character count passed to getLabelWidth when setMargins sizes the axis labels;
     * setAxisLabelLength keeps it at 1 or more.
     */
    protected int axisLabelLength = 8;
    /**
     * Together with propertyValue, a parallel pair of vectors of pending changes: the same
     * position holds a property id here and its value there until applyPropertyChanges or
     * cancelPropertyChanges empties both.
     */
    protected Vector propertyIndex;
    protected Vector propertyValue;
    protected ResourceBundle rb;
    /**
     * Items most recently given to the legend, kept so setDataColors can work out their colors
     * again.
     */
    protected Object [] legendValues;
    // ROLE
    protected Roles roles;
    /**
     * Count of category slots shown. setMargins caps its bar count with this value, and
     * setBoundingBox recomputes it from the visible range.
     */
    protected int numberDisplayBars = Integer.MAX_VALUE;
    protected int startDisplayBar = 1;
    protected int endDisplayBar = Integer.MAX_VALUE;
    /**
     * True after an explicit setNumberDisplayBars or setDisplayBarRange. setBoundingBox resets it
     * when the visible range moves.
     */
    protected boolean userSetDisplayBarRange = false;

    /**
     * Number of category slots, refreshed by getBoundingBox.
     */
    protected int numberBars; // number of bars
    /**
     * Inner pixel padding computed by setMargins: xOffset holds left then right and yOffset holds
     * bottom then top, and both are copied into innerMargin.
     */
    double [] xOffset = new double[2];
    double [] yOffset = new double[2];

    //Label
    protected Graphics2D graphics2D;
    protected Insets outerMargin;
    protected Insets innerMargin;
    /**
     * Gap in data units between the padded response limit and the last tick mark, computed by
     * getBoundingBox.
     */
    protected double respTickmarkOffset;
    protected boolean barLabel = false;
    protected Font barLabelFont;
    protected Color barLabelColor;
    /**
     * Pixel width of the widest label plus its ascent, measured by assignBarLabelWidth. A value of
     * 0 stops draw from drawing labels even when barLabel is true.
     */
    protected int barLabelWidth=0;
    protected AxisDefaults axisDefaults;
    protected GlobalDefaults globalDefaults;

    /**
     * User switch for gradient fills.
     */
    protected boolean gradient = true;
    /**
     * Set by the stacking builders when a category position gets a second segment on the same side
     * of the base. build resets it, and while it is true draw fills every bar with a solid color.
     */
    protected boolean gradientDisable = false;

    protected Object categoryRole = null;
    /**
     * Localized name of the response-sign coloring mode. colorBy is compared against it and
     * against the English text.
     */
    protected Object responseSign = null;
    protected Object colorBy = null;
    protected Color colorPositive = null;
    protected Color colorNegative = null;
    /**
     * When false, setDataColors and setSignColors take the sign colors from the palette.
     */
    protected boolean userSetSignColors = false;
    /**
     * When true, the builders plot absolute values and prepareChartData starts the response range
     * at 0.
     */
    protected boolean abs = false;
    protected boolean isEngraved = true;
    /**
     * Variable the legend title was last set for, so the title is replaced only when the legend
     * variable changes.
     */
    protected Object legendVar = null;
    protected Style style=null;

    /**
     * Style element name passed to SILKUtilities.getStyleElement whenever a fill color is looked
     * up.
     */
    protected String styleElement = "GraphDataStyleDefault";

    /**
     * Property ids whose user-set state the bit mask below can record.
     */
    protected int[] supportedProperties = {BarPropertyInterface.BAR_COLOR, BarPropertyInterface.OUTLINE_COLOR, BarPropertyInterface.OUTLINE_ON, BarPropertyInterface.SCALE_FACTOR, BarPropertyInterface.COLOR_BY_CHART, BarPropertyInterface.SORT_ORDER, BarPropertyInterface.NUMBER_DISPLAY_BARS, BarPropertyInterface.DISPLAY_BAR_RANGE, BarPropertyInterface.GRADIENT_ON, BarPropertyInterface.COLOR_BY_CATEGORY, BarPropertyInterface.COLOR_BY, BarPropertyInterface.SHOW_LABEL, BarPropertyInterface.SHOW_BAR_INNER_LABELS};


    protected UserSetPropertyBitMask userSetProperties =
                new UserSetPropertyBitMask(supportedProperties);

    /**
     * Fills in defaults, then calls setDataSource. That call creates the BarModel only for a
     * DataFilterReadInterface source, so with null or any other object the model stays null and
     * the role, sort and limit methods return null or false until a valid source is set.
     */
    public BarChart(Object dataSource) {
        globalDefaults = new GlobalDefaults();
        visible = true;
        opacity = 1.0;
        rebuildRequired = true;
        outlineOn = true;
        chartBorderOn = false;

        chartBorderColor = Color.black;
        outlineColor = Color.black;
        barColor = new Color(100,100,175);
        colorByChart = true;
        chartType = BarInterface.VERTICAL_BAR;
        barModel = null;
        dataIn = null;
        dataOut = null;
        colorRamp = null;
        transObj = null;
        xAxis = null;
        yAxis = null;
        groupAxis = null;
        xVariable = null;
        yVariable = null;
        subgroupVariable = null;
        groupVariable = null;
        colorIndexVariable = null;
        tipVariable = null;
        errorHighVariable = null;
        errorLowVariable = null;
        statistic = BarInterface.STAT_SUM;
        displayList = new Vector();
        selectionList = new Vector();
        redrawListener = new Vector();

        scaleFactor = 0.85;
        dataChanged = false;
        dataPrepared = false;
        // With a fixed range, setBoundingBox keeps the caller's response limits instead of taking
        // them from the axis tick marks.
        fixedDataRange = true;
        baseValue = 0;
        redraw = false;
        this.roles = Roles.getInstance(null);
        propertyIndex = new Vector();
        propertyValue = new Vector();
        setDataSource(dataSource);
        // Loaded after setDataSource, which is possible because setDataSource does not use the
        // bundle.
        rb = ResourceLoader.loadBundle("com.ralnoro.graphics.silk.bar.silk_bar_NLS");
        categoryRole = roles.getRoleObject("ROLE_CATEGORY");
        responseSign= ResourceLoader.getResourceString(rb,"Bar.ResponseSign.txt",
                                                         "Response Sign");
        // Each entry pairs a statistic code with its localized name and its English name, and
        // setStatistic accepts either name.
        statName = new SILKNumber[5];
        // The array index is the statistic code used by setStatistic() and getStatisticObject().
        statName[0] =
                    new SILKNumber (BarInterface.STAT_NONE, ResourceLoader.getResourceString(rb,"Bar.None.txt", "None"), "None");
        statName[1] =
                    new SILKNumber (BarInterface.STAT_SUM, ResourceLoader.getResourceString(rb,"Bar.Sum.txt", "Sum"),"Sum");
        statName[2] =
                    new SILKNumber (BarInterface.STAT_MEAN, ResourceLoader.getResourceString(rb,"Bar.Mean.txt", "Mean"),"Mean");
        statName[3] =
                    new SILKNumber (BarInterface.STAT_FREQUENCY, ResourceLoader.getResourceString(rb,"Bar.Frequency.txt", "Frequency"),"Frequency");
        statName[4] =
                    new SILKNumber (BarInterface.STAT_PERCENT, ResourceLoader.getResourceString(rb,"Bar.Percent.txt", "Percent"),"Percent");
        xOffset[1] = xOffset[0] = yOffset[1] = yOffset[0] = 0;
        graphics2D = null;
        outerMargin = new Insets(0,0,0,0);
        innerMargin = new Insets(0,0,0,0);
        respTickmarkOffset = 0;
        axisDefaults = new AxisDefaults();
        // A starting 12-point font; setDefaultBarLabelFont replaces it once a chart area dimension
        // is known.
        barLabelFont = FontManager.getFont(axisDefaults.valueFontName,
                        axisDefaults.valueFontType, 12);
        barLabelColor = Color.BLACK;
    }

    /**
     * Leaves the chart without a data source or bar model until setDataSource is called.
     */
    public BarChart() {
        this(null);
    }


    /**
     * Sets the x axis to be used for drawing the chart.
     *
     * @param axis An Axes representing the x axis.
     */
    public void setXAxis(Axes axis) {
        this.xAxis = axis;
    }


    /**
     * Sets the y axis to be used for drawing the chart.
     *
     * @param axis An Axes representing the y axis.
     */
    public void setYAxis(Axes axis) {
        this.yAxis = axis;
    }

    /**
     * Passes on the current chart area size and clears dataPrepared, so the next prepareChartData
     * configures the new axis.
     */
    public void setGroupAxis(Axes axis) {
        this.groupAxis = axis;
        if (chartAreaDimension != null) {
            groupAxis.setChartAreaDimension(chartAreaDimension);
        }
        dataPrepared = false;
    }

    /**
     * Sets the legend that shows the colors used by the chart.
     *
     * @param leg The legend object.
     */
    public void setLegend(LegendObject leg) {
        this.legend = leg;
    }

    /**
     * True when any role that splits bars into colors is present: subgroup, several responses,
     * group, a colorBy mode or a color index. It reads the assignments from the model instead of
     * the fields that prepareChartData fills.
     */
    public boolean isLegendRequired()
    {
        if(barModel == null)
            return false;
        else if(barModel.getVariable("Subgroup")==null && !barModel.isMultiResponses() &&
                barModel.getVariable("Group") == null &&  colorBy == null &&
                    barModel.getVariable("ColorIndex") == null )
            return false;
        else
            return true;
    }

    public boolean isDataChanged() {
        return this.dataChanged;
    }

    /**
     * Both main axes must already be set because they are called without null checks. Also
     * recomputes the bar label font from the new height.
     */
    public void setChartAreaDimension(Dimension d) {
        chartAreaDimension = d;
        xAxis.setChartAreaDimension(d);
        yAxis.setChartAreaDimension(d);
        if (groupAxis != null) {
            groupAxis.setChartAreaDimension(d);
        }
        setDefaultBarLabelFont();
    }

    /**
     * Gives each axis its length in pixels and its grid lines the length of the other side. The
     * group axis runs along the category direction: the width for vertical charts and the height
     * for horizontal ones.
     */
    public void setChartClipArea(Rectangle2D rect) {
        clipRect = rect;
        xAxis.setAxisLength(clipRect.getWidth());
        xAxis.setGridLineLength(clipRect.getHeight());
        yAxis.setAxisLength(clipRect.getHeight());
        yAxis.setGridLineLength(clipRect.getWidth());
        if (groupAxis != null) {
            if (this.chartType == BarInterface.VERTICAL_BAR) {
                groupAxis.setAxisLength(clipRect.getWidth());
            }
            else {
                groupAxis.setAxisLength(clipRect.getHeight());
            }
        }
    }

    /**
     * Keeps g for the text measurements in setMargins. Returns zero insets while the chart area is
     * unknown or negative or while the data cannot be prepared.
     */
    public Insets getOuterMargin(Graphics2D g)
    {
        Insets margin = new Insets(0,0,0,0);
        graphics2D = g;
        if(this.chartAreaDimension == null ||
                this.chartAreaDimension.width < 0 ||
                this.chartAreaDimension.height < 0)
            return margin;

        if (!prepareChartData())
            return margin;

        setMargins();
        margin = this.outerMargin;
        return margin;
    }

    /**
     * Measures with the graphics object stored by getOuterMargin or setGraphicContent. When none
     * is stored, setMargins returns early and the previous inner margin is returned.
     */
    public Insets getInnerMargin() {

        if(this.chartAreaDimension == null ||
            this.chartAreaDimension.width < 0 ||
            this.chartAreaDimension.height < 0)
            return new Insets(0,0,0,0);

        if (!prepareChartData())
            return new Insets(0,0,0,0);

        setMargins();
        return this.innerMargin;

    }

    /**
     * Value computed by the last getBoundingBox call.
     */
    public double getResponseAxisTickmarkOffset() {
        return this.respTickmarkOffset;
    }

    /**
     * Returns the number of pixels that the category axis label is offset from the
     * chart area.
     *
     * @param g The graphics object used to measure the axis text.
     * @return The number of pixels of the category axis offset.
     */
    public int getCategoryAxisLabelOffset(Graphics2D g)
    {
        // For vertical charts the category labels sit below the chart, so the taller of tick
        // values and axis label wins. For horizontal charts the categories sit on the left and the
        // y axis left width is used.
        if(this.chartType == BarInterface.VERTICAL_BAR)
        {
            return Math.max(xAxis.getTickMarkValueHeight(g), xAxis.getLabelHeight(g));
        }
        else
        {
            return yAxis.getLeftWidth(g);
        }
    }


    /**
     * Returns the limit of the Y axis as formatted by the tick mark limits on the axis.
     * @return An array of two double saying [minimumYValue, maximumYValue]
     */
    public double [] adjustYMinYMax()
    {
        // With no observations this returns 0 to 1 without touching the fields. Equal tick ends
        // are widened by one on one side: 5 and 5 give 5 and 6, and -3 and -3 give -4 and -3. The
        // result is also stored in yMin and yMax.
        if(barModel.isZeroObservation())
            return new double[]{0,1};
        double [] ends = yAxis.getMinMaxTickMarkValues();
        if (ends[0] ==ends[1]){
            if (ends[1] >= 0)
                ends[1] = ends[1] + 1;
            else
                ends[0] = ends[0] - 1;
        }
        yMin = ends[0];
        yMax = ends[1];
        return new double[]{yMin, yMax};
    }

    /**
     * Returns the limit of the X axis as formatted by the tick mark limits on the axis.
     * @return An array of two double saying [minimumXValue, maximumXValue]
     */

    public double [] adjustXMinXMax()
    {
        // Same widening rule as adjustYMinYMax, applied to the x axis ticks and stored in xMin and
        // xMax.
        if(barModel.isZeroObservation())
            return new double[]{0,1};
        double [] ends = xAxis.getMinMaxTickMarkValues();
        if (ends[0] ==ends[1]){
            if (ends[1] >= 0)
                ends[1] = ends[1] + 1;
            else
                ends[0] = ends[0] - 1 ;
        }
        xMin = ends[0];
        xMax = ends[1];
         return new double[]{xMin, xMax};
    }

    public boolean isHighlightRequired() {
        if (selectionList.size() > 0)
            return true;
        else
            return false;
    }



    /*
     *  Prepare chart data
     */
    protected boolean prepareChartData()
    {
        // Any early false return below leaves dataPrepared false, so the next caller tries the
        // whole preparation again.
        if (dataPrepared)
            return true;
        if (barModel == null)
            return false;

        // Moves the listener from the previous output source to the current one, so events from
        // only one source reach dataFilterChanged.
        if (dataOut != null)
            dataOut.removeDataFilterListener(this);
        dataOut = (DataFilterReadInterface) barModel.getDataSource();
        if (dataOut == null)
            return false;
        dataOut.addDataFilterListener(this);

        xVariable = barModel.getVariableInModel("Category");
        // Without a category variable there is nothing to place along the axis, so preparation
        // fails.
        if(xVariable == null)
            return false;

        yVariable = barModel.getVariableInModel("Response");
        // A missing or discrete response, or a Frequency request, switches to counting rows
        // through the model's "Frequency" variable.
        if(yVariable == null || isDiscrete("Y") || statistic == BarInterface.STAT_FREQUENCY)
        {
            yVariable = "Frequency";
            statistic2 = BarInterface.STAT_FREQUENCY;
        }
        else
            statistic2 = statistic;
        // Frequency and Percent always plot counts, even when a numeric response is assigned. For
        // example, Percent with a numeric response first copies Percent into statistic2 and then
        // replaces the response with "Frequency".
        if (statistic == BarInterface.STAT_FREQUENCY || statistic == BarInterface.STAT_PERCENT)
        {
            this.yVariable = "Frequency";
            if(statistic == BarInterface.STAT_PERCENT)
                statistic2 = BarInterface.STAT_PERCENT;
            else
                statistic2 = BarInterface.STAT_FREQUENCY;
        }
        // The model is told the effective statistic, not the requested one.
        barModel.setStatistic(statistic2);
        subgroupVariable = barModel.getVariableInModel("Subgroup");
        groupVariable = barModel.getVariableInModel("Group");
        errorHighVariable = null;
        errorLowVariable = null;
        // Error bars are read only for simple or grouped bars, because stacked and multi-response
        // builders draw none.
        if (subgroupVariable == null && !barModel.isMultiResponses())
        {
            errorHighVariable = barModel.getVariableInModel("ErrorHigh");
            errorLowVariable = barModel.getVariableInModel("ErrorLow");
        }

        colorIndexVariable = barModel.getVariableInModel("ColorIndex");
        // Tip values are not used for multi-response charts, whose tooltips are built from the
        // response description.
        tipVariable = barModel.isMultiResponses() ? null : barModel.getVariableInModel("Tip");

        double min, max;
        if(subgroupVariable != null)
            baseValue = 0.0;
        else
        {
          // Passing null asks the model for the extreme over all responses.
          if(barModel.isMultiResponses() && statistic != BarInterface.STAT_FREQUENCY) {
            min = barModel.getMinimumValue(null);
            max = barModel.getMaximumValue(null);
          } else {
            min = barModel.getMinimumValue(yVariable);
            max = barModel.getMaximumValue(yVariable);
          }

          // Data that crosses zero always grows from zero; otherwise baseValue keeps its earlier
          // value.
          if (min <= 0 && max > 0)
            baseValue = 0;
        }

        // Both axes read from the model's output source.
        xAxis.setDataSource((DataFilterReadInterface)barModel.getDataSource());
        yAxis.setDataSource((DataFilterReadInterface)barModel.getDataSource());

        // Vertical layout: the y axis carries the response values and the x axis carries the
        // categories.
        if (chartType == BarInterface.VERTICAL_BAR)
        {
            yAxis.setRole(yVariable, "YAxis");
            yAxis.setBaseValue(baseValue);
            yAxis.setTickInCenter(false, 0);
            yAxis.setGroupAxis(false);

            // Counts use the fixed format named NLNUM8.0; other statistics use the response
            // variable's own format from dataOut.
            if(statistic == BarInterface.STAT_FREQUENCY)
            {
                SASFormat sf = SASFormat.getInstance("NLNUM8.0");
                yAxis.setFormat(sf);
            }
            else
                yAxis.setFormat((SASFormat)this.dataOut.getFormat(yVariable, SASFormat.class));

            // With groups but no subgroups, the category axis is labeled with the group names
            // instead of the category values.
            if (getVariable("Group") != null &&
                    getVariable("subgroup") == null)
            {
                xAxis.setRole(groupVariable, "GroupAxis");
                xAxis.setDirection(chartType == BarInterface.VERTICAL_BAR);
                Vector names = barModel.getGroupNames();

                xAxis.setGroupAxis(true);
                xAxis.setNumberOfCategories(barModel.getNumberCategories());
                // Category axes run from 0 to n-1 with the names as tick labels, for example 0 to
                // 3 for four names.
                xAxis.setAxis(new Double(0),
                        new Double(names.size()-1), -1, -1,
                        names.toArray(), null, null);
                xAxis.setLabel(this.buildAxisLabel(true, "GroupAxis"));
                TextStyleInterface tsi = xAxis.getLabel();
                // Makes the generated label the axis default value.
                if (tsi instanceof TextAttrib)
                    ((TextAttrib)tsi).setCurrentValueAsDefault(TextPropertyInterface.TEXT_PROPERTY_VALUE);
            }
            else
            {
                xAxis.setRole(xVariable, "XAxis");
                Vector names = barModel.getSortedCategoryNames();
                // The group count is passed only when a separate group axis exists; otherwise the
                // axis gets 0.
                if (getVariable("Group") != null &&
                        groupAxis != null)
                    xAxis.setNumberOfGroups(barModel.getNumberGroups());
                else
                    xAxis.setNumberOfGroups(0);

                xAxis.setGroupAxis(false);
                xAxis.setNumberOfResponses(
                        barModel.isMultiResponses() ? barModel.getNumberResponses() : 0);
                xAxis.setTickInCenter(true,0);
                xAxis.setAxis(new Double(0),
                        new Double(names.size()-1), -1, -1,
                        names.toArray(), null, null);
                xAxis.setLabel(this.buildAxisLabel(true, "XAxis"));
                TextStyleInterface tsi = xAxis.getLabel();
                if (tsi instanceof TextAttrib)
                    ((TextAttrib)tsi).setCurrentValueAsDefault(TextPropertyInterface.TEXT_PROPERTY_VALUE);
            }

            // The response range always includes 0 and covers every row. Values from 3 to 8 give 0
            // to 8, and values from -2 to 5 give -2 to 5.
            if (barModel.isMultiResponses())
            {
                min = Math.min(0, barModel.getMinimumValue(null, 0L,
                        dataOut.getNumberObservations(-1)));
                max = Math.max(0, barModel.getMaximumValue(null ,0L,
                        dataOut.getNumberObservations(-1)));
            }
            else
            {
                min = Math.min(0, barModel.getMinimumValue(yVariable, 0L,
                        dataOut.getNumberObservations(-1)));
                max = Math.max(0, barModel.getMaximumValue(yVariable, 0L,
                        dataOut.getNumberObservations(-1)));
            }
            // Converts the count range to percent of the total. A maximum count of 25 out of 200
            // gives 12.5.
            if (statistic == BarInterface.STAT_PERCENT)
            {
                min = min * 100.0/barModel.getTotalFreqVal();
                max = max * 100.0/barModel.getTotalFreqVal();
            }
            // Widens the range by the largest error length on each side. A maximum of 8 with a
            // largest high error of 2 gives 10; the low side subtracts the largest low error.
            if (errorHighVariable != null)
                max = max + barModel.getMaximumValue(errorHighVariable);
            if (errorLowVariable != null)
                min = min - barModel.getMaximumValue(errorLowVariable);

            // In absolute mode the larger magnitude becomes the top. For example, -6 to 4 becomes
            // 0 to 6.
            if (abs)
            {
                min = Math.abs(min);
                max = Math.max(min, max);
                min = 0;
            }
            yAxis.setAxis(new Double(min), new Double(max),-1,-1,null,new Boolean(true), null);
            yAxis.setLabel(this.buildAxisLabel(false, "YAxis"));
            TextStyleInterface tsi = yAxis.getLabel();
            if (tsi instanceof TextAttrib)
                ((TextAttrib)tsi).setCurrentValueAsDefault(TextPropertyInterface.TEXT_PROPERTY_VALUE);
        }
        else
        {
            // Horizontal layout: the same steps as above with the axes swapped, so the x axis
            // carries the response values and the y axis carries the categories.
            xAxis.setRole(yVariable, "XAxis");
            xAxis.setBaseValue(baseValue);
            xAxis.setTickInCenter(false, 0);

            if(statistic == BarInterface.STAT_FREQUENCY)
            {
                SASFormat sf = SASFormat.getInstance("NLNUM8.0");
                xAxis.setFormat(sf);
            }
            else
                xAxis.setFormat((SASFormat)this.dataOut.getFormat(yVariable, SASFormat.class));

          if (getVariable("Group") != null &&
                    getVariable("subgroup") == null)
            {
                yAxis.setRole(groupVariable, "GroupAxis");
                Vector names = barModel.getGroupNames();

                yAxis.setGroupAxis(true);
                yAxis.setNumberOfCategories(barModel.getNumberCategories());
                yAxis.setAxis(new Double(0),
                        new Double(names.size()-1), -1, -1,
                        names.toArray(), null, null);
                yAxis.setLabel(this.buildAxisLabel(true, "GroupAxis"));
                TextStyleInterface tsi = yAxis.getLabel();
                if (tsi instanceof TextAttrib)
                    ((TextAttrib)tsi).setCurrentValueAsDefault(TextPropertyInterface.TEXT_PROPERTY_VALUE);
            }
            else
            {
              yAxis.setRole(xVariable, "YAxis");
                Vector names = barModel.getSortedCategoryNames();
                if (getVariable("Group") != null &&
                        groupAxis != null)
                    yAxis.setNumberOfGroups(barModel.getNumberGroups());
                else
                    yAxis.setNumberOfGroups(0);
                yAxis.setGroupAxis(false);
                yAxis.setNumberOfResponses(
                        barModel.isMultiResponses() ? barModel.getNumberResponses() : 0);
                yAxis.setTickInCenter(true,0);
                yAxis.setAxis(new Double(0),
                        new Double(names.size()-1), -1, -1,
                        names.toArray(), null, null);
                yAxis.setLabel(this.buildAxisLabel(true, "XAxis"));
                TextStyleInterface tsi = yAxis.getLabel();
                if (tsi instanceof TextAttrib)
                    ((TextAttrib)tsi).setCurrentValueAsDefault(TextPropertyInterface.TEXT_PROPERTY_VALUE);
            }

            if (barModel.isMultiResponses())
            {
                min = Math.min(0, barModel.getMinimumValue(null, 0L,
                        dataOut.getNumberObservations(-1)));
                max = Math.max(0,barModel.getMaximumValue(null, 0L,
                        dataOut.getNumberObservations(-1)));
            }
            else
            {
                min = Math.min(0, barModel.getMinimumValue(yVariable, 0L,
                        dataOut.getNumberObservations(-1)));
                max = Math.max(0,barModel.getMaximumValue(yVariable, 0L,
                        dataOut.getNumberObservations(-1)));
            }
            if (statistic == BarInterface.STAT_PERCENT)
            {
                min = min * 100.0/barModel.getTotalFreqVal();
                max = max * 100.0/barModel.getTotalFreqVal();
            }
            if (errorHighVariable != null)
                max = max + barModel.getMaximumValue(errorHighVariable);
            if (errorLowVariable != null)
                min = min - barModel.getMaximumValue(errorLowVariable);

            if (abs)
            {
                min = Math.abs(min);
                max = Math.max(min, max);
                min = 0;
            }
            xAxis.setAxis(new Double(min), new Double(max), -1, -1,
                    null,new Boolean(true), null);
            xAxis.setLabel(this.buildAxisLabel(false, "YAxis"));
            TextStyleInterface tsi = xAxis.getLabel();
            if (tsi instanceof TextAttrib)
                ((TextAttrib)tsi).setCurrentValueAsDefault(TextPropertyInterface.TEXT_PROPERTY_VALUE);
        }
        // Default label placement is turned on here and may be turned off again below when a group
        // axis is in use.
        xAxis.setDefaultLabelPosition(true);
        // Margins are computed only after both axes know their ranges and labels, because
        // setMargins measures them.
        this.setMargins();
        // The separate group axis is used only with both Group and Subgroup. It shows only labels:
        // no axis line, no major ticks and no grid lines, with a collision resolution code that
        // depends on orientation.
        if (getVariable("Group") != null &&
                getVariable("subgroup") != null &&
                groupAxis != null)
        {
            groupAxis.setDataSource((DataFilterReadInterface)barModel.getDataSource());
            groupAxis.setRole(groupVariable, "GroupAxis");
            groupAxis.setDirection(chartType == BarInterface.VERTICAL_BAR);
            groupAxis.setDefaultLabelPosition(false);
            Vector names = barModel.getGroupNames();
            groupAxis.setGroupAxis(true);
            groupAxis.setNumberOfCategories(barModel.getNumberCategories());
            groupAxis.setGridLines(new Boolean (false));
            groupAxis.setAxis(new Double(0),
                    new Double(names.size()-1), -1, -1,
                    names.toArray(), null, null);
            groupAxis.setLabel(this.buildAxisLabel(true, "GroupAxis"));
            TextStyleInterface tsi = groupAxis.getLabel();
            if (tsi instanceof TextAttrib)
                ((TextAttrib)tsi).setCurrentValueAsDefault(TextPropertyInterface.TEXT_PROPERTY_VALUE);
            groupAxis.getLine().setVisible(false);
            groupAxis.getMajorTicks().setVisible(false);
            if(chartType == BarInterface.VERTICAL_BAR)
                groupAxis.setCollisionResolution(2);
            else
                groupAxis.setCollisionResolution(5);
            if (chartType == BarInterface.VERTICAL_BAR)
            {
                xAxis.setDefaultLabelPosition(false);
            }
        }

        // With no coloring role, the legend is emptied and hidden, and legendVar is cleared so a
        // later legend gets its title set again.
        if (subgroupVariable == null && !barModel.isMultiResponses() && groupVariable == null &&
                 colorBy == null && colorIndexVariable == null)
        {
            legend.setValues(null, null, null, (boolean[])null, false);
            legend.setVisible(false);
            legendVar = null;
        }
        else
        {
            // The legend source is chosen in priority order: subgroup values, then response
            // descriptions, then category names when groups exist, then the colorBy mode.
            Object varId = null;
            Vector items = null;
            String title = null;
            if (subgroupVariable != null)
            {
                varId = subgroupVariable;
                items = barModel.getSubgroupNames();
                title = (String)barModel.getVariableDescription("Subgroup");
                ((LegendObjectJ2D)legend).setData(this.dataIn, (String)this.getVariable("Subgroup"));
            }
            else if (barModel.isMultiResponses())
            {
                varId = null;
                items = barModel.getResponseDescriptions();
                title = null;
                ((LegendObjectJ2D)legend).setData(this.dataIn, null);
            }
            else if (groupVariable != null)
            {
                varId = xVariable;
                items = barModel.getSortedCategoryNames();
                title = (String)barModel.getVariableDescription("Category");
                ((LegendObjectJ2D)legend).setData(this.dataIn, (String)this.getVariable("Category"));
            }
            else if (colorBy != null)
            {
                if (colorBy.equals(categoryRole) ||
                        colorBy.toString().equalsIgnoreCase("Category"))
                {
                    varId = xVariable;
                    items = barModel.getSortedCategoryNames();
                    title = (String)barModel.getVariableDescription("Category");
                    ((LegendObjectJ2D)legend).setData(this.dataIn, (String)this.getVariable("Category"));
                }
                else if (colorBy.equals(responseSign) ||
                        colorBy.toString().equalsIgnoreCase("Response Sign"))
                {
                    // The sign legend has two fixed items, minus then plus, from the bundle.
                    varId = yVariable;
                    items = new Vector();
                    items.add(ResourceLoader.getResourceString(rb,"Bar.Minus.txt", "-"));
                    items.add(ResourceLoader.getResourceString(rb,"Bar.Plus.txt", "+"));
                    title = (String)barModel.getVariableDescription("Response");
                }
            }

            boolean isColorByResponse = false;
            if (colorBy != null)
            {
                if (colorBy.equals(responseSign) ||
                        colorBy.toString().equalsIgnoreCase("Response Sign"))
                {
                    isColorByResponse = true;
                }
            }
            Color [] colors;

            // Color index path: each legend item takes the palette entry of its color index,
            // modulo the palette length. Index 7 with five colors gives dataColors[2]. dataColors
            // must be set and every item must appear in the map.
            if(colorIndexVariable != null && barModel.getColorIndexNames() != null &&
                    !isColorByResponse && groupVariable == null)
            {
                if (varId == null)
                    varId = xVariable;
                if (items == null)
                    items = barModel.getSortedCategoryNames();
                colors = new Color[items.size()];
                legendValues = new String[items.size()];
                HashMap map = barModel.getColorIndexNamesByVariable(varId, colorIndexVariable);
                for(int i=0; i<items.size(); i++)
                {
                    legendValues[i] = (String) items.get(i);
                    Integer colorValue = (Integer) map.get(legendValues[i]);
                    colors[i] =  dataColors[colorValue.intValue()%dataColors.length];
                }
            }
            else
            {
                int size = items.size();
                legendValues = new Object[size];
                colors = new Color[size];
                // Response legends take their style by position; numeric descriptions are turned
                // into Doubles and looked up with a different style code than text descriptions.
                if (barModel.isMultiResponses())
                {
                    if (size > 0 && items.elementAt(0) instanceof Number)
                    {
                        for (int i=0; i< size; i++)
                        {
                            legendValues[i] = new Double(((Number)items.elementAt(i)).doubleValue());
                            String attrValueStr = legendValues[i].toString();
                            DataStyleElement  dse =
                                SILKUtilities.getStyleElement(attrValueStr, i,
                                        2,
                                        this.style,
                                        this.styleElement, null).getAsDataStyle();
                            colors[i] = dse.getFillColor();
                        }
                    }
                    else
                    {
                        for (int i=0; i< size; i++)
                        {
                            legendValues[i] = items.elementAt(i);
                            String attrValueStr = legendValues[i].toString();
                            DataStyleElement  dse =
                                SILKUtilities.getStyleElement(attrValueStr, i,
                                        1,
                                        this.style,
                                        this.styleElement, null).getAsDataStyle();
                            colors[i] = dse.getFillColor();
                        }
                    }
                }
                else if (size > 0 && items.elementAt(0) instanceof Number)
                {
                    for (int i=0; i< size; i++)
                    {
                         legendValues[i] = new Double(((Number)items.elementAt(i)).doubleValue());
                         int index = barModel.getUniqueValueListIndex(items.elementAt(i));
                         String attrValueStr = legendValues[i].toString();
                         DataStyleElement dse =
                         SILKUtilities.getStyleElement(attrValueStr, index,
                                 2,
                                 this.style,
                                 this.styleElement, null).getAsDataStyle();
                         colors[i] = dse.getFillColor();

                    }
                }
                else if(subgroupVariable == null && groupVariable == null)
                {
                    // For sign coloring, the first item (minus) gets the negative color and the
                    // second (plus) the positive color.
                    if (colorBy != null && (colorBy.equals(responseSign) ||
                            colorBy.toString().equalsIgnoreCase("Response Sign")))
                    {
                        legendValues[0] = items.elementAt(0);
                        legendValues[1] = items.elementAt(1);
                        colors[0] = colorNegative;
                        colors[1] = colorPositive;
                    }
                    else
                    {
                        for(int i=0; i<legendValues.length; i++)
                        {
                            legendValues[i] = items.elementAt(i);
                            int index = barModel.getUniqueValueListIndex(items.elementAt(i));
                            String attrValueStr = legendValues[i].toString();
                            DataStyleElement  dse =
                                SILKUtilities.getStyleElement(attrValueStr, index,
                                        2,
                                        this.style,
                                        this.styleElement, null).getAsDataStyle();
                            colors[i] = dse.getFillColor();
                        }
                    }
                }
                else
                {
                    for(int i=0; i<legendValues.length; i++)
                    {
                        legendValues[i] = items.elementAt(i);
                        int index = barModel.getUniqueValueListIndex(items.elementAt(i));
                        String attrValueStr = legendValues[i].toString();
                        DataStyleElement  dse = SILKUtilities.getStyleElement(attrValueStr, index,
                                                2,
                                                this.style,
                                                this.styleElement, null).getAsDataStyle();
                    colors[i] = dse.getFillColor();
                    }
                }
            }

            // Legend values are formatted with the format of the legend variable.
            legend.setLabel((SASFormat)dataOut.getFormat(varId, SASFormat.class));
            legend.setValues(colors, null, legendValues, null, false);
            // Multi-response legends have no variable, so a fixed key stands in for them when the
            // title check compares keys.
            Object newLegendVar = varId == null ? "multipleResponse" : varId;
            // The title is replaced only when the legend variable changes, so preparing again with
            // the same variable leaves the current title in place.
            if (!newLegendVar.equals(legendVar))
            {
                legendVar = newLegendVar;
                legend.setTitle(title);
                TextStyleInterface tsi = legend.getTitle();
    	        if (tsi instanceof TextAttrib)
                ((TextAttrib)tsi).setCurrentValueAsDefault(TextPropertyInterface.TEXT_PROPERTY_VALUE);
            }
            legend.setVisible(true);
    	    // Even when a legend was filled, it is hidden when the only color source is the single
    	    // chart color.
    	    if (this.subgroupVariable==null &&
    	            !this.barModel.isMultiResponses() &&
                    this.groupVariable == null &&
                    this.colorByChart &&
                    this.colorIndexVariable == null)
                legend.setVisible(false);
        }

        dataPrepared = true;
        return true;
    }


    /**
     * Draws one bar per output row at the row's sorted category slot. Each bar adds a Color, then
     * a rectangle, then optional high and low error lines. The rectangle's y field is its upper
     * edge in data units and its height reaches downward. With scaleFactor 0.85 and slot 2, xo is
     * 2.075 and the bar, 0.85 wide, is centered on 2.5. With base 0, a value of 7 gives top 7 and
     * height 7, and -3 gives top 0 and height 3.
     */
    protected boolean buildVerticalBarChart()
    {
        long obs = dataOut.getNumberObservations(-1);
        int xIdx = dataOut.getVariableIndex(xVariable);
        int yIdx = dataOut.getVariableIndex(yVariable);
        int fIdx = dataOut.getVariableIndex("Frequency");
        int eHIdx = dataOut.getVariableIndex(errorHighVariable);
        int eLIdx = dataOut.getVariableIndex(errorLowVariable);
        int cIdx = dataOut.getVariableIndex(colorIndexVariable);
        double x=0, y=0, f=0, s=0, eH=0, eL=0;
        BarElement e=null;
        Object xObj, yObj, fObj, eHObj, eLObj, cObj;
        Color color;


        for (long i=0; i<obs; i++)
        {
            xObj = dataOut.getValue(xIdx, i);
            yObj = dataOut.getValue(yIdx, i);
            fObj = dataOut.getValue(fIdx, i);
            eHObj = dataOut.getValue(eHIdx, i);
            eLObj = dataOut.getValue(eLIdx, i);
            cObj = dataOut.getValue(cIdx, i);
            // Rows with a missing response add no elements at all.
            if (dataOut.isMissing(yIdx, yObj))
                continue;
            x = barModel.getSortedIndex((int)i);
            y = ((Double) yObj).doubleValue();
            f = ((Double) fObj).doubleValue();
            // The cast to int limits the row index to the int range.
            s = this.selectedValues[(int)i];
            // Mean divides the summed response by the row's frequency; a frequency of 0 gives 0
            // instead of a division by zero.
            if(statistic2 == BarInterface.STAT_MEAN)
            {
                y = f != 0 ? y/f : 0;
            }
            // Percent replaces the value with the row's share of all counts. A frequency of 30 out
            // of 200 gives 15.
            if(statistic2 == BarInterface.STAT_PERCENT)
            {
                y = f*100.0/barModel.getTotalFreqVal();
            }
            // Rows whose value is zero get no elements, so they cannot be drawn, selected or
            // probed.
            if (y != 0)
            {
                // A color index value wins over the category value when the style color is looked
                // up.
                if (cObj != null)
                {
                    int clrIndex = ((Integer)cObj).intValue();
                    String cValueStr = cObj.toString();
                    DataStyleElement  dse =
                            SILKUtilities.getStyleElement(cValueStr, clrIndex,
                                    2,
                                    this.style,
                                    this.styleElement, null).getAsDataStyle();
                    color = dse.getFillColor();

                }
                else
                {
                    int index = barModel.getUniqueValueListIndex(xObj);
                    String xValueStr = xObj.toString();
                    DataStyleElement  dse =
                            SILKUtilities.getStyleElement(xValueStr, index,
                                    2,
                                    this.style,
                                    this.styleElement, null).getAsDataStyle();
                    color = dse.getFillColor();

                }

                // Sign coloring overrides the style color. Without user sign colors it falls back
                // to palette entry 0 for negative values and entry 1 for the rest.
                if (colorBy != null && (colorBy.equals(responseSign) ||
                                        colorBy.toString().equalsIgnoreCase("Response Sign")))
                {
                    if (y < 0)
                    {
                        if (colorNegative == null)
                            color = dataColors[0];
                        else
                            color = colorNegative;
                    }
                    else
                    {
                        if (colorPositive == null)
                            color = dataColors[1];
                        else
                            color = colorPositive;
                    }
                }

                // The Color element goes in first so draw has its paint set when it reaches the
                // rectangle.
                e = new BarElement(color);
                this.displayList.addElement(e);
                // Absolute value is taken after the color is chosen, so sign coloring still
                // reflects the original sign.
                if(abs)
                    y = Math.abs(y);
                double xo = x + 0.5 - scaleFactor*0.5,
                    wt = scaleFactor,
                    yo = 0,
                    ht = 0;
                // With a NaN base, positive bars reach down to yMin and negative bars hang from
                // yMax. With yMin 0 and yMax 10, a value of -2 gives top 10 and height 12.
                if(!Double.isNaN(baseValue))
                {
                    yo = Math.max(y, baseValue);
                    ht = Math.abs(y-baseValue);
                }
                else
                {
                    yo = y >= 0 ? y : yMax;
                    ht = y >= 0 ? y-yMin : yMax-y;
                }
                Rectangle2D.Double r = new Rectangle2D.Double(xo,yo,wt,ht);
                e = new BarElement(r);
                this.displayList.addElement(e);
                e.obsNo = i;
                // The rectangle's index is taken before the error lines are added, so the
                // selection entry points at the rectangle.
                int rectIndex = displayList.size()-1;

                // Error lines start at the bar's value on its center line and are added only for
                // positive lengths.
                if(eHObj != null)
                {
                    eH = ((Double)eHObj).doubleValue();
                    if(eH > 0)
                    {
                        xo = x + 0.5;
                        yo = y;
                        Line2D.Double l = new Line2D.Double(xo,yo,xo,yo+eH);
                        e = new BarElement(l);
                        displayList.addElement(e);
                    }
                }
                if(eLObj != null)
                {
                    eL = ((Double)eLObj).doubleValue();
                    if(eL > 0)
                    {
                        xo = x + 0.5;
                        yo = y;
                        Line2D.Double l = new Line2D.Double(xo,yo,xo,yo-eL);
                        e = new BarElement(l);
                        displayList.addElement(e);
                    }
                }
                // The share recorded is the selected amount over the frequency. For example, 3 of
                // 12 gives 0.25, so drawHighlight fills a quarter of the bar.
                if(s != 0.0)
                {
                    Object[] tmp = {new Integer(rectIndex) , new Double(s/f)};
                    selectionList.addElement (tmp);
                }
            }
        }
        return true;
    }

    /**
     * Horizontal form of buildVerticalBarChart. The category slot is on y and the value on x. The
     * rectangle's y field is its upper edge, y + 0.5 + scaleFactor/2, and it reaches scaleFactor
     * downward, so slot 2 spans 2.075 to 2.925. Its x starts at the smaller of value and base.
     * With a NaN base, positive bars start at xMin and negative bars reach from the value to xMax.
     */
    protected boolean buildHorizontalBarChart()
    {
        long obs = dataOut.getNumberObservations(-1);
        int yIdx = dataOut.getVariableIndex(xVariable);
        int xIdx = dataOut.getVariableIndex(yVariable);
        int fIdx = dataOut.getVariableIndex("Frequency");
        int eHIdx = dataOut.getVariableIndex(errorHighVariable);
        int eLIdx = dataOut.getVariableIndex(errorLowVariable);
        int cIdx = dataOut.getVariableIndex(colorIndexVariable);
        double x=0, y=0, f=0, s=0, eH=0, eL=0;
        BarElement e=null;
        Object xObj, yObj, fObj, eHObj, eLObj, cObj;
        Color color;


        for (long i=0; i<obs; i++)
        {
            xObj = dataOut.getValue(xIdx, i);
            yObj = dataOut.getValue(yIdx, i);
            fObj = dataOut.getValue(fIdx, i);
            eHObj = dataOut.getValue(eHIdx, i);
            eLObj = dataOut.getValue(eLIdx, i);
            cObj = dataOut.getValue(cIdx, i);
            // Rows with a missing response (here the x value) add no elements.
            if (dataOut.isMissing(xIdx, xObj))
                continue;
            x = ((Double) xObj).doubleValue();
            y = barModel.getSortedIndex((int)i);
            f = ((Double) fObj).doubleValue();
            s = this.selectedValues[(int)i];
            if(statistic2 == BarInterface.STAT_MEAN)
            {
                x = f != 0 ? x/f : 0;
            }
            if(statistic2 == BarInterface.STAT_PERCENT)
            {
                x = f*100.0/barModel.getTotalFreqVal();
            }
            // Zero values add no elements, as in the vertical builder.
            if (x != 0)
            {
                if (cObj != null)
                {
                    int clrIndex = ((Integer)cObj).intValue();
                    String cValueStr = cObj.toString();
                    DataStyleElement  dse =
                            SILKUtilities.getStyleElement(cValueStr, clrIndex,
                                    2,
                                    this.style,
                                    this.styleElement, null).getAsDataStyle();
                    color = dse.getFillColor();

                }
                else
                {
                    int index = barModel.getUniqueValueListIndex(yObj);
                    String yValueStr = yObj.toString();
                    DataStyleElement  dse =
                            SILKUtilities.getStyleElement(yValueStr, index,
                                    2,
                                    this.style,
                                    this.styleElement, null).getAsDataStyle();
                    color = dse.getFillColor();
                }

                if (colorBy != null && (colorBy.equals(responseSign) ||
                                        colorBy.toString().equalsIgnoreCase("Response Sign")))
                {
                    if (x < 0)
                    {
                        if (colorNegative == null)
                            color = dataColors[0];
                        else
                            color = colorNegative;
                    }
                    else
                    {
                        if (colorPositive == null)
                            color = dataColors[1];
                        else
                            color = colorPositive;
                    }
                }

                e = new BarElement(color);
                this.displayList.addElement(e);
                if(abs)
                    x = Math.abs(x);
                // Upper edge of the slot; draw takes r.y - r.height as the lower edge.
                double yo = y + 0.5 + scaleFactor*0.5,
                    ht = scaleFactor,
                    xo = 0,
                    wt = 0;
                if(!Double.isNaN(baseValue))
                {
                    xo = Math.min(x, baseValue);
                    wt = Math.abs(x-baseValue);
                }
                else
                {
                    xo = x >= 0 ? xMin : x;
                    wt = x >= 0 ? x-xMin : xMax-x;
                }
                Rectangle2D.Double r = new Rectangle2D.Double(xo,yo, wt, ht);
                e = new BarElement(r);
                this.displayList.addElement(e);
                e.obsNo = i;
                int rectIndex = displayList.size()-1;

                if(eHObj != null)
                {
                    eH = ((Double)eHObj).doubleValue();
                    if(eH > 0)
                    {
                        yo = y + 0.5;
                        xo = x;
                        Line2D.Double l = new Line2D.Double(xo,yo,xo+eH,yo);
                        e = new BarElement(l);
                        displayList.addElement(e);
                    }
                }
                if(eLObj != null)
                {
                    eL = ((Double)eLObj).doubleValue();
                    if(eL > 0)
                    {
                        yo = y + 0.5;
                        xo = x;
                        Line2D.Double l = new Line2D.Double(xo,yo,xo-eL,yo);
                        e = new BarElement(l);
                        displayList.addElement(e);
                    }
                }
                if(s != 0.0)
                {
                    Object[] tmp = {new Integer(rectIndex) , new Double(s/f)};
                    selectionList.addElement (tmp);
                }
            }
        }
        return true;
    }

    /**
     * Stacks one segment per row. Rows run category fastest, so i % nCat gives the category.
     * Positive segments pile upward from lastPY and negative ones downward from lastNY, each kept
     * per category. With base 0, the values 4 and then 3 give segments 0 to 4 and 4 to 7, and a
     * value of -2 gives 0 to -2. No error bars are drawn.
     */
    protected boolean buildVerticalSegmentedBarChart()
    {
        long obs = dataOut.getNumberObservations(-1);
        int yIdx = dataOut.getVariableIndex(yVariable);
        int gIdx = dataOut.getVariableIndex(subgroupVariable);
        int cIdx = dataOut.getVariableIndex(colorIndexVariable);
        int fIdx = dataOut.getVariableIndex("Frequency");
        double y=0, f=0, s=0;
        int x=0;
        BarElement e=null;
        Object yObj, fObj, gObj, cObj;
        int nCat = barModel.getNumberCategories();
        double [] lastNY = new double[nCat];
        double [] lastPY = new double[nCat];
        int [] countNY = new int[nCat];
        int [] countPY = new int[nCat];
        for(int i=0; i<nCat; i++)
            lastNY[i] = lastPY[i] = Double.isNaN(baseValue) ? yMin : baseValue;
        Color color;
        for (long i=0; i<obs; i++)
        {
            yObj = dataOut.getValue(yIdx, i);
            gObj = dataOut.getValue(gIdx, i);
            cObj = dataOut.getValue(cIdx, i);
            fObj = dataOut.getValue(fIdx, i);
            if (dataOut.isMissing(yIdx, yObj))
                continue;
            x = (int)(i%nCat);
            // The category position is mapped through the current sort order.
            x = barModel.getSortedIndex(x);
            y = ((Double) yObj).doubleValue();
            f = ((Double) fObj).doubleValue();
            s = this.selectedValues[(int)i];
            if(statistic2 == BarInterface.STAT_MEAN)
            {
                y = f != 0 ? y/f : 0;
            }
            if(statistic2 == BarInterface.STAT_PERCENT)
            {
                y = f*100.0/barModel.getTotalFreqVal();
            }
            if (y != 0)
            {
                if (cObj != null)
                {
                    int clrIndex = ((Integer)cObj).intValue();
                    String cValueStr = cObj.toString();
                    DataStyleElement  dse =
                            SILKUtilities.getStyleElement(cValueStr, clrIndex,
                                    2,
                                    this.style,
                                    this.styleElement, null).getAsDataStyle();
                    color = dse.getFillColor();

                }
                else
                {
                    // Segments are colored by their subgroup value unless a color index is
                    // present.
                    int index = barModel.getUniqueValueListIndex(gObj);
                    String cValueStr = gObj.toString();
                    DataStyleElement  dse =
                            SILKUtilities.getStyleElement(cValueStr, index,
                                    2,
                                    this.style,
                                    this.styleElement, null).getAsDataStyle();
                    color = dse.getFillColor();
                }
                e = new BarElement(color);
                this.displayList.addElement(e);
                if(abs)
                    y = Math.abs(y);
                double xo = x + 0.5 - scaleFactor*0.5,
                    wt = scaleFactor,
                    yo=0, ht=0;
                // Stack positive and negative segments separately per category.
                if (y>0)
                {
                    // A second segment on the same side of any category turns gradients off for
                    // the whole chart.
                    countPY[x]++;
                    if (countPY[x] > 1) {
                        gradientDisable = true;
                    }
                    // The segment's top is the running top plus its height, and that top becomes
                    // the new running top.
                    yo = y + lastPY[x];
                    lastPY[x] = yo;
                    ht = y;
                } else
                {
                    countNY[x]++;
                    if (countNY[x] > 1) {
                        gradientDisable = true;
                    }
                    // A negative segment hangs from the running bottom, and that bottom moves down
                    // by its size.
                    yo = lastNY[x];
                    lastNY[x] = yo + y;
                    ht = -y;
                }

                Rectangle2D.Double rect =
                        new Rectangle2D.Double(xo, yo, wt, ht);
                e = new BarElement(rect);
                this.displayList.addElement(e);
                e.obsNo = i;
                if (s != 0.0)
                {
                    Object[] tmp = {new Integer(displayList.size()-1) , new Double(s/f)};
                    selectionList.addElement (tmp);
                }
            }
        }
        return true;
    }

    /**
     * Horizontal stacking. Positive segments grow right from lastPX and negative ones grow left
     * from lastNX, per category. With base 0, the values -2 and then -3 give segments -2 to 0 and
     * -5 to -2.
     */
    protected boolean buildHorizontalSegmentedBarChart()
    {
        long obs = dataOut.getNumberObservations(-1);
        int xIdx = dataOut.getVariableIndex(yVariable);
        int gIdx = dataOut.getVariableIndex(subgroupVariable);
        int cIdx = dataOut.getVariableIndex(colorIndexVariable);
        int fIdx = dataOut.getVariableIndex("Frequency");
        double x=0, f=0, s=0;
        int y=0;
        BarElement e=null;
        Object xObj, fObj, gObj, cObj;
        int nCat = barModel.getNumberCategories();
        double [] lastNX = new double[nCat];
        double [] lastPX = new double[nCat];
        int [] countNX = new int[nCat];
        int [] countPX = new int[nCat];
        for(int i=0; i<nCat; i++)
            lastNX[i] = lastPX[i] = Double.isNaN(baseValue) ? xMin : baseValue;
        Color color;
        for (long i=0; i<obs; i++)
        {
            xObj = dataOut.getValue(xIdx, i);
            gObj = dataOut.getValue(gIdx, i);
            cObj = dataOut.getValue(cIdx, i);
            fObj = dataOut.getValue(fIdx, i);
            if (dataOut.isMissing(xIdx, xObj))
                continue;
            y = (int)(i%nCat);
            y = barModel.getSortedIndex(y);
            x = ((Double) xObj).doubleValue();
            f = ((Double) fObj).doubleValue();
            s = this.selectedValues[(int)i];
            if(statistic2 == BarInterface.STAT_MEAN)
            {
                x = f != 0 ? x/f : 0;
            }
            if(statistic2 == BarInterface.STAT_PERCENT)
            {
                x = f*100.0/barModel.getTotalFreqVal();
            }
            if (x != 0)
            {
                if (cObj != null)
                {
                    int clrIndex = ((Integer)cObj).intValue();
                    String cValueStr = cObj.toString();
                    DataStyleElement  dse =
                            SILKUtilities.getStyleElement(cValueStr, clrIndex,
                                    2,
                                    this.style,
                                    this.styleElement, null).getAsDataStyle();
                    color = dse.getFillColor();

                }
                else
                {
                    int index = barModel.getUniqueValueListIndex(gObj);
                    String cValueStr = gObj.toString();
                    DataStyleElement  dse =
                            SILKUtilities.getStyleElement(cValueStr, index,
                                    2,
                                    this.style,
                                    this.styleElement, null).getAsDataStyle();
                    color = dse.getFillColor();
                }
                e = new BarElement(color);
                this.displayList.addElement(e);
                if(abs)
                    x = Math.abs(x);
                double yo = y + 0.5 + scaleFactor*0.5,
                    ht = scaleFactor,
                    xo=0, wt=0;
                // Stack positive and negative segments separately per category.
                if (x>0)
                {
                    countPX[y]++;
                    if (countPX[y] > 1) {
                        gradientDisable = true;
                    }
                    xo = lastPX[y];
                    lastPX[y] = xo + x;
                    wt = x;
                } else
                {
                    countNX[y]++;
                    if (countNX[y] > 1) {
                        gradientDisable = true;
                    }
                    // The negative value moves the left edge further left, and that edge becomes
                    // the next running edge.
                    xo = lastNX[y] + x;
                    lastNX[y] = xo;
                    wt = -x;
                }

                Rectangle2D.Double rect =
                        new Rectangle2D.Double(xo, yo, wt, ht);
                e = new BarElement(rect);
                this.displayList.addElement(e);
                e.obsNo = i;
                if (s != 0.0)
                {
                    Object[] tmp = {new Integer(displayList.size()-1) , new Double(s/f)};
                    selectionList.addElement (tmp);
                }
            }
        }
        return true;
    }

    /*
     * Vertical Grouped bar chart
     */
    private boolean buildVerticalGroupedBarChart()
    {
        long obs = this.dataOut.getNumberObservations(-1);
    int xIdx = this.dataOut.getVariableIndex(xVariable);
        int yIdx = this.dataOut.getVariableIndex(yVariable);
        int fIdx = this.dataOut.getVariableIndex("Frequency");
        int eHIdx = dataOut.getVariableIndex(errorHighVariable);
        int eLIdx = dataOut.getVariableIndex(errorLowVariable);
        double y=0, f=0, s=0;
        int x=0, g=0;
        double eH=0, eL=0;
        BarElement e=null;
        Object xObj, yObj, fObj, eHObj, eLObj;
        int nCat = this.barModel.getNumberCategories();
        Color color;
        for (long i=0; i<obs; i++)
        {
            xObj = dataOut.getValue(xIdx, i);
            yObj = dataOut.getValue(yIdx, i);
            fObj = dataOut.getValue(fIdx, i);
            if (dataOut.isMissing(yIdx, yObj))
                continue;
            x = (int)(i%nCat);
            x = barModel.getSortedIndex(x);
            g = (int)(i/nCat);
            eHObj = dataOut.getValue(eHIdx, i);
            eLObj = dataOut.getValue(eLIdx, i);
            y = ((Double) yObj).doubleValue();
            f = ((Double) fObj).doubleValue();
            s = this.selectedValues[(int)i];
            if(statistic2 == BarInterface.STAT_MEAN)
            {
                y = f != 0 ? y/f : 0;
            }
            if(statistic2 == BarInterface.STAT_PERCENT)
            {
                y = f*100.0/barModel.getTotalFreqVal();
            }
            if (y != 0)
            {
                int index = barModel.getUniqueValueListIndex(xObj);
                String xValueStr = xObj.toString();
                DataStyleElement  dse =
                        SILKUtilities.getStyleElement(xValueStr, index,
                                2,
                                this.style,
                                this.styleElement, null).getAsDataStyle();
                color = dse.getFillColor();
                e = new BarElement(color);
                this.displayList.addElement(e);
                if(abs)
                    y = Math.abs(y);
                double xo = x + 0.5 - scaleFactor*0.5;
                // The same group shift is applied to the error line positions below, so they stay
                // on the bar center.
                xo += g *(nCat+1.0);
                double   wt = scaleFactor,
                    yo = 0,
                    ht = 0;
                if(!Double.isNaN(baseValue))
                {
                    yo = Math.max(y, baseValue);
                    ht = Math.abs(y-baseValue);
                }
                else
                {
                    yo = y >= 0 ? y : yMax;
                    ht = y >= 0 ? y-yMin : yMax-y;
                }
                Rectangle2D.Double r = new Rectangle2D.Double(xo,yo,wt,ht);
                e = new BarElement(r);
                this.displayList.addElement(e);
                e.obsNo = i;
                int rectIndex = displayList.size()-1;

                if(eHObj != null)
                {
                    eH = ((Double)eHObj).doubleValue();
                    if(eH > 0)
                    {
                        xo = x + 0.5;
                        xo += g *(nCat+1.0);
                        yo = y;
                        Line2D.Double l = new Line2D.Double(xo,yo,xo,yo+eH);
                        e = new BarElement(l);
                        displayList.addElement(e);
                    }
                }
                if(eLObj != null)
                {
                    eL = ((Double)eLObj).doubleValue();
                    if(eL > 0)
                    {
                        xo = x + 0.5;
                        xo += g *(nCat+1.0);
                        yo = y;
                        Line2D.Double l = new Line2D.Double(xo,yo,xo,yo-eL);
                        e = new BarElement(l);
                        displayList.addElement(e);
                    }
                }
                if(s != 0.0)
                {
                    Object[] tmp = {new Integer(rectIndex) , new Double(s/f)};
                    selectionList.addElement (tmp);
                }
            }
        }
        return true;
    }

    /*
     * Horizontal Grouped bar chart
     */
    private boolean buildHorizontalGroupedBarChart()
    {
        long obs = this.dataOut.getNumberObservations(-1);
    int xIdx = this.dataOut.getVariableIndex(yVariable);
        int yIdx = this.dataOut.getVariableIndex(xVariable);
        int fIdx = this.dataOut.getVariableIndex("Frequency");
        int eHIdx = dataOut.getVariableIndex(errorHighVariable);
        int eLIdx = dataOut.getVariableIndex(errorLowVariable);
        double x=0, f=0, s=0;
        int y=0, g=0;
        double eH=0, eL=0;
        BarElement e=null;
        Object xObj, yObj, fObj, eHObj, eLObj;
        int nCat = this.barModel.getNumberCategories();
        Color color;
        for (long i=0; i<obs; i++)
        {
            xObj = dataOut.getValue(xIdx, i);
            yObj = dataOut.getValue(yIdx, i);
            fObj = dataOut.getValue(fIdx, i);
            if (dataOut.isMissing(xIdx, xObj))
                continue;
            y = (int)(i%nCat);
            y = barModel.getSortedIndex(y);
            g = (int)(i/nCat);
            eHObj = dataOut.getValue(eHIdx, i);
            eLObj = dataOut.getValue(eLIdx, i);
            x = ((Double) xObj).doubleValue();
            f = ((Double) fObj).doubleValue();
            s = this.selectedValues[(int)i];
            if(statistic2 == BarInterface.STAT_MEAN)
            {
                x = f != 0 ? x/f : 0;
            }
            if(statistic2 == BarInterface.STAT_PERCENT)
            {
                x = f*100.0/barModel.getTotalFreqVal();
            }
            if (x != 0)
            {
                int index = barModel.getUniqueValueListIndex(yObj);
                String yValueStr = yObj.toString();
                DataStyleElement  dse =
                        SILKUtilities.getStyleElement(yValueStr, index,
                                2,
                                this.style,
                                this.styleElement, null).getAsDataStyle();
                color = dse.getFillColor();
                e = new BarElement(color);
                this.displayList.addElement(e);
                if(abs)
                    x = Math.abs(x);
                double yo = y + 0.5 + scaleFactor*0.5;
                yo += g *(nCat+1.0);
                double  ht = scaleFactor,
                    xo = 0,
                    wt = 0;
                if(!Double.isNaN(baseValue))
                {
                    xo = Math.min(x, baseValue);
                    wt = Math.abs(x-baseValue);
                }
                else
                {
                    xo = x >= 0 ? xMin : x;
                    wt = x >= 0 ? x-xMin : xMax-x;
                }
                Rectangle2D.Double r = new Rectangle2D.Double(xo,yo, wt, ht);
                e = new BarElement(r);
                this.displayList.addElement(e);
                e.obsNo = i;
                int rectIndex = displayList.size()-1;

                if(eHObj != null)
                {
                    eH = ((Double)eHObj).doubleValue();
                    if(eH > 0)
                    {
                        yo = y + 0.5;
                        yo += g *(nCat+1.0);
                        xo = x;
                        Line2D.Double l = new Line2D.Double(xo,yo,xo+eH,yo);
                        e = new BarElement(l);
                        displayList.addElement(e);
                    }
                }
                if(eLObj != null)
                {
                    eL = ((Double)eLObj).doubleValue();
                    if(eL > 0)
                    {
                        yo = y + 0.5;
                        yo += g *(nCat+1.0);
                        xo = x;
                        Line2D.Double l = new Line2D.Double(xo,yo,xo-eL,yo);
                        e = new BarElement(l);
                        displayList.addElement(e);
                    }
                }
                if(s != 0.0)
                {
                    Object[] tmp = {new Integer(rectIndex) , new Double(s/f)};
                    selectionList.addElement (tmp);
                }
            }
        }
        return true;
    }

    /**
     * Stacked bars inside groups. Rows run category fastest, then subgroup, then group, so the
     * group is i / (nCat * nSub) and each stack is kept at slot x + g * nCat. With three
     * categories and two subgroups, row 7 is category 1 of group 1, stack 4, drawn at slot 1 + 4.
     * Segments are colored by subgroup value.
     */
    private boolean buildVerticalGroupedSegmentedBarChart()
    {
        long obs = this.dataOut.getNumberObservations(-1);
            int yIdx = this.dataOut.getVariableIndex(yVariable);
        int sIdx = this.dataOut.getVariableIndex(subgroupVariable);
        int fIdx = this.dataOut.getVariableIndex("Frequency");
        double y=0, f=0, sel=0;
        int x=0, g=0;
        BarElement e=null;
        Object yObj, fObj, sObj;
        int nCat = this.barModel.getNumberCategories();
        int nSub = this.barModel.getNumberSubgroups();
        int nGrp = this.barModel.getNumberGroups();
        // One running top and bottom per category in each group.
        int len = nCat * nGrp;
        double [] lastNY = new double[len];
        double [] lastPY = new double[len];
        int [] countNY = new int[len];
        int [] countPY = new int[len];
        for(int i=0; i<len; i++)
            lastNY[i] = lastPY[i] = Double.isNaN(baseValue) ? yMin : baseValue;
        Color color;
                for (long i=0; i<obs; i++)
                {
            yObj = dataOut.getValue(yIdx, i);
            sObj = dataOut.getValue(sIdx, i);
            fObj = dataOut.getValue(fIdx, i);
            if (dataOut.isMissing(yIdx, yObj))
                continue;
            x = (int)(i%nCat);
            x = barModel.getSortedIndex(x);
            g = (int)(i/(nCat*nSub));
            y = ((Double) yObj).doubleValue();
            f = ((Double) fObj).doubleValue();
            sel = this.selectedValues[(int)i];
            if(statistic2 == BarInterface.STAT_MEAN)
            {
                y = f != 0 ? y/f : 0;
            }
            if(statistic2 == BarInterface.STAT_PERCENT)
            {
                y = f*100.0/barModel.getTotalFreqVal();
            }
            if (y != 0)
            {

                int index = barModel.getUniqueValueListIndex(sObj);
                                String sValueStr = sObj.toString();
                                DataStyleElement  dse =
                                        SILKUtilities.getStyleElement(sValueStr, index,
                                                2,
                                                this.style,
                                                this.styleElement, null).getAsDataStyle();
                                color = dse.getFillColor();
                if(abs)
                    y = Math.abs(y);
                e = new BarElement(color);
                this.displayList.addElement(e);
                double xo = x + 0.5 - scaleFactor*0.5;
                xo += g*(nCat+1.0);
                double wt = scaleFactor,
                    yo=0, ht=0;

                if (y>0)
                {
                    countPY[x + g*nCat]++;
                    if (countPY[x + g*nCat] > 1) {
                        gradientDisable = true;
                    }
                    yo = y + lastPY[x + g*nCat];
                    lastPY[x + g*nCat] = yo;
                    ht = y;
                } else
                {
                    countNY[x + g*nCat]++;
                    if (countNY[x + g*nCat] > 1) {
                        gradientDisable = true;
                    }

                    yo = lastNY[x + g*nCat];
                    lastNY[x + g*nCat] = yo + y;
                    ht = -y;
                }
                Rectangle2D.Double rect =
                        new Rectangle2D.Double(xo, yo, wt, ht);
                e = new BarElement(rect);
                displayList.addElement(e);
                e.obsNo = i;
                if (sel != 0.0)
                {
                    Object[] tmp = {new Integer(displayList.size()-1)
                                    , new Double(sel/f)};
                    selectionList.addElement (tmp);
                }
            }
        }
        return true;
    }

    /**
     * Horizontal form of the grouped stacked builder, with stacks indexed by category plus group
     * times nCat and growing along x.
     */
    private boolean buildHorizontalGroupedSegmentedBarChart()
    {
        long obs = this.dataOut.getNumberObservations(-1);
            int xIdx = this.dataOut.getVariableIndex(yVariable);
        int sIdx = this.dataOut.getVariableIndex(subgroupVariable);
        int fIdx = this.dataOut.getVariableIndex("Frequency");
        double x=0, f=0, sel=0;
        int y=0, g=0;
        BarElement e=null;
        Object xObj, fObj, sObj;
        int nCat = this.barModel.getNumberCategories();
        int nSub = this.barModel.getNumberSubgroups();
        int nGrp = this.barModel.getNumberGroups();
        int len = nCat * nGrp;
        double [] lastNX = new double[len];
        double [] lastPX = new double[len];
        int [] countNX = new int[len];
        int [] countPX = new int[len];
        for(int i=0; i<len; i++)
            lastNX[i] = lastPX[i] = Double.isNaN(baseValue) ? xMin : baseValue;
        Color color;
                for (long i=0; i<obs; i++)
                {
                    xObj = this.dataOut.getValue(xIdx, i);
                    sObj = this.dataOut.getValue(sIdx, i);
                    fObj = this.dataOut.getValue(fIdx, i);
                    if (dataOut.isMissing(xIdx, xObj))
                        continue;
                    y = (int)(i%nCat);
                    y = barModel.getSortedIndex(y);
                    g = (int)(i/(nCat*nSub));
                    x = ((Double) xObj).doubleValue();
                    f = ((Double) fObj).doubleValue();
                    sel = this.selectedValues[(int)i];
                    if(statistic2 == BarInterface.STAT_MEAN)
                    {
                        x = f != 0 ? x/f : 0;
                    }
                    if(statistic2 == BarInterface.STAT_PERCENT)
                    {
                        x = f*100.0/barModel.getTotalFreqVal();
                    }
                    if (x != 0)
                    {

                        int index = barModel.getUniqueValueListIndex(sObj);
                                                        String sValueStr = sObj.toString();
                                                        DataStyleElement  dse =
                                                                SILKUtilities.getStyleElement(sValueStr, index,
                                                                        2,
                                                                        this.style,
                                                                        this.styleElement, null).getAsDataStyle();
                                                        color = dse.getFillColor();
                        e = new BarElement(color);
                        this.displayList.addElement(e);
                        if(abs)
                            x = Math.abs(x);
                        double yo = y + 0.5 + scaleFactor*0.5;
                        yo += g*(nCat+1.0);
                        double  ht = scaleFactor,
                            xo=0,
                            wt=0;

                        if (x>0)
                        {
                            countPX[y + g*nCat]++;
                            if (countPX[y + g*nCat] > 1) {
                                gradientDisable = true;
                            }
                            xo = lastPX[y + g*nCat];
                            lastPX[y + g*nCat] = xo + x;
                            wt = x;
                        } else
                        {
                            countNX[y + g*nCat]++;
                            if (countNX[y + g*nCat] > 1) {
                                gradientDisable = true;
                            }
                            xo = lastNX[y + g*nCat] + x;
                            lastNX[y + g*nCat] = xo;
                            wt = -x;
                        }

                        Rectangle2D.Double rect =
                                new Rectangle2D.Double(xo, yo, wt, ht);
                        e = new BarElement(rect);
                        displayList.addElement(e);
                        e.obsNo = i;
                        if (sel != 0.0)
                        {
                            Object[] tmp = {new Integer(displayList.size()-1)
                                            , new Double(sel/f)};
                            selectionList.addElement (tmp);
                        }
                    }
                }
                return true;
    }

    /*
     * Vertical MultiResponses bar chart
     */
    private boolean buildVerticalMultiRespBarChart()
    {
        long obs = this.dataOut.getNumberObservations(-1);
        int xIdx = this.dataOut.getVariableIndex(xVariable);
        int yIdx = -1;
        int tIdx = dataOut.getVariableIndex(tipVariable);
        double y=0, f=0, s=0;
        int x=0;
        BarElement e=null;
        Object xObj, yObj, tObj;
        int nResp = this.barModel.getNumberResponses();
        Vector resps = this.barModel.getResponseNames();
        Color color;
        for (long i=0; i<obs; i++)
        {
            xObj = this.dataOut.getValue(xIdx, i);
            tObj = dataOut.getValue(tIdx, i);
            for(int j=0; j<nResp; j++)
            {
                // The variable index is looked up for each response, because every response has
                // its own column.
                yIdx = this.dataOut.getVariableIndex(
                        this.barModel.getResponseInModel(resps.elementAt(j)));
                yObj = this.dataOut.getValue(yIdx, i);
                if (dataOut.isMissing(yIdx, yObj))
                    continue;
                x = barModel.getSortedIndex((int)i)*(nResp+1)+j;
                double [] yArray = (double[])yObj;
                y = yArray[0];
                // Frequency statistics plot this count directly, and Mean divides by it.
                f = yArray[1];  //frequency is stored with the y value
                s = this.selectedValues[(int)i];
                if(statistic2 == BarInterface.STAT_MEAN)
                {
                    y = f != 0 ? y/f : 0;
                }
                else if(statistic2 == BarInterface.STAT_FREQUENCY)
                {
                    y = f;
                }
                if (y != 0)
                {
                    String respValueStr = resps.get(j).toString();
                DataStyleElement  dse =
                            SILKUtilities.getStyleElement(respValueStr, j,
                                    1,
                                    this.style,
                                    this.styleElement, null).getAsDataStyle();
                color = dse.getFillColor();
                    e = new BarElement(color);
                    this.displayList.addElement(e);
                    if(abs)
                        y = Math.abs(y);
                    double xo = x + 0.5 - scaleFactor*0.5,
                        wt = scaleFactor,
                        yo = 0,
                        ht = 0;
                    if(!Double.isNaN(baseValue))
                    {
                        yo = Math.max(y, baseValue);
                        ht = Math.abs(y-baseValue);
                    }
                    else
                    {
                        yo = y >= 0 ? y : yMax;
                        ht = y >= 0 ? y-yMin : yMax-y;
                    }

                    Rectangle2D.Double r = new Rectangle2D.Double(xo,yo,wt,ht);
                    e = new BarElement(r);
                    this.displayList.addElement(e);
            // The tooltip shows the value as plotted, after the statistic and the absolute value
            // are applied.
            e.description = getDescription(xObj, new Double(y), tObj, j);
                    e.obsNo = i;
                    // Every response bar of a row gets the row's selected share.
                    if (s != 0.0)
                    {
                        Object[] tmp = {new Integer(displayList.size()-1) ,new Double(s/f)};
                        selectionList.addElement (tmp);
                    }
                }
            }
        }
        return true;
    }

    /*
     * Horizontal MultiResponses bar chart
     */
    private boolean buildHorizontalMultiRespBarChart()
    {
        long obs = this.dataOut.getNumberObservations(-1);
        int yIdx = this.dataOut.getVariableIndex(xVariable);
        int xIdx = -1;
        int tIdx = dataOut.getVariableIndex(tipVariable);
        double x=0, f=0, s=0;
        int y=0;
        BarElement e=null;
        Object xObj, yObj, tObj;
        int nResp = this.barModel.getNumberResponses();
        Vector resps = this.barModel.getResponseNames();
        Color color;
        for (long i=0; i<obs; i++)
        {
            yObj = this.dataOut.getValue(yIdx, i);
            tObj = dataOut.getValue(tIdx, i);
            for(int j=0; j<nResp; j++)
            {
                xIdx = this.dataOut.getVariableIndex(
                        this.barModel.getResponseInModel(resps.elementAt(j)));
                xObj = this.dataOut.getValue(xIdx, i);
                if (dataOut.isMissing(xIdx, xObj))
                    continue;
                y = barModel.getSortedIndex((int)i)*(nResp+1)+j;
                double [] xArray = (double[])xObj;
                x = xArray[0];
                f = xArray[1];  //frequency is stored with the x value
                s = this.selectedValues[(int)i];
                if(statistic2 == BarInterface.STAT_MEAN)
                {
                    x = f != 0 ? x/f : 0;
                }
                else if(statistic2 == BarInterface.STAT_FREQUENCY)
                {
                    x = f;
                }
                if (x != 0)
                {
                    String respValueStr = resps.get(j).toString();
                    DataStyleElement  dse =
                            SILKUtilities.getStyleElement(respValueStr, j,
                                    1,
                                    this.style,
                                    this.styleElement, null).getAsDataStyle();
                    color = dse.getFillColor();
                    e = new BarElement(color);
                    this.displayList.addElement(e);
                    if(abs)
                        x = Math.abs(x);
                    double yo = y + 0.5 + scaleFactor*0.5,
                        ht = scaleFactor,
                        xo = 0,
                        wt = 0;
                    if(!Double.isNaN(baseValue))
                    {
                        xo = Math.min(x, baseValue);
                        wt = Math.abs(x-baseValue);
                    }
                    else
                    {
                        xo = x >= 0 ? xMin : x;
                        wt = x >= 0 ? x-xMin : xMax-x;
                    }
                    Rectangle2D.Double r = new Rectangle2D.Double(xo,yo, wt, ht);
                    e = new BarElement(r);
                    this.displayList.addElement(e);
                    e.description = getDescription(yObj, new Double(x), tObj, j);
                    e.obsNo = i;
                    if (s != 0.0)
                    {
                        Object[] tmp = {new Integer(displayList.size()-1),
                                         new Double(s/f)};
                        selectionList.addElement (tmp);
                    }
                }
            }
        }
        return true;
    }

    /**
     * Builds the multi-response tooltip from "label : value" lines for the category, response j
     * (looked up through role "Response" followed by j, such as "Response0") and, when present,
     * the tip value.
     */
    protected String getDescription(Object x, Object y, Object t, int respIdx)
    {
        Message probeMessage = new Message(ResourceLoader.getResourceString(rb,"Bar.Probe.fmt.txt",
                                        "{0} : {1}"));
    String role = "Response" + Integer.toString(respIdx);
    Object yVar = barModel.getResponseInModel(getVariable(role));
    String xstr = probeMessage.toString(
                        (String)barModel.getVariableDescription("Category"),
                        getValueLabel(xVariable, x));
        String ystr = "\n" + probeMessage.toString(
                (String)barModel.getVariableDescription(role),
                getValueLabel(yVar, y));
        String tstr;
        if (t == null)
            tstr = "";
        else
            tstr = "\n" + probeMessage.toString(
                    (String)barModel.getVariableDescription("Tip"),
                    getValueLabel(tipVariable, t));
        return (xstr + ystr + tstr);
    }

    /**
     * Builds the tooltip from category and response lines, plus subgroup, group and tip lines when
     * those values exist. It then puts tabs around each "=" and before each "[": "a=b" becomes
     * "a", tab, "=", tab, "b".
     */
    protected String getDescription(Object x, Object y, Object s, Object g, Object t)
    {
        Message probeMessage = new Message(ResourceLoader.getResourceString(rb,"Bar.Probe.fmt.txt",
                                        "{0} : {1}"));
    String xstr = probeMessage.toString(
        (String)barModel.getVariableDescription("Category"),
        getValueLabel(xVariable, x));
        String ystr = "\n" + probeMessage.toString(
            (String)barModel.getVariableDescription("Response"),
            getValueLabel(yVariable, y));
        String sstr;
        if (s == null)
            sstr = "";
        else
            sstr = "\n" + probeMessage.toString(
                (String)barModel.getVariableDescription("Subgroup"),
                getValueLabel(subgroupVariable, s));
        String gstr;
        if (g == null)
            gstr = "";
        else
            gstr = "\n" +  probeMessage.toString(
                (String)barModel.getVariableDescription("Group"),
                getValueLabel(groupVariable, g));
        String tstr;
        if (t == null)
            tstr = "";
        else
            tstr = "\n" + probeMessage.toString(
                (String)barModel.getVariableDescription("Tip"),
                getValueLabel(tipVariable, t));

        String text = xstr + ystr + sstr + gstr + tstr;
        text = text.replaceAll("=","\t=\t");
        text = text.replaceAll("\\[","\t \t\\[");
        return text;
    }

    /**
     * Without a variable the raw value's text is returned. A String equal to the model's missing
     * symbol shows as "."; any other value uses the variable's format. The result is trimmed.
     */
    protected String getValueLabel(Object variableId, Object value)
    {
        if (variableId == null)
            return value.toString();
        Object format = dataOut.getFormat(variableId, null);
        String label;
        if((value instanceof String) && value.equals(barModel.missingSymbol))
            label = ".";
        else
            label = dataOut.getFormattedValue(variableId, value, format);
        return label.trim();
    }

    /**
     * This method determines which bars intersect a specified rectangular area, typically
     * during rubber band selection. The corresponding observations in barModel are marked
     * selected after all previous selections are cleared.
     * @param rect The selection rectangle in screen coordinates.
     * @param extend If true, the bars hit by the rectangle are toggled in the current
     * 		   selection instead of replacing it.
     * @return true if the selection changed.
     */
    public boolean setSelection( Rectangle2D rect, boolean extend)
    {
        // Hit-tests against the rectangles projected by the last draw, so bars drawn as out of
        // range or not yet drawn cannot be picked.
        Vector sel = new Vector ();
        int size;

        size = displayList.size();
        // Extend mode starts from the current selection and toggles each bar the rectangle
        // touches: a hit already selected is dropped, and any other hit is added.
        if(extend)
        {
            for (int i=0; i<selectionList.size(); i++)
                sel.addElement(((Object [])selectionList.elementAt(i))[0]);
            for (int i=0; i<size; i++)
            {
                BarElement e = ((BarElement)displayList.elementAt(i));
                if (e.element instanceof Rectangle2D.Double && e.projectedRect != null &&
                        rect.intersects(e.projectedRect))
                {
                    Object obj = new Integer (i);
                    if(sel.contains(obj))
                        sel.removeElement(obj);
                    else sel.addElement(obj);
                }
            }
        }
        else
        {
            for (int i=0; i<size; i++)
            {
                BarElement e = ((BarElement)displayList.elementAt(i));
                if (e.element instanceof Rectangle2D.Double && e.projectedRect != null &&
                        rect.intersects(e.projectedRect))
                    sel.addElement (new Integer (i));
            }
        }
        boolean fire= false;
        // Lists of the same size are compared position by position. Any difference, or any bar
        // only partly selected (share not 1), counts as a change, so the bars end up fully
        // selected.
        if (this.selectionList.size() == sel.size())
        {
            size = selectionList.size();
            for (int i=0; i<size; i++)
            {
                int idx = ((Integer) ((Object[])selectionList.elementAt(i))[0]).intValue();
                double percent = ((Double) ((Object[])selectionList.elementAt(i))[1]).doubleValue();
                if(((Integer)sel.elementAt(i)).intValue() != idx || percent != 1.0)
                {
                    fire = true;
                    break;
                }
            }
        }
        else
            fire = true;

        if (fire)
        {
            // Clears the model's selection and selects the row of each hit bar. The model's event
            // later rebuilds selectionList through dataFilterChanged. Returns true even when the
            // new selection is empty.
            barModel.setSelectionAll(false);
            size = sel.size();
                if (size > 0)
            {
                    int[] obs = new int [size];
                    for (int i=0; i<size; i++)
                {
                        int n = ((Integer)sel.elementAt(i)).intValue();
                        obs[i] = (int)((BarElement) displayList.elementAt(n)).obsNo;
                    }
                    barModel.setSelection(obs,true);
                }
            return true;
        }
        return false;
    }

    /**
     * Sets the selection on a single bar corresponding to the given mouse location.
     * This is most commonly used when the user clicks the mouse. If the point is inside
     * a bar, then the corresponding row in barModel is marked selected.
     * @param mouseX The mouse x coordinate
     * @param mouseY The mouse y coordinate
     * @param extend If true, the selection state of the clicked bar is toggled and the
     * 		   other selections are kept.
     */
    public void setSelection(int mouseX, int mouseY, boolean extend) {
        // Toggles the clicked bar in extend mode. Otherwise it clears everything and then selects
        // the clicked bar's row, so a click on empty space clears the selection.
        int index = getIndexOfDisplayList(mouseX, mouseY);
    BarElement e;

        if(extend) {
            if (index >= 0) {
                e = ((BarElement)displayList.elementAt(index));
                boolean selected = false;
                for (int i=0; i<selectionList.size(); i++) {
                    if (index == ((Integer)((Object [])selectionList.elementAt(i))[0]).intValue()) {
                        selected = true;
                        break;
                    }
                }
                if (selected) barModel.setSelection( e.obsNo , false);
                else barModel.setSelection(e.obsNo , true);
            }
        } else {
            barModel.setSelectionAll(false);
            if (index >= 0) {
                e = ((BarElement)displayList.elementAt(index));
                barModel.setSelection(e.obsNo , true);
            }
        }

    }


    /**
     * This command returns the tooltip that may be displayed when the mouse moves around the
     * image.
     * @param mouseX The mouse x coordinate.
     * @param mouseY The mouse y coordinate.
     * @return String The text to be displayed as a tooltip. The return value is null if there are
     * 		  no tooltips at this x,y coordinate.
     */
    public String getToolTipText(int mouseX, int mouseY)
    {
        // Only a bar found by getIndexOfDisplayList gives text, so the result is null until the
        // chart has been drawn.
        if (!visible || dataOut == null) return null;
    String desc = null;
    int index;
    BarElement e;

        index = getIndexOfDisplayList(mouseX, mouseY);
        if (index >= 0) {
            e = ((BarElement)displayList.elementAt(index));
            desc = e.description;
            if(desc == null)
            {
                // Works out the shown value the same way the builders do: percent from the
                // frequency, and mean as the sum over the frequency.
                Object xObj = dataOut.getValue(xVariable, e.obsNo);
                Object yObj = dataOut.getValue(yVariable, e.obsNo);
                Object fObj = dataOut.getValue("Frequency", e.obsNo);
                if(statistic2 == BarInterface.STAT_PERCENT &&  fObj != null)
                    yObj = new Double(((Double)fObj).doubleValue()*100.0/barModel.getTotalFreqVal());
                if(yObj != null && fObj != null && statistic2 == BarInterface.STAT_MEAN)
                {
                    double f =  ((Double)fObj).doubleValue();
                    double y = ((Double)yObj).doubleValue();
                    y = f != 0 ? y/f : 0;
                    yObj = new Double(y);
                }
                Object sObj = dataOut.getValue(subgroupVariable, e.obsNo);
                Object gObj = dataOut.getValue(groupVariable, e.obsNo);
                Object tObj = dataOut.getValue(tipVariable, e.obsNo);
                desc = getDescription(xObj, yObj, sObj, gObj, tObj);
            }
        }
        return desc;
    }


    /**
     * Returns the first rectangle, in drawing order, whose projected box contains the point.
     * Returns -1 after a build until the next draw, because the projected boxes are stale then.
     */
    protected int getIndexOfDisplayList(int mouseX, int mouseY)
    {
        if (redraw)
            return -1;
        int index = -1, size = displayList.size();
        BarElement e;

        for (int i=0; i<size; i++)
        {
            e = ((BarElement)displayList.elementAt(i));
            if (e.element instanceof Rectangle2D.Double && e.projectedRect != null &&
                    e.projectedRect.contains(mouseX, mouseY))
            {
                index = i;
                break;
            }
        }
        return index;
    }

    /**
     * Nothing to do at creation time.
     *
     * @param createData not used
     * @return always true
     */
    public boolean create(Object createData)
    {
        return true;
    }

    /**
     * This returns true if the building process is to be repeated.
     * @return boolean - True means to rebuild.
     */
    public boolean isRebuildRequired() {
        return rebuildRequired;
    }

    /**
     * This procedure builds the display list of the bar chart using the current chart
     * type (Vertical or Horizontal) and the assigned subgroup, group and response roles.
     *
     * @param buildData not used
     * @return boolean indicating success or not
     */
    public boolean build(Object buildData)
    {
        // Needs prepareChartData to have run, since it reads dataOut and the resolved variables.
        // Returns true and does nothing when no rebuild is pending.
        if (!rebuildRequired)
            return true;

        displayList.removeAllElements();
        selectionList.removeAllElements();
        // Selected amounts are read again so the new selection shares match the model.
        selectedValues = barModel.getSelectedValues();
    boolean rc = false;
    // Reset before building so only the stacking builders can turn gradients off.
    gradientDisable = false;

        // Multi responses take precedence; otherwise the builder is picked by whether a subgroup
        // and a group are present.
        if (chartType == BarInterface.VERTICAL_BAR)
        {
            if (barModel.isMultiResponses())
                rc = buildVerticalMultiRespBarChart();
            else if(subgroupVariable == null &&groupVariable == null )
                rc = buildVerticalBarChart();
            else if(subgroupVariable != null && groupVariable == null )
                rc = buildVerticalSegmentedBarChart();
            else if(subgroupVariable == null && groupVariable != null )
                rc = buildVerticalGroupedBarChart();
            else if(subgroupVariable != null && groupVariable != null)
                rc = buildVerticalGroupedSegmentedBarChart();
        }
        else
        {
            if (barModel.isMultiResponses())
                rc = buildHorizontalMultiRespBarChart();
            else if(subgroupVariable == null && groupVariable == null )
                rc = buildHorizontalBarChart();
            else if(subgroupVariable != null && groupVariable == null )
                rc = buildHorizontalSegmentedBarChart();
            else if(subgroupVariable == null && groupVariable != null )
                rc = buildHorizontalGroupedBarChart();
            else if(subgroupVariable != null && groupVariable != null)
                rc = buildHorizontalGroupedSegmentedBarChart();
        }
        rebuildRequired = false;
        dataChanged = false;
        // Blocks hit-testing until draw has projected the new elements.
        redraw = true;
        return rc;
    }

    /**
     * A call to buildAndDraw causes the bar chart's build method to be called, and then draws the
     * newly constructed data structures.
     *
     * @param buildData passed to build
     * @param drawContext a graphics object
     * @param drawData not used
     * @return 		Boolean indicating success or failure of the build
     */
    public boolean buildAndDraw(Object buildData, Object drawContext
            , Object drawData){
        // Draws without the selection highlight.
        boolean status = build(buildData);
        draw(drawContext, false);
        return status;
    }


    /**
     * Mask bits are not supported.
     *
     * @return always 0.
     */
    public long getMasks() { return 0;}


    /**
     * Mask bits are not supported.
     *
     * @param mask bits specifying new properties
     * @param bits bit mask
     * @return always 0.
     */
    public long setMasks(long mask, long bits) {return 0;}

    /**
     * Get the current visibility of the bar chart.
     */
    public boolean isVisible() {
        return this.visible;
    }

    /**
     * Sets the current visibility of the bar chart.
     *
     * @param viz If true, then the chart is drawn in the draw method.
     */
    public void setVisible(boolean viz){
        this.visible = viz;
        this.fireRedrawEvent(new RedrawEvent (this));
    }

    /**
     * Returns the current opacity of the bar chart.
     *
     * @return Object A Double between 0 and 1.
     */
    public Object getOpacityValue() {
        return new Double(opacity);
    }

    /**
     * Sets the opacity value for this bar chart.
     *
     * @param newOpacity The new desired opacity value.
     * @return Returns true if success and false if the opacity value is out of range.
     * */
    public boolean setOpacityValue(Object newOpacity) {
        // Accepts only Numbers from 0 to 1, so 1.5 or a String is rejected. An unchanged value
        // fires no event.
        if( newOpacity == null || !(newOpacity instanceof Number)) return false;
        double newValue = ((Number)newOpacity).doubleValue();
        if (newValue < 0 || newValue > 1)
          return false;
        if (newValue != opacity){
          opacity = newValue;
          this.fireRedrawEvent(new RedrawEvent (this));
        }
        return true;
      }

    /**
     * Draws the bar chart onto the given graphics context.
     *
     * @param graphics a Graphics2D to draw on
     * @param callHighlightDraw if true, the highlight of the selected bars is drawn as well
     */
    public void draw(Object graphics , boolean callHighlightDraw ) {
        // Walks displayList once. Color elements set the paint, rectangles are projected, filled,
        // outlined and their label values collected, and lines become error bars. Labels, border,
        // base line and highlight follow.
        if( graphics == null || !(graphics instanceof Graphics2D) || transObj == null || !visible)
            return;
        if (displayList == null) return;
        graphics2D = (Graphics2D)graphics;
        // The caller's composite is saved and restored at the end.
        Composite comp = graphics2D.getComposite();
         if (opacity < 1){
          AlphaComposite alphaComp = AlphaComposite.getInstance
          (AlphaComposite.SRC_OVER,(float)opacity);
          graphics2D.setComposite(alphaComp);
        }
        FontRenderContext frc = graphics2D.getFontRenderContext();
        BarElement e;
        int size = displayList.size ();
        // Keys are the bar's center pixel along the category direction, negated for negative bars;
        // values are running sums, so stacked segments at one position add into one label.
        // Insertion order keeps the labels in bar order.
        LinkedHashMap labelVal = new LinkedHashMap();
        int catKey;
        double val;
        // Pixel limit along the category direction; bars centered at or beyond it, or at pixel 0
        // or less, get no label.
        double upperLimit = chartType == BarInterface.VERTICAL_BAR ?
                clipRect.getX()+clipRect.getWidth() : clipRect.getY()+clipRect.getHeight();

        Color clr = graphics2D.getColor();
        for (int i=0; i<size; i++)
        {
            e = ((BarElement)displayList.elementAt(i));

            if (e.element instanceof Color)
            {
                // The element's own color is used only while some coloring role is active;
                // otherwise every bar gets barColor.
                if((colorBy != null && (colorBy.equals(categoryRole) ||
                        colorBy.toString().equalsIgnoreCase("Category") ||
                        colorBy.equals(responseSign) ||
                        colorBy.toString().equalsIgnoreCase("Response Sign")))
                         || this.subgroupVariable != null ||
                           this.colorIndexVariable != null ||
                           this.groupVariable != null || barModel.isMultiResponses())
                    clr = (Color) e.element;
                else
                    clr = this.barColor;
                graphics2D.setColor (clr);
            }
            else if (e.element instanceof Rectangle2D.Double)
            {
                Rectangle2D.Double r = (Rectangle2D.Double) e.element;
                e.projectedRect = null;
                // Skips bars lying wholly outside the category range, widened to whole units. With
                // xMin 2.3, a bar whose right edge is at 1.075 lies below floor 2 and is skipped,
                // and its projectedRect stays null.
                if((chartType == BarInterface.VERTICAL_BAR &&
                        (r.x+1 < Math.floor(xMin) || r.x > Math.ceil(xMax))) ||
                        (chartType != BarInterface.VERTICAL_BAR &&
                         (r.y < Math.floor(yMin) || r.y-1 > Math.ceil(yMax))))
                continue;
                // The corners are the left top and the right bottom in data units. They are
                // swapped on reversed axes, so scr1 is always the upper-left pixel corner.
                double xVal1 = r.x;
                double xVal2 = r.x + r.width;
                double yVal1 = r.y;
                double yVal2 = r.y - r.height;
                if (transObj.isReverse(0)){
                  xVal1 = r.x + r.width;
                  xVal2 = r.x;
                }
                if (transObj.isReverse(1)){
                  yVal1 = r.y - r.height;
                  yVal2 = r.y;
                }
                transObj.project(xVal1, yVal1, 0, scr1);
                transObj.project(xVal2, yVal2, 0, scr2);
                e.projectedRect = new Rectangle2D.Double(scr1[0], scr1[1],
                scr2[0]-scr1[0], scr2[1]-scr1[1]);

                // Bars under 1.5 pixels across are drawn as one line, and they add nothing to the
                // label totals.
                if ((chartType == BarInterface.VERTICAL_BAR) && (e.projectedRect.getWidth() < 1.5))
                {
                    graphics2D.drawLine((int)scr1[0], (int)scr1[1], (int)scr1[0], (int)scr2[1]);
                }
                else if((chartType == BarInterface.HORIZONTAL_BAR) && (e.projectedRect.getHeight() < 1.5))
                {
                    graphics2D.drawLine((int)scr1[0], (int)scr1[1], (int)scr2[0], (int)scr1[1]);
                }
                else
                {
                    // The fill goes from the base color to a color 20 percent brighter. The colors
                    // are swapped so that the brighter end is the one away from zero: the top of
                    // positive vertical bars and the left of negative horizontal ones, mirrored on
                    // reversed axes.
                    if (!gradientDisable && gradient)
                    {
                        Color bclr = ColorUtilities.brighter(clr, 0.2);
                        Color clr1 = clr, clr2 = bclr;
                        GradientPaint gp;
                        if (chartType == BarInterface.VERTICAL_BAR)
                        {
                            if ((r.y != 0 && !transObj.isReverse(1)) || (r.y == 0 && transObj.isReverse(1)))
                            {
                                clr1 = bclr;
                                clr2 = clr;
                            }

                            gp = new GradientPaint((float)((scr2[0]-scr1[0])/2.0), (float)scr1[1], clr1,
                                    (float)((scr2[0]-scr1[0])/2.0), (float)scr2[1], clr2);
                        }
                        else
                        {
                            if ((r.x < 0 && !transObj.isReverse(0)) || (r.x >= 0 && transObj.isReverse(0)))
                            {
                                clr1 = bclr;
                                clr2 = clr;
                            }
                            gp = new GradientPaint((float)scr1[0], (float)((scr2[1]-scr1[1])/2.0), clr1,
                                    (float)scr2[0], (float)((scr2[1]-scr1[1])/2.0), clr2);
                        }
                        graphics2D.setPaint(gp);
                    }
                    graphics2D.fill(e.projectedRect);
                    // For vertical bars a top edge at or below zero marks a negative bar, whose
                    // height is counted as negative in the sum.
                    if (barLabel)
                    {
                        // Sum the segment values per bar position; negative keys hold negative sums.
                        double dVal = 0;
                        if (chartType == BarInterface.VERTICAL_BAR)
                        {
                            dVal = r.y <= 0 ? -r.height : r.height;
                            Object tmpVal = null;
                            catKey = (int) (scr1[0] + (scr2[0] - scr1[0])/2.0);
                            if (catKey > 0 && catKey < upperLimit)
                            {
                                // Negative sums are kept under the negated key, so a position with
                                // segments on both sides gets two separate labels.
                                if (dVal < 0) catKey = -catKey;

                                if (labelVal.containsKey(new Integer(catKey)))
                                {
                                    tmpVal = labelVal.get(new Integer(catKey));
                                    if (tmpVal != null)
                                    {
                                        val = ((Number) tmpVal).doubleValue();
                                        dVal = dVal + val;
                                    }
                                }

                                labelVal.put(new Integer(catKey), new Double(dVal));
                            }
                        }
                        else
                        {
                            dVal = r.x < 0 ? -r.width : r.width;
                            Object tmpVal = null;
                            catKey = (int) (scr1[1] + (scr2[1] - scr1[1])/2.0);
                            if (catKey > 0 && catKey < upperLimit)
                            {
                                if (dVal < 0) catKey = -catKey;

                                if (labelVal.containsKey(new Integer(catKey)))
                                {
                                    tmpVal = labelVal.get(new Integer(catKey));
                                    if (tmpVal != null)
                                    {
                                        val = ((Number) tmpVal).doubleValue();
                                        dVal = dVal + val;
                                    }
                                }

                                labelVal.put(new Integer(catKey), new Double(dVal));
                            }
                        }
                    }
                }
                // Outlines are drawn only for bars at least 3 pixels across, so narrow bars do not
                // turn into solid outline color.
                if (outlineOn)
                {
                    if (((chartType == BarInterface.VERTICAL_BAR) &&
                            (e.projectedRect.getWidth() >= 3)) ||
                            ((chartType == BarInterface.HORIZONTAL_BAR)&&
                            (e.projectedRect.getHeight() >= 3)))
                    {
                        graphics2D.setColor(outlineColor);
                        graphics2D.draw(e.projectedRect);
                    }
                }

            }
            else if (e.element instanceof Line2D.Double)
            {
                // Error lines are kept while their position lies within half a slot of the widened
                // category range.
                Line2D.Double r = (Line2D.Double) e.element;
                if((chartType == BarInterface.VERTICAL_BAR &&
                        (r.x1+0.5 < Math.floor(xMin) ||
                         r.x1-0.5 > Math.ceil(xMax))) ||
                         (chartType != BarInterface.VERTICAL_BAR &&
                          (r.y1+0.5 < Math.floor(yMin) ||
                           r.y1-0.5 > Math.ceil(yMax))))
                    continue;
                transObj.project(r.x1, r.y1, 0, scr1);
                transObj.project(r.x2, r.y2, 0, scr2);
                e.projectedLineH = new Line2D.Double (scr1[0], scr1[1], scr2[0], scr2[1]);
                graphics2D.setColor (outlineColor);
                // After the stem, the same object is reused for a 6-pixel cap across the far end
                // of the line.
                graphics2D.draw(e.projectedLineH);
                // end cap of the error bar
                if(chartType == BarInterface.VERTICAL_BAR)
                    e.projectedLineH.setLine(scr1[0]-3.0, scr2[1],scr1[0]+3.0, scr2[1]);
                else
                    e.projectedLineH.setLine(scr2[0], scr2[1]-3.0,scr2[0], scr2[1]+3.0);
                graphics2D.draw(e.projectedLineH);
            }
        }
        // Labels are drawn only when assignBarLabelWidth found a nonzero width.
        if ((barLabel) && (barLabelWidth > 0))
        {
            Object [] catArray = labelVal.keySet().toArray();
            Object [] labelValArray = labelVal.values().toArray();
            int xVal = 0, yVal = 0;
            Object format = dataOut.getFormat(yVariable, SASFormat.class);
            String label;
            double [] scr3 = new double[3];
            double [] scr4 = new double[3];
            double rVal;
            boolean hide = false;
             for (int i=0; i<catArray.length; i++)
            {
                 label = dataOut.getFormattedValue(yVariable, labelValArray[i], format);
                label = label.trim();
                TextLayout txtStr = new TextLayout(label,getBarLabelFont(),frc);
                hide = false;
                 if (chartType == BarInterface.VERTICAL_BAR)
                {
                    // The label is centered on the key pixel and hidden when it is wider than one
                    // category unit on screen. That width is found by projecting x = 0 and x = 1,
                    // in swapped order on a reversed axis.
                    xVal = Math.abs(((Number)catArray[i]).intValue()) -
                            (int)(txtStr.getVisibleAdvance()/2);
                    rVal = ((Number)labelValArray[i]).doubleValue();
                    if (transObj.isReverse(0)){
                      transObj.project(1, rVal, 0, scr3);
                      transObj.project(0, 0, 0, scr4);
                    }else{
                      transObj.project(0, rVal, 0, scr3);
                      transObj.project(1, 0, 0, scr4);
                    }
                    if (txtStr.getVisibleAdvance() > (scr4[0]-scr3[0]))
                     hide = true;
                    else {
                      xVal = Math.abs(((Number)catArray[i]).intValue()) -
                        (int)(txtStr.getVisibleAdvance()/2);
                      int yAdjust = 0;

                      // A label sits just above a positive bar's end and one font size below a
                      // negative one, with the two cases swapped on a reversed y axis.
                      if (transObj.isReverse(1)){
                        if (rVal < 0)
                            yAdjust = -(int)txtStr.getDescent();
                        else
                            yAdjust = getBarLabelFontSize();
                      }else{
                        if (rVal < 0)
                            yAdjust = getBarLabelFontSize();
                        else
                            yAdjust = -(int)txtStr.getDescent();
                      }
                      yVal = (int)scr3[1] + yAdjust;
                    }
                }
                else
                {
                      // Horizontal labels are hidden when their ascent is taller than one unit on
                      // screen. Otherwise they sit 2 pixels past a positive end, or one text width
                      // before a negative end, mirrored on a reversed x axis.
                      rVal = ((Number)labelValArray[i]).doubleValue();
                      if (transObj.isReverse(1)){
                        transObj.project(rVal, 0, 0, scr3);
                        transObj.project(0, 1, 0, scr4);
                      }else{
                        transObj.project(rVal, 1, 0, scr3);
                        transObj.project(0, 0, 0, scr4);
                      }
                      if (txtStr.getAscent() > (scr4[1]-scr3[1]))
                       hide = true;
                      else{
                        yVal = Math.abs(((Number)catArray[i]).intValue()) +
                        (int)(txtStr.getAscent()/2);
                        int xAdjust = 0;
                        if (transObj.isReverse(0)){
                          if (rVal < 0)
                            xAdjust = 2;
                          else
                            xAdjust = -(int)txtStr.getVisibleAdvance();
                        }else{
                          if (rVal < 0)
                            xAdjust = -(int)txtStr.getVisibleAdvance();
                          else
                            xAdjust = 2;
                        }

                        xVal = (int)scr3[0] + xAdjust;

                    }
                }
                if (!hide){
                    // An engraved label first gets a shadow offset by one pixel in the brightened
                    // wall color, then the text in the outline color.
                    if(isEngraved)
                    {
                        graphics2D.setColor(ColorUtilities.brighter(chartWallColor));
                        txtStr.draw(graphics2D, xVal+1, yVal+1);
                    }
                    graphics2D.setColor(outlineColor);
                    txtStr.draw(graphics2D, xVal, yVal);
                }
            }
    }

        // The border is drawn from the projected corners of the whole data range.
        if (chartBorderOn) {
            graphics2D.setColor(chartBorderColor);
            transObj.project(xMin, yMin, 0, scr1);
            transObj.project(xMax, yMax, 0, scr2);
            graphics2D.drawRect((int)scr1[0],(int)scr2[1],(int)(scr2[0]-scr1[0]),(int)(scr1[1]-scr2[1]));
        }

        // A base line is drawn across the full category range, in the category axis line color, or
        // black when that color is not a Color.
        if(!Double.isNaN(baseValue))
        {
            Object obj = null;
            if(chartType == BarInterface.VERTICAL_BAR)
            {
                transObj.project(xMin, baseValue, 0, scr1);
                transObj.project(xMax, baseValue, 0, scr2);
                obj = xAxis.getPropertyValue(AxisPropertyInterface.AXIS_LINE_COLOR);
            }
            else
            {
                transObj.project(baseValue, yMin, 0, scr1);
                transObj.project(baseValue, yMax, 0, scr2);
                obj = yAxis.getPropertyValue(AxisPropertyInterface.AXIS_LINE_COLOR);
            }
            Line2D.Double line = new Line2D.Double(scr1[0], scr1[1], scr2[0], scr2[1]);
            graphics2D.setColor(obj instanceof Color ? (Color)obj : Color.black);
            graphics2D.draw(line);
        }

        if (callHighlightDraw)
            // draw the highlight of the selected bars on top
            drawHighlight(graphics);

    // Only the composite is restored; the paint, color and stroke are left as the last element set
    // them. Hit-testing is allowed again from here.
    graphics2D.setComposite(comp);
        redraw = false;
    }



  /**
   * Draws the highlight of the selected bars.
     *
   * @param graphics a Graphics2D to draw on
   */
    public void drawHighlight(Object graphics ) {

        // Each selection entry points at a rectangle built by the last build. A vertical highlight
        // covers the lower part of the projected bar: a bar with top 100, height 80 and share 0.25
        // is highlighted from 160 to 180. A horizontal highlight covers the left part.
        if(graphics == null || !(graphics instanceof Graphics2D) || transObj == null || !visible)
            return;
      if (displayList == null) return;
        graphics2D =  (Graphics2D)graphics;
        int index;
        BarElement e;
        int size = selectionList.size ();
        double percent;
        double x, y, w, h;
        Rectangle2D.Double r;
        Stroke oldStroke = graphics2D.getStroke();
        // Drawn with a 2-pixel stroke, and the caller's stroke is restored at the end.
        graphics2D.setStroke(new BasicStroke(2.0f));
        TexturePaint tp = null;
        // Any selection style other than Solid uses a 45-degree hatch in the selection color.
        if (!globalDefaults.selectionStyle.equalsIgnoreCase("Solid"))
        {
            FillPattern fillPattern = new FillPattern();
            tp = fillPattern.getHatch45(selectionColor);
        }
        for (int i=0; i<size; i++)
        {
            index = ((Integer) ((Object[])selectionList.elementAt(i))[0]).intValue();
            percent = ((Double) ((Object[])selectionList.elementAt(i))[1]).doubleValue();
            // never highlight more than the whole bar
            percent = Math.min(1.0, percent);
            e = ((BarElement)displayList.elementAt(index));
            if (e.projectedRect != null)
            {
                x = 0; y = 0; w=0; h = 0;

                if (chartType == BarInterface.VERTICAL_BAR)
                {
                    x = e.projectedRect.getX();
                    y = e.projectedRect.getY() + e.projectedRect.getHeight()*(1.0-percent);
                    w = e.projectedRect.getWidth();
                    h = e.projectedRect.getHeight()*percent;
                }
                else
                {
                    x = e.projectedRect.getX();
                    y = e.projectedRect.getY();
                    w = e.projectedRect.getWidth()*percent;
                    h = e.projectedRect.getHeight();
                }
                r = new Rectangle2D.Double(x, y, w, h);
                graphics2D.setColor(selectionColor);
              // Bars drawn as lines get their highlight as a line too.
              if ((chartType == BarInterface.VERTICAL_BAR) && (e.projectedRect.getWidth() < 1.5))
                {
                    graphics2D.drawLine((int)x, (int)y, (int)x, (int)(y+h));
                }
                else if((chartType == BarInterface.HORIZONTAL_BAR) && (e.projectedRect.getHeight() < 1.5))
                {
                    graphics2D.drawLine((int)x, (int)y, (int)(x+w), (int)y);
                }
                else
                {
                    // Solid style fills and redraws the outline of the full bar; hatched style
                    // fills with the texture and outlines only the highlighted part.
                    if (globalDefaults.selectionStyle.equalsIgnoreCase("Solid"))
                    {
                        graphics2D.fill(r);
                        if (outlineOn)
            {
                            if (((chartType == BarInterface.VERTICAL_BAR) &&
                                    (e.projectedRect.getWidth() >= 3)) ||
                                    ((chartType == BarInterface.HORIZONTAL_BAR) &&
                                    (e.projectedRect.getHeight() >= 3)))
                {
                                graphics2D.setColor(outlineColor);
                                graphics2D.draw(e.projectedRect);
                            }
                        }
                    }
                    else
                    {
                        graphics2D.setPaint(tp);
                        graphics2D.fill(r);
                        graphics2D.setPaint(selectionColor);
                        graphics2D.draw(r);
                    }
                }
            }
        }
        graphics2D.setStroke(oldStroke);
    }

    /**This fires a RedrawEvent
     */
    protected void fireRedrawEvent(RedrawEvent e)
    {
        // A bounding-box event reports both the box and the outer margin, and a margin event
        // reports only the margin. Every other type, including selection events, asks for a plain
        // redraw.
        RedrawListener listener;

        for( int i=0; i<this.redrawListener.size(); i++)
        {
            listener = (RedrawListener) this.redrawListener.elementAt(i);
            if(listener != null){
                switch(e.type ){
                case RedrawEvent.UPDATE_BOUNDING_BOX_EVENT : // bounding box
                    listener.boundingBoxChanged(e);
                    listener.outerMarginChanged(e);
                    break;
                case RedrawEvent.UPDATE_OUTER_MARGIN_EVENT : // layout
                    listener.outerMarginChanged(e);
                    break;
                default :
                    listener.redraw(e);
                    break;
                }

            }
        }
    }

    /**This method allows other objects to know when the bar chart has changed.
     */
    public void addRedrawListener(RedrawListener listener)
    {
        // A listener is added only once, so each event reaches it only once.
        if( !redrawListener.contains( listener) )
            redrawListener.addElement(listener);
    }

    /**This method removes the listener.
     */
    public void removeRedrawListener(RedrawListener listener)
    {
        if( redrawListener.contains( listener) )
            redrawListener.removeElement( listener );
    }

    /**
     * Get the current value of a property of this Class.
     *
     * @return Object  The pending value set by
     *		   {@link #setPropertyValue(int, Object)}, otherwise the current value.
     *		   Returns null if the property is not known by the object.
     */
    public Object getPropertyValue(int idx)
    {
        // A pending value set through setPropertyValue hides the current value until it is applied
        // or cancelled.
        int i = propertyIndex.indexOf(new Integer(idx));
        if (i >=0)
            return propertyValue.elementAt(i);

        switch(idx){
            case BarPropertyInterface.BAR_COLOR : return barColor;
            case BarPropertyInterface.OUTLINE_COLOR : return outlineColor;
            case BarPropertyInterface.OUTLINE_ON : return new Boolean(outlineOn);
            case BarPropertyInterface.SCALE_FACTOR : return new Double(scaleFactor);
            case BarPropertyInterface.COLOR_BY_CHART : return new Boolean(colorByChart);
            case BarPropertyInterface.COLOR_BY_SCHEME_ONLY :
                // Reports that colors come only from the scheme when multi responses, a subgroup
                // or a group is present.
                boolean byScheme = barModel.isMultiResponses() ||
                    barModel.getVariable("Subgroup") != null ||
                    barModel.getVariable("Group") != null;
                    return new Boolean(byScheme);
            case BarPropertyInterface.SORT_ORDER : return getSortOrder(new Integer(24));
            case BarPropertyInterface.NUMBER_DISPLAY_BARS : return new Integer(getNumberDisplayBars());
            case BarPropertyInterface.DISPLAY_BAR_RANGE : return getDisplayBarRange();
            case BarPropertyInterface.NUMBER_BARS : return new Integer(getNumberBars());
            case BarPropertyInterface.GRADIENT_ON : return new Boolean(gradient);
            case BarPropertyInterface.GRADIENT_DISABLE : return new Boolean(gradientDisable);
            case BarPropertyInterface.COLOR_BY_CATEGORY : return new Boolean(!colorByChart);
            case BarPropertyInterface.COLOR_BY : return colorBy;
            case BarPropertyInterface.SHOW_LABEL : return new Boolean(barLabel);
            default: return null;        }
    }

    /**
     * Stores a pending value of a property; it is applied by applyPropertyChanges().
     *
     * @param idx           The property id.
     * @param value         The new value of the property.
     * @return always true
     */
    public boolean setPropertyValue(int idx, Object value){
        // Setting the same property twice before applying keeps only the last value.
        int i = propertyIndex.indexOf(new Integer(idx));
        if (i >=0)
            propertyValue.setElementAt(value,i);
        else{
            propertyIndex.addElement(new Integer(idx));
            propertyValue.addElement(value);
        }
        return true;
    }

    /**
     * Retrieve the number of properties for this object.
     * @return int The number of properties for this class.
     */
    public int getNumberProperties() {
        return 35;
    }

    /**
     * Apply any pending property changes to this class.
     */
    public boolean applyPropertyChanges()
    {
        // Applies pending changes in the order they were first set. Values of the wrong type are
        // ignored without error, and one redraw event follows the whole batch. Returns false when
        // nothing is pending and true otherwise.
        if(propertyIndex.size()<=0)
            return false;
        int i;

        for ( int n=0; n<propertyIndex.size(); n++){
            i=((Integer)propertyIndex.elementAt(n)).intValue();
            Object value = propertyValue.elementAt(n);
            switch(i){
                case BarPropertyInterface.BAR_COLOR :
                    // A null bar color is accepted here and stored.
                    if (value == null || value instanceof Color){
                        barColor =(Color)value;
            userSetProperties.set(BarPropertyInterface.BAR_COLOR);
                    }
                    break;
                case BarPropertyInterface.OUTLINE_COLOR :
                    if (value instanceof Color)
            {
                        outlineColor=(Color)value;
               userSetProperties.set(BarPropertyInterface.OUTLINE_COLOR);
            }
                    break;
                case BarPropertyInterface.OUTLINE_ON :
                    if (value instanceof Boolean)
            {
                        outlineOn=((Boolean)value).booleanValue();
             userSetProperties.set(BarPropertyInterface.OUTLINE_ON);
            }
                    break;
                case BarPropertyInterface.SCALE_FACTOR :
                    if (value instanceof Number)
            {
                        scaleFactor=((Number)value).doubleValue();
              userSetProperties.set(BarPropertyInterface.SCALE_FACTOR);
              // A new width changes every rectangle, so the next build has to run again.
              rebuildRequired = true;
            }
                    break;
                case BarPropertyInterface.COLOR_BY_CHART:
                    if (value instanceof Boolean)
                        setColorByChart(((Boolean)value).booleanValue());
                    break;
                case BarPropertyInterface.SORT_ORDER :
                    // Number 1 maps to Ascending, -1 to Descending, and anything else to Data,
                    // each passed on as its localized name.
                    String str = ResourceLoader.getResourceString(rb, "Bar.Data.txt","Data");
                        if ( value instanceof Number )
                        {
                            if( ((Number)value).intValue() == 1 )
                                str = ResourceLoader.getResourceString(rb, "Bar.Ascending.txt",
                                        "Ascending");
                            else if( ((Number)value).intValue() == -1 )
                                str = ResourceLoader.getResourceString(rb, "Bar.Descending.txt",
                                        "Descending");
                        }
                    setSortType(str);
                    break;
                case BarPropertyInterface.NUMBER_DISPLAY_BARS :
                    if (value instanceof Integer)
                        setNumberDisplayBars(((Integer)value).intValue());
                    break;
                case BarPropertyInterface.DISPLAY_BAR_RANGE :
                    // Expects an int array of start then end; setDisplayBarRange ignores invalid
                    // ranges.
                    if (value instanceof int[]){
                        int [] range = (int [])value;
                        setDisplayBarRange(range[0], range[1]);
                    }
                    break;
                case BarPropertyInterface.GRADIENT_ON:
                    if (value instanceof Boolean)
                        setGradientOn(((Boolean) value).booleanValue());
                    break;
                case BarPropertyInterface.COLOR_BY_CATEGORY:
                    if (value instanceof Boolean)
                        setColorByCategory(((Boolean) value).booleanValue());
                    break;
                case BarPropertyInterface.COLOR_BY:
            setColorBy(value);
                    break;
                case BarPropertyInterface.SHOW_LABEL:
                    if (value instanceof Boolean)
                        setShowLabel(((Boolean)value).booleanValue());
                    break;
            }
        }
        this.fireRedrawEvent(new RedrawEvent(this));
        propertyIndex.removeAllElements();
        propertyValue.removeAllElements();
        return true;
    }

    /**
     * Apply requested change to a specific property of the object
     * @return always true
     */
    public boolean applyPropertyChanges(Object source){
        return true;
    }

    /**
     * Cancels any change requests that have not been applied.
     */
    public void cancelPropertyChanges(){
        propertyIndex.removeAllElements();
        propertyValue.removeAllElements();
    }

    /**
     * Does nothing.
     */
    public void cancelPropertyChanges(Object source){
    }

    /**
     * Retrieve a list of the pending change request property ids for this class.
     * @return int[] list of property ids
     */
    public int[] getPendingChanges(){
        int[] index = new int[propertyIndex.size()];
        for (int i=0; i<propertyIndex.size(); i++)
            index[i] = ((Integer)propertyIndex.elementAt(i)).intValue();
        return index;
    }

    /**
     * Returns an array sized to the number of pending changes.
     * @return int[] array of zeros
     */
    public int[] getPendingChanges(Object source){
    // Returns as many zeros as there are pending changes, without their ids.
    int[] index = new int[propertyIndex.size()];
    return index;
    }

    /**
     * Check to see if a property is supported by the class
     * @return boolean indicating if the property is supported by the class
     */
    public boolean isPropertySupported(int propId){

        // Also answers true for properties that applyPropertyChanges does not change, such as the
        // read-only bar count.
        switch (propId){
            case BarPropertyInterface.BAR_COLOR :
            case BarPropertyInterface.OUTLINE_COLOR :
            case BarPropertyInterface.OUTLINE_ON :
            case BarPropertyInterface.SCALE_FACTOR :
            case BarPropertyInterface.COLOR_BY_CHART :
            case BarPropertyInterface.COLOR_BY_SCHEME_ONLY :
            case BarPropertyInterface.SORT_ORDER :
            case BarPropertyInterface.NUMBER_DISPLAY_BARS :
            case BarPropertyInterface.DISPLAY_BAR_RANGE :
            case BarPropertyInterface.NUMBER_BARS :
            case BarPropertyInterface.GRADIENT_ON :
            case BarPropertyInterface.GRADIENT_DISABLE :
            case BarPropertyInterface.COLOR_BY_CATEGORY :
            case BarPropertyInterface.COLOR_BY :
            case BarPropertyInterface.SHOW_LABEL :
                return true;
            default: return false;
        }
    }

    /**
     * Check to see if a property has a pending change
     * @return always false
     */
    public boolean isPropertyPending(int propId){

        return false;
    }
    /**
     * Get the number of properties that have a pending change
     * @return always -1
     */
    public int getNumberPendingProperties(){
        return -1;
    }

    /**
     * To check for a property has been changed by User or Not.
     * @return boolean indicating if the property has been modified by the User
     */

    public boolean hasUserSetValue(int id) {
        return userSetProperties.get(id);
    }

    /**
     * dataIn must be set, since the model is registered on it without a null check.
     */
    public void addDataListener()
    {
        if (dataOut != null)
            dataOut.addDataFilterListener(this);
        dataIn.addDataFilterListener(barModel);
    }

    public void removeDataListener()
    {
        if (dataOut != null)
            dataOut.removeDataFilterListener(this);
        dataIn.removeDataFilterListener(barModel);
    }

    public boolean supportsMultipleAssignments(Object role)
    {
        return false;
    }


    /**
     * Returns the source of the input data portal.
     * @return the data source, or null if none is set
     */
    public Object getDataSource()
    {
        if (dataIn == null)
            return null;
        return dataIn.getSource();
    }

    /**
     * Not supported.
     * @return null
     */
    public Object getDataSource(Object id){return null;}

    /**
     * Not supported.
     * @return null
     */
    public Object[] getDataIds(){return null;}

    /**
     * Sets the input data portal of the bar chart and passes it to the bar model.
     * @param source a DataFilterReadInterface
     * @return true if the source was accepted.
     */
    public boolean setDataSource(Object source)
    {
        // The BarModel is created once and kept; later sources are handed to the same model.
        // dataOut is cleared so prepareChartData fetches it and registers the listener again.
        if( source == null || !( source instanceof DataFilterReadInterface ) )
            return false;
        dataIn = (DataFilterReadInterface)source;
        if(barModel == null) {
            barModel =  new BarModel();
        }

        if(barModel != null) {
            barModel.setDataSource(dataIn);
            dataOut = null;
        }
        rebuildRequired = true;
        dataChanged = true;
        dataPrepared = false;
        return true;
      }

    public boolean setDataSource(Object source,Object varIds){return false;};

    /**
     * Returns all the variables assigned to the given role.
     * @param role the role
     * @return the variables, or the statistic object for the statistic type role.
     */
    public Object getAllVariables(Object role)
    {
        // The statistic role, given by name or enum, returns the statistic object instead of
        // variables.
        if (barModel == null)
            return null;
    if ((role instanceof String) && ((String)role).equalsIgnoreCase(
        "StatisticType") || (role instanceof Number) &&
        ((Number)role).intValue() == RoleInterface.ROLE_STATISTIC_TYPE_ENUM)
        return getStatisticObject();

    return barModel.getAllVariables(role);
    }

    /**
     * Returns the variable assigned to the given role.
     * @param role the role
     * @return the variable, or the statistic object for the statistic type role.
     */
    public Object getVariable(Object role)
    {
        if (barModel == null)
            return null;
        if ((role instanceof String) && ((String)role).equalsIgnoreCase(
            "StatisticType") || (role instanceof Number) &&
            ((Number)role).intValue() == RoleInterface.ROLE_STATISTIC_TYPE_ENUM)
        return getStatisticObject();
        return barModel.getVariable(role);
    }

    /**
     * Returns the role of the given variable.
     * @param variableId the variable
     * @return the role
     */

    public Object getRole(Object variableId)
    {
        if (barModel == null)
            return null;
        // Number ids are mapped by orientation: in vertical charts -3 gives Category and -4 gives
        // Response, and in horizontal charts the two are swapped. Any other number gives null.
        if (variableId instanceof Number)
        {
            if (chartType == BarInterface.VERTICAL_BAR)
            {
                return (((Number)variableId).intValue() == -3) ? "Category" :
                    (((Number)variableId).intValue() == -4) ? "Response" : null;
            }
            else
            {
                return (((Number)variableId).intValue() == -3) ? "Response" :
                    (((Number)variableId).intValue() == -4) ? "Category" : null;
            }
        }
        return barModel.getRole(variableId);
    }

    /**
     * Assigns a role to a variable. For the statistic type role, the variable id is
     * the name of the statistic.
     * @param variableId the variable
     * @param role the role
     * @return		boolean indicating if role assignment succeeds
     */
    public boolean setRole(Object variableId, Object role)
    {
        // For the statistic role, the variable id's text is taken as the statistic name, and the
        // model's response limits are reset to NaN so they are worked out again. Any other role
        // change invalidates all cached state.
        if (barModel == null || role == null )
            return false;
        if ((role instanceof String) && ((String)role).equalsIgnoreCase(
            "StatisticType") || (role instanceof Number) &&
            ((Number)role).intValue() == RoleInterface.ROLE_STATISTIC_TYPE_ENUM)
        {
            this.setStatistic(variableId.toString());
            barModel.setMaximumResponse(Double.NaN);
            barModel.setMinimumResponse(Double.NaN);
            return true;
        }
        rebuildRequired = true;
        dataChanged = true;
        dataPrepared = false;
        return barModel.setRole(variableId, role);
    }

    /**
     * Adds a role to a variable. For the statistic type role, the variable id is
     * the name of the statistic.
     * @param variableId the variable
     * @param role the role
     * @return		boolean indicating if role assignment succeeds
     */
    public boolean addRole(Object variableId, Object role)
    {
        if (barModel == null || role == null )
            return false;
        if ((role instanceof String) && ((String)role).equalsIgnoreCase(
            "StatisticType") || (role instanceof Number) &&
            ((Number)role).intValue() == RoleInterface.ROLE_STATISTIC_TYPE_ENUM)
        {
            this.setStatistic(variableId.toString());
            barModel.setMaximumResponse(Double.NaN);
            barModel.setMinimumResponse(Double.NaN);
            return true;
        }
        rebuildRequired = true;
        dataChanged = true;
        dataPrepared = false;
        return barModel.addRole(variableId, role);
    }

    /**
     * Removes a role from a variable.
     * @param variableId the variable
     * @param role the role
     * @return boolean indicating if the removal succeeds
     */
    public boolean removeRole(Object variableId, Object role)
    {
        // Invalidates the cached state before the model drops the role.
        if (barModel == null || role == null )
            return false;

        rebuildRequired = true;
        dataChanged = true;
        dataPrepared = false;
        return barModel.removeRole(variableId, role);
    }

    /**
     * This method queries whether a given role is discrete or continuous.
     */
    public boolean isDiscrete(Object role){
        if( barModel == null ) return false;
        return barModel.isDiscrete(role);
    }

    /**
     * This method sets whether a given role is discrete or continuous.
     */
    public boolean setDiscrete(Object role, boolean discrete)
    {
        // Changing discreteness can switch the response to counting, so all cached state is
        // invalidated.
        if( barModel == null ) return false;
        rebuildRequired = true;
        dataChanged = true;
        dataPrepared = false;
        return barModel.setDiscrete(role, discrete);
    }

    public Object getRoleValue(Object role, int which)
    {
        if( barModel == null ) return null;
        return barModel.getRoleValue( role, which );
    }

    /**
     * Returns the roles that a discrete or continuous variable can take.
     * @param id Reference to a data source object id.
     * @param discreteVar if variable discrete
     * @return the supported roles
     */
    public Object [] getSupportedRoles(Object id, boolean discreteVar)
    {
        // Discrete variables can take any of the nine roles; continuous ones can take only the
        // five that hold numbers.
        Object [] rolesObj = null;
        if (discreteVar)
        {
            rolesObj = new Object[9];
            rolesObj[0] = roles.getRoleObject("ROLE_CATEGORY");
            rolesObj[1] = roles.getRoleObject("ROLE_FREQUENCY");
            rolesObj[2] = roles.getRoleObject("ROLE_RESPONSE");
            rolesObj[3] = roles.getRoleObject("ROLE_GROUP");
            rolesObj[4] = roles.getRoleObject("ROLE_SUBGROUP");
            rolesObj[5] = roles.getRoleObject("ROLE_COLOR_INDEX");
            rolesObj[6] = roles.getRoleObject("ROLE_TIP");
            rolesObj[7] = roles.getRoleObject("ROLE_ERROR_HIGH");
            rolesObj[8] = roles.getRoleObject("ROLE_ERROR_LOW");
        }
        else
        {
            rolesObj = new Object[5];
            rolesObj[0] = roles.getRoleObject("ROLE_FREQUENCY");
            rolesObj[1] = roles.getRoleObject("ROLE_RESPONSE");
            rolesObj[2] = roles.getRoleObject("ROLE_COLOR_INDEX");
            rolesObj[3] = roles.getRoleObject("ROLE_ERROR_HIGH");
            rolesObj[4] = roles.getRoleObject("ROLE_ERROR_LOW");
        }
        return rolesObj;
    }


    public int getMaxAllowed( Object role )
    {
        // Up to 100 variables may share the response role, which creates a multi-response chart;
        // every other role takes one.
        if ((role instanceof SILKNumber))
            role = ((SILKNumber)role).toString();
        if ((role instanceof String) &&
        (((String) role).equals("Response") ||
            ((String) role).equals(roles.getRoleNLSName("ROLE_RESPONSE")))
        || (role instanceof Number) &&
        ((Number)role).intValue() == RoleInterface.ROLE_RESPONSE_ENUM)
            return 100;
        return 1;
    }

    /**
     * Gets the sort order for a role, or null if there is none.
     */
    public Object getSortOrder( Object role)
    {
        if( role == null) return null;
        if( barModel != null )
            return barModel.getSortOrder(role);
        return null;
    }

    /**
     * Sets the sorting order for the specified role. For the category role the order
     * (0 or "Data", 1 or "Ascending", -1 or "Descending") becomes the sort type of the
     * chart; for the response role it is passed to the bar model.
     * @return false in all cases
     */
    public boolean setSortOrder(Object role, Object orderObj)
    {
        // Category orders, given as 0, 1 or -1 or by their English names, become the chart's sort
        // type; unknown orders are rejected. Response orders go to the model and invalidate the
        // cached state. Every path returns false.
        if( barModel == null || orderObj == null || role == null )
            return false;
        if(( role instanceof Number )&&
        ((((Number)role).intValue() == RoleInterface.ROLE_X_ENUM) ||
        ((Number)role).intValue() == RoleInterface.ROLE_CATEGORY_ENUM) ||
        ((role instanceof String) && (((String) role).equalsIgnoreCase("Category") ||
        ((String) role).equalsIgnoreCase("Independent") ||
        ((String) role).equalsIgnoreCase("X"))))
        {
            if( (orderObj instanceof Number && ((Number)orderObj).intValue() == 0) ||
                (orderObj instanceof String && ((String)orderObj).equalsIgnoreCase("Data")))
                setSortType("Data");
            else if( (orderObj instanceof Number && ((Number)orderObj).intValue() == 1) ||
                (orderObj instanceof String && ((String)orderObj).equalsIgnoreCase("Ascending")))
                setSortType("Ascending");
            else if( (orderObj instanceof Number && ((Number)orderObj).intValue() == -1) ||
                (orderObj instanceof String && ((String)orderObj).equalsIgnoreCase("Descending")))
                setSortType("Descending");
            else return false;
            return false;
        }

        if (((role instanceof Number) &&
        ((((Number)role).intValue() == RoleInterface.ROLE_RESPONSE_ENUM) ||
        ((Number)role).intValue() == RoleInterface.ROLE_Y_ENUM))
        || (role instanceof String) &&
        (((String)role).equalsIgnoreCase("Response") ||
        ((String)role).equalsIgnoreCase("Dependent") ||
        ((String)role).equalsIgnoreCase("Y"))) {

            barModel.setSortOrder(role, orderObj);
            this.dataChanged = true;
            this.dataPrepared = false;
            this.rebuildRequired = true;
            fireRedrawEvent(new RedrawEvent(this));
            return false;
        }
        return false;
    }

    /**
     * Role listeners are not supported; does nothing.
     * @param listener Reference of the listener interface
     */
    public void addRoleListener(RoleListenerInterface listener)
    {
    }

    /**
     * Role listeners are not supported; does nothing.
     * @param listener Reference of the listener interface
     */
    public void removeRoleListener(RoleListenerInterface listener)
    {
    }


    /**
     * Delegates to the model; null without one.
     */
    public Object getLimit(Object role)
    {
        if( barModel == null) return null;
        return barModel.getLimit(role);
    }

    public boolean setLimit(Object role, Object value)
    {
        if( barModel == null) return false;
        return barModel.setLimit(role, value);
    }

    /**
     * Returns the roles that can be sorted, as provided by the bar model.
     */
    public Object[][] getSupportedSortableRoles(){
        if( barModel == null) return (Object[][])null;
        return barModel.getSupportedSortableRoles();
    }

    /**
     * Returns the sort directions supported for a role, as provided by the bar model.
     */
    public int[] getSupportedSortDirections(Object role){
        if( barModel == null || role == null) return null;
        return barModel.getSupportedSortDirections(role);
    }

    public boolean requiresMultipleRoleAssignments()
    {
        return false;
    }

    /**
     * Returns the transform object that converts data coordinates to screen coordinates.
     */
    public Object getTransformObject(){
        return transObj;
    }

    /**
     * This sets a new transform object for the bar chart to use when converting from data
     * coordinates to screen coordinates.
     * @param transform is the interface to the transform object.
     * @return true if the object is a TransformInterface.
     */
    public boolean setTransformObject(Object transform) {

        // Only a TransformInterface is accepted, and nothing is rebuilt, because projection
        // happens at draw time.
        if( transform == null || !(transform instanceof TransformInterface) )
            return false;
        this.transObj = (TransformInterface) transform;

        return true;
    }

    /**
     * This returns the bar chart's bounding box in data units. It is recomputed only
     * when the data changed.
     *
     * @return A pre-allocated double[6] whose elements describe the bounding box.
     * 	 The order of the bounding box array is:
     * 	    <ul>
     * 	        <li>[0] xMin </li>
     * 	        <li>[1] yMin </li>
     * 	        <li>[2] zMin</li>
     * 	        <li>[3] xMax </li>
     * 	        <li>[4] yMax </li>
     * 	        <li>[5] zMax</li>
     * 	    </ul>
     */
    public double [] getBoundingBox()
    {
        // Recomputes only while dataChanged is true; build clears that flag. With no observations
        // the box is the unit square.
        if( !dataChanged )
            return chartBBox;

        if (!prepareChartData())
            return null;

        if(barModel.isZeroObservation())
        {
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
            return  chartBBox;
        }

        // Vertical charts span the model's x value count along x. The response range uses the tick
        // ends with EXTRA_SPACE padding on nonzero sides, unless labels are shown. Ends -20 and 80
        // give -22 and 82, and ends 0 and 50 give 0 and 51.
        if (chartType == BarInterface.VERTICAL_BAR)
        {
            xMin = 0;
            xMax = barModel.getXValueCount();
            numberBars = (int)xMax; //Gets the number of bars
            double [] ends = yAxis.getMinMaxTickMarkValues();

        if (ends[0] ==ends[1]){
            if (ends[1] >= 0)
                ends[1] = ends[1] + 1;
            else
                ends[0] = ends[0] - 1;
        }

            if (barLabel)
            {
                yMax  = ends[1];
                yMin = ends[0];
            } else
            {
                yMin = (ends[0] >= 0 ? ends[0] : ends[0]- EXTRA_SPACE*(ends[1] - ends[0])) ;
                yMax =  ends[1] <= 0  ? ends[1] : (ends[1] + EXTRA_SPACE*(ends[1] - ends[0]));
            }
            // The padding beyond the last tick, 2 in the example above.
            respTickmarkOffset = yMax - ends[1];
        }
        else
        {

            // Horizontal charts count slots along y, including spacers. Two responses with three
            // categories give 2 * 3 + 2 = 8, and three categories in two groups give 3 * 2 + 1 =
            // 7.
            if(barModel.isMultiResponses())
            {
                yMin = 0;
                yMax = barModel.getNumberResponses()*barModel.getNumberCategories() +
                (barModel.getNumberCategories()-1);
            }
            else if(groupVariable == null)
            {
                yMin = 0;
                yMax = barModel.getNumberCategories();
            }
            else
            {
                int groups = barModel.getNumberGroups();
                yMin = 0;
                yMax = barModel.getNumberCategories()*groups + (groups-1);
            }

            numberBars = (int) yMax; //Gets the number of bars
            double [] ends = xAxis.getMinMaxTickMarkValues();
            if (ends[0] ==ends[1]){
                if (ends[1] >= 0)
                    ends[1] = ends[1] + 1;
                else
                    ends[0] = ends[0] - 1 ;
            }

            if (barLabel)
            {
                xMax  = ends[1];
                xMin = ends[0];
            } else
            {
                xMin = (ends[0] >= 0 ? ends[0] : ends[0]-EXTRA_SPACE*(ends[1] - ends[0])) ;
                xMax =  ends[1] <= 0  ? ends[1] : (ends[1] + EXTRA_SPACE*(ends[1] - ends[0]));
            }
            respTickmarkOffset = xMax - ends[1];
        }

        this.chartBBox[0] = xMin;
        this.chartBBox[1] = yMin;
        this.chartBBox[2] = 0;
        this.chartBBox[3] = xMax;
        this.chartBBox[4] = yMax;
        this.chartBBox[5] = 0;
        return chartBBox;
    }



    /**
     * Sets the range of the bar chart bounding box and fires a bounding box RedrawEvent.
     * @param xmin		X value for lower left corner in plot.
     * @param ymin		Y value for lower left corner in plot.
     * @param zmin		Z value for lower left corner in plot.
     * @param xmax		X value for upper right corner in plot.
     * @param ymax		Y value for upper right corner in plot.
     * @param zmax		Z value for upper right corner in plot.
     * @return			always true
     */
    public boolean setBoundingBox(double xmin, double ymin, double zmin,
            double xmax, double ymax, double zmax)
    {
        // The category range is taken as given, and the response range is widened to include 0:
        // ymin 5 and ymax 40 become 0 and 40.
        if (chartType == BarInterface.VERTICAL_BAR)
        {
            xMin = xmin;
            xMax = xmax;
            yMax = Math.max(0, ymax);
            yMin= Math.min(0, ymin);
        }
        else
        {
            yMin = ymin;
            yMax = ymax;
            xMax = Math.max(0, xmax);
            xMin = Math.min(0, xmin);
        }

        // A range that is not fixed takes the response limits from the axis tick ends, widening
        // equal ends by one. With a NaN base the bar geometry depends on those limits, so a
        // rebuild is needed.
        if (!fixedDataRange)
        {
            double [] ends = new double[2];
            if (chartType == BarInterface.VERTICAL_BAR)
            {
                long obs1 = (long) xMin;
                long obs2 = (long) (xMax + 1.0);
                if (groupVariable != null)
                {
					int nCats = this.barModel.getNumberCategories();
                    int g = (int) (obs1/(nCats + 1));
                    int c = ((int)obs1)%(nCats + 1);
                    obs1 = c + g*nCats;
                    g = (int) (obs2/(nCats + 1));
                    c = ((int)obs2)%(nCats + 1);
                    obs2 = c + g*nCats;
                }

                ends = yAxis.getMinMaxTickMarkValues();
                if (ends[0] == ends[1]) {
                    if (ends[1] >= 0)
                        ends[1] = ends[1] + 1;
                    else
                        ends[0] = ends[0] - 1;
                }
                yMin = ends[0];
                yMax = ends[1];
            }
            else
            {
                long obs1 = (long) yMin;
                long obs2 = (long) (yMax + 1.0);
                if (groupVariable != null)
                {
					int nCats = this.barModel.getNumberCategories();
					int g = (int) (obs1/(nCats + 1));
                    int c = ((int)obs1)%(nCats + 1);
                    obs1 = c + g*nCats;
                    g = (int) (obs2/(nCats + 1));
                    c = ((int)obs2)%(nCats + 1);
                    obs2 = c + g*nCats;
                }
                ends = xAxis.getMinMaxTickMarkValues();
                if (ends[0] == ends[1]) {
                    if (ends[1] >= 0)
                        ends[1] = ends[1] + 1;
                    else
                        ends[0] = ends[0] - 1;
                }
                xMin = ends[0];
                xMax  = ends[1];
            }

            if(Double.isNaN(baseValue))
                this.rebuildRequired = true;
        }
        chartBBox[0] = xMin;
        chartBBox[1] = yMin;
        chartBBox[2] = zmin;
        chartBBox[3] = xMax;
        chartBBox[4] = yMax;
        chartBBox[5] = zmax;
        // The visible category range becomes the display-bar range. xMin 2.0 and xMax 7.0 give
        // bars 3 to 7, which is 5 bars. A change clears the user-set flag.
        int tempStartDisplayBar = 1;
        int tempEndDisplayBar = 1;
        if(chartType == BarInterface.VERTICAL_BAR) {
            tempStartDisplayBar = (int) (xMin + 1);
            tempEndDisplayBar = (int)Math.round(xMax);
        } else {
            tempStartDisplayBar = (int) (yMin + 1);
            tempEndDisplayBar = (int)Math.round(yMax);
        }

        if( (startDisplayBar != tempStartDisplayBar) || (endDisplayBar != tempEndDisplayBar) ) {
            userSetDisplayBarRange = false;
            startDisplayBar = tempStartDisplayBar;
            endDisplayBar = tempEndDisplayBar;
            if (endDisplayBar < startDisplayBar) { // catches equal end points and points outside of the data area
               endDisplayBar = startDisplayBar;
            }
            numberDisplayBars = ((endDisplayBar-startDisplayBar) + 1);
        }
        // The event carries the new box, so listeners get both boundingBoxChanged and
        // outerMarginChanged.
        RedrawEvent e = new RedrawEvent(this);
        e.newBoundingBox = chartBBox;
        e.type = RedrawEvent.UPDATE_BOUNDING_BOX_EVENT;
        this.fireRedrawEvent(e);
        return true;
    }

    /**
     * Not supported.
     * @return null
     */
    public Rectangle getScreenArea()
    {
        return null;
    }

    /**
     * Not supported.
     * @param xmin		X value for lower left corner in ScreenArea.
     * @param ymin		Y value for lower left corner in ScreenArea.
     * @param width     Width of the ScreenArea
     * @param height    Height of the ScreenArea.
     * @return false
     */
    public boolean setScreenArea(int xmin, int ymin, int width, int height)
    {
        return false;
    }

    /**
     * Rebuilds the chart when the output data changes and updates the selection list
     * when the "Selected" variable changes.
     *
     * @param evt An event object describing the event.
     */

    public void dataFilterChanged(DvrDataFilterEvent evt)
    {

        // Only events from the current output source are handled. Type 1 reloads the model and
        // prepares again. Type 3, when the changed variable is "Selected", updates selectionList
        // in place without a rebuild.
        if (evt.source == dataOut){
            if (evt.type == 1){
                rebuildRequired = true;
                dataChanged = true;
                dataPrepared = false;
                if (barModel != null)
                    barModel.initFromData();
                this.prepareChartData();
            } else if (evt.type == 3 &&
                    dataOut.getVariableId(evt.varStartIndex).equals("Selected")){
                int rows;
                selectedValues = barModel.getSelectedValues();
                ArrayList currSel = barModel.getCurrentSelectedObservations();
                // Only the rows the model reports as newly selected are visited; without such a
                // list every row is visited.
                if(currSel == null) rows = dataOut.getNumberObservations(-1);
                else rows = currSel.size();
                // When everything is unselected, the list is simply cleared instead of being
                // searched.
                if(currSel == null && barModel.isUnselectedAll())
                {
                    selectionList.removeAllElements();
                    RedrawEvent e = new RedrawEvent(this);
                    e.type = RedrawEvent.SELECTION_EVENT;
                    fireRedrawEvent(e);
                    return;
                }
                for(int cs=0; cs<rows; cs++)
                {
                    int o = currSel == null ? cs : ((Integer)currSel.get(cs)).intValue();
                    double s = selectedValues[o];
                    double f = dataOut.getNumericValue("Frequency", o);
                    int size = displayList.size();
                    int index = -1;

                    // Searches for the rectangle built from the row. Simple charts stop at the
                    // first match; multi-response charts go on, because one row yields one
                    // rectangle per response.
                    for (int i=0; i<size; i++)
                    {
                        BarElement e = ((BarElement)displayList.elementAt(i));
                        if (e.element instanceof Rectangle2D.Double &&
                            e.obsNo == o)
                        {
                            index = i;
                            Object[] tmp = {new Integer(index), new Double(s/f)};
                            int idx = -1;

                            for(int j=0; j<selectionList.size(); j++)
                            {
                                if (index == ((Integer)((Object[])selectionList.elementAt(j))[0]).intValue())
                                {
                                    idx = j;
                                    break;
                                }
                            }
                            // A positive amount adds or replaces the entry, and zero removes it.
                            if(idx < 0 && s > 0)
                                selectionList.addElement(tmp);
                            else if(idx >= 0 && s > 0)
                                selectionList.setElementAt(tmp, idx);
                            else if(idx >= 0 && s == 0)
                                selectionList.removeElementAt(idx);
                            if (!barModel.isMultiResponses())
                                break;
                        }
                    }
                }
                RedrawEvent e = new RedrawEvent(this);
                e.type = RedrawEvent.SELECTION_EVENT;
                this.fireRedrawEvent(e);
            }
          }
      }
      public BarModel getBarModel()
      {
        return barModel;
      }

        public String getStatistic()
    {
        // Reports statistic2 in line with the roles. With a response, only Mean survives and
        // anything else becomes Sum; without one, only Percent survives and anything else becomes
        // Frequency.
        Object resp = barModel.getVariableInModel("Response");
        int stat;
            if(resp != null) {
		if( statistic2 != BarInterface.STAT_MEAN ) stat = 1;
		else stat = 2;
			}  else {
		if(statistic2 != BarInterface.STAT_PERCENT ) stat = 3;
		else stat = 4;
	     }
	     return statName[stat].toString();
    }

    /**
     * Index mapping as in getStatistic: with a response it is Sum or Mean, and without one it is
     * Frequency or Percent.
     */
    public SILKNumber getStatisticObject()
    {
		int stat;
		if(barModel.getVariableInModel("Response") != null) {
		if( statistic2 != BarInterface.STAT_MEAN) stat = 1;
		else stat = 2;
		}   else {
                if(statistic2 != BarInterface.STAT_PERCENT ) stat = 3;
		else stat = 4;
		}
	    return statName[stat];
    }

    /**
     * Matches the localized or the English name and stores its position in statName as the
     * statistic code. An unknown name changes nothing and fires no event.
     */
    public void setStatistic(String type)
    {
       if (type == null)
        return;

       boolean valid = false;
       for (int i=0; i<statName.length; i++)
        if (statName[i].toString().equalsIgnoreCase(type) ||
            statName[i].getEnglishName().equalsIgnoreCase(type))
        {
            statistic = i;
            barModel.setStatistic(statistic);
            valid = true;
            break;
        }
       if(valid)
       {
        rebuildRequired = true;
        dataChanged = true;
        dataPrepared = false;
       fireRedrawEvent(new RedrawEvent (this));
       }
    }
    public double getBarScaleFactor(){
        return scaleFactor;
    }

    /*
     * Set the factor to change the width of the bars. It's a value
     * greater than 0 and at most 1 (the bars are touching each other).
     *
     * @param fac greater than 0 and at most 1
     *
     */
    public void setBarScaleFactor(double fac){

        // Values from just above 0 up to 1 are accepted: 0 is rejected, and 1.0 leaves no gap
        // between bars.
        if (fac<=0 || fac>1) return;
        scaleFactor = fac;
        rebuildRequired = true;
        this.fireRedrawEvent(new RedrawEvent (this));
    }

    /**
     * Returns if the data range is fixed or not.
     * If true, then axes' max and min will not be changed.
     *
     * @return Fixed data range (true/false)
     */
    public boolean isFixedDataRange(){
        return fixedDataRange;
    }

    /**
     * Sets the status of the fixed data range.
     * If true, then axes' max and min will not be changed.
     *
     * @param fixed data range (true/false)
     */
    public void setFixedDataRange(boolean fixed){
        fixedDataRange = fixed;
    }

    public Color getSelectionColor(){
        return selectionColor;
    }

    /**
     * Strings are parsed as colors, and an unparsable string is ignored without an event. Objects
     * that are neither Color nor String still fire a redraw without changing anything.
     */
    public void setSelectionColor(Object c) {
        if( c == null ) return;
        if (c instanceof Color)
            this.selectionColor = (Color)c;
        else if(c instanceof String){
            Color col = ColorParse.getColorFromString((String)c);
            if(col == null) return;
            this.selectionColor = col;
        }
        this.fireRedrawEvent(new RedrawEvent (this));
    }
    public Color getOutlineColor(){
        return outlineColor;
    }

    /**
     * Same parsing and event rules as setSelectionColor.
     */
    public void setOutlineColor(Object c) {
        if( c == null ) return;
        if (c instanceof Color) {
            outlineColor = (Color)c;
        } else if(c instanceof String){
            Color col = ColorParse.getColorFromString((String)c);
            if(col == null) return;
            outlineColor = col;
        }
        this.fireRedrawEvent(new RedrawEvent (this));
    }
    public boolean isOutlineOn(){
        return outlineOn;
    }
    public void setOutlineOn(boolean on){
        this.outlineOn = on;
        this.fireRedrawEvent(new RedrawEvent (this));
    }
    public Color getChartBorderColor(){
        return chartBorderColor;
    }
    /**
     * Same parsing and event rules as setSelectionColor.
     */
    public void setChartBorderColor(Object c) {
        if( c == null ) return;
        if (c instanceof Color) {
            chartBorderColor = (Color)c;
        } else if(c instanceof String){
            Color col = ColorParse.getColorFromString((String)c);
            if(col == null) return;
            chartBorderColor = col;
        }
        this.fireRedrawEvent(new RedrawEvent (this));
    }
    public boolean isChartBorderOn(){
        return chartBorderOn;
    }

    public void setChartBorderOn(boolean on){
        this.chartBorderOn = on;
        this.fireRedrawEvent(new RedrawEvent (this));
    }

    public Color getChartWallColor() {
    	return chartWallColor;
    }

    /**
     * Same parsing and event rules as setSelectionColor.
     */
    public void setChartWallColor(Object c) {
        if ( c == null )
            return;
        if ( c instanceof Color ) {
            chartWallColor = (Color)c;
        }else if ( c instanceof String ) {
            Color col = ColorParse.getColorFromString((String)c);
            if( col == null )
                return;
            chartWallColor = col;
        }
        fireRedrawEvent(new RedrawEvent(this));
    }

    public Color[] getDataColors() {
        return dataColors;
    }

    /**
     * Without user sign colors, the negative color comes from entry 1 and the positive color from
     * entry 0, so at least two colors are needed. The legend is then recolored from the stored
     * legendValues.
     */
    public void setDataColors(Color[] c) {
        if (c == null)
            return;
        this.dataColors = c;
        rebuildRequired = true;
        if(!userSetSignColors)
        {
            colorNegative = dataColors[1];
            colorPositive = dataColors[0];
        }
        if(legend != null)
        {
            int size = legendValues == null ? 0 : legendValues.length;
            Color [] colors = new Color[size];
            Vector clrVector = null;
            // For color index legends, the map comes from the subgroup variable when one exists
            // and from the category otherwise. Each stored value must appear in it.
            if(colorIndexVariable != null && size > 0 && groupVariable == null)
            {
                HashMap colorMapByVar = null;
                if(subgroupVariable != null)
                    colorMapByVar = barModel.getColorIndexNamesByVariable(subgroupVariable, colorIndexVariable);
                else
                    colorMapByVar = barModel.getColorIndexNamesByVariable(xVariable, colorIndexVariable);
                for(int i=0; i<size; i++)
                {
                    Integer colorVal = (Integer)  colorMapByVar.get(legendValues[i]);
                int colorIndex =  colorVal.intValue();
                colors[i] = dataColors[colorIndex%dataColors.length];
                }
            }
            else
            {
                // For multi responses, the legend values are rewritten from the current response
                // descriptions, numeric ones as Doubles.
                if (barModel.isMultiResponses())
                {
                    Vector items = null;
                    items = barModel.getResponseDescriptions();
                    if (size > 0 && items.elementAt(0) instanceof Number)
                    {
                        for (int i=0; i< size; i++)
                        {
                            legendValues[i] = new Double(((Number)items.elementAt(i)).doubleValue());
                            String attrValueStr = legendValues[i].toString();
                            DataStyleElement  dse =
                                SILKUtilities.getStyleElement(attrValueStr, i,
                                        2,
                                        this.style,
                                        this.styleElement, null).getAsDataStyle();
                            colors[i] = dse.getFillColor();
                        }
                    }
                    else
                    {
                        for (int i=0; i< size; i++)
                        {
                            legendValues[i] = items.elementAt(i);
                            String attrValueStr = legendValues[i].toString();
                            DataStyleElement  dse =
                                SILKUtilities.getStyleElement(attrValueStr, i,
                                        1,
                                        this.style,
                                        this.styleElement, null).getAsDataStyle();
                            colors[i] = dse.getFillColor();
                        }
                    }
                }
                else if (colorBy != null && colorBy.equals(responseSign))
                {
                    colors[0] = colorNegative;
                    colors[1] = colorPositive;
                }
                else
                {
                    for(int i=0; i<size; i++)
                    {
                        String attrValueStr = legendValues[i].toString();
                        DataStyleElement  dse =
                            SILKUtilities.getStyleElement(attrValueStr, i,
                                    2,
                                    this.style,
                                    this.styleElement, null).getAsDataStyle();
                        colors[i] = dse.getFillColor();
                    }
                }
            }
            legend.setValues(colors, null, legendValues, null, false);
        }
        this.fireRedrawEvent(new RedrawEvent (this));
    }



   /**
    * Used by the next color lookups; nothing is rebuilt or redrawn here.
    */
   public void setStyle(Style s) {
       this.style = s;
   }

    public Color getBarColor(){
        return barColor;
    }

    /**
     * Null keeps the current bar color and turns colorByChart off instead.
     */
    public void setBarColor(Object c) {
        if( c == null )
        {
            colorByChart = false;
        }
        else if (c instanceof Color) {
            barColor = (Color)c;
        } else if(c instanceof String){
            Color col = ColorParse.getColorFromString((String)c);
            if(col == null) return;
            barColor = col;
        }
        this.fireRedrawEvent(new RedrawEvent (this));
    }
    /**
     * Prepares again at once, because legend visibility depends on this flag.
     */
    public void setColorByChart(boolean byChart){
        colorByChart = byChart;
        this.dataPrepared = false;
        this.prepareChartData();
        this.fireRedrawEvent(new RedrawEvent (this));
    }
    public void setColorByCategory(boolean byCategory){
        colorByChart = !byCategory;
        userSetProperties.set(BarPropertyInterface.COLOR_BY_CATEGORY);
        this.dataPrepared = false;
        this.prepareChartData();
        this.fireRedrawEvent(new RedrawEvent (this));
    }
     /**
      * Null returns to single-color mode. A response-sign or category name, or a SILKNumber role,
      * becomes the colorBy mode. Any other value leaves colorBy as it was, but the chart is still
      * invalidated and prepared again.
      */
     public void setColorBy(Object role){
        userSetProperties.set(BarPropertyInterface.COLOR_BY);
        if( role == null )
        {
            colorBy = null;
            colorByChart = true;
        }
        if((role instanceof String)
                && (((String)role).equalsIgnoreCase(responseSign.toString()) ||
            ((String)role).equalsIgnoreCase("Response Sign")))
        {
            colorBy = role;
            colorByChart = false;
        }
    if ((role instanceof String)
        && (((String)role).equalsIgnoreCase(categoryRole.toString()) ||
        ((String)role).equalsIgnoreCase("category")))
    {
        colorBy = role;
        colorByChart = false;
    } else if(role instanceof SILKNumber)
    {
        colorBy = (SILKNumber)role;
        colorByChart = false;
    }
    this.dataPrepared = false;
    dataChanged = true;
    rebuildRequired = true;
    this.prepareChartData();
    this.fireRedrawEvent(new RedrawEvent (this));
     }
    public double getBaseValue(){
    return this.baseValue;
    }

    /**
     * NaN anchors bars at the range limits instead of at a value.
     */
    public void setBaseValue(double v){
        this.baseValue = v;
        this.rebuildRequired = true;
        this.fireRedrawEvent(new RedrawEvent (this));
    }

    public String getChartType(){
        if(chartType == BarInterface.VERTICAL_BAR)
            return "Vertical";
        return "Horizontal";
    }

    /**
     * Accepts the English or the localized orientation name and ignores anything else. On a
     * change, grid lines and reference lines swap axes because the category and response axes
     * trade places, and a margin event is fired. The legend must be set.
     */
    public void setChartType(String type){
        int cType = -1;
        if (type.equals("Horizontal") || type.equals(
            ResourceLoader.getResourceString(rb,"Bar.Horizontal.txt",
                                             "Horizontal")))
            cType = BarInterface.HORIZONTAL_BAR;
        else if (type.equals("Vertical") || type.equals(
            ResourceLoader.getResourceString(rb,"Bar.Vertical.txt",
                                             "Vertical")))
            cType = BarInterface.VERTICAL_BAR;
        else
            return;
        if(cType != chartType)
        {
            chartType = cType;
            LineStyleInterface xGridLines = xAxis.getGridLines();
            LineStyleInterface  yGridLines = yAxis.getGridLines();
            xAxis.setGridLines(yGridLines);
            yAxis.setGridLines(xGridLines);
            swapRefLines();
            dataChanged = true;
            dataPrepared = false;
            rebuildRequired = true;
            boolean isLegVis = legend.isVisible();

            if(!isLegendRequired() || isLegVis)
            {
                dataChanged = true;
                dataPrepared = false;
                rebuildRequired = true;
            }
            RedrawEvent e = new RedrawEvent(this);
            e.type = RedrawEvent.UPDATE_OUTER_MARGIN_EVENT;
            fireRedrawEvent(e);
            // Restores the legend visibility the user chose when color properties were set
            // explicitly.
            if(userSetProperties.get(BarPropertyInterface.COLOR_BY_CATEGORY)||
                userSetProperties.get(BarPropertyInterface.COLOR_BY))
                legend.setVisible(isLegVis);
        }
    }

    public String getSortType(){
        return barModel.getSortType();
    }

    /**
     * Changes the slot of each category, so all cached state is invalidated.
     */
    public void setSortType(String sort){
        barModel.setSortType(sort);
        userSetProperties.set( BarPropertyInterface.SORT_ORDER );
        dataChanged = true;
        this.dataPrepared = false;
        rebuildRequired = true;
        this.fireRedrawEvent(new RedrawEvent (this));
    }

    public int getNumberDisplayBars(){
        return numberDisplayBars;
    }

    /**
     * Shows bars 1 to n; values below 1 are ignored.
     */
    public void setNumberDisplayBars(int n){
        if( n < 1 ) return;
        numberDisplayBars = n;
        startDisplayBar = 1;
        endDisplayBar = n;
        userSetDisplayBarRange = true;
        userSetProperties.set( BarPropertyInterface.NUMBER_DISPLAY_BARS );
        this.fireRedrawEvent(new RedrawEvent (this));
    }

    public int [] getDisplayBarRange(){
        return new int[]{startDisplayBar, endDisplayBar};
    }

    /**
     * Requires 1 <= start <= end; other ranges are ignored without an event.
     */
    public void setDisplayBarRange(int start, int end){
        if( start < 1 || end < start ) return;
        startDisplayBar = start;
        endDisplayBar = end;
        userSetDisplayBarRange = true;
        userSetProperties.set( BarPropertyInterface.DISPLAY_BAR_RANGE );
        this.fireRedrawEvent(new RedrawEvent (this));
    }

    /**
     * Refreshes the bounding box first when data changed, since that is where the count is
     * computed.
     */
    public int getNumberBars()
    {
        if(isDataChanged())
            this.getBoundingBox();
        return numberBars;
    } //Returns the number of bars present


    public boolean isUserSetDisplayBarRange() {
        return this.userSetDisplayBarRange;
    }


    /**
     * Labels of a different length change the margins, so a margin event is fired.
     */
    public void setAxisLabelLength(int n) {
        axisLabelLength = Math.max(1, n);
        rebuildRequired = true;
        RedrawEvent e = new RedrawEvent(this);
        e.type = RedrawEvent.UPDATE_OUTER_MARGIN_EVENT;
        fireRedrawEvent(e);
    }

    /**
     * Maps an axis name to the description of its role: XAxis to Category, YAxis to Response and
     * GroupAxis to Group. Any other name gives null.
     */
    protected String buildAxisLabel(boolean xAxis, String axisName)
    {
        String axisLabel = null;
        if( axisName.equalsIgnoreCase("XAxis"))
            axisLabel = (String)barModel.getVariableDescription("Category");
        else if( axisName.equalsIgnoreCase("YAxis"))
            axisLabel = (String)barModel.getVariableDescription("Response");
        else if( axisName.equalsIgnoreCase("GroupAxis"))
            axisLabel = (String)barModel.getVariableDescription("Group");
        return axisLabel;
    }

    public void setDataChange()
    {
        this.rebuildRequired = true;
        dataChanged = true;
    }
    public void setDataPrepare()
    {
        this.rebuildRequired = true;
        dataPrepared = false;
    }

    /**
     * Measures axis text with the stored graphics object and writes outerMargin and innerMargin in
     * pixels. It also reads transObj, so a transform must be set before this runs.
     */
    protected void setMargins()
    {
        if(graphics2D == null)
            return;

        if(this.chartAreaDimension == null ||
            this.chartAreaDimension.width < 0 ||
            this.chartAreaDimension.height < 0)
            return;

        assignBarLabelWidth();
        int leftx = (int)(xAxis.getValueWidth(graphics2D,-1)*0.5);
        int lefty = yAxis.getLeftWidth(graphics2D);
        int top = xAxis.getTopHeight(graphics2D);
        int top1 = 0;
        int top2 = xAxis.getRangeSliderThumbSize();
        int right = 0;
        int right_rl = yAxis.getReferenceLineLabelWidth(graphics2D);
        int top_rl = xAxis.getReferenceLineLabelHeight(graphics2D);

        // With both group and subgroup, vertical charts reserve room on the right for the wider
        // axis label, and horizontal charts add the group axis tick and label size on the left.
        if (getVariable("Group") != null &&
            getVariable("subgroup") != null &&
                groupAxis != null)
        {
            if(chartType == BarInterface.VERTICAL_BAR)
                right += Math.max(xAxis.getLabelWidth(graphics2D, axisLabelLength),
                groupAxis.getLabelWidth(graphics2D, axisLabelLength));
            else
                lefty += groupAxis.getTickMarkValueWidth(graphics2D) + groupAxis.getLabelHeight(graphics2D);
        }

        int r;
        int bottom = 0;
        int halfBar;
        // Grouped charts count spacer slots too: four categories in three groups give 5 * 3 - 1 =
        // 14. The count is capped by the number of displayed bars.
        int  nbars = groupVariable == null ? barModel.getNumberCategories() :
            (barModel.getNumberCategories()+1)*barModel.getNumberGroups()-1;
        if (this.numberDisplayBars > 0)
            nbars = Math.min(nbars, numberDisplayBars);
        int rightSav = right;
        int axisLen;
        // Repeat once so the right margin can absorb the overhang of the last tick value.
        for (int i=0; i<2; i++)
        {
            right = Math.max(right, right_rl);
            axisLen = this.chartAreaDimension.width - right - Math.max(leftx,lefty);
            xAxis.setAxisLength(axisLen);
            bottom =  xAxis.getBottomHeight(graphics2D);

            // The overhang is half the last tick value's width minus half a slot. On a 600-pixel
            // axis with ten bars the half slot is 30, so an 80-pixel tick value overhangs by 10,
            // which is added to the right margin before the axis is measured again.
            r =  (int)(xAxis.getTickMarkValueWidth(graphics2D,-1, true)*0.5);
            if (chartType == BarInterface.VERTICAL_BAR)
            {
                halfBar= (int)(0.5*axisLen/nbars);
                xOffset[0] = halfBar;
                xOffset[1] = halfBar;
            }
            else
            {
                halfBar = (int) (0.02*axisLen);
                xOffset[0] = 0;
                xOffset[1] = halfBar;
            }
            r -= halfBar;
            r = Math.max(0, r);
            right = rightSav + r;
            if (r == 0)
                break;
        }

        // Hidden category values need no overhang room.
        if (xAxis.isHideValues())
        {
            leftx = 0;
            right = rightSav;
        }



        right = Math.max(right, right_rl);
        right += yAxis.getRangeSliderThumbSize();
        if (getVariable("Group") != null &&
            getVariable("subgroup") != null &&
                groupAxis != null &&
                    chartType == BarInterface.VERTICAL_BAR)
        {
            bottom +=  groupAxis.getBottomHeight(graphics2D);
            xAxis.setLabelOffset(right - rightSav);
            groupAxis.setLabelOffset(right - rightSav);
        }
          // The vertical extent comes from the clip area when it has one, otherwise from the
          // height left after the top and bottom margins.
          axisLen = clipRect != null && clipRect.getHeight() > 0 ?
            (int)(clipRect.getHeight()) : chartAreaDimension.height - top - bottom;
          // Horizontal charts pad half a slot at the top and bottom. They pad the left or right
          // edge only where the data goes past zero on that side, by the label width or 2 percent
          // of the length; a reversed axis swaps the sides.
          if(chartType == BarInterface.HORIZONTAL_BAR)
          {
              halfBar = (int) (0.5*axisLen/nbars);
              yOffset[1] =  yOffset[0] = halfBar;
              xOffset[1] = xOffset[0] = 0;
                 if (transObj.isReverse(0)){
                    if (this.xMin < 0)
                    {
                        xOffset[1] = barLabel ? barLabelWidth : (int) (0.02*axisLen);
                    }
                    if (this.xMax > 0)
                    {
                        xOffset[0] = barLabel ? barLabelWidth : (int) (0.02*axisLen);
                    }
                    }else{

                     if (this.xMin < 0)
                     {
                            xOffset[0] =  barLabel ? barLabelWidth : (int) (0.02*axisLen);
                     }

                     if (this.xMax > 0)
                   {
                          xOffset[1] = barLabel ? barLabelWidth : (int) (0.02*axisLen);
                   }

                 }
          }
          else
          {
              // Vertical charts pad the top or bottom only where the data goes past zero on that
              // side, by the label font size plus 2 pixels or 2 percent of the height, with the
              // sides swapped on a reversed axis.
              halfBar = (int) (0.02*axisLen);
              yOffset[0] = yOffset[1] = 0;
              if (transObj.isReverse(1)){
                if (this.yMax > 0)
                {
                    yOffset[0] = barLabel ? getBarLabelFontSize() + 2: halfBar;
                }
                if (this.yMin < 0)
                {
                    yOffset[1] = barLabel ? getBarLabelFontSize() + 2: halfBar;
                }
              }else{
                if (this.yMax > 0)
                   {
                 yOffset[1] = barLabel ? getBarLabelFontSize() + 2: halfBar;
                }
                if (this.yMin < 0)
                 {
                   yOffset[0] = barLabel ? getBarLabelFontSize() + 2: halfBar;
                 }
               }
          }
          top = top1 + top2;
          top = Math.max(top, top_rl);
          // Side margins are capped at 40 percent of the width; a 500-pixel chart gives each side
          // at most 200.
          outerMargin.left = Math.min( Math.max(leftx,lefty),(int)(this.chartAreaDimension.width*0.4));
          outerMargin.right = Math.min((int)(this.chartAreaDimension.width*0.4), right);
          outerMargin.top = top;
          outerMargin.bottom = bottom;

          innerMargin.left = (int)xOffset[0];
          innerMargin.right = (int)xOffset[1];
          innerMargin.top =  (int)yOffset[1];
          innerMargin.bottom =  (int)yOffset[0];
    }

      public void setGraphicContent(Graphics2D g)
    {
        graphics2D = g;
    }
    /**
     * Reference lines move with their axes when the orientation flips.
     */
    private void swapRefLines()
    {
        if(xAxis == null || yAxis == null)
            return;
        Vector refLines = xAxis.getRefLinesVector();
        xAxis.setRefLinesVector(yAxis.getRefLinesVector());
        yAxis.setRefLinesVector(refLines);
    }
   /*
    * Turns the labels of the bars on or off.
    */
   public void showBarLabel(boolean flag)
   {
    setShowLabel(flag);
   }
   /**
    * The response padding depends on whether labels are shown, so the bounding box and layout are
    * invalidated.
    */
   public void setShowLabel(boolean flag)
   {
       userSetProperties.set( BarPropertyInterface.SHOW_LABEL );
       barLabel = flag;
       this.dataChanged = true;
       this.dataPrepared = false;
       this.rebuildRequired = true;
       this.fireRedrawEvent(new RedrawEvent (this));
   }


    protected int getBarLabelFontSize()
    {
        return barLabelFont.getSize();
    }
    private Font getBarLabelFont()
    {
        return barLabelFont;
    }
    /**
     * The size is half the square root of the chart height times the adjust factor, clamped to the
     * default limits. A 400-pixel height gives 10 times the factor. The font family and style come
     * from the y axis values.
     */
    private void setDefaultBarLabelFont()
    {
        int size = 0;
        size = (int)(0.5*Math.sqrt(chartAreaDimension.height)*axisDefaults.fontSizeAdjust);
        size = Math.max(axisDefaults.minAdjustedValueFontSize,
                Math.min(axisDefaults.maxAdjustedValueFontSize, size));
        Font f = FontManager.getFont(yAxis.getValues().getFont().getName(),
                    yAxis.getValues().getFont().getStyle(), size);
        barLabelFont = f;
        barLabelColor = yAxis.getValues().getColor();
    }
    public int getXValueCount()
    {
        return barModel != null ? barModel.getXValueCount() : 0;
    }
    public void setXValueCount(int count)
    {
        if(barModel != null)
        {
            barModel.setXValueCount(count);
            this.rebuildRequired = true;
            this.dataChanged = true;
        }
    }
        public int getXActualValueCount()
    {
        return barModel != null ? barModel.getXActualValueCount() : 0;
    }

    public void setGradientOn(boolean onOff)
    {
        if(this.gradient == onOff) return;
        this.gradient = onOff;
        userSetProperties.set(BarPropertyInterface.GRADIENT_ON);
        this.fireRedrawEvent(new RedrawEvent (this));
    }

    public boolean getGradientOn() {
        return this.gradient;
    }

    public void setAbsoluteSort(boolean absoluteSort){
        if( barModel != null ){
            barModel.setAbsoluteSort(absoluteSort);
        }
    }


    public void setAbsolute(boolean absolute)
    {
        this.abs = absolute;
        this.rebuildRequired = true;
        this.fireRedrawEvent(new RedrawEvent (this));
    }

    public void setSignColors(Color negativeColor, Color positiveColor)
    {
        if(negativeColor == null && positiveColor == null)
        {
            userSetSignColors = false;
            colorNegative = dataColors[1];
            colorPositive = dataColors[0];
        }
        else
        {
            userSetSignColors = true;
            colorNegative = negativeColor;
            colorPositive = positiveColor;
        }
        rebuildRequired = true;
        this.fireRedrawEvent(new RedrawEvent (this));
    }
    /**
     * Measures the formatted response of each of the first nCategories rows, or every response of
     * those rows for multi-response charts, scaling to percent for single responses. The widest
     * label plus its ascent is kept.
     */
    private void assignBarLabelWidth()
    {
        if(this.clipRect == null)
            return;
        if (barLabel)
        {
            int yIdx = this.dataOut.getVariableIndex(yVariable);
            int size = barModel.getNumberCategories();
            barLabelWidth = 0;
            FontRenderContext frc = new FontRenderContext(null,true,true);
            Object format = dataOut.getFormat(yVariable, SASFormat.class);
            String label;
            int nResp = barModel.getNumberResponses();
            for (int i=0; i<size; i++)
            {

                // This first read is replaced inside the branches that follow.
                Object yObj = dataOut.getValue(yIdx, i);
                if (nResp <= 1)
                {
                    yIdx = dataOut.getVariableIndex(yVariable);
                    yObj = dataOut.getValue(yIdx, i);
                    if (yObj != null)
                    {
                        if(statistic2 == BarInterface.STAT_PERCENT)
                        {
                            double val = ((Number) yObj).doubleValue()*100.0/barModel.getTotalFreqVal();
                            yObj = new Double(val);
                        }
                        label = dataOut.getFormattedValue(yVariable, yObj, format);
                        if (label != null)
                        {
                            label = label.trim();
                            TextLayout textString = new TextLayout(label,getBarLabelFont(),frc);
                            if (textString != null)
                                barLabelWidth = Math.max(barLabelWidth,
                                    (int)(textString.getVisibleAdvance() + textString.getAscent()));
                        }
                    }
                }
                else
                {
                    Vector resps = barModel.getResponseNames();
                    for(int j=0; j<nResp; j++)
                    {
                        yIdx = this.dataOut.getVariableIndex(barModel.getResponseInModel(resps.elementAt(j)));
                        yObj = dataOut.getValue(yIdx, i);
                        if (yObj != null)
                        {
                            double rVal = 0;
                            if (yObj instanceof double[])
                            {
                                double [] yArray = (double[])yObj;
                                rVal = yArray[0];
                                label = dataOut.getFormattedValue(yVariable, new Double(rVal), format);
                            }
                            else
                                label = dataOut.getFormattedValue(yVariable, yObj, format);
                            if (label != null)
                            {
                                label = label.trim();
                                TextLayout textString = new TextLayout(label,getBarLabelFont(),frc);
                                if (textString != null)
                                    barLabelWidth = Math.max(barLabelWidth,
                                        (int)(textString.getVisibleAdvance() + textString.getAscent()));
                            }
                        }
                    }
                }
            }
            // Labels wider than half the clip width are dropped: with a 300-pixel clip, a width of
            // 160 becomes 0 and no labels are drawn.
            if (barLabelWidth > 0.5*this.clipRect.getWidth())
                barLabelWidth = 0;
        }
        else
            barLabelWidth = 0;
    }
    /**
     * Delegates to the model; null without a model or a role.
     */
    public Object getVariableInModel(Object role)
    {
        if( barModel == null || role== null) return null;
        return barModel.getVariableInModel(role);
    }
};
