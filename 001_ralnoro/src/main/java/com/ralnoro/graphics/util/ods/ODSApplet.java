package com.ralnoro.graphics.util.ods;

import com.ralnoro.graphics.util.annotate.AnnotationListInterface;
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
import java.io.BufferedWriter;
import java.io.FileWriter;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Date;
import java.util.Enumeration;
import java.util.Locale;
import java.util.Vector;

/**
 * The applet reads its settings from the applet parameters in init. It serves the chart, axis,
 * wall and drilldown settings, builds drilldown URLs from {&...} patterns, and watches the
 * background image through ImageObserver.
 */
public class ODSApplet extends Applet implements ISASScriptableApplet, ISASGraph, ImageObserver {



	/** Check for another running instance with the same name before printing. */
	protected boolean doPrintCheck = true;
	
	/** Set in init() when no other instance with our name is running. */
	protected boolean printMe = false;
	
	/**
	 * When true, getParameter always returns null and no applet context or script object is used.
	 */
	public boolean asApplication = false;
	
	/** Draw the image scaled.		*/	public final int  SCALE_IMAGE           = 1;
	/** Draw the image center.		*/	public final int  CENTER_IMAGE   		= 2;
	/** Draw the image positioned.	*/	public final int  POSITION_IMAGE  		= 3;
	/** Draw the image tiled.		*/	public final int  TILE_IMAGE  			= 4;

	/** Don't strip spaces from medium patterns.	*/						protected final int  STRIP_NONE				= 0;
	/** Use trim() to strip spaces from medium patterns.	*/			protected final int  STRIP_TRIM          	= 1;
	/** Strip all spaces and control characters from medium patterns.	*/	protected final int  STRIP_COMPRESS   		= 2;
	/** Set true after we have called ImageReady		*/
	protected boolean   readyCalled = false;
	/** The next data set's ID		*/
	protected int   	nextDataId = 0;
	/** How to draw the image.		*/
	protected int       imageDraw      = SCALE_IMAGE;
	/** Draw the image positioned at x.		*/
	protected int       imagePositionX = 0;
	/** Draw the image positioned at y.		*/
	protected int       imagePositionY = 0;
	/** The width of the image. -1 if not available.	*/
	protected int       imageWidth     = -1;
	/** The height of the image. -1 if not available.	*/
	protected int       imageHeight    = -1;
	/** Show the logo.			*/
	protected boolean  showLogo       = true;
	/** Exploratory analysis enabled for the chart. */
	protected boolean  isExploratory  = false;
	/** The border of the chart visible.			*/
	protected boolean  borderStyle    = true;
	/** CHartTips enabled for the graph.	*/
	protected boolean  chartTips      = true;
	/** Hold the display until all data and setup available.			*/
	protected boolean  holdDisplay	  = false;
	/** Use 2D view for 3D graphs.			*/
	protected boolean  is2DView       = false;
	/** The timer is running.		*/
	protected boolean  timerOn        = false;
	/** Drilldown enabled for the chart. */
	protected boolean  drilldownEnabled = true;
	/** Overlay how to stack for likewise.true is offset. */
	protected boolean  stackAtEnd = false;
	/** How to strip spaces in medium patterns.		*/
	protected int      stripSpaces = STRIP_NONE;
	/** The rotation in the X axis.							*/
	protected double   rotationX = Double.NaN;
	/** The rotation in the Y axis.							*/
	protected double   rotationY = Double.NaN;
	/** The rotation in the Z axis.							*/
	protected double   rotationZ = Double.NaN;
	/** The rotation of the graph for 3D surface plots.		*/
	protected double   g3dRotate = 0;
	/** The tilt of the graph for 3D surface plots.			*/
	protected double   g3dTilt = 0;
	/** The external or internal name of the applet.		*/
	protected String   appletName = null;
	/** The name used for parameter name preceeding.			*/
	protected String   parmName = null;
	/** The name at which to place the frequency variable values.   */
	protected String   freqName = null;
	/** The name at which to place the frequency variable description.  */
	protected String   freqDesc = null;
	/** The format of the frequency variable.   		*/
	protected String   freqFmt = null;
	/** The java.awt.Color to use for background. */
	protected Color    backColor = null;
	/** The java.awt.Color to use for user defined background. */
	protected Color    userBackColor = null;
	/** The java.awt.Color to use for backdrop. */
	protected Color    backdropColor = null;
	/** The java.awt.Color to use for user defined backdrop. */
	protected Color    userBackdropColor = null;
	/** The java.awt.Color to use for outline. */
	protected Color    outlineColor = null;
	/** The java.awt.Color to use for user defined outline. */
	protected Color    userOutlineColor = null;
	/** The Image to use for background.		*/
	protected Image   backImage = null;
	/** URL to use to create BackImage from.	*/
	protected String   imageUrl = null;
	/** The last mark time.							*/
	protected Date    lastMarkDate = null;
	/** The orientation of the chart.	*/
	protected int 	   orientation = 1;
	/** The background for the graph.		*/
	protected Fill     background = new Fill();
	/** The default text to use for a chart, plot or legend, also the plot background text.	*/
	protected ISASText text = null; 
	/** The default font to use for a chart, plot or legend, also the plot background text.	*/
	protected Font     font = null; 
	/** The appearance information for the graph.		*/
	protected AppearanceScheme   appearanceScheme = null;
	/** The appearance information for the data.			*/
	protected DataAppearancePool appearancePool = null;
	/** The last data structure passed.						*/
	protected Data     ourData = null;
	/** The X axis.											*/
	protected Axis     categoryAxis = null;
	/** The Z axis.											*/
	protected Axis     seriesAxis = null;
	/** The Y axis.											*/
	protected Axis     responseAxis = null;
	/** The second Y axis.									*/
	protected Axis     responseAxis2 = null;
	/** The border line.		*/
	protected Line     borderLine = new Line();
	/** The floor of the 3d charts.	*/
	protected Wall     floorWall = null;
	/** The Side of the 3d charts.	*/
	protected Wall     sideWall = null;
	/** The Back of the 3d charts.	*/
	protected Wall     backWall = null;
	/** The strings that correspond to mode values.			*/
	protected String []    drilldownModeStrings = { "Any", "Local", "HTML", "Script", "URL" };
	/** The URL and variable pattern for this chart.		*/
	protected String       urlTemplate =  "{&G_INDEPV,f}{&G_DEPTHV,f}{&G_GROUPV,f}{&G_SUBGRV,f}.html";
	/** The name if the callback for this chart		*/
	protected String       drilldownCallback = null;
	/** The default HTML target for this chart. */
	protected String       drilldownTarget = null;
	/** Vector of the data objects created by this chart.	*/
	protected Vector   dataObjects = new Vector();
	/** Vector of the chart data objects created by this chart.	*/
	protected Vector   chartDataObjects = new Vector();
	/** Vector of user objects creates for this chart.    */
	protected Vector   userObjects = new Vector();
	/** The locale if we got one from the parameters.		*/
	protected Locale   locale = null;
	/** The annotationlist for this chart	*/
	protected AnnotationListAdapter annotationAdapter = null;
	
	/** Drilldown mode for any.	*/			final protected int DRILLDOWN_MODE_ANY = 0;
	/** Drilldown mode for HTML.	*/		final protected int DRILLDOWN_MODE_HTML = 1;
	/** Drilldown mode for Script.	*/		final protected int DRILLDOWN_MODE_SCRIPT = 2;
	/** Drilldown mode for Local.	*/		final protected int DRILLDOWN_MODE_LOCAL = 3;
	/** Drilldown mode for URL.	*/			final protected int DRILLDOWN_MODE_URL = 4;
	/** The drilldown mode.	*/				protected int drilldownMode = DRILLDOWN_MODE_ANY;
	/** AppletContext we got.	*/			protected AppletContext appContext = null;
	/** Use script objects by default.	*/	protected boolean useJSObject = true;
	/** The JavaScript Object used for this graph. */	public JavaScriptObject javaObj = null;
	/** The image map file		*/
	protected String imageMapFile = null;
	
		
	/**
	 * Look for an applet with the same name as ourselves.
	 * @return The second instance if any
	 **/
	protected Object GetSecondInstance() {
		String our_name = getParameter("NAME");
		Applet found = null;
		Enumeration applets;

		try {
			if (appContext != null && our_name != null) {
				if ((applets = appContext.getApplets()) != null) {
					while (applets.hasMoreElements()) {
						Object next;
						if ((next = applets.nextElement()) == null)
							continue;
						if (!(next instanceof Applet))
							continue;
						Applet cand = (Applet)next;
						String cand_name;
						if ((cand_name = cand.getParameter("NAME")) == null
						||  !cand_name.equals(our_name))
							continue;
						// The last matching applet other than this one is kept. A page with no
						// NAME parameter, or no other applet of that name, gives null.
						if (cand != this)
							found = cand;
					}
				}
			}
		}
		catch (java.lang.NullPointerException e) {
			return null;
		}
		
		return found;
	}

	/**
	 * Get a Locale using the named parameter.
	 * @param parm The parameter name holding the string.
	 * @return The built locale, the default locale if the parameter is missing, or null if malformed.
	 **/
	protected Locale GetLocaleParameter(String parm) {
		String language;
		String variant;
		String country = null;
		String value;
		int    end;

		if (parm == null || (value = getParameter(parm)) == null) {
			return Locale.getDefault();
		}

		// A value without '_' is used as a bare language, so "en" gives new Locale("en").
		if ((end = value.indexOf("_")) < 0) {
			return new Locale(value);
		}

		// Ok we have a language, country, variant or just language_country
		language = value.substring(0, end);
		// With '_' present, both the language and the country must be exactly two characters.
		// "en_US_WIN" gives language en, country US and variant WIN, while "english_US" gives
		// null.
		if (language.length() != 2) {
			return null;
		}

		// Now get country
		value = value.substring(end + 1);
		if ((end = value.indexOf("_")) >= 0) {
			country = value.substring(0, end);
			variant = value.substring(end + 1);
		}
		else {
			country = value;
			variant = null;
		}
		if (country.length() != 2) {
			return null;
		}
		
		Locale ret_locale;
		
		if (variant != null) {
			ret_locale = new Locale(language, country, variant);
		}
		else {
			ret_locale = new Locale(language, country);
		}
		return ret_locale;
	}

