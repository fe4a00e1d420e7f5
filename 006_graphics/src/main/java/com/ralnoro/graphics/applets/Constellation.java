package com.ralnoro.graphics.applets;

import com.ralnoro.graphics.silk.constchart.ConstViewer;
import com.ralnoro.graphics.util.SASIcon;
import com.ralnoro.graphics.util.nld.NLDModel;
import com.ralnoro.graphics.util.nld.XMLModel;

import java.applet.Applet;
import java.applet.AppletContext;
import java.applet.AppletStub;
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.Graphics;
import java.awt.Label;
import java.awt.Panel;
import java.awt.Point;
import java.awt.SystemColor;
import java.awt.event.AdjustmentListener;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.Locale;
import java.util.MissingResourceException;

import javax.swing.UIManager;

/**
 * Constellation Applet Class. Implements a link chart from the given data file,
 * with related and link data, as well as group data (if present) This can hence
 * either be a relationship or a hierarchical diagram. Data may contain Text,
 * numeric or categorical values.
 * 
 * If the same applet, with the same parameters, is placed on the page more than
 * once, later instances copy the model of the earlier one instead of loading
 * the data again.
 */
public class Constellation extends Applet implements Runnable, AdjustmentListener, AppletStub {

   private static final long serialVersionUID = 4191404064456624827L;

   protected boolean readyCalled = false;
   

   /**
    * Current support (link cutoff) value.
    */
   private int support;

   /**
    * String containing the type of viewer to be created.
    */
   private String dstype;

   /**
    * Width of the applet window.
    */
   private int appwid;

   /**
    * Height of the applet window.
    */
   private int appht;

   private boolean useRBsizing = false;

   /**
    * Horizontal scrollbar for use in conjunction with Relational data
    */
   private javax.swing.JScrollBar scroll;

   /**
    * Label to display the current support related to the HScrollBar
    */
   private Label slab;

   /**
    * Thread that loads the chart.
    */
   private Thread load;

   /**
    * Help location for the applet.
    */
   private String helpUrlString;

   private SASIcon sasIcon = null;

   /**
    * Cleared once the chart has loaded. Until then paint shows the icon.
    */
   private boolean showIcon = true;

   /**
    * Default static location for the help
    */
   private String defaultHelpLocation = new String("doc/en/constellationapplet/mainmenu.htm");

   /**
    * ResourceBundle currently set to the applet. Set in the Init method.
    */
   private java.util.ResourceBundle appRB = null;

   /**
    * Placeholder for the String containing all the init variables.
    */
   private String appID;

   /**
    * Set when this instance reuses the model of an earlier identical applet.
    */
   private boolean printApplet = false;

   /**
    * Zoom factor applied at load. 1.0 means no zoom.
    */
   private double zoom = 1.0;

   /**
    * Viewer instance associated with the applet.
    */
   private ConstViewer chart;

   private NLDModel model;

   private double minLinkVal;

   /**
    * After updateScrollBar this includes the added visible extent.
    */
   private double maxLinkVal;

   /**
    * Scrollbar extent in link-value units, used only when support is not scaled.
    */
   private double visible;

   private double scrollBlkIncr;

   private double scrollUnitIncr;

   /**
    * Number of block steps the unscaled link range is divided into.
    */
   private double divisions;

   /**
    * Default Intializations for all the Constellation parameters
    */
   public void init() {

      // If the system look and feel cannot be set, the default one is kept and the failure is
      // ignored.
      try {
         UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());
      } catch (Exception e) {
      }

      model = new XMLModel();

      // Collects the init parameters; used to identify the applet instance
      StringBuffer sb = new StringBuffer();
      String param = getParameter("authInfo");

      String authInfo = param;

      // We have to do the connection ourselves
      // parameters are passed
      if (authInfo != null && !authInfo.equals("")) {

         URL codebase = getCodeBase();

         try {
            // XML file case
            param = this.getParameter("xmlFile");
            // With authInfo set, inline xmlData is only used when xmlFile is absent. Without
            // authInfo, both may be applied, inline data last.
            if (param != null) {

               URL url = new URL(getDocumentBase(), param);
               if (url == null) {
                  url = new URL(codebase, param);
               }

               URLConnection connection = url.openConnection();
               connection.setUseCaches(false);
               // The same credential string is sent verbatim as both the server and the proxy
               // authorization header.
               connection.setRequestProperty("Authorization", authInfo);
               connection.setRequestProperty("Proxy-Authorization", authInfo);

               connection.connect();

               System.out.println("authset");

               InputStream is = connection.getInputStream();
               ByteArrayOutputStream isData = new ByteArrayOutputStream();

               int ch;
               // The response is read byte by byte until end of stream. It is then decoded as
               // UTF-8.
               while (((ch = is.read()) >= 0)) {
                  isData.write(ch);
               }

               String tempStr = new String(isData.toByteArray(), "UTF-8");

               model.setXMLData(tempStr);

               sb.append(param);
            } else {
               param = this.getParameter("xmlData");
               if (param != null) {
                  model.setXMLData(param);
                  // Only the first 10 characters of inline data go into the identity string.
                  String sub = param.substring(0, Math.min(param.length(), 10));
                  sb.append(sub);
               }
            }
         } catch (IOException ioe) {
            System.out.println("Cannot Connect");
            ioe.printStackTrace();
         }

      }

      else {
         param = this.getParameter("xmlFile");
         if (param != null) {
            model.setXMLFile(param);
            sb.append(param);
         }
         param = this.getParameter("xmlData");
         if (param != null) {
            model.setXMLData(param);
            String sub = param.substring(0, Math.min(param.length(), 10));
            sb.append(sub);

         }
      }

      chart = new ConstViewer(model);
      chart.setAppletStub(this);

