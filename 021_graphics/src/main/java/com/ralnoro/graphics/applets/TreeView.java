/*
 * An applet that draws a tree chart from XML given by applet parameters. init reads the parameters
 * in a fixed order and passes each value to an XMLModel or a TreeViewer. It also joins the
 * parameter values into appID. If another TreeView on the page already has an equal appID, this
 * instance copies that chart's model and gets no mouse listeners or load thread. Otherwise start
 * launches a thread that runs chart.load, and paint shows an icon until that load finishes. The
 * remaining public methods forward selection calls and queries to the chart.
 */
package com.ralnoro.graphics.applets;

import com.ralnoro.graphics.silk.treeview.TreeViewer;
import com.ralnoro.graphics.util.SASIcon;
import com.ralnoro.graphics.util.nld.NLDModel;
import com.ralnoro.graphics.util.nld.XMLModel;

import java.applet.Applet;
import java.applet.AppletContext;
import java.applet.AppletStub;
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.SystemColor;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.Date;
import java.util.Enumeration;
import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;
import java.util.Stack;

public class TreeView extends Applet implements Runnable, AppletStub 
{
    protected boolean readyCalled = false;
    /**
     * The thread created by start. run does work only when it executes on this thread, and stop
     * drops the reference so the next start creates a fresh one.
     */
    private Thread load;
    /**
     * Created in init and drawn centred by paint while showIcon is true. run clears showIcon after
     * chart.load returns, and paint then draws the chart instead.
     */
    private SASIcon sasIcon = null;
    private boolean showIcon = true; 
    /**
     * Replaced in init by the bundle's "Applet.HelpLocation.url" value when the bundle has one.
     * SetHelpLocation falls back to it when given null.
     */
    private String defaultHelpLocation = "http://docs.vendor.example/webgraphs/treeviewapplet/mainmenu.htm";
    /**
     * Null when the bundle could not be loaded, in which case every GRS call returns its default
     * text.
     */
    private ResourceBundle appRB = null;
    /**
     * Concatenation of the parameter values that init found, in the order it reads them. Two
     * instances configured the same way get equal strings, and getSecondInstance compares on this.
     */
    private String appID;
    /**
     * True only for an instance that found an earlier TreeView with an equal appID. start then
     * skips the load thread, because the model was copied instead.
     */
    private boolean printApplet = false;
    private TreeViewer chart;
    private int width, height;

