/*
 * Builds the high-low properties tab and keeps it in step with a box chart: edits go to the chart
 * at once, and the tab can undo them. The constructor lays out four stacked panels. saveChart
 * snapshots four chart properties, and initControls copies the chart's state into the controls and
 * clears the change flag. A shared item listener writes each control change back and rebuilds the
 * chart. restoreChart writes the snapshot back only after the listener has marked a change, so
 * saveChart must run before any edit that is to be undone.
 */
package com.ralnoro.graphics.util.dialogs;

import com.ralnoro.graphics.applets.GraphAppletComponent;
import com.ralnoro.graphics.applets.graph.BoxChart;
import com.ralnoro.graphics.applets.graph.ScatterChart;
import com.ralnoro.graphics.util.ods.ResourceLoader;

import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.Checkbox;
import java.awt.Choice;
import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Label;
import java.awt.Panel;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.beans.PropertyVetoException;
import java.util.ResourceBundle;

import symantec.itools.awt.BorderPanel;

/**
 * HighLowPropertiesTab extends the Panel class and implements the PropertiesTab
 * interface, to represent the interaction with the High-Low chart tab/panel on
 * the Chart Properties dialog.
 */
public class HighLowPropertiesTab extends Panel implements PropertiesTab
	{
	// Attributes
	Component parent;
	ResourceBundle appRB = null;
	GraphAppletComponent applet;
	/**
	 * Held as a ScatterChart but cast to BoxChart by most methods, so the chart passed in must be
	 * a BoxChart or those casts throw ClassCastException.
	 */
	ScatterChart chart;
	Choice boxStyleChoice;
	Checkbox showCapsCbx;
	Checkbox showLabelsCbx;
	Button fontBtn;
	Checkbox overlayLineGraphCbx;
	FontDialog fontDialog = null;
	GridBagLayout gridBagLayout = new GridBagLayout();
	/**
	 * Set by the listener on any item event and cleared by initControls. restoreChart returns at
	 * once while it is false, so a tab that was never edited causes no restore or rebuild.
	 */
	boolean chartChanged = false;

	// Stored values
	boolean savedPointLabelsVisible;
	/**
	 * Snapshot fields filled by saveChart. Until it runs they hold false and null, and those are
	 * what restoreChart would write back.
	 */
	String savedBoxStyle;
	String savedHighLowType;
	boolean savedJoinLineVisible;
	
	// Constructor
	/**
	 * Constructs a HighLowPropertiesTab object.
	 * 
	 * @param newParent
	 *            a Component object.
	 * @param rb
	 *            a ResourceBundle object.
	 * @param newChart
	 *            a ScatterChart object.
	 * @param newApplet
	 *            a GraphAppletComponent object.
	 */
	public HighLowPropertiesTab(Component newParent, ResourceBundle rb,
			ScatterChart newChart, GraphAppletComponent newApplet)
		{
		setLayout(gridBagLayout);
		appRB = rb;
		applet = newApplet;
		parent = newParent;
		chart = newChart;

		initialize();
		}

	// Methods
	protected void initialize()
		{
		// The call order fixes the top-to-bottom order of the panels, because each adds one
		// component with a REMAINDER gridwidth, which gives it a row of its own.
		initChartPanel();
		initDataLabelsPanel();
		initOverlayLineGraph();
		initFillerPanel();
		}

	public void initControls()
		{
		chartChanged = false;

		// Initialize chart choice
		initChartControls();

		// Initialize labels visible
		showLabelsCbx.setState(chart.IsLabelsVisible());

		// Initialize overlay-line-graph checkbox
		overlayLineGraphCbx.setState(((BoxChart) chart).GetJoinLine()
				.GetVisible());
		}

	public void initChartControls()
		{
		String[] boxStyles = BoxChart.highLowTypesFormatted;
		String currentBoxStyle = ((BoxChart) chart).GetBoxStyle();
		String highLowType = ((BoxChart) chart).GetHighLowType();
		int j;

		if (currentBoxStyle.equals("Box"))
			{
			boxStyleChoice.select(ResourceLoader.getResourceString(appRB,
					"ChartProperties.HighLow.Box.txt", "Box"));
			showCapsCbx.setEnabled(false);
			}
		else
			{
			// Linear search in highLowTypes, which relies on highLowTypesFormatted being parallel
			// to it. If the type equals highLowTypes[1], j stops at 1 and highLowTypesFormatted[1]
			// forms the resource key. With no match, j ends equal to the length.
			for (j = 0; j < BoxChart.highLowTypes.length
					&& !highLowType.equals(BoxChart.highLowTypes[j]); j++)
				;
			// An unmatched type is used as stored for both the key and the fallback text. If that
			// text is not among the Choice items, select leaves the selection unchanged.
			if (j < BoxChart.highLowTypes.length)
					highLowType = boxStyles[j];
			boxStyleChoice.select(ResourceLoader.getResourceString(appRB,
					"ChartProperties.HighLow.BoxStyle." + highLowType + ".txt",
					highLowType));
			showCapsCbx.setEnabled(true);
			}
		// The Show Caps Checkbox is ALWAYS updated, ignoring BoxStyle
		showCapsCbx.setState(currentBoxStyle.equals("LineWithCaps"));
		}

	/**
	 * Restore current chart object to the original state.
	 */
	public void restoreChart()
		{
		// Check for any  modifications
		if (!chartChanged)
			return;

		// Restore chart properties
		chart.SetLabelsVisible(savedPointLabelsVisible);
		((BoxChart)chart).SetBoxStyle(savedBoxStyle);
		((BoxChart)chart).SetHighLowType(savedHighLowType);
		((BoxChart)chart).GetJoinLine().SetVisible(savedJoinLineVisible);

		// Refresh chart display
		refreshChart();
		}

	/**
	 * Save current chart properties.
	 */
	public void saveChart()
		{
		// Must run before any edit that restoreChart is to undo. It only reads the chart, so no
		// rebuild follows.
		savedPointLabelsVisible = chart.IsLabelsVisible();
		savedBoxStyle = ((BoxChart) chart).GetBoxStyle();
		savedHighLowType = ((BoxChart) chart).GetHighLowType();
		savedJoinLineVisible = ((BoxChart)chart).GetJoinLine().GetVisible();
		}

	protected void initChartPanel()
		{
		// Add chart panel with box-style controls
		BorderPanel bPanel = new BorderPanel(
				ResourceLoader.getResourceString(appRB,
						"ChartProperties.Chart.txt", "Chart"));
		// Zero rows lets the grid grow as needed. With two columns and 5-pixel gaps, the label and
		// the Choice share a row and the caps checkbox starts the next one.
		bPanel.setLayout(new GridLayout(0, 2, 5, 5));
		// A vetoed style change is ignored, so the border panel keeps its default look and
		// construction continues.
		try
			{
			bPanel.setBevelStyle(BorderPanel.BEVEL_LINE);
			bPanel.setAlignStyle(BorderPanel.ALIGN_LEFT);
			}
		catch (PropertyVetoException pve)
			{
			}

		// Add box-style choice.
		Label boxStyleLbl = new Label(ResourceLoader
				.getResourceString(appRB,
						"ChartProperties.HighLow.BoxStyle.txt", "Box Style:"));
		bPanel.add(boxStyleLbl);
		boxStyleChoice = new Choice();
		String[] boxStyles = BoxChart.highLowTypesFormatted;
		// Item order matters: the listener maps a selected index below highLowTypes.length
		// straight to highLowTypes[index] and treats any later index as Box.
		for (int i = 0; i < boxStyles.length; i++)
			{
			boxStyleChoice.addItem(ResourceLoader.getResourceString(appRB,
					"ChartProperties.HighLow.BoxStyle." + boxStyles[i]
							+ ".txt", boxStyles[i]));
			}
		// Box is added last, so with N high-low types it sits at index N, the only index that
		// reaches the listener's Box branch.
		boxStyleChoice.addItem(ResourceLoader.getResourceString(appRB,
				"ChartProperties.HighLow.Box.txt", "Box"));
		boxStyleChoice.addItemListener(new HighLowPropertiesItemListener());
		bPanel.add(boxStyleChoice);

		// Add "Show Caps" checkbox.
		showCapsCbx = new Checkbox(ResourceLoader.getResourceString(appRB,
				"ChartProperties.HighLow.ShowCaps.txt", "Show caps"));
		showCapsCbx.addItemListener(new HighLowPropertiesItemListener());
		bPanel.add(showCapsCbx);

		GridBagConstraints constraints = new GridBagConstraints();
		constraints.anchor = GridBagConstraints.CENTER;
		constraints.gridwidth = GridBagConstraints.REMAINDER; // vertical
		constraints.gridheight = 1;
		constraints.fill = GridBagConstraints.BOTH;
		constraints.weightx = 1; // extra space to right of component
		// The four panels get weighty 2, 1, 1 and 8, so spare height is split in that ratio. For
		// example, 120 extra pixels give 20, 10, 10 and 80, which leaves most of it to the empty
		// filler at the bottom.
		constraints.weighty = 2; // extra space below component
		gridBagLayout.setConstraints(bPanel, constraints);
		add(bPanel);
		}

	protected void initDataLabelsPanel()
		{
		// Add Data Labels panel with font controls
		BorderPanel bPanel = new BorderPanel(
				ResourceLoader.getResourceString(appRB,
						"ChartProperties.Bar.DataLabels.txt", "Data labels"));
		bPanel.setLayout(new GridLayout(0, 2, 5, 5));
		try
			{
			bPanel.setBevelStyle(BorderPanel.BEVEL_LINE);
			bPanel.setAlignStyle(BorderPanel.ALIGN_LEFT);
			}
		catch (PropertyVetoException pve)
			{
			}

		// Add "Show Labels" checkbox.
		showLabelsCbx = new Checkbox(ResourceLoader.getResourceString(appRB,
				"ChartProperties.Bar.ShowLabels.txt", "Show labels"));
		showLabelsCbx.addItemListener(new HighLowPropertiesItemListener());
		bPanel.add(showLabelsCbx);

		// Add Font... button.
		Panel fontBtnPanel = new Panel();
		fontBtnPanel.setLayout(new BorderLayout());
		fontBtn = new Button("  " + ResourceLoader.getResourceString(appRB,
				"ChartProperties.Bar.Font.txt", "Font...") + "  ");
		// The blank label takes the CENTER slot, which pushes the button to the right edge of its
		// grid cell.
		fontBtnPanel.add(new Label());
		fontBtnPanel.add(fontBtn, BorderLayout.EAST);
		bPanel.add(fontBtnPanel);

		GridBagConstraints constraints = new GridBagConstraints();
		constraints.anchor = GridBagConstraints.CENTER;
		constraints.gridwidth = GridBagConstraints.REMAINDER; // vertical
		constraints.gridheight = 1;
		constraints.fill = GridBagConstraints.BOTH;
		constraints.weightx = 1; // extra space to right of component
		constraints.weighty = 1; // extra space below component
		gridBagLayout.setConstraints(bPanel, constraints);
		add(bPanel);
		}

	protected void initOverlayLineGraph()
		{
		// Add "overlay line graph" options
		BorderPanel bPanel = new BorderPanel();
		bPanel.setLayout(new GridLayout(0, 1, 5, 5));

		try
			{
			bPanel.setBevelStyle(BorderPanel.BEVEL_NONE);
			}
		catch (PropertyVetoException pve)
			{
			}

		overlayLineGraphCbx = new Checkbox(ResourceLoader.getResourceString(
				appRB, "ChartProperties.HighLow.OverlayLineGraph.txt",
				"OverlayLineGraph"));
		overlayLineGraphCbx.addItemListener(new HighLowPropertiesItemListener());

		bPanel.add(overlayLineGraphCbx);

		GridBagConstraints constraints = new GridBagConstraints();
		constraints.anchor = GridBagConstraints.CENTER;
		constraints.gridwidth = GridBagConstraints.REMAINDER; // vertical
		constraints.gridheight = 1;
		constraints.fill = GridBagConstraints.BOTH;
		constraints.weightx = 1; // extra space to right of component
		constraints.weighty = 1; // extra space below component
		gridBagLayout.setConstraints(bPanel, constraints);
		add(bPanel);
		}

	protected void initFillerPanel()
		{
		// Filler Panel
		BorderPanel bPanel = new BorderPanel();
		bPanel.setLayout(new GridLayout(0, 2, 5, 5));
		bPanel.add(new Label());
		try
			{
			bPanel.setBevelStyle(BorderPanel.BEVEL_NONE);
			}
		catch (PropertyVetoException pve)
			{
			}

		GridBagConstraints constraints = new GridBagConstraints();
		constraints.anchor = GridBagConstraints.CENTER;
		constraints.gridwidth = GridBagConstraints.REMAINDER; // vertical
		constraints.gridheight = 1;
		constraints.fill = GridBagConstraints.BOTH;
		constraints.weightx = 1; // extra space to right of component
		constraints.weighty = 8; // extra space below component
		gridBagLayout.setConstraints(bPanel, constraints);
		add(bPanel);
		}

	class HighLowPropertiesItemListener implements ItemListener
		{
		// Methods
		public void itemStateChanged(ItemEvent evt)
			{
			Object source = evt.getSource();

			// Any item event counts as a change, whether or not the new value differs from the
			// saved snapshot.
			chartChanged = true;

			if (source == showLabelsCbx)
				{
				chart.SetLabelsVisible(showLabelsCbx.getState());
				}
			else if (source == boxStyleChoice)
				{
				// Indices below highLowTypes.length are line styles, and the trailing index is
				// Box. Choosing a line style keeps the current caps setting, so picking index 0
				// with caps ticked sets LineWithCaps and highLowTypes[0].
				int index = boxStyleChoice.getSelectedIndex();
				String[] boxStyles = BoxChart.highLowTypes;
				if (index < boxStyles.length)
					{
					if(showCapsCbx.getState())
						((BoxChart)chart).SetBoxStyle("LineWithCaps");
					else
						((BoxChart)chart).SetBoxStyle("Line");
					((BoxChart)chart).SetHighLowType(boxStyles[index]);
					showCapsCbx.setEnabled(true);
					}
				else
					{
					((BoxChart)chart).SetBoxStyle("Box");
					((BoxChart)chart).SetHighLowType(boxStyles[0]);
					// Box also resets the high-low type to highLowTypes[0] and disables caps, so
					// the caps state cannot be changed while Box is chosen.
					showCapsCbx.setEnabled(false);
					}
				}
			else if (source == showCapsCbx)
				{
				// Only the box style changes here; the high-low type stays as it was.
				if (showCapsCbx.getState())
					((BoxChart) chart).SetBoxStyle("LineWithCaps");
				else
					((BoxChart) chart).SetBoxStyle("Line");
				}
			else if (source == overlayLineGraphCbx)
				{
				((BoxChart) chart).GetJoinLine().SetVisible(
						overlayLineGraphCbx.getState());
				}
			// Runs after every branch, so each event costs a full SetProperties, Build and
			// repaint.
			refreshChart();
			}
		}
	// Helper methods

	private void refreshChart()
		{
		chart.SetProperties();
		chart.Build();
		applet.repaint();
		}
	}
