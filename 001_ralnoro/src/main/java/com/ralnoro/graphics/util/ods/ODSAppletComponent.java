/*
 * Base Swing component for the graph applets: it turns applet parameters into display, data and
 * drilldown settings, and gives default versions of the scripting and graph interface methods,
 * which subclasses override. Parameters, URLs, images and the applet context all come through the
 * parent applet set by setParentApplet, and they read as null without it or when running as an
 * application. LoadDataFromParams, NewData and NewChartData build data from numbered parameters
 * and register it in shared vectors that are looked up by id. Drilldown draws on the G_* hook
 * methods in one of three ways: a {&var} URL pattern expanded by GetSubstitutedPattern, a
 * tag/value array passed to a JavaScript callback, or a per-observation URL variable.
 */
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
import java.awt.MediaTracker;
import java.awt.PrintJob;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.image.ImageObserver;
import java.io.BufferedWriter;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Date;
import java.util.Enumeration;
import java.util.Locale;
import java.util.Vector;

import javax.swing.JComponent;

//////////////////////////////////////////////////////////////////////////////
//
// ODSAppletComponent.class
//
// Base component for the ODS graph applets.  It provides default
// implementations of the ISASScriptableApplet and ISASGraph methods so that
// every applet shares the same basic behaviour.
//
//////////////////////////////////////////////////////////////////////////////

