/*
 * Reads this applet's HTML parameters into an XML tree model and a TreeViewer chart, then loads
 * and paints that chart. init applies defaults and range checks to each setting. It also appends
 * most raw values to a buffer that becomes appID. When another applet on the page has the same
 * appID, this instance copies that one's model instead of loading its own. start launches a
 * background thread that sizes and loads the chart, and paint shows a centred icon until that
 * thread clears showIcon; the remaining public methods forward selection and callback settings to
 * the chart.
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
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.SystemColor;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.Enumeration;
import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;
import java.util.Stack;

import javax.swing.UIManager;

/**
 * This class implements a Java applet that displays a Tree Chart.
 * Also references to an image, color values, text layout, and URL information.
 */

public class TreeView extends Applet implements Runnable, AppletStub {
  private static final long serialVersionUID = -8386436526321936540L;
  protected boolean readyCalled=false;
  /**
   * Thread created by start(); run() does its work only on this thread, and stop() sets the field
   * to null.
   */
  private Thread load;  
  private SASIcon sasIcon=null;
  /**
   * Stays true until run() has finished loading; while it holds, paint() draws the icon instead of
   * the chart.
   */
  private boolean showIcon=true;
  /**
   * Relative help page; init may replace it with the bundle's Applet.HelpLocation.url, and
   * SetHelpLocation falls back to it for a null location.
   */
  private String defaultHelpLocation="doc/en/treeviewapplet/mainmenu.htm";
  private ResourceBundle appRB = null;
  /**
   * Joined text of parameter values built in init; two instances with equal strings are treated as
   * showing the same chart.
   */
  private String appID;
  /**
   * Set when init finds a matching instance; start() then starts no load thread.
   */
  private boolean printApplet=false;
  // The chart is a Panel that gets added to the layout manager of the class.
  private TreeViewer chart;

  /**
   * Reads the applet parameters and sets up the chart.
   */
  public void init() {
	// If the system look and feel cannot be set, the exception is ignored and the default one
	// stays.
	try { 
		UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName()); 
	} catch (Exception exc) {
	}
    
    // The model is given its XML source first and the duplicate-check flag later; the chart is
    // built on it only after the source is chosen.
    NLDModel model = new XMLModel();
    // Collects the raw values of most parameters read below and becomes appID, so applets with
    // identical settings produce identical strings.
    StringBuffer sb = new StringBuffer();
    double dval;
    String param;
    
    // allow for passing of session for Secure Authentication
    String authInfo = getParameter("authInfo");
    // Without authInfo the model gets the xmlFile name and the inline xmlData as they are, and
    // both are set when both are present. Only the first 10 characters of xmlData go into the id;
    // a 500-character value contributes characters 0 to 9, a 4-character one all four.
    if((authInfo==null) || (authInfo.equals(""))) {
 	   param = getParameter("xmlFile");
 	   if (param!=null) {
 		   model.setXMLFile(param);
 		   sb.append(param);
	   }
 	   param = getParameter("xmlData");
	   if (param!=null) {
		   model.setXMLData(param);
		   String sub = param.substring(0,Math.min(param.length(), 10));
		   sb.append(sub);
	   }
    } else {
 	   // With authInfo the applet fetches xmlFile itself, sending that value as both the
 	   // Authorization and Proxy-Authorization headers, and hands the text to the model as data;
 	   // xmlData is read only when xmlFile is absent.
 	   URL codebase = getCodeBase();
 	   try {
 		   param = getParameter("xmlFile");
 		   if (param !=null) {
			   	// The file name is resolved against the page's document base, so a relative name
			   	// is looked up beside the HTML page.
			   	URL url = new URL(getDocumentBase(),param);
 			   	if(url==null)
 			   		url = new URL(codebase,param);
 			   	URLConnection connection = url.openConnection();
 			   	// Caching is turned off so each load requests the file again with the credentials.
 			   	connection.setUseCaches(false);
 			   	connection.setRequestProperty ("Authorization", authInfo);
 			   	connection.setRequestProperty ("Proxy-Authorization", authInfo);
 			   	connection.connect();
 			   	System.out.println("authset");
 			   	InputStream stream = connection.getInputStream();
 			   	ByteArrayOutputStream baos = new ByteArrayOutputStream();
 			   	int b;
 			   	// Copies one byte at a time until read() returns -1 at end of stream.
 			   	while ((b = stream.read ()) >= 0)
 			   		baos.write (b);
 			   	// The bytes are decoded as UTF-8.
 			   	String xml = new String(baos.toByteArray(), "UTF-8");
 			   	model.setXMLData(xml);
 			   sb.append(param);
 		   } else { // try xmlData...
 			   param = getParameter("xmlData");
 			   if (param!=null) {
 				   model.setXMLData(param);
 				   String sub = param.substring(0,Math.min(param.length(), 10));
 				   sb.append(sub);
			   }
 		   }
 	   } catch (IOException ioe) {
 		   System.out.println("Cannot Connect");
 		   ioe.printStackTrace();
 	   }
    }
	// The icon and chart are created only after the data source is on the model, and the chart
	// gets this applet as its stub.
	sasIcon = new SASIcon(this);
	chart = new TreeViewer(model);
	chart.setAppletStub(this);
	
