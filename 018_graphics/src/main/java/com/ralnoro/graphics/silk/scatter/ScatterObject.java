package com.ralnoro.graphics.silk.scatter;

import com.ralnoro.graphics.silk.interfaces.AlphaInterface;
import com.ralnoro.graphics.silk.interfaces.ColorInterface;
import com.ralnoro.graphics.silk.interfaces.DataFilterReadInterface;
import com.ralnoro.graphics.silk.interfaces.GeometryInterface;
import com.ralnoro.graphics.silk.interfaces.LineStyleInterface;
import com.ralnoro.graphics.silk.interfaces.MarkerStyleInterface;
import com.ralnoro.graphics.silk.interfaces.PropertyInterface;
import com.ralnoro.graphics.silk.interfaces.RenderInterface;
import com.ralnoro.graphics.silk.interfaces.RoleEvent;
import com.ralnoro.graphics.silk.interfaces.RoleInterface;
import com.ralnoro.graphics.silk.interfaces.ScatterInterface;
import com.ralnoro.graphics.silk.interfaces.TransformInterface;
import com.ralnoro.graphics.silk.interfaces.UpdateInterface;
import com.ralnoro.graphics.silk.util.ColorRamp;
import com.ralnoro.graphics.silk.util.ResourceLoader;
import com.ralnoro.graphics.silk.util.Roles;
import com.ralnoro.graphics.silk.util.SubstitutionPattern;
import com.ralnoro.graphics.silk.util.TextAttrib;
import com.ralnoro.graphics.silk.util.UniqueValueMapper;
import com.ralnoro.graphics.util.Extract;
import com.ralnoro.graphics.util.PropertyList;
import com.ralnoro.graphics.util.SortKeyInterface;
import com.ralnoro.graphics.util.SortedVector;

import java.awt.Color;
import java.awt.Image;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.ResourceBundle;
import java.util.Vector;
import com.ralnoro.graphics.silk.interfaces.CustomBaseLineValueInterface;
import com.ralnoro.graphics.silk.util.LineAttrib;
import com.ralnoro.graphics.silk.util.MarkerAttrib;
import com.ralnoro.graphics.util.StringCompare;
import java.awt.Font;
import java.util.Iterator;
import com.ralnoro.graphics.silk.util.SILKNumber;
import com.ralnoro.graphics.util.ColorParse;
import java.awt.Rectangle;
import com.ralnoro.graphics.silk.interfaces.TextStyleInterface;
import com.ralnoro.graphics.util.FontManager;
import com.ralnoro.graphics.silk.interfaces.DataFilterInfoInterface;
import java.util.Enumeration;
import com.ralnoro.graphics.util.PropertyEvent;
import com.ralnoro.graphics.silk.interfaces.RoleListenerInterface;
import com.ralnoro.graphics.silk.interfaces.ScatterPropertyInterface;

