/*
 * Embeds a map chart in an applet, configures it from applet parameters during init, and passes
 * most property getters and setters straight through to that chart. init builds the chart, a
 * property-sheet dialog and a right-click popup menu, taking every label from GRS so that a
 * missing resource bundle falls back to the built-in English text. When the display hold is
 * released, SetHoldDisplay calls loadResponseData, which binds the response data roles (Spatial,
 * Choro, Block, Prism, Label) to chart variables and picks a categorization for each numeric one.
 * Popup commands and chart action events reach actionPerformed, which opens dialogs or help pages
 * or starts a drilldown. Printing looks for another applet with the same NAME parameter; an applet
 * that found one at init paints that one in its own place.
 */
import com.ralnoro.avd.test.Utilities;
import com.ralnoro.graphics.map.ISASMapApp;
import com.ralnoro.graphics.map.MapChart;
import com.ralnoro.graphics.map.MapObjectDialog;
import com.ralnoro.graphics.map.MapVariable;
import com.ralnoro.graphics.map.StaticMapVariable;
import com.ralnoro.graphics.util.Palette;
import com.ralnoro.graphics.util.ods.AboutFrame;
import com.ralnoro.graphics.util.ods.ChartDataRole;
import com.ralnoro.graphics.util.ods.ColorSpec;
import com.ralnoro.graphics.util.ods.Data;
import com.ralnoro.graphics.util.ods.DataAppearancePool;
import com.ralnoro.graphics.util.ods.DataVariable;
import com.ralnoro.graphics.util.ods.ISASChart;
import com.ralnoro.graphics.util.ods.ISASChartData;
import com.ralnoro.graphics.util.ods.ISASChartDataRole;
import com.ralnoro.graphics.util.ods.ISASData;
import com.ralnoro.graphics.util.ods.ISASDataAppearancePool;
import com.ralnoro.graphics.util.ods.ImageInfo;
import com.ralnoro.graphics.util.ods.MouseFrame;
import com.ralnoro.graphics.util.ods.ODSApplet;
import com.ralnoro.graphics.util.ods.SASIcon;

import java.applet.Applet;
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Menu;
import java.awt.MenuItem;
import java.awt.PopupMenu;
import java.awt.PrintJob;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.Enumeration;
import java.util.Locale;
import java.util.MissingResourceException;
import java.util.Properties;
import java.util.ResourceBundle;
import java.util.Vector;

/**
 * Listens for the chart's mouse presses and action events and acts as the ISASMapApp that the
 * property dialog calls back through setApp.
 */
public class MapApp extends ODSApplet implements MouseListener, ActionListener, ISASMapApp {
	protected MapChart mapChart;
	/**
	 * Six lines of mouse help for the mouse frame, filled in init from the bundle or from built-in
	 * defaults.
	 */
	protected String[] mouseActions;
	protected SASIcon sasIcon;
	protected MouseFrame mouseFrame;
	protected AboutFrame aboutFrame;
	protected PopupMenu popup;
	protected String helpLocation = null;
	protected ResourceBundle rb = null;
	/**
	 * Passed to the property dialog and to the about and mouse frames; init sets it false only
	 * when the useRBSizing parameter is a negative word.
	 */
	protected boolean useRBSizing = true;
	/**
	 * Set by UpdateImage once an image has been handed to the chart; nothing in this class clears
	 * it again.
	 */
	protected boolean backgroundImageSpecified = false;
	protected MapObjectDialog mapObjectDialog;
	protected String mapDatasetName = new String();
	protected String responseDatasetName = new String();
	protected String markerDatasetName = new String();
	protected String networkDatasetName = new String();
	protected final int imgWidth = 92;
	protected final int imgHeight = 32;
	protected Locale locale = null;
	/**
	 * When true, printAll and init compare this applet with any other applet that has the same
	 * NAME parameter.
	 */
	protected boolean doPrintCheck = true;
	/**
	 * False when init found an applet with the same NAME already present; printAll then paints
	 * that applet instead of this one.
	 */
	protected boolean printMe;
	/**
	 * Chart data captured by loadResponseData; while it is null the probe and variable-list
	 * methods do nothing or return empty results.
	 */
	protected ISASChartData respData;
	protected String propertySheetTitle = null;
	protected String choroName = null;
	protected String blockName = null;
	protected String prismName = null;

