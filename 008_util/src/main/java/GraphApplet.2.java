import com.ralnoro.graphics.util.ods.ChartData;
import com.ralnoro.graphics.util.ods.ColorSpec;
import com.ralnoro.graphics.util.ods.ISASChart;
import com.ralnoro.graphics.util.ods.ODSApplet;
import com.ralnoro.graphics.util.ods.collections.MySubString;
import com.ralnoro.graphics.util.ods.visualize.Scatter;

import java.awt.CheckboxMenuItem;
import java.awt.Color;
import java.awt.Menu;
import java.awt.MenuItem;
import java.awt.event.ActionListener;
import java.awt.event.ItemListener;
import java.awt.event.KeyListener;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.util.Vector;

/**
 * GraphApplet is an ODSApplet that draws a chart. The look of the chart and
 * the variables it uses can be set through applet parameters in the HTML page.
 */

public final class GraphApplet extends ODSApplet implements  MouseListener,
	MouseMotionListener, ItemListener, ActionListener, KeyListener
{
	protected String colorsParam = null;
	protected String colorScheme = null;
	protected boolean userSpecifiedDDLevels = false;
	/**
	 * UpdateMenuFromChart reads the first element as a Chart.
	 */
	protected Vector chartObjects = new Vector();	// references for charts
	protected String backdropOnParam = null;
	protected String gridOnParam = null;
	protected String tipsParam = null;
	protected boolean stateRedraw = false;
	/**
	 * Defaults to on. Only a "no" value for SHOWLEGEND clears it.
	 */
	protected boolean legendOnParam = true;
	protected boolean legendScrollParam = false;
	protected Color sideColor = null;
	protected Double specularIntensity = null;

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
}
