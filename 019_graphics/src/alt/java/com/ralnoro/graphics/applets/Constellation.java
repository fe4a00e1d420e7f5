/*
 * Runs a network-graph chart as an applet: init reads the page's parameters, builds an XMLModel
 * from a named file, inline XML or a file fetched with an Authorization header, and configures a
 * ConstViewer with colors, fonts, shapes, flags and JavaScript callback names. Boolean parameters
 * are matched against localized words from a resource bundle, read through GRS, and against
 * English defaults. Every parameter value read is appended to a buffer whose text becomes appID.
 * getSecondInstance uses appID to find an earlier applet on the page with the same parameters, and
 * such a copy only clones that applet's model and never loads. Otherwise start launches the load
 * thread, run loads the chart and then fits the optional support scrollbar to the loaded link
 * range, and later scrollbar moves in adjustmentValueChanged reset the chart's support threshold.
 */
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
import java.awt.Scrollbar;
import java.awt.SystemColor;
import java.awt.event.AdjustmentEvent;
import java.awt.event.AdjustmentListener;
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

public class Constellation extends Applet implements Runnable,
		AdjustmentListener, AppletStub {

	protected boolean readyCalled = false;

	/**
	 * Link threshold handed to chart.setSupport: a percent from 0 to 100 when the chart scales
	 * support, otherwise a raw link value; it starts from the support parameter, changes with the
	 * scrollbar and is clamped in updateScrollBar.
	 */
	private int support;

	/**
	 * Either the dstype parameter or the localized word for arcs; a match with the localized word
	 * for assoc is what makes init build the scrollbar.
	 */
	private String dstype;

	/**
	 * Width and height default to 600 and 650 and feed setSize and chart.setComponentSize.
	 */
	private int appwid;

	private int appht;

	/**
	 * True unless the useRBSizing parameter matches one of the false words.
	 */
	private boolean useRBsizing = false;

	private Label label1, label2;

	/**
	 * Created only for assoc datasets and otherwise left null, which run checks before calling
	 * updateScrollBar.
	 */
	private Scrollbar scroll;

	/**
	 * Label to the left of the scrollbar that shows the current threshold, with a trailing percent
	 * sign in scaled mode.
	 */
	private Label slab;

	/**
	 * Thread created by start; run does the loading only when it executes on this thread, and stop
	 * clears the reference.
	 */
	private Thread load;

	private String urlTarget = null;

	private String helpUrlString;

	/**
	 * Created only for the first instance; paint draws it centered until showIcon is cleared at
	 * the end of loading.
	 */
	private SASIcon sasIcon = null;

	private boolean showIcon = true;

	private String defaultHelpLocation = "http://docs.example/webgraphs/v9_1/en/constchartapplet/mainmenu.htm";

	/**
	 * Stays null when the bundle is missing or of the wrong type, in which case each GRS lookup
	 * returns its default.
	 */
	private ResourceBundle appRB = null;

	private Object lock = new Object();

	/**
	 * Text of every parameter value read up to the point init assigns it; two applets with equal
	 * values produce equal IDs, which getSecondInstance relies on.
	 */
	private String appID;

	/**
	 * Set when a matching earlier instance exists; start then spawns no load thread.
	 */
	private boolean printApplet = false;

	/**
	 * Kept as the reciprocal of the zoom percent divided by 100: zoom=200 gives 2 and is stored as
	 * 0.5, zoom=50 gives 0.5 and is stored as 2; the value 1 means run uses a plain load.
	 */
	private double zoom = 1;

	private ConstViewer chart;

	private NLDModel model;

	/**
	 * Start at 0 and 100; updateScrollBar replaces them with the model's link range and then
	 * raises the maximum by the thumb size.
	 */
	private double minLinkVal, maxLinkVal;

	/**
	 * Thumb size in raw-value mode, equal to the block increment that updateScrollBar computes.
	 */
	private double visible;

	private double scrollBlkIncr;

	private double scrollUnitIncr;

	/**
	 * Number of block steps across the link range: a range of 100 gives a block increment of 5.
	 */
	private double divisions;

	public Constellation() {
		
	}

	public void init() {
		// The model exists before any parameter is read, since the data branches below and the
		// showLinks handling write to it.
		model = new XMLModel();
		StringBuffer buffer = new StringBuffer();

		// When authInfo is absent or empty the file name or inline data goes straight to the
		// model; otherwise the file is fetched here with that value sent as both Authorization and
		// Proxy-Authorization headers.
		String noAuthenticate = getParameter("authInfo");
		if (noAuthenticate == null || noAuthenticate.equals("")) {

			String theFile = getParameter("xmlFile");
			if (theFile != null) {
				model.setXMLFile(theFile);
				// Only the file name enters the ID, and inline data adds only its first 10
				// characters, so "<graph><node/>" adds "<graph><no".
				buffer.append(theFile);
			}
			String theData = getParameter("xmlData");
			if (theData != null) {
				model.setXMLData(theData);
				buffer.append(theData.substring(0,
						Math.min(theData.length(), 10)));
			}
		} else {
			URL codeBase = getCodeBase();
			URL myFileLocation;
			InputStream is;

			try {
				String theFile = getParameter("xmlFile");
				if (theFile != null) {

					// The file name is resolved against the page's document base, so a relative
					// name is taken from the page's directory.
					myFileLocation = new URL(getDocumentBase(), theFile);
					if (myFileLocation == null)
						myFileLocation = new URL(codeBase, theFile);
					URLConnection uc = myFileLocation.openConnection();
					// Caching is switched off so the authenticated request goes to the server each
					// time.
					uc.setUseCaches(false);
					uc.setRequestProperty("Authorization", noAuthenticate);
					uc.setRequestProperty("Proxy-Authorization",
							noAuthenticate);
					uc.connect();
					System.out.println("authset");
					is = uc.getInputStream();

					ByteArrayOutputStream baos = new ByteArrayOutputStream();
					int b;
					// The stream is read one byte at a time until -1, and the bytes are decoded
					// as UTF-8.
					while ((b = is.read()) >= 0) {
						baos.write(b);
					}
					// The fetched bytes are handed over as XML data rather than as a file name, so
					// the model does not fetch the file a second time.
					String theDataSt = new String(baos.toByteArray(), "UTF-8");
					model.setXMLData(theDataSt);
					buffer.append(theFile);
				} else {
					String theData = getParameter("xmlData");
					if (theData != null) {
						model.setXMLData(theData);
						buffer.append(theData.substring(0, Math.min(theData
								.length(), 10)));
					}
				}
			} catch (IOException err) {
				// The error is printed and init carries on, so the chart below is built on a model
				// that this branch gave no file or data.
				System.out.println("Cannot Connect");
				err.printStackTrace();
			}
		}

		chart = new ConstViewer(model);
		// The chart gets this applet as its stub, so its resize requests arrive at appletResize.
		chart.setAppletStub(this);
		Locale locale = getLocale();
		try {
			// The bundle is looked up for the applet's locale when one is known, and under the
			// default locale otherwise.
			if (locale != null)
				appRB = ResourceBundle.getBundle(
						"com.ralnoro.graphics.silk.constchart.constchart", locale);
			else
				appRB = ResourceBundle
						.getBundle("com.ralnoro.graphics.silk.constchart.constchart");
		} catch (MissingResourceException mre) {
			appRB = null;
		} catch (ClassCastException dce) {
			appRB = null;
		}

		if (appRB != null)
			chart.setResourceBundle(appRB);

		// The help location can be overridden by the bundle; SetHelpLocation falls back to this
		// value when given null.
		defaultHelpLocation = GRS(appRB, "Applet.HelpLocation.url",
				defaultHelpLocation);

		// for boolean String value
		final String varTrue1 = "t";
		final String varTrue2 = "true";
		final String varTrue3 = "y";
		final String varTrue4 = "yes";
		// Each boolean parameter counts as true when it equals, ignoring case, one of the four
		// localized true words or the English t, true, y or yes; any other text, such as 1 or on,
		// counts as false.
		String varTrue1_local = GRS(appRB, "AppletInfo.true1", varTrue1);
		String varTrue2_local = GRS(appRB, "AppletInfo.true2", varTrue2);
		String varTrue3_local = GRS(appRB, "AppletInfo.true3", varTrue3);
		String varTrue4_local = GRS(appRB, "AppletInfo.true4", varTrue4);

		final String varFalse1 = "f";
		final String varFalse2 = "false";
		final String varFalse3 = "n";
		final String varFalse4 = "no";
		// The false words serve only useRBSizing and showLinks, where text that matches none of
		// them counts as true.
		String varFalse1_local = GRS(appRB, "AppletInfo.false1", varFalse1);
		String varFalse2_local = GRS(appRB, "AppletInfo.false2", varFalse2);
		String varFalse3_local = GRS(appRB, "AppletInfo.false3", varFalse3);
		String varFalse4_local = GRS(appRB, "AppletInfo.false4", varFalse4);

		String aName = getName();
		if (aName != null)
			buffer.append(aName);

		String theDSType = getParameter("dstype");
		// dstype falls back to the localized arcs word, but setDatasetType is called only when the
		// parameter was given.
		dstype = theDSType == null ? GRS(appRB, "AppletInfo.arcs", "arcs")
				: theDSType;
		if (theDSType != null) {
			chart.setDatasetType(theDSType);
			buffer.append(theDSType);
		}

		chart.setDataTypeNames();

		String theSupp = getParameter("support");
		// The value is parsed as a double and truncated, so 25.7 becomes 25; when absent, support
		// is 20 and the text null is appended to the ID.
		support = theSupp == null ? 20 : new Double(theSupp).intValue();
		chart.setSupport(support, false);
		buffer.append(theSupp);

		String theSSup = getParameter("scaleSupport");
		// When the parameter is absent, support scaling defaults to true.
		boolean sscaleS = true;
		if (theSSup != null) {
			sscaleS = (theSSup.equalsIgnoreCase(varTrue1_local)
					|| theSSup.equalsIgnoreCase(varTrue2_local)
					|| theSSup.equalsIgnoreCase(varTrue3_local)
					|| theSSup.equalsIgnoreCase(varTrue4_local)
					|| theSSup.equalsIgnoreCase(varTrue1)
					|| theSSup.equalsIgnoreCase(varTrue2)
					|| theSSup.equalsIgnoreCase(varTrue3) || theSSup
					.equalsIgnoreCase(varTrue4));
			buffer.append(theSSup);
		}
		chart.setScaleSupport(sscaleS);

		String theScLw = getParameter("scaleLinkWidth");
		boolean scaleLw = true;
		if (theScLw != null) {
			scaleLw = (theScLw.equalsIgnoreCase(varTrue1_local)
					|| theScLw.equalsIgnoreCase(varTrue2_local)
					|| theScLw.equalsIgnoreCase(varTrue3_local)
					|| theScLw.equalsIgnoreCase(varTrue4_local)
					|| theScLw.equalsIgnoreCase(varTrue1)
					|| theScLw.equalsIgnoreCase(varTrue2)
					|| theScLw.equalsIgnoreCase(varTrue3) || theScLw
					.equalsIgnoreCase(varTrue4));
			buffer.append(theScLw);
		}
		chart.setScaleLinkWidth(scaleLw);

		String theScNs = getParameter("scaleNodeSize");
		boolean scaleNs = true;
		if (theScNs != null) {
			scaleNs = (theScNs.equalsIgnoreCase(varTrue1_local)
					|| theScNs.equalsIgnoreCase(varTrue2_local)
					|| theScNs.equalsIgnoreCase(varTrue3_local)
					|| theScNs.equalsIgnoreCase(varTrue4_local)
					|| theScNs.equalsIgnoreCase(varTrue1)
					|| theScNs.equalsIgnoreCase(varTrue2)
					|| theScNs.equalsIgnoreCase(varTrue3) || theScNs
					.equalsIgnoreCase(varTrue4));
			buffer.append(theScNs);
		}
		chart.setScaleNodeSize(scaleNs);

		String theZoom = getParameter("zoom");
		if (theZoom != null) {
			try {
				zoom = Double.valueOf(theZoom).doubleValue();
				// The percent is turned into a factor and inverted: 150 becomes 1.5 and is stored
				// as about 0.667.
				zoom /= 100;
				// Zero or a negative percent resets the factor to 1, as does text that is not a
				// number.
				if (zoom <= 0)
					zoom = 1;
				zoom = 1 / zoom;
			} catch (NumberFormatException e) {
				zoom = 1;
			}
			buffer.append(theZoom);
		}

		String theLayout = getParameter("layout");
		if (theLayout != null) {
			chart.setLayout(theLayout);
			buffer.append(theLayout);
		} else
			chart.setLayout(GRS(appRB, "AppletInfo.auto", "auto"));

		String theLens = getParameter("lens");
		if (theLens != null) {
			boolean lens;
			lens = (theLens.equalsIgnoreCase(varTrue1_local)
					|| theLens.equalsIgnoreCase(varTrue2_local)
					|| theLens.equalsIgnoreCase(varTrue3_local)
					|| theLens.equalsIgnoreCase(varTrue4_local)
					|| theLens.equalsIgnoreCase(varTrue1)
					|| theLens.equalsIgnoreCase(varTrue2)
					|| theLens.equalsIgnoreCase(varTrue3) || theLens
					.equalsIgnoreCase(varTrue4));
			chart.setLens(lens);
			buffer.append(theLens);
		} else
			chart.setLens(false);

		String theTips = getParameter("tips");
		if (theTips != null) {
			// Tooltips default to on when the parameter is absent.
			boolean tips = false;
			tips = (theTips.equalsIgnoreCase(varTrue1_local)
					|| theTips.equalsIgnoreCase(varTrue2_local)
					|| theTips.equalsIgnoreCase(varTrue3_local)
					|| theTips.equalsIgnoreCase(varTrue4_local)
					|| theTips.equalsIgnoreCase(varTrue1)
					|| theTips.equalsIgnoreCase(varTrue2)
					|| theTips.equalsIgnoreCase(varTrue3) || theTips
					.equalsIgnoreCase(varTrue4));
			chart.setTooltips(tips);
			buffer.append(theTips);
		} else
			chart.setTooltips(true);

		String theTooltips = getParameter("tooltips");
		if (theTooltips != null) {
			chart.setTooltipsMode(theTooltips);
			buffer.append(theTooltips);
		} else
			chart.setTooltipsMode("tracking");

		String theDirected = getParameter("directed");
		if (theDirected != null) {
			boolean directed = false;
			directed = (theDirected.equalsIgnoreCase(varTrue1_local)
					|| theDirected.equalsIgnoreCase(varTrue2_local)
					|| theDirected.equalsIgnoreCase(varTrue3_local)
					|| theDirected.equalsIgnoreCase(varTrue4_local)
					|| theDirected.equalsIgnoreCase(varTrue1)
					|| theDirected.equalsIgnoreCase(varTrue2)
					|| theDirected.equalsIgnoreCase(varTrue3) || theDirected
					.equalsIgnoreCase(varTrue4));
			chart.showArrows(directed);
			buffer.append(theDirected);
		} else
			chart.showArrows(true);

		String theFactor = getParameter("factor");
		double factor = -1.0;
		if (theFactor != null) {
			// The lens factor is set only when given, while the cutoff factor below is set to -1.0
			// when absent.
			factor = new Double(theFactor).doubleValue();
			chart.setLensFactor(factor);
			buffer.append(theFactor);
		}

		String theCutoff = getParameter("cutoff");
		if (theCutoff != null) {
			factor = new Double(theCutoff).doubleValue();
			chart.setCutoffFactor(factor);
			buffer.append(theCutoff);
		} else
			chart.setCutoffFactor(-1.0);

		String theLabels = getParameter("labels");
		if (theLabels != null) {
			boolean labels = false;
			labels = (theLabels.equalsIgnoreCase(varTrue1_local)
					|| theLabels.equalsIgnoreCase(varTrue2_local)
					|| theLabels.equalsIgnoreCase(varTrue3_local)
					|| theLabels.equalsIgnoreCase(varTrue4_local)
					|| theLabels.equalsIgnoreCase(varTrue1)
					|| theLabels.equalsIgnoreCase(varTrue2)
					|| theLabels.equalsIgnoreCase(varTrue3) 
					|| theLabels.equalsIgnoreCase(varTrue4));
			chart.setLabels(labels);
			buffer.append(theLabels);
		} else
			chart.setLabels(true);

		String theTips1 = getParameter("tips");
		if (theTips1 != null) {
			boolean tips = false;
			tips = (theTips1.equalsIgnoreCase(varTrue1_local)
					|| theTips1.equalsIgnoreCase(varTrue2_local)
					|| theTips1.equalsIgnoreCase(varTrue3_local)
					|| theTips1.equalsIgnoreCase(varTrue4_local)
					|| theTips1.equalsIgnoreCase(varTrue1)
					|| theTips1.equalsIgnoreCase(varTrue2)
					|| theTips1.equalsIgnoreCase(varTrue3) || theTips1
					.equalsIgnoreCase(varTrue4));
			chart.setTooltips(tips);
			buffer.append(theTips1);
		} else
			chart.setTooltips(true);

		String theUrlTarget = getParameter("urlTarget");
		if (theUrlTarget != null) {
			urlTarget = theUrlTarget;
			buffer.append(theUrlTarget);
		} else {
			Date d;
			// Without a urlTarget, the target window name is an underscore followed by the hex
			// form of the low 32 bits of the current time in milliseconds.
			if ((d = new Date()) != null)
				urlTarget = new StringBuffer().append("_").append(
						Integer.toHexString((int) d.getTime())).toString();
			else
				urlTarget = "_blank";
		}
		chart.setURLTarget(urlTarget);

		String theTextcol = getParameter("textcol");
		if (theTextcol != null) {
			chart.setTextColor(theTextcol);
			buffer.append(theTextcol);
		} else {
			// Text color defaults to black, and background color to the system window color.
			chart.setTextColor(Color.black);
		}

		String theSelectcol = getParameter("selectcol");
		if (theSelectcol != null) {
			chart.setSelectColor(theSelectcol);
			buffer.append(theSelectcol);
		}

		String theBackcolor = getParameter("backcolor");

		// The background color may be given as backcolor or backcol, with backcolor taking
		// precedence.
		if (theBackcolor == null)
			theBackcolor = getParameter("backcol");

		if (theBackcolor != null) {
			chart.setBackColor(theBackcolor);
			buffer.append(theBackcolor);
		} else {
			chart.setBackColor(SystemColor.window);
		}

		String theBackImage = getParameter("backImage");
		// Each image parameter is accepted in its camel-case or all-capitals spelling, and the
		// other image parameters are read only when a background image was given.
		if (theBackImage == null)
			theBackImage = getParameter("BACKIMAGE");

		if (theBackImage != null) {
			buffer.append(theBackImage);
			chart.setBackImage(theBackImage);

			String theImageURL = getParameter("imageURL");
			if (theImageURL == null)
				theImageURL = getParameter("IMAGEURL");
			chart.setImageURL(theImageURL);
			buffer.append(theImageURL);

			String theDrawImage = getParameter("drawImage");
			if (theDrawImage == null)
				theDrawImage = getParameter("DRAWIMAGE");

			if (theDrawImage != null) {
				chart.setDrawImage(theDrawImage);
				buffer.append(theDrawImage);
			} else
				chart.setDrawImage(GRS(appRB, "AppletInfo.scale1", "Scale"));

			String theImagePosx = getParameter("imagePosX");
			// A position is set only when at least one coordinate parses; a coordinate that fails
			// to parse stays 0, so imagePosX=30 with imagePosY=abc gives Point(30, 0).
			boolean altpos = false;
			int posx = 0, posy = 0;
			if (theImagePosx == null)
				theImagePosx = getParameter("IMAGEPOSX");

			if (theImagePosx != null) {
				try {
					posx = Integer.parseInt(theImagePosx);
					altpos = true;
					buffer.append(theImagePosx);
				} catch (NumberFormatException e) {
					posx = 0;
				}
			}
			String theImagePosy = getParameter("imagePosY");
			if (theImagePosy == null)
				theImagePosy = getParameter("IMAGEPOSY");
			if (theImagePosy != null) {
				try {
					posy = Integer.parseInt(theImagePosy);
					altpos = true;
					buffer.append(theImagePosy);
				} catch (NumberFormatException e) {
					posy = 0;
				}
			}

			if (altpos)
				chart.setImagePosition(new Point(posx, posy));

		}

		String theHeight, theWidth;
		try {
			theHeight = getParameter("height");
			// A missing or unparsable height gives 650; the width below does the same with 600.
			appht = theHeight == null ? 650 : Integer.parseInt(theHeight);
			buffer.append(theHeight);
		} catch (NumberFormatException nfe) {
			appht = 650;
		}

		try {
			theWidth = getParameter("width");
			appwid = theWidth == null ? 600 : Integer.parseInt(theWidth);
			buffer.append(theWidth);
		} catch (NumberFormatException nfe) {
			appwid = 600;
		}

		String theNodeCol = getParameter("nodecol");
		if (theNodeCol != null) {
			chart.setNodeColor(theNodeCol);
			buffer.append(theNodeCol);
		} else {
			// Nodes and links default to light gray.
			chart.setNodeColor(Color.lightGray);
		}

		String theLinkCol = getParameter("linkcol");
		if (theLinkCol != null) {
			chart.setLinkColor(theLinkCol);
			buffer.append(theLinkCol);
		} else {
			chart.setLinkColor(Color.lightGray);
		}

		String theBorder = getParameter("border");
		if (theBorder != null) {
			chart.setNodeBorderType(theBorder);
			buffer.append(theBorder);
		}

		String theBackBorder = getParameter("backBorder");
		if (theBackBorder != null) {
			boolean backBorder = (theBackBorder
					.equalsIgnoreCase(varTrue1_local)
					|| theBackBorder.equalsIgnoreCase(varTrue2_local)
					|| theBackBorder.equalsIgnoreCase(varTrue3_local)
					|| theBackBorder.equalsIgnoreCase(varTrue4_local)
					|| theBackBorder.equalsIgnoreCase(varTrue1)
					|| theBackBorder.equalsIgnoreCase(varTrue2)
					|| theBackBorder.equalsIgnoreCase(varTrue3) || theBackBorder
					.equalsIgnoreCase(varTrue4));
			chart.setDebug(backBorder);
			buffer.append(theBackBorder);
			chart.setBackBorder(backBorder);
			buffer.append(theBackBorder);
		}

		String theFontName = getParameter("fontName");
		if (theFontName != null) {
			chart.setFontName(theFontName);
			buffer.append(theFontName);
		}

		String theFontSize = getParameter("fontSize");
		if (theFontSize != null) {
			// Font size is parsed as a double and truncated, so 10.5 gives 10.
			int fontSize = theFontSize == null ? -1 : new Double(theFontSize)
					.intValue();
			chart.setFontSize(fontSize);
			buffer.append(theFontSize);
		}

		String theFontStyle = getParameter("fontStyle");
		if (theFontStyle != null) {
			int fontStyle = 0;
			if (theFontStyle.startsWith("B") || theFontStyle.startsWith("b"))
				fontStyle = 1;
			else if (theFontStyle.startsWith("I") || theFontStyle.startsWith("i"))
				fontStyle = 2;
			chart.setFontStyle(fontStyle);
			buffer.append(theFontStyle);
		}

		String theSelectIdFunc = getParameter("selectIdFunc");
		// Each JavaScript callback name may be given under a short name ending in Func or a long
		// one ending in Function, with the short one preferred.
		if (theSelectIdFunc == null) {
			theSelectIdFunc = getParameter("selectIdFunction");
		}
		if (theSelectIdFunc != null) {
			chart.setSelectIdFunction(theSelectIdFunc);
			buffer.append(theSelectIdFunc);
		}

		String theSelectLabelFunc = getParameter("selectLabelFunc");
		if (theSelectLabelFunc == null) {
			theSelectLabelFunc = getParameter("selectLabelFunction");
		}
		if (theSelectLabelFunc != null) {
			chart.setSelectLabelFunction(theSelectLabelFunc);
			buffer.append(theSelectLabelFunc);
		}

		String theSelectURLFunc = getParameter("selectURLFunc");
		if (theSelectURLFunc == null) {
			theSelectURLFunc = getParameter("selectURLFunction");
		}
		if (theSelectURLFunc != null) {
			chart.setSelectURLFunction(theSelectURLFunc);
			buffer.append(theSelectURLFunc);
		}

		String theNodeSeparator = getParameter("nodeSeparator");
		if (theNodeSeparator != null) {
			chart.setNodeSeparator(theNodeSeparator);
			buffer.append(theNodeSeparator);
		} else
			chart.setNodeSeparator(";");

		String theNodeShape = getParameter("shape");
		if (theNodeShape != null) {
			chart.setNodeShape(theNodeShape);
			buffer.append(theNodeShape);
		} else
			chart.setNodeShape(GRS(appRB, "AppletInfo.Square", "Square"));

		String theColorMap = getParameter("colmap");
		if (theColorMap != null) {
			boolean colorMap = false;
			colorMap = (theColorMap.equalsIgnoreCase(varTrue1_local)
					|| theColorMap.equalsIgnoreCase(varTrue2_local)
					|| theColorMap.equalsIgnoreCase(varTrue3_local)
					|| theColorMap.equalsIgnoreCase(varTrue4_local)
					|| theColorMap.equalsIgnoreCase(varTrue1)
					|| theColorMap.equalsIgnoreCase(varTrue2)
					|| theColorMap.equalsIgnoreCase(varTrue3) || theColorMap
					.equalsIgnoreCase(varTrue4));
			chart.setColorMapping(colorMap);
			buffer.append(theColorMap);
		} else
			chart.setColorMapping(true);

		String theDebug = getParameter("debug");
		if (theDebug != null) {
			boolean debug;
			debug = (theDebug.equalsIgnoreCase(varTrue1_local)
					|| theDebug.equalsIgnoreCase(varTrue2_local)
					|| theDebug.equalsIgnoreCase(varTrue3_local)
					|| theDebug.equalsIgnoreCase(varTrue4_local)
					|| theDebug.equalsIgnoreCase(varTrue1)
					|| theDebug.equalsIgnoreCase(varTrue2)
					|| theDebug.equalsIgnoreCase(varTrue3) || theDebug
					.equalsIgnoreCase(varTrue4));
			chart.setDebug(debug);
			buffer.append(theDebug);
		} else
			chart.setDebug(false);

		String useRBS = getParameter("useRBSizing");
		if (useRBS != null) {
			// Here the false words decide: maybe or on turns sizing on, no turns it off, and
			// sizing is on when the parameter is absent.
			if (useRBS.equalsIgnoreCase(varFalse1_local)
					|| useRBS.equalsIgnoreCase(varFalse2_local)
					|| useRBS.equalsIgnoreCase(varFalse3_local)
					|| useRBS.equalsIgnoreCase(varFalse4_local)
					|| useRBS.equalsIgnoreCase(varFalse1)
					|| useRBS.equalsIgnoreCase(varFalse2)
					|| useRBS.equalsIgnoreCase(varFalse3)
					|| useRBS.equalsIgnoreCase(varFalse4))
				useRBsizing = false;
			else
				useRBsizing = true;
			chart.setRBSizing(useRBsizing);

			buffer.append(useRBS);
		} else
			chart.setRBSizing(true);

		String theShowLinks = getParameter("showLinks");
		if (theShowLinks != null) {
			boolean hideLinks;
			// showLinks is inverted into hideLinks, which is set on the model rather than the
			// chart: showLinks=no hides links, any unmatched text shows them, and links are shown
			// when it is absent.
			hideLinks = (theShowLinks.equalsIgnoreCase(varFalse1_local)
					|| theShowLinks.equalsIgnoreCase(varFalse2_local)
					|| theShowLinks.equalsIgnoreCase(varFalse3_local)
					|| theShowLinks.equalsIgnoreCase(varFalse4_local)
					|| theShowLinks.equalsIgnoreCase(varFalse1)
					|| theShowLinks.equalsIgnoreCase(varFalse2)
					|| theShowLinks.equalsIgnoreCase(varFalse3) || theShowLinks
					.equalsIgnoreCase(varFalse4));
			model.setHideLinks(hideLinks);
			buffer.append(theShowLinks);
		} else
			model.setHideLinks(false);

		setSize(appwid, appht);

		// The ID is fixed here, so the values appended after this point, such as the bitmap sizes,
		// are not part of it.
		appID = new String(buffer);
		setLayout(new BorderLayout());

		String theBMPImageHeight = getParameter("BMPImageHeight");
		// The bitmap sizes default to 650 by 600; unlike height and width, they are parsed without
		// a fallback, so bad text throws NumberFormatException out of init.
		int BMPImageHeightVal = (theBMPImageHeight == null ? 650
				: Integer.parseInt(theBMPImageHeight));
		buffer.append(theBMPImageHeight);
		chart.setBMPImageHeight(BMPImageHeightVal);

		String theBMPImageWidth = getParameter("BMPImageWidth");
		int BMPImageWidthVal = (theBMPImageWidth == null ? 600 : Integer
				.parseInt(theBMPImageWidth));
		buffer.append(theBMPImageWidth);
		chart.setBMPImageWidth(BMPImageWidthVal);

		Panel bottomPanel = new Panel();

		bottomPanel.setLayout(new BorderLayout());
		// The scrollbar panel exists only for assoc datasets, which makes scroll non-null.
		if (dstype != null
				&& dstype.equalsIgnoreCase(GRS(appRB, "AppletInfo.assoc",
						"assoc"))) {

			Panel scrollPanel = new Panel();
			scrollPanel.setLayout(new BorderLayout());
			slab = new Label("           ");
			scrollPanel.add(slab, "West");
			// The value is 100 minus support, thumb 5, range 0 to 105, so the default support of
			// 20 puts the thumb at 80, the value can reach 100 (support 0), and moving right
			// lowers support.
			scroll = new Scrollbar(Scrollbar.HORIZONTAL, 100 - support, 5, 0,
					105);
			scroll.setBlockIncrement(5);
			scroll.setBounds(50, appht - 20 - 50, appwid - 50, 20);
			scroll.addAdjustmentListener(this);
			scrollPanel.add(scroll, "Center");
			bottomPanel.add(scrollPanel, "North");
			// These are the starting range values, which updateScrollBar replaces once the model
			// is loaded.
			minLinkVal = 0.0;
			maxLinkVal = 100.0;
			scrollBlkIncr = 5.0;
			divisions = 20.0;

		}

		add(bottomPanel, "South");
		// This lookup compares appID, which has to be set before this call.
		Constellation first = getSecondInstance();

		// The first instance gets the help location, mouse handling, the component size and the
		// icon; a copy clones the first one's model and shows its chart without loading.
		if (first == null) {
			add(chart, "Center");
			SetHelpLocation(defaultHelpLocation);
			add(chart, "Center");
			addMouseListener(chart);
			chart.setComponentSize(appwid, appht);
			sasIcon = new SASIcon(this);
		} else {
			printApplet = true;
			chart.copyModel(first.chart);
			add(chart, "Center");
		}
		// The implementation version comes from the package, so it is null when the package or its
		// manifest gives none.
		Package pack = com.ralnoro.graphics.applets.Constellation.class
				.getPackage();
		String version = (pack != null ? pack.getImplementationVersion()
				: null);
		chart.setBuildDate(version);
	}

	public void saveAsBitmapImage() {
	}

	/**
	 * ids is newline-separated text: "a\nb\nc" pushes a, b and c, they are selected in reverse
	 * order, and the chart is rebuilt once; null or non-String input does nothing.
	 */
	public void setSelect(Object ids) {
		String allIds;
		int start = 0, end;
		if (ids != null && (ids instanceof String)) {
			allIds = (String) ids;
			int stop = allIds.length();
			Stack stack = new Stack();
			end = allIds.indexOf('\n', start);
			// A trailing newline leaves an empty last piece: "a\n" pushes "a" and then "".
			while (end > 0 && end < stop) {
				stack.push(allIds.substring(start, end));
				start = end + 1;
				end = allIds.indexOf('\n', start);
			}
			stack.push(allIds.substring(start, stop));
			while (!stack.isEmpty()) {
				chart.setSelected((String) stack.pop(), true);
			}
			chart.rebuild();
		}
	}

	/**
	 * Same splitting as setSelect, but the argument is cast directly, so it has to be a non-null
	 * String.
	 */
	public void setUnselect(Object ids) {
		String allIds = (String) ids;
		int start = 0, end;
		int stop = allIds.length();
		Stack stack = new Stack();
		end = allIds.indexOf('\n', start);
		while (end > 0 && end < stop) {
			stack.push(allIds.substring(start, end));
			start = end + 1;
			end = allIds.indexOf('\n', start);
		}
		stack.push(allIds.substring(start, stop));
		while (!stack.isEmpty()) {
			chart.setSelected((String) stack.pop(), false);
		}
		chart.rebuild();
	}

	/**
	 * AppletStub callback used by the chart, which received this applet as its stub in init.
	 */
	public void appletResize(int width, int height) {
		resize(width, height);
	}

	/**
	 * Each row gives a parameter name, its type and a description, each looked up through GRS so a
	 * bundle can translate it.
	 */
	public String[][] getParameterInfo() {
		String[][] info = {
				{
						GRS(appRB, "AppletInfo.sh.dataset", "dataset"),
						GRS(appRB, "AppletInfo.string", "string"),
						GRS(appRB, "AppletInfo.ex.dataset",
								"Location of the dataset file") },
				{
						GRS(appRB, "AppletInfo.sh.debug", "debug"),
						GRS(appRB, "AppletInfo.boolean", "boolean"),
						GRS(appRB, "AppletInfo.ex.debug",
								"Display debugging information") },
				{
						GRS(appRB, "AppletInfo.sh.xmlFile", "xmlFile"),
						GRS(appRB, "AppletInfo.string", "string"),
						GRS(appRB, "AppletInfo.ex.xmlFile",
								"Location of the xml file") },
				{
						GRS(appRB, "AppletInfo.sh.xmlData", "xmlData"),
						GRS(appRB, "AppletInfo.string", "string"),
						GRS(appRB, "AppletInfo.ex.xmlData",
								"xml ready data, with special characters escaped") },
				{
						GRS(appRB, "AppletInfo.sh.factor", "factor"),
						GRS(appRB, "AppletInfo.gth1", ">=1.0"),
						GRS(appRB, "AppletInfo.ex.factor",
								"Lens Factor to be used") },
				{
						GRS(appRB, "AppletInfo.sh.cutoff", "cutoff"),
						GRS(appRB, "AppletInfo.0to1", "0.0-1.0"),
						GRS(appRB, "AppletInfo.ex.cutoff",
								"Text Cutoff value for node details") },
				{
						GRS(appRB, "AppletInfo.sh.labels", "labels"),
						GRS(appRB, "AppletInfo.boolean", "boolean"),
						GRS(appRB, "AppletInfo.ex.labels",
								"Display label information") },
				{
						GRS(appRB, "AppletInfo.sh.tips", "tips"),
						GRS(appRB, "AppletInfo.string", "string"),
						GRS(appRB, "AppletInfo.ex.tips", "Stationary/Tracking") },
				{
						GRS(appRB, "AppletInfo.sh.spread", "spread"),
						GRS(appRB, "AppletInfo.gth1", ">=1.0"),
						GRS(appRB, "AppletInfo.ex.spread",
								"Spreading Factor to be used") },

				{
						GRS(appRB, "AppletInfo.sh.nodecol", "nodecol"),
						GRS(appRB, "AppletInfo.string", "string"),
						GRS(appRB, "AppletInfo.ex.nodecol",
								"Either Java color name or any hex format for node color") },

				{
						GRS(appRB, "AppletInfo.sh.urlTarget", "urlTarget"),
						GRS(appRB, "AppletInfo.string", "string"),
						GRS(appRB, "AppletInfo.ex.urlTarget",
								"Location of the URL file") },

				{
						GRS(appRB, "AppletInfo.sh.textcol", "textcol"),
						GRS(appRB, "AppletInfo.string", "string"),
						GRS(appRB, "AppletInfo.ex.textcol",
								"Either Java color name or any hex format for labels") },
				{
						GRS(appRB, "AppletInfo.sh.backcol", "backcol"),
						GRS(appRB, "AppletInfo.string", "string"),
						GRS(appRB, "AppletInfo.ex.backcol",
								"Either Java color name or any hex format for background") },
				{
						GRS(appRB, "AppletInfo.sh.selectcol", "selectcol"),
						GRS(appRB, "AppletInfo.string", "string"),
						GRS(appRB, "AppletInfo.ex.selectcol",
								"Either Java color name or any hex format for selected node(s)") },
				{
						GRS(appRB, "AppletInfo.sh.handlecol", "handlecol"),
						GRS(appRB, "AppletInfo.string", "string"),
						GRS(appRB, "AppletInfo.ex.handlecol",
						"Either Java color name or any hex format for expand/collapse handle") },
				{
						GRS(appRB, "AppletInfo.sh.backImage", "backImage"),
						GRS(appRB, "AppletInfo.string", "string"),
						GRS(appRB, "AppletInfo.ex.backImage",
								"URL/local file for the image") },
				{
						GRS(appRB, "AppletInfo.sh.drawImage", "drawImage"),
						GRS(appRB, "AppletInfo.string", "string"),
						GRS(appRB, "AppletInfo.ex.drawImage",
								"CENTER/TILE/SCALE/POSITION: how to draw image") },
				{
						GRS(appRB, "AppletInfo.sh.imageURL", "imageURL"),
						GRS(appRB, "AppletInfo.string", "string"),
						GRS(appRB, "AppletInfo.ex.imageURL",
								"URL to be launched, if image is clicked") },
				{
						GRS(appRB, "AppletInfo.sh.imagePosX", "imagePosX"),
						GRS(appRB, "AppletInfo.string", "string"),
						GRS(appRB, "AppletInfo.ex.imagePosX",
								"X Location of image for 'Position' drawImage") },
				{
						GRS(appRB, "AppletInfo.sh.imagePosY", "imagePosY"),
						GRS(appRB, "AppletInfo.string", "string"),
						GRS(appRB, "AppletInfo.ex.imagePosY",
								"Y Location of image for 'Position' drawImage") }, 
			
				{
						GRS(appRB, "AppletInfo.sh.rowlim", "rowlim"),
						GRS(appRB, "AppletInfo.string", "string"),
						GRS(appRB, "AppletInfo.ex.rowlim",
								"Maximum number of rows in each node") },
				{
						GRS(appRB, "AppletInfo.sh.delim", "delim"),
						GRS(appRB, "AppletInfo.string", "string"),
						GRS(appRB, "AppletInfo.ex.delim",
								"Limiter between columns in the dataset") },
				{
						GRS(appRB, "AppletInfo.sh.support", "support"),
						GRS(appRB, "AppletInfo.integer", "ineteger"),
						GRS(appRB, "AppletInfo.ex.support",
								"What links to show (percent cutoff)") },
				{
						GRS(appRB, "AppletInfo.sh.layout", "layout"),
						GRS(appRB, "AppletInfo.string", "string"),
						GRS(appRB, "AppletInfo.ex.layout",
								"Layout (user/auto) to be used") },
				{
						GRS(appRB, "AppletInfo.sh.group", "group"),
						GRS(appRB, "AppletInfo.string", "string"),
						GRS(appRB, "AppletInfo.ex.group",
								"Location of the group data file") },
				{
						GRS(appRB, "AppletInfo.sh.seqdata", "seqdata"),
						GRS(appRB, "AppletInfo.string", "string"),
						GRS(appRB, "AppletInfo.ex.seqdata",
								"Location of the seq. data file") },
				{
						GRS(appRB, "AppletInfo.sh.directed", "directed"),
						GRS(appRB, "AppletInfo.boolean", "boolean"),
						GRS(appRB, "AppletInfo.ex.directed",
								"Arcs are directed or not") },
				{
						GRS(appRB, "AppletInfo.sh.levels", "levels"),
						GRS(appRB, "AppletInfo.boolean", "boolean"),
						GRS(appRB, "AppletInfo.ex.levels",
								"Is the level defined in the dataset") }, };

		return info;
	}

	/**
	 * In scaled mode support is 100 minus the value, so value 80 gives 20 %; in raw mode, with
	 * link range 10 to 110 fitted by updateScrollBar (thumb 5, maximum 115), value 90 gives pos
	 * 115-5-90 = 20 and support 30.
	 */
	public synchronized void adjustmentValueChanged(AdjustmentEvent evt) {

		double pos;

		// The wait cursor covers the chart rebuild and is restored after buildSelected.
		setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));

		if (chart.isScaleSupport()) {
			pos = 100 - scroll.getValue();
			support = (int) pos;
			slab.setText((new Integer((int) pos)).toString() + " %");
		} else {

			pos = maxLinkVal - visible - scroll.getValue();
			support = (int) (pos + minLinkVal);
			slab.setText((new Integer((int) (pos + minLinkVal))).toString());

		}

		// The new threshold reaches the chart before buildSelected redraws it.
		chart.setSupport((int) support, true);
		chart.buildSelected();
		setCursor(Cursor.getDefaultCursor());
	}

	/**
	 * Copies never load; each start on a first instance launches a new load thread.
	 */
	public void start() {
		if (!printApplet) {
			load = new Thread(this, "load");
			load.start();
		}
	}

	public void paint(Graphics g) {
		// Until loading finishes the icon is drawn centered: a 600-pixel-wide applet and a
		// 100-pixel icon put it at x = 250.
		if (showIcon && sasIcon != null) {
			int w = getBounds().width;
			int h = getBounds().height;
			int sw = sasIcon.getWidth();
			int sh = sasIcon.getHeight();
			sasIcon.DrawIcon(this, g, (w / 2 - sw / 2), (h / 2 - sh / 2));
		} else {
			chart.paint(g);
		}
	}

	public void run() {
		// Only the load thread loads; a zoom of 1 takes the plain load, while any other value
		// loads, applies the stored reciprocal as the default zoom and repaints.
		if (Thread.currentThread() == load) {
			setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
			if (zoom == 1)
				chart.load();
			else {
				chart.load(false);
				chart.setDefaultZoom(zoom);
				chart.repaint();
			}
			setCursor(Cursor.getDefaultCursor());
			// Clearing the flag lets the next paint draw the chart instead of the icon.
			showIcon = false;
		}
		// The scrollbar is fitted after loading so that the model's link range is known.
		if (scroll != null)
			updateScrollBar();
	}

	public void stop() {
		// The chart is told to stop and the thread reference is dropped, so the next start creates
		// a fresh load thread.
		chart.stop();
		load = null;
	}

	/**
	 * Reads the model's link range, clamps support to 0 to 100 in scaled mode or to that range in
	 * raw mode, passes any clamped value to the chart, and in raw mode resizes the scrollbar to
	 * the range.
	 */
	public void updateScrollBar() {
		NLDModel model = chart.getModel();

		double actualVal;
		boolean fixSup = false;

		minLinkVal = model.links.getMinimumValue();
		maxLinkVal = model.links.getMaximumValue();
		if (chart.isScaleSupport()) {
			if (support < 0) {
				fixSup = true;
				actualVal = 0.0;
			} else if (support > 100) {
				fixSup = true;
				actualVal = 100.0;
			} else
				actualVal = support;

			// In scaled mode the scroll value is reset only when support had to be clamped, since
			// init already placed it at 100 minus support.
			if (fixSup) {
				support = (int) actualVal;
				chart.setSupport((int) support, true);
				scroll.setValue((int) (100 - actualVal));
			}
		} else {
			if (support < minLinkVal) {
				fixSup = true;
				actualVal = minLinkVal;
			} else if (support > maxLinkVal) {
				fixSup = true;
				actualVal = maxLinkVal;
			} else
				actualVal = support;

			if (fixSup) {
				support = (int) actualVal;
				chart.setSupport((int) support, true);
			}

			// A range of 100 gives block 5 and unit 1; a range of 10 gives 0.5 and 0.1, both
			// raised to 1 because the scrollbar takes whole numbers.
			scrollBlkIncr = (maxLinkVal - minLinkVal) / divisions;
			scrollUnitIncr = (maxLinkVal - minLinkVal) / 100;
			if (scrollBlkIncr < 1.0)
				scrollBlkIncr = 1.0;
			if (scrollUnitIncr < 1.0)
				scrollUnitIncr = 1.0;
			visible = scrollBlkIncr;
			// The maximum is raised by the thumb size so the largest link value can still be
			// reached with the thumb at the far right.
			maxLinkVal = maxLinkVal + visible;
			// The value is mirrored: with min 10, max 115 and thumb 5, support 30 gives 115-5-20 =
			// 90, and adjustmentValueChanged turns 90 back into 30.
			scroll.setValues((int) (maxLinkVal - visible - (actualVal - minLinkVal)), (int) visible, (int) minLinkVal,
					(int) maxLinkVal);

			scroll.setBlockIncrement((int) scrollBlkIncr);
			scroll.setUnitIncrement((int) scrollUnitIncr);
			// A range under 2 leaves the scrollbar too few whole-number steps, which is what the
			// printed warning is about.
			if ((maxLinkVal - minLinkVal) < 2.0) {
				System.err
						.println("Scrollbar may not function correctly since the range of link weights is\n"
								+ "less than 2 and you have chosen NOT to scale link weights.\n"
								+ "For proper functioning please scale link weights for this range.\n");
			}

		}
		// The label shows the clamped support, with a percent sign in scaled mode.
		String slabText = new Integer((int) actualVal).toString();
		if (chart.isScaleSupport())
			slabText += " %";
		slab.setText(slabText);
	}

	public String GetHelpLocation() {
		return helpUrlString;
	}

	/**
	 * A null URL falls back to the default, which the bundle may have replaced in init; the result
	 * is also passed to the chart.
	 */
	public void SetHelpLocation(String url_str) {
		if (url_str == null) {
			helpUrlString = defaultHelpLocation;
		} else {
			helpUrlString = url_str;
		}
		chart.setHelpLocation(helpUrlString);
	}

	/**
	 * These setters and getters pass straight through to the chart; init sets the same three
	 * callback names from the selectIdFunc, selectLabelFunc and selectURLFunc parameters.
	 */
	public void setSelectIdFunction( String fname ){
		chart.setSelectIdFunction(fname);
	}

	public void setSelectLabelFunction( String fname ){
		chart.setSelectLabelFunction(fname);
	}

	public void setSelectURLFunction( String fname ){
		chart.setSelectURLFunction(fname);
	}

	public Object getSelectedNodesIds(){
		return chart.getSelectedNodesIds();
	}

	public Object getSelectedNodesLabels(){
		return chart.getSelectedNodesLabels();
	}

	public Object getSelectedNodesURLs(){
		return chart.getSelectedNodesURLs();
	}

	/**
	 * Returns deflt when the key is null, when there is no bundle, or when the bundle lacks the
	 * key.
	 */
	protected String GRS(ResourceBundle rb, String key, String deflt) {
		if (key == null)
			return deflt;
		String result = null;
		try {
			if (rb != null)
				result = rb.getString(key);
		} catch (MissingResourceException e) {
			result = null;
		}
		if (result == null)
			result = deflt;
		return result;
	}

	/**
	 * Scans the page's applets for another Constellation with an equal appID, skipping this one;
	 * when several match, the last one enumerated is returned, and null means this is the first
	 * instance.
	 */
	protected Constellation getSecondInstance() {
		Object tst = null;
		Enumeration e;
		Constellation ret = null;
		Object obj = null;
		AppletContext context = getAppletContext();
		if (context != null) {
			e = context.getApplets();
			if (e != null) {
				while (e.hasMoreElements()) {
					if ((tst = e.nextElement()) != null) {
						if (tst instanceof Constellation) {
							Constellation old = ((Constellation) tst);
							// An applet that has not finished init still has a null appID, so
							// equals returns false and it is not matched.
							if (appID.equals(old.appID)) {
								if (old != this)
									ret = old;
							}
						}
					}
				}
			}
		}// if context != null
		return ret;
	}// end getSecondInstance

}
