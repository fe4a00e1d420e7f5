/*
 * Builds a panel of three titled sections stacked top to bottom: outline color, grid line style
 * and color, and axes color. A filler panel below them takes up any extra height. initControls
 * reads the parent dialog's AppliedStyles and loads the editors from the merged GraphStyle. Where
 * the merged style has no grid or axis line style, it uses the per-element style arrays instead
 * and shows a value only when those entries agree. The listeners write each edit either into the
 * GraphStyle's own line style or into every applied individual style, then call applyGraphStyle on
 * the parent's graph. initialize must run before initControls, because it creates the editor
 * fields that initControls uses.
 */
package com.ralnoro.graphics.util.componentsui;

import com.ralnoro.graphics.components.GraphStyle;
import com.ralnoro.graphics.components.LineStyle;
import com.ralnoro.graphics.components.StrokeLineStyle;
import com.ralnoro.swing.visuals.util.Util;

import java.awt.Color;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.CompoundBorder;
import javax.swing.border.EmptyBorder;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;

public class LinesStyleEditorTab extends JPanel
{
    /**
     * Resource key prefix: RB.getStringResource joins key and suffix, so "LinesStyleEditorTab."
     * plus "Grid.txt" looks up "LinesStyleEditorTab.Grid.txt".
     */
    public static final String RB_KEY = "LinesStyleEditorTab.";
    
    /**
     * One layout is shared by every section; each init*Panel method sets its panel's constraints
     * here before adding it.
     */
    GridBagLayout gridBagLayout = new GridBagLayout();
    /**
     * Source of both the AppliedStyles read on init and the graph that every edit is applied to.
     */
    StyleEditorDialog parent;
    ColorEditorComponent axesColorEditor;
    JComboBox gridStyleCombo;
    ColorEditorComponent gridColorEditor;
    ColorEditorComponent outlineColorEditor;

    public LinesStyleEditorTab(StyleEditorDialog parent)
    {
	super();
	
	setLayout(gridBagLayout);
	this.parent = parent;
	
	initialize();
    }

    protected void initialize()
    {
	// Call order sets the vertical order, because each section uses gridwidth REMAINDER and so
	// fills a row of its own.
	initOutlinesPanel();
	initGridPanel();
	initAxesAndBordersPanel();
	initFillerPanel();
    }

    protected void initFillerPanel()
    {
	JPanel rightPanel = new JPanel();
	
	rightPanel.setBorder(new EmptyBorder(10, 10, 10, 10));
	GridBagConstraints constraints = new GridBagConstraints();

	constraints.anchor = GridBagConstraints.CENTER;

	constraints.gridwidth = GridBagConstraints.REMAINDER;
	constraints.gridheight = 1;
	constraints.fill = GridBagConstraints.BOTH;
	constraints.weightx =  1.0;
	// The filler is the only panel with nonzero weighty (the sections use 0.0), so it takes all
	// extra height and the sections stay packed at the top.
	constraints.weighty = 4.0;

	gridBagLayout.setConstraints(rightPanel, constraints);
	add(rightPanel);
	
    }
    public void initControls() 
    {
	// If there is no merged GraphStyle, the method returns before touching any editor, so each
	// editor keeps its previous color (Color.blue when first built).
	AppliedStyles appliedStyles = parent.getAppliedStyles();
	GraphStyle graphStyle = appliedStyles.asGraphStyle();
	
	if (graphStyle == null)
	    return;
	
	initOutlinesControls(graphStyle);
	initGridControls(appliedStyles, graphStyle);
	initAxesAndBordersControls(appliedStyles, graphStyle);
    }
    
    public void initOutlinesControls(GraphStyle graphStyle)
    {
	outlineColorEditor.setColor( graphStyle.getDataElementStyles().getOutlineLineStyle().getColor());
    }
    
