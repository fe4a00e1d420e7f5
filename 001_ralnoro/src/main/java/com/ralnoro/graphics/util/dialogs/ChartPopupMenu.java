/*
 * Builds an AWT popup menu for a chart. From it the user can switch chart type, toggle view
 * options, open the properties, data and style dialogs and a toolbar, save the chart as an image,
 * and open help and about windows. The constructor builds the item tree once through initialize,
 * leaving out each entry whose key is in the removal vector. show then rebuilds the chart-type
 * submenu and syncs enable and check states with the current chart before displaying. One inner
 * listener class handles every item's events, and the dialogs it caches hold the chart they were
 * built with, so they are dropped when the chart type changes.
 */
package com.ralnoro.graphics.util.dialogs;

import com.ralnoro.graphics.applets.GraphAppletComponent;
import com.ralnoro.graphics.applets.graph.BarChart;
import com.ralnoro.graphics.applets.graph.BoxChart;
import com.ralnoro.graphics.applets.graph.Chart;
import com.ralnoro.graphics.applets.graph.OverlayChart;
import com.ralnoro.graphics.applets.graph.PieChart;
import com.ralnoro.graphics.applets.graph.ScatterChart;
import com.ralnoro.graphics.util.AboutFrame;
import com.ralnoro.graphics.util.SASIcon;
import com.ralnoro.graphics.util.ods.MouseFrame;
import com.ralnoro.graphics.util.ods.ResourceLoader;

import java.awt.CheckboxMenuItem;
import java.awt.Component;
import java.awt.FileDialog;
import java.awt.Frame;
import java.awt.Menu;
import java.awt.MenuItem;
import java.awt.PopupMenu;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.lang.reflect.Constructor;
import java.text.MessageFormat;
import java.util.ResourceBundle;
import java.util.Vector;

public class ChartPopupMenu extends PopupMenu
{
	/**
	 * Current chart, read by show and by every handler; a chart-type switch replaces it with the
	 * chart the applet returns, so later dialogs and toggles act on the new object.
	 */
	protected Chart chart = null;
	protected ResourceBundle appRB = null;
	protected GraphAppletComponent applet = null;
	Frame parentFrame = null;
	protected SASIcon sasIcon = null;

	/**
	 * Keys of entries to leave out, such as "POPUPMENU.SAVEAS.GIF"; Vector.contains compares with
	 * equals, so keys must match exactly, case included, and a null vector removes nothing.
	 */
	protected Vector menuRemoves = null;

	/**
	 * Emptied and refilled on every show by buildChartTypeMenu, so its contents always reflect the
	 * chart at display time.
	 */
	Menu chartTypeMenu;

	CheckboxMenuItem chartTypeHBarItem;
	CheckboxMenuItem chartTypeVBarItem;
	CheckboxMenuItem chartTypePieItem;
	CheckboxMenuItem chartTypePlotItem;

	/**
	 * Lazily created windows reused across invocations; toolbar, chartPropertiesDialog and
	 * dataOptionsDialog are discarded after a chart-type switch, while aboutFrame and mouseFrame
	 * persist for the menu's lifetime.
	 */
	ChartToolbar toolbar;
	AboutFrame aboutFrame;
	MouseFrame mouseFrame;
	ChartPropertiesDialog chartPropertiesDialog;
	DataOptionsDialog dataOptionsDialog = null;

	CheckboxMenuItem view2dChartItem;
	CheckboxMenuItem viewChartTipsItem;

	CheckboxMenuItem viewLegendItem;

	MenuItem chartToolbarItem;

	static boolean isJava2 = false;
	
	/**
	 * Runs once at class load; any java.version not starting with "1.1" counts as newer, so
	 * "1.8.0_202" and "17" both set the flag, and it decides whether the graph properties handler
	 * tries the reflective dialog.
	 */
	static
	{
		isJava2 = !(System.getProperty("java.version")).startsWith("1.1");
	}
	
	public ChartPopupMenu(Frame parent, GraphAppletComponent app, Chart newChart, ResourceBundle rb)
	{
		// An empty vector keeps every entry in the menu.
		this(parent,app,newChart,rb,new Vector());
	}

	public ChartPopupMenu(Frame parent, GraphAppletComponent app, Chart newChart, ResourceBundle rb,Vector removes)
	{
		parentFrame = parent;
		chart = newChart;
		applet = app;
		appRB = rb;
		menuRemoves = removes;
		// Must run after the fields above are assigned, because initialize reads chart, applet,
		// appRB and menuRemoves.
		initialize();
	}

