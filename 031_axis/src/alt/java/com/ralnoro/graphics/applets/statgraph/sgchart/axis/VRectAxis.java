/*
 * Builds one rectangular chart axis for dimension 1, 2 or 3 on top of a RectangularAxis that is
 * drawn through a NetworkRoot channel. updateOutputRange turns the incoming data range, the
 * RectAxisParams settings, viewport limits and user ticks into an output range, tick count and
 * tick interval. It fires a RangeChangedEvent and, when the range object changes, passes the new
 * range to the encoder and calls setEncoder again. setEncoder picks the value format, tick
 * positions and labels for the axis type (0 plain continuous, 1 logarithmic, 5 date-time, 6
 * discrete), creates vtkAxis on first use and sets its style, title and fit algorithm. getExtent
 * measures the axis to report insets and records the fit strategy that the draw methods later
 * force; postFitUpdate receives the labels left visible after thinning. setChannel or setChannel2
 * must run before the first setEncoder, because creating vtkAxis adds it to networkRoot.
 */
package com.ralnoro.graphics.applets.statgraph.sgchart.axis;

import com.ralnoro.graphics.applets.statgraph.StatGraph;
import com.ralnoro.graphics.applets.statgraph.sgchart.attrs.LineAttrs;
import com.ralnoro.graphics.applets.statgraph.sgchart.composite.OverviewAxisComposite;
import com.ralnoro.graphics.applets.statgraph.sgchart.data.DataModel;
import com.ralnoro.graphics.applets.statgraph.sgchart.encoder.Encoder;
import com.ralnoro.graphics.applets.statgraph.sgchart.encoder.PositionEncoder;
import com.ralnoro.graphics.applets.statgraph.sgchart.range.BinnedRange;
import com.ralnoro.graphics.applets.statgraph.sgchart.range.ContinuousPoint;
import com.ralnoro.graphics.applets.statgraph.sgchart.range.ContinuousRange;
import com.ralnoro.graphics.applets.statgraph.sgchart.range.CustomBinnedRange;
import com.ralnoro.graphics.applets.statgraph.sgchart.range.DataPoint;
import com.ralnoro.graphics.applets.statgraph.sgchart.range.DataRange;
import com.ralnoro.graphics.applets.statgraph.sgchart.range.DiscreteRange;
import com.ralnoro.graphics.applets.statgraph.sgchart.range.RangeChangedEvent;
import com.ralnoro.graphics.applets.statgraph.sgchart.range.SimpleBinnedRange;
import com.ralnoro.graphics.applets.statgraph.sgchart.range.StubRange;
import com.ralnoro.graphics.util.DateTimeTickSpacer;
import com.ralnoro.graphics.util.NumericFormat;
import com.ralnoro.graphics.util.Vec3d;
import com.ralnoro.graphics.util.ZxAxis;
import com.ralnoro.graphics.util.gl.Bbox;
import com.ralnoro.graphics.util.gl.Channel;
import com.ralnoro.graphics.util.gtk.AAxis;
import com.ralnoro.graphics.util.gtk.AInitAction;
import com.ralnoro.graphics.util.gtk.AxisMetrics;
import com.ralnoro.graphics.util.gtk.AxisStyle;
import com.ralnoro.graphics.util.gtk.ContinuousRangeToLogarithmicMap;
import com.ralnoro.graphics.util.gtk.ContinuousRangeToNumericMap;
import com.ralnoro.graphics.util.gtk.ContinuousTimeToNumericMap;
import com.ralnoro.graphics.util.gtk.GTKFormat;
import com.ralnoro.graphics.util.gtk.MissingValueException;
import com.ralnoro.graphics.util.gtk.NumericMap;
import com.ralnoro.graphics.util.gtk.NumericPipe;
import com.ralnoro.graphics.util.gtk.NumericVector;
import com.ralnoro.graphics.util.gtk.StringPipe;
import com.ralnoro.graphics.util.gtk.StringToNumericMap;
import com.ralnoro.graphics.util.gtk.StringVector;
import com.ralnoro.graphics.util.gtk.TextStyle;
import com.ralnoro.graphics.util.gtk.gl.InitAction;
import com.ralnoro.graphics.util.gtk.gl.NetworkRoot;
import com.ralnoro.graphics.util.gtk.gl.RectangularAxis;
import com.ralnoro.text.Message;
import com.ralnoro.text.SASDateTimeFormat;
import com.ralnoro.text.SASFormat;

import java.awt.Color;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.Panel;
import java.util.ArrayList;
import java.util.Locale;
import java.util.Vector;

/**
 * Implements PostFitProcessor so that vtkAxis calls postFitUpdate after it fits its labels;
 * setEncoder registers this object on the axis it creates.
 */
public final class VRectAxis extends AbstractAxis implements AAxis.PostFitProcessor {
  public static final String RB_KEY = "VRectAxis.";

  /**
   * BOTTOM, RIGHT and BACK take the distinct bit values 1, 2 and 4, and each pair shares 0 as its
   * default, so one position byte can hold one choice from each pair; the shown code only stores
   * and returns that byte.
   */
  public static final byte	TOP = 0;
	public static final byte	BOTTOM = 1;
	public static final byte	LEFT = 0;
	public static final byte	RIGHT = 2;
  public static final byte  FRONT = 0;
  public static final byte  BACK = 4;
  /**
   * These offset modes are plain mutable statics. OFFSET_BY_TICKVALUES makes getExtent zero the
   * start or end offset and makes getMaximumTitleSize ignore that extender, and OFFSET_MARGIN is
   * the pixel gap that getExtent adds to a side title's size.
   */
  public static int OFFSET_BY_AUTO = 0;
  public static int OFFSET_BY_TICKVALUES = 1;
  public static int OFFSET_BY_NUMBER = 2;
  public static int OFFSET_MARGIN = 3;

	private byte		position;
  private boolean primary;
  /**
   * The drawn line starts at -startOffset and spans startOffset + output length + endOffset; for
   * example offsets 0.05 and 0.1 on an output span of 0.8 give a line from -0.05 with length 0.95.
   */
  private double startOffset;
  private double endOffset;
  private int minOffsetBy;
  private int maxOffsetBy;
  /**
   * Set by getExtent when an angled fit overrides tick-value offsets; while it is true getExtent
   * does not clear the forced fit algorithm. clearFitStrategy resets it.
   */
  private boolean forcedAutoOffset;

  /**
   * Only the encoder for this axis's own dimension is stored. setEncoder casts it to
   * PositionEncoder, so any other encoder type fails there.
   */
  private Encoder encoder;
  private RectAxisParams params = new RectAxisParams();
  /**
   * majorNum and majorInterval are computed by updateOutputRange and read by the reformat paths of
   * setEncoder and postFitUpdate, which take the tick step from majorInterval.
   */
  private int majorNum;
  private TickInterval majorInterval;
  private boolean integerTicks;
	private NetworkRoot networkRoot;
	private NetworkRoot root2;
  private RectangularAxis vtkAxis;
  protected SASFormat valueFormat;
  protected SASFormat labelFormat;
  /**
   * A negative value means no user offset; getAbsStartOffset and getAbsEndOffset return such a
   * value unchanged.
   */
  private double userStartOffset = -1.0;
  private double userEndOffset = -1.0;
  /**
   * Fraction of one tick interval by which the data may fall short of the outer tick before the
   * axis end is pulled in to the data value. The Set case of updateOutputRange, the log threshold
   * settings and isLinearIntervalRequired all read these values.
   */
  private double startCoverage = 0.3;
  private double endCoverage = 0.3;
  /**
   * Non-null only when the axis range was cut back to the data instead of ending on ticks; it then
   * maps the inner label span (first to last kept tick) onto the encoder output.
   */
  private ContinuousRangeToNumericMap axisLabelMap;
  private String[] discreteTicks = null;
  /**
   * ticks and tickLabels are working copies. setTicks and setTickLabels set them together with
   * userTicks and userTickLabels, and updateOutputRange later rebuilds them from the user arrays,
   * clipped to the current data range.
   */
  private double[] ticks = null;
  private String[] tickLabels = null;
  private double[] userTicks = null;
  private String[] userTickLabels = null;
  /**
   * Target major tick count; the linear Set case asks ZxAxis for nTicks + 1 ticks, and the log
   * case allows up to 2 * nTicks + 1 major ticks, which is 13 for the default of 6.
   */
  private int nTicks = 6;
  /**
   * Fit algorithm name built by setTickLabeling. An empty string tells setEncoder to turn fitting
   * off, and null lets setEncoder choose by axis type and dimension.
   */
  private String tickLabeling = null;
  private StringVector tickVal;
  private NumericVector tickPos;
  /**
   * When true and the title is shown, getGGoodLabels may factor a power of ten out of the labels
   * and return it as a suffix that is appended to the title.
   */
  private boolean extractScale;
  /**
   * A value of -1 means the default; isReformatPossible then uses a width of 8 and 6 decimals.
   */
  private int tickLabelMaxWidth;
  private int tickLabelMaxDecimals;
  private int tickLabelPreferredDecimals;
  /**
   * True when labels come from getGGoodLabels instead of the map's own format. setEncoder decides
   * it and postFitUpdate reads it again when it relabels after thinning.
   */
  private boolean reformat;
  /**
   * Index in ticks of the first tick kept inside the viewport, or of the last kept tick when
   * reversed. postFitUpdate adds the visible label indices to it to find the tick values; -1 means
   * no tick was kept.
   */
  private int tickLabelOffset;
  /**
   * The fit algorithm that getExtent's measurement chose, or the rotation fixed by ROTATEALWAYS;
   * draw, drawLabels and updateGridLines force it onto an x axis so that drawing matches the
   * measured layout.
   */
  private String fitStrategy;
  private boolean honorFitStrategy;
  /**
   * Set by getExtent when the title does not fit at label position 1; while it is true, draw and
   * drawTitle recompute the maximum title size before drawing.
   */
  private boolean truncatedTitle;
  private String titleSuffix;
  /**
   * When true, getExtent measures with the "thinkeepend" algorithm and maps that result back to
   * "thin".
   */
  private boolean thinKeepEnd = false;
  private boolean titlePositionedAtMax = false;
  private boolean reducedTitleSpace;
  /**
   * Lets a caller request one recomputation of the maximum title size at the next draw or
   * drawTitle; getExtent also clears it.
   */
  private boolean recomputeTitleSize = false;
  private static Insets zeroInsets = new Insets(0,0,0,0);
  /**
   * Multiplies the title gap in setEncoder, together with StatGraph.gapScaleFactor when that
   * factor is below 1.
   */
  private double gapShrinkScale = 1.0;
  /**
   * Created lazily by updateOutputRange for date-time and log-time axes; setEncoder reads its tick
   * values and format names, so for those axes updateOutputRange must run first.
   */
  private DateTimeTickSpacer timeTickSpacer;

	public static final int LOG_EXPAND = 0;
	public static final int LOG_EXPONENT = 1;
	public static final int LOG_LINEAR = 2;
  public static final int LOG_AUTO = 3;
  /**
   * Base for log axes; isLinearIntervalRequired counts powers of this base, and the E8 switch in
   * setEncoder applies only to base 10.
   */
  private double logarithmBase = 10.0;
  /**
   * logTickIntervalStyle is the working style, which updateOutputRange may switch to LOG_LINEAR
   * for narrow data; userLogTickIntervalStyle keeps the requested style, and each update restores
   * it before deciding again.
   */
  private int logTickIntervalStyle = LOG_AUTO;
  private int userLogTickIntervalStyle = LOG_AUTO;
  private ContinuousRangeToLogarithmicMap logMap;
  /**
   * -1 until updateOutputRange first copies the requested minor tick count here, so the count can
   * be restored after a log axis in linear style forced it to 0; setMinorNum sets it back to -1.
   */
  private int userReqMinorNum = -1;
	private VRectAxis mirrorAxis = null;
	private boolean secondary = false;
	private boolean gridVisible = false;
	private LineAttrs gridStyle = null;
  private Vector glv;
  /**
   * A base-10 log axis in expand or auto style whose data reaches E_MAX or above, or E_MIN or
   * below, is given the E8 format when its labels are reformatted.
   */
  private static final double E_MIN = 1.0e-6;
  private static final double E_MAX = 1.0e6;
	boolean useDataFormat = false;
	/**
	 * Fit algorithm list that getExtent gives back to a y axis after measuring it with an empty
	 * fit list; setEncoder keeps it in line with the algorithm it chooses.
	 */
	String yFit[] = {"thin"};
	

  public static final int AXISLEGEND_NONE = 0;
  public static final int AXISLEGEND_AUTOMATIC = 1;
  public static final int AXISLEGEND_ALWAYS = 2;
    
  /**
   * Stored and returned only in the code shown.
   */
  private int axisLegendFitPolicy = AXISLEGEND_NONE;
  
  private boolean ticksShownAtMidpoint = true;
  private boolean majorTicksOn = true;
  private boolean tickBoxOn = false;
  
  private boolean greenBarOn = false;
  private Color[] greenBarColor = null;

  public static final int ROTATION_DIAGONAL = 0;
  public static final int ROTATION_VERTICAL = 1;

  private int tickValueRotation = ROTATION_DIAGONAL;
  private boolean rotateAlways = false; 
  
  /**
   * Texts of notes already printed, so that issueSASNote prints each distinct text once per axis.
   */
  private ArrayList notes = new ArrayList();
  
  /**
   * 1 places the title in the usual place along the axis; 0 and 2 make setEncoder auto-align the
   * title and getExtent report its size in labelExtent on the left or bottom (0) or on the right
   * or top (2).
   */
  private int labelPosition = 1;
  /**
   * Filled in by getExtent with a side title's size; it is reset to zeros on every getExtent call,
   * so getLabelExtent is current only after that call.
   */
  private Insets labelExtent = new Insets(0,0,0,0);
  private String[] stackedLabels = null;
  
  private Color background = null;
  
  private boolean displayStackedLabels = false;
  
  /**
   * Passed to the position encoder in setEncoder; for discrete axes a positive count, or a
   * positive StatGraph.MPC, pads the categories with blanks.
   */
  private int mpc = 0;
  
  private boolean linearMinorTicksOn = false;
  
  /**
   * When true, setEncoder lets vtkAxis compress the low and high extenders, except on an end whose
   * offset mode is OFFSET_BY_TICKVALUES.
   */
  private boolean compressExtender = false;

  public static final int TICKVALUELIST_POLICY_LIST = 0;
  public static final int TICKVALUELIST_POLICY_UNION = 1;
  public static final int TICKVALUELIST_POLICY_INTERSECTION = 2;
  public static final int TICKVALUELIST_POLICY_DATA = 3;
  /**
   * Stored and returned only in the code shown.
   */
  private int tickValueListPolicy = TICKVALUELIST_POLICY_LIST;
  
  private String name;

  private OverviewAxisComposite composite = null;
  
  /**
   * NaN means unset; these limits are stored and returned only in the code shown.
   */
  private double displayMin = Double.NaN;
  private double displayMax = Double.NaN;
  
  private boolean overviewAxisOn = true;
  
  public VRectAxis(byte dim) {
    this(dim, true);
  }
  
  /**
   * Sets defaults before setting dimension and style. Dimension 1 and 3 share one label
   * justification, dimension 2 gets a different one and a title angle of 90, and dimension 3
   * starts as a secondary axis; any other dimension keeps the inherited style.
   */
  public VRectAxis(byte dim, boolean visible) {
		majorNum = 0;
    primary = true;
    startOffset = 0.0;
    endOffset = 0.0;
    minOffsetBy = OFFSET_BY_AUTO;
    maxOffsetBy = OFFSET_BY_AUTO;
    forcedAutoOffset = false;
    extractScale = false;
    tickLabelMaxWidth = -1;
    tickLabelMaxDecimals = -1;
    tickLabelPreferredDecimals = -1;
    
    setVisible(visible);
    setDimension(dim);
	  // default axis styles
		switch(dim){
			case 1:
				AxisStyle xStyle = new AxisStyle();
				xStyle.getLabelStyle().setHorizontalJustification(1);
				xStyle.getLabelStyle().setVerticalJustification(0);
				setAxisStyle(xStyle);
				break;
			case 2:
				AxisStyle yStyle = new AxisStyle();
				yStyle.getLabelStyle().setHorizontalJustification(2);
				yStyle.getLabelStyle().setVerticalJustification(1);
				yStyle.getTitleStyle().setAngle(90.0);
				setAxisStyle(yStyle);
				break;
			case 3:
				AxisStyle zStyle = new AxisStyle();
				zStyle.getLabelStyle().setHorizontalJustification(1);
				zStyle.getLabelStyle().setVerticalJustification(0);
				setAxisStyle(zStyle);
				setPrimary(false);  // z-axis is secondary by default
				break;
		  default:
		  	break;
    }
  }
	
	public void setBackground(Color c) {
		this.background = c;
	}
	
	public Color getBackground() {
		return background;
	}
	
	public String[] getStackedLabels() {
		return stackedLabels;
	}
	
	public void setStackedLabels(String[] labels) {
		this.stackedLabels = labels;
		
	}
	
	public void setDisplayStackedLabels(boolean b) {
		this.displayStackedLabels = b;
	}
	
	/**
	 * Stacked labels take effect only on a y axis (dimension 2), whatever the flag says.
	 */
	public boolean isDisplayStackedLabels() {
		return this.displayStackedLabels && this.dimension == 2;
	}
	
	public void setLabelPosition(int pos) {
		labelPosition = pos;
	}
	
	public int getLabelPosition() {
		return labelPosition;
	}
	
	public void setGreenBarOn(boolean b) {
		this.greenBarOn = b;
	}
	
	public boolean isGreenBarOn() {
		return this.greenBarOn;
	}
	
	public void setGreenBarColor(Color[] c) {
		this.greenBarColor = c;
	}
	
	public Color[] getGreenBarColor() {
		return this.greenBarColor;
	}
  
  public boolean isTicksShownAtMidpoint() {
    return this.ticksShownAtMidpoint;
  }
  
  public void setTicksShownAtMidpoint(boolean b) {
    this.ticksShownAtMidpoint = b;
  }
  
  public boolean isTickBoxOn() {
    return this.tickBoxOn;
  }
  
  public void setTickBoxOn(boolean b) {
    this.tickBoxOn = b;
  }
  
