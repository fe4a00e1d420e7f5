package com.ralnoro.graphics.util.ods;

import com.ralnoro.graphics.util.ods.collections.Lookup;
import com.ralnoro.graphics.util.ods.collections.MySubString;

import java.applet.Applet;
import java.applet.AppletContext;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.PrintJob;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.image.ImageObserver;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Date;
import java.util.Enumeration;
import java.util.Locale;
import java.util.Vector;

/**
* Base applet for ODS charts: reads the applet parameters, holds
* the chart data and handles drilldown.
*/
public class ODSApplet extends Applet 
implements ISASScriptableApplet, ISASGraph, ImageObserver {

	/** The print check. */
	protected boolean doPrintCheck = true;
	
	/** The print me. */
	protected boolean printMe;

    /** True when run as an application; applet parameters are then ignored. */
    public boolean asApplication = false;
	
  // draw image options
  /** Scale image to fill bounds (default) */
  public final int SCALE_IMAGE = 1;   
  /** Center image based on size of parent */
  public final int CENTER_IMAGE = 2;
  /** Literal location relative to top, left */
  public final int POSITION_IMAGE = 3;
  /** Tile image accross parent */
  public final int TILE_IMAGE = 4;

  // stripSpaces options
  /** No whitespace stripping. */
  protected final int STRIP_NONE = 0;
  /** Trim leading and trailing whitespace blanks. */
  protected final int STRIP_TRIM = 1;
  /** Remove all whitespace */
  protected final int STRIP_COMPRESS = 2;

    /** True once ImageReady has been called for the background image. */
    protected boolean readyCalled = false;
    
    /** The next data id. */
    protected int nextDataId = 0;

  /** Whatever to do with back image. */
  protected int imageDraw = SCALE_IMAGE;
  
  /** Back image literal X position. */
  protected int imagePositionX = 0;  
  
  /** Back image literal Y position. */
  protected int imagePositionY = 0;

  /** The image width. */
  protected int imageWidth = -1;
  
  /** The image height. */
  protected int imageHeight = -1;

  /** True if the graphs are created in exploratory mode. */
  protected boolean isExploratory = false;
  
  /** The border style. */
  protected boolean borderStyle = true;
  
  /** The chart tips. */
  protected boolean chartTips = true;
  
  /** The hold display. */
  protected boolean holdDisplay = false;
  
  /** The is 2D view. */
  protected boolean is2DView = false;
  
  /** The is timer on. */
  protected boolean timerOn = false;
  
  /** The drilldown enabled. */
  protected boolean drilldownEnabled = true;
  
  /** The stack at end. */
  protected boolean stackAtEnd = false;
  
  /** The strip spaces. */
  protected int stripSpaces = 0;

  /** The rotationX. */
  protected double rotationX = 0.0;
  
  /** The rotationY. */
  protected double rotationY = 0.0;
  
  /** The rotationZ. */
  protected double rotationZ = 0.0;

  /** The graph3d rotate. */
  protected double g3dRotate = 0.0;
  
  /** The graph3d tilt. */
  protected double g3dTilt = 0.0;

  /** External name set by SetExternalName. */
  protected String appletName = null;
  
  /** Applet parameter NAME. */
  protected String parmName = null;

  /** Applet parameter FREQNAME. */
  protected String freqName = null;

  /** Applet parameter FREQDESC. */
  protected String freqDesc = null;

  /** Applet parameter FREQFMT. */
  protected String freqFmt = null;

  /** Applet parameter BACKCOLOR. */
  protected Color backColor = null;
  
  /** The user defined back color. */
  protected Color userBackColor = null;

  /** Color for white space around plotting area. */
  protected Color backdropColor = null;
  
  /** The user defined backdrop color. */
  protected Color userBackdropColor = null;

  /** Color for graph outline. */
  protected Color outlineColor = null;
  
  /** The user defined outline color. */
  protected Color userOutlineColor = null;

  /** Image for graph background. */
  protected Image backImage = null;

  /** The image URL. */
  protected String imageUrl = null;
  
  /** The last mark date. */
  protected Date lastMarkDate = null;
  
  /** The orientation. */
  protected int orientation = 1;

  /** The background. */
  protected Fill background = new Fill();
  
  /** The text. */
  protected ISASText text = null;
  
  /** The font. */
  protected Font font = null;
  
  /** The appearance pool. */
  protected DataAppearancePool appearancePool = null;
  
  /** The our data. */
  protected Data ourData = null;        // ISASData
  
  /** The category axis. */
  protected Axis categoryAxis = null;
  
  /** The series axis. */
  protected Axis seriesAxis = null;
  
  /** The response axis. */
  protected Axis responseAxis = null;
  
  /** The response axis2. */
  protected Axis responseAxis2 = null;
  
  /** The border line. */
  protected Line borderLine = new Line();
  
  /** The floor wall. */
  protected Wall floorWall = null;
  
  /** The side wall. */
  protected Wall sideWall = null;
  
  /** The back wall. */
  protected Wall backWall = null;
  
  /** The drilldown mode strings. */
  protected String[] drilldownModeStrings = {
	        "Any",
	        "Local",
	        "HTML",
	        "Script",
	        "URL"
	  };
  
  /** The url template. */
  protected String urlTemplate = "{&G_INDEPV,f}{&G_DEPTHV,f}{&G_GROUPV,f}{&G_SUBGRV,f}.html";
  
  /** The drilldown callback. */
  protected String drilldownCallback = null;        // JavaScript
  
  /** The drilldown target. */
  protected String drilldownTarget = null;
  
  /** The data objects. */
  protected Vector dataObjects = new Vector();
  
  /** The chart data objects. */
  protected Vector chartDataObjects = new Vector();

    /** The locale. */
    protected Locale locale = null;

	// Values for DrilldownMode Property
	/** The drilldown mode any. */
	protected final int DRILLDOWN_MODE_ANY = 0;
	
	/** The drilldown mode html. */
	protected final int DRILLDOWN_MODE_HTML = 1;
	
	/** The drilldown mode script. */
	protected final int DRILLDOWN_MODE_SCRIPT = 2;
	
	/** The drilldown mode local. */
	protected final int DRILLDOWN_MODE_LOCAL = 3;
	
	/** The drilldown mode url. */
	protected final int DRILLDOWN_MODE_URL = 4;
	
	/** The drilldown mode. */
	protected int drilldownMode = DRILLDOWN_MODE_ANY;
	
	/** The app context. */
	protected AppletContext appContext = null;

    /** Do not go through JavaScript interface. */
    protected boolean useJSObject = true;

    /** The java obj. */
    public static JavaScriptObject javaObj = null;

  /**
   * Adds the graph data entries to a Vector for calling
   * the drilldown callback routine.
   * 
   * @param selectArray the select array
   * @param roleName the role name
   * @param varName the var name
   * @param value the value
   * @param valueArg the value arg
   * @return the int
   */
@SuppressWarnings("unchecked")
protected int AddToDrilldownSelectArray(Vector selectArray,
                                          String roleName,
                                          String varName,
                                          Object value,
		                                  Object valueArg) {
    Object objValue = null;
    Object objValueArg = null;

	// If either value is missing, nothing is added and 0 is returned.
	if (value == null || valueArg == null)
		return 0;

	int count = 1;
	// A Vector gives one entry per observation; a scalar counts as one.
	if (value instanceof Vector)		// One entry per observation
		count = ((Vector) value).size();
		
	// A Vector of formatted values must match the count, or nothing is added and 0 is returned. A
	// scalar formatted value is reused for every observation.
	if (valueArg instanceof Vector)		// Check consistency if there is a Vector
		if (((Vector) valueArg).size() != count)
			return 0;

	for (int i = 0; i < count; i ++) {

		if (value instanceof Vector)
			objValue = ((Vector) value).elementAt(i);
		else
			objValue = value;

		if (valueArg instanceof Vector)
			objValueArg = ((Vector) valueArg).elementAt(i);
		else
			objValueArg = valueArg;

		// Each observation adds six elements: role, variable name, role + "V", value, role +
		// "V,f", formatted value. Three observations add 18 elements and return 3.
		selectArray.addElement(roleName);
		selectArray.addElement(varName);
		selectArray.addElement(roleName + "V");
		selectArray.addElement(objValue);
		selectArray.addElement(roleName + "V,f");	// Formatted value
        selectArray.addElement(objValueArg);
	}
	
	return count;
}

  /**
   * Builds a URL from the format and chart variables, then shows the document.
   * 
   * @return true, if successful
   */
protected boolean DoHTMLDrilldown() {
	String drilldownSpec = GetSubstitutedPattern(urlTemplate);
	if (drilldownSpec == null)
		return false;

	// ShowURL resolves the substituted pattern against the document base and uses drilldownTarget.
	ShowURL(drilldownSpec, drilldownTarget);

	return true;
}
 
  /**
   * Passes an array of observation ID variables describing
   * the selected point to the selected drilldown callback routine.
   * The array starts with this applet and the substituted URL pattern.
   * 
   * @return true, if successful
   * @category Methods
   */
protected boolean DoJavaScriptDrilldown() {
	Object[] dataArray = null;

	// javaObj is static, so every instance uses the object made by the most recent init. It stays
	// null when NOJSOBJECT is given or when run as an application.
	if (null == javaObj)
		return false;

    dataArray = GetDrilldownSelectArray();
	if (dataArray == null)
		return false;

    // drilldownCallback names the JavaScript function, which receives the array built by
    // GetDrilldownSelectArray.
    javaObj.CallJavaScriptFunction(drilldownCallback, dataArray);
	return true;
}
 
  /**
   * Returns a (possibly compressed) string substituting blanks
   * based on the contents of the stripSpaces property.
   * 
   * @param pattern the pattern
   * @return the do pattern strip
   */
protected String DoPatternStrip(String pattern) {

	StringBuffer sb = null;
	String result = null;

	// Null and empty patterns are returned as they are.
	if (pattern == null)
		return pattern;
	
	int patternLength = pattern.length();
	if (patternLength <= 0)
		return pattern;

	switch (stripSpaces) {

		case STRIP_NONE:
			result = pattern;
			break;

		case STRIP_TRIM:
			// String.trim removes all characters up to ' ' at both ends.
			result = pattern.trim();		// Trim leading and trailing blanks
			break;
	
		case STRIP_COMPRESS:
			sb = new StringBuffer(patternLength);		// Estimate compressed length
			if (sb == null)
				return pattern;
	
			// Every character up to ' ', including tabs and line breaks, is dropped, so "a b\tc"
			// becomes "abc".
			for (int i = 0; i < patternLength; i++) {
	        	char ch = pattern.charAt(i);
	            if (ch > ' ')
	                sb.append((char) ch);
			}
			
			result = sb.toString();
			break;
			
		default:
			result = pattern;
			break;
	}

	return result;
}

  /**
   * Displays a document from a URL returned from the data set.
   * 
   * @param selectIndex the select index
   * @param dotsMode true to also match on the dependent variable
   * @return true, if successful
   */
protected boolean DoURLDrilldown(int selectIndex, boolean dotsMode) {
	int observation = -1;
	Object independentValue = null;
	Object depthValue = null;
	Object groupValue = null;
	Object subgroupValue = null;
	Object coordValue = null;
	Object urlValue = null;
	
	String indepName = null;
	String depthName = null;
	String groupName = null;
	String subgrName = null;
	String coordName = null;

	// The URL is read from the current data object, ourData.
	if (ourData == null || chartDataObjects == null)
		return false;
	
	// Get URL column in current chartData

	Integer iVariable = (Integer) GetVariableByRole("URL", 1, true);
	// The URL column is the first variable with role "URL" found across the chart data objects, in
	// insertion order.
	if (iVariable == null)
		return false;
	
	ISASDataVariable dataVariable = ourData.GetVariableByIndex(iVariable);
	if (dataVariable == null)
		return false;

	// A non-negative selectIndex is used directly as the observation number, without matching.
	if (selectIndex >= 0) {
		observation = selectIndex;
	}
	else {

		// Retrieve variable names and values

		indepName = GetG_INDEP();
		depthName = GetG_DEPTH();
		groupName = GetG_GROUP();
		subgrName = GetG_SUBGR();
		// In dots mode, the point's response value must match too.
		if (dotsMode)
			coordName = GetG_DEP();
		
		independentValue = GetG_INDEPV(false);
		depthValue = GetG_DEPTHV(false);
		groupValue = GetG_GROUPV(false);
		subgroupValue = GetG_SUBGRV(false);
		if (dotsMode)
			coordValue = GetG_DEPV(false);

		// Calculate first matching observation

		observation = ourData.FindObservation(
				indepName, independentValue,
				depthName, depthValue,
				subgrName, subgroupValue,
				groupName, groupValue,
				coordName, coordValue);
		// The first observation matching all given names and values is used. No match ends the
		// drilldown.
		if (observation < 0)
			return false;
	}

	urlValue = dataVariable.GetValue(observation);
	if (urlValue == null)
		return false;
	
	// The URL column holds strings; blank or all-space values count as no URL.
	String urlString = (String) urlValue;
	urlString = urlString.trim();
	if (urlString.length() <= 0)
		return false;
	
	ShowURL(urlString, drilldownTarget);
	
	return true;
}

  /**
   * Enables various flags used by the performance tool.
   * 
   * @param dataItem the data item
   * @param moduleOn the module on
   * @return true, if successful
   */
public boolean Enable(String dataItem, boolean moduleOn) {
	// Only "TIMER" is recognized; dataItem must not be null.
	if (dataItem.equalsIgnoreCase("TIMER")) {
		timerOn = moduleOn;
		// Turning the timer on starts the mark at now; turning it off clears the mark.
		if (timerOn == true)
			lastMarkDate = new Date();
		else
			lastMarkDate = null;
		return true;
	}
	return false;
}

  /**
   * Extracts the cookie entry belonging to this applet.
   * 
   * @param cookieInfo the cookie info
   * @return the string
   */
public String ExtractCookie(String cookieInfo) {
	String parmValue = "";

	// Null cookie info returns an empty string, not null.
	if (cookieInfo == null)
		return new String("");

	if (parmName != null)
		parmValue = parmName;

	if (appletName != null)
		parmValue = appletName + parmValue;

	// The entry key joins the external name, the NAME parameter and "SASJavaApplet=". External
	// name "A" with NAME "g1" gives "Ag1SASJavaApplet=".
	String cPrefix = parmValue + "SASJavaApplet=";
	
	// The result starts at the key itself, not after the '='.
	int startIndex = cookieInfo.indexOf(cPrefix);
	if (startIndex < 0)
		return new String("");

	// The entry ends before the next ';'.
	int endIndex = cookieInfo.indexOf(';', startIndex);
	if (endIndex > 0)
		endIndex--;

	return MySubString.substring(cookieInfo, startIndex, endIndex);
}

  /**
   * Returns true if 2D view rendering is selected.
   * 
   * @return true, if successful
   */
public boolean Get2DView() {
	return is2DView;
}
 
  /**
   * Returns the axis for the given type name, creating it on first use.
   * Unknown names get a new axis that is not kept.
   * 
   * @param axisTypeName the axis type name
   * @return the axis
   * @category Methods
   * @category Axis Methods
   */
public ISASAxis GetAxis(String axisTypeName) {

	if (axisTypeName == null)
		return null;
				
	if (axisTypeName.equalsIgnoreCase("Category")) {
		if (categoryAxis == null)
			categoryAxis = new Axis("Category");
		return (ISASAxis) categoryAxis;
	} else if (axisTypeName.equalsIgnoreCase("X")) {
		if (categoryAxis == null)
			categoryAxis = new Axis("Category");
		return (ISASAxis) categoryAxis;
	} else if (axisTypeName.equalsIgnoreCase("Series")) {
		if (seriesAxis == null)
			seriesAxis = new Axis("Series");
		return (ISASAxis) seriesAxis;
	} else if (axisTypeName.equalsIgnoreCase("Response")) {
		if (responseAxis == null)
			responseAxis = new Axis("Response");
		return (ISASAxis) responseAxis;
	} else if (axisTypeName.equalsIgnoreCase("Y")) {
		if (responseAxis == null)
			responseAxis = new Axis("Response");
		return (ISASAxis) responseAxis;
	} else if (axisTypeName.equalsIgnoreCase("Response2")) {
		// The second response axis is also named "Response".
		if (responseAxis2 == null)
			responseAxis2 = new Axis("Response");
		return (ISASAxis) responseAxis2;
	} else {
		// Unknown names get a fresh axis on each call, which the applet does not keep.
		return new Axis(axisTypeName);
	}
}
 
  /**
   * Returns ISASFill object used for the generic fill
   * for the entire graph background.
   * 
   * @return the background
   * @category Fills and Colors
   */
public ISASFill GetBackground() {
	return (ISASFill) background;
}
 
  /**
   * Returns ISASLine object used for the graph border line.
   * 
   * @return the chart border line
   * @category Borders and Tips
   */
public ISASLine GetChartBorderLine() {
	return (ISASLine) borderLine;
}
 
  /**
   * Charts are not kept by this class; always returns null.
   * 
   * @param idNumber the id number
   * @return the chart by id
   * @category Methods
   */
public ISASChart GetChartByID(int idNumber) {
	return null;
}
 
  /**
   * Returns the chart data object with the given ID, or null.
   * 
   * @param dataID the data ID
   * @return the chart data
   * @category Methods
   */
public ISASChartData GetChartData(int dataID) {
	ISASChartData matchData = null;
	ISASChartData chartData = null;

	if (chartDataObjects != null) {
		// Linear scan; the first object with the id wins.
		for (int i = 0; i < chartDataObjects.size(); i++) {
			chartData = (ISASChartData) chartDataObjects.elementAt(i);
			if (chartData != null && dataID == chartData.GetId()) {
				matchData = chartData;
				break;
			}
		}
	}				

	return matchData;
}
 
  /**
   * Returns the data object with the given ID, or null.
   * 
   * @param dataID the data ID
   * @return the data
   * @category Methods
   */
public ISASData GetData(int dataID) {
	ISASData matchData = null;
	ISASData dataItem = null;

	if (dataObjects != null) {
		// Linear scan; the first object with the id wins.
		for (int i = 0; i < dataObjects.size(); i++) {
			dataItem = (ISASData) dataObjects.elementAt(i);
			if (dataItem != null && dataID == dataItem.GetId()) {
				matchData = dataItem;
				break;
			}
		}
	}				

	return matchData;
}
 
  /**
   * Returns a DataAppearance object for examination or property changes.
   * 
   * @return the data appearance pool
   * @category DATA Object
   */
public ISASDataAppearancePool GetDataAppearancePool() {
	// Created on first request and kept for later calls.
	if (appearancePool == null)
		appearancePool = new DataAppearancePool();
	
	return (ISASDataAppearancePool) appearancePool;
}
 
  /**
   * Returns ISASText object corresponding to the default text object
   * for the chart.
   * 
   * @return the default text
   * @category Text and Fonts
   */
public ISASText GetDefaultText() {
	return this.GetText();
}

  /**
   * Returns image operation for the main background image.
   * 
   * @return the draw image
   */
public String GetDrawImage() {
	String keyValue = null;
	
	switch (imageDraw) {
		case SCALE_IMAGE:
    		keyValue = new String("Scale");
    		break;
    	case CENTER_IMAGE:
    		keyValue = new String("Center");
    		break;
    	case POSITION_IMAGE:
    		keyValue = new String("Position");
    		break;
    	case TILE_IMAGE:
    		keyValue = new String("Tile");
    		break;
    	// Any unknown imageDraw is reported as "Scale".
    	default:
    		keyValue = new String("Scale");
    		break;
    }    			
 
	return (String) keyValue;
}
 
  /**
   * Retrieves the JavaScript routine called
   * when the user clicks on the chart.
   * 
   * @return the drilldown callback
   * @category Drilldown Properties
   */
public String GetDrilldownCallback() {
	if (drilldownCallback == null)
		return null;
	return new String(drilldownCallback);
}

  /**
   * Returns true if the drilldown runs when a point is selected.
   * 
   * @return the drilldown enabled
   * @category Drilldown Properties
   */
public boolean GetDrilldownEnabled() {
	return this.drilldownEnabled;
}

  /**
   * Retrieves the name of the drilldown method used for
   * choosing which function is called for the selected point.
   *
   * Values are ANY, LOCAL, HTML, URL, and SCRIPT.
   * 
   * @return the drilldown mode
   * @category Drilldown Properties
   */
public String GetDrilldownMode() {

	String keyValue = null;

	// The names come from this switch, not from drilldownModeStrings, whose order differs from the
	// constant values.
	switch (drilldownMode) {
		case DRILLDOWN_MODE_ANY:
    		keyValue = new String("ANY");
    		break;
    	case DRILLDOWN_MODE_HTML:
    		keyValue = new String("HTML");
    		break;
    	case DRILLDOWN_MODE_SCRIPT:
    		keyValue = new String("SCRIPT");
    		break;
    	case DRILLDOWN_MODE_LOCAL:
    		keyValue = new String("LOCAL");
    		break;
    	case DRILLDOWN_MODE_URL:
    		keyValue = new String("URL");
    		break;
    	// An unknown mode returns null.
    	default:
    		return null;
    }    			
 
	return (String) keyValue;
}

  /**
   * Retrieves the pattern used to build the URL for HTML drilldown
   * when a mouse click is received.
   * 
   * Tokens such as {&G_INDEP} or {&G_INDEPV} are replaced by the
   * variable name or value of the selected point. ",f" selects the
   * formatted value and ",n" turns off URL encoding, for example
   *   "http://server.example/servlet/analysis?year={&G_INDEPV,f}"
   * 
   * @return the drilldown pattern
   * @category Drilldown Properties
   */
public String GetDrilldownPattern() {
	if (urlTemplate == null)
		return null;
	return new String(urlTemplate);
}

  /**
   * Returns a copy of the array of objects supplied with the
   * drilldown JavaScript function from the currently selected data point.
   * 
   * @return the drilldown select array
   */
protected Object[] GetDrilldownSelectArray() {

	Object indepValue = null;
	Object depthValue = null;
	Object groupValue = null;
	Object subgrValue = null;
	Object labelValue = null;
	Object colorValue = null;
	Object responseValue = null;
	
	Vector selectArray = new Vector();
	if (selectArray == null)
		return null;

	// Each role adds {rolename, varname, rolename + "V", value, rolename + "V,f", formatted value}
	// for every observation.
	
	indepValue = GetG_INDEPV(false);
	// Roles are added in a fixed order (INDEP, DEPTH, GROUP, SUBGR, LABEL, COLOR, DEP), and the
	// script callback sees them in that order.
	if (indepValue != null)
		AddToDrilldownSelectArray(selectArray, "G_INDEP", GetG_INDEP(), indepValue, GetG_INDEPV(true));
	
	depthValue = GetG_DEPTHV(false);
	if (depthValue != null)
		AddToDrilldownSelectArray(selectArray, "G_DEPTH", GetG_DEPTH(), depthValue, GetG_DEPTHV(true));
	
	groupValue = GetG_GROUPV(false);
	if (groupValue != null)
		AddToDrilldownSelectArray(selectArray, "G_GROUP", GetG_GROUP(), groupValue, GetG_GROUPV(true));
	
	subgrValue = GetG_SUBGRV(false);
	if (subgrValue != null)
		AddToDrilldownSelectArray(selectArray, "G_SUBGR", GetG_SUBGR(), subgrValue, GetG_SUBGRV(true));
	
	labelValue = GetG_LABELV(false);
	if (labelValue != null)
		AddToDrilldownSelectArray(selectArray, "G_LABEL", GetG_LABEL(), labelValue, GetG_LABELV(true));
	
	colorValue = GetG_COLORV(false);
	if (colorValue != null)
		AddToDrilldownSelectArray(selectArray, "G_COLOR", GetG_COLOR(), colorValue, GetG_COLORV(true));
	
	responseValue = GetG_DEPV(false);
	if (responseValue != null)
		AddToDrilldownSelectArray(selectArray, "G_DEP", GetG_DEP(), responseValue, GetG_DEPV(true));
	
	// Nothing selected
	int selectCount = selectArray.size();
	// No role has a value, so no callback is made.
	if (selectCount <= 0)
		return null;
	
	// Copy Vector contents to array including placeholders for
	// the applet object and substituted pattern

	Object[] returnArray = new Object[selectCount + 2];
	if (returnArray == null)
		return null;
	
	if (returnArray.length != selectCount + 2)
		return null;
	
	// Slots 0 and 1 hold the applet and the substituted pattern, so a single INDEP value gives an
	// array of 8.
	returnArray[0] = this;
	returnArray[1] = (Object) GetSubstitutedPattern(urlTemplate);
	
	// Note starts at 2
	for (int i = 0; i < selectCount; i++)
		returnArray[i + 2] = (Object) selectArray.elementAt(i);
	
	return returnArray;
}

  /**
   * Get URL Drilldown Target.
   * 
   * @return the drilldown target
   * @category Drilldown Properties
   */
public String GetDrilldownTarget() {
	if (drilldownTarget == null)
		return null;
	
	return new String(drilldownTarget);
}
 
  /**
   * Determines if the system is running in Exploratory mode.
   * 
   * @return true, if successful
   */
public boolean GetExploratory() {
	return isExploratory;
}

  /**
   * Retrieves the external name set by SetExternalName,
   * or null if none is set.
   * 
   * @return the external name
   * @category Methods
   */
public String GetExternalName() {

	// An empty name counts as unset.
	if (appletName != null && appletName.length() > 0)
		return new String(appletName);
	else
		return null;
}
 
  /**
   * Returns ISASFont object used for font description for the chart.
   * 
   * @return the font
   * @category Text and Fonts
   */
public ISASFont GetFont() {
	if (font == null)
		font = new Font();

	return (ISASFont) font;
}
 
  /**
   * Returns the name of the variable(s) used for color-by-group variable.
   * 
   * @return the g color
   */
protected String GetG_COLOR() {
	return null;
}

  /**
   * Returns the values for the variable(s) used for color-by-group variable.
   * 
   * @param formatted the formatted
   * @return the g color v
   */
protected Object GetG_COLORV(boolean formatted) {
	return null;
}
 
  /**
   * Returns the name of the variable(s) used for dependent variable.
   * 
   * @return the g dep
   */
protected String GetG_DEP() {
	return null;
}

  /**
   * Returns the name of the variable used for graph depth role.
   * 
   * @return the g depth
   */
protected String GetG_DEPTH() {
	return null;
}

  /**
   * Returns the value of the variable used for the depth role.
   * 
   * @param formatted the formatted
   * @return the g depth v
   */
protected Object GetG_DEPTHV(boolean formatted) {	// Formatted value (boolean)
	return null;
}

  /**
   * Returns the values for the variable(s) used for dependent variable.
   * 
   * @param formatted the formatted
   * @return the g dep v
   */
protected Object GetG_DEPV(boolean formatted) {
	return null;
}

  /**
   * Returns the name of the variable used for graph group role.
   * 
   * @return the g group
   */
protected String GetG_GROUP() {
	return null;
}
 
  /**
   * Returns the value of the variable used for the graph group role.
   * 
   * @param formatted the formatted
   * @return the g group v
   */
protected Object GetG_GROUPV(boolean formatted) {
	return null;
}

  /**
   * Returns the name of the variable used for graph category role.
   * 
   * @return the g indep
   */
protected String GetG_INDEP() {
	return null;
}

  /**
   * Returns the values of the variable used for the independent role.
   * 
   * @param formatted the formatted
   * @return the g indep v
   */
protected Object GetG_INDEPV(boolean formatted) {
	return null;
}
 
  /**
   * Returns the name of the variable(s) used for label variable.
   * 
   * @return the g label
   */
protected String GetG_LABEL() {
	return null;
}
 
  /**
   * Returns the values for the variable(s) used for label variable.
   * 
   * @param formatted the formatted
   * @return the g label v
   */
protected Object GetG_LABELV(boolean formatted) {
	return null;
}

  /**
   * Returns the name of the variable(s) used for graph subgroup role.
   * 
   * @return the g subgr
   */
protected String GetG_SUBGR() {
	return null;
}

  /**
   * Returns the values for the variable(s) used for graph subgroup role.
   * 
   * @param formatted the formatted
   * @return the g subgr v
   */
protected Object GetG_SUBGRV(boolean formatted) {	// Formatted value (boolean)
	return null;
}

  /**
   * Retrieves the requested image for use based on a URL.
   * The image can reside outside the application.
   * 
   * @param imgUrl the img url
   * @param documentBase the document base
   * @return the image from url
   * @category Methods
   */
protected Image GetImageFromURL(String imgUrl, URL documentBase) {

	URL fileUrl = null;
	Image fileImage = null;

	if (imgUrl == null)
		return null;
	
	try {
		// Without a document base, imgUrl must be absolute; with one, relative paths are resolved
		// against it.
		if (documentBase == null) {
			fileUrl = new URL(imgUrl);
			if (fileUrl == null)
				return null;
		}
		else {
			fileUrl = new URL(documentBase, imgUrl);
			if (fileUrl == null)
				return null;
		}
	} catch(MalformedURLException e) {
		return null;
	}

	try {
		fileImage = getImage(fileUrl);
		if (fileImage == null)
			return null;
	} catch(SecurityException e) {
		// Access refused by the security manager gives no image.
		return null;
	}

  	// prepareImage starts loading. The sizes read next are -1 until known, and imageUpdate fills
  	// them in later.
  	prepareImage(fileImage, this);    	
  	imageWidth = fileImage.getWidth(this);
  	imageHeight = fileImage.getHeight(this);

  	return fileImage;
}

  /**
   * Gets the image settings.
   * 
   * @param image the image
   * @param imageDraw the image draw
   * @param posX the pos x
   * @param posY the pos y
   * @return the image settings
   */
protected ImageInfo GetImageSettings(Image image,
									 int imageDraw,
									 int posX,
									 int posY) {
    
	Rectangle imgRect = null;
	// An image that does not fit is clipped to the component.
	boolean imageClipped = true;				// Default is yes, give user a chance to see everything
	boolean imageTiled = false;
    
	int w, h;									// Parent component width and height
	int x, y;									// X and Y location of image
	int iw = -1, ih = -1;						// Size of image
    
	x = posX;
	y = posY;
	
	Dimension d = this.getSize();
	if (image == null || d == null)
		return null;

	Dimension pd = this.getSize();
	if (pd == null)
		return null;

	w = pd.width;
	h = pd.height;
    	
	// Which position? d must be sized before this is called.

	switch (imageDraw) {
		case CENTER_IMAGE:
			
			imageClipped = false;
			
			iw = image.getWidth(this);
			if (iw < 0)				// Image not ready yet
				imageClipped = true;

			ih = image.getHeight(this);
			if (ih < 0)				// Image not ready yet
				imageClipped = true;
			
			// Centering applies only when the loaded image is strictly smaller than the component
			// both ways. Otherwise it stays clipped at posX, posY with no rectangle.
			if (iw >= w || ih >= h)
				imageClipped = true;
			
			if (!imageClipped) {
				// A 400-wide component with a 100-wide image gives x = 150; a 401-wide component
				// also gives 150.
				x = (w - iw) / 2;	// Truncated xxx.5
				y = (h - ih) / 2;	// Truncated xxx.5
				imgRect = new Rectangle(x, y, iw, ih);
			}
    		
			break;

		// Tiling shares the offset handling of positioning but gets no image rectangle.
		case TILE_IMAGE:
			imageTiled = true;
			// falls through
    	
		case POSITION_IMAGE:

			// Negative offsets mean from bottom or right
			
			imageClipped = false;
			
			iw = image.getWidth(this);
			ih = image.getHeight(this);
    	
			// x,y = an index down and right of top, left
			if (posX < 0)
				x = w + posX;	// Offset from right
			else
				x = posX;
			
			if (posY < 0)
				y = h + posY;	// Offset from bottom
			else
				y = posY;
			// falls through
 
		default:
			// Only positioning gets a target rectangle. Its width and height may be -1 while the
			// image is still loading.
			if (imageDraw == POSITION_IMAGE)	// Do drawImage of rectangle into clipping rectangle
				imgRect = new Rectangle(x, y, iw, ih);
			else
				imgRect = null;
			break;
	}
	
    // Make information available

	ImageInfo imageInfo = new ImageInfo(imageClipped, imageTiled, x, y);
	if (imageInfo == null)
		return null;

	imageInfo.imageRect = imgRect;

	return imageInfo;
}

  /**
   * Returns RGB color used for text color.
   * 
   * @return the java text color
   * @category Text and Fonts
   */
public Color GetJavaTextColor() {
	Color result = null;
	ISASText text = GetText();

	// Only Text instances report a color; any other ISASText gives null.
	if (text != null && text instanceof Text) {
		result = ((Text) text).GetJavaForeColor();
	}
	
	return result;
}

  /**
   * Retrieves the most recent error message.
   * 
   * @return the last error
   * @category Methods
   */
public String GetLastError() {
	return new String("GetLastError not implemented");
}

  /**
   * Returns locales value from locale applet parameter.
   * 
   * @param localeParm the locale parm
   * @return the locale parameter
   * @category Methods
   */
protected Locale GetLocaleParameter(String localeParm) {

	String language = null;
	String country = null;
	String valueString = null;
	String variant = null;
	Locale locale = null;
	
	// Returns null when there is no parameter name or no parameter value.
	if (localeParm == null)
		return locale;

	valueString = getParameter(localeParm);
	if (valueString == null)
		return locale;
	
	// The value must have the form ll_CC or ll_CC_variant; "en" alone, with no underscore, gives
	// null.
	int uIndex = valueString.indexOf("_");
	if (uIndex < 0)
		return null;
	
	language = valueString.substring(0, uIndex);
	// Language and country must each be exactly two characters. "en_US_WIN" gives language en,
	// country US, variant WIN.
	if (language.length() != 2)
		return null;

	String bString = valueString.substring(uIndex + 1);

	int uIndex2 = bString.indexOf("_");
	if (uIndex2 >= 0) {
		country = bString.substring(0, uIndex2);
		variant = bString.substring(uIndex2 + 1);
	}
	else
		country = bString;

	if (country.length() != 2)
		return null;
	
	if (variant != null)
		locale = new Locale(language, country, variant);
	else
		locale = new Locale(language, country);
	
	return locale;
}

  /**
   * Retrieves the JavaScriptObject object for use by JavaScript methods
   * that access the internals of the applet.
   * 
   * @return the script object
   * @category Methods
   */
public JavaScriptObject GetScriptObject() {
	return javaObj;
}
 
  /**
   * Determines if another instance of this applet with the same NAME
   * parameter has been loaded within this Web page, returning it,
   * else returning null.
   * 
   * @return the second instance
   * @category Methods
   */
@SuppressWarnings("deprecation")
protected Object GetSecondInstance() {

	Applet tempApplet = null;
	Object foundPointer = null;
	// NAME is read here rather than taken from parmName, so this works before init sets parmName.
	String parmName = getParameter("NAME");
	String other = null;
	Enumeration applets = null;
	
	// No applet context, as when run as an application, or no NAME means no match.
	if (appContext != null && parmName != null) {
		applets = appContext.getApplets();
		if (applets != null) {
			while (applets.hasMoreElements()) {
				Object foundElement = applets.nextElement();			// Get an object
				if (foundElement != null) {
					if (foundElement instanceof Applet) {
						tempApplet = (Applet) foundElement;
						other = tempApplet.getParameter("NAME");	// Can be NULL
				        if (other != null) {
					        if (other.equals(parmName)) {
					        	// The applet itself is skipped. With several matches, the last one
					        	// enumerated is returned.
					        	if (tempApplet != this)
					        		foundPointer = (Object) tempApplet;
					        }
				        }
				    }
				}
			}
		}
	}
	
	return foundPointer;
}
 
  /**
   * Returns chart state information
   * 
   * @return the state
   * @category Methods
   */
public String GetState() {
	return new String("");
}

  /**
   * Get Substituted Drilldown.
   * 
   * @param format the format
   * @return the substituted pattern
   */
protected String GetSubstitutedPattern(String format) {
	String resultString = null;
	String literalString = null;
	String keyStrg = null;
	Object valueObject = null;
	
	if (format == null || format.length() == 0)
		return new String("");

	int l = 0;
	String formatString = new String(format);
	if (formatString == null)
		return new String("");
	
	resultString = new String("");
	
	// Each pass takes one token. GetWordLength returns a negative length for literal text and a
	// positive length for a "{&...}" token. For "{&G_INDEPV,f}.html" the first pass gets 13 and
	// the second -5; 0 ends the loop.
	while ((l = GetWordLength(formatString)) != 0) {
		literalString = null;
		if (l < 0) {						// Literal or a poorly formed variable
			l = -l;
			// The end index is the token's last character, so a length of l spans 0 to l - 1.
			literalString = MySubString.substring(formatString, 0, l - 1);
		} else {
			keyStrg = MySubString.substring(formatString, 0, l - 1);
		}
		// This keeps the rest of the pattern after the token; -1 is passed as the end, as
		// elsewhere for a remainder.
		formatString = MySubString.substring(formatString, l, -1);
		if (literalString != null) {
			resultString = resultString + literalString;
		} else {
			valueObject = GetWordValue(keyStrg, true);
			// A null value, such as an unset role, adds nothing. With every role null, the default
			// pattern yields just ".html".
			if (valueObject != null) {
				// Stripping runs after GetWordValue has URL-encoded the value, which turns blanks
				// into '+'. So trimming and compressing change a value only where ",n" turned
				// encoding off.
				if (stripSpaces != 0) {
					valueObject = DoPatternStrip((String) valueObject);
					if (valueObject == null)	// Error
						continue;
				}
				resultString += valueObject.toString();
			}
		}
	}
			
	return new String(resultString);
}
 
  /**
   * Returns ISASText object used for neutral text for the graph.
   * 
   * @return the text
   * @category Text and Fonts
   */
public ISASText GetText() {

	if (text == null)
		text = new Text();
	
	return (ISASText) text;
}

  /**
   * Retrieves the current duration since the last timer check.
   * 
   * @return the time since last mark
   * @category Methods
   */
public long GetTimeSinceLastMark() {
	Date thisDate = new Date();

	// Returns 0 while the timer is off or before the first mark.
	if (timerOn == false || lastMarkDate == null || thisDate == null)
		return (long) 0;
	
	long last = lastMarkDate.getTime();
	long current = thisDate.getTime();
	
	return (current - last);
}

  /**
   * Gets the variable by role.
   * 
   * @param roleName the role name
   * @param objectIndex the object index
   * @param numeric the numeric
   * @return the variable by role
   */
public Object GetVariableByRole(String roleName, 
							   int objectIndex, 
							   boolean numeric) {

	Object resultObject = null;
	ChartData chartData  = null;							// chartData object
	
	int chartObjects = 0;
	
	if (chartDataObjects == null || chartDataObjects.size() <= 0)		// No chartData
		return null;
	
	chartObjects = chartDataObjects.size();			// Number of chartData objects

	// Chart data objects are searched in insertion order, and the first non-null result wins.
	for (int i = 0; i < chartObjects; i++) {
		chartData = (ChartData) chartDataObjects.elementAt(i);						// Kth chartData object
		if (chartData != null) {
			resultObject = chartData.GetVariableByRole(roleName, objectIndex, numeric);
 			if (resultObject != null) {
				break;
			}
		}
	}
	

	return resultObject;
}

  /**
   * Gets the variable value.
   * 
   * @param name the name
   * @param formatted the formatted
   * @return the variable value
   */
protected Object GetVariableValue(String name, boolean formatted) {

	// name must not be null. Roles are compared in this order, and the first whose variable name
	// equals name wins. In this class every name getter returns null, so the result is null.
	if (name.equals(GetG_COLOR()))
		return GetG_COLORV(formatted);
	else if (name.equals(GetG_DEP()))
		return GetG_DEPV(formatted);
	else if (name.equals(GetG_DEPTH()))
		return GetG_DEPTHV(formatted);
	else if (name.equals(GetG_GROUP()))
		return GetG_GROUPV(formatted);
	else if (name.equals(GetG_INDEP()))
		return GetG_INDEPV(formatted);
	else if (name.equals(GetG_LABEL()))
		return GetG_LABELV(formatted);
	else if (name.equals(GetG_SUBGR()))
		return GetG_SUBGRV(formatted);
		
	return null;
}

  /**
   * Returns ISASWall object requested by category.
   * 
   * @param category the category
   * @return the wall
   * @category Elements and Switches
   */
public ISASWall GetWall(String category) {

	Wall w = null;
	
	if (category == null)
		return null;

	if (category.equalsIgnoreCase("Back")) {
		if (backWall == null)
			backWall = new Wall();		// NEW Wall locate on back
		w = backWall;
	} else if (category.equalsIgnoreCase("Floor")) {
		if (floorWall == null)
			floorWall = new Wall();		// NEW Wall locate on Floor
		w = floorWall;
	} else if (category.equalsIgnoreCase("Side")) {
		if (sideWall == null)
			sideWall = new Wall();		// NEW Wall locate on Side
		w = sideWall;
	}
	
	// Unknown categories return null.
	return (ISASWall) w;
}

  /**
   * Returns the background of the back wall.
   * 
   * @return the wall background
   * @category Fills and Colors
   */
public ISASFill GetWallBackground() {
	ISASWall wall = GetWall("Back");		// Use Back to ensure a known wall
	
	if (wall == null)
		return null;
	
	return (ISASFill) wall.GetBackground();
}

  /**
   * Returns length of word extracted from format.
   * 
   * @param format the format
   * @return the word length
   */
protected int GetWordLength(String format) {
	int l = 0, bIndex = 0, eIndex = 0;
	boolean fFlag = false;
	char tmpchar;
	
	if (format == null || format.length() == 0)
		return 0;
	        
	// Locate start of token and set flag accordingly   
    
	tmpchar = format.charAt(0);
	// A token must start with "{&". A '{' later in the string ends the literal before it, so
	// "ab{&X}" first yields -2.
	if (tmpchar == '{' && format.charAt(1) == '&')
		fFlag = true;

	if (fFlag == false) {
		l = 0;
		bIndex = format.indexOf('{');		// Index to trigger char
		if (bIndex < 0)
			l = format.length();			// Return literal token
		else
			l = bIndex;
		// Negative marks a literal; the caller flips the sign to get its length.
		return -l;						// Negative means this is a literal
	}

	eIndex = format.indexOf('}');
	// With no closing '}', the whole remainder is taken as literal text.
	if (eIndex < 0)	 {						// Bad format return literal
		return -format.length();
	} else {
		l = eIndex + 1;						// Mark returned length of match
		return l;
	}
}

  /**
   * Gets the word value.
   * 
   * @param name the name
   * @param substitute true to convert the value to a string
   * @return the word value
   * @category Methods
   */
protected Object GetWordValue(String name, boolean substitute) {

	int l = 0;									// length of name
	int bIndex = 0;
	int uIndex = -1;
	int encode = 1;
	String tempString = null;
	String nextString = null;
	boolean formatted = false;
	Object returnValue = null;
	
	if (name == null)
		return null;
	
	tempString = new String(name);					// Copy {&name,flags}
	l = tempString.length();						// { & <name> , f [,f] [,n] }
	
	// Checks for ",f" (formatted value).
	
	if ((bIndex = tempString.indexOf(",f")) > 0 ||
		(bIndex = tempString.indexOf(",F")) > 0) {
		String s = MySubString.substring(tempString, 0, bIndex - 1);
		formatted = true;
		uIndex = bIndex;
		bIndex = uIndex + 2;
		nextString = MySubString.substring(tempString, bIndex, -1);		// -1 forces to return null
		if (nextString != null)
			tempString = s + nextString;
		else
			tempString = s;
	}
	
	// Checks for ",n", which turns off URL encoding.
	
	if ((bIndex = tempString.indexOf(",n")) > 0 ||
		(bIndex = tempString.indexOf(",N")) > 0) {
		String s = MySubString.substring(tempString, 0, bIndex - 1);
		uIndex = bIndex;
		bIndex = uIndex + 2;
		encode = 0;
		nextString = MySubString.substring(tempString, bIndex, -1);		// -1 forces to return null
		if (nextString != null)
			tempString = s + nextString;
		else
			tempString = s;
	}
		
	// Names match without regard to case. The plain tokens return variable names; those ending in
	// V return values.
	if (tempString.equalsIgnoreCase("{&G_COLOR}"))
		returnValue = GetG_COLOR();
	else if (tempString.equalsIgnoreCase("{&G_DEP}"))
		returnValue = GetG_DEP();
	else if (tempString.equalsIgnoreCase("{&G_DEPTH}"))
		returnValue = GetG_DEPTH();
	else if (tempString.equalsIgnoreCase("{&G_GROUP}"))
		returnValue = GetG_GROUP();
	else if (tempString.equalsIgnoreCase("{&G_INDEP}"))
		returnValue = GetG_INDEP();
	else if (tempString.equalsIgnoreCase("{&G_LABEL}"))
		returnValue = GetG_LABEL();
	else if (tempString.equalsIgnoreCase("{&G_SUBGR}"))
		returnValue = GetG_SUBGR();
	else if (tempString.equalsIgnoreCase("{&G_COLORV}"))
		returnValue = GetG_COLORV(formatted);
	else if (tempString.equalsIgnoreCase("{&G_DEPV}"))
		returnValue = GetG_DEPV(formatted);
	else if (tempString.equalsIgnoreCase("{&G_DEPTHV}"))
		returnValue = GetG_DEPTHV(formatted);
	else if (tempString.equalsIgnoreCase("{&G_GROUPV}"))
		returnValue = GetG_GROUPV(formatted);
	else if (tempString.equalsIgnoreCase("{&G_INDEPV}"))
		returnValue = GetG_INDEPV(formatted);
	else if (tempString.equalsIgnoreCase("{&G_LABELV}"))
		returnValue = GetG_LABELV(formatted);
	else if (tempString.equalsIgnoreCase("{&G_SUBGRV}"))
		returnValue = GetG_SUBGRV(formatted);
	else
		returnValue = GetVariableValue(MySubString.substring(tempString, 2, tempString.length() - 2), formatted);			// Remove {&...}

 	// When a role holds several observations, only the last value in the Vector is substituted.
 	if (substitute && returnValue != null && !(returnValue instanceof String)) {
 		if (returnValue instanceof Vector) {
			returnValue = ((Vector) returnValue).elementAt(((Vector) returnValue).size() - 1);
 			if (returnValue != null && !(returnValue instanceof String))
 				returnValue = returnValue.toString();
 		}
 		else
 			returnValue = returnValue.toString();
 	}

	// URLEncoder.encode turns blanks into '+' and reserved characters into %XX escapes. Non-string
	// values are left as they are.
	if (encode != 0 && returnValue instanceof String)
		returnValue = URLEncoder.encode((String) returnValue);
	
	return returnValue;
}

  /**
   * Informs chart about background image and draw operation.
   * 
   * @param img the img
   * @param imageDraw the image draw
   * @param posX the pos x
   * @param posY the pos y
   * @param w the w
   * @param h the h
   */
protected void ImageReady(Image img, int imageDraw, int posX, int posY, int w, int h) {
	return;
}

  /**
   * Loads the data set from the applet parameters.
   * 
   * @return true, if successful
   * @category Methods
   */
public boolean LoadDataFromParams() {

	ISASData dataObject = null;

	ISASChartData chartData = null;

	int i = 1;

	// NewData and NewChartData each make their object current and add it to its list.
	dataObject = NewData();
	if (dataObject == null)
		return false;

	chartData = NewChartData();
	if (chartData == null)
		return false;

	// For chartData object, add the data object.

	chartData.SetDataObject(dataObject);	// dataObject INPUT	
	
	// Process G_INDEP, G_DEP, G_DEPTH, G_GROUP, G_SUBGR, and G_COLOR.

	ISASDataVariable indepVariable = ProcessVariableParam(dataObject, chartData, "G_INDEP", "Category");
	// G_INDEP and G_DEP are required; the other four roles are optional.
	if (indepVariable == null)	// Independent variable required
		return false;

	ISASDataVariable depVariable = ProcessVariableParam(dataObject, chartData, "G_DEP", "Response");
	if (depVariable == null)	// Dependent variable required
		return false;
	
	ISASDataVariable depthVariable = ProcessVariableParam(dataObject, chartData, "G_DEPTH", "Series");
	ISASDataVariable groupVariable = ProcessVariableParam(dataObject, chartData, "G_GROUP", "Group");
	ISASDataVariable subgrVariable = ProcessVariableParam(dataObject, chartData, "G_SUBGR", "Subgroup");
	ISASDataVariable colorVariable = ProcessVariableParam(dataObject, chartData, "G_COLOR", "Color");
	
	// Now do values until independent or dependent G_INDEPVn is missing

	boolean returnFlag = true;					// Assume that all are found
	
	// Values are read as G_INDEPV1, G_DEPV1, then G_INDEPV2, and so on. Reading stops at the first
	// index where a required value, or a value of an optional variable that exists, is missing.
	while (
			(ProcessVariableValue(indepVariable, "G_INDEPV", i)) &&
			(ProcessVariableValue(depVariable, "G_DEPV", i)) &&
			((depthVariable == null) || ProcessVariableValue(depthVariable, "G_DEPTHV", i)) &&
			((groupVariable == null) || ProcessVariableValue(groupVariable, "G_GROUPV", i)) &&
			((subgrVariable == null) || ProcessVariableValue(subgrVariable, "G_SUBGRV", i)) &&
			((colorVariable == null) || ProcessVariableValue(colorVariable, "G_COLORV", i))
		) {
		i++;
	}

	// Once vector filled, re-link data object

	ourData = (Data) dataObject;			// Set current object
	if (dataObjects != null)
		dataObjects.addElement(dataObject);

	if (chartDataObjects != null)
		chartDataObjects.addElement(chartData);		// Store currently defined ChartData

	// Always true once both required variables exist, however many values were read.
	return returnFlag;
}

/**
 * Records a new timer mark. Returns 0 if the timer is not running,
 * else the time of the previous mark in milliseconds.
 * @return the time of the previous mark
 */
public long MarkTimer() {
	long result = 0;
	
	Date thisDate = new Date();
	Date returnDate = lastMarkDate;
	
	if (timerOn == false || thisDate == null)
		return 0;
	
	lastMarkDate = thisDate;
	// Returns the previous mark as milliseconds since the epoch, not the elapsed time;
	// GetTimeSinceLastMark gives the difference.
	result = returnDate.getTime();
	
	return result;
}
  /**
   * Returns an axis for the given type name. Once a response axis
   * exists, asking for a response axis returns the second response axis.
   * @param axisName the axis name
   * @return the axis
   */
public ISASAxis NewAxis(String axisName) {

	// axisName must not be null.
	if (axisName.equalsIgnoreCase("Response") ||
		axisName.equalsIgnoreCase("Y")) {
		
		// The first Response or Y request makes the primary axis; every later one returns the
		// second response axis.
		if (responseAxis == null)
			responseAxis = new Axis("Response");
		else {
			if (responseAxis2 == null)
				responseAxis2 = new Axis("Response");
			return responseAxis2;
		}
	}
	
	return GetAxis(axisName);
}
 
  /**
   * Charts are not created by this class; always returns null.
   * @param chartName the chart name
   * @return the chart
   */
public ISASChart NewChart(String chartName) {
	return null;
}
 
  /**
   * Creates a new ISASChartData object and adds it to the chart data list.
   * @return the chart data
   */
public ISASChartData NewChartData() {
	ChartData chartData = new ChartData();
	if (chartData == null)
		return null;
	
	chartDataObjects.addElement(chartData);			// Add chartData entry
	
	// Checks for value for frequency variables

	if (freqName != null || freqDesc != null || freqFmt != null) {
		chartData.SetFrequencyVariableName(freqName, freqDesc, freqFmt);
	}
	
	return (ISASChartData) chartData;
}

  /**
   * Creates a new ISASData object and loads the user formats
   * from the USERFMT1, USERFMT2, ... applet parameters.
   * 
   * @return the ISAS data
   * @category DATA Objects
   */
public ISASData NewData() {
	Object dataObject = null;
	
	dataObject = new Data(this, locale);
	if (dataObject == null)
		return null;
	
	((Data) dataObject).SetId(nextDataId++);		// Increment number of Data objects
	// The new data object becomes current and is listed; ids count up from 0.
	ourData = (Data) dataObject;			// Set current object
	dataObjects.addElement(ourData);

	if (ourData != null) {
		
		// Locate USERFMT1, USERFMT2, etc. information and pass to Data object.

		String userFmtParm = null;
		String fmtDefinition = null;
		int nFmtParameters = 1;
		userFmtParm = "USERFMT" + Integer.toString(nFmtParameters);
		// USERFMT1, USERFMT2 and so on are read until the first missing number, so a gap ends the
		// scan.
		while ((fmtDefinition = getParameter(userFmtParm)) != null) {
			boolean result = ourData.DefineUserFormat(fmtDefinition);
			// A failed definition is logged, and the next one is still read.
			if (!result)
				System.out.println("ERROR: User format definiton for parameter " + userFmtParm + " = " + fmtDefinition + " failed.");
		
			userFmtParm = "USERFMT" + Integer.toString(++nFmtParameters);
		}
	}

	return (ISASData) dataObject;
}

/**
 * Processes a variable-name parameter for the ODS Chart Procedure syntax used in an applet.
 * @param dataObject		Input data object
 * @param chartData			Input chart data object
 * @param keyName			Name of the variable-name parameter
 * @param Role				Input variable role
 * @return ISASDataVariable		The new variable, or null if the parameter is missing or fails
 */
protected ISASDataVariable ProcessVariableParam(ISASData dataObject, 
		ISASChartData chartData, 
		String keyName, 
		String Role) {
	
	if (dataObject == null ||
		chartData == null ||
		keyName == null ||
		Role == null)
		return null;
	
	String varType = null;
	
	// Locate G_INDEP parameter to give variablename

	String varname = getParameter(keyName);
	// The parameter holds the variable name; for example, G_INDEP names the category variable.
	if (varname == null)
		return null;

	// Check the variable type
	
	ISASDataVariable variableObject = null;
	
	// The type comes from keyName + "T". Missing or NUMERIC gives a numeric variable; anything
	// else gives text.
	String value = getParameter(keyName + "T");

	if (value == null || value.equalsIgnoreCase("NUMERIC"))
		varType = "Numeric";
	else
		varType = "Text";

	variableObject = (DataVariable) dataObject.NewVariable(varType, varname, varname);	// Data is both default and formatted
	if (variableObject == null)
		return null;

	// The role is bound to the same variable name. A failed binding drops the whole variable.
	if (chartData.SetRoleVariable(Role, varname) == null)			// Use same name (natural for ODSGRAPH)
		return null;

	// Check for a format
	
	value = getParameter(keyName + "F");				// Format

	// An optional format comes from keyName + "F", such as G_DEPF.
	if (value != null)
		variableObject.SetFormat(value);
	
	// On exit, must do next variable value
	return (ISASDataVariable) variableObject;
}

  /**
   * Appends the value of the indexed parameter to a variable.
   * @param varObject the variable
   * @param keyName the parameter name prefix
   * @param index the 1-based value index
   * @return true if the parameter was found
   */
protected boolean ProcessVariableValue(ISASDataVariable varObject,
		String keyName,
		int index) {
	
	String value = null;
	
	// Indices start at 1; 0 or less reads nothing.
	if (varObject == null || keyName == null || index <= 0)
		return false;
	
	// The key is the prefix plus the index, so "G_DEPV" with 2 reads G_DEPV2.
	value = getParameter(keyName + index);							// G_INDEP1, G_DEP2, etc.
	if (value == null)		// Nothing to output
		return false;

	if (((DataVariable) varObject).GetVariableObjectClass() == Double.class) {			// Double
		
		// Missing-value strings are tried first. Anything else must parse as a number, or
		// NumberFormatException leaves the method.
		boolean result = varObject.AppendMissing(value);
		if (!result) {					// Not a missing value string
			Double.valueOf(value);
			varObject.Append(new Double(value));
		}
	}
	else {															// Text is String object
		varObject.Append(value);
	}
	
	return true;
}

public boolean RemoveChart(ISASChart chart) {
	return false;
}
  /**
   * Saves graph as an image. (NOT IMPLEMENTED)
   * @param parameter
   * @param imageType
   * @param startX
   * @param startY
   * @param width
   * @return false
   */
public boolean SaveAsImage(String parameter,
						   int imageType,
	                       int startX,
	                       int startY,
	                       int width) {
	
	boolean result = false;
    
    return result;
}

  /**
   * Sets the graph to 2D or 3D rendering.
   * 
   * @param truthValue the truth value
   * @return true, if successful
   * @category Methods
   */
public boolean Set2DView(boolean truthValue) {
	this.is2DView = truthValue;
	
	return true;
}
 
  /**
   * Sets the background color used for the actual chart graphics area.
   * 
   * @param colorSpec the color spec
   * @return true, if successful
   * @category Fills and Colors
   */
public boolean SetBackColor(String colorSpec) {

	Color c = null;
	
	// "User Defined" restores the BackColor parameter. If none was given, false is returned and
	// the color is kept.
	if (colorSpec != null && colorSpec.equalsIgnoreCase("User Defined"))
		c = userBackColor;
	else
		c = ColorSpec.GetColorFromStrg(colorSpec);
	if (c == null)
		return false;
	
	backColor = c;
	
	return true;
}
 
  /**
   * Sets the white space surrounding the chart graphics area.
   * 
   * @param colorSpec the color spec
   * @return true, if successful
   * @category Fills and Colors
   */
public boolean SetBackdropColor(String colorSpec) {

	Color c = null;
	
	// "User Defined" restores the BackdropColor parameter. If none was given, false is returned
	// and the color is kept.
	if (colorSpec != null && colorSpec.equalsIgnoreCase("User Defined"))
		c = userBackdropColor;
	else
		c = ColorSpec.GetColorFromStrg(colorSpec);
	if (c == null)
		return false;
	
	backdropColor = c;
	
	return true;
}

  /**
   * Set Border Style.
   * 
   * @param truthValue the truth value
   * @return true, if successful
   */
public boolean SetBorderStyle(boolean truthValue) {
	borderStyle = truthValue;
	
	return true;
}

  /**
   * Sets BorderLine.Visible property flag.
   * 
   * @param truthValue the truth value
   * @return true, if successful
   * @category Borders and Tips
   */
public boolean SetChartBorder(boolean truthValue) {
	if (borderLine == null)
		return false;
	
	borderLine.SetVisible(truthValue);
	
	return true;
}
 
  /**
   * Sets the ISASLine object for the graph border line.
   * 
   * @param line the line
   * @return true, if successful
   * @category Borders and Tips
   */
public boolean SetChartBorderLine(ISASLine line) {
	// Only Line instances are accepted; others leave the border line unchanged.
	if (line instanceof Line)
		borderLine = (Line) line;
	else
		return false;
	
	return true;
}

  /**
   * Sets chart tips flag.
   * 
   * @param truthValue the truth value
   * @return true, if successful
   * @category Borders and Tips
   */
public boolean SetChartTips(boolean truthValue) {
	this.chartTips = truthValue;
	return true;
}

  /**
   * Defines the JavaScript routine called
   * when the user clicks on the chart.
   * 
   * @param arg the arg
   * @return true, if successful
   * @category Drilldown Properties
   */
public boolean SetDrilldownCallback(String arg) {

	if (arg == null || arg.length() == 0) {
		// Clearing the callback counts as success.
		drilldownCallback = null;
		return true;
	}

	drilldownCallback = new String(arg);
	if (drilldownCallback == null)
		return false;
	
	return true;
}
 
  /**
   * Marks whether the drilldown runs when a point is selected.
   * 
   * @param truthValue the truth value
   * @return true, if successful
   * @category Drilldown Properties
   */
public boolean SetDrilldownEnabled(boolean truthValue) {
	this.drilldownEnabled = truthValue;
	
	return true;
}
 
  /**
   * Sets the name of the drilldown method used for
   * choosing which function is called for the selected point.
   * 
   * Values are ANY, LOCAL, HTML, URL, and SCRIPT.
   * 
   * @param modeSpec the mode spec
   * @return true, if successful
   * @category Drilldown Properties
   */
public boolean SetDrilldownMode(String modeSpec) {
	
	// modeSpec must not be null. Unknown names leave the mode unchanged.
	if (modeSpec.equalsIgnoreCase("ANY")) {
		drilldownMode = DRILLDOWN_MODE_ANY;
	} else if (modeSpec.equalsIgnoreCase("HTML")) {
		drilldownMode = DRILLDOWN_MODE_HTML;
	} else if (modeSpec.equalsIgnoreCase("SCRIPT")) {
		drilldownMode = DRILLDOWN_MODE_SCRIPT;
	} else if (modeSpec.equalsIgnoreCase("LOCAL")) {
		drilldownMode = DRILLDOWN_MODE_LOCAL;
	} else if (modeSpec.equalsIgnoreCase("URL")) {
		drilldownMode = DRILLDOWN_MODE_URL;
	} else {
		return false;
	}
	
	return true;
}
  /**
   * Sets the pattern used to build the URL for HTML drilldown
   * when a mouse click is received. See GetDrilldownPattern for the
   * token syntax. A null or empty pattern clears it.
   * 
   * @param patternSpec the pattern spec
   * @return true, if successful
   * @category Drilldown Properties
   */
public boolean SetDrilldownPattern(String patternSpec) {

	if (patternSpec == null || patternSpec.length() == 0) {
		// With a null pattern, substitution yields an empty string.
		urlTemplate = null;
		return true;
	}

	urlTemplate = new String(patternSpec);		// Deep copy
	if (urlTemplate == null)
		return false;
	
	return true;
}
 
  /**
   * Sets URL Drilldown Target.
   * 
   * @param arg the arg
   * @return true, if successful
   * @category Drilldown Properties
   */
public boolean SetDrilldownTarget(String arg) {

	// Null or empty leaves the current target and returns false.
	if (arg == null || arg.length() == 0)
		return false;
	
	// The four reserved names are accepted in any case. Other names must start with an ASCII
	// letter.
	if (arg.equalsIgnoreCase("_blank") ||
	      arg.equalsIgnoreCase("_self") ||
	      arg.equalsIgnoreCase("_parent") ||
	      arg.equalsIgnoreCase("_top")) {
		// OK to reuse
	} else {
		if ((arg.charAt(0) >= 'A' && arg.charAt(0) <= 'Z') ||
			(arg.charAt(0) >= 'a' && arg.charAt(0) <= 'z'))
			{
			// Names starting with a letter are OK
		} else {
			return false;
		}
	}
	
	drilldownTarget = new String(arg);		// Deep copy
	// Reserved names are stored in lower case, so "_TOP" becomes "_top".
	if (drilldownTarget.charAt(0) == '_')	// _blank, _self, _parent, or _top
		drilldownTarget = drilldownTarget.toLowerCase();
	
	return true;
}

  /**
   * Determines if the system is running in Exploratory mode.
   * 
   * @param truthValue the truth value
   * @return true, if successful
   */
public boolean SetExploratory(boolean truthValue) {
	this.isExploratory = truthValue;

	return true;
}

  /**
   * Sets the external name of the graph; a null or empty
   * name clears it.
   * 
   * @param arg the arg
   * @category Methods
   */
public void SetExternalName(String arg) {

	// An empty name also clears, so GetExternalName then returns null.
	if (arg == null || arg.length() <= 0) {
		appletName = null;
		return;
	}
	
	appletName = new String(arg);
	
	return;
}
 
  /**
   * Sets the rotation for 3D graphs.
   * 
   * @param F the f
   * @return true, if successful
   * @category Methods
   */
public boolean SetG3DRotate(double F) {
	this.g3dRotate = F;
	return true;
}

  /**
   * Sets the tilt for 3D graphs.
   * 
   * @param F the f
   * @return true, if successful
   * @category Methods
   */
public boolean SetG3DTilt(double F) {
	this.g3dTilt = F;
	return true;
}
 
  /**
   * Sets the hold display flag.
   * 
   * @param truthValue the truth value
   * @return true, if successful
   */
public boolean SetHoldDisplay(boolean truthValue) {
	this.holdDisplay = truthValue;
	
	return true;
}
 
  /**
   * Not supported; always returns false.
   */
boolean SetMatchOutline(boolean useSameFlag) {
    return false;
}

  /**
   * Sets chart plotting orientation.
   * 
   * @param spec the spec
   * @return true, if successful
   * @category Methods
   */
public boolean SetOrientation(String spec) {
	
	int index = Lookup.binarylookup(spec, ISASGraph.OrientationTable, -1, true);
		
	if (index < 0)
		return false;
	
	// The stored orientation is the index found in ISASGraph.OrientationTable.
	this.orientation = index;
	
	return true;
}

  /**
   * Sets the outline color used for the borders.
   * 
   * @param colorSpec the color spec
   * @return true, if successful
   * @category Fills and Colors
   */
public boolean SetOutlineColor(String colorSpec) {
	Color c = null;
	
	if (colorSpec != null && !colorSpec.equalsIgnoreCase("SAME") ) {
		if (colorSpec.equalsIgnoreCase("User Defined"))
			c = userOutlineColor;
		else
			c = ColorSpec.GetColorFromStrg(colorSpec);
	}
	
	// Always returns true. Null, "SAME" or an unparsable color leaves the outline color null.
	outlineColor = c;
	
	return true;	
}
 
  /**
   * Sets whether overlays are stacked at the end.
   * @param truthValue the truth value
   */
public void SetOverlayStackingOrder(boolean truthValue) {
	stackAtEnd = truthValue;
}

  /**
   * Sets x coordinate rotation in degrees to use for 3D graphs.
   * 
   * @param F the f
   * @return true, if successful
   * @category Methods
   */
public boolean SetRotationX(double F) {
	this.rotationX = F;
	return true;
}
 
  /**
   * Sets y coordinate rotation in degrees to use for 3D graphs.
   * 
   * @param F the f
   * @return true, if successful
   * @category Methods
   */
public boolean SetRotationY(double F) {
	this.rotationY = F;
	return true;
}

  /**
   * Sets z coordinate rotation in degrees to use for 3D graphs.
   * 
   * @param F the f
   * @return true, if successful
   * @category Methods
   */
public boolean SetRotationZ(double F) {
	this.rotationZ = F;
	return true;
}
 
  /**
   * Sets chart state information.
   * 
   * @param stateString the state string
   * @return true, if successful
   */
public boolean SetState(String stateString) {
	return false;
}

  /**
   * Sets ISASText object used for neutral text for the graph.
   * 
   * @param text the text
   * @return true, if successful
   * @category Text and Fonts
   */
public boolean SetText(ISASText text) {
	this.text = text;
	
	return true;
}

  /**
   * Sets text color used for all text in the chart unless overridden
   * by a change of the text color for a particular text item.
   * 
   * @param colorSpec the color spec
   * @return true, if successful
   * @category Fills and Colors
   */
public boolean SetTextColor(String colorSpec) {

	ISASText objText = this.GetText();
	if (objText == null)
		return false;
	
	return objText.SetForeColor(colorSpec);
}

  /**
   * Not supported; always returns false.
   */
boolean ShowBaseline(boolean truthValue) {
	return false;
}

  /**
   * Show URL.
   * 
   * @param urlSpec the url spec
   * @param targetSpec the target spec
   * @return true, if successful
   */
@SuppressWarnings("deprecation")
protected boolean ShowURL(String urlSpec, String targetSpec) {
    URL documentURL = null;
    // A null target falls back to drilldownTarget, which init sets to a time-based name.
    String windowName = drilldownTarget;
    
    if (targetSpec != null)
    	windowName = targetSpec;
	    	
    try {
           // urlSpec is resolved against the page's document base, so relative specs work and
           // absolute ones replace the base.
           documentURL = new URL(this.getDocumentBase(),
                                         urlSpec);
	       // Without an applet context, as when run as an application, nothing is shown but true
	       // is still returned.
	       if (appContext != null) {
				appContext.showDocument(documentURL, windowName);
	       }
    } catch(MalformedURLException e) {
        // Only a malformed URL is reported, on the status line, and it gives false.
        showStatus(new String("ERROR: Could not find URL = '" + urlSpec + "'"));
        return false;
    }    	

   return true;
}

  /**
   * Prints the graph.
   * 
   * @return true, if successful
   */
protected boolean ToPrinter() {
	Frame frame = null;
	PrintJob printJob = null;
	Graphics graphics = null;
	Toolkit tk = null;
	Dimension graphDimension = null, pageDimension = null;
	
	frame = new Frame();
	
	graphDimension = this.getSize();			// Save current

	if ((tk = this.getToolkit()) != null) {
		if ((frame = new Frame()) != null) {
			// getPrintJob shows the print dialog with frame as its parent. Cancelling returns
			// null, and the method gives false.
			if ((printJob = tk.getPrintJob(frame, "Java Print", null)) != null) {
				// The applet is hidden and resized to the page so paint lays the graph out for the
				// paper. Size and visibility are restored afterwards.
				this.setVisible(false);
				if (graphDimension != null) {
					pageDimension = printJob.getPageDimension();
					if (pageDimension != null)
						this.setSize(pageDimension);		// Set graph size to size of page
				}
				graphics = printJob.getGraphics();
				paint(graphics);
				// The page graphics are disposed before end so the page is sent.
				graphics.dispose();
				printJob.end();
				if (graphDimension != null && pageDimension != null)
					this.setSize(graphDimension);			// Restore original
				this.setVisible(true);
				return true;
			}
		}
	}
	return false;
}

  /**
   * Returns the color given by an applet parameter, or null.
   * 
   * @param name the parameter name
   * @return the color
   */
protected Color getColorParameter(String name) {
	Color c = null;
	String value = getParameter(name);

	if (value != null)
		c = ColorSpec.GetColorFromStrg(value);

	return c;
}

public String getParameter(String name) {
	// When run as an application, every parameter reads as missing, so defaults apply.
	if (asApplication)
	  return null;
	else
      return super.getParameter(name);
}

public boolean imageUpdate(Image img, int infoflags, int x, int y, int width, int height) {

	// The base result decides whether further updates are wanted.
	boolean result = super.imageUpdate(img, infoflags, x, y, width, height);
	
	// A failed or aborted load drops the background image.
	if ((infoflags & ImageObserver.ERROR) != 0 ||
		(infoflags & ImageObserver.ABORT) != 0)		// Set image to null since image is in error
		backImage = null;
	else {
	  // ALLBITS also records the final size.
	  if ((infoflags & ImageObserver.HEIGHT) != 0 ||
		(infoflags & ImageObserver.ALLBITS) != 0)						// New properties were set
		imageHeight = height;
		
	  if ((infoflags & ImageObserver.WIDTH) != 0 ||
		(infoflags & ImageObserver.ALLBITS) != 0)						// New properties were set
		imageWidth = width;

	  // ImageReady runs once, for the background image only, as soon as both sizes are known.
	  // readyCalled stops repeats.
	  if (img == backImage && !readyCalled) {						// Check if position and size is complete
		if (imageHeight >= 0 && imageWidth >= 0) {
		  ImageReady(img, imageDraw, imagePositionX, imagePositionY, imageWidth, imageHeight);
		  readyCalled = true;
		}
	  }
	}
	
	return result;
}

  /**
   * Initializes the applet and processes applet parameters.
   * 
   * @category Methods
   */
public void init() {

  	Color c = null;
  	int imageGradient = 0;

  	super.init();
    
    // asApplication must be set before init runs. When it is set, getParameter returns null for
    // every name and no applet context is taken.
    if (!asApplication)
      appContext = getAppletContext();
	
  	Date currentDate = new Date();
  	if (currentDate != null) {
		long dateValue = currentDate.getTime();
  		// The cast keeps the low 32 bits of the millisecond clock, so the target name (such as
  		// "_1a2b3c4d") differs between loads. A valid DRILLTARGET replaces it below.
  		drilldownTarget = "_" + Integer.toHexString((int) dateValue);
  	}
  	else
  		drilldownTarget = "_blank";
  	
  	// Check environment

	String printcheck = getParameter("PRINTCHECK");
  	if (printcheck == null) {
  		doPrintCheck = true;
  	}
	else {
  		// Only these spellings turn the check off; any other value leaves it on.
  		if (
  			printcheck.equalsIgnoreCase("NO") || printcheck.equalsIgnoreCase("N") ||
  			printcheck.equalsIgnoreCase("F") || printcheck.equalsIgnoreCase("FALSE") ||
  			printcheck.equalsIgnoreCase("OFF")
  			)
  			doPrintCheck = false;
  		else
  			doPrintCheck = true;
  	}
  	
  	// With the check on, this applet prints itself only if no other applet on the page has the
  	// same NAME. print relies on printMe and takes the same lock.
  	if (doPrintCheck) {
  		synchronized(this) {
  			if (GetSecondInstance() != null)
  				printMe = false;
  			else
  				printMe = true;
  		}
  	}
  	else
  		printMe = true;

    // The locale is read before any data object is made, since NewData passes it on.
    locale = GetLocaleParameter("LOCALE");

	String valueString = getParameter("HOLDDISPLAY");
  	if (valueString != null) {
  		if (valueString.equalsIgnoreCase("1") ||
  			valueString.equalsIgnoreCase("TRUE") ||
  			valueString.equalsIgnoreCase("T")
  			)
  			holdDisplay = true;
  		else
  			holdDisplay = false;
  	}
 
  	valueString = getParameter("COLORNAMELIST");
    String classA = null;
    String classB = null;
  	// COLORNAMELIST=SAS passes SASColors first; any other value, or none, passes HTML32Clrs first.
  	// The tables are loaded before any color parameter below is parsed.
  	if (valueString != null && valueString.equalsIgnoreCase("SAS")) {
  		classA = "com.ralnoro.graphics.util.ods.SASColors";
  		classB = "com.ralnoro.graphics.util.ods.HTML32Clrs";
  	}
  	else {
  		classA = "com.ralnoro.graphics.util.ods.HTML32Clrs";
  		classB = "com.ralnoro.graphics.util.ods.SASColors";
  	}
  	
  	// Load the color name tables
  	
  	ColorSpec.LoadColorTable(classA, classB);
  	
  	// Extract name parameter for ExternalName
  	
  	parmName = getParameter("NAME");

  	// Any value, even an empty one, turns off the JavaScript object.
  	if (getParameter("NOJSOBJECT") != null)
  	  useJSObject = false;

  	if (useJSObject) {
  		if (!asApplication)
      		javaObj = new JavaScriptObject(this);			// Needed for functions
  	}
  	
  	// Background image

	valueString = getParameter("BACKIMAGE");
  	if (valueString != null) {
  		// Only these prefixes, in these two cases, count as absolute. Anything else, such as
  		// "Http:" or "https:", is resolved against the document base.
  		if (valueString.startsWith("http:") ||
  			valueString.startsWith("HTTP:") ||
  			valueString.startsWith("file:") ||
  			valueString.startsWith("FILE:")
  			) {
      		backImage = GetImageFromURL(valueString, null);
  		} else {
      		backImage = GetImageFromURL(valueString, getDocumentBase());			// Relative path
  		}

		// IMAGEURL, DRAWIMAGE and the offsets are read only when BACKIMAGE is given.
		valueString = getParameter("IMAGEURL");
  		if (valueString != null)
  			imageUrl = valueString;

		valueString = getParameter("DRAWIMAGE");
  		if (valueString != null) {
			// Unrecognized values fall back to scaling.
			if (valueString.equalsIgnoreCase("CENTER") ||
				valueString.equalsIgnoreCase("C"))
				imageDraw = CENTER_IMAGE;
  			else if (valueString.equalsIgnoreCase("POSITION") ||
  				valueString.equalsIgnoreCase("P"))
  				imageDraw = POSITION_IMAGE;
  			else if (valueString.equalsIgnoreCase("TILE") ||
  				valueString.equalsIgnoreCase("T"))
  				imageDraw = TILE_IMAGE;
  			else
  				imageDraw = SCALE_IMAGE;
  		}

		valueString = getParameter("IMAGEPOSX");
  		// Negative offsets are measured from the right or bottom edge (see GetImageSettings).
  		if (valueString != null) {			// Offset from 0,0 within gotten as integer
  			try {
  				imagePositionX = Integer.parseInt(valueString);
  			}
  			catch(NumberFormatException e) {
  				imagePositionX = 0;			// 0 for bad format
  			}
  		}

		valueString = getParameter("IMAGEPOSY");
  		if (valueString != null) {			// Offset from 0,0 within gotten as integer
  			try {
  				imagePositionY = Integer.parseInt(valueString);
  			}
  			catch(NumberFormatException e) {
  				imagePositionY = 0;			// 0 for bad format
  			}
  		}
  	}
  	else {
  		// Gradient Background?

		valueString = getParameter("GRADIENTBACKGROUND");
  		// The gradient is used only when there is no BACKIMAGE. Any value other than HORIZONTAL
  		// gives gradient type 0.
  		if (valueString != null) {
  			if (valueString.equalsIgnoreCase("HORIZONTAL"))
  				imageGradient = 1;
  			backImage = GradFill.BuildImage(this, imageGradient, 0, 0, getColorParameter("GRADIENTSTARTCOLOR"), getColorParameter("GRADIENTENDCOLOR"));
  			if (backImage != null) {
  				// The gradient image is placed at the top left, and its size is known at once.
  				imageDraw = POSITION_IMAGE;
  				imagePositionX = 0;
  				imagePositionY = 0;
  				imageWidth = backImage.getWidth(null);
  				imageHeight = backImage.getHeight(null);
  				}
  			}
  	}
	
    c = getColorParameter("BackColor");
  	// The parsed color is also kept as the user color, so "User Defined" can restore it later.
  	if (c != null) {
  		backColor = c;
  		userBackColor = c;
  		}
  	c = getColorParameter("BackdropColor");
  	if (c != null) {
  		backdropColor = c;
  		userBackdropColor = c;
  		}
	
	valueString = getParameter("OUTLINECOLOR");
	// "SAME" or an unknown color leaves the outline color null.
	if (valueString != null)
		this.SetOutlineColor(valueString);
	
	valueString = getParameter("VIEW2D");
	// Only these spellings turn the 2D view on.
	if (valueString != null &&
		(valueString.equalsIgnoreCase("Y") ||
		 valueString.equalsIgnoreCase("YES") ||
		 valueString.equalsIgnoreCase("T") ||
		 valueString.equalsIgnoreCase("TRUE")))
		this.Set2DView(true);
    

	// Drilldown
	
	if ((valueString = getParameter("DISABLEDRILLDOWN")) != null)
		this.SetDrilldownEnabled(false);
	
	// DRILLFUNC wins when both names are given.
	if ((valueString = getParameter("DRILLFUNC")) != null)
		this.SetDrilldownCallback(valueString);
	else if ((valueString = getParameter("DRILLDOWNFUNCTION")) != null)
		this.SetDrilldownCallback(valueString);
	
	// Default is ANY, but check for a match
	if ((valueString = getParameter("DRILLDOWNMODE")) != null)
		this.SetDrilldownMode(valueString);

	if ((valueString = getParameter("DRILLPATTERN")) != null)
		this.SetDrilldownPattern(valueString);

	// Y, YES, T, TRUE, S and STRIP trim; C and COMPRESS remove all whitespace; anything else turns
	// stripping off.
	if ((valueString = getParameter("PATTERNSTRIP")) != null) {
		if (valueString.equalsIgnoreCase("Y") ||
			valueString.equalsIgnoreCase("YES") ||
			valueString.equalsIgnoreCase("T") ||
			valueString.equalsIgnoreCase("TRUE") ||
			valueString.equalsIgnoreCase("S") ||
			valueString.equalsIgnoreCase("STRIP"))
			stripSpaces = STRIP_TRIM;
		else if (valueString.equalsIgnoreCase("C") ||
			valueString.equalsIgnoreCase("COMPRESS"))
			stripSpaces = STRIP_COMPRESS;
		else
			stripSpaces = STRIP_NONE;
	}
	
	// An invalid target is rejected, and the time-based target stays.
	if ((valueString = getParameter("DRILLTARGET")) != null)
		this.SetDrilldownTarget(valueString);

	// Frequency name	

	if ((valueString = getParameter("FREQNAME")) != null)
		freqName = valueString;
	
	if ((valueString = getParameter("FREQDESC")) != null)
		freqDesc = valueString;
	
	if ((valueString = getParameter("FREQFMT")) != null)
		freqFmt = valueString;
  	
  	return;
  }

  /**
   * Prints a graph.
   * 
   * @param g the g
   * @category Methods
   */
synchronized public void print(Graphics g) {

	Applet secondInstance = null;
	
	// GetSecondInstance is asked again at print time, so applets loaded after init count too.
	if (doPrintCheck)
		secondInstance = (Applet) GetSecondInstance();

	// secondInstance is the other applet with the same NAME; this applet paints that one into g in
	// place of itself.
	if (secondInstance != null && printMe == false)	// Only paint ONCE
    	secondInstance.paint(g);
	else
    	super.print(g);					// Paint your own graphics.    	
    	
	return;
}
}
