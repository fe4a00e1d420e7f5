/*
 * Presents a Swing property tab for map region settings: outline visibility, thickness and color,
 * labels, the categorization type and size, a default region color and shadows. Each control
 * writes its value into the map objects in the maps vector through PropertyUtils as soon as it
 * fires, so applyChanges and cancelChanges have nothing to do. initFromSource copies the current
 * property values into the controls while the update flag is false, which makes both listeners
 * ignore the events those changes raise. It runs at construction and again each time the panel is
 * made visible. The combo and size spinner are combined into one Categorization object, and the
 * spinner's range follows the chosen type.
 */
package com.ralnoro.graphics.silk.ui;

import com.ralnoro.graphics.silk.interfaces.PropertyInterface;
import com.ralnoro.graphics.silk.map.Categorization;
import com.ralnoro.graphics.silk.util.PropertyUtils;
import com.ralnoro.graphics.silk.util.ResourceLoader;

import java.awt.Color;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JColorChooser;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.SpinnerNumberModel;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;


import com.ralnoro.graphics.silk.interfaces.MapPropertyInterface;
/**
 * The panel is its own listener for every control, and actionPerformed dispatches by comparing the
 * event source with each control field.
 */
public class MapRegionPanel extends JPanel implements TabPanelInterface, ActionListener, ChangeListener  {

	private static final long serialVersionUID = 2743744584579471761L;

	/**
	 * Every property read and write goes to this whole vector through PropertyUtils; the
	 * constructor puts the single map it receives in it.
	 */
	Vector maps;
	
	/**
	 * Only used as the target of the text options dialog opened by the Label options button.
	 */
	PropertyInterface text;

	
	/**
	 * While false, actionPerformed and stateChanged return at once, so control changes made by
	 * initFromSource are not written back to the maps.
	 */
	protected boolean update = true;

	
	TitledBorder outlineBorder = null;
	TitledBorder labelBorder = null;
	TitledBorder categorizationBorder = null;

	JPanel outlinePanel = null;
	JPanel labelPanel = null;
	JPanel categorizationPanel = null;

	JCheckBox showRegionOutlinesCheckbox = null;
	JCheckBox showLabelsCheckbox = null;
	JButton labelTextOptionsButton = null;
	JLabel  regionOutlineColorLabel = null;
	JPanel  regionOutlineColorPanel = null;
	JButton regionOutlineColorButton = null;
	JLabel  regionOutlineThicknessLabel = null;
	JComboBox  regionOutlineThicknessCombo = null;

	JLabel  mapCategorizationLabel = null;
	JComboBox mapCategorizationCombo = null;
	JLabel  mapCategorizationSizeLabel = null;
	JSpinner  mapCategorizationSizeSpinner = null;
	JCheckBox mapCategorizationUseRampCheckbox = null;
	JCheckBox showShadowsCheckbox = null;
	JLabel  defaultColorLabel = null;
	JPanel  defaultColorPanel = null;
	JButton defaultColorButton = null;

	ResourceBundle rb = null;

	/**
	 * Created once in the constructor with no owner frame and reused on each press of Label
	 * options.
	 */
	protected TextDialog textDialog;
	/**
	 * Created on the first color button press.
	 */
	protected JColorChooser colorChooser;

    /**
	 * Constructor
	 */
	public MapRegionPanel (PropertyInterface map, PropertyInterface text) {
		super();
		
		this.maps = new Vector();
		maps.add(map);
		
		this.text = text;

		// Must be loaded before initGUI, because every control text is looked up through rb.
		rb = ResourceLoader.loadBundle("com.ralnoro.graphics.silk.ui.silk_ui_NLS");

		textDialog = new TextDialog((Frame)null, null);
		// The controls must exist before the listeners below are attached to them.
		initGUI();

		// Listeners are attached before initFromSource runs, so that method relies on the update
		// flag to keep its own control changes from being written back.
		showRegionOutlinesCheckbox.addActionListener(this);
		regionOutlineThicknessCombo.addActionListener(this);
		
		regionOutlineColorButton.addActionListener(this);
		showLabelsCheckbox.addActionListener(this);
		labelTextOptionsButton.addActionListener(this);

		mapCategorizationCombo.addActionListener(this);
		mapCategorizationSizeSpinner.addChangeListener(this);
		mapCategorizationUseRampCheckbox.addActionListener(this);

		defaultColorButton.addActionListener(this);
		showShadowsCheckbox.addActionListener(this);

		// initialize dialog from the graphic object
		initFromSource();
	}