  public boolean isMajorTicksOn() {
    return this.majorTicksOn;
  }
  
  public void setMajorTicksOn(boolean b) {
    this.majorTicksOn = b;
  }

  /**
   * A tick box, or any tick box background, counts as major tick marks, so setEncoder and
   * getExtent reserve title space and extent for them.
   */
  public boolean isMajorTickMarksOn() {
  	return axisStyle.isMajorTickMarksOn() || axisStyle.isTickBoxOn() || axisStyle.getTickBoxBackground() != null;
  }
  
  public int getAxisLegendFitPolicy() {
  	return this.axisLegendFitPolicy;
  }
  
  public void setAxisLegendFitPolicy(int policy) {
    this.axisLegendFitPolicy = policy;
  }

  public void setGapShrinkScale(double scale) {
    gapShrinkScale = scale;
  }
  
  public int getNTicks() {
    return nTicks;
  }

  public void setNTicks(int aInt) {
    nTicks = aInt;
  }

  public boolean isUseDataFormat() {
  	return this.useDataFormat;
  }

  public void setUseDataFormat(boolean b) {
    this.useDataFormat = b;
  }
  
	public void setValueFormat(SASFormat format) {
		valueFormat = format;
	}

	public SASFormat getValueFormat() {
		return valueFormat;
	}

  public void setLabelFormat(SASFormat format) {
  	this.labelFormat = format;
  }

  /**
   * Clearing the strategy lets the next getExtent measure from scratch and store the algorithm
   * that vtkAxis reports.
   */
  public void clearFitStrategy() {
		fitStrategy = null;
		forcedAutoOffset = false;
  }
 
  public void setTickValueRotation(int rotation) {
  	this.tickValueRotation = rotation;
  }

  public int getTickValueRotation() {
  	return this.tickValueRotation;
  }

	/**
	 * Translates a policy word, ignoring case, into the fit algorithm string that setEncoder hands
	 * to vtkAxis. The rotation part is built from tickValueRotation and primary as they are at
	 * call time, so setTickValueRotation and setPrimary must come first; for example ROTATETHIN on
	 * a diagonal primary axis gives "angle315thin". Rotating policies turn on honorFitStrategy,
	 * and THIN turns on thinKeepEnd. An unknown word prints an option error and leaves
	 * tickLabeling unchanged.
	 */
	public void setTickLabeling(String policy) {
    honorFitStrategy = false;
		thinKeepEnd = false;
    // An unknown rotation value leaves this empty, so a ROTATE policy then gives an empty
    // algorithm.
    String rotate = "";
    if(tickValueRotation == ROTATION_DIAGONAL){
      rotate = primary ? "angle315" : "angle45";
    }
    else if(tickValueRotation == ROTATION_VERTICAL){
      rotate = primary ? "angle90" : "angle90";
    }
    // The two flags were reset above, so only the matching branch can turn them back on.
    if(policy.equalsIgnoreCase("THIN")) {
      tickLabeling = "thin";
      thinKeepEnd = true;
    }
    else if(policy.equalsIgnoreCase("STAGGER")) {
      tickLabeling = "stagger";
    }
    else if (policy.equalsIgnoreCase("TRUNCATE")) {
      tickLabeling = "truncate";
    }
    else if (policy.equalsIgnoreCase("SPLIT")) {
      tickLabeling = "split";
    }
    else if (policy.equalsIgnoreCase("ROTATE")) {
      tickLabeling = rotate;
      honorFitStrategy = true;
    }
    else if (policy.equalsIgnoreCase("ROTATETHIN")) {
      tickLabeling = rotate + "thin";
      honorFitStrategy = true;
    }
    else if (policy.equalsIgnoreCase("STAGGERROTATE")) {
      tickLabeling = "stagger" + rotate;
    }
    else if (policy.equalsIgnoreCase("STAGGERTHIN")) {
      tickLabeling = "staggerthin";
    }
    else if (policy.equalsIgnoreCase("ROTATETRUNCATE")) {
      tickLabeling = rotate + "truncate";
      honorFitStrategy = true;
    }
    else if (policy.equalsIgnoreCase("STAGGERTRUNCATE")) {
      tickLabeling = "staggertruncate";
    }
    else if (policy.equalsIgnoreCase("STAGGERTRUNCATEDROP")) {
      tickLabeling = "staggertruncatedropnolabels";
    }
    else if (policy.equalsIgnoreCase("TRUNCATESTAGGER")) {
      tickLabeling = "truncatestagger";
    }
    else if (policy.equalsIgnoreCase("TRUNCATEROTATE")) {
      tickLabeling = "truncate" + rotate;
    }
    else if (policy.equalsIgnoreCase("TRUNCATETHIN")) {
      tickLabeling = "truncatethin";
    }
    else if (policy.equalsIgnoreCase("PERCENTILETHINFROMMIN")) {
      // On a reversed axis the data minimum sits at the far end, so thinning from the minimum
      // becomes thinning from the end.
      if(this.isReverse()) {
        tickLabeling = "thin_end_to_beginning";
      }
      else {
        tickLabeling = "thin_beginning_to_end";
      }
    }
    else if (policy.equalsIgnoreCase("PERCENTILETHINFROMMEDIAN")) {
      tickLabeling = "thin_inside_to_outside";
    }
    else if (policy.equalsIgnoreCase("PERCENTILETHINFROMMAX")) {
      if(this.isReverse()) {
        tickLabeling = "thin_beginning_to_end";
      }
      else {
        tickLabeling = "thin_end_to_beginning";
      }
    }
    else if (policy.equalsIgnoreCase("THINLOGARITHMIC")) {
      if(this.isReverse()){
        tickLabeling = "thin_beginning_to_end";
      }
      else{
        tickLabeling = "thin_end_to_beginning";
      }
    }
    else if(policy.equalsIgnoreCase("NONE")) {
      // An empty string makes setEncoder pass an empty fit list, which turns label fitting off.
      tickLabeling = "";
    }
    else if (policy.equalsIgnoreCase("ROTATEALWAYS")) {
      tickLabeling = rotate;
      fitStrategy = tickLabeling;
      honorFitStrategy = true;
      rotateAlways = true;
    }
    else {
      StatGraph.printOptionError("TICKVALUEFITPOLICY", policy);
    }
    
	}
  
	public String getFitPolicy(){
		return tickLabeling;
	}
	
	public void setFitPolicy(String str){
		tickLabeling = str;
	}

  public boolean isHonorFitStartegy() {
    return honorFitStrategy;
  }

  public void setHonorFitStartegy(boolean b) {
    honorFitStrategy = b;
  }

  public ContinuousRangeToNumericMap getAxisLabelMap() {
    return axisLabelMap;
  }

  public byte getPosition()
  {
    return position;
  }

  public void setPosition(byte aPosition)
  {
    position = aPosition;
  }

  public void setTitlePositionedAtMax(boolean atMax) {
    titlePositionedAtMax = atMax;
  }
  
  public boolean isTitlePositionedAtMax() {
    return titlePositionedAtMax;
  }

  public boolean isIntegerTicks() {
    return integerTicks;
  }

  public void setIntegerTicks(boolean aBoolean) {
    integerTicks = aBoolean;
  }
  
  public void setReducedTitleSpace(boolean b) {
    reducedTitleSpace = b;
  }
  
