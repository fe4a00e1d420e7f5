/*
 * Builds a tabbed property dialog for a map view and keeps its widgets in step with an ISASMapApp.
 * The constructor places every widget by absolute bounds on five tab panels, taking each label
 * from a ResourceBundle through GRS and, when bundle sizing is on, each position from getRBBounds
 * and getRBSize. Inner listener classes compare each event's source and route it to one handler
 * per widget, and that handler writes the new value into the app at once. setApp goes the other
 * way and copies the app's settings into the widgets; setVisible calls it on every show and hide.
 * The color buttons and the palette button open two shared helper dialogs and send the result to
 * both the button and the app.
 */
package com.ralnoro.graphics.map;

import com.ralnoro.graphics.util.ColorEditDialog;
import com.ralnoro.graphics.util.ColorRampDialog;
import com.ralnoro.graphics.util.ISASPaletteEditorListener;
import com.ralnoro.graphics.util.Palette;
import com.ralnoro.graphics.util.PaletteRepresentationPanel;

import java.awt.Button;
import java.awt.Checkbox;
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
import java.awt.Rectangle;
import java.awt.Scrollbar;
import java.awt.TextField;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.AdjustmentEvent;
import java.awt.event.AdjustmentListener;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.TextEvent;
import java.awt.event.TextListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.MissingResourceException;
import java.util.ResourceBundle;
import java.util.Vector;

import symantec.itools.awt.BorderPanel;
import symantec.itools.awt.TabPanel;

/**
 * One instance owns all of its widgets and the app reference that every handler uses. It is the
 * ActionListener for all the color and view buttons, and editPalette hands it to the ramp dialog
 * as the palette editor listener.
 */
public class MapObjectDialog extends Dialog implements ActionListener, ISASPaletteEditorListener
{
	/**
	 * Supplies labels, the dialog size and widget bounds. It may be null, and then GRS and the
	 * sizing helpers fall back to the defaults written in the code.
	 */
	protected ResourceBundle rb = null;
	
	boolean mapFlag = false;
    boolean responseFlag = false;
    boolean markerFlag = false;
    boolean networkFlag = false;
	
	/**
	 * Holds a caller-supplied title. When it is null, setPropertySheetTitle uses the bundle or
	 * default title instead.
	 */
	protected String propertySheetTitle = null;
	/**
	 * These are optional labels for the three map-type entries. regenerateChoiceMapType uses each
	 * non-null one in place of the bundle text, so the entry's position, and therefore its
	 * mapTypes value, stays the same.
	 */
	protected String choroName = null;
	protected String blockName = null;
	protected String prismName = null;
	
	/**
	 * When this is false, getRBBounds and getRBSize ignore the bundle and return their default
	 * geometry. Both color dialogs receive the same flag.
	 */
	protected boolean useRBSizing = true;
	
    /**
     * This is null until setApp runs with a real app. Every button, item, adjustment and text
     * handler dereferences it, so those handlers need an app to have been set first.
     */
    ISASMapApp mapApp = null;
    /**
     * Draws the current palette inside panelMapColorPalette. The constructor creates it last, and
     * paint repaints it explicitly.
     */
    PaletteRepresentationPanel mapColorPaletteRep = null;
    ColorEditDialog colorEditDialog = null;
    ColorRampDialog colorRampDialog = null;
    
    /**
     * These are the values sent to the app and matched against it, kept separate from the
     * localized Choice labels. Each array must list its values in the same order as the addItem
     * calls for its Choice. The handlers index these arrays by the selected position, and setApp
     * maps app values back to positions with getIndexFromString.
     */
    protected String[] legendPositions = { "North", "NorthEast", "NorthWest", "South", "SouthEast", "SouthWest", "East", "West" };
    protected String[] borderStyles = { "Block", "Line", "Shadow", "None" };
    protected String[] legendLayouts = { "Automatic", "Columns", "Rows" };
    protected String[] markerTypes = { "Box", "Cone", "Cylinder", "Hexagon", "Prism", "Star" };
    protected String[] mapTypes = { "Choro", "Block", "Prism" };
    protected String[] mouseActions = { "Select", "Rotate", "Pan", "Zoom" };
    protected String[] renderModes = { "Best Quality", "Faster Navigation", "Best Performance" };
        
    /**
     * Passed to the ramp dialog each time the palette is edited. Only setDiscreteCategorization
     * changes it.
     */
    boolean discreteCat = false;
    
    Font myfont = null;

	/**
	 * addNotify sets this after its first inset adjustment. Without it, a later call would grow
	 * the window and shift every child by the insets again.
	 */
	boolean fComponentsAdjusted = false;
	/**
	 * Holds five panels in the order Map, Markers, Chart Tips, Legends, General. That order must
	 * match the label array set in the constructor.
	 */
	TabPanel mapTabPanel = new TabPanel();
	Panel panel1 = new Panel();
	Label label4 = new Label();
	Label label5 = new Label();
	Label label10 = new Label();
	Button buttonDefaultRegionColor = new Button();
	Button buttonSelectedRegionColor = new Button();
	Label label45 = new Label();
	Label label46 = new Label();
	Button buttonEdgeColor = new Button();
	Panel panelMapColorPalette = new Panel();
	Button buttonEditMapColorPalette = new Button();
	Button buttonResetView = new Button();
	/**
	 * Each percentage scrollbar has value 0, visible amount 1, minimum 0 and maximum 101, so it
	 * can reach 0 through 100. A value of 100 is sent to the app as 1.0.
	 */
	Scrollbar horizontalScrollbarMaxMapSize = new Scrollbar(Scrollbar.HORIZONTAL, 0, 1, 0, 101);
	Scrollbar horizontalScrollbarMinMapSize = new Scrollbar(Scrollbar.HORIZONTAL, 0, 1, 0, 101);
	Scrollbar horizontalScrollbarLightingIntensity = new Scrollbar(Scrollbar.HORIZONTAL, 0, 1, 0, 101);
	Label label2 = new Label();
	Label label6 = new Label();
	Label labelMaxMapSize = new Label();
	Label labelMinMapSize = new Label();
	Label label13 = new Label();
	Label label14 = new Label();
	Checkbox checkboxEdgesOn = new Checkbox();
	Choice choiceMapType = new Choice();
	Label label11 = new Label();
	Panel panel2 = new Panel();
	Choice choiceMarkerType = new Choice();
	Label label9 = new Label();
	Label label7 = new Label();
	Button buttonSelectedMarkerColor = new Button();
	Button buttonMarkerOutlineColor = new Button();
	Scrollbar horizontalScrollbarMinMarkerSize = new Scrollbar(Scrollbar.HORIZONTAL, 0, 1, 0, 101);
	Label label34 = new Label();
	Scrollbar horizontalScrollbarMaxMarkerSize = new Scrollbar(Scrollbar.HORIZONTAL, 0, 1, 0, 101);
	Label label36 = new Label();
	Label labelMinMarkerSize = new Label();
	Label labelMaxMarkerSize = new Label();
	Label label41 = new Label();
	Label label42 = new Label();
	Panel panel4 = new Panel();
	Checkbox checkboxChartTips = new Checkbox();
	Label label15 = new Label();
	Label label17 = new Label();
	Label label18 = new Label();
	/**
	 * Shows four visible rows. The constructor switches on multiple selection.
	 */
	List listChartTipVariables = new List(4,false);
	Button buttonChartTipForegroundColor = new Button();
	Button buttonChartTipBackgroundColor = new Button();
	Panel panel5 = new Panel();
	Checkbox checkboxLegend = new Checkbox();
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
	TextField textFieldLegendSize = new TextField();
	Panel panel3 = new Panel();
	Label label3 = new Label();
	Button buttonBackgroundColor = new Button();
	Checkbox checkboxBackgroundImage = new Checkbox();
	Label label1 = new Label();
	Choice choiceMouseAction = new Choice();
	Checkbox checkboxLighting = new Checkbox();
	Choice choiceRenderMode = new Choice();
	Label label24 = new Label();
	Label label25 = new Label();
	Label label47 = new Label();
	Label label48 = new Label();
	Label label49 = new Label();
	Label label50 = new Label();
	Label labelLightingIntensity = new Label();
	/**
	 * These titled frames group related widgets. Each child's bounds are relative to the frame it
	 * is added to, not to the tab panel.
	 */
	BorderPanel borderPanelChartTipColors = new BorderPanel(0);
	BorderPanel borderPanelChartTipVariables = new BorderPanel(0);
	BorderPanel borderPanelMarkerSize = new BorderPanel(0);
	BorderPanel borderPanelMapColors = new BorderPanel(0);
	BorderPanel borderPanelMapSize = new BorderPanel(0);
	BorderPanel borderPanelLegendBorder = new BorderPanel(0);
	BorderPanel borderPanelLighting = new BorderPanel(0);

	/**
	 * Passes no bundle and leaves bundle sizing on, so all text and geometry come from the
	 * defaults written in the code. The given title then replaces the default title.
	 */
	public MapObjectDialog(Frame parent, String title, boolean modal)
	{
		this(parent, modal, null, true);
		setTitle(title);
	}
	
