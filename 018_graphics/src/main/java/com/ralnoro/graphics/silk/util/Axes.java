package com.ralnoro.graphics.silk.util;
import com.ralnoro.graphics.silk.event.RedrawEvent;
import com.ralnoro.graphics.silk.event.TextListenerInterface;
import com.ralnoro.graphics.silk.interfaces.AxisInterface;
import com.ralnoro.graphics.silk.interfaces.AxisPropertyInterface;
import com.ralnoro.graphics.silk.interfaces.DataFilterReadInterface;
import com.ralnoro.graphics.silk.interfaces.GeometryInterface;
import com.ralnoro.graphics.silk.interfaces.LinePropertyInterface;
import com.ralnoro.graphics.silk.interfaces.LineStyleInterface;
import com.ralnoro.graphics.silk.interfaces.PropertyInterface;
import com.ralnoro.graphics.silk.interfaces.ReferenceLineInterface;
import com.ralnoro.graphics.silk.interfaces.RenderInterface;
import com.ralnoro.graphics.silk.interfaces.RoleInterface;
import com.ralnoro.graphics.silk.interfaces.TextPropertyInterface;
import com.ralnoro.graphics.silk.interfaces.TextStyleInterface;
import com.ralnoro.graphics.silk.interfaces.TipInterface;
import com.ralnoro.graphics.silk.interfaces.TransformInterface;
import com.ralnoro.graphics.silk.interfaces.UpdateInterface;
import com.ralnoro.graphics.util.ContinuousTickSpacer;
import com.ralnoro.graphics.util.DateTimeTickSpacer;
import com.ralnoro.graphics.util.FontManager;
import com.ralnoro.graphics.util.RangeSlider;
import com.ralnoro.graphics.util.SplitDateTime;
import com.ralnoro.graphics.util.ZxAxis;
import com.ralnoro.text.SASFormat;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Rectangle;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.util.ArrayList;
import java.util.ResourceBundle;
import java.util.Vector;
import com.ralnoro.graphics.util.PropertyEvent;
import com.ralnoro.graphics.silk.interfaces.RedrawListener;
import com.ralnoro.graphics.silk.interfaces.RoleListenerInterface;
import java.awt.ComponentOrientation;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.geom.Line2D;
import javax.swing.SwingConstants;
import java.awt.BasicStroke;
import java.awt.Stroke;
import java.awt.font.FontRenderContext;
import java.awt.font.TextLayout;
import java.awt.geom.AffineTransform;
import java.awt.geom.Rectangle2D;
import com.ralnoro.graphics.silk.ui.UIUtilities;
import com.ralnoro.graphics.util.TickSpacer;
import com.ralnoro.text.SASDateTimeFormat;
import com.ralnoro.graphics.styles.LineStyleElement;
import java.awt.font.LineMetrics;
import java.awt.Graphics;
import com.ralnoro.graphics.util.NumericFormat;
import java.beans.PropertyChangeEvent;
import javax.swing.JComponent;
import javax.swing.JSlider;
import com.ralnoro.graphics.silk.event.DvrTextEvent;
import java.awt.event.MouseEvent;
import java.text.MessageFormat;
import javax.swing.event.MouseInputAdapter;

/**
 * Axes.java - Adds support in the 2D plane
 */