	/** Override super method to create/update VTK axis.
	 * @param dimension the dimension of the encoder; other dimensions are ignored.
	 * @param encoder the encoder for this axis.
	 *
	 */
	@Override
	public void setEncoder(byte dimension, Encoder encoder)
	{
		// The encoder is stored before the null and equality checks, so passing null clears it; an
		// encoder equal to the stored one returns without rebuilding anything.
		if(dimension != this.dimension) return;

		Encoder oldE = this.encoder;
		this.encoder = encoder;
    if(encoder == null) return;
    if(encoder.equals(oldE)) return;

	  // A missing input range leaves the axis as it was; a stub or empty discrete range hides the
	  // axis.
	  DataRange  range = encoder.getInput();
    if(range == null) return;
		
		if(range instanceof ContinuousRange && inputRange instanceof SimpleBinnedRange)
			// in effect replace SimpleBinnedRange with analogous ContinuousRange
			inputRange = new ContinuousRange(inputRange);

	 	if(range instanceof StubRange || ( range instanceof DiscreteRange && ((DiscreteRange)range).isEmpty())) {
	 		visible = false;
	 		return;
	 	}

    // The axis length is the span of the encoder output; a zero span returns before any formats or
    // ticks are set.
    double length = 1.0;
	  PositionEncoder pe = (PositionEncoder)encoder;
	  length = pe.getOutputMax()-pe.getOutputMin();

		NumericMap map;
		map = (NumericMap)encoder.getValueMap();
    if(map == null || length == 0) return;
    pe.setMPC(this.mpc);
		boolean eFormat = false;
		reformat = false;
		// Use the data's format only if useDataFormat is set.
		if(useDataFormat){
			// This replaces valueFormat for the lifetime of the field, so the data format then
			// counts as a user format on later calls.
			valueFormat = range.getFormat();
		}
		// A continuous range may be the range itself or the dual of a binned range. Only the first
		// case starts with reformat on; in the second the dual takes the binned range's format.
		if (range instanceof ContinuousRange || (range.getDual() instanceof ContinuousRange)) {
			ContinuousRange cr = null;
			if(range instanceof ContinuousRange) {
				cr = (ContinuousRange) range;
				reformat = true;
			}
			else {
				cr = (ContinuousRange) range.getDual();
				cr.setFormat(range.getFormat());
			}
			SASFormat fmt = cr.getFormat();
			GTKFormat mapfmt;
			// Format priority: a user valueFormat turns reformatting off, a data format keeps it
			// only if isGGOODSupportedFormat accepts it, and otherwise a default is used. A
			// nonzero span below 1e-9, such as 0 to 5e-10, gets E8. instead of
			// DataModel.defaultFormat.
			if(valueFormat != null){	// Use the label format specified in the launcher.
				mapfmt = new GTKFormat(valueFormat);
				reformat = false;
			}
			else if(fmt != null ){	//Use the format from the data.
				mapfmt = new GTKFormat(fmt);
				if (!isGGOODSupportedFormat(fmt)) reformat = false;
			}
			else {	// Neither a user supplied format nor a data format is available
				double r = Math.abs(cr.getMax() - cr.getMin());
				if(r != 0 && r < 1e-09){
					fmt = SASFormat.getInstance("E8.");
				}
				else{
					fmt = DataModel.defaultFormat;
				}  
				mapfmt = new GTKFormat(fmt);
			}

			map.setFormat(mapfmt);
			// eFormat is set for a format name that is just E, or E followed by a digit, such as
			// E8; a name like EABC does not count. Such labels later pass through
			// NumericFormat.getTrimmedValue.
			if(mapfmt != null) {
				SASFormat sasFmt = (SASFormat)mapfmt.getFormats()[0];
				if(sasFmt.getName().toUpperCase().charAt(0) == 'E' && 
						((sasFmt.getName().length() == 1) ||
							(sasFmt.getName().length() >=2 && Character.isDigit(sasFmt.getName().charAt(1))))){
					eFormat = true;
				}
			}
			// On a plain continuous axis reformatting is dropped when isReformatPossible finds
			// that the labels would exceed the width or decimal limits.
			if(reformat && getType() == 0 && !isReformatPossible())
				reformat = false;

			// Log axis: the map is cast to the logarithmic type, so getType() 1 must come with a
			// ContinuousRangeToLogarithmicMap.
			if(getType() ==  1) {

				ContinuousRangeToLogarithmicMap crtlm = (ContinuousRangeToLogarithmicMap)map;
				crtlm.setZeroRangeOutput(2);	
					//  suppress the range of 1 to 1 behavior
				crtlm.setBase(logarithmBase);
				// Exponent style makes the map extract the scale, and linear style makes it use
				// evenly spaced tick values.
				crtlm.setExtractScale(logTickIntervalStyle == LOG_EXPONENT);
				crtlm.setUniformTickValues(logTickIntervalStyle == LOG_LINEAR);

				// Log time axis: its ticks come from timeTickSpacer, which updateOutputRange has
				// already run. A user valueFormat is kept, otherwise the spacer's format name is
				// used.
				if(isLogTimeAxis(fmt)) {
	    		if(valueFormat == null) {
		        mapfmt = new GTKFormat(SASFormat.getInstance(timeTickSpacer.getFormatName(true)));
	    		}
	    		crtlm.setFormat(mapfmt);
					// A first tick of 0 or below is replaced by the range minimum, since a log map
					// cannot place it.
					double[] t = timeTickSpacer.getTickValues();
					if(t[0] <= 0.0) {
						// a log axis needs a positive first tick
						t[0] = cr.getMin();
					}
	    		crtlm.setMajorTickValues(t);
          if(params.getMinorNum() > 0) {
            crtlm.setMinorTickValues(timeTickSpacer.getMinorTickValues());
          }
        }
        else {
  				// Without a named data format, reformatted labels use E8 on a base-10 expand or
  				// auto axis that reaches 1e6 or 1e-6, and the default format otherwise; exponent
  				// style always uses the default format.
  				if (reformat && !isNamedFormat(fmt)) {
  					if(logarithmBase == 10.0 && (logTickIntervalStyle == LOG_EXPAND
  							|| logTickIntervalStyle == LOG_AUTO)
  							&& (cr.getMax() >= E_MAX || cr.getMin() <= E_MIN)) {
  						mapfmt = new GTKFormat(SASFormat.getInstance("E8"));
  						eFormat = true;
  					}
  					else {
  						mapfmt = new GTKFormat(DataModel.defaultFormat);
  					}
  				}
				  else if(logTickIntervalStyle == LOG_EXPONENT) {
				  	mapfmt = new GTKFormat(DataModel.defaultFormat);
				  }
  				crtlm.setFormat(mapfmt);
  				// Major and minor tick values were computed by logMap in updateOutputRange, so
  				// that call must come first.
  				crtlm.setMajorTickValues(logMap.getMajorTickValues());
  	      if(params.getMinorNum() > 0) {
  	        crtlm.setMinorTickValues(logMap.getMinorTickValues());
  	      }
        }
	  	}
			else if(getType() == 5 && fmt != null && fmt instanceof SASDateTimeFormat && ticks == null) {
	      ContinuousTimeToNumericMap cttnm = (ContinuousTimeToNumericMap)map;
	  		if(valueFormat == null) {
	  			mapfmt = new GTKFormat(SASFormat.getInstance(timeTickSpacer.getFormatName(true)));
	  			if(!fmt.getName().equals(timeTickSpacer.getFormatName(true))) {
	  				Message msg = new Message(RB.getStringResource(RB_KEY, "tgood.fmt.txt"));
	  				issueSASNote(msg.toString(fmt.getName()));
	  			}
	  		}
  			cttnm.setFormat(mapfmt);
  			cttnm.setMajorTickValues(timeTickSpacer.getTickValues());
	      if(params.getMinorNum() > 0) {
	      	cttnm.setMinorTickValues(timeTickSpacer.getMinorTickValues());
	      }
	      // Only a primary-dimension x axis with split tick values requested and no user format
	      // splits date and time into two label rows.
	      if(this.dimension == 1 && this.params.isSplitTickValue() && valueFormat == null) {
	      	cttnm.setSplitDateTime(true);
	      }
		  }
		  else {
        // Every other continuous case, including type 5 data without a date-time format or with
        // user ticks, becomes a plain continuous axis.
        setType(0);
        ContinuousRangeToNumericMap crnm = (ContinuousRangeToNumericMap)map;
	  		crnm.setZeroRangeOutput(2);
        BinnedRange sbr = null;
        // A binned input range clears axisLabelMap and takes its bins from the encoder's range or
        // its dual. Otherwise only an encoder range that is itself binned supplies bins.
        if(inputRange instanceof BinnedRange) {
          axisLabelMap = null;
          if(range instanceof BinnedRange) {
            sbr = (BinnedRange)range;
          }
          else if(range.getDual() instanceof BinnedRange) {
            sbr = (BinnedRange)range.getDual();
          }
        }
        else {
    	    if(range instanceof BinnedRange) {
            axisLabelMap = null;
    	      sbr = (BinnedRange)range;
    	    }
        }
        // Bin ticks go through setTicks, which also replaces userTicks; without bins the map gets
        // majorNum labels from updateOutputRange.
        if(sbr != null){
          setTicks(getBinTickList(sbr));
        }
        else{
          crnm.setLabelCount(majorNum);
        }
	  	}
	  }
		else if(range instanceof DiscreteRange) {
			setType(6);
			SASFormat fmt = range.getFormat();
			if(valueFormat != null && valueFormat.isCharacterFormat()) {
				GTKFormat mapfmt = new GTKFormat(valueFormat);
				map.setFormat(mapfmt);
			}
			else if(fmt != null && fmt.isCharacterFormat()) {
				GTKFormat mapfmt = new GTKFormat(fmt);
				map.setFormat(mapfmt);
			}
			// pad the categories with blank values up to the requested count
			if(StatGraph.MPC > 0 || pe.getMPC() > 0) {
				// A global StatGraph.MPC takes priority over the encoder's count. For example 3
				// categories with a count of 5 record 2 blanks and append two "" values; data that
				// already has enough categories is left alone.
				int numCategories = StatGraph.MPC > 0 ? StatGraph.MPC : pe.getMPC();
				DiscreteRange dr = (DiscreteRange)range;
				if(dr.getValuesSize() < numCategories) {
					dr.setMPCBlankCount(numCategories - dr.getValuesSize());
					Vector oldValues = dr.getValues();
					Vector newValues = new Vector();
					for(int i = 0; i < numCategories; i++) {
						if(i < oldValues.size()) {
							newValues.addElement(oldValues.elementAt(i));
						}
						else {
							newValues.addElement("");
						}
					}
					dr.setValues(newValues);
				}
			}
		}

    //
	  // create the VTK axis on first use
	  //
	  if(vtkAxis == null) {
		  // vtkAxis is created once, with the orientation of its dimension, and added to
		  // networkRoot, so a channel must already be set. A dimension outside 1 to 3 returns with
		  // no axis.
		  if(dimension == 1) {
			  vtkAxis = RectangularAxis.getXAxis(map, length);
			  networkRoot.addElement(vtkAxis);
		  }
		  else if(dimension == 2) {
		    vtkAxis = RectangularAxis.getYAxis(map, length);
		    networkRoot.addElement(vtkAxis);
		  }
		  else if(dimension == 3) {
			  vtkAxis = RectangularAxis.getZAxis(map, length);
			  networkRoot.addElement(vtkAxis);
		  }
		  else return;
	  }
	  
	  // Scale suffix from getGGoodLabels; it is appended to the title and kept in titleSuffix for
	  // the short title.
	  String suffix = "";
	  if(vtkAxis != null) {
	    if(getType() == 1) {
	      ContinuousRangeToLogarithmicMap crtlm = (ContinuousRangeToLogarithmicMap)map;
	    	// For E formats the map is initialized first so its labels can be read now and trimmed
	    	// into a fixed vector.
	    	if(eFormat) {
      		crtlm.init(new InitAction(null));
	    	  vtkAxis.labels.connectFrom(getTrimmedLabel(crtlm.label, crtlm.getLabelCount()));
	    	}
	    	else {
	    	  vtkAxis.labels.connectFrom(crtlm.label);
	    	}
	      vtkAxis.labelOffset.connectFrom(crtlm.uniqueValue);
	      if(params.getMinorNum() > 0) {
	        vtkAxis.minorTickOffset.connectFrom(crtlm.uniqueMinorValue);
	      }
	    }
	    else if(getType() == 6){
	    	// Without padding, user tick labels are matched to categories by position and short
	    	// lists are filled with "". When reversed the order is flipped; for example 4
	    	// categories and 2 labels give "", "", label 1, label 0.
	    	int mpc = ((DiscreteRange)range).getMPCBlankCount();
				if(mpc == 0){
		    	if(tickLabels != null){
		        tickVal = new StringVector();
			  		int neededLabelCount = ((DiscreteRange)range).getValuesSize();
			  		int userLabelCount = tickLabels.length;
		        if(isReverse()){
		        	for(int i = neededLabelCount - 1; i >= 0; i--){
			  			if(i >= userLabelCount){
			  				tickVal.addValue("");
			  			}
			  			else{
			  				tickVal.addValue(tickLabels[i].trim());
			  			}
		        	}
		        }
		    		else{
			  			for(int i = 0; i < neededLabelCount; i++){
			  				if(i < userLabelCount){
			  					tickVal.addValue(tickLabels[i].trim());
			  				}
			  				else{
			  					tickVal.addValue("");
			  				}
			  			}
		    		}
			      vtkAxis.labels.connectFrom(tickVal);
		    	}
		    	else{
	      		// With no user tick labels the map's own category labels are used.
	      		vtkAxis.labels.connectFrom(map.label);
		    	}
					vtkAxis.labelOffset.connectFrom(map.uniqueValue);
				}
				else{
					// With padded categories only the first size real categories get labels and
					// positions, so the blank categories show no tick label. A missing value ends
					// the loop early and keeps what was collected.
					int size = ((DiscreteRange)range).getValuesSize() - mpc;
					tickVal = new StringVector(size);
					tickPos = new NumericVector(size);
					map.init(new AInitAction(null));
		  		try{
						for(int i = 0; i < size; i++){
			    		if(tickLabels != null){
			    			if(i < tickLabels.length){
			    				tickVal.addValue(tickLabels[i].trim());
			    			}
			    			else{
			    				tickVal.addValue("");
			    			}
			    		}
			    		else{
				    		tickVal.addValue(map.label.getValue(i));
			    		}
				    	tickPos.addValue(map.uniqueValue.getValue(i));
						}
		  		}
		  		catch(MissingValueException mve){
					}
		    	vtkAxis.labels.connectFrom(tickVal);
		    	vtkAxis.labelOffset.connectFrom(tickPos);
				}
				// With ticks not at midpoints, major ticks go on the category boundaries computed
				// by getCategoryBoundries.
				if(!ticksShownAtMidpoint){
					NumericPipe np = getCategoryBoundries((PositionEncoder)encoder, this.isReverse());
					vtkAxis.majorTickOffset.connectFrom(np);
				}
	    }
	    else if(axisLabelMap != null && ticks == null) {
        // The label map's output ends are taken from the main map so labels land at data
        // positions; for example a main map from 3..97 to 0..1 places labels 10..90 from about
        // 0.074 to 0.926.
        ContinuousRangeToNumericMap crnm = (ContinuousRangeToNumericMap)map;
        axisLabelMap.setOutputMin(crnm.getValue(axisLabelMap.getInputMin()));
        axisLabelMap.setOutputMax(crnm.getValue(axisLabelMap.getInputMax()));
	    	// Reformatted labels start at the label map's first tick and step by majorInterval,
	    	// which updateOutputRange must have set.
	    	if(reformat){
	        double min = axisLabelMap.getInputMin();
	        double max = axisLabelMap.getInputMax();
	        double inc = majorInterval.getSize();
					Object[] gGoodLabels = getGGoodLabels(min, max, inc, axisLabelMap.getLabelCount());
					StringVector labels = (StringVector)gGoodLabels[0];
					suffix = (String)gGoodLabels[1];
					vtkAxis.labels.connectFrom(labels);
	    	}
	    	else{
	        axisLabelMap.setFormat(map.getFormat());
	        vtkAxis.labels.connectFrom(getAxisLabels(axisLabelMap, eFormat));
	    	}
	      vtkAxis.labelOffset.connectFrom(axisLabelMap.uniqueValue);
	      connectMinorTickOffset(axisLabelMap.uniqueValue, axisLabelMap.getLabelCount());
        encoder.setAxisLabelMap(axisLabelMap);

	    }
	    else if(ticks != null) {
	      // User ticks: automatic minor offsets are cleared first. There are three paths: user
	      // labels, reformatted uniform ticks, and ticks formatted one by one.
	      vtkAxis.minorTickOffset.setValue(0.0);
	      int majorTickCount = 0;
	    	if(tickLabels != null) {
	    		GTKFormat tickFmt = map.getFormat();
					// Non-uniform ticks with a format that is not named fall back to the default
					// format.
					if(!isUniformTicks() && !isNamedFormat((SASFormat)tickFmt.getFormats()[0])) {
	    			tickFmt = new GTKFormat(DataModel.defaultFormat);
					}
	    		tickVal = new StringVector(ticks.length);
	    		tickPos = new NumericVector(ticks.length);
	        ContinuousRangeToNumericMap crnm = (ContinuousRangeToNumericMap)map;
					int userLabelCount = tickLabels.length;
	    		for(int i = 0; i < ticks.length; i++) {
	          // With a viewport, ticks outside the map's input span are skipped; a reversed map
	          // has its input minimum above its maximum, so the test is flipped.
	          if(isViewportSet() && (!isReverse() && (ticks[i] < crnm.getInputMin() || ticks[i] > crnm.getInputMax()) ||
	              (isReverse() && (ticks[i] < crnm.getInputMax() || ticks[i] > crnm.getInputMin())))) {
	        		continue;
	        	}
	    		  // A tick at the origin is labeled only when isLabelOrigin allows it. User labels
	    		  // are matched by index in ticks, even after earlier ticks were skipped.
	    		  if(!Double.isNaN(origin) && ticks[i] == origin) {
	    				if(isLabelOrigin()) {
				  			if(i < userLabelCount){
		    					tickVal.addValue(tickLabels[i].trim());
		    				}
		    				else{
				    		  if(eFormat) {
						  		  tickVal.addValue(NumericFormat.getTrimmedValue(tickFmt.format(new Double(ticks[i])).trim()));
	      			    }
	      			    else {
	      			    	tickVal.addValue(tickFmt.format(new Double(ticks[i])).trim());
	      			    }
		  			   }
	      	  }
	    			else {
	    		    tickVal.addValue("");
	    			}
	    		  }
	    		  else {
				  	  if(i < userLabelCount){
	    					tickVal.addValue(tickLabels[i].trim());
	    				}
	    			  else{
		    		    if(eFormat) {
					  		    tickVal.addValue(NumericFormat.getTrimmedValue(tickFmt.format(new Double(ticks[i])).trim()));
	      			  }
	      			  else {
	      			  	tickVal.addValue(tickFmt.format(new Double(ticks[i])).trim());
	      			  }
	    			  }
	    		  }
	    			tickPos.addValue(crnm.getValue(ticks[i]));
	          majorTickCount++;
	    	  }
		      vtkAxis.labels.connectFrom(tickVal);
		      vtkAxis.labelOffset.connectFrom(tickPos);
	    	}
	    	else if(reformat && isUniformTicks()){
	        // Labels are built for the whole evenly spaced list from first to last tick, and only
	        // ticks inside the viewport are kept. For example ticks 0,10,20,30,40 with viewport
	        // 5..35 keep 10, 20 and 30 with tickLabelOffset 1, or 3 when reversed, since the last
	        // kept index is stored then.
	        double min = ticks[0];
	        double max = ticks[ticks.length-1];
	        double inc = ticks[1] - ticks[0];
					Object[] gGoodLabels = getGGoodLabels(min, max, inc, ticks.length);
					StringVector labels = (StringVector)gGoodLabels[0];
					suffix = (String)gGoodLabels[1];
	    		tickVal = new StringVector(ticks.length);
	    		tickPos = new NumericVector(ticks.length);
	        ContinuousRangeToNumericMap crnm = (ContinuousRangeToNumericMap)map;
	        tickLabelOffset = -1;
	    		for(int i = 0; i < ticks.length; i++) {
	          if(!(isViewportSet() && (!isReverse() && (ticks[i] < crnm.getInputMin() || ticks[i] > crnm.getInputMax()) ||
	              (isReverse() && (ticks[i] < crnm.getInputMax() || ticks[i] > crnm.getInputMin()))))) {
	    			  tickPos.addValue(crnm.getValue(ticks[i]));
	            try {
		            tickVal.addValue(labels.getValue(i));
	            }
	            catch(MissingValueException e){
	            }
	            if(isReverse()) {
	              tickLabelOffset = i;
	            }
	            else if(tickLabelOffset == -1) {
	              tickLabelOffset = i;
	            }
	            majorTickCount++;
	          }
	    		}
		      vtkAxis.labels.connectFrom(tickVal);
		      vtkAxis.labelOffset.connectFrom(tickPos);
	    	}
	    	else {
	    		GTKFormat tickFmt = map.getFormat();
					// With no user format, ticks that are neither uniform nor in a named format
					// use the default format.
					if(valueFormat == null && !(isUniformTicks() || isNamedFormat((SASFormat)tickFmt.getFormats()[0]))){
						tickFmt = new GTKFormat(DataModel.defaultFormat);
					}
	    		tickVal = new StringVector(ticks.length);
	    		tickPos = new NumericVector(ticks.length);
	        ContinuousRangeToNumericMap crnm = (ContinuousRangeToNumericMap)map;
	    		for(int i = 0; i < ticks.length; i++) {
	          if(isViewportSet() && (!isReverse() && (ticks[i] < crnm.getInputMin() || ticks[i] > crnm.getInputMax()) ||
	              (isReverse() && (ticks[i] < crnm.getInputMax() || ticks[i] > crnm.getInputMin())))) {
	        		continue;
	        	}
	    		  if(!Double.isNaN(origin) && ticks[i] == origin) {
	    				if(isLabelOrigin()) {
	      			  if(eFormat) {
					  	    tickVal.addValue(NumericFormat.getTrimmedValue(tickFmt.format(new Double(ticks[i])).trim()));
	      			  }
	      			  else {
	      			  	tickVal.addValue(tickFmt.format(new Double(ticks[i])).trim());
	      			  }
	      	    }
	    			else {
	    		    tickVal.addValue("");
	    			}
	    		  }
	    		  else {
		    		  if(eFormat) {
					  	  tickVal.addValue(NumericFormat.getTrimmedValue(tickFmt.format(new Double(ticks[i])).trim()));
	      		  }
	      		  else {
	      			  tickVal.addValue(tickFmt.format(new Double(ticks[i])).trim());
	      		  }
	    		  }
	    			tickPos.addValue(crnm.getValue(ticks[i]));
	          majorTickCount++;
	    	  }
	        vtkAxis.labels.connectFrom(tickVal);
		      vtkAxis.labelOffset.connectFrom(tickPos);
	    	}
	      // A helper map spanning the first to last tick becomes the encoder's axis label map.
	      // Minor ticks are interpolated only for uniform ticks, counting only the ticks kept
	      // inside the viewport.
	      if(ticks.length > 0) {
	        ContinuousRangeToNumericMap aMap = new ContinuousRangeToNumericMap();
	        aMap.setInputMin(ticks[0]);
	        aMap.setInputMax(ticks[ticks.length-1]);
	        aMap.setLabelCount(ticks.length);
	        aMap.init(new AInitAction(null));
	        encoder.setAxisLabelMap(aMap);
	        if(isUniformTicks()) {
	          connectMinorTickOffset(tickPos, majorTickCount);
	        }
	      }
	    }
	    else {
	      // Reformatted labels start at the range minimum and step by majorInterval. Reversed and
	      // z axes get their offsets by mapping min + inc * i, and other axes use the map's own
	      // unique values.
	      if(reformat){
	        double min = ((ContinuousRange)range).getMin();
	        double max = ((ContinuousRange)range).getMax();
	        double inc = majorInterval.getSize();
					Object[] gGoodLabels = getGGoodLabels(min, max, inc, ((ContinuousRangeToNumericMap)map).getLabelCount());
					StringVector labels = (StringVector)gGoodLabels[0];
					suffix = (String)gGoodLabels[1];
	        NumericPipe offsets = new NumericVector();
	        if(isReverse() || getDimension() == 3){
	          ContinuousRangeToNumericMap crnm = (ContinuousRangeToNumericMap)map;
		  		  for(int i = 0; i < crnm.getLabelCount(); i++) {
		  			  ((NumericVector)offsets).addValue(crnm.getValue(min+inc*i));
		  		  }
		      }
		      else{
		        offsets = map.uniqueValue;
		      }
			    vtkAxis.labels.connectFrom(labels);
			    vtkAxis.labelOffset.connectFrom(offsets);
		      connectMinorTickOffset(offsets, ((ContinuousRangeToNumericMap)map).getLabelCount());
	      }
	      else{
			    // Unformatted labels come from getAxisLabels, which blanks or keeps the origin
			    // label.
			    vtkAxis.labels.connectFrom(getAxisLabels(map, eFormat));
			    vtkAxis.labelOffset.connectFrom(map.uniqueValue);
		      connectMinorTickOffset(map.uniqueValue, ((ContinuousRangeToNumericMap)map).getLabelCount());
	      }

        // Date-time maps add minor ticks when requested. Split date-time labels add a second label
        // row that follows the labels' on setting and always thins.
        if(map instanceof ContinuousTimeToNumericMap){
					ContinuousTimeToNumericMap timeMap = (ContinuousTimeToNumericMap)map;
        	// minor tick offsets
          if(params.getMinorNum() > 0) {
            vtkAxis.minorTickOffset.connectFrom(timeMap.uniqueMinorValue);
          }
          if(timeMap.isSplitDateTime()){
          	vtkAxis.secondaryLabels.connectFrom(timeMap.secondaryLabel);
            vtkAxis.getStyle().setSecondaryLabelsOn(vtkAxis.getStyle().isLabelsOn());
            vtkAxis.setFitAlgorithm(new String[]{"thin"});
          }
        }
			}

		  // Orientation codes for the axis and its labels, chosen by dimension; other dimensions
		  // pass 0.
		  int ao = 0;
		  int lo = 0;
		  switch(dimension) {
			  case 1:
				  ao = 1;
				  lo = 2;
				  break;
			  case 2:
				  ao = 2;
				  lo = 1;
				  break;
			  case 3:
				  ao = 3;
				  lo = 2;
				  break;
			  default:
				  break;
		  }
		  vtkAxis.setOrientation(ao);
		  vtkAxis.setLabelOrientation(lo);
			vtkAxis.setStyle(axisStyle);
			// A plain continuous axis shows exactly 5 minor ticks when linear minor ticks and
			// major ticks are both on, and none otherwise.
			if (getType() == 0) {
				if (isLinearMinorTicksOn() && isMajorTicksOn()) {
					axisStyle.setMinorTickMarksOn(true);
					axisStyle.getMinorTickStyle().setMinorTickCount(5);
				}
				else {
					axisStyle.setMinorTickMarksOn(false);
					axisStyle.getMinorTickStyle().setMinorTickCount(0);
				}
			}

			// A tick box with major ticks replaces the major marks with boundary ticks; without
			// major ticks the tick box and its background are turned off.
			if(isTickBoxOn()){
			  if(isMajorTicksOn()){
			    axisStyle.setMajorTickMarksOn(false);
			    setTicksShownAtMidpoint(false);
			  }
			  else{
				  axisStyle.setTickBoxOn(false);
				  axisStyle.setTickBoxBackground(null);
			  }
			}

		  // Fixed tick lengths and label gaps overwrite whatever the supplied style held.
		  axisStyle.getMajorTickStyle().setLength(0.4);
		  axisStyle.getMinorTickStyle().setLength(0.2);
		  axisStyle.setHorizontalLabelSpace(0.25);
		  axisStyle.setVerticalLabelSpace(0.25);
      // The gap scale is the smaller of 1 and StatGraph.gapScaleFactor, times gapShrinkScale; for
      // example 0.8 and 0.5 give 0.4, so an x axis with ticks or labels gets a title space of 0.5
      // * 0.4 = 0.2.
      double scale = 1.0;
      if(StatGraph.gapScaleFactor < 1.0) {
        scale = StatGraph.gapScaleFactor;
      }
      scale = scale * gapShrinkScale;
		  switch(dimension) {
			  case 1:
	        if(!reducedTitleSpace && (isMajorTickMarksOn() || axisStyle.isLabelsOn() || axisStyle.isMinorTickMarksOn())) {
	        	axisStyle.setTitleSpace(0.5 * scale);
	        }
	        else {
		        axisStyle.setTitleSpace(0.1 * scale);
		      }
	        // Position 1 centers the title, placing it outside or inside by primary. Positions 0
	        // and 2 auto-align it, move the full space to the end gap and halve the title space.
	        if(labelPosition == 1) {
	          axisStyle.getTitleStyle().setHorizontalJustification(1);
	          if(primary) {
				      axisStyle.getTitleStyle().setVerticalJustification(0);
	          }
	          else {
				      axisStyle.getTitleStyle().setVerticalJustification(3);
	          }
	        }
	        else if(labelPosition == 0) {
	        	vtkAxis.setAutoAlignTitle(true);
	          axisStyle.setTitleEndSpace(axisStyle.getTitleSpace());
	          axisStyle.setTitleSpace(axisStyle.getTitleSpace()*0.5);
		        axisStyle.getTitleStyle().setHorizontalJustification(2);
	          if(primary) {
				      axisStyle.getTitleStyle().setVerticalJustification(3);
	          }
	          else {
				      axisStyle.getTitleStyle().setVerticalJustification(0);
	          }
	        }
	        else if(labelPosition == 2) {
	        	vtkAxis.setAutoAlignTitle(true);
	          axisStyle.setTitleEndSpace(axisStyle.getTitleSpace());
	        	axisStyle.setTitleSpace(axisStyle.getTitleSpace()*0.5);
		        axisStyle.getTitleStyle().setHorizontalJustification(0);
	          if(primary) {
				      axisStyle.getTitleStyle().setVerticalJustification(3);
	          }
	          else {
				      axisStyle.getTitleStyle().setVerticalJustification(0);
	          }
	        }
		      break;
			  case 2:
	        // A y axis gets twice the x title space, 1.0 or 0.2 times the scale; positions 0 and 2
	        // lay the title flat with angle 0.
	        if(!reducedTitleSpace && (isMajorTickMarksOn() || axisStyle.isLabelsOn() || axisStyle.isMinorTickMarksOn())) {
	        	axisStyle.setTitleSpace(1.0 * scale);
	        }
	        else {
		        axisStyle.setTitleSpace(0.2 * scale);
		      }
	        if(labelPosition == 1) {
	          if(primary) {
					    axisStyle.getTitleStyle().setHorizontalJustification(2);
				      }
	          else {
					    axisStyle.getTitleStyle().setHorizontalJustification(0);
	          }
				    axisStyle.getTitleStyle().setVerticalJustification(1);
	        }
	        else if(labelPosition == 0) {
	        	vtkAxis.setAutoAlignTitle(true);
	          vtkAxis.getStyle().setTitleEndSpace(axisStyle.getTitleSpace()*0.5);
					  axisStyle.getTitleStyle().setAngle(0.0);
	          if(primary) {
					    axisStyle.getTitleStyle().setHorizontalJustification(0);
	          }
	          else {
					    axisStyle.getTitleStyle().setHorizontalJustification(2);
	          }
				    axisStyle.getTitleStyle().setVerticalJustification(0);
	        }
	        else if(labelPosition == 2) {
	        	vtkAxis.setAutoAlignTitle(true);
	          vtkAxis.getStyle().setTitleEndSpace(axisStyle.getTitleSpace()*0.5);
					  axisStyle.getTitleStyle().setAngle(0.0);
	          if(primary) {
					    axisStyle.getTitleStyle().setHorizontalJustification(0);
	          }
	          else {
					    axisStyle.getTitleStyle().setHorizontalJustification(2);
	          }
				    axisStyle.getTitleStyle().setVerticalJustification(3);
	        }
		      break;
			  case 3:
	        // A z axis always gets the full title space, whatever ticks or labels it shows.
	        axisStyle.setTitleSpace(1.0 * scale);
	        axisStyle.getTitleStyle().setHorizontalJustification(1);
	        if(primary) {
				    axisStyle.getTitleStyle().setVerticalJustification(0);
	        }
	        else {
				    axisStyle.getTitleStyle().setVerticalJustification(3);
	        }
		      break;
			  default:
				  break;
		  }
	  	// Requested minor ticks switch minor marks on whenever major marks are on. Thinned ticks
	  	// stay visible on axes with minor marks and on log axes.
	  	if(axisStyle.isMajorTickMarksOn() && params.getMinorNum() > 0){
	  		axisStyle.setMinorTickMarksOn(true);
	  	}
	    if(axisStyle.isMinorTickMarksOn() || getType() == 1) {
		    axisStyle.setShowThinnedTicks(true);
	    }
	    else {
		    axisStyle.setShowThinnedTicks(false);
	    }
		  vtkAxis.labelColor.setValue(axisStyle.getLabelStyle().getColor());
      vtkAxis.setPrimary(primary);
      // The line is shifted back by startOffset and lengthened by both offsets, matching
      // setStartOffset and setEndOffset.
      vtkAxis.setLineOffset(-startOffset);
      vtkAxis.setLength(startOffset+length+endOffset);      
      // An end whose offset mode is OFFSET_BY_TICKVALUES never has its extender compressed.
      vtkAxis.setCompressLowExtender((compressExtender && (minOffsetBy != OFFSET_BY_TICKVALUES)));
      vtkAxis.setCompressHighExtender((compressExtender && (maxOffsetBy != OFFSET_BY_TICKVALUES)));

		  // Title priority: useTitle, then stacked labels, then the range label. With a numeric
		  // labelFormat the text must parse as a number for new Double.
		  if(!useTitle.equals("")) {
		  	if(labelFormat != null) {
		  		if(labelFormat.isCharacterFormat()) {
					  vtkAxis.title.setValue(getAxisTitle(labelFormat.format(useTitle), suffix));
		  		}
		  		else {
					  vtkAxis.title.setValue(getAxisTitle(labelFormat.format(new Double(useTitle)), suffix));
		  		}
		  	}
	    	else {
				  vtkAxis.title.setValue(getAxisTitle(useTitle, suffix));
	    	}
		  }
		  else if(isDisplayStackedLabels() && stackedLabels != null && stackedLabels.length > 0) {
		  	// The first stacked label becomes the main title, and the full list goes to vtkAxis.
		  	String[] adjStackedLabels;
		  	// the scale suffix is appended to each stacked label
		  	if(suffix == null || suffix.trim().length() == 0) {
		  		adjStackedLabels = stackedLabels;
		  	}
		  	else {
		  		adjStackedLabels = new String[stackedLabels.length];
		  		for(int i = 0; i < stackedLabels.length; i++) {
		  			adjStackedLabels[i] = getAxisTitle(stackedLabels[i], suffix);
		  		}
		  	}
			  vtkAxis.title.setValue(adjStackedLabels[0]);
			  vtkAxis.setTitleList(adjStackedLabels);
		  }
	    else {
		  	if(labelFormat != null) {
		  		if(labelFormat.isCharacterFormat()) {
					  vtkAxis.title.setValue(getAxisTitle(labelFormat.format(range.getLabel()), suffix));
		  		}
		  		else {
					  vtkAxis.title.setValue(getAxisTitle(labelFormat.format(new Double(range.getLabel())), suffix));
		  		}
		  	}
	    	else {
			    vtkAxis.title.setValue(getAxisTitle(range.getLabel(), suffix));
	    	}
	    }
	
      vtkAxis.setTitlePosition(labelPosition);
  		// Fixed truncation counts are set for level and angled labels.
  		vtkAxis.setTruncateStartCount(12);
  		vtkAxis.setTruncateEndCount(0);
		  vtkAxis.setTruncateAngleStartCount(20);
	  	vtkAxis.setTruncateAngleEndCount(0);
			// Axes other than x never honor a fit strategy or keep the end tick. An empty
			// tickLabeling turns fitting off, and y axes remember their list in yFit for
			// getExtent.
			if(dimension != 1) {
				honorFitStrategy = false;
				thinKeepEnd = false;
        if(tickLabeling != null && tickLabeling.equals("")) {
          vtkAxis.setFitAlgorithm(new String[] {tickLabeling});
					yFit = new String[]{tickLabeling};
        }
				else{
					if (dimension == 2) {
						yFit = new String[]{"thin"};
					}
					// Plain continuous axes keep only the percentile thinning orders; log axes in
					// linear style thin from the end; the others thin.
					switch(getType()) {
						case 0:
							if(tickLabeling != null && (tickLabeling.equals("thin_beginning_to_end") ||
								 tickLabeling.equals("thin_inside_to_outside")	|| tickLabeling.equals("thin_end_to_beginning"))) {
								vtkAxis.setFitAlgorithm(new String[] {tickLabeling});
								if (dimension == 2) {
									yFit = new String[]{tickLabeling};
								}
							}
							else{
								vtkAxis.setFitAlgorithm(new String[] {"thin"});
							}
							break;
						case 1:
							if(this.logTickIntervalStyle == LOG_LINEAR){
								vtkAxis.setFitAlgorithm(new String[] {"thin_end_to_beginning"});
								if (dimension == 2) {
									yFit = new String[]{"thin_end_to_beginning"};
								}
							}
							else{
								vtkAxis.setFitAlgorithm(new String[] {"thin"});
							}
							break;
						case 5:
						case 6:
              vtkAxis.setFitAlgorithm(new String[] {"thin"});
              break;
						default:
							break;
					}
				}
			}
			else{
        // On the x axis an explicit policy wins and is forced when ROTATEALWAYS was given.
        // Otherwise discrete axes rotate their labels and all other axis types thin while keeping
        // the end tick.
        if(tickLabeling != null) {
          vtkAxis.setFitAlgorithm(new String[] {tickLabeling});
          if(rotateAlways){
            vtkAxis.setForceFitAlgorithm(tickLabeling);
          }
        }
        else {
					switch(getType()) {
						case 6:{
			  			honorFitStrategy = true;
							thinKeepEnd = false;
							if(tickValueRotation == ROTATION_DIAGONAL) {
								if(primary) {
									vtkAxis.setFitAlgorithm(new String[] {"angle315"});
								}
								else {
									vtkAxis.setFitAlgorithm(new String[] {"angle45"});

								}
							}
							else if(tickValueRotation == ROTATION_VERTICAL){
								vtkAxis.setFitAlgorithm(new String[] {"angle90"});
							}
							break;
						}
						default:{

							honorFitStrategy = false;
							thinKeepEnd = true;
							vtkAxis.setFitAlgorithm(new String[] {"thin"});
							break;
						}
					}
        }
			}
			// A log y axis in linear style gets a label margin of one font height. Other axes get
			// ceil(5 * gap scale) pixels, for example 3 for a factor of 0.5.
			if(dimension == 2 && getType() == 1 && this.logTickIntervalStyle == LOG_LINEAR) {
				FontMetrics fm = StatGraph.getFontMetrics(vtkAxis.getStyle().getLabelStyle().getFont());
				vtkAxis.setLabelMargin(fm.getHeight());
			}
			else{
				vtkAxis.setLabelMargin((int)Math.ceil(5.0*StatGraph.getGapScaleFactor()));
			}			
	  	// From now on vtkAxis calls postFitUpdate after it fits labels.
	  	vtkAxis.setPostFitProcessor(this);
	  }
    // Kept for draw and drawTitle, which append it to the short title.
    titleSuffix = suffix;
 }

