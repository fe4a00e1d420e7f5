package com.ralnoro.graphics.util.dialogs;

import com.ralnoro.graphics.util.ColorEvent;
import com.ralnoro.graphics.util.ColorListener;
import com.ralnoro.graphics.util.ods.ColorScheme;
import com.ralnoro.graphics.util.ods.Fill;
import com.ralnoro.graphics.util.ods.GraphStyle;
import com.ralnoro.graphics.util.ods.ResourceLoader;

import java.awt.BorderLayout;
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
import java.beans.PropertyVetoException;
import java.util.ResourceBundle;

import symantec.itools.awt.BorderPanel;

/**
 *  ChartStyleEditorTab.java
 *  creates a tab of controls for the style editor dialog to allow
 *  users to edit all of the chart style properties.
 */

public class ChartStyleEditorTab extends Panel {
	//parent components
StyleEditorDialog parent;
ResourceBundle appRB = null;
AppletStyleInterface applet;

//layout variables
GridBagLayout gridBagLayout;
                                             
//MODEL DATA
GraphStyle graphStyle; //graph style being modified by this tab

//CONTROL VARIABLES

// Visible controls
ColorEditorComponent floorFillEditor; //editor for the color of the floor fill
FillEditorComponent legendFillEditor; //editor for the legend fill 
FillEditorComponent fillEditor;  //editor for the wall fill
Scrollbar wallTransparencySlider; //slider used to set the wall transparency
DataElementPanel dataElementsPanel;//panel of of the data element controls
Scrollbar elementsTransparencySlider; //slider used to set the data elements'transparency

boolean editButtonEnabled = false; //flag specifying whether or not "custom" edit buttons should be enabled in the tab

/** Constructor -- creates the panel */
public ChartStyleEditorTab (StyleEditorDialog newParent, ResourceBundle rb, AppletStyleInterface newApplet) {
	this(newParent,rb,newApplet,false);
}

public ChartStyleEditorTab (StyleEditorDialog newParent, ResourceBundle rb, AppletStyleInterface newApplet, boolean editBtnEnabled) {
	
	// Must be stored before initialize() runs, because the data element panel receives this flag
	// only when it is built.
	editButtonEnabled = editBtnEnabled;

	//initialize layout variables
	gridBagLayout = new GridBagLayout();
	this.setLayout(gridBagLayout);

	appRB = rb;
	//save references to the applet and the parent
	applet = newApplet;
	// appRB and parent are used by initialize() to build labels and dialogs, so both must be
	// assigned before the call.
	parent = newParent;
	initialize();

}

/** Specifies if edit buttons should be enabled for custom attributes. Defaults to no */
public void setEditButtonEnabled(boolean enabled) {
	// The controls are built once, in the constructor, so this has no effect on the data element
	// panel that already exists.
	editButtonEnabled = enabled;
}

/** lays out the contents of this tab
 */
protected void initialize() {
	// add legend and floor fill panel
	initTopPanel();
	// add wall panel
	initWallPanel();

	// add data elements panel
	initDataElementsPanel();
}

/** sets the graphstyle so that style property values can be displayed */
public void setGraphStyle(GraphStyle style) {
	graphStyle = style;
}

/** initialize the state of controls in this tab */
public void initControls() {

	// setGraphStyle must be called first. Without a style there is nothing to show and the
	// controls keep their old state.
	if (graphStyle== null) return; //cannot initialize controls without graph style reference
	//clear flag so that any control state changes resulting from initialization
	// will not be propagated to the chart
	boolean tempChanged = parent.isChartChanged();
	// Listeners act only while isChartChanged() is true. Clearing it here makes the
	// setValue/setFill calls below refresh the controls without writing back to the style or
	// redrawing the chart.
	parent.setChartChanged(false);
	ColorScheme colorScheme = applet.getPrimaryColorScheme();
	if (colorScheme== null) { parent.setChartChanged(tempChanged); return; }
	floorFillEditor.setColor(colorScheme.getFloorFill().GetJavaColor());
	// Legend and wall fills come from graphStyle, while floor fill and data fills come from the
	// applet's primary color scheme.
	legendFillEditor.setFill((Fill)graphStyle.getLegendFill());
	fillEditor.setFill((Fill)graphStyle.getWallFill());
	dataElementsPanel.setElements(colorScheme.getDataFills());
	// The style stores transparency as a fraction and the slider holds whole percent. The cast
	// truncates, so 0.357 shows as 35.
	elementsTransparencySlider.setValue((int)(graphStyle.getDataElementTransparencyValue()*100));
	wallTransparencySlider.setValue((int)(graphStyle.getWallTransparencyValue()*100));
	
	//restore chart changed flag to it's previous state
	parent.setChartChanged(tempChanged);
}

/** creates the panel of controls for style elements
 */
private void initDataElementsPanel() {

	BorderPanel bPanel = new BorderPanel(ResourceLoader.getResourceString(appRB,
					"ChartProperties.StyleEditor.DataElements.txt", "Data elements"));
	bPanel.setLayout(new BorderLayout());
	try {
		bPanel.setBevelStyle(BorderPanel.BEVEL_LINE);
		bPanel.setAlignStyle(BorderPanel.ALIGN_LEFT);
	} catch (PropertyVetoException ex) {
	}


	//fill panel
	Panel elementsPanel = new Panel(new GridLayout(0, 2, 5, 5));
	Label fillLbl = new Label(ResourceLoader.getResourceString(appRB,
					"ChartProperties.ChartStyle.Fill.txt", "Fill:"));
	elementsPanel.add(fillLbl);
	//create control for data element fill color
	dataElementsPanel = new DataElementPanel( appRB, parent.getFrame(), applet,editButtonEnabled);
	elementsPanel.add(dataElementsPanel);
	bPanel.add(elementsPanel);


	dataElementsPanel.addActionListener(new ChartStyleEditorActionListener());

	//create elements tranparency panel
	Panel transparencyPanel = new Panel(new GridLayout(0, 2, 5, 5));
	Label transparencyLbl = new Label(ResourceLoader.getResourceString(appRB,
					"ChartProperties.ChartStyle.Transparency.txt", "Transparency:"));
	transparencyPanel.add(transparencyLbl);
	elementsTransparencySlider = new Scrollbar();
	elementsTransparencySlider.setMinimum(0);
	elementsTransparencySlider.setMaximum(100);
	elementsTransparencySlider.setOrientation(Scrollbar.HORIZONTAL);
	transparencyPanel.add(elementsTransparencySlider);
	elementsTransparencySlider.addAdjustmentListener(new ChartStyleEditorAdjustmentListener());

	// The fill row fills the centre and the transparency row is pinned to the bottom of the border
	// panel.
	bPanel.add(transparencyPanel, BorderLayout.SOUTH);

	GridBagConstraints constraints = new GridBagConstraints();
	constraints.anchor = GridBagConstraints.CENTER;
	// Each panel ends its own row, so the panels stack top to bottom in the order initialize()
	// adds them.
	constraints.gridwidth = GridBagConstraints.REMAINDER; //end row
	constraints.gridheight = 1;
	constraints.fill = GridBagConstraints.BOTH;
	constraints.weightx = 1;
	// The vertical weights are 2 (legend/floor), 3 (wall) and 6 (data elements), so this panel
	// gets 6/11 of any extra height.
	constraints.weighty = 6;

	gridBagLayout.setConstraints(bPanel, constraints);
	add(bPanel);
}

/** add the panel for the floor and legend fill controls to this tab */
private void initTopPanel() {
	BorderPanel bPanel = new BorderPanel();
	bPanel.setLayout(new GridLayout(2, 2, 5, 5));
	try {
		bPanel.setBevelStyle(BorderPanel.BEVEL_NONE);
	} catch (PropertyVetoException ex) {
	}

	//legendFill controls
	Label legendFillLbl = new Label(ResourceLoader.getResourceString(appRB,
					"ChartProperties.ChartStyle.LegendFill.txt", "Legend fill:"));
	bPanel.add(legendFillLbl);
	legendFillEditor = new FillEditorComponent(new FillTypeDialog(parent.getFrame(),
					ResourceLoader.getResourceString(appRB,
					"ChartProperties.ChartStyle.Legend.txt", "Legend"), applet, appRB));
	bPanel.add(legendFillEditor);
	// This editor, the floor editor and the wall editor share one listener class, which tells them
	// apart by the event source.
	legendFillEditor.addColorListener(new ChartStyleEditorColorListener());

	//floor fill controls
	Label floorFillLbl = new Label(ResourceLoader.getResourceString(appRB,
					"ChartProperties.ChartStyle.FloorFill.txt", "Floor fill:"));
	bPanel.add(floorFillLbl);
	floorFillEditor = new ColorEditorComponent(applet.getColorEditDialog());
	bPanel.add(floorFillEditor);
	floorFillEditor.addColorListener(new ChartStyleEditorColorListener());

	GridBagConstraints constraints = new GridBagConstraints();
	constraints.anchor = GridBagConstraints.CENTER;
	constraints.gridwidth = GridBagConstraints.REMAINDER; //end row
	constraints.gridheight = 1;
	constraints.fill = GridBagConstraints.BOTH;
	constraints.weightx = 1;
	constraints.weighty = 2;

	gridBagLayout.setConstraints(bPanel, constraints);
	add(bPanel);
}

/** creates and adds the group of controls for the "wall" properties to this tab  */
private void initWallPanel() {

	BorderPanel bPanel = new BorderPanel(ResourceLoader.getResourceString(appRB,
					"ChartProperties.ChartStyle.Wall.txt", "Wall"));
	bPanel.setLayout(new GridLayout(2, 2, 5, 5));
	try {
		bPanel.setBevelStyle(BorderPanel.BEVEL_LINE);
		bPanel.setAlignStyle(BorderPanel.ALIGN_LEFT);
	} catch (PropertyVetoException ex) {
	}


	//fill panel
	Label fillLbl = new Label(ResourceLoader.getResourceString(appRB,
					"ChartProperties.ChartStyle.Fill.txt", "Fill:"));
	bPanel.add(fillLbl);
	fillEditor = new FillEditorComponent(new FillTypeDialog(parent.getFrame(),
					ResourceLoader.getResourceString(appRB,
					"ChartProperties.ChartStyle.Walls.txt", "Walls"), applet, appRB));
	bPanel.add(fillEditor);
	fillEditor.addColorListener(new ChartStyleEditorColorListener());

	//transparency panel
	Label transparencyLbl = new Label(ResourceLoader.getResourceString(appRB,
					"ChartProperties.ChartStyle.Transparency.txt", "Transparency:"));
	bPanel.add(transparencyLbl);
	wallTransparencySlider = new Scrollbar();
	wallTransparencySlider.setMinimum(0);
	wallTransparencySlider.setMaximum(100);

	wallTransparencySlider.setOrientation(Scrollbar.HORIZONTAL);

	bPanel.add(wallTransparencySlider);

	wallTransparencySlider.addAdjustmentListener(new ChartStyleEditorAdjustmentListener());

	GridBagConstraints constraints = new GridBagConstraints();
	constraints.anchor = GridBagConstraints.CENTER;
	constraints.gridwidth = GridBagConstraints.REMAINDER; //end row
	constraints.gridheight = 1;
	constraints.fill = GridBagConstraints.BOTH;
	constraints.weightx = 1;
	constraints.weighty = 3;

	gridBagLayout.setConstraints(bPanel, constraints);
	add(bPanel);
}

/** update the chart with the current state of the modifed graph style
 * and refresh the chart */
private void refreshChart() {
		// Any edit made in this tab switches the dialog to the custom style, then pushes the whole
		// style to the applet and redraws.
		parent.setStyleToCustom();
		applet.applyGraphStyle(graphStyle);
		applet.refreshChart();
}

//UTILITY CLASS LISTENERS

/** listener for floor fill, Legend Fill and wall fill property changes */
class ChartStyleEditorColorListener implements  ColorListener {