      Locale locale = getLocale();
      try {
         if (locale != null) {
            appRB = java.util.ResourceBundle.getBundle("com.ralnoro.graphics.silk.constchart.constchart", locale);
         } else {
            appRB = java.util.ResourceBundle.getBundle("com.ralnoro.graphics.silk.constchart.constchart");
         }
      } catch (MissingResourceException e) {
         appRB = null;
      } catch (ClassCastException e) {
         appRB = null;
      }

      // When no bundle is found, appRB stays null and every GRS call below returns its English
      // default.
      if (appRB != null)
         chart.setResourceBundle(appRB);

      // Assign the various HTML Parameters to the variables above.
      defaultHelpLocation = GRS(appRB, "Applet.HelpLocation.url", defaultHelpLocation);

      String t1 = "t";
      String t2 = "true";
      String t3 = "y";
      String t4 = "yes";

      String true1 = GRS(appRB, "AppletInfo.true1.txt", t1);
      String true2 = GRS(appRB, "AppletInfo.true2.txt", t2);
      String true3 = GRS(appRB, "AppletInfo.true3.txt", t3);
      String true4 = GRS(appRB, "AppletInfo.true4.txt", t4);

      String f1 = "f";
      String f2 = "false";
      String f3 = "n";
      String f4 = "no";

      String false1 = GRS(appRB, "AppletInfo.false1.txt", f1);
      String false2 = GRS(appRB, "AppletInfo.false2.txt", f2);
      String false3 = GRS(appRB, "AppletInfo.false3.txt", f3);
      String false4 = GRS(appRB, "AppletInfo.false4.txt", f4);

      // Get applet name
      param = this.getName();
      if (param != null)
         sb.append(param);

      param = this.getParameter("dstype");
      // dstype falls back to the localized "arcs". The chart is only told the dataset type when
      // the parameter is given.
      dstype = (param == null ? GRS(appRB, "AppletInfo.arcs.txt", "arcs") : param);
      if (param != null) {
         chart.setDatasetType(param);
         sb.append(param);
      }
      chart.setDataTypeNames();

      // get support
      param = this.getParameter("support");
      // The value is parsed as a double and truncated. Example: "20.7" gives 20. The default is
      // 20.
      support = (param == null ? 20 : new Double(param).intValue());
      chart.setSupport(support, false);
      sb.append(param);

      // Scale support
      param = this.getParameter("scaleSupport");
      boolean flg = true;
      if (param != null) {
         // The match is case-insensitive and accepts both the localized true words and the English
         // defaults t/true/y/yes. Any other text turns the flag off.
         flg = (param.equalsIgnoreCase(true1) || param.equalsIgnoreCase(true2) || param.equalsIgnoreCase(true3)
              || param.equalsIgnoreCase(true4) || param.equalsIgnoreCase(t1) || param.equalsIgnoreCase(t2)
              || param.equalsIgnoreCase(t3) || param.equalsIgnoreCase(t4)) ? true : false;
         sb.append(param);
      }
      chart.setScaleSupport(flg);

      // Scale Link Width
      param = this.getParameter("scaleLinkWidth");
      flg = true;
      if (param != null) {
         flg = (param.equalsIgnoreCase(true1) || param.equalsIgnoreCase(true2) || param.equalsIgnoreCase(true3)
              || param.equalsIgnoreCase(true4) || param.equalsIgnoreCase(t1) || param.equalsIgnoreCase(t2)
              || param.equalsIgnoreCase(t3) || param.equalsIgnoreCase(t4)) ? true : false;
         sb.append(param);
      }
      chart.setScaleLinkWidth(flg);

      // Scale Node Size
      param = this.getParameter("scaleNodeSize");
      flg = true;
      if (param != null) {
         flg = (param.equalsIgnoreCase(true1) || param.equalsIgnoreCase(true2) || param.equalsIgnoreCase(true3)
              || param.equalsIgnoreCase(true4) || param.equalsIgnoreCase(t1) || param.equalsIgnoreCase(t2)
              || param.equalsIgnoreCase(t3) || param.equalsIgnoreCase(t4)) ? true : false;
         sb.append(param);
      }
      chart.setScaleNodeSize(flg);

      param = this.getParameter("zoom");
      if (param != null) {
         try {
            zoom = Double.valueOf(param).doubleValue();
            // The parameter is a percentage. Example: "150" gives 1.5. Zero, negative or
            // unparseable values fall back to 1.0.
            zoom /= 100;
            if (zoom <= 0)
               zoom = 1.0;
         } catch (NumberFormatException e) {
            zoom = 1.0;
         }
         sb.append(param);
      }

      // Reads in the layout option and sets it in the chart.
      param = this.getParameter("layout");
      if (param != null) {
         chart.setLayout(param);
         sb.append(param);
      } else {
         chart.setLayout(GRS(appRB, "AppletInfo.auto.txt", "auto"));
      }

      // Flag used to display lens / nolens
      param = this.getParameter("lens");
      if (param != null) {
         flg = (param.equalsIgnoreCase(true1) || param.equalsIgnoreCase(true2) || param.equalsIgnoreCase(true3)
              || param.equalsIgnoreCase(true4) || param.equalsIgnoreCase(t1) || param.equalsIgnoreCase(t2)
              || param.equalsIgnoreCase(t3) || param.equalsIgnoreCase(t4)) ? true : false;
         chart.setLens(flg);
         sb.append(param);
      } else {
         chart.setLens(false);
      }

      // Flag used to show/hide tips
      param = this.getParameter("tips");
      if (param != null) {
         boolean flg2 = (param.equalsIgnoreCase(true1) || param.equalsIgnoreCase(true2) || param.equalsIgnoreCase(true3)
              || param.equalsIgnoreCase(true4) || param.equalsIgnoreCase(t1) || param.equalsIgnoreCase(t2)
              || param.equalsIgnoreCase(t3) || param.equalsIgnoreCase(t4)) ? true : false;
         chart.setTooltips(flg2);
         sb.append(param);
      } else {
         // Set to default as true
         chart.setTooltips(true);
      }