  /**
   * Places minor ticks evenly between major offsets and extends them up to one interval beyond the
   * first and last majors, clamped to the map's output range. It runs only with linear minor ticks
   * and at least two majors, and the spacing comes from the first two majors.
   */
  private void connectMinorTickOffset(NumericPipe majorOffset, int majorTickCount) {
    if(!linearMinorTicksOn || majorTickCount < 2) {
      return;
    }
    // Only continuous maps supply the output range used for clamping.
    NumericMap map = (NumericMap)encoder.getValueMap();
    if(!(map instanceof ContinuousRangeToNumericMap)) {
    	return;
    }
    double min = ((ContinuousRangeToNumericMap)map).getOutputMin();
    double max = ((ContinuousRangeToNumericMap)map).getOutputMax();
    int minorTickCount = axisStyle.getMinorTickStyle().getMinorTickCount();
    NumericVector offset = new NumericVector();
    // The major offsets are initialized so their values can be read; a missing value abandons the
    // whole computation without connecting any minor ticks.
    majorOffset.init(new AInitAction());
    try {
    	double major1 = majorOffset.getValue(0);
    	double major2 = majorOffset.getValue(1);
    	// Descending offsets, as on a reversed axis, are copied in ascending order so the loops
    	// below can step upward.
    	if(major1 > major2) {
        NumericVector temp = new NumericVector(majorTickCount);
    		for(int i = majorTickCount-1; i >= 0; i--) {
    			temp.addValue(majorOffset.getValue(i));
    		}
    		majorOffset = temp;
    		major1 = majorOffset.getValue(0);
    		major2 = majorOffset.getValue(1);
    	}
      // For example majors 0.1, 0.3 and 0.5 with 4 minor ticks give an interval of 0.2 and a
      // spacing of 0.04.
      double majorInterval = major2 - major1;
      double minorTickSpace = majorInterval / (minorTickCount + 1); // spacing between minor ticks

      // minor ticks before the first major tick
      double limit = major1 - majorInterval;
      // In that example the limit is max(-0.1, output minimum 0) = 0, so 0.02 and 0.06 are added;
      // counting first makes them go in ascending order.
      if(limit < min) {
        limit = min;
      }
      if(limit < major1) {
        int n = 0;
        for(double first=major1-minorTickSpace; limit < first; first -= minorTickSpace) {
          n++;
        }
        for(int i=n; i>0; i--) {
          offset.addValue(major1-i*minorTickSpace);
        }
      }

      // minor ticks for area between major min and max
      for(int i=0; i<majorTickCount-1; i++) {
		  	// major tick offset
        double major = majorOffset.getValue(i);
        // Each major except the last gets minorTickCount ticks after it, for example 0.14 to 0.26
        // and 0.34 to 0.46.
        for(int ii=1; ii<=minorTickCount; ii++) {
          offset.addValue(major+ii*minorTickSpace);
        }
      }

      // minor ticks after the last major tick
      double lastMajor = majorOffset.getValue(majorTickCount - 1);
      // After the last major the limit is min(0.7, output maximum), so 0.54 through 0.66 are added
      // in the example; the limit itself is excluded.
      limit = lastMajor + majorInterval;
      if(limit > max) {
        limit = max;
      }
      if(lastMajor < limit) {
        for(double last = lastMajor+minorTickSpace; last < limit; last += minorTickSpace) {
          offset.addValue(last);
        }
      }
	
		  vtkAxis.minorTickOffset.connectFrom(offset);
    }
    catch(MissingValueException mve){
    }
  }
  
  /**
   * Prints a note only if the same text was not printed before by this axis.
   */
  private void issueSASNote(String aNote) {
    for(int i=0; i<notes.size(); i++) {
      if(((String)notes.get(i)).equals(aNote)) {
        return;
      }
    }
    notes.add(aNote);
    StatGraph.printNote(aNote);
  }
  

  /**
   * Appends a non-blank suffix to the title. A null title gives the suffix alone, or null when
   * there is no suffix.
   */
  private String getAxisTitle(String title, String suffix) {
	  String newTitle;
	  if(title == null) {
	  	if(suffix != null && suffix.trim().length() != 0) {
	  		newTitle = suffix;
	  	}
	  	else {
	  		newTitle = title;
	  	}
	  }
	  else {
	  	if(suffix != null && suffix.trim().length() != 0) {
	  		newTitle = title+suffix;
	  	}
	  	else {
	  		newTitle = title;
	  	}
	  }
	  return newTitle; 
  }

  /**
   * Returns labels with the origin blanked when isLabelOrigin is false and with E-format labels
   * trimmed. Maps that are not continuous return their own labels unchanged.
   */
  private StringPipe getAxisLabels(NumericMap map, boolean eFormat) {
  	if(!(map instanceof ContinuousRangeToNumericMap)) {
  		return map.label;
  	}
  	// With no origin and no E format the map's labels are used as they are.
  	if(Double.isNaN(origin)) {
      if(!eFormat) {
        return map.label;
  	  }
	    ((ContinuousRangeToNumericMap)map).init(new InitAction(null));
      vtkAxis.labels.connectFrom(getTrimmedLabel(((ContinuousRangeToNumericMap)map).label, 
      		((ContinuousRangeToNumericMap)map).getLabelCount()));
  	}
  		
  	// Labels are matched to the origin by comparing mapped positions exactly, so only a label
  	// whose position equals the mapped origin is affected. A missing value ends the list early.
  	ContinuousRangeToNumericMap crnm = (ContinuousRangeToNumericMap)map;
		crnm.init(new AInitAction(null));
  	StringVector labels = new StringVector();
  	double mappedOrigin = crnm.getValue(origin);
  	double v;
  	try{
			for(int i = 0; i < crnm.getLabelCount(); i++){
				v = crnm.uniqueValue.getValue(i);
				if(v == mappedOrigin){
					if(isLabelOrigin()){
            if(eFormat) {
						  labels.addValue(NumericFormat.getTrimmedValue(crnm.label.getValue(i)));
            }
            else {
						  labels.addValue(crnm.label.getValue(i));
            }
	      	}
	      	else{
	      		labels.addValue("");
					}
	      }
	      else{
          if(eFormat) {
			      labels.addValue(NumericFormat.getTrimmedValue(crnm.label.getValue(i)));
          }
          else {
			      labels.addValue(crnm.label.getValue(i));
          }
	      }
	  	}
		}
		catch(MissingValueException mve){
		}
  	return labels;
  }
 
	/**
	 * A span of 1e308 or more counts as infinite; for example -Double.MAX_VALUE to
	 * Double.MAX_VALUE overflows to infinity and also qualifies.
	 */
	private boolean isInfiniteRange(double min, double max) {
		return ( max - min >= 1E308 );
  }
  
