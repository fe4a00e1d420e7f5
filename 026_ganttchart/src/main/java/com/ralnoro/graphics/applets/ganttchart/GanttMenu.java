/*
 * Builds a Swing menu bar of File, View, Format, Project and Help menus that controls a Gantt
 * chart component and its host applet. The check-box items mirror chart-model state in both
 * directions. The update*Menu methods copy the model into the check boxes, and the check-box
 * listeners write user changes back through the enable* methods. The updateChart flag gates the
 * check-box and View-menu listeners: it is false while the constructor builds the menus, and the
 * code also clears it briefly around its own setSelected calls. Plain items either open dialogs or
 * call the applet for saving, printing, filtering and schedule data sets. Each dialog is created
 * on first use against the nearest Frame or Dialog ancestor of the chart, then reused.
 */
package com.ralnoro.graphics.applets.ganttchart;

import com.ralnoro.graphics.components.GraphConstants;
import com.ralnoro.graphics.components.GraphStyle;
import com.ralnoro.graphics.components.LegendModel;
import com.ralnoro.graphics.components.MarkerStyle;
import com.ralnoro.graphics.components.ganttchart.GanttChartModel;
import com.ralnoro.graphics.components.ganttchart.GanttChartTableDataModel;
import com.ralnoro.graphics.util.SASIcon;
import com.ralnoro.graphics.util.componentsui.AboutDialog;
import com.ralnoro.graphics.util.componentsui.ganttchart.BackgroundLogoDialog;
import com.ralnoro.graphics.util.componentsui.ganttchart.ChartDialog;
import com.ralnoro.graphics.util.componentsui.ganttchart.LegendDialog;
import com.ralnoro.graphics.util.componentsui.ganttchart.RB;
import com.ralnoro.graphics.util.componentsui.ganttchart.ReferencesDialog;
import com.ralnoro.graphics.util.componentsui.ganttchart.SortDialog;
import com.ralnoro.graphics.util.componentsui.ganttchart.TableDialog;
import com.ralnoro.graphics.util.componentsui.ganttchart.TimescaleDialog;
import com.ralnoro.graphics.util.componentsui.ganttchart.TitlesDialog;
import com.ralnoro.graphics.util.componentsui.ganttchart.ZoneDialog;
import com.ralnoro.graphics.util.componentsui.ganttchart.ZoomDialog;

import java.applet.AppletContext;
import java.awt.Component;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.net.MalformedURLException;
import java.net.URL;
import java.text.MessageFormat;
import java.util.ArrayList;

import javax.swing.ButtonGroup;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPopupMenu;
import javax.swing.event.MenuEvent;
import javax.swing.event.MenuListener;

public class GanttMenu extends JMenuBar {

	/**
	 * Key prefix passed to RB.getStringResource for the menu labels and error-message keys. For
	 * example, the Help menu label is looked up with this prefix and "Help.txt". The About dialog
	 * title key is looked up without it.
	 */
	public static final String RB_KEY = "GanttPopup.";

	JMenu fileMenu;
	JMenu viewMenu;
	JMenu formatMenu;
	JMenu projectMenu;
	JMenu helpMenu;

	JMenuItem saveAsItem;
	/**
	 * A submenu, not a plain item, whose children are rebuilt from the applet's saved data sets.
	 * It is created only when editable data sets are supported and stays null otherwise.
	 */
	JMenu openScheduleItem;
	JMenuItem printItem;
	JMenuItem printSetupItem;
	JMenuItem printPreviewItem;
	JMenuItem printFilterItem;
	JMenuItem exitItem;
	JMenuItem aboutItem;
	JMenuItem isvHelpItem;
	JMenuItem saveScheduleDataItem;

	JMenu markersMenu;
	JMenu schedulesMenu;
	JMenu timescaleMenu;
	JCheckBoxMenuItem gridItem;
	JMenuItem referencesItem;
	JMenuItem legendItem;
	JMenuItem titlesItem;
	JMenuItem zoomItem;
	JMenuItem backgroundLogoItem;
	JMenuItem dataFilterItem;

	JCheckBoxMenuItem milestoneItem;
	JCheckBoxMenuItem targetItem;
	JMenuItem markersAllItem;
	JMenuItem markersNoneItem;

	JCheckBoxMenuItem actualItem;
	JCheckBoxMenuItem baselineItem;
	JCheckBoxMenuItem ganttboxItem;
	JCheckBoxMenuItem resourceItem;
	JCheckBoxMenuItem slackItem;
	JCheckBoxMenuItem custom1Item;
	JCheckBoxMenuItem custom2Item;
	JMenuItem schedulesAllItem;
	JMenuItem schedulesNoneItem;

	JCheckBoxMenuItem upperItem;
	JCheckBoxMenuItem middleItem;
	JCheckBoxMenuItem lowerItem;
	JMenuItem timescaleAllItem;
	JMenuItem timescaleNoneItem;
	JMenuItem tableItem;
	JMenuItem chartItem;
	JMenuItem timescaleItem;
	JMenuItem sortMenu;
	JMenuItem zoneMenu;
	JMenu styleMenu;

	/**
	 * The style check boxes share one ButtonGroup, so at most one of them is selected at a time.
	 */
	JCheckBoxMenuItem analysisItem;
	JCheckBoxMenuItem astronomyItem;
	JCheckBoxMenuItem bankerItem;
	JCheckBoxMenuItem blockprintItem;
	JCheckBoxMenuItem conventionItem;
	JCheckBoxMenuItem curveItem;
	JCheckBoxMenuItem educationItem;
	JCheckBoxMenuItem electronicsItem;
	JCheckBoxMenuItem gearsItem;
	JCheckBoxMenuItem magnifyItem;
	JCheckBoxMenuItem moneyItem;
	JCheckBoxMenuItem monochromeItem;
	JCheckBoxMenuItem rsvpItem;
	JCheckBoxMenuItem scienceItem;
	JCheckBoxMenuItem sketchItem;
	JCheckBoxMenuItem statisticalItem;
	JCheckBoxMenuItem tornItem;
	JCheckBoxMenuItem watercolorItem;
	JCheckBoxMenuItem ganttStyleItem;

	JMenuItem hideShowSubtasksItem;
	JMenuItem showAllSubtasksItem;
	JMenuItem hideAllSubtasksItem;
	JMenuItem javascriptItem;

	/**
	 * The chart component whose graph model and data model every check box and dialog reads or
	 * writes. It is a different object from applet, which is this package's GanttChart type.
	 */
	com.ralnoro.graphics.components.ganttchart.GanttChart ganttChart;

	/**
	 * The help location is resolved against appURL and shown through appContext. All three are set
	 * together by setHelpData and stay null until then, which makes the ISV help item do nothing.
	 */
	String helpLocation = null;
	AppletContext appContext = null;
	URL appURL = null;
	/**
	 * Host applet that performs persistence, printing, data-set loading, filtering and data saving
	 * for the menu items.
	 */
	GanttChart applet;
	boolean updateChart = false;		// don't update until done creating menu

	/**
	 * Each dialog is null until its menu item is first chosen. After that the same instance is
	 * repositioned and shown again, so state held in a dialog survives between openings.
	 */
	ReferencesDialog referencesDialog;
	LegendDialog legendDialog;
	TitlesDialog titlesDialog;
	ZoomDialog zoomDialog;
	TableDialog tableDialog;
	ChartDialog chartDialog;
	TimescaleDialog timescaleDialog;
	SortDialog sortDialog;
	AboutDialog aboutDialog;
	BackgroundLogoDialog backgroundLogoDialog;
	ZoneDialog zoneDialog;
	DateRangeDialog dateRangeDialog;
	WhereClauseDialog whereClauseDialog;


