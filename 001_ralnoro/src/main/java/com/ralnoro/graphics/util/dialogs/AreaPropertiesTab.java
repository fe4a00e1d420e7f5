/*
 * A properties tab that lets the user edit a scatter chart's interpolation, area color, outline
 * color and data label visibility. The constructor stores its collaborators and builds three
 * stacked panels, then initControls reads the chart's current values into the controls and keeps
 * copies of them. Each listener writes an edit straight into the chart, sets chartChanged and
 * rebuilds the chart. restoreChart writes the kept copies back only when some edit happened.
 */
package com.ralnoro.graphics.util.dialogs;

import com.ralnoro.graphics.applets.GraphAppletComponent;
import com.ralnoro.graphics.applets.graph.ScatterChart;
import com.ralnoro.graphics.util.ColorEvent;
import com.ralnoro.graphics.util.ColorListener;
import com.ralnoro.graphics.util.ods.Fill;
import com.ralnoro.graphics.util.ods.ResourceLoader;

import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.Checkbox;
import java.awt.Choice;
import java.awt.Color;
import java.awt.Component;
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

public class AreaPropertiesTab extends Panel implements PropertiesTab {
	
	/**
	 * Each resource lookup in this class passes the English text as its last argument.
	 */
	ResourceBundle				 appRB = null;
	Component                     parent;
	
	GraphAppletComponent         applet;
	ScatterChart                 chart;
	
	/* Components */    
	Choice                       interpolationChoice;
	ColorEditorComponent         colorEditor;
	ColorEditorComponent         outlineColorEditor;

	Checkbox                     showLabelsCbx;
	Button                       fontBtn;
	
	FontDialog                   fontDialog = null; 
	
	/* GridBagLayout */
	GridBagLayout                gridBagLayout = new GridBagLayout();
	
	/* Saved states */
	boolean                      savedLabelsVisible;
	/**
	 * One index serves both interpolationChoice and interpolations, because initAreaPanel fills
	 * the choice in array order.
	 */
	int                          savedInterpolationIndex;
	Color                        savedAreaColor, savedOutlineColor;
	
	/**
	 * These English names are what the chart receives. Resource keys are built from them with
	 * whitespace removed, so "Step Center" looks up "ChartProperties.Plot.StepCenter.txt".
	 */
	String[]                     interpolations = 
		{ "Join", "Step Center", "Step Right", "Step Left", "Linear Regression", 
		  "Quadratic Regression", "Cubic Regression", "Spline", "Smooth" };

	/**
	 * The listeners set this flag and initControls clears it. restoreChart uses it to skip work
	 * when nothing was edited.
	 */
	boolean                      chartChanged = false;

	/* Constructor */
	public AreaPropertiesTab(Component newParent, ResourceBundle rb, ScatterChart newChart, GraphAppletComponent newApplet) {
		// The layout must be installed before initialize, because each panel method registers its
		// constraints with gridBagLayout.
		setLayout(gridBagLayout);
		appRB = rb;
		applet = newApplet;
		parent = newParent;
		chart = newChart;
		// This runs last because the panel builders read appRB, applet and chart.
		initialize();
	}
	
	/* Protected Utility Methods */  
	protected void initialize() {
		initAreaPanel();
		initDataLabelsPanel();
		initFillerPanel();
		// initControls has to follow the panel builders, since it fills in the components they
		// create.
		initControls();
	}

	protected void initFillerPanel()
	{
		BorderPanel        bPanel = new BorderPanel();
		GridBagConstraints constraints;
		
		bPanel.setLayout(new GridLayout(0, 2, 5, 5));
		try {
			bPanel.setBevelStyle(BorderPanel.BEVEL_NONE);
		} catch (PropertyVetoException ex){
		}
		bPanel.add(new Label());
		
		constraints = new GridBagConstraints();
		constraints.anchor    = GridBagConstraints.CENTER;
		constraints.gridwidth  = GridBagConstraints.REMAINDER;
		constraints.gridheight = 1;
		constraints.fill = GridBagConstraints.BOTH;
	    constraints.weightx = 1.0;
	    // Weights 5, 2 and 12 share any extra height among the line, labels and filler panels, so
	    // the empty filler takes 12/19 of it and keeps the real panels near the top.
	    constraints.weighty = 12.0;
		gridBagLayout.setConstraints(bPanel, constraints);
		add(bPanel);
	}	
	