  /**
   * Checks whether labels built from the tick step fit the width and decimal limits. Bounds come
   * from user ticks, then axisLabelMap, then the encoder's input range; non-uniform user ticks or
   * an infinite range return false.
   */
  private boolean isReformatPossible() {
  	double min, max, inc;
   if(ticks != null) {
   	if(!isUniformTicks()) return false;
  	min = ticks[0];
  	max = ticks[ticks.length-1];
  	inc = ticks[1]-ticks[0];
   }	
   else if(axisLabelMap != null) {
  	min = axisLabelMap.getInputMin();
  	max = axisLabelMap.getInputMax();
  	inc = majorInterval.getSize();
   }
   else {
  	min = ((ContinuousRange)encoder.getInput()).getMin();
  	max = ((ContinuousRange)encoder.getInput()).getMax();
  	inc = majorInterval.getSize();
	 }
  	
   if(isInfiniteRange(min, max)) {
	 	return false;
   }
   
   // Only a step below 1 with no scale extraction is measured; any other step passes.
   boolean scaling = extractScale && vtkAxis != null && vtkAxis.getStyle().isTitleOn();
   if(inc < 1.0 && !scaling){
   	// Counts the decimals the step needs. For example a step of 0.25 starts with dec 1, becomes
   	// 2.5, then 25, giving dec 2; the loop gives up after 8 extra digits.
   	int sign = (min < 0 ? 1: 0);
   	int dec = -(int) Math.floor(Math.log(inc)/Math.log(10));
   	inc *= Math.pow(10, dec);
   	double err = 0.00000001;
   	int count = 0;
   	while(Math.abs(inc - (int)(inc+err)) > err){
   		if(count++ == 8){
   			break;
   		}
   		else{
   			dec++;
   			inc *= 10;
   		}
   	}
   	
    // The width is sign + integer digits of |max| + decimals + 1 for the point; for example min
    // -1, max 2, dec 2 give 5, which fits the default width 8 and the default 6 decimals.
    double absMax = Math.abs(max);
	  int intWidth = (absMax <= 1.0) ? 1 : (int)(Math.log(absMax) / Math.log(10)) + 1;
    int maxWidth = sign + intWidth + dec + 1;
    int userWidth = ((tickLabelMaxWidth < 0) ? 8 : tickLabelMaxWidth);
    int userDec = ((tickLabelMaxDecimals < 0) ? 6 : tickLabelMaxDecimals);
    if(maxWidth <= userWidth && dec <=  userDec){
    	return true;
    }
    else{
    	return false;
    }
   }
   else{
   	return true;
   }
  }

  /**
   * Copies up to count labels through NumericFormat.getTrimmedValue; a missing value ends the copy
   * early.
   */
  private StringPipe getTrimmedLabel(StringPipe label, int count) {
  	StringVector newLabel = new StringVector();
  	try {
	  	for(int i = 0; i < count; i++) {
	  		newLabel.addValue(NumericFormat.getTrimmedValue(label.getValue(i)));
	  	}
  	} 
  	catch(MissingValueException e) {
  	}
  	return newLabel;
  }
  
	/**
	 * Builds labelCount labels from min stepping by inc, using the format and power of ten chosen
	 * by NumericFormat.getGGoodFormat, and returns the labels together with the scale suffix in a
	 * two-element array. It reads vtkAxis, so vtkAxis must already exist.
	 */
	private Object[] getGGoodLabels(double min, double max, double inc, int labelCount){
		boolean scaling = extractScale && vtkAxis.getStyle().isTitleOn();
		boolean groupBy3 = true;
	  Object[] info = NumericFormat.getGGoodFormat(min, max, inc, tickLabelMaxWidth, tickLabelMaxDecimals, tickLabelPreferredDecimals,
		                                    scaling, groupBy3);
	  // A missing power means 0, so the scale is 10^-power; for example a power of 3 gives 0.001.
	  SASFormat fmt = (SASFormat)info[0];
		int power = 0;
		if(info[1] != null){
			power = ((Number)info[1]).intValue();
		}
		double scale = Math.pow(10, -power);
		
		// keep a named data format, adjusting its width and decimals
		int w, d;
 		// A named data format keeps its base name and its maximum width. Decimals come from the
 		// computed format when the format supports decimals, with two fewer for percent formats;
 		// otherwise the original decimals are used and scaling is dropped.
 		SASFormat originalFormat = encoder.getInput().getFormat();
	 	String baseName = originalFormat != null && isNamedFormat(originalFormat) ? originalFormat.getBaseFormatName() : null;
	  if(baseName != null){
	  	w = originalFormat.getFormatDescription().getMaxWidth();
	  	if(fmt.getFormatDescription().isDecimalWidthSupported()){
	  		d = fmt.getDecimalWidth();
	  		if(originalFormat.isPercent()){
	  			if(scaling && !groupBy3){
	  				power += 2;
	  				scale /= 100;
	  			}
	  			else{
	  				d -= 2;
	  				d = Math.max(0, d);
	  			}
	  		}
	  	}
	  	else{
	  		d = originalFormat.getDecimalWidth();
	  		power = 0;
	  		scale = 1;
	  	}
	    // Blanks are not inserted into the rebuilt format.
	    fmt = SASFormat.getInstance(baseName + Integer.toString(w).trim() + "." + Integer.toString(d).trim());
	    fmt.setInsertBlanks(false);
	  }
	  
	  // build the scale suffix in the session locale
	  Locale currentLocale = Locale.getDefault();
	  // The suffix text is looked up in the session locale, and the previous default locale is
	  // restored once the text is built.
	  StatGraph.setSessionLocale();
	  // Suffixes start with a space. Powers of 0, ±1 to ±3 and multiples of 3 up to 12 have words,
	  // power 0 has no suffix, and any other power is written through the exponent message.
	  String suffix = " ";
	  switch(power){
	  	case -12:
	  		suffix += RB.getStringResource(RB_KEY, "trillionth.txt");
	  		break;
	  	case -9:
	  		suffix += RB.getStringResource(RB_KEY, "billionth.txt");
	  		break;
	  	case -6:
	  		suffix += RB.getStringResource(RB_KEY, "millionth.txt");
	  		break;
	  	case 0:
	  		suffix = "";
	  		break;
	  	case 1:
	  		suffix += RB.getStringResource(RB_KEY, "ten.txt");
	  		break;
	  	case 2:
	  		suffix += RB.getStringResource(RB_KEY, "hundred.txt");
	  		break;
	  	case 3:
	  		suffix += RB.getStringResource(RB_KEY, "thousand.txt");
	  		break;
	  	case 6:
	  		suffix += RB.getStringResource(RB_KEY, "million.txt");
	  		break;
	  	case 9:
	  		suffix += RB.getStringResource(RB_KEY, "billion.txt");
	  		break;
	  	case 12:
	  		suffix += RB.getStringResource(RB_KEY, "trillion.txt");
	  		break;
	  	default:
	  		Message message = new Message(RB.getStringResource(RB_KEY, "exponent.fmt.txt"));
	  		suffix += message.toString(Integer.toString(power));
	  }
	  Locale.setDefault(currentLocale);
	  
	  // round off the scaled values and create the labels
	  double v[] = new double[labelCount];
	  // Values are built by repeated addition of the scaled step and then cleaned by
	  // NumericFormat.processValues; for example min 2000, step 1000 and power 3 give 2, 3, 4 with
	  // the thousand suffix.
	  v[0] = min * scale;
	  for(int i = 1; i < labelCount; i++){
	  	v[i] = v[i-1] + inc * scale;
	  }
    v = NumericFormat.processValues(v, inc*scale);
	  // Either case of E marks an E format, whose labels are trimmed.
	  boolean eFormat = ((fmt.getName().startsWith("E") || fmt.getName().startsWith("e")) ? true : false);
		StringVector labels = new StringVector();
		for(int i = 0; i < labelCount; i++){
	  	if(!Double.isNaN(origin) && v[i] == origin) {
				if(isLabelOrigin()) {
	        if(eFormat) {
					  labels.addValue(NumericFormat.getTrimmedValue(fmt.format(new Double(v[i])).trim()));
	        }
	        else {
					  labels.addValue(fmt.format(new Double(v[i])).trim());
	        }
	      }
				else {
					labels.addValue("");
				}
			}
			else {
	      if(eFormat) {
					labels.addValue(NumericFormat.getTrimmedValue(fmt.format(new Double(v[i])).trim()));
	      }
	      else {
					labels.addValue(fmt.format(new Double(v[i])).trim());
	      }
			}
		}

		Object[] obj = new Object[2];
		obj[0] = labels;
		obj[1] = suffix;
		return obj;
	}

  public void setRectAxisParams(RectAxisParams params) {
    this.params = params;
  }

  /**
   * A null style is ignored. The old style is copied so the comparison runs against its earlier
   * values, and vtkAxis is updated only on a real change.
   */
  @Override
  public void setAxisStyle(AxisStyle style) {
    if(style == null) return;
    AxisStyle oldAS = new AxisStyle(axisStyle);
    axisStyle = style;
    if(!axisStyle.equals(oldAS) && vtkAxis != null) {
      vtkAxis.setStyle(axisStyle);
      vtkAxis.labelColor.setValue(axisStyle.getLabelStyle().getColor());
    }
    // Secondary labels always share the primary label style.
    axisStyle.setSecondaryLabelStyle(axisStyle.getLabelStyle());
  }

  public Channel getChannel() {
    return networkRoot.getChannel();
  }

  /**
   * Sets up a unit-square orthographic view on a new NetworkRoot. An existing vtkAxis was added
   * only to the previous root, so this belongs before the first setEncoder.
   */
  @Override
  public void setChannel(Channel channel) {
    networkRoot = new NetworkRoot(channel);
    channel.gluLookAt(0.5, 0.5, 0.0, 0.5, 0.0, 0.0, 0.0);
    channel.glViewport(0, 0, 1, 1);
    channel.glOrtho(0.0, 1.0, 0.0, 1.0, -10.0, 10.0);
  }

  /**
   * Besides the drawing root, creates a second root on its own channel; when it exists, getExtent
   * measures the axis there.
   */
  public void setChannel2(Channel channel) {
    networkRoot = new NetworkRoot(channel);
    // a separate offscreen channel used for measuring
    Channel channel2 = new Channel(new Panel(), 2);
    channel2.gluLookAt(0.5, 0.5, 0.0, 0.5, 0.0, 0.0, 0.0);
    channel2.glViewport(0, 0, 1, 1);
    channel2.glOrtho(0.0, 1.0, 0.0, 1.0, -10.0, 10.0);
    root2 = new NetworkRoot(channel2);
  }

  /**
   * Draws the whole axis. The guard clauses make it a no-op until the axis is visible and both
   * vtkAxis and networkRoot exist.
   */
  @Override
  public void draw(Graphics g) {
    if(!isVisible()) return;
    if(vtkAxis == null) return;
    if(networkRoot == null) return;
    // An x axis forces the fit strategy recorded by getExtent: a non-blank one always, a blank one
    // only when honorFitStrategy is set.
    if(getDimension() == 1 && fitStrategy != null) {
      if(fitStrategy.trim().length() > 0) {
        vtkAxis.setForceFitAlgorithm(fitStrategy);
      }
      else if(honorFitStrategy) {
        vtkAxis.setForceFitAlgorithm(fitStrategy);
      }
    }
    // A truncated title, or a requested recomputation, resizes the title limit from fresh metrics
    // and rebuilds the short title with the stored suffix.
    if(truncatedTitle || recomputeTitleSize) {
      AxisMetrics tam = vtkAxis.getMetrics(networkRoot.getChannel());
      vtkAxis.setMaximumTitleSize(getMaximumTitleSize(tam));
      recomputeTitleSize = false;
      if(!shortTitle.equals("")) {
        vtkAxis.shortTitle.setValue(getAxisTitle(shortTitle, titleSuffix));
      }
    }
    synchronized(this) {
      networkRoot.draw(networkRoot.getChannel());
    }
  }

  /**
   * Draws everything but the title by switching the title off for one draw and then restoring its
   * setting.
   */
  public void drawLabels(Graphics g) {
    if(!isVisible()) return;
    if(vtkAxis == null) return;
    if(networkRoot == null) return;
    if(getDimension() == 1 && fitStrategy != null) {
      if(fitStrategy.trim().length() > 0) {
        vtkAxis.setForceFitAlgorithm(fitStrategy);
      }
      else if(honorFitStrategy) {
        vtkAxis.setForceFitAlgorithm(fitStrategy);
      }
    }
    boolean titleOn = vtkAxis.getStyle().isTitleOn();
    vtkAxis.getStyle().setTitleOn(false);
    synchronized(this) {
      networkRoot.draw(networkRoot.getChannel());
    }
    vtkAxis.getStyle().setTitleOn(titleOn);
  }

  /**
   * Draws only the title by switching labels, line and tick marks off for one draw and then
   * restoring them.
   */
  public void drawTitle(Graphics g) {
    if(!isVisible()) return;
    if(vtkAxis == null) return;
    if(networkRoot == null) return;
    if(!vtkAxis.getStyle().isTitleOn()) return;
    if(truncatedTitle || recomputeTitleSize) {
      AxisMetrics tam = vtkAxis.getMetrics(networkRoot.getChannel());
      vtkAxis.setMaximumTitleSize(getMaximumTitleSize(tam));
      recomputeTitleSize = false;
      if(!shortTitle.equals("")) {
        vtkAxis.shortTitle.setValue(getAxisTitle(shortTitle, titleSuffix));
      }
    }
    boolean labelsOn = vtkAxis.getStyle().isLabelsOn();
    boolean lineOn = vtkAxis.getStyle().isAxisLineOn();
    boolean majorTicksOn = vtkAxis.getStyle().isMajorTickMarksOn();
    boolean minorTicksOn = vtkAxis.getStyle().isMinorTickMarksOn();
    vtkAxis.getStyle().setLabelsOn(false);
    vtkAxis.getStyle().setAxisLineOn(false);
    vtkAxis.getStyle().setMajorTickMarksOn(false);
    vtkAxis.getStyle().setMinorTickMarksOn(false);
    synchronized(this) {
      networkRoot.draw(networkRoot.getChannel());
    }
    vtkAxis.getStyle().setLabelsOn(labelsOn);
    vtkAxis.getStyle().setAxisLineOn(lineOn);
    vtkAxis.getStyle().setMajorTickMarksOn(majorTicksOn);
    vtkAxis.getStyle().setMinorTickMarksOn(minorTicksOn);
  }

  /**
   * Fills only the background by drawing once with every part off. It does nothing when no
   * background color is set or when no labels, ticks or title are shown.
   */
  public void drawBackground(Graphics g) {
    if(!isVisible()) return;
    if(vtkAxis == null) return;
    if(networkRoot == null) return;
    if(getBackground() == null) return;
    boolean labelsOn = vtkAxis.getStyle().isLabelsOn();
    boolean lineOn = vtkAxis.getStyle().isAxisLineOn();
    boolean majorTicksOn = vtkAxis.getStyle().isMajorTickMarksOn();
    boolean minorTicksOn = vtkAxis.getStyle().isMinorTickMarksOn();
    boolean titleOn = vtkAxis.getStyle().isTitleOn();
    if(!labelsOn && !majorTicksOn && !minorTicksOn && !titleOn) return;
    vtkAxis.getStyle().setLabelsOn(false);
    vtkAxis.getStyle().setAxisLineOn(false);
    vtkAxis.getStyle().setMajorTickMarksOn(false);
    vtkAxis.getStyle().setMinorTickMarksOn(false);
    vtkAxis.getStyle().setTitleOn(false);
    vtkAxis.getStyle().setBackground(background);
    synchronized(this) {
      networkRoot.draw(networkRoot.getChannel());
    }
    vtkAxis.getStyle().setLabelsOn(labelsOn);
    vtkAxis.getStyle().setAxisLineOn(lineOn);
    vtkAxis.getStyle().setMajorTickMarksOn(majorTicksOn);
    vtkAxis.getStyle().setMinorTickMarksOn(minorTicksOn);
    vtkAxis.getStyle().setTitleOn(titleOn);
    vtkAxis.getStyle().setBackground(null);
  }

  public Insets getLabelExtent() {
    return labelExtent;
  }

