/*
 * A properties tab for a bar chart that builds AWT controls for color-by, bar shape, bar width,
 * outline and data labels. Each control's listener writes its new value straight into the chart,
 * then rebuilds and repaints it. saveChart records the chart's current settings, initControls
 * loads the controls from the chart and clears the changed flag, and restoreChart writes the saved
 * values back only if a listener has fired since. saveChart must therefore run before any edit for
 * restoreChart to have values to return to. All listeners share the chart, the applet and the
 * resource bundle, and every label comes from the bundle with an English default.
 */
package com.ralnoro.graphics.util.dialogs;

import com.ralnoro.graphics.applets.GraphAppletComponent;
import com.ralnoro.graphics.applets.graph.BarChart;
import com.ralnoro.graphics.util.ColorEvent;
import com.ralnoro.graphics.util.ColorListener;
import com.ralnoro.graphics.util.FontManager;
import com.ralnoro.graphics.util.ods.ISASBarChart;
import com.ralnoro.graphics.util.ods.ISASUnit;
import com.ralnoro.graphics.util.ods.ResourceLoader;
import com.ralnoro.graphics.util.ods.Unit;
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
import java.awt.Scrollbar;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.AdjustmentEvent;
import java.awt.event.AdjustmentListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.beans.PropertyVetoException;
import java.util.ResourceBundle;

import symantec.itools.awt.BorderPanel;

public  class BarPropertiesTab extends Panel  implements PropertiesTab  {

	// The component creating this menu (actually the creator's parent)
    Component parent;
    // Application's resource bundle. This is used for internationalization
    ResourceBundle appRB = null;
	/**
	 * Supplies the color edit dialog for the outline and font editors, and is repainted after
	 * every chart change.
	 */
	GraphAppletComponent applet;
	/**
	 * The chart that every listener edits in place while the tab is open.
	 */
	BarChart chart;

	// Controls of the tab
	// Top panel
	java.awt.Choice colorByChoice;
	java.awt.Choice barShapeChoice;
	/**
	 * Holds the bar width as a percentage, kept between 0 and the chart's maximum bar width
	 * percent.
	 */
	java.awt.Scrollbar widthScroll;

	// Outline panel
	java.awt.Choice thicknessChoice;
	/**
	 * Keeps its color while the outline is off, so checking "Show outline" again reapplies the
	 * last chosen color.
	 */
	ColorEditorComponent outlineColorEditor;
	java.awt.Checkbox showOutlineCbx;

	// Data labels panel
	java.awt.Checkbox showLabelsCbx;
	java.awt.Button fontBtn;
	/**
	 * Created on the first Font button press and reused after that.
	 */
	FontDialog fontDialog = null;

	// Main layout manager
	GridBagLayout gridBagLayout = new GridBagLayout();

	// Temporary items to stash current state of chart
	// if user presses Cancel
	String savedColorBy = null;
	String savedBarShape = null;
	/**
	 * Together with the fields around it, filled by saveChart and read back only by restoreChart.
	 */
	ISASUnit savedBarWidth = null;
	// savedOutlineColor = null signifies that the chart had no outline.
	Color savedOutlineColor;
	boolean savedShowDataLabels;
	String savedDataLabelsStat;
	TextStyle savedDataLabelsStyle;

	/**
	 * Set by every listener and cleared by initControls; restoreChart does nothing while it is
	 * false.
	 */
	boolean chartChanged = false;

	// Need a reference to label to enable/disable 
	Label colorByLbl;
	
	/**
	 * Every control is built here, so newChart and newApplet must already be usable: the panel
	 * builders query the chart and call applet.GetColorEditDialog.
	 */
	public BarPropertiesTab(Component newParent, ResourceBundle rb, BarChart newChart, GraphAppletComponent newApplet) {
		super();
		setLayout(gridBagLayout);
		appRB = rb;
		applet = newApplet;
		parent = newParent;
		chart = newChart;
		initialize();
	}


