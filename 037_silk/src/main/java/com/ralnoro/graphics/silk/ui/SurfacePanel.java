/*
 * Edits surface display settings (opacity, colour-by role, view options and colour mapping) for
 * the properties held in the shared listeners vector. The same vector is handed to the embedded
 * ViewPanel and ColorMapperChooserPanel, so all three panels read and write the same properties.
 * Each control event writes its property at once through PropertyUtils.setPropertyValue.
 * applyChanges commits those writes and cancelChanges discards them. Controls are reloaded in
 * initFromSource whenever the panel is shown or changes are applied, with this panel's own
 * listeners detached during the reload so the updates are not taken as user edits.
 */
package com.ralnoro.graphics.silk.ui;

import com.ralnoro.graphics.silk.interfaces.PropertyInterface;
import com.ralnoro.graphics.silk.interfaces.SILK3DChartPropertyInterface;
import com.ralnoro.graphics.silk.interfaces.SILK3DObjectPropertyInterface;
import com.ralnoro.graphics.silk.util.ResourceLoader;
import com.ralnoro.graphics.silk.util.Roles;
import com.ralnoro.graphics.util.PropertyUtils;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridLayout;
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
import javax.swing.border.EmptyBorder;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/*
 * Provides a GUI for configuring the properties of a Surface.
 */
public class SurfacePanel extends JPanel implements TabPanelInterface, ActionListener, ChangeListener {
    private static final long serialVersionUID = -7171273682970940238L;

    /**
     * Passed by reference to viewPanel and colorMapperChooserPanel, so a property added or removed
     * here is seen by both sub-panels.
     */
    protected Vector listeners = new Vector();
    protected Roles roles = Roles.getInstance(null);

    //Controls
    protected JSlider opacitySlider;
    protected JCheckBox colorByCheck;
    protected JComboBox colorByCombo;
    protected JLabel opacityLabel;
    /**
     * Has one integer placeholder, filled with the raw slider position (0 to 100), not the
     * fractional opacity.
     */
    protected String opacitySliderPattern;

    protected ColorMapperChooserPanel colorMapperChooserPanel = null;
    protected ViewPanel viewPanel;
    protected ResourceBundle rb = ResourceLoader.loadBundle("com.ralnoro.graphics.silk.ui.silk_ui_NLS");

    /*==========================================================================
     * Constructor
     *============================================================================
     */
    public SurfacePanel(PropertyInterface surface) {
        // Must be set before initGUI, which formats the opacity label with this pattern.
        opacitySliderPattern = ResourceLoader.getResourceString(rb,"SurfacePanel.OpacitySliderText.fmt", "Opacity: {0,number,integer}");
        addPropertyListener(surface);
        // Controls are created in initGUI, so addListeners must come after it or it would
        // dereference null fields.
        initGUI();
        addListeners();
    }

    private void  addListeners() {
        opacitySlider.addChangeListener(this);
        
        colorByCheck.addActionListener(this);
        colorByCombo.addActionListener(this);
    }

    private void  removeListeners() {
        opacitySlider.removeChangeListener(this);
        
        colorByCheck.removeActionListener(this);
        colorByCombo.removeActionListener(this);
    }

    /******************************************************************************
     * Applies the properties configured in the panel.
     */
    public boolean applyChanges() {
        // Controls are reloaded after the commit so they show the committed values; the commit
        // status is returned whatever the reload does.
        boolean status = PropertyUtils.applyChanges(listeners);
        initFromSource();
        return status;
    }

    /******************************************************************************
     * Discards the changes made in the panel.
     */
    public boolean cancelChanges() {
        // Unlike applyChanges, the controls are not reloaded here; the next setVisible(true)
        // refreshes them.
        return PropertyUtils.cancelChanges(listeners);
    }

    /******************************************************************************
     * Utilities for keeping track of property listeners
     */
    public boolean addPropertyListener(PropertyInterface prop) {
        return PropertyUtils.addPropertyListener(listeners, prop);
    }

    public boolean removePropertyListener(PropertyInterface prop) {
        return PropertyUtils.removePropertyListener(listeners, prop);
    }