  /**
   * Measures the axis and returns the space it needs as insets (top, left, bottom, right), passing
   * them through the composite when one is set. It also updates fitStrategy, the offset modes,
   * truncatedTitle and labelExtent as side effects that later draws depend on.
   */
  @Override
  public Insets getExtent() {
    labelExtent.bottom = 0;
    labelExtent.top = 0;
    labelExtent.right = 0;
    labelExtent.left = 0;
    // A hidden or unbuilt axis needs no space; an axis that shows nothing still leaves room for
    // its composite.
    if(vtkAxis == null || !visible || networkRoot == null) {
      return (Insets)zeroInsets.clone();
    }
    AxisStyle sty = vtkAxis.getStyle();
    if(!sty.isAxisLineOn() && !isMajorTickMarksOn() && !sty.isMinorTickMarksOn() && !sty.isLabelsOn()
        && !sty.isTitleOn()) {
      if(composite == null) {
        return (Insets)zeroInsets.clone();
      }
      return composite.getExtent((Insets)zeroInsets.clone());
    }
    // Ends offset by tick values get no extra offset before measuring.
    if(minOffsetBy == OFFSET_BY_TICKVALUES) {
      setStartOffset(0.0);
    }
    if(maxOffsetBy == OFFSET_BY_TICKVALUES) {
      setEndOffset(0.0);
    }
    // The size limit is removed while measuring and restored afterward, and the title is measured
    // as if not placed at the maximum.
    Vec3d maxSize = vtkAxis.getMaximumSize();
    vtkAxis.setMaximumSize(null);
    axisStyle.setTitlePositionedAtMax(false);
    PositionEncoder pe = (PositionEncoder)encoder;
    double top = 0.0;
    double left = 0.0;
    double bottom = 0.0;
    double right = 0.0;
    AxisMetrics am;
    synchronized(networkRoot) {
      // Without a second root the axis is measured on the drawing channel; otherwise it is moved
      // to root2 for the measurement.
      if(root2 == null) {
        Channel channel = networkRoot.getChannel();
        String title = vtkAxis.title.getValue();
        // measure a placeholder so that a blank title still gets space
        if(axisStyle.isTitleOn() && title != null && title.trim().equals("")) {
          // A blank title is measured as a placeholder string so it still gets space; the real
          // title is restored after measuring.
          vtkAxis.title.setValue("HACK");
        }
        // The forced fit is cleared before measuring unless labels always rotate, a thin-keep-end
        // measure was forced, or the offsets were forced to auto.
        boolean reset = !rotateAlways;
        // With thinKeepEnd the axis is measured with "thinkeepend", and a "thinkeepend" result is
        // stored as "thin".
        if(thinKeepEnd) {
          if(fitStrategy != null && fitStrategy.equals("thin")) {
            vtkAxis.setForceFitAlgorithm("thinkeepend");
            reset = false;
          }
          else {
            vtkAxis.setFitAlgorithm(new String[] {"thinkeepend"});
          }
        }
        else if(getDimension() == 2) {
          // A y axis is measured with no fitting, and yFit is restored afterward.
          vtkAxis.setFitAlgorithm(new String[] {""});
        }
        if(!forcedAutoOffset && reset) {
          vtkAxis.setForceFitAlgorithm(null);
        }
        // Unless ROTATEALWAYS fixed it, the algorithm that the measurement chose becomes the
        // strategy that draw forces.
        am = vtkAxis.getMetrics(channel);
        if(!rotateAlways) {
          fitStrategy = am.getFittingAlgorithm();
        }
        if(thinKeepEnd) {
          if(fitStrategy != null && fitStrategy.equals("thinkeepend")) {
            fitStrategy = "thin";
          }
          else {
            vtkAxis.setFitAlgorithm(new String[] {"thin"});
          }
        }
        else if(getDimension() == 2) {
          vtkAxis.setFitAlgorithm(yFit);
        }
        // Angled labels cannot line up with tick-value offsets, so both ends switch to automatic
        // offsets and later measurements keep the forced fit.
        if(honorFitStrategy && fitStrategy != null && fitStrategy.toUpperCase().startsWith("ANGLE")
            && (minOffsetBy == OFFSET_BY_TICKVALUES || maxOffsetBy == OFFSET_BY_TICKVALUES)) {
          minOffsetBy = OFFSET_BY_AUTO;
          maxOffsetBy = OFFSET_BY_AUTO;
          forcedAutoOffset = true;
        }
        vtkAxis.title.setValue(title);
        // At label position 1 the title limit is set from these metrics, and truncatedTitle
        // records whether the title still has to be cut.
        if(labelPosition == 1) {
          vtkAxis.setMaximumTitleSize(getMaximumTitleSize(am));
          AxisMetrics tam = vtkAxis.getMetricsTitleOnly(channel);
          truncatedTitle = tam.isTitleTruncated();
        }
      }
      else {
        // networkRoot is emptied so the axis is attached to only one root while measuring, and
        // only vtkAxis is added back afterward.
        networkRoot.removeAllElements();
        String title = vtkAxis.title.getValue();
        // measure a placeholder so that a blank title still gets space
        if(axisStyle.isTitleOn() && title != null && title.trim().equals("")) {
          vtkAxis.title.setValue("HACK");
        }
        root2.addElement(vtkAxis);
        boolean reset = !rotateAlways;
        if(thinKeepEnd) {
          if(fitStrategy != null && fitStrategy.equals("thin")) {
            vtkAxis.setForceFitAlgorithm("thinkeepend");
            reset = false;
          }
          else {
            vtkAxis.setFitAlgorithm(new String[] {"thinkeepend"});
          }
        }
        else if(getDimension() == 2) {
          vtkAxis.setFitAlgorithm(new String[] {""});
        }
        if(!forcedAutoOffset && reset) {
          vtkAxis.setForceFitAlgorithm(null);
        }
        am = vtkAxis.getMetrics(root2.getChannel());
        if(!rotateAlways) {
          fitStrategy = am.getFittingAlgorithm();
        }
        if(thinKeepEnd) {
          if(fitStrategy != null && fitStrategy.equals("thinkeepend")) {
            fitStrategy = "thin";
          }
          else {
            vtkAxis.setFitAlgorithm(new String[] {"thin"});
          }
        }
        else if(getDimension() == 2) {
          vtkAxis.setFitAlgorithm(yFit);
        }
        if(honorFitStrategy && fitStrategy != null && fitStrategy.toUpperCase().startsWith("ANGLE")
            && (minOffsetBy == OFFSET_BY_TICKVALUES || maxOffsetBy == OFFSET_BY_TICKVALUES)) {
          minOffsetBy = OFFSET_BY_AUTO;
          maxOffsetBy = OFFSET_BY_AUTO;
          forcedAutoOffset = true;
        }
        root2.removeAllElements();
        vtkAxis.title.setValue(title);
        if(labelPosition == 1) {
          vtkAxis.setMaximumTitleSize(getMaximumTitleSize(am));
          AxisMetrics tam = vtkAxis.getMetricsTitleOnly(root2.getChannel());
          truncatedTitle = tam.isTitleTruncated();
        }
        networkRoot.addElement(vtkAxis);
      }
    }
    // The size limit and the title placement set aside before measuring are restored here.
    vtkAxis.setMaximumSize(maxSize);
    axisStyle.setTitlePositionedAtMax(titlePositionedAtMax);
    recomputeTitleSize = false;
    // For an x axis the inside length and the outside length plus one pixel go to top and bottom,
    // swapped for a secondary axis, and the extenders go to left and right. A side title fills
    // labelExtent on the left (0) or right (2).
    if(dimension == 1) {
      top = am.getInsideLength();
      bottom = am.getOutsideLength() + 1.0;
      if(!primary) {
        top = am.getOutsideLength() + 1.0;
        bottom = am.getInsideLength();
      }
      left = am.getLowExtender();
      right = am.getHighExtender();
      if(labelPosition == 0) {
        labelExtent.left = (int)getTitleWidth(networkRoot.getChannel()) + OFFSET_MARGIN;
      }
      else if(labelPosition == 2) {
        labelExtent.right = (int)getTitleWidth(networkRoot.getChannel()) + OFFSET_MARGIN;
      }
    }
    else if(dimension == 2) {
      // For a y axis the outside length plus one goes to the left, swapped for a secondary axis,
      // and the extenders go to bottom and top. A side title fills labelExtent at the bottom (0)
      // or top (2).
      left = am.getOutsideLength() + 1.0;
      right = am.getInsideLength();
      if(!primary) {
        left = am.getInsideLength();
        right = am.getOutsideLength() + 1.0;
      }
      bottom = am.getLowExtender();
      top = am.getHighExtender();
      if(labelPosition == 0) {
        labelExtent.bottom = (int)getTitleHeight(networkRoot.getChannel()) + OFFSET_MARGIN;
      }
      else if(labelPosition == 2) {
        labelExtent.top = (int)getTitleHeight(networkRoot.getChannel()) + OFFSET_MARGIN;
      }
    }
    if(composite != null) {
      return composite.getExtent(new Insets((int)top, (int)left, (int)bottom, (int)right));
    }
    return new Insets((int)top, (int)left, (int)bottom, (int)right);
  }

  /**
   * Limits the title to the axis line plus twice the smaller extender, with an extender counted as
   * 0 when its end uses tick-value offsets; an x axis adds one more pixel. For example a line of
   * 400 with extenders 20 and 12 gives 425.
   */
  private Vec3d getMaximumTitleSize(AxisMetrics am) {
    double lowExt = minOffsetBy == OFFSET_BY_TICKVALUES ? 0.0 : am.getLowExtender();
    double highExt = maxOffsetBy == OFFSET_BY_TICKVALUES ? 0.0 : am.getHighExtender();
    double minExtender = Math.min(lowExt, highExt);
    double titleH;
    double titleW;
    if(getDimension() == 1) {
      titleH = am.getHeight();
      titleW = am.getLineLength();
      titleW += minExtender * 2.0;
      titleW += 1.0;
    }
    else {
      titleW = am.getWidth();
      titleH = am.getLineLength();
      titleH += minExtender * 2.0;
    }
    return new Vec3d(titleW, titleH, 0.0);
  }

  public void recomputeTitleSize(boolean b) {
    recomputeTitleSize = b;
  }

	private boolean isNamedFormat(SASFormat fmt) {
		return NumericFormat.isNamedFormat(fmt);
	}
	
	/**
	 * Named formats qualify only if numeric with decimal width support; every other format
	 * qualifies.
	 */
	private boolean isGGOODSupportedFormat(SASFormat fmt){
    if(NumericFormat.isNamedFormat(fmt)){
			return (fmt.isNumericFormat() && fmt.getFormatDescription().isDecimalWidthSupported());
    }
    else {
    	return true;
    }
	}
	
  /**
   * A log axis uses date-time ticks only with a date-time format, no user ticks and a
   * user-requested linear log style.
   */
  private boolean isLogTimeAxis(SASFormat fmt) {
    return (fmt != null && fmt instanceof SASDateTimeFormat && ticks == null
        && userLogTickIntervalStyle == LOG_LINEAR);
  }
  
  /**
   * Only in auto style, decides whether the data spans too few powers of the base for log ticks.
   * It counts the spanned powers and drops an outer one that the data covers by less than the
   * coverage fraction. For example base 10 with data 3 to 400 spans 0..3, which is 4 ticks; 0.477
   * and 0.398 both exceed 0.3, leaving 2, so linear ticks are required.
   */
  private boolean isLinearIntervalRequired(double min, double max) {
    if(logTickIntervalStyle != LOG_AUTO) {
      return false;
    }
    // updateOutputRange switches nonpositive data to a linear axis before calling this, so the
    // logarithms are of positive values.
    double logMin = Math.log(min)/Math.log(logarithmBase);
    int nLo = (int)Math.floor(logMin);
    double logMax = Math.log(max)/Math.log(logarithmBase);
    int nHi = (int)Math.ceil(logMax);
    int nTicks = nHi-nLo+1;
    if(nTicks < 3) {
      return true;
    }
    double interval = 1;
    if(logMin - nLo > startCoverage*interval) {
      nTicks--;
    }
    if(nHi - logMax > endCoverage*interval) {
      nTicks--;
    }
    if(nTicks < 3) {
      return true;
    }
    return false;
  }

  public RectAxisParams getRectAxisParams() {
    return params;
  }

  @Override
  public Encoder getEncoder(byte dimension) {
		if(dimension != this.dimension) return null;
		else return encoder;
	}

  public boolean getPrimary() {
    return primary;
  }

  public void setPrimary(boolean aPrimary) {
    boolean oldp = primary;
    primary = aPrimary;
    if(primary != oldp && vtkAxis != null) {
		  vtkAxis.setPrimary(primary);
    }
  }

  public double getStartOffset() {
    return startOffset;
  }

  public double getUserStartOffset() {
    return this.userStartOffset;
  }
  
  public void setUserStartOffset(double offset) {
    userStartOffset = offset;
  }

  /**
   * Converts a user offset given as a fraction into encoder units; for example 0.1 with limits 0
   * and 500 gives 50.
   */
  public double getAbsStartOffset() {
    if(userStartOffset < 0) {
      return userStartOffset;
    }
	  PositionEncoder pe = (PositionEncoder)encoder;
	  double axisLength = pe.getUpperLimit()-pe.getLowerLimit();
    return axisLength*userStartOffset;
  }

  public double getUserEndOffset() {
    return this.userEndOffset;
  }
  
  public void setUserEndOffset(double offset) {
    userEndOffset = offset;
  }

  public double getAbsEndOffset() {
    if(userEndOffset < 0) {
      return userEndOffset;
    }
	  PositionEncoder pe = (PositionEncoder)encoder;
	  double axisLength = pe.getUpperLimit()-pe.getLowerLimit();
    return  axisLength*userEndOffset;
  }

  /**
   * vtkAxis is updated only when the value changes, keeping the line start and total length in
   * step with setEncoder.
   */
  public void setStartOffset(double aStartOffset) {
    double oldOffset = startOffset;
    startOffset = aStartOffset;
    if(startOffset != oldOffset && vtkAxis != null) {
      vtkAxis.setLineOffset(-startOffset);
			PositionEncoder pe = (PositionEncoder)encoder;
			double length = pe.getOutputMax()-pe.getOutputMin();
      vtkAxis.setLength(startOffset+length+endOffset);      
    }
  }

  public double getEndOffset() {
    return endOffset;
  }

  /**
   * Only the length changes, since the line start depends on startOffset alone.
   */
  public void setEndOffset(double aEndOffset) {
    double oldOffset = endOffset;
    endOffset = aEndOffset;
    if(endOffset != oldOffset && vtkAxis != null) {
			PositionEncoder pe = (PositionEncoder)encoder;
			double length = pe.getOutputMax()-pe.getOutputMin();
      vtkAxis.setLength(startOffset+length+endOffset);      
    }
  }

  public int getMinOffsetBy() {
    return minOffsetBy;
  }
  
  public void setMinOffsetBy(int by) {
    minOffsetBy = by;
  }

  public int getMaxOffsetBy() {
    return maxOffsetBy;
  }
  
  public void setMaxOffsetBy(int by) {
    maxOffsetBy = by;
  }

  public double getStartCoverage() {
    return startCoverage;
  }

  public void setStartCoverage(double coverage) {
    this.startCoverage = coverage;
  }

  public double getEndCoverage() {
    return endCoverage;
  }

  public void setEndCoverage(double coverage) {
    this.endCoverage = coverage;
  }

	public int getMajorNum() {
		return majorNum;
	}

	public TickInterval getMajorInterval(){
		return majorInterval;
	}

  public void setTickValuePriority(boolean b) {
    tickValuePriority = b;
  }
  
  public boolean getTickValuePriority() {
    return tickValuePriority;
  }

	public String[] getDiscreteTicks() {
		return discreteTicks;
	}
	/**
	 * Blank entries become empty strings and all other entries are unchanged; the caller's array
	 * is modified in place and then kept.
	 */
	public void setDiscreteTicks(String[] userTicks){
		if(userTicks != null){
			for(int i = 0; i < userTicks.length; i++){
				if(userTicks[i].trim().length() == 0){
					userTicks[i] = userTicks[i].trim();
				}
			}
		}
		this.discreteTicks = userTicks;
	}

  public double[] getTicks() {
    return userTicks;
  }

  /**
   * Sets both the user list and the working list; the next updateOutputRange rebuilds ticks from
   * userTicks, clipped to the range. Passing null returns the axis to automatic ticks.
   */
  public void setTicks(double[] userTicks) {
    this.userTicks = userTicks;
		ticks = this.userTicks;
  }

  public String[] getTickLabels() {
    return userTickLabels;
  }

  /**
   * Like setTicks, the next updateOutputRange rebuilds tickLabels from this list.
   */
  public void setTickLabels(String[] userLabels) {
    this.userTickLabels = userLabels;
		tickLabels = this.userTickLabels;
  }

  public boolean isExtractScale() {
  	return extractScale;
  }
  
	public void setExtractScale(boolean extract) {
		extractScale = extract;
	}
  
  public int getTickLabelMaxWidth() {
  	return this.tickLabelMaxWidth;
  }
  
  public void setTicklabelMaxWidth(int w) {
  	this.tickLabelMaxWidth = w;
  }
  
  public int getTickLabelMaxDecimals() {
  	return this.tickLabelMaxDecimals;
  }
  
  public void setTicklabelMaxDecimals(int n) {
  	this.tickLabelMaxDecimals = n;
  }

  public int getTickLabelPreferredDecimals() {
  	return this.tickLabelPreferredDecimals;
  }
  
  public void setTicklabelPreferredDecimals(int n) {
  	this.tickLabelPreferredDecimals = n;
  }
  
  public double getLogarithmBase() {
    return logarithmBase;
  }

  public void setLogarithmBase(double base) {
    logarithmBase = base;
  }

  public int getLogTickIntervalStyle() {
    return logTickIntervalStyle;
  }

  /**
   * Both the working style and the requested style change, so the next update starts from this
   * style.
   */
  public void setLogTickIntervalStyle(int style) {
    this.logTickIntervalStyle = style;
    this.userLogTickIntervalStyle = logTickIntervalStyle;
  }

  /**
   * Resetting userReqMinorNum makes the next updateOutputRange record this count as the requested
   * one.
   */
  public void setMinorNum(int num) {
    params.setMinorNum(num);
    userReqMinorNum = -1;
  }

  public int getMinorNum() {
    return params.getMinorNum();
  }

  /**
   * Ticks are uniform when every gap is within 1e-6 of the first gap; fewer than 2 ticks never
   * count. Callers must ensure ticks is non-null.
   */
  private boolean isUniformTicks() {
    if(ticks.length < 2) return false;
    double inc = ticks[1]-ticks[0];
    for(int i = 1; i < ticks.length - 1; i++) {
      if(Math.abs(ticks[i+1] - ticks[i] - inc) > 1.0e-06) {
        return false;
      }
    }
    return true;
  }

   /**
	 * Returns the underlying RectangularAxis object
	 */

	public RectangularAxis getVTKAxis(){
		return vtkAxis;
	}

	public void setVTKAxis(RectangularAxis axis){
		vtkAxis = axis;
	}

  public void setDynamic(boolean dynamic) {
    this.dynamic = dynamic;
  }

  /**
   * A viewport counts when the axis is dynamic, or when a viewport limit is set and tick values do
   * not take priority.
   */
  public boolean isViewportSet() {
    return (dynamic || (!tickValuePriority && (!Double.isNaN(viewportMin) || !Double.isNaN(viewportMax))));
  }
  
  /**
   * Any binned range that is not a SimpleBinnedRange is treated as a CustomBinnedRange.
   */
  public static double[] getBinTickList(BinnedRange br) {
    if(br instanceof SimpleBinnedRange) {
      return getBinTickList((SimpleBinnedRange)br);
    }
    else {
      return getBinTickList((CustomBinnedRange)br);
    }
  }
  
  /**
   * Returns the bin midpoints, or the left bin edges plus the closing edge when end labels are on,
   * keeping only those inside the dual range. Bins whose dual is not continuous give null.
   */
  private static double[] getBinTickList(SimpleBinnedRange sbr) {
    if(!(sbr.getDual() instanceof ContinuousRange)) {
      return null;
    }
    double min = ((ContinuousRange)sbr.getDual()).getMin();
    double max = ((ContinuousRange)sbr.getDual()).getMax();
    double first = sbr.getFirstMidpoint();
    double size = sbr.getBinSize();
		double v = 0.;
		int numTicks = 0;
		int idx = 0;
    // The first pass only counts so the array can be sized. For example first midpoint 5, size 10,
    // 3 bins, end labels and range 0..30 give edges 0, 10, 20 and the closing edge 30, so 4 ticks.
    for(int i = 0; i < sbr.getNumBins(); i++) {
      v = first + size*i;
      if(sbr.isEndLabels()) {
        v -= 0.5 * size;
      }
      if(v >= min && v <= max) {
      	numTicks++;
      }
    }
    // v still holds the last bin's edge after the loop, so v + size is the closing edge.
    if(sbr.isEndLabels() && v+size >= min && v+size <= max) {
      numTicks++;
    }
		double ticks[] = new double[numTicks];
    for(int i = 0; i < sbr.getNumBins(); i++) {
      v = first + size*i;
      if(sbr.isEndLabels()) {
        v -= 0.5 * size;
      }
      if(v >= min && v <= max) {
        ticks[idx] = v;
      	idx++;
      }
    }
    if(sbr.isEndLabels() && v+size >= min && v+size <= max) {
			ticks[idx] = v+size;
    }
    // The values are rounded against the bin size by NumericFormat.processValues.
    ticks = NumericFormat.processValues(ticks, size);
    return ticks;
  }