	public void show(Component invoker, int x, int y)
	{
		// Rebuilt before each display because the offered types depend on the chart's current data
		// and class.
		buildChartTypeMenu();

		// The toolbar entry is enabled only for a non-pie chart that has a depth variable;
		// otherwise an already visible toolbar is hidden but kept for reuse.
		if (!(chart instanceof PieChart) && (chart.GetDepthVariable(false) != null))
		{
			chartToolbarItem.setEnabled(true);
		}
		else
		{
			chartToolbarItem.setEnabled(false);
			if ((toolbar != null) && toolbar.isVisible())
			{
				toolbar.setVisible(false);
			}
		}

		if (view2dChartItem != null)
		{
			view2dChartItem.setState(chart.Get2DView());
			// The 2D toggle always mirrors the chart, but can be changed only for a non-detail
			// chart without a depth variable.
			view2dChartItem.setEnabled(!chart.IsDetail() && (chart.GetDepthVariable(false) == null));
		}

		if (viewLegendItem != null)
		{
			viewLegendItem.setState(chart.GetLegend().IsVisible());
		}

		super.show(invoker, x, y);
	}

	public void initialize()
	{
		// Clearing first means calling initialize again rebuilds the menu instead of appending a
		// second copy of every entry.
		removeAll(); // clear it before adding.
		sasIcon = new SASIcon(applet);

		MenuItem menuItem;

		/**
		 * Graph Properties...
		 */
		menuItem = new MenuItem(ResourceLoader.getResourceString(appRB, "PopupMenu.GraphProperties.txt", "Graph Properties"));
		menuItem.setActionCommand("graph_properties");
		menuItem.addActionListener(new MenuItemListener());
		// Pattern used throughout: each item is created and wired to a listener regardless, and
		// only its insertion into the menu depends on the removal key.
		if ((menuRemoves == null) || !menuRemoves.contains("POPUPMENU.GRAPHPROPERTIES"))
		{
			add(menuItem);
		}

		/**
		 * Graph Toolbar
		 */
		chartToolbarItem = new MenuItem(ResourceLoader.getResourceString(appRB, "PopupMenu.GraphToolbar.txt", "Graph Toolbar"));
		chartToolbarItem.setActionCommand("graph_toolbar");
		chartToolbarItem.addActionListener(new MenuItemListener());
		if ((menuRemoves == null) || !menuRemoves.contains("POPUPMENU.GRAPHTOOLBAR"))
		{
			add(chartToolbarItem);
		}

		this.addSeparator();

		/**
		 * Chart Type
		 */
		chartTypeMenu = new Menu(ResourceLoader.getResourceString(appRB, "PopupMenu.ChartType.txt", "Chart Type"));

		// These four checkbox items only get into the submenu through buildChartTypeMenu at show
		// time, so chartTypeMenu is still empty when initialize finishes.
		chartTypeHBarItem = new CheckboxMenuItem(ResourceLoader.getResourceString(appRB, "PopupMenu.HorizontalBar.txt", "Horizontal Bar"));
		chartTypeHBarItem.setActionCommand("chart_type_hbar");
		chartTypeHBarItem.addItemListener(new MenuItemListener());
		chartTypeVBarItem = new CheckboxMenuItem(ResourceLoader.getResourceString(appRB, "PopupMenu.VerticalBar.txt", "Vertical Bar"));
		chartTypeVBarItem.setActionCommand("chart_type_vbar");
		chartTypeVBarItem.addItemListener(new MenuItemListener());
		chartTypePieItem = new CheckboxMenuItem(ResourceLoader.getResourceString(appRB, "PopupMenu.Pie.txt", "Pie"));
		chartTypePieItem.setActionCommand("chart_type_pie");
		chartTypePieItem.addItemListener(new MenuItemListener());
		chartTypePlotItem = new CheckboxMenuItem(ResourceLoader.getResourceString(appRB, "PopupMenu.Plot.txt", "Plot"));
		chartTypePlotItem.setActionCommand("chart_type_plot");
		chartTypePlotItem.addItemListener(new MenuItemListener());

		// This key suppresses the whole submenu; buildChartTypeMenu can also remove it, and after
		// that only another initialize call adds it back.
		if ((menuRemoves == null) || !menuRemoves.contains("POPUPMENU.CHARTTYPE"))
		{
			add(chartTypeMenu);
		}

		/**
		 * Data Options...
		 */
		menuItem = new MenuItem(ResourceLoader.getResourceString(appRB, "PopupMenu.DataOptions.txt", "Data Options..."));
		menuItem.setActionCommand("data_options");
		menuItem.addActionListener(new MenuItemListener());
		if ((menuRemoves == null) || !menuRemoves.contains("POPUPMENU.DATAOPTIONS"))
		{
			add(menuItem);
		}

		/**
		 * Style Editor...
		 */
		menuItem = new MenuItem(ResourceLoader.getResourceString(appRB, "PopupMenu.StyleEditor.txt", "Style Editor..."));
		menuItem.setActionCommand("style_editor");
		menuItem.addActionListener(new MenuItemListener());
		if ((menuRemoves == null) || !menuRemoves.contains("POPUPMENU.STYLEEDITOR"))
		{
			add(menuItem);
		}

		/**
		 * Separator
		 */
		this.addSeparator();

		/**
		 * Save As
		 */
		Menu saveAsMenu = new Menu(ResourceLoader.getResourceString(appRB, "PopupMenu.File.SaveAs.txt", "Save As"));
		menuItem = new MenuItem(ResourceLoader.getResourceString(appRB, "PopupMenu.File.SaveAsGIF.txt", "GIF..."));
		menuItem.setActionCommand("save_gif");
		menuItem.addActionListener(new MenuItemListener());
		// Each save item has its own key, independent of the submenu key POPUPMENU.SAVEAS, so
		// hiding both items still adds the Save As submenu with nothing in it.
		if ((menuRemoves == null) || !menuRemoves.contains("POPUPMENU.SAVEAS.GIF"))
		{
			saveAsMenu.add(menuItem);
		}
		
		menuItem = new MenuItem(ResourceLoader.getResourceString(appRB, "PopupMenu.File.SaveAsBMP.txt", "Bitmap..."));
		menuItem.setActionCommand("save_bmp");
		menuItem.addActionListener(new MenuItemListener());
		if ((menuRemoves == null) || !menuRemoves.contains("POPUPMENU.SAVEAS.BITMAP"))
		{
			saveAsMenu.add(menuItem);
		}

		if ((menuRemoves == null) || !menuRemoves.contains("POPUPMENU.SAVEAS"))
		{
			add(saveAsMenu);
		}

		/**
		 * Separator
		 */
		this.addSeparator();

		/**
		 * View
		 */
		Menu viewMenu = new Menu(ResourceLoader.getResourceString(appRB, "PopupMenu.View.txt", "View"));

		if ((menuRemoves == null) || !menuRemoves.contains("POPUPMENU.VIEW"))
		{
			add(viewMenu);
		}

		/**
		 * '2D Chart'
		 */
		view2dChartItem = new CheckboxMenuItem(ResourceLoader.getResourceString(appRB, "PopupMenu.View.2DChart.txt", "2D Chart"));

		if (view2dChartItem != null)
		{
			view2dChartItem.setActionCommand("view_2d");
			view2dChartItem.addItemListener(new MenuItemListener());
			if ((menuRemoves == null) || !menuRemoves.contains("POPUPMENU.VIEW.2DCHART"))
			{
				viewMenu.add(view2dChartItem);
			}
			// Initial check state; show refreshes this one and the legend each time, so they
			// follow later changes made elsewhere.
			view2dChartItem.setState(chart.Get2DView());
		}

		/**
		 * 'Chart Tips'
		 */
		viewChartTipsItem = new CheckboxMenuItem(ResourceLoader.getResourceString(appRB, "PopupMenu.View.ChartTips.txt", "Chart Tips"));
		if (viewChartTipsItem != null)
		{
			viewChartTipsItem.setActionCommand("view_charttips");
			viewChartTipsItem.addItemListener(new MenuItemListener());
			if ((menuRemoves == null) || !menuRemoves.contains("POPUPMENU.VIEW.CHARTTIPS"))
			{
				viewMenu.add(viewChartTipsItem);
			}
			// Chart tips state comes from the applet, not the chart, and show does not refresh it,
			// so it only changes when this item or another initialize call changes it.
			viewChartTipsItem.setState(applet.GetChartTips());
		}

		/**
		 * 'Legend'
		 */
		viewLegendItem = new CheckboxMenuItem(ResourceLoader.getResourceString(appRB, "PopupMenu.View.Legend.txt", "Legend"));
		if (viewLegendItem != null)
		{
			viewLegendItem.setActionCommand("view_legend");
			viewLegendItem.addItemListener(new MenuItemListener());
			if ((menuRemoves == null) || !menuRemoves.contains("POPUPMENU.VIEW.LEGEND"))
			{
				viewMenu.add(viewLegendItem);
			}
			viewLegendItem.setState(chart.GetLegend().IsVisible());
		}
		
		/**
		 * Separator
		 */
		viewMenu.addSeparator();

		/**
		 * 'Reset View'
		 */
		menuItem = new MenuItem(ResourceLoader.getResourceString(appRB, "PopupMenu.View.ResetView.txt", "Reset View"));
		if (menuItem != null)
		{
			menuItem.setActionCommand("view_reset");
			menuItem.addActionListener(new MenuItemListener());
			if ((menuRemoves == null) || !menuRemoves.contains("POPUPMENU.VIEW.RESETVIEW"))
			{
				viewMenu.add(menuItem);
			}
		}	
		
		/**
		 * Help
		 */
		Menu helpMenu = new Menu(ResourceLoader.getResourceString(appRB, "PopupMenu.Help.txt", "Help"));

		if ((menuRemoves == null) || !menuRemoves.contains("POPUPMENU.HELP"))
		{
			add(helpMenu);
		}

		/**
		 * 'Graph Applet Help'
		 */
		menuItem = new MenuItem(ResourceLoader.getResourceString(appRB, "PopupMenu.Help.Applet.txt", "Graph Applet Help"));
		if (menuItem != null)
		{
			menuItem.setActionCommand("help_applet");
			menuItem.addActionListener(new MenuItemListener());
			if ((menuRemoves == null) || !menuRemoves.contains("POPUPMENU.HELP.GRAPHAPPLETHELP"))
			{
				helpMenu.add(menuItem);
			}
		}

		/**
		 * 'Mouse Help'
		 */
		menuItem = new MenuItem(ResourceLoader.getResourceString(appRB, "PopupMenu.Help.Mouse.txt", "Mouse Help"));
		if (menuItem != null)
		{
			menuItem.setActionCommand("help_mouse");
			menuItem.addActionListener(new MenuItemListener());
			if ((menuRemoves == null) || !menuRemoves.contains("POPUPMENU.HELP.MOUSEHELP"))
			{
				helpMenu.add(menuItem);
			}
		}

		helpMenu.addSeparator();

		/**
		 * 'SAS Institute on the Web'
		 */
		menuItem = new MenuItem(ResourceLoader.getResourceString(appRB, "PopupMenu.Help.AboutSASInstitute.txt", "SAS Institute on the Web"));
		if (menuItem != null)
		{
			menuItem.setActionCommand("help_sas");
			menuItem.addActionListener(new MenuItemListener());
			if ((menuRemoves == null) || !menuRemoves.contains("POPUPMENU.HELP.SASINSTITUTEONTHEWEB"))
			{
				helpMenu.add(menuItem);
			}
		}
		
		/**
		 * 'About Graph Applet'
		 */
		menuItem = new MenuItem(ResourceLoader.getResourceString(appRB, "PopupMenu.Help.AboutApplet.txt", "About Graph Applet"));
		if (menuItem != null)
		{
			menuItem.setActionCommand("help_about");
			menuItem.addActionListener(new MenuItemListener());
			if ((menuRemoves == null) || !menuRemoves.contains("POPUPMENU.HELP.ABOUTGRAPHAPPLET"))
			{
				helpMenu.add(menuItem);
			}
		}
	}
	/**
	 * Build must come before repaint so the repaint draws the chart with its new layout and
	 * settings.
	 */
	private void refreshChart()
	{
		chart.Build();
		applet.repaint();
	}

