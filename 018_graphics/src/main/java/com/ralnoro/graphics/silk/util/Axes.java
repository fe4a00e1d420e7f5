package com.ralnoro.graphics.silk.util;
import com.ralnoro.graphics.silk.event.RedrawEvent;
import com.ralnoro.graphics.silk.event.TextListenerInterface;
import com.ralnoro.graphics.silk.interfaces.AxisInterface;
import com.ralnoro.graphics.silk.interfaces.DataFilterReadInterface;
import com.ralnoro.graphics.silk.interfaces.GeometryInterface;
import com.ralnoro.graphics.silk.interfaces.LineStyleInterface;
import com.ralnoro.graphics.silk.interfaces.PropertyInterface;
import com.ralnoro.graphics.silk.interfaces.ReferenceLineInterface;
import com.ralnoro.graphics.silk.interfaces.RenderInterface;
import com.ralnoro.graphics.silk.interfaces.RoleInterface;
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
	        247,
	        255,
	        246,
	        267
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
		e.type = 3;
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
		e.type = 3;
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
		e.type = 3;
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
			case 4:
			case 5:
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
			e.type = 3;
		}
		else if (labelIn instanceof Color) {
			labelStyle.setColor(labelIn);
		}
		else if (labelIn instanceof Font) {
			labelStyle.setFont(labelIn);
			e.type = 3;
		}
		else if (labelIn instanceof SASFormat) {
			labelStyle.setFormat(labelIn);
			e.type = 3;
		}
		else if (labelIn instanceof TextStyleInterface) {
			// Passing the current labelStyle back leaves it as it is; a different style is wrapped
			// in a new TextAttrib.
			if (labelStyle != labelIn) {
				labelStyle = new TextAttrib((TextStyleInterface)labelIn);
			}
			e.type = 3;
		}
		else {
			return false;
		}
		fireRedrawEvent(e);
		return true;
	}
} /* end class Axes */
