package com.ralnoro.graphics.silk.util;

import com.ralnoro.text.SASFormat;

import java.util.Locale;

/**
 * The <code>GlobalDefaults</code> class defines default values that are used in multiple
 * components throughout the system.
 */
public class GlobalDefaults extends SILKDefaults
{
	/**
	 * Allow graphical objects to use background images
	 */
	public boolean allowImageBackgrounds;
	
	/**
	 * Variables are case sensitive
	 */
	public boolean variablesAreCaseSensitive;

	/**
	 * Cause horizontal scrollbars to always appear
	 */
	public boolean showHorizontalScollbar;

	/**
	 * Cause vertical scrollbars to always appear in horizontal scrolling displays
	 */
	public boolean showVerticalScollbar;
	
	/**
	 * Cause a zoom/fit button to always appear in zoomable displays
	 */
	public boolean showZoomButton;

	/**
	 * Allow horizontal scrollbars
	 */
	public boolean allowHorizontalScollbar;

	/**
	 * Allow vertical scrollbars in horizontal scrolling displays
	 */
	public boolean allowVerticalScollbar;
	
	/**
	 * Support a zoom/fit button in zoomable displays
	 */
	public boolean allowZoomButton;
	
	/**
	 * Allow all ancillary components to be assigned on PIO object
	 */
	public boolean allowAdvancedRoleAssignment;
	
	/**
	 * Selection style (solid or hatch)
	 */
	public String selectionStyle;
	
	/**
	 * Area/bar chart axis role (category or width)
	 */
	public String areaBarAxisRole;

	/**
	 * Honor the graphed attribute for plotted measures
	 */
	public boolean honorGraphed;

	/**
	 * Honor the measure color attribute
	 */
	public boolean honorColors;

	/**
	 * Marging between components in the 'X' direction.
	 * The SILKPopup that surrounds the plated components will
	 * have two times this amount as an actual margin.
	 */
	public int componentXMargin;

	/**
	 * Marging between components in the 'Y' direction.
	 * The SILKPopup that surrounds the plated components will
	 * have two times this amount as an actual margin.
	 */
	public int componentYMargin;

	/**
	 * Maximum resolution in the horizontal direction for printed output,
	 * this is for determining the line width of drawn objects and text
	 * size when the dpi (dots per inch) is non-hardware device related.
	 * This pixel value represents the screen size that will be honored
     * in location of pixels in the printed representation.
	 */
	public int maxPrintableResolutionX;

	/**
	 * Maximum resolution in the vertical direction for printed output,
	 * this is for determining the line width of drawn objects and text
	 * size when the dpi (dots per inch) is non-hardware device related.
	 * This pixel value represents the screen size that will be honored
     * in location of pixels in the printed representation.
	 */
	public int maxPrintableResolutionY;

	/**
	 * the limit on when two zoom values are too close to equate.
	 * i.e. abs( Z1 - Z2 ) < zoomLimitParm --> Z1 == Z2
	 */
	public double zoomLimitParm;
	
	/**
	 * the alpha range min
	 **/
	public double alphaMin;
 	/**
	 * the alpha range max
	 */
	public double alphaMax;
 
	/**
	 * the zoom scrollbar size as a fraction of the component size
	 */
	public double zoomScrollbarFraction;

	/**
	 * the min zoom scrollbar size 
	 */
	public int    minZoomScrollbarSize;

	/**
	 * the max zoom scrollbar size
	 */
	public int    maxZoomScrollbarSize;

	/**
	 * the default numeric format
	 */
	public SASFormat defaultNumericFormat;

	/**
	 * the default color adjustment value
	 */
	public double defaultColorAdjust;
	
	/**
	 * the font size adjustment
	 */
	public double fontSizeAdjust;