      // Tooltips type[tracking|stationary]
      param = this.getParameter("tooltips");
      if (param != null) {
         chart.setTooltipsMode(param);
         sb.append(param);
      } else {
         // Still keeping in tracking
         chart.setTooltipsMode("tracking");
      }

      // Reading in the direction for arcs (if there are arcs).
      param = this.getParameter("directed");

      if (param != null) {
         flg = (param.equalsIgnoreCase(true1) || param.equalsIgnoreCase(true2) || param.equalsIgnoreCase(true3)
              || param.equalsIgnoreCase(true4) || param.equalsIgnoreCase(t1) || param.equalsIgnoreCase(t2)
              || param.equalsIgnoreCase(t3) || param.equalsIgnoreCase(t4)) ? true : false;
         chart.showArrows(flg);
         sb.append(param);
      } else {
         chart.showArrows(true);
      }

      // Lens factor or spreading factor if any
      param = this.getParameter("factor");
      double dval = -1;
      if (param != null) {
         dval = (new Double(param)).doubleValue();
         chart.setLensFactor(dval);
         sb.append(param);
      }

      // Text cutoff factor for node details
      param = this.getParameter("cutoff");
      if (param != null) {
         dval = (new Double(param)).doubleValue();
         chart.setCutoffFactor(dval);
         sb.append(param);
      } else {
         chart.setCutoffFactor(-1);
      }

      // Flag used to show/hide labels
      param = this.getParameter("labels");
      if (param != null) {
         flg = (param.equalsIgnoreCase(true1) || param.equalsIgnoreCase(true2) || param.equalsIgnoreCase(true3)
              || param.equalsIgnoreCase(true4) || param.equalsIgnoreCase(t1) || param.equalsIgnoreCase(t2)
              || param.equalsIgnoreCase(t3) || param.equalsIgnoreCase(t4)) ? true : false;
         chart.setLabels(flg);
         sb.append(param);
      } else {
         chart.setLabels(true);
      }

      // Flag used to show/hide tips
      param = this.getParameter("tips");
      if (param != null) {
         boolean flg2 = (param.equalsIgnoreCase(true1) || param.equalsIgnoreCase(true2) || param.equalsIgnoreCase(true3)
              || param.equalsIgnoreCase(true4) || param.equalsIgnoreCase(t1) || param.equalsIgnoreCase(t2)
              || param.equalsIgnoreCase(t3) || param.equalsIgnoreCase(t4)) ? true : false;
         chart.setTooltips(flg2);
         sb.append(param);
      } else {
         // Set to default as true
         chart.setTooltips(true);
      }

      param = this.getParameter("urlTarget");
      if (param != null) {
         sb.append(param);
      }
      // Called even when the parameter is absent, so the chart always receives a target, possibly
      // null.
      chart.setURLTarget(param);

      // Reading in the text color for nodes
      param = this.getParameter("textcol");
      if (param != null) {
         chart.setTextColor(param);
         sb.append(param);
      } else {
         chart.setTextColor(Color.black);
      }

      // Reading in the selection color for nodes
      param = this.getParameter("selectcol");
      if (param != null) {
         chart.setSelectColor(param);
         sb.append(param);
      }

      // Reading in the background color for applet window
      param = this.getParameter("backcolor");
      // "backcolor" takes precedence over "backcol". The image parameters below likewise accept an
      // all-uppercase spelling as a fallback.
      if (param == null) {
         param = this.getParameter("backcol");
      }
      if (param != null) {
         chart.setBackColor(param);
         sb.append(param);
      } else {
         chart.setBackColor(SystemColor.window);
      }

      // Chart Background Image
      param = this.getParameter("backImage");
      if (param == null) {
         param = this.getParameter("BACKIMAGE");
      }
      if (param != null) {
         sb.append(param);
         chart.setBackImage(param);
         param = this.getParameter("imageURL");
         if (param == null) {
            param = this.getParameter("IMAGEURL");
         }
         chart.setImageURL(param);
         sb.append(param);

         param = this.getParameter("drawImage");
         if (param == null) {
            param = this.getParameter("DRAWIMAGE");
         }
         if (param != null) {
            chart.setDrawImage(param);
            sb.append(param);
         } else {
            chart.setDrawImage(GRS(appRB, "AppletInfo.scale1.txt", "Scale"));
         }

         // Get the image x,y locations as well.
         // Used only when "drawImage" is set to POSITION

         int x = 0, y = 0;
         // The position is set if either coordinate parses. A coordinate that is missing or
         // invalid stays 0.
         boolean posSet = false;
         param = this.getParameter("imagePosX");
         if (param == null) {
            param = this.getParameter("IMAGEPOSX");
         }
         if (param != null) {
            try {
               x = Integer.parseInt(param);
               posSet = true;
               sb.append(param);
            } catch (NumberFormatException e) {
               x = 0;
            }
         }
         param = this.getParameter("imagePosY");
         if (param == null) {
            param = this.getParameter("IMAGEPOSY");
         }
         if (param != null) {
            try {
               y = Integer.parseInt(param);
               posSet = true;
               sb.append(param);
            } catch (NumberFormatException e) {
               y = 0;
            }
         }
         if (posSet)
            chart.setImagePosition(new Point(x, y));
      } // End Background Image

      // Height/Width of the applet window
      try {
         param = this.getParameter("height");
         // Defaults are 650 high and 600 wide. An unparseable value also falls back to the
         // default.
         appht = (param == null ? 650 : Integer.parseInt(param));
         sb.append(param);
      } catch (NumberFormatException e) {
         appht = 650;
      }
      try {
         param = this.getParameter("width");
         appwid = (param == null ? 600 : Integer.parseInt(param));
         sb.append(param);
      } catch (NumberFormatException e) {
         appwid = 600;
      }

