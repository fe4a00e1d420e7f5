/*
 * Provides a Swing tab panel for editing the graph display properties of a list of map property
 * objects. The constructor builds the controls, registers the panel as their listener, and then
 * loads their state from the maps. Each control is enabled only when PropertyUtils returns a value
 * of the expected type for its property. User edits go straight back to the maps through
 * actionPerformed and stateChanged, and the update flag stops those handlers from writing while
 * the controls are being loaded. Graph types are stored as "Bar" or "Pie" and shown as localized
 * labels, with two helpers converting between the forms.
 */
package com.ralnoro.graphics.silk.ui;

import com.ralnoro.graphics.silk.interfaces.PropertyInterface;
import com.ralnoro.graphics.silk.util.PropertyUtils;
import com.ralnoro.graphics.silk.util.ResourceLoader;

import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.MessageFormat;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSlider;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import com.ralnoro.graphics.silk.interfaces.MapPropertyInterface;
/**
 * Acts as its own ActionListener and ChangeListener, so the handlers tell the controls apart by
 * comparing the event source with each field.
 */
public class MapAdvancedPanel extends JPanel implements TabPanelInterface, ActionListener, ChangeListener {
	
	private static final long serialVersionUID = -2061784190446661323L;
	
	// Sub-tab-panels
	protected JPanel graphPanel = null;	
	
	// Graph Panel
	protected JLabel graphTypeLabel = null;
	protected JCheckBox showGraphsCheckBox = null;
	/**
	 * Holds the localized BAR and PIE labels rather than the stored values, so every read or write
	 * of the selection goes through the two graph-type conversion helpers.
	 */
	protected JComboBox graphTypeComboBox = null;
	protected JLabel minSizeLabel = null;
	protected JSlider minSizeSlider = null;
	protected JLabel maxSizeLabel = null;
	protected JSlider maxSizeSlider = null;
	protected JCheckBox explodeGraphsCheckBox = null;
	protected JCheckBox showNonExplodedGraphsCheckBox = null;
	protected JCheckBox colorByChartCheckBox = null;
	
	// Map and Text
	protected Vector maps;
	protected PropertyInterface text;
	
	/**
	 * Instance fields are initialized in textual order, so this bundle must be declared above BAR
	 * and PIE, which read it in their own initializers.
	 */
	protected ResourceBundle rb = ResourceLoader.loadBundle("com.ralnoro.graphics.silk.ui.silk_ui_NLS");

	// Border
	protected TitledBorder graphBorder = null;
	
	/**
	 * Set to false while initFromSource fills in the controls, because setSelected,
	 * setSelectedItem and setValue can fire events, and without this guard those events would
	 * write the loaded values straight back to the maps.
	 */
	private boolean update = true;

	/**
	 * Localized display names for the two graph types. getGraphType compares combo text against
	 * these, ignoring case, to recover the stored value.
	 */
	String BAR = ResourceLoader.getResourceString(rb, "MapAdvancedPanel.Bar.txt", "Bar"); 
	String PIE = ResourceLoader.getResourceString(rb, "MapAdvancedPanel.Pie.txt", "Pie"); 

	public MapAdvancedPanel(PropertyInterface map, PropertyInterface text) {
		super();
		
		// Even a single map is wrapped in a Vector because every PropertyUtils call here takes the
		// list of maps.
		maps = new Vector();
		maps.add(map);
		
		this.text = text;
		
		// The controls must exist before listeners can be attached to them, and the listeners must
		// be attached before initFromSource runs.
		initGUI();
		
		// Add action listeners to the gui controls
		this.showGraphsCheckBox.addActionListener(this);
		this.graphTypeComboBox.addActionListener(this);
		this.minSizeSlider.addChangeListener(this);
		this.maxSizeSlider.addChangeListener(this);
		this.explodeGraphsCheckBox.addActionListener(this);
		this.showNonExplodedGraphsCheckBox.addActionListener(this);
		this.colorByChartCheckBox.addActionListener(this);
		
		this.initFromSource();
	}
	