	/**
	 * Mirrors the enabled state last pushed to saveAsItem by setSavePreferencesEnabled.
	 */
	boolean savePreferencesEnabled = false;


	/**
	 * Passing a null list shows all five top-level menus.
	 */
	public GanttMenu(com.ralnoro.graphics.components.ganttchart.GanttChart newGanttChart, GanttChart newApplet) {
		this(newGanttChart, newApplet, null);
	}

	/**
	 * visibleMenuList holds top-level menu names such as "File" or "View" and only decides which
	 * menus are attached to the bar. Every menu and item is still built, so the sync methods can
	 * reach all item fields even for hidden menus.
	 */
	public GanttMenu(com.ralnoro.graphics.components.ganttchart.GanttChart newGanttChart, GanttChart newApplet, ArrayList visibleMenuList) {
		super();

		// Both references must be set before initMenuItems runs, because the init methods read the
		// chart's models and ask the applet about editable data sets and the Exit option.
		ganttChart = newGanttChart;
		applet = newApplet;

		initMenuItems(visibleMenuList);
		// Runs after every item exists, while updateChart is still false, so the check boxes start
		// out matching the chart model.
		initControls();

		// Done initializing the menu. Now turn on updates to the checkboxes.
		updateChart = true;
	}


	/**
	 * Can be called any time after construction, because initFileMenu always creates saveAsItem
	 * even when the File menu is hidden.
	 */
	public void setSavePreferencesEnabled(boolean enabled) {
		savePreferencesEnabled = enabled;
		saveAsItem.setEnabled(savePreferencesEnabled);
	}


	/**
	 * Inserts the item, preceded by a separator, just above the Exit group, or at the end when
	 * there is no visible Exit item. With Exit shown, the menu holds nine components and position
	 * becomes 7. The item goes in at 7 and a separator is inserted in front of it, giving Print,
	 * separator, item, separator, Exit. Each call replaces the javascriptItem reference with the
	 * newly added item.
	 */
	public void addJavascriptMenuItem(String menuText, ActionListener listener) {
		if (fileMenu != null) {
			int position = fileMenu.getMenuComponentCount();
			if (exitItem != null && exitItem.isVisible())
				position -= 2;		// One more for the separator
			javascriptItem = new JMenuItem(menuText);
			fileMenu.insert(javascriptItem, position);
			fileMenu.insertSeparator(position);
			javascriptItem.addActionListener(listener);
		}
	}

	/**
	 * updateViewMenu
	 */
	public void updateViewMenu() {

		// Saves and restores the flag rather than setting it to true, so a call made from
		// initControls during construction leaves it false.
		boolean tempUpdate = updateChart;
		updateChart = false;

		if (gridItem.isEnabled()) {
			GanttChartModel model = ganttChart.getGraphModel();
			// The box is checked only when the grid policies of the date axis and the table axis
			// are both TRUE. If just one axis shows grid lines, it appears unchecked.
			boolean enabled = model.getDateAxisModel().getGridLineStyle().getVisibilityPolicy() == GraphConstants.TRUE
				&& model.getTableAxisModel().getGridLineStyle().getVisibilityPolicy() == GraphConstants.TRUE;
			gridItem.setSelected(enabled);
		}


		updateChart = tempUpdate;
	}


	/**
	 * updateMarkersMenu is used by initControls and the listeners
	 */
	public void updateMarkersMenu() {

		boolean tempUpdate = updateChart;
		updateChart = false;

		if (milestoneItem.isEnabled()) {
			MarkerStyle marker = ganttChart.getGraphModel().getDataElementStyles().getMilestoneMarkerStyle();
			// A chart without a milestone marker style shows the item unchecked.
			if (marker != null)
				milestoneItem.setSelected(marker.isVisible());
			else
				milestoneItem.setSelected(false);
		}

		if (targetItem.isEnabled()) {
			MarkerStyle marker = ganttChart.getGraphModel().getDataElementStyles().getTargetMarkerStyle();
			if (marker != null)
				targetItem.setSelected(marker.isVisible());
			else
				targetItem.setSelected(false);
		}

		// Must run after both boxes are set, because the All/None enablement is computed from
		// their selected and enabled states.
		enableAllNoneMarkerItems();

		updateChart = tempUpdate;
	}


	/**
	 * Replaces the children of the Open Schedule Data submenu with one item per saved data-set
	 * name from the applet. Each child carries the "OpenScheduleDataSet" action command, and the
	 * item listener opens the data set named by the item's text. Requires openScheduleItem, so it
	 * is only reachable when editable data sets are supported.
	 */
	public void updateOpenSchedulesMenu() {

		String[] savedScheduleDataSets = applet.getSavedScheduleDataSets();

		// Clears the previous children first; otherwise each opening of the submenu would append a
		// duplicate list.
		openScheduleItem.removeAll();

		for (int i = 0; i < savedScheduleDataSets.length; i++) {
			JMenuItem item = new JMenuItem(savedScheduleDataSets[i]);
			item.setActionCommand("OpenScheduleDataSet");
			openScheduleItem.add(item);
			// The listener keeps no state of its own, so a fresh instance per item behaves the
			// same as a shared one.
			item.addActionListener(new GanttPopupMenuItemListener());
		}

	}


	public void updateSchedulesMenu() {
		boolean tempUpdate = updateChart;
		updateChart = false;

		// Disabled boxes, whose start or finish variable is missing, keep their current check
		// state instead of taking the model's flag.
		if (actualItem.isEnabled())
			actualItem.setSelected(ganttChart.getGraphModel().isActualBarEnabled());

		if (baselineItem.isEnabled())
			baselineItem.setSelected(ganttChart.getGraphModel().isBaselineBarEnabled());

		if (ganttboxItem.isEnabled())
			ganttboxItem.setSelected(ganttChart.getGraphModel().isGanttBarEnabled());

		if (resourceItem.isEnabled())
			resourceItem.setSelected(ganttChart.getGraphModel().isResourceBarEnabled());

		// Slack follows the model only while the Gantt box is also enabled.
		if (slackItem.isEnabled() && ganttboxItem.isEnabled())
			slackItem.setSelected(ganttChart.getGraphModel().isSlackTimeEnabled());

		if (custom1Item.isEnabled())
			custom1Item.setSelected(ganttChart.getGraphModel().isCustomBar1Enabled());

		if (custom2Item.isEnabled())
			custom2Item.setSelected(ganttChart.getGraphModel().isCustomBar2Enabled());

		// update the dependencies
		enableAllNoneScheduleItems();

		updateChart = tempUpdate;

	}


	/**
	 * Unlike the other sync methods, this one sets all three boxes without checking enabled state.
	 * The three time-period models map in order to upper, middle and lower.
	 */
	public void updateTimescaleMenu() {

		boolean tempUpdate = updateChart;
		updateChart = false;

		upperItem.setSelected(ganttChart.getGraphModel().getDateAxisModel().getTimePeriodModel1().isVisible());
		middleItem.setSelected(ganttChart.getGraphModel().getDateAxisModel().getTimePeriodModel2().isVisible());
		lowerItem.setSelected(ganttChart.getGraphModel().getDateAxisModel().getTimePeriodModel3().isVisible());

		// Recomputes the All/None items from the three selections just set.
		enableAllNoneTimescaleItems();

		updateChart = tempUpdate;
	}


	/**
	 * initControls syncs the menu controls with the current chart state.
	 */
	protected void initControls() {
		// Each nested update method also saves and restores the flag, so the order here only
		// decides which menus are synced first.
		boolean tempUpdate = updateChart;
		updateChart = false;

		updateMarkersMenu();
		updateSchedulesMenu();
		updateTimescaleMenu();
		updateViewMenu();

		updateChart = tempUpdate;
	}


	// Initialize the menu components
	protected void initMenuItems() {
		// Null means that every top-level menu is shown.
		initMenuItems(null);
	}

