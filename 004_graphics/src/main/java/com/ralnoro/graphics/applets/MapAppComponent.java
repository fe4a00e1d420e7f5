/*
 * Hosts a map chart inside an applet component. init reads applet parameters into fields and into
 * a new MapChart, builds the right-click menu, and finds the enclosing Frame for dialogs; start
 * then hands any XML parameter text to a parser that calls back into this component. Releasing the
 * display hold with SetHoldDisplay(false) runs loadResponseData, which binds the Spatial, Choro,
 * Block, Prism, Label and URL data roles to chart variables, copies appearance-pool styling into
 * graphStyle and its color scheme, and then lets the chart rebuild once. Most public methods
 * forward to mapChart, so init must have run before they are called. Dialogs, the toolbar and the
 * about and mouse frames are created lazily and take their text from the shared bundle rb.
 */
package com.ralnoro.graphics.applets;

import com.ralnoro.graphics.map.Categorization;
import com.ralnoro.graphics.map.ISASMapApp;
import com.ralnoro.graphics.map.ISASToolbar;
import com.ralnoro.graphics.map.MapChart;
import com.ralnoro.graphics.map.MapObjectDialog;
import com.ralnoro.graphics.map.MapUtils;
import com.ralnoro.graphics.map.MapVariable;
import com.ralnoro.graphics.map.MouseToolbar;
import com.ralnoro.graphics.map.StaticMapVariable;
import com.ralnoro.graphics.util.AboutFrame;
import com.ralnoro.graphics.util.ColorEditDialog;
import com.ralnoro.graphics.util.SASIcon;
import com.ralnoro.graphics.util.WriteImage;
import com.ralnoro.graphics.util.annotate.AnnotationListInterface;
import com.ralnoro.graphics.util.dialogs.AppletStyleInterface;
import com.ralnoro.graphics.util.dialogs.StyleEditorDialog;
import com.ralnoro.graphics.util.ods.ChartDataRole;
import com.ralnoro.graphics.util.ods.ColorScheme;
import com.ralnoro.graphics.util.ods.ColorSpec;
import com.ralnoro.graphics.util.ods.Data;
import com.ralnoro.graphics.util.ods.DataAppearancePool;
import com.ralnoro.graphics.util.ods.DataVariable;
import com.ralnoro.graphics.util.ods.Fill;
import com.ralnoro.graphics.util.ods.Font;
import com.ralnoro.graphics.util.ods.GradFill;
import com.ralnoro.graphics.util.ods.GraphStyle;
import com.ralnoro.graphics.util.ods.ISASAppearanceScheme;
import com.ralnoro.graphics.util.ods.ISASChart;
import com.ralnoro.graphics.util.ods.ISASChartData;
import com.ralnoro.graphics.util.ods.ISASChartDataRole;
import com.ralnoro.graphics.util.ods.ISASData;
import com.ralnoro.graphics.util.ods.ISASDataAppearancePool;
import com.ralnoro.graphics.util.ods.ISASFill;
import com.ralnoro.graphics.util.ods.ISASText;
import com.ralnoro.graphics.util.ods.ISASUnit;
import com.ralnoro.graphics.util.ods.ImageInfo;
import com.ralnoro.graphics.util.ods.ImageStore;
import com.ralnoro.graphics.util.ods.MouseFrame;
import com.ralnoro.graphics.util.ods.ODSAppletComponent;
import com.ralnoro.graphics.util.ods.ResourceLoader;
import com.ralnoro.graphics.util.ods.Unit;
import com.ralnoro.graphics.util.ods.collections.MySubString;
import com.ralnoro.graphics.util.ods.xml.XmlHandlerInterface;
import com.ralnoro.graphics.util.ods.xml.XmlParseInterface;

import java.applet.Applet;
import java.awt.BorderLayout;
import java.awt.CheckboxMenuItem;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FileDialog;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.MediaTracker;
import java.awt.Menu;
import java.awt.MenuItem;
import java.awt.PopupMenu;
import java.awt.PrintJob;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.InputEvent;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.awt.image.BufferedImage;
import java.io.File;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Locale;
import java.util.MissingResourceException;
import java.util.Properties;
import java.util.ResourceBundle;
import java.util.Vector;

/**
 * Implements the listener, toolbar, map-app and style interfaces itself, so menu items, checkbox
 * items, chart action events, the toolbar and the toolbar's window all report back to this one
 * object. The command strings and labels it dispatches on are the ones set up in init.
 */
