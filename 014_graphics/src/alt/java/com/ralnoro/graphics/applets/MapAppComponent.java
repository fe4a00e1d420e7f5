/*
 * Hosts a MapChart inside an applet component and drives it from applet parameters, optional XML
 * and the chart data roles. init reads parameters into the chart, loads the resource bundle, finds
 * the enclosing Frame and builds the right-click popup menu. start parses any XML through parser
 * classes loaded by name and then calls SetHoldDisplay(false), which runs loadResponseData to bind
 * the Spatial, Choro, Block, Prism, Label and URL roles to chart variables and categorizations.
 * graphStyle, respData and backColor are state shared by the appearance, style and paint paths,
 * and most public methods delegate directly to mapChart for the dialogs and toolbar. init has to
 * run first, because nearly every other method dereferences mapChart.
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
 * Implements the map-application, toolbar, window and style callbacks itself, so dialogs, the
 * toolbar and the popup menu all report back to this one object. It also registers itself as the
 * chart's action listener.
 */
public class MapAppComponent extends ODSAppletComponent
  implements ActionListener,
             ItemListener,
             ISASMapApp,
             ISASToolbar,
             WindowListener,
             AppletStyleInterface
{
    /**
     * Taken from the HelpLocation parameter, or else from a bundle default; actionPerformed opens
     * it relative to the code base.
     */
    protected String helpLocation = null;
    protected ResourceBundle rb = null;

    /**
     * Set true by UpdateImage and by the gradient background built in loadResponseData. It decides
     * whether the Background Image menu item is enabled and can be checked.
     */
    protected boolean backgroundImageSpecified = false;
    protected SASIcon sasIcon = null;
    protected final int imgWidth = 92;
    protected final int imgHeight = 32;

    /**
     * The dialogs and frames below are built lazily. The getters create them only when parentFrame
     * is non-null, so each of these can stay null for the life of the component.
     */
    protected AboutFrame aboutFrame = null;
    protected MouseFrame mouseFrame = null;
    protected PopupMenu popup = null;
    protected MapChart mapChart = null;
    protected MapObjectDialog mapObjectDialog = null;
    protected ColorEditDialog colorEditDialog = null;
    protected StyleEditorDialog styleEditorDialog = null;
    protected MouseToolbar mouseToolbar = null;
    /**
     * init resets these dataset names, and the dataset getters return fixed values instead of
     * reading them.
     */
    protected String mapDatasetName = new String();
    protected String responseDatasetName = new String();
    protected String markerDatasetName = new String();
    protected String networkDatasetName = new String();
    protected Locale locale = null;
    protected boolean showLogo;
    /**
     * Upper-case "POPUPMENU." paths built from MENUREMOVE, or null when that parameter is absent.
     * Every menu check therefore tests for null before calling contains.
     */
    protected Vector menuRemoves = null;
    /**
     * printMe is false when, at init, another applet with the same NAME was found and print
     * checking is on. printAll then paints that other instance instead of this one.
     */
    protected boolean printMe;
    protected boolean doPrintCheck = true;
    /**
     * Chart data captured by loadResponseData. It is null until then, and most variable setters
     * return early or yield null while it is null.
     */
    protected ISASChartData respData;
    /**
     * Passed to the property dialog when that dialog is created, and only when it is non-null.
     */
    protected String propertySheetTitle = null;
    protected String choroName = null;
    protected String blockName = null;
    protected String prismName = null;
    /**
     * Holds either the single XML parameter or the concatenation of XMLPARM1..XMLPARMn. start
     * parses it only when it is non-empty.
     */
    protected StringBuffer xmlParam = new StringBuffer();
    /**
     * When set by the Scheme parameter or setPrimaryColorSchemeName, it takes precedence over the
     * style's own scheme name in getPrimaryColorSchemeName.
     */
    protected String schemeName = null;
    protected ImageStore imageStore = null;
    /**
     * Starts as the "Default" style in init and is replaced by applyGraphStyle. setPoolAttributes
     * writes fills and fonts into whichever style is current, and ssrpaint reads its background
     * fill.
     */
    protected GraphStyle graphStyle = null;
    protected String graphStyleName = "Default";
    /**
     * Built from per-value ALT strings when the URL role carries them. Once connected, it replaces
     * every other probe variable.
     */
    protected StaticMapVariable altVariable = null;
    /**
     * Makes showLegendWarningDialog print its message once per component.
     */
    protected boolean legendWarningShown = false;

    /**
     * The first Frame found among the ancestors at init. It parents every lazily created dialog.
     */
    protected Frame parentFrame = null;
    protected boolean showSaveAs = false;
    /**
     * Index 0 is the region legend, 1 the marker legend, 2 chart tips and 3 the background image.
     * It is null when running as an application, because the popup is not built then.
     */
    protected CheckboxMenuItem[] checkboxMenuItems = null;
    /**
     * Six help lines shown by the mouse-buttons frame; each one comes from a bundle key with
     * English default text.
     */
    protected String[] mouseActions;

    protected int imgPosX = 0;
    protected int imgPosY = 0;

    protected  int gradorien = 0;

    /**
     * True only while ssrpaint is running.
     */
    protected boolean inSSRPaint = false;
    /**
     * -1 means no percentage size was supplied. setPoolAttributes stores the percentage when a
     * font size unit is "Percentage", and ssrpaint converts it into pixels from the chart height.
     */
    protected double  savedLabelPerc = -1.0;
    protected double  savedTitlePerc = -1.0;

/**
 * Reads parameters into the chart in a fixed order: the chart must exist before any setter runs,
 * and the popup is built last so it can honour MENUREMOVE. Malformed numeric parameters throw
 * NumberFormatException out of init.
 */
public void init() {
    String paramValue = null;
    SetDrilldownMode("SCRIPT");

  // backColor is read right after this call, so any value it holds comes from the superclass
  // initialisation.
  super.init();
  imageStore = new ImageStore(this);

  if (backColor != null)
  {
      setBackground(backColor);
  }

    // A missing parameter means yes. Only NO, N, F, FALSE or OFF (in any case) mean no, so "off"
    // gives false while "maybe" gives true.
    if ((paramValue = getParameter("SHOWLOGO")) == null) {
        showLogo = true;
    } else {
        if (paramValue.equalsIgnoreCase("NO") ||
            paramValue.equalsIgnoreCase("N")  ||
            paramValue.equalsIgnoreCase("F")  ||
            paramValue.equalsIgnoreCase("FALSE") ||
            paramValue.equalsIgnoreCase("OFF")) {
            showLogo = false;
        } else {
            showLogo = true;
        }
    }

    // Parsed with the same rule as SHOWLOGO. When PRINTCHECK is off, this instance always prints
    // itself.
    if ((paramValue = getParameter("PRINTCHECK")) == null) {
        doPrintCheck = true;
    } else {
        if (paramValue.equalsIgnoreCase("NO") ||
            paramValue.equalsIgnoreCase("N")  ||
            paramValue.equalsIgnoreCase("F")  ||
            paramValue.equalsIgnoreCase("FALSE") ||
            paramValue.equalsIgnoreCase("OFF")) {
            doPrintCheck = false;
        } else {
            doPrintCheck = true;
        }
    }

    // GetSecondInstance scans the applet context for another applet with the same NAME. If one
    // exists, this instance leaves printing to it.
    if (doPrintCheck) {
        synchronized (this) {
            if (GetSecondInstance() != null) {
                printMe = false;
            } else {
                printMe = true;
            }
        }
    } else {
        printMe = true;
    }

    // intialize
    mapDatasetName = new String();
    responseDatasetName = new String();
    markerDatasetName = new String();
    networkDatasetName = new String();

    // get locale parameter
    locale = getLocaleParameter("LOCALE");

    // load the resource bundle
    try
    {
      // When the bundle cannot be found, rb stays null and every later label lookup is passed that
      // null together with its English default.
      if ( locale != null )
          rb = ResourceBundle.getBundle("MapApplet",locale);
      else
          rb = ResourceBundle.getBundle("MapApplet");
    }
    catch (MissingResourceException e)
    {
      rb = null;
    }

    // The chart is created with the logo flag and bundle, and must exist before any of the setters
    // below run.
    mapChart = new MapChart(showLogo, rb);
    helpLocation = getParameter("HelpLocation");
    if(helpLocation == null)
	helpLocation = MapUtils.GRS(rb,"MapApplet.DefaultHelpLocation.url","doc/en/mapapplet/mainmenu.htm");

    mapChart.setApplet(parentApplet);
    mapChart.setImageStore(imageStore);
    mapChart.setMapComponent(this);

    // Each mode accepts four spellings, for example "bestperformance" selects "Best Performance".
    // An unmatched value leaves the chart's render mode unchanged.
    paramValue = getParameter("RenderQuality");
    if (paramValue != null)
    {

        if (paramValue.equalsIgnoreCase("BEST_QUALITY")  ||
            paramValue.equalsIgnoreCase("BEST QUALITY") ||
            paramValue.equalsIgnoreCase("BESTQUALITY") ||
            paramValue.equalsIgnoreCase("QUALITY")
            )
        {
            mapChart.setRenderMode("Best Quality");
        }
        if (paramValue.equalsIgnoreCase("BEST_PERFORMANCE")  ||
            paramValue.equalsIgnoreCase("BEST PERFORMANCE") ||
            paramValue.equalsIgnoreCase("BESTPERFORMANCE") ||
            paramValue.equalsIgnoreCase("PERFORMANCE")
            )
        {
            mapChart.setRenderMode("Best Performance");
        }
        if (paramValue.equalsIgnoreCase("FASTER_NAVIGATION")  ||
            paramValue.equalsIgnoreCase("FASTER NAVIGATION") ||
            paramValue.equalsIgnoreCase("FASTERNAVIGATION") ||
            paramValue.equalsIgnoreCase("NAVIGATION")
            )
        {
            mapChart.setRenderMode("Faster Navigation");
        }
    }


    // Only the five negative spellings turn filtering off; any other value turns it on.
    paramValue = getParameter("Filtering");
    if (paramValue != null)
    {
        if (paramValue.equalsIgnoreCase("NO")||
            paramValue.equalsIgnoreCase("N")||
            paramValue.equalsIgnoreCase("F")||
            paramValue.equalsIgnoreCase("FALSE")||
            paramValue.equalsIgnoreCase("OFF"))
        {
            mapChart.setUseFiltering(false);
        }
        else
        {
            mapChart.setUseFiltering(true);
        }
    }

    // new Double parses the text, so a value such as "abc" throws out of init.
    paramValue = getParameter("MinFilterValue");
    if (paramValue != null)
    {
        mapChart.setMinFilterValue(new Double(paramValue));
    }

    paramValue = getParameter("MaxFilterValue");
    if (paramValue != null)
    {
        mapChart.setMaxFilterValue(new Double(paramValue));
    }

    paramValue = getParameter("FilterColor");
    if (paramValue != null)
    {
        mapChart.setFilterColor(ColorSpec.GetColorFromStrg(paramValue));
    }

    // Besides the usual negative spellings, this parameter also accepts NONE to turn tips off.
    paramValue = getParameter("Tips");
    if (paramValue != null)
    {
        if (paramValue.equalsIgnoreCase("NO")||
            paramValue.equalsIgnoreCase("N")||
            paramValue.equalsIgnoreCase("F")||
            paramValue.equalsIgnoreCase("NONE")||
            paramValue.equalsIgnoreCase("FALSE") ||
            paramValue.equalsIgnoreCase("OFF"))
        {
            mapChart.setProbeOn(false);
        }
        else
        {
            mapChart.setProbeOn(true);
        }
    }

    paramValue = getParameter("LightingIntensity");
    if (paramValue != null)
    {
        mapChart.setLightingIntensity(new Double(paramValue));
    }

    paramValue = getParameter("MultipleLegendLayout");

    if (paramValue != null)
    {
        mapChart.setMultipleLegendLayout(paramValue);
    }

    paramValue = getParameter("LegendWidthPercent");

    if (paramValue != null)
    {
        mapChart.setLegendWidthPercent(new Double(paramValue));
    }

    paramValue = getParameter("LegendHeightPercent");

    if (paramValue != null)
    {
        mapChart.setLegendHeightPercent(new Double(paramValue));
    }

    paramValue = getParameter("LegendFont");
    if (paramValue != null)
    {
        mapChart.setLegendFont(paramValue);
    }

    // Font sizes are parsed as integers; "10.5" throws NumberFormatException.
    paramValue = getParameter("LegendFontSize");
    if (paramValue != null)
    {
        mapChart.setLegendFontSize(new Integer(paramValue));
    }

    paramValue = getParameter("MinLegendFontSize");
    if (paramValue != null)
    {
        mapChart.setMinLegendFontSize(new Integer(paramValue));
    }

    paramValue = getParameter("TipTextColor");
    if (paramValue != null)
    {
        mapChart.setProbeColor(ColorSpec.GetColorFromStrg(paramValue));
    }

    paramValue = getParameter("TipBackColor");
    if (paramValue != null)
    {
        mapChart.setProbeBackgroundColor(ColorSpec.GetColorFromStrg(paramValue));
    }

    paramValue = getParameter("Scheme");
    if (paramValue != null)
    {
        schemeName = paramValue;
    }

    // These parameters may be null, and null is stored as is.
    paramValue = getParameter("PropertySheetTitle");
    propertySheetTitle = paramValue;

   paramValue = getParameter("ChoroName");
    choroName = paramValue;

   paramValue = getParameter("BlockName");
    blockName = paramValue;

   paramValue = getParameter("PrismName");
    prismName = paramValue;

   // Unlike the switches above, this one defaults to off, and only YES, Y, T, TRUE or ON enable
   // the Save As item.
   paramValue = getParameter("ShowSaveAs");
    if (paramValue != null) {
        if (paramValue.equalsIgnoreCase("YES") ||
            paramValue.equalsIgnoreCase("Y")   ||
            paramValue.equalsIgnoreCase("T")   ||
            paramValue.equalsIgnoreCase("TRUE")   ||
            paramValue.equalsIgnoreCase("ON")) {
            showSaveAs = true;
        }
    }


    // A single XML parameter wins. Otherwise XMLPARM1..XMLPARMn are appended in order and any
    // missing part is skipped, so a count of 3 with XMLPARM2 absent yields XMLPARM1 followed by
    // XMLPARM3.
    if ((paramValue = getParameter("XML")) != null)
    {
        xmlParam.append(paramValue);
    }
    else if ((paramValue = getParameter("XMLPARMCOUNT")) != null)
    {
        // A non-numeric XMLPARMCOUNT throws here.
        int xmlParmCount = new Integer(paramValue).intValue();
        for(int i = 1; i <= xmlParmCount; ++i)
        {
            if ((paramValue = getParameter("XMLPARM" + i)) != null)
            {
                xmlParam.append(paramValue);
            }
        }
    }

     //create  the mouseDialog style string array
    mouseActions = new String[6];
    mouseActions[0] = MapUtils.GRS(rb,"MouseDialog.Key0.txt","LEFT = Drilldown/Select");
    mouseActions[1] = MapUtils.GRS(rb,"MouseDialog.Key1.txt","CONTROL + LEFT = Multiple Select");
    mouseActions[2] = MapUtils.GRS(rb,"MouseDialog.Key2.txt","SHIFT + LEFT DRAG = Rotate");
    mouseActions[3] = MapUtils.GRS(rb,"MouseDialog.Key3.txt","ALT + LEFT DRAG = Pan");
    mouseActions[4] = MapUtils.GRS(rb,"MouseDialog.Key4.txt","CONTROL + ALT + LEFT DRAG = Zoom");
    mouseActions[5] = MapUtils.GRS(rb,"MouseDialog.Key5.txt","RIGHT = Popup Menu");

    // The chart fills the centre. This component receives the chart's action commands in
    // actionPerformed, and the mouse listener opens the popup.
    setLayout(new java.awt.BorderLayout());
    add("Center", mapChart);
    mapChart.addActionListener(this);
    MyMouseListener  myMouseListener = new MyMouseListener(this);
    mapChart.addMouseListener(myMouseListener);

    sasIcon = new SASIcon(this);
    graphStyle = GraphStyle.getStyle("Default");

    // parentFrame stays null when no Frame ancestor exists yet, and then none of the dialogs can
    // be created.
    Container con = getParent();
    // Walk up the container hierarchy to find the enclosing frame.
    while (con != null && !(con instanceof Frame)) {
        con = con.getParent();
    }
    parentFrame = (Frame)con;

    // Get the color list parameter and set the default colors
    getColorNamesParameter("ColorNames");

    menuRemoves = ParseMenuPathParam("MENUREMOVE");

    // Each item gets its listener whether or not it is added. An item is added unless its
    // upper-case path appears in menuRemoves.
    if(!this.asApplication)
    {
        popup = new PopupMenu();

        MenuItem mi = new MenuItem(MapUtils.GRS(rb,"PopupMenu.Properties.txt","Properties..."));
        mi.setActionCommand("properties");
        mi.addActionListener(this);

        if(menuRemoves == null || !menuRemoves.contains("POPUPMENU.PROPERTIES"))
            popup.add(mi);

        mi = new MenuItem(MapUtils.GRS(rb,"PopupMenu.Style_Editor.txt","Style Editor..."));
        mi.setActionCommand("styleEditor");
        mi.addActionListener(this);

        if(menuRemoves == null || !menuRemoves.contains("POPUPMENU.STYLEEDITOR"))
            popup.add(mi);

        // Separators are added unconditionally, so removing items can leave adjacent separators.
        popup.addSeparator();

        mi = new MenuItem(MapUtils.GRS(rb,"PopupMenu.Map_Toolbar.txt","Map Toolbar..."));
        mi.setActionCommand("mapToolbar");
        mi.addActionListener(this);

        if(menuRemoves == null || !menuRemoves.contains("POPUPMENU.MAPTOOLBAR"))
            popup.add(mi);

        mi = new MenuItem(MapUtils.GRS(rb,"PopupMenu.Reset_Viewpoint.txt","Reset Viewpoint"));
        mi.setActionCommand("resetViewpoint");
        mi.addActionListener(this);

        if(menuRemoves == null || !menuRemoves.contains("POPUPMENU.RESETVIEWPOINT"))
            popup.add(mi);

        popup.addSeparator();

        Menu viewMenu = new Menu(MapUtils.GRS(rb,"PopupMenu.View.txt","View"));

        // All four checkboxes are created even when removed from the View menu, because
        // updateViewMenu and itemStateChanged use every index.
        checkboxMenuItems = new CheckboxMenuItem[4];

        checkboxMenuItems[0] = new CheckboxMenuItem(MapUtils.GRS(rb,"PopupMenu.Region_Legend.txt","Region Legend"));
        checkboxMenuItems[0].setState(true);
        checkboxMenuItems[0].addItemListener(this);

        if(menuRemoves == null || !menuRemoves.contains("POPUPMENU.VIEW.REGIONLEGEND"))
            viewMenu.add(checkboxMenuItems[0]);

        checkboxMenuItems[1] = new CheckboxMenuItem(MapUtils.GRS(rb,"PopupMenu.Marker_Legend.txt","Marker Legend"));
        checkboxMenuItems[1].setState(true);
        checkboxMenuItems[1].addItemListener(this);

        if(menuRemoves == null || !menuRemoves.contains("POPUPMENU.VIEW.MARKERLEGEND"))
            viewMenu.add(checkboxMenuItems[1]);

        checkboxMenuItems[2] = new CheckboxMenuItem(MapUtils.GRS(rb,"PopupMenu.Chart_Tips.txt","Chart Tips"));
        checkboxMenuItems[2].setState(true);
        checkboxMenuItems[2].addItemListener(this);

        if(menuRemoves == null || !menuRemoves.contains("POPUPMENU.VIEW.CHARTTIPS"))
            viewMenu.add(checkboxMenuItems[2]);

        checkboxMenuItems[3] = new CheckboxMenuItem(MapUtils.GRS(rb,"PopupMenu.Background_Image.txt","Background Image"));
        checkboxMenuItems[3].setState(true);
        checkboxMenuItems[3].addItemListener(this);

        if(menuRemoves == null || !menuRemoves.contains("POPUPMENU.VIEW.BACKGROUNDIMAGE"))
            viewMenu.add(checkboxMenuItems[3]);

        if(menuRemoves == null || !menuRemoves.contains("POPUPMENU.VIEW"))
            popup.add(viewMenu);

        Menu helpMenu = new Menu(MapUtils.GRS(rb,"PopupMenu.Help.txt","Help"));

        mi = new MenuItem(MapUtils.GRS(rb,"PopupMenu.Help.Map_Applet_Help.txt","Map Applet Help"));
        mi.setActionCommand("mapAppletHelp");
        mi.addActionListener(this);

        if(menuRemoves == null || !menuRemoves.contains("POPUPMENU.HELP.MAPAPPLETHELP"))
            helpMenu.add(mi);

        mi = new MenuItem(MapUtils.GRS(rb,"PopupMenu.Help.SAS_On_The_Web.txt","SAS on the Web"));
        mi.setActionCommand("SASOnTheWeb");
        mi.addActionListener(this);

        if(menuRemoves == null || !menuRemoves.contains("POPUPMENU.HELP.SASONTHEWEB"))
            helpMenu.add(mi);

        // See if about menu item was removed
        mi = new MenuItem(MapUtils.GRS(rb,"PopupMenu.Help.About_Map_Applet.txt","About Map Applet"));
        mi.setActionCommand("aboutMapApplet");
        mi.addActionListener(this);
        if(menuRemoves == null || !menuRemoves.contains("POPUPMENU.HELP.ABOUTMAPAPPLET"))
        {
            helpMenu.addSeparator();
            helpMenu.add(mi);
        }

        if(menuRemoves == null || !menuRemoves.contains("POPUPMENU.HELP"))
            popup.add(helpMenu);

        // This item has a fixed label and is not subject to MENUREMOVE; ShowSaveAs alone controls
        // it.
        if (showSaveAs) {
            mi = new MenuItem("SaveAsGif");
            mi.setActionCommand("SaveAsGif");
            mi.addActionListener(this);
            popup.add (mi);
        }

        add(popup);
    }

    // The background colour also becomes the default map and marker colour. SetHoldDisplay(false)
    // applies the same three settings again after the data is loaded.
    if(backColor != null)
    {
        setBackground(backColor);
        mapChart.setBackgroundColor(backColor);
        mapChart.setDefaultMapColor(backColor);
        mapChart.setDefaultMarkerColor(backColor);
    }
}

/**
 * Returns null when there is no parent frame; showStyleEditorDialog calls setVisible on the result
 * without checking.
 */
protected StyleEditorDialog getStyleEditorDialog()
{
	if (styleEditorDialog == null && parentFrame != null)
	{
		styleEditorDialog = new StyleEditorDialog(parentFrame, this, rb, true);
	}
	return styleEditorDialog;
}

/**
 * Created once at a fixed screen position. The property dialog shares this same instance.
 */
public ColorEditDialog getColorEditDialog()
{
    if (colorEditDialog == null && parentFrame != null)
	{
		colorEditDialog = new ColorEditDialog(rb, parentFrame, true);
		colorEditDialog.setLocation (400, 400);
	}
	return colorEditDialog;
}

/**
 * Registers this component as the toolbar listener for toolbarEvent, and as a window listener so
 * closing the toolbar resets the mouse action to "Select".
 */
protected MouseToolbar getMouseToolbar()
{
	if (mouseToolbar == null && parentFrame != null)
	{
		mouseToolbar = new MouseToolbar(parentFrame,MapUtils.GRS(rb,"MouseDialog.Title.txt","Map Toolbar"), rb);
		mouseToolbar.setToolbarListener (this);
		mouseToolbar.addWindowListener (this);
	}
	return mouseToolbar;
}

/**
 * Created once with this component as its application and with the shared colour editor. The title
 * is set only when PropertySheetTitle was given.
 */
protected MapObjectDialog getMapObjectDialog()
{
	if (mapObjectDialog == null && parentFrame != null)
	{
            mapObjectDialog = new MapObjectDialog(parentFrame, false, rb);
            mapObjectDialog.setApp(this);
            if (propertySheetTitle != null) {
                mapObjectDialog.setPropertySheetTitle(propertySheetTitle);
            }
            mapObjectDialog.setColorEditDialog(getColorEditDialog());
	}
	return mapObjectDialog;
}

/**
 * Turns a comma-separated MENUREMOVE value into menu paths. Each entry has ':' replaced by '.', is
 * trimmed and upper-cased, then gets the POPUPMENU. prefix, so "Help:AboutMapApplet" becomes
 * "POPUPMENU.HELP.ABOUTMAPAPPLET". It returns null when the parameter is absent.
 */
protected Vector ParseMenuPathParam (String param)
{
    String  value=null;
    String  curPath=null;
    int     idx;
    Vector  result=null;

    if((value = getParameter(param)) == null)
        return null;

    // Return if unsuccessful
    if((result = new Vector())==null)
        return null;

    // When no comma remains, idx is set to the length so the last entry is taken whole and the
    // loop ends.
    while(value.length() > 0)
    {
       //Extract component names
       if((idx =value.indexOf(',')) < 0)
          idx = value.length();

       //Extract the current name and trim the value string
      curPath=MySubString.substring(value,0,idx - 1);
      value=MySubString.substring(value,idx+1,-1);

      // All labels have the path navigation characters replaced with
      // periods.
      curPath=curPath.replace(':','.');

      //Add label name
      curPath="POPUPMENU."+curPath.trim().toUpperCase();

      // Add current label to the vector
      result.addElement(curPath);
    }
    return result;
}

/**
 * Converts the inherited image settings into the chart's draw mode: 0 when scaled, 1 when tiled,
 * otherwise 2. Scaling wins if both flags are set. The image position comes from info.location,
 * and the background image is switched on.
 */
protected void UpdateImage(Image img, int drawMode, int x, int y, int width, int height)
{
    ImageInfo info = null;
    // 0 = scaled, 1 = tiled, 2 = drawn as is
    int val=2;
    // Images can be reported before init has created the chart; in that case they are dropped.
    if(mapChart == null) {
        return;
   }

   info = GetImageSettings(img, drawMode, x,y);
   if (info.scale == true) {
       val = 0;
   } else if (info.tile == true) {
       val = 1;
   }

    Rectangle imageRect = info.imageRect;

    setShowBackgroundImage(true);
    mapChart.SetImage(img, val, info.location.x, info.location.y, true);
    backgroundImageSpecified = true;
}

/**
 * The handler and parser classes are loaded by name, and any exception from loading or parsing is
 * swallowed. The hold is still released afterwards, so the chart is built from whatever state was
 * set. With no XML, start leaves the hold state as it is.
 */
public void start()
{
    super.start();

    if (xmlParam.length() > 0)
    {
		try
		{
			//create a XML parser object
			XmlHandlerInterface handler = (XmlHandlerInterface)Class.forName("com.ralnoro.graphics.util.ods.xml.XmlMapHandler").newInstance();
			handler.setHandler(this);

			XmlParseInterface xmlParse = (XmlParseInterface)Class.forName("com.ralnoro.graphics.util.ods.xml.XmlParse").newInstance();
			xmlParse.parse(handler, xmlParam.toString());
		}
		catch(ClassNotFoundException e)
		{;}
		catch(Exception e)
		{;}

		SetHoldDisplay(false);
    }
}

/**
 * Hides the property dialog, the mouse frame and the about frame. The toolbar and the style editor
 * are not touched.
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
 * Image-loading callback from the superclass; it applies the image through UpdateImage.
 */
protected void ImageReady(Image img, int drawMode, int x, int y, int width, int height)
{
    UpdateImage(img, drawMode, x, y, width, height);
}

public void setDrilldown(boolean val) {
    mapChart.setDrilldown(val);
}

public boolean getDrilldown() {
    return mapChart.getDrilldown();
}



public void setMinMaxColors(String lowColor, String highColor)
{
    double[] d = {(double)0.0, (double)1.0};
    Color[] colors = new Color[2];
    colors[0] = ColorSpec.GetColorFromStrg (lowColor);
    colors[1] = ColorSpec.GetColorFromStrg (highColor);
}

/**
 * Copies the appearance scheme into graphStyle, its colour scheme and the chart, but only when ap
 * is a DataAppearancePool. A data fill with no colour borrows the colour-scheme fill at the same
 * index, so the colour scheme must have at least as many fills as the appearance scheme.
 */
protected void setPoolAttributes(ISASDataAppearancePool ap,
                                 boolean choroRoleDef, boolean blockRoleDef) {
    Color[] colors = null;
    if(ap != null && ap instanceof DataAppearancePool) {

       // update the chart component
       ISASAppearanceScheme apScheme = ap.GetAppearanceScheme();
       int count;
       int i;
       count = apScheme.GetNumberDataFills();

       boolean dontCopy = false;

       // When the scheme defines data fills, the pool's flat colour list is not pushed to the
       // chart further down. With zero fills, appearancePool.GetColors() supplies the chart
       // colours instead.
       if(count > 0) {
           dontCopy = true;
       }

      ColorScheme colorScheme = graphStyle.getColorScheme();
      Fill[] colorSchemeFills = colorScheme.getDataFills();

       Fill[] fills = new Fill[count];
       colors = new Color[count];

      for(i = 0; i < count; ++i) {
           fills[i] = (Fill) apScheme.GetDataFill(i);

           Color c = fills[i].GetJavaColor();
           if(c == null) {
              fills[i].SetColor(colorSchemeFills[i].GetJavaColor());

        }
          colors[i] = fills[i].GetJavaColor();
      }

      graphStyle.setDataFills(fills);


      // Alternate fills are copied only when present, and they go into the colour scheme rather
      // than directly into graphStyle.
      int altCount = apScheme.GetNumberAltDataFills();
      colorSchemeFills = colorScheme.getAltDataFills();
      if (altCount > 0)
      {

          Fill[] altFills = new Fill[altCount];
          colors = new Color[altCount];
          for (i = 0; i < altCount; ++i)
          {
              altFills[i] = (Fill) apScheme.GetAltDataFill(i);
              Color c = altFills[i].GetJavaColor();
              if(c == null) {
                  altFills[i].SetColor(colorSchemeFills[i].GetJavaColor());
              }
          }
          colorScheme.setAltDataFills(altFills);
      }

      Hashtable patterns = apScheme.GetPatterns();

      colorScheme.setFillPatterns(patterns);

      // The colour-by-list setting goes to the map when a Choro or Prism role exists and to the
      // markers when a Block role exists, and to both when both kinds are present.
      if (choroRoleDef) mapChart.setMapColorByList (apScheme.GetColorByList());
      if (blockRoleDef) mapChart.setMarkerColorByList (apScheme.GetColorByList());

      // Each gradient end is overwritten only when the scheme defines it, so missing entries keep
      // the style's colours.
      Color c = apScheme.GetColor ("GradientStart");
      if (c != null) colorScheme.setBeginGradientColor (c);
      c = apScheme.GetColor ("GradientEnd");
      if (c != null) colorScheme.setEndGradientColor (c);

      c = apScheme.GetColor ("AltGradientStart");
      if (c != null) colorScheme.setAltBeginGradientColor (c);
      c = apScheme.GetColor ("AltGradientEnd");
      if (c != null) colorScheme.setAltEndGradientColor (c);

      // The colour scheme is pushed before the background fill, which setBackFill reads through
      // graphStyle.
      mapChart.setColorScheme(colorScheme);

      /*Do the Back Fill */
      ISASFill tempFill = apScheme.GetFill("Background");
      if (tempFill != null) {

          // A background fill without a colour takes the style's background colour, and one
          // without a type is treated as "Pattern", so setBackFill always receives a typed fill.
          if (tempFill.GetJavaColor() == null) {
              tempFill.SetColor(graphStyle.getBackgroundFill().GetJavaColor());
          }
          if (tempFill.GetType() == null) {
              tempFill.SetType("Pattern");
          }
          setBackFill(tempFill);
          graphStyle.setBackgroundFill(tempFill);

      }

      tempFill = apScheme.GetFill("Legend");
      if (tempFill != null) {

          graphStyle.setLegendFill(tempFill);
      }
      tempFill = apScheme.GetFill("Wall");
      if (tempFill != null) {

          graphStyle.setWallFill(apScheme.GetFill("Wall"));

      }
      if(!dontCopy) {
          colors = appearancePool.GetColors();

          if (colors != null) {
              mapChart.setColors(colors);
          }
      }

      // "Labels" text styles the label/legend title fonts and "Values" styles the value/legend
      // label fonts. A size unit of "Percentage" is also saved, so with Labels at 4 percent
      // savedTitlePerc becomes 4 for ssrpaint.
      ISASText titleText = apScheme.GetText("Labels");
      ISASText labelText = apScheme.GetText("Values");

      if (titleText != null) {
          graphStyle.setLabelBoldEnabled(titleText.GetFont().GetBold());
          graphStyle.setLabelFontName(titleText.GetFont().GetName());

           ISASUnit iunit = titleText.GetFont().GetSize();
          Unit unit = new Unit();
          unit.SetUnitType(iunit.GetUnitType());
           if("Percentage".equals(iunit.GetUnitType())) {
              savedTitlePerc = iunit.GetValue();
          }
          unit.SetValue(iunit.GetValue());
          graphStyle.setLabelFontSize(unit);
          colorScheme.setLabelColor(titleText.GetJavaForeColor());

          graphStyle.setLabelItalicsEnabled(titleText.GetFont().GetItalic());
          graphStyle.setLabelShadowEnabled(titleText.GetDropShadowEnabled());
          graphStyle.setLabelBorderEnabled(titleText.GetTextBorderEnabled());
      }
      if (labelText != null) {
          graphStyle.setValueBoldEnabled(labelText.GetFont().GetBold());
          graphStyle.setValueFontName(labelText.GetFont().GetName());

           ISASUnit iunit = labelText.GetFont().GetSize();
          Unit unit = new Unit();
          unit.SetUnitType(iunit.GetUnitType());
          unit.SetValue(iunit.GetValue());
          if("Percentage".equals(iunit.GetUnitType())) {
              savedLabelPerc = iunit.GetValue();
          }

          graphStyle.setValueFontSize(unit);
          colorScheme.setValueColor(labelText.GetJavaForeColor());


          graphStyle.setValueItalicsEnabled(labelText.GetFont().GetItalic());
          graphStyle.setValueShadowEnabled(labelText.GetDropShadowEnabled());
          graphStyle.setValueBorderEnabled(labelText.GetTextBorderEnabled());
      }

        if (titleText != null)
            mapChart.setLegendTitleFont (titleText.GetFont());
        if (labelText != null)
            mapChart.setLegendLabelFont (labelText.GetFont());

        // Set the colors of the legend labels and titles.
        String string = (titleText != null) ? titleText.GetForeColor() : null;
        if (string != null) {
            Color color = ColorSpec.GetColorFromStrg (string);
            mapChart.setMapColorLegendTitleColor (color);
            mapChart.setMarkerColorLegendTitleColor (color);
        }

        string = (labelText != null) ? labelText.GetForeColor() : null;
        if (string != null) {
            Color color = ColorSpec.GetColorFromStrg (string);
            mapChart.setMapColorLegendLabelColor (color);
            mapChart.setMarkerColorLegendLabelColor (color);
        }
    }
}

/**
 * Gradient types set the floor-fill colour and then the gradient. Types starting with "Image" set
 * the image fill and then the floor colour. Anything else hides the background image, and a type
 * containing "Pattern" also becomes the plain background colour. A null fill or type only hides
 * the image.
 */
protected void setBackFill(ISASFill backFill)
{
    if (backFill != null && backFill.GetType() != null) {
        if (backFill.GetType().indexOf("Gradient") > -1) {
            ISASFill fill = graphStyle.getColorScheme().getFloorFill();
            if(fill != null) {
                mapChart.setBackgroundColor(fill.GetJavaColor());
            }
            mapChart.setGradientFill(backFill);
        } else if (backFill.GetType().startsWith("Image")) {
            mapChart.setBackFill(backFill);
            ISASFill fill = graphStyle.getColorScheme().getFloorFill();
            if(fill != null) {
                mapChart.setBackgroundColor(fill.GetJavaColor());
            }
        } else {
             if(backFill.GetType().indexOf("Pattern") > -1) {
                  mapChart.setBackgroundColor(backFill.GetJavaColor());
             }
             mapChart.setShowBackgroundImage(false);
        }
    } else {
        mapChart.setShowBackgroundImage(false);
    }
}

protected void setLegendFill () {
}

/**
 * Replaces graphStyle and pushes its colours, background and legend fonts to the chart between
 * setHoldDisplayFlag(true) and setHoldDisplayFlag(false). A null style is ignored.
 */
public void applyGraphStyle(GraphStyle style)
{
    if (style == null) {
		return;
    }

    graphStyle = style;
    graphStyleName = graphStyle.getStyleName();
     mapChart.setHoldDisplayFlag(true);
    mapChart.setColorScheme(graphStyle.getColorScheme());


        /* Set the Back Fill */
    ISASFill fill = graphStyle.getBackgroundFill();
    // A style background without a type falls back to the colour-scheme floor colour with the
    // background image hidden.
    if (fill != null && fill.GetType() != null) {
        setBackFill(fill);
    } else {
     fill = graphStyle.getColorScheme().getFloorFill();
    if(fill != null) {
    mapChart.setShowBackgroundImage(false);
    mapChart.setBackgroundColor(fill.GetJavaColor());
    }
    }

    if(!this.asApplication)
            getMapObjectDialog().updateDefaultRegionColor();

    setLegendFill();

    // Style label settings become the legend title font and value settings become the legend label
    // font, the same mapping setPoolAttributes uses.
    Font titleFont = new Font();
    Font labelFont = new Font();

    titleFont.SetSize (graphStyle.getLabelFontSize());
    titleFont.SetName (graphStyle.getLabelFontName());
    titleFont.SetItalic (graphStyle.getLabelItalicsEnabled());
    titleFont.SetBold (graphStyle.getLabelBoldEnabled());

    labelFont.SetSize (graphStyle.getValueFontSize());
    labelFont.SetName (graphStyle.getValueFontName());
    labelFont.SetItalic (graphStyle.getValueItalicsEnabled());
    labelFont.SetBold (graphStyle.getValueBoldEnabled());

    mapChart.setLegendTitleFont (titleFont);
    mapChart.setLegendLabelFont (labelFont);

    mapChart.setHoldDisplayFlag(false);
}

public ISASChart GetChartByID(int chartId)
{
	// We are only using mapChart so the chart id is irrelevant
	return mapChart;
}

void startAuditSystem() {

}

/**
 * Holding only sets the chart's display flag. Releasing rebuilds everything: it loads the data
 * roles, reapplies backColor, releases the build flag, generates automatic markers, turns markers
 * on when a marker colour variable exists, attaches annotations, releases the display flag and
 * syncs the View menu. It always returns true.
 */
public boolean SetHoldDisplay(boolean hold)
{
    super.SetHoldDisplay(hold);
    if (hold)  mapChart.setHoldDisplayFlag(true);
    else  {
		loadResponseData();
        if (backColor != null)
		{
		    mapChart.setBackgroundColor(backColor);
		    mapChart.setDefaultMapColor(backColor);
		    mapChart.setDefaultMarkerColor(backColor);
		}
        mapChart.setHoldBuildFlag(false); // build
        mapChart.generateAutomaticMarkers();
        // Because this runs after loadResponseData, markers come back on here even when a Prism
        // role switched them off while a Block role had set a marker colour variable.
        if (mapChart.getMarkerColorVariable() != null) {
            mapChart.setMarkersOn(true);
        }
        if (annotationAdapter != null) {
            mapChart.setAnnotationList(
                    (AnnotationListInterface)annotationAdapter.list);
        }

        mapChart.setHoldDisplayFlag(false);
        updateViewMenu();
    }
	return true;
}

/**
 * Binds the response data roles to chart variables. It leaves the chart's build and display flags
 * held; SetHoldDisplay(false) releases them afterwards. It returns early, changing nothing else,
 * when the chart has no data.
 */
protected void loadResponseData()
{
	if(!this.asApplication)
	{
            if(parentApplet != null)
                parentApplet.showStatus (MapUtils.GRS(rb,"StatusText.Default.txt","Right click to access popup menu."));
	}

    // The status line is shown only in applet mode when a parent applet exists.
    mapChart.setAsApplication(this.asApplication);

	if(mapChart != null)
	{
            respData = mapChart.getChartData();

            if (respData == null) {
                return;
            }
	    mapChart.setHoldBuildFlag(true);
	    mapChart.setHoldDisplayFlag(true);

	    // First, remove existing probe variables from the mapChart.
            mapChart.clearProbeVariables();

            boolean linguisticSort = mapChart.isLinguisticSort();
	    // Process data roles.
	    //
	    StaticMapVariable choro = new StaticMapVariable(linguisticSort);
		StaticMapVariable block = new StaticMapVariable(linguisticSort);
		// incorporate 'prism' as another choro
		StaticMapVariable prism = new StaticMapVariable(linguisticSort);

		StaticMapVariable spatialData = new StaticMapVariable(linguisticSort);
		StaticMapVariable id = new StaticMapVariable(linguisticSort);
	    StaticMapVariable url = new StaticMapVariable(linguisticSort);
	    ISASData data;
	    ISASChartDataRole choroRole, blockRole, prismRole, blobcdr, labelRole, urlRole;
	    String name;
	    String description;

	    data = respData.GetDataObject();


	    // required role
	    blobcdr = respData.GetRole("Spatial");
	    name = blobcdr.GetVariable();
	    description = data.GetVariable(name).GetDescription();
	    spatialData.connectFrom((Data)data, name);
	    spatialData.setDescription(description);
	    mapChart.setSpatialData(spatialData);

	    // optional roles
		choroRole = respData.GetRole("Choro");
		blockRole = respData.GetRole("Block");
		prismRole = respData.GetRole("Prism");
	    labelRole = respData.GetRole("Label");
	    urlRole	= respData.GetRole("URL");

	    // Appearance attributes are applied before the roles, so colour-by-list values from the
	    // pool can then be forced true by the role checks below.
	    setPoolAttributes(appearancePool, choroRole != null || prismRole != null,
			blockRole != null);

            boolean disc;

            if(choroRole != null) {
                name = choroRole.GetVariable();
                description = data.GetVariable(name).GetDescription();
                choro.connectFrom((Data)data, name);
                choro.setDescription(description);
                disc = choroRole.GetCategorization().equalsIgnoreCase("Discrete");
                mapChart.setMapMissingEnabled(choroRole.GetMissingEnabled());
                mapChart.setMapColorVariable(choro);
                mapChart.setMarkersOn(false);
                // Two or fewer distinct non-missing values, or a Text variable, switch to
                // colour-by-list. For example, a choro variable holding only 0 and 1 is coloured
                // by list, and only non-text variables get a categorization.
                int num = choro.getNonMissingUniqueValueCount();
                if (num <= 2) {
                    mapChart.setMapColorByList (true);
                }
                if(data.GetVariable(name).GetType().equalsIgnoreCase("Text")){
                    mapChart.setMapColorByList (true);
                } else {
                    setMapCategorizations(choroRole, disc);
                }
	    }

            // A Block variable drives both marker colour and marker height, and tilts the initial
            // view to -45 degrees about Y.
            if(blockRole != null) {
                name = blockRole.GetVariable();
                description = data.GetVariable(name).GetDescription();
	    	block.connectFrom((Data)data, name);
	    	block.setDescription(description);
                disc = blockRole.GetCategorization().equalsIgnoreCase("Discrete");
		mapChart.setMarkerMissingEnabled(blockRole.GetMissingEnabled());
                mapChart.setInitialRotationAngleY(-45.0);
	    	mapChart.setMarkersOn(true);
	    	mapChart.setMarkerColorVariable(block);
            mapChart.setMarkerHeightVariable(block);
            int num = block.getNonMissingUniqueValueCount();
            if (num <= 2) {
                mapChart.setMarkerColorByList (true);
            }
            if (data.GetVariable(name).GetType().equalsIgnoreCase ("Text")) {
                mapChart.setMarkerColorByList (true);
		} else {
			setMarkerCategorizations(blockRole, disc);

		}
	    }

		// Prism drives map height. Without a Choro role it also drives map colour with the same
		// list and categorization rules; with one, the Choro missing-value setting is restored
		// after Prism overwrote it.
		if(prismRole != null) {
			name = prismRole.GetVariable();
			description = data.GetVariable(name).GetDescription();
			prism.connectFrom((Data)data, name);
			prism.setDescription(description);
			mapChart.setMarkersOn(false);

			disc = prismRole.GetCategorization().equalsIgnoreCase("Discrete");
            mapChart.setInitialRotationAngleY(-45.0);
			mapChart.setMapMissingEnabled(prismRole.GetMissingEnabled());
			mapChart.setMapHeightVariable(prism);
            //If choro role is not defined we have to use Prism for the color
            //in addition to the Height.
            if(choroRole == null) {

                mapChart.setMapColorVariable(prism);
                int num = prism.getNonMissingUniqueValueCount();
                if (num <= 2) {
                    mapChart.setMapColorByList (true);
                }
                if (data.GetVariable(name).GetType().equalsIgnoreCase ("Text")) {
                    mapChart.setMapColorByList (true);
                } else {
                    setMapCategorizations(prismRole, disc);
                }
            } else {
                mapChart.setMapMissingEnabled(choroRole.GetMissingEnabled());
            }
		}
	    // The label variable becomes the chart's id variable and is the first probe variable
	    // added.
	    if(labelRole != null)
	    {
		name = labelRole.GetVariable();
		description = data.GetVariable(name).GetDescription();
		id.connectFrom((Data) data, name);
		id.setDescription(description);
		mapChart.setIdVariable(id);

        // Add this role's variable to the list of variables displayed
        // on the probe.
        mapChart.addProbeVariable(id);

	    }
	    // The first non-null drilldown string decides the mode. If it contains "ALT=" in any case,
	    // a variable of per-value ALT strings is built for the probe; otherwise the variable
	    // becomes the chart's URL variable.
	    if(urlRole != null)
	    {
			String urlStrg = null;
			name = urlRole.GetVariable();
			description = data.GetVariable(name).GetDescription();
			url.connectFrom((Data)data, name);

			int numValues = url.getValueCount();
			for (int j = 0; urlStrg == null && j <= numValues; j++) {
				urlStrg = GetURLDrilldown(j, false, true);
			}
	
			if (urlStrg != null && urlStrg.toUpperCase().indexOf("ALT=") >= 0)
			{
				String[] values = new String[numValues];
				for(int i = 0; i < numValues; ++i) {
					values[i] = GetALTString(i, false);
				}
				altVariable = new StaticMapVariable();
				altVariable.connectFrom(values, null);
			}
			else
			{
				mapChart.setURLVariable(url);
			}
	    }

	    // NaN means no rotation was given. An explicit angle overrides the -45 degrees set for
	    // Block or Prism because it is applied afterwards.
	    if (is2DView) {
		mapChart.set2DView();
	    }

	    if (!Double.isNaN(rotationX)) {
		mapChart.setInitialRotationAngleX(rotationX);
	    }

	    if (!Double.isNaN(rotationY)) {
		mapChart.setInitialRotationAngleY(rotationY);
	    }

	    // A connected ALT variable replaces every probe variable, including the label added above.
	    // Otherwise the three role variables are added whether or not their roles exist.
	    if (altVariable != null && altVariable.isConnected()) {
			mapChart.clearProbeVariables();
            mapChart.addProbeVariable(altVariable);
	    }
		else {
			mapChart.addProbeVariable(choro);
			mapChart.addProbeVariable(block);
			mapChart.addProbeVariable(prism);
		}


		// Background fills
		ISASFill background = GetBackground();
		Color beginColor = background.GetJavaGradientStartColor();
		Color endColor = background.GetJavaGradientEndColor();

		String type = background.GetGradientType();
		if(beginColor != null && endColor != null)
		{
			int direction = 0;

			if (type != null && type.equalsIgnoreCase("XAXIS")) {
			    direction = 1;
			}
			Image img = GradFill.BuildImage(mapChart, direction, 0, 0, endColor, beginColor);
			if(img != null)
			{
			    mapChart.SetImage(img, 2, 0, 0, false);
			    backgroundImageSpecified = true;
			}

			mapChart.setBackgroundColor (beginColor);
			backColor = beginColor;

		}

		// A background image is applied only when both of its sizes are non-negative.
		if(backImage != null && imageWidth >= 0 && imageHeight >= 0)
		{
			UpdateImage(backImage, imageDraw, imagePositionX, imagePositionY, imageWidth, imageHeight);
		}
	}
}

/**
 * Returns null for "None" in any case or when no data is loaded. Otherwise it builds a new
 * variable connected to the named column on each call.
 */
protected StaticMapVariable getVariable(String name)
{
	if(name.equalsIgnoreCase("None") || respData == null)
		return null;

	StaticMapVariable var = new StaticMapVariable();
	ISASData d = respData.GetDataObject();
	var.connectFrom((Data)d, name);
	var.setDescription(d.GetVariable(name).GetDescription());

	return var;
}

// Categorization types: 0 = continuous, 1 = discrete, 2 = equal range,
// 3 = midpoints, 4 = manual cutpoints
protected void setMapCategorizations(ISASChartDataRole role, boolean disc) {
	if (disc) {
		mapChart.setMapCategorization(new Categorization(1, null, 0));
		return;
	}
	else {
	int numLevels = role.GetNumberOfLevelsCategorization();
	Double[] points = ((ChartDataRole)role).GetMidpoints();
	int numEqualSizedLevels = ((ChartDataRole)role).GetEqualSizeLevelsCategorization();
	boolean continuousCategorization = role.GetCategorization().equalsIgnoreCase("Continuous");
	Object[] lowValues = (Object[])((ChartDataRole)role).GetRangeListCategorizationLows(Object[].class);
	Object[] highValues = (Object[])((ChartDataRole)role).GetRangeListCategorizationHighs(Object[].class);

	  if (numLevels > 0) {
		mapChart.setMapCategorization(new Categorization(3, null,numLevels));
        if (numLevels <= 2)
                mapChart.setMapColorByList (true);
	  } else if (points != null) {
			double[] midPoints = new double[points.length];
			for (int i = 0; i < points.length; i++)
				midPoints[i] = points[i].doubleValue();

				mapChart.setMapMidpoints( midPoints);
				if (midPoints.length <= 2)
				    mapChart.setMapColorByList (true);
       	} else if (numEqualSizedLevels > 0) {
		Categorization cat = new Categorization(2, null, numEqualSizedLevels);
		mapChart.setMapCategorization(cat);
                if (numEqualSizedLevels <= 2)
                    mapChart.setMapColorByList (true);
	    } else if (continuousCategorization) {
		mapChart.setMapCategorization(new Categorization(0, null, 2));
	    } else if (lowValues != null) {
                double[] vals = new double[lowValues.length + 1];
		int i;
                for(i=0; i<lowValues.length; ++i) {
                    vals[i] = ((Double)lowValues[i]).doubleValue();
                }
                vals[vals.length-1] = ((Double)highValues[highValues.length-1]).doubleValue();
		mapChart.setMapCategorization(new Categorization(4, vals, vals.length - 1));
                if (vals.length <= 3)
                    mapChart.setMapColorByList (true);
	    } else {

		mapChart.setMapCategorization(new Categorization(2, null, 5));
	    }
	}
}

/**
 * Same rule order and thresholds as setMapCategorizations, applied to the marker categorization,
 * marker midpoints and marker colour-by-list.
 */
protected void setMarkerCategorizations(ISASChartDataRole role, boolean disc) {
if (disc) {
		mapChart.setMarkerCategorization(new Categorization(1, null, 0));
		return;
	}
	else {
	int numLevels = role.GetNumberOfLevelsCategorization();
	Double[] points = ((ChartDataRole)role).GetMidpoints();
	int numEqualSizedLevels = ((ChartDataRole)role).GetEqualSizeLevelsCategorization();

	boolean continuousCategorization = role.GetCategorization().equalsIgnoreCase("Continuous");
	Object[] lowValues = (Object[])((ChartDataRole)role).GetRangeListCategorizationLows(Object[].class);
	Object[] highValues = (Object[])((ChartDataRole)role).GetRangeListCategorizationHighs(Object[].class);

	  if (numLevels > 0) {
			mapChart.setMarkerCategorization(new Categorization(3, null,numLevels));
		    if (numLevels <= 2)
			mapChart.setMarkerColorByList (true);
       	}
		else if (points != null) {
			double[] midPoints = new double[points.length];
			for (int i = 0; i < points.length; i++)
				midPoints[i] = points[i].doubleValue();

			mapChart.setMarkerMidpoints( midPoints);
			if (midPoints.length <= 2)
			    mapChart.setMarkerColorByList (true);
       	}
		else if (numEqualSizedLevels > 0) {
			Categorization cat = new Categorization(2, null, numEqualSizedLevels);

			mapChart.setMarkerCategorization(cat);
		    if (numEqualSizedLevels <= 2)
			mapChart.setMarkerColorByList (true);
	    } else if (continuousCategorization) {
		    mapChart.setMarkerCategorization(new Categorization(0, null, 2));
	    } else if (lowValues != null) {
            double[] vals = new double[lowValues.length + 1];
            int i;
            for(i=0; i<lowValues.length; ++i) {
                vals[i] = ((Double)lowValues[i]).doubleValue();
            }
            vals[vals.length-1] = ((Double)highValues[highValues.length-1]).doubleValue();
		    mapChart.setMarkerCategorization(new Categorization(4, vals, vals.length - 1));
            if (vals.length <= 3)
                mapChart.setMarkerColorByList (true);
	    } else {

		    mapChart.setMarkerCategorization(new Categorization(2, null, 5));
		}
	}
}

/**
 * Opens the popup only when the right button is pressed with no modifier keys, because the
 * modifiers must equal BUTTON3_MASK exactly. It shows nothing when running as an application,
 * since popup is null then.
 */
private class MyMouseListener extends MouseAdapter
{
    MapAppComponent applet = null;

    public MyMouseListener(MapAppComponent component)
    {
        applet = component;
    }

    public void mouseClicked(MouseEvent evt) {}
    public void mousePressed(MouseEvent evt)
    {
        if(popup != null && evt.getModifiers() == MouseEvent.BUTTON3_MASK)
        {
            // The popup is shown on the outer component at the event's coordinates.
            popup.show(applet, evt.getX(), evt.getY());
        }
    }
    public void mouseReleased(MouseEvent evt) {}
    public void mouseEntered(MouseEvent evt) {}
    public void mouseExited(MouseEvent evt) {}
}

protected String GetG_INDEP()
{
    return "_SPATIAL_";
}

/**
 * Returns whatever the chart reports as the selected regions, without formatting.
 */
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
 * When formatting is requested and the chart returned something other than a String, the result is
 * treated as a Vector. Each element is formatted by the current map colour variable, and the order
 * is kept.
 */
protected Object GetG_DEPV(boolean formatted)
{
    Object unformattedResponse = mapChart.getSelectedResponses();

	if(formatted && !(unformattedResponse instanceof String)) {
		ISASData d = respData.GetDataObject();
		DataVariable variable = (DataVariable) d.GetVariable(mapChart.getMapColorVariableName());

		Vector formattedResponse = new Vector();
		for(int i = 0; i < ((Vector) unformattedResponse).size(); ++i) {
		    formattedResponse.addElement(variable.GetFormattedValue(((Vector)unformattedResponse).elementAt(i)));
		}
		return formattedResponse;
	}
	return unformattedResponse;

}

protected String GetG_LABEL()
{
    return mapChart.getIdVariableName();
}

/**
 * Mirrors GetG_DEPV but formats the selected ids through the chart's id variable.
 */
protected Object GetG_LABELV(boolean formatted)
{
    Object unformattedResponse = mapChart.getSelectedIds();

	if(formatted && !(unformattedResponse instanceof String)) {
		ISASData d = respData.GetDataObject();
		DataVariable variable = (DataVariable) d.GetVariable(mapChart.getIdVariableName());

		Vector formattedResponse = new Vector();
		for(int i = 0; i < ((Vector) unformattedResponse).size(); ++i) {
		    formattedResponse.addElement(variable.GetFormattedValue(((Vector)unformattedResponse).elementAt(i)));
		}
		return formattedResponse;
	}
    return unformattedResponse;
}

// Menu event handlers

public void actionPerformed(ActionEvent event)
{
    // Commands come from the popup items and from the chart ("mapdrilled", "mapselected",
    // "LegendWarning"). Unrecognised commands are ignored.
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
        resetView();
    else if (command.equals("mapAppletHelp"))
        ShowURL(getCodeBase(), helpLocation, "MAPAPPLETHELP");
    else if (command.equals("SASOnTheWeb"))
        ShowURL("http://www.ralnoro.com", "SAS");
    else if (command.equals("aboutMapApplet"))
        aboutDialog();
    else if (command.equals("mapdrilled"))
        drilldown();
    else if (command.equals("mapselected"))
        selectmap();
    else if (command.equals("LegendWarning"))
		showLegendWarningDialog();
    else if (command.equals("SaveAsGif")) {
        SaveAsImageInternal();
    }
}

/**
 * Identifies the checkbox by comparing its label with the same bundle lookup used to create it, so
 * both lookups must use the same key and default text. The property dialog's view items are
 * refreshed afterwards.
 */
public void itemStateChanged(ItemEvent e)
{
    CheckboxMenuItem item = (CheckboxMenuItem)e.getSource();
	if (item.getLabel().equals(MapUtils.GRS(rb,"PopupMenu.Region_Legend.txt","Region Legend")))
		setMapColorLegendOn(item.getState());
	else if (item.getLabel().equals(MapUtils.GRS(rb,"PopupMenu.Marker_Legend.txt","Marker Legend")))
		setMarkerColorLegendOn(item.getState());
	else if (item.getLabel().equals(MapUtils.GRS(rb,"PopupMenu.Chart_Tips.txt","Chart Tips")))
		setProbeOn(item.getState());
	else if (item.getLabel().equals(MapUtils.GRS(rb,"PopupMenu.Background_Image.txt","Background Image")))
		setShowBackgroundImage(item.getState());

    // Reflect the changed view settings in the property dialog.
    getMapObjectDialog().updateViewMenuItems();
}

/**
 * Legend items are enabled only when the chart has the matching colour variable, and the
 * background item only after an image was set. The background item is checked only when an image
 * exists and is shown.
 */
public void updateViewMenu()
{
    if(this.asApplication)
		return;

    checkboxMenuItems[0].setEnabled(mapChart.getMapColorVariable() != null);
    checkboxMenuItems[1].setEnabled(mapChart.getMarkerColorVariable() != null);
    checkboxMenuItems[3].setEnabled(backgroundImageSpecified);

    checkboxMenuItems[0].setState(mapChart.getMapColorLegendOn());
    checkboxMenuItems[1].setState(mapChart.getMarkerColorLegendOn());
    checkboxMenuItems[2].setState(mapChart.getProbeOn());
    checkboxMenuItems[3].setState(backgroundImageSpecified && mapChart.getShowBackgroundImage());
}



//Menu actions

public void showDialog()
{
	// Shows the dialog only if it already exists; this method never creates it.
	if (mapObjectDialog != null)
	    mapObjectDialog.setVisible(true);
}

public void showToolbar()
{
	getMouseToolbar().setVisible(true);
}

public void showStyleEditorDialog()
{
	getStyleEditorDialog().setVisible(true);
}

public void editColorScheme ()
{
}

public void hideDialog()
{
    if (mapObjectDialog != null)
	mapObjectDialog.setVisible(false);
}

/**
 * The about frame is created once, using the icon and the build date, and then reused.
 */
public void aboutDialog()
{
    if (aboutFrame == null)
	aboutFrame = new AboutFrame(rb, sasIcon, null, null, GetBuildDate(), false);

    aboutFrame.setVisible(true);
}

public void mouseDialog()
{
    if(mouseFrame == null)
        mouseFrame = new MouseFrame(rb,MapUtils.GRS(rb,"MouseDialog.Title.txt","Mouse Buttons"),mouseActions,false);
    mouseFrame.show();
}


// Actions provided by ISASMapApp interface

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

public void drilldown()
{
    // Drilldown modes: 0 = automatic, 1 = HTML page, 2 = script, 4 = URL
    switch (drilldownMode) {
        case 0:
            if (drilldownCallback != null)
                DoJavaScriptDrilldown();
            else
            {
                Integer val = (Integer)mapChart.getSelected();

                // If no drilldown was done and no drilldown url existed for the selected
                // variable value, then do a drilldown on the html page
                if (val != null) {
                    if(!DoURLDrilldown (val, false)) {
                        DoHTMLDrilldown();
                    }
                }
            }
            break;
        case 1:
            DoHTMLDrilldown();
            break;
        case 2:
            if (drilldownCallback != null)
                DoJavaScriptDrilldown();
            break;
        case 4:
            Integer val = (Integer)mapChart.getSelected();

            if (val != null)
                DoURLDrilldown (val, false);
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
 * When no data is loaded, getVariable returns null, so this clears the map colour variable rather
 * than leaving it as it was.
 */
public void setMapColorVariableName(String name)
{
    StaticMapVariable var = getVariable(name);
	mapChart.setMapColorVariable(var);
}

public String getMapColorVariableName()
{
    MapVariable var = mapChart.getMapColorVariable();

    if(var != null)
	return var.getName();
    else
	return "None";
}

public void setMapHeightVariableName(String name)
{
    StaticMapVariable var = getVariable(name);
	mapChart.setMapHeightVariable(var);
}

public String getMapHeightVariableName()
{
    MapVariable var = mapChart.getMapHeightVariable();

    if(var != null)
		return var.getName();
    else
		return "None";
}

public StaticMapVariable getMapColorVariable() {
	return (StaticMapVariable)mapChart.getMapColorVariable();
}

public StaticMapVariable getMapHeightVariable() {
	return (StaticMapVariable)mapChart.getMapHeightVariable();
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
 * Unlike the map setter, this returns with nothing changed when no data is loaded; "None" in any
 * case clears the marker colour variable.
 */
public void setMarkerColorVariableName(String name)
{
    if(respData == null)
        return;

    StaticMapVariable var;
    if(name.equalsIgnoreCase("None"))
        var = null;
    else
	var = getVariable(name);
	mapChart.setMarkerColorVariable(var);
}

public String getMarkerColorVariableName()
{
    MapVariable var = mapChart.getMarkerColorVariable();

    if(var != null)
	return var.getName();
    else
	return "None";
}

/**
 * Same rules as setMarkerColorVariableName, applied to marker height.
 */
public void setMarkerHeightVariableName(String name)
{

	if(respData == null)
        return;

    StaticMapVariable var;
    if(name.equalsIgnoreCase("None"))
        var = null;
    else
	var = getVariable(name);
    mapChart.setMarkerHeightVariable(var);
}

public String getMarkerHeightVariableName()
{
    MapVariable var = mapChart.getMarkerHeightVariable();

    if(var != null)
	return var.getName();
    else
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

public StaticMapVariable getMarkerColorVariable() {
	return (StaticMapVariable)mapChart.getMarkerColorVariable();
}

public StaticMapVariable getMarkerHeightVariable() {
	return (StaticMapVariable)mapChart.getMarkerHeightVariable();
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
 * Adds a new variable connected to the named column. It is ignored when no data is loaded or the
 * data object is null.
 */
public void addProbeVariable(String name)
{
	if (respData == null)
		return;

	ISASData d = respData.GetDataObject();

	if (d != null) {
		StaticMapVariable tempVar = new StaticMapVariable();
            tempVar.connectFrom ((Data) d, name);
            tempVar.setDescription(d.GetVariable(name).GetDescription());
            mapChart.addProbeVariable(tempVar);
	}
}

public void removeProbeVariable(String name)
{
}

/**
 * The probe list is cleared before the data check, so with no data this leaves the probe empty.
 * Entries matching the localized Alt label add altVariable instead of a data column.
 */
public void setProbeVariables(String[] names)
{
	mapChart.clearProbeVariables();

	if (respData == null)
		return;

	ISASData d = respData.GetDataObject();

	if (d != null) {
		for (int i = 0; i < names.length; i++) {
			if (names[i] == MapUtils.GRS(rb,"MapDialog.General.Alt.txt","Alt")) {
				mapChart.addProbeVariable(altVariable);
			}
			else {
				StaticMapVariable tempVar = new StaticMapVariable();
				tempVar.connectFrom ((Data) d, names[i]);
				tempVar.setDescription(d.GetVariable(names[i]).GetDescription());
				mapChart.addProbeVariable(tempVar);
			}
		}
	}
}

/**
 * A probe variable whose name is null is reported as the localized Alt label.
 */
public String[] getCurrentProbeVariables()
{
    Vector vec = mapChart.getProbeVariables();
    String[] names = new String[vec.size()];

    for (int i = 0; i < names.length; i++) {
	names[i]=((MapVariable) vec.elementAt(i)).getName();
	if (names[i] == null)
	    names[i] = MapUtils.GRS(rb,"MapDialog.General.Alt.txt","Alt");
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
 * Lists candidate probe names in the order label, choro, block, prism, followed by the Alt label
 * when an ALT variable is connected. The list is empty when no data is loaded.
 */
public Vector getProbeVariables()
{
    Vector vec = new Vector();

    if (respData != null)
	{
		ISASData d = respData.GetDataObject();

		if (d != null) {
			ISASChartDataRole choroRole = respData.GetRole("Choro");
			ISASChartDataRole blockRole = respData.GetRole("Block");
			ISASChartDataRole prismRole = respData.GetRole("Prism");
			ISASChartDataRole labelRole = respData.GetRole("Label");

			if (labelRole != null) vec.addElement(labelRole.GetVariable());
			if (choroRole != null) vec.addElement(choroRole.GetVariable());
			if (blockRole != null) vec.addElement(blockRole.GetVariable());
			if (prismRole != null) vec.addElement(prismRole.GetVariable());
		}
	}

	if (altVariable != null && altVariable.isConnected()) {
		vec.addElement(MapUtils.GRS(rb,"MapDialog.General.Alt.txt","Alt"));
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
    return (mapChart.getLightingIntensity());
}

public void setRenderMode(String val)
{
    mapChart.setRenderMode(val);
}

public String getRenderMode()
{
    return (mapChart.getRenderMode());
}

public void setShowAnnotation(boolean val)
{
    mapChart.setShowAnnotation(val);
}
public boolean getShowAnnotation()
{
    return (mapChart.getShowAnnotation());
}

// internal methods


public void setHoldDisplayFlag(boolean b)
{
    mapChart.setHoldDisplayFlag(b);
}

public void refreshColors(Object foo){}

	/**
	 * Returns the component itself if it is a Frame, else the nearest Frame ancestor, or null when
	 * there is none.
	 */
	public static Frame getFrame( Component component ) {
		if ( component == null )
			return( null );
		if ( component instanceof Frame )
			return( (Frame)component );
		Container parent = component.getParent();
		while ( parent != null ) {
			if ( parent instanceof Frame )
				break;
			parent = parent.getParent();
		}
		if ( parent instanceof Frame )
			return( (Frame)parent );
		return( null );
    }


/**
 * Hides the component and resizes it to fit the page while keeping its aspect ratio, then prints
 * the chart and restores bounds, view and visibility. The ratio is kept only on portrait or square
 * pages; landscape pages get the full page.
 */
public void printMap()
{
    Toolkit tk = getToolkit();
    Frame frm = getFrame(this);
    PrintJob pj = tk.getPrintJob(frm, frm.getTitle(), new Properties());

    if (pj != null) {
	Graphics g = pj.getGraphics();

	if (g != null) {
	    setVisible(false);
            Rectangle displayBounds = getBounds();
	    Dimension printBounds = pj.getPageDimension();

	    double displayAspect = (double)displayBounds.width/displayBounds.height;
	    double printAspect = (double)printBounds.width/printBounds.height;

	    int x = 0;
	    int y = 0;
	    int w = printBounds.width;
	    int h = printBounds.height;

	    // Example: a display of 800x400 (aspect 2) on a 600x800 page (0.75) gives w 600 and h
	    // 600/2 = 300. It is then centred at x 0 and y (800-300)/2 = 250.
	    if (printAspect <= 1.0) {
		if (displayAspect >= printAspect)
		    h = (int)(printBounds.width/displayAspect);
		else
		    w = (int)(printBounds.height*displayAspect);
	    }

	    x = (printBounds.width - w)/2;
	    y = (printBounds.height - h)/2;

	    setBounds(x, y, w, h);
	    validate();
	    mapChart.printAll(g);
	    setBounds(displayBounds.x, displayBounds.y, displayBounds.width, displayBounds.height);
	    validate();
	    mapChart.setMapView();
	    repaint();
	    setVisible(true);
	    g.dispose();
	    pj.finalize();
	}
    }
}

/**
 * Blob variables are always skipped. With val true every other variable is listed; with false only
 * Numeric ones are. The result is empty when no data is loaded.
 */
protected Vector getResponseVariables(boolean val)
{
    Vector vec = new Vector();

    if (respData == null)
	return vec;

    ISASData d = respData.GetDataObject();

    if (d != null) {
	for (int i = 0; i < d.GetNumberOfVariables(); i++) {
	    String type = d.GetVariableByIndex(i).GetType();

	    if (type.equalsIgnoreCase("Blob"))
		continue;

	    if (val || (!val && type.equalsIgnoreCase("Numeric")))
		vec.addElement(d.GetVariableName(i));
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
 * Only "Map" in any case returns the chart; any other type returns null.
 */
public ISASChart NewChart(String chartType)
{
	// We are only using mapChart so the chart type is irrelevant
	if (chartType.equalsIgnoreCase("Map"))
		return mapChart;
	else
		return null;
}

/**
 * Asks for a file name with "map.gif" as the default and returns on cancel. Otherwise it joins the
 * directory and the name and saves with type 0.
 */
protected void SaveAsImageInternal() {
    Frame f = new Frame();
    String title = "Save";
    String defaultFileName = "SASGraph";
    defaultFileName = "map.gif";
    FileDialog fd = new FileDialog (f, title, FileDialog.SAVE);
    fd.setFile (defaultFileName);
    fd.show();

    String filename = fd.getFile();
    if(filename == null)
        return;
    filename = fd.getDirectory() + filename;


    SaveAsImage (filename, 0, 0, 0, 0, 0);
}

/**
 * Paints the whole component into an RGB image of its current bounds and hands it to WriteImage.
 * It returns false when WriteImage reports failure.
 */
public boolean SaveAsImage(String filename, int width, int height, int  bits, int dpi, int type)
{
    Graphics g = null;

    BufferedImage img = new BufferedImage(getBounds().width, getBounds().height, BufferedImage.TYPE_INT_RGB);
    if (img == null) {
        return false;
    }

    if((g = img.getGraphics()) == null) {
        return false;
    }

   g.setPaintMode();
    paint(g);
    g.setPaintMode();

  WriteImage wr = new WriteImage();
    if (wr == null) {
        return false;
    }
    if(!wr.SaveImage(filename, img, type)) {
        return false;
    }
    return true;
}

/**
 * When another instance with the same NAME exists and this one is not the printer, that instance
 * paints into g in place of this one.
 */
public void printAll(Graphics g)
{
	Applet oldInstance = null;
    if (doPrintCheck )
	oldInstance = (Applet)GetSecondInstance();
    if (oldInstance != null && printMe == false)
	    oldInstance.paint(g);
	else
		super.printAll(g);
}

/**
 * Renders without a live screen: it sizes the chart to this component, forces it to validate, and
 * reapplies image or gradient backgrounds from graphStyle. The background fill type must be
 * non-null.
 */
public void ssrpaint(Graphics g) {
    inSSRPaint = true;

    mapChart.setBounds(getBounds());
    mapChart.addNotify();
    mapChart.invalidate();
    mapChart.validate();

    ISASFill tbackground = graphStyle.getBackgroundFill();
     if (tbackground.GetType().startsWith("Image")) {
      /* Set the Back Fill */
       mapChart.setBackFill(graphStyle.getBackgroundFill());
    } else  if (tbackground.GetType().startsWith("Gradient")) {
        mapChart.setGradientFill(graphStyle.getBackgroundFill());
    }
    // Percentage font sizes become pixels of the chart height; 5 percent of a 600-pixel-high chart
    // gives 5 * 0.01 * 600 = 30.
    if(savedTitlePerc > 0.0 ) {
         mapChart.setLegendTitleFontSize((int)(savedTitlePerc * .01 * mapChart.getSize().height));
    }
    if(savedLabelPerc > 0.0) {
         mapChart.setLegendLabelFontSize((int)(savedLabelPerc * .01 * mapChart.getSize().height));
    }

    mapChart.ssrpaint(g);

    inSSRPaint = false;
}

/**
 * Scans the applet context for a different applet whose NAME parameter equals ours. It returns the
 * last match, or null when NAME, the context or the parent applet is missing, or when a
 * NullPointerException occurs during the scan.
 */
protected Object GetSecondInstance ()
{
    String ourName = getParameter ("NAME");
    String name = null;
    Applet oldInstance = null;
    Applet applet = null;
    Object o = null;
    try {
        if (appContext != null) {
            if (ourName != null && parentApplet != null) {
                Enumeration myenum = appContext.getApplets();

                if (myenum != null) {
                    while (myenum.hasMoreElements()) {
                        o = myenum.nextElement();
                        if (o != null && o instanceof Applet) {
                            applet = (Applet)o;
                            name = applet.getParameter ("NAME");
                            if (name != null && name.equals (ourName)) {
                                if (applet != parentApplet) {
                                    oldInstance = applet;
                                }
                            }
                        }
                    }
                }
            }
        }
        return oldInstance;
    }
    catch (NullPointerException e) {
        return null;
    }
}

/**
 * Accepts "ll", "ll_CC" or "ll_CC_variant". A value with no underscore is used whole as the
 * language without a length check, so "fr" is accepted. Otherwise the language and country must
 * each be two characters: "eng_US" returns null and "de_DE_EURO" gives a locale with a variant.
 */
public Locale getLocaleParameter(String paramName)
{
	String s = null;
	String lang = null;
	String cntry = null;
	String variant = null;
        Locale out = null;
	int idx;

	if( paramName != null && (s = getParameter(paramName)) != null )
	{
		/* Strip and store the language ISO Descriptor */
		if( (idx = s.indexOf("_")) < 0 )
		{
		    out = new Locale(s);
		    return out;
		}
		else
			lang = s.substring(0,idx);

		/* Validate the language. Should be 2 alpha characters. */
		if(lang.length() != 2)
			return null;

		/* Parse the remaining string */
		s = s.substring(idx+1);

		/* Strip and store the Country ISO Descriptor */
		if( (idx = s.indexOf("_")) >= 0 )
		{
			cntry = s.substring(0,idx);
			variant = s.substring(idx+1);
		}
		else
			cntry = s;

		/* validate the country */
		if( cntry.length() != 2 )
			return null;

		/* Create the locale */
		if(variant != null)
			out = new Locale(lang, cntry, variant);
		else
		    out = new Locale(lang, cntry);
		return out;
	}
	return null;
}

/**
 * "Reset" in any case resets the view; any other action string becomes the chart's default mouse
 * action.
 */
public void toolbarEvent(String action)
{
    if (action.equalsIgnoreCase ("Reset"))
    	mapChart.resetView();
    else
	mapChart.setDefaultMouseAction(action);
}

/**
 * Parses "Name=Colour" pairs separated by commas, using the built-in list when the parameter is
 * absent. Spaces are removed from the colour text but the name is kept as written, so "Sky = sky
 * blue" stores the name "Sky " with the colour text "skyblue". Pairs whose colour ColorSpec cannot
 * read are skipped. It returns the number of pairs kept.
 */
protected int getColorNamesParameter(String paramName)
{
    String  s=null;
    String  name=null;
    String  value=null;
    int     commaIndex;
    int     equalsIndex;
    Color   c=null;
    Vector   names = new Vector();
    Vector   colors = new Vector();
    String  defaultColors = "Aqua=Aqua,"+
                            "Bisque=Bisque,"+
                            "Black=Black,"+
                            "Blue=Blue,"+
                            "Burlywood=Burlywood,"+
                            "Cornflowerblue=Cornflowerblue,"+
                            "Cornsilk=Cornsilk,"+
                            "Fuchsia=Fuchsia,"+
                            "Gray=Gray,"+
                            "Green=Green,"+
                            "Gold=Gold,"+
                            "Lightseagreen=Lightseagreen,"+
                            "Lime=Lime,"+
                            "Maroon=Maroon,"+
                            "Navy=Navy,"+
                            "Olive=Olive,"+
                            "Purple=Purple,"+
                            "Red=Red,"+
                            "Seagreen=Seagreen,"+
                            "Silver=Silver,"+
                            "Skyblue=Skyblue,"+
                            "Teal=Teal,"+
                            "White=White,"+
                            "Yellow=Yellow";
    String  colorNames[]=null;
    Color   colorValues[]=null;
    int     i;

    // return if unsuccessful
    if (names == null || colors==null)
        return 0;

    if((s = getParameter(paramName)) == null)
        s = defaultColors;

    if(s==null)
        return 0;

    // Parsing stops when three or fewer characters remain or when no '=' is left, so trailing text
    // without a pair is ignored.
    while(s.length() > 3 && (equalsIndex=s.indexOf("="))  >= 0)
    {
        //Extract the label name
        name=s.substring(0,equalsIndex);
        s=s.substring(equalsIndex+1);

        commaIndex=s.indexOf(",");
        // For the last pair, commaIndex is set to the final index so the substring below consumes
        // the rest and leaves the string empty.
        if(commaIndex < 0)
         {
            value=s.substring(0,s.length());
            commaIndex = s.length()-1;
        }
        else
            value=s.substring(0,commaIndex);

        //Strip out any blanks from the value
        char  valueInChars[] = new char[value.length()];
        int  valueIndex = 0;

        for(i=0;i<value.length();i++)
            if(value.charAt(i) != ' ')
            valueInChars[valueIndex++] = value.charAt(i);

        value=String.valueOf(valueInChars, 0, valueIndex);

        //Skip past the current entry and its comma
        s=s.substring(commaIndex+1);

        // Create new color object and ensure color is valid.
        if((c=ColorSpec.GetColorFromStrg(value))==null)
              continue;

        // Store name and color object
        names.addElement(name);
        colors.addElement(c);
    }

    // Ensure string and color vectors are the same size,
    // if not return.
    if(names.size() == colors.size())
    {
        // Create array and fill with vector values.  One array contains names,
        // the other array contains the color objects
        if((colorNames=new String[names.size()]) == null)
            return 0;

        names.copyInto(colorNames);

        colorValues=null;
        if((colorValues=new Color[colors.size()]) == null)
            return 0;

        colors.copyInto(colorValues);

        // In applet mode this hands the lists to the property dialog, creating that dialog if
        // needed.
        if(!this.asApplication)
        {
            getMapObjectDialog().setListboxColors(colorNames, colorValues);
        }

        // Return array size on success with name array and color array
        return colorNames.length;
    }
    return 0;
}


public void setDontShowLegendWarningAgain(boolean b)
{
}

/**
 * Prints the warning to standard output, and only the first time it is called for this component.
 */
public void showLegendWarningDialog()
{
	if (!legendWarningShown)
	{
            System.out.println(MapUtils.GRS(rb,"LegendWarningDialog.Text1.txt","One or more legends could not fit"));
            System.out.println(MapUtils.GRS(rb,"LegendWarningDialog.Text2.txt","To make it fit, try reducing the number"));
            System.out.println(MapUtils.GRS(rb,"LegendWarningDialog.Text3.txt","of categorizations."));
        legendWarningShown = true;
	}
}

public void windowActivated(WindowEvent e)
{
}

/**
 * Only the toolbar registers this listener, so closing the toolbar resets the mouse action to
 * "Select".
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
 * Tries several sources in turn. First it tries the bare file name through ResourceLoader, with
 * both '/' and '\\' directories stripped, so "C:\img\bg.gif" looks up "bg.gif". Next it tries the
 * image store in application mode, or the document base in applet mode. Last, it treats the name
 * as a URL, keeping an http:/ or file:/ prefix and otherwise adding file:/.
 */
public Image loadImage(String fullFilename)
{
    Image image = null;
    MediaTracker mt = new MediaTracker(this);

    File f1 = new File( fullFilename );
    String filename = f1.getName();
    int    index = -1;
    if((index = filename.lastIndexOf('/')) >= 0 && index < filename.length()) {
        filename = filename.substring(index+1, filename.length());
    }
    if((index = filename.lastIndexOf('\\')) >= 0 && index < filename.length()) {
        filename = filename.substring(index+1, filename.length());
    }

    image = forceLoadImage(mt, ResourceLoader.getImage(this, filename));
    if(image != null) {
        return image;
    }

    try {
        if(asApplication) {
		image = forceLoadImage(mt, imageStore.loadImage(fullFilename, this, true));
        } else {
            image = forceLoadImage(mt, getImage(getDocumentBase(),fullFilename));
        }

        if(image != null)
            return image;

        // It wasn't found as a valid URL, so try to load the image assuming it is a filename...
	try
	{
	    URL fullURL;
	    if(fullFilename.startsWith("http:/") ||
	       fullFilename.startsWith("file:/"))
		fullURL = new URL(fullFilename);
	    else
		fullURL = new URL("file:/" + fullFilename);

	    if(asApplication)
	    {
			image = forceLoadImage(mt, Toolkit.getDefaultToolkit().getImage(fullURL));
	    }
	    else
	    {
			image = forceLoadImage(mt, getImage(fullURL));
	    }
	}
	catch(MalformedURLException e1)
	{
	    image = null;
	}
    } catch(SecurityException e) {
        System.out.print(MapUtils.GRS(rb,"ImageError1.txt","Error trying to load image:"));
        System.out.println(fullFilename);
        System.out.println(MapUtils.GRS(rb,"ImageError2.txt","See help for details on security settings."));
    }

    // Couldn't find the image (that's bad)
    if(image == null)
    {
        System.out.print(MapUtils.GRS(rb,"ImageError1.txt","Error trying to load image:"));
        System.out.println(fullFilename);
    }

    return image;
}

public void refreshChart()
{
     mapChart.repaint();
}

/**
* Applies the given ColorScheme to the graph style and the chart.
*
*/
public void applyPrimaryColorScheme(ColorScheme scheme)
{
    graphStyle.setColorScheme(scheme);
    mapChart.setColorScheme(scheme);
}

public ColorScheme getPrimaryColorScheme()
{
        return(graphStyle.getColorScheme());
}

public GraphStyle getGraphStyle() {
	return graphStyle;
}

/**
* Returns the name of the Primary Color Scheme
*
*/
public String getPrimaryColorSchemeName()
{
    if(schemeName == null)
       return (graphStyle.getColorScheme().getSchemeName());

    return (schemeName);
}

/**
* Sets the name of the Primary Color Scheme
*
*/
public void setPrimaryColorSchemeName(String name)
{
   schemeName = name;
}

public void setGraphStyleName(String name)
{
	graphStyleName = name;
}

public String getGraphStyleName()
{
	return graphStyleName;
}

public Dimension getSize ()
{
	return super.getSize();
}

public void setMapColorByList (boolean colorByList)
{
    mapChart.setMapColorByList (colorByList);
}

public boolean isMapColorByList ()
{
    return mapChart.isMapColorByList ();
}

public void setMarkerColorByList (boolean colorByList)
{
    mapChart.setMarkerColorByList (colorByList);
}

public boolean isMarkerColorByList ()
{
    return mapChart.isMarkerColorByList ();
}

public void setMarkerWidth (int w)
{
    mapChart.setMarkerWidth (w);
}

public int getMarkerWidth ()
{
    return mapChart.getMarkerWidth ();
}
}
