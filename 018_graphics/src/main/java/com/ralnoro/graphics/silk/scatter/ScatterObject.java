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
  catSorted         = 0;
  sizeSorted        = 0;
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
  // A four-value legend area, all zero at start.
  cbArea                  = new double[4];
  if(cbArea != null) {
    cbArea[0] = cbArea[1] = cbArea[2] = cbArea[3];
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
              case 17:
              case 25: /* response roles */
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

                case 54: /* both band limits */
                case 56: /* upper band limit */
                case 57: /* lower band limit */
                if(item instanceof BandData) {
                BandData        bd          = (BandData)item;
                if    ((irole == 54   ||
                        irole == 56) &&
                        bd.upper != null && (variableId==null || variableId.equals(bd.upper))) {
                  if(oldVar == null) {
                   oldVar  = bd.upper;
                  }
                  bd.upper = null;
                  if(variableId != null) {
                    found = true;
                  }
                }
                if    ((irole == 54   ||
                        irole == 57) &&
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
        roleEvt.type    = 3; /* role removed */
      // The event always reports role 25, whichever response or band role code was passed in.
      roleEvt.role    = 25;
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

}