	/**
	 * Lays out all five tabs in the order they appear, creates the two color dialogs and then
	 * registers the listeners. The palette swatch is added last because it takes its size from the
	 * panel placed earlier.
	 */
	public MapObjectDialog(Frame parent, boolean modal, ResourceBundle rb, boolean rbSizing)
	{
		super( parent, modal );
		
        myfont = new Font( "SansSerif", Font.PLAIN, 12 );
	
		this.rb = rb;
		this.useRBSizing = rbSizing;
			
      	// There is no layout manager, so every child is placed by setBounds. The defaults below,
      	// or the bundle entries, decide the whole layout.
      	setLayout(null);

		setBackground(Color.lightGray);		
		// The size comes from the key MapDialog.size itself, with no .bounds suffix. A value of
		// 400,320 gives 400 by 320, and a missing key gives 385 by 300.
		setSize(getRBSize(rb, "MapDialog.size", 385,300));
		// This call reaches the setVisible override below while mapApp is still null and before
		// either color dialog exists. setApp therefore returns at once, and the null checks in
		// setVisible keep it from failing.
		setVisible(false);

		try
		{
			// The tab labels must stay in the same order as the panels added to mapTabPanel:
			// panel1, panel2, panel4, panel5, panel3.
			String[] tabs = new String[5];			
			tabs[0] = this.GRS(rb, "MapDialog.Map", "Map");
			tabs[1] = this.GRS(rb, "MapDialog.Markers", "Markers");
			tabs[2] = this.GRS(rb, "MapDialog.Chart_Tips", "Chart Tips");
			tabs[3] = this.GRS(rb, "MapDialog.Legends", "Legends");
			tabs[4] = this.GRS(rb, "MapDialog.General", "General");		
			mapTabPanel.setPanelLabels(tabs);
		}
		catch (java.beans.PropertyVetoException e){}

		add(mapTabPanel);
		mapTabPanel.setFont(myfont);
		// The size is read from the bundle again rather than from getSize. With the defaults,
		// width becomes 380 and the tab panel spans 380 by 300, starting at -1,0.
		Dimension d = getRBSize(rb, "MapDialog.size", 385,300);
		
		int width = (d.width - 5);
		int height = (d.height);
		
		mapTabPanel.setBounds(-1,0,width,height);
        
        
        // Map
		panel1.setLayout(null);
		mapTabPanel.add(panel1);
		// Each tab panel is offset 12,33 and is 51 pixels shorter than the tab panel, which is 380
		// by 249 with the default size. It starts hidden.
		panel1.setBounds(12,33,width,height-51);
		panel1.setVisible(false);
		
		// Bordered Panel for Map Colors
		try
		{
			// These border panel setters declare PropertyVetoException. A veto is ignored and the
			// panel keeps its own defaults.
			borderPanelMapColors.setLabel(this.GRS(this.rb, "MapDialog.Map.Colors", "Colors"));
	 		borderPanelMapColors.setPadding(0,0,0,0);
	 		borderPanelMapColors.setAlignStyle(0);
		}
		catch (java.beans.PropertyVetoException e){}

		// getRBBounds adds .bounds to the key, so this position is read from
		// MapDialog.Map.borderPanelMapColors.bounds.
		borderPanelMapColors.setBounds(getRBBounds(rb, "MapDialog.Map.borderPanelMapColors",5,5+75,170,120));
		panel1.add(borderPanelMapColors);

		// Bordered Panel for Map Size
		try
		{
			borderPanelMapSize.setLabel(this.GRS(this.rb, "MapDialog.Map.Size", "Map size"));
	 		borderPanelMapSize.setPadding(0,0,0,0);
	 		borderPanelMapSize.setAlignStyle(0);
		}
		catch (java.beans.PropertyVetoException e){}

		borderPanelMapSize.setBounds(getRBBounds(rb, "MapDialog.Map.borderPanelMapSize",185,5+75,120,120));
		panel1.add(borderPanelMapSize);
		
		// Label for Default Region Color
		label4.setText(GRS(rb, "MapDialog.Map.Default_Region_Color", "Default") + ":");
		borderPanelMapColors.add(label4);
		label4.setFont(myfont);
		// The label text comes from the key itself and the bounds from the same key plus .bounds.
		// A bundle can therefore set both under one base name.
		label4.setBounds(getRBBounds(rb, "MapDialog.Map.Default_Region_Color", 0,0,100,18));

		// Label for Regional Highlight Color
		label5.setText(GRS(rb, "MapDialog.Map.Selected_Region_Color", "Selection") + ":");
		borderPanelMapColors.add(label5);
		label5.setFont(myfont);
		label5.setBounds(getRBBounds(rb, "MapDialog.Map.Selected_Region_Color", 0,25,100,18));
		
		// Label for Map Color Palette
		label10.setText(GRS(rb, "MapDialog.Map.Color_Palette", "Color Palette") + ":");
		panel1.add(label10);
		label10.setFont(myfont);
		// This label is added to panel1, not to the colors frame, so its coordinates are relative
		// to the tab page.
		label10.setBounds(getRBBounds(rb, "MapDialog.Map.Color_Palette", 5,5+41,123,18));

		// Default Region Color button 
		borderPanelMapColors.add(buttonDefaultRegionColor);
		buttonDefaultRegionColor.setFont(myfont);
		// The button carries no text. Its background shows the color, which setApp fills in and
		// the color editor updates.
		buttonDefaultRegionColor.setBounds(getRBBounds(rb, "MapDialog.Map.buttonDefaultRegionColor", 110,0,49,18));

		// Region Highlight Color button 
		borderPanelMapColors.add(buttonSelectedRegionColor);
		buttonSelectedRegionColor.setFont(myfont);
		buttonSelectedRegionColor.setBounds(getRBBounds(rb, "MapDialog.Map.buttonSelectedRegionColor", 110,25,49,18));

		// Label for Region/Network Edge Color
		label45.setText(GRS(rb, "MapDialog.Map.Outline_Color", "Outline") + ":");
		borderPanelMapColors.add(label45);
		label45.setFont(myfont);
		label45.setBounds(getRBBounds(rb, "MapDialog.Map.Outline_Color", 0,50,100,18));
		
		// Region/Network Edge Color button 
		borderPanelMapColors.add(buttonEdgeColor);
		buttonEdgeColor.setFont(myfont);
		buttonEdgeColor.setBounds(getRBBounds(rb, "MapDialog.Map.buttonEdgeColor", 110,50,49,18));

		// Map Color Palette panel
		panelMapColorPalette.setLayout(null);
		panel1.add(panelMapColorPalette);
		panelMapColorPalette.setBackground(Color.darkGray);
		// This panel has no layout manager. The constructor later sizes the palette swatch to this
		// panel's 90 by 21 default bounds.
		panelMapColorPalette.setBounds(getRBBounds(rb, "MapDialog.Map.panelMapColorPalette", 140,5+41,90,21));

		// Edit button for Edit Map Color Palette 
		buttonEditMapColorPalette.setLabel(this.GRS(rb, "MapDialog.Map.Edit", "Edit"));
		panel1.add(buttonEditMapColorPalette);
		buttonEditMapColorPalette.setBounds(getRBBounds(rb, "MapDialog.Map.buttonEditMapColorPalette", 240,5+41,65,21));

		// Reset View button
		buttonResetView.setLabel(this.GRS(rb, "MapDialog.Map.Reset_View", "Reset View"));
		panel1.add(buttonResetView);
		// Calls resetView on the app directly. No widget state is involved.
		buttonResetView.setBounds(getRBBounds(rb, "MapDialog.Map.buttonResetView", 185,210,120,25));

		// Max Map Size Scroller 
		borderPanelMapSize.add(horizontalScrollbarMaxMapSize);
		horizontalScrollbarMaxMapSize.setFont(myfont);
		// The Max scrollbar sits at y 72 inside the size frame, below the Min scrollbar at y 22,
		// each under its own text row.
		horizontalScrollbarMaxMapSize.setBounds(getRBBounds(rb, "MapDialog.Map.horizontalScrollbarMaxMapSize", 0,72,95,21));

		// Min Map Size Scroller 
		borderPanelMapSize.add(horizontalScrollbarMinMapSize);
		horizontalScrollbarMinMapSize.setFont(myfont);
		horizontalScrollbarMinMapSize.setBounds(getRBBounds(rb, "MapDialog.Map.horizontalScrollbarMinMapSize", 0,22,95,21));

		// Label for Min Map Size Percent symbol 
		label2.setText("%");
		borderPanelMapSize.add(label2);
		label2.setFont(myfont);
		label2.setBounds(getRBBounds(rb, "MapDialog.Map.labelMinMapSizePercent", 75,0,20,21));
		
		// Label for Max Map Size Percent symbol 
		label6.setText("%");
		borderPanelMapSize.add(label6);
		label6.setFont(myfont);
		label6.setBounds(getRBBounds(rb, "MapDialog.Map.labelMaxMapSizePercent", 75,50,20,21));
		
		// Max Map Size label
		labelMaxMapSize.setAlignment(Label.RIGHT);
		borderPanelMapSize.add(labelMaxMapSize);
		labelMaxMapSize.setFont(myfont);
		// The right-aligned number shows the current percentage. setApp and the matching scrollbar
		// handler write it.
		labelMaxMapSize.setBounds(getRBBounds(rb, "MapDialog.Map.labelMaxMapSize",50,50,25,19));

		// Min Map Size label
		labelMinMapSize.setAlignment(Label.RIGHT);
		borderPanelMapSize.add(labelMinMapSize);
		labelMinMapSize.setFont(myfont);
		labelMinMapSize.setBounds(getRBBounds(rb, "MapDialog.Map.labelMinMapSize",50,0,25,19));

		// Min Map Size Label
		label13.setText(this.GRS(rb, "MapDialog.Map.Size.Min",
  		            	"Min") + ":");
		borderPanelMapSize.add(label13);
		label13.setFont(myfont);
		// The label is 130 wide, which overlaps the number and percent sign placed at x 50 to 95.
		// Later children are drawn under earlier ones in AWT's order, so the label is added first.
		label13.setBounds(getRBBounds(rb, "MapDialog.Map.Size.Min", 0,0,130,22));

		// Max Map Size Label
		label14.setText(this.GRS(rb, "MapDialog.Map.Size.Max",
  		            	"Max") + ":");
		borderPanelMapSize.add(label14);
		label14.setFont(myfont);
		label14.setBounds(getRBBounds(rb, "MapDialog.Map.Size.Max", 0,50,130,22));

		// Show Outlines checkbox
		checkboxEdgesOn.setLabel(this.GRS(this.rb, "MapDialog.Map.Show_Outlines", "Show Outlines"));
		borderPanelMapColors.add(checkboxEdgesOn);
		checkboxEdgesOn.setFont(myfont);
		// Toggling this box sends its state to setEdgesOn.
		checkboxEdgesOn.setBounds(getRBBounds(rb, "MapDialog.Map.checkboxEdgesOn", 15,75,130,21));
			
		// Fill Map type choice box
		choiceMapType.addItem(this.GRS(this.rb, "MapDialog.Map.Choro", "Choro"));
		choiceMapType.addItem(this.GRS(this.rb, "MapDialog.Map.Block", "Block"));
		choiceMapType.addItem(this.GRS(this.rb, "MapDialog.Map.Prism", "Prism"));
		// Choice.select throws IllegalArgumentException for an index out of range. Catching it
		// lets construction continue.
		try {choiceMapType.select(0);}catch(IllegalArgumentException io){}
		panel1.add(choiceMapType);
		// The items run Choro, Block, Prism to match mapTypes. Index 2 is the only one that
		// enables the map size controls.
		choiceMapType.setBounds(getRBBounds(rb, "MapDialog.Map.choiceMapType", 140,5+8,90,25));
		
		// Map Type label
		label11.setText(this.GRS(this.rb, "MapDialog.Map.Map_Type", "Map Type") + ":");
		panel1.add(label11);
		label11.setBounds(getRBBounds(rb, "MapDialog.Map.Map_Type", 5,5+8,82,18));

		
		// Markers
		panel2.setLayout(null);
		mapTabPanel.add(panel2);
		// Uses the same page geometry as every other tab panel, 12,33 and 51 pixels shorter than
		// the tab panel.
		panel2.setBounds(12,33,width,height-51);
		panel2.setVisible(false);	
			
		// Fill marker type choice box
		choiceMarkerType.addItem(this.GRS(this.rb, "MapDialog.Markers.Box","Box"));
		choiceMarkerType.addItem(this.GRS(this.rb, "MapDialog.Markers.Cone","Cone"));
		choiceMarkerType.addItem(this.GRS(this.rb, "MapDialog.Markers.Cylinder","Cylinder"));
		choiceMarkerType.addItem(this.GRS(this.rb, "MapDialog.Markers.Hexagon","Hexagon"));
		choiceMarkerType.addItem(this.GRS(this.rb, "MapDialog.Markers.Prism","Prism"));
		choiceMarkerType.addItem(this.GRS(this.rb, "MapDialog.Markers.Star","Star"));
		// The six items follow markerTypes order, so index 3 sends Hexagon.
		try {choiceMarkerType.select(0);}catch(IllegalArgumentException io){}
		choiceMarkerType.setFont(myfont);
		panel2.add(choiceMarkerType);
		// The bounds key here is MapDialog.choiceMarkerType.bounds, without the Markers segment
		// used by the neighbouring keys.
		choiceMarkerType.setBounds(getRBBounds(rb, "MapDialog.choiceMarkerType", 150,15,75,25));
		
		// Marker type label
		label9.setText(this.GRS(this.rb, "MapDialog.Markers.Markers.Type","Type") + ":");
		panel2.add(label9);
		label9.setFont(myfont);
		label9.setBounds(getRBBounds(rb, "MapDialog.Markers.Markers.Type", 5,15,120,18));

		// Marker Selection Color Label
		label7.setText(this.GRS(this.rb, "MapDialog.Markers.Selected_Marker_Color","Selection Color") + ":");
		panel2.add(label7);
		label7.setFont(myfont);
		label7.setBounds(getRBBounds(rb, "MapDialog.Markers.Selected_Marker_Color", 5,45,120,18));

		// Marker Selection Color Button
		panel2.add(buttonSelectedMarkerColor);
		buttonSelectedMarkerColor.setFont(myfont);
		buttonSelectedMarkerColor.setBounds(getRBBounds(rb, "MapDialog.Markers.buttonSelectedMarkerColor",150,45,75,20));

		// Marker Outline Color Button
		panel2.add(buttonMarkerOutlineColor);
		buttonMarkerOutlineColor.setFont(myfont);
		buttonMarkerOutlineColor.setBounds(getRBBounds(rb, "MapDialog.Markers.buttonMarkerOutlineColor", 150,75,75,20));

		// Marker Outline Color Label
		label46.setText(this.GRS(this.rb, "MapDialog.Markers.Marker_Outline_Color","Outline Color") + ":");
		panel2.add(label46);
		label46.setFont(myfont);
		label46.setBounds(getRBBounds(rb, "MapDialog.Markers.Marker_Outline_Color",5,75,120,18));

		
		// Bordered Panel for Marker Size
		try
		{
			borderPanelMarkerSize.setLabel(this.GRS(this.rb, "MapDialog.Markers.Size", "Size"));
	 		borderPanelMarkerSize.setPadding(0,0,0,0);
	 		borderPanelMarkerSize.setAlignStyle(0);
		}
		catch (java.beans.PropertyVetoException e){}

		// At 5,100 the size frame sits below the two color rows at y 45 and 75.
		borderPanelMarkerSize.setBounds(getRBBounds(rb, "MapDialog.Markers.borderPanelMarkerSize", 5,100,220,80));
		panel2.add(borderPanelMarkerSize);
		
		// Min Marker Size Scroller 
		borderPanelMarkerSize.add(horizontalScrollbarMinMarkerSize);
		horizontalScrollbarMinMarkerSize.setFont(myfont);
		// The scrollbar is placed at x 110 and its number at x 61, so the number sits to the left
		// of the scrollbar.
		horizontalScrollbarMinMarkerSize.setBounds(getRBBounds(rb, "MapDialog.Markers.horizontalScrollbarMinMarkerSize", 110,0,96,21));

		// Min Marker Size label
		label34.setText(this.GRS(this.rb, "MapDialog.Markers.Min", "Min") + ":");
		borderPanelMarkerSize.add(label34);
		label34.setFont(myfont);
		label34.setBounds(getRBBounds(rb, "MapDialog.Markers.Min", 0,0,70,21));
		
		// Max Marker Size Scroller 
		borderPanelMarkerSize.add(horizontalScrollbarMaxMarkerSize);
		horizontalScrollbarMaxMarkerSize.setFont(myfont);
		horizontalScrollbarMaxMarkerSize.setBounds(getRBBounds(rb, "MapDialog.Markers.horizontalScrollbarMaxMarkerSize", 110,30,96,21));

		// Max Marker Size label
		label36.setText(this.GRS(this.rb, "MapDialog.Markers.Max", "Max") + ":");
		borderPanelMarkerSize.add(label36);
		label36.setFont(myfont);
		label36.setBounds(getRBBounds(rb, "MapDialog.Markers.Max", 0,30,70,21));

		// Min Marker Size label
		labelMinMarkerSize.setAlignment(Label.RIGHT);
		borderPanelMarkerSize.add(labelMinMarkerSize);
		labelMinMarkerSize.setFont(myfont);
		// The number is 32 wide and right-aligned, which leaves room for three digits, up to 100.
		labelMinMarkerSize.setBounds(getRBBounds(rb, "MapDialog.Markers.labelMinMarkerSize",61,0,32,19));

		// Max Marker Size label
		labelMaxMarkerSize.setAlignment(Label.RIGHT);
		borderPanelMarkerSize.add(labelMaxMarkerSize);
		labelMaxMarkerSize.setFont(myfont);
		labelMaxMarkerSize.setBounds(getRBBounds(rb, "MapDialog.Markers.labelMaxMarkerSize",61,30,32,20));

		// Label for Min Marker Size Percent symbol 
		label41.setText("%");
		borderPanelMarkerSize.add(label41);
		label41.setFont(myfont);
		label41.setBounds(getRBBounds(rb, "MapDialog.Markers.labelMinMarkerSizePercent", 94,0,19,21));
		
		// Label for Max Marker Size Percent symbol 
		label42.setText("%");
		borderPanelMarkerSize.add(label42);
		label42.setFont(myfont);
		label42.setBounds(getRBBounds(rb, "MapDialog.Markers.labelMaxMarkerSizePercent", 94,30,19,21));		

		
		// Chart Tips
		panel4.setLayout(null);
		mapTabPanel.add(panel4);
		// Uses the same page geometry as the Map and Markers panels.
		panel4.setBounds(12,33,width,height-51);
		panel4.setVisible(false);

		// Chart Tip Checkbox
		checkboxChartTips.setState(true);
		checkboxChartTips.setLabel(this.GRS(this.rb, "MapDialog.Chart_Tips.Chart_Tips", "Show Chart Tips"));
		panel4.add(checkboxChartTips);
		checkboxChartTips.setFont(myfont);
		checkboxChartTips.setBounds(getRBBounds(rb, "MapDialog.Chart_Tips.checkboxChartTips",5,15,160,24));
		
		// Bordered Panel for Chart Tip Colors
		try
		{
			borderPanelChartTipColors.setLabel(this.GRS(this.rb, "MapDialog.Chart_Tips.Colors", "Colors"));
	 		borderPanelChartTipColors.setPadding(0,0,0,0);
	 		borderPanelChartTipColors.setAlignStyle(0);
		}
		catch (java.beans.PropertyVetoException e){}

		borderPanelChartTipColors.setBounds(getRBBounds(rb, "MapDialog.Chart_Tips.borderPanelChartTipColors", 5,45,180,70));
		panel4.add(borderPanelChartTipColors);
		
		// Bordered Panel for Chart Tip Variables
		try
		{
			borderPanelChartTipVariables.setLabel(this.GRS(this.rb, "MapDialog.Chart_Tips.Variables", "Variables"));
	 		borderPanelChartTipVariables.setPadding(0,0,0,0);
	 		borderPanelChartTipVariables.setAlignStyle(0);
		}
		catch (java.beans.PropertyVetoException e){}

		borderPanelChartTipVariables.setBounds(getRBBounds(rb, "MapDialog.Chart_Tips.borderPanelChartTipVariables",200,15,140,100));
		panel4.add(borderPanelChartTipVariables);

 		// Label Chart Tip Foreground Color 
		label17.setText(this.GRS(rb, "MapDialog.Chart_Tips.Foreground_Color", "Foreground") + ":");
		borderPanelChartTipColors.add(label17);
		label17.setFont(myfont);
		// The text key ends in Foreground_Color, but the bounds key is
		// MapDialog.Chart_Tips.Foreground.bounds. A bundle must supply both names to override
		// both.
		label17.setBounds(getRBBounds(rb, "MapDialog.Chart_Tips.Foreground", 0,0,130,18));

 		// Label Chart Tip Background Color 
		label18.setText(this.GRS(rb, "MapDialog.Chart_Tips.Background_Color", "Background") + ":");
		borderPanelChartTipColors.add(label18);
		label18.setFont(myfont);
		label18.setBounds(getRBBounds(rb, "MapDialog.Chart_Tips.Background", 0,25,130,18));

		// List Variables for Chart Tips
		listChartTipVariables.setMultipleMode(true);
		listChartTipVariables.setFont(myfont);
		borderPanelChartTipVariables.add(listChartTipVariables);
		// The 70 pixel height fits about four rows, matching the row count given when the list was
		// created.
		listChartTipVariables.setBounds(getRBBounds(rb, "MapDialog.Chart_Tips.listChartTipVariables", 5,0,120,70));

		// Button Chart Tip Foreground Color 
		borderPanelChartTipColors.add(buttonChartTipForegroundColor);
		buttonChartTipForegroundColor.setFont(myfont);
		buttonChartTipForegroundColor.setBounds(getRBBounds(rb, "MapDialog.Chart_Tips.buttonChartTipForegroundColor",130,0,40,18));

		// Button Chart Tip Background Color 
		borderPanelChartTipColors.add(buttonChartTipBackgroundColor);
		buttonChartTipBackgroundColor.setFont(myfont);
		buttonChartTipBackgroundColor.setBounds(getRBBounds(rb, "MapDialog.Chart_Tips.buttonChartTipBackgroundColor",130,25,40,18));
		
		
		// Legend
		panel5.setLayout(null);
		mapTabPanel.add(panel5);
		panel5.setBounds(12,33,width,height-51);
		panel5.setVisible(false);

		// Bordered Panel for Legend Border
		try
		{
			borderPanelLegendBorder.setLabel(this.GRS(this.rb, "MapDialog.Legends.Border", "Border"));
	 		borderPanelLegendBorder.setPadding(0,0,0,0);
	 		borderPanelLegendBorder.setAlignStyle(0);
		}
		catch (java.beans.PropertyVetoException e){}

		// The border frame sits at y 160, below the position, layout, title color and label color
		// rows.
		borderPanelLegendBorder.setBounds(getRBBounds(rb, "MapDialog.Legends.borderPanelLegendBorder", 5,160,240,95));
		panel5.add(borderPanelLegendBorder);
		
		// Checkbox for Map Color Legend
		checkboxLegend.setLabel(this.GRS(this.rb, "MapDialog.Legends.Legend_On", "Legend On"));
		panel5.add(checkboxLegend);
		checkboxLegend.setFont(myfont);
		checkboxLegend.setBounds(getRBBounds(rb, "MapDialog.Legends.checkboxLegend",5,15,150,20));
		
		// Choice for legend position
		choiceLegendPosition.addItem(this.GRS(this.rb, "MapDialog.Legends.North", "North"));
		choiceLegendPosition.addItem(this.GRS(this.rb, "MapDialog.Legends.NorthEast", "NorthEast"));
		choiceLegendPosition.addItem(this.GRS(this.rb, "MapDialog.Legends.NorthWest", "NorthWest"));
		choiceLegendPosition.addItem(this.GRS(this.rb, "MapDialog.Legends.South", "South"));
		choiceLegendPosition.addItem(this.GRS(this.rb, "MapDialog.Legends.SouthEast", "SouthEast"));
		choiceLegendPosition.addItem(this.GRS(this.rb, "MapDialog.Legends.SouthWest", "SouthWest"));
		choiceLegendPosition.addItem(this.GRS(this.rb, "MapDialog.Legends.East", "East"));
		choiceLegendPosition.addItem(this.GRS(this.rb, "MapDialog.Legends.West", "West"));
		// Items follow legendPositions order, so selecting the seventh item sends East.
		try {choiceLegendPosition.select(0);}catch(IllegalArgumentException io){}
		choiceLegendPosition.setFont(myfont);
		panel5.add(choiceLegendPosition);
		choiceLegendPosition.setBounds(getRBBounds(rb, "MapDialog.Legends.choiceLegendPosition",110,45,100,25));
		
		// Map Color Legend Position Label
		label33.setText(this.GRS(this.rb, "MapDialog.Legends.Position", "Position") + ":");
		panel5.add(label33);
		label33.setFont(myfont);
		label33.setBounds(getRBBounds(rb, "MapDialog.Legends.Position", 5,45,100,20));

		// Map Color Legend Title Color Label
		label43.setText(this.GRS(this.rb, "MapDialog.Legends.Title_Color", "Title Color") + ":");
		panel5.add(label43);
		label43.setFont(myfont);
		label43.setBounds(getRBBounds(rb, "MapDialog.Legends.Title_Color", 5,100,100,18));

		// Map Color Legend Title Color Button 
		panel5.add(buttonLegendTitleColor);
		buttonLegendTitleColor.setFont(myfont);
		// Like the other color buttons, its background shows the legend title color.
		buttonLegendTitleColor.setBounds(getRBBounds(rb, "MapDialog.Legends.buttonLegendTitleColor",110,100,100,18));

		// Map Color Legend Label Color Label
		label50.setText(this.GRS(this.rb, "MapDialog.Legends.Label_Color", "Label Color") + ":");
		panel5.add(label50);
		label50.setFont(myfont);
		label50.setBounds(getRBBounds(rb, "MapDialog.Legends.Label_Color", 5,130,100,18));

		// Map Color Legend Label Color Button 
		panel5.add(buttonLegendLabelColor);
		buttonLegendLabelColor.setFont(myfont);
		buttonLegendLabelColor.setBounds(getRBBounds(rb, "MapDialog.Legends.buttonLegendLabelColor",110,130,100,18));

		// Map Color Legend Border Style
		label8.setText(this.GRS(this.rb, "MapDialog.Legends.Border.Style","Style") + ":");
		borderPanelLegendBorder.add(label8);
		label8.setBounds(getRBBounds(rb, "MapDialog.Legends.Border.Style", 5,0,100,18));
		
		choiceLegendBorderStyle.addItem(this.GRS(this.rb, "MapDialog.Legends.Block", "Block"));
		choiceLegendBorderStyle.addItem(this.GRS(this.rb, "MapDialog.Legends.Line", "Line"));
		choiceLegendBorderStyle.addItem(this.GRS(this.rb, "MapDialog.Legends.Shadow", "Shadow"));
		choiceLegendBorderStyle.addItem(this.GRS(this.rb, "MapDialog.Legends.None", "None"));
		// Items follow borderStyles order, so index 3 sends None.
		try {choiceLegendBorderStyle.select(0);}catch(IllegalArgumentException io){}
		borderPanelLegendBorder.add(choiceLegendBorderStyle);
		// The bounds key is MapDialog.Legends.choiceLegendBorderStyle.bounds, and the position is
		// relative to the border frame.
		choiceLegendBorderStyle.setBounds(getRBBounds(rb, "MapDialog.Legends.choiceLegendBorderStyle", 130,0,80,25));
		
		// Map Color Legend Border Color Label
		label12.setText(this.GRS(this.rb, "MapDialog.Legends.Border.Color", "Color") + ":");
		borderPanelLegendBorder.add(label12);
		label12.setBounds(getRBBounds(rb, "MapDialog.Legends.Border.Color", 5,25,100,18));

		// Map Color Legend Border Color Button 
		borderPanelLegendBorder.add(buttonLegendBorderColor);
		buttonLegendBorderColor.setBounds(getRBBounds(rb, "MapDialog.Legends.buttonLegendBorderColor",130,25,80,18));

		// Map Color Legend Border Shadow Color Button
		borderPanelLegendBorder.add(buttonLegendBorderShadowColor);
		buttonLegendBorderShadowColor.setBounds(getRBBounds(rb, "MapDialog.Legends.buttonLegendBorderShadowColor",130,50,80,18));

		// Map Color Legend Border Shadow Color Label
		label25.setText(this.GRS(this.rb, "MapDialog.Legends.Border.Shadow_Color", "Shadow Color") + ":");
		borderPanelLegendBorder.add(label25);
		label25.setBounds(getRBBounds(rb, "MapDialog.Legends.Border.Shadow_Color", 5,50,160,18));

		// Choice for map color legend layout
		choiceLegendLayout.addItem(this.GRS(this.rb, "MapDialog.Legends.Automatic", "Automatic"));
		choiceLegendLayout.addItem(this.GRS(this.rb, "MapDialog.Legends.Columns", "Columns"));
		choiceLegendLayout.addItem(this.GRS(this.rb, "MapDialog.Legends.Rows", "Rows"));
		try {choiceLegendLayout.select(0);}catch(IllegalArgumentException io){}
		// Layout starts at Automatic, index 0, so the Number field and its label start disabled.
		enableLegendSize((choiceLegendLayout.getSelectedIndex() != 0));
		choiceLegendLayout.setFont(myfont);
		panel5.add(choiceLegendLayout);
		choiceLegendLayout.setBounds(getRBBounds(rb, "MapDialog.Legends.choiceLegendLayout",110,70,100,25));
		
		// Map Color Legend Layout Label
		label44.setText(this.GRS(this.rb, "MapDialog.Legends.Layout", "Layout") + ":");
		panel5.add(label44);
		label44.setBounds(getRBBounds(rb, "MapDialog.Legends.Layout", 5,70,100,21));
		
		// Map Color Legend Number Label
		label16.setText(this.GRS(this.rb, "MapDialog.Legends.Number", "Number") + ":");
		panel5.add(label16);
		// This label and textFieldLegendSize are the pair that enableLegendSize switches on and
		// off together.
		label16.setBounds(getRBBounds(rb, "MapDialog.Legends.Number",220,70,80,24));
		
		// Map Color Legend Layout Size
		panel5.add(textFieldLegendSize);
		// The handler takes whole numbers of 1 or more typed here and sends them to
		// setLegendLayoutSize.
		textFieldLegendSize.setBounds(getRBBounds(rb, "MapDialog.Legends.textFieldLegendSize", 300,70,35,21));
		
		// General
		panel3.setLayout(null);
		mapTabPanel.add(panel3);
		// Uses the same page geometry as the other tabs, and is the fifth panel added, matching
		// the General tab label.
		panel3.setBounds(12,33,width,height-51);
        panel3.setVisible(false);
        
        // Background Color Label 
		label3.setText(this.GRS(this.rb, "MapDialog.General.Background_Color","Background Color") + ":");
		panel3.add(label3);
		label3.setFont(myfont);
		label3.setBounds(getRBBounds(rb, "MapDialog.General.Background_Color", 5,45,127,18));
		
		// Background Color Button 
		panel3.add(buttonBackgroundColor);
		buttonBackgroundColor.setFont(myfont);
		buttonBackgroundColor.setBounds(getRBBounds(rb, "MapDialog.General.buttonBackgroundColor", 150,45,80,20));

		// Background Image Checkbox
		checkboxBackgroundImage.setLabel(this.GRS(this.rb, "MapDialog.General.Background_Image","Background Image"));
		panel3.add(checkboxBackgroundImage);
		// setApp enables this box only when the app reports a background image.
		checkboxBackgroundImage.setBounds(getRBBounds(rb, "MapDialog.General.checkboxBackgroundImage", 5,105,131,17));

		// Default Mouse Action Label
		label1.setText(this.GRS(this.rb, "MapDialog.General.Default_Mouse_Action","Default Mouse Action") + ":");
		panel3.add(label1);
		label1.setBounds(getRBBounds(rb, "MapDialog.General.Default_Mouse_Action",5,15,140,20));

		// Default Mouse Action
		choiceMouseAction.addItem(this.GRS(this.rb, "MapDialog.General.Select","Select"));
		choiceMouseAction.addItem(this.GRS(this.rb, "MapDialog.General.Rotate","Rotate"));
		choiceMouseAction.addItem(this.GRS(this.rb, "MapDialog.General.Pan","Pan"));
		choiceMouseAction.addItem(this.GRS(this.rb, "MapDialog.General.Zoom","Zoom"));
		try {choiceMouseAction.select(0);}catch(IllegalArgumentException io){}
		panel3.add(choiceMouseAction);
		choiceMouseAction.setBounds(getRBBounds(rb, "MapDialog.General.choiceMouseAction",150,15,80,25));

		// Render Quality label
		label49.setText(this.GRS(this.rb, "MapDialog.General.Render_Quality","Render quality") + ":");
		panel3.add(label49);
		label49.setBounds(getRBBounds(rb, "MapDialog.General.Render_Quality",5,75,140,20));

		// Render quality choice
		choiceRenderMode.addItem(this.GRS(this.rb, "MapDialog.General.Render.Best_Quality","Best Quality"));
		choiceRenderMode.addItem(this.GRS(this.rb, "MapDialog.General.Render.Faster_Navigation","Faster Navigation"));
		choiceRenderMode.addItem(this.GRS(this.rb, "MapDialog.General.Render.Best_Performance","Best Performance"));
		// Starts at Faster Navigation, index 1 of renderModes, until setApp selects the app's
		// mode.
		try {choiceRenderMode.select(1);}catch(IllegalArgumentException io){}
		panel3.add(choiceRenderMode);
		choiceRenderMode.setBounds(getRBBounds(rb, "MapDialog.General.choiceRenderMode",150,75,140,25));
		
		// Bordered Panel for Lighting
		try
		{
			borderPanelLighting.setLabel(this.GRS(this.rb, "MapDialog.General.Lighting", "Lighting"));
	 		borderPanelLighting.setPadding(0,0,0,0);
	 		borderPanelLighting.setAlignStyle(0);
		}
		catch (java.beans.PropertyVetoException e){}

		borderPanelLighting.setBounds(getRBBounds(rb, "MapDialog.General.borderPanelLighting", 5,135,220,80));
		panel3.add(borderPanelLighting);
		
		// Checkbox Lighting
		checkboxLighting.setLabel(this.GRS(this.rb, "MapDialog.General.Enable","Enable"));
		borderPanelLighting.add(checkboxLighting);
		// The 183 pixel width lets the checkbox text span most of the frame.
		checkboxLighting.setBounds(getRBBounds(rb, "MapDialog.General.checkboxLighting", 5,0,183,17));

		// Lighting Intensity Scroller 
		borderPanelLighting.add(horizontalScrollbarLightingIntensity);
		horizontalScrollbarLightingIntensity.setFont(myfont);
		// Uses the same 0 to 100 range and layout as the marker size scrollbars, at y 30 inside
		// its frame.
		horizontalScrollbarLightingIntensity.setBounds(getRBBounds(rb, "MapDialog.General.horizontalScrollbarLightingIntensity", 110,30,96,21));

		// Intensity label
		label47.setText(this.GRS(this.rb, "MapDialog.General.Intensity", "Intensity") + ":");
		borderPanelLighting.add(label47);
		label47.setFont(myfont);
		label47.setBounds(getRBBounds(rb, "MapDialog.General.Intensity", 0,30,70,21));
		
		// Lighting Intensity label
		labelLightingIntensity.setAlignment(Label.RIGHT);
		borderPanelLighting.add(labelLightingIntensity);
		labelLightingIntensity.setFont(myfont);
		labelLightingIntensity.setBounds(getRBBounds(rb, "MapDialog.General.labelLightingIntensity",61,30,32,19));

		// Label for Intensity Percent symbol 
		label48.setText("%");
		borderPanelLighting.add(label48);
		label48.setFont(myfont);
		label48.setBounds(getRBBounds(rb, "MapDialog.General.lightingIntensityPercent", 94,30,19,21));
		
		// Select the General tab
		try {mapTabPanel.setCurrentPanelNdx(4);}catch(java.beans.PropertyVetoException e){}

		// The bundle title, or the default, replaces any earlier title. The three-argument
		// constructor sets its own title again after this returns.
		setTitle(this.GRS(this.rb, "MapDialog.Title", "Map Property Sheet"));

		// Each color dialog gets its own Frame as owner. The frame is given a size and location
		// but is never shown here.
		Frame myframe = new Frame();
		myframe.setSize(550,800);
		myframe.setLocation(400,400);
		// Shares this dialog's bundle and sizing flag, so its text and geometry follow the same
		// rules.
		colorEditDialog = new ColorEditDialog(rb, myframe, true, useRBSizing);
		colorEditDialog.setLocation(400,400);
		
		Frame myframe2 = new Frame();
		myframe2.setSize(550,800);
		myframe2.setLocation(400,400);
		colorRampDialog = new ColorRampDialog(rb, myframe2, true, useRBSizing);
		colorRampDialog.setLocation(400,400);
		
		// Closing the window only hides the dialog, through Dialog1_WindowClosing.
		addWindowListener(new SymWindow(this));

        // textFieldLegendSize is the only text component with a listener.
        SymText aSymText = new SymText();
        textFieldLegendSize.addTextListener(aSymText);
        
		// A single SymItem instance serves every choice, checkbox and the list. It tells them
		// apart by comparing the event source.
		SymItem aSymItem = new SymItem();
		choiceMapType.addItemListener(aSymItem);
        choiceMouseAction.addItemListener(aSymItem);
        choiceRenderMode.addItemListener(aSymItem);
		choiceMarkerType.addItemListener(aSymItem);
		listChartTipVariables.addItemListener(aSymItem);
		checkboxChartTips.addItemListener(aSymItem);
		checkboxLighting.addItemListener(aSymItem);
		checkboxEdgesOn.addItemListener(aSymItem);
		checkboxBackgroundImage.addItemListener(aSymItem);
		checkboxLegend.addItemListener(aSymItem);
		choiceLegendPosition.addItemListener(aSymItem);
		choiceLegendLayout.addItemListener(aSymItem);
		choiceLegendBorderStyle.addItemListener(aSymItem);
		// Every button reports to actionPerformed, which tells them apart by comparing the source.
		buttonResetView.addActionListener(this);
		buttonBackgroundColor.addActionListener(this);
		buttonEditMapColorPalette.addActionListener(this);
		buttonDefaultRegionColor.addActionListener(this);
		buttonSelectedRegionColor.addActionListener(this);
		buttonEdgeColor.addActionListener(this);
		buttonSelectedMarkerColor.addActionListener(this);
		buttonMarkerOutlineColor.addActionListener(this);

		buttonLegendBorderColor.addActionListener(this);
		buttonLegendBorderShadowColor.addActionListener(this);
		buttonChartTipForegroundColor.addActionListener(this);
		buttonChartTipBackgroundColor.addActionListener(this);

		buttonLegendTitleColor.addActionListener(this);
		buttonLegendLabelColor.addActionListener(this);

		// Revalidates on resize through MapObjectDialog_ComponentResized.
		addComponentListener(new SymComponent(this));

		// The local variable has the same name as its type. It is one listener shared by all five
		// scrollbars.
		SymAdjustment SymAdjustment = new SymAdjustment();
		horizontalScrollbarMinMarkerSize.addAdjustmentListener(SymAdjustment);
		horizontalScrollbarMaxMarkerSize.addAdjustmentListener(SymAdjustment);
		horizontalScrollbarMinMapSize.addAdjustmentListener(SymAdjustment);
		horizontalScrollbarMaxMapSize.addAdjustmentListener(SymAdjustment);
		horizontalScrollbarLightingIntensity.addAdjustmentListener(SymAdjustment);
		
		// Add Palette Representation panel
		mapColorPaletteRep = new PaletteRepresentationPanel();
		mapColorPaletteRep.setSize(panelMapColorPalette.getSize());
		panelMapColorPalette.add(mapColorPaletteRep);

	}