	/**
	 * Get the role value associated with this chart from the first chart data object that has one.
	 * @param var_role the role to get the object for. 
	 * @param varno the number of the variable with that role.
	 * @param string if true convert to to text string
	 * @return The first non-null value found, or null.
	 */
	public Object GetVariableByRole(String var_role, int varno, boolean string) {
		int count;
		Object ret, variable_object = null;
		ChartData cdata;

		if (chartDataObjects != null 
		&& (count = chartDataObjects.size()) > 0) {
			// ChartData objects are searched in creation order, and the first non-null value wins.
			for (int i=0; i<count; i++) {
				if ((cdata = (ChartData)chartDataObjects.elementAt(i)) == null)
					continue;
				if ((ret = cdata.GetVariableByRole(var_role, varno, string)) != null) {
					variable_object = ret;
					break;
				}
			}
			return variable_object;
		}
		return null;
	}
	/**
	 * Get the parameter for this applet.  Returns null when run as an application.
	 * @param key Parameter to get.
	 **/
	public String getParameter(String key) { 
		if (asApplication)
			return null;
		// When run as an application, every parameter read gives null and init keeps the field
		// defaults. No lookup reaches the applet stub.
		return(super.getParameter(key));
	}

	/**
	 * Read the applet parameters and set up the graph.
	 **/
	public void init() {
		String parm_string = null;
		Object running_app = null;

		super.init();
		
		// SHOWLOGO
		if ((parm_string = getParameter("SHOWLOGO")) != null)
			if (parm_string.equalsIgnoreCase("F")
			||  parm_string.equalsIgnoreCase("FALSE")
			||  parm_string.equalsIgnoreCase("N")
			||  parm_string.equalsIgnoreCase("NO"))
			showLogo = false;

		

		// Create the default appearance scheme
		appearanceScheme = new AppearanceScheme(this);
        		
		// appContext must be set before the print check below. GetSecondInstance finds nothing
		// while appContext is null.
		if (!asApplication)
			appContext = getAppletContext();
			
		// Unique default target window name
		Date ddate = new Date();
		if(ddate != null) {
			// The target name is "_" plus the low 32 bits of the current time in hex. A time of
			// 0x1234ABCD ms would give "_1234abcd".
			drilldownTarget = "_" +  Integer.toHexString((int) ddate.getTime());
		}
		else {
			drilldownTarget = "_blank";
		}
		parm_string = getParameter("PRINTCHECK");
		if (parm_string == null)
			doPrintCheck = true;
		else if ( parm_string.equalsIgnoreCase("NO")
		||        parm_string.equalsIgnoreCase("N")
		||        parm_string.equalsIgnoreCase("F")
		||        parm_string.equalsIgnoreCase("FALSE")
		||        parm_string.equalsIgnoreCase("OFF")) {
			doPrintCheck = false;
		}
		else
			doPrintCheck = true;
	
		// printMe is true only when no other applet on the page has the same NAME parameter.
		// print() uses it to decide which instance's drawing goes to the printer.
		if (doPrintCheck) {
			synchronized(this) {
				running_app = GetSecondInstance();
	
				printMe =  (running_app == null);
			}
		}
		else 
			printMe = true;

		locale = GetLocaleParameter("LOCALE");
		
		// Only "1", "TRUE" or "T" turn the hold on. Any other given value turns it off.
		if ((parm_string = getParameter("HOLDDISPLAY")) != null)
			if (parm_string.equalsIgnoreCase("1")
			||  parm_string.equalsIgnoreCase("TRUE")
			||  parm_string.equalsIgnoreCase("T"))
				holdDisplay = true;
			else
				holdDisplay = false;

		// Load the color name tables.
		String first_list, second_list;
		String colorlist;
		
		// "SAS" swaps the order of the two colour tables passed to LoadColorTable.
		colorlist = getParameter("COLORNAMELIST");
		if (colorlist != null
		&&  colorlist.equalsIgnoreCase("SAS")) {
			first_list = "com.ralnoro.graphics.util.ods.SASColors";
			second_list = "com.ralnoro.graphics.util.ods.HTML32Clrs";
		}
		else {
			first_list =  "com.ralnoro.graphics.util.ods.HTML32Clrs";
			second_list = "com.ralnoro.graphics.util.ods.SASColors";
		}
		ColorSpec.LoadColorTable(first_list, second_list);
		
		/*
		 * Is there a name for this applet?
		 */
		parmName = getParameter("NAME");

		// The mere presence of NOJSOBJECT, whatever its value, disables script objects.
		if (getParameter("NOJSOBJECT") != null)
			useJSObject = false;
			
		/***************************************************
		*** Parse out general appearance related parms ***
		****************************************************/

		// BACKIMAGE

		// Absolute http: and file: URLs are used as is, others are relative to the document base
		if ((parm_string = getParameter("BACKIMAGE")) != null) {
			// Only "http:" and "file:" prefixes in all-lowercase or all-uppercase are taken as
			// absolute. Anything else, including "Http:", is resolved against the document base.
			if (parm_string.startsWith("http:")
			||  parm_string.startsWith("HTTP:")
			||  parm_string.startsWith("file:")
			||  parm_string.startsWith("FILE:"))
				backImage = GetImageFromURL(parm_string, null);
			else
				backImage = GetImageFromURL(parm_string, getDocumentBase());

			// IMAGEURL

			if((parm_string = getParameter("IMAGEURL")) != null) {
				imageUrl = parm_string;
			}
			
			// DRAWIMAGE
			if((parm_string = getParameter("DRAWIMAGE")) != null) {
				if ((parm_string.equalsIgnoreCase("CENTER"))
				|| (parm_string.equalsIgnoreCase("C")))
					imageDraw = CENTER_IMAGE;	
				else if ((parm_string.equalsIgnoreCase("POSITION"))
				||       (parm_string.equalsIgnoreCase("P")))
					imageDraw = POSITION_IMAGE;	
				else if ((parm_string.equalsIgnoreCase("TILE"))
				||       (parm_string.equalsIgnoreCase("T")))
					imageDraw = TILE_IMAGE;	
				else
					imageDraw = SCALE_IMAGE;
			}
			// IMAGEPOS, a negative value is an offset from the far edge
			if((parm_string = getParameter("IMAGEPOSX")) != null) {
				try {
					imagePositionX = Integer.parseInt(parm_string);
				}
				catch(NumberFormatException e)
				{
					imagePositionX = 0;
				}
			}
			if((parm_string = getParameter("IMAGEPOSY")) != null) {
				try {
					imagePositionY = Integer.parseInt(parm_string);
				}
				catch(NumberFormatException e)
				{
					imagePositionY = 0;
				}
			}
		} 
		else if ((parm_string = getParameter("GRADIENTBACKGROUND")) != null) {
			int radial;
			if (parm_string.equalsIgnoreCase("HORIZONTAL"))
				radial = 1;
			else
				radial = 0;
			
			backImage = GradFill.BuildImage(this, radial, 0, 0,
				getColorParameter("GRADIENTSTARTCOLOR"),
				getColorParameter("GRADIENTENDCOLOR") );
			if (backImage != null) {
				// The gradient image is drawn positioned at the origin with its own size.
				imageDraw = POSITION_IMAGE;	
				imagePositionX = 0;
				imagePositionY = 0;
				imageWidth = backImage.getWidth(null);
				imageHeight = backImage.getHeight(null);
			}
		}
		Color parmcolor;

		// BACKCOLOR 
		if ((parmcolor = getColorParameter("BackColor")) != null)
			backColor = userBackColor = parmcolor;

		// BACKDROPCOLOR
		if ((parmcolor =  getColorParameter("BackdropColor")) != null)
			backdropColor = userBackdropColor = parmcolor;
			
		// OUTLINECOLOR
		if ((parm_string = getParameter("OUTLINECOLOR")) != null)
			SetOutlineColor(parm_string);

		// VIEW2D
		if ((parm_string = getParameter("VIEW2D")) != null)
			if ((parm_string.equalsIgnoreCase("Y")
			||   parm_string.equalsIgnoreCase("YES")
			||   parm_string.equalsIgnoreCase("T")
			||   parm_string.equalsIgnoreCase("TRUE")) )
			Set2DView(true);
	
		/*************************************************
		*** Stuff from parameters related to drilldown *** 
		**************************************************/

		// DISABLEDRILLDOWN
		if ((parm_string = getParameter("DISABLEDRILLDOWN")) != null)
			SetDrilldownEnabled(false);
			
		// DRILLDOWNFUNCTION

		if ((parm_string = getParameter("DRILLFUNC")) != null)
			SetDrilldownCallback(parm_string);
		else if ((parm_string = getParameter("DRILLDOWNFUNCTION")) != null)
			SetDrilldownCallback(parm_string);
 
		// DRILLDOWNMODE

		if ((parm_string = getParameter("DRILLDOWNMODE")) != null)
			SetDrilldownMode(parm_string);

		// DRILLPATTERN, our template names the parms g_indep g_depth, etc
		if ((parm_string = getParameter("DRILLPATTERN")) != null)
			SetDrilldownPattern(parm_string);

		// PATTERNSTRIP
		if ((parm_string = getParameter("PATTERNSTRIP")) != null) {
			// Any PATTERNSTRIP value not listed resets stripping to none.
			if (parm_string.equalsIgnoreCase("Y")
			||  parm_string.equalsIgnoreCase("YES")
			||  parm_string.equalsIgnoreCase("T")
			||  parm_string.equalsIgnoreCase("TRUE")
			||  parm_string.equalsIgnoreCase("S")
			||  parm_string.equalsIgnoreCase("STRIP")) {
				stripSpaces = STRIP_TRIM;	
			}
			else if (parm_string.equalsIgnoreCase("C")
			||       parm_string.equalsIgnoreCase("COMPRESS")) {
				stripSpaces = STRIP_COMPRESS;	
			}
			else
				stripSpaces = STRIP_NONE;
		}

		// DRILLTARGET
		if ((parm_string = getParameter("DRILLTARGET")) != null) {
			SetDrilldownTarget(parm_string);
		}

		// FREQNAME
		if ((parm_string = getParameter("FREQNAME")) != null) {
			freqName = parm_string;
		}
		if ((parm_string = getParameter("FREQDESC")) != null) {
			freqDesc = parm_string;
		}
		if ((parm_string = getParameter("FREQFMT")) != null) {
			freqFmt = parm_string;
		}

					
	}
	