	public void init() {
		String incomingParam = null;
		// drilldown() later switches on the drilldownMode that results from this call and from the
		// base init that follows.
		SetDrilldownMode("SCRIPT");
		super.init();
		if (backColor != null)
			setBackground(backColor);
		// Only the five negative words, in any case, turn checking off; for example "off" disables
		// it, while "0" or "yes" leave it on.
		if ((incomingParam = getParameter("PRINTCHECK")) == null) {
			// Default to checking for other applets and printing panel instead
			// of applet
			doPrintCheck = true;
		} else {
			if (incomingParam.equalsIgnoreCase("NO")
					|| incomingParam.equalsIgnoreCase("N")
					|| incomingParam.equalsIgnoreCase("F")
					|| incomingParam.equalsIgnoreCase("FALSE")
					|| incomingParam.equalsIgnoreCase("OFF"))
				doPrintCheck = false;
			else
				doPrintCheck = true;
		}

		// The lock is on this applet only, so it serializes the lookup against other code that
		// locks this instance, not against other applets.
		if (doPrintCheck) {
			// Another applet with the same NAME prints in place of this one
			synchronized (this) {
				// Any other applet with a matching NAME means this one will not print itself.
				Object thisOtherInstance = GetSecondInstance();
				if (thisOtherInstance != null) {
					printMe = false;
				} else {
					printMe = true;
				}
			}
		} else {
			printMe = true;
		}

		// Default dataset name
		mapDatasetName = new String();
		responseDatasetName = new String();
		markerDatasetName = new String();
		networkDatasetName = new String();

		// Create a new MapChart object
		mapChart = new MapChart();

		// Get help location specified in html
		helpLocation = getParameter("HelpLocation");
		// When the page gives no HelpLocation, a fixed help page is used; the applethelp menu
		// command opens whichever is set.
		if (helpLocation == null)
			helpLocation = "http://www.vendor.example/rnd/webgraphs/v8_2/mapapplet/mainmenu.htm";

		// Get locale specified in html
		locale = getLocaleParameter("LOCALE");

		// Get resource bundle
		try {
			if (locale != null)
				rb = ResourceBundle.getBundle("MapApplet", locale);
			else
				rb = ResourceBundle.getBundle("MapApplet");
		} catch (MissingResourceException mre) {
			// With no bundle, rb stays null and every GRS call below returns its default text.
			rb = null;
		}
		mapChart.setResourceBundle(rb);

		// Get render quality specified in html
		String renderQuality = getParameter("RenderQuality");
		// Each value is checked against three groups of synonyms, ignoring case; a value that
		// matches none leaves the chart's own render mode.
		if (renderQuality != null) {
			if (renderQuality.equalsIgnoreCase("BEST_QUALITY")
					|| renderQuality.equalsIgnoreCase("BEST QUALITY")
					|| renderQuality.equalsIgnoreCase("BESTQUALITY")
					|| renderQuality.equalsIgnoreCase("QUALITY")) {
				mapChart.setRenderMode("Best Quality");
			}
			if (renderQuality.equalsIgnoreCase("BEST_PERFORMANCE")
					|| renderQuality.equalsIgnoreCase("BEST PERFORMANCE")
					|| renderQuality.equalsIgnoreCase("BESTPERFORMANCE")
					|| renderQuality.equalsIgnoreCase("PERFORMANCE")) {
				mapChart.setRenderMode("Best Performance");
			}
			if (renderQuality.equalsIgnoreCase("FASTER_NAVIGATION")
					|| renderQuality.equalsIgnoreCase("FASTER NAVIGATION")
					|| renderQuality.equalsIgnoreCase("FASTERNAVIGATION")
					|| renderQuality.equalsIgnoreCase("NAVIGATION")) {
				mapChart.setRenderMode("Faster Navigation");
			}
		}

		// Get filtering flag specified in html
		String filtering = getParameter("Filtering");
		// Only the negative words turn filtering off; any other value, even an unknown one, turns
		// it on.
		if (filtering != null) {
			if (filtering.equalsIgnoreCase("NO")
					|| filtering.equalsIgnoreCase("N")
					|| filtering.equalsIgnoreCase("F")
					|| filtering.equalsIgnoreCase("FALSE")
					|| filtering.equalsIgnoreCase("OFF")) {
				mapChart.setUseFiltering(false);
			} else {
				mapChart.setUseFiltering(true);
			}
		}

		// Get min filtering value specified in html
		String minFilterValue = getParameter("MinFilterValue");
		if (minFilterValue != null) {
			// new Double throws NumberFormatException on text that is not a number, and that
			// exception leaves init early.
			mapChart.setMinFilterValue(new Double(minFilterValue));
		}

		// Get max filtering value specified in html
		String maxFilterValue = getParameter("MaxFilterValue");
		if (maxFilterValue != null) {
			mapChart.setMaxFilterValue(new Double(maxFilterValue));
		}

		// Get filtered color specified in html
		String filterColor = getParameter("FilterColor");
		// ColorSpec parses the color text; the chart's filter color changes only when the
		// parameter is present.
		if (filterColor != null)
			mapChart.setFilterColor(ColorSpec.GetColorFromStrg(filterColor));

		// Set tooltip on or off
		String tips = getParameter("Tips");
		if (tips != null) {
			// Unlike the other flags, "NONE" also counts as off here.
			if (tips.equalsIgnoreCase("NO") || tips.equalsIgnoreCase("N")
					|| tips.equalsIgnoreCase("F")
					|| tips.equalsIgnoreCase("NONE")
					|| tips.equalsIgnoreCase("FALSE")
					|| tips.equalsIgnoreCase("OFF"))
				mapChart.setProbeOn(false);
			else
				mapChart.setProbeOn(true);
		}

		// Get Lighting Intensity specified in html
		String lightingIntensity = getParameter("LightingIntensity");
		if (lightingIntensity != null) {
			mapChart.setLightingIntensity(new Double(lightingIntensity));
		}

		// Get variable names from html params for map property sheet
		propertySheetTitle = getParameter("PropertySheetTitle");
		// These names reach the property dialog only when the page supplies them; otherwise the
		// dialog keeps its own labels.
		choroName = getParameter("ChoroName");
		blockName = getParameter("BlockName");
		prismName = getParameter("PrismName");

		// Get whether to use Resource Bundle sizing
		String useRBSizingInput = getParameter("useRBSizing");
		if (useRBSizingInput != null) {
			if (useRBSizingInput.equalsIgnoreCase("NO")
					|| useRBSizingInput.equalsIgnoreCase("N")
					|| useRBSizingInput.equalsIgnoreCase("F")
					|| useRBSizingInput.equalsIgnoreCase("NONE")
					|| useRBSizingInput.equalsIgnoreCase("FALSE")
					|| useRBSizingInput.equalsIgnoreCase("OFF"))
				useRBSizing = false;
			else
				useRBSizing = true;
		}

		// Array index matters: entry i is line i of the mouse help, and keys Key0 to Key5 map one
		// to one onto those entries.
		mouseActions = new String[6];
		mouseActions[0] = GRS(rb, "MouseDialog.Key0", "LEFT = Drilldown/Select");
		mouseActions[1] = GRS(rb, "MouseDialog.Key1", "CONTROL + LEFT = Multiple Select");
		mouseActions[2] = GRS(rb, "MouseDialog.Key2", "SHIFT + LEFT DRAG = Rotate");
		mouseActions[3] = GRS(rb, "MouseDialog.Key3", "ALT + LEFT DRAG = Pan");
		mouseActions[4] = GRS(rb, "MouseDialog.Key4", "CONTROL + ALT + LEFT DRAG = Zoom");
		mouseActions[5] = GRS(rb, "MouseDialog.Key5", "RIGHT = Popup Menu");

		// The chart fills the centre of the applet, so the applet and chart sizes track each other
		// through setSize and resize.
		setLayout(new BorderLayout());
		add(mapChart, BorderLayout.CENTER);

		// Respond to mouse events
		mapChart.addActionListener(this);
		// Action events carry the mapdrilled and mapselected commands; mouse presses drive the
		// popup menu.
		mapChart.addMouseListener(this);

		// Create momentary variables
		sasIcon = new SASIcon(this);
		// The dialog needs a Frame owner; this frame only supplies the owner, the background
		// color, a size and a screen position.
		Frame mapTmpFrame = new Frame();
		mapTmpFrame.setBackground(backColor);
		mapTmpFrame.setSize(500, 335);
		mapTmpFrame.setLocation(400, 400);
		// The false argument makes the property dialog modeless, so the map stays usable while it
		// is open.
		mapObjectDialog = new MapObjectDialog(mapTmpFrame, false, rb, useRBSizing);
		mapObjectDialog.setApp(this);
		if (propertySheetTitle != null)
			mapObjectDialog.setPropertySheetTitle(propertySheetTitle);
		if (choroName != null)
			mapObjectDialog.setChoroName(choroName);
		if (blockName != null)
			mapObjectDialog.setBlockName(blockName);
		if (prismName != null)
			mapObjectDialog.setPrismName(prismName);

		// Get applet printing flag specified in html
		String appletPrinting = getParameter("AppletPrinting");
		// Only the exact word On, in any case, enables applet printing in the dialog; any other
		// value leaves the dialog's setting unchanged.
		if (appletPrinting != null && appletPrinting.equalsIgnoreCase("On"))
			mapObjectDialog.setAppletPrinting(true);

		// Labels and commands for the popup menu items
		String[] actionMenuLabels = new String[2];
		actionMenuLabels[0] = GRS(rb, "PopupMenu.Show_Map_Property_Sheet", "Show Map Property Sheet");
		actionMenuLabels[1] = GRS(rb, "PopupMenu.Hide_Map_Property_Sheet", "Hide Map Property Sheet");
		final String[] actionMenuCmnds = { "show", "hide" };

		// The four help labels pair by index with the four commands in helpMenuCmnds.
		String[] helpMenuLabels = new String[4];
		helpMenuLabels[0] = GRS(rb, "PopupMenu.Help.On_Applet", "On Applet");
		helpMenuLabels[1] = GRS(rb, "PopupMenu.Help.On_Mouse", "On Mouse");
		helpMenuLabels[2] = GRS(rb, "PopupMenu.Help.About_Applet", "About Applet");
		helpMenuLabels[3] = GRS(rb, "PopupMenu.Help.About_SAS_Institute", "About SAS Institute");
		final String[] helpMenuCmnds = { "applethelp", "aboutmouse",
				"aboutmap", "aboutsas" };

		// Create the pop up menu
		popup = new PopupMenu();
		MenuItem miTmp = null;
		int i;
		// Each item reports its action command to actionPerformed on this applet.
		for (i = 0; i < actionMenuLabels.length; i++) {
			miTmp = new MenuItem(actionMenuLabels[i]);
			miTmp.setActionCommand(actionMenuCmnds[i]);
			miTmp.addActionListener(this);
			popup.add(miTmp);
		}

		// Create the help menu of the popup menu
		Menu tmpHelpMenu = new Menu(GRS(rb, "PopupMenu.Help", "Help"));
		for (i = 0; i < helpMenuLabels.length; i++) {
			miTmp = new MenuItem(helpMenuLabels[i]);
			miTmp.setActionCommand(helpMenuCmnds[i]);
			miTmp.addActionListener(this);
			tmpHelpMenu.add(miTmp);
		}
		popup.add(tmpHelpMenu);

		// The popup must belong to a component before it can be shown; mousePressed later shows it
		// relative to this applet.
		add(popup);

		// Applied again after the chart exists, so the chart background and the default region and
		// marker colors all start as the applet background.
		if (backColor != null) {
			setBackground(backColor);
			mapChart.setBackgroundColor(backColor);
			mapChart.setDefaultMapColor(backColor);
			mapChart.setDefaultMarkerColor(backColor);
		}
	}

