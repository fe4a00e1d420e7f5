package com.ralnoro.graphics.applets;

import com.ralnoro.graphics.applets.graph.BarChart;
import com.ralnoro.graphics.applets.graph.BoxChart;
import com.ralnoro.graphics.applets.graph.Chart;
import com.ralnoro.graphics.applets.graph.OverlayChart;
import com.ralnoro.graphics.applets.graph.PieChart;
import com.ralnoro.graphics.applets.graph.Rubberband;
import com.ralnoro.graphics.applets.graph.RubberbandRectangle;
import com.ralnoro.graphics.applets.graph.ScatterChart;
import com.ralnoro.graphics.applets.graph.WriteImage;
import com.ralnoro.graphics.util.AboutFrame;
import com.ralnoro.graphics.util.ColorEditDialog;
import com.ralnoro.graphics.util.SASIcon;
import com.ralnoro.graphics.util.dialogs.ChartPopupMenu;
import com.ralnoro.graphics.util.dialogs.GraphAppletStyle;
import com.ralnoro.graphics.util.dialogs.StyleEditorDialog;
import com.ralnoro.graphics.util.ods.AppearanceScheme;
import com.ralnoro.graphics.util.ods.Axis;
import com.ralnoro.graphics.util.ods.ChartData;
import com.ralnoro.graphics.util.ods.ChartDataRole;
import com.ralnoro.graphics.util.ods.ColorScheme;
import com.ralnoro.graphics.util.ods.ColorSpec;
import com.ralnoro.graphics.util.ods.DataAppearancePool;
import com.ralnoro.graphics.util.ods.DataVariable;
import com.ralnoro.graphics.util.ods.Fill;
import com.ralnoro.graphics.util.ods.Font;
import com.ralnoro.graphics.util.ods.FormatObject;
import com.ralnoro.graphics.util.ods.GraphStyle;
import com.ralnoro.graphics.util.ods.ISASAppearanceScheme;
import com.ralnoro.graphics.util.ods.ISASChart;
import com.ralnoro.graphics.util.ods.ISASChartData;
import com.ralnoro.graphics.util.ods.ISASDataAppearancePool;
import com.ralnoro.graphics.util.ods.ISASDataVariable;
import com.ralnoro.graphics.util.ods.ISASFill;
import com.ralnoro.graphics.util.ods.ISASLegend;
import com.ralnoro.graphics.util.ods.ISASLine;
import com.ralnoro.graphics.util.ods.ISASMarker;
import com.ralnoro.graphics.util.ods.ISASText;
import com.ralnoro.graphics.util.ods.ISASUnit;
import com.ralnoro.graphics.util.ods.ISASWall;
import com.ralnoro.graphics.util.ods.ImageInfo;
import com.ralnoro.graphics.util.ods.ImageStore;
import com.ralnoro.graphics.util.ods.JavaScriptObject;
import com.ralnoro.graphics.util.ods.Legend;
import com.ralnoro.graphics.util.ods.Line;
import com.ralnoro.graphics.util.ods.Marker;
import com.ralnoro.graphics.util.ods.MouseFrame;
import com.ralnoro.graphics.util.ods.ODSAppletComponent;
import com.ralnoro.graphics.util.ods.ReferenceLine;
import com.ralnoro.graphics.util.ods.ResourceLoader;
import com.ralnoro.graphics.util.ods.Text;
import com.ralnoro.graphics.util.ods.Unit;
import com.ralnoro.graphics.util.ods.collections.MySubString;
import com.ralnoro.graphics.util.ods.visualize.AxisStyle;
import com.ralnoro.graphics.util.ods.visualize.Bar;
import com.ralnoro.graphics.util.ods.visualize.Cityscape;
import com.ralnoro.graphics.util.ods.visualize.DependentVariable;
import com.ralnoro.graphics.util.ods.visualize.HorizontalBar;
import com.ralnoro.graphics.util.ods.visualize.HorizontalSegmentedBar;
import com.ralnoro.graphics.util.ods.visualize.IndependentVariable;
import com.ralnoro.graphics.util.ods.visualize.Overlay;
import com.ralnoro.graphics.util.ods.visualize.Scatter;
import com.ralnoro.graphics.util.ods.visualize.SegmentedBar;
import com.ralnoro.graphics.util.ods.visualize.Variable;
import com.ralnoro.graphics.util.ods.visualize.Visualization;
import com.ralnoro.graphics.util.ods.xml.XmlHandlerInterface;
import com.ralnoro.graphics.util.ods.xml.XmlParseInterface;

import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.MediaTracker;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.InputEvent;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.text.MessageFormat;
import java.util.Hashtable;
import java.util.Map;
import java.util.MissingResourceException;
import java.util.ResourceBundle;
import java.util.Stack;
import java.util.Vector;

/**
*  Base class for the graph applets.
*  This class contains most of the interface to the graphics engine, and
*  handles drilldown processing for the applets.
*/
public class GraphAppletComponent extends ODSAppletComponent
  implements MouseListener, MouseMotionListener, ItemListener,
  ActionListener, KeyListener {

/* flag set if we get a cookie for the applet */
protected boolean noCookies = true;

/* flag to control redrawing the graph when the state is changed */
protected boolean stateRedraw = false;

/* flag to control status of legend from the SHOWLEGEND applet parameter */
protected boolean legendOnParam = true;

/* flag to control status of legend scrolling from the SCROLLABLELEGEND applet parameter */
protected boolean legendScrollParam = false;

/* flag to control use of the old images generation code from the OLDSAVE applet parameter */
protected boolean oldsaveParam = false;

/* flag to control the sizing of the dialogs from the resource bundle */
protected boolean useRBsizing = true;

/* flag to control status of the gridlines from the SHOWGRID applet parameter (or null if not used) */
protected String gridOnParam = null;

/* flag to control status of the backdrop from the SHOWBACKDROP applet parameter (or null if not used) */
protected String backdropOnParam = null;

/* flag to control status of the tips from the TIPS applet parameter (or null if not used) */
protected String tipsParam = null;

/* flag to control override for rendering from the SOFTWARE_RENDER parameter (or null if not used) */
protected String softwareRenderParam = null;

/* flag if 2D rendering forced by parameter */
protected boolean twoDParamUsed = false;

/* flag if drilldown mode specified by parameter */
protected boolean drillParamUsed = false;

/* flag set if popup errors must be enabled */
protected boolean popupErrors = false;

/* Flag is set when scrolling has been started */
protected boolean areScrolling = false;

/* Flag is set when rubberbanding has started */
protected boolean areDragging = false;

/** Flag is set when drilling down will be done  */
protected boolean areDrillingdown = false;

/* Flag is set when rotate in a scatter plot is in progress */
protected boolean areRotating = false;

/* Flag is set when zoom in a scatter plot is in progress */
protected boolean areZooming = false;

/* Flag is set when pan in a scatter plot is in progress */
protected boolean arePanning = false;

/** Flag indicates the user specified an explicit color list or scheme  */
protected boolean userDefinedMenuColors = false;

/** Set from the IGNOREGROUP applet parameter */
protected boolean ignoreGroup = false;

/** Set from the IGNORESUBGROUP applet parameter */
protected boolean ignoreSubgroup = false;

/** Flag indicates the user set the 3D rotation */
protected boolean userSetRotate = false;

/** Flag indicates the user set the 3D tilt */
protected boolean userSetTilt = false;

/** Flag indicates the first update */
protected boolean firstUpdate = true;

/** Join options of the scatter plot, saved while the chart type is changed */
protected Vector scatterJoins;

/** Interpolation sort options of the scatter plot, saved while the chart type is changed */
protected Vector scatterISorts;

/** Fill options of the scatter plot, saved while the chart type is changed */
protected Vector scatterFills;

/** Controls annotations visible/invisible */
protected boolean annotationsVisible = true;

/** Used to retrieve images when run as an application. */
protected ImageStore imageStore;

/** Possible argument to the ImageReady() call. Doesn't need a label. */
public static final int IMAGE_TYPE_GIF = 0;
/** Possible argument to the ImageReady() call. Doesn't need a label. */
public static final int IMAGE_TYPE_BMP = 1;

/** Contains all the strings for this applet */
protected ResourceBundle appRB = null;

/** Current ID of the last message drawn in the status window */
protected int oldMsgId = -1;

/** Index of the lasthot spot we were over */
protected int lastHotSpotIdx = -1;


/** Width of the output image. */
protected int width = 0;

/** Height of the output image. */
protected int height = 0;

/** Vector of all the chart objects to draw */
protected Vector chartObjects = new Vector();

/** about frame */
protected AboutFrame aboutFrame = null;

/** mouse frame */
protected MouseFrame mouseFrame = null;

/** Initially requested colors */
protected String colorsParam = null;

/** Color name for the selected color scheme  */
protected String colorScheme = null;

/** Information needed to build Categorical and Groupby type charts */
protected String styleByString = null;

/** timer interval in seconds, "0" or null for no timer events */
protected String timerOut = null;

/** number of cells that can be displayed before we switch to simple mode.
    If null, this is ignored. Zero prevents any switch into simple mode */
protected Integer simpleThreshold = null;

/** Array of String objects that contains known color names */
protected String[] colorChoices = null;

/** Array of String objects that contains known color scheme names */
protected String[] schemeChoices = null;

/** Resource names for schemeChoices */
protected String[] schemeChoices2 = null;

/** Array of String objects that contains descriptions of valid mouse actions */
protected String[] mouseActions = null;

/** Default location for the reference manual */
private String defaultHelpLocation;

/** String holding location for the reference manual */
protected String helpUrlString;

/** Strings for the drilldown processing */
protected Vector ddlevelStrings = null;

/** Array of URLParams for each hot spot */
protected Vector hotSpots = new Vector();

/** Area of the background image if it is drawn */
protected Rectangle imageRect = null;

/* Rubberband object used on all scrolling operations */
protected Rubberband rb = null;

/** Index in the chart object array for the chart we are rendering */
protected int currentChartObject = 0;

/** This is the Text object for all chart labels */
protected ISASText defaultLabelText = new Text();

/* This is the IconImage to use when we put the logo in the middle of a graph */
protected SASIcon sasIcon = null;

/* Width and height of the logo */
protected final int imgWidth = 92;
/**
 * Half of these sizes, 46 and 16, offset the logo and its hot spot from the center.
 */
protected final int imgHeight = 32;

/* This is the hot spot around the logo */
protected URLParam sasimgurl = null;


/** Savedcolors when switching between color schemes */
protected Color[] userScheme = null;

/** Index of the current subset in the graph data object */
protected int curSubsetIndex = -1;

/** Index of the current ddlevelStrings entry, only used for default levels */
protected int curDrilldownIndex = -1;

/** Vector of values that must be set before performing the drilldown  */
protected Vector subsetInfo = null;

/** Map contains the values and variable names, index for this map is the
 * drilldown level, and the value is a String array holding the variable
 * name and its value
 * */
protected Map drilldownValueMap = new Hashtable();

/** Name of the JavaScript save function */
protected String saveCallback = null;

/** Name of the JavaScript restore function */
protected String restoreCallback = null;

/** Raw cookie string for movement back up to the top level */
protected String topLevelCookie = null;

/** Top level graph object */
protected Chart topLevelChart = null;

/** List of menu items to remove (chart menu only) */
protected Vector menuRemoves = null;

/** List of menu items to disable (chart menu only) */
protected Vector menuDisables = null;

/** If true, the user specified at least one drill level. */
protected boolean userSpecifiedDDLevels = false;

/** Side color from the SIDECOLOR applet parameter */
protected Color sideColor = null;

/** Specular intensity, a value 1.0 would result in full specular highlight */
protected Double specularIntensity = null;

/** ColorEdit dialog */
protected ColorEditDialog cEditDlg = null;

/** Style Editor dialog */
protected StyleEditorDialog styleEditorDialog = null;

/* Cursors, started here, but can be over-ridden in derived applet classes */
protected Cursor normalCursor = Cursor.getDefaultCursor();
protected Cursor scrollCursor = Cursor.getPredefinedCursor(Cursor.MOVE_CURSOR);
protected Cursor hotspotCursor = Cursor.getPredefinedCursor(Cursor.CROSSHAIR_CURSOR);
protected Cursor drillableCursor = Cursor.getPredefinedCursor(Cursor.HAND_CURSOR);
protected Cursor waitCursor = Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR);

/** Stack that holds the previous legend properties before drilling through charts  */
 protected Stack legendOnState= new Stack();

/** Store for pie parameters during ChangeChart method so they don't get lost */
private double  startAngle;
/**
 * Kept across ChangeChart calls so pie settings survive a switch through another chart type.
 */
private int  sliceLabelPosition;
private int valueLabelPosition;
private int percentLabelPosition;
private Vector explodeSlices;
private Vector invisibleSlices;
private String direction;
private double  holeSize;
private ISASText donutLabel;
private boolean donutStyle;
private boolean matchColor;
private Color otherColor;

/** String buffer to hold the xml for this HTML page object tag. */
protected StringBuffer xmlParam = new StringBuffer();

/* Popup menu */
protected ChartPopupMenu chartMenu = null;

/** indicates whether dragging(rotating) mode is selected */
protected boolean rotateMode;

/** indicates whether moving mode is selected */
protected boolean moveMode;

/** indicates whether resize (zooming) mode is selected */
protected boolean resizeMode;

int mX;
int mY;


/** Default Marker symbols for scatter plots */
protected Vector defaultMarkerSymbols = null;

/**
 * The list order sets each scatter's default symbol order in setupScatter.
 */
@Override
public void setDefaultMarkerSymbols(Vector v){ defaultMarkerSymbols = v; }

/** Default Marker Colors for scatter plots */
protected Vector defaultMarkerColors = null;

@Override
public void mrvInit(){
}

@Override
public void setDefaultMarkerColors(Vector v){ defaultMarkerColors = v; }

/**
 * Sets a single value in the specified vector used to hold the field number
 * of the variable associated with that drilling level.
 * @param indx The index of the drill level whose variable is being set.
 * @param ddIndx The index into the array of field numbers.
 * @return True (or false) for success (or error).
 */
private boolean SetSubsetInfo(int indx, Integer ddIndx) {
  // indx may equal the size to append. A larger one fails, so slots are filled in order. Size 2
  // with indx 2 appends, and indx 3 fails.
  if (subsetInfo==null) return false;
  if (subsetInfo.size() < indx) return false;
  if (subsetInfo.size() == indx) subsetInfo.addElement(ddIndx);
  else subsetInfo.setElementAt(ddIndx, indx);
  return true;
}

/**
 *  Function to process the applet parameters and generate the chart.
 *  @return True if the chart was generated.
 */
protected boolean LoadFromParams() {
  String chartStrg=null, shapeStrg=null;
  String strg = null;
  ISASChart chart = null;
  int xmlParmCount;
  int k;


  /* Check if running as an application, nothing to do then */
  if (asApplication) return false;

  /* Check for an XML parameter first */
  strg = getParameter("XML");
  // XML takes priority. Otherwise XMLPARM1 to XMLPARMn are joined in order, and missing parts are
  // skipped.
  if (strg != null) {
    xmlParam.append(strg);
  } else if ((strg = getParameter("XMLPARMCOUNT")) != null) {
    // The XML may be split over several numbered parameters
    xmlParmCount = new Integer(strg).intValue();
    // A count that is not a number makes the Integer constructor throw NumberFormatException out
    // of this method.
    for (k=1; k <= xmlParmCount; k++) {
      strg = getParameter("XMLPARM" + k);
      if (strg != null) {
        xmlParam.append(strg);
      }
    }
  }

  // Now allow a name to be assigned that is used later
  strg = getParameter("EXTERNALNAME");
  if (strg != null) {
    SetExternalName(strg);
  }

  tipsParam = getParameter("TIPS");

  /* Read the SOFTWARE_RENDER parameter */
  if ((strg = getParameter("SOFTWARE_RENDER")) != null) {
    // Only yes/no values are kept, as the strings "TRUE" and "FALSE". Anything else leaves the
    // parameter null, and paint does not apply it.
    if (strg.equalsIgnoreCase("N") || strg.equalsIgnoreCase("NO") ||
        strg.equalsIgnoreCase("F") || strg.equalsIgnoreCase("FALSE")) {
      softwareRenderParam = "FALSE";
    } else if (strg.equalsIgnoreCase("Y") || strg.equalsIgnoreCase("YES") ||
        strg.equalsIgnoreCase("T") || strg.equalsIgnoreCase("TRUE")) {
      softwareRenderParam = "TRUE";
    } // Ignore anything that isn't true/yes or false/no
  }

  /* Read the SAVEFUNC parameter */
  if ((strg = getParameter("SAVEFUNC")) != null) {
    SetSaveCallback(strg);
  }

  /* Read the RESTOREFUNC parameter */
  if ((strg = getParameter("RESTOREFUNC")) != null) {
    SetRestoreCallback(strg);
  }

  /*Read the STATEREDRAW parameter */
  if ((strg = getParameter("STATEREDRAW")) != null) stateRedraw = true;

  /* Read the SIDECOLOR parameter, "same" or a color value */
  if ((strg = getParameter("SIDECOLOR")) != null) {
    if (strg.equalsIgnoreCase("SAME")) sideColor = null;
    else sideColor = ColorSpec.GetColorFromStrg(strg);
  }

  /* Read the SPECULAR parameter, range 0.0 to 1.0, where 1.0 implies maximum specularity */
  if ((strg = getParameter("SPECULAR")) != null) {
    // Text that is not a number makes Double.valueOf throw NumberFormatException.
    specularIntensity = Double.valueOf(strg);
  }

  /* Read the SHOWGRID parameter, we have to save it here, as graph has not been created yet */
  if ((strg = getParameter("SHOWGRID")) != null) {
    if (strg.equalsIgnoreCase("N") || strg.equalsIgnoreCase("NO") ||
        strg.equalsIgnoreCase("F") || strg.equalsIgnoreCase("FALSE")) {
      gridOnParam = "FALSE";
    } else if (strg.equalsIgnoreCase("Y") || strg.equalsIgnoreCase("YES") ||
        strg.equalsIgnoreCase("T") || strg.equalsIgnoreCase("TRUE")) {
      gridOnParam = "TRUE";
    } // Ignore anything that isn't true/yes or false/no
  }

  /* Read the SHOWBACKDROP parameter, we have to save it here, as graph has not been created yet */
  if ((strg = getParameter("SHOWBACKDROP")) != null) {
    if (strg.equalsIgnoreCase("N") || strg.equalsIgnoreCase("NO") ||
        strg.equalsIgnoreCase("F") || strg.equalsIgnoreCase("FALSE")) {
      backdropOnParam = "FALSE";
    } else if (strg.equalsIgnoreCase("Y") || strg.equalsIgnoreCase("YES") ||
        strg.equalsIgnoreCase("T") || strg.equalsIgnoreCase("TRUE")) {
      backdropOnParam = "TRUE";
    } // Ignore anything that isn't true/yes or false/no
  }

  /* Read the SHOWLEGEND parameter, we have to save it here, as graph has not been created yet */
  if ((strg = getParameter("SHOWLEGEND")) != null) {
    // SHOWLEGEND can only turn the legend off. Any other value leaves it on.
    if (strg.equalsIgnoreCase("N") || strg.equalsIgnoreCase("NO") ||
        strg.equalsIgnoreCase("F") || strg.equalsIgnoreCase("FALSE")) legendOnParam = false;
  }

  /* Read the SCROLLABLELEGEND parameter, we have to save it here, as graph has not been created yet */
  if ((strg = getParameter("SCROLLABLELEGEND")) != null) {
    if (strg.equalsIgnoreCase("N") || strg.equalsIgnoreCase("NO") ||
        strg.equalsIgnoreCase("F") || strg.equalsIgnoreCase("FALSE")) {
      legendScrollParam = false;
    } else if (strg.equalsIgnoreCase("Y") || strg.equalsIgnoreCase("YES")
               || strg.equalsIgnoreCase("T") || strg.equalsIgnoreCase("TRUE")) {
      legendScrollParam = true;
    }
  }

  /* Read the OLDSAVE parameter, we have to save it here, as graph has not been created yet */
  if ((strg = getParameter("OLDSAVE")) != null) {
    // Any value other than a yes value turns OLDSAVE off.
    if (strg.equalsIgnoreCase("Y") || strg.equalsIgnoreCase("YES") ||
        strg.equalsIgnoreCase("T") || strg.equalsIgnoreCase("TRUE")) oldsaveParam = true;
    else oldsaveParam = false;
  }

  /* Read the COLORS parameter, we have to save it here, as graph has not been created yet */
  if ((strg = getParameter("COLORS")) != null) colorsParam = strg;

  /* Read the COLORSCHEME parameter, we have to save it here, as graph has not been created yet */
  if ((strg = getParameter("COLORSCHEME")) != null) colorScheme = strg;


  /* Read the ddlevels */
  int i = 1;

  // Levels are read from DDLEVEL1 upward and stop at the first gap. DDLEVEL1 and DDLEVEL3 give one
  // level.
  while ((strg = getParameter("DDLEVEL" + i)) != null) {
      userSpecifiedDDLevels = true;
      AddDrilldownLevel(strg);
      i++;
  }

  /* Lastly check if we want to call a javascript function after loading */
  if ((strg = getParameter("LOADFUNC")) != null) {
    // When a JavaScript object is available, LOADFUNC replaces GRAPHTYPE. Its result decides the
    // return value, and no chart is built here.
    if (javaObj==null && useJSObject && !asApplication && parentApplet!=null)
      javaObj = new com.ralnoro.graphics.util.ods.JavaScriptObject(parentApplet);
    if (javaObj != null) {
      if (javaObj.CallJavaScriptFunction(strg, null) == null)
        return false;
      else return true;
    }
  }

  /* First, look for the type of chart we want to use */
  chartStrg = getParameter("GRAPHTYPE");
  if (chartStrg == null) return false;

  /** If the graph type is "HBAR" or "VBAR", we will create a Bar chart,
      but will change the bar orientation. */
  if (chartStrg.equalsIgnoreCase("HBAR")) {
    chartStrg = "Bar";
    // Orientation 0 means horizontal bars and 1 means vertical bars.
    orientation = 0;
  } else if (chartStrg.equalsIgnoreCase("VBAR")) {
    chartStrg = "Bar";
    orientation = 1;
  }

  /* Read in the optional shape */
  shapeStrg = getParameter("SHAPE");

  /* Read in all the dependent and independent variables. We assume a
     single set here from the applet tag */
  if (!LoadDataFromParams()) {
    /* The data is either invalid, or no data was specified */
    return false;
  }

  /* Create the chart object requested. */
   if ((chart = NewChart(chartStrg)) == null) {
     /* The graph type is not supported */
     return false;
   }

  /* Set our data object into the new chart */
  chart.SetChartData((ChartData) chartDataObjects.firstElement());

/* user has requested a specific symbol with the SHAPE parameter */
if (shapeStrg != null) {
  ((Chart) chart).SetShape(shapeStrg);
  if (chart instanceof ScatterChart) {
    ((Scatter) ((ScatterChart) chart).GetInternalChart()).setUserMarker(true);
  }
}

/* apply the settings and build the chart */
  SetHoldDisplay(false);

  // SetHoldDisplay(false) above applies the queued settings and builds the chart before this
  // returns.
  return true;
}

