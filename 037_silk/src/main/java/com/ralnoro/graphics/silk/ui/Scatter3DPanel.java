/*
 * Edits the color-by role, marker outline, marker size and opacity of a 3D scatter chart, writing
 * each widget change straight to the property objects in the listeners vector through
 * PropertyUtils. The constructor reads the slider text patterns, registers the property object and
 * builds the widgets. It then fixes the size slider range from the stored minimum and maximum
 * marker sizes and finally attaches this panel as action and change listener. initFromSource runs
 * when the panel is shown and after applyChanges; it refreshes the embedded color mapper and view
 * panels, then copies stored values into the widgets with listeners detached. updateMarkerSettings
 * re-reads outline and size after edits that may affect them.
 */
package com.ralnoro.graphics.silk.ui;

import com.ralnoro.graphics.silk.interfaces.PropertyInterface;
import com.ralnoro.graphics.silk.interfaces.SILK3DChartPropertyInterface;
import com.ralnoro.graphics.silk.interfaces.SILK3DObjectPropertyInterface;
import com.ralnoro.graphics.silk.interfaces.ScatterPropertyInterface;
import com.ralnoro.graphics.silk.util.ResourceLoader;
import com.ralnoro.graphics.silk.util.Roles;
import com.ralnoro.graphics.util.Extract;
import com.ralnoro.graphics.util.PropertyUtils;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.MessageFormat;
import java.util.Enumeration;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.swing.JCheckBox;
import javax.swing.JColorChooser;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSlider;
import javax.swing.border.CompoundBorder;
import javax.swing.border.EmptyBorder;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class Scatter3DPanel extends JPanel
 implements TabPanelInterface, ActionListener, ChangeListener
 {
	private static final long serialVersionUID = -4517212265170068051L;
    
    /**
     * Shared by reference with the ViewPanel and ColorMapperChooserPanel built in initGUI, so all
     * three edit the same property objects.
     */
    protected Vector listeners = new Vector();
    protected ViewPanel viewPanel;
    protected JSlider opacitySlider;    
    protected JCheckBox colorByCheck;
    protected JComboBox colorByCombo;
    /**
     * MessageFormat pattern taking the slider value as argument {0}; with the fallback pattern, 35
     * formats as "Opacity: 35".
     */
    protected String opacitySliderPattern;
    protected JLabel opacityLabel;
    
    protected JCheckBox showOutlinesCheck;
    protected JLabel sizeLabel;
    protected JSlider sizeSlider;
    /**
     * Bounds of the size slider, read once in initSizeSlider; both stay 0 when the properties are
     * missing, which gives a slider range of 0 to 0.
     */
    protected int sizeMin = 0;
    protected int sizeMax = 0;
    protected String sizeSliderPattern;

    protected ColorMapperChooserPanel colorMapperChooserPanel = null;
    
	protected ResourceBundle rb;
    
	/**
	 * Order matters: the patterns must be read before initGUI formats the labels with them, and
	 * initSizeSlider needs the slider that initGUI creates. addListeners comes last so that the
	 * range set by initSizeSlider does not fire a change that would write a marker size.
	 */
	public Scatter3DPanel(PropertyInterface scatter) {
		// Load the resource bundle
		String bundleName = "com.ralnoro.graphics.silk.ui.silk_ui_NLS";
		rb = ResourceLoader.loadBundle(bundleName);

		// Obtain the slider patterns from the resource bundle
		sizeSliderPattern = ResourceLoader.getResourceString(rb,
		    "Scatter3DPanel.SizeSliderText.fmt",
		    "Size: {0,number,integer}");
	    opacitySliderPattern = ResourceLoader.getResourceString(rb, 
		    "Scatter3DPanel.OpacitySliderText.fmt", 
		    "Opacity: {0,number,integer}");
		
        addPropertyListener(scatter);
        
        initGUI();
        initSizeSlider();
        
        addListeners();
    }
    
    /**
     * Pairs with removeListeners; a second call without a remove registers each listener again and
     * doubles every event.
     */
    private void addListeners() {
		opacitySlider.addChangeListener(this);	    
		colorByCheck.addActionListener(this);
		colorByCombo.addActionListener(this);
		showOutlinesCheck.addActionListener(this);
		sizeSlider.addChangeListener(this);
    }
    
    private void removeListeners() {
		opacitySlider.removeChangeListener(this);	    
		colorByCheck.removeActionListener(this);
		colorByCombo.removeActionListener(this);	    
		showOutlinesCheck.removeActionListener(this);
		sizeSlider.removeChangeListener(this);
    }
    
    /**
     * Reloads the widgets after applying so they show the stored result; the status comes from
     * PropertyUtils.
     */
    public boolean applyChanges() {
        boolean status = PropertyUtils.applyChanges( listeners );
        initFromSource();
        
        return status;
    }
    
    public boolean cancelChanges() {
        return PropertyUtils.cancelChanges( listeners );
    }
    
    /* (non-Javadoc)
     * @see com.ralnoro.graphics.silk.ui.TabPanelInterface#addPropertyListener(com.ralnoro.graphics.silk.interfaces.PropertyInterface)
     */
    public boolean addPropertyListener( PropertyInterface prop ) {
        return PropertyUtils.addPropertyListener( listeners, prop );
    }
    
    public boolean removePropertyListener( PropertyInterface prop ) {
        return PropertyUtils.removePropertyListener( listeners, prop );
    }

	/* (non-Javadoc)
     * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
     */
	public void actionPerformed(ActionEvent ae) {
		// Controls are matched by identity; slider events arrive in stateChanged instead.
		Object source = ae.getSource();
		
		if (source == colorByCheck) {
		    boolean colorBy = colorByCheck.isSelected();
		    
		    // Unchecking stores null as COLOR_BY, which initFromSource later shows as an unchecked
		    // box; checking stores whatever role the combo currently shows.
		    Object selectedRole = colorByCombo.getSelectedItem();
			if (colorBy)
		        PropertyUtils.setPropertyValue( listeners, SILK3DChartPropertyInterface.COLOR_BY, selectedRole );
			else
		        PropertyUtils.setPropertyValue( listeners, SILK3DChartPropertyInterface.COLOR_BY, null );
            
            colorByCombo.setEnabled(colorBy);

            // Re-reads the marker properties after the write, so the outline and size controls
            // follow what the property objects report now.
            updateMarkerSettings();
		}
		else if (source == colorByCombo) {
	        PropertyUtils.setPropertyValue( listeners, SILK3DChartPropertyInterface.COLOR_BY, colorByCombo.getSelectedItem() );
		}
		else if (source == showOutlinesCheck) {
	        PropertyUtils.setPropertyValue( listeners, ScatterPropertyInterface.SCATTER_MARKER_OUTLINE_ON, new Boolean(showOutlinesCheck.isSelected()) );
            updateMarkerSettings();
		}
	}

	private void initGUI() {
	    setLayout(new BorderLayout());
	    
		// The size slider keeps the JSlider defaults of 0 to 100 until initSizeSlider sets the
		// stored range; the opacity range is fixed at 0 to 100, and the conversions in
		// initFromSource and stateChanged rely on it.
		sizeSlider = new JSlider();
		opacitySlider = new JSlider();
		opacitySlider.setMinimum(0);
		opacitySlider.setMaximum(100);
		
		JPanel sliderPanel = new JPanel();
		sliderPanel.setLayout(new GridLayout(0,1,15,15));
		sliderPanel.setBorder(new EmptyBorder(5,0,5,0));
		sliderPanel.add(sizeSlider);
		sliderPanel.add(opacitySlider);
		
		// The size label is measured with the value 0 and that size is made its minimum, so the
		// label column does not collapse below it.
		sizeLabel = new JLabel(MessageFormat.format(sizeSliderPattern, new Object[]{new Integer(0)}));
		sizeLabel.setFont( TabbedPropertiesDialog.dialogFont );
		Dimension labelSize = sizeLabel.getPreferredSize();
		sizeLabel.setMinimumSize(labelSize);

		// The opacity label is measured at 100, its widest value, and fixing its preferred and
		// minimum size keeps the sliders from shifting as the number's width changes.
		opacityLabel = new JLabel(MessageFormat.format(opacitySliderPattern, new Object[]{new Integer(100)}));
		opacityLabel.setFont( TabbedPropertiesDialog.dialogFont );
		labelSize = opacityLabel.getPreferredSize();
		opacityLabel.setPreferredSize(labelSize);
		opacityLabel.setMinimumSize(labelSize);
		
		JPanel labelPanel = new JPanel();
		labelPanel.setLayout(new GridLayout(0,1,5,5));
		labelPanel.add(sizeLabel);
		labelPanel.add(opacityLabel);
		
		JPanel labelsSlidersPanel = new JPanel();
		labelsSlidersPanel.setLayout(new BorderLayout(5,5));
		labelsSlidersPanel.add(labelPanel, BorderLayout.WEST);
		labelsSlidersPanel.add(sliderPanel, BorderLayout.CENTER);
		
		showOutlinesCheck = new JCheckBox(ResourceLoader.getResourceString(rb, "Scatter3DPanel.ShowOutlines.txt", "Show outlines"));
		showOutlinesCheck.setFont(TabbedPropertiesDialog.dialogFont);
		JPanel outlinesCheckPanel = new JPanel();
		outlinesCheckPanel.setLayout(new BorderLayout(5,5));
		outlinesCheckPanel.add(showOutlinesCheck, BorderLayout.WEST);
		outlinesCheckPanel.add(new JPanel(), BorderLayout.EAST);
		
		JPanel markerPanel = new JPanel();
		markerPanel.setLayout(new BorderLayout(5,5));
		TitledBorder markerBorder = new TitledBorder(new EtchedBorder(), ResourceLoader.getResourceString(rb, "Scatter3DPanel.Markers.txt", "Markers"));
		markerBorder.setTitleFont(TabbedPropertiesDialog.dialogFont);
		markerPanel.setBorder(new CompoundBorder(markerBorder, new EmptyBorder(5,5,5,5)));
		markerPanel.add(outlinesCheckPanel, BorderLayout.NORTH);
		markerPanel.add(labelsSlidersPanel, BorderLayout.SOUTH);
		
		colorByCheck = new JCheckBox(ResourceLoader.getResourceString(rb, "Scatter3DPanel.ColorBy.txt", "Color by:"));
		colorByCheck.setFont(TabbedPropertiesDialog.dialogFont);
		colorByCombo = new JComboBox();
		colorByCombo.setFont(TabbedPropertiesDialog.dialogFont);
		colorByCombo.setBackground(Color.WHITE);
		Roles roles = Roles.getInstance(null);
		// These three roles are shown until initFromSource finds a COLOR_BY_ROLES value and
		// replaces the items with it.
		colorByCombo.addItem(roles.getRoleObject("ROLE_X"));
		colorByCombo.addItem(roles.getRoleObject("ROLE_Y"));
		colorByCombo.addItem(roles.getRoleObject("ROLE_Z"));
		JPanel colorByPanel = new JPanel();
		colorByPanel.setLayout(new BorderLayout(15,15));
		colorByPanel.setBorder(new EmptyBorder(0,10,0,10));
		colorByPanel.add(colorByCheck, BorderLayout.WEST);
		colorByPanel.add(colorByCombo, BorderLayout.CENTER);
		
		// Gets the shared listeners vector so view edits reach the same property objects.
		viewPanel =  new ViewPanel(false, true);
		viewPanel.setListeners(listeners);
		
		JPanel chartPanel = new JPanel();
		chartPanel.setLayout(new BorderLayout(5,5));
		chartPanel.add(colorByPanel, BorderLayout.NORTH);
		chartPanel.add(viewPanel, BorderLayout.SOUTH);
		
		// Constructed with the same listeners vector; initFromSource refreshes it together with
		// the view panel.
		colorMapperChooserPanel = new ColorMapperChooserPanel(listeners);
		
		JPanel panel0 = new JPanel();
		JPanel panel1 = new JPanel();
		
		panel0.setLayout(new BorderLayout(5,5));
		panel0.setBorder(new EmptyBorder(10,10,10,10));
		panel0.add(panel1, BorderLayout.CENTER);
		
		panel1.setLayout(new BorderLayout(5,5));
		panel1.add(chartPanel, BorderLayout.NORTH);
		panel1.add(markerPanel, BorderLayout.CENTER);
		panel1.add(colorMapperChooserPanel, BorderLayout.SOUTH);
		
		add(panel0, BorderLayout.NORTH);
	}

    /**
     * Child panels refresh first; listeners are then detached, because setValue, removeAllItems,
     * addItem and setSelectedItem below all fire events that would otherwise write values back.
     */
    private void initFromSource() {
        colorMapperChooserPanel.initFromSource();
        viewPanel.initFromSource();

        removeListeners();
        
        // A missing opacity reads as 0.0, putting the slider at its minimum.
        double opacity = getDoubleProperty(SILK3DObjectPropertyInterface.OPACITY, 0.0);

        int min = opacitySlider.getMinimum();
        int max = opacitySlider.getMaximum();
        
        // position = (value - minValue) / (maxValue - minValue)
        // value = position * (maxValue - minValue) + minValue
        int value = min + (int)(opacity * (max - min));
        opacitySlider.setValue(value);
        opacityLabel.setText(MessageFormat.format(opacitySliderPattern, new Object[]{new Integer(value)}));
        
        // Without a COLOR_BY_ROLES value both controls are disabled, and the check state and combo
        // items are left as they were.
        Object colorByRoles = PropertyUtils.getPropertyValue( listeners, SILK3DChartPropertyInterface.COLOR_BY_ROLES );
        if (colorByRoles == null) {
            colorByCheck.setEnabled(false);
            colorByCombo.setEnabled(false);
        }
        else {
            colorByCheck.setEnabled(true);
            colorByCombo.setEnabled(true);
            
            // The combo is rebuilt from the role collection each time, enumerated through
            // Extract.elements, before the stored COLOR_BY is looked up among the new items.
            colorByCombo.removeAllItems();
            for (Enumeration e = Extract.elements(colorByRoles); e.hasMoreElements();)
                colorByCombo.addItem(e.nextElement());                                                               
            
            Object colorBy = PropertyUtils.getPropertyValue( listeners, SILK3DChartPropertyInterface.COLOR_BY );
            boolean colorMapped = getBooleanProperty(SILK3DChartPropertyInterface.COLOR_MAPPED, false);
            // Color mapping takes precedence: the box is cleared and both controls disabled
            // whatever COLOR_BY holds.
            if (colorMapped) {
                colorByCheck.setSelected(false);
                colorByCheck.setEnabled(false);
                colorByCombo.setEnabled(false);
            }
            else {
                colorByCheck.setEnabled(true);
            
                if (colorBy == null) {
                    colorByCheck.setSelected(false);
                    colorByCombo.setEnabled(false);
                }
                else {
                    colorByCheck.setSelected(true);
                    colorByCombo.setEnabled(true);
                    // A value not among the new roles leaves the selection unchanged, since an
                    // uneditable JComboBox ignores unknown items.
                    colorByCombo.setSelectedItem(colorBy);
                }
            }
        }
                
        addListeners();

        // Must follow addListeners: updateMarkerSettings removes and re-adds the listeners itself,
        // so calling it while they are detached would leave them registered twice.
        updateMarkerSettings();
    }

    /* (non-Javadoc)
     * @see javax.swing.event.ChangeListener#stateChanged(javax.swing.event.ChangeEvent)
     */
    public void stateChanged( ChangeEvent e )
    {
        // Sliders fire for each intermediate value while dragged, so every step writes a property
        // and updates the label.
        Object source = e.getSource();
        
        if (source == opacitySlider ) {
          int min = opacitySlider.getMinimum();
          int max = opacitySlider.getMaximum();
          int v = opacitySlider.getValue();
          
          // position = (value - minValue) / (maxValue - minValue)
          // opacity =  [0..1] !!
          double opacity  = (double) (v - min) / (max - min); 
          // Clamping keeps the stored opacity within 0 to 1.
          opacity = Math.max(opacity, 0.0);
          opacity = Math.min(opacity, 1.0);

          PropertyUtils.setPropertyValue( listeners, SILK3DObjectPropertyInterface.OPACITY, new Double(opacity) );
          opacityLabel.setText(MessageFormat.format(opacitySliderPattern, new Object[]{new Integer(v)}));
        }
        else if (source == sizeSlider) {

            int v = sizeSlider.getValue();
            // The slider value is stored unchanged as the marker size, and the slider model keeps
            // it between sizeMin and sizeMax.
            PropertyUtils.setPropertyValue( listeners, ScatterPropertyInterface.SCATTER_MARKER_SIZE, new Integer(v) );
            sizeLabel.setText(MessageFormat.format(sizeSliderPattern, new Object[]{new Integer(v)}));
        }
    }
    
    /**
     * Example: a stored minimum of 2 and maximum of 20 give a slider running from 2 to 20, and
     * missing values fall back to 0. It is called once from the constructor, so later changes to
     * these limits are not picked up.
     */
    protected void initSizeSlider()
    {
        sizeMin = getIntProperty(ScatterPropertyInterface.SCATTER_MIN_MARKER_SIZE, 0);
        sizeMax = getIntProperty(ScatterPropertyInterface.SCATTER_MAX_MARKER_SIZE, 0);
        sizeSlider.setMinimum(sizeMin);
        sizeSlider.setMaximum(sizeMax);
    }

    /**
     * Updates the outline and size controls from the marker properties;
     * outlines are enabled only when markers are filled.
     */
    protected void updateMarkerSettings()
    {
        // Detaches listeners so the setSelected and setValue calls below do not write back; it
        // re-attaches them itself, so callers must have listeners attached on entry.
        removeListeners();
        
        // fill pattern on ?
        boolean fillOn = getBooleanProperty(ScatterPropertyInterface.SCATTER_FILL_MARKER, true);
        boolean outlineOn  = getBooleanProperty(ScatterPropertyInterface.SCATTER_MARKER_OUTLINE_ON, true);
        
        // marker size:
        int markerSize = getIntProperty(ScatterPropertyInterface.SCATTER_MARKER_SIZE, 1);

        showOutlinesCheck.setEnabled(fillOn);
        showOutlinesCheck.setSelected(outlineOn);
        
        sizeSlider.setValue(markerSize);
        sizeLabel.setText(MessageFormat.format(sizeSliderPattern, new Object[]{new Integer(markerSize)}));
        
        addListeners();
    }
    
    /**
      * Returns readonly property value boolean property object based on the 
      * property ID.
      * @param id The property ID. Use the constants listed as keys in the 
      * property ID constants listed in the 
      * <code>com.ralnoro.graphics.silk.interfaces.PropertyUpdateInterface</code>
      * @param defaultValue The default value
      */
     protected boolean getBooleanProperty(int id, boolean defaultValue)
     {
         // Anything other than a Boolean, including null, gives the default.
         Object o = PropertyUtils.getPropertyValue( listeners, id );
         if (o != null && o instanceof Boolean)
             return ((Boolean) o).booleanValue();
         else
             return defaultValue;            
     }

    /**
      * Returns readonly property value int property object based on the 
      * property ID.
      * @param id The property ID. Use the constants listed as keys in the 
      * property ID constants listed in the 
      * <code>com.ralnoro.graphics.silk.interfaces.PropertyUpdateInterface</code>
      * @param defaultValue The default value
      */
     protected int getIntProperty(int id, int defaultValue)
     {
         // Accepts any Number, so a stored Double 7.9 becomes 7 through intValue truncation.
         Object o = PropertyUtils.getPropertyValue( listeners, id );
         if (o != null && o instanceof Number)
             return ((Number) o).intValue();
         else
             return defaultValue;
     }    
     
    /**
     * Returns readonly property value double property object based on the 
     * property ID.
     * @param id The property ID. Use the constants listed as keys in the 
     * property ID constants listed in the 
     * <code>com.ralnoro.graphics.silk.interfaces.PropertyUpdateInterface</code>
     * @param defaultValue The default value
     */
    protected double getDoubleProperty(int id, double defaultValue)
    {
        // Any Number is widened to double, so an Integer 1 reads as 1.0.
        Object o = PropertyUtils.getPropertyValue( listeners, id );
        if (o != null && o instanceof Number)
            return ((Number) o).doubleValue();
        else
            return defaultValue;            
    }    
    
    /**
     * Returns readonly property value color object based on the 
     * property ID.
     * @param id The property ID. Use the constants listed as keys in the 
     * property ID constants listed in the 
     * <code>com.ralnoro.graphics.silk.interfaces.PropertyUpdateInterface</code>
     * @param defaultValue The default value
     */
    protected Color getColorProperty(int id, Color defaultValue)
    {
        // Only a Color instance is returned; other types and null give the default.
        Object o = PropertyUtils.getPropertyValue( listeners, id );
        if (o != null && o instanceof Color)
            return (Color) o;
        else
            return defaultValue;            
    }    
    
    /**
     * Shows a color chooser and returns the color choosen by the user or null
     * if the user cancels the dialog box.
     * @param initialColor The initial color
     */
    protected Color showColorChooserDialog(Color initialColor)
    {        
        // The dialog is modal, with its title taken from the bundle and an English fallback.
        return JColorChooser.showDialog(this,
                ResourceLoader.getResourceString(rb,
                    "Scatter3DPanel.ColorChooserTitle.txt", "Choose a color"),
                    initialColor);
    }
    
    /* (non-Javadoc)
     * @see java.awt.Component#setVisible(boolean)
     */
    public void setVisible(boolean show) {
        // Reloads before showing so each opening reflects the current stored values.
        if (show)
            initFromSource();
        
        super.setVisible(show);
    }
 }