	/**
	 * Each panel uses a REMAINDER gridwidth, so each one takes its own row and the call order is
	 * the top-to-bottom order of the tab.
	 */
	protected void initialize() {
		// Initialize top panel
		initTopPanel();
		// Initialize outline panel
		initOutlinePanel();
		// Initialize data labels panel
		initDataLabelsPanel();
		// Initialize filler panel
		initFillerPanel();
	}

	/** 
	* Restore chart's attributes 
	*/
	public void restoreChart() {
		// If nothing was edited the chart already matches the saved state, so the rebuild is
		// skipped.
		if (!chartChanged) {
			return;
		}
		
		if (savedColorBy != null) {
			chart.SetStyleBy(savedColorBy);
		}
		if (savedBarShape != null) {
			chart.SetShape(savedBarShape);
		}
		if (savedBarWidth != null) {
			chart.SetBarWidth(savedBarWidth);
		}
		// This has no null check because null means no outline, so restoring null removes an
		// outline the user added.
		chart.SetOutlineColor(savedOutlineColor);
		if (savedDataLabelsStyle != null) {
			chart.SetStatLabelStyle(savedDataLabelsStyle);
		}
		if (savedDataLabelsStat != null) {
			chart.SetLabelStatistic(savedDataLabelsStat);
		}
		// The on/off flag is applied after the style and statistic, so the saved flag is the last
		// value written.
		chart.SetisStatLabelSpecified(savedShowDataLabels);

		refreshChart();		
	}

	/** 
	* Save chart's attributes at the time the dialog was initialized.
	* This is used if we need to do a Cancel.
	*/
	public void saveChart() {
		savedColorBy = chart.GetStyleBy();
		savedBarShape = chart.GetShape();
		savedBarWidth = chart.GetInternalBarWidth();
		savedOutlineColor = chart.GetOutlineColor();
		savedShowDataLabels = chart.GetisStatLabelSpecified();
		savedDataLabelsStat = chart.GetLabelStatistic();
		// A new TextStyle is built from the current one because the font listener edits the object
		// returned by GetStatLabelStyle in place; keeping that same object would let those edits
		// reach the saved state.
		savedDataLabelsStyle = new TextStyle(chart.GetStatLabelStyle());
	}

	/**
	 * In AWT, select, setState and setValue called from code fire no listener events, so loading
	 * the controls leaves chartChanged false.
	 */
	public void initControls() {
		chartChanged = false;
		initTopControls();
		initOutlineControls();
		showLabelsCbx.setState(chart.GetisStatLabelSpecified());
	}

	protected void initOutlineControls() {
		// Check for outline color or not
		Color outlineColor = chart.GetOutlineColor();
		// A null outline color means the chart draws no outline; the editor is disabled but keeps
		// its previous color.
		if (outlineColor == null) {
			showOutlineCbx.setState(false);
			outlineColorEditor.setEnabled(false);
		}
		else {
			showOutlineCbx.setState(true);
			outlineColorEditor.setEnabled(true);
			outlineColorEditor.setColor(outlineColor);
		}
	}

	protected void initTopControls() {
		// Initialize the color by choice
		String styleBy = chart.GetStyleBy();
		// A chart with no style-by setting is shown as colored by Chart.
		if (styleBy == null) {
			String def = "Chart";
			styleBy = def;
		}
		// The choice holds localized item text, so the internal style key is turned into the same
		// bundle string before it is selected.
		if (styleBy == "Chart") {
			styleBy = ResourceLoader.getResourceString( appRB, "ChartProperties.Bar.Chart.txt", "Chart");
		}
		else if (styleBy == "Category") {
			styleBy = ResourceLoader.getResourceString( appRB, "ChartProperties.Bar.Category.txt", "Category");
		}
		else if (styleBy == "Subgroup") {
			styleBy = ResourceLoader.getResourceString( appRB, "ChartProperties.Bar.Subgroup.txt", "Subgroup");
		}
		else if (styleBy == "Group") {
			styleBy = ResourceLoader.getResourceString( appRB, "ChartProperties.Bar.Group.txt", "Group");
		}
		colorByChoice.select(styleBy);

		// check if subgroup is set.  This option should be disabled
		// since it will override the user requested option.
		String subgroup = chart.GetSubgroupVariable(false);
		// When the chart has a subgroup variable, color-by is disabled together with its label, so
		// that it cannot be changed.
		if ( subgroup != null ) {
			colorByChoice.setEnabled(false);
			colorByLbl.setEnabled(false);
		}
		else {
			colorByChoice.setEnabled(true);
			colorByLbl.setEnabled(true);
		}

		// Initialize the shape choice
		int itemIndex = 0;
		// Index 0 is kept if no entry matches; shape must be non-null because equals is called on
		// it.
		String shape = chart.GetShape();
		for (int i = 0; i < ISASBarChart.ShapeTable.length; i++) {
			String b = ISASBarChart.ShapeTable[i];
			if (shape.equals(ISASBarChart.ShapeTable[i])) {
				itemIndex = i;
			}
		}
		barShapeChoice.select(itemIndex);

		// Initialize the width choice
		Unit widthUnit = (Unit)chart.GetInternalBarWidth();
		double value = widthUnit.GetValue();
		widthScroll.setValue((int)value);
	}