/**
 * Remove whitespace from a string, return the new version of the string with
 * stripped whitespace.
 *
 * @param instrg Input string to remove all whitespace characters from.
 * @return Modified input string (with whitespace removed), or the input string
 *         unchanged if it is null or empty.
 */
protected String StripWhitespace(String instrg) {
  /* String manipulation variables */
  String outstrg = null;
  StringBuffer strgbuf = null;
  int len;

  /* Remove the whitespace ( <= ' ') characters */
  if (instrg == null || (len = instrg.length()) <= 0)
    return instrg;
  if ((strgbuf = new StringBuffer(len)) == null)
    return instrg;

  // Every character at or below ' ' is dropped, control characters included. " a b\t" becomes
  // "ab".
  for (int i = 0; i < len; i++) {
    char ch = instrg.charAt(i);
    if (ch > ' ')
      strgbuf.append(ch);
  }
  outstrg = strgbuf.toString();

  return outstrg;
}

/**
 * Given a ResourceBundle and a string key, return the associated string.
 * If no value can be found, defStrg will be used as the default.
 * @param rb The ResourceBundle to get the string from.
 * @param name The name of the resource to retrieve.
 * @param defStrg The default string if no value can be found.
 * @return The retrieved string or default string if not found.
 */
protected String GRS(ResourceBundle rb, String name, String defStrg) {
  /* Place to store the return value */
  String s = null;

  // A null name or bundle gives the default, and the bundle is not consulted.
  if (name == null)
    return defStrg;

  try {
    if (rb != null)
      s = rb.getString(name);
  } catch (MissingResourceException e) {
    /* If we didn't find the string return a default string */
    s = null;
  }

  /* If we didn't find the string return a default string */
  if (s == null)
    s = defStrg;

  /* Return the result */
  return s;
}

/**
 * Loads an image, first from the local resources of this package, then
 * relative to the document base, and last as an absolute URL.
 */
public Image loadImage(String fullFilename) {
  Image image = null;
  java.awt.MediaTracker mt = new java.awt.MediaTracker(this);

  /* first, see if this image is local to this package */
  File f1 = new File(fullFilename);
  String filename = f1.getName();

  int index = -1;
  // Both separators are stripped, whatever the platform uses. "img\\logo.gif" becomes "logo.gif".
  if ((index = filename.lastIndexOf('/')) >= 0 && index < filename.length())
    filename = filename.substring(index + 1, filename.length());
  if ((index = filename.lastIndexOf('\\')) >= 0 && index < filename.length())
    filename = filename.substring(index + 1, filename.length());
  // Images are looked up in this order: a package resource by bare name, then the image store or
  // document base, then an absolute URL.
  image = forceLoadImage(mt, ResourceLoader.getImage(this, filename));
  if (image != null) return image;

  /* fullFilename param may be given as a URL, but maybe not */
  try {
    if (asApplication)
      image = forceLoadImage(mt, imageStore.loadImage(fullFilename,this,true));
    else image = forceLoadImage(mt, getImage(getDocumentBase(), fullFilename));
    if (image != null) return image;

    try {    /* ... it may be a given an absolute URL */
      URL fullURL;
      // Names that are not http or file URLs get "file:/" put in front.
      if (fullFilename.startsWith("http:/") || fullFilename.startsWith("file:/") )
        fullURL = new URL(fullFilename);
      else
        fullURL = new URL( "file:/" + fullFilename );
      if (asApplication)
        image = forceLoadImage(mt, Toolkit.getDefaultToolkit().getImage(fullURL));
      else image = forceLoadImage(mt, getImage(fullURL));
    } catch (MalformedURLException e) {
      image = null;
    }
    } catch (SecurityException e) {
      System.out.print(GRS(appRB, "ImageError1.txt",
          "Error trying to load image:"));
      System.out.println(fullFilename);
      System.out.println(GRS(appRB,"ImageError2.txt",
      "See help for details on security settings."));
  }
  if (image == null) {
    System.out.print(GRS(appRB, "ImageError1.txt",
        "Error trying to load image:"));
    System.out.println(fullFilename);
  }
  return image;
}

/**
 * Given a component, this method finds the top level frame that contains the
 * component.
 * @param component Component whose frame is desired
 * @return the frame found or null
 */
public static Frame GetTopLevelParent( Component component) {
  Component c = component;
  if (c == null) return null;
  while (c.getParent() != null) c = c.getParent();
  // Returns null when the root container is not a Frame.
  if(c instanceof Frame) return (Frame)c;
  else return null;
}

/**
 * Get a reference to the currently selected chart object.
 * @return Return a reference to the current chart, or null if there
 *         is not a valid chart object.
 */
public Chart GetCurrentChartObject() {
  Chart chartObj = null;

  /* If no charts have been selected, we return null. */
  if (chartObjects == null || chartObjects.size() <= 0)
    return chartObj;
  // After RemoveChart takes out the current chart, the index is -1.
  if (currentChartObject == -1)
    return null;
  chartObj = (Chart) chartObjects.elementAt(currentChartObject);
  if (chartObj == null)
    return chartObj;

  return chartObj;
}

/**
 * Return an array of strings that explain the current mouse actions for the
 * applet.
 */
public String[] GetMouseActions() {

  return mouseActions;
}


/** Process an internal or external URL request
    @param linkText String containing the URL to drill to.
    @param targetIn Target frame for the URL.
    @return True if the URL was displayed, false if it was not.
*/
public boolean DisplayURL(String linkText, String targetIn) {

  return ShowURL(getCodeBase(), linkText, targetIn);
}

/**
 * Replace one chart with another by creating a new object.
 * @param newChart ChartObject to place in the object list in place of current
 *                 chart.
 * @return True or false for success or error.
 */
protected boolean ReplaceCurrentChartObject(Chart newChart) {
  /* Make sure we don't overwrite a non-existant object */
  if (chartObjects == null || chartObjects.size() <= 0 || newChart==null )
    return false;
  if (currentChartObject == -1) return false;

  /* Store the new chart object in the chart list */
  chartObjects.setElementAt(newChart, currentChartObject);


  /* Draw the new graph object if the user has requested it */
  if (stateRedraw) {
    // Without stateRedraw, the chart is stored unbuilt, and the caller has to build and repaint
    // it.
    Cursor oldCursor = getCursor();
    this.setCursor(waitCursor);
    newChart.Build();
    this.setCursor(oldCursor);
    repaint();
  }

  /* If we got here we must have stored the data */
  return true;
}

/**
 * Get a reference to the current color edit dialog.
 * @return Return a reference to the current color edit dialog (a new one if
 *         one did not exist).
 */
public ColorEditDialog GetColorEditDialog() {
  /* See if we have already created one, use it if we have */
  if (cEditDlg == null) {
    /* Create a new dialog window for the color palette */
    Frame parent = GetTopLevelParent(this);
    // With no top-level Frame, no dialog is made, and the next call tries again.
    if (parent != null) {
      String title = GRS(appRB, "ColorEditDialog.Title.txt",
                         "Color");
      cEditDlg = new ColorEditDialog(appRB, parent, title, true, useRBsizing);
    }
  }

  return cEditDlg;
}


public StyleEditorDialog getStyleEditorDialog() {

	if (styleEditorDialog == null) {
	  Frame owner = GetTopLevelParent(this);
	  styleEditorDialog = new StyleEditorDialog(owner, new GraphAppletStyle(this), appRB);
	}

return styleEditorDialog;

}

public void destroyStyleEditorDialog() {

		if(styleEditorDialog != null) {
			styleEditorDialog.setVisible(false);
		  styleEditorDialog = null;
		}
}

/**
 * Set the color scheme to use for this applet
 * @param scheme Color scheme name to use
 */
public void SetColorScheme(String scheme) {
  Chart chartObj = null;

  if (chartObjects != null && chartObjects.size() > 0
      && currentChartObject >= 0) {
      chartObj = (Chart) chartObjects.elementAt(currentChartObject);
      if (chartObj == null)
	return;
  } else return;

  /* Use the color scheme specified */
  Color[] clist = chartObj.UseColorScheme(scheme, userScheme);
  // Only the first scheme's colors are kept as the user scheme.
  if (userScheme == null) userScheme = clist;
  colorScheme = scheme;
  chartObj.SetColorSchemeName(colorScheme);
}

/**
 * Builds a new image map URL parameter object
 * @param i The number of the image map to retrieve
 * @return A URLParam object for the image map, or null
 */
protected URLParam GetURLParam(int i) {
  int start = 0, last = 0;
  int bry = width;
  int tlx, tly, brx;
  Integer integer = null;
  String name = null, parm = null, value = null, urlText = null;

  /* We don't support image maps or java objects without parameters */
  if (i <= 0 || asApplication)
    return null;

  /* Read the HOTSPOT_i string, if this doesn't exist, we don't need to
     check for a corresponding AREA_i to go with it */
  name = new String("HOTSPOT_" + i);
  if ((urlText = getParameter(name)) == null)
    return null;

  /* Read the properties of the region from the AREA_i string.  If we don't
     find this string, set the bounds to the size of the image */
  name = new String("AREA_" + i);
  // AREA_i is "tlx,tly,brx,bry". "10, 20, 110, 80" gives the box (10,20)-(110,80). Without AREA_i,
  // the hot spot covers the whole image.
  if ((parm = getParameter(name)) == null) {
    tlx = 0;
    tly = 0;
    brx = width;
    bry = height;
  } else {
    // Fewer than three commas makes charAt run past the end and throw. Text that is not a number
    // throws NumberFormatException.
    while (parm.charAt(last) != ',')
      last++;
    value = MySubString.substring(parm, start, last - 1);
    value = value.trim();
    integer = new Integer(value);
    tlx = integer.intValue();
    start = ++last;
    while (parm.charAt(last) != ',')
      last++;
    value = MySubString.substring(parm, start, last - 1);
    value = value.trim();
    integer = new Integer(value);
    tly = integer.intValue();
    start = ++last;
    while (parm.charAt(last) != ',')
      last++;
    value = MySubString.substring(parm, start, last - 1);
    value = value.trim();
    integer = new Integer(value);
    brx = integer.intValue();
    start = ++last;
    last = start;
    // The last number runs to the end of the string.
    value = MySubString.substring(parm, start, parm.length() - 1);
    value = value.trim();
    integer = new Integer(value);
    bry = integer.intValue();
  }
    return NewHotSpot(tlx, tly, brx, bry, urlText);
}

/**
 * Passes a background image, with its size and position, to the current
 * chart.
 */
protected void UpdateImage(Image img, int drawMode, int x, int y, int width,
                           int height) {
  Chart obj = GetCurrentChartObject();
  ImageInfo info = null;
  if (obj == null) return;

  /* Get image position and size etc. given current settings */
  info = GetImageSettings(img,drawMode,x,y);

  /* store current auto image rectangle area */
  imageRect = info.imageRect;

  obj.SetImage(img, info.scale, info.tile,
               info.location.x, info.location.y);
}

/**
 * Process a new image being loaded into the applet image
 * @param img New Image object that was loaded
 * @param drawMode Mode used to draw the image.
 * @param x X position to put the upper left corner of the image
 * @param y Y position to put the upper left corner of the image
 * @param width Width of the image in pixels
 * @param height Height of the image in pixels
 */
@Override
public void ImageReady(Image img, int drawMode, int x, int y, int width,
                       int height) {
  UpdateImage(img, drawMode, x, y, width, height);
}

/**
 * Given the current mouse location, returns the index of the hot spot that
 * contains that point, or -1 if no hot spot contains that point.
 */
protected int GetHotSpotIndex(int x, int y) {
  URLParam url = null;
  if (hotSpots == null) return -1;
  int count = hotSpots.size();
  int i;

  // The first matching hot spot in insertion order wins.
  for (i=0; i<count; i++)
    if ((url= (URLParam) hotSpots.elementAt(i))!=null && url.PointIsinRegion(x,y))
      break;

  if (i>=count) return-1;
  else return i;
}

/**
 * Given state information, construct a cookie to cache it.  The format is:
 * NAME=SASJavaApplet={CHART}{}
 */
protected String BuildStateCookie() {
  String cookie = "",  strg = null;
  Chart chart = GetCurrentChartObject();
  Color c = null;
  int across=0;

  if (chart == null) return null;

  /* Start building the cookie string. Use the parameter name if available */
  if (parmName != null) cookie = parmName;
  // The prefix is appletName followed by parmName. "A" and "P" give
  // "APSASJavaApplet={CHART}{BAR}...".
  if (appletName != null) cookie = appletName + cookie;
  cookie = cookie + "SASJavaApplet=";

   /* Define the type of chart */
  switch (chart.GetChartType()) {
  // Type 1 is recorded as PIE, 2 as SCATTER and 3 as BAR. Any other type writes only the
  // {CHART}{NONE} header.
  case 1:
    strg = "{CHART}{PIE}";
    break;
  case 2:
    strg = "{CHART}{SCATTER}";
    break;
  case 3:
    strg = "{CHART}{BAR}";
    break;
  default:
    strg = "{CHART}{NONE}";
    break;
  }
  cookie = cookie + strg;

  if (strg.equals("{CHART}{NONE}")) return cookie;


  /* If we are a pie chart, then store the pie direction flag */
  if (chart instanceof PieChart) {
    if ((strg = ((PieChart)chart).GetDirection()) != null) {
      cookie = cookie + "{DIRECTION}{" + strg + "}";
    }
    double startAngle = ((PieChart)chart).GetStartAngle();
    cookie = cookie + "{ANGLE}{" + startAngle + "}";

    if (((PieChart)chart).IsJapaneseStyle()) {
    	cookie = cookie + "{JSTYLE}{TRUE}";
    } else {
    	cookie = cookie + "{JSTYLE}{FALSE}";
    }

    if (((PieChart)chart).IsDonut()) {
      cookie = cookie + "{DONUT)(TRUE)";
      double hole = ((PieChart)chart).GetHoleSize();
	  cookie = cookie + "{HOLE}{" + hole + "}";
    } else {
      cookie = cookie + "(DONUT){FALSE)";
    }

  }

  /* Store either navigate if it set, or the 2d/3d view depending on what we
     have selected. */
  if (chart.GetNavigate()) {
    // With navigate on, the 2D/3D flag is not stored.
    cookie = cookie + "{NAVON}{TRUE}";
  } else {
    if (Get2DView()) cookie = cookie + "{IS2D}{TRUE}";
    else cookie = cookie + "{IS2D}{FALSE}";
  }
  /* Get the style editor information */
  if ((strg = chart.GetStyle()) != null)
    cookie = cookie + "{STYLE}{" + strg + "}";

  /* Get the shape specification */
  if ((strg = chart.GetShape()) != null)
    cookie = cookie + "{SHAPE}{" + strg + "}";

  /* Get the style by specification */
  if ((strg = chart.GetStyleBy()) != null)
    cookie = cookie + "{STYLEBY}{" + strg + "}";

  /* Save the grid options */
  if (chart.IsGridOn(2))
    cookie = cookie + "{VGRIDON}{TRUE}";
  else cookie = cookie + "{VGRIDON}{FALSE}";

  if (chart.IsGridOn(1))
    cookie = cookie + "{HGRIDON}{TRUE}";
  else cookie = cookie + "{HGRIDON}{FALSE}";

  if (chart.IsGridOn(3))
    cookie = cookie + "{DGRIDON}{TRUE}";
  else cookie = cookie + "{DGRIDON}{FALSE}";

  if (chart.IsBackdropOn())
    cookie = cookie + "{BCKDRPON}{TRUE}";
  else cookie = cookie + "{BCKDRPON}{FALSE}";

  /* Save the legend options */
  if (chart.IsLegendVisible())
    cookie = cookie + "{LEGENDON}{TRUE}";
  else cookie = cookie + "{LEGENDON}{FALSE}";
  if ((across = chart.GetLegendAcross()) > 0)
    cookie = cookie + "{LG_ACROSS}{" + across + "}";
  if ((strg = chart.GetLegendLabel()) != null)
    cookie = cookie + "{LG_LABEL}{" + strg + "}";
  if (chart.GetLegendBorderColor()!=null) {
    if ((strg = ColorSpec.GetColorStrg(chart.GetLegendBorderColor(), false)) != null)
    cookie = cookie + "{LG_BCOLOR}{" + strg + "}";
  }
  if (chart.GetLegendFillColor()!=null) {
    if ((strg = ColorSpec.GetColorStrg(chart.GetLegendFillColor(), false)) != null)
    cookie = cookie + "{LG_FCOLOR}{" + strg + "}";
  }

  /* If we have set an image, get it's attributes */
  if ((strg = super.GetDrawImage()) != null) {
    cookie = cookie + "{IM_DRAW}{" + strg + "}";
    cookie = cookie + "{IM_POSX}{" + imagePositionX + "}";
    cookie = cookie + "{IM_POSY}{" + imagePositionY + "}";
  }


  /* Get any colors that have been overridden */
  if (backColor != null
      && (strg = ColorSpec.GetColorStrg(backColor, false)) != null)
    cookie = cookie + "{CBACK}{" + strg + "}";
  if (text != null)
    if ((strg = text.GetForeColor()) != null)
      cookie = cookie + "{CTEXT}{" + strg + "}";
  if (chart.GetBackdropColor()!=null)
    if ((strg = ColorSpec.GetColorStrg(chart.GetBackdropColor(), false)) != null)
      cookie = cookie + "{CBACKDROP}{" + strg + "}";

  if ((c = chart.GetOutlineColor()) != null) {
    strg = ColorSpec.GetColorStrg(c, false);
    cookie = cookie + "{COUTLINE}{" + strg + "}";
  } else if (outlineColor != null
             && (strg = ColorSpec.GetColorStrg(outlineColor, false)) != null)
    cookie = cookie + "{COUTLINE}{" + strg + "}";

  /* Now store the variable specifications */
  if ((strg = chart.GetIndependentVariable(true)) != null)
    cookie = cookie + "{G_INDEP}{" + strg + "}";
  if ((strg = chart.GetDependentVariable(true)) != null)
    cookie = cookie + "{G_DEP}{" + strg + "}";
  // An unused role is written as "$". BuildDrilldownChart reads "$" as no variable.
  if ((strg = chart.GetDepthVariable(true)) != null)
    cookie = cookie + "{G_DEPTH}{" + strg + "}";
  else cookie = cookie + "{G_DEPTH}{$}";
  if ((strg = chart.GetGroupVariable(true)) != null)
    cookie = cookie + "{G_GROUP}{" + strg + "}";
  else cookie = cookie + "{G_GROUP}{$}";
  if ((strg = chart.GetSubgroupVariable(true)) != null)
    cookie = cookie + "{G_SUBGR}{" + strg + "}";
  else cookie = cookie + "{G_SUBGR}{$}";
  if ((strg = chart.GetColorVariable(true)) != null)
    cookie = cookie + "{G_COLOR}{" + strg + "}";
  else cookie = cookie + "{G_COLOR}{$}";
  if ((strg = chart.GetNamedColorVariable(true)) != null)
    cookie = cookie + "{G_COLOR_NAMED}{" + strg + "}";
  else cookie = cookie + "{G_COLOR_NAMED}{$}";
  if ((strg = chart.GetShapeVariable(true)) != null)
    cookie = cookie + "{G_SHAPE}{" + strg + "}";
  else cookie = cookie + "{G_SHAPE}{$}";

  /* And the tips */
  if ((strg = chart.GetTipStyle()) != null)
    cookie = cookie + "{TIPS}{" + strg + "}";
  return new String(cookie);
}

/**
 *  This method given a cookie and a token name (which is surrounded by
 *  curly braces) will locate the token in the cookie, and pull out the
 *  text between the curly braces. For example, if the cookie is:
 *   {CHART}{NONE} and tokenName is "{CHART} the value of NONE would be
 *  returned.
 *
 *  @param cookie A cookie string generated by this class.
 *  @param tokenName Name of the token to find, including the surrounding
 *                   curly braces.
 *  @return The token name or null if it is not found.
 */