	// builds the chart type sub menu.
	protected void buildChartTypeMenu()
	{
		// Cleared first so only the types allowed for the current chart are re-added below.
		chartTypeMenu.removeAll();

		// HighLow, Box and overlay charts cannot change type, so the submenu is removed and the
		// method returns without touching the check states.
		String currentChartType = chart.GetChartTypeString();
		// can't switch out of these specific chart types
		if (currentChartType.equalsIgnoreCase("HighLow") || currentChartType.equalsIgnoreCase("Box") || (chart instanceof OverlayChart))
		{
			remove(chartTypeMenu);
			return;
		}

		// horizontal bars are only offered when there is no depth variable
		String depthVar = chart.GetDepthVariable(false);
		// Horizontal bars are offered only when there is no depth variable, matching the toolbar
		// rule in show.
		if ((depthVar == null) && ((menuRemoves == null) || !menuRemoves.contains("POPUPMENU.CHARTTYPE.HORIZONTALBAR")))
			chartTypeMenu.add(chartTypeHBarItem);
		if ((menuRemoves == null) || !menuRemoves.contains("POPUPMENU.CHARTTYPE.VERTICALBAR"))
			chartTypeMenu.add(chartTypeVBarItem);

		// can't switch to a pie with negative data values.
		String variable = chart.GetDependentVariable(false);
		// Pie is left out when the dependent variable has any negative value, even if its key is
		// not in the removal vector.
		if (!chart.varContainsNegativeValues(variable))
			if ((menuRemoves == null) || !menuRemoves.contains("POPUPMENU.CHARTTYPE.PIE"))
				chartTypeMenu.add(chartTypePieItem);

		if ((menuRemoves == null) || !menuRemoves.contains("POPUPMENU.CHARTTYPE.PLOT"))
			chartTypeMenu.add(chartTypePlotItem);

		// Marks the checkbox that matches the chart currently shown.
		updateChartTypeMenu();
	}