      // Reading in the node color
      param = this.getParameter("nodecol");
      if (param != null) {
         chart.setNodeColor(param);
         sb.append(param);
      } else {
         chart.setNodeColor(Color.lightGray);
      }

      // Reading in the link color
      param = this.getParameter("linkcol");
      if (param != null) {
         chart.setLinkColor(param);
         sb.append(param);
      } else {
         chart.setLinkColor(Color.lightGray);
      }

      // Border around nodes
      param = this.getParameter("border");
      if (param != null) {
         chart.setNodeBorderType(param);
         sb.append(param);
      }

      // Border around the chart background
      param = this.getParameter("backBorder");
      if (param != null) {
         // The same flag drives both debug output and the background border. The debug parameter
         // below always calls setDebug again afterwards.
         boolean f2Debug = (param.equalsIgnoreCase(true1) || param.equalsIgnoreCase(true2)
              || param.equalsIgnoreCase(true3) || param.equalsIgnoreCase(true4) || param.equalsIgnoreCase(t1)
              || param.equalsIgnoreCase(t2) || param.equalsIgnoreCase(t3) || param.equalsIgnoreCase(t4)) ? true : false;

         // Setting the debug info
         chart.setDebug(f2Debug);
         sb.append(param);

         // Now to set the backborder
         chart.setBackBorder(f2Debug);
         sb.append(param);
      }

      // Node Font name
      param = this.getParameter("fontName");
      if (param != null) {
         chart.setFontName(param);
         sb.append(param);
      }

      // Node Font size
      param = this.getParameter("fontSize");
      if (param != null) {
         int val = (param == null ? -1 : (new Double(param)).intValue());
         chart.setFontSize(val);
         sb.append(param);
      }

      // Node Font style
      param = this.getParameter("fontStyle");
      if (param != null) {
         int val = 0;
         if (param.startsWith("B") || param.startsWith("b")) {
            val = 1;
         } else if (param.startsWith("I") || param.startsWith("i")) {
            val = 2;
         }
         chart.setFontStyle(val);
         sb.append(param);
      }

      // function name for setting id's of selected nodes
      param = this.getParameter("selectIdFunc");
      if (param == null)
         param = this.getParameter("selectIdFunction");
      if (param != null) {
         chart.setSelectIdFunction(param);
         sb.append(param);
      }

      // function name for setting labels of selected nodes
      param = this.getParameter("selectLabelFunc");
      if (param == null)
         param = this.getParameter("selectLabelFunction");
      if (param != null) {
         chart.setSelectLabelFunction(param);
         sb.append(param);
      }

      // function name for setting URLs of selected nodes
      param = this.getParameter("selectURLFunc");
      if (param == null)
         param = this.getParameter("selectURLFunction");
      if (param != null) {
         chart.setSelectURLFunction(param);
         sb.append(param);
      }

      // nodeSeparator which you may need for getting the
      // ids/labels/urls along with one single String.
      // If not defined, ";" is used.

      param = this.getParameter("nodeSeparator");
      if (param != null) {
         chart.setNodeSeparator(param);
         sb.append(param);
      } else {
         // Used to join several ids, labels or URLs into one string.
         chart.setNodeSeparator(";");
      }

      // Reading in the Node shape
      param = this.getParameter("shape");
      if (param != null) {
         chart.setNodeShape(param);
         sb.append(param);
      } else {
         chart.setNodeShape(GRS(appRB, "AppletInfo.Square.txt", "Square"));
      }

      // Color Mapping
      param = this.getParameter("colmap");
      if (param != null) {
         flg = (param.equalsIgnoreCase(true1) || param.equalsIgnoreCase(true2) || param.equalsIgnoreCase(true3)
              || param.equalsIgnoreCase(true4) || param.equalsIgnoreCase(t1) || param.equalsIgnoreCase(t2)
              || param.equalsIgnoreCase(t3) || param.equalsIgnoreCase(t4)) ? true : false;
         chart.setColorMapping(flg);
         sb.append(param);
      } else {
         // By default, it is ON (true)
         chart.setColorMapping(true);
      }

      // Debug Modes
      param = this.getParameter("debug");
      if (param != null) {
         boolean f2Debug = (param.equalsIgnoreCase(true1) || param.equalsIgnoreCase(true2)
              || param.equalsIgnoreCase(true3) || param.equalsIgnoreCase(true4) || param.equalsIgnoreCase(t1)
              || param.equalsIgnoreCase(t2) || param.equalsIgnoreCase(t3) || param.equalsIgnoreCase(t4)) ? true : false;

         // Setting the debug info
         chart.setDebug(f2Debug);
         sb.append(param);

      } else {
         chart.setDebug(false);
      }

      // Use the provided bundle for sizing the labels
      param = this.getParameter("useRBSizing");
      if (param != null) {
         // The test is inverted: only a recognised false word (localized or f/false/n/no) turns
         // sizing off. Any other text, including unknown words, leaves it on.
         useRBsizing = !(param.equalsIgnoreCase(false1) || param.equalsIgnoreCase(false2)
              || param.equalsIgnoreCase(false3) || param.equalsIgnoreCase(false4) || param.equalsIgnoreCase(f1)
              || param.equalsIgnoreCase(f2) || param.equalsIgnoreCase(f3) || param.equalsIgnoreCase(f4)) ? true : false;
         chart.setRBSizing(useRBsizing);
         sb.append(param);
      } else {
         // Set to default as true
         chart.setRBSizing(true);
      }