	/**
	 * Constructs a <code> GlobalDefaults </code> object with the values from the
	 * given resource bundle.
	 */
	public GlobalDefaults( String bundleName, Locale loc )
	{
		// The resource lookups below run after the superclass constructor.
		super( bundleName );
		
		this.allowImageBackgrounds = getResourceBoolean( "Global." + "AllowImageBackgrounds", false);
		
		this.variablesAreCaseSensitive = getResourceBoolean( "Global." + "VariablesAreCaseSensitive", false);
		
		// Key names are read with this exact spelling, "Scollbar" included, so they must match the
		// bundle entries.
		this.showHorizontalScollbar = getResourceBoolean( "Global." + "ShowHorizontalScollbar", true);
		
		this.showVerticalScollbar = getResourceBoolean( "Global." + "ShowVerticalScollbar", true);
		
		this.showZoomButton = getResourceBoolean( "Global." + "ShowZoomButton", true);
		
		this.allowHorizontalScollbar = getResourceBoolean( "Global." + "AllowHorizontalScollbar", true);
		
		this.allowVerticalScollbar = getResourceBoolean( "Global." + "AllowVerticalScollbar", true);
		
		this.allowZoomButton = getResourceBoolean( "Global." + "AllowZoomButton", true);
		
		this.honorGraphed = getResourceBoolean( "Global." + "HonorGraphedAttribute", false);
		
		this.honorColors = getResourceBoolean( "Global." + "HonorColorAttribute", false);
		
		// Two zoom values closer than this (default 1.0e-4) are treated as equal.
		this.zoomLimitParm = getResourceDouble( "Global." + "ZoomLimitParameter", 1.0e-4);

		// alphaMin and alphaMax are not clamped or checked against each other.
		this.alphaMin      = getResourceDouble( "Global." + "AlphaMin", 0.1);
		

		this.alphaMax      = getResourceDouble( "Global." + "AlphaMax", 1.0);

		this.zoomScrollbarFraction = getResourceDouble( "Global." + "ZoomScrollbarSize", 0.05);
		
		this.minZoomScrollbarSize = getResourceInteger( "Global." + "MinZoomScrollbarSize", 10);

		this.maxZoomScrollbarSize = getResourceInteger( "Global." + "MaxZoomScrollbarSize", 20);

		String numericLook = "BEST8";
		// A missing or null format name falls back to BEST8.
		if ( (numericLook = getResourceString( "Global." + "DefaultNumericFormat", "BEST8" ) ) == null ) numericLook = "BEST8";
		// A null locale uses the getInstance overload without a locale.
		if ( loc != null ) this.defaultNumericFormat = SASFormat.getInstance( numericLook, loc );
		else this.defaultNumericFormat = SASFormat.getInstance( numericLook );
		// If the configured name gives no format, BEST8 is tried again without a locale.
		if ( this.defaultNumericFormat == null )  this.defaultNumericFormat = SASFormat.getInstance( "BEST8" );
		
		this.componentXMargin = getResourceInteger( "Global." + "ComponentXMargin", 5 );
		// Negative values clamp to 0. The surrounding popup uses twice this value, so the default
		// of 5 gives 10.
		this.componentXMargin = Math.max( this.componentXMargin, 0 );

		this.componentYMargin = getResourceInteger( "Global." + "ComponentYMargin", 5 );
		this.componentYMargin = Math.max( this.componentYMargin, 0 );

		this.maxPrintableResolutionX = getResourceInteger( "Global." + "MaxPrintableResolutionX",  1280 );
		// Negative values clamp to 0. The defaults are 1280 x 1024.
		this.maxPrintableResolutionX = Math.max( this.maxPrintableResolutionX, 0 );

		this.maxPrintableResolutionY = getResourceInteger( "Global." + "MaxPrintableResolutionY", 1024 );
		this.maxPrintableResolutionY = Math.max( this.maxPrintableResolutionY, 0 );

		this.fontSizeAdjust = getResourceDouble( "Global." + "FontSizeAdjust", 1.38889 );
		
		// This key sits under DataOptionsDialog, not Global, and is read with this exact spelling.
		this.allowAdvancedRoleAssignment = getResourceBoolean( "DataOptionsDialog.AllowAdvancedAssignement", false );
		
        if ( (this.selectionStyle = getResourceString( "Global.SelectionStyle", "Hatch")) == null )
        {
        	this.selectionStyle = "Hatch";
        }
        // Only Solid or Hatch is accepted, ignoring case; anything else becomes Hatch. The stored
        // text keeps the bundle's case, so compare it ignoring case.
        if ( !this.selectionStyle.equalsIgnoreCase( "Solid" ) && 
        	 !this.selectionStyle.equalsIgnoreCase( "Hatch" ) ) this.selectionStyle = "Hatch";

        if ( (this.areaBarAxisRole = getResourceString( "AreaBar.AxisRole", "Category")) == null )
        {
        	this.areaBarAxisRole = "Category";
        }
        // Only Category or Width is accepted, ignoring case; anything else becomes Category. The
        // stored case is kept.
        if ( !this.areaBarAxisRole.equalsIgnoreCase( "Category" ) && 
       		 !this.areaBarAxisRole.equalsIgnoreCase( "Width" ) ) this.areaBarAxisRole = "Category";
        
        this.defaultColorAdjust = getResourceDouble( "Global.DefaultColorAdjustValue", 0.1 );
        
        // Clears the inherited props once every value has been read. Any new resource read belongs
        // above this line.
        this.props = null;
	}

	/**
	 * Constructs a <code> GlobalDefaults </code> object with the values in the
	 * property file defined by the given string.
	 * 
	 * @param bundleName The resource bundle name.
	 */
	public GlobalDefaults( String bundleName)
	{
		this(bundleName, null);
	}

	/**
	 * Constructs a <code> GlobalDefaults </code> object with the values in the
	 * property file.
	 */
	public GlobalDefaults()
	{
		// With a null bundle name and locale, the format uses the no-locale getInstance.
		this(null, null);
	}
	
	/**
	 * Constructor for resolving numerics by locale.
	 * @param locale Locale to resolve.
	 */
	public GlobalDefaults(Locale locale)
	{
		this(null, locale);
	}
}