	/**
	 * This method updates the chart type menu to show which chart type item
	 * is selected.
	 */
	public void updateChartTypeMenu()
	{
		// All four are cleared first so at most one ends up checked; a chart matching no branch
		// below leaves all of them unchecked.
		chartTypeHBarItem.setState(false);
		chartTypeVBarItem.setState(false);
		chartTypePieItem.setState(false);
		chartTypePlotItem.setState(false);

		// The horizontal test comes first so horizontal bar charts do not fall into the general
		// BarChart branch and get marked vertical.
		if ((chart instanceof BarChart) && ((BarChart)chart).isHorizontal())
		{
			chartTypeHBarItem.setState(true);
		}
		else if (chart instanceof BarChart)
		{
			chartTypeVBarItem.setState(true);
		}
		else if (chart instanceof PieChart)
		{
			chartTypePieItem.setState(true);
		}
		else if (chart instanceof ScatterChart)
		{
			chartTypePlotItem.setState(true);
		}
	}

	/**
	 * Non-static inner class so the handlers can read and replace the outer menu's chart and
	 * cached windows.
	 */
	protected class MenuItemListener implements ActionListener, ItemListener
	{

		public void itemStateChanged(ItemEvent evt)
		{
			// Only checkbox items register this listener for item events, so the cast holds for
			// events from this menu; dispatch is by object identity, not action command.
			CheckboxMenuItem menuItem = (CheckboxMenuItem)evt.getSource();

			// handle changing the chart type
			if (menuItem == chartTypeHBarItem)
			{
				// ChangeChart returns the replacement chart, which becomes the menu's chart; bar
				// branches set the style and refresh, while the pie and plot branches do not call
				// refreshChart here.
				chart = (Chart)applet.ChangeChart(chart, "Bar");
				chart.SetStyle("Horizontal");
				refreshChart();
				updateChartTypeMenu();
			}
			else if (menuItem == chartTypeVBarItem)
			{
				chart = (Chart)applet.ChangeChart(chart, "Bar");
				chart.SetStyle("Vertical");
				refreshChart();
				updateChartTypeMenu();
			}
			else if (menuItem == chartTypePieItem)
			{
				chart = (Chart)applet.ChangeChart(chart, "Pie");
				updateChartTypeMenu();
			}
			else if (menuItem == chartTypePlotItem)
			{
				chart = (Chart)applet.ChangeChart(chart, "Scatter");
				updateChartTypeMenu();
			}
			else if (menuItem == view2dChartItem)
			{
				// View toggles return early, skipping the cleanup below, because the chart object
				// itself is unchanged and the cached dialogs still apply.
				chart.Set2DView(view2dChartItem.getState());
				refreshChart();
				return;
			}
			else if (menuItem == viewChartTipsItem)
			{
				applet.SetChartTips(viewChartTipsItem.getState());
				refreshChart();
				return;
			}
			else if (menuItem == viewLegendItem)
			{
				chart.GetLegend().SetVisible(viewLegendItem.getState());
				refreshChart();
				return;
			}

			// if there are any open dialogs, hide them, they are no longer valid.
			if (chartPropertiesDialog != null)
			{
				chartPropertiesDialog.setVisible(false);
				chartPropertiesDialog = null;
			}
			if (dataOptionsDialog != null)
			{
				dataOptionsDialog.setVisible(false);
				dataOptionsDialog = null;
			}
			if (toolbar != null)
			{
				toolbar.setVisible(false);
				toolbar = null;
			}

			// The style editor is held by the applet, so the applet also discards it.
			applet.destroyStyleEditorDialog();
		}

