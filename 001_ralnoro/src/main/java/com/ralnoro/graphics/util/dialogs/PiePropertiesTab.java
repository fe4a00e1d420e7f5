/*
 * Pie chart settings tab: it builds AWT controls for segment label positions, group labels,
 * outline and donut style, and writes each user change straight into the chart, then rebuilds and
 * repaints it. The calls are meant to run in this order: saveChart takes a snapshot of the chart's
 * settings, initControls loads the controls from the chart and clears the change flag, the three
 * inner listeners edit the chart live and set chartChanged, and restoreChart puts the snapshot
 * back only if something changed. The listeners share the tab's control fields, the chart and one
 * font dialog that is created lazily and reused.
 */
package com.ralnoro.graphics.util.dialogs;

import com.ralnoro.graphics.applets.GraphAppletComponent;
import com.ralnoro.graphics.applets.graph.PieChart;
import com.ralnoro.graphics.util.ColorEvent;
import com.ralnoro.graphics.util.ColorListener;
import com.ralnoro.graphics.util.FontManager;
import com.ralnoro.graphics.util.ods.ResourceLoader;
import com.ralnoro.graphics.util.ods.visualize.TextStyle;

import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.Checkbox;
import java.awt.Choice;
import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Label;
import java.awt.Panel;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.beans.PropertyVetoException;
import java.util.ResourceBundle;

import symantec.itools.awt.BorderPanel;

public class PiePropertiesTab extends Panel implements PropertiesTab {

	/**
	 * Kept for the dialog that owns this tab; nothing in this class reads it after the constructor
	 * stores it.
	 */
	Component parent;

	ResourceBundle appRB = null;

	GraphAppletComponent applet;

	PieChart chart;

	Choice nameChoice;
	Choice dataChoice;
	Choice percentChoice;
	Choice thicknessChoice;

	ColorEditorComponent outlineColorEditor;

	Checkbox showOutlineCbx;
	Label outlineColorLbl;
	Button segmentLabelsFontBtn;
	Checkbox showLabelsCbx;
	Button groupLabelsFontBtn;
	Checkbox donutStyleCbx;

	/**
	 * Created on the first font button click and reused for both font buttons after that.
	 */
	FontDialog fontDialog = null;

	/**
	 * Layout of the tab itself; every init*Panel method registers its border panel with it before
	 * adding that panel.
	 */
	GridBagLayout gridBagLayout = new GridBagLayout();

	/**
	 * Set by any listener event and cleared by initControls; restoreChart does nothing while it is
	 * false.
	 */
	boolean chartChanged = false;

	/**
	 * The saved* fields hold the snapshot taken by saveChart, so restoreChart reads null or false
	 * values if it runs before any save.
	 */
	String savedNamePosition;

	String savedDataPosition;

	String savedPercentPosition;

	TextStyle savedSegmentLabelsTextStyle;

	boolean savedGroupLabels;

	TextStyle savedGroupLabelsTextStyle;

	Color savedOutlineColor;

	boolean savedDonutStyle;

	public PiePropertiesTab(Component newParent, ResourceBundle rb,
			PieChart newChart, GraphAppletComponent newApplet) {
		setLayout(gridBagLayout);
		appRB = rb;
		applet = newApplet;
		parent = newParent;
		chart = newChart;
		// The panels must exist before initControls runs, because the *Controls methods
		// dereference the choices and checkboxes created here.
		initialize();
	}

	protected void initialize() {
		// Panels are stacked top to bottom in call order, since each one uses gridwidth REMAINDER
		// and so takes its own row.
		initSegmentLabelsPanel();
		initGroupLabelsPanel();
		initOutlinePanel();
		initDonutStylePanel();
	}

	/**
	 * Common properties dialog interface
	 */

	public void initControls() {
		chartChanged = false;
		initSegmentLabelsControls();
		initGroupLabelsControls();
		initOutlineControls();
		initDonutStyleControls();
	}

