/*
 * Builds a settings tab for the legend fill, the wall fill and transparency, and the data element
 * fills and transparency of the graph held by the parent StyleEditorDialog. The constructor stacks
 * four panels vertically: the legend row, the wall box, the data elements box and a stretching
 * filler. initControls copies the parent's applied GraphStyle into the controls while chartChanged
 * is false, so listener callbacks caused by that loading are ignored. When the user edits a
 * control, a listener fetches a fresh GraphStyle from the parent, changes it and calls
 * updateGraphStyle, which applies it to the graph and refreshes the parent's applied styles.
 */
package com.ralnoro.graphics.util.componentsui;

import com.ralnoro.graphics.components.ColorScheme;
import com.ralnoro.graphics.components.FillStyle;
import com.ralnoro.graphics.components.Graph;
import com.ralnoro.graphics.components.GraphStyle;
import com.ralnoro.swing.visuals.util.Util;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSlider;
import javax.swing.border.CompoundBorder;
import javax.swing.border.EmptyBorder;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;


public class ChartStyleEditorTab extends JPanel
{

	/**
	 * Passed as the first argument of every resource lookup in this class, together with keys such
	 * as "Wall.txt".
	 */
	public static final String RB_KEY = "ChartStyleEditorTab.";

	/**
	 * Supplies the fill type dialog, the graph and the applied styles that every listener reads
	 * and writes back.
	 */
	StyleEditorDialog parent;
	/**
	 * Kept as a field because each init method registers its panel's constraints on this layout
	 * before adding the panel.
	 */
	GridBagLayout gridBagLayout;

	// Legend fill editor
	FillEditorComponent legendFillEditor;

	// Wall fill editor
	FillEditorComponent wallFillEditor;
	/**
	 * Shows wall transparency as a percentage from 0 to 100, derived from the alpha of the wall
	 * colors.
	 */
	JSlider wallTransparencySlider;

	// Data elements panel
	DataElementPanel dataElementsPanel;
	/**
	 * Shows data element transparency as a percentage from 0 to 100, derived from the alpha of the
	 * first element's solid color.
	 */
	JSlider elementsTransparencySlider;
  
  // Chart changed indicator
  boolean chartChanged = false;
  
  // fill type dialog pointer - passed in from parent
	FillTypeDialog fillTypeDialog = null;

	public ChartStyleEditorTab(StyleEditorDialog parent)
	{
		gridBagLayout = new GridBagLayout();
		setLayout(gridBagLayout);
		this.parent = parent;
		// Has to be read before initialize, because initTopPanel and initWallPanel pass it into
		// their FillEditorComponents.
		this.fillTypeDialog = parent.getFillTypeDialog();
		// Every panel uses gridwidth REMAINDER, so each one takes a row of its own and the panels
		// appear top to bottom in the order they are added here.
		initialize();
		// Set only after the controls exist, so any events fired while they were being built are
		// ignored. From here on, user edits are applied to the graph.
		chartChanged = true;
	}

	/**
	 * Initialize the dialog.
	 */
	protected void initialize() {
		initTopPanel();
		initWallPanel();
		initDataElementsPanel();
		initFillerPanel();
	}


	/**
	 * Creates and initializes the filler at the south end of the dialog.
	 */
	protected void initFillerPanel() {
		JPanel fillPanel = new JPanel();
		fillPanel.setBorder(new EmptyBorder(10,10,10,10));

		GridBagConstraints gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.anchor = GridBagConstraints.CENTER;
		gridBagConstraints.gridwidth = GridBagConstraints.REMAINDER;
		gridBagConstraints.gridheight = 1;
		gridBagConstraints.fill = GridBagConstraints.BOTH;
		gridBagConstraints.weightx = 1.0;
		// This is the only nonzero weighty in the tab, so the filler takes all extra vertical
		// space and the other panels stay at their preferred heights at the top.
		gridBagConstraints.weighty = 4.0;
		
		gridBagLayout.setConstraints(fillPanel, gridBagConstraints);
		add(fillPanel);	
	}
	
	
	/**
	 * Sets the controls to display the fill styles and wall transparency settings
	 * in the graph.
	 */
	public void initControls() {
		boolean originalStateChartChanged = chartChanged;
		// Slider setValue fires stateChanged when the value changes. With the flag false, the
		// listeners return early instead of writing the loaded values back to the graph.
		chartChanged = false;
		
		GraphStyle graphStyle = parent.getAppliedStyles().asGraphStyle();
		// With no style, the flag is restored and every control keeps its current value.
		if (graphStyle == null) {
			chartChanged = originalStateChartChanged;
			return;
		}
		
		legendFillEditor.setStyle(graphStyle.getLegendBackgroundFillStyle());
		wallFillEditor.setStyle(graphStyle.getWallFillStyle());
		Color wallColor = graphStyle.getWallFillStyle().getSolidFillColor();
		// Falls back to the gradient's begin color when the wall has no solid color. If both are
		// null, the wall slider is left as it was.
		if (wallColor == null) wallColor = graphStyle.getWallFillStyle().getGradientFillBeginColor();
		if (wallColor != null) {
			double wallTrans = wallColor.getAlpha();
			
			// Turns alpha into percent transparency. Alpha 255 gives 0, alpha 0 gives 100, and
			// alpha 128 gives 100 - 50.196 = 49.804, which the int cast truncates to 49.
			wallTrans = 100 - ((wallTrans / 255) * 100);
			wallTransparencySlider.setValue((int)wallTrans);
		}
		dataElementsPanel.setElements(graphStyle.getDataElementStyles().getFillStyles());
		// Only the first fill style's solid color sets the slider, so it needs at least one fill
		// style whose first entry has a solid color.
		double trans = 
			graphStyle.getDataElementStyles().getFillStyles()[0].getSolidFillColor().getAlpha();
		trans = 100 - ((trans / 255) * 100);
		elementsTransparencySlider.setValue((int)trans);
		
		// Restore the chart changed flag
		chartChanged = originalStateChartChanged;
	}
	