	protected void initMenuItems(ArrayList menus) {
		// Menus are attached to the bar in this order, so the bar reads File, View, Format,
		// Project, Help, with hidden ones skipped.
		initFileMenu(menus == null || menus.contains("File"));
		initViewMenu(menus == null || menus.contains("View"));
		initFormatMenu(menus == null || menus.contains("Format"));
		initProjectMenu(menus == null || menus.contains("Project"));
		initHelpMenu(menus == null || menus.contains("Help"));
	}

	protected void initHelpMenu() {
		initHelpMenu(true);
	}
	/**
	 * The About and help items are created even when the menu is hidden, because the item listener
	 * compares event sources against these fields.
	 */
	protected void initHelpMenu(boolean visible) {
		helpMenu = new JMenu(RB.getStringResource(RB_KEY, "Help.txt"));

		isvHelpItem = new JMenuItem(RB.getStringResource(RB_KEY, "ISVHelp.txt"));
		helpMenu.add(isvHelpItem);
		isvHelpItem.addActionListener(new GanttPopupMenuItemListener());
		helpMenu.add(new JPopupMenu.Separator());
		aboutItem = new JMenuItem(RB.getStringResource(RB_KEY, "About.txt"));
		helpMenu.add(aboutItem);
		aboutItem.addActionListener(new GanttPopupMenuItemListener());

		if (visible)
			this.add(helpMenu);
	}


	/**
	 * These values are what the ISV help branch uses: location is a link resolved relative to
	 * documentBase, and context shows the result.
	 */
	public void setHelpData(String location, URL documentBase, AppletContext context) {
		helpLocation = location;
		appURL = documentBase;
		appContext = context;
	}


	protected void initProjectMenu() {
		initProjectMenu(true);
	}

	/**
	 * Holds Sort, Zone and the Style submenu. initStyleMenu must run after projectMenu is created,
	 * because it adds itself to projectMenu.
	 */
	protected void initProjectMenu(boolean visible) {
		projectMenu = new JMenu(RB.getStringResource(RB_KEY, "Project.txt"));

		sortMenu = new JMenuItem(RB.getStringResource(RB_KEY, "Sort.txt"));
		projectMenu.add(sortMenu);
		sortMenu.addActionListener(new GanttPopupMenuItemListener());

		zoneMenu = new JMenuItem(RB.getStringResource(RB_KEY, "Zone.txt"));
		projectMenu.add(zoneMenu);
		zoneMenu.addActionListener(new GanttPopupMenuItemListener());


		initStyleMenu();

		if (visible)
			add(projectMenu);
	}


	/**
	 * No style box is selected here, so until the user picks one the group shows no current style.
	 * All nineteen boxes share one check-box listener, which maps the source to a style id.
	 */
	protected void initStyleMenu() {
		styleMenu = new JMenu(RB.getStringResource(RB_KEY, "Style.txt"));

		ganttStyleItem =  new JCheckBoxMenuItem(RB.getStringResource(RB_KEY, "GanttStyle.txt"));
		styleMenu.add(ganttStyleItem);

		analysisItem =  new JCheckBoxMenuItem(RB.getStringResource(RB_KEY, "Analysis.txt"));
		styleMenu.add(analysisItem);

		astronomyItem =  new JCheckBoxMenuItem(RB.getStringResource(RB_KEY, "Astronomy.txt"));
		styleMenu.add(astronomyItem);
		bankerItem =  new JCheckBoxMenuItem(RB.getStringResource(RB_KEY, "Banker.txt"));
		styleMenu.add(bankerItem);
		blockprintItem =  new JCheckBoxMenuItem(RB.getStringResource(RB_KEY, "Blockprint.txt"));
		styleMenu.add(blockprintItem);
		conventionItem =  new JCheckBoxMenuItem(RB.getStringResource(RB_KEY, "Convention.txt"));
		styleMenu.add(conventionItem);
		curveItem =  new JCheckBoxMenuItem(RB.getStringResource(RB_KEY, "Curve.txt"));
		styleMenu.add(curveItem);
		educationItem =  new JCheckBoxMenuItem(RB.getStringResource(RB_KEY, "Education.txt"));
		styleMenu.add(educationItem);
		electronicsItem =  new JCheckBoxMenuItem(RB.getStringResource(RB_KEY, "Electronics.txt"));
		styleMenu.add(electronicsItem);
		gearsItem =  new JCheckBoxMenuItem(RB.getStringResource(RB_KEY, "Gears.txt"));
		styleMenu.add(gearsItem);
		magnifyItem =  new JCheckBoxMenuItem(RB.getStringResource(RB_KEY, "Magnify.txt"));
		styleMenu.add(magnifyItem);
		moneyItem =  new JCheckBoxMenuItem(RB.getStringResource(RB_KEY, "Money.txt"));
		styleMenu.add(moneyItem);
		monochromeItem =  new JCheckBoxMenuItem(RB.getStringResource(RB_KEY, "Monochrome.txt"));
		styleMenu.add(monochromeItem);
		rsvpItem =  new JCheckBoxMenuItem(RB.getStringResource(RB_KEY, "RSVP.txt"));
		styleMenu.add(rsvpItem);
		scienceItem =  new JCheckBoxMenuItem(RB.getStringResource(RB_KEY, "Science.txt"));
		styleMenu.add(scienceItem);
		sketchItem =  new JCheckBoxMenuItem(RB.getStringResource(RB_KEY, "Sketch.txt"));
		styleMenu.add(sketchItem);
		statisticalItem =  new JCheckBoxMenuItem(RB.getStringResource(RB_KEY, "Statistical.txt"));
		styleMenu.add(statisticalItem);
		tornItem =  new JCheckBoxMenuItem(RB.getStringResource(RB_KEY, "Torn.txt"));
		styleMenu.add(tornItem);
		watercolorItem =  new JCheckBoxMenuItem(RB.getStringResource(RB_KEY, "Watercolor.txt"));
		styleMenu.add(watercolorItem);

		 // Putting the boxes in one group means choosing a style unchecks the previous choice. The
		 // group does not fire listeners for the box it unchecks.
		 ButtonGroup group = new ButtonGroup();
		 group.add(analysisItem);
		 group.add(astronomyItem);
		 group.add(bankerItem);
		 group.add(blockprintItem);
		 group.add(conventionItem);
		 group.add(curveItem);
		 group.add(educationItem);
		 group.add(electronicsItem);
		 group.add(gearsItem);
		 group.add(ganttStyleItem);
		 group.add(magnifyItem);
		 group.add(moneyItem);
		 group.add(monochromeItem);
		 group.add(rsvpItem);
		 group.add(scienceItem);
		 group.add(sketchItem);
		 group.add(statisticalItem);
		 group.add(tornItem);
		 group.add(watercolorItem);

		 GanttPopupCheckBoxListener listener = new GanttPopupCheckBoxListener();
			analysisItem.addActionListener(listener);
			astronomyItem.addActionListener(listener);
			bankerItem.addActionListener(listener);
			blockprintItem.addActionListener(listener);
			conventionItem.addActionListener(listener);
			curveItem.addActionListener(listener);
			educationItem.addActionListener(listener);
			electronicsItem.addActionListener(listener);
			gearsItem.addActionListener(listener);
			ganttStyleItem.addActionListener(listener);
			magnifyItem.addActionListener(listener);
			moneyItem.addActionListener(listener);
			monochromeItem.addActionListener(listener);
			rsvpItem.addActionListener(listener);
			scienceItem.addActionListener(listener);
			sketchItem.addActionListener(listener);
			statisticalItem.addActionListener(listener);
			tornItem.addActionListener(listener);
			watercolorItem.addActionListener(listener);

			// Depends on projectMenu already existing; calling this method before initProjectMenu
			// would throw a NullPointerException.
			projectMenu.add(styleMenu);
	}