	public void restoreChart() {
		// Skipping the restore when nothing changed also avoids an unneeded Build and repaint.
		if (!chartChanged)
			return;
		chart.SetSliceLabelPosition(savedNamePosition);
		chart.SetLabelPosition(savedDataPosition);
		chart.SetPercentLabelPosition(savedPercentPosition);
		// The saved TextStyle instance itself is handed back, so later font edits on that object
		// would also change the snapshot.
		chart.GetWeightLegendStyle().setValueStyle(savedSegmentLabelsTextStyle);
		chart.SetGroupHeading(savedGroupLabels);
		chart.SetGroupHeadingStyle(savedGroupLabelsTextStyle);
		chart.SetOutlineColor(savedOutlineColor);
		chart.SetDonutStyle(savedDonutStyle);
		refreshChart();
	}

	public void saveChart() {
		// Positions are saved as strings through GetPositionString and restored through the
		// string-based setters, so both sides use the same textual form.
		savedNamePosition = chart.GetPositionString(chart
				.GetSliceLabelPosition());
		savedDataPosition = chart.GetPositionString(chart.GetLabelPosition());
		savedPercentPosition = chart.GetPositionString(chart
				.GetPercentLabelPosition());
		// Text styles are saved as new TextStyle objects because the font listener edits the
		// object it gets from the chart in place before handing it back.
		savedSegmentLabelsTextStyle = new TextStyle(chart
				.GetWeightLegendStyle().getValueStyle());
		savedGroupLabels = chart.GetGroupHeading();
		savedGroupLabelsTextStyle = new TextStyle(chart.GetGroupHeadingStyle());
		savedOutlineColor = chart.GetOutlineColor();
		savedDonutStyle = chart.GetDonutStyle();
	}

	protected void initSegmentLabelsControls() {
		String position = chart
				.GetPositionString(chart.GetSliceLabelPosition());
		// The indices follow the order in which items are added in initSegmentLabelsPanel: 0 None,
		// 1 Inside, 2 Outside, 3 Arrow. A "Hide" position selects None. If the string matches none
		// of the four, the choice keeps its previous selection.
		if (position.equalsIgnoreCase("Hide"))
			nameChoice.select(0);
		else if (position.equalsIgnoreCase("Inside"))
			nameChoice.select(1);
		else if (position.equalsIgnoreCase("Outside"))
			nameChoice.select(2);
		else if (position.equalsIgnoreCase("Arrow"))
			nameChoice.select(3);
		position = chart.GetPositionString(chart.GetLabelPosition());
		if (position.equalsIgnoreCase("HIDE"))
			dataChoice.select(0);
		else if (position.equalsIgnoreCase("Inside"))
			dataChoice.select(1);
		else if (position.equalsIgnoreCase("Outside"))
			dataChoice.select(2);
		else if (position.equalsIgnoreCase("Arrow"))
			dataChoice.select(3);
		position = chart.GetPositionString(chart.GetPercentLabelPosition());
		if (position.equalsIgnoreCase("HIDE"))
			percentChoice.select(0);
		else if (position.equalsIgnoreCase("Inside"))
			percentChoice.select(1);
		else if (position.equalsIgnoreCase("Outside"))
			percentChoice.select(2);
		else if (position.equalsIgnoreCase("Arrow"))
			percentChoice.select(3);
	}

	protected void initGroupLabelsControls() {

		// Without a group variable the group label controls are greyed out, and the checkbox state
		// is not refreshed from the chart.
		if (chart.GetGroupVariable(false) == null) {
			showLabelsCbx.setEnabled(false);
			groupLabelsFontBtn.setEnabled(false);
		} else {
			showLabelsCbx.setEnabled(true);
			groupLabelsFontBtn.setEnabled(true);
			showLabelsCbx.setState(chart.GetGroupHeading());
		}
	}

	protected void initOutlineControls() {
		Color outlineColor = chart.GetOutlineColor();
		// A null outline colour means no outline, so the checkbox is ticked exactly when a colour
		// is set.
		showOutlineCbx.setState(outlineColor != null);
		outlineColorEditor.setColor(outlineColor);
		// The checkbox is read back after being set so that the label and the editor are enabled
		// to match it.
		boolean currentState = showOutlineCbx.getState();
		outlineColorLbl.setEnabled(currentState);
		outlineColorEditor.setEnabled(currentState);
	}