	/* Called when any of the fill attributes changes -- sets to custom and notifies the chart */
	public void colorUpdate(ColorEvent evt) {
		
		if (!parent.isChartChanged()){
			return; //don't fire events when properties are changing due to chart change 
		}

		Object source = evt.getSource();

		if (source == floorFillEditor) {
			// set the floor fill color in the color scheme
			Fill newFill = new Fill();
			newFill.SetColor(floorFillEditor.getColor());
			graphStyle.getColorScheme().setFloorFill(newFill);
		} else if (source == legendFillEditor) {
			// set the legend fill type and color
			graphStyle.setLegendFill(legendFillEditor.getFill());
			// Choosing a legend fill also turns the legend background on, or the fill would not be
			// seen.
			graphStyle.setLegendBackgroundVisible(true);
			// reset the floor fill
			Fill floorFill = new Fill();
			floorFill.SetColor(floorFillEditor.getColor());
			// Every handler rebuilds the scheme's floor fill from the floor editor's current
			// color, so the floor always matches the swatch shown in this tab.
			graphStyle.getColorScheme().setFloorFill(floorFill);
		} else if (source == fillEditor) {
			//set the fill  for the wall and reset the floor fill
			Fill floorFill = new Fill();
			floorFill.SetColor(floorFillEditor.getColor());	
			graphStyle.setWallFill(fillEditor.getFill());
			graphStyle.getColorScheme().setFloorFill(floorFill);
		}

		parent.setSchemeToCustom();
		refreshChart();

	}
}

/** listener for elements fill changes (foreground or background) */
class ChartStyleEditorActionListener implements ActionListener {