	protected void initFormatMenu() {
		initFormatMenu(true);
	}
	/**
	 * Each of the three items opens its own formatting dialog from the item listener.
	 */
	protected void initFormatMenu(boolean visible) {
		formatMenu = new JMenu(RB.getStringResource(RB_KEY, "Format.txt"));

		tableItem = new JMenuItem(RB.getStringResource(RB_KEY, "Table.txt"));
		formatMenu.add(tableItem);
		tableItem.addActionListener(new GanttPopupMenuItemListener());

		chartItem = new JMenuItem(RB.getStringResource(RB_KEY, "Chart.txt"));
		formatMenu.add(chartItem);
		chartItem.addActionListener(new GanttPopupMenuItemListener());

		timescaleItem = new JMenuItem(RB.getStringResource(RB_KEY, "Timescale.txt"));
		formatMenu.add(timescaleItem);
		timescaleItem.addActionListener(new GanttPopupMenuItemListener());

		if (visible)
			add(formatMenu);
	}


	protected void initFileMenu() {
		initFileMenu(true);
	}

	/**
	 * The order of adds here is what addJavascriptMenuItem's position arithmetic relies on. Exit
	 * and its separator are the last two components when present.
	 */
	protected void initFileMenu(boolean visible) {
		fileMenu = new JMenu(RB.getStringResource(RB_KEY, "File.txt"));

		saveAsItem = new JMenuItem(RB.getStringResource(RB_KEY, "SaveAs.txt"));
		fileMenu.add(saveAsItem);
		saveAsItem.addActionListener(new GanttPopupMenuItemListener());

		saveScheduleDataItem = new JMenuItem(RB.getStringResource(RB_KEY, "SaveScheduleData.txt"));
		fileMenu.add(saveScheduleDataItem);
		saveScheduleDataItem.addActionListener(new GanttPopupMenuItemListener());

		// disabled unless editable data sets are supported
		if (!applet.areEditableDataSetsSupported())
			saveScheduleDataItem.setEnabled(false);


		// When this branch is skipped, openScheduleItem stays null and a disabled placeholder
		// takes its place in the menu.
		if (applet.areEditableDataSetsSupported()) {
			openScheduleItem = new JMenu(RB.getStringResource(RB_KEY, "OpenScheduleData.txt"));
			fileMenu.add(openScheduleItem);
			openScheduleItem.addMenuListener(new MenuListener() {
				public void menuCanceled(MenuEvent e) {
				}

				public void menuDeselected(MenuEvent e) {
				}

				// Rebuilding on every selection makes data sets saved since the last opening
				// appear in the list.
				public void menuSelected(MenuEvent e) {
					updateOpenSchedulesMenu();
				}
			});

		}

		else {						// Add a disabled Open Schedule menu item for reference
			JMenuItem menuitem = new JMenuItem(RB.getStringResource(RB_KEY, "OpenScheduleData.txt"));
			menuitem.setEnabled(false);
			fileMenu.add(menuitem);

		}

		printFilterItem = new JMenuItem(RB.getStringResource(RB_KEY, "PrintFilter.txt"));
		fileMenu.add(printFilterItem);
		printFilterItem.addActionListener(new GanttPopupMenuItemListener());

		printSetupItem = new JMenuItem(RB.getStringResource(RB_KEY, "PrintSetup.txt"));
		fileMenu.add(printSetupItem);
		printSetupItem.addActionListener(new GanttPopupMenuItemListener());

		printPreviewItem = new JMenuItem(RB.getStringResource(RB_KEY, "PrintPreview.txt"));
		fileMenu.add(printPreviewItem);
		printPreviewItem.addActionListener(new GanttPopupMenuItemListener());

		printItem = new JMenuItem(RB.getStringResource(RB_KEY, "Print.txt"));
		fileMenu.add(printItem);
		printItem.addActionListener(new GanttPopupMenuItemListener());

		// Show the Exit option only when the applet allows it
		if (applet.isExitVisible()) {
			// This separator is the extra component that addJavascriptMenuItem subtracts along
			// with Exit.
			fileMenu.add(new JPopupMenu.Separator());
			exitItem = new JMenuItem(RB.getStringResource(RB_KEY, "Exit.txt"));
			fileMenu.add(exitItem);
			exitItem.addActionListener(new GanttPopupMenuItemListener());
		}

		if (visible)
			add(fileMenu);
	}


	protected void initViewMenu() {
		initViewMenu(true);
	}

	/**
	 * Builds Markers, Schedules and Timescale submenus, then filter, dialog and grid items, then
	 * Zoom.
	 */
	protected void initViewMenu(boolean visible) {
		viewMenu = new JMenu(RB.getStringResource(RB_KEY, "View.txt"));

		markersMenu = new JMenu(RB.getStringResource(RB_KEY, "Markers.txt"));
		viewMenu.add(markersMenu);
		// Re-syncs the schedule and marker boxes each time View opens, because dialogs such as
		// ChartDialog can change the same model flags.
		viewMenu.addMenuListener(new GanttPopupMenuListener());
		// Each submenu field must be assigned before its init method runs, since the init method
		// adds items to it.
		initMarkersMenu();

		schedulesMenu = new JMenu(RB.getStringResource(RB_KEY, "Schedules.txt"));
		viewMenu.add(schedulesMenu);
		initSchedulesMenu();

		timescaleMenu = new JMenu(RB.getStringResource(RB_KEY, "ViewTimescale.txt"));
		viewMenu.add(timescaleMenu);
		initTimescaleMenu();


		viewMenu.add(new JPopupMenu.Separator());

		dataFilterItem = new JMenuItem(RB.getStringResource(RB_KEY, "DataFilter.txt"));
		viewMenu.add(dataFilterItem);
		dataFilterItem.addActionListener(new GanttPopupMenuItemListener());

		referencesItem = new JMenuItem(RB.getStringResource(RB_KEY, "References.txt"));
		viewMenu.add(referencesItem);
		referencesItem.addActionListener(new GanttPopupMenuItemListener());

		legendItem = new JMenuItem(RB.getStringResource(RB_KEY, "Legend.txt"));
		viewMenu.add(legendItem);
		legendItem.addActionListener(new GanttPopupMenuItemListener());

		titlesItem = new JMenuItem(RB.getStringResource(RB_KEY, "TitlesAndFootnotes.txt"));
		viewMenu.add(titlesItem);
		titlesItem.addActionListener(new GanttPopupMenuItemListener());

		backgroundLogoItem = new JMenuItem(RB.getStringResource(RB_KEY, "BackgroundAndLogo.txt"));
		viewMenu.add(backgroundLogoItem);
		backgroundLogoItem.addActionListener(new GanttPopupMenuItemListener());
		// The chart component decides whether this item is usable; the item is still built so the
		// listener comparison works.
		if (ganttChart.isBgAndLogoDropDownOptionToBeDisabled())
			backgroundLogoItem.setEnabled(false);

		gridItem = new JCheckBoxMenuItem(RB.getStringResource(RB_KEY, "Grid.txt"));
		viewMenu.add(gridItem);
		gridItem.addActionListener(new GanttPopupCheckBoxListener());

		viewMenu.add(new JPopupMenu.Separator());
		zoomItem = new JMenuItem(RB.getStringResource(RB_KEY, "Zoom.txt"));
		viewMenu.add(zoomItem);
		zoomItem.addActionListener(new GanttPopupMenuItemListener());


		if (visible)
			add(viewMenu);
	}