	protected void initGUI(){
		// Uses absolute positioning throughout: every child gets explicit bounds below, and those
		// bounds are relative to graphPanel.
		this.setLayout(null);
		
		/**
		 *  Graph Properties Panel
		 */
		graphBorder = new TitledBorder(new EtchedBorder());
		graphBorder.setTitleFont(TabbedPropertiesDialog.dialogFont);
		graphBorder.setTitle(ResourceLoader.getResourceString(rb, "MapAdvancedPanel.GraphsLabel.txt", "Graphs"));
		graphBorder.setTitleColor(Color.black);
		
		graphPanel = new JPanel();
		graphPanel.setLayout(null);
		graphPanel.setBorder(graphBorder);
		
		this.showGraphsCheckBox = new JCheckBox();
		this.showGraphsCheckBox.setFont(TabbedPropertiesDialog.dialogFont);
		this.showGraphsCheckBox.setText(ResourceLoader.getResourceString(rb, "MapAdvancedPanel.Show_graphs.txt", "Show graphs"));
				
		this.graphTypeComboBox = new JComboBox();
		this.graphTypeComboBox.setFont(TabbedPropertiesDialog.dialogFont);
		this.graphTypeLabel = new JLabel();
		this.graphTypeLabel.setFont(TabbedPropertiesDialog.dialogFont);
		this.graphTypeLabel.setText(ResourceLoader.getResourceString(rb, "MapAdvancedPanel.Type.txt", "Type:"));

		this.minSizeLabel = new JLabel(ResourceLoader.getResourceString(rb, "MapAdvancedPanel.Min_size.txt", "Min size:"));
		this.minSizeLabel.setFont(TabbedPropertiesDialog.dialogFont);
		this.minSizeSlider = new JSlider();
		
		this.maxSizeLabel = new JLabel(ResourceLoader.getResourceString(rb, "MapAdvancedPanel.Max_size.txt", "Max size:"));
		this.maxSizeLabel.setFont(TabbedPropertiesDialog.dialogFont);
		this.maxSizeSlider = new JSlider();
		
		this.explodeGraphsCheckBox = new JCheckBox();
		this.explodeGraphsCheckBox.setFont(TabbedPropertiesDialog.dialogFont);
		this.explodeGraphsCheckBox.setText(ResourceLoader.getResourceString(rb, "MapAdvancedPanel.Explode_selected.txt", "Explode selected"));

		this.showNonExplodedGraphsCheckBox = new JCheckBox();
		this.showNonExplodedGraphsCheckBox.setFont(TabbedPropertiesDialog.dialogFont);
		this.showNonExplodedGraphsCheckBox.setText(ResourceLoader.getResourceString(rb, "MapAdvancedPanel.Show_Non_Exploded_graphs", "Show non-exploded graphs"));
		
		this.colorByChartCheckBox = new JCheckBox();
		this.colorByChartCheckBox.setFont(TabbedPropertiesDialog.dialogFont);
		this.colorByChartCheckBox.setText(ResourceLoader.getResourceString(rb, "MapAdvancedPanel.Color_By_Chart", "Color by chart"));
		
		graphPanel.add(this.showGraphsCheckBox);
		graphPanel.add(this.graphTypeLabel);
		graphPanel.add(this.graphTypeComboBox);
		graphPanel.add(this.minSizeLabel);
		graphPanel.add(this.maxSizeLabel);
		graphPanel.add(this.minSizeSlider);
		graphPanel.add(this.maxSizeSlider);
		graphPanel.add(this.explodeGraphsCheckBox);
		graphPanel.add(this.showNonExplodedGraphsCheckBox);
		graphPanel.add(this.colorByChartCheckBox);
		
		this.add(graphPanel);
			
		// Position the data properties on the panel
		this.showGraphsCheckBox.setBounds(15,20,100,18);
		graphTypeLabel.setBounds(15,45,100,18);
		graphTypeComboBox.setBounds(110,45,140,18);
		this.minSizeLabel.setBounds(15,70,100,18);
		this.minSizeSlider.setBounds(110,72,120,18);
		this.maxSizeLabel.setBounds(15,95,100,18);
		this.maxSizeSlider.setBounds(110,97,120,18);
		this.explodeGraphsCheckBox.setBounds(15,120,180,18);
		this.showNonExplodedGraphsCheckBox.setBounds(15,140,180,18);
		this.colorByChartCheckBox.setBounds(15,160,180,18);		
	
		// Panel size of 277x200 is large enough for the lowest checkbox, which sits at y=160 with
		// a height of 18.
		graphPanel.setBounds(0,10,277,200);

		// populate the graph type combobox
		graphTypeComboBox.addItem(BAR);
		graphTypeComboBox.addItem(PIE);
	}
	