  /**
   * Returns a copy of the bin boundaries when end labels are on, otherwise a copy of the
   * midpoints; a dual that is not continuous gives null.
   */
  private static double[] getBinTickList(CustomBinnedRange cbr) {
    if(!(cbr.getDual() instanceof ContinuousRange)) {
      return null;
    }
    double ticks[];
    if(cbr.isEndLabels()) {
      double[] boundaries = cbr.getBoundaries();
      ticks = new double[boundaries.length];
      for(int i = 0; i < boundaries.length; i++) {
			  ticks[i] = boundaries[i];
      }
    }
    else{
      double[] midpoints = cbr.getMidpoints();
      ticks = new double[midpoints.length];
      for(int i = 0; i < midpoints.length; i++) {
			  ticks[i] = midpoints[i];
      }
    }
    return ticks;
  }
  
	public VRectAxis getMirrorAxis() {
		return mirrorAxis;
	}
	
	public void setMirrorAxis(VRectAxis axis) {
		this.mirrorAxis = axis;
	}
	
	public boolean isSecondary() {
		return this.secondary;
	}
	
	public void setSecondary(boolean b) {
		this.secondary = b;
	}
	
	/**
	 * The origin is on when it lies inside the map's input span; a reversed map has its minimum
	 * above its maximum, so the test is flipped.
	 */
	public boolean isOriginOn(){
		if(this.encoder == null){
			return false;
		}
		else{
			NumericMap map = (NumericMap)this.encoder.getValueMap();
			if(!(map instanceof ContinuousRangeToNumericMap)) return false;
			double min = ((ContinuousRangeToNumericMap)map).getInputMin();
			double max = ((ContinuousRangeToNumericMap)map).getInputMax();
			if(!isReverse() && !Double.isNaN(origin) && origin >= min && origin <= max){
				return true;
			}
			else if(isReverse() && !Double.isNaN(origin) && origin >= max && origin <= min){
				return true;
			}
		}
		return false;
	}
	
	/**
	 * Returns NaN when there is no origin or when the map is not continuous.
	 */
	public double getOutputOrigin(){
		double output = Double.NaN;
		if(Double.isNaN(origin)){
			return output;
		}
		NumericMap map = (NumericMap)this.encoder.getValueMap();
		if(!(map instanceof ContinuousRangeToNumericMap)) return output;
		return  ((ContinuousRangeToNumericMap)map).getValue(origin);
	}
	
	  /**
	   * Title height is the title gap, measured in label text heights, plus the title's box
	   * height; extra stacked labels add their heights. It needs vtkAxis to exist.
	   */
	  public double getTitleHeight(Channel channel) {
	    AxisStyle style = vtkAxis.getStyle();
	    String text = vtkAxis.title.getValue();
	    if(!style.isTitleOn() || text == null || text.length() == 0) return 0.0;

	    // get axis label style and compute gapSize based on it
	    TextStyle lStyle = style.getLabelStyle();
	    channel.glSelect2DFont(lStyle.getFont());	    
	    double labelHeight = channel.glGetTextHeight();
	    
	    // compute title size based on style parameters
	    TextStyle tStyle = style.getTitleStyle();
	    Bbox titleBox = new Bbox();
	    channel.glSelect2DFont(tStyle.getFont());
	    double height;
			channel.glGetText2DBbox(text, 0.0, 0.0, 0.0, (int)tStyle.getAngle(), titleBox);
	    // Position 1 uses the title space as the gap, while side positions use the end space that
	    // setEncoder filled.
	    if(labelPosition == 1) {
	    	height = style.getTitleSpace()*labelHeight+(titleBox.ymax-titleBox.ymin);
	    }
	    else {
	    	height = style.getTitleEndSpace()*labelHeight+(titleBox.ymax-titleBox.ymin);
	    }
	    
	    // The first stacked label is already the title, so only the later non-empty ones add
	    // height.
	    if(this.isDisplayStackedLabels() && this.stackedLabels != null && this.stackedLabels.length > 1) {
	    	for(int i = 1; i < this.stackedLabels.length; i++) {
	    		if(this.stackedLabels[i] == null || this.stackedLabels[i].length() == 0) {
	    			continue;
	    		}
		    	channel.glGetText2DBbox(this.stackedLabels[i], 0.0, 0.0, 0.0, (int)tStyle.getAngle(), titleBox);
		    	height += titleBox.ymax-titleBox.ymin;
	    	}
	    }

	    return height;
	  }
  
	  /**
	   * Same rule as getTitleHeight but for the box width, with no stacked labels.
	   */
	  public double getTitleWidth(Channel channel) {
	    AxisStyle style = vtkAxis.getStyle();
	    String text = vtkAxis.title.getValue();
	    if(!style.isTitleOn() || text == null || text.length() == 0) return 0.0;

	    // get axis label style and compute gapSize based on it
	    TextStyle lStyle = style.getLabelStyle();
	    channel.glSelect2DFont(lStyle.getFont());	    
	    double labelHeight = channel.glGetTextHeight();
	    
	    // compute title size based on style parameters
	    TextStyle tStyle = style.getTitleStyle();
	    Bbox titleBox = new Bbox();
	    channel.glSelect2DFont(tStyle.getFont());
			channel.glGetText2DBbox(text, 0.0, 0.0, 0.0, (int)tStyle.getAngle(), titleBox);
	    if(labelPosition == 1) {
	    	return style.getTitleSpace()*labelHeight+(titleBox.xmax-titleBox.xmin);
	    }
	    else {
	    	return style.getTitleEndSpace()*labelHeight+(titleBox.xmax-titleBox.xmin);
	    }
	  }

  /**
   * Clears the visible tick indices of every grid line set, then runs one metrics pass with the
   * post-fit callback enabled. The grid lines get indices only if that pass thins the labels;
   * otherwise they stay null.
   */
  public void updateGridLines(Vector glv) {
    if(vtkAxis == null || glv == null) {
      return;
    }
    this.glv = glv;
    for(int j = 0; j < glv.size(); j++) {
      VRectGridLines rgl = (VRectGridLines)glv.elementAt(j);
      rgl.setVisibleTickIndices(null);
    }
    // let getMetrics report the visible ticks back through postFitUpdate
    vtkAxis.setInvokePostFitProcessorDuringGetMetrics(true);
    // The same forced fit as in draw keeps the visible indices in line with what is drawn.
    if(getDimension() == 1 && fitStrategy != null) {
      if(fitStrategy.trim().length() > 0) {
        vtkAxis.setForceFitAlgorithm(fitStrategy);
      }
      else if(honorFitStrategy) {
        vtkAxis.setForceFitAlgorithm(fitStrategy);
      }
    }
    vtkAxis.getMetrics(networkRoot.getChannel());
    vtkAxis.setInvokePostFitProcessorDuringGetMetrics(false);
  }

  /**
   * Recomputes the output range from the input range and the axis parameters,
   * and notifies listeners and the encoder when it changes.
   */
	@Override
	public synchronized void updateOutputRange()
	{
		// incoming data range
		DataRange	oldRange = outputRange;
		// useRange takes precedence over inputRange. With neither, an empty discrete range becomes
		// the output without any event.
		DataRange	newRange = null, valRange = inputRange;
		if(useRange != null) valRange = useRange;
	  else if(inputRange == null) { // initial range
      valRange = new DiscreteRange();
      outputRange = valRange;
			return;
		}
		
		boolean autoMin = params.getAutoMin();
		DataPoint minPt = params.getMinimum();
		boolean autoMax = params.getAutoMax();
		DataPoint maxPt = params.getMaximum();
		boolean autoMajorNum = params.getAutoMajorNum();
		int reqMajorNum = params.getMajorNum();
		// An explicit major count below 1, or an explicit interval that is missing, falls back to
		// automatic.
		if(!autoMajorNum && reqMajorNum < 1) {
		  autoMajorNum = true;
		}
		boolean autoMajorInterval = params.getAutoMajorInterval();
    TickInterval reqMajorInterval = params.getMajorInterval();
		if(!autoMajorInterval && reqMajorInterval == null) {
		  autoMajorInterval = true;
		}
	  int reqMinorNum = params.getMinorNum();
    // The first update records the requested minor count for later restoring.
    if(userReqMinorNum == -1) {
      userReqMinorNum = reqMinorNum;
    }
    if(reqMinorNum > 0 && vtkAxis != null) {
      vtkAxis.getStyle().getMinorTickStyle().setMinorTickCount(reqMinorNum);
    }
		if (valRange instanceof ContinuousRange) {
			ContinuousRange cr1 = (ContinuousRange) valRange;
			double inMin = cr1.getMin();
			double inMax = cr1.getMax();
      // Viewport limits replace the data limits unless the axis is dynamic or tick values take
      // priority.
      if(!dynamic && !tickValuePriority) {
        if(!Double.isNaN(viewportMin)) {
          inMin = viewportMin;
        }
        if(!Double.isNaN(viewportMax)) {
          inMax = viewportMax;
        }
      }
      // a log axis cannot show non-positive values; fall back to a linear axis
      if(inMin <= 0 && getType() == 1) {
        // User ticks are dropped and labels thinned; a note tells the user about the switch.
        setType(0);
        setTicks(null);
        setTickLabeling("THIN");
        StatGraph.printNote(RB.getStringResource(RB_KEY, "logToLinear.txt"));
      }
      // A date-time axis whose data lacks a date-time format, or whose values are not valid
      // date-times when there are no user ticks, falls back to a linear axis with a note.
      if(getType() == 5 && !(cr1.getFormat() != null && cr1.getFormat() instanceof SASDateTimeFormat)) {
        setType(0);
        setTickLabeling("THIN");
        StatGraph.printNote(RB.getStringResource(RB_KEY, "timeToLinear2.txt"));
      }
      if(getType() == 5 && ticks == null && !ZxAxis.isValidDateTime(new double[] {inMin, inMax}, cr1.getFormat())) {
        setType(0);
        setTickLabeling("THIN");
        StatGraph.printNote(RB.getStringResource(RB_KEY, "timeToLinear.txt"));
      }
			
			// Drops user ticks below inMin from the front and above inMax from the back by
			// counting, so userTicks must be ascending. For example, ticks 0,10,20,30 with range
			// 5..25 give start 1 and end 2, which keeps 10 and 20. Labels are clipped at the same
			// positions, and a shorter label list keeps only the labels it has.
			if(userTicks != null && !tickValuePriority) {
 		    int start = 0;
 		    int end = userTicks.length-1;
		    for(int i = 0; i < userTicks.length; i++) {
		    	if(userTicks[i] < inMin) start++;
					if(userTicks[i] > inMax) end--;
			  }
		    int idx = 0;
			  ticks = new double[end-start+1];
			  for(int i = start; i <= end; i++) {
			    ticks[idx++] = userTicks[i];
			  }
			  if(userTickLabels != null) {
				  idx = 0;
				  int labelEnd = Math.min(end, userTickLabels.length-1);
				  tickLabels = new String[Math.max(0, labelEnd-start+1)];
				  for(int i = start; i <= labelEnd; i++) {
				    tickLabels[idx++] = userTickLabels[i];
				  }
			  }
			}

      double minVal = 0; // for defined case
			if(!autoMin) {
        if(minPt == null) {
			    minVal = inMin;
        }
        else if(!(minPt instanceof ContinuousPoint)) {
          // A null limit point means the data limit, and a point that is not continuous makes that
          // end automatic.
          autoMin = true;
        }
        else {
			    minVal = ((ContinuousPoint)minPt).getValue();
        }
			}
      double maxVal = 0; // for defined case
			if(!autoMax) {
        if(maxPt == null) {
			    maxVal = inMax;
        }
        else if(!(maxPt instanceof ContinuousPoint)) {
          autoMax = true;
        }
        else {
			    maxVal = ((ContinuousPoint)maxPt).getValue();
        }
      }
      ContinuousRange cr2 = new ContinuousRange(cr1);
      SASFormat fmt = cr1.getFormat();

      if(getType() == 1) {
        // Log time axis: the range ends on the spacer's ticks, but a minimum tick of 0 or below is
        // replaced by the data minimum.
        if(isLogTimeAxis(fmt)) {
	    		if(timeTickSpacer == null) {
	    			timeTickSpacer = new DateTimeTickSpacer();
	    		}
	      	timeTickSpacer.setDataMin(inMin);
	      	timeTickSpacer.setDataMax(inMax);
	      	timeTickSpacer.getTickSpacingInfo().setFormat(fmt);
	      	timeTickSpacer.getTickSpacingInfo().setMaxMinorTicks(reqMinorNum);
	      	timeTickSpacer.getTickSpacingInfo().setHonorMinorTickFormat(false);
	      	timeTickSpacer.getPreference().setAutoInterval(true);
	      	timeTickSpacer.getTickSpacingInfo().setMaxTicks(-1);
	      	timeTickSpacer.doTickSpacing();
	
	    		if(timeTickSpacer.getTickMin() > 0.0) {
	    			cr2.setMin(timeTickSpacer.getTickMin());
	    		}
	    		else {
	    			cr2.setMin(inMin);
	    		}
	      	cr2.setMax(timeTickSpacer.getTickMax());
	        newRange = cr2;
        }
        else {
          // Each update starts from the requested style, and auto style switches to linear ticks,
          // with minor ticks off, when the data spans too few powers.
          if(logMap == null) {
            logMap = new ContinuousRangeToLogarithmicMap();
          }
          logTickIntervalStyle = userLogTickIntervalStyle;
          if(logTickIntervalStyle == LOG_AUTO && isLinearIntervalRequired(inMin, inMax)) {
            logTickIntervalStyle = LOG_LINEAR;
            setTickLabeling("THINLOGARITHMIC");
            getRectAxisParams().setMinorNum(0);
          }
          // Other styles clear the tick labeling and restore the requested minor count.
          if(logTickIntervalStyle != LOG_LINEAR) {
            tickLabeling = null;
            reqMinorNum = userReqMinorNum;
            getRectAxisParams().setMinorNum(userReqMinorNum);
          }
          logMap.setInputMin(inMin);
          logMap.setInputMax(inMax);
          logMap.setBase(logarithmBase);
          logMap.setUniformTickValues(logTickIntervalStyle == LOG_LINEAR);
          logMap.setMinorTickMarksOn(reqMinorNum > 0);
          // Linear style allows 10 major ticks; other styles allow 2 * nTicks + 1, which is 13 for
          // the default.
          if(logTickIntervalStyle == LOG_LINEAR) {
            logMap.setMaximumMajorTickCount(10);
          }
          else {
            logMap.setMaximumMajorTickCount(nTicks*2+1);
          }
          logMap.setThresholdMin(startCoverage);
          logMap.setThresholdMax(endCoverage);
          // User ticks, already clipped above, replace the computed major ticks.
          if(ticks == null) {
            logMap.computeMajorTickValues();
          }
          else {
            logMap.setMajorTickValues(ticks);
          }
          // The range takes the log map's input limits, and no inner label map is used.
          cr2.setMin(logMap.getInputMin());
          cr2.setMax(logMap.getInputMax());
          newRange = cr2;
        }
        axisLabelMap = null;
      }
	    else if(getType() == 5 && fmt != null && fmt instanceof SASDateTimeFormat && ticks == null) {
	    	// Date-time axis: a time interval of 0 lets the spacer choose the interval with no
	    	// tick limit; any other value fixes it. The range runs from the first to the last
	    	// spaced tick.
	    	if(timeTickSpacer == null) {
	    		timeTickSpacer = new DateTimeTickSpacer();
	    	}
	      timeTickSpacer.setDataMin(inMin);
	      timeTickSpacer.setDataMax(inMax);
	      timeTickSpacer.getTickSpacingInfo().setFormat(fmt);
	      timeTickSpacer.getTickSpacingInfo().setMaxMinorTicks(reqMinorNum);
	      timeTickSpacer.getTickSpacingInfo().setHonorMinorTickFormat(false);
	      if(params.getTimeInterval() == 0) {
		      timeTickSpacer.getPreference().setAutoInterval(true);
		      timeTickSpacer.getTickSpacingInfo().setMaxTicks(-1);
	      }
	      else {
	      	timeTickSpacer.getPreference().setAutoInterval(false);
	      	timeTickSpacer.getTickSpacingInfo().setInterval(params.getTimeInterval());
	      }
	      timeTickSpacer.doTickSpacing();
        
	      double minTick = timeTickSpacer.getTickMin();
	      double maxTick = timeTickSpacer.getTickMax();

	      cr2.setMin(minTick);
	      cr2.setMax(maxTick);
        newRange = cr2;
        axisLabelMap = null;
	    }
	    else {
	      // Every remaining continuous case, including one already set to type 0, is built as a
	      // plain continuous axis.
	      setType(0);
	      if(ticks != null) {
          // User ticks widen the range to include the first and last tick, unless a viewport is
          // set or no tick is left after clipping.
          if(isViewportSet() || ticks.length == 0) {
			      cr2.setMin(inMin);
			      cr2.setMax(inMax);
          }
          else {
				    cr2.setMin(Math.min(ticks[0], inMin));
				    cr2.setMax(Math.max(ticks[ticks.length - 1], inMax));
          }
          newRange = cr2;
          majorNum = ticks.length;
	      }
		    else {  // normal axis
          // An infinite span gets just two ticks, at the data ends.
          if(isInfiniteRange(inMin, inMax)) {
				    cr2.setMin(inMin);
				    cr2.setMax(inMax);
            newRange = cr2;
            setTicks(new double[] {inMin, inMax});
            majorNum = 2;
          }
			    else if(!autoMin && !autoMax && !autoMajorNum) { // Define case
					  // Define case: given limits and count set the step to span / (count - 1);
					  // for example 0 to 100 with 5 ticks gives 25.
					  cr2.setMin(minVal);
					  cr2.setMax(maxVal);
            newRange = cr2;
            majorNum = reqMajorNum;
            majorInterval = new TickInterval((maxVal-minVal)/(majorNum-1));
			    }
			    else if(autoMin && autoMax && autoMajorNum) { // Set case
						// an empty range has no values to show
					  if(inMin == Double.MAX_VALUE || inMax == - Double.MAX_VALUE) {
						  // Extreme sentinel limits mark an empty range, so the method returns
						  // with no new output and no event.
						  return; // no values returned
					  }
	          // A single value gives one tick with a zero interval and no label map.
	          if(inMin == inMax) {
              axisLabelMap = null;
              majorNum = 1;
              majorInterval = new TickInterval(0);
					    cr2.setMin(inMin);
					    cr2.setMax(inMax);
              newRange = cr2;
            }
	          else {
							double minTick, maxTick, interval;
							int tickInt;
              // ZxAxis returns the first tick, the step and the tick count in that order. A
              // requested interval instead rounds the ends outward to its multiples with a 1e-6
              // tolerance; for example step 5 and data 3 to 22 give 0 to 25 with 5 intervals.
              if(autoMajorInterval) {
	              double val[] = integerTicks ?
                		   ZxAxis.ziaxis((long)Math.floor(inMin), (long)Math.ceil(inMax), true, false, nTicks+1, 0.2, 0.8) :
	                     ZxAxis.znaxis(inMin, inMax, true, false, nTicks+1, 0.2, 0.8);
					    	minTick = val[0];
                tickInt = (int)(val[2]-1);
				      maxTick = minTick + val[1]*tickInt;
	              interval = val[1];
              }
              else {
                interval = reqMajorInterval.getSize();
                minTick = Math.floor(inMin/interval+0.000001)*interval;
				      	maxTick = Math.ceil(inMax/interval-0.000001)*interval;
                tickInt = (int)Math.floor((maxTick-minTick)/interval+0.000001);
              }
	   						// A tick end that still falls inside the data is pushed out by one
	   						// interval.
	   						if(inMin < minTick) {
	    						minTick -= interval;
	     						tickInt += 1;  // add a tick for new mintick
	    					}
	    					if(inMax > maxTick) {
	    						maxTick += interval;
	     						tickInt += 1;  // add a tick for new maxtick
	    					}
	    					int cnt = tickInt+1;
	              double min = 0.0;//new min
	              double max = 0.0;//new max
	              double firstTick = 0.0;
	              double lastTick = 0.0;
			        	// If the data starts more than startCoverage intervals past the first tick
			        	// and more than 2 ticks remain, the axis starts at the data and the first
			        	// label moves in one tick. In the example 3 - 0 = 3 exceeds 1.5, so the
			        	// axis starts at 3 with labels from 5; 25 - 22 = 3 also exceeds 1.5, so it
			        	// ends at 22 with labels 5 to 20, 4 in all.
			        	if(!(inMin - minTick <= startCoverage*interval) && cnt > 2){
	                min = inMin;
	                firstTick = minTick+interval;
	                cnt--;
		            }
		            else{
	                min = minTick;
	                firstTick = minTick;
	              }
			        	if(!(maxTick - inMax <= endCoverage*interval) && cnt > 2){
	                max = inMax;
	                lastTick = maxTick-interval;
	                cnt--;
		            } 
	              else {
	                max = maxTick;
	                lastTick = maxTick;
	              }
					      cr2.setMin(min);
					      cr2.setMax(max);
                // When both ends stay on ticks the main map places labels itself, so the inner
                // label map is dropped.
                if(min == minTick && max == maxTick) {
                  axisLabelMap = null;
                }
                else{
                	if(axisLabelMap == null) {
                    axisLabelMap = new ContinuousRangeToNumericMap();
                  }
	              	axisLabelMap.setInputMin(firstTick);
	              	axisLabelMap.setInputMax(lastTick);
	              	axisLabelMap.setLabelCount(cnt);
	              }
                newRange = cr2;
                // majorNum counts every tick from minTick to maxTick, including ticks cut off by
                // the data range.
                majorNum = tickInt+1;
								majorInterval = new TickInterval((maxTick-minTick)/tickInt);
	          }
					}
					else if(autoMin && autoMax && !autoMajorNum) { // range case
	  	  	  // Range case: limits are automatic but the count is fixed. Missing ticks are split
	  	  	  // with the smaller half before; for example 4 computed and 7 requested add 1 tick
	  	  	  // before and 2 after.
	  	  	  double val[] = integerTicks ?
	                   ZxAxis.ziaxis((long)inMin, (long)inMax, true, false, reqMajorNum, 0.2, 0.8) :
	                   ZxAxis.znaxis(inMin, inMax, true, false, reqMajorNum, 0.2, 0.8);
			    		double minTick = val[0];
                int tickInt = (int)(val[2]-1);
			    		double maxTick = minTick + val[1]*tickInt;
              int calcTickNum = tickInt+1;
              if(calcTickNum < reqMajorNum) {
                int diff = reqMajorNum-calcTickNum;
                int pre = diff/2;
                int post = diff-pre;
                minTick -= pre*val[1];
                maxTick += post*val[1];
              }
					    cr2.setMin(minTick);
					    cr2.setMax(maxTick);
              newRange = cr2;
              majorNum = reqMajorNum;
							majorInterval = new TickInterval((maxTick-minTick)/(majorNum-1));
					}
		    }
			}
	   }
	  else { // categorical range
      // Any range that is not continuous is passed through as a discrete axis.
      setType(6);
		  newRange = valRange;
	   }

    // An equal range is replaced by the old object so the identity check below sees no change;
    // with a viewport set the new object is kept.
    if (newRange != null && newRange.equals(oldRange) && !isViewportSet()) {
      newRange = oldRange;
    }
    outputRange = newRange;
    // The event kind is 1 when a range appears, 2 when it disappears and 3 when the range object
    // changes.
    RangeChangedEvent	rce = null;
    byte dim = dimension;
    if (oldRange == null && newRange != null) {
      rce = new RangeChangedEvent(this, (byte)1, newRange, dim);
	  }
    else if (oldRange != null && newRange == null) {
      rce = new RangeChangedEvent(this, (byte)2, oldRange, dim);
	  }
    else if (oldRange != newRange) {
      rce = new RangeChangedEvent(this, (byte)3, oldRange, dim, newRange);
	  }
	  if(rce != null){
	    rcList.rangeChanged(rce);
	    // Only a change of range object gives the encoder the new input and runs setEncoder again.
	    if(encoder != null && rce.getType() == 3) { // keep the encoder up to date
	      encoder.setInput(newRange);
	      // need to redo these items in the encoder
	      setEncoder(dim, encoder);
	   }
	  }
 }

