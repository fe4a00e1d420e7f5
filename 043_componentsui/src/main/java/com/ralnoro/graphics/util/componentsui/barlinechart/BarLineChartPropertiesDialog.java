package com.ralnoro.graphics.util.componentsui.barlinechart;

import com.ralnoro.graphics.components.Graph;
import com.ralnoro.graphics.components.barlinechart.BarLineChart;
import com.ralnoro.graphics.components.barlinechart.BarLineChartDataModel;
import com.ralnoro.graphics.components.barlinechart.BarLineChartTableDataModel;
import com.ralnoro.graphics.util.componentsui.BIPGraphPropertiesDialog;

import java.awt.Dialog;
import java.awt.Frame;

import javax.swing.JPanel;

/**
 * BarLineChartPropertiesDialog is the dialog that allow the caller to set the properties
 * of a BarLineChart. In addition to the common tabs it has:
 *  
 * - Bar Properties (BarLineChartBarPropertiesPanel)
 * - Line Properties (BarLineChartLinePropertiesPanel)
 * - Data
 */
public class BarLineChartPropertiesDialog extends BIPGraphPropertiesDialog {

	private static final String RB_KEY = "BarLineChartPropertiesDialog.";
	protected BarLineChartBarPropertiesPanel barLineChartBarPropertiesPanel;
	protected BarLineChartLinePropertiesPanel barLineChartLinePropertiesPanel;

	/**
	 * Constructor for a BarLineChart dialog.
	 * 
	 * @param graph The BarLineChart that the dialog will control.
	 */
	public BarLineChartPropertiesDialog(Graph graph) {
		// The cast selects the Frame constructor, because a bare null would match both the Frame
		// and Dialog overloads.
		this((Frame)null, graph);
	}

	/**
	 * Constructor for a BarLineChart dialog.
	 * 
	 * @param f the frame to add the dialog to.
	 * @param graph The BarLineChart that the dialog will control.
	 */
	public BarLineChartPropertiesDialog(Frame f, Graph graph) {
		super(f, graph);
	}

	/**
	 * Constructor for a BarLineChart dialog.
	 * 
	 * @param d the dialog to add this dialog to.
	 * @param graph The BarLineChart that the dialog will control.
	 */
	public BarLineChartPropertiesDialog(Dialog d, Graph graph) {
		super(d, graph);
	}
	
    /**
     * This method initializes the tab panes and adds them to the dialog
     */
	protected void addChartSpecificTabs() {
		String title = RB.getStringResource(RB_KEY, "BarProperties.txt");
		barLineChartBarPropertiesPanel = new BarLineChartBarPropertiesPanel(title);
		// The panel gets the chart before it is added, so it is initialized when the tab first
		// shows.
		barLineChartBarPropertiesPanel.setObject(graph);
		tabs.add(barLineChartBarPropertiesPanel, title);

		title = RB.getStringResource(RB_KEY, "LineProperties.txt");
		barLineChartLinePropertiesPanel = new BarLineChartLinePropertiesPanel(title);
		barLineChartLinePropertiesPanel.setObject(graph);
		tabs.add(barLineChartLinePropertiesPanel, title);

	}

	/**
	 * This method is used to add the Data tab to the GraphPropertiesDialog
	 */
	protected void addDataTab() {
		// This panel is created with an empty tab name.
		dataPanel = new BarLineChartDataOptionsPanel("");
		dataPanel.setObject(graph);
		if (graph instanceof BarLineChart) {
			BarLineChartDataModel model = ((BarLineChart)graph).getDataModel();
			// The Data tab is added only for a BarLineChart with a table data model. Otherwise
			// dataPanel exists but no tab is added.
			if (model instanceof BarLineChartTableDataModel) {
				// The table is set before updateTable, so the update has a model to work on.
				dataPanel.setTable(((BarLineChartTableDataModel)model).getModel());
				dataPanel.updateTable();
				super.addDataTab();
			}
		}
	}
	
	/**
	 * This method refreshes the controls of the given tab.
	 * 
	 * @param currentTab The tab to update.
	 */
	public void updateTab(JPanel currentTab)
	{
		// Tabs are matched by identity against the panels created in addChartSpecificTabs.
		if(currentTab == barLineChartBarPropertiesPanel) {
			barLineChartBarPropertiesPanel.initControls();
		} else if (currentTab == barLineChartLinePropertiesPanel) {
			barLineChartLinePropertiesPanel.initControls();
		} else {
			super.updateTab(currentTab);
		}
	}
	
	/** 
	 * This method saves the chart's current properties so they can be restored.
	 */
	protected void saveChart() {
		super.saveChart();
		// Both panels must already exist, so addChartSpecificTabs has to run before saveChart.
		barLineChartBarPropertiesPanel.saveChart();
		barLineChartLinePropertiesPanel.saveChart();
	}
	
	/**
	 * This calls to set the charts properties back to their state when the dialog was first
	 * shown and then closes the dialog.
	 */
	protected void onCancel() {
		super.onCancel();
		// The chart-specific panels restore after the superclass cancel handling has run.
		barLineChartBarPropertiesPanel.restoreChart();
		barLineChartLinePropertiesPanel.restoreChart();
	}
	
}