    public void initGridControls(AppliedStyles appliedStyles, GraphStyle graphStyle)
    {
	// initialize grid line style
	StrokeLineStyle gridLineStyle = graphStyle.getGridLineStyle();
	// A null grid style here means no single grid style is set on the merged style, so the first
	// applied grid style becomes the reference.
	if (gridLineStyle == null) {
	    // gridLineStyle not set on the GraphStyle
	    // check individual applied styles and see if they match
	    StrokeLineStyle[] strokeLineStyles = appliedStyles.getGridLineStyles();
	    // If the array is null or empty, or its first entry is null, the method returns and leaves
	    // both the combo and the grid color as they were.
	    if (strokeLineStyles != null && strokeLineStyles.length > 0 && strokeLineStyles[0] != null) {
		gridLineStyle = strokeLineStyles[0];
		// initialize the gridColorEditor to color used in strokeLineStyles
		gridColorEditor.setColor(strokeLineStyles[0].getColor());
		// check if remaining actually match 
		for (int i = 0; i < strokeLineStyles.length - 1; i++) {
		    // if gridColorEditor color do not match up, color will not be initialized. Reset color
		    if (!strokeLineStyles[i].getColor().equals(strokeLineStyles[i + 1].getColor()))
		    {
			gridColorEditor.setColor(null);
		    }
		}
		// Any differing adjacent line style ID returns before the combo is touched, so the combo
		// keeps its previous selection while the color has already been set or cleared.
		for (int i = 0; i < strokeLineStyles.length - 1; i++) {
		    if (strokeLineStyles[i].getSASGraphLineStyle() != strokeLineStyles[i + 1].getSASGraphLineStyle())
		    {
			// gridStyle will not be initialized. Break out
			return;
		    }
		}
	    }
	    else {
		// no applied grid line styles to initialize from
		return;
	    }
	}
	else {
	    // grid line style is set on the GraphStyle 
	    gridColorEditor.setColor(gridLineStyle.getColor());
	}
	// make the gridStyleCombo look like the stroke line style 
	for (int i = 0; i < gridStyleCombo.getItemCount(); i++) {
	    // Matches on line style ID; if no item matches, the combo is left unchanged.
	    // setSelectedIndex fires the combo's action event, so LinesStyleComboListener runs and
	    // reapplies the style to the graph.
	    if (gridLineStyle.getSASGraphLineStyle() == ((LineStylePair)gridStyleCombo.getItemAt(i)).getLineStyleID()) {
		gridStyleCombo.setSelectedIndex(i);
		break;
	    }
	}
    }
    
    public void initAxesAndBordersControls(AppliedStyles appliedStyles, GraphStyle graphStyle)
    {
	// initialize axes line style
	LineStyle axisLineStyle = graphStyle.getAxisLineStyle();
	if (axisLineStyle == null) {
	    // axisLineStyle not set on the GraphStyle
	    // check individual applied styles and see if they match
	    StrokeLineStyle[] lineStyles = appliedStyles.getAxisLineStyles();
	    // Unlike the grid path, there is no early return here when no reference exists; the loop
	    // guards against a null array instead.
	    if (lineStyles != null && lineStyles.length > 0 && lineStyles[0] != null) {
		axisLineStyle = lineStyles[0];
	    }
	    // check if remaining actually match
	    for (int i = 0; lineStyles != null && i < lineStyles.length - 1; i++) {
		// Pairs with a null side are skipped, so only adjacent non-null entries are compared; with
		// [red, null, green] neither pair is compared and red is shown.
		if (lineStyles[i] == null || lineStyles[i + 1] == null)
		{
		    continue;
		}
		// color will not be initialized. Return out
		if (lineStyles[i].getColor() != null && !lineStyles[i].getColor().equals(lineStyles[i + 1].getColor()))
		{
		    axesColorEditor.setColor(null);
		    // Returns so that the reference color set below does not overwrite the cleared editor.
		    return;
		}
	    }
	}

	// Reached when the GraphStyle has its own axis style or every compared pair matched; the value
	// is null only when no reference entry was found.
	if (axisLineStyle != null)
	    axesColorEditor.setColor(axisLineStyle.getColor());
    }
    