	/**
	 * Define the UI elements' layout
	 */
	private void initGUI() {
		
		// With a null layout nothing is placed automatically; each child is positioned only by its
		// setBounds call further down.
		setLayout(null);
		
		outlineBorder = new TitledBorder(new EtchedBorder());
		outlineBorder.setTitleFont(TabbedPropertiesDialog.dialogFont);
		outlineBorder.setTitle(ResourceLoader.getResourceString(rb, "MapRegionPanel.Outlines.txt", "Outlines"));
		outlineBorder.setTitleColor(Color.black);
		
		labelBorder = new TitledBorder(new EtchedBorder());
		labelBorder.setTitleFont(TabbedPropertiesDialog.dialogFont);
		labelBorder.setTitle(ResourceLoader.getResourceString(rb, "MapRegionPanel.Labels.txt", "Labels"));
		labelBorder.setTitleColor(Color.black);
		
		categorizationBorder = new TitledBorder(new EtchedBorder());
		categorizationBorder.setTitleFont(TabbedPropertiesDialog.dialogFont);
		categorizationBorder.setTitle(ResourceLoader.getResourceString(rb, "MapRegionPanel.Categorization.txt", "Categorization"));
		categorizationBorder.setTitleColor(Color.black);

		outlinePanel = new JPanel();
		outlinePanel.setLayout(null);
		
		labelPanel = new JPanel();
		labelPanel.setLayout(null);
		
		categorizationPanel = new JPanel();
		categorizationPanel.setLayout(null);
		
		outlinePanel.setBorder(outlineBorder);
		labelPanel.setBorder(labelBorder);
		categorizationPanel.setBorder(categorizationBorder);

		showRegionOutlinesCheckbox = new JCheckBox();
		showRegionOutlinesCheckbox.setFont(TabbedPropertiesDialog.dialogFont);
		showRegionOutlinesCheckbox.setText(ResourceLoader.getResourceString(rb, "MapRegionPanel.Show_outlines.txt", "Show outlines"));

		regionOutlineThicknessLabel = new JLabel();
		regionOutlineThicknessLabel.setText(ResourceLoader.getResourceString(rb, "MapRegionPanel.Thickness.txt", "Thickness:"));
		regionOutlineThicknessLabel.setFont(TabbedPropertiesDialog.dialogFont);

		regionOutlineThicknessCombo = new JComboBox();
		regionOutlineThicknessCombo.setFont(TabbedPropertiesDialog.dialogFont);
		// Items 1 pt to 10 pt sit at indices 0 to 9, so actionPerformed writes index + 1 as the
		// width and initFromSource selects width - 1; e.g. width 3 selects index 2, which reads 3
		// pt.
		for (int i = 1; i <= 10; ++i)
			regionOutlineThicknessCombo.addItem(i + " " + ResourceLoader.getResourceString(rb, "MapRegionPanel.pt.txt", "pt"));

		regionOutlineColorLabel = new JLabel();
		regionOutlineColorLabel.setText(ResourceLoader.getResourceString(rb, "MapRegionPanel.Color.txt", "Color:"));
		regionOutlineColorLabel.setFont(TabbedPropertiesDialog.dialogFont);

		regionOutlineColorPanel = new JPanel();
		regionOutlineColorPanel.setBackground(Color.black);

		regionOutlineColorButton = new JButton();
		regionOutlineColorButton.setText(ResourceLoader.getResourceString(rb, "MapRegionPanel.Etc.txt", "..."));
		regionOutlineColorButton.setFont(TabbedPropertiesDialog.dialogFont);

		showLabelsCheckbox = new JCheckBox();
		showLabelsCheckbox.setFont(TabbedPropertiesDialog.dialogFont);
		showLabelsCheckbox.setText(ResourceLoader.getResourceString(rb, "MapRegionPanel.Show_labels.txt", "Show labels"));

		labelTextOptionsButton = new JButton(ResourceLoader.getResourceString(rb, "MapRegionPanel.Label_options.txt", "Label options..."));
		labelTextOptionsButton.setFont(TabbedPropertiesDialog.dialogFont);

		mapCategorizationLabel = new JLabel();
		mapCategorizationLabel.setText(ResourceLoader.getResourceString(rb, "MapRegionPanel.Type.txt", "Type:"));
		mapCategorizationLabel.setFont(TabbedPropertiesDialog.dialogFont);

		// The localized item texts are matched by getCategorization and getCategorizationType, so
		// all three places must use the same resource keys.
		mapCategorizationCombo = new JComboBox();
		mapCategorizationCombo.setFont(TabbedPropertiesDialog.dialogFont);
		mapCategorizationCombo.addItem(ResourceLoader.getResourceString(rb, "MapRegionPanel.Continuous.txt", "Continuous"));
		mapCategorizationCombo.addItem(ResourceLoader.getResourceString(rb, "MapRegionPanel.Discrete.txt", "Discrete"));
		mapCategorizationCombo.addItem(ResourceLoader.getResourceString(rb, "MapRegionPanel.Equal_Size.txt", "Equal Size"));
		mapCategorizationCombo.addItem(ResourceLoader.getResourceString(rb, "MapRegionPanel.Equal_Width.txt", "Equal Width"));

		mapCategorizationSizeLabel = new JLabel();
		mapCategorizationSizeLabel.setText(ResourceLoader.getResourceString(rb, "MapRegionPanel.Size.txt", "Size:"));
		mapCategorizationSizeLabel.setFont(TabbedPropertiesDialog.dialogFont);

		mapCategorizationSizeSpinner = new JSpinner();
		mapCategorizationSizeSpinner.setFont(TabbedPropertiesDialog.dialogFont);
		
		mapCategorizationUseRampCheckbox = new JCheckBox(ResourceLoader.getResourceString(rb, "MapRegionPanel.Use_color_ramp.txt", "Use color ramp"));
		mapCategorizationUseRampCheckbox.setFont(TabbedPropertiesDialog.dialogFont);

		// Starts at 4 within 1..25; initFromSource or a combo change replaces this model.
		Integer value = new Integer(4);
		Integer min = new Integer(1);
		Integer max = new Integer(25);
		Integer step = new Integer(1);
		SpinnerNumberModel model = new SpinnerNumberModel(value, min, max, step);
		mapCategorizationSizeSpinner.setModel(model);

		defaultColorLabel = new JLabel();
		defaultColorLabel.setText(ResourceLoader.getResourceString(rb, "MapRegionPanel.Default_color.txt", "Default color:"));
		defaultColorLabel.setFont(TabbedPropertiesDialog.dialogFont);
		defaultColorPanel = new JPanel();
		defaultColorPanel.setBackground(Color.gray);
		defaultColorButton = new JButton();
		defaultColorButton.setText(ResourceLoader.getResourceString(rb, "MapRegionPanel.Etc.txt", "..."));
		defaultColorButton.setFont(TabbedPropertiesDialog.dialogFont);
		
		showShadowsCheckbox = new JCheckBox(ResourceLoader.getResourceString(rb, "MapRegionPanel.Show_shadows.txt", "Show shadows"));
		showShadowsCheckbox.setFont(TabbedPropertiesDialog.dialogFont);

		outlinePanel.add(showRegionOutlinesCheckbox);
		outlinePanel.add(regionOutlineColorLabel);
		outlinePanel.add(regionOutlineColorPanel);
		outlinePanel.add(regionOutlineColorButton);
		outlinePanel.add(regionOutlineThicknessLabel);
		outlinePanel.add(regionOutlineThicknessCombo);
		
		labelPanel.add(showLabelsCheckbox);
		labelPanel.add(labelTextOptionsButton);

		categorizationPanel.add(mapCategorizationLabel);
		categorizationPanel.add(mapCategorizationCombo);
		categorizationPanel.add(mapCategorizationSizeLabel);
		categorizationPanel.add(mapCategorizationSizeSpinner);
		categorizationPanel.add(mapCategorizationUseRampCheckbox);

		// Bounds are relative to the titled panel each control sits in; the three panels stack
		// down this panel, and the default color row and the shadows checkbox sit directly on it
		// below them.
		showRegionOutlinesCheckbox.setBounds(15, 20, 100, 18);
		regionOutlineColorLabel.setBounds(15, 45, 75, 18);
		regionOutlineColorPanel.setBounds(85, 45, 40, 20);
		regionOutlineColorButton.setBounds(130, 45, 20, 20);
		regionOutlineThicknessLabel.setBounds(15, 75, 75, 18);
		regionOutlineThicknessCombo.setBounds(85, 75, 50, 20);
		
		showLabelsCheckbox.setBounds(15, 20, 100, 18);
		labelTextOptionsButton.setBounds(15, 45, 140, 18);
		
		mapCategorizationLabel.setBounds(15, 20, 90, 18);
		mapCategorizationCombo.setBounds(110, 20, 120, 20);
		mapCategorizationSizeLabel.setBounds(15, 47, 60, 18);
		mapCategorizationSizeSpinner.setBounds(110, 48, 60, 22);
		mapCategorizationUseRampCheckbox.setBounds(12, 75, 120, 22);
		
		outlinePanel.setBounds(0, 10, 277, 110);
		labelPanel.setBounds(0, 125, 277, 80);
		categorizationPanel.setBounds(0, 220, 277, 110);

		defaultColorLabel.setBounds(10, 350, 75, 18);
		defaultColorPanel.setBounds(80, 350, 40, 20);
		defaultColorButton.setBounds(125, 350, 20, 20);
		showShadowsCheckbox.setBounds(10, 380, 160, 18);

		add(outlinePanel);
		add(labelPanel);
		add(categorizationPanel);

		add(defaultColorLabel);
		add(defaultColorPanel);
		add(defaultColorButton);
		add(showShadowsCheckbox);
	}
	