	public void actionPerformed(ActionEvent evt) {
		if (!parent.isChartChanged()){
			return; //don't fire events when properties are changing due to chart change 
		}

		// The scheme reference is taken before the data fills are set and is then passed to the
		// applet as the primary scheme.
		ColorScheme colorScheme = graphStyle.getColorScheme();

		//sets colors in the colorscheme
		graphStyle.setDataFills(dataElementsPanel.getElements());

		//apply the colorscheme
		applet.applyPrimaryColorScheme(colorScheme);

		parent.setSchemeToCustom();

		//reset the floor fill
		Fill newFill = new Fill();
		newFill.SetColor(floorFillEditor.getColor());
		graphStyle.getColorScheme().setFloorFill(newFill);

		refreshChart();
	}
}

/** listener for transparency controls -- propagates transparency values for wall 
 * and data elements to the chart whenever a change occurs */
class ChartStyleEditorAdjustmentListener implements AdjustmentListener {

	/** Called when a scrollbar value changes indicating a change in either
	 * the wall or data element transparency */
	public void adjustmentValueChanged(AdjustmentEvent evt) {
		if (!parent.isChartChanged()){
			return; //don't fire events when properties are changing due to chart change 
		}

		Object source = evt.getSource();

		if (source == wallTransparencySlider) {
			//store the transparency value
		
			graphStyle.setWallTransparencyValue(wallTransparencySlider.getValue() / 100.0);

			//reset the floor fill
			Fill floorFill = new Fill();
			floorFill.SetColor(floorFillEditor.getColor());
			graphStyle.getColorScheme().setFloorFill(floorFill);
		} else if (source == elementsTransparencySlider) {
			//set the transparency value
			graphStyle.setDataElementTransparencyValue(elementsTransparencySlider.getValue() / 100.0);
			//reset the floor fill
			Fill floorFill = new Fill();
			floorFill.SetColor(floorFillEditor.getColor());
			graphStyle.getColorScheme().setFloorFill(floorFill);
		}

		//update the chart
		refreshChart();
	}
}

}