	/**
	 * Each bar box is enabled only when both its start and finish variables are set on the data
	 * model. For example, an actual start variable with a null actual finish leaves Actual
	 * disabled. The custom box labels come from the graph model instead of the key prefix.
	 */
	protected void initSchedulesMenu() {

		actualItem = new JCheckBoxMenuItem(RB.getStringResource(RB_KEY, "Actual.txt"));
		schedulesMenu.add(actualItem);
		actualItem.addActionListener(new GanttPopupCheckBoxListener());

		baselineItem = new JCheckBoxMenuItem(RB.getStringResource(RB_KEY, "Baseline.txt"));
		schedulesMenu.add(baselineItem);
		baselineItem.addActionListener(new GanttPopupCheckBoxListener());

		ganttboxItem = new JCheckBoxMenuItem(RB.getStringResource(RB_KEY, "GanttBox.txt"));
		schedulesMenu.add(ganttboxItem);
		ganttboxItem.addActionListener(new GanttPopupCheckBoxListener());

		slackItem = new JCheckBoxMenuItem(RB.getStringResource(RB_KEY, "SlackBox.txt"));
		schedulesMenu.add(slackItem);
		slackItem.addActionListener(new GanttPopupCheckBoxListener());

		resourceItem = new JCheckBoxMenuItem(RB.getStringResource(RB_KEY, "Resource.txt"));
		schedulesMenu.add(resourceItem);
		resourceItem.addActionListener(new GanttPopupCheckBoxListener());

		custom1Item = new JCheckBoxMenuItem(ganttChart.getGraphModel().getCustomSchedule1Label());
		schedulesMenu.add(custom1Item);
		custom1Item.addActionListener(new GanttPopupCheckBoxListener());

		custom2Item = new JCheckBoxMenuItem(ganttChart.getGraphModel().getCustomSchedule2Label());
		schedulesMenu.add(custom2Item);
		custom2Item.addActionListener(new GanttPopupCheckBoxListener());


		schedulesMenu.add(new JPopupMenu.Separator());
		schedulesAllItem = new JMenuItem(RB.getStringResource(RB_KEY, "SchedulesAll.txt"));
		schedulesMenu.add(schedulesAllItem);
		schedulesAllItem.addActionListener(new GanttPopupMenuItemListener());
		schedulesNoneItem = new JMenuItem(RB.getStringResource(RB_KEY, "SchedulesNone.txt"));
		schedulesMenu.add(schedulesNoneItem);
		schedulesNoneItem.addActionListener(new GanttPopupMenuItemListener());


		// Disable as needed if the chart is not configured properly.
		GanttChartTableDataModel model = (GanttChartTableDataModel) ganttChart.getDataModel();
		actualItem.setEnabled(model.getActualFinishVariable() != null && model.getActualStartVariable() != null);
		baselineItem.setEnabled(model.getBaselineFinishVariable() != null && model.getBaselineStartVariable() != null);
		resourceItem.setEnabled(model.getResourceFinishVariable() != null && model.getResourceStartVariable() != null);
		custom1Item.setEnabled(model.getCustomSchedule1FinshVariable() != null && model.getCustomSchedule1StartVariable() != null);
		custom2Item.setEnabled(model.getCustomSchedule2FinshVariable() != null && model.getCustomSchedule2StartVariable() != null);
		// A style-by variable always disables Slack. Otherwise, if the Gantt bar and slack are
		// both on in the model, the box is checked and left enabled. If not, it is enabled only
		// when both early start and early finish variables exist.
		if (model.getStyleByVariable() != null)
			slackItem.setEnabled(false);
		else {
			if (ganttChart.getGraphModel().isGanttBarEnabled() && ganttChart.getGraphModel().isSlackTimeEnabled())
				slackItem.setSelected(ganttChart.getGraphModel().isSlackTimeEnabled());
			else
				slackItem.setEnabled(model.getEarlyFinishVariable() != null && model.getEarlyStartVariable() != null);
		}
	}

	/**
	 * The three time-period boxes are never disabled anywhere in this class, so their All/None
	 * logic ignores enabled state.
	 */
	protected void initTimescaleMenu() {
		upperItem = new JCheckBoxMenuItem(RB.getStringResource(RB_KEY, "Upper.txt"));
		timescaleMenu.add(upperItem);
		upperItem.addActionListener(new GanttPopupCheckBoxListener());
		middleItem = new JCheckBoxMenuItem(RB.getStringResource(RB_KEY, "Middle.txt"));
		timescaleMenu.add(middleItem);
		middleItem.addActionListener(new GanttPopupCheckBoxListener());
		lowerItem = new JCheckBoxMenuItem(RB.getStringResource(RB_KEY, "Lower.txt"));
		timescaleMenu.add(lowerItem);
		lowerItem.addActionListener(new GanttPopupCheckBoxListener());

		timescaleMenu.add(new JPopupMenu.Separator());
		timescaleAllItem = new JMenuItem(RB.getStringResource(RB_KEY, "TimescaleAll.txt"));
		timescaleMenu.add(timescaleAllItem);
		timescaleAllItem.addActionListener(new GanttPopupMenuItemListener());
		timescaleNoneItem = new JMenuItem(RB.getStringResource(RB_KEY, "TimescaleNone.txt"));
		timescaleMenu.add(timescaleNoneItem);
		timescaleNoneItem.addActionListener(new GanttPopupMenuItemListener());

	}


	protected void initMarkersMenu() {
		milestoneItem = new JCheckBoxMenuItem(RB.getStringResource(RB_KEY, "Milestone.txt"));
		markersMenu.add(milestoneItem);
		milestoneItem.addActionListener(new GanttPopupCheckBoxListener());
		targetItem = new JCheckBoxMenuItem(RB.getStringResource(RB_KEY, "Target.txt"));
		markersMenu.add(targetItem);
		targetItem.addActionListener(new GanttPopupCheckBoxListener());

		// Disable as needed if the chart not configured properly.
		targetItem.setEnabled(((GanttChartTableDataModel) ganttChart.getDataModel()).getTargetVariable() != null);
		milestoneItem.setEnabled(((GanttChartTableDataModel) ganttChart.getDataModel()).getDurationVariable() != null);

		markersMenu.add(new JPopupMenu.Separator());
		markersAllItem = new JMenuItem(RB.getStringResource(RB_KEY, "MarkersAll.txt"));
		markersMenu.add(markersAllItem);
		markersAllItem.addActionListener(new GanttPopupMenuItemListener());
		markersNoneItem = new JMenuItem(RB.getStringResource(RB_KEY, "MarkersNone.txt"));
		markersMenu.add(markersNoneItem);
		markersNoneItem.addActionListener(new GanttPopupMenuItemListener());

	}


	/**
	 * Changes the model only. A chart without a milestone marker style makes this a no-op, and the
	 * check box is updated separately by the caller.
	 */
	protected void enableMilestoneMarker(boolean enabled) {
		MarkerStyle marker = ganttChart.getGraphModel().getDataElementStyles().getMilestoneMarkerStyle();
		if (marker != null)
			marker.setVisible(enabled);
	}

	protected void enableTargetMarker(boolean enabled) {
		MarkerStyle marker = ganttChart.getGraphModel().getDataElementStyles().getTargetMarkerStyle();
		if (marker != null)
			marker.setVisible(enabled);
	}


	/**
	 * None is enabled when either box is checked. All is enabled when some enabled box is
	 * unchecked. For example, with Milestone disabled and unchecked and Target enabled and
	 * checked, None is enabled and All is disabled.
	 */
	protected void enableAllNoneMarkerItems() {
		markersNoneItem.setEnabled(targetItem.isSelected() || milestoneItem.isSelected());
		markersAllItem.setEnabled(!milestoneItem.isSelected() && milestoneItem.isEnabled() ||
				!targetItem.isSelected() && targetItem.isEnabled());
	}