    private void initAxesAndBordersPanel()
    {
	JPanel middlePanel = new JPanel();
	TitledBorder axesBorder = new TitledBorder(new EtchedBorder(), RB.getStringResource("LinesStyleEditorTab.","AxesAndBorders.txt")); 
	middlePanel.setBorder(new CompoundBorder( axesBorder, new EmptyBorder(5,5,5,5)));
	// Zero rows and two columns, so the label and its editor sit side by side.
	middlePanel.setLayout( new GridLayout( 0,2,5,5));

	String colorLabel = RB.getStringResource("LinesStyleEditorTab.","ColorAxes.txt");
	JLabel label = new JLabel(Util.getLabelWithoutMnemonic(colorLabel));
	middlePanel.add(label);
	GraphUtil.setMnemonic(label, colorLabel);
	axesColorEditor = new ColorEditorComponent(Color.blue);
	// setLabelFor makes the label's mnemonic move focus to the color editor.
	label.setLabelFor(axesColorEditor);
	middlePanel.add(axesColorEditor);
	axesColorEditor.addActionListener(new LinesStyleEditorColorListener());

	GridBagConstraints constraints = new GridBagConstraints();

	constraints.anchor = GridBagConstraints.CENTER;

	constraints.gridwidth = GridBagConstraints.REMAINDER;
	constraints.gridheight = 1;
	constraints.fill = GridBagConstraints.BOTH;
	constraints.weightx =  0.0;
	constraints.weighty =  0.0;

	gridBagLayout.setConstraints(middlePanel, constraints);
	add(middlePanel);
    }
    
    private void initGridPanel()
    {
	JPanel middlePanel = new JPanel();
	TitledBorder gridBorder = new TitledBorder(new EtchedBorder(), RB.getStringResource("LinesStyleEditorTab.","Grid.txt")); 
	middlePanel.setBorder(new CompoundBorder( gridBorder, new EmptyBorder(5,5,5,5)));
	// A single column stacks the style row above the color row, and each row has its own
	// two-column grid.
	middlePanel.setLayout( new GridLayout( 0,1,5,5));

	JPanel stylePanel = new JPanel(new GridLayout( 0,2,5,5));
	String styleLabel = RB.getStringResource("LinesStyleEditorTab.","Style.txt");
	JLabel label = new JLabel(Util.getLabelWithoutMnemonic(styleLabel));
	stylePanel.add(label);
	GraphUtil.setMnemonic(label, styleLabel);
	
	// The items are LineStylePair objects: toString gives the text shown and getLineStyleID is
	// used to match and apply the style.
	gridStyleCombo = new JComboBox();
	label.setLabelFor(gridStyleCombo);
	gridStyleCombo.addItem(new LineStylePair(RB.getStringResource("LinesStyleEditorTab.","Solid.txt"), StrokeLineStyle.SASGRAPH_LINE01));
	gridStyleCombo.addItem(new LineStylePair(RB.getStringResource("LinesStyleEditorTab.","Dash1.txt"), StrokeLineStyle.SASGRAPH_LINE02));
	gridStyleCombo.addItem(new LineStylePair(RB.getStringResource("LinesStyleEditorTab.","Dash2Space.txt"), StrokeLineStyle.SASGRAPH_LINE20));
	gridStyleCombo.addItem(new LineStylePair(RB.getStringResource("LinesStyleEditorTab.","Dash3Space.txt"), StrokeLineStyle.SASGRAPH_LINE21));
	gridStyleCombo.addItem(new LineStylePair(RB.getStringResource("LinesStyleEditorTab.","Dot1.txt"), StrokeLineStyle.SASGRAPH_LINE33));
	gridStyleCombo.addItem(new LineStylePair(RB.getStringResource("LinesStyleEditorTab.","Dot1Space.txt"), StrokeLineStyle.SASGRAPH_LINE34));
	gridStyleCombo.addItem(new LineStylePair(RB.getStringResource("LinesStyleEditorTab.","Dot1Space2.txt"), StrokeLineStyle.SASGRAPH_LINE35));
	// The listener is attached only after the items are added. Adding the first item to an empty
	// JComboBox selects it and fires an action event, which would otherwise apply a style during
	// construction.
	gridStyleCombo.addActionListener(new LinesStyleComboListener());
	stylePanel.add(gridStyleCombo);
	
	JPanel colorPanel = new JPanel(new GridLayout( 0,2,5,5));
	String colorLabel = RB.getStringResource("LinesStyleEditorTab.","ColorGrid.txt");
	label = new JLabel(Util.getLabelWithoutMnemonic(colorLabel));
	colorPanel.add(label);
	GraphUtil.setMnemonic(label, colorLabel);
	// Starts blue until initControls loads the real grid color.
	gridColorEditor = new ColorEditorComponent(Color.blue);
	colorPanel.add(gridColorEditor);
	label.setLabelFor(gridColorEditor);
	gridColorEditor.addActionListener(new LinesStyleEditorColorListener());

	middlePanel.add(stylePanel);
	middlePanel.add(colorPanel);
	
	GridBagConstraints constraints = new GridBagConstraints();
	
	constraints.anchor = GridBagConstraints.CENTER;
	
	constraints.gridwidth = GridBagConstraints.REMAINDER;
	constraints.gridheight = 1;
	constraints.fill = GridBagConstraints.BOTH;
	constraints.weightx =  0.0;
	constraints.weighty =  0.0;
	
	gridBagLayout.setConstraints(middlePanel, constraints);
	add(middlePanel);
    }
    