	/**
	 * The dialog is hidden, not disposed, so it can be shown again. setVisible(false) also reloads
	 * the widgets from the app and hides both color dialogs.
	 */
	void Dialog1_WindowClosing(WindowEvent event)
	{
		// hide the Dialog
		this.setVisible(false);
	}

	/**
	 * Opens the color editor with the given color, paints the button with the returned color and
	 * hands that color back so the caller can store it in the app.
	 */
	protected Color EditButtonColor(Button button, Color color)
	{
		Color aColor = EditColor(color);
		button.setBackground(aColor);
		return aColor;
	}
	
	/**
	 * Gives aColor to the shared color dialog, shows it, and returns whatever color the dialog
	 * holds once show returns.
	 */
	protected Color EditColor(Color aColor)
	{
		colorEditDialog.setColor(aColor);
		colorEditDialog.show();
		return colorEditDialog.getColor();
	}
	
	/**
	 * Returns the bundle string for key, or defaultValue in three cases: the key is null, the
	 * bundle is null, or the bundle throws MissingResourceException. For example, with no bundle,
	 * key MapDialog.Edit returns the default Edit.
	 */
	protected String GRS(ResourceBundle rb, String key, String defaultValue)
	{
	    String reval = null;
		
		if (key == null)
		{
			return defaultValue;
		}
	   
		try
		{
			// If the bundle is null, reval stays null and the default is used below.
			if (rb != null)
			{
			    reval = rb.getString(key);
			}
		}
		catch (MissingResourceException e)
		{
	   		// A missing key is not an error here. The default simply takes its place.
	   		reval = null;
		}
		if (reval == null)
		{
			reval = defaultValue;
		}
		
		return reval;
	}