	/**
	 * Same rule as the marker version applied to seven boxes. Checking just Actual enables None,
	 * and All stays enabled while any other enabled box is unchecked.
	 */
	protected void enableAllNoneScheduleItems() {
		schedulesNoneItem.setEnabled(actualItem.isSelected() || baselineItem.isSelected() || ganttboxItem.isSelected() ||
				resourceItem.isSelected() || slackItem.isSelected() || custom1Item.isSelected() || custom2Item.isSelected());
		schedulesAllItem.setEnabled(!actualItem.isSelected() && actualItem.isEnabled() ||
				!baselineItem.isSelected() && baselineItem.isEnabled() || !ganttboxItem.isSelected() && ganttboxItem.isEnabled() ||
				!resourceItem.isSelected() && resourceItem.isEnabled() || !slackItem.isSelected() && slackItem.isEnabled()
				|| !custom1Item.isSelected() && custom1Item.isEnabled() || !custom2Item.isSelected() && custom2Item.isEnabled());
	}

	/**
	 * All is enabled while any of the three boxes is unchecked, and None while any is checked.
	 * With all three checked, only None is enabled.
	 */
	protected void enableAllNoneTimescaleItems() {
		timescaleNoneItem.setEnabled(upperItem.isSelected() || middleItem.isSelected() || lowerItem.isSelected());
		timescaleAllItem.setEnabled(!upperItem.isSelected() || !middleItem.isSelected() || !lowerItem.isSelected() );
	}


	// Get the parent Frame or Dialog
	protected Object getChartParent() {
		// Walks up the container chain from the chart to the first Frame or Dialog and returns
		// null if there is none. Callers treat any result that is not a Frame as a Dialog.
		Component parent = ganttChart;
		while (parent != null && !(parent instanceof Frame) && !(parent instanceof Dialog))
			parent = parent.getParent();
		return parent;
	}


	public void enableActualSchedule(boolean enabled) {
		ganttChart.getGraphModel().setActualBarEnabled(enabled);
	}

	public void enableBaselineSchedule(boolean enabled) {
		ganttChart.getGraphModel().setBaselineBarEnabled(enabled);
	}

	public void enableGanttSchedule(boolean enabled) {
		// Besides the model's Gantt bar flag, this sets both the enabled and the selected state of
		// the Slack box to follow it. A style-by variable forces the box off. The model's slack
		// flag itself is changed only through enableSlackSchedule.
		ganttChart.getGraphModel().setGanttBarEnabled(enabled);
		// If there is a style by variable, slack time stays disabled
		if (((GanttChartTableDataModel) ganttChart.getDataModel()).getStyleByVariable() != null) {
			enabled = false;
		}

		slackItem.setEnabled(enabled);
		slackItem.setSelected(enabled);	// Enable by default

	}

	public void enableResourceSchedule(boolean enabled) {
		ganttChart.getGraphModel().setResourceBarEnabled(enabled);
	}

	public void enableCustomSchedule1(boolean enabled) {
		ganttChart.getGraphModel().setCustom1BarEnabled(enabled);
	}

	public void enableCustomSchedule2(boolean enabled) {
		ganttChart.getGraphModel().setCustom2BarEnabled(enabled);
	}


	public void enableSlackSchedule(boolean enabled) {
		ganttChart.getGraphModel().setSlackTimeEnabled(enabled);
	}

	public void enableUpperTimescale(boolean enabled) {
		// Time-period model 1 backs the upper item, 2 the middle and 3 the lower;
		// updateTimescaleMenu reads them in the same order.
		ganttChart.getGraphModel().getDateAxisModel().getTimePeriodModel1().setVisible(enabled);
	}

	public void enableMiddleTimescale(boolean enabled) {
		ganttChart.getGraphModel().getDateAxisModel().getTimePeriodModel2().setVisible(enabled);
	}


	public void enableLowerTimescale(boolean enabled) {
		ganttChart.getGraphModel().getDateAxisModel().getTimePeriodModel3().setVisible(enabled);
	}


	public String getBuildDate() {
		// Returns the Implementation-Version of the package that holds the applet class. The
		// result is null when the package or that manifest attribute is unavailable, and it is
		// passed to the About dialog as-is.
		Package p = GanttChart.class.getPackage();
		String buildDate = (p != null) ? p.getImplementationVersion() : null;
		return buildDate;
	}


	/**
	 * The no-argument overload has an empty body, so the help fields keep their current values.
	 */
	public void setHelpData() {}


	/**
	 * displayURL displays a given link in a new browser
	 *
	 * @param url the base URL
	 * @param linkText the link text
	 *
	 * @return boolean true if successful
	 */
	protected boolean displayURL(URL url, String linkText) {
		// "_blank" asks the applet context to show the document in a new browser window.
		String target = "_blank";
		try {
			// A relative linkText is resolved against the base URL, replacing its last path
			// segment. An absolute linkText ignores the base.
			URL urlLink = new URL(url, linkText);
			// Without an applet context, nothing is shown but true is still returned. The only
			// caller in this class ignores the result.
			if (appContext != null)
				appContext.showDocument(urlLink, target);
			return true;

		} catch (MalformedURLException e) {
			String error = RB.getStringResource(RB_KEY + "URLNotFound.fmt.txt");
			// The message pattern's first argument is filled with the base URL's file part
			// followed by the raw linkText, since the link could not be resolved.
			String errorMsg = MessageFormat.format(error, new String[] {url.getFile() + linkText});
			String errorTitle = RB.getStringResource(RB_KEY + "URLNotFoundTitle.txt");
			JOptionPane.showMessageDialog(this, errorMsg, errorTitle, JOptionPane.ERROR_MESSAGE);

			return false;
		}
	}



	/**
	 * Handles every plain menu item by comparing the event source with the item fields in turn, so
	 * the first matching branch wins. The dialog branches create their dialog once, parented on
	 * getChartParent, and then reuse it. All instances share the outer class's fields.
	 */
	class GanttPopupMenuItemListener implements ActionListener {