	/**
	 * Initializes the data elements panel.
	 */
	private void initDataElementsPanel() {
		JPanel dataElementPanel = new JPanel();
		
		TitledBorder border = 
			new TitledBorder(new EtchedBorder(),
				RB.getStringResource(RB_KEY, "DataElements.txt"));
		
		dataElementPanel.setBorder(new CompoundBorder(border, new EmptyBorder(5,5,5,5)));
		dataElementPanel.setLayout(new BorderLayout());
		
		// Zero rows and two columns: the grid grows by rows, with a label in the left cell and its
		// control in the right.
		JPanel topPanel = new JPanel(new GridLayout(0, 2, 5, 5));
		
		// Data elements fill editor

		String labelStr = RB.getStringResource(RB_KEY, "FillData.txt");
		JLabel fillLabel = new JLabel(labelStr);
		topPanel.add(fillLabel);

		dataElementsPanel = new DataElementPanel();			
		topPanel.add(dataElementsPanel);
		
		dataElementPanel.add(topPanel);
		
		dataElementsPanel.addActionListener(new ChartStyleEditorDataElementsListener());
		
		JPanel southPanel = new JPanel(new GridLayout(0, 2, 5, 5));
		
		// Data Elements transparency slider
		labelStr = RB.getStringResource(RB_KEY, "TransparencyData.txt");
		JLabel elementsTransparencyLabel = 
			new JLabel(Util.getLabelWithoutMnemonic(labelStr));
		southPanel.add(elementsTransparencyLabel);
		// The label shows the text returned by getLabelWithoutMnemonic, while setMnemonic receives
		// the unmodified resource string.
		GraphUtil.setMnemonic(elementsTransparencyLabel, labelStr);
		
		elementsTransparencySlider = new JSlider();
		elementsTransparencySlider.setMinimum(0);
		elementsTransparencySlider.setMaximum(100);
		elementsTransparencySlider.setMajorTickSpacing(25);
		elementsTransparencySlider.setMinorTickSpacing(5);
		elementsTransparencySlider.setPaintLabels(true);
		southPanel.add(elementsTransparencySlider);
		// One listener class serves both sliders and tells them apart by the event source.
		elementsTransparencySlider.addChangeListener(new ChartStyleEditorSliderListener());

		elementsTransparencyLabel.setLabelFor(elementsTransparencySlider);
		
		dataElementPanel.add(southPanel, BorderLayout.SOUTH);

		GridBagConstraints gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.anchor = GridBagConstraints.CENTER;
		gridBagConstraints.gridwidth = GridBagConstraints.REMAINDER;
		gridBagConstraints.gridheight = 1;
		gridBagConstraints.fill = GridBagConstraints.BOTH;
		gridBagConstraints.weightx = 0.0;
		gridBagConstraints.weighty = 0.0;
		gridBagLayout.setConstraints(dataElementPanel, gridBagConstraints);
		add(dataElementPanel);
	}