    /**
     * The chart must exist before any of its setters run, and appID must be complete before
     * getSecondInstance is called. The order of parameter reads also fixes the content of appID.
     */
    public void init()
    {
        // Receives the XML either as text through setXMLData or as a file name through setXMLFile,
        // before the chart is built from it.
        NLDModel model = new XMLModel();
        // Only parameters that are present add text, so absent parameters leave appID unchanged.
        StringBuffer appBuf = new StringBuffer(); // A buffer that contains all application parameters

        String authinfo = getParameter("authInfo");

         // With a non-empty authInfo, the xmlFile URL is fetched here so the Authorization headers
         // can be sent, and the model gets the text. Without authInfo, the file name itself goes
         // to the model.
         if (authinfo != null && !authinfo.equals(""))
         {
        	 // if authorization information is present then connect using it
            URL baseURL = getCodeBase();

            try
            {
                URL xmlurl;
                // In this branch xmlData is used only when xmlFile is absent. In the branch
                // without authInfo, both are applied, with xmlData set after xmlFile.
                String xmldat = getParameter("xmlFile");

                if (xmldat != null)
                {
                    // Relative names resolve against the page's document base, and an absolute URL
                    // in xmldat is used as it stands.
                    xmlurl = new URL(getDocumentBase(), xmldat);
                    if (xmlurl == null)
                    	xmlurl = new URL(baseURL, xmldat);

                    URLConnection urlconn = xmlurl.openConnection();
                    // Disables caching so each init requests the file again and carries the
                    // current authorization headers.
                    urlconn.setUseCaches(false);

                    // The same authInfo value is sent as both the server and the proxy credential.
                    urlconn.setRequestProperty("Authorization", authinfo);
                    urlconn.setRequestProperty("Proxy-Authorization", authinfo);
                    urlconn.connect();
                    System.out.println("authset");

                    InputStream istr = urlconn.getInputStream();

                    // All bytes are collected before decoding, so a multi-byte UTF-8 character is
                    // never split across reads.
                    ByteArrayOutputStream bytestr = new ByteArrayOutputStream();

                    // read returns one byte at a time, as 0 to 255, and -1 at end of stream, which
                    // ends the loop.
                    int byt;
                    
                    // read until the end of the stream
                    while ((byt = istr.read()) >= 0)
                    	bytestr.write(byt);

                    // The bytes are decoded as UTF-8.
                    model.setXMLData(new String(bytestr.toByteArray(), "UTF-8"));
                    // Only the file name goes into appID, not the fetched content.
                    appBuf.append(xmldat);

                }
                else
                {
                	// check for xmlData if xmlFile is not present
                    xmldat = getParameter("xmlData");
                    if (xmldat != null)
                    {
                        model.setXMLData(xmldat);
                        // Only the first ten characters of the data reach appID. For example,
                        // "<tree><node" (11 characters) adds "<tree><nod", and shorter data is
                        // added whole.
                        appBuf.append(xmldat.substring(0, Math.min(xmldat.length(), 10)));
                    }
                }
            }
            catch (IOException ioe)
            {
                // On an I/O failure the trace is printed and init carries on, so the chart is
                // built from the model in whatever state it reached.
                System.out.println("Cannot Connect");
                ioe.printStackTrace();
            }
         }
         else
         {
        	 // apply xmlFile if set
             String xmldat = getParameter("xmlFile");
             if (xmldat != null)
             {
                 model.setXMLFile(xmldat);
                 appBuf.append(xmldat);
             }

             // apply xmlData if set
             xmldat = getParameter("xmlData");
             if (xmldat != null)
             {
                 model.setXMLData(xmldat);
                 appBuf.append(xmldat.substring(0, Math.min(xmldat.length(), 10)));
             }
         }

        // Create a SASIcon to be displayed before the applet loads
    	sasIcon = new SASIcon(this);
        // create the chart from the model
        chart = new TreeViewer(model);

        // Hands this applet to the chart as its AppletStub. Of the stub methods, this class
        // defines appletResize itself and inherits the rest from Applet.
        chart.setAppletStub(this);

        // Adding the applet name to appID keeps differently named instances from pairing with each
        // other.
        String appletName = getName();

        if (appletName != null)
            appBuf.append(appletName);

        // Set once appID is built. Non-null when another TreeView on the page has an equal appID.
        // That instance then keeps the help location and mouse listeners.
        TreeView firstChart = null;
        Locale locale = getLocale();

        // load the resource bundle; firstChart is not known yet, so every instance loads it
        if (firstChart == null)
        {
            // A missing bundle or a ClassCastException during lookup leaves appRB null, so every
            // later GRS call falls back to its built-in text.
            try
            {
                if (locale != null)
                    this.appRB = ResourceBundle.getBundle("com.ralnoro.graphics.silk.treeview" + ".treeview", locale);
                else
                    this.appRB = ResourceBundle.getBundle("com.ralnoro.graphics.silk.treeview" + ".treeview");
            }
            catch (MissingResourceException mre)
            {
                appRB = null;
            }
            catch (ClassCastException mre)
            {
                appRB = null;
            }
        }

        // set the help location
        defaultHelpLocation = GRS(appRB, "Applet.HelpLocation.url", defaultHelpLocation);

        // accepted boolean words, both the defaults and the localized ones
        String trueDef1 = "t";
        String trueDef2 = "true";
        String trueDef3 = "y";
        String trueDef4 = "yes";
        // The localized words are accepted alongside the built-in ones. If the bundle maps true1
        // to some other word, both that word and "t", "true", "y" and "yes" count as true.
        String true1 = GRS(appRB, "AppletInfo.true1", trueDef1);
        String true2 = GRS(appRB, "AppletInfo.true2", trueDef2);
        String true3 = GRS(appRB, "AppletInfo.true3", trueDef3);
        String true4 = GRS(appRB, "AppletInfo.true4", trueDef4);
        String falseDef1 = "f";
        String falseDef2 = "false";
        String falseDef3 = "n";
        String falseDef4 = "no";
        String false1 = GRS(appRB, "AppletInfo.false1", falseDef1);
        String false2 = GRS(appRB, "AppletInfo.false2", falseDef2);
        String false3 = GRS(appRB, "AppletInfo.false3", falseDef3);
        String false4 = GRS(appRB, "AppletInfo.false4", falseDef4);

        // Case is ignored. An absent lens parameter turns the lens on, while any value outside the
        // true words turns it off; for example, "on" gives false.
        String lens = getParameter("lens");

        if (lens != null)
        {
            chart.setLens(lens.equalsIgnoreCase(true1) || 
                    lens.equalsIgnoreCase(true2) ||
                    lens.equalsIgnoreCase(true3) || 
                    lens.equalsIgnoreCase(true4) ||
                    lens.equalsIgnoreCase(trueDef1) || 
                    lens.equalsIgnoreCase(trueDef2) ||
                    lens.equalsIgnoreCase(trueDef3) || 
                    lens.equalsIgnoreCase(trueDef4));
            appBuf.append(lens);
        }
        else
            chart.setLens(true);

        // Unlike lens, an absent dupCheck turns duplicate checking off.
        String dupcheck = getParameter("dupCheck");

        if (dupcheck != null)
        {
        	model.setDuplicateCheck(dupcheck.equalsIgnoreCase(true1) || 
                    dupcheck.equalsIgnoreCase(true2) ||
                    dupcheck.equalsIgnoreCase(true3) || 
                    dupcheck.equalsIgnoreCase(true4) ||
                    dupcheck.equalsIgnoreCase(trueDef1) || 
                    dupcheck.equalsIgnoreCase(trueDef2) ||
                    dupcheck.equalsIgnoreCase(trueDef3) ||
                    dupcheck.equalsIgnoreCase(trueDef4));
            appBuf.append(dupcheck);
        }
        else
        	model.setDuplicateCheck(false);

        // A non-numeric value makes new Double throw NumberFormatException, which init does not
        // catch. A value of 0.01 or less is still added to appID but is not applied; for example,
        // "0.01" is skipped and "2" is set.
        String factor = getParameter("factor");
        double factor1 = 0;

        if (factor != null)
        {
            factor1 = new Double(factor).doubleValue();
            appBuf.append(factor);
			// set the lens factor
            if (factor1 > 0.01)
                chart.setLensFactor(factor1);
        }

        // Only values from 0.0 to 1.0 inclusive are applied, so "1.5" is recorded in appID but
        // ignored. cutoff and radialCutoff call the same setter, so a valid radialCutoff, read
        // next, wins when both are given.
        double cutoff1 = -1.0;
        String cutoff = getParameter("cutoff");

        if (cutoff != null)
        {
            cutoff1 = new Double(cutoff).doubleValue();
            appBuf.append(cutoff);
            // set radial cutoff factor
            if (cutoff1 >= 0.00 && cutoff1 <= 1.00)
                chart.setRadialCutoffFactor(cutoff1);
        }

        // process radialCutoff
        String rCutoff = getParameter("radialCutoff");
        if (rCutoff != null)
        {
            double rCutoff1 = new Double(rCutoff).doubleValue();
            appBuf.append(rCutoff);
            // set radial cutoff factor
            if (rCutoff1 >= 0.00 && rCutoff1 <= 1.00)
            	chart.setRadialCutoffFactor(rCutoff1);
        }

        // process spreadCutoff
        String sCutoff = getParameter("spreadCutoff");
        // Uses the same inclusive 0.0 to 1.0 range check as the radial cutoff, but goes to the
        // spread setter.
        if (sCutoff != null)
        {
            double sCutoff1 = new Double(sCutoff).doubleValue();
            appBuf.append(sCutoff);
            // set spread cutoff factor
            if (sCutoff1 >= 0.00 && sCutoff1 <= 1.00)
            	chart.setSpreadCutoffFactor(sCutoff1);
        }

        // Passed on without a range check. Parsing errors propagate out of init, as with factor.
        String startAngle = getParameter("startAngle");

        if (startAngle != null)
        {
            double angle = new Double(startAngle).doubleValue();
            chart.setStartAngle(angle);
            appBuf.append(startAngle);
        }

        // treeDirection is String value
        String treeDirection = getParameter("treeDirection");

        if (treeDirection != null)
        {
            chart.setTreeDirection(treeDirection);
            appBuf.append(treeDirection);
        }

        String treeSpan = getParameter("treeSpan");

        if (treeSpan != null)
        {
            double span = new Double(treeSpan).doubleValue();
            chart.setTreeSpan(span);
            appBuf.append(treeSpan);
        }

        String lpath = getParameter("longestPath");

        if (lpath != null)
        {
            double path = new Double(lpath).doubleValue();
            chart.setLongestPath(path);
            appBuf.append(lpath);
        }

        // Absent or non-true values turn debugging off.
        String debug = getParameter("debug");

        if (debug != null)
        {
            chart.setDebug(debug.equalsIgnoreCase(true1) || debug.equalsIgnoreCase(true2)
                    || debug.equalsIgnoreCase(true3) || debug.equalsIgnoreCase(true4)
                    || debug.equalsIgnoreCase(trueDef1) || 
                    debug.equalsIgnoreCase(trueDef2) || 
                    debug.equalsIgnoreCase(trueDef3) || 
                    debug.equalsIgnoreCase(trueDef4));
            appBuf.append(debug);
        }
        else
            chart.setDebug(false);

        // Labels and tooltips default to on when their parameters are absent.
        String labels = getParameter("labels");

        if (labels != null)
        {
            chart.setLabels(labels.equalsIgnoreCase(true1) || labels.equalsIgnoreCase(true2) ||
            		labels.equalsIgnoreCase(true3) || labels.equalsIgnoreCase(true4) ||
            		labels.equalsIgnoreCase(trueDef1) || labels.equalsIgnoreCase(trueDef2)
                    || labels.equalsIgnoreCase(trueDef3) ||
                    labels.equalsIgnoreCase(trueDef4));
            appBuf.append(labels);
        }
        else
            chart.setLabels(true);

        String tips = getParameter("tips");

        if (tips != null)
        {
            chart.setTooltips(tips.equalsIgnoreCase(true1) || tips.equalsIgnoreCase(true2) ||
            		tips.equalsIgnoreCase(true3) || tips.equalsIgnoreCase(true4) ||
            		tips.equalsIgnoreCase(trueDef1) || tips.equalsIgnoreCase(trueDef2) ||
                    tips.equalsIgnoreCase(trueDef3) || tips.equalsIgnoreCase(trueDef4));
            appBuf.append(tips);
        }
        else
            chart.setTooltips(true);

        // The tips variable is reused here. "tooltips" is the mode string, not the boolean, and
        // defaults to "tracking".
        tips = getParameter("tooltips");

        if (tips != null)
        {
            chart.setTooltipsMode(tips);
            appBuf.append(tips);
        }
        else
            chart.setTooltipsMode("tracking");

        // Applied without a range check, and a non-numeric value throws out of init.
        String spread = getParameter("spread");

        if (spread != null)
        {
            double sprading = new Double(spread).doubleValue();
            chart.setSpreadFactor(sprading);
            appBuf.append(spread);
        }

        // urlTarget is String value
        String urlTarget = getParameter("urlTarget");

        // Without a urlTarget, the name is "_" followed by the hex of the low 32 bits of the
        // current time in milliseconds. For example, a time of 4294967551 ms becomes (int) 255,
        // giving "_ff". Because this value enters appID, two instances pair only when urlTarget is
        // given or both start in the same millisecond.
        if (urlTarget == null)
        {
            Date date;

            if ((date = new Date()) != null)
                urlTarget = new StringBuffer().append("_").append(Integer.toHexString((int) date.getTime())).toString();
            else
                urlTarget = "_blank";
        }

        appBuf.append(urlTarget);
        chart.setURLTarget(urlTarget);

        String col_str;
        // set text color of the chart using Hex format
        col_str = getParameter("textcol");

        // The text colour defaults to black, while the select colour keeps the chart's own default
        // when its parameter is absent.
        if (col_str != null)
        {
            chart.setTextColor(col_str);
            appBuf.append(col_str);
        }
        else
            chart.setTextColor(Color.black);

        col_str = getParameter("selectcol");

        if (col_str != null)
        {
            chart.setSelectColor(col_str);
            appBuf.append(col_str);
        }

        // set background color of the chart using Hex format
        col_str = getParameter("backcolor");

        if (col_str == null)
            col_str = getParameter("backcol");

        if (col_str != null)
        {
            chart.setBackColor(col_str);
            appBuf.append(col_str);
        }
        else
            chart.setBackColor(SystemColor.window);

        // set the backborder
        col_str = getParameter("backBorder");

        if (col_str != null)
        {
            chart.setDebug(col_str.equalsIgnoreCase(true1) || col_str.equalsIgnoreCase(true2) ||
            		col_str.equalsIgnoreCase(true3) || col_str.equalsIgnoreCase(true4) ||
            		col_str.equalsIgnoreCase(trueDef1) || col_str.equalsIgnoreCase(trueDef2) ||
                    col_str.equalsIgnoreCase(trueDef3) || col_str.equalsIgnoreCase(trueDef4));
            appBuf.append(col_str);

            // The same true-word test decides the back border, and the value is added to appID a
            // second time.
            chart.setBackBorder(col_str.equalsIgnoreCase(true1) || col_str.equalsIgnoreCase(true2) ||
            		col_str.equalsIgnoreCase(true3) || col_str.equalsIgnoreCase(true4) ||
            		col_str.equalsIgnoreCase(trueDef1) || col_str.equalsIgnoreCase(trueDef2) ||
                    col_str.equalsIgnoreCase(trueDef3) || col_str.equalsIgnoreCase(trueDef4));
            appBuf.append(col_str);
        }

        // set handle color
        col_str = getParameter("handleColor");
        if (col_str == null)
            col_str = getParameter("handlecol");

        if (col_str != null)
        {
            chart.setHandleColor(col_str);
            appBuf.append(col_str);
        }
        else
            chart.setHandleColor(SystemColor.windowBorder);

        // background image file name
        String backImage = getParameter("backImage");

        // Each image parameter is tried in camel case, then in upper case. The other image
        // settings are read only when a background image is named.
        if (backImage == null)
            backImage = getParameter("BACKIMAGE");

        if (backImage != null)
        {
            appBuf.append(backImage);
            chart.setBackImage(backImage);

            String imgurl = getParameter("imageURL");

            if (imgurl == null)
                imgurl = getParameter("IMAGEURL");

            // When neither spelling is present, null goes to the chart and StringBuffer.append
            // adds the text "null" to appID.
            chart.setImageURL(imgurl);
            appBuf.append(imgurl);

            String drawImage = getParameter("drawImage");

            if (drawImage == null)
                drawImage = getParameter("DRAWIMAGE");

            // Without a drawImage parameter, the mode is the bundle's "AppletInfo.Scale1" text, or
            // "Scale" by default.
            if (drawImage == null)
                chart.setDrawImage(GRS(appRB, "AppletInfo.Scale1", "Scale"));
            else
            {
                chart.setDrawImage(drawImage);
                appBuf.append(drawImage);
            }

            // drawImageF becomes true once either coordinate parses, and only then is a position
            // set on the chart.
            int x, y;
            boolean drawImageF = false;

            // image position
            String imagePosX = getParameter("imagePosX");
            x = 0;
            y = 0;

            if (imagePosX == null)
                imagePosX = getParameter("IMAGEPOSX");

            if (imagePosX != null)
            {
                try
                {
                    // An unparsable coordinate stays 0 and is not added to appID.
                    x = Integer.parseInt(imagePosX);
                    drawImageF = true;
                    appBuf.append(imagePosX);
                }
                catch (NumberFormatException nefl)
                {
                    x = 0;
                }
            }

            String imagePosY = getParameter("imagePosY");

            if (imagePosY == null)
                imagePosY = getParameter("IMAGEPOSY");

            if (imagePosY != null)
            {
                try
                {
                    y = Integer.parseInt(imagePosY);
                    drawImageF = true;
                    appBuf.append(imagePosY);
                }
                catch (NumberFormatException nefl)
                {
                    y = 0;
                }
            }

            if (drawImageF)
            {
                // Reads the page's width and height parameters. If either is absent or
                // non-numeric, NumberFormatException leaves init at this point.
                int wid = new Integer(getParameter("width")).intValue();
                int heigth = new Integer(getParameter("height")).intValue();

                // Wraps coordinates into the applet area by repeated subtraction. For example, x =
                // 1700 with width 600 becomes 1100, then 500. A value equal to the width stays,
                // and negative values are left as they are.
                while (x > wid)
                    x = x - wid;

                while (y > heigth)
                    y = y - heigth;

                chart.setImagePosition(new Point(x, y));
            }
        }

        // set node color of the chart using Hex format
        col_str = getParameter("nodecol");
        if (col_str != null)
        {
            chart.setNodeColor(col_str);
            appBuf.append(col_str);
        }
        else
            chart.setNodeColor(Color.white);

        // set link color of the chart ( brown ) using Hex format
        col_str = getParameter("linkcol");
        // The link colour defaults to RGB 127, 89, 52; the node colour defaults to white.
        if (col_str != null)
        {
            chart.setLinkColor(col_str);
            appBuf.append(col_str);
        }
        else
            chart.setLinkColor(new Color(127, 89, 52));

        col_str = getParameter("border");

        if (col_str != null)
        {
            // The word "none" (or its localized form) is replaced by "empty" before reaching the
            // chart. An absent border parameter gives "outline".
            if (col_str.equalsIgnoreCase(GRS(appRB, "AppletInfo.none", "none")))
                col_str = GRS(appRB, "AppletInfo.empty", "empty");
            chart.setTextBorderType(col_str);
            appBuf.append(col_str);
        }
        else
            chart.setTextBorderType(GRS(appRB, "AppletInfo.outline", "outline"));

        String fontName = getParameter("fontName");

        if (fontName != null)
        {
            chart.setFontName(fontName);
            appBuf.append(fontName);
        }

        String fontSize = getParameter("fontSize");

        if (fontSize != null)
        {
            // The size is parsed as a double and truncated, so "12.7" sets 12.
            Double fsize = null;
            int ifsize = -1;

            if (fontSize != null)
                fsize = new Double(fontSize);

            if (fsize != null)
                ifsize = fsize.intValue();

            chart.setFontSize(ifsize);
            appBuf.append(fontSize);
        }

        String fontStyle = getParameter("fontStyle");

        if (fontStyle != null)
        {
            // Only the first letter counts: "Bold" gives 1, "italic" gives 2, and anything else
            // gives 0. These are the values of java.awt.Font.BOLD, ITALIC and PLAIN, and
            // "BoldItalic" gives 1.
            int h = 0;
            if (fontStyle.startsWith("B") || (fontStyle.startsWith("b")))
                h = 1;
            else
                if (fontStyle.startsWith("I") || (fontStyle.startsWith("i")))
                    h = 2;

            chart.setFontStyle(h);
            appBuf.append(fontStyle);
        }

        // The short "Func" spelling is tried before the long "Function" spelling for each of the
        // three select callbacks.
        String selectIdFunction = getParameter("selectIdFunc");

        if (selectIdFunction == null)
            selectIdFunction = getParameter("selectIdFunction");

        if (selectIdFunction != null)
        {
            chart.setSelectIdFunction(selectIdFunction);
            appBuf.append(selectIdFunction);
        }

        String selectLabelFunction = getParameter("selectLabelFunc");

        if (selectLabelFunction == null)
            selectLabelFunction = getParameter("selectLabelFunction");

        if (selectLabelFunction != null)
        {
            chart.setSelectLabelFunction(selectLabelFunction);
            appBuf.append(selectLabelFunction);
        }

        String selectURLFunction = getParameter("selectURLFunc");

        if (selectURLFunction == null)
            selectURLFunction = getParameter("selectURLFunction");

        if (selectURLFunction != null)
        {
            chart.setSelectURLFunction(selectURLFunction);
            appBuf.append(selectURLFunction);
        }

        // node separator
        String nodeSeparator = getParameter("nodeSeparator");

        // The node separator defaults to ";" when absent.
        if (nodeSeparator != null)
        {
            chart.setNodeSeparator(nodeSeparator);
            appBuf.append(nodeSeparator);
        }
        else
            chart.setNodeSeparator(";");

        String colorMap = getParameter("colmap");

        if (colorMap != null)
        {
            chart.setColorMapping(colorMap.equalsIgnoreCase(true1) || colorMap.equalsIgnoreCase(true2) ||
            		colorMap.equalsIgnoreCase(true3) || colorMap.equalsIgnoreCase(true4) ||
            		colorMap.equalsIgnoreCase(trueDef1) || colorMap.equalsIgnoreCase(trueDef2) ||
                    colorMap.equalsIgnoreCase(trueDef3) || colorMap.equalsIgnoreCase(trueDef4));
            appBuf.append(colorMap);
        }
        else
            chart.setColorMapping(false);

        // set the debugging mode
        String dbgmode = getParameter("debug");

        // This block runs after backBorder, so the chart's final debug flag follows this
        // parameter, or false when it is absent.
        if (dbgmode != null)
        {
            chart.setDebug(dbgmode.equalsIgnoreCase(true1) || dbgmode.equalsIgnoreCase(true2)
                    || dbgmode.equalsIgnoreCase(true3) || dbgmode.equalsIgnoreCase(true4)
                    || dbgmode.equalsIgnoreCase(trueDef1) || dbgmode.equalsIgnoreCase(trueDef2) ||
                    dbgmode.equalsIgnoreCase(trueDef3) || dbgmode.equalsIgnoreCase(trueDef4));
            appBuf.append(dbgmode);
        }
        else
            chart.setDebug(false);

         // RB sizing is on unless a false value is given
        String useRBSizingParam = getParameter("useRBSizing");

        // This setting is the inverse of the others: only the false words turn it off. For
        // example, "maybe" or "1" leaves it on, as does an absent parameter.
        if (useRBSizingParam != null)
        {
             if (useRBSizingParam.equalsIgnoreCase(false1) || 
        		 useRBSizingParam.equalsIgnoreCase(false2)
                    || useRBSizingParam.equalsIgnoreCase(false3) || 
                    useRBSizingParam.equalsIgnoreCase(false4)
                    || useRBSizingParam.equalsIgnoreCase(falseDef1) 
                    || 
                    useRBSizingParam.equalsIgnoreCase(falseDef2) 
                    || 
                    useRBSizingParam.equalsIgnoreCase(falseDef3) 
                    || 
                    useRBSizingParam.equalsIgnoreCase(falseDef4))
             {
                 chart.setRBSizing(false);
             }
             else
             {
                chart.setRBSizing(true);
            }
            appBuf.append(useRBSizingParam);
        }
        else
            chart.setRBSizing(true);

        // appID is fixed here. Values added to appBuf after this point do not change it, and
        // getSecondInstance needs it already set.
        appID = (new String(appBuf));
        firstChart = getSecondInstance();

        this.setLayout(new BorderLayout());

        col_str = getParameter("BMPImageHeight");
        // Defaults to the applet's current size when absent. A non-numeric value makes parseInt
        // throw out of init.
        int imgHeight = (col_str == null) ? this.getSize().height : Integer.parseInt(col_str);
        appBuf.append(col_str);

        chart.setBMPImageHeight(imgHeight);

        col_str = getParameter("BMPImageWidth");
        int imgWidth = (col_str == null) ? this.getSize().width : Integer.parseInt(col_str);
        appBuf.append(col_str);

        chart.setBMPImageWidth(imgWidth);

        // handle the double-instance applet mode
        if (firstChart == null)
        {
            if (this.appRB != null)
                chart.setResourceBundle(this.appRB);

            // set the Help System location
            SetHelpLocation(this.defaultHelpLocation);

            // Add the chart as a Center component to the applet
            add(chart, BorderLayout.CENTER);

            addMouseListener(chart);
            addMouseMotionListener(chart);
        }
        else
        {
            // the second applet mode 
            this.printApplet = true;
            chart.copyModel(firstChart.chart);
            add(chart, BorderLayout.CENTER);
        }

        String buildDate = null;
        // Reads the Implementation-Version from the jar manifest. It is null when the package or
        // that attribute is absent.
        Package p = TreeView.class.getPackage();
        if (p != null)
        	buildDate = p.getImplementationVersion();
        chart.setBuildDate(buildDate);
    }