	/**
	 * Changes are already written as each control fires, so nothing is applied here; returns
	 * false.
	 */
	public boolean applyChanges() {
		// ignore
		return false;
	}
	

	/**
	 * Returns false without undoing anything; values already written to the maps stay.
	 */
	public boolean cancelChanges() {
		// does nothing
		return false;
	}

	
    /**
     * Writes the property tied to the source control to the maps vector; each branch handles one
     * control.
     */
    public void actionPerformed(ActionEvent event) {

    	// if update is false - discard the event
    	if (update == false)
    		return;

    	Object source_= event.getSource();
    	// Holds the color chooser result, which is null when the dialog is cancelled.
    	Color color = null;
    	
    	// property ids: 7001 show outlines, 7003 outline thickness, 7002 outline color, 7013 default color,
    	// 7004 show labels, 7006 categorization, 7012 show shadows, 7029 use color ramp
    	if(source_ == showRegionOutlinesCheckbox)									
	    	PropertyUtils.setPropertyValue(maps, MapPropertyInterface.MAP_SHOW_REGION_OUTLINES, new Boolean(showRegionOutlinesCheckbox.isSelected()));
    	else if(source_ == regionOutlineThicknessCombo)	
	    	PropertyUtils.setPropertyValue(maps, MapPropertyInterface.MAP_REGION_OUTLINE_WIDTH, new Integer(regionOutlineThicknessCombo.getSelectedIndex()+1));
    	else if(source_ == regionOutlineColorButton) {
    		// The chooser opens on the maps' current outline color, or black if they hold none; a
    		// null result leaves both the property and the swatch unchanged.
    		if ((color = showColorChooserDialog(getColorProperty(maps, MapPropertyInterface.MAP_REGION_OUTLINE_COLOR, Color.black))) != null) {
	    		PropertyUtils.setPropertyValue(maps, MapPropertyInterface.MAP_REGION_OUTLINE_COLOR, color);
	    		// The swatch is set here because initFromSource only reloads controls at
	    		// construction and when the panel is shown.
	    		regionOutlineColorPanel.setBackground(color);
    		}
    	} 
    	else if(source_ == defaultColorButton) {
    		// Same flow as the outline color, with gray as the starting color when the maps hold
    		// none.
    		if ((color = showColorChooserDialog(getColorProperty(maps, MapPropertyInterface.MAP_DEFAULT_REGION_COLOR, Color.gray))) != null) {
	    		PropertyUtils.setPropertyValue(maps, MapPropertyInterface.MAP_DEFAULT_REGION_COLOR, color);
	    		defaultColorPanel.setBackground(color);
    		}
    	} 
    	else if (source_ == showLabelsCheckbox) {
	    	PropertyUtils.setPropertyValue(maps, MapPropertyInterface.MAP_SHOW_LABELS, new Boolean(showLabelsCheckbox.isSelected()));
    	}
    	else if (source_ == labelTextOptionsButton) {
	    	// Opens the text options dialog on the constructor's text object; nothing is written
	    	// to the maps in this branch.
	    	textDialog.showDialog(text, ResourceLoader.getResourceString(rb, "MapRegionPanel.Text_options.txt", "Text options"));
    	}
    	else if (source_ == mapCategorizationCombo) {
	    	// The spinner is disabled only while Discrete is selected; the test compares the
	    	// localized item text, as getCategorization does.
	    	mapCategorizationSizeSpinner.setEnabled(! mapCategorizationCombo.getSelectedItem().equals(ResourceLoader.getResourceString(rb, "MapRegionPanel.Discrete.txt", "Discrete")));
	    	// Example: switching to Continuous with the spinner at 10 yields a value of 6 in a
	    	// 2..6 model; at 1 it yields 2.
	    	if (mapCategorizationCombo.getSelectedItem().equals(ResourceLoader.getResourceString(rb, "MapRegionPanel.Continuous.txt", "Continuous"))) {
	    		// The new model starts from the current spinner value, clamped to its range.
	    		// Continuous allows 2..6, every other type allows 1..25, both in steps of 1.
	    		Integer value = new Integer(Math.max(2, Math.min(6, ((Integer)mapCategorizationSizeSpinner.getValue()).intValue())));
	    		Integer min = new Integer(2);
	    		Integer max = new Integer(6);
	    		Integer step = new Integer(1);
	    		SpinnerNumberModel model = new SpinnerNumberModel(value, min, max, step);
	    		mapCategorizationSizeSpinner.setModel(model);
	    	} else {
	    		// The current value is reused as is; the two models this panel sets, 1..25 and
	    		// 2..6, both keep it inside 1..25.
	    		Integer value = (Integer)mapCategorizationSizeSpinner.getValue();
	    		Integer min = new Integer(1);
	    		Integer max = new Integer(25);
	    		Integer step = new Integer(1);
	    		SpinnerNumberModel model = new SpinnerNumberModel(value, min, max, step);
	    		mapCategorizationSizeSpinner.setModel(model);
	    	}
	    	// The categorization is written once, after the spinner range is swapped, so the size
	    	// sent is the one the spinner now shows.
	    	PropertyUtils.setPropertyValue(maps, MapPropertyInterface.MAP_MAP_CATEGORIZATION, getCategorization((String)mapCategorizationCombo.getSelectedItem(), ((Integer)mapCategorizationSizeSpinner.getValue()).intValue()));
    	}
    	else if (source_ == showShadowsCheckbox)							
	    	PropertyUtils.setPropertyValue(maps, MapPropertyInterface.MAP_SHOW_SHADOWS, new Boolean(showShadowsCheckbox.isSelected()));
    	else if (source_ == mapCategorizationUseRampCheckbox)							
	    	PropertyUtils.setPropertyValue(maps, MapPropertyInterface.MAP_USE_MAP_COLOR_RAMP, new Boolean(mapCategorizationUseRampCheckbox.isSelected()));
    }

    
	/**
	 * Builds a Categorization by matching the combo text against the same localized strings the
	 * combo was filled with; Equal Size maps to QUANTILE. Null text returns the new object with no
	 * type or size set, and text matching no entry keeps the type a new Categorization starts with
	 * while still receiving the size.
	 */
	public Categorization getCategorization(String typeName, int size) {
		Categorization cat = new Categorization();

		if (typeName == null)
			return cat;
		
		// category types: 0 continuous, 1 discrete, 2 equal size, 3 equal width
		if (typeName.equals(ResourceLoader.getResourceString(rb, "MapRegionPanel.Continuous.txt", "Continuous")))
			cat.setCategoryType(Categorization.CONTINUOUS);
		else if (typeName.equals(ResourceLoader.getResourceString(rb, "MapRegionPanel.Equal_Width.txt", "Equal Width")))
			cat.setCategoryType(Categorization.EQUALWIDTH);
		else if (typeName.equals(ResourceLoader.getResourceString(rb, "MapRegionPanel.Discrete.txt", "Discrete")))
			cat.setCategoryType(Categorization.DISCRETE);
		else if (typeName.equals(ResourceLoader.getResourceString(rb, "MapRegionPanel.Equal_Size.txt", "Equal Size")))
			cat.setCategoryType(Categorization.QUANTILE);
		
		// The size is stored for every type, Discrete included, even though the spinner is
		// disabled for it.
		cat.setCategorySize(size);

		return cat;
	}
    