	param = this.getName();
    if(param!=null)
    	sb.append(param);
    TreeView oldChart = null;
	Locale locale = getLocale();

	if (oldChart==null) {
		try {
			// The bundle follows the applet's locale when there is one. If the bundle is missing
			// or of the wrong type, appRB becomes null and GRS returns the built-in English
			// defaults.
			if (locale != null)
				appRB = ResourceBundle.getBundle("com.ralnoro.graphics.silk.treeview.treeview", locale);
			else
				appRB = ResourceBundle.getBundle("com.ralnoro.graphics.silk.treeview.treeview");
		}
		catch (MissingResourceException mre)  {
			appRB = null;
		}
		catch (ClassCastException mre)  {
			appRB = null;
		}
	}
	defaultHelpLocation = GRS(appRB,"Applet.HelpLocation.url", defaultHelpLocation);

	{	
		// Boolean words accept both the bundle's localised values and these English defaults,
		// compared without case, so "Yes" means true in any locale; any other non-null value means
		// false.
		String t1 = "t";
		String t2 = "true";
		String t3 = "y";
		String t4 = "yes";
		
		String true1 = GRS(appRB,"AppletInfo.true1.txt",t1);
		String true2 = GRS(appRB,"AppletInfo.true2.txt",t2);
		String true3 = GRS(appRB,"AppletInfo.true3.txt",t3);
		String true4 = GRS(appRB,"AppletInfo.true4.txt",t4);

		String f1 = "f";
		String f2 = "false";
		String f3 = "n";
		String f4 = "no";

		String false1 = GRS(appRB,"AppletInfo.false1.txt",f1);
		String false2 = GRS(appRB,"AppletInfo.false2.txt",f2);
		String false3 = GRS(appRB,"AppletInfo.false3.txt",f3);
		String false4 = GRS(appRB,"AppletInfo.false4.txt",f4);

		// An absent lens parameter turns the lens on, while an absent dupCheck leaves duplicate
		// checking off.
		param = getParameter("lens");
		boolean flag = false;
		if(param!=null) {
			// cheating, ignore language
		    flag = ( (param.equalsIgnoreCase(true1)) || (param.equalsIgnoreCase(true2)) || 
		    		(param.equalsIgnoreCase(true3)) || (param.equalsIgnoreCase(true4)) ||
		    		(param.equalsIgnoreCase(t1)) || (param.equalsIgnoreCase(t2)) || 
		    		(param.equalsIgnoreCase(t3)) || (param.equalsIgnoreCase(t4)) );
			chart.setLens(flag);
			sb.append(param);
		} else {
			chart.setLens(true);
		}
		param = getParameter("dupCheck");
		if(param!=null) {
			// cheating, ignore language
		    flag = ( (param.equalsIgnoreCase(true1)) || (param.equalsIgnoreCase(true2)) || 
		    		(param.equalsIgnoreCase(true3)) || (param.equalsIgnoreCase(true4)) ||
		    		(param.equalsIgnoreCase(t1)) || (param.equalsIgnoreCase(t2)) || 
		    		(param.equalsIgnoreCase(t3)) || (param.equalsIgnoreCase(t4)) );
		    model.setDuplicateCheck(flag);
			sb.append(param);
		} else {
			model.setDuplicateCheck(false);
		}
		dval=0.0;
		// factor is applied only above 0.01: 0.005 is parsed and recorded but ignored. Text that
		// is not a number throws NumberFormatException out of init, as it does for every
		// Double-parsed parameter below.
		param = getParameter("factor");
		if(param!=null) {
			dval = (new Double(param)).doubleValue();
			sb.append(param);
			if(dval>.01)
				chart.setLensFactor(dval);
		}
		dval=-1.0;	// Must use a minus value, since values can be set using zero
		// cutoff and radialCutoff both set the radial cutoff, and only values from 0 to 1
		// inclusive are applied. When both are in range, radialCutoff wins because it is read
		// second.
		param = getParameter("cutoff");
		if(param!=null) {
			dval = (new Double(param)).doubleValue();
			sb.append(param);
			if( (dval>=0.0)&&(dval<=1.0) )
				chart.setRadialCutoffFactor(dval);
		}
		param = getParameter("radialCutoff");
		if(param!=null) {
			dval = (new Double(param)).doubleValue();
			sb.append(param);
			if( (dval>=0.0)&&(dval<=1.0) )
				chart.setRadialCutoffFactor(dval);
		}
		// spreadCutoff uses the same 0 to 1 range; startAngle, treeSpan and longestPath below are
		// passed on unchecked.
		param = getParameter("spreadCutoff");
		if(param!=null) {
			dval = (new Double(param)).doubleValue();
			sb.append(param);
			if( (dval>=0.0)&&(dval<=1.0) )
				chart.setSpreadCutoffFactor(dval);
		}
		param = getParameter("startAngle");
		if(param!=null) {
			dval = (new Double(param)).doubleValue();
			chart.setStartAngle(dval);
			sb.append(param);
		}
		param = getParameter("treeDirection");
		if(param!=null) {
			chart.setTreeDirection(param);
			sb.append(param);
		}
		param = getParameter("treeSpan");
		if(param!=null) {
			dval = (new Double(param)).doubleValue();
			chart.setTreeSpan(dval);
			sb.append(param);
		}
		param = getParameter("longestPath");
		if(param!=null) {
			dval = (new Double(param)).doubleValue();
			chart.setLongestPath(dval);
			sb.append(param);
		}
		param = getParameter("debug");
		if(param!=null) {
			// cheating, ignore language
		    flag = ( (param.equalsIgnoreCase(true1)) || (param.equalsIgnoreCase(true2)) || 
		    		(param.equalsIgnoreCase(true3)) || (param.equalsIgnoreCase(true4)) ||
		    		(param.equalsIgnoreCase(t1)) || (param.equalsIgnoreCase(t2)) || 
		    		(param.equalsIgnoreCase(t3)) || (param.equalsIgnoreCase(t4)) );
			chart.setDebug(flag);
			sb.append(param);
		} else {
			chart.setDebug(false);
		}
		param = getParameter("labels");
		if(param!=null) {
			// cheating, ignore language
		    flag = ( (param.equalsIgnoreCase(true1)) || (param.equalsIgnoreCase(true2)) || 
		    		(param.equalsIgnoreCase(true3)) || (param.equalsIgnoreCase(true4)) ||
		    		(param.equalsIgnoreCase(t1)) || (param.equalsIgnoreCase(t2)) || 
		    		(param.equalsIgnoreCase(t3)) || (param.equalsIgnoreCase(t4)) );
			chart.setLabels(flag);
			sb.append(param);
		} else {
			chart.setLabels(true);
		}
		// tips turns tooltips on or off, on by default; tooltips, read next, is a mode string that
		// defaults to "tracking".
		param = getParameter("tips");
		if(param!=null) {
			// cheating, ignore language
			boolean flg = ( (param.equalsIgnoreCase(true1)) || (param.equalsIgnoreCase(true2)) || 
		    		(param.equalsIgnoreCase(true3)) || (param.equalsIgnoreCase(true4)) ||
		    		(param.equalsIgnoreCase(t1)) || (param.equalsIgnoreCase(t2)) || 
		    		(param.equalsIgnoreCase(t3)) || (param.equalsIgnoreCase(t4)) );
			chart.setTooltips(flg);
			sb.append(param);
		} else {
			chart.setTooltips(true);
		}
		param = getParameter("tooltips");
		if(param!=null) {
			chart.setTooltipsMode(param);
			sb.append(param);
		} else {
			chart.setTooltipsMode("tracking");
		}


		param = getParameter("spread");
		if(param!=null) {
			dval = (new Double(param)).doubleValue();
			chart.setSpreadFactor(dval);
			sb.append(param);
		}
		// Without urlTarget the window name is an underscore plus the hex of the low 32 bits of
		// the current time in milliseconds; low bits 0x1A2B3C4D give "_1a2b3c4d". This value goes
		// into the id, so two applets without urlTarget match only if they produce the same name.
		param = getParameter("urlTarget");
		if(param==null) {
			java.util.Date d;
			if((d = new java.util.Date())!=null) {			
				param = "_" + Integer.toHexString((int)d.getTime());
			} else {
				param = "_blank";
			}
		}
		sb.append(param);
		chart.setURLTarget(param);

		param = getParameter("textcol");
		if(param!=null) {
			chart.setTextColor(param);
			sb.append(param);
		} else {
			chart.setTextColor(Color.black);
		}
		param = getParameter("selectcol");
		if(param!=null) {
			chart.setSelectColor(param);
			sb.append(param);
		}
		// backcolor takes precedence over backcol, and with neither the system window colour is
		// used; handleColor and handlecol below follow the same pattern with the window border
		// colour.
		param = getParameter("backcolor");
		if(param==null) {
			param = getParameter("backcol");
		}
		if(param!=null) {
			chart.setBackColor(param);
			sb.append(param);
		} else {
			chart.setBackColor(SystemColor.window);
		}
		param = getParameter("backBorder");
		if(param!=null) {
		    // This flag goes to both setDebug and setBackBorder, but the debug handling further
		    // down always sets debug again, so only the back-border part lasts.
		    flag = ( (param.equalsIgnoreCase(true1)) || (param.equalsIgnoreCase(true2)) || 
		    		(param.equalsIgnoreCase(true3)) || (param.equalsIgnoreCase(true4)) ||
		    		(param.equalsIgnoreCase(t1)) || (param.equalsIgnoreCase(t2)) || 
		    		(param.equalsIgnoreCase(t3)) || (param.equalsIgnoreCase(t4)) );
			chart.setDebug(flag);
			sb.append(param);
			chart.setBackBorder(flag);
			sb.append(param);
		}
		param = getParameter("handleColor");
		if(param==null) {
			param = getParameter("handlecol");
		}
		if(param!=null) {
			chart.setHandleColor(param);
			sb.append(param);
		} else {
			chart.setHandleColor(SystemColor.windowBorder);	
		}
		// Look for an image for the background
		param = getParameter("backImage");
		// Each image parameter is also looked up in upper case. The image URL, draw mode and
		// position are read only when a background image is given, and the draw mode defaults to
		// the bundle's Scale text.
		if (param==null) {
			param = getParameter("BACKIMAGE");
		}
		if (param != null) {
			sb.append(param);
			chart.setBackImage(param);
			param = getParameter("imageURL");
			if (param==null)
				param = getParameter("IMAGEURL");
			chart.setImageURL(param);
			sb.append(param);
			param = getParameter("drawImage");
			if (param==null)
				param = getParameter("DRAWIMAGE");
			if(param==null)
				chart.setDrawImage(GRS(appRB,"AppletInfo.Scale1.txt","Scale"));
			else {
				chart.setDrawImage(param);
				sb.append(param);
			}
			int x=0,y=0;
			param = getParameter("imagePosX");
			// flag records that at least one coordinate parsed; a bad number falls back to 0 and
			// does not set it.
			flag=false;
			if (param==null)
				param = getParameter("IMAGEPOSX");
			if(param!=null) {
				try {
					x = Integer.parseInt(param);
					flag=true;
					sb.append(param);
				} catch(NumberFormatException nfe) {
					x = 0;
				}
			}
			param = getParameter("imagePosY");
			if (param==null)
				param = getParameter("IMAGEPOSY");
			if(param!=null) {
				try {
					y = Integer.parseInt(param);
					flag=true;
					sb.append(param);
				} catch(NumberFormatException nfe) {
					y = 0;
				}
			}
			// Coordinates above the applet's width and height parameters are reduced by repeated
			// subtraction: x=1250 with width 500 becomes 750, then 250, while x=500 stays 500.
			// Both parameters must be present as integers here, or parsing throws.
			if(flag) {
				int sizeX = new Integer(this.getParameter("width")).intValue();
				int sizeY = new Integer(this.getParameter("height")).intValue();
				while (x>sizeX) {
					x = x - sizeX;
				}
				while (y>sizeY) {
					y = y - sizeY;
				}
				chart.setImagePosition(new Point(x,y));
			}
		}
		param = getParameter("nodecol");
		if(param!=null) {
			chart.setNodeColor(param);
			sb.append(param);
		} else {
			chart.setNodeColor(Color.white);
		}
		
		param = getParameter("linkcol");
		if(param!=null) {
			chart.setLinkColor(param);
			sb.append(param);
		} else {
			// With no linkcol parameter, the link colour is RGB (127, 89, 52).
			chart.setLinkColor(new Color(0x7F, 0x59, 0x34));
		}
		param = getParameter("border");
		if(param!=null) {
			// A border equal to the localised "none" is replaced by the bundle's "empty" text
			// before it reaches the chart; with no border parameter the chart gets "outline".
			if(param.equalsIgnoreCase(GRS(appRB,"AppletInfo.none.txt","none"))) {
				param = GRS(appRB,"AppletInfo.empty","empty");
			}
			chart.setTextBorderType(param);
			sb.append(param);
		} else {
			chart.setTextBorderType(GRS(appRB,"AppletInfo.outline.txt","outline"));
		}
		
		param = getParameter("fontName");
		if(param!=null) {
			chart.setFontName(param);
			sb.append(param);
		}
		param = getParameter("fontSize");
		if(param!=null) {
			// The size may be fractional and intValue truncates it, so 10.7 becomes 10.
			int val = (param==null ? -1 : (new Double(param).intValue()));
			chart.setFontSize(val);
			sb.append(param);
		}
		param = getParameter("fontStyle");
		if(param!=null) {
			int val;
			if ( param.startsWith("B") ||
					param.startsWith("b")    )
				val=Font.BOLD;
			else
				if ( param.startsWith("I") ||
						param.startsWith("i")    )
					val=Font.ITALIC;
				else
					val=Font.PLAIN;
			chart.setFontStyle(val);
			sb.append(param);
		}
		// Each select callback has a short and a long parameter name, and the short one is checked
		// first.
		param = getParameter("selectIdFunc");
		if(param==null)
			param = getParameter("selectIdFunction");
		if (param!=null) {
			chart.setSelectIdFunction(param);
			sb.append(param);
		}
		param = getParameter("selectLabelFunc");
		if(param==null)
			param = getParameter("selectLabelFunction");
		if (param!=null) {
			chart.setSelectLabelFunction(param);
			sb.append(param);
		}
		param = getParameter("selectURLFunc");
		if(param==null)
			param = getParameter("selectURLFunction");
		if (param!=null) {
			chart.setSelectURLFunction(param);
			sb.append(param);
		}
		param = getParameter("nodeSeparator");
		if(param!=null) {
			chart.setNodeSeparator(param);
			sb.append(param);
		} else {
			chart.setNodeSeparator(";");
		}
		param = getParameter("colmap");
		if(param!=null) {
			// cheating, ignore language
		    flag = ( (param.equalsIgnoreCase(true1)) || (param.equalsIgnoreCase(true2)) || 
		    		(param.equalsIgnoreCase(true3)) || (param.equalsIgnoreCase(true4)) ||
		    		(param.equalsIgnoreCase(t1)) || (param.equalsIgnoreCase(t2)) || 
		    		(param.equalsIgnoreCase(t3)) || (param.equalsIgnoreCase(t4)) );
			chart.setColorMapping(flag);
			sb.append(param);
		} else {
			chart.setColorMapping(false);
		}
		// debug is applied again here by the same rules, after backBorder, so this call decides
		// the final debug state.
		param = getParameter("debug");
		if(param!=null) {
			// cheating, ignore language
		    flag = ( (param.equalsIgnoreCase(true1)) || (param.equalsIgnoreCase(true2)) || 
		    		(param.equalsIgnoreCase(true3)) || (param.equalsIgnoreCase(true4)) ||
		    		(param.equalsIgnoreCase(t1)) || (param.equalsIgnoreCase(t2)) || 
		    		(param.equalsIgnoreCase(t3)) || (param.equalsIgnoreCase(t4)) );
			chart.setDebug(flag);
			sb.append(param);
		} else {
			chart.setDebug(false);
		}
		param = getParameter("useRBSizing");
		if(param!=null) {
		    // The check is reversed here: only the false words turn RB sizing off, and any other
		    // text, recognised or not, leaves it on.
		    if( (param.equalsIgnoreCase(false1)) || (param.equalsIgnoreCase(false2)) || 
		    		(param.equalsIgnoreCase(false3)) || (param.equalsIgnoreCase(false4)) ||
		    		(param.equalsIgnoreCase(f1)) || (param.equalsIgnoreCase(f2)) || 
		    		(param.equalsIgnoreCase(f3)) || (param.equalsIgnoreCase(f4)) ) {
				chart.setRBSizing(false);
		    } else {
		    	chart.setRBSizing(true);
		    }
			sb.append(param);
		} else {
			chart.setRBSizing(true);
		}	
	}
    // The id is fixed at this point, so the bitmap size values appended below take no part in
    // matching.
    appID = new String(sb);
    // find another applet of my type with the same parameters, if it exists
    oldChart = getSecondInstance();