	/**
	 * Places an image in the chart as its background; GetImageSettings turns the draw mode and x,
	 * y into the scale, tile flag and location passed on, and w and h are not used here.
	 */
	protected void UpdateImage(Image image, int draw, int x, int y, int w, int h) {
		ImageInfo ii = null;
		// Image callbacks can arrive before init has created the chart; the image is then ignored.
		if (mapChart == null)
			return;

		ii = GetImageSettings(image, draw, x, y);
		Rectangle imageRect = ii.imageRect;

		// Set background image in Map Chart
		mapChart.SetImage(image, ii.scale, ii.tile, ii.location.x, ii.location.y);

		backgroundImageSpecified = true;
		return;
	}

	/**
	 * Hides the property dialog and whichever frames have been opened; the two frames are created
	 * only on first use, hence the null checks.
	 */
	public void stop() {
		// Hide the dialogs and frames
		mapObjectDialog.setVisible(false);
		if (mouseFrame != null)
			mouseFrame.setVisible(false);
		if (aboutFrame != null)
			aboutFrame.setVisible(false);
	}

	/**
	 * Callback for a loaded image; it simply places the image through UpdateImage.
	 */
	protected void ImageReady(Image image, int draw, int x, int y, int w, int h) {
		UpdateImage(image, draw, x, y, w, h);
	}

	public void setDrilldown(boolean newDrilldown) {
		mapChart.setDrilldown(newDrilldown);
	}

	public boolean getDrilldown() {
		return mapChart.getDrilldown();
	}

	public void setMinMaxColors(String minCol, String maxCol) {
		double[] newBreaks = { 0.0, 1.0 };
		Color[] newColors = new Color[2];
		newColors[0] = ColorSpec.GetColorFromStrg(minCol);
		newColors[1] = ColorSpec.GetColorFromStrg(maxCol);
	}

	/**
	 * Replaces the chart's colors only when the pool is a DataAppearancePool and appearancePool
	 * returns a non-null color array; otherwise the chart keeps its colors.
	 */
	protected void setPoolAttributes(ISASDataAppearancePool pool) {
		Color[] colors = null;
		if (pool == null)
			return;
		if ((pool != null) && (pool instanceof DataAppearancePool)) {
			if ((colors = appearancePool.GetColors()) != null)
				mapChart.setColors(colors);
		}
	}

	/**
	 * There is one chart, so the id is ignored and every id returns the same chart.
	 */
	public ISASChart GetChartByID(int id) {
		return (ISASChart) mapChart;
	}

	public void setSize(Dimension d) {
		super.setSize(d);
		// mapChart is null until init runs, so a resize before that only sizes the applet.
		if (mapChart == null)
			return;
		mapChart.setSize(d);
	}

	/**
	 * Copies the applet's current size onto the chart.
	 */
	public void resize() {
		mapChart.setSize(getSize());
	}

	void startAuditSystem() {
	}

	/**
	 * Releasing the hold (false) loads the response data, which sets both chart hold flags, then
	 * reapplies the background colors and clears the build hold; the steps from
	 * generateAutomaticMarkers on run for either argument. The method always returns true.
	 */
	public boolean SetHoldDisplay(boolean hold) {
		super.SetHoldDisplay(hold);
		if (!hold) {
			loadResponseData();
			if (backColor != null) {
				mapChart.setBackgroundColor(backColor);
				mapChart.setDefaultMapColor(backColor);
				mapChart.setDefaultMarkerColor(backColor);
			}
			mapChart.setHoldBuildFlag(false);
		}
		mapChart.generateAutomaticMarkers();
		// A Block role sets the BLOCK type in loadResponseData, so block maps get markers turned
		// on; a Prism role turns them off and sets PRISM.
		if (mapChart.getMapType().equalsIgnoreCase("BLOCK"))
			mapChart.setMarkersOn(true);
		// Cleared last, so the chart redraws only after data, colors and markers are all in place.
		mapChart.setHoldDisplayFlag(false);
		return true;
	}

