/*
 * Applet that reads its page parameters into fields, builds a MetaView-based view component, fills
 * it with one or more metacode strings and lays it out as its only child. init must run first. It
 * creates the resources before getParameters, whose default labels come from them, then builds the
 * view, and only then pushes each stored setting into it. Public setters store a value and forward
 * it to the view when one exists, and getters prefer the view's value, so the fields serve as a
 * fallback before init. Action events pass between the view and the applet's listener chain, which
 * includes the applet itself.
 */
package com.ralnoro.graphics.applets.metaview;

import java.applet.Applet;
import java.awt.Color;
import java.awt.Graphics;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.util.Enumeration;
import java.util.Vector;

public abstract class MetaViewApplet extends Applet
	implements MetaGraphInterface, MetaControllerInterface {
	
	/**
	 * Returns the package's implementation version from its manifest, or null when there is no
	 * Package object or the manifest has no such entry.
	 */
	public static final String GetBuildDate() {
		Package pkg = MetaViewApplet.getMetaViewAppletClass().getPackage();
		String sImplVersion = pkg != null?pkg.getImplementationVersion():null;
		return sImplVersion;
	}
	
	private MetaView metaView;
	private MVAResources resources;
	/**
	 * Head of the listener chain built through EventMulticaster; null until the first
	 * addActionListener call, which init makes with the applet itself.
	 */
	protected ActionListener actionListeners;
	private String metacodes;
	private String metacodesLabel;
	private Vector metacodesVector;	// holds every set of metacodes once a second set is given
	/**
	 * Labels kept at the same indices as metacodesVector, with metacodesLabel at index 0.
	 */
	private Vector metacodesLabelVector;
	private boolean slideShowControlEnabled;
	private boolean zoomControlEnabled;
	private int zoomControlMin;
	private int zoomControlMax;
	private boolean pageControlEnabled;
	private String defaultTarget;
	private String helpLocation;
	private boolean helpEnabled;
	private boolean aboutEnabled;
	private String resourcesFileName;
	private String resourcesFontFamily;
	private boolean logResources;
	private boolean errorWindowEnabled;
	private java.awt.Color probeHighlightColor;
	/**
	 * 0 by default, 1 for STICK_FIXED and 2 for STICK, as set from the DataTipStyle parameter.
	 */
	private int probeStyle;
	
	/**
	 * Parameter names read from the page. Numbered sets use PARAM_metacodes followed by 1, 2 and
	 * so on, plus a Label suffix for their labels.
	 */
	private final String PARAM_metacodes = "MetaCodes";
	private final String PARAM_metacodesLabel = "MetaCodesLabel";
	private final String PARAM_probeStyle = "DataTipStyle";
	private final String PARAM_SlideShowControl = "SlideShowControlEnabled";
	private final String PARAM_ZoomControl = "ZoomControlEnabled";
	private final String PARAM_ZoomControlMin = "ZoomControlMin";
	private final String PARAM_ZoomControlMax = "ZoomControlMax";
	private final String PARAM_PageControl = "PageControlEnabled";
	private final String PARAM_BackgroundColor = "BackgroundColor";
	private final String PARAM_ProbeHighlightColor = "DataTipHighlightColor";
	private final String PARAM_DefaultTarget = "DefaultTarget";
	private final String PARAM_HelpLocation = "HelpLocation";
	private final String PARAM_HelpEnabled = "HelpEnabled";
	private final String PARAM_AboutEnabled = "AboutEnabled";
	private final String PARAM_ErrorWindowEnabled = "ErrorWindowEnabled";
	private final String PARAM_Resources = "Resources";
	private final String PARAM_ResourcesFontFamily = "ResourcesFontName";
	private final String PARAM_LogResources = "LogResources";
	
	/**
	 * Reads every parameter into its field, replacing anything a setter stored before init. Needs
	 * resources to be set already, since missing labels are taken from it.
	 */
	void getParameters() {
		metacodes = getParameter(PARAM_metacodes);
		
		metacodesLabel = getParameter(PARAM_metacodesLabel);
		// The default label comes from the DefaultGraphsLabel resource.
		if (metacodesLabel == null)
			metacodesLabel = resources.getString("DefaultGraphsLabel");
		String s;
		int i = 1;
		// Scans MetaCodes1, MetaCodes2 and onward, stopping at the first missing number. With
		// MetaCodes1, MetaCodes2 and MetaCodes4 set, MetaCodes4 is never read.
		while ((s = getParameter(PARAM_metacodes + i)) != null) {
			String sLabel = getParameter(PARAM_metacodes + i + "Label");
			// A missing label becomes the GraphsLabel resource text plus a space and the number,
			// so MetaCodes2 gets that text followed by " 2".
			if (sLabel == null)
				sLabel = resources.getString("GraphsLabel") + " " + i;
			// The vectors are created only once a numbered set exists, and they start with the
			// unnumbered MetaCodes value and its label at index 0. With no numbered sets both stay
			// null, and init then uses the single metacodes string.
			if (metacodesVector == null) {
				metacodesVector = new Vector();
				metacodesLabelVector = new Vector();
				metacodesVector.addElement(metacodes);
				metacodesLabelVector.addElement(metacodesLabel);
			}
			metacodesVector.addElement(s);
			metacodesLabelVector.addElement(sLabel);
			i++;
		}
		
		// Any other value, compared without case, including HIGHLIGHT or no value at all, leaves
		// style 0.
		probeStyle = 0;
		s = getParameter(PARAM_probeStyle);
		if (s != null)
			if ("STICK".equalsIgnoreCase(s))
				probeStyle = 2;
			else if ("STICK_FIXED".equalsIgnoreCase(s))
				probeStyle = 1;

		s = getParameter(PARAM_LogResources);
		// Boolean.valueOf is true only for "true" in any case, so a value like "yes" turns this
		// off. An absent value means false here, while the flags below default to true.
		logResources = s != null?Boolean.valueOf(s).booleanValue():false;

		defaultTarget = getParameter(PARAM_DefaultTarget);

		helpLocation = getParameter(PARAM_HelpLocation);

		s = getParameter(PARAM_HelpEnabled);
		helpEnabled = s != null?Boolean.valueOf(s).booleanValue():true;

		s = getParameter(PARAM_AboutEnabled);
		aboutEnabled = s != null?Boolean.valueOf(s).booleanValue():true;

		s = getParameter(PARAM_ErrorWindowEnabled);
		errorWindowEnabled = s != null?Boolean.valueOf(s).booleanValue():true;

		s = getParameter(PARAM_SlideShowControl);
		slideShowControlEnabled = s != null?Boolean.valueOf(s).booleanValue():true;

		s = getParameter(PARAM_ZoomControl);
		zoomControlEnabled = s != null?Boolean.valueOf(s).booleanValue():true;

		s = getParameter(PARAM_ZoomControlMin);
		// Must be a decimal integer, since Integer.valueOf throws NumberFormatException otherwise
		// and nothing here catches it. The defaults are 25 and 500.
		zoomControlMin = s != null?Integer.valueOf(s).intValue():25;

		s = getParameter(PARAM_ZoomControlMax);
		zoomControlMax = s != null?Integer.valueOf(s).intValue():500;

		s = getParameter(PARAM_PageControl);
		pageControlEnabled = s != null?Boolean.valueOf(s).booleanValue():true;

		try {
			s = getParameter(PARAM_BackgroundColor);
			if (s != null) {
				// Finds where the hex digits start: "0xff0077" gives 0 + 2 = 2. Without "0x",
				// indexOf returns -1, so i2 is 1 and the "#" lookup replaces it; "#ff0077" gives 0
				// + 1 = 1. With neither prefix, i2 ends as -1 and the color is left alone.
				int i2 = s.indexOf("0x") + 2;
				if (i2 < 2 && (i2 = s.indexOf("#")) >= 0)
					i2 += 1;
				if (i2 >= 0) {
					// Parsed in base 16, so "ff0077" becomes 0xFF0077. A value that is not hex
					// throws, and the exception is swallowed below, keeping the current
					// background.
					Integer rgb = Integer.valueOf(s.substring(i2), 16);
					setBackground(new java.awt.Color(rgb.intValue()));
				}
			}
		} catch (NumberFormatException nfe) {
		} catch (Exception e) {
		}

		try {
			// Same prefix handling as the background color. probeHighlightColor stays null on a
			// missing or bad value, and init then leaves the view's own highlight color in place.
			s = getParameter(PARAM_ProbeHighlightColor);
			if (s != null) {
				int i2 = s.indexOf("0x") + 2;
				if (i2 < 2 && (i2 = s.indexOf("#")) >= 0)
					i2 += 1;
				if (i2 >= 0) {
					Integer rgb = Integer.valueOf(s.substring(i2), 16);
					probeHighlightColor = new java.awt.Color(rgb.intValue());
				}
			}
		} catch (NumberFormatException nfe) {
		} catch (Exception e) {
		}
	}
	
    /**
     * getPrintApplet looks for the text MetaViewApplet in this string to recognize peer applets on
     * the page, so editing the name line breaks that match.
     */
    public String getAppletInfo() {
		return "Name: MetaViewApplet\r\n" +
		       "Authors: Alex Example\r\n" +
		       "       : Sam Sample\r\n";
	}
 
    /**
     * One row per parameter, giving name, type and description. The MetaCodes# rows stand for the
     * numbered sets read in getParameters.
     */
    public String[][] getParameterInfo() {
		String pinfo[][] = {
			{"MetaCodes", "String",
			 "(REQUIRED) Embedded metagraphics codes string or url address of the metagraphics codes."},

			{"MetaCodesLabel", "String",
			 "(optinoal) Label identifier for the metacodes associated with the \"MetaCodes\" parameter"},

			{"MetaCodes#", "String",
			 "(optinoal) # represents a positive 1 based number. Another set of metacodes made accessible hrough a combobox."},

			{"MetaCodes#Label", "String",
			 "(optinoal) Label identifier for the metacodes associated with the \"MetaCodes#\" parameter and made accessible hrough a combobox."},

			{PARAM_probeStyle, "string",
			 "(optinoal) Probe style [\"HIGHLIGHT\", \"STICK\", \"STICK_FIXED\"]"},

			{PARAM_SlideShowControl, "boolean",
			 "(optinoal) Slide Show GUI Control enabled? <default:ture>"},

			{PARAM_ZoomControl, "boolean",
			 "(optinoal) Zoom GUI Control enabled? <default:ture>"},

			{PARAM_ZoomControlMin, "int",
			 "(optinoal) Zoom GUI Control min zoom factor? <default:25>"},

			{PARAM_ZoomControlMax, "int",
			 "(optinoal) Zoom GUI Control min zoom factor? <default:500>"},

			{PARAM_PageControl, "boolean",
			 "(optinoal) Page GUI Control enabled? <default:ture>"},

			{PARAM_BackgroundColor, "color string",
			 "(optinoal) Background color for the controls.  Of the form \"0xff0077\"."},

			{PARAM_ProbeHighlightColor, "color string",
			 "(optinoal) Highlight color when the probe style is \"HIGHLIGHT\". Of the form \"0xff0077\"."},

			{PARAM_DefaultTarget, "String",
			 "(optinoal) Default target value for href tags.  The value will be \"_self\" if left unspecified."},

			{PARAM_HelpLocation, "String",
			 "(optinoal) Specifies the location of the web page containing help information."},

			{PARAM_HelpEnabled, "boolean",
			 "(optinoal) Enable the \"Help\" popupMenu button? <default: true>"},

			{PARAM_AboutEnabled, "boolean",
			 "(optinoal) Enable the \"About\" popupMenu button? <default: true>"},

			{PARAM_ErrorWindowEnabled, "boolean",
			 "(optinoal) Enable the Error message window. <default: true>"},

			{PARAM_Resources, "String",
			 "(optinoal) Name of the file containing language translation (similar to Java 1.1 resource files)."},

			{PARAM_ResourcesFontFamily, "String",
			 "(optinoal) Name of the font family used for displaying resource text such as error messages and menu items."},

			{PARAM_LogResources, "boolean",
			 "(optinoal) Signifies that the applet should write the resource mapping to the log. <default: false>"}
		};
		return pinfo;
	}
	
	/**
	 * Applet whose printAll does the printing. It is chosen once in init and equals this applet
	 * when no peer matches.
	 */
	Applet printApplet;
    /**
     * Hands printing to the peer chosen in init, and falls back to normal component printing only
     * when that peer is this applet.
     */
    public void printAll(Graphics g) {
    	if (printApplet != this)
    		printApplet.printAll(g);
		else
    		super.printAll(g);
    }
	
	// Finds another MetaViewApplet on the page with the same name and metacodes to delegate printing to.
	private Applet getPrintApplet() {
		// Compared with each applet's name parameter. When this applet has no name, only peers
		// that also have no name match.
		String name = getParameter("name");
		Enumeration applets = getAppletContext().getApplets();
		while (applets.hasMoreElements()) {
			Applet applet = (Applet)applets.nextElement();
			String thisName = applet.getParameter("name");
			String info = applet.getAppletInfo();
			// A peer must be another applet, pass the name rule above and report applet info
			// containing MetaViewApplet. The first one in enumeration order that also passes the
			// metacode test below is returned.
			if (applet != this && (name != null && name.equals(applet.getParameter("name")) || name == null && thisName == null) && info != null && info.indexOf("MetaViewApplet") != -1) {
				// Reads MetaCodes directly when getParameters has not yet filled the field.
				if (metacodes == null)
					metacodes = getParameter("MetaCodes");
				int len =  metacodes == null?0:metacodes.length();
				// Above 150000 characters the metacodes are not compared at all, and the peer
				// found by name is taken.
				if (len > 150000) {
    				return applet;
				}
				String mc = applet.getParameter("MetaCodes");
				int thisLen = mc == null?0:mc.length();
				// Equal length is required. Above 160 characters length alone decides; otherwise
				// the strings must be equal. Two 200-character sets match by length, while two
				// 100-character sets match only if identical.
				if (len == thisLen && (len > 160 || metacodes.equals(mc))) {
					return applet;
				}
			}
		}
		return this;
	}

	/**
	 * Resources are created first because getParameters reads default labels from them. The view
	 * is built only after all parameters are in the fields, which are then pushed into it one by
	 * one.
	 */
	public void init() {
		resourcesFontFamily = getParameter(PARAM_ResourcesFontFamily);
		resourcesFileName = getParameter(PARAM_Resources);
		resources = new MVAResources(this, resourcesFileName, resourcesFontFamily);
		
		getParameters();
		resources.setErrorWindowEnabled(errorWindowEnabled);
		
		// Any exception while searching for a peer, including one from the applet context, makes
		// the applet print itself.
		try {
			printApplet = getPrintApplet();
		} catch (Exception e) {
			printApplet = this;
		}
		
		if (logResources)
			resources.logResources("\n" + resources.getString("Resource.LogTitle"));
		
		// MetaViewEventTrap retargets the events the view raises to this applet before they reach
		// listeners.
		metaView = new MetaViewEventTrap(this, resources);
		
		// Several sets are added one by one with their labels. The single-set case goes through
		// setMetacodes with no label.
		if (metacodesVector != null) {
			int size = metacodesVector.size();
			for(int i = 0; i < size; i++)
				metaView.addMetacodes((String)metacodesVector.elementAt(i), (String)metacodesLabelVector.elementAt(i));
		} else
			metaView.setMetacodes(metacodes);
		// Only a color parsed from the parameter is passed on, so otherwise the view keeps its
		// default.
		if (probeHighlightColor != null)
			metaView.setProbeHighlightColor(probeHighlightColor);
			
		metaView.setProbeStyle(probeStyle);
		
		metaView.setSlideShowControlEnabled(slideShowControlEnabled);
		metaView.setZoomControlEnabled(zoomControlEnabled);
		metaView.setZoomControlMin(zoomControlMin);
		metaView.setZoomControlMax(zoomControlMax);
		metaView.setPageControlEnabled(pageControlEnabled);

		if (defaultTarget != null)
			metaView.setDefaultTarget(defaultTarget);

		if (helpLocation != null)
			metaView.setHelpLocation(helpLocation);
		
		metaView.setHelpEnabled(helpEnabled);

		metaView.setAboutEnabled(aboutEnabled);
		
		// One cell with weights 1.0 and fill BOTH, so the view takes the whole applet area and
		// grows with it.
		GridBagLayout gridbag = new GridBagLayout();
		setLayout(gridbag);
		GridBagConstraints c = new GridBagConstraints();
		c.gridx = 1;  c.gridy = 1;
		c.gridwidth = 1;
		c.gridheight = 1;
		c.weightx = 1.0;
		c.weighty = 1.0;
		c.fill = GridBagConstraints.BOTH;
		c.anchor = GridBagConstraints.CENTER;
		gridbag.setConstraints(metaView, c);
		add(metaView);

		// Registering the applet itself means events fired through fireActionPerformed also reach
		// actionPerformed below, which passes them to the view.
		addActionListener(this);
	}
	
	/**
	 * Receives events from the listener chain. An event retargeted by MetaViewEventTrap comes back
	 * here with this applet as target, so the trap gives it to MetaView's own handling instead of
	 * firing it again.
	 */
	public void actionPerformed(ActionEvent ev) {
		if (metaView != null)
			metaView.actionPerformed(ev);
	}
	
	/**
	 * Wraps a command string in a GraphActionEvent of type ACTION_PERFORMED, with this applet as
	 * source.
	 */
	protected void fireActionPerformed(String actionCommand) {
		fireActionPerformed(new GraphActionEvent(this, GraphActionEvent.ACTION_PERFORMED, actionCommand));
	}

	/**
	 * Does nothing while no listener is registered; init adds the applet itself.
	 */
	protected void fireActionPerformed(ActionEvent ev) {
		if (actionListeners != null)
			actionListeners.actionPerformed(ev);
	}

	public void addActionListener(ActionListener l) {
		actionListeners = EventMulticaster.add(actionListeners, l);
	}

	public void removeActionListener(ActionListener l) {
		actionListeners = EventMulticaster.remove(actionListeners, l);
	}

	/**
	 * Pattern for the setters below: store the value, then forward it when the view exists. Values
	 * stored before init are replaced by getParameters when init runs.
	 */
	public void setHelpLocation(String helpLocation) {
		this.helpLocation = helpLocation;
		if (metaView != null)
			metaView.setHelpLocation(this.helpLocation);
	}
	/**
	 * Pattern for the getters below: return the view's value once it exists, and the field before
	 * init.
	 */
	public String getHelpLocation() {
		return metaView != null?metaView.getHelpLocation():helpLocation;
	}
	
	public void setHelpEnabled(boolean helpEnabled) {
		this.helpEnabled = helpEnabled;
		if (metaView != null)
			metaView.setHelpEnabled(this.helpEnabled);
	}

	public boolean getHelpEnabled() {
		return metaView != null?metaView.getHelpEnabled():helpEnabled;
	}
	
	public void setAboutEnabled(boolean aboutEnable) {
		aboutEnabled = aboutEnable;
		if (metaView != null)
			metaView.setAboutEnabled(aboutEnabled);
	}

	public boolean getAboutEnabled() {
		return metaView != null?metaView.getAboutEnabled():aboutEnabled;
	}
	
	/**
	 * This flag lives in the resources object rather than the view, so it is forwarded to and read
	 * back from there.
	 */
	public void setErrorWindowEnabled(boolean errorWindowEnabled) {
		this.errorWindowEnabled = errorWindowEnabled;
		if (resources != null)
			resources.setErrorWindowEnabled(errorWindowEnabled);
	}

	public boolean getErrorWindowEnabled() {
		return resources != null?resources.getErrorWindowEnabled():errorWindowEnabled;
	}
	
	/**
	 * Pan, zoom and the metacode list calls below keep no field. Before init their setters do
	 * nothing and their getters return fixed values such as 0, 0.0, -1 or null.
	 */
	public void setPanX(int panX) {
		if (metaView != null)
			metaView.setPanX(panX);
	}
	public int getPanX() {
		return metaView != null?metaView.getPanX():0;
	}
	
	public void setPanY(int panY) {
		if (metaView != null)
			metaView.setPanY(panY);
	}
	public int getPanY() {
		return metaView != null?metaView.getPanY():0;
	}
	
	public void setZoom(double z) {
		if (metaView != null)
			metaView.setZoom(z);
	}
	public double getZoom() {
		return metaView != null?metaView.getZoom():0.0;
	}
	
	public void setProbeStyle(int style) {
		probeStyle = style;
		if (metaView != null)
			metaView.setProbeStyle(probeStyle);
	}
	public int getProbeStyle() {
		return metaView != null?metaView.getProbeStyle():probeStyle;
	}
	
	public void setProbeHighlightColor(java.awt.Color clr) {
		probeHighlightColor = clr;
		if (metaView != null)
			metaView.setProbeHighlightColor(probeHighlightColor);
	}
	public java.awt.Color getProbeHighlightColor() {
		return metaView != null?metaView.getProbeHighlightColor():probeHighlightColor;
	}
	
	/**
	 * A value set before init is overwritten by the MetaCodes parameter.
	 */
	public void setMetacodes(String codes) {
		metacodes = codes;
		if (metaView != null)
			metaView.setMetacodes(metacodes);
	}
	
	public String getMetacodes() {
		return metaView != null?metaView.getMetacodes():metacodes;
	}
	
	public void addMetacodes(String codes, String codesLabel) {
		if (metaView != null)
			metaView.addMetacodes(codes, codesLabel);
	}

	/**
	 * Index errors come from the view. Before init the call does nothing and throws nothing.
	 */
	public void setMetacodesAt(String codes, String codesLabel, int index) throws ArrayIndexOutOfBoundsException {
		if (metaView != null)
			metaView.setMetacodesAt(codes, codesLabel, index);
	}

	public void setMetacodesIndex(int index) throws ArrayIndexOutOfBoundsException {
		if (metaView != null)
			metaView.setMetacodesIndex(index);
	}
	
	/**
	 * -1 means the view does not exist yet.
	 */
	public int getMetacodesIndex() {
		return metaView != null?metaView.getMetacodesIndex():-1;
	}

	public void insertMetacodesAt(String codes, String codesLabel, int index) throws ArrayIndexOutOfBoundsException {
		if (metaView != null)
			metaView.insertMetacodesAt(codes, codesLabel, index);
	}
	
	public void removeMetacodesAt(int index) throws ArrayIndexOutOfBoundsException {
		if (metaView != null)
			metaView.removeMetacodesAt(index);
	}
	
	public int countMetacodes() {
		return metaView != null?metaView.countMetacodes():0;
	}

	public String getMetacodesAt(int index) throws ArrayIndexOutOfBoundsException {
		return metaView != null?metaView.getMetacodesAt(index):null;
	}
	
	public String getMetacodesLabelAt(int index) throws ArrayIndexOutOfBoundsException {
		return metaView != null?metaView.getMetacodesLabelAt(index):null;
	}
	
	public void previousGraph() {
		if (metaView != null)
			metaView.previousGraph();
	}
	
	public void nextGraph() {
		if (metaView != null)
			metaView.nextGraph();
	}
	
	public int getGraphIndex() {
		return metaView != null?metaView.getGraphIndex():-1;
	}
	
	public void setGraphIndex(int index) {
		if (metaView != null)
			metaView.setGraphIndex(index);
	}
	
	public int getGraphCount() {
		return metaView != null?metaView.getGraphCount():0;
	}
	
	/**
	 * The popup menu, data tip, href and mref flags are not kept by the applet, so before init
	 * they are dropped and read back as false.
	 */
	public void setPopupMenuEnabled(boolean enable) {
		if (metaView != null)
			metaView.setPopupMenuEnabled(enable);
	}
	public boolean getPopupMenuEnabled() {
		return metaView != null?metaView.getPopupMenuEnabled():false;
	}

	public void setDataTipEnabled(boolean enable) {
		if (metaView != null)
			metaView.setDataTipEnabled(enable);
	}
	public boolean getDataTipEnabled() {
		return metaView != null?metaView.getDataTipEnabled():false;
	}

	public void setHrefEnabled(boolean enable) {
		if (metaView != null)
			metaView.setHrefEnabled(enable);
	}
	public boolean getHrefEnabled() {
		return metaView != null?metaView.getHrefEnabled():false;
	}

	public void setDefaultTarget(String def) {
		defaultTarget = def;
		if (metaView != null)
			metaView.setDefaultTarget(defaultTarget);
	}
	public String getDefaultTarget() {
		return metaView != null?metaView.getDefaultTarget():defaultTarget;
	}

	public void setMrefEnabled(boolean enable) {
		if (metaView != null)
			metaView.setMrefEnabled(enable);
	}
	public boolean getMrefEnabled() {
		return metaView != null?metaView.getMrefEnabled():false;
	}

	public void setPageControlEnabled(boolean enable) {
		pageControlEnabled = enable;
		if (metaView != null)
			metaView.setPageControlEnabled(pageControlEnabled);
	}
	public void setZoomControlEnabled(boolean enable) {
		zoomControlEnabled = enable;
		if (metaView != null)
			metaView.setZoomControlEnabled(zoomControlEnabled);
	}
	public void setZoomControlMin(int min) {
		zoomControlMin = min;
		if (metaView != null)
			metaView.setZoomControlMin(zoomControlMin);
	}
	public void setZoomControlMax(int max) {
		zoomControlMax = max;
		if (metaView != null)
			metaView.setZoomControlMax(zoomControlMax);
	}
	public void setSlideShowControlEnabled(boolean enable) {
		slideShowControlEnabled = enable;
		if (metaView != null)
			metaView.setSlideShowControlEnabled(slideShowControlEnabled);
	}
	/**
	 * The selector control also has no field, so getSelectorControlEnabled returns false before
	 * init.
	 */
	public void setSelectorControlEnabled(boolean enable) {
		if (metaView != null)
			metaView.setSelectorControlEnabled(enable);
	}
	
	public boolean getPageControlEnabled() {
		return metaView != null?metaView.getPageControlEnabled():pageControlEnabled;
	}
	public boolean getZoomControlEnabled() {
		return metaView != null?metaView.getZoomControlEnabled():zoomControlEnabled;
	}
	public int getZoomControlMin() {
		return metaView != null?metaView.getZoomControlMin():zoomControlMin;
	}
	public int getZoomControlMax() {
		return metaView != null?metaView.getZoomControlMax():zoomControlMax;
	}
	public boolean getSlideShowControlEnabled() {
		return metaView != null?metaView.getSlideShowControlEnabled():slideShowControlEnabled;
	}
	public boolean getSelectorControlEnabled() {
		return metaView != null?metaView.getSelectorControlEnabled():false;
	}
	
	/**
	 * Returns the class object of MetaViewApplet.
	 */
	private static Class getMetaViewAppletClass() {

		// Gives GetBuildDate the class whose package supplies the version.
		return MetaViewApplet.class;
	}
	
}