public abstract 
class ScatterObject
    implements GeometryInterface, PropertyInterface, RenderInterface, RoleInterface, ScatterInterface, UpdateInterface {

    protected static final int MAX_RESP = 100;
    //Roles
    protected static final int CATEGORY          = 0;
    protected static final int RESPONSE          = 1;
    protected static final int SIZE              = 2; protected static final int SHAPE             = 3;
    protected static final int ALPHA             = 4; protected static final int RERRLOW           = 5;
    protected static final int RERRHIGH          = 6; protected static final int GROUP             = 7;
    /**
     * Equals GROUP (7), so dataMin and dataMax hold indices CATEGORY through RERRHIGH (0..6).
     * GROUP itself is not a valid index into them.
     */
    protected static final int NSTATROLES        = GROUP;

    protected static final String defTipText1 =
        "{&L[CAT,RESP,GRP,SIZE,COLOR,TYPE,OPACITY,LABEL]"+
            "{&G_*DESC}{&- = }{&G_*VALUE}{&-\n}"+
        "}"+
        "{&RS}"+
            "{&G_TIPDESC}{&- = }{&G_TIP_VALUE}{&-\n}"+
        "{&RE";

    protected boolean singleUse;
    protected boolean maxGroupsExceeded;    // if true, chart too complicated to show
    protected boolean invertOpacity;        // if true, high opacity=low alpha value
    protected boolean haveErrorBars;        // are there error bars?
    protected boolean honorGraphed;         // do we honor "graphed color" style variables when they exist?
    protected boolean honorColors;          // do we honor "graphed color" for the whole cell?
    protected boolean colorRoleToMappedDataRange;    // should colorRole be mapped to the mapped data range or the natural data space?
    protected boolean dataViewported;        // output points within the viewport only
    protected boolean redrawRequired;        // do we need to do a redraw?
    protected boolean ourDataChanged;        // has our data changed?
    protected boolean visible;               // are we visible?
    protected boolean rebuildRequired;       // do we need to rebuild?
    protected boolean updateTangents;        // are the spline tangents up to date?
    protected boolean discreteColor;         // does the color role contain discrete values?
    protected boolean categoryIsCharacter;   // true if the category values look like orderable chars "A", "B" etc.
    protected boolean responseIsCharacter;   // true if the response values look like "1","2" etc (numbers as strings)
    protected boolean catIsExternal;         // are the category values external?
    protected boolean respIsExternal;        // are the response values external?
    protected boolean noRegression;          // do we need to add a regression line?
    protected boolean allCatMissing;         // are all of the category values missing? (meaning that the scatters can not be drawn?)
    protected boolean allRespMissing;        // are all of the response values missing? (meaning that the scatters can not be drawn?)
    protected boolean errorBarsFront;        // should error bars be in front of markers or behind?
    protected boolean isBubblePlot;          // true if the plot has a varying size
    protected boolean simpleMarkers;         // true if fast, simplified markers should be used

    protected int catSorted;                // sort state of the category values
    protected int sizeSorted;               // sort state of the size values
    protected int chartBorderLineWidth;     // chart border thickness
    protected int defaultJoinLineThickness; // thickness to join the scatter points for area fills
    protected int nRespVarsTotal;           // total # response variables (includes upper/lowers of an error band)
    protected int nRespVarsToShow;          // number of response variables to show
    protected int nConstBands;            // number of constant bands
    protected int curTipVarIdx;           // index to the "current" tip variable
    protected int curTipValueIdx;         // index into the current tip variable for the given observation
    protected int minMarkerSize;  // what is the smallest size we would allow in pixels/percent width?
    protected int maxMarkerSize;       // what is the largest marker size we would allow in pixels/percent (bubbles only)?
    protected int coalesceStatistic; // statistic applied when coalescing markers
    protected int nPoints;                  // number of points
    protected int selectionIndicator;       // selection indicator style
    protected int largestMarkerDrawn;       // largest the markers ever get drawn?
    protected int componentWidth, componentHeight;   // current component size (not paWidth which is a subregion of this)
    protected int defaultJoinStyle;         // option numeric representation of default joinStyle
    protected int paX,paY,paWidth,paHeight; // data area

    protected double sumX, sumY;                // sum of x,y values
    protected double sumXX, sumXY;              // sum of squared x, and sum of x*y
    protected double rSlope, rIntercept;        // regression slope and intercept
    protected double minDrawX,minDrawY,maxDrawX,maxDrawY;   // min, max drawn data coordinates
    protected double minMarkerDataValue, maxMarkerDataValue;
    protected double opacity1;           // the opacity percent of the marker on a scale of 0-1 where 1 is opaque, with an optional opacity2
    protected double opacity2;           // a second opacity value
    protected double coalesceDistance;  // What is the distance in coords to coalesce to?
    protected double markerShadowSoftness; // the markerShadowSoftness of the markers as a percentage of the marker size

    protected Color chartBorderColor, markerOutlineColor, areaFillColor, selectionColor, markerShadowColor;
    protected Object markerColor;              // the color of the marker

    protected Object markerOpacity;        // marker opacity, or null for none
    protected Object categoryVariable;
    protected Vector responseVariables;
    protected Object groupVariable, urlVariable, labelVariable, groupIndexVariable;
    protected Object markerSize;           // marker size, or null for no marker size
    protected Object markerShape;          // marker shape, or null for no marker
    protected Object respErrorLow;         // low error bar variable
    protected Object respErrorHigh;        // high error bar variable
    protected Object groupMin;             // group can have multiple responses associated with a category. This tracks the minimum response associated with a given group.
    protected Object groupMax;             // group can have multiple responses associated with a category. This tracks the maximum response associated with a given group.

    protected String smartNLS, colorNLS, growNLS;
                  protected String freqNLS, sumNLS, meanNLS;

    protected Vector tipVariables;          // tip to display text for
    protected String userTip;            // special tip string

    protected LineStyleInterface regressionLine;        // how to draw the regression line
    protected LineStyleInterface errorBarAttribs;

    protected LineStyleInterface defaultJoinLine;


    protected LineStyleInterface baseLine;                  // base line attributes for the baseline

    protected MarkerStyleInterface defaultMarkerAttrib;   // marker attributes

    protected TextAttrib markerLabelAttribs;

    protected Image lastGlyph;

  class GroupData
    implements SortKeyInterface {
// members
    public static final int BAND_START = 0;
    public static final int BAND_END   = 1;
    public static final int BAND_OPEN  = 2;
    public static final int BAND_CONST = 3;
  
    protected boolean isBand;        // is this group a band?
    protected int bandType;          // start, end of open band?
    protected int idx;               // order the object received in via response or category
    protected double bandValue;      // band value (for rendering)
    protected Object value;          // value of the group
    protected Object label;          // value of the label, if any
    protected Color color;           // the color derived for  the group
    protected Vector markers;        // the markers of this group
    /**
     * Created empty by the constructor and replaceable through setPickAreaList.
     */
    protected PickAreaList pa;        // the data space location of the markers associated with this group.
    protected int[] sortIndicies;
// constructors
    public GroupData(boolean isBandIn, int bandTypeIn, int idxIn, double bandValueIn, Object valueIn, Object labelIn, Color colorIn) {
      isBand    = isBandIn;
      bandType  = bandTypeIn;
      idx       = idxIn;
      bandValue = bandValueIn;
      value     = valueIn;
      label     = labelIn;
      color     = colorIn;
      sortIndicies = null;
      pa        = new PickAreaList();
      markers   = new Vector();
      return;
    }
    public GroupData(Object valueIn, Object labelIn) {
      // A plain group: not a band, with band type and index -1 and a NaN band value.
      this(false, -1, -1, Double.NaN, valueIn, labelIn, null);
    }
// methods
    public boolean isBand() {
      return isBand;
    }
    public int getType() {
      return bandType;
    }
    public void setBand(boolean band) {
      isBand = band;
    }

    public int getIndex() {
      return idx;
    }
    public void setIndex(int idxIn) {
      idx = idxIn;
    }
    public Object getLabel() {
      return label;
    }
    public Color getColor() {
      return color;
    }
    public void setColor(Color c) {
      color = c;
    }
    public double getBandValue() {
      return bandValue;
    }
    public void setBandValue(double v) {
      bandValue = v;
    }
    /**
     * Markers are silently dropped if the vector has been cleared to null.
     */
    public void addMarker(Object marker) {
      if (markers != null) {
        markers.addElement(marker);
      }
    }
    /**
     * A null marker vector counts as zero markers.
     */
    public int getNumberMarkers() {
      return markers == null ? 0 : markers.size();
    }
    public Vector getMarkers() {
      return markers;
    }
    public PickAreaList getPickAreaList() {
      return pa;
    }

    public void setPickAreaList(PickAreaList paIn) {
      pa = paIn;
    }
    /**
     * Builds the identity order 0..size-1 and keeps it for later sorting. Returns null when there
     * are no markers, leaving any earlier array in place.
     */
    public int[] createSortIndicies() {
      int size = 0;

      if (markers == null) {
        return null;
      }
      if ((size = markers.size()) <= 0) {
        return null;
      }
      if ((sortIndicies = new int[size]) == null) {
        return null;
      }
      for(int i = 0; i < size; i++) {
        sortIndicies[i] = i;
      }
      return sortIndicies;
    }
    public int[] getSortIndicies() {
      return sortIndicies;
    }

// sort key methods
    public double getNumericKeyValue() {
      // Groups without a value sort with a NaN key.
      if(value == null) {
        return Double.NaN;
      }
      // Assumes a non-null value that is not a String is a Number. Any other type throws
      // ClassCastException here.
      return ((Number)value).doubleValue();
    }
    public Object getKeyValue() {
      return value;
    }
    public int getKeyType() {
      // Strings sort as key type 1. Everything else, including null, is treated as numeric (type
      // 0).
      if(value instanceof String) {
        return 1; // string key
      }
      return 0; // numeric key
    }
  } // end class GroupData




    /**
     * Either limit may be null. removeResponseRole drops the entry from the response list when
     * both are.
     */
    class BandData {
        public Object upper;
        public Object lower;

        public BandData(Object upper,Object lower) {
            this.upper=upper;
            this.lower=lower;
        }

    } // end class BandData




    protected ScatterDefaults scatterDefaults;

    protected SubstitutionPattern tipText;

    protected Roles roles; // Role Handler
    protected RoleEvent roleEvt;  // For Role change notification

    protected ResourceBundle rb; // NLS

    protected LinkedHashMap groupMap;
    protected Collection groups;
    protected Vector grpVals;
    protected Object baseLineValue;

    protected int[] respIdx;               // mapping so that each response variable to an original index
    protected int[] respSlotIdx;
    protected boolean[] respSlotIsUpper;
    protected int[] joinStyle;
    protected int[] xPoints;
    protected int[] yPoints;

    protected double[] dataMin;
    protected double[] dataMax;

    protected LineStyleInterface[] joinLineAttribs;
    protected MarkerStyleInterface[] markerAttribs;

    protected DataFilterReadInterface dataFilter;

    protected ColorInterface clrRamp;
    protected ColorInterface contRamp;
    protected ColorInterface disRamp;
    protected AlphaInterface alphaRamp;

    protected TransformInterface transObj;

    protected SortedVector typMapper;
    protected SortedVector catDiscrete;

    protected Cardinal  cardSpline; /* helps calc the splines */

    protected PropertyList pendingProperties;




    protected double[] cbArea; // color ramp legend area
    protected double[][] constOnlyBands;

    protected int[] markerObsLookup;

    protected Object[] catMinMax;
    protected Object[] respMinMax;

    protected Object[] catValues;
    protected Object[] respValues;

protected Color defaultMarkerColor = new Color(100, 100, 175);
protected Integer defaultMarkerShape = new Integer(5);
/**
 * Paired index by index with shapeFills, so the two arrays must keep the same length. Shapes 1..6
 * come first filled, then repeat unfilled.
 */
protected int [] defaultShapes = { 1, 2, 3,
                                   4, 5, 6,
                                   1, 2, 3,
                                   5, 6 };
protected boolean[] shapeFills = {    true,     true,     true,
                                      true,     true,     true,
                                      false,    false,    false,
                                      false,    false };
protected String shapeList[] = null, englishShapeList[] = null;
protected String joinList[] = null, englishJoinList[] = null;
public ScatterObject(Object dataObject, boolean singleUseIn) {
  roleEvt       = new RoleEvent();
  roles         = new Roles();
  rb            = ResourceLoader.loadBundle("com.ralnoro.graphics.silk.scatter.silk_scatter_NLS");
  smartNLS      = ResourceLoader.getResourceString(rb, "ScatterObject.Selection_" + "Smart.txt", "Smart");         // NLS message
             colorNLS      = ResourceLoader.getResourceString(rb, "ScatterObject.Selection_Color.txt", "Color");  // NLS message
             growNLS       = ResourceLoader.getResourceString(rb, "ScatterObject.Selection_Grow.txt", "Grow");     // NLS message
             freqNLS       = ResourceLoader.getResourceString(rb, "ScatterObject.Coalesce_Frequency.txt", "Frequency");                                       // NLS message
             sumNLS        = ResourceLoader.getResourceString(rb, "ScatterObject.Coalesce_Sum.txt", "Sum");                                       // NLS message
             meanNLS       = ResourceLoader.getResourceString(rb, "ScatterObject.Coalesce_Mean.txt", "Mean");                                      // NLS message

             // Entries 0..7 are written, so shapeObjList needs at least eight entries.
             // englishShapeList is filled in the same order, so one index names the same shape in
             // both arrays.
             shapeList = new String[shapeObjList.length];
             shapeList[0] = ResourceLoader.getResourceString(rb, "ScatterObject.Dot.txt", "Dot");                        // NLS message
             shapeList[1] = ResourceLoader.getResourceString(rb, "ScatterObject.Circle.txt", "Circle");                                // NLS message
             shapeList[2] = ResourceLoader.getResourceString(rb, "ScatterObject.Cross.txt", "Cross");                                 // NLS message
             shapeList[3] = ResourceLoader.getResourceString(rb, "ScatterObject.Diamond.txt", "Diamond");                              // NLS message
             shapeList[4] = ResourceLoader.getResourceString(rb, "ScatterObject.Plus.txt", "Plus");                                  // NLS message
             shapeList[5] = ResourceLoader.getResourceString(rb, "ScatterObject.Square.txt", "Square");                                // NLS message
             shapeList[6] = ResourceLoader.getResourceString(rb, "ScatterObject.Triangle.txt", "Triangle");                               // NLS message
             shapeList[7] = ResourceLoader.getResourceString(rb, "ScatterObject.Image.txt", "Image");                                 // NLS message

             englishShapeList = new String[shapeObjList.length];
             englishShapeList[0] = "Dot";
             englishShapeList[1] = "Circle";
             englishShapeList[2] = "Cross";
             englishShapeList[3] = "Diamond";
             englishShapeList[4] = "Plus";
             englishShapeList[5] = "Square";
             englishShapeList[6] = "Triangle";
             englishShapeList[7] = "Image";

             // Entries 0..6 are written, so joinListValues needs at least seven entries.
             // englishJoinList mirrors this order.
             joinList = new String[joinListValues.length];
             joinList[0] = ResourceLoader.getResourceString(rb, "ScatterObject.Join_None.txt", "None");                        // NLS message
             joinList[1] = ResourceLoader.getResourceString(rb, "ScatterObject.Join_Simple.txt", "Simple");                             // NLS message
             joinList[2] = ResourceLoader.getResourceString(rb, "ScatterObject.Join_Step_Left.txt", "Step Left");                              // NLS message
             joinList[3] = ResourceLoader.getResourceString(rb, "ScatterObject.Join_Step_Center.txt", "Step Center");                            // NLS message
             joinList[4] = ResourceLoader.getResourceString(rb, "ScatterObject.Join_Step_Right.txt", "Step Right");                             // NLS message
             joinList[5] = ResourceLoader.getResourceString(rb, "ScatterObject.Join_Needle.txt", "Needle");                              // NLS message
             joinList[6] = ResourceLoader.getResourceString(rb, "ScatterObject.Join_Spline.txt", "Spline");                               // NLS message

             englishJoinList = new String[joinListValues.length];
             englishJoinList[0] = "None";
             englishJoinList[1] = "Simple";
             englishJoinList[2] = "Step Left";
             englishJoinList[3] = "Step Center";
             englishJoinList[4] = "Step Right";
             englishJoinList[5] = "Needle";
             englishJoinList[6] = "Spline";

  // All translated strings are read above. Dropping the bundle reference lets it be released.
  rb            = null; // frees up the resources
  scatterDefaults   = new ScatterDefaults();
  singleUse         = singleUseIn;
  paHeight          = paWidth = 0;
  paY               = paX = 0;



  // Insertion-ordered, so groups are visited in the order they were first added.
  groupMap         = new LinkedHashMap();
  groups        = null;
  selectionColor    = new Color(0xFF, 0xC5, 0x00);
  cardSpline        = null;
  maxGroupsExceeded = false;
  isBubblePlot      = false;
  updateTangents    = false;
  haveErrorBars     = false;
  errorBarsFront    = true;
  markerLabelAttribs= null;
  curTipVarIdx      = 0;
  curTipValueIdx    = 0;
  tipVariables      = null;
  joinLineAttribs   = null;
  defaultJoinLine   = null;
  markerAttribs     = null;
  defaultMarkerAttrib = null;
  baseLine          = null;


  catValues         = null;
  respValues        = null;
  groupMax           = null;
  groupMin           = null;

  // Falls back to black when the defaults give no shadow color.
  markerShadowColor  = (scatterDefaults.markerShadowColor == null) ? Color.black : scatterDefaults.markerShadowColor;
  setMarkerShadowSoftness(scatterDefaults.markerShadowSoftness);
  nRespVarsTotal    = 0;
  nRespVarsToShow   = 0;
  nConstBands   = 0;
  largestMarkerDrawn   = 0;
  // Both start true and stay so until data shows otherwise.
  allCatMissing        = true;
  allRespMissing       = true;
  pendingProperties    = null;
  colorRoleToMappedDataRange = true;
  dataViewported       = false;
  catSorted         = RoleInterface.ROLE_SORT_DATA_ENUM;
  sizeSorted        = RoleInterface.ROLE_SORT_DATA_ENUM;
  redrawRequired    = false;
  visible           = true;
  discreteColor     = false;
  noRegression      = true;
  coalesceStatistic          = 1;
  // NaN means no coalesce distance has been set.
  coalesceDistance       = Double.NaN;
  userTip           = null;
  tipText           = new SubstitutionPattern();
  nPoints           = 0;
  sumXY             = 0;
  sumXX             = 0;
  sumY              = 0;
  sumX              = 0;
  // NaN slope and intercept mean no regression has been computed yet. The running sums start at
  // zero to match.
  rIntercept        = Double.NaN;
  rSlope            = Double.NaN;
  componentHeight   = 0;
  componentWidth    = 0;
  regressionLine    = null;
  selectionIndicator   = 0; // default
  // Sized by NSTATROLES, so only the first seven role indices have a range.
  dataMin = new double[NSTATROLES];
  dataMax = new double[NSTATROLES];
  minMarkerSize           = scatterDefaults.defaultMinMarkerSize;
  maxMarkerSize           = scatterDefaults.defaultMaxMarkerSize;
  // NaN until marker sizes are mapped from data.
  minMarkerDataValue      = Double.NaN;
  maxMarkerDataValue      = Double.NaN;
  // A four-value legend area, all NaN at start so build fills it from the data ranges.
  cbArea                  = new double[4];
  if(cbArea != null) {
    cbArea[0] = cbArea[1] = cbArea[2] = cbArea[3] = Double.NaN;
  }
  // Fully opaque by default. A NaN opacity2 means no second opacity value is set.
  opacity1                = 1.0d;
  opacity2                = Double.NaN;
  // Wrapped as an Integer, because markerSize may also hold a variable id instead of a fixed size.
  markerSize              = new Integer(scatterDefaults.defaultMarkerSize);

  markerShape             = defaultMarkerShape;
  lastGlyph               = null;
  chartBorderLineWidth  = 2;
  defaultJoinLineThickness = scatterDefaults.joinLineThickness;

  chartBorderColor        = Color.black;
  markerOutlineColor      = Color.black;
  areaFillColor           = null;
  markerColor             = defaultMarkerColor;
  invertOpacity    = false;
  markerOpacity           = null;
  respErrorLow            = null;
  respErrorHigh           = null;
  errorBarAttribs   = null;
  disRamp           = new ColorRamp();
  contRamp          = new ColorRamp();
  clrRamp           = null;
  alphaRamp         = null;
  categoryVariable        = null;
  responseVariables         = new Vector();
  // Fixed capacity: response slot bookkeeping and constant bands can never exceed MAX_RESP
  // entries.
  respIdx           = new int[MAX_RESP];
  respSlotIdx       = new int[MAX_RESP];
  respSlotIsUpper   = new boolean[MAX_RESP];
  // One low/high pair per possible response slot.
  constOnlyBands      = new double[MAX_RESP][2];

  defaultJoinStyle        = scatterDefaults.joinStyle;
  joinStyle               = null;
  yPoints = null;
  xPoints = null;

  groupVariable           = null;
  urlVariable         = null;
  labelVariable       = null;
  groupIndexVariable      = null;
  transObj           = null;
  catMinMax               = null;
  respMinMax              = null;
  catDiscrete             = null;
  typMapper          = null;


  markerObsLookup         = null;



  grpVals            = null;
  rebuildRequired         = false;
  // Called last so that none of the defaults assigned above can overwrite anything it sets.
  setDataSource(dataObject);
return;
}
  protected abstract boolean buildSetup();
  protected abstract boolean buildCleanup();
  protected abstract void buildError();

  protected abstract int onMarker(GroupData group, Image glyph, Object category, Object response, Object size, int shape, double x, double y, double alpha, String label, double angle, double glyphScale);
  protected abstract void onText(String text, double x, double y, double angle, int hAlign, int vAlign, Object userData);
  protected abstract void finalizeMarkers(UniqueValueMapper uMapCat, UniqueValueMapper uMapResp);
  protected abstract boolean sortMarkers(Vector markers, int[] sortIndex, int cat, int resp);



protected
boolean removeResponseRole(Object variableId,int irole) {
boolean found;       // changed?
int     n;

Object  oldVar;
    found   = false;
    oldVar  = null;
    if(responseVariables != null && (n = responseVariables.size()) > 0) {
        // The id is resolved through the data filter before comparing, so equals() is tested
        // against the filter's exact id rather than the caller's form of it.
        variableId = (dataFilter == null) ? variableId : dataFilter.getExactVariableId(variableId);

      // Walks backwards so that removeElementAt(i) only shifts entries already visited. With a
      // non-null id the loop stops after the first match. With a null id nothing sets found, so
      // every plain response (roles 17, 25) or every band limit (roles 54, 56, 57) is removed.
      for(int i = n-1; i>=0; i--) {
      Object item;
        if((item = responseVariables.elementAt(i)) != null) {
          switch(irole) {
              case RoleInterface.ROLE_RESPONSE_ENUM:
              case RoleInterface.ROLE_Y_ENUM: /* response roles */
                if(!(item instanceof BandData)) { /* band roles unaffected */
                if(variableId == null || variableId.equals(item)) {
                // Only the first removed variable is reported as the event's old value, even when
                // a null id removes several.
                if(oldVar == null) {
                   oldVar  = item;
                }
                responseVariables.removeElementAt(i);
                if(variableId != null) {
                   found = true;
                }
                }
                }
                break;

                case RoleInterface.ROLE_BAND_ENUM: /* both band limits */
                case RoleInterface.ROLE_UPPER_BAND_ENUM: /* upper band limit */
                case RoleInterface.ROLE_LOWER_BAND_ENUM: /* lower band limit */
                if(item instanceof BandData) {
                BandData        bd          = (BandData)item;
                if    ((irole == RoleInterface.ROLE_BAND_ENUM   ||
                        irole == RoleInterface.ROLE_UPPER_BAND_ENUM) &&
                        bd.upper != null && (variableId==null || variableId.equals(bd.upper))) {
                  if(oldVar == null) {
                   oldVar  = bd.upper;
                  }
                  bd.upper = null;
                  if(variableId != null) {
                    found = true;
                  }
                }
                if    ((irole == RoleInterface.ROLE_BAND_ENUM   ||
                        irole == RoleInterface.ROLE_LOWER_BAND_ENUM) &&
                        bd.lower != null && (variableId==null || variableId.equals(bd.lower))) {
                  if(oldVar == null) {
                   oldVar  = bd.lower;
                  }
                  bd.lower = null;
                  if(variableId != null) {
                     found = true;
                  }
                }
                // A band entry leaves the list only once both of its limits are gone. Removing
                // just one limit keeps the entry, which then fills a single slot.
                if(bd.upper == null && bd.lower == null) { /* both deleted? */
                   responseVariables.removeElementAt(i);
                }
                }
              break;

              default:
              break;
            }
            if(found) {
              break;
            }
        }
      }
      // Rebuilds the slot tables from scratch: one slot per plain response, and one per non-null
      // band limit, upper before lower. Example: [A, Band(U, L), B] gives respSlotIdx {0, 1, 1, 2}
      // and respSlotIsUpper {false, true, false, false}, so nRespVarsTotal = 4. The count must
      // stay within MAX_RESP, the size of both arrays.
      nRespVarsTotal = 0;
      n = (responseVariables == null ? 0 : responseVariables.size());

      for(int i = 0;i < n; i++) {
      Object item;
        if((item = responseVariables.elementAt(i)) != null) {
          // Null entries are skipped and take no slot.
          if(item instanceof BandData) {
         BandData  bd  = (BandData)item;
            if(bd.upper != null) {
               respSlotIdx[nRespVarsTotal]    = i;
            respSlotIsUpper[nRespVarsTotal++] = true;
            }
            if(bd.lower != null) {
               respSlotIdx[nRespVarsTotal]    = i;
            respSlotIsUpper[nRespVarsTotal++] = false;
            }
          } else {
            respSlotIdx[nRespVarsTotal]      = i;
            respSlotIsUpper[nRespVarsTotal++] = false;
          }
        }
      }
      // Viewported output is reset so points are recomputed against the new response set.
      dataViewported      = false;

      // Clearing the response range to NaN makes it start over from the remaining variables on the
      // next rebuild.
      dataMax[RESPONSE] = dataMin[RESPONSE] = Double.NaN;
      // Forces a rebuild, since the slot layout and response range have changed.
      rebuildRequired   = true;

      ourDataChanged    = true;
      nRespVarsToShow     = nRespVarsTotal;
      // The single roleEvt is reused, so every field is overwritten before each throw.
      if(roles != null && roleEvt != null) {
        roleEvt.type    = RoleEvent.REMOVE_ROLE; /* role removed */
      // The event always reports role 25, whichever response or band role code was passed in.
      roleEvt.role    = RoleInterface.ROLE_Y_ENUM;
      roleEvt.isAdjusting   = false;
      roleEvt.rangeChangeEvent  = true;  /* change effects range of scatter */
      roleEvt.newValue      = null;
      roleEvt.oldValue      = oldVar;
      roleEvt.source        = this;
      roleEvt.dataSource    = (dataFilter == null) ? null : dataFilter.getSource();
      roleEvt.target        = null;
          roles.throwRoleEvent(roleEvt);
      }
      // Returns true whenever the list was non-empty, even if nothing matched, and the rebuild
      // flags and event below are still applied.
      return(true);
    }
return(false);
}
/**
 * The id may hold several variables, which are read item by item through Extract. Null items are
 * skipped. The result is true only if every call succeeded, and an id with no items gives true.
 */
public
boolean removeBandRole(Object id,int irole) {
boolean status=true;
int  type;
int  n;

    type    = Extract.getSourceType(id);
    n       = Extract.getNumberItems(id, type);
    for(int i=0; i<n; i++) {
    Object o;
      if ((o = Extract.getObject(id, i, type)) != null) {
        // Each item goes through the same removal as a single response or band id.
        status &= removeResponseRole(o, irole);
      }
    }
    return status;
}
/**
 * With allowIndex, a Number is read as a position in the data filter's variable list. It yields
 * null when there is no filter or the index lies outside 0..nVars-1. Any other id, or a Number
 * when allowIndex is false, is returned unchanged.
 */
protected
Object getVariableId(Object variableId,boolean allowIndex) {
Object out;

   out = variableId;
   // Only Number ids are treated as indices. Strings and other ids pass straight through.
   if(allowIndex == true && variableId instanceof Number) {
   int nVars,idx;

      if(dataFilter == null) {
         return(null);
      }
      nVars = dataFilter.getNumberVariables();
      idx   = ((Number)variableId).intValue();
      if(idx < 0 || idx >= nVars) {
         return(null);
      }
      out = dataFilter.getVariableId(idx);
  }
  return(out);
}




/**
 * Returns null both when no group map exists and when the key has no group.
 */
protected
GroupData getGroupData(Object key) {
  if(groupMap == null) {
    return(null);
  }
return((GroupData)groupMap.get(key));
}



	/**
	 * An explicit marker color wins over the group's own color.
	 */
	protected Color getGroupColor ( Object value, int idx){
		Color c =null;
		GroupData grpData=null;
		MarkerStyleInterface ms = getMarkers(idx);
		if ( ms != null ) c = ms.getColor();
		if ( c == null && (grpData=getGroupData(value)) !=null ) {
			c = grpData.getColor();
		}

		return c;
	}

	protected Color getGroupColor (int idx) {
		MarkerStyleInterface ms = getMarkers(idx);
		
		if ( ms != null && ms.getColor() != null ) return ms.getColor();
		// A color ramp is queried only for non-negative indices.
		if ( clrRamp != null && idx >= 0 ) return clrRamp.query(idx, true, null);
		return null;
	}

	protected boolean isMarkerOn(int grpIdx){
		boolean on = scatterDefaults.markersOn;
		// A negative grpIdx asks whether any group shows markers. An index past the array, or an
		// unset entry, uses scatterDefaults.markersOn.
		if ( markerAttribs == null || grpIdx >= markerAttribs.length ) return on;
		if ( grpIdx >= 0 ){
			if ( markerAttribs[grpIdx] == null ) return on;
			return markerAttribs[grpIdx].isVisible();
		}
		for (int i=0; i<markerAttribs.length; i++ ){
			if ( markerAttribs[i] != null && markerAttribs[i].isVisible()) return true;
		}
		return on;
	}
	

	 protected boolean hasGroups(boolean andValid)
	{
		boolean areValid=true;
		// With andValid, groups count as absent once maxGroupsExceeded is set.
		if ( andValid) areValid=!maxGroupsExceeded;
		return ( groupVariable != null && groupMap != null && areValid );
	}

 
	 /**
	  * Resets pick-area counts but keeps each list.
	  */
	 protected void clearAllPickAreas() {
	
		 if ( groups ==null ) return;
		 Iterator itr;
		 if ( (itr=groups.iterator()) == null ) return;
		 while ( itr.hasNext() ) { 
			 GroupData gd;
			 PickAreaList pa;
			 if ( (gd=(GroupData)itr.next()) == null ) continue;
			 if ( ( pa=gd.getPickAreaList()) == null ) continue;
			 pa.clearCounts();
		 }
	}
	protected boolean isEqual(Object o1, Object o2) {
		// Returns false if either object is null, even when both are null.
		if (o1 == null || o2 == null) return false;
		return o1.equals(o2);
	}

	protected boolean verifyVariableId(Object id, boolean numericOnly) {
	 if ( id == null || dataFilter == null ) return false;
	 if ( ! dataFilter.verifyVariable(id) ) return false;
	 if (numericOnly && isVariableIdCharacter(id)) return false;
	 return true;
	}
	
	protected int getMarkerTypeInt(int ivar, long iobs){
		Object value=null;
		// A negative observation leaves the value null, which selects the default marker.
		if ( iobs >= 0 ) value = dataFilter.getValue(ivar,iobs);
		return getMarkerMapping(value);
	}

	protected boolean isVariableIdCharacter(Object id ) {
		if ( id == null || dataFilter == null ) return false;
		return ( ! dataFilter.isNumericVariable(id) );
	}


	protected void updateMinMax (Object value, int index){
		if ( value == null ) return;
		// Slot 7 is the group range. It is kept as objects in groupMin/groupMax rather than in
		// dataMin/dataMax, so character groups can be ordered with StringCompare.
		if (index==GROUP){
			if ( value instanceof Number) updateMinMax ( ((Number) value).doubleValue(), index);
			else if ( value instanceof String) {
				if ( groupMin == null ) groupMin = value;
				else if ( StringCompare.compareTo( (String) value, groupMin.toString() ) < 0 ) groupMin=value;
				if ( groupMax == null ) groupMax = value;
				else if ( StringCompare.compareTo( (String) value, groupMax.toString() ) > 0 ) groupMax=value;
			}
			return;
		}
		if ( !(value instanceof Number) ) return;
		updateMinMax ( ((Number) value).doubleValue(), index);
	}

	protected double getBaseLineSlope(){
		// baseLineValue is read by type. A double[] holds {slope, intercept}; every other form
		// means a flat line with slope 0.
		if ( baseLineValue == null || !(baseLineValue instanceof double[] )) return 0.0;
		 return ((double[]) baseLineValue )[0];
	}

	protected double getBaseLineIntercept(){
		 // With no base line, the minimum Y is used. A Number is a constant intercept. An Object[]
		 // holds {CustomBaseLineValueInterface, argument}. Any other type gives NaN.
		 if ( baseLineValue == null ) return getMinY(false);
		 if (baseLineValue instanceof Number) return ((Number) baseLineValue).doubleValue();
		 if ( baseLineValue instanceof double[] ) return ((double[]) baseLineValue )[1];
		 if ( baseLineValue instanceof Object[] && (( Object[]) baseLineValue )[0] != null ){
			 CustomBaseLineValueInterface bvi =  (CustomBaseLineValueInterface)((Object[]) baseLineValue )[0];
			Object o;
			// If the custom provider returns null or a non-number, the minimum Y is used instead.
			if ( (o=bvi.getCustomBaseLineValue((( Object[]) baseLineValue)[1],0)) == null || !( o instanceof Number) ) return getMinY(false);
			return ((Number)o).doubleValue();
		 }
		return Double.NaN;
	}

	protected void updateMinMax (double value, double offset, int index){
		if ( Double.isNaN(value) || Double.isNaN(offset) ) return;
		// NaN in dataMin/dataMax marks an empty range. The offset widens it on both sides: value
		// 10 with offset 2 gives min 8 and max 12.
		if ( Double.isNaN( dataMin[index] ) ) dataMin[index]=value - offset;
		else if ( (value - offset) < dataMin[index]) dataMin[index]=value - offset;
		if ( Double.isNaN( dataMax[index] ) ) dataMax[index]=value + offset;
		else if ((value + offset) > dataMax[index]) dataMax[index]=value + offset;
	}

	protected void updateMinMax (double value, int index){

		if ( Double.isNaN(value) ) return;
		// The numeric group range is stored as Double objects in groupMin/groupMax.
		if (index==7){
			if ( groupMin==null ) groupMin = new Double(value);
			else if ( value < ((Number)groupMin).doubleValue() ) groupMin = new Double(value);
			if ( groupMax==null ) groupMax = new Double(value);
			else if ( value > ((Number)groupMax).doubleValue() ) groupMax = new Double(value);
			return;
		}
		if (  Double.isNaN ( dataMin[index] )) dataMin[index]=value;
		else if ( value < dataMin[index]) dataMin[index]=value;
		if (  Double.isNaN ( dataMax[index]) ) dataMax[index]=value;
		else if ( value > dataMax[index]) dataMax[index]=value;
	}
	/** Return the marker label color.
	*
	* @return The marker label color.
	*/
	protected Color getMarkerLabelColor(){
		if ( markerLabelAttribs == null ) return scatterDefaults.markerLabelColor;
		else return markerLabelAttribs.getColor();
	}
	/** Return marker label font.
	*
	* @return The marker label font, or null if no label attributes are set.
	*/
	protected Font getMarkerLabelFont(){

		if ( markerLabelAttribs == null ) return null;
		else return markerLabelAttribs.getFont();
	}
	/** Return marker size property.
	*
	* @return True if the marker sizes are constant
	*/
	protected boolean areMarkersConstantSize(){
		// Sizes are constant only when markerSize is a Number and coalescing is off.
		return ( markerSize != null && markerSize instanceof Number && ! scatterDefaults.coalesceOn ) ;
	}
	/** Map marker size from data to marker size pixels.*/
	protected int mapMarkerSize(double v){
		double min=dataMin[SIZE];
		double max=dataMax[SIZE];
		if (Double.isNaN(v)) return minMarkerSize;
		// A non-NaN override replaces the data range taken from dataMin/dataMax slot 2. NaN means
		// no override.
		if  ( ! Double.isNaN ( minMarkerDataValue ) ) min = minMarkerDataValue;
		if  ( ! Double.isNaN ( maxMarkerDataValue ) ) max = maxMarkerDataValue;
		// When every value is equal, this avoids dividing by zero and returns the middle size. For
		// example, sizes 4 and 12 give 8.
		if ( min == max ) return ( minMarkerSize + maxMarkerSize) >> 1;
		// Maps v linearly from [min, max] onto [minMarkerSize, maxMarkerSize], rounds, then
		// clamps. For example, with a range of 0..10, sizes of 4..16 and v=5, the result is
		// 12*0.5+4 = 10. A value outside an override range is clamped to the nearest end size.
		int out=(int)Math.round ( ( maxMarkerSize - minMarkerSize ) * ((v - min)/(max-min)) + minMarkerSize);
		if ( out < minMarkerSize ) out=minMarkerSize;
		else if ( out > maxMarkerSize ) out=maxMarkerSize;
		return out;
	}

	protected boolean isMappedMarker(Object mkr){
		return ( mkr!= null && mkr instanceof String );
	}
	protected int getMarkerMapping(Object value){
		int idx=-1;
		// The fallback order for an unmapped or null value is: a numeric markerShape, then
		// defaultMarkerShape, then 5.
		if ( typMapper == null || value == null || ( idx = typMapper.indexOf ( value )) < 0  ) {
			if ( markerShape != null && markerShape instanceof Number ) return ((Number)markerShape).intValue();
			// Use default marker
			if ( defaultMarkerShape != null ) return defaultMarkerShape.intValue();
			return 5;
		} else {
			// Mapped values cycle through the defaults. For example, mapper index 12 with 11
			// shapes gives 12%11=1, which is shape 2.
			int n = defaultShapes.length;
			return defaultShapes[ idx % n];
		}
	}

	protected int getGroupIndexValue(int varIdx, long iobs) {
		if (dataFilter == null || varIdx < 0) return -1;
		double d = dataFilter.getNumericValue(varIdx, iobs);
		if (Double.isNaN(d)) return -1;
		// A missing value gives -1. Other values round to the nearest int, so 2.5 gives 3.
		return (int) Math.round(d);
	}

	protected boolean getMarkerFillMapping(Object value){
		int idx=-1;
		if ( typMapper == null || value == null || ( idx = typMapper.indexOf ( value )) < 0  ) {
			// Use default marker
			return true;
		} else {
			int n = shapeFills.length;
			return shapeFills[ idx % n];
		}
	}
	/** Return whether marker is an image glyph or not.
	*
	* @return True if marker is an image glyph, else false.
	*/
	protected boolean isMarkerShapeAGlyph(){
		return ( markerShape != null && markerShape instanceof Image );
	}
// Data and formatting
	protected String getFormattedValue(Object var, double v){return getFormattedValue(var, new Double(v));}

	protected String getFormattedValue(Object var, Object v){
		// A null value formats as an empty string. Without a filter, toString is used.
		if ( v == null ) return "";
		if ( dataFilter == null ) return v.toString();
		return dataFilter.getFormattedValue(var, v, null);
	}

	protected double getNumericValue (int varIdx, long indx) {
		double d = dataFilter.getNumericValue(varIdx, indx);
		return d;
	}


	protected boolean isBandVariable(int idx){
		int sidx;
		// The response number is mapped through respSlotIdx to a slot. It is a band only if that
		// slot holds a BandData.
		if ( respSlotIdx == null || responseVariables == null || respSlotIsUpper == null || idx < 0 || idx >= nRespVarsTotal) return false;
		if ( (sidx=respSlotIdx[idx]) < 0 || sidx >= responseVariables.size()) return false;
		Object o;
		if ( (o=responseVariables.elementAt(sidx)) == null ) return false;
		if ( !(o instanceof BandData) ) return false;
		return true;
	}

	protected int getFirstEmptyConstBand(boolean findEmptyLower){
		// Row i holds {upper, lower}, and NaN marks an empty side. Only the first nConstBands rows
		// are searched.
		int n=( constOnlyBands == null ? 0 : nConstBands );
		if ( constOnlyBands == null ) return -1;
		for(int i=0; i< n; i++){
			if ( findEmptyLower && Double.isNaN(constOnlyBands[i][1]) ) return i;
			if ( ! findEmptyLower && Double.isNaN(constOnlyBands[i][0]) ) return i;
		}
		return -1;
	}

	protected int getFirstEmptyBand(boolean findEmptyLower){
		int n=( responseVariables == null ? 0 : responseVariables.size() );
		Object o;
		BandData bd;
		if ( responseVariables == null ) return -1;
		for (int i=0; i< n ; i++){
			if ( (o=responseVariables.elementAt(i)) == null || ! (o instanceof BandData) ) continue;
			bd = (BandData) o;
			if ( findEmptyLower && bd.lower == null ) return i;
			if ( ! findEmptyLower && bd.upper == null ) return i;
		}
		return -1;
	}
	
	protected BandData getBandData(int idx) {
		Object o=null;
		if ( responseVariables == null || idx < 0 || idx >= responseVariables.size() ) return null;
		if ( (o=responseVariables.elementAt(idx)) == null || !(o instanceof BandData) ) return null;
		return (BandData) o;
	}
	
	protected int isOurResponseVariable(Object id){
		Object o;
		BandData bd;
		int n = ( responseVariables == null ? 0 : responseVariables.size() );
		if ( id == null || responseVariables == null || dataFilter == null ) return -1;
		// The id is normalized to its exact form before being compared with the stored ids.
		if ( ( id = dataFilter.getExactVariableId(id) ) == null ) return -1;

		for (int i=0; i< n; i++ ) {
			if ( (o=responseVariables.elementAt(i)) ==  null ) continue;
			if ( o instanceof BandData ) {
				bd = (BandData) o;
				if ( bd.upper != null && id.equals( bd.upper ) ) return i;
				if ( bd.lower != null && id.equals( bd.lower ) ) return i;
			} else {
				if ( id.equals ( o ) ) return i;
			}
		}
		return -1;
	}
	
	protected boolean isOurVariable(int firstVar, int lastVar){
		Object varId;
		for (int i=firstVar; i<= lastVar; i++){
			if ( ( varId=dataFilter.getVariableId(i)) == null ) continue;
			if ( varId.equals(categoryVariable ) || isOurResponseVariable(varId) >-1 || varId.equals ( markerColor ) || varId.equals(markerSize )
					|| varId.equals(markerShape) || varId.equals(markerOpacity)|| varId.equals(labelVariable) ) return true;
		}
		return false;
	}

	protected boolean verifyPoints(int maxCount){
		if (maxCount <=0 ) return false;
		// Buffers only grow, and a reallocated buffer does not keep its old contents.
		if ( xPoints == null || xPoints.length < maxCount ) xPoints = new int[maxCount];
		if ( yPoints == null || yPoints.length < maxCount ) yPoints = new int[maxCount];
		if ( xPoints == null || xPoints.length < maxCount || yPoints == null || yPoints.length < maxCount) return false;
		return true;
	}

	protected void initializeObsLookup(int n){
		// The lookup is reallocated only when too small. The first n entries are reset to -1,
		// meaning no marker.
		if ( markerObsLookup == null || (markerObsLookup.length < n && n > 0) ) markerObsLookup=new int[n];
		if ( markerObsLookup == null ) return;
		for (int i=0; i < n; i++ ) markerObsLookup[i]=-1;
	}
	protected int findFirstMarkerIndex(int obsidx){
		if ( markerObsLookup==null || obsidx < 0 || obsidx >= markerObsLookup.length ) return -1;
		return markerObsLookup[obsidx];
	}
	protected void setMarkerObsIndex(int mkridx, int obsidx){
		// Observation indices outside the lookup are ignored silently.
		if ( markerObsLookup==null || obsidx < 0 || obsidx >= markerObsLookup.length ) return;
		markerObsLookup[obsidx]=mkridx;
	}

	protected String getTipString(int obs){
		String s;
		Object o;
		// curTipValueIdx selects which tip variable is shown. Returns null when the observation is
		// out of range or its value is missing.
		if ( tipVariables == null || curTipValueIdx >= tipVariables.size() || dataFilter == null ||
				obs < 0 || obs >= dataFilter.getNumberObservations(tipVariables.elementAt(curTipValueIdx)) ) return null;
		if ( (o = dataFilter.getValue(tipVariables.elementAt(curTipValueIdx), obs) ) == null ) return null;
		s=dataFilter.getFormattedValue(tipVariables.elementAt(curTipValueIdx), o, null );
		return s.trim();
	}

	protected void updateRegressionValues(Object xobj, Object yobj){
		// A fit needs numeric axes, so values are never accumulated when either axis is character.
		if ( categoryIsCharacter || responseIsCharacter ) return;
		if ( xobj == null || yobj == null || !(xobj instanceof Number) || !(yobj instanceof Number) ) return;
		double x = ((Number)xobj).doubleValue();
		double y = ((Number)yobj).doubleValue();

		// Non-finite pairs are dropped so the running sums stay finite.
		if ( Double.isInfinite(x) || Double.isNaN(x) || Double.isInfinite(y) || Double.isNaN(y) ) return;
		nPoints++;
		sumX+=x;
		sumXX+=x*x;
		sumY+=y;
		sumXY+=x*y;
	}

	protected void setupLinearRegression(){
		// This is the least-squares denominator. It is zero when there are no points, one point,
		// or when all x are equal; in that case the fit is flagged as absent and both coefficients
		// are NaN.
		double denom = nPoints*sumXX - sumX*sumX;
		if ( nPoints == 0 || denom == 0 ) {
			rSlope=Double.NaN;
			rIntercept=Double.NaN;
			noRegression=true;
			return;
		}
		// For the points (0,1) and (1,3): n=2, sumX=1, sumXX=1, sumY=4, sumXY=3. That gives
		// denom=1, slope=(6-4)/1=2 and intercept=(4-2)/2=1.
		rSlope=(nPoints*sumXY - sumX*sumY)/denom;
		rIntercept=(sumY - rSlope*sumX)/nPoints;
		noRegression=false;
	}

	protected double getLinearRegressionY(double x){
		if ( noRegression || Double.isNaN(x) || Double.isInfinite(x) ) return Double.NaN;
		return rSlope*x + rIntercept;
	}

	protected boolean growMarkerAttribs(int newSize){
		int i;
		int nCopy=0;
		if ( markerAttribs != null ) nCopy=markerAttribs.length;
		// Arrays only grow. Existing entries are kept and new slots are null.
		if ( nCopy >= newSize ) return true;
		MarkerStyleInterface[] ma;
		if ( (ma=new MarkerAttrib[newSize]) == null ) return false;
		for (i=0; i< nCopy; i++ ) ma[i]=markerAttribs[i];
		for (i=nCopy; i< ma.length; i++ ) ma[i]=null;
		markerAttribs=ma;
		return true;
	}

	protected boolean growLineAttribs(int newSize){
		int i;
		int nCopy=0;
		if ( joinLineAttribs != null ) nCopy=joinLineAttribs.length;
		if ( nCopy >= newSize ) return true;
		LineStyleInterface[] ls;
		if ( (ls=new LineAttrib[newSize]) == null ) return false;
		for (i=0; i< nCopy; i++ ) ls[i]=joinLineAttribs[i];
		for (i=nCopy; i< ls.length; i++ ) ls[i]=null;
		joinLineAttribs=ls;
		return true;
	}

	/**
	 * A negative stored style, or an index out of range, falls back to defaultJoinStyle.
	 */
	protected int getJoinLineStyle(int idx){
		if ( joinStyle != null && idx >= 0 && idx < joinStyle.length &&
			joinStyle[idx] >= 0 ) return joinStyle[idx];
		return defaultJoinStyle ;
	}
	 protected LineStyleInterface getJoinLine(int which){
		LineStyleInterface ls=null;
		switch (which){
		case ScatterInterface.IDX_DEFAULT:
			ls=defaultJoinLine;
			break;
		default:
			if ( joinLineAttribs != null && which >= 0 && joinLineAttribs.length > which ) {ls=joinLineAttribs[which];}
			break;
		}
		return ls;
	}

	// which: -2 applies to all group lines, -1 to the default join line, otherwise a group index
	  protected boolean setJoinLine(Object attrib, int which) {
		int i, start, end;
		LineStyleInterface ls=null;
		switch (which){
		case ScatterInterface.IDX_ALL:
			if ( joinLineAttribs == null ) return false;
			start=0;
			end = joinLineAttribs.length -1;
			break;
		case ScatterInterface.IDX_DEFAULT:
			// The default line is created in black before the attribute is applied to it.
			if (defaultJoinLine == null ) defaultJoinLine= new LineAttrib(true, Color.black, defaultJoinLineThickness);
			end=start=-1;
			break;
		default:
			if ( which < 0 ) return false;
			if ( !growLineAttribs(which+1) ) return false;
			start=end=which;
			break;
		}
		// For which == -1 this loop runs once with i=-1, addressing the default line. A null
		// attrib clears each addressed entry instead of styling it.
		for (i=start; i<= end; i++){
			if ( i == -1 ){
				if ( attrib == null )  { defaultJoinLine=null; continue; }
				 ls=defaultJoinLine;
			} else {
				if ( attrib == null )  { joinLineAttribs[i]=null; continue; }
				// A new group line starts with a null color, unlike the black default line.
				if ( joinLineAttribs[i] == null )  ls=(joinLineAttribs[i]=new LineAttrib(true, null, defaultJoinLineThickness));
				else  ls=(joinLineAttribs[i]);
			}
			if ( ls != null ) {
				// Color and String set the color, Number sets the width, and Boolean sets
				// visibility. A LineStyleInterface replaces the entry with a new LineAttrib built
				// from it.
				if ( attrib instanceof Color || attrib instanceof String) ls.setColor(attrib);
				else if ( attrib instanceof Number ) ls.setWidth( ( (Number) attrib ).intValue() );
				else if ( attrib instanceof Boolean ) ls.setVisible( (Boolean) attrib);
				else if ( attrib instanceof LineStyleInterface) {
					if ( i == -1 ) ls=defaultJoinLine=new LineAttrib((LineStyleInterface) attrib);
					else ls=joinLineAttribs[i]=new LineAttrib((LineStyleInterface) attrib);
				}
			}
		}
		// A redraw is flagged even when entries were only cleared.
		redrawRequired=true;
		return true;
	}
	
	protected boolean growJoinLineStyles(int nGrps){
		int i,n=0, nCopy;
		int maxStyle = -1;
		int[] temp=null;
		if ( joinStyle != null ) n=joinStyle.length;
		if ( joinStyle != null && joinStyle.length >= nGrps ) return true;
		nCopy=n;
		// At least one slot is kept. New slots take the largest existing style, or -1 (meaning use
		// the default) when nothing is set. For example, {0,2} grown to 4 becomes {0,2,2,2}.
		n= Math.max(nGrps, 1);
		if ( (temp=new int[n]) == null ) return false;
		for ( i=0; i< nCopy; i++ ) {
			if ( joinStyle[i] > maxStyle ) maxStyle=joinStyle[i];
			temp[i]=joinStyle[i];
		}
		for ( i=nCopy; i< n; i++ ) temp[i]=maxStyle;
		joinStyle=temp;
		return true;
	}



    /**
     * Returns the marker style at the given index; -1 gives the default marker.
     *
     * @param idx the marker index, or -1 for the default marker
     *
     * @return the marker style, or null if none is set
     */
    protected MarkerStyleInterface getMarkers(int idx) {
        MarkerStyleInterface ms = null;

        if (idx == ScatterInterface.IDX_DEFAULT)
            ms = defaultMarkerAttrib;
        else if (markerAttribs != null && idx >= 0 && markerAttribs.length > idx)
            ms = markerAttribs[idx];

        return ms;
    }

    /**
     * Sets a marker attribute. An index of -2 applies it to all markers, -1 to
     * the default marker. A null attribute clears the marker(s).
     *
     * @param idx    the marker index, -1 for the default, -2 for all
     * @param attrib a Boolean (visibility), a Color or String (color) or a
     *               MarkerStyleInterface (full style)
     *
     * @return true if the attribute was applied
     */
    protected boolean setMarkers(int idx, Object attrib) {
        MarkerStyleInterface ms = null;
        int start, end;

        // With -2, only entries already in markerAttribs change. With no array nothing is applied,
        // and an empty array applies nothing yet still returns true and asks for a redraw.
        if (idx == ScatterInterface.IDX_ALL) {
            if (markerAttribs == null)
                return false;
            start = 0;
            end = markerAttribs.length - 1;
        } else if (idx == ScatterInterface.IDX_DEFAULT) {
            // The default marker is created first so that a Boolean or a color can be applied to
            // it; a null attrib then clears it again in the loop.
            if (defaultMarkerAttrib == null)
                defaultMarkerAttrib = new MarkerAttrib(true, null);
            start = end = -1;
        } else {
            if (idx < 0)
                return false;
            // A non-negative index first grows the array to hold idx + 1 entries. If that fails,
            // nothing is changed.
            if (!growMarkerAttribs(idx + 1))
                return false;
            start = end = idx;
        }

        for (int i = start; i <= end; i++) {
            if (i == -1) {
                if (attrib == null) {
                    defaultMarkerAttrib = null;
                    continue;
                }
                ms = defaultMarkerAttrib;
            } else {
                if (attrib == null) {
                    markerAttribs[i] = null;
                    continue;
                }
                // A marker created here starts with the standard shape, so a color or visibility
                // set on an empty slot still yields a drawable marker.
                if (markerAttribs[i] == null) {
                    ms = markerAttribs[i] = new MarkerAttrib(true, null);
                    ms.setShape(new Integer(getStandardMarkerShape(getMarkerMapping(null))));
                } else
                    ms = markerAttribs[i];
            }

            // Any other attrib type returns false before redrawRequired is set.
            if (ms != null) {
                if (attrib instanceof Boolean)
                    ms.setVisible(((Boolean) attrib).booleanValue());
                else if (attrib instanceof Color || attrib instanceof String)
                    ms.setColor(attrib);
                else if (attrib instanceof MarkerStyleInterface) {
                    // A full style is not stored as given; the slot receives a new MarkerAttrib
                    // built from it.
                    if (i == -1)
                        defaultMarkerAttrib = new MarkerAttrib((MarkerStyleInterface) attrib);
                    else
                        markerAttribs[i] = new MarkerAttrib((MarkerStyleInterface) attrib);
                } else
                    return false;
            }
        }

        redrawRequired = true;
        return true;
    }

    /**
     * Returns the marker styles for the values of the given role.
     *
     * @param role             the role
     * @param values           the role values, or null to use the role's values
     * @param fillWithDefaults whether missing styles get default ones
     *
     * @return the marker styles, or null if the role has none
     */
    public MarkerStyleInterface[] getMarkers(Object role, Object[] values, boolean fillWithDefaults) {
        int n;
        MarkerStyleInterface[] ms;

        if (role == null)
            return null;
        if (values == null && (values = getValues(role)) == null)
            return null;
        if ((n = values.length) <= 0)
            return null;

        ms = new MarkerStyleInterface[n];

        // Only role value 6 carries per-value styles; any other role returns null.
        if (getRoleIntValue(role) != RoleInterface.ROLE_GROUP_ENUM)
            return null;

        for (int i = 0; i < n; i++) {
            // Styles are matched to values by position: values[i] uses marker i. Without
            // fillWithDefaults, a missing style stays null in the result.
            if ((ms[i] = getMarkers(i)) != null) {
                if (ms[i].getColor() == null && fillWithDefaults) {
                    // A stored style without a color is replaced by a new MarkerAttrib before
                    // coloring, so setColor acts on the new object and not on the stored marker.
                    ms[i] = new MarkerAttrib(ms[i]);
                    ms[i].setColor(getGroupColor(values[i], i));
                }
            } else if (fillWithDefaults) {
                Color color = getGroupColor(values[i], i);
                boolean on = isMarkerOn(i);
                ms[i] = new MarkerAttrib(on, color);
                ms[i].setShape(new Integer(getStandardMarkerShape(getMarkerMapping(null))));
            }
        }

        return ms;
    }

    /**
     * Returns the join line styles for the values of the given role.
     *
     * @param role             the role
     * @param values           the role values, or null to use the role's values
     * @param fillWithDefaults whether missing styles get default ones
     *
     * @return the line styles, or null if the role has none
     */
    public LineStyleInterface[] getLines(Object role, Object[] values, boolean fillWithDefaults) {
        int n;
        LineStyleInterface[] ls;

        if (role == null)
            return null;
        if (values == null && (values = getValues(role)) == null)
            return null;
        if ((n = values.length) <= 0)
            return null;

        ls = new LineStyleInterface[n];

        // Only role value 6 carries per-value lines; any other role returns null.
        if (getRoleIntValue(role) != RoleInterface.ROLE_GROUP_ENUM)
            return null;

        for (int i = 0; i < n; i++) {
            // The default line is visible only when join style i is positive. Without
            // fillWithDefaults every entry starts null and stays null unless its group has a
            // stored line.
            if (fillWithDefaults)
                ls[i] = new LineAttrib(getJoinLineStyle(i) > 0, getJoinLineColor(i), defaultJoinLineThickness);
            else
                ls[i] = null;

            GroupData gd;
            // The group is looked up by value, and the group's own index, not the position i,
            // selects its join style and stored line. The fallback color still uses the position
            // i.
            if ((gd = getGroupData(values[i])) != null) {
                // A group whose join style is below 1 hides the default line, or leaves null when
                // no default was built.
                if (getJoinLineStyle(gd.getIndex()) < 1) {
                    if (ls[i] != null)
                        ls[i].setVisible(false);
                } else {
                    LineStyleInterface la;
                    // A stored join line for the group replaces the default outright.
                    if ((la = getJoinLine(gd.getIndex())) != null)
                        ls[i] = la;
                    else if (fillWithDefaults) {
                        Color color = getGroupColor(values[i], i);
                        ls[i] = new LineAttrib(true, color, defaultJoinLineThickness);
                    }
                }
            }
        }

        return ls;
    }

    public LineStyleInterface[] getLineStyles() {
        // Without per-group lines, the default line is returned only when the default join style
        // is positive.
        if (joinLineAttribs == null) {
            if (getJoinLineStyle(ScatterInterface.IDX_DEFAULT) <= 0)
                return null;
            return new LineStyleInterface[] { defaultJoinLine };
        }
        return joinLineAttribs;
    }

    public MarkerStyleInterface[] getMarkerStyles() {
        if (!areMarkersOn())
            return null;

        if (markerAttribs == null) {
            if (defaultMarkerAttrib != null)
                return new MarkerStyleInterface[] { defaultMarkerAttrib };

            // When markerColor is not a Color, for example a String that verifyMarkerColor
            // accepted, the fixed default color is used.
            Color color = markerColor instanceof Color ? (Color)markerColor : defaultMarkerColor;
            MarkerStyleInterface ms = new MarkerAttrib(true, color);
            ms.setShape(new Integer(getStandardMarkerShape(markerShape)));
            ms.setFilled(isMarkerFilled());
            return new MarkerStyleInterface[] { ms };
        }
        return markerAttribs;
    }

    public Color getSelectionColor() {
        return selectionColor;
    }

    public void setSelectionColor(Color c) {
        selectionColor = c;
    }

    public boolean areAllMissing() {
        // Constant bands still give something to draw, so missing data counts as all missing only
        // when there are none.
        return (allCatMissing || allRespMissing) && nConstBands <= 0;
    }

    public boolean areMaxGroupsExceeded() {
        return maxGroupsExceeded;
    }

    public double getMinX(boolean fullrange) {
        // When the data is viewported, the drawn range is returned unless the full range is asked
        // for.
        if (!fullrange && dataViewported)
            return minDrawX;
        return dataMin[CATEGORY];
    }

    public double getMinY(boolean fullrange) {
        double d = dataMin[RESPONSE];

        if (!fullrange && dataViewported)
            return minDrawY;
        // Entries 5 and 6 of dataMin also lower the y minimum when they are not NaN. If dataMin[1]
        // itself is NaN, Math.min keeps the result NaN.
        if (!Double.isNaN(dataMin[RERRLOW]))
            d = Math.min(d, dataMin[RERRLOW]);
        if (!Double.isNaN(dataMin[RERRHIGH]))
            d = Math.min(d, dataMin[RERRHIGH]);
        return d;
    }

    public double getMaxX(boolean fullrange) {
        if (!fullrange && dataViewported)
            return maxDrawX;
        return dataMax[CATEGORY];
    }

    public double getMaxY(boolean fullrange) {
        double d = dataMax[RESPONSE];

        if (!fullrange && dataViewported)
            return maxDrawY;
        // Entries 5 and 6 of dataMax raise the y maximum in the same way; a NaN dataMax[1] stays
        // NaN.
        if (!Double.isNaN(dataMax[RERRLOW]))
            d = Math.max(d, dataMax[RERRLOW]);
        if (!Double.isNaN(dataMax[RERRHIGH]))
            d = Math.max(d, dataMax[RERRHIGH]);
        return d;
    }

    /**
     * Returns the discrete value mapper if the given variable is the category
     * variable (compared case-insensitively).
     */
    public SortedVector getDiscreteMapper(Object var) {
        if (var == null || categoryVariable == null)
            return null;

        // Names are compared ignoring case, so "Age" and "AGE" both select catDiscrete.
        String s1 = var.toString();
        String s2 = categoryVariable.toString();
        if (s1 != null && s2 != null && s1.equalsIgnoreCase(s2))
            return catDiscrete;
        return null;
    }

    public boolean getDataChanged() {
        return ourDataChanged;
    }

    public void setDataChanged(boolean changed) {
        ourDataChanged = changed;
    }

    public boolean isRedrawRequired() {
        return redrawRequired;
    }

    public void setRedrawRequired(boolean redraw) {
        redrawRequired = redraw;
    }

    public void setRebuildRequired(boolean rebuild) {
        rebuildRequired = rebuild;
    }

    public double[] getChartBorderArea() {
        return cbArea;
    }

    public void setChartBorderArea(double minx, double miny, double maxx, double maxy) {
        if (cbArea == null)
            cbArea = new double[4];

        cbArea[0] = minx;
        cbArea[1] = miny;
        cbArea[2] = maxx;
        cbArea[3] = maxy;
    }

    public int getLargestMarkerDrawn() {
        // Bubble plots, whose markers vary in size, always report 0.
        if (isBubblePlot)
            return 0;
        return largestMarkerDrawn;
    }

    protected boolean verifySortedOrder(int sorted) {
        // Only -1, 0 and 1 are valid sort orders.
        return sorted == RoleInterface.ROLE_SORT_DESCENDING_ENUM || sorted == RoleInterface.ROLE_SORT_DATA_ENUM || sorted == RoleInterface.ROLE_SORT_ASCENDING_ENUM;
    }

    protected boolean verifyCategory(Object id) {
        if (!verifyVariableId(id, false))
            return false;
        return true;
    }

    /**
     * Checks a tip variable; when allowPattern is set, any String is accepted.
     */
    protected boolean verifyTip(Object id, boolean allowPattern) {
        // A null tip is accepted. With allowPattern, any String passes even when it names no
        // variable.
        if (id != null && !verifyVariableId(id, false)) {
            if (allowPattern && id != null && id instanceof String)
                return true;
            return false;
        }
        return true;
    }

    protected boolean verifyGroup(Object id) {
        // A null group is accepted.
        if (id != null && !verifyVariableId(id, false))
            return false;
        return true;
    }

    /**
     * Checks a URL variable, which must be a valid non-numeric variable.
     */
    protected boolean verifyURL(Object id) {
        // Without a data filter, every URL id is rejected.
        if (dataFilter == null)
            return false;
        if (id != null && !verifyVariableId(id, false))
            return false;
        if (dataFilter.isNumericVariable(id))
            return false;
        return true;
    }

    /**
     * Checks a marker size, which is a positive number or a numeric variable.
     */
    protected boolean verifyMarkerSize(Object value) {
        if (value == null)
            return true;

        if (value instanceof Number) {
            // The size is truncated before the test, so 0.5 is rejected while 1.9 passes as 1.
            if (((Number) value).intValue() <= 0)
                return false;
        } else {
            // Any other non-String type is rejected; a String must pass verifyVariableId with
            // true.
            if (!(value instanceof String))
                return false;
            if (!verifyVariableId(value, true))
                return false;
        }
        return true;
    }

    /**
     * Checks a marker color, which is a Color, a numeric variable or a
     * parsable color string.
     */
    protected boolean verifyMarkerColor(Object value) {
        if (value == null || value instanceof Color)
            return true;

        if (value instanceof String) {
            // A String passes if it is accepted as a variable or parses as a color.
            if (!verifyVariableId(value, true) && ColorParse.getColorFromString((String) value) == null)
                return false;
            return true;
        }
        return false;
    }

    /**
     * Checks a marker opacity, which is a numeric variable or a number
     * between 0 and 1.
     */
    protected boolean verifyMarkerOpacity(Object value) {
        if (value == null)
            return true;

        if (value instanceof String) {
            if (!verifyVariableId(value, true))
                return false;
        } else {
            if (!(value instanceof Number))
                return false;
            double opacity = ((Number) value).doubleValue();
            // Both ends are allowed, so 0.0 and 1.0 pass, while NaN and infinities fail.
            if (Double.isInfinite(opacity) || Double.isNaN(opacity) || opacity < 0.0 || opacity > 1.0)
                return false;
        }
        return true;
    }

    /**
     * Checks a marker shape: a variable, a shape name (localized or English),
     * an Image or a shape number from 0 to 7.
     */
    protected boolean verifyMarkerShape(Object value) {
        String s = null;

        // Unlike the other marker checks, a null shape is rejected.
        if (value == null)
            return false;

        if (value instanceof String) {
            s = (String) value;
            // A variable id is accepted before the shape names are searched. Names match ignoring
            // case, in either the localized or the English list.
            if (verifyVariableId(s, false))
                return true;
            if (shapeList == null && englishShapeList == null)
                return false;
            if (shapeList != null) {
                int n = shapeList.length;
                for (int i = 0; i < n; i++)
                    if (s.equalsIgnoreCase(shapeList[i]))
                        return true;
            }
            if (englishShapeList != null) {
                int n = englishShapeList.length;
                for (int i = 0; i < n; i++)
                    if (s.equalsIgnoreCase(englishShapeList[i]))
                        return true;
            }
        } else {
            if (value instanceof Image)
                return true;
            if (value instanceof Number) {
                // The number is truncated, so 7.9 passes as 7 and -0.5 passes as 0.
                int i = ((Number) value).intValue();
                if (i >= 0 && i <= 7)
                    return true;
            }
        }
        return false;
    }

    /**
     * Returns the data range used for coalescing: the smaller of the x and y
     * ranges when both are defined, otherwise whichever one is defined.
     */
    protected double getCoalesceRange() {
        double min, max;

        // The larger of the two defined ranges is used, with x winning ties. For example, x 0..10
        // and y 0..4 gives 10, and x 0..2 and y 0..4 gives 4. When the y range is undefined, the x
        // range is used even if it is NaN, and the result is then NaN.
        if (!Double.isNaN(dataMin[RESPONSE]) && !Double.isNaN(dataMax[RESPONSE])) {
            if (!Double.isNaN(dataMin[CATEGORY]) && !Double.isNaN(dataMax[CATEGORY])) {
                if (dataMax[CATEGORY] - dataMin[CATEGORY] < dataMax[RESPONSE] - dataMin[RESPONSE]) {
                    min = dataMin[RESPONSE];
                    max = dataMax[RESPONSE];
                } else {
                    min = dataMin[CATEGORY];
                    max = dataMax[CATEGORY];
                }
            } else {
                min = dataMin[RESPONSE];
                max = dataMax[RESPONSE];
            }
        } else {
            min = dataMin[CATEGORY];
            max = dataMax[CATEGORY];
        }

        if (!Double.isNaN(min) && !Double.isNaN(max))
            return max - min;
        return Double.NaN;
    }

    /**
     * Method to provide user with the marker shapes currently available.
     * Unless all markers are constant size, only the sizable shapes are
     * listed. The last shape is left out when no glyph is set.
     *
     * @return the list/array of possible marker shapes
     */
    protected Object[] getCurrentShapeList() {
        boolean allSizable = areMarkersConstantSize(); //markers all same size so all shapes usable
        int resizableCount = 0, defMarkerListIndex = 0;
        // The last shape is offered only when a glyph is set. shapeList, englishShapeList and
        // ScatterInterface.shapeObjList must stay parallel and hold at least slen entries, and
        // shapeList must not be null here.
        int slen = (lastGlyph == null) ? (shapeList.length - 1) : shapeList.length;

        if (allSizable)
            resizableCount = slen;
        else {
            // This count must use the same test as the fill loop below, or the array size and the
            // number of entries written disagree.
            for (int i = 0; i < slen; i++)
                if (isSizableMarker(ScatterInterface.shapeObjList[i]))
                    resizableCount++;
        }

        Object[] currentShapeList = new Object[resizableCount];

        if (currentShapeList == null)  // return something in case how it could fail
            return shapeList;

        for (int i = 0; i < slen; i++) {
            // Each entry pairs the shape number with its localized and English names.
            if (allSizable || isSizableMarker(ScatterInterface.shapeObjList[i]))
                currentShapeList[defMarkerListIndex++] =
                    new SILKNumber(ScatterInterface.shapeObjList[i].intValue(), shapeList[i],
                                   englishShapeList[i]);
        }

        return currentShapeList;
    }

    /**
     * This method returns ScatterObject property values.
     *
     * @param propertyID The property ID to use in fetching. To see which
     *        properties currently exist, see the ScatterPlot documentation
     *        or look into the PropertyInterface public interface.
     *
     *
     * @return	the propertyValue of the propertyID
     */
    protected Object fetchProperty(int propertyID) {

        // A pending value is returned ahead of the current one, so a value that was set but not
        // yet applied reads back as set.
        Object propertyValue = null;
        LineStyleInterface ls;

        // Check the pending properties

        if (isPropertyPending(propertyID))
            return pendingProperties.getValueById(propertyID);

        switch (propertyID) {
        case ScatterPropertyInterface.SCATTER_SORT_ORDER:       // sorted order
            propertyValue = getSortOrder(ROLE_X);
            break;

        case ScatterPropertyInterface.SCATTER_CATEGORY:          // data category
            propertyValue = getCategory();
            break;

        case ScatterPropertyInterface.SCATTER_TIP:               // data tip
            propertyValue = getTip();
            break;


        case ScatterPropertyInterface.SCATTER_GROUP:                             // group variable
            propertyValue = getGroup();             // might be a String (variable name) or an Integer (zero-based column index).
            break;
        case ScatterPropertyInterface.SCATTER_MARKER_SIZE:                // Size of the marker
            propertyValue = getMarkerSize();
            break;

        case ScatterPropertyInterface.SCATTER_AUTOSIZE_MARKERS:
            propertyValue = new Boolean(areMarkersAutoSized());
            break;

        case ScatterPropertyInterface.SCATTER_MIN_MARKER_SIZE:
            propertyValue = new Integer(getMinimumMarkerSize());
            break;

        case ScatterPropertyInterface.SCATTER_MAX_MARKER_SIZE:
            propertyValue = new Integer(getMaximumMarkerSize());
            break;

        case ScatterPropertyInterface.SCATTER_MIN_MARKER_DATA:
            propertyValue = new Double(getMinimumMarkerDataValue());
            break;

        case ScatterPropertyInterface.SCATTER_MAX_MARKER_DATA:
            propertyValue = new Double(getMaximumMarkerDataValue());
            break;

        case ScatterPropertyInterface.SCATTER_MARKER_COLOR:               // fill color of marker
            propertyValue = getMarkerColor();
            break;

        case ScatterPropertyInterface.SCATTER_MARKER_OPACITY:
            propertyValue = getMarkerOpacity();
            break;

        case ScatterPropertyInterface.SCATTER_MARKER_SHAPE:		// shape of the marker
            propertyValue = getMarkerShapeString();
            break;

        case ScatterPropertyInterface.SCATTER_MARKER_GLYPH:				// symbol marker
            propertyValue = getMarkerGlyph();
            break;

        case ScatterPropertyInterface.SCATTER_FILL_MARKER:		// outline and fill flags
            propertyValue = new Boolean(isMarkerFilled());
            break;

        case ScatterPropertyInterface.SCATTER_MARKER_OUTLINE_ON:
            propertyValue = new Boolean(areMarkerOutlinesOn());
            break;

        case ScatterPropertyInterface.SCATTER_MARKER_OUTLINE_COLOR:
            propertyValue = getMarkerOutlineColor();
            break;

        case ScatterPropertyInterface.SCATTER_JOINLINE_STYLE:        // join line style
            propertyValue = new Integer(getJoinLineStyle(null));
            break;

        case ScatterPropertyInterface.SCATTER_JOINLINE_COLOR:        // join line color
            propertyValue = getJoinLineColor();
            break;

        case ScatterPropertyInterface.SCATTER_JOINLINE_THICKNESS:        // join line thickness
            propertyValue = new Integer(getJoinLineThickness());
            break;

        case ScatterPropertyInterface.SCATTER_AREA_FILL:			// area fill flag
            propertyValue = new Boolean(isAreaFillOn());
            break;

        // With no area fill color, the join line color property is returned instead.
        case ScatterPropertyInterface.SCATTER_AREA_FILL_COLOR:			// area fill color
            if (areaFillColor == null)   // No fill, return joinlinecolor
                propertyValue = getPropertyValue(ScatterPropertyInterface.SCATTER_JOINLINE_COLOR);
            else
                propertyValue = getAreaFillColor() ;
            break;

        case ScatterPropertyInterface.SCATTER_CHART_BORDER:        // chart border
            propertyValue = new Boolean(isChartBorderOn());
            break;

        case ScatterPropertyInterface.SCATTER_CHART_BORDER_COLOR:        // chart border color
            propertyValue = getChartBorderColor();
            break;

        case ScatterPropertyInterface.SCATTER_CHART_BORDER_WIDTH:        // chart border line width
            propertyValue = new Integer(getChartBorderLineWidth());
            break;

        case ScatterPropertyInterface.SCATTER_COLOR_RAMP:        // ramp (current color index)
            propertyValue = getColorRamp();
            break;

        case ScatterPropertyInterface.SCATTER_DISCRETE_COLOR_RAMP:
        case ScatterPropertyInterface.SCATTER_CONTINUOUS_COLOR_RAMP:
            // 2029 and 2030 share getColorRamp and are told apart by the boolean.
            propertyValue = getColorRamp(propertyID == 2029);
            break;

        case ScatterPropertyInterface.SCATTER_ALPHA_RAMP:        // ramp (current alpha info)
            propertyValue = getAlphaRamp();
            break;

        // These three shape tests use a pending shape when there is one, so they answer for the
        // shape about to be applied.
        case ScatterPropertyInterface.SCATTER_IS_SIZABLE_MARKER:
            Object pval1;

            if (isPropertyPending(ScatterPropertyInterface.SCATTER_MARKER_SHAPE))
                pval1 = fetchProperty(ScatterPropertyInterface.SCATTER_MARKER_SHAPE);
            else
                pval1 = getMarkerShape();

            propertyValue = new Boolean(isSizableMarker(pval1));

            break;
        case ScatterPropertyInterface.SCATTER_IS_FILLABLE_MARKER:
            Object pval2;

            if (isPropertyPending(ScatterPropertyInterface.SCATTER_MARKER_SHAPE))
                pval2 = fetchProperty(ScatterPropertyInterface.SCATTER_MARKER_SHAPE);
            else
                pval2 = getMarkerShape();

            propertyValue = new Boolean(isFillableMarker(pval2));
            break;

        case ScatterPropertyInterface.SCATTER_IS_OUTLINED_MARKER:
            Object pval3;

            if (isPropertyPending(ScatterPropertyInterface.SCATTER_MARKER_SHAPE))
                pval3 = fetchProperty(ScatterPropertyInterface.SCATTER_MARKER_SHAPE);
            else
                pval3 = getMarkerShape();

            propertyValue = new Boolean(isOutlinedMarker(pval3));
            break;

        case ScatterPropertyInterface.SCATTER_MARKERS_ON:
            propertyValue = new Boolean(areMarkersOn());
            break;

        case ScatterPropertyInterface.SCATTER_MARKER_SHAPE_LIST:
            propertyValue = getCurrentShapeList();
            break;

        case ScatterPropertyInterface.SCATTER_COALESCE_ON:
            propertyValue = new Boolean(isCoalesceOn());
            break;

        case ScatterPropertyInterface.SCATTER_COALESCE_DISTANCE:
            propertyValue = new Double(getCoalesceDistance());
            break;

        case ScatterPropertyInterface.SCATTER_COALESCE_STATISTIC:
            propertyValue = getCoalesceStatistic();
            break;

        // 2041 gives the stored int, while 2040 goes through getCoalesceStatistic.
        case ScatterPropertyInterface.SCATTER_COALESCE_STATISTIC_ENUM:
            propertyValue = new Integer(coalesceStatistic);
            break;

        case ScatterPropertyInterface.SCATTER_COALESCE_DISTANCE_RANGE:
            propertyValue = new Double(getCoalesceRange());
            break;

        case ScatterPropertyInterface.SCATTER_IS_MARKER_MAPPED:
            propertyValue = new Boolean(isMappedMarker(markerShape));
            break;

        // When the observation count exceeds maxSplineCount, the last join option is withheld.
        // With only one join option, or none, the result is then null.
        case ScatterPropertyInterface.SCATTER_JOIN_TYPE_LIST:
            if (dataFilter != null && (dataFilter.getNumberObservations(-1)) > scatterDefaults.maxSplineCount) {
                /* Too many observations: the last join option is left out. */
                if (joinList != null && joinList.length > 1) {
                    int len = joinList.length - 1;
                    if ((propertyValue = new String[len]) != null)
                        for (int i = 0; i < len; i++) {
                            ((String[])propertyValue)[i] = joinList[i];
                        }
                }
            } else
                propertyValue = joinList;
            break;

        // 2046 to 2048 return null when there is no regression line.
        case ScatterPropertyInterface.SCATTER_REGRESSION_LINE:
            propertyValue = getLinearRegressionLine();
            break;

        case ScatterPropertyInterface.SCATTER_REGRESSION_LINE_ON:
            if ((ls = getLinearRegressionLine()) != null)
                propertyValue = new Boolean(ls.isVisible());
            break;

        case ScatterPropertyInterface.SCATTER_REGRESSION_LINE_COLOR:
            if ((ls = getLinearRegressionLine()) != null)
                propertyValue = ls.getColor();
            break;

        case ScatterPropertyInterface.SCATTER_REGRESSION_LINE_THICKNESS:
            if ((ls = getLinearRegressionLine()) != null)
                propertyValue = new Integer(ls.getWidth());
            break;

        case ScatterPropertyInterface.SCATTER_CHARACTER_CATEGORY_VARIABLE:
            propertyValue = new Boolean(categoryIsCharacter);
            break;

        case ScatterPropertyInterface.SCATTER_CHARACTER_RESPONSE_VARIABLE:
            propertyValue = new Boolean(responseIsCharacter);
            break;

        case ScatterPropertyInterface.SCATTER_ALWAYS_SHOW_SELECTED_MARKERS:
            propertyValue = new Boolean(scatterDefaults.alwaysShowSelectedMarkers);
            break;

        case ScatterPropertyInterface.SCATTER_SELECTION_INDICATOR:
            propertyValue = getSelectionIndicator();
            break;

        // 2053 gives the stored int, while 2052 goes through getSelectionIndicator.
        case ScatterPropertyInterface.SCATTER_SELECTION_INDICATOR_ENUM:
            propertyValue = new Integer(selectionIndicator);
            break;

        case ScatterPropertyInterface.SCATTER_MARKER_SHADOWS_ON:
            propertyValue = new Boolean(areMarkerShadowsOn());
            break;

        case ScatterPropertyInterface.SCATTER_MARKER_SHADOW_COLOR:
            propertyValue = getMarkerShadowColor();
            break;

        case ScatterPropertyInterface.SCATTER_MARKER_SHADOW_SOFTNESS:
            propertyValue = new Double(getMarkerShadowSoftness());
            break;

        case ScatterPropertyInterface.SCATTER_MARKER_SHADOW_OFFSET:
            propertyValue = new Integer(getMarkerShadowOffset());
            break;

        case ScatterPropertyInterface.SCATTER_NUMBER_RESPONSE_VARIABLES:
            propertyValue = new Integer(nRespVarsTotal);
            break;

        case ScatterPropertyInterface.SCATTER_SORT_ALGORITHM:
            propertyValue = new Integer(getSortAlgorithm());
            break;

        case ScatterPropertyInterface.SCATTER_BUBBLE_PLOT:
            propertyValue = new Boolean(isBubbleStylePlot());
            break;

        case ScatterPropertyInterface.SCATTER_SINGLE_USE:
            propertyValue = new Boolean(singleUse);
            break;

        case ScatterPropertyInterface.SCATTER_SKIP_MISS:
            propertyValue = new Boolean(scatterDefaults.skipMiss);
            break;

        case ScatterPropertyInterface.SCATTER_BASELINE_VALUE:
            propertyValue = getBaseLineValue();
            break;

        case ScatterPropertyInterface.SCATTER_BASELINE:
            propertyValue = getBaseLine();
            break;


        // A marker built here when no default is set is returned but not stored, so later changes
        // to it do not reach defaultMarkerAttrib.
        case ScatterPropertyInterface.SCATTER_MARKER_STYLE:   /* Default marker style, or null when markers are off. */
            MarkerStyleInterface ms0 = null;

            if (!areMarkersOn()) //return null if markers off
                propertyValue = null;
            else if ((ms0 = getMarkers(ScatterInterface.IDX_DEFAULT)) == null) {
                Color color = markerColor instanceof Color ? (Color)markerColor : defaultMarkerColor;
                ms0 = new MarkerAttrib(true, color);
                ms0.setShape(new Integer(getStandardMarkerShape(markerShape)));
                ms0.setFilled(isMarkerFilled());
                propertyValue = ms0;
            } else
                propertyValue = ms0;
            break;

        case ScatterPropertyInterface.SCATTER_LINE_STYLE:  /* Default join line, or null when join lines are off. */
            if (getJoinLineStyle(ScatterInterface.IDX_DEFAULT) <= 0)
                propertyValue = null;
            else propertyValue = getJoinLine(ScatterInterface.IDX_DEFAULT);
            break;

        case ScatterPropertyInterface.SCATTER_MARKERS_SUPPORTED:     /* We don't pass these.... send a valid return. */
            propertyValue = new Boolean(true);
            break;

        case ScatterPropertyInterface.SCATTER_JOIN_LINE_SUPPORTED:         /* We don't pass these.... send a valid return. */
            propertyValue = new Boolean(true);
            break;

        // Unknown IDs return null.
        default:
        }

        return propertyValue;
    }


    

    // Checks and, when execute is set, applies a property; when execute is not set,
    // an accepted property is stored for later. In verify mode every known id is accepted.
    protected boolean handleProperty(int id, Object value, boolean execute, boolean verify)
    {
        boolean successful = true;
        // Only deferred calls (execute not set) keep values, so the pending list is created on the
        // first such call and reused after that.
        if (!execute)
		{
			if (pendingProperties == null)
            {
				pendingProperties = new PropertyList();
				if (pendingProperties == null) {
					return false;
				}
			}
        }
        
        switch (id)
        {
        case ScatterPropertyInterface.SCATTER_SORT_ORDER: // x sort order
            if (!verify)
            {
                if (value != null)
                {
					if (execute) {
						setSortOrder(ROLE_X, value);
					}
                }
                else
                    successful = false;
            }
            break;
        case ScatterPropertyInterface.SCATTER_CATEGORY:
            if (!verify)
            {
                successful = verifyCategory(value);
                if (successful)
                {
					if (execute)
						setCategory(value);
                }
            }
            break;
        case ScatterPropertyInterface.SCATTER_TIP:
            if (!verify)
            {
                successful = verifyTip(value, true);
                if (successful)
                {
					if (execute)
						setTip(value);
                }
            }
            break;
        case ScatterPropertyInterface.SCATTER_GROUP:
            if (!verify)
            {
                successful = verifyGroup(value);
                if (successful)
                {
					if (execute) {
						setGroup(value);
					}
                }
            }
            break;
        case ScatterPropertyInterface.SCATTER_MARKER_SIZE:
            if (!verify)
            {
                successful = verifyMarkerSize(value);
                if (successful)
                {
					if (execute) {
						setMarkerSize(value);
					}
                }
            }
            break;
        case ScatterPropertyInterface.SCATTER_AUTOSIZE_MARKERS:
            if (!verify)
            {
                successful = value!=null && value instanceof Boolean; // handle all true/false values
                if (successful)
                {
					if (execute) {
						setAutoSizeMarkers(((Boolean)value).booleanValue());
					}
                }
            }
            break;
        case ScatterPropertyInterface.SCATTER_MIN_MARKER_SIZE:
            if (!verify)
            {
                successful = value!=null && value instanceof Number;
                if (successful)
                {
					if (execute) {
						setMinimumMarkerSize(((Number)value).intValue());
					}
                }
            }
            break;
        case ScatterPropertyInterface.SCATTER_MAX_MARKER_SIZE:
            if (!verify)
            {
                successful = value!=null && value instanceof Number;
                if (successful)
                {
					if (execute) {
						setMaximumMarkerSize(((Number)value).intValue());
					}
                }
            }
            break;
        case ScatterPropertyInterface.SCATTER_MIN_MARKER_DATA:
            if (!verify)
            {
                successful = value!=null && value instanceof Number;
                if (successful)
                {
					if (execute) {
						setMinimumMarkerDataValue(((Number)value).doubleValue());
					}
                }
            }
            break;
        case ScatterPropertyInterface.SCATTER_MAX_MARKER_DATA:
            if (!verify)
            {
                successful = value!=null && value instanceof Number;
                if (successful)
                {
					if (execute) {
						setMaximumMarkerDataValue(((Number)value).doubleValue());
					}
                }
            }
            break;
        case ScatterPropertyInterface.SCATTER_MARKER_COLOR:
            if (!verify)
            {
                successful = verifyMarkerColor(value);
                if (successful)
                {
					if (execute) {
						setMarkerColor(value);
					}
                }
            }
            break;
        case ScatterPropertyInterface.SCATTER_MARKER_OPACITY:
            if (!verify)
            {
                successful = verifyMarkerOpacity(value);
                if (successful)
				{
					if (execute) {
						setMarkerOpacity(value);
					}
                }
            }
            break;
        case ScatterPropertyInterface.SCATTER_MARKER_SHAPE:
            if (!verify)
            {
                successful = verifyMarkerShape(value);
                if (successful)
                {
					if (execute) {
						setMarkerShape(value);
					}
                }
            }
            break;
        case ScatterPropertyInterface.SCATTER_MARKER_GLYPH: // to set a marker to nothing, set value to null
            if (!verify)
            {
                // Null is accepted here to clear the marker. An Image goes through the same setter
                // as id 2015, so whichever of the two is applied last wins.
                successful = (value == null || value instanceof Image);
                if (successful)
                {
					if (execute) {
						setMarkerShape(value);
					}
                }
            }
            break;
        case ScatterPropertyInterface.SCATTER_FILL_MARKER:
            if (!verify)
            {
                successful = value!=null && value instanceof Boolean;
                if (successful)
                {
					if (execute) {
						setMarkerFilled(((Boolean) value).booleanValue());
					}
                }
            }
            break;
        case ScatterPropertyInterface.SCATTER_MARKER_OUTLINE_ON:
            if (!verify)
            {
                successful = value!=null && value instanceof Boolean;
                if (successful)
                {
					if (execute) {
						setMarkerOutlinesOn(((Boolean) value).booleanValue());
					}
                }
            }
            break;
        case ScatterPropertyInterface.SCATTER_MARKER_OUTLINE_COLOR:
            if (!verify)
            {
                successful = (value!=null) && ((value instanceof Color) || (value instanceof String));
                if (successful)
                {
					if (execute) {
						setMarkerOutlineColor(value);
					}
                }
            }
            break;
        case ScatterPropertyInterface.SCATTER_JOINLINE_STYLE:
            if (!verify)
            {
                successful = value!=null && (value instanceof String || value instanceof Number);
                if (successful)
                {
					if (execute) {
						setJoinLineStyle(value);
					}
                }
            }
            break;
        case ScatterPropertyInterface.SCATTER_JOINLINE_COLOR:
            if (!verify)
            {
                successful = value!=null && ((value instanceof Color) || (value instanceof String));
                if (successful)
                {
					if (execute) {
						setJoinLineColor(value);
					}
                }
            }
            break;
        case ScatterPropertyInterface.SCATTER_JOINLINE_THICKNESS:
            if (!verify)
            {
                int thick = -1;
                // thick is assigned inside the check, and short-circuiting means it is set before
                // the range test. Number.intValue truncates first, so 10.7 becomes 10 and is
                // accepted, -0.5 becomes 0 and is accepted, and 11 is rejected.
                successful = (value!=null) && (value instanceof Number) && (((thick=((Number)value).intValue()) >= 0) && (thick <= 10));
                if (successful)
                {
					if (execute) {
						setJoinLineThickness(thick);
					}
                }
            }
            break;
        case ScatterPropertyInterface.SCATTER_AREA_FILL:
            if (!verify)
            {
                successful = value!=null && value instanceof Boolean;
                if (successful)
                {
					if (execute) {
						setAreaFillOn(((Boolean) value).booleanValue());
					}
                }
            }
            break;
        case ScatterPropertyInterface.SCATTER_AREA_FILL_COLOR:
            if (!verify)
            {
                successful = verifyAreaFillColor(value);
                if (successful)
                {
					if (execute) {
						setAreaFillColor(value);
					}
                }
            }
            break;
        case ScatterPropertyInterface.SCATTER_CHART_BORDER:
            if (!verify)
            {
                successful = value!=null && value instanceof Boolean;
                if (successful)
                {
					if (execute) {
						setChartBorderOn(((Boolean) value).booleanValue());
					}
                }
            }
            break;
        case ScatterPropertyInterface.SCATTER_CHART_BORDER_COLOR:
            if (!verify)
            {
                successful = (value!=null) && ((value instanceof Color) || (value instanceof String));
                if (successful)
                {
					if (execute) {
						setChartBorderColor(value);
					}
                }
            }
            break;
        case ScatterPropertyInterface.SCATTER_CHART_BORDER_WIDTH:
            if (!verify)
            {
                successful = value!=null && value instanceof Number;
                if (successful)
                {
					if (execute) {
						setChartBorderLineWidth(((Number) value).intValue());
					}
                }
            }
            break;
        case ScatterPropertyInterface.SCATTER_COLOR_RAMP:
        case ScatterPropertyInterface.SCATTER_DISCRETE_COLOR_RAMP:
        case ScatterPropertyInterface.SCATTER_CONTINUOUS_COLOR_RAMP:
            if (!verify)
            {
                successful = value!=null && value instanceof ColorInterface;
                if (successful)
                {
					if (execute) {
                        // 2028 uses the single-argument setter. 2029 passes true and 2030 passes
                        // false to the two-argument form.
                        if (id == ScatterPropertyInterface.SCATTER_COLOR_RAMP)
                            setColorRamp(value);
                        else
                            setColorRamp(value, (id == ScatterPropertyInterface.SCATTER_DISCRETE_COLOR_RAMP));
                    }
                }
            }
            break;
        case ScatterPropertyInterface.SCATTER_ALPHA_RAMP:
            if (!verify)
            {
                // instanceof is false for null, so a null ramp is rejected without a separate
                // check.
                successful = value instanceof AlphaInterface;
                if (successful)
                {
					if (execute)
						setAlphaRamp(value);
                }
            }
            break;
        case ScatterPropertyInterface.SCATTER_MARKERS_ON:
            if (!verify)
            {
                successful = value!=null && value instanceof Boolean;
                if (successful)
                {
					if (execute) {
						setMarkersOn((Boolean) value);
					}
                }
            }
            break;
        case ScatterPropertyInterface.SCATTER_COALESCE_ON:
            if (!verify)
            {
                successful = value != null && value instanceof Boolean;
                if (successful)
                {
					if (execute) {
						setCoalesceOn(((Boolean) value).booleanValue());
					}
                }
            }
            break;
        case ScatterPropertyInterface.SCATTER_COALESCE_DISTANCE:
            if (!verify)
            {
                successful = value != null && value instanceof Number;
                if (successful)
                {
					if (execute) {
						setCoalesceDistance(((Number) value).doubleValue());
					}
                }
            }
            break;
        case ScatterPropertyInterface.SCATTER_COALESCE_STATISTIC:
        case ScatterPropertyInterface.SCATTER_COALESCE_STATISTIC_ENUM:
            if (!verify)
            {
                // Both ids reach the same setter and the id is not passed on, so 2040 and 2041 set
                // the same statistic.
                successful = value != null && (value instanceof String || value instanceof Number);
                if (successful)
                {
					if (execute) {
						setCoalesceStatistic(value);
					}
                }
            }
            break;
        case ScatterPropertyInterface.SCATTER_REGRESSION_LINE:
        case ScatterPropertyInterface.SCATTER_REGRESSION_LINE_ON:            
        case ScatterPropertyInterface.SCATTER_REGRESSION_LINE_COLOR:
        case ScatterPropertyInterface.SCATTER_REGRESSION_LINE_THICKNESS:
            if (!verify)
            {
                // Any non-null value is accepted for all four ids. Each one calls the same setter,
                // and the id is not passed on.
                successful = true;
                if (value == null)
                    successful = false;
                else if (execute)
                    setLinearRegressionLine(value);
            }
            break;
        case ScatterPropertyInterface.SCATTER_IS_SIZABLE_MARKER: // accepted only in verify mode
        case ScatterPropertyInterface.SCATTER_IS_FILLABLE_MARKER:
        case ScatterPropertyInterface.SCATTER_IS_OUTLINED_MARKER:
        case ScatterPropertyInterface.SCATTER_MARKER_SHAPE_LIST:
        case ScatterPropertyInterface.SCATTER_IS_MARKER_MAPPED:
        case ScatterPropertyInterface.SCATTER_JOIN_TYPE_LIST:
        case ScatterPropertyInterface.SCATTER_CHARACTER_CATEGORY_VARIABLE:
        case ScatterPropertyInterface.SCATTER_CHARACTER_RESPONSE_VARIABLE:
        case ScatterPropertyInterface.SCATTER_NUMBER_RESPONSE_VARIABLES:
        case ScatterPropertyInterface.SCATTER_BUBBLE_PLOT:
        case ScatterPropertyInterface.SCATTER_MARKER_STYLE:
        case ScatterPropertyInterface.SCATTER_LINE_STYLE:
            // Outside verify mode these ids are rejected, so they are never applied or stored.
            successful = verify;
            break;
        case ScatterPropertyInterface.SCATTER_ALWAYS_SHOW_SELECTED_MARKERS:
            if (!verify)
            {
                successful = value != null && value instanceof Boolean; // handle all true/false values
                if (successful)
                {
					if (execute) {
						setAlwaysShowSelectedMarkers(((Boolean)value).booleanValue());
					}
                }
            }
            break;
        case ScatterPropertyInterface.SCATTER_SELECTION_INDICATOR:
        case ScatterPropertyInterface.SCATTER_SELECTION_INDICATOR_ENUM:
            if (!verify)
            {
                // Both ids reach the same setter, and any non-null value is accepted.
                successful = value !=  null;
                if (successful)
                {
					if (execute) {
						setSelectionIndicator(value);
					}
                }
            }
            break;
        case ScatterPropertyInterface.SCATTER_MARKER_SHADOWS_ON:
            if (!verify)
            {
                successful = (value != null && value instanceof Boolean);
                if (successful)
                {
					if (execute) {
						setMarkerShadowsOn((Boolean) value);
					}
                }
            }
            break;
        case ScatterPropertyInterface.SCATTER_MARKER_SHADOW_COLOR:
            if (!verify)
            {
                successful = value != null;
                if (successful)
                {
					if (execute) {
						setMarkerShadowColor(value);
					}
                }
            }
            break;
        case ScatterPropertyInterface.SCATTER_MARKER_SHADOW_SOFTNESS:
            if (!verify)
            {
                successful = value != null && value instanceof Number;
                if (successful)
                {
					if (execute) {
						setMarkerShadowSoftness(((Number) value).doubleValue());
					}
                }
            }
            break;
        case ScatterPropertyInterface.SCATTER_MARKER_SHADOW_OFFSET:
            if (!verify)
            {
                successful = value != null && value instanceof Number;
                if (successful)
                {
					if (execute) {
						setMarkerShadowOffset(((Number) value).intValue());
					}
                }
            }
            break;
        case ScatterPropertyInterface.SCATTER_SORT_ALGORITHM:
            if (!verify)
            {
                successful = value != null && value instanceof Number;
                if (successful)
                {
					if (execute) {
						setSortAlgorithm(((Number)value).intValue());
					}
                }
            }
            break;
        case ScatterPropertyInterface.SCATTER_SINGLE_USE:
            if (!verify)
            {
                successful = value != null && value instanceof Boolean;
                if (successful)
                {
					if (execute) {
						// value was checked as a non-null Boolean above, so unboxing here cannot
						// fail.
						singleUse = (Boolean) value;
					}
                }
            }
            break;
        case ScatterPropertyInterface.SCATTER_SKIP_MISS:
            if (!verify)
            {
                successful = value != null && value instanceof Boolean;
                if (successful)
                {
					if (execute) {
						setSkipMiss((Boolean) value);
					}
                }
            }
            break;
        case ScatterPropertyInterface.SCATTER_BASELINE_VALUE:
		if (!verify) // let anything be passed in for the value
		{
		    // Null is accepted too. In deferred mode a null value is stored like any other value.
		    successful = true;
			if (execute) {
				setBaseLineValue(value);
			}
		}
		break;
        case ScatterPropertyInterface.SCATTER_BASELINE:
		if (!verify) // let anything be passed in for the value
		{
		    successful = true;
			if (execute) {
				setBaseLine(value);
			}
		}
		break;
        case ScatterPropertyInterface.SCATTER_MARKERS_SUPPORTED: // accepted only in verify mode
        case ScatterPropertyInterface.SCATTER_JOIN_LINE_SUPPORTED:
            successful = verify;
            break;
        default:
            successful = false;
        }

        // Only a deferred call that passes its check is stored. A verify call never stores
        // anything, and an executed call applies the value at once without keeping it.
        if (!execute && successful && !verify)
		{
			pendingProperties.store(id, value);
		}
        return successful;
    }

    protected int getJoinLineStyleIntValue(Object style)
    {
        // Maps a join style given as a name or a number to 0..6. Anything unrecognised, including
        // null, gives -1.
        int js = -1;
                    
        if (style == null)
            js = -1;
        else if(style instanceof String)
        {
            // Names match case-insensitively against either list at the same index, so both lists
            // need at least seven entries before a String is passed in.
            String s = (String)style;
            if(s.equalsIgnoreCase(joinList[0]) || s.equalsIgnoreCase(englishJoinList[0]))
                js = ScatterInterface.JOIN_NONE;
            else if(s.equalsIgnoreCase(joinList[1]) || s.equalsIgnoreCase(englishJoinList[1]))
                js = ScatterInterface.JOIN_SIMPLE;
            else if(s.equalsIgnoreCase(joinList[2]) || s.equalsIgnoreCase(englishJoinList[2]))
                js = ScatterInterface.JOIN_STEP_LEFT;
            else if(s.equalsIgnoreCase(joinList[3]) || s.equalsIgnoreCase(englishJoinList[3]))
                js = ScatterInterface.JOIN_STEP_CENTER;
            else if(s.equalsIgnoreCase(joinList[4]) || s.equalsIgnoreCase(englishJoinList[4]))
                js = ScatterInterface.JOIN_STEP_RIGHT;
            else if(s.equalsIgnoreCase(joinList[5]) || s.equalsIgnoreCase(englishJoinList[5]))
                js = ScatterInterface.JOIN_NEEDLE;
            else if(s.equalsIgnoreCase(joinList[6]) || s.equalsIgnoreCase(englishJoinList[6]))
                js = ScatterInterface.JOIN_SPLINE;
            else
                return -1;
        }
        else if(style instanceof Number)
        {
            // intValue truncates, so 2.7 maps to style 2. Numbers outside 0..6 give -1.
            switch(((Number)style).intValue())
            {
                case ScatterInterface.JOIN_NONE: js = ScatterInterface.JOIN_NONE; break;
                case ScatterInterface.JOIN_SIMPLE: js = ScatterInterface.JOIN_SIMPLE; break;
                case ScatterInterface.JOIN_STEP_LEFT: js = ScatterInterface.JOIN_STEP_LEFT; break;
                case ScatterInterface.JOIN_STEP_CENTER: js = ScatterInterface.JOIN_STEP_CENTER; break;
                case ScatterInterface.JOIN_STEP_RIGHT: js = ScatterInterface.JOIN_STEP_RIGHT; break;
                case ScatterInterface.JOIN_NEEDLE: js = ScatterInterface.JOIN_NEEDLE; break;
                case ScatterInterface.JOIN_SPLINE: js = ScatterInterface.JOIN_SPLINE; break;
                default:
                    return -1;
            }
        }
        else
            return -1;

        return js;
    }


    protected int getJoinLineStyleIdIndex(Object id)
    {
        // Null selects index 0. A Number is used as given with no range check, and any type other
        // than Number or String gives -1.
        int idx = -1;
        if (id == null) {
            idx = 0;
        } else if (id instanceof Number) {
            idx = ((Number) id).intValue();
        } else if (id instanceof String) {
            // A String is resolved through isOurResponseVariable, and its result is returned
            // unchanged.
            idx = isOurResponseVariable(id);
        } else {
            return -1;
        }
        return idx;
    }


    /** Returns the group labels when two or more response variables are shown
     * and the defaults ask for labels.
     * @param role the role; only role 6 returns labels, any other returns null.
     * @return an array of the group labels, or null.
     */
    public Object[] getLabels(Object role)
    {
        Object[] out;
        Object o;
        Object grpData;
        Iterator itr;
        int n = 0;

        // Only a role that maps to 6 has labels. Every other role gets null.
        if (getRoleIntValue(role) != RoleInterface.ROLE_GROUP_ENUM)
            return null;
        // Labels are only produced when at least two response variables are shown and the defaults
        // ask for them.
        if ((n = nRespVarsToShow) < 2 || !scatterDefaults.multipleResponseUseLabels ||
            groups == null || (itr = groups.iterator()) == null)
            return null;

        Vector v;
        if ((v = new Vector()) == null)
            return null;
        out = null;
        while(itr.hasNext())
        {
            // Null groups and groups without a label are skipped, so the result can be shorter
            // than groups. Every non-null element is cast to GroupData.
            if ((grpData = itr.next()) == null)
                continue;
            if ((o = ((GroupData) grpData).getLabel()) == null)
                continue;
            v.addElement(o);
        }
        // When no labels are found the result is null, never an empty array. The labels keep the
        // iteration order of groups.
        if ((n = v.size()) <= 0)
            return null;
        if ((out = new Object[n]) == null)
            return null;
        v.copyInto(out);

        return out;
    }


    /* public access level methods: */

    @Override
    public Object getTransformObject()
    {
        return transObj;
    }

    @Override
    public boolean setTransformObject(Object transIn)
    {
        // A rejected argument leaves the current transform in place.
        if (transIn == null || !(transIn instanceof TransformInterface))
            return false;
        transObj = (TransformInterface) transIn;
        return true;
    }

    /** Returns the current Bounding Box for the display.
     * @return an object containing x min, y min, z min, x max, y max, z max, or null if
     * not available.
     * @see #setBoundingBox
     */
    @Override
    public double[] getBoundingBox()
    {
        // Layout: 0 xmin, 1 ymin, 2 zmin, 3 xmax, 4 ymax, 5 zmax.
        double[] out = new double[6];

        // Without both data range arrays no box can be given.
        if (out == null || dataMin == null || dataMax == null)
            return null;
        // A viewported display returns the stored drawing limits unchanged.
        if (dataViewported)
        {
            out[0] = minDrawX;
            out[1] = minDrawY;
            out[3] = maxDrawX;
            out[4] = maxDrawY;
        }
        else
        {
            // Otherwise the box comes from the data range and is also written back into the
            // drawing limits, so this getter changes state.
            minDrawX = out[0] = dataMin[CATEGORY];
            minDrawY = out[1] = dataMin[RESPONSE];
            // Slots 5 and 6 widen the y range when they hold a value, and NaN means they are
            // unused. For example, dataMin[1]=2, dataMin[5]=-1 and dataMin[6]=NaN give ymin -1.
            if (!Double.isNaN(dataMin[RERRLOW]))
                minDrawY = out[1] = Math.min(out[1], dataMin[RERRLOW]);
            if (!Double.isNaN(dataMin[RERRHIGH]))
                minDrawY = out[1] = Math.min(out[1], dataMin[RERRHIGH]);

            maxDrawX = out[3] = dataMax[CATEGORY];
            maxDrawY = out[4] = dataMax[RESPONSE];
            if (!Double.isNaN(dataMax[RERRLOW]))
                maxDrawY = out[4] = Math.max(out[4], dataMax[RERRLOW]);
            if (!Double.isNaN(dataMax[RERRHIGH]))
                maxDrawY = out[4] = Math.max(out[4], dataMax[RERRHIGH]);
        }
        // z is always 0 here.
        out[2] = 0;
        out[5] = 0;
        return out;
    }

    /** Sets the Bounding Box of the display.
     * @param xmin the value to show on the left.
     * @param ymin the value to show on the bottom.
     * @param zmin the value to show nearest to the viewer (3d projections).
     * @param xmax the value to show on the right.
     * @param ymax the value to show on the top.
     * @param zmax the value show farthest from the viewer (3d projections).
     * @return false; the bounding box is not set here.
     * @see #getBoundingBox
     */
    @Override
    public boolean setBoundingBox(double xmin, double ymin, double zmin, double xmax, double ymax, double zmax)
    {
        return false;
    }

    /** Returns the screen area occupied by the Display.
     * @return null; no screen area is kept here.
     * @see #setScreenArea
     */
    @Override
    public Rectangle getScreenArea()
    {
        return null;
    }

    /** Assigns the screen area.
     * @param xmin the left end of the display.
     * @param ymin the top end of the display.
     * @param width the Screen width required.
     * @param height the Screen Height required.
     * @see #getScreenArea
     * @return false; the screen area is not set here.
     */
    @Override
    public boolean setScreenArea(int xmin, int ymin, int width, int height)
    {
        return false;
    }


    /** Indicates whether or not a rebuild of the graphics scene graph is necessary.
     * @return true if a rebuild is required or our data has changed.
     */
    @Override
    public boolean isRebuildRequired()
    {
        // A change to our data alone is enough to require a rebuild.
        return rebuildRequired || ourDataChanged;
    }



    /**
     * Collects every observation into markers, groups, axis ranges and regression sums. Returns
     * false without a data filter, when the category variable is not found, or when setup or
     * cleanup fails.
     */
    @Override
    public boolean build(Object bldPtr) {
        boolean mappedMarker = isMappedMarker(markerShape);
        boolean invert = invertOpacity;
        boolean doRegress = regressionLine != null && regressionLine.isVisible();

        int grpVarIdx = -1;
        int mkrSizeIdx = -1;
        int lblVarIdx = -1;
        int mkrOpacityIdx = -1;
        int shapeVarIdx = -1;
        int grpIdxVarIdx = -1;
        int isSorted = catSorted;
        int curMkrIdx = 0;
        int errLowIdx = -1;
        int errHighIdx = -1;
        int nGroupsFound = 0;
        int nRespVarsToProcess = 0;

        double opacity = 1;
        double opacityDataValue = Double.NaN;
        double numericLevel = Double.NaN;
        double dataSize = Double.NaN;
        double errLow = Double.NaN;
        double errHigh = Double.NaN;
        double alphaLow = Double.NaN;
        double alphaHigh = Double.NaN;

        String labelValue = null;
        Object catValue;
        Object respValue;
        Object grpValue = null;
        Object typValue = null;

        Color c = null;
        Image img = null;
        GroupData grpData = null;
        UniqueValueMapper catMapper = null;
        UniqueValueMapper respMapper = null;

        // These are reset before any early return, so a failed build reports all values as
        // missing.
        allRespMissing = allCatMissing = true;
        if (dataFilter == null)
            return false;

        // A fresh mapper is built on every call. External categories are seeded first so they keep
        // their given order.
        if (categoryIsCharacter) {
            catMapper = new UniqueValueMapper();
            if (catMapper == null)
                return false;
            if (catIsExternal && catValues != null) {
                // set the category mapper with our external categories
                for (int i = 0; i < catValues.length; i++)
                    catMapper.addValue(catValues[i]);
            }
        }// categoryIsCharacter
        else {
            // If the category variable is not character, we should get
            // rid of any external categories.
            if (!catIsExternal)
                catValues = null;
        }// !categoryIsCharacter
        if (responseIsCharacter) {
            respMapper = new UniqueValueMapper();
            if (respMapper == null)
                return false;
            if (respIsExternal && respValues != null) {
                // set the user's response levels into the response mapper
                for (int i = 0; i < respValues.length; i++)
                    respMapper.addValue(respValues[i]);
            }
        }// responseIsCharacter
        else {
            // If the response variable is not character, we should get
            // rid of any external responses.
            if (!respIsExternal)
                respValues = null;
        }// !responseIsCharacter

        boolean dataChanged;
        // A Boolean argument decides whether the data changed. Otherwise a change is assumed when
        // ourDataChanged is set or when the category or response minimum is still NaN.
        if (bldPtr != null && bldPtr instanceof Boolean)
            dataChanged = ((Boolean) bldPtr).booleanValue();
        else {
            if (ourDataChanged)
                dataChanged = true;
            else
                dataChanged = Double.isNaN(dataMin[CATEGORY]) || Double.isNaN(dataMin[RESPONSE]);
        }
        if (dataChanged) {
            // Minimum values
            this.dataMin[RESPONSE] = this.dataMin[SIZE] = this.dataMin[CATEGORY] = Double.NaN;
            // Maximum Values
            this.dataMax[RESPONSE] = this.dataMax[SIZE] = this.dataMax[CATEGORY] = Double.NaN;
        }// dataChanged
        // The error-bar ranges in slots 5 and 6 are cleared on every build, even when dataChanged
        // is false. Slots 0 to 2 (category, response, size) keep their old ranges unless the data
        // changed.
        this.dataMin[RERRHIGH] = this.dataMin[RERRLOW] = Double.NaN;
        this.dataMax[RERRLOW] = Double.NaN;
        int catIdx = dataFilter.getVariableIndex(categoryVariable);
        if (catIdx < 0)
            return false;
        if (respErrorLow != null)
            errLowIdx = dataFilter.getVariableIndex(respErrorLow);
        if (respErrorHigh != null)
            errHighIdx = dataFilter.getVariableIndex(respErrorHigh);

        // Only the first min(nRespVarsTotal, nRespVarsToShow) responses are looked up;
        // nRespVarsToProcess counts those found in the filter.
        for (int i = 0; i < nRespVarsTotal && i < nRespVarsToShow; i++) {
            // process the response variables
            // get by index in case their names change
            respValue = getResponse(i);
            respIdx[i] = dataFilter.getVariableIndex(respValue);
            if (respIdx[i] >= 0)
                nRespVarsToProcess++;
        }// response variables

        maxGroupsExceeded = false;
        if (groupMap != null)
            groupMap.clear();
        groupMax = groupMin = null;

        // With several responses shown, every response variable, or every non-null band edge,
        // becomes its own group. A numeric band edge is keyed by null. Band type 3 is a numeric
        // constant level, 2 is a band with one edge only, 0 is the upper and 1 the lower edge of a
        // two-edged band.
        if (nRespVarsToShow > 1 && groupMap != null) {
            for (int i = 0; i < responseVariables.size(); i++) {
                Object item = responseVariables.elementAt(i);
                Object itemLabel;
                if (item instanceof BandData) {
                    BandData band = (BandData) item;
                    if (band.upper != null) {
                        item = band.upper;
                        if (item instanceof Number) {
                            item = null;
                            numericLevel = ((Number) band.upper).doubleValue();
                        }// Number
                        else {
                            numericLevel = Double.NaN;
                        }// !Number
                        if (scatterDefaults.multipleResponseUseLabels)
                            itemLabel = dataFilter.getVariableDescription(band.upper);
                        else
                            itemLabel = null;
                        int bandType;
                        if (!Double.isNaN(numericLevel))
                            bandType = GroupData.BAND_CONST;
                        else {
                            if (band.lower == null)
                                bandType = GroupData.BAND_OPEN;
                            else
                                bandType = GroupData.BAND_START;
                        }// upper only
                        groupMap.put(item, new GroupData(true, bandType,
                                i,
                                numericLevel, item, itemLabel, null));
                        updateMinMax(item, GROUP);
                    }// upper
                    if (band.lower != null) {
                        item = band.lower;
                        if (item instanceof Number) {
                            item = null;
                            numericLevel = ((Number) band.lower).doubleValue();
                        }// Number
                        else {
                            numericLevel = Double.NaN;
                        }// !Number
                        if (scatterDefaults.multipleResponseUseLabels)
                            itemLabel = dataFilter.getVariableDescription(band.lower);
                        else
                            itemLabel = null;
                        int bandType;
                        if (!Double.isNaN(numericLevel))
                            bandType = GroupData.BAND_CONST;
                        else {
                            if (band.upper == null)
                                bandType = GroupData.BAND_OPEN;
                            else
                                bandType = GroupData.BAND_END;
                        }// lower only
                        groupMap.put(item, new GroupData(true, bandType, i,
                                numericLevel, item, itemLabel, null));
                        updateMinMax(item, GROUP);
                    }// lower
                }// BandData
                else {
                    // the response variable itself identifies the "group"
                    if (scatterDefaults.multipleResponseUseLabels)
                        itemLabel = dataFilter.getVariableDescription(item);
                    else
                        itemLabel = null;
                    groupMap.put(item, new GroupData(false, -1, i,
                            Double.NaN, item, itemLabel, null));
                    updateMinMax(item, GROUP);
                }
            }
        }// nRespVarsToShow > 1 && groupMap != null
        else if (hasGroups(true)) {
            grpVarIdx = dataFilter.getVariableIndex(groupVariable);
            if (groupIndexVariable != null)
                grpIdxVarIdx = dataFilter.getVariableIndex(groupIndexVariable);
        }// hasGroups
        else if (groupMap != null) {
            // single group
            if (isBandVariable(0))
                groupMap.put(null, grpData = new GroupData(true,
                        2, -1, Double.NaN, null, null,
                        null));
            else
                // otherwise, we have a single plain group !
                groupMap.put(null, grpData = new GroupData(null,
                        null));
        }// one group
        // Mapped marker values are gathered anew on each build.
        if (mappedMarker) {
            if (typMapper == null)
                typMapper = new SortedVector();
            if (typMapper != null) {
                shapeVarIdx = dataFilter.getVariableIndex(markerShape);
                typMapper.removeAllElements();
            }// mapped marker
        }

        // A failed setup or cleanup calls buildError before returning false.
        if (buildSetup() == false) {
            // normally returns 'true'
            buildError();
            return false;
        }

        // The regression sums and the point count restart for each build.
        noRegression = true;
        nPoints = 0;
        this.sumXY = this.sumXX = this.sumY = this.sumX = 0;
        if (markerSize != null) {
            if (markerSize instanceof String)
                mkrSizeIdx = dataFilter.getVariableIndex(markerSize);
        }// markerSize
        if (markerOpacity instanceof String)
            mkrOpacityIdx = dataFilter.getVariableIndex(markerOpacity);
        // Inversion is honoured only when both ends of the alpha ramp are set. If either end is
        // NaN, the opacities are used as queried.
        if (mkrOpacityIdx >= 0 && alphaRamp != null) {
            // Check if the opacities in the alpha ramp
            // have been set. If they have not, the opacity
            // is not inverted.
            alphaLow = alphaRamp.getMinAlpha();
            alphaHigh = alphaRamp.getMaxAlpha();
            if (invert) {
                if (Double.isNaN(alphaLow) || Double.isNaN(alphaHigh))
                    invert = false;
            }// invert
        }// mkrOpacityIdx >= 0 && alphaRamp
        if (labelVariable != null)
            lblVarIdx = dataFilter.getVariableIndex(labelVariable);
        if (isMarkerShapeAGlyph())
            img = (Image) markerShape;
        int count = dataFilter.getNumberObservations(categoryVariable);
        if (!singleUse)
            initializeObsLookup(count);
        // Seeded external categories are kept; otherwise the mapper starts empty when the data
        // changed.
        if (categoryIsCharacter && dataChanged && !catIsExternal)
            catMapper.removeAllValues();// [char]
        else {
            if (catDiscrete != null && dataChanged)
                catDiscrete.removeAllElements();
        }
        if (responseIsCharacter && dataChanged && !respIsExternal)
            respMapper.removeAllValues();// [char]

        for (int i = 0; i < count; i++) {
            // Skipped observations get no marker and no lookup entry.
            if (honorGraphed && dataFilter.isGraphed(i) == false)
                continue; // not graphed
            catValue = dataFilter.getValue(catIdx, i);
            double x;
            // A numeric x is needed only for bubble plots, where the range is widened by the
            // bubble radius.
            if (isBubblePlot && catValue != null && catValue instanceof Number)
                x = ((Number) catValue).doubleValue();
            else
                x = Double.NaN;
            if (mkrSizeIdx >= 0) {
                // for bubble plots, the diameter is twice the center to edge offset
                dataSize = getNumericValue(mkrSizeIdx, i);
                // With coalescing on, the size range is not collected here; it is set from the
                // coalesced markers after the loop.
                if (dataChanged && !scatterDefaults.coalesceOn)
                    updateMinMax(dataSize, SIZE);// [size]
            }// bubble plot
            // After the group count passes scatterDefaults.maxGroups, no further group values are
            // read. The group that crossed the limit is still in the map, so it can hold maxGroups
            // + 1 entries.
            if (grpVarIdx >= 0 && !maxGroupsExceeded) {
                // there is a grouping variable
                if ((grpValue = dataFilter.getValue(grpVarIdx, i)) != null) {
                    grpData = getGroupData(grpValue);
                    // A group index variable supplies the color only for a group that has none
                    // yet. In the other branch, c is cleared.
                    if (grpIdxVarIdx >= 0 && (grpData == null || grpData.getColor() == null)) {
                        // no current group found, see if there
                        // is a grpIdxVar that we can use for
                        // coloring this group
                        int j;
                        if ((j = getGroupIndexValue(grpIdxVarIdx, i)) >= 0)
                            c = clrRamp.query(j, true, null);
                    }// grpIdxVarIdx >= 0
                    else
                        c = null;
                    if (grpData == null) {
                        // A new group's ordinal is the number of groups found before it.
                        groupMap.put(grpValue, grpData = new GroupData(false,
                                -1, nGroupsFound, Double.NaN, grpValue, null, c));
                        updateMinMax(grpValue, GROUP);
                    }// new group
                    nGroupsFound = groupMap.size();
                    if (nGroupsFound > scatterDefaults.maxGroups)
                        maxGroupsExceeded = true;
                }// grpValue not null
            }// grouping variable
            if (errHighIdx >= 0) {
                errHigh = getNumericValue(errHighIdx, i);
                updateMinMax(errHigh, RERRHIGH);// [err. high]
            }// errHighIdx >= 0
            if (errLowIdx >= 0) {
                errLow = getNumericValue(errLowIdx, i);
                updateMinMax(errLow, RERRLOW);// [err. low]
            }// errLowIdx >= 0
            if (mkrOpacityIdx >= 0 && alphaRamp != null) {
                opacityDataValue = getNumericValue(mkrOpacityIdx, i);
                opacity = alphaRamp.queryDouble(opacityDataValue, false);
                if (invert)
                    opacity = alphaHigh - opacity + alphaLow;
            }// mkrOpacityIdx >= 0 && alphaRamp != null

            if (lblVarIdx >= 0) { // text label
                Object labelObj;
                if ((labelObj = dataFilter.getValue(lblVarIdx, i)) != null)
                    labelValue = dataFilter.getFormattedValue(labelVariable, labelObj, null);
                else
                    labelValue = null;
            }// lblVarIdx
            if (shapeVarIdx >= 0) { // mapped marker type
                if ((typValue = dataFilter.getValue(shapeVarIdx, i)) != null)
                    typMapper.addElement(typValue);
            }// shapeVarIdx >= 0
            boolean catIsMissing = dataFilter.isMissing(catIdx, catValue);
            if (categoryIsCharacter && !catIsMissing && !catIsExternal) // [char]
                catMapper.addValue((String) catValue);
            else if (catDiscrete != null && !catIsMissing)
                // [num] use this if categoryOrder or numeric ranks are specified
                catDiscrete.addElement(catValue);
            // With several responses and a color ramp, each response switches grpData to that
            // response's own group.
            for (int j = 0; j < nRespVarsToProcess; j++) {
                if (nRespVarsToShow > 1
                        && clrRamp != null) {
                    // get by index in case their names change
                    respValue = getResponse(j);
                    grpData = getGroupData(respValue);
                }// multiple responses
                respValue = dataFilter.getValue(respIdx[j], i);
                double y;
                if (isBubblePlot && respValue != null && respValue instanceof Number)
                    y = ((Number) respValue).doubleValue();
                else
                    y = Double.NaN;
                if (responseIsCharacter) { // [char]
                    if (!respIsExternal)
                        respMapper.addValue((String) respValue);
                }// responseIsCharacter
                // allCatMissing and allRespMissing stay true only while every visited observation
                // is missing. Observations with no processable response leave them unchanged.
                if (allCatMissing)
                    allCatMissing = catIsMissing;
                boolean respIsMissing = dataFilter.isMissing(respIdx[j], respValue);
                // Axis ranges grow only from observations whose response is not missing. For
                // bubble plots, the range is widened by the marker radius, half of dataSize.
                if (dataChanged && !respIsMissing) {
                    if (isBubblePlot)
                        updateMinMax(x, dataSize / 2, CATEGORY); // [bubble]
                    else
                        updateMinMax(catValue, CATEGORY); // [category]
                }// !respIsMissing
                if (allRespMissing)
                    allRespMissing = respIsMissing;
                int idx = onMarker(grpData, img, catValue, respValue,
                        null, i, dataSize, opacityDataValue, opacity,
                        labelValue, errLow, errHigh);
                if (doRegress)
                    updateRegressionValues(catValue, respValue);
                // The marker of the first response is the one recorded for this observation's
                // lookup.
                if (j == 0)
                    curMkrIdx = idx;
                if (dataChanged) {
                    if (isBubblePlot)
                        updateMinMax(y, dataSize / 2, RESPONSE); // [bubble]
                    else
                        updateMinMax(respValue, RESPONSE); // [response]
                }// dataChanged
            }// nRespVarsToProcess
            if (!singleUse)
                setMarkerObsIndex(curMkrIdx, i);
        }// observations
        // Update min/max
        for (int i = 0; i < nConstBands; i++) {
            updateMinMax(constOnlyBands[i][0], RESPONSE);
            updateMinMax(constOnlyBands[i][1], RESPONSE);
        }

        // compute largest marker drawn if it is known beforehand
        if (areMarkersConstantSize())
            largestMarkerDrawn = ((Number) markerSize).intValue();
        else
            largestMarkerDrawn = mapMarkerSize(this.dataMax[SIZE]);

        // This is a view of groupMap in insertion order. Colors are assigned below by the order in
        // which groups were first put into the map.
        groups = groupMap.values();
        Iterator itr;
        // Build the group information.
        if ((hasGroups(true) || nRespVarsToShow > 1) && (itr = groups.iterator()) != null) {
            int j = 0;
            if (grpVals == null)
                grpVals = new Vector();
            else
                grpVals.removeAllElements();
            while (itr.hasNext()) {
                grpData = (GroupData) itr.next();
                if (grpData == null)
                    continue;
                // Colors are assigned by position only when there is no group index variable.
                // Otherwise the ramp color chosen when the group was found is kept.
                if (grpIdxVarIdx < 0) {
                    // if there is no grpIdxVar
                    // then we assign colors in the order in which groups are sorted
                    // *note that we assign colors PRIOR to value sorting below
                    grpData.color = getGroupColor(j++);
                }
                if (grpVals != null)
                    grpVals.addElement(grpData.value);
            }// for all groups
        }// hasGroups(true) * groupMap not null
        else if (grpVals != null)
            grpVals.removeAllElements();

        if (doRegress)
            setupLinearRegression();

        // while we are here, get the MIN/MAX values of our category axis
        if (categoryIsCharacter) {
            this.dataMin[CATEGORY] = 0; // just in case
            if (catIsExternal && catValues != null)
                this.dataMax[CATEGORY] = catValues.length - 1;
            else if (catMapper != null)
                this.dataMax[CATEGORY] = catMapper.getNumberValues() - 1;
        }// categoryIsCharacter
        else if (catDiscrete != null) {
            Object item;
            if ((item = catDiscrete.firstElement()) != null && item instanceof Number)
                this.dataMin[CATEGORY] = ((Number) item).doubleValue();
            else
                this.dataMin[CATEGORY] = 0;
            if ((item = catDiscrete.lastElement()) != null && item instanceof Number)
                this.dataMax[CATEGORY] = ((Number) item).doubleValue();
            else
                this.dataMax[CATEGORY] = catDiscrete.size() - 1;
        }// has sortedVector
        // while we are here, get the MIN/MAX values of our response axis
        if (responseIsCharacter) {
            this.dataMin[RESPONSE] = 0; // just in case
            if (respIsExternal && respValues != null)
                this.dataMax[RESPONSE] = respValues.length - 1;
            else if (respMapper != null)
                this.dataMax[RESPONSE] = respMapper.getNumberValues() - 1;
        }// responseIsCharacter

        if (Double.isNaN(coalesceDistance))
            setCoalesceDistance(coalesceDistance);

        if (scatterDefaults.coalesceOn) {
            // re-do the min and max using our new markers.
            setMinimumMarkerDataValue(this.dataMin[SIZE]);
            setMaximumMarkerDataValue(this.dataMax[SIZE]);
        }
        // The catSorted value is mapped to -1 or 1, and any other value to 0. The mapper is then
        // re-indexed so its indices follow the sorted order; finalizeMarkers depends on this.
        if (catMapper != null && !catIsExternal) {
            int isort;
            // Sort the index value array:
            switch (isSorted) {
            case RoleInterface.ROLE_SORT_DESCENDING_ENUM:
                isort = -1;
                break;
            case RoleInterface.ROLE_SORT_ASCENDING_ENUM:
                isort = 1;
                break;
            default:
                isort = 0;
                break;
            }
            // The result is the sorted list of the categories that were seen.
            catValues = catMapper.getValues(isort);
            // re-index the mapper after sorting
            catMapper.reindexValues(catValues);
        }// categoryIsCharacter
        if (categoryIsCharacter) {
            if (catMinMax == null)
                catMinMax = new Object[2];
            if (catMinMax != null && catValues != null) {
                catMinMax[0] = catValues[0];
                catMinMax[1] = catValues[catValues.length - 1];
            }// catMinMax != null && catValues != null
        }// categoryIsCharacter
        // Response levels are always fetched with order 0, whatever catSorted is.
        if (respMapper != null && !respIsExternal) {
            respValues = respMapper.getValues(0);
            if (respMinMax == null)
                respMinMax = new Object[2];
            if (respMinMax != null && respValues != null) {
                respMinMax[0] = respValues[0];
                respMinMax[1] = respValues[respValues.length - 1];
            }// respMinMax != null && respValues != null
        }// respMapper != null
        if (responseIsCharacter) {
            if (respMinMax == null)
                respMinMax = new Object[2];
            if (respMinMax != null && respValues != null) {
                respMinMax[0] = respValues[0];
                respMinMax[1] = respValues[respValues.length - 1];
            }// respMinMax != null && respValues != null
        }// responseIsCharacter
        // This must run before the mappers are purged, because the markers are finalized against
        // their indices.
        finalizeMarkers(catMapper, respMapper);
        if (catMapper != null) {
            // purge all values
            catMapper.removeAllValues();
            catMapper = null;
        }// catMapper != null
        if (respMapper != null) {
            // purge all values
            respMapper.removeAllValues();
            respMapper = null;
        }// respMapper != null
        // Bubble plots order markers by the size sort setting instead of the category sort.
        if (isBubblePlot)
            isSorted = sizeSorted;

        // Only -1 and 1 sort each group's markers; any other value leaves them in observation
        // order.
        switch (isSorted) {
        case RoleInterface.ROLE_SORT_DESCENDING_ENUM:
        case RoleInterface.ROLE_SORT_ASCENDING_ENUM:
            Iterator iter;
            if ((iter = groups.iterator()) == null) {
                isSorted = RoleInterface.ROLE_SORT_DATA_ENUM;
                break;
            }
            while (iter.hasNext()) {
                int[] indicies;
                if ((grpData = (GroupData) iter.next()) == null)
                    continue;
                if ((indicies = grpData.createSortIndicies()) == null)
                    continue;
                sortMarkers(grpData.getMarkers(), indicies, indicies.length, isSorted);
            }// for all groups
        default:
        }// switch

        // Only the cbArea entries that are still NaN are filled: 0 and 2 from the category range,
        // 1 and 3 from the response range. The error-bar extents in slots 5 and 6 then always
        // widen entries 1 and 3, even when those were set beforehand.
        if (Double.isNaN(cbArea[0]))
            cbArea[0] = this.dataMin[CATEGORY];
        if (Double.isNaN(cbArea[2]))
            cbArea[2] = this.dataMax[CATEGORY];
        if (Double.isNaN(cbArea[1]))
            cbArea[1] = this.dataMin[RESPONSE];
        if (!Double.isNaN(this.dataMin[RERRLOW]))
            cbArea[1] = Math.min(cbArea[1], this.dataMin[RERRLOW]);
        if (!Double.isNaN(this.dataMin[RERRHIGH]))
            cbArea[1] = Math.min(cbArea[1], this.dataMin[RERRHIGH]);
        if (Double.isNaN(cbArea[3]))
            cbArea[3] = this.dataMax[RESPONSE];
        if (!Double.isNaN(this.dataMax[RERRLOW]))
            cbArea[3] = Math.max(cbArea[3], this.dataMax[RERRLOW]);
        if (!Double.isNaN(this.dataMax[RERRHIGH]))
            cbArea[3] = Math.max(cbArea[3], this.dataMax[RERRHIGH]);

        if (!buildCleanup()) {
            buildError();
            return false;
        }// bad exit

        // After a successful build, the next draw must redraw and recompute tangents.
        rebuildRequired = false;
        redrawRequired = updateTangents = true;
        return true;
    }

    @Override
    public long getMasks() {
        // No mask bits are kept; this always returns 0.
        return 0;
    }

    @Override
    public long setMasks(long mask, long bits) {
        // Masks cannot be set; this always returns 0.
        return 0;
    }

    @Override
    public boolean isVisible() {
        return visible;
    }

    @Override
    public void setVisible(boolean viz) {
        visible = viz;
    }

    /**
     * Returns a single Double when opacity2 is NaN, otherwise a two-element array {opacity1,
     * opacity2}.
     */
    @Override
    public Object getOpacityValue() {
        double[] array = null;
        if (Double.isNaN(opacity2))
            return new Double(opacity1);
        if ((array = new double[2]) == null)
            return new Double(opacity1);
        array[0] = opacity1;
        array[1] = opacity2;
        return array;
    }



    @Override
    public boolean setOpacityValue(Object newOpacity) {
        if (newOpacity == null)
            return false;

        // A plain Number sets one opacity. Any other source must give two values.
        if (newOpacity instanceof Number) {
            double op = ((Number) newOpacity).doubleValue();

            if (Double.isInfinite(op) || Double.isNaN(op) || op < 0.0 || op > 1.0)
                return false;

            opacity1 = op;
            opacity2 = Double.NaN;
        } else {
            int type = Extract.getSourceType(newOpacity);

            if (type <= 0 || Extract.getNumberItems(newOpacity, type) < 1)
                return false;

            double op = Extract.getNumeric(newOpacity, 0, type);

            // Both values must be finite and in [0, 1]. Nothing is stored until both pass, so a
            // bad second value keeps the previous pair.
            if (Double.isInfinite(op) || Double.isNaN(op) || op < 0.0 || op > 1.0)
                return false;

            double op2 = Extract.getNumeric(newOpacity, 1, type);

            if (Double.isInfinite(op2) || Double.isNaN(op2) || op2 < 0.0 || op2 > 1.0)
                return false;

            opacity1 = op;
            opacity2 = op2;
        }

        return true;
    }

    //=========================================
    // Role properties
    //=========================================
    @Override
    public Object getCategory() {
        return categoryVariable;
    }

    @Override
    public boolean setCategory(Object id) {
        Object oldVar = categoryVariable;

        // Verification comes before any state change, so a rejected id leaves the current category
        // in place.
        if (!verifyCategory(id))
            return false;

        catDiscrete = null;
        categoryIsCharacter = isVariableIdCharacter(id);
        catIsExternal = false;
        categoryVariable = dataFilter.getExactVariableId(id);

        // Only the category range is cleared. The response range stays valid.
        dataMin[CATEGORY] = dataMax[CATEGORY] = Double.NaN;

        dataViewported = false;
        rebuildRequired = true;
        ourDataChanged = true;
        coalesceDistance = Double.NaN;

        // The same RoleEvent instance is reused for every notification, so every field, including
        // target, is reassigned before each throw.
        if ((roles != null) && (roleEvt != null)) {
            roleEvt.type = RoleEvent.SET_ROLE;      // update
            roleEvt.role = RoleInterface.ROLE_X_ENUM;     // category
            roleEvt.isAdjusting = false;
            roleEvt.rangeChangeEvent = true;
            roleEvt.newValue = categoryVariable;
            roleEvt.oldValue = oldVar;
            roleEvt.source = this;
            roleEvt.dataSource = (dataFilter == null ? null : dataFilter.getSource());
            roleEvt.target = null;

            roles.throwRoleEvent(roleEvt);
        }

        return true;
    }

    @Override
    public int getNumberResponse() {
        return nRespVarsTotal;
    }

    @Override
    public Object getResponse(int idx) {
        if ((respSlotIdx == null) || (responseVariables == null) || (respSlotIsUpper == null) || (idx < 0) || (idx >= nRespVarsTotal))
            return null;

        // A response index maps to a slot, and several indices may share one slot. For example,
        // respSlotIdx {0, 0} with respSlotIsUpper {true, false} makes indices 0 and 1 read the
        // upper and lower parts of the band in slot 0.
        int slotIdx = respSlotIdx[idx];

        if ((slotIdx < 0) || (slotIdx >= responseVariables.size()))
            return null;

        Object element = responseVariables.elementAt(slotIdx);

        if (element == null)
            return null;

        if (element instanceof BandData) {
            if (respSlotIsUpper[idx])
                element = ((BandData) element).upper;
            else
                element = ((BandData) element).lower;
        }

        return element;
    }

    @Override
    public boolean setResponse(Object id, boolean add) {
        boolean newVarIsChar = false;
        // The slot is looked up before the null check. It is -1 when id is not already a response.
        int slot = isOurResponseVariable(id);
        Object oldVar = null;

        if (id == null)
            return false;

        // Adding a response that is already present counts as success, with no change and no
        // event.
        if (add && slot >= 0)   // tried to add existing member
            return true;

        // A new response is refused once the count reaches the capacity given by respIdx.
        if (add && (slot < 0) && (nRespVarsTotal >= respIdx.length))
            return false;

        // Responses cannot be added while a group variable is set, because grouping shows a single
        // response.
        if (add && (groupVariable != null))
            return false;

        if (!verifyVariableId(id, false))
            return false;

        newVarIsChar = isVariableIdCharacter(id);

        if (add && (nRespVarsTotal >= 1)) {
            // All responses must share one kind. A character variable cannot join numeric ones, or
            // the reverse.
            if (newVarIsChar != responseIsCharacter)
                return false;
        }

        respIsExternal = false;

        if (slot >= 0) {
            // The previous value is taken before the clear below removes it. For a band the upper
            // part is reported, or the lower part if there is no upper.
            oldVar = responseVariables.elementAt(slot);

            if ((oldVar != null) && (oldVar instanceof BandData)) {
                BandData bd = (BandData) oldVar;

                if (bd.upper != null)
                    oldVar = bd.upper;
                else
                    oldVar = bd.lower;
            }
        }

        // Without add, every existing response is removed first, so id becomes the only response.
        if (!add)
            removeResponseRole(null, RoleInterface.ROLE_Y_ENUM);   // replacing: clear the existing responses

        responseVariables.addElement(dataFilter.getExactVariableId(id));
        // The new variable always takes a fresh slot at the end. With responses already in slots 0
        // and 1, adding one stores respSlotIdx[2] = 2.
        respSlotIdx[nRespVarsTotal++] = responseVariables.size() - 1;
        dataViewported = false;

        dataMin[RESPONSE] = dataMax[RESPONSE] = Double.NaN;
        rebuildRequired = true;
        ourDataChanged = true;
        nRespVarsToShow = nRespVarsTotal;

        // With more than one response, a single string marker color is dropped and the discrete
        // ramp is used so the responses can be told apart.
        if (nRespVarsToShow > 1) {
            if (markerColor instanceof String)
                setMarkerColor(null);

            clrRamp = disRamp;
        }

        responseIsCharacter = newVarIsChar;
        coalesceDistance = Double.NaN;

        if ((roles != null) && (roleEvt != null)) {
            if (add)
                roleEvt.type = RoleEvent.ADD_ROLE;      // add
            else
                roleEvt.type = RoleEvent.SET_ROLE;      // update

            roleEvt.role = RoleInterface.ROLE_Y_ENUM;         // response
            roleEvt.isAdjusting = false;
            roleEvt.rangeChangeEvent = true;
            // The event carries the id as passed, not the resolved exact id.
            roleEvt.newValue = id;
            roleEvt.oldValue = (add ? (Object) null : oldVar);
            roleEvt.source = this;
            roleEvt.dataSource = (dataFilter == null ? null : dataFilter.getSource());
            roleEvt.target = null;

            roles.throwRoleEvent(roleEvt);
        }

        return true;
    }

    @Override
    public boolean removeResponse(Object variableId) {
        return removeResponseRole(variableId, RoleInterface.ROLE_Y_ENUM);
    }

    @Override
    public boolean getMultipleResponseUseLabels() {
        return scatterDefaults.multipleResponseUseLabels;
    }

    @Override
    public void setMultipleResponseUseLabels(boolean useLabels) {
        scatterDefaults.multipleResponseUseLabels = useLabels;
        rebuildRequired = true;
        ourDataChanged = true;
    }

    //=========================================
    // Auxiliary attributes
    //=========================================
    @Override
    public Object getTip() {
        // Returns null when there are no tips or the current index is beyond them.
        if ((tipVariables == null) || (curTipVarIdx >= tipVariables.size()))
            return null;

        return tipVariables.elementAt(curTipVarIdx);
    }

    // id is a variable id, a String pattern or null
    @Override
    public boolean setTip(Object id) {
        if (!verifyTip(id, true))
            return false;

        Object varId = dataFilter.getExactVariableId(id);

        if (tipVariables == null)
            tipVariables = new Vector();

        if (tipVariables == null)
            return false;

        // When the id does not resolve to a variable: null clears all tip variables, a String
        // becomes the tip text pattern, and anything else fails.
        if (varId == null)
        {
            if (id == null)
                tipVariables.removeAllElements();
            else if (id instanceof String)
            {
                if (tipText == null)
                    return false;

                tipText.setPattern((String) id);
            } else
                return false;
        } else if (tipVariables.size() <= 0)
            tipVariables.addElement(dataFilter.getExactVariableId(varId));
        else
            tipVariables.setElementAt(dataFilter.getExactVariableId(varId), 0);

        return true;
    }

    @Override
    public Object getGroup() {
        return groupVariable;
    }

    @Override
    public boolean setGroup(Object id) {
        Object oldVar = groupVariable;

        if (!verifyGroup(id))
            return false;

        // Cached groups belong to the old variable and are discarded whichever way the call goes.
        if (groupMap != null)
            groupMap.clear();

        groups = null;

        // Removing the group shows all responses again and clears the response range.
        if (id == null) {
            groupVariable = null;
            rebuildRequired = true;

            if ((groupVariable == null) && (responseVariables != null))
                nRespVarsToShow = nRespVarsTotal;

            dataMin[RESPONSE] = dataMax[RESPONSE] = Double.NaN;

            if ((roles != null) && (roleEvt != null)) {
                roleEvt.type = RoleEvent.REMOVE_ROLE;      // remove
                roleEvt.role = RoleInterface.ROLE_GROUP_ENUM;      // group
                roleEvt.isAdjusting = false;
                roleEvt.rangeChangeEvent = true;
                roleEvt.newValue = groupVariable;
                roleEvt.oldValue = oldVar;
                roleEvt.source = this;
                roleEvt.dataSource = (dataFilter == null ? null : dataFilter.getSource());
                roleEvt.target = null;

                roles.throwRoleEvent(roleEvt);
            }

            return true;
        }

        if (markerColor instanceof String)
            setMarkerColor(null);

        // A group shows only one response, so the visible count is cut to 1 while the total is
        // kept.
        if (nRespVarsToShow > 1)
            nRespVarsToShow = 1;

        dataMin[RESPONSE] = dataMax[RESPONSE] = Double.NaN;
        groupVariable = dataFilter.getExactVariableId(id);
        // Group members are told apart by the discrete ramp, replacing any string marker color
        // above.
        clrRamp = disRamp;
        ourDataChanged = true;
        rebuildRequired = true;

        if ((roles != null) && (roleEvt != null)) {
            roleEvt.type = RoleEvent.SET_ROLE;      // update
            roleEvt.role = RoleInterface.ROLE_GROUP_ENUM;      // group
            roleEvt.isAdjusting = false;
            roleEvt.rangeChangeEvent = true;
            roleEvt.newValue = groupVariable;
            roleEvt.oldValue = oldVar;
            roleEvt.source = this;
            roleEvt.dataSource = (dataFilter == null ? null : dataFilter.getSource());
            roleEvt.target = null;

            roles.throwRoleEvent(roleEvt);
        }

        return true;
    }

    @Override
    public Object getURL() {
        return urlVariable;
    }

    @Override
    public boolean setURL(Object id) {
        Object oldVar = urlVariable;

        // The URL is not verified, and removing it does not mark a redraw.
        if (id == null) {
            urlVariable = null;

            if ((roles != null) && (roleEvt != null)) {
                roleEvt.type = RoleEvent.REMOVE_ROLE;      // remove
                roleEvt.role = RoleInterface.ROLE_URL_ENUM;     // URL
                roleEvt.isAdjusting = false;
                roleEvt.rangeChangeEvent = false;
                roleEvt.newValue = urlVariable;
                roleEvt.oldValue = oldVar;
                roleEvt.source = this;
                roleEvt.dataSource = (dataFilter == null ? null : dataFilter.getSource());
                roleEvt.target = null;

                roles.throwRoleEvent(roleEvt);
            }

            return true;
        }

        urlVariable = dataFilter.getExactVariableId(id);
        // A URL change only needs a redraw, not a rebuild.
        redrawRequired = true;

        if ((roles != null) && (roleEvt != null)) {
            roleEvt.type = RoleEvent.SET_ROLE;      // update
            roleEvt.role = RoleInterface.ROLE_URL_ENUM;     // URL
            roleEvt.isAdjusting = false;
            roleEvt.rangeChangeEvent = true;
            roleEvt.newValue = urlVariable;
            roleEvt.oldValue = oldVar;
            roleEvt.source = this;
            roleEvt.dataSource = (dataFilter == null ? null : dataFilter.getSource());
            roleEvt.target = null;

            roles.throwRoleEvent(roleEvt);
        }

        return true;
    }

    @Override
    public Object getLabel() {
        return labelVariable;
    }

    @Override
    public boolean setLabel(Object id) {
        Object oldVar = labelVariable;

        // Null skips verification and means remove the label.
        if ((id != null) && !verifyVariableId(id, false))
            return false;

        if (id == null) {
            labelVariable = null;
            rebuildRequired = true;

            if ((roles != null) && (roleEvt != null)) {
                roleEvt.type = RoleEvent.REMOVE_ROLE;      // remove
                roleEvt.role = RoleInterface.ROLE_LABEL_ENUM;      // label
                roleEvt.isAdjusting = false;
                roleEvt.rangeChangeEvent = true;
                roleEvt.newValue = labelVariable;
                roleEvt.oldValue = oldVar;
                roleEvt.source = this;
                roleEvt.dataSource = (dataFilter == null ? null : dataFilter.getSource());
                roleEvt.target = null;

                roles.throwRoleEvent(roleEvt);
            }

            return true;
        }

        if (!verifyVariableId(id, false))
            return false;

        labelVariable = dataFilter.getExactVariableId(id);
        rebuildRequired = true;

        if ((roles != null) && (roleEvt != null)) {
            roleEvt.type = RoleEvent.SET_ROLE;      // update
            roleEvt.role = RoleInterface.ROLE_LABEL_ENUM;      // label
            roleEvt.isAdjusting = false;
            roleEvt.rangeChangeEvent = true;
            roleEvt.newValue = labelVariable;
            roleEvt.oldValue = oldVar;
            roleEvt.source = this;
            roleEvt.dataSource = (dataFilter == null ? null : dataFilter.getSource());
            roleEvt.target = null;

            roles.throwRoleEvent(roleEvt);
        }

        return true;
    }

    @Override
    public TextStyleInterface getLabelText() {
        // Label attributes are created lazily from the scatter defaults, including the default
        // justification.
        if (markerLabelAttribs == null) {
            markerLabelAttribs = new TextAttrib(null, null, scatterDefaults.markerLabelColor);

            if (markerLabelAttribs == null)
                return null;

            markerLabelAttribs.setJustification(scatterDefaults.markerLabelHorzJust, scatterDefaults.markerLabelVertJust);
        }

        return markerLabelAttribs;
    }

    @Override
    public boolean setLabelText(Object attrib) {
        Font font;

        if (attrib == null)
            return false;

        // Uses the same lazy default as getLabelText, so a single attribute given here is applied
        // on top of the defaults.
        if (markerLabelAttribs == null) {
            markerLabelAttribs = new TextAttrib(null, null, scatterDefaults.markerLabelColor);

            if (markerLabelAttribs == null)
                return false;

            markerLabelAttribs.setJustification(scatterDefaults.markerLabelHorzJust, scatterDefaults.markerLabelVertJust);
        }

        if (attrib instanceof Color)
            markerLabelAttribs.setColor(attrib);
        else if (attrib instanceof Font) {
            if (!markerLabelAttribs.setFont(attrib))
                return false;
        } else if (attrib instanceof String) {
            // A String is a font name. It keeps the current style and size, so it fails when no
            // font is set yet.
            if ((font = markerLabelAttribs.getFont()) == null)
                return false;

            if (!markerLabelAttribs.setFont(FontManager.getFont((String) attrib, font.getStyle(), font.getSize())))
                return false;
        } else if (attrib instanceof TextStyleInterface) {
            // A full text style replaces the whole attribute object, including the default
            // justification.
            markerLabelAttribs = new TextAttrib((TextStyleInterface) attrib);
        } else
            return false;

        redrawRequired = true;

        return true;
    }

    @Override
    public Object getGroupIndex() {
        return groupIndexVariable;
    }

    @Override
    public boolean setGroupIndex(Object id) {
        Object oldVar = groupIndexVariable;

        if (id == null) {
            groupIndexVariable = null;
            rebuildRequired = true;

            if ((roles != null) && (roleEvt != null)) {
                roleEvt.type = RoleEvent.REMOVE_ROLE;      // remove
                roleEvt.role = RoleInterface.ROLE_GROUP_INDEX_ENUM;      // group index
                roleEvt.isAdjusting = false;
                roleEvt.rangeChangeEvent = false;
                roleEvt.newValue = groupIndexVariable;
                roleEvt.oldValue = oldVar;
                roleEvt.source = this;
                roleEvt.dataSource = (dataFilter == null ? null : dataFilter.getSource());
                roleEvt.target = null;

                roles.throwRoleEvent(roleEvt);
            }

            return true;
        }

        if (!verifyVariableId(id, false))
            return false;

        // The group index must be a numeric variable.
        if (!dataFilter.isNumericVariable(id))
            return false;

        groupIndexVariable = dataFilter.getExactVariableId(id);
        rebuildRequired = true;

        if ((roles != null) && (roleEvt != null)) {
            roleEvt.type = RoleEvent.SET_ROLE;      // update
            roleEvt.role = RoleInterface.ROLE_GROUP_INDEX_ENUM;      // group index
            roleEvt.isAdjusting = false;
            // Group index changes are reported without a range change.
            roleEvt.rangeChangeEvent = false;
            roleEvt.newValue = groupIndexVariable;
            roleEvt.oldValue = oldVar;
            roleEvt.source = this;
            roleEvt.dataSource = (dataFilter == null ? null : dataFilter
                    .getSource());
            roleEvt.target = null;

            roles.throwRoleEvent(roleEvt);
        }

        return true;
    }

    //=========================================
    // Bands
    //=========================================

    public Object getBand(Object id) { return null; }



    /**
     * Designate variables to form bands.
     */
    public boolean setBand(Object role, Object ids, boolean add){
        Object respDataId1 = null;
        Object respDataId2 = null;
        Object target = null;
        boolean numBand1 = false;
        boolean numBand2 = false;
        int idType;
        int numItems = 0;
        int irole = getRoleIntValue(role);

        if (dataFilter == null || getGroup() != null)
            return false;

        switch (irole) {
        case RoleInterface.ROLE_LOWER_BAND_ENUM: // lower
        case RoleInterface.ROLE_UPPER_BAND_ENUM: // upper
        case RoleInterface.ROLE_BAND_ENUM: // bands
            idType = Extract.getSourceType(ids);
            numItems = Extract.getNumberItems(ids, idType);
            break;
        default:
            return false;
        }

        switch (irole) {
        case RoleInterface.ROLE_BAND_ENUM:
            if (numItems < 2)
                return false;
            respDataId1 = Extract.getObject(ids, 0, idType);
            respDataId2 = Extract.getObject(ids, 1, idType);
            break;
        case RoleInterface.ROLE_UPPER_BAND_ENUM:
            if (numItems < 1)
                return false;
            respDataId1 = Extract.getObject(ids, 0, idType);
            break;
        case RoleInterface.ROLE_LOWER_BAND_ENUM:
            if (numItems < 1)
                return false;
            respDataId2 = Extract.getObject(ids, 0, idType);
            break;
        }

        // Determine the actual Variable and/or Variable IDs; numbers are constant bands
        Object tmp;
        // A variable id resolved by the filter wins over the numeric reading. Anything that is
        // neither a variable nor a Number becomes null, which makes the role switch below return
        // false.
        if ((tmp = dataFilter.getExactVariableId(respDataId1)) != null)
            respDataId1 = tmp;
        else if (respDataId1 != null && (respDataId1 instanceof Number))
            numBand1 = true;
        else
            respDataId1 = null;

        if ((tmp = dataFilter.getExactVariableId(respDataId2)) != null)
            respDataId2 = tmp;
        else if (respDataId2 != null && (respDataId2 instanceof Number))
            numBand2 = true;
        else
            respDataId2 = null;

        if (!add)
            removeResponseRole(target, irole);

        // Add New Response Values
        if (isOurResponseVariable(respDataId1) >= 0 || isOurResponseVariable(respDataId1) >= 0)
            return false;

        BandData bd;
        int idx;
        switch (irole) {
        case RoleInterface.ROLE_BAND_ENUM:
            if (respDataId1 == null || respDataId2 == null)
                return false;
            // Two constants go only to constOnlyBands. nRespVarsTotal does not change, so
            // nRespVarsToShow is not raised by a constant band.
            if (numBand1 && numBand2) {
                // The limit of 100 rows is checked only here, for a pair of constants.
                if (nConstBands >= MAX_RESP)
                    return false;
                constOnlyBands[nConstBands][0] = ((Number)respDataId1).doubleValue();
                constOnlyBands[nConstBands][1] = ((Number)respDataId2).doubleValue();
                nConstBands++;
                break;
            }
            responseVariables.addElement(new BandData(respDataId1, respDataId2));
            // The upper slot comes first, then the lower. For example, with an empty vector the
            // new entry is index 0, slots 0 and 1 both point at it, and nRespVarsTotal becomes 2.
            respSlotIsUpper[nRespVarsTotal] = true;
            respSlotIdx[nRespVarsTotal++] = responseVariables.size() - 1;
            respSlotIsUpper[nRespVarsTotal] = false;
            respSlotIdx[nRespVarsTotal++] = responseVariables.size() - 1;
            break;
        case RoleInterface.ROLE_UPPER_BAND_ENUM:
            if (respDataId1 == null)
                return false;
            idx = getFirstEmptyBand(false);
            // When getBandData gives an entry for idx, the upper limit is written into that entry
            // and the new slot points at it; no entry is added.
            if ((bd = getBandData(idx)) != null){
                bd.upper = respDataId1;
                respSlotIsUpper[nRespVarsTotal] = true;
                respSlotIdx[nRespVarsTotal++] = idx;
            } else if (numBand1) {
                // A numeric upper fills the row returned by getFirstEmptyConstBand, or else
                // appends a row whose lower is NaN.
                if ((idx = getFirstEmptyConstBand(false)) < 0) {
                    constOnlyBands[nConstBands][0] = ((Number)respDataId1).doubleValue();
                    constOnlyBands[nConstBands][1] = Double.NaN;
                    nConstBands++;
                } else
                    constOnlyBands[idx][0] = ((Number)respDataId1).doubleValue();
            } else {
                responseVariables.addElement(new BandData(respDataId1, null));
                respSlotIsUpper[nRespVarsTotal] = true;
                respSlotIdx[nRespVarsTotal++] = responseVariables.size() - 1;
            }
           break;
        case RoleInterface.ROLE_LOWER_BAND_ENUM:
            if (respDataId2 == null)
                return false;
            idx = getFirstEmptyBand(true);
            if ((bd = getBandData(idx)) != null){
                bd.lower = respDataId2;
                respSlotIsUpper[nRespVarsTotal] = false;
                respSlotIdx[nRespVarsTotal++] = idx;
            } else if (numBand2) {
                // This mirrors the upper case: a new row gets NaN as its upper.
                if ((idx = getFirstEmptyConstBand(true)) < 0) {
                    constOnlyBands[nConstBands][0] = Double.NaN;
                    constOnlyBands[nConstBands][1] = ((Number)respDataId2).doubleValue();
                    nConstBands++;
                } else
                    constOnlyBands[idx][1] = ((Number)respDataId2).doubleValue();
            } else {
                responseVariables.addElement(new BandData(null, respDataId2));
                respSlotIsUpper[nRespVarsTotal] = false;
                respSlotIdx[nRespVarsTotal++] = responseVariables.size() - 1;
            }
            break;
        }

        // Bands are drawn with the category axis sorted ascending.
        setSortOrder(RoleInterface.ROLE_X, RoleInterface.ROLE_SORT_ASCENDING);

        nRespVarsToShow = nRespVarsTotal;
        // With more than one response shown, a variable-mapped marker color (a String) is dropped
        // and the discrete ramp is used, so each response keeps its own color.
        if (nRespVarsToShow > 1) {
            if (markerColor instanceof String) {
                setMarkerColor(null);
            }
            clrRamp = disRamp;
        }
        // The one shared roleEvt is overwritten and thrown again; listeners must not keep it.
        if (roles != null && roleEvt != null) {
            roleEvt.type = RoleEvent.SET_ROLE;
            roleEvt.role = irole;
            roleEvt.isAdjusting = false;
            roleEvt.rangeChangeEvent = true;
            roleEvt.newValue = new Object[]{respDataId1, respDataId2};
            roleEvt.source = this;
            roleEvt.dataSource = dataFilter.getSource();
            roleEvt.target = target;
            roles.throwRoleEvent(roleEvt);
        }
        rebuildRequired = true;
        // Index 1 holds the response data range. NaN marks it unknown after the set of responses
        // changes.
        dataMin[RESPONSE] = dataMax[RESPONSE] = Double.NaN;
        ourDataChanged = true;
        return true;
    }

    /**
     * Remove variables from the bands.
     */
    public boolean removeBand(Object id){
        int idType;
        int numItems;
        boolean success = true;

        idType = Extract.getSourceType(id);

        numItems = Extract.getNumberItems(id, idType);

        for (int i = 0; i < numItems; i++) {
            Object objectName;

            if ((objectName = Extract.getObject(id, i, idType)) != null) {
                success &= removeResponseRole(objectName, RoleInterface.ROLE_BAND_ENUM);
            } // if found the object in the list of names
        } // for each id

        return success;
    }

    /**
     * Return the individual values for the category, response, group or type
     * role for the current view. If there are no values then return null.
     *
     * @param role The  role id applied to the variable.
     *
     * @return            References to the individual values in the sorted order.
     */
    @Override
    public Object[] getValues(Object role) {

        int n = 0;
        int irole = getRoleIntValue(role);
        boolean getSorted = false;
        boolean reverse = false;
        SortedVector vec = null;
        Object[] out = null;

        switch (irole) {
        // Response roles have only externally set values; without them the null vec below yields
        // null.
        case RoleInterface.ROLE_RESPONSE_ENUM: // fall through
        case RoleInterface.ROLE_Y_ENUM: // response roles
            if (respValues != null)
                return respValues;
            break;
        case RoleInterface.ROLE_CATEGORY_ENUM: // fall through
        case RoleInterface.ROLE_X_ENUM: // category roles

            // A catSorted of -1 gives sorted order reversed, 1 gives sorted order, and any other
            // value gives insertion order.
            switch (catSorted) {
            case RoleInterface.ROLE_SORT_DESCENDING_ENUM: reverse = true;// fall through
            case RoleInterface.ROLE_SORT_ASCENDING_ENUM: getSorted = true;// fall through
            default: break;
            }

            // Externally set category values are returned as stored, without sorting or reversing.
            if (catValues != null)
                return catValues;
            if (catDiscrete != null)
                vec = catDiscrete;
            break;
        case RoleInterface.ROLE_SHAPE_ENUM: // type role
            vec = typMapper;
            break;
        case RoleInterface.ROLE_GROUP_ENUM: // group role
            // The group role returns a fresh copy of grpVals, or null when it is empty.
            if (grpVals != null && (n = grpVals.size()) > 0) {
                if ((out = new Object[n]) == null)
                    return null;
                grpVals.copyInto(out);
                return out;
            }
            return null;
        } // switch

        if (vec == null || (n = vec.size()) <= 0)
            return null;

        if ((out = new Object[n]) == null)
            return null;

        // The vector's retrieval mode is switched only for this loop and restored at the end.
        boolean sorted = vec.isRetrieveInSortedOrder();

        vec.setRetrieveInSortedOrder(getSorted);
        for (int i = 0; i < n; i++) {
            switch (irole) {
            case RoleInterface.ROLE_CATEGORY_ENUM: // fall through

            case RoleInterface.ROLE_X_ENUM:
            default:
                // Reversing fills from the end. With n = 3, elementAt(0) goes to out[2] and
                // elementAt(2) goes to out[0].
                if (reverse)
                    out[n - 1 - i] = vec.elementAt(i);
                else
                    out[i] = vec.elementAt(i);
                break;
            } // switch
        } // for i
        vec.setRetrieveInSortedOrder(sorted);
        return out;
    }

    /**
     * Set the individual values for the category or response roles of
     * character variables for the current view. A null value clears
     * the externally set values.
     *
     * @param role The  role id applied to the variable.
     * @param ids The individual values for variable indicated by the role id.
     *
     * @return            boolean indicating if the ScatterObject values could be set for the
     * respective role and variable.
     */
    @Override
    public boolean setValues(Object role, Object ids) {
        int n = 0;
        int idType;
        int irole = getRoleIntValue(role);
        Object[] tmp = null;
        Vector vec = null;
        switch (irole) {
        case RoleInterface.ROLE_CATEGORY_ENUM: // fall through
        case RoleInterface.ROLE_X_ENUM:
            if (ids != null && categoryIsCharacter == false)
                return false;
            break;
        case RoleInterface.ROLE_RESPONSE_ENUM: // fall through
        case RoleInterface.ROLE_Y_ENUM:
            if (ids != null && responseIsCharacter == false)
                return false;
            break;
        default: return false;
        }

        if (ids != null) {
            if ((vec = new Vector()) == null)
                return false;

            if (ids instanceof Enumeration) {
                // An Enumeration is consumed here and cannot be read again by the caller.
                while (((Enumeration)ids).hasMoreElements())
                    vec.addElement(((Enumeration)ids).nextElement());
                n = vec.size();
            } else {
                idType = Extract.getSourceType(ids);
                n = Extract.getNumberItems(ids, idType);
                if (n < 0)
                    return false;
                for (int i = 0; i < n; i++)
                    vec.addElement(Extract.getObject(ids, i, idType));
            }
        }

        switch (irole) {
        case RoleInterface.ROLE_CATEGORY_ENUM: // fall through
        case RoleInterface.ROLE_X_ENUM:
            if (categoryIsCharacter == false)
                return false;
            if (vec == null) {
                catIsExternal = false;
                break;
            }
            if ((tmp = new Object[n]) == null)
                return false;
            catIsExternal = true;
            catValues = tmp;
            break;
        case RoleInterface.ROLE_RESPONSE_ENUM: // fall through
        case RoleInterface.ROLE_Y_ENUM:
            if (responseIsCharacter == false)
                return false;
            if (vec == null) {
                respIsExternal = false;
                break;
            }
            if ((tmp = new Object[n]) == null)
                return false;
            respIsExternal = true;
            respValues = tmp;
            break;
        } // switch

        if (tmp != null) {
            // Copy the non-null values
            n = vec.size();
            for (int i = 0; i < n; i++) {
                Object id;

                // Null items leave the matching array entry null.
                if ((id = vec.elementAt(i)) != null)
                    tmp[i] = id;
            } // for i
        }

        rebuildRequired = true;
        redrawRequired = true;
        return true;
    }

    /**
     * Return the marker colors from a specified role
     * for the ScatterObject.
     */
    @Override
    public Color[] getColors(Object role, Object[] values) {
        int n = 0;
        Color[] out = null;
        int irole = getRoleIntValue(role);

        if (values != null && (n = values.length) > 0)
            switch (irole) {
                case RoleInterface.ROLE_GROUP_ENUM: // group role
                    if ((out = new Color[n]) == null)
                        return null;

                    for (int i = 0; i < n; i++) {
                        out[i] = getGroupColor(values[i], i);
                    } // for i
                    break;

                case RoleInterface.ROLE_SHAPE_ENUM: // type role
                    if ((out = new Color[n]) == null)
                        return null;

                    for (int i = 0; i < n; i++)
                        out[i] = defaultMarkerColor;
                    break;
            } // switch

        return out;
    }

    /**
     * Return the complete list of colors of the current color ramp.
     * If there is no ramp or it has no colors return null.
     * @return          All of the marker colors being used for this range of data
     * .
     */
    @Override
    public Color[] getColors() {
        if (clrRamp != null && clrRamp.getNumberColors() > 0)
            return clrRamp.getColors();

        return null;
    }


    /**
     * Get size of markers.  Null is the default.
     * If a user has set an exact value then this should return an integer value.
     * If the value is an id to a variable, then this should return a variable id.
     */
    @Override
    public Object getMarkerSize() {
        return markerSize;
    }

    /**
     * Set the marker size either from a known value or from a dynamic assignment through
     * a bound variable.  A null value turns on automatic marker sizing.
     */
    @Override
    public boolean setMarkerSize(Object newSize) {

        // This is read before any change so the role event can report the variable that was
        // replaced.
        boolean wasMapped = markerSize instanceof String;
        Object oldValue = markerSize;

        // Check value
        if (!verifyMarkerSize(newSize))
            return false;

        // Set Marker Size
        if (newSize == null) { // default
            // setAutoSizeMarkers already computes a size; this second call decides between that
            // size and the default. It fails when the height is not positive or the size is not
            // null or numeric.
            setAutoSizeMarkers(true);
            if (!calculateMarkerSize(componentWidth, componentHeight))
                newSize = (Object)
                    (new Integer(scatterDefaults.defaultMarkerSize));
            else
                newSize = markerSize;

        } else if (newSize instanceof String) {
            // Index 2 holds the marker-size data range, which is unknown for a newly mapped
            // variable.
            dataMin[SIZE] = dataMax[SIZE] = Double.NaN;
        }

        // Save New Marker Size Setting
        if (newSize instanceof String)
            markerSize = dataFilter.getExactVariableId(newSize);
        else {
            markerSize = newSize;
            // Every size that is not a variable sets coalesceStatistic to 1.
            coalesceStatistic = 1;
        }

        // A shape that cannot scale (null, an image, or an unlisted number) is replaced so that
        // the size shows.
        if (!isSizableMarker(getMarkerShape()))
            setMarkerShape("Square");

        ourDataChanged = true;
        // This must follow the size calculation, which may have set rebuildRequired to false.
        rebuildRequired = true;

        if (wasMapped || ((markerSize instanceof String) &&
                             roles != null && roleEvt != null)) {

            // Type 1 reports a new size variable; type 3 reports that the mapping was removed.
            if (markerSize instanceof String)
                roleEvt.type = RoleEvent.SET_ROLE;
            else
                roleEvt.type = RoleEvent.REMOVE_ROLE;
            roleEvt.role = RoleInterface.ROLE_SIZE_ENUM;
            roleEvt.isAdjusting = false;
            roleEvt.rangeChangeEvent = true;
            roleEvt.newValue = (markerSize instanceof String ?
                                    markerSize : null);
            roleEvt.oldValue = (wasMapped ?  oldValue : null);
            roleEvt.source = this;
            roleEvt.dataSource = (dataFilter == null ?
                                                null : dataFilter.getSource());
            roleEvt.target = null;
            roles.throwRoleEvent(roleEvt);
        }

        // In a bubble plot with no opacity set, the size variable also drives transparency.
        if (isBubblePlot && markerSize != null && markerSize instanceof String && markerOpacity == null) {
            setRole(markerSize, RoleInterface.ROLE_TRANSPARENCY);
        }

        return true;
    }

    /**
     * Answer if the marker sizes are to set the default by the ScatterObject.
     *
     * @return                  boolean indicating if the marker size is to be set by
     * the view.
     */
    @Override
    public boolean areMarkersAutoSized() {
        return scatterDefaults.autoSizeMarkers;
    }

    /**
     * Tell the ScatterObject whether to set the marker size from the size of the view.
     */
    @Override
    public void setAutoSizeMarkers(boolean newSetting) {
        scatterDefaults.autoSizeMarkers = newSetting;
        // calculateMarkerSize may set rebuildRequired to false when the size is unchanged, so the
        // flag is forced to true after it.
        calculateMarkerSize(componentWidth, componentHeight);
        rebuildRequired = true;
    }


    /**
     * Answer if selected markers are always shown.
     */
    @Override
    public boolean getAlwaysShowSelectedMarkers() {
        return scatterDefaults.alwaysShowSelectedMarkers;
    }

    /**
     * Set whether selected markers are always shown.
     */
    @Override
    public void setAlwaysShowSelectedMarkers(boolean showAll) {
        scatterDefaults.alwaysShowSelectedMarkers = showAll;
    }

    /**
     * A base line with no color, or with a width of zero or less, falls back to the default join
     * line.
     */
    protected Color getBaseLineColor(){
        return (baseLine == null || baseLine.getColor() == null) ?
                   getJoinLineColor(ScatterInterface.IDX_DEFAULT) : baseLine.getColor();
    }

    protected int getBaseLineThickness(){
        return (baseLine == null || baseLine.getWidth() <= 0) ?
                   getJoinLineThickness(ScatterInterface.IDX_DEFAULT) : baseLine.getWidth();
    }

    protected Color getMarkerColor(int i) {
        Color c = null;

        switch (i) {
        case ScatterInterface.IDX_DEFAULT:  c = (defaultMarkerAttrib == null) ? null : defaultMarkerAttrib.getColor(); // default attributes
                    break;

        default:    if (markerAttribs != null &&
                        markerAttribs.length > i && markerAttribs[i] != null)
                        c = markerAttribs[i].getColor();
        } // switch
        return c;
    }

    protected Color getJoinLineColor(int i) {
        Color c = null;

        switch (i) {
        case ScatterInterface.IDX_DEFAULT:  c = (defaultJoinLine == null) ? null : defaultJoinLine.getColor(); // default attributes
                    break;

        // A slot outside markerAttribs or joinLineAttribs, or a null slot, gives null; -1 selects
        // the defaults.
        default:    if (joinLineAttribs != null &&
                        joinLineAttribs.length > i && joinLineAttribs[i] != null)
                        c = joinLineAttribs[i].getColor();
        } // switch
        return c;
    }

    /**
     * The lookup falls back from the slot to the default join line and then to
     * defaultJoinLineThickness.
     */
    protected int getJoinLineThickness(int i) {
        int thick = defaultJoinLineThickness;

        switch (i) {
        case ScatterInterface.IDX_DEFAULT: // default attributes
            if (defaultJoinLine != null)
                thick = defaultJoinLine.getWidth();
            break;

        default:
            if (joinLineAttribs != null &&
                joinLineAttribs.length > i && joinLineAttribs[i] != null)
                thick = joinLineAttribs[i].getWidth();
            else if (defaultJoinLine != null)
               thick = defaultJoinLine.getWidth();
        } // switch
        return thick;
    }

    protected boolean useColorAsSelection() {
        boolean out = false;
        switch (selectionIndicator) {
        case ScatterInterface.SELECTION_COLOR:     out = true;     break; // color
        case ScatterInterface.SELECTION_GROW:     out = false;    break; // grow
        // Smart mode uses color when marker sizes vary. Otherwise it uses color only with no
        // group, at most one response shown and no variable-mapped color, and grow in every other
        // case.
        default:
            if (areMarkersConstantSize() == false)
                out = true;
            else
                out = (groupVariable == null &&
                        (nRespVarsToShow <= 1) &&
                        !(markerColor != null &&
                                (markerColor instanceof String)));
        }
        return out;
    }

    /**
     * Get Selection Indicator Type.
     * @see #smartNLS
     * @see #colorNLS
     * @see #growNLS
     */
    @Override
    public String getSelectionIndicator() {
        String s = null;
        switch (selectionIndicator) {
            case ScatterInterface.SELECTION_COLOR:   s = colorNLS; break;
            case ScatterInterface.SELECTION_GROW:   s = growNLS;  break;
            default:  s = smartNLS; break;
        }
        return s;
    }

    /**
     * Set Selection Indicator Type: 0 (smart), 1 (color) or 2 (grow),
     * either as a number or by name.
     */
    @Override
    public boolean setSelectionIndicator(Object obj) {
        int indicator = -1;;

        if (obj == null)
            return false;

        if (obj instanceof Number)
            indicator = ((Number)obj).intValue();
        else if (obj instanceof String) {
            String s = (String)obj;
            if (s.equalsIgnoreCase("SMART") || s.equalsIgnoreCase(smartNLS))
                indicator = ScatterInterface.SELECTION_SMART;
            else if (s.equalsIgnoreCase("COLOR") || s.equalsIgnoreCase(colorNLS))
                indicator = ScatterInterface.SELECTION_COLOR;
            else if (s.equalsIgnoreCase("GROW") || s.equalsIgnoreCase(growNLS))
                indicator = ScatterInterface.SELECTION_GROW;
        } else
            return false;

        switch (indicator) {
            case ScatterInterface.SELECTION_SMART:
            case ScatterInterface.SELECTION_GROW:
            case ScatterInterface.SELECTION_COLOR:
                selectionIndicator = indicator;
                return true;
        }

        // An unknown value leaves the current indicator unchanged.
        return false;
    }

    /**
     * Calculate the size of the marker based on the current height of
     * the view.
     */
    public boolean calculateMarkerSize(int width, int height) {
        int oldSize;
        int intSize;

        if (height <= 0)
            return false;
        componentWidth = width;
        componentHeight = height;

        if (scatterDefaults.autoSizeMarkers == true &&
                (markerSize == null || markerSize instanceof Number)) {
            oldSize = (markerSize == null) ? -1 : ((Number)markerSize).intValue();
            // The size is height times autoSizeFraction, clamped to the size range. For example, a
            // height of 400 and a fraction of 0.02 give 8, which stays 8 within a range of 4 to
            // 20. The maximum is applied last, so it wins if the minimum exceeds it.
            intSize = (int) (height * scatterDefaults.autoSizeFraction);
            intSize = Math.max(intSize, minMarkerSize);
            intSize = Math.min(intSize, maxMarkerSize);
            markerSize = new Integer(intSize);
            // rebuildRequired is assigned here, not or-ed, so an unchanged size clears a pending
            // rebuild.
            rebuildRequired = (oldSize == intSize) ? false : true;
            return true;
        } // if auto-sized marker
        return false;
    }

    /**
     * Is this a sizabled type of marker.
     *
     */
    @Override
    public boolean isSizableMarker(){
        return isSizableMarker(markerShape);
    }

    /**
     * Is this a sizabled type of marker.  Returns false if the shape is a user image.
     *
     */
    protected boolean isSizableMarker(Object shape){
        if (shape == null)
            return false;
        if (shape instanceof Image)
            return false;
        // Only shape numbers 1 through 6 can be sized.
        if (shape instanceof Number)
            switch (((Number)shape).intValue())
                {
                case MarkerStyleInterface.Circle:
                case MarkerStyleInterface.Cross:
                case MarkerStyleInterface.Diamond:
                case MarkerStyleInterface.Plus:
                case MarkerStyleInterface.Square:
                case MarkerStyleInterface.Triangle:
                    return true;
                }
        if (shape instanceof String)
            return true; // Assumption that font is OK with size
        return false;
    }

    @Override
    public int getMinimumMarkerSize() {
        return minMarkerSize;
    }

    @Override
    public boolean setMinimumMarkerSize(int newSize) {
        // Zero or negative sizes are rejected. Nothing checks that the minimum stays at or below
        // the maximum.
        if (newSize <= 0)
            return false;

        minMarkerSize = newSize;
        rebuildRequired = true;
        return true;
    }

    @Override
    public int getMaximumMarkerSize() {
        return maxMarkerSize;
    }

    @Override
    public boolean setMaximumMarkerSize(int newSize) {
        if (newSize <= 0)
            return false;
        maxMarkerSize = newSize;
        rebuildRequired = true;
        return true;
    }

    @Override
    public double getMinimumMarkerDataValue() {
        return minMarkerDataValue;
    }

    @Override
    public boolean setMinimumMarkerDataValue(double newValue) {
        // NaN and infinite values are rejected and the old value is kept.
        if (Double.isInfinite(newValue) || Double.isNaN(newValue))
            return false;

        minMarkerDataValue = newValue;
        rebuildRequired = true;
        return true;
    }

    @Override
    public double getMaximumMarkerDataValue() {
        return maxMarkerDataValue;
    }

    @Override
    public boolean setMaximumMarkerDataValue(double newValue) {
        if (Double.isInfinite(newValue) || Double.isNaN(newValue))
            return false;

        maxMarkerDataValue = newValue;
        rebuildRequired = true;
        return true;
    }

    /**
     * Answer if this color role, if set, is to be in the mapping of colors.
     * @return                  The current setting of the
     * color mapping flag.
     */
    @Override
    public boolean isColorRoleToMappedDataRange() {
        return colorRoleToMappedDataRange;
    }

    /**
     * Tell the system to include this specific role, if set, into the
     * mapping of colors tied to data.
     * @param  newSetting       The new setting of the color mapping
     * flag.
     */
    @Override
    public void setColorRoleToMappedDataRange(boolean newSetting) {

        // The flag is stored even when there is no continuous ramp. The ramp range is reset only
        // for a variable-mapped color and a filter that can report the data range.
        colorRoleToMappedDataRange = newSetting;

        if (contRamp == null)
            return;
        if (markerColor instanceof String) {
            if ((dataFilter != null) && dataFilter instanceof DataFilterInfoInterface) {
                contRamp.setRange(
                    ((DataFilterInfoInterface)dataFilter).getMinimumValue(markerColor),
                    ((DataFilterInfoInterface)dataFilter).getMaximumValue(markerColor));
            }
            rebuildRequired = true;
        }
    }

    @Override
    public Object getMarkerColor(){
        return markerColor;
    }



 	/**
	 * Set the color of the markers.  This may be a String, indicating a role for
	 * the color of each point, a Color indicating the constant color for all the points.
	 */
	public boolean setMarkerColor(Object markerColorIn) {
		Color c = null;
		Object oldValue = this.markerColor;
		// A non-null color is refused while a group variable is set or more than one response is
		// shown. Null is always accepted and resets the color to defaultMarkerColor.
		if (markerColorIn != null && (groupVariable != null || nRespVarsToShow > 1 || !verifyMarkerColor(markerColorIn)))
			return false;	// can't set them for a line chart
		// a null color becomes the default value.
		if (markerColorIn == null)
			c = defaultMarkerColor;
		else if (markerColorIn instanceof String) {		
			// A string is tried first as a numeric variable id and only then as a color name. A
			// string that names a variable is therefore mapped, never parsed as a color.
			if (!this.verifyVariableId(markerColorIn, true)) {  // numeric variables only
				if ((c = ColorParse.getColorFromString((String)markerColorIn)) == null)  // it isn't a valid color string either
					return false;
			}
		} else if (markerColorIn instanceof Color) 
			c = (Color)markerColorIn;
		// A parsed color string is stored as a Color, so markerColor holds a String only when it
		// maps a variable, and the instanceof String tests below rely on that.
		if (c != null)
			this.markerColor = c;  // must be exactly a color
		else 
			this.markerColor = markerColorIn;
		// The only case that skips the rebuild is a constant color replacing a constant color with
		// a single response shown.
		if (!(oldValue instanceof Color) || (c == null) || (this.nRespVarsToShow > 1)) 
			this.rebuildRequired = true;
		// Resetting to the default returns here, before the ramp is selected or its range set. The
		// role event below is sent only when a variable mapping was removed.
		if (markerColorIn == null) {  
			this.redrawRequired = true;
			if (oldValue instanceof String && roles != null && roleEvt != null) {
				// roleEvt is one shared object reused by every notification, so each field is
				// assigned again before it is thrown; a field left out here would carry over the
				// value from the previous event.
				roleEvt.type = RoleEvent.REMOVE_ROLE;
				roleEvt.role = RoleInterface.ROLE_COLOR_ENUM;
				roleEvt.isAdjusting = false;
				roleEvt.rangeChangeEvent = false;
				roleEvt.newValue = null;
				roleEvt.oldValue = oldValue;
				roleEvt.source = this;
				roleEvt.dataSource = dataFilter == null ? null : dataFilter.getSource();
				roleEvt.target = null;
				roles.throwRoleEvent(roleEvt);  // notify GUI, that we are no longer mapping separate colors
			}
			return true;
		}
	
		// a color variable uses the continuous ramp and a single response
		if (this.markerColor instanceof String) {  
			this.clrRamp = this.contRamp; 
			if (this.nRespVarsToShow > 1) 
				this.nRespVarsToShow = 1;
		}
		// adjust colors for the range if this is the ramp being used for the color role
		if (colorRoleToMappedDataRange && contRamp != null && dataFilter != null && dataFilter instanceof DataFilterInfoInterface) 
			contRamp.setRange(((DataFilterInfoInterface)dataFilter).getMinimumValue(this.markerColor), 
					          ((DataFilterInfoInterface)dataFilter).getMaximumValue(this.markerColor)); 
		this.redrawRequired = true;
		// notify listeners that this set of markerColors is changing
		if (((markerColor instanceof String) || (oldValue instanceof String))
				&& roles != null && roleEvt != null) {
			roleEvt.type = RoleEvent.SET_ROLE;
			roleEvt.role = RoleInterface.ROLE_COLOR_ENUM;
			roleEvt.isAdjusting = false;
			roleEvt.rangeChangeEvent = false;
			roleEvt.newValue = markerColor;
			roleEvt.oldValue = oldValue;
			roleEvt.source = this;
			roleEvt.dataSource = dataFilter == null ? null : dataFilter.getSource();
			roleEvt.target = null;
			roles.throwRoleEvent(roleEvt);  // notify GUI of the color mapping change
		}
		return true;			
	}
	
	/** 
	 * Set the opacity, either as a variable id or as a constant value.
	 */
	public boolean setMarkerOpacity(Object opacity) {
		boolean status = false;
		
		Object oldValue = this.markerOpacity;
		if (opacity == null) {
			this.markerOpacity = null;
			status = true;
		} else if (opacity instanceof String) {
			if (!this.verifyVariableId(opacity, true)) // numeric variables only
				return false;
			this.markerOpacity = opacity;
			status = true;
		} else {
			// Any value other than null or a variable id is handed to setOpacityValue, and its
			// result becomes the return value.
			status = setOpacityValue(opacity);
		}

		// A rebuild is needed only when opacity moves between having a value and having none.
		if (oldValue == null && this.markerOpacity != null)
			rebuildRequired = true;
		else if (oldValue != null && this.markerOpacity == null)
			rebuildRequired = true;
		if (((oldValue instanceof String) || (markerOpacity instanceof String))
				&& roles != null && roleEvt != null) {
			roleEvt.type = RoleEvent.SET_ROLE;
			// Under invertOpacity the change is reported as role 52, the id getRoleIntValue gives
			// the transparency names; otherwise it is role 11, the opacity id.
			roleEvt.role = invertOpacity ? 52 : 11;
			roleEvt.isAdjusting = false;
			roleEvt.rangeChangeEvent = false;
			roleEvt.newValue = markerOpacity instanceof String ? markerOpacity : null;
			roleEvt.oldValue = oldValue instanceof String ? oldValue : null;
			roleEvt.source = this;
			roleEvt.dataSource = dataFilter == null ? null : dataFilter.getSource();
			roleEvt.target = null;
			roles.throwRoleEvent(roleEvt);
		}
		
		return status;
	}
	
	/** 
	 * Gets the value of opacity.  If it is pointing to a variable (as opposed to a single value),
	 * the variable is returned
	 */
	public Object getMarkerOpacity() {
		// A mapped variable takes precedence over the constant opacity value.
		if (markerOpacity != null)
			return markerOpacity;
		return this.getOpacityValue();
	}

	/** 
	 * Same as getMarkerShape
	 */
	public Object getMarkerType() {
		return this.getMarkerShape();
	}
	
	/** 
	 * Gets the marker shape.  A variable id is returned as is; a custom glyph
	 * is reported as shape 7.
	 */
	public Object getMarkerShape() {
		// Indexes into shapeList and englishShapeList, so both must be set and hold an entry for
		// every shape index up to 7. A custom glyph is reported as index 7.
		if (markerShape instanceof String)
			return this.markerShape;
		else if (markerShape instanceof Image)
			return new SILKNumber(7, shapeList[7], englishShapeList[7]);
		// Any non-String, non-Image markerShape must be a Number here. A null shape would throw.
		int i = ((Number) this.markerShape).intValue();
		return new SILKNumber(i, shapeList[i], englishShapeList[i]);	
	}
	
	/** 
	 * Same as getMarkerShapeString
	 */
	public String getMarkerTypeString() {
		return this.getMarkerShapeString();
	}
	
	/** 
	 * Gets the String name of Marker Shape, or null if there is none.
	 */
	public String getMarkerShapeString() {
		Object o;
		if ((o = getMarkerShape()) == null)
			return null;

		return o.toString();
	}

	/** 
	 * Calls setMarkerShape
	 */
	public boolean setMarkerType(Object type) {
		return setMarkerShape(type);	
	}
	
	/** 
	 * Sets the shape of the object(s): a variable id, a shape index from 0 to 7,
	 * a shape name or a custom glyph.  A shape name is matched against the localized
	 * names first and then against the English names. */				
	public boolean setMarkerShape(Object shape) {
		boolean found = false;
		boolean wasMapped = this.isMappedMarker(markerShape);
		String s = null;
		Object oldValue = markerShape;
		// Null only removes a variable mapping and restores defaultMarkerShape. When no variable
		// was mapped the call does nothing and returns false.
		if (shape == null) {
			if (wasMapped) {
				markerShape = defaultMarkerShape;
				rebuildRequired = true;
				if (roles != null && roleEvt != null) {
					roleEvt.type = RoleEvent.REMOVE_ROLE;
					roleEvt.role = RoleInterface.ROLE_SHAPE_ENUM;
					roleEvt.isAdjusting = false;
					roleEvt.rangeChangeEvent = true;
					roleEvt.newValue = null;
					roleEvt.oldValue = oldValue;
					roleEvt.source = this;
					roleEvt.dataSource = dataFilter == null ? null : dataFilter.getSource();
					roleEvt.target = null;
					roles.throwRoleEvent(roleEvt);
				}
				return true;
			}
			return false;
		}
		if (shape instanceof String) {
			s = (String) shape;
			// A variable id is checked before the shape names, so a variable whose name matches a
			// shape name is mapped rather than used as that shape.
			if (verifyVariableId(s, false))  
				markerShape = s;
			else {
				if (shapeList == null && englishShapeList == null)
					return false;
				if (shapeList != null) {		
					int n = shapeList.length;			
					for (int i = 0; i < n; i++) {
						if (s.equalsIgnoreCase(shapeList[i])) {
							markerShape = new Integer(i);
							found = true;
							break;
						}
					}
				}
				// The English names are tried only when no localized name matched.
				if (!found && englishShapeList != null) {
					// nothing matched, so maybe we match a language-independent value
					int n = englishShapeList.length;			
					for (int i = 0; i < n; i++) {
						if (s.equalsIgnoreCase(englishShapeList[i])) {
							markerShape = new Integer(i);
							break;
						}
					}
				}
			}
		} else if (shape instanceof Image) {  // custom glyph
			// A glyph is also kept in lastGlyph, so getMarkerGlyph still returns it after the
			// shape changes again.
			markerShape = this.lastGlyph = (Image) shape;
		} else {
			if (!(shape instanceof Number))
				return false;
			int i = ((Number)shape).intValue();
			// Only shape indexes 0 to 7 are accepted, the same range that getMarkerShape reports.
			if (i < 0 || i > 7)
				return false;
			markerShape = new Integer(i);	
		}
		rebuildRequired = true;
		// An event is sent when shapes were mapped before or are mapped now. Type 1 reports the
		// new variable and type 3 the removal. Unlike the color event, shape events set
		// rangeChangeEvent.
		if ((wasMapped || isMappedMarker(markerShape))
				&& roles != null && roleEvt != null) {
			if (isMappedMarker(markerShape))
				roleEvt.type = RoleEvent.SET_ROLE;
			else
				roleEvt.type = RoleEvent.REMOVE_ROLE;
			roleEvt.role = RoleInterface.ROLE_SHAPE_ENUM;
			roleEvt.isAdjusting = false;
			roleEvt.rangeChangeEvent = true;
			roleEvt.newValue = isMappedMarker(markerShape) ? markerShape : null;
			roleEvt.oldValue = wasMapped ? oldValue : null;
			roleEvt.source = this;
			roleEvt.dataSource = dataFilter == null ? null : dataFilter.getSource();
			roleEvt.target = null;
			roles.throwRoleEvent(roleEvt);  // notify GUI, that we may no longer be mapping shapes		
		}
		return true;
	}

	/**
	 * Get the standard shape for each of the given values.
	 * @param values the data values to be combined with this properties rules
	 * that determine shape
	 * @return int[] the standard shapes that represent the given data values
	 * according to this properties rules.  Null if values is null or empty
	 */
	public int[] getShapeTypes(Object[] values) {
		int i;
		int n = 0; 
		int[] out = null;
		// Null or empty input returns null rather than an empty array.
		if (values != null && (n = values.length) > 0 && (out = new int[n]) != null) {
			for (i = 0; i < n; i++) {
				out[i] = this.getStandardMarkerShape(this.getMarkerMapping(values[i]));
			}
			return out; 
		}
		return null;
	}
	
	/**
	 * Get the filled state for each of the given shape values.
	 * @param values one value per dataPoint.  
	 * @return boolean one value per dataPoint, indicating whether the marker should be filled.
	 * Null if values is null or empty
	 */
	public boolean[] getShapeFills(Object[] values) {
		int i;
		int n = 0; 
		boolean[] out = null;
		if (values != null && (n = values.length) > 0 && (out = new boolean[n]) != null) {
			for (i = 0; i < n; i++) {
				out[i] = this.getMarkerFillMapping(values[i]);
			}
			return out; 
		}
		return null;
	}

	/** 
	 * Returns the last custom glyph image set as the marker shape
	 */
	public Image getMarkerGlyph() {
		return lastGlyph;
	}

	/** 
	 * Returns true if the current marker shape can be filled.  Mapped shapes
	 * return false.
	 */
	public boolean isFillableMarker() {
		// A mapped shape is never fillable as a whole, because fill is decided per value through
		// getShapeFills.
		if (isMappedMarker(markerShape))
			return false;  // fill is decided per mapped value
		return isFillableMarker(markerShape);

	}
	
	/** 
	 * Returns true if the given marker shape can be filled.
	 */
	protected boolean isFillableMarker(Object mkrShape) {
		if (mkrShape == null)
			return false;
		if (mkrShape instanceof Image)  	// custom glyphs are never filled
			return false;
		else if (mkrShape instanceof Number) {
			// Shapes 0, 4 and 7 have no fill area. Unknown indexes and other non-null objects
			// count as fillable.
			switch(((Number)mkrShape).intValue()) {
				case MarkerStyleInterface.Dot:
				case MarkerStyleInterface.Plus:
				case MarkerStyleInterface.Glyph: return false;
				case MarkerStyleInterface.Circle:
				case MarkerStyleInterface.Cross:
				case MarkerStyleInterface.Diamond:
				case MarkerStyleInterface.Square:
				case MarkerStyleInterface.Triangle: return true;
				default: break;
			}
		}
		return true; // all other shapes are fillable
	}
	
	/**
	 * Returns whether marker areas have been chosen to be filled(obeys the rules
	 * of isFillableMarker()).
	 */
	public boolean isMarkerFilled() {
		return scatterDefaults.fillShapes;
	}
	
	/**
	 * For marker shapes that can be filled, this determines whether they should be filled in.
	 * @param fill true if all fillable marker shapes should be filled in.  This does not affect
	 * whether a shape can be filled (isFillableMarker) just whether their fill area is visible
	 */
	public void setMarkerFilled(boolean fill) {
		scatterDefaults.fillShapes = fill;
		this.redrawRequired = true;
	}

	/** 
	 * Returns true if the current marker shape is drawn with an outline
	 */
	public boolean isOutlinedMarker() {
		return isOutlinedMarker(markerShape);
	}
	
	/** 
	 * Returns true if the given marker shape is drawn with an outline
	 */
	protected boolean isOutlinedMarker(Object mkrShape) {
		if (mkrShape == null)
			return false;
		if (mkrShape instanceof Image)  	// custom glyphs have no outline
			return false;
		else if (mkrShape instanceof Number) {
			// Only shapes 1, 2, 3, 5 and 6 are outlined among the indexes, while a non-Number,
			// non-Image shape such as a variable id counts as outlined.
			switch(((Number)mkrShape).intValue()) {
				case MarkerStyleInterface.Circle:
				case MarkerStyleInterface.Cross:
				case MarkerStyleInterface.Diamond:
				case MarkerStyleInterface.Square:
				case MarkerStyleInterface.Triangle: return true;
				default: return false;
			}
		}
		return true;
	}

	/**
	 * Turns the markers on or off.
	 * @param on
	 */
	public void setMarkersOn(boolean on) {
		scatterDefaults.markersOn = on;
		redrawRequired = true;

	}
	
	/**
	 * Returns whether markers are on (the inverse of Marker off)
	 */
	public boolean areMarkersOn() {
		return isMarkerOn(-1);
	}
	
	/**
	 * Returns whether chart markers should have an outline
	 */
	public boolean areMarkerOutlinesOn() {
		return scatterDefaults.outlinesOn;
	}
	
	/**
	 * Turns the marker outlines on or off.  Together with fill and markersOn, this
	 * determines how the markerShape is drawn.
	 * @param on
	 */
	public void setMarkerOutlinesOn(boolean on) {
		this.redrawRequired = true;
		scatterDefaults.outlinesOn = on;
	}
	
	/** 
	 * Returns the color of the marker outlines
	 */
	public Color getMarkerOutlineColor() {
		return markerOutlineColor;
	}
	
	/** 
	 * Sets the color of the marker outlines, as a Color or a color string
	 */
	public boolean setMarkerOutlineColor(Object color) {
		Color c;		
		if (color == null)
			return false;
		if (color instanceof Color)
			markerOutlineColor = (Color) color;
		else if (color instanceof String) {
			if ((c = ColorParse.getColorFromString((String)color)) == null) 
				return false;
			markerOutlineColor = c;
		} else 
			return false;
		redrawRequired = true;
		return true;
	}
	
	/** 
	 * Get the join line style for a grouping.
	 * @param grpIdx a classification id for an object that determines it's style.
	 */
	public int getJoinLineStyle(Object grpIdx) {
		int idx = getJoinLineStyleIdIndex(grpIdx);
		return getJoinLineStyle(idx);
	}

	/** 
	 * Sets the default join line style, and sets the base line if needles
	 * are requested and the defaults ask for it.
	 * @param joinLineStyle a String or numeric indicating the join line style
	 */
	public boolean setJoinLineStyle(Object joinLineStyle) {
		int js;
		
		// Only the default style changes here. Per-group entries already in joinStyle keep their
		// styles.
		if ((js = getJoinLineStyleIntValue(joinLineStyle)) < 0) 
			return false;
		else
			defaultJoinStyle = js;
		// The Cardinal spline helper for style 6 is created once and reused. Style 5 may reset the
		// base line from the defaults instead.
		if (js == 6 && cardSpline == null)
			cardSpline = new Cardinal();
		else if (js == 5 && scatterDefaults.setDefaultBaseLineForNeedles)
			setBaseLineValue(new Double(scatterDefaults.needleDefaultBaseLine));
		rebuildRequired = true;
		redrawRequired = true;
		return true;
	}

	/** 
	 * Sets the join line style for one grouping, or for all groupings when the id is
	 * null or -1.  Returns false if the id can't be matched.
	 * @param grpIdx the grouping id
	 * @param joinLineStyle a String or numeric indicating the join line style
	 */
	public boolean setJoinLineStyle(Object grpIdx, Object joinLineStyle) {
		int idx;
		int start = 0;
		int end = 0;
		int js = getJoinLineStyleIntValue(joinLineStyle);
		if (js < 0)
			return false;  // it must be one of the constants
		// A null id or -1 applies the style to every existing group entry and to the default. When
		// joinStyle is still null only the default changes.
		if (grpIdx == null || (grpIdx instanceof Number && ((Number)grpIdx).intValue() == -1)) {
			if (joinStyle != null)
				end = joinStyle.length;	
			defaultJoinStyle = js;
		} else { // value requested for just one trace
			if ((start = getJoinLineStyleIdIndex(grpIdx)) < 0)
				return false;
			end = start + 1;
			// growJoinLineStyles must leave joinStyle with at least end entries, since the loop
			// below writes joinStyle[start].
			if (!growJoinLineStyles(end))
				return false;
		}

		if (js == 6 && cardSpline == null)
			cardSpline = new Cardinal();
		for (idx = start; idx < end; idx++)
			joinStyle[idx] = js;
		rebuildRequired = true;
		redrawRequired = true;
		return true;
	}

	/** 
	 * Get the default join line color.
	 */
	public Color getJoinLineColor() {
		return getJoinLineColor(ScatterInterface.IDX_DEFAULT);
	}

	/** 
	 * Setter for the default join line color.
	 */
	public boolean setJoinLineColor(Object color) {
		return this.setJoinLine(color, -1);
	}
	
	/** 
	 * Get the default join line thickness
	 */
	public int getJoinLineThickness() {
		return getJoinLineThickness(ScatterInterface.IDX_DEFAULT);
	}
	
	/** 
	 * Setter for the thickness of the join line for all the data.
	 */
	public boolean setJoinLineThickness(int width) {
		return setJoinLine(new Integer(width), -1);
	}

	/** 
	 * Retrieves the line style for the requested grouping id.
	 */
	public LineStyleInterface getJoinLine(Object grpIdx) {
		return getJoinLine(getJoinLineStyleIdIndex(grpIdx));
	}

	/** 
	 * The property within an identified trace can be assigned to a variety of attribute
	 * types.  A boolean indicates whether to show it or not, a color (or its identification)
	 * indicate its color, a Number indicates how wide it should go, and a LineStyle
	 * allows the object to be completely replaced.  Otherwise, false is returned
	 */
	public boolean setJoinLine(Object grpIdx, Object attrib) {
		return setJoinLine(attrib, getJoinLineStyleIdIndex(grpIdx));
	}

	public LineStyleInterface getLinearRegressionLine() {
		// Created on first use so this getter never returns null, which setLinearRegressionLine
		// relies on.
		if (regressionLine == null)
			regressionLine = new LineAttrib(false, Color.red, 1);
		return regressionLine;
	}

	public boolean setLinearRegressionLine(Object attrib) {
		boolean status = false;
		LineStyleInterface ls = null;

		if (attrib == null)
			return false;
		if ((ls = getLinearRegressionLine()) == null)
			return false;
		if (attrib instanceof Boolean) {
			ls.setVisible(((Boolean)attrib).booleanValue());
			status = true;
		} else if (attrib instanceof Color || attrib instanceof String) { // String is a color name
			status = ls.setColor(attrib);			
		} else if (attrib instanceof Number) {
			status = ls.setWidth(((Number)attrib).intValue());
		} else if (attrib instanceof LineStyleInterface) {
			regressionLine = (LineStyleInterface) attrib;
			status = true;
		} else 
			return false;
		// A failed update leaves any earlier redraw request pending.
		redrawRequired = status || redrawRequired;
		rebuildRequired = status;
		return status;		
	}

	/**
	 * Determine whether a filled area should be displayed.
	 */
	public boolean isAreaFillOn() {
		return scatterDefaults.areaFillOn;
	}

	public void setAreaFillOn(boolean on) {
		// Area fill can be turned on only when verifyPoints(4) agrees. Otherwise the call leaves
		// the setting unchanged, with no error. Turning it off is always allowed.
		if (on && !this.verifyPoints(4))
			return;
		scatterDefaults.areaFillOn = on;
		redrawRequired = true;
	}
	
	public Color getAreaFillColor() {
		// With no explicit fill color the area follows the join line color of group 0, so it
		// changes whenever that color does.
		if (areaFillColor == null) 
			return getJoinLineColor(0);  // the join line color of the first grouping
		return areaFillColor;
	}
	
	/** 
	 * Returns true if the color is null, a Color or a String.
	 */
	protected boolean verifyAreaFillColor(Object color) {
		if (color == null || color instanceof Color || color instanceof String)
			return true;
		return false;
	}

	/** 
	 * Returns the role id for a role given as a number or as a role name.
	 * Returns -1 if the role can't be identified.
	 */
	public int getRoleIntValue(Object role) {
		String s;
		if (role == null) {
			return -1;
		} else if (role instanceof Number) {
			// A number is returned unchecked, even when it matches no role.
			return ((Number) role).intValue();
		} else if (!(role instanceof String))
			return -1;
		s = (String) role;		
		// Each localized role name is compared before its fixed alternatives, and the first branch
		// that matches decides. A String role needs roles to be non-null.
		if (roles.equalsRoleNLSName("ROLE_X", s) 
				|| s.equalsIgnoreCase("CATEGORY")
				|| s.equalsIgnoreCase("INDEPENDENT")
				|| s.equalsIgnoreCase("X")
				|| s.equalsIgnoreCase("HORIZONTAL")) {
			return 24;
		} else if (roles.equalsRoleNLSName("ROLE_Y", s) 
				|| s.startsWith("RESPONSE")
				|| s.startsWith("DEPENDENT")
				|| s.startsWith("response")
				|| s.startsWith("dependent")
				|| s.startsWith("Response")
				|| s.startsWith("Dependent")
				|| s.equalsIgnoreCase("Y")
				|| s.equalsIgnoreCase("VERTICAL")) {
			return 25;
		} else if (roles.equalsRoleNLSName("ROLE_TIP", s) 
				|| s.equalsIgnoreCase("TIP")) {
			return 22;
		} else if (roles.equalsRoleNLSName("ROLE_SIZE", s) 
				|| s.equalsIgnoreCase("MARKERSIZE")
				|| s.equalsIgnoreCase("SIZE")) {
			return 19;
		} else if (roles.equalsRoleNLSName("ROLE_COLOR", s) 
				|| s.equalsIgnoreCase("MARKERCOLOR") 
				|| s.equalsIgnoreCase("COLOR")) {
			return 2;
		} else if (roles.equalsRoleNLSName("ROLE_OPACITY", s) 
				|| s.equalsIgnoreCase("MARKEROPACITY") 
				|| s.equalsIgnoreCase("OPACITY")) {
			return 11;
		} else if (roles.equalsRoleNLSName("ROLE_TRANSPARENCY", s) 
				|| s.equalsIgnoreCase("MARKERTRANSPARENCY") 
				|| s.equalsIgnoreCase("TRANSPARENCY")) {
			return 52;
		} else if (roles.equalsRoleNLSName("ROLE_LABEL", s) 
				|| s.equalsIgnoreCase("MARKERLABEL") 
				|| s.equalsIgnoreCase("LABEL")) {
			return 8;
		} else if (roles.equalsRoleNLSName("ROLE_SHAPE", s)
				|| s.equalsIgnoreCase("MARKERSHAPE")
				|| s.equalsIgnoreCase("SHAPE")
				|| s.equals("MARKERTYPE")
				|| s.equals("TYPE")) {
			return 18;
		} else if (roles.equalsRoleNLSName("ROLE_GROUP", s)
				|| s.equalsIgnoreCase("GROUP")) {
			return 6;
		} else if (roles.equalsRoleNLSName("ROLE_URL", s)
				|| s.equalsIgnoreCase("URL")) {
			return 41;
		} else if (roles.equalsRoleNLSName("ROLE_GROUP_INDEX", s)
				|| s.equalsIgnoreCase("GROUP INDEX")) {
			return 7;
		} else if (roles.equalsRoleNLSName("ROLE_ERROR_LOW", s)
				|| s.equalsIgnoreCase("ERROR LOW")
				|| s.equalsIgnoreCase("LOW")) {
			return 4;
		} else if (roles.equalsRoleNLSName("ROLE_ERROR_HIGH", s)
				|| s.equalsIgnoreCase("ERROR HIGH")
				|| s.equalsIgnoreCase("HIGH")
				|| s.equalsIgnoreCase("ERROR")) {
			return 5;
		} else if (roles.equalsRoleNLSName("ROLE_BAND", s)
				|| s.equalsIgnoreCase("BAND")) {
			return 54;
		} else if (roles.equalsRoleNLSName("ROLE_UPPER_BAND", s)
				|| s.equalsIgnoreCase("UPPER BAND")) {
			return 56;
		} else if (roles.equalsRoleNLSName("ROLE_LOWER_BAND", s)
				|| s.equalsIgnoreCase("LOWER BAND")) {
			return 57;
		}
		return -1;
	}
	
	/** 
	 * Sets the color of the filled area, as a Color or a color string.  Null
	 * resets it to the join line color.
	 */
	public boolean setAreaFillColor(Object color) {
		Color c;

		// Unlike the outline and border colors, null is accepted here and resets the fill to
		// follow the join line color.
		if (!verifyAreaFillColor(color))
			return false;
		if (color == null)
			areaFillColor = null;
		else if (color instanceof Color)
			areaFillColor = (Color) color;
		else if (color instanceof String) {
			// An unparsable color string leaves the previous fill color in place.
			if ((c = ColorParse.getColorFromString((String)color)) == null)
				return false;
			areaFillColor = c;
		} else 
			return false;
		redrawRequired = true;
		return true;
	}
	
	/** 
	 * Returns a String array of the marker shapes associated to this type
	 */
	public String[] getMarkerTypes() {
		return this.getMarkerShapes();
	}
	
	/** 
	 * Returns a String array of the localized marker shape names.
	 */
	public String[] getMarkerShapes() {
		return shapeList;
	}
	  
	/**	
	 * Returns a boolean value representing the status of the chart border
	 */
	public boolean isChartBorderOn() {
		return scatterDefaults.chartBorderOn;
	}

	/**	
	 * Turns the chart border on or off
	 */
	public void setChartBorderOn(boolean on) {
		scatterDefaults.chartBorderOn = on;
	}
	
	/**	
	 * Returns the color of the chart border
	 */
	public Color getChartBorderColor() {
		return chartBorderColor;
	}
	
	/**	
	 * Sets the color of the chart border
	 */
	public boolean setChartBorderColor(Object color) {
		Color c;		
		if (color == null)
			return false;
		if (color instanceof Color)
			chartBorderColor = (Color) color;
		else if (color instanceof String) {
			if ((c = ColorParse.getColorFromString((String)color)) == null) 
				return false;
			chartBorderColor = c;
		} else 
			return false;
		return true;
	}

	/**	
	 * Returns the line width of the chart border
	 */
	public int getChartBorderLineWidth() {
		return chartBorderLineWidth;
	}

	/**	
	 * Sets the border to a new line width
	 */
	public boolean setChartBorderLineWidth(int newWidth) {
		// A width of zero or less is refused and the old width is kept.
		if (newWidth <= 0)
			return false;
		this.redrawRequired = true;
		chartBorderLineWidth = newWidth;
		return true;
	}



	
	
	public ColorInterface 	getColorRamp() {return clrRamp;}
	public ColorInterface 	getColorRamp(boolean atDiscrete) {return (atDiscrete ? disRamp : contRamp);}

	/**
	 * The continuous ramp is set first. A ramp that is not a ColorInterface fails there, so
	 * neither ramp changes.
	 */
	public boolean 			setColorRamp(Object ramp) {
		// Set the ramp as both the continuous and the discrete ramp
		if			(!setColorRamp(ramp,false)) return false;
		else if		(!setColorRamp(ramp,true )) return false;
		return true;
	}
	
	public boolean 			setColorRamp(Object ramp, boolean atDiscrete) {
		if (!(ramp instanceof ColorInterface)) return false;
		if (atDiscrete) disRamp		= (ColorInterface)ramp;
		else			contRamp	= (ColorInterface)ramp;
		
		// If it's the ramp we're currently using then we have to rebuild any colors
		if (((markerColor instanceof String) || (groupVariable != null)) && (clrRamp == ramp)) rebuildRequired = true;
		return true;
	}
	
	public AlphaInterface	getAlphaRamp() {return alphaRamp;}
	public boolean			setAlphaRamp(Object ramp) {
		if (!(ramp instanceof AlphaInterface)) return false;
		alphaRamp = (AlphaInterface)ramp;
		
		// If it's the ramp we're currently using then we have to rebuild any colors
		if (markerOpacity instanceof String) rebuildRequired = true;
		return true;
	}
	
	
	/**
	 * Get the default marker color to use when no other is given
	 * @return the default marker color to use
	 */
	public Color	 		getDefaultMarkerColor() {return defaultMarkerColor;}
	/**
	 * Set the default marker color to use when no other is given
	 * @param   c	the Color to use
	 * @return true if c set, false otherwise
	 */
	public boolean	 		setDefaultMarkerColor(Color c) {
		// Null is refused. A change here flags neither a redraw nor a rebuild.
		if (c == null) return false;
		defaultMarkerColor	 = c;
		return true;
	}
	/**
	 * Return one of the minimum or maximum values present in the object, that is the minimum or the maximum
	 * of X, Y, the marker size or the marker opacity.  Numeric values are returned as Double.
	 * @param   role the role of the variable: X, Category, Response, Y, MarkerSize, MarkerOpacity, etc
	 * @param   minmax "Min" for the minimum, anything else for the maximum
	 * @return the matching value in the data or null if not available.
	 */
	public Object	 getValue(String role, String minmax) {
		boolean		min		= false;
		int			which	= -1;
		Object 		out		= null;
		
		if ((role == null) || (minmax == null)) return null;
		if		(roles.equalsRoleNLSName("ROLE_X",role)			|| role.equalsIgnoreCase("Category")	|| role.equalsIgnoreCase("X")			|| role.equalsIgnoreCase("Horizontal")	|| role.equalsIgnoreCase("Independent"))				which = CATEGORY;
		else if	(roles.equalsRoleNLSName("ROLE_Y",role)			|| role.equalsIgnoreCase("Response")	|| role.equalsIgnoreCase("Y")			|| role.equalsIgnoreCase("Vertical")	|| role.equalsIgnoreCase("Dependent"))					which = RESPONSE;
		else if ((roles.equalsRoleNLSName("ROLE_SIZE",role)		|| role.equalsIgnoreCase("MarkerSize")	|| role.equalsIgnoreCase("Size"))		&& (markerSize  instanceof String))	which = SIZE;
		else if ((roles.equalsRoleNLSName("ROLE_OPACITY",role)	|| role.equalsIgnoreCase("MarkerOpacity")|| role.equalsIgnoreCase("Opacity"))	&& (markerOpacity instanceof String)) which = ALPHA;
		
		// Only "Min" in any case selects the minimum. Every other string, including "Max" or a
		// misspelling, selects the maximum.
		if (minmax.equalsIgnoreCase("Min")) min = true;
		// Slots index dataMin/dataMax: 0 is X, 1 is Y, 2 is marker size and 4 is marker opacity. A
		// numeric X falls out of case 0 into case 1. The which == 1 test there keeps the character
		// response check away from X, and both then fall into the numeric lookup below.
		switch (which) {
		case CATEGORY:
			if (categoryIsCharacter) {
				if (catMinMax == null) return null;
				if (min) out = catMinMax[0]; else out = catMinMax[1];
				return out;
			}
			// fall through to numeric case
		case RESPONSE:
			if ((which == RESPONSE) && responseIsCharacter) {
				if (respMinMax == null) return null;
				if (min) out = respMinMax[0]; else out = respMinMax[1];
				return out;
			}
		case SIZE:
		case ALPHA:
			if (min) 	out = new Double(dataMin[which]);
			else		out = new Double(dataMax[which]);
			break;
		default:return null;
		}
		return out;
	}
	
	public boolean  isCoalesceOn() {return scatterDefaults.coalesceOn;}
	public void 	setCoalesceOn(boolean on) {
		scatterDefaults.coalesceOn = on;
		// A NaN distance means none has been derived yet, so try again now. If the range is still
		// NaN, the distance stays NaN.
		if (Double.isNaN(coalesceDistance)) setCoalesceDistance(Double.NaN);
		rebuildRequired = true;
	}

	/**
	 * Return the smallest distance an observation must be from another before it is drawn.
	 * @return the smallest distance
	 */
	public double getCoalesceDistance() {return coalesceDistance;}
	/**
	 * Set the smallest distance an observation must be from another before it is drawn.
	 * NaN uses 5% of the coalesce range.
	 * @return true if distance is valid, false otherwise
	 */
	public boolean setCoalesceDistance(double distance) {
		// NaN means derive the distance as 5% of the coalesce range, so a range of 200 gives 10.
		// If the range itself is NaN, the call fails and the old distance is kept.
		if (Double.isNaN(distance)) {
			double range = getCoalesceRange();
			if (Double.isNaN(range)) return false;
			distance = range * .05;
		}
		// Zero is allowed, while negative and infinite distances are refused.
		if ((Double.isInfinite(distance)) || (distance < 0)) return false;
		coalesceDistance = distance;
		ourDataChanged = true;
		rebuildRequired = true;
		return true;
	}
	
	/**
	 * Return the current coalescing statistic. Without a marker size variable this is always frequency.
	 * @return the current coalescing statistic
	 */
	public String	 getCoalesceStatistic() {
		// Without a variable marker size there is nothing to sum or average, so only frequency
		// applies. Any stored code other than 2 or 3 reports frequency.
		if ((markerSize == null) || !(markerSize instanceof String)) return freqNLS;
		String s = freqNLS;
		switch (coalesceStatistic) {
		case ScatterInterface.SUM:
			s = sumNLS;
			break;
		case ScatterInterface.MEAN:
			s = meanNLS;
			break;
		}
		return s;
	}
	/**
	 * Set the current coalescing statistic. Must be either 1==frequency, 2==sum, or 3==mean. Returns true if set, false otherwise.
	 * @param   stat the statistic, either as an Integer or String.
	 * @return true if set, false otherwise.
	 */
	public boolean 	setCoalesceStatistic(Object stat) {
		if (stat == null) return false;
		int i;
		if (stat instanceof String) {
			if ((((String)stat).equalsIgnoreCase("Frequency")) || (((String)stat).equalsIgnoreCase(freqNLS))) i = ScatterInterface.FREQUENCY;
			else if ((((String)stat).equalsIgnoreCase("Sum")) || (((String)stat).equalsIgnoreCase(sumNLS))) i = ScatterInterface.SUM;
			else if ((((String)stat).equalsIgnoreCase("Mean")) || (((String)stat).equalsIgnoreCase(meanNLS))) i = ScatterInterface.MEAN;
			else return false;
		} else if (stat instanceof Number) {
			// Numbers are truncated by intValue, so 2.9 becomes sum. Anything outside 1 to 3 is
			// refused by the switch below.
			i = ((Number)stat).intValue();
		} else return false;
		// A statistic is accepted only when the marker size is a variable name. With a constant or
		// no marker size, even frequency is refused and the current setting is kept.
		if (((i == ScatterInterface.FREQUENCY) || (markerSize != null)) && (markerSize instanceof String)) {
			switch (i) {
			case ScatterInterface.FREQUENCY:
			case ScatterInterface.SUM:
			case ScatterInterface.MEAN:
				coalesceStatistic = i;
				break;
			default:
				return false;
			}
		}	
		else return false;
		rebuildRequired = true;
		return true;
	}

	/**
	 * Return whether marker shadows are drawn.
	 * @return true if marker shadows are on and a shadow color is set
	 */
	public boolean areMarkerShadowsOn() {return (scatterDefaults.markerShadowsOn && (markerShadowColor != null));}
	
	/**
	 * Set whether marker shadows should be drawn.
	 * @param  on true to display shadows, false to hide
	 */
	public void setMarkerShadowsOn(boolean on) {
		scatterDefaults.markerShadowsOn = on;
		redrawRequired = true;
	}

	/**
	 * Return the current softness of marker shadows
	 * @return the softness of marker shadows
	 */
	public double getMarkerShadowSoftness() {return markerShadowSoftness;}
	/**
	 * Set the current softness of marker shadows, valid values are between 0 and 1
	 * @param   soft the current softness of marker shadows
	 * @return true if set, false otherwise.
	 */
	public boolean setMarkerShadowSoftness(double soft) {
		// Both bounds are inclusive, so 0 and 1 are accepted.
		if ((Double.isInfinite(soft)) || (Double.isNaN(soft)) || (soft < 0) || (soft > 1)) return false;
		markerShadowSoftness = soft;
		redrawRequired = true;
		return true;
	}
	/**
	 * Return the distance in pixels shadows should be offset from the caller object.
	 * @return the marker shadow offset
	 */
	public int  getMarkerShadowOffset() {return scatterDefaults.markerShadowOffset;}
	
	/**
	 * Return the current color of marker shadows
	 * @return the color of marker shadows
	 */
	public Color getMarkerShadowColor() {return markerShadowColor;}
	/**
	 * Set the current color of marker shadows as either a Java Color or a color string.
	 * @param   color the current color of marker shadows
	 * @return true if set, false otherwise.
	 */
	public boolean setMarkerShadowColor(Object color) {
		if (color == null) return false;
		if (color instanceof Color) markerShadowColor = (Color)color;
		else if (color instanceof String) {
			Color c;
			// An unparseable color string fails and keeps the previous shadow color.
			if ((c = ColorParse.getColorFromString((String)color)) == null) return false;
			markerShadowColor = c;
		}
		else return false;
		redrawRequired			= true;
		return true;
	}
	/**
	 * Set the distnace in pixels shadows should be offset from the caller object.
	 * @param  off  the pixel offset of the shadow from the object.
	 */
	public boolean setMarkerShadowOffset(int off) {
		// Any offset is accepted, including zero and negative values.
		scatterDefaults.markerShadowOffset	= off;
		redrawRequired						= true;
		return true;
	}
	
	
	/**
	 * Set a private data viewport used only for drawing.  Any object outside this region will not be drawn.
	 * @param  xmin the lower x value in data space for the data viewport.  This value may be NaN
	 * @param  ymin the lower y value in data space for the data viewport.  This value may be NaN
	 * @param  xmax the upper x value in data space for the data viewport.  This value may be NaN
	 * @param  ymax the upper y value in data space for the data viewport.  This value may be NaN
	 * @return true if set, false if all values are NaN
	 */
	public boolean setDataViewport(double xmin, double ymin, double xmax, double ymax) {
		// Each NaN bound keeps its previous value, so callers can move one edge at a time. All
		// four NaN is refused and leaves dataViewported as it was.
		if (Double.isNaN(xmin) && Double.isNaN(ymin) && Double.isNaN(xmax) && Double.isNaN(ymax)) return false;
		if (!Double.isNaN(xmin)) minDrawX = xmin;
		if (!Double.isNaN(ymin)) minDrawY = ymin;
		if (!Double.isNaN(xmax)) maxDrawX = xmax;
		if (!Double.isNaN(ymax)) maxDrawY = ymax;
		dataViewported = true;
		return true;
	}
	
	/**
	 * Remove the private data viewport.
	 */
	public void clearDataViewport() {dataViewported = false;}
	
	public boolean isDataViewported() {return dataViewported;}
	
	/**
	 * Get and set the response variables that define error bars.
	 * @param which   which error variable to get/set. Can be one of ERROR(==HIGH),LOW, or HIGH
	 * @return   the response variable holding this error bar limit
	 */
	public Object 	getError(Object which) {
		int 		id = -1;
		Object		out = null;
		if (which == null) return null;
		if (which instanceof Number) id = ((Number)which).intValue();
		else if (which instanceof String) {
			if 		(roles.equalsRoleNLSName("ROLE_ERROR_LOW",(String)which) || ((String)which).equalsIgnoreCase("LOW") || ((String)which).equalsIgnoreCase("ERROR LOW"))	id = ScatterInterface.ERROR_LOW;
			else if (roles.equalsRoleNLSName("ROLE_ERROR_HIGH",(String)which) || ((String)which).equalsIgnoreCase("HIGH") || ((String)which).equalsIgnoreCase("ERROR HIGH") || ((String)which).equalsIgnoreCase("ERROR")) 	id = ScatterInterface.ERROR_HIGH;
		}
		else return null;
		// Number ids 1 and 2 select low and high. Any other id or unrecognized string gives null.
		switch (id) {
		case ScatterInterface.ERROR_LOW:
			out = respErrorLow;
			break;
		case ScatterInterface.ERROR_HIGH:
			out = respErrorHigh;
			break;
		default:
			break;
		}
		return out;
	}
	
	/**
	 * Get and set the response variables that define error bars.
	 * @param which   which error variable to get/set. Can be one of ERROR(==HIGH),LOW, or HIGH
	 * @param err   the response variable that holds the limit
	 */
	public boolean 	setError(Object which, Object err) {
		int 		id = -1;
		int			irole = RoleInterface.ROLE_ERROR_HIGH_ENUM;
		Object		oldVar = null;
		// The variable is checked before "which" is parsed, so a bad variable fails even when
		// "which" is also bad. Null skips the check and removes the limit.
		if ((err != null) && (verifyVariableId(err,true) == false)) return false;
		if ((err != null) && (dataFilter.isNumericVariable(err) == false)) return false;
		if (which == null) return false;
		if (which instanceof Number) id = ((Number)which).intValue();
		else if (which instanceof String) {
			// Unlike getError, only the English names are accepted here, not the localized role
			// names. An unrecognized string leaves id at -1 and fails in the switch.
			if (((String)which).equalsIgnoreCase("LOW") || ((String)which).equalsIgnoreCase("ERROR LOW")) id = ScatterInterface.ERROR_LOW;
			if (((String)which).equalsIgnoreCase("HIGH") || ((String)which).equalsIgnoreCase("ERROR HIGH") || ((String)which).equalsIgnoreCase("ERROR")) id = ScatterInterface.ERROR_HIGH;
		}
		else return false;
		// Low maps to role 4 and extrema slot 5, and high maps to role 5 and slot 6. Resetting the
		// extrema to NaN forces them to be recomputed for the new variable.
		switch (id) {
		case ScatterInterface.ERROR_LOW:
			oldVar = respErrorLow;
			irole = RoleInterface.ROLE_ERROR_LOW_ENUM;
			if (err == null) respErrorLow = null;
			else respErrorLow = dataFilter.getExactVariableId(err);
			dataMin[RERRLOW] = dataMax[RERRLOW] = Double.NaN;
			break;
		case ScatterInterface.ERROR_HIGH:
			oldVar = respErrorHigh;
			irole = RoleInterface.ROLE_ERROR_HIGH_ENUM;
			if (err == null) respErrorHigh = null;
			else respErrorHigh = dataFilter.getExactVariableId(err);
			dataMin[RERRHIGH] = dataMax[RERRHIGH] = Double.NaN;
			break;
		default:
			return false;
		}
		// haveErrorBars stays true while either limit remains set.
		haveErrorBars = (respErrorLow != null) || (respErrorHigh != null);
		
		rebuildRequired = true;
		redrawRequired = true;
		
		// Throw a role event
		if ((roles != null) && (roleEvt != null)) {
			if (err == null) roleEvt.type = RoleEvent.REMOVE_ROLE; else roleEvt.type = RoleEvent.SET_ROLE;
			roleEvt.role				= irole;
			roleEvt.isAdjusting			= false;
			roleEvt.rangeChangeEvent	= true;
			roleEvt.newValue			= err;
			roleEvt.oldValue			= oldVar;
			roleEvt.source				= this;
			roleEvt.dataSource			= (dataFilter == null ? null : dataFilter.getSource());
			roleEvt.target				= null;
			roles.throwRoleEvent(roleEvt);
		}
		return true;
	}
	
	/**
	 * Return the line attributes used to draw the error bars
	 * @return the error bar line attributes
	 */
	public LineStyleInterface getErrorBars() {
		// Created lazily as visible black lines of width 1.
		if (errorBarAttribs == null) {
			LineAttrib a = new LineAttrib(true,Color.black,1);
			if (a == null) return null;
			errorBarAttribs = a;
		}
		return errorBarAttribs;
	}
	
	/**
	 * Set the error bar line style.  A Boolean sets whether the error bars are visible, a Color or a String
	 * representing a color sets their color, and a Number sets their line width.
	 * @param  errs the error properties to set
	 * @return true if set, false otherwise
	 */
	public boolean	setErrorBars(Object errs) {
		// The attributes are created even when errs is null and the call then fails.
		errorBarAttribs = getErrorBars();
		if ((errorBarAttribs == null) || (errs == null)) return false;
		if (errs instanceof Boolean)	errorBarAttribs.setVisible((Boolean)errs);
		else if ((errs instanceof Color) || (errs instanceof String)) errorBarAttribs.setColor(errs);
		else if (errs instanceof Number)				errorBarAttribs.setWidth(((Number)errs).intValue());
		else															return false;
		redrawRequired = true;
		return true;
	}

	/**
	 * True if error bars should be drawn over the observation marker rather than below them.
	 * @return true if error bars should be drawn over the caller, false otherwise
	 */
	public boolean areErrorBarsInFront() {return errorBarsFront;}
	public void setErrorBarsInFront(boolean front) {
		errorBarsFront = front;
		redrawRequired = true;
	}

	/**
	 * Are we drawing the plot in "bubble" style where the markers get larger as the size gets larger?  Note that we
	 * do honor custom sizing whether theis flag is set or not.
	 * @return  returns true if we're drawing "bubble style" plots, false otherwise
	 */
	public boolean	isBubbleStylePlot() {return isBubblePlot;}
	
	/**
	 * If set to true, causes the caller to draw bubble plots. If true, marker shapes get progressively larger with progressively
	 * large marker sizes, are unfilled, and use the circle marker shape unless a shape role is set.
	 * Note that we do honor custom sizing whether or not this flag is set.
	 * @param  on set true for bubble plots, set false to disable
	 */
	public void setBubbleStylePlot(boolean on) {
		isBubblePlot = on;
		setMarkerFilled(!on);
		// An explicit shape role takes precedence over the circle bubble shape.
		if (getRole(RoleInterface.ROLE_SHAPE) == null) setMarkerShape("CIRCLE");
		TextStyleInterface ti = getLabelText();
		if (ti != null) ti.setJustification(0, 0);
		// With no opacity of its own, a variable marker size also drives transparency. This
		// happens whether bubbles are turned on or off.
		if ((markerOpacity == null) && (markerSize != null) && (markerSize instanceof String)) setRole(markerSize,RoleInterface.ROLE_TRANSPARENCY);
		// Bubble plots sort by size, largest first. Turning them off restores data order.
		if (on)	setSortOrder(RoleInterface.ROLE_SIZE, RoleInterface.ROLE_SORT_DESCENDING);
		else	setSortOrder(RoleInterface.ROLE_SIZE, RoleInterface.ROLE_SORT_DATA);
		rebuildRequired = true;
	}
	

	/**
	 * Return the maximum number of points to sort before checking whether the points are already
	 * in ascending order.  The purpose of this value is to avoid undue time spent sorting already
	 * ordered data.
	 * @return the maximum number of points to sort before checking for efficiency
	 */
	public int getSmartSortLimit() {return scatterDefaults.sortLimit;}
	
	/**
	 * Set the maximum number of points to sort before checking whether the points are already
	 * in ascending order.  The purpose of this value is to avoid undue time spent sorting already
	 * ordered data.
	 * @param  limit the maximum number of points to sort before checking for efficiency
	 * @return true if limit > 0, false otherwise
	 */
	public boolean setSmartSortLimit(int limit) {
		// Zero or negative limits are refused and leave the current limit in place.
		if (limit <= 0) return false;
		scatterDefaults.sortLimit = limit;
		rebuildRequired = true;
		return true;
	}

	public int getSortAlgorithm() {return scatterDefaults.sortAlgorithm;}
	
	public boolean setSortAlgorithm(int type) {
		// Only algorithm codes 0, 1 and 2 are accepted.
		switch (type) {
		case ScatterInterface.SORT_SMART:
		case ScatterInterface.SORT_STABLE:
		case ScatterInterface.SORT_FAST:
			break;
		default:
			return false;
		}
		scatterDefaults.sortAlgorithm = type;
		rebuildRequired = true;
		return true;
	}
	
	/**
	 * Honor whether each value should be graphed or not?  To honor whether the "Graphed" value for an
	 * observation says to draw it or not, set this true.
	 * @return true if honoring Graphed value for an observation, false otherwise
	 */
	public boolean isGraphedHonored() {return honorGraphed;}
	/**
	 * Set whether the "Graphed" value should be honored when deciding whether to draw an observation.
	 * @param  honorit true if honoring Graphed value for an observation, false otherwise
	 */
	public void setGraphedHonored(boolean honorit) {
		honorGraphed	= honorit;
		rebuildRequired	= true;
	}

	/**
	 * Are we honoring user supplied colors?
	 * @return true if honoring user supplied colors
	 */
	public boolean isObsColorHonored() {return honorColors;}
	/**
	 * Set whether to honor user-supplied marker colors.  If true, then makes this object honor any supplied
	 * colors for each individual observation.
	 * @param  honorit true if honoring Color value for an observation, false otherwise
	 */
	public void setObsColorHonored(boolean honorit) {
		honorColors		= honorit;
		redrawRequired	= true;
	}

	/**
	 * Return whether this object is drawing all markers as circles.
	 * @return true if using simple markers, false otherwise
	 */
	public boolean isUsingSimpleMarkers() {return simpleMarkers;}
	/**
	 * Set whether to draw all markers as circles.
	 * @param  simple  true to draw all markers as circles, false otherwise
	 */
	public void setUseSimpleMarkers(boolean simple) {
		simpleMarkers	= simple;
		rebuildRequired	= true;
	}
	
	/**
	 * The id is turned into an index with getJoinLineStyleIdIndex before the indexed lookup.
	 */
	public MarkerStyleInterface getMarkers(Object i) {return getMarkers(getJoinLineStyleIdIndex(i));}
	public boolean      		setMarkers(Object i, Object m) {return setMarkers(getJoinLineStyleIdIndex(i),m);}

	public boolean 	getUsageMode(int type) {
		// Only mode 2 is recognized. Other modes read as false and are ignored when set.
		switch (type) {
		case 2:
			return singleUse;
		default:
		}
		return false;
	}
	public void 	setUsageMode(int type, boolean on) {
		switch (type) {
		case 2:
			singleUse = on;
			break;
		default:
		}
	}


	/**
	 * Return whether to skip missing categories
	 * @return true if skipping
	 */
	public boolean getSkipMiss() {return scatterDefaults.skipMiss;}
	
	/**
	 * set whether to skip drawing missing categories
	 * @param  skip true to skip missing chtegories, false otherwise
	 */
	public void setSkipMiss(boolean skip) {
		scatterDefaults.skipMiss	= skip;
		redrawRequired				= true;
	}

	/**
	 * Return the baseline value we're using.  For a scalar baseline it returns the Double value.  Otherwise it is
	 * a double[2] array, with the first value slope and the second y-intercept of the line in data space.
	 * @return the current base line value, either as a double[] or a Double object or null if none.
	 */
	public Object getBaseLineValue() {
		// A Number is returned as is. For any other stored form, including a custom value held in
		// an Object[], getBaseLineSlope and getBaseLineIntercept supply the slope and intercept.
		if (baseLineValue == null || baseLineValue instanceof Number) return baseLineValue;
		double []d = new double [2];
		if (d == null) return null;
		d[0] = getBaseLineSlope();
		d[1] = getBaseLineIntercept();
		return d;
	}

	/**
	 * Return the base line drawing attributes, creating invisible ones if none are set yet.
	 * @return the base line LineStyleInterface (which has extra methods such as setWidth(int))
	 */
	public LineStyleInterface getBaseLine() {
		// Created lazily as invisible with no color, so a base line only shows once it is made
		// visible.
		if (baseLine == null) baseLine = new LineAttrib(false,null,0);
		return baseLine;
	}
	
	/**
	 * Set the baseline attributes.  This may be set to a LineStyleInterface (which has extra methods such as setWidth(int))
	 * or null, Color, String representing the color, Boolean to set visibility, or a positive Number to set the line width.
	 * @param  l the line attributes
	 * @return true if set, false otherwise
	 */
	public boolean setBaseLine(Object l) {
		LineStyleInterface ls = getBaseLine();
		if (ls == null) return false;
		if ((l == null) || (l instanceof Color) || (l instanceof String)) {
			// Null clears the color rather than failing.
			if (l == null) ls.setColor(null);
			else if (l instanceof Color)	ls.setColor((Color)l);
			else {
				Color c;
				if ((c = ColorParse.getColorFromString((String)l)) == null) return false;
				ls.setColor(c);
			}
		} else if (l instanceof Boolean)							ls.setVisible((Boolean)l);
		else if ((l instanceof Number) && (((Number)l).intValue() > 0))	ls.setWidth(((Number)l).intValue());
		else if (l instanceof LineStyleInterface) {
			// A supplied style replaces the current attributes with a new LineAttrib built from
			// it.
			baseLine	= new LineAttrib((LineStyleInterface)l);
		}
		else return false;
		redrawRequired = true;
		return true;
	}
	/**
	 * Set the base line value effectively drawing the base line at either a uniform value when the input is a
	 * scalar, or at a line in data space when the input is a double[2] array, where the x-value is the linear slope
	 * and the y-value is the intercept in data space for the line that is drawn across the graph.
	 * @param  base either the scalar base line value or the linear slope and intercept of the line in data space
	 * @return true if set, false otherwise
	 */
	public boolean	setBaseLineValue(Object base) {
		// Clearing returns true without flagging a redraw.
		if (base == null) {
			baseLineValue = null;
			return true;
		}
		int type = Extract.getSourceType(base);
		int n = Extract.getNumberItems(base, type);
		if (n <= 0) return false;
		Object		o;
		double 		d;
		// One item is a scalar base line or a custom value with no argument. With two or more
		// items only the first two are used: {0.5, 10} draws y = 0.5x + 10 in data space, and a
		// custom value keeps the second item as its argument.
		switch (n) {
		case 1:
			if ((o = Extract.getObject(base,0,type)) instanceof CustomBaseLineValueInterface) {
				Object []temp;
				// Custom values are stored as an Object[2], with the custom object first and its
				// argument, or null, second.
				if ((temp = new Object [2]) == null) return false;
				temp[0] = o;
				temp[1] = null;
				baseLineValue = temp;
			} else {
				d = Extract.getNumeric(base, 0, type);
				if (Double.isNaN(d)) return false;
				baseLineValue = new Double(d);
			}
			break;
		default:
			if ((o = Extract.getObject(base,0,type)) instanceof CustomBaseLineValueInterface) {
				Object []temp;
				if ((temp = new Object [2]) == null) return false;
				temp[0] = o;
				temp[1] = Extract.getObject(base,1,type);
				baseLineValue = temp;
			} else {
				double []temp;
				if ((temp = new double [2]) == null) return false;
				d = Extract.getNumeric(base, 0, type);
				if (Double.isNaN(d)) return false;
				temp[0] = d;
				d = Extract.getNumeric(base, 1, type);
				if (Double.isNaN(d)) return false;
				temp[1] = d;
				baseLineValue = temp;
			}
			break;
		}
		redrawRequired = true;
		return true;
	}

	/**
	 * Returns true if marker outlines are to be autocolored, false  otherwise
	 * @return whether marker outlines are to be autocolored or not
	 */
	public boolean	areOutlinesAutoColored() {return false;}

	/**
	 * Set whether marker outlines are to be autcolored or not
	 * @return always false
	 */
	public boolean	setAutoColorOutlines(boolean auto) {return false;}


	/**
	 * Does this object support this property?
	 * @param id the property id value
	 * @return true if this property is supported
	 */
	public boolean  isPropertySupported(int id) {return handleProperty(id, null, false, true);}
	
	/**
	 * Is the indicated property pending for application?
	 * @param id the property id value
	 * @return true if this property is slated for update
	 */
	public boolean  isPropertyPending(int id) {
		if (pendingProperties == null) return false;
		return pendingProperties.isPending(id);
	}
		
		
	/**
	 * Get one of the object's current properties.
	 * @param idx the property to retrieve
	 * @return one of the object's properties
	 */
	public Object  getPropertyValue(int idx){return fetchProperty(idx);}
	
	/**
	 * Set a single scatter property.
	 * @param idx the property id value
	 * @param value the property value
	 * @return true if set successfully, false otherwise
	 */
	public boolean  setPropertyValue(int idx, Object value){return handleProperty(idx, value, false, false);}
	
	/**
	 * Return the number of currently pending properties to apply
	 * @return the number of pending properties values
	 */
	public int	getNumberPendingProperties() {
		if (pendingProperties == null) return 0;
		return pendingProperties.getNumberPending(null);
	}

	/**
	 * Apply any pending property changes to the object
	 * @return true if the object changed as a result of the applied settings
	 */
	public boolean applyPropertyChanges() {return applyPropertyChanges(null);}



	  /**************************************** PropertyInterface methods
	   *****************************************
	   */
	/**
	 * Applies any pending changes set on the object using setProperty().
	 */
	@Override
	public boolean applyPropertyChanges(Object source) {

		Vector v;
		int i, n;

		if (pendingProperties == null)
			return false;

		if ((v = pendingProperties.getChangesBySource(source)) != null && v.size() > 0) {

			n = v.size();
			for (i = 0; i < n; i++) {
				PropertyEvent pe;
				// Null entries in the pending list are skipped.
				if ((pe = (PropertyEvent) v.elementAt(i)) != null) {

					handleProperty(pe.id, pe.value, true, false);

				}
			}

			// Pending changes for this source are dropped only after all of them are applied, and
			// at most one rebuild runs for the whole batch.
			pendingProperties.removeChangesBySource(source);

			// rebuild if needed
			if (isRebuildRequired())
				build(null);

			return true;
		}

		return false;

	}

	/**
	 * Delete a pending change set on the object using setProperty().
	 */
	@Override
	public void cancelPropertyChanges() {
		cancelPropertyChanges(null);
	}

	@Override
	public void cancelPropertyChanges(Object source) {

		if (pendingProperties != null)
			pendingProperties.removeChangesBySource(source);

		return;
	}

	/**
	 * Returns an array of pending PROP ids, or null if there is no pending
	 * property list.
	 */

	public int[] getPendingChanges() {
		return getPendingChanges(null);
	}

	@Override
	public int[] getPendingChanges(Object source) {

		if (pendingProperties == null)
			return null;

		return pendingProperties.getPending(source);
	}

	/**
	 * Tests whether this output has had the user explicitly set a value for this
	 * property. Currently always returns true.
	 */
	@Override
	public boolean hasUserSetValue(int id) {
		// The result is true for every id.
		boolean rc = true;

		return rc;

	}
	/**
	 * Returns the data ids for this component; none are kept here.
	 */

	@Override
	public Object[] getDataIds() {
		return null;
	}
	
	/**
	 * Gets a pointer to the data filter for this component
	 */
	@Override
	public Object getDataSource() {
		return getDataSource(null);
	}

	@Override
	public Object getDataSource(Object id) {

		return dataFilter;
	}

	/**
	 * Sets a pointer to the data filter for this component. Should return a boolean
	 * value on success.
	 */

	@Override
	public boolean setDataSource(Object source) {
		return setDataSource(source, null);
	}



	@Override
	public boolean setDataSource(Object source, Object id) {

		if (source == null)
			dataFilter = null;
		else {
			// A source of the wrong type is rejected before anything changes, so the current
			// filter and cached ranges stay as they were.
			if (!(source instanceof DataFilterReadInterface))
				return false;
			dataFilter = (DataFilterReadInterface) source;
		}	
				
		dataViewported = false;
		
		// reset the cached min/max of every role slot
		if (dataMin != null)
			for (int i=0; i<7; i++)
				dataMin[i] = Double.NaN;
		

		if (dataMax != null)
			for (int i=0; i<7; i++)
				dataMax[i] = Double.NaN;

		rebuildRequired = true;
		
		return true;
	}


	/*****************************************
	 * RoleInterface methods *****************************************
	 */

	/**
	 * Returns all Variables with a particular role. For the response and band
	 * roles and for ROLE_TIP an array of variable ids is returned; for other
	 * roles the single Variable of that role is returned. On failure null is
	 * returned.
	 */
	@Override
	public Object getAllVariables(Object role) {

		int i, n = 0, count = 0, irole;
		Object out = null;

		irole = getRoleIntValue(role);

		switch (irole) {
		case RoleInterface.ROLE_RESPONSE_ENUM:
		case RoleInterface.ROLE_Y_ENUM:
		case RoleInterface.ROLE_BAND_ENUM:
		case RoleInterface.ROLE_UPPER_BAND_ENUM:
		case RoleInterface.ROLE_LOWER_BAND_ENUM:

			if (nRespVarsTotal > 0) { // response list defined
				for (i = 0; i < nRespVarsTotal; i++) {
					if (isBandVariable(i)) // extra band variables to count
						count++;
					switch (irole) {
					case RoleInterface.ROLE_RESPONSE_ENUM:
					case RoleInterface.ROLE_Y_ENUM:
						if (!isBandVariable(i))
							count++;
						break;
					case RoleInterface.ROLE_BAND_ENUM:
					case RoleInterface.ROLE_UPPER_BAND_ENUM:
					case RoleInterface.ROLE_LOWER_BAND_ENUM:
						if (isBandVariable(i))
							count++;
					}

				}

				// The first loop counts every band variable once more than the second loop writes
				// it, so the array can be longer than its filled part and the trailing slots stay
				// null. Example: three responses, one of them a band, give an array of 3 with 2
				// filled for the Y roles, and an array of 2 with 1 filled for the band roles.
				if (count > 0 && (out = new Object[count]) != null) { // at least 1 var with role
					count = 0;
					for (i = 0; i < nRespVarsTotal; i++) {
						Object o = getResponse(i);
						switch (irole) {
						case RoleInterface.ROLE_RESPONSE_ENUM:
						case RoleInterface.ROLE_Y_ENUM:
							if (!isBandVariable(i))
								((Object[]) out)[count++] = o;
							break;
						case RoleInterface.ROLE_BAND_ENUM:
						case RoleInterface.ROLE_UPPER_BAND_ENUM:
						case RoleInterface.ROLE_LOWER_BAND_ENUM:
							if (isBandVariable(i))
								((Object[]) out)[count++] = o;
							break;

						}

					}
				}

			}
			break;

		case RoleInterface.ROLE_TIP_ENUM:

			if (tipVariables != null && (n = tipVariables.size()) > 0) {

				if ((out = new Object[n]) != null)
					for (i = 0; i < n; i++)
						((Object[]) out)[i] = tipVariables.elementAt(i);
			}
			break;
		default:
			out = getVariable(role);
			break;
		}

		return out;
	}

	/**
	 * Returns the Variable for a particular role. For the response and band roles
	 * a role string ending in a response number selects that response.
	 * 
	 * Return the Variable with the requested role. If there is no Variable with
	 * the role, or the role is null or not supported, null will be returned. For
	 * ROLE_TIP each call returns the next tip Variable.
	 */
	@Override
	public Object getVariable(Object role) {

		int irole;
		Object o;
		String s;

		if (role == null)
			return null;

		irole = getRoleIntValue(role);

		switch (irole) {
		case RoleInterface.ROLE_COLOR_ENUM:
			o = getMarkerColor();
			// Only String values count as variables; any other object in these slots gives null.
			if (!(o instanceof String))
				o = null;
			return o;

		case RoleInterface.ROLE_SHAPE_ENUM:
			o = markerShape;
			if (!(o instanceof String))
				o = null;
			return o;
		case RoleInterface.ROLE_SIZE_ENUM:
			o = getMarkerSize();
			if (!(o instanceof String))
				o = null;
			return o;
		case RoleInterface.ROLE_CATEGORY_ENUM:
		case RoleInterface.ROLE_X_ENUM:
			return categoryVariable;
		case RoleInterface.ROLE_RESPONSE_ENUM:
		case RoleInterface.ROLE_Y_ENUM:
		case RoleInterface.ROLE_BAND_ENUM:
		case RoleInterface.ROLE_UPPER_BAND_ENUM:
		case RoleInterface.ROLE_LOWER_BAND_ENUM:

			int idx = 0;
			if (role instanceof String)
				s = (String) role;
			else
				s = null;
			if (s != null && !roles.equalsRoleNLSName("ROLE_Y", s) 
					&& !s.equalsIgnoreCase("Y")
					&& !s.equalsIgnoreCase("VERTICAL")
					&& !s.equalsIgnoreCase("RESPONSE")
					&& !s.equalsIgnoreCase("DEPENDENT")) {

				// A role such as "RESPONSE2" keeps "2" and selects response index 2. Other indexed
				// names have their first nine characters dropped, and a non-numeric remainder
				// returns null. The plain Y names, and any role that is not a String, use index 0.
				if (s.startsWith("RESPONSE") || s.startsWith("response") || s.startsWith("Response"))
					s = s.substring(8);
				else
					s = s.substring(9);
				try {
					idx = Integer.parseInt(s);
				} catch (NumberFormatException nfe) {
					return null;
				}
			}

			// handle as a request for y
			if (responseVariables != null && idx >= 0 && idx < responseVariables.size()) { 

				switch (irole) {
				case RoleInterface.ROLE_RESPONSE_ENUM:
				case RoleInterface.ROLE_Y_ENUM:
					if ((o = getResponse(idx)) == null)
						return null;
					if (isBandVariable(idx))
						return null;
					return o;
				case RoleInterface.ROLE_BAND_ENUM:
				case RoleInterface.ROLE_UPPER_BAND_ENUM:
				case RoleInterface.ROLE_LOWER_BAND_ENUM:

					if ((o = getResponse(idx)) == null)
						return null;

					if (!isBandVariable(idx))
						return null;

					switch (irole) {
					case RoleInterface.ROLE_BAND_ENUM:
						return o;
					case RoleInterface.ROLE_LOWER_BAND_ENUM: // lower band
						// respSlotIsUpper is indexed by response position. A band slot on the
						// wrong side for the requested role falls through to the final null.
						if (!respSlotIsUpper[idx])
							return o;
						break;
					case RoleInterface.ROLE_UPPER_BAND_ENUM: // upper band
						if (respSlotIsUpper[idx])
							return o;
						break;
					}
				}
			}
			break;
		case RoleInterface.ROLE_LABEL_ENUM:
			return getLabel();
		case RoleInterface.ROLE_URL_ENUM:
			return getURL();
		case RoleInterface.ROLE_GROUP_ENUM:
			return getGroup();
		case RoleInterface.ROLE_GROUP_INDEX_ENUM:
			return getGroupIndex();
		case RoleInterface.ROLE_OPACITY_ENUM:
		case RoleInterface.ROLE_TRANSPARENCY_ENUM:
			o = getMarkerOpacity();
			if (!(o instanceof String))
				o = null;
			return o;
			
		case RoleInterface.ROLE_TIP_ENUM:

			// This call is stateful: each call returns the next tip and advances curTipVarIdx.
			// After the last tip it returns null, and nothing in this class moves the index back.
			if (tipVariables != null && tipVariables.size() > 0) {
				if (curTipVarIdx < tipVariables.size())
					return tipVariables.elementAt(curTipVarIdx++);
			}
			return null;
		case RoleInterface.ROLE_ERROR_LOW_ENUM:
			return getError("ERROR LOW");
		case RoleInterface.ROLE_ERROR_HIGH_ENUM:
			return getError("ERROR HIGH");
		}
		return null;
	}

	/**
	 * Returns the Role for a particular Variable. If the Variable is not used in
	 * the output then null is returned.
	 */
	@Override
	public Object getRole(Object variableId) {

		int i, n;
		Object one;

		variableId = getVariableId(variableId, true);
		if (variableId == null)
			return null;

		// Roles are checked in a fixed order, and the first match wins when one variable holds
		// several roles.
		if (isEqual(variableId, categoryVariable))
			return roles.getRoleObject("ROLE_X");

		if ((i = isOurResponseVariable(variableId)) > -1) {

			if ((one = responseVariables.elementAt(i)) == null)
				return null;

			// A BandData slot holds two variables, and the matching side decides between the upper
			// and lower band role.
			if (one instanceof BandData) {
				BandData bd = (BandData) one;
				if (bd.upper != null && variableId.equals(bd.upper))
					return roles.getRoleObject("ROLE_UPPER_BAND");
				else if (bd.lower != null && variableId.equals(bd.lower))
					return roles.getRoleObject("ROLE_LOWER_BAND");
				else
					return null;
			} else
				return roles.getRoleObject("ROLE_Y");
		}

		if (isEqual(variableId, markerSize))
			return roles.getRoleObject("ROLE_SIZE");

		if (isEqual(variableId, markerColor))
			return roles.getRoleObject("ROLE_COLOR");

		if (isEqual(variableId, groupVariable))
			return roles.getRoleObject("ROLE_GROUP");

		if (isEqual(variableId, urlVariable))
			return roles.getRoleObject("ROLE_URL");
		
		if (isEqual(variableId, groupIndexVariable))
			return roles.getRoleObject("ROLE_GROUP_INDEX");

		if (isEqual(variableId, markerOpacity)) {
			if (invertOpacity)
				return roles.getRoleObject("ROLE_TRANSPARENCY");
			else
				return roles.getRoleObject("ROLE_OPACITY");
		}

		if (isEqual(variableId, markerShape))
			return roles.getRoleObject("ROLE_SHAPE");

		if (isEqual(variableId, labelVariable))
			return roles.getRoleObject("ROLE_LABEL");
		
		if (isEqual(variableId, respErrorLow))
			return roles.getRoleObject("ROLE_ERROR_LOW");

		if (isEqual(variableId, respErrorHigh))
			return roles.getRoleObject("ROLE_ERROR_HIGH");

		if (tipVariables != null) { // were there any tip variables
			n = tipVariables.size();
			for (i = 0; i < n; i++)
				if (isEqual(variableId, tipVariables.elementAt(i)))
					return roles.getRoleObject("ROLE_TIP");
		}
		return null;
	}

	/**
	 * Sets the Role for a particular Variable. The variableId must match the
	 * variableId of the variable used to make the GraphicsOutput. The request may
	 * fail for a number or reasons such as the Role not being supported by this
	 * output or the output only allows the Role to be used with a distinct subset of
	 * Variables.
	 */
	@Override
	public boolean setRole(Object variableId, Object role) {

		boolean status = false, save = invertOpacity, add = false;
		int irole;
		boolean allowIndex = true;

		if (variableId == null || role == null)
			return false;

		irole = getRoleIntValue(role);

		// Band roles resolve the id with allowIndex off.
		switch (irole) {
		case RoleInterface.ROLE_BAND_ENUM:
		case RoleInterface.ROLE_UPPER_BAND_ENUM:
		case RoleInterface.ROLE_LOWER_BAND_ENUM:
			allowIndex = false;
		}

		variableId = getVariableId(variableId, allowIndex);

		// add is true only for the upper and lower band roles, and only when a matching empty band
		// slot exists. For the response roles it is always false here.
		switch (irole) {
		case RoleInterface.ROLE_UPPER_BAND_ENUM:
			if (getFirstEmptyBand(false) >= 0)
				add = true;
			break;
		case RoleInterface.ROLE_LOWER_BAND_ENUM:
			if (getFirstEmptyBand(true) >= 0)
				add = true;
			break;
		}

		switch (irole) {
		case RoleInterface.ROLE_COLOR_ENUM:
			status = setMarkerColor(variableId);
			break;
		case RoleInterface.ROLE_SHAPE_ENUM:
			status = setMarkerShape(variableId);
			break;
		case RoleInterface.ROLE_SIZE_ENUM:
			status = setMarkerSize(variableId);
			break;
		case RoleInterface.ROLE_CATEGORY_ENUM:
		case RoleInterface.ROLE_X_ENUM:
			status = setCategory(variableId);
			break;

		case RoleInterface.ROLE_RESPONSE_ENUM:
		case RoleInterface.ROLE_Y_ENUM:
			status = setResponse(variableId, add);
			break;
		case RoleInterface.ROLE_URL_ENUM:
			status = setURL(variableId);
			break;
		case RoleInterface.ROLE_GROUP_ENUM:
			status = setGroup(variableId);
			break;
		case RoleInterface.ROLE_GROUP_INDEX_ENUM:
			status = setGroupIndex(variableId);
			break;
		case RoleInterface.ROLE_LABEL_ENUM:
			status = setLabel(variableId);
			break;
		case RoleInterface.ROLE_OPACITY_ENUM:
			// The flag is set before setMarkerOpacity and put back if the variable is rejected, so
			// a failed request leaves the opacity or transparency reading unchanged.
			invertOpacity = false;
			status = setMarkerOpacity(variableId);
			if (!status)
				invertOpacity = save;
			break;
		case RoleInterface.ROLE_TRANSPARENCY_ENUM:
			invertOpacity = true;
			status = setMarkerOpacity(variableId);
			if (!status)
				invertOpacity = save;
			break;

		case RoleInterface.ROLE_BAND_ENUM:
		case RoleInterface.ROLE_UPPER_BAND_ENUM:
		case RoleInterface.ROLE_LOWER_BAND_ENUM:
			status = setBand(role, variableId, add);
			break;

		case RoleInterface.ROLE_TIP_ENUM:
			if (!verifyTip(variableId, false)) // if bad tips vars should skip for now
				break;
			status = setTip(variableId); // set replaces old tip with new
			break;
		case RoleInterface.ROLE_ERROR_LOW_ENUM:
			status = setError("ERROR LOW", variableId);
			break;
		case RoleInterface.ROLE_ERROR_HIGH_ENUM:
			status = setError("ERROR HIGH", variableId);
			break;
		}

		return status;
	}

	/**
	 * Adds the Role for a particular Variable. If the Variable is already used with
	 * that role it will have no effect. If the addition was successful a true will
	 * be returned. If the addition was not successful a false will be returned. See
	 * also isDiscrete.
	 */
	@Override
	public boolean addRole(Object variableId, Object role) {

		boolean status = false;
		int irole;

		boolean allowIndex = true;

		if (role == null)
			return false;

		irole = getRoleIntValue(role);

		switch (irole) { // these roles don't accept indexing

		case RoleInterface.ROLE_BAND_ENUM:
		case RoleInterface.ROLE_UPPER_BAND_ENUM:
		case RoleInterface.ROLE_LOWER_BAND_ENUM:
			allowIndex = false;
		}

		variableId = getVariableId(variableId, allowIndex);

		switch (irole) {

		case RoleInterface.ROLE_RESPONSE_ENUM:
		case RoleInterface.ROLE_Y_ENUM:
			// With a group variable the response replaces the current one (add false); without a
			// group it is appended.
			if (groupVariable != null) {
				status = setResponse(variableId, false);
			} else {
				status = setResponse(variableId, true);
			}
			break;

		case RoleInterface.ROLE_TIP_ENUM:

			if (tipVariables == null)
				break;

			// A duplicate tip reports success without being added twice.
			if (tipVariables.contains(variableId)) { // duplicates, for now ignore
				status = true;
				break;
			}

			if (!verifyTip(variableId, false)) // should skip bad vars for now
				break;

			tipVariables.addElement(variableId);
			// The pattern's repeat count must equal the number of tips, so it is rebuilt on every
			// add once there is more than one tip.
			if (tipVariables.size() > 1 && tipText != null) {
				tipText.setPattern("{&L[CAT,RESP,GRP,SIZE,COLOR,TYPE,OPACITY,LABEL]{&G_*DESC}{&- = }{&G_*VALUE}{&-\n}}{&RS}{&G_TIPDESC}{&- = }{&G_TIP_VALUE}{&-\n}{&RE"
						+ tipVariables.size() + "}");

			}

			status = true;

			break;

		case RoleInterface.ROLE_BAND_ENUM:
		case RoleInterface.ROLE_UPPER_BAND_ENUM:
		case RoleInterface.ROLE_LOWER_BAND_ENUM:

			if (groupVariable != null) {
				status = setBand(role, variableId, false);
			} else {
				status = setBand(role, variableId, true);
			}
			break;

		default:
			status = setRole(variableId, role);
		}
		return status;
	}

	/**
	 * Removes the Role for a particular Variable. This will break the connection
	 * between the Variable and any underlying Variables and only deletes the items
	 * pertaining to this graphic output. If the deletion was successful a true will
	 * be returned and if the deletion failed a false will be returned.
	 */
	@Override
	public boolean removeRole(Object variableId, Object role) {

		boolean status = false;
		Object oldVar = null;
		int irole;
		boolean allowIndex = true;

		if (variableId == null || role == null)
			return false;

		irole = getRoleIntValue(role);

		switch (irole) { // these roles don't accept indexing

		case RoleInterface.ROLE_BAND_ENUM:
		case RoleInterface.ROLE_UPPER_BAND_ENUM:
		case RoleInterface.ROLE_LOWER_BAND_ENUM:
			allowIndex = false;
		}

		variableId = getVariableId(variableId, allowIndex);

		switch (irole) {

		case RoleInterface.ROLE_RESPONSE_ENUM:
		case RoleInterface.ROLE_Y_ENUM:
			status = removeResponse(variableId);
			break;

		case RoleInterface.ROLE_LABEL_ENUM:
			status = setLabel(null);
			break;
		case RoleInterface.ROLE_GROUP_INDEX_ENUM:
			status = setGroupIndex(null);
			break;
		case RoleInterface.ROLE_GROUP_ENUM:
			status = setGroup(null);
			break;
		case RoleInterface.ROLE_URL_ENUM:
			status = setURL(null);
			break;
		case RoleInterface.ROLE_BAND_ENUM:
		case RoleInterface.ROLE_UPPER_BAND_ENUM:
		case RoleInterface.ROLE_LOWER_BAND_ENUM:
			status = removeBandRole(variableId, irole);
			break;
		case RoleInterface.ROLE_CATEGORY_ENUM:
		case RoleInterface.ROLE_X_ENUM:
			oldVar = categoryVariable;
			categoryVariable = null;
			ourDataChanged = true;
			catValues = null;
			catDiscrete = null;
			catIsExternal = false;
			rebuildRequired = true;
			status = true;

			// The event is sent after the category state is cleared, so newValue is null. It
			// reports role 24 even when the removal came in as role 1.
			if (roles != null && roleEvt != null) {

				roleEvt.type = RoleEvent.REMOVE_ROLE;
				roleEvt.role = RoleInterface.ROLE_X_ENUM;
				roleEvt.isAdjusting = false;
				roleEvt.rangeChangeEvent = true;
				roleEvt.newValue = categoryVariable;
				roleEvt.oldValue = oldVar;
				roleEvt.source = this;
				roleEvt.dataSource = dataFilter == null ? null : dataFilter.getSource();
				roleEvt.target = null;
				roles.throwRoleEvent(roleEvt);
			}
			break;
		case RoleInterface.ROLE_TIP_ENUM:

			// Every tip is removed, whatever variableId was passed. The event's oldValue is null
			// because no single variable is reported.
			if (tipVariables != null)
				tipVariables.removeAllElements();
			status = true;

			if (roles != null && roleEvt != null) {

				roleEvt.type = RoleEvent.REMOVE_ROLE;
				roleEvt.role = RoleInterface.ROLE_TIP_ENUM;
				roleEvt.isAdjusting = false;
				roleEvt.rangeChangeEvent = false;
				roleEvt.newValue = null;
				roleEvt.oldValue = oldVar;
				roleEvt.source = this;
				roleEvt.dataSource = dataFilter == null ? null : dataFilter.getSource();
				roleEvt.target = null;
				roles.throwRoleEvent(roleEvt);
			}
			break;

		case RoleInterface.ROLE_COLOR_ENUM:
			status = setMarkerColor(null);
			break;
		case RoleInterface.ROLE_OPACITY_ENUM:
		case RoleInterface.ROLE_TRANSPARENCY_ENUM:
			status = setMarkerOpacity(null);
			break;
		case RoleInterface.ROLE_SHAPE_ENUM:
			status = setMarkerShape(null);
			break;
		case RoleInterface.ROLE_SIZE_ENUM:
			status = setMarkerSize(null);
			break;
		case RoleInterface.ROLE_ERROR_LOW_ENUM:
			status = setError("ERROR LOW", null);
			break;
		case RoleInterface.ROLE_ERROR_HIGH_ENUM:
			status = setError("ERROR HIGH", null);
			break;

		}
		return status;
	}

	/**
	 * Returns a sorted array of roles supported by this object for a Variable.
	 */
	@Override
	public Object[] getSupportedRoles(Object id, boolean discrete) {

		Object o[] = null;

		if (discrete) {
			o = new Object[] { roles.getRoleObject("ROLE_X"), roles.getRoleObject("ROLE_Y"),
					roles.getRoleObject("ROLE_GROUP"),
					roles.getRoleObject("ROLE_GROUP_INDEX"), 
					roles.getRoleObject("ROLE_SIZE"),
					roles.getRoleObject("ROLE_COLOR"), roles.getRoleObject("ROLE_SHAPE"),
					roles.getRoleObject("ROLE_ERROR_LOW"), roles.getRoleObject("ROLE_ERROR_HIGH"),
					roles.getRoleObject("ROLE_OPACITY"), roles.getRoleObject("ROLE_TRANSPARENCY"),
					roles.getRoleObject("ROLE_TIP"),
					roles.getRoleObject("ROLE_LABEL"), roles.getRoleObject("ROLE_URL") };
		} else
			o = new Object[] { roles.getRoleObject("ROLE_SIZE"), roles.getRoleObject("ROLE_COLOR"),
					roles.getRoleObject("ROLE_ERROR_LOW"), roles.getRoleObject("ROLE_ERROR_HIGH"),
					roles.getRoleObject("ROLE_OPACITY"), roles.getRoleObject("ROLE_TRANSPARENCY") };

		return o;
	}

	/**
	 * Returns the min or max value for a role. If which is 0 the min value is
	 * returned. If which is 1 the max value is returned.
	 * 
	 * Supported with: ROLE_X ROLE_Y ROLE_ERROR_LOW ROLE_ERROR_HIGH ROLE_GROUP
	 * ROLE_OPACITY ROLE_TRANSPARENCY ROLE_SHAPE ROLE_SIZE
	 * 
	 * For other roles null will be returned.
	 */

	@Override
	public Object getRoleValue(Object role, int which) {

		int irole, slot = -1;
		Object o = null;

		if (role == null)
			return null;

		irole = getRoleIntValue(role);

		// Slot map: 0 category, 1 response, 2 size, 3 shape, 4 opacity, 5 error low, 6 error high.
		// These are the seven slots that setDataSource resets.
		switch (irole) {
		case RoleInterface.ROLE_CATEGORY_ENUM:
		case RoleInterface.ROLE_X_ENUM:
			slot = CATEGORY;
			break;
		case RoleInterface.ROLE_RESPONSE_ENUM:
		case RoleInterface.ROLE_Y_ENUM:
			slot = RESPONSE;
			break;
		case RoleInterface.ROLE_ERROR_LOW_ENUM:
			slot = RERRLOW;
			break;
		case RoleInterface.ROLE_ERROR_HIGH_ENUM:
			slot = RERRHIGH;
			break;
		case RoleInterface.ROLE_OPACITY_ENUM:
		case RoleInterface.ROLE_TRANSPARENCY_ENUM:
			slot = ALPHA;
			break;
		case RoleInterface.ROLE_SIZE_ENUM:
			slot = SIZE;
			break;
		case RoleInterface.ROLE_SHAPE_ENUM:
			slot = SHAPE;
			break;
		case RoleInterface.ROLE_GROUP_ENUM:

			// The group range comes from groupMin and groupMax with no rebuild. Any which other
			// than 0 or 1 gives null.
			switch (which) {
			case 0:
				o = groupMin;
				break;
			case 1:
				o = groupMax;
				break;
			}
			return o;
		default:
			return null;
		}

		// Rebuild first, because after setDataSource every slot holds NaN until build fills it.
		if (isRebuildRequired())
			build(new Boolean(true));

		switch (which) {
		case 0:
			o = new Double(dataMin[slot]);
			break;
		case 1:
			o = new Double(dataMax[slot]);
			break;
		}

		return o;
	}

	/**
	 * Returns true if the category role is currently discrete. A null role is
	 * treated as the category role. For all other roles false is returned.
	 */
	@Override
	public boolean isDiscrete(Object role) {

		int irole;

		irole = getRoleIntValue(role);

		// A null role is treated as the category role.
		switch (null == role ? RoleInterface.ROLE_X_ENUM : irole) {
		case RoleInterface.ROLE_CATEGORY_ENUM:
		case RoleInterface.ROLE_X_ENUM:
			return catDiscrete != null;
		}
		return false;
	}

	/**
	 * Sets whether the category role is discrete. A null role is treated as the
	 * category role. Returns true on success and false for roles that don't
	 * support discrete values.
	 */

	@Override
	public boolean setDiscrete(Object role, boolean discrete) {

		int irole;

		// The old state is captured before the change so the event can report it.
		Object oldValue = new Boolean(catDiscrete != null);

		irole = getRoleIntValue(role);

		switch (null == role ? RoleInterface.ROLE_X_ENUM : irole) {
		case RoleInterface.ROLE_CATEGORY_ENUM:
		case RoleInterface.ROLE_X_ENUM:

			// Enabling discrete always starts a new empty SortedVector, discarding any values
			// collected earlier. Either way a rebuild is forced.
			if (discrete)
				catDiscrete = new SortedVector();
			else
				catDiscrete = null;
			rebuildRequired = true;

			if (roles != null && roleEvt != null) {

				roleEvt.type = RoleEvent.SET_DISCRETE;
				roleEvt.role = RoleInterface.ROLE_X_ENUM;
				roleEvt.isAdjusting = false;
				roleEvt.rangeChangeEvent = true;
				roleEvt.newValue = new Boolean(discrete);
				roleEvt.oldValue = oldValue;
				roleEvt.source = this;
				roleEvt.dataSource = dataFilter == null ? null : dataFilter.getSource();
				roleEvt.target = categoryVariable;
				roles.throwRoleEvent(roleEvt);
			}
			return true;

		}
		return false;
	}

	/**
	 * Gets the sort order for the passed role. For the category role it is data
	 * based, ascending or descending. For other roles data order is always
	 * returned.
	 */
	@Override
	public Object getSortOrder(Object role) {

		Object o = null;
		int irole;

		irole = getRoleIntValue(role);

		switch (null == role ? RoleInterface.ROLE_X_ENUM : irole) {

		case RoleInterface.ROLE_CATEGORY_ENUM:
		case RoleInterface.ROLE_X_ENUM:

			// catSorted is -1 for descending and 1 for ascending; any other value means data
			// order.
			switch (catSorted) {
			case RoleInterface.ROLE_SORT_DESCENDING_ENUM:
				o = (Object) roles.getSortObject("ROLE_SORT_DESCENDING");
				break;
			case RoleInterface.ROLE_SORT_ASCENDING_ENUM:
				o = (Object) roles.getSortObject("ROLE_SORT_ASCENDING");
				break;
			default:
				o = (Object) roles.getSortObject("ROLE_SORT_DATA");
				break;
			}
			break;
		default:
			o = (Object) roles.getSortObject("ROLE_SORT_DATA");
			break;
		}
		return o;
	}



    // ScatterInterface
    @Override
    public boolean setSortOrder(Object role, Object order) {
        // A null role falls through to role 24 below, and only roles 1, 24 and 19 can be sorted;
        // any other role leaves the state unchanged and returns false.
        int irole = getRoleIntValue(role);
        int oldValue;
        if (role == null)
            irole = RoleInterface.ROLE_X_ENUM;
        if (irole != RoleInterface.ROLE_CATEGORY_ENUM && irole != RoleInterface.ROLE_X_ENUM && irole != RoleInterface.ROLE_SIZE_ENUM)
            return false;
        if (order == null)
            return false; // Shouldn't set new value to null.
        int in = 0;
        // A Number is used as the order code directly, so 2.9 becomes 2 and must still pass
        // verifySortedOrder. A String may be the localized or English name and maps Data to 0,
        // Ascending to 1 and Descending to -1.
        if (order instanceof Number) {
            in = ((Number)order).intValue();
        } else {
            if (!(order instanceof String)) // Should be number or String.
                return false;
            String s = (String)order;
            // Could be NLS name or English name.
            if (roles.equalsSortNLSName("ROLE_SORT_DATA", s) || s.equalsIgnoreCase("Data")) {
                in = RoleInterface.ROLE_SORT_DATA_ENUM;
            } else if (roles.equalsSortNLSName("ROLE_SORT_ASCENDING", s) || s.equalsIgnoreCase("Ascending")) {
                in = RoleInterface.ROLE_SORT_ASCENDING_ENUM;
            } else if (roles.equalsSortNLSName("ROLE_SORT_DESCENDING", s) || s.equalsIgnoreCase("Descending")) {
                in = RoleInterface.ROLE_SORT_DESCENDING_ENUM;
            } else {
                return false;
            }
        }
        if (!verifySortedOrder(in))
            return false;
        // Roles 1 and 24 share catSorted, while role 19 has its own sizeSorted.
        switch (irole) {
            case RoleInterface.ROLE_SIZE_ENUM: // Size role keeps its own sort order.
                // An unchanged order returns true without marking a rebuild or sending an event.
                if (sizeSorted == in)
                    return true; // New order same as current one.
                oldValue = sizeSorted;
                sizeSorted = in;
                break;
            default:
                if (catSorted == in)
                    return true; // New order same as current one.
                oldValue = catSorted;
                catSorted = in;
                break;
        }
        // This point is reached only when a stored order has changed.
        rebuildRequired = true;
        // Only the data range of the sorted role is reset.
        switch (irole) {
            case RoleInterface.ROLE_CATEGORY_ENUM:
            case RoleInterface.ROLE_X_ENUM:
                // Slot 0 of dataMin and dataMax belongs to the category roles and slot 2 to the
                // size role. Both bounds of the changed slot are set to NaN.
                dataMin[CATEGORY] = dataMax[CATEGORY] = Double.NaN;
                break;
            case RoleInterface.ROLE_SIZE_ENUM:
                dataMin[SIZE] = dataMax[SIZE] = Double.NaN;
                break;
            default:
                break;
        }
        // The single roleEvt instance is refilled and sent on every change. No event goes out
        // unless both roles and roleEvt are set.
        if (roles != null && roleEvt != null) {
            roleEvt.type = RoleEvent.SET_SORT_ORDER;
            roleEvt.role = RoleInterface.ROLE_X_ENUM;
            roleEvt.isAdjusting = false;
            roleEvt.rangeChangeEvent = true;
            roleEvt.newValue = new Integer(catSorted);
            roleEvt.oldValue = new Integer(oldValue);
            roleEvt.source = this;
            roleEvt.dataSource = dataFilter == null ? null : dataFilter.getSource();
            roleEvt.target = null;
            roles.throwRoleEvent(roleEvt);
        }
        return true;
    }
    @Override
    public int getMaxAllowed(Object role) {
        // A null role allows no assignments. Roles 17, 22 and 25 allow up to 100, and every other
        // role allows one.
        if (role == null)
            return 0;
        final int irole = getRoleIntValue(role);
        switch (irole) {
            case RoleInterface.ROLE_RESPONSE_ENUM:
            case RoleInterface.ROLE_TIP_ENUM:
            case RoleInterface.ROLE_Y_ENUM:
                return 100;
            default:
                return 1;
        }
    }

    @Override
    public boolean supportsMultipleAssignments(Object role) {
        // With no group set, multiple assignments are allowed for a null role and for roles 17,
        // 25, 54, 56 and 57. Role 22 always allows them.
        if (role == null)
            return getGroup() == null;
        int irole = getRoleIntValue(role);
        switch (irole) {
            // These roles should get multiple assignments only in simple case.
            case RoleInterface.ROLE_RESPONSE_ENUM:
            case RoleInterface.ROLE_Y_ENUM:
            case RoleInterface.ROLE_BAND_ENUM:
            case RoleInterface.ROLE_UPPER_BAND_ENUM:
            case RoleInterface.ROLE_LOWER_BAND_ENUM:
                return getGroup() == null;
            case RoleInterface.ROLE_TIP_ENUM:
                return true;
            default:
                return false;
        }
    }

    @Override
    public void addRoleListener(RoleListenerInterface listener) {
        if (roles == null)
            return;
        roles.addRoleListener(listener);
    }

    @Override
    public void removeRoleListener(RoleListenerInterface listener) {
        if (roles == null)
            return;
        roles.removeRoleListener(listener);
    }

    @Override
    public Object getLimit(Object role) {
        int irole = getRoleIntValue(role);
        // Getting limit on role.
        switch (irole) {
            case RoleInterface.ROLE_GROUP_ENUM:
                return scatterDefaults == null ? null : new Integer(scatterDefaults.maxGroups);
            default:
                break;
        }
        return null;
    }

    @Override
    public boolean setLimit(Object role, Object value) {
        // Only role 6 takes a limit, and the value must be a Number that truncates to zero or
        // more. For example, 3.8 stores 3 and -1 is rejected, and rejected values return false.
        int irole = getRoleIntValue(role);
        // Setting limit on role.
        switch (irole) {
            case RoleInterface.ROLE_GROUP_ENUM: {
                int n;
                if (scatterDefaults != null && value != null && value instanceof Number) {
                    n = ((Number)value).intValue();
                    if (n < 0)
                        break;
                    scatterDefaults.maxGroups = n;
                    rebuildRequired = true;
                    return true;
                }
                break;
            }
            default:
                break;
        }
        return false;
    }

    @Override
    public Object[][] getSupportedSortableRoles() {
        // Only ROLE_X is sortable.
        return new Object[][] {new Object[] {roles.getRoleObject("ROLE_X")}};
    }
    @Override
    public int[] getSupportedSortDirections(Object role) {
        // If horizontal or vertical category then sort data is available.
        if (roles.getRoleObject("ROLE_X").equals(role)) {
            // The directions are listed as ascending, descending, then data order. A null result
            // means the role cannot be sorted.
            if (isDiscrete(roles.getRoleObject("ROLE_X")) || isVariableIdCharacter(categoryVariable))
                return new int[] {1, -1, 0};
        }
        return null;    // No sort directions available for the given role.
    }
    @Override
    public boolean requiresMultipleRoleAssignments() {
        return false;
    }

    // Get standard marker shape from a shape name or a shape list index.
    protected int getStandardMarkerShape(Object shape) {
        // A name is matched without regard to case, first against shapeList and then against
        // englishShapeList, and the position found is the list index. An unmatched name gives -1
        // and so the default shape.
        if (shape instanceof String) {
            int markerInt = -1;
            String s = shape.toString();
            // Marker shape could be setting English vs localized string.
            if (shapeList != null || englishShapeList != null) {
                // Check against currently set list.
                if (shapeList != null) {
                    for (int i = 0; i < shapeList.length; i++) {
                        if (s.equalsIgnoreCase(shapeList[i])) {
                            markerInt = i;
                            break;
                        }
                    }
                }
                // Check against the English list. Marker shapes can be set with standard English list even if other list is set.
                if (markerInt == -1 && englishShapeList != null) {
                    for (int i = 0; i < englishShapeList.length; i++) {
                        if (s.equalsIgnoreCase(englishShapeList[i])) {
                            markerInt = i;
                            break;
                        }
                    }
                }
            }
            // markerInt should now be an index if one was found.
            return getStandardMarkerShape(markerInt);
        }
        // A Number is treated as a list index, not as a marker code.
        if (shape instanceof Number) {
            // Standard marker shape Numbers only.
            return getStandardMarkerShape(((Number)shape).intValue());
        }
        return 19;   // Default marker shape.
    }
    // Maps a shape list index to a marker code.
    protected int getStandardMarkerShape(int shape) {
        switch (shape) {
            // Indexes 0 and 1 both give 16. Any index outside 0 to 6 gives the default 19.
            case MarkerStyleInterface.Dot:
                return 16;
            case MarkerStyleInterface.Circle:
                return 16;
            case MarkerStyleInterface.Cross:
                return 17;
            case MarkerStyleInterface.Diamond:
                return 22;
            case MarkerStyleInterface.Plus:
                return 1;
            case MarkerStyleInterface.Square:
                return 19;
            case MarkerStyleInterface.Triangle:
                return 18;
            default:
                return 19;
        }
    }
}