	/**
	 * Five empty labels with weighty 6 take up the spare height. Against the weights 3, 4 and 1 of
	 * the other panels, the filler gets 6 of every 14 extra pixels.
	 */
	protected void initFillerPanel() {
		BorderPanel fillerPanel = new BorderPanel();
		// If the property change is vetoed, the panel keeps its default bevel.
		try {
			fillerPanel.setBevelStyle(BorderPanel.BEVEL_NONE);
		}
		catch (PropertyVetoException e) {
		}
		fillerPanel.setLayout(new GridLayout(0, 1));
		fillerPanel.add(new Label());
		fillerPanel.add(new Label());
		fillerPanel.add(new Label());
		fillerPanel.add(new Label());
		fillerPanel.add(new Label());
	
		GridBagConstraints constraints = new GridBagConstraints();

		constraints.anchor = GridBagConstraints.CENTER;
		constraints.gridwidth = GridBagConstraints.REMAINDER; 
		constraints.gridheight = 8;
		constraints.fill = GridBagConstraints.BOTH;
		constraints.weightx = 1.0;
		constraints.weighty = 6.0;

		gridBagLayout.setConstraints(fillerPanel, constraints);
		add(fillerPanel);
	}

	protected void initDataLabelsPanel() {
		String title = ResourceLoader.getResourceString( appRB, "ChartProperties.Bar.DataLabels.txt", "Data labels");
		BorderPanel bPanel = new BorderPanel(title);
		// Two columns: the checkbox on the left and the font button cell on the right.
		bPanel.setLayout(new GridLayout(0, 2));
		try {
			bPanel.setBevelStyle(BorderPanel.BEVEL_LINE);
			bPanel.setAlignStyle(BorderPanel.ALIGN_LEFT);
		}
		catch (PropertyVetoException e) {
		}

		showLabelsCbx = new Checkbox(ResourceLoader.getResourceString( appRB, "ChartProperties.Bar.ShowLabels.txt", "Show labels") );
		showLabelsCbx.addItemListener(new BarPropertiesItemListener());
		bPanel.add(showLabelsCbx);

		Panel fontBtnPanel = new Panel();
		fontBtnPanel.setLayout(new BorderLayout());
		// Add buttons to the layout
		fontBtn = new Button("  " + ResourceLoader.getResourceString( appRB, "ChartProperties.Bar.Font.txt", "Font...") + "  ");
		fontBtn.addActionListener(new BarPropertiesButtonListener());
		// The empty label fills the center, so the button stays at the east edge at its preferred
		// width.
		fontBtnPanel.add(new Label());
		fontBtnPanel.add(fontBtn, BorderLayout.EAST);
		bPanel.add(fontBtnPanel);

		GridBagConstraints constraints = new GridBagConstraints();

		constraints.anchor = GridBagConstraints.CENTER;
		constraints.gridwidth = GridBagConstraints.REMAINDER; 
		constraints.gridheight = 1;
		constraints.fill = GridBagConstraints.BOTH;
		constraints.weightx = 1.0;
		constraints.weighty = 1.0;

		gridBagLayout.setConstraints(bPanel, constraints);
		add(bPanel);
	}

