import com.ralnoro.graphics.util.ColorEditDialog;
import com.ralnoro.graphics.util.ods.AboutFrame;
import com.ralnoro.graphics.util.ods.ColorSpec;
import com.ralnoro.graphics.util.ods.ISASText;
import com.ralnoro.graphics.util.ods.MouseFrame;
import com.ralnoro.graphics.util.ods.ODSApplet;
import com.ralnoro.graphics.util.ods.SASIcon;
import com.ralnoro.graphics.util.ods.Text;
import com.ralnoro.graphics.util.ods.collections.SortedVector;
import com.ralnoro.graphics.util.ods.visualize.AxisStyle;

import java.awt.CheckboxMenuItem;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.Point;
import java.awt.PopupMenu;
import java.awt.Rectangle;
import java.awt.event.ActionListener;
import java.awt.event.InputEvent;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.util.ResourceBundle;
import java.util.Stack;
import java.util.Vector;
import com.ralnoro.graphics.util.ods.ChartData;
import com.ralnoro.graphics.util.ods.ISASChart;
import com.ralnoro.graphics.util.ods.collections.MySubString;
import com.ralnoro.graphics.util.ods.visualize.Scatter;
import java.awt.Menu;
import java.awt.MenuItem;
import com.ralnoro.graphics.util.ods.DataVariable;
import com.ralnoro.graphics.util.ods.ISASDataVariable;
import com.ralnoro.graphics.util.ods.ISASLegend;
import com.ralnoro.graphics.util.ods.ISASLine;
import com.ralnoro.graphics.util.ods.ISASMarker;
import com.ralnoro.graphics.util.ods.collections.Lookup;
import java.awt.Component;
import java.awt.Frame;
import com.ralnoro.graphics.util.ods.visualize.Overlay;
import com.ralnoro.graphics.util.ods.DataAppearancePool;
import com.ralnoro.graphics.util.ods.ISASDataAppearancePool;
import com.ralnoro.graphics.util.ods.ISASFill;
import com.ralnoro.graphics.util.ods.ISASWall;
import com.ralnoro.graphics.util.ods.Line;
import com.ralnoro.graphics.util.ods.ReferenceLine;
import com.ralnoro.graphics.util.ods.visualize.IndependentVariable;
import com.ralnoro.graphics.util.ods.Axis;
import com.ralnoro.graphics.util.ods.ChartDataRole;
import com.ralnoro.graphics.util.ods.ISASChartData;
import com.ralnoro.graphics.util.ods.Legend;
import java.awt.Graphics;
import java.awt.Image;
import java.util.MissingResourceException;
import java.awt.FileDialog;
import com.ralnoro.graphics.util.ods.ImageInfo;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import com.ralnoro.graphics.util.ods.FormatObject;