	/**
	 * Strip spaces from a substituted pattern value.
	 * @param value The string to strip.
	 * @return The stripped string.
	 **/
	protected String DoPatternStrip(String value) {
		StringBuffer ret_strg;
		String ret_string = null;
		int len;

		if (value == null || (len = value.length()) <= 0)	
			return value;
	
		// STRIP_NONE and any unknown mode return the value unchanged.
		switch(stripSpaces) {
		default:
			ret_string = value;
			break;

		case STRIP_TRIM:
			ret_string  = value.trim();
			break;

		case STRIP_COMPRESS:
			if ((ret_strg = new StringBuffer(len)) == null)
				return(value);
			char vc;

			// Compression keeps only characters above ' ', dropping spaces, tabs and other control
			// codes, so " a b\t" becomes "ab".
			for (int i=0; i<len; i++) {
				if((vc = value.charAt(i)) > ' ') 
					ret_strg.append(vc);
			}
			ret_string = ret_strg.toString();
			break;
		}
		return ret_string;
	}
	
	/**
	 * Create the data variable named by a parameter and assign it a role in the chart data.
	 **/
	protected ISASDataVariable ProcessVariableParam(ISASData data, ISASChartData cdata,
		String parm, String var_role) {
		String param_string, variable_type = null, fmt_string = null;
		ISASDataVariable var = null;
		String parm_T;

		if (data == null || cdata == null || parm == null || var_role == null)
			return null;

		if ((param_string = getParameter(parm)) == null)
			return null;
		// For parm "G_INDEP", the name is read from G_INDEP, the type from G_INDEPT and the format
		// from G_INDEPF.
		parm_T = parm + "T";
		// A missing type or "NUMERIC" gives a numeric variable. Any other type gives a text
		// variable.
		if ((fmt_string = getParameter(parm_T)) == null 
		|| fmt_string.equalsIgnoreCase("NUMERIC"))
			variable_type = "Numeric"; // default
		else 
			variable_type = "Text";
			
		// Create the data variable and the chart role
		if ((var = (DataVariable)data.NewVariable(variable_type, param_string, param_string)) == 
			null)
			return null;
		if (cdata.SetRoleVariable(var_role, param_string) == null)
			return null;

		// Look for format
		String parm_F = parm + "F";
		if ((fmt_string = getParameter(parm_F)) != null) {
			var.SetFormat(fmt_string);
		}
		return var;
	}

	/**
	 * Add this variable/value to the data objects, from Graph level probably.
	 **/
	protected boolean ProcessVariableValue(ISASDataVariable var, String parm, int obs_no) {
		String param_string;

		if (var == null || parm == null || obs_no <= 0)
			return false;
		// obs_no 3 with parm "G_INDEPV" reads parameter G_INDEPV3. Observations are numbered from
		// 1.
		param_string = parm + obs_no;
		if ((param_string = getParameter(param_string)) == null)
			return false;
		if (((DataVariable)var).GetVariableObjectClass() == Double.class) {
			// Numeric variables first offer the text as a missing value. Only text that is not
			// taken as missing goes through Double.valueOf, which throws NumberFormatException for
			// non-numeric text.
			if (!var.AppendMissing(param_string)) {
				Double d = Double.valueOf(param_string);	
				if (d != null)
					var.Append(d);
			}
		}
		else
			var.Append(param_string);

		return true;
	}	

	protected Color getColorParameter(String parmname) {
		String pstring;
		Color color = null;
		
		if ((pstring = getParameter(parmname)) != null)
			color = ColorSpec.GetColorFromStrg(pstring);
		return color;
	}

	/**
	 * Load the data and chart data from the G_ applet parameters.
	 * @return true for success.
	 **/
	public boolean LoadDataFromParams() {
		ISASDataVariable g_indepvar = null, g_depvar = null, g_colvar = null, g_groupvar = null, g_depthvar = null, g_subgrvar = null;
		ISASData data;
		ISASChartData cdata;
		int i=1;
			
		if ((data = NewData()) == null)
			return false;
		if ((cdata = NewChartData()) == null)
			return false;
		cdata.SetDataObject(data);

		// G_INDEP and G_DEP are required. The depth, group, subgroup and colour variables are
		// optional.
		if ((g_indepvar = ProcessVariableParam(data, cdata, "G_INDEP", "Category")) == null) {
			return false;
		}
		if ((g_depvar = ProcessVariableParam(data, cdata, "G_DEP", "Response")) == null) {
			return false;
		}
		
		g_depthvar = ProcessVariableParam(data, cdata, "G_DEPTH", "Series");
		g_groupvar = ProcessVariableParam(data, cdata, "G_GROUP", "Group");
		g_subgrvar = ProcessVariableParam(data, cdata, "G_SUBGR", "Subgroup");
		g_colvar = ProcessVariableParam(data, cdata, "G_COLOR", "Color");

		// Rows are read from 1 upward and stop at the first number where a present variable has no
		// value.
		while (true) {
			if (!ProcessVariableValue(g_indepvar, "G_INDEPV", i)
			||  !ProcessVariableValue(g_depvar, "G_DEPV", i)) {
				break;
			}
			if (g_depthvar != null && !ProcessVariableValue(g_depthvar, "G_DEPTHV", i))
				break;
			if (g_groupvar != null && !ProcessVariableValue(g_groupvar, "G_GROUPV", i))
				break;
			if (g_subgrvar != null && !ProcessVariableValue(g_subgrvar, "G_SUBGRV", i))
				break;
			if (g_colvar != null && !ProcessVariableValue(g_colvar, "G_COLORV", i))
				break;
			i++;
		}
		ourData = (Data) data;
		if (dataObjects != null) {
				dataObjects.addElement(data);
		}
		if(chartDataObjects != null) {
				chartDataObjects.addElement(cdata);
		}
		return true;
	}

	/**
	 *	Override the print method so we can avoid duplicate print jobs.
	 */
	public synchronized void print(Graphics g) {    
		Object running_app = null;

		if (doPrintCheck)
			running_app = (Applet) GetSecondInstance();

		// When another instance shares our name and this one was not chosen to print, that
		// instance paints into the print graphics in place of this one.
		if (running_app != null && !printMe) {
			Applet test_instance = (Applet) running_app;
			test_instance.paint(g);
		}
		else {
			super.print(g);
		}
		
	}
  
	/**
	 * Send the image to the default printer and wait for the print job to complete.
	 * @return true for normal completion.
	 **/
	protected boolean  ToPrinter() {
		PrintJob print_job;
		Toolkit our_toolkit;
		Frame  our_frame;
		Dimension page_size;
		Dimension our_size;
		Graphics print_graphic;

		our_frame = new Frame();
		page_size = null;
		our_size = getSize();
		
		// Build the print job and print synchronously
		if((our_toolkit = getToolkit()) == null)
			return(false);
		if ((our_frame = new Frame()) == null)
			return (false);
		// getPrintJob returns null when the user cancels the print dialog, and then nothing is
		// printed.
		if((print_job = our_toolkit.getPrintJob(our_frame, "Java Print", null)) == null)
			return(false);
		// The applet is hidden while it is resized to the page dimensions, so the page-sized
		// layout is not shown on screen. The original size is restored only if both sizes were
		// obtained.
		setVisible(false);
		if (our_size != null 
		&& (page_size = print_job.getPageDimension()) != null) 
			setSize(page_size);
		
		print_graphic = print_job.getGraphics();
		paint(print_graphic);
		print_graphic.dispose();
		print_job.end();
		if (our_size != null && page_size != null) {
			setSize(our_size);
		}
		setVisible(true);
		return true;
	}

	/**
	 *	Return java.awt.Color specifing applet default text color.
	 *	@return A java.awt.Color corresponding to the AxisLabel text.
	 **/
	public Color  GetJavaTextColor() {
		ISASText text = GetText();
		if (text != null && text instanceof com.ralnoro.graphics.util.ods.Text)
			return(((Text)text).GetJavaForeColor());
		return null;
	}


	/**
	 * Enable or disable the timer for the applet.
	 * @return true for success.
	 **/
	public boolean Enable(String countname, boolean state) {
		// Only the name "TIMER" is accepted, ignoring case. Enabling it sets the mark to now, and
		// disabling it clears the mark.
		if (countname.equalsIgnoreCase("TIMER")) {
			timerOn = state;
			if (state)	{
				lastMarkDate =  new Date();
			}
			else {
				lastMarkDate = null;
			}
			return (true);
		} 
		else
			return (false);
	}

	/**
	 * Return the length of time in milliseconds since the last mark time.
	 * @return The time in milliseconds since the last mark.
	 **/
	public long GetTimeSinceLastMark() {
		Date cur_date = null;
		
		cur_date = new Date();
		// The result is 0 whenever the timer is off.
		if (timerOn && lastMarkDate != null && cur_date != null) {
			long time_diff = cur_date.getTime() - lastMarkDate.getTime();
			return time_diff;
		}
		else
			return 0;
	}

	/**
	 * Do a mark time on the timer and return the last mark time in milliseconds.
	 * @return The time in milliseconds or 0 for error.
	 **/
	public long MarkTimer() {
		Date cur_date = null;
		long ret_time;
		
		cur_date = new Date();
		if (timerOn && cur_date != null) {
			// The value returned is the previous mark as milliseconds since the epoch, not an
			// interval. The mark then moves to now.
			ret_time = lastMarkDate.getTime();
			lastMarkDate = cur_date;
			return ret_time;
		}
		else
			return 0;
	}

	/**
	 * Like the toString function, returns a string representing the imageDraw.
	 * @return String for image draw type.
	 **/
	public String GetDrawImage() {
		String mst = null;
		
		switch (imageDraw) {
		case POSITION_IMAGE:
			mst = "Position";
			break;
		case CENTER_IMAGE:
			mst = "Center";
			break;
		case TILE_IMAGE:
			mst = "Tile";
			break;
		case SCALE_IMAGE: 
		default:
			mst = "Scale";
			break;
		}
		return mst;
	}	

	/**
	 * Get the build identification from the package implementation version.
	 * @return The version string or null.
	 **/
	public String GetBuildDate() {
		Package us; 

		// The implementation version comes from the package manifest. It is null when the classes
		// are not packaged with one.
		if ((us = ODSApplet.class.getPackage()) != null) {
			String id = us.getImplementationVersion();
			return id;
		}
		else {
			return null;
		}
	}	

	/**
	 * Make a Java Image from the URL with which we were passed.
	 * @param urlstring The URL string.
	 * @param base_url Base for relative URLs.
	 * @return The Image or null.
	 **/
	protected Image GetImageFromURL(String urlstring, URL base_url) {
		Image img = null;
		URL  local_url = null;

		if (urlstring == null)
			return null;

		try {
			if (base_url == null) {
				if ((local_url = new URL(urlstring)) == null) 
						return null;
			}
			else {
				if((local_url = new URL(base_url, urlstring)) == null) 
					return null;
			}
		} 
		catch(MalformedURLException e) {
				return null;
		} 
		
		try {
			if ((img = getImage(local_url)) == null)
				return null;
		} 
		catch(SecurityException e) {
				return null;
		}
		
		// prepareImage starts loading in the background. Width and height may still be -1 here,
		// and imageUpdate fills them in as they arrive.
		prepareImage(img, this);
		imageWidth = img.getWidth(this);
		imageHeight = img.getHeight(this);
		return img;
	}