public class Axes implements 
	AxisInterface, 
	PropertyInterface, 
	GeometryInterface, 
	RenderInterface, 
	RoleInterface,
	UpdateInterface,
	PropertyChangeListener,
	TextListenerInterface {

	/** Replacement values for the range slider tooltips. */
	private ArrayList replace = null;
	/** Range slider tooltip texts: low, strut and high. */
	private ArrayList tooltips = null;

	/** Major tick length in pixels. */
	public static final int TICKSIZE = 6;

	/** Minor tick length in pixels. */
	public static final int MINOR_TICKSIZE = TICKSIZE / 2;

	/** Font size default minimum bound. */
	protected static final int MIN_FONTSIZE = 8;
	/** Font size default maximum bound. */
	protected static final int MAX_FONTSIZE = 12;

	/** Font size default minimum bound. */
	protected static final int MIN_LABEL_FONTSIZE = 9;
	/** Font size default maximum bound. */
	protected static final int MAX_LABEL_FONTSIZE = 16;

	/** When the font is auto resized values labels cannot be made any smaller than this. */
	protected static final int MIN_DISPLAY_FONTSIZE = 4;

	/** Default number of ticks. */
	protected static final int DEFAULT_MAXTICKS = 6;

	 /** Policy of adding additional space between ticks */
	public static final double EXTRA_SPACE = 0.02;

	/** Label offset for placing. */
	protected int GAP;

	/** AxisDefaults object with default values needed by the Axes class. */
	protected AxisDefaults axisDefaults; 
	protected boolean visible;
	/** The data space to screen space transformation information. This may be 2x2 or 3x3. */
	protected TransformInterface transformObject;
	/** The start point of the axis in data space. The z value is zero for 2D. */
	protected double[] startPoint;
	/** The end point of the axis in data space. The z value is zero for 2D. */
	protected double[] endPoint;
	/** If true, this is the x axis.*/
	protected boolean isXAxis;
	protected int maxTicks;
	/** The tick mark values in data coordinates. */
	protected Object[] tickMarkValues;
	/** The minimum value of the axis in data coordinates. */
	protected double minValue;
	/** The maximum value of the axis in data coordinates. */
	protected double maxValue;
	/** The label of the axis. */
	protected String  axisLabel;
	/** The default reference line length,  It is a number relative to the ticks greater than or equal to 0. */
	protected double gridLineLength;
	/** The listeners that are notified when a redraw event occurs. */
	protected Vector  redrawListener;
	protected boolean fireEvent;
	/** The attributes of the axes base line. */
	protected LineAttrib axisLineStyle;
	/** The attributes of the axes major tick mark lines. */
	protected LineAttrib majorTickLineStyle;
	/** The attributes of the axes minor tick mark lines. */
	protected LineAttrib minorTickLineStyle;
	/** The attributes of the grid lines. */
	protected LineAttrib gridLineStyle;
	/** The attributes of the axes label. */
	protected TextAttrib labelStyle;
	/** The attributes of the labels of the major tick marks of the axes. */
	protected TextAttrib valueLabelStyle;
	/** List of ReferenceLineInterface objects. */
	protected Vector reflines;
	
	/** List of ReferenceRange objects. */
	protected Vector refRanges;
	
	/** List of pending property changes. */
	protected com.ralnoro.graphics.util.PropertyList pendingProperties;
	/** If true, the tick marks are automatically calculated from a given min and max value. */
	protected boolean autoCalculated;
	/** If true, the axes needs to be redrawn. */
	protected boolean redraw;
	/** The display list containing the entire axes: the base line, labels, etc. */
	protected Vector displayList;
	/** The opacity of the axes display objects. */
	protected double opacity;
	/** DataFilter object for filtering out nulls and NaNs from tickmarks */
	protected DataFilterReadInterface filter;
	/** AxisRole: options= "ANALYSIS", "TICK1LABEL", "TICK2LABEL" and "BAR" **/
	protected String axisRole;
	/** The axis variable.  For discrete axes it is a String[] of categories.
	 * For Barcharts it is a (double) Number[] of frequencies.
	 * For ordinal axes it is a (double) Number[].
	 * Otherwise it is null.
	 */
	protected Object axisVariable;
	/** Is a complete rebuild required? */
	protected boolean rebuildRequired;
	/** Tick mark label format */
	protected Object axisFormat;

	/** Label format */
	protected Object columnFormat;
	/** SAS format*/
	protected SASFormat format;
	protected ContinuousTickSpacer tickSpacer;
	/** Whether tickmark position is in the center of two categories. If false tickmark is at the end. **/ 
	protected boolean tickInCenter ;
	/** Format used when no format provided by the user */
	protected SASFormat defaultFormat;
	/**Used by Points_ZXProc to tell the axis to shrink its font when the 
	 * number of values exceeds the number of values label positions*/
	protected boolean reduceFont;
	
	/** Will refer to the processor's policies GcCont.THINOUT_LCM or GcCont.THINOUT_PCM */ 
	protected int collisionResolutionMethod_default_discrete;
	protected int collisionResolutionMethod_default_ordinal;
	
	/** This variable refers to whether change in startPoint, endPoint affects entire axis
	 * If it is true then changes occur proportional to axis min/max change.
	 * If it is false then changes are to length of the axis. */
	protected boolean fixedEndPoints;
	protected Dimension chartAreaDimension;
	/** This only refers to the axis label not the axis value labels. The Axis is too small to display the label. */ 
	protected boolean fontTooSmall;
	/**True if all the axis labels are too small. */ 
	protected boolean labelTooSmall;
	/**True if space is insufficient for all the axis value labels. */ 
	protected boolean hidingValueLabelsIsRequired;
	/**True if the selected policy was insufficient for fitting all the axis value labels. */
	protected boolean resolutionPolicyForValueLabelsIsRequired;
	/**Axis length in pixels.*/
	protected double axisLength;
	/**Current font size of the axis value labels.*/
	protected int valueLabelFontSizeInUse;
	/**Extra room needed at the start of the axis in pixels.*/
	protected int startExtra;
	/**Extra room needed at the end of the axis in pixels.*/
	protected int endExtra;
	/**Redraw required === doesLabelFit was called due to a significant change in size.
	 * In this case a complete rebuild is not required.*/
	protected boolean redrawRequired;
	/**Offset of start of axis in pixels.*/
	protected int startOffset;
	/**Offset of end of axis in pixels.*/
	protected int endOffset;
	/**Bounding box of axis (in screen coordinates).*/
	protected Rectangle bBox;
	/**Non-cannonical implementation of dataset provided is binned.*/
	protected boolean dataIsBinned;
	/**Offset of the axis label from the baseline in pixels.*/
	protected int labelOffset;
	/**Is default label position in use?*/
	protected boolean defaultLabelPosition;
	/** Base value for start and end offsets.*/
	protected double baseValue;
	/**Length of the longest displayed tick label.*/
	protected int labelLength;
	/** Indicates if the elements of tickMarkValues are Strings. */
	protected boolean isValues;
	/** Does the axis need to be categorized? */
	boolean categorized;
	/** Is this axis discrete? */
	boolean discrete;
	/** If true this is a primary axis.*/
	boolean primary;
	/** If true this is a group axis.*/
	boolean groupAxis;
	/** The number of groups for this axis.*/
	int numberOfGroups;
	/** The number of categories for this axis.*/
	int numberOfCategories;
	/** The number of responses for a ProfilePlot; otherwise 0. */
	int numberOfResponses;
	/** Length of the longest axis label appearing perpendicular to the axis. */
	int maxAxisLabelLength;
	
	/** Reference line text label be displayed? */
	protected boolean refLineLabelVisible;
	/** The most recently added reference line. */
	protected ReferenceLineInterface currentRefLine;
	
	/** RangeModel for the axis, may be null. */
	protected RangeModel rangeModel;
	/** RangeSlider visual. */
	protected RangeSlider rangeSlider;
	
	/** Does the data contain any missing values?  This is used for range slider display. */
	protected boolean missing;
	
	/** Missing value cutoff for hi res maps, this allows us to use an exclude region and not affect the
	 * 3 categories of ordinal maps which use '.' for the middle category, '-1' for the low category
	 * which can be excluded and '1' for the high category which can also be excluded.
	 */
	protected double missingValue;
	
	/** True if user explicitly set the range model minimum. */
	protected boolean rangeMinSet = false;
	/** True if user explicitly set the range model maximum. */
	protected boolean rangeMaxSet = false;
	/** True indicates the RangeModel should be reset when data are loaded and build() is performed. */
	protected boolean resetFormat = true;
	
	/** Color for range slider display. */
	protected Color backgroundColor = Color.gray;
	
	/** Color for range slider display. */
	protected Color wallColor = Color.lightGray;
	
	/** Appearance of RangeSlider is handled differently in shapes() the first time. */
	private boolean isFirstTime = true;
	
	/** True indicates it is an ordinal (core map) axis. */
	protected boolean ordinal = false;
	protected double ordinalAdjust = 0; // for adjusting ordinal locations
	/** Range Slider "Thumb" size for two point range slider style.*/
	protected int thumbSize = 12;
	/** User has set thumb size. */
	protected boolean userSetThumbSize = false;
	
	/** This is intended to stop the axis from creating a range slider even when ordinal is true. */
	protected boolean suppressRangeSlider = true;
	
	protected ReferenceRange focusedRange = null;
	protected boolean lowValueTip = false;
	protected boolean highValueTip = false;
	protected AxesMouseListener aml = null;
	protected String rangeSliderToolTipStr = " ";
	protected int rangeSliderToolTipX;
	protected int rangeSliderToolTipY;
	
	protected TipInterface chartTip = null;
	
	/** Range Slider width setting, used for hi res maps. */
	protected double widthFactor = 0.5;
	
	/** The time tick mark specialist for this axis.*/
	protected DateTimeTickSpacer timeTickSpacer;
	/** The first piece of a time split into two parts.*/
	protected SplitDateTime splitDT;
	/** The last computed gap/interval in seconds.*/
	protected int timeInterval;
	/** The time splitting policy in effect (LOW, MEDIUM AND HIGH).*/
	protected int timeSplittingPolicy;
	/** Does this axis currently need time splitting?*/
	protected boolean splittingTime;
	/** Labels for the longer-term part of a split time value.*/
	protected String[] longTermLabels;
	/** Labels for the shorter-term part of a split time value of shorter-term labels.*/
	protected String[] shortTermLabels;
	/** Is this time/date axis split?*/
	protected boolean dateTime;
	protected boolean fixedFormat =false;

	/**minimum time increment.  This is not a strictly enforced low bound, but rather the
	 * value that the axis will default to when autoCalculating tickmarks, default Double.NaN.  Non zero values are presumed
	 * to be a user request to retain that setting.  If the calculations do not find a local minimum timeSpan
	 * close to the user's defaultTimeSpan, the local timeSpan will be set to the user's setting.  
	 */
	protected double minimumTimeSpan = Double.NaN;
	// Whether fish eye view is enabled
	protected boolean fisheyeView = false;
	/** Reverse flag for x axis **/
	protected boolean xReverse = false;
	/** Reverse flag for y axis **/
	protected boolean yReverse = false;
	/** Flag for distinguishing external axes from axes in the box **/
	protected boolean externalAxis = false;
	/** Optionally supplied tick mark labels.
	 * If non-null they replace the formatted tick mark values. */
	protected String[] valueLabels = null;
	protected Color chartBackgroundColor = null;
	protected Color chartWallColor = null;
	protected Color chartWallColorBright = null;
	protected Color chartWallColorDark = null;
	protected Color chartBackgroundColorBright = null;
	protected String schemeName;

	private Object userSetLow = null;
	private Object userSetHigh = null;
	private boolean useUserSetMinMax = false;
	private boolean gGood = false;

	private boolean layoutRangeModel = true;

	/** True unless log transform set on linear histogram. **/
	private boolean reverseEnabled = true;
	/** True unless non linear histogram used. **/
	private boolean logTransformEnabled = true;

	/**
	 * Overwritten by the constructor from AxisDefaults.
	 */
	private double threshold = 0.3;
	private boolean honorThresh = false;  //does the user want to honor threshold?

	/**
	 * Must stay declared above userSetProperties, because field initializers run in source order
	 * and the bit mask is built from this array.
	 */
	protected int[] supportedProperties = {
	        AxisPropertyInterface.AXIS_THRESHOLD,
	        AxisPropertyInterface.AXIS_LOG_TRANSFORM_BASE,
	        AxisPropertyInterface.AXIS_REVERSE_CURRENT,
	        AxisPropertyInterface.AXIS_COLLISION_RESOLUTION_POLICY
	};

	//user set (pinned) axis or reference line creation occurred then disable auto calculation for the property.
	protected UserSetPropertyBitMask userSetProperties = new UserSetPropertyBitMask(supportedProperties);

	protected TransformObject defaultTransformObject;

	/**
	 * Property change events report this axis as their source.
	 */
	private PropertyChangeSupport _propertyListeners = new PropertyChangeSupport(this);

	protected double logBase = 10;
	protected int axisType = 1;
	protected ZxAxis.LogarithmTicks logObject = null;


	private double fullDataMin = Double.NaN;
	private double fullDataMax = Double.NaN;
/**
 *	This local variable will point to an instance of ResourceBundle to load localized values for the Silk package.
 */
	private ResourceBundle resourceBundle = null;

	protected int margin = -1;

	protected String[] supportedTransforms = new String[]{"Linear", "Log"};

	protected double userMin = Double.NaN;
	protected double userMax = Double.NaN;

	protected Object[] tickValueList = null;
	protected String[] tickDisplayList = null;
	
	protected Object[] internalTickValueList = null;
	protected String[] internalTickDisplayList = null;
	
	protected boolean distinctRangeSliderBackground = false;

	/**
	 * helper object for tick mark mutator/accessor synchronization
	 */
	private Object tickMarkValuesLock = new Object();

	/**
	 * Constructor for Axes. The following default properties are defined:<br>
	 * SCALE: auto-calculated<br>
	 * MINOR TICK LINE COLOR: black<br>
	 * MAJOR TICK LINE COLOR: black<br>
	 * Axes LINE COLOR: black<br>
	 * GRID LINE COLOR: light gray<br>
	 * Axes LINE WIDTH: 1 pt<br>
	 * MAJOR TICK LINE WIDTH: 1 pt<br>
	 * MINOR TICK LINE WIDTH: 1 pt<br>
	 * GRID LINE WIDTH: 1 pt<br>
	 * Axes LINE: true<br>
	 * MAJOR TICK LINE: true<br>
	 * MINOR TICK LINE: false<br>
	 * LABEL FONT: 16 pt<br>
	 * MAJOR TICK LABEL FONT: 12 pt<br>
	 * @param dataObject the data source for the new axes.
	 */
	public Axes(final Object dataObject){
		// Loaded first because the strut tooltip text further down is looked up in this bundle.
		resourceBundle = ResourceLoader.loadBundle("com.ralnoro.graphics.silk.util.silk_util_NLS");
		// NaN marks the range as unset, and getEndPoint returns null until both values are set.
		minValue = Double.NaN;
		maxValue = Double.NaN;
		visible = true;

		refLineLabelVisible = true;
		opacity = 1.0;
		rebuildRequired = true;
		defaultTransformObject = new TransformObject();
		// The transform is in place before setDataSource runs below.
		setTransformObject(defaultTransformObject);
		filter = null;
		tickMarkValues = null;
		startPoint = new double[3];
		endPoint = new double[3];

		displayList = new Vector();
		redrawListener = new Vector();

		defaultFormat = null;
		maxTicks = DEFAULT_MAXTICKS;
		
		redraw = false;
		reduceFont = false;
		// The same pair, 1 and 8, is restored by setAxis for x axes.
		collisionResolutionMethod_default_discrete = 1;
		collisionResolutionMethod_default_ordinal = 8;
		fireEvent = true;

		fixedEndPoints = false;

		//Default line styles:
		axisDefaults = new AxisDefaults();
		// Label fonts start at the largest allowed size, 16 for the axis label and 12 for value
		// labels.
		labelStyle = new TextAttrib(null, FontManager.getFont(
		        axisDefaults.labelFontName, axisDefaults.labelFontType,
		        MAX_LABEL_FONTSIZE));
		// Registers this axis to be told about text changes on the label style.
		labelStyle.addTextListener(this);
		labelStyle.setFormatSupported(false);
		labelStyle.setEffectsSupported(false);
		labelStyle.setJustifySupported(false);

		valueLabelStyle = new TextAttrib(null, FontManager.getFont(
		        axisDefaults.valueFontName, axisDefaults.valueFontType,
		        MAX_FONTSIZE));
		valueLabelStyle.addTextListener(this);
		valueLabelStyle.setFormatSupported(false);
		valueLabelStyle.setEffectsSupported(false);
		valueLabelStyle.setJustifySupported(false);

		//Value label margin comes from AxisDefaults
		GAP = axisDefaults.tickValueMargin;
		axisLineStyle = new LineAttrib(true, Color.black, 1);
		// Grid lines start hidden when global flag 4 is set.
		gridLineStyle = new LineAttrib(!SILKGlobal.isFlagSet(4), Color.lightGray, 1);

		//visible specifies the major/minor line visibility, not the TickMark length.
		majorTickLineStyle = new LineAttrib(true, Color.black, 1);
		minorTickLineStyle = new LineAttrib(false, Color.black, 1);

		// Field initializers have already run, so backgroundColor and wallColor are set here.
		chartBackgroundColorBright = ColorUtilities.brighter(backgroundColor, 0.2);
		chartWallColorBright = ColorUtilities.brighter(wallColor);
		chartWallColorDark   = ColorUtilities.darker(wallColor);

		reflines = new Vector();
		refRanges = new Vector();
		pendingProperties = new com.ralnoro.graphics.util.PropertyList();

		autoCalculated = true;

		//Unlike other SILK objects the axes rebuild() and redraw() methods are
		//called from within setDataSource.  These flags need to be set incase
		//setDataSource does not result in a complete rebuild.
		rebuildRequired = true;
		redrawRequired = true;
		endOffset = 0;
		startOffset = 0;
		defaultLabelPosition = true;

		// Runs before bBox and the flags below are assigned, so setDataSource sees those fields
		// still at their Java defaults (null, false, 0), and the assignments that follow overwrite
		// anything it set in them.
		setDataSource(dataObject);

		bBox = new Rectangle();
		dataIsBinned = false;
		categorized = false;
		discrete = false;
		primary = true;
		groupAxis = false;
		numberOfGroups = 0;
		numberOfCategories = 1;
		numberOfResponses = 0;
		tickInCenter = false;
		isValues = true;
		missing = false;
		timeInterval = 0;
		// Time splitting policy 1 is used when global flag 4 is set, otherwise 2.
		timeSplittingPolicy = SILKGlobal.isFlagSet(4) ? 1 : 2;
		splittingTime = false;
		dateTime = false;

		//ToolTips for RangeSlider interactions
		replace = new ArrayList(4);
		// The three entries are low, strut and high. The low and high texts take two arguments and
		// the strut text four, for example "{0} {1} to {2} {3}".
		tooltips = new ArrayList(3); //low, strut[low to high], high
		String lowThumbTooltipText = "{0} {1}";
		String highThumbTooltipText = "{0} {1}";
		String defStrutTooltipText = "{0} {1} to {2} {3}";
		// Falls back to the built-in pattern when the bundle has no entry.
		String strutTooltipText = ResourceLoader.getResourceString(resourceBundle, "Axis.RangeSlider.StrutTooltipText.fmt.txt", defStrutTooltipText);
		setReferenceValueTooltipText(-1, lowThumbTooltipText, new Object[]{"lowInclusive", "lowValue"});
		setReferenceValueTooltipText(0, strutTooltipText, new Object[]{"lowInclusive", "lowValue", "highInclusive", "highValue"});
		setReferenceValueTooltipText(1, highThumbTooltipText, new Object[]{"highInclusive", "highValue"});
		// Replaces the 0.3 field initializer with the value from AxisDefaults.
		threshold = axisDefaults.threshold;
	} /*end Axes(final Object)*/


	/**
	 * A null data source is passed on to setDataSource.
	 */
	public Axes() {
		this(null);
	}

	/**
	 * Removes all tick marks from the axis and re-initializes minimum and maximum values to NaN.
	 */
	public void resetRange() {
		// NaN is used as initial values for minValue and maxValue so that
		// if the setAxis method is called with only min and max data values
		// the ticks will be recalculated.  Otherwise, if the ticks were calculated
		// the previous time, and the min and max data values are different, the
		// ticks will not be recalculated.  This would result in a tick mark at
		// a value less than the min data value and/or a tick mark at a value
		// greater than the max data value.
		maxValue = Double.NaN;
		minValue = Double.NaN;
		// Clearing the ticks together with the bounds forces them to be recalculated on the next
		// setAxis call.
		tickMarkValues = null;
	}



	/************************** AxisInterface Implementation ***********************/
	/**
	 * Gets the index of the axis.<br>
	 * 0 = (1, 0, 0)<br>
	 * 1 = (0, 1, 0)<br>
	 * 2 = (0, 0, 1) (Not used for Axes.)
	 * @return 0 for X axis. 1 for Y axis.
	 */
	private int getAxisIndex() {
		// Any axis that is not x is treated as the y axis; index 2 is never returned.
		return isXAxis ? 0 : 1;
	}

	/**
	 * Adds a reference line to the axis. If a ReferenceLine is not passed
	 * in, a default ReferenceLine object of the specified value is
	 * created.
	 * @param value The data value of the object to place on the axis.
	 * @param label The label of the ReferenceLine.
	 */
	public ReferenceLineInterface addReferenceLine(Object value, String label) {
		// A value that is neither a ReferenceLineInterface nor a Number adds no line, yet
		// currentRefLine becomes null and a redraw event still fires.
		ReferenceLineInterface rline = null;
		if (value instanceof ReferenceLineInterface) {
			rline = (ReferenceLineInterface)value;
			rline.setLabel(label);
		}
		else if (value instanceof Number) {
			// New lines start with the axis line color and the axis label color.
			rline = new ReferenceLine(value, label);
			rline.getLine().setColor(axisLineStyle.getColor());
			rline.getLabel().setColor(labelStyle.getColor());
		}
		currentRefLine = rline;

		if (rline != null) reflines.addElement(rline);
		RedrawEvent e = new RedrawEvent(this);
		e.type = RedrawEvent.UPDATE_OUTER_MARGIN_EVENT;
		fireRedrawEvent(e);
		return rline;
	}

	/**
	 * Set the min and max values and # of major ticks for the axis.
	 * The number of ticks will be calculated based on the max,min and
	 * maxMajorTicks and the user should call the deleteAll()build()
	 * and redraw() method for things to go.
	 * @param minIn minimum axis value (or null)
	 * @param maxIn maximum axis value (or null)
	 * @param maxMajorTicks maximum number of major ticks
	 * If both values are non-null then maxMajorTicks is used to determined
	 * how many major ticks to place on the axis.
	 * @param minorTicks number of minor ticks
	 * @return true unless bad values are given.  This does not mean the axis was built - call build() for that.
	 */
	public boolean autoCalculateAxis(final Object minIn, final Object maxIn, final int maxMajorTicks, final int minorTicks) {
		// Both bounds must be finite Numbers. On failure nothing is changed and the axis keeps its
		// old range.
		if (minIn == null || !(minIn instanceof Number) || Double.isInfinite(((Number)minIn).doubleValue()) || Double.isNaN(((Number)minIn).doubleValue())) return false;
		if (maxIn == null || !(maxIn instanceof Number) || Double.isInfinite(((Number)maxIn).doubleValue()) || Double.isNaN(((Number)maxIn).doubleValue())) return false;
		minValue = ((Number)minIn).doubleValue();
		maxValue = ((Number)maxIn).doubleValue();
		// The ticks are created before autoCalculated is set, so createTickMarkValues still sees
		// the previous flag value.
		createTickMarkValues(minValue, maxValue);  //format is used here not in tick calculation method.
		autoCalculated = true;
		return true;
	} /* end autoCalculateAxis(Object,Object,int,int)*/

	/**
	 * Returns the start and end data coordinates of the axis along its own
	 * direction, or the projected screen [x, y] of the start or end of the axis.
	 * @param high is true for the end point; false for start point.
	 * @param screen if requesting screen coordinates.
	 * @return The two coordinates or null.
	 */
	public double[] getEndPoint(final boolean high, final boolean screen) {
		double[] out,temp;
		if ((out = new double[2]) == null  ) return null;
		// Returns null until both minValue and maxValue have been set, for example after
		// resetRange.
		if (Double.isNaN(minValue) || Double.isNaN(maxValue)) return null;
		// Data coordinates along the axis direction only; `high` has no effect when screen is
		// false.
		out[0] = startPoint[getAxisIndex()];
		out[1] = endPoint[getAxisIndex()];
		if (!screen) return out;
		if (transformObject == null || (temp = new double[3]) == null) return null;
		double x, y;
		// On an x axis x runs from min to max at a fixed y. For example, min 0, max 50 and
		// startPoint[1] = 3 project (50, 3) for the high end.
		if (isXAxis) {
			x = high ? maxValue : minValue;
			y = startPoint[1];
		}
		else {
			x = startPoint[0];
			y = high ? maxValue : minValue;
		}
		// z is always 0 because this is the 2D plane.
		transformObject.project(x, y, 0, temp);
		out[0] = temp[0];
		out[1] = temp[1];
		return out;
	}

	/**
	 * Returns the gridlines for the axis.
	 * @return The gridlines for the axis (or null).
	 */
	public LineStyleInterface getGridLines() { return gridLineStyle; }

	/**
	 * Returns the label for the axis.
	 * @return The label for the axis.
	 */
	public TextStyleInterface getLabel() { return labelStyle; };

	/**
	 * Returns a String representing the axis label or null.
	 * @return A String representing the axis label (or null).
	 */
	public String getLabelString() {
		// A user label, when present, takes precedence over axisLabel.
		Object lab = (getUserLabel() == null) ? axisLabel : getUserLabel();
		if (lab == null) return null;
		return lab.toString();
	}

	/**
	 * Returns the line definition for the axis.
	 * @return The line definition for the axis (or null).
	 */
	public LineStyleInterface getLine() { return axisLineStyle; };

	/**
	 * Gets the major tickline style information for the axis.
	 * @return The major tickline style information for the axis.
	 */
	public LineStyleInterface getMajorTicks() { return majorTickLineStyle; };

	/**
	 * Gets the minor tickline style information for the axis.
	 * @return The minor tickline style information for the axis  (or null).
	 */
	public LineStyleInterface getMinorTicks() { return minorTickLineStyle; };

	/**
	 * Returns the number of major tick marks on the axis.
	 * @return The number of major tick marks on the axis.
	 */
	public int getNumberMajorTicks() {
		// 0 when no ticks have been computed.
		return tickMarkValues != null ? tickMarkValues.length : 0;
	}

	/**
	 * Returns the number of minor tick marks.  Regardless of
	 * whether `autoCalculated' is set to true or false, this method will
	 * always return 0.
	 * @return The number of minor tick marks.
	 */
	public int getNumberMinorTicks() { return 0; }

	/**
	 * Returns the number of reference lines.
	 * @return The number of elements in the reference line vector.
	 */
	public int getNumberReferenceLines() { return reflines.size(); };

	/**
	 * Gets the reference line at the given index.
	 * @param index the index of interest
	 * @return the reference line at the specified index
	 */
	public ReferenceLineInterface getReferenceLine(final int index) {
		// An out-of-range index gives null instead of an exception.
		if (index < 0 || index >= reflines.size()) return null;
		return (ReferenceLineInterface)reflines.elementAt(index);
	}

	/**
	 * Gets the reference line with the matching value.
	 * @param value the value of the requested reference line.
	 * @param nearest not used; only an exactly matching value is found.
	 * @return the reference line with the matching value or null.
	 */
	public ReferenceLineInterface getReferenceLineByValue(final Object value, final boolean nearest){
		ReferenceLineInterface rline = null;
		ReferenceLineInterface rl;
		for (int i = 0; i < reflines.size(); i++) {
			rl = (ReferenceLineInterface)reflines.elementAt(i);
			// Matching uses equals, so a Double 1.0 does not match a line whose value is an
			// Integer 1. The first match wins.
			if (rl.getValue().equals(value)) {
				rline = rl;
				break;
			}
		}
		return rline;
	}

	/**
	 * Returns the array of tick mark values. The values will be either
	 * strings or Numbers depending upon how the tick marks were set with
	 * publicly available APIs.  Right now if setTickMarkValues() was called
	 * then strings will be returned.  If setAxis() was called with an array
	 * of Numbers, then the values will be Numbers.  If setAxis() was called
	 * with Numbers indicating the min and max values of the axis then the
	 * values will be Numbers.
	 * @param formatted if `true' then each value is replaced by its
	 * tick mark label.  Otherwise the values are returned as they are.
	 * @return an array of tickmark values
	 */
	 public Object[] getTickMarkValues(final boolean formatted) {
		// No ticks gives null, never an empty array.
		if (tickMarkValues == null || tickMarkValues.length == 0) return null;
		// The field is read once, so the loop works on a single array even if tickMarkValues is
		// replaced meanwhile.
		Object[] out, tmv = tickMarkValues;
		int size = tmv.length;
		if (size == 0) return null;
		out = new Object[size];
		Object tm;
		for (int i = 0; i < size; i++) {
			tm = tmv[i];
			if (formatted)
				out[i] = getTickMarkLabel(tm);
			else
				out[i] = tm;
		}
		return out;
	}

	/**
	 * Return the text attributes with which the tick values along the axis
	 * are drawn.
	 * @return the text attributes with which the tick values along the axis are drawn
	 */
	public TextStyleInterface getValues() {
		return valueLabelStyle;
	}

	/**
	 * Returns whether automatic recalculations should be performed when
	 * composite operations are called with only minor changes to the
	 * settings.
	 * @return true if the axis is auto calculated.; otherwise false
	 */
	public boolean isAxisAutoCalculated() {
		return autoCalculated;
	}

	/**
	 * Removes all reference lines from the Vector of reference lines.
	 * @return true if all reference lines are removed.
	 */
	public boolean removeAllReferenceLines() {
		// An empty list returns false and fires no event.
		if (reflines.size() == 0) return false;
		reflines.removeAllElements();
		RedrawEvent e = new RedrawEvent(this);
		e.type = RedrawEvent.UPDATE_OUTER_MARGIN_EVENT;
		fireRedrawEvent(e);
		return true;
	}

	/**
	 * Removes the reference line that was added with the specified value.
	 * @param id the object identifier of reference line to remove.
	 * If this is an integer it is a index of the reference line.
	 * If it is a ReferenceLineInterface object it is an object reference.
	 * If it is another Number, it is the value of the reference line.
	 * @param nearest not used; only an exactly matching value is removed.
	 * @return true if the line was found and removed; otherwise false
	 */
	public boolean removeReferenceLine(final Object id, final boolean nearest) {
		int index = -1;
		if (id instanceof ReferenceLineInterface) {
			// Found by equals; -1 when absent, which the range check below turns into false.
			index = reflines.indexOf((ReferenceLineInterface)id);
		}
		else if (id instanceof Integer) {
			index = ((Integer)id).intValue();
		}
	 	else if (id instanceof Number) {
	 		ReferenceLineInterface rline;
	 		for (int i = 0; i < reflines.size(); i++) {
	 			rline = (ReferenceLineInterface)reflines.elementAt(i);
	 			if (rline.getValue().equals(id)) {
	 				index = i;
	 				break;
				}
			}
		}
		else {
			return false;
		}
		// Also rejects negative or too large Integer indexes and values that were not found.
		if (index < 0 || index >= reflines.size()) return false;
		reflines.removeElementAt(index);
		RedrawEvent e = new RedrawEvent(this);
		e.type = RedrawEvent.UPDATE_OUTER_MARGIN_EVENT;
		fireRedrawEvent(e);
		return true;
	}

	/**
	 * Sets the value properties of the axis scale.  Depending on the input
	 * parameters the axis will be autoCalculated to a pretty scale or be a regular graph
	 * scale with the user min and max as the tick labels of the end
	 * values of the scale and various number of ticks along the axis.
	 * The axis label is not set by this method.
	 *
	 * <p> Most signatures of this method passing in the equallySpacedDiscrete will leave
	 * the values parameter non-null, telling it that we are dealing with
	 * a non-normalized ordinal axis.  The equallySpacedDiscrete flag will then
	 * instruct the method to space the values appropriately.</P>
	 *
	 * @param minIn the minimum value data value along the axis. May be null.
	 * @param maxIn the maximum data value along the axis
	 * @param maxMajorTicks the maximum number of major tick marks along the axis
	 * @param minorTicksArg the maximum number of minor tick marks along the axis.  This parameter is ignored here.
	 * @param values an array of unique values to be placed at major tick positions
	 * along the axis
	 * @param autoCalculate If non-null, this boolean instructs the axis what
	 * the value of autoCalculate should be when and after it is set.  If null, the
	 * property will be left as it is.
	 * @param equallySpacedDiscrete for numeric values, whether they are equally spaced
	 * <p>
	 * @return true if successful.
	 */
	public boolean setAxis(final Object minIn, final Object maxIn,
	        final int maxMajorTicks, final int minorTicksArg,
	        final Object[] values, final Boolean autoCalculate,
	        final Boolean equallySpacedDiscrete ) {
		// These resets take effect on every call, even when the call later returns false.
		categorized = false;
		dataIsBinned = false;
		discrete = false;
		defaultFormat=null;
		valueLabels = null;
		userSetLow = minIn;
		userSetHigh = maxIn;
		honorThresh = false;

		//Use the given autoCalculate setting, if any.
		autoCalculated = autoCalculate != null ? autoCalculate.booleanValue() : autoCalculated;

		//1) If values != null we either have a normalized ordinal scale, non-normalized
		// discrete ordinal, or nominal scale.
		if (values != null){
			// An empty array fails, but only after the resets above have already been applied.
			if (values.length < 1) return false;
			// Only the first element is checked. The instanceof test also requires
			// equallySpacedDiscrete to be non-null; otherwise numeric values fall through to the
			// nominal case.
			if(values[0] instanceof Number && equallySpacedDiscrete instanceof Boolean){
				// non-normalized ordinal scale...
				if (!equallySpacedDiscrete.booleanValue()) {
					return setSpacedTickMarkValues(values, minIn, maxIn);
				}
				return setEquallySpacedTickMarkValues(minIn, maxIn, values);
			}
			else {
				// nominal scale values are provided
				return setTickMarkValues(values); // nominal
			}
		}
		// For a non-discrete x axis with collision resolution 4 or 5, the defaults go back to the
		// constructor values 1 and 8.
		if(isXAxis && !isDiscrete()){
			switch (getCollisionResolution()) {
			case AxisInterface.FIT_ROTATE:
			case AxisInterface.FIT_ROTATE_REDUCE:
				collisionResolutionMethod_default_discrete = 1;
				collisionResolutionMethod_default_ordinal = 8;
				break;
			default:
			}
		}
		boolean setData = false;
		// Each bound is taken on its own. A null, non-numeric, infinite or NaN bound leaves the
		// previous minValue or maxValue in place, which may still be NaN.
		if (minIn != null && minIn instanceof Number && !Double.isInfinite(((Number)minIn).doubleValue()) && !Double.isNaN(((Number)minIn).doubleValue())) {
			minValue = ((Number)minIn).doubleValue();
			setData = true;
		}
		if (maxIn != null && maxIn instanceof Number && !Double.isInfinite(((Number)maxIn).doubleValue()) && !Double.isNaN(((Number)maxIn).doubleValue())) {
			maxValue = ((Number)maxIn).doubleValue();
			setData = true;
		}

		boolean rc = true;
		if (!autoCalculated) {
			// Uses minValue and maxValue as they stand, so a bound rejected above falls back to
			// the value from an earlier call.
			outputFixedTickMarks(minValue,maxValue,maxMajorTicks);
		}
		else { //autoCalculated
			// This branch returns early, so the range model update and the build below are skipped
			// on this path.
			if (maxMajorTicks > 0 && (values == null)) {
				return setNumberTickMarks(maxMajorTicks, setData);
			}
			else rc = autoCalculateAxis(minIn,maxIn, 6, 0);
		}

		// The full range follows the new bounds unless the user pinned it, but the visible range
		// is always reset to the new bounds.
		if (rangeModel != null) {
			ordinal = false;
			if (rangeSlider != null) {
				// ordinal was just set to false, so the slider is always made exclusive here.
				rangeSlider.setExclusive(!ordinal);
			}
			if (!rangeMinSet) rangeModel.setMinimum(new Double(minValue));
			if (!rangeMaxSet) rangeModel.setMaximum(new Double(maxValue));
			rangeModel.setVisibleMinimum(new Double(minValue));
			rangeModel.setVisibleMaximum(new Double(maxValue));
		}

		//Build and redraw when a rebuild is pending.
		if (rebuildRequired && rc) {
			build(null);
			RedrawEvent e = new RedrawEvent(this);
			fireRedrawEvent(e);
		}
		return rc;
	} /* end setAxis(Object, Object, int, int, Object[], Boolean, Boolean) */

	/**
	 * Sets the grid line style for the axis based on the argument.
	 * <p><strong><code>setGridLines(LineStyleInterface)</code></strong>:<br>
	 * Sets the grid lines with the input grid lines.  If the grid lines
	 * are null, the operation fails and `false' will be returned.  Note that
	 * calling this with a LineStyleInterface will actually set the internal
	 * grid line style as a copy of the parameter.  To get an interface to an
	 * axis's actual member line style, call getGridLines() instead.
	 * 
	 * <p><strong><code>setGridLines(Boolean)</code></strong>:<br>
	 * If the Boolean is `true', then the grid lines are set to visible; or,
	 * if it is `false' then the gridlines are set to invisible.  If null, then
	 * it is ignored and `false' is returned.
	 * <p><strong><code>setGridLines(Color)</code></strong>:<br>
	 * Sets the color of the grid lines, if the input is not null; otherwise,
	 * returns `false'.
	 * <p><strong><code>setGridLines(Number)</code></strong>:<br>
	 * Sets the width of the grid lines, if the input is not null;
	 * otherwise, returns `false'.
	 * @param lines an instance of LineStyleInterface whose representation is to be copied,
	 * a Boolean, a Color, or a Number
	 * @return true if successful; otherwise false
	 */
	public boolean setGridLines(final Object lines) {
		// A null argument returns false. Any other non-null argument, even one of an unhandled
		// type, fires a redraw and returns true.
		if(gridLineStyle != null && lines != null) {
			if(lines instanceof Boolean) {
				gridLineStyle.setVisible(((Boolean)lines).booleanValue());
			}
			else if(lines instanceof Color) {
				gridLineStyle.setColor(lines);
			}
			else if(lines instanceof Number) {
				// The width is truncated to an int, so 1.7 becomes 1.
				gridLineStyle.setWidth(((Number)lines).intValue());
			}
			else if(lines instanceof LineStyleInterface) {
				// Replaces the member with a new object, so a style obtained earlier from
				// getGridLines no longer affects the axis.
				gridLineStyle = new LineAttrib((LineStyleInterface)lines);
			}
			fireRedrawEvent(new RedrawEvent(this));
			return true;
		}
		return false;
	}

	/**
	 * Sets the axis label based on the argument.<br>
	 * <br><strong><code>setLabel(String)</code></strong>:<br>
	 *     Changes the content of the label.<br>
	 * <br><strong><code>setLabel(TextStyleInterface)</code></strong>:<br>
	 *     Sets the label text with the same properties as the input object.<br>
	 * <br><strong><code>setLabel(Boolean)</code></strong>:<br>
	 *     Makes the label visible or invisible based on whether the
	 *     input is true or false, respectively.<br>
	 * <br><strong><code>setLabel(Color)</code></strong>:<br>
	 *     Sets the color of the label text based on the input.<br>
	 * <br><strong><code>setLabel(Font)</code></strong>:<br>
	 *     Changes the font of the label based on the input argument.<br>
	 * <br><strong><code>setLabel(SASFormat)</code></strong>:<br>
	 *     Changes the format of the label's text based on the input.<br>
	 * @param labelIn an object representing the label
	 * @return true if successful; otherwise false
	 */
	public boolean setLabel(final Object labelIn) {

		// Do we have a text label object yet?
		 if (labelStyle == null) return false;

		// Keeps its default type unless a branch below sets type 3.
		final RedrawEvent e = new RedrawEvent(this);

		// Null is handled together with String: it clears the text and sets maxAxisLabelLength to
		// 0.
		if ((labelIn == null) || (labelIn instanceof String)) {
			labelStyle.setText(labelIn);
			// Counted in characters; "Weight (kg)" gives 11.
			maxAxisLabelLength = labelIn != null ? ((String)labelIn).length() : 0;
		}
		else if (labelIn instanceof Boolean) {
			labelStyle.setVisible(((Boolean)labelIn).booleanValue());
			e.type = RedrawEvent.UPDATE_OUTER_MARGIN_EVENT;
		}
		else if (labelIn instanceof Color) {
			labelStyle.setColor(labelIn);
		}
		else if (labelIn instanceof Font) {
			labelStyle.setFont(labelIn);
			e.type = RedrawEvent.UPDATE_OUTER_MARGIN_EVENT;
		}
		else if (labelIn instanceof SASFormat) {
			labelStyle.setFormat(labelIn);
			e.type = RedrawEvent.UPDATE_OUTER_MARGIN_EVENT;
		}
		else if (labelIn instanceof TextStyleInterface) {
			// Passing the current labelStyle back leaves it as it is; a different style is wrapped
			// in a new TextAttrib.
			if (labelStyle != labelIn) {
				labelStyle = new TextAttrib((TextStyleInterface)labelIn);
			}
			e.type = RedrawEvent.UPDATE_OUTER_MARGIN_EVENT;
		}
		else {
			return false;
		}
		fireRedrawEvent(e);
		return true;
	}


    
    public RangeSlider getRangeSlider() {
    	return rangeSlider;
    }
    
    //AxisInterface implementation methods
    public boolean setLine(Object line){
	    // Returns false with no redraw when there is no current style or the value is null.
	    // Boolean, Color and Number edit the style in place; a LineStyleInterface replaces it with
	    // a new LineAttrib.
	    if(axisLineStyle != null && line != null){
	     if (line instanceof Boolean) axisLineStyle.setVisible(((Boolean)line).booleanValue());
	     else if (line instanceof Color) axisLineStyle.setColor(line); 
	     else if (line instanceof Number) axisLineStyle.setWidth(((Number)line).intValue());
		 else if (line instanceof LineStyleInterface){
		    axisLineStyle = new LineAttrib((LineStyleInterface)line);
		 }
		 fireRedrawEvent(new RedrawEvent(this));
		 return (true);
		}
		return(false);
    }


   public boolean setMajorTicks(Object ticks){
        RedrawEvent e = new RedrawEvent(this);
	    if(majorTickLineStyle != null && ticks != null){
	     if (ticks instanceof Boolean){
	        majorTickLineStyle.setVisible(((Boolean)(ticks)).booleanValue());
	        // Visibility and whole-style changes use redraw type 3, the same type
	        // applyPropertyChanges uses for margin changes. Color and width keep the default type.
	        e.type = RedrawEvent.UPDATE_OUTER_MARGIN_EVENT;
	     }
	     else if (ticks instanceof Color) majorTickLineStyle.setColor(ticks);
	     else if (ticks instanceof Number){
	         majorTickLineStyle.setWidth(((Number)(ticks)).intValue());
	     }
		 else if (ticks instanceof LineStyleInterface){
		 	majorTickLineStyle = new LineAttrib((LineStyleInterface)ticks);
	        e.type = RedrawEvent.UPDATE_OUTER_MARGIN_EVENT;
		 }
		 fireRedrawEvent(e);
		 return (true);
		}
		return(false);
    }

    public boolean setMinorTicks(Object ticks){
	    if(minorTickLineStyle != null && ticks != null){
	     if (ticks instanceof Boolean){
	        minorTickLineStyle.setVisible(((Boolean)ticks).booleanValue());
	        // Toggling minor ticks rebuilds tick values: date-time axes use the spacer's data
	        // range, and axisType 2 uses minValue/maxValue.
	        if (dateTime && timeTickSpacer != null) {
	        	createTickMarkValues(timeTickSpacer.getDataMin(), timeTickSpacer.getDataMax());
	        }
	        else if (axisType == 2) {
	        	createTickMarkValues(minValue, maxValue);
	        }
	     }
	     else if (ticks instanceof Color) minorTickLineStyle.setColor(ticks);
	     else if (ticks instanceof Number){
	         minorTickLineStyle.setWidth(((Number)(ticks)).intValue());
	     }  
		 else if (ticks instanceof LineStyleInterface){
		 	minorTickLineStyle = new LineAttrib((LineStyleInterface)ticks);
		 }
		 
		 fireRedrawEvent(new RedrawEvent(this));
		 return (true);
		}
		return(false);
    }

    public void setMultiRole(boolean multi){
    }

    public boolean setValues(Object valuesIn){
	    // Unlike setLine, an unrecognised value type returns false without a redraw.
	    if(valueLabelStyle != null && valuesIn != null){
		 RedrawEvent e = new RedrawEvent(this);
		 if(valuesIn instanceof Boolean){
		   valueLabelStyle.setVisible(((Boolean)valuesIn).booleanValue());
		   e.type = RedrawEvent.UPDATE_OUTER_MARGIN_EVENT;
		 }
	     else if (valuesIn instanceof Color) valueLabelStyle.setColor( valuesIn );
	     else if (valuesIn instanceof Font){
	         valueLabelStyle.setFont(valuesIn);
	         e.type = RedrawEvent.UPDATE_OUTER_MARGIN_EVENT;
	     }
	     else if (valuesIn instanceof SASFormat){
	         valueLabelStyle.setFormat(valuesIn);
	         columnFormat = valuesIn;
	         axisFormat = valuesIn;
	         // The format counts as user-chosen only when no axis variable is bound, which stops
	         // resetFormat from replacing it.
	         if (axisVariable == null)
         	    resetFormat = false;
	         e.type = RedrawEvent.UPDATE_OUTER_MARGIN_EVENT;	         
         }
		 else if (valuesIn instanceof TextStyleInterface){
		 	valueLabelStyle = new TextAttrib((TextStyleInterface)valuesIn);
		 	e.type = RedrawEvent.UPDATE_OUTER_MARGIN_EVENT;	         
		 }
         else if (valuesIn instanceof String[]) valueLabels = (String[]) valuesIn;
		 else
		   return(false);
		 
		 fireRedrawEvent(e);
		 return(true);
		}
		return(false);
    }

    public void setCurrentValueAsDefault(int id) {
    	userSetProperties.clear(id);
    }
    
    /**
     * A null source applies the changes queued without a source.
     */
    public boolean applyPropertyChanges(){
    	return applyPropertyChanges(null);
    }
    
	public boolean applyPropertyChanges(Object source){
	    
		Vector changes = pendingProperties.getChangesBySource(source);
		
		// With nothing pending for this source, no redraw is fired and false is returned.
		if (changes.size() == 0) return false;
	    int key;
	    Object value;
	    // Cleared for the whole batch and set back to true just before the single summary redraw
	    // below.
	    this.fireEvent = false;
	    boolean fire = false;
	    boolean marginChanged = false;
	    boolean boundingBoxChanged = false;
	    
	    for(int i = 0; i < changes.size(); i++){
	        PropertyEvent event = (PropertyEvent)changes.elementAt(i);
	        key = event.id;
	        value = event.value;
	    
	        
            switch(key) {
            case AxisPropertyInterface.AXIS_LINE_VISIBLE:
            case AxisPropertyInterface.AXIS_LINE_COLOR:
            case AxisPropertyInterface.AXIS_LINE_WIDTH:
                 setLine(value);
                 break;

            case AxisPropertyInterface.AXIS_LABEL_VISIBLE:
            case AxisPropertyInterface.AXIS_LABEL_FONT:
            case AxisPropertyInterface.AXIS_LABEL_FORMAT:
                 // Falls through on purpose: label visibility, font and 212 mark the margin as
                 // changed, then apply like 205, which redraws without touching the margin.
                 marginChanged = true;
            case AxisPropertyInterface.AXIS_LABEL_COLOR:
              setLabel(value);
            break;
                 
            case AxisPropertyInterface.AXIS_LABEL_TEXT:
                    if (value instanceof String)
                       setLabel(value);  
                    // isValues is cleared even when the value is not a String, so later 9001/9002
                    // entries go to the axis label.
                    isValues = false;
	            break;
	      	    
            case AxisPropertyInterface.AXIS_VALUES_VISIBLE:
            case AxisPropertyInterface.AXIS_VALUES_FONT:
            case AxisPropertyInterface.AXIS_VALUES_FORMAT:
				   // Falls through on purpose: value visibility, font and 222 mark the margin as
				   // changed, then apply like 215.
				   marginChanged = true;
			case AxisPropertyInterface.AXIS_VALUES_COLOR:
				 setValues(value);
				 break;				   

       	    case AxisPropertyInterface.AXIS_VALUES_TEXT:
       	    	isValues = true;
	      	    break;
                 
            case AxisPropertyInterface.AXIS_MAJOR_TICKS_VISIBLE:
        	   // Falls through on purpose: major tick visibility changes the margin, while color
        	   // (224) and width (225) do not.
        	   marginChanged = true;
            case AxisPropertyInterface.AXIS_MAJOR_TICKS_COLOR: 
			case AxisPropertyInterface.AXIS_MAJOR_TICKS_WIDTH:                     
                 setMajorTicks(value);
                 break;

            case AxisPropertyInterface.AXIS_MINOR_TICKS_VISIBLE:
            case AxisPropertyInterface.AXIS_MINOR_TICKS_COLOR:                     
            case AxisPropertyInterface.AXIS_MINOR_TICKS_WIDTH:                     
                 setMinorTicks(value);
                 break;

            case AxisPropertyInterface.AXIS_GRID_LINES_VISIBLE:
            case AxisPropertyInterface.AXIS_GRID_LINES_COLOR:                     
            case AxisPropertyInterface.AXIS_GRID_LINES_WIDTH:                     
                 setGridLines(value);
                 break;

            case AxisPropertyInterface.AXIS_NUMBER_MAJOR_TICKS:
			   if (value instanceof Integer){
   			       boundingBoxChanged = true;
			       this.setNumberTickMarks(((Integer)value).intValue(),false);
			   }
               if (value instanceof Integer){
			       boundingBoxChanged = true;
                   this.setNumberTickMarks(((Integer)value).intValue(),false);
               }
               break;
			   
            case AxisPropertyInterface.AXIS_VALUES:
			   if (value instanceof Object[]){
   			       boundingBoxChanged = true;
                   this.setTickMarkValues((Object[])value);
			   }	
               if (value instanceof Object[]){
			       boundingBoxChanged = true;				   
                   this.setTickMarkValues((Object[])value);
               }	
               break;
			   
						   
            case AxisPropertyInterface.AXIS_VISIBLE:
	               if (value instanceof Boolean) {
		                 marginChanged = true; 
						 visible = ((Boolean)value).booleanValue();
	               }
                 break;

			case AxisPropertyInterface.AXIS_SET_AXIS:
	                 // Expected array layout: [0] Boolean, [1] and [2] objects, [3] and [4]
	                 // Numbers. Any other layout throws ClassCastException or
	                 // ArrayIndexOutOfBoundsException.
	                 this.setAxis( ((Object[])value)[1],
	                 	 ((Object[])value)[2],
	                 	 ((Number)((Object[])value)[3]).intValue(),
	                 	 ((Number)((Object[])value)[4]).intValue(),
	                 	 (Object[])null,
	                 	 ((Boolean)((Object[])value)[0]),null);

	                break;

			case AxisPropertyInterface.AXIS_REFERENCE_LINE:  
                  if (value instanceof ReferenceLineObject){
	                    ReferenceLineObject refLineObject = (ReferenceLineObject)value;
                        // Actions other than 0 and 2-7 are ignored. Action 5 selects
                        // currentRefLine, and actions 4, 6 and 7 act on that selection when one
                        // exists.
                        if(!(refLineObject.action instanceof Integer)) break;

    	                switch((int)((Integer)(refLineObject.action))){
			              case AxisInterface.AXIS_REFERENCE_LINE_ADD_ENUM :
						   		// Only String and Number labels are kept. Any other label type
						   		// adds the line with a null label.
						   		String str = null;
                                if (refLineObject.label instanceof String)
                                   str = (String)refLineObject.label;
                                else if (refLineObject.label instanceof Number)
                                   str = refLineObject.label.toString();
                                addReferenceLine(refLineObject.value,str);
                            break;

			              case AxisInterface.AXIS_REFERENCE_LINE_REMOVE_ENUM :
			            	    removeReferenceLine(refLineObject.value,false);
   							break;
			              case AxisInterface.AXIS_REFERENCE_LINE_REMOVE_ALL_ENUM :
	  		                    removeAllReferenceLines();
						    break;

						case AxisInterface.AXIS_REFERENCE_LINE_LABEL_VISIBLE_ENUM:
								if(refLineObject.value instanceof Boolean){
									 setRefLineLabelVisible(((Boolean)refLineObject.value));
									 if(currentRefLine != null){
		 							 	currentRefLine.getLabel().setVisible(((Boolean)refLineObject.value));
									 }
								}
							break;

   			              case AxisInterface.AXIS_REFERENCE_LINE_CURRENT_ENUM :
						        if(refLineObject.value instanceof Number)
									currentRefLine = getReferenceLineByValue(refLineObject.value,false);
							break;


			              case AxisInterface.AXIS_REFERENCE_LINE_COLOR_ENUM :
   						        if(currentRefLine != null){
									if(refLineObject.value instanceof Color)
									  currentRefLine.getLine().setColor(refLineObject.value);   
								}
							break;


   			              case AxisInterface.AXIS_REFERENCE_LINE_WIDTH_ENUM :
						        if(currentRefLine != null){
									if(refLineObject.value instanceof Number)
									  currentRefLine.getLine().setWidth(((Number)(refLineObject.value)).intValue());
								}
							break;
                    	   }
                    }
                break;

		    case AxisPropertyInterface.AXIS_REVERSE_X: //keep here to publish the event
		        // Null or non-Boolean values abort the whole apply with false. A nested
		        // PropertyEvent is unwrapped one level first.
		        if( value == null )
					return false;
				if (value instanceof PropertyEvent)
					value = ((PropertyEvent) value).value;				
				if ( !(value instanceof Boolean))
					return false;
				
				xReverse = ((Boolean)value).booleanValue();
				// Bit 246 is recorded whether the change came as 244, 245 or 246, so
				// hasUserSetValue(246) reports any reverse setting.
				userSetProperties.set(AxisPropertyInterface.AXIS_REVERSE_CURRENT);	
				defaultTransformObject.setReverse(AxisPropertyInterface.XAXIS,xReverse);
				this._propertyListeners.firePropertyChange("AXIS_REVERSE",null,value);
		    break;    
		    case AxisPropertyInterface.AXIS_REVERSE_Y: 
		        if( value == null )
					return false;
				if (value instanceof PropertyEvent)
					value = ((PropertyEvent) value).value;				
				if ( !(value instanceof Boolean))
					return false;
				
				yReverse = ((Boolean)value).booleanValue();
				userSetProperties.set(AxisPropertyInterface.AXIS_REVERSE_CURRENT);	
				defaultTransformObject.setReverse(AxisPropertyInterface.YAXIS,yReverse);
				this._propertyListeners.firePropertyChange("AXIS_REVERSE",null,value);
		    break;   
		case AxisPropertyInterface.AXIS_REVERSE_CURRENT: 
			if( value == null )  { 
				return false;
			}else{
				if (value instanceof PropertyEvent)
					value = ((PropertyEvent) value).value;
		
				if (!(value instanceof Boolean))
					return false;
				// Reverse index 0 is the x direction and 1 is the y direction. 246 picks the one
				// matching this axis.
				if(isXAxis){
					xReverse = ((Boolean)value).booleanValue();
					defaultTransformObject.setReverse(AxisPropertyInterface.XAXIS,xReverse);
				}else{
					yReverse = ((Boolean)value).booleanValue();
		        	defaultTransformObject.setReverse(AxisPropertyInterface.YAXIS,yReverse);
				}
				userSetProperties.set(AxisPropertyInterface.AXIS_REVERSE_CURRENT);
				this._propertyListeners.firePropertyChange("AXIS_REVERSE",null,value);
			}
		break;
		    case AxisPropertyInterface.AXIS_THRESHOLD:
		        if( value == null ) 
					return false;
				
				if (value instanceof PropertyEvent)
					value = ((PropertyEvent) value).value;				
				if ( !(value instanceof Number))
					return false;

                this.setThreshold(((Number)value).doubleValue());
				
            break;		    
			case AxisPropertyInterface.AXIS_TRANSFORM:
				if (value == null)
					break;
					
				if (value instanceof PropertyEvent)
					value = ((PropertyEvent) value).value;
				
				if (value instanceof Number)
					setTransformType(((Number)value).intValue(), new Double(this.logBase));
				
				break;
			case AxisPropertyInterface.AXIS_LOG_TRANSFORM_BASE:
				if (value == null)
					break;
					
				if (value instanceof PropertyEvent)
					value = ((PropertyEvent) value).value;
				
				if (value instanceof Number)
					setTransformType(this.axisType, value);
				
				break;
	        case AxisPropertyInterface.AXIS_RANGE_MODEL: 
    	        this.setRangeModel(value);  
                break;		    
			case AxisPropertyInterface.AXIS_USER_SET_MIN:
				if (value instanceof Number)
					setUserMin(((Number)value).doubleValue()); 
				break;		
			case AxisPropertyInterface.AXIS_USER_SET_MAX:
				if (value instanceof Number)
					setUserMax(((Number)value).doubleValue()); 
				break;
			case AxisPropertyInterface.AXIS_COLLISION_RESOLUTION_POLICY:
				if (value instanceof Number) {
					this.setCollisionResolution(((Number)value).intValue());
					marginChanged = true;
					userSetProperties.set(AxisPropertyInterface.AXIS_COLLISION_RESOLUTION_POLICY);
				}				               
                break;
			case AxisPropertyInterface.AXIS_LAYOUT_VALUE_LABELS:
				if (value instanceof Boolean && ((Boolean)value).booleanValue())
					layoutValueLabels(null);
				break;
			case TextPropertyInterface.TEXT_PROPERTY_COLOR:
			case TextPropertyInterface.TEXT_PROPERTY_FONT:
				marginChanged = true;
				// Routing depends on isValues as it stands now. A 214 or 204 earlier in the same
				// batch redirects these, so the order of changes in the batch matters.
				if (isValues)
					setValues(value);
				else
					setLabel(value);
				break;
        }//switch

	   }//loop
       this.fireEvent = true;
       RedrawEvent e = new RedrawEvent(this);
			   // Only one redraw is fired per batch. A bounding-box change (type 2) outranks a
			   // margin change (type 3), and anything else keeps the event's default type.
			   if(boundingBoxChanged)
       	e.type = RedrawEvent.UPDATE_BOUNDING_BOX_EVENT;
				 else if(marginChanged)
			   e.type = RedrawEvent.UPDATE_OUTER_MARGIN_EVENT;
       this.fireRedrawEvent(e);
	   this.fireEvent = fire;

       // Pending changes are removed only here. A return from inside the loop (cases 244-247)
       // skips this, so the whole batch stays pending.
       pendingProperties.removeChangesBySource(source);

	   return (true);
	}
	public void cancelPropertyChanges()
	{
		cancelPropertyChanges(null);
	}

	public void cancelPropertyChanges(Object source)
	{
		pendingProperties.removeChangesBySource(source);		
	}
	
	public int getNumberPendingProperties(){
		// Always -1; use getPendingChanges for the pending ids.
		return -1;
    }
    
    public int[] getPendingChanges(){
    	return getPendingChanges(null);
    }

    public int[] getPendingChanges(Object source){
    	return pendingProperties.getPending(source);
    }
    
    public Object getPropertyValue(int idx){

    	Object value = null;
    	
    	// An uncommitted value from setPropertyValue wins over the live state until it is applied
    	// or cancelled.
    	if(pendingProperties.isPending(idx)){
            return(pendingProperties.getValueById(idx));
    	}
    	
    	switch(idx){
    		case AxisPropertyInterface.AXIS_LINE_VISIBLE:
    		       value = new Boolean(axisLineStyle.isVisible());
    		       break;
    		case AxisPropertyInterface.AXIS_LINE_COLOR:
		            value = getColor();
		            break;
    		case AxisPropertyInterface.AXIS_LINE_WIDTH:
		            value = new Integer(axisLineStyle.getWidth());
		            break;
    		case AxisPropertyInterface.AXIS_LABEL_VISIBLE:
		       value = new Boolean(labelStyle.isVisible());
		       break;
	    		case AxisPropertyInterface.AXIS_LABEL_TEXT:
		            value = getLabelString();
		            break;
    		case AxisPropertyInterface.AXIS_LABEL_COLOR:
			       value = getLabelColor();
			       break;
    		case AxisPropertyInterface.AXIS_LABEL_FONT:
		            value = getLabelFont();
		            break;	
	    		case AxisPropertyInterface.AXIS_LABEL_SHADOW_ON:
			       value = null;
			       break;
    		case AxisPropertyInterface.AXIS_LABEL_SHADOW_SOFTNESS:
			       value = null;
			       break;
    		case AxisPropertyInterface.AXIS_LABEL_SHADOW_COLOR:
			       value = null;
			       break;
    		case AxisPropertyInterface.AXIS_LABEL_JUSTIFY_LR:
			       value = null;
			       break;
    		case AxisPropertyInterface.AXIS_LABEL_JUSTIFY_TB:
			       value = null;
			       break;
    		case AxisPropertyInterface.AXIS_LABEL_FORMAT:
			       value = null;
			       break;
    		case AxisPropertyInterface.AXIS_VALUES_VISIBLE:
		            value = new Boolean(valueLabelStyle.isVisible());
		            break;	
	    		case AxisPropertyInterface.AXIS_VALUES_TEXT:
		            value = null;
	             	break;
             case AxisPropertyInterface.AXIS_VALUES_COLOR:
		            value = getValueColor();
		            break;
             case AxisPropertyInterface.AXIS_VALUES_FONT:
		            value = getValueFont();
		            break;	
             case AxisPropertyInterface.AXIS_VALUES_SHADOW_ON:
			       value = null;
			       break;
             case AxisPropertyInterface.AXIS_VALUES_SHADOW_SOFTNESS:
			       value = null;
			       break;
             case AxisPropertyInterface.AXIS_VALUES_SHADOW_COLOR:
			       value = null;
			       break;
             case AxisPropertyInterface.AXIS_VALUES_JUSTIFY_LR:
			       value = null;
			       break;
             case AxisPropertyInterface.AXIS_VALUES_JUSTIFY_TB:
			       value = null;
			       break;
             case AxisPropertyInterface.AXIS_VALUES_FORMAT:
			       value = null;
			       break;
             case AxisPropertyInterface.AXIS_MAJOR_TICKS_VISIBLE: 
		            value = new Boolean(majorTickLineStyle.isVisible());
		            break;
             case AxisPropertyInterface.AXIS_MAJOR_TICKS_COLOR:             
            	 value = getTickMarkColor();
            	 break;
             case AxisPropertyInterface.AXIS_MAJOR_TICKS_WIDTH:             
            	 value = new Integer(majorTickLineStyle.getWidth());
            	 break;
             case AxisPropertyInterface.AXIS_MINOR_TICKS_VISIBLE:    
		            value = new Boolean(minorTickLineStyle.isVisible());
		            break; 	
             case AxisPropertyInterface.AXIS_MINOR_TICKS_COLOR:    
            	 value = getTickMarkColor();
            	 break;
             case AxisPropertyInterface.AXIS_MINOR_TICKS_WIDTH:   
		            value = new Integer(minorTickLineStyle.getWidth());
		            break; 	
             case AxisPropertyInterface.AXIS_GRID_LINES_VISIBLE:    
		          value = new Boolean(gridLineStyle.isVisible());
		          break; 	
             case AxisPropertyInterface.AXIS_GRID_LINES_COLOR:    
            	 value = getGridLineColor();
            	 break;
             case AxisPropertyInterface.AXIS_GRID_LINES_WIDTH:    
		            value = new Integer(gridLineStyle.getWidth());
		            break; 	
             case AxisPropertyInterface.AXIS_START_VALUE:    
            	 {
            		 double[] d = this.getEndPoint(false,false);
            		 if ( d != null && d.length > 0) {
                         // On a reversed axis the two ends swap, so 232 reads d[1] and 233 reads
                         // d[0].
                         if((isXAxis && xReverse) || (!isXAxis && yReverse))
		                       value = new Double(d[1]);
		                  else value = new Double(d[0]);
					  }
            	 }
            	 break;
             case AxisPropertyInterface.AXIS_END_VALUE:
             	 {
            		 double[] d = this.getEndPoint(false,false);
            		 if ( d != null && d.length > 1) {
                         if((isXAxis && xReverse) || (!isXAxis && yReverse))
 		                       value = new Double(d[0]);
		                  else value = new Double(d[1]);
					  }
            	 }
            	 break;
             case AxisPropertyInterface.AXIS_NUMBER_MAJOR_TICKS: 
            	 value = new Integer(this.getNumberMajorTicks());
            	 break;   
             case AxisPropertyInterface.AXIS_NUMBER_MINOR_TICKS: 
            	 value = new Integer(this.getNumberMinorTicks());
            	 break; 
             case AxisPropertyInterface.AXIS_VALUES: 
            	 value = this.getTickMarkValues(true); 
            	 break;   
    		case AxisPropertyInterface.AXIS_VISIBLE:
    		       value = new Boolean(visible);
    		       break;
    		case AxisPropertyInterface.AXIS_IS_DISCRETE:
    		       value = new Boolean(this.isDiscrete());
    		       break;
    		case AxisPropertyInterface.AXIS_REVERSE_X: 
    		    value = new Boolean(xReverse);
				break;
    		case AxisPropertyInterface.AXIS_REVERSE_Y: 
    		    value = new Boolean(yReverse);
				break;	
    		case AxisPropertyInterface.AXIS_REVERSE_CURRENT: 
    			if(isXAxis)
    		       value = new Boolean(xReverse);
    			else
    		       value = new Boolean(yReverse);
				break;	
    		case AxisPropertyInterface.AXIS_THRESHOLD: 
    		    value = new Double(threshold);
				break;
    		case AxisPropertyInterface.AXIS_LABEL_TEXT_OBJECT: 
    		    value = labelStyle;
				break;
    		case AxisPropertyInterface.AXIS_VALUES_TEXT_OBJECT: 
    		    value = valueLabelStyle;
				break;
			case AxisPropertyInterface.AXIS_SUPPORTED_TRANSFORMS:
				value = supportedTransforms;
				break;
			case AxisPropertyInterface.AXIS_ENABLED_TRANSFORMS:
		        if (isLogTransformPermitted())
					value = new String [] {"Linear", "Log"};
		        else
			    	value = new String [] {"Linear"};
				break;
			case AxisPropertyInterface.AXIS_TRANSFORM:
				value = new Integer(this.getTransformType());
				break;
			case AxisPropertyInterface.AXIS_LOG_TRANSFORM_BASE:
				value = new Double(logBase);
				break;
	        case AxisPropertyInterface.AXIS_RANGE_MODEL: 
    		    value = this.getRangeModel(true);
				break;
			case AxisPropertyInterface.AXIS_ENABLE_RANGE_EDIT: 
    		    value = Boolean.TRUE;
				break;				
			case AxisPropertyInterface.AXIS_USER_SET_MIN: 
    		    value = new Double(this.userMin);
				break;				
			case AxisPropertyInterface.AXIS_USER_SET_MAX: 
    		    value = new Double(this.userMax);
				break; 
			case AxisPropertyInterface.AXIS_IS_DATETIME:
				value = new Boolean(this.dateTime);
				break;
			case AxisPropertyInterface.AXIS_COLLISION_RESOLUTION_POLICY:
				value = this.getCollisionResolution();
				break;
			case AxisPropertyInterface.AXIS_SUPPORTS_VALUE_LABEL_ROTATION:
				// Boolean.TRUE for an x axis and Boolean.FALSE otherwise.
				value = isXAxis ? Boolean.TRUE : Boolean.FALSE;
				break;
    		// 9001/9002 read from the value-label style while isValues is set and from the axis
    		// label otherwise, matching how they are applied.
    		case TextPropertyInterface.TEXT_PROPERTY_COLOR:
    			   if (isValues)
		               value = getValueColor();
    			   else
    		          value = getLabelColor();
		              break;	
			case TextPropertyInterface.TEXT_PROPERTY_FONT:
				   if (isValues)
					value = getValueFont();
				   else
					value = getLabelFont();
				  break;
			case TextPropertyInterface.TEXT_PROPERTY_COLOR_SUPPORTED:
					value=new Boolean(true);
					break;
    		default:
    			value = null;	       
	    }
	    
	    return(value);
	}

    public boolean isPropertyPending(int idx)
    {    	
        return false;
    }

    public boolean isPropertySupported(int idx){

        switch(idx){  
	    	case AxisPropertyInterface.AXIS_LINE_VISIBLE:
      		case AxisPropertyInterface.AXIS_LINE_COLOR:
    		case AxisPropertyInterface.AXIS_LINE_WIDTH:
	    	case AxisPropertyInterface.AXIS_LABEL_VISIBLE:
	    	case AxisPropertyInterface.AXIS_LABEL_TEXT:
	    	case AxisPropertyInterface.AXIS_LABEL_COLOR:
	    	case AxisPropertyInterface.AXIS_LABEL_FONT:	
	    	case AxisPropertyInterface.AXIS_LABEL_SHADOW_ON:
	    	case AxisPropertyInterface.AXIS_LABEL_SHADOW_SOFTNESS:
	    	case AxisPropertyInterface.AXIS_LABEL_SHADOW_COLOR:
	    	case AxisPropertyInterface.AXIS_LABEL_JUSTIFY_LR:
	    	case AxisPropertyInterface.AXIS_LABEL_JUSTIFY_TB:
	    	case AxisPropertyInterface.AXIS_LABEL_FORMAT:
	    	case AxisPropertyInterface.AXIS_VALUES_VISIBLE:
	    	case AxisPropertyInterface.AXIS_VALUES_TEXT:
    		case AxisPropertyInterface.AXIS_VALUES_COLOR:
	    	case AxisPropertyInterface.AXIS_VALUES_FONT:	
    		case AxisPropertyInterface.AXIS_VALUES_SHADOW_ON:
    		case AxisPropertyInterface.AXIS_VALUES_SHADOW_SOFTNESS:
    		case AxisPropertyInterface.AXIS_VALUES_SHADOW_COLOR:
    		case AxisPropertyInterface.AXIS_VALUES_JUSTIFY_LR:
    		case AxisPropertyInterface.AXIS_VALUES_JUSTIFY_TB: 
    		case AxisPropertyInterface.AXIS_VALUES_FORMAT: 
    		case AxisPropertyInterface.AXIS_MAJOR_TICKS_VISIBLE: 
    		case AxisPropertyInterface.AXIS_MAJOR_TICKS_COLOR:             
    		case AxisPropertyInterface.AXIS_MAJOR_TICKS_WIDTH:             
    		case AxisPropertyInterface.AXIS_MINOR_TICKS_COLOR:    
    		case AxisPropertyInterface.AXIS_MINOR_TICKS_WIDTH:    
    		case AxisPropertyInterface.AXIS_GRID_LINES_VISIBLE:    
    		case AxisPropertyInterface.AXIS_GRID_LINES_COLOR:        
    		case AxisPropertyInterface.AXIS_GRID_LINES_WIDTH:    
    		case AxisPropertyInterface.AXIS_START_VALUE:    
    		case AxisPropertyInterface.AXIS_END_VALUE:    
    			return true;
            case AxisPropertyInterface.AXIS_MINOR_TICKS_VISIBLE:    
                // Minor-tick visibility (226) and 239 are offered only for non-discrete axes.
                if(!isDiscrete())
                    return true;
                else
                    return false;
            case AxisPropertyInterface.AXIS_NUMBER_MAJOR_TICKS:
            case AxisPropertyInterface.AXIS_NUMBER_MINOR_TICKS:
            case AxisPropertyInterface.AXIS_VALUES: 
	       case AxisPropertyInterface.AXIS_VISIBLE:
	           return true;
	        case AxisPropertyInterface.AXIS_REFERENCE_LINE:
	            return true;
	        case AxisPropertyInterface.AXIS_REVERSE_X: //keep here to publish the event
	        case AxisPropertyInterface.AXIS_REVERSE_Y: //keep here to publish the event
	        case AxisPropertyInterface.AXIS_REVERSE_CURRENT:
	        	// All three reverse ids can be switched off together through reverseEnabled.
	        	return reverseEnabled;
	        case AxisPropertyInterface.AXIS_THRESHOLD:
	        	return true;
    		case AxisPropertyInterface.AXIS_LABEL_TEXT_OBJECT: 
    		case AxisPropertyInterface.AXIS_VALUES_TEXT_OBJECT:
    			return true;
            case AxisPropertyInterface.AXIS_SET_AXIS: 
                if(!isDiscrete())
               		return true;
                else
               		return false;
	        case AxisPropertyInterface.AXIS_IS_DISCRETE:
	        case AxisPropertyInterface.AXIS_SUPPORTED_TRANSFORMS:
	        case AxisPropertyInterface.AXIS_ENABLED_TRANSFORMS:
    		case AxisPropertyInterface.AXIS_TRANSFORM:
    		case AxisPropertyInterface.AXIS_LOG_TRANSFORM_BASE:
    		case AxisPropertyInterface.AXIS_RANGE_MODEL:
    		case AxisPropertyInterface.AXIS_ENABLE_RANGE_EDIT: 
				return true;			
    		case AxisPropertyInterface.AXIS_IS_DATETIME:
				return true;	
			case AxisPropertyInterface.AXIS_COLLISION_RESOLUTION_POLICY:
				return true;
    		case AxisPropertyInterface.AXIS_SUPPORTS_VALUE_LABEL_ROTATION:
				return true;
    		case AxisPropertyInterface.AXIS_LAYOUT_VALUE_LABELS:
    		case TextPropertyInterface.TEXT_PROPERTY_COLOR:
    		case TextPropertyInterface.TEXT_PROPERTY_FONT: 
    		case TextPropertyInterface.TEXT_PROPERTY_COLOR_SUPPORTED:
    			return true;
            default:
                return false;
        }
        
    }

    public boolean setPropertyValue(int idx, Object value){
    	// Id 238 is never accepted. All other ids are queued and take effect only in
    	// applyPropertyChanges.
    	if (idx == AxisPropertyInterface.AXIS_CURRENT_AXIS)
    		return false;
		 else	
              return(pendingProperties.store(idx, value));
    }

    public boolean hasUserSetValue(int id){
    	boolean rc = userSetProperties.get(id);
    	// A hidden axis always counts as user-set for visibility (237), whatever the bit mask
    	// holds.
    	if(id == AxisPropertyInterface.AXIS_VISIBLE && !visible)
    		rc = true;
    	return rc;
    }
    //end AxisInterface Methods

	//GeometryInterface methods
	public double[] getBoundingBox(){
		return null;
	}
    public Object getTransformObject(){
        return(transformObject);
    }

	public boolean setBoundingBox(double xmin,double ymin,double zmin,double xmax,double ymax,double zmax){
    	// The casts truncate toward zero, e.g. xmin 10.7 and xmax 50.2 give x 10 and width
    	// (int)39.5 = 39.
    	bBox.x = (int)xmin;
    	bBox.y = (int)ymin;
    	bBox.width = (int)(xmax - xmin);
    	bBox.height = (int)(ymax - ymin);
    	// axisLength follows the width for the x axis and the height otherwise. The method always
    	// returns false.
    	if(isXAxis)
    		axisLength = bBox.width;
    	else
    		axisLength = bBox.height;
        return(false);
	}



	public class AxisElement {
		public double value;
		public Line2D tick = null;
		public Color tickColor = null;
		public Object unfmtValue;
		public String label;
		public Color labelColor = null;
		public String description = null;


		public AxisElement() {
			tick = null;
			tickColor = null;
			labelColor = null;
			description = null;
		}
	}


	public boolean setScreenArea(int xmin, int ymin, int width, int height) {
		bBox.x = xmin;
		bBox.y = ymin;
		bBox.width = width;
		bBox.height = height;

		// The box is stored even when rejected. It is accepted if either dimension is positive.
		if (bBox.width > 0 || bBox.height > 0) {
		} else
			return false;

		setupTransformObject();
		// A date/time axis whose length is still 0 or 1 has ticks built without a real length.
		// Flagging a rebuild makes the build at the end regenerate them.
		if (dateTime && minorTickLineStyle.isVisible() && timeTickSpacer != null && axisLength <= 1)
			rebuildRequired = true;
		double[] tmp = new double[3];
		double tempMin = 0.0;
		double tempMax = 0.0;
		boolean axisLengthChanged = false;

		if (isXAxis) {
			// This is only true on the first layout, when axisLength is still 0. Later resizes do
			// not relayout the value labels.
			if (axisLength != bBox.width && axisLength == 0.0)
				axisLengthChanged = true;
			axisLength = bBox.width;
			gridLineLength = height;
			// When the drawable length (width minus both offsets) is zero, startPoint and endPoint
			// keep their previous values.
			if (bBox.width != startOffset + endOffset) {
				transformObject.unProject(xmin + startOffset, ymin + height, 0, tmp);
				if (tmp != null) {
					startPoint[0] = tempMin = tmp[0];
					startPoint[1] = tmp[1];
				}

				transformObject.unProject(xmin + width - endOffset, ymin + height, 0, tmp);

				if (tmp != null) {
					endPoint[0] = tempMax = tmp[0];
					endPoint[1] = tmp[1];
				}
			}

			/**
			 * Now have the range slider geometry reflect the changed geometry.
			 * The axis itself is changed when draw() is called.
			 */
			if (rangeSlider != null) {
				rangeSlider.setInverted(transformObject.isReverse(AxisPropertyInterface.XAXIS));
				if (layoutRangeModel) {
					rangeSlider.setOrientation(SwingConstants.HORIZONTAL);
					rangeSlider.setComponentOrientation(ComponentOrientation.UNKNOWN);

					int left = rangeSlider.getInsets().left
					        + rangeSlider.getFocusInsets().left;
					int right = rangeSlider.getInsets().right
							+ rangeSlider.getFocusInsets().right;

					// The slider sits above the box, one thumb high. It is widened by the track
					// buffer and the insets so the track ends line up with the axis ends.
					rangeSlider.setBounds(bBox.x - rangeSlider.getTrackBuffer() - left,
							bBox.y - rangeSlider.getThumbSize().height,
							bBox.width + 1 + rangeSlider.getTrackBuffer() * 2 + left
							        + right, rangeSlider.getThumbSize().height);

					// The last argument is pixels per model unit. Width 400, range 0..100 and
					// multiplier 1 give 4.
					rangeSlider.setCalculation(rangeSlider.getTrackBuffer(), tempMin
							* rangeModel.getMultiplier(), width
							/ ((tempMax - tempMin) * rangeModel.getMultiplier()));
				}
			}

			/**
			 * Set the range model's visible values to the axis values.
			 */
			if (rangeModel != null) {
				// The visible minimum and maximum are swapped when the transform is reversed on x.
				if (transformObject.isReverse(AxisPropertyInterface.XAXIS)) {
					rangeModel.setVisibleMinimum(new Double(tempMax));
					rangeModel.setVisibleMaximum(new Double(tempMin));
				} else {
					rangeModel.setVisibleMinimum(new Double(tempMin));
					rangeModel.setVisibleMaximum(new Double(tempMax));
				}
			}
		} else {

			if (rangeSlider != null) {
				rangeSlider.setInverted(transformObject.isReverse(AxisPropertyInterface.YAXIS));
				if (layoutRangeModel) {
					int left = rangeSlider.getInsets().left
					        + rangeSlider.getFocusInsets().left;
					int right = rangeSlider.getInsets().right
							+ rangeSlider.getFocusInsets().right;
					// The vertical slider is placed just right of the box.
					rangeSlider.setBounds(bBox.x + bBox.width, bBox.y
							- rangeSlider.getTrackBuffer() - right + endOffset,
							rangeSlider.getThumbSize().width, bBox.height + 1
									+ rangeSlider.getTrackBuffer() * 2 + left + right);
				}
			}

			if (axisLength != bBox.height && axisLength == 0.0)
				axisLengthChanged = true;
			axisLength = bBox.height;

			gridLineLength = width;
			if (bBox.height != startOffset + endOffset) {
				// Screen y grows downward, so the top edge (after endOffset) unprojects to
				// endPoint and the bottom edge to startPoint.
				transformObject.unProject(xmin, ymin + endOffset, 0, tmp);
				if (tmp != null) {
					// With the default transform, endPoint[0] takes the right screen edge rather
					// than an unprojected value.
					if (transformObject == defaultTransformObject)
						endPoint[0] = xmin + width;
					else
						endPoint[0] = tmp[0];
					endPoint[1] = tmp[1];
				}

				transformObject.unProject(xmin, ymin + height - startOffset, 0, tmp);
				if (tmp != null) {
					startPoint[0] = tmp[0];
					startPoint[1] = tmp[1];
				}
			}

			if (rangeModel != null) {
				if (transformObject.isReverse(AxisPropertyInterface.YAXIS)) {
					rangeModel.setVisibleMinimum(new Double(endPoint[1]));
					rangeModel.setVisibleMaximum(new Double(startPoint[1]));
				} else {
					rangeModel.setVisibleMinimum(new Double(startPoint[1]));
					rangeModel.setVisibleMaximum(new Double(endPoint[1]));
				}
			}
		}
		// This runs after the geometry update so the rebuilt ticks use the new axis length.
		if (dateTime && minorTickLineStyle.isVisible() && timeTickSpacer != null
				&& rebuildRequired)
			build(null);
		if (axisLengthChanged)
			layoutValueLabels(null);
		return true;
	}

	public Rectangle getScreenArea() {
		return (bBox);
	}

	public boolean setTransformObject(Object transIn) {
		if (transIn == null || !(transIn instanceof TransformInterface))
			return false;
		transformObject = (TransformInterface) transIn;
		return true;
	}

	/**
	 * Taking min and max makes the ranges independent of point order. User limits replace only
	 * this axis's range, and both must be Numbers.
	 */
	private void setupTransformObject() {
		if (defaultTransformObject == null)
			return;

		double xStart, yStart, xEnd, yEnd;
		xStart = Math.min(startPoint[0], endPoint[0]);
		yStart = Math.min(startPoint[1], endPoint[1]);
		xEnd = Math.max(startPoint[0], endPoint[0]);
		yEnd = Math.max(startPoint[1], endPoint[1]);

		if (useUserSetMinMax && userSetLow != null && userSetLow instanceof Number
				&& userSetHigh != null && userSetHigh instanceof Number) {
			double d1 = ((Number) userSetLow).doubleValue();
			double d2 = ((Number) userSetHigh).doubleValue();
			if (isXAxis) {
				xStart = Math.min(d1, d2);
				xEnd = Math.max(d1, d2);
			} else {
				yStart = Math.min(d1, d2);
				yEnd = Math.max(d1, d2);
			}
		}

		// The cross axis range is set only when it has positive extent, so a zero-width range is
		// never passed.
		if (isXAxis || xEnd - xStart > 0) {
			defaultTransformObject.setXRange(xStart, xEnd);
		}
		if (!isXAxis || yEnd - yStart > 0) {
			defaultTransformObject.setYRange(yStart, yEnd);
		}
		int x = 0, y = 0, width = 0, height = 0;
		if (isXAxis) {
			x = bBox.x + startOffset;
			width = bBox.width - startOffset - endOffset;

			y = bBox.y;
			height = bBox.height;
		} else {
			x = bBox.x;
			width = bBox.width;

			// For a y axis, endOffset is at the top. With y 10, height 200, startOffset 5 and
			// endOffset 8, the bounds are y 18, height 187.
			y = bBox.y + endOffset;
			height = bBox.height - startOffset - endOffset;
		}

		defaultTransformObject.setScreenBounds(x, y, width, height);
	}

	public void draw(Object p, boolean callHighlightDraw) {
		if (p == null || !(p instanceof Graphics2D) || transformObject == null || !visible)
			return;
		if (displayList == null)
			return;
		Graphics2D g = ((Graphics2D) p);
		// The composite is saved so it can be restored after drawing.
		java.awt.Composite comp = g.getComposite();
		RenderingHints rHints = new RenderingHints(RenderingHints.KEY_ANTIALIASING,
				RenderingHints.VALUE_ANTIALIAS_ON);

		g.addRenderingHints(rHints);
		if (opacity < 1.0) {
			java.awt.AlphaComposite alphaComp = java.awt.AlphaComposite
					.getInstance(java.awt.AlphaComposite.SRC_OVER, (float) opacity);
			g.setComposite(alphaComp);
		}

		setupTransformObject();

		boolean logAxis = axisType == 2;

		if (isXAxis) {

			// With policy 0 the split check happens here on every draw; policy 1 does it in build.
			// Only collision resolutions 1 and 3 split.
			if (timeSplittingPolicy == 0 && dateTime) {
				splittingTime = false;
				if ((getCollisionResolution() == 1)
						|| (getCollisionResolution() == 3)) {
					if (splitDT == null)
						splitDT = new SplitDateTime();
					// axisFormat is cast to SASFormat, so any other non-null type throws here.
					splitDT.splitDateTimeFormat((SASFormat) axisFormat);
					if (splitDT.isSplittable()) {
						splittingTime = true;
						buildSplitedTimeAxis();
					}
				}
			}
			if (splittingTime) {
				drawSplittedTimeAxis(g, callHighlightDraw);
			} else {
				drawXAxis(g, callHighlightDraw);
			}
		} else {
			drawYAxis(g, callHighlightDraw);
		}

		// Minor ticks are drawn only on auto-calculated log or date/time axes whose value labels
		// are not hidden.
		if ((logAxis || dateTime) && minorTickLineStyle.isVisible()
		        && isAxisAutoCalculated() && !fontTooSmall && !hidingValueLabelsIsRequired) {
			double[] minor = null;
			if (dateTime)
				minor = timeTickSpacer.getMinorTickValues();
			else if (logObject != null)
				minor = logObject.minorTickValues;
			if (minor != null)
				drawMinorTicks((Graphics2D) p, minor);
		}
		g.setComposite(comp);
		// Antialiasing is reset to OFF, not to its value before the call.
		rHints.clear();
		rHints.put(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_OFF);
		g.addRenderingHints(rHints);
		redraw = false;
		redrawRequired = false;
	}


	public void drawHighlight(Object p) {
	}

	public long getMasks() {
		return 0;
	}

	public Object getOpacityValue() {
		return new Double(opacity);
	}

	public boolean isVisible() {
		return visible;
	}

	public long setMasks(long mask, long bits) {
		return 0;
	}

	public boolean setOpacityValue(Object newOpacity) {
		if (newOpacity == null || !(newOpacity instanceof Number))
			return false;
		double newValue = ((Number) newOpacity).doubleValue();
		// Opacity must lie in 0..1 inclusive. A redraw fires only when the value changes.
		if (newValue < 0 || newValue > 1)
			return false;
		if (newValue != opacity) {
			opacity = newValue;
			fireRedrawEvent(new RedrawEvent(this));
		}
		return true;
	}

	public void setVisible(boolean viz) {
		visible = viz;
		RedrawEvent e = new RedrawEvent(this);
		// Type 3 makes listeners recompute outer margins before redrawing.
		e.type = RedrawEvent.UPDATE_OUTER_MARGIN_EVENT;
		fireRedrawEvent(e);
	}

	public boolean addRole(Object variableId, Object role) {
		return false;
	}

	public Object getDataSource() {
		return filter;
	}

	public Object getDataSource(Object id) {
		return null;
	}

	public Object[] getDataIds() {
		return null;
	}

	public int getMaxAllowed(Object role) {
		return -1;
	}

	public Object getRole(Object variableId) {
		return axisRole;
	}

	public Object getRoleValue(Object role, int which) {
		return null;
	}

	public Object[] getSupportedRoles(Object id, boolean discrete) {
		return null;
	}

    public Object getAllVariables(Object roleInterface) {
	    return getVariable(roleInterface);
	}

	public Object getVariable(Object roleInterface) {
		return axisVariable;
	}

	public boolean isDiscrete(Object variableId) {
		return false;
	}

	public boolean isDiscrete() {
		if (!categorized && !discrete)
			return false;
		return true;
	}

	public boolean removeRole(Object variableId, Object role) {
		return false;
	}

	public boolean setDataSource(Object source) {
		if (source == null)
			return false;
		filter = FilterFactory.getDataSourceFilter(source);
		return true;
	}

	public boolean setDataSource(Object source, Object id) {
		return false;
	}

	public boolean setDiscrete(Object variableId, boolean discrete) {
		return false;
	}

	public boolean setRole(Object variableId, Object roleId) {
		isXAxis = false;
		// Role ids 24 and 1, or the listed names in any case, make this an x axis; anything else
		// is a y axis.
		if ((roleId instanceof Number
		        && ((((Number) roleId).intValue() == 24) || (((Number) roleId)
		                .intValue() == 1)))
				|| (roleId instanceof String && (((String) roleId)
				        .equalsIgnoreCase("Category")
						|| ((String) roleId).equalsIgnoreCase("Independent")
				        || ((String) roleId).equalsIgnoreCase("X")
				        || ((String) roleId).equalsIgnoreCase("XAXIS")))) {
			isXAxis = true;
		}

		axisVariable = variableId;
		// resetFormat set false keeps the current format for exactly one call.
		if (resetFormat)
			axisFormat = filter == null ? null : filter.getFormat(variableId,
					SASFormat.class);
		resetFormat = true;

		// NaN limits and a null tick list force a fresh calculation; build returns false until
		// ticks are supplied.
		minValue = Double.NaN;
		maxValue = Double.NaN;
		// Only calls after the first clear the range model.
		if (!isFirstTime)
			setRangeModel(null);
		isFirstTime = false;
		rebuildRequired = true;
		tickMarkValues = null;
		return true;
	}

	public boolean supportsMultipleAssignments(Object roleId) {
		return false;
	}

	public Object getSortOrder(Object variableId) {
		return null;
	}

	public boolean setSortOrder(Object variableId, Object sortDirection) {
		return false;
	}

	public void addRoleListener(RoleListenerInterface roleListenerObject) {
	}

	public void removeRoleListener(RoleListenerInterface roleListenerObject) {
	}

	public Object getLimit(Object role) {
		return null;
	}

	public boolean setLimit(Object role, Object limit) {
		return false;
	}

	public Object[][] getSupportedSortableRoles() {
		return null;
	}

	public int[] getSupportedSortDirections(Object variableId) {
		if (variableId == null)
			return null;
		return null;
	}

	public boolean requiresMultipleRoleAssignments() {
		return false;
	}

	/**
	 * For types 3 and 2, fireEvent is cleared after a listener is notified. The rest of this loop
	 * still runs, but every later call returns at the guard until fireEvent is set true again.
	 */
	public void fireRedrawEvent(RedrawEvent e) {
		if (!fireEvent)
			return;
		for (int i = 0; i < redrawListener.size(); i++) {
			RedrawListener listener = (RedrawListener) redrawListener.elementAt(i);
			if (listener != null)
				switch (e.type) {
					case RedrawEvent.UPDATE_OUTER_MARGIN_EVENT:
						listener.outerMarginChanged(e);
						listener.redraw(e);
						fireEvent = false;
						break;
					case RedrawEvent.UPDATE_BOUNDING_BOX_EVENT:
						listener.boundingBoxChanged(e);
						listener.outerMarginChanged(e);
						fireEvent = false;
						break;
					default:
						listener.redraw(e);
				}
		}
	}

	public void addRedrawListener(RedrawListener listenerObject) {
		// Duplicates are ignored; null entries are skipped when firing.
		if (!redrawListener.contains(listenerObject))
			redrawListener.addElement(listenerObject);
	}

	public void removeRedrawListener(RedrawListener listenerObject) {
		if (redrawListener.contains(listenerObject))
			redrawListener.removeElement(listenerObject);
	}

	public boolean create(Object createData) {
		return true;
	}

	public boolean isRebuildRequired() {
		return rebuildRequired;
	}


	public boolean build(Object buildData) {
		if (!rebuildRequired)
			return true;
		synchronized (displayList) {

			// The list is emptied before the null check. A false return therefore leaves an empty
			// display list, and rebuildRequired stays set.
			displayList.removeAllElements();

			if (tickMarkValues == null)
				return false;

			synchronized (tickMarkValuesLock) {

				if (timeSplittingPolicy == 1 && dateTime) {
					splittingTime = false;
					if (splitDT == null)
						splitDT = new SplitDateTime();
					splitDT.splitDateTimeFormat((SASFormat) axisFormat);
					if (splitDT.isSplittable()) {
						splittingTime = true;
						// This returns without clearing rebuildRequired or setting redraw.
						return buildSplitedTimeAxis();
					}
				}
				// This regenerates tickMarkValues from the spacer's data range, so size must be
				// read after it.
				if (dateTime && minorTickLineStyle.isVisible() && timeTickSpacer != null) {
					createTickMarkValues(timeTickSpacer.getDataMin(),
							timeTickSpacer.getDataMax());
				}
				int size = tickMarkValues.length;
				AxisElement e;
				if (!dataIsBinned && !categorized) {
					// The missing-value element is always added first, labelled ".".
					if (missing) {
						e = new AxisElement();
						e.value = missingValue;
						e.label = ".";
						e.description = e.label;
						displayList.addElement(e);
					}
					for (int i = 0; i < size; i++) {
						Object tm = tickMarkValues[i];
						// Non-Double entries are skipped, but the index i still selects the label.
						// This keeps labels aligned with tickMarkValues positions, so valueLabels
						// must be at least that long.
						if (!(tm instanceof Double))
							continue;
						e = new AxisElement();
						e.value = (Double) tm;
						e.unfmtValue = tm;
						if (valueLabels != null)
							e.label = valueLabels[i];
						else if (internalTickValueList != null
						        && internalTickDisplayList != null) {
							// A shorter internal display list yields empty labels for the extra
							// ticks.
							if (i < internalTickDisplayList.length)
								e.label = internalTickDisplayList[i];
							else
								e.label = "";
						} else
							e.label = getTickMarkLabel(tm);
						e.description = e.label;
						displayList.addElement(e);
					}
				} else {
				if (groupAxis) {
					int nCat = numberOfCategories;
					for (int i = 0; i < size; i++) {
						// Each group spans nCat slots plus one gap, and the tick sits at its
						// centre. With nCat 3, i=0 gives (0+3)/2 = 1.5 and i=1 gives (4+7)/2 =
						// 5.5.
						double p1 = i * (nCat + 1);
						double p2 = p1 + nCat;
						Object nm = tickMarkValues[i];
						e = new AxisElement();
						e.value = (p1 + p2) * .5;
						e.unfmtValue = nm;
						e.label = getTickMarkLabel(nm);
						e.description = e.label;
						displayList.addElement(e);
					}
				} else {
					int nGrp = numberOfGroups;

					int g = 0;
					// This do-while runs at least once, so one group is built even when
					// numberOfGroups is 0. Each group g is shifted by size + 1 slots; with size 4,
					// group 1 starts at 5.
					do
						for (int i = 0; i < size; i++) {
							Object nm = tickMarkValues[i];
							e = new AxisElement();
							if (tickInCenter) {
								if (numberOfResponses > 1) {
									// With 2 responses, category i=1 spans 3 to 5 and gets its
									// tick at 4.
									double p1 = i * (numberOfResponses + 1);
									double p2 = p1 + numberOfResponses;
									e.value = (p1 + p2) * .5;
								} else
									e.value = i + .5;
							} else
								e.value = i;
							e.value += g * (size + 1.0);
							e.unfmtValue = nm;
							e.label = getTickMarkLabel(nm);
							e.description = e.label;
							displayList.addElement(e);
						}
					while (++g < nGrp);
				}
			}
		}
		}
		rebuildRequired = false;
		redraw = true;
		return true;
	}

	public boolean buildAndDraw(Object buildData, Object drawContext, Object drawData) {
		boolean status = build(buildData);
		// The axis draws even when build fails.
		draw(drawContext, false);
		return status;
	}

	public void setReverse(int whichAxis, boolean yesNo) {
		if (!reverseEnabled)
			return;
		switch (whichAxis) {
			case 0:
				xReverse = yesNo;
				break;
			case 1:
				yReverse = yesNo;
				break;
		}
		// Property 246 is marked user-set even when whichAxis is neither 0 nor 1.
		// defaultTransformObject must be non-null.
		userSetProperties.set(AxisPropertyInterface.AXIS_REVERSE_CURRENT);
		defaultTransformObject.setReverse(whichAxis, yesNo);
		_propertyListeners.firePropertyChange(
		        "AXIS_REVERSE", null, new Boolean(yesNo));
	}

	public boolean isReverse(int whichAxis) {
		// This reads the transform, not xReverse or yReverse.
		return defaultTransformObject.isReverse(whichAxis);
	}

	protected Font getLabelFont() {
		return labelStyle.getFont();
	}

	protected Font getValueFont() {
		return valueLabelStyle.getFont();
	}

	protected Color getColor() {
		return axisLineStyle.getColor();
	}



    /**
     * The color of the axis label.
     */
    protected Color getLabelColor() {
        return labelStyle.getColor();
    }

    /**
     * The color of the value labels.
     */
    protected Color getValueColor() {
        return valueLabelStyle.getColor();
    }

    /**
     * The color of the major tick marks.
     */
    protected Color getTickMarkColor() {
        return majorTickLineStyle.getColor();
    }

    /**
     * The color of the grid lines.
     */
    protected Color getGridLineColor() {
        return gridLineStyle.getColor();
    }

    /**
     * The user label string.
     */
    protected String getUserLabel() {
        return labelStyle.getTextString();
    }

    /**
     * The rotation angle of the value labels in radians.
     */
    private double valueLabelRotationAngle = 1.0471975511965976;

    /**
     * Gets the current rotation angle.
     */
    public double getRotationAngle() {
        // Defaults to PI/3 (60 degrees) until setRotationAngle is called.
        return valueLabelRotationAngle;
    }

    /**
     * Sets the rotation angle for the axis value labels.
     */
    public boolean setRotationAngle(double newAngle) {
        //The angle is reduced modulo 2*PI radians
        valueLabelRotationAngle = newAngle % (2.0*Math.PI);

        // Always reports success. Java % keeps the sign of the dividend, so -7.0 becomes about
        // -0.717 rather than a positive angle.
        return true;
    }

    /**
     * Draw the X Axis.
     */
    private void drawXAxis(Graphics2D g, boolean callHighlightDraw) {
        FontRenderContext frc = g.getFontRenderContext();
        Font valueFont = getCurrentValueLabelFont();
        Color tmColor = getTickMarkColor();
        Color tmvColor = getValueColor();

        int resolutionMethod = getCollisionResolution();

        // The caller's stroke is restored after the tick loop, so tick widths do not leak into
        // later drawing.
        Stroke oldStroke = g.getStroke();

        int width = majorTickLineStyle.getWidth();
	    // Scaling truncates to int, so a width of 1 at factor 1.5 stays 1.
	    if (SILKUtilities.isScaledUp())
			width = (int)(width * SILKUtilities.getDPIScaleFactor());

        g.setStroke(new BasicStroke(width, BasicStroke.CAP_BUTT, BasicStroke.JOIN_BEVEL));

        int skips = 0;

        //Collision resolution 8 draws only every (skips + 1)-th tick as major
        if ( resolutionMethod == 8 ) skips = getTickmarkValueSkips(frc);

        double scr[] = new double[3];

        //Keep track of max height of axis label
        double overall_max_y = primary ? 0 : bBox.y + bBox.height;

        int size = displayList.size();

        //Row number of current tick value label.
        //Used for label staggering.
        boolean firstRow = true;

        for (int i = 0; i < size; i++) {
            double max_y = 0;
            AxisElement e = (AxisElement) displayList.elementAt(i);

            // A fake label ends the whole loop, so no element after it gets a tick or a label,
            // even if it lies within the axis range.
            if ( SILKUtilities.isFakeString(e.label) ) {
                break;
            }

            boolean major = false;

            double delta = 0.000001;

            // The 0.000001 tolerance keeps values at the ends despite rounding. The second clause
            // accepts an axis whose start is greater than its end.
            if ((e.value >= ( startPoint[0] - delta) && e.value <= (endPoint[0] + delta)) || (e.value <= (startPoint[0] + delta) && e.value >= (endPoint[0] - delta) )) {

                int ticksize;
                // Major or minor is decided by list index, not by value, so the order of
                // displayList matters. For example, skips 2 makes indices 0, 3 and 6 major, and
                // skips 0 makes every element major.
                if ((i % (skips + 1) == 0)) {
                    major = true;
                    ticksize = 6;
                } else {
                    major = false;
                    // With minor ticks visible, non-major ticks get the full major length, 6 px;
                    // otherwise they are 3 px.
                    if (this.minorTickLineStyle.isVisible()) {
                        ticksize = 6;
                    } else {
                        ticksize = 3;
                    }
                }

			    if (SILKUtilities.isScaledUp())
				    ticksize = (int)(ticksize * SILKUtilities.getDPIScaleFactor());

                // Primary ticks sit at the projected start y. Secondary ticks are placed from the
                // bottom of bBox and point upward.
                this.transformObject.project(e.value, primary ? this.startPoint[1] : this.endPoint[1], 0.0, scr);
                max_y = primary ? scr[1] : bBox.y + bBox.height;

                if (this.majorTickLineStyle.isVisible() && fontTooSmall == false && hidingValueLabelsIsRequired == false) {
                    final Color col = (e.tickColor != null)?e.tickColor:tmColor;
 
                    // The engraving copy is drawn first, one pixel offset, so the real tick covers
                    // it and the bright color shows as an edge.
                    if (SILKUtilities.useGraphEngraving()) {
                        if (primary) {
                            e.tick = new Line2D.Double(scr[0] + 1, scr[1], scr[0] + 1, scr[1] + ticksize);
                        } else {
                            e.tick = new Line2D.Double(scr[0] + 1, bBox.y + bBox.height, scr[0] + 1, bBox.y + bBox.height - ticksize);
                        }
                        g.setColor(this.chartBackgroundColorBright);
                        g.draw(e.tick);
                    }

                    if (primary) {
                        e.tick = new Line2D.Double(scr[0], scr[1], scr[0], scr[1] + ticksize);
                    } else {
                        e.tick = new Line2D.Double(scr[0], bBox.y + bBox.height, scr[0], bBox.y + bBox.height - ticksize);
                    }
                    g.setColor(col);
                    g.draw(e.tick);
                    if (primary) {
                        // Labels always start at least 6 px past the axis, even when the tick is
                        // shorter.
                        max_y += Math.max(ticksize, 6);
                    } else {
                        max_y -= Math.max(ticksize, 6);
                    }

					// Minor ticks are drawn only for non-date, non-discrete axes whose type is not
					// 2, and only when major ticks are drawn.
					if ((axisType != 2) && !dateTime && ! isDiscrete()) {
                        //Draw minor tick just following current major tick.
                        if (this.minorTickLineStyle.isVisible() && size > 1) {
                            if (i < (size - 1)) {
                                AxisElement e2 = (AxisElement) displayList.elementAt(i + 1);
                                double s1[] = new double[3];
                                this.transformObject.project(e2.value, primary ? this.startPoint[1] : this.endPoint[1], 0.0, s1);

                                boolean drawMinorTick = true;
                                // The minor tick is the screen midpoint between this tick and the
                                // next one; 100 and 140 give 120. It is stored in the next
                                // element's tick field, which that element replaces if it draws
                                // its own major tick.
                                final double minorTickX = s1[0] + (scr[0] - s1[0]) / 2;

                                // A midpoint outside the horizontal extent of bBox is not drawn.
                                if (minorTickX < bBox.x || minorTickX > bBox.x + bBox.width) {
                                    drawMinorTick = false;
                                }
                                if (drawMinorTick) {
                                    if (SILKUtilities.useGraphEngraving()) {
                                        if (primary) {
                                            e2.tick = new Line2D.Double(minorTickX + 1, scr[1], minorTickX + 1, scr[1] + 3);
                                        } else {
                                            e2.tick = new Line2D.Double(s1[0] + (scr[0] - s1[0]) / 2 + 1, bBox.y + bBox.height, s1[0] + (scr[0] - s1[0]) / 2 + 1, bBox.y + bBox.height - 3);
                                        }
                                        g.setColor(this.chartBackgroundColorBright);
                                        g.draw(e2.tick);
                                    }
                                    if (primary) {
                                        e2.tick = new Line2D.Double(minorTickX, scr[1], minorTickX, scr[1] + 3);
                                    } else {
                                        e2.tick = new Line2D.Double(s1[0] + (scr[0] - s1[0]) / 2, bBox.y + bBox.height, s1[0] + (scr[0] - s1[0]) / 2, bBox.y + bBox.height - 3);
                                    }
                                    g.setColor(col);
                                    g.draw(e2.tick);
                                }
                            }
                        }
                    }
                }
            }

            if ((e.value >= ( startPoint[0] - delta) && e.value <= (endPoint[0] + delta)) || (e.value <= (startPoint[0] + delta) && e.value >= (endPoint[0] - delta) )) {

                if (this.valueLabelStyle.isVisible() && fontTooSmall == false && hidingValueLabelsIsRequired == false) {
                    // Only major elements with a non-blank label get a value label.
                    if (e.label != null && e.label.trim().equals("") == false && major ) {
                        if (primary) {
                            max_y += GAP;
                        } else {
                            max_y -= GAP;
                        }

                        String tklab = e.label;
                        //Long labels are shortened to their first and last two characters
                        if ( ( resolutionMethod == 6 || resolutionMethod == 7 ) &&
			                  		 tklab.length() >= 9 ) {
                            tklab = e.label.substring(0, 2);
                            tklab = tklab.concat("...");
                            tklab = tklab.concat(e.label.substring(e.label.length()-2, e.label.length()));

                        }

                        final Font tmvFont = reduceFont ? FontManager.getFont(valueFont.getName(), valueFont.getStyle(),
                                                                              valueLabelFontSizeInUse) : valueFont;

                        Font f;
                        // Rotation is applied only for resolution methods 4 and 5, and only when
                        // the resolution policy is in force.
                        if (resolutionPolicyForValueLabelsIsRequired && (resolutionMethod == 4 || resolutionMethod == 5)) {
                            AffineTransform fontAT = new AffineTransform();
                            fontAT.rotate(valueLabelRotationAngle);
                            f = tmvFont.deriveFont(fontAT);
                        } else {
                            f = tmvFont;
                        }

                        TextLayout tl = new TextLayout(tklab, f, frc);
                        Rectangle2D bounds = tl.getBounds();
                        double textHeight = tl.getAscent() + tl.getDescent();

                        //Do not draw labels if all labels do not fit on the axis
                        if (this.fisheyeView) {
                            AxisElement e_next;

                            // Compares against the next element, or the previous one for the last
                            // element, and needs only the projected x. For example, a gap of 50 px
                            // less the 4 px margin is 46, so a label 47 px wide is skipped.
                            if (i < (size - 1)) {
                                //Get the next element, to do the next test.
                                e_next = (AxisElement) displayList.elementAt(i + 1);
                            } else {
                                //Last Element
                                //Get the previous element, to do the next test.
                                e_next = (AxisElement) displayList.elementAt(i - 1);
                            }

                            //Transform the next label point.
                            final double[] scr_next = transformObject.project(e_next.value,
                                                                              startPoint[1],
                                                                              0.0, null);

                            //If it overlaps, do not draw it at all
                            if ((Math.abs(scr_next[0] - scr[0]) - 4) < bounds.getWidth()) {
                                // A skipped label leaves firstRow and overall_max_y untouched, so
                                // staggering continues from the last label actually drawn.
                                continue;
                            }
                        }

                        double tx = scr[0];
                        double ty = max_y;

                        if ( resolutionPolicyForValueLabelsIsRequired ) {
                            switch ( resolutionMethod ) {
                                case AxisInterface.FIT_STAGGER:
                                case AxisInterface.FIT_STAGGER_REDUCE:
                                    tx = tx - (bounds.getWidth() * 0.5);
                                    if (primary) {
                                        ty += tl.getAscent();
                                        max_y += textHeight;
                                    } else {
                                        max_y -= textHeight;
                                    }

                                    // For discrete axes, every second drawn label drops one more
                                    // text height, which staggers neighbours into two rows.
                                    if ((!firstRow) && isDiscrete()) {
                                        if (primary) {
                                            ty += textHeight;
                                            max_y += textHeight;
                                        } else {
                                            ty -= textHeight;
                                            max_y -= textHeight;
                                        }
                                    }
                                    break;
                                case AxisInterface.FIT_ROTATE:
                                case AxisInterface.FIT_ROTATE_REDUCE:
                                    // Integer division: a font size of 11 shifts the label by 5
                                    // px.
                                    tx = tx - (tmvFont.getSize() / 2);
                                    ty = ty + (tmvFont.getSize() / 2);
                                    max_y += bounds.getHeight();
                                    break;
                            }
                        } else {

                            tx = tx - (bounds.getWidth() * 0.5);
                            if (primary) {
                                ty += tl.getAscent();
                                max_y += textHeight;
                            } else {
                                max_y -= textHeight;
                            }
                        }

                        firstRow = !firstRow;

						final Color col = (e.labelColor != null)?e.labelColor:tmvColor;
                        if (SILKUtilities.useGraphEngraving()) {
                            g.setColor(this.chartBackgroundColorBright);
                            tl.draw(g, (float) tx + 1, (float) ty + 1);
                        }
                        g.setColor(col);
                        tl.draw(g, (float) tx, (float) ty);
                        if ((primary && (max_y > overall_max_y)) || (!primary && (max_y < overall_max_y))) {
                            overall_max_y = max_y;
                        }
                    }
                } else {
                    // With value labels hidden, each in-range element overwrites the extent, so
                    // the last in-range element decides where the axis label goes.
                    overall_max_y = max_y;
                }
            }
        }

        g.setStroke(oldStroke);

        //Draw Gridlines
        if ( primary ) {
            // Grid lines are drawn before the axis line, so the axis line is painted over them.
            this.drawGridLines(g);
        }

        //Draw Axis Line
        if (axisLineStyle.isVisible()) {
            g.setColor(getColor());

            oldStroke = g.getStroke();

            width = axisLineStyle.getWidth();

            g.setStroke(new BasicStroke(width, BasicStroke.CAP_BUTT, BasicStroke.JOIN_BEVEL));

            Line2D.Double line = null;

            if (primary) {

                // The axis line spans the full bBox width at the projected y of the start point.
                final double[] scr1 = transformObject.project(startPoint[0], startPoint[1], startPoint[2], null);

                line = new Line2D.Double(bBox.x, scr1[1], bBox.x + bBox.width, scr1[1]);
            } else {

                line = new Line2D.Double(bBox.x, bBox.y + bBox.height,
                                         bBox.x + bBox.width, bBox.y + bBox.height);
            }

            g.draw(line);

            g.setStroke(oldStroke);

        }

        //Draw Axis Label
        String label = getUserLabel() == null ? axisLabel : getUserLabel();
        if (label != null &&
            label.trim().equals("") == false &&
            this.labelStyle.isVisible() && labelTooSmall == false) {

			// Only a label placed at the axis end is cut to maxAxisLabelLength characters plus
			// "...".
			if ( defaultLabelPosition == false && maxAxisLabelLength < label.length() ) {
			    label = label.substring(0, maxAxisLabelLength);
			    label = label.concat("...");
	        }

            Font labFont = labelStyle.getFont();

            //scale the font size:
            labFont = labFont.deriveFont((float) SILKUtilities.adjustFontSize(labFont.getSize()));

            final Color labColor = getLabelColor();
            TextLayout tl = new TextLayout(label, labFont, frc);
            Rectangle2D bounds = tl.getBounds();

            if (bounds.getWidth() > axisLength) {
				int len = label.length();
				// Drops one more character on each pass, starting from four fewer than the full
				// label, until the text plus "..." is narrower than the axis. If nothing fits, the
				// label ends as "..." alone and is still drawn. A label shorter than four
				// characters skips the loop and is drawn in full.
				for (int i = len - 4; i >= 0; i-- ) {
					String lab = label.substring(0, i);
					lab = lab.concat("...");
					tl = new TextLayout(lab, labFont, frc);
					bounds = tl.getBounds();
					if (bounds.getWidth() < axisLength) break;
				}
            }

            double tx = 0;
            double ty = 0;

            final double x = defaultLabelPosition ? (startPoint[0] + endPoint[0]) * 0.5 : endPoint[0];

            transformObject.project(x, startPoint[1], 0.0, scr);

            if (defaultLabelPosition) {
                tx = bBox.x + (bBox.width * 0.5) - (bounds.getWidth() * 0.5);

                if (primary) {
                    // With a negative margin, the label sits below whichever is lower, the value
                    // labels or the axis. Otherwise its descent ends exactly at the margin.
                    ty = margin < 0 ? Math.max(overall_max_y, scr[1]) + GAP + tl.getAscent()
                            : margin - tl.getDescent();
                } else {
                    ty = margin < 0 ? overall_max_y - GAP : margin + bounds.getHeight();
                }
                if (SILKUtilities.useGraphEngraving()) {
                    g.setColor(this.chartBackgroundColorBright);
                    tl.draw(g, (float) (tx + 1), (float) (ty + 1));
                }
                g.setColor(labColor);
                tl.draw(g, (float) tx, (float) ty);
            } else {
                // At the axis end, the label sits right of and below the end point by GAP, plus
                // labelOffset horizontally.
                tx = scr[0] + GAP + labelOffset;
                ty = scr[1] + GAP + tl.getAscent();

                if (SILKUtilities.useGraphEngraving()) {
                    g.setColor(this.chartBackgroundColorBright);
                    tl.draw(g, (float) (tx + 1), (float) (ty + 1));
                }
                g.setColor(labColor);
                tl.draw(g, (float) tx, (float) ty);
            }

            if ( primary ) {
               // Reference lines are drawn only for a primary axis, and only when the axis label
               // itself was drawn.
               this.drawReferenceLines(g);
            }
        }
    }


	
    /** Draw the Y axis on the View 2D canvas. Do the appropriate suppression
     * so that the labels do not overlap when the plot size gets too small.
     */
    private void drawYAxis(Graphics2D g, boolean callHighlightDraw) {
        FontRenderContext frc = g.getFontRenderContext();
    	Font gFont = g.getFont();
    	Font valueFont = getCurrentValueLabelFont();

   		Font tmvFont = ( reduceFont ? FontManager.getFont(valueFont.getName(), valueFont.getStyle(), valueFont.getSize()) : valueFont);
		g.setFont(tmvFont);
   		Color tmColor = getTickMarkColor();
   		Color tmvColor = getValueColor();
   		Font tmvFont_sav = tmvFont;
        int resolutionMethod = getCollisionResolution();
        Stroke oldStroke = g.getStroke();

		// The stroke is scaled the same way, so a 1-pixel tick line becomes 2 at a factor of 2.
		int width = majorTickLineStyle.getWidth();
		if(SILKUtilities.isScaledUp())
			width = (int)(width * SILKUtilities.getDPIScaleFactor());
		g.setStroke(new BasicStroke(width, BasicStroke.CAP_BUTT, BasicStroke.JOIN_BEVEL));
        int skips = 0;
        
        if(resolutionMethod == 8)
			skips = getTickmarkValueSkips(frc);
   		double[] screenCoords = new double[3];
		TextLayout textString;
		Rectangle2D bounds;
		double min, max;
        double max_wt = 0.0;
        int size = displayList.size();
		
		// When value labels must be hidden, major ticks shrink to zero length, and the label
		// offsets below shrink with them.
		int majorTickSizeDrawn = (hidingValueLabelsIsRequired ? 0 : 6);
        // On a scaled-up display the 6-pixel tick grows with the DPI factor, e.g. 6 becomes 12 at
        // a factor of 2.
        if(SILKUtilities.isScaledUp()) majorTickSizeDrawn = (int)(majorTickSizeDrawn * SILKUtilities.getDPIScaleFactor());
        AxisElement e2;
        for(int i = size-1; i >= 0; i--) { //backward since y axis values are indexed opposite way from screen positions
			boolean major;
			AxisElement e = (AxisElement)displayList.elementAt(i);
            
            // A fake label ends the whole loop, not just this element, so no element at a lower
            // index is drawn after it.
            if ( SILKUtilities.isFakeString(e.label) )
            	break;
            
			major = false;

			/* Dont draw label (and tickmarks) if
			   it is not in range of the axis. */
			min = Math.min(startPoint[1], endPoint[1]) - 0.000001;
			max = Math.max(startPoint[1], endPoint[1]) + 0.000001;
			
			if(e.value < min || e.value > max) {
			} else { //tick is within axis range -- draw major and minor tickmarks
				int tickSize;
				// With skips = 2, indices 0, 3, 6 … get a full tick and a label; the rest get a
				// 3-pixel tick and no label. The count runs from the start of the list, not from
				// the screen bottom.
				if(i % (skips+1) == 0) { //draw value labels only on certain ticks...others are tiny ticks
                    major = true;
					tickSize = majorTickSizeDrawn;
				} else {
					major = false;
					tickSize = 3;
				}
				// A primary axis sits at the end x, a secondary one at the start x; only the
				// screen y is used for placement.
				transformObject.project(primary ? endPoint[0] : startPoint[0] , e.value, 0.0, screenCoords);
			 	if (majorTickLineStyle.isVisible() && !fontTooSmall &&
				!hidingValueLabelsIsRequired) { //draw tick	
                    Color col = e.tickColor == null ? tmColor : e.tickColor;
                    if(SILKUtilities.useGraphEngraving()) {
                        // Engraving effect
                        if (primary)
                            e.tick = new Line2D.Double(screenCoords[0], screenCoords[1] + 1, screenCoords[0] - tickSize, screenCoords[1] + 1);
                        else
                            e.tick = new Line2D.Double(bBox.x, screenCoords[1] + 1, bBox.x + tickSize, screenCoords[1] + 1);
                        g.setColor(chartBackgroundColorBright);
                        g.draw(e.tick);
		    		}
                    if (primary)
                        e.tick = new Line2D.Double(screenCoords[0], screenCoords[1], screenCoords[0] - tickSize, screenCoords[1]);
                    else
                        e.tick = new Line2D.Double(bBox.x, screenCoords[1], bBox.x + tickSize, screenCoords[1]);
					g.setColor(col);
					g.draw(e.tick);
				
					// Each minor tick sits halfway between this element and the next one in the
					// list, so the last element never gets one. For screen y 100 and 60 it lands
					// at 80.
					if ( axisType != 2 &&
					     !dateTime && !isDiscrete() &&
				         minorTickLineStyle.isVisible() &&
				         size > 1 &&
			                 i < size-1 ) {
						// 1 less minor ticks than major ticks 
						e2 = (AxisElement)displayList.elementAt(i + 1);
						double [] s1 = new double[3];
						transformObject.project(primary ? endPoint[0] : startPoint[0] , e2.value, 0.0, s1);
						
						// Now check if the minor tick is in the bounds range allowed
        				double minorTickY = screenCoords[1] - (screenCoords[1] - s1[1]) / 2; //go halfway between
        				boolean drawMinorTick = true;
        				
        				// Minor ticks outside the vertical span of bBox are dropped instead of
        				// drawn past the plot.
        				if(minorTickY < bBox.y || minorTickY > bBox.y + bBox.height) {
        					drawMinorTick = false;
        				}
        				if(drawMinorTick) {
                            if(SILKUtilities.useGraphEngraving()) {
                                if (primary)
                                    e2.tick = new Line2D.Double(s1[0], minorTickY + 1, s1[0] - 3, screenCoords[1] - (screenCoords[1] - s1[1]) / 2 + 1);
                                else
                                    e2.tick = new Line2D.Double(bBox.x, screenCoords[1] - (screenCoords[1] - s1[1]) / 2 + 1, bBox.x + 3, screenCoords[1] - (screenCoords[1] - s1[1]) / 2 + 1);
                                g.setColor(chartBackgroundColorBright);
                                g.draw(e2.tick);
                            }
                            if (primary)
                                e2.tick = new Line2D.Double(s1[0], minorTickY, s1[0] - 3, screenCoords[1] - (screenCoords[1] - s1[1]) / 2);
	    					else
                                e2.tick = new Line2D.Double(bBox.x, screenCoords[1] - (screenCoords[1] - s1[1]) / 2, bBox.x + 3, screenCoords[1] - (screenCoords[1] - s1[1]) / 2);
                            
	    					g.setColor(col);
	    					g.draw(e2.tick);
        				}
				    }
				}
			}
			// Out-of-range elements get neither ticks nor labels.
			if (e.value < min || e.value > max) {
					continue;
			}
			/* Now we should draw the tickmark label as needed.
			 * Labels are left out when the font is too small, when they
			 * have to be hidden, or on ticks that are not major.
			 */
			if (e.value < min || e.value > max || !valueLabelStyle.isVisible() || fontTooSmall 
								|| hidingValueLabelsIsRequired || 
								(e.label == null) || e.label.trim().equals("") || !major) {	
				continue;
			}
			
			// Fisheye mode sizes each label from its pixel distance to a neighbour: (distance - 4)
			// * fontSizeAdjust. The last element measures against the previous one instead.
			if (fisheyeView) {
				// Scale font size by distance to the next label
				AxisElement e_next = null;
				
				// If at end of list, go back instead.
				if (i < size-1)
					e_next = (AxisElement)displayList.elementAt(i + 1);
				else
					e_next = (AxisElement)displayList.elementAt(i - 1);
					
				double[] scr_next = transformObject.project(startPoint[0], e_next.value, 0.0, null);
				
				int newFontSize = (int)((Math.abs(scr_next[1] - screenCoords[1]) - 4) * axisDefaults.fontSizeAdjust);
				
				// Skip labels that would get too small
				if (newFontSize < axisDefaults.adjustedValueSuppressionSize)
					continue;
					
				// The computed size only ever shrinks the font; it never grows it beyond the saved
				// value-label font.
				if ((newFontSize) < tmvFont_sav.getSize()) // only scale down
					tmvFont = FontManager.getFont(tmvFont_sav.getName(), tmvFont_sav.getStyle(), newFontSize);
				else
					tmvFont = tmvFont_sav;
					
				g.setFont(tmvFont);
			}
			/*
			 * Abbreviate long labels with an ellipsis when the
			 * collision resolution asks for it.
			 */
			String tklab = e.label;
			// Labels of 9 or more characters keep their first and last two characters, e.g.
			// "September" becomes "Se...er".
			if (resolutionMethod == 6 ||
			    resolutionMethod == 7 ) {
				if (tklab.length() >= 9) { 
	    				tklab = e.label.substring(0, 2);
	    				tklab = tklab.concat("...");
					tklab = tklab.concat(e.label.substring(e.label.length()-2,
									e.label.length()));
				}
			}
			
			textString = new TextLayout(tklab,
					tmvFont,
					frc);
			bounds = textString.getBounds();

			/* Now position the text beside the tick mark. */
			double tx, ty;
			// On a primary axis, labels are right-aligned to the left of the tick; on a secondary
			// axis they start GAP to the right of bBox.x.
			tx = primary ? (screenCoords[0] - GAP - textString.getVisibleAdvance()) : (bBox.x + GAP);
            
			if(majorTickLineStyle.isVisible()) {
				if(primary)
					tx -= majorTickSizeDrawn;
				else
					tx += majorTickSizeDrawn;
			}
            
			// Moving the baseline by half of (ascent - descent) centres the glyphs vertically on
			// the tick.
			ty = screenCoords[1] + (textString.getAscent() - textString.getDescent()) * 0.5;

			Color col = e.labelColor == null ? tmvColor : e.labelColor;
			
            if(SILKUtilities.useGraphEngraving()) {
                // Engraving effect by drawing text behind
                g.setColor(chartBackgroundColorBright);
                g.drawString(tklab, (float)tx + 1, (float)ty + 1);
            }
            
			g.setColor(col);
			g.drawString(tklab,
					(float)(tx), (float)(ty));
			// The widest label is kept so that the axis title can be pushed clear of all value
			// labels.
			max_wt = Math.max(max_wt, bounds.getWidth());
		}
        // Grid lines are drawn before the baseline, so the axis line paints over them.
        if(primary) drawGridLines(g);
		//draw baseline
		if ( axisLineStyle.isVisible() ) {
			g.setColor(getColor());
   			oldStroke = g.getStroke();
			width = axisLineStyle.getWidth();
			g.setStroke(new BasicStroke(width, 
								BasicStroke.CAP_BUTT,
								BasicStroke.JOIN_BEVEL)) ;

			/* Draw line at edge of axis not in center. */
			Line2D.Double line = null;
			if(primary) { //uses endPoint
		        double[] scr1 = transformObject.project(startPoint[0], startPoint[1], startPoint[2], null);
        		double[] scr2 = transformObject.project(endPoint[0], endPoint[1], endPoint[2], null);

				// A projection that is not a number ends the method here, so the axis title, the
				// font restore and the reference lines are skipped.
				if(Double.isNaN(scr1[0]) || Double.isNaN(scr1[1]) || Double.isNaN(scr2[0]) || Double.isNaN(scr2[1])) {
					return;
				}
				line = new Line2D.Double(scr2[0],
				                    bBox.y, scr2[0],
				                    bBox.y + bBox.height);
            } else {
				line = new Line2D.Double(bBox.x,
				                    bBox.y, bBox.x,
				                    bBox.y + bBox.height);
			}
            				
			g.draw(line);
		}
        g.setStroke(oldStroke);
		/* Finally, the axis label. */
		if (!labelTooSmall) {
		
		// A user label takes precedence over the stored axis label.
		String label = getUserLabel() == null ? this.axisLabel : getUserLabel();
		if (label == null ||
		    label.trim().equals("") || 
			!labelStyle.isVisible() ) {
			// With no title to draw, the method leaves here, which also skips the font restore and
			// the reference lines.
			return;
		} 
         
        transformObject.project(startPoint[0], endPoint[1], 0, screenCoords); //this is upper right of the graph, scr[1] larger than bBox
		
		Font labFont = labelStyle.getFont();
        labFont = labFont.deriveFont((float)SILKUtilities.adjustFontSize(labFont.getSize()));

		g.setFont(labFont);
		
		Color labColor = getLabelColor();

		textString = new TextLayout(label, labFont, frc);
		bounds = textString.getBounds();
		
		// Check axis length, compare to label size and shorten if needed
		if((bounds.getWidth() > axisLength)) {
    		int len = label.length();
    		
    		// Trimming starts at length - 4 plus "..." and drops one more character each pass
    		// until the text is narrower than the axis. For example, a 20-character label is first
    		// tried as 16 characters plus "...". If nothing fits, only "..." remains.
    		for(int i = len-4; i >= 0; i--) { //leave room for the ellipsis at the end
                label = label.substring(0, i);
    			label = label.concat("...");

    			textString = new TextLayout(label, labFont, frc);
    			bounds = textString.getBounds();

    			if(bounds.getWidth() < axisLength)
    				break;
    		}
        }
        
		// The descent comes from the possibly shortened label and feeds the horizontal offset
		// below.
		double descent = textString.getDescent();
		AffineTransform fontAT1 = new AffineTransform();
		
		if(primary)
			fontAT1.rotate(-java.lang.Math.PI / 2.0); //rotate -90 to draw vertically
		else
			fontAT1.rotate(java.lang.Math.PI / 2.0);
		textString = new TextLayout(label, labFont, frc);

		double tx, ty;
		
        if (primary) {
			// The title clears the widest value label, GAP, the descent and, when ticks show, the
			// tick length plus GAP. A non-negative margin replaces all of this with a fixed
			// position.
			tx = (margin < 0 ? (screenCoords[0] - max_wt - GAP - descent -
				(majorTickLineStyle.isVisible() && !fontTooSmall ? (majorTickSizeDrawn + GAP) : 0)): margin + bounds.getHeight()); //need room because tick marks stick out
		} else {
			tx = (margin < 0 ? (bBox.x + max_wt + GAP + descent +
                (majorTickLineStyle.isVisible() ? (Math.max(majorTickSizeDrawn, 6) + GAP) : 0)) : margin - bounds.getHeight()); //tick marks stick out
		}
		// Text rotated by -90 degrees runs upward from its origin, so starting half its width
		// below the middle centres it. The +90 rotation of a secondary axis runs downward, hence
		// the subtraction.
		ty = bBox.y + (bBox.height * 0.5) + (bounds.getWidth() * 0.5);
		if(!primary) ty -= bounds.getWidth();
		
		
		if(groupAxis) {
			// A group axis centres its title on its own length, measured down from the top of the
			// axis, instead of on bBox.
			ty = screenCoords[1] - endOffset + (axisLength * 0.5) + (bounds.getWidth() * 0.5); //divide up axis into equal sizes, top to bottom
		}
		
        // The transform is saved before rotating and restored after, so later drawing is not
        // rotated.
        AffineTransform fontAT = g.getTransform();
		if(primary)
			g.rotate(-Math.PI / 2.0f, (float)tx, (float)ty);
		else
			g.rotate(Math.PI / 2.0f, (float)tx, (float)ty);
        if(SILKUtilities.useGraphEngraving()) {
            // Engraving effect by drawing text behind
            g.setColor(chartBackgroundColorBright);
			if(primary)
            	g.drawString(label, (float)(tx - 1), (float)(ty + 1));
			else
            	g.drawString(label, (float)(tx - 1), (float)(ty - 1));
        }
		g.setColor(labColor);
        g.drawString(label,	(float)(tx), (float)(ty));
		if(fontAT != null)
			g.setTransform(fontAT);
		
		}
		// The caller's font is restored only on this path; the early returns above leave the value
		// or title font set.
		g.setFont(gFont); //restore
		
		if(primary) drawReferenceLines(g);	
	}
	
    public void drawGridLines(Object obj) {
    	// Nothing is drawn without a Graphics2D, a transform or a visible axis.
    	if (obj == null ||
			!(obj instanceof Graphics2D) || transformObject == null || !visible) {
			return;
		}
		// External axes never draw grid lines, even when grid lines are on.
		if (!areGridLinesOn() || externalAxis)
			return;
       	
       	Graphics2D g = (Graphics2D)obj;
		double [] scr = new double[3];
		int size = displayList.size();
        Stroke oldStroke = g.getStroke();

		int width = gridLineStyle.getWidth();
       	g.setStroke(new BasicStroke(width, 
                            BasicStroke.CAP_BUTT,
                            BasicStroke.JOIN_BEVEL)) ;

		g.setColor(getGridLineColor());
		for(int i = 0; i < size; i++) {
			AxisElement e = (AxisElement)displayList.elementAt(i);
			
			//draw gridlines where the value lies within the axis range
			g.setColor(getGridLineColor());
			if(isXAxis) {
				if(!tickInCenter){
					// Testing both orders accepts axes whose start value is larger than their end
					// value.
					if ((e.value >= startPoint[0] && e.value <= endPoint[0]) ||
						 (e.value <= startPoint[0] && e.value >= endPoint[0]) ) {
						transformObject.project(e.value, startPoint[1], 0.0, scr);
                        
                        if(SILKUtilities.useGraphEngraving()) {
                            // Engraving effect
                            g.setColor(chartWallColorBright);
                            // The engraved look draws a bright line one pixel over, then the dark
                            // line on the value itself.
                            g.drawLine((int)scr[0] + 1, bBox.y, (int)scr[0] + 1, (int)(bBox.y + gridLineLength));
                            g.setColor(chartWallColorDark);
                            g.drawLine((int)scr[0], bBox.y, (int)scr[0], (int)(bBox.y + gridLineLength));
                        } else {
                            g.setColor(getGridLineColor());
                            g.drawLine((int)scr[0], bBox.y, (int)scr[0], (int)(bBox.y + gridLineLength));
                        }
							
		    		} //else grid line not in bounds
	    		} else { 
	    			// Centred ticks move each grid line by widthFactor to the middle of its
	    			// category, e.g. value 2 with 0.5 draws at 2.5.
	    			if((e.value + widthFactor >= startPoint[0] && e.value + widthFactor <= endPoint[0]) ||
	    			   (e.value + widthFactor <= startPoint[0] && e.value + widthFactor >= endPoint[0])) { //if tick in center
	    				transformObject.project(e.value + widthFactor, startPoint[1], 0, scr);
                        
                        if(SILKUtilities.useGraphEngraving()) {
                            // Engraving effect
                            g.setColor(chartWallColorBright);
                            // In this branch the line runs upward from the projected point, not
                            // downward from bBox.y as in the branch above.
                            g.drawLine((int)scr[0] + 1, (int)scr[1], (int)scr[0] + 1, (int)(scr[1] - gridLineLength));
                            g.setColor(chartWallColorDark);
                            g.drawLine((int)scr[0], (int)scr[1], (int)scr[0], (int)(scr[1] - gridLineLength));
                        } else {
                            g.setColor(getGridLineColor());
                            g.drawLine((int)scr[0], (int)scr[1], (int)scr[0], (int)(scr[1] - gridLineLength));
                        }
	    			}
	    		}

			} else { //y gridlines
				if(!tickInCenter) {
					if (((e.value >= startPoint[1] && e.value <= endPoint[1]) ||
							(e.value <= startPoint[1] && e.value >= endPoint[1])) 
					        && !(startOffset == 0 && e.value == startPoint[1])) { //if gridline not same as paxis, when axis offset on
						
						transformObject.project(startPoint[0], e.value, 0.0, scr);
                        
                        if(SILKUtilities.useGraphEngraving()) {
                            // Engraving effect
                            g.setColor(chartWallColorBright);
                            g.drawLine(bBox.x, (int)scr[1] + 1, (int)(bBox.x + gridLineLength), (int)scr[1] + 1);
                            g.setColor(chartWallColorDark);
                            g.drawLine(bBox.x, (int)scr[1], (int)(bBox.x + gridLineLength), (int)scr[1]);
                        } else {
                            g.setColor(getGridLineColor());
                            g.drawLine(bBox.x, (int)scr[1], (int)(bBox.x + gridLineLength), (int)scr[1]);
                        }
					} 
				} else {
					if((e.value + widthFactor >= startPoint[1] && e.value + widthFactor <= endPoint[1]) ||
					   (e.value + widthFactor <= startPoint[1] && e.value + widthFactor >= endPoint[1])) {
						transformObject.project(startPoint[0], e.value + widthFactor, 0, scr);
                        if(SILKUtilities.useGraphEngraving()) {
                            // Engraving effect
                            g.setColor(chartWallColorBright);
                            g.drawLine((int)scr[0], (int)scr[1] + 1, (int)(scr[0] + gridLineLength), (int)scr[1] + 1);
                            g.setColor(chartWallColorDark);
                            g.drawLine((int)scr[0], (int)scr[1], (int)(scr[0] + gridLineLength), (int)scr[1]);
                        } else {
                            g.setColor(getGridLineColor());
                            g.drawLine((int)scr[0], (int)scr[1], (int)(scr[0] + gridLineLength), (int)scr[1]);
                        }
					}
				}
			}
		}
		// Only the stroke is restored; the graphics colour is left at the last grid line colour.
		g.setStroke(oldStroke);
	}

	/**
     * Generate the label for a tick mark
	 * @param value the tick value
	 * @return String containing tick mark label
	 */
	private String getTickMarkLabel(Object value) {
	 	String label = null;
		
        // A "." string is returned as it is, without being formatted.
        if ( value instanceof String && value.equals(".") ) {
        	return value.toString();
        }
             
        if(defaultFormat != null) { //use custom format class
            try {
                label = defaultFormat.format(value); 
            } catch(IllegalArgumentException iae) {
                label = value.toString();
            }
        } else {
            label = filter != null ? filter.getFormattedValue(axisVariable, value, null) : value.toString();
        }
	
	 	// Surrounding blanks are removed; a null result from the filter stays null.
	 	if(label != null)
	 		label = label.trim();
	 	return label;
	}



    private boolean stupidChartUsedStupidSetAxisLengthMethod = false;

    private void outputTickmarks(){
        // This flag is cleared first so that only the more-than-three-ticks branch below can leave
        // it set.
        honorThresh = false;
        int num = 0;
        double[] tmvs = null;
        // Logarithmic axes take their ticks from the log object.
        if(axisType == 2 && logObject != null){
            num = logObject.tickValues.length;
            tmvs = logObject.tickValues;
            // gGood is false for log ticks and true for ticks taken from a spacer.
            gGood = false;
        } else {
            //Check if regular tickspacer or time tickspacer should be used
            TickSpacer currentTicks =  tickSpacer;
            if (axisFormat != null && axisFormat instanceof SASDateTimeFormat) {
                // The regular tickSpacer is still used if there is no time spacer, or if its data
                // range is not a valid date-time for the format.
                if (timeTickSpacer != null) {
                    if (!(axisFormat instanceof SASDateTimeFormat) ||
                        ZxAxis.isValidDateTime(new double[] {
                        timeTickSpacer.getDataMin(), timeTickSpacer.getDataMax()}, (SASFormat) axisFormat)) {
                        currentTicks = timeTickSpacer;
                    }
                }

            }
            num = currentTicks.getTickValues().length;
            tmvs = currentTicks.getTickValues();
            gGood = true;
        }

        // first and last tick values are equal: keep a single tick
        if(num > 1 && tmvs[0] == tmvs[num-1])num = 1;

        int start = 0;
        int end = num - 1;
        // The range is trimmed only when both bounds are set with userMax >= userMin; the NaN
        // defaults fail that test, so no trimming happens. For example, ticks 0,10,20,30,40 with
        // userMin 5 and userMax 35 give start 1 and end 3, keeping 10,20,30.
        if(useUserSetMinMax && userMax >= userMin) {
            for (int i = 0; i < num - 1; i++) {
                if(tmvs[i] < userMin) start = i + 1;
                if(tmvs[i+1] > userMax) end = Math.min(end, i);
            }
        }
        num = end - start + 1;
        // tickMarkValues is replaced and filled under tickMarkValuesLock, the same lock that
        // outputFixedTickMarks holds.
        synchronized(tickMarkValuesLock){
            tickMarkValues = new Object[num];
            if (tickMarkValues == null)
                return;
            int cnt = 0;
            for (int i = start; i <= end; i++) {
                tickMarkValues[cnt] = new Double(tmvs[i]);
                cnt++;
            }

            // only one tickmark value
            if (num == 1 || (num > 1 && ((Double)tickMarkValues[0]).doubleValue() == ((Double)tickMarkValues[num-1]).doubleValue())) {
                if (isXAxis) {
                    minValue = startPoint[0] = tmvs[0]-1;
                    maxValue = endPoint[0] = tmvs[0]+1;
                } else {
                    minValue = startPoint[1] = tmvs[0]-1;
                    maxValue = endPoint[1] = tmvs[0]+1;
                }
                setDefaultFormat(maxValue-minValue);
            } else {
                // Logarithmic axes take their range from the log object's min and max, not from
                // the first and last ticks.
                if(axisType == 2) {
                    minValue = startPoint[getAxisIndex()] = logObject.min;
                    maxValue = endPoint[getAxisIndex()] = logObject.max;
                }
                else if(num <= 3) {
                    minValue = startPoint[getAxisIndex()] = tmvs[0];
                    maxValue = endPoint[getAxisIndex()] = tmvs[num-1];
                } else {
                	// With more than three ticks and a user range, minValue and maxValue keep
                	// their current values, and only the axis end points are updated. Without a
                	// user range, applyThreshold sets the range instead.
                	if(useUserSetMinMax && userMax >= userMin){
                		// keep the user-set range
                		startPoint[getAxisIndex()] = minValue;
                		endPoint[getAxisIndex()] = maxValue;
                	} else {
                		applyThreshold();
                	}
                    // This is the only path that sets honorThresh; every call clears it first.
                    honorThresh = true;
                }
                // The format step is measured between the first two untrimmed ticks, not the kept
                // ones.
                setDefaultFormat(tmvs[1]-tmvs[0]);
            }
        }
        // The next measuring call sees this flag and rebuilds the display list before it measures.
        rebuildRequired = true;
    }

    /**
     * This fills tickMarkValues with n evenly spaced values from min to max inclusive and sets the
     * axis end points to min and max.
     */
    private void outputFixedTickMarks(double min, double max, int num) {
        synchronized(tickMarkValuesLock) {
            // If "num" is negative, keep the current number of tickmarks
            // or use a default of 6
            int n = 0;
            if(num < 0) {
                // When an array already exists, it is reused and overwritten in place, so the tick
                // count stays the same.
                if(tickMarkValues != null) n = tickMarkValues.length;
                else {
                    tickMarkValues = new Object[6];
                    n = 6;
                }
            }
            else {
                n = num;
                tickMarkValues = new Object[num];
            }

            // Equal bounds always give a single tick, whatever num asks for. That tick lies at
            // min, and the axis is then widened by 1 on each side.
            if(min == max) {
                tickMarkValues = new Object[1];
                n = 1;
            }
            if (tickMarkValues == null)
                return;
            gGood = true;
            // because tickMarkValues - Object[] means that we need to auto-box the double.
            if (n > 1) {
                double interval = (max-min)/(n-1);
                // Both end ticks are stored directly so that the last tick is exactly max, not min
                // plus (n-1) times interval with rounding error. For example, min 0, max 10 and
                // num 6 give interval 2 and ticks 0,2,4,6,8,10.
                tickMarkValues[0] = new Double(min);
                tickMarkValues[n-1] = new Double(max);
                for (int i = 1; i < n-1; i++)
                    tickMarkValues[i] = new Double(min+i*interval);
                setDefaultFormat(interval);
            } else if (n == 1) {
                tickMarkValues[0] = new Double(min);
                setDefaultFormat(0.0);
            }

            startPoint[getAxisIndex()] = min;
            endPoint[getAxisIndex()] = max;
            // A zero-length axis is widened to one unit on each side of the value.
            if (startPoint[getAxisIndex()] == endPoint[getAxisIndex()]) {
                startPoint[getAxisIndex()] -= 1.0;
                endPoint[getAxisIndex()] += 1.0;
            }
        }

        rebuildRequired = true;
    }

    /**
     * Set the dimensions of the entire chart component area.
     *
     * @param dimension the dimensions of the entire chart component area
     */
    public void setChartAreaDimension(Dimension dimension) {
        setChartAreaDimension(dimension, false);
    }

    /**
     * Set the dimensions of the entire chart component area.
     *
     * @param dimension the dimensions of the entire chart component area
     * @param same      true to size the label font like the value font
     */
    public void setChartAreaDimension(Dimension dimension, boolean same) {
        // dimension must not be null, because its height is read straight away.
        chartAreaDimension = dimension;

        setDefaultFontSize(dimension.height, same);
        // suppressRangeSlider is true for heights of 100 or more. That same value is passed as the
        // slider's visibility.
        suppressRangeSlider = (dimension.height >= 100);
        if (rangeSlider != null)
            rangeSlider.setVisible(suppressRangeSlider);
        setDefaultRangeSliderThumbSize(dimension.height);
        if (timeSplittingPolicy == 0 && splittingTime)
            rebuildRequired = true;
        // Date time axes with minor ticks recompute their tick marks
        // for the new size and force a rebuild.
        if (dateTime && minorTickLineStyle.isVisible() && timeTickSpacer != null) {
            createTickMarkValues(timeTickSpacer.getDataMin(), timeTickSpacer.getDataMax());
            rebuildRequired = true;
        }
        // Once this flag is set, getTickMarkValueHeight lays out the value labels before it
        // measures them.
        stupidChartUsedStupidSetAxisLengthMethod = true;
    }

    /**
     * Set the default font size.
     *
     * @param height the height of chart area
     */
    public void setDefaultFontSize(int height) {
        setDefaultFontSize(height, false);
    }

    private int componentHeight = 0;

    /**
     * Set the default font size.
     *
     * @param height the height of chart area
     * @param same true to size the label font like the value font
     */
    public void setDefaultFontSize(int height, boolean same) {
        int size = 0;

        labelTooSmall = false;
        componentHeight = height;
        // 9002 is the font attribute
        if (!labelStyle.hasUserSetValue(TextPropertyInterface.TEXT_PROPERTY_FONT)) {
            // When style font sizes are in use, the style's own size is kept and labelTooSmall
            // stays false.
            if (UIUtilities.useStyleFontSizes())
                size = labelStyle.getFont().getSize();
            else {
                if (same) {
                    // The size grows with the square root of the height. For example, a height of
                    // 400 gives 0.5 * 20 = 10 before clamping.
                    size = (int) (0.5 * Math.sqrt(height));
                    // The too-small test uses the unclamped size, so the flag stays set even when
                    // clamping raises the font to the minimum.
                    if (size < axisDefaults.adjustedValueSuppressionSize)
                        labelTooSmall = true;
                    size = Math.max(axisDefaults.minAdjustedValueFontSize,
                            Math.min(axisDefaults.maxAdjustedValueFontSize, size));
                } else {
                    // The axis label is scaled by labelFraction / valueFraction relative to the
                    // value font size.
                    size = (int) (0.5 * Math.sqrt(height) * axisDefaults.labelFraction / axisDefaults.valueFraction);
                    if (size < axisDefaults.adjustedLabelSuppressionSize)
                        labelTooSmall = true;
                    size = Math.max(axisDefaults.minAdjustedLabelFontSize,
                            Math.min(axisDefaults.maxAdjustedLabelFontSize, size));
                }
            }

            Font labelFont = labelStyle.getFont();
            Font f = FontManager.getFont(labelFont.getName(), labelFont.getStyle(), size);
            labelStyle.setFont(f);
            labelStyle.setCurrentValueAsDefault(TextPropertyInterface.TEXT_PROPERTY_FONT);
        }

        // The flag is cleared before the test, so a user-set value font never counts as too small.
        fontTooSmall = false;
        if (!valueLabelStyle.hasUserSetValue(TextPropertyInterface.TEXT_PROPERTY_FONT)) {
            if (UIUtilities.useStyleFontSizes())
                size = valueLabelStyle.getFont().getSize();
            else {
                size = (int) (0.5 * Math.sqrt(height));
                if (size < axisDefaults.adjustedValueSuppressionSize)
                    fontTooSmall = true;
                size = Math.max(axisDefaults.minAdjustedValueFontSize,
                        Math.min(axisDefaults.maxAdjustedValueFontSize, size));
            }

            Font valueFont = valueLabelStyle.getFont();
            Font f = FontManager.getFont(valueFont.getName(), valueFont.getStyle(), size);
            valueLabelStyle.setFont(f);
            valueLabelStyle.setCurrentValueAsDefault(TextPropertyInterface.TEXT_PROPERTY_FONT);
        }
    }

    public boolean isLabelFontTooSmall() {
        return labelTooSmall;
    }

    public boolean isValueFontTooSmall() {
        return fontTooSmall;
    }

    /**
     * Get the maximum width of a tick mark value.
     *
     * @param g the graphics context
     */
    public int getTickMarkValueWidth(Graphics2D g) {
        if (!isVisible()) return 0;
        if (fontTooSmall) return 0;
        // When value labels are hidden but major ticks are shown, 6 pixels are reserved for the
        // ticks alone.
        if (!valueLabelStyle.isVisible()) return majorTickLineStyle.isVisible() ? 6 : 0;
        if (rebuildRequired) {
            // If the build fails, the reported width is 0.
            if (!build(null))
                return 0;
        }

        if (displayList.size() == 0) return 0;
        int resolutionMethod = getCollisionResolution();
        double width = 0.0;
        FontRenderContext frc = null;
        // Without a graphics context, text is measured with an identity transform, antialiasing
        // and fractional metrics.
        if (g != null)
            frc = g.getFontRenderContext();
        else
            frc = new FontRenderContext(null, true, true);

        Font font = getCurrentValueLabelFont();
        AxisElement e;
        String tklab;
        int size = displayList.size();
        for (int i = 0; i < size; i++) {
            e = (AxisElement) displayList.elementAt(i);
            if (e.label == null || e.label.trim().equals("")) continue;
            tklab = e.label;
            // shorten long labels to their first and last two characters
            if ((resolutionMethod == 6 || resolutionMethod == 7) && tklab.length() >= 9) {
                tklab = e.label.substring(0, 2);
                tklab = tklab.concat("...");
                tklab = tklab.concat(e.label.substring(e.label.length() - 2, e.label.length()));
            }
            TextLayout textString = new TextLayout(tklab, font, frc);
            if (textString.getVisibleAdvance() > width) width = textString.getVisibleAdvance();
        }
        // GAP and the 6-pixel tick are added, and the result is rounded to the nearest pixel.
        width =  width + GAP;
        if (majorTickLineStyle.isVisible())
            width += 6d;

        return (int) (width + 0.5);
    }

    /**
     * Get the width in pixels required on the left (vertical) axes.
     * For the primary vertical axis this includes the tick mark values,
     * the tickmarks, the axis label and the gap.
     * For the horizontal axes, this will be half of the widest tick mark value on that axis.
     *
     * @param g the graphics context
     */
    public int getLeftWidth(Graphics2D g) {
        if (!isVisible())
            return 0;
        double width = 0.0;

        if (isXAxis)
            return (int)(0.5 * getValueWidth(g));

        // Only a primary vertical axis takes space on the left; a secondary vertical axis returns
        // 0 here.
        if (primary)
            width = getTickValueLabelWidth(g);

        return (int)width;
    }

    /**
     * Get the width in pixels required on the right (vertical) axes.
     * This includes the reference line label (for primary right axis)
     * or the tick mark values (for secondary right axis),
     * the axis label,
     * the tickmarks, and the gap.
     * For the horizontal axes, this will be half of the widest tick mark value on that axis.
     *
     * @param g the graphics context
     */
    public int getRightWidth(Graphics2D g) {
        if (!isVisible())
            return 0;
        double width = 0;

        if (isXAxis)
            return (int)(0.5 * getValueWidth(g));

        // On the right, a secondary vertical axis reserves room for its values, and a primary one
        // reserves room for its reference line labels.
        if (!primary)
            width = getTickValueLabelWidth(g);
        else
            width = getReferenceLineLabelWidth(g);

        return (int)width;
    }

    // shared by getLeftWidth() and getRightWidth()
    private int getTickValueLabelWidth(Graphics2D g) {
        if (!isVisible())
            return 0;
        int numInside = 0;              // number of tick mark values inside the axis range
        double width = 0.0d;

        if (!fontTooSmall && displayList !=null) {
            if (valueLabelStyle.isVisible()) {
                Font font = getCurrentValueLabelFont();
                FontRenderContext frc = null;

                if (g != null)
                    frc = g.getFontRenderContext();
                else
                    frc = new FontRenderContext(null, true, true);
                AxisElement e;
                synchronized(displayList) {
                    TextLayout textString;
                    String tklab;
                    int size = displayList.size();
                    for (int i = 0; i < size; i++) {
                        e = (AxisElement) displayList.elementAt(i);
                        if (e.label == null || e.label.trim().equals("")) continue;

                        if (!isXAxis && (e.value >= startPoint[1] && e.value <= endPoint[1] ||
                            e.value <= startPoint[1] && e.value >= endPoint[1]))
                            numInside++;

                        tklab = e.label;
                        textString = new TextLayout(tklab, font, frc);
                        if (textString.getVisibleAdvance() > width)
                            width = textString.getVisibleAdvance();
                    }
                }
            }

            if (majorTickLineStyle.isVisible()) {
                int ts = 6;
                // The 6-pixel tick length is scaled for high DPI. The compound assignment
                // truncates, so a factor of 1.5 gives 9.
                if (SILKUtilities.isScaledUp()) ts *= SILKUtilities.getDPIScaleFactor();
                // GAP separates labels from ticks only when there is label width to separate.
                width += (width != 0d) ? GAP + ts : ts;
            }
        }

        // Hiding value labels also drops the tick width, but the edge GAP and the axis label are
        // still counted below.
        if (hidingValueLabelsIsRequired)
            width = 0.0d;

        // let some space on the left edge of the axis
        width = width + GAP;
        if (labelStyle.isVisible() && !labelTooSmall) {
            double ht = getLabelHeight(g);
            // When global flag 4 is set, the gap beside the axis label is 10 instead of GAP.
            int gap = SILKGlobal.isFlagSet(4) ? 10 : GAP;
            // A zero-height label adds no gap.
            if (ht != 0.0d) {
            	width += ht + (double)gap;
            }
        }

        return (int) (width + 0.5);
    }

    /**
     * Get the width of the widest tick mark value, drawn in the font size in use.
     *
     * @param g the graphics context
     * @return widest tick value width, or 0 if there are too many values for the axis length
     */
    public int getValueWidth(Graphics2D g) {
        if (!isVisible() || !valueLabelStyle.isVisible() || fontTooSmall || displayList.size() == 0)
            return 0;

        int axisLen = isXAxis ? bBox.width : bBox.height;
        int numberOfValuesToDraw = displayList.size();
        // The method gives up when there is more than one value per 5 pixels of axis length. For
        // example, a 200-pixel axis allows 40 values. bBox must be set before this is called.
        if (numberOfValuesToDraw > axisLen / 5)
            return 0;

        // Values are measured at the font size in use, not the style's font size.
        Font font = FontManager.getFont(valueLabelStyle.getFont().getName(), valueLabelStyle.getFont().getStyle(), valueLabelFontSizeInUse);
        int width = 0;
        FontRenderContext frc = null;
        if (g != null)
            frc = g.getFontRenderContext();
        else
            frc = new FontRenderContext(null, true, true);

        TextLayout textLayout = null;
        for (int i = 0; i < numberOfValuesToDraw; i++) {
            AxisElement e = (AxisElement)displayList.elementAt(i);
            // Measuring stops at the first fake string, so labels after it are not counted.
            if (SILKUtilities.isFakeString(e.label)) break;
            if (e.label == null || e.label.trim().equals("")) continue;
            textLayout = new TextLayout(e.label, font, frc);
            width = Math.max((int)(textLayout.getVisibleAdvance() + 0.5), width);
        }
        return width;
    }

    /**
     * Get the width of a tick mark value.
     *
     * @param g the graphics context
     * @param index index of the value to measure. -1 for last item of the axis.
     * @param fontSize use sized (shrunk) font size
     * @return tick value width
     */
    public int getTickMarkValueWidth(Graphics2D g, int index, boolean fontSize) {
        if (!isVisible() || !valueLabelStyle.isVisible() || fontTooSmall)
            return 0;

        // Unlike the one-argument overload, this overload measures even when the build fails.
        if (rebuildRequired)
            build(null);

        if (displayList.size() == 0)
            return 0;
        Font font;

        if (!fontSize)
            font = valueLabelStyle.getFont();
        else
            font = FontManager.getFont(valueLabelStyle.getFont().getName(), valueLabelStyle.getFont().getStyle(), valueLabelFontSizeInUse);
        // Any negative index selects the last element; a non-negative index must be less than the
        // list size.
        int idx = (index < 0) ? displayList.size() - 1 : index;
        AxisElement e = (AxisElement)displayList.elementAt(idx);

        if (e.label == null || e.label.trim().equals("")) return 0;
        String tklab = e.label;
        int resolutionMethod = getCollisionResolution();
        if ((resolutionMethod == 6 || resolutionMethod == 7) && tklab.length() >= 9) {
            tklab = e.label.substring(0, 2);
            tklab = tklab.concat("...");
            tklab = tklab.concat(e.label.substring(e.label.length() - 2, e.label.length()));
        }

        FontRenderContext frc = null;
        if (g != null)
            frc = g.getFontRenderContext();
        else
            frc = new FontRenderContext(null, true, true);
        TextLayout textString = new TextLayout(tklab, font, frc);
        return (int)(textString.getVisibleAdvance() + 0.5);
    }

    /**
     * Get the width of a tick mark value in the unsized value label font.
     *
     * @param g the graphics context
     * @param index index of tick mark value to measure
     */
    public int getValueWidth(Graphics2D g, int index) {
        return getTickMarkValueWidth(g, index, false);
    }

    /**
     * Get the height in pixels required on the top (horizontal) axes.
     * This includes the reference line label (for primary top axis)
     * or the tick mark values (for secondary top axis),
     * the axis label,
     * the tickmarks, and the gap.
     * For the vertical axes, this will be zero.
     *
     * @param g the graphics context
     */
    public int getTopHeight(Graphics2D g) {
        if (!isVisible()) return 0;
        int height = 0;

        if (isXAxis) {
            // On a horizontal axis, only a secondary axis puts its values on top; a primary one
            // needs only its reference line label height.
            if (!primary) {
                height = getTickMarkValueHeight(g);
                if (labelStyle.isVisible()) {
                    double ht = getLabelHeight(g);
                    // In the default position, the label is stacked beside the values with GAP
                    // between them. Otherwise it overlaps the values, so only the taller of the
                    // two counts.
                    if (defaultLabelPosition)
                        height = (int) (height + (height != 0 ? GAP + ht : ht));
                    else
                        height = (int) Math.max(height, ht);
                }
            } else {
                height = getReferenceLineLabelHeight(g);
            }
        }

        return (height);
    }

    /**
     * Get the height in pixels required on the bottom axes.
     * For a primary axis this includes the tick mark values,
     * the axis label, the tickmarks, and the gap; otherwise it is zero.
     *
     * @param g the graphics context
     */
    public int getBottomHeight(Graphics2D g) {
        if (!isVisible()) return 0;
        int height = 0;
        if (primary) {
            height = getTickMarkValueHeight(g);
            if (labelStyle.isVisible() && !labelTooSmall) {
                double ht = getLabelHeight(g);
                // In the default position, the axis label adds its height plus two GAPs below the
                // values.
                if (defaultLabelPosition)
                    height = (int) (height + (ht + 2*GAP));
                else
                    height = (int) Math.max(height, ht);

                // When global flag 4 is set, one more GAP is added.
                if (SILKGlobal.isFlagSet(4))
                	height += GAP;
            }
        }

        return (height);
    }

    private int getTickMarkValueHeight_default(FontRenderContext frc) {
        double height = 0.0;
        int size = displayList.size();
        Font font = valueLabelStyle.getFont();
        // The font is resized to the size in use before measuring.
        font = font.deriveFont((float)valueLabelFontSizeInUse);
        double textHeight = 0;

        if (!hidingValueLabelsIsRequired) {
            for (int i = 0; i < size; i++) {
                AxisElement e = (AxisElement)displayList.elementAt(i);

                if (e.label == null || e.label.trim().equals("")) continue;
                TextLayout textString = new TextLayout(e.label, font, frc);

                // The height of the tallest label is used, from ascent plus descent.
                textHeight = textString.getAscent() + textString.getDescent();
                if(textHeight > height) height = textHeight;
            }
        }

        return  (int)(height + 0.5);
    }

    private int getTickMarkValueHeight_stagger(FontRenderContext frc) {
        int size_no_stagger = getTickMarkValueHeight_default(frc);
        // Staggered discrete labels and split time labels take two rows, so the height is doubled.
        if ((isDiscrete() && resolutionPolicyForValueLabelsIsRequired) || splittingTime)
            return 2 * size_no_stagger;
        else
            return size_no_stagger;
    }

    private int getTickMarkValueHeight_rotate(FontRenderContext frc) {
        int size;
        Font font = getCurrentValueLabelFont();
        AxisElement e;

        double height = 0;
        size = displayList.size();

        for (int i = 0; i < size; i++) {
            e = (AxisElement) displayList.elementAt(i);
            if (e.label == null || e.label.trim().equals("")) continue;
            if (SILKUtilities.isFakeString(e.label)) continue;
            TextLayout textLayout = new TextLayout(e.label, font, frc);
            // Rotated labels need vertical room equal to the widest label's advance.
            if (height < textLayout.getVisibleAdvance())
                height = textLayout.getVisibleAdvance();
        }

        // Resolution methods 4 and 5 add half the font size.
        if (resolutionPolicyForValueLabelsIsRequired && (getCollisionResolution() == 4 || getCollisionResolution() == 5))
            height += font.getSize() / 2;

        // The height is rounded and one extra pixel is added; for example, 20.3 gives 21.
        return  (int)(height + 1.5);
    }

    /**
     * Get the height required for the tick mark values on the horizontal axes.
     *
     * @param g the graphics context
     */
    public int getTickMarkValueHeight(Graphics2D g) {
        if (!isVisible() || fontTooSmall) return 0;
        // When value labels are hidden, 6 pixels are reserved for visible major ticks; otherwise
        // GAP is reserved.
        if (!valueLabelStyle.isVisible()) return majorTickLineStyle.isVisible() ? 6 : GAP;
        if (rebuildRequired)
            build(null);

        FontRenderContext frc = null;
        if (g != null)
            frc = g.getFontRenderContext();
        else
            frc = new FontRenderContext(null, true, true);

        // Labels are laid out before the empty and hidden checks that follow.
        if (stupidChartUsedStupidSetAxisLengthMethod) {
            stupidChartUsedStupidSetAxisLengthMethod = false;
            layoutValueLabels(g);
            stupidChartUsedStupidSetAxisLengthMethod = true;
        }
        if (displayList.size() == 0 || hidingValueLabelsIsRequired)
            return 0;

        int height = 0;

        if (resolutionPolicyForValueLabelsIsRequired) {
            switch (getCollisionResolution()) {
                case AxisInterface.FIT_NOTHING:
                case AxisInterface.FIT_REDUCE:
                case AxisInterface.FIT_CENTER_TRUNCATE:
                case AxisInterface.FIT_CENTER_TRUNCATE_REDUCE:
                case AxisInterface.FIT_THIN:
                    height = getTickMarkValueHeight_default(frc);
                    if (splittingTime)
                        height = 2 * height;
                    break;
                case AxisInterface.FIT_STAGGER:
                case AxisInterface.FIT_STAGGER_REDUCE:
                    height = getTickMarkValueHeight_stagger(frc);
                    break;
                case AxisInterface.FIT_ROTATE:
                case AxisInterface.FIT_ROTATE_REDUCE:
                    height = getTickMarkValueHeight_rotate(frc);
                    break;
                // An unlisted method adds no label height, leaving only GAP and the tick.
                default:
                    break;
            }
        } else {
            height = getTickMarkValueHeight_default(frc);
            if (splittingTime)
                height = 2 * height;
        }

        if (hidingValueLabelsIsRequired)
            return 0;
        // GAP and the 6-pixel major tick are added below the values.
        height += GAP;
        if (majorTickLineStyle.isVisible())
            height += 6;

        return height;
    }



    public int getValueHeight(Graphics2D g, int index)
    {
        double height = 0;

        height = getTickMarkValueHeight(g, index);
        return (int)height;
    }

	/**
	 * Returns the height in pixels of the tickmark-label for <code>index</code>.
	 * If <code>index</code> is less than zero, then the height of the last
	 * tick-mark label is returned.
	 */
    public int getTickMarkValueHeight(Graphics2D g, int index)
    {
        if (!isVisible() || !valueLabelStyle.isVisible() || fontTooSmall) {
            return 0;
        }
        // The display list is rebuilt first so the label measured matches the current tick values.
        if (rebuildRequired) build(null);

        if (displayList.size() == 0) {
            return 0;
        }
        Font font = valueLabelStyle.getFont();
        // When the display is scaled up, the size is multiplied by the DPI factor and truncated.
        // For example, 10 pt at a factor of 1.5 gives a 15 pt font.
        if (SILKUtilities.isScaledUp()) {
            font = new Font(font.getName(), font.getStyle(), (int)(font.getSize()*SILKUtilities.getDPIScaleFactor()));
        }
        FontRenderContext frc = null;
        if (g != null) frc = g.getFontRenderContext();
        else frc = new FontRenderContext(null, true, true);
        // A negative index selects the last display element. An index at or past the list size is
        // not clamped, so elementAt throws.
        int idx = index < 0 ? displayList.size() - 1 : index ;
        AxisElement e = (AxisElement) displayList.elementAt (idx);
        if (e.label != null && !e.label.trim().equals ("")) {
            double textHeight = 0.0;
            AffineTransform fontAT;
            int resolutionMethod = getCollisionResolution();
            TextLayout textString;
            // Resolution methods 4 and 5 rotate the labels.
            if (resolutionPolicyForValueLabelsIsRequired
                 && ( resolutionMethod == 4
                        || resolutionMethod == 5)) {
                fontAT = new AffineTransform();
                double rotationAngle = getRotationAngle();
                fontAT.rotate(rotationAngle);
                Font newFont = font.deriveFont(fontAT);
                textString = new TextLayout(e.label, newFont, frc);
            }
            else {
                textString = new TextLayout(e.label, font, frc);
            }
            textHeight = textString.getAscent() + textString.getDescent();
            // Rounds half up to whole pixels. For example, 12.4 becomes 12 and 12.5 becomes 13.
            return (int)(textHeight + 0.5);
        }
        return 0;
    }

    /**
     * Computes and stores the value label font size in use.
     */
    private int computeValueLabelFontSizeInUse() {
        valueLabelFontSizeInUse =
                SILKUtilities.adjustFontSize(valueLabelStyle.getFont().getSize());
        return valueLabelFontSizeInUse;
    }

    /**
     * Return the font used to draw the tick mark labels. The tick mark labels
     * as scale by the collision resolution policy, if in force.
     * @return The font used to draw the tick mark labels.
     */
    private Font getCurrentValueLabelFont() {
        if (valueLabelFontSizeInUse <= 0) computeValueLabelFontSizeInUse();
        Font f = valueLabelStyle.getFont();
        return f.deriveFont((float)valueLabelFontSizeInUse);
    }

    /**
     * This method is called to layout the value labels.  After calling this
     * method the flags for using a resolution policy or for hiding value labels
     * are set according to whether the labels would overlap.  It is called for both
     * the x and y axes.  If the passed in object is a FontRenderContext then that context
     * is used.
     * @param o The graphics object or font render context to use for text size determinations.
     */
    public void layoutValueLabels(Object o) {
        FontRenderContext frc = null;
        if (o instanceof Graphics2D) {
            frc = ((Graphics2D) o).getFontRenderContext();
        }
        else if (o instanceof FontRenderContext) {
            frc = (FontRenderContext) o;
        }
        if (frc == null) {
            frc = new FontRenderContext(null, true, true);
        }
        // The flags are cleared before every layout so that an earlier collision result cannot
        // carry over into this one.
        computeValueLabelFontSizeInUse();
        hidingValueLabelsIsRequired = false;
        resolutionPolicyForValueLabelsIsRequired = false;

        if (isXAxis) {
            // Test for label collision without applying any suppression
            // method.  If none then we are finished.
            if (!hasXAxisCollision(false, frc)) {
                return;
            }
            // There is a collisions with the x-axis.
            // 1. Try using resolution policy for labels
            if (!hasXAxisCollision(true, frc)) {
                // Found a resolution method that will work.
                resolutionPolicyForValueLabelsIsRequired = true;
                if ( getCollisionResolution() == 4
                    || getCollisionResolution() == 5) {
                    int axisHeight = getBottomHeight(null);
                    // Rotated labels need extra height. If the bottom area takes more than
                    // suppressionFactor of the component height, both font flags are set. For
                    // example, a height of 400 and a factor of 0.25 allow 100 pixels.
                    if (axisHeight > componentHeight * axisDefaults.suppressionFactor) {
                        // The rotated labels will take too much space.
                        labelTooSmall = true;
                        fontTooSmall = true;
                    }
                }
                return;
            }
        }
        else 
        {   // y axis no rotate if tick label collision
                // The y axis gets one test only. It has no row or rotation fallback, so any
                // collision falls through to hiding the labels.
                if ( !hasYAxisCollision(frc))
                {
                    return;
                }
        }
        // There has been a collision and no resolution can be used.
        hidingValueLabelsIsRequired = true;
    }



    /**
     * Determine if the x-axis labels overlap.  If overlap then use a resolution policy
     * if one exists.  If overlap then this method returns true.
     * @param useResolutionPolicy Don't apply any resolution method to resolve collision if false.
     * @param frc used to get the value label font.
     * @return True if overlap and use of policy did not result in separation.
     */
    private boolean hasXAxisCollision(boolean useResolutionPolicy, FontRenderContext frc) {

        int resolutionPolicy = getCollisionResolution();
        // Policy 8 never reports a collision, so with it the labels are never hidden and no other
        // policy is tried.
        if (resolutionPolicy == 8) return false;

        // Find axis display limits.
        int numberOfAxisElements = 0;
        AxisElement e = null;
        Font font = FontManager.getFont(valueLabelStyle.getFont().getName(),
                                        valueLabelStyle.getFont().getStyle(),
                                        valueLabelFontSizeInUse);
        // Only the x slot is filled, so every label box is tested at the same vertical position.
        double[] screenCoordinates = new double[3];
        Rectangle2D previousLabelBounds1 = null;
        Rectangle2D previousLabelBounds2 = null;
        Rectangle2D thisLabelBounds = null;
        boolean foundCollision = false;
        boolean firstRow = true;
        TextLayout valueLabelText = null;
        float spaceRequiredByValueLabel = 0.0f;
        // The space kept between neighbouring labels is the visible width of one "Z" in the value
        // label font.
        float spaceBetweenValueLabels = (new TextLayout("Z", font, frc)).getVisibleAdvance();

        numberOfAxisElements = displayList.size();
        // If rotating then need to adjust one or more of the following:
        // 1. Width required by value label
        // 2. Space required between labels
        // 3. Height required by value label
        if (useResolutionPolicy &&
            ( resolutionPolicy == 4
                || resolutionPolicy == 5)) {
            for (int i = 0; i < numberOfAxisElements; i++) {
                e = (AxisElement)displayList.elementAt(i);
                if (SILKUtilities.isFakeString(e.label) || e.label == null || e.label.trim().equals("")) {
                    continue;
                }
                // On a discrete axis whose end points span at least count - 1 units, a label sits
                // at value / count of the usable length. For example, value 2 of 5 elements on 400
                // usable pixels gives 160 - startOffset.
                if (isDiscrete() && Math.abs(endPoint[0] - startPoint[0]) >= numberOfAxisElements - 1) {
                    screenCoordinates[0] = (e.value/(double) numberOfAxisElements) *
                                            (axisLength - (double)startOffset - (double)endOffset) - startOffset;
                }
                else {
                    // Maps the value linearly across the usable length, which is the axis length
                    // minus both offsets.
                    screenCoordinates[0] = (e.value + startPoint[0])/(endPoint[0]-startPoint[0])  *
                                            (axisLength - (double)startOffset - (double)endOffset) - startOffset;
                }
                valueLabelText = new TextLayout(e.label, font, frc);
                // A rotated label is assumed to take about one font size of width along the axis,
                // whatever its text length.
                spaceRequiredByValueLabel = (float)valueLabelFontSizeInUse;
                thisLabelBounds = new Rectangle2D.Double(
                    screenCoordinates[0] - (spaceRequiredByValueLabel + spaceBetweenValueLabels)/2,
                     screenCoordinates[1],
                     spaceRequiredByValueLabel + spaceBetweenValueLabels,
                     valueLabelText.getBounds().getHeight());
                // Only the first two non-empty labels are compared. Even spacing is assumed, so
                // their overlap decides for the whole axis.
                if (previousLabelBounds1 != null) {
                    // The first pair of labels decides.
                    foundCollision = thisLabelBounds.intersects(previousLabelBounds1);
                    break;
                }
                else {
                    previousLabelBounds1 = thisLabelBounds;
                }
            }
        }
        // Here we are checking the effect of using alternate rows.
        else {
            for (int i = 0; i < numberOfAxisElements; i++) {
                e = (AxisElement)displayList.elementAt(i);
                // checks for empty labels
                if (SILKUtilities.isFakeString(e.label) || e.label == null || e.label.trim().equals("")) {
                    continue;
                }
                if (isDiscrete() && Math.abs(endPoint[0] - startPoint[0]) >= numberOfAxisElements - 1) {
                    screenCoordinates[0] = (e.value/(double) numberOfAxisElements) *
                                            (axisLength - (double)startOffset - (double)endOffset) - startOffset;
                }
                else {
                    screenCoordinates[0] = (e.value + startPoint[0])/(endPoint[0]-startPoint[0])  *
                                            (axisLength - (double)startOffset - (double)endOffset) - startOffset;
                }
                valueLabelText = new TextLayout(e.label, font, frc);
                spaceRequiredByValueLabel = valueLabelText.getVisibleAdvance();
                thisLabelBounds = new Rectangle2D.Double(
                    screenCoordinates[0] - (spaceRequiredByValueLabel + spaceBetweenValueLabels)/2,
                     screenCoordinates[1],
                     spaceRequiredByValueLabel + spaceBetweenValueLabels,
                     valueLabelText.getBounds().getHeight());
                // Each label is compared only with the previous label in its own row, so labels in
                // alternate rows may overlap each other.
                if (firstRow) {
                    if (previousLabelBounds1 == null) {
                        previousLabelBounds1 = thisLabelBounds;
                    }
                    else {
                        if (thisLabelBounds.intersects(previousLabelBounds1)) {
                            foundCollision = true;
                            break;
                        }
                        else {
                            previousLabelBounds1 = thisLabelBounds;
                        }
                    }
                }
                else {
                    if (previousLabelBounds2 == null) {
                        previousLabelBounds2 = thisLabelBounds;
                    }
                    else {
                        if (thisLabelBounds.intersects(previousLabelBounds2)) {
                            foundCollision = true;
                            break;
                        }
                        else {
                            previousLabelBounds2 = thisLabelBounds;
                        }
                    }
                }
                // Resolution methods 1 and 3 alternate the labels between two rows.
                if (useResolutionPolicy &&
                    (resolutionPolicy == 1
                    || resolutionPolicy == 3)) {
                    // The row toggles only for policies 1 and 3. Under any other policy every
                    // label stays in the first row.
                    firstRow = !firstRow;
                }
            }
        }
        return foundCollision;
    }


    /**
     * Determine if the y-axis labels overlap.  If overlap then use a resolution policy
     * if one exists.  If overlap then this method returns true.
     * @param frc used to get the value label font.
     * @return True if overlap and use of policy did not result in separation.
     */
    private boolean hasYAxisCollision(FontRenderContext frc) {

        double[] screenCoordinates;
        Font font;
        Rectangle2D previousLabelBounds = null;
        Rectangle2D thisLabelBounds = null;
        int i;
        int numberOfAxisElements;
        int resolutionMethod;
        TextLayout valueLabelText = null;

        boolean foundCollision = false;

        resolutionMethod = getCollisionResolution();
        // Collision is tested only for policies 0, 1, 3, 4 and 5. Any other policy reports no
        // collision, so the y-axis labels are never hidden.
        switch (resolutionMethod) {
            case AxisInterface.FIT_NOTHING:
            case AxisInterface.FIT_STAGGER:
            case AxisInterface.FIT_STAGGER_REDUCE:
            case AxisInterface.FIT_ROTATE:
            case AxisInterface.FIT_ROTATE_REDUCE:
                break;
            default:
                return false;
        }

        font = FontManager.getFont(valueLabelStyle.getFont().getName(),
                                   valueLabelStyle.getFont().getStyle(),
                                   valueLabelFontSizeInUse);
        screenCoordinates = new double[3];
        numberOfAxisElements = displayList.size();

        for (i = 0; i < numberOfAxisElements; i++) {
            AxisElement e = (AxisElement) displayList.elementAt (i);

            // checks for fake strings put in for suppression
            if (SILKUtilities.isFakeString(e.label)) break;

            // checks for empty labels
            if (e.label == null || e.label.trim().equals ("")) continue;

            // Maps the value linearly along the usable y length, which is the axis length minus
            // both offsets.
            screenCoordinates[1] = (startPoint[1] + e.value)/(endPoint[1]-startPoint[1]) * (axisLength - (double)startOffset - (double)endOffset) - startOffset;

            valueLabelText = new TextLayout(e.label, font, frc);
            // Boxes share x = 0, and each is the font size plus 3 pixels tall, so labels closer
            // than that are reported as colliding.
            thisLabelBounds = new Rectangle2D.Double(
                            screenCoordinates[0],
                            screenCoordinates[1],
                            valueLabelText.getBounds().getWidth(),
                            3+valueLabelFontSizeInUse);
            if (previousLabelBounds == null) {
                previousLabelBounds = thisLabelBounds;
            }
            else {
                if (thisLabelBounds.intersects(previousLabelBounds)) {
                    foundCollision = true;
                    break;
                }
                else {
                    previousLabelBounds = thisLabelBounds;
                }
            }
        }
        return foundCollision;
    }

    /**
     * Returns the height in pixels of the axis label.
     */
    public int getLabelHeight(Graphics2D g)
    {
        if (!isVisible() || !labelStyle.isVisible()) {
            return 0;
        }

        if (rebuildRequired) {
            build(null);
        }

        // A user label, when set, takes precedence over axisLabel.
        String label = (getUserLabel() == null) ? axisLabel : getUserLabel();
        if (label == null || label.trim().equals("")) {
            return 0;
        }

        Font font = labelStyle.getFont();
        // The label is measured at the adjusted font size rather than at the style's size.
        font = font.deriveFont((float)SILKUtilities.adjustFontSize(font.getSize()));

        FontRenderContext frc = null;
        if (g != null) frc = g.getFontRenderContext();
        else frc = new FontRenderContext(null, true, true);

        TextLayout textString = new TextLayout(label, font, frc);

        float textHeight = textString.getAscent() + textString.getDescent();
        return (int)(textHeight + 0.5);
    }
    private static final int GGOOD_MAX_NUMBER_TICKS = 100;

    public double getAxisLength() {
        return axisLength;
    }

    public void setAxisLength(double len)
    {
        axisLength = len;
        // Both setters raise this flag. Nothing in this class reads it.
        stupidChartUsedStupidSetAxisLengthMethod = true;
    }

    public void setGridLineLength(double len)
    {
        gridLineLength = len;
        stupidChartUsedStupidSetAxisLengthMethod = true;
    }

    /**
     * Adjust the axis interval.  The maximum number of ticks is derived from the
     * value label font height and the axis length, kept between 2 and 6, and the
     * tick mark values are recreated when it changes.
     */
    public void adjustTickMarkValues () {
        // The first observation bound is always 0, and the second comes from the filter queried
        // with -1. Without a filter nothing is adjusted.
        long obs1 = 0;
        if (filter == null) return;
        long obs2 = filter.getNumberObservations(-1);
        adjustTickMarkValues(obs1, obs2);
    }
    public void adjustTickMarkValues(long obs1, long obs2)
    {
        // With fixed end points the tick values are left exactly as given.
        if (fixedEndPoints) {
            return;
        }

        Font font = valueLabelStyle.getFont();
        FontRenderContext frc = new FontRenderContext(null, false, false);
        LineMetrics lm = font.getLineMetrics("W", frc);

        // Allows one tick per line height of the value font, kept between 2 and 6. For example,
        // 300 pixels at a 15 pixel height gives 20, capped to 6. A 20 pixel axis gives 1, raised
        // to 2.
        int ticks = (int)(axisLength/ lm.getHeight());
        if (ticks > 6) {
            ticks = 6;
        }
        if (ticks < 2) {
            ticks = 2;
        }
        // Tick values are recreated only when the limit changes, so repeated calls with the same
        // length cost nothing.
        if(ticks != maxTicks) {
            maxTicks = ticks;
            createTickMarkValues(obs1, obs2);

        }
    }

    /**
     * Method will get the minimum and maximum tickmark values and return those
     * values in an array of doubles. If this is a string axis minimum will be
     * 0 and maximum will be the index of the last tick mark value. If this is an
     * auto calculated date time axis the limits come from the time tick spacer.
     *
     * @return double[] array of mininum and maximum tickmark values
     */
    public double[] getMinMaxTickMarkValues()
    {
        if (tickMarkValues == null) {
            return null;
        }

        double[] val = new double[2];

        // An auto-calculated date-time axis takes its limits from the spacer and ignores minValue
        // and maxValue.
        if (dateTime && autoCalculated) {
              val[0] = timeTickSpacer.getTickMin();
              val[1] = timeTickSpacer.getTickMax();
        } else {
            // A non-Double end value marks a string axis, whose limits are indices. For example,
            // four string ticks give [0, 3].
            if (!(tickMarkValues[0] instanceof Double)) {
                val[0] = 0; // string axis
            } else {
                val[0] = minValue;
            }

            if (!(tickMarkValues[tickMarkValues.length - 1] instanceof Double)) {
                val[1] = tickMarkValues.length - 1;
            } else {
                val[1] = maxValue;
            }
        }
        return val;
    }

    public void setFireEvent(boolean fire)
    {
        fireEvent = fire;
    }

    /**
     * Returns the tooltip of the reference line or tick mark under the mouse, or null.
     */
    public String getToolTipText (int mouseX, int mouseY)
    {
        if (!visible) return null;

        String desc = null;

        // A reference line under the mouse takes precedence over a tick mark description.
        desc = getRefToolTip (mouseX, mouseY);
        if (null == desc) {
            int index = getIndexOfDisplayList (mouseX, mouseY);
            if (index >= 0) {
                AxisElement e = (AxisElement) displayList.elementAt (index);
                desc = e.description;
            }
        }
        return desc;
    }

    private int getIndexOfDisplayList (int mouseX, int mouseY)
    {
        // While a redraw is pending the tick geometry may be stale, so no element is reported.
        if (redraw) {
            return -1;
        }

        // The hit area is a 3 by 3 square centred on the mouse, so ticks within one pixel still
        // match.
        Rectangle2D.Double rect = new Rectangle2D.Double (mouseX-1, mouseY-1, 3.0, 3.0);

        int size = displayList.size ();
        int index = -1;
        // The first tick that intersects the hit area wins.
        for (int i = 0; i < size; i++) {
            AxisElement e = (AxisElement) displayList.elementAt (i);
            if (null != e.tick && e.tick.intersects (rect)) {
               index = i;
               break;
            }
        }
        return index;
    }

    /**
     * This method is called to determine the correct value skip size to use.
     * It increases the skip size until the value labels on the axis no longer
     * collide.
     *
     * @param thisFRC The font render context to use for text size determinations.
     */
    private int getTickmarkValueSkips(java.awt.font.FontRenderContext thisFRC)
    {
      // The size is recomputed before measuring so the collision test uses the font size in force.
      computeValueLabelFontSizeInUse();
      int displayListSize = displayList.size();
      int skipSize = 1;
      AxisElement e = null;
      boolean foundCollision = false;
      double[] tempScreenCoordinates = new double[3];
      Font thisFont = FontManager.getFont(
                                         this.valueLabelStyle.getFont().getName(),
                                         this.valueLabelStyle.getFont().getStyle(),
                                         valueLabelFontSizeInUse
                                        );
      Rectangle2D thisLabelBounds = new Rectangle2D.Double(0, 0, 0, 0);
      Rectangle2D prevLabelBounds = null;
      TextLayout thisLabelText = null;

      if (isXAxis) {
          while (true) {
              foundCollision = false;
              // Each pass starts again from the first label, with the step widened by one.
              prevLabelBounds = null;
              for (int i = 0; i < displayListSize; i+=skipSize) {
                  e = (AxisElement) displayList.elementAt(i);
                  // A fake string ends the pass. Labels after it are neither drawn nor tested.
                  if (SILKUtilities.isFakeString(e.label)) break;
                  if (e.label == null || e.label.trim().equals("")) continue;

                  thisLabelText = new TextLayout(e.label, thisFont, thisFRC);

                  (transformObject).project(e.value, startPoint[1], 0.0, tempScreenCoordinates);

                  // The box is centred horizontally on the projected tick and is the visible width
                  // plus GAP wide.
                  thisLabelBounds.setRect(tempScreenCoordinates[0]-( 0.5 * thisLabelText.getVisibleAdvance() ),tempScreenCoordinates[1],thisLabelText.getVisibleAdvance()+this.GAP,valueLabelFontSizeInUse);
                  if (prevLabelBounds == null) {
                      prevLabelBounds = new Rectangle2D.Double();
                      prevLabelBounds.setRect(thisLabelBounds);
                      continue;
                  }

                  if (thisLabelBounds.intersects(prevLabelBounds) == true) {
                      foundCollision = true;
                      break;
                  }

                  prevLabelBounds.setRect(thisLabelBounds);

              }
              // The step grows until no two drawn labels collide, or until the step equals the
              // list size, where only the first label remains.
              if ( foundCollision&& skipSize != displayListSize) {
                  skipSize++;
              }

              else {
                  break;
              }
          }
      }

      else {
          while (true) {
              foundCollision = false;
              prevLabelBounds = null;
              for (int i = 0; i < displayListSize; i+=skipSize) {
                  e = (AxisElement) displayList.elementAt(i);

                  // checks for fake strings put in for suppression
                  if (SILKUtilities.isFakeString(e.label)) break;

                  // checks for empty labels
                  if (e.label == null || e.label.trim().equals("")) {
                      continue;
                  }

                  thisLabelText = new TextLayout(e.label, thisFont, thisFRC);

                  transformObject.project(startPoint[0], e.value, 0.0, tempScreenCoordinates) ;

                  // The box is centred vertically on the projected tick and is the font size plus
                  // GAP tall.
                  thisLabelBounds.setRect(tempScreenCoordinates[0],tempScreenCoordinates[1]-(0.5*valueLabelFontSizeInUse),thisLabelText.getVisibleAdvance(),valueLabelFontSizeInUse+this.GAP);

                  if (prevLabelBounds == null) {
                      prevLabelBounds = new Rectangle2D.Double();
                      prevLabelBounds.setRect(thisLabelBounds);
                      continue;
                  }

                  if (thisLabelBounds.intersects(prevLabelBounds) == true) {
                      foundCollision = true;
                      break;
                  }

                  prevLabelBounds.setRect(thisLabelBounds);
              }

              if ( foundCollision&& skipSize != displayListSize) {
                  skipSize++;
              }

              else {
                  break;
              }
          }
      }
      // Returns the number of labels skipped between drawn ones. For example, a step of 3 returns
      // 2, and a step of 1 returns 0.
      return skipSize-1;
    }

    /**
     * applyStyle used to load in all the defaults
     *
     * @param style Styles         the Style File being used to control the scheme for the application
     */
    public void applyStyle(com.ralnoro.graphics.styles.Style style)
    {
        // A null style leaves every attribute unchanged.
        if (style == null) {
            return;
        }

        axisLineStyle.setColor(style.getLineStyleElement("AxisLines").getLineColor());
        // Each setCurrentValueAsDefault call records the value set just before it as a default, so
        // every call must stay directly after its setter.
        axisLineStyle.setCurrentValueAsDefault(LinePropertyInterface.LINE_PROPERTY_COLOR);

        labelStyle.setColor(style.getTextStyleElement("LabelText").getTextColor());
        labelStyle.setCurrentValueAsDefault(TextPropertyInterface.TEXT_PROPERTY_COLOR);
        // Colour and font are recorded as defaults separately, and each is recorded right after it
        // is set.
        labelStyle.setFont(style.getTextStyleElement("LabelText").getFont());
        labelStyle.setCurrentValueAsDefault(TextPropertyInterface.TEXT_PROPERTY_FONT);

        valueLabelStyle.setColor(style.getTextStyleElement("ValueText").getTextColor());
        valueLabelStyle.setCurrentValueAsDefault(TextPropertyInterface.TEXT_PROPERTY_COLOR);
        valueLabelStyle.setFont(style.getTextStyleElement("ValueText").getFont());
        valueLabelStyle.setCurrentValueAsDefault(TextPropertyInterface.TEXT_PROPERTY_FONT);

        // Major ticks share the axis line colour from the "AxisLines" style element.
        majorTickLineStyle.setColor(style.getLineStyleElement("AxisLines").getLineColor());
        majorTickLineStyle.setCurrentValueAsDefault(LinePropertyInterface.LINE_PROPERTY_COLOR);

        gridLineStyle.setColor(style.getLineStyleElement("GridLines").getLineColor());
        gridLineStyle.setCurrentValueAsDefault(LinePropertyInterface.LINE_PROPERTY_COLOR);

        setBackgroundColor(style.getFillStyleElement("Backfill").getFillColor());
        setWallColor(style.getFillStyleElement("WallFill").getFillColor());

        // Reference lines are recoloured after the value label style, because their labels take
        // its colour.
        updateReferenceLineColors(style);
        updateRangeSliderColors();
    }

    /**
     * updateReferenceLineColors used to update the currently defined reference lines that
     * exist in the reference line vector.
     *
     * @param style Styles         the Style File being used to control the scheme for the application
     */
    public void updateReferenceLineColors(com.ralnoro.graphics.styles.Style style)
    {
        LineStyleElement lse;

        lse = style.getLineStyleElement("Reference");

        // Null entries in the reference line list are skipped.
        if (reflines != null) {
            for (int i = 0; i < reflines.size(); i++) {
                ReferenceLineInterface rline;
                rline = (ReferenceLineInterface)reflines.elementAt(i);
                if (rline != null) {
                   // Lines take the "Reference" colour from the style, while their labels follow
                   // the value label colour.
                   rline.getLine().setColor(lse.getLineColor());
                   rline.getLabel().setColor(valueLabelStyle.getColor());
                }
            }
        }
    }

    /**
     * updateReferenceLineColors used to update the currently defined reference lines that
     * exist in the reference line vector.
     *
     */
    public void updateReferenceLineColors()
    {
        if (reflines != null) {
            for (int i = 0; i < reflines.size(); i++) {
                ReferenceLineInterface rline;
                rline = (ReferenceLineInterface)reflines.elementAt(i);
                if (rline != null) {
                    // Without a style, reference lines take the axis line colour instead of a
                    // reference colour.
                    rline.getLine().setColor(axisLineStyle.getColor());
                    rline.getLabel().setColor(valueLabelStyle.getColor());
                }
            }
        }
    }



	/**
	 * Only visible labels on the far side whose value lies within minValue..maxValue are measured.
	 * One GAP is added when any label is found. Hidden labels give 0.
	 */
	public int getReferenceLineLabelWidth(Graphics2D g) {
		if (!refLineLabelVisible)
			return 0;
		FontRenderContext frc = null;
		// Without a Graphics, a plain render context is used so sizes can be measured before
		// painting.
		if (g == null)
			frc = new FontRenderContext(null, false, false);
		else
			frc = g.getFontRenderContext();
		double width = 0.0;
		for (int i = 0; i < reflines.size(); i++) {
			ReferenceLineInterface rline = (ReferenceLineInterface) reflines
					.elementAt(i);
			if (rline == null)
				continue;
			if (!rline.getLabel().isVisible())
				continue;
			if (rline.getSameLabelSide())
				continue;
			if (rline.getValue() == null || !(rline.getValue() instanceof Number))
				continue;
			double v = ((Number) rline.getValue()).doubleValue();
			if (v < minValue || v > maxValue)
				continue;
			String lab = rline.getLabelString();
			Font refFont = rline.getLabel().getFont();
			TextLayout textString = new TextLayout(lab, refFont != null ? refFont
					: valueLabelStyle.getFont(), frc);
			double w = textString.getBounds().getWidth();
			if (width < w)
				width = w;
		}
		if (width > 0)
			width += (double) GAP;

		// The widest label is truncated to whole pixels.
		return (int) width;
	}

	/**
	 * The rules match getReferenceLineLabelWidth, except that blank labels are also skipped.
	 */
	public int getReferenceLineLabelHeight(Graphics2D g) {
		if (!refLineLabelVisible)
			return 0;
		FontRenderContext frc = null;
		if (g == null)
			frc = new FontRenderContext(null, false, false);
		else
			frc = g.getFontRenderContext();
		double height = 0;
		for (int i = 0; i < reflines.size(); i++) {
			ReferenceLineInterface rline = (ReferenceLineInterface) reflines
					.elementAt(i);
			if (rline == null)
				continue;
			if (!rline.getLabel().isVisible())
				continue;
			if (rline.getSameLabelSide())
				continue;
			if (rline.getValue() == null || !(rline.getValue() instanceof Number))
				continue;
			double v = ((Number) rline.getValue()).doubleValue();
			if (v < minValue || v > maxValue)
				continue;
			String lab = rline.getLabelString();
			if (lab == null || lab.trim().equals(""))
				continue;

			if (!rline.getLabel().isVisible())
				continue;
			if (!refLineLabelVisible)
				continue;

			Font refFont = rline.getLabel().getFont();
			TextLayout textString = new TextLayout(lab, refFont != null ? refFont
					: valueLabelStyle.getFont(), frc);
			double h = textString.getBounds().getHeight();
			if (height < h)
				height = h;
		}
		if (height > 0)
			height += (double) GAP;

		return (int) height;
	}

	public void drawReferenceLines(Graphics g) {
		// External axes draw no reference lines.
		if (reflines.size() == 0 || isExternalAxis())
			return;
		Graphics2D g2d = (Graphics2D) g;
		FontRenderContext frc = g2d.getFontRenderContext();
		double[] scr1 = new double[3];
		double[] scr2 = new double[3];
		Stroke oldStroke = g2d.getStroke();
		for (int i = 0; i < reflines.size(); i++) {
			ReferenceLineInterface rline = (ReferenceLineInterface) reflines
					.elementAt(i);
			if (rline == null)
				continue;
			if (rline.getValue() == null || !(rline.getValue() instanceof Number))
				continue;
			double v = ((Number) rline.getValue()).doubleValue();
			if (v < minValue || v > maxValue)
				continue;
			v = valueTransform(v);
			// The value may fall on either side of the start, because an axis can run in either
			// direction. Only lines that land between the projected end points are drawn.
			if ((isXAxis && (v >= startPoint[0] && v <= endPoint[0]))
					|| (isXAxis && (v <= startPoint[0] && v >= endPoint[0]))
					|| (!isXAxis && (v >= startPoint[1] && v <= endPoint[1]))
					|| (!isXAxis && (v <= startPoint[1] && v >= endPoint[1]))) {
				if (isXAxis) {
					// project the point to opposite corner of plot
					transformObject.project(v, startPoint[1], 0.0, scr1);
					scr2[0] = scr1[0];
					// The line starts at the plot's top edge and runs gridLineLength across the
					// plot.
					scr1[1] = bBox.y;
					scr2[1] = scr1[1] + gridLineLength;
				} else {
					// project the point to opposite corner of plot
					transformObject.project(startPoint[0], v, 0.0, scr1);
					// The line starts at the plot's left edge and runs gridLineLength across the
					// plot.
					scr1[0] = bBox.x;
					scr2[0] = scr1[0] + gridLineLength;
					scr2[1] = scr1[1];
				}
				if (rline.getLine().isVisible()) {
					g2d.setColor(rline.getLine().getColor());
					int width = rline.getLine().getWidth();
					g2d.setStroke(new BasicStroke(width, BasicStroke.CAP_BUTT,
							BasicStroke.JOIN_BEVEL));
					g2d.drawLine((int) scr1[0], (int) scr1[1], (int) scr2[0],
							(int) scr2[1]);

					((ReferenceLine) rline).setLine2D(new Line2D.Double(scr1[0],
							scr1[1], scr2[0], scr2[1]));
				}
				double tx = 0.0;
				double ty = 0.0;
				String lab = rline.getLabelString();
				if (lab != null && !lab.trim().equals("")) {
					// Hiding the label skips only the text; the line above is already drawn.
					if (!rline.getLabel().isVisible())
						continue;
					if (!refLineLabelVisible)
						continue;

					Font refFont = rline.getLabel().getFont();
					TextLayout textString = new TextLayout(lab, refFont != null ? refFont
							: valueLabelStyle.getFont(), frc);

					if (isXAxis) {
						if (rline.getSameLabelSide()) {
							tx = scr1[0] - 0.5 * textString.getBounds().getWidth();
							// Same-side labels sit GAP below the top edge, and far-side labels sit
							// GAP above it. Both are centred on the line.
							ty = scr1[1] + GAP + textString.getAscent();
						} else {
							tx = scr2[0] - 0.5 * textString.getBounds().getWidth();
							ty = scr1[1] - GAP - textString.getDescent();
						}
					} else {
						if (rline.getSameLabelSide()) {
							tx = scr1[0] - GAP - textString.getBounds().getWidth();
							// Shifting by half of (ascent - descent) centres the text vertically
							// on the line.
							ty = scr1[1] + (textString.getAscent() - textString.getDescent())
									* 0.5;
						} else {
							tx = scr2[0] + GAP;
							ty = scr2[1] + (textString.getAscent() - textString.getDescent())
									* 0.5;
						}
					}
					g2d.setColor(rline.getLabel().getColor());
					textString.draw(g2d, (float) tx, (float) ty);
				}
			}
		}
		// The stroke is restored once, after all lines are drawn.
		g2d.setStroke(oldStroke);
	}

	/**
	 * Set the tick placement for Numeric data type.
	 * 
	 * @param n is the number of tick marks
	 * @return whether it is successfully set or not.
	 */
	protected boolean setNumberTickMarks(int n, boolean setMinMax) {
		if (tickSpacer == null)
			tickSpacer = new ContinuousTickSpacer();
		// A count of zero or less lets the spacer choose the interval.
		if (n <= 0) {
			tickSpacer.getPreference().setAutoInterval(true);
		} else {
			tickSpacer.setTickCount(n);
			tickSpacer.getPreference().setAutoInterval(false);
		}
		createTickMarkValues(minValue, maxValue);
		double[] ends = getMinMaxTickMarkValues();
		RedrawEvent e = new RedrawEvent(this);
		// The box holds the low x, y, z followed by the high x, y, z. Only the y slots carry the
		// tick ends.
		double[] bbox = { 0.0, ends[0], 0.0, 0.0, ends[1], 0.0 };
		e.newBoundingBox = bbox;
		e.type = RedrawEvent.UPDATE_BOUNDING_BOX_EVENT;
		fireRedrawEvent(e);
		return true;
	}

	/**
	 * Sets the tick placement for general data type.
	 * 
	 * @param values is an Object array that stores Doubles for continuous values
	 * and Strings for discrete values.
	 * @return whether it is successfully set or not.
	 */
	protected boolean setTickMarkValues(Object[] values) {
		int size = values.length;
		if (size == 0)
			return false;
		// Unequally spaced cat axis
		if (values[0] instanceof Object[]
				&& (((Object[]) values[0])[0] instanceof Number && (((Object[]) values[0])[1] instanceof String))) {
			tickMarkValues = new Object[size];
			valueLabels = new String[size];
			for (int i = 0; i < size; i++) {
				Object nm = values[i];
				double d = ((Number) ((Object[]) nm)[0]).doubleValue();
				tickMarkValues[i] = new Double(d);

				Object obj = ((Object[]) nm)[1];
				valueLabels[i] = getTickMarkLabel(obj);
			}
			minValue = 0;
			maxValue = size;
		} else {
			// If the data values are double[] then it is a bin axis.
			dataIsBinned = (values[0] instanceof double[]);
			categorized = true;
			if (!dataIsBinned)
				tickMarkValues = new Object[size];
			else
				tickMarkValues = new Object[size + 1];
			boolean missing = false;
			for (int i = 0; i < size; i++) {
				Object nm = values[i];
				if (!dataIsBinned)
					tickMarkValues[i] = nm;
				else { // if it's a BinAxis
					// A String entry marks missing values. It takes a slot but is not counted in
					// the range.
					if (nm instanceof String) {
						tickMarkValues[i + 1] = nm;
						missing = true;
					} else {
						double d = ((double[]) nm)[1];
						tickMarkValues[i + 1] = new Double(d);
						if (i == 0) {
							d = ((double[]) nm)[0];
							tickMarkValues[i] = new Double(d);
						}
					}
				}
			}

			if (!dataIsBinned) {
				minValue = 0;
				// Plain categories sit at 0..size-1. A single category gives 0..0, which is
				// widened below to -1..1.
				maxValue = size == 1 ? 0 : size - 1;
			} else {
				if (missing)
					size--;
				minValue = 0;
				maxValue = size;
				gGood = true;
				// The label format is chosen from the width of the first bin. In the example
				// above, that width is 10 - 0 = 10.
				setDefaultFormat(((Double) tickMarkValues[1]).doubleValue()
						- ((Double) tickMarkValues[0]).doubleValue());

			}
		}
		startPoint[getAxisIndex()] = minValue;
		endPoint[getAxisIndex()] = maxValue;

		// Compensate for when labels are centered (even for
		// vertical axis).
		if (isXAxis && tickInCenter && numberOfResponses > 1) {
			endPoint[getAxisIndex()] = maxValue * (numberOfResponses + 1);
		}

		// Equal ends would give a zero-length axis.
		if (startPoint[getAxisIndex()] == endPoint[getAxisIndex()]) {
			startPoint[getAxisIndex()] = -1.0;
			endPoint[getAxisIndex()] = 1.0;
		}
		// Tick values rebuilt from categories discard any attached range model.
		if (rangeModel != null)
			setRangeModel(null);
		// The flag must be set before build, or build keeps the old layout.
		rebuildRequired = true;
		build(null);
		return true;
	}

	/**
	 * Sets the tick placement for equally spaced data type.
	 * 
	 * @param minVal the minimum end mark.
	 * @param maxVal the maximum end mark.
	 * @param tmVal an array storing the tick mark positions.
	 * @return whether it is successfully set or not.
	 */
	protected boolean setEquallySpacedTickMarkValues(Object minVal,
			Object maxVal, Object[] tmVal) {
		int size = tmVal.length;
		if (size == 0)
			return false;
		if (minVal == null
				|| !(minVal instanceof Number)
				|| maxVal == null || !(maxVal instanceof Number)) {
			return false;
		}

		if (!(tmVal[0] instanceof Number)) {
			return false;
		}

		tickMarkValues = new Object[size];
		for (int i = 0; i < size; i++) {
			tickMarkValues[i] = tmVal[i];
		}
		// Callers must pass Double instances here, since the values are cast to Double.
		minValue = ((Double) minVal).doubleValue();
		maxValue = ((Double) maxVal).doubleValue();

		startPoint[getAxisIndex()] = minValue;
		endPoint[getAxisIndex()] = maxValue;

		if (startPoint[getAxisIndex()] == endPoint[getAxisIndex()]) {
			startPoint[getAxisIndex()] = -1.0;
			endPoint[getAxisIndex()] = 1.0;
		}

		if (rangeModel != null) {
			if (layoutRangeModel) {
				ordinal = true;
				if (rangeSlider != null)
					rangeSlider.setExclusive(!ordinal);
				rangeModel.setMinimum((Double) tickMarkValues[0]);
				// The last tick mark is left out of the slider range. At least two tick marks are
				// needed, because index 1 is read below.
				rangeModel
						.setMaximum((Double) tickMarkValues[tickMarkValues.length - 2]);

				// set the offset adjust value
				ordinalAdjust = (((Number) tickMarkValues[1]).doubleValue() - ((Number) tickMarkValues[0])
						.doubleValue()) / 2.0;

				rangeModel.setPrecision(new Double(
						((Number) tickMarkValues[1]).doubleValue()
								- ((Number) tickMarkValues[0]).doubleValue()));
			}
			// The visible range is reset even when layoutRangeModel is off.
			rangeModel.setVisibleMinimum((Double) tickMarkValues[0]);
			rangeModel
					.setVisibleMaximum((Double) tickMarkValues[tickMarkValues.length - 2]);
		}

		rebuildRequired = true;
		build(null);
		return true;
	}

	/**
	 * Sets the tick placement for spaced data type.
	 * 
	 * @param values an array storing the tick marks.
	 * @return whether it is successfully set or not.
	 */
	protected boolean setSpacedTickMarkValues(Object[] values, Object minVal,
			Object maxVal) {
		int size = values.length;
		if (size == 0)
			return false;

		if (values[0] instanceof Object[]
				&& (((Object[]) values[0])[0] instanceof Number && (((Object[]) values[0])[1] instanceof String))) { // discrete axis
			tickMarkValues = new Object[size];
			valueLabels = new String[size];
			for (int i = 0; i < size; i++) {
				Object nm = values[i];
				double d = ((Number) ((Object[]) nm)[0]).doubleValue();
				tickMarkValues[i] = new Double(d);
				valueLabels[i] = getTickMarkLabel(((Object[]) nm)[1]);
			}
			// This branch leaves minValue and maxValue as they were.
			discrete = true;
		} else {
			// sort the values (or discrete values)
			Vector sortedValues = sortValueList(values);

			size = sortedValues.size();
			tickMarkValues = new Object[size];
			for (int i = 0; i < size; i++) {
				tickMarkValues[i] = sortedValues.elementAt(i);
			}

			gGood = true;
			if (size > 1) {
				minValue = ((Number) sortedValues.elementAt(0)).doubleValue();
				maxValue = ((Number) sortedValues.elementAt(size - 1)).doubleValue();
				// Update the default format
				setDefaultFormat(((Number) sortedValues.elementAt(1)).doubleValue()
						- ((Number) sortedValues.elementAt(0)).doubleValue());

			} else {
				// A single value picks its format from the value itself. The range is then widened
				// to value - 1 .. value + 1 below; for example, 5 gives 4..6.
				minValue = maxValue = ((Number) sortedValues.elementAt(0))
						.doubleValue();
				setDefaultFormat(minValue);
			}

			// minVal and maxVal can only widen the range, never narrow it. NaN and infinite bounds
			// are ignored.
			if (minVal != null
					&& minVal instanceof Number
					&& !Double.isInfinite(((Number) minVal).doubleValue())
					&& !Double.isNaN(((Number) minVal).doubleValue()))
				minValue = Math.min(minValue, ((Number) minVal).doubleValue());
			if (maxVal != null
					&& maxVal instanceof Number
					&& !Double.isInfinite(((Number) maxVal).doubleValue())
					&& !Double.isNaN(((Number) maxVal).doubleValue()))
				maxValue = Math.max(maxValue, ((Number) maxVal).doubleValue());
			discrete = false;
			categorized = false;
		}

		startPoint[getAxisIndex()] = minValue;
		endPoint[getAxisIndex()] = maxValue;

		if (startPoint[getAxisIndex()] == endPoint[getAxisIndex()]) {
			// Here the ends are widened around the value itself rather than reset to -1..1.
			startPoint[getAxisIndex()] = startPoint[getAxisIndex()] - 1.0;
			endPoint[getAxisIndex()] = endPoint[getAxisIndex()] + 1.0;
		}

		if (rangeModel != null && layoutRangeModel) {
			ordinal = true;
			if (rangeSlider != null)
				rangeSlider.setExclusive(!ordinal);
			// Precision reads the second tick mark, so two or more tick marks are required.
			rangeModel.setMinimum((Double) tickMarkValues[0]);
			rangeModel.setMaximum((Double) tickMarkValues[tickMarkValues.length - 1]);
			rangeModel
					.setPrecision(new Double(((Number) tickMarkValues[1]).doubleValue()
							- ((Number) tickMarkValues[0]).doubleValue()));
		}

		rebuildRequired = true;
		build(null);
		return true;
	}

	protected void createTickMarkValues() {

	}

	protected void createTickMarkValues(double min, double max) {
		// ending ranges
		double d1 = Math.min(min, max);
		double d2 = Math.max(min, max);
		min = d1;
		max = d2;

		boolean doLogAxis = false;

		// axisType 2 selects log ticks, except on discrete axes.
		if (axisType == 2 && !isDiscrete()) {
			doLogAxis = true;

			// turn the log axis off for non-positive or empty ranges
			if ((min <= 0.0) || (max == min)) {
				System.out.println(ResourceLoader.getResourceString(resourceBundle,
						"Axis.LogTransformError.txt",
						"Cannot set log transform for variable with values less than or equal to 0"));

				doLogAxis = false;
				setTransformType(AxisInterface.AXIS_TRANSFORM_LINEAR, null);
			}
		}
		// Log axis tick-sets
		if (doLogAxis) {

			// With the default threshold of 0.3, 0.7 is passed for both limits.
			logObject = ZxAxis.zlogaxis(min, max, logBase, maxTicks, 1 - threshold,
					1 - threshold, minorTickLineStyle.isVisible(), false);

			outputTickmarks();

		} // Time Axis
		else if (axisFormat != null
				&& axisFormat instanceof SASDateTimeFormat
				&& ((!(axisFormat instanceof SASDateTimeFormat)) || ZxAxis.isValidDateTime(
						new double[] { min, max }, (SASFormat) axisFormat))) {

			dateTime = true;
			if (timeTickSpacer == null)
				timeTickSpacer = new DateTimeTickSpacer();

			timeTickSpacer.setDataMin(min);
			timeTickSpacer.setDataMax(max);
			timeTickSpacer.getTickSpacingInfo()
					.setFormat(
							(SASFormat) (this.columnFormat == null ? this.axisFormat
									: this.columnFormat));
			// Set MaxMinorTicks limit
			if (!minorTickLineStyle.isVisible())
				timeTickSpacer.getTickSpacingInfo().setMaxMinorTicks(0);
			else {
				// Before layout the length is unknown, so the bounding box side along this axis is
				// used instead.
				if (axisLength <= 0.0)
					axisLength = isXAxis ? (double) bBox.width : (double) bBox.height;
				timeTickSpacer.getTickSpacingInfo().setAxisLength((int) axisLength);
				timeTickSpacer.getTickSpacingInfo().setMinorTickGap(6);
				timeTickSpacer.getTickSpacingInfo().setMaxMinorTicks(31);
			}

			if (timeInterval == 0) // if the interval is not specified
			{
				// Set MaxTick limit
				timeTickSpacer.getPreference().setAutoInterval(true);
				int ticks = 12;
				if (!Double.isNaN(minimumTimeSpan)) {
					// For example, a range of 0..100 with a minimum span of 20 gives ceil(5) + 2 =
					// 7 ticks, which stays under the cap of 12.
					int reqTicks = (int) Math.ceil((max - min) / minimumTimeSpan) + 2;
					ticks = Math.min(ticks, reqTicks);
				}
				timeTickSpacer.getTickSpacingInfo().setMaxTicks(ticks);
			} else {
				timeTickSpacer.getPreference().setAutoInterval(false);
				timeTickSpacer.getTickSpacingInfo().setInterval(timeInterval);
			}
			timeTickSpacer.doTickSpacing();

			// A fixed format is kept. Otherwise, labels take the format the spacer chose for its
			// interval.
			if (!isFixedFormat())
				axisFormat = timeTickSpacer.getFormat(true);

			outputTickmarks();

			// A single date-time value still needs a non-zero span.
			if (startPoint[getAxisIndex()] == endPoint[getAxisIndex()]) {
				startPoint[getAxisIndex()] -= 1.0;
				endPoint[getAxisIndex()] += 1.0;
			}
			rebuildRequired = true;
		} else { // Numeric Axis
			dateTime = false;
			if (tickSpacer == null)
				tickSpacer = new ContinuousTickSpacer();
			double tickSpacerMin = min;
			double tickSpacerMax = max;
			tickSpacer.getTickSpacingInfo().setInteger(false);
			if (axisFormat != null && axisFormat instanceof SASFormat) {
				// check if decimal width is 0
				if (((SASFormat) axisFormat).getDecimalWidth() == 0) {
					tickSpacer.getTickSpacingInfo().setInteger(true);
					tickSpacerMin = Math.floor(min);
					tickSpacerMax = Math.ceil(max);
				} else
					tickSpacer.getTickSpacingInfo().setInteger(false);

				// Values outside int range cannot use integer spacing.
				if (min < Integer.MIN_VALUE || max > Integer.MAX_VALUE)
					tickSpacer.getTickSpacingInfo().setInteger(false);
			}
			tickSpacer.setDataMin(tickSpacerMin);
			tickSpacer.setDataMax(tickSpacerMax);
			// When global flag 4 is set, one more tick is allowed.
			int numTicks = SILKGlobal.isFlagSet(4) ? maxTicks + 1 : maxTicks;
			tickSpacer.getTickSpacingInfo().setMaxTicks(numTicks);
			tickSpacer.doTickSpacing();

			outputTickmarks();
		}
	}

	public boolean setAxisEndPoints(double x1, double y1, double z1, double x2,
			double y2, double z2) {
		startPoint[0] = x1;
		startPoint[1] = y1;
		startPoint[2] = z1;
		endPoint[0] = x2;
		endPoint[1] = y2;
		endPoint[2] = z2;
		return true;
	}

	protected double valueTransform(double v) {
		return v;
	}

	protected boolean areGridLinesOn() {
		return gridLineStyle.isVisible();
	}

	/**
	 * Set starting and ending offsets.
	 */
	public void setOffset(int start, int end) {
		startOffset = start;
		endOffset = end;
	}

	/**
	 * Get starting offset.
	 */
	public int getStartOffset() {
		return startOffset;
	}

	/**
	 * Get ending offset.
	 */
	public int getEndOffset() {
		return endOffset;
	}

	/**
	 * 1 means the x axis and 2 the y axis. setDimension treats any value other than 1 as y.
	 */
	public int getDimension() {
		return isXAxis ? 1 : 2;
	}

	public void setDimension(int dimension) {
		if (dimension == 1)
			isXAxis = true;
		else
			isXAxis = false;

	}

	public void setFormat(SASFormat fmt) {
		setFormat(fmt, false);
	}




	private boolean fixedTicks = false ;


	/**
	 *
	 * Sets the axis format. If assigned to the axis, the format is
	 * used to generate the axis tick mark labels.
	 *
	 * @param fmt the format to apply to the axis.
	 * @param applyToValues whether to apply the format to the value labels and request a rebuild.
	 *
	 */
	public void setFormat(SASFormat fmt,boolean applyToValues)
	{
		// axisFormat is replaced even when applyToValues is false, but no redraw is fired in that
		// case. valueLabelStyle must be non-null.
		axisFormat = fmt;
		if (applyToValues) {
			valueLabelStyle.setFormat(fmt);
			// resetFormat is cleared only when no variable is assigned to the axis.
			if (axisVariable == null)
			{
				resetFormat = false;
			}
			RedrawEvent e = new RedrawEvent(this);
			e.type = RedrawEvent.UPDATE_OUTER_MARGIN_EVENT;
			fireRedrawEvent(e);
		}
	}

	/**
	 *
	 * @param bin sets whether data contains binning information
	 *
	 */
	public void setBinning(boolean bin)
	{
		dataIsBinned = bin;
	}

	/**
	 *
	 * The method to set if the axis tick marks should be horizontally offset to the center of the cell
	 *
	 * @param: flag true if tickmarks are to be centered, false otherwise
	 * @param: widthFactor the position of the tick mark
	 *
	 **/
	public void setTickInCenter(boolean flag, double widthFactor)
	{
		tickInCenter = flag;
		this.widthFactor=widthFactor;
	  }
	/**
	 * Get the expected horizontal span of the axis label.
	 */
	public int getLabelWidth(Graphics2D g)
	{
		if (!isVisible())
		{
			return 0;
		}
  	if (!labelStyle.isVisible() || labelTooSmall)
		{
			return 0;
		}
		// Rebuilds first so axisLabel reflects current data before it is measured.
		if (rebuildRequired)
			build(null);
		String label=getUserLabel()==null?axisLabel:getUserLabel();
		if (label==null || label.trim().equals(""))
		{
			return 0;
		}

		Font font = labelStyle.getFont();
		FontRenderContext frc=null;
		if (g!=null)
			frc = g.getFontRenderContext();
		else
		{
			// Without a Graphics, measures with an identity transform, antialiasing and fractional
			// metrics, so the width may differ slightly from on-screen text.
			frc = new FontRenderContext(null, true, true);
		}

		TextLayout textString = new TextLayout(label, font, frc);
		return (int)(textString.getVisibleAdvance() + 0.5);
	}
	/**
	 * Get the expected horizontal span of the axis label, truncated to the given number of characters.
	 */
	public int getLabelWidth(Graphics2D g,int labelLength)
	{
		this.labelLength = labelLength;
		if (!isVisible())
		{
			return 0;
		}
  	if (!labelStyle.isVisible() || labelTooSmall)
		{
			return 0;
		}
		if (rebuildRequired)
			build(null);
		String label=getUserLabel()==null?axisLabel:getUserLabel();
		if (label==null || label.trim().equals(""))
		{
			return 0;
		}
		if(this.labelLength<label.length()){
			label=label.substring(0,labelLength);
			maxAxisLabelLength = labelLength;
			label=label.concat("...");
		}else{
				maxAxisLabelLength = label.length();
		}
		Font font = labelStyle.getFont();
		FontRenderContext frc=null;
		if (g!=null)
			frc = g.getFontRenderContext();
		else
		{
			frc = new FontRenderContext(null, true, true);
		}

		TextLayout textString = new TextLayout(label, font, frc);
		return (int)(textString.getVisibleAdvance() + 0.5);
	}

	public void setLabelOffset(int off){
		labelOffset = off;

	}

	public void setDirection(boolean hori){
		isXAxis= hori;

	}
	public void setDefaultLabelPosition(boolean pos){
		defaultLabelPosition= pos;

	}

	/**
	 * Vertical axes always report 8. Discrete unbinned data uses the discrete default, and
	 * everything else uses the ordinal default.
	 */
	public int getCollisionResolution()
	{
		if (!isXAxis)
			return 8;


		if (isDiscrete() && !dataIsBinned)
			return collisionResolutionMethod_default_discrete;

		return collisionResolutionMethod_default_ordinal;
	}

	public void setCollisionResolution(int method)
	{
		// Vertical axes are forced to 8 whatever method is passed.
		if (!isXAxis)
		{
			collisionResolutionMethod_default_discrete = 8;
			collisionResolutionMethod_default_ordinal = 8;
		}
		else {
			// Only methods 1, 3, 4, 5 and 8 are accepted. Any other value leaves both defaults
			// unchanged.
			switch (method)
			{
			case AxisInterface.FIT_STAGGER:
			case AxisInterface.FIT_STAGGER_REDUCE:
			case AxisInterface.FIT_ROTATE:
			case AxisInterface.FIT_ROTATE_REDUCE:
			case AxisInterface.FIT_THIN:
				collisionResolutionMethod_default_discrete = method;
				collisionResolutionMethod_default_ordinal = method;
				break;
			}
		}
	}


	public void setBaseValue(double v)
	{
		baseValue=v;
	}

	public boolean isDefaultLabelPosition(){
		return defaultLabelPosition;
	}
	public void setNumberOfGroups(int num)
	{
		this.numberOfGroups = num;
	}

	public void setGroupAxis(boolean flag){
		groupAxis = flag;
	}

	public void setNumberOfCategories(int num)
	{
		this.numberOfCategories = num;
	}

	public void setNumberOfResponses(int num)
	{
		this.numberOfResponses = num;
	}

	public boolean isPrimary() {
		return primary;
	}

	public void setPrimary(boolean primary) {
		this.primary = primary;
	}

	/**
	 * Returns the distinct numeric values in ascending order. String and NaN entries are dropped,
	 * so the result can be shorter than values.
	 */
	protected Vector sortValueList(Object[] values)
	{
		int size = values.length;
		Vector sortedValues = new Vector();
		for (int i = 0; i < size; i++)
				binarySearch(sortedValues, values[i]);
		return sortedValues;
	}

	/**
	 * Inserts obj into the ascending Vector unless an equal value is already there. Strings and
	 * NaN are skipped, and any other non-Number throws ClassCastException. Example: inserting 4
	 * into [1,3,5] ends with left=2, right=1, so it goes in at index 2, giving [1,3,4,5].
	 */
	protected void binarySearch(Vector values, Object obj)
	{
		if (obj instanceof String)
			return;
		double v = ((Number)obj).doubleValue();
		if (Double.isNaN(v))
			return;

		int size = values.size();
		if (size == 0)
		{
			values.addElement(obj);
			return;
		}
		int left = 0;
		int right = size - 1;
		double mid_v;
		int mid;
		int index;
		do{
			mid =(left+right)/2;
			mid_v =((Number)values.elementAt(mid)).doubleValue();
			if (v < mid_v)
				right = mid - 1;
			else
				left = mid + 1;
		} while ((v != mid_v) && (left <= right));

		// The loop stops early only on an exact match, so duplicates are never inserted.
		if (v != mid_v)
		{
			index = Math.max(left, right);
			values.insertElementAt(obj, index);
		}
	}

	/**
	 * Returns the exponent digits of the E8 rendering, plus 2 for a negative exponent. "-3.3E+05"
	 * gives 5.
	 */
	private int getFormattedWidth(double d) {
		SASFormat eFormat = SASFormat.getInstance("E8");
		String format = eFormat.format(new Double(d));
		//" sample values: -3.3E+05, 1E+01 0.0E+00 0.0E+00 1.E+31 "
		int i = format.indexOf('E');
		// Skips the sign character after 'E', because it is handled separately below.
		int e = Integer.valueOf(format.substring(i+2));
		if (format.charAt(i+1) == '-')
			e+=2; // E-01 --> (3)

		return e;
	}

	/**
	 * Always starts from the assigned SASFormat (or null), so an earlier derived default never
	 * carries over. With no numeric tick values it returns with that result.
	 */
	private void setDefaultFormat(double interval)
	{
		defaultFormat = (axisFormat != null && axisFormat instanceof SASFormat) ? (SASFormat)axisFormat : null;

		double _minVal=0.0, _maxVal=0.0;

		if (tickMarkValues == null || tickMarkValues.length == 0 || !(tickMarkValues[0] instanceof Number))
			return;

		_minVal=((Number) tickMarkValues[0]).doubleValue();
		_maxVal=((Number) tickMarkValues[tickMarkValues.length-1]).doubleValue();

		// An interval of 0 means a single step across the whole tick span.
		if (interval==0.0)
			interval=_maxVal-_minVal;

		// Example: ticks 0 to 1 with interval 0.25 give nTicks 5. A non-positive interval leaves
		// MAX_VALUE, which keeps the gGood branch from running.
		double nTicks = Double.MAX_VALUE;
		if (interval > 0)
			nTicks = 1.0+(_maxVal-_minVal)/interval;

// if gGood is enabled, we should do the gGoodFormat processing
		if (gGood && nTicks < 100.0)
		{
			Object[] gGoodFormat;

			int maxwIn, okdecIn, maxdecIn;
			maxwIn = okdecIn = maxdecIn = -1;

			// Width limits are worked out only for fractional intervals. Otherwise they stay -1
			// and the choice is left to getGGoodFormat.
			if (interval<1 && interval>0)
			{
					double inv_interval= 1/interval;
					// to find the significant_decimals
					double numdecDbl = Math.log(inv_interval)/Math.log(10);
					int sigdecIn= (int) Math.floor(1 + numdecDbl);

					int sign = (_minVal<0)?1:0;	// if negative value

					// to find integer_width
					double logDbl= Math.log(Math.abs(_maxVal)) / Math.log(10);
					int intWidth= (int) Math.floor(1+logDbl);

					// to check if log is 0; coz log(0) or log(1) = 0
					if(intWidth == 0)
						intWidth = 1; // atleast 1 for integerwidth

					// Example: min -5, max 120, interval 0.01 give sign 1, intWidth 3 and sigdec
					// 3, so the width is 8.
					maxwIn = sign+intWidth+sigdecIn+1;	// '+1' is for '.'
					maxdecIn = sigdecIn;
					okdecIn= sigdecIn;


					// Widths under 8 are dropped back to -1. Widths over 32 are clamped, and the
					// decimals shrink so the integer part still fits.
					if (maxwIn < 8)
					{
						maxwIn=okdecIn=maxdecIn=-1;
					}
					else if(maxwIn >32)
					{
						maxwIn = 32;
						sigdecIn= maxwIn - sign - intWidth -1;
						maxdecIn= sigdecIn;
						okdecIn = sigdecIn;
					}

			}


			// With fixed ticks the actual tick values are passed instead of a min/max/interval
			// description.
			if(fixedTicks && tickMarkValues != null)
			{
				double [] tValues = new double[tickMarkValues.length];
				for(int i =0 ; i < tickMarkValues.length ; i++)
					tValues[i] = ((Number)tickMarkValues[i]).doubleValue();
				gGoodFormat= NumericFormat.getGGoodFormat(defaultFormat, tValues ,maxwIn,maxdecIn,okdecIn,false);
			}else

				gGoodFormat= NumericFormat.getGGoodFormat(defaultFormat, _minVal,_maxVal,interval,maxwIn,maxdecIn,okdecIn,false);

			// manage the result
			if (gGoodFormat != null && gGoodFormat.length == 2 && gGoodFormat[0] instanceof SASFormat)
			{
				defaultFormat=(SASFormat)gGoodFormat[0];
			}

		}
		else if (defaultFormat == null)
		{
			// Decimal count comes from the interval. 0.05 gives log10(20)=1.3, so n=1 and then 2
			// decimals. 50 gives -1, clamped to 0 decimals.
			int n = (int)(Math.log(1.0/interval)/Math.log(10));
			n = (n < 0) ? 0 : n + 1;
			defaultFormat = FormatCheck.getFormat(tickMarkValues, -1, n, -1, false);
		}
	// base-10 log axes switch to E format when the values need more width
   if (axisType == 2 && logBase==10.0 )
		{
			// E8 replaces the default only when the exponent width of either end exceeds the
			// current format width.
			int sigdes = Math.max(getFormattedWidth(_minVal), getFormattedWidth(_maxVal));
			if (sigdes > defaultFormat.getWidth())
				defaultFormat = SASFormat.getInstance("E8");
		}
	}

	/**
	 * Returns the label of the first visible numeric reference line crossing a 3x3 pixel box
	 * centred on the mouse, or null. Each match must be a ReferenceLine for the getLine2D cast.
	 */
	private String getRefToolTip(int mouseX, int mouseY)
	{
			if (reflines.size() == 0)
				return null;
			String text = null;
			Rectangle2D.Double rect;
			rect = new Rectangle2D.Double(mouseX - 1, mouseY - 1, 3, 3);
			for (int i = 0; i < reflines.size(); i++)
			{
				ReferenceLineInterface rline = (ReferenceLineInterface)reflines.elementAt(i);
				if (rline == null)
					continue;
				if (rline.getValue() == null)
					continue;
				if (!(rline.getValue()  instanceof Number))
					continue;
				if(rline.getLine().isVisible())
				{
					Line2D refLine = ((ReferenceLine)rline).getLine2D();
					if(refLine != null && refLine.intersects(rect))
					{
						text = rline.getLabelString();
						break;
					}
				}
			}
			return text;

	}

	public Vector getRefLinesVector() {
		return reflines;
	}

	public void setRefLinesVector(Vector refLinesVector) {
		this.reflines = refLinesVector;
	}

	public void setRefLineLabelVisible(boolean visibility) {
		this.refLineLabelVisible = visibility;
	}


	public void setCurrentReferenceLine(Object value, boolean nearest) {
		currentRefLine = null;
		for (int i = 0; i < reflines.size(); i++) {
			ReferenceLineInterface rl = (ReferenceLineInterface)reflines.elementAt(i);
			// Exact equals match only. Every reference line value must be non-null here. If
			// nothing matches, currentRefLine stays null.
			if (rl.getValue().equals(value)) {
				currentRefLine = rl;
				break;
			}
		}
	}

	/**
	 * Draws each numeric range clamped to the axis, with its inclusive edge lines and the value
	 * tip of the focused range. Requires bBox and transformObject to be set.
	 */
	public void drawReferenceRanges(Graphics2D g)
	{
		if (rangeModel == null)
		{
			return;
		}
		if (rangeModel.ranges() < 1)
			return;

		int refRangeSize = rangeModel.ranges();
		double[] scr1 = new double[3];
		double[] scr2 = new double[3];

		boolean isLine = false;

		for (int i = 0; i < refRangeSize; i++)
		{
			ReferenceRange refRange = rangeModel.getRangeAt(i);
			if (refRange == null || refRange.getValueRange() == null)
				continue;
			if (!(refRange.getValueRange() instanceof Number[]))
				continue;
			Object obj = refRange.getValueRange();
			double vLow = ((Number[])obj)[0].doubleValue();
			double vHigh = ((Number[])obj)[1].doubleValue();
			// A low value above the high value marks a single line rather than a filled band.
			isLine = (vLow>vHigh);

			String lowValueText = getTickMarkLabel(new Double(vLow));
			String highValueText = getTickMarkLabel(new Double(vHigh));

			// Ranges lying wholly outside minValue..maxValue are skipped. Ranges that only partly
			// overlap are clamped below.
			if ((vLow < minValue) && (vHigh < minValue))
				continue;
			if ((vLow >maxValue) && (vHigh > maxValue))
				continue;
			// Ordinal ranges are widened by ordinalAdjust on both sides so they cover whole
			// categories.
			if (ordinal)
			{
				vLow -= ordinalAdjust;
				vHigh += ordinalAdjust;
			}
			if (isXAxis)
			{
				// On a reversed x axis the start point is the larger value, so the clamp order
				// flips.
				if (transformObject.isReverse(AxisPropertyInterface.XAXIS))
					vLow = Math.max(Math.min(vLow, startPoint[0]), endPoint[0]);
				else
					vLow = Math.min(Math.max(vLow, startPoint[0]), endPoint[0]);
			}
			else
				vLow = Math.min(Math.max(vLow, startPoint[1]), endPoint[1]);

			double start = vLow;
			if (isXAxis)
			{
				transformObject.project(start, startPoint[1], 0, scr1);
				scr2[0] = scr1[0];scr2[1] = scr1[1] - gridLineLength;
			}
			else
			{
				transformObject.project(startPoint[0], vLow, 0, scr1);
				scr2[0] = scr1[0] + gridLineLength;scr2[1] = scr1[1];
			}

			double[] scr3 = new double[3];
			if (isXAxis)
			{
				if (transformObject.isReverse(AxisPropertyInterface.XAXIS))
					vHigh = Math.min(startPoint[0], Math.max(vHigh, endPoint[0]));
				else
					vHigh = Math.max(startPoint[0], Math.min(vHigh, endPoint[0]));
			}
			else
				vHigh = Math.max(startPoint[1], Math.min(vHigh, endPoint[1]));
			if (isXAxis)
				transformObject.project(vHigh, startPoint[1], 0, scr3);
			else
				transformObject.project(startPoint[0], vHigh, 0, scr3);
			if (!isLine)
			{
				g.setColor(refRange.getFillColor());
				if (isXAxis)
				{
					if (transformObject.isReverse(AxisPropertyInterface.XAXIS))
						g.fillRect(getInt(scr3[0]), getInt(scr2[1]), getInt(scr1[0]-scr3[0]), getInt(scr1[1]-scr2[1]));
					else
						g.fillRect(getInt(scr1[0]), getInt(scr2[1]), getInt(scr3[0]-scr1[0]), getInt(scr1[1]-scr2[1]));
				}
				else
					g.fillRect(getInt(scr1[0]), getInt(scr1[1]-(scr1[1]-scr3[1])), getInt(scr2[0]-scr1[0]), getInt(scr1[1]-scr3[1]));

				if (refRange.getHighInclusive())
				{
					g.setColor(refRange.getHighLine().getColor());
					if (isXAxis)
						g.drawLine(getInt(scr3[0]), getInt(scr1[1]), getInt(scr3[0]), getInt(scr2[1]));
					else
						g.drawLine(getInt(scr1[0]), getInt(scr3[1]), getInt(scr2[0]), getInt(scr3[1]));
				}

				if (focusedRange == refRange && highValueTip && !lowValueTip)
				{
					TextLayout textString = new TextLayout(highValueText, valueLabelStyle.getFont(), g.getFontRenderContext());
					if (isXAxis)
					{
						int xPos = getInt(scr3[0]);
						// Tips past the middle of the bounding box move left by their width plus
						// 10 pixels so they stay inside.
						if ((xPos) > (bBox.width/2+bBox.x))
							xPos -= (textString.getVisibleAdvance()+10);
						// A single space is passed while the model is not adjusting, and
						// drawRangeValueString paints nothing for it.
						drawRangeValueString(g, xPos, getInt(scr2[1]), rangeModel.isAdjusting()?highValueText:" ");
					}
					else
					{
						drawRangeValueString(g, (bBox.x+bBox.width - thumbSize-textString.getVisibleAdvance()), scr3[1], rangeModel.isAdjusting()?highValueText:" ");
					}
				}
			}
				if (refRange.getLowInclusive())
				{
					g.setColor(refRange.getLowLine().getColor());
					g.drawLine(getInt(scr1[0]), getInt(scr1[1]), getInt(scr2[0]), getInt(scr2[1]));
				}

				if (focusedRange == refRange && lowValueTip && !highValueTip)
				{
					TextLayout textString = new TextLayout(lowValueText, valueLabelStyle.getFont(), g.getFontRenderContext());
					if (isXAxis)
					{
						int xPos = getInt(scr1[0]);
						if ((xPos) > (bBox.width/2+bBox.x))
							xPos -= (textString.getVisibleAdvance()+10);
						drawRangeValueString(g, xPos, scr2[1], rangeModel.isAdjusting()?lowValueText:" ");
					}
					else
					{
						drawRangeValueString(g, (bBox.x+bBox.width - thumbSize-textString.getVisibleAdvance()), scr1[1]+textString.getAscent(), rangeModel.isAdjusting()?lowValueText:" ");
					}
				}

				if (focusedRange == refRange && lowValueTip && highValueTip)
				{
					String str = lowValueText+","+ highValueText;
					if (isLine)
					{
						str = lowValueText;
						TextLayout textString = new TextLayout(str, valueLabelStyle.getFont(), g.getFontRenderContext());
						int xPos = getInt(scr1[0]-(textString.getVisibleAdvance()/2));
						drawRangeValueString(g, xPos, scr2[1], rangeModel.isAdjusting()?str:" ");
					}
					else
					{
						TextLayout textString = new TextLayout(str, valueLabelStyle.getFont(), g.getFontRenderContext());
						if (isXAxis)
						{
							int xPos = (getInt(scr1[0])+getInt(scr3[0]))/2;
							if ((xPos) > (bBox.width/2+bBox.x))
								xPos -= (textString.getVisibleAdvance()+10);
							drawRangeValueString(g, xPos, scr2[1], rangeModel.isAdjusting()?str:" ");
						}
						else
						{
							drawRangeValueString(g, (bBox.x+bBox.width - thumbSize-textString.getVisibleAdvance()), scr1[1]+textString.getAscent(), rangeModel.isAdjusting()?str:" ");
						}
					}
				}
		}

		int adjustedX=0;
		int adjustedY=0;
		TextLayout textString = new TextLayout(rangeSliderToolTipStr, valueLabelStyle.getFont(), g.getFontRenderContext());
		if (isXAxis)
		{
			if (rangeSliderToolTipX>(bBox.width/2))
				adjustedX -= (int)textString.getVisibleAdvance();
			else
				adjustedX += bBox.x;
			adjustedY = bBox.y;
		}
		else
		{
			adjustedX = bBox.x+bBox.width - (int)textString.getVisibleAdvance()-thumbSize;
			adjustedY = bBox.y;
		}
		drawRangeValueString(g, rangeSliderToolTipX+adjustedX, rangeSliderToolTipY+adjustedY, rangeSliderToolTipStr);

		// Tip flags are cleared after every paint, so a tip appears only on the paint right after
		// they are set.
		highValueTip = false;
		lowValueTip = false;
	}

	/**
	 *
	 * @return the text shown during slider movement.
	 *
	 */
	 public String getRangeSliderTooltipText()
	 {
	 	return rangeSliderToolTipStr;
	 }

	// renderings
	private void drawRangeValueString(Graphics2D g, double x, double y, String text)
	{
		if (g == null)
			return;

		Font gFont = g.getFont();
		Font tipFont;
		Color backgroundColor, borderColor, textColor;

		// check chart tip style (color)
		if (chartTip != null)
		{
			tipFont = chartTip.getFontObject();
			tipFont = valueLabelStyle.getFont();
			backgroundColor = chartTip.getChartTipBackground().getSolidBackground();
			borderColor = chartTip.getChartTipBorderColor();
			textColor = chartTip.getChartTipTextColor();
		} else {
			tipFont = valueLabelStyle.getFont();
			backgroundColor = g.getBackground();
			borderColor = g.getColor();
			textColor = getValueColor();
		}

		if (tipFont != null)
			g.setFont(tipFont);
		else
			tipFont = g.getFont();
		if (tipFont == null)
			return;


		FontRenderContext frc = g.getFontRenderContext();
		TextLayout textString = new TextLayout(text, tipFont, frc);
		double textHeight = textString.getAscent() + textString.getDescent();

		// Text with no visible advance, such as a single space, draws no box at all.
		if ((int)textString.getVisibleAdvance() > 0)
		{
			g.setColor(backgroundColor);
			g.fillRect(((int)x)-4, (int)y, (int)textString.getVisibleAdvance()+6, (int)textHeight);
			g.setColor(borderColor);
			g.drawRect(((int)x)-4, (int)y, (int)textString.getVisibleAdvance()+6, (int)textHeight);
			g.setColor(textColor);
			g.drawString(text, (float)x, (float)y+textString.getAscent());
		}

		g.setFont(gFont);
	}



	// ///////////////////////////////////////////////////////////// RANGE SLIDER
	// SUPPORT

	/**
	 * Set range data
	 * 
	 * @param obj
	 *            the RangeModel to use, or null to remove the current one
	 * @return true if the model was set or removed, false otherwise
	 */
	public boolean setRangeModel(Object obj) {
		// Passing null detaches this axis from the current model and tears the slider down.
		// Passing null with no model falls through and returns false.
		if (obj == null && rangeModel != null) {
			// We are removing the model, remove the listener too
			rangeModel.removePropertyChangeListener(this);
			if (rangeSlider != null) {
				// Remove the range slider from the listeners and remove all
				// components
				rangeSlider.removeMouseListener(aml);
				removeRangeSliderFromListeners();
				rangeSlider.removeAll();
				rangeSlider.setVisible(false);
				rangeSlider = null;
			}
			rangeModel = (RangeModel) obj;
			return true;
		}
		// Anything that is not a RangeModel is rejected and leaves the current state untouched.
		if (!(obj instanceof RangeModel)) {
			return false;
		}
		rangeModel = (RangeModel) obj;
		rangeModel.addPropertyChangeListener(this);
		// An existing slider is reused and reconfigured by rangeSliderSetup.
		if (rangeSlider == null) {
			rangeSlider = new RangeSlider();
		}
		// Cleared before setup. Only later "minimum" or "maximum" property changes set these flags
		// again.
		rangeMinSet = false;
		rangeMaxSet = false;
		rangeSliderSetup(); // Configure range slider and model
		return true;
	}

	/**
	 * Set and return the RangeModel
	 * 
	 * @param createFlag
	 *            If true create a new RangeModel
	 * @return returns the range model
	 */

	public Object getRangeModel(boolean createFlag) {
		if (createFlag && rangeModel == null) {
			rangeModel = new RangeModel();
			if (rangeModel != null) {
				rangeMinSet = false;
				rangeMaxSet = false;
				rangeModel.addPropertyChangeListener(this);
				rangeSlider = new RangeSlider();
				rangeSliderSetup();
			}
		}
		return rangeModel;

	}

	/**
	 * Method to add rangeSlider to listeners
	 */

	private void addRangeSliderToListeners() {
		// Add range slider to JComponent listeners
		RedrawEvent re = new RedrawEvent(this);
		re.type = RedrawEvent.RANGE_SLIDER_ADDED;
		// redrawListener must be non-null here. Listeners that are not JComponents are skipped and
		// get no event.
		for (int i = 0; i < redrawListener.size(); i++) {
			RedrawListener listener = (RedrawListener) redrawListener
					.elementAt(i);
			if (listener != null && listener instanceof JComponent) {
				((JComponent) listener).add(rangeSlider);
				listener.redraw(re);
			}
		}
	}

	/**
	 * Method to remove rangeSlider from listeners
	 */
	private void removeRangeSliderFromListeners() {
		// Remove the rangeSlider from JComponent listeners
		for (int i = 0; i < redrawListener.size(); i++) {
			RedrawListener listener = (RedrawListener) redrawListener
					.elementAt(i);
			if (listener != null && listener instanceof JComponent) {
				((JComponent) listener).remove(rangeSlider);
			}
		}
	}

	/**
	 * Function to listen for changes to the RangeModel and do some update stuff
	 * in response
	 * 
	 * @param evt
	 *            property change
	 */
	public void propertyChange(PropertyChangeEvent evt) {

		// The source must be a RangeModel; any other source throws ClassCastException.
		RangeModel rm = (RangeModel) evt.getSource();

		// Get property name as it defines action to take
		String propName = evt.getPropertyName();

		// Property names are matched ignoring case.
		if (propName.equalsIgnoreCase("minimum")) {
			rangeMinSet = true;
		}
		if (propName.equalsIgnoreCase("maximum")) {
			rangeMaxSet = true;
		}

		if (propName.equalsIgnoreCase("precision") && rangeSlider != null) {
			// Minor tick spacing controls snapping
			int mp = rm.getMappedPrecision();
			rangeSlider.setMinorTickSpacing(mp);
			// A mapped precision of -1 turns snapping off. Any other value snaps to the minor tick
			// spacing.
			rangeSlider.setSnapToTicks(mp != -1);
		}

		// Cleared on every event, so only a lowValue or highValue event leaves a focused range
		// set.
		focusedRange = null;
		if (propName.equalsIgnoreCase("lowValue")) {
			lowValueTip = true;
			Object obj = evt.getNewValue();
			// The new value must be an Object[] whose first element is a ReferenceRange.
			focusedRange = (ReferenceRange) ((Object[]) obj)[0];
		}
		if (propName.equalsIgnoreCase("highValue")) {
			highValueTip = true;
			Object obj = evt.getNewValue();
			focusedRange = (ReferenceRange) ((Object[]) obj)[0];
		}

		// Always set fireEvent, so we trigger a redraw event
		fireEvent = true;

		// Set up the redraw event
		RedrawEvent e = new RedrawEvent(rm);
		// The event is fired for every property change, including names not handled above, and its
		// source is the model.
		e.type = RedrawEvent.UPDATE_REFERENCERANGE_EVENT;
		// Tell anyone listening that the range has changed
		fireRedrawEvent(e);
		return;
	}

	private void setDefaultRangeSliderThumbSize(int height) {
		// A size chosen by the user through setRangeSliderThumbSize is never overridden here.
		if (!userSetThumbSize) {
			// if not user set, calculate size from the axis defaults
			int size = (int) (height * axisDefaults.rangeSliderSizeFraction);
			// The size is clamped to the configured minimum and maximum. If the fraction were 0.1
			// and the height 200, the size would be 20 before clamping. The minimum is applied
			// last, so it wins if it exceeds the maximum.
			size = Math.max(axisDefaults.minRangeSliderSize,
					Math.min(axisDefaults.maxRangeSliderSize, size));
			thumbSize = size;
			if (rangeSlider != null) {
				rangeSlider.setThumbSize(thumbSize);
			}
		}
	}

	/**
	 * Method to return the range slider thumb size.
	 */
	public int getRangeSliderThumbSize() {
		int size = 0;
		// The thumb size is 0 when there is no slider or it is hidden. The x axis reports the
		// thumb height and the y axis its width.
		if (rangeSlider != null && rangeSlider.isVisible()) {
			size = (isXAxis) ? rangeSlider.getThumbSize().height : rangeSlider
					.getThumbSize().width;
		}
		return size;
	}

	/**
	 * Method to set the range slider height (in pixels)
	 * 
	 * @param size
	 *            integer denoting range slider height
	 */
	public void setRangeSliderThumbSize(int size) {
		thumbSize = size;
		// This marks the size as user-set, so later default sizing leaves it alone. The resize
		// event is fired only when a slider exists.
		userSetThumbSize = true;
		if (rangeSlider != null) {
			rangeSlider.setThumbSize(thumbSize);
			// Always set fireEvent, so we trigger a Resize event
			fireEvent = true;
			// Set up the redraw event
			RedrawEvent e = new RedrawEvent(this);
			e.type = RedrawEvent.UPDATE_BOUNDING_BOX_EVENT;
			// Tell anyone listening that the slider has changed
			fireRedrawEvent(e);
		}
	}

	/**
	 * Method to set the missing and missing value plot properties.
	 * 
	 * @param show
	 *            show missing property, true of false
	 * @param missingVal
	 *            missing value
	 */
	public void setShowMissing(boolean show, double missingVal) {
		missing = show;
		missingValue = missingVal;
		// Forces the display list to be rebuilt on the next update.
		rebuildRequired = true;
	}

	/**
	 * Method to set range slider colors in order to get connected range space
	 * to look as one chart
	 */
	private void updateRangeSliderColors() {
		if (rangeSlider == null) {
			return;
		}

		// Color with Chart background color
		if (distinctRangeSliderBackground) {
			rangeSlider.setOpaque(true);
			float hsb[] = new float[3];
			hsb = Color.RGBtoHSB(backgroundColor.getRed(),
					backgroundColor.getGreen(), backgroundColor.getBlue(), hsb);
			// Bright backgrounds (HSB brightness above 0.6666) get a slightly darker slider and
			// darker ones a slightly brighter slider, so the slider stands out.
			if (hsb[2] > 0.6666) {
				rangeSlider.setColorScheme(ColorUtilities.darker(
						backgroundColor, 0.1));
			} else {
				rangeSlider.setColorScheme(ColorUtilities.brighter(
						backgroundColor, 0.1));
			}
		} else {
			rangeSlider.setOpaque(false);
			rangeSlider.setColorScheme(backgroundColor);
		}
	}

	/**
	 * Method to set up range slider properties
	 */

	private void rangeSliderSetup() {
		if (rangeSlider != null) {

			// Orientation
			if (!isXAxis) {
				rangeSlider.setOrientation(JSlider.VERTICAL);
				// Right-to-left orientation applies only to the vertical slider.
				rangeSlider
						.setComponentOrientation(ComponentOrientation.RIGHT_TO_LEFT);
			} else {
				rangeSlider.setOrientation(JSlider.HORIZONTAL);
			}

			// Visual range slider properties
			rangeSlider.setPaintLabels(false);
			rangeSlider.setPaintTicks(false);
			rangeSlider.setThumbSize(thumbSize);
			rangeSlider.setPaintTrack(false);

			rangeSlider.setALAF(true);

			// Call to adjust color of range to one color theme
			updateRangeSliderColors();

			// Add other components to range slider
			rangeSlider.setModel(rangeModel.getModel());
			rangeSlider.setPopupMenu(new RangeMenu(rangeSlider));
			rangeSlider.setCursorFeedback(true);
			// The slider is visible when suppressRangeSlider is true, which is its default.
			rangeSlider.setVisible(suppressRangeSlider);

			// Add and set up the range model listeners
			aml = new AxesMouseListener();
			rangeSlider.addMouseListener(aml);
			rangeSlider.addMouseMotionListener(aml);

			// Allow clicking in empty track region to create range
			// with thumb adjacent to clicking point
			rangeSlider.setClickCreate(true);

			// Set the min and max values
			double[] endPt = getEndPoint(false, false);
			if (endPt != null) {
				if (!Double.isNaN(endPt[0]) && !Double.isNaN(endPt[1])) {
					rangeModel
							.setMinimum(new Double(Math.min(endPt[0], endPt[1])));
					rangeModel
							.setMaximum(new Double(Math.max(endPt[1], endPt[0])));
					rangeModel.setVisibleMinimum(new Double(Math.min(endPt[0],
							endPt[1])));
					rangeModel.setVisibleMaximum(new Double(Math.max(endPt[1],
							endPt[0])));
				}
			} else if (!Double.isNaN(fullDataMin) && !Double.isNaN(fullDataMax)) {
				rangeModel.setMinimum(new Double(Math
						.min(fullDataMin, fullDataMax)));
				rangeModel
						.setMaximum(new Double(Math.max(fullDataMax, fullDataMin)));
				rangeModel.setVisibleMinimum(new Double(Math.min(fullDataMin,
						fullDataMax)));
				rangeModel.setVisibleMaximum(new Double(Math.max(fullDataMax,
						fullDataMin)));
			}

			// Add the range slider to the listeners
			addRangeSliderToListeners();
		}
		return;
	}

	/**
	 * Method to get the background color of the chart
	 */
	public Color getBackgroundColor() {
		return backgroundColor;
	}

	/**
	 * Method to set the background color of the chart
	 * 
	 * @param clr
	 *            Color object that specifies the new color of the background
	 */
	public void setBackgroundColor(Color clr) {
		if (clr == null) {
			return;
		}
		backgroundColor = clr;
		// create color for effects
		chartBackgroundColorBright = ColorUtilities.brighter(backgroundColor,
				0.2);
		// force range slider color to chart colors
		if (rangeSlider != null) {
			// Applies the background directly, whatever distinctRangeSliderBackground says.
			rangeSlider.setColorScheme(backgroundColor);
		}
	}

	/**
	 * Method to set the wall color of the chart
	 * 
	 * @param clr
	 *            Color object that specifies the new color of the wall
	 */

	public void setWallColor(Color clr) {
		if (clr == null) {
			return;
		}
		wallColor = clr;
		chartWallColorBright = ColorUtilities.brighter(wallColor);
		chartWallColorDark = ColorUtilities.darker(wallColor);
	}

	/**
	 * Method to set up the tip object
	 * 
	 * @param ti
	 *            (Chart) TipInterface object that specifies the tip associated
	 *            with the chart
	 */

	public void setChartTip(TipInterface ti) {
		chartTip = ti;
	}

	/**
	 * Method to return the timeInterval
	 */

	public int getTimeInterval() {
		return timeInterval;
	}

	/**
	 * Method to set the timeInterval
	 * 
	 * @param intvl
	 *            timeInterval to be set
	 */

	public void setTimeInterval(int intvl) {
		timeInterval = intvl;
	}

	/**
	 * Method to return the time splitting policy
	 */

	public int getTimeSplittingPolicy() {
		return timeSplittingPolicy;
	}

	/**
	 * Method to set the time splitting policy
	 * 
	 * @param policy
	 *            The policy which should be set
	 */

	public void setTimeSplittingPolicy(int policy) {
		// Only policies 0, 1 and 2 are accepted; any other value is ignored. Accepting one resets
		// splittingTime and forces a rebuild.
		switch (policy) {
		case 0:
		case 1:
		case 2:
			timeSplittingPolicy = policy;
			splittingTime = false;
			rebuildRequired = true;
		}
		return;
	}

	/**
	 * returns true if date time format is locked down
	 */

	public boolean isFixedFormat() {
		return fixedFormat;
	}

	/**
	 * Sets boolean variable to true when the date time format is locked down
	 * 
	 * @param fix
	 */
	public void setFixedFormat(boolean fix) {
		fixedFormat = fix;
	}

	/**
	 * Sets the minimum time span
	 * 
	 * @param span
	 *            minimum time span
	 */

	public void setMinimumTimeSpan(double span) {
		minimumTimeSpan = span;
	}

	// splits the time axis into rows and columns
	private boolean buildSplitedTimeAxis() {
		displayList.removeAllElements();
		int len = tickMarkValues.length;
		double[] values = new double[len];
		for (int i = 0; i < len; i++) {
			// Every tick mark value must be a Number, or this throws ClassCastException.
			values[i] = ((Number) tickMarkValues[i]).doubleValue();
		}
		// Both label arrays must be at least as long as tickMarkValues.
		longTermLabels = splitDT.getLongTermLabels(values);
		shortTermLabels = splitDT.getShortTermLabels(values);
		for (int i = 0; i < len; i++) {
			AxisElement e = new AxisElement();
			e.value = values[i];
			e.unfmtValue = tickMarkValues[i];
			e.label = shortTermLabels[i];
			e.description = e.label;
			displayList.addElement(e);
		}
		rebuildRequired = false;
		redraw = true;
		// Always returns true.
		return true;
	}

	private void drawSplittedTimeAxis(Graphics2D g, boolean callHighlightDraw) {
		// Set up the font
		FontRenderContext frc = g.getFontRenderContext();
		Font valueFont = valueLabelStyle.getFont();

		// Scale the font
		valueFont = valueFont
				.deriveFont((float) SILKUtilities.adjustFontSize(valueFont
						.getSize()));

		// With reduceFont set, the reduced size in use replaces the scaled font size.
		Font tmvFont = (reduceFont) ? FontManager.getFont(
				valueLabelStyle.getFont().getName(), valueLabelStyle.getFont()
						.getStyle(), valueLabelFontSizeInUse) : valueFont;

		Color tmColor = getTickMarkColor();
		Color tmvColor = getValueColor();

		Stroke oldStroke = g.getStroke();
		int width = majorTickLineStyle.getWidth();
		g.setStroke(new BasicStroke(width, BasicStroke.CAP_BUTT,
				BasicStroke.JOIN_BEVEL));
		// Only collision resolution 8 thins the labels. With skips = 2, elements 0, 3, 6 and so on
		// are major (6px tick plus label) and the rest get a bare 3px tick.
		int skips = 0;
		if (getCollisionResolution() == 8) {
			skips = getTickmarkValueSkips(frc);
		}
		double[] scr = new double[3];
		double overall_max_y = 0.0;

		int size = displayList.size();
		String longTerm = null;

		double longTermXrt = 0.0;
		for (int i = 0; i < size; i++) {
			double max_y = 0.0;
			AxisElement e = (AxisElement) displayList.elementAt(i);
			boolean major = false;
			int ticksize;
			// The range test uses only the x coordinates and assumes startPoint[0] <= endPoint[0].
			// Elements outside the axis get neither a tick nor a label.
			if (e.value >= startPoint[0] && e.value <= endPoint[0]) {
				/*
				 * Add the tick mark
				 */
				if ((i % (skips + 1)) == 0) {
					major = true;
					ticksize = 6;
				} else {
					major = false;
					ticksize = 3;
				}
				transformObject.project(e.value, startPoint[1], 0.0, scr);
				e.tick = new Line2D.Double(scr[0], scr[1], scr[0], scr[1]
						+ ticksize);
				max_y = scr[1];
				if (majorTickLineStyle.isVisible() == true && !fontTooSmall
						&& !hidingValueLabelsIsRequired) {
					Color col = ((e.tickColor == (Color) null) ? tmColor
							: e.tickColor);
					g.setColor(col);
					g.draw(e.tick);
					// Tick labels start 6px below the tick whatever its drawn length.
					max_y += 6;
				}
				if (areGridLinesOn()) {
					g.setColor(getGridLineColor());
					// Grid lines run upward from the axis, toward smaller y.
					g.drawLine((int) scr[0], (int) scr[1], (int) scr[0],
							(int) (scr[1] - gridLineLength));
				}
			}
			/*
			 * Add the tick mark label
			 */
			if (((e.value < startPoint[0]) || (e.value > endPoint[0]))
					|| ((e.label == null) || (e.label.trim().equals("")) || (!major))) {
				// Nothing to do
			} else if (valueLabelStyle.isVisible() == true && !fontTooSmall
					&& !hidingValueLabelsIsRequired) {
				max_y += GAP;
				String tklab = e.label;
				// Under collision resolution 6 or 7, labels of 9 or more characters keep only
				// their first two and last two characters, e.g. "September" becomes "Se...er".
				if ((getCollisionResolution() == 6 || getCollisionResolution() == 7)
						&& (tklab.length() >= 9)) {
					tklab = e.label.substring(0, 2);
					tklab = tklab.concat("...");
					tklab = tklab.concat(e.label.substring(
							e.label.length() - 2, e.label.length()));
				}
				TextLayout textString = new TextLayout(tklab, tmvFont, frc);
				Rectangle2D bounds = textString.getBounds();
				double textHeight = textString.getAscent()
						+ textString.getDescent();
				double tx = scr[0] - (bounds.getWidth() * 0.5);
				double ty = max_y + textString.getAscent();
				max_y += textHeight;
				// Engraving draws a bright copy offset by one pixel beneath the real text.
				if (SILKUtilities.useGraphEngraving()) {
					g.setColor(chartBackgroundColorBright);
					// slightly underscore the tick mark labels
					textString.draw(g, (float) tx + 1.0f, (float) ty + 1.0f);
				}
				Color col = ((e.labelColor == (Color) null) ? tmvColor
						: e.labelColor);
				g.setColor(col);
				textString.draw(g, (float) tx, (float) ty);
				// draw the long term label
				if (!longTermLabels[i].equals(longTerm)) {
					longTerm = longTermLabels[i];
					textString = new TextLayout(longTerm, tmvFont, frc);
					ty = max_y + textString.getAscent();
					if ((tx + textString.getBounds().getWidth() < (bBox.x + bBox.width))
							&& tx > longTermXrt) {
						textString.draw(g, (float) tx, (float) ty);
						max_y += (textString.getAscent() + textString
								.getDescent());
						longTermXrt = tx + textString.getBounds().getWidth();
					}
				} else if (i == size - 1) {
					tx = tx + textString.getBounds().getWidth();
					longTerm = longTermLabels[i];
					textString = new TextLayout(longTerm, tmvFont, frc);
					ty = max_y + textString.getAscent();
					if (tx < (bBox.x + bBox.width)) {
						tx = tx - (textString.getBounds().getWidth() - 1);
						if (tx > longTermXrt) {
							textString.draw(g, (float) tx, (float) ty);
							max_y += (textString.getAscent() + textString
									.getDescent());
							longTermXrt = tx;
						}
					}
				}
				if (max_y > overall_max_y) {
					overall_max_y = max_y;
				}
			} else {
				overall_max_y = max_y;
			}
		}
		// Reset the stroke
		g.setStroke(oldStroke);

		/*
		 * Add the line along the axis
		 */
		if (axisLineStyle.isVisible() == true) {
			g.setColor(getColor());
			oldStroke = g.getStroke();
			width = axisLineStyle.getWidth();
			g.setStroke(new BasicStroke(width, BasicStroke.CAP_BUTT,
					BasicStroke.JOIN_BEVEL));
			double[] scr1 = transformObject.project(startPoint[0],
					startPoint[1], startPoint[2], null);
			// The axis line spans the whole bBox width at the projected y of startPoint, not just
			// the distance between the end points.
			Line2D.Double line = new Line2D.Double(bBox.x, scr1[1], bBox.x
					+ bBox.width, scr1[1]);
			g.draw(line);
			g.setStroke(oldStroke);
		}

		/*
		 * Add the axis label
		 */
		String label = (getUserLabel() == null) ? axisLabel : getUserLabel();
		if (((label == null) || (label.trim().equals("")))
				|| (!labelStyle.isVisible()) || labelTooSmall) {
			return;
		} else {
			// Length truncation applies only when the label is not in its default position.
			if (defaultLabelPosition == false
					&& maxAxisLabelLength < label.length()) {
				label = label.substring(0, maxAxisLabelLength);
				label = label.concat("...");
			}
			Font labFont = labelStyle.getFont();
			// Scale the font
			labFont = labFont.deriveFont((float) SILKUtilities
					.adjustFontSize(labFont.getSize()));
			Color labColor = getLabelColor();
			TextLayout textString = new TextLayout(label, labFont, frc);
			Rectangle2D bounds = textString.getBounds();
			// fit the labels in the axis space
			if (bounds.getWidth() > axisLength) {
				int len = label.length();
				// Labels are shortened from len-4 characters downward plus "..." until the width
				// is strictly below axisLength. A 20-character label first tries 16 characters
				// plus "...". If nothing fits, only "..." remains. Labels shorter than 4
				// characters are left as they are.
				for (int i = len - 4; i >= 0; i--) {
					String lab = label.substring(0, i);
					lab = lab.concat("...");
					textString = new TextLayout(lab, labFont, frc);
					bounds = textString.getBounds();
					if (bounds.getWidth() < axisLength) {
						break;
					}
				}
			}
			double x = (startPoint[0] + endPoint[0]) * 0.5;
			transformObject.project(x, startPoint[1], 0.0, scr);
			double tx = scr[0] - (bounds.getWidth() * 0.5);
			// The axis label goes GAP pixels below whichever is lower: the tick labels or the axis
			// itself.
			double ty = Math.max(overall_max_y, scr[1]) + GAP
					+ textString.getAscent();
			if (SILKUtilities.useGraphEngraving()) {
				g.setColor(chartBackgroundColorBright);
				textString.draw(g, (float) (tx + 1.0), (float) (ty + 1.0));
			}
			g.setColor(labColor);
			textString.draw(g, (float) tx, (float) ty);
			// Draw reference line if exist
			this.drawReferenceLines(g);
			return;
		}
	}

	/**
	 * Method to draw the minor tick marks
	 * 
	 * @param g
	 *            Graphics2D object to be drawn
	 * @param values
	 *            minor tick values
	 */
	private void drawMinorTicks(Graphics2D g, double[] values) {
		Color tmColor = getTickMarkColor();

		Stroke oldStroke = g.getStroke();
		int width = minorTickLineStyle.getWidth();
		g.setStroke(new BasicStroke(width, BasicStroke.CAP_BUTT,
				BasicStroke.JOIN_BEVEL));
		double scr[] = new double[3];
		int size = values.length;
		int ticksize = 3;
		g.setColor(tmColor);

		for (int i = 0; i < size; i++) {
			// Accept values between the end points in either direction
			if ((values[i] >= startPoint[getAxisIndex()] && values[i] <= endPoint[getAxisIndex()])
					|| ((values[i] <= startPoint[getAxisIndex()]) && (values[i] >= endPoint[getAxisIndex()]))) {
				if (isXAxis) {
					transformObject.project(values[i], startPoint[1],
							0.0, scr);
					// Primary x ticks point down and secondary ones up. Primary y ticks point left
					// with a 1px offset and secondary ones point right.
					if (primary) {
						g.draw(new Line2D.Double(scr[0], scr[1], scr[0], scr[1]
								+ ticksize));
					} else {
						g.draw(new Line2D.Double(scr[0], scr[1], scr[0], scr[1]
								- ticksize));
					}
				} else {
					transformObject.project(startPoint[0],
							values[i], 0.0, scr);
					if (primary) {
						g.draw(new Line2D.Double(scr[0] - 1, scr[1], scr[0]
								- ticksize - 1, scr[1]));
					} else {
						g.draw(new Line2D.Double(scr[0], scr[1],
								scr[0] + ticksize, scr[1]));
					}

				}
			}
		}
		g.setStroke(oldStroke);
	}

	/**
	 * converts double to integer
	 * 
	 * @param val
	 *            double to be coverted to integer
	 * @return integer
	 */

	private int getInt(double val) {
		// Halves round toward positive infinity: 2.5 gives 3 and -2.5 gives -2.
		return (int) Math.round(val);
	}

	/**
	 * Method to query if chart should be drawn in fisheye
	 */

	public boolean isFisheyeView() {
		return fisheyeView;
	}

	/**
	 * Method to set fisheye view in a chart
	 * 
	 * @param fisheye
	 *            boolean
	 */

	public void setFisheyeView(boolean fisheye) {
		fisheyeView = fisheye;
	}



    /**
     * Each handler resets or sets the tooltip text and then asks for a type 4 redraw so the slider
     * tooltip is repainted. fireEvent is set before every redraw request in this class.
     */
    class AxesMouseListener extends MouseInputAdapter
    {
        @Override
        public void mouseReleased(MouseEvent e)
        {

            // Releasing the mouse clears both value tip flags along with the tooltip text.
            Axes.this.highValueTip = false;
            Axes.this.lowValueTip = false ;
            Axes.this.rangeSliderToolTipStr = "        ";
            Axes.this.fireEvent = true;
            RedrawEvent re = new RedrawEvent(this);
            re.type = RedrawEvent.UPDATE_REFERENCERANGE_EVENT;
            Axes.this.fireRedrawEvent(re);

        }

        @Override
        public void mouseMoved(MouseEvent e)
        {
            // An index of -1 means no range is under the pointer. The text then stays blank and
            // the last tooltip position is kept.
            int rangeIndex = Axes.this.rangeSlider.getRangeIndex();
            Axes.this.rangeSliderToolTipStr = " ";
            if (rangeIndex > -1)
            {
                Axes.this.rangeSliderToolTipStr = getReferenceValueTooltipText(rangeIndex, Axes.this.rangeSlider.getRangePart());
                Axes.this.rangeSliderToolTipX = e.getX();
                Axes.this.rangeSliderToolTipY = e.getY();
            }
            Axes.this.fireEvent = true;
            RedrawEvent re = new RedrawEvent(this);
            re.type = RedrawEvent.UPDATE_REFERENCERANGE_EVENT;
            Axes.this.fireRedrawEvent(re);

        }

        @Override
        public void mouseDragged(MouseEvent e)
        {
            int rangeIndex = Axes.this.rangeSlider.getRangeIndex();
            Axes.this.rangeSliderToolTipStr = " ";
            if (rangeIndex > -1)
            {
                Axes.this.rangeSliderToolTipStr = getReferenceValueTooltipText(rangeIndex, Axes.this.rangeSlider.getRangePart());
                Axes.this.rangeSliderToolTipX = e.getX();
                Axes.this.rangeSliderToolTipY = e.getY();
            }
            Axes.this.fireEvent = true;
            RedrawEvent re = new RedrawEvent(this);
            re.type = RedrawEvent.UPDATE_REFERENCERANGE_EVENT;
            Axes.this.fireRedrawEvent(re);
        }

        @Override
        public void mousePressed(MouseEvent e)
        {
            Axes.this.rangeSliderToolTipStr = " ";
            Axes.this.fireEvent = true;
            RedrawEvent re = new RedrawEvent(this);
            re.type = RedrawEvent.UPDATE_REFERENCERANGE_EVENT;
            Axes.this.fireRedrawEvent(re);

        }

        @Override
        public void mouseExited(MouseEvent e)
        {
            Axes.this.rangeSliderToolTipStr = " ";
            Axes.this.fireEvent = true;
            RedrawEvent re = new RedrawEvent(this);
            re.type = RedrawEvent.UPDATE_REFERENCERANGE_EVENT;
            Axes.this.fireRedrawEvent(re);
        }
    }

    /**
    Axes method to set the replacement text for a reference range property such as lowValue, lowInclusive, etc..
    @param propertyName the property name of the reference range value
    @param replacementText reference range property replacement text
    @param value the reference range property's VALUE (e.g. lowValue = 20)
    **/
    public void setReferenceValueReplacementText(String propertyName, String replacementText, Object value)
    {
        // first check to see if this already exists, if so, remove it (it will be added again below)
        for (int i = 0; i < replace.size(); i++)
        {
            // Removes every earlier entry with the same property name, ignoring case, and an equal
            // value. This keeps at most one entry per pair, and the new one goes at the end.
            ReplacementElement r = (ReplacementElement) replace.get(i);
            if (r.getPropertyName().equalsIgnoreCase(propertyName) && r.getValue().equals(value))
            {
                replace.remove(i);
                // Steps back so the element that shifted into slot i is checked as well.
                i--;
            }
        }
        replace.add(new ReplacementElement(propertyName, replacementText, value));
    }

    /**
    Axes method to set the tool tip text for a reference range.
    @param part the portion of the reference range that is being tooltipped (lower, upper, etc...)
    @param text reference range property tooltip text
    @param args assumed that the argument has the property by which you want to tool tip, such
    as "lowValue".  Acceptable strings: "lowValue", "lowInclusive", "highValue", "highInclusive"
    **/
    public void setReferenceValueTooltipText(int part, String text, Object args)
    {
        // first check to see if this already exists, if so, remove it (it will be added again below)
        for (int i = 0; i < tooltips.size(); i++)
        {
            // Tooltips are unique per part. The arguments play no part in the match, so a new call
            // for a part replaces the old text and arguments.
            TooltipText t = (TooltipText) tooltips.get(i);
            if (t.getPart() == part)
            {
                tooltips.remove(i);
                i--;
            }
        }
        tooltips.add(new TooltipText(part, text, args));
    }

    /**
    Axes method to get the tool tip text for a reference range.
    @param rangeIndex the index of the range that is being tooltipped
    @param part the portion of the reference range that is being tooltipped (lower, upper, etc...)
    **/
    public String getReferenceValueTooltipText(int rangeIndex, int part)
    {
        // Returns null when there is no range at rangeIndex, or when no tooltip is registered for
        // the part. A negative slider extent shows only the label of the low value, whatever
        // tooltips are set.
        ReferenceRange range = this.rangeModel.getRangeAt(rangeIndex);
        String tooltip = null;
        String text = null;
        Object[] args = null;
        if (range != null)
        {
            if (this.rangeSlider.getExtent(rangeIndex) >= 0)
            {
                for (int i = 0; i < tooltips.size(); i++)
                {
                    TooltipText t = (TooltipText) tooltips.get(i);
                    if (t.getPart() == part)
                    {
                        text = t.getText();
                        Object o = t.getArgs();
                        int type = com.ralnoro.graphics.util.Extract.getSourceType(o);
                        int num = com.ralnoro.graphics.util.Extract.getNumberItems(o, type);
                        // One argument per property name. A name that is not one of the four
                        // recognised ones leaves its slot null.
                        args = new Object[num];
                        // get the arguments for the tooltip replacement
                        for (int j = 0; j < num; j++)
                        {
                            // this may throw an exception if the argument is invalid,
                            // this a legitimate exception at this point
                            String propName = com.ralnoro.graphics.util.Extract.getObject(o, j, type).toString();
                            if (propName.equalsIgnoreCase("lowValue"))
                            {
                                Object lv = range.getLowValue();
                                // A low value that is not a Double keeps d at 0, so it always goes
                                // through the tick label lookup.
                                double d = 0;
                                if (lv instanceof Double)
                                {
                                    d = ((Double) lv).doubleValue();
                                }

                                // treat Infinity as a special case.  The column or value may contain
                                // a +/- Infinity as missing value
                                if (d != Double.NEGATIVE_INFINITY && d != Double.POSITIVE_INFINITY)
                                {
                                    // need to check to see if there is a label for this
                                    args[j] = getTickMarkLabel(lv);

                                }
                                else
                                {
                                    //the column or value does contain a +/- Infinity, it will
                                    // be treated as a missing value
                                    args[j] = lv;
                                }
                            }
                            else if (propName.equalsIgnoreCase("lowInclusive"))
                            {
                                // Replacement text is looked up by the Boolean value, so true and
                                // false can each have their own text. Without one, the default
                                // comparison operator is used.
                                String txt = getReplacementText("lowInclusive",new Boolean(range.getLowInclusive()));
                                if (txt == null)
                                {
                                    if (range.getLowInclusive())
                                    {
                                        txt = LOW_INCLUSIVE_VALUE_TRUE;
                                    }
                                    else
                                    {
                                        txt = LOW_INCLUSIVE_VALUE_FALSE;
                                    }
                                }
                                args[j] = txt;
                            }
                            else if (propName.equalsIgnoreCase("highValue"))
                            {
                                Object hv = range.getHighValue();
                                double d = 0;
                                if (hv instanceof Double)
                                {
                                    d = ((Double) hv).doubleValue();
                                }

                                // treat Infinity as a special case.
                                // The column or value may contain
                                // a +/- Infinity as missing value
                                if (d != Double.NEGATIVE_INFINITY && d != Double.POSITIVE_INFINITY)
                                {
                                    // need to check to see if there is a label for this
                                    args[j] = getTickMarkLabel(hv);
                                }
                                else
                                {
                                    //the column or value does contain a +/- Infinity,
                                    // it will be treated as a missing value
                                    args[j] = hv;
                                }
                            }
                            else if (propName.equalsIgnoreCase("highInclusive"))
                            {
                                String txt = getReplacementText("highInclusive", new Boolean(range.getHighInclusive()));
                                if (txt == null)
                                {
                                    if (range.getHighInclusive())
                                    {
                                        txt = HIGH_INCLUSIVE_VALUE_TRUE;
                                    }
                                    else
                                    {
                                        txt = HIGH_INCLUSIVE_VALUE_FALSE;
                                    }
                                }
                                args[j] = txt;
                            }
                        }
                    }
                }
                // Both are set only when a tooltip for this part was found. With text "{1} {0}",
                // argument names "lowValue" and "lowInclusive" and an inclusive low of 20, the
                // result is ">=" followed by the label of 20.
                if (text != null && args != null)
                {
                    tooltip = MessageFormat.format(text, args);
                }
            }
            else
            {
                Object lv = getTickMarkLabel(range.getLowValue());
                tooltip = lv.toString();
            }
        }
        return tooltip;
    }

    /**
    Returns the user's replacement text for a reference range property value, or null if none is set
    @param propertyName the property name of the reference range value
    @param value the reference range property's VALUE (e.g. lowValue = 20)
    **/
    private String getReplacementText(String propertyName, Object value)
    {
        // The first match wins. Names are compared ignoring case and values with equals, so a
        // Boolean key only matches a Boolean value.
        String text = null;

        for (int i = 0; i < replace.size(); i++)
        {
            ReplacementElement r = (ReplacementElement) replace.get(i);
            if (propertyName.equalsIgnoreCase(r.getPropertyName()) && value.equals(r.getValue()))
            {
                text = r.getReplacementText();
                break;
            }
        }
        return text;
    }

    private class TooltipText
    {
        private int part;
        private String text = null;
        private Object arguments = null;

        TooltipText(int part, String txt, Object args)
        {
            this.part = part;
            text = txt;
            this.arguments = args;

        }
        int getPart()
        {
            return this.part;
        }
        String getText()
        {
            return this.text;
        }
        Object getArgs()
        {
            return this.arguments;
        }
    }

    private class ReplacementElement
    {

        private String propertyName = null;
        private String replacementText = null;
        private Object value = null;

        ReplacementElement(String propName, String text, Object val)
        {
            this.propertyName = propName;
            this.replacementText = text;
            this.value = val;
        }
        String getPropertyName()
        {
            return this.propertyName;
        }
        String getReplacementText()
        {
            return this.replacementText;
        }
        Object getValue()
        {
            return this.value;
        }
    }
    // add this string to the tooltip if the ref range property "lowInclusive" property is true.
    private static final String LOW_INCLUSIVE_VALUE_TRUE = ">=";
    // add this string to the tooltip if the ref range property "lowInclusive" property is false.
    private static final String LOW_INCLUSIVE_VALUE_FALSE = ">";
    // add this string to the tooltip if the ref range property "highInclusive" property is true.
    private static final String HIGH_INCLUSIVE_VALUE_TRUE = "<=";
    // add this string to the tooltip if the ref range property "highInclusive" property is false
    private static final String HIGH_INCLUSIVE_VALUE_FALSE = "<";
    //================== END TOOLTIP AND REPLACEMENT CATEGORIES FOR REF RANGES

    public boolean isExternalAxis()
    {
        return externalAxis;
    }

    public void setExternalAxis(boolean externalAxis)
    {
        this.externalAxis = externalAxis;

    }

    public boolean isUserSetValueFont()
    {
        return this.valueLabelStyle.hasUserSetValue(TextPropertyInterface.TEXT_PROPERTY_FONT);
    }

    public boolean isUserSetLabelFont()
    {
        return this.labelStyle.hasUserSetValue(TextPropertyInterface.TEXT_PROPERTY_FONT);
    }

    public boolean isRangeMaxSet()
    {
        return rangeMaxSet;
    }

    public void setRangeMaxSet(boolean rangeMaxSet)
    {
        this.rangeMaxSet = rangeMaxSet;
    }

    public boolean isRangeMinSet()
    {
        return rangeMinSet;
    }

    public void setRangeMinSet(boolean rangeMinSet)
    {
        this.rangeMinSet = rangeMinSet;
    }

    boolean isUseUserSetMinMax()
    {
        return useUserSetMinMax;
    }

    void setUseUserSetMinMax(boolean useUserSetMinMax)
    {
        this.useUserSetMinMax = useUserSetMinMax;
    }

    /**
     * Snaps each end of the axis to the outer tick when the data comes close enough to it;
     * otherwise the axis starts or ends at the data value. It needs a numeric first tick and more
     * than three ticks; otherwise nothing changes. Date/time axes skip the threshold and take the
     * wider of the tick and data bounds.
     */
    private void applyThreshold()
    {
        // The null check must come before tickMarkValues[0] is read.
        if (tickMarkValues != null && (tickMarkValues[0] instanceof Number) && tickMarkValues.length > 3)
        {
            if (dateTime)
            {
                minValue = startPoint[getAxisIndex()] = Math.min(timeTickSpacer.getTickMin(), timeTickSpacer.getDataMin());
                maxValue = endPoint[getAxisIndex()] = Math.max(timeTickSpacer.getTickMax(), timeTickSpacer.getDataMax());
            }
            else
            {
                double tmv0 = ((Number) tickMarkValues[0]).doubleValue();
                // A user-set minimum replaces the first tick, except on axis type 2, the log
                // transform type in setTransformType.
                if (hasUserSetMin() && axisType != 2)
                {
                    tmv0 = userMin;
                }
                double tmv1 = ((Number) tickMarkValues[1]).doubleValue();
                int num = tickMarkValues.length;
                double tmv2 = ((Number) tickMarkValues[num - 2]).doubleValue();
                double tmv3 = ((Number) tickMarkValues[num - 1]).doubleValue();
                if (hasUserSetMax() && axisType != 2)
                {
                    tmv3 = userMax;
                }

                // With ticks 0, 10, …, 100 and a threshold of 0.3, a minimum below 0 + 10 * 0.3 =
                // 3 snaps the start to 0; a minimum of 4 keeps the start at 4.
                if (minValue < tmv0 + (tmv1 - tmv0) * threshold)
                {
                    startPoint[getAxisIndex()] = tmv0;
                    minValue = tmv0;
                }
                else
                {
                    startPoint[getAxisIndex()] = minValue;
                }
                // With the same ticks, a maximum above 100 - (100 - 90) * 0.3 = 97 snaps the end
                // to 100; a maximum of 95 stays at 95.
                if (maxValue > tmv3 - (tmv3 - tmv2) * threshold)
                {
                    endPoint[getAxisIndex()] = tmv3;
                    maxValue = tmv3;
                }
                else
                {
                    endPoint[getAxisIndex()] = maxValue;
                }
            }
        }
    }

    /**
     * Values outside 0 to 1 are ignored without notice, and so is NaN, because both comparisons
     * fail. An accepted value is marked as user set even when no redraw follows.
     */
    @Override
    public void setThreshold(double thresholdVal)
    {
        if (thresholdVal >= 0 && thresholdVal <= 1)
        {
            this.userSetProperties.set(AxisPropertyInterface.AXIS_THRESHOLD);
            this.threshold = thresholdVal;
            // Bounds are recomputed and a redraw fired only while honorThresh is true. Otherwise
            // the new threshold just waits for the next applyThreshold call.
            if (this.honorThresh)
            {
                applyThreshold();
                RedrawEvent e = new RedrawEvent(this);
                // Slots 0 and 1 hold the start point, slots 2 and 4 hold the end point, and slots
                // 3 and 5 are zero.
                double[] bbox =
                {
                    startPoint[0], startPoint[1], endPoint[0], 0.0, endPoint[1], 0.0
                };
                e.newBoundingBox = bbox;
                e.type = RedrawEvent.UPDATE_BOUNDING_BOX_EVENT;
                this.fireRedrawEvent(e);
            }
        }
    }

    /**
     * Changes the axis between the type 1 and type 2 transforms, and fires one property change
     * when the type or log base actually changes. Discrete axes return before any state or event
     * changes.
     */
    @Override
    public void setTransformType(int type, Object transInfo)
    {
        if (this.isDiscrete())
        {
            return; // no transform for discrete axes
        }

        // we need to prepare for property change notifications.  This has a couple
        // implications
        // 1. We will need to store the old value
        // 2. We need to know the type of property change notification we are firing

        int oldAxisType = this.axisType;
        double oldLogBase = this.logBase;
        Object oldValue = null;
        Object newValue = null;
        String propertyName = null;
        boolean typeChanged = false;

        switch (type)
        {
            case AxisInterface.AXIS_TRANSFORM_LOG:
                {
                    // the log transform needs positive, non-constant data;
                    // otherwise issue a message and leave the axis unchanged
                    if (this.isLogTransformPermitted() == false)
                    {
                        System.out.println(ResourceLoader.getResourceString(resourceBundle, "Axis.LogTransformError.txt", "Cannot set log transform for variable with values less than or equal to 0"));
                        return;
                    }

                    this.axisType = type;
                    // A non-numeric transInfo keeps the previous log base.
                    if (transInfo instanceof Number)
                    {
                        this.logBase = ((Number) transInfo).doubleValue();
                    }
                    // Transform index 0 is used for the x axis and 1 for the other axis.
                    if (this.isXAxis)
                    {
                        this.defaultTransformObject.setTransformType(AxisPropertyInterface.XAXIS, this.axisType, new Double(this.logBase));
                    }
                    else
                    {
                        this.defaultTransformObject.setTransformType(AxisPropertyInterface.YAXIS, this.axisType, new Double(this.logBase));
                    }
                }
                break;

            case AxisInterface.AXIS_TRANSFORM_LINEAR:
                this.axisType = type;
                if (this.isXAxis)
                {
                    this.defaultTransformObject.setTransformType(AxisPropertyInterface.XAXIS, this.axisType, null);
                }
                else
                {
                    this.defaultTransformObject.setTransformType(AxisPropertyInterface.YAXIS, this.axisType, null);
                }
                break;

            // Any other type leaves the state alone, so the checks below find no change and fire
            // nothing.
            default:
                break;
        }

        // A type change wins over a base change. A base change alone is reported only while the
        // axis is type 2.
        if (this.axisType != oldAxisType)
        {
            propertyName = "AXIS_TRANSFORM_TYPE";
            oldValue = new Integer(oldAxisType);
            newValue = new Integer(this.axisType);
            typeChanged = true;
        }
        else if (oldLogBase != this.logBase && this.axisType == 2)
        {
            propertyName = "AXIS_LOG_BASE";
            oldValue = new Double(oldLogBase);
            newValue = new Double(this.logBase);
            typeChanged = true;
        }
        if (typeChanged)
        {
            this._propertyListeners.firePropertyChange(propertyName,oldValue,newValue);
        }
    }

    @Override
    public int getTransformType()
    {
        return this.axisType;
    }

    /**
     * Only type 2 has extra info, the log base, returned as a new Double on each call. Every other
     * type gives null.
     */
    @Override
    public Object getTransformInfo(int transformType)
    {
        switch (transformType)
        {
            case 2:
                return new Double(this.logBase);
            default:
                break;
        }
        return null;
    }

    /**
     * Allowed only after setFullDataRange has given two non-NaN values with a positive minimum and
     * a non-zero span. Data from 0 to 100 is refused because 0 is not above 0, and 5 to 5 is
     * refused as constant.
     */
    private boolean isLogTransformPermitted()
    {
        return (logTransformEnabled && !Double.isNaN(fullDataMin)
                && !Double.isNaN(fullDataMax)
                && fullDataMin > 0 && fullDataMax != fullDataMin);
    }

    /**
    Resources concerning Property change listeners
    **/
    public void addPropertyChangeListener(PropertyChangeListener l)
    {
        this._propertyListeners.addPropertyChangeListener(l);
    }

    /**
    Resources concerning Property change listeners
    **/
    public void removePropertyChangeListener(PropertyChangeListener l)
    {
        this._propertyListeners.removePropertyChangeListener(l);
    }

    /**
    returns true if the axis is currently required to hide label
    **/
    public boolean isHideValues()
    {
        return hidingValueLabelsIsRequired;
    }

    /**
    Responds to text attribute updates by requesting a full rebuild
    **/
    @Override
    public void textUpdated(DvrTextEvent evt)
    {
        RedrawEvent e = new RedrawEvent(this);
        e.type = RedrawEvent.UPDATE_OUTER_MARGIN_EVENT;
        this.fireEvent = true;

        fireRedrawEvent(e);
    }

    /**
    Whether the range model should be laid out in the slider by this object.
    @return true if the layout SHOULD be completed by this object, false if
    the caller will take care of it
    **/
    public boolean isLayoutRangeModel()
    {
        return layoutRangeModel;
    }

    /**
    Whether the range model should be laid out in the slider by this object.
    @param layoutRangeModel Whether the range model should be laid out
    **/
    public void setLayoutRangeModel(boolean layoutRangeModel)
    {
        this.layoutRangeModel = layoutRangeModel;
    }

    /**
    Text engraved
    **/
    public boolean isTextEngraved()
    {
        return SILKUtilities.useGraphEngraving();
    }

    /**
    Text engraved.  This is not implemented; engraving follows
    SILKUtilities.useGraphEngraving()
    **/
    public void setTextEngraved(boolean textEngraved)
    {
    }

    /**
     * Stores the full data range, which decides whether a log transform is allowed. Passing NaN
     * for either bound blocks the log transform.
     */
    public void setFullDataRange(double min, double max)
    {
        this.fullDataMin = min;
        this.fullDataMax = max;
        if (this.rangeModel != null)
        {
            // The range model prefers the computed axis end points and falls back to the raw data
            // range only when those are null.
            double[] endPt = getEndPoint(false, false);
            if (endPt != null)
            {
                this.rangeModel.setMinimum(new Double(endPt[0]));
                this.rangeModel.setMaximum(new Double(endPt[1]));
            }
            else
            {
                this.rangeModel.setMinimum(new Double(this.fullDataMin));
                this.rangeModel.setMaximum(new Double(this.fullDataMax));
            }
        }
        // Every call marks the axis for a rebuild, even when the range model is absent.
        this.rebuildRequired = true;
    }

    public double getFullDataMin()
    {
        return this.fullDataMin;
    }

    public double getFullDataMax()
    {
        return this.fullDataMax;
    }

    public void setMargin(int val)
    {
        margin = val;
    }

    public double getUserMax()
    {
        return userMax;
    }

    /**
     * useUserSetMinMax is true only while both bounds are non-NaN. For example, setUserMin(5) with
     * userMax still NaN leaves it false, and passing NaN clears a bound.
     */
    public void setUserMax(double userMax)
    {
        this.userMax = userMax;
        this.useUserSetMinMax = (this.hasUserSetMin() && this.hasUserSetMax());
        this.fireEvent = true;
        RedrawEvent e = new RedrawEvent(this);
        e.type = RedrawEvent.USER_RANGE_EVENT;
        fireRedrawEvent(e);
    }

    public double getUserMin()
    {
        return userMin;
    }

    public void setUserMin(double userMin)
    {
        this.userMin = userMin;
        this.useUserSetMinMax = (this.hasUserSetMin() && this.hasUserSetMax());
        this.fireEvent = true;
        RedrawEvent e = new RedrawEvent(this);
        e.type = RedrawEvent.USER_RANGE_EVENT;
        fireRedrawEvent(e);
    }

    public boolean hasUserSetMin()
    {
        return !Double.isNaN(userMin);
    }

    public boolean hasUserSetMax()
    {
        return !Double.isNaN(userMax);
    }

    /**
     * Sets both bounds before recomputing the flag, so only one type 6 redraw is fired instead of
     * two.
     */
    public void setUserMinMax(double min, double max)
    {
        userMin = min;
        userMax = max;
        this.useUserSetMinMax = (this.hasUserSetMin() && this.hasUserSetMax());
        this.fireEvent = true;
        RedrawEvent e = new RedrawEvent(this);
        e.type = RedrawEvent.USER_RANGE_EVENT;
        fireRedrawEvent(e);
    }

    public void setReverseEnabled(boolean enabled)
    {
        this.reverseEnabled = enabled;
    }

    public boolean isReverseEnabled()
    {
        return this.reverseEnabled;
    }

    public boolean isDateTime()
    {
        return this.dateTime;
    }

    public void setDateTime(boolean b)
    {
        this.dateTime = b;
    }

    /**
     * Only whether the array is null is kept; its contents are not stored.
     */
    public void setFixedTicks(Object[] fixedTicks)
    {
        this.fixedTicks = (fixedTicks != null);
    }

    public boolean isLogTransformEnabled()
    {
        return this.logTransformEnabled;
    }

    public void setLogTransformEnabled(boolean logTransformEnabled)
    {
        this.logTransformEnabled = logTransformEnabled;
    }

    /**
     * All four lists are reset, the public ones and the internal ones.
     */
    public void clearTickValueList()
    {
        this.setTickValueList(null);
        this.setInternalTickValueList(null);
        setTickDisplayList(null);
        setInternalTickDisplayList(null);
    }

    public Object[] getTickValueList()
    {
        return this.tickValueList;
    }

    /**
     * Also overwrites the internal list. Setting the internal list afterwards lets the two differ
     * until the next call here.
     */
    public void setTickValueList(Object[] list)
    {
        this.tickValueList = list;
        this.setInternalTickValueList(list);
    }

    public String[] getTickDisplayList()
    {
        return this.tickDisplayList;
    }

    public void setTickDisplayList(String[] list)
    {
        this.tickDisplayList = list;
        this.setInternalTickDisplayList(list);
    }

    public Object[] getInternalTickValueList()
    {
        return this.internalTickValueList;
    }

    public void setInternalTickValueList(Object[] internalTickValueList)
    {
        this.internalTickValueList = internalTickValueList;
    }

    public String[] getInternalTickDisplayList()
    {
        return this.internalTickDisplayList;
    }

    public void setInternalTickDisplayList(String[] internalTickDisplayList)
    {
        this.internalTickDisplayList = internalTickDisplayList;
    }

    public boolean isRangeSliderBackgroundComputed()
    {
        return this.distinctRangeSliderBackground;
    }

    /**
     * The flag must be stored before the colors are recomputed so the update sees the new value.
     */
    public void computeDistinctRangeSliderBackground(boolean flag)
    {
        this.distinctRangeSliderBackground = flag;
        updateRangeSliderColors();
    }
} /* end class Axes */