	protected void initDonutStyleControls() {
		donutStyleCbx.setState(chart.GetDonutStyle());
	}

	protected void initDonutStylePanel() {
		BorderPanel bPanel = new BorderPanel();
		bPanel.setLayout(new BorderLayout());
		try {
			bPanel.setBevelStyle(BorderPanel.BEVEL_NONE);
		} catch (PropertyVetoException e) {
		}

		Panel donutPanel = new Panel();
		donutPanel.setLayout(new BorderLayout());
		// The label falls back to "Donut style" when the bundle has no entry; every other
		// getResourceString call uses the same key-plus-default pattern.
		donutStyleCbx = new Checkbox(ResourceLoader
				.getResourceString(appRB,
						"ChartProperties.Pie.DonutStyle.txt", "Donut style"));
		donutPanel.add(donutStyleCbx, "West");
		// The empty label fills the Center slot, so the checkbox keeps its preferred width at the
		// West edge.
		donutPanel.add(new Label(), "Center");
		donutStyleCbx.addItemListener(new PiePropertiesItemListener());

		bPanel.add(donutPanel, "North");
		bPanel.add(new Label());

		GridBagConstraints constraints = new GridBagConstraints();
		constraints.anchor = GridBagConstraints.CENTER;
		constraints.gridwidth = GridBagConstraints.REMAINDER;
		constraints.gridheight = 1;
		constraints.fill = GridBagConstraints.BOTH;
		constraints.weightx = 1;
		// The weighty values 6, 2, 5 and 5 of the four panels share any extra vertical space in
		// those ratios, so the segment label panel grows the most.
		constraints.weighty = 5;
		gridBagLayout.setConstraints(bPanel, constraints);
		add(bPanel);
	}

	protected void initOutlinePanel() {
		BorderPanel bPanel = new BorderPanel(ResourceLoader.getResourceString(
				appRB, "ChartProperties.Bar.Outline.txt", "Outline"));
		bPanel.setLayout(new BorderLayout());
		Panel lowerPanel = new Panel();
		// This gives two rows of label and control: thickness on the first row and colour on the
		// second.
		lowerPanel.setLayout(new GridLayout(2, 2));
		try {
			bPanel.setBevelStyle(BorderPanel.BEVEL_LINE);
			bPanel.setAlignStyle(BorderPanel.ALIGN_LEFT);
		} catch (PropertyVetoException e) {
		}

		Label thicknessLbl = new Label(ResourceLoader.getResourceString(appRB,
				"ChartProperties.Bar.Thickness.txt", "Thickness:"));
		lowerPanel.add(thicknessLbl);
		// Thickness offers only a single "1 pt." entry and is disabled, so it is display only and
		// no listener is attached.
		thicknessLbl.setEnabled(false);
		thicknessChoice = new Choice();
		thicknessChoice.add(ResourceLoader.getResourceString(appRB,
				"ChartProperties.Bar.1Pt.txt", "1 pt."));
		thicknessChoice.setEnabled(false);
		lowerPanel.add(thicknessChoice);

		outlineColorLbl = new Label(ResourceLoader.getResourceString(appRB,
				"ChartProperties.Bar.Color.txt", "Color:"));
		lowerPanel.add(outlineColorLbl);
		// Starts black; initOutlineControls then loads the chart's actual colour. The editor keeps
		// its colour while the outline is switched off, so ticking the box again brings that
		// colour back.
		outlineColorEditor = new ColorEditorComponent(Color.black, applet
				.GetColorEditDialog());
		lowerPanel.add(outlineColorEditor);
		outlineColorEditor
				.addColorListener(new PiePropertiesColorListener());
		bPanel.add(lowerPanel, "Center");

		showOutlineCbx = new Checkbox(ResourceLoader.getResourceString(appRB,
				"ChartProperties.Bar.ShowOutline.txt", "Show outline"));
		bPanel.add(showOutlineCbx, "North");
		showOutlineCbx.addItemListener(new PiePropertiesItemListener());

		GridBagConstraints constraints = new GridBagConstraints();
		constraints.anchor = GridBagConstraints.CENTER;
		constraints.gridwidth = GridBagConstraints.REMAINDER;
		constraints.gridheight = 1;
		constraints.fill = GridBagConstraints.BOTH;
		constraints.weightx = 1;
		constraints.weighty = 5;
		gridBagLayout.setConstraints(bPanel, constraints);
		add(bPanel);

	}