	/**
	 * Compute from the image and draw parameters an image info.
	 * @param image The image whose dimensions are needed.
	 * @return image info for the image and drawmode passed.
	 **/
	protected ImageInfo GetImageSettings (Image image, 
		int   image_draw, int    image_positionX, int   image_positionY) {
		
		boolean    do_inset = true, do_tile = false;
		int			 x = image_positionX, y = image_positionY, fits_width, fits_height;
		int			 image_width = -1,image_height =  -1;
		Dimension comp_area = getSize();
		Rectangle image_rectangle = null;
		Dimension bounds = null;
		ImageInfo ret_info;

		if (image == null || comp_area == null)
			return null;
		if ((bounds = getSize()) == null)
			return null;
		fits_width = bounds.width;
		fits_height = bounds.height;
		switch(image_draw) {
		case CENTER_IMAGE:	
			do_inset = false;
			if ((image_width = image.getWidth(this)) < 0) 
				do_inset = true;
			if ((image_height = image.getHeight(this)) < 0) 
				do_inset = true;
			if (!do_inset && image_width < fits_width && image_height < fits_width) { 
				// The image is centred in the applet area. A 100-wide image in a 400-wide area
				// gets x = (400-100)/2 = 150.
				x = (fits_width - image_width)/2;
				y = (fits_height - image_height)/2;
				image_rectangle = new Rectangle(x, y, image_width, image_height);
				break;
			}
			// When the size is unknown (-1 while loading) or the image does not fit, do_inset
			// stays true and no placement rectangle is returned.
			do_inset = true;
			break;
		case TILE_IMAGE:	
			// Tile computes x and y like Position, but only Position produces an image rectangle.
			do_tile = true;
			// fall through
		case POSITION_IMAGE:	
			do_inset = false;
			image_width = image.getWidth(this);
			image_height = image.getHeight(this);
			// A negative position is an offset from the far edge. With a width of 400 and posX of
			// -50, x is 350.
			if (image_positionX < 0)
				x = (fits_width + image_positionX);
			else
				x = image_positionX;
			if (image_positionY < 0)
				y = (fits_height + image_positionY);
			else
				y = image_positionY;
			// fall through
		case SCALE_IMAGE:	
		default:
			if (image_draw == POSITION_IMAGE)
				image_rectangle = new Rectangle(x, y, image_width, image_height);
			else
				image_rectangle = null;
			break;
		}

		ret_info = new ImageInfo(do_inset, do_tile, x, y);
		if (ret_info != null) {
			ret_info.imageRect = image_rectangle;
		}
		return(ret_info);
	}

  /**
   * Get the name of the independent variable from the parameter.
   ***/
	protected String GetG_INDEP() {
		return null;
	}

   /**
   * Get a independent variable observation.
   ***/
	protected Object GetG_INDEPV(boolean string) {
		return null;
	}

   /**
   * Get the name of the series variable from the parameter.
   ***/
	protected String GetG_DEPTH() {
		return null;
	}

   /**
   * Get a series variable observation.
   ***/
	protected Object GetG_DEPTHV(boolean string) {
		return null;
	}

   /**
   * Get the name of the response variable from the parameter.
   ***/
	protected String GetG_DEP() {
		return null;
	}

   /**
   * Get a response variable observation.
   ***/
	protected Object GetG_DEPV(boolean string) {
		return null;
	}

   /**
   * Get the name of the groupvar variable from the parameter.
   ***/
	protected String GetG_GROUP() {
		return null;
	}

   /**
   * Get a groupvar variable observation.
   ***/
	protected Object GetG_GROUPV(boolean string) {
		return null;
	}

   /**
   * Get the name of the subgroupvar variable from the parameter.
   ***/
	protected String GetG_SUBGR() {
		return null;
	}

   /**
   * Get a subgroupvar variable observation.
   ***/
	protected Object GetG_SUBGRV(boolean string) {
		return null;
	}

   /**
   * Get the name of the color variable from the parameter.
   ***/
	protected String GetG_COLOR() {
		return null;
	}

   /**
   * Get a color variable observation.
   ***/
	protected Object GetG_COLORV(boolean string) {
		return null;
	}

   /**
   * Get the name of the pie label from the parameter.
   ***/
	protected String GetG_LABEL() {
		return null;
	}

   /**
   * Get a pie label observation.
   ***/
	protected Object GetG_LABELV(boolean string) {
		return null;
	}

   /**
   * Get the Graph name.
   ***/
	protected String GetGRTYPE() {
		return null;
	}
	
	/**
   * Get a variable observation given the abstract name.
   ***/
	protected Object GetVariableValue(String name, boolean string) {
		// Role names are tried in a fixed order, and the first role whose variable name equals the
		// given name wins. A name matching no role gives null.
		if (name.equals(GetG_COLOR())) {
			return GetG_COLORV(string);
		}
		if (name.equals(GetG_DEP())) {
			return GetG_DEPV(string);
		}
		if (name.equals(GetG_DEPTH())) {
			return GetG_DEPTHV(string);
		}
		if (name.equals(GetG_GROUP())) {
			return GetG_GROUPV(string);
		}
		if (name.equals(GetG_INDEP())) {
			return GetG_INDEPV(string);
		}
		if (name.equals(GetG_LABEL())) {
			return GetG_LABELV(string);
		}
		if (name.equals(GetG_SUBGR())) {
			return GetG_SUBGRV(string);
		}
		return null;
	}

	/**
   * Determine how long the next word in the string is, or if this
	 * is literal text, the amount.
   * @param strg The pattern to scan.
	 * @return length ..or negative length if literal
  ***/
	protected int GetWordLength(String strg) {
		boolean replacement = false;
		int var_end;

		if (strg == null || strg.length() == 0) 
			return 0;
		// A pattern starting with "{&" is a token that runs through the first '}'. For
		// "{&G_INDEPV,f}.html" the '}' is at index 12, so 13 is returned.
		if (strg.charAt(0) == '{'
		&&  strg.charAt(1) == '&')
			replacement = true;
		if (!replacement) {
			// Literal text runs up to the next '{', reported as a negative length. "abc{&X}" gives
			// -3, and plain "abc" also gives -3.
			if ((var_end = strg.indexOf('{')) >= 0) { 
					return -var_end;
			}
			else
				return -(strg.length());
		}	

		// At this point we have {&
		int next_end = strg.indexOf('}');
		if (next_end >= 0) {
			return next_end+1;
		}
		else
			return -(strg.length()); // literal to end
	}

	/**
   * Get a variable value or literal text. 
   * @param word The word to replace.
	 * Return null for error.
   * @param formatted true to convert the value to a string
   ***/
	protected Object GetWordValue(String word, boolean formatted) {
		Object ret_value = null;
		String word_cpy;
		int	   word_len;
		boolean embedded_fmt = false;
		boolean encode = true;
		int  fmt_index;

		if (word == null)
			return null;
		
		word_cpy = new String(word);
		word_len = word_cpy.length();

		// ",f" anywhere after the first character asks the value getters for the formatted text.
		// It is removed from the word before the token is compared.
		if ((fmt_index = word_cpy.indexOf(",f")) > 0
		||  (fmt_index = word_cpy.indexOf(",F")) > 0) {
			embedded_fmt = true;
			String word_start = MySubString.substring(word_cpy, 0, fmt_index-1);
			String word_end   = MySubString.substring(word_cpy, fmt_index+2, -1);
			if (word_end != null)
				word_cpy = word_start + word_end;
			else
				word_cpy = word_start;
		}

		// ",n" turns off URL encoding
		if ((fmt_index = word_cpy.indexOf(",n")) > 0
		||  (fmt_index = word_cpy.indexOf(",N")) > 0) {
			encode = false;
			String word_start = MySubString.substring(word_cpy, 0, fmt_index-1);
			String word_end   = MySubString.substring(word_cpy, fmt_index+2, -1);
			if (word_end != null)
				word_cpy = word_start + word_end;
			else
				word_cpy = word_start;
		}

		// Check for builtin tokens. These can be overriden in some cases in subclass methods
		if (word_cpy.equalsIgnoreCase("{&G_COLOR}"))
			ret_value = GetG_COLOR();
		else if (word_cpy.equalsIgnoreCase("{&G_DEP}")) {
			ret_value =  GetG_DEP();
		}
		else if (word_cpy.equalsIgnoreCase("{&G_DEPTH}"))
			ret_value = GetG_DEPTH();
		else if (word_cpy.equalsIgnoreCase("{&G_GROUP}"))
			ret_value =  GetG_GROUP();
		else if (word_cpy.equalsIgnoreCase("{&G_INDEP}"))
				ret_value = GetG_INDEP();
		else if (word_cpy.equalsIgnoreCase("{&G_LABEL}"))
				ret_value = GetG_LABEL();
		else if (word_cpy.equalsIgnoreCase("{&G_SUBGR}"))
				ret_value = GetG_SUBGR();
		else if (word_cpy.equalsIgnoreCase("{&G_COLORV}"))
				ret_value = GetG_COLORV(embedded_fmt);
		else if (word_cpy.equalsIgnoreCase("{&G_DEPV}"))
				ret_value = GetG_DEPV(embedded_fmt);
		else if (word_cpy.equalsIgnoreCase("{&G_DEPTHV}"))
				ret_value = GetG_DEPTHV(embedded_fmt);
		else if (word_cpy.equalsIgnoreCase("{&G_GROUPV}"))
				ret_value = GetG_GROUPV(embedded_fmt);
		else if (word_cpy.equalsIgnoreCase("{&G_INDEPV}"))
				ret_value = GetG_INDEPV(embedded_fmt);
		else if (word_cpy.equalsIgnoreCase("{&G_LABELV}"))
				ret_value = GetG_LABELV(embedded_fmt);
		else if (word_cpy.equalsIgnoreCase("{&G_SUBGRV}"))
				ret_value = GetG_SUBGRV(embedded_fmt);
		else if (word_cpy.equalsIgnoreCase("{&GRTYPE}"))
				ret_value = GetGRTYPE();
		else
				ret_value = GetVariableValue(MySubString.substring(word_cpy, 2, word_cpy.length()-2), embedded_fmt);

		if (formatted 
		&&  ret_value != null
		&&  !(ret_value instanceof java.lang.String)) {
			// For a Vector value, only its last element is used as the formatted text.
			if (ret_value instanceof Vector)  {
				ret_value = ((Vector)ret_value).elementAt(((Vector)ret_value).size()-1);
				if (ret_value != null 
				&&  !(ret_value instanceof String)) {
					ret_value = ret_value.toString();	
				}
			}
			else
				ret_value = ret_value.toString();	
		}
		if (encode 
		&&  ret_value != null
		&&  ret_value instanceof java.lang.String) {
			// URLEncoder.encode turns spaces into '+' and escapes reserved characters, so "New
			// York" becomes "New+York".
			ret_value = URLEncoder.encode((String)ret_value);
		}
		return(ret_value);
	}