	/**
	 * Reads the chart's data object and turns each assigned role into a StaticMapVariable on the
	 * chart. Both hold flags are set first so that the chart does not rebuild after every setter;
	 * SetHoldDisplay clears them afterwards.
	 */
	protected void loadResponseData() {
		super.showStatus(GRS(rb, "StatusText.Default", "Right click to access popup menu") + ".");
		if (mapChart == null)
			return;
		respData = mapChart.getChartData();
		mapChart.setHoldBuildFlag(true);
		mapChart.setHoldDisplayFlag(true);
		// Get Map Variables
		StaticMapVariable staticChoroVar = new StaticMapVariable();
		StaticMapVariable staticBlockVar = new StaticMapVariable();
		StaticMapVariable staticPrismVar = new StaticMapVariable();
		StaticMapVariable staticSpatialVar = new StaticMapVariable();
		StaticMapVariable staticLabelVar = new StaticMapVariable();

		ISASData respDO = respData.GetDataObject();

		// Set Spatial Data in Map Chart for building shapefile
		String spatial = respData.GetRole("Spatial").GetVariable();
		String spatialDesc = respDO.GetVariable(spatial).GetDescription();
		staticSpatialVar.connectFrom((Data) respDO, spatial);
		staticSpatialVar.setDescription(spatialDesc);
		mapChart.setSpatialData(staticSpatialVar);
		ISASChartDataRole choroDR = respData.GetRole("Choro");
		ISASChartDataRole blockHeightDR = respData.GetRole("Block");
		ISASChartDataRole prismHeightDR = respData.GetRole("Prism");
		ISASChartDataRole labelDR = respData.GetRole("Label");

		// Colors are applied before the role variables are bound.
		setPoolAttributes(appearancePool);

		// Discrete categorization follows the role's Discrete setting; the dialog also treats Text
		// variables as discrete. Only a numeric, non-discrete variable gets categorization levels
		// from setCategorizations.
		if (choroDR != null) {
			String choro = choroDR.GetVariable();
			String choroDesc = respDO.GetVariable(choro).GetDescription();
			staticChoroVar.connectFrom((Data) respDO, choro);
			staticChoroVar.setDescription(choroDesc);
			boolean discreteColorVar = choroDR.GetCategorization()
					.equalsIgnoreCase("Discrete");
			mapChart.setDiscreteCategorization(discreteColorVar);
			mapChart.setMissingEnabled(choroDR.GetMissingEnabled());
			mapObjectDialog.setDiscreteCategorization(discreteColorVar
					|| respDO.GetVariable(choro).GetType()
							.equalsIgnoreCase("Text"));
			mapChart.setChoroVariable(staticChoroVar);
			if (!(discreteColorVar || respDO.GetVariable(choro).GetType()
					.equalsIgnoreCase("Text")))
				setCategorizations(choroDR);
		}
		// Same steps as for choro, with the map type set to BLOCK.
		if (blockHeightDR != null) {
			String blockHeight = blockHeightDR.GetVariable();
			String blockDesc = respDO.GetVariable(blockHeight).GetDescription();
			staticBlockVar.connectFrom((Data) respDO, blockHeight);
			staticBlockVar.setDescription(blockDesc);
			mapChart.SetMapType("BLOCK");
			boolean discreteBlockHeightVar = blockHeightDR.GetCategorization()
					.equalsIgnoreCase("Discrete");
			mapChart.setDiscreteCategorization(discreteBlockHeightVar);
			mapObjectDialog.setDiscreteCategorization(discreteBlockHeightVar
					|| respDO.GetVariable(blockHeight).GetType()
							.equalsIgnoreCase("Text"));
			mapChart.setMissingEnabled(blockHeightDR.GetMissingEnabled());
			mapChart.setBlockVariable(staticBlockVar);
			if (!(discreteBlockHeightVar || respDO.GetVariable(blockHeight)
					.GetType().equalsIgnoreCase("Text")))
				setCategorizations(blockHeightDR);
		}
		// Handled after block, so when both roles are present the prism variable's map type,
		// categorization and missing flag are the ones that remain, and markers end up off.
		if (prismHeightDR != null) {
			String prismHeight = prismHeightDR.GetVariable();
			String prismDesc = respDO.GetVariable(prismHeight).GetDescription();
			staticPrismVar.connectFrom((Data) respDO, prismHeight);
			staticPrismVar.setDescription(prismDesc);
			mapChart.SetMapType("PRISM");
			mapChart.setMarkersOn(false);
			boolean discretePrismHeightVar = prismHeightDR
					.GetCategorization().equalsIgnoreCase("Discrete");
			mapChart.setDiscreteCategorization(discretePrismHeightVar);
			mapObjectDialog.setDiscreteCategorization(discretePrismHeightVar
					|| respDO.GetVariable(prismHeight).GetType()
							.equalsIgnoreCase("Text"));
			mapChart.setMissingEnabled(prismHeightDR.GetMissingEnabled());
			mapChart.setPrismVariable(staticPrismVar);
			if (!(discretePrismHeightVar || respDO.GetVariable(prismHeight)
					.GetType().equalsIgnoreCase("Text")))
				setCategorizations(prismHeightDR);
		}
		// The label variable becomes the id variable and is added as a probe before the choro,
		// block and prism variables.
		if (labelDR != null) {
			String label = labelDR.GetVariable();
			String labelDesc = respDO.GetVariable(label).GetDescription();
			staticLabelVar.connectFrom((Data) respDO, label);
			staticLabelVar.setDescription(labelDesc);
			mapChart.setIdVariable(staticLabelVar);
			mapChart.addProbeVariable(staticLabelVar);
		}
		// add 2D view
		if (is2DView) {
			mapChart.set2DView();
		}
		// Set Probe variables
		mapChart.addProbeVariable(staticChoroVar);
		mapChart.addProbeVariable(staticBlockVar);
		mapChart.addProbeVariable(staticPrismVar);

		// A background image loaded by the base class is placed again now that the chart has data;
		// zero width or height still passes.
		if ((backImage != null) && (imageWidth >= 0) && (imageHeight >= 0)) {
			UpdateImage(backImage, imageDraw, imagePositionX,
					imagePositionY, imageWidth, imageHeight);
		}
	}