		public void actionPerformed(ActionEvent evt) {
			Object source = evt.getSource();

			if (source == aboutItem) {
				if (aboutDialog == null) {
					String title = RB.getStringResource("AboutDialog.Title.txt");
					SASIcon sasIcon = new SASIcon(GanttMenu.this);
					Object parent = getChartParent();
					if (parent instanceof Frame)
						aboutDialog = new AboutDialog((Frame)parent, sasIcon, title, getBuildDate());
					else
						aboutDialog = new AboutDialog((Dialog)parent, sasIcon, title, getBuildDate());
				}
				// The dialog is placed relative to the item that opened it each time, not only on
				// creation.
				aboutDialog.setLocationRelativeTo(aboutItem);
				aboutDialog.setVisible(true);
			}


			else if (source == isvHelpItem) {
				// Does nothing until setHelpData has supplied a location.
				if (helpLocation != null)
					displayURL(appURL, helpLocation);
			}


			else if (source == sortMenu) {
				if (sortDialog == null) {
					Object parent = getChartParent();
					if (parent instanceof Frame)
						sortDialog = new SortDialog((Frame)parent, ganttChart);
					else
						sortDialog = new SortDialog((Dialog)parent, ganttChart);
				}
				sortDialog.setLocationRelativeTo(sortMenu);
				sortDialog.setVisible(true);
			}

			else if (source == zoneMenu) {
				if (zoneDialog == null) {
					Object parent = getChartParent();
					if (parent instanceof Frame)
						zoneDialog = new ZoneDialog((Frame)parent, ganttChart);
					else
						zoneDialog = new ZoneDialog((Dialog)parent, ganttChart);
				}
				zoneDialog.setLocationRelativeTo(zoneMenu);
				zoneDialog.setVisible(true);
			}


			else if (source == referencesItem) {
				if (referencesDialog == null) {
					Object parent = getChartParent();
					if (parent instanceof Frame)
						referencesDialog = new ReferencesDialog((Frame)parent, ganttChart);
					else
						referencesDialog = new ReferencesDialog((Dialog)parent, ganttChart);
				}
				referencesDialog.setLocationRelativeTo(referencesItem);
				referencesDialog.setVisible(true);
			}

			else if (source == legendItem) {
				if (legendDialog == null) {
					Object parent = getChartParent();
					// The legend model is read only when the dialog is first built, so that model
					// object is the one the dialog keeps.
					LegendModel legend = ganttChart.getGraphModel().getLegendModel();
					if (parent instanceof Frame)
						legendDialog = new LegendDialog((Frame)parent, legend, ganttChart);
					else
						legendDialog = new LegendDialog((Dialog)parent, legend, ganttChart);
				}
				legendDialog.setLocationRelativeTo(legendItem);
				legendDialog.setVisible(true);
			}


			else if (source == titlesItem) {
				if (titlesDialog == null) {
					Object parent = getChartParent();
					if (parent instanceof Frame)
						titlesDialog = new TitlesDialog((Frame)parent, ganttChart);
					else
						titlesDialog = new TitlesDialog((Dialog)parent, ganttChart);
				}
				titlesDialog.setLocationRelativeTo(titlesItem);
				titlesDialog.setVisible(true);
			}

			else if (source == zoomItem) {
				if (zoomDialog == null) {
					Object parent = getChartParent();
					if (parent instanceof Frame)
						zoomDialog = new ZoomDialog((Frame)parent, ganttChart.getGraphModel());
					else
						zoomDialog = new ZoomDialog((Dialog)parent, ganttChart.getGraphModel());
				}
				zoomDialog.setLocationRelativeTo(zoomItem);
				zoomDialog.setVisible(true);
			}

			else if (source == tableItem) {
				if (tableDialog == null) {
					Object parent = getChartParent();
					if (parent instanceof Frame)
						tableDialog = new TableDialog((Frame)parent, ganttChart);
					else
						tableDialog = new TableDialog((Dialog)parent, ganttChart);
				}
				tableDialog.setLocationRelativeTo(tableItem);
				tableDialog.setVisible(true);
			}

			else if (source == chartItem) {
				if (chartDialog == null) {
					Object parent = getChartParent();
					if (parent instanceof Frame)
						chartDialog = new ChartDialog((Frame)parent, ganttChart);
					else
						chartDialog = new ChartDialog((Dialog)parent, ganttChart);
				}
				chartDialog.setLocationRelativeTo(chartItem);
				chartDialog.setVisible(true);
				// Once setVisible returns, the marker and schedule boxes are re-synced, since the
				// chart dialog works on the same model.
				updateMarkersMenu();
				updateSchedulesMenu();
			}

			else if (source == timescaleItem) {
				if (timescaleDialog == null) {
					Object parent = getChartParent();
					if (parent instanceof Frame)
						timescaleDialog = new TimescaleDialog((Frame)parent, ganttChart);
					else
						timescaleDialog = new TimescaleDialog((Dialog)parent, ganttChart);
				}
				timescaleDialog.setLocationRelativeTo(timescaleItem);
				timescaleDialog.setVisible(true);
				// Re-syncs the three timescale boxes after the dialog, which can change
				// time-period visibility.
				updateTimescaleMenu();
			}

			else if (source == backgroundLogoItem) {
				if (backgroundLogoDialog == null) {
					Object parent = getChartParent();
					if (parent instanceof Frame)
						backgroundLogoDialog = new BackgroundLogoDialog((Frame)parent, ganttChart, applet.getImagePath());
					else
						backgroundLogoDialog = new BackgroundLogoDialog((Dialog)parent, ganttChart, applet.getImagePath());
				}
				backgroundLogoDialog.setLocationRelativeTo(backgroundLogoItem);
				backgroundLogoDialog.setVisible(true);
			}


			else if (source == markersAllItem || source == markersNoneItem) {
				// True for All, false for None.
				boolean enabled = source == markersAllItem;
				// Markers are set in the model even if their check box is disabled, although a
				// missing marker style is skipped.
				enableMilestoneMarker(enabled);
				enableTargetMarker(enabled);

				boolean tempUpdate = updateChart;
				updateChart = false;

				// Disabled boxes keep their displayed state, so the display can differ from the
				// model until the next sync.
				if (milestoneItem.isEnabled())
					milestoneItem.setSelected(enabled);
				if (targetItem.isEnabled())
					targetItem.setSelected(enabled);

				updateChart = tempUpdate;
				// Runs after the flag is restored and after both selections are set.
				enableAllNoneMarkerItems();
			}


			else if (source == schedulesAllItem || source == schedulesNoneItem) {
				boolean enabled = source == schedulesAllItem;
				enableActualSchedule(enabled);
				enableBaselineSchedule(enabled);
				enableResourceSchedule(enabled);
				// enableGanttSchedule runs before the slack box test below. It has already enabled
				// and checked Slack for All, or disabled and unchecked it for None, so for None
				// the Slack box is skipped as disabled.
				enableGanttSchedule(enabled);
				// The model's slack flag follows the button even when a style-by variable has kept
				// the Slack box disabled.
				enableSlackSchedule(enabled);
				enableCustomSchedule1(enabled);
				enableCustomSchedule2(enabled);

				boolean tempUpdate = updateChart;
				updateChart = false;

				if (actualItem.isEnabled())
					actualItem.setSelected(enabled);
				if (resourceItem.isEnabled())
					resourceItem.setSelected(enabled);
				if (baselineItem.isEnabled())
					baselineItem.setSelected(enabled);
				if (ganttboxItem.isEnabled())
					ganttboxItem.setSelected(enabled);
				if (slackItem.isEnabled())
					slackItem.setSelected(enabled);
				if (custom1Item.isEnabled())
					custom1Item.setSelected(enabled);
				if (custom2Item.isEnabled())
					custom2Item.setSelected(enabled);

				updateChart = tempUpdate;
				enableAllNoneScheduleItems();
			}


			else if (source == timescaleAllItem || source == timescaleNoneItem) {
				boolean enabled = source == timescaleAllItem;
				enableUpperTimescale(enabled);
				enableMiddleTimescale(enabled);
				enableLowerTimescale(enabled);

				boolean tempUpdate = updateChart;
				updateChart = false;

				// These are set without an enabled check, matching the rest of the timescale code.
				upperItem.setSelected(enabled);
				middleItem.setSelected(enabled);
				lowerItem.setSelected(enabled);

				updateChart = tempUpdate;
				enableAllNoneTimescaleItems();

			}


			else if (source == saveAsItem) {
				// Saving is entirely delegated to the applet; saveAsItem's enabled state is
				// governed by setSavePreferencesEnabled.
				applet.persist();
			}

			else if (source == openScheduleItem) {
				// Reached only if the submenu itself fires an action; normally the menu listener
				// rebuilds the list on selection.
				updateOpenSchedulesMenu();
			}


			else if (source == printSetupItem) {
				applet.printSetup();
			}


			else if (source == printFilterItem) {
				if (dateRangeDialog == null) {
					Object parent = getChartParent();
					if (parent instanceof Frame)
						dateRangeDialog = new DateRangeDialog((Frame) parent, applet, applet.getChartVariables());
					else
						dateRangeDialog = new DateRangeDialog((Dialog) parent, applet, applet.getChartVariables());
				}
				dateRangeDialog.setLocationRelativeTo(printFilterItem);
				dateRangeDialog.setVisible(true);

			}


			else if (source == dataFilterItem) {
				Object parent = getChartParent();
				// The applet handles the filter; parent and the item are passed so it can place
				// its own UI.
				applet.doDataFilter(parent, dataFilterItem);
			}

			else if (evt.getActionCommand().equals("OpenScheduleDataSet")) {
				String selectedDataSet = ((JMenuItem) source).getText();
				applet.openScheduleDataSet(selectedDataSet);
			}

			else if (source == printPreviewItem) {
				applet.printPreview();
			}


			else if (source == printItem) {
				applet.print();
			}


			else if (source == exitItem) {
				// Ends the whole Java process, not just this window. The item exists only when the
				// applet allows Exit.
				System.exit(0);
			}


			else if (source == saveScheduleDataItem) {
				Object parent = getChartParent();
				// Same pattern as the data filter: the applet receives the parent window and the
				// item as an anchor.
				applet.saveScheduleData(parent, saveScheduleDataItem);
			}

		} // actionPerformed
	} // GanttPopupMenuItemListener