  /**
   * Get a string where the substitutable parameters are represented in standard formatted form by
   * replacing that value. This is used for the pattern matching during drilling down.
   * @param curr_pattern String value which contains pattern to replace.
   * @return Result of the substitution, a new String.
  ***/
	protected String GetSubstitutedPattern(String curr_pattern) {
		StringBuffer return_strg = new StringBuffer("");
		String return_string, word, literal;
		Object word_o;
		String pattern_copy = null;
		int	word_len;

		if (curr_pattern == null
		||  curr_pattern.length() == 0
		||  ((pattern_copy = new String(curr_pattern)) == null))
			return new String("");

		// The pattern is consumed from the front, one piece at a time, until GetWordLength reports
		// 0, which happens once the remaining text is empty. Negative lengths are literal text and
		// positive lengths are {&...} tokens.
		while((word_len = GetWordLength(pattern_copy)) != 0) {
			if (word_len < 0) {
				word_len = -word_len;
				word = null;
				literal = MySubString.substring(pattern_copy, 0, word_len-1);
			}
			else {
				word = MySubString.substring(pattern_copy, 0, word_len-1);
				literal = null;
			}
			pattern_copy = MySubString.substring(pattern_copy, word_len, -1);
			if (literal != null) {
				return_strg.append(literal);
				continue;
			}
			else {
				// A token whose value is null is dropped from the result. With the default
				// template and only a category value of "East", the result is "East.html".
				word_o = GetWordValue(word, true);
				if (word_o == null)	
					continue;
				if (stripSpaces != STRIP_NONE 
				&& (word_o = DoPatternStrip((String)word_o)) == null)
					continue;
				return_strg.append(word_o.toString());
			}
		}
		return_string = new String(return_strg);
		return return_string;
	}

	/**
	 * Add values to the select array as used in the Drilldown process.
	 * @param field_vect Array to add to, prefer a Vector.
	 * @param parmname Name of the parameter.
	 * @param valuename Name of the value extracted from the data.
	 * @param orig_value Value of the data.
	 * @param fmt_value Formatted value of the data.
	 * @return Count of fields added.
	 **/
	 protected int AddToDrilldownSelectArray(Vector field_vect, 
		String parmname, String valuename, Object orig_value, Object fmt_value)
	{
		int num_value = 1;
		Object   this_value, this_fmt_value;

		/* Check to see if there are multiple fields, may be  */
		/* Vectors or Arrays we are using.                    */
		if (orig_value == null || fmt_value == null) {
			return 0;
		}
		if (orig_value instanceof Vector) {
			num_value = ((Vector)orig_value).size(); }
		// A formatted Vector whose size differs from the raw value count is rejected, and nothing
		// is added. A single raw value paired with a one-element formatted Vector is accepted.
		if (fmt_value instanceof Vector
		&&  ((Vector)fmt_value).size() != num_value) {
			return 0; /* Invalid argument */
		}

		/* The values in these (possible) vectors are Objects */

		for (int i=0; i<num_value; i++) {
			if (orig_value instanceof Vector) {
				this_value = ((Vector)orig_value).elementAt(i);
			} else
				this_value = orig_value;
			if (fmt_value instanceof Vector) {
				this_fmt_value = ((Vector)fmt_value).elementAt(i);
			} else
				this_fmt_value = fmt_value;

			// Each value adds six entries in a fixed order: the role token, the variable name, the
			// token plus "V" with the raw value, and the token plus "V,f" with the formatted
			// value. A two-element Vector for G_INDEP therefore adds 12 entries and returns 2.
			field_vect.addElement(parmname);
			field_vect.addElement(valuename);
			field_vect.addElement(parmname+"V");
			field_vect.addElement(this_value);
			field_vect.addElement(parmname+"V"+",f");
			field_vect.addElement(this_fmt_value);
		}
		return num_value;
	}

	/**
	 * Create the select array based upon this point.
	 * Returns null if support not provided or error.
	 * @return Return the array
	 **/
	protected Object[]  GetDrilldownSelectArray() {
		Object [] ret_array;
		Vector    field_vect;
		Object	  this_value;
	
		
		field_vect = new Vector();
		if (field_vect == null)
		return null;
	
		/* Add all of the parameters with non-null values */
		if ((this_value = GetG_INDEPV(false)) != null)
			AddToDrilldownSelectArray(field_vect,
				"G_INDEP", GetG_INDEP(),
				this_value, GetG_INDEPV(true));
		if ((this_value = GetG_DEPTHV(false)) != null)
			AddToDrilldownSelectArray(field_vect,
				"G_DEPTH", GetG_DEPTH(),
				this_value, GetG_DEPTHV(true));
		if ((this_value = GetG_GROUPV(false)) != null)
			AddToDrilldownSelectArray(field_vect,
				"G_GROUP", GetG_GROUP(),
				this_value, GetG_GROUPV(true));
		if ((this_value = GetG_SUBGRV(false)) != null)
			AddToDrilldownSelectArray(field_vect,
				"G_SUBGR", GetG_SUBGR(),
				this_value, GetG_SUBGRV(true));
	
		if ((this_value = GetG_LABELV(false)) != null)
			AddToDrilldownSelectArray(field_vect,
				"G_LABEL", GetG_LABEL(),
				this_value, GetG_LABELV(true));
	
		if ((this_value = GetG_COLORV(false)) != null)
			AddToDrilldownSelectArray(field_vect,
				"G_COLOR", GetG_COLOR(),
				this_value, GetG_COLORV(true));
	
		if ((this_value = GetG_DEPV(false)) != null)
			AddToDrilldownSelectArray(field_vect,
				"G_DEP", GetG_DEP(),
				this_value, GetG_DEPV(true));
	
		/* Allocate array large enough to hold the results _including_  */
		/* the parameter and the applet                                 */
		if (field_vect.size() <= 0 ) {
			return null;
		}
		// The array holds two leading slots plus every collected field. Slot 0 is this applet and
		// slot 1 is the substituted drilldown pattern. With one G_INDEP value and nothing else,
		// the length is 2 + 6 = 8.
		if ((ret_array = new Object[field_vect.size()+2]) == null)
		return null;
		if(ret_array.length != field_vect.size()+2) {
			return null;
		}
	
		ret_array[0] = this;
		/* Element 1 is the substituted drilldown pattern */

		ret_array[1] = GetSubstitutedPattern(urlTemplate);
	
		/* Add the collected fields to the array */
		for (int i=0; i<field_vect.size(); i++) {
			ret_array[i+2] = field_vect.elementAt(i);
		}
		return ret_array;
	}

	/**
	 * Do the callback to a JavaScript function with the results. If there is no
	 * JavaScript support this is a valid failure.
	 * @return true if the function was called.
	 **/
	protected boolean DoJavaScriptDrilldown() {
		Object [] select_array = null;
	
		// The script object is created on first use, and only when NOJSOBJECT was not given and
		// this runs as an applet.
		if (javaObj == null 
		&&  useJSObject
		&& !asApplication) {
				javaObj = new JavaScriptObject(this);
		}

		if (javaObj == null) {
			return false;
		}
		else {
			if ((select_array = GetDrilldownSelectArray()) == null)
			return false;
		}
		// The select array is passed to the named JavaScript function.
		javaObj.CallJavaScriptFunction(drilldownCallback, select_array);
		return true;
	}

	/**
	 * Show a URL relative to the document base.
	 * @param urlstring String with URL to make.
	 * @param target The target window, or null for the default target.
	 * @return true for success.
	 **/
	protected boolean  ShowURL(String urlstring, String target) {
		URL  urlpath = null;
		String local_target = drilldownTarget;

		if (target != null)
			local_target = target;
		try {
			// The URL is resolved against the document base. An absolute urlstring replaces the
			// base.
			urlpath = new URL(getDocumentBase(), urlstring);
			// Without an applet context, as when run as an application, nothing is shown.
			if (urlpath != null && appContext != null) {
				appContext.showDocument(urlpath, local_target);
			}
		} catch(MalformedURLException e) {
			// A malformed URL is reported on the status line and gives false.
			showStatus(new String("ERROR: Could not find URL = '" + urlstring + "'"));
			return false;
		}
		return true;
	}
	
	/**
	 * Get the URL that would be selected based upon the current drilldown parms.
	 * @return The String. null for error.
	 **/
	public String GetHTMLDrilldown() {
		String return_string = GetSubstitutedPattern(urlTemplate);
		return return_string;
	}

	/**
	 * Do an HTML drilldown.
	 * @return true for success.
	 **/
	protected boolean  DoHTMLDrilldown() {
		String patstring = GetHTMLDrilldown();
		if (patstring == null)
			return false;
		ShowURL(patstring, drilldownTarget);
		return true;
	}

	/**
	 * Look for and extract something like href="URL"
	 * @param data String with possible HTML tag
	 * @return The URL, or the string itself if there is no href
	 **/
	protected String GetHREFString(String data) {
		int pos;
		String ret_str  = null;

		if (data == null)
			return data;

		if ((pos = data.indexOf("href=")) >= 0
		||  (pos = data.indexOf("HREF=")) >= 0 ) {
			if (data.length() <= 6)
				return data;
			// pos + 6 skips "href=" and the opening quote, so `<a href="x.html">` yields "x.html".
			// Without a closing quote, the rest of the string is returned. Only all-lowercase or
			// all-uppercase "href=" is recognised.
			if ((ret_str = data.substring(pos + 6)) == null)
				return data;
			if ((pos = ret_str.indexOf('\"')) < 0)
				return ret_str;
			ret_str = ret_str.substring(0, pos);
			return ret_str;
		}
		else
			return data;
	}

	/**
	 * Find the value for the URL corresponding to the data point selected.
	 * @param index The observation, or negative to search for the current data point.
	 * @param is_dep true to also match the response variable.
	 * @param nohref true to return the value without extracting the href.
	 * @return The URL or null.
	 **/