	/* PropertiesTab Implementations */
	public void initControls() {
		
		chartChanged = false;
		// The scheme's data fills serve only as a fallback source for the area color.
		Fill dataFills[] = chart.GetCurrentColorScheme().getDataFills();
		String interpolation = chart.GetInterpolation();
		// The localized label is built with the same key and default used when filling the choice,
		// so it names the matching item.
		interpolationChoice.select(ResourceLoader.getResourceString(appRB,
				"ChartProperties.Plot."+stripWhitespace(interpolation)+".txt", interpolation));
		savedInterpolationIndex = interpolationChoice.getSelectedIndex();
		savedAreaColor = chart.GetArea().GetJavaColor();
		// When the area has no color of its own, the first data fill's color is shown and saved
		// instead.
		if (savedAreaColor == null && dataFills != null)
			savedAreaColor = dataFills[0].GetJavaColor();
		colorEditor.setColor(savedAreaColor);

		savedOutlineColor = chart.GetOutlineColor();
		outlineColorEditor.setColor(savedOutlineColor);
		
		savedLabelsVisible = chart.IsLabelsVisible();
		showLabelsCbx.setState(savedLabelsVisible);
		
	}

	public void restoreChart()
	{
		// When no edit happened, this returns early and the chart is not rebuilt.
		if(chartChanged == false) return;
		 
		chart.SetLabelsVisible(savedLabelsVisible);
		// The saved index is mapped back through interpolations, so the chart gets the English
		// name and not the localized label.
		chart.SetInterpolation(interpolations[savedInterpolationIndex]);
		chart.GetArea().SetColor(savedAreaColor);
		chart.SetOutlineColor(savedOutlineColor);
		refreshChart();
	}
	
	/**
	 * Edits are already written to the chart as they happen, so no separate commit step is needed
	 * here.
	 */
	public void saveChart()
	{}

	protected void initAreaPanel() {
		
		BorderPanel        bPanel;
		Label              interpolationLbl, colorLbl, outlineColorLbl;
		GridBagConstraints constraints;
		
		bPanel = new BorderPanel(
				ResourceLoader.getResourceString(appRB, "ChartProperties.Plot.Line.txt", "Line"));
		bPanel.setLayout(new GridLayout(0, 2, 5, 5));
		try {
			bPanel.setBevelStyle(BorderPanel.BEVEL_LINE);
			bPanel.setAlignStyle(BorderPanel.ALIGN_LEFT);
		} catch (PropertyVetoException ex) {
		}
		
		/* interpolation label and choice */
		interpolationLbl = new Label(
				ResourceLoader.getResourceString(appRB,
						"ChartProperties.Plot.Interpolation.txt", "Interpolation:"));
		bPanel.add(interpolationLbl);
		interpolationChoice = new Choice();
		for (int i = 0; i < interpolations.length; i++)
			interpolationChoice.add(
					ResourceLoader.getResourceString(appRB, 
							"ChartProperties.Plot."+stripWhitespace(interpolations[i])+".txt", interpolations[i]));
		interpolationChoice.addItemListener(new AreaPropertiesItemListener());
				
		bPanel.add(interpolationChoice);

		/* Area Color */
		colorLbl = new Label(ResourceLoader.getResourceString(appRB, "ChartProperties.Plot.Color.txt", "Color:"));
		bPanel.add(colorLbl);
		// Both editors start out black, and initControls later sets their real colors.
		colorEditor = new ColorEditorComponent(Color.black, applet.GetColorEditDialog());
		colorEditor.addColorListener(new AreaPropertiesColorListener());
		bPanel.add(colorEditor);

		/* Outline Color */
		outlineColorLbl = new Label(
				ResourceLoader.getResourceString(appRB, "ChartProperties.Plot.OutlineColor.txt",
						"Outline color:"));
		bPanel.add(outlineColorLbl);
		outlineColorEditor = new ColorEditorComponent(Color.black, applet.GetColorEditDialog());
		outlineColorEditor.addColorListener(new AreaPropertiesColorListener());
		bPanel.add(outlineColorEditor);

		/* Add panel to tab */
		constraints = new GridBagConstraints();
		constraints.anchor     = GridBagConstraints.CENTER;
		constraints.gridwidth  = GridBagConstraints.REMAINDER;
		constraints.gridheight = 1;
		constraints.fill = GridBagConstraints.BOTH;
	    constraints.weightx = 1.0;
	    constraints.weighty = 5.0;
		gridBagLayout.setConstraints(bPanel, constraints);
		add(bPanel);
	}
	