protected String GetCookieToken(String cookie, String tokenName) {
  int idx, first, last;
  String strg = null;

  // The token is found in an uppercased copy, so tokenName must be uppercase. The value keeps its
  // original case. Given "{G_INDEP}{Region}" and "{G_INDEP}", this returns "Region".
  if (cookie == null || tokenName == null)
    return null;

  /* Locate the token in the cookie string, we should be pointing to the
     first character after the token upon success */
  if ((idx = cookie.toUpperCase().indexOf(tokenName)) < 0)
    return null;
  first = idx + tokenName.length();
  if ((first >= cookie.length()) || cookie.charAt(first) != '{')
    return null;

  /* Locate the final curly brace for the token, we use this to define the
     substring that is returned */
  last = first;
  // The value ends at the first '}', so a value cannot contain '}'.
  while (last < cookie.length() && cookie.charAt(last) != '}')
    last++;
  // The end index passed to MySubString is the last character kept. Braces at 7 and 12 in
  // "{CHART}{NONE}" give positions 8 to 11.
  if (last >= cookie.length())
    return null;

  /* Extract the requested token and return it */
  strg = MySubString.substring(cookie, first + 1, last - 1);
  return strg;
}

/**
 *  Create a loaded chart object. This method implements that subtype
 *  of chart given the chart type name. The new chart does not have
 *  anything currently associated with it. The calling function must
 *  do that itself.
 *  @param chartType Type of chart to create.
 *  @return The newly created chart object or null.
 */
final protected Chart CreateChart(String chartType) {
  /* Create the proper type of graph object, based on what is requested */
  Chart chartObject = null;
  Color[] clist = null;

if (chartType.equalsIgnoreCase("Bar") || chartType.equalsIgnoreCase("Bar3d")) {

    // Set2DView is called before twoDParamUsed is set, because Set2DView returns early once that
    // flag is on. Changing the order would leave "Bar3d" in 2D.
    if (chartType.equalsIgnoreCase("Bar3d")) {
      Set2DView(false);
      twoDParamUsed = true;  //User cannot change this by keyboard anymore
    }
      // Orientation 0 comes from GRAPHTYPE HBAR, and HBAR passes true here.
      if (orientation == 0 )
	chartObject = new BarChart(this, 0, true);
      else chartObject = new BarChart(this, 0, false);
} else if (chartType.equalsIgnoreCase("Pie2D")) {
  chartObject = new PieChart(this, 9);
} else if (chartType.equalsIgnoreCase("Pie") || chartType.equalsIgnoreCase("Pie3D")) {
  chartObject = new PieChart(this, 10);
} else if (chartType.equalsIgnoreCase("Scatter") || chartType.equalsIgnoreCase("Scatter2d") ||
           chartType.equalsIgnoreCase("Plot")) {
  // With several data objects, the first scatter made becomes the OverlayChart. Later ones become
  // ScatterChart layers added to it. If element 0 is not an overlay, nothing is created and null
  // is returned.
  if (chartDataObjects.size() > 1 && chartObjects.size() < 1){
    chartObject = new OverlayChart(this, 12);
    setupScatter((ScatterChart)chartObject, chartObjects.size(), appearancePool);
  }
  else if (chartDataObjects.size() > 1 && chartObjects.size() > 0){
    if ( (chartObjects.elementAt(0) instanceof OverlayChart ) ){
      OverlayChart oldChart =(OverlayChart)chartObjects.elementAt(0);
      chartObject = new ScatterChart(this, 12);
      // A layer's appearance index starts after all subgroups already in the overlay. Its markers
      // and lines then continue the sequence instead of repeating the first ones.
      setupScatter((ScatterChart)chartObject, oldChart.getTotalNumberOfSubgroups(), appearancePool);  
      oldChart.addChartObject((ScatterChart)chartObject);
    }
  }else{
    chartObject = new ScatterChart(this, 12);
  setupScatter((ScatterChart)chartObject, chartObjects.size(), appearancePool);
  }
} else if (chartType.equalsIgnoreCase("Line")) {
  chartObject = new ScatterChart(this, 5);
  setupScatter((ScatterChart)chartObject, chartObjects.size(), appearancePool);
} else if (chartType.equalsIgnoreCase("Box") && chartObjects.size() < 1) {
  chartObject = new BoxChart(this, 1);
} else if ((chartType.equalsIgnoreCase("HighLow") || chartType.equalsIgnoreCase("HILO")) && chartObjects.size() < 1) {
  chartObject = new BoxChart(this, 4);
}


  /* If we succeeded in creating the object, setup the new object */
  if (chartObject != null) {
    chartObject.SetLocale(locale);
    chartObject.setUsePlotContrast(usePlotContrast);
    chartObject.SetDataAppearancePool(appearancePool);
    if (simpleThreshold != null)
      chartObject.SetSimpleThreshold(simpleThreshold.intValue());

    /* Set the default pie chart color */
    if (chartObject instanceof PieChart)
    	((PieChart) chartObject).SetSideColor(sideColor);

    /* If there was a style by variable processed, apply it to the new chart */
    if (styleByString != null)  chartObject.SetStyleBy(styleByString);

    /* apply style sets */

    chartObject.SetPoolAttributes(appearancePool);

    /* Set the state of the tips flags */
    if (chartTips) {
      if (tipsParam != null) chartObject.SetTipStyle(tipsParam);
      else chartObject.SetTipStyle("Stationary");
    } else chartObject.SetTipStyle("None");

    /* Apply the 2D/3D rendering status */
    chartObject.Set2DView(is2DView);

    /* Add the new chart to the chart list */
    if (chartObjects != null) {
      chartObjects.addElement(chartObject);
      // The current index is reset to 0 every time, so the first chart stays current when overlay
      // layers are appended.
      currentChartObject = 0;
    }

    /* If the user has requested specific colors, we need to get it setup */
    if (colorsParam != null) {
      // COLORS wins over COLORSCHEME. The first scheme colors used are kept in userScheme for the
      // "User Defined" choice.
      chartObject.DefineColors(colorsParam);
    }
    else if (colorScheme != null) {
      clist = chartObject.UseColorScheme(colorScheme, userScheme);
      if (userScheme == null) userScheme = clist;
    }

    /* If local variables have been initialized for the character text values
       for the chart backgrounds pass this information along to the charts */
    if (backColor != null) chartObject.SetBackgroundColor(backColor);
    // This must come after the chart is added to the list, because UpdateImage acts on the current
    // chart.
    if (backImage != null && imageWidth >= 0 && imageHeight >= 0) {
      UpdateImage(backImage, imageDraw, imagePositionX, imagePositionY, imageWidth, imageHeight);
    }
    if (backdropColor != null) chartObject.SetBackdropColor(backdropColor);
    if (outlineColor != null) chartObject.SetOutlineColor(outlineColor);

    /* If the Grid parameter has been set, use it */
    if (gridOnParam != null) {
      if (gridOnParam.equalsIgnoreCase("TRUE"))
	chartObject.ShowGrid(0, true);
      else if (gridOnParam.equalsIgnoreCase("FALSE"))
	chartObject.ShowGrid(0, false);
	}

    /* We set the state of the legend. */
    chartObject.ShowLegend(legendOnParam);

    /* Turn off the hot spot around the logo */
    if (sasimgurl != null) sasimgurl.SetURLActive(false);


    if (chartObject instanceof PieChart){
      ( (PieChart) chartObject).SetSideColor(sideColor);
      if (specularIntensity != null) ( (PieChart) chartObject).SetSpecular(specularIntensity.doubleValue());
    }

  }

  return chartObject;
}
/**
 * With no pool or scheme, the scatter is left untouched. index selects the scheme's data marker
 * and line, and an index past the end of either list leaves that attribute unchanged.
 */
private void setupScatter(ScatterChart scatter, int index, DataAppearancePool ap){
  if (ap == null) return ;

  AppearanceScheme apScheme = (AppearanceScheme) ap.GetAppearanceScheme();
  if (apScheme == null) return ;
  if (index < apScheme.GetNumberDataMarkers()) scatter.SetMarker(apScheme.GetDataMarker(index));
  if (index <  apScheme.GetNumberDataLines())  scatter.SetLine(apScheme.GetDataLine(index));
  
  if(defaultMarkerSymbols != null && defaultMarkerSymbols.size() > 0){
    int[] symbols = new int[defaultMarkerSymbols.size()];
    for (int i = 0; i < defaultMarkerSymbols.size(); i++){
      symbols[i] = scatter.getShapeForString( (String) defaultMarkerSymbols.elementAt(i));
    }
    ((Scatter) scatter.GetInternalChart()).setDefaultMarkerSymbols(symbols);
  }
  
  if(defaultMarkerColors != null && defaultMarkerColors.size() > 0){
      Color[] colors = new Color[defaultMarkerColors.size()];
      for (int i = 0; i < defaultMarkerColors.size(); i++){
	colors[i] = ColorSpec.GetColorFromStrg( (String) defaultMarkerColors.elementAt(i));
      }
      ((Scatter) scatter.GetInternalChart()).setDefaultMarkerColors(colors);
    }  
}
/**
 * Process drilling down on a subset of the current graph. The data subset at
 * the new level is restricted to the area the user selected.
 *     @param oldIndex Subset level to copy from, or a negative value to start
 *                     from a cleared subset.
 *     @param newIndex Subset level to define.
 *     @param obj Chart that defines the selected region.
 *     @param x1 Starting x position of the region.
 *     @param y1 Starting Y position of the region.
 *     @param x2 End X position of the region.
 *     @param y2 End Y position of the region.
 *     @return True or false for success or failure.
 */
protected boolean SubsetGraph(int oldIndex, int newIndex, Chart obj, int x1,
                              int y1, int x2, int y2) {
  String varName = null;
  Object[] values = null;
  int ret1, ret2;

  // SetBounds has to run first, because the bounded values read below come from the region it
  // sets.
  if (obj == null || ourData == null) return false;

  /* Set the region to pick the data to keep */


  if (!obj.SetBounds(x1, y1, x2, y2)) {
      return false;
  }

  /* Clean up the old subset and generate a new condition */
  if (oldIndex >= 0) {
    // The old level is copied into the new one before conditions are added, so each rubberband
    // narrows the previous subset. A negative oldIndex clears level 0.
    if (!ourData.CopySubsetLevel(newIndex, oldIndex)) return false;
  } else ourData.ClearSubset(0);

  // A group variable has priority over the independent one. The result of its DefineSubset is not
  // checked.
  if ((varName = obj.GetGroupVariable(false)) !=null) {
  values = obj.GetGroupBoundedValues();
    if (values != null) {
      if (ourData.DefineSubset(newIndex, varName, values, false, true, false) < 0) {
      }
    }
  } else if ((varName = obj.GetIndependentVariable(false)) != null) {
    values = obj.GetIndependentBoundedValues();
    if (values == null) return false;
    ret1 = ourData.DefineSubset(newIndex, varName, values, false, true, true);
    if ((varName=obj.GetDepthVariable(false)) != null) {
      values = obj.GetDepthBoundedValues();
      if (values == null) return false;
      ret2 = ourData.DefineSubset(newIndex, varName, values, false, true, true);
      // With a depth variable, the drill fails only when both conditions fail.
      if (ret1 < 0 && ret2 < 0) {
        return false;
      }
    } else if (ret1 < 0 && !(obj instanceof ScatterChart) ) {
      return false;
    }
  }

  // A scatter also limits the dependent axis. That is why a failed independent condition without
  // depth is accepted for scatters.
  if (obj instanceof ScatterChart && (varName = obj.GetDependentVariable(false))!=null) {
    values = ((ScatterChart)obj).GetDependentBoundedValues();
    if (values == null) return false;
    ret1 = ourData.DefineSubset(newIndex, varName, values, false, true, true);
  }

  return true;
}

/**
 * Given the current chart selection in this applet, generate the default
 * drilldown levels.
 * It will add it's generated drilldown levels to the ddlevelStrings Vector,
 * so the process following this function call must be able to handle
 * drilldowns if they are added dynamically.
 * @return The number of drilldown levels added to the graph.
 */
protected int GenerateDefaultDrilldownLevels() {
  boolean found = false;
  int iIndep = 1, iGroup = 1, iSubgroup = 1, count = 0;
  String depName = null, curIndepName = null, newIndepName = null;
  String curDepthName = null, drillStrg = null, chartStrg = null;
  Chart chart = GetCurrentChartObject();

  /* We must have been enabled and have a chart drawing to attempt to add levels */
  if (ddlevelStrings == null || chart == null || chartDataObjects == null)
    return 0;

  /* We use the current variable as our initial setting, it must not appear as either
     an indep or depth level variable */
  if ((depName = chart.GetDependentVariable(false)) == null) return 0;
  if ((curIndepName = chart.GetIndependentVariable(false)) == null) return 0;
  curDepthName = chart.GetDepthVariable(false);

  if ((chartStrg = chart.GetChartTypeString()) == null) chartStrg = "Bar";

  // Levels already in the list are dropped. Callers must cope with the list changing while
  // drilling.
  ddlevelStrings.removeAllElements();
  /* Run through inde vars and drilldown levels until we either have good
     variables, or we find we don't have any good Indep variables to switch to. */
  while (true) {
    // Each pass adds one level, taken from the next unused independent variable, then group, then
    // subgroup. The loop ends when all three roles are used up. For example, roles A (current), B,
    // C and group G give levels for B, C and G.
    found = false;
    /* Locate all indep or depth variables */
    for (int i = iIndep; (newIndepName = (String) GetVariableByRole("Independent", i, false)) != null; i++) {
      // Role numbering starts at 1. The current independent and depth variables are skipped.
      if (!newIndepName.equals(curIndepName)
          && (curDepthName == null || !newIndepName.equals(curDepthName))
          ) {
        found = true;
        iIndep = i + 1;
        break;
      }
    } /* end for each indep variables */
    /* If we didn't find one, let's try the GroupVariables */
    if (!found) {
      for (int i = iGroup; (newIndepName = (String) GetVariableByRole("Group", i, false)) != null; i++) {
        if (!newIndepName.equals(curIndepName) ) {
          found = true;
          iGroup = i + 1;
          break;
        }
      }  /* end for each group variables */
    }
    /* If we didn't find one, let's try the Subgroup Variables */

    if (!found) {
      for (int i = iSubgroup; (newIndepName = (String) GetVariableByRole("Subgroup", i, false)) != null; i++) {
        if (!newIndepName.equals(curIndepName) ) {
          found = true;
          iSubgroup = i + 1;
          break;
        }
      }  /* end for each subgroup variables */
    }

    /* If we could not find any other independent variable to switch to
       break our of the outer loop */
    if (!found) break;

    /* Create the drilldown string and add it to the list */
    drillStrg = "{CHART}{" + chartStrg + "}" +
                "{G_INDEP}{" + newIndepName + "}" +
                "{G_DEP}{" + depName + "}" +
                "|{G_INDEPV}";
    // The right side "{G_INDEPV}" limits each level to the clicked independent value.
    ddlevelStrings.addElement(drillStrg);
    /* Keep going until all valid combos are exhausted */
    count++;
  }

  /* Return the number of levels added to the list */
  return count;
}

/**
 * Get a color from the user. This uses the standard ColorDialog that we
 * implement in this package.
 * @param cIn Suggested color to use as a starting point.
 * @return user selected color , if this function returns null, the
 *         user aborted the color selection.
 */
protected Color GetUserColor(Color cIn) {
  Color c = null;
  Color c2 = cIn;

  ColorEditDialog ced = GetColorEditDialog();
  if (ced == null)
    return null;

  /* Use white if the user did not specify a color */
  if (c2 == null)
    c2 = Color.white;
  ced.setColor(c2);

  /* Show the dialog box and return null if the user cancelled */
  ced.show();
  // The flag and color are read as soon as show() returns, so the dialog has to be closed by then.
  if (ced.getCancelFlag())
    return null;

  /* Something changed, let's get the new color and use it */
  c = ced.getColor();
  return c;
}

/**
 * Set the named colors listed in the color edit dialog
 * @param names List of color names for the dialog box
 * @param colors List of colors to go with each of the named colors
 * @return True or false for success or error.
 */
public boolean SetListboxColors(String[] names, Color[] colors) {

  /* If we can not create the dialog, just return */
  ColorEditDialog ced = GetColorEditDialog();
  if (ced == null)
    return false;


  ced.setColors(names, colors);

  return true;
}

/**
 * This method parses the menu path (submenu) parameters into a vector
 * that the chart menu can use to remove items.
 *
 * @param param The applet parameter for the parsing, either "MENUREMOVE"
 *              or "MENUDISABLE"
 * @return A vector containing the menu paths to remove, or null for any
 *         problem.
 */
protected Vector ParseMenuPathParam(String param) {
  /* Stores the intermediate and final values */
  String value = null;
  String curPath = null;
  Vector result = null;
  int idx;

  /* Get the value of the parameter, check if anything was specified */
  if ((value = getParameter(param)) == null)
    return null;

  /* Create a New vector to hold the information */
  if ((result = new Vector()) == null)
    return null;

  /* While something is left to parse */
  while (value.length() > 0) {
    /* Get the next menu path, locates the comma */
    if ((idx = value.indexOf(',')) < 0)
      idx = value.length();

    /* Get the next path from the value string */
    curPath = MySubString.substring(value, 0, idx - 1);
    /* Move the value pointer to the text past the path */
    value = MySubString.substring(value, idx+1, -1);

    /* Fix up the path */
    curPath = curPath.replace(':', '.');
    // "Graph:Colors, Legend" gives "POPUPMENU.GRAPH.COLORS" and "POPUPMENU.LEGEND". An empty
    // parameter gives an empty vector, not null.
    curPath = "POPUPMENU." + curPath.trim().toUpperCase();
    result.addElement(curPath);
  }

  /* Return the results */
  return result;
}

/**
 *  Initializes the component: reads the applet parameters, sets up the
 *  resources and listeners and creates the chart.
 */