    public void saveAsBitmapImage()
    {
    }

    /**
     * AppletStub callback: a resize requested through the stub handed to the chart resizes this
     * applet.
     */
    public void appletResize(int width, int height)
    {
        resize(width, height);
    }

    // Applet Information
    public String[][] getParameterInfo()
    {
        String str_str = GRS(appRB, "AppletInfo.string", "string");
        String bool_str = GRS(appRB, "AppletInfo.boolean", "boolean");

        String[][] info = {
                {GRS(appRB, "AppletInfo.sh.debug", "debug"), bool_str, GRS(appRB, "AppletInfo.ex.debug", "Display debugging information")},
                {GRS(appRB, "AppletInfo.sh.xmlFile", "xmlFile"), str_str, GRS(appRB, "AppletInfo.ex.xmlFile", "Location of the xml file")},
                {GRS(appRB, "AppletInfo.sh.xmlData", "xmlData"), str_str, GRS(appRB, "AppletInfo.ex.xmlData",
                        "xml ready data, with special characters escaped")},

                {GRS(appRB, "AppletInfo.sh.factor", "factor"), GRS(appRB, "AppletInfo.gth1", ">=1.0"), GRS(appRB, "AppletInfo.ex.factor",
                        "Lens Factor to be used")},

                {GRS(appRB, "AppletInfo.sh.cutoff", "cutoff"), GRS(appRB, "AppletInfo.0to1", "0.0-1.0"), GRS(appRB, "AppletInfo.ex.cutoff",
                        "Text Cutoff value for node details")},

                {GRS(appRB, "AppletInfo.sh.labels", "labels"), bool_str, GRS(appRB, "AppletInfo.ex.labels", "Display label information")},

                {GRS(appRB, "AppletInfo.sh.tips", "tips"), str_str, GRS(appRB, "AppletInfo.ex.tips", "Stationary/Tracking")},

                {GRS(appRB, "AppletInfo.sh.spread", "spread"), GRS(appRB, "AppletInfo.gth1", ">=1.0"), GRS(appRB, "AppletInfo.ex.spread",
                        "Spreading Factor to be used")},

                {GRS(appRB, "AppletInfo.sh.nodecol", "nodecol"), str_str, GRS(appRB, "AppletInfo.ex.nodecol",
                        "Either Java color name or any hex format for node color")},

                {GRS(appRB, "AppletInfo.sh.urlTarget", "urlTarget"), str_str, GRS(appRB, "AppletInfo.ex.urlTarget", "Location of the URL file")},

                {GRS(appRB, "AppletInfo.sh.textcol", "textcol"), str_str, GRS(appRB, "AppletInfo.ex.textcol",
                        "Either Java color name or any hex format for labels")},

                {GRS(appRB, "AppletInfo.sh.backcol", "backcol"), str_str, GRS(appRB, "AppletInfo.ex.backcol",
                        "Either Java color name or any hex format for background")},

                {GRS(appRB, "AppletInfo.sh.selectcol", "selectcol"), str_str, GRS(appRB, "AppletInfo.ex.selectcol",
                        "Either Java color name or any hex format for selected node(s)")},

                {GRS(appRB, "AppletInfo.sh.handlecol", "handlecol"), str_str, GRS(appRB, "AppletInfo.ex.handlecol",
                        "Either Java color name or any hex format for expand/collapse handle")},

                {GRS(appRB, "AppletInfo.sh.backImage", "backImage"), str_str, GRS(appRB, "AppletInfo.ex.backImage",
                        "URL/local file for the image")},

                {GRS(appRB, "AppletInfo.sh.drawImage", "drawImage"), str_str, GRS(appRB, "AppletInfo.ex.drawImage",
                        "CENTER/TILE/SCALE/POSITION: how to draw image")},

                {GRS(appRB, "AppletInfo.sh.imageURL", "imageURL"), str_str, GRS(appRB, "AppletInfo.ex.imageURL",
                        "URL to be launched, if image is clicked")},

                {GRS(appRB, "AppletInfo.sh.imagePosX", "imagePosX"), str_str, GRS(appRB, "AppletInfo.ex.imagePosX",
                		"X Location of image for 'Position' drawImage")},

                {GRS(appRB, "AppletInfo.sh.imagePosY", "imagePosY"), str_str, GRS(appRB, "AppletInfo.ex.imagePosY",
                		"Y Location of image for 'Position' drawImage")}};

        return info;

    }