    private void initOutlinesPanel()
    {
	JPanel topPanel = new JPanel();
	TitledBorder markerBorder = new TitledBorder(new EtchedBorder(), RB.getStringResource("LinesStyleEditorTab.","Outlines.txt") ); 
	topPanel.setBorder(new CompoundBorder( markerBorder, new EmptyBorder(5,5,5,5)));
	topPanel.setLayout( new GridLayout( 0,2,5,5));

	String colorLabel = RB.getStringResource("LinesStyleEditorTab.","Color.txt");
	JLabel label = new JLabel(Util.getLabelWithoutMnemonic(colorLabel));
	topPanel.add(label);
	GraphUtil.setMnemonic(label, colorLabel);
	outlineColorEditor = new ColorEditorComponent(Color.blue);
	label.setLabelFor(outlineColorEditor);
	topPanel.add(outlineColorEditor);
	outlineColorEditor.addActionListener(new LinesStyleEditorColorListener());
	
	GridBagConstraints constraints = new GridBagConstraints();
	
	constraints.anchor = GridBagConstraints.CENTER;
	
	constraints.gridwidth = GridBagConstraints.REMAINDER;
	constraints.gridheight = 1;
	constraints.fill = GridBagConstraints.BOTH;
	constraints.weightx =  0.0;
	constraints.weighty =  0.0;
	
	gridBagLayout.setConstraints(topPanel, constraints);
	add(topPanel);
    }

         
    /************************************ UI Events Handling ***********************************/
    