@Override
public void init() {
  int i = 1;
  String strg = null;
  String[] temp = null;

  super.init();

  // Category, response and series axis labels are made bold before any chart is created.
  Axis axis = (Axis) GetAxis("Category");
  Text txt = (Text) axis.GetLabel();
  txt.GetFont().SetBold(true);
  txt = (Text) axis.GetGroupValues();
  txt.GetFont().SetBold(true);
  txt = (Text) axis.GetGroupLabel();
  txt.GetFont().SetBold(true);

  axis = (Axis) GetAxis("Response");
  axis.SetMinorTickCount((short) 4);
  txt = (Text) axis.GetLabel();
  txt.GetFont().SetBold(true);

  axis = (Axis) GetAxis("Response2");
  axis.SetMinorTickCount((short) 4);
  txt = (Text) axis.GetLabel();
  txt.GetFont().SetBold(true);

  axis = (Axis) GetAxis("Series");
  txt = (Text) axis.GetLabel();
  txt.GetFont().SetBold(true);

  borderLine.SetVisible(false);

  /* Create an image store */
  imageStore = new ImageStore(this);

  /* Read the VIEW2D parameter, it must be set before we create any charts */
  if ((strg = getParameter("VIEW2D")) != null) {
    // VIEW2D must be read before any chart exists. Once it is given, twoDParamUsed locks the 2D/3D
    // setting.
    if (strg.equalsIgnoreCase("Y") || strg.equalsIgnoreCase("YES") ||
        strg.equalsIgnoreCase("T") || strg.equalsIgnoreCase("TRUE")) {
      Set2DView(true);
      twoDParamUsed = true;   //User cannot change this by keyboard anymore
    } else if (strg.equalsIgnoreCase("N") || strg.equalsIgnoreCase("NO") ||
        strg.equalsIgnoreCase("F") || strg.equalsIgnoreCase("FALSE")) {
      Set2DView(false);
      twoDParamUsed = true;
    }
  }
if ((strg = getParameter("useRBSizing")) != null) {
    if (strg.equalsIgnoreCase("N") || strg.equalsIgnoreCase("NO") ||
        strg.equalsIgnoreCase("F") || strg.equalsIgnoreCase("FALSE")) {
      useRBsizing = false;
    }
  }
  /* we use the drilldown mode parameter if it is specified, must occur before the LoadFromParams
     call, which is why it is in init */
  if ((strg = getParameter("DRILLDOWNMODE")) == null) {
    // Without DRILLDOWNMODE, mode 3 is used: drill levels only, with no fallback drilldown.
    drilldownMode = 3;
  }
  else{
   drillParamUsed = true;  //User cannot access drill mode drop down
  }

  /* Get the known color names */
  colorChoices = ColorSpec.GetSelectNamedColors();

  /* The color schemes will go in here */
  temp = ColorSpec.GetSchemeNames();
  // The arrays get one extra slot, and the last one holds "User Defined". Five schemes give arrays
  // of length 6, with index 5 for the user scheme.
  if (temp != null) {
    /* Create a new array with 1 more field than colorSchemes, then assign the
       contents of the two arrays into schemeChoices */
    schemeChoices = new String[temp.length + 1];
    schemeChoices2 = new String[temp.length + 1];
    int j=0;
    for (j = 0; j < temp.length; j++) {
      schemeChoices[j] = temp[j];
      schemeChoices2[j] = "PopupMenu.Graph.Colors.Scheme."+schemeChoices[j].trim();
    }
    /* Insert the user defined scheme */
    schemeChoices[j] = "User Defined";
    schemeChoices2[j] = "PopupMenu.Graph.Colors.Scheme.UserDefined";
  }

  /* Initialize the vector that may hold drilldown levels */
  ddlevelStrings = new Vector();
  subsetInfo = new Vector();

  /* Setup the mouse listener */
  if (!asApplication) {
    addKeyListener(this);
    addMouseListener(this);
    addMouseMotionListener(this);
  }

  try {
    /* Setup the resource bundle for the applet free components */
    if (locale != null) appRB = ResourceBundle.getBundle("graphapp",locale);
    else appRB = ResourceBundle.getBundle("graphapp");

  } catch (MissingResourceException e) {
    appRB = null;
  }

  // The bundle has to be loaded before this point, because GRS and the color name dialog use
  // appRB.
  mouseActions = new String[7];
  mouseActions[0] =
    GRS(appRB, "MouseDialog.Key0.txt", "LEFT = Drilldown/Rubberband");
  mouseActions[1] =
    GRS(appRB, "MouseDialog.Key1.txt", "SHIFT + DRAG = Rotate (in Navigate mode)");
  mouseActions[2] =
    GRS(appRB, "MouseDialog.Key2.txt", "ALT + DRAG = Zoom (in Navigate mode)");
  mouseActions[3] =
    GRS(appRB, "MouseDialog.Key3.txt", "CONTROL + DRAG = Pan (in Navigate mode)");
  mouseActions[4] =
    GRS(appRB, "MouseDialog.Key4.txt", "SHIFT + ALT + DRAG = Rubberband");
  mouseActions[5] =
    GRS(appRB, "MouseDialog.Key5.txt", "SHIFT + CONTROL + LEFT = Drillup");
  mouseActions[6] =
    GRS(appRB, "MouseDialog.Key6.txt", "RIGHT = Popup Menu");


  /* See if the user has any color names to define. If so, do it now */
  GetColorNamesParameter("COLORNAMES");

  /* Read the SIMPLETHRESHOLD parameter */
  if ((strg = getParameter("SIMPLETHRESHOLD")) != null) {
    strg = strg.trim();
    // "NEVER" gives 0, which prevents simple mode. Text that is not a number leaves the threshold
    // null, which means it is ignored.
    if (strg.equalsIgnoreCase("NEVER")) simpleThreshold = new Integer(0);
    else {
      try {
        simpleThreshold = Integer.valueOf(strg);
      } catch (NumberFormatException e) {
        simpleThreshold = null;
      }
    }
  }

  /* Default location of the help */
  defaultHelpLocation = GRS(appRB, "GraphApplet.DefaultHelpLocation.url",
                            "doc/en/graphapplet/mainmenu.htm");

  /* Read the help location */
  if ((strg = getParameter("HELPLOCATION")) != null) {
    strg = strg.trim();
    // defaultHelpLocation is set first, because a null or "DEFAULT" location falls back to it.
    if (strg.equalsIgnoreCase("DEFAULT")) SetHelpLocation(null);
    else SetHelpLocation(strg);
  } else SetHelpLocation(null);

  /* Check if we should ignore GROUP variable settings */
  if ((strg = getParameter("IGNOREGROUP")) != null) {
    // "ON" is accepted here too, unlike the other yes/no parameters.
    if (strg.equalsIgnoreCase("TRUE") || strg.equalsIgnoreCase("T") ||
        strg.equalsIgnoreCase("YES") || strg.equalsIgnoreCase("Y") ||
        strg.equalsIgnoreCase("ON")) ignoreGroup = true;
    else ignoreGroup = false;
  }

  /* Check if we should ignore SUBGROUP variable settings  */
  if ((strg = getParameter("IGNORESUBGROUP")) != null) {
    if (strg.equalsIgnoreCase("TRUE") || strg.equalsIgnoreCase("T") ||
        strg.equalsIgnoreCase("YES") || strg.equalsIgnoreCase("Y") ||
        strg.equalsIgnoreCase("ON")) ignoreSubgroup = true;
    else ignoreSubgroup = false;
  }

  /* The chart has not been generated yet, so all we can do is save the
     Style by string until later */
  if ((strg = getParameter("STYLEBY")) != null) {
    styleByString = strg;
  }

  /* Enable or disable the timer */
  if ((strg = getParameter("TIMER")) != null) {
    if (strg.equalsIgnoreCase("TRUE") || strg.equalsIgnoreCase("T") ||
        strg.equalsIgnoreCase("YES") || strg.equalsIgnoreCase("Y") ||
        strg.equalsIgnoreCase("ON")) Enable("TIMER", true);
    else Enable("TIMER", false);
  }

  /* Read the removal descriptions from the applet parameters */
  menuRemoves = ParseMenuPathParam("MENUREMOVE");
  menuDisables = ParseMenuPathParam("MENUDISABLE");

  /* Load the logo for drawing on the background */
  sasIcon = new SASIcon(this);

  /* Setup the rubber band object */
  rb = new RubberbandRectangle(this);

  /* Generate the hotspot for the logo */
  sasimgurl = NewHotSpot(width/2-46, height/2-16, width/2-46 + 92,
                         height/2-16+32, "http://www.graphvendor.example");

  /* Parse the parameters and set up the graph */
  LoadFromParams();

  // Hot spots are read from HOTSPOT_1 upward. Reading stops at the first missing or rejected one,
  // so numbering must have no gaps.
  i = 1;
  while (GetURLParam(i) != null) i++;

  // The restore function runs after the chart is built, with this component as its argument. If it
  // returns null, it is dropped.
  if (restoreCallback != null) {
    if (javaObj==null && useJSObject && !asApplication && parentApplet!=null)
      javaObj = new com.ralnoro.graphics.util.ods.JavaScriptObject(parentApplet);
    if (javaObj != null) {
      Object[] objarray = new Object[1];
      objarray[0] = (Object) this;
      if (javaObj.CallJavaScriptFunction(restoreCallback, objarray) == null) restoreCallback = null;
    }
  }

  // Initializations to allow changing chart type in the web interface
  startAngle = 0.0;
  // These pie defaults are used by ChangeChart when switching to a pie from a chart that was not a
  // pie.
  donutStyle = false;
  holeSize = 0.0;
  direction = "CounterClockwise";
  percentLabelPosition = 1;
  valueLabelPosition = 3;
  sliceLabelPosition = 3;
  matchColor = false;
}

/**
 * Parses the XML given through the applet parameters, if any, and
 * applies it to the component.
 */
@Override
public void start() {
  super.start();
  if (xmlParam.length() > 0) {
    try {
      Class cl = Class.forName("com.ralnoro.graphics.util.ods.xml.XmlHandler");
      XmlHandlerInterface handler = (XmlHandlerInterface) cl.newInstance();
      handler.setHandler(this);

      Class pcl = Class.forName("com.ralnoro.graphics.util.ods.xml.XmlParse");
      XmlParseInterface xmlParse = (XmlParseInterface)pcl.newInstance();
      xmlParse.parse(handler, xmlParam.toString());

      SetHoldDisplay(false);
    } catch (ClassNotFoundException e){
      e.printStackTrace();
    } catch (Exception e ){
      e.printStackTrace();
    }
  }
}


  Graphics myGraphics = null;


  public void setGraphics(Graphics g){
    myGraphics = g;
  }

  @Override
  public Graphics getGraphics() {
    // setGraphics redirects every caller of getGraphics. Passing null restores the component's own
    // graphics.
    if(myGraphics != null){
      return myGraphics;
    }else{
      return super.getGraphics();
    }
  }

/**
 * The component repaint callback.
 * @param g The drawing object to use.
 */
@Override
public void paint(Graphics g) {
  int count = 0;
  Chart chartObj = null;

  /* Run through all the objects we have. */
  if (chartObjects != null) count = chartObjects.size();
  for (int i = 0; i < count; i++) {
    /* Get the current graph object, it's paint method will
       handle double buffering for us */
    chartObj = (Chart) chartObjects.elementAt(i);
    if (chartObj != null){
      // The rendering override is applied on every paint. Charts are painted in list order, with
      // the overlay first.
      if(softwareRenderParam != null){
        chartObj.SetSoftwareRendering(softwareRenderParam);
      }
      chartObj.paint(g);
    }
  }

  /* If we don't have anything to draw, we draw the logo */
  if (count == 0 && sasIcon != null && showLogo) {
    // 46 and 16 are half of the 92x32 logo, which centers it. A 400x300 component draws it at
    // (154,134).
    sasIcon.DrawIcon(this, g, width/2-46, height/2-16);
  }

}
public void paint2(Graphics g) {
  int count = 0;
  Chart chartObj = null;

  /* Run through all the objects we have. */
  if (chartObjects != null) count = chartObjects.size();
  for (int i = 0; i < count; i++) {
    /* Get the current graph object, it's paint method will
       handle double buffering for us */
    chartObj = (Chart) chartObjects.elementAt(i);
    if (chartObj != null){
      if(softwareRenderParam != null){
        chartObj.SetSoftwareRendering(softwareRenderParam);
      }
      chartObj.paint2(g);
    }
  }

  /* If we don't have anything to draw, we draw the logo */
  if (count == 0 && sasIcon != null && showLogo) {
    sasIcon.DrawIcon(this, g, width/2-46, height/2-16);
    
  }

}


/**
 * Used to display a message in the status line of the browser.
 * @param msg Text message to display.
 */
public void showStatus(String msg) {
  if (asApplication || parentApplet==null)
    return;

  /* Display the message through the applet's browser */
  parentApplet.showStatus(msg);
}

/**
 * The G_ accessors read the current chart and return null when there is none.
 */
@Override
protected String GetG_INDEP(){
  Chart  c = GetCurrentChartObject();
  if (c == null) return null;
  return c.GetIndependentVariable(false);


}
@Override
protected Object GetG_INDEPV(boolean formatted){
  Chart  c = GetCurrentChartObject();
  if (c == null) return null;
  return c.GetIndependentVariableValue(formatted);
}

@Override
protected String GetG_DEPTH(){
  Chart  c = GetCurrentChartObject();
  if (c == null) return null;
  return c.GetDepthVariable(false);
}
@Override
protected Object GetG_DEPTHV(boolean formatted){
  Chart  c = GetCurrentChartObject();
  if (c == null) return null;
  return c.GetDepthVariableValue(formatted);
}

@Override
protected String GetG_DEP(){
  Chart  c = GetCurrentChartObject();
  if (c == null) return null;
  return c.GetDependentVariable(false);

}
@Override
protected Object GetG_DEPV(boolean formatted){
  Chart  c = GetCurrentChartObject();
  if (c == null) return null;
  return c.GetDependentVariableValue(formatted);

}

@Override
protected String GetG_GROUP(){
  Chart  c = GetCurrentChartObject();
  if (c == null) return null;
  return c.GetGroupVariable(false);

}
@Override
protected Object GetG_GROUPV(boolean formatted){
  Chart  c = GetCurrentChartObject();
  if (c == null) return null;
  return c.GetGroupVariableValue(formatted);

}
@Override
protected String GetG_SUBGR(){
  Chart  c = GetCurrentChartObject();
  if (c == null) return null;
  return c.GetSubgroupVariable(false);

}
@Override
protected Object GetG_SUBGRV(boolean formatted){
  Chart  c = GetCurrentChartObject();
  if (c == null) return null;
  return c.GetSubgroupVariableValue(formatted);

}
@Override
protected String GetG_COLOR(){
  Chart  c = GetCurrentChartObject();
  if (c == null) return null;
  return c.GetColorVariable(false);

}
@Override
protected Object GetG_COLORV(boolean formatted){
  Chart  c = GetCurrentChartObject();
  if (c == null) return null;
  return c.GetColorVariableValue(formatted);
}

@Override
protected String GetGRTYPE(){
  Chart c = GetCurrentChartObject();
  if (c == null) return null;
  if(c instanceof PieChart) return "PIE";
  if(c instanceof BarChart) {
    Visualization  vis = c.GetInternalChart();
    // A bar with depth 0 is "VBAR" and any other depth is "BLOCK". Types that are not listed give
    // null.
    if (vis instanceof HorizontalBar || vis instanceof HorizontalSegmentedBar)
      return "HBAR";
    else if (vis.getDepth() == 0)
      return "VBAR";
    else return "BLOCK";
  }
  if(c instanceof ScatterChart) return "PLOT";

  return null;
}
/**
 * The oldChart argument is not used. The current chart is always the one replaced, and the new one
 * is always built and repainted.
 */
public ISASChart ChangeChart(ISASChart oldChart, String newType){
  return ChangeChart(newType, true);
}

/**
 *  This method  sets the type of the current graph to newChartType.
 *
 *  @param newChartType Name of the real type of the new graph object
 *  @param buildAndPaint Set to true to build and repaint the new graph.
 *  @return The handle to the new graph or null
 */
public ISASChart ChangeChart(String newChartType, boolean buildAndPaint) {
  boolean vGridOn = false;
  boolean hGridOn = false;
  boolean dGridOn = false;
  boolean legendOn = legendOnParam;
  boolean bdOn = false;
  ISASChart isaschart = null;
  ISASLegend lg = null;
  String indepvar = null;
  String depvar = null;
  String groupvar = null;
  String subgroupvar = null;
  String depthvar = null;
  String colorScheme = null;
  String shape = null;
  String style = null;
  String tips = null;
  String styleby = null;
  Color tc = null;
  Object horzAxis = null;
  Object vertAxis = null;
  Object legStyle = null;
  ISASMarker mkr = null;
  ISASLine line = null;
  boolean statLblSpec = false;
  String stat = null;
  boolean errorBarSpec = false;
  ISASFill errorBarFill = null;
  int errorBarType = 0;
  Color outlineColor = null;
  Color backgroundColor = null;
  Chart chart = GetCurrentChartObject();
  Color backdropColor = null;
  String boxChartType = null;
  double boundaryPercentile = Double.NaN;
  String boxCapStyle = null;
  int numStdDevs = -1;
  boolean pooledVariances = false;
  boolean stdErrMean = false;
  String boxStyle = null;
  String highLowType = null;
  ISASUnit boxWidth = null;
  ISASLine boxJoinLine = null;
  ISASFill boxFill = null;
  boolean linguisticSort = false;
  if (chart != null) {
    indepvar = chart.GetIndependentVariable(true);
    depthvar = chart.GetDepthVariable(true);
    depvar = chart.GetDependentVariable(true);
    groupvar = chart.GetGroupVariable(true);
    subgroupvar = chart.GetSubgroupVariable(true);
    colorScheme = chart.GetColorSchemeName();
    shape = chart.GetShape();
    style = chart.GetStyle();
    legendOn = chart.IsLegendVisible();
    tips = chart.GetTipStyle();
    tc = chart.GetTextColor();
    styleby = chart.GetStyleBy();
    vGridOn = chart.IsGridOn(2);
    hGridOn =  chart.IsGridOn(1);
    dGridOn =  chart.IsGridOn(3);
    bdOn = chart.IsBackdropOn();
    outlineColor = chart.GetOutlineColor();
    backdropColor = chart.GetBackdropColor();
    backgroundColor = chart.GetBackgroundColor();
    errorBarType = chart.GetErrorBarType();
    linguisticSort = chart.isLinguisticSort();
    if (chart instanceof ScatterChart){
      mkr = ((ScatterChart)chart).GetMarker();
      line = ((ScatterChart)chart).GetLine();
    }
    statLblSpec = chart.GetisStatLabelSpecified();
    stat = chart.GetStatLabelSpecified();
    errorBarSpec = chart.GetisErrorBarSpecified();
    errorBarFill = chart.GetErrorBarFill();
    errorBarType = chart.GetErrorBarType();
    vertAxis = chart.GetAxisStyle(true);
    horzAxis = chart.GetAxisStyle(false);
    // The saved axis styles get tickmark orientation 2 before they are handed to the new chart.
    if(vertAxis != null) ((AxisStyle)vertAxis).setTickmarkOrientation(AxisStyle.TICKMARK_ANGLE_DEFAULT);
    if(horzAxis != null) ((AxisStyle)horzAxis).setTickmarkOrientation(AxisStyle.TICKMARK_ANGLE_DEFAULT);
    legStyle = chart.GetLegendStyle();
    // Every setting is read from the old chart before the list is cleared. NewChart then appends
    // the new chart and makes element 0 current.
    chartObjects.removeAllElements();
    // Only the first data object is kept. CreateChart makes an OverlayChart whenever more than one
    // data object is present, so leaving the others would rebuild an overlay.
    Object tempData = chartDataObjects.elementAt(0);
    chartDataObjects.removeAllElements();
    chartDataObjects.addElement(tempData);
  }



  // Pie settings go into instance fields, not locals. A pie changed to a bar and then back to a
  // pie gets its angle, slices and donut settings back. Before the first pie, the defaults set at
  // the end of init apply.
  if (chart instanceof PieChart){
    startAngle = ((PieChart)chart).GetStartAngle();
	sliceLabelPosition = ((PieChart)chart).GetSliceLabelPosition();
	valueLabelPosition = ((PieChart)chart).GetLabelPosition();
	percentLabelPosition = ((PieChart)chart).GetPercentLabelPosition();
    explodeSlices =  ((PieChart)chart).GetExplodeSlices();
    invisibleSlices =  ((PieChart)chart).GetInvisibleSlices();
    direction = ((PieChart)chart).GetDirection();
    holeSize = ((PieChart)chart).GetHoleSize();
    donutLabel = ((PieChart)chart).GetDonutLabel();
    donutStyle = ((PieChart)chart).GetDonutStyle();
    matchColor = ((PieChart)chart).GetMatchColor();
    otherColor = ((PieChart)chart).GetOtherColor();
 }

  // Scatter join, sort and fill options are also kept in fields, so they survive a switch through
  // a non-scatter type.
  if (chart instanceof ScatterChart){

    scatterJoins = ((ScatterChart)chart).getJoins();
    scatterISorts = ((ScatterChart)chart).getInterpolationSorts();
    scatterFills = ((ScatterChart)chart).getFills();
  }
  // Box settings are locals, so they carry over only on a direct change from a box chart. NaN and
  // -1 mark values that were not read.
  if (chart instanceof BoxChart){
    BoxChart box = (BoxChart)chart;
    boxChartType = box.GetBoxChartType();
    boundaryPercentile = box.GetBoundaryPercentile();
    boxCapStyle = box.GetBoxCapStyle();
    numStdDevs = box.GetNumberOfStandardDeviations();
    pooledVariances = box.GetPooledVariances();
    stdErrMean = box.GetStandardErrorOfMean();
    boxStyle = box.GetBoxStyle();
    boxWidth = box.GetBoxWidth();
    boxJoinLine = box.GetJoinLine();
    boxFill = box.GetFill();
    highLowType = box.GetHighLowType();
  }

  // "None" leaves the chart list empty and returns null, so only the logo is painted. NewChart
  // throws for an unknown type, so the null test never fires for that case.
  if (!newChartType.equalsIgnoreCase("None")) {
    if ((isaschart = NewChart(newChartType)) == null) return null;
  }


  if(isaschart != null) {
    chart = (Chart) isaschart;
    // Style-by is set before the data, as in CreateChart, and the variables are applied after the
    // data.
    chart.SetStyleBy(styleby);
    isaschart.SetChartData((ChartData) chartDataObjects.firstElement());

    if (indepvar != null) chart.SetIndependentVariable(indepvar, true);
    if (depvar != null) chart.SetDependentVariable(depvar, true);
    if (groupvar != null) chart.SetGroupVariable(groupvar, true);
    if (subgroupvar != null) chart.SetSubgroupVariable(subgroupvar, true);
    if (depthvar != null) chart.SetDepthVariable(depthvar, true);
    if (chart instanceof ScatterChart){
       if (mkr != null) ((ScatterChart)chart).SetMarker(mkr);
       if (line != null) ((ScatterChart)chart).SetLine(line);
    }
    chart.SetisStatLabelSpecified(statLblSpec);
    chart.SetStatLabelSpecified(stat);
    // The statistic label and error bar settings must be pushed into the internal bar as well, or
    // only the wrapper would keep them.
    if(statLblSpec && (chart instanceof BarChart)){
      ((Bar)((BarChart)chart).GetInternalChart()).setStatLabelSpecified(true);
      DependentVariable dvLabel = ((SegmentedBar)((BarChart)chart).GetInternalChart()).getStatLabelVariable();
      DependentVariable dvResp = ((SegmentedBar)((BarChart)chart).GetInternalChart()).getHeightVariable();
      if(dvLabel != null && dvResp != null) chart.SetdvLabelStat(dvLabel, dvResp, stat);

    }
    chart.SetisErrorBarSpecified(errorBarSpec);
    chart.SetErrorBarFill(errorBarFill);
    chart.SetErrorBarType(errorBarType);
    if(errorBarSpec && (chart instanceof BarChart)){
      ((Bar)((BarChart)chart).GetInternalChart()).setErrorBarSpecified(true);
      ((Bar)((BarChart)chart).GetInternalChart()).setErrorBarFill(errorBarFill);
      ((Bar)((BarChart)chart).GetInternalChart()).setErrorBarType(errorBarType);
    }
    chart.SetAxisStyle(true, vertAxis);
    chart.SetAxisStyle(false, horzAxis);
    chart.SetLegendStyle(legStyle);

    // The legend visibility the old chart had overrides the SHOWLEGEND value that CreateChart
    // applied.
    if ((lg = chart.GetLegend()) != null) {
      lg.SetVisible(legendOn);
    }
    if (shape != null) chart.SetShape(shape);
    if (style != null) chart.SetStyle(style);
    chart.ShowGrid(2,vGridOn);
    chart.ShowGrid(1,hGridOn);
    chart.ShowGrid(3,dGridOn);
    chart.ShowBackdrop(bdOn);
    chart.SetBorder(borderLine);
    if (tips != null) chart.SetTipStyle(tips);
    if (tc != null) chart.SetTextColor(tc);
    chart.SetOutlineColor(outlineColor);
    chart.SetBackdropColor(backdropColor);
    chart.SetBackgroundColor(backgroundColor);

    if (chart instanceof PieChart) {
      ((PieChart)chart).SetStartAngle(startAngle);

      ((PieChart)chart).SetSliceLabelPosition(sliceLabelPosition);

      ((PieChart)chart).SetLabelPosition(valueLabelPosition);

      ((PieChart)chart).SetPercentLabelPosition(percentLabelPosition);

      // Empty explode or invisible slice lists are not passed on, so the new pie keeps its own
      // defaults.
      if (explodeSlices != null && !explodeSlices.isEmpty()) {
        ((PieChart)chart).SetExplodeSlices(explodeSlices);
      }

      if (invisibleSlices != null && !invisibleSlices.isEmpty()) {
        ((PieChart)chart).SetInvisibleSlices(invisibleSlices);
      }

      ((PieChart)chart).SetDirection(direction);

      if (donutLabel != null) {
        ((PieChart)chart).SetDonutLabel(donutLabel.GetValue());
      }

      ((PieChart)chart).SetHoleSize(holeSize);
      ((PieChart)chart).SetDonutStyle(donutStyle);
      ((PieChart)chart).SetMatchColor(matchColor);
      ((PieChart)chart).SetOtherColor(otherColor);

    }


    if (chart instanceof ScatterChart){

      ((ScatterChart)chart).setJoins(scatterJoins);
      ((ScatterChart)chart).setInterpolationSorts(scatterISorts);
      ((ScatterChart)chart).setFills(scatterFills);
           ((ScatterChart)chart).SetJoins();

    }
    if (chart instanceof BoxChart){
      BoxChart box = (BoxChart)chart;
      if (boxChartType != null) box.SetBoxChartType(boxChartType);
      if (!Double.isNaN(boundaryPercentile)) box.SetBoundaryPercentile(boundaryPercentile);
      if (boxCapStyle != null) box.SetBoxCapStyle(boxCapStyle);
      if (numStdDevs != -1) box.SetNumberOfStandardDeviations(numStdDevs);

      box.SetPooledVariances(pooledVariances);
      box.SetStandardErrorOfMean(stdErrMean);

      if (boxStyle != null) box.SetBoxStyle(boxStyle);
      if (boxWidth != null) box.SetBoxWidth(boxWidth);

      if (boxJoinLine != null) box.SetJoinLine(boxJoinLine);
      if (boxFill != null) box.SetFill(boxFill);

      if (highLowType != null) box.SetHighLowType(highLowType);
      box.SetProperties();
    }

    chart.SetLocale(locale);
    chart.setLinguisticSort(linguisticSort);
    /* Force an immediate redraw of the current graph object */
    if(buildAndPaint){
      // With buildAndPaint false, the caller has to build the chart. BuildDrilldownChart does this
      // after it sets its own variables.
      Cursor oldCursor = getCursor();
      this.setCursor(waitCursor);  //change the cursor
      chart.Build();
      this.setCursor(oldCursor);
    }
  }
  if(buildAndPaint){
     repaint();
  }
  return isaschart;

}