    /**
     * The load thread starts on each start unless this is the copying instance.
     */
    public void start()
    {
        if (!printApplet)
        {
            load = new Thread(this, "load");
            load.start();
        }
    }

    /**
     * Centres the icon: a 400 by 300 applet with a 100 by 50 icon draws it at (150, 125). Once run
     * clears showIcon, painting goes to the chart.
     */
    public void paint(Graphics g)
    {
        if (showIcon && sasIcon != null)
        {
            // Draw the logo in the middle of the applet
            int w = getBounds().width;
            int h = getBounds().height;
            int logoWidth = sasIcon.getWidth();
            int logoHeight = sasIcon.getHeight();

            sasIcon.DrawIcon(this, g, (w / 2) - (logoWidth / 2), (h / 2) - (logoHeight / 2));
        }
        else
            chart.paint(g);
    }

    public void run()
    {
   		 
        // The identity check means a run reached from any other thread, or after stop has cleared
        // load, does nothing.
        if (Thread.currentThread() == load) 
        { 
        	setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
        	
            Dimension size = getSize();
            // The chart is told the applet size before load, so the layout uses the current
            // bounds.
            chart.setComponentSize(size.width, size.height);

            // load and show the chart
            chart.load();

            setCursor(Cursor.getDefaultCursor());

            // stop displaying the logo
            showIcon = false;
        }
    }