    /******************************************************************************
     * Events
     */
    public void actionPerformed(ActionEvent ae) {
        Object source = ae.getSource();
        // Checking the box stores the combo's current role as COLOR_BY; unchecking stores null,
        // which initFromSource reads back as an unchecked box and a disabled combo.
        if (source == colorByCheck) {
            boolean colorBy = colorByCheck.isSelected();
            Object selectedRole = colorByCombo.getSelectedItem();
            if (colorBy)
                PropertyUtils.setPropertyValue(listeners, SILK3DChartPropertyInterface.COLOR_BY, selectedRole);
            else
                PropertyUtils.setPropertyValue(listeners, SILK3DChartPropertyInterface.COLOR_BY, null);

            colorByCombo.setEnabled(colorBy);
            // The colour mapper panel re-reads the shared properties so it reflects the COLOR_BY
            // just written.
            colorMapperChooserPanel.initFromSource();
        }
        else if (source ==  colorByCombo) {
            // The combo is disabled while the box is unchecked, so a user change here only arrives
            // with colour-by on.
            PropertyUtils.setPropertyValue(listeners, SILK3DChartPropertyInterface.COLOR_BY, colorByCombo.getSelectedItem());
        }
    }

    /******************************************************************************
     * Create the panel.
     */
    private void initGUI() {
        setLayout(new BorderLayout());

        //OPACITY CONTROLS
        opacityLabel = new JLabel(MessageFormat.format(opacitySliderPattern, new Object[] {new Integer(100)})); //we want to know the label width for the 100 case to prevent jumpiness when the value changes
        opacityLabel.setFont(TabbedPropertiesDialog.dialogFont);
        Dimension labelSize = opacityLabel.getPreferredSize();
        opacityLabel.setPreferredSize(labelSize);
        opacityLabel.setMinimumSize(labelSize);

        opacitySlider = new JSlider();
        // The 0 to 100 range maps to opacity 0.0 to 1.0, and the label width is measured at 100
        // above because it is the largest value.
        opacitySlider.setMinimum(0);
        opacitySlider.setMaximum(100);
        //JPanel to hold the opacity controls
        JPanel opacityPanel = new JPanel();
        opacityPanel.setLayout(new BorderLayout(15,15));
        opacityPanel.setBorder(new EmptyBorder(0,3,0,10));
        opacityPanel.add(opacityLabel, BorderLayout.WEST);
        opacityPanel.add(opacitySlider, BorderLayout.CENTER);

        //COLOR BY CONTROLS
        colorByCheck = new JCheckBox(ResourceLoader.getResourceString(rb, "SurfacePanel.ColorBy.txt", "Color by:"));
        colorByCheck.setFont(TabbedPropertiesDialog.dialogFont);
        colorByCombo = new JComboBox();
        colorByCombo.setFont(TabbedPropertiesDialog.dialogFont);
        colorByCombo.setBackground(Color.white);
        // Only these three role objects can be selected; JComboBox.setSelectedItem leaves the
        // selection unchanged for an item not in this list.
        colorByCombo.addItem(roles.getRoleObject("ROLE_X"));
        colorByCombo.addItem(roles.getRoleObject("ROLE_Y"));
        colorByCombo.addItem(roles.getRoleObject("ROLE_Z"));
        //JPanel to hold the colorby controls
        JPanel colorByPanel = new JPanel();
        colorByPanel.setLayout(new BorderLayout(15,15));
        colorByPanel.add(colorByCheck, BorderLayout.WEST);
        colorByPanel.add(colorByCombo, BorderLayout.CENTER);

        //VIEW PANEL
        viewPanel = new ViewPanel(true, true);
        viewPanel.setListeners(listeners);

        //PANEL TO HOLD OPACITY AND COLOR BY
        JPanel chartPanel = new JPanel();
        // Zero rows and one column stack the colour-by row above the opacity row, adding as many
        // rows as needed.
        chartPanel.setLayout(new GridLayout(0, 1, 5, 5));
        chartPanel.setBorder(new EmptyBorder(0, 10, 0, 10));
        chartPanel.add(colorByPanel);
        chartPanel.add(opacityPanel);

        //COLOR MAPPER CHOOSER
        colorMapperChooserPanel = new ColorMapperChooserPanel(listeners);

        //MAIN SURFACE PANEL
        JPanel panel0 = new JPanel();
        JPanel panel1 = new JPanel();
        panel0.setLayout(new BorderLayout(5, 5));
        panel0.setBorder(new EmptyBorder(10, 10, 10, 10));
        panel0.add(panel1, BorderLayout.CENTER);
        panel1.setLayout(new BorderLayout(5, 5));
        panel1.add(chartPanel, BorderLayout.NORTH);
        panel1.add(viewPanel, BorderLayout.CENTER);
        panel1.add(colorMapperChooserPanel, BorderLayout.SOUTH);
        // Placed NORTH so the whole content keeps its preferred height instead of stretching with
        // the dialog.
        add(panel0,BorderLayout.NORTH);
    }