/**
 *  This method returns the popup error flag.
 */
public boolean GetPopupErrors() { return popupErrors; }

/**
 *  This method sets the popup error flag.
 */
public void SetPopupErrors(boolean pop) { popupErrors = pop; }

/**
 * Stores a new drill level with the given specification at index idx.
 *     @param idx Index of the subset level to set.
 *     @param specification Drilldown specification for the level.
 *     @return True for success, false otherwise.
 */
protected boolean SetSubsetInfoSpecification(int idx, String specification) {

  // idx may equal the size to append a slot. Beyond that returns false. A negative idx returns
  // true and stores nothing.
  if (subsetInfo==null || idx>subsetInfo.size() ) return false;
  if (idx<0) return true;  //immediately return since cannot create new Drill level

  /* Create a Drill level if not contained in the subsetInfo Vector */

  if (subsetInfo.size()==idx) subsetInfo.addElement(new DrillLevel(specification));
  else subsetInfo.setElementAt(new DrillLevel(specification), idx);

  return true;
}

/**
 * This method stores the current chart at subset level idx, or as the top
 * level chart if idx is negative.
 *
 * @param idx Drilldown index where we need to store the current chart.
 * @return True for success, false otherwise.
 */
protected boolean StoreCurrentSubsetState(int idx) {
  DrillLevel ddl = null;

  // Only an existing slot can take a chart, so the slot for a level has to be made before the
  // chart is stored in it. Level -1 is the top-level chart.
  if (subsetInfo == null || idx >= subsetInfo.size()) return false;
  if (idx < 0) {
    topLevelChart = GetCurrentChartObject();
    return true;
  }
  if ((ddl = (DrillLevel)subsetInfo.elementAt(idx)) == null) return false;

  ddl.chart = GetCurrentChartObject();
  return true;
}

/**
 * This method inserts a drilldown level into the drilldown levels list.
 * This level must be added before any interactve drilldown has been performed
 * to ensure the drilldowns work properly.
 *
 * @param specification Drilldown level to add.
 * @return True for success, false otherwise.
 */
public boolean AddDrilldownLevel(String specification) {

  if (ddlevelStrings == null || specification == null) return false;

  ddlevelStrings.addElement(specification);
  return true;

}

/**
 * This method splits the drilldown level string. The drilldown string
 * contains one or two values separated by the "|" character.
 *
 * @param specification  Drilldown level to parse.
 * @param rightSide Set to true to get the right side, false for the left side.
 * @return The requested side of the specification.
 */
protected String ParseDrilldownString(String specification, boolean rightSide) {
  int middle;

  if (specification == null) return null;

  middle = specification.indexOf("|");

  // A "|" at index 0 or at the end counts as no split. For example, "{CHART}{Pie}|{G_INDEPV}"
  // gives "{CHART}{Pie}" on the left and "{G_INDEPV}" on the right.
  if (middle > 0 && middle != specification.length() - 1) {
    if (rightSide) return MySubString.substring(specification, middle+1, -1);
    else return MySubString.substring(specification, 0, middle-1);
  } else {
    if (rightSide) return null;
    else return specification;
  }
}

/**
 * Set the drilldown mode for this graph applet. The mode can only be changed
 * if it was not given as an applet parameter.
 *
 * @param newMode Name of the new mode to use.
 * @return True or false for valid mode or invalid mode respectively.
 */
@Override
public boolean SetDrilldownMode(String newMode) {

  // When DRILLDOWNMODE was given as a parameter, the mode cannot be changed later.
  if (!drillParamUsed) return super.SetDrilldownMode(newMode);
  else return false;
}

/**
 * This method processes drilling down on a subset of the orignal graph state.
 * This method tracks all the changes to the data by copying an old level of
 * data.
 *
 * @param oldIndex Starting subset level to use, the latest subset must be
 *               stored here.
 * @param newIndex The new subset level to place the subsetted data in.
 * @param spec The information provided with the drilldown request.
 * @return True for success, false otherwise.
 */
protected boolean SubsetDrilldown(int oldIndex, int newIndex, String spec) {
  String rightSide = ParseDrilldownString(spec, true);
  Object value = null;
  Object formattedValue = null;
  String name = null;
  Chart chart = GetCurrentChartObject();
  Object[] array = new Object[1];

  /* Verify that the data and spec are both valid */
  if (ourData == null || spec == null || chart == null || rightSide == null)
    return false;

  // newIndex is cleared first so conditions left from an earlier drill to that level do not add
  // up.
  ourData.ClearSubset(newIndex);

  /* Clean up the old subset and generate a new condition  */
  if (oldIndex >= 0) {
    if (!ourData.CopySubsetLevel(newIndex, oldIndex)) return false;
  } else ourData.ClearSubset(0);

  /* Depending on what is in the right side of rightSide, one or more value
     ranges is then added to the current subset level. */
  if (rightSide.toUpperCase().indexOf("{G_INDEPV}") >= 0 &&
      (name = chart.GetIndependentVariable(false)) != null &&
      (value = chart.GetIndependentVariableValue(false)) != null) {

    // Each role named on the right side adds an exact-value condition for the clicked value.
    // Tokens are matched without regard to case.
    array[0] = value;
    formattedValue = chart.GetIndependentVariableValue(true);
    ourData.DefineSubset(newIndex, name, array, false, false, false);
   }

  if (rightSide.toUpperCase().indexOf("{G_DEPTHV}") >= 0 &&
      (name = chart.GetDepthVariable(false)) != null &&
      (value = chart.GetDepthVariableValue(false)) != null) {

    array[0] = value;
    formattedValue = chart.GetDepthVariableValue(true);
    ourData.DefineSubset(newIndex, name, array, false, false, false);
  }

  if (rightSide.toUpperCase().indexOf("{G_GROUPV}") >= 0 &&
      (name = chart.GetGroupVariable(false)) != null &&
      (value = chart.GetGroupVariableValue(false)) != null) {

    array[0] = value;
    formattedValue = chart.GetGroupVariableValue(true);
    ourData.DefineSubset(newIndex, name, array, false, false, false);
  }

  if (rightSide.toUpperCase().indexOf("{G_SUBGRV}") >= 0 &&
      (name = chart.GetSubgroupVariable(false)) != null &&
      (value = chart.GetSubgroupVariableValue(false)) != null) {

    array[0] = value;
    formattedValue = chart.GetSubgroupVariableValue(true);
    ourData.DefineSubset(newIndex, name, array, false, false, false);
  }

/* store the variable name and value of this drilldown level */
  if (formattedValue != null && formattedValue instanceof String) {
    // Only the last matching role's name and formatted value are stored, keyed by level, and only
    // when that value is a String.
    String valueString = ((String)formattedValue).trim();
    String[] valueArray = {name, valueString};
    drilldownValueMap.put( new Integer(newIndex), valueArray);
  }
  // Returns true even when no token matched. The new level then equals its parent.
  return true;
}

/**
 * This method constructs a new chart based on the left side of the drilldown
 * string, which contains all the new parameters we have to use for the new
 * chart.
 *
 * @param specification Drilldown string to build a chart from
 * @return True or false for success or error
 */
protected boolean BuildDrilldownChart(String specification) {
  String strg = null;
  String strg2 = null;
  String strg3 = null;
  String leftSide = ParseDrilldownString(specification, false);
  Chart chart = GetCurrentChartObject();
  Chart newChart = null;

  /* Get the independent variable, the independent variable is required */
  if ((strg = GetCookieToken(leftSide, "{G_INDEP}")) == null ||
      strg.equals("$")) {

    // A missing or "$" token falls back to the current chart's variable. Both variables must exist
    // in the data, or the drill stops before the chart is changed.
    if (chart == null) return false;
    strg = chart.GetIndependentVariable(false);
  }
  if (ourData.GetVariable(strg)==null) {
    String format = GRS(appRB, "GraphApplet.DrilldownError.fmt.txt",
    "Error: Variable '{0}' does not exist, drilldown aborted.");
    MessageFormat message = new MessageFormat(format);
    System.err.println(message.format(new Object[] {strg}));
    return false;
  }

  /* Get the dependent variable, the dependent variable is required */
  if ((strg2 = GetCookieToken(leftSide, "{G_DEP}")) == null ||
      strg2.equals("$")) {

    if (chart == null) return false;
    strg2 = chart.GetDependentVariable(false);
  }
  if (ourData.GetVariable(strg2)==null) {
    String format = GRS(appRB, "GraphApplet.DrilldownError.fmt.txt",
    "Error: Variable '{0}' does not exist, drilldown aborted.");
    MessageFormat message = new MessageFormat(format);
    System.err.println(message.format(new Object[] {strg2}));
    return false;
  }

  /* Get the new chart type, if not specified, user current type */
  if ((strg3 = GetCookieToken(leftSide, "{CHART}")) == null) {
    // With no CHART token, the current type is used, or "Bar" when there is no chart.
    if (chart != null) strg3 = chart.GetChartTypeString();
    else  strg3 = "Bar";
  }

  // ChangeChart copies the old chart's settings without building. The drill variables are set
  // next, and then it is built once.
  newChart = (Chart) ChangeChart(strg3, false);
  if (newChart == null) return false;

  newChart.SetDrilldownLevel(curSubsetIndex, drilldownValueMap);
  newChart.SetIndependentVariable(strg, false);
  newChart.SetDependentVariable(strg2, false);

  // A missing token and "$" both clear depth, group and subgroup. A generated level that names
  // only the independent and dependent variables drops the rest.
  if ((strg = GetCookieToken(leftSide, "{G_DEPTH}")) != null &&
      strg.equals("$")) strg = null;
  newChart.SetDepthVariable(strg, false);

  if ((strg = GetCookieToken(leftSide, "{G_GROUP}")) != null &&
      strg.equals("$")) strg = null;
  newChart.SetGroupVariable(strg, false);

  if ((strg = GetCookieToken(leftSide, "{G_SUBGR}")) != null &&
      strg.equals("$")) strg = null;
  newChart.SetSubgroupVariable(strg, false);

  Cursor oldCursor = getCursor();
  this.setCursor(waitCursor);  //change the cursor
  newChart.Build();
  this.setCursor(oldCursor);

  return true;
}

/**
 * This function returns the name of the drilldown JavaScript callback.  The
 * function is only called if the user has specified a function to call.
 * Applet tag example:
 *     <PARAM NAME=SAVEFUNC VALUE="saveName">
 *     @return String containing the function name or null if there is none.
 */
public String GetSaveCallback() {
  if (saveCallback == null) return null;
  else return new String(saveCallback);
}

/**
 * This function sets the name of the drilldown JavaScript callback.  The
 * function is only called if the user has specified a function to call.
 * Applet tag example:
 *     <PARAM NAME=SAVEFUNC VALUE="saveName">
 *
 * @param callback String containing the function name or null if there is none.
 * @return True for success, false for error.
 */
public boolean SetSaveCallback(String callback) {
  // An empty or null name is refused and the previous callback is kept.
  if (callback == null || callback.length() == 0) return false;
  saveCallback =  new String(callback);
  return true;
}

/**
 * This function returns the name of the restore JavaScript callback.  The
 * function is only called if the user has specified a function to call.
 * Applet tag example:
 *     <PARAM NAME=RESTOREFUNC VALUE="saveName">
 *     @return String containing the function name or null if there is none.
 */
public String GetRestoreCallback() {
  if (restoreCallback == null) return null;
  else  return new String(restoreCallback);
}

/**
 * This function sets the name of the restore JavaScript callback.  The
 * function is only called if the user has specified a function to call.
 * Applet tag example:
 *     <PARAM NAME=RESTOREFUNC VALUE="saveName">
 *
 * @param callback String containing the function name or null if there is none.
 * @return True for success, false for error.
 */
public boolean SetRestoreCallback(String callback) {
  if (callback == null || callback.length() == 0) return false;
  restoreCallback = new String(callback);
  return true;
}

/**
 * This function returns the reference manual HTML file location.
 *
 * @return String containing the help location
 */
public String GetHelpLocation() {
  return helpUrlString;
}

/**
 * This function sets the reference manual HTML file location.
 * If the input parameter is null, then the default location is set.
 */
public void SetHelpLocation(String location) {
  // A null location selects the default from the resource bundle.
  if (location == null) helpUrlString = defaultHelpLocation;
  else helpUrlString = location;
}

/**
 * Builds a new image map URL parameter object and adds it to the hot spot
 * list.
 * @param tlx X coordinate of the top left corner of the map
 * @param tly Y coordinate of the top left corner of the map
 * @param brx X coordinate of the bottom right corner of the map
 * @param bry Y coordinate of the bottom right corner of the map
 * @param link String contains the URL to load if the user clicks this map
 * @return A URLParam object for the image map, or null
 */
public URLParam NewHotSpot(int tlx, int tly, int brx, int bry, String link) {
  /* Stores the created object */
  URLParam urlprm = null;

  /* Check for nonsensical values, if any of these are true, return */
  if (tlx < 0 || tly < 0 || tlx > width || tly > height || brx <= tlx
      || bry <= tly || link == null) {
    // Only the top-left corner has to be inside the image. The box may reach past width or height.
    // It must have positive size and a link.
    return null;
  }

  /* Build the new URL parameter object */
  if ((urlprm = new URLParam(tlx, tly, brx, bry, link)) == null)
    return null;

  /* Add the new object to the vector */
  hotSpots.addElement(urlprm);

  return urlprm;
}

/**
 * Read the parameter COLORNAMES from the APPLET tag. This parameter lists the
 * color names and values to use when the end user clicks the color button for
 * an annotation.
 *
 * @param paramName Name of the parameter to parse from the applet tag
 * @return The number of color names parsed.
 */
protected int GetColorNamesParameter(String paramName) {
  String s = null;
  String name = null, value = null;
  Color c = null;
  Vector names = new Vector();
  Vector colors = new Vector();
  int equalsIndex, commaIndex;
  String defaultColors=
    "Aqua=Aqua,Bisque=Bisque,Black=Black,Blue=Blue,Burlywood=Burlywood,"+
    "Cornflowerblue=Cornflowerblue,Cornsilk=Cornsilk,Fuchsia=Fuchsia,"+
    "Gray=Gray,Green=Green,Gold=Gold,Lightseagreen=Lightseagreen,Lime=Lime,"+
    "Maroon=Maroon,Navy=Navy,Olive=Olive,Purple=Purple,"+
    "Red=Red,Seagreen=Seagreen,Silver=Silver,Skyblue=Skyblue,Teal=Teal,"+
    "White=White,Yellow=Yellow";

  /* Make sure we can hold the processed information from this operation */
  String[] colorNames = null;
  Color[] colorValues = null;
  if (names == null || colors == null)
    return 0;

  /* Read the Applet parameter for names and values */
  if ((s = getParameter(paramName)) == null)
    s = defaultColors;

  if (s == null)
    return 0;

  /* Parse the string value that is in the form name=value,name=value,etc into
     the names and colors arrays for the dialog */
  while (s.length() > 3 && (equalsIndex = s.indexOf("=")) >= 0) {
    // Pairs are "Name=value,...". Spaces are removed from the value but not from the name. Once
    // three characters or fewer are left, parsing stops.
    name = s.substring(0, equalsIndex);
    s = s.substring(equalsIndex + 1);
    commaIndex = s.indexOf(",");

    if (commaIndex < 0) {
      value = s.substring(0, s.length());
      // Without a trailing comma, the pair runs to the end, and the substring below leaves
      // nothing.
      commaIndex = s.length() - 1;
    } else value = s.substring(0, commaIndex);

    char[] valueInChars = new char[value.length()];
    int valueIndex=0;
    for (int i=0; i<value.length(); i++)
      if (value.charAt(i) != ' ')
        valueInChars[valueIndex++] = value.charAt(i);
    String s1 = value;
    value = String.valueOf(valueInChars, 0, valueIndex);

    s = s.substring(commaIndex + 1);
    /* Parse the color portion of the users name/value pair */
    c = ColorSpec.GetColorFromStrg(value);

    /* If we didn't get a valid color, ignore this set and move on to the next
       one in the list */
    if (c == null) continue;

    /* Valid color, add it to our vectors */
    names.addElement(name);
    colors.addElement(c);
  }

  /* Make sure we have the same number of names and colors, or we exit with
     a zero value being returned */
  if (names.size() != colors.size()) return 0;

  /* Convert the vector contents into an array of String objects, which is
     the format the editor expects */
  if ((colorNames = new String[names.size()]) == null) return 0;
  names.copyInto(colorNames);

  /* Same thing, but the choices are an array of Color objects */
  if ((colorValues = new Color[colors.size()]) == null) return 0;
  colors.copyInto(colorValues);

  /* Set the color names in the dialog box */
  SetListboxColors(colorNames, colorValues);

  // The count is returned even when no dialog could be made to show the colors.
  return colorNames.length;
}

/**
 * Formats a character value with the named format.
 *
 * @param fmtName Name of the format to use.
 * @param value The value to format.
 * @return String The formatted value.
 */
public String FormatCharacterValue(String fmtName, String value) {
  FormatObject object = new FormatObject(locale, parentApplet, fmtName, String.class); 
  if (object == null)
     return value;
  else return object.GetFormattedValue(value);
}

/**
 * Formats a numeric value with the named format.
 *
 * @param fmtName Name of the format to use.
 * @param value The value to format.
 * @return String The formatted value.
 */
public String FormatNumericValue(String fmtName, double value) {
  Double dObj = new Double(value);
  FormatObject object = new FormatObject(locale, parentApplet, fmtName, Double.class); 
  if (dObj == null || object== null)
     return Double.toString(value);
  else return object.GetFormattedValue(dObj); 
}

/**
 * Enable or disable the drilldown headline tips for the graph applet.
 *
 * @param tips Set to true to enable the drilldown tips.
 * @return True or false for success or error, respectively.
 */
@Override
public boolean SetChartTips(boolean tips) {
  Chart chart = GetCurrentChartObject();

  // A TIPS parameter overrides the argument, and "None" turns tips off. With no chart, the base
  // state still changes and false is returned.
  if (tipsParam != null) {
    if (tipsParam.equalsIgnoreCase("None")) super.SetChartTips(false);
    else super.SetChartTips(true);
    if (chart == null) return false;
    else chart.SetTipStyle(tipsParam);
  } else {
    super.SetChartTips(tips);
    if (chart == null) return false;
    if (tips) chart.SetTipStyle("Stationary");
    else chart.SetTipStyle("None");
  }

  /* We are ready to return */
  return true;
}

/**
 * Enable or disable the chart border (which auto enables or disables the
 * backdrop wall).
 *
 * @param show Set true to enable the border and backdrop, or false to disable
 *             both.
 * @return True or false for sucess or failure.
 */
@Override
public boolean SetChartBorder(boolean show) {
  Chart chart = GetCurrentChartObject();

  // The border and the backdrop wall are switched together.
  super.SetChartBorder(show);
  if (chart == null) return false;

  chart.ShowBackdrop(show);
  return true;
}

/**
 * This method saves the current applet as an image file.
 * @param filename Full name of the file to save.
 * @param width  Width of the image to generate.
 * @param height Height of the image to generate.
 * @return True or false for success or error.
 */
@Override
public boolean SaveAsImage(String filename, int width, int height, int bits, int dpi) {
  // Type 0 is the value of IMAGE_TYPE_GIF.
  return SaveAsImage(filename, width, height, bits, dpi, 0);
}
/**
 * This method saves the current applet as an image file.
 * @param filename Full name of the file to save.
 * @param width  Width of the image to generate.
 * @param height Height of the image to generate.
 * @param type   Type of the image to generate.
 * @return True or false for success or error.
 */