	protected void initGroupLabelsPanel() {

		BorderPanel bPanel = new BorderPanel(ResourceLoader.getResourceString(
				appRB, "ChartProperties.Pie.GroupLabels.txt", "Group labels"));
		bPanel.setLayout(new BorderLayout());
		try {
			bPanel.setBevelStyle(BorderPanel.BEVEL_LINE);
			bPanel.setAlignStyle(BorderPanel.ALIGN_LEFT);
		} catch (PropertyVetoException e) {
		}
		showLabelsCbx = new Checkbox(ResourceLoader.getResourceString(appRB,
				"ChartProperties.Pie.ShowLabels.txt", "Show labels"));
		bPanel.add(showLabelsCbx, "Center");
		showLabelsCbx.addItemListener(new PiePropertiesItemListener());

		// The three spaces on each side widen the button beyond its bare text.
		groupLabelsFontBtn = new Button("   "
				+ ResourceLoader.getResourceString(appRB,
						"ChartProperties.Pie.Font.txt", "Font...") + "   ");
		bPanel.add(groupLabelsFontBtn, "East");
		groupLabelsFontBtn.addActionListener(new PiePropertiesActionListener());

		GridBagConstraints constraints = new GridBagConstraints();
		constraints.anchor = GridBagConstraints.CENTER;
		constraints.gridwidth = GridBagConstraints.REMAINDER;
		constraints.gridheight = 1;
		constraints.fill = GridBagConstraints.BOTH;
		constraints.weightx = 1;
		constraints.weighty = 2;
		gridBagLayout.setConstraints(bPanel, constraints);
		add(bPanel);

	}

