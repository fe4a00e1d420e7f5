package com.ralnoro.graphics.silk.util;

import com.ralnoro.text.SASFormat;

import java.util.Locale;

public class GlobalDefaults extends SILKDefaults {

  
  /**
   * True if all Silk components should support image backgrounds.
   * The default is false.
   */
  public boolean allowImageBackgrounds	
          = getResourceBoolean ("Global.AllowImageBackgrounds", false);  		
  
  /**
   * True if case sensitive variables are assumed by default.
   * The default is false.
   */
  public boolean variablesAreCaseSensitive
          = getResourceBoolean ("Global.VariablesAreCaseSensitive", false);
  
  /**
   * May be false to disable showing the horizontal
   * scrollbar control.
   * The default is true.
   */
  public boolean showHorizontalScollbar		
          = getResourceBoolean ("Global.ShowHorizontalScollbar", true);
  
  /**
   * May be false to disable showing the vertical
   * scrollbar control.
   * The default is true.
   */
  public boolean showVerticalScollbar			
          = getResourceBoolean ("Global.ShowVerticalScollbar", true);
  
  /**
   * May be false to disable showing the zoom button.
   * The default is true.
   */
  public boolean showZoomButton			
          = getResourceBoolean ("Global.ShowZoomButton", true);
  
  /**
   * May be false to prohibit SILK components
   * from ever displaying the horizontal scrollbar control.
   * The default is true.
   */
  public boolean allowHorizontalScollbar		
          = getResourceBoolean ("Global.AllowHorizontalScollbar", true);
  
  /**
   * May be false to prohibit SILK components
   * from ever displaying the vertical scrollbar control.
   * The default is true.
   */
  public boolean allowVerticalScollbar			
          = getResourceBoolean ("Global.AllowVerticalScollbar", true);
  
  /**
   * May be false to prohibit SILK components
   * from ever displaying the zoom button.
   * The default is true.
   */
  public boolean allowZoomButton			
          = getResourceBoolean ("Global.AllowZoomButton", true);
  
  
  /**
   * May be true to have SILK graphs honor the GRAPHED attribute of SAS
   * data sets.  The value is false by default.
   */
  public boolean honorGraphed                
          = getResourceBoolean ("Global.HonorGraphedAttribute", false);
  
  
  /**
   * May be true to have SILK graphs honor the COLOR attribute of SAS
   * data sets.  The value is false by default.
   */
  public boolean honorColors               
          = getResourceBoolean ("Global.HonorColorAttribute", false);
  
  /**
   * Standard number of pixels to separate slkComponent's
   */
  public int componentXMargin;
  /**
   * Vertical counterpart of componentXMargin; it is clamped to at least 0 in the constructor.
   */
  public int componentYMargin;
  
  
  /**
   * Standard number of pixels to separate slkComponent's in a StatGraph layout.
   */
  public  int statgraphComponentXMargin;
  /**
   * Vertical counterpart of statgraphComponentXMargin; it is clamped to at least 0 in the
   * constructor.
   */
  public  int statgraphComponentYMargin;

  
  /**
   * Actual print size used in preference to the normal high-resolution printCopy size
   */
  public int maxPrintableResolutionX;
   /**
    * Vertical counterpart of maxPrintableResolutionX; it is clamped to at least 0 in the
    * constructor.
    */
   public int maxPrintableResolutionY;

  /**
   * Zoom limit parameter
   */ 
  public double zoomLimitParm 			
          =getResourceDouble("Global.ZoomLimitParameter", 0.0001);
  
  /**
   * alphaMin and alphaMax are read without clamping, and nothing checks that min does not exceed
   * max.
   */
  public double alphaMin 			
          =getResourceDouble("Global.AlphaMin", 0.1);
  public double alphaMax 			
          =getResourceDouble("Global.AlphaMax", 1.);

  /**
   * Zoom scrollbar size as a fraction
   */
  public double zoomScrollbarFraction;
  
  /**
   * Minimum size of the zoom scrollbar size
   */
  public int minZoomScrollbarSize;
  
  /**
   * Maximum size of the zoom scrollbar size
   */
  public int maxZoomScrollbarSize;
  
  /**
   * Constant used for scaling ModelComponents to GraphNode height when FONT size computation
   * is slated to occur as a percentage of GraphNode height.
   */
  public double fontSizeAdjust = getResourceDouble("Global.FontSizeAdjust", 1.38889);
  
  /**
   * Default numeric format to use.  Falls back to BEST8.
   */
  public SASFormat defaultNumericFormat;

  /**
   * True if advanced role assignment is allowed in the data options dialog.
   */
  public boolean allowAdvancedRoleAssignment;
  