    this.setLayout(new BorderLayout());
    // size of the bitmap image
	param = getParameter("BMPImageHeight");
	// The bitmap size falls back to the applet's current size; a missing parameter is appended as
	// the text "null".
	int BMPImageHeight = (param==null) ?  getSize().height : Integer.parseInt(param);
	sb.append(param);
	chart.setBMPImageHeight(BMPImageHeight);

	param = getParameter("BMPImageWidth");
	int BMPImageWidth = (param==null) ? getSize().width : Integer.parseInt(param);		
	sb.append(param);
	chart.setBMPImageWidth(BMPImageWidth);

    // Only an instance with no match gets the bundle, the help location and the mouse listeners.
    if (oldChart==null) {
		if (appRB!=null) {
			chart.setResourceBundle(appRB);
		}
		SetHelpLocation(defaultHelpLocation);
    	this.add(chart,java.awt.BorderLayout.CENTER);
		this.addMouseListener(chart);
		this.addMouseMotionListener(chart);
    } else {
    	// A matching applet already exists, so this one takes a copy of its model. start() then
    	// launches no load thread, no mouse listeners are added and no resource bundle is set
    	// on the chart.
    	printApplet=true;
		// Copy the model of the other instance
		chart.copyModel(oldChart.chart);
	    this.add(chart,java.awt.BorderLayout.CENTER);
		
    }
    // The build date is the package's Implementation-Version from the jar manifest, or null when
    // there is none.
    Package p = TreeView.class.getPackage();
    String buildDate = (p != null ? p.getImplementationVersion() : null);
    chart.setBuildDate(buildDate);
  }

    public void saveAsBitmapImage() {
    }
  
  /**
   * Resizes the applet as requested through the stub.
   */
  public void appletResize(int width, int height) {
    // Fulfils AppletStub, since init registers this applet as the chart's stub.
    this.resize(width, height);
  }
  
  /**
   * used by the applet viewer to get information about an applet
   */
  public String[][] getParameterInfo() {
	  String string = GRS(appRB,"AppletInfo.string.txt","string");
	  String bool = GRS(appRB,"AppletInfo.boolean.txt","boolean");
    // Each row gives a name, a type and a description, all taken from the bundle when it has the
    // key, else the English text.
    String[][] pinfo = {
      { GRS(appRB,"AppletInfo.sh.debug.txt","debug"), bool, GRS(appRB,"AppletInfo.ex.debug.txt","Display debugging information") },
      { GRS(appRB,"AppletInfo.sh.xmlFile.txt","xmlFile"), string, GRS(appRB,"AppletInfo.ex.xmlFile.txt","Location of the xml file") },
      { GRS(appRB,"AppletInfo.sh.xmlData.txt","xmlData"), string, GRS(appRB,"AppletInfo.ex.xmlData.txt","xml ready data, with special characters escaped") },
      { GRS(appRB,"AppletInfo.sh.factor.txt","factor"), GRS(appRB,"AppletInfo.gth1.txt",">=1.0"), GRS(appRB,"AppletInfo.ex.factor.txt","Lens Factor to be used") },
      { GRS(appRB,"AppletInfo.sh.cutoff.txt","cutoff"), GRS(appRB,"AppletInfo.0to1.txt","0.0-1.0"), GRS(appRB,"AppletInfo.ex.cutoff.txt","Text Cutoff value for node details") },
      { GRS(appRB,"AppletInfo.sh.labels.txt","labels"), bool, GRS(appRB,"AppletInfo.ex.labels.txt","Display label information") },
      { GRS(appRB,"AppletInfo.sh.tips.txt","tips"), string, GRS(appRB,"AppletInfo.ex.tips.txt","Stationary/Tracking") },
      { GRS(appRB,"AppletInfo.sh.spread.txt","spread"), GRS(appRB,"AppletInfo.gth1.txt",">=1.0"), GRS(appRB,"AppletInfo.ex.spread.txt","Spreading Factor to be used") },
      { GRS(appRB,"AppletInfo.sh.nodecol.txt","nodecol"), string, GRS(appRB,"AppletInfo.ex.nodecol.txt","Either Java color name or any hex format for node color") },
      { GRS(appRB,"AppletInfo.sh.urlTarget.txt","urlTarget"), string, GRS(appRB,"AppletInfo.ex.urlTarget.txt","Location of the URL file") },
      { GRS(appRB,"AppletInfo.sh.textcol.txt","textcol"), string, GRS(appRB,"AppletInfo.ex.textcol.txt","Either Java color name or any hex format for labels") },
      { GRS(appRB,"AppletInfo.sh.backcol.txt","backcol"), string, GRS(appRB,"AppletInfo.ex.backcol.txt","Either Java color name or any hex format for background") },
      { GRS(appRB,"AppletInfo.sh.selectcol.txt","selectcol"), string, GRS(appRB,"AppletInfo.ex.selectcol.txt","Either Java color name or any hex format for selected node(s)") },
      { GRS(appRB,"AppletInfo.sh.handlecol.txt","handlecol"), string, GRS(appRB,"AppletInfo.ex.handlecol.txt","Either Java color name or any hex format for expand/collapse handle") },
      { GRS(appRB,"AppletInfo.sh.backImage.txt","backImage"), string, GRS(appRB,"AppletInfo.ex.backImage.txt","URL/local file for the image") },
      { GRS(appRB,"AppletInfo.sh.drawImage.txt","drawImage"), string, GRS(appRB,"AppletInfo.ex.drawImage.txt","CENTER/TILE/SCALE/POSITION: how to draw image") },  
      { GRS(appRB,"AppletInfo.sh.imageURL.txt","imageURL"), string, GRS(appRB,"AppletInfo.ex.imageURL.txt","URL to be launched, if image is clicked") },  
      { GRS(appRB,"AppletInfo.sh.imagePosX.txt","imagePosX"), string, GRS(appRB,"AppletInfo.ex.imagePosX.txt","X Location of image for 'Position' drawImage") },  
      { GRS(appRB,"AppletInfo.sh.imagePosY.txt","imagePosY"), string, GRS(appRB,"AppletInfo.ex.imagePosY.txt","Y Location of image for 'Position' drawImage") }
    };
    return pinfo;
  }

  /**
   * Starts loading the chart, unless this applet is a print copy of
   * another instance.
   */
  public void start() {
	  
    // A print copy shares its model through copyModel in init, so it starts no load of its own.
    if (!printApplet) {
      // Load the data in another thread and paint when ready.
      load = new Thread(this,"load");
      load.start();
    }
  }

  /**
   * Draws the loading icon until the chart is loaded, then the chart.
   */
  public void paint(Graphics g) {
    // The icon is centred with integer halves: a 400x300 applet and a 32x32 icon place it at (184,
    // 134).
    if (showIcon && sasIcon!=null) {
    	int width=getBounds().width;
    	int height=getBounds().height;
		int imgWidth = sasIcon.getWidth();
		int imgHeight = sasIcon.getHeight();
    	sasIcon.DrawIcon(this, g, width/2-imgWidth/2, height/2-imgHeight/2);
    } else {
    	chart.paint(g);
    }
  }

  /**
   * The run method is called because we are running it in another thread
   * It might have a long wait because it could be trying to read in the
   * XML file from a server so it is run in an independent thread.
   */
  public void run() {
    final Thread curr = Thread.currentThread();
    // Any other thread calling run() does nothing. The chart gets the applet's size before load(),
    // the wait cursor shows while it loads, and clearing showIcon lets the next paint draw the
    // chart.
    if (curr==load) {
  		setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
		Dimension d = getSize();
    	chart.setComponentSize(d.width,d.height);
    	chart.load();
  		setCursor(Cursor.getDefaultCursor());
  		showIcon=false;
    }
  }

  /**
   * Stops the chart and drops the load thread.
   */
  public void stop() {
    chart.stop();
    // start() creates a fresh thread on each restart.
    load = null;
  }


	public void SetHelpLocation(String location){
		// A null location restores defaultHelpLocation.
		if (location == null) {
			chart.setHelpLocation(defaultHelpLocation);
		} else {
			chart.setHelpLocation(location);
		}
	}