	/**
	 * The first setting found wins, in this order: a positive number of levels, explicit
	 * midpoints, a positive number of equal-size levels, Continuous categorization, a range list,
	 * and finally five equal-size levels.
	 */
	protected void setCategorizations(ISASChartDataRole dataRole) {
		int numLevels = dataRole.GetNumberOfLevelsCategorization();
		Double[] levelMidpoints = ((ChartDataRole) dataRole).GetMidpoints();
		int numEqualLevels = ((ChartDataRole) dataRole).GetEqualSizeLevelsCategorization();
		boolean continuousVar = dataRole.GetCategorization().equalsIgnoreCase("Continuous");
		Double[] rangeListLows = (Double[]) ((ChartDataRole) dataRole).GetRangeListCategorizationLows(Double[].class);
		Double[] rangeListHighs = (Double[]) ((ChartDataRole) dataRole).GetRangeListCategorizationHighs(Double[].class);

		double[] midpoints;
		double[] rangeValues;
		if (numLevels > 0)
			mapChart.setNumMapLevels(numLevels);
		else {
			// The Double midpoints are unboxed into a double array because the chart takes
			// primitives.
			if (levelMidpoints != null) {
				midpoints = new double[levelMidpoints.length];
				for (int i = 0; i < levelMidpoints.length; i++)
					midpoints[i] = levelMidpoints[i].doubleValue();
				mapChart.setMidpoints(midpoints);
			} else {
				if (numEqualLevels > 0)
					mapChart.setEqualSizedLevels(numEqualLevels);
				else {
					if (continuousVar)
						mapChart.setContinuousCategorization(true);
					else {
						if (rangeListLows != null) {
							// N ranges need N + 1 boundaries; for lows {0, 10, 20} and highs {10,
							// 20, 30} the result is {0, 10, 20, 30}.
							rangeValues = new double[rangeListLows.length + 1];
							for (int i = 0; i < rangeListLows.length; i++)
								rangeValues[i] = rangeListLows[i].doubleValue();
							// Only the last high is read; the highs array must be non-empty
							// whenever lows are given.
							rangeValues[rangeValues.length - 1] = rangeListHighs[rangeListHighs.length - 1]
									.doubleValue();
							mapChart.setRangeValues(rangeValues);
						} else
							// default categorization
							mapChart.setEqualSizedLevels(5);
					}
				}
			}
		}
	}

	// MouseListener methods
	public void mouseClicked(MouseEvent mevt) {
	}
	public void mousePressed(MouseEvent mevt) {
		if (popup != null) {
			// The modifiers must equal BUTTON3_MASK exactly, so a right press with Shift, Control
			// or Alt held does not open the popup.
			if (mevt.getModifiers() == InputEvent.BUTTON3_MASK) {
				popup.show(this, mevt.getX(), mevt.getY());
			}
		}
	}
	public void mouseReleased(MouseEvent mevt) {
	}
	public void mouseEntered(MouseEvent mevt) {
	}
	public void mouseExited(MouseEvent mevt) {
	}

	// Methods to access selected regions data
	protected String GetG_INDEP() {
		// Fixed name under which the selected regions are reported.
		return "_SPATIAL_";
	}

	/**
	 * The display flag has no effect for regions; the chart's selection is returned as is.
	 */
	protected Object GetG_INDEPV(boolean display) {
		return (Object) mapChart.getSelectedRegions();
	}

	protected String GetG_DEP() {
		return mapChart.getMapColorVariableName();
	}

	/**
	 * A String result, or any request without display, is returned unchanged; otherwise each
	 * selected response in the Vector is formatted by the map color variable, for example a stored
	 * 0.25 shown in that variable's format.
	 */
	protected Object GetG_DEPV(boolean display) {
		Object resp = mapChart.getSelectedResponses();
		if (!display || resp instanceof String)
			return resp;
		else {
			DataVariable col = (DataVariable) respData.GetDataObject().GetVariable(
					mapChart.getMapColorVariableName());
			Vector formatted = new Vector();
			for (int i = 0; i < ((Vector) resp).size(); i++)
				formatted.addElement(col.GetFormattedValue(((Vector) resp)
						.elementAt(i)));
			return formatted;
		}
	}

	protected String GetG_LABEL() {
		return mapChart.getIdVariableName();
	}

	/**
	 * Same pattern as GetG_DEPV, formatting the selected ids by the id variable.
	 */
	protected Object GetG_LABELV(boolean display) {
		Object labels = mapChart.getSelectedIds();
		if (!display || labels instanceof String)
			return labels;
		else {
			DataVariable col = (DataVariable) respData.GetDataObject().GetVariable(
					mapChart.getIdVariableName());
			Vector formatted = new Vector();
			for (int i = 0; i < ((Vector) labels).size(); i++)
				formatted.addElement(col.GetFormattedValue(((Vector) labels)
						.elementAt(i)));
			return formatted;
		}
	}

	// Methods to take actions specified by events thrown
	public void actionPerformed(ActionEvent evt) {
		// Popup items send show, hide, applethelp, aboutmouse, aboutmap and the fourth help
		// command; the chart sends mapdrilled and mapselected. Unknown commands are ignored.
		String cmnd = evt.getActionCommand();

		if (cmnd.equals("show")) {
			showDialog();
		} else if (cmnd.equals("hide")) {
			hideDialog();
		} else if (cmnd.equals("aboutmap")) {
			aboutDialog();
		} else if (cmnd.equals("aboutsas")) {
			ShowURL("http://www.vendor.example", "SAS");
		} else if (cmnd.equals("aboutmouse")) {
			mouseDialog();
		} else if (cmnd.equals("applethelp")) {
			ShowURL(helpLocation, "MAPAPPLETHELP");
		} else if (cmnd.equals("mapdrilled")) {
			drilldown();
		} else if (cmnd.equals("mapselected")) {
			selectmap();
		}
	}

	public void showDialog() {
		if (mapObjectDialog != null) {
			// Hiding first, then showing and raising, brings back a dialog that is already open
			// but covered by other windows.
			mapObjectDialog.setVisible(false);
			mapObjectDialog.setVisible(true);
			mapObjectDialog.toFront();
		}
	}

	public void hideDialog() {
		if (mapObjectDialog != null)
			mapObjectDialog.setVisible(false);
	}

	public void aboutDialog() {
		// Created on first use and reused afterwards; stop hides it.
		if (aboutFrame == null)
			aboutFrame = new AboutFrame(rb, sasIcon, null, null, useRBSizing);
		aboutFrame.setVisible(true);
		aboutFrame.toFront();
	}

	public void mouseDialog() {
		// Created on first use with the six mouseActions lines, then reused.
		if (mouseFrame == null)
			mouseFrame = new MouseFrame(rb, GRS(rb, "MouseDialog.Title",
					"Mouse Buttons"), mouseActions, useRBSizing);
		mouseFrame.show();
		mouseFrame.toFront();
	}

