import com.ralnoro.graphics.util.ods.ODSApplet;
import com.ralnoro.graphics.util.ods.collections.SortedVector;
import com.ralnoro.graphics.util.ods.visualize.Overlay;

import java.awt.CheckboxMenuItem;
import java.awt.Menu;
import java.awt.MenuItem;
import java.awt.PopupMenu;
import java.awt.event.ActionListener;
import java.awt.event.ItemListener;
import java.awt.event.KeyListener;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.util.ResourceBundle;
import java.util.Vector;

public final class GraphApplet extends ODSApplet
implements MouseListener, MouseMotionListener, ItemListener, ActionListener, KeyListener
{
	// Specific parameters for Graph Applet
	protected boolean legendOnParam = true;
	/**
	 * Both legend flags are overwritten from the current chart on every build that shows the
	 * Legend menu; they keep their initial values when there is no chart.
	 */
	protected boolean legendScrollParam = false;


	// Member variables for internal data structures graph menu
	protected ResourceBundle appRB = null;
	/**
	 * Holds Chart objects; the first element alone decides the overlay special cases below.
	 */
	protected Vector chartObjects = new Vector();
	protected PopupMenu popupMenu = null;
	/**
	 * Parallel to menuLabels2, whose entries are the resource keys; the order here is the order in
	 * the popup, with Help kept last so its separator closes the menu.
	 */
	protected String[] menuLabels = { "File", "Graph", "Axis", "Legend", "Walls", "New", "Options", "Variables", "Help"};
	protected String[] menuLabels2 = { "PopupMenu.File", "PopupMenu.Graph", "PopupMenu.Axis", "PopupMenu.Legend", "PopupMenu.Walls", "PopupMenu.New", "PopupMenu.Options", "PopupMenu.Variables", "PopupMenu.Help"};
	protected String[] optionMenuLabels = { "Drilldown", "Chart Tips" };
	protected String[] optionMenuLabels2 = { "PopupMenu.Options.Drilldown", "PopupMenu.Options.Probe" };
	protected String[] graphMenuLabels = { "2D", "Colors", "Percent by Group", "Image", "Navigate", "Other", "Donut", "Labels", "Shape", "Style", "Type"};
	protected String[] axisStrings = {"Horizontal","Vertical","Depth","All"};
	protected String[] axisStrings2 = {"PopupMenu.Axis.Horizontal","PopupMenu.Axis.Vertical","PopupMenu.Axis.Depth","PopupMenu.Axis.All"};
	/**
	 * Parallel to axisStrings, so index 0 pairs "Horizontal" with "hv_"; reordering one array
	 * without the other mismatches commands.
	 */
	protected String[] axisPrefixes = {"hv_","vv_","dv_","av_"};
	protected String[] wallStrings = {"Back","Floor","Side","All"};
	protected String[] wallStrings2 = {"PopupMenu.Walls.Back","PopupMenu.Walls.Floor","PopupMenu.Walls.Side","PopupMenu.Walls.All"};
	protected String[] wallPrefixes = {"bw_","fw_","sw_","aw_"};
	/**
	 * Index-matched with wallStrings, giving commands such as "bd_Color" for Back.
	 */
	protected String[] wallColorPrefixes = {"bd_","fc_","sd_","ac_"};
	protected String[] colorMenuLabels = { "Background...", "Outline...", "Scheme", "Text..." };
	protected String[] colorMenuLabels2 = { "PopupMenu.Graph.Colors.Background..." , "PopupMenu.Graph.Colors.Outline...", "PopupMenu.Graph.Colors.Scheme", "PopupMenu.Graph.Colors.Text..."};
	protected String[] colorMenuPrefixes = { "bg_", "ol_", "sc_", "tc_" };
	protected String[] imageStrings = {"Center", "Position", "Tile", "Scale"};
	protected String[] imageStrings2 = {"PopupMenu.Graph.Image.Center", "PopupMenu.Graph.Image.Position", "PopupMenu.Graph.Image.Tile", "PopupMenu.Graph.Image.Scale"};
	protected String[] gridStrings = {"Back","Front"};
	protected String[] gridStrings2 = {"PopupMenu.Axis.Horizontal.Grid.Back","PopupMenu.Axis.Horizontal.Grid.Front"};
	protected String[] allGridStrings = {"All Back","All Front"};
	protected String[] allGridStrings2 = {"PopupMenu.Axis.All.Grid.AllBack","PopupMenu.Axis.All.Grid.AllFront"};
	protected String[] gridPosPrefixes = {"hg_","vg_","dg_","ag_"};
	protected String[] schemeChoices = null;
	protected String[] schemeChoices2 = null;
	protected String[] variableMenuLabels = { "Color", "Named Color", "Named Shape", "Dependent", "Depth", "Group", "Independent", "Subgroup" };
	protected String[] labelPositions = { "Hide", "Inside", "Outside", "Arrow"};
	protected String[] labelPositions2 = { "PopupMenu.Graph.Labels.Hide", "PopupMenu.Graph.Labels.Inside", "PopupMenu.Graph.Labels.Outside", "PopupMenu.Graph.Labels.Arrow"};
	protected String[] labelMenuLabels2 = { "PopupMenu.Graph.Labels.ValueLabel","PopupMenu.Graph.Labels.SliceLabel","PopupMenu.Graph.Labels.PercentLabel"};
	protected String[] labelMenuLabels = { "Value Label","Slice Label","Percent Label"};
	protected String[] labelMenuPrefixes = { "vp_", "sp_", "pp_" };

	// Index of the current chart in chartObjects
	protected int currentChartObject = 0;

	// Menu keys that are left out of the popup menu
	protected SortedVector menuRemoves = null;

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
}