	/**
	 * Revalidates on resize, but with no layout manager no child moves.
	 */
	void MapObjectDialog_ComponentResized(ComponentEvent event)
	{
		this.validate();
	}

	/**
	 * Each branch reads the app's current value, lets the user edit it, then writes the result to
	 * both the button background and the app. Sources are compared by identity, and an app must
	 * already have been set.
	 */
	public void actionPerformed(ActionEvent event)
	{
		Object mySource = event.getSource();
		
		if (mySource == buttonBackgroundColor)
		{
			mapApp.setBackgroundColor(this.EditButtonColor(buttonBackgroundColor, mapApp.getBackgroundColor()));
		}
		else if (mySource == buttonResetView)
		{
			mapApp.resetView();
		}
		else if (mySource == buttonEditMapColorPalette)
		{
			// The palette can reach the app twice: through the return value here and, if the ramp
			// dialog calls back, through setPalette.
			Palette aPal = editPalette(mapApp.getColorPalette(), this.discreteCat);
			mapApp.setColorPalette(aPal);
			// Updates the swatch so it shows the new palette without waiting for setApp.
			mapColorPaletteRep.setPalette(aPal);
		}
		else if (mySource == buttonDefaultRegionColor)
		{
			mapApp.setDefaultMapColor(this.EditButtonColor(buttonDefaultRegionColor, mapApp.getDefaultMapColor()));
		}
		else if (mySource == buttonSelectedRegionColor)
		{
			mapApp.setSelectedMapColor(this.EditButtonColor(buttonSelectedRegionColor, mapApp.getSelectedMapColor()));
		}
		else if (mySource == buttonEdgeColor)
		{
			mapApp.setEdgeColor(this.EditButtonColor(buttonEdgeColor, mapApp.getEdgeColor()));
		}
		else if (mySource == buttonSelectedMarkerColor)
		{
			mapApp.setSelectedMarkerColor(this.EditButtonColor(buttonSelectedMarkerColor, mapApp.getSelectedMarkerColor()));
		}
		else if (mySource == buttonMarkerOutlineColor)
		{
			mapApp.setMarkerOutlineColor(this.EditButtonColor(buttonMarkerOutlineColor, mapApp.getMarkerOutlineColor()));
		}
		else if (mySource == buttonChartTipForegroundColor)
		{
			mapApp.setProbeColor(this.EditButtonColor(buttonChartTipForegroundColor, mapApp.getProbeColor()));
		}
		else if (mySource == buttonChartTipBackgroundColor)
		{
			mapApp.setProbeBackgroundColor(this.EditButtonColor(buttonChartTipBackgroundColor, mapApp.getProbeBackgroundColor()));
		}
		else if (mySource == buttonLegendTitleColor)
		{
			mapApp.setLegendTitleColor(this.EditButtonColor(buttonLegendTitleColor, mapApp.getLegendTitleColor()));
		}
		else if (mySource == buttonLegendLabelColor)
		{
			mapApp.setLegendLabelColor(this.EditButtonColor(buttonLegendLabelColor, mapApp.getLegendLabelColor()));
		}
		else if (mySource == buttonLegendBorderColor)
		{
			mapApp.setLegendBorderColor(this.EditButtonColor(buttonLegendBorderColor, mapApp.getLegendBorderColor()));
		}
		else if (mySource == buttonLegendBorderShadowColor)
		{
			mapApp.setLegendBorderShadowColor(this.EditButtonColor(buttonLegendBorderShadowColor, mapApp.getLegendBorderShadowColor()));
		}
	}