	// Methods used to manipulate the Map
	public void selectRegion(int id, boolean addToList) {
		mapChart.selectRegion(id, addToList);
	}

	public void clearSelectedRegions() {
		mapChart.clearSelectedRegions();
	}

	public void setHoldFlag(boolean holdFlag) {
	}

	public int getNumSelected() {
		return mapChart.getNumSelected();
	}

	public int getSelectedListElement(int elem) {
		return mapChart.getSelectedListElement(elem);
	}

	public void setPickedRegions(int[] id) {
	}

	public void setPickedRegions(String[] id) {
	}

	/**
	 * Mode 0 uses the script callback when one is set, otherwise tries a URL drilldown for the
	 * selected region and falls back to HTML drilldown when that returns false. Mode 1 is HTML
	 * only, mode 2 is the callback only when set, mode 4 is URL only, and other modes do nothing.
	 */
	public void drilldown() {
		switch (drilldownMode) {
		case 0:
			if (drilldownCallback != null) {
				DoJavaScriptDrilldown();
				break;
			}
			// The chart's selected region must be an Integer here, or the cast fails.
			if (!DoURLDrilldown((Integer) mapChart.getSelectedRegion(), false))
				DoHTMLDrilldown();
			break;
		case 1:
			DoHTMLDrilldown();
			break;
		case 2:
			if (drilldownCallback != null) {
				DoJavaScriptDrilldown();
			}
			break;
		case 4:
			DoURLDrilldown((Integer) mapChart.getSelectedRegion(), false);
			break;
		default:
			break;
		}
	}

	public void selectmap() {
	}

	public void setMapDatasetName(String datasetName) {
	}

	public String getMapDatasetName() {
		return new String();
	}

	public void setMapType(String newMapType) {
		mapChart.setMapType(newMapType);
	}

	public String getMapType() {
		return mapChart.getMapType();
	}

	public void setColorPalette(Palette newColorPalette) {
		mapChart.setColorPalette(newColorPalette);
	}

	public Palette getColorPalette() {
		return mapChart.getColorPalette();
	}

	public void setDefaultMapColor(Color newMapColor) {
		mapChart.setDefaultMapColor(newMapColor);
	}

	public Color getDefaultMapColor() {
		return mapChart.getDefaultMapColor();
	}

	public void setSelectedMapColor(Color newHighlightColor) {
		mapChart.setSelectedMapColor(newHighlightColor);
	}

	public Color getSelectedMapColor() {
		return mapChart.getSelectedMapColor();
	}

	public Vector getMapColorVariables() {
		return getResponseVariables();
	}

	public Vector getMapIDVariables() {
		return new Vector();
	}

	public void setEdgeColor(Color newEdgeColor) {
		mapChart.setEdgeColor(newEdgeColor);
	}

	public Color getEdgeColor() {
		return mapChart.getEdgeColor();
	}

	public void setEdgesOn(boolean newEdgesOn) {
		mapChart.setEdgesOn(newEdgesOn);
	}

	public boolean getEdgesOn() {
		return mapChart.getEdgesOn();
	}

	public void setMinMapSize(double newMinMapSize) {
		mapChart.setMinMapSize(newMinMapSize);
	}

	public double getMinMapSize() {
		return mapChart.getMinMapSize();
	}

	public void setMaxMapSize(double newMaxMapSize) {
		mapChart.setMaxMapSize(newMaxMapSize);
	}

	public double getMaxMapSize() {
		return mapChart.getMaxMapSize();
	}

	public void resetView() {
		mapChart.resetView();
	}

	public Vector getResponseIDVariables() {
		return getResponseVariables();
	}

	public void setMarkersOn(boolean newMarkersOn) {
		mapChart.setMarkersOn(newMarkersOn);
	}

	public boolean getMarkersOn() {
		return mapChart.getMarkersOn();
	}

	public void setMarkerDatasetName(String datasetName) {
	}

	public String getMarkerDatasetName() {
		return "None";
	}

	public void setMarkerIDVariableName(String newMarkerVarName) {
	}

	public String getMarkerIDVariableName() {
		return "None";
	}

	public void setDefaultMarkerColor(Color newMarkerColor) {
		mapChart.setDefaultMarkerColor(newMarkerColor);
	}

	public Color getDefaultMarkerColor() {
		return mapChart.getDefaultMarkerColor();
	}

	public void setSelectedMarkerColor(Color newHighlightColor) {
		mapChart.setSelectedMarkerColor(newHighlightColor);
	}

	public Color getSelectedMarkerColor() {
		return mapChart.getSelectedMarkerColor();
	}

	public void setMarkerOutlineColor(Color newOutlineColor) {
		mapChart.setMarkerOutlineColor(newOutlineColor);
	}

	public Color getMarkerOutlineColor() {
		return mapChart.getMarkerOutlineColor();
	}

	public void setMarkerType(String newMarkerType) {
		mapChart.setMarkerType(newMarkerType);
	}

	public String getMarkerType() {
		return mapChart.getMarkerType();
	}

	public void setMinMarkerSize(double newMinMarkerSize) {
		mapChart.setMinMarkerSize(newMinMarkerSize);
	}

	public double getMinMarkerSize() {
		return mapChart.getMinMarkerSize();
	}

	public void setMaxMarkerSize(double newMaxMarkerSize) {
		mapChart.setMaxMarkerSize(newMaxMarkerSize);
	}

	public double getMaxMarkerSize() {
		return mapChart.getMaxMarkerSize();
	}

	public void setAutomark(boolean newAutomark) {
		mapChart.setAutomark(newAutomark);
	}

	public boolean getAutomark() {
		return mapChart.getAutomark();
	}

	public Vector getMarkerHeightVariables() {
		return new Vector();
	}

	public Vector getMarkerColorVariables() {
		return new Vector();
	}

	public Vector getMarkerIDVariables() {
		return new Vector();
	}

	public void setProbeOn(boolean newProbeOn) {
		mapChart.setProbeOn(newProbeOn);
	}

	public boolean getProbeOn() {
		return mapChart.getProbeOn();
	}

	/**
	 * Ignored until loadResponseData has captured data; the name must match a variable in the data
	 * object.
	 */
	public void addProbeVariable(String newProbeVar) {
		StaticMapVariable staticVar = null;
		ISASData stemp = null;

		if (respData == null)
			return;
		stemp = respData.GetDataObject();
		if (stemp != null) {
			staticVar = new StaticMapVariable();
			staticVar.connectFrom((Data) stemp, newProbeVar);
			staticVar
					.setDescription(stemp.GetVariable(newProbeVar).GetDescription());
			mapChart.addProbeVariable(staticVar);
		}
	}

