/*
 * Builds a Swing tab that edits a map's marker settings and writes each change straight to the
 * map's properties: visibility, shape, size categorization, size range, default color and shadows.
 * The constructor lays out the controls and registers the panel as their listener. It then reads
 * the current property values into them through initFromSource, which also runs again each time
 * the panel is shown. While initFromSource fills the controls the update flag is false, so
 * actionPerformed and stateChanged ignore the events those fills fire; once it is true, each user
 * change becomes a PropertyUtils.setPropertyValue call on the maps vector. Categorization choices
 * are held as localized display strings in the combo, and getCategorization and
 * getCategorizationType convert them to and from Categorization objects.
 */
package com.ralnoro.graphics.silk.ui;

import com.ralnoro.graphics.silk.interfaces.MapInterface;
import com.ralnoro.graphics.silk.interfaces.PropertyInterface;
import com.ralnoro.graphics.silk.map.Categorization;
import com.ralnoro.graphics.silk.util.PropertyUtils;
import com.ralnoro.graphics.silk.util.ResourceLoader;

import java.awt.Color;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.MessageFormat;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JColorChooser;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSlider;
import javax.swing.JSpinner;
import javax.swing.SpinnerNumberModel;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import com.ralnoro.graphics.silk.interfaces.MapPropertyInterface;
/**
 * Serves as its own ActionListener and ChangeListener, so actionPerformed and stateChanged tell
 * the controls apart by comparing the event source with each field.
 */