	protected void initFromSource(){
		// Each block below follows the same pattern: an enabled control showing the value when it
		// has the right type, otherwise a disabled control that keeps whatever state it had
		// before.
		update = false;

		Object o = PropertyUtils.getPropertyValue(maps, MapPropertyInterface.MAP_SHOW_GRAPHS);
		if(o != null && o instanceof Boolean){
			this.showGraphsCheckBox.setEnabled(true);
			this.showGraphsCheckBox.setSelected(((Boolean) o).booleanValue());
		} else {
			this.showGraphsCheckBox.setEnabled(false);
		}

		o = PropertyUtils.getPropertyValue(maps, MapPropertyInterface.MAP_GRAPH_TYPE);
		if(o != null && o instanceof String){
			this.graphTypeComboBox.setEnabled(true);
			// getTranslatedGraphType returns null for any stored value other than Bar or Pie,
			// ignoring case, and that null is passed to setSelectedItem.
			this.graphTypeComboBox.setSelectedItem(getTranslatedGraphType((String)o));
		} else {
			this.graphTypeComboBox.setEnabled(false);
		}

		o = PropertyUtils.getPropertyValue(maps, MapPropertyInterface.MAP_MIN_GRAPH_SIZE);
		if(o != null && o instanceof Number){
			this.minSizeSlider.setEnabled(true);
			this.minSizeLabel.setEnabled(true);
			// The sliders use the default JSlider range of 0 to 100, so a stored 150 is clamped to
			// 100 on the slider while the label below is built from the original value and reads
			// 150.
			this.minSizeSlider.setValue(((Number)o).intValue());
			setMinSizeLabel(((Number)o).intValue());
		} else {
			this.minSizeSlider.setEnabled(false);
			this.minSizeLabel.setEnabled(false);
		}

		o = PropertyUtils.getPropertyValue(maps, MapPropertyInterface.MAP_MAX_GRAPH_SIZE);
		if(o != null && o instanceof Number){
			this.maxSizeSlider.setEnabled(true);
			this.maxSizeLabel.setEnabled(true);
			this.maxSizeSlider.setValue(((Number)o).intValue());
			setMaxSizeLabel(((Number)o).intValue());
		} else {
			this.maxSizeSlider.setEnabled(false);
			this.maxSizeLabel.setEnabled(false);
		}

		o = PropertyUtils.getPropertyValue(maps, MapPropertyInterface.MAP_EXPLODE_GRAPHS);
		if(o != null && o instanceof Boolean){
			this.explodeGraphsCheckBox.setEnabled(true);
			this.explodeGraphsCheckBox.setSelected(((Boolean) o).booleanValue());
		} else {
			this.explodeGraphsCheckBox.setEnabled(false);
		}

		o = PropertyUtils.getPropertyValue(maps, MapPropertyInterface.MAP_SHOW_NON_EXPLODED_GRAPHS);
		if(o != null && o instanceof Boolean){
			this.showNonExplodedGraphsCheckBox.setEnabled(true);
			this.showNonExplodedGraphsCheckBox.setSelected(((Boolean) o).booleanValue());
		} else {
			this.showNonExplodedGraphsCheckBox.setEnabled(false);
		}

		o = PropertyUtils.getPropertyValue(maps, MapPropertyInterface.MAP_COLOR_GRAPHS_BY_CHART);
		if(o != null && o instanceof Boolean){
			this.colorByChartCheckBox.setEnabled(true);
			this.colorByChartCheckBox.setSelected(((Boolean) o).booleanValue());
		} else {
			this.colorByChartCheckBox.setEnabled(false);
		}
		
		update = true;
	}
	
	public void setVisible(boolean show){
		// Reloads on every show so the controls reflect property changes made while the panel was
		// hidden.
		if(show)
			initFromSource();
		
		super.setVisible(show);
	}
	
	/**
	 * Edits are written to the maps as they happen, so this method and cancelChanges do nothing
	 * and report false.
	 */
	public boolean applyChanges(){
		return false;
	}
	
	public boolean cancelChanges(){
		return false;
	}