	public void removeProbeVariable(String newProbeVar) {
	}

	public void setProbeVariables(String[] newProbeVariables) {
		int i;
		StaticMapVariable staticVar;
		ISASData stemp;

		// Probes are cleared before the data check, so with no data loaded the chart ends up with
		// no probes at all.
		mapChart.clearProbeVariables();
		if (respData == null)
			return;
		stemp = respData.GetDataObject();
		if (stemp != null) {
			// Probes are added in array order, which is the order getCurrentProbeVariables later
			// returns.
			for (i = 0; i < newProbeVariables.length; i++) {
				staticVar = new StaticMapVariable();
				staticVar.connectFrom((Data) stemp, newProbeVariables[i]);
				staticVar.setDescription(stemp.GetVariable(newProbeVariables[i])
						.GetDescription());
				mapChart.addProbeVariable(staticVar);
			}
		}
	}

	public String[] getCurrentProbeVariables() {
		// Reads the chart's current probes, which can differ from the role variables that
		// getProbeVariables returns.
		Vector tmpProbes = mapChart.getProbeVariables();
		String[] result;
		int i;

		result = new String[tmpProbes.size()];
		for (i = 0; i < result.length; i++)
			result[i] = ((MapVariable) tmpProbes.elementAt(i)).getName();

		return result;
	}

	public void setProbeColor(Color newProbeColor) {
		mapChart.setProbeColor(newProbeColor);
	}

	public Color getProbeColor() {
		return mapChart.getProbeColor();
	}

	public void setProbeBackgroundColor(Color newBackgroundColor) {
		mapChart.setProbeBackgroundColor(newBackgroundColor);
	}

	public Color getProbeBackgroundColor() {
		return mapChart.getProbeBackgroundColor();
	}

	// Return the variables assigned to the label, choro, block and prism roles
	public Vector getProbeVariables() {
		// Names come from the roles in the order label, choro, block, prism, skipping any missing
		// role; with no data the Vector is empty.
		Vector allVars = new Vector();
		if ((respData == null) || respData.GetDataObject() == null)
			return allVars;
		ISASChartDataRole choroDR = respData.GetRole("Choro");
		ISASChartDataRole blockDR = respData.GetRole("Block");
		ISASChartDataRole prismDR = respData.GetRole("Prism");
		ISASChartDataRole labelDR = respData.GetRole("Label");
		if (labelDR != null)
			allVars.addElement(labelDR.GetVariable());
		if (choroDR != null)
			allVars.addElement(choroDR.GetVariable());
		if (blockDR != null)
			allVars.addElement(blockDR.GetVariable());
		if (prismDR != null)
			allVars.addElement(prismDR.GetVariable());

		return allVars;
	}

	public void setLabelVariableName(String newLabelVar) {
	}

	public String getLabelVariableName() {
		return "None";
	}

	public void setLabelColor(Color newLabelColor) {
	}

	public Color getLabelColor() {
		return mapChart.getLabelColor();
	}

	public void setLabelsOn(boolean newLabelsOn) {
	}

	public boolean getLabelsOn() {
		return false;
	}

	public void setLegendOn(boolean newLegendOn) {
		mapChart.setLegendOn(newLegendOn);
	}

	public boolean getLegendOn() {
		return mapChart.getLegendOn();
	}

	public void setLegendPosition(String newLegendPosition) {
		mapChart.setLegendPosition(newLegendPosition);
	}

	public String getLegendPosition() {
		return mapChart.getLegendPosition();
	}

	public void setLegendTitleColor(Color newTitleColor) {
		mapChart.setLegendTitleColor(newTitleColor);
	}

	public Color getLegendTitleColor() {
		return mapChart.getLegendTitleColor();
	}

	public void setLegendLabelColor(Color newLabelColor) {
		mapChart.setLegendLabelColor(newLabelColor);
	}

	public Color getLegendLabelColor() {
		return mapChart.getLegendLabelColor();
	}

	public void setLegendBackgroundColor(Color newBackgroundColor) {
		mapChart.setLegendBackgroundColor(newBackgroundColor);
	}

	public Color getLegendBackgroundColor() {
		return mapChart.getLegendBackgroundColor();
	}

	public void setLegendBorderColor(Color newBorderColor) {
		mapChart.setLegendBorderColor(newBorderColor);
	}

	public Color getLegendBorderColor() {
		return mapChart.getLegendBorderColor();
	}

	public void setLegendBorderShadowColor(Color newBorderShadowColor) {
		mapChart.setLegendBorderShadowColor(newBorderShadowColor);
	}

	public Color getLegendBorderShadowColor() {
		return mapChart.getLegendBorderShadowColor();
	}

	public void setLegendBorderStyle(String newBorderStyle) {
		mapChart.setLegendBorderStyle(newBorderStyle);
	}

	public String getLegendBorderStyle() {
		return mapChart.getLegendBorderStyle();
	}

	public void setLegendLayout(String newLayout) {
		mapChart.setLegendLayout(newLayout);
	}

	public String getLegendLayout() {
		return mapChart.getLegendLayout();
	}

	public void setLegendLayoutSize(int newSize) {
		mapChart.setLegendLayoutSize(newSize);
	}

	public int getLegendLayoutSize() {
		return mapChart.getLegendLayoutSize();
	}

	public void setBackgroundColor(Color newBackgroundColor) {
		mapChart.setBackgroundColor(newBackgroundColor);
	}

	public Color getBackgroundColor() {
		return mapChart.getBackgroundColor();
	}

	public boolean getBackgroundImageSpecified() {
		return backgroundImageSpecified;
	}

	public boolean getShowBackgroundImage() {
		return mapChart.getShowBackgroundImage();
	}

	public void setShowBackgroundImage(boolean on) {
		mapChart.setShowBackgroundImage(on);
	}

	public String getDefaultMouseAction() {
		return mapChart.getDefaultMouseAction();
	}

	public void setDefaultMouseAction(String newDefaultMouse) {
		mapChart.setDefaultMouseAction(newDefaultMouse);
	}

	public void setLightingOn(boolean lightingOn) {
		mapChart.setLightingOn(lightingOn);
	}

	public boolean getLightingOn() {
		return mapChart.getLightingOn();
	}

	public void setLightingIntensity(double intensity) {
		mapChart.setLightingIntensity(intensity);
	}

	public double getLightingIntensity() {
		return mapChart.getLightingIntensity();
	}

	public void setRenderMode(String renderMode) {
		mapChart.setRenderMode(renderMode);
	}