public class MapMarkerPanel extends JPanel implements TabPanelInterface,
		ActionListener, ChangeListener {
	private static final long serialVersionUID = 8417923971022508046L;

	/**
	 * Property sources that every read and write goes through via PropertyUtils; the constructor
	 * adds exactly the one map it receives.
	 */
	Vector maps;

	PropertyInterface text;
	/**
	 * When false, the listener callbacks return at once; initFromSource clears it while it sets
	 * control values, so those programmatic changes are not written back to the maps.
	 */
	protected boolean update = true;
	ResourceBundle rb = null;

	TitledBorder categorizationBorder = null;
	TitledBorder sizeBorder = null;
	JPanel categorizationPanel = null;
	JPanel sizePanel = null;

	JCheckBox showMarkersCheckbox = null;
	JLabel markerShapeLabel = null;
	JComboBox markerShapeCombo = null;
	JLabel markerCategorizationLabel = null;
	JComboBox markerCategorizationCombo = null;
	JLabel markerCategorizationSizeLabel = null;
	JSpinner markerCategorizationSizeSpinner = null;
	JCheckBox markerCategorizationUseRampCheckbox = null;
	JLabel markerMinSizeLabel = null;
	JSlider markerMinSizeSlider = null;
	JLabel markerMaxSizeLabel = null;
	JSlider markerMaxSizeSlider = null;
	JLabel defaultColorLabel = null;
	JPanel defaultColorPanel = null;
	JButton defaultColorButton = null;
	JCheckBox showShadowsCheckbox = null;

	protected TextDialog textDialog;
	protected JColorChooser colorChooser;

	/**
	 * The bundle must be loaded before initGUI, because every label and every categorization combo
	 * entry comes from it. Listeners are attached only after initGUI, so setting up and filling
	 * the controls cannot reach actionPerformed or stateChanged. initFromSource then loads the
	 * stored values with update switched off.
	 */
	public MapMarkerPanel(PropertyInterface map, PropertyInterface text) {
		maps = new Vector();
		maps.add(map);
		this.text = text;
		rb = ResourceLoader
				.loadBundle("com.ralnoro.graphics.silk.ui.silk_ui_NLS");

	    Frame frame = null;
	    textDialog = new TextDialog( frame, null );

		initGUI();

		// add listeners after GUI is initialized
		showMarkersCheckbox.addActionListener(this);
		markerShapeCombo.addActionListener(this);
		markerCategorizationCombo.addActionListener(this);
		markerCategorizationSizeSpinner.addChangeListener(this);
		markerCategorizationUseRampCheckbox.addActionListener(this);
		markerMinSizeSlider.addChangeListener(this);
		markerMaxSizeSlider.addChangeListener(this);
		defaultColorButton.addActionListener(this);
		showShadowsCheckbox.addActionListener(this);

		initFromSource();
	}

	/**
	 * Re-reads every property when the panel is shown, so the controls reflect changes made
	 * elsewhere since it was last displayed; hiding skips the read.
	 */
	public void setVisible(boolean show) {
		if (show)
			initFromSource();
		super.setVisible(show);
	}

	private void initGUI() {
		// Absolute positioning: every control below gets explicit setBounds. The two sub-panels
		// also use null layouts, so their children's coordinates are relative to the sub-panel,
		// not to this one.
		setLayout(null);

		sizeBorder = new TitledBorder(new EtchedBorder());
		sizeBorder.setTitleFont(TabbedPropertiesDialog.dialogFont);
		sizeBorder.setTitle(ResourceLoader.getResourceString(rb,
				"MapMarkerPanel.SizeLabel.txt", "Size"));
		sizeBorder.setTitleColor(Color.black);

		categorizationBorder = new TitledBorder(new EtchedBorder());
		categorizationBorder.setTitleFont(TabbedPropertiesDialog.dialogFont);
		categorizationBorder.setTitle(ResourceLoader.getResourceString(rb,
				"MapMarkerPanel.Categorization.txt", "Categorization"));
		categorizationBorder.setTitleColor(Color.black);

		sizePanel = new JPanel();
		sizePanel.setLayout(null);
		categorizationPanel = new JPanel();
		categorizationPanel.setLayout(null);

		sizePanel.setBorder(sizeBorder);
		categorizationPanel.setBorder(categorizationBorder);

		showMarkersCheckbox = new JCheckBox();
		showMarkersCheckbox.setFont(TabbedPropertiesDialog.dialogFont);
		showMarkersCheckbox.setText(ResourceLoader.getResourceString(rb,
				"MapMarkerPanel.Show_markers.txt", "Show markers"));

		markerShapeCombo = new JComboBox();
		markerShapeCombo.setFont(TabbedPropertiesDialog.dialogFont);
		markerShapeLabel = new JLabel();
		markerShapeLabel.setFont(TabbedPropertiesDialog.dialogFont);
		markerShapeLabel.setText(ResourceLoader.getResourceString(rb,
				"MapMarkerPanel.Shape.txt", "Shape:"));

		markerCategorizationLabel = new JLabel(ResourceLoader
				.getResourceString(rb, "MapMarkerPanel.Type.txt", "Type:"));
		markerCategorizationLabel.setFont(TabbedPropertiesDialog.dialogFont);
		markerCategorizationCombo = new JComboBox();
		markerCategorizationCombo.setFont(TabbedPropertiesDialog.dialogFont);
		// The entries are localized strings, and getCategorization and getCategorizationType match
		// against these same resource keys, so an entry added here needs a matching branch in both
		// methods.
		markerCategorizationCombo.addItem(ResourceLoader.getResourceString(rb,
				"MapMarkerPanel.Continuous.txt", "Continuous"));
		markerCategorizationCombo.addItem(ResourceLoader.getResourceString(rb,
				"MapMarkerPanel.Discrete.txt", "Discrete"));
		markerCategorizationCombo.addItem(ResourceLoader.getResourceString(rb,
				"MapMarkerPanel.Equal_Size.txt", "Equal Size"));
		markerCategorizationCombo.addItem(ResourceLoader.getResourceString(rb,
				"MapMarkerPanel.Equal_Width.txt", "Equal Width"));
		markerCategorizationSizeLabel = new JLabel(ResourceLoader
				.getResourceString(rb, "MapMarkerPanel.Size.txt", "Size:"));
		markerCategorizationSizeLabel.setFont(TabbedPropertiesDialog.dialogFont);
		markerCategorizationSizeSpinner = new JSpinner();
		markerCategorizationSizeSpinner.setFont(TabbedPropertiesDialog.dialogFont);
		markerCategorizationUseRampCheckbox = new JCheckBox(ResourceLoader
				.getResourceString(rb,
						"MapMarkerPanel.Use_color_ramp.txt", "Use color ramp"));
		markerCategorizationUseRampCheckbox
				.setFont(TabbedPropertiesDialog.dialogFont);

		// The categorization size spinner starts at 4 and accepts whole numbers from 1 to 25. Its
		// values are Integer, which the casts in actionPerformed and stateChanged rely on.
		Integer value = new Integer(4);
		Integer min = new Integer(1);
		Integer max = new Integer(25);
		Integer step = new Integer(1);
		SpinnerNumberModel model = new SpinnerNumberModel(value, min, max, step);

		markerCategorizationSizeSpinner.setModel(model);

		markerMinSizeLabel = new JLabel(ResourceLoader.getResourceString(rb,
				"MapMarkerPanel.Min.txt", "Min:"));
		markerMinSizeLabel.setFont(TabbedPropertiesDialog.dialogFont);
		// Created with JSlider defaults, a 0 to 100 range starting at 50, so the slider clamps any
		// stored size outside that range when initFromSource sets it.
		markerMinSizeSlider = new JSlider();
		markerMaxSizeLabel = new JLabel(ResourceLoader.getResourceString(rb,
				"MapMarkerPanel.Max.txt", "Max:"));
		markerMaxSizeLabel.setFont(TabbedPropertiesDialog.dialogFont);
		markerMaxSizeSlider = new JSlider();

		defaultColorLabel = new JLabel(ResourceLoader.getResourceString(rb,
				"MapMarkerPanel.Default_color.txt", "Default color:"));
		defaultColorLabel.setFont(TabbedPropertiesDialog.dialogFont);
		defaultColorPanel = new JPanel();
		// Gray matches the fallback the color button passes to the chooser when no default color
		// property is present.
		defaultColorPanel.setBackground(Color.gray);
		defaultColorButton = new JButton(ResourceLoader.getResourceString(rb,
				"MapMarkerPanel.Etc.txt", "..."));
		defaultColorButton.setFont(TabbedPropertiesDialog.dialogFont);

		showShadowsCheckbox = new JCheckBox(ResourceLoader.getResourceString(
				rb, "MapMarkerPanel.Show_shadows.txt", "Show shadows"));
		showShadowsCheckbox.setFont(TabbedPropertiesDialog.dialogFont);

		// add components to panels
		categorizationPanel.add(markerCategorizationLabel);
		categorizationPanel.add(markerCategorizationCombo);
		categorizationPanel.add(markerCategorizationSizeLabel);
		categorizationPanel.add(markerCategorizationSizeSpinner);
		categorizationPanel.add(markerCategorizationUseRampCheckbox);
		sizePanel.add(markerMinSizeLabel);
		sizePanel.add(markerMinSizeSlider);
		sizePanel.add(markerMaxSizeLabel);
		sizePanel.add(markerMaxSizeSlider);

		// add components to main panel
		add(showMarkersCheckbox);
		add(markerShapeLabel);
		add(markerShapeCombo);
		add(categorizationPanel);
		add(sizePanel);
		add(defaultColorLabel);
		add(defaultColorPanel);
		add(defaultColorButton);
		add(showShadowsCheckbox);

		// set bounds
		showMarkersCheckbox.setBounds(15, 10, 100, 18);
		markerShapeLabel.setBounds(15, 35, 80, 18);

		markerShapeCombo.setBounds(115, 35, 120, 22);

		// These bounds are offsets inside categorizationPanel, which itself starts at y 70 in this
		// panel, so the combo at (115, 20) appears at about (115, 90) overall; the size controls
		// likewise sit inside sizePanel at y 190.
		markerCategorizationLabel.setBounds(15, 20, 90, 18);
		markerCategorizationCombo.setBounds(115, 20, 120, 22);
		markerCategorizationSizeLabel.setBounds(15, 49, 60, 18);
		markerCategorizationSizeSpinner.setBounds(115, 49, 60, 22);
		markerCategorizationUseRampCheckbox.setBounds(12, 75, 120, 22);

		markerMinSizeLabel.setBounds(15, 20, 100, 18);
		markerMinSizeSlider.setBounds(110, 22, 120, 18);
		markerMaxSizeLabel.setBounds(15, 45, 100, 18);
		markerMaxSizeSlider.setBounds(110, 47, 120, 18);
		categorizationPanel.setBounds(0, 70, 277, 110);
		sizePanel.setBounds(0, 190, 277, 90);

		defaultColorLabel.setBounds(10, 300, 75, 18);
		defaultColorPanel.setBounds(80, 300, 40, 20);
		defaultColorButton.setBounds(125, 300, 20, 20);

		showShadowsCheckbox.setBounds(10, 340, 160, 18);

		// shape combo -- leave out the last shape entry when the marker shape property (7008) is null
		int count = MapInterface.shapeList.length;
		if (PropertyUtils.getPropertyValue(maps, MapPropertyInterface.MAP_MARKER_SHAPE) == null)
			count--;
		for (int i = 0; i < count; i++)
			markerShapeCombo.addItem(MapInterface.shapeList[i]);

	}

	/**
	 * Edits are already written as each control fires, so nothing is held back to apply here; this
	 * simply returns false.
	 */
	public boolean applyChanges() {
		return false;
	}

	/**
	 * Likewise returns false; values already written by the listeners are not rolled back here.
	 */
	public boolean cancelChanges() {
		return false;
	}

	/**
	 * Returns immediately while update is false. Otherwise it dispatches on the event source, and
	 * each branch reads that control's current state and stores it under one map property.
	 */
	public void actionPerformed(ActionEvent event) {
		if (!update)
			return;
		Object source = event.getSource();
		Color color = null;

		if (source == markerShapeCombo) {
			PropertyUtils.setPropertyValue(maps, MapPropertyInterface.MAP_MARKER_SHAPE,
					markerShapeCombo.getSelectedItem());
		} else if (source == showMarkersCheckbox) {
			// A Boolean wrapper is stored, matching the instanceof Boolean check initFromSource
			// uses when it reads the value back.
			PropertyUtils.setPropertyValue(maps, MapPropertyInterface.MAP_SHOW_MARKERS, new Boolean(
					showMarkersCheckbox.isSelected()));
		} else if (source == markerCategorizationCombo) {
			// Rebuilds a whole Categorization from the combo text and the current spinner value.
			// For example, Equal Width with the spinner at 6 stores type EQUALWIDTH with size 6.
			PropertyUtils.setPropertyValue(maps,
					MapPropertyInterface.MAP_MARKER_CATEGORIZATION, getCategorization(
							(String) markerCategorizationCombo
									.getSelectedItem(),
							((Integer) markerCategorizationSizeSpinner
									.getValue()).intValue()));
			// disable size spinner component when discrete categorization
			// selected
			markerCategorizationSizeSpinner.setEnabled(!markerCategorizationCombo
					.getSelectedItem()
					.equals(
							ResourceLoader.getResourceString(rb,
									"MapMarkerPanel.Discrete.txt", "Discrete")));
		} else if (source == showShadowsCheckbox) {
			PropertyUtils.setPropertyValue(maps, MapPropertyInterface.MAP_SHOW_SHADOWS, new Boolean(
					showShadowsCheckbox.isSelected()));
		} else if (source == defaultColorButton) {
			// The chooser opens on the stored default color, or gray if there is none. A null
			// result, meaning the dialog was cancelled, leaves both the property and the swatch
			// unchanged.
			if ((color = showColorChooserDialog(getColorProperty(maps,
					MapPropertyInterface.MAP_DEFAULT_MARKER_COLOR, Color.gray))) != null) {
				PropertyUtils.setPropertyValue(maps, MapPropertyInterface.MAP_DEFAULT_MARKER_COLOR, color);
				defaultColorPanel.setBackground(color);
			}
		} else if (source == markerCategorizationUseRampCheckbox) {
			PropertyUtils.setPropertyValue(maps,
					MapPropertyInterface.MAP_USE_MARKER_COLOR_RAMP, new Boolean(
							markerCategorizationUseRampCheckbox.isSelected()));
		}
	}

	/**
	 * Maps a combo display string back to a type constant by comparing it with the same localized
	 * strings the combo was filled with. A null selection returns a fresh Categorization without
	 * even setting the size. A string that matches no entry keeps the object's default type but
	 * still gets the size. Example: "Equal Size" with size 4 yields type QUANTILE and size 4.
	 */
	public Categorization getCategorization(String selected, int size) {
		Categorization cat = new Categorization();
		if (selected == null)
			return cat;

		if (selected.equals(ResourceLoader.getResourceString(rb,
				"MapMarkerPanel.Continuous.txt", "Continuous")))
			cat.setCategoryType(Categorization.CONTINUOUS);
		else if (selected.equals(ResourceLoader.getResourceString(rb,
				"MapMarkerPanel.Equal_Width.txt", "Equal Width")))
			cat.setCategoryType(Categorization.EQUALWIDTH);
		else if (selected.equals(ResourceLoader.getResourceString(rb,
				"MapMarkerPanel.Discrete.txt", "Discrete")))
			cat.setCategoryType(Categorization.DISCRETE);
		else if (selected.equals(ResourceLoader.getResourceString(rb,
				"MapMarkerPanel.Equal_Size.txt", "Equal Size")))
			cat.setCategoryType(Categorization.QUANTILE);

		cat.setCategorySize(size);

		return cat;
	}

	/**
	 * Copies each property into its control; a control whose property is missing or of an
	 * unexpected type is disabled instead of set. Order matters at the end: enablePanel sets every
	 * control it touches to the markers-defined flag, overriding the per-property states set
	 * above, and enableCategorization then decides the combo and spinner last.
	 */
	private void initFromSource() {

		// Every setSelected, setSelectedItem and setValue below fires this panel's own listeners;
		// with update false they return without writing anything.
		update = false;

		Object value;
		// initialize marker shape
		if ((value = PropertyUtils.getPropertyValue(maps, MapPropertyInterface.MAP_MARKER_SHAPE)) != null
				&& value instanceof String) {
			markerShapeCombo.setEnabled(true);
			// On a non-editable combo this changes the selection only when the string is one of
			// the entries added in initGUI.
			markerShapeCombo.setSelectedItem((String) value);
		} else
			markerShapeCombo.setEnabled(false);

		// initialize show markers flag
		if ((value = PropertyUtils.getPropertyValue(maps, MapPropertyInterface.MAP_SHOW_MARKERS)) != null
				&& value instanceof Boolean) {
			showMarkersCheckbox.setEnabled(true);
			showMarkersCheckbox.setSelected(((Boolean) value).booleanValue());
		} else
			showMarkersCheckbox.setEnabled(false);

		// initialize marker categorization
		if ((value = PropertyUtils.getPropertyValue(maps,
				MapPropertyInterface.MAP_MARKER_CATEGORIZATION)) != null
				&& value instanceof Categorization) {
			markerCategorizationCombo.setEnabled(true);
			markerCategorizationSizeSpinner.setEnabled(true);

			// The stored type is turned back into its localized combo string. The spinner stays
			// enabled only for non-Discrete types, the same rule actionPerformed applies.
			markerCategorizationCombo
					.setSelectedItem(getCategorizationType((Categorization) value));
			markerCategorizationSizeSpinner
					.setValue(new Integer(((Categorization) value)
							.getCategorySize()));
			// disable size spinner component when discrete categorization
			// selected
			markerCategorizationSizeSpinner.setEnabled(!markerCategorizationCombo
					.getSelectedItem()
					.equals(
							ResourceLoader.getResourceString(rb,
									"MapMarkerPanel.Discrete.txt", "Discrete")));
		} else {
			markerCategorizationCombo.setEnabled(false);
			markerCategorizationSizeSpinner.setEnabled(false);
		}

		// initialize marker size use color ramp ...
		if ((value = PropertyUtils.getPropertyValue(maps,
				MapPropertyInterface.MAP_USE_MARKER_COLOR_RAMP)) != null
				&& value instanceof Boolean) {
			markerCategorizationUseRampCheckbox.setEnabled(true);
			markerCategorizationUseRampCheckbox.setSelected(((Boolean) value)
					.booleanValue());
		} else
			markerCategorizationUseRampCheckbox.setEnabled(false);

		// Initialize the min marker slider
		if ((value = PropertyUtils.getPropertyValue(maps, MapPropertyInterface.MAP_MIN_MARKER_SIZE)) != null
				&& value instanceof Number) {
			markerMinSizeSlider.setEnabled(true);
			markerMinSizeLabel.setEnabled(true);
			// The label is formatted from the stored value itself, not from the slider, whose
			// value may have been clamped to its range.
			int markerMinSize = ((Number) value).intValue();
			markerMinSizeSlider.setValue(markerMinSize);
			setMarkerMinSizeLabel(markerMinSize);
		} else {
			markerMinSizeSlider.setEnabled(false);
			markerMinSizeLabel.setEnabled(false);
		}

		// Max marker slider initialized
		if ((value = PropertyUtils.getPropertyValue(maps, MapPropertyInterface.MAP_MAX_MARKER_SIZE)) != null
				&& value instanceof Number) {
			markerMaxSizeSlider.setEnabled(true);
			markerMaxSizeLabel.setEnabled(true);
			int markerMaxSize = ((Number) value).intValue();
			markerMaxSizeSlider.setValue(markerMaxSize);
			setMarkerMaxSizeLabel(markerMaxSize);
		} else {
			markerMaxSizeSlider.setEnabled(false);
			markerMaxSizeLabel.setEnabled(false);
		}

		// Initialize show shadows property checkbox
		if ((value = PropertyUtils.getPropertyValue(maps, MapPropertyInterface.MAP_SHOW_SHADOWS)) != null
				&& value instanceof Boolean) {
			showShadowsCheckbox.setEnabled(true);
			showShadowsCheckbox.setSelected(((Boolean) value).booleanValue());
		} else {
			showShadowsCheckbox.setEnabled(false);
		}

		// Initialize the default color property
		if ((value = PropertyUtils.getPropertyValue(maps, MapPropertyInterface.MAP_DEFAULT_MARKER_COLOR)) != null
				&& value instanceof Color) {
			defaultColorPanel.setEnabled(true);
			defaultColorPanel.setBackground((Color) value);
		} else {
			defaultColorPanel.setEnabled(false);
		}

		// enable/disable panel based on enable property
		boolean enabled = false;
		// Only a non-null value equal to true enables the panel; a missing property leaves every
		// control that enablePanel touches disabled.
		if ((value = PropertyUtils.getPropertyValue(maps, MapPropertyInterface.MAP_MARKERS_DEFINED)) != null
				&& (Boolean) value)
			enabled = true;
		enablePanel(enabled);

		// enable/disable categorization controls based on size categorization property
		if ((value = PropertyUtils.getPropertyValue(maps, MapPropertyInterface.MAP_MARKER_CATEGORIZATION_ENABLED)) != null
				&& value instanceof Boolean) {
			// Only a Boolean true enables the combo and spinner; a missing or mistyped value
			// disables both.
			enableCategorization(((Boolean) value).booleanValue());
		} else
			enableCategorization(false);

		update = true;
	}

	/**
	 * Touches only the combo and spinner; the type label and the ramp checkbox keep whatever state
	 * they already had.
	 */
	private void enableCategorization(boolean enabled) {
		markerCategorizationCombo.setEnabled(enabled);
		markerCategorizationSizeSpinner.setEnabled(enabled);
	}

	/**
	 * Formats the label with a localized MessageFormat pattern; with the default pattern a size of
	 * 12 produces "Min: 12".
	 */
	private void setMarkerMinSizeLabel(int size) {
		String sliderPattern = ResourceLoader.getResourceString(rb,
				"MapMarkerPanel.Min_Size_Slider_Text.fmt",
				"Min: {0,number,integer}");

		Object[] sliderArgs = new Object[1];
		sliderArgs[0] = new Integer(size);

		markerMinSizeLabel.setText(MessageFormat.format(sliderPattern,
				sliderArgs));
	}

	/**
	 * Same as setMarkerMinSizeLabel but for the max label; with the default pattern 30 gives "Max:
	 * 30".
	 */
	private void setMarkerMaxSizeLabel(int size) {
		String sliderPattern = ResourceLoader.getResourceString(rb,
				"MapMarkerPanel.Max_Size_Slider_Text.fmt",
				"Max: {0,number,integer}");

		Object[] sliderArgs = new Object[1];
		sliderArgs[0] = new Integer(size);

		markerMaxSizeLabel.setText(MessageFormat.format(sliderPattern,
				sliderArgs));
	}

	/**
	 * Inverse of getCategorization, turning a type constant into its localized combo string; an
	 * unknown type falls through to null.
	 */
	private String getCategorizationType(Categorization cat) {
		switch (cat.getCategoryType()) {
		case Categorization.CONTINUOUS:
			return ResourceLoader.getResourceString(rb,
					"MapMarkerPanel.Continuous.txt", "Continuous");
		case Categorization.DISCRETE:
			return ResourceLoader.getResourceString(rb,
					"MapMarkerPanel.Discrete.txt", "Discrete");
		case Categorization.QUANTILE:
			return ResourceLoader.getResourceString(rb,
					"MapMarkerPanel.Equal_Size.txt", "Equal Size");
		case Categorization.EQUALWIDTH:
			return ResourceLoader.getResourceString(rb,
					"MapMarkerPanel.Equal_Width.txt", "Equal Width");
		}
		return null;

	}

	/**
	 * Besides the update check, it also returns early when maps is null or empty. Slider moves
	 * write a size on every change event, including each step of a drag, and refresh the matching
	 * label.
	 */
	public void stateChanged(ChangeEvent event) {

		Object source = event.getSource();
		if (maps == null || maps.size() == 0 || update == false)
			return;

		if (source == markerMinSizeSlider) {
			int newSize = markerMinSizeSlider.getValue();
			PropertyUtils.setPropertyValue(maps, MapPropertyInterface.MAP_MIN_MARKER_SIZE, new Integer(
					newSize));
			setMarkerMinSizeLabel(newSize);
		} else if (source == markerMaxSizeSlider) {
			int newSize = markerMaxSizeSlider.getValue();
			PropertyUtils.setPropertyValue(maps, MapPropertyInterface.MAP_MAX_MARKER_SIZE, new Integer(
					newSize));
			setMarkerMaxSizeLabel(newSize);
		} else if (source == markerCategorizationSizeSpinner) {
			// Rebuilds the Categorization from the combo's current text and the new spinner size,
			// the same way the combo branch of actionPerformed does.
			PropertyUtils.setPropertyValue(maps,
					MapPropertyInterface.MAP_MARKER_CATEGORIZATION, getCategorization(
							(String) markerCategorizationCombo
									.getSelectedItem(),
							((Integer) markerCategorizationSizeSpinner
									.getValue()).intValue()));
		}
	}

    /**
     * Opens a modal chooser titled from the bundle and returns the picked color, or null when the
     * user cancels.
     */
    protected Color showColorChooserDialog(Color initialColor) {
        if ((colorChooser == null) && ((colorChooser=new JColorChooser()) == null))
            return null;
        return JColorChooser.showDialog(this, ResourceLoader.getResourceString(rb,
				"MapMarkerPanel.Choose_a_color.txt", "Choose a color"), initialColor);

    }

	/**
	 * Reads one property from a single PropertyInterface. It returns defaultValue when prop is
	 * null, when the value is missing or when the value is not a Boolean.
	 */
	protected boolean getBooleanProperty(PropertyInterface prop, int id, boolean defaultValue)
	{
		Object value = null;
		if( prop == null )
			return defaultValue;
		if( (value = prop.getPropertyValue(id)) != null &&
			 value instanceof Boolean )
			return ((Boolean)value).booleanValue();
	    return defaultValue;
	}

	/**
	 * Vector variant used by the color button; it returns defaultValue for a null or empty vector,
	 * a missing value or a non-Color value.
	 */
	protected Color getColorProperty( Vector props, int id, Color defaultValue )
	{
		Object value = null;
		if( props == null || props.size() == 0 )
			return defaultValue;
		if( (value = PropertyUtils.getPropertyValue(props, id)) != null &&
			 value instanceof Color )
			return (Color)value;
	    return defaultValue;
	}

	/**
	 * Any boxed number is widened to double, so an Integer 7 returns 7.0; anything else returns
	 * defaultValue.
	 */
	protected double getNumericProperty(PropertyInterface prop, int id, double defaultValue)
	{
		Object value = null;
		if( prop == null )
			return defaultValue;
		if( (value = prop.getPropertyValue(id)) != null &&
			 value instanceof Number )
			return ((Number)value).doubleValue();
	    return defaultValue;
	}

	/**
	 * Applies one enabled state to both sub-panels and to every control except the ramp checkbox,
	 * which keeps the state initFromSource gave it.
	 */
	protected void enablePanel(boolean enabled) {
		categorizationPanel.setEnabled(enabled);
		sizePanel.setEnabled(enabled);
		showMarkersCheckbox.setEnabled(enabled);
		markerShapeLabel.setEnabled(enabled);
		markerShapeCombo.setEnabled(enabled);
		markerCategorizationLabel.setEnabled(enabled);
		markerCategorizationCombo.setEnabled(enabled);
		markerCategorizationSizeLabel.setEnabled(enabled);
		markerCategorizationSizeSpinner.setEnabled(enabled);
		markerMinSizeLabel.setEnabled(enabled);
		markerMinSizeSlider.setEnabled(enabled);
		markerMaxSizeLabel.setEnabled(enabled);
		markerMaxSizeSlider.setEnabled(enabled);
		defaultColorLabel.setEnabled(enabled);
		defaultColorPanel.setEnabled(enabled);
		defaultColorButton.setEnabled(enabled);
		showShadowsCheckbox.setEnabled(enabled);
	}

	/**
	 * Registers nothing and returns false. The panel picks up new values only through
	 * initFromSource, which runs in the constructor and on setVisible(true).
	 */
	public boolean addPropertyListener(PropertyInterface map) {

		return false;
	}

	/**
	 * Likewise removes nothing and returns false.
	 */
	public boolean removePropertyListener(PropertyInterface map) {
		return false;
	}

}