	public String GetURLDrilldown(int index, boolean is_dep, boolean nohref) {
		String urlstring = null;
		ISASDataVariable  linkvar;
		Integer linkvar_o;

		if (ourData == null || chartDataObjects == null)
			return null;
		// The URL role value is used as the index of the link variable in the data. Without a URL
		// role there is no drilldown URL.
		if ((linkvar_o = (Integer)GetVariableByRole("URL", 1, true)) == null)
			return null;
		if ((linkvar = ourData.GetVariableByIndex(linkvar_o)) == null)
			return null;

		String g_indep, g_depth, g_group, g_subgr, g_dep;
		Object g_indepv, g_depthv, g_groupv, g_subgrv = null, g_depv = null;

		// May need to find data point
		if (index < 0) {
			g_indep = GetG_INDEP();
			g_depth = GetG_DEPTH();
			g_group = GetG_GROUP();
			g_subgr = GetG_SUBGR();
			g_dep = null;
			if (is_dep)
				g_dep = GetG_DEP();

			g_indepv = GetG_INDEPV(false);
			g_depthv = GetG_DEPTHV(false);
			g_groupv = GetG_GROUPV(false);
			g_subgrv = GetG_SUBGRV(false);
			g_depv = null;
			if (is_dep)
				g_depv = GetG_DEPV(false);
			// A negative index means the observation is located from the current G_ values. The
			// response value takes part in the match only when is_dep is set.
			if ((index = ourData.FindObservation(g_indep, g_indepv,
					g_depth, g_depthv,
					g_subgr, g_subgrv,
					g_group, g_groupv,
					g_dep, g_depv)) < 0) 
				return null;	
		}

		if ((urlstring = (String)linkvar.GetValue(index)) == null)
			return null;
		// A link value that is empty or only whitespace counts as no URL.
		urlstring = urlstring.trim();
		if (urlstring.length() <= 0) {
			return null;
		}
		// With nohref set, the whole trimmed value is returned so that GetALTString can search it
		// for alt=.
		if (nohref)
			return urlstring;
		urlstring = GetHREFString(urlstring);
		return (urlstring);
	}

	/**
	 * Do a drilldown to the URL of the selected data point.
	 * @return true for success.
	 **/
	protected boolean  DoURLDrilldown(int index, boolean is_dep) {
		String urlstring = GetURLDrilldown(index, is_dep, false);
		if(urlstring == null)
			return false;
		ShowURL(urlstring, drilldownTarget);
		return true;
	}

	/**
	 * Find the drilldown ALT corresponding to the URL selected. 
	 * index can be < 0 if you want to search for the index...
	 * @return null if not found
	 **/
	protected String GetALTString(int index, boolean is_dep) {
		String urlstring, ret_str = null;
		int pos;

		/*  Look for ALT  keyword */
		if ((urlstring = GetURLDrilldown(index, is_dep, true)) == null)
			return null;
		if ((pos = urlstring.indexOf("alt=")) >= 0
		||  (pos = urlstring.indexOf("ALT=")) >= 0 ) {
			if (urlstring.length() <= 5)
				return null;
			// pos + 5 skips "alt=" and the opening quote, so `href="a.html" alt="Sales"` yields
			// "Sales". Only "alt=" or "ALT=" is recognised.
			if ((ret_str = urlstring.substring(pos + 5)) == null)
				return null;
			if ((pos = ret_str.indexOf('\"')) < 0)
				return ret_str;
			ret_str = ret_str.substring(0, pos);
			return ret_str;
		}
		return null;
	}
	
	/**
	 * User method called once when the background image is ready.
	 * @param image  The image
	 * @param draw   How to draw the image
	 * @param x      x position of image
	 * @param y      y position of image
	 * @param width  width of image
	 * @param height height of image
	 **/
	protected void ImageReady(Image image, int draw, int x, int y, 
		int width, int height) {
	}

	/**
	 *  Track update of background image.
	 *@param image The image being loaded.
	 *@param nflags Flags corresponding to the api ImageObserver paramater.
	 *@param x Horizontal position.
	 *@param y Vertical position.
	 *@param width Width of the image.
	 *@param height Height of the image.
	 *@return true if it needs more.
	 **/
	public boolean imageUpdate(Image image, int nflags, int x, int y, 
		int width, int height)
	{
		boolean new_nflags;

		new_nflags = super.imageUpdate(image, nflags, x, y, width, height);

		// A failed or aborted load drops the background image. Later updates for it then no longer
		// match backImage.
		if ((nflags & ImageObserver.ERROR) != 0
		||  (nflags & ImageObserver.ABORT) != 0) {
			/* ERROR OCCURRED //*/
			backImage = null;
		} 
		else {
			// Real heigth_width updates in any case 
			if((nflags & ImageObserver.HEIGHT) != 0
			||  (nflags & ImageObserver.ALLBITS) != 0) {
				imageHeight = height;
			}
			if((nflags & ImageObserver.WIDTH) != 0 
			|| (nflags & ImageObserver.ALLBITS) != 0) {
				imageWidth = width;
			}
			// Do call back for the background image only            //
			if(image == backImage && !readyCalled) {
				if (imageHeight >= 0 && imageWidth >= 0) {
					ImageReady(image, imageDraw, imagePositionX, imagePositionY, 
						imageWidth, imageHeight);
					readyCalled = true;
				}
			}
		}
		// The result comes from Applet.imageUpdate and tells the image producer whether more
		// updates are wanted.
		return(new_nflags);
	}

	/**
	 * Utility ISASGraph Methods
	 *
	 * Get the JavaScriptObject, return null if not available or no LiveConnect support.
	 * @return A JavaScriptObject, may be null.
	 **/

	public JavaScriptObject GetScriptObject() {
		if (javaObj == null 
		&& useJSObject
		&& !asApplication) {
				javaObj = new JavaScriptObject(this);
		}
		return javaObj;
	}

	/*
	 * Get the external name for the graph.
	 * @return name if any else null.
	 **/
	public String GetExternalName() {
		if (appletName != null) {
			// An empty name is never stored. A copy of the name is returned.
			if (appletName.length() > 0)
				return(new String(appletName));
		}
		return null;
	}

	/*
	 * Set the external name for the graph. A null or empty name clears it.
	 **/
	public void SetExternalName(String name) {
		// A null or empty name clears the external name, so GetExternalName then returns null.
		if (name == null
		||  name.length() <= 0)
			appletName =  null;
		else
			appletName = new String(name);
	}

  /**
   * Get the state for the object.
   * @return A token string or compressed MySubString. null for error.
   ***/
	public String GetState() {
		return new String("");
	}

  /**
   * Set the state for the object.
   * @param token_strg MySubString with token returned from GetState().
   * @return true if the state could be set, false otherwise.
   ***/
	public boolean SetState(String token_strg) {
		return false;
	}

	/**
	 * Get the chart prefixed token from a string sent from the server.
	 * @param server_string The string to extract from.
	 * @return The token, or an empty string if not found.
	 **/
	public String ExtractCookie(String server_string) {
		String our_match;

		if (server_string == null)
			return new String("");
		if (parmName != null)
			our_match = parmName;
		else
			our_match = "";
		if(appletName != null) {
			our_match = appletName + our_match;	
		}
		
	   int pos;
		// The key is the external name, then the NAME parameter, then "SASJavaApplet=". The
		// returned text starts at that key and runs to the next ';' or to the end of the string.
		if ((pos = server_string.indexOf(our_match+"SASJavaApplet=")) < 0)
			return new String("");
		int prev_semi;
		String substr;
		if ((prev_semi = server_string.indexOf(';', pos)) > 0)
			substr = MySubString.substring(server_string, pos, prev_semi-1);
		else
			substr = MySubString.substring(server_string, pos, -1);
		return substr;
	}

	/**
	 * Get the Background
	 * @return ISASFill
	 **/
	public ISASFill GetBackground() {
		return background;
	}
  
	/**
	 * Create a new data appearance pool for use in the chart.
	 * @return DataAppearancePool  for the chart.
	 **/
	public ISASDataAppearancePool GetDataAppearancePool() {
		// The pool is created on first use from the current appearance scheme.
		if (appearancePool == null) 
			appearancePool = new DataAppearancePool(appearanceScheme);
		return appearancePool;
	}
	
	/**
	 * Return the AppearanceScheme so it can be used in other constructors.
	 * @return The AppearanceScheme of this chart.
	 **/
	public ISASAppearanceScheme GetAppearanceScheme() {
		return appearanceScheme;
	}
	
	/**
	 * Return the background fill of the Wall object.
	 * @return The ISASFill or null
	 **/
	public ISASFill GetWallBackground() {
		ISASWall wall;

		if((wall = GetWall("Back"))	== null)
			return null;
		return (wall.GetBackground());
	}
  
	/**
	 * Operational methods
	 *
	 * 2d View corresponds to the 2D apperance of a 3d graph.
	 * @return true if set for the chart.
	 **/
	public boolean Set2DView(boolean view3d) {
		is2DView = view3d;
		return true;
	}
	
	/**
	 * Returned whether the 2D view is set.
	 * @return true if set for the chart.
	 **/
	public boolean Get2DView() {
		return is2DView;
	}
	
	/**
	 * Set the background color for the chart.
	 * @param colorname Strg name or RGB word for the color
	 * @return true if successful.
	 **/
	public boolean SetBackColor(String colorname) {
		Color set_color = null;
		// Users background can be fixed during init or methods, user backdrop
		if (colorname != null
		&&  colorname.equalsIgnoreCase("User Defined")) { 
			set_color = userBackColor;
		} 
		else {
			set_color = ColorSpec.GetColorFromStrg(colorname);
		}
		if (set_color == null)
			return false;
		backColor = set_color;
		return true;
	}

	/**
	 * Set the backdrop color for the chart.
	 * @param colorname Strg name or RGB word for the color
	 * @return true if successful.
	 **/
	public boolean  SetBackdropColor(String colorname) {
		Color set_color = null;

		// "User Defined" selects the colour from the BackdropColor parameter. If none was given,
		// false is returned and the current colour is kept.
		if (colorname != null
		&&  colorname.equalsIgnoreCase("User Defined")) {
			set_color = userBackdropColor;
		}
		else  {
			set_color =	ColorSpec.GetColorFromStrg(colorname);
		}
		if (set_color == null)
			return false;
		backdropColor = set_color;
		return true;
	}

	/**
	* Set the default text for the object.
	 * @param deftext The default text to use
	 * @return true if set successfully.
	 **/
	public boolean SetText(ISASText deftext) {
		text = deftext;
		return true;
	}
	