	/**
	 * Initializes the legend fill editor.
	 */
	private void initTopPanel() {
		JPanel legendPanel = new JPanel();
		legendPanel.setBorder(new EmptyBorder(10,10,10,10));
		legendPanel.setLayout(new GridLayout(1, 2, 5, 5));
		
		String labelStr = RB.getStringResource(RB_KEY, "LegendFill.txt");
		JLabel legendFillLabel = new JLabel(Util.getLabelWithoutMnemonic(labelStr));
		legendPanel.add(legendFillLabel);
		GraphUtil.setMnemonic(legendFillLabel, labelStr);
		
		legendFillEditor = 
			new FillEditorComponent(fillTypeDialog,
				RB.getStringResource(RB_KEY, "Legend.txt"));
		legendFillLabel.setLabelFor(legendFillEditor);
		legendPanel.add(legendFillEditor);
		legendFillEditor.addActionListener(new ChartStyleEditorFillListener());
		
		GridBagConstraints gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.anchor = GridBagConstraints.CENTER;
		gridBagConstraints.gridwidth = GridBagConstraints.REMAINDER;
		gridBagConstraints.gridheight = 1;
		gridBagConstraints.fill = GridBagConstraints.BOTH;
		gridBagConstraints.weightx = 0.0;
		gridBagConstraints.weighty = 0.0;
		gridBagLayout.setConstraints(legendPanel, gridBagConstraints);
		add(legendPanel);
	}

	/**
	 * Initializes the wall panel.
	 */
	private void initWallPanel() {
		JPanel wallPanel = new JPanel();
		
		TitledBorder border = 
			new TitledBorder(new EtchedBorder(),
				RB.getStringResource(RB_KEY, "Wall.txt"));
		
		wallPanel.setBorder(new CompoundBorder(border, new EmptyBorder(5,5,5,5)));
	
		// Two by two grid filled in reading order: fill label, fill editor, transparency label,
		// transparency slider.
		wallPanel.setLayout(new GridLayout(2, 2, 5, 5));

		// Wall fill editor
		String labelStr = RB.getStringResource(RB_KEY, "Fill.txt");
		JLabel wallFillLabel = new JLabel(Util.getLabelWithoutMnemonic(labelStr));
		wallPanel.add(wallFillLabel);
		GraphUtil.setMnemonic(wallFillLabel, labelStr);

		wallFillEditor = 
			new FillEditorComponent(fillTypeDialog,
				RB.getStringResource(RB_KEY, "Walls.txt"));
		wallFillLabel.setLabelFor(wallFillEditor);
		wallPanel.add(wallFillEditor);
		// The legend and wall editors share one listener class, which tells them apart by the
		// event source.
		wallFillEditor.addActionListener(new ChartStyleEditorFillListener());
		
		// Wall transparency slider
		labelStr = RB.getStringResource(RB_KEY, "Transparency.txt");
		JLabel wallTransparencyLabel = new JLabel(Util.getLabelWithoutMnemonic(labelStr));
		wallPanel.add(wallTransparencyLabel);
		GraphUtil.setMnemonic(wallTransparencyLabel, labelStr);

		wallTransparencySlider = new JSlider();
		wallTransparencyLabel.setLabelFor(wallTransparencySlider);
		wallTransparencySlider.setMinimum(0);
		wallTransparencySlider.setMaximum(100);
		wallTransparencySlider.setMajorTickSpacing(25);
		wallTransparencySlider.setMinorTickSpacing(5);
		wallTransparencySlider.setPaintLabels(true);
		wallTransparencySlider.addChangeListener(new ChartStyleEditorSliderListener());
		wallPanel.add(wallTransparencySlider);
	
		GridBagConstraints gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.anchor = GridBagConstraints.CENTER;
		gridBagConstraints.gridwidth = GridBagConstraints.REMAINDER;
		gridBagConstraints.gridheight = 1;
		gridBagConstraints.fill = GridBagConstraints.BOTH;
		gridBagConstraints.weightx = 0.0;
		gridBagConstraints.weighty = 0.0;
		gridBagLayout.setConstraints(wallPanel, gridBagConstraints);
		add(wallPanel);
	}

	
	/*****************************
	 * Inner and Non-Inner Classes
	 *
	 */
	 
 class ChartStyleEditorDataElementsListener implements ActionListener {
 	 public void actionPerformed(ActionEvent event) {
 	 	
		// Skips events fired while initControls is loading the controls.
		if (!chartChanged) return;
 	 	
 	 	GraphStyle graphStyle = parent.getAppliedStyles().asGraphStyle();
 	 	// get fill styles
 	 	 
 	 	FillStyle[] fillArray = dataElementsPanel.getElements();
 	 	// getElements always returns 12 entries, so the color array also has 12 entries, one per
 	 	// color well.
 	 	Color[] colors = new Color[fillArray.length];
 	 	for(int i=0; i < fillArray.length; i++){
 	 	 	colors[i] = fillArray[i].getSolidFillColor();
 	 	}

      ColorScheme colorScheme = graphStyle.asColorScheme();
      // The new colors go both into the color scheme's discrete fill colors and, as full fill
      // styles, into the data element styles. The scheme is then applied back onto the same
      // GraphStyle.
      colorScheme.getDataElementColors().setDiscreteFillColors(colors);
      graphStyle.getDataElementStyles().setFillStyles(fillArray);
      graphStyle.applyColorScheme(colorScheme);

   		updateGraphStyle(graphStyle);
 	 }
 }
 
