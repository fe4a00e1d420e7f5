/*
 * Opens a dialog for editing a bar-line chart's bar settings, which can be undone on cancel. The
 * constructor casts the given graph and snapshots its model into savedGraphModel before the panel
 * is bound to the chart. It then places the panel in the content pane. onCancel copies that
 * snapshot back onto the live model and disposes the dialog.
 */
package com.ralnoro.graphics.util.componentsui.barlinechart;

import com.ralnoro.graphics.components.Graph;
import com.ralnoro.graphics.components.barlinechart.BarLineChart;
import com.ralnoro.graphics.components.barlinechart.BarLineChartModel;
import com.ralnoro.graphics.util.componentsui.BIPGraphDialog;

import java.awt.BorderLayout;

public class BarLineChartBarPropertiesDialog extends BIPGraphDialog {
	private final static String RB_KEY = "BarLineChartPropertiesDialog.";
	
	protected BarLineChart graph;
	protected BarLineChartModel savedGraphModel;
	
	protected BarLineChartBarPropertiesPanel barlineChartBarPropertiesPanel;
	
	/** 
	 * Constructor.
	 * @param graph Graph object.
	 */
	public BarLineChartBarPropertiesDialog(Graph graph) {
		super();
		// Throws ClassCastException if the graph is not a BarLineChart, and does so before any
		// panel or snapshot exists.
		this.graph = (BarLineChart)graph;
		initBarLineChartPropertiesPanel();
		this.getContentPane().add(barlineChartBarPropertiesPanel,BorderLayout.NORTH);		
	}
	
	private void initBarLineChartPropertiesPanel() {
		String title=com.ralnoro.graphics.util.componentsui.RB.getStringResource(RB_KEY,"BarProperties.txt");
		
		// The copy is taken before setObject binds the panel, so it holds the model as it stood
		// when the dialog opened.
		savedGraphModel = new BarLineChartModel();
		savedGraphModel.apply(graph.getGraphModel());
		
		barlineChartBarPropertiesPanel = new BarLineChartBarPropertiesPanel(title);
		barlineChartBarPropertiesPanel.setObject(graph);
        this.getContentPane().add(barlineChartBarPropertiesPanel);
        this.setTitle(title);
	}

	/**
	 * Handles the "Cancel" option by applying the saved copy of the graph model back
	 * to the graph.
	 */
	protected void onCancel() {
		// apply copies the snapshot's values into the chart's existing model, so views already
		// holding that model object see the restored values.
		graph.getGraphModel().apply(savedGraphModel);
		this.dispose();
	}
}