	/**
	 * Get the default text for the object, created on first use.
	 * @return The default text.
	 **/
	public ISASText GetText() {
		// The text is created on first use, so this never returns null.
		if (text == null) {
			text = new Text();
		}
		return text;
	}
	
	/**
	 * Get the default text for the object.
	 * @return The default text.
	 **/
	public ISASText GetDefaultText() {
		return GetText();
	}

	/**
  * Set the Display color for the object.
   * @param colorname Name or RGB value for the color
   * @return true if able to do the set.
   **/
	public boolean SetTextColor(String colorname) {
		ISASText text;

		if ((text = GetText()) == null)
			return false;
		return text.SetForeColor(colorname);
	}
	
	/**
	* Set the outline cokor for the chart.
	 * @param colorname Strg name or RGB word for the color
	 * @return true if successful.
	 **/
	public boolean SetOutlineColor(String colorname) {
		Color set_color = null;

		// A null name or "SAME" clears the outline colour. An unknown name also ends as null, and
		// true is still returned.
		if (colorname != null
		&&  !colorname.equalsIgnoreCase("SAME")) {
			if (colorname.equalsIgnoreCase("User Defined")) {
				set_color = userOutlineColor;
			}
			else
				set_color = ColorSpec.GetColorFromStrg(colorname);
		}
		outlineColor = set_color;
		return true;
	}

	/**
	 * Set the border on or off for the Chart. 
	 * @param border_on true for on.
	 * @return true if successful.
	 **/
	public boolean  SetBorderStyle(boolean border_on) {
		borderStyle = border_on;
		return true;
	}
	
	/**
	 * Enable or disable ChartTips for the chart.
	 * @param state Set to enable ChartTips.
	 * @return True if enabling ToolTips was successful.
	 **/
	public boolean SetChartTips(boolean state) {
		chartTips = state;
		return true;
	}
 
	/**
	 * Enable or disable HoldDisplay for the chart.
	 * @param state Set to enable Hold Display.
	 * @return True if enabling Hold display was successful.
	 **/
	public boolean SetHoldDisplay(boolean state) {
		holdDisplay = state;
		return true;
	}

	/**
	 * Set the orientation of the graph with respect to the axes. 
	 * @param orientation_strg String naming the orientation.
	 * @return true for success.
	 **/
	public boolean SetOrientation(String orientation_strg) {
		int new_orientation;

		// A negative lookup result leaves the orientation unchanged.
		if ((new_orientation = Lookup.binarylookup(orientation_strg, 
			OrientationTable, -1, true))	>= 0) {
			orientation = new_orientation;
			return true;
		}
		else
			return false;
	}

	/**
	 * Set the rotation in degrees on the X axis. 
	 * Only for 3D graphs
	 * @param rotation double angle.
	 * @return true for success.
	 **/
	public boolean SetRotationX(double rotation) {
		rotationX = rotation;
		return true;
	}

	/**
	 * Set the rotation in degrees on the Y axis. 
	 * Only for 3D graphs
	 * @param rotation double angle.
	 * @return true for success.
	 **/
	public boolean SetRotationY(double rotation) {
		rotationY = rotation;
		return true;
	}

	/**
	 * Set the rotation in degrees on the Z axis. 
	 * Only for 3D graphs
	 * @param rotation double angle.
	 * @return true for success.
	 **/
	public boolean  SetRotationZ(double rotation) {
		rotationZ = rotation;
		return true;
	}

	/**
	 * Set the rotation of the graph. Used for 3D surface plots.
	 * @param rotate The degrees to rotate the graph.
	 * @return true for success.
	 **/
	public boolean SetG3DRotate(double rotate) {
		g3dRotate = rotate;
		return true;
	}

	/**
	 * Set the tilt of the graph. Used for 3D surface plots.
	 * @param tilt	The degrees to tilt the graph.
	 * @return true for success.
	 **/
	public boolean  SetG3DTilt(double tilt) {
		g3dTilt = tilt;
		return true;
	}

	/**
	 * Get an axis by role. Role is named by "Category" or "X", 
	 * "Response"/"Y", "Response2" or "Series". If the axis does not exist,
	 * the axis is created.
	 * @param role String holding role.
	 * @return null or Axis by that role.
	 **/
	public ISASAxis GetAxis(String role) {
		if (role == null) 
			return null;

		// Role names are compared ignoring case. Each known axis is created once and then reused.
		if (role.equalsIgnoreCase("Category")
		||  role.equalsIgnoreCase("X")) {
			if (categoryAxis == null) {
				/* Create the category axis  */
				categoryAxis = new Axis("Category");
			}
			return categoryAxis;
		} 
		else if (role.equalsIgnoreCase("Series")) {
			if (seriesAxis == null) {
				/* Create the series axis  */
				seriesAxis = new Axis("Series");
			}
			return seriesAxis;
		} 
		else if (role.equalsIgnoreCase("Response")
		||       role.equalsIgnoreCase("Y")) {
			if (responseAxis == null) {
				/* Create the Response axis  */
				responseAxis = new Axis("Response");
			}
			return responseAxis;
		} 
		else if (role.equalsIgnoreCase("Response2")) {
			if (responseAxis2 == null) {
				/* Create the second Response axis  */
				responseAxis2 = new Axis("Response");
			}
			return responseAxis2;
		} 
		else {
			// An unknown role gets a new axis on every call, and that axis is not kept.
			return new Axis(role);
		}
	}

	/**
	 * Create a new axis for a given role. Named "Category",
	 * "Series", "Response"/"Y". 
	 * @param role role String holding role. 
	 * @return the new axis or null for error.
	 **/
	public ISASAxis  NewAxis(String role) {
		// Asking for a response axis when one already exists gives the second response axis.
		if ((role.equalsIgnoreCase("Response")
		||  role.equalsIgnoreCase("Y"))
		&& responseAxis != null) {
			/* Create the second Response axis  */
			if (responseAxis2 == null) {
				responseAxis2 = new Axis("Response");
			}
			return responseAxis2;
		}

		return GetAxis(role);
	}

	/**
	 * Get a particular chart in the graph. Not supported here.
	 * @param chart_id The integer Id of the chart.  
	 * @return null.
	 **/ 
	public ISASChart GetChartByID(int chart_id) {
		return null;
	}
	
	/**
	 * Create and add a new chart. Not supported here.
	 * @param type The name annotation corresponding to the type
	 * @return null.
	 */
	public ISASChart NewChart(String type) {
		return null;
	}

	/**
	 * Create and add a new ChartData object.
	 * @return The new ChartData.
	 **/
	public ISASChartData NewChartData() {
		ChartData cdata;

		if ((cdata = new ChartData())	== null)
			return null;
		// Every new ChartData is registered in chartDataObjects here.
		chartDataObjects.addElement(cdata);

		if (freqName != null
		||  freqDesc != null
		||  freqFmt != null) {
			cdata.SetFrequencyVariableName(freqName, freqDesc, freqFmt);
		}
		
		return cdata;
	}
	 
	/**
   * Get a Data created for this graph by id.
	 * @param data_id data sets has of the data set
	 * @return The Data set
	 **/
	public ISASData GetData(int data_id) {
		ISASData this_data = null;
		
		if (dataObjects != null) {
			int i;
			for (i=0; i<dataObjects.size(); i++) {
				if ((this_data = (ISASData)dataObjects.elementAt(i)) == null)
					continue;
				if (data_id == this_data.GetId()) {
					return this_data;
				}
			}
			return null;
		}
		return null;
	}

	/**
	 * Get a ChartData object using it's id.
	 * @param dataid The data set id we are looking for.
	 * @return The ChartData
	 **/
	public ISASChartData GetChartData(int dataid) {
		ISASChartData this_data = null;
	
		if (chartDataObjects != null) {
			int i;
			for (i=0; i<chartDataObjects.size(); i++) {
				if ((this_data = (ISASChartData)chartDataObjects.elementAt(i)) == null)
					continue;
				if (dataid == this_data.GetId()) {
					return this_data;
				}
			}
			return null;
		}
		return null;
	}
  
	/**
 	 * Create a new data set for the graph, with the user formats from the USERFMTn parameters.
	 * @return The new data set
	 **/
	public ISASData	 NewData() {

		Data this_data = null;

		if ((this_data = new Data(this, locale)) == null)
			return null;

		/* Assign the next data id */
		this_data.SetId(nextDataId++);

		/* A graph holds one or more data objects, lets save this data object	*/
		ourData = this_data;
		dataObjects.addElement(this_data);

		if (ourData != null) {
			int i = 1;
			String parmname;
			String param = null;

			parmname = "USERFMT" + Integer.toString(i);
			// USERFMT1, USERFMT2 and so on are read until the first missing number. A failed
			// definition is logged and the scan continues.
			while ( (param = getParameter(parmname)) != null) {
				if(ourData.DefineUserFormat(param) == false) {
					System.out.println("ERROR: User format definiton for parameter "
						+ parmname + " = " + param + " failed.");
				}
				i++;
				parmname = "USERFMT" + Integer.toString(i);
			}
		}
		return this_data;
	}

	/**
 	 * Remove a chart from the chart list. Not supported here.
	 * @param chart_remove The chart to remove.
	 * @return false.
	 **/
	public boolean RemoveChart(ISASChart chart_remove) {
		return false;
	}

	/**
	 * Get text for the last error being reported.
	 * @return The error string, never null.
	 **/
	public String	 GetLastError() {
		return(new String("GetLastError not implemented"));
	}

	/**
	 * Get the Font, created on first use.
	 * @return The default font.
	 **/
	public ISASFont GetFont() {
		// The font is created on first use.
		if (font == null)
			font = new Font();
		return font;
	}

	/**
	 * Set the default border to be on or off for this object.
	 * @param borderon The border style of this object
	 * @return true if set successfully.
	 **/
	public boolean SetChartBorder(boolean borderon) {
		if (borderLine == null)
			return false;
		borderLine.SetVisible(borderon);
		return true;
	}

	/**
	 * Get the the default Line to use for this object
	 * @return The border line of this chart. null for error
	 **/
	public ISASLine GetChartBorderLine() {
		return (ISASLine)borderLine;
	}
	
  /**
	 * Set the border line of this object
	 * @param line The line with the border.
	 * @return true if set successfully.
	 **/
	public boolean SetChartBorderLine(ISASLine line) {
		// Only Line instances are accepted as the border line. Anything else, including null,
		// gives false.
		if (!(line instanceof Line))
			return false;
		borderLine = (Line)line;
		return true;
	}