public class ODSAppletComponent extends JComponent implements ISASScriptableApplet,
							      ISASGraph,
							      ImageObserver {

	/**
	 * When true, init and print look for another applet with the same NAME to decide which
	 * instance paints printed output; the PRINTCHECK parameter can switch this off.
	 */
	protected boolean doPrintCheck = true;
	/**
	 * Set by init: false when print checking found another same-named applet, in which case print
	 * paints that applet instead of this one.
	 */
	protected boolean printMe;
	
	/**
	 * When true, getParameter returns null and no applet context or JavaScript object is created,
	 * so every parameter-driven default stays in place.
	 */
	public boolean asApplication = false;

	// IMAGETYPE constants
	public final int SCALE_IMAGE = 1;
	public final int CENTER_IMAGE = 2;
	public final int POSITION_IMAGE = 3;
	public final int TILE_IMAGE = 4;

	/**
	 * Modes for DoPatternStrip, applied to substituted drilldown values and chosen by the
	 * PATTERNSTRIP parameter.
	 */
	protected final int STRIP_NONE = 0;
	protected final int STRIP_TRIM = 1;
	protected final int STRIP_COMPRESS = 2;

	/**
	 * Lets imageUpdate call ImageReady at most once for the background image.
	 */
	protected boolean readyCalled = false;
	/**
	 * Next id handed out by NewData; ids start at 0, and GetData looks objects up by this id
	 * rather than by position.
	 */
	protected int nextDataId = 0;
	
	/**
	 * Chosen by DRAWIMAGE in init (C, P, T or the scale default) or forced to POSITION_IMAGE for a
	 * generated gradient; GetDrawImage reports it by name.
	 */
	protected int imageDraw = SCALE_IMAGE;
	protected int imagePositionX = 0;
	protected int imagePositionY = 0;
	/**
	 * -1 means unknown; GetImageFromURL and imageUpdate fill in the background image size as it
	 * becomes known.
	 */
	protected int imageWidth = -1;
	protected int imageHeight = -1;
	protected boolean showLogo = true;
	protected boolean isExploratory = false;
	protected boolean borderStyle = true;
	protected boolean chartTips = true;	
	protected boolean holdDisplay = false;
	protected boolean is2DView = false;
	protected boolean timerOn = false;   // true when collection of time is on
	protected boolean drilldownEnabled = true;
	protected boolean stackAtEnd = false;
	protected int stripSpaces = STRIP_NONE;

	/**
	 * NaN marks a rotation that SetRotationX, SetRotationY or SetRotationZ has not yet given a
	 * value.
	 */
	protected double rotationX = Double.NaN;
	protected double rotationY = Double.NaN;
	protected double rotationZ = Double.NaN;
	protected double g3dRotate = 0.0d;
	protected double g3dTilt = 0.0d;

	protected String appletName = null;
	protected String parmName = null;
	protected String freqName = null;
	protected String freqDesc = null;
	protected String freqFmt = null;
	protected Color backColor = null;
	protected Color userBackColor = null;  // returned with "User Defined"
	protected Color backdropColor = null;
	protected Color userBackdropColor = null;  // returned with "User Defined"
	protected Color outlineColor = null;
	protected Color userOutlineColor = null;  // returned with "User Defined"
	protected Image backImage = null;
	/**
	 * Raw IMAGEURL parameter text, read only when BACKIMAGE is given.
	 */
	protected String imageUrl = null;
	/**
	 * Time of the last timer mark; set by Enable("TIMER", true) and MarkTimer, and cleared when
	 * the timer is disabled.
	 */
	protected Date lastMarkDate = null;
	/**
	 * Index into OrientationTable as found by SetOrientation.
	 */
	protected int orientation = 1;
	protected Fill background = new Fill();
	protected ISASText text = null;
	protected Font font = null;
	protected AppearanceScheme appearanceScheme = null;
	protected DataAppearancePool appearancePool = null;
	protected Data ourData = null;
	protected Axis categoryAxis = null;
	protected Axis seriesAxis = null;
	protected Axis responseAxis = null;
	protected Axis responseAxis2 = null;
	protected Line borderLine = new Line();
	protected Wall floorWall = null;
	protected Wall sideWall = null;
	protected Wall backWall = null;
	
	protected String[] drilldownModeStrings = { "Any", "Local", "HTML", "Script", "URL" };
	/**
	 * Default drilldown pattern: the formatted category, series, group and subgroup values joined
	 * together and followed by ".html"; GetSubstitutedPattern expands each {&...} token and leaves
	 * out those whose value is null.
	 */
	protected String urlTemplate = "{&G_INDEPV,f}{&G_DEPTHV,f}{&G_GROUPV,f}{&G_SUBGRV,f}.html";
	/**
	 * Name of the JavaScript function that DoJavaScriptDrilldown calls; set from DRILLFUNC or
	 * DRILLDOWNFUNCTION.
	 */
	protected String drilldownCallback = null;
	/**
	 * Browser window name used for drilldown links; init gives it a generated per-load name unless
	 * DRILLTARGET supplies one.
	 */
	protected String drilldownTarget = null;
	/**
	 * Each Data object made by NewData is appended here; GetData searches it by id.
	 */
	protected Vector dataObjects = new Vector();
	/**
	 * ChartData objects from NewChartData; GetVariableByRole and GetChartData search it in
	 * insertion order.
	 */
	protected Vector chartDataObjects = new Vector();
	/**
	 * Opaque objects stored through SetUserObject; their accessors synchronize on this component.
	 */
	protected Vector userObjects = new Vector();
	protected Locale locale = null;
	/**
	 * Created on the first NewAnnotationList call and then shared by later calls.
	 */
	protected AnnotationListAdapter annotationAdapter = null;

	/**
	 * Internal codes for the drilldown modes, mapped to and from names by SetDrilldownMode and
	 * GetDrilldownMode.
	 */
	protected static final int DRILLDOWN_MODE_ANY = 0;
	protected static final int DRILLDOWN_MODE_HTML = 1;
	protected static final int DRILLDOWN_MODE_SCRIPT = 2;
	protected static final int DRILLDOWN_MODE_LOCAL = 3;
	protected static final int DRILLDOWN_MODE_URL = 4;

	protected int drilldownMode = DRILLDOWN_MODE_ANY;
	protected AppletContext appContext = null;
	/**
	 * Cleared by the NOJSOBJECT parameter; when false no JavaScriptObject is created, and script
	 * drilldown returns false.
	 */
	protected boolean useJSObject = true;

	/**
	 * Created lazily from the parent applet by GetScriptObject or DoJavaScriptDrilldown.
	 */
	public JavaScriptObject javaObj = null;
	/**
	 * Target path for createImageMap; null or empty means no map is written.
	 */
	protected String imageMapFile = null;
	protected boolean usePlotContrast = false;
	
	/**
	 * Host applet that supplies parameters, URLs, images, the applet context and the status line;
	 * most lookups here return null until it is set.
	 */
	protected Applet parentApplet = null;
	
	/**
	 * Must be called before init, because init reads all parameters and the applet context through
	 * this reference.
	 */
	public void setParentApplet ( Applet parent ) {
		this.parentApplet = parent;
	}
	
	/**
	 * @see java.awt.Component#setLocale(java.util.Locale)
	 */
	public void setLocale(Locale loc) {

		// The copy kept in locale makes init skip the LOCALE parameter, and NewData passes it to
		// each Data.
		super.setLocale(loc);
		locale = loc;
	
	} // end setLocale()

	public void start() { }

	/*
	 * Attempt to get 2nd instance of ourselves is already loaded.
	 * 
	 * @return Object reference to relevant Applet if found loaded else null
	 */
	protected Object GetSecondInstance()
	{
		// Without a NAME parameter the search is skipped and null is returned.
		String ourName = getParameter( "NAME" );
		String name = null;
		Applet oldInstance = null;
		Applet ap = null;
		Object o = null;
		Enumeration e = null;
		
		try
		{
			// Every applet in the same context is checked, and the result is the last one whose
			// NAME equals ours and which is not our own parent; with several matches, the later
			// one in the enumeration wins.
			if ( ( appContext != null ) && ( ourName != null ) && ( parentApplet != null ) &&
				 ( ( e = appContext.getApplets() ) != null ) )
			{
				while ( e.hasMoreElements() )
				{
					// Null and non-applet entries are skipped.
					if ( ( ( o = e.nextElement() ) != null ) && ( o instanceof Applet ) )
					{
						ap = (Applet) o;
					}
					else
					{
						continue;
					}
						
					name = ap.getParameter( "NAME" );
					if ( ( name != null ) && name.equals( ourName ) && ( ap != parentApplet ) )
					{
						oldInstance = ap;
					}
				}
			}
			
			return( oldInstance );
		}
		catch (NullPointerException e2)
		{
			// Any NullPointerException during the scan is treated as finding no other instance.
			return( null );
		}
	}
	
/**
 * Parses a locale parameter written as language, language_country or language_country_variant; for
 * example "fr" gives Locale("fr") and "en_US_WIN" gives language en, country US and variant WIN. A
 * missing name or parameter gives the default locale, and a language or country part that is not
 * exactly two characters gives null.
 */
protected Locale GetLocaleParameter( String paramName )
{
	String s = null;
	String lang = null;
	String cntry = null;
	String variant = null;
	Locale out = null;
	int idx;
	
	if ( ( paramName == null ) || ( ( s = getParameter( paramName ) ) == null ) ) {
		return( Locale.getDefault() );
	}

	// Without '_' the whole string is the language, with no length check.
	if ( ( idx = s.indexOf( "_" ) ) < 0 )
		out = new Locale( s );
	else
	{
		lang = s.substring( 0, idx );
		if ( lang.length() != 2 )
			return( null );
		
		s = s.substring( idx + 1 );
		// Everything after the second '_' becomes the variant, including any further underscores.
		if ( ( idx = s.indexOf( "_" ) ) >= 0 )
		{
			cntry = s.substring( 0, idx );
			variant = s.substring( idx + 1 );
		}
		else
			cntry = s;

		if ( cntry.length() != 2 )
			return( null );
		
		if ( variant != null )
			out = new Locale( lang, cntry, variant );
		else
			out = new Locale( lang, cntry );
	}

	return( out );
}
	
/**
 * Asks each ChartData in turn, skipping null entries, and returns the first non-null answer, or
 * null when there is none. GetURLDrilldown passes getIndex true to get the Integer index of the
 * first URL-role variable.
 */
public Object GetVariableByRole( String role, int n, boolean getIndex )
{
	int i = 0;
	int count = 0;
	Object retvalue = null;
	ChartData cd = null;
		
	if ( ( chartDataObjects == null ) || ( chartDataObjects.size() <= 0 ) )
		return( null );

	count = chartDataObjects.size();
	for ( i = 0; i < count; i = i + 1 )
	{
		cd = (ChartData) chartDataObjects.elementAt( i );
		if ( cd == null )
			continue;
			
		retvalue  = cd.GetVariableByRole( role, n, getIndex );
		if ( retvalue != null )
			break;
	}
		
	return( retvalue );
}

	/**
	 * Parameters come only from the parent applet; as an application, or before setParentApplet,
	 * every parameter reads as missing and callers fall back to their defaults.
	 */
	public String getParameter(String name) {
		if (!this.asApplication && parentApplet != null) {
			return(parentApplet.getParameter(name));	
		}
		
		return(null);
	}
	
	public URL getDocumentBase() {
		// Null without a parent, so init's BACKIMAGE lookup then treats the name as an absolute
		// URL string.
		if ( parentApplet == null ) {
			return (null);
		} else {
			return( parentApplet.getDocumentBase() );
		}
	}
	
	public URL getCodeBase() {
		if (parentApplet == null) {
			return(null);
		} else {
			return(parentApplet.getCodeBase());
		}
	}
	
	public Image getImage(URL url) {
		// Null without a parent; GetImageFromURL then returns null.
		if (parentApplet == null) {
			return(null);
		} else {
			return(parentApplet.getImage(url));
		}
	}
	
	public Image getImage(URL url, String name) {
		if (parentApplet == null) {
			return(null);
		} else {
			return(parentApplet.getImage(url, name));
		}
	}

	/**
	 * Blocks the calling thread until the image has loaded, using tracker id 0. Returns null when
	 * the image is null, when the wait is interrupted, or when either dimension is still unknown
	 * (-1) afterwards.
	 */
	protected Image forceLoadImage(MediaTracker mt, Image image) {
		
		if ( image == null )
			return ( null );
	
		mt.addImage( image, 0 );
		
		try
		{
			mt.waitForAll();
		}
		catch (InterruptedException E)
		{
			return( null );
		}
		
		if ( ( image.getWidth( this ) == -1 ) ||
			( image.getHeight( this ) == -1 ) )
		{
			return( null );
		}
		
		return( image );
	}

	/**
	 * Reads every configuration parameter from the parent applet into fields, so it must follow
	 * setParentApplet and, if used, setLocale. The steps run in a set order: the appearance scheme
	 * and applet context are created first, the locale is settled before any NewData call can use
	 * it, and the color tables are loaded before any color parameter is parsed.
	 */
	public void init() {
			
		int gradorien = 0;
		String strg = null;
		String s1 = null;
		String s2 = null;
		Date d = null;	
		Color c = null, c2 = null;
		
		// Logo can always be turned off
		if( ( strg = getParameter( "SHOWLOGO" ) ) != null ) {
			if( strg.equalsIgnoreCase( "F" ) || strg.equalsIgnoreCase( "FALSE" ) ||
				strg .equalsIgnoreCase( "N" ) || strg.equalsIgnoreCase( "NO" ) ) {
					this.showLogo = false;	
			}
		}
		
		this.appearanceScheme = new AppearanceScheme( this );
		
		if( !this.asApplication && ( parentApplet != null ) ) {
			this.appContext = parentApplet.getAppletContext();
		}
		
		d = new Date();
		if( d != null ) {
			// The window name is "_" followed by the hex form of the low 32 bits of the current
			// time in milliseconds; for example 0x1A2B3C4D gives "_1a2b3c4d", so each load gets
			// its own drilldown window unless DRILLTARGET overrides it.
			this.drilldownTarget = ( new String( "_" + Integer.toHexString( ( (int) d.getTime() ) ) ) );
		} else {
			this.drilldownTarget = "_blank";
		}	
		
		// print checking is turned on by default
		if( ( strg = getParameter( "PRINTCHECK" ) ) == null ) {
			this.doPrintCheck = true;
		} else if( strg.equalsIgnoreCase( "NO" ) || strg.equalsIgnoreCase( "N" ) ||
				   strg.equalsIgnoreCase( "F" ) || strg.equalsIgnoreCase( "FALSE" ) ||
				   strg.equalsIgnoreCase( "OFF" ) ) {
					this.doPrintCheck = false;
		} else {
			this.doPrintCheck = true;
		}
		
		// If doing print checking and there is another instance of the
		// applet with the same "NAME" open, then this instance will be
		// made a printMe = false applet.
		if( this.doPrintCheck ) {
			
			// Process this block as a single atomic step to eliminate race
			// condition -- where another thread starts up right after 
			// GetSecondInstance is called but before setting flag.
			synchronized( this ) {				
				if( this.GetSecondInstance() != null ) {
					this.printMe = false;
				} else {
					this.printMe = true; 
				}
			}	
			
		} else {
			this.printMe = true;
		}
		
		// Locale
		if ( this.locale == null ) {
			// Read only when setLocale has not already supplied a locale; an invalid value leaves
			// locale null.
			this.locale = this.GetLocaleParameter( "LOCALE" );
		}
			
		// HoldDisplay
		if( ( strg = getParameter( "HOLDDISPLAY" ) ) != null ) {
			// Any other value, including "0", turns holding off.
			if( strg.equalsIgnoreCase( "1" ) || strg.equalsIgnoreCase( "TRUE" ) ||
				strg.equalsIgnoreCase( "T" ) ) {
					this.holdDisplay = true;
			} else {
				this.holdDisplay = false;
			}
		}
		
		// Choose which color name table is searched first
		strg = getParameter( "COLORNAMELIST" );
		// The two class names are passed in search order: SAS puts SASColors first, while any
		// other value or a missing one puts HTML32Clrs first.
		if( ( strg != null ) && strg.equalsIgnoreCase( "SAS" ) ) {
			s1 = "com.ralnoro.graphics.util.ods.SASColors";
			s2 = "com.ralnoro.graphics.util.ods.HTML32Clrs";
		} else {
			s1 = "com.ralnoro.graphics.util.ods.HTML32Clrs";
			s2 = "com.ralnoro.graphics.util.ods.SASColors";
		}
		
		// Must run before the getColorParameter calls below, which parse colors through ColorSpec.
		ColorSpec.LoadColorTable( s1, s2 );	

		// "NAME" is used as a reference label for this applet.
		this.parmName = getParameter( "NAME" );
		
		// by default this class is used to create JavaScriptObject classes but the
		// user can suppress this
		if( getParameter( "NOJSOBJECT" ) != null ) {
			// Any value, even an empty one, suppresses the script object.
			this.useJSObject = false;
		}

		//////////////////////////////////////////////////////////////////////////
		//
		//			B a c k    I m a g e 
		//
		//////////////////////////////////////////////////////////////////////////
		if( ( strg =  this.getParameter( "BACKIMAGE" ) ) != null ) {
			// Names starting with http: or file:, in all lower or all upper case, load as absolute
			// URLs; other names resolve against the document base.
			if( strg.startsWith( "http:" ) || strg.startsWith( "HTTP:" ) ||
			    strg.startsWith( "file:" ) || strg.startsWith( "FILE:" ) ) {
					this.backImage = GetImageFromURL( strg, null );
			} else {
				this.backImage = GetImageFromURL( strg, this.getDocumentBase() );
			}
			
			if( ( strg = getParameter( "IMAGEURL" ) ) != null ) {
				this.imageUrl = strg;
			}
			
			// DrawImage may be center, position, tile or scale (the default)
			if( ( strg = getParameter( "DRAWIMAGE" ) ) != null ) {
				// The numbers match CENTER_IMAGE, POSITION_IMAGE, TILE_IMAGE and SCALE_IMAGE; an
				// unrecognised value means scale.
				if( strg.equalsIgnoreCase( "CENTER" ) || strg.equalsIgnoreCase( "C" ) ) {
					this.imageDraw = 2;
				} else if( strg.equalsIgnoreCase( "POSITION" ) || strg.equalsIgnoreCase( "P" ) ) {
					this.imageDraw = 3;
				} else if( strg.equalsIgnoreCase( "TILE" ) || strg.equalsIgnoreCase( "T" ) ) {
					this.imageDraw = 4;
				} else {
					this.imageDraw = 1;
				}
			}
			
			// ImagePositionX and ImagePositionY are the x,y coordinates of the loaded
			// backImage.  These default to 0,0 as set up in the class header.
			if( ( strg = getParameter( "IMAGEPOSX" ) ) != null ) {
				// A non-numeric value falls back to 0.
				try {
					this.imagePositionX = Integer.parseInt( strg );
				} catch( NumberFormatException e ) {
					this.imagePositionX = 0;
				}
			}
			
			if( ( strg = getParameter( "IMAGEPOSY" ) ) != null ) {
				try {
					this.imagePositionY = Integer.parseInt( strg );
				} catch( NumberFormatException e ) {
					this.imagePositionY = 0;
				}
			}
			
		//////////////////////////////////////////////////////////////////////////
		//
		//			B a c k    G r a d i e n t 
		//
		//////////////////////////////////////////////////////////////////////////
		// If the backImage is already assigned we will use that rather than the
		// gradient setting
		} else if ( ( strg = getParameter( "GRADIENTBACKGROUND" ) ) != null ) {
			// Reached only without BACKIMAGE. TRUE and VERTICAL give orientation 0 and HORIZONTAL
			// gives 1; any other value builds no gradient.
			if ( strg.equalsIgnoreCase( "TRUE" ) ||
			     strg.equalsIgnoreCase( "VERTICAL" ) ||
			     strg.equalsIgnoreCase( "HORIZONTAL" ) ) {
				
				if ( strg.equalsIgnoreCase( "HORIZONTAL" ) )
					gradorien = 1;
				
				// Either color is null when its parameter is missing or cannot be parsed.
				c = this.getColorParameter( "GRADIENTSTARTCOLOR" );
				c2 = this.getColorParameter( "GRADIENTENDCOLOR" );
				
				// The built image is drawn unscaled at the top left corner, using its own size as
				// the image size.
				if ( ( this.backImage = GradFill.BuildImage( this, gradorien, 0, 0, c, c2 ) ) != null ) {
					this.imageDraw = POSITION_IMAGE;
					this.imagePositionX = 0;
					this.imagePositionY = 0;
					this.imageWidth = this.backImage.getWidth( null );
					this.imageHeight = this.backImage.getHeight( null );
				}
			}
		}	
		
		// Also saved as the user color, so a later SetBackColor("User Defined") returns to it.
		if ( ( c = getColorParameter( "BackColor" ) ) != null ) {
			this.backColor = c;
			this.userBackColor = c;  // the color which "User Defined" selects
		}

		if ( ( c = getColorParameter( "BackdropColor" ) ) != null ) {
			this.backdropColor = c;
			this.userBackdropColor = c;  // the color which "User Defined" selects
		}
		
		// Passes through SetOutlineColor, so the value SAME clears the outline color.
		if( ( strg = getParameter( "OUTLINECOLOR" ) ) != null ) {
			this.SetOutlineColor( strg );
		}
		
		if( ( strg = this.getParameter( "VIEW2D" ) ) != null ) {
			if( strg.equalsIgnoreCase( "Y" ) || strg.equalsIgnoreCase( "YES" ) || 
			    strg.equalsIgnoreCase( "T" ) || strg.equalsIgnoreCase( "TRUE" ) ) {
					this.Set2DView( true );  // view2d defaults to false
			}
		}
		
		// Any value, even "NO", disables drilldown.
		if( ( strg = this.getParameter( "DISABLEDRILLDOWN" ) ) != null ) {
			this.SetDrilldownEnabled( false );  // drilldown is enabled by default
		}
		
		// DRILLFUNC takes priority; DRILLDOWNFUNCTION is read only when DRILLFUNC is missing.
		if ( ( strg = this.getParameter( "DRILLFUNC" ) ) != null ) {
			this.SetDrilldownCallback( strg );
		} else if ( ( strg = this.getParameter( "DRILLDOWNFUNCTION" ) ) != null ) {
			this.SetDrilldownCallback( strg );
		}
		
		if ( ( strg = this.getParameter( "DRILLDOWNMODE" ) ) != null ) {
			// Unknown mode names are ignored, and ANY stays in place.
			this.SetDrilldownMode( strg );
		}
		
		if ( ( strg = this.getParameter( "DRILLPATTERN" ) ) != null ) {
			this.SetDrilldownPattern( strg );
		}
		
		if ( ( strg = this.getParameter( "PATTERNSTRIP" ) ) != null ) {
			// Y, YES, T, TRUE, S or STRIP select trimming, C or COMPRESS remove every whitespace
			// character, and any other value turns stripping off.
			if ( strg.equalsIgnoreCase( "Y" ) || strg.equalsIgnoreCase( "YES" ) ||
				 strg.equalsIgnoreCase( "T" ) || strg.equalsIgnoreCase( "TRUE" ) ||
				 strg.equalsIgnoreCase( "S" ) || strg.equalsIgnoreCase( "STRIP" ) ) {
				
				this.stripSpaces = STRIP_TRIM;
				
			} else if ( strg.equalsIgnoreCase( "C" ) || strg.equalsIgnoreCase( "COMPRESS" ) ) {
				
				this.stripSpaces = STRIP_COMPRESS;
			} else {
				this.stripSpaces = STRIP_NONE;
			}
		}
		
		if ( ( strg = this.getParameter( "DRILLTARGET" ) ) != null ) {
			// SetDrilldownTarget rejects invalid names, and the generated name then stays.
			this.SetDrilldownTarget( strg );
		}
		
		
		// The FREQ values are handed to each ChartData that NewChartData creates afterwards.
		if ( ( strg = this.getParameter( "FREQNAME" ) ) != null ) {
			this.freqName = strg;
		}
	
		if ( ( strg = this.getParameter( "FREQDESC" ) ) != null ) {
			this.freqDesc = strg;
		}
	
		if ( ( strg = this.getParameter( "FREQFMT" ) ) != null ) {
			this.freqFmt = strg;
		}
	
	} // end init


	///////////////////////////////////////////////////////////////////////////////////////////////////
	//
	//		D o P a t t e r n S t r i p
	//
	// If STRIPSPACES is in effect for this applet the spaces will be processed to the format set up for
	// STRIPSPACES.
	//
	///////////////////////////////////////////////////////////////////////////////////////////////////
	protected String DoPatternStrip ( String instrg ) {
		
		char ch;
		int len;
		int i;
		String outstrg = null;
		StringBuffer strgbuf = null;
		
		// Null or empty input comes back unchanged.
		if ( ( instrg == null ) || ( ( len = instrg.length() ) <= 0 ) )
			return ( instrg );
	
		switch ( stripSpaces ) {
			case STRIP_TRIM:
				// TRIM removes only leading and trailing characters at or below space; for example
				// "  North America " becomes "North America".
				outstrg = instrg.trim();
				break;
	
			case STRIP_COMPRESS:
				if ( ( strgbuf = new StringBuffer( len ) ) == null )
					return ( instrg );
	
				// COMPRESS removes every character at or below space wherever it occurs; for
				// example " North\tAmerica " becomes "NorthAmerica".
				for ( i = 0; i < len; i++ ) {
					ch = instrg.charAt( i );
					if ( ch > ' ' )
						strgbuf.append( ch );
				}
	
				outstrg = strgbuf.toString();
				break;

			case STRIP_NONE:
			default:
				outstrg = instrg;
				break;
		}
	
		return ( outstrg );
	
	} // end DoPatternStrip

	//////////////////////////////////////////////////////////////////////////////////////////////////////
	//
	//			Load Data From Params Support
	//
	//////////////////////////////////////////////////////////////////////////////////////////////////////
	protected ISASDataVariable ProcessVariableParam( ISASData dobj, ISASChartData cdobj,
													 String paramName, String role ) {
		
		String varName = null;
		String varType = null;
		String fmtName = null;	
		ISASDataVariable dv = null;
	
		// Reads paramName for the variable name, paramName+"T" for its type and paramName+"F" for
		// its format. For example G_DEP=Sales, G_DEPT=Character and G_DEPF=DOLLAR8. give a Text
		// variable named Sales, bound to the Response role and given that format. Returns null on
		// any null argument, a missing name, or a failed variable or role binding.
		if ( ( dobj == null ) || ( cdobj == null ) ||
			 ( paramName == null ) || ( role == null ) )
			return ( null );
	
		if ( ( varName = getParameter( paramName ) ) == null )
			return ( null );
	
		// A missing type, or NUMERIC in any case, means Numeric; every other type string means
		// Text.
		if ( ( ( varType = getParameter( paramName + "T" ) ) == null ) ||
			 varType.equalsIgnoreCase( "NUMERIC" ) )
			varType = "Numeric";
		else
			varType = "Text";

		// The name is passed as both the variable name and its label.
		if ( ( dv = (DataVariable) dobj.NewVariable( varType, varName, varName ) ) == null )
			return ( null );
	
		// The role is bound by variable name, so the variable has to exist in dobj first.
		if ( cdobj.SetRoleVariable( role, varName ) == null )
			return ( null );
	
		if ( ( fmtName = getParameter( paramName + "F" ) ) != null )
			dv.SetFormat( fmtName );
	
		return ( dv );
	
	} // end ProcessVariableParam


	protected boolean ProcessVariableValue( ISASDataVariable dv, String paramName, int n ) {

		Double dValue = null;
		String strg = null;
		String paramValue = null;
	
		// Appends the value of parameter paramName+n, for example G_DEPV3 when n is 3. Returns
		// false when n is below 1 or the parameter is absent, which is how callers find the end of
		// the data.
		if ( ( dv == null ) || ( paramName == null ) || ( n <= 0 ) )
			return ( false );
	
		strg = paramName + n;
		if ( ( paramValue = getParameter( strg ) ) == null )
			return ( false );
	
		// A numeric variable first offers the text as a missing value, and the text is parsed as a
		// Double only when AppendMissing declines it; a string that is neither missing nor numeric
		// then throws NumberFormatException. A text variable takes the string as it is.
		if ( ( (DataVariable) dv ).GetVariableObjectClass() == Double.class ) {
			if ( !dv.AppendMissing( paramValue ) ) {
				dValue = Double.valueOf( paramValue );
				dv.Append( new Double( paramValue ) );
			}
		} else {
			dv.Append( paramValue );
		}
	
		return ( true );
	
	} // end ProcessVariableValue


	protected Color getColorParameter( String parmName ) {

		String parm = null;
		Color c = null;
	
		// Null when the parameter is missing or ColorSpec cannot parse it.
		if( ( parm = getParameter( parmName ) ) != null ) {
			c = ColorSpec.GetColorFromStrg( parm );	
		}
		
		return ( c );
	
	} // end getColorParameter


	///////////////////////////////////////////////////////////////////////////////////////////////////
	//
	// LoadDataFromParams
	//
	///////////////////////////////////////////////////////////////////////////////////////////////////
	public boolean LoadDataFromParams() {
	
	    int i;
	    ISASData d = null;
	    ISASChartData cd = null;
	    ISASDataVariable idv = null;			// independent (category)
	    ISASDataVariable ddv = null;			// response
	    ISASDataVariable gdv = null;			// group
	    ISASDataVariable sgdv = null;			// subgroup
	    ISASDataVariable cdv = null;			// color
	    ISASDataVariable depthdv = null;		// depth
	
		// Builds one Data and ChartData pair from applet parameters. Category (G_INDEP) and
		// response (G_DEP) are required and the other variables are optional; false is returned
		// when a required one is missing.
		if ( ( d = this.NewData() ) == null )
			return ( false );
	
		if ( ( cd = this.NewChartData() ) == null )
			return ( false );
	
		cd.SetDataObject( d );

	    // Category
		if ( ( idv = this.ProcessVariableParam( d, cd, "G_INDEP", "Category" ) ) == null )
			return ( false );	
	
		// Response
		if ( ( ddv = this.ProcessVariableParam( d, cd, "G_DEP", "Response" ) ) == null )
			return ( false );
		
		// Each optional variable is null when its parameter is absent and is then skipped in the
		// value loop.
		depthdv = this.ProcessVariableParam( d, cd, "G_DEPTH", "Series" );
		gdv = this.ProcessVariableParam( d, cd, "G_GROUP", "Group" );
		sgdv = this.ProcessVariableParam( d, cd, "G_SUBGR", "Subgroup" );
		cdv = this.ProcessVariableParam( d, cd, "G_COLOR", "Color" );
	
		// Variable values for category, response, group and subgroup
		i = 1;
		// Row i reads G_INDEPVi, G_DEPVi and each optional variable's value in turn, and the loop
		// stops at the first missing value. Values appended earlier in the pass that stops are
		// kept, so with G_INDEPV1 to G_INDEPV3 but only G_DEPV1 and G_DEPV2 the category gets
		// three values and the response two.
		while ( true ) {
			if ( !this.ProcessVariableValue( idv, "G_INDEPV", i ) )
				break;
	
			if ( !this.ProcessVariableValue( ddv, "G_DEPV", i ) )
				break;
	
			if ( ( depthdv != null ) && !this.ProcessVariableValue( depthdv, "G_DEPTHV", i ) )
				break;
	
			if ( ( gdv != null ) && !this.ProcessVariableValue( gdv, "G_GROUPV", i ) )
				break;
	
			if ( ( sgdv != null ) && !this.ProcessVariableValue( sgdv, "G_SUBGRV", i ) )
				break;
	
			if ( ( cdv != null ) && !this.ProcessVariableValue( cdv, "G_COLORV", i ) )
				break;
	
			i++;
		}
	
		// True is returned even when no value rows were found.
		this.ourData = (Data) d;
		if ( this.dataObjects != null )
			this.dataObjects.addElement( d );
		if ( this.chartDataObjects != null )
			this.chartDataObjects.addElement( cd );
	
	    return ( true );
	
	} // end LoadDataFromParams	
	
	
	public synchronized void print(Graphics g) 
	{
		Applet oldInstance = null;
		
		// With print checking on and another same-named instance present, a non-printing instance
		// paints that other instance into the print graphics; in every other case normal Swing
		// printing is used.
		if ( this.doPrintCheck ) {
			oldInstance = (Applet) this.GetSecondInstance();
		}
		
		if( ( oldInstance != null ) && !this.printMe ) {
			oldInstance.paint( g );
		} else {
			super.print( g );
		}	
	}

	protected boolean ToPrinter() {
		
		Toolkit tk = null;
		Frame frm = null;
		new Frame();
		PrintJob pj = null;
		Dimension pb = null;
		Dimension oldSize = this.getSize(); 
		
		// Returns false when no toolkit or print job is available; AWT's getPrintJob returns null
		// when the user cancels the print dialog.
		if( ( ( tk = this.getToolkit() ) != null ) &&
		    ( ( frm  = new Frame() ) != null ) &&
		    ( ( pj = tk.getPrintJob( frm, "Java Print", null ) ) != null ) ) {
				
				// The component is hidden and sized to the page while it paints, then given its
				// old size and shown again.
				this.setVisible( false );
				
				if ( ( oldSize != null ) && ( ( pb = pj.getPageDimension() ) != null ) )
					this.setSize( pb );
				
				Graphics g = pj.getGraphics();
				
				this.paint( g );	
				
				g.dispose();
				pj.end();
				
				if ( ( oldSize != null ) && ( pb != null ) )
					this.setSize( oldSize );
				
				this.setVisible( true );
				
				return ( true ); 
			}
			
		return ( false );
	}
	
	public Color GetJavaTextColor() {
		
		ISASText t = this.GetText();
		
		// Null unless the text object is the concrete Text class.
		if( ( t != null ) && ( t instanceof Text ) ) {
			return( ( (Text) t ).GetJavaForeColor() );
		} else {
			return( null );	
		}
	}
	
	//////////////////////////////////////////////////////////////////////////////////////////
	// 
	// public boolean Enable
	//
	// Currently only supports the TIMER item.
	// 
	//////////////////////////////////////////////////////////////////////////////////////////
	public boolean Enable( String item, boolean enable ) {
		
		if( item.equalsIgnoreCase( "TIMER" ) ) {
			// Enabling places the first mark at the current time; disabling clears it, and
			// GetTimeSinceLastMark then returns 0.
			this.timerOn = enable;
			if( this.timerOn ) {
				this.lastMarkDate = new Date();
			} else {
				this.lastMarkDate = null;
			}
			return true;
		} else {
			return false;
		}
	}
	
	// GetTimeSinceLastMark gives the milliseconds elapsed since the
	// last mark was placed, or 0 if timing is not turned on.
	public long GetTimeSinceLastMark() {
		
		Date now = new Date();
		
		// For example, a mark at 1000 ms and a current time of 1250 ms give 250.
		if ( !this.timerOn || ( this.lastMarkDate == null ) || ( now == null ) )
			return ( 0 );
		else
			return( now.getTime() - this.lastMarkDate.getTime() );
	}

	// MarkTimer places a new mark and returns the time in milliseconds
	// of the previous mark.  Mark timer returns 0 if timing not turned on.
	public long MarkTimer () {
		
		Date now = new Date();
		Date lastMark = this.lastMarkDate;
	
		// The value returned is an absolute time in milliseconds since the epoch, not an interval;
		// the current time becomes the new mark.
		if ( !this.timerOn || ( now == null ) )
			return ( 0 );
		
		this.lastMarkDate = now;
		return( lastMark.getTime() );
	}

	public String GetDrawImage() {
		
		String strg = null;
		
		// Unknown codes report Scale, matching init's default.
		switch( this.imageDraw ) {
			case CENTER_IMAGE:
				strg = ( new String( "Center" ) );
				break;
			case POSITION_IMAGE:
				strg = ( new String( "Position" ) );
				break;
			case TILE_IMAGE:
				strg = ( new String( "Tile" ) );
				break;
			case SCALE_IMAGE:
			default:
				strg = ( new String( "Scale" ) );
		}
		
		return strg;
	}
	
	/**
	 * Returns the implementation version of this package.
	 * @return the implementation version, or null if unknown
	 */
	public String GetBuildDate () {
		
		// Reads the Implementation-Version entry from the package's manifest; null when the
		// package or that entry is absent.
		Package p = ODSAppletComponent.class.getPackage();
		String buildDate = ( p != null ? p.getImplementationVersion() : null ); 
		return buildDate;
	}

	// Loads an image from an absolute URL, or from a path relative to the
	// given base URL.
	protected Image GetImageFromURL( String fileName, URL url )
	{
		Image img = null;
		URL imgurl = null;
			
		if ( fileName == null )
			return ( null );
			
		try
		{
			// With no base URL, fileName must be a full URL; otherwise it is resolved relative to
			// url, so "img/bg.gif" is looked up beside the page.
			if ( url == null )
			{
				if ( ( imgurl = new URL( fileName ) ) == null )
					return ( null );
			}
			else
			{
				if ( ( imgurl = new URL( url, fileName ) ) == null )
					return ( null );
			}
		}
		catch ( MalformedURLException E )
		{
			return ( null );
		}
	
		try
		{
			// Null without a parent applet, or when loading is refused with a SecurityException.
			if ( ( img = this.getImage( imgurl ) ) == null )
				return ( null );
		}
		catch ( SecurityException E )
		{
			return ( null );
		}

		// Loading starts in the background with this component as observer; the sizes read next
		// may still be -1, and imageUpdate updates them later.
		this.prepareImage( img, this );		

		this.imageWidth = img.getWidth(this);
		this.imageHeight = img.getHeight(this);
		
		return ( img );
	} // end GetImageFromURL


	/**
	 * @param img the image to place
	 * @param drawMode  One of SCALE_IMAGE, CENTER_IMAGE, POSITION_IMAGE or TILE_IMAGE.
	 * @param x horizontal position; negative values are offsets from the right edge
	 * @param y vertical position; negative values are offsets from the bottom edge
	 * @return the drawing settings, or null if there is no image
	 */
	protected ImageInfo GetImageSettings(Image img, int drawMode, int x, int y ) {
	
		ImageInfo info = null; 
		
		// Return values
		boolean scale = true;
		boolean tile = false;
		int imgWidth = -1;
		int imgHeight = -1;
		int ix = x;
		int iy = y;
		Dimension d = this.getSize();
		Rectangle imageRect = null;
		
		// Works from the current component size; a null image gives null.
		if( ( img == null ) || ( d == null ) ) {			
			return( null );
		} else if ( ( d = this.getSize() ) == null ) {
			return( null );
		}
						
		int width = d.width;
		int height = d.height;
	
		switch ( drawMode ) {
			case CENTER_IMAGE:
				scale = false;
				// Centering needs both image dimensions and an image strictly smaller than the
				// component in both directions, and otherwise falls back to scaling. For example,
				// a 100x50 image in a 400x300 component is placed at (150, 125).
				if ( ( imgWidth = img.getWidth( this ) ) < 0 )
					scale = true;
	
				if ( ( imgHeight = img.getHeight( this ) ) < 0 )
					scale = true;
	
				if ( scale || ( imgWidth >= width ) || ( imgHeight >= height ) ) {
					scale = true;
				} else {
					ix = ( width - imgWidth ) / 2;
					iy = ( height - imgHeight ) / 2;
					imageRect = new Rectangle(ix, iy, imgWidth, imgHeight);
				}
	
				break;
	
			case TILE_IMAGE:
				// Tile falls through into the position case, so tiling starts from the same
				// computed position with scaling off.
				tile = true;
			case POSITION_IMAGE:
				scale = false;
				imgWidth = img.getWidth( this );
				imgHeight = img.getHeight( this );
				// Negative numbers mean offset from the lower right so the
				// image can be placed in the lower right hand corner.
				if ( x < 0 )
					ix = width + x;
				else
					ix = x;
	
				// For example, y = -50 in a component 300 high gives 250, and x = -120 in one 400
				// wide gives 280.
				if ( y < 0 )
					iy = height + y;
				else
					iy = y;
	
			// Position falls through to here; only POSITION_IMAGE gets a bounding rectangle, while
			// scale and tile leave it null.
			case SCALE_IMAGE:
			default:
				if ( drawMode == POSITION_IMAGE )
					imageRect = new Rectangle( ix, iy, imgWidth, imgHeight );
				else
					imageRect = null;
				break;
		}
	
		// In scale mode, ix and iy keep the caller's x and y.
		info = new ImageInfo( scale, tile, ix, iy );
		if( info != null ) {
			info.imageRect = imageRect;
		}
		
		return ( info );
	}

	
	// The following GetG methods are meant to be implemented by
	// subclasses.  Here they all return null.
	protected String GetG_INDEP() { 
		// Each name hook pairs with a value hook; a value may be a Vector of values, which
		// GetWordValue and AddToDrilldownSelectArray both handle.
		return( null );
	}
	
	protected Object GetG_INDEPV( boolean formatted ) { 
		return( null );
	}
	
	protected String GetG_DEPTH() { 
		return( null );
	}
	
	protected Object GetG_DEPTHV( boolean formatted ) { 
		return( null );
	}
	
	protected String GetG_DEP() { 
		return( null );
	}
	
	protected Object GetG_DEPV( boolean formatted ) { 
		return( null );
	}
	
	protected String GetG_GROUP() { 
		return( null );
	}
	
	protected Object GetG_GROUPV( boolean formatted ) { 
		return( null );
	}
	
	protected String GetG_SUBGR() { 
		return( null );
	}
	
	protected Object GetG_SUBGRV( boolean formatted ) { 
		return( null );
	}
	
	protected String GetG_COLOR() { 
		return( null );
	}
	
	protected Object GetG_COLORV( boolean formatted ) { 
		return( null );
	}
	
	protected String GetG_LABEL() { 
		return( null );
	}
	
	protected Object GetG_LABELV( boolean formatted ) { 
		return( null );
	}
	
	protected String GetGRTYPE() { 
		return( null );
	}
	
	// Returns the value of the graph variable with the given name,
	// or null if the name matches none of them.
	protected Object GetVariableValue( String name, boolean formatted ) { 
		
		// When two roles share a variable name, the order of these tests decides: color first,
		// then response, series, group, category, label and subgroup. With the base hooks every
		// name is null, so the result is null; name itself must not be null.
		if ( name.equals( this.GetG_COLOR() ) ) {
			return ( this.GetG_COLORV( formatted ) );
		} else if ( name.equals( this.GetG_DEP() ) ) {
			return ( this.GetG_DEPV( formatted ) );
		} else if ( name.equals( this.GetG_DEPTH() ) ) {
			return ( this.GetG_DEPTHV( formatted ) );
		} else if ( name.equals( this.GetG_GROUP() ) ) {
			return ( this.GetG_GROUPV( formatted ) );
		} else if ( name.equals( this.GetG_INDEP() ) ) {
			return ( this.GetG_INDEPV( formatted ) );
		} else if ( name.equals( this.GetG_LABEL() ) ) {
			return ( this.GetG_LABELV( formatted ) );
		} else if ( name.equals( this.GetG_SUBGR() ) ) {
			return ( this.GetG_SUBGRV( formatted ) );
		}
		
		return null;
	}
	
	protected int GetWordLength ( String source ) {

		boolean insideWord = false;
	
		// Splits a pattern into pieces. A positive result is the length of a leading {&...} token
		// including its closing brace; a negative result is minus the length of the literal text
		// before the next '{'. For example "{&G_DEP}.html" gives 8, ".html" gives -5 and "ab{&X}"
		// gives -2, while an empty string gives 0.
		if ( ( source == null ) || source.length() == 0 ) {
			return ( 0 );
	
		}
	
		// Only '{' followed by '&' opens a token.
		if ( ( source.charAt(0) == '{' ) && ( source.charAt(1) == '&' ) ) {
			insideWord = true;
		}
	
		if ( !insideWord ) {
			int last;
	
			// A '{' at position 0 that does not open a token gives 0, which ends
			// GetSubstitutedPattern's loop at that point.
			if ( ( last = source.indexOf( '{' ) ) < 0 ) {
	
				return ( -source.length() );
			} else {
	
				return ( -last );
	
			}
	
		} else {
			int last;
	
			// A token with no closing brace is treated as literal text to the end of the string.
			if ( ( last = source.indexOf( '}' ) ) < 0 ) {
	
				return ( -source.length() );
			} else {
	
				return ( last + 1 );
	
			}
		}
	} // end GetWordLength

/** {&var...} -- A pattern reference in one of the following formats:
	{&var} -- Get variable var and print with its default format.
	{&var,f} -- Get variable var formatted (the value).
	{&var,n} -- Get variable var unencoded (just the value).
	{&var,f,n} -- Get variable var formatted and unencoded (just the value).
	Variables include:
		General graph information variables:
			{&G_INDEP}, {&G_DEP}, {&G_GROUP}, {&G_SUBGR}, {&G_DEPTH}, {&G_COLOR}, {&G_LABEL} and {&GRTYPE}.
*/
	protected Object GetWordValue ( String wordIn, boolean onlyStrings ) {
		String strg = null;
		String strg2 = null;
		boolean formatted = false;
		boolean encoded = true;
	
		Object retValue = null;
		String word = null;
		
		int idx;
		int len;
		
		if ( wordIn == null )
			return ( null );

		word = new String( wordIn );
		len = word.length();
	
		// A ",f" or ",F" flag asks for the formatted value, and the text before and after the flag
		// is rejoined, so "{&G_INDEPV,f}" becomes "{&G_INDEPV}"; a flag at index 0 is not
		// recognised.
		if ( ( ( idx = word.indexOf( ",f" ) ) > 0 ) || ( ( idx = word.indexOf( ",F" ) ) > 0 ) ) {
			formatted = true;
			strg = MySubString.substring( word, 0, idx - 1 );
			if ( ( strg2 = MySubString.substring( word, idx + 2, -1 ) ) != null )
				word = strg + strg2;
			else
				word = strg;
		} else {
			formatted = false;
		}
	
		// In the same way, ",n" turns off URL encoding, and both flags may appear together, as in
		// "{&G_DEPV,f,n}".
		if ( ( ( idx = word.indexOf( ",n" ) ) > 0 ) || ( ( idx = word.indexOf( ",N" ) ) > 0 ) ) {
			encoded = false;
			strg = MySubString.substring( word, 0, idx - 1 );
			if ( ( strg2 = MySubString.substring( word, idx + 2, -1 ) ) != null )
				word = strg + strg2;
			else
				word = strg;
		} else {
			encoded = true;
		}
	
		// The name tokens return variable names and ignore the formatted flag; the V tokens return
		// values.
		if( word.equalsIgnoreCase( "{&G_COLOR}" ) ) {
			retValue = this.GetG_COLOR(); 
		} else if( word.equalsIgnoreCase( "{&G_DEP}" ) ) {
			retValue = this.GetG_DEP();
		} else if( word.equalsIgnoreCase( "{&G_DEPTH}" ) ) {
			retValue = this.GetG_DEPTH();
		} else if( word.equalsIgnoreCase( "{&G_GROUP}" ) ) {
			retValue = this.GetG_GROUP();
		} else if( word.equalsIgnoreCase( "{&G_INDEP}" ) ) {
			retValue = this.GetG_INDEP();
		} else if( word.equalsIgnoreCase( "{&G_LABEL}" ) ) {
			retValue = this.GetG_LABEL();
		} else if( word.equalsIgnoreCase( "{&G_SUBGR}" ) ) {
			retValue = this.GetG_SUBGR();
		} else if( word.equalsIgnoreCase( "{&G_COLORV}" ) ) {
			retValue = this.GetG_COLORV( formatted ); 
		} else if( word.equalsIgnoreCase( "{&G_DEPV}" ) ) {
			retValue = this.GetG_DEPV( formatted ); 
		} else if( word.equalsIgnoreCase( "{&G_DEPTHV}" ) ) {
			retValue = this.GetG_DEPTHV( formatted ); 
		} else if( word.equalsIgnoreCase( "{&G_GROUPV}" ) ) {
			retValue = this.GetG_GROUPV( formatted ); 
		} else if( word.equalsIgnoreCase( "{&G_INDEPV}" ) ) {
			retValue = this.GetG_INDEPV( formatted ); 
		} else if( word.equalsIgnoreCase( "{&G_LABELV}" ) ) {
			retValue = this.GetG_LABELV( formatted ); 
		} else if( word.equalsIgnoreCase( "{&G_SUBGRV}" ) ) {
			retValue = this.GetG_SUBGRV( formatted ); 
		} else if( word.equalsIgnoreCase( "{&GRTYPE}" ) ) {
			retValue = this.GetGRTYPE();
		} else {
			// skip the leading "{&" to get "var" in "{&var}"
			retValue = this.GetVariableValue( MySubString.substring( word, 2, word.length() - 2 ), formatted );
		}
	
		// If we want only strings and we have something back which is an object other then a String,
		// then calls are made to convert it to a String.
		if ( onlyStrings && ( retValue != null ) && !( retValue instanceof String ) )
		{
			// A Vector value is reduced to its last element; for example a Vector holding "East"
			// and "West" gives "West".
			if ( retValue instanceof Vector ) {
				retValue = ( (Vector) retValue ). elementAt( ( (Vector) retValue ).size() - 1 );
				if ( ( retValue != null ) && !( retValue instanceof String ) ) {
					retValue = retValue.toString();
				}
			} else {
				retValue = retValue.toString();
			}
		}
		
		if ( encoded && ( retValue instanceof String ) )
		{
			// The one-argument URLEncoder.encode uses the platform default character set, so
			// "North America" becomes "North+America"; a value that is not a String, possible only
			// when onlyStrings is false, is returned unencoded.
			retValue = URLEncoder.encode( (String) retValue);
		}
	
		return ( retValue );
	
	} // end GetWordValue
	
	protected String GetSubstitutedPattern( String template )
	{
		int len = 0;
		String result = ( new String ( "" ) );
		String current = null;
		String word = null;
		Object add = null;
	
		// Null or empty templates give "".
		if ( ( template == null ) || ( template.length() == 0 ) ||
			 ( ( current = new String( template ) ) == null ) )
			return ( new String( "" ) );
	
		// Each pass takes one token or literal run off the front of current. Literals are copied;
		// tokens are replaced by their string value, which goes through DoPatternStrip when
		// stripping is on. A token whose value is null adds nothing, so with only the category
		// value "North" the default pattern yields "North.html".
		while ( ( len = this.GetWordLength( current ) ) != 0 ) {
			if ( len < 0 ) {
				len = -len;
				add = MySubString.substring( current, 0, len - 1 );
			} else {
				word = MySubString.substring( current, 0, len - 1 );
				add = null;
			}

            current = MySubString.substring( current, len, -1 );
			
			if ( add != null ) {
				result = result + add;
			} else if ( ( ( add = this.GetWordValue( word, true ) ) != null ) &&
				( ( stripSpaces == STRIP_NONE ) ||
				( ( add = this.DoPatternStrip( (String) add ) ) != null ) ) ) {

				result = result + add.toString();
			}
		}
	
		return ( new String( result  ) );
	} // end GetSubstitutedPattern
		
		
	protected int AddToDrilldownSelectArray ( Vector vec, String baseTag, String name, Object value, Object fmtValue ) {
	
		int i = 1;
		int count = 1;
		Object v = null;
		Object fv = null;
	
		// For each value, three tag/value pairs are appended: baseTag with the variable name,
		// baseTag+"V" with the raw value and baseTag+"V,f" with the formatted one. A Vector value
		// gives one set per element, so three elements add 18 entries. Returns the number of
		// values added, or 0 when either value is null or the Vector sizes differ.
		if ( ( value == null ) || ( fmtValue == null ) ) {
			return ( 0 );
	
		}
	
		if ( value instanceof Vector )
			count = ( (Vector) value ).size();

		// A fmtValue that is not a Vector is reused for every element of a Vector value.
		if ( ( fmtValue instanceof Vector ) && ( ( (Vector) fmtValue ).size() != count ) ) {				
			return ( 0 );
	
		}

		for ( i = 0; i < count; i++ ) {
			if ( value instanceof Vector ) {
				v = ( (Vector) value ).elementAt( i );
			} else {
				v = value;
			}
	
			if ( fmtValue instanceof Vector ) {
				fv = ( (Vector) fmtValue ).elementAt( i );
			} else {
				fv = fmtValue;
			}
	
			vec.addElement( (Object) ( baseTag ) );
			vec.addElement( (Object) ( name ) );
	
			vec.addElement( (Object) ( baseTag + "V" ) );
			vec.addElement( v ); 
	
			vec.addElement( (Object) ( baseTag + "V,f" ) );
			vec.addElement( fv );
		}
	
		return ( count );
	
	} // end AddToDrilldownSelectArray
	
	protected Object [] GetDrilldownSelectArray() {
		
			int i;
			Object value = null;
			Object[] ret = null;
			Vector vec = new Vector();
		
			if ( vec == null )
				return ( null );
		
			// Pairs are collected in a fixed order (category, series, group, subgroup, label,
			// color, response), and variables with no raw value are skipped.
			if ( ( value = this.GetG_INDEPV( false ) ) != null ) {
				this.AddToDrilldownSelectArray( vec, "G_INDEP", this.GetG_INDEP(), value, this.GetG_INDEPV( true ) );
			}
		
			if ( ( value = this.GetG_DEPTHV( false ) ) != null ) {
				this.AddToDrilldownSelectArray( vec, "G_DEPTH", this.GetG_DEPTH(), value, this.GetG_DEPTHV( true ) );
			}
		
			if ( ( value = this.GetG_GROUPV( false ) ) != null ) {
				this.AddToDrilldownSelectArray( vec, "G_GROUP", this.GetG_GROUP(), value, this.GetG_GROUPV( true ) );
			}
		
			if ( ( value = this.GetG_SUBGRV( false ) ) != null ) {
				this.AddToDrilldownSelectArray( vec, "G_SUBGR", this.GetG_SUBGR(), value, this.GetG_SUBGRV( true ) );
			}
		
			if ( ( value = this.GetG_LABELV( false ) ) != null ) {
				this.AddToDrilldownSelectArray( vec, "G_LABEL", this.GetG_LABEL(), value, this.GetG_LABELV( true ) );
			}
		
			if ( ( value = this.GetG_COLORV( false ) ) != null ) {
				this.AddToDrilldownSelectArray( vec, "G_COLOR", this.GetG_COLOR(), value, this.GetG_COLORV( true ) );
			}
		
			if ( ( value = this.GetG_DEPV( false ) ) != null ) {
				this.AddToDrilldownSelectArray( vec, "G_DEP", this.GetG_DEP(), value, this.GetG_DEPV( true ) );
			}
		
			/* index = 0 -- this component
			 * index = 1 -- substituted pattern string
			 * index = 2 on -- the collected tag / value pairs
			 */
			if ( vec.size() <= 0 ) {
				return ( null );
			}
		
			if ( ( ret = new Object[ vec.size() + 2] ) == null )
				return ( null );
		
			if ( ret.length != ( vec.size() + 2 ) )
				return ( null );
		
			ret[0] = this;
			// The expanded drilldown pattern goes in slot 1, so a script callback receives both
			// the link that HTML mode would use and the individual values.
			ret[1] = this.GetSubstitutedPattern( this.urlTemplate );
		
			for ( i=0; i < vec.size(); i++ ) {
				ret[ i + 2 ] = vec.elementAt( i );
			}
		
			return ( ret );
		
	
	} // end GetDrilldownSelectArray()

protected boolean DoJavaScriptDrilldown()
{
	Object[] objarray = null;

	// Creates the script object lazily, in the same way as GetScriptObject. Returns false without
	// a script object or without any values to send; otherwise true once the call has been made.
	if ( ( this.javaObj == null ) && this.useJSObject && !this.asApplication && ( this.parentApplet != null ) )
	{
		this.javaObj = new JavaScriptObject ( this.parentApplet );
	}

	if ( ( this.javaObj == null ) ||
		 ( ( objarray = this.GetDrilldownSelectArray() ) == null ) )
		return ( false );	

	this.javaObj.CallJavaScriptFunction( this.drilldownCallback, objarray );

	return ( true );

} // end DoJavaScriptDrilldown

protected boolean ShowURL( String linkText, String targetIn )
{
	// Relative links resolve against the document base.
	URL base = this.getDocumentBase();
	
	return( this.ShowURL( base, linkText, targetIn ) );
} // End ShowURL

protected boolean ShowURL( URL base, String linkText, String targetIn )
{
	URL url = null;
	// A null targetIn uses drilldownTarget.
	String target = this.drilldownTarget;

	if ( targetIn != null )
	{
		target = targetIn;
	}

	try
	{
		url = new URL ( base, linkText );
		// Without an applet context nothing is shown, yet true is still returned.
		if ( this.appContext != null ) {
			this.appContext.showDocument ( url, target );	
		}
		
		
	}
	catch ( MalformedURLException e )
	{
		// A malformed link is reported on the parent applet's status line and gives false.
		String err = ( new String( "ERROR: Could not find URL = '" + linkText + "'" ) );
		
		if ( this.parentApplet != null ) {
			this.parentApplet.showStatus ( err );
		}
		
		return ( false );
	}

	return ( true );

} // end ShowURL


	public String GetHTMLDrilldown() {
		
		String url = null;
		
		// Expands urlTemplate against the current hook values; a null template yields "".
		url = this.GetSubstitutedPattern( this.urlTemplate );
			
		return url;
		
	}


protected boolean DoHTMLDrilldown()
{
	String strg = this.GetHTMLDrilldown();

	if ( strg == null )
		return( false );

	// The result of ShowURL is not passed on; true means a link string was produced.
	this.ShowURL( strg, this.drilldownTarget );

	return( true );

} // end DoHTMLDrilldown


protected String GetHREFString ( String urlStrg ) {
	
		int idx;
		String s = null;
		char outerQuoteChar;
		int singleQuoteIdx, doubleQuoteIdx;
	
		if ( urlStrg == null )
			return ( urlStrg );
	
		// Returns the value of an href= or HREF= attribute inside a link string, or the string
		// unchanged when there is none; for example 'href="q.html" alt="x"' gives q.html.
		if ( ( ( idx = urlStrg.indexOf( "href=" ) ) < 0 ) &&
			 ( ( idx = urlStrg.indexOf( "HREF=" ) ) < 0 ) ) {
			
			return( urlStrg );
	
		}
	
		if( urlStrg.length() <= 5 ) {
			return ( urlStrg );
	
		}
	
		if ( ( s = urlStrg.substring( idx + 5 ) ) == null ) {
			return ( urlStrg );
	
		}
	
		// Whichever quote character comes first is taken as the delimiter, so href='a"b.html'
		// gives a"b.html.
		doubleQuoteIdx = s.indexOf( '"' );
		singleQuoteIdx = s.indexOf( '\'' );
		if ( doubleQuoteIdx >= 0 ) {
			if ( singleQuoteIdx >= 0 && ( doubleQuoteIdx >= singleQuoteIdx ) ) {
				outerQuoteChar = '\'';
				
				idx = singleQuoteIdx;
			} else {
				outerQuoteChar = '"';
				idx = doubleQuoteIdx;
			}
		} else if ( singleQuoteIdx >= 0 ) {
			outerQuoteChar = '\'';
			idx = singleQuoteIdx;
		} else {
			// With no quotes, everything after href= is returned; for example "href=q.html" gives
			// q.html.
			return ( s );
		}
	
		// An opening quote at the start is skipped and the text up to the matching quote is
		// returned; when the first quote comes later, the value ends just before it.
		if ( idx == 0 ) {
			if ( s.length() > 1 ) {
				s = s.substring( 1 );
				if ( ( idx = s.indexOf( outerQuoteChar ) ) < 0 ){
					return ( s );
				} else {
					s = s.substring( 0, idx );
					return ( s );
	
				}
			} else {
				return ( "" );
			}
		} else {
			return ( s.substring( 0, idx ) );
		}
	} // end GetHREFString


	public String GetURLDrilldown( int obsIdx, boolean useResponse, boolean fullLink )
	{
	    int obsId = -1;
	    Object indepValue = null;
	    Object depthValue = null;
	    Object groupValue = null;
		Object subgroupValue = null;
		Object respValue = null;
		Integer intObj = null;
		String indepName = null;
		String depthName = null;
		String groupName = null;
		String subgroupName = null;
		String respName = null;
		String url = null;
		ISASDataVariable urldv = null;
			
		// Reads the link for one observation from the first URL-role variable. A negative obsIdx
		// means the observation is found from the current category, series, group and subgroup
		// values, plus the response value when useResponse is set. Null when there is no data, no
		// URL variable, no matching observation, or an empty link.
		if ( ( this.ourData == null ) || ( this.chartDataObjects == null ) )
			return ( null );
		
		// Index of the first variable with the URL role
		if ( ( intObj =  (Integer) this.GetVariableByRole( "URL", 1, true ) ) == null )
			return ( null );
	
		// GetVariableByRole returns the variable's index as an Integer, which is passed to
		// GetVariableByIndex.
		if ( ( ( urldv = this.ourData.GetVariableByIndex( intObj ) ) == null ) )
			return ( null );
	
		
		if ( obsIdx < 0 )	
		{
			indepName = this.GetG_INDEP();
			depthName = this.GetG_DEPTH();
			groupName = this.GetG_GROUP();
			subgroupName = this.GetG_SUBGR();
			
			if ( useResponse )
				respName = this.GetG_DEP();

			indepValue = this.GetG_INDEPV( false );
			depthValue = this.GetG_DEPTHV( false );
			groupValue = this.GetG_GROUPV( false );
			subgroupValue = this.GetG_SUBGRV( false );
			
			if ( useResponse )
				respValue = this.GetG_DEPV( false );

			if ( ( obsId = this.ourData.FindObservation( indepName, indepValue, depthName, depthValue, subgroupName,
					subgroupValue, groupName, groupValue, respName, respValue ) ) < 0 )
			return ( null );
		}
		else
		{
			obsId = obsIdx;
			
		}

		// The URL variable must hold String values, because the result is cast to String.
		if ( ( url = (String) urldv.GetValue( obsId ) ) == null )
			return ( null );
	
		if ( (url=url.trim()).length() <= 0 )
			return ( null );
	
		// fullLink keeps attributes such as alt= or title= for GetALTString; otherwise only the
		// href value is returned.
		if ( fullLink )
			return ( url );
	
		url = this.GetHREFString( url );
	
		return(url);
	
	} // end GetURLDrilldown

protected boolean DoURLDrilldown(int obsIdx, boolean useResponse )
{
	String url = null;

	if ( ( url = this.GetURLDrilldown( obsIdx, useResponse, false ) ) == null )
		return ( false );

	// As with HTML drilldown, true means a link was found, not that it opened.
	this.ShowURL( url, this.drilldownTarget );

	return ( true );

} // end DoURLDrilldown


	public String GetALTString( int obsIdx, boolean useResponse ) {
	
		String s = null;
		String urlStrg;
		int idx;
	
		// Takes alt= or ALT= from the full link text and falls back to title=. The value starts
		// after the attribute name and one quote character and ends at the next double quote, so
		// 'href="a.html" alt="Q1 sales"' gives Q1 sales.
		if ( ( urlStrg = this.GetURLDrilldown( obsIdx, useResponse, true ) ) == null )
			return ( null );
	
		if ( ( ( idx = urlStrg.indexOf( "alt=" ) ) < 0 && ( idx = urlStrg.indexOf( "ALT=" ) ) < 0 ) ) {
			if ( ( ( idx = urlStrg.indexOf( "title=" ) ) < 0 && ( idx = urlStrg.indexOf( "TITLE=" ) ) < 0 ) ) {
				return ( null );
			}
	
			if( urlStrg.length() <= 7 ) {
				return( null );
			}
	
			// idx + 7 skips "title=" and its opening quote.
			if ( ( s = urlStrg.substring( idx + 7 ) ) == null ) {
				return ( null );
			}
	
			if ( ( idx = s.indexOf( '"' ) ) < 0 ) {
				return ( s );
			} else {	
				s = s.substring ( 0, idx );
				return ( s );
			}
		}
		if( urlStrg.length() <= 5 ) {
			return( null );
		}
	
		// idx + 5 skips "alt=" and its opening quote.
		if ( ( s = urlStrg.substring( idx + 5 ) ) == null ) {
			return ( null );
		}
	
		if ( ( idx = s.indexOf( '"' ) ) < 0 ) {
			return ( s );
		} else {	
			s = s.substring ( 0, idx );
			return ( s );
		}
	} // end GetALTString

	public Vector parseALTString(String text) {
		if (text == null) {
			return null;
		}
		// Splits tip text at each "^[n]^" marker, so "Region^[n]^Sales" gives Region and Sales.
		// When the remaining text starts with a marker, the loop stops and that remainder, marker
		// included, becomes the last element; an empty trailing part is dropped.
		String postString = text; 
		String preString; 
		String newLine = "^[n]^";
		int idx;
		Vector parsedStrings = new Vector();
	
		while ((idx = postString.indexOf(newLine)) > 0) {
			preString = postString.substring(0, idx);
			postString = postString.substring(idx+5); //5 should be length of ^[n]^
			parsedStrings.add(preString);
		}
		
		if (postString.length() > 0) {
			parsedStrings.add(postString);
		}
		
		return parsedStrings;
	}
	
/**
 * Called by imageUpdate once the background image's size is known, with the current draw mode and
 * position; it does nothing here.
 */
protected void ImageReady(Image img, int drawMode, int x, int y, int width, int height )
{

} // end ImageReady


	/**
	 * Tracks the size of the background image as it loads and calls ImageReady once it is known.
	 */
	public boolean imageUpdate(Image img, int infoflags, int x, int y, int width, int height) {
		// The JComponent result is returned unchanged, so repainting follows the usual image
		// observer rules.
		boolean status = super.imageUpdate(img, infoflags, x, y, width, height);
	
		//	If something catastrophic happens, like an ImageAborted or an ImageError , then
		//  the image is destroyed.
		if ( ( infoflags & ImageObserver.ABORT ) != 0 ||
			 ( infoflags & ImageObserver.ERROR ) != 0)
		{
			// Once backImage is dropped, ImageReady is not called for it, because the backImage ==
			// img test below fails.
			backImage = null;
		}
		else
		{
			//  Next, we check first for an image header,
			// so we know the size, and then for the pixels,
			// so we can draw it.
	
			if ( ( infoflags & ImageObserver.HEIGHT ) != 0 ||
				 ( infoflags & ImageObserver.ALLBITS ) != 0 )
			{
				// The sizes are taken from whichever image reports, not only from backImage.
				imageHeight = height;
			}
	
			if ( ( infoflags & ImageObserver.WIDTH ) != 0 ||
				 ( infoflags & ImageObserver.ALLBITS ) != 0 )
			{
				imageWidth = width;
			}
	
			//  Once we get both the width and the height of the background image,
			//  ImageReady is called, only once.
			if ( backImage == img &&
				 !readyCalled &&
				 imageHeight >= 0 &&
				 imageWidth >= 0 )
			{	
				this.ImageReady(img, imageDraw, imagePositionX, imagePositionY, imageWidth, imageHeight);
				readyCalled = true;
			}
		}
		return status;
	} // imageUpdate

	
	public JavaScriptObject GetScriptObject() {
	
		// Created from the parent applet on first request; stays null as an application, without a
		// parent, or when NOJSOBJECT was given.
		if ( ( this.javaObj == null ) && this.useJSObject && !this.asApplication && ( this.parentApplet != null ) )
		{
			this.javaObj = new JavaScriptObject ( this.parentApplet );
		}
	
		return ( this.javaObj );
	
	} // end GetScriptObject

	
	public String GetExternalName() {
		
		// Null and empty names both read as null, and otherwise a copy is returned.
		if ( ( this.appletName == null ) || ( this.appletName.length() <= 0 ) ) {
			return ( null );
		} else {
			return ( new String ( this.appletName ) );
		}
	}
	
	public void SetExternalName( String newName ) {
		
		if ( ( newName == null ) || ( newName.length() <= 0 ) ) {	
			this.appletName = null;
		} else {
			this.appletName = new String( newName );
		}
	}
	
	
	public String GetState() {
		
		// No state is kept at this level, so "" is returned and SetState reports failure.
		return ( new String( "" ) );
	}
	
	public boolean SetState( String newStateCookie ) {
		
		return false;
	}
	
	public String ExtractCookie( String anyCookie ) {
		
		int start = 0;
		int last = -1;
		String ourPrefix = "";
		
		if ( anyCookie == null )
			return ( new String( "" ) );
		
		// The prefix is the external name, then the NAME parameter, then "SASJavaApplet=", so
		// "Sales" and "g1" give "Salesg1SASJavaApplet=". The text from that prefix to the
		// character before the next ';' is returned, with -1 as the end when no ';' follows; "" is
		// returned when the prefix is absent.
		if ( this.parmName != null )
			ourPrefix = this.parmName;
		if ( this.appletName != null )
			ourPrefix = this.appletName + ourPrefix;
		
		ourPrefix = ourPrefix + "SASJavaApplet=";
		
		if ( ( start = anyCookie.indexOf( ourPrefix ) ) < 0 )
			return ( new String( "" ) );
	
		if ( ( last = anyCookie.indexOf( ';', start ) ) > 0 )
			last--;
		else
			last = -1;
		
		return( MySubString.substring( anyCookie, start, last ) );
	}
	
	
	public ISASFill GetBackground() {
		
		return ( (ISASFill) this.background );
	}
	
	
	public ISASDataAppearancePool GetDataAppearancePool() {
		
		// Built on first use from the scheme that init creates.
		if ( this.appearancePool == null ) {
			this.appearancePool = new DataAppearancePool( this.appearanceScheme );
		}
		return( (ISASDataAppearancePool) this.appearancePool );
	}
	
	
	public ISASAppearanceScheme GetAppearanceScheme() {
		
		return( (ISASAppearanceScheme) this.appearanceScheme );
	}
	
	
	public ISASFill GetWallBackground() {
		
		// Reads the back wall, creating it if it does not exist yet.
		ISASWall w = this.GetWall( "Back" );	
		
		if ( w == null )
			return( null );
		else
			return( w.GetBackground() );
	}
	

	public boolean Set2DView( boolean render2d ) {
	
		this.is2DView = render2d;
			
		return true;
	}
	
	public boolean Get2DView() {
	
		return( this.is2DView );
			
	}
	

	public boolean SetBackColor( String newColor ) {
	
		Color colorRef = null;
		
		// "User Defined" restores the color given by the BackColor parameter. Returns false,
		// leaving the color unchanged, when that color is unset or the string does not parse.
		if ( ( newColor != null ) && newColor.equalsIgnoreCase( "User Defined" ) ) {
			colorRef = this.userBackColor;
		} else {
			colorRef = ColorSpec.GetColorFromStrg( newColor );
		}	
		
		if ( colorRef == null )
			return( false );
		else
			this.backColor = colorRef;
			return( true );
	}

	public boolean SetBackdropColor( String newColor ) {
		
		Color colorRef = null;
		
		// Works as in SetBackColor, with the color from the BackdropColor parameter.
		if ( ( newColor != null ) && newColor.equalsIgnoreCase( "User Defined" ) ) {
			colorRef = this.userBackdropColor;
		} else {
			colorRef = ColorSpec.GetColorFromStrg( newColor );
		}	
		
		if ( colorRef == null ) {
			return( false );	
		} else {
			this.backdropColor = colorRef;
			return( true );
		}
	}
	
	public boolean SetText( ISASText newText ) {
	
		this.text = newText;
			
		return true;
	}

	
	public ISASText GetText() {
		
		// Created on first use, so callers get a non-null text object.
		if ( this.text == null ) {
			this.text = new Text();
		}
	
		return this.text;
	}
	
	public ISASText GetDefaultText() {
		
		return( this.GetText() );	
	}	

	/**
	 * Color parsing is left to the text object.
	 */
	public boolean SetTextColor( String newColor ) {
		ISASText t = this.GetText();
		if ( t == null )
			return false;
		else
			return t.SetForeColor( newColor );
	}
	
	
	public boolean SetOutlineColor( String newColor ) {
	
		Color colorRef = null;
	
		// Null or SAME clears the outline color; a name that cannot be parsed also leaves it null,
		// and true is returned in every case.
		if ( ( newColor == null ) || newColor.equalsIgnoreCase( "SAME" ) ) {	
			colorRef = null;
		} else {
			if ( newColor.equalsIgnoreCase( "User Defined" ) ) {
				colorRef = this.userOutlineColor;
			} else {
				colorRef = ColorSpec.GetColorFromStrg( newColor );
			}
		}
		
		this.outlineColor = colorRef;
		return( true );
	}
	
	public boolean SetBorderStyle( boolean style ) {
	
		this.borderStyle = style;
		
		return true;
	}
	
public boolean SetChartTips( boolean tips )
{
	this.chartTips = tips;

	return ( true );

} // end SetChartTips


public boolean SetHoldDisplay( boolean hold )
{
	this.holdDisplay = hold;

	return ( true );

} // end SetHoldDisplay

	public boolean SetOrientation( String newOrientation ) {
	
		int newOrientationIdx = -1;
	
		// The index found by Lookup.binarylookup in OrientationTable becomes the orientation; a
		// negative result means the name was not found, and nothing changes.
		if ( ( newOrientationIdx = Lookup.binarylookup( newOrientation, OrientationTable, -1, true ) ) < 0 ) {
			return( false );		
		} else {
			this.orientation = newOrientationIdx;
			return( true );
		}
	}
	
	public boolean SetRotationX( double rotation ) {
	
		this.rotationX = rotation;
	
		return( true );
	}
	
	public boolean SetRotationY( double rotation ) {
	
		this.rotationY = rotation;
	
		return( true );
	}
	
	public boolean SetRotationZ( double rotation ) {
	
		this.rotationZ = rotation;
	
		return( true );
	}
	
	public boolean SetG3DRotate( double rotation ) {
	
		this.g3dRotate = rotation;
	
		return( true );
	}
	
	public boolean SetG3DTilt( double rotation ) {
	
		this.g3dTilt = rotation;
	
		return( true );
	}

	public ISASAxis GetAxis( String role ) {
	
		if ( role == null )
			return ( null );
	
		// Each known role has one axis, created on first request; X is an alias for Category and Y
		// for Response. Any other role gets a new Axis, not stored, on every call.
		if ( role.equalsIgnoreCase( "Category" ) || role.equalsIgnoreCase( "X" ) ) {
			if ( this.categoryAxis == null )
				this.categoryAxis = new Axis( "Category" );
			return( (ISASAxis) this.categoryAxis );
		} else if ( role.equalsIgnoreCase( "Series" ) ) {
			if ( this.seriesAxis == null )
				this.seriesAxis = new Axis( "Series" );
			return( (ISASAxis) this.seriesAxis );
		} else if ( role.equalsIgnoreCase( "Response" ) || role.equalsIgnoreCase( "Y" ) ) {
			if ( this.responseAxis == null )
				this.responseAxis = new Axis( "Response" );
			return( (ISASAxis) this.responseAxis );
		} else if ( role.equalsIgnoreCase( "Response2" ) ) {
			// The second response axis is created with the role name Response.
			if ( this.responseAxis2 == null )
				this.responseAxis2 = new Axis( "Response" );
			return( (ISASAxis) this.responseAxis2 );
		} else { 
			return( (ISASAxis) new Axis ( role ) );
		}
	}
	
	public ISASAxis NewAxis ( String role ) {
		
		// Once the primary response axis exists, a new Response or Y request returns the secondary
		// axis, creating it if needed; every other request behaves like GetAxis.
		if ( ( role.equalsIgnoreCase( "Response" ) || role.equalsIgnoreCase( "Y" ) ) &&
			( this.responseAxis != null ) ) {
			if ( this.responseAxis2 == null ) {
				this.responseAxis2 = new Axis( "Response" );
			}
			return( (ISASAxis) this.responseAxis2 );
		} else { 
			return( this.GetAxis( role ) );
		} 
	}
	
	
	public ISASChart GetChartByID( int chartId ) {
		
		// Charts are not kept at this level: lookup and creation return null, and RemoveChart
		// returns false.
		return null;
	}
	
	public ISASChart NewChart( String chartType ) {
		
		return null;
	}
	
	public ISASChartData NewChartData() {
		ChartData cd = new ChartData();
		if ( cd == null ) {
			return null;	
		}
			
		// The new object is registered before it is configured; frequency settings from init are
		// applied only when at least one of them was given.
		this.chartDataObjects.addElement(cd);
			
		if ( ( this.freqName != null ) || ( this.freqDesc != null ) || ( this.freqFmt != null ) )
			cd.SetFrequencyVariableName( this.freqName, this.freqDesc, this.freqFmt );
		
		return( (ISASChartData) cd );
	}
	
	public ISASData GetData( int index ) {
		
		ISASData d = null;
		ISASData temp = null;
		
		if( this.dataObjects != null ) {
			
			// Matches on GetId rather than position; null when no object has that id.
			for( int i = 0; i < this.dataObjects.size(); i++ ) {
					
				if( ( temp = (ISASData) this.dataObjects.elementAt( i ) ) != null ) {
	
					if( index == temp.GetId() ) {
						d = temp;
						break;
					}
				}	
			}
		}
		
		return d;	
	}
		
	public ISASChartData GetChartData( int index ) {
	
		ISASChartData cd = null;
		ISASChartData temp = null;
			
		if ( this.chartDataObjects != null ) {	
			for( int i = 0; i < this.chartDataObjects.size(); i++ ) {
					
				if( ( temp = (ISASChartData) this.chartDataObjects.elementAt( i ) ) != null ) {
						
					if( index == temp.GetId() ) {
						cd = temp;
						break;
					}
				}	
			}
		}
		
		return cd;	
	}
	
	public ISASData NewData() {
		
		int i;
		String parm = null;
		String s = null;
		
		Data d = new Data( this.parentApplet, this.locale );
		if ( d == null )
			return ( null );
	
		// Ids come from a counter, so the first Data gets 0 and the next one 1.
		d.SetId( this.nextDataId++ );
	
		// The newest Data becomes ourData, which GetURLDrilldown reads.
		this.ourData = d;
		this.dataObjects.addElement( (ISASData) d );
	
		if ( this.ourData != null )
		{
			i = 1;
			parm = "USERFMT" + Integer.toString( i );
			// User formats come from USERFMT1, USERFMT2 and so on, up to the first missing number;
			// a failed definition is printed to standard output and the loop carries on.
			while ( ( s = getParameter( parm ) ) != null )
			{
				if ( !this.ourData.DefineUserFormat( s ) )
				{				
					System.out.println ( "ERROR: User format definiton for parameter " + parm + " = " + s + " failed." );
				}
				i++;
				parm = "USERFMT" + Integer.toString( i );
			}
		}
	
		return ( (ISASData) d );
	}
	
	public boolean RemoveChart( ISASChart obj ) {
		
		return false;	
	}
	
	public String GetLastError() {
	
		return( new String( "GetLastError not implemented" ) );	
	}
	
	public ISASFont GetFont() {
		
		if ( this.font == null ) {
				this.font = new Font();
		}	
		
		return(this.font);
	}
	
	public boolean SetChartBorder( boolean border ) {
		
		if ( this.borderLine == null ) {
			return false;
		} else {
			// Only the border line's visibility changes.
			this.borderLine.SetVisible( border );
			return true;
		}
		
	}
	
	public ISASLine GetChartBorderLine() {
		
		return this.borderLine;
	}
	
	public boolean SetChartBorderLine( ISASLine lineIn) {
		
		// Only the concrete Line class is accepted, since the field has that type.
		if ( !( lineIn instanceof Line ) )
			return false;
		else
		{
			this.borderLine = (Line) lineIn;
		
			return true;
		}
		
	}
	
	
	public boolean SaveAsImage (
			String filename, int width, int height, int bits, int dpi )
	{
		return false;
	}
	
	boolean ShowBaseline(boolean show)
	{
		return (false);
	} // end ShowBaseline
	boolean SetMatchOutline(boolean match)
	{
		return (false);
	} // end SetMatchOutline
	public Applet GetAppletReference()
	{
		return ( this.parentApplet );
	} // end GetAppletReference


	public synchronized int GetNumberUserObjects() {

		if ( this.userObjects == null )
			return( 0 );
		else
			return( this.userObjects.size() );
	}
	

	public synchronized Object GetUserObject( int idx ) {
	
		if ( ( this.userObjects == null ) || ( idx < 0 ) || ( idx >= this.userObjects.size() ) ) {
			return( null );
		} else {
			return( this.userObjects.elementAt( idx ) );
		}
	}
	
	
	public synchronized boolean SetUserObject( int idx, Object obj ) {	
	
		// A negative idx appends, an idx within range replaces, and an idx at or past the end
		// fails; for example, with two objects stored, idx 1 replaces the second and idx 2 returns
		// false.
		if ( ( this.userObjects == null ) || ( idx >= this.userObjects.size() ) )	{
			return( false );	
		} else if ( idx < 0 ) {
			this.userObjects.addElement( obj );
			return( true );
		} else {
			this.userObjects.setElementAt( obj, idx );
			return( true );
		}
	}



	public boolean GetDrilldownEnabled() {

		return this.drilldownEnabled;
	}
	
	public boolean SetDrilldownEnabled(boolean on ) {

		this.drilldownEnabled = on;
	
		return true;
	}


	public String GetDrilldownMode() {

		String retValue = null;
		
		switch( this.drilldownMode ) {	
			
			case DRILLDOWN_MODE_ANY:
				retValue = ( new String( "ANY" ) );
				break;
			case DRILLDOWN_MODE_HTML:
				retValue = ( new String( "HTML" ) );
				break;
			case DRILLDOWN_MODE_SCRIPT:
				retValue = ( new String( "SCRIPT" ) );
				break;
			case DRILLDOWN_MODE_LOCAL:
				retValue = ( new String( "LOCAL" ) );
				break;
			case DRILLDOWN_MODE_URL:
				retValue = ( new String( "URL" ) );
				break;
			default:
				return( null );	
		}
		
		return( retValue );
	}
	

	public boolean SetDrilldownMode( String newMode ) {
		
		// Names are matched without regard to case; an unknown name returns false and keeps the
		// current mode.
		if( newMode.equalsIgnoreCase( "ANY" ) ) {
			this.drilldownMode = DRILLDOWN_MODE_ANY;
		} else if( newMode.equalsIgnoreCase( "HTML" ) ) {
			this.drilldownMode = DRILLDOWN_MODE_HTML;
		} else if( newMode.equalsIgnoreCase( "SCRIPT" ) ) {
			this.drilldownMode = DRILLDOWN_MODE_SCRIPT;
		} else if( newMode.equalsIgnoreCase( "LOCAL" ) ) {
			this.drilldownMode = DRILLDOWN_MODE_LOCAL;
		} else if( newMode.equalsIgnoreCase( "URL" ) ) {
			this.drilldownMode = DRILLDOWN_MODE_URL;
		} else {
			return( false );
		}				
		
		return true;
	}
	
	
	public String GetDrilldownCallback() {
		
		if ( this.drilldownCallback == null ) {
			return null;
		} else {
			return( new String( this.drilldownCallback ) );	
		}
		
	}
	
	public boolean SetDrilldownCallback( String callback ) {
		
		// Null or empty input clears the callback name.
		if ( ( callback == null ) || ( callback.length() == 0 ) ) {
			this.drilldownCallback = null;
		} else if ( ( this.drilldownCallback = new String( callback ) ) == null ) {
			return( false );
		}
		
		return true;
	}
	
	
	public String GetDrilldownTarget() {
		
		if ( this.drilldownTarget == null ) {
			return null;						
		} else {
			return( new String( this.drilldownTarget ) );
		}
	}
	
	
	public boolean SetDrilldownTarget( String target ) {

		// Accepts the four standard frame names in any case, or a name that starts with an ASCII
		// letter such as "results"; anything else returns false and keeps the current target.
		if ( ( target == null ) || ( target.length() == 0 ) ) {	
			return false;
		} else if( ( target.equalsIgnoreCase( "_blank" ) ) || 
				   ( target.equalsIgnoreCase( "_self" ) ) ||
				   ( target.equalsIgnoreCase( "_parent" ) ) ||
				   ( target.equalsIgnoreCase( "_top" ) ) ||
				   ( ( target.charAt(0) >= 'A' ) && ( target.charAt(0) <= 'Z' ) ) || 
				   ( ( target.charAt(0) >= 'a' ) && ( target.charAt(0) <= 'z' ) ) ) {
			this.drilldownTarget = ( new String( target ) );
		} else {
			return false;				
		}
	
		// Standard names are stored in lower case, so "_TOP" becomes "_top".
		if( this.drilldownTarget.charAt(0) == '_' ) {
			this.drilldownTarget = this.drilldownTarget.toLowerCase();
		}
			
		return true;
	}
	
	
	public String GetDrilldownPattern() {
	
		if ( urlTemplate == null )
			return null;
		return( new String( urlTemplate ) );
	}
	
	public boolean SetDrilldownPattern( String newTemplate ) {

		// Empty input clears the pattern, after which GetSubstitutedPattern gives "".
		if( ( newTemplate == null ) || ( newTemplate.length() == 0 ) ) {
			this.urlTemplate = null;	
		} else if( (this.urlTemplate = new String( newTemplate )) == null ) {				
			return( false );	
		}
		
		return true;	
	}
	
	
	public boolean GetExploratory() {
	
		return isExploratory;	
	}
	
	public boolean SetExploratory( boolean exploreOnly ) {
	
		isExploratory = exploreOnly;
		
		return true;
	}
	
public ISASWall GetWall ( String which )
{
	Wall w = null;

	// The Back, Floor and Side walls are created on first request and shared afterwards; any other
	// name gives null.
	if ( which == null )
		return ( null );
	else if ( which.equalsIgnoreCase( "Back" ) )
	{
		if ( this.backWall == null )
			this.backWall = new Wall();	
		w = this.backWall;
	}
	else if ( which.equalsIgnoreCase( "Floor" ) )
	{
		if ( this.floorWall == null )
			this.floorWall = new Wall();	
		w = this.floorWall;
	}
	else if ( which.equalsIgnoreCase( "Side" ) )
	{
		if ( this.sideWall == null )
			this.sideWall = new Wall();	
		w = this.sideWall;
	}
	
	return ( (ISASWall) w );
	
} // end GetWall


	public void SetOverlayStackingOrder( boolean addAtEnd ) {
	
		this.stackAtEnd = addAtEnd;
	}
	
	public AnnotationListInterface NewAnnotationList() {
		
		// One adapter is shared by all callers.
		if ( this.annotationAdapter == null )
			this.annotationAdapter = new AnnotationListAdapter();
	
		return ( (AnnotationListInterface) this.annotationAdapter );
	}

	public Object GetColorMapper( Object id ) {
		
		return null;
	}
	
	public boolean SetColorMapper( Object mapper, Object id ) {
	
		return false;
	}
	
	/**
	 * Sets the file that the image map is to be written to.
	 **/
	public void setMapFile(String filename) {
		imageMapFile = filename;
	}
	
	public String getMapFile() {
		return imageMapFile;
	}
	
	/**
	 * This method writes out the image map data to the mapFile. 
	 **/
	protected void createImageMap(Vector imageMapData) throws IOException {

		// Writes one area tag per line, in vector order, in UTF-8, replacing any existing file;
		// every element must be an ImageMapArea, and I/O errors reach the caller.
		if (imageMapFile == null || imageMapFile.equals("")) {
			return;
		}

		//the map file must be written out using UTF-8 encoding
		FileOutputStream fos = new FileOutputStream(imageMapFile);

		OutputStreamWriter osw = new OutputStreamWriter(fos, "UTF-8");
		BufferedWriter out = new BufferedWriter(osw);
		
		for (int i = 0; i < imageMapData.size(); i++) {

			ImageMapArea ima = (ImageMapArea) imageMapData.elementAt(i);

			out.write(ima.getAreaTag());
			out.newLine();

		}
		
		out.close();
	
	}
	
	public void setUsePlotContrast( boolean b ) {
		this.usePlotContrast = b;
	}
	
	public void mrvInit() {}

	public void setDefaultMarkerSymbols(Vector v){}

	public void setDefaultMarkerColors(Vector v){}
}