    class LinesStyleEditorColorListener implements ActionListener
    {
	/**
	 * One listener class serves all three color editors and tells them apart by comparing the
	 * event source with each field.
	 */
	public void actionPerformed(ActionEvent e) 
	{
	    Object src = e.getSource();
	    
	    // This is the case when the change was made in color panel
	    // Apply the changes made in the panel to the current GraphStyle
	    // (a new one if none is set) and apply that style to the graph

	    AppliedStyles appliedStyles = parent.getAppliedStyles();
	    
	    GraphStyle graphStyle = appliedStyles.asGraphStyle();
	    
	    // With no merged style, a new GraphStyle is built here and applied to the graph at the
	    // end.
	    if (graphStyle == null)
	    	graphStyle = new GraphStyle();
	    
	    if (src == axesColorEditor)
	    {
		LineStyle axisLineStyle = graphStyle.getAxisLineStyle();
		// A null axis style means the elements carry their own styles, so the new color is written
		// into each non-null applied axis style.
		if (axisLineStyle == null) {
		    // apply color change to individual styles
		    StrokeLineStyle[] axisLineStyles = appliedStyles.getAxisLineStyles();
		    for (int i = 0; axisLineStyles != null && i < axisLineStyles.length; i++) {
			if (axisLineStyles[i] != null)
			    axisLineStyles[i].setColor(axesColorEditor.getColor());
		    }
		}
		else {
		    // apply color change to graph
		    axisLineStyle.setColor(axesColorEditor.getColor());
		}
	    }
	    else if (src == gridColorEditor)
	    {
		StrokeLineStyle gridLineStyle = graphStyle.getGridLineStyle();
		if (gridLineStyle == null) {
		    // apply color change to individual styles
		    StrokeLineStyle[] gridLineStyles = appliedStyles.getGridLineStyles();
		    for (int i = 0; gridLineStyles != null && i < gridLineStyles.length; i++) {
			gridLineStyles[i].setColor(gridColorEditor.getColor());
		    }
		}
		else {
		    // apply color change to graph
		    gridLineStyle.setColor(gridColorEditor.getColor());
		}
	    }
	    else if (src == outlineColorEditor)
		graphStyle.getDataElementStyles().getOutlineLineStyle().setColor(outlineColorEditor.getColor());
	    
	    // apply change to graph
	    parent.getGraph().applyGraphStyle(graphStyle);
	}
    }
    
    class LinesStyleComboListener implements ActionListener
    {
	public void actionPerformed(ActionEvent e){
	   
	    Object src = e.getSource();
	    
	    AppliedStyles appliedStyles = parent.getAppliedStyles();
	    GraphStyle graphStyle = appliedStyles.asGraphStyle();
	    if (graphStyle == null)
		graphStyle = new GraphStyle();

	    // Only gridStyleCombo is wired to this listener, but the source is still checked before
	    // writing.
	    if (src == gridStyleCombo){
		StrokeLineStyle gridLineStyle = graphStyle.getGridLineStyle();
		if (gridLineStyle == null) {
		    // apply changes to individual styles
		    StrokeLineStyle[] gridLineStyles = appliedStyles.getGridLineStyles();
		    for (int i = 0; gridLineStyles != null && i < gridLineStyles.length; i++) {
			// The selected item's ID is written into every applied grid style; for example,
			// choosing the second item writes StrokeLineStyle.SASGRAPH_LINE02.
			gridLineStyles[i].setSASGraphLineStyle(((LineStylePair)gridStyleCombo.getSelectedItem()).getLineStyleID());
		    }
		}
		else {
		    // apply changes to graph
		    gridLineStyle.setSASGraphLineStyle(((LineStylePair)gridStyleCombo.getSelectedItem()).getLineStyleID());
		}
	    }
	    // apply changes to graph
	    parent.getGraph().applyGraphStyle(graphStyle);
	}
    }
    
    /**
     * Links a display name to a StrokeLineStyle line style ID for use as a combo item.
     */
    class LineStylePair
    {
	int lineStyleID;
	String lineStyleName;
	
	public LineStylePair(String name, int id)
	{
	    lineStyleID = id;
	    lineStyleName = name;
	}
	
	public int getLineStyleID()
	{
	    return lineStyleID;
	}
	
	public String getLineStyleName()
	{
	    return lineStyleName;
	}
	
	/**
	 * Returning the name makes the combo show it as the item's text.
	 */
	public String toString()
	{
	    return lineStyleName;
	}
    }
    
   

}