	/* 
	 * @see java.awt.Component#setVisible(boolean)
	 */
	public void setVisible(boolean b) {
		// Reloading on each show makes the controls reflect the maps' current values before the
		// panel appears.
		if (b)
			initFromSource();

		super.setVisible(b);
	}


	/*
	 * Initialize UI elements from the graphics objects
	 */
	private void initFromSource() {

		/*
		 * update can be set to true ONLY at the end of this method
		 */
		update = false;
		
		// Each property below follows one pattern: a value of the expected type enables the
		// control and loads it, while null or any other type disables the control and leaves its
		// previous contents.
		Object value = PropertyUtils.getPropertyValue(maps, MapPropertyInterface.MAP_SHOW_REGION_OUTLINES);
		
		if (value != null && value instanceof Boolean) {
			showRegionOutlinesCheckbox.setEnabled(true);
			showRegionOutlinesCheckbox.setSelected(((Boolean)value).booleanValue());
		} else 
			showRegionOutlinesCheckbox.setEnabled(false);
		
		value = PropertyUtils.getPropertyValue(maps, MapPropertyInterface.MAP_REGION_OUTLINE_WIDTH);
		
		if (value != null && value instanceof Number) {
			regionOutlineThicknessCombo.setEnabled(true);
			// Converts the stored width to a combo index; e.g. width 4 selects index 3, the 4 pt
			// item.
			regionOutlineThicknessCombo.setSelectedIndex(((Number)value).intValue() - 1);
		} else 
			regionOutlineThicknessCombo.setEnabled(false);
		
		value = PropertyUtils.getPropertyValue(maps, MapPropertyInterface.MAP_REGION_OUTLINE_COLOR);
		
		if (value != null && value instanceof Color) {
			// Only the swatch's enabled flag changes; the color button beside it stays enabled
			// either way.
			regionOutlineColorPanel.setEnabled(true);
			regionOutlineColorPanel.setBackground((Color)value);
		} else 
			regionOutlineColorPanel.setEnabled(false);
		
		value = PropertyUtils.getPropertyValue(maps, MapPropertyInterface.MAP_DEFAULT_REGION_COLOR);
		
		if (value != null && value instanceof Color) {
			defaultColorPanel.setEnabled(true);
			defaultColorPanel.setBackground((Color)value);
		} else 
			defaultColorPanel.setEnabled(false);
		
		
		value = PropertyUtils.getPropertyValue(maps, MapPropertyInterface.MAP_SHOW_LABELS);
		
		if (value != null && value instanceof Boolean) {
			showLabelsCheckbox.setEnabled(true);
			showLabelsCheckbox.setSelected(((Boolean)value).booleanValue());
		} else 
			showLabelsCheckbox.setEnabled(false);
		
		value = PropertyUtils.getPropertyValue(maps, MapPropertyInterface.MAP_REGION_OUTLINE_WIDTH);
		
		if (value != null && value instanceof Number) {
			regionOutlineThicknessCombo.setEnabled(true);
			regionOutlineThicknessCombo.setSelectedIndex(((Number)value).intValue() - 1);
		} else 
			regionOutlineThicknessCombo.setEnabled(false);
		
		value = PropertyUtils.getPropertyValue(maps, MapPropertyInterface.MAP_MAP_CATEGORIZATION);

		if (value != null && value instanceof Categorization) {
			enableCategorization(true);
			// Selects by localized name; getCategorizationType returns null for a type constant it
			// does not know.
			mapCategorizationCombo.setSelectedItem(getCategorizationType((Categorization)value));
			// SpinnerNumberModel.setValue does not check bounds, so the size is clamped when the
			// model is rebuilt below; e.g. a stored size of 30 with a non-Continuous type becomes
			// 25, and 1 with Continuous becomes 2.
			mapCategorizationSizeSpinner.setValue(new Integer(((Categorization)value).getCategorySize()));
			mapCategorizationSizeSpinner.setEnabled(! mapCategorizationCombo.getSelectedItem().equals(ResourceLoader.getResourceString(rb, "MapRegionPanel.Discrete.txt", "Discrete")));
	    	if (mapCategorizationCombo.getSelectedItem().equals(ResourceLoader.getResourceString(rb, "MapRegionPanel.Continuous.txt", "Continuous"))) {
	    		Integer spinnerValue = new Integer(Math.max(2, Math.min(6, ((Integer)mapCategorizationSizeSpinner.getValue()).intValue())));
	    		Integer min = new Integer(2);
	    		Integer max = new Integer(6);
	    		Integer step = new Integer(1);
	    		SpinnerNumberModel model = new SpinnerNumberModel(spinnerValue, min, max, step);
	    		mapCategorizationSizeSpinner.setModel(model);
	    	} else {
	    		Integer spinnerValue = new Integer(Math.max(1, Math.min(25, ((Integer)mapCategorizationSizeSpinner.getValue()).intValue())));
	    		Integer min = new Integer(1);
	    		Integer max = new Integer(25);
	    		Integer step = new Integer(1);
	    		SpinnerNumberModel model = new SpinnerNumberModel(spinnerValue, min, max, step);
	    		mapCategorizationSizeSpinner.setModel(model);
	    	}
		}  else 
			enableCategorization(false);

		value = PropertyUtils.getPropertyValue(maps, MapPropertyInterface.MAP_SHOW_SHADOWS);
		
		if (value != null && value instanceof Boolean) {
			showShadowsCheckbox.setEnabled(true);
			showShadowsCheckbox.setSelected(((Boolean)value).booleanValue());
		} else 
			showShadowsCheckbox.setEnabled(false);

		value = PropertyUtils.getPropertyValue(maps, MapPropertyInterface.MAP_USE_MAP_COLOR_RAMP);
		
		if (value != null && value instanceof Boolean) {
			mapCategorizationUseRampCheckbox.setEnabled(true);
			mapCategorizationUseRampCheckbox.setSelected(((Boolean)value).booleanValue());
		} else 
			mapCategorizationUseRampCheckbox.setEnabled(false);

		/*
		 * enable/disable labels panel
		 */
		value = PropertyUtils.getPropertyValue(maps, MapPropertyInterface.MAP_LABEL_ROLE_DEFINED);
		// The label controls are enabled only when the maps report a true label-role value.
		enableLabelPanel(value != null && ((Boolean)value).booleanValue());

		// This runs after the categorization block, so this flag sets the final enabled state of
		// the combo and spinner, replacing the enableCategorization(true) call made above.
		value = PropertyUtils.getPropertyValue(maps, MapPropertyInterface.MAP_MAP_CATEGORIZATION_ENABLED);
		if (value != null && value instanceof Boolean)
			enableCategorization(((Boolean)value).booleanValue());
		else 
			enableCategorization(false);

		// Listeners resume writing to the maps only from this point.
		update = true;
	}
	
	
	/**
	 * Only the combo and the spinner change; the color ramp checkbox keeps its own enabled state.
	 */
	private void enableCategorization(boolean s) {
		mapCategorizationCombo.setEnabled(s);
		mapCategorizationSizeSpinner.setEnabled(s);
	}
	
	
	/**
	 * Inverse of getCategorization: turns a type constant back into the combo text, or null for
	 * any other type.
	 */
	private String getCategorizationType(Categorization cat) {
		switch (cat.getCategoryType()) {
			case Categorization.CONTINUOUS:
				return ResourceLoader.getResourceString(rb, "MapRegionPanel.Continuous.txt", "Continuous");
			case Categorization.DISCRETE:
				return ResourceLoader.getResourceString(rb, "MapRegionPanel.Discrete.txt", "Discrete");
			case Categorization.QUANTILE:
				return ResourceLoader.getResourceString(rb, "MapRegionPanel.Equal_Size.txt", "Equal Size");
			case Categorization.EQUALWIDTH:
				return ResourceLoader.getResourceString(rb, "MapRegionPanel.Equal_Width.txt", "Equal Width");
			default:
				return null;
		}
	}
	