	protected void initOutlinePanel() {
		String title = ResourceLoader.getResourceString( appRB, "ChartProperties.Bar.Outline.txt", "Outline");
		BorderPanel bPanel = new BorderPanel(title);
		bPanel.setLayout(new BorderLayout());
		Panel lowerPanel = new Panel();
		lowerPanel.setLayout(new GridLayout(2, 2));
		try {
			bPanel.setBevelStyle(BorderPanel.BEVEL_LINE);
			bPanel.setAlignStyle(BorderPanel.ALIGN_LEFT);
		}
		catch (PropertyVetoException e) {
		}

		// Thickness offers only "1 pt."; both the label and the choice are disabled and have no
		// listener.
		Label thicknessLbl = new Label(ResourceLoader.getResourceString( appRB, "ChartProperties.Bar.Thickness.txt", "Thickness:"));
		lowerPanel.add(thicknessLbl);
		thicknessLbl.setEnabled(false);
		thicknessChoice = new Choice();
		thicknessChoice.add(ResourceLoader.getResourceString( appRB, "ChartProperties.Bar.1Pt.txt", "1 pt."));
		thicknessChoice.setEnabled(false);
		lowerPanel.add(thicknessChoice);

		Label colorLbl = new Label(ResourceLoader.getResourceString( appRB, "ChartProperties.Bar.Color.txt", "Color:"));
		lowerPanel.add(colorLbl);
		// The editor starts black; initOutlineControls sets it to the chart's color only when the
		// chart has an outline.
		outlineColorEditor = new ColorEditorComponent(Color.black, applet.GetColorEditDialog());
		lowerPanel.add(outlineColorEditor);
		outlineColorEditor.addColorListener(new BarPropertiesColorListener());

		bPanel.add(lowerPanel, BorderLayout.CENTER);

		showOutlineCbx = new Checkbox(ResourceLoader.getResourceString( appRB, "ChartProperties.Bar.ShowOutline.txt", "Show outline") );
		bPanel.add(showOutlineCbx, BorderLayout.NORTH);
		showOutlineCbx.addItemListener(new BarPropertiesItemListener());

		GridBagConstraints constraints = new GridBagConstraints();

		constraints.anchor = GridBagConstraints.CENTER;
		constraints.gridwidth = GridBagConstraints.REMAINDER; 
		constraints.gridheight = 1;
		constraints.fill = GridBagConstraints.BOTH;
		constraints.weightx = 1.0;
		constraints.weighty = 4.0;

		gridBagLayout.setConstraints(bPanel, constraints);
		add(bPanel);
	}