	/**
	 * Save the graph to the specified file as a image. Not supported here.
	 * @param file_name Name of the file to save
	 * @return false.
	 **/
		public boolean SaveAsImage(String file_name, int image_type, 
		int image_width, int image_height, int num_image) {
		return false;
	}



	/**
	 * Show the base line on axes with a scale line. Not supported here.
	 * @param baselineShow Draw the baseline.
	 * @return false.
	 **/
	boolean  ShowBaseline(boolean baselineShow) {
		return false;
	}

	boolean  SetMatchOutline(boolean matchout) {
		return false;
	}

	/**
	 * Get our applet reference. This method is useful for subclasses which create
	 * objects using a Graph parameter.
	 * @return our Applet.
	 **/
	public java.applet.Applet  GetAppletReference() {
			return this;
	}
  
	/**
	 * Utility methods
	 * Get the number of user objects associated with this graph. 
	 * @return The count of objects, may be 0.
	 **/
	public synchronized int GetNumberUserObjects() {
		if (userObjects == null) {
			return 0;
		}
		else
			return(userObjects.size());
	}

	/**
	 * Get a user object associated with this graph. 
	 * @param index The index number or 0..GetNumberUserObjects()-1.
	 * @return The user object or null.
	 **/
	public synchronized Object GetUserObject(int index) {
		Object ret_obj = null;

		// Indexes outside 0 to size-1 give null.
		if (userObjects == null
		||  index < 0
		||  index >= (userObjects.size())) {
			return null;
		}
		else
			ret_obj = userObjects.elementAt(index);
		return ret_obj;
	}

	/**
	 * Set a user object for this graph.
	 * @param index The index to set, -1 to add it.
	 * @param obj The Object to add.
	 * @return true if the set was successful.
	 **/
	public synchronized boolean SetUserObject(int index, Object obj) {
		// Any negative index appends. An index at or beyond the current size is rejected, so the
		// list cannot grow by index.
		if (userObjects == null
		||  index >= (userObjects.size())) {
			return false;
		}
		else {
				if (index < 0) {
					userObjects.addElement(obj);
				}
				else
					userObjects.setElementAt(obj, index);
		}
		return true;
	}

	/**
	 * Get whether the drilldown is enabled.
	 * @return true for drilldown enabled.
	 **/
	public boolean GetDrilldownEnabled() {
		return drilldownEnabled;
	}

	/**
	 * Set whether the drilldown is enabled.
	 * @return true if success.
	 **/
	public boolean SetDrilldownEnabled(boolean newstate) {
		drilldownEnabled = newstate;
		return true;
	}

	/**
	 * Get the drilldown mode as a string.
	 * @return The drilldown string mode. null if error.
	 **/
	public String GetDrilldownMode() {
		String drilldownModeString = null;
		// Modes are reported in upper case. An unknown mode value gives null.
		switch (drilldownMode) {
		default:
			return null;
		case DRILLDOWN_MODE_ANY:
			drilldownModeString = new String("ANY");
			break;
		case DRILLDOWN_MODE_LOCAL:
			drilldownModeString = new String("LOCAL");
			break;
		case DRILLDOWN_MODE_HTML:
			drilldownModeString = new String("HTML");
			break;
		case DRILLDOWN_MODE_SCRIPT:
			drilldownModeString = new String("SCRIPT");
			break;
		case DRILLDOWN_MODE_URL:
			drilldownModeString = new String("URL");
			break;
		}
		return drilldownModeString;
	}

	/**
	 * Set the drilldown mode.
	 * @return true for success.
	 **/
	public boolean SetDrilldownMode(String modename) {
		// Mode names are matched ignoring case. An unknown name keeps the current mode and gives
		// false.
		if (modename.equalsIgnoreCase("ANY")) {
			drilldownMode = DRILLDOWN_MODE_ANY;
		}
		else if (modename.equalsIgnoreCase("HTML")) {
			drilldownMode = DRILLDOWN_MODE_HTML;
		}
		else if (modename.equalsIgnoreCase("SCRIPT")) {
			drilldownMode = DRILLDOWN_MODE_SCRIPT;
		}
		else if (modename.equalsIgnoreCase("LOCAL")) {
			drilldownMode = DRILLDOWN_MODE_LOCAL;
		}
		else if (modename.equalsIgnoreCase("URL")) {
			drilldownMode = DRILLDOWN_MODE_URL;
		}
		else 
			return false;
		return true;
	}

	/**
	 * Get the name of the drilldown callback.
	 * @return	The name of the drilldown callback.
	 **/
	public String GetDrilldownCallback() {
		String return_string;

		if (drilldownCallback == null)
			return null;
		return_string = new String(drilldownCallback);
		return return_string;
	}

	/**
	 * Set the name of the drilldown callback.
	 * @return true if successful in setting the callback name.
	 **/
	public boolean SetDrilldownCallback(String callback) {
		// A null or empty name clears the callback.
		if (callback == null
		||  callback.length() == 0) {
			drilldownCallback = null;
		}
		else if ((drilldownCallback = new String(callback)) == null)
			return false;
		return true;
	}
	
	/**
	 * Get the default drilldown target for the graph.
	 * @return The drilldown target.
	 */
	public String GetDrilldownTarget() {
		if (drilldownTarget == null) {
			return null;
		}
		String retstring = new String(drilldownTarget);
		return retstring;
	}
	
	/**
	 * Set the default drilldown target for the graph.
	 * Use the named value to determine drilldown target.
	 * Start with _ or lowercase or uppercase.
	 * @param target	The drillTarget.
	 * @return	True if setting the drillTarget was successful.
	 */
	public boolean SetDrilldownTarget(String target) {
		// A null or empty target is rejected and the current target is kept.
		if ((target == null)
		||  (target.length() == 0))
			return false;
		// The four reserved window names are accepted in any case. Other names must start with an
		// ASCII letter.
		if (target.equalsIgnoreCase("_blank")
		||  target.equalsIgnoreCase("_self")
		||  target.equalsIgnoreCase("_parent")
		||  target.equalsIgnoreCase("_top")) {
		}
		else if ((target.charAt(0) >= 'A' && target.charAt(0) <= 'Z')
		||       (target.charAt(0) >= 'a' && target.charAt(0) <= 'z')) {
		}
		else
			return(false);
			
		drilldownTarget = new String(target);
		// Reserved names are stored in lowercase, so "_TOP" becomes "_top". Other names keep their
		// case.
		if (drilldownTarget.charAt(0) == '_')
			drilldownTarget = drilldownTarget.toLowerCase();

		return true;
	}

	/**
	 * Get the drilldown pattern for the graph. This corresponds to the MV_INDEPV, MV_GROUPV stuff
	 * @return The drilldown pattern or null if not set.
	 **/
	public String GetDrilldownPattern() {
		if (urlTemplate == null)
			return null;
		String ret_string = new String(urlTemplate);
		return ret_string;
	}

	/**
	 * Set the drilldown pattern for the graph.
	 * @param pattern String holding the selection pattern to use.
	 * @return true if success, else no such pattern.
	 **/
	public boolean SetDrilldownPattern(String pattern) {
		// A null or empty pattern clears the template. GetSubstitutedPattern then returns "".
		if (pattern == null
		||  pattern.length() == 0)
			urlTemplate = null;
		else if ((urlTemplate = new String(pattern)) == null)
			return false;
		return true;
	}

	/**
	 * Get whether SAS/Graph exploratory analysis is enabled.
	 * @return true for SAS/Graph exploratory analysis enabled.
	 **/
	public boolean GetExploratory() {
		return isExploratory;
	}

	/**
	 * Set whether SAS/Graph exploratory analysis is enabled.
	 * @return true if success.
	 **/
	public  boolean SetExploratory(boolean newstate) {
		isExploratory = newstate;
		return true;
	}
	/**
	 * Get the Wall named by role, created on first use.
	 * @param role  The role of the wall. May be Back, Floor or Side.
	 * @return The Wall corresponding to the role.
	 **/
	public ISASWall  GetWall(String role) {
		Wall retwall = null;

		if (role == null) {
			return null;
		}
		// Role names are compared ignoring case. Each wall is created once, and unknown roles give
		// null.
		if (role.equalsIgnoreCase("Back")) {
			if (backWall == null) {
				backWall = new Wall();
			}
			retwall = backWall;
		}
		else if (role.equalsIgnoreCase("Floor")) {
			if (floorWall == null) {
				floorWall = new Wall();
			}
			retwall = floorWall;
		}
		else if (role.equalsIgnoreCase("Side")) {
			if (sideWall == null) {
				sideWall = new Wall();
			}
			retwall = sideWall;
		}
		return (ISASWall)retwall;
	}

	/**
	 * Set the how overlayed plots are stacked on the same axis.
	 * @param atend Stack likewise plots a the end or false for at start
	 **/
	public void SetOverlayStackingOrder(boolean atend) {
		stackAtEnd = atend;
	}
	
	/**
	 * Get the annotation list for this chart, created on first use.
	 * @return The annotation list.
	 **/
	public AnnotationListInterface NewAnnotationList() {
		// The annotation list is created once and then reused.
		if (annotationAdapter == null)
			annotationAdapter = new AnnotationListAdapter();
		return annotationAdapter;
	}
	
	/** Get the color mapper. Not supported here, always null. */
	public Object GetColorMapper(Object map) {
		return null;
	}
	/** Set the color mapper. Not supported here, always false. */
	public boolean SetColorMapper(Object map, Object converter) {
		return false;
	}
	/**
	 * Set the image map file used for creating imagemaps.
	 */
	public void setMapFile(String filename) {
		imageMapFile = filename;
	}
	/**
	 * Get the image map file used for creating imagemaps.
	 */
	public String getMapFile() {
		return imageMapFile;
	}
	/**
	 *  Creates the image map file.
	 */
	protected void createImageMap(Vector imageMapAreas) throws IOException {
		BufferedWriter bw;
		
		// No file is written for a null or empty name. An existing file is overwritten with one
		// area tag per line, in vector order.
		if (imageMapFile==null || imageMapFile.equals("")) return;
		bw  = new BufferedWriter(
				new FileWriter(imageMapFile));
		for(int i=0; i<imageMapAreas.size(); i++) {
			// Every element of imageMapAreas must be an ImageMapArea.
			bw.write(((ImageMapArea) imageMapAreas.elementAt(i)).getAreaTag());
			bw.newLine();
		}
		bw.close();
		return;
	}

	protected boolean usePlotContrast = false;

	public void setUsePlotContrast( boolean b ) {
		usePlotContrast = b;
	}

	public void setDefaultMarkerSymbols(Vector v){}

	public void setDefaultMarkerColors(Vector v){}

}