public boolean SaveAsImage(String filename, int width, int height, int bits, int dpi, int type) {
  Graphics g = null;
  // The image is sized to the component, and the component's own paint draws into it.
  BufferedImage img = new BufferedImage(getWidth(), getHeight(),BufferedImage.TYPE_INT_RGB);
  WriteImage wr;

  if(img == null) return false;
  /* Set the paint mode for the gc */
  if((g= img.getGraphics())== null) return false;

  g.setPaintMode();
  paint(g);
  g.setPaintMode();

  /* Call the WriteImage engine */
  if ((wr = new WriteImage()) == null) return false;
  wr.oldsave = oldsaveParam;
  if (!wr.SaveImage(filename, img, type)) return false;

  return true;
}

/**
 * Returns the current state of 2D rendering. Returns true if 2D rendering
 * is in effect.
 * @return True or false for 2D or 3D view rendering respectively.
 */
@Override
public boolean Get2DView() {
  /* Store the state of 2D rendering */
  boolean is2d = is2DView;

  /* If we have a current graph, let's get the current 2D rendering setting
     from it */
  Chart obj = GetCurrentChartObject();
  // A current chart's setting overrides the component flag.
  if (obj != null) is2d = obj.Get2DView();

  return is2d;
}

/**
 * Set the graph to rendering in 2D or 3D.
 * @param render2d Set to true to turn on 2D rendering, false for 3D rendering.
 * @return True or false for success or error, respectively.
 */
@Override
public boolean Set2DView(boolean render2d) {
  /* Set the proper 2D rendering flag on the active graph object */
  Chart obj = GetCurrentChartObject();
  // Once VIEW2D or "Bar3d" has been used, changes are refused.
  if (twoDParamUsed) return false; // A 2D/3D flag was specified on the applet tag. We ignore any
                                    // changes after that.
  super.Set2DView(render2d);
  if (obj != null ) {
    if (obj.Set2DView(render2d)) { /* Change the state for the engine */
      super.Set2DView(render2d);
      return true;
    } else return false;
  } else return super.Set2DView(render2d);
}
  /**
   * Unlike Set2DView, this ignores twoDParamUsed. The base state changes even when the chart
   * refuses, and false is returned then.
   */
  protected boolean MenuSet2DView(boolean render2d) {
    Chart obj = GetCurrentChartObject();
    super.Set2DView(render2d);
    if (obj != null ) {
      if (obj.Set2DView(render2d)) { /* Change the state for the engine */
        super.Set2DView(render2d);
        return true;
      } else return false;
    } else return super.Set2DView(render2d);
  }

/**
 * Set the graph to rotate the data.
 * @param rotation New rotation value.
 * @return True or false for success or error, respectively.
 */
@Override
public boolean SetG3DRotate(double rotation) {

  super.SetG3DRotate(rotation);
  // The flag makes SetHoldDisplay pass this rotation to scatter charts. Rotation that was never
  // set is not applied.
  userSetRotate = true;
  return true;
}

/**
 * Set the graph to tilt the data.
 * @param rotation New tilt value.
 * @return True or false for success or error, respectively.
 */
@Override
public boolean SetG3DTilt(double rotation) {

  super.SetG3DTilt(rotation);
  userSetTilt = true;
  return true;
}

@Override
public boolean SetBackColor(String newColor) {
  boolean status = super.SetBackColor(newColor);
  Chart chartObj = GetCurrentChartObject();

  if (status && chartObj != null) {
    chartObj.SetBackgroundColor(backColor);
  }

  return status;
}


public boolean SetBackColor(Color newColor) {
  // The base class gets the color as a string, and the chart gets the Color object as it is.
  String colorStrg = ColorSpec.GetColorStrg(newColor, true);
  boolean status = super.SetBackColor(colorStrg);
  Chart chartObj = GetCurrentChartObject();

  if (status && chartObj != null) {
    chartObj.SetBackgroundColor(newColor);
  }

  return status;
}

@Override
public boolean SetBackdropColor(String newColor) {
  boolean status = super.SetBackdropColor(newColor);
  Chart chartObj = GetCurrentChartObject();

  if (status && chartObj != null) {
    chartObj.SetBackdropColor(backdropColor);
  }

  return status;
}

public boolean SetBackdropColor(Color newColor) {
  String colorStrg = ColorSpec.GetColorStrg(newColor, true);
  boolean status = super.SetBackdropColor(colorStrg);
  Chart chartObj = GetCurrentChartObject();

  if (status && chartObj != null) {
    chartObj.SetBackdropColor(newColor);
  }

  return status;
}



@Override
public boolean SetTextColor(String newColor) {
  boolean status = super.SetTextColor(newColor);
  Chart chartObj = GetCurrentChartObject();
  Color c = null;

  // The chart is updated only when the string parses as a color.
  if (status && chartObj != null && (c = ColorSpec.GetColorFromStrg(newColor)) != null) {
    chartObj.SetTextColor(c);
  }

  return status;
}

public boolean SetTextColor(Color newColor) {
  String colorStrg = ColorSpec.GetColorStrg(newColor, true);
  boolean status = super.SetTextColor(colorStrg);
  Chart chartObj = GetCurrentChartObject();

  if (status && chartObj != null) {
    chartObj.SetTextColor(newColor);
  }

  return status;
}

@Override
public boolean SetOutlineColor(String newColor) {
  boolean status = super.SetOutlineColor(newColor);
  Chart chartObj = GetCurrentChartObject();
  if (status && chartObj != null) {
    chartObj.SetOutlineColor(outlineColor);
  }
  // The string form also sets the "Outlines" line in the appearance scheme.
  if (status && appearanceScheme != null){
    Line outline = (Line)appearanceScheme.GetLine("Outlines");
    outline.SetColor(outlineColor);
      }
  return status;
}

public boolean SetOutlineColor(Color newColor) {
  String colorStrg = ColorSpec.GetColorStrg(newColor, true);
  boolean status = super.SetOutlineColor(colorStrg);
  Chart chartObj = GetCurrentChartObject();

  if (status && chartObj != null) {
    chartObj.SetOutlineColor(newColor);
  }

  return status;
}

public void SetAnnotationsVisible(boolean visible){
  annotationsVisible = visible;
  Chart chartObj = GetCurrentChartObject();
  if (chartObj != null){
    chartObj.SetAnnotationsVisible(visible);
  }
}

public boolean IsAnnotationsVisible(){
  return annotationsVisible ;
}

/**
 * This method is an override for the dataAppearance pool in order to load
 * the colors of the current color scheme into the appearance pool.
 *
 * @return The default data appearance pool.
 */
@Override
public ISASDataAppearancePool GetDataAppearancePool() {
  super.GetDataAppearancePool();

  /* See if we can get a color scheme */
  if (appearancePool != null) {
    Color[] temp = null;
    // As a side effect, a null colorScheme becomes "Custom". Later chart creation and hold
    // releases then apply that scheme.
    if (colorScheme == null) colorScheme = "Custom";
    temp = ColorSpec.GetColorScheme(colorScheme);
    if (temp != null) {
      for (int i=0; i<temp.length; i++) {
        if (appearancePool != null)  appearancePool.SetColor(i, new String(ColorSpec.GetColorStrg(temp[i],false)));
      }
    }
  }

  return appearancePool;
}

/**
 * Process drilling back up one level of drill down.
 *
 * @return True for success, false otherwise.
 */
public boolean DrillUp() {
  // At level -1 (top), curSubsetIndex-1 is -2 and the range check fails, so this returns false.
  return DrillUp(curSubsetIndex - 1);
}

/**
 * Process drilling backup to a previous level of drill down. This subsets
 * the data and redraws the new drill down graph.
 *
 * @param drillLevel New drilldown level to set the graph to, passing in a
 *                   value of -1 resets the file to the base file state.
 * @return True for success, false otherwise.
 */
public boolean DrillUp(int drillLevel) {
  boolean oldRedrawState = stateRedraw;
  int i;
  Chart obj = GetCurrentChartObject();
  DrillLevel ddl = null;

  // Any drilldown that was pending from a press is cancelled.
  areDrillingdown = false;

  /* Verify that the level specified was within range */
  if (curSubsetIndex >= 0 && drillLevel < curSubsetIndex && drillLevel >= -1) {
    /* Move to the proper subset level */
    ourData.SetCurrentSubsetLevel(drillLevel);

    /* updating the subset info */
    if ((ddl = (DrillLevel)subsetInfo.elementAt(curSubsetIndex)) == null) return false;

    // Only levels that have a subsetStrg step curDrilldownIndex back. That keeps it in line with
    // the ddlevelStrings entries used. The value labels of every level left are dropped.
    for (i = curSubsetIndex; i>drillLevel; i--) {
      DrillLevel drilldown = (DrillLevel) subsetInfo.elementAt(i);
      if(drilldown != null && drilldown.subsetStrg != null) {
       curDrilldownIndex --;

/* also remove the value for each drilldown level */
       drilldownValueMap.remove(new Integer(i));
      }
    }



    // stateRedraw is forced on just below so ReplaceCurrentChartObject builds and repaints the
    // restored chart. The caller's setting is put back afterwards.
    curSubsetIndex = drillLevel;


    /* Generate the new drilldown chart based on the indicated subset level */
      stateRedraw = true;
    Chart newChart = null;

    // Level -1 restores topLevelChart. Other levels restore the chart stored for that level by
    // StoreCurrentSubsetState.
    if (curSubsetIndex < 0) newChart = topLevelChart;
    else if ((ddl=(DrillLevel)subsetInfo.elementAt(curSubsetIndex)) != null) newChart = ddl.chart;
    else newChart = null;

    /* Set the internal drill level for this graph */
    if (newChart != null) {

      newChart.SetDrilldownLevel(curSubsetIndex, drilldownValueMap);

      // Back at the top, any axis with a user minimum or maximum gets its fixed range again. The
      // rubberband drill cleared it.
      if(curSubsetIndex < 0 && newChart instanceof ScatterChart){
        ScatterChart sc = (ScatterChart)newChart;
        if(categoryAxis != null && (categoryAxis.GetMinimum() != null || categoryAxis.GetMaximum() != null)){
          AxisStyle as = (AxisStyle)sc.GetAxisStyle(false);
          as.setFixedDataRange(true);
        }
        if(newChart instanceof OverlayChart){
          OverlayChart oc = (OverlayChart)newChart;
          Overlay ol  = (Overlay)oc.GetInternalChart();

          if(responseAxis != null && (responseAxis.GetMinimum() != null || responseAxis.GetMaximum() != null)){
            AxisStyle as = ol.getHeightLegendStylePlot1();
            if(as != null)
               as.setFixedDataRange(true);
          }
          if(responseAxis2 != null && (responseAxis2.GetMinimum() != null || responseAxis2.GetMaximum() != null)){
            AxisStyle as = ol.getHeightLegendStylePlot2();
            if(as != null)
               as.setFixedDataRange(true);
          }

        }else{
            if(responseAxis != null &&
              (responseAxis.GetMinimum() != null || responseAxis.GetMaximum() != null)){
              AxisStyle as = (AxisStyle)sc.GetAxisStyle(true);
              as.setFixedDataRange(true);
            }
        }
      }

      // obj is the chart shown before this call. OverlayChart is a ScatterChart, since
      // setupScatter takes it as one, so the cast holds for both.
      if (obj instanceof ScatterChart || obj instanceof OverlayChart){

        int style  = ((ScatterChart)obj).GetStyleIndex();
        Scatter sc = (Scatter)((ScatterChart)obj).GetInternalChart();
        sc.setJoinType(style);
        ((ScatterChart)obj).SetJoins();
        // The legend state pushed in mouseReleased is popped only when the stack is not empty.
        if (!legendOnState.isEmpty()){
                   boolean temp = ((Boolean)legendOnState.pop()).booleanValue();
                   ((Scatter)((ScatterChart)obj).GetInternalChart()).getGroupLegendStyle().setVisible(temp);
               }
    }

      /* Replace the old chart object with the new one */
      ReplaceCurrentChartObject(newChart);
    }

    /* Restore the users state redraw state */
    stateRedraw = oldRedrawState;

    /* Let the caller know if we were able to drill up successfully */
    return true;
  }
  /* Let the caller know if we were able to drill up successfully */
  return false;
}

/**
 * Enable or disable the hold display method. This method controls when the
 * actual properties get applied. If this is set to true, the properties
 * are queued for processing. When this is set to false, the properties are
 * then applied to the chart object being used and the chart is built.
 *
 * @param hold Set to true to hold the display for the next chart that is going
 *             to be created.
 * @return True or false for success or error, respectively.
 */
