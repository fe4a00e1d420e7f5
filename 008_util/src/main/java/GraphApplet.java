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
		if (chartObjects.elementAt(0) instanceof OverlayChart
				|| chartObjects.elementAt(0) instanceof ScatterChart)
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
				if (saveCallback != null && ODSApplet.javaObj != null) {
					Object[] args = new Object[1];
					args[0] = this;
					// A null result clears saveCallback, so a failing save function is not called
					// again.
					if (ODSApplet.javaObj.CallJavaScriptFunction(saveCallback, args) == null) {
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
}