    /**
     * The chart is stopped and the thread reference dropped, and a later start creates a new load
     * thread.
     */
    public void stop()
    {
        chart.stop();
        load = null;
    }

    /**
     * A null argument restores the default help location, which init may have replaced with the
     * bundle's URL.
     */
    public void SetHelpLocation(String helpLoc)
    {
        if (helpLoc == null)
            chart.setHelpLocation(defaultHelpLocation);
        else
            chart.setHelpLocation(helpLoc);
    }

    /**
     * These setters forward callback names to the chart, taking the same values as the
     * selectIdFunc, selectLabelFunc and selectURLFunc parameters.
     */
    public void setSelectIdFunction(String url)
    {
        chart.setSelectIdFunction(url);
    }

    public void setSelectLabelFunction(String url)
    {
        chart.setSelectLabelFunction(url);
    }

    public void setSelectURLFunction(String url)
    {
        chart.setSelectURLFunction(url);
    }

    /**
     * These getters return whatever the chart reports for its current selection.
     */
    public Object getSelectedNodesIds()
    {
        return chart.getSelectedNodesIds();
    }

    public Object getSelectedNodesLabels()
    {
        return chart.getSelectedNodesLabels();
    }

    public Object getSelectedNodesURLs()
    {
        return chart.getSelectedNodesURLs();
    }