@Override
public boolean SetHoldDisplay(boolean hold) {
  Chart chartObject = null;
  String text = null;
  ISASWall w = null;
  ISASFill f = null;
  
  if (timerOn) {
    long now = GetTimeSinceLastMark();

    text = Double.toString(((double) now) / 1000.0);
    System.out.println("SetHoldDisplay: " + text + " seconds since last mark");
  }
  
  // The base class updates holdDisplay here. Everything below runs only when the hold is released,
  // which is when queued properties reach the chart and it is built.
  super.SetHoldDisplay(hold);

  if (!holdDisplay) {
    // This runs first so the appearance scheme and the default marker lists are filled before any
    // chart reads the pool below. It does nothing if the scheme already has data colors.
    initMinimalStyle();
    /* Set the global data order flag */
    if (ourData != null && categoryAxis!=null)
        ourData.SetReverseDataOrder(categoryAxis.GetReverseAxis());

      // Element 0 is read without a size check, so releasing the hold needs at least one chart in
      // chartObjects. LoadFromParams only gets here after NewChart has added one.
      Chart ch = (Chart) chartObjects.elementAt(0);
      if(softwareRenderParam != null){
          ch.SetSoftwareRendering(softwareRenderParam);
      }
      if(annotationAdapter != null) ch.SetAnnotationList(annotationAdapter.list);
      if(ch instanceof ScatterChart){
        ScatterChart c1 = (ScatterChart)ch;
        if (categoryAxis != null && categoryAxis.GetReverseAxis()) c1.SetReverseAxis(true, 1);
        if (seriesAxis != null && seriesAxis.GetReverseAxis()) c1.SetReverseAxis(true, 2);
        if (responseAxis != null && responseAxis.GetReverseAxis()) c1.SetReverseAxis(true, 3);
        if (responseAxis2 != null && responseAxis2.GetReverseAxis()) c1.SetReverseAxis(true, 4);
      }

      if (ch instanceof ScatterChart) {
        if(userSetTilt) ((ScatterChart)ch).GetInternalChart().setG3DTilt(g3dTilt);
        if(userSetRotate) ((ScatterChart)ch).GetInternalChart().setG3DRotation(g3dRotate);
        ((Scatter)((ScatterChart)ch).GetInternalChart()).setRegressionEquationTitle(GRS(appRB,"Scatter.RegressionEquationTitle.txt","Regression Equation:"));
      }

    chartObject =  (Chart) chartObjects.elementAt(currentChartObject);

    if (chartObject != null) {
      /* Apply the color scheme to the object. */

      if (colorScheme != null) chartObject.ApplyColorScheme(colorScheme);

      /* Apply the appearance pool */
      chartObject.SetPoolAttributes(appearancePool);


      // A bar chart gets the XOR of its own axis reversal and the data order. For example, an axis
      // already reversed plus a reversed data order gives false, so the two reversals cancel out.
      if(chartObject instanceof BarChart){
          chartObject.SetReverseAxis( ((BarChart)chartObject).IsAxisReversed() != ourData.GetReverseDataOrder());
      }else{
        chartObject.SetReverseAxis( ourData.GetReverseDataOrder());
      }

      chartObject.PreDisplaySetup(GetDefaultText());
      
      // An overlay keeps one ScatterChart per data object in chartObjects, with the OverlayChart
      // itself at element 0. The per-layer arrays below are collected from each layer and pushed
      // into that first chart in one go.
      if (chartObjects.elementAt(0) instanceof OverlayChart){

          double lineSizes[] = new double[chartObjects.size()];
          String style[] = new String[lineSizes.length];
          Color c [] =  new Color[lineSizes.length];
          Color Mc [] =  new Color[lineSizes.length];
          String shapes[] =  new String[lineSizes.length];
          ISASFill[] fillAttrs = new ISASFill[lineSizes.length];
          ScatterChart s;
          ISASAppearanceScheme aps;
          Vector[] joins = new Vector[lineSizes.length];
           boolean[] b = null;
          Vector visAreas = new Vector();
          for ( int i = 0; i< chartObjects.size(); i++){
              s = (ScatterChart) chartObjects.elementAt(i);
              aps = GetAppearanceScheme();
              // A bubble layer keeps its own marker. Other layers take the scheme's data marker at
              // the layer's position, so layer 2 uses data marker 2.
              Marker marker =  s.IsBubble() ? (Marker) s.GetMarker() : (Marker) aps.GetDataMarker(i);
              Line line = (Line) s.GetLine();
              Line needle = (Line) s.GetNeedle();
              // The layer color is the needle color when needles show, and the line color
              // otherwise. It is replaced by the fill color below when the layer's first join is
              // filled.
              Color temp = s.IsNeedlesVisible()?needle.GetColor():line.GetColor();
              String g;
              if (marker.GetVisible())
                  g =  marker.GetShape();
              else
                  g = "None";
              fillAttrs[i] = s.GetArea();
              visAreas.addElement (((Scatter)s.GetInternalChart()).getFilledJoins());
              shapes[i] = g;
              c[i] = temp;
              Mc[i] =  marker.GetJavaColor();
              Vector j  = s.getJoins();
              if(j == null || j.size() == 0)
                  {(j = new Vector()).addElement(new Integer (((Scatter)s.GetInternalChart()).getJoinType()));
                }
              joins[i] =  j;
             
                 b = ((Scatter)s.GetInternalChart()).getFilledJoins();
                 // Only the first filled-join flag is checked. When the fill has no color of its
                 // own, the scatter's fill color at the layer's index is used, as long as that
                 // index is inside the array.
                 if(b != null && b[0] && fillAttrs[i] != null){
                 Color[] areaColors = ((Scatter)(s.GetInternalChart())).getFillColors(); 
                 c[i] = (fillAttrs[i].GetJavaColor() == null && i < areaColors.length)? areaColors[i] : fillAttrs[i].GetJavaColor();
                 }
                  //The interpolation line style takes precedence over the needle style
                  String needleStyle = null, interpStyle = null;
                  // The interpolation line style wins over the needle style. The needle style is
                  // used only when the line has none.
                  if(line != null) interpStyle = line.GetStyle();
                  if(needle != null)
                    needleStyle = needle.GetStyle();
                  if(interpStyle != null) style[i] = interpStyle;
                  else style[i] = needleStyle;
                  Unit unit = null;
                  String strg = null;
                  double v;
                  boolean widthSet = false;
                  // Only a positive thickness in "Pixels" counts. A line of 2 in points is
                  // ignored, and the width falls back to 1 below.
                  if(line != null && 
                     (unit = (Unit)line.GetThickness()) != null &&
                     (strg = unit.GetUnitType()) != null &&
                     strg.equalsIgnoreCase("Pixels") &&
                     ((v = unit.GetValue()) > 0)){
                    lineSizes[i] = v;
                    widthSet = true;
                  }
                  double v1;   
                  // A pixel needle thickness overrides the line thickness. A 2 px line with a 3 px
                  // needle gives 3.
                  if(needle != null && 
                     (unit = (Unit)needle.GetThickness()) != null &&
                     (strg = unit.GetUnitType()) != null &&
                     strg.equalsIgnoreCase("Pixels") &&
                     ((v1 = unit.GetValue()) > 0)){
                    lineSizes[i] = v1;
                    widthSet = true;
                  } 
                  if(!widthSet)            
                    lineSizes[i] = 1;          
              }
          // For plain scatter overlays, the marker shapes and colors are rebuilt from the
          // appearance scheme instead of from the per-layer markers collected above.
          if (  !  ((ScatterChart) chartObjects.elementAt(0)).IsBubble()){
              Color[] oldMc =   ((OverlayChart) chartObjects.elementAt(0)).getMarkerColors();
              AppearanceScheme scheme = (AppearanceScheme) GetAppearanceScheme();
              shapes = new String[scheme.GetNumberDataMarkers()];
              Mc = new Color[ Math.max(scheme.GetNumberDataMarkers(), oldMc.length) ];
              Marker m;
              for ( int i = 0; i< shapes.length; i++){
                  m = (Marker) scheme.GetDataMarker(i);
                  if(m.GetVisible()){
                      shapes[i] =  m.GetSymbol();
                      // A "default" symbol cycles through defaultMarkerSymbols. initMinimalStyle
                      // supplies 7 symbols, so data marker 9 gets entry 9 % 7 = 2.
                      if (shapes[i].equalsIgnoreCase("default"))
                        shapes[i] = (String) defaultMarkerSymbols.elementAt( i % defaultMarkerSymbols.size() );
                  }
                  else
                      shapes[i] = "none" ;
                  // A marker without its own color keeps the color the overlay already had at that
                  // slot. Otherwise it cycles through defaultMarkerColors, which initMinimalStyle
                  // fills with 12 entries.
                  if (m.GetJavaColor() == null){
                      if (i < oldMc.length && oldMc[i] != null) Mc[i] = oldMc[i]; 
                      else 
                        Mc[i] =  ColorSpec.GetColorFromStrg( (String) defaultMarkerColors.elementAt( i % defaultMarkerColors.size() ) ); 
                  }
                  else   Mc[i] =  m.GetJavaColor();
              }
              
              // Mc can be longer than the shape list when the overlay already held more colors.
              // The extra slots get colors by the same rule, so no slot is left null.
              if(shapes.length< Mc.length) {
                for ( int i = shapes.length; i< Mc.length; i++) {
                  if (i < oldMc.length && oldMc[i] != null) Mc[i] = oldMc[i]; 
                  else 
                    Mc[i] = ColorSpec.GetColorFromStrg( (String) defaultMarkerColors.elementAt( i % defaultMarkerColors.size() ) );
                }
              }
          }
          if ( c[0] != null){
            Color[] dc =   ((OverlayChart) chartObjects.elementAt(0)).getDataLineColors();
            int idx=0;
            for ( int i = 0; i < c.length; i++){
              if (c[i] != null) {
                // Layer i's line color goes at the first data line of that layer. That index is
                // the sum of the subgroup counts of the layers before it. With 3 and 2 subgroups
                // in layers 0 and 1, layer 1 writes index 3 and layer 2 writes index 5.
                if (i>0) 
                  idx += ((OverlayChart) chartObjects.elementAt(0)).getNumberOfSubgroups(i-1);
                if(idx < dc.length)
                  dc[idx] = c[i];
              }
            }
            ((OverlayChart) chartObjects.elementAt(0)).setDataLineColors( dc);
          }
          ((OverlayChart) chartObjects.elementAt(0)).setFillAreas( fillAttrs);
          ((OverlayChart) chartObjects.elementAt(0)).setMarkerColors( Mc);
          ((OverlayChart) chartObjects.elementAt(0)).setDataMarkerTypes( shapes);
          ((OverlayChart) chartObjects.elementAt(0)).setAllJoins( joins);
          ((OverlayChart) chartObjects.elementAt(0)).setVisibleAreas( visAreas);
          ((OverlayChart) chartObjects.elementAt(0)).setDataLineStyles( style);
          ((OverlayChart) chartObjects.elementAt(0)).setDataLineSizes( lineSizes);
          
          int index = chartObjects.size()-1;
          // The first layer keeps its subgroup variable only when it is styled by Subgroup.
          // Otherwise the variable is set to an empty name.
          if (((ScatterChart) chartObjects.elementAt(0)).GetStyleBy() == null || 
              ! ((ScatterChart) chartObjects.elementAt(0)).GetStyleBy().equalsIgnoreCase("Subgroup")) 
              ((ScatterChart) chartObjects.elementAt(0)).SetSubgroupVariable("",false);
          // When the last layer is styled by Subgroup, it takes the second variable with the
          // Subgroup role, and that variable also becomes the overlay's plot-2 subgroup.
          if (((ScatterChart) chartObjects.elementAt(index)).GetStyleBy() != null 
              && ((ScatterChart) chartObjects.elementAt(index)).GetStyleBy().equalsIgnoreCase("Subgroup")){
            
              ChartData cd = ((OverlayChart) chartObjects.elementAt(0)).GetChartData();
              Integer in  = (Integer)cd.GetVariableByRole("Subgroup", 2, true);
              OverlayChart ovr = ((OverlayChart) chartObjects.elementAt(0));
              ScatterChart last =((ScatterChart) chartObjects.elementAt(chartObjects.size()-1));
              IndependentVariable gv = null;
              ((Overlay)ovr.GetInternalChart()).setPlot2FilledJoin(b);
              if ( in != null){
                last.SetSubgroupVariable(last.GetVariableName(in, true), true);
                gv =((Scatter)((ScatterChart) chartObjects.elementAt(index)).GetInternalChart())
                .getGroupVariable();
                ((OverlayChart) chartObjects.elementAt(0)).setPlot2SubgroupVariable(gv);
              }
              else
              {
                gv =((Scatter)last.GetInternalChart()).getGroupVariable();
                ovr.setPlot2SubgroupVariable(gv);
              }
          }

          // Each layer is marked as bubble only when its data has a variable with the Size role.
          // For plot 2, the second Size-role variable becomes the size variable.
          if ( ((OverlayChart) chartObjects.elementAt(0)).IsBubble()){
              Overlay overlay = (Overlay)((OverlayChart) chartObjects.elementAt(0)).GetInternalChart();
              ChartData cd = ((OverlayChart) chartObjects.elementAt(0)).GetChartData();
              int id=0;
              DataVariable dv;
              while((dv = cd.GetChartVariable(id++)) != null){
                if(dv.GetVariableRoleObject().GetRole().equals("Size")){
                  overlay.setBubble(1, true);
                  break;
                }
              }
              cd = ((ScatterChart) chartObjects.elementAt(index)).GetChartData();
              id=0;
              while((dv = cd.GetChartVariable(id++)) != null){
                if(dv.GetVariableRoleObject().GetRole().equals("Size")){
                  overlay.setBubble(2, true);
                  // Assign this size variable
                  Integer in  = (Integer)cd.GetVariableByRole("Size", 2, true);
                  ScatterChart chart2 = (ScatterChart)chartObjects.elementAt(index);
                  chart2.SetSizeVariable(chart2.GetVariableName(in, true), true);
                  Variable sv = ((Scatter)chart2.GetInternalChart()).getSizeVariable();
                  ((OverlayChart) chartObjects.elementAt(0)).setPlot2SizeVariable(sv);
                  break;
                }
              }
          }  
          int i =0;
          // A visible response grid turns on automatic reference lines for the plot on that axis.
          // Plot 1 follows responseAxis and plot 2 follows responseAxis2.
          ReferenceLine Ref = null;
          //Handling Reference lines
          if (responseAxis.GetGrid().IsVisible()) ((OverlayChart) chartObjects.elementAt(0)).setPlot1AutoVRef(true);
          if ( responseAxis2 != null && responseAxis2.GetGrid().IsVisible() ) ((OverlayChart) chartObjects.elementAt(0)).setPlot2AutoVRef(true); 
         
          // Missing-value handling for plot 2 is copied from the first chart registered on the
          // secondary response axis.
          if ( responseAxis2.GetChartByIndex(0) != null){
              ScatterChart sct = (ScatterChart)responseAxis2.GetChartByIndex(0); 
              Scatter internal = (Scatter)sct.GetInternalChart();
              
              ((OverlayChart) chartObjects.elementAt(0)).setPlot2SkipMissingValue(internal.isSkipMissingValue()); 
              ((OverlayChart) chartObjects.elementAt(0)).setPlot2MissingRetained(internal.isMissingRetained()); 
          }

      }
      chartObject.SetBorder(GetChartBorderLine());

      
      chartObject.SetAxisAttributes(responseAxis, GetDefaultText());
      
      // The secondary axis is attached only when a chart is registered on it, so a single-axis
      // overlay keeps one response axis.
      if (chartObjects.elementAt(0) instanceof OverlayChart && responseAxis2.GetChartByIndex(0) != null){
          ((OverlayChart) chartObjects.elementAt(0)).setSecondaryResponseAxis(responseAxis2);
          ((OverlayChart) chartObjects.elementAt(0)).SetAxisAttributes(responseAxis2, GetDefaultText());
      }
      
        // Every chart except a pie gets vertical padding of 0.65 of its axis value text height.
        // Text 20 pixels high gives 13 pixels.
        if(!(chartObjects.elementAt(0) instanceof PieChart)){
          Cityscape internalChart = (Cityscape) ((Chart) chartObjects.elementAt(0)).GetInternalChart();
          double tHeight= ((Chart) chartObjects.elementAt(0)).axisValuesTextHeight;        
          internalChart.setYPadding(tHeight * 0.65);
        }
        if (chartObjects.elementAt(0) instanceof BarChart){
          Bar internalChart = (Bar)((BarChart) chartObjects.elementAt(0)).GetInternalChart();
          internalChart.setErrorBarFill(chartObject.GetErrorBarFill());
          internalChart.setErrorBarType(chartObject.GetErrorBarType());
      }
      chartObject.SetAxisAttributes(categoryAxis, GetDefaultText());
      chartObject.SetAxisAttributes(seriesAxis, GetDefaultText());

      /* Apply the current gridline flag */
      if (gridOnParam != null) {
        if (gridOnParam.equalsIgnoreCase("TRUE"))
	  chartObject.ShowGrid(0, true);
        else if (gridOnParam.equalsIgnoreCase("FALSE"))
	  chartObject.ShowGrid(0, false);
      }

      // A SHOWBACKDROP parameter overrides the back wall's visibility. Without it, the wall
      // setting decides.
      if (backdropOnParam != null) {
        if (backdropOnParam.equalsIgnoreCase("TRUE"))
	  chartObject.ShowBackdrop(true);
        else if (backdropOnParam.equalsIgnoreCase("FALSE"))
	  chartObject.ShowBackdrop(false);
      } else chartObject.ShowBackdrop(GetWall("Back").GetVisible());
      /* And always set the floor */
      chartObject.ShowFloorplane(GetWall("Floor").GetVisible());
      chartObject.ShowSideplane(GetWall("Side").GetVisible());

      /* Set the wall attributes */
      chartObject.SetWallAttributes(GetWallBackground());
       if ( (w = GetWall("Side") ) != null ){
            if ( (f = w.GetBackground()) != null ){
                 chartObject.SetSideWallAttributes(f);
            }
	}
       if ( (w = GetWall("Floor") ) != null){
            if ( (f = w.GetBackground()) != null ){
                chartObject.SetFloorAttributes(f);
            }
        }
      // The needle color is copied into the internal chart directly, ahead of the Build below.
      if (chartObjects.elementAt(0) instanceof ScatterChart)
        ((Scatter)((ScatterChart) chartObjects.elementAt(0)).GetInternalChart()).needleColor =
          ((ScatterChart) chartObjects.firstElement()).GetNeedle().GetColor();
     

      // IGNOREGROUP and IGNORESUBGROUP are applied last, after every other setting, so any group
      // or subgroup set earlier is cleared before the chart is built.
      if (ignoreSubgroup) chartObject.SetSubgroupVariable(null,false);
      if (ignoreGroup) chartObject.SetGroupVariable(null,false);



      /* Force an immediate redraw of the current graph object */
      Cursor oldCursor = getCursor();
      this.setCursor(waitCursor);  //change the cursor
      ((Chart) chartObjects.elementAt(0)).Build();
      // Default drill levels are generated only after Build, because they come from the built
      // chart's variables. They are regenerated each time the hold is released, unless DDLEVEL
      // parameters were given.
      this.setCursor(oldCursor);
      /* If we didn't specify drilldown levels, attempt to default generate them */
      if (!userSpecifiedDDLevels) GenerateDefaultDrilldownLevels();


    }
    // The image map is made from the built chart. An I/O failure is printed and the method still
    // returns true.
    if (imageMapFile != null && !imageMapFile.equals("")){
        Vector mapData = ((Chart) chartObjects.elementAt(0)).BuildImageMapData();
        try{
            createImageMap(mapData);
        } catch (IOException e){
            String errorMessage = GRS(appRB,"GraphApplet.imageMapFile.ex.txt","IO error occured while creating image map file")	;
            System.out.println(errorMessage);
        }
    }

    repaint();

  }

  /* Let them know if things succeeded */
  return true;

}

/**
 * This method returns a graph object from it's ID.
 *
 * @param chartId Index of the chart in the chart list
 * @return The chart, or null if the ID is out of range
 */
@Override
public ISASChart GetChartByID(int chartId) {

  /* Validate the incoming ID */
  if (chartId < 0 || chartId >= chartObjects.size()) return null;

  return (ISASChart) chartObjects.elementAt(chartId);
}

/**
 *  This method creates a new graph of the indicated type, and returns a
 *  handle to the graph.
 *
 *  @param chartType Name of the real type to use for the new graph object
 *  @return The handle to the new graph or null
 */
@Override
final public ISASChart NewChart(String chartType) {
  int count = 0;
  String role = null;
  String strg = null;
  String text = null;
  ISASDataVariable dv = null;
  ChartDataRole cdr = null;

  Chart newObj = GetCurrentChartObject();



  /* Look for a variable label/append -- LABEL_ and LABELAPPEND_ parameters. */
  if (ourData != null) {
    count = ourData.GetNumberOfVariables();
    for (int i = 0; i < count; i++) {

      /* Get the next variable, check if it's null, if so, do nothing (move on to
         the next variable) */
      if ((dv = ourData.GetVariableByIndex(i)) != null) {
        /* Check to see if this variable has a user defined label */

        text = "LABEL_" + dv.GetName();
        // LABEL_<name> replaces a variable's description, and LABELAPPEND_<name> adds to it.
        if ((strg = getParameter(text)) != null)
          dv.SetDescription(strg);

        text = "LABELAPPEND_" + dv.GetName();
        if ((strg = getParameter(text)) != null)
          dv.SetDescription(dv.GetDescription() + strg);


      }
    }
    /* Look for a role label/append -- LABEL_#(roleName) and
       LABELAPPEND_#(roleName). Since we support a single set, only the
       first entry is kept here.
    */
    if (ISASChartData.knownRoles == null)
      count = 0;
    else
      count = ISASChartData.knownRoles.length;
    // Role labels apply only to the first data object.
    for (int i = 0; i < count; i++) {
      role = ISASChartData.knownRoles[i];

      /* Check to see if this role has a user defined label */

      text = "LABEL_#" + role;
      if ((strg = getParameter(text)) != null && chartDataObjects != null && (cdr = (ChartDataRole) ( (ChartData) chartDataObjects.firstElement()).GetRole(role)) != null) cdr.SetDescription(strg);

      text = "LABELAPPEND_#" + role;
      if ((strg = getParameter(text)) != null && chartDataObjects != null && (cdr = (ChartDataRole) ( (ChartData) chartDataObjects.firstElement()).GetRole(role)) != null) cdr.SetDescription((cdr.GetDescription() != null ? cdr.GetDescription() : ((ChartData) chartDataObjects.firstElement()).GetDataObject().GetVariable(cdr.GetVariable()).GetDescription()) + strg);

    }
  }


  /* Create the correct type of chart based on the type name requested */
  newObj = CreateChart(chartType);
  // An unknown type throws instead of returning null, so this method never returns null.
  if (newObj == null) {  /* The requested chart type was not found */
    text = "This version of the applet does not support "+ chartType +" chart";
    System.out.println(text);
    throw new RuntimeException(text);
  }

  // Legend titles of new charts are bold.
  Legend lg = (Legend)  newObj.GetLegend();
  Text  txt = (Text) lg.GetTitle();
  txt.GetFont().SetBold(true);

  /* Return the newly created object */
  return newObj;
}

/**
 * Returns a new chart data object, with localized frequency and error
 * strings.
 * @return A new ChartData object.
 */
@Override
public ISASChartData NewChartData() {
  /* The chart data object to return */
  ISASChartData cd = null;
  String freqString, errorString;

  /* Create a new chart data object through our parent to use the
     current ISASChartData implementation */
  cd = super.NewChartData();

  /* Provide the translated frequency and error strings */
  if (cd != null && cd instanceof ChartData) {
    freqString = GRS(appRB, "PopupMenu.Variables.Frequency.txt", "Frequency");
    errorString = GRS(appRB, "PopupMenu.Variables.Error.txt", "Error");
    ((ChartData)cd).SetFrequencyTranslationString(freqString);
    ((ChartData)cd).SetErrorTranslationString(errorString);
  }

  /* Return the results to the caller */
  return cd;
}

@Override
public boolean RemoveChart(ISASChart obj) {
  int count;
  int i;

  if (chartObjects == null || obj == null) return false;

  count = chartObjects.size();
  for (i=0; i<count; i++)
    if (chartObjects.elementAt(i)==obj) break;

  if (i>=count) return false;
  else {
    chartObjects.removeElementAt(i);
    // Removing the current chart leaves no current chart (-1). Removing an earlier one shifts the
    // index down, so current 2 with 0 removed becomes 1.
    if (currentChartObject == i) currentChartObject = -1;
    else if (currentChartObject > i) currentChartObject--;
    /* If we removed the last chart, we enable image URL */
    if (chartObjects.size()<=0 && sasimgurl!=null) {
      // Once the last chart is gone, the logo link becomes active again.
      sasimgurl.SetURLActive(true);
    }
  }

  return true;
}

public ResourceBundle getResourceBundle(){
    return appRB;
}


@Override
public void keyTyped(KeyEvent e){};

@Override
public void keyPressed(KeyEvent evt) {

  switch (evt.getKeyCode()) {

    case KeyEvent.VK_HOME:
          // HOME shows the popup only after a right click has created it.
          if (chartMenu != null)
              chartMenu.show(this, 0, 0);
          break;
    }
}

@Override
public void keyReleased(KeyEvent evt) {
}


/**
 * Sets rotating mode
 */
public void setRotateMode(boolean mode)
{
  rotateMode = mode;
}


/**
 * Sets move mode
 */
public void setMoveMode(boolean mode)
{
    moveMode = mode;
}


/**
 * Sets resize mode
 */
public void setResizeMode(boolean mode)
{
    resizeMode = mode;
}


/**
 * gets whether we show tips
  */
  public boolean GetChartTips()
{
    return chartTips;
}
public void ReverseAxis()
{
    Chart chartObj = null;

    if(chartObjects != null && chartObjects.size()> 0 && currentChartObject >=0) {

        chartObj = (Chart) chartObjects.elementAt(currentChartObject);
        if (chartObj == null)
            return;
    } else
        return;
        chartObj.SetReverseAxis(true);
        categoryAxis.SetReverseAxis(!categoryAxis.GetReverseAxis());
 }

/*
* Apply the GraphStyle to the current Chart.
*
* @param style
*/
public void applyGraphStyle(GraphStyle style){
// A current chart must exist. Its methods are called with no null check.
AppearanceScheme ap = (AppearanceScheme) GetAppearanceScheme();
Chart chartObj = GetCurrentChartObject();

AxisStyle vas = (AxisStyle) chartObj.GetAxisStyle(true);
AxisStyle has = (AxisStyle) chartObj.GetAxisStyle(false);

/* data label and data value texts */
Text labelText = (Text) ap.GetText(new Integer(6));
Text valueText = (Text) ap.GetText(new Integer(7));

/* chart border, data outlines, gridlines, reference lines and axis lines */
Line border = (Line) ap.GetLine(new Integer(11));
Line outlines = (Line) ap.GetLine(new Integer(10));
Line gridlines = (Line) ap.GetLine(new Integer(9));
Line referenceLines = (Line) ap.GetLine(new Integer(23));
Line axislines = (Line) ap.GetLine(new Integer(8));

Font labelFont =  (Font) labelText.GetFont();
Font valueFont =  (Font) valueText.GetFont();

ap.SetDropShadowOption("Softness", new Double(style.getShadowSoftness()));
int shadowOffset = style.getShadowOffset();
chartObj.SetDropShadowXOffset(shadowOffset);
chartObj.SetDropShadowYOffset(shadowOffset);


ap.SetFill(new Integer(4),style.getBackgroundFill());
ap.SetFill(new Integer(3),style.getLegendFill());

ap.SetTransparencyValue(new Integer(1), style.getWallTransparencyValue());
ap.SetTransparencyValue(new Integer(16), style.getDataElementTransparencyValue());
ap.SetTransparencyValue(new Integer(13), style.getShadowTransparency());

outlines.SetVisible(style.getOutlinesVisible());
axislines.SetVisible(style.getAxisVisible());

if(style.getAxisLineStyle() != null ) axislines.SetStyle(style.getAxisLineStyle());
if(style.getBorderLineStyle() != null ) border.SetStyle(style.getBorderLineStyle());
if(style.getGridLineStyle() != null ) gridlines.SetStyle(style.getGridLineStyle());
if(style.getReferenceLineStyle() != null )referenceLines.SetStyle(style.getReferenceLineStyle());

border.SetVisible(style.getFrameVisible());


if(style.getLabelFontName() != null) labelFont.SetName(style.getLabelFontName());
// A font size is applied only when it is positive. Zero keeps the current size.
if(style.getLabelFontSize().GetValue() > 0) {
  labelFont.GetSize().SetUnitType(style.getLabelFontSize().GetUnitType());
  labelFont.GetSize().SetValue(style.getLabelFontSize().GetValue());
}
labelFont.SetItalic(style.getLabelItalicsEnabled());
labelFont.SetBold(style.getLabelBoldEnabled());
labelText.SetDropShadowEnabled(style.getLabelShadowEnabled());
labelText.SetTextBorderEnabled(style.getLabelBorderEnabled());

if(style.getValueFontName() != null) valueFont.SetName(style.getValueFontName());
if(style.getValueFontSize().GetValue() > 0){
  valueFont.GetSize().SetUnitType(style.getValueFontSize().GetUnitType());
  valueFont.GetSize().SetValue(style.getValueFontSize().GetValue());
}
valueFont.SetItalic(style.getValueItalicsEnabled());
valueFont.SetBold(style.getValueBoldEnabled());
valueText.SetDropShadowEnabled(style.getValueShadowEnabled());
valueText.SetTextBorderEnabled(style.getValueBorderEnabled());

Fill[] dataFills = style.getColorScheme().getDataFills();
if(style.getDataElementImage() != null && !style.getDataElementImage().equalsIgnoreCase("User Defined") ){
  String image = null;
  // "Banker" picks a larger tile image for pies than for other charts.
  if(style.getDataElementImage().equalsIgnoreCase("Banker")){
   if(chartObj instanceof PieChart)
    image = "Bank256g.gif";
   else
    image = "Bank64g.gif";
  }

  for(int i= 0; i < dataFills.length;i++){
    dataFills[i].SetFile(image);
    dataFills[i].SetType("ImageColorBlend");
    dataFills[i].SetImageFitStyle("Repeat");
  }
}else{
  for(int i = 0; i < dataFills.length;i++){
    dataFills[i].SetType("Pattern");
  }
}
style.getColorScheme().setDataFills(dataFills);
// Pool attributes are not applied here, but once at the end after the legend and wall settings.
applyColorScheme(style.getColorScheme(), false);

chartObj.GetLegend().GetBackground().SetVisible(style.getLegendBackgroundVisible());
ap.SetFill(new Integer(1),style.getWallFill());

ap.SetTransparencyValue(new Integer(3), style.getLegendTransparencyValue());
chartObj.SetColorSchemeName(style.getColorSchemeName());
chartObj.SetGraphStyleName(style.getStyleName());

chartObj.SetPoolAttributes(GetDataAppearancePool());


}