	/**
	 * Handles the checkboxes and the combo box only. Slider changes arrive through stateChanged
	 * instead.
	 */
	public void actionPerformed(ActionEvent e) {
		if(!update)
			return;
		
		Object source = e.getSource();
		
		if(source == this.graphTypeComboBox){
			// Converts the localized selection back to its stored form. For example, the label
			// held in PIE becomes "Pie" before it is written to every map in the list.
			PropertyUtils.setPropertyValue(maps, MapPropertyInterface.MAP_GRAPH_TYPE, getGraphType((String)this.graphTypeComboBox.getSelectedItem()));
		} else if(source == this.showGraphsCheckBox){
			// Each checkbox writes its current selection as a Boolean to the one property it
			// controls.
			PropertyUtils.setPropertyValue(maps, MapPropertyInterface.MAP_SHOW_GRAPHS, new Boolean(this.showGraphsCheckBox.isSelected()));
		} else if(source == this.showNonExplodedGraphsCheckBox){
			PropertyUtils.setPropertyValue(maps, MapPropertyInterface.MAP_SHOW_NON_EXPLODED_GRAPHS, new Boolean(this.showNonExplodedGraphsCheckBox.isSelected()));
		} else if(source == this.colorByChartCheckBox){
			PropertyUtils.setPropertyValue(maps, MapPropertyInterface.MAP_COLOR_GRAPHS_BY_CHART, new Boolean(this.colorByChartCheckBox.isSelected()));
		} else if(source == this.explodeGraphsCheckBox){
			PropertyUtils.setPropertyValue(maps, MapPropertyInterface.MAP_EXPLODE_GRAPHS, new Boolean(this.explodeGraphsCheckBox.isSelected()));
		}
	}
	
	public boolean addPropertyListener(PropertyInterface prop) {
		return false;
	}
	public boolean removePropertyListener(PropertyInterface prop) {
		return false;
	}
	
	
	/**
	 * JSlider fires change events continuously during a drag, so each intermediate value is
	 * written to the maps and shown in the label.
	 */
	public void stateChanged(ChangeEvent e){
		Object source = e.getSource();
		
		// Returns early when there are no maps to write to, or while initFromSource is loading
		// values.
		if(this.maps == null || this.maps.size() == 0 || !update)
			return;
		
		int newSize=0;
		if(source == this.minSizeSlider){
			newSize = minSizeSlider.getValue();
			PropertyUtils.setPropertyValue(maps, MapPropertyInterface.MAP_MIN_GRAPH_SIZE, new Integer(newSize));
			setMinSizeLabel(newSize);
		} else if(source == this.maxSizeSlider){
			newSize = maxSizeSlider.getValue();
			PropertyUtils.setPropertyValue(maps, MapPropertyInterface.MAP_MAX_GRAPH_SIZE, new Integer(newSize));
			setMaxSizeLabel(newSize);
		}	

	}
	
	protected String getTranslatedGraphType(String graphType){
		// Maps a stored type, ignoring case, to its localized label. For example, "bar" returns
		// BAR.
		if(graphType.equalsIgnoreCase("Bar"))
			return BAR;
		else if(graphType.equalsIgnoreCase("Pie"))
			return PIE;
		else
			return null;
	}
	
	protected String getGraphType(String graphText){
		// Inverse of getTranslatedGraphType. It matches the localized labels ignoring case and
		// returns the canonical stored spelling, or null for anything else.
		if(graphText.equalsIgnoreCase(BAR))
			return "Bar";
		else if(graphText.equalsIgnoreCase(PIE))
			return "Pie";
		else
			return null;
	}

	private void setMinSizeLabel(int newSize){
		// The pattern can be replaced through the bundle. With the default pattern, a size of 25
		// produces the label "Min: 25".
		String sliderPattern = ResourceLoader.getResourceString(rb, "MapAdvancedPanel.Min_Size_Slider_Text.fmt", "Min: {0,number,integer}");
		Object[] sliderArgs = new Object[1];
		sliderArgs[0] = new Integer(newSize);
		minSizeLabel.setText(MessageFormat.format(sliderPattern, sliderArgs));		
	}
	
	private void setMaxSizeLabel(int newSize){
		// Same as setMinSizeLabel, but uses the max-size pattern and updates maxSizeLabel.
		String sliderPattern = ResourceLoader.getResourceString(rb, "MapAdvancedPanel.Max_Size_Slider_Text.fmt", "Max: {0,number,integer}");
		Object[] sliderArgs = new Object[1];
		sliderArgs[0] = new Integer(newSize);
		maxSizeLabel.setText(MessageFormat.format(sliderPattern, sliderArgs));					
	}
}