	/**
	 * Enlarges the window by its insets so the size set in the constructor stays the usable
	 * content area, and moves the children down and right by the insets. It does this once only.
	 */
	public void addNotify()
	{
		// Record the size of the window prior to calling parents addNotify.

		Dimension size = getSize();

		super.addNotify();

		// After the first adjustment, later calls only create the peer, so the window does not
		// keep growing.
		if (fComponentsAdjusted)
		{
			return;
		}

		// Adjust the size of the window to take into account the
		// size of the insets.

		setSize(getInsets().left + getInsets().right + size.width, getInsets().top + getInsets().bottom + size.height);

		// Adjust the location of all of the container's components
		// to take into account the size of the insets.

		Component[] components = getComponents();

		// Only direct children move; nested panels are positioned inside their parents. For
		// example, with insets left 4 and top 23, the tab panel moves from -1,0 to 3,23, and the
		// window grows from 385 by 300 to 393 by 327 if right and bottom are 4.
		for (int i = 0; i < components.length; i++)
		{
			Point location = components[i].getLocation();

			location.translate(getInsets().left, getInsets().top);

			components[i].setLocation(location);
		}

		fComponentsAdjusted = true;
		}

	/**
	 * Static, so it holds its own reference to the dialog rather than an implicit one. The
	 * reference is final and set once.
	 */
	static class SymWindow extends WindowAdapter
		{
			SymWindow(MapObjectDialog adaptee)
			{
				myAdaptee = adaptee;
			}
		