public class MapAppComponent extends ODSAppletComponent  
                              implements  
                                         ActionListener,  
                                         ItemListener,  
                                         ISASMapApp,  
                                         ISASToolbar,  
                                         WindowListener,  
                                         AppletStyleInterface  
{  
    
  /**
   * Help path passed to ShowURL together with the code base. It comes from the HelpLocation
   * parameter or, when that is absent, from the bundle key with a built-in default path.
   */
  protected String helpLocation = null;  
    
  /**
   * Localized strings for MapApplet. It is null when no bundle is found, and it is passed with a
   * default text to each MapUtils.GRS lookup in this class.
   */
  protected ResourceBundle rb = null;  
  
  /**
   * Set to true once an image has been handed to the chart, either by UpdateImage or by the
   * gradient built in loadResponseData. It decides whether the Background Image view item is
   * enabled and checked.
   */
  protected boolean backgroundImageSpecified = false;  
    
  /**
   * Created in init; it is passed only to the about frame.
   */
  protected SASIcon sasIcon = null;  
  protected final int imgWidth = 92;  
  protected final int imgHeight = 32;  
  
  /**
   * Both frames are created on first use by aboutDialog and mouseDialog, reused afterwards, and
   * hidden by stop.
   */
  protected AboutFrame aboutFrame = null;  
  protected MouseFrame mouseFrame = null;  
  
  /**
   * Right-click menu, built only when not running as an application. It stays null otherwise, and
   * the mouse listener then never shows a menu.
   */
  protected PopupMenu popup = null;  
    
  /**
   * Target of nearly every forwarding method. It is created in init, so calls made before init
   * find it null.
   */
  protected MapChart mapChart = null;  
  
  /**
   * Property dialog created by getMapObjectDialog. showDialog and hideDialog act only once it
   * exists.
   */
  protected MapObjectDialog mapObjectDialog = null;  
  /**
   * Both dialogs are created lazily by their getters. The color editor is shared with the property
   * dialog.
   */
  protected ColorEditDialog colorEditDialog = null;  
  protected StyleEditorDialog styleEditorDialog = null;  
    
  /**
   * Created on first showToolbar. This component is both its toolbar listener and its window
   * listener.
   */
  protected MouseToolbar mouseToolbar = null;  
  
// Data Sets  
  protected String mapDatasetName = new String();  
  /**
   * init resets all four dataset names to empty strings.
   */
  protected String responseDatasetName = new String();  
  protected String markerDatasetName = new String();  
  protected String networkDatasetName = new String();  
  
  protected Locale locale = null;  
    
  /**
   * showLogo, showOSM, autoProject, OSMTileset, useSSL and batchMode reach the chart only through
   * the MapChart constructor call in init. The setters at the end of the class change only these
   * fields, so they affect the chart only when called before init.
   */
  protected boolean showLogo;  
  protected boolean showOSM;  
  protected boolean autoProject = false;  
  protected String OSMTileset = "SASMAPNIK_LITE";  
  protected boolean useSSL = false;  
  protected boolean batchMode = false;  
  /**
   * Upper-cased POPUPMENU.* paths parsed from MENUREMOVE. It is null when the parameter is absent,
   * and then every popup item is added.
   */
  protected Vector menuRemoves = null;  
  
  /**
   * printMe is false only when print checking is on and another applet with the same NAME existed
   * during init. printAll then paints through that other applet. doPrintCheck comes from
   * PRINTCHECK and defaults to true.
   */
  protected boolean printMe;  
  protected boolean doPrintCheck = true;  
    
  /**
   * Chart data captured by loadResponseData. While it is null, getVariable returns null, the
   * marker and probe setters return early, and the response-variable lists come back empty.
   */
  protected ISASChartData respData;  
  
  /**
   * Title from the PropertySheetTitle parameter. It is applied to the property dialog only when
   * the dialog is first built.
   */
  protected String propertySheetTitle = null;  
  
// Variable Names  
  protected String choroName = null;  
  /**
   * Raw values of the ChoroName, BlockName and PrismName parameters, or null when absent.
   */
  protected String blockName = null;  
  protected String prismName = null;  
    
  /**
   * XML text, either the XML parameter or XMLPARM1..XMLPARMn joined in order. start parses it only
   * when it is non-empty.
   */
  protected StringBuffer xmlParam = new StringBuffer ();  
    
  /**
   * Explicit scheme name from the Scheme parameter or from setPrimaryColorSchemeName. When it is
   * null, getPrimaryColorSchemeName reports the current style's scheme name.
   */
  protected String schemeName = null;  
  /**
   * Created in init with this component. It is shared with the chart and used by loadImage in
   * application mode.
   */
  protected ImageStore imageStore = null;  
  /**
   * Current style. init loads the Default style, applyGraphStyle replaces it, and
   * setPoolAttributes writes appearance-pool fills, fonts and colors into it and into its color
   * scheme.
   */
  protected GraphStyle graphStyle = null;  
  protected String graphStyleName = "Default";  
    
  /**
   * Per-row ALT strings built by loadResponseData when URL values carry ALT= text. While
   * connected, it is the only probe variable and appears as the localized Alt entry in the probe
   * name lists.
   */
  protected StaticMapVariable altVariable = null;  
    
  /**
   * Makes showLegendWarningDialog print its message once per component.
   */
  protected boolean legendWarningShown = false;  
  
  /**
   * Nearest enclosing Frame found in init. It is null when there is none, and then the lazy dialog
   * and toolbar getters return null.
   */
  protected Frame parentFrame = null;  
  
  protected boolean showSaveAs = false;  
  /**
   * View menu items in fixed order: 0 region legend, 1 marker legend, 2 chart tips, 3 background
   * image. updateViewMenu indexes them directly, so all four are built even when MENUREMOVE keeps
   * them out of the menu.
   */
  protected CheckboxMenuItem[] checkboxMenuItems = null;  
  /**
   * Six localized lines describing the mouse gestures, shown by mouseDialog.
   */
  protected String[] mouseActions;  
    
  /**
   * imgPosX, imgPosY and gradorien are not written anywhere in this class.
   */
  protected int imgPosX = 0;  
  protected int imgPosY = 0;  
  protected int gradorien = 0;  
    
  /**
   * True only while ssrpaint runs.
   */
  protected boolean inSSRPaint = false;  
  /**
   * Legend font sizes that the appearance pool gave as Percentage, in percent of chart height. The
   * value -1 means none was given, and ssrpaint applies a size only when it is positive.
   */
  protected double savedLabelPerc = -1.;  
  protected double savedTitlePerc = -1.;  
  
  /**
   * Also stores the locale in a field, so init prefers it over the LOCALE parameter when it picks
   * the resource bundle.
   */
  public void setLocale(Locale loc)  
  {  
    super.setLocale(loc);  
    locale = loc;  
  }  
  
  /**  
   * Initializes the MapAppComponent. Creates the graph and adds the graph to the applet.  
   */  
  public void init()  
  {  
    String strg = null;  
      
    //  
    // Drilldown mode  
    //  
    SetDrilldownMode("SCRIPT");  
      
    // Runs after the drilldown mode is set and before the image store, background and parameters
    // are handled below.
    super.init();  
      
      
    // create our data image store  
    imageStore = new ImageStore(this);  
      
    // backColor is a base-class field. When set, it is applied here and again to the chart at the
    // end of init, and once more on every display release in SetHoldDisplay.
    if (backColor != null)  
    {  
      setBackground(backColor);  
    }  
      
    // A missing SHOWLOGO means on. Any value other than NO, N, F, FALSE or OFF (case-insensitive)
    // also means on, so SHOWLOGO=0 still shows the logo.
    if ((strg = getParameter("SHOWLOGO"))==null)  
    {  
      showLogo = true;  
    }  
    else  
    {  
      if ((!(strg.equalsIgnoreCase("NO"))) && //No  
          (!(strg.equalsIgnoreCase("N"))) && //N  
          (!(strg.equalsIgnoreCase("F"))) && //F  
          (!(strg.equalsIgnoreCase("FALSE"))) && //False  
          (!(strg.equalsIgnoreCase("OFF"))))  
      {  
        showLogo = true;  
      }  
      else  
      {  
        showLogo = false;  
      }  
    }  
      
    // Any OSMSTYLE value turns on OSM display and names the tileset in upper case. Without the
    // parameter, showOSM keeps its prior value and the tileset stays at its default.
    if ((strg = getParameter("OSMSTYLE"))!=null)  
    {  
      showOSM = true;  
      OSMTileset = strg.toUpperCase();  
    }  
      
    // AUTOPROJECT is opt-in: only YES, Y, T, TRUE or ON set it, and nothing here resets it to
    // false. So AUTOPROJECT=1 leaves autoProject at its prior value.
    if ((strg = getParameter("AUTOPROJECT"))!=null)  
    {  
      if ((strg.equalsIgnoreCase("YES")) ||  
          (strg.equalsIgnoreCase("Y")) ||  
          (strg.equalsIgnoreCase("T")) ||  
          (strg.equalsIgnoreCase("TRUE")) ||  
          (strg.equalsIgnoreCase("ON")))  
      {  
        autoProject = true;  
      }  
    }  
      
    // A missing OSMSSL means off, but any present value except NO, N, F, FALSE or OFF turns it on.
    // So OSMSSL=1 enables SSL.
    if ((strg = getParameter("OSMSSL"))==null)  
    {  
      useSSL = false;  
    }  
    else  
    {  
      if ((!(strg.equalsIgnoreCase("NO"))) && //No  
          (!(strg.equalsIgnoreCase("N"))) && //N  
          (!(strg.equalsIgnoreCase("F"))) && //F  
          (!(strg.equalsIgnoreCase("FALSE"))) && //False  
          (!(strg.equalsIgnoreCase("OFF"))))  
      {  
        useSSL = true;  
      }  
      else  
      {  
        useSSL = false;  
      }  
    }  
      
    // PRINTCHECK follows the SHOWLOGO rule: absent or any value other than the five false words
    // keeps print checking on.
    if ((strg = getParameter("PRINTCHECK"))==null)  
    {  
      doPrintCheck = true;  
    }  
    else  
    {  
      if ((!(strg.equalsIgnoreCase("NO"))) && //No  
          (!(strg.equalsIgnoreCase("N"))) && //N  
          (!(strg.equalsIgnoreCase("F"))) && //F  
          (!(strg.equalsIgnoreCase("FALSE"))) && //False  
          (!(strg.equalsIgnoreCase("OFF"))))  
      {  
        doPrintCheck = true;  
      }  
      else  
      {  
        doPrintCheck = false;  
      }  
    }  
      
    if (doPrintCheck)  
    {  
      // The lookup runs under this component's lock. printMe ends false only when
      // GetSecondInstance finds another applet with the same NAME parameter, which requires NAME
      // to be set.
      synchronized (this)  
      {  
        // get other applet if it exists  
        if (GetSecondInstance() != null)  
        {  
          // someone else exists - don't print me  
          printMe = false;  
        }  
        else  
        {  
          // there is no other applet running  
          printMe = true;  
        }  
      } // end-synch  
    }  
    else  
    {  
      printMe = true;  
    }  
      
    mapDatasetName = new String();  
    responseDatasetName = new String();  
    markerDatasetName = new String();  
    networkDatasetName = new String();  
      
    // A locale passed to setLocale before init wins. Otherwise the LOCALE parameter is parsed, and
    // a null result selects the bundle for the default locale.
    if (locale == null)  
    {  
      locale = getLocaleParameter("LOCALE");  
    }  
      
    // A missing MapApplet bundle is not an error. rb becomes null, and each later lookup gets only
    // its default text argument to work with.
    try  
    {  
      if (locale != null)  
        rb = ResourceBundle.getBundle("MapApplet", locale);  
      else  
        rb = ResourceBundle.getBundle("MapApplet");  
    }  
    catch (MissingResourceException e)  
    {  
      rb = null;  
    }  
      
    // This class passes showLogo, showOSM, autoProject, useSSL, the tileset and batchMode to the
    // chart only in this constructor call. Those parameters must therefore be parsed first, and
    // later field changes do not reach the chart.
    mapChart = new MapChart(showLogo, rb, showOSM, autoProject, useSSL, OSMTileset, batchMode);  
      
    helpLocation = getParameter("HelpLocation");  
    
    // Set the default help location
    if (helpLocation == null)
    {  
      // The bundle may override the built-in relative help path. The result is resolved against
      // the code base when the help item is chosen.
      helpLocation = MapUtils.GRS(rb, "MapApplet.DefaultHelpLocation.url", "doc/en/mapapplet/mainmenu.htm");
    }  
      
    // The chart is linked to the applet, the shared image store and this component before any
    // parameter-driven setter below runs.
    mapChart.setApplet(parentApplet);  
    mapChart.setImageStore(imageStore);  
    mapChart.setMapComponent(this);  
      
    // Values are matched case-insensitively, with underscore, space or nothing between the words,
    // or as the last word alone. For example, best_quality, BestQuality and QUALITY all select
    // Best Quality. An unknown value leaves the chart's render mode unchanged.
    strg = getParameter("RenderQuality");  
    if (strg != null)  
    {  
      if ((strg.equalsIgnoreCase("BEST_QUALITY")) ||  
          (strg.equalsIgnoreCase("BEST QUALITY")) ||  
          (strg.equalsIgnoreCase("BESTQUALITY")) ||  
          (strg.equalsIgnoreCase("QUALITY")))  
      {  
        mapChart.setRenderMode("Best Quality");  
      }  
      if ((strg.equalsIgnoreCase("BEST_PERFORMANCE")) ||  
          (strg.equalsIgnoreCase("BEST PERFORMANCE")) ||  
          (strg.equalsIgnoreCase("BESTPERFORMANCE")) ||  
          (strg.equalsIgnoreCase("PERFORMANCE")))  
      {  
        mapChart.setRenderMode("Best Performance");  
      }  
      if ((strg.equalsIgnoreCase("FASTER_NAVIGATION")) ||  
          (strg.equalsIgnoreCase("FASTER NAVIGATION")) ||  
          (strg.equalsIgnoreCase("FASTERNAVIGATION")) ||  
          (strg.equalsIgnoreCase("NAVIGATION")))  
      {  
        mapChart.setRenderMode("Faster Navigation");  
      }  
    }  
      
    // Unlike SHOWLOGO, an absent Filtering parameter leaves the chart's filtering untouched. A
    // present value turns filtering off only for NO, N, F, FALSE or OFF.
    strg = getParameter("Filtering");  
    if (strg != null)  
    {  
      if ((strg.equalsIgnoreCase("NO")) ||  
          (strg.equalsIgnoreCase("N")) ||  
          (strg.equalsIgnoreCase("F")) ||  
          (strg.equalsIgnoreCase("FALSE")) ||  
          (strg.equalsIgnoreCase("OFF")))  
      {  
        mapChart.setUseFiltering(false);  
      }  
      else  
      {  
        mapChart.setUseFiltering(true);  
      }  
    }  
      
    // Numeric parameters here and below are parsed with new Double or new Integer. A non-numeric
    // value throws NumberFormatException, which ends init at that point.
    strg = getParameter("MinFilterValue");  
    if (strg != null)  
    {  
      mapChart.setMinFilterValue(new Double(strg));  
    }  
      
    strg = getParameter("MaxFilterValue");  
    if (strg != null)  
    {  
      mapChart.setMaxFilterValue(new Double(strg));  
    }  
      
    // Color parameters are converted by ColorSpec.GetColorFromStrg and passed to the chart as they
    // come back.
    strg = getParameter("FilterColor");  
    if (strg != null)  
    {  
      mapChart.setFilterColor(ColorSpec.GetColorFromStrg(strg));  
    }  
      
    // Besides the usual false words, NONE also turns tips off. Any other present value turns them
    // on.
    strg = getParameter("Tips");  
    if (strg != null)  
    {  
      if ((strg.equalsIgnoreCase("NO")) ||  
          (strg.equalsIgnoreCase("N")) ||  
          (strg.equalsIgnoreCase("F")) ||  
          (strg.equalsIgnoreCase("NONE")) ||  
          (strg.equalsIgnoreCase("FALSE")) ||  
          (strg.equalsIgnoreCase("OFF")))  
      {  
        mapChart.setProbeOn(false);  
      }  
      else  
      {  
        mapChart.setProbeOn(true);  
      }  
    }  
      
    strg = getParameter("LightingIntensity");  
    if (strg != null)  
    {  
      mapChart.setLightingIntensity(new Double(strg));  
    }  
      
    strg = getParameter("MapTransparency");  
    if (strg != null)  
    {  
      mapChart.setMapTransparency(new Double(strg));  
    }  
      
    strg = getParameter("MultipleLegendLayout");  
    if (strg != null)  
    {  
      mapChart.setMultipleLegendLayout(strg);  
    }  
      
    strg = getParameter("LegendWidthPercent");  
    if (strg != null)  
    {  
      mapChart.setLegendWidthPercent(new Double(strg));  
    }  
      
    strg = getParameter("LegendHeightPercent");  
    if (strg != null)  
    {  
      mapChart.setLegendHeightPercent(new Double(strg));  
    }  
      
    strg = getParameter("LegendFont");  
    if (strg != null)  
    {  
      mapChart.setLegendFont(strg);  
    }  
      
    strg = getParameter("LegendFontSize");  
    if (strg != null)  
    {  
      mapChart.setLegendFontSize(new Integer(strg));  
    }  
    
    strg = getParameter("MinLegendFontSize");  
    if (strg != null)  
    {  
      mapChart.setMinLegendFontSize(new Integer(strg));  
    }  
    
    strg = getParameter("TipTextColor");  
    if (strg != null)  
    {  
      mapChart.setProbeColor(ColorSpec.GetColorFromStrg(strg));  
    }  
      
    strg = getParameter("TipBackColor");  
    if (strg != null)  
    {  
      mapChart.setProbeBackgroundColor(ColorSpec.GetColorFromStrg(strg));  
    }  
      
    // The scheme name is only stored here. getPrimaryColorSchemeName reports it.
    strg = getParameter("Scheme");  
    if (strg != null)  
    {  
      schemeName = strg;  
    }  
      
    strg = getParameter("PropertySheetTitle");  
    propertySheetTitle = strg;  
      
    strg = getParameter("ChoroName");  
    choroName = strg;  
      
    strg = getParameter("BlockName");  
    blockName = strg;  
      
    strg = getParameter("PrismName");  
    prismName = strg;  
      
    // Opt-in like AUTOPROJECT. When set, the popup menu gets a SaveAsGif item that calls
    // SaveAsImageInternal.
    strg = getParameter("ShowSaveAs");  
    if (strg != null)  
    {  
      if ((strg.equalsIgnoreCase("YES")) ||  
          (strg.equalsIgnoreCase("Y")) ||  
          (strg.equalsIgnoreCase("T")) ||  
          (strg.equalsIgnoreCase("TRUE")) ||  
          (strg.equalsIgnoreCase("ON")))  
        showSaveAs = true;  
    }  
      
    // A single XML parameter wins, and the XMLPARM pieces are read only when it is absent. With
    // XMLPARMCOUNT=3 and no XMLPARM2, the text is XMLPARM1 followed directly by XMLPARM3, with
    // nothing inserted between the pieces.
    if ((strg = getParameter("XML"))!=null)  
    {  
      xmlParam.append (strg);  
    }  
    else  
    {  
      int xmlParmIdx = 0;  
      int xmlParmCount = 0;  
        
      if ((strg = getParameter("XMLPARMCOUNT"))!=null)  
      {  
        // A non-numeric XMLPARMCOUNT throws NumberFormatException. A count of 0 or less reads no
        // pieces.
        xmlParmCount = new Integer(strg).intValue();  
      
        for (xmlParmIdx = 1; xmlParmIdx <= xmlParmCount; xmlParmIdx++)  
        {  
          if ((strg = getParameter("XMLPARM" + xmlParmIdx))!=null)  
          {  
            xmlParam.append(strg);  
          }  
        }  
      }  
    }  
      
    // Six gesture descriptions in a fixed order, each localizable through its MouseDialog key.
    mouseActions = new String[6];  
    mouseActions[0] = MapUtils.GRS(rb, "MouseDialog.Key0.txt", "LEFT = Drilldown/Select");  
    mouseActions[1] = MapUtils.GRS(rb, "MouseDialog.Key1.txt", "CONTROL + LEFT = Multiple Select");  
    mouseActions[2] = MapUtils.GRS(rb, "MouseDialog.Key2.txt", "SHIFT + LEFT DRAG = Rotate");  
    mouseActions[3] = MapUtils.GRS(rb, "MouseDialog.Key3.txt", "ALT + LEFT DRAG = Pan");  
    mouseActions[4] = MapUtils.GRS(rb, "MouseDialog.Key4.txt", "CONTROL + ALT + LEFT DRAG = Zoom");  
    mouseActions[5] = MapUtils.GRS(rb, "MouseDialog.Key5.txt", "RIGHT = Popup Menu");  
      
    // The chart fills the whole component through the center of a BorderLayout.
    setLayout(new BorderLayout());  
    add(mapChart,"Center");  
  
    // actionPerformed dispatches events from the chart by command string, together with the popup
    // menu commands.
    mapChart.addActionListener(this);  
  
    MyMouseListener myMouseListener = new MyMouseListener(this);  
    mapChart.addMouseListener(myMouseListener);  
  
    // Created here and handed to the about frame when it is first opened.
    sasIcon = new SASIcon(this);  
      
    // graphStyle must exist before setPoolAttributes, applyGraphStyle, ssrpaint or the style
    // interface methods use it.
    graphStyle = GraphStyle.getStyle("Default");  
      
    // Find the parent frame (used for creation of dialogs)  
    Container con = getParent();  
    // Walks up the containers until a Frame is found. parentFrame stays null when no Frame
    // encloses this component.
    while ((con != null) && !(con instanceof Frame))  
    {  
      con = con.getParent();  
    }  
      
    parentFrame = (Frame) con;  
      
    // When not running as an application, this call also creates the property dialog through
    // getMapObjectDialog, so it needs mapChart and parentFrame to be set above. With the built-in
    // list, each color name maps to itself.
    getColorNamesParameter("ColorNames");  
      
    //  
    // Parse menu removal param  
    //  
    menuRemoves = ParseMenuPathParam( "MENUREMOVE");  
      
    // Each popup item is always built and wired to this listener. It is added to the menu only
    // when menuRemoves lacks its upper-cased path.
    if (!asApplication)  
    {  
      popup = new PopupMenu();  
    
      MenuItem mi = new MenuItem(MapUtils.GRS(rb, "PopupMenu.Properties.txt", "Properties..."));  
      mi.setActionCommand("properties");  
      mi.addActionListener(this);  
      // For example, MENUREMOVE=properties yields POPUPMENU.PROPERTIES, which drops this item.
      if ((menuRemoves == null) || (menuRemoves != null && !menuRemoves.contains("POPUPMENU.PROPERTIES")))  
      {  
        popup.add(mi);  
      }  
    
      mi = new MenuItem(MapUtils.GRS(rb, "PopupMenu.Style_Editor.txt", "Style Editor..."));  
      mi.setActionCommand("styleEditor");  
      mi.addActionListener(this);  
      if ((menuRemoves == null) || (menuRemoves != null && !menuRemoves.contains("POPUPMENU.STYLEEDITOR")))  
      {  
        popup.add(mi);  
      }  
    
      popup.addSeparator();  
 
      mi =  new MenuItem(MapUtils.GRS(rb, "PopupMenu.Map_Toolbar.txt", "Map Toolbar..."));  
      mi.setActionCommand("mapToolbar");  
      mi.addActionListener(this);  
      // The toolbar item stays in the menu but is disabled while OSM display is on.
      mi.setEnabled(!showOSM);  
      if ((menuRemoves == null) || (menuRemoves != null && !menuRemoves.contains("POPUPMENU.MAPTOOLBAR")))  
      {  
        popup.add(mi);  
      }  
    
      mi =  new MenuItem(MapUtils.GRS(rb, "PopupMenu.Reset_Viewpoint.txt", "Reset Viewpoint"));  
      mi.setActionCommand("resetViewpoint");  
      mi.addActionListener(this);  
      if ((menuRemoves == null) || (menuRemoves != null && !menuRemoves.contains("POPUPMENU.RESETVIEWPOINT")))  
      {  
        popup.add(mi);  
      }  
    
      popup.addSeparator();  
    
      // All four view items start checked. updateViewMenu later sets their enabled state and
      // checks from the chart once data is loaded.
      Menu viewMenu = new Menu(MapUtils.GRS(rb, "PopupMenu.View.txt", "View"));  
      checkboxMenuItems = new CheckboxMenuItem[4];  
      checkboxMenuItems[0] = new CheckboxMenuItem(MapUtils.GRS(rb, "PopupMenu.Region_Legend.txt", "Region Legend"));  
      checkboxMenuItems[0].setState(true);  
      checkboxMenuItems[0].addItemListener(this);  
      if ((menuRemoves == null) || (menuRemoves != null && !menuRemoves.contains("POPUPMENU.VIEW.REGIONLEGEND")))  
      {  
        viewMenu.add(checkboxMenuItems[0]);  
      }  
      checkboxMenuItems[1] = new CheckboxMenuItem(MapUtils.GRS(rb, "PopupMenu.Marker_Legend.txt", "Marker Legend"));  
      checkboxMenuItems[1].setState(true);  
      checkboxMenuItems[1].addItemListener(this);  
      if ((menuRemoves == null) || (menuRemoves != null && !menuRemoves.contains("POPUPMENU.VIEW.MARKERLEGEND")))  
      {  
        viewMenu.add(checkboxMenuItems[1]);  
      }  
      checkboxMenuItems[2] = new CheckboxMenuItem(MapUtils.GRS(rb, "PopupMenu.Chart_Tips.txt", "Chart Tips"));  
      checkboxMenuItems[2].setState(true);  
      checkboxMenuItems[2].addItemListener(this);  
      if ((menuRemoves == null) || (menuRemoves != null && !menuRemoves.contains("POPUPMENU.VIEW.CHARTTIPS")))  
      {  
        viewMenu.add(checkboxMenuItems[2]);  
      }  
      checkboxMenuItems[3] = new CheckboxMenuItem(MapUtils.GRS(rb, "PopupMenu.Background_Image.txt", "Background Image"));  
      checkboxMenuItems[3].setState(true);  
      checkboxMenuItems[3].addItemListener(this);  
      if ((menuRemoves == null) || (menuRemoves != null && !menuRemoves.contains("POPUPMENU.VIEW.BACKGROUNDIMAGE")))  
      {  
        viewMenu.add(checkboxMenuItems[3]);  
      }  
      // Removing POPUPMENU.VIEW drops the whole submenu, even though its four items remain built
      // and listened to.
      if ((menuRemoves == null) || (menuRemoves != null && !menuRemoves.contains("POPUPMENU.VIEW")))  
      {  
        popup.add(viewMenu);  
      }  
    
      Menu helpMenu = new Menu(MapUtils.GRS(rb, "PopupMenu.Help.txt", "Help"));  
      mi = new MenuItem(MapUtils.GRS(rb, "PopupMenu.Help.Map_Applet_Help.txt", "Map Applet Help"));  
      mi.setActionCommand("mapAppletHelp");  
      mi.addActionListener(this);  
      if ((menuRemoves == null) || (menuRemoves != null && !menuRemoves.contains("POPUPMENU.HELP.MAPAPPLETHELP")))  
      {  
        helpMenu.add(mi);  
      }  
      mi = new MenuItem(MapUtils.GRS(rb, "PopupMenu.Help.SAS_On_The_Web.txt", "SAS on the Web"));  
      mi.setActionCommand("SASOnTheWeb");  
      mi.addActionListener (this);  
      if ((menuRemoves == null) || (menuRemoves != null && !menuRemoves.contains("POPUPMENU.HELP.SASONTHEWEB")))  
      {  
        helpMenu.add(mi);  
      }  
      mi = new MenuItem(MapUtils.GRS(rb, "PopupMenu.Help.About_Map_Applet.txt", "About Map Applet"));  
      mi.setActionCommand("aboutMapApplet");  
      mi.addActionListener(this);  
      if ((menuRemoves == null) || (menuRemoves != null && !menuRemoves.contains("POPUPMENU.HELP.ABOUTMAPAPPLET")))  
      {  
        // The separator is added only together with the About item.
        helpMenu.addSeparator();  
        helpMenu.add(mi);  
      }  
      if ((menuRemoves == null) || (menuRemoves != null && !menuRemoves.contains("POPUPMENU.HELP")))  
      {  
        popup.add(helpMenu);  
      }  
    
      if (showSaveAs)  
      {  
        // This label is not localized, and it is not subject to MENUREMOVE.
        mi = new MenuItem("SaveAsGif");  
        mi.setActionCommand("SaveAsGif");  
        mi.addActionListener(this);  
        popup.add(mi);  
      }  
    
      // The popup must be added to this component so the mouse listener can show it at positions
      // relative to this component.
      add(popup);  
    }  
      
    // The base background color also becomes the chart's background and its default map and marker
    // colors.
    if (backColor != null)   
    {  
      setBackground(backColor);  
      mapChart.setBackgroundColor(backColor);  
      mapChart.setDefaultMapColor(backColor);  
      mapChart.setDefaultMarkerColor(backColor);  
    }  
  
  }  
  
  /**
   * Lazily builds the style editor with this component as its style target. It returns null when
   * there is no parent Frame.
   */
  protected StyleEditorDialog getStyleEditorDialog()  
  {  
    if ((styleEditorDialog == null) && (parentFrame != null))  
    {  
      styleEditorDialog = new StyleEditorDialog(parentFrame, this, rb, true);  
    }  
      
    return styleEditorDialog;  
  }  
  
  /**
   * Lazily builds the color editor, fixed at screen position 400,400. It returns null when there
   * is no parent Frame. The same instance is shared with the property dialog.
   */
  public ColorEditDialog getColorEditDialog()  
  {  
    if ((colorEditDialog == null) && (parentFrame != null))  
    {  
      colorEditDialog = new ColorEditDialog(rb, parentFrame, true);  
      colorEditDialog.setLocation(400, 400);  
    }  
      
    return colorEditDialog;  
  }  
    
  /**
   * Lazily builds the toolbar. Registering this component as its window listener is what makes
   * windowClosed restore the Select mouse action.
   */
  protected MouseToolbar getMouseToolbar()  
  {  
    if ((mouseToolbar == null) && (parentFrame != null))  
    {  
      mouseToolbar = new MouseToolbar(parentFrame, MapUtils.GRS(rb, "MouseDialog.Title.txt", "Map Toolbar"), rb);  
      mouseToolbar.setToolbarListener(this);  
      mouseToolbar.addWindowListener(this);  
    }  
  
    return mouseToolbar;  
  }  
    
  /**
   * Builds the property dialog once. Whether the chart's panel is OSM at that moment decides both
   * the constructor flag and the marker options, and this class does not update them later. It
   * returns null when there is no parent Frame.
   */
  protected MapObjectDialog getMapObjectDialog()  
  {  
    if ((mapObjectDialog == null) && (parentFrame != null))  
    {  
      mapObjectDialog = new MapObjectDialog(parentFrame, false, rb, !mapChart.isMapPanelIsOSM());  
      mapObjectDialog.setApp(this);  
      if (propertySheetTitle != null)  
        mapObjectDialog.setPropertySheetTitle(propertySheetTitle);  
      mapObjectDialog.setColorEditDialog(getColorEditDialog());  
      mapObjectDialog.setMarkerOptionsOn(!mapChart.isMapPanelIsOSM());  
    }  
      
    return mapObjectDialog;  
  }  
  
  /**
   * Returns null when the parameter is absent. Otherwise each comma-separated entry gets ':'
   * replaced by '.', is trimmed at its ends, is upper-cased and is prefixed with POPUPMENU. For
   * example, " help:aboutmapapplet" becomes POPUPMENU.HELP.ABOUTMAPAPPLET. Inner spaces are kept,
   * so entries must be written without them to match the paths init checks.
   */
  protected Vector ParseMenuPathParam( String param)
  {
    int          idx; 
    String       value  = null, curPath = null;
    Vector       result;
    
    if ( ( value = getParameter(param) ) == null )
    {
      return null;
    }
  
    if ( ( result =  new Vector() ) == null )
    {
      return null;
    }
  
    while ( value.length() > 0 )
    {
      // The last entry has no comma, so idx is set to the string length and that entry is taken up
      // to the end.
      if ( ( idx = value.indexOf(',')) < 0 )
      {
        idx = value.length();
      }
      curPath = MySubString.substring ( value , 0, idx-1);
      value   = MySubString.substring ( value , idx+1, -1);
      curPath = curPath.replace(':', '.');
      curPath = "POPUPMENU." + curPath.trim().toUpperCase();
      result.addElement( curPath );
    }
  
    return result;
  }
  
  /**
   * Converts the base class's ImageInfo into the chart's draw code: 0 scale, 1 tile, 2 position,
   * with scale winning over tile. For example, scale false and tile true gives 1. It then turns
   * background image display on and records that an image exists. It does nothing when called
   * before init has created mapChart.
   */
  protected void UpdateImage(Image       img, int       drawMode, int x, int y, int width, int height )
  {
    int val = 2;  //0 = scale, 1 = tile, 2 = position  
    ImageInfo info = null;
  
    if (mapChart == null)  
      return;  
  
    info = GetImageSettings(img, drawMode, x, y);
    if (info.scale) 
      val = 0;
    else 
    {
      if (info.tile) 
        val = 1;
      else 
        val = 2;
    }
  
    Rectangle imageRect = info.imageRect;  
  
    setShowBackgroundImage(true);  
  
    mapChart.SetImage(img, val, info.location.x, info.location.y, true);  
    backgroundImageSpecified = true;  
  }  

  /**
   * After the base start, XML parameter text is handed to an XmlMapHandler bound to this
   * component, and the handler and parser classes are loaded by name. Any failure while loading or
   * parsing is ignored, and the display hold is released anyway, which runs loadResponseData.
   * Without XML text, the hold is not released here.
   */
  public void start()  
  {  
    super.start();
  
    if (xmlParam.length() > 0)  
    {  
      try  
      {  
        // the XML handler and parser are loaded by name  
        Class xmlClass = Class.forName("com.ralnoro.graphics.util.ods.xml.XmlMapHandler");  
        XmlHandlerInterface handler = (XmlHandlerInterface) xmlClass.newInstance();  
        handler.setHandler(this);  
        Class xmlParseClass = Class.forName("com.ralnoro.graphics.util.ods.xml.XmlParse");  
        XmlParseInterface xmlParse = (XmlParseInterface) xmlParseClass.newInstance();  
        xmlParse.parse(handler, xmlParam.toString());  
      }  
      catch (ClassNotFoundException e) {}  
      catch (Exception e) {}  
  
      SetHoldDisplay(false);  
    }  
  }  
  
  /**
   * Only hides the non-modal windows. They are kept for reuse when the component starts again.
   */
  public void stop()  
  {  
    if (mapObjectDialog != null)  
      mapObjectDialog.setVisible(false);  
  
    if (mouseFrame != null)  
      mouseFrame.setVisible(false);  
  
    if (aboutFrame != null)  
      aboutFrame.setVisible(false);  
  }  
  
  /**
   * Base-class callback for a loaded background image. It passes the image straight to
   * UpdateImage.
   */
  protected void ImageReady(Image    img, int       drawMode, int x, int y, int width, int height )
  {
    UpdateImage(img, drawMode, x, y, width, height);
  }  
  
  public void setDrilldown(boolean val)  
  {  
    mapChart.setDrilldown(val);  
  }  
  
  public boolean getDrilldown()  
  {  
    return (mapChart.getDrilldown());  
  }  
    
  public void setMinMaxColors(String lowColor, String highColor)  
  {  
    double[] d = {0,1};  
    Color[] colors = new Color[2];  
    colors[0] = ColorSpec.GetColorFromStrg(lowColor);  
    colors[1] = ColorSpec.GetColorFromStrg(highColor);  
  }  
  
  /**
   * Copies an appearance scheme into graphStyle, its color scheme and the chart, and only when the
   * pool is a DataAppearancePool. A data fill or alt fill with no color borrows the color of the
   * color scheme's fill at the same index, so the scheme needs at least as many fills of each
   * kind.
   */
  protected void setPoolAttributes(ISASDataAppearancePool    ap, boolean choroRoleDef, boolean blockRoleDef )
  {
    Color colors[] = null;  
    boolean dontCopy = false;  
      
    if (ap != null && ap instanceof DataAppearancePool)  
    {  
      ISASAppearanceScheme apScheme = ap.GetAppearanceScheme();  
  
      int count = apScheme.GetNumberDataFills();  
      // When the scheme defines its own data fills, the pool's plain color list is not copied to
      // the chart further down.
      if (count > 0)  
        dontCopy = true;  
  
      ColorScheme colorScheme = graphStyle.getColorScheme();  
      Fill[] colorSchemeFills = colorScheme.getDataFills();  
  
      // Example: with three scheme fills where fill 1 has no color, fill 1 takes
      // colorSchemeFills[1]'s color, and all three become graphStyle's data fills.
      Fill[] fills = new Fill[count];  
      colors = new Color[count];  
      for (int i = 0; i < count; i++)  
      {  
        fills[i] = (Fill) apScheme.GetDataFill(i);  
        Color cc = fills[i].GetJavaColor();  
  
        if (cc == null)  
        {  
          fills[i].SetColor(colorSchemeFills[i].GetJavaColor());  
        }  
  
        colors[i] = fills[i].GetJavaColor();  
      }  
  
      graphStyle.setDataFills(fills);  
  
      // Alt fills go to the color scheme, not to graphStyle. The scheme's alt fills are left alone
      // when the appearance scheme defines none.
      int altCount = apScheme.GetNumberAltDataFills();  
      colorSchemeFills = colorScheme.getAltDataFills();  
      if (altCount > 0)  
      {  
        Fill[] altFills = new Fill[altCount];  
        colors = new Color[altCount];  
        for (int i = 0; i < altCount; i++)  
        {  
          altFills[i] = (Fill) apScheme.GetAltDataFill(i);  
          Color altf = altFills[i].GetJavaColor();  
  
          if (altf == null)  
          {  
            altFills[i].SetColor(colorSchemeFills[i].GetJavaColor());  
          }  
        }  
  
        colorScheme.setAltDataFills(altFills);  
      }  
  
      Hashtable patterns = apScheme.GetPatterns();  
  
      colorScheme.setFillPatterns(patterns);  
        
      // set colorByList, using defined lists  
      //  
      if (choroRoleDef)  
      {  
        // The same colorByList value goes to the map when the Choro or Prism role exists, and to
        // the markers when the Block role exists.
        mapChart.setMapColorByList(apScheme.GetColorByList());  
      }  
  
      if (blockRoleDef)  
      {  
        mapChart.setMarkerColorByList(apScheme.GetColorByList());  
      }  
      //  
      Color c3 = apScheme.GetColor("GradientStart");  
      // Each of the four gradient colors replaces the scheme's value only when the appearance
      // scheme names it.
      if (c3 != null)  
      {  
        colorScheme.setBeginGradientColor(c3);  
      }  
  
      c3 = apScheme.GetColor("GradientEnd");  
      if (c3 != null)  
      {  
        colorScheme.setEndGradientColor(c3);  
      }  
  
      c3 = apScheme.GetColor("AltGradientStart");  
      if (c3 != null)  
      {  
        colorScheme.setAltBeginGradientColor(c3);  
      }  
  
      c3 = apScheme.GetColor("AltGradientEnd");  
      if (c3 != null)  
      {  
        colorScheme.setAltEndGradientColor(c3);  
      }  
  
      // The updated color scheme reaches the chart before the background and text settings below
      // are processed.
      mapChart.setColorScheme(colorScheme);  
        
      // A background fill without a color takes the current style's background color, and one
      // without a type becomes Pattern. setBackFill then routes it to the chart.
      ISASFill tempFill = apScheme.GetFill("Background");  
      if (tempFill != null)  
      {  
        if (tempFill.GetJavaColor() == null)  
        {  
          tempFill.SetColor(graphStyle.getBackgroundFill().GetJavaColor());  
        }  
  
        if (tempFill.GetType() == null)  
        {  
          tempFill.SetType("Pattern");  
        }  
  
        setBackFill(tempFill);  
        graphStyle.setBackgroundFill(tempFill);  
      }  
        
      tempFill = apScheme.GetFill("Legend");  
      if (tempFill != null)  
      {  
        graphStyle.setLegendFill(tempFill);  
      }  
        
      tempFill = apScheme.GetFill("Wall");  
      if (tempFill != null)  
      {  
        graphStyle.setWallFill(apScheme.GetFill("Wall"));  
      }  
  
      // Without scheme data fills, the pool's color list, when there is one, becomes the chart's
      // colors.
      if (!dontCopy)  
      {  
        colors = appearancePool.GetColors();  
        if (colors != null)  
          mapChart.setColors(colors);  
      }  
  
      // The Labels text styles the labels and the legend titles, and the Values text styles the
      // values and the legend labels.
      ISASText titleText = apScheme.GetText("Labels");  
      ISASText labelText = apScheme.GetText("Values");  
      if (titleText != null)  
      {  
        graphStyle.setLabelBoldEnabled(titleText.GetFont().GetBold());  
        graphStyle.setLabelFontName(titleText.GetFont().GetName());  
        
        // The size is copied into a new Unit. A Percentage size is also saved for ssrpaint, so
        // Percentage 4 becomes savedTitlePerc 4.
        ISASUnit iunit = titleText.GetFont().GetSize();
        Unit unit = new Unit();  
        unit.SetUnitType(iunit.GetUnitType());  
        if ( "Percentage".equals(iunit.GetUnitType()))
        {
          savedTitlePerc = iunit.GetValue();
        }
        unit.SetValue(iunit.GetValue());  
        graphStyle.setLabelFontSize(unit);
  
        colorScheme.setLabelColor(titleText.GetJavaForeColor());  
        graphStyle.setLabelItalicsEnabled(titleText.GetFont().GetItalic());  
        graphStyle.setLabelShadowEnabled(titleText.GetDropShadowEnabled());  
        graphStyle.setLabelBorderEnabled(titleText.GetTextBorderEnabled());  
      }  
      if (labelText != null)  
      {  
        graphStyle.setValueBoldEnabled(labelText.GetFont().GetBold());  
        graphStyle.setValueFontName(labelText.GetFont().GetName());  
        
        ISASUnit iunit = labelText.GetFont().GetSize();
        Unit unit = new Unit();  
        unit.SetUnitType(iunit.GetUnitType());  
        unit.SetValue(iunit.GetValue());  
        if ( "Percentage".equals(iunit.GetUnitType()))
        {
          savedLabelPerc = iunit.GetValue();
        }
        graphStyle.setValueFontSize(unit);
         
        colorScheme.setValueColor(labelText.GetJavaForeColor());  
        graphStyle.setValueItalicsEnabled(labelText.GetFont().GetItalic());  
        graphStyle.setValueShadowEnabled(labelText.GetDropShadowEnabled());  
        graphStyle.setValueBorderEnabled(labelText.GetTextBorderEnabled());  
      }  
      
  
      if (titleText != null)  
        mapChart.setLegendTitleFont(titleText.GetFont());  
      if (labelText != null)  
        mapChart.setLegendLabelFont(labelText.GetFont());  
        
      // The text foreground color, when given as a string, is applied to the titles of both the
      // map and marker legends. The Values color below does the same for their labels.
      String string = (titleText != null) ? titleText.GetForeColor() : null;  
      if (string != null)  
      {  
        Color color = ColorSpec.GetColorFromStrg(string);  
  
        mapChart.setMapColorLegendTitleColor(color);  
        mapChart.setMarkerColorLegendTitleColor(color);  
      }  
  
      string = (labelText != null) ? labelText.GetForeColor() : null;  
      if (string != null)  
      {  
        Color color = ColorSpec.GetColorFromStrg(string);  
  
        mapChart.setMapColorLegendLabelColor(color);  
        mapChart.setMarkerColorLegendLabelColor(color);
      }  
    }  
  }  
  
  /**
   * Routes a background fill by its type text. A null fill or a null type hides the background
   * image. A type containing Gradient sets the floor color and then the gradient. A type starting
   * with Image sets the fill and then the floor color. Any other type hides the image, and a type
   * containing Pattern also sets the background color from the fill.
   */
  protected void setBackFill(ISASFill backFill)  
  {  
    if (backFill == null || backFill.GetType() == null)  
    {  
      mapChart.setShowBackgroundImage(false);  
    }  
    else  
    {  
      if (backFill.GetType().indexOf("Gradient") > -1)  
      {  
        ISASFill fill = graphStyle.getColorScheme().getFloorFill();  
  
        if (fill != null)  
        {  
          mapChart.setBackgroundColor(fill.GetJavaColor());  
        }  
  
        mapChart.setGradientFill(backFill);  
      }  
      else  
        if (backFill.GetType().startsWith("Image"))  
        {  
          mapChart.setBackFill(backFill);  
  
          ISASFill fill = graphStyle.getColorScheme().getFloorFill();  
  
          if (fill != null)  
          {  
            mapChart.setBackgroundColor(fill.GetJavaColor());  
          }  
        }  
        else  
        {  
          if (backFill.GetType().indexOf("Pattern") > -1)  
          {  
            mapChart.setBackgroundColor(backFill.GetJavaColor());  
          }  
  
          mapChart.setShowBackgroundImage(false);  
        }  
    }  
  }  
  
  protected void setLegendFill()  
  {  
  }  
  
  /**
   * Replaces the style while the chart's display is held, so the chart redraws only once, after
   * the scheme, background and legend fonts are set. A null style is ignored.
   */
  public void applyGraphStyle(GraphStyle style)  
  {  
      
    if (style == null)  
    {  
      return;  
    }  
  
    graphStyle = style;  
    graphStyleName = graphStyle.getStyleName();  
  
    mapChart.setHoldDisplayFlag(true);  
    mapChart.setColorScheme(graphStyle.getColorScheme());  
    
    ISASFill fill = graphStyle.getBackgroundFill();  
    // A background with no type falls back to the color scheme's floor fill. When there is no
    // floor fill either, the chart's background is left as it was.
    if (fill == null || fill.GetType() == null)  
    {  
      // set background to the floor background.  
      fill = graphStyle.getColorScheme().getFloorFill();  
  
      if (fill != null)  
      {  
        mapChart.setShowBackgroundImage(false);  
        mapChart.setBackgroundColor(fill.GetJavaColor());  
      }  
    }  
    else  
    {  
      setBackFill(fill);  
    }  
  
    // Outside application mode this creates the property dialog if needed, so it requires a parent
    // Frame. The dialog then refreshes its default region color.
    if (!asApplication)  
      getMapObjectDialog().updateDefaultRegionColor();  
  
    setLegendFill();  
  
    // Legend fonts are rebuilt from the style's label and value settings: size, name, italics and
    // bold.
    Font titleFont = new Font();  
    Font labelFont = new Font();  
      
    titleFont.SetSize(graphStyle.getLabelFontSize());  
    titleFont.SetName(graphStyle.getLabelFontName());  
    titleFont.SetItalic(graphStyle.getLabelItalicsEnabled());  
    titleFont.SetBold(graphStyle.getLabelBoldEnabled());  
  
    labelFont.SetSize(graphStyle.getValueFontSize());  
    labelFont.SetName(graphStyle.getValueFontName());  
    labelFont.SetItalic(graphStyle.getValueItalicsEnabled());  
    labelFont.SetBold(graphStyle.getValueBoldEnabled());  
  
    mapChart.setLegendTitleFont(titleFont);  
    mapChart.setLegendLabelFont(labelFont);  
      
    mapChart.setHoldDisplayFlag(false);  
  }  
  
  /**
   * Every chart id returns the single map chart.
   */
  public ISASChart GetChartByID(int chartId)  
  {  
    return mapChart;  
  }  
    
  void startAuditSystem()  
  {  
  }  
  
  /**
   * Holding only sets the chart's display hold. Releasing reloads all data-driven settings through
   * loadResponseData, reapplies backColor, releases the build hold that loadResponseData set,
   * generates automatic markers, and attaches annotations. It then releases the display hold and
   * syncs the View menu. The holds stay on until every setting is in, so the chart rebuilds once.
   * The method always returns true.
   */
  public boolean SetHoldDisplay(boolean hold)  
  {  
    super.SetHoldDisplay(hold);  
  
    if (hold)  
    {  
      mapChart.setHoldDisplayFlag(true);  
    }  
    else  
    {  
      loadResponseData();  
      if (backColor != null)   
      {  
        mapChart.setBackgroundColor(backColor);  
        mapChart.setDefaultMapColor(backColor);  
        mapChart.setDefaultMarkerColor(backColor);  
      }  
      // The build hold is released before automatic markers are generated.
      mapChart.setHoldBuildFlag(false);  
        
      mapChart.generateAutomaticMarkers();  
      // This is what turns markers back on when both the Block and Prism roles exist, because the
      // Prism branch in loadResponseData switches them off.
      if (mapChart.getMarkerColorVariable() != null)  
      {  
        mapChart.setMarkersOn(true);  
      }  
  
      // set the annotation list on the chart now that we have created everything  
      if (annotationAdapter != null)   
      {  
        // The base class's annotation list is attached only now, after the chart's data and
        // variables are in place.
        mapChart.setAnnotationList((AnnotationListInterface) annotationAdapter.list);  
      }  
  
      mapChart.setHoldDisplayFlag(false);  
      updateViewMenu();  
    }  
  
    return true;  
  }  
  
  /**
   * Binds each data role to a fresh StaticMapVariable and configures the chart from it. It sets
   * the build and display holds, which SetHoldDisplay(false) releases afterwards. When the chart
   * has no data it returns before setting any hold.
   */
  protected void loadResponseData()  
  {  
    if (!asApplication && parentApplet != null)  
    {  
      // Shows the localized default status text in the browser.
      parentApplet.showStatus(MapUtils.GRS(rb, "StatusText.Default.txt", "Right click to access popup menu."));  
    }  
  
    mapChart.setAsApplication(asApplication);  
  
    if (mapChart != null)  
    {  
      respData = mapChart.getChartData();  
  
      if (respData == null)  
        return;  
  
      mapChart.setHoldBuildFlag(true);  
      mapChart.setHoldDisplayFlag(true);  
      // Probe variables are cleared so a reload does not add the same variables twice.
      mapChart.clearProbeVariables();  
  
      boolean linguisticSort = mapChart.isLinguisticSort();  
  
      // All six variables share the chart's linguistic sort setting.
      StaticMapVariable choro = new StaticMapVariable(linguisticSort);  
      StaticMapVariable block = new StaticMapVariable(linguisticSort);  
      StaticMapVariable prism = new StaticMapVariable(linguisticSort);   
      StaticMapVariable spatialData = new StaticMapVariable(linguisticSort);  
      StaticMapVariable id = new StaticMapVariable(linguisticSort);   
      StaticMapVariable url = new StaticMapVariable(linguisticSort);  
  
      String name = null;  
      String description = null;  
      ISASData d = respData.GetDataObject();  
  
      // get Data  
      ISASChartDataRole blobcdr = respData.GetRole("Spatial");  
      // The Spatial role is required: its variable and description are read without a null check.
      name = blobcdr.GetVariable();  
      description = d.GetVariable(name).GetDescription();  
        
      spatialData.connectFrom ((Data )d, name);  
      spatialData.setDescription (description);  
  
      mapChart.setSpatialData(spatialData);  
      
      // get names   
      ISASChartDataRole choroRole = respData.GetRole("Choro");  
      // Any role other than Spatial may be null, and each block below runs only for a role that is
      // present.
      ISASChartDataRole blockRole = respData.GetRole("Block");  
      ISASChartDataRole prismRole = respData.GetRole("Prism");  
      ISASChartDataRole labelRole = respData.GetRole("Label");  
      ISASChartDataRole urlRole   = respData.GetRole("URL");  
        
      // Applied before the roles, so the colorByList values it sets can still be forced to true by
      // the value-count and Text checks below.
      setPoolAttributes(appearancePool, (choroRole != null) || (prismRole != null), (blockRole != null));  
        
      // get data  
      if (choroRole != null)  
      {  
        name        = choroRole.GetVariable();  
        description = d.GetVariable(name).GetDescription();  
          
        choro.connectFrom ((Data )d, name);  
        choro.setDescription (description);  
  
        // Discrete is matched case-insensitively. Any other categorization text takes the
        // non-discrete path in setMapCategorizations.
        boolean disc = choroRole.GetCategorization().equalsIgnoreCase("Discrete");  
  
        mapChart.setMapMissingEnabled(choroRole.GetMissingEnabled());  
  
        mapChart.setMapColorVariable(choro);  
        
        mapChart.setMarkersOn(false);  
        
        // Two or fewer distinct non-missing values force color by list. A Text variable also
        // forces it and skips categorization. A numeric variable still gets its categorization, so
        // one with only the values 0 and 1 gets both.
        int num = choro.getNonMissingUniqueValueCount();  
        if (num <= 2)  
        {  
          mapChart.setMapColorByList(true);  
        }  
          
        if (d.GetVariable(name).GetType().equalsIgnoreCase("Text"))  
        {  
          mapChart.setMapColorByList(true);  
        }  
          
        else setMapCategorizations(choroRole, disc);  
          
      }  
  
      if (blockRole != null)  
      {  
        name        = blockRole.GetVariable();  
        description = d.GetVariable(name).GetDescription();  
          
        block.connectFrom ((Data )d, name);  
        block.setDescription (description);  
          
        // Block values drive both marker color and marker height. Markers are turned on, and the
        // default y-rotation is -45.
        boolean disc = blockRole.GetCategorization().equalsIgnoreCase("Discrete");  
          
        mapChart.setMarkerMissingEnabled(blockRole.GetMissingEnabled());  
        // get default 3d rotation  
        mapChart.setInitialRotationAngleY(-45);  
  
        mapChart.setMarkersOn(true);  
  
        mapChart.setMarkerColorVariable(block);  
        mapChart.setMarkerHeightVariable(block);  
          
        int num = block.getNonMissingUniqueValueCount();  
        if (num <= 2)  
        {  
          mapChart.setMarkerColorByList(true);  
        }  
          
        if (d.GetVariable(name).GetType().equalsIgnoreCase("Text"))  
        {  
          mapChart.setMarkerColorByList(true);  
        }  
  
        else setMarkerCategorizations(blockRole, disc);      
  
      }   
  
      if (prismRole != null)  
      {  
        name        = prismRole.GetVariable();  
        description = d.GetVariable(name).GetDescription();  
          
        prism.connectFrom ((Data )d, name);  
        prism.setDescription (description);  
          
        // Prism drives map height and turns markers off. It colors the map only when there is no
        // Choro role; otherwise the Choro role's missing setting is restored after the prism's was
        // applied.
        mapChart.setMarkersOn(false);  
  
        boolean disc = prismRole.GetCategorization().equalsIgnoreCase("Discrete");  
  
        // get default 3d rotation  
        mapChart.setInitialRotationAngleY(-45);  
  
        mapChart.setMapMissingEnabled(prismRole.GetMissingEnabled());  
  
        mapChart.setMapHeightVariable(prism);  
  
        if (choroRole == null)  
        {  
          mapChart.setMapColorVariable(prism);  
  
          int num = prism.getNonMissingUniqueValueCount();  
          if (num <= 2)  
          {  
            mapChart.setMapColorByList(true);  
          }  
          
          if (d.GetVariable(name).GetType().equalsIgnoreCase("Text"))  
          {  
            mapChart.setMapColorByList(true);  
          }  
          
          else setMapCategorizations(prismRole, disc);   
        }  
        else mapChart.setMapMissingEnabled(choroRole.GetMissingEnabled());  
      }  
  
      if (labelRole != null)  
      {  
        // The label variable becomes the chart's id variable and the first probe variable.
        name        = labelRole.GetVariable();  
        description = d.GetVariable(name).GetDescription();  
          
        id.connectFrom ((Data )d, name);  
        id.setDescription (description);  
  
          
        mapChart.setIdVariable(id);   
        mapChart.addProbeVariable(id);  
      }  
  
      
      // some complications for url and related alt tags  
      //  
      if (urlRole!=null)  
      {  
        // The first non-null drilldown string is checked for ALT= text, case-insensitively. If it
        // is found, the ALT strings for every row feed altVariable and no URL variable is set on
        // the chart. Otherwise the URL variable is set on the chart.
        String urlStrg = null;  
          
        name        = urlRole.GetVariable();  
        description = d.GetVariable(name).GetDescription();  
  
        url.connectFrom((Data)d, name);  
        
        int numValues = url.getValueCount();  
  
        // attempt to find alt tag data (check until we find an entry)  
        for( int j = 0; urlStrg == null && j <= numValues; j++)  
        {  
          urlStrg = GetURLDrilldown(j, false, true);  
        }  
  
        if( urlStrg != null && urlStrg.toUpperCase().indexOf("ALT=") >= 0 )  
        {  
          // Found a usable ALT tag... hook up alt tags  
  
          // get all the URLs (again)  
          String[] values = new String[numValues];  
  
          for (int i = 0; i < numValues; i++)   
          {  
            values[i] = GetALTString(i, false);  
          }  
  
          altVariable = new StaticMapVariable();  
          altVariable.connectFrom(values, null);  
  
        } else  
        {  
          // hook up url as usual  
          mapChart.setURLVariable(url);   
        }   
  
      } // done with url / alt tag setup  
  
      if (is2DView)   
      {  
        // The 2D view flag is a base-class field.
        mapChart.set2DView();  
      }  
  
      // Base-class rotation values that are not NaN replace the -45 default set by Block or Prism.
      if (!Double.isNaN(rotationX))  
      {  
        mapChart.setInitialRotationAngleX(rotationX);  
      }  
       
      if (!Double.isNaN(rotationY))  
      {  
        mapChart.setInitialRotationAngleY(rotationY);  
      }  
      
      // A connected alt variable replaces all probes, including the label set above. Otherwise the
      // Choro, Block and Prism variables are added whether or not their roles exist.
      if( altVariable != null && altVariable.isConnected())
      {
        mapChart.clearProbeVariables();  
        mapChart.addProbeVariable(altVariable);  
      }
      else
      {
        mapChart.addProbeVariable(choro);  
        mapChart.addProbeVariable(block);   
        mapChart.addProbeVariable(prism);  
      }
  
      // When the base background has both gradient colors, a gradient image is placed on the
      // chart, direction 1 for type XAXIS and 0 otherwise, with the end color passed before the
      // start color. The start color then becomes the chart background and backColor, which
      // SetHoldDisplay also applies as the default map and marker color right after this method.
      ISASFill background = GetBackground();  
      Color beginColor = background.GetJavaGradientStartColor();  
      Color endColor = background.GetJavaGradientEndColor();  
      String type = background.GetGradientType();  
        
      if (beginColor != null && endColor != null)  
      {  
        int direction = 0;  
        if (type != null && type.equalsIgnoreCase("XAXIS"))  
          direction = 1;  
          
        Image img = GradFill.BuildImage(mapChart,  
                                        direction,  
                                        0,  
                                        0,  
                                        endColor,  
                                        beginColor);  
        if (img != null)  
        {  
          mapChart.SetImage(img, 2, 0, 0, false);  
          backgroundImageSpecified = true;  
        }  
  
        mapChart.setBackgroundColor(beginColor);  
        backColor = beginColor;  
      }  
        
      // The base class's background image is applied only when its sizes are not negative.
      if (backImage != null && imageWidth >= 0 && imageHeight >= 0)   
      {  
        UpdateImage(backImage, imageDraw, imagePositionX,imagePositionY, imageWidth, imageHeight);  
      }  
    }  
  
  }  
    
  /**
   * A name of None (case-insensitive), or no data, gives null, which the map name setters pass on
   * to clear that chart variable. Otherwise a new variable is connected to the named column.
   */
  protected StaticMapVariable getVariable(String name)  
  {  
    if ((name.equalsIgnoreCase("None")) || (respData == null))  
    {  
      return null;  
    }  
  
    StaticMapVariable var = new StaticMapVariable();  
    ISASData d = respData.GetDataObject();  
        
    var.connectFrom ((Data )d, name);  
    var.setDescription (d.GetVariable(name).GetDescription());  
  
    return var;  
  }  
  
  /**
   * Discrete roles get Categorization(1, null, 0). Otherwise the first role setting present wins,
   * in this order: number of levels, midpoints, equal-size levels, Continuous, range list, then a
   * default. Each Categorization call uses its own kind code. The midpoints branch sets midpoints
   * instead of a categorization. Two or fewer resulting classes force color by list.
   */
  protected void setMapCategorizations(ISASChartDataRole role, boolean disc )
  {
    if (disc)  
    {  
      mapChart.setMapCategorization(new Categorization(1, null, 0));  
    }  
    else  
    {  
      int numLevels = role.GetNumberOfLevelsCategorization();  
      Double points[] = ((ChartDataRole) role).GetMidpoints();  
      int numEqualSizedLevels = ((ChartDataRole) role).GetEqualSizeLevelsCategorization();  
      boolean continuousCategorization = role.GetCategorization().equalsIgnoreCase("Continuous");  
      Object lowValues[] = (Object[])((ChartDataRole) role).GetRangeListCategorizationLows(Object[].class);  
      Object highValues[] = (Object[])((ChartDataRole) role).GetRangeListCategorizationHighs(Object[].class);  
  
      if (numLevels > 0)  
      {  
        mapChart.setMapCategorization(new Categorization(3, null, numLevels));  
  
        if (numLevels <= 2)  
        {  
          mapChart.setMapColorByList(true);  
        }  
      }  
      else if (points != null)  
      {  
        double midPoints[] = new double[points.length];  
  
        for (int i = 0; i < points.length; i++)  
        {  
          midPoints[i] = points[i].doubleValue();  
        }  
  
        mapChart.setMapMidpoints(midPoints);  
  
        if (midPoints.length <= 2)  
        {  
          mapChart.setMapColorByList(true);  
        }  
      }  
      else if (numEqualSizedLevels > 0)  
      {  
        mapChart.setMapCategorization(new Categorization(2, null, numEqualSizedLevels));  
  
        if (numEqualSizedLevels <= 2)  
        {  
          mapChart.setMapColorByList(true);  
        }  
      }  
      else if (continuousCategorization)  
      {  
        mapChart.setMapCategorization(new Categorization(0, null, 2));  
      }  
      else if (lowValues != null)  
      {  
        // Boundaries are all the lows plus the last high. For example, lows {0,10,20} and highs
        // {10,20,30} give {0,10,20,30} and three classes. Three or fewer boundaries, which means
        // two classes or fewer, force color by list.
        double vals[] = new double[lowValues.length + 1];  
  
        for (int i = 0; i < lowValues.length; i++)  
        {  
          vals[i] = ((Double) lowValues[i]).doubleValue();  
        }  
          
        vals[vals.length - 1] = ((Double) highValues[highValues.length - 1]).doubleValue();  
        mapChart.setMapCategorization(new Categorization(4, vals, vals.length-1));  
        if (vals.length <= 3)   
        {  
          mapChart.setMapColorByList(true);  
        }  
      }  
      else  
      {  
        // With no setting at all, the default uses the same kind code as equal-size levels, with a
        // count of 5.
        mapChart.setMapCategorization(new Categorization(2, null, 5));  
      }  
    }  
  }  
  
  /**
   * Same selection order, kind codes and color-by-list thresholds as setMapCategorizations,
   * applied to the marker settings.
   */
  protected void setMarkerCategorizations(ISASChartDataRole role, boolean disc)  
  {  
    if (disc)  
    {  
      mapChart.setMarkerCategorization(new Categorization(1, null, 0));  
    }  
    else  
    {  
      int numLevels = role.GetNumberOfLevelsCategorization();  
      Double points[] = ((ChartDataRole) role).GetMidpoints();  
      int numEqualSizedLevels = ((ChartDataRole) role).GetEqualSizeLevelsCategorization();  
      boolean continuousCategorization = role.GetCategorization().equalsIgnoreCase("Continuous");  
      Object lowValues[] = (Object[])((ChartDataRole) role).GetRangeListCategorizationLows(Object[].class);  
      Object highValues[] = (Object[])((ChartDataRole) role).GetRangeListCategorizationHighs(Object[].class);  
  
      if (numLevels > 0)  
      {  
        mapChart.setMarkerCategorization(new Categorization(3, null, numLevels));  
  
        if (numLevels <= 2)  
        {  
          mapChart.setMarkerColorByList(true);  
        }  
      }  
      else if (points != null)  
      {  
        double midPoints[] = new double[points.length];  
  
        for (int i = 0; i < points.length; i++)  
        {  
          midPoints[i] = points[i].doubleValue();  
        }  
  
        mapChart.setMarkerMidpoints(midPoints);  
  
        if (midPoints.length <= 2)  
        {  
          mapChart.setMarkerColorByList(true);  
        }  
      }  
      else if (numEqualSizedLevels > 0)  
      {  
        mapChart.setMarkerCategorization(new Categorization(2, null, numEqualSizedLevels));  
  
        if (numEqualSizedLevels <= 2)  
        {  
          mapChart.setMarkerColorByList(true);  
        }  
      }  
      else if (continuousCategorization)  
      {  
        mapChart.setMarkerCategorization(new Categorization(0, null, 2));  
      }  
      else if (lowValues != null)  
      {  
        double vals[] = new double[lowValues.length + 1];  
  
        for (int i = 0; i < lowValues.length; i++)  
        {  
          vals[i] = ((Double) lowValues[i]).doubleValue();  
        }  
  
        vals[vals.length - 1] = ((Double) highValues[highValues.length - 1]).doubleValue();  
        mapChart.setMarkerCategorization(new Categorization(4, vals, vals.length-1));  
        if (vals.length <= 3)   
        {  
          mapChart.setMarkerColorByList(true);  
        }  
      }  
      else  
      {  
        mapChart.setMarkerCategorization(new Categorization(2, null, 5));  
      }  
    }  
  }  
    
  /**
   * Shows the popup menu on a plain right-button press over the chart.
   */
  private class MyMouseListener extends MouseAdapter  
  {  
    MapAppComponent applet = null;  
    
    public MyMouseListener(MapAppComponent mapApp)  
    {  
      applet = mapApp;  
    }  
  
    public void mouseClicked(MouseEvent evt)  
    {  
    }  
  
    /**
     * Modifiers must equal the right-button mask exactly, so pressing the right button while
     * holding Shift, Control or Alt does not open the popup.
     */
    public void mousePressed(MouseEvent evt)  
    {  
      // right button alone opens the popup menu  
      if ((popup != null) && evt.getModifiers() == InputEvent.BUTTON3_MASK)  
      {  
        popup.show(applet, evt.getX(), evt.getY());  
      }  
    }  
  
    public void mouseReleased(MouseEvent evt)  
    {  
    }  
  
    public void mouseEntered(MouseEvent evt)  
    {  
    }  
  
    public void mouseExited(MouseEvent evt)  
    {  
    }  
  }  
  
  /**
   * Fixed variable name reported for the independent value, which is the set of selected regions.
   */
  protected String GetG_INDEP()  
  {  
    return "_SPATIAL_";  
  }  
  
  protected Object GetG_INDEPV(boolean formatted)  
  {  
    Object selectedRegions = mapChart.getSelectedRegions();  
      
    return selectedRegions;  
  }  
  
  protected String GetG_DEP()  
  {  
    return mapChart.getMapColorVariableName();  
  }  
  
  /**
   * Returns the selected responses. When formatted, a lone String is returned as it is. Otherwise
   * each element of the returned Vector is passed through the map color variable's formatter into
   * a new Vector in the same order, so selected values [3, 7] come back as the variable's display
   * text for 3 and 7.
   */
  protected Object GetG_DEPV(boolean formatted)  
  {  
    Vector formattedResponse;  
    Object unformattedResponse = mapChart.getSelectedResponses();  
  
    // NOTE: this is a hack  
    //  
    // if the numeric is formatted, and we have one string as the answer  
    // don't format, it is a TEXT   
    //  
    if( formatted && unformattedResponse instanceof String )  
    {  
      return unformattedResponse;  
    }  
      
    if (formatted)  
    {  
      ISASData d = respData.GetDataObject();  
      DataVariable dataVariable = (DataVariable)d.GetVariable(mapChart.getMapColorVariableName());  
      
      formattedResponse = new Vector();  
      for (int i=0; i < ((Vector)unformattedResponse).size(); i++)  
        formattedResponse.addElement(dataVariable.GetFormattedValue(((Vector)unformattedResponse).elementAt(i) ));  
  
      return formattedResponse;  
    } else  
      return unformattedResponse;  
  }  
  
  protected String GetG_LABEL()  
  {  
    return mapChart.getIdVariableName();  
  }  
  
  /**
   * Same as GetG_DEPV, but for the selected ids, formatted by the id variable.
   */
  protected Object GetG_LABELV(boolean formatted)  
  {  
    Vector formattedResponse;  
    Object unformattedResponse = mapChart.getSelectedIds();  
  
    // NOTE: this is a hack  
    //  
    // if the numeric is formatted, and we have one string as the answer  
    // don't format, it is a TEXT   
    //  
    if( formatted && unformattedResponse instanceof  String )  
    {  
      return unformattedResponse;  
    }  
  
    if (formatted)  
    {  
      ISASData d = respData.GetDataObject();  
      DataVariable dataVariable = (DataVariable)d.GetVariable(mapChart.getIdVariableName());  
      formattedResponse = new Vector();  
      for (int i=0; i < ((Vector)unformattedResponse).size(); i++)  
        formattedResponse.addElement(dataVariable.GetFormattedValue(((Vector)unformattedResponse).elementAt(i)));  
  
      return formattedResponse;  
    } else  
      return unformattedResponse;  
  }  
  
  //******** ActionListener implementation *****************//  
  
  public void actionPerformed(ActionEvent event)  
  {  
    // Dispatches both the popup menu commands set in init and the chart's event commands. Unknown
    // commands are ignored.
    String command = event.getActionCommand();  
  
    if (command.equals("properties"))  
    {  
      showDialog();  
    }   
    else if (command.equals("styleEditor"))  
    {  
      showStyleEditorDialog();  
    }  
    else if (command.equals("mapToolbar"))  
    {  
      showToolbar();  
    }  
    else if (command.equals("resetViewpoint"))  
    {  
      resetView();  
    }  
    else if (command.equals("mapAppletHelp"))  
    {  
      // The help path is resolved against the code base.
      ShowURL(getCodeBase(), helpLocation, "MAPAPPLETHELP");  
    }  
    else if (command.equals("SASOnTheWeb"))  
    {  
      // Opens a fixed external web address.
      ShowURL("http://www.vendor.example", "SAS");  
    }  
    else if (command.equals("aboutMapApplet"))  
    {  
      aboutDialog();  
    }  
    else if (command.equals("mapdrilled"))  
    {  
      drilldown();  
    }  
    else if (command.equals("mapselected"))  
    {  
      selectmap();  
    }  
    else if (command.equals("LegendWarning"))  
    {  
      showLegendWarningDialog();  
    }  
    else if (command.equals("SaveAsGif"))  
    {  
      SaveAsImageInternal();  
    }  
  }  
  
  //******** ItemListener implementation *****************//  
  
  public void itemStateChanged(ItemEvent e)  
  {  
    // Items are told apart by label, looked up again with the same bundle keys as in init, so any
    // change to a label key must be made in both places. The property dialog is then created if
    // needed and its view items are refreshed.
    CheckboxMenuItem item = (CheckboxMenuItem) e.getSource();  
  
    if (item.getLabel().equals(MapUtils.GRS(rb, "PopupMenu.Region_Legend.txt", "Region Legend")))   
    {  
      setMapColorLegendOn(item.getState());   
    }  
    else if (item.getLabel().equals(MapUtils.GRS(rb, "PopupMenu.Marker_Legend.txt", "Marker Legend")))  
    {  
      setMarkerColorLegendOn(item.getState());  
    }  
    else if (item.getLabel().equals(MapUtils.GRS(rb, "PopupMenu.Chart_Tips.txt", "Chart Tips")))  
    {  
      setProbeOn(item.getState());  
    }  
    else if (item.getLabel().equals(MapUtils.GRS(rb, "PopupMenu.Background_Image.txt", "Background Image")))   
    {  
      setShowBackgroundImage(item.getState());  
    }  
  
    getMapObjectDialog().updateViewMenuItems();  
  }  
  
  /**
   * Does nothing in application mode, where the menu was never built. The legend items are enabled
   * only when their color variable exists. The background item is enabled only when an image was
   * specified, and it shows checked only when the chart is also showing the image.
   */
  public void updateViewMenu()  
  {  
    if (asApplication)  
      return;  
  
    checkboxMenuItems[0].setEnabled(mapChart.getMapColorVariable() != null);  
    checkboxMenuItems[1].setEnabled(mapChart.getMarkerColorVariable() != null);  
    checkboxMenuItems[3].setEnabled(backgroundImageSpecified);  
    checkboxMenuItems[0].setState(mapChart.getMapColorLegendOn());  
    checkboxMenuItems[1].setState(mapChart.getMarkerColorLegendOn());  
    checkboxMenuItems[2].setState(mapChart.getProbeOn());  
    checkboxMenuItems[3].setState(backgroundImageSpecified && mapChart.getShowBackgroundImage());  
  }  
  
  /**
   * Shows the property dialog only once it exists, which init arranges through
   * getColorNamesParameter when a parent Frame was found.
   */
  public void showDialog()  
  {  
    if (mapObjectDialog != null)  
    {  
      mapObjectDialog.setVisible(true);  
    }  
  }  
  
  /**
   * Creates the toolbar on first use. This needs a parent Frame.
   */
  public void showToolbar()  
  {  
    getMouseToolbar().setVisible(true);  
  }  
  
  public void showStyleEditorDialog()  
  {  
    getStyleEditorDialog().setVisible(true);  
  }  
    
  public void editColorScheme()  
  {  
  }   
    
  public void hideDialog()  
  {  
    if (mapObjectDialog != null)  
    {  
      mapObjectDialog.setVisible(false);  
    }  
  }  
  
  /**
   * Builds the about frame on first use with the bundle, the icon and the base class's build date,
   * then shows it.
   */
  public void aboutDialog()  
  {  
    if (aboutFrame == null)  
    {  
      aboutFrame = new AboutFrame(rb, sasIcon, null, null, GetBuildDate(), false);  
    }  
      
    aboutFrame.setVisible(true);  
  }  
  
  /**
   * Builds the gesture help frame on first use from mouseActions, then shows it.
   */
  public void mouseDialog()  
  {  
    if (mouseFrame == null)  
    {  
      mouseFrame = new MouseFrame(rb, MapUtils.GRS(rb, "MouseDialog.Title.txt", "Mouse Buttons"),  
                                  mouseActions,  
                                  false);  
    }  
      
    mouseFrame.show();  
  }  
  
  public void selectRegion(int region, boolean value)  
  {  
    mapChart.selectRegion(region, value);  
  }  
  
  public void clearSelectedRegions()  
  {  
    mapChart.clearSelectedRegions();  
  }  
  
  public void setHoldFlag(boolean flag)  
  {  
  }  
  
  public int getNumSelected()  
  {  
    return mapChart.getNumSelected();  
  }  
  
  public int getSelectedListElement(int index)  
  {  
    return mapChart.getSelectedListElement(index);  
  }  
  
  public void setPickedRegions(int[] region)  
  {  
  }  
  
  public void setPickedRegions(String[] region)  
  {  
  }  
  
  /**
   * Branches on the base drilldownMode. Mode 0 uses the script callback when one exists; otherwise
   * it runs a URL drilldown on the selected region, and HTML drilldown when that returns false.
   * Mode 1 is HTML only, mode 2 is script only when a callback exists, and mode 4 is URL only. Any
   * other mode does nothing. The selected value is cast to Integer, so the chart must report a
   * single Integer selection.
   */
  public void drilldown()  
  {  
      
    switch (drilldownMode)  
    {  
      case 0:  
      {  
        // script if a callback exists, otherwise url or html  
        if (drilldownCallback != null)  
        {  
          DoJavaScriptDrilldown();  
          break;  
        }  
  
        Integer val = (Integer) mapChart.getSelected();  
  
        if (val != null)  
        {  
          if (!DoURLDrilldown(val,false))  
          {  
            DoHTMLDrilldown();  
          }  
        }  
  
        break;  
      }  
  
      case 1:  
      {  
        DoHTMLDrilldown();  
        break;  
      }  
  
      case 2:  
      {  
        // JavaScript drilldown  
        if (drilldownCallback != null)  
        {  
          DoJavaScriptDrilldown();  
        }  
  
        break;  
      }  
  
      case 4:  
      {  
        Integer val = (Integer) mapChart.getSelected();  
  
        if (val != null)  
        {  
          DoURLDrilldown(val,false);  
        }  
  
        break;  
      }  
        
      default:  
        break;  
    }  
  }  
  
  public void selectmap()  
  {  
  }  
  
  public void setMissingEnabled(boolean b)  
  {  
    mapChart.setMapMissingEnabled(b);  
  }  
  
  public boolean getMissingEnabled()  
  {  
    return mapChart.getMapMissingEnabled();  
  }  
  
  public void setMapDatasetName(String newname)  
  {  
  }  
  public String getMapDatasetName()  
  {  
    return new String();  
  }  
  
  /**
   * None, or no data, clears the map color variable.
   */
  public void setMapColorVariableName(String name)  
  {  
    StaticMapVariable    var;
  
    var        = getVariable(name);  
    
    mapChart.setMapColorVariable(var);
  }  
  
  /**
   * Reports None when no map color variable is set.
   */
  public String getMapColorVariableName()  
  {  
    MapVariable var = mapChart.getMapColorVariable();  
                            
    
    if (var != null)  
    {  
      return var.getName();  
    }  
  
    return "None";  
  }  
  
  /**
   * None, or no data, clears the map height variable.
   */
  public void setMapHeightVariableName(String name)  
  {  
    StaticMapVariable var;
          
    var        = getVariable(name);  
  
    mapChart.setMapHeightVariable(var);
  }  
  
  public String getMapHeightVariableName()  
  {  
    MapVariable var = mapChart.getMapHeightVariable();    
     
    if (var != null)  
    {  
      return var.getName();  
    }  
  
    return "None";  
  }  
  
  public StaticMapVariable getMapColorVariable()  
  {  
    return (StaticMapVariable) mapChart.getMapColorVariable();  
  }  
  
  public StaticMapVariable getMapHeightVariable()  
  {  
    return (StaticMapVariable) mapChart.getMapHeightVariable();  
  }  
  
  public void setMapType(String type)  
  {  
  }  
    
  public void setColorScheme(ColorScheme scheme)  
  {  
    mapChart.setColorScheme(scheme);  
  }  
  
  public ColorScheme getColorScheme()  
  {  
    return mapChart.getColorScheme();  
  }  
  
  public void setDefaultMapColor(Color color)  
  {  
    mapChart.setDefaultMapColor(color);  
  }  
  
  public Color getDefaultMapColor()  
  {  
    return mapChart.getDefaultMapColor();  
  }  
  
  public void setSelectedMapColor(Color color)  
  {  
    mapChart.setSelectedMapColor(color);  
  }  
  
  public Color getSelectedMapColor()  
  {  
    return mapChart.getSelectedMapColor();  
  }  
  
  /**
   * Any column that is not Blob can be a map color or height variable.
   */
  public Vector getMapColorVariables()  
  {  
    return getAllResponseVariables();  
  }  
  
  public Vector getMapHeightVariables()  
  {  
    return getAllResponseVariables();  
  }  
  
  public void setMapCategorization(Categorization cat)  
  {  
    mapChart.setMapCategorization(cat);  
  }  
  
  public Categorization getMapCategorization()  
  {  
    return mapChart.getMapCategorization();  
  }  
  
  public void setEdgeColor(Color newColor)  
  {  
    mapChart.setEdgeColor(newColor);  
  }  
  
  public Color getEdgeColor()  
  {  
    return mapChart.getEdgeColor();  
  }  
  
  public void setEdgesOn(boolean val)  
  {  
    mapChart.setEdgesOn(val);  
  }  
  
  public boolean getEdgesOn()  
  {  
    return mapChart.getEdgesOn();  
  }  
  
  public void setMinMapSize(double size)  
  {  
    mapChart.setMinMapSize(size);  
  }  
  
  public double getMinMapSize()  
  {  
    return mapChart.getMinMapSize();  
  }  
  
  public void setMaxMapSize(double size)  
  {  
    mapChart.setMaxMapSize(size);  
  }  
  
  public double getMaxMapSize()  
  {  
    return mapChart.getMaxMapSize();  
  }  
  
  public void setMapSizes(double size1, double size2)  
  {  
    mapChart.setMapSizes(size1, size2);  
  }  
  
  public void resetView()  
  {  
    mapChart.resetView();  
  }  
  
  // Markers  
  public void setMarkersOn(boolean value)  
  {  
    mapChart.setMarkersOn(value);  
  }  
  
  public boolean getMarkersOn()  
  {  
    return mapChart.getMarkersOn();  
  }  
  
  public void setMarkerDatasetName(String newname)  
  {  
  }  
  
  public String getMarkerDatasetName()  
  {  
    return "None";  
  }  
  
  public void setMarkerIDVariableName(String name)  
  {  
  }  
  public String getMarkerIDVariableName()  
  {  
    return "None";  
  }  
  
  public void setDefaultMarkerColor(Color newColor)  
  {  
    mapChart.setDefaultMarkerColor(newColor);  
  }  
  
  public Color getDefaultMarkerColor()  
  {  
    return mapChart.getDefaultMarkerColor();  
  }  
  
  public void setSelectedMarkerColor(Color newColor)  
  {  
    mapChart.setSelectedMarkerColor(newColor);  
  }  
  
  public Color getSelectedMarkerColor()  
  {  
    return mapChart.getSelectedMarkerColor();  
  }  
  
  public void setMarkerOutlineColor(Color newColor)  
  {  
    mapChart.setMarkerOutlineColor(newColor);  
  }  
  
  public Color getMarkerOutlineColor()  
  {  
    return mapChart.getMarkerOutlineColor();  
  }  
  
  public void setMarkerType(String val)  
  {  
    mapChart.setMarkerType(val);  
  }  
  
  public String getMarkerType()  
  {  
    return mapChart.getMarkerType();  
  }  
  
  public void setMinMarkerSize(double size)  
  {  
    mapChart.setMinMarkerSize(size);  
  }  
  
  public double getMinMarkerSize()  
  {  
    return mapChart.getMinMarkerSize();  
  }  
  
  public void setMaxMarkerSize(double size)  
  {  
    mapChart.setMaxMarkerSize(size);  
  }  
  
  public double getMaxMarkerSize()  
  {  
    return mapChart.getMaxMarkerSize();  
  }  
  
  public void setMarkerSizes(double size1, double size2)  
  {  
    mapChart.setMarkerSizes(size1, size2);  
  }  
  
  public void setAutomark(boolean val)  
  {  
    mapChart.setAutomark(val);  
  }  
  
  public boolean getAutomark()  
  {  
    return mapChart.getAutomark();  
  }  
  
  /**
   * Unlike the map name setters, this returns without change when there is no data. None clears
   * the marker color variable.
   */
  public void setMarkerColorVariableName(String name)   
  {  
    if (respData == null)  
    {  
      return;  
    }  
    else  
    {  
      StaticMapVariable var;  
        
      if (name.equalsIgnoreCase("None"))   
      {  
        var = null;  
      }  
      else  
      {  
        var = getVariable(name);  
      }  
    
      mapChart.setMarkerColorVariable(var);  
    }  
  }  
  
  /**
   * Reports None when no marker color variable is set.
   */
  public String getMarkerColorVariableName()  
  {  
    MapVariable var = mapChart.getMarkerColorVariable();  
  
    if (var != null)  
    {  
      return var.getName();  
    }  
  
    return "None";  
  }  
  
  /**
   * Returns without change when there is no data. None clears the marker height variable.
   */
  public void setMarkerHeightVariableName(String name)   
  {  
    if (respData == null)  
    {  
      return;  
    }  
    else  
    {  
      StaticMapVariable var;  
  
      if (name.equalsIgnoreCase("None"))   
      {  
        var = null;  
      }  
      else  
      {  
        var = getVariable(name);  
      }  
    
      mapChart.setMarkerHeightVariable(var);  
    }  
  }  
  
  public String getMarkerHeightVariableName()  
  {  
    MapVariable var = mapChart.getMarkerHeightVariable();  
      
    if (var != null)   
    {  
      return var.getName();  
    }  
  
    return "None";  
  }  
  
  public Vector getMarkerHeightVariables()  
  {  
    return getAllResponseVariables();   
  }  
  
  public Vector getMarkerColorVariables()  
  {  
    return getAllResponseVariables();  
  }  
  
  public StaticMapVariable getMarkerColorVariable()  
  {  
    return (StaticMapVariable) mapChart.getMarkerColorVariable();  
  }  
  
  public StaticMapVariable getMarkerHeightVariable()  
  {  
    return (StaticMapVariable) mapChart.getMarkerHeightVariable();  
  }  
  
  public void setMarkerCategorization(Categorization cat)  
  {  
    mapChart.setMarkerCategorization(cat);  
  }  
  
  public Categorization getMarkerCategorization()  
  {  
    return mapChart.getMarkerCategorization();  
  }  
  
  public void setProbeOn(boolean value)  
  {  
    mapChart.setProbeOn(value);  
  }  
  
  public boolean getProbeOn()  
  {  
    return mapChart.getProbeOn();  
  }  
  
  /**
   * Connects a new variable to the named column and appends it to the chart's probes. It does
   * nothing without data.
   */
  public void addProbeVariable(String name)  
  {  
    if (respData == null)  
    {  
      return;  
    }  
    else  
    {  
      ISASData d = respData.GetDataObject();  
    
      if (d != null)  
      {  
        StaticMapVariable tempVar = new StaticMapVariable (); 
          
        tempVar.connectFrom((Data)d, name);
        tempVar.setDescription(d.GetVariable(name).GetDescription());

        mapChart.addProbeVariable(tempVar);  
      }  
    }  
  }  
  
  public void removeProbeVariable(String name)  
  {  
  }  
  
  /**
   * Probes are cleared first, so with no data the list ends empty. An entry that is the localized
   * Alt label adds altVariable instead of a data column.
   */
  public void setProbeVariables(String[] names)  
  {  
    mapChart.clearProbeVariables();  
    
    if (respData == null)  
    {  
      return;  
    }  
    else  
    {  
      ISASData d = respData.GetDataObject();  
    
      if (d != null)  
      {  
        for (int i = 0; i < names.length; i++)  
        {  
          StaticMapVariable tempVar;  
          
          if (names[i] == MapUtils.GRS(rb, "MapDialog.General.Alt.txt", "Alt"))  
          {  
            mapChart.addProbeVariable(altVariable);  
          }  
          else  
          {  
            tempVar = new StaticMapVariable (); 
            tempVar.connectFrom((Data)d, names[i]);
            tempVar.setDescription(d.GetVariable(names[i]).GetDescription());
            mapChart.addProbeVariable(tempVar);  
          }  
        }  
      }  
    }  
  }  
  
  /**
   * A probe whose name is null is reported as the localized Alt label, matching the entry that
   * getProbeVariables offers for altVariable.
   */
  public String[] getCurrentProbeVariables()  
  {  
    Vector vec = mapChart.getProbeVariables();  
    String[] names = new String[vec.size()];  
  
    for (int i = 0; i < names.length; i++)  
    {  
      names[i] = ((MapVariable) vec.elementAt(i)).getName();  
        
      if (names[i] == null)  
      {  
        names[i] = MapUtils.GRS(rb, "MapDialog.General.Alt.txt", "Alt");  
      }  
    }  
  
    return names;  
  }  
  
  public void setProbeColor(Color color)  
  {  
    mapChart.setProbeColor(color);  
  }  
  
  public Color getProbeColor()  
  {  
    return mapChart.getProbeColor();  
  }  
  
  public void setProbeBackgroundColor(Color color)  
  {  
    mapChart.setProbeBackgroundColor(color);  
  }  
  
  public Color getProbeBackgroundColor()  
  {  
    return mapChart.getProbeBackgroundColor();  
  }  
  
  /**
   * Lists the role variable names in the order label, choro, block, prism, followed by the Alt
   * label when altVariable is connected.
   */
  public Vector getProbeVariables()  
  {  
    Vector vec = new Vector();  
  
    if (respData != null)  
    {  
      ISASData d = respData.GetDataObject();  
  
      if (d != null)  
      {  
        ISASChartDataRole choroRole = respData.GetRole("Choro");  
        ISASChartDataRole blockRole = respData.GetRole("Block");  
        ISASChartDataRole prismRole = respData.GetRole("Prism");  
        ISASChartDataRole labelRole = respData.GetRole("Label");  
  
        if (labelRole != null)  
        {  
          vec.addElement(labelRole.GetVariable());  
        }  
  
        if (choroRole != null)  
        {  
          vec.addElement(choroRole.GetVariable());  
        }  
  
        if (blockRole != null)  
        {  
          vec.addElement(blockRole.GetVariable());  
        }  
  
        if (prismRole != null)  
        {  
          vec.addElement(prismRole.GetVariable());  
        }  
      }  
    }  
  
    if ((altVariable != null) && altVariable.isConnected())  
    {  
      vec.addElement(MapUtils.GRS(rb, "MapDialog.General.Alt.txt", "Alt"));  
    }  
  
    return vec;  
  }  
  
  public void setLabelVariableName(String name)  
  {  
  }  
  
  public String getLabelVariableName()  
  {  
    return "None";  
  }  
  
  public void setLabelColor(Color color)  
  {  
  }  
  
  public Color getLabelColor()  
  {  
    return mapChart.getLabelColor();  
  }  
  
  public void setLabelsOn(boolean value)  
  {  
  }  
      
  public boolean getLabelsOn()  
  {  
    return false;  
  }  
  
  public void setLegendPosition(String value)  
  {  
    mapChart.setLegendPosition(value);  
  }  
  
  public String getLegendPosition()  
  {  
    return mapChart.getLegendPosition();  
  }  
  
  public void setMultipleLegendLayout(String s)  
  {  
    mapChart.setMultipleLegendLayout(s);  
  }  
  
  public String getMultipleLegendLayout()  
  {  
    return mapChart.getMultipleLegendLayout();  
  }  
  
  public void setMapColorLegendOn(boolean value)  
  {  
    mapChart.setMapColorLegendOn(value);  
  }  
  
  public boolean getMapColorLegendOn()  
  {  
    return mapChart.getMapColorLegendOn();  
  }  
  
  public void setMapColorLegendTitleColor(Color color)  
  {  
    mapChart.setMapColorLegendTitleColor(color);  
  }  
  
  public Color getMapColorLegendTitleColor()  
  {  
    return mapChart.getMapColorLegendTitleColor();  
  }  
  
  public void setMapColorLegendLabelColor(Color color)  
  {  
    mapChart.setMapColorLegendLabelColor(color);  
  }  
  
  public Color getMapColorLegendLabelColor()  
  {  
    return mapChart.getMapColorLegendLabelColor();  
  }  
  
  public void setMapColorLegendBackgroundColor(Color color)  
  {  
    mapChart.setMapColorLegendBackgroundColor(color);  
  }  
  
  public Color getMapColorLegendBackgroundColor()  
  {  
    return mapChart.getMapColorLegendBackgroundColor();  
  }  
  
  public void setMapColorLegendBorderColor(Color color)  
  {  
    mapChart.setMapColorLegendBorderColor(color);  
  }  
  
  public Color getMapColorLegendBorderColor()  
  {  
    return mapChart.getMapColorLegendBorderColor();  
  }  
  
  public void setMapColorLegendBorderShadowColor(Color color)  
  {  
    mapChart.setMapColorLegendBorderShadowColor(color);  
  }  
  
  public Color getMapColorLegendBorderShadowColor()  
  {  
    return mapChart.getMapColorLegendBorderShadowColor();  
  }  
  
  public void setMapColorLegendBorderStyle(String value)  
  {  
    mapChart.setMapColorLegendBorderStyle(value);  
  }  
  
  public String getMapColorLegendBorderStyle()  
  {  
    return mapChart.getMapColorLegendBorderStyle();  
  }  
  
  public void setMapColorLegendLayout(String value)  
  {  
    mapChart.setMapColorLegendLayout(value);  
  }   
  
  public String getMapColorLegendLayout()  
  {  
    return mapChart.getMapColorLegendLayout();  
  }  
  
  public void setMapColorLegendLayoutSize(int value)  
  {  
    mapChart.setMapColorLegendLayoutSize(value);  
  }  
    
  public int getMapColorLegendLayoutSize()  
  {  
    return mapChart.getMapColorLegendLayoutSize();  
  }  
    
  public void setMarkerColorLegendOn(boolean value)  
  {  
    mapChart.setMarkerColorLegendOn(value);  
  }  
      
  public boolean getMarkerColorLegendOn()  
  {  
    return mapChart.getMarkerColorLegendOn();  
  }  
    
  public void setMarkerColorLegendTitleColor(Color color)  
  {  
    mapChart.setMarkerColorLegendTitleColor(color);  
  }  
    
  public Color getMarkerColorLegendTitleColor()  
  {  
    return mapChart.getMarkerColorLegendTitleColor();  
  }  
    
  public void setMarkerColorLegendLabelColor(Color color)  
  {  
    mapChart.setMarkerColorLegendLabelColor(color);  
  }  
    
  public Color getMarkerColorLegendLabelColor()  
  {  
    return mapChart.getMarkerColorLegendLabelColor();  
  }  
    
  public void setMarkerColorLegendBackgroundColor(Color color)  
  {  
    mapChart.setMarkerColorLegendBackgroundColor(color);  
  }  
    
  public Color getMarkerColorLegendBackgroundColor()  
  {  
    return mapChart.getMarkerColorLegendBackgroundColor();  
  }  
    
  public void setMarkerColorLegendBorderColor(Color color)  
  {  
    mapChart.setMarkerColorLegendBorderColor(color);  
  }  
    
  public Color getMarkerColorLegendBorderColor()  
  {  
    return mapChart.getMarkerColorLegendBorderColor();  
  }  
    
  public void setMarkerColorLegendBorderShadowColor(Color color)  
  {  
    mapChart.setMarkerColorLegendBorderShadowColor(color);  
  }  
    
  public Color getMarkerColorLegendBorderShadowColor()  
  {  
    return mapChart.getMarkerColorLegendBorderShadowColor();  
  }  
    
  public void setMarkerColorLegendBorderStyle(String value)  
  {  
    mapChart.setMarkerColorLegendBorderStyle(value);  
  }  
    
  public String getMarkerColorLegendBorderStyle()  
  {  
    return mapChart.getMarkerColorLegendBorderStyle();  
  }  
    
  public void setMarkerColorLegendLayout(String value)  
  {  
    mapChart.setMarkerColorLegendLayout(value);  
  }  
    
  public String getMarkerColorLegendLayout()  
  {  
    return mapChart.getMarkerColorLegendLayout();  
  }  
    
  public void setMarkerColorLegendLayoutSize(int value)  
  {  
    mapChart.setMarkerColorLegendLayoutSize(value);  
  }  
    
  public int getMarkerColorLegendLayoutSize()  
  {  
    return mapChart.getMarkerColorLegendLayoutSize();  
  }  
    
  public void setBackgroundColor(Color color)  
  {  
    mapChart.setBackgroundColor(color);  
  }  
  
  public Color getBackgroundColor()  
  {  
    return mapChart.getBackgroundColor();  
  }  
    
  public boolean getBackgroundImageSpecified()  
  {  
    return backgroundImageSpecified;  
  }  
  
  public boolean getShowBackgroundImage()  
  {  
    return mapChart.getShowBackgroundImage();  
  }   
    
  public void setShowBackgroundImage(boolean val)  
  {  
    mapChart.setShowBackgroundImage(val);  
  }  
    
  public String getDefaultMouseAction()  
  {  
    return mapChart.getDefaultMouseAction();  
  }  
    
  public void setDefaultMouseAction(String action)  
  {  
    mapChart.setDefaultMouseAction(action);  
  }  
    
  public void setLightingOn(boolean on)  
  {  
    mapChart.setLightingOn(on);  
  }  
    
  public boolean getLightingOn()  
  {  
    return mapChart.getLightingOn();  
  }  
    
  public void setLightingIntensity(double val)  
  {  
    mapChart.setLightingIntensity(val);  
  }  
    
  public double getLightingIntensity()  
  {  
    return mapChart.getLightingIntensity();  
  }  
    
  public void setRenderMode(String val)  
  {  
    mapChart.setRenderMode(val);  
  }  
    
  public String getRenderMode()  
  {  
    return mapChart.getRenderMode();  
  }  
    
  public void setShowAnnotation(boolean val)  
  {  
    mapChart.setShowAnnotation(val);  
  }  
      
  public boolean getShowAnnotation()  
  {  
    return mapChart.getShowAnnotation();  
  }  
  
  public void setHoldDisplayFlag(boolean b)  
  {  
    mapChart.setHoldDisplayFlag(b);  
  }  
    
  public void refreshColors(Object foo)  
  {    
  }  
  
  //   
  // Printing stuff.  
  //      
  public static Frame getFrame(Component component)  
  {  
    // Returns the component itself when it is a Frame, otherwise its nearest Frame ancestor, or
    // null when there is none.
    if (component == null)  
    {  
      return null;  
    }  
  
    if (component instanceof Frame)  
    {  
      return (Frame) component;  
    }  
  
    Container parent = component.getParent();  
  
    while (parent != null && !(parent instanceof Frame))   
    {  
      parent = parent.getParent();  
    }  
  
    if (parent instanceof Frame)  
    {  
      return (Frame) parent;  
    }  
  
    return null;  
  }  
    
  /**
   * Asks the toolkit for a print job titled after the enclosing Frame. When the user cancels, pj
   * is null and nothing happens. Otherwise the component is hidden, resized to fit the page,
   * printed, then restored and repainted.
   */
  public void printMap()  
  {  
    Toolkit tk = getToolkit();  
    Frame frm = getFrame(this);  
    PrintJob pj = tk.getPrintJob(frm, frm.getTitle(), new Properties());  
      
    if (pj != null)  
    {  
      Graphics g = pj.getGraphics();  
      if (g != null)  
      {  
        setVisible(false);  
        Rectangle displayBounds = getBounds();  
        Dimension printBounds = pj.getPageDimension();  
  
        double displayAspect = (double) displayBounds.width / (double) displayBounds.height;  
        double printAspect = (double) printBounds.width / (double) printBounds.height;  
  
        // Scale to fit on page  
        int x = 0;  
        int y = 0;  
        int w = printBounds.width;  
        int h = printBounds.height;  
        // The display is fitted only on portrait or square pages. For example, a 600x800 page
        // (aspect 0.75) and a 400x200 display (aspect 2.0) give w 600, h 300, x 0, y 250. On a
        // landscape page the map is stretched over the whole page.
        if (printAspect <= 1.0)   
        {  
          if (displayAspect >= printAspect)   
          {  
            h = (int) (printBounds.width / displayAspect);  
          }  
          else   
          {  
            w = (int)(printBounds.height * displayAspect);  
          }  
        }  
        x = (printBounds.width - w)/2;  
        y = (printBounds.height - h)/2;  
        setBounds(x, y, w, h);  
        validate();  
    
        mapChart.printAll(g);  
        setBounds(displayBounds.x, displayBounds.y, displayBounds.width, displayBounds.height);  
        validate();  
        // The chart's map view is rebuilt after the original bounds are restored.
        mapChart.setMapView();  
        repaint();  
        setVisible(true);  
    
        g.dispose();  
        pj.finalize();  
      }  
    }  
  }  
    
  /**
   * Skips Blob columns. With true it keeps every other column; with false it keeps only Numeric
   * ones. So columns geo (Blob), pop (Numeric) and name (Text) give pop and name, or only pop.
   */
  protected Vector getResponseVariables(boolean val)  
  {  
    Vector vec = new Vector();  
  
    if (respData == null)  
    {  
      return vec;  
    }  
  
    ISASData d = respData.GetDataObject();  
    if (d != null)  
    {  
      for (int i = 0; i < d.GetNumberOfVariables(); i++)   
      {  
        String type = d.GetVariableByIndex(i).GetType();  
        if (!type.equalsIgnoreCase("Blob") &&  
            (val ||  
             (!val && type.equalsIgnoreCase("Numeric"))))  
        {  
          vec.addElement(d.GetVariableName(i));  
        }  
      }  
    }  
    return vec;  
  }  
  
  protected Vector getAllResponseVariables()  
  {  
    return getResponseVariables(true);  
  }  
  
  protected Vector getNumericResponseVariables()  
  {  
    return getResponseVariables(false);  
  }  
    
  /**
   * Only the type Map (case-insensitive) is supported, and it returns the existing chart rather
   * than a new one.
   */
  public ISASChart NewChart(String chartType)  
  {  
    if (chartType.equalsIgnoreCase("Map"))  
    {  
      return mapChart;  
    }  
  
    return null;  
  }  
    
  /**
   * Builds a throwaway Frame as the dialog parent and offers map.gif as the file name. A cancelled
   * dialog returns null, and then nothing is saved.
   */
  protected void SaveAsImageInternal()  
  {  
    Frame f = new Frame();  
    String title = "Save";  
    String defaultFileName = "SASGraph";  
  
    defaultFileName = "map.gif";  
  
    FileDialog fd = new FileDialog(f, title, FileDialog.SAVE);  
    fd.setFile(defaultFileName);  
    fd.show();  
    String filename = fd.getFile();  
    if (filename == null)  
    {  
      return;  
    }  
  
    filename = fd.getDirectory() + filename;  
    SaveAsImage(filename,0,0,0,0,0);  
  }  
    
  /**
   * Paints this component into an RGB image of its current bounds and asks WriteImage to save it
   * with the given type, returning false when saving fails. Zero width or height makes the
   * BufferedImage constructor throw IllegalArgumentException.
   */
  public boolean SaveAsImage(String filename, int width, int height, int bits, int dpi, int type)  
  {  
    Graphics g = null;  
    BufferedImage img = new BufferedImage( getBounds().width, getBounds().height, BufferedImage.TYPE_INT_RGB);  
  
    if (img == null)  
    {  
      return false;  
    }  
  
    if ((g = img.getGraphics()) == null)  
    {  
      return false;  
    }  
  
    g.setPaintMode();  
    paint(g);  
    g.setPaintMode();  
  
    WriteImage wr = new WriteImage();  
    if (wr == null)  
    {  
      return false;  
    }  
  
    if (!wr.SaveImage(filename, img, type))  
    {  
      return false;  
    }  
  
    return true;  
  }  
    
  /**
   * When print checking found an earlier applet with the same NAME during init, that applet paints
   * instead of this one. Otherwise the default printing is used.
   */
  public void printAll(Graphics g)  
  {  
    Applet oldInstance = null;  
  
    if (doPrintCheck)  
      oldInstance = (Applet) GetSecondInstance();  
  
    if ((oldInstance != null) && (printMe == false))  
    {  
      // then someone else exists, use them to paint  
      oldInstance.paint(g);  
    }  
    else  
    {  
      // use default print handler  
      super.printAll(g);  
    }  
  }  
  
  // paint method for SSR  
  public void ssrpaint(Graphics g)  
  {
    // Lays out the chart at this component's bounds, reapplies the style's image or gradient
    // background, scales the percentage legend fonts to the chart height, then paints. The style's
    // background fill must have a non-null type.
    inSSRPaint = true;
      
    mapChart.setBounds(getBounds());  
  
    mapChart.addNotify();  
  
    mapChart.invalidate();  
  
    mapChart.validate();  
      
    ISASFill tbackground = graphStyle.getBackgroundFill();  
    
    if (tbackground.GetType().startsWith("Image"))  
      mapChart.setBackFill(graphStyle.getBackgroundFill());  
    else if (tbackground.GetType().startsWith("Gradient"))  
      mapChart.setGradientFill(graphStyle.getBackgroundFill());
     
    // set legend font size
    if ( savedTitlePerc > 0.)
    {
      // For example, savedTitlePerc 5 with a chart height of 400 gives a title font size of 20.
      mapChart.setLegendTitleFontSize( (int) (savedTitlePerc * 0.01 * mapChart.getSize().height ));
    }
    if (  savedLabelPerc > 0.)
    {
      mapChart.setLegendLabelFontSize( (int) (savedLabelPerc * 0.01 * mapChart.getSize().height ));
    }
    
    mapChart.ssrpaint(g);
    inSSRPaint = false;
  }  
  
  /**  
   * get the other instance of an applet, if present  
   *  
   * @return Applet the applet  
   */  
  protected Object GetSecondInstance()  
  {  
    // The last applet in the context whose NAME matches and that is not this component's own
    // applet wins. Without a NAME parameter, an app context or a parent applet, it returns null. A
    // NullPointerException during the scan also yields null.
    String ourName = getParameter("NAME");  
    String name = null;  
    Applet oldInstance = null;  
    Applet applet = null;  
    Object o = null;  
  
    try  
    {  
      if ((appContext != null) && (ourName != null) && (parentApplet != null))   
      {  
        Enumeration myenum = appContext.getApplets();  
  
        if (myenum != null) {  
          while (myenum.hasMoreElements()) {  
            if ((o = myenum.nextElement()) != null) {  
              if (o instanceof Applet) {  
                applet = (Applet) o;  
                if ((name = applet.getParameter("NAME")) != null) {  
                  if (name.equals(ourName) && (applet != parentApplet)) {  
                    // another applet with the same name  
                    oldInstance = applet;  
                  }  
                }  
              }  
            }  
          }  
        }  
      }  
    }  
    catch (NullPointerException e)  
    {  
      oldInstance = null;  
    }  
  
    return (Object)oldInstance;  
  }  
  
  /**  
   * Locale Parameter  
   */  
  public Locale getLocaleParameter(String paramName)   
  {  
    // Example values: fr gives Locale(fr), en_US gives Locale(en, US), and en_US_WIN gives
    // Locale(en, US, WIN). Once an underscore is present, a language or country part that is not
    // exactly two characters, such as eng_US, gives null.
    String s = null;  
    String lang = null;  
    String cntry = null;  
    String variant = null;  
    int idx;  
    Locale out = null;  
  
    if ((paramName == null) || ((s = getParameter(paramName)) == null))  
    {  
      return null;  
    }  
  
    if ((idx = s.indexOf("_")) < 0) {  
      //  
      // Then it is just one element -> lang  
      //  
      out = new Locale(s);  
      return out;  
    }  
  
    // a language code must be two chars  
    lang = s.substring(0,idx);  
    if (lang.length() != 2) {  
      return null;  
    }  
  
    s = s.substring(idx+1);  
    // country code, then an optional variant  
    if ((idx = s.indexOf("_")) >= 0)  
    {  
      cntry  = s.substring(0,idx);  
      variant = s.substring(idx+1);  
    }  
    else  
    {  
      cntry = s;  
    }  
  
    // a country code must be two chars  
    if (cntry.length() != 2)  
    {  
      return null;  
    }  
  
    if (variant != null)  
    {  
      out = new Locale(lang,cntry,variant);  
    }  
    else  
    {  
      out = new Locale(lang,cntry);  
    }  
  
    return out;  
  }  
  
  /**  
   * Get the event from the toolbar associated with this applet  
   *  
   * @param action The name of the toolbar event  
   */  
  public void toolbarEvent(String action)  
  {  
    // Reset (case-insensitive) resets the view. Any other toolbar action becomes the chart's
    // default mouse action.
    if (action.equalsIgnoreCase("Reset"))  
      mapChart.resetView();  
    else  
      mapChart.setDefaultMouseAction(action);  
  }  
    
  //  
  // Colors  
  //  
  protected int getColorNamesParameter(String paramName)   
  {  
    // Parses Name=Value pairs separated by commas from the parameter, or from the built-in list
    // when the parameter is absent. Spaces are removed from values but not from names, and values
    // ColorSpec cannot parse are skipped. For example, Sky=Sky Blue,Fg=Red yields Sky with SkyBlue
    // and Fg with Red. The pairs go to the property dialog, and the method returns their count.
    String s = null;  
    String name = null;  
    String value = null;  
    Color c = null;  
    Vector names = new Vector();  
    Vector colors = new Vector();  
  
    int equalsIndex;  
    String defaultColors = "Aqua=Aqua,Bisque=Bisque,Black=Black,Blue=Blue,Burlywood=Burlywood,Cornflowerblue=Cornflowerblue,Cornsilk=Cornsilk,Fuchsia=Fuchsia,Gray=Gray,Green=Green,Gold=Gold,Lightseagreen=Lightseagreen,Lime=Lime,Maroon=Maroon,Navy=Navy,Olive=Olive,Purple=Purple,Red=Red,Seagreen=Seagreen,Silver=Silver,Skyblue=Skyblue,Teal=Teal,White=White,Yellow=Yellow";  
    String[] colorNames = null;  
    Color[] colorValues = null;  
  
    if ((names != null) && (colors != null))  
    {  
      if ((s = getParameter(paramName)) == null)  
        s = defaultColors;  
  
      if (s == null)  
        return 0;  
  
      // The loop stops when three or fewer characters remain or no '=' is left.
      while ((s.length() > 3) && ((equalsIndex = s.indexOf("=")) >= 0))  
      {  
        name = s.substring(0, equalsIndex);  
        s = s.substring(equalsIndex+1);  
  
        int commaIndex = s.indexOf(",");  
  
        if (commaIndex < 0)  
        {  
          // Must be last name/value pair  
          value = s.substring(0, s.length());  
          // For the last pair, setting commaIndex to length minus one makes the substring below
          // empty, which ends the loop.
          commaIndex = s.length()-1;  
        }  
        else  
        {  
          value = s.substring(0, commaIndex);  
        }  
  
        char[] valueInChars = new char[value.length()];  
        int valueIndex = 0;  
  
        for (int i=0; i<value.length(); i++)  
        {  
          if (value.charAt(i) != ' ')  
          {  
            valueInChars[valueIndex++] = value.charAt(i);  
          }  
        }  
  
        value = String.valueOf(valueInChars, 0, valueIndex);  
  
        s = s.substring(commaIndex+1);  
  
        if ((c = ColorSpec.GetColorFromStrg(value)) == null)  
          continue;  
  
        names.addElement(name);  
        colors.addElement(c);  
      }  
  
      if (names.size() != colors.size())  
        return 0;  
  
      if ((colorNames = new String[names.size()]) == null)  
        return 0;  
      names.copyInto(colorNames);  
  
      if ((colorValues = new Color[colors.size()]) == null)  
        return 0;  
      colors.copyInto(colorValues);  
      
      // In application mode the parsed colors are counted but not handed to any dialog.
      if (!asApplication)  
        getMapObjectDialog().setListboxColors(colorNames, colorValues);  
  
      return (colorNames.length);  
    }  
    else  
    {  
      return 0;  
    }  
  }  
  
  public void setDontShowLegendWarningAgain(boolean b)  
  {  
  }  
    
  /**
   * Prints the three warning lines to standard output once per component. Later calls print
   * nothing.
   */
  public void showLegendWarningDialog()  
  {  
    if (!legendWarningShown) {  
      System.out.println(MapUtils.GRS(rb, "LegendWarningDialog.Text1.txt", "One or more legends could not fit"));  
      System.out.println(MapUtils.GRS(rb, "LegendWarningDialog.Text2.txt", "To make it fit, try reducing the number"));  
      System.out.println(MapUtils.GRS(rb, "LegendWarningDialog.Text3.txt", "of categorizations."));  
      legendWarningShown = true;  
    }  
  }  
  
  /**  
   *  
   * Window Listener  
   */  
  public void windowActivated(WindowEvent e)  
  {  
  }  
  
  /**
   * Only the toolbar registers this listener, so closing it puts the chart back into Select mode.
   */
  public void windowClosed(WindowEvent e)  
  {  
    mapChart.setDefaultMouseAction("Select");  
  }  
  
  public void windowClosing(WindowEvent e)  
  {  
  }  
  
  public void windowDeactivated(WindowEvent e)  
  {  
  }  
  
  public void windowDeiconified(WindowEvent e)  
  {  
  }  
  
  public void windowIconified(WindowEvent e)  
  {  
  }  
  
  public void windowOpened(WindowEvent e)  
  {  
  }  
  
  /**
   * Tries, in order: a resource image looked up by bare file name; then the image store in
   * application mode, or the document base otherwise; then the name as a URL. It returns the first
   * image obtained, or null after printing an error.
   */
  public Image loadImage(String fullFilename)  
  {  
    Image   image = null;  
    MediaTracker  mt  = new MediaTracker( this );  
    java.io.File f1     = new File( fullFilename );  
    String filename      = f1.getName();  
  
    int           index = -1;  
  
    // Any directory part is removed, whether written with '/' or with '\\', so C:\maps\bg.gif is
    // looked up as bg.gif.
    if( ( (index = filename.lastIndexOf( '/') ) >= 0 ) && ( index < filename.length() ) )  
      filename = filename.substring( index + 1, filename.length() );  
  
    // strip any Windows-style directory part  
    if( ( (index = filename.lastIndexOf( '\\' ) ) >= 0 ) && ( index < filename.length() ) )  
      filename = filename.substring( index + 1, filename.length() );  
  
    // check resource dir  
    image = forceLoadImage( mt, ResourceLoader.getImage( this, filename ) );  
      
    if( image != null )  
      return image;  
  
    try  
    {  
      if (asApplication)  
        image = forceLoadImage(mt, imageStore.loadImage( fullFilename, this, true ) );  
      else  
        image = forceLoadImage(mt, getImage( getDocumentBase(), fullFilename ) );  
  
      if( image != null )     
        return image;   
  
      try  
      {  
        URL fullURL;  
  
        // Names that do not already start with http:/ or file:/ are turned into file URLs, so
        // maps/bg.gif becomes file:/maps/bg.gif.
        if( fullFilename.startsWith("http:/") || fullFilename.startsWith("file:/") )  
          fullURL = new URL( fullFilename );     
        else  
          fullURL = new URL( "file:/" + fullFilename );  // make it absolute  
  
        if (asApplication)  
          image = forceLoadImage(mt, Toolkit.getDefaultToolkit().getImage(fullURL) );  
        else  
          image = forceLoadImage(mt, getImage( fullURL ) );  
      }  
      catch( MalformedURLException e )    
      {  
        image = null;  
      }   
  
      } catch( SecurityException e )  
      {  
        // A SecurityException skips the remaining attempts and prints a pointer to the security
        // settings help, then the general error below.
        System.out.print( MapUtils.GRS(rb, "ImageError1.txt", "Error trying to load image:"));  
        System.out.println( fullFilename );  
        System.out.println( MapUtils.GRS(rb, "ImageError2.txt", "See help for details on security settings."));  
      }  
  
      if( image == null )  
      {  
        System.out.print( MapUtils.GRS(rb, "ImageError1.txt", "Error trying to load image:") );  
        System.out.println( fullFilename );  
      }  
  
    return image;  
  }  
  
  /**
   * Only repaints the chart. Settings and data are left unchanged.
   */
  public void refreshChart() {  
    mapChart.repaint();  
  }  
  
  //  
  // AppletStyleInterface  
  //==============================  
  
  public void applyPrimaryColorScheme(ColorScheme scheme)   
  {  
    // Keeps the style and the chart on the same scheme object.
    graphStyle.setColorScheme(scheme);  
    mapChart.setColorScheme(scheme);  
  }  
    
  /**
   * These style accessors return the live style objects, so callers that change them change the
   * current style.
   */
  public ColorScheme getPrimaryColorScheme()   
  {  
    return graphStyle.getColorScheme();  
  }  
    
  public GraphStyle getGraphStyle()   
  {  
    return graphStyle;  
  }  
    
  /**
   * An explicit scheme name wins; otherwise the current style's scheme name is reported.
   */
  public String getPrimaryColorSchemeName()   
  {  
    if (schemeName == null)   
    {  
      return graphStyle.getColorScheme().getSchemeName();  
    }   
    else   
    {  
      return schemeName;  
    }  
  }  
  
  /**
   * Changes only the reported name. The scheme itself is not switched.
   */
  public void setPrimaryColorSchemeName(String name)   
  {  
    schemeName = name;  
  }  
  
  /**
   * Changes only the reported name. applyGraphStyle sets it from the style it applies.
   */
  public void setGraphStyleName(String name)   
  {  
    graphStyleName = name;  
  }  
  
  public String getGraphStyleName()   
  {  
    return graphStyleName;  
  }   
  
  public Dimension getSize()  
  {  
    return super.getSize();  
  }  
  
  public void setMapColorByList(boolean colorByList)  
  {  
    mapChart.setMapColorByList(colorByList);  
  }  
  
  public boolean isMapColorByList()  
  {  
    return mapChart.isMapColorByList();  
  }  
  
  public void setMarkerColorByList(boolean colorByList)  
  {  
    mapChart.setMarkerColorByList(colorByList);  
  }  
  
  public boolean isMarkerColorByList()  
  {  
    return mapChart.isMarkerColorByList();  
  }   
  
  public void setMarkerWidth(int w)  
  {  
    mapChart.setMarkerWidth(w);  
  }  
  
  public int getMarkerWidth()  
  {  
    return mapChart.getMarkerWidth();  
  }  
  
  /**
   * These flags reach the chart only through the MapChart constructor in init. A value set before
   * init is kept as a default unless OSMSTYLE turns OSM on.
   */
  public boolean isShowOSM()   
  {  
    return showOSM;  
  }   
  
  public void setShowOSM(boolean showOSM)   
  {  
    this.showOSM = showOSM;   
  }   
  
  /**
   * Set before init, a true value survives, because init only ever sets autoProject to true.
   */
  public boolean isAutoProject()   
  {  
    return autoProject;   
  }   
  
  public void setAutoProject(boolean autoProject)   
  {  
    this.autoProject = autoProject;   
  }   
  
  /**
   * Set before init, the tileset stays in effect unless an OSMSTYLE parameter replaces it.
   */
  public void setOSMTileset(String tileset)   
  {  
    OSMTileset = tileset;   
  }   
  
  /**
   * No parameter sets batchMode, so this setter must be called before init to reach the chart.
   */
  public void setBatchMode(boolean batchMode)  
  {  
    this.batchMode = batchMode;  
  }  
}