    /******************************************************************************
     * Initializes the property sheet from the properties
     */
    private void initFromSource() {
    	
      // The sub-panels are refreshed first; each detaches and reattaches its own listeners.
      colorMapperChooserPanel.initFromSource();
      viewPanel.initFromSource();

        // Turn off event processing
        removeListeners();

        //Opacity
        Object o = PropertyUtils.getPropertyValue(listeners, SILK3DObjectPropertyInterface.OPACITY);
        // If OPACITY is missing or not a Number, the slider and label keep their previous state.
        if (o != null && o instanceof Number) {
            int min = opacitySlider.getMinimum();
            int max = opacitySlider.getMaximum();
            double opacity =  ((Number)o).doubleValue();
            // Truncates rather than rounds: opacity 0.37 gives 0 + (int)(0.37 * 100) = 37, and
            // 0.999 gives 99.
            int value = min + (int)(opacity * (max-min));
            opacitySlider.setValue(value);
            opacityLabel.setText(MessageFormat.format(opacitySliderPattern, new Object[] {new Integer(value)}));
        }

        //color by
        Object colorBy = PropertyUtils.getPropertyValue(listeners, SILK3DChartPropertyInterface.COLOR_BY);
        o = PropertyUtils.getPropertyValue(listeners, SILK3DChartPropertyInterface.COLOR_MAPPED);
        // COLOR_MAPPED set to true overrides COLOR_BY: the box is cleared and both controls are
        // disabled whatever COLOR_BY holds.
        if (o != null && o instanceof Boolean && ((Boolean)o).booleanValue()) {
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
                // Runs with listeners detached, so selecting the stored role does not fire
                // actionPerformed and rewrite COLOR_BY.
                colorByCombo.setSelectedItem(colorBy);
            }
        }

        // Turn on event processing
        addListeners();
    }

    /****************************************************************************************************
     *
     * EVENTS
     *
     ****************************************************************************************************/
    public void stateChanged(ChangeEvent e) {
        Object source = e.getSource();
        if (source == opacitySlider) {
            int min = opacitySlider.getMinimum();
            int max = opacitySlider.getMaximum();
            int v = opacitySlider.getValue();
            // Inverse of the mapping in initFromSource: position 37 gives (37 - 0) / (100 - 0) =
            // 0.37, and the clamps keep the result within 0 to 1.
            double opacity = (double)(v - min)/(max - min);
            opacity = Math.max(opacity, 0);
            opacity = Math.min(opacity, 1.0);
            PropertyUtils.setPropertyValue(listeners, SILK3DObjectPropertyInterface.OPACITY, new Double(opacity));
            // The label follows each slider change, including intermediate positions during a
            // drag, because every change event reaches this method.
            opacityLabel.setText(MessageFormat.format(opacitySliderPattern, new Object[] {new Integer(v)}));
        }
    }

    /*
     * Refreshes the controls from the properties before the panel is shown.
     */
    public void setVisible(boolean show) {
        // The reload runs before the panel becomes visible, so current values are already in place
        // on first display.
        if (show)
            initFromSource(); //ensure it is up to date
        super.setVisible(show);
    }
}