	protected void initSegmentLabelsPanel() {

		BorderPanel bPanel = new BorderPanel(ResourceLoader.getResourceString(
				appRB, "ChartProperties.Pie.SegmentLabels.txt",
				"Segment labels"));
		// Zero rows with two columns lets the grid add rows as needed: three label and choice
		// pairs, then a blank cell and the font panel.
		bPanel.setLayout(new GridLayout(0, 2));
		try {
			bPanel.setBevelStyle(BorderPanel.BEVEL_LINE);
			bPanel.setAlignStyle(BorderPanel.ALIGN_LEFT);
		} catch (PropertyVetoException e) {
		}

		Label nameLbl = new Label(ResourceLoader.getResourceString(appRB,
				"ChartProperties.Pie.Name.txt", "Name:"));
		bPanel.add(nameLbl);
		nameChoice = new Choice();
		nameChoice.add(ResourceLoader.getResourceString(appRB,
				"ChartProperties.Pie.None.txt", "None"));
		nameChoice.add(ResourceLoader.getResourceString(appRB,
				"ChartProperties.Pie.Inside.txt", "Inside"));
		nameChoice.add(ResourceLoader.getResourceString(appRB,
				"ChartProperties.Pie.Outside.txt", "Outside"));
		nameChoice.add(ResourceLoader.getResourceString(appRB,
				"ChartProperties.Pie.Arrow.txt", "Arrow"));
		bPanel.add(nameChoice);
		nameChoice.addItemListener(new PiePropertiesItemListener());

		Label dataLbl = new Label(ResourceLoader.getResourceString(appRB,
				"ChartProperties.Pie.Data.txt", "Data:"));
		bPanel.add(dataLbl);
		dataChoice = new Choice();
		dataChoice.add(ResourceLoader.getResourceString(appRB,
				"ChartProperties.Pie.None.txt", "None"));
		dataChoice.add(ResourceLoader.getResourceString(appRB,
				"ChartProperties.Pie.Inside.txt", "Inside"));
		dataChoice.add(ResourceLoader.getResourceString(appRB,
				"ChartProperties.Pie.Outside.txt", "Outside"));
		dataChoice.add(ResourceLoader.getResourceString(appRB,
				"ChartProperties.Pie.Arrow.txt", "Arrow"));
		bPanel.add(dataChoice);
		dataChoice.addItemListener(new PiePropertiesItemListener());

		Label percentLbl = new Label(ResourceLoader.getResourceString(appRB,
				"ChartProperties.Pie.Percent.txt", "Percent:"));
		bPanel.add(percentLbl);
		percentChoice = new Choice();
		percentChoice.add(ResourceLoader.getResourceString(appRB,
				"ChartProperties.Pie.None.txt", "None"));
		percentChoice.add(ResourceLoader.getResourceString(appRB,
				"ChartProperties.Pie.Inside.txt", "Inside"));
		percentChoice.add(ResourceLoader.getResourceString(appRB,
				"ChartProperties.Pie.Outside.txt", "Outside"));
		percentChoice.add(ResourceLoader.getResourceString(appRB,
				"ChartProperties.Pie.Arrow.txt", "Arrow"));
		bPanel.add(percentChoice);
		percentChoice.addItemListener(new PiePropertiesItemListener());

		// The empty label fills the left cell so the font button sits in the right column.
		bPanel.add(new Label());
		Panel fontPanel = new Panel();
		segmentLabelsFontBtn = new Button("   "
				+ ResourceLoader.getResourceString(appRB,
						"ChartProperties.Pie.Font.txt", "Font...") + "   ");
		segmentLabelsFontBtn
				.addActionListener(new PiePropertiesActionListener());
		GridBagLayout gridBag = new GridBagLayout();
		fontPanel.setLayout(gridBag);
		GridBagConstraints constraints = new GridBagConstraints();
		// Fill NONE inside its own GridBagLayout keeps the button at its preferred size, centred,
		// rather than stretched to the whole grid cell.
		constraints.fill = GridBagConstraints.NONE;
		gridBag.setConstraints(segmentLabelsFontBtn, constraints);
		fontPanel.add(segmentLabelsFontBtn);
		bPanel.add(fontPanel);

		constraints = new GridBagConstraints();
		constraints.anchor = GridBagConstraints.CENTER;
		constraints.gridwidth = GridBagConstraints.REMAINDER;
		constraints.gridheight = 1;
		constraints.fill = GridBagConstraints.BOTH;
		constraints.weightx = 1;
		constraints.weighty = 6;
		gridBagLayout.setConstraints(bPanel, constraints);
		add(bPanel);

	}

	private void refreshChart() {
		// The chart is rebuilt before the repaint so the applet paints the new settings.
		chart.Build();
		applet.repaint();
	}

	// ----------------------------------------------------------------------
	// ---------------------- Inner classes ---------------------------------
	// ----------------------------------------------------------------------
	class PiePropertiesColorListener implements ColorListener {
		/**
		 * Fires only from the outline colour editor. It reads the editor's colour rather than the
		 * event's and applies it even when the outline checkbox is cleared.
		 */
		public void colorUpdate(ColorEvent evt) {
			chartChanged = true;
			Color color = outlineColorEditor.getColor();
			chart.SetOutlineColor(color);
			refreshChart();
		}
	}