	protected void initTopPanel() {
		BorderPanel newPanel = new BorderPanel();
		try {
			newPanel.setBevelStyle(BorderPanel.BEVEL_NONE);
		}
		catch (PropertyVetoException e) {
		}
		newPanel.setLayout(new GridLayout(0, 2, 5, 5));

		colorByLbl = new Label(ResourceLoader.getResourceString( appRB, "ChartProperties.Bar.ColorBy.txt", "Color by:"));
		newPanel.add(colorByLbl);
		colorByChoice = new Choice();
		colorByChoice.add(ResourceLoader.getResourceString( appRB, "ChartProperties.Bar.Chart.txt", "Chart"));
		colorByChoice.add(ResourceLoader.getResourceString( appRB, "ChartProperties.Bar.Category.txt", "Category"));
		// Chart and Category are always listed, while Series, Group and Subgroup are added only
		// when the chart has that variable. Item positions therefore vary, and the listener
		// matches on item text rather than on index.
		if (chart.GetDepthVariable(false) != null) {
			colorByChoice.add(ResourceLoader.getResourceString( appRB, "ChartProperties.Bar.Series.txt", "Series"));
		}

		// Group by
		if (chart.GetGroupVariable(false) != null) {
			colorByChoice.add(ResourceLoader.getResourceString( appRB, "ChartProperties.Bar.Group.txt", "Group"));
		}

		// finally, subgroup
		if (chart.GetSubgroupVariable(false) != null) {
			colorByChoice.add(ResourceLoader.getResourceString( appRB, "ChartProperties.Bar.Subgroup.txt", "Subgroup"));
		}

		newPanel.add(colorByChoice);
		colorByChoice.addItemListener(new BarPropertiesItemListener());

		Label barShapeLbl = new Label(ResourceLoader.getResourceString( appRB, "ChartProperties.Bar.BarShape.txt", "Bar shape:"));
		newPanel.add(barShapeLbl);
		barShapeChoice = new Choice();
		// Items are added in ShapeTable order, so a selected index maps back to ShapeTable[index]
		// both in the listener and in initTopControls.
		for (int i = 0; i < ISASBarChart.ShapeTable.length; i++) {
			// The resource key is built from the shape name, and the raw name is the fallback
			// text.
			barShapeChoice.add(ResourceLoader.getResourceString( appRB, "ChartProperties.Bar." + ISASBarChart.ShapeTable[i] + ".txt", 
										ISASBarChart.ShapeTable[i]) );
		}
		newPanel.add(barShapeChoice);
		barShapeChoice.addItemListener(new BarPropertiesItemListener());

		Label widthLbl = new Label(ResourceLoader.getResourceString( appRB, "ChartProperties.Bar.Width.txt", "Width:"));
		newPanel.add(widthLbl);
 
		// An AWT Scrollbar reaches at most maximum minus visible amount. With a visible amount of
		// 1 and a scrollMax of 100, values run from 0 to 99 and the page increment is 10.
		double scrollMax = chart.GetMaxBarWidthPercent();
		widthScroll = new Scrollbar(Scrollbar.HORIZONTAL);
        widthScroll.setMinimum(0);
        widthScroll.setMaximum((int) scrollMax );
        widthScroll.setUnitIncrement(1);
        widthScroll.setVisibleAmount(1);
        // Math.max keeps the page step at 1 or more; a scrollMax of 8 would otherwise give 8/10
        // truncated to 0.
        widthScroll.setPageIncrement(Math.max(1, (int)(scrollMax/10.0)));
        newPanel.add(widthScroll);
		widthScroll.addAdjustmentListener(new BarPropertiesAdjustmentListener());

		GridBagConstraints constraints = new GridBagConstraints();

		constraints.anchor = GridBagConstraints.CENTER;
		constraints.gridwidth = GridBagConstraints.REMAINDER; 
		constraints.gridheight = 1;
		constraints.fill = GridBagConstraints.BOTH;
		constraints.weightx = 1.0;
		constraints.weighty = 3.0;

		gridBagLayout.setConstraints(newPanel, constraints);
		add(newPanel);
	}

	/**
	* refreshes the chart
	*/
	private void refreshChart() {
		// The chart is rebuilt before the repaint so that the repaint draws the new settings.
		chart.Build();
		applet.repaint();
	}

	// Define internal listener classes
	// Internal class for selections in the color by and bar shape choices
	// and the outline and label checkboxes.
	class BarPropertiesItemListener implements ItemListener {
        public void itemStateChanged(ItemEvent evt) {
            Object source = evt.getSource(); //Get the event source.
			// The flag is set before the branches, so any item event marks the chart for restore.
			chartChanged = true;
	    	if (source == colorByChoice) {
				// The chart falls back to Chart when the selected text matches none of the other
				// localized names.
				String styleBy = "Chart";
				if (colorByChoice.getSelectedItem() == ResourceLoader.getResourceString( appRB, "ChartProperties.Bar.Category.txt", "Category" ) ){
					styleBy = "Category";
				}
				else if (colorByChoice.getSelectedItem() == ResourceLoader.getResourceString( appRB, "ChartProperties.Bar.Subgroup.txt", "Subgroup" ) ) {
					styleBy = "Subgroup";
				}
				else if (colorByChoice.getSelectedItem() == ResourceLoader.getResourceString( appRB, "ChartProperties.Bar.Group.txt", "Group" ) ) {
					styleBy = "Group";
				}
				else if (colorByChoice.getSelectedItem() == ResourceLoader.getResourceString( appRB, "ChartProperties.Bar.Series.txt", "Series" ) ) {
					styleBy = "Series";
				}
				chart.SetStyleBy(styleBy);
			}
	    	else if (source == barShapeChoice) {
				int itemIndex = barShapeChoice.getSelectedIndex();
				// The index is valid for ShapeTable because the items were added in the same
				// order.
				chart.SetShape(ISASBarChart.ShapeTable[itemIndex]);
			}

			else if (source == showOutlineCbx) {
				if (showOutlineCbx.getState()) {
					outlineColorEditor.setEnabled(true);
					// Turning the outline on applies the editor's current color: the last one
					// chosen, or black.
					chart.SetOutlineColor(outlineColorEditor.getColor());
				}
				else {
					outlineColorEditor.setEnabled(false);
					chart.SetOutlineColor(null);
				}
			}

	    	else if (source == showLabelsCbx) {
				if (showLabelsCbx.getState()) {
					// With no statistic yet, "Sum" is used; the saved statistic is left as it was.
					String stat = savedDataLabelsStat;
					if( stat == null ) {
						stat = "Sum";
					}
					// Checking the box only sets the statistic, while unchecking clears the flag;
					// the statistic itself is kept.
					chart.SetLabelStatistic(stat);
				}		
				else {
					chart.SetisStatLabelSpecified(false);
				}
			}

			// Every item event ends in a rebuild and repaint.
			refreshChart();
		}
	}

