/*
 * Shows a tabbed property sheet for a map and keeps its widgets and an ISASMapApp in step in both
 * directions. The constructor builds every widget at fixed pixel positions on five tabs (General,
 * Regions, Markers, Categories, Legends) and wires them to the inner listener classes and to
 * actionPerformed. setApp, which setVisible(true) also calls, copies the app's current settings
 * into the widgets and then runs the update*Tab methods, which enable or disable controls from the
 * selected variables. Each event handler writes one change back through a mapApp setter and
 * refreshes the dependent controls, so setApp must have received a non-null app before the user
 * can act. Shared fields carry state between handlers: legend picks which legend the Legends tab
 * edits, editCategories drives the Categories tab, and the marker height fields keep slider values
 * between changes of variable.
 */
package com.ralnoro.graphics.map;

import com.ralnoro.graphics.util.ColorEditDialog;
import com.ralnoro.graphics.util.FontManager;
import com.ralnoro.graphics.util.Palette;
import com.ralnoro.graphics.util.PaletteRepresentationPanel;

import java.awt.Button;
import java.awt.Checkbox;
import java.awt.CheckboxGroup;
import java.awt.Choice;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Label;
import java.awt.List;
import java.awt.Panel;
import java.awt.Point;
import java.awt.Scrollbar;
import java.awt.SystemColor;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.AdjustmentEvent;
import java.awt.event.AdjustmentListener;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.awt.im.InputContext;
import java.beans.PropertyVetoException;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.swing.JTabbedPane;

import symantec.itools.awt.BorderPanel;
import symantec.itools.awt.util.spinner.NumericSpinner;

/**
 * Besides being the dialog, the class acts as the ISASCategorySelector handed to its
 * CategorySelectorPanel, so category edits made there come back through the role-based methods
 * near the end.
 */