	/**
	 * Attached only to the View menu. The flag check keeps it from touching the model while
	 * construction is still running.
	 */
	class GanttPopupMenuListener implements MenuListener {
		public void menuSelected(MenuEvent evt) {

			if (!updateChart)	// Do not update if starting up
				return;

			updateSchedulesMenu();
			updateMarkersMenu();

		}

		public void menuDeselected(MenuEvent evt) {}
		public void menuCanceled(MenuEvent evt) {}
	}


	/**
	 * Shared handler for every check box, including the style group. Programmatic syncs clear
	 * updateChart so that no model write happens while the boxes are being set from the model.
	 */
	class GanttPopupCheckBoxListener implements ActionListener {

		public void actionPerformed(ActionEvent evt) {

			if (!updateChart)	// Do not update if starting up
				return;

			Object source = evt.getSource();


			if (source == milestoneItem) {
				// The model is updated from the box's new state first, then the All/None items are
				// recomputed from the boxes.
				enableMilestoneMarker(milestoneItem.isSelected());
				enableAllNoneMarkerItems();
			}

			else if (source == targetItem) {
				enableTargetMarker(targetItem.isSelected());
				enableAllNoneMarkerItems();
			}

			else if (source == gridItem) {
				boolean enabled = gridItem.isSelected();
				GanttChartModel model = ganttChart.getGraphModel();
				// Both axes are switched together, matching updateViewMenu, which checks the box
				// only when both are TRUE.
				model.getDateAxisModel().getGridLineStyle().setVisibilityPolicy(enabled ? GraphConstants.TRUE : GraphConstants.FALSE);
				model.getTableAxisModel().getGridLineStyle().setVisibilityPolicy(enabled ? GraphConstants.TRUE : GraphConstants.FALSE);

			}


			else if (source == actualItem) {
				boolean enabled = actualItem.isSelected();
				enableActualSchedule(enabled);
				enableAllNoneScheduleItems();
			}

			else if (source == baselineItem) {
				boolean enabled = baselineItem.isSelected();
				enableBaselineSchedule(enabled);
				enableAllNoneScheduleItems();
			}


			else if (source == ganttboxItem) {
				// enableGanttSchedule also sets the Slack box's enabled and selected state to
				// match, before All/None is recomputed.
				boolean enabled = ganttboxItem.isSelected();
				if (!enabled)
					enableGanttSchedule(enabled);
				else
					enableGanttSchedule(enabled);
				enableAllNoneScheduleItems();
			}


			else if (source == resourceItem) {
				boolean enabled = resourceItem.isSelected();
				enableResourceSchedule(enabled);
				enableAllNoneScheduleItems();
			}


			else if (source == custom1Item) {
				boolean enabled = custom1Item.isSelected();
				enableCustomSchedule1(enabled);
				enableAllNoneScheduleItems();
			}

			else if (source == custom2Item) {
				boolean enabled = custom2Item.isSelected();
				enableCustomSchedule2(enabled);
				enableAllNoneScheduleItems();
			}


			else if (source == slackItem) {
				boolean enabled = slackItem.isSelected();
				// If there is a style by variable, slack time stays disabled
				if (((GanttChartTableDataModel) ganttChart.getDataModel()).getStyleByVariable() != null) {
					enabled = false;
				}

				if (!enabled) {
					enableSlackSchedule(enabled);
				} else
					enableSlackSchedule(enabled);

				enableAllNoneScheduleItems();
			}


			else if (source == upperItem) {
				boolean enabled = upperItem.isSelected();
				enableUpperTimescale(enabled);
				enableAllNoneTimescaleItems();
			}


			else if (source == middleItem) {
				boolean enabled = middleItem.isSelected();
				enableMiddleTimescale(enabled);
				enableAllNoneTimescaleItems();
			}


			else if (source == lowerItem) {
				boolean enabled = lowerItem.isSelected();
				enableLowerTimescale(enabled);
				enableAllNoneTimescaleItems();
			}


			else if (source == analysisItem || source == astronomyItem  || source == bankerItem
					|| source == blockprintItem|| source == conventionItem || source == curveItem
					|| source == educationItem || source == electronicsItem || source == gearsItem
					|| source == ganttStyleItem || source == magnifyItem || source == moneyItem|| source == monochromeItem
					|| source == rsvpItem || source == scienceItem || source == sketchItem|| source == statisticalItem
					|| source == tornItem || source == watercolorItem) {

				// Convention is the default, so conventionItem needs no branch of its own below.
				int id = GraphStyle.STYLE_CONVENTION;
				if (source == analysisItem)
					id = GraphStyle.STYLE_ANALYSIS;
				else if (source == astronomyItem)
					id = GraphStyle.STYLE_ASTRONOMY;
				else if (source == bankerItem)
					id = GraphStyle.STYLE_BANKER;
				else if (source == blockprintItem)
					id = GraphStyle.STYLE_BLOCKPRINT;
				else if (source == curveItem)
					id = GraphStyle.STYLE_CURVE;
				else if (source == educationItem)
					id = GraphStyle.STYLE_EDUCATION;
				else if (source == electronicsItem)
					id = GraphStyle.STYLE_ELECTRONICS;
				else if (source == ganttStyleItem)
					id = 100019;
				else if (source == gearsItem)
					id = GraphStyle.STYLE_GEARS;
				else if (source == magnifyItem)
					id = GraphStyle.STYLE_MAGNIFY;
				else if (source == moneyItem)
					id = GraphStyle.STYLE_MONEY;
				else if (source == monochromeItem)
					id = GraphStyle.STYLE_MONOCHROME;
				else if (source == rsvpItem)
					id = GraphStyle.STYLE_RSVP;
				else if (source == scienceItem)
					id = GraphStyle.STYLE_SCIENCE;
				else if (source == sketchItem)
					id = GraphStyle.STYLE_SKETCH;
				else if (source == statisticalItem)
					id = GraphStyle.STYLE_STATISTICAL;
				else if (source == tornItem)
					id = GraphStyle.STYLE_TORN;
				else if (source == watercolorItem)
					id = GraphStyle.STYLE_WATERCOLOR;

				// The style is applied first, so the selection color and font read below come from
				// the newly styled model.
				ganttChart.applyGraphStyle(new GraphStyle(id));

				// Update the table selection.  This propagates it to the GanttChart level
				ganttChart.setRowSelectionColor(ganttChart.getGraphModel().getBrushModel().getSelectionColor());
				ganttChart.getGraphModel().getTableAxisModel().getValueCellStyle().setRowSelectionBackgroundColor(ganttChart.getGraphModel().getBrushModel().getSelectionColor());
				ganttChart.setRowSelectionFont(ganttChart.getGraphModel().getTableAxisModel().getValueTextStyle().getFont());
				ganttChart.getGraphModel().getTableAxisModel().getValueTextStyle().setRowSelectionFontStyle(ganttChart.getGraphModel().getTableAxisModel().getValueTextStyle().getFont());

				// Re-syncs the grid box from the model after the style has been applied.
				updateViewMenu();

			}
		}
	}
}