	class BarPropertiesColorListener implements ColorListener {
        public void colorUpdate(ColorEvent evt) {
			chartChanged = true;
			// The color is read from the editor, not from the event.
			Color color = outlineColorEditor.getColor();

			chart.SetOutlineColor(color);
			refreshChart();
		}
	}

	class BarPropertiesAdjustmentListener implements AdjustmentListener {
        public void adjustmentValueChanged(AdjustmentEvent evt) {
			chartChanged = true;
			// The width is always sent as a Percentage unit whose value is the scrollbar's integer
			// position.
			Unit width = new Unit();
			width.SetUnitType("Percentage");
			width.SetValue(widthScroll.getValue());	
			chart.SetBarWidth(width);
			refreshChart();						
		}
	}

	class BarPropertiesButtonListener implements ActionListener {
        public void actionPerformed(ActionEvent evt) {
            // The cast assumes only buttons are registered, and fontBtn is the only one.
            Button source =  (java.awt.Button)evt.getSource();
			// The chart is marked changed as soon as the dialog opens, before any font is chosen.
			chartChanged = true;
			if (source == fontBtn) {				
				if (fontDialog == null) {
					fontDialog = new FontDialog(GraphAppletComponent.GetTopLevelParent(applet), appRB, applet.GetColorEditDialog());
				}
  
				TextStyle newFont = chart.GetStatLabelStyle();
				String family = newFont.getFontFamily();
				// The point size is truncated to an int for the AWT Font.
				int size = (int)newFont.getSize();
				int style = Font.PLAIN;
				// The bold and italic flags become Font style bits, with both set giving
				// BOLD|ITALIC.
				if (newFont.getItalic() && newFont.getBold())
					style = Font.BOLD | Font.ITALIC;
				else if (newFont.getItalic())
					style = Font.ITALIC;
				else if (newFont.getBold())
					style = Font.BOLD;
				else
					style = Font.PLAIN;

				fontDialog.setCurrentFont(FontManager.getFont(family, style, size) );
				fontDialog.setColor(chart.GetStatLabelStyle().getColor());
				// The font and color are read back from the dialog once setVisible returns.
				fontDialog.setVisible(true);
				Font tempFont = fontDialog.getCurrentFont();
				// The chart's own style object is changed and set back; saveChart's separate copy
				// is what keeps the original for restore.
				TextStyle ts = chart.GetStatLabelStyle();
				ts.setFontFamily(tempFont.getName());
				ts.setBold(tempFont.isBold());
				ts.setItalic(tempFont.isItalic());
				ts.setColor(fontDialog.getColor());
				ts.setSize(tempFont.getSize());
    							
				chart.SetStatLabelStyle(ts);			
				// The label size is marked as chosen by the user.
				chart.SetStatLabelSizeSetByUser(true);						
				refreshChart();			
			}
		}
	}

}