			public void windowClosing(WindowEvent event)
			{
				Object object = event.getSource();
				
				// Acts only on closing events whose source is this dialog.
				if (object == myAdaptee)
				{
					myAdaptee.Dialog1_WindowClosing(event);					
				}				
			}
			
			private final MapObjectDialog myAdaptee;
		}
		
		/**
		 * Sends the checkbox's state to setShowBackgroundImage. setApp only checks this box when
		 * the app also reports that an image is specified.
		 */
		void checkboxBackgroundImage_ItemStateChanged(ItemEvent event)
		{
			mapApp.setShowBackgroundImage(checkboxBackgroundImage.getState());
		}

		/**
		 * Turns the app's chart tips on or off to match the box.
		 */
		void checkboxChartTips_ItemStateChanged(ItemEvent event)
		{
			mapApp.setProbeOn(checkboxChartTips.getState());
		}

		void checkboxEdgesOn_ItemStateChanged(ItemEvent event)
		{
			// The same box also appears on the Map tab in the colors frame.
			mapApp.setEdgesOn(checkboxEdgesOn.getState());
		}

		void checkboxLighting_ItemStateChanged(ItemEvent event)
		{
			// The intensity scrollbar stays enabled whatever this box holds.
			mapApp.setLightingOn(checkboxLighting.getState());
		}

		void checkboxMapColorLegend_ItemStateChanged(ItemEvent event)
		{
			// The handler name differs from the widget name, checkboxLegend, and SymItem maps one
			// to the other.
			mapApp.setLegendOn(checkboxLegend.getState());
		}

		/**
		 * Sends the borderStyles entry at the selected index. Selecting the third item sends
		 * Shadow, whatever the localized label says.
		 */
		void choiceLegendBorderStyle_ItemStateChanged(ItemEvent event)
		{
			mapApp.setLegendBorderStyle(this.borderStyles[choiceLegendBorderStyle.getSelectedIndex()]);
		}

		/**
		 * Sends the layout first, then enables the Number field for Columns or Rows and disables
		 * it for Automatic.
		 */
		void choiceLegendLayout_ItemStateChanged(ItemEvent event)
		{
			mapApp.setLegendLayout(this.legendLayouts[choiceLegendLayout.getSelectedIndex()]);
			enableLegendSize((choiceLegendLayout.getSelectedIndex() != 0));
		}

		void choiceLegendPosition_ItemStateChanged(ItemEvent event)
		{
			// Sends the legendPositions entry at the selected index. The second item sends
			// NorthEast.
			mapApp.setLegendPosition(this.legendPositions[choiceLegendPosition.getSelectedIndex()]);
		}

		void choiceMapType_ItemStateChanged(ItemEvent event)
		{
			// Sends the mapTypes entry at the selected index. Only index 2, Prism, enables the min
			// and max map size controls.
			mapApp.setMapType(this.mapTypes[choiceMapType.getSelectedIndex()]);
			enableMapHeight(choiceMapType.getSelectedIndex() == 2);
		}

		void choiceMarkerType_ItemStateChanged(ItemEvent event)
		{
			// Sends the markerTypes entry at the selected index, so index 0 sends Box.
			mapApp.setMarkerType(this.markerTypes[choiceMarkerType.getSelectedIndex()]);
		}

    	void choiceMouseAction_ItemStateChanged(ItemEvent event)
		{
			// Sends the mouseActions entry at the selected index. Index 2 sends Pan.
			mapApp.setDefaultMouseAction(this.mouseActions[choiceMouseAction.getSelectedIndex()]);
		}

    	void choiceRenderMode_ItemStateChanged(ItemEvent event)
		{
			// Sends the renderModes entry at the selected index. Index 2 sends Best Performance.
			mapApp.setRenderMode(this.renderModes[choiceRenderMode.getSelectedIndex()]);
		}

		/**
		 * Static, like SymWindow, so it keeps its own final reference to the dialog.
		 */
		static class SymComponent extends ComponentAdapter
		{
			SymComponent(MapObjectDialog adaptee)
	{
				myAdaptee = adaptee;
			}
			
			public void componentResized(ComponentEvent event)
			{
				Object object = event.getSource();
				
				if (object == myAdaptee)
				{
					myAdaptee.MapObjectDialog_ComponentResized(event);
					
				}
			}
		
			private final MapObjectDialog myAdaptee;
			}

		/**
		 * An inner class, so it can compare against the dialog's scrollbar fields and call their
		 * handlers directly.
		 */
		class SymAdjustment implements AdjustmentListener
		{
			public void adjustmentValueChanged(AdjustmentEvent event)
			{
				Object object = event.getSource();
				
				if (object == horizontalScrollbarMinMarkerSize)
				{
					horizontalScrollbarMinMarkerSize_AdjustmentValueChanged(event);
					
				}
				else if (object == horizontalScrollbarMaxMarkerSize)
					horizontalScrollbarMaxMarkerSize_AdjustmentValueChanged(event);
				else if (object == horizontalScrollbarMinMapSize)
					horizontalScrollbarMinMapSize_AdjustmentValueChanged(event);
				else if (object == horizontalScrollbarMaxMapSize)
					horizontalScrollbarMaxMapSize_AdjustmentValueChanged(event);
				else if (object == horizontalScrollbarLightingIntensity)
					horizontalScrollbarLightingIntensity_AdjustmentValueChanged(event);
			}
		}

