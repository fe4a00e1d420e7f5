/*
 * Shows a line chart's properties panel in a dialog and makes cancelling reversible. A copy of the
 * chart's graph model is taken before the panel is bound to the chart, and onCancel applies that
 * copy back to the live model before closing.
 */
package com.ralnoro.graphics.util.componentsui.linechart;

import com.ralnoro.graphics.components.Graph;
import com.ralnoro.graphics.components.linechart.LineChart;
import com.ralnoro.graphics.components.linechart.LineChartModel;
import com.ralnoro.graphics.util.componentsui.BIPGraphDialog;

public class LineChartPropertiesDialog extends BIPGraphDialog
{
	private static final String RB_KEY = "LineChartPropertiesDialog.";

	protected LineChartPropertiesPanel lineChartPropertiesPanel;

	protected LineChart graph;

	protected LineChartModel savedGraphModel;

	public LineChartPropertiesDialog(Graph graph)
	{
		// The cast throws ClassCastException if the Graph passed in is not a LineChart.
		this.graph = (LineChart) graph;

		initLineChartPropertiesPanel();

		getContentPane().add(lineChartPropertiesPanel, java.awt.BorderLayout.NORTH);
	}

	private void initLineChartPropertiesPanel()
	{
		String title = com.ralnoro.graphics.util.componentsui.RB.getStringResource(RB_KEY, "LineProperties.txt");

		// The snapshot is filled before setObject binds the panel, because the panel's setters
		// write to the chart's live model and would otherwise alter the state to be restored.
		savedGraphModel = new LineChartModel();
		savedGraphModel.apply(graph.getGraphModel());

		lineChartPropertiesPanel = new LineChartPropertiesPanel(title);
		lineChartPropertiesPanel.setObject(graph);

		getContentPane().add(lineChartPropertiesPanel);

		setTitle(title);
	}

	protected void onCancel()
	{
		graph.getGraphModel().apply(savedGraphModel);
		dispose();
	}
}