public void applyColorScheme(ColorScheme scheme){
  applyColorScheme(scheme,true);
}

public void applyColorScheme(ColorScheme scheme, boolean setPoolAttributes){
  AppearanceScheme ap = (AppearanceScheme) GetAppearanceScheme();
  Fill[] dataFills = scheme.getDataFills();
  if (dataFills != null){
    for (int i=0; i < dataFills.length;i++){
      ap.SetDataFill(i, dataFills[i]);
    }
  }
  Fill[] altDataFills = scheme.getAltDataFills();
  if (altDataFills != null){
    for (int i=0; i < altDataFills.length;i++){
      ap.SetAltDataFill(i, altDataFills[i]);
    }
  }

  ap.SetFill("Walls", scheme.getWallFill());
  ap.SetFill("Floor", scheme.getFloorFill());
  ap.SetFill("Legend", scheme.getLegendFill());

  ap.SetColor("Axis", scheme.getAxisLineColor());
  ap.SetColor("Gridlines", scheme.getGridLineColor());
  ap.SetColor("ReferenceLines", scheme.getReferenceLineColor());
  ap.SetColor("Outlines", scheme.getOutlineColor());
  ap.SetColor("ChartBorder", scheme.getBorderColor());
  ap.SetColor("TitleBorder", scheme.getTitleColor());
  ap.SetColor("Labels", scheme.getLabelColor());
  ap.SetColor("Values", scheme.getValueColor());
  ap.SetColor("Selection", scheme.getSelectionColor());
  ap.SetColor("Dropshadow", scheme.getShadowColor());
  ap.SetColor("Textborder", scheme.getTextBorderColor());

  // A current chart must exist, because its methods are called with no null check.
  GetCurrentChartObject().SetColorSchemeName(scheme.getSchemeName());
  if(setPoolAttributes)
        GetCurrentChartObject().SetPoolAttributes(GetDataAppearancePool());

}

private void initMinimalStyle(){
  AppearanceScheme scheme = (AppearanceScheme) GetAppearanceScheme();
  // The defaults are written only when the scheme has no data colors, so an existing style is not
  // overwritten.
  if (scheme != null && scheme.GetNumberDataColors() > 0 ) return;
  Vector markerSymbolV = new Vector();
  Vector markerColorV = new Vector();
// Twelve data styles are defined. Only the first seven have marker symbols, so
// defaultMarkerSymbols gets 7 entries and defaultMarkerColors gets 12.
initGraphDataStyle(0, markerSymbolV, markerColorV, "Pattern","#7C95CA", "#2A25D9", "Solid","circle");
initGraphDataStyle(1, markerSymbolV, markerColorV, "Pattern","#DE7E6F", "#B2182B", "Dash3", "plus");
initGraphDataStyle(2, markerSymbolV, markerColorV, "Pattern","#66A5A0", "#01665E", "Dash3Dash1", "X");
initGraphDataStyle(3, markerSymbolV, markerColorV, "Pattern","#A9865B", "#543005", "Dash4", "triangle");
initGraphDataStyle(4, markerSymbolV, markerColorV, "Pattern","#B689CD", "#9D3CDB", "Dash3Dash1Dash1", "square");
initGraphDataStyle(5, markerSymbolV, markerColorV, "Pattern","#BABC5C", "#7F8E1F", "Dash4Dash2", "asterisk");
initGraphDataStyle(6, markerSymbolV, markerColorV, "Pattern","#94BDE1", "#2597FA", "Dash4Dash1Dash1", "diamond");
initGraphDataStyle(7, markerSymbolV, markerColorV, "Pattern","#CD7BA1", "#B26084", "Dash2Space", null);
initGraphDataStyle(8, markerSymbolV, markerColorV, "Pattern","#CF974B", "#D17800", "Dash3Dot1", null);
initGraphDataStyle(9, markerSymbolV, markerColorV, "Pattern","#87C873", "#47A82A", "Dash3Dot2", null);
initGraphDataStyle(10, markerSymbolV, markerColorV, "Pattern","#B7AEF1", "#B38EF3", "Dash1", null);
initGraphDataStyle(11, markerSymbolV, markerColorV,"Pattern", "#DDD17E", "#F9DA04", null, null);
setDefaultMarkerSymbols(markerSymbolV);
setDefaultMarkerColors(markerColorV);


}
private void initGraphDataStyle(int index,  Vector markerSymbolV, Vector markerColorV,  String FillType, String FillForeColor,String FillAltColor,  String LineStyle, String MarkerSymbol){
  //index is the data (group) number
  ISASDataAppearancePool Pool = GetDataAppearancePool();
  ISASAppearanceScheme Scheme = GetAppearanceScheme();

  if (MarkerSymbol != null) markerSymbolV.addElement(MarkerSymbol);
    if (FillAltColor != null) markerColorV.addElement(FillAltColor);
  if (FillType != null){
    Pool.SetFillType(index, FillType);
  }
  if (FillForeColor != null){
    Pool.SetColor(index, FillForeColor);
  }
  // Pool and scheme are written at the same index so both describe the same data style.
  if (FillType != null || FillForeColor != null ) {
    ISASFill fill = Scheme.GetDataFill(index);
    if (FillType != null){
      fill.SetType(FillType);
    }
    if (FillForeColor != null){
      fill.SetBackColor(FillForeColor);
      fill.SetForeColor(FillForeColor);
    }
  }
  if (FillAltColor != null){
    ISASFill altFill = Scheme.GetAltDataFill(index);
    altFill.SetForeColor(FillAltColor);
    if (FillType!= null){
      altFill.SetType(FillType);
    }
  }
  if (LineStyle != null){
    Pool.SetLineStyle(index, LineStyle);
  }
  if (LineStyle != null){
    Scheme.GetDataLine(index).SetStyle(LineStyle);
  }
  if (MarkerSymbol != null){
    Pool.SetMarkerSymbol(index, MarkerSymbol);
  }
  if (MarkerSymbol != null){
    ISASMarker marker = Scheme.GetDataMarker(index);
    marker.SetSymbol(MarkerSymbol);
  }

}

@Override
public void mouseClicked(MouseEvent evt) {
}

@Override
public void mousePressed(MouseEvent evt) {
  boolean oldRedrawState = stateRedraw;
  URLParam url = null;
  Chart obj = GetCurrentChartObject();
  DrillLevel ddl = null;

  int mouseX = evt.getX();
  int mouseY = evt.getY();

  int flags=evt.getModifiers();

  /* Without a modifier key, the selected mode decides the operation */
  if ((flags & InputEvent.SHIFT_MASK)==0 &&
      (flags & InputEvent.CTRL_MASK)==0 &&
      (flags & InputEvent.ALT_MASK)==0) {
    // With no modifier key pressed, the chosen mode stands in for one. Resize becomes ALT (zoom),
    // rotate becomes SHIFT, and move becomes CTRL (pan). Resize has priority, then rotate, then
    // move.
    if (resizeMode) flags = flags|InputEvent.ALT_MASK;
    else if (rotateMode) flags = flags|InputEvent.SHIFT_MASK;
    else if (moveMode) flags = flags|InputEvent.CTRL_MASK;
  }

  // The popup menu is created on the first right click. It is bound to the chart that is current
  // at that moment, along with the MENUREMOVE paths.
  if ( (flags & InputEvent.BUTTON3_MASK) != 0) {

    if (chartMenu == null) chartMenu = new ChartPopupMenu(GetTopLevelParent(this), this, GetCurrentChartObject(), appRB, menuRemoves);

    if (chartMenu.getParent() == null) add(chartMenu);
    chartMenu.show(evt.getComponent(), mouseX, mouseY);
    return;
  }

  /* Verify the object is valid. If we don't have anything to do with the
     click, we simply return. */
  if (chartObjects==null || chartObjects.size() <= 0 || (obj = GetCurrentChartObject()) == null) {

    /* See if there is a URL defined for the area where the user clicked. */
    int idx;
    // With no chart, only hot spots such as the logo link respond to a click.
    if ((idx = GetHotSpotIndex(mouseX,mouseY)) >= 0) {
      if ((url = (URLParam) hotSpots.elementAt(idx))!=null && url.GetURLActive()) {
	ShowURL(url.GetURLText(), drilldownTarget);
      }
      return;
    }
    return;
  }

   if (obj != null) {
     // Annotation links open in a new window, "_blank", before any navigation or drilldown
     // handling.
     String html = obj.getAnnoHTML(mouseX, mouseY);
     if (html != null) {
       ShowURL(GetHREFString(html), "_blank");
       return;
     }
   }

  /* Handle the navigation operations: SHIFT rotates, CONTROL pans and
     ALT zooms */
  if (obj != null && obj.GetNavigate() && (flags & InputEvent.SHIFT_MASK) != 0 &&
      (flags & InputEvent.ALT_MASK) == 0 && (flags & InputEvent.CTRL_MASK) == 0 ) {
    // SHIFT alone rotates. CTRL without SHIFT pans, whether or not ALT is down. ALT without SHIFT
    // zooms. These apply only in navigate mode. SHIFT+ALT falls through to rubberband or
    // drilldown.
    areRotating = true;
    obj.BeginRotate(mouseX, mouseY);
    return;
  }
  if (obj != null && obj.GetNavigate() && (flags & InputEvent.SHIFT_MASK) == 0 &&
      (flags & InputEvent.CTRL_MASK) != 0) {
    arePanning = true;
    obj.BeginPan(mouseX, mouseY);
    return;
  } if (obj != null && obj.GetNavigate() && (flags & InputEvent.ALT_MASK) != 0 &&
  (flags & InputEvent.SHIFT_MASK) == 0) {
    areZooming = true;
    obj.BeginZoom(mouseX, mouseY);
    return;
  }

// SHIFT+CTRL drills up one level whether or not navigate mode is on. The cursor is updated for the
// chart now under the mouse.
if ((flags & InputEvent.SHIFT_MASK) != 0 && (flags & InputEvent.CTRL_MASK) != 0) {
      //user hit cntlShift
       DrillUp();
       obj = GetCurrentChartObject();
              if (obj != null && obj.IsDrillableLocation(mouseX, mouseY) && drilldownEnabled &&
                  curDrilldownIndex+1 < ddlevelStrings.size())

                setCursor(drillableCursor);
              else
                setCursor(normalCursor);


return;
}

  /* The user clicked on a drill up link */
  if (obj != null && obj.IsDrillupLink(mouseX, mouseY)) {
    obj = GetCurrentChartObject();
    obj.PickDrillupLink(mouseX, mouseY);
      setCursor(normalCursor);
      String text = GRS(appRB, "StatusText.Default.txt",
                        "Right click to access popup menu");
      showStatus(text);
      return;
    }
    /* Handle performing drilldown. If the user did not click on a drillable
       location, check the background image link and start a rubberband.
   */
  if (!drilldownEnabled || !obj.IsDrillableLocation(mouseX, mouseY)) {

    // Clicks that cannot drill down open the background image link if they land inside it, and
    // also start a rubberband.
    if (imageUrl!=null && imageRect!=null && imageRect.contains(mouseX,mouseY)) {
      ShowURL(imageUrl, drilldownTarget);
    }

    /* Begin dragging through the chart display. */
    if (rb != null) {
      // The drag is only anchored here. mouseDragged stretches it and mouseReleased subsets on it.
      rb.Anchor(evt.getPoint());
      areDragging = true;
    }
    return;
  }

  /* Indicate that we are in the process of drilling down if we made it here
  */
  areDrillingdown =  true;

}



@Override
public void mouseReleased(MouseEvent evt) {

  boolean localOK = true;

  // Each release over a scatter or overlay pushes the current legend visibility. DrillUp pops it.
  // Nothing is pushed when no chart exists, and only the latest value is kept. A release that is
  // exactly the right button returns further down without drilling.
  if (chartObjects.size() > 0 &&
      ( ((Chart) chartObjects.elementAt(0)) instanceof OverlayChart || 
       ((Chart) chartObjects.elementAt(0)) instanceof ScatterChart)
      ) {
       legendOnState.removeAllElements();
       legendOnState.push(new Boolean(((ScatterChart)chartObjects.elementAt(0)).GetLegend().IsVisible()));
  }
       
  mX = evt.getX();
  mY = evt.getY();
  String subsetStrg = null;
  Chart obj = null;

  int mouseX;
  int mouseY;

  /* The popup menu handles right clicks */
  if (evt.getModifiers() == InputEvent.BUTTON3_MASK) return;


  /* Verify we got a click from a valid chart object  and we will need
     this value to verify the user clicked on an area we are supposed to
     drilldown on */
  if ((obj = GetCurrentChartObject())==null) return;

  /* Get the mouse location, we will need it for processing */
  mouseX = evt.getX();
  mouseY = evt.getY();

  /* Determine which operation ended, there can be only one active drilldown
     operation at a time */
  if (areRotating) {
    obj.StopRotate(mouseX, mouseY);
    areRotating = false;


    return;
  } else if (areZooming) {
    obj.StopZoom(mouseX, mouseY);
    areZooming = false;
    return;
  } else if (arePanning) {
    obj.StopPan(mouseX, mouseY);
    arePanning = false;
    return;
  } else if (areDragging) {
    /* Dragging operation ended, regardless of the drilldown mode, we will
       stop the drag operation now.
   */
    if (rb != null) rb.End(evt.getPoint());
    areDragging = false;

    /* We need our data here */
    if (ourData == null) return;

    /* Process a drilldown on the area selected */
    Cursor oldCursor = getCursor();
    this.setCursor(waitCursor);  //change the cursor
    // The rubberband's anchor and end points give the region. SubsetGraph defines level
    // curSubsetIndex+1 and leaves the indices unchanged if it fails.
    Point p1 = rb.GetAnchor();
    Point p2 = rb.GetEnd();
    if (!SubsetGraph(curSubsetIndex, curSubsetIndex + 1, obj,
                     p1.x, p1.y, p2.x, p2.y)) {
      this.setCursor(oldCursor);  //change the cursor back
      repaint();
      return;
    }
    // The chart is stored at the current level before moving on, so DrillUp can restore it. At the
    // first drill, level -1 stores it as topLevelChart.
    StoreCurrentSubsetState(curSubsetIndex);

    // The new level gets a null specification. That keeps rubberband levels from using up a
    // ddlevelStrings entry when DrillUp counts back curDrilldownIndex.
    curSubsetIndex++;
    SetSubsetInfoSpecification(curSubsetIndex, null);
    ourData.SetCurrentSubsetLevel(curSubsetIndex);

    obj.SetDrilldownLevel(curSubsetIndex, drilldownValueMap);


    // Fixed ranges, value labels and intervals are cleared on both axes so the axes refit to the
    // subset. DrillUp turns fixed ranges back on at the top level when the user gave a minimum or
    // maximum.
    if(obj instanceof ScatterChart){
      ScatterChart sc = (ScatterChart)obj;
      AxisStyle as = (AxisStyle)sc.GetAxisStyle(false);
      as.setFixedDataRange(false);
      as.setValueLabels(null);
      as.setFixedIntervals(false);

      as = (AxisStyle)sc.GetAxisStyle(true);
      as.setFixedDataRange(false);
      as.setValueLabels(null);
      as.setFixedIntervals(false);
    }

    if (obj instanceof OverlayChart){
      OverlayChart oc = (OverlayChart)obj;
      Overlay ol  = (Overlay)oc.GetInternalChart();

      AxisStyle asp1 = ol.getHeightLegendStylePlot1();
      AxisStyle asp2 = ol.getHeightLegendStylePlot2();

      asp1.setFixedDataRange(false);
      asp2.setFixedDataRange(false);
    }

    // The same chart object is rebuilt on the new subset, not replaced.
    obj.Build();
    repaint();
    this.setCursor(oldCursor);  //change the cursor back
 } else if (areDrillingdown) {

    // Modes 0 and 3 use drill levels. Mode 3 returns quietly whenever no level applies. Mode 0
    // falls through to the JavaScript, URL and HTML drilldowns below.
    switch(drilldownMode){
      case 0:
      case 3:
        // Default levels are generated only for the first spec drill when no DDLEVEL was given.
        // Getting none ends the level drill.
        if (curDrilldownIndex<0 &&
            !userSpecifiedDDLevels &&
            (GenerateDefaultDrilldownLevels()== 0)) {
          if (drilldownMode==3) return;
          localOK = false;
        }

        /* At the last level there is nothing left to drill down to */
        if (localOK && curDrilldownIndex+1 == ddlevelStrings.size()) {
          if (drilldownMode==3) return;
          localOK = false;
        }

        // The next spec is always curDrilldownIndex+1. curDrilldownIndex counts only spec-driven
        // levels, not rubberband ones.
        if (localOK && (subsetStrg=(String)ddlevelStrings.elementAt(curDrilldownIndex+1)) == null) {
          if (drilldownMode==3) return;
          localOK = false;
        }

        /* Save off the current subset state, set the subset at the next level
           up, and move to that level. */
        if (localOK) {
          // The order matters. Store the chart, record the spec in the next slot, define the
          // subset from the current level, then step both indices and switch the data level.
          StoreCurrentSubsetState(curSubsetIndex);
          SetSubsetInfoSpecification(curSubsetIndex+1, subsetStrg);

          SubsetDrilldown(curSubsetIndex, curSubsetIndex + 1, subsetStrg);
          curSubsetIndex++;
          curDrilldownIndex++;
          ourData.SetCurrentSubsetLevel(curSubsetIndex);

          /* Rebuild the new chart using the data at this drill level */
          if (BuildDrilldownChart(subsetStrg)){
            // The cursor is set again right away, because the new chart may or may not be
            // drillable under the mouse.
            obj = GetCurrentChartObject();
            if (obj != null && obj.IsDrillableLocation(mouseX, mouseY) && drilldownEnabled &&
                curDrilldownIndex+1 < ddlevelStrings.size())
              setCursor(drillableCursor);
            else
              setCursor(normalCursor);
            repaint();
            return;
           }
          // If the chart cannot be built, the indices and data level go back one step. The subset
          // slot that was written stays in place.
          curSubsetIndex--;
          curDrilldownIndex--;
          ourData.SetCurrentSubsetLevel(curSubsetIndex);
        }

        if (drilldownMode==3) return;
        break;
      case 1:
      case 2:
      case 4:
        break;
      default:
        return;
    }

    // JavaScript drilldown is tried only when a callback exists and the mode is not 1 or 4. Mode 2
    // does only that. Otherwise the URL drilldown is tried, then the save callback and HTML
    // drilldown.
    if ((drilldownCallback==null || drilldownMode == 1 || drilldownMode == 4
         || !DoJavaScriptDrilldown()) && drilldownMode != 2) {
      // Mode 4 follows the URL only when it holds an href= attribute, in either case.
      if (drilldownMode == 4) {
        String url = GetURLDrilldown(-1, (obj instanceof ScatterChart),true);
        if (url!=null && (url.indexOf("href=")>=0 || url.indexOf("HREF=")>=0)) DoURLDrilldown(-1, (obj instanceof ScatterChart));
      } else if (drilldownMode == 1 || !DoURLDrilldown(-1, (obj instanceof ScatterChart))) {
         if (saveCallback != null) {
           if (javaObj==null && useJSObject && !asApplication && parentApplet!=null)
             javaObj = new com.ralnoro.graphics.util.ods.JavaScriptObject(parentApplet);
           if (javaObj != null) {
             /* Call the save function with the object requesting the drilldown */
             Object[] objarray = new Object[1];
             objarray[0] = (Object) this;
             // A save function that returns null is dropped and not called again.
             if (javaObj.CallJavaScriptFunction(saveCallback, objarray) == null) saveCallback = null;
           }
         }
         DoHTMLDrilldown();
      }
    }
  }
}

@Override
public void mouseEntered(MouseEvent evt) {
}

@Override
public void mouseExited(MouseEvent evt) {
}

@Override
public void mouseDragged(MouseEvent evt) {
  Chart obj = null;
  int mouseX=evt.getX();
  int mouseY=evt.getY();

  /* Get the current chart object, return if there is none */
  if ((obj = GetCurrentChartObject()) == null) return;

  if (areRotating) obj.DoRotate(mouseX, mouseY);
  else if (areZooming) obj.DoZoom(mouseX, mouseY);

  else if (arePanning) obj.DoPan(mouseX, mouseY);
  else if (areDragging && rb!=null) rb.Stretch(evt.getPoint());
 }

@Override
public void mouseMoved(MouseEvent evt) {
  int msgId = -1;
  String text = null;
  Chart obj = GetCurrentChartObject();

  // The drillable cursor is not shown in mode 3 once no drill level is left.
  if (obj != null && obj.IsDrillupLink(evt.getX(), evt.getY())) {
    setCursor(drillableCursor);
    text = GRS(appRB, "StatusText.Drillup.txt",
               "Left click to drill up to this level");
    msgId = 2;
  }
  else if (obj != null && obj.IsDrillableLocation(evt.getX(), evt.getY()) &&
      drilldownEnabled && !(drilldownMode==3 && curDrilldownIndex+1 >= ddlevelStrings.size()) ) {
   setCursor(drillableCursor);
   text = GRS(appRB, "StatusText.Drilldown.txt",
               "Left click to drill down on graph");
   msgId = 1;
  }
  else {
    setCursor(normalCursor);
    text = GRS(appRB, "StatusText.Default.txt",
               "Right click to access popup menu");
    msgId = 3;
  }


  // The tip position follows every mouse move.
  if (obj != null) obj.SetTipLocation(evt.getX(),evt.getY());
  // The status line is updated only when the message changes, not on every mouse move.
  if (oldMsgId != msgId) {
    showStatus(text);
    oldMsgId = msgId;
  }

}


@Override
public void itemStateChanged(ItemEvent evt){
}

@Override
public synchronized void actionPerformed(ActionEvent evt) {
}



}