      // Flag used to hide/show links
      param = this.getParameter("showLinks");
      if (param != null) {
         // As with useRBSizing, links stay visible unless the text is a recognised false word. The
         // model stores the opposite flag, hide.
         flg = (param.equalsIgnoreCase(false1) || param.equalsIgnoreCase(false2) || param.equalsIgnoreCase(false3)
              || param.equalsIgnoreCase(false4) || param.equalsIgnoreCase(f1) || param.equalsIgnoreCase(f2)
              || param.equalsIgnoreCase(f3) || param.equalsIgnoreCase(f4)) ? false : true;
         model.setHideLinks(!flg);
         sb.append(param);
      } else {
         // Set to default as true
         model.setHideLinks(false);
      }

      setSize(appwid, appht);

      // The identity string is fixed here. Anything appended to sb after this line, such as the
      // bitmap settings, does not affect which applets count as identical. Parameters that are
      // absent but still appended add the text "null", as StringBuffer does for a null String.
      appID = new String(sb);

      setLayout(new BorderLayout());

      // setting high resolution image dimensions and filename
      param = this.getParameter("BMPImageHeight");
      // The bitmap size defaults to 650 high and 600 wide. These values are appended after appID
      // is fixed, so they do not affect instance matching.
      int BMPImageHeight = param == null ? 650 : Integer.parseInt(param);
      sb.append(param);
      chart.setBMPImageHeight(BMPImageHeight);

      param = this.getParameter("BMPImageWidth");
      int BMPImageWidth = param == null ? 600 : Integer.parseInt(param);
      sb.append(param);
      chart.setBMPImageWidth(BMPImageWidth);

      param = this.getParameter("BMPImageFileName");
      if (param != null) {
         chart.setBMPImageFileName(param);
         sb.append(param);
      } else {
         // Without a parameter the bitmap is written as "test.bmp".
         chart.setBMPImageFileName("test.bmp");
      }

      // Bottom panel; holds the support scrollbar for association data.

      Panel bottom = new Panel();
      bottom.setLayout(new BorderLayout());
      // The support scrollbar and its label exist only for association data. For other types
      // scroll and slab stay null, and run checks for that.
      if (dstype != null && dstype.equalsIgnoreCase(GRS(appRB, "AppletInfo.assoc.txt", "assoc"))) {
         Panel sp = new Panel();
         sp.setLayout(new BorderLayout());
         slab = new Label("           ");
         sp.add(slab, "West");

         // Adding a horizontal scrollbar for dealing with support.
         scroll = new javax.swing.JScrollBar(javax.swing.JScrollBar.HORIZONTAL, 100 - support, 5, 0, 105);
         scroll.setBlockIncrement(5); // Block Incrementing with 5 values.
         scroll.setBounds(50, appht - 70, appwid - 50, 20);

         scroll.addAdjustmentListener(this);

         sp.add(scroll, "Center");
         bottom.add(sp, "North");

         // These are provisional limits for scaled mode. updateScrollBar replaces them with the
         // model's link range after loading.
         minLinkVal = 0;
         maxLinkVal = 100;
         scrollBlkIncr = 5;
         divisions = 20;
      }

      add(bottom, "South");

      // Another applet on the page with an equal appID supplies the model. This instance then gets
      // no icon and no load thread, so its chart shows the copied model at once.
      Constellation oldChart = getSecondInstance();

      if (oldChart == null) {
         add(chart, "Center");

         SetHelpLocation(defaultHelpLocation);

         add(chart, "Center");
         addMouseListener(chart);

         chart.setComponentSize(appwid, appht);

         sasIcon = new SASIcon(this);

      } else {
         // Reuse the model of the earlier instance;
         // no separate load is started for this one.

         printApplet = true;

         chart.copyModel(oldChart.chart);
         add(chart, "Center");
      }