public class MapObjectDialog
		extends Dialog implements ActionListener, ISASCategorySelector {
	/**
	 * Created once per dialog and returned by getInputContext, so every request for the input
	 * context gets this same instance.
	 */
	InputContext ic = InputContext.getInstance( );
	
	/**
	 * Supplies the localized texts passed to MapUtils.GRS; the constructor that takes a title
	 * passes null here.
	 */
	protected ResourceBundle rb = null;
	protected String propertySheetTitle = null;
	protected String choroName = null;
	protected String blockName = null;
	protected String prismName = null;

	protected ISASMapApp mapApp = null;
	/**
	 * When false, enableTab keeps the Markers tab (index 2) disabled whatever it is asked, and
	 * updateRegionTab and updateMarkerTab also use it to gate the region height controls.
	 */
	protected boolean markerOptionsOn = true;
	protected PaletteRepresentationPanel mapColorPaletteRep = null;
	protected ColorEditDialog colorEditDialog = null;
	protected AdvancedDialog advancedDialog = null;

	protected Boolean savedMarkerLegendState = null;
	protected Boolean savedRegionLegendState = null;

	/**
	 * Holds "Map", "Marker" or "None", set by updateLegendTab and by the legend choice handler; it
	 * stays null until the first of these runs. Legend handlers compare it with the same literals
	 * and skip their app setter for any other value.
	 */
	protected String legend;
	/**
	 * Index 0 is for region colors and index 1 for marker colors; an entry is true when that color
	 * variable is not "None". updateCategoryTab disables the Categories tab when both are false
	 * and otherwise passes the array to the selector panel.
	 */
	protected boolean[] editCategories = { true, true };

	/**
	 * Kept in the same order as the items added to choiceLegendPosition, so a selected index maps
	 * straight to the name sent to the app and getIndexFromString maps the app's name back to an
	 * index.
	 */
	protected String[] legendPositions = { "North", "NorthEast", "NorthWest", "South", "SouthEast", "SouthWest", "East", "West" };
	/**
	 * Same order as the items of choiceLegendBorderStyle; updateLegendBorderStyleComponents also
	 * indexes into it and compares against "None" and "Line".
	 */
	protected String[] borderStyles = { "Block", "Line", "Shadow", "None" };
	/**
	 * Same order as choiceLegendLayout, where index 0 ("Automatic") is the case that keeps the
	 * legend size spinner disabled.
	 */
	protected String[] legendLayouts = { "Automatic", "Columns", "Rows" };
	/**
	 * Same order as the items of choiceMarkerShape; the selected index is sent to
	 * mapApp.setMarkerType as the name at that position.
	 */
	protected String[] markerTypes = { "Box", "Cone", "Cylinder", "Hexagon", "Prism", "Star" };
	protected String[] mapTypes = { "Choro", "Block", "Prism" }; 
	protected String[] mouseActions = { "Select", "Rotate", "Pan", "Zoom" };
	protected String[] editLegends = { "Region Colors", "Marker Colors" };
	/**
	 * Same order as choiceMultipleLegendLayout, so the selected index picks the name passed to
	 * setMultipleLegendLayout.
	 */
	protected String[] multipleLegendLayouts = { "Automatic", "Side-by-side", "Stacked" };

	protected boolean discreteCat = false;

	protected Font myfont = null;

	/**
	 * Taken from the app once, on the first setApp; after that only the minimum marker slider
	 * changes it, and only while a marker height variable is selected. Handlers restore it when
	 * markers come back on or a height variable is chosen.
	 */
	protected double minMarkerHeight;
	protected double maxMarkerHeight;
	protected boolean markersInitialized = false;
	/**
	 * Used for both the minimum and the maximum marker size while no marker height variable is
	 * selected; it starts at 0 and either marker slider updates it in that mode.
	 */
	protected double defaultMarkerHeight = 0;

  /**
   * Builds the whole widget tree without touching any app, so no widget shows real settings until
   * setApp runs.
   */
  public MapObjectDialog(Frame parent,
			boolean modal,
			ResourceBundle bundle,
			boolean markerOptionsOn) {
    super(parent, modal);
		this.markerOptionsOn = markerOptionsOn;
		setBackground(SystemColor.control);
		setForeground(SystemColor.controlText);
		panelGeneral.setBackground(SystemColor.control);
		panelGeneral.setForeground(SystemColor.controlText);
		panelRegions.setBackground(SystemColor.control);
		panelRegions.setForeground(SystemColor.controlText);
		panelLegends.setBackground(SystemColor.control);
		panelLegends.setForeground(SystemColor.controlText);
		panelMarkers.setBackground(SystemColor.control);
		panelMarkers.setForeground(SystemColor.controlText);
		panelCategories.setBackground(SystemColor.control);
		panelCategories.setForeground(SystemColor.controlText);

		myfont = FontManager.getFont("SansSerif", Font.PLAIN, 12);
    rb = bundle;

    // A null layout means every setBounds below is an absolute pixel position; addNotify later
    // shifts them all by the window insets.
    setLayout(null);
    setSize(375,450);
    setVisible(false);
		add(mapTabPanel);
		mapTabPanel.setFont(myfont);
		mapTabPanel.setBackground(buttonClose.getBackground());
		// The tab pane is 40 pixels shorter than the dialog to leave a strip for the Close button:
		// it gets bounds (-1, 0, 370, 410), and dialogDim becomes 375 by 410.
		Dimension dialogDim = new Dimension(375, 450);
		mapTabPanel.setBounds(-1, 0, dialogDim.width - 5, dialogDim.height - 40);
		dialogDim.setSize(dialogDim.width, dialogDim.height - 40);
    add(buttonClose);
		buttonClose.setFont(myfont);
		buttonClose.setLabel(MapUtils.GRS(rb,"MapDialog.Close.txt","Close"));
		// Placed at y 420, just below the 410-pixel tab pane.
		buttonClose.setBounds(240,420,120,25);
		panelRegions.setLayout(null);
		// Each tab panel uses the reduced dialogDim: 375 - 5 = 370 wide and 410 - 51 = 359 high.
		panelRegions.setBounds(12,33, dialogDim.width - 5,dialogDim.height-51);
		panelRegions.setVisible(false);
		// The BorderPanel setters can throw PropertyVetoException; a vetoed label, padding or
		// alignment is ignored and the panel keeps its previous value.
		try {
			borderPanelRegionColor.setLabel(MapUtils.GRS(rb,"MapDialog.Regions.Color.txt","Color"));
			borderPanelRegionColor.setPadding(0,0,0,0);
			borderPanelRegionColor.setAlignStyle(BorderPanel.ALIGN_LEFT);
    } catch (java.beans.PropertyVetoException e) {
		}
		borderPanelRegionColor.setBounds(5,5,295,120);
		panelRegions.add(borderPanelRegionColor);
    try {
			borderPanelRegionHeight.setLabel(MapUtils.GRS(rb,"MapDialog.Regions.Height.txt","Height"));
			borderPanelRegionHeight.setPadding(0,0,0,0);
			borderPanelRegionHeight.setAlignStyle(BorderPanel.ALIGN_LEFT);
    } catch (java.beans.PropertyVetoException e) {
		}
		borderPanelRegionHeight.setBounds(5,150,295,180);
		panelRegions.add(borderPanelRegionHeight);
		// Rows in the region color box: selection color at y 0, outline checkbox with the edge
		// color button at y 25, default color at y 50.
		label4.setText(MapUtils.GRS(rb,"MapDialog.Regions.Default_Region_Color.txt","Default region:"));
		borderPanelRegionColor.add(label4);
		label4.setFont(myfont);
		label4.setBounds(0,50,100,18);
		label5.setText(MapUtils.GRS(rb,"MapDialog.Regions.Selected_Region_Color.txt","Selection:"));
		borderPanelRegionColor.add(label5);
		label5.setFont(myfont);
		label5.setBounds(0,0,100,18);
		borderPanelRegionColor.add(buttonDefaultRegionColor);
		buttonDefaultRegionColor.setFont(myfont);
		buttonDefaultRegionColor.setBounds(140,50,140,18);
		borderPanelRegionColor.add(buttonSelectedRegionColor);
		buttonSelectedRegionColor.setFont(myfont);
		buttonSelectedRegionColor.setBounds(140,0,140,18);
		borderPanelRegionColor.add(buttonEdgeColor);
		buttonEdgeColor.setFont(myfont);
		buttonEdgeColor.setBounds(140,25,140,18);
		// Rows in the region height box: minimum slider at y 0, maximum slider at y 25.
		borderPanelRegionHeight.add(horizontalScrollbarMaxMapSize);
		horizontalScrollbarMaxMapSize.setFont(myfont);
		horizontalScrollbarMaxMapSize.setBounds(140,25,140,21);
		borderPanelRegionHeight.add(horizontalScrollbarMinMapSize);
		horizontalScrollbarMinMapSize.setFont(myfont);
		horizontalScrollbarMinMapSize.setBounds(140,0,140,21);
		label13.setText(MapUtils.GRS(rb,"MapDialog.Regions.Minimum.txt","Minimum:"));
		borderPanelRegionHeight.add(label13);
		label13.setFont(myfont);
		label13.setBounds(0,0,130,22);
		label14.setText(MapUtils.GRS(rb,"MapDialog.Regions.Maximum.txt","Maximum:"));
		borderPanelRegionHeight.add(label14);
		label14.setFont(myfont);
		label14.setBounds(0,25,130,22);
		checkboxOutlinesOn.setLabel(MapUtils.GRS(rb,"MapDialog.Regions.Show_Outlines.txt","Outline:"));
		borderPanelRegionColor.add(checkboxOutlinesOn);
		checkboxOutlinesOn.setFont(myfont);
		checkboxOutlinesOn.setBounds(0,25,170,21);
		label11.setText(MapUtils.GRS(rb,"MapDialog.Regions.Higher_Map_Regions_Indicate.txt","Higher map regions indicate:"));
		borderPanelRegionHeight.add(label11);
		label11.setBounds(0,50,200,21);
		borderPanelRegionHeight.add(checkboxHigherMapValues);
		checkboxHigherMapValues.setBounds(0,75,140,21);
		checkboxHigherMapValues.setLabel(MapUtils.GRS(rb,"MapDialog.Regions.Higher_Values.txt","Higher values"));
		// Both radio buttons share checkboxGroupMapHeight, so exactly one can be on;
		// updateMapSizes reads only the Higher one to decide whether the min and max sizes are
		// swapped.
		checkboxHigherMapValues.setCheckboxGroup(checkboxGroupMapHeight);
		borderPanelRegionHeight.add(checkboxLowerMapValues);
		checkboxLowerMapValues.setBounds(150,75,140,21);
		checkboxLowerMapValues.setLabel(MapUtils.GRS(rb,"MapDialog.Regions.Lower_Values.txt","Lower values"));
		checkboxLowerMapValues.setCheckboxGroup(checkboxGroupMapHeight);
		panelMarkers.setLayout(null);
		panelMarkers.setBounds(12,33,dialogDim.width - 5,dialogDim.height-51);
		panelMarkers.setVisible(false);
		checkboxShowMarkers.setLabel(MapUtils.GRS(rb,"MapDialog.Markers.Show_Markers.txt","Show markers:"));
		panelMarkers.add(checkboxShowMarkers);
		checkboxShowMarkers.setFont(myfont);
		checkboxShowMarkers.setBounds(5,5,120,25);
    try {
			borderPanelMarkerStyle.setLabel(MapUtils.GRS(rb,"MapDialog.Markers.Style.txt","Style"));
			borderPanelMarkerStyle.setPadding(0,0,0,0);
			borderPanelMarkerStyle.setAlignStyle(BorderPanel.ALIGN_LEFT);
    } catch (java.beans.PropertyVetoException e) {
		}
		borderPanelMarkerStyle.setBounds(5,40,295,100);
		panelMarkers.add(borderPanelMarkerStyle);
    try {
			borderPanelMarkerHeight.setLabel(MapUtils.GRS(rb,"MapDialog.Regions.Height.txt","Height"));
			borderPanelMarkerHeight.setPadding(0,0,0,0);
			borderPanelMarkerHeight.setAlignStyle(BorderPanel.ALIGN_LEFT);
    } catch (java.beans.PropertyVetoException e) {
		}
		borderPanelMarkerHeight.setBounds(5,155,295,120);
		panelMarkers.add(borderPanelMarkerHeight);
			// Shape items must stay in the order of markerTypes, because the handler sends
			// markerTypes[selectedIndex] to the app.
			choiceMarkerShape.addItem(MapUtils.GRS(rb,"MapDialog.Markers.Box.txt","Box"));
			choiceMarkerShape.addItem(MapUtils.GRS(rb,"MapDialog.Markers.Cone.txt","Cone"));
			choiceMarkerShape.addItem(MapUtils.GRS(rb,"MapDialog.Markers.Cylinder.txt","Cylinder"));
			choiceMarkerShape.addItem(MapUtils.GRS(rb,"MapDialog.Markers.Hexagon.txt","Hexagon"));
			choiceMarkerShape.addItem(MapUtils.GRS(rb,"MapDialog.Markers.Prism.txt","Prism"));
			choiceMarkerShape.addItem(MapUtils.GRS(rb,"MapDialog.Markers.Star.txt","Star"));
    // Selecting index 0 right after filling the choice cannot be out of range; the catch only
    // satisfies Choice.select, which can throw IllegalArgumentException.
    try {
			choiceMarkerShape.select(0);
    } catch (IllegalArgumentException e) {
		}
		choiceMarkerShape.setFont(myfont);
		borderPanelMarkerStyle.add(choiceMarkerShape);
		choiceMarkerShape.setBounds(140,50,140,21);
		label9.setText(MapUtils.GRS(rb,"MapDialog.Markers.Shape.txt","Shape:"));
		borderPanelMarkerStyle.add(label9);
		label9.setFont(myfont);
		label9.setBounds(0,50,120,18);
		label7.setText(MapUtils.GRS(rb,"MapDialog.Markers.Selected_Marker_Color.txt","Selection Color:"));
		borderPanelMarkerStyle.add(label7);
		label7.setFont(myfont);
		label7.setBounds(0,0,120,18);
		borderPanelMarkerStyle.add(buttonSelectedMarkerColor);
		buttonSelectedMarkerColor.setFont(myfont);
		buttonSelectedMarkerColor.setBounds(140,0,140,20);
		borderPanelMarkerStyle.add(buttonMarkerOutlineColor);
		buttonMarkerOutlineColor.setFont(myfont);
		buttonMarkerOutlineColor.setBounds(140,25,140,20);
		label46.setText(MapUtils.GRS(rb,"MapDialog.Markers.Marker_Outline_Color.txt","Outline Color:"));
		borderPanelMarkerStyle.add(label46);
		label46.setFont(myfont);
		label46.setBounds(0,25,120,18);
		borderPanelMarkerHeight.add(horizontalScrollbarMinMarkerSize);
		horizontalScrollbarMinMarkerSize.setFont(myfont);
		horizontalScrollbarMinMarkerSize.setBounds(140,0,140,21);
		label34.setText(MapUtils.GRS(rb,"MapDialog.Markers.Minimum.txt","Minimum:"));
		borderPanelMarkerHeight.add(label34);
		label34.setFont(myfont);
		label34.setBounds(0,0,130,22);
		borderPanelMarkerHeight.add(horizontalScrollbarMaxMarkerSize);
		horizontalScrollbarMaxMarkerSize.setFont(myfont);
		horizontalScrollbarMaxMarkerSize.setBounds(140,25,140,21);
		label36.setText(MapUtils.GRS(rb,"MapDialog.Markers.Maximum.txt","Maximum:"));
		borderPanelMarkerHeight.add(label36);
		label36.setFont(myfont);
		label36.setBounds(0,25,130,22);
		label42.setText(MapUtils.GRS(rb,"MapDialog.Markers.Higher_Markers_Indicate.txt","Higher markers indicate:"));
		borderPanelMarkerHeight.add(label42);
		label42.setBounds(0,50,200,21);
		borderPanelMarkerHeight.add(checkboxHigherMarkerValues);
		checkboxHigherMarkerValues.setBounds(0,75,140,21);
		checkboxHigherMarkerValues.setLabel(MapUtils.GRS(rb,"MapDialog.Markers.Higher_Values.txt","Higher values"));
		// The marker pair shares its own group, separate from the region pair, so each tab keeps
		// its own higher or lower choice.
		checkboxHigherMarkerValues.setCheckboxGroup(checkboxGroupMarkerHeight);
		borderPanelMarkerHeight.add(checkboxLowerMarkerValues);
		checkboxLowerMarkerValues.setBounds(150,75,140,21);
		checkboxLowerMarkerValues.setLabel(MapUtils.GRS(rb,"MapDialog.Markers.Lower_Values.txt","Lower values"));
		checkboxLowerMarkerValues.setCheckboxGroup(checkboxGroupMarkerHeight);
    try {
			borderPanelMarkerWidth.setLabel(MapUtils.GRS(rb,"MapDialog.Markers.Width.txt","Width"));
			borderPanelMarkerWidth.setPadding(0,0,0,0);
			borderPanelMarkerWidth.setAlignStyle(BorderPanel.ALIGN_LEFT);
    } catch (java.beans.PropertyVetoException e) {
		}
		borderPanelMarkerWidth.setBounds(5,290,295,60);
		panelMarkers.add(borderPanelMarkerWidth);
		// This slider runs from 5 to 100 and its raw integer goes to mapApp.setMarkerWidth without
		// scaling, unlike the size sliders.
		borderPanelMarkerWidth.add(horizontalScrollbarMarkerWidth);
		horizontalScrollbarMarkerWidth.setFont(myfont);
		horizontalScrollbarMarkerWidth.setBounds(0,5,140,21);
		panelCategories.setLayout(null);
		panelCategories.setBounds(12,33,dialogDim.width - 5,dialogDim.height-51);
		// Created here, not in a field initializer, because it needs the resource bundle.
		categorySelectorPanel = new CategorySelectorPanel(rb);
		String[] foo = new String[2];
		// These role strings come from the same keys that the ISASCategorySelector methods compare
		// against, so a role passed back from the panel can be matched to region or marker colors.
		foo[0] = MapUtils.GRS(rb,"MapDialog.CategorySelector.Region_Colors.txt","Region colors");
		foo[1] = MapUtils.GRS(rb,"MapDialog.CategorySelector.Marker_Colors.txt","Marker colors");
		categorySelectorPanel.setRoles(foo);
		panelCategories.add(categorySelectorPanel);
		categorySelectorPanel.setBounds(0,0,panelCategories.getBounds().width,
				panelCategories.getBounds().height);
		panelLegends.setLayout(null);
		panelLegends.setBounds(12,33, dialogDim.width - 5,dialogDim.height-51);
		panelLegends.setVisible(false);
		label17.setText(MapUtils.GRS(rb,"MapDialog.Legends.Edit_Legend_For.txt","Edit legend for:"));
		panelLegends.add(label17);
		label17.setFont(myfont);
		label17.setBounds(5,5,100,21);
			// These two items are only the starting content; updateLegendTab rebuilds the list
			// from the selected color variables.
			choiceEditLegend.addItem(MapUtils.GRS(rb,"MapDialog.Legends.Region_Colors.txt","Region colors"));
			choiceEditLegend.addItem(MapUtils.GRS(rb,"MapDialog.Legends.Marker_Colors.txt","Marker colors"));
    try {
			choiceEditLegend.select(0);
    } catch (IllegalArgumentException e) {
		}
		choiceEditLegend.setFont(myfont);
		panelLegends.add(choiceEditLegend);
		choiceEditLegend.setBounds(150,5,140,25);
    try {
			borderPanelLegend.setLabel(MapUtils.GRS(rb,"MapDialog.Legends.Legend.txt","Legend"));
			borderPanelLegend.setPadding(0,0,0,0);
			borderPanelLegend.setAlignStyle(BorderPanel.ALIGN_LEFT);
    } catch (java.beans.PropertyVetoException e) {
		}
		borderPanelLegend.setBounds(5,35,295,255);
		panelLegends.add(borderPanelLegend);
		checkboxLegendVisible.setLabel(MapUtils.GRS(rb,"MapDialog.Legends.Show_Legend.txt","Show legend"));
		borderPanelLegend.add(checkboxLegendVisible);
		checkboxLegendVisible.setFont(myfont);
		checkboxLegendVisible.setBounds(0,0,150,20);
		label43.setText(MapUtils.GRS(rb,"MapDialog.Legends.Title_Color.txt","Title Color:"));
		borderPanelLegend.add(label43);
		label43.setFont(myfont);
		label43.setBounds(0,100,100,18);
		borderPanelLegend.add(buttonLegendTitleColor);
		buttonLegendTitleColor.setFont(myfont);
		buttonLegendTitleColor.setBounds(140,105,140,18);
		label50.setText(MapUtils.GRS(rb,"MapDialog.Legends.Label_Color.txt","Label Color:"));
		borderPanelLegend.add(label50);
		label50.setFont(myfont);
		label50.setBounds(0,130,100,18);
		borderPanelLegend.add(buttonLegendLabelColor);
		buttonLegendLabelColor.setFont(myfont);
		buttonLegendLabelColor.setBounds(140,130,140,18);
		label8.setText(MapUtils.GRS(rb,"MapDialog.Legends.Border.Style.txt","Border style:"));
		borderPanelLegend.add(label8);
		label8.setBounds(0,155,100,18);
			choiceLegendBorderStyle.addItem(MapUtils.GRS(rb,"MapDialog.Legends.Block.txt","Block"));
			choiceLegendBorderStyle.addItem(MapUtils.GRS(rb,"MapDialog.Legends.Line.txt","Line"));
			choiceLegendBorderStyle.addItem(MapUtils.GRS(rb,"MapDialog.Legends.Shadow.txt","Shadow"));
			choiceLegendBorderStyle.addItem(MapUtils.GRS(rb,"MapDialog.Legends.None.txt","None"));
    try {
			choiceLegendBorderStyle.select(0);
    } catch (IllegalArgumentException e) {
		}
		borderPanelLegend.add(choiceLegendBorderStyle);
		choiceLegendBorderStyle.setBounds(140,155,140,25);
		label12.setText(MapUtils.GRS(rb,"MapDialog.Legends.Border.Color.txt","Border color:"));
		borderPanelLegend.add(label12);
		label12.setBounds(0,180,100,18);
		borderPanelLegend.add(buttonLegendBorderColor);
		buttonLegendBorderColor.setBounds(140,180,140,18);
		borderPanelLegend.add(buttonLegendBorderShadowColor);
		buttonLegendBorderShadowColor.setBounds(140,205,140,18);
		label25.setText(MapUtils.GRS(rb,"MapDialog.Legends.Border.Shadow_Color.txt","Border shadow color:"));
		borderPanelLegend.add(label25);
		label25.setBounds(0,205,160,18);
			// Layout items follow legendLayouts; index 0 is "Automatic".
			choiceLegendLayout.addItem(MapUtils.GRS(rb,"MapDialog.Legends.Automatic.txt","Automatic"));
			choiceLegendLayout.addItem(MapUtils.GRS(rb,"MapDialog.Legends.Columns.txt","Columns"));
			choiceLegendLayout.addItem(MapUtils.GRS(rb,"MapDialog.Legends.Rows.txt","Rows"));
    try {
			choiceLegendLayout.select(0);
    } catch (java.lang.IllegalArgumentException e) {
		}
		
		// Index 0 ("Automatic") was just selected, so this disables the size spinner and its label
		// from the start.
		enableLegendSize(choiceLegendLayout.getSelectedIndex()!=0);
		
		choiceLegendLayout.setFont(myfont);
		borderPanelLegend.add(choiceLegendLayout);
		choiceLegendLayout.setBounds(140,25,140,25);
		label44.setText(MapUtils.GRS(rb,"MapDialog.Legends.Layout.txt","Layout:"));
		borderPanelLegend.add(label44);
		label44.setBounds(0,25,100,21);
		label16.setText(MapUtils.GRS(rb,"MapDialog.Legends.Number.txt","Number:"));
		borderPanelLegend.add(label16);
		label16.setBounds(140,62,80,24);
    // The legend size spinner allows 1 to 100 and starts at 1; a vetoed setting leaves the
    // spinner's own default.
    try {
			numericSpinnerLegendSize.setMax(100);
			numericSpinnerLegendSize.setMin(1);
			numericSpinnerLegendSize.setCurrent(1);
    } catch (java.beans.PropertyVetoException e) {}
		
		borderPanelLegend.add(numericSpinnerLegendSize);
		numericSpinnerLegendSize.setBounds(220,55,60,40);
		label18.setText(MapUtils.GRS(rb,"MapDialog.Legends.Multiple_Legends.txt","Multiple legends:"));
		panelLegends.add(label18);
		label18.setFont(myfont);
		label18.setBounds(5,300,100,20);
			choiceMultipleLegendLayout.addItem(MapUtils.GRS(rb,"MapDialog.Legends.Automatic.txt","Automatic"));
			choiceMultipleLegendLayout.addItem(MapUtils.GRS(rb,"MapDialog.Legends.Side_By_Side.txt","Side-by-side"));
			choiceMultipleLegendLayout.addItem(MapUtils.GRS(rb,"MapDialog.Legends.Stacked.txt","Stacked"));
    try {
			choiceMultipleLegendLayout.select(0);
    } catch (java.lang.IllegalArgumentException e) {
		}
		choiceMultipleLegendLayout.setFont(myfont);
		panelLegends.add(choiceMultipleLegendLayout);
		choiceMultipleLegendLayout.setBounds(150,300,140,25);
			// Position items must stay in the order of legendPositions, since both handler and
			// setApp convert through that array by index.
			choiceLegendPosition.addItem(MapUtils.GRS(rb,"MapDialog.Legends.North.txt","North"));
			choiceLegendPosition.addItem(MapUtils.GRS(rb,"MapDialog.Legends.NorthEast.txt","NorthEast"));
			choiceLegendPosition.addItem(MapUtils.GRS(rb,"MapDialog.Legends.NorthWest.txt","NorthWest"));
			choiceLegendPosition.addItem(MapUtils.GRS(rb,"MapDialog.Legends.South.txt","South"));
			choiceLegendPosition.addItem(MapUtils.GRS(rb,"MapDialog.Legends.SouthEast.txt","SouthEast"));
			choiceLegendPosition.addItem(MapUtils.GRS(rb,"MapDialog.Legends.SouthWest.txt","SouthWest"));
			choiceLegendPosition.addItem(MapUtils.GRS(rb,"MapDialog.Legends.East.txt","East"));
			choiceLegendPosition.addItem(MapUtils.GRS(rb,"MapDialog.Legends.West.txt","West"));
    try {
			choiceLegendPosition.select(0);
    } catch (java.lang.IllegalArgumentException e) {
		}
		choiceLegendPosition.setFont(myfont);
		panelLegends.add(choiceLegendPosition);
		choiceLegendPosition.setBounds(150,325,140,25);
		label33.setText(MapUtils.GRS(rb,"MapDialog.Legends.Position.txt","Position:"));
		panelLegends.add(label33);
		label33.setFont(myfont);
		label33.setBounds(5,325,100,20);
		panelGeneral.setLayout(null);
		panelGeneral.setBounds(12,33, dialogDim.width - 5,dialogDim.height-51);
		panelGeneral.setVisible(false);
    try {
			borderPanelVariables.setLabel(MapUtils.GRS(rb,"MapDialog.General.Variables.txt","Variables"));
			borderPanelVariables.setPadding(0,0,0,0);
			borderPanelVariables.setAlignStyle(BorderPanel.ALIGN_LEFT);
    } catch (java.beans.PropertyVetoException e) {
		}
		borderPanelVariables.setBounds(5,5,295,156);
		panelGeneral.add(borderPanelVariables);
		labelRegionColor.setText(MapUtils.GRS(rb,"MapDialog.General.Region_Color.txt","Region color:"));
		borderPanelVariables.add(labelRegionColor);
		labelRegionColor.setBounds(5, 0, 130, 17);
		labelRegionHeight.setText(MapUtils.GRS(rb,"MapDialog.General.Region_Height.txt","Region height:"));
		borderPanelVariables.add(labelRegionHeight);
		labelRegionHeight.setBounds(5, 30,130, 17);
		labelMarkerColor.setText(MapUtils.GRS(rb,"MapDialog.General.Marker_Color.txt","Marker color:"));
		borderPanelVariables.add(labelMarkerColor);
		labelMarkerColor.setBounds(5, 60, 130, 17);
		labelMarkerHeight.setText(MapUtils.GRS(rb,"MapDialog.General.Marker_Height.txt","Marker height:"));
		borderPanelVariables.add(labelMarkerHeight);
		labelMarkerHeight.setBounds(5, 90, 130, 17);
		choiceRegionColorVariable.setFont(myfont);
		choiceRegionHeightVariable.setFont(myfont);
		choiceMarkerColorVariable.setFont(myfont);
		choiceMarkerHeightVariable.setFont(myfont);
		borderPanelVariables.add(choiceRegionColorVariable);
		choiceRegionColorVariable.setBounds(140,0,140,21);
		borderPanelVariables.add(choiceRegionHeightVariable);
		choiceRegionHeightVariable.setBounds(140,30,140,21);
		borderPanelVariables.add(choiceMarkerColorVariable);
		choiceMarkerColorVariable.setBounds(140, 60, 140, 21);
		borderPanelVariables.add(choiceMarkerHeightVariable);
		choiceMarkerHeightVariable.setBounds(140, 90,140,21);
    try {
			borderPanelChartTips.setLabel(MapUtils.GRS(rb,"MapDialog.General.Chart_Tips.txt","Chart tips"));
			borderPanelChartTips.setPadding(0,0,0,0);
			borderPanelChartTips.setAlignStyle(BorderPanel.ALIGN_LEFT);
    } catch (java.beans.PropertyVetoException e) {
		}
		borderPanelChartTips.setBounds(5,165,295,130);
		panelGeneral.add(borderPanelChartTips);
		// Starts checked, but setApp overwrites it with the app's probe state.
		checkboxChartTips.setState(true);
		checkboxChartTips.setLabel(MapUtils.GRS(rb,"MapDialog.General.Show_Tips_With_Variables.txt","Show tips with variables:"));
		borderPanelChartTips.add(checkboxChartTips);
		checkboxChartTips.setFont(myfont);
		checkboxChartTips.setBounds(5,5,280,24);
		// Multiple mode lets several chart-tip variables be selected at once; the list handler
		// sends all selected names each time.
		listChartTipVariables.setMultipleMode(true);
		listChartTipVariables.setFont(myfont);
		borderPanelChartTips.add(listChartTipVariables);
		listChartTipVariables.setBounds(5,35,280,70);
		label51.setText(MapUtils.GRS(rb,"MapDialog.General.Advanced_Options.txt","Advanced options:"));
		panelGeneral.add(label51);
		label51.setBounds(5,330,130,17);
		
		panelGeneral.add(buttonSettings);
		
		buttonSettings.setFont(myfont);
		buttonSettings.setBounds(150,330,140,20);
		buttonSettings.setLabel(MapUtils.GRS(rb,"MapDialog.General.Settings.txt","Settings..."));
		// The order these panels are added fixes the tab indexes used elsewhere: 0 General, 1
		// Regions, 2 Markers, 3 Categories, 4 Legends.
		mapTabPanel.add(panelGeneral);
		mapTabPanel.add(panelRegions);
		mapTabPanel.add(panelMarkers);
		mapTabPanel.add(panelCategories);
		mapTabPanel.add(panelLegends);
		// The General tab is selected at construction; setApp selects it again on every load.
		mapTabPanel.setSelectedIndex(0);

    setTitle(MapUtils.GRS(rb,"MapDialog.Title.txt","Map Property Sheet"));

		// The advanced dialog needs a Frame owner, so the owner chain is walked up to its root,
		// which may yield null if that root is not a Frame.
		Frame frame = getTopLevelParent(getParent( ));
		advancedDialog = new AdvancedDialog(frame,true, rb);
		advancedDialog.setLocation(400, 400);
		if (mapApp != null) advancedDialog.setApp(mapApp);

    SymWindow aSymWindow = new SymWindow();
    addWindowListener(aSymWindow);
		// The spinner reports through actionPerformed, which sends it to
		// numericSpinnerLegendSize_Changed.
		numericSpinnerLegendSize.addActionListener(this);
    // One SymItem instance serves every checkbox, choice and list; it tells sources apart by
    // identity.
    SymItem lSymItem = new SymItem();
    choiceMarkerShape.addItemListener(lSymItem);
		
		
    listChartTipVariables.addItemListener(lSymItem);
    checkboxChartTips.addItemListener(lSymItem);
		checkboxLighting.addItemListener(lSymItem);
		checkboxOutlinesOn.addItemListener(lSymItem);
		checkboxLegendVisible.addItemListener(lSymItem);
    choiceLegendPosition.addItemListener(lSymItem);
		choiceLegendLayout.addItemListener(lSymItem);
    choiceMultipleLegendLayout.addItemListener(lSymItem);
    choiceLegendBorderStyle.addItemListener(lSymItem);
    checkboxHigherMapValues.addItemListener(lSymItem);
    checkboxLowerMapValues.addItemListener(lSymItem);
    checkboxHigherMarkerValues.addItemListener(lSymItem);
    checkboxLowerMarkerValues.addItemListener(lSymItem);
    checkboxShowMarkers.addItemListener(lSymItem);
    choiceEditLegend.addItemListener(lSymItem);
		buttonResetView.addActionListener(this);
		buttonDefaultRegionColor.addActionListener(this);
		buttonSelectedRegionColor.addActionListener(this);
    buttonEdgeColor.addActionListener(this);
		buttonSettings.addActionListener(this);
    buttonSelectedMarkerColor.addActionListener(this);
    buttonMarkerOutlineColor.addActionListener(this);
    buttonLegendBorderColor.addActionListener(this);
    buttonLegendBorderShadowColor.addActionListener(this);
    buttonChartTipForegroundColor.addActionListener(this);
    buttonChartTipBackgroundColor.addActionListener(this);
    buttonLegendTitleColor.addActionListener(this);
    buttonLegendLabelColor.addActionListener(this);
		buttonClose.addActionListener(this);
    // Resizing the dialog only triggers validate, since the null layout does not reposition
    // anything.
    SymComponent aSymComponent = new SymComponent();
    addComponentListener(aSymComponent);
    SymAdjustment lSymAdjustment = new SymAdjustment();
    horizontalScrollbarMinMarkerSize.addAdjustmentListener(lSymAdjustment);
    horizontalScrollbarMaxMarkerSize.addAdjustmentListener(lSymAdjustment);
    horizontalScrollbarMinMapSize.addAdjustmentListener(lSymAdjustment);
    horizontalScrollbarMaxMapSize.addAdjustmentListener(lSymAdjustment);
		horizontalScrollbarShading.addAdjustmentListener(lSymAdjustment);
    horizontalScrollbarMarkerWidth.addAdjustmentListener(lSymAdjustment);
    choiceRegionColorVariable.addItemListener(lSymItem);
    choiceRegionHeightVariable.addItemListener(lSymItem);
    choiceMarkerColorVariable.addItemListener(lSymItem);
    choiceMarkerHeightVariable.addItemListener(lSymItem);

		// Titles can only be set once the five tabs exist, because setTitleAt throws for an index
		// with no tab; the array order matches the add order above.
		String[] tempString = new String[5];
		tempString[0] = MapUtils.GRS(rb,"MapDialog.General.txt","General");
		tempString[1] = MapUtils.GRS(rb,"MapDialog.Regions.txt","Regions");
		tempString[2] = MapUtils.GRS(rb,"MapDialog.Markers.txt","Markers");
		tempString[3] = MapUtils.GRS(rb,"MapDialog.Categories.txt","Categories");
		tempString[4] = MapUtils.GRS(rb,"MapDialog.Legends.txt","Legends");
		for (int i=0; i<tempString.length; i++) {
			mapTabPanel.setTitleAt(i, tempString[i]);
		}
  }

  /**
   * Turning marker options off disables the Markers tab through enableTab and locks the region
   * height and both marker variable choices.
   */
  public void setMarkerOptionsOn(boolean enabled) {
		markerOptionsOn = enabled;
		enableTab(2, enabled);
		choiceRegionHeightVariable.setEnabled(enabled);
		choiceMarkerColorVariable.setEnabled(enabled);
		choiceMarkerHeightVariable.setEnabled(enabled);
  }

	/**
	 * Climbs getParent until a component with no parent is reached; returns that root if it is a
	 * Frame, otherwise null, and null for a null argument.
	 */
	public static Frame getTopLevelParent(Component component) {
		/* returns the top level parent of component */
		Component c = component;
		if (c == null) {
			return null;
		}
		while (c.getParent( ) != null) {
			c = c.getParent( );
		}
		if (c instanceof Frame) {
			return (Frame)c;
		} else {
			return null;
		}
	}

  /**
   * Without a color editor, EditColor hands back the old color, so every color button leaves its
   * setting unchanged.
   */
  public void setColorEditDialog(ColorEditDialog d) {
		colorEditDialog = d;
  }

  /**
   * Records the size before the peer exists, then after super.addNotify creates it, grows the
   * dialog by the insets and moves each child by the top-left inset. With insets of 23 at the top
   * and 4 on each side, 375 by 450 becomes 383 by 477 and Close moves from (240, 420) to (244,
   * 443).
   */
  public void addNotify() {
// Record the size of the window prior to calling parents addNotify.
Dimension d = getSize();

super.addNotify(); 
// A second addNotify (after a removeNotify) would otherwise grow the window and shift the children
// again.
if (fComponentsAdjusted) return;
// Adjust components according to the insets
setSize(getInsets().left + getInsets().right + d.width, getInsets().top + getInsets().bottom + d.height);
Component components[] = getComponents();
for (int i = 0; i < components.length; i++) {Point p = components[i].getLocation();
p.translate(getInsets().left, getInsets().top); components[i].setLocation(p);}
fComponentsAdjusted = true;
}
//Used by addNotify
boolean fComponentsAdjusted = false;

  /**
   * Forwards the app to the advanced dialog even when it is null; with a null app it stops there
   * and leaves the widgets as they were.
   */
  public void setApp(ISASMapApp newapp) {
		mapApp = newapp;
		if (advancedDialog != null) advancedDialog.setApp(mapApp);
		if (mapApp == null) {
			return;
		}

    // The variable lists are loaded before the update*Tab calls because those read the selected
    // indices of the variable choices.
    loadMapVariables();
    loadChartTipVariables();
		buttonSelectedMarkerColor.setBackground(mapApp.getSelectedMarkerColor());
		buttonMarkerOutlineColor.setBackground(mapApp.getMarkerOutlineColor());
		buttonChartTipForegroundColor.setBackground(mapApp.getProbeColor());
		buttonChartTipBackgroundColor.setBackground(mapApp.getProbeBackgroundColor());
		buttonEdgeColor.setBackground(mapApp.getEdgeColor());
		buttonDefaultRegionColor.setBackground(mapApp.getDefaultMapColor());
		buttonSelectedRegionColor.setBackground(mapApp.getSelectedMapColor());
		// getIndexFromString matches case-insensitively; the app's legend position, multiple
		// layout and marker type must each be one of the names in the matching array.
		choiceLegendPosition.select(getIndexFromString(legendPositions, mapApp.getLegendPosition()));
		choiceMultipleLegendLayout.select(getIndexFromString(multipleLegendLayouts, mapApp.getMultipleLegendLayout()));
		choiceMarkerShape.select(getIndexFromString(markerTypes, mapApp.getMarkerType()));
		checkboxOutlinesOn.setState(mapApp.getEdgesOn());
		buttonEdgeColor.setEnabled(mapApp.getEdgesOn());
		checkboxShowMarkers.setState(mapApp.getMarkersOn());
		// Each load resets both Higher/Lower pairs to Higher, whatever ordering the app's sizes
		// currently use.
		checkboxHigherMapValues.setState(true);
		checkboxLowerMapValues.setState(false);
		checkboxHigherMarkerValues.setState(true);
		checkboxLowerMarkerValues.setState(false);
		// Sizes are fractions shown as hundredths on the sliders: a minimum of 0.35 sets the
		// slider to 35, and the cast drops any further decimals.
		horizontalScrollbarMinMarkerSize.setValue((int)(mapApp.getMinMarkerSize()*100.0));
		horizontalScrollbarMaxMarkerSize.setValue((int)(mapApp.getMaxMarkerSize()*100.0));
		horizontalScrollbarMinMapSize.setValue((int)(mapApp.getMinMapSize()*100.0));
		horizontalScrollbarMaxMapSize.setValue((int)(mapApp.getMaxMapSize()*100.0));
		horizontalScrollbarShading.setValue((int)(mapApp.getLightingIntensity()*100.0));
		horizontalScrollbarMarkerWidth.setValue(mapApp.getMarkerWidth());
		// these labels are not added to any panel
		labelMinMarkerSize.setText(Integer.toString((int)(mapApp.getMinMarkerSize()*100.0)));
		labelMaxMarkerSize.setText(Integer.toString((int)(mapApp.getMaxMarkerSize()*100.0)));
		labelMinMapSize.setText(Integer.toString((int)(mapApp.getMinMapSize()*100.0)));
		labelMaxMapSize.setText(Integer.toString((int)(mapApp.getMaxMapSize()*100.0)));
		labelLightingIntensity.setText(Integer.toString((int)(mapApp.getLightingIntensity()*100.0)));
		checkboxChartTips.setState(mapApp.getProbeOn());
		// The dialog's own min and max marker heights are seeded from the app only on the first
		// load, so later reloads from setVisible keep values the user set while a height variable
		// was chosen.
		if (!markersInitialized) {
			minMarkerHeight = mapApp.getMinMarkerSize();
			maxMarkerHeight = mapApp.getMaxMarkerSize();
			markersInitialized = true;
		}
		loadResponseVariables();
		updateLegendTab();
		updateRegionTab();
		updateMarkerTab();
		mapTabPanel.setSelectedIndex(0);
		// Hands this dialog to the selector panel as its ISASCategorySelector, so panel edits
		// reach the app through the role methods.
		categorySelectorPanel.setApp(this);
  }

  /**
   * Passing null restores the default title from the bundle.
   */
  public void setPropertySheetTitle(String t) {
		propertySheetTitle = t;
		if (propertySheetTitle == null) {
			setTitle(MapUtils.GRS(rb,"MapDialog.Title.txt","Map Property Sheet"));
		} else {
			setTitle(propertySheetTitle);
		}
  }

  public void setChoroName(String n) {
		choroName = n;
		regenerateChoiceMapType();
  }

  public void setBlockName(String n) {
		blockName = n;
		regenerateChoiceMapType();
  }

  public void setPrismName(String n) {
		prismName = n;
		regenerateChoiceMapType();
  }

  protected void regenerateChoiceMapType() {
  }

  /**
   * Passes a null bundle, so every text is whatever MapUtils.GRS yields for a null bundle, and
   * then replaces the title.
   */
  public MapObjectDialog(Frame parent, String title, boolean modal, boolean markerOptionsOn) {
    this(parent, modal, null, markerOptionsOn);
    setTitle(title);
  }

	/**
	 * Linear, case-insensitive search returning the first matching index or -1; the string
	 * argument must not be null, since equalsIgnoreCase is called on it.
	 */
	protected int getIndexFromString(String[] stringArray, String string) {
		for (int i=0; i<stringArray.length; i++) {
			if (string.equalsIgnoreCase(stringArray[i]))
				return i;
		}
		return -1;
	}

	protected int getStringFromIndex(String[] stringArray, int[] intArray, int index) {
		return -1;
	}

  /**
   * Hiding also hides the color editor and advanced dialog; showing reloads every widget from the
   * current app through setApp.
   */
  public synchronized void setVisible(boolean val) {
		super.setVisible(val);
		if (!val) {
			if (colorEditDialog != null) colorEditDialog.setVisible(false);
			if (advancedDialog != null) advancedDialog.setVisible(false);
		} else {
			setApp(mapApp);
		}
  }

	/**
	 * A Swing tabbed pane inside an AWT Dialog; its tab indexes are set by the add order in the
	 * constructor.
	 */
	JTabbedPane mapTabPanel = new JTabbedPane( );
  Panel panelRegions = new Panel();
  Label label4 = new Label();
  Label label5 = new Label();
  Label label10 = new Label();
  Button buttonClose = new Button();
  Button buttonDefaultRegionColor = new Button();
  Button buttonSelectedRegionColor = new Button();
  Label label45 = new Label();
  Label label46 = new Label();
  Button buttonEdgeColor = new Button();
  Button buttonSettings = new Button();
  Button buttonResetView = new Button();
  /**
   * Value 0, visible amount 1, range 0 to 101, so the reachable values are 0 to 100, read
   * everywhere as hundredths.
   */
  Scrollbar horizontalScrollbarMaxMapSize = new Scrollbar(Scrollbar.HORIZONTAL, 0, 1, 0, 101);
  Scrollbar horizontalScrollbarMinMapSize = new Scrollbar(Scrollbar.HORIZONTAL, 0, 1, 0, 101);
  Scrollbar horizontalScrollbarShading = new Scrollbar(Scrollbar.HORIZONTAL, 0, 1, 0, 101);
  Label labelMaxMapSize = new Label();
  Label labelMinMapSize = new Label();
  Label label13 = new Label();
  Label label14 = new Label();
  Checkbox checkboxOutlinesOn = new Checkbox();
  Checkbox checkboxShowMarkers = new Checkbox();
  Label label11 = new Label();
  Panel panelMarkers = new Panel();
  Choice choiceMarkerShape = new Choice();
  Label label9 = new Label();
  Label label7 = new Label();
  Button buttonSelectedMarkerColor = new Button();
  Button buttonMarkerOutlineColor = new Button();
  Scrollbar horizontalScrollbarMinMarkerSize = new Scrollbar(Scrollbar.HORIZONTAL, 0, 1, 0, 101);
  Label label34 = new Label();
  Scrollbar horizontalScrollbarMaxMarkerSize = new Scrollbar(Scrollbar.HORIZONTAL, 0, 1, 0, 101);
  /**
   * Minimum 5 instead of 0, so marker width runs from 5 to 100.
   */
  Scrollbar horizontalScrollbarMarkerWidth = new Scrollbar(Scrollbar.HORIZONTAL, 0, 1, 5, 101);
  Label label36 = new Label();
  Label labelMinMarkerSize = new Label();
  Label labelMaxMarkerSize = new Label();
  Label label41 = new Label();
  Label label42 = new Label();
  Panel panelCategories = new Panel();
  Checkbox checkboxChartTips = new Checkbox();
  Label label15 = new Label();
  Label label17 = new Label();
  Label label18 = new Label();
	/**
	 * Four visible rows; the constructor switches it to multiple selection.
	 */
	List listChartTipVariables = new List( 4);
  Button buttonChartTipForegroundColor = new Button();
  Button buttonChartTipBackgroundColor = new Button();
  Panel panelLegends = new Panel();
  Checkbox checkboxLegendVisible = new Checkbox();
  Choice choiceLegendPosition = new Choice();
  Label label33 = new Label();
  Label label43 = new Label();
  Button buttonLegendTitleColor = new Button();
  Button buttonLegendLabelColor = new Button();
  Label label8 = new Label();
  Choice choiceLegendBorderStyle = new Choice();
  Label label12 = new Label();
  Button buttonLegendBorderColor = new Button();
  Button buttonLegendBorderShadowColor = new Button();
  Choice choiceLegendLayout = new Choice();
	Label label44 = new Label();
  Label label16 = new Label();
  Panel panelGeneral = new Panel();
  Label label3 = new Label();
  Label label1 = new Label();
  Checkbox checkboxLighting = new Checkbox();
  Label label24 = new Label();
  Label label25 = new Label();
  Label label47 = new Label();
  Label label48 = new Label();
  Label label49 = new Label();
	Label label50 = new Label();
  Label label51 = new Label();
  Label labelLightingIntensity = new Label();
	BorderPanel borderPanelChartTipColors= new BorderPanel( 0);
  BorderPanel borderPanelChartTipVariables = new BorderPanel(0);
  BorderPanel borderPanelRegionColor = new BorderPanel(0);
  BorderPanel borderPanelRegionHeight = new BorderPanel(0);
  BorderPanel borderPanelLegend = new BorderPanel(0);
  BorderPanel borderPanelVariables = new BorderPanel(0);
  BorderPanel borderPanelMarkerStyle = new BorderPanel(0);
  BorderPanel borderPanelMarkerHeight = new BorderPanel(0);
  BorderPanel borderPanelMarkerWidth = new BorderPanel(0);
  Label labelRegionColor = new Label();
  Label labelRegionHeight = new Label();
	Label labelMarkerColor = new Label();
	Label labelMarkerHeight = new Label();
  Choice choiceRegionColorVariable = new Choice();
  Choice choiceRegionHeightVariable = new Choice();
	Choice choiceMarkerColorVariable = new Choice();
	Choice choiceMarkerHeightVariable = new Choice();
  Checkbox checkboxHigherMapValues = new Checkbox();
  Checkbox checkboxLowerMapValues = new Checkbox();
  /**
   * Makes Higher and Lower for region height mutually exclusive.
   */
  CheckboxGroup checkboxGroupMapHeight = new CheckboxGroup();
  Checkbox checkboxHigherMarkerValues = new Checkbox();
  Checkbox checkboxLowerMarkerValues = new Checkbox();
  CheckboxGroup checkboxGroupMarkerHeight = new CheckboxGroup();

  Choice choiceEditLegend = new Choice();
  Choice choiceMultipleLegendLayout = new Choice();
	/**
	 * Stays null until the constructor builds it with the bundle.
	 */
	CategorySelectorPanel categorySelectorPanel = null;

	BorderPanel borderPanelChartTips = new BorderPanel( 0);
	NumericSpinner numericSpinnerLegendSize = new NumericSpinner();

  /**
   * The window close box only hides the dialog through setVisible(false), which also hides the
   * child dialogs.
   */
  class SymWindow extends WindowAdapter {
    public void windowClosing(WindowEvent event) {
      Object object = event.getSource();
      if (object == MapObjectDialog.this)
				Dialog1_WindowClosing(event);
    }
  }

  /**
   * Dispatches by source identity. Both Lower radio buttons go to the same handlers as their
   * Higher partners, because those handlers just recompute sizes from the group's current state.
   */
  class SymItem implements ItemListener {
    public void itemStateChanged(java.awt.event.ItemEvent event) {
      Object object = event.getSource();
      if (object == MapObjectDialog.this.choiceMarkerShape)
				MapObjectDialog.this.choiceMarkerShape_ItemStateChanged(event);
      else if (object == MapObjectDialog.this.listChartTipVariables)
				MapObjectDialog.this.listChartTipVariables_ItemStateChanged(event);
      else if (object == MapObjectDialog.this.checkboxChartTips)
				MapObjectDialog.this.checkboxChartTips_ItemStateChanged(event);
      else if (object == MapObjectDialog.this.checkboxShowMarkers)
				MapObjectDialog.this.checkboxShowMarkers_ItemStateChanged(event);
      else if (object == MapObjectDialog.this.checkboxLighting)
				MapObjectDialog.this.checkboxLighting_ItemStateChanged(event);
      else if (object == MapObjectDialog.this.checkboxHigherMapValues)
				MapObjectDialog.this.checkboxHigherMapValues_ItemStateChanged(event);
      else if (object == MapObjectDialog.this.checkboxLowerMapValues)
				MapObjectDialog.this.checkboxHigherMapValues_ItemStateChanged(event);
      else if (object == MapObjectDialog.this.checkboxHigherMarkerValues)
				MapObjectDialog.this.checkboxHigherMarkerValues_ItemStateChanged(event);
      else if (object == MapObjectDialog.this.checkboxLowerMarkerValues)
				MapObjectDialog.this.checkboxHigherMarkerValues_ItemStateChanged(event);
			else if (object == MapObjectDialog.this.checkboxLegendVisible)
				MapObjectDialog.this.checkboxLegendVisible_ItemStateChanged(event);
      else if (object == MapObjectDialog.this.choiceLegendPosition)
				MapObjectDialog.this.choiceLegendPosition_ItemStateChanged(event);
      else if (object == MapObjectDialog.this.choiceLegendBorderStyle)
				MapObjectDialog.this.choiceLegendBorderStyle_ItemStateChanged(event);
      else if (object == MapObjectDialog.this.choiceLegendLayout)
				MapObjectDialog.this.choiceLegendLayout_ItemStateChanged(event);
      else if (object == MapObjectDialog.this.choiceMultipleLegendLayout)
				MapObjectDialog.this.choiceMultipleLegendLayout_ItemStateChanged(event);
      else if (object == MapObjectDialog.this.checkboxOutlinesOn)
				MapObjectDialog.this.checkboxOutlinesOn_ItemStateChanged(event);
      else if (object == MapObjectDialog.this.choiceRegionColorVariable)
				MapObjectDialog.this.choiceRegionColorVariable_ItemStateChanged(event);
      else if (object == MapObjectDialog.this.choiceRegionHeightVariable)
				MapObjectDialog.this.choiceRegionHeightVariable_ItemStateChanged(event);
      else if (object == MapObjectDialog.this.choiceMarkerColorVariable)
				MapObjectDialog.this.choiceMarkerColorVariable_ItemStateChanged(event);
      else if (object == MapObjectDialog.this.choiceMarkerHeightVariable)
				MapObjectDialog.this.choiceMarkerHeightVariable_ItemStateChanged(event);
			else if (object == MapObjectDialog.this.choiceEditLegend)
				MapObjectDialog.this.choiceEditLegend_ItemStateChanged(event);
    	}
  	}

	/**
	 * Shows or hides only the legend being edited (legend), then refreshes the view menu and the
	 * Legends tab, which enables or disables the rest of the legend controls to match.
	 */
	void checkboxLegendVisible_ItemStateChanged(ItemEvent event) {
		if (legend == "Map") {
			mapApp.setMapColorLegendOn(checkboxLegendVisible.getState( ));
		} else if (legend == "Marker") {
			mapApp.setMarkerColorLegendOn(checkboxLegendVisible.getState( ));
		}
		mapApp.updateViewMenu( );
		updateLegendPanel( );
	}

  /**
   * Legend position is a single app setting shared by both legends, so it does not depend on
   * legend.
   */
  void choiceLegendPosition_ItemStateChanged(ItemEvent event) {
		mapApp.setLegendPosition(legendPositions[choiceLegendPosition.getSelectedIndex( )]);
  }

  /**
   * After storing the style, re-enables the border and shadow color buttons to match, e.g. "Line"
   * leaves only the border color active.
   */
  void choiceLegendBorderStyle_ItemStateChanged(ItemEvent event) {
		if (legend == "Map") {
			mapApp.setMapColorLegendBorderStyle(borderStyles[choiceLegendBorderStyle.getSelectedIndex( )]);
		} else if (legend == "Marker") {
			mapApp.setMarkerColorLegendBorderStyle(borderStyles[choiceLegendBorderStyle.getSelectedIndex( )]);
		}
		updateLegendBorderStyleComponents( );
  }

  /**
   * The size spinner is enabled only for a non-automatic layout on a legend whose color variable
   * is not discrete (categoryType 0). Example: editing "Map", choosing "Columns" (index 1) with a
   * non-discrete region categorization enables it, and choosing "Automatic" disables it.
   */
  void choiceLegendLayout_ItemStateChanged(ItemEvent event) {
		boolean discreteCategorization = false;
		if (legend == "Map") {
			mapApp.setMapColorLegendLayout(legendLayouts[choiceLegendLayout.getSelectedIndex( )]);
			discreteCategorization = (mapApp.getMapColorVariable( ) != null && mapApp.getMapCategorization( ).categoryType == 0);
		} else if (legend == "Marker") {
			mapApp.setMarkerColorLegendLayout(legendLayouts[choiceLegendLayout.getSelectedIndex( )]);
			discreteCategorization = (mapApp.getMarkerColorVariable( ) != null && mapApp.getMarkerCategorization( ).categoryType == 0);
		}
		// the second condition is to check if we already have a categorization, and if it's categorical.
		enableLegendSize(!discreteCategorization && choiceLegendLayout.getSelectedIndex( ) != 0);
  }

  void choiceMultipleLegendLayout_ItemStateChanged(ItemEvent event) {
		mapApp.setMultipleLegendLayout(multipleLegendLayouts[choiceMultipleLegendLayout.getSelectedIndex( )]);
  }

  void choiceMarkerShape_ItemStateChanged(ItemEvent event) {
		mapApp.setMarkerType(markerTypes[choiceMarkerShape.getSelectedIndex( )]);
  }

  void choiceMapType_ItemStateChanged(ItemEvent event) {
  }

  /**
   * The edge color button is only usable while outlines are on.
   */
  void checkboxOutlinesOn_ItemStateChanged(ItemEvent event) {
		mapApp.setEdgesOn(checkboxOutlinesOn.getState( ));
		buttonEdgeColor.setEnabled(checkboxOutlinesOn.getState( ));
  }

  /**
   * Turning markers on restores their sizes first: without a marker height variable both min and
   * max take defaultMarkerHeight (0.4 puts both sliders at 40), otherwise the saved min and max.
   * Markers and a region height variable exclude each other, so the region height choice is locked
   * while markers show.
   */
  void checkboxShowMarkers_ItemStateChanged(ItemEvent event) {
		boolean state = checkboxShowMarkers.getState( );
		if (state) { // we are turning the checkbox on
			if (!isMarkerHeightDefined( )) {
				mapApp.setMarkerSizes(defaultMarkerHeight, defaultMarkerHeight);
				horizontalScrollbarMinMarkerSize.setValue((int)(defaultMarkerHeight*100.0));
				horizontalScrollbarMaxMarkerSize.setValue((int)(defaultMarkerHeight*100.0));
			} else {
				mapApp.setMarkerSizes(minMarkerHeight, maxMarkerHeight);
				horizontalScrollbarMinMarkerSize.setValue((int)(minMarkerHeight*100.0));
				horizontalScrollbarMaxMarkerSize.setValue((int)(maxMarkerHeight*100.0));
			}
		}
		mapApp.setMarkersOn(state);
		choiceRegionHeightVariable.setEnabled(!state);
		enableMarkerHeightPanel(isMarkerHeightDefined( ) && state);
		enableMarkerStylePanel(state);
		enableMarkerWidthPanel(state);
  }

	/**
	 * The last item is the "None" entry that loadResponseVariables appends, so choosing it hides
	 * the region legend and stops category editing for region colors; any real variable turns the
	 * legend back on.
	 */
	void choiceRegionColorVariable_ItemStateChanged(ItemEvent event) {
		mapApp.setMapColorVariableName(choiceRegionColorVariable.getSelectedItem( ));
		if (choiceRegionColorVariable.getSelectedIndex( ) == choiceRegionColorVariable.getItemCount( ) - 1) { // "None"
			mapApp.setMapColorLegendOn(false);
			editCategories[0] = false;
		} else {
			mapApp.setMapColorLegendOn(true);

			editCategories[0] = true;
		}
		mapApp.updateViewMenu( );

		// Both tabs depend on the new selection: the Categories tab on editCategories, the Legends
		// tab on which color variables are not "None".
		updateCategoryTab( );
		updateLegendTab( );
	}

	/**
	 * A region height variable and the marker variables exclude each other: picking a real
	 * variable locks the marker choices and disables the Markers tab, and "None" does the reverse.
	 * enableTab still keeps the tab off when marker options are off.
	 */
	void choiceRegionHeightVariable_ItemStateChanged(ItemEvent event) {
		mapApp.setMapHeightVariableName(choiceRegionHeightVariable.getSelectedItem( ));
		if (choiceRegionHeightVariable.getSelectedIndex( ) == choiceRegionHeightVariable.getItemCount( ) - 1) { // "None"
			choiceMarkerHeightVariable.setEnabled(true);
			choiceMarkerColorVariable.setEnabled(true);
			enableRegionHeightPanel(false);
			enableTab(2, true);
		} else {
			choiceMarkerHeightVariable.setEnabled(false);
			choiceMarkerColorVariable.setEnabled(false);
			enableRegionHeightPanel(true);
			enableTab(2, false);
		}
	}

	/**
	 * The changes are bracketed by setHoldDisplayFlag(true) and (false). Choosing "None" turns
	 * markers off only when the marker height variable is also "None". Any real variable forces
	 * markers on and, with no height variable, sets both sizes to defaultMarkerHeight.
	 */
	void choiceMarkerColorVariable_ItemStateChanged(ItemEvent event) {
		mapApp.setHoldDisplayFlag(true);
		mapApp.setMarkerColorVariableName(choiceMarkerColorVariable.getSelectedItem( ));
		if (choiceMarkerColorVariable.getSelectedIndex( ) == choiceMarkerColorVariable.getItemCount( ) - 1) { // "None"
			editCategories[1] = false;
			mapApp.setMarkerColorLegendOn(false);
			if (choiceMarkerHeightVariable.getSelectedIndex( ) == choiceMarkerHeightVariable.getItemCount( ) - 1) {
				choiceRegionHeightVariable.setEnabled(true);
				checkboxShowMarkers.setState(false);
				mapApp.setMarkersOn(false);
				enableMarkerHeightPanel(false);
				enableMarkerStylePanel(false);
				enableMarkerWidthPanel(false);
			}
		} else {
			mapApp.setMarkerColorLegendOn(true);
			editCategories[1] = true;
			if (choiceMarkerHeightVariable.getSelectedIndex( ) == choiceMarkerHeightVariable.getItemCount( ) - 1) {
				mapApp.setMarkerSizes(defaultMarkerHeight, defaultMarkerHeight);
				horizontalScrollbarMinMarkerSize.setValue((int)(defaultMarkerHeight*100.0));
				horizontalScrollbarMaxMarkerSize.setValue((int)(defaultMarkerHeight*100.0));
			}
			choiceRegionHeightVariable.setEnabled(false);
			checkboxShowMarkers.setState(true);
			mapApp.setMarkersOn(true);
			enableMarkerHeightPanel(true);
			enableMarkerStylePanel(true);
			enableMarkerWidthPanel(true);
		}
		mapApp.updateViewMenu( );
		updateCategoryTab( );
		updateLegendTab( );
		mapApp.setHoldDisplayFlag(false);
	}

	/**
	 * Mirrors the marker color handler: "None" sets both sizes to defaultMarkerHeight and turns
	 * markers off only if the color variable is also "None"; a real variable restores the saved
	 * min and max heights and forces markers on.
	 */
	void choiceMarkerHeightVariable_ItemStateChanged(ItemEvent event) {
		mapApp.setHoldDisplayFlag(true);
		mapApp.setMarkerHeightVariableName(choiceMarkerHeightVariable.getSelectedItem( ));
		if (choiceMarkerHeightVariable.getSelectedIndex( ) == choiceMarkerHeightVariable.getItemCount( ) - 1) { // "None"
			mapApp.setMarkerSizes(defaultMarkerHeight, defaultMarkerHeight);
			horizontalScrollbarMinMarkerSize.setValue((int)(defaultMarkerHeight*100.0));
			horizontalScrollbarMaxMarkerSize.setValue((int)(defaultMarkerHeight*100.0));
			if (choiceMarkerColorVariable.getSelectedIndex( ) == choiceMarkerColorVariable.getItemCount( ) - 1) {
				choiceRegionHeightVariable.setEnabled(true);
				checkboxShowMarkers.setState(false);
				mapApp.setMarkersOn(false);
				enableMarkerHeightPanel(false);
				enableMarkerStylePanel(false);
				enableMarkerWidthPanel(false);
			}
		} else {
			mapApp.setMarkerSizes(minMarkerHeight, maxMarkerHeight);
			horizontalScrollbarMinMarkerSize.setValue((int)(minMarkerHeight*100.0));
			horizontalScrollbarMaxMarkerSize.setValue((int)(maxMarkerHeight*100.0));
			choiceRegionHeightVariable.setEnabled(false);
			checkboxShowMarkers.setState(true);
			mapApp.setMarkersOn(true);
			enableMarkerHeightPanel(true);
			enableMarkerStylePanel(true);
			enableMarkerWidthPanel(true);
		}
		mapApp.setHoldDisplayFlag(false);
	}

	/**
	 * Maps the selected label back to "Map" or "Marker" by comparing it with the same GRS texts
	 * used to fill the choice; anything else becomes "None", which disables the legend controls.
	 */
	void choiceEditLegend_ItemStateChanged(ItemEvent event) {
		if (choiceEditLegend.getSelectedItem( ) == MapUtils.GRS(rb,"MapDialog.Legends.Region_Colors.txt","Region colors")) {
			legend = "Map";
		} else if (choiceEditLegend.getSelectedItem( ) == MapUtils.GRS(rb,"MapDialog.Legends.Marker_Colors.txt","Marker colors")) {
			legend = "Marker";
		} else {
			legend = "None";
		}
		updateLegendPanel( );
	}

  void Dialog1_WindowClosing(WindowEvent event) {
		setVisible(false);
  }

	/**
	 * With "Automatic" layout the spinner is reset to the app's current size, so a click has no
	 * lasting effect. Otherwise its text is parsed as an integer and stored as the layout size of
	 * the legend being edited.
	 */
	void numericSpinnerLegendSize_Changed(ActionEvent event) {
		// with automatic layout the spinner only shows the current size
		if (choiceLegendLayout.getSelectedIndex( ) == 0) {
			try {
				if (legend == "Map") {
					numericSpinnerLegendSize.setCurrent(mapApp.getMapColorLegendLayoutSize( ));
				} else if (legend == "Marker") {
					numericSpinnerLegendSize.setCurrent(mapApp.getMarkerColorLegendLayoutSize( ));
				}
			} catch (PropertyVetoException e) {
			}
			return;
		}
		int legendSize = Integer.parseInt(numericSpinnerLegendSize.getCurrentText( ));
		if (legend == "Map") {
			mapApp.setMapColorLegendLayoutSize(legendSize);
		} else if (legend == "Marker") {
			mapApp.setMarkerColorLegendLayoutSize(legendSize);
		}
	}

	/**
	 * Sends the full current selection each time, not just the item that changed.
	 */
	void listChartTipVariables_ItemStateChanged(ItemEvent event) {
		String[] c = listChartTipVariables.getSelectedItems( );
		mapApp.setProbeVariables(c);
	}

	void checkboxChartTips_ItemStateChanged(ItemEvent event) {
		mapApp.setProbeOn(checkboxChartTips.getState( ));
		mapApp.updateViewMenu( );
	}

	void checkboxHigherMapValues_ItemStateChanged(ItemEvent event) {
		updateMapSizes( );
	}

	void checkboxHigherMarkerValues_ItemStateChanged(ItemEvent event) {
		updateMarkerSizes( );
	}

	void checkboxLighting_ItemStateChanged(ItemEvent event) {
		mapApp.setLightingOn(checkboxLighting.getState( ));
	}

	void loadMapVariables( ) {
	}

	/**
	 * Refills the list from the app's probe variables, then selects each current probe variable by
	 * exact name. A name not in the list is skipped; if a name appears twice, the inner loop keeps
	 * the last match.
	 */
	void loadChartTipVariables( ) {
		listChartTipVariables.removeAll( );
		Vector vars = mapApp.getProbeVariables( );
		for (int i=0; i<vars.size( ); i++) {
			listChartTipVariables.addItem((String)vars.elementAt(i));
		}
		String[] curVars = mapApp.getCurrentProbeVariables( );
		String[] probeVars = listChartTipVariables.getItems( );
		for (int i=0; i<curVars.length; i++) {
			String name = curVars[i];
			int foundIndex = -1;
			for (int j=0; j<probeVars.length; j++) {
				if (probeVars[j].equals(name))
					foundIndex = j;
			}
			if (foundIndex != -1)
				listChartTipVariables.select(foundIndex);
		}
	}

	/**
	 * Each of the four variable choices gets the app's list followed by a "None" item, which is
	 * why every handler treats the last index as "None". When the app's name is absent, the first
	 * item stays selected, because an AWT Choice selects the first item added to it.
	 */
	void loadResponseVariables( ) {
		choiceRegionColorVariable.removeAll( );
		Vector vars = mapApp.getMapColorVariables( );
		for (int i=0; i<vars.size( ); i++) {
			choiceRegionColorVariable.addItem((String)vars.elementAt(i));
		}
		choiceRegionColorVariable.addItem(MapUtils.GRS(rb,"MapDialog.General.None.txt","None"));
		String cur = mapApp.getMapColorVariableName( );
		// The app reports no variable as the literal "None", which may differ from the localized
		// label in the choice, so that case selects the label instead.
		if (cur == "None") {
			choiceRegionColorVariable.select(MapUtils.GRS(rb,"MapDialog.General.None.txt","None"));
		} else {
			choiceRegionColorVariable.select(cur);
		}
		if (choiceRegionColorVariable.getSelectedIndex( ) == choiceRegionColorVariable.getItemCount( ) - 1) { // "None"
			editCategories[0] = false;
		} else {
			editCategories[0] = true;
		}

		choiceRegionHeightVariable.removeAll( );
		vars = mapApp.getMapHeightVariables( );
		for (int i=0; i<vars.size( ); i++) {
			choiceRegionHeightVariable.addItem((String)vars.elementAt(i));
		}
		choiceRegionHeightVariable.addItem(MapUtils.GRS(rb,"MapDialog.General.None.txt","None"));
		cur = mapApp.getMapHeightVariableName( );
		if (cur == "None") {
			choiceRegionHeightVariable.select(MapUtils.GRS(rb,"MapDialog.General.None.txt","None"));
		} else {
			choiceRegionHeightVariable.select(cur);
		}

		choiceMarkerColorVariable.removeAll( );
		vars = mapApp.getMarkerColorVariables( );
		for (int i=0; i<vars.size( ); i++) {
			choiceMarkerColorVariable.addItem((String)vars.elementAt(i));
		}
		choiceMarkerColorVariable.addItem(MapUtils.GRS(rb,"MapDialog.General.None.txt","None"));
		cur = mapApp.getMarkerColorVariableName( );
		if (cur == "None") {
			choiceMarkerColorVariable.select(MapUtils.GRS(rb,"MapDialog.General.None.txt","None"));
		} else {
			choiceMarkerColorVariable.select(cur);
		}
		if (choiceMarkerColorVariable.getSelectedIndex( ) == choiceMarkerColorVariable.getItemCount( ) - 1) { // "None"
			editCategories[1] = false;
		} else {
			editCategories[1] = true;
		}

		choiceMarkerHeightVariable.removeAll( );
		vars = mapApp.getMarkerHeightVariables( );
		for (int i=0; i<vars.size( ); i++) {
			choiceMarkerHeightVariable.addItem((String)vars.elementAt(i));
		}
		choiceMarkerHeightVariable.addItem(MapUtils.GRS(rb,"MapDialog.General.None.txt","None"));
		cur = mapApp.getMarkerHeightVariableName( );
		if (cur == "None") {
			choiceMarkerHeightVariable.select(MapUtils.GRS(rb,"MapDialog.General.None.txt","None"));
		} else {
			choiceMarkerHeightVariable.select(cur);
		}
		// editCategories has just been recomputed for both color variables, so the Categories tab
		// is refreshed from it.
		updateCategoryTab( );
	}

  /**
   * Routes each slider's events to its handler by source identity.
   */
  class SymAdjustment implements AdjustmentListener {
      public void adjustmentValueChanged(AdjustmentEvent event) {
			Object object = event.getSource();
			if (object == MapObjectDialog.this.horizontalScrollbarMinMarkerSize)
				MapObjectDialog.this.horizontalScrollbarMinMarkerSize_AdjustmentValueChanged(event);
			else if (object == MapObjectDialog.this.horizontalScrollbarMaxMarkerSize)
				MapObjectDialog.this.horizontalScrollbarMaxMarkerSize_AdjustmentValueChanged(event);
			else if (object == MapObjectDialog.this.horizontalScrollbarMinMapSize)
				MapObjectDialog.this.horizontalScrollbarMinMapSize_AdjustmentValueChanged(event);
			else if (object == MapObjectDialog.this.horizontalScrollbarMaxMapSize)
				MapObjectDialog.this.horizontalScrollbarMaxMapSize_AdjustmentValueChanged(event);
			else if (object == MapObjectDialog.this.horizontalScrollbarShading)
				MapObjectDialog.this.horizontalScrollbarShading_AdjustmentValueChanged(event);
			else if (object == MapObjectDialog.this.horizontalScrollbarMarkerWidth)
				MapObjectDialog.this.horizontalScrollbarMarkerWidth_AdjustmentValueChanged(event);
      }
  }

  /**
   * Reacts only to resizes of this dialog itself.
   */
  class SymComponent extends ComponentAdapter {
    public void componentResized(ComponentEvent event) {
	Object object = event.getSource();
	if (object == MapObjectDialog.this)
	  MapObjectDialog_ComponentResized(event);
    }
  }

  void MapObjectDialog_ComponentResized(ComponentEvent event) {
    validate( );
  }

	public void setAppletPrinting(boolean val) {


	}

  /**
   * Every color button follows one pattern: open the editor on the app's current color, store the
   * result through the app setter, then refreshColors(this). For legend buttons the target is
   * chosen by legend; with "None" or null no editor opens, but the refresh still runs.
   */
  public void actionPerformed(ActionEvent e) {
		Object object = e.getSource( );
		if (object == buttonResetView) {
			mapApp.resetView( );
		} else if (object == this.numericSpinnerLegendSize) {
			numericSpinnerLegendSize_Changed(e);

		}
		else if (object == buttonDefaultRegionColor) {
			mapApp.setDefaultMapColor(EditButtonColor(buttonDefaultRegionColor, mapApp.getDefaultMapColor( ), 
																								MapUtils.GRS(rb,"MapDialog.Regions.Default_Region_Color_Title.txt","Default Region Color")));
			mapApp.refreshColors(this);
		} else if (object == this.buttonSelectedRegionColor) {
			mapApp.setSelectedMapColor(EditButtonColor(buttonSelectedRegionColor, mapApp.getSelectedMapColor( ),
																								 MapUtils.GRS(rb,"MapDialog.Regions.Selection_Color_Title.txt","Selected Region Color")));
			mapApp.refreshColors(this);
      
		} else if (object == buttonEdgeColor) {
			mapApp.setEdgeColor(EditButtonColor(buttonEdgeColor, mapApp.getEdgeColor( ),
																					MapUtils.GRS(rb,"MapDialog.Regions.Outline_Color_Title.txt","Region Outline Color")));
			mapApp.refreshColors(this);

		} else if (object == buttonSettings) {
			// The advanced dialog was created modal in the constructor.
			advancedDialog.setVisible(true);
		} else if (object == buttonSelectedMarkerColor) {
			mapApp.setSelectedMarkerColor(EditButtonColor(buttonSelectedMarkerColor, mapApp.getSelectedMarkerColor( ),
																										MapUtils.GRS(rb,"MapDialog.Markers.Selection_Color_Title.txt","Selected Marker Color")));
			mapApp.refreshColors(this);
		} else if (object == buttonMarkerOutlineColor) {
			mapApp.setMarkerOutlineColor(EditButtonColor(buttonMarkerOutlineColor, mapApp.getMarkerOutlineColor( ),
																									 MapUtils.GRS(rb,"MapDialog.Markers.Outline_Color_Title.txt","Marker Outline Color")));
			mapApp.refreshColors(this);

		} else if (object == buttonLegendTitleColor) {
			if (legend == "Map") {
				mapApp.setMapColorLegendTitleColor(EditButtonColor(buttonLegendTitleColor, mapApp.getMapColorLegendTitleColor( ),
																													 MapUtils.GRS(rb,"MapDialog.Legends.Title_Color_Title.txt","Legend Title Color")));
			} else if (legend == "Marker") {
				mapApp.setMarkerColorLegendTitleColor(EditButtonColor(buttonLegendTitleColor, mapApp.getMarkerColorLegendTitleColor( ),
																															MapUtils.GRS(rb,"MapDialog.Legends.Title_Color_Title.txt","Legend Title Color")));
			}
			mapApp.refreshColors(this);
    } else if (object == buttonLegendLabelColor) {
			if (legend == "Map") {
				mapApp.setMapColorLegendLabelColor(EditButtonColor(buttonLegendLabelColor, mapApp.getMapColorLegendLabelColor( ),
																													 MapUtils.GRS(rb,"MapDialog.Legends.Label_Color_Title.txt","Legend Label Color")));
			} else if (legend == "Marker") {
				mapApp.setMarkerColorLegendLabelColor(EditButtonColor(buttonLegendLabelColor, mapApp.getMarkerColorLegendLabelColor( ),
																															MapUtils.GRS(rb,"MapDialog.Legends.Label_Color_Title.txt","Legend Label Color")));
			}
			mapApp.refreshColors(this);
		} else if (object == buttonLegendBorderColor) {
			if (legend == "Map") {
				mapApp.setMapColorLegendBorderColor(EditButtonColor(buttonLegendBorderColor, mapApp.getMapColorLegendBorderColor( ),
																														MapUtils.GRS(rb,"MapDialog.Legends.Border_Color_Title.txt","Legend Border Color")));
			} else if (legend == "Marker") {
				mapApp.setMarkerColorLegendBorderColor(EditButtonColor(buttonLegendBorderColor, mapApp.getMarkerColorLegendBorderColor( ),
																															 MapUtils.GRS(rb,"MapDialog.Legends.Border_Color_Title.txt","Legend Border Color")));
			}
			mapApp.refreshColors(this);
    } else if (object == buttonLegendBorderShadowColor) {
			if (legend == "Map") {
				mapApp.setMapColorLegendBorderShadowColor(EditButtonColor(buttonLegendBorderShadowColor, mapApp.getMapColorLegendBorderShadowColor( ),
																																	MapUtils.GRS(rb,"MapDialog.Legends.Shadow_Color_Title.txt","Legend Shadow Color")));
			}
			if (legend == "Marker") {
				mapApp.setMarkerColorLegendBorderShadowColor(EditButtonColor(buttonLegendBorderShadowColor, mapApp.getMarkerColorLegendBorderShadowColor( ),
																																	 MapUtils.GRS(rb,"MapDialog.Legends.Shadow_Color_Title.txt","Legend Shadow Color")));
			}
			mapApp.refreshColors(this);
		} else if (object == buttonClose) {
			setVisible(false);
		}
	}

	/**
	 * Loads the old color and optional title into the shared editor, shows it, restores its title,
	 * then returns whatever color the editor holds. Without an editor, the old color comes back
	 * unchanged.
	 */
	protected Color EditColor(Color oldColor, String title) {
		if (colorEditDialog == null) {
			return oldColor;
		}
		colorEditDialog.setColor(oldColor);
		if (title != null) {
			colorEditDialog.setTitle(title);
		}				
		colorEditDialog.show( );
		colorEditDialog.resetTitle( );
		return colorEditDialog.getColor( );
	}

	protected Color EditButtonColor(Button button, Color oldColor) {
		return EditButtonColor(button, oldColor, null);
	}

	/**
	 * Paints the button with the chosen color so it shows the setting, and returns the color for
	 * the caller to store in the app.
	 */
	protected Color EditButtonColor(Button button, Color oldColor, String title) {
		Color newColor = EditColor(oldColor, title);
		button.setBackground(newColor);
		return newColor;
	}

  /**
   * Keeps min at or below max by pushing the max slider up, e.g. min 60 with max 40 moves max to
   * 60. Without a height variable both sliders are pinned together and defaultMarkerHeight takes
   * the value (0.6). setValue does not fire adjustment events, so updateMarkerSizes is called
   * directly.
   */
  void horizontalScrollbarMinMarkerSize_AdjustmentValueChanged(AdjustmentEvent event) {
		int minVal = horizontalScrollbarMinMarkerSize.getValue( );
		int maxVal = horizontalScrollbarMaxMarkerSize.getValue( );
		if (minVal > maxVal) {
			horizontalScrollbarMaxMarkerSize.setValue(minVal);
		}
		if (!isMarkerHeightDefined( )) {
			defaultMarkerHeight = minVal/100.0;
			horizontalScrollbarMaxMarkerSize.setValue(minVal);
		} else {
			minMarkerHeight = minVal/100.0;
		}
		updateMarkerSizes( );
  }

  /**
   * Mirror of the minimum handler: pulls the min slider down when max falls below it, and pins
   * both sliders to one value while no marker height variable is selected.
   */
  void horizontalScrollbarMaxMarkerSize_AdjustmentValueChanged(AdjustmentEvent event) {
		int minVal = horizontalScrollbarMinMarkerSize.getValue( );
		int maxVal = horizontalScrollbarMaxMarkerSize.getValue( );
		if (maxVal < minVal) {
			horizontalScrollbarMinMarkerSize.setValue(maxVal);
		}
		if (!isMarkerHeightDefined( )) {
			defaultMarkerHeight = maxVal/100.0;
			horizontalScrollbarMinMarkerSize.setValue(maxVal);
		} else {
			maxMarkerHeight = maxVal/100.0;
		}
		updateMarkerSizes( );
  }

  void horizontalScrollbarMarkerWidth_AdjustmentValueChanged(AdjustmentEvent event) {
		mapApp.setMarkerWidth(horizontalScrollbarMarkerWidth.getValue( ));
  }

	/**
	 * True unless the last ("None") item is selected; an empty choice gives -1 for both sides and
	 * so counts as undefined too.
	 */
	protected boolean isMarkerHeightDefined( ) {
		return (choiceMarkerHeightVariable.getSelectedIndex( ) != choiceMarkerHeightVariable.getItemCount( ) - 1);
	}

  /**
   * Keeps the region minimum at or below the maximum; unlike markers, there is no single-value
   * mode here.
   */
  void horizontalScrollbarMinMapSize_AdjustmentValueChanged(AdjustmentEvent event) {
		int minVal = horizontalScrollbarMinMapSize.getValue( );
		int maxVal = horizontalScrollbarMaxMapSize.getValue( );
		if (minVal > maxVal) {
			horizontalScrollbarMaxMapSize.setValue(minVal);
		}
		updateMapSizes( );
  }

  void horizontalScrollbarMaxMapSize_AdjustmentValueChanged(AdjustmentEvent event) {
		int minVal = horizontalScrollbarMinMapSize.getValue( );
		int maxVal = horizontalScrollbarMaxMapSize.getValue( );
		if (maxVal < minVal) {
			horizontalScrollbarMinMapSize.setValue(maxVal);
		}
		updateMapSizes( );
  }

  /**
   * The label shows the intensity read back from the app, not the raw slider value.
   */
  void horizontalScrollbarShading_AdjustmentValueChanged(AdjustmentEvent event) {
		mapApp.setLightingIntensity(horizontalScrollbarShading.getValue( )/100.0);
		labelLightingIntensity.setText(Integer.toString((int)(mapApp.getLightingIntensity( )*100.0)));
  }

	public void setPalette(Palette newPalette) {
	}

  public void paint(Graphics g) {
		super.paint(g);
  }

	/**
	 * The only place that applies markerOptionsOn to the Markers tab; other tabs are enabled
	 * through setEnabledAt directly.
	 */
	protected void enableTab(int index, boolean val) {
		if (index == 2 && !markerOptionsOn)
			val = false;
		mapTabPanel.setEnabledAt(index, val);
	}

	protected void enableLegendSize(boolean val) {
		numericSpinnerLegendSize.setEnabled(val);
		label16.setEnabled(val);
	}

	protected void enableRegionHeightPanel(boolean val) {
		horizontalScrollbarMaxMapSize.setEnabled(val);
		horizontalScrollbarMinMapSize.setEnabled(val);
		borderPanelRegionHeight.setEnabled(val);
		label13.setEnabled(val);
		label14.setEnabled(val);
		label11.setEnabled(val);
		checkboxLowerMapValues.setEnabled(val);
		checkboxHigherMapValues.setEnabled(val);
	}

	public void enableMarkerHeightPanel(boolean val) {
		horizontalScrollbarMaxMarkerSize.setEnabled(val);
		horizontalScrollbarMinMarkerSize.setEnabled(val);
		label34.setEnabled(val);
		label36.setEnabled(val);
		borderPanelMarkerHeight.setEnabled(val);
		checkboxLowerMarkerValues.setEnabled(val);
		checkboxHigherMarkerValues.setEnabled(val);
		label42.setEnabled(val);
	}

	public void enableMarkerStylePanel(boolean val) {
		choiceMarkerShape.setEnabled(val);
		label9.setEnabled(val);
		label7.setEnabled(val);
		buttonSelectedMarkerColor.setEnabled(val);
		buttonMarkerOutlineColor.setEnabled(val);
		label46.setEnabled(val);
	}

	public void enableMarkerWidthPanel(boolean val) {
		horizontalScrollbarMarkerWidth.setEnabled(val);
	}

	public void setDiscreteCategorization(boolean val) {
		discreteCat = val;
	}

	/**
	 * With "Higher values" the sizes go to the app as (min, max); with "Lower values" they are
	 * swapped, so higher data gets smaller regions. Sliders at 20 and 80 send (0.2, 0.8) or (0.8,
	 * 0.2).
	 */
	protected void updateMapSizes( ) {
		if (checkboxHigherMapValues.getState( )) {
			mapApp.setMapSizes(horizontalScrollbarMinMapSize.getValue( )/100.0, horizontalScrollbarMaxMapSize.getValue( )/100.0);
		} else {
			mapApp.setMapSizes(horizontalScrollbarMaxMapSize.getValue( )/100.0, horizontalScrollbarMinMapSize.getValue( )/100.0);
		}
	}

	/**
	 * Same swap rule as updateMapSizes, applied to the marker sliders and the marker Higher/Lower
	 * pair.
	 */
	protected void updateMarkerSizes( ) {
		if (checkboxHigherMarkerValues.getState( )) {
			mapApp.setMarkerSizes(horizontalScrollbarMinMarkerSize.getValue( )/100.0, horizontalScrollbarMaxMarkerSize.getValue( )/100.0);
		} else {
			mapApp.setMarkerSizes(horizontalScrollbarMaxMarkerSize.getValue( )/100.0, horizontalScrollbarMinMarkerSize.getValue( )/100.0);
		}
	}

 /**
  * The Categories tab (index 3) stays enabled while at least one color variable is set, and the
  * panel gets the flags to enable only those roles.
  */
 protected void updateCategoryTab( ) {
  if (!editCategories[0] && !editCategories[1]) {
   mapTabPanel.setEnabledAt(3, false);
  } else {
   mapTabPanel.setEnabledAt(3, true);
   categorySelectorPanel.enableRoles(editCategories);
	 } 
 }

 public void updateDefaultRegionColor( ) {
		buttonDefaultRegionColor.setBackground(mapApp.getDefaultMapColor( ));
 }

	/**
	 * Rebuilds the legend choice with one entry per color variable that is not "None", and turns
	 * off the app legend for any that is. With no entries the Legends tab (4) is disabled and
	 * legend keeps its old value. Otherwise the first entry is selected, so only a marker color
	 * variable makes legend "Marker".
	 */
	protected void updateLegendTab( ) {
		choiceEditLegend.removeAll( );
		if (choiceRegionColorVariable.getSelectedIndex( ) != choiceRegionColorVariable.getItemCount( ) - 1)
			choiceEditLegend.addItem(MapUtils.GRS(rb,"MapDialog.Legends.Region_Colors.txt","Region colors"));
		else
			mapApp.setMapColorLegendOn(false);
		if (choiceMarkerColorVariable.getSelectedIndex( ) != choiceMarkerColorVariable.getItemCount( ) - 1)
			choiceEditLegend.addItem(MapUtils.GRS(rb,"MapDialog.Legends.Marker_Colors.txt","Marker colors"));
		else
			mapApp.setMarkerColorLegendOn(false);
		if (choiceEditLegend.getItemCount( ) == 0) {
			mapTabPanel.setEnabledAt(4, false);
		} else {
			mapTabPanel.setEnabledAt(4, true);
			choiceEditLegend.select(0);
			if (choiceEditLegend.getSelectedItem( ) == MapUtils.GRS(rb,"MapDialog.Legends.Region_Colors.txt","Region colors")) {
				legend = "Map";
			} else if (choiceEditLegend.getSelectedItem( ) == MapUtils.GRS(rb,"MapDialog.Legends.Marker_Colors.txt","Marker colors")) {
				legend = "Marker";
			} else {
				legend = "None";
			}
		}
		updateLegendPanel( );
	}

	/**
	 * A region height variable enables the height controls only when marker options are on, and
	 * locks both marker variable choices.
	 */
	protected void updateRegionTab( ) {
		if (choiceRegionHeightVariable.getSelectedIndex( ) == choiceRegionHeightVariable.getItemCount( ) - 1) { // "None"
			enableRegionHeightPanel(false);
		} else {
			enableRegionHeightPanel(markerOptionsOn);
			choiceMarkerColorVariable.setEnabled(false);
			choiceMarkerHeightVariable.setEnabled(false);
		}
		buttonEdgeColor.setEnabled(mapApp.getEdgesOn( ));
	}

	/**
	 * Height controls need both a marker height variable and markers shown. The region height
	 * choice is free only with marker options on and markers hidden, and a region height variable
	 * disables the Markers tab.
	 */
	protected void updateMarkerTab( ) {
		enableMarkerHeightPanel(isMarkerHeightDefined( ) && checkboxShowMarkers.getState( ));
		enableMarkerStylePanel(checkboxShowMarkers.getState( ));
		enableMarkerWidthPanel(checkboxShowMarkers.getState( ));
		choiceRegionHeightVariable.setEnabled(markerOptionsOn && !checkboxShowMarkers.getState( ));
		if (choiceRegionHeightVariable.getSelectedIndex( ) != choiceRegionHeightVariable.getItemCount( ) - 1) {
			enableTab(2, false);
		} else {
			enableTab(2, true);
		}
	}

  /**
   * Copies every region legend setting into the shared legend widgets and returns whether that
   * legend is shown, which updateLegendPanel uses to enable them; a vetoed spinner value is
   * ignored.
   */
  protected boolean updateLegendPanelWithRegion( ) {
		choiceLegendLayout.select(getIndexFromString(legendLayouts, mapApp.getMapColorLegendLayout( )));
		try {
			numericSpinnerLegendSize.setCurrent(mapApp.getMapColorLegendLayoutSize( ));
    } catch (java.beans.PropertyVetoException e) {
		}
		buttonLegendTitleColor.setBackground(mapApp.getMapColorLegendTitleColor( ));
		buttonLegendLabelColor.setBackground(mapApp.getMapColorLegendLabelColor( ));
		choiceLegendBorderStyle.select(getIndexFromString(borderStyles, mapApp.getMapColorLegendBorderStyle( )));
		buttonLegendBorderColor.setBackground(mapApp.getMapColorLegendBorderColor( ));
		buttonLegendBorderShadowColor.setBackground(mapApp.getMapColorLegendBorderShadowColor( ));
		checkboxLegendVisible.setState(mapApp.getMapColorLegendOn( ));
		return mapApp.getMapColorLegendOn( );
  }

  /**
   * Marker counterpart of updateLegendPanelWithRegion, filling the same shared widgets from the
   * marker legend settings.
   */
  protected boolean updateLegendPanelWithMarker( ) {
		choiceLegendLayout.select(getIndexFromString(legendLayouts, mapApp.getMarkerColorLegendLayout( )));
		try {
			numericSpinnerLegendSize.setCurrent(mapApp.getMarkerColorLegendLayoutSize( ));
    } catch (java.beans.PropertyVetoException e) {
		}
		buttonLegendTitleColor.setBackground(mapApp.getMarkerColorLegendTitleColor( ));
		buttonLegendLabelColor.setBackground(mapApp.getMarkerColorLegendLabelColor( ));
		choiceLegendBorderStyle.select(getIndexFromString(borderStyles, mapApp.getMarkerColorLegendBorderStyle( )));
		buttonLegendBorderColor.setBackground(mapApp.getMarkerColorLegendBorderColor( ));
		buttonLegendBorderShadowColor.setBackground(mapApp.getMarkerColorLegendBorderShadowColor( ));
		checkboxLegendVisible.setState(mapApp.getMarkerColorLegendOn( ));
		return mapApp.getMarkerColorLegendOn( );
  }

	/**
	 * Re-reads the chart tips state and legend visibility from the app, for changes made outside
	 * this dialog.
	 */
	public void updateViewMenuItems( ) {
		checkboxChartTips.setState(mapApp.getProbeOn( ));
		updateLegendPanel( );
	}

	/**
	 * Counts shown legends: none disables position and multiple layout, one enables only position,
	 * two enables both.
	 */
	protected void updateOtherLegendStuff( ) {
		boolean multiple = false;
		boolean position = false;
		int numLegends = 0;
		if (mapApp.getMapColorLegendOn( ))
			numLegends++;
		if (mapApp.getMarkerColorLegendOn( ))
			numLegends++;
		if (numLegends == 2) {
			multiple = true;
			position = true;
		} else if (numLegends == 1) {
			multiple = false;
			position = true;
		}
		choiceLegendPosition.setEnabled(position);
		label33.setEnabled(position);
		choiceMultipleLegendLayout.setEnabled(multiple);
		label18.setEnabled(multiple);
	}

	/**
	 * "None" disables the border and shadow colors, "Line" keeps only the border color, and the
	 * other styles keep both; labels follow their buttons.
	 */
	protected void updateLegendBorderStyleComponents( ) {
		boolean legendBorderVal = true;
		boolean legendBorderShadowVal = true;
		if (borderStyles[choiceLegendBorderStyle.getSelectedIndex( )].equals("None")) {
			legendBorderVal = false;
			legendBorderShadowVal = false;
		} else if (borderStyles[choiceLegendBorderStyle.getSelectedIndex( )].equals("Line")) {
			legendBorderVal = true;
			legendBorderShadowVal = false;
		}
		buttonLegendBorderColor.setEnabled(legendBorderVal);
		buttonLegendBorderShadowColor.setEnabled(legendBorderShadowVal);
		label12.setEnabled(legendBorderVal);
		label25.setEnabled(legendBorderShadowVal);
	}

  /**
   * Loads whichever legend is selected; with legend "None" or null, val stays false and every
   * legend control is disabled. The border-style refinement runs after the blanket enabling so it
   * can switch individual color buttons off again.
   */
  protected void updateLegendPanel( ) {
		boolean val = false;
		boolean discreteCategorization = false;
		if (legend == "Map") {
			val = updateLegendPanelWithRegion( );
			discreteCategorization = (mapApp.getMapColorVariable( ) != null && mapApp.getMapCategorization( ).categoryType == 0);
		} else if (legend == "Marker") {
			val = updateLegendPanelWithMarker( );
			discreteCategorization = (mapApp.getMarkerColorVariable( ) != null && mapApp.getMarkerCategorization( ).categoryType == 0);
		}
		choiceLegendLayout.setEnabled(val);
		// Same rule as the layout handler: size needs a shown legend, a non-discrete
		// categorization and a non-automatic layout.
		label16.setEnabled(val && !discreteCategorization && choiceLegendLayout.getSelectedIndex( ) != 0);
		numericSpinnerLegendSize.setEnabled(val && !discreteCategorization && choiceLegendLayout.getSelectedIndex( ) != 0);
		buttonLegendTitleColor.setEnabled(val);
		buttonLegendLabelColor.setEnabled(val);
		choiceLegendBorderStyle.setEnabled(val);
		buttonLegendBorderColor.setEnabled(val);
		buttonLegendBorderShadowColor.setEnabled(val);
		label44.setEnabled(val);
		label12.setEnabled(val);
		label25.setEnabled(val);
		label8.setEnabled(val);
		label50.setEnabled(val);
		label43.setEnabled(val);
	
		if (val) {
			updateLegendBorderStyleComponents( );
		}
		updateOtherLegendStuff( );
	}

	// ISASCategorySelector implementation
	public StaticMapVariable getCategoryVariable(String role) {
		// Roles match the strings given to setRoles, ignoring case; any other role returns null.
		if (role.equalsIgnoreCase(MapUtils.GRS(rb,"MapDialog.CategorySelector.Region_Colors.txt","Region colors")))
			return mapApp.getMapColorVariable( );
		else if (role.equalsIgnoreCase(MapUtils.GRS(rb,"MapDialog.CategorySelector.Marker_Colors.txt","Marker colors")))
			return mapApp.getMarkerColorVariable( );
		return null;
	}

	/**
	 * After storing the categorization the legend panel is refreshed, since a discrete
	 * categorization disables the legend size controls.
	 */
	public void setCategorization(String role, Categorization cat) {
		if (role.equalsIgnoreCase(MapUtils.GRS(rb,"MapDialog.CategorySelector.Region_Colors.txt","Region colors")))
			mapApp.setMapCategorization(cat);
		else if (role.equalsIgnoreCase(MapUtils.GRS(rb,"MapDialog.CategorySelector.Marker_Colors.txt","Marker colors")))
			mapApp.setMarkerCategorization(cat);
		mapApp.refreshColors(this);
		
		updateLegendPanel( );
	}

	/**
	 * Unknown roles change nothing in the app, but the colors and legend panel are still
	 * refreshed.
	 */
	public void setColorByList(String role, boolean b) {
		if (role.equalsIgnoreCase(MapUtils.GRS(rb,"MapDialog.CategorySelector.Region_Colors.txt","Region colors")))
			mapApp.setMapColorByList(b);
		else if (role.equalsIgnoreCase(MapUtils.GRS(rb,"MapDialog.CategorySelector.Marker_Colors.txt","Marker colors")))
			mapApp.setMarkerColorByList(b);
		mapApp.refreshColors(this);
		
		updateLegendPanel( );
	}

	/**
	 * Unknown roles report false.
	 */
	public boolean isColorByList(String role) {
		if (role.equalsIgnoreCase(MapUtils.GRS(rb,"MapDialog.CategorySelector.Region_Colors.txt","Region colors")))
			return mapApp.isMapColorByList( );
		else if (role.equalsIgnoreCase(MapUtils.GRS(rb,"MapDialog.CategorySelector.Marker_Colors.txt","Marker colors")))
			return mapApp.isMarkerColorByList( );
		return false;
	}

	/**
	 * Unknown roles return null.
	 */
	public Categorization getCategorization(String role) {
		if (role.equalsIgnoreCase(MapUtils.GRS(rb,"MapDialog.CategorySelector.Region_Colors.txt","Region colors")))
			return mapApp.getMapCategorization( );
		else if (role.equalsIgnoreCase(MapUtils.GRS(rb,"MapDialog.CategorySelector.Marker_Colors.txt","Marker colors")))
			return mapApp.getMarkerCategorization( );
		return null;
	}

	public void setListboxColors(String[] colorNames, Color[] colorValues) {
	}

	/**
	 * Repaints every color button from the app. The legend buttons follow the label selected in
	 * choiceEditLegend, not the legend field, and are left alone when it holds neither label.
	 */
	public void refreshColors( ) {
		buttonSelectedRegionColor.setBackground(mapApp.getSelectedMapColor( ));
    buttonSelectedMarkerColor.setBackground(mapApp.getSelectedMarkerColor( ));
    buttonDefaultRegionColor.setBackground(mapApp.getDefaultMapColor( ));
    buttonMarkerOutlineColor.setBackground(mapApp.getMarkerOutlineColor( ));
    buttonEdgeColor.setBackground(mapApp.getEdgeColor( ));
		if (choiceEditLegend.getSelectedItem( ) == MapUtils.GRS(rb,"MapDialog.Legends.Region_Colors.txt","Region colors")) {
			buttonLegendTitleColor.setBackground(mapApp.getMapColorLegendTitleColor( ));
			buttonLegendLabelColor.setBackground(mapApp.getMapColorLegendLabelColor( ));
			buttonLegendBorderColor.setBackground(mapApp.getMapColorLegendBorderColor( ));
			buttonLegendBorderShadowColor.setBackground(mapApp.getMapColorLegendBorderShadowColor( ));
		} else if (choiceEditLegend.getSelectedItem( ) == MapUtils.GRS(rb,"MapDialog.Legends.Marker_Colors.txt","Marker colors")) {
			buttonLegendTitleColor.setBackground(mapApp.getMarkerColorLegendTitleColor( ));
			buttonLegendLabelColor.setBackground(mapApp.getMarkerColorLegendLabelColor( ));
			buttonLegendBorderColor.setBackground(mapApp.getMarkerColorLegendBorderColor( ));
			buttonLegendBorderShadowColor.setBackground(mapApp.getMarkerColorLegendBorderShadowColor( ));
		}
    categorySelectorPanel.refresh( );
	}

	/**
	 * Returns the instance obtained at construction instead of the default one.
	 */
	public InputContext	getInputContext()
	{
		return ic;
	}

}