  /**
   * The style to use for selected items.  Defaults to "Hatch".
   * Could also be "Solid".
   */
  public String selectionStyle;
  
  /**
   * The role for discrete (category) data in an area bar graph.  Defaults to "Category".
   * Could also be "Width".
   */
  public String areaBarAxisRole;

  /**
   * default adjust value for the color models
   */
  public double defaultColorAdjust;
  
  /**
   * Default maximum bins for a histogram
   */
  public int maxHistogramParmBins;
  
  
  /**
   * All constructors delegate to the two-argument form.
   */
  public GlobalDefaults (String resourceName) {this(resourceName,null);}
  
  public GlobalDefaults (Locale localeIn) {this(null,localeIn);}
  
  public GlobalDefaults () {this(null,null);}
  
  public GlobalDefaults (String resourceName, Locale localeIn) {
    // Field initializers such as allowImageBackgrounds run after this super call returns and
    // before the statements below, so both kinds of reads see the same resource.
    super (resourceName);
    
    componentXMargin = getResourceInteger ("Global.ComponentXMargin", 5);
    // A negative configured margin is raised to 0. The same clamp follows each margin and
    // resolution read below.
    componentXMargin = Math.max (componentXMargin, 0);

    componentYMargin = getResourceInteger ("Global.ComponentYMargin", 5);
    componentYMargin = Math.max (componentYMargin, 0);

    statgraphComponentXMargin = getResourceInteger ("Global.StatgraphComponentXMargin", 15);
    statgraphComponentXMargin = Math.max (statgraphComponentXMargin, 0);

    statgraphComponentYMargin = getResourceInteger ("Global.StatgraphComponentYMargin", 15);
    statgraphComponentYMargin = Math.max (statgraphComponentYMargin, 0);

    maxPrintableResolutionX = getResourceInteger ("Global.MaxPrintableResolutionX",1280);
    maxPrintableResolutionX = Math.max (maxPrintableResolutionX, 0);
    
    maxPrintableResolutionY = getResourceInteger ("Global.MaxPrintableResolutionY", 1024);
    maxPrintableResolutionY = Math.max (maxPrintableResolutionY, 0);

    
    // The zoom scrollbar fraction and sizes are not clamped, and nothing checks that min is at
    // most max.
    zoomScrollbarFraction = getResourceDouble ("Global.ZoomScrollbarSize", 0.05);
    
    minZoomScrollbarSize = getResourceInteger("Global.MinZoomScrollbarSize", 10);
        
    maxZoomScrollbarSize = getResourceInteger("Global.MaxZoomScrollbarSize", 20);
    
    // This key uses the HistogramParm prefix rather than Global.
    maxHistogramParmBins = getResourceInteger("HistogramParm.MaxNumberBins", 200);
    
    String temp;
    // The null check covers a lookup that returns null despite the supplied default.
    if ((temp = getResourceString("Global.DefaultNumericFormat", "BEST8")) == null)
        temp = "BEST8";

    // A locale-specific format is requested only when a locale was given.
    if (localeIn != null)
        defaultNumericFormat = SASFormat.getInstance(temp, localeIn);
    else
        defaultNumericFormat = SASFormat.getInstance(temp);

    // A format name that SASFormat cannot build falls back to BEST8, so defaultNumericFormat is
    // only null if BEST8 itself fails.
    if (defaultNumericFormat == null)
        defaultNumericFormat = SASFormat.getInstance("BEST8");
    
    // Resource files must use this key exactly as it is spelled here.
    allowAdvancedRoleAssignment = getResourceBoolean("DataOptionsDialog.AllowAdvancedAssignement", false);
    
    if ((selectionStyle = getResourceString("Global.SelectionStyle", "Hatch")) == null) {
    	selectionStyle = "Hatch";
    }
    // Any value other than Solid or Hatch, in any case, reverts to Hatch. An accepted value keeps
    // the case it was given in.
    if (! (selectionStyle.equalsIgnoreCase("Solid") || selectionStyle.equalsIgnoreCase("Hatch"))) {
    	selectionStyle = "Hatch";
    }

    if ((areaBarAxisRole = getResourceString("AreaBar.AxisRole", "Category")) == null) {
    	areaBarAxisRole = "Category";
    }
    // Any value other than Category or Width, in any case, reverts to Category.
    if (! (areaBarAxisRole.equalsIgnoreCase("Category") || areaBarAxisRole.equalsIgnoreCase("Width"))) {
    	areaBarAxisRole = "Category";
    }

    defaultColorAdjust = getResourceDouble ("Global.DefaultColorAdjustValue", 0.1);
    
    // props is cleared last, after every resource read in this constructor.
    props = null;
  }

}