	public int getMPC() {
		return mpc;
	}
	
	public void setMPC(int mpc) {
		this.mpc = mpc;
	}

  public void setLinearMinorTicksOn(boolean on) {
  	this.linearMinorTicksOn = on;
  }
  
  public boolean isLinearMinorTicksOn() {
  	return this.linearMinorTicksOn;
  }
  
  public void setCompressExtender(boolean b) {
    this.compressExtender = b;
  }
  
  public boolean isCompressExtender() {
  	return this.compressExtender;
  }
  
  public void setName(String nm) {
  	name = nm;
  }
  
  public String getName() {
  	return name;
  }
	
	static NumericPipe getCategoryBoundries(PositionEncoder encoder,  boolean reversed) {
		return getCategoryBoundries(encoder, reversed, null);
	}
  
  /**
   * Limits are inclusive, so a tick exactly on an encoder limit is visible.
   */
  static boolean isTickVisible(double tick, PositionEncoder encoder) {
  	if(tick > encoder.getUpperLimit()) {
  		return false;
  	}
  	if(tick < encoder.getLowerLimit()) {
  		return false;
  	}
  	return true;
  }
  
	/**
	 * Puts ticks at category boundaries half a stride from each category's center, dropping those
	 * outside the encoder limits. For example stride 0.2 and centers 0.1, 0.3, 0.5 give 0.0, 0.2,
	 * 0.4 and 0.6.
	 */
	static NumericPipe getCategoryBoundries(PositionEncoder encoder,  boolean reversed, int[] visibleTickIndices){

		StringToNumericMap stnm = (StringToNumericMap)encoder.getValueMap();
		double halfStride =  stnm.getStrideValue() / 2.0;
		NumericVector nv  = new NumericVector();
		double tick;
		if(visibleTickIndices == null){
			for(int i = 0; i < stnm.getUniqueValueCount(); i++){
  			try{ 
			    // Reversed: the lower edge of every category plus the upper edge of the last.
			    // Forward: the lower edge of the first plus the upper edge of every category. A
			    // missing value skips that category.
			    if(reversed){
            double tick1 = stnm.uniqueValue.getValue(i) - halfStride; 
            if(isTickVisible(tick1, encoder)) {
							nv.addValue(tick1);
            }
						if(i == stnm.getUniqueValueCount()-1){
              tick1 = stnm.uniqueValue.getValue(i) + halfStride;
              if(isTickVisible(tick1, encoder)) {
							  nv.addValue(tick1);
              }
						}
			    }
		    	else{
				    if(i == 0){
              double tick1 = stnm.uniqueValue.getValue(i) - halfStride;
              if(isTickVisible(tick1, encoder)) {
						    nv.addValue(tick1);
              }
				    }
            tick = stnm.uniqueValue.getValue(i) + halfStride;
            if(isTickVisible(tick, encoder)) {
						  nv.addValue(tick);
            }
			    }
  			}
  			catch(MissingValueException mve){
  			}
			}
		}
		else{
		  // With visible indices, only the listed categories get boundaries, using the first or
		  // last listed one for the extra edge.
		  for(int i = 0; i < visibleTickIndices.length; i++) {
			  try{
			  	int idx = visibleTickIndices[i];
			    if(reversed){
					  if(i == visibleTickIndices.length-1) {
						  tick = stnm.uniqueValue.getValue(idx) + halfStride;
            	if(isTickVisible(tick, encoder)) {
							  nv.addValue(tick);
            	}
					  }
            double tick1 = stnm.uniqueValue.getValue(idx) - halfStride;
            if(isTickVisible(tick1, encoder)) {
						  nv.addValue(tick1);
            }
				  }
		    	else{
				  	if(i == 0){
              double tick1 = stnm.uniqueValue.getValue(idx) - halfStride;
              if(isTickVisible(tick1, encoder)) {
						    nv.addValue(tick1);
              }
				    }
            double tick1 = stnm.uniqueValue.getValue(idx) + halfStride;
            if(isTickVisible(tick1, encoder)) {
						  nv.addValue(tick1);
            }
				  }
			  }
			  catch(MissingValueException mve){
			  }
			}
		}
		return nv;
	}
	
	public boolean isGridVisible() {
		return this.gridVisible;
	}
	
	public void setGridVisible(boolean gridVisible) {
		this.gridVisible = gridVisible;
	}
	
	public LineAttrs getGridStyle() {
		return gridStyle;
	}
	
	public void setGridStyle(LineAttrs gridStyle) {
		this.gridStyle = gridStyle;
	}
	
	public void setComposite(OverviewAxisComposite composite) {
    this.composite = composite;
  }
  
  /**
   * A hidden axis reports no composite.
   */
  public OverviewAxisComposite getComposite() {
    if(!visible) {
      return null;
    }
    return composite;
  }
  
  public void setDisplayMin(double min) {
    this.displayMin = min;
  }

  public double getDisplayMin() {
    return this.displayMin;
  }
  
  public void setDisplayMax(double max) {
    this.displayMax = max;
  }
  
  public double getDisplayMax() {
    return this.displayMax;
  }
  
  public void setOverviewAxisOn(boolean on) {
    this.overviewAxisOn = on;
  }
  
  public boolean isOverviewAxisOn() {
    return this.overviewAxisOn;
  }
  
  public void setFitStrategy(String strategy) {
    this.fitStrategy = strategy;
  }
  
  public String getFitStrategy() {
    return this.fitStrategy;
  }
  
  public void setTickValueListPolicy(int policy) {
    tickValueListPolicy = policy;
  }
  
  public int getTickValueListPolicy() {
    return tickValueListPolicy;
  }
  
	/**
	 * Called by the VTK axis after its labels have been fitted. Outside of rendering
	 * it passes the visible tick indices to the grid lines; while rendering it
	 * relabels thinned linear axes and updates the titles with the scale suffix.
	 */

	public void postFitUpdate(AAxis.PostFitContext postFitContext){
		
		// Nothing happens unless labels were thinned.
		if(!postFitContext.labelsHaveBeenThinned()) {
      return;
    }
		
		// During a metrics pass, as started by updateGridLines, only the grid lines are told which
		// labels stay visible.
		if(!postFitContext.isRendering()) {
			// update gridlines with visible ticks
			if(glv != null) {
        int[] index = postFitContext.getVisibleLabelIndices();
				for(int j = 0; j < glv.size(); j++) {
					VRectGridLines rgl = (VRectGridLines)glv.elementAt(j);
					rgl.setVisibleTickIndices(index);
		    }
		  }
			return;
		}
		
		// only linear axes without percentile thinning are relabeled
		if(getType() != 0 || 
			tickLabeling == "thin_inside_to_outside" || 
			tickLabeling == "thin_end_to_beginning" || 
			tickLabeling == "thin_beginning_to_end"){
			
			return;
		}
		
		// Relabeling needs at least two visible labels to find the new step.
		int index[] = postFitContext.getVisibleLabelIndices();
    if(index.length < 2) return;
		String suffix = "";
		StringPipe labels = null;
    NumericPipe offsets = null;
		int labelCount = index.length;
		
		// Automatic ticks: the visible indices pick the first and last kept tick, and the step is
		// the gap between the first two indices times majorInterval. For example min 0, step 10
		// and indices 0, 2, 4 give labels 0, 20, 40; reversed with max 100 they give 60, 80, 100.
		if(ticks == null && reformat) {
			double min = axisLabelMap != null ? axisLabelMap.getInputMin() : ((ContinuousRange)encoder.getInput()).getMin();
	    double max = axisLabelMap != null ? axisLabelMap.getInputMax() : ((ContinuousRange)encoder.getInput()).getMax();
	    double inc = majorInterval.getSize();
	    if(isReverse()){
	    	min = max - inc * index[index.length-1];
	    	max = max - inc * index[0];
	    }
	    else{
	    	max = min + inc * index[index.length-1];
	    	min = min + inc * index[0];
	    }
	    inc = (index[1] - index[0]) * inc;
			Object[] gGoodLabels = getGGoodLabels(min, max, inc, labelCount);
			labels = (StringVector)gGoodLabels[0];
			suffix = (String)gGoodLabels[1];
      offsets = new NumericVector(labelCount);
	    ContinuousRangeToNumericMap crnm = (axisLabelMap != null ? axisLabelMap : (ContinuousRangeToNumericMap)encoder.getValueMap());
	    for(int i = 0; i < labelCount; i++){
	    	double v = min + inc*i;
        ((NumericVector)offsets).addValue(crnm.getValue(v));
	    }
		}
		else if(tickLabels == null && ticks != null && isUniformTicks() && reformat){
	    // Uniform user ticks without labels: the indices are counted from tickLabelOffset,
	    // backward when reversed. For example offset 1 and indices 0, 2 give ticks[1] and
	    // ticks[3].
	    double min = (isReverse()? ticks[tickLabelOffset-index[index.length-1]] : ticks[tickLabelOffset+index[0]]);
	    double max = (isReverse()? ticks[tickLabelOffset-index[0]] : ticks[tickLabelOffset+index[index.length-1]]);
	    double inc = (isReverse()? ticks[tickLabelOffset-index[0]] - ticks[tickLabelOffset-index[1]] :
	    	ticks[tickLabelOffset+index[1]] - ticks[tickLabelOffset+index[0]]);
			Object[] gGoodLabels = getGGoodLabels(min, max, inc, labelCount);
			labels = (StringVector)gGoodLabels[0];
			suffix = (String)gGoodLabels[1];
		  offsets = new NumericVector(labelCount);
      ContinuousRangeToNumericMap crnm = (ContinuousRangeToNumericMap)encoder.getValueMap();
	    for(int i = 0; i < labelCount; i++){
	    	double v = min + inc*i;
                    ((NumericVector)offsets).addValue(crnm.getValue(v));
	    }
		}

    // New labels and offsets replace the thinned ones only when one of the two paths above
    // produced them.
    if(labels != null && offsets != null) {
      String[] newLabels = new String[labelCount];
      double[] newOffsets = new double[labelCount];
      for(int i=0; i<labelCount; i++) {
        try {
	 		    newLabels[i] = labels.getValue(i);
          newOffsets[i] = offsets.getValue(i);
	 		  } 
        catch(MissingValueException mve) {
	 		  }
	 	  }
      postFitContext.setDisplayLabels(newLabels, newOffsets);
    }

		// With scale extraction the title is rebuilt with the new suffix, using the same priority
		// as setEncoder; a blank short title is passed as null.
		if(vtkAxis.getStyle().isTitleOn() && extractScale && reformat){
			String newTitle;
      if(!useTitle.equals("")) {
		  	if(labelFormat != null) {
		  		if(labelFormat.isCharacterFormat()) {
					  newTitle = (getAxisTitle(labelFormat.format(useTitle), suffix));
		  		}
		  		else {
					  newTitle = (getAxisTitle(labelFormat.format(new Double(useTitle)), suffix));
		  		}
		  	}
	    	else {
					newTitle = (getAxisTitle(useTitle, suffix));
	    	}
      }
      else {
		  	if(labelFormat != null) {
		  		if(labelFormat.isCharacterFormat()) {
					  newTitle = (getAxisTitle(labelFormat.format(encoder.getInput().getLabel()), suffix));
		  		}
		  		else {
					  newTitle = (getAxisTitle(labelFormat.format(new Double(encoder.getInput().getLabel())), suffix));
		  		}
		  	}
	    	else {
					newTitle = (getAxisTitle(encoder.getInput().getLabel(), suffix));
	    	}
      }
  		String newShortTitle;
      if(!shortTitle.equals("")){
  			newShortTitle = (getAxisTitle(shortTitle, suffix));
      }
  		else{
  			newShortTitle = null;
  		}
      postFitContext.setDisplayTitles(newTitle, newShortTitle);
		}
	}  

}