	/**
	 * Only the size spinner registers this listener; a size change rewrites the whole
	 * categorization, taking its type from the combo's current selection.
	 */
	public void stateChanged(ChangeEvent event) {
		Object source = event.getSource();
		
		// Nothing is written when there are no maps or while initFromSource is loading the
		// controls.
		if (maps == null || maps.size() == 0 || update == false)
			return;
		
		if (source == mapCategorizationSizeSpinner)
			PropertyUtils.setPropertyValue(maps, MapPropertyInterface.MAP_MAP_CATEGORIZATION, getCategorization((String)mapCategorizationCombo.getSelectedItem(), ((Integer)mapCategorizationSizeSpinner.getValue()).intValue()));
	}


	/**
	 * Returns the chosen color, or null when the user cancels; JColorChooser.showDialog shows a
	 * modal dialog placed relative to this panel.
	 */
	protected Color showColorChooserDialog(Color initialColor) {
		if ((colorChooser == null) && ((colorChooser = new JColorChooser()) == null))
			return null;
		
		return JColorChooser.showDialog(
                this, ResourceLoader.getResourceString(rb, "MapRegionPanel.Choose_a_color.txt", "Choose a color"), 
				initialColor);
	}

	
	/**
	 * Reads from a single PropertyInterface rather than the maps vector and returns defaultValue
	 * when the object is null or the value is missing or not a Boolean.
	 */
	protected boolean getBooleanProperty(PropertyInterface prop, int propertyID, boolean defaultValue) {
		Object value;
		if (prop == null)
			return defaultValue;

		if ((value = prop.getPropertyValue(propertyID)) != null && value instanceof Boolean)
			return ((Boolean)value).booleanValue();
		return defaultValue;
	}
	
	
	/**
	 * Vector form used by the color buttons, so the chooser opens on the maps' current color or on
	 * defaultValue.
	 */
	protected Color getColorProperty(Vector prop, int propertyID, Color defaultValue) {
		Object value;
		if (prop == null)
			return defaultValue;

		if ((value = PropertyUtils.getPropertyValue(prop, propertyID)) != null && value instanceof Color)
			return (Color)value;
		return defaultValue;
	}
	
	
	/**
	 * Any Number comes back as a double, e.g. Integer 3 gives 3.0; a null object, a missing value
	 * or a non-number gives defaultValue.
	 */
	protected double getNumericProperty(PropertyInterface prop, int propertyID, double defaultValue) {
		Object value;
		if (prop == null)
			return defaultValue;

		if ((value = prop.getPropertyValue(propertyID)) != null && value instanceof Number)
			return ((Number)value).doubleValue();
		return defaultValue;
	}


	/**
	 * Enables or disables both label controls together.
	 */
	protected void enableLabelPanel(boolean s) {
		showLabelsCheckbox.setEnabled(s);
		labelTextOptionsButton.setEnabled(s);
 	}
	
	/**
	 * Listener registration is not supported: both methods return false and keep no reference to
	 * obj.
	 */
	public boolean addPropertyListener(com.ralnoro.graphics.silk.interfaces.PropertyInterface obj) { return false; };
	public boolean removePropertyListener(com.ralnoro.graphics.silk.interfaces.PropertyInterface obj) { return false; };
}