	class PiePropertiesActionListener implements ActionListener {
		public void actionPerformed(ActionEvent evt) {

			// Only the two font buttons register this listener, so the cast and the test below
			// both cover every event it receives.
			Button button = (Button) evt.getSource();
			chartChanged = true;
			if (button == segmentLabelsFontBtn || button == groupLabelsFontBtn) {
				TextStyle ts = null;
				if (fontDialog == null) {
					fontDialog = new FontDialog(GraphAppletComponent
							.GetTopLevelParent(applet), appRB, applet
							.GetColorEditDialog());
				}
				if (button == segmentLabelsFontBtn) {
					ts = chart.GetWeightLegendStyle().getValueStyle();
				} else {
					ts = chart.GetGroupHeadingStyle();
				}
				// Bold and italic map to the AWT style bits. Both set gives BOLD + ITALIC, which
				// is 1 + 2 = 3.
				int style = Font.PLAIN;
				if (ts.getBold() && ts.getItalic()) {
					style = Font.BOLD + Font.ITALIC;
				} else if (ts.getBold()) {
					style = Font.BOLD;
				} else if (ts.getItalic()) {
					style = Font.ITALIC;
				} else {
					style = Font.PLAIN;
				}
				// The size is truncated to int for the AWT font, so a style of 10.5 opens the
				// dialog at 10.
				fontDialog.setCurrentFont(FontManager.getFont(ts
						.getFontFamily(), style, (int) ts.getSize()));
				fontDialog.setColor(ts.getColor());
				fontDialog.setVisible(true);
				// Values are read back right after setVisible returns. Family, bold, italic,
				// colour and size are all copied into the same TextStyle, and the size is stored
				// as the font's whole point value.
				java.awt.Font tempFont = fontDialog.getCurrentFont();
				ts.setFontFamily(tempFont.getName());
				ts.setBold(tempFont.isBold());
				ts.setItalic(tempFont.isItalic());
				ts.setColor(fontDialog.getColor());
				ts.setSize(tempFont.getSize());
				if (button == segmentLabelsFontBtn) {
					chart.GetWeightLegendStyle().setValueStyle(ts);
				} else {
					chart.SetGroupHeadingStyle(ts);
				}
			}
			refreshChart();
		}
	}

	class PiePropertiesItemListener implements ItemListener {
		public void itemStateChanged(ItemEvent evt) {

			Object source = evt.getSource();

			chartChanged = true;
			if (source == nameChoice || source == dataChoice
					|| source == percentChoice) {
				Choice box = (Choice) source;
				// Defaults to HIDE, which is what the None entry maps to. The three branches below
				// pick INSIDE, OUTSIDE or ARROW for the other entries.
				String position = "HIDE";
				if (box.getSelectedItem() == ResourceLoader.getResourceString(
						appRB, "ChartProperties.Pie.Inside.txt", "Inside")) {
					position = "INSIDE";
				} else if (box.getSelectedItem() == ResourceLoader
						.getResourceString(appRB,
								"ChartProperties.Pie.Outside.txt", "Outside")) {
					position = "OUTSIDE";
				} else if (box.getSelectedItem() == ResourceLoader
						.getResourceString(appRB,
								"ChartProperties.Pie.Arrow.txt", "Arrow")) {
					position = "ARROW";
				}
				if (source == nameChoice) {
					chart.SetSliceLabelPosition(position);
				} else if (source == dataChoice) {
					chart.SetLabelPosition(position);
				} else if (source == percentChoice) {
					chart.SetPercentLabelPosition(position);
				}
			} else if (source == showLabelsCbx) {
				chart.SetGroupHeading(showLabelsCbx.getState());
			} else if (source == showOutlineCbx) {
				// Unticking clears the chart's outline by setting a null colour. Ticking again
				// reapplies whatever colour the editor still holds.
				if (showOutlineCbx.getState()) {
					outlineColorEditor.setEnabled(true);
					outlineColorLbl.setEnabled(true);
					chart.SetOutlineColor(outlineColorEditor.getColor());
				} else {
					outlineColorEditor.setEnabled(false);
					outlineColorLbl.setEnabled(false);
					chart.SetOutlineColor(null);
				}
			} else if (source == donutStyleCbx) {
				chart.SetDonutStyle(donutStyleCbx.getState());
			}
			// Every item event rebuilds and repaints, even when the state of the source did not
			// affect the chart.
			refreshChart();
		}
	}
}