public final class GraphApplet extends ODSApplet implements MouseListener,
		MouseMotionListener, ItemListener, ActionListener, KeyListener {
	protected boolean noCookies = true;
	protected boolean stateRedraw = false;
	protected boolean legendOnParam = true;
	protected boolean legendScrollParam = false;
	protected boolean useRBsizing = true; // true: use rubberband sizing
	protected String gridOnParam = null;
	protected String backdropOnParam = null;
	protected String tipsParam = null;
	protected boolean twoDParamUsed = false;
	protected boolean drillParamUsed = false;

	protected boolean popupErrors = false;

	// flags for knowing what state we are in.
	protected boolean areScrolling = false;
	protected boolean areDragging = false;
	protected boolean areDrillingdown = false;
	protected boolean areRotating = false;
	protected boolean areZooming = false;
	protected boolean arePanning = false;
	protected boolean userDefinedMenuColors = false;

	protected boolean ignoreGroup = false;
	protected boolean ignoreSubgroup = false;
	protected boolean userSetRotate = false;
	protected boolean userSetTilt = false;

	/**
	 * language specific strings
	 */
	protected ResourceBundle appRB = null;

	protected int oldMsgId = -1;
	protected int lastHotSpotIdx = -1;

	// size of applet.
	protected int width = 0;
	protected int height = 0;

	// this vector will hold the chart objects. Generally
	// only the 1st entry is used.
	protected java.util.Vector chartObjects = new java.util.Vector();

	/**
	 * PopupMenu of options
	 */
	protected PopupMenu popupMenu = null;

	/**
	 * About box (brings up frame as necessary)
	 */
	protected AboutFrame aboutFrame = null;

	/**
	 * MouseFrame used to show x,y data values at current mouse location (pops
	 * up a window as required)
	 */
	protected MouseFrame mouseFrame = null;

	// String containing the color names to be used for the color choice
	// lists
	protected String colorsParam = null;

	// String containing the color schemes
	protected String colorScheme = null;
	protected String styleByString = null;
	protected String timerOut = null;

	protected Integer simpleThreshold = null;

	/**
	 * non-localized strings
	 */
	protected String[] menuLabels = { "File", "Graph", "Axis", "Legend",
			"Walls", "New", "Options", "Variables", "Help" };

	// string id's for localized strings (same order as above).
	protected String[] menuLabels2 = { "PopupMenu.File", "PopupMenu.Graph",
			"PopupMenu.Axis", "PopupMenu.Legend", "PopupMenu.Walls",
			"PopupMenu.New", "PopupMenu.Options", "PopupMenu.Variables",
			"PopupMenu.Help" };

	/**
	 * labels of the options menu in the popup menu.
	 */
	protected String[] optionMenuLabels = { "Drilldown", "Chart Tips" };
	// string id's for localized strings.
	protected String[] optionMenuLabels2 = {
			"PopupMenu.Options.Drilldown",
			"PopupMenu.Options.Probe" };

	/**
	 * labels of the graph menu in the popup menu.
	 */
	protected String[] graphMenuLabels = { "2D", "Colors",
			"Percent by Group", "Image", "Navigate", "Other", "Donut",
			"Labels", "Shape", "Style", "Type" };

	// string id's for localized strings (same order as above).
	protected String[] graphMenuLabels2 = { "PopupMenu.Graph.2D",
			"PopupMenu.Graph.Colors", "PopupMenu.Graph.PercentByGroup",
			"PopupMenu.Graph.Image", "PopupMenu.Graph.Navigate",
			"PopupMenu.Graph.Other", "PopupMenu.Graph.Donut",
			"PopupMenu.Graph.Labels", "PopupMenu.Graph.Shape",
			"PopupMenu.Graph.Style", "PopupMenu.Graph.Type" };

	/**
	 * ordered arrays for building up the AxisMenu popup menu. N.B.: the indexes
	 * match
	 */
	protected String[] axisStrings = { "Horizontal", "Vertical", "Depth", "All" };
	// string id's for localized strings (same order as above).
	protected String[] axisStrings2 = { "PopupMenu.Axis.Horizontal",
			"PopupMenu.Axis.Vertical", "PopupMenu.Axis.Depth",
			"PopupMenu.Axis.All" };

	/**
	 * prefixes for the axis menu items (same order as above)
	 */
	protected String[] axisPrefixes = { "hv_", "vv_", "dv_", "av_" };

	/**
	 * ordered arrays for building up the walls popup menu. N.B.: the indexes
	 * match
	 */
	protected String[] wallStrings = { "Back", "Floor", "Side", "All" };
	// string id's for localized strings (same order as above).
	protected String[] wallStrings2 = { "PopupMenu.Walls.Back",
			"PopupMenu.Walls.Floor", "PopupMenu.Walls.Side",
			"PopupMenu.Walls.All" };

	/**
	 * prefixes for the walls menu items (same order as above)
	 */
	protected String[] wallPrefixes = { "bw_", "fw_", "sw_", "aw_" };
	/**
	 * The wall color prefixes are in the same order as wallStrings.
	 */
	protected String[] wallColorPrefixes = { "bd_", "fc_", "sd_", "ac_" };

	/**
	 * ordered array for building up the ColorMenu popup menu.
	 */
	protected String[] colorMenuLabels = { "Background...", "Outline...",
			"Scheme", "Text..." };

	// string id's for localized strings (same order as above).
	protected String[] colorMenuLabels2 = { "PopupMenu.Graph.Colors.Background...",
			"PopupMenu.Graph.Colors.Outline...", "PopupMenu.Graph.Colors.Scheme",
			"PopupMenu.Graph.Colors.Text..." };

	/**
	 * These prefixes are in the same order as colorMenuLabels.
	 */
	protected String[] colorMenuPrefixes = { "bg_", "ol_", "sc_", "tc_" };

	/**
	 * contains the color names for the color choices.
	 */
	protected String[] colorChoices = null;

	/**
	 * ordered array for building up the ImageFillMenu popup menu.
	 */
	protected String[] imageStrings = { "Center", "Position", "Tile", "Scale" };

	// string id's for localized strings (same order as above).
	protected String[] imageStrings2 = { "PopupMenu.Graph.Image.Center",
			"PopupMenu.Graph.Image.Position", "PopupMenu.Graph.Image.Tile",
			"PopupMenu.Graph.Image.Scale" };

	/**
	 * ordered array for building up the TipsMenu popup menu.
	 */
	protected String[] tipStrings = { "None", "Stationary", "Tracking" };
	// string id's for localized strings (same order as above).
	protected String[] tipStrings2 = { "PopupMenu.Options.Probe.None",
			"PopupMenu.Options.Probe.Stationary",
			"PopupMenu.Options.Probe.Tracking" };

	/**
	 * ordered array for building up the GridMenu popup menu.
	 */
	protected String[] gridStrings = { "Back", "Front" };
	/**
	 * String ids in the same order as gridStrings.
	 */
	protected String[] gridStrings2 = {
			"PopupMenu.Axis.Horizontal.Grid.Back",
			"PopupMenu.Axis.Horizontal.Grid.Front" };

	/**
	 * ordered array for the all choice in building up the GridMenu popup menu.
	 */
	protected String[] allGridStrings = { "All Back", "All Front" };
	/**
	 * String ids in the same order as allGridStrings.
	 */
	protected String[] allGridStrings2 = {
			"PopupMenu.Axis.All.Grid.AllBack",
			"PopupMenu.Axis.All.Grid.AllFront" };

	/**
	 * prefixes for the grid menu items
	 */
	protected String[] gridPosPrefixes = { "hg_", "vg_", "dg_", "ag_" };

	/**
	 * contains the color scheme names for the color scheme choices.
	 */
	protected String[] schemeChoices = null;

	protected String[] schemeChoices2 = null;

	/**
	 * ordered array for building up the VarsMenu popup menu.
	 */
	protected String[] variableMenuLabels = { "Color", "Named Color",
			"Named Shape", "Dependent", "Depth", "Group", "Independent",
			"Subgroup" };
	protected String[] variableMenuPrefixes = { "cv_", "cl_", "sv_", "dp_",
			"gp_", "id_", "sg_" };
	// string id's for localized strings (same order as above).
	protected String[] variableMenuLabels2 = { "PopupMenu.Variables.Color",
			"PopupMenu.Variables.NamedColor",
			"PopupMenu.Variables.NamedShape", "PopupMenu.Variables.Dependent",
			"PopupMenu.Variables.Depth", "PopupMenu.Variables.Group",
			"PopupMenu.Variables.Independent", "PopupMenu.Variables.Subgroup" };

	/**
	 * ordered array for building up the LabelsMenu popup menu.
	 */
	protected String[] labelPositions = { "Hide", "Inside", "Outside", "Arrow" };
	// string id's for localized strings (same order as above).
	protected String[] labelPositions2 = {
			"PopupMenu.Graph.Labels.Hide",
			"PopupMenu.Graph.Labels.Inside",
			"PopupMenu.Graph.Labels.Outside",
			"PopupMenu.Graph.Labels.Arrow" };

	protected String[] labelMenuLabels2 = { "PopupMenu.Graph.Labels.ValueLabel",
			"PopupMenu.Graph.Labels.SliceLabel",
			"PopupMenu.Graph.Labels.PercentLabel" };
	protected String[] labelMenuLabels = { "Value Label", "Slice Label",
			"Percent Label" };
	/**
	 * These prefixes are in the same order as labelMenuLabels and labelMenuLabels2.
	 */
	protected String[] labelMenuPrefixes = { "vp_", "sp_", "pp_" };

	// TypeMenu strings
	protected String[] chartChoices = { "None", "Bar", "Pie", "Scatter" };

	// String id's for the TypeMenu (same order as above).
	protected String[] chartChoices2 = {  "PopupMenu.Graph.Type.None",
			"PopupMenu.Graph.Type.Bar", "PopupMenu.Graph.Type.Pie",
			"PopupMenu.Graph.Type.Scatter" };

	protected String[] mouseActions = null;

	private final String defaultHelpLocation = "http://help.example/webgraphs/graphapplet/mainmenu.htm";

	protected String helpUrlString;

	// drilldown level specifications
	protected java.util.Vector ddlevelStrings = null;

	protected java.util.Vector hotSpots = new java.util.Vector();

	// Rectangle dictating size and location of graph image
	protected Rectangle imageRect = null;

	protected Rubberband rb = null;

	// current chart object offset
	protected int currentChartObject = 0;

	protected ISASText defaultLabelText = new Text();

	// icon displayed in the graph
	protected SASIcon sasIcon = null;
	//
	// Image size, only applies to icon in upper right corner.
	protected final int imgWidth = 92;
	protected final int imgHeight = 32;
	protected URLParam sasimgurl = null;

	protected Color[] userScheme = null;

	///////////////////////////////////////////////////
	// Information variables added for drilldown
	protected int curSubsetIndex = -1; // set to -1 for base level data.
	/**
	 * Set to -1 while no drilldown level has been entered. It is advanced together with
	 * curSubsetIndex on each drilldown.
	 */
	protected int curDrilldownIndex = -1;

	// Contains the current drilldown information at the current level
	protected Vector subsetInfo = null;

	protected String saveCallback = null;
	protected String restoreCallback = null;

	// stores values of the top level
	protected String topLevelCookie = null;
	/**
	 * Holds the chart stored for a negative subset level.
	 */
	protected Chart topLevelChart = null;

	// menu items to remove and to disable
	protected SortedVector menuRemoves = null;
	protected SortedVector menuDisables = null;

	/**
	 * set to true if level parameter specified
	 */
	protected boolean userSpecifiedDDLevels = false;

	protected Color sideColor = null;

	protected Double specularIntensity = null;

	protected ColorEditDialog cEditDlg = null;

	////////////////////////////////////////////////////////////////////////
	// Cursors used:
	//
	/**
	 * default cursor
	 */
	protected Cursor normalCursor = Cursor
			.getDefaultCursor();

	/**
	 * 4 way arrow for scrolling
	 */
	protected Cursor scrollCursor = Cursor
			.getPredefinedCursor(Cursor.MOVE_CURSOR);

	/**
	 * crosshair for hotspot
	 */
	protected Cursor hotspotCursor = Cursor
			.getPredefinedCursor(Cursor.CROSSHAIR_CURSOR);

	/**
	 * little hand for drillable locations
	 */
	protected Cursor drillableCursor = Cursor
			.getPredefinedCursor(Cursor.HAND_CURSOR);

	/**
	 * wait cursor
	 */
	protected Cursor waitCursor = Cursor
			.getPredefinedCursor(Cursor.WAIT_CURSOR);

	// ////////////////////////////////////////////////////////////////////////
	// Miscellaneous calculated fields
	/**
	 * stack for keeping track of legend state (if user does anything to legend
	 * state, update currentState of this stack to be the new state) *
	 */
	protected Stack legendOnState = new Stack();

	/**
	 * Code that handles colors coming into the applet as name=Color,...,
	 * name=Color. Example is: Blue=0000FF, Green=00C000, Cyan=00AAC0. The
	 * color values must be understood by ColorSpec
	 * 
	 * @return number of user defined colors
	 */
	protected int GetColorNamesParameter(String paramName) {
		// Parses "name=value,name=value" pairs. Blanks are stripped from each value but not from
		// the name, so "Blue=0000FF, Green=00C000" gives the names "Blue" and " Green" (with a
		// leading blank) and the values "0000FF" and "00C000".
		String strg = null;
		String subStrg = null;
		String colorName = null;
		String colorVal = null;
		Color theColor = null;
		int idx = 0;

		Vector retNames = new Vector();
		Vector retColors = new Vector();
		if (retNames == null || retColors == null)
			return 0;

		strg = getParameter(paramName);
		// fall back on the built-in color list
		if (strg == null)
			strg = "Aqua=Aqua,Bisque=Bisque,Black=Black,Blue=Blue,Burlywood=Burlywood,Cornflowerblue=Cornflowerblue,Cornsilk=Cornsilk,Fuchsia=Fuchsia,Gray=Gray,Green=Green,Gold=Gold,Lightseagreen=Lightseagreen,Lime=Lime,Maroon=Maroon,Navy=Navy,Olive=Olive,Purple=Purple,Red=Red,Seagreen=Seagreen,Silver=Silver,Skyblue=Skyblue,Teal=Teal,White=White,Yellow=Yellow";
		if (strg == null)
			return 0;

		// loop through list of items extracting the color=String pair.
		while (strg.length() > 3
				&& (idx = strg.indexOf((new String("=")))) >= 0) {
			colorName = strg.substring(0, idx);

			subStrg = strg.substring(idx + 1);
			idx = subStrg.indexOf((new String(",")));

			// For the last pair, setting idx to length-1 makes the substring below empty, which
			// ends the loop.
			if (idx < 0) {
				colorVal = subStrg.substring(0, subStrg.length());
				idx = subStrg.length() - 1;
			} else {
				colorVal = subStrg.substring(0, idx);
			}

			// strip the blanks out of the color value
			char[] chars = new char[colorVal.length()];
			int cnt = 0;
			for (int i = 0; i < colorVal.length(); i++) {
				if (colorVal.charAt(i) != ' ')
					chars[cnt++] = colorVal.charAt(i);
			}
			colorVal = String.valueOf(chars, 0, cnt);

			strg = subStrg.substring(idx + 1);

			// A pair whose value ColorSpec cannot turn into a Color is dropped. The returned count
			// covers only the accepted pairs, and is 0 when none is accepted.
			if ((theColor = ColorSpec.GetColorFromStrg(colorVal)) != null) {
				retNames.addElement(colorName);
				retColors.addElement(theColor);
			}
		}

		if (retNames.size() != retColors.size())
			return 0;

		String[] nArray = null;
		if ((nArray = new String[retNames.size()]) == null)
			return 0;
		retNames.copyInto(nArray);

		Color[] cArray = null;
		if ((cArray = new Color[retColors.size()]) == null)
			return 0;
		retColors.copyInto(cArray);

		// Now that we have nArray and cArray, do lb updates
		SetListboxColors(nArray, cArray); // return value is not checked

		return nArray.length;
	}

	/**
	 * Stores the current chart object as the chart of the given subset level
	 * (or as the top level chart for a negative level)
	 * 
	 * @return true on success, false otherwise
	 */
	protected boolean StoreCurrentSubsetState(int subsetLevel) {
		DrillLevel lev = null;

		// A null subsetInfo fails even for a negative level. The size check passes for any
		// negative level, so -1 works on an empty vector.
		if (subsetInfo == null)
			return false;
		if (subsetLevel >= subsetInfo.size())
			return false;

		if (subsetLevel < 0) { // special case - only valid at times where no
								// values have been saved yet
			topLevelChart = GetCurrentChartObject();
			return true;
		}
		// Get the entry
		if ((lev = (DrillLevel) subsetInfo.elementAt(subsetLevel)) == null)
			return false;

		lev.chart = GetCurrentChartObject();

		return true;
	}

	/**
	 * Figure out the drilldown levels. Returns the number of levels generated,
	 * 0 if none.
	 */
	protected int GenerateDefaultDrilldownLevels() {
		// These start indexes persist across passes of the outer loop, so each variable becomes at
		// most one level. Independents are used first, then Groups, then Subgroups.
		int iIdx = 1, gIdx = 1, gSubIdx = 1; // Used in loops
		String strg = (String) null;
		String cType = null;
		String indepVar = null, depVar = null, depthVar = null;
		Chart chartObj = null;
		boolean found = false; // Set to true if we added a drilldown
		int ddLevs = 0;

		chartObj = GetCurrentChartObject();
		if (ddlevelStrings == null || chartObj == null || chartDataObjects == null)
			return 0;

		if ((depVar = chartObj.GetDependentVariable(false)) == null)
			return 0;
		if ((indepVar = chartObj.GetIndependentVariable(false)) == null)
			return 0;
		depthVar = chartObj.GetDepthVariable(false);
		if ((cType = chartObj.GetChartTypeString()) == null) {
			cType = "Bar"; // Choose bar as default for drill down
		}

		// Empty out the drilldown levels
		ddlevelStrings.removeAllElements();

		// Each pass adds at most one level. The loop ends on the first pass that finds no usable
		// variable.
		while (true) {
			found = false;

			// Loop through Independents.
			for (int idx = iIdx; (strg = (String) GetVariableByRole("Independent",
					idx, false)) != null; idx++) {
				// Do valid drilldown check
				if (strg.equals(indepVar))
					continue;
				// Independents also skip the depth variable. Groups and Subgroups skip only the
				// current independent variable.
				if (depthVar != null && strg.equals(depthVar))
					continue;
				found = true;
				iIdx = idx + 1;
				break;
			}

			// Loop through Groups
			if (!found) {
				for (int idx = gIdx; (strg = (String) GetVariableByRole("Group",
						idx, false)) != null; idx++) {
					// Do valid drilldown check
					if (strg.equals(indepVar))
						continue;
					found = true;
					gIdx = idx + 1;
					break;
				}
			}

			// Loop through Subgroups
			if (!found) {
				for (int idx = gSubIdx; (strg = (String) GetVariableByRole(
						"Subgroup", idx, false)) != null; idx++) {
					// Do valid drilldown check
					if (strg.equals(indepVar))
						continue;
					found = true;
					gSubIdx = idx + 1;
					break;
				}
			}

			if (!found)
				break;

			// Build this portion of the drill down
			String scratch = "{CHART}{" + cType + "}{G_INDEP}{" + strg + "}{G_DEP}{" + depVar + "}|{G_INDEPV}";

			ddlevelStrings.addElement(scratch);

			++ddLevs;
		}

		return ddLevs;
	}

	public void mouseReleased(MouseEvent e) {
		String str = (String) null;
		Chart chartObj = null;
		Point p1 = null, p2 = null;
		int mx = 0, my = 0;
		boolean keepGoing = true;

		// Record previous legend state
		if (chartObjects.size() > 0
				&& (chartObjects.elementAt(0) instanceof OverlayChart
				|| chartObjects.elementAt(0) instanceof ScatterChart))
			legendOnState
					.push(new Boolean(
							((ScatterChart) chartObjects.elementAt(0))
									.GetLegend().IsVisible())); // Note that we
																// took this
																// approach
																// because other
																// chart types
																// don't have
																// toggle
																// legend

		// ignore releases of the right mouse button
		if (e.getModifiers() == InputEvent.BUTTON3_MASK)
			return;

		// get mouse button release location
		mx = e.getX();
		my = e.getY();

		if ((chartObj = GetCurrentChartObject()) == null)
			return;

		// Only the first active mode in this order is ended and cleared, even if several flags are
		// set.
		if (areRotating) {
			chartObj.StopRotate(mx, my);
			areRotating = false;
		} else if (areZooming) {
			chartObj.StopZoom(mx, my);
			areZooming = false;
		} else if (arePanning) {
			chartObj.StopPan(mx, my);
			arePanning = false;
		} else if (areScrolling) {
			chartObj.endScroll(mx, my);
			areScrolling = false;
		} else if (areDragging) {
			Cursor cursorStorage = null;

			if (rb != null)
				rb.End(e.getPoint());
			areDragging = false;

			if (ourData == null)
				return;

			// swap in waiting cursor
			cursorStorage = this.getCursor();
			this.setCursor(waitCursor);

			p1 = rb.GetAnchor();
			p2 = rb.GetEnd();

			if (!SubsetGraph(curSubsetIndex, curSubsetIndex + 1, chartObj, p1.x,
					p1.y, p2.x, p2.y)) {
				// reset original cursor
				this.setCursor(cursorStorage);
				return;
			}

			// State can be saved after the graph is drawn
			StoreCurrentSubsetState(curSubsetIndex);
			// The pre-subset chart was stored at the old level, so the index is advanced only
			// afterwards.
			curSubsetIndex++;
			SetSubsetInfoSpecification(curSubsetIndex, null);
			ourData.SetCurrentSubsetLevel(curSubsetIndex);

			// let the axes of a scatter chart fit the subset data
			if (chartObj instanceof ScatterChart) {
				ScatterChart bar = (ScatterChart) chartObj;
				((AxisStyle) bar.GetAxisStyle(false)).setFixedDataRange(false);
				((AxisStyle) bar.GetAxisStyle(true)).setFixedDataRange(false);
			}

			chartObj.Build();
			repaint();

			// reset original cursor
			this.setCursor(cursorStorage);

			return;
		} else if (areDrillingdown) {
			// Modes 0 and 3 try an in-applet drilldown. Mode 3 stops on any failure, while mode 0
			// falls through to the callback, URL or HTML drilldown. Modes 1, 2 and 4 skip the
			// in-applet step. Any other mode does nothing.
			switch (drilldownMode) {
			case 0:
			case 3:

				// No drill down levels have been added. Generate some default
				// chart types by brute force
				if (curDrilldownIndex < 0 && userSpecifiedDDLevels == false
						&& GenerateDefaultDrilldownLevels() == 0) {
					if (drilldownMode == 3)
						return;
					keepGoing = false;
				}

				// Current drilldown has already reached the last level
				if (keepGoing && curDrilldownIndex + 1 == ddlevelStrings.size()) {
					if (drilldownMode == 3)
						return;
					keepGoing = false;
				}

				if (keepGoing
						&& (str = (String) ddlevelStrings.elementAt(curDrilldownIndex + 1)) == null) {
					if (drilldownMode == 3)
						return;
					keepGoing = false;
				}

				if (keepGoing) {
					// The current chart is stored before the index moves so that it can be
					// restored at this level.
					StoreCurrentSubsetState(curSubsetIndex);

					// Do drilldown and build
					SetSubsetInfoSpecification(curSubsetIndex + 1, str);
					SubsetDrilldown(curSubsetIndex, curSubsetIndex + 1, str);
					curSubsetIndex++;
					curDrilldownIndex++;
					ourData.SetCurrentSubsetLevel(curSubsetIndex);

					if (BuildDrilldownChart(str)) {
						Chart chart = GetCurrentChartObject();
						// The hand cursor is shown only while another level remains below the new
						// one.
						if (chart != null && chart.IsDrillableLocation(mx, my)
								&& drilldownEnabled
								&& curDrilldownIndex + 1 < ddlevelStrings.size()) {
							this.setCursor(drillableCursor);
						} else {
							this.setCursor(normalCursor);
						}
						repaint();
						return;
					}

					// Undo changes made to drilldown level
					curSubsetIndex--;
					curDrilldownIndex--;
					ourData.SetCurrentSubsetLevel(curSubsetIndex);
				}

				if (drilldownMode == 3)
					return;
				// otherwise go on with the callback, URL or HTML drilldown
				break;

			case 1:
			case 2:
			case 4:
				break;

			default:
				return;
			}

			// try the JavaScript callback, then the URL drilldown, then the
			// HTML drilldown, as far as the mode allows
			if ((drilldownCallback == null || drilldownMode == 1
					|| drilldownMode == 4 || !DoJavaScriptDrilldown())
					&& drilldownMode != 2
					&& (drilldownMode == 1 || !DoURLDrilldown(-1,
							chartObj instanceof ScatterChart))
					&& drilldownMode != 4) {
				if (saveCallback != null && javaObj != null) {
					Object[] args = new Object[1];
					args[0] = this;
					// A null result clears saveCallback, so a failing save function is not called
					// again.
					if (javaObj.CallJavaScriptFunction(saveCallback, args) == null) {
						saveCallback = null;
					}
				}

				DoHTMLDrilldown();
			}
		}
	}

	public void itemStateChanged(ItemEvent evt) {
		// The menu appearance is updated before the action runs, so the action sees the new check
		// state.
		CheckboxMenuItem ckbox = (CheckboxMenuItem) evt.getSource();

		if (ckbox != null) {
			UpdateMenuAppearance(ckbox);
			DoMenuAction(ckbox.getActionCommand());
		}
	}

	public void keyPressed(KeyEvent evt) {
		switch (evt.getKeyCode()) {
		// pop up options menu
		case KeyEvent.VK_HOME:
			if (popupMenu != null) {
				// The menu is synced with the current chart's state before it is shown at the
				// applet's top-left corner.
				UpdateMenuFromChart(GetCurrentChartObject(), popupMenu);
				popupMenu.show(this, 0, 0);
			}
			break;

		default:
			break;
		}
	}



/**
 * Loads graph configuration parameters embedded in HTML
 * @return  TRUE/FALSE - success/errors
 */
protected boolean LoadFromParams()
{
	ISASChart chart = null;
	String tmpStr = null;
	String shapeParam = null;
	String graphTypeStrg = null;
	String saveStrg = null;
	String restoreStrg = null;
	String specular;
	String externalNameParam = null;

	// Depending on the configuration of the environment, might not need to
	//	get parameters from the HTML.
	//
	if (asApplication == true)
	 	return false;

	if ((externalNameParam = getParameter("EXTERNALNAME")) != null)
		SetExternalName(externalNameParam);

	tipsParam = getParameter("TIPS");

	if ((saveStrg = getParameter("SAVEFUNC")) != null)
		this.SetSaveCallback(saveStrg);

	if ((restoreStrg = getParameter("RESTOREFUNC")) != null)
		this.SetRestoreCallback(restoreStrg);

	// Any STATEREDRAW value, even "NO", turns this on. Only the parameter's presence counts.
	if ((tmpStr = getParameter("STATEREDRAW")) != null) {
		stateRedraw = true;
	}

	if ((tmpStr = getParameter("SIDECOLOR")) != null) {
		// SAME, in any case, leaves sideColor null. Any other text is parsed by ColorSpec.
		if (tmpStr.equalsIgnoreCase("SAME"))
			sideColor=null;
		else
			sideColor=ColorSpec.GetColorFromStrg(tmpStr);
	}

	// SPECULAR must be numeric text, since Double.valueOf throws NumberFormatException otherwise.
	if ((specular = getParameter("SPECULAR")) != null)
		specularIntensity=Double.valueOf(specular);

	if ((tmpStr = getParameter("SHOWGRID")) != null) {
		// Values outside the yes/no spellings leave gridOnParam unchanged, so it stays null,
		// "TRUE" or "FALSE".
		if (tmpStr.equalsIgnoreCase("N") ||
			tmpStr.equalsIgnoreCase("NO") ||
			tmpStr.equalsIgnoreCase("F") ||
			tmpStr.equalsIgnoreCase("FALSE"))
			gridOnParam = "FALSE";
		else if (tmpStr.equalsIgnoreCase("Y") ||
			tmpStr.equalsIgnoreCase("YES") ||
			tmpStr.equalsIgnoreCase("T") ||
			tmpStr.equalsIgnoreCase("TRUE"))
				gridOnParam = "TRUE";
	}

	if ((tmpStr = getParameter("SHOWBACKDROP")) != null) {
		if (tmpStr.equalsIgnoreCase("N") ||
			tmpStr.equalsIgnoreCase("NO") ||
			tmpStr.equalsIgnoreCase("F") ||
			tmpStr.equalsIgnoreCase("FALSE"))
			backdropOnParam = "FALSE";
		else if (tmpStr.equalsIgnoreCase("Y") ||
			tmpStr.equalsIgnoreCase("YES") ||
			tmpStr.equalsIgnoreCase("T") ||
			tmpStr.equalsIgnoreCase("TRUE"))
				backdropOnParam = "TRUE";
	}

	// This parameter can only turn the legend off, since legendOnParam starts true.
	if ((tmpStr = getParameter("SHOWLEGEND")) != null) {
		if (tmpStr.equalsIgnoreCase("N") ||
			tmpStr.equalsIgnoreCase("NO") ||
			tmpStr.equalsIgnoreCase("F") ||
			tmpStr.equalsIgnoreCase("FALSE"))
			legendOnParam = false;
	}

	if ((tmpStr = getParameter("SCROLLABLELEGEND")) != null) {
		if (tmpStr.equalsIgnoreCase("N") ||
			tmpStr.equalsIgnoreCase("NO") ||
			tmpStr.equalsIgnoreCase("F") ||
			tmpStr.equalsIgnoreCase("FALSE"))
			legendScrollParam = false;
		else if (tmpStr.equalsIgnoreCase("Y") ||
			tmpStr.equalsIgnoreCase("YES") ||
			tmpStr.equalsIgnoreCase("T") ||
			tmpStr.equalsIgnoreCase("TRUE"))
				legendScrollParam = true;
	}

	// Get and set user defined colors.
	if ((tmpStr = getParameter("COLORS")) != null) {
		colorsParam = tmpStr;
	}
	if ((tmpStr = getParameter("COLORSCHEME")) != null) {
		colorScheme=tmpStr;
	}

	// Get user defined drilldown levels
	int i = 1;
	String strg = null;
	// Levels are read as DDLEVEL1, DDLEVEL2 and so on, and reading stops at the first missing
	// number. With DDLEVEL1 and DDLEVEL3 only, just DDLEVEL1 is added.
	while ((strg = getParameter("DDLEVEL" + i)) != null) {
		userSpecifiedDDLevels = true;
		AddDrilldownLevel(strg);
		i++;
	}

	// When LOADFUNC is given and a JavaScript bridge exists, that function replaces the rest of
	// the setup. The method returns before GRAPHTYPE is read, no chart is made here, and the
	// display hold is not lifted.
	if ((tmpStr = getParameter("LOADFUNC")) != null && javaObj != null) {
		if (javaObj.CallJavaScriptFunction(tmpStr, null) != null) {
			// The load function takes over; a non-null result means success.
			return true;
		} else {
			return false;
		}
	}

	// GRAPHTYPE is required unless LOADFUNC handled the load.
	if ((graphTypeStrg = getParameter("GRAPHTYPE")) == null)
		return false;
	
	// Bar Graph - convert horiz and vert into Bar graphtypestrg
	if (graphTypeStrg.equalsIgnoreCase("HBAR")) {
		graphTypeStrg="Bar";
		this.orientation=0;
	} else if (graphTypeStrg.equalsIgnoreCase("VBAR")) {
		graphTypeStrg="Bar";
		this.orientation=1;
	}

	shapeParam = getParameter("SHAPE");

	// Data has to load before the chart is made, because the new chart is bound to
	// chartDataObjects.firstElement() right after.
	if (!LoadDataFromParams())
		return false;

	if ((chart = NewChart(graphTypeStrg)) == null) {
 		return false;
	}

	// Tell the new chart to use the first chart data object.
	chart.SetChartData((ChartData)chartDataObjects.firstElement());

	// Set the shape, if one was user supplied. The shape is the marker.
	if (shapeParam != null) {
		((Chart)chart).SetShape(shapeParam);
		// Scatter charts also flag the marker as user-chosen, so the SHAPE value is recorded as an
		// explicit choice.
		if (chart instanceof ScatterChart)
			((Scatter)((ScatterChart)chart).GetInternalChart()).setUserMarker(true);
	}

	// The display hold is lifted only on full success. Every earlier false return leaves it as it
	// was.
	SetHoldDisplay(false);
	return true;
}

/**
 * Walks the menu tree and sets each item's enabled and checked state to match the given chart.
 * Submenus are matched by name and checkbox items by action-command prefix. The object must be a
 * Chart.
 */
protected void UpdateMenuFromChart(Object chartObject, Menu menu)
{
    String strg = null, s = null;
    String styleBy = null;
	MenuItem item;

    if (chartObject == null || menu == null)
	return;

     Chart chart = (Chart)chartObject;
     int k = menu.getItemCount();

     for (int i = 0; i < k; i++) {
	item = menu.getItem(i);
	if (item == null)
		continue;

	if (item instanceof Menu) {
		s = item.getName();
		if (s.equalsIgnoreCase("Image")) {
			if (backImage == null)
				item.setEnabled(false);
			else
				item.setEnabled(true);
		} else if (s.equalsIgnoreCase("Depth Axis")) {
			if (chart.GetDepthVariable(false) == null)
				item.setEnabled(false);
			else
				item.setEnabled(true);
		} else if (s.equalsIgnoreCase("Depth Variable")) { // Depth Axis Variable
			if (chart.GetChartType() == 3) { 
				if (chart.GetStyle().equalsIgnoreCase("Horizontal")) 
					item.setEnabled(false);
				else
					item.setEnabled(true);
			} else if (chart instanceof ScatterChart) {
				Vector vec = ((ScatterChart)chart).getJoins();
				boolean foundMatch = false;
				for (int j=0; j<vec.size(); j++) {
					if (((Integer)vec.elementAt(j)).intValue() == 9) {
						item.setEnabled(false);
					}
					foundMatch = true;
				}
				if (foundMatch == false)
					item.setEnabled(true);
				if (((Scatter)((ScatterChart)chart).GetInternalChart()).getJoinType() == 9)
					item.setEnabled(false);
			}
		} else if (s.equalsIgnoreCase("Value Orientation")) {
			// Value orientation is offered only for bar charts that are not horizontal.
			if (chart instanceof BarChart)  {
				BarChart bar = (BarChart)chart;
				if (bar.GetStyle().equalsIgnoreCase("Horizontal"))
					item.setEnabled(false);
				else
					item.setEnabled(true);
			} else {
				item.setEnabled(false);
			}
		} else if (s.equalsIgnoreCase("Legend")) {
			styleBy = chart.GetStyleBy();
			// Chart types 1 and 2 always offer a legend. Other types need a color variable, a
			// subgroup variable, or a group variable with style-by Group.
			if (chart.GetChartType() == 1) {
				item.setEnabled(true);
			} else if (chart.GetChartType() == 2) {
				item.setEnabled(true);
			} else if (chart.GetColorVariable(false) != null ||
				(chart.GetGroupVariable(false) != null && styleBy != null &&  styleBy.equalsIgnoreCase("Group")) ||
				chart.GetSubgroupVariable(false) != null) {
				item.setEnabled(true);
			} else {
				item.setEnabled(false);
			}
		} else if (s.equalsIgnoreCase("Shape")) {
			if (chart.IsSimpleGeometry())
				item.setEnabled(false);
			else
				item.setEnabled(true);
		} else if (s.equalsIgnoreCase("Chart Tips")) {
			if (chart.IsSimpleGeometry()) {
				item.setEnabled(false);
			} else {
				item.setEnabled(true);
			}
		}

		// If this is a menu, need to call method recursively to set submenu
		//	items.	
		UpdateMenuFromChart(chartObject, (Menu)item);

	} 
	
	// This is a separate check rather than an else branch, so one pass handles both submenus and
	// checkbox items.
	if (item instanceof CheckboxMenuItem) {
		CheckboxMenuItem chk = (CheckboxMenuItem)item;

		String actCmd;
		if ((actCmd = chk.getActionCommand()) != null) {
			// A chart with a depth variable cannot switch to a 2D view, so the item is unchecked
			// and disabled.
			if (actCmd.startsWith("2d_")) {
				if (chart.GetDepthVariable(false) != null) {
					chk.setState(false);
					item.setEnabled(false);
				} else {
					chk.setState(chart.Get2DView());
					item.setEnabled(true);
				}
			} else if (actCmd.startsWith("hg_")) { // Horizontal grid
				// A front grid is unavailable while a depth variable is set. The item whose suffix
				// matches the grid position is checked.
				if (actCmd.equalsIgnoreCase("hg_Front")) {
					if (chart.GetDepthVariable(false) != null)
						chk.setEnabled(false);
					else 
						chk.setEnabled(true);
				}
				// Grid and axis indexes here are 0 for all, 1 for horizontal, 2 for vertical and 3
				// for depth.
				if (actCmd.equalsIgnoreCase("hg_"+chart.GetGridPosition(1))) 
					chk.setState(true);
				else
					chk.setState(false);
			} else if (actCmd.startsWith("dg_")) { // Depth grid
				if (actCmd.equalsIgnoreCase("dg_Front")) {
					if (chart.GetDepthVariable(false) != null)
						chk.setEnabled(false);
					else 
						chk.setEnabled(true);
				}
				if (actCmd.equalsIgnoreCase("dg_"+chart.GetGridPosition(3))) 
					chk.setState(true);
				else
					chk.setState(false);
			} else if (actCmd.startsWith("vg_")) { // Vertical grid
				if (actCmd.equalsIgnoreCase("vg_Front")) {
					if (chart.GetDepthVariable(false) != null)
						chk.setEnabled(false);
					else 
						chk.setEnabled(true);
				}
				if (actCmd.equalsIgnoreCase("vg_"+chart.GetGridPosition(2))) 
					chk.setState(true);
				else
					chk.setState(false);
			} else if (actCmd.startsWith("ag_")) { // All grids
				if (actCmd.equalsIgnoreCase("ag_All Front")) {
					if (chart.GetDepthVariable(false) != null)
						chk.setEnabled(false);
					else 
						chk.setEnabled(true);
				}
				if (actCmd.equalsIgnoreCase("ag_"+chart.GetGridPosition(0))) 
					chk.setState(true);
				else
					chk.setState(false);
			} else if (actCmd.startsWith("pg_")) { // always on
				// These items always show as checked and cannot be changed.
				chk.setState(true); 
				chk.setEnabled(false);
			} else if (actCmd.startsWith("dd_Enabled")) {
				chk.setState(drilldownEnabled);
			} else if (actCmd.startsWith("nv_")) {
				chk.setState(chart.GetNavigate());
				if (chart.GetDepthVariable(false) == null)
					item.setEnabled(false);
				else
					item.setEnabled(true);
			} else if (actCmd.startsWith("dm_")) {
				if (actCmd.equalsIgnoreCase("dm_"+GetDrilldownMode()))
					chk.setState(true);
				else
					chk.setState(false);
			} else if (actCmd.startsWith("to_")) {
				if (actCmd.equalsIgnoreCase("to_"+chart.GetTickmarkOrientation()))
					chk.setState(true);
				else
					chk.setState(false);
			} else if (actCmd.startsWith("gr_Horizontal")) {
					chk.setState(chart.IsGridOn(1));
			} else if (actCmd.startsWith("gr_Depth")) {
					chk.setState(chart.IsGridOn(3));
			} else if (actCmd.startsWith("gr_Vertical")) {
					chk.setState(chart.IsGridOn(2));
			} else if (actCmd.startsWith("gr_All")) {
					chk.setState(chart.IsGridOn(0));
			} else if (actCmd.startsWith("hv_")) {
				chk.setState(chart.IsAxisOn(1));
			} else if (actCmd.startsWith("dv_")) {
				chk.setState(chart.IsAxisOn(3));
			} else if (actCmd.startsWith("vv_")) {
				chk.setState(chart.IsAxisOn(2));
			} else if (actCmd.startsWith("av_")) {
				chk.setState(chart.IsAxisOn(0));
			} else if (actCmd.startsWith("bw_")) { // bottom wall
				chk.setState(chart.IsWallOn(1));
			} else if (actCmd.startsWith("sw_")) { // side wall
				chk.setState(chart.IsWallOn(3));
			} else if (actCmd.startsWith("fw_")) { // front wall
				chk.setState(chart.IsWallOn(2));
			} else if (actCmd.startsWith("aw_")) { // All walls
				chk.setState(chart.IsWallOn(0));
			} else if (actCmd.startsWith("ot_")) {
				chk.setState(chart.GetOtherMode());
			} else if (actCmd.startsWith("dt_")) {
				chk.setState(chart.GetDonutStyle());
			} else if (actCmd.equalsIgnoreCase("im_Center")) {
				// imageDraw values map as 1 scale, 2 center, 3 position and 4 tile.
				chk.setState(imageDraw == 2);
			} else if (actCmd.equalsIgnoreCase("im_Position")) {
				chk.setState(imageDraw == 3);
			} else if (actCmd.equalsIgnoreCase("im_Tile")) {
				chk.setState(imageDraw == 4);
			} else if (actCmd.equalsIgnoreCase("im_Scale")) {
				chk.setState(imageDraw == 1);
			} else if (actCmd.startsWith("sh_")) { // Markers (shape)
				strg = chart.GetStyle();
				// A scatter chart whose style is None cannot also choose no marker.
				if (chart instanceof ScatterChart && strg!=null && strg.equalsIgnoreCase("None") && actCmd.equalsIgnoreCase("sh_None")) {
					chk.setEnabled(false);
				} else {
					chk.setEnabled(true);
				}
				if (actCmd.equalsIgnoreCase("sh_"+chart.GetShape()))
					chk.setState(true);
				else
					chk.setState(false);
			} else if (actCmd.startsWith("st_")) { // Line types/styles
				if (actCmd.equalsIgnoreCase("st_"+chart.GetStyle()))
					chk.setState(true);
				else
					chk.setState(false);

				if (actCmd.equalsIgnoreCase("st_spline")) {
					// This checks the first chart in chartObjects, not the chart passed in, so
					// that list must not be empty. Spline is disabled whenever the first chart has
					// a depth variable.
					if (((Chart)chartObjects.firstElement()).GetDepthVariable(true) != null)
						chk.setEnabled(false);
					else
						chk.setEnabled(true);
				} else
					chk.setEnabled(true);
			} else if (actCmd.startsWith("ct_")) { // Chart types
				// Pie is offered for a bar chart only when it has no negative responses.
				if ((chart instanceof BarChart) && (actCmd.equalsIgnoreCase("ct_Pie")) &&
						(((BarChart)chart).IncludesNegativeResponses())) {
					chk.setEnabled(false);
				} else {
					chk.setEnabled(true);
				}
			} else if (actCmd.startsWith("tp_")) { // Tool tips
				if (chart.GetTipStyle().equalsIgnoreCase("None")) {
					chk.setState(false);
				} else {
					chk.setState(true);
				}
			} else if (actCmd.startsWith("lg_")) { // Types of legends
				chk.setState(chart.IsLegendVisible());
			} else if (actCmd.startsWith("ls_")) { // Use scrollable legend
				chk.setEnabled(chart.IsScrollbarChangeable());
				chk.setState(chart.IsScrollableLegend());
			// Variable menu items: check the one the chart uses.
			} else if (actCmd.startsWith("cv_") || actCmd.startsWith("dh_") ||
			    actCmd.startsWith("dp_") || actCmd.startsWith("gp_") ||
			    actCmd.startsWith("id_") || actCmd.startsWith("sg_") ||
			    actCmd.startsWith("cl_") || actCmd.startsWith("sv_"))  {
				s = MySubString.substring(actCmd, 0, 2);
				if (s.equalsIgnoreCase("cv_"))  
					strg = chart.GetColorVariable(true);
				else if (s.equalsIgnoreCase("cl_"))  
					strg = chart.GetNamedColorVariable(true);
				else if (s.equalsIgnoreCase("sv_"))  
					strg = chart.GetShapeVariable(true);
				else if (s.equalsIgnoreCase("dh_"))  
					strg = chart.GetDepthVariable(true);
				else if (s.equalsIgnoreCase("dp_")) 	
					strg = chart.GetDependentVariable(true);
				else if (s.equalsIgnoreCase("gp_")) 
					strg = chart.GetGroupVariable(true);
				else if (s.equalsIgnoreCase("id_")) 
					strg = chart.GetIndependentVariable(true);
				else if (s.equalsIgnoreCase("sg_")) 
					strg = chart.GetSubgroupVariable(true);

				// With no variable set, the "xx_None" item is checked. For example, no group
				// variable checks "gp_None".
				if (strg == null)
					strg = "None";
				if (actCmd.equalsIgnoreCase(s+strg))
					chk.setState(true);
				else
					chk.setState(false);
			} else if (actCmd.startsWith("sg_")) {
				strg = chart.GetSubgroupVariable(false);
				if (strg == null)
					strg = "None";
				if (actCmd.equalsIgnoreCase("sg_"+strg))
					chk.setState(true);
				else
					chk.setState(false);
			} else if (actCmd.startsWith("sp_") || actCmd.startsWith("pp_") ||
			    actCmd.startsWith("vp_")) {
				// These prefixes assume the chart is a PieChart, since the cast fails for other
				// charts.
				s = MySubString.substring(actCmd, 0, 2);
				int pos = -1;
				if (s.equalsIgnoreCase("sp_"))  
					pos = ((PieChart)chart).GetSliceLabelPosition();
				else if (s.equalsIgnoreCase("pp_"))  
					pos = ((PieChart)chart).GetPercentLabelPosition();
				else if (s.equalsIgnoreCase("vp_"))  
					pos = ((PieChart)chart).GetLabelPosition();

				strg = ((PieChart)chart).GetPositionString(pos);
				if (actCmd.equalsIgnoreCase(s+strg))
					chk.setState(true);
				else
					chk.setState(false);
			} else if ((s = IsColorCommand(actCmd)) != null) { 
			// sets for color menu actions
				strg = MySubString.substring(actCmd, 3, -1);
				if (s.equalsIgnoreCase("sc_")) {
					// With no COLORSCHEME parameter, "User Defined" shows as the active scheme.
					if (colorScheme==null && actCmd.equalsIgnoreCase("sc_User Defined")) {
						chk.setState(true);
					} else {
						if (strg.equalsIgnoreCase(colorScheme))
							chk.setState(true);
						else
							chk.setState(false);
					}
				} else {
					// Color commands other than schemes never show as checked.
					chk.setState(false);
				}
			}
		}
	}
    } 
}

/**
 * Returns the independent variable of the current chart, or null if there is no chart.
 */
protected String GetG_INDEP() {
	
	Chart chart = GetCurrentChartObject();
		
	if (chart == null)
		return null;
		
	return chart.GetIndependentVariable(false);
}



    protected String GetG_DEP() {
        Chart ths = GetCurrentChartObject();
        if (ths == null)
            return null;
        return ths.GetDependentVariable(false);
    }

    /**
     * The old chart argument is ignored; the chart is always rebuilt and the menu rebuilt.
     */
    public ISASChart ChangeChart(ISASChart oldina, String string) {
        return ChangeChart(string, true, true);
    }

    /*
     *  changes the current chart object to the new one given by string
     */
    public ISASChart ChangeChart(String string, boolean rebuild, boolean buildMenu) {
        Chart current = null;
        Chart ret = null;
        String indepVar = null;
        String dataVar = null;
        String group = null;
        String subgroup = null;
        String depthVar = null;
        String shape = null;
        String style = null;
        String tipStyle = null;
        Color textColor = null;
        String styleBy = null;
        boolean gridOnX = false;
        boolean gridOnY = false;
        boolean gridOnZ = false;
        boolean backdropOn = false;
        // Applet parameter defaults, used only when there is no current chart to copy from.
        boolean bLegendOn = legendOnParam;
        boolean bLegendScroll = legendScrollParam;
        Object xAxis = null;
        Object yAxis = null;
        Object legendStyle = null;
        ISASLegend legend = null;
        ISASMarker m = null;
        ISASLine l = null;

        // Every setting is read from the current chart before the chart list is cleared, so the
        // new chart can inherit it.
        current = GetCurrentChartObject();
        if (current != null) {
            indepVar = current.GetIndependentVariable(true);
            depthVar = current.GetDepthVariable(true);
            dataVar = current.GetDependentVariable(true);
            group = current.GetGroupVariable(true);
            subgroup = current.GetSubgroupVariable(true);
            current.GetColorSchemeName();
            shape = current.GetShape();
            style = current.GetStyle();
            bLegendOn = current.IsLegendVisible();
            bLegendScroll = current.IsScrollableLegend();
            tipStyle = current.GetTipStyle();
            textColor = current.GetTextColor();
            styleBy = current.GetStyleBy();
            // Axis numbers as used here: 2 is X, 1 is Y, 3 is Z.
            gridOnX = current.IsGridOn(2);
            gridOnY = current.IsGridOn(1);
            gridOnZ = current.IsGridOn(3);
            backdropOn = current.IsBackdropOn();
            if (current instanceof ScatterChart) {
                m = ((ScatterChart) current).GetMarker();
                l = ((ScatterChart) current).GetLine();
            }
            xAxis = current.GetAxisStyle(true);
            yAxis = current.GetAxisStyle(false);
            legendStyle = current.GetLegendStyle();
            // All charts are dropped and only the first chart data object is kept;
            // chartDataObjects must not be empty here, or elementAt(0) throws.
            chartObjects.removeAllElements();
            Object cd = chartDataObjects.elementAt(0);
            chartDataObjects.removeAllElements();
            chartDataObjects.addElement(cd);
        }
        /*
         * No need to delete the current chart object if it will be
         * replaced with a new one.
         * Replace it only if we've got a valid menu selection
         */
        if (!string.equalsIgnoreCase("None")) {
            // If the chart type cannot be created, return before the menu is rebuilt; the old
            // charts are already gone at this point.
            ret = (Chart) NewChart(string);
            if (ret == null)
                return null;
        }
        /*
         * Make sure the new ChartType object was created successfully
         */
        if (ret != null) {
            ret.SetStyleBy(styleBy);
            // The new chart is always bound to the first data object, so chartDataObjects must
            // hold at least one element even when there was no current chart.
            ret.SetChartData((ChartData) this.chartDataObjects.firstElement());

            // Independent and dependent variables are copied only when set, while group, subgroup
            // and depth are always copied, so a null there leaves the new chart without that role.
            if (indepVar != null)
                ret.SetIndependentVariable(indepVar, true);
            if (dataVar != null)
                ret.SetDependentVariable(dataVar, true);
            ret.SetGroupVariable(group, true);
            ret.SetSubgroupVariable(subgroup, true);
            ret.SetDepthVariable(depthVar, true);
            if (ret instanceof ScatterChart) {
                ((ScatterChart) ret).SetMarker(m);
                ((ScatterChart) ret).SetLine(l);
            }
            ret.SetAxisStyle(true, xAxis);
            ret.SetAxisStyle(false, yAxis);
            ret.SetLegendStyle(legendStyle);
            legend = ret.GetLegend();
            if (legend != null)
                legend.SetVisible(bLegendOn);
            ret.SetScrollableLegend(bLegendScroll);
            if (shape != null)
                ret.SetShape(shape);
            if (style != null)
                ret.SetStyle(style);
            ret.ShowGrid(2, gridOnX);
            ret.ShowGrid(1, gridOnY);
            ret.ShowGrid(3, gridOnZ);
            ret.ShowBackdrop(backdropOn);
            ret.SetBorder(borderLine);
            if (tipStyle != null)
                ret.SetTipStyle(tipStyle);
            if (textColor != null)
                ret.SetTextColor(textColor);

            // The wait cursor is shown only while Build runs, and the previous cursor is put back
            // afterwards.
            if (rebuild) {
                Cursor prev = getCursor();
                setCursor(waitCursor);
                ret.Build();
                setCursor(prev);
            }
        }

        if (buildMenu)
            BuildMenu();

        if (rebuild)
            repaint();
        return ret;
    }

    /**
     * The applet border setting is always passed on; false only means there was no chart to
     * update.
     */
    public boolean SetChartBorder(boolean border) {
        Chart current = GetCurrentChartObject();

        super.SetChartBorder(border);
        if (current == null) return false;
        current.ShowBackdrop(border);
        return true;
    }

    public ISASChart GetChartByID(int id) {
        if (id < 0 || id >= chartObjects.size()) return null;
        return (Chart) chartObjects.elementAt(id);
    }


    /**
     * Charts are matched by identity, not by equals.
     */
    public boolean RemoveChart(ISASChart c) {
        if (chartObjects == null || c == null) return false;
        int i = 0;
        int numObjs = chartObjects.size();
        for (; i < numObjs; i++) {
            if (chartObjects.elementAt(i) == c)
                break;
        }
        /*
         * Make sure the chart given was found.
         */
        if (i >= numObjs) return false;
        chartObjects.removeElementAt(i);
        // Keeps currentChartObject pointing at the same chart after the removal shifts later
        // indexes down by one.
        if (currentChartObject == i)
            currentChartObject = -1;
        else if (currentChartObject > i)
            currentChartObject--;
        // Once the last chart is gone, the image URL is made active again.
        if (chartObjects.size() <= 0 && sasimgurl != null)
            sasimgurl.SetURLActive(true);
        return true;
    }

    /*
     *  C O D E    F O R    A P P L I C A T I O N
     */
    public static void main(String args[]) {
        String sWidth = null;
        String sHeight = null;
        int Width = 640;
        int Height = 480;

        GraphAppletFrame theFrame = new GraphAppletFrame("Java Charting Application");

        // Accepts "w=" and "h=" in either case; "w=800 h=600" gives an 800 by 600 frame, and a
        // value that is not a number falls back to 640 or 480.
        for (int i = 0; i < args.length; i++) {
            if (args[i].startsWith("h=") || args[i].startsWith("H=")) {
                sHeight = MySubString.substring(args[i], 2, -1);
                try {
                    Height = Integer.parseInt(sHeight);
                } catch (NumberFormatException e) {
                    Height = 480;
                }
            } else if (args[i].startsWith("w=") || args[i].startsWith("W=")) {
                sWidth = MySubString.substring(args[i], 2, -1);
                try {
                    Width = Integer.parseInt(sWidth);
                } catch (NumberFormatException e) {
                    Width = 640;
                }
            }
        }
        theFrame.setSize(Width, Height);
        theFrame.show();
        theFrame.applet.start();
        theFrame.LoadFromFile(null);

    }

    public void mouseExited(MouseEvent evt) {
    }

    /**
     * Walks up to the root container and returns it only if it is a Frame, otherwise null.
     */
    protected static Frame GetTopLevelParent(Component cParent) {

        if (cParent == null)
            return null;

        Component cCur = cParent;
        while (cCur.getParent() != null)
            cCur = cCur.getParent();

        if (cCur instanceof Frame)
            return (Frame) cCur;

        return null;
    }

    /**
     * Returns the two-character prefix when the command starts a known color prefix, e.g. "bg_Red"
     * gives "bg"; otherwise null.
     */
    protected String IsColorCommand(String cmd) {
        if (cmd == null)
            return null;

        String strOurCmd = MySubString.substring(cmd, 0, 2);

        /*
         * Compare the leading part of the command against the known color prefixes
         */
        for (int i = 0; i < colorMenuPrefixes.length; i++)
            if (colorMenuPrefixes[i].startsWith(strOurCmd))
                return strOurCmd;

        for (int i = 0; i < wallColorPrefixes.length; i++)
            if (wallColorPrefixes[i].startsWith(strOurCmd))
                return strOurCmd;
        return null;
    }

    public boolean SetListboxColors(String[] strColors, Color[] color) {
        // False when the color edit dialog has not been created.
        if (cEditDlg == null) return false;
        cEditDlg.setColors(strColors, color);
        return true;
    }

    /**
     * This method sets the outline color of the applet outline by
     * specifying a string corresponding to a SAS Color.
     *
     * @param s A string corresponding to a SAS named color.
     * @return boolean the result of setting the color on the applet.
     */
    public boolean SetOutlineColor(String s) {

        // The chart gets the applet's parsed outline color only if the base class accepted the
        // string.
        boolean rval = super.SetOutlineColor(s);
        Chart ThisChart = GetCurrentChartObject();

        if (rval) {
            if (ThisChart != null)
                ThisChart.SetOutlineColor(outlineColor);
        }
        return rval;
    }

    /**
     * This method sets the outline color of the applet outline.
     *
     * @param s A Color object.
     * @return boolean the result of setting the color on the applet.
     */
    public boolean SetOutlineColor(Color s) {

        // The Color is turned into a color string for the base class, but the chart gets the Color
        // itself.
        boolean rval = super.SetOutlineColor(ColorSpec.GetColorStrg(s, true));
        Chart ThisChart = GetCurrentChartObject();

        if (rval) {
            if (ThisChart != null)
                ThisChart.SetOutlineColor(s);
        }
        return rval;
    }

    /**
     * This method sets the background color of the applet by specifying
     * a string corresponding to a SAS Color.
     *
     * @param s A string corresponding to a SAS named color.
     * @return boolean the result of setting the color on the applet.
     */
    public boolean SetBackColor(String s) {

        boolean rval = super.SetBackColor(s);
        Chart ThisChart = GetCurrentChartObject();

        if (rval) {
            if (ThisChart != null)
                ThisChart.SetBackgroundColor(backColor);
        }
        return rval;
    }

    /**
     * This method sets the background color of the applet.
     *
     * @param s A Color object.
     * @return boolean the result of setting the color on the applet.
     */
    public boolean SetBackColor(Color s) {
        boolean rval = super.SetBackColor(ColorSpec.GetColorStrg(s, true));
        Chart ThisChart = GetCurrentChartObject();

        if (rval) {
            if (ThisChart != null)
                ThisChart.SetBackgroundColor(s);
        }
        return rval;
    }

    /**
     * This method sets the color of the area behind a graph.
     *
     * @param s A string corresponding to a SAS named color.
     * @return boolean the result of setting the color on the applet.
     */
    public boolean SetBackdropColor(String s) {
        boolean rval = super.SetBackdropColor(s);
        Chart ThisChart = GetCurrentChartObject();

        if (rval) {
            if (ThisChart != null)
                ThisChart.SetBackdropColor(backdropColor);
        }
        return rval;
    }

    /**
     * The menu label picks which current color is shown checked; only Walls, Background and
     * Outline fall back to the applet color when there is no chart.
     */
    protected void AddColorsToMenu(Menu theColorMenu, String thePrefix, String cURLTag) {
        CheckboxMenuItem pmi = null;
        boolean foundMatch = false;
        String tempColor = theColorMenu.getLabel();
        String ThisColor = null;
        Color theColor = null;
        Chart ThisChart = GetCurrentChartObject();

        if (tempColor.equalsIgnoreCase("Walls")) {
            if (ThisChart != null) {
                theColor = ThisChart.GetBackdropColor();
            } else if (backdropColor != null) {
                theColor = backdropColor;
            }
        } else if (tempColor.equalsIgnoreCase("Background")) {
            if (ThisChart != null) {
                theColor = ThisChart.GetBackgroundColor();
            } else if (backColor != null) {
                theColor = backColor;
            }
        } else if (tempColor.equalsIgnoreCase("Text")) {
            if (ThisChart != null) {
                theColor = ThisChart.GetTextColor();
            }
        } else if (tempColor.equalsIgnoreCase("Outline")) {
            if (ThisChart != null) {
                theColor = ThisChart.GetOutlineColor();
            } else if (outlineColor != null) {
                theColor = outlineColor;
            }
        }
        if (theColor != null)
            ThisColor = ColorSpec.GetColorStrg(theColor, true);

        // A color that is not a named color is listed as "User Defined".
        if (!ColorSpec.IsNamedColor(ThisColor))
            ThisColor = new String("User Defined");

        // Runs one extra pass: after colorChoices, the current color is added as its own item, but
        // only if none of the choices matched it. colorChoices must be set before this is called.
        for (int i = 0; i < colorChoices.length + 1; i++) {
            if (i >= colorChoices.length) {
                if (foundMatch) continue;
                tempColor = ThisColor;
            } else
                tempColor = colorChoices[i];
            if (tempColor == null)
                continue;
            /*
             * Don't put a color menu item in the menu if it is in the
             * list of menu items to remove from the menu.
             */
            if (menuRemoves != null && menuRemoves.Find(cURLTag + ":" + tempColor) >= 0)
                continue;
            pmi = new CheckboxMenuItem(tempColor);
            if (pmi != null) {
                pmi.setActionCommand(thePrefix + tempColor);
                pmi.addItemListener(this);
                if (ThisColor != null && tempColor.equalsIgnoreCase(ThisColor)) {
                    pmi.setState(true);
                    foundMatch = true;
                }
                theColorMenu.add(pmi);
            }
        }
    }


    /**
     * This method sets the color of the area behind a graph.
     *
     * @param s A Color object.
     * @return boolean the result of setting the color on the applet.
     */
    public boolean SetBackdropColor(Color s) {
        boolean rval = super.SetBackdropColor(ColorSpec.GetColorStrg(s, true));
        Chart ThisChart = GetCurrentChartObject();

        if (rval) {
            if (ThisChart != null)
                ThisChart.SetBackdropColor(s);
        }
        return rval;
    }

    /**
     * This method sets the color of the text
     * for the chart.
     *
     * @param color A string corresponding to a SAS named color.
     * @return boolean the result of setting the color on the applet.
     */
    public boolean SetTextColor(String color) {

        boolean rval = super.SetTextColor(color);
        Chart ThisChart = GetCurrentChartObject();
        Color tColor = null;

        if (rval) {
            // The string is parsed again for the chart; if it gives no Color, the chart is left
            // unchanged even though the applet setting succeeded.
            if (ThisChart != null && (tColor = ColorSpec.GetColorFromStrg(color)) != null)
                ThisChart.SetTextColor(tColor);
        }
        return rval;
    }


    /**
     * This method sets the color of the text
     * for the chart.
     *
     * @param s A Color object.
     * @return boolean the result of setting the color on the applet.
     */
    public boolean SetTextColor(Color s) {

        boolean rval = super.SetTextColor(ColorSpec.GetColorStrg(s, true));
        Chart ThisChart = GetCurrentChartObject();

        if (rval) {
            if (ThisChart != null)
                ThisChart.SetTextColor(s);
        }
        return rval;
    }


    public void showStatus(String s) {
        // When run as an application there is no browser status line, so status messages are
        // dropped.
        if (asApplication) return;
        super.showStatus(s);
    }

    /**
     * For internal use only
     * Returns a copy of the save callback.
     */
    public String GetSaveCallback() {
        if (saveCallback == null) return null;
        return (new String(saveCallback));
    }


    protected String ParseDrilldownString(String gvar, boolean after) {

        if (gvar == null)
            return null;
        int pipepos = gvar.indexOf("|");

        /*
         * If there IS a pipe, and the pipe isn't at the
         * beginning or end of the string.
         *
         * If there is no pipe return the entire passed group
         * variable.
         */

        if (pipepos <= 0 || pipepos == (gvar.length() - 1)) {
            if (after)
                return null;
            else
                return gvar;
        }
        /*
         * If a pipe exists in this string, split it around the
         * pipe - either before the pipe or after
         */
        else if (after)
            return MySubString.substring(gvar, pipepos + 1, -1);
        /*
         * Split before the barpos - not including the pipe
         */
        else
            return MySubString.substring(gvar, 0, pipepos - 1);
    }


    public boolean SetDrilldownMode(String s) {
        /*
         * Don't set the drilldown mode if the applet or page
         * parameters were used.
         */
        if (drillParamUsed == false)
            return super.SetDrilldownMode(s);
        return false;
    }

    protected int GetHotSpotIndex(int x, int y) {
        URLParam at = null;
        int ret = -1;

        if (hotSpots == null)
            return ret;
        int numAts = hotSpots.size();

        // The first hot spot in list order that holds the point wins; null entries are skipped.
        for (ret = 0;
             ret < numAts &&
                     ((at = (URLParam) hotSpots.elementAt(ret)) == null ||
                             !at.PointIsinRegion(x, y));
             ret++) ;
        if (ret >= numAts)
            return -1;
        return ret;
    }

    protected Object GetG_INDEPV(boolean convert2SAS) {
        Chart ThisChart = GetCurrentChartObject();

        if (ThisChart == null)
            return null;
        return ThisChart.GetIndependentVariableValue(convert2SAS);
    }

    /**
     * For internal use only.
     */
    protected void AddShapesToMenu(Menu theShapeMenu, String thePrefix, String cURLTag) {
        CheckboxMenuItem pmi = null;
        String currentShape = null;
        Chart cc = null;

        // currentChartObject must be a valid index to a non-null chart here, since the shape list
        // is read from it.
        if (chartObjects == null || chartObjects.size() <= 0) return;
        cc = (Chart) chartObjects.elementAt(currentChartObject);

        if (theShapeMenu == null || thePrefix == null) return;

        if (cc != null) {
            currentShape = cc.GetShape();
        }
        String[] shapeStrings = cc.GetShapes();
        String[] shapeStrings2 = new String[shapeStrings.length];

        /*
         * This builds an array of keys to use to look up shapes
         *  from the resource bundle.
         */
        for (int i = 0; i < shapeStrings.length; i++)
            shapeStrings2[i] = new String("PopupMenu.Graph.Shape." + shapeStrings[i].trim());

        // "None" is added first, ahead of the other shapes, and is skipped in the loop below so it
        // appears once.
        if (Lookup.binarylookup("None", shapeStrings, -1, true) < 0 ||
                (menuRemoves != null && menuRemoves.Find(cURLTag + ":None") >= 0) ||
                (pmi = new CheckboxMenuItem(GRS(appRB, "PopupMenu.Graph.Shape.None", "None"))) == null)
            ;
        else {
            pmi.setActionCommand(thePrefix + "None");
            pmi.addItemListener(this);
            if (currentShape != null && currentShape.equals("None"))
                pmi.setState(true);
            theShapeMenu.add(pmi);
        }
        for (int i = 0; i < shapeStrings.length; i++) {
            // "None" is matched here without regard to case, while the current shape is matched
            // with case.
            if (shapeStrings[i].equalsIgnoreCase("None") ||
                    (menuRemoves != null && menuRemoves.Find(cURLTag + ":" + shapeStrings[i]) >= 0) ||
                    (pmi = new CheckboxMenuItem(
                            GRS(appRB, shapeStrings2[i], shapeStrings[i]))) == null)
                continue;
            pmi.setActionCommand(thePrefix + shapeStrings[i]);
            pmi.addItemListener(this);
            if (currentShape != null && currentShape.equals(shapeStrings[i]))
                pmi.setState(true);
            theShapeMenu.add(pmi);
        }
    }

    /**
     * For internal use only.
     */
    protected void AddGraphTypesToMenu(Menu theGraphMenu, String thePrefix, Chart c, String cURLTag) {
        CheckboxMenuItem pmi = null;

        for (int i = 0; i < chartChoices.length; i++) {
            // Menus with the "nw_" prefix never offer "None".
            if (thePrefix.equalsIgnoreCase("nw_") && chartChoices[i].equalsIgnoreCase("None"))
                continue;
            pmi =
                    new CheckboxMenuItem(
                            GRS(appRB, chartChoices2[i], chartChoices[i]));

            if (pmi == null)
                continue;
            /*
             * Don't put a graph type menu item in the menu if it is in the
             * list of menu items to remove from the menu.
             */
            if (menuRemoves != null &&
                    menuRemoves.Find(cURLTag + ":" + chartChoices[i]) >= 0)
                continue;
            pmi.setActionCommand(thePrefix + chartChoices[i]);
            pmi.addItemListener(this);
            // "None" is checked when there is no chart; otherwise the type must equal
            // GetChartTypeString exactly, case included.
            if (c == null &&
                    chartChoices[i].equalsIgnoreCase("None"))
                pmi.setState(true);
            else if (c != null && chartChoices[i].equals(c.GetChartTypeString()))
                pmi.setState(true);
            theGraphMenu.add(pmi);
        }
    }

    /**
     * For internal use only.
     */
    protected void AddVariablesToMenu(Menu theMenu, String thePrefix, boolean bNoneItem, String cType, String cURLTag) {
        CheckboxMenuItem pmi = null;
        ISASDataVariable dv = null;
        String type = null;
        String name = null;
        String desc = null;
        int noneItem = (bNoneItem) ? 1 : 0;
        boolean numOnly = false;
        boolean charOnly = false;
        String cVar = null;
        Chart c = GetCurrentChartObject();

        if (theMenu == null || thePrefix == null) return;

        if (ourData == null) return;
        // The prefix picks which role's current variable is shown checked; any other prefix leaves
        // cVar null, so only "none" is checked.
        int numIterators = ourData.GetNumberOfVariables();

        /*
         * get current graph type object
         */
        if (c == null)
            cVar = null;
        else if (thePrefix.equals("cv_"))
            cVar = c.GetColorVariable(true);
        else if (thePrefix.equals("cl_"))
            cVar = c.GetNamedColorVariable(true);
        else if (thePrefix.equals("sv_"))
            cVar = c.GetShapeVariable(true);
        else if (thePrefix.equals("dh_"))
            cVar = c.GetDepthVariable(true);
        else if (thePrefix.equals("dp_"))
            cVar = c.GetDependentVariable(true);
        else if (thePrefix.equals("gp_"))
            cVar = c.GetGroupVariable(true);
        else if (thePrefix.equals("id_"))
            cVar = c.GetIndependentVariable(true);
        else if (thePrefix.equals("sg_"))
            cVar = c.GetSubgroupVariable(true);

        if (noneItem != 0 &&
                (menuRemoves == null || menuRemoves.Find(cURLTag + ":none") < 0) &&
                (pmi = new CheckboxMenuItem(
                        GRS(appRB, "PopupMenu.Variables.None", "none"))) != null) {
            pmi.setActionCommand(thePrefix + "none");
            pmi.addItemListener(this);
            if (cVar == null)
                pmi.setState(true);
            theMenu.add(pmi);
        }
        // Any type other than "Text" or "Numeric" lists all variables; variables with no type are
        // never listed.
        if (cType.equalsIgnoreCase("Text"))
            charOnly = true;
        else if (cType.equalsIgnoreCase("Numeric"))
            numOnly = true;

        for (int i = 0; i < numIterators; i++) {
            if ((dv = ourData.GetVariableByIndex(i)) == null ||
                    (type = dv.GetType()) == null)
                continue;
            if (numOnly && !type.equalsIgnoreCase("Numeric"))
                continue;
            if (charOnly && !type.equalsIgnoreCase("Text"))
                continue;
            name = dv.GetName();
            if (menuRemoves != null &&
                    menuRemoves.Find(cURLTag + ":" + name) >= 0)
                continue;
            if ((desc = Integer.toString(i)) == null)
                continue;
            // Duplicate names are shown by their extended name so the labels can be told apart.
            if (ourData.IsDuplicateName(name))
                desc = ((DataVariable) dv).GetExtendedName();
            else
                desc = name;
            if ((pmi = new CheckboxMenuItem(desc)) == null)
                continue;
            // The index is kept in the command, e.g. "dp_3:Sales", so variables that share a name
            // still give distinct commands.
            pmi.setActionCommand(thePrefix + i + ":" + name);
            pmi.addItemListener(this);
            // The check state compares names only, so every variable with the current name is
            // checked.
            if (cVar != null && cVar.equals(name))
                pmi.setState(true);
            theMenu.add(pmi);
        }
    }



	/**
	 * Rebuilds the whole popup menu from chartObjects and menuRemoves. With no charts it offers
	 * only New and Help; with charts it offers every top-level menu except New. It is synchronized
	 * so the remove and re-add of popupMenu from two callers cannot interleave.
	 */
	protected synchronized void BuildMenu()
	{
		Chart pchart = null;
		boolean bTypeMenu = false;

		// Detach the previous popup first so only one popup stays attached to the applet.
		if (popupMenu != null)
			remove(popupMenu);
		popupMenu = new PopupMenu();
		if (popupMenu == null) return;
		// No charts means only the New and Help menus are offered.
		if (chartObjects == null || chartObjects.size() <= 0)
			bTypeMenu = true;
		if (!bTypeMenu && currentChartObject >= 0)
			pchart = (Chart)(chartObjects.elementAt(currentChartObject));

		for (int i = 0; i < menuLabels.length; i++ )
		{
			// The resource key doubles as the lookup key in menuRemoves and is handed to the
			// helpers as the parent key.
			String strMenu = menuLabels2[i];
			if ((menuLabels[i].equalsIgnoreCase("Graph") && bTypeMenu) ||
				(menuLabels[i].equalsIgnoreCase("Axis") && bTypeMenu) ||
				(menuLabels[i].equalsIgnoreCase("Walls") && bTypeMenu) ||
				(menuLabels[i].equalsIgnoreCase("New") && !bTypeMenu) ||
				(menuLabels[i].equalsIgnoreCase("Options") && bTypeMenu) ||
				(menuLabels[i].equalsIgnoreCase("File") && bTypeMenu) ||
				(menuLabels[i].equalsIgnoreCase("Variables") && bTypeMenu) ||
				(menuLabels[i].equalsIgnoreCase("Legend") && bTypeMenu)
				) continue;

			// An overlay without any legend gets no Legend menu
			if (menuLabels[i].equalsIgnoreCase("Legend") && chartObjects.firstElement() instanceof OverlayChart)
			{
				// For an overlay, the Legend menu is kept only if at least one of its two plot
				// legends is needed.
				Overlay pOverlay = (Overlay)((OverlayChart)chartObjects.firstElement()).GetInternalChart();
				if (pOverlay.needPlotLegend != true && pOverlay.needPlot2Legend != true)
					continue;
			}

			// No Axis or Walls menu for chart type 1
			Menu pMenu;
			// An entry is dropped when its key is listed in menuRemoves.
			if (((menuLabels[i].equalsIgnoreCase("Axis") &&
				  pchart.GetChartType() == 1) ||
				 (menuLabels[i].equalsIgnoreCase("Walls") &&
				  pchart.GetChartType() == 1)) 	 ||
				(menuRemoves != null && menuRemoves.Find(strMenu) >= 0) ||
				(pMenu = new Menu(GRS(appRB, menuLabels2[i], menuLabels[i]))) == null) continue;
			// Help is the last label, so this separator always sits just above it.
			if (menuLabels[i].equalsIgnoreCase("Help"))
				popupMenu.addSeparator();
			popupMenu.add(pMenu);
			// The component name stays the English label whatever the localized text is.
			pMenu.setName(menuLabels[i]);

			// Now add submenus to the new menu
			if (menuLabels[i].equalsIgnoreCase("Graph"))
			{
				for (int x = 0; x < graphMenuLabels.length; x++)
				{
					strMenu = graphMenuLabels2[x];
					String[] shapes = null, styles = null;
					// Other, Donut and Labels appear only for chart type 1, because the Labels
					// branch casts the chart to PieChart. Percent by Group appears only for type
					// 3.
					if ((graphMenuLabels[x].equalsIgnoreCase("Shape") && (shapes = pchart.GetShapes()) == null) ||
						(graphMenuLabels[x].equalsIgnoreCase("Style") && (styles = pchart.GetStyles()) == null) ||
						(graphMenuLabels[x].equalsIgnoreCase("Other") && pchart.GetChartType() != 1) ||
						(graphMenuLabels[x].equalsIgnoreCase("Donut") && pchart.GetChartType() != 1) ||
						(graphMenuLabels[x].equalsIgnoreCase("Labels") && pchart.GetChartType() != 1) ||
						(graphMenuLabels[x].equalsIgnoreCase("Backdrop") && pchart.GetChartType() == 1) ||
						(graphMenuLabels[x].equalsIgnoreCase("Percent by Group") && pchart.GetChartType() != 3) ||
						(menuRemoves != null && menuRemoves.Find(strMenu) >= 0)
							) continue;
					// Only 2D starts checked from the current view state; the other toggles always
					// start off.
					if (graphMenuLabels[x].equalsIgnoreCase("2D"))
					{
						AddOnOffToMenu(pMenu, GRS(appRB, graphMenuLabels2[x], graphMenuLabels[x]), "2d_", is2DView, strMenu);
					}
					else if (graphMenuLabels[x].equalsIgnoreCase("Percent by Group"))
					{
						AddOnOffToMenu(pMenu, GRS(appRB, graphMenuLabels2[x], graphMenuLabels[x]), "pg_", false, strMenu);
					}
					else if (graphMenuLabels[x].equalsIgnoreCase("Navigate"))
					{
						AddOnOffToMenu(pMenu, GRS(appRB, graphMenuLabels2[x], graphMenuLabels[x]), "nv_", false, strMenu);
					}
					else if (graphMenuLabels[x].equalsIgnoreCase("Other"))
					{
						AddOnOffToMenu(pMenu, GRS(appRB, graphMenuLabels2[x], graphMenuLabels[x]), "ot_", false, strMenu);
					}
					else if (graphMenuLabels[x].equalsIgnoreCase("Donut"))
					{
						AddOnOffToMenu(pMenu, GRS(appRB, graphMenuLabels2[x], graphMenuLabels[x]), "dt_", false, strMenu);
					}
					else
					{
						Menu meName;
						// Overlay charts get no Type submenu.
						if ((graphMenuLabels[x].equalsIgnoreCase("Type") && chartObjects.firstElement() instanceof OverlayChart) ||
							(meName = new Menu(GRS(appRB, graphMenuLabels2[x], graphMenuLabels[x]))) == null) continue;

						meName.setName(graphMenuLabels[x]);

						// Pie-specific label position submenus
						if (graphMenuLabels[x].equalsIgnoreCase("Labels"))
						{
							for (int z = 0; z < labelMenuLabels.length; z++)
							{
								strMenu = labelMenuLabels2[z];
								Menu meLabel;
								if ((menuRemoves != null && menuRemoves.Find(strMenu) >= 0)
									|| (meLabel = new Menu(GRS(appRB, labelMenuLabels2[z], labelMenuLabels[z]))) == null)
									continue;
								meLabel.setName(labelMenuLabels[z]);
								// Set initial position checking state
								int pos = -1;
								if (labelMenuLabels[z] == "Value Label")
									pos = ((PieChart)pchart).GetLabelPosition();
								else if (labelMenuLabels[z] == "Slice Label")
									pos = ((PieChart)pchart).GetSliceLabelPosition();
								else if (labelMenuLabels[z] == "Percent Label")
									pos = ((PieChart)pchart).GetPercentLabelPosition();
								String strPos = ((PieChart)pchart).GetPositionString(pos);
								// strPos marks which of Hide, Inside, Outside or Arrow starts
								// selected.
								AddStringsToMenu(meLabel, labelMenuPrefixes[z], labelPositions, labelPositions2, strPos, strMenu);
								// Add label submenu to the Labels menu
								meName.add(meLabel);
							}
						}
						if (graphMenuLabels[x].equalsIgnoreCase("Colors"))
						{
							// Create the Colors submenu
							for (int z = 0; z < colorMenuLabels.length; z++)
							{
								strMenu = colorMenuLabels2[z];
								// Scheme is left out for overlays. Outline... is left out when the
								// chart data has no variable in the Size role.
								if ((menuRemoves != null && menuRemoves.Find(strMenu) >= 0) ||
									(colorMenuLabels[z].equalsIgnoreCase("Scheme") && (chartObjects.elementAt(0) instanceof OverlayChart)) ||
									// Hide Outline... if there is no size variable
									(colorMenuLabels[z].equalsIgnoreCase("Outline...") && (Integer)(((Chart)chartObjects.elementAt(0)).GetChartData().GetVariableByRole("Size",1,true)) == null)
									) continue;
								// Scheme is a submenu of alternatives; the other color entries are plain menu items
								MenuItem meAbout;
								if (colorMenuLabels[z].equalsIgnoreCase("Scheme"))
								{
									Menu menu = new Menu(GRS(appRB, colorMenuLabels2[z], "Scheme"));
									menu.setName("Scheme");
									AddStringsToMenu(menu, colorMenuPrefixes[z], schemeChoices, schemeChoices2, "", strMenu);
									meName.add(menu);
								}
								else if ((meAbout = new MenuItem(GRS(appRB, colorMenuLabels2[z], colorMenuLabels[z]))) != null)
								{
									// The English label is kept in the command, so Background...
									// produces "bg_Background..." in every locale.
									String actionCommand = colorMenuPrefixes[z] + colorMenuLabels[z];
									meAbout.setActionCommand(actionCommand);
									meAbout.addActionListener(this);
									// Add color menu item to the Colors menu
									meName.add(meAbout);
								}
							}
						}
						else if (graphMenuLabels[x].equalsIgnoreCase("Image"))
						{
							// The current draw-image setting marks the selected entry.
							AddStringsToMenu(meName, "im_", imageStrings, imageStrings2, GetDrawImage(), strMenu);
						}
						else if (graphMenuLabels[x].equalsIgnoreCase("Style"))
						{
							String[] staticStyles = null;
							String[] staticStyles2 = null;

							// Resource keys are built from the style names without whitespace
							String[] temp = pchart.GetStyles();
							if (temp != null)
							{
								staticStyles = new String[temp.length];
								for (int s = 0; s < temp.length; s++)
								{
									staticStyles[s] = StripWhitespace(temp[s]);
									String prefix = "PopupMenu.Graph.Style.";
									staticStyles[s] = prefix+staticStyles[s].trim();
								}
								staticStyles2 = temp;
								// As with the other calls, the displayed names go third and the
								// built keys fourth; the chart's current style is preselected.
								AddStringsToMenu(meName, "st_", staticStyles2, staticStyles, pchart.GetStyle(), strMenu);
							}
						}
						else if (graphMenuLabels[x].equalsIgnoreCase("Shape"))
						{AddShapesToMenu(meName, "sh_", strMenu);}
						else if (graphMenuLabels[x].equalsIgnoreCase("Type"))
						{AddGraphTypesToMenu(meName, "ct_", pchart, strMenu);}

						// Add submenu to the graph menu (this is the parent menu for the Labels/Colors/etc.)
						pMenu.add(meName);
					}
				}
			}
			else if (menuLabels[i].equalsIgnoreCase("Axis"))
			{
				for (int x = 0; x < axisStrings.length; x++)
				{
					strMenu = axisStrings2[x];
					// Sub menus for H, V, D, All
					if (menuRemoves != null && menuRemoves.Find(strMenu) >= 0)
						continue;
					// A separator sets All apart from the single axes.
					if (axisStrings[x].equalsIgnoreCase("All"))
						pMenu.addSeparator();
					Menu submenu;
					Menu submenu2;
					if ((submenu = new Menu(GRS(appRB, axisStrings2[x], axisStrings[x]))) == null) continue;
					// Gives names such as "Horizontal Axis".
					submenu.setName(axisStrings[x]+" Axis");
					// For example "PopupMenu.Axis.Vertical.Visible".
					String strVisible = "PopupMenu.Axis."+axisStrings[x].trim()+".Visible";
					AddOnOffToMenu(submenu, GRS(appRB, strVisible, "Visible"), axisPrefixes[x], false, strMenu);
					if ((submenu2 = new Menu(GRS(appRB, strMenu+".Grid", "Grid"))) == null) continue;
					String strGrid = strMenu+"."+"Grid";
					// "gr_" followed by the axis name shows or hides that axis' grid
					AddOnOffToMenu(submenu2,GRS(appRB,strGrid+".Visible",  "Visible"),"gr_"+axisStrings[x], false, strGrid);
					submenu2.addSeparator();
					// All has no preselected grid position; each single axis starts with Back
					// selected.
					if (axisStrings[x].equalsIgnoreCase("All"))
						AddStringsToMenu(submenu2, gridPosPrefixes[x], allGridStrings, allGridStrings2, null, strGrid);
					else
						AddStringsToMenu(submenu2, gridPosPrefixes[x], gridStrings, gridStrings2, gridStrings[0], strGrid);
					submenu.add(submenu2);
					// Only the horizontal axis has a Value Orientation submenu, and none of its
					// entries is preselected.
					if (axisStrings[x].equalsIgnoreCase("Horizontal"))
					{
						// The "Value Orientation" submenu pertains to the horizontal axis
						strMenu = "PopupMenu.Axis.Horizontal.ValueOrientation";
						if ((submenu2 = new Menu(GRS(appRB, strMenu, "Value Orientation"))) == null) continue;
						submenu2.setName("Value Orientation");
						AddStringsToMenu(submenu2, "to_", new String[] {"Horizontal","Vertical"},
																new String[] {"PopupMenu.Axis.Horizontal.ValueOrientation.Horizontal",
																			  "PopupMenu.Axis.Horizontal.ValueOrientation.Vertical"},
																null, strMenu);
						submenu.add(submenu2);
					}
					// Add to axis menu
					pMenu.add(submenu);
				}
			}
			else if (menuLabels[i].equalsIgnoreCase("Walls"))
			{
				for (int x = 0; x < wallStrings.length; x++)
				{
					strMenu = wallStrings2[x];
					if (menuRemoves != null && menuRemoves.Find(strMenu) >= 0)
						continue;

					// Sub menus for Back, Floor, Side, All
					if (wallStrings[x].equalsIgnoreCase("All"))
						pMenu.addSeparator();
					Menu submenu;
					if ((submenu = new Menu(GRS(appRB, wallStrings2[x], wallStrings[x]))) == null) continue;
					submenu.setName(wallStrings[x]);
					// Visible and Color... can each be removed separately through menuRemoves.
					if (menuRemoves == null || menuRemoves.Find(strMenu+".Visible") < 0)
						AddOnOffToMenu(submenu, GRS(appRB, strMenu+".Visible", "Visible"), wallPrefixes[x], false, strMenu);
					if (menuRemoves == null || menuRemoves.Find(strMenu+".Color...") < 0)
					{
						// Create a CheckboxMenuItem for displaying a colorchooser
						CheckboxMenuItem meAbout;
						// A checkbox item reports through itemStateChanged rather than
						// actionPerformed, and it starts unchecked on every rebuild.
						if ((meAbout = new CheckboxMenuItem(GRS(appRB,strMenu+".Color...", "Color..."))) != null)
						{
							String actionCommand = wallColorPrefixes[x]+"Color";
							meAbout.setActionCommand(actionCommand);
							meAbout.addItemListener(this);
							meAbout.setState(false);
							submenu.add(meAbout);
						}
						// The wall submenu is attached only when its Color... entry is kept.
						pMenu.add(submenu);
					}
				}
			}
			else if (menuLabels[i].equalsIgnoreCase("Legend"))
			{
				String strMenuVisible = menuLabels2[i]+"."+"Visible";
				if (menuRemoves == null || menuRemoves.Find(strMenuVisible) < 0)
				{
					// The chart's own legend state is read so the checkmarks match the chart.
					if (pchart != null)
					{
						legendOnParam = pchart.IsLegendVisible();
						legendScrollParam = pchart.IsScrollableLegend();
					}
					AddOnOffToMenu(pMenu, GRS(appRB, "PopupMenu.Legend.Visible", "Visible"), "lg_", legendOnParam, strMenuVisible);
					// Add a menu item to put legend into scroll mode, or end scroll mode
					strMenu = menuLabels2[i]+"."+"ScrollableLegend";
					// Scrollable Legend is offered only inside the Visible branch, so removing
					// Visible removes both entries.
					if (menuRemoves == null || menuRemoves.Find(strMenu) < 0)
						AddOnOffToMenu(pMenu, GRS(appRB, "PopupMenu.Legend.ScrollableLegend", "Scrollable Legend"), "ls_", legendScrollParam, strMenu);
				}
			}
			else if (menuLabels[i].equalsIgnoreCase("Options"))
			{
				// Drilldown and Chart Tips entries
				for (int x = 0; x < optionMenuLabels.length; x++)
				{
					strMenu = optionMenuLabels2[x];
					if (menuRemoves != null && menuRemoves.Find(strMenu) >= 0) continue;
					if (optionMenuLabels[x].equalsIgnoreCase("Chart Tips"))
					{
						// Chart Tips is a checkbox handled through the item listener and is reset
						// to unchecked on every rebuild.
						CheckboxMenuItem meAbout = new CheckboxMenuItem(GRS(appRB, "PopupMenu.Options.Probe", "Chart Tips"));
						if (meAbout == null) continue;
						meAbout.setActionCommand("tp_Stationary");
						meAbout.addItemListener(this);
						// Uncheck the probe menu item by default
						meAbout.setState(false);
						pMenu.add(meAbout);
					}
					else
					{
						Menu submenu;
						if ((submenu = new Menu(GRS(appRB, optionMenuLabels2[x], optionMenuLabels[x]))) == null)
							continue;
						submenu.setName(optionMenuLabels[x]);
						if (optionMenuLabels[x].equalsIgnoreCase("Drilldown"))
						{
							// "dd_Enabled" is passed as the whole command prefix, and the check
							// state comes from drilldownEnabled.
							AddOnOffToMenu(submenu, GRS(appRB, "PopupMenu.Options.Drilldown.Enabled", "Enabled"), "dd_Enabled", drilldownEnabled, strMenu);
							Menu submenu2;
							if ((submenu2 = new Menu(GRS(appRB, "PopupMenu.Options.Drilldown.Mode", "Mode"))) == null) continue;
							String[] temp = new String[drilldownModeStrings.length];
							// Mode keys take the form "PopupMenu.Options.Drilldown.Mode." followed
							// by the trimmed mode name.
							for (int z = 0; z < drilldownModeStrings.length; z++)
								temp[z] = "PopupMenu.Options.Drilldown.Mode."+drilldownModeStrings[z].trim();
							AddStringsToMenu(submenu2, "dm_", drilldownModeStrings, temp, GetDrilldownMode(), strMenu);
							submenu.add(submenu2);

							// Add a Clear All menuitem
							MenuItem menuitem2;
							if ((menuitem2 = new MenuItem(GRS(appRB, "PopupMenu.Options.Drilldown.ClearAll","Clear All"))) == null) continue;
							menuitem2.setActionCommand("dd_Clear_All");
							menuitem2.addActionListener(this);
							submenu.add(menuitem2);
						}
						pMenu.add(submenu);
					}
				}
			}
			else if (menuLabels[i].equalsIgnoreCase("File"))
			{
				MenuItem submenu;
				if ((submenu = new MenuItem(GRS(appRB, "PopupMenu.File.SaveAs...", "Save As..."))) == null) continue;
				// The File menu holds a single entry.
				submenu.setActionCommand("tl_Save");
				submenu.addActionListener(this);
				pMenu.add(submenu);
			}
			else if (menuLabels[i].equalsIgnoreCase("Help"))
			{
				MenuItem submenu;
				MenuItem submenu2;
				MenuItem submenu3;
				MenuItem meAbout;
				// Each Help entry carries its own hp_ command, all handled by actionPerformed.
				if ((submenu = new MenuItem(GRS(appRB, "PopupMenu.Help.Applet", "Graph Applet Help"))) == null) continue;
				submenu.setActionCommand("hp_Help");
				submenu.addActionListener(this);
				pMenu.add(submenu);
				if ((submenu2 = new MenuItem(GRS(appRB, "PopupMenu.Help.Mouse", "Mouse Help"))) == null) continue;
				submenu2.setActionCommand("hp_Mouse");
				submenu2.addActionListener(this);
				pMenu.add(submenu2);
				// Separates the two help entries from the two About entries.
				pMenu.addSeparator();
				if ((submenu3 = new MenuItem(GRS(appRB, "PopupMenu.Help.AboutSASInstitute", "SAS Institute on the Web"))) == null) continue;
				submenu3.setActionCommand("hp_SAS");
				submenu3.addActionListener(this);
				pMenu.add(submenu3);
				if ((meAbout = new MenuItem(GRS(appRB, "PopupMenu.Help.AboutApplet", "About Graph Applet"))) == null) continue;
				meAbout.setActionCommand("hp_Applet");
				meAbout.addActionListener(this);
				pMenu.add(meAbout);
			}
			else if (menuLabels[i].equalsIgnoreCase("Variables"))
			{
				for (int x = 0; x < variableMenuLabels.length; x++)
				{
					// Only the variable roles that fit the chart type are offered
					if ((variableMenuLabels[x].equalsIgnoreCase("Color") && pchart instanceof OverlayChart) ||
						(variableMenuLabels[x].equalsIgnoreCase("Color") && pchart.GetChartType() != 2) ||
						(variableMenuLabels[x].equalsIgnoreCase("Named Color")) ||
						(variableMenuLabels[x].equalsIgnoreCase("Named Shape")) ||
						(variableMenuLabels[x].equalsIgnoreCase("Subgroup") &&
							pchart.GetChartType() != 3 && pchart.GetChartType() != 2) ||
						(variableMenuLabels[x].equalsIgnoreCase("Group") &&
							pchart.GetChartType() != 3) ||
						(variableMenuLabels[x].equalsIgnoreCase("Depth") &&
							pchart.GetChartType() != 3 && pchart.GetChartType() != 2)
						) continue;

					strMenu = variableMenuLabels2[x];
					Menu submenu;
					if ((menuRemoves != null && menuRemoves.Find(strMenu) >= 0) ||
						(submenu = new Menu(GRS(appRB, variableMenuLabels2[x], variableMenuLabels[x]))) == null) continue;
					// Gives names such as "Dependent Variable".
					submenu.setName(variableMenuLabels[x]+" Variable");
					if (variableMenuLabels[x].equalsIgnoreCase("Color"))
						AddVariablesToMenu(submenu, "cv_", true, "Numeric", strMenu);
					else if (variableMenuLabels[x].equalsIgnoreCase("Named Color"))
						AddVariablesToMenu(submenu, "cl_", true, "Text", strMenu);
					else if (variableMenuLabels[x].equalsIgnoreCase("Named Shape"))
						AddVariablesToMenu(submenu, "sv_", true, "Text", strMenu);

					else if (variableMenuLabels[x].equalsIgnoreCase("Dependent"))
						AddVariablesToMenu(submenu, "dp_", false, "Numeric", strMenu);
					else if (variableMenuLabels[x].equalsIgnoreCase("Depth"))
						AddVariablesToMenu(submenu, "dh_", true, "All", strMenu);
					else if (variableMenuLabels[x].equalsIgnoreCase("Group"))
						AddVariablesToMenu(submenu, "gp_", true, "All", strMenu);
					else if (variableMenuLabels[x].equalsIgnoreCase("Independent"))
						AddVariablesToMenu(submenu, "id_", false, "All", strMenu);
					else if (variableMenuLabels[x].equalsIgnoreCase("Subgroup"))
						AddVariablesToMenu(submenu, "sg_", true, "All", strMenu);

					pMenu.add(submenu);
				}
			}
			else if (menuLabels[i].equalsIgnoreCase("New"))
				AddGraphTypesToMenu(pMenu, "nw_", pchart, strMenu);
		}
		// Attach the finished popup so it can be shown on this applet.
		add(popupMenu);
		return;
	}





	/**
	 * Returns null when there is no current chart; otherwise the data flag is passed through. The
	 * getters below follow the same rule.
	 */
	protected Object GetG_DEPV( boolean data ) {

		Chart chartObj = this.GetCurrentChartObject();
		if(chartObj == null){
			return null;
		}
		else {
			return chartObj.GetDependentVariableValue( data );
		}
	}

	protected Object GetG_DEPTHV( boolean data ) {

		Chart chartObj = this.GetCurrentChartObject();
		if(chartObj == null){
			return null;
		}
		else {
			return chartObj.GetDepthVariableValue( data );
		}
	}

	protected Object GetG_GROUPV( boolean data ) {

		Chart chartObj = this.GetCurrentChartObject();
		if(chartObj == null){
			return null;
		}
		else {
			return chartObj.GetGroupVariableValue( data );
		}
	}

	protected Object GetG_SUBGRV( boolean data ) {

		Chart chartObj = this.GetCurrentChartObject();
		if(chartObj == null){
			return null;
		}
		else {
			return chartObj.GetSubgroupVariableValue( data );
		}
	}
	protected String GetG_GROUP() {

		Chart chartObj = this.GetCurrentChartObject();
		if(chartObj == null){
			return null;
		}
		else {
			return chartObj.GetGroupVariable( false );
		}
	}



	/** Set the HOLD_DISPLAY flag.
        When the flag is cleared, the current chart is set up and built.
        @param yes Set display hold on or off.
        @return always true.
    */
    public boolean SetHoldDisplay( boolean yes ) {
        if (timerOn) {
            String elapsedTimeString = Double.toString ((double)GetTimeSinceLastMark() / 1000.0);
            System.out.println("SetHoldDisplay: " + elapsedTimeString + " seconds since last mark");
        	}

        Chart chartObj,firstchartObj;
        // The superclass call updates holdDisplay, so it must come before the test below.
        super.SetHoldDisplay(yes);

        if (!holdDisplay) {
	        // do the following only if we're transitioning from setting up parameters to doing actual output (ie, when holdDisplay is set from true to false).

            if (!asApplication) { // this is for the applet - don't do it for the application
                // Both being 0 means no host has sized the applet yet, so the size comes from the
                // Width and Height parameters. A missing or non-integer value throws
                // NumberFormatException.
                if ((width == 0) && (height == 0))  {
                    width = (new Integer (this.getParameter( "Width" ))).intValue();
                    height = (new Integer (this.getParameter( "Height" ))).intValue();
                    this.setSize(width,height);
                }
            }

            if (ourData != null) { // only do this if we have data!
	            if (categoryAxis != null)
	                ourData.SetReverseDataOrder(categoryAxis.GetReverseAxis());
            	}

            // For a scatter plot, set reverse axis on the first chart object for each axis that requests it
            firstchartObj = (chartObjects.size() > 0) ? (Chart)chartObjects.elementAt(0) : null;
            // Axis numbers passed to SetReverseAxis: 1 category, 2 series, 3 response, 4 second
            // response.
            if (firstchartObj instanceof ScatterChart){
                if (categoryAxis != null )
                    if (categoryAxis.GetReverseAxis())
                        ((ScatterChart)firstchartObj).SetReverseAxis(true,1);
                if (seriesAxis != null)
                    if (seriesAxis.GetReverseAxis())
                        ((ScatterChart)firstchartObj).SetReverseAxis(true,2);
                if (responseAxis != null)
                    if (responseAxis.GetReverseAxis())
                        ((ScatterChart)firstchartObj).SetReverseAxis(true,3);
                if (responseAxis2 != null)
                    if (responseAxis2.GetReverseAxis())
                        ((ScatterChart)firstchartObj).SetReverseAxis(true,4);
            	}

            chartObj = GetCurrentChartObject();

            if (null != chartObj) {

                chartObj.SetPoolAttributes(appearancePool);

                // Unlike the guard above, this dereferences ourData unconditionally, so data must
                // be present by now.
                chartObj.SetReverseAxis(ourData.GetReverseDataOrder());
                chartObj.PreDisplaySetup(GetDefaultText());

                if (chartObjects.elementAt(0) instanceof OverlayChart) {
                    Color[]		lineColors= new Color[chartObjects.size()];
                    Color[]		markerColors= new Color[chartObjects.size()];
                    String[]	markerTypes = new String[chartObjects.size()];
                    ISASFill[]	areas= new ISASFill[chartObjects.size()];
                    java.util.Vector[]		joins = new java.util.Vector[chartObjects.size()];

                    // the visibleAreas vector holds the filled-joins setting of each plot
	                java.util.Vector visibleAreas = new java.util.Vector();

                    // Gather the per-plot attributes and hand them to the overlay chart object
                    for (int i=0; i<chartObjects.size(); i++){
                        // Every element, index 0 included, is cast to ScatterChart, so every
                        // overlay entry must be one. The arrays are indexed the same way as
                        // chartObjects.
                        ScatterChart currentscatterChart = (ScatterChart)chartObjects.elementAt(i);
                        Color color = currentscatterChart.line.GetColor();
                        String markerType;
                        if (currentscatterChart.marker.GetVisible()) {
                            markerType = currentscatterChart.marker.GetShape();
                        } else {
                            markerType = "None";
                        }
                        areas[i] = currentscatterChart.GetArea();
                        visibleAreas.addElement(((Scatter)currentscatterChart.GetInternalChart()).getFilledJoins());
                        markerTypes[i] = markerType;
                        lineColors[i] = color;
                        markerColors[i] = currentscatterChart.marker.GetJavaColor();

	                    java.util.Vector<Integer> joinstring = currentscatterChart.getJoins();
	                    // A plot with no explicit joins gets a one-element vector holding its join
	                    // type, so every joins[i] is non-empty.
	                    if ((joinstring==null) || (joinstring.size()==0)){
	                        // if no joins vector set, make one from join type
		                    joinstring = new java.util.Vector<Integer>();
		                    joinstring.addElement(new Integer(((Scatter)currentscatterChart.GetInternalChart()).getJoinType()));
		                    }
	                    joins[i] = joinstring;
	                    }   // end of looping over chartObjects

                    ((OverlayChart) chartObjects.elementAt(0)).setFillAreas(areas);
                    ((OverlayChart) chartObjects.elementAt(0)).setDataLineColors(lineColors);
                    ((OverlayChart) chartObjects.elementAt(0)).setMarkerColors(markerColors);
                    ((OverlayChart) chartObjects.elementAt(0)).setDataMarkerTypes(markerTypes);
                    ((OverlayChart) chartObjects.elementAt(0)).setAllJoins(joins);
                    ((OverlayChart) chartObjects.elementAt(0)).setVisibleAreas(visibleAreas);
                    int lastindex = chartObjects.size()-1;

                    // Part 1: unless the first chart is styled by subgroup, it uses no subgroup variable.
                    if ((((ScatterChart)chartObjects.elementAt(0)).GetStyleBy() == null) ||
                            !(((ScatterChart)chartObjects.elementAt(0)).GetStyleBy().equalsIgnoreCase("Subgroup"))) {
                        // turn off subgroups for this chart
                        ((ScatterChart)chartObjects.elementAt(0)).SetSubgroupVariable("",false);
                    }

                    // part 2: if last chart has subgroup style by on it, copy the subgrp variable from it to the overlay object
                    if (((ScatterChart)chartObjects.elementAt(lastindex)).GetStyleBy() != null)
                        if (((ScatterChart)chartObjects.elementAt(lastindex)).GetStyleBy().equalsIgnoreCase("Subgroup")) {
                            // look up the subgroup variable in the chart data of the overlay (first chart object)
                            Integer subgrpvariableNum = (Integer)(((OverlayChart)chartObjects.elementAt(0)).GetChartData().GetVariableByRole("Subgroup", 2, true));
                            OverlayChart overLay = (OverlayChart)chartObjects.elementAt(0);
                            ScatterChart subgrpChart = (ScatterChart)chartObjects.elementAt(chartObjects.size()-1);
                            IndependentVariable plot2subgroupVariable = null;
                            // If the overlay data has a Subgroup-role variable, the last plot is
                            // first switched to it by name, and its group variable is then read.
                            // Otherwise the last plot's current group variable is used unchanged.
                            if (subgrpvariableNum != null) {
                                subgrpChart.SetSubgroupVariable (subgrpChart.GetVariableName(subgrpvariableNum, true),true);
                                plot2subgroupVariable = ((Scatter)((Chart)chartObjects.elementAt(lastindex)).internalChart).getGroupVariable();
                                overLay.setPlot2SubgroupVariable(plot2subgroupVariable);
                            } else {
                                plot2subgroupVariable = ((Scatter)subgrpChart.internalChart).getGroupVariable();
                                // tell overall chart there's a subgrouping variable and use that one.
                                overLay.setPlot2SubgroupVariable(plot2subgroupVariable);
                            }
                        }

                    ReferenceLine refLine = null;
                    Double refLineValue = null;
                    Line refLineLine = null;
                    // Reference lines are read by index until the first null, so they must be
                    // numbered without gaps. responseAxis must be non-null in overlay mode.
                    for (int i=0; (refLine=(ReferenceLine) responseAxis.GetReferenceLine(i))!=null; i++ ){
                        refLineLine = (Line) refLine.GetLine();
                        refLineValue = (Double) refLine.GetValue();
                        ((OverlayChart) chartObjects.elementAt(0)).addPlot1ReferenceLine(
                            refLineValue,refLineLine
                        );
                    }
                    for (int i=0; (responseAxis2 != null) && ((refLine=(ReferenceLine) responseAxis2.GetReferenceLine(i))!=null); i++ ){
                        refLineValue = (Double) refLine.GetValue();
                        refLineLine = (Line) refLine.GetLine();
                        ((OverlayChart) chartObjects.elementAt(0)).addPlot2ReferenceLine(
                            refLineValue,refLineLine
                        );
                    }

                    // turn on automatic reference lines for each response axis whose grid is visible
                    if (responseAxis.GetGrid().IsVisible())
                        ((OverlayChart) chartObjects.elementAt(0)).setPlot1AutoVRef(true);

                    if (responseAxis2 != null) {
                        if (responseAxis2.GetGrid().IsVisible())
                            ((OverlayChart) chartObjects.elementAt(0)).setPlot2AutoVRef(true);
                    }

                    // missing value handling of the secondary plot
                    if (responseAxis2.GetChartByIndex(0) != null) {
                        Scatter temporaryplot = (Scatter) ((ScatterChart)responseAxis2.GetChartByIndex(0)).GetInternalChart();
                        ((OverlayChart) chartObjects.elementAt(0)).setPlot2SkipMissingValue(temporaryplot.isSkipMissingValue());
                        ((OverlayChart) chartObjects.elementAt(0)).setPlot2MissingRetained(temporaryplot.isMissingRetained());
                    }


              } // done with overlay chart setup

            chartObj.SetBorder(this.GetChartBorderLine());
            chartObj.SetAxisAttributes(responseAxis,GetDefaultText());

            // The second axis is attached only when some chart has been registered on
            // responseAxis2.
            if (chartObjects.elementAt(0) instanceof OverlayChart) {
                // doing this method adds the second axis to the plots.

                if (responseAxis2.GetChartByIndex(0) != null) {
                    ((OverlayChart) chartObjects.elementAt(0)).
                        setSecondaryResponseAxis(responseAxis2);
                    ((OverlayChart) chartObjects.elementAt(0)).
                        SetAxisAttributes(responseAxis2,GetDefaultText());
                }
            }

            chartObj.SetAxisAttributes(categoryAxis,GetDefaultText());
            chartObj.SetAxisAttributes(seriesAxis,GetDefaultText());


            // Applied after the axis attributes. Values other than TRUE or FALSE, in any case,
            // leave the grid as it is.
            if (gridOnParam != null) {
    	        if (gridOnParam.equalsIgnoreCase("TRUE"))
		            chartObj.ShowGrid(0, true);
    	        else if (gridOnParam.equalsIgnoreCase("FALSE"))
		            chartObj.ShowGrid(0, false);
            	}

            // A non-null value other than TRUE or FALSE changes nothing. Only a null value falls
            // back to the Back wall setting.
            if (backdropOnParam!= null) {
    	        if (backdropOnParam.equalsIgnoreCase("TRUE"))
		            chartObj.ShowBackdrop(true);
    	        else if (backdropOnParam.equalsIgnoreCase("FALSE"))
		            chartObj.ShowBackdrop(false);
            } else {
            	// use backdrop visible attributes from proc
            	chartObj.ShowBackdrop( GetWall("Back").GetVisible());
            	}


            chartObj.ShowFloorplane(GetWall("Floor").GetVisible());
            chartObj.ShowSideplane(GetWall("Side").GetVisible());
            chartObj.SetWallAttributes(this.GetWallBackground());

            ISASWall sidewall = null;
            ISASFill sidefill = null;
            sidewall = GetWall("Side");
            if (sidewall != null) {
                sidefill = sidewall.GetBackground();
                if (sidefill != null)
                    chartObj.SetSideWallAttributes(sidefill);
            }
            ISASWall floorwall = null;
            ISASFill floorfill = null;
            floorwall = GetWall("Floor");
            if (floorwall != null) {
                floorfill = floorwall.GetBackground();
                if (floorfill != null)
                    chartObj.SetFloorAttributes(floorfill);
            }

            // copy the needle color into the internal scatter plot
            if (chartObjects.elementAt(0) instanceof ScatterChart)
                ((Scatter)((ScatterChart)chartObjects.elementAt(0)).GetInternalChart()).needleColor =
                    ((ScatterChart)chartObjects.firstElement()).GetNeedle().GetColor();


		    // Applied last before Build, so these flags win over any subgroup or group variable
		    // set above.
		    if (ignoreSubgroup) {
                chartObj.SetSubgroupVariable(null, false);
            }
		    if (ignoreGroup) {
		        chartObj.SetGroupVariable(null, false);
    		}

            // show the wait cursor while the chart is built
            java.awt.Cursor currentcursor = this.getCursor();
            this.setCursor(waitCursor);
            ((Chart) chartObjects.elementAt(0)).Build();
            this.setCursor(currentcursor);

            // 	if absolutely no drilldown levels were specified, default to an implicitly generated restore,default list.
            if (!userSpecifiedDDLevels) {
	            GenerateDefaultDrilldownLevels();
                }
        }

            // Runs whenever the hold is cleared, even when no chart object exists.
            BuildMenu();

            repaint();
        }
        // Always true, whatever the flag value.
        return(true);
    }

	/**
	 * Created once, on first request. An unset scheme name or one that yields null falls back to
	 * "Commerce", and colors fill pool slots 0 to n-1.
	 */
	public ISASDataAppearancePool GetDataAppearancePool() {
		if (appearancePool == null) {
			appearancePool = new DataAppearancePool(appearanceScheme);
			Color[] schemeColors = null;
			if (colorScheme != null) {
				schemeColors = ColorSpec.GetColorScheme(colorScheme);
			}
			// fall back to the Commerce scheme
			if (schemeColors == null) {
				schemeColors = ColorSpec.GetColorScheme("Commerce");
			}
			for (int i=0; i<schemeColors.length; i++) {
				appearancePool.SetColor(i, new String(ColorSpec.GetColorStrg(schemeColors[i], false)));
			}
		}
		return appearancePool;
	}

    /**
     * Returns null at level 0 or below, when running as an application, or when there is no
     * HOTSPOT_<level> parameter. Without AREA_<level> the hotspot covers the whole applet: 0, 0,
     * width, height.
     */
    protected URLParam GetURLParam (int level) {
        int ii = 0;
        int jj = 0;
        int x, y, w, h;
        String Areaname = null;
        String HotSpotURL = null;
        String parsePart= null;
        x = y = 0;
        w = width;
        h = height;
        if (level <= 0 || asApplication) return null;

        // Get the area characteristics so that we can determine the location of the bar passed in.
        // Args can be in the following format:
        // HOTSPOT_<level> url
        // AREA_<level> left,top,right,bottom (corners, as NewHotSpot takes them)
        HotSpotURL = new String("HOTSPOT_" + level);
        if ( (HotSpotURL = getParameter(HotSpotURL)) == null ) {
            return null;
        }
        Areaname = new String ("AREA_" + level);
        // AREA_<level> must hold exactly four comma-separated integers, as in "10,20,300,200".
        // With fewer than three commas the scan runs past the end and throws
        // StringIndexOutOfBoundsException, and a non-integer part throws NumberFormatException.
        if ( (Areaname = getParameter(Areaname)) != null ) {  // if found Areaname
            while (Areaname.charAt(jj) != ',') jj++;
            parsePart = MySubString.substring(Areaname, ii, jj - 1).trim();
            x = (new Integer(parsePart)).intValue();// strip our x coordinate
            ii = jj+1;
            jj = ii;
            while (Areaname.charAt(jj) != ',') jj++;
            parsePart = MySubString.substring(Areaname, ii, jj - 1).trim();
            y = (new Integer(parsePart)).intValue();
            ii = jj+1;
            jj = ii;
            while (Areaname.charAt(jj) != ',') jj++;
            parsePart = MySubString.substring(Areaname, ii, jj - 1).trim();
            w = (new Integer(parsePart)).intValue();
            ii = jj+1;
            jj = ii;
            parsePart = MySubString.substring(Areaname, ii, Areaname.length() - 1).trim();
            h = (new Integer(parsePart)).intValue();
        }
        return NewHotSpot(x,y,w,h,HotSpotURL);
    }

    /**
     * Cookies are off by default (noCookies starts true), and in that case nothing is restored and
     * false is returned.
     */
    public boolean SetState(String State) {
		// Only restore state from a cookie when cookies are allowed

        if (!noCookies)
            return SetStateUsingCookie(State);
        else
        	return(false);
   		}


// 	Mouse handlers

	public void mouseMoved(MouseEvent e) {
		String Msg =  null;
		int msgId = -1;
		Chart chartObj = this.GetCurrentChartObject();

		// in drilldown mode 3, drilling is only offered while more levels remain
		if ((chartObj!=null) && chartObj.IsDrillableLocation(e.getX(), e.getY()) && this.drilldownEnabled
				&& ((this.drilldownMode != 3)
	                || (curDrilldownIndex + 1) < this.ddlevelStrings.size())) {
			setCursor(this.drillableCursor);
			Msg = GRS(appRB, "StatusText.Drilldown", "Left click to drill down on graph");
			msgId = 1;
		}
		else if ((chartObj!=null) && chartObj.IsScrollableLocation(e.getX(),e.getY(),false)) {
			// in here, the cursor is over a scrollable legend
			String errormsgid = chartObj.GetErrorMessage();
			if (errormsgid != null) {
				String msgStrg = null;
				if (errormsgid.equalsIgnoreCase("StatusText.LegendAcrossIgnored")) {
					msgStrg="The legend across setting was ignored.  The specified number of columns will not fit.";
					msgId = 4;}
				else if (errormsgid.equalsIgnoreCase("StatusText.LegendDownIgnored")) {
					msgStrg="The legend down setting was ignored.  The specified number of rows will not fit.";
					msgId = 5;}
				else if (errormsgid.equalsIgnoreCase("StatusText.LegendTruncated")) {
					msgStrg="Not all legend entries are shown beacuse there is not enough space.";
					msgId = 6;}
				else if (errormsgid.equalsIgnoreCase("StatusText.LegendTypeIgnored")) {
					msgStrg="The legend took more than 80% of the chart area and has been made scrollable.";
					msgId = 7;}
				if (msgStrg != null) {
					Msg = GRS(appRB, errormsgid,msgStrg);
				} else {
					// when reached, this is an unrecognized message
					Msg = GRS(appRB, "StatusText.Default", "Right click to access popup menu");
					msgId = 2;
				}
			} else {
				// canonical message
				Msg = GRS(appRB, "StatusText.Default", "Right click to access popup menu");
				msgId = 2;
			}
		}
		else {
			// this is the default message area, which indicates that the popup menu is valid.
			setCursor(this.normalCursor);
			Msg = GRS(appRB, "StatusText.Default", "Right click to access popup menu");
			msgId = 3;
		}

		if (chartObj != null) {
			chartObj.SetTipLocation(e.getX(), e.getY());
		}

		// showStatus runs only when the message kind changes, not on every mouse move. Ids 2 and 3
		// share the default text but are kept apart, so leaving the legend re-posts the status.
		if (oldMsgId != msgId) {
			showStatus(Msg);
			oldMsgId = msgId;
		}
	}

	public void keyTyped(KeyEvent e){}
	//	no action on typed keys



	protected final Chart CreateChart(String chartType) {
		Chart chartObj = null;

		if(chartType.equalsIgnoreCase("Bar")) {
			if(this.orientation == 0) {
				chartObj = new BarChart(this, 0, true);
			}
			else {
				chartObj = new BarChart(this, 0, false);
			}
		}
		else
			if(chartType.equalsIgnoreCase("Pie2D")) {
				chartObj = new PieChart(this, 9);
			}
			else
				if(chartType.equalsIgnoreCase("Pie") || chartType.equalsIgnoreCase("Pie3D")) {
					chartObj = new PieChart(this, 10);
				}
				else
					if(
						chartType.equalsIgnoreCase("Scatter") ||
							chartType.equalsIgnoreCase("Scatter2d") ||
							chartType.equalsIgnoreCase("Plot")
						) {
					// With several data objects, the first chart is an overlay and later scatter charts are added to it.
						if ((this.chartDataObjects.size() > 1) &&
							(this.chartObjects.size() < 1)) {
							chartObj = new OverlayChart(this, 12);
						}
						else {
							if ((this.chartDataObjects.size() > 1) &&
								(this.chartObjects.size() > 0)) {
								if (chartObjects.elementAt(0) instanceof OverlayChart) {
									OverlayChart overLay = (OverlayChart)chartObjects.elementAt(0);
									chartObj = new ScatterChart(this, 12);
									overLay.addChartObject((ScatterChart)chartObj);
								}
							}
							else
								chartObj = new ScatterChart(this, 12);
						}
					}
					else
						if(chartType.equalsIgnoreCase("Line")) {
							chartObj = new ScatterChart(this, 5);
						}

		if(chartObj != null) {
			chartObj.SetDataAppearancePool(this.appearancePool);

			if (simpleThreshold != null) {
				chartObj.SetSimpleThreshold (simpleThreshold);
			}
			if ( (chartObj instanceof PieChart) ) {
				((PieChart)chartObj).SetSideColor (this.sideColor);
			}
			if (styleByString != null) {   // if a styleby string exists, pass it along to chart object.
                chartObj.SetStyleBy (styleByString);
            }

			chartObj.SetPoolAttributes(this.appearancePool);


			if(this.chartTips) {
				if (tipsParam != null ) {
					chartObj.SetTipStyle( tipsParam );
				}
				else {
					chartObj.SetTipStyle( "Stationary" );
				}
			}
			else {
				chartObj.SetTipStyle( "None" );
			}

			chartObj.Set2DView(is2DView);

			// add the chart and make the first chart object current
			if(this.chartObjects != null) {
				this.chartObjects.addElement(chartObj);
				this.currentChartObject = 0;
			}

			// colorsParam takes precedence over colorScheme. The first scheme result is stored in
			// userScheme and handed to every later chart, so all charts share it.
			if(this.colorsParam != null) {
				chartObj.DefineColors(this.colorsParam);
			}
			else
				if(this.colorScheme != null) {
					Color[] colorScheme = chartObj.UseColorScheme(this.colorScheme, this.userScheme);
					if(this.userScheme == null) {
						this.userScheme = colorScheme;
					}
				}
			if(this.backColor != null) {
				chartObj.SetBackgroundColor(this.backColor);
			}
			// The image is reapplied only when both sizes are non-negative.
			if ((this.backImage != null) &&
				(this.imageWidth>=0) &&   	// we have an image that was sized
				(this.imageHeight>=0) )
			{
				this.UpdateImage(this.backImage,
				this.imageDraw, this.imagePositionX,
				this.imagePositionY,this.imageWidth,
				this.imageHeight);
			}
			if(this.backdropColor != null) {
				chartObj.SetBackdropColor(this.backdropColor);
			}

			if(this.outlineColor != null) {
				chartObj.SetOutlineColor(this.outlineColor);
			}

			if (this.gridOnParam != null) {
	            if (this.gridOnParam.equalsIgnoreCase("TRUE"))
		            chartObj.ShowGrid(0, true);
    	        else if (this.gridOnParam.equalsIgnoreCase("FALSE"))
		            chartObj.ShowGrid(0, false);
                }

			chartObj.ShowLegend(this.legendOnParam);
			chartObj.SetScrollableLegend(this.legendScrollParam);


            // deactivate the URL of the drilldown hotspot
            if (sasimgurl != null) {
                   sasimgurl.SetURLActive(false);
             }
            if (chartObj instanceof PieChart) {
                ((PieChart)chartObj).SetSideColor (this.sideColor);
                // Specular intensity is passed only when it was supplied; otherwise the pie keeps
                // its own default.
                if (this.specularIntensity != null)
	                ((PieChart)chartObj).SetSpecular(this.specularIntensity);
            }

   		}

		return chartObj;
	}



	@Override
	public void destroy()
	{
		long delay = 0L;
		Thread thread1;

		String str;
		// Any value at all, even an empty one, triggers the exception.
		if ((str = getParameter("KILLEXCEPTION")) != null)
			throw new RuntimeException("Graph Applet: Kill Exception Requested");
		// KILLDELAY is a sleep in milliseconds. A non-numeric value or an interrupt returns at
		// once, and a negative value makes Thread.sleep throw IllegalArgumentException.
		if ((str = getParameter("KILLDELAY")) != null)
		{
			try
			{
				delay = Long.parseLong(str);
			}
			catch (NumberFormatException e)
			{
				return;
			}
			thread1 = Thread.currentThread();
			try
			{
				Thread.sleep(delay);
			}
			catch (InterruptedException e)
			{
				return;
			}
		}
	}

	public final ISASChart NewChart(String chartText)
	{
		int i = 0;
		String param = null;
		String role;
		boolean bold;
		ISASDataVariable d0 = null;
		ChartDataRole dataRole;
		Chart chart;
		int count;

		chart = GetCurrentChartObject();

		if (ourData != null)
		{
			count = ourData.GetNumberOfVariables();
			for (i = 0; i < count; i++)
			{
				d0 = ourData.GetVariableByIndex(i);
				if (d0 == null)
					continue;
				// LABEL_ replaces the description and LABELAPPEND_ then appends to it.
				// LABEL_Sales="Revenue" with LABELAPPEND_Sales=" ($)" gives "Revenue ($)".
				if ((param = getParameter("LABEL_" + d0.GetName())) != null)
					d0.SetDescription(param);
				if ((param = getParameter("LABELAPPEND_" + d0.GetName())) != null)
					d0.SetDescription(d0.GetDescription() + param);
			}
			// append/set labels on role subgroups, only if data
			count = ISASChartData.knownRoles == null ? 0 : ISASChartData.knownRoles.length;
			for (i = 0; i < count; i++)
			{
				role = ISASChartData.knownRoles[i];
				// Role labels use "#" plus the role name and apply only to the first ChartData in
				// chartDataObjects.
				if ((param = getParameter("LABEL_#" + role)) != null && chartDataObjects != null)
				{
					dataRole = (ChartDataRole) ((ChartData) chartDataObjects.firstElement()).GetRole(role);
					if (dataRole != null)
						dataRole.SetDescription(param);
				}
				if ((param = getParameter("LABELAPPEND_#" + role)) != null && chartDataObjects != null)
				{
					dataRole = (ChartDataRole) ((ChartData) chartDataObjects.firstElement()).GetRole(role);
					if (dataRole != null)
						dataRole.SetDescription(dataRole.GetDescription() + param);
				}
			}
		}

		// make chart-specific object
		chart = CreateChart(chartText);
		// An unsupported chart type is printed and then aborts with a RuntimeException.
		if (chart == null)
		{
			System.out.println("This version of the applet does not support " + chartText + " chart");
			throw new RuntimeException("This version of the applet does not support "
      								 + chartText + " chart");
		}
		bold = true;
		((Text) ((Legend) chart.GetLegend()).GetTitle()).GetFont().SetBold(bold);
		return chart;
	}

	/**
	 * Called to create a {@link ChartData} instance
	 * @return New ISASChartData instance
	 */
	public ISASChartData NewChartData()
	{
		ISASChartData chartData = null;

		chartData = super.NewChartData();
		// Translated Frequency and Error names are set only on ChartData instances. Other
		// implementations are returned unchanged.
		if (chartData != null && chartData instanceof ChartData)
		{
			String frq = GRS(appRB, "PopupMenu.Variables.Frequency", "Frequency");
			String err = GRS(appRB, "PopupMenu.Variables.Error", "Error");

			((ChartData) chartData).SetFrequencyTranslationString(frq);
			((ChartData) chartData).SetErrorTranslationString(err);
		}

		return chartData;
	}

  	public boolean SaveAsImage(String filename, int x1, int y1, int x2, int y2)
  	{
		Image offscreen = null;
		Graphics offscreenGc = null;
  	    WriteImage image = null;

  	    // Renders the whole applet at width by height into an offscreen image. Returns false if
  	    // the image, its graphics or the write fails.
  	    offscreen = createImage(width, height);
  	    if (offscreen == null)
  	    {
  	      return false;
  	    }

  	    offscreenGc = offscreen.getGraphics();
  	    if (offscreenGc == null)
  	    {
  	      return false;
  	    }
  	    offscreenGc.setPaintMode();
  	    this.paint(offscreenGc);
  	    offscreenGc.setPaintMode();

  	    image = new WriteImage();
  	    if (image == null)
  	    {
  	      return false;
  	    }

  	    if (!image.SaveImage(filename, offscreen))
  	    {
  	      return false;
  	    }

  	    return true;
  	}

	public void keyReleased(KeyEvent e)
	{}

	public boolean Set2DView(boolean set)
	{
		Chart c;

		c = GetCurrentChartObject();

		// Once VIEW2D has fixed the view, outside callers cannot change it. MenuSet2DView skips
		// this check.
		if (this.twoDParamUsed)
			return false;
		super.Set2DView(set);

		if (c != null)
		{
			if (c.Set2DView(set))
			{
				super.Set2DView(set);
				return true;
			}
			else
				return false;
		}
		return super.Set2DView(set);
	}

	protected boolean MenuSet2DView(boolean set)
	{
		Chart c;

		c = GetCurrentChartObject();

		super.Set2DView(set);

		if (c != null)
		{
			if (c.Set2DView(set))
			{
				super.Set2DView(set);
				return true;
			}
			else
				return false;
		}
		return super.Set2DView(set);
	}

	public void init()
	{
		int URLCount = 1;
		String str = null;
		Axis ax;

		super.init();

		ax = (Axis) GetAxis("Category");
		((Text) ax.GetLabel()).GetFont().SetBold(true);
		((Text) ax.GetGroupValues()).GetFont().SetBold(true);
        ((Text) ax.GetGroupLabel()).GetFont().SetBold(true);

		ax = (Axis) GetAxis("Response");
		((Text) ax.GetLabel()).GetFont().SetBold(true);

		ax = (Axis) GetAxis("Response2");
		((Text) ax.GetLabel()).GetFont().SetBold(true);

		ax = (Axis) GetAxis("Series");
		((Text) ax.GetLabel()).GetFont().SetBold(true);

		borderLine.SetVisible(false);

		if ((str = getParameter("VIEW2D")) != null)
		{
			if (str.equalsIgnoreCase("Y") || str.equalsIgnoreCase("YES") || str.equalsIgnoreCase("T") || str.equalsIgnoreCase("TRUE"))
			{
				Set2DView(true);
				// twoDParamUsed is set only after Set2DView has run, so this call goes through.
				// Later calls to Set2DView are then refused.
				twoDParamUsed = true;
			}
			else if (str.equalsIgnoreCase("N") || str.equalsIgnoreCase("NO") || str.equalsIgnoreCase("F") || str.equalsIgnoreCase("FALSE"))
			{
				Set2DView(false);
				twoDParamUsed = true;
			}
		}

		if ((str = getParameter("useRBSizing")) != null)
		{
			if (str.equalsIgnoreCase("N") || str.equalsIgnoreCase("NO") || str.equalsIgnoreCase("F") || str.equalsIgnoreCase("FALSE"))
				useRBsizing = false;
		}

		// When the parameter is absent the mode defaults to 3. When it is present, only the flag
		// is recorded here.
		if ((str = getParameter("DRILLDOWNMODE")) == null)
			drilldownMode = 3;
		else
			drillParamUsed = true;

		colorChoices = ColorSpec.GetSelectNamedColors();
		String [] nameTable = ColorSpec.GetSchemeNames();
		if (nameTable != null)
		{
			int i = 0;
			schemeChoices = new String [nameTable.length +1];
			schemeChoices2 = new String [nameTable.length +1];

			for (i = 0; i < nameTable.length; i++)
			{
				schemeChoices[i] = nameTable[i];
				schemeChoices2[i] = "PopupMenu.Graph.Colors.Scheme." + nameTable[i].trim();
			}

			// After the loop, i equals nameTable.length, so "User Defined" takes the extra last
			// slot. Three scheme names give arrays of four, with index 3 as User Defined.
			schemeChoices[i] = "User Defined";
			schemeChoices2[i] = "PopupMenu.Graph.Colors.Scheme.UserDefined";
		}

		ddlevelStrings = new Vector();
		subsetInfo = new Vector();

		addKeyListener(this);
        addMouseListener(this);
        addMouseMotionListener(this);

		// appRB must be loaded before the translated strings below and before the color dialog,
		// which receives it. A missing bundle leaves it null, and GRS then gets the English
		// default passed as its third argument.
		try
		{
			if (this.locale != null)
				appRB = ResourceBundle.getBundle("graphapp", this.locale);
			else
				appRB = ResourceBundle.getBundle("graphapp");
		}
		catch (MissingResourceException e)
		{
			appRB = null;
		}

		// Translation strings
		mouseActions = new String [7];
		mouseActions[0] = GRS(appRB, "MouseDialog.Key0", "LEFT = Drilldown/Rubberband");
		mouseActions[1] = GRS(appRB, "MouseDialog.Key1", "SHIFT + DRAG = Rotate (in Navigate mode)");
		mouseActions[2] = GRS(appRB, "MouseDialog.Key2", "ALT + DRAG = Zoom (in Navigate mode)");
		mouseActions[3] = GRS(appRB, "MouseDialog.Key3", "CONTROL + DRAG = Pan (in Navigate mode)");
		mouseActions[4] = GRS(appRB, "MouseDialog.Key4", "SHIFT + ALT + DRAG = Rubberband");
		mouseActions[5] = GRS(appRB, "MouseDialog.Key5", "SHIFT + CONTROL + LEFT = Drillup");
		mouseActions[6] = GRS(appRB, "MouseDialog.Key6", "RIGHT = Popup Menu");

		final String genTitle = GRS(appRB, "ColorEditDialog.Title", "Color");
		// useRBsizing is parsed above because the dialog takes its value when it is built.
		cEditDlg = new ColorEditDialog(appRB, GetTopLevelParent(this), genTitle, true, useRBsizing);

		GetColorNamesParameter("COLORNAMES");

		if ((str = getParameter("SIMPLETHRESHOLD")) != null)
		{
			str = str.trim();
			// "NEVER" maps to 0. A value that is not an integer leaves the threshold unset (null).
			if (str.equalsIgnoreCase("NEVER"))
			{
				simpleThreshold = new Integer(0);
			}
			else
			{
				try
				{
					simpleThreshold = Integer.valueOf(str);
				}
				catch (NumberFormatException e)
				{
					simpleThreshold = null;
				}
			}
		}

		if ((str = getParameter("HELPLOCATION")) != null)
		{
			str = str.trim();
			// "DEFAULT" and an absent parameter both select the built-in help location.
			if (str.equalsIgnoreCase("DEFAULT"))
				SetHelpLocation(null);
			else
				SetHelpLocation(str);
		}
		else
			SetHelpLocation(null);

		if ((str = getParameter("IGNOREGROUP")) != null)
		{
			// Unlike VIEW2D, "ON" also counts as true here, and any other value sets false.
			if (str.equalsIgnoreCase("TRUE") || str.equalsIgnoreCase("T")
			 || str.equalsIgnoreCase("YES") || str.equalsIgnoreCase("Y")
			 || str.equalsIgnoreCase("ON"))
			{
				ignoreGroup = true;
			}
			else
			{
				ignoreGroup = false;
			}
		}

		if ((str = getParameter("IGNORESUBGROUP")) != null)
		{
			if (str.equalsIgnoreCase("TRUE") || str.equalsIgnoreCase("T")
			 || str.equalsIgnoreCase("YES") || str.equalsIgnoreCase("Y")
			 || str.equalsIgnoreCase("ON"))
			{
				ignoreSubgroup = true;
			}
			else
			{
				ignoreSubgroup = false;
			}
		}

		// Initialize style variable according to parameter
		if ((str = getParameter("STYLEBY")) != null)
		{
			styleByString = str;
		}

 		if ((str = getParameter("TIMER")) != null)
		{
			if (str.equalsIgnoreCase("TRUE") || str.equalsIgnoreCase("T")
			 || str.equalsIgnoreCase("YES") || str.equalsIgnoreCase("Y")
			 || str.equalsIgnoreCase("ON"))
			{
				Enable("TIMER", true);
			}
			else
			{
				Enable("TIMER", false);
			}
		}

		menuRemoves = ParseMenuPathParam("MENUREMOVE");
		menuDisables = ParseMenuPathParam("MENUDISABLE");

		sasIcon = new SASIcon(this);
		rb = new RubberbandRectangle(this);
		// The hot spot is the 92 by 32 box at the same offset where paint2 draws the icon. With
		// width 400 and height 300 it spans (154,134) to (246,166).
		sasimgurl = this.NewHotSpot(width / 2 - 46, height / 2 - 16, width / 2 - 46 + 92, height / 2 - 16 + 32, "http://www.graphvendor.example");

		LoadFromParams();

		// count the URL parameters that are present
		while (GetURLParam(URLCount) != null)
		{
			URLCount++;
		}

		if ((this.restoreCallback != null) && (javaObj != null))
		{
			Object args[] = new Object [1];
			args[0] = this;
			// The applet itself is passed to the callback. A null result clears the callback name.
			Object result = javaObj.CallJavaScriptFunction(this.restoreCallback, args);
			if (result == null)
			{
				this.restoreCallback = null;
			}
		}
	}

	protected boolean IsVariableCommand(String cmd)
	{
		if (cmd == null)
			return false;
		String prefix = MySubString.substring(cmd, 0, 2);
		for (int i = 0; i < variableMenuPrefixes.length; i++)
		{
			// The table entry is tested against the command's first two characters, so "cv_Sales"
			// matches "cv_". Any command starting with "cv" also matches, with or without the
			// underscore.
			if (variableMenuPrefixes[i].startsWith(prefix))
				return true;
		}
		return false;
	}

	public void paint2(Graphics g1)
	{
	   	int i = 0, nCO = 0;
	   	Chart co = null;

	   	if (chartObjects != null)
	   		nCO = chartObjects.size();
	   	for (i = 0; i < nCO; i++)
	   	{
	   		co = (Chart) chartObjects.elementAt(i);
			if (co != null)
				co.paint2(g1);
	   	}

		// The icon is drawn only when there are no chart objects.
		if (nCO == 0 && sasIcon != null)
			sasIcon.DrawIcon(this, g1, width / 2 - 46, height / 2 - 16);
	}

	public boolean Get2DView()
	{
		boolean val;
		Chart c;

		val = this.is2DView;

		c = GetCurrentChartObject();
		// The current chart's setting overrides the applet-level flag.
		if (c != null)
			val = c.Get2DView();

		return val;
	}

	protected Color GetUserColor(Color currentColor)
	{
		Color theColor = null;

		theColor = currentColor;

		if (cEditDlg == null)
		{
			return null;
		}

		// With no current color, the dialog starts at white.
		if (theColor == null)
		{
			theColor = Color.white;
		}

		cEditDlg.setColor(theColor);
		cEditDlg.show();

		// A cancelled dialog returns null, as does the lack of a dialog.
		if (cEditDlg.getCancelFlag())
		{
			return null;
		}

		theColor = cEditDlg.getColor();

		return theColor;
	}

	protected boolean ReplaceCurrentChartObject(Chart c)
	{
		if (chartObjects == null || chartObjects.size() <= 0)
			return false;

		if (c == null)
			return false;

		// Fails for an empty list, a null chart or an index of -1.
		if (currentChartObject == -1)
			return false;

		chartObjects.setElementAt(c, currentChartObject);

		// The chart is rebuilt and the menu redrawn only when stateRedraw is set. The wait cursor
		// is shown during Build.
		if (stateRedraw)
		{
			Cursor saveCursor = getCursor();
			setCursor(waitCursor);
			c.Build();
			setCursor(saveCursor);
			BuildMenu();
			repaint();
		}

		return true;
	}



    // PROTECTED
    protected void DoMenuAction(String command)
    {
      String status=null;
      java.awt.FileDialog fileDialog=null;
      String directory=null;
      String file=null;
      Chart chartObject=null;
      Color oldColor=null;

      // With a command but no chart objects, the command runs without a chart
      if (command == null || (chartObjects != null && chartObjects.size()>0 && currentChartObject>=0))
      {
        chartObject=(Chart)chartObjects.elementAt(currentChartObject);
        if (chartObject == null) return;
      }

      if (IsVariableCommand(command))
      {
        // Bar charts drop their list categorization before a variable command is applied.
        if(chartObject instanceof BarChart) ((BarChart)chartObject).RemoveAllListCategorization();
      }

      // The command is checked against three separate chains in turn: this one, the one starting
      // with "nv_" and the one starting with "sc_". A command that matches and does not return
      // falls through to the shared status, Build and repaint at the end. Commands that return
      // early skip the rebuild entirely.
      if(command.startsWith("2d_")) {
        MenuSet2DView(!chartObject.Get2DView());
      }
      else if(command.equalsIgnoreCase("tl_Print")) {
        // Note: this function prints on its own
        this.ToPrinter();
        return;
      }
      else if(command.startsWith("dd_Enabled")) {
        // Only the flag flips; nothing is rebuilt or repainted.
        drilldownEnabled = !drilldownEnabled;
        return;
      }
      else if(command.equalsIgnoreCase("dd_Clear_All")) {
        if (ourData == null) return;
        // stateRedraw is forced true only while the top-level chart is swapped back in, then
        // restored to its prior value. The return skips the Build below.
        boolean oldState = stateRedraw;
        ourData.SetCurrentSubsetLevel(-1);
        curSubsetIndex=-1;
        curDrilldownIndex = -1;
        subsetInfo.removeAllElements();
        stateRedraw = true;
        ReplaceCurrentChartObject(topLevelChart);
        stateRedraw = oldState;
        return;
      }
      else if(command.startsWith("dm_")) {
        // The text from index 3 onward is passed as the drilldown mode, with no rebuild.
        super.SetDrilldownMode(MySubString.substring(command,3,-1));
        return;
      }
      else if(command.startsWith("hv_")) {
        chartObject.ShowAxis(1,!chartObject.IsAxisOn(1));
      }
      else if(command.startsWith("dv_")) {
        chartObject.ShowAxis(3,!chartObject.IsAxisOn(3));
      }
      else if(command.startsWith("vv_")) {
        chartObject.ShowAxis(2,!chartObject.IsAxisOn(2));
      }
      else if(command.startsWith("av_")) {
        chartObject.ShowAxis(0,!chartObject.IsAxisOn(0));
      }
      else if(command.startsWith("gr_Vertical")) {
        chartObject.ShowGrid(2,!chartObject.IsGridOn(2));
      }
      else if(command.startsWith("gr_Horizontal")) {
        chartObject.ShowGrid(1,!chartObject.IsGridOn(1));
      }
      else if(command.startsWith("gr_Depth")) {
        chartObject.ShowGrid(3,!chartObject.IsGridOn(3));
      }
      else if(command.startsWith("gr_All")) {
        chartObject.ShowGrid(0,!chartObject.IsGridOn(0));
      }
      else if(command.equalsIgnoreCase("hg_Back")) {
        chartObject.SetGridPosition(1,"Back");
      }
      else if(command.equalsIgnoreCase("hg_Front")) {
        chartObject.SetGridPosition(1,"Front");
      }
      else if(command.equalsIgnoreCase("dg_Back")) {
        chartObject.SetGridPosition(3,"Back");
      }
      else if(command.equalsIgnoreCase("dg_Front")) {
        chartObject.SetGridPosition(3,"Front");
      }
      else if(command.startsWith("to_Vertical")) {
        chartObject.SetTickmarkOrientation(1);
      }
      else if(command.startsWith("to_Horizontal")) {
        chartObject.SetTickmarkOrientation(0);
      }
      else if(command.equalsIgnoreCase("vg_Back")) {
        chartObject.SetGridPosition(2,"Back");
      }
      else if(command.equalsIgnoreCase("vg_Front")) {
        chartObject.SetGridPosition(2,"Front");
      }
      else if(command.equalsIgnoreCase("ag_All Back")) {
        chartObject.SetGridPosition(0,"Back");
      }
      else if(command.equalsIgnoreCase("ag_All Front")) {
        chartObject.SetGridPosition(0,"Front");
      }
      else if(command.startsWith("bw_")) {
        chartObject.ShowWall(1,!chartObject.IsWallOn(1));
      }
      else if(command.startsWith("sw_")) {
        chartObject.ShowWall(3,!chartObject.IsWallOn(3));
      }
      else if(command.startsWith("fw_")) {
        chartObject.ShowWall(2,!chartObject.IsWallOn(2));
      }
      else if(command.startsWith("aw_")) {
        chartObject.ShowWall(0,!chartObject.IsWallOn(0));
      }      
      else if(command.equalsIgnoreCase("im_Center")) {
        imageDraw = 2;
        this.UpdateImage(backImage,imageDraw,imagePositionX,imagePositionY,imageWidth,imageHeight);
      }
      else if(command.equalsIgnoreCase("im_Position")) {
        imageDraw = 3;
        this.UpdateImage(backImage,imageDraw,imagePositionX,imagePositionY,imageWidth,imageHeight);
      }
      else if(command.equalsIgnoreCase("im_Tile")) {
        imageDraw = 4;
        this.UpdateImage(backImage,imageDraw,imagePositionX,imagePositionY,imageWidth,imageHeight);
      }
      else if(command.equalsIgnoreCase("im_Scale")) {
        imageDraw = 1;
        this.UpdateImage(backImage,imageDraw,imagePositionX,imagePositionY,imageWidth,imageHeight);
      }
      else if(command.startsWith("lg_")) {
        // For chart type 2, the flag is first re-read from the chart's actual legend visibility,
        // so the toggle follows the chart. For other types it toggles the applet's stored flag.
        // Example: the flag is true but a type 2 chart has its legend hidden, so it reads false,
        // flips to true, and the legend is shown.
        if(chartObject.GetChartType()==2) legendOnParam = chartObject.IsLegendVisible();
        legendOnParam = !legendOnParam;
        chartObject.ShowLegend(legendOnParam);
      }
      else if(command.startsWith("ls_")) {
        // The scroll flag is taken from the chart's own state, then inverted.
        legendScrollParam = !chartObject.IsScrollableLegend();
        chartObject.SetScrollableLegend(legendScrollParam);
      }

      if (command.startsWith("nv_"))
      {
        // Navigation needs a depth variable. Without one only the status is shown, and nothing is
        // toggled or rebuilt.
        if(chartObject.GetDepthVariable(false)==null)
        {
          showStatus("Navigate not allowed with no depth variable");
          return;
        }
        chartObject.SetNavigate(!chartObject.GetNavigate());
        // Note: this function builds on exit
      }
      else if(command.startsWith("ot_"))
      {
        chartObject.SetOtherMode(!chartObject.GetOtherMode());
        // Note: this function builds on exit
      }
      else if(command.startsWith("dt_"))
      {
        chartObject.SetDonutStyle(!chartObject.GetDonutStyle());
        // Note: this function builds on exit
      }
      else if(command.equalsIgnoreCase("tl_Save"))
      {
        fileDialog = new FileDialog(new Frame(),GRS(appRB,"SaveDialog.Title","Save Image to BMP File"),FileDialog.SAVE);
        fileDialog.show();
        file = fileDialog.getFile();
        // A null file name means the dialog was cancelled.
        if (file == null) return;
        directory = fileDialog.getDirectory();
        directory = directory+file;
        if (SaveAsImage(directory,0,0,0,0)) status=new String("Saved image to '")+directory+"'";
        else status = new String("Error, could not save image to '")+directory+"'";
        showStatus(status);
        // Note: this function does not rebuild
        return;
      }
      else if(command.equalsIgnoreCase("hp_Applet"))
      {
         String titleText= GRS(appRB,"AboutDialog.TitleText","SAS(R) Graph Applet");
         String versionText= GRS(appRB,"AboutDialog.VersionText","Version 8.2");
          // The frame is created once and reused. The title and version read on later calls are
          // unused once it exists.
          if (aboutFrame == null) aboutFrame = new AboutFrame(appRB,sasIcon,titleText,versionText,useRBsizing);
          aboutFrame.show();
          aboutFrame.toFront();
          // Note: this function does not rebuild
          return;
      }
      else if(command.equalsIgnoreCase("hp_Help"))
      {
        this.ShowURL(helpUrlString,"Graph Applet Help");
        // Note: this function does not rebuild
        return;
      }
      else if(command.equalsIgnoreCase("hp_Mouse"))
      {
        String mouseTitle=null;
        mouseTitle = GRS(appRB,"MouseDialog.Title","Mouse Help");
          if (mouseFrame == null)
            mouseFrame = new MouseFrame(appRB,mouseTitle,mouseActions,useRBsizing);
          mouseFrame.show();
          mouseFrame.toFront();
          // Note: this function does not rebuild
          return;
      }
      else if(command.equalsIgnoreCase("hp_SAS"))
      {
        this.ShowURL("http://www.vendor.example","SAS");
        // Note: this function does not rebuild
        return;
      }
      else if(command.startsWith("bd_"))
      {
        Color newColor=null;
        oldColor = chartObject.GetBackdropColor();
        newColor = this.GetUserColor(oldColor);
        // A null colour means the colour dialog was cancelled, and the command ends without a
        // rebuild.
        if(newColor==null) return;
        this.SetBackdropColor(newColor);
      }
      else if(command.startsWith("sd_"))
      {
        Color newColor=null;
        oldColor = chartObject.GetSideplaneColor();
        newColor = this.GetUserColor(oldColor);
        if(newColor==null) return;
        chartObject.SetSideplaneColor(newColor);
      }
      else if(command.startsWith("fc_"))
      {
        Color newColor=null;
        oldColor = chartObject.GetFloorplaneColor();
        newColor = this.GetUserColor(oldColor);
        if(newColor==null) return;
        chartObject.SetFloorplaneColor(newColor);
      }
      else if(command.startsWith("ac_"))
      {
        Color newColor=null;
        oldColor = chartObject.GetBackdropColor();
        newColor = this.GetUserColor(oldColor);
        if(newColor==null) return;
        chartObject.SetWallColor(newColor);
      }
      else if(command.startsWith("bg_"))
      {
        Color newColor=null;
        oldColor = chartObject.GetBackgroundColor();
        newColor = this.GetUserColor(oldColor);
        if(newColor==null) return;
        this.SetBackColor(newColor);
      }
      else if(command.startsWith("sp_"))
      {
        String slicePosition=null;
        int position1=-1;
        slicePosition = MySubString.substring(command,3,-1);
        ((PieChart)chartObject).SetSliceLabelPosition(slicePosition);
        position1 = ((PieChart)chartObject).GetSliceLabelPosition();
        slicePosition = ((PieChart)chartObject).GetPositionString(position1);
        status = new String("Slice label position set to ");
        status += slicePosition;
      }
      else if(command.startsWith("vp_"))
      {
        String labelPosition=null;
        int valuePosition=-1;
        labelPosition = MySubString.substring(command,3,-1);
        ((PieChart)chartObject).SetLabelPosition(labelPosition);
        valuePosition = ((PieChart)chartObject).GetLabelPosition();
        labelPosition = ((PieChart)chartObject).GetPositionString(valuePosition);
        status = new String("Value label position set to ");
        status += labelPosition;
      }
      else if(command.startsWith("pp_"))
      {
        String percentPosition=null;
        int percentLabelPosition=-1;
        percentPosition = MySubString.substring(command,3,-1);
        ((PieChart)chartObject).SetPercentLabelPosition(percentPosition);
        percentLabelPosition = ((PieChart)chartObject).GetPercentLabelPosition();
        percentPosition = ((PieChart)chartObject).GetPositionString(percentLabelPosition);
        status = new String("Percent label position set to ");
        status += percentPosition;
      }
      else if(command.startsWith("cv_"))
      {
        String varName=null;
        varName = MySubString.substring(command,3,-1);
        // Any case of "none" clears the variable. The status then reports the name the chart
        // actually holds after the set.
        if(varName!=null && varName.equalsIgnoreCase("none")) varName=null;
        chartObject.SetColorVariable(varName,true);
        if(varName==null) status = new String("Independent variable set to none");
        else
        {
          status = new String("Independent variable set to ");
          status += chartObject.GetColorVariable(false);
        }
      }
      else if(command.startsWith("cl_"))
      {
        String varName=null;
        varName = MySubString.substring(command,3,-1);
        if(varName!=null && varName.equalsIgnoreCase("none")) varName=null;
        chartObject.SetNamedColorVariable(varName,true);
        if(varName==null) status = new String("Independent variable set to none");
        else
        {
          status = new String("Independent variable set to ");
          status += chartObject.GetNamedColorVariable(false);
        }
      }
      else if(command.startsWith("sv_"))
      {
        String varName=null;
        varName = MySubString.substring(command,3,-1);
        if(varName!=null && varName.equalsIgnoreCase("none")) varName=null;
        chartObject.SetShapeVariable(varName,true);
        if(varName==null) status = new String("Independent variable set to none");
        else
        {
          status = new String("Independent variable set to ");
          status += chartObject.GetShapeVariable(false);
        }
      }
      else if(command.startsWith("dh_"))
      {
        String varName=null;
        varName = MySubString.substring(command,3,-1);
        if(varName!=null && varName.equalsIgnoreCase("none")) varName=null;
        chartObject.SetDepthVariable(varName,true);
        // A depth variable forces the 3D view. Clearing it also turns navigation off, because
        // navigation is refused without a depth variable.
        if(varName!=null) Set2DView(false);
        else chartObject.SetNavigate(false);
        if(varName==null) status = new String("Depth variable set to none");
        else
        {
          status = new String("Depth variable set to ");
          status += chartObject.GetDepthVariable(false);
        }
      }
      else if(command.startsWith("dp_"))
      {
        String varName=null;
        varName = MySubString.substring(command,3,-1);
        if(varName!=null && varName.equalsIgnoreCase("none")) varName=null;
        chartObject.SetDependentVariable(varName,true);
        if(varName==null) status = new String("Dependent variable set to none");
        else
        {
          status = new String("Dependent variable set to ");
          status += chartObject.GetDependentVariable(false);
        }
      }
      else if(command.startsWith("tc_"))
      {
        Color newColor=null;
        oldColor = chartObject.GetTextColor();
        newColor = this.GetUserColor(oldColor);
        if(newColor==null) return;
        SetTextColor(newColor);
        // An explicit text colour stops a pie chart from matching label colours.
        if(chartObject instanceof PieChart) ((PieChart)chartObject).SetMatchColor(false);
      }
      else if(command.startsWith("gp_"))
      {
        String varName=null;
        varName = MySubString.substring(command,3,-1);
        if(varName!=null && varName.equalsIgnoreCase("none")) varName=null;
        chartObject.SetGroupVariable(varName,true);
        if(varName==null) status = new String("Group variable set to none");
        else
        {
          status = new String("Group variable set to ");
          status += chartObject.GetGroupVariable(false);
        }
      }
      else if(command.startsWith("id_"))
      {
        String newVar=null;
        newVar = MySubString.substring(command,3,-1);
        if(newVar!=null && newVar.equalsIgnoreCase("none")) newVar=null;
        chartObject.SetIndependentVariable(newVar,true);
        if(newVar==null) status = new String("Independent variable set to none");
        else
        {
          status = new String("Independent variable set to ");
          status += chartObject.GetIndependentVariable(false);
        }
      }
      else if(command.startsWith("ct_") || command.startsWith("nw_"))
      {
        String newChart = null;
        newChart = MySubString.substring(command,3,-1);
        // The chart type is picked by the prefix of the text from index 3. Anything unrecognised
        // becomes "None".
        if(newChart.startsWith("Bar")) this.ChangeChart("Bar",true,true);
        else if(newChart.startsWith("Pie")) this.ChangeChart("Pie",true,true);
        else if(newChart.startsWith("Scatter")) this.ChangeChart("Scatter",true,true);
        else this.ChangeChart("None",true,true);
        return;
      }
      else if(command.startsWith("ol_"))
      {
        Color newColor=null;
        oldColor = chartObject.GetOutlineColor();
        newColor = this.GetUserColor(oldColor);
        if(newColor==null) return;
        SetOutlineColor(newColor);
      }

      else if(command.startsWith("lc_"))
      {
        String newColor=null;
        newColor = MySubString.substring(command,3,-1);
        chartObject.SetAxisLineColor("Category",newColor);
        chartObject.SetAxisLineColor("Response",newColor);
        // The Series axis line is coloured only when a depth variable exists.
        if(chartObject.GetDepthVariable(false)!=null) chartObject.SetAxisLineColor("Series",newColor);
        status = new String("Set color to "); status+=newColor;
      }

      // userScheme is filled only by the first scheme change and is passed back on every later
      // call. After that, the first array returned by UseColorScheme is the one kept.
      if (command.startsWith("sc_"))
      {
        // The scheme name is also shown as the status
        status              =MySubString.substring(command,3,-1);
        // The scheme name taken from the command is also the status text and the remembered
        // colorScheme.
        Color[] oldUserColor=chartObject.UseColorScheme(status,userScheme);
        if (userScheme==null) userScheme=oldUserColor;
        colorScheme=status;
      }
      else if(command.startsWith("sh_"))
      {
        String newShape=MySubString.substring(command,3,-1);
        if(chartObject instanceof OverlayChart)
        {
          // The array holds one entry per chart object, all set to the same shape.
          String[] newShapeArray=new String[this.chartObjects.size()];
          for(int i=0;i<this.chartObjects.size();i++) newShapeArray[i]=newShape;
          ((OverlayChart)chartObject).setDataMarkerTypes(newShapeArray);
        }
        else chartObject.SetShape(newShape);
      }
      else if(command.startsWith("sg_"))
      {
        String newVar=null;
        newVar = MySubString.substring(command,3,-1);
        if(newVar!=null && newVar.equalsIgnoreCase("none")) newVar=null;
        chartObject.SetSubgroupVariable(newVar,true);
        if(newVar==null) status = new String("Subgroup variable set to none");
        else
        {
          status = new String("Subgroup variable set to ");
          status += chartObject.GetSubgroupVariable(false);
        }
      }
      else if(command.startsWith("st_"))
      {
        String newStyle=MySubString.substring(command,3,-1);
        chartObject.SetStyle(newStyle);
        // Overlay charts also take the style as their join setting.
        if(chartObject instanceof OverlayChart) ((OverlayChart)chartObject).setMenuJoin(newStyle);
      }
      else if(command.startsWith("tp_"))
      {
        // Only "None" turns tips on. Any other current style, not just "Stationary", is switched
        // to "None".
        if(chartObject.GetTipStyle().equalsIgnoreCase("None"))
          chartObject.SetTipStyle("Stationary");
        else
          chartObject.SetTipStyle("None");
      }

      if(status!=null) showStatus(status);
      // The wait cursor is shown only for the duration of Build, then the previous cursor is put
      // back.
      Cursor oldCursor = this.getCursor();
      this.setCursor(this.waitCursor);
      chartObject.Build();
      this.setCursor(oldCursor);
      repaint();
    }

    protected Chart GetCurrentChartObject()
    {
      Chart existingObject=null;
      if(this.chartObjects!=null && this.chartObjects.size()>0)
      {
        // -1 in currentChartObject means no current chart. Null is also returned when the list is
        // null or empty.
        if(this.currentChartObject==-1) return null;
        existingObject=(Chart)this.chartObjects.elementAt(this.currentChartObject);
        if(existingObject == null) return existingObject;
        return existingObject;
      }
      return existingObject;
    }

    protected boolean SetSubsetInfoSpecification(int subsetIndex,String newSpecification)
    {
      // The index may equal the size, which appends, or be lower, which replaces. Anything above
      // the size, or a null list, returns false. A negative index returns true without changing
      // anything. For example, with size 2, index 2 appends and index 3 fails.
      if(this.subsetInfo==null || subsetIndex>this.subsetInfo.size()) return false;
      else if(subsetIndex<0) return true;
      if(subsetInfo.size()==subsetIndex)
        subsetInfo.addElement(new DrillLevel(newSpecification));
      else
        subsetInfo.setElementAt(new DrillLevel(newSpecification),subsetIndex);
      return true;
    }

    protected void AddStringsToMenu(Menu menu,String prefix,String[] labels,String[] resource,String description, String menuName)
    {
      CheckboxMenuItem newItem=null;
      String resourceString=null;
      String realString=null;
      if(menu==null || prefix==null || labels==null || resource == null) return;
      for(int i=0;i<labels.length;i++)
      {
        realString=labels[i];
        // The resource lookup falls back to the label itself. resource must have at least as many
        // entries as labels.
        resourceString = GRS(this.appRB,resource[i],realString);
        if(resourceString==null) continue;
        // menuRemoves entries are matched as "menuName:text", using the resource text rather than
        // the raw label.
        if(menuRemoves!=null && menuRemoves.Find(menuName+":"+resourceString)>=0)
          continue;
        newItem = new CheckboxMenuItem(resourceString);
        if(newItem==null) continue;
        // The action command is the prefix plus the untranslated label, which is the form
        // DoMenuAction dispatches on.
        newItem.setActionCommand(prefix+labels[i]);
        newItem.addItemListener(this);
        if(description!=null)
        {
          // The item starts checked when description equals the raw label, not its translated
          // text.
          if(description.equals(labels[i]))
            newItem.setState(true);
        }
        menu.add(newItem);
      }
    }

    public void SetHelpLocation(String args)
    {
      // With no argument, help points to the built-in default page.
      if(args==null)
        this.helpUrlString = new String("http://www.vendor.example/rnd/webgraphs/v8_2/graphapplet/mainmenu.htm");
      else
        this.helpUrlString = args;
    }


    
    //=========================================================
    // FUNCTION: SetStateUsingCookie
    //
    // This function restores an applet's state using a URL/HTML cookie string

    protected boolean SetStateUsingCookie(String cookie) {
        boolean nullChart = false;
        String token = null;
        String cookieStr = cookie;
        ISASChart chart = null;
        String dwnStrg = "";

        // Get name of applet's parameter name/value string
        if (parmName != null) dwnStrg = parmName;
        // The prefix is appletName, then parmName, then "SASJavaApplet=". GetState builds the same
        // prefix, so the two must change together.
        if (appletName != null) dwnStrg = appletName + dwnStrg;
        dwnStrg = dwnStrg + "SASJavaApplet=";

        // The cookie string must start with this string; we remove it
        // since it's not part of the cookie itself
        String compareStrg;
        compareStrg = dwnStrg;
        // A cookie belonging to another applet or parameter name has a different prefix and is
        // rejected here, before any state is changed.
        if ((cookieStr != null) && (cookieStr.startsWith(compareStrg))) {
            cookieStr = MySubString.substring(cookieStr, compareStrg.length(), -1);
        }
        else return false;

        // A cookie that is only the prefix has nothing left after stripping and is rejected.
        // GetState returns exactly that when noCookies is set.
        if ((cookieStr != null) && (cookieStr.length() > 0)) {
            // Get the chart type
            token = GetCookieToken(cookieStr, "{CHART}");
            // {CHART} is the only required token; every other token is optional.
            if (token == null) return false;
            
            // Find out if this is a NULL chart type
            if (token.equalsIgnoreCase("None")) nullChart = true;
            else nullChart = false;
            
            // Define this cookie's chart style
            chart = ChangeChart(token, nullChart, false);
            // The chart is changed before any other token is read, so every later setting lands on
            // the new chart object.
            if (chart == null) return false;
            
            // If it's a pie chart, check for needed direction, angle, etc.
            if (chart instanceof PieChart)
            {
                // Get pie direction
                token = GetCookieToken(cookieStr, "{DIRECTION}");
                if (token != null) {
                    ((PieChart)chart).SetDirection(token);
                }
                // Find out if there's a pie starting angle
                token = GetCookieToken(cookieStr, "{ANGLE}");
                if (token != null) {
                    Double start = new Double(token);
                    ((PieChart)chart).SetStartAngle(start);
                }
                // See if Japanese style is on
                token = GetCookieToken(cookieStr, "{JSTYLE}");
                if ((token != null) && (token.equalsIgnoreCase("TRUE"))) {
                    ((PieChart)chart).SetJapaneseStyle(true);
                }
                else ((PieChart)chart).SetJapaneseStyle(false);
                
                // See if there is a hole size specified
                token = GetCookieToken(cookieStr, "{DONUT}");
                // {HOLE} is only read when {DONUT} is TRUE; otherwise the hole size is left as it
                // was.
                if ((token != null) && (token.equalsIgnoreCase("TRUE"))) {
                    // There is a donut, get its hole size
                    token = GetCookieToken(cookieStr, "{HOLE}");
                    if (token != null) {
                        Double start = new Double(token);
                        ((PieChart)chart).SetHoleSize(start);
                    }
                }                
            }
            
            // Find out if the legend should be on
            token = GetCookieToken(cookieStr, "{LEGENDON}");
            // For on/off tokens such as the legend, grids, backdrop and JSTYLE, a missing token
            // turns the feature off rather than leaving it unchanged.
            if ((token != null) && (token.equalsIgnoreCase("TRUE")))
                ((Chart)chart).ShowLegend(true);
            else ((Chart)chart).ShowLegend(false);
            
            // Find out no. of legend items across
            token = GetCookieToken(cookieStr, "{LG_ACROSS}");
            if (token != null) {
                ((Chart)chart).SetLegendAcross(Integer.parseInt(token));
            }
            
            // Find out the legend label
            token = GetCookieToken(cookieStr, "{LG_LABEL}");
            if (token != null) {
                ((Chart)chart).SetLegendLabel(token);
            }
            
            // Find color of legend's border
            token = GetCookieToken(cookieStr, "{LG_BCOLOR}");
            if (token != null) {
                Color aColor = ColorSpec.GetColorFromStrg(token);
                if (aColor != null)
                    ((Chart)chart).SetLegendBorderColor(aColor);
            }
            
            // Find color of legend's fill
            token = GetCookieToken(cookieStr, "{LG_FCOLOR}");
            if (token != null) {
                Color aColor = ColorSpec.GetColorFromStrg(token);
                if (aColor != null)
                    ((Chart)chart).SetLegendFillColor(aColor);
            }
            
            // Determine if the vgrid should be on
            token = GetCookieToken(cookieStr, "{VGRIDON}");
            // ShowGrid takes 2 for the vertical grid, 1 for the horizontal grid and 3 for the
            // depth grid.
            if ((token != null) && (token.equalsIgnoreCase("TRUE")))
                ((Chart)chart).ShowGrid(2, true);
            else ((Chart)chart).ShowGrid(2, false);

            // Determine if the hgrid should be on
            token = GetCookieToken(cookieStr, "{HGRIDON}");
            if ((token != null) && (token.equalsIgnoreCase("TRUE")))
                ((Chart)chart).ShowGrid(1, true);
            else ((Chart)chart).ShowGrid(1, false);

            // Determine if the dgrid should be on
            token = GetCookieToken(cookieStr, "{DGRIDON}");
            if ((token != null) && (token.equalsIgnoreCase("TRUE")))
                ((Chart)chart).ShowGrid(3, true);
            else ((Chart)chart).ShowGrid(3, false);

            // Determine if the backdrop should be on
            token = GetCookieToken(cookieStr, "{BCKDRPON}");
            if ((token != null) && (token.equalsIgnoreCase("TRUE")))
                ((Chart)chart).ShowBackdrop(true);
            else ((Chart)chart).ShowBackdrop(false);
            
            // Find out color of applet background
            token = GetCookieToken(cookieStr, "{CBACK}");
            if (token != null) {
                SetBackColor(token);
            }
            
            // Find out color of applet text
            token = GetCookieToken(cookieStr, "{CTEXT}");
            if (token != null) {
                SetTextColor(token);
            }
            
            // Find out color of plot background
            token = GetCookieToken(cookieStr, "{CBACKDROP}");
            if (token != null) {
                SetBackdropColor(token);
            }
            
            // Find out color of chart outline
            token = GetCookieToken(cookieStr, "{COUTLINE}");
            if (token != null) {
                SetOutlineColor(token);
            }
            
            // Find out type of image to draw: 1 scale, 2 center, 3 position, 4 tile
            token = GetCookieToken(cookieStr, "{IM_DRAW}");
            if (token != null) {
                // An unrecognised {IM_DRAW} value leaves imageDraw unchanged, but the positions
                // below are still read and the image is still updated.
                if (token.equalsIgnoreCase("Center")) imageDraw = 2;
                else if (token.equalsIgnoreCase("Position")) imageDraw = 3;
                else if (token.equalsIgnoreCase("Tile")) imageDraw = 4;
                else if (token.equalsIgnoreCase("Scale")) imageDraw = 1;
                
                // Get image x,y position
                // Find out if x position of image's origin is defined
                token = GetCookieToken(cookieStr, "{IM_POSX}");
                if (token != null) {
                    // A non-numeric position falls back to 0. The positions are only read when
                    // {IM_DRAW} is present.
                    try {imagePositionX = Integer.parseInt(token);}catch (NumberFormatException Error) {imagePositionX = 0;}
                }
                
                // Find out if y position of image's origin is defined
                token = GetCookieToken(cookieStr, "{IM_POSY}");
                if (token != null) {
                    try {imagePositionY = Integer.parseInt(token);}catch (NumberFormatException Error) {imagePositionY = 0;}
                }
                
                // Update the image settings
                if (backImage != null) UpdateImage(backImage, imageDraw, imagePositionX, imagePositionY, imageWidth, imageHeight);
            }
            
            // If this is a NULL chart now we have to build the menu and return
            // Otherwise we need to continue
            if (nullChart) {
                // Make sure menu appropriate for the NULL chart
                BuildMenu();
                // A "None" chart stops here, so the style, variable, navigation and tip tokens are
                // never applied to it.
                return true;
            }
            else if (chart == null) {
                return false;
            }
            
            // Find out the chart style
            token = GetCookieToken(cookieStr, "{STYLE}");
            if (token != null) {
                ((Chart)chart).SetStyle(token);
            }
            
            // Find out the chart shape
            token = GetCookieToken(cookieStr, "{SHAPE}");
            if (token != null) {
                ((Chart)chart).SetShape(token);
            }
            
            // Find out the current stylebyvar
            token = GetCookieToken(cookieStr, "{STYLEBY}");
            if (token != null) {
                ((Chart)chart).SetStyleBy(token);
                }
            
            // Find out the current chart indep var
            token = GetCookieToken(cookieStr, "{G_INDEP}");
            if (token != null) {
                ((Chart)chart).SetIndependentVariable(token, true);
                }
            
            // Find out the current chart dep var
            token = GetCookieToken(cookieStr, "{G_DEP}");
            if (token != null) {
                ((Chart)chart).SetDependentVariable(token, true);
                }
            
            // Find out the current chart depth var
            token = GetCookieToken(cookieStr, "{G_DEPTH}");
            if (token != null) {
                // "$" marks an unset variable: the variable is cleared rather than set to a name.
                if (token.equals("$"))
                    ((Chart)chart).SetDepthVariable(null, false);
                else
                    ((Chart)chart).SetDepthVariable(token, true);
                }
            
            // Find out the current chart group var
            token = GetCookieToken(cookieStr, "{G_GROUP}");
            if (token != null) {
                if (token.equals("$"))
                    ((Chart)chart).SetGroupVariable(null, false);
                else
                    ((Chart)chart).SetGroupVariable(token, true);
                }
            
            // Find out the current chart subgroup var
            token = GetCookieToken(cookieStr, "{G_SUBGR}");
            if (token != null) {
                if (token.equals("$"))
                    ((Chart)chart).SetSubgroupVariable(null, false);
                else
                    ((Chart)chart).SetSubgroupVariable(token, true);
                }
            
            // Find out the current chart color var
            token = GetCookieToken(cookieStr, "{G_COLOR}");
            if (token != null) {
                if (token.equals("$"))
                    ((Chart)chart).SetColorVariable(null, false);
                else
                    ((Chart)chart).SetColorVariable(token, true);
                }
            
            // Find out the current chart named color var
            token = GetCookieToken(cookieStr, "{G_COLOR_NAMED}");
            if (token != null) {
                if (token.equals("$"))
                    ((Chart)chart).SetNamedColorVariable(null, false);
                else
                    ((Chart)chart).SetNamedColorVariable(token, true);
                }
            
            // Find out the current chart shape var
            token = GetCookieToken(cookieStr, "{G_SHAPE}");
            if (token != null) {
                if (token.equals("$"))
                    ((Chart)chart).SetShapeVariable(null, false);
                else
                    ((Chart)chart).SetShapeVariable(token, true);
                }
            
            // Is the chart navigatable
            token = GetCookieToken(cookieStr, "{NAVON}");
            if (token != null) {
                if (token.equalsIgnoreCase("TRUE"))
                    ((Chart)chart).SetNavigate(true);
                else
                {
                    ((Chart)chart).SetNavigate(false);
                    // But if no navigation, is it 2D or 3D?
                    token = GetCookieToken(cookieStr, "{IS2D}");
                    // {IS2D} is only consulted when navigation is off. With navigation on, the
                    // view is left as it is.
                    if (token != null) {
                        if (token.equalsIgnoreCase("TRUE"))
                            Set2DView(true);
                        else
                            Set2DView(false);
                    }
                }
            }
            else
            {
                // No {NAVON} token; use the {IS2D} token if there is one,
                // otherwise keep the current view
                token = GetCookieToken(cookieStr, "{IS2D}");
                // With neither token present, the current 2D/3D setting is applied again so the
                // view stays as it was.
                if (token != null) {
                    if (token.equalsIgnoreCase("TRUE"))
                        Set2DView(true);
                    else
                        Set2DView(false);
                }
                else Set2DView(Get2DView());
            }
            
            // Find out the current chart tip style
            token = GetCookieToken(cookieStr, "{TIPS}");
            if (token != null) {
                ((Chart)chart).SetTipStyle(token);
            }
            
            // Without stateRedraw the chart is configured but neither rebuilt, given a new menu
            // nor repainted here.
            if (stateRedraw) {
                // Redraw the chart
                Cursor rememberCursor = getCursor();
                // The wait cursor is shown only while Build runs; the cursor saved above is
                // restored straight after.
                setCursor(waitCursor);
                ((Chart)chart).Build();

                setCursor(rememberCursor);
                // Now build the menu
                BuildMenu();
                repaint();
            }
            
            return true;
        }
        else {
            return false;
        }
    }
    
    // function to parse a MenuPath input parameter into its
    // component menu names, returning a SortedVector containing 
    // MenuPath strings with "."s separating menu parts instead 
    // of ":".
    protected SortedVector ParseMenuPathParam(String paramName) {
        String menuPathStrg = null;
        int index = 0;
        String menuItem = null;
        SortedVector menuPathVector = null;

        // Get the menu path input parameter
        if ((menuPathStrg = getParameter(paramName)) == null) return null;
        
        // Allocate a vector to hold component menu paths
        if ((menuPathVector = new SortedVector()) == null) return null;

        // Parse the menu path parameter: the individual menu paths
        // are separated by ',' characters
        while (menuPathStrg.length() > 0) {
            // Find the next ',' character, which marks a menu path separator
            if ((index = menuPathStrg.indexOf(',')) < 0) {
                // Not found, so use the rest of the string
                index = menuPathStrg.length();
            }
            
            // Copy the menu item into a new string
            menuItem  = MySubString.substring(menuPathStrg, 0, index-1);
            
            // Create a new on-the-fly menu path string without this menu path
            menuPathStrg  = MySubString.substring(menuPathStrg, index+1, -1);

            // Make sure all ':'s are replaced by '.''s
            menuItem = menuItem.replace(':', '.');
            
            // Add a menu path item to the menu path vector.
            // Prepend with 'PopupMenu' to indicate that the menu path is
            // for the popup menu
            menuPathVector.Add("PopupMenu." + menuItem.trim());
        }
        
        return menuPathVector;
    }
    
    protected String GetG_SUBGR() {
        String varName = null;
        
        // See if there is a subgroup variable for this chart
        Chart chart = GetCurrentChartObject();
        // Returns null both when there is no current chart and when the chart has no subgroup
        // variable.
        if (chart == null) return null;
        
        // Get the var name
        varName = chart.GetSubgroupVariable(false);
        
        return varName;
    }

    // Updates the appearance of a set of menuitmes by tracking the
    // selected item in the group of menu items
    protected void UpdateMenuAppearance(java.awt.CheckboxMenuItem specifiedItem) {
        
        // See if anything is selected
        if (specifiedItem == null) return;
        
        // Find out the menu that contains the specified item
        if (!(specifiedItem.getParent() instanceof java.awt.Menu)) return;
        Menu parentMenu = (Menu)(specifiedItem.getParent());
        
        // Go through every element of the menu
        int count = parentMenu.getItemCount();
        // This makes the checkbox items of one menu act as a radio group: only specifiedItem ends
        // up checked. Items that are not CheckboxMenuItems are left untouched.
        for (int i=0;i<count;i++)
        {
            MenuItem curMenuItem = parentMenu.getItem(i);
            if ((curMenuItem != null) && (curMenuItem instanceof CheckboxMenuItem))
            {
                try {
                    if (curMenuItem != specifiedItem)
                        ((java.awt.CheckboxMenuItem)curMenuItem).setState(false);
                    else
                        ((java.awt.CheckboxMenuItem)curMenuItem).setState(true);
                }
                catch (NullPointerException exception)
                    {}
            }
        }
    }

    //==========================================================
    //
    // FUNCTION: NewHotSpot
    //
    // This function allocates and returns a new hotspot with the specified
    // major attributes.  It returns null if the hotspot couldn't be
    // allocated.

    public URLParam NewHotSpot(int left, int top, int right, int bottom, String url) {
        // Make sure arguments are good
        if ((left<0) || (top<0) || (left>width) || (top>height) ||
            (right<=left) || (bottom<=top) || (url == null)) return null;
        
        // Create a hotspot
        URLParam result = new URLParam(left, top, right, bottom, url);
        if (result == null) return null;
        
        // Add it to the vector
        hotSpots.addElement(result);
        
        // Return a reference to it
        return result;
    }


    //==================================================
    //
    // MOUSE AND MOUSEMOTION CALLBACKS
    //

    //==================================================
    // Handle mouse click events.
    //
    public void mouseClicked(MouseEvent e) {
    }

    //==================================================
    // Handle mouse entered events.
    //
    public void mouseEntered(MouseEvent e) {
    }

    public void update(Graphics g) {
        // When charts exist, the default update (which first clears to the background colour) is
        // bypassed and paint2 draws the chart directly.
        if ((chartObjects != null) && (chartObjects.size() != 0))
            paint2(g);
        else super.update(g);
    }

    //==========================
    //
    // MENU AND ITEM CALLBACKS
    //
    //
    // FUNCTION: actionPerformed
    //
    // This function is called when a menu item is selected

    public synchronized void actionPerformed(ActionEvent e) {
        // This is synchronized, so menu commands run one at a time and not at the same time as
        // other synchronized methods of this applet.
        String command = e.getActionCommand();
        DoMenuAction(command);
    }

    public String GetState() {
        // See if cookies have been turned off
        String dwnStrg = "";
        // With cookies off, only the bare prefix is returned, which SetStateUsingCookie rejects.
        // This keeps state from being restored.
        if (noCookies) {
            // Build the necessary start of the data string
            if (parmName != null) dwnStrg = parmName;
            if (appletName != null) dwnStrg = appletName + dwnStrg;
            dwnStrg = dwnStrg + "SASJavaApplet=";
            return dwnStrg;
        }

        // See if we are in a drilled-down state; if so, return our
        // top-level cookie.  Otherwise, return our current cookie.
        if (curDrilldownIndex >= 0) return topLevelCookie;
        // While drilled down (curDrilldownIndex >= 0), the saved state is the top-level one, so a
        // restore returns to the undrilled chart.
        return BuildStateCookie();
    }
    
    protected boolean SubsetGraph(int dataIndex, int subsetIndex, Chart chart, int x, int y, int chartWidth, int chartHeight) {

        String varName = null;
        
        // Make sure we have things to use
        if ((chart == null) || (ourData == null)) return false;
        
        // Resize the chart
        if (!chart.SetBounds(x, y, chartWidth, chartHeight)) {
            // A failed resize returns before any subset data is touched.
            return false;
        }
        
        // Start from the previous subset level, or from an empty table
        if (dataIndex >= 0) {
            // Copy the subset table's previous contents into the table
            if (!ourData.CopySubsetLevel(subsetIndex, dataIndex)) return false;
        }
        else ourData.ClearSubset(0);
        
        // Copy the data subset from the original source into the current chart
        if ((varName = chart.GetGroupVariable(false)) != null) {

            // A group variable takes precedence; the independent and depth variables are only used
            // when the chart has no group variable.
            Object[] groupVariable = chart.GetGroupBoundedValues();
            
            if (groupVariable != null) {
                dataIndex = ourData.DefineSubset(subsetIndex, varName, groupVariable, false, true, false);
                if (dataIndex < 0) {
                }
            }
        }
        
        else if ((varName = chart.GetIndependentVariable(false)) != null) {
            // Get list of indepvars
            Object indepVariable[];
            
            indepVariable = chart.GetIndependentBoundedValues();
            if (indepVariable == null) {
                return false;
            }
            
            int indepResult = ourData.DefineSubset(subsetIndex, varName, indepVariable, false, true, true);
            
            // Then, if there is a depth variable, subset on its values too
            if ((varName = chart.GetDepthVariable(false)) != null) {
                // Get it
                Object depthVariable[] = chart.GetDepthBoundedValues();
                if (depthVariable == null) return false;
                
                // Put these in the subset
                int depthResult = ourData.DefineSubset(subsetIndex, varName, depthVariable, false, true, true);
                // With a depth variable, the subset fails only when both the independent and depth
                // definitions fail.
                if ((indepResult < 0) && (depthResult < 0)) return false;
            }
            // Without a depth variable the independent subset must have succeeded
            else if (indepResult < 0) return false;
        }
        
        // Scatter charts also subset on the dependent variable
        if (chart instanceof ScatterChart) {
            // Scatter charts also subset on the dependent variable, whichever of the branches
            // above ran.
            if ((varName = chart.GetDependentVariable(false)) != null) {
                // Get it
                Object depVariable[] = ((ScatterChart)chart).GetDependentBoundedValues();
                if (depVariable == null) return false;
                
                // Put these in the subset
                dataIndex = ourData.DefineSubset(subsetIndex, varName, depVariable, false, true, true);
            }
        }
        
        return true;
    }
    
    // Reset the image settings in a given chart
    protected void UpdateImage(Image newImage, int type, int x, int y, int width, int height) {
        ImageInfo imageInfo;
        Chart chart = GetCurrentChartObject();
        
        // Make sure there is a chart to update
        if (chart == null) return;
        
        // Get the image settings
        imageInfo = GetImageSettings(newImage, type, x, y);
        
        // Remember the image rectangle
        imageRect = imageInfo.imageRect;
        
        // Update the chart object's image fields
        chart.SetImage(newImage, imageInfo.scale, imageInfo.tile, imageInfo.location.x, imageInfo.location.y);
    }
    
    // Catches setBounds() call
    public void setBounds(int x, int y, int width, int height) {
        // Remember new dimensions
        super.setBounds(x, y, width, height);
        this.width = width;
        this.height = height;
        
        // Resize the chart to fit the new page size
        Dimension size = getSize();
        
        // Resize the current chart
        Chart chart = GetCurrentChartObject();
        if (chart != null) {
            // super.setBounds runs first so that getSize already reports the new size used here.
            chart.ResizeChart(size.width, size.height);
            repaint();
        }
    }

    public void setBounds(java.awt.Rectangle r) {
        // Both setBounds forms end in the four-argument one, so the chart is resized either way.
        setBounds(r.x, r.y, r.width, r.height);
    }

    public void SetPopupErrors(boolean errorSetting) {
        popupErrors = errorSetting;
    }

    // SetChartTips
    public boolean SetChartTips(boolean tipSetting) {
        Chart chart = GetCurrentChartObject();

        // If a tips param was defined at initialization, we use that setting
        if (tipsParam != null) {
            // Use the initialization parameter;  "None" means no tips
            if (tipsParam.equalsIgnoreCase("None")) super.SetChartTips(false);
            else super.SetChartTips(true);
            
            // Update the "real" chart object if possible; if it's not there
            // return false
            if (chart == null) return false;
            
            // Set the chart tip style using the tips param
            chart.SetTipStyle(tipsParam);
        }
        
        // Otherwise, we use the true/false parameter
        else {
            // Pass the setting on to ODSApplet
            super.SetChartTips(tipSetting);
            
            // Update the "real" chart object if possible; if it's not there
            // return false
            if (chart == null) return false;
            
            // Set the chart tip style by translating the given setting
            // into a type of chart tip
            if (tipSetting == true) chart.SetTipStyle("Stationary");
            else chart.SetTipStyle("None");
        }
        
        // Success
        return true;
    }
    
    protected String GetG_COLOR() {
        String varName = null;
        
        // See if there is a color variable for this chart
        Chart chart = GetCurrentChartObject();
        // Returns null both when there is no current chart and when the chart has no color
        // variable.
        if (chart == null) return null;
        
        // Get the var name
        varName = chart.GetColorVariable(false);
        
        return varName;
    }

    // function that will subset the data given drilldown string
    protected boolean SubsetDrilldown(int dataIndex, int subsetIndex, String drilldownStrg) {

        String varName = null;
        Object varValue;
        Chart chart;
        String parsedStrg;
        Object values[];
        
        parsedStrg = ParseDrilldownString(drilldownStrg, true);
        chart = GetCurrentChartObject();
        // A single one-element array is reused: each DefineSubset call below subsets on one value
        // of one variable.
        values = new Object[1];
        
        // Make sure we have things to use
        if ((ourData == null) || (drilldownStrg == null) || (chart == null) || (parsedStrg == null)) return false;

        // Copy the data subset from the original source into the current
        //  chart object's subset; NOTE: the source may be an existing
        //  current subset
        
        // Start with an empty table to hold the subsets
        ourData.ClearSubset(subsetIndex);
        
        if (dataIndex >= 0) {
            // Copy the subset table's previous contents into the table
            if (!ourData.CopySubsetLevel(subsetIndex, dataIndex)) return false;
        }
        else ourData.ClearSubset(0);
        
        // Go through these, in the order in which they appear
        // We need the independent, depth, group or subgroup variable and values

        // See if an independent variable is in the dest string
        if (parsedStrg.indexOf("{G_INDEPV}") >= 0) {
            // Is there also an independent variable for this chart?
            if ((varName = chart.GetIndependentVariable(false)) != null) {
                // See if I can get the independentVariable's value
                if ((varValue = chart.GetIndependentVariableValue(false)) != null) {
                    values[0] = varValue;
                    dataIndex = ourData.DefineSubset(subsetIndex, varName, values, false, false, false);
                }
            }
        }
        
        // See if an depth variable is in the dest string
        if (parsedStrg.indexOf("{G_DEPTHV}") >= 0) {
            // Is there also an depth variable for this chart?
            if ((varName = chart.GetDepthVariable(false)) != null) {
                // See if I can get the depthVariable's value
                if ((varValue = chart.GetDepthVariableValue(false)) != null) {
                    values[0] = varValue;
                    dataIndex = ourData.DefineSubset(subsetIndex, varName, values, false, false, false);
                }
            }
        }
        
        // See if a group variable is in the dest string
        if (parsedStrg.indexOf("{G_GROUPV}") >= 0) {
            // Is there also a group variable for this chart?
            if ((varName = chart.GetGroupVariable(false)) != null) {
                // See if I can get the groupVariable's value
                if ((varValue = chart.GetGroupVariableValue(false)) != null) {
                    values[0] = varValue;
                    dataIndex = ourData.DefineSubset(subsetIndex, varName, values, false, false, false);
                }
            }
        }
        
        // See if a subgroup variable is in the dest string
        if (parsedStrg.indexOf("{G_SUBGRV}") >= 0) {
            // Is there also a subgroup variable for this chart?
            if ((varName = chart.GetSubgroupVariable(false)) != null) {
                // See if I can get the subgroupVariable's value
                if ((varValue = chart.GetSubgroupVariableValue(false)) != null) {
                    values[0] = varValue;
                    dataIndex = ourData.DefineSubset(subsetIndex, varName, values, false, false, false);
                }
            }
        }
        
        return true;
    }

    public String GetHelpLocation() {
        return helpUrlString;
    }

    // This is a helper function for SetStateUsingCookie().  It searches
    // the string for a token, and then return the string value of the
    // token found...the substring between the braces that follow it
    protected String GetCookieToken(String cookie, String token) {
        // Only the first occurrence of the token name is used. Token names end in '}', so
        // "{G_COLOR}" is never found inside "{G_COLOR_NAMED}".
        int higherIndex = 0;
        // Check arguments
        if ((cookie == null) || (token == null)) return null;
        
        // See if we can find the index of the specified token
        if ((higherIndex = cookie.indexOf(token)) < 0) return null;
        
        // Move past the end of the name of this token to the left brace that should
        // follow it
        higherIndex = higherIndex + token.length();
        // The value's opening brace must come right after the token name, so "{CHART}{Pie}" yields
        // a value but "{CHART} {Pie}" yields null.
        if ((higherIndex >= cookie.length()) || (cookie.charAt(higherIndex) != '{')) return null;

        // See if we can find the index of the end brace that ends this value
        int lowerIndex = higherIndex;
        while ((lowerIndex < cookie.length()) && (cookie.charAt(lowerIndex) != '}')) lowerIndex++;
        // A value with no closing brace before the end of the cookie counts as a missing token.
        if (lowerIndex >= cookie.length()) return null;
        
        // Return the value between the braces
        return MySubString.substring(cookie, higherIndex + 1, lowerIndex - 1);
    }




//-----------------------------------------------------------------------------
// mousePressed (mouse) - mouse pressed handler
//-----------------------------------------------------------------------------

   public  void mousePressed(MouseEvent e) 
                {
                Chart              curChartObject       = null;
                Chart              trc                  = null;
                int                x                    = 0;
                int                y                    = 0;
                int                mods                 = 0;
                int                i                    = 0;
                boolean            navon                = stateRedraw;

                curChartObject     = GetCurrentChartObject();

                x                  = e.getX();
                y                  = e.getY();
                mods               = e.getModifiers();

                // A right press with a popup menu takes priority over every other action. The menu
                // is refreshed from the current chart first, and nothing else runs.
                if (popupMenu != null && (mods & MouseEvent.BUTTON3_MASK) != 0)
                   {
                   UpdateMenuFromChart(GetCurrentChartObject(),popupMenu);
                   popupMenu.show(this,x,y);
                   return;
                   }

                // With no chart to act on, only hot spots respond. A press outside every hot spot,
                // or on an inactive URL, does nothing.
                if (chartObjects == null || chartObjects.size() == 0 ||
                    (curChartObject = GetCurrentChartObject()) == null)
                   {
                   i = GetHotSpotIndex(x,y);
                   if (i >= 0)
                      {
                      URLParam up = (URLParam)hotSpots.elementAt(i);
                      
                      if (up != null)
                         {
                         if (up.GetURLActive()) 
                            ShowURL(up.GetURLText(),drilldownTarget);
                         }
                      }
                   return;
                   }

                // The three navigation gestures need GetNavigate. Shift alone rotates. Any
                // combination holding Shift and Ctrl skips all three and falls through to the
                // drill-up branch below, even when navigation is off.
                if (curChartObject != null && curChartObject.GetNavigate() && 
                    (mods & MouseEvent.SHIFT_MASK) != 0 &&
                    (mods & MouseEvent.ALT_MASK) == 0 &&
                    (mods & MouseEvent.CTRL_MASK) == 0)
                   {
                   areRotating = true;
                   curChartObject.BeginRotate(x,y);
                   return;
                   }

                // Ctrl with Alt but without Shift pans, not zooms, because this test runs before
                // the zoom test. Alt may be held here.
                if (curChartObject != null && curChartObject.GetNavigate() && 
                    (mods & MouseEvent.SHIFT_MASK) == 0 &&
                    (mods & MouseEvent.CTRL_MASK) != 0)
                   {
                   arePanning = true;
                   curChartObject.BeginPan(x,y);
                   return;
                   }

                // Only Alt without Shift and without Ctrl reaches this zoom branch, since Ctrl was
                // taken by the pan test above.
                if (curChartObject != null && curChartObject.GetNavigate() && 
                    (mods & MouseEvent.ALT_MASK) != 0 &&
                    (mods & MouseEvent.SHIFT_MASK) == 0)
                   {
                   areZooming = true;
                   curChartObject.BeginZoom(x,y);
                   return;
                   }

                // Shift+Ctrl - go back up one drill-down level.
                if ((mods & MouseEvent.SHIFT_MASK) != 0 && (mods & MouseEvent.CTRL_MASK) != 0)
                   {
                   areDrillingdown = false;
                   // -1 means the top level is showing, so there is nothing to go back to.
                   if (curSubsetIndex < 0) 
                      return;

                   // The data level is set before curSubsetIndex is decremented, so it gets the
                   // parent level. At index 2 it becomes 1, and at index 0 it becomes -1, the top
                   // level.
                   ourData.SetCurrentSubsetLevel(curSubsetIndex-1);
                   DrillLevel w = (DrillLevel)subsetInfo.elementAt(curSubsetIndex);
                   if (w == null) 
                      return;

                   // curDrilldownIndex counts only levels that carry a subset string, so it can
                   // trail curSubsetIndex.
                   if (w.subsetStrg != null) 
                      curDrilldownIndex--;

                   curSubsetIndex--;

                   // stateRedraw is forced true while the chart is replaced. It is put back to its
                   // value at entry (navon) once the new chart is in place.
                   stateRedraw = true;
                   trc = null;
                   // At -1 the saved top-level chart comes back. Otherwise the chart stored at the
                   // parent level is used. If neither exists, the current chart stays.
                   if (curSubsetIndex < 0) 
                      {
                      trc = topLevelChart;
                      }
                   else
                      {
                      w = (DrillLevel)subsetInfo.elementAt(curSubsetIndex);
                      if (w != null) trc = w.chart;
                      }
                   if (trc != null)
                      {
                      // On returning to a top-level scatter chart, an axis with an explicit
                      // minimum or maximum gets a fixed data range so the restored chart keeps
                      // those bounds. The false argument pairs with the category axis and true
                      // with the response axis.
                      if (curSubsetIndex < 0 && trc instanceof ScatterChart)
                         {
                         ScatterChart sc         = (ScatterChart)trc;
                         AxisStyle    axisStyle  = null;
                         
                         if (categoryAxis != null && 
                             (categoryAxis.GetMinimum() != null || categoryAxis.GetMaximum() != null))
                            {
                            axisStyle = (AxisStyle)(sc.GetAxisStyle(false));
                            axisStyle.setFixedDataRange(true);
                            }
                         if (responseAxis != null && 
                             (responseAxis.GetMinimum() != null || responseAxis.GetMaximum() != null))
                            {
                            axisStyle = (AxisStyle)(sc.GetAxisStyle(true));
                            axisStyle.setFixedDataRange(true);
                            }
                         }
                      // The chart being left is still current here. Its join type and group legend
                      // visibility are restored before it is replaced. Each step back out of a
                      // scatter or overlay chart pops one legendOnState entry, so the stack must
                      // hold one Boolean per such level.
                      if (curChartObject instanceof ScatterChart || curChartObject instanceof OverlayChart)
                         {
                         int saveJoins = ((ScatterChart)curChartObject).styleIndex;
                         ((Scatter)((ScatterChart)curChartObject).GetInternalChart()).setJoinType(saveJoins);
                         ((ScatterChart)curChartObject).SetJoins();

                         boolean b = ((Boolean)legendOnState.pop()).booleanValue(); 
                         ((Scatter)((ScatterChart)curChartObject).GetInternalChart()).getGroupLegendStyle().setVisible(b);
                         }
                      ReplaceCurrentChartObject(trc);
                      }

                   stateRedraw = navon;
                   curChartObject = GetCurrentChartObject();

                   // The cursor is recomputed for the new chart at the press point. The hand
                   // appears only if drill-down is enabled, the point is drillable, and a level
                   // string exists past curDrilldownIndex. With 3 strings, index 1 gives the hand
                   // (2 < 3) and index 2 gives the normal cursor.
                   if (curChartObject == null || 
                       (!curChartObject.IsDrillableLocation(x,y) || drilldownEnabled == false) || 
                         curDrilldownIndex+1 >= ddlevelStrings.size())
                       {
                       setCursor(normalCursor);
                       }
                   else
                       {
                       setCursor(drillableCursor);
                       }
                   return;
                   }

                // Only the flag is set on press; no drill-down happens in this handler. A
                // drillable point wins over scrolling and the image link.
                if (drilldownEnabled && curChartObject.IsDrillableLocation(x,y))
                   {
                   areDrillingdown = true;
                   return;
                   }   

                if (curChartObject.IsScrollableLocation(x,y,true))
                   {
                   curChartObject.startScroll(x,y);
                   areScrolling = true;
                   return;
                   }

                if (imageUrl != null && imageRect != null && imageRect.contains(x,y))
                   {  
                   ShowURL(imageUrl,drilldownTarget);
                   return; 
                   }

                // Element 0 is tested, not the current chart. When it is an overlay chart, no
                // rubber band is started.
                if (chartObjects.elementAt(0) instanceof OverlayChart)
                   {
                   return; 
                   }

                // The rubber band is anchored at the press. mouseDragged stretches it while
                // areDragging is set.
                if (rb != null)
                   {
                   rb.Anchor(e.getPoint());
                   areDragging = true;
                   }
                }


//-----------------------------------------------------------------------------
// mouseDragged (mouse) - "mouse dragged" processor.
//-----------------------------------------------------------------------------

   public  void mouseDragged(MouseEvent e) 
                {
                Chart          curChartObject  = null;
                int            x               = 0; 
                int            y               = 0;

                x = e.getX();
                y = e.getY();
                
                curChartObject = GetCurrentChartObject();
                // With no current chart, every drag is ignored, including the rubber band.
                if (curChartObject  == null) 
                   return;

                // Exactly one action runs per drag event, chosen in this order. The flags are set
                // by the matching branches of mousePressed.
                if (areRotating)
                   {
                   curChartObject.DoRotate(x,y);
                   return;
                   }

                if (areZooming)
                   {
                   curChartObject.DoZoom(x,y);
                   return;
                   }

                if (arePanning)
                   {
                   curChartObject.DoPan(x,y);
                   return;
                   }

                if (areScrolling)
                   {
                   curChartObject.doScroll(x,y);
                   return;
                   }  

                if (areDragging)
                   {
                   if (rb != null)
                      {
                      rb.Stretch(e.getPoint()); 
                      }
                   return;
                   }

                }


//-----------------------------------------------------------------------------
//  GetPopupErrors - returns whether error messages are shown in gui popup
//                   boxes.
//-----------------------------------------------------------------------------

   public boolean GetPopupErrors()
         { 
         return(popupErrors);
         }


//-----------------------------------------------------------------------------
// paint (graphics) - our paint method - paint all the objects contained in
//                    the chartObjects vector, or the icon when there are none.
//-----------------------------------------------------------------------------

   public void paint(Graphics g)
         {
         Chart       tp        = null;
         int         clen      = 0;
         int         i         = 0;


         if (chartObjects != null) clen = chartObjects.size();

         for (i = 0; i < clen; i++)
             {
             tp = (Chart)chartObjects.elementAt(i);
             // Null entries in chartObjects are skipped.
             if (tp != null) tp.paint(g); 
             }
          
         // The icon is drawn only when there are no charts. Its position is offset from the centre
         // of the size last passed to resize or setBounds. For 400x300 it is drawn at (154,134).
         // Before any resize, width and height are 0, so it lands at (-46,-16).
         if (clen == 0 && sasIcon != null)
            {
            sasIcon.DrawIcon(this,g,width/2-46,height/2-16);
            }
          }


//-----------------------------------------------------------------------------
//  SetSubsetInfo (int, Integer) - stores the value at the given subset level.
//-----------------------------------------------------------------------------

   private boolean SetSubsetInfo(int i, Integer ii)
            {
            // Fails when the subset list was never created.
            if (subsetInfo == null) 
               return(false);

            // An index may equal the size (append) or be smaller (overwrite), but never leave a
            // gap. With size 3, i = 3 appends, i = 1 replaces, and i = 4 returns false.
            if (subsetInfo.size() < i) 
               return(false);

            if (subsetInfo.size() == i)
               {
               subsetInfo.addElement(ii);
               }
            else
               {
               subsetInfo.setElementAt(ii,i);
               }

            return(true);
            }


//-----------------------------------------------------------------------------
//  GetG_DEPTH() - returns a string representing the depth value.
//-----------------------------------------------------------------------------

    protected String GetG_DEPTH()
              {
              String        Ds               = null;
              Chart         curChartObject   = null;

              curChartObject = GetCurrentChartObject();
              if (curChartObject == null)
                 return(null);

              // false is passed here, while BuildStateCookie passes true for the same variable.
              Ds = curChartObject.GetDepthVariable(false);
              return(Ds);
              }


//-----------------------------------------------------------------------------
//  AddOnOffToMenu - adds an on/off checkbox item to the passed menu.
//-----------------------------------------------------------------------------

   protected void AddOnOffToMenu(Menu    popMenu, 
                                 String  label, 
                                 String  actionCommand, 
                                 boolean on, 
                                 String  msg)
             {
             CheckboxMenuItem m = null;

             m   = new CheckboxMenuItem(label);
             if (m != null)
                {
                // The action command is the given command with the label appended. "LEGEND" with
                // label "On" gives "LEGENDOn".
                m.setActionCommand(actionCommand + label);
                m.addItemListener(this);
                m.setState(on);
                popMenu.add(m);
                }
             }


//-----------------------------------------------------------------------------
//  resize - figure out what chart object is active and call it to resize
//           itself. Also recompute the background image.
//-----------------------------------------------------------------------------

   public void resize(int width, int height)
             {
             // The current chart is fetched before super.resize.
             Chart tp = GetCurrentChartObject();
             
             super.resize(width,height);
             this.width = width;
             this.height = height;
             if (tp != null) 
                {
                // The background image is recomputed only for a draw type other than 1 with
                // non-negative sizes, and before the chart resizes. With no chart, neither
                // happens, though width and height are still stored for paint.
                if (backImage != null && imageDraw != 1 && imageWidth >= 0 && imageHeight >= 0)
                   {
                   UpdateImage(backImage,imageDraw,imagePositionX,imagePositionY,imageWidth,imageHeight);
                   }
                tp.ResizeChart(width,height);
                }
             }


//-----------------------------------------------------------------------------
//  GetG_COLORV - returns the color variable values in the currently active
//                graph.
//-----------------------------------------------------------------------------

   protected Object GetG_COLORV(boolean forcePick)
             {
             Chart curChartObject   = GetCurrentChartObject();


             // Null when no chart is current.
             if (curChartObject == null) return(null);
             return(curChartObject.GetColorVariableValue(forcePick));
             }


//-----------------------------------------------------------------------------
//  SetRestoreCallback - sets the name of the restore callback.
//-----------------------------------------------------------------------------

   public boolean SetRestoreCallback(String funcName)
             {
             // A null or empty name is rejected and the previous callback name is kept.
             if (funcName == null || funcName.length() == 0)
                {
                return(false);
                }
             restoreCallback = new String(funcName);
             return(true);
             }


//-----------------------------------------------------------------------------
//  AddDrilldownLevel() - adds a drill-down level string.
//-----------------------------------------------------------------------------

   public boolean AddDrilldownLevel(String s)
             {
             // False when the level list was never created or the string is null. Duplicates are
             // appended, and the order of addition fixes the level order used by the cursor check.
             if (ddlevelStrings == null || s == null) return(false);

             ddlevelStrings.addElement(s);
             return(true);
             }


//-----------------------------------------------------------------------------
//  SetSaveCallback - sets the name of the save callback.
//-----------------------------------------------------------------------------

   public boolean SetSaveCallback(String funcName)
             {
             // A null or empty name is rejected and the previous callback name is kept.
             if (funcName == null || funcName.length() == 0)
                {
                return(false);
                }
             saveCallback = new String(funcName);
             return(true);
             }


//-----------------------------------------------------------------------------
//  GetRestoreCallback - returns a copy of the restore callback name.
//-----------------------------------------------------------------------------

   public String GetRestoreCallback()
             {
             if (restoreCallback == null) 
                {
                return(null);
                }
             else
                {
                // A new String is returned on each call, so callers never hold the stored field.
                return(new String(restoreCallback));
                }
             }


//-----------------------------------------------------------------------------
// ImageReady - callback for when image is done - or READY.
//-----------------------------------------------------------------------------

    public void ImageReady(Image theUpdatedImage, int drawType, int posX, 
                           int posY, int imgWidth, int imgHeight)
            {
            // Same arguments as the UpdateImage call made from resize.
            UpdateImage(theUpdatedImage,drawType,posX,posY,imgWidth,imgHeight);
            }


//-----------------------------------------------------------------------------
//  BuildStateCookie - builds the string describing the current chart state.
//-----------------------------------------------------------------------------

    protected String BuildStateCookie()
             {
             String         s                = "";
             String         v                = null;
             String         val              = null;
             Chart          curChartObject   = GetCurrentChartObject();
             int            numObjects       = 0;

             if (curChartObject == null) 
                {
                return(null);
                }

             // The prefix is appletName followed by parmName, either of which may be absent. "g1"
             // and "p" give "g1pSASJavaApplet=".
             if (parmName != null) s = parmName;
             if (appletName != null) s = appletName + s;

             s = s + "SASJavaApplet=";
   
             // Types 1, 2 and 3 are written as pie, scatter and bar.
             switch (curChartObject.GetChartType())
                    {
                    case 1:    s = s+ "{CHART}{PIE}";
                               break;
                    case 2:    s = s+ "{CHART}{SCATTER}";
                               break;
                    case 3:    s = s+ "{CHART}{BAR}";
                               break;
                    default:   s = s+ "{CHART}{NONE}";
                               break;  
                    }

             // Any other type ends the string here, with no further keys.
             if (s.endsWith("{CHART}{NONE}"))
                {
                return(s);
                }

            if (curChartObject instanceof PieChart)
               {
               v = ((PieChart)curChartObject).GetDirection();
               if (v != null) s = s + "{DIRECTION}{" + v + "}";
   
               double iv = ((PieChart)curChartObject).GetStartAngle();
               s = s + "{ANGLE}{" + iv + "}";

               if (((PieChart)curChartObject).IsJapaneseStyle())
                  {
                  s = s + "{JSTYLE}{TRUE}";
                  }
               else
                  {
                  s = s + "{JSTYLE}{FALSE}";
                  }
               if (((PieChart)curChartObject).IsDonut()) 
                  {
                  iv = ((PieChart)curChartObject).GetHoleSize();
                  s = s + "{DONUT)(TRUE)";
                  s = s + "{HOLE}{" + iv + "}";
                  }
               else 
                  {
                  s = s + "(DONUT){FALSE)";
                  }
               }

            // NAVON replaces the IS2D key when navigation is on, so the two never appear together.
            if (curChartObject.GetNavigate())
               {
               s = s + "{NAVON}{TRUE}";
               }
            else if (Get2DView())
               {
               s = s + "{IS2D}{TRUE}";
               }
            else
               {
               s = s + "{IS2D}{FALSE}";
               }

            if ((v = curChartObject.GetStyle()) != null)
               {
               s = s + "{STYLE}{" + v + "}";
               }

            if ((v = curChartObject.GetShape()) != null)
               {
               s = s + "{SHAPE}{" + v + "}";
               }

            if ((v = curChartObject.GetStyleBy()) != null)
               {
               s = s + "{STYLEBY}{" + v + "}";
               }

            // Grid 2 is written as vertical, 1 as horizontal and 3 as depth.
            if (curChartObject.IsGridOn(2))
               {
               s = s + "{VGRIDON}{TRUE}";
               }
            else
               {
               s = s + "{VGRIDON}{FALSE}"; 
               }

            if (curChartObject.IsGridOn(1))
               {
               s = s + "{HGRIDON}{TRUE}";
               }
            else
               {
               s = s + "{HGRIDON}{FALSE}"; 
               }


            if (curChartObject.IsGridOn(3))
               {
               s = s + "{DGRIDON}{TRUE}";
               }
            else
               {
               s = s + "{DGRIDON}{FALSE}"; 
               }

            if (curChartObject.IsBackdropOn())
               {
               s = s + "{BCKDRPON}{TRUE}";
               }
            else
               {
               s = s + "{BCKDRPON}{FALSE}"; 
               }

            if (curChartObject.IsLegendVisible())
               {
               s = s + "{LEGENDON}{TRUE}";
               }
            else
               {
               s = s + "{LEGENDON}{FALSE}"; 
               }

            numObjects = curChartObject.GetLegendAcross();
            // LG_ACROSS is written only for a positive count.
            if (numObjects > 0)
               {
               s = s + "{LG_ACROSS}{" + numObjects + "}";
               }

            if ((v = curChartObject.GetLegendLabel()) != null)
               {
               s = s + "{LG_LABEL}{" + v + "}";
               }

            if (curChartObject.GetLegendBorderColor() != null)
               {
               if ((v = ColorSpec.GetColorStrg(curChartObject.GetLegendBorderColor(),false)) != null)
                  {
                  s = s + "{LG_BCOLOR}{" + v + "}";
                  }
               }

            if (curChartObject.GetLegendFillColor() != null)
               {
               if ((v = ColorSpec.GetColorStrg(curChartObject.GetLegendFillColor(),false)) != null)
                  {
                  s = s + "{LG_FCOLOR}{" + v + "}";
                  }
               }

            // The image position is written only when a draw mode is set.
            if ((v = super.GetDrawImage()) != null)
               {
               s = s + "{IM_DRAW}{" + v + "}";
               s = s + "{IM_POSX}{" + imagePositionX + "}";
               s = s + "{IM_POSY}{" + imagePositionY + "}";
               }

            if (backColor != null)
               {
               if ((v = ColorSpec.GetColorStrg(backColor,false)) != null)
                  {
                  s = s + "{CBACK}{" + v + "}";
                  }
               } 

            if (text != null)
               {
               if ((v = text.GetForeColor()) != null)
                  {
                  s = s + "{CTEXT}{" + v + "}";
                  }
               }

            if (curChartObject.GetBackdropColor() != null)
               {
               if ((v = ColorSpec.GetColorStrg(curChartObject.GetBackdropColor(),false)) != null)
                  {
                  s = s + "{CBACKDROP}{" + v + "}";
                  }
               }

            // The chart's own outline color wins. The applet-wide outlineColor is used only when
            // the chart has none.
            if (curChartObject.GetOutlineColor() != null)
               {
               v = ColorSpec.GetColorStrg(curChartObject.GetOutlineColor(),false);
               s = s + "{COUTLINE}{" + v + "}";
               }
            else if (outlineColor != null)
               {
               if ((v = ColorSpec.GetColorStrg(outlineColor,false)) != null)
                  {
                  s = s + "{COUTLINE}{" + v + "}";
                  }
               }

            if ((val = curChartObject.GetIndependentVariable(true)) != null)
               {
               s = s + "{G_INDEP}{" + val + "}";
               }
   
            if ((val = curChartObject.GetDependentVariable(true)) != null)
               {
               s = s + "{G_DEP}{" + val + "}";
               }
   
            // Depth, group, subgroup, color, named color and shape keys are always written, with
            // "$" when the variable is absent. The independent and dependent keys above are
            // written only when present.
            if ((val = curChartObject.GetDepthVariable(true)) != null)
               {
               s = s + "{G_DEPTH}{" + val + "}";
               } else {
               s = s + "{G_DEPTH}{$}";
               }
   
            if ((val = curChartObject.GetGroupVariable(true)) != null)
               {
               s = s + "{G_GROUP}{" + val + "}";
               } else {
               s = s + "{G_GROUP}{$}";
               }
   
            if ((val = curChartObject.GetSubgroupVariable(true)) != null)
               {
               s = s + "{G_SUBGR}{" + val + "}";
               } else {
               s = s + "{G_SUBGR}{$}";
               }
   
            if ((val = curChartObject.GetColorVariable(true)) != null)
               {
               s = s + "{G_COLOR}{" + val + "}";
               } else {
               s = s + "{G_COLOR}{$}";
               }
   
            if ((val = curChartObject.GetNamedColorVariable(true)) != null)
               {
               s = s + "{G_COLOR_NAMED}{" + val + "}";
               } else {
               s = s + "{G_COLOR_NAMED}{$}";
               }
   
            if ((val = curChartObject.GetShapeVariable(true)) != null)
               {
               s = s + "{G_SHAPE}{" + val + "}";
               } else {
               s = s + "{G_SHAPE}{$}";
               }
   
            // TIPS is omitted when the chart has no tip style.
            if ((val = curChartObject.GetTipStyle()) != null)
               {
               s = s + "{TIPS}{" + val + "}";
               }

            return(new String(s));
            }


//-----------------------------------------------------------------------------
//  FormatCharacterValue - formats a character value with the named format.
//-----------------------------------------------------------------------------

    public String FormatCharacterValue(String formatName, String currentString)
           {
    
           FormatObject fr = null;
           fr = new FormatObject(locale,this,formatName,String.class);
           if (fr == null) return(currentString);
    
           return(fr.GetFormattedValue(currentString));
           }


//-----------------------------------------------------------------------------
//  FormatNumericValue - formats a numeric value with the named format.
//-----------------------------------------------------------------------------

    public String FormatNumericValue(String formatName, double d)
           {
    
           FormatObject fr        = null;
           Double       dd        = null;

           dd = new Double(d);
           fr = new FormatObject(locale,this,formatName,Double.class);

           if (dd != null && fr != null)
              {
              return(fr.GetFormattedValue(dd));
              }
           // Used only when the formatted branch is not taken, giving plain Java double text such
           // as "1.5".
           return(Double.toString(d));
           }


//-----------------------------------------------------------------------------
//  GRS - get the resource string from the resource bundle, or the default.
//-----------------------------------------------------------------------------

   protected String GRS(ResourceBundle rb, String key, String dflt)
          {
          String value = null;

          // A null key returns the default without consulting the bundle.
          if (key == null) return(dflt);
          try
             {
             if (rb != null)
                value = rb.getString(key);   
              }
          catch (MissingResourceException er)
              {
              value = null;
              }
          // A null bundle or a missing key also yields the default.
          if (value == null) value = dflt;
          return(value);
          }



    /*
    ** Build a drilldown chart based on the current chart parameters, and
    ** some cookie tokens in the HREF passed to us in the query string.
    */
    protected boolean BuildDrilldownChart(String href)
    {
	String valStr;
	Chart currentChart, tempChart;
	String indepVar, depVar, chartType;
	String depthVar, groupVar, subgroupVar;

	Object substData;
	substData = null;
	Object substCookie = null;
	Object parsedCookie = null;

	/* get chart type, independent and dependent variables */
	valStr = href;
	valStr = ParseDrilldownString(valStr, false);
	currentChart = GetCurrentChartObject();
	// A missing token and "$" both mean "keep the current variable"; with no current chart there
	// is nothing to inherit, so the drilldown fails.
	if ((indepVar = GetCookieToken(valStr, "{G_INDEP}")) == null ||
	    indepVar.equals("$")) {
	    /* not found, use the current independent variable */
	    if (currentChart == null) {
		return(false);
	    }
	    indepVar = currentChart.GetIndependentVariable(false);
	}
	// Checked against ourData before ChangeChart, so a bad name aborts without replacing the
	// chart.
	if (ourData.GetVariable(indepVar) == null) {
	    System.err.println(
		new StringBuffer().append("Error: Variable '").
		append(indepVar).append("' does not exist, drilldown aborted.").
		toString()
		);
	    return false;
	}
	if ((depVar = GetCookieToken(valStr, "{G_DEP}")) == null ||
	    depVar.equals("$")) {
	    /* not found, or dependent variable not to be used, use the
	    ** current dependent variable
	    */
	    if (currentChart == null) {
		return(false);
	    }
	    depVar = currentChart.GetDependentVariable(false);
	}
	if (ourData.GetVariable(depVar) == null) {
	    System.err.println(
		new StringBuffer().append("Error: Variable '").
		append(depVar).append("' does not exist, drilldown aborted.").
		toString()
		);
	    return false;
	}
	// With no token the chart type is kept, or "Bar" when there is no current chart.
	if ((chartType = GetCookieToken(valStr, "{CHART}")) == null) {
	    if (currentChart != null) {
		chartType = currentChart.GetChartTypeString();
	    } else {
		chartType = "Bar";
	    }
	}

	/* something we can build */
	tempChart = (Chart)ChangeChart(chartType, false, false);	
	if (tempChart == null) {
	    return false;
	}
	// All variables are set before Build, which uses them.
	tempChart.SetIndependentVariable(indepVar, false);
	tempChart.SetDependentVariable(depVar, false);

	/*
	** These guys may be any of the normal variables, or $,
	** which indicates do not use.
	*/
	
	/* depth chart */
	depthVar = GetCookieToken(valStr, "{G_DEPTH}");
	// "$" means do not use; null is passed on so the variable is cleared, not left from the old
	// chart.
	if (depthVar != null && depthVar.equals("$")) {
	    depthVar = null;
	}
	tempChart.SetDepthVariable(depthVar, false);

	/* group chart */
	groupVar = GetCookieToken(valStr, "{G_GROUP}");
	if (groupVar != null && groupVar.equals("$")) {
	    groupVar = null;
	}
	tempChart.SetGroupVariable(groupVar, false);

	/* subgroup chart */
	subgroupVar = GetCookieToken(valStr, "{G_SUBGR}");
	if (subgroupVar != null && subgroupVar.equals("$")) {
	    subgroupVar = null;
	}
	tempChart.SetSubgroupVariable(subgroupVar, false);

	/* build the new chart */
	Cursor cursor = getCursor();
	setCursor(waitCursor);
	tempChart.Build();
	setCursor(cursor);

	/* fix the menu to show the chart is created */
	BuildMenu();
	return(true);
    }

    /*
    ** Strip whitespace from a string.
    */
    protected String StripWhitespace(String stringToStrip)
    {
	int strLen, i;
	StringBuffer sbuf;
	String parsedCookie, mungedCookie;

	parsedCookie = stringToStrip;
	mungedCookie = null;
	// Null or empty input is returned unchanged.
	if (parsedCookie == null || (strLen = parsedCookie.length()) <= 0) {
	    return(parsedCookie);
	}
	if ((sbuf = new StringBuffer(strLen)) == null) {
	    return(parsedCookie);
	}
	for (i = 0; i < strLen; i++) {
	    char c = parsedCookie.charAt(i);
	    /* append all 'printable' chars */
	    if (c > ' ') {
		sbuf.append(c);
	    }
	}
	mungedCookie = sbuf.toString();

	/* return success */
	return(mungedCookie);
    }
}