    public void setCenterNode(Object cn)
    {
        chart.setCenterNode(cn);
    }

    public void setSelectCenter(Object cn)
    {
        chart.setSelectCenter(cn, true);
    }

    /**
     * Splits a newline-separated id list, pushes each piece onto a stack and pops them, so ids are
     * applied last first. For example, "a\nb\nc" is applied as c, b, a, and the chart is rebuilt
     * once at the end. A null or non-String argument does nothing.
     */
    public void setSelect(Object obj)
    {
    	if ((obj != null) && obj instanceof String)
    	{
    		String nodeids = (String) obj;
    		int nodeidslen = nodeids.length();
    		int ii = 0, nextNid;

    		Stack nodeidsstack = new Stack();

    		nextNid = nodeids.indexOf('\n', ii);
    		// A string starting with a newline gives indexOf 0, so the loop is skipped and the
    		// whole string becomes one id. Consecutive newlines, as in "a\n\nb", yield an empty id
    		// between them.
    		while (nextNid > 0 && nextNid  < nodeidslen)
    		{
    			nodeidsstack.push(nodeids.substring(ii, nextNid));
    			ii = nextNid + 1;
    			nextNid = nodeids.indexOf('\n', ii);
    		}
    		
    		// The text after the last newline is always pushed, so a trailing newline adds an
    		// empty id.
    		nodeidsstack.push(nodeids.substring(ii, nodeidslen));
    		
    		while (!nodeidsstack.isEmpty())
    		{
    			// This passes true as the third argument, where setUnselect passes false.
    			chart.setSelected((String) nodeidsstack.pop(), false, true, false);
    		}

    		chart.rebuild();
    	}
    }