public void setSelectIdFunction(String param) {
	this.chart.setSelectIdFunction(param);
}

public void setSelectLabelFunction(String param) {
	this.chart.setSelectLabelFunction(param);
}

public void setSelectURLFunction(String param) {
	this.chart.setSelectURLFunction(param);
}

public Object getSelectedNodesIds() {
	return this.chart.getSelectedNodesIds();
}

public Object getSelectedNodesLabels() {
	return this.chart.getSelectedNodesLabels();
}

public Object getSelectedNodesURLs() {
	return this.chart.getSelectedNodesURLs();
}

public void setCenterNode(Object id) {
	this.chart.setCenterNode(id);
}
  
public void setSelectCenter(Object id) {
	this.chart.setSelectCenter(id, true);
}

public void setSelect(Object nodes) {
	String str;

	// Only a String is handled, and null or any other type is ignored. The ids are separated by
	// newlines, and each is passed to setSelected with the flags false, true, true. The chart is
	// rebuilt once after all ids are processed.
	if((nodes!=null)&&(nodes instanceof String)) {

	  String ids = (String)nodes;
	  int len = ids.length();
	  int start = 0;
	  int end;
	  
	  Stack list = new Stack();

	  // ids are separated by newlines
	  end = ids.indexOf('\n',start);
	  // A string starting with a newline makes indexOf return 0 and stops the loop, so the whole
	  // text is one id. A trailing newline adds an empty last id: "a\n" yields "a" and "".
	  while((end>0)&&(end<len)) {
		str = ids.substring(start, end);
		list.push(str);
		start = end + 1;
		end = ids.indexOf('\n',start);
	  }
	  list.push(ids.substring(start,len));

	  // The stack pops in reverse, so "a\nb\nc" selects c, then b, then a.
	  while (!list.isEmpty()) {
		  this.chart.setSelected((String)list.pop(), false, true, true);		  
	  }
	  this.chart.rebuild();
	}
}