		public void actionPerformed(ActionEvent evt)
		{
			// Commands are compared ignoring case, so "SAVE_GIF" would match the same branch as
			// "save_gif".
			String actionCommand = evt.getActionCommand();

			if (actionCommand.equalsIgnoreCase("graph_properties"))
			{
				// Created on first request and reused until a chart-type switch clears it.
				if (chartPropertiesDialog == null)
				{
					if (isJava2)
					{
						try
						{
							// Loads the subclass by name, finds the constructor with these four
							// parameter types and calls it; any Throwable, such as a missing class
							// or a changed signature, prints a trace and falls back to the base
							// dialog.
							Class cl = Class.forName("com.ralnoro.graphics.util.dialogs.ChartPropertiesDialogJava2");
							Class[] conArgs = new Class[] {Frame.class, GraphAppletComponent.class, Chart.class, ResourceBundle.class};
							Constructor c = cl.getConstructor(conArgs);
							Object[] args = new Object[] {parentFrame, applet, chart, appRB};
							chartPropertiesDialog = (ChartPropertiesDialog)c.newInstance(args);
						}
						catch (Throwable e)
						{
							e.printStackTrace();
							chartPropertiesDialog = new ChartPropertiesDialog(parentFrame, applet, chart, appRB);
						}
					}
					else
					{
						chartPropertiesDialog = new ChartPropertiesDialog(parentFrame, applet, chart, appRB);
					}
				}

				chartPropertiesDialog.setVisible(true);
			}
			else if (actionCommand.equalsIgnoreCase("data_options"))
			{
				if (dataOptionsDialog == null)
				{
					// The dialog class is chosen by chart class, with vertical bars tested before
					// other bars; overlay charts reuse the scatter dialog, and any other chart
					// leaves the field null so nothing is shown.
					if (chart instanceof BarChart && !((BarChart)chart).isHorizontal())
					{
						dataOptionsDialog = new VerticalBarDataOptionsDialog(parentFrame, applet.GetAppletReference(), chart, appRB);
					}
					else if (chart instanceof BarChart)
					{
						dataOptionsDialog = new HorizontalBarDataOptionsDialog(parentFrame, applet.GetAppletReference(), chart, appRB);
					}
					else if (chart instanceof PieChart)
					{
						dataOptionsDialog = new PieDataOptionsDialog(parentFrame, applet.GetAppletReference(), chart, appRB);
					}
					else if (chart instanceof BoxChart)
					{
						dataOptionsDialog = new BoxDataOptionsDialog(parentFrame, applet.GetAppletReference(), chart, appRB);
					}
					else if (chart instanceof ScatterChart)
					{
						dataOptionsDialog = new ScatterDataOptionsDialog(parentFrame, applet.GetAppletReference(), chart, appRB);
					}
					else if (chart instanceof OverlayChart)
					{
						dataOptionsDialog = new ScatterDataOptionsDialog(parentFrame, applet.GetAppletReference(), chart, appRB);
					}
				}

				if (dataOptionsDialog != null)
				{
					dataOptionsDialog.setVisible(true);
				}
				// Opening data options hides the toolbar without discarding it.
				if (toolbar != null)
				{
					toolbar.setVisible(false);
				}
			}
			else if (actionCommand.equalsIgnoreCase("graph_toolbar"))
			{
				// Created once and reused; toFront and setVisible bring it back even if it was
				// hidden by show or a data options request.
				if (toolbar == null)
				{
					toolbar = new ChartToolbar(parentFrame, applet, chart, appRB);
				}

				toolbar.toFront();
				toolbar.setVisible(true);
			}
			else if (actionCommand.equalsIgnoreCase("style_editor"))
			{

				// The applet owns the style editor and supplies it on each request.
				StyleEditorDialog styleEditorDialog = applet.getStyleEditorDialog();
				styleEditorDialog.setVisible(true);
				styleEditorDialog.toFront();
			}
			else if (actionCommand.equalsIgnoreCase("help_applet"))
			{
				applet.DisplayURL(applet.GetHelpLocation(), "Graph Applet Help");
			}
			else if (actionCommand.equalsIgnoreCase("help_mouse"))
			{
				String title = ResourceLoader.getResourceString(appRB, "MouseDialog.Title.txt", "Mouse Help");
				String footnote = ResourceLoader.getResourceString(appRB, "MouseDialog.Footnote.txt", "Note: Some keyboard modifiers may be defined differently on your system.");

				// Title and footnote are read on every request but used only when the frame is
				// first created; later requests reuse the existing frame unchanged.
				if (mouseFrame == null)
				{
					mouseFrame = new MouseFrame(appRB, title, applet.GetMouseActions(), footnote, false);
				}
				mouseFrame.show();
				mouseFrame.toFront();
			}
			else if (actionCommand.equalsIgnoreCase("help_sas"))
			{
				applet.DisplayURL("http://www.vendor.example", "SAS");
			}
			else if (actionCommand.equalsIgnoreCase("help_about"))
			{
				String title = ResourceLoader.getResourceString(appRB, "AboutDialog.TitleText.txt", "SAS(R) Graph Applet");
				String version = ResourceLoader.getResourceString(appRB, "AboutDialog.VersionText.txt", "Version 9.1");

				// Same reuse rule as the mouse frame: the title and version text only matter on
				// the first request.
				if (aboutFrame == null)
				{
					aboutFrame = new AboutFrame(appRB, sasIcon, title, version, applet.GetBuildDate(), false);
				}
				aboutFrame.show();
				aboutFrame.toFront();
			}
			else if (actionCommand.equalsIgnoreCase("view_reset"))
			{
				// Navigation state is reset only when the chart allows navigation, and the resize,
				// rotate and move modes are then turned off in every case.
				if (chart.GetNavigate())
				{
					chart.resetView();
					refreshChart();
				}
				
				applet.setResizeMode(false);
				applet.setRotateMode(false);
				applet.setMoveMode(false);
				
				// move all the way back to the top level graph
				while (applet.DrillUp())
					;
				refreshChart();
			}
			else if (actionCommand.equalsIgnoreCase("save_gif") 
					|| actionCommand.equalsIgnoreCase("save_bmp"))
			{
				// type is 0 for GIF and 1 for BMP; it picks the title and default name below and
				// is passed to SaveAsImage.
				int type=0;
				if (actionCommand.equalsIgnoreCase("save_gif"))
				{
					type = 0;
				}
				else if (actionCommand.equalsIgnoreCase("save_bmp"))
				{
					type = 1;
				}
				// A new Frame serves as the owner the FileDialog constructor requires.
				Frame f = new Frame();
				String title = "Save";
				String defaultFileName = "SASGraph";		
				if(type==0)
				{
					title = ResourceLoader.getResourceString(appRB, "SaveDialogGIF.Title.txt", "Save As GIF");
					defaultFileName = "SASGraph.gif";
				}
				else if(type==1)
				{
					title = ResourceLoader.getResourceString(appRB, "SaveDialogBMP.Title.txt", "Save As Bitmap");
					defaultFileName = "SASGraph.bmp";
				}
				
				FileDialog fd = new FileDialog(f, title, FileDialog.SAVE);
				fd.setFile( defaultFileName);
				// The save dialog is modal, so show returns only after the user closes it; getFile
				// is null on cancel, and the handler then returns without saving or reporting.
				fd.show();
				String filename = fd.getFile();
				if (filename == null)
				{
					return;
				}
				// The chosen directory and file name are joined into the path that is saved and
				// reported.
				filename = fd.getDirectory() + filename;
				
				String text = "";
				String format = "";
				
				// The status message reports success or failure according to SaveAsImage's return
				// value.
				if(applet.SaveAsImage(filename,0,0,0,0,type))
				{
					format = ResourceLoader.getResourceString(appRB, "SaveDialog.Success.fmt.txt", "Saved image to '{0}'");
				}
				else
				{
					format = ResourceLoader.getResourceString(appRB, "SaveDialog.Error.fmt.txt", "Error, could not save image to '{0}'");				
				}
				
				// The resource pattern goes through MessageFormat with the full path as argument
				// 0, and the result is shown on the applet's status line.
				MessageFormat message = new MessageFormat(format);
				text = message.format(new Object[]{filename});
				applet.showStatus( text );
				return;
			}
		}
	}
}