 class ChartStyleEditorSliderListener implements ChangeListener {
 	 
 	 public void stateChanged(ChangeEvent event) {
 	 	
		// Check if chart parameters have changed yet.
		// Assume that initialization is complete when this occurs.
		
		if (!chartChanged) return;

 	 	Object source = event.getSource();
 	 	
 	 	GraphStyle graphStyle = parent.getAppliedStyles().asGraphStyle();
 	 	
 	 	 if (source == elementsTransparencySlider) {
 	 	 	 int value = elementsTransparencySlider.getValue();
 	 	 	 // Turns percent transparency back into alpha. A value of 0 gives 255, 100 gives 0,
 	 	 	 // and 25 gives 0.75 * 255 = 191.25, which is truncated to 191.
 	 	 	 double trans = (1.0 - (value / 100.0)) * 255;

 	 	 	 // The same alpha is applied to every data element fill style at once.
 	 	 	 graphStyle.getDataElementStyles().applyFillStylesAlpha((int)trans);
 	 	 	 dataElementsPanel.repaint();
 	 	 } else if (source == wallTransparencySlider) {
 	 	 	 int value = wallTransparencySlider.getValue();
 	 	 	 float trans = (float)((1.0 - (value / 100.0)) * 255);
 	 	 	 // The same step runs for the solid, gradient begin and gradient end colors: RGB is
 	 	 	 // kept and only alpha is replaced. A null color stays null and is written back as
 	 	 	 // null.
 	 	 	 Color c = graphStyle.getWallFillStyle().getSolidFillColor();
 	 	 	 Color color = c;
 	 	 	 if (color != null) {
 	 	 	 	 color = new Color(c.getRed(), c.getGreen(), c.getBlue(), (int)trans); 
 	 	 	 }
 	 	 	 graphStyle.getWallFillStyle().setSolidFillColor(color);
 	 	 	 
 	 	 	 
 	 	 	 c = graphStyle.getWallFillStyle().getGradientFillBeginColor();
 	 	 	 color = c;
 	 	 	 if (color != null) {
 	 	 	 	 color = new Color(c.getRed(), c.getGreen(), c.getBlue(), (int)trans); 
 	 	 	 }
 	 	 	 graphStyle.getWallFillStyle().setGradientFillBeginColor(color);

 	 	 	 c = graphStyle.getWallFillStyle().getGradientFillEndColor();
 	 	 	 color = c;
 	 	 	 if (color != null) {
 	 	 	 	 color = new Color(c.getRed(), c.getGreen(), c.getBlue(), (int)trans); 
 	 	 	 }
 	 	 	 graphStyle.getWallFillStyle().setGradientFillEndColor(color);
 	 	 	 
 	 	 	 wallFillEditor.repaint();
 	 	 }
 	 	 
 	 	 // Runs even when the source matches neither slider; the style is then re-applied
 	 	 // unchanged.
 	 	 updateGraphStyle(graphStyle);

 	 }
 }
 
 class ChartStyleEditorFillListener implements ActionListener { 	
 	 public void actionPerformed(ActionEvent event) {
		// Check if chart parms have changed yet.
		// Assume that initialization is complete when this occurs.

		if (!chartChanged) return;
 	 	
 	 	GraphStyle graphStyle = parent.getAppliedStyles().asGraphStyle();
 	 	
 	 	Object source = event.getSource();
 	 	
 	 	// Only the editor that fired the event has its style copied into the GraphStyle.
 	 	if (source == wallFillEditor) {
 	 		graphStyle.setWallFillStyle(wallFillEditor.getStyle());
 	 	} else if (source == legendFillEditor) {
 	 		graphStyle.setLegendBackgroundFillStyle(legendFillEditor.getStyle());
 	 	}
 	 	
 	 	updateGraphStyle(graphStyle);
 	 }
 }

 public void updateGraphStyle(GraphStyle graphStyle)
 {
 	// The graph is changed first. The parent's AppliedStyles is then rebuilt from it, so the next
 	// listener call reads the updated style through parent.getAppliedStyles().
 	Graph graph = parent.getGraph();
    graph.applyGraphStyle(graphStyle);
    parent.setAppliedStyles(new AppliedStyles(graph));
 }
}