	public String getRenderMode() {
		return mapChart.getRenderMode();
	}

	/**
	 * Resizes the applet to fit the printer page, prints the chart, then restores the original
	 * bounds and view.
	 */
	public void printMap() {

		Toolkit toolKit = this.getToolkit();
		Frame frame = Utilities.getFrame(this);
		PrintJob pjob = toolKit.getPrintJob(frame, frame.getTitle(),
				new Properties());

		if (pjob != null) {
			Graphics g = pjob.getGraphics();
			if (g != null) {
				// The applet is hidden while its bounds change, so the temporary print size is
				// never shown on screen.
				setVisible(false);
				Rectangle rect = getBounds();
				Dimension dim = pjob.getPageDimension();
				// p is the applet's width-to-height ratio and q is the page's.
				double p = (double) rect.width / (double) rect.height;
				double q = (double) dim.width / (double) dim.height;

				int x = 0, y = 0, w = dim.width, h = dim.height;
				// Only a portrait or square page keeps the applet's shape; a landscape page uses
				// the full page size. For a 600x300 applet (p = 2) on a 600x800 page, h becomes
				// 300 and the image is centred at y = 250.
				if (q <= 1.0) {
					if (p >= 1.0)
						h = (int) (dim.width / p);
					else
						w = (int) (dim.height * p);
				}
				x = (dim.width - w) / 2;
				y = (dim.height - h) / 2;
				// The applet takes the page-sized, centred bounds so the chart lays out at print
				// size before printAll draws it.
				setBounds(x, y, w, h);
				this.validate();
				// print the chart
				mapChart.printAll(g);
				// restore the original bounds
				this.setBounds(rect.x, rect.y, rect.width, rect.height);
				this.validate();
				mapChart.setMapView();
				repaint();
				setVisible(true);
				g.dispose();
				pjob.finalize();
			}
		}
	}

	/**
	 * Lists every variable name in the data object in index order; returns an empty Vector when no
	 * data is loaded.
	 */
	protected Vector getResponseVariables() {
		Vector testV = new Vector();
		if (respData == null)
			return testV;
		ISASData stemp = respData.GetDataObject();
		if (stemp != null) {
			// store the names of variables in a
			// vector
			for (int i = 0; i < stemp.GetNumberOfVariables(); i++) {
				testV.addElement(stemp.GetVariableName(i));
			}
			return testV;
		} else {
			return testV;
		}
	}

	/**
	 * Only the name Map, in any case, returns the chart; any other name returns null.
	 */
	public ISASChart NewChart(String chartName) {
		if (chartName.equalsIgnoreCase("Map"))
			return (ISASChart) mapChart;
		return null;
	}

	// Printing overrides
	public void printAll(Graphics g) {
		Container result = null;
		System.out.println("print all " + g);
		// When checking is off, result stays null and the applet always prints itself.
		if (doPrintCheck)
			result = (Applet) GetSecondInstance();
		// The other applet is painted only when this one was marked at init as not printing
		// itself.
		if ((result != null) && (printMe == false)) {
			((Container) result).paint(g);
		} else {
			super.printAll(g);
		}
	}

	public void print(Graphics g) {
	}

	public void paint(Graphics g) {
		// Screen painting also goes through the chart's printAll, onto the applet's graphics.
		mapChart.printAll(g);
	}

	/**
	 * Retrieve a String from the ResourceBundle specified. Input keys can be
	 * null.
	 * 
	 * @param rb
	 *            Resource bundle to search, may be null.
	 * @param key
	 *            Name of resource substring.
	 * @param defaultValue
	 *            Default resource substring.
	 * @return If resource string retrieved return it, instead return the
	 *         DefaultValue.
	 */
	public static String GRS(ResourceBundle rb, String key, String defaultValue) {
		String value = null;

		// A null key returns the default even when a bundle is given.
		if (key == null) {
			return (defaultValue);
		} else {
			try {
				if (rb != null)
					value = rb.getString(key);
			} // a key missing from the bundle throws the exception
			catch (MissingResourceException mre) {
				value = null;
			}
			// Also covers a null bundle, where no lookup was tried.
			if (value == null) {
				value = defaultValue;
			}
			return (value);
		}
	}

	/**
	 * Scans the applets of the shared appContext for another applet whose NAME parameter equals
	 * this one's. When several match, the last one in the enumeration is returned; null comes back
	 * when this applet has no NAME, there is no context, or nothing matches.
	 */
	protected Object GetSecondInstance() {
		String myName = this.getParameter("NAME");
		Applet result_a = null;
		if ((appContext != null) && (myName != null)) {
			Enumeration applets_e = appContext.getApplets();
			if (applets_e != null) {
				while (applets_e.hasMoreElements()) {
					Object temp;
					if ((temp = applets_e.nextElement()) != null) {
						if (temp instanceof Applet) {
							Applet applet = (Applet) temp;
							String temp_name;
							if (((temp_name = applet.getParameter("NAME")) != null)
									&& (temp_name.equals(myName))) {
								// the same name so maybe one is printing
								if (applet != this) { // not the same so
														// it's either
									// printing or already printed
									result_a = applet;
								}
							}
						}
					}
				}
				return result_a;
			} else
				return result_a;
		} else
			return result_a;
	}
	
	/**
	 * Parses ll_CC or ll_CC_variant into a Locale, for example fr_CA into French for Canada and
	 * en_US_WIN into en, US with the variant WIN. Any other form returns null, for example en,
	 * eng_US or en_USA.
	 */
	public Locale getLocaleParameter(String key) {
		Locale defaultLocale = null;
		Locale aLocale = null;
		String language = null;
		String country = null;
		String variant = null;
		String parameter = null;
		int index = 0;
		if (key == null) {
			return defaultLocale;
		}
		parameter = getParameter(key);
		if (parameter == null) {
			return defaultLocale;
		}
		// A value with no underscore, such as en, has no country and gives null.
		if ((index = parameter.indexOf("_")) < 0) {
			return defaultLocale;
		}
		language = parameter.substring(0, index);
		if (language.length() != 2) {
			return defaultLocale;
		}
		parameter = parameter.substring(index + 1);
		// Everything after the second underscore, including further underscores, becomes the
		// variant.
		if ((index = parameter.indexOf("_")) >= 0) {
			country = parameter.substring(0, index);
			variant = parameter.substring(index + 1);
		} else {
			country = parameter;
		}
		// The country must be exactly two characters, so en_USA and en__X both give null.
		if (country.length() != 2) {
			return defaultLocale;
		}
		if (variant != null) {
			aLocale = new Locale(language, country, variant);
		} else {
			aLocale = new Locale(language, country);
		}
		return aLocale;
	}

}