public void setUnselect(Object nodes) {

  // Splits ids as setSelect does, but every id goes to setSelected with all three flags false,
  // followed by one rebuild.
  String ids = (String)nodes;
  int len = ids.length();
  int start = 0;
  int end;
  String str;
  
  Stack list = new Stack();

  end = ids.indexOf('\n',start);
  while((end>0)&&(end<len)) {
	str = ids.substring(start, end);
	list.push(str);
	start = end + 1;
	end = ids.indexOf('\n',start);
  }
  list.push(ids.substring(start,len));

  while (!list.isEmpty()) {
	  this.chart.setSelected((String)list.pop(), false, false, false);		  
  }
  this.chart.rebuild();

}

	/**
	 * Returns the bundle's text for name, or defStrg when name or rb is null or the key is
	 * missing.
	 */
	protected String GRS(ResourceBundle rb, String name, String defStrg)  {
		String s = null; 
		
		if(name==null)
			return defStrg;
		try {
			if(rb!=null)
				s = rb.getString(name);
		}
		catch(MissingResourceException mre) {
			s = null;
		}
		if(s==null)
			s = defStrg;
		return(s);
	}

	/**
	 * Scans every applet in the context for another TreeView whose appID equals this one's, so
	 * appID must be set before the call. The last match in enumeration order is kept. A missing
	 * context, no match or any exception during the scan returns null.
	 */
	protected TreeView getSecondInstance() {
        AppletContext appContext = getAppletContext();
        Object o = null;
        TreeView oldInstance = null;
        TreeView tree = null;

        try {
	        if (appContext != null) {
	            Enumeration e = appContext.getApplets();
	            if (e != null) {
	                while(e.hasMoreElements()) {
	                    if ((o = e.nextElement()) != null) {
	                        if (o instanceof TreeView) {
	                        	tree = (TreeView)o;
	                        	if (appID.equals(tree.appID) && tree!=this) {
	                        		oldInstance = tree;
	                        	}
	                        }
	                    }
	                }
	            }
	        } 
        } catch (Exception e_any) {
        	oldInstance=null;
        }
          
        return oldInstance;
	}
    
}