		/**
		 * An inner class that dispatches on the event source. A widget missing from this chain
		 * produces no app update even if it is registered.
		 */
		class SymItem implements ItemListener
		{
			public void itemStateChanged(ItemEvent event)
			{
				Object object = event.getSource();
				
				if (object == choiceMapType)
				{
					choiceMapType_ItemStateChanged(event);
					
				}
				else if (object == choiceMouseAction)
					choiceMouseAction_ItemStateChanged(event);    
			   else if (object == choiceRenderMode)
                   choiceRenderMode_ItemStateChanged(event); 
				else if (object == choiceMarkerType)
					choiceMarkerType_ItemStateChanged(event);
				else if (object == listChartTipVariables)
					listChartTipVariables_ItemStateChanged(event);
				else if (object == checkboxChartTips)
					checkboxChartTips_ItemStateChanged(event);
				else if (object == checkboxLighting)
					checkboxLighting_ItemStateChanged(event);
				else if (object == checkboxLegend)
					checkboxMapColorLegend_ItemStateChanged(event);
				else if (object == choiceLegendPosition)
					choiceLegendPosition_ItemStateChanged(event);
				else if (object == choiceLegendBorderStyle)
					choiceLegendBorderStyle_ItemStateChanged(event);
				else if (object == choiceLegendLayout)
					choiceLegendLayout_ItemStateChanged(event);
				else if (object == checkboxEdgesOn)
					checkboxEdgesOn_ItemStateChanged(event);
				else if (object == checkboxBackgroundImage)
					checkboxBackgroundImage_ItemStateChanged(event);
			}
		}

		/**
		 * Sends every selected item, not just the one that changed, so the app gets the full
		 * selection each time. With nothing selected, the array is empty.
		 */
		void listChartTipVariables_ItemStateChanged(ItemEvent event)
		{
			String[] variables = listChartTipVariables.getSelectedItems();

			mapApp.setProbeVariables(variables);
		}

		/**
		 * The Number field and its label are enabled and disabled together.
		 */
		protected void enableLegendSize(boolean enabled)
		{
			textFieldLegendSize.setEnabled(enabled);
			label16.setEnabled(enabled);
		}

        /**
         * Greys out the whole map size frame, its scrollbars, numbers, percent signs and Min and
         * Max labels, as one group.
         */
        protected void enableMapHeight(boolean enabled)
        {
	        horizontalScrollbarMaxMapSize.setEnabled( enabled );
	        horizontalScrollbarMinMapSize.setEnabled( enabled );					
	        labelMinMapSize.setEnabled( enabled );
	        labelMaxMapSize.setEnabled( enabled );
	        borderPanelMapSize.setEnabled( enabled );
	        label2.setEnabled( enabled );
	        label6.setEnabled( enabled );
	        label13.setEnabled( enabled );
	        label14.setEnabled( enabled );
	        
        }

		/**
		 * Sets up the ramp dialog with the palette and the discrete flag, registers this dialog as
		 * its listener, shows it and returns the palette the dialog then holds. The caller stores
		 * that palette.
		 */
		protected Palette editPalette(Palette aPal, boolean discreteCategorization)
		{
			colorRampDialog.setPalette(aPal);
			colorRampDialog.setDiscreteCategorization(discreteCategorization);
			colorRampDialog.setPaletteListener( this );
			colorRampDialog.show();
			return colorRampDialog.getPalette();
		}

		/**
		 * Only textFieldLegendSize is routed. Any other source is ignored.
		 */
		class SymText implements TextListener
		{
			public void textValueChanged(TextEvent event)
			{
				Object object = event.getSource();
				if (object == textFieldLegendSize)
				{
					textFieldLegendSize_TextValueChanged(event);
				}
			}
		}

		/**
		 * Pushes a typed whole number of 1 or more to the app. "4" sends 4. "0" or "-3" is
		 * rewritten to "1" without being sent. "abc" or " 5" is replaced by the app's current
		 * size. An empty or blank field is left alone so the user can keep typing.
		 */
		void textFieldLegendSize_TextValueChanged(TextEvent event)
		{
			try
			{
				int mySize = Integer.valueOf(textFieldLegendSize.getText()).intValue();
				if (mySize > 0)
				{
					mapApp.setLegendLayoutSize(mySize);
				}
				else
				{
					// Sizes below 1 are replaced by 1
					textFieldLegendSize.setText("1");
					// Moves the caret past the single digit so typing continues after it.
					textFieldLegendSize.setCaretPosition(1);
				}
			}
			catch (NumberFormatException ex)
			{
				// An empty field is left alone while editing
				if (!textFieldLegendSize.getText().trim().equals(""))
				{
					// Do not allow improper values to be set in text field
					textFieldLegendSize.setText(Integer.toString(mapApp.getLegendLayoutSize()));
					// Puts the caret at the end of the restored number.
					textFieldLegendSize.setCaretPosition(textFieldLegendSize.getText().length());
				}
			}
		}

		/**
		 * Returns the first index whose entry equals aString, ignoring case, or -1 if none does.
		 * For example, "northeast" in legendPositions gives 1.
		 */
		protected int getIndexFromString(String[] stringList, String aString)
		{
			for (int i = 0; i < stringList.length; i++)
			{
				if (aString.equalsIgnoreCase(stringList[i]))
				{
					return i;
				}
		}
		
			return -1;
		}

		/**
		 * Reads key plus .bounds as x,y,width,height and uses the given default for any part equal
		 * to -1. For example, "10,20,-1,30" gives 10,20, the default width, and 30. A missing key,
		 * sizing switched off, or a non-numeric part returns the defaults whole.
		 */
		protected Rectangle getRBBounds(ResourceBundle rb, String key, int defaultX, int defaultY, 
										int defaultWidth, int defaultHeight)
		{
			Rectangle reval;
			// "Empty" is the marker for a missing key, so a bundle value of exactly Empty also
			// counts as missing.
			String myStringVal = GRS(rb, key + ".bounds", "Empty");
			
			if (myStringVal.equals("Empty") || !useRBSizing)
			{
				reval = new Rectangle(defaultX, defaultY, defaultWidth, defaultHeight);
			}
			else
			{
				try
				{
					reval = new Rectangle();
					// Each part is cut at the next comma. Height is whatever follows the third
					// comma.
					int mySplit = myStringVal.indexOf(",");
					reval.x = Integer.valueOf(myStringVal.substring(0,mySplit)).intValue();
					// -1 means "use the default" for this part only, so one coordinate can be
					// overridden alone.
					if (reval.x == -1)
					{
						reval.x = defaultX;
					}
					String t_string = myStringVal.substring(mySplit+1);
					mySplit = t_string.indexOf(",");
					reval.y = Integer.valueOf(t_string.substring(0,mySplit)).intValue();
					if (reval.y == -1)
					{
						reval.y = defaultY;
					}
					t_string = t_string.substring(mySplit+1);
					mySplit = t_string.indexOf(",");
					reval.width = Integer.valueOf(t_string.substring(0,mySplit)).intValue();
					if (reval.width == -1)
					{
						reval.width = defaultWidth;
					}
					// The last part has no trailing comma, so it runs to the end of the string.
					reval.height = Integer.valueOf(t_string.substring(mySplit+1)).intValue();
					if (reval.height == -1)
					{
						reval.height = defaultHeight;
					}
				}
				catch (NumberFormatException e)
				{
					// Any non-numeric part discards all four parsed values, not just the bad one.
					reval = new Rectangle(defaultX, defaultY, defaultWidth, defaultHeight);
				}
			}
			
			return reval;
		}
		
		
		/**
		 * Reads key itself, with no suffix, as width,height and uses the given default for -1. For
		 * example, "400,-1" gives 400 wide with the default height. A missing key, sizing switched
		 * off, or a non-numeric part returns the defaults.
		 */
		protected Dimension getRBSize(ResourceBundle rb, String key, int defaultWidth, int defaultHeight)
		{
			Dimension reval;
			String myStringVal = GRS(rb, key, "Empty");
			
			if (myStringVal.equals("Empty") || !useRBSizing)
			{
				reval = new Dimension(defaultWidth, defaultHeight);
			}
			else
			{
				try
				{
					reval = new Dimension();
					int mySplit = myStringVal.indexOf(",");
					reval.width = Integer.valueOf(myStringVal.substring(0,mySplit)).intValue();
					if (reval.width == -1)
					{
						reval.width = defaultWidth;
					}
					// Everything after the first comma is parsed as the height.
					reval.height = Integer.valueOf(myStringVal.substring(mySplit+1)).intValue();
					if (reval.height == -1)
					{
						reval.height = defaultHeight;
					}
				}
				catch (NumberFormatException e)
				{
					// A non-numeric part discards both parsed values.
					reval = new Dimension(defaultWidth, defaultHeight);
				}
			}
			
			return reval;
		}
		
		protected int getStringFromIndex(String[] stringList, int[] indexList, int aIndex)
		{
			
			return -1;
		}

		/**
		 * The 0 to 100 slider is sent as 0.0 to 1.0, so 40 becomes 0.4. The label then shows the
		 * app's stored value times 100, cut to a whole number, so it reflects what the app kept.
		 */
		void horizontalScrollbarLightingIntensity_AdjustmentValueChanged(AdjustmentEvent event)
		{
			mapApp.setLightingIntensity(((double)horizontalScrollbarLightingIntensity.getValue()) / 100);
			labelLightingIntensity.setText(Integer.toString((int)(mapApp.getLightingIntensity()*100)));
		}

		/**
		 * Uses the same percent scaling as the lighting handler, for the maximum map size.
		 */
		void horizontalScrollbarMaxMapSize_AdjustmentValueChanged(AdjustmentEvent event)
		{
			mapApp.setMaxMapSize(((double)horizontalScrollbarMaxMapSize.getValue()) / 100);
			labelMaxMapSize.setText(Integer.toString((int)(mapApp.getMaxMapSize()*100)));
		}

		/**
		 * Uses the same percent scaling, for the maximum marker size.
		 */
		void horizontalScrollbarMaxMarkerSize_AdjustmentValueChanged(AdjustmentEvent event)
		{
			mapApp.setMaxMarkerSize(((double)horizontalScrollbarMaxMarkerSize.getValue()) / 100);
			labelMaxMarkerSize.setText(Integer.toString((int)(mapApp.getMaxMarkerSize()*100)));
		}

		/**
		 * Uses the same percent scaling, for the minimum map size.
		 */
		void horizontalScrollbarMinMapSize_AdjustmentValueChanged(AdjustmentEvent event)
		{
			mapApp.setMinMapSize(((double)horizontalScrollbarMinMapSize.getValue()) / 100);
			labelMinMapSize.setText(Integer.toString((int)(mapApp.getMinMapSize()*100)));
		}