      // The implementation version comes from the package manifest and is null when none is
      // present.
      Package p = Constellation.class.getPackage();
      String buildDate = p != null ? p.getImplementationVersion() : null;
      chart.setBuildDate(buildDate);

   }

   /**
    * Saves the chart to a bitmap through the TestHelper class, if present.
    */
   public void saveAsBitmapImage() {
      try {
         // TestHelper is loaded by name, so it is optional. Any failure, including its absence,
         // only prints a message.
         Class<?> c = Class.forName("com.ralnoro.graphics.applets.TestHelper");
         java.lang.reflect.Method m = c.getDeclaredMethod("saveToBitmap", new Class[] { Object.class });
         m.invoke(null, new Object[] { chart });
      } catch (Exception e) {
         System.out.println("COULD NOT SAVE TO BITMAP");
      }
   }

   /**
    * Select a node(single) or many nodes within a constellation chart. If multiple
    * nodes are being selected, they should be separated by a new line. Null or
    * non-String input is ignored.
    * 
    * @param nodes
    *           node id's to be selected, Object would actually be a String.
    */
   public void setSelect(Object nodes) {
      // Anything other than a String is ignored, so scripted callers can pass arbitrary objects.
      if (nodes == null || !(nodes instanceof String))
         return;
      String ids = (String) nodes;

      int len = ids.length();
      int start = 0;

      // A stack is used, so the ids are applied in the reverse of their input order. The chart is
      // rebuilt once, after all ids are applied.
      java.util.Stack<String> list = new java.util.Stack<String>();

      int end = ids.indexOf('\n', start);

      while (end > 0 && end < len) {
         String str = ids.substring(start, end);
         list.push(str);
         start = end + 1;
         end = ids.indexOf('\n', start);
      }

      // Also push the last item
      list.push(ids.substring(start, len));

      while (!list.isEmpty()) {
         chart.setSelected(list.pop(), true);
      }

      chart.rebuild();

   } // End setSelect Method

   /**
    * Unselect a node(single) or many nodes within a constellation chart. If
    * multiple nodes are being unselected, they should be separated by a new line.
    * 
    * @param nodes
    *           node id's to be unselected, Object would actually be a String.
    */
   public void setUnselect(Object nodes) {
      String ids = (String) nodes;

      int len = ids.length();
      int start = 0;

      // Unlike setSelect, this method casts the argument directly without a type check.
      java.util.Stack<String> list = new java.util.Stack<String>();

      int end = ids.indexOf('\n', start);

      while (end > 0 && end < len) {
         String str = ids.substring(start, end);
         list.push(str);
         start = end + 1;
         end = ids.indexOf('\n', start);
      }

      // Also push the last item
      list.push(ids.substring(start, len));

      while (!list.isEmpty()) {
         chart.setSelected(list.pop(), false);
      }

      chart.rebuild();

   } // End setUnselect Method

   /**
    * Implementation of the interface method.
    */
   public void appletResize(int newwidth, int newheight) {
      resize(newwidth, newheight);
   }

   /**
    * Gets the parameter info,that is required. If any, would be added here also.
    * 
    * @return the two dimensional arrays of param info.
    */
   public String[][] getParameterInfo() {
      String string = GRS(appRB, "AppletInfo.string.txt", "string");
      String bool = GRS(appRB, "AppletInfo.boolean.txt", "boolean");

      String[][] pinfo = {
            { GRS(appRB, "AppletInfo.sh.dataset.txt", "dataset"), string,
                  GRS(appRB, "AppletInfo.ex.dataset.txt", "Location of the dataset file") },
            { GRS(appRB, "AppletInfo.sh.debug.txt", "debug"), bool,
                  GRS(appRB, "AppletInfo.ex.debug.txt", "Display debugging information") },
            { GRS(appRB, "AppletInfo.sh.xmlFile.txt", "xmlFile"), string,
                  GRS(appRB, "AppletInfo.ex.xmlFile.txt", "Location of the xml file") },
            { GRS(appRB, "AppletInfo.sh.xmlData.txt", "xmlData"), string,
                  GRS(appRB, "AppletInfo.ex.xmlData.txt", "xml ready data, with special characters escaped") },
            { GRS(appRB, "AppletInfo.sh.factor.txt", "factor"), GRS(appRB, "AppletInfo.gth1.txt", ">=1.0"),
                  GRS(appRB, "AppletInfo.ex.factor.txt", "Lens Factor to be used") },
            { GRS(appRB, "AppletInfo.sh.cutoff.txt", "cutoff"), GRS(appRB, "AppletInfo.0to1.txt", "0.0-1.0"),
                  GRS(appRB, "AppletInfo.ex.cutoff.txt", "Text Cutoff value for node details") },
            { GRS(appRB, "AppletInfo.sh.labels.txt", "labels"), bool,
                  GRS(appRB, "AppletInfo.ex.labels.txt", "Display label information") },
            { GRS(appRB, "AppletInfo.sh.tips.txt", "tips"), string,
                  GRS(appRB, "AppletInfo.ex.tips.txt", "Stationary/Tracking") },
            { GRS(appRB, "AppletInfo.sh.spread.txt", "spread"), GRS(appRB, "AppletInfo.gth1.txt", ">=1.0"),
                  GRS(appRB, "AppletInfo.ex.spread.txt", "Spreading Factor to be used") },
            { GRS(appRB, "AppletInfo.sh.nodecol.txt", "nodecol"), string,
                  GRS(appRB, "AppletInfo.ex.nodecol.txt", "Either Java color name or any hex format for node color") },
            { GRS(appRB, "AppletInfo.sh.urlTarget.txt", "urlTarget"), string,
                  GRS(appRB, "AppletInfo.ex.urlTarget.txt", "Location of the URL file") },
            { GRS(appRB, "AppletInfo.sh.textcol.txt", "textcol"), string,
                  GRS(appRB, "AppletInfo.ex.textcol.txt", "Either Java color name or any hex format for labels") },
            { GRS(appRB, "AppletInfo.sh.backcol.txt", "backcol"), string,
                  GRS(appRB, "AppletInfo.ex.backcol.txt", "Either Java color name or any hex format for background") },
            { GRS(appRB, "AppletInfo.sh.selectcol.txt", "selectcol"), string,
                  GRS(appRB, "AppletInfo.ex.selectcol.txt",
                        "Either Java color name or any hex format for selected node(s)") },
            { GRS(appRB, "AppletInfo.sh.handlecol.txt", "handlecol"), string,
                  GRS(appRB, "AppletInfo.ex.handlecol.txt",
                        "Either Java color name or any hex format for expand/collapse handle") },
            { GRS(appRB, "AppletInfo.sh.backImage.txt", "backImage"), string,
                  GRS(appRB, "AppletInfo.ex.backImage.txt", "URL/local file for the image") },
            { GRS(appRB, "AppletInfo.sh.drawImage.txt", "drawImage"), string,
                  GRS(appRB, "AppletInfo.ex.drawImage.txt", "CENTER/TILE/SCALE/POSITION: how to draw image") },
            { GRS(appRB, "AppletInfo.sh.imageURL.txt", "imageURL"), string,
                  GRS(appRB, "AppletInfo.ex.imageURL.txt", "URL to be launched, if image is clicked") },
            { GRS(appRB, "AppletInfo.sh.imagePosX.txt", "imagePosX"), string,
                  GRS(appRB, "AppletInfo.ex.imagePosX.txt", "X Location of image for 'Position' drawImage") },
            { GRS(appRB, "AppletInfo.sh.imagePosY.txt", "imagePosY"), string,
                  GRS(appRB, "AppletInfo.ex.imagePosY.txt", "Y Location of image for 'Position' drawImage") },
            { GRS(appRB, "AppletInfo.sh.rowlim.txt", "rowlim"), string,
                  GRS(appRB, "AppletInfo.ex.rowlim.txt", "Maximum number of rows in each node") },
            { GRS(appRB, "AppletInfo.sh.delim.txt", "delim"), string,
                  GRS(appRB, "AppletInfo.ex.delim.txt", "Limiter between columns in the dataset") },
            { GRS(appRB, "AppletInfo.sh.support.txt", "support"), GRS(appRB, "AppletInfo.integer.txt", "ineteger"),
                  GRS(appRB, "AppletInfo.ex.support.txt", "What links to show (percent cutoff)") },
            { GRS(appRB, "AppletInfo.sh.layout.txt", "layout"), string,
                  GRS(appRB, "AppletInfo.ex.layout.txt", "Layout (user/auto) to be used") },
            { GRS(appRB, "AppletInfo.sh.group.txt", "group"), string,
                  GRS(appRB, "AppletInfo.ex.group.txt", "Location of the group data file") },
            { GRS(appRB, "AppletInfo.sh.seqdata.txt", "seqdata"), string,
                  GRS(appRB, "AppletInfo.ex.seqdata.txt", "Location of the seq. data file") },
            { GRS(appRB, "AppletInfo.sh.directed.txt", "directed"), bool,
                  GRS(appRB, "AppletInfo.ex.directed.txt", "Arcs are directed or not") },
            { GRS(appRB, "AppletInfo.sh.levels.txt", "levels"), bool,
                  GRS(appRB, "AppletInfo.ex.levels.txt", "Is the level defined in the dataset") }, };
      return pinfo;
   }

   /**
    * Synchronized, so overlapping scrollbar events update support and the label one at a time. The
    * wait cursor covers the chart rebuild.
    */
   public synchronized void adjustmentValueChanged(java.awt.event.AdjustmentEvent ae) {
      this.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));

      // The support starts from 0 to 100;
      // And we want the support to be from 100 to 0 ;
      if (chart.isScaleSupport()) {
         // Scaled mode maps value 0..100 to support 100..0. The maximum is 105 with an extent of
         // 5, so the highest reachable value is 100. Example: value 30 gives support 70.
         support = 100 - scroll.getValue();
         slab.setText(new Integer(support).toString() + " %");
      } else {
         // Unscaled mode reverses the mapping set in updateScrollBar. It depends on visible and
         // the widened maxLinkVal having been set there first; before that call visible is 0.
         double val = maxLinkVal - visible - scroll.getValue();
         support = (int) (val + minLinkVal);
         slab.setText(new Integer((int) (val + minLinkVal)).toString());
      }

      chart.setSupport(support, true);

      chart.buildSelected();

      this.setCursor(Cursor.getDefaultCursor());
   }

   /**
    * Starts the thread which reads in the input file, unless this instance
    * reuses the model of an earlier one.
    */
   public void start() {
      // A reusing instance already has its model from copyModel in init, so no load thread is
      // started for it.
      if (!printApplet) {
         load = new Thread(this, "load");
         load.start();
      }
   }

   /**
    * Display graphics on top of canvas.
    * 
    * @param g
    *           The Graphics object used for painting.
    */
   public void paint(Graphics g) {
      // sasIcon is created only for the first instance, so a reusing instance paints the chart
      // straight away.
      if (showIcon && sasIcon != null) {
         int width = getBounds().width;
         int height = getBounds().height;
         int imgWidth = sasIcon.getWidth();
         int imgHeight = sasIcon.getHeight();

         sasIcon.DrawIcon(this, g, width / 2 - imgWidth / 2, height / 2 - imgHeight / 2);
      } else {
         chart.paint(g);
      }
   }

   /**
    * Override default Thread.run method to load the canvas.
    */
   public void run() {
      Thread curr = Thread.currentThread();
      // Only the thread started by start loads the chart. The scrollbar refresh below runs for any
      // caller once loading is finished.
      if (curr == load) {
         this.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));

         // A zoom of 1.0 uses the plain load. Any other zoom is set as the default first, then
         // loaded with load(false) and repainted explicitly.
         if (zoom == 1.0) {
            chart.load();
         } else {
            chart.setDefaultZoom(zoom);
            chart.load(false);
            chart.repaint();
         }

         this.setCursor(Cursor.getDefaultCursor());

         // Cleared only after loading, so until then paint draws the centred icon instead of the
         // chart.
         showIcon = false;

      }

      // To see if we have to activate the support Scrollbar,
      // since we see the applet window now, and also the load it done.
      if (scroll != null) {
         updateScrollBar();
      }
   }

   /**
    * Stops the chart.
    */
   public void stop() {
      // Drops the reference to the load thread. start always creates a new one.
      chart.stop();
      load = null;
   }

   /**
    * To set the initial values, and the block increments based on the values set.
    */
   public void updateScrollBar() {
      // Update the limits for the scroll bar.
      NLDModel dataModel = chart.getModel();
      minLinkVal = dataModel.links.getMinimumValue();
      maxLinkVal = dataModel.links.getMaximumValue();

      // Check if support is outside the bounds or not.
      double val;
      boolean boundSupport = false;

      if (chart.isScaleSupport()) {
         if (support < 0) {
            val = 0;
            boundSupport = true;
         } else if (support > 100) {
            val = 100;
            boundSupport = true;
         } else
            val = support;

         // In scaled mode support is a percentage, so a value outside 0..100 is clamped. The
         // scrollbar is moved to the matching inverted position.
         if (boundSupport) {
            support = (int) val;
            chart.setSupport(support, true);
            scroll.setValue(100 - support);
         }

      } else {
         if (support < minLinkVal) {
            val = minLinkVal;
            boundSupport = true;
         } else if (support > maxLinkVal) {
            val = maxLinkVal;
            boundSupport = true;
         } else
            val = support;

         // Unscaled support is clamped to the actual link range of the loaded model. The scrollbar
         // position is then set below together with the new limits.
         if (boundSupport) {
            support = (int) val;
            chart.setSupport(support, true);
         }

         // Set the initial values for block increments
         scrollBlkIncr = (maxLinkVal - minLinkVal) / divisions;
         scrollUnitIncr = (maxLinkVal - minLinkVal) / 100.0;
         // The increments are cast to int below, so they are kept at least 1. Example: a range of
         // 0..40 gives a unit step of 0.4, which is raised to 1.
         scrollBlkIncr = Math.max(1.0, scrollBlkIncr);
         scrollUnitIncr = Math.max(1.0, scrollUnitIncr);

         // Add the visible width just so that it makes sense
         visible = scrollBlkIncr;
         // The extent is taken from the range, so the maximum is widened by the same amount. This
         // keeps the real maximum link value reachable as a scrollbar value.
         maxLinkVal += visible;

         // The scrollbar runs opposite to support, so the value is measured down from the top.
         // Example: links 0..40 and divisions 20 give visible 2 and a maximum of 42. A support of
         // 10 then gives a value of 42 - 2 - 10 = 30. adjustmentValueChanged reverses this: 42 - 2
         // - 30 + 0 = 10.
         scroll.setValues((int) (maxLinkVal - visible - (val - minLinkVal)), (int) visible, (int) minLinkVal,
               (int) maxLinkVal);
         scroll.setBlockIncrement((int) scrollBlkIncr);
         scroll.setUnitIncrement((int) scrollUnitIncr);

         // A range below 2 leaves almost no integer scroll positions once values are truncated to
         // int.
         if (maxLinkVal - minLinkVal < 2) {
            System.err.println("Scrollbar may not function correctly since the range of link weights is\n"
                  + "less than 2 and you have chosen NOT to scale link weights.\n"
                  + "For proper functioning please scale link weights for this range.\n");
         }

      } // End Else for Scaling

      // Update the scroll bar label.
      String msg = (new Integer((int) val)).toString();
      if (chart.isScaleSupport())
         msg += " %";

      slab.setText(msg);

   }

   /**
    * Gets the help location (URL) of the Applet.
    * 
    * @return helpUrlString The location of the help for this applet.
    */
   public String GetHelpLocation() {
      return helpUrlString;
   }

   /**
    * Sets the help location.
    * 
    * @param url
    *           The location of the help for this applet.
    */
   public void SetHelpLocation(String url) {
      // Null restores the default. That default may have been replaced in init by the bundle's
      // help location.
      if (url == null) {
         helpUrlString = defaultHelpLocation;
      } else {
         helpUrlString = url;
      }

      chart.setHelpLocation(helpUrlString);
   }

   /**
    * Sets the user specified function which needs to be called with the vector of
    * selected node id's
    * 
    * @param param
    *           Name of the JavaScript function
    */
   public void setSelectIdFunction(String param) {
      chart.setSelectIdFunction(param);
   }

   /**
    * Sets the user specified function which needs to be called with the vector of
    * selected node labels.
    * 
    * @param param
    *           Name of the JavaScript function
    */
   public void setSelectLabelFunction(String param) {
      chart.setSelectLabelFunction(param);
   }

   /**
    * Sets the user specified function which needs to be called with the vector of
    * selected node URL's
    * 
    * @param param
    *           Name of the JavaScript function
    */
   public void setSelectURLFunction(String param) {
      chart.setSelectURLFunction(param);
   }

   /**
    * Method to return the selected node id's from chart.
    * 
    * @return the Object containing the ids.
    */
   public Object getSelectedNodesIds() {
      return chart.getSelectedNodesIds();
   }

   /**
    * Method to return the selected node labels from chart.
    * 
    * @return the Object containing the labels.
    */
   public Object getSelectedNodesLabels() {
      return chart.getSelectedNodesLabels();
   }

   /**
    * Method to return the selected node URL's from chart.
    * 
    * @return the Object containing the URL's.
    */
   public Object getSelectedNodesURLs() {
      return chart.getSelectedNodesURLs();
   }

   /**
    * To get the resouce string from the local bundle.
    * 
    * @param rb
    *           the resource bundle
    * @param name
    *           key name
    * @param defStrg
    *           default string in case the corresponding value cannot be found
    * @return String the name if exists, or else the default string.
    */
   protected String GRS(java.util.ResourceBundle rb, String name, String defStrg) {
      String s = null;
      // A null key, a null bundle or a missing key all return defStrg. Only a found value replaces
      // it.
      if (name == null) {
         return defStrg;
      }
      try {
         if (rb != null) {
            s = rb.getString(name);
         }
      } // End Try
      catch (java.util.MissingResourceException e) {
         s = null;
      }
      if (s == null) {
         s = defStrg;
      }
      return s;
   }

   /*
    * If two instances of the same type of chart is on the same page,
    * then return the old applet instance. This would be used for making a copy
    * of the model etc. The appID contains the parameter information.
    */
   protected Constellation getSecondInstance() {
      Constellation oldInstance = null;
      com.ralnoro.graphics.applets.Constellation chart = null;

      // Get the context of the applet
      // and go through all the applets on the page.
      AppletContext apc = this.getAppletContext();

      java.util.Enumeration<?> apcEnum;
      Object o = null;
      if (apc != null && (apcEnum = apc.getApplets()) != null) {
         while (apcEnum.hasMoreElements()) {
            if ((o = apcEnum.nextElement()) == null)
               continue;
            if (!(o instanceof Constellation)) {
               continue;
            }
            chart = (com.ralnoro.graphics.applets.Constellation) o;

            // Another instance with the same parameters is the one to reuse
            if (appID.equals(chart.appID) && chart != this) {
               oldInstance = chart;
            }
         } // End While
      } // End If here

      return oldInstance;
   }

}