	protected void initDataLabelsPanel() {

		BorderPanel        bPanel;
		GridBagConstraints constraints;
		
		bPanel = new BorderPanel(ResourceLoader.getResourceString(appRB, "ChartProperties.Bar.DataLabels.txt", "Data labels"));
		bPanel.setLayout(new GridLayout(0, 2, 5, 5));
		try {
			bPanel.setBevelStyle(BorderPanel.BEVEL_LINE);
			bPanel.setAlignStyle(BorderPanel.ALIGN_LEFT);
		} catch (PropertyVetoException ex) {
		}
				
		/* show labels checkbox */
		showLabelsCbx = new Checkbox(
				ResourceLoader.getResourceString(appRB, "ChartProperties.Bar.ShowLabels.txt", "Show labels"));
		showLabelsCbx.addItemListener(new AreaPropertiesItemListener());
		bPanel.add(showLabelsCbx);
		
		Panel fontBtnPanel = new Panel();
		fontBtnPanel.setLayout(new BorderLayout());
		// The padding spaces widen the button around its text.
		fontBtn = new Button("  " + ResourceLoader.getResourceString(appRB, 
				"ChartProperties.Bar.Font.txt", "Font...") + "  ");
		fontBtn.addActionListener(new AreaPropertiesButtonListener());
		// An empty label fills the center of the BorderLayout, which keeps the button pushed to
		// the east edge.
		fontBtnPanel.add(new Label());
		fontBtnPanel.add(fontBtn, BorderLayout.EAST);
		bPanel.add(fontBtnPanel);
		
		/* add panel to tab */
		constraints = new GridBagConstraints();
		constraints.anchor     = GridBagConstraints.CENTER;
		constraints.gridwidth  = GridBagConstraints.REMAINDER;
		constraints.gridheight = 1;
		constraints.fill = GridBagConstraints.BOTH;
	    constraints.weightx = 1.0;
	    constraints.weighty = 2.0;
		gridBagLayout.setConstraints(bPanel, constraints);
		add(bPanel);   
	}

	private void refreshChart() {
		// Properties are pushed first, then the chart is rebuilt, then the applet repaints so the
		// rebuilt chart shows.
		chart.SetProperties();
		chart.Build();
		applet.repaint();
	}
	
	/**
	 * Drops every character at or below ' ', which covers spaces and control characters. For
	 * example, "Linear Regression" becomes "LinearRegression". A null or empty input comes back
	 * unchanged.
	 */
	protected String stripWhitespace(String instrg) {
		String   outstrg = null;
		StringBuffer strgbuf = null;
		
		int len;
		if (instrg!= null && (len = instrg.length())>0) {
			if((strgbuf = new StringBuffer(len)) == null)
				return instrg;
			
			for ( int i =0; i < len; i++ ) {
			  char ch = instrg.charAt(i);
			  if ( ch > ' ' ) {
				  strgbuf.append(ch);
			  }
			
			}
			 outstrg = strgbuf.toString();
			return outstrg;
		}
		 
		return instrg;
	}
	
	//-----------------------------------------------------------------------8<---------- inner classes ---------->8------------------------//
	
	/* AreaPropertiesItemListener */
	class AreaPropertiesItemListener implements ItemListener {
		public void itemStateChanged(ItemEvent evt) {
			Object source = evt.getSource();
			// The flag is set before the source is checked, so any item event marks the chart as
			// changed.
			chartChanged = true;
			
			if (source == showLabelsCbx)
				chart.SetLabelsVisible(showLabelsCbx.getState());
			else if (source == interpolationChoice){
				int index = interpolationChoice.getSelectedIndex();
				// The selected index goes through interpolations, so the chart receives the
				// English name.
				chart.SetInterpolation(interpolations[index]);
			}
			refreshChart();
		}
	}

	/* AreaPropertiesColorListener */
	class AreaPropertiesColorListener implements ColorListener {

		public void colorUpdate(ColorEvent evt) {
			// The cast holds because only the two ColorEditorComponent instances register this
			// listener.
			ColorEditorComponent source = 
				                               (ColorEditorComponent)evt.getSource();
			chartChanged = true;
			
			// Each editor's check is a separate if, and whichever one matches sends its own color
			// to its own chart property.
			if(source == colorEditor) {
			  chart.GetArea().SetColor(source.getColor());
			}
			if(source == outlineColorEditor) {
				chart.SetOutlineColor(outlineColorEditor.getColor());
			}
			
			// The chart is rebuilt after every color change, even one that only touched the
			// outline.
			refreshChart();
		}
	}
		
	/* AreaPropertiesButtonListener */
	class AreaPropertiesButtonListener implements ActionListener {

		public void actionPerformed(ActionEvent e) {

		}
	}
	
}
