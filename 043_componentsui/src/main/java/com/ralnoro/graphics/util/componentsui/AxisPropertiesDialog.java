package com.ralnoro.graphics.util.componentsui;

import com.ralnoro.graphics.components.Graph;

import java.awt.BorderLayout;

/**
 * Dialog for displaying axis information.
 *
 */
public class AxisPropertiesDialog
	extends GraphModelDialog
{
	private static final String RB_KEY = "AxisPropertiesDialog.";

	protected AxisPropertiesPanel axisPropertiesPanel;

	/**
	 * Constructor for AxisPropertiesDialog.
	 * @param graph the graph whose axis' properties are to be displayed
	 */
	public AxisPropertiesDialog(Graph graph)
	{
		super(graph);
		initAxisPropertiesPanel();
		// The panel was already added in the centre. Adding it again moves it to the north,
		// because a component has only one parent.
		getContentPane().add(axisPropertiesPanel, BorderLayout.NORTH);
	}

	private void initAxisPropertiesPanel()
	{
		String title = RB.getStringResource(RB_KEY, "AxisProperties.txt");
		axisPropertiesPanel = new AxisPropertiesPanel(title);
		axisPropertiesPanel.setObject(graph);
		this.getContentPane().add(axisPropertiesPanel);
		setTitle(title);
	}
	
}