    /**
     * Uses the same splitting as setSelect, but the argument is cast without a check. A non-String
     * throws ClassCastException, and null throws NullPointerException at length.
     */
    public void setUnselect(Object obj)
    {
    	
    	String nodeids = (String) obj;
		int nodeidslen = nodeids.length();
		int ii = 0, nextNid;

		Stack nodeidsstack = new Stack();

		nextNid = nodeids.indexOf('\n', ii);
		while (nextNid > 0 && nextNid  < nodeidslen)
		{
			nodeidsstack.push(nodeids.substring(ii, nextNid));
			ii = nextNid + 1;
			nextNid = nodeids.indexOf('\n', ii);
		}
		
		nodeidsstack.push(nodeids.substring(ii, nodeidslen));
		
		while (!nodeidsstack.isEmpty())
		{
			chart.setSelected((String) nodeidsstack.pop(), false, false, false);
		}

		chart.rebuild();
    }

    /**
     * Returns the default when the key is null, when the bundle is null or when the key is
     * missing. Otherwise it returns the bundle's string.
     */
    protected String GRS(ResourceBundle rb, String intext, String deftext) // Get Resource String
    {
        String rstr = null;

        if (intext == null)
            return deftext;

        try
        {
            if (rb != null)
                rstr = rb.getString(intext);
        }
        catch (MissingResourceException mse)
        {
            rstr = null;
        }

        if (rstr == null)
            rstr = deftext;

        return rstr;
    }

    // Detect if the secondary instance of the same applet is running
    protected TreeView getSecondInstance()
    {
        Enumeration enm;
        Object obj = null;
        AppletContext ac = getAppletContext();
        Object cobj = null;
        TreeView retval = null;
        Object appl = null;

        try
        {
            // Without an applet context or applet list there is nothing to match, so null is
            // returned.
            if ((ac == null) || ((enm = ac.getApplets()) == null))
                return retval;

            while (enm.hasMoreElements())
            {
                if ((obj = enm.nextElement()) == null || !(obj instanceof TreeView))
                    continue;

                cobj = obj;
                TreeView cclp = (TreeView) cobj;

                if (this.appID.equals(cclp.appID) && cclp != this)
                    retval = cclp;
            }
        }
        catch (Exception e)
        {
            // Any exception during the scan is treated as no match.
            retval = null;
        }

        return retval;
    }
}