		/**
		 * Uses the same percent scaling, for the minimum marker size.
		 */
		void horizontalScrollbarMinMarkerSize_AdjustmentValueChanged(AdjustmentEvent event)
		{
			mapApp.setMinMarkerSize(((double)horizontalScrollbarMinMarkerSize.getValue()) / 100);
			labelMinMarkerSize.setText(Integer.toString((int)(mapApp.getMinMarkerSize()*100)));
		}
        
		/**
		 * Refills the list from the app's available variables, then selects each one the app
		 * currently uses. Current names not in the list are skipped.
		 */
		void loadChartTipVariables()
		{
			// Clears both the items and the old selection before refilling.
			listChartTipVariables.removeAll();

			// Each element is cast to String as it is added.
			Vector variables = mapApp.getProbeVariables();

			for (int i=0;i<variables.size();i++)
			{
				listChartTipVariables.addItem((String)variables.elementAt(i));
			}
		
			// now highlight ones that are currently in use
			String[] currentVariables = mapApp.getCurrentProbeVariables();
			
			// Takes a snapshot of the list's rows so the search below compares against exactly
			// what was added.
			String[] guiVariables = listChartTipVariables.getItems();
	
	
			for (int i=0;i<currentVariables.length;i++)
			{
				int pos = -1;
				String currentVariable = currentVariables[i];
		
				// The loop does not stop at a match, so if a name appears twice the last matching
				// row is the one selected.
				for (int j=0;j<guiVariables.length;j++)
				{
					String guiVariable = guiVariables[j];
	
					if (guiVariable.equals(currentVariable))
					{
						pos = j;
					}
				}
				
				if (pos != -1)
				{
					// In multiple mode each select adds to the selection rather than replacing it.
					listChartTipVariables.select(pos);
				}
			}

		}
        
        void loadResponseVariables()
        {
           
        }
           
		void loadMapVariables()
		{
		}

		/**
		 * After the dialog paints, the palette swatch is painted again with its own Graphics.
		 */
		public void paint(Graphics graph)
		{
			super.paint( graph );
			mapColorPaletteRep.paint(mapColorPaletteRep.getGraphics());
		}

		/**
		 * Rebuilds the three map-type entries in mapTypes order, using a custom name where one is
		 * set and the bundle text otherwise. After removeAll, the first item added becomes
		 * selected, so the choice shows the first entry until setApp selects the app's type.
		 */
		protected void regenerateChoiceMapType()
		{
			choiceMapType.removeAll();
			
			if (choroName != null)
			{
				choiceMapType.addItem(choroName);
			}
			else
			{
				choiceMapType.addItem(this.GRS(this.rb, "MapDialog.Map.Choro", "Choro"));
			}
			
			if (blockName != null)
			{
				choiceMapType.addItem(blockName);
			}
			else
			{
				choiceMapType.addItem(this.GRS(this.rb, "MapDialog.Map.Block", "Block"));
			}
			
			if (prismName != null)
			{
				choiceMapType.addItem(prismName);
			}
			else
			{
				choiceMapType.addItem(this.GRS(this.rb, "MapDialog.Map.Prism", "Prism"));
			}
		}

		/**
		 * Copies the app's settings into every widget and then selects the first tab. A null app
		 * is stored and nothing else happens. setVisible calls this on each show and hide, so a
		 * reopened dialog always reflects the app.
		 */
		public void setApp(ISASMapApp aApp)
		{
			mapApp = aApp;
			
			if (mapApp == null)
			{
				return;
			}
			
			// Does nothing yet; it is called before the chart tip list is loaded.
			loadMapVariables();		
		
			// Load the chart tips list
			loadChartTipVariables();
			
			// Set colors
			buttonBackgroundColor.setBackground(mapApp.getBackgroundColor());
			// The swatch gets the app's palette directly rather than through setPalette, so
			// nothing is written back to the app.
			mapColorPaletteRep.setPalette(mapApp.getColorPalette());
			buttonSelectedMarkerColor.setBackground(mapApp.getSelectedMarkerColor());
			buttonMarkerOutlineColor.setBackground(mapApp.getMarkerOutlineColor());
			buttonChartTipForegroundColor.setBackground(mapApp.getProbeColor());
			buttonChartTipBackgroundColor.setBackground(mapApp.getProbeBackgroundColor());
			buttonLegendTitleColor.setBackground(mapApp.getLegendTitleColor());
			buttonLegendLabelColor.setBackground(mapApp.getLegendLabelColor());
			buttonEdgeColor.setBackground(mapApp.getEdgeColor());
			buttonDefaultRegionColor.setBackground(mapApp.getDefaultMapColor());
			buttonSelectedRegionColor.setBackground(mapApp.getSelectedMapColor());
			buttonLegendBorderColor.setBackground(mapApp.getLegendBorderColor());
			buttonLegendBorderShadowColor.setBackground(mapApp.getLegendBorderShadowColor());
			
			// Set choice widgets
			int pos = getIndexFromString(legendPositions, mapApp.getLegendPosition());
			// Each app value is turned into a Choice index through the matching value array,
			// compared ignoring case.
			choiceLegendPosition.select(pos);
			
			pos = getIndexFromString(borderStyles, mapApp.getLegendBorderStyle());
			choiceLegendBorderStyle.select(pos);
			
			pos = getIndexFromString(legendLayouts, mapApp.getLegendLayout());
			choiceLegendLayout.select(pos);
			// The Number field is enabled only when the app's layout is not Automatic.
			enableLegendSize((choiceLegendLayout.getSelectedIndex() != 0));
			
			textFieldLegendSize.setText(Integer.toString(mapApp.getLegendLayoutSize()));
			
			pos = getIndexFromString(mapTypes, mapApp.getMapType());
			choiceMapType.select(pos);
			// The map size controls are enabled only when the app's map type is Prism.
			enableMapHeight(choiceMapType.getSelectedIndex() == 2);
			
			pos = getIndexFromString(mouseActions, mapApp.getDefaultMouseAction());
			choiceMouseAction.select(pos);
			
			pos = getIndexFromString(markerTypes, mapApp.getMarkerType());
			choiceMarkerType.select(pos);
			
			checkboxEdgesOn.setState(mapApp.getEdgesOn());
			// The box is usable only when the app reports a background image, and it shows checked
			// only if the image is both specified and shown.
			checkboxBackgroundImage.setEnabled(mapApp.getBackgroundImageSpecified());
			checkboxBackgroundImage.setState(mapApp.getShowBackgroundImage() && mapApp.getBackgroundImageSpecified());
			
			pos = getIndexFromString(renderModes, mapApp.getRenderMode());
			choiceRenderMode.select(pos);
			
		
			// Fractions from the app become slider values by multiplying by 100 and cutting to a
			// whole number. For example, 0.5 becomes 50.
			horizontalScrollbarMinMarkerSize.setValue((int)(mapApp.getMinMarkerSize()*100));
			horizontalScrollbarMaxMarkerSize.setValue((int)(mapApp.getMaxMarkerSize()*100));
			horizontalScrollbarMinMapSize.setValue((int)(mapApp.getMinMapSize()*100));
			horizontalScrollbarMaxMapSize.setValue((int)(mapApp.getMaxMapSize()*100));
			horizontalScrollbarLightingIntensity.setValue((int)(mapApp.getLightingIntensity()*100));
			// The labels use the same conversion as the sliders, so each number matches its
			// slider.
			labelMinMarkerSize.setText(Integer.toString((int)(mapApp.getMinMarkerSize()*100)));
			labelMaxMarkerSize.setText(Integer.toString((int)(mapApp.getMaxMarkerSize()*100)));
			labelMinMapSize.setText(Integer.toString((int)(mapApp.getMinMapSize()*100)));
			labelMaxMapSize.setText(Integer.toString((int)(mapApp.getMaxMapSize()*100)));
			labelLightingIntensity.setText(Integer.toString((int)(mapApp.getLightingIntensity()*100)));
			
			
			// These three checkbox states are copied after the sliders and before the tab is
			// reset.
			checkboxChartTips.setState(mapApp.getProbeOn());
			checkboxLighting.setState(mapApp.getLightingOn());
			checkboxLegend.setState(mapApp.getLegendOn());
			
			// Select first tab
			try {mapTabPanel.setCurrentPanelNdx(0);}catch(java.beans.PropertyVetoException e){}
			
		}

		public void setAppletPrinting(boolean printing)
		{
		}

		/**
		 * The new name takes effect at once because the choice is rebuilt.
		 */
		public void setBlockName(String blockName)
		{
			this.blockName = blockName;
			regenerateChoiceMapType();
		}

		/**
		 * Rebuilds the choice right away, so a null name brings back the bundle or default label.
		 */
		public void setChoroName(String choroName)
		{
			this.choroName = choroName;
			regenerateChoiceMapType();
		}

		/**
		 * Takes effect the next time the palette editor opens.
		 */
		public void setDiscreteCategorization(boolean discrete)
		{
			discreteCat = discrete;
		}

        /**
         * Called back by the ramp dialog through the listener registered in editPalette. It sends
         * the palette to the app and the swatch at once, and needs an app to be set.
         */
        public void setPalette(Palette a_pal)
        {
           mapApp.setColorPalette(a_pal);
           mapColorPaletteRep.setPalette(a_pal);
        }
        
		/**
		 * Like the other name setters, it rebuilds the choice at once.
		 */
		public void setPrismName(String prismName)
		{
			this.prismName = prismName;
			regenerateChoiceMapType();
		}

		/**
		 * A null title restores the bundle or default title.
		 */
		public void setPropertySheetTitle(String propTitle)
		{
			propertySheetTitle = propTitle;
			if (propertySheetTitle == null)
			{
				this.setTitle(this.GRS(this.rb, "MapDialog.Title", "Map Property Sheet"));
			}
			else
			{
				this.setTitle(propertySheetTitle);
			}
		}
		
		/**
		 * setApp runs before the visibility change on both show and hide, so the widgets are
		 * reloaded and the first tab is selected. While mapApp is null, it does nothing.
		 */
		public synchronized void setVisible(boolean b)
		{
			setApp(mapApp);
			
			super.setVisible(b);
			
			
			// Make sure color dialogs get hidden if hiding 
			if (b == false)
			{
				// These checks matter because the constructor calls setVisible(false) before
				// either color dialog is created.
				if (colorEditDialog != null)
				{
					colorEditDialog.setVisible(false);
				}
				
				if (colorRampDialog != null)
				{
					colorRampDialog.setVisible(false);
				}
			}
		}
    }
