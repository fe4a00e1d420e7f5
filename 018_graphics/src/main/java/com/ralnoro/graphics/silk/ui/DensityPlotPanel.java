/*
 * An opacity tab for density plots, built from one check box and one slider, that reads and writes
 * values only through PropertyUtils over its listener list. initFromSource fills the check box,
 * slider and label from the stored values, with ignoreEvents raised so that setting the controls
 * does not write anything back. User changes to either control go through setOpacityProperty,
 * which stores a user opacity or clears it to NaN for auto mode. The panel reloads from the source
 * on each setVisible call and after applyChanges.
 */
package com.ralnoro.graphics.silk.ui;

import com.ralnoro.graphics.silk.interfaces.DensityPlotPropertyInterface;
import com.ralnoro.graphics.silk.interfaces.PropertyInterface;
import com.ralnoro.graphics.silk.util.PropertyUtils;
import com.ralnoro.graphics.silk.util.ResourceLoader;
import com.ralnoro.text.SASFormat;
import com.ralnoro.text.SASNumericFormat;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSlider;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * Option panel for the opacity of density plots.
 */
public class DensityPlotPanel extends JPanel implements TabPanelInterface {

    private static final long serialVersionUID = 7228043225508443323L;

    private JCheckBox jCheckBox = null;
    private JSlider jSlider = null;
    private Vector listeners = new Vector();
    /**
     * Shared by all instances; formats the number shown in jLabel.
     */
    private static SASFormat format = SASNumericFormat.getInstance("4.2");
    private JLabel jLabel = null;
    /**
     * Raised while initFromSource sets the controls, so the listeners still update the display but
     * skip setOpacityProperty.
     */
    private boolean ignoreEvents = false;

    /**
     * constructor
     */
    public DensityPlotPanel() {
        this(null);
    }

    /**
     * Constructor.
     * 
     * @param prop the property source to listen to
     */
    public DensityPlotPanel(PropertyInterface prop) {
        super();
        // The listener is added before initialize because initialize ends with initFromSource,
        // which reads from the listener list.
        this.addPropertyListener(prop);
        initialize();
    }

    /**
     * Applies the changes and refreshes the panel from the data source.
     */
    public boolean applyChanges() {
        boolean rc = PropertyUtils.applyChanges(listeners);
        // Reloading after the apply shows the values as the source now holds them.
        initFromSource();
        return rc;
    }

    private void setOpacityProperty() {
        // Checked means auto-calculate: the user opacity is cleared to NaN, which initFromSource
        // reads as auto mode. Both branches set the auto-calculated opacity to NaN.
        if (jCheckBox.isSelected()) {
            PropertyUtils.setPropertyValue(listeners, DensityPlotPropertyInterface.DENSITY_USER_OPACITY,
                    new Double(Double.NaN));
            PropertyUtils.setPropertyValue(listeners, DensityPlotPropertyInterface.DENSITY_AUTOCALCULATE_OPACITY, new Double(Double.NaN));
        } else {
            // Maps slider positions 1..95 to opacities 0.02..0.96; e.g. position 49 gives 0.49 +
            // 0.01 = 0.50.
            double value = (((double) jSlider.getValue()) / 100.0) + 0.01;
            PropertyUtils.setPropertyValue(listeners, DensityPlotPropertyInterface.DENSITY_USER_OPACITY, new Double(value));
            PropertyUtils.setPropertyValue(listeners, DensityPlotPropertyInterface.DENSITY_AUTOCALCULATE_OPACITY, new Double(Double.NaN));
        }
    }

    /**
     * cancels any changes
     */
    public boolean cancelChanges() {
        return PropertyUtils.cancelChanges(listeners);
    }

    /**
     * Sets the visible attribute of the DensityPlotPanel object
     * 
     */
    public void setVisible(boolean aFlag) {
        // Reloads before the panel is shown, so it displays the source's current values rather
        // than earlier edits; this also runs when hiding.
        initFromSource();
        super.setVisible(aFlag);
    }

    /**
     * Adds a feature to the PropertyListener attribute of the DensityPlotPanel object
     * 
     */
    public boolean addPropertyListener(PropertyInterface prop) {
        return PropertyUtils.addPropertyListener(listeners, prop);
    }

    public boolean removePropertyListener(PropertyInterface prop) {
        return PropertyUtils.removePropertyListener(listeners, prop);
    }

    private void initialize() {
        jLabel = new JLabel();
        this.setLayout(null);
        this.setSize(256, 410);
        jLabel.setBounds(33, 50, 40, 20);
        jLabel.setText("JLabel");
        jLabel.setFont(TabbedPropertiesDialog.dialogFont);
        this.add(getJCheckBox(), null);
        this.add(getJSlider(), null);
        this.add(jLabel, null);
        initFromSource();
    }

    public void initFromSource() {
        Object obj;
        ignoreEvents = true;
        obj = PropertyUtils.getPropertyValue(listeners, DensityPlotPropertyInterface.DENSITY_USER_OPACITY);
        // Used when no usable value exists. The slider is later set to round((v - 0.01) * 100):
        // 0.50 gives 49, while 0.01 gives 0, which JSlider holds at its minimum of 1.
        double sliderValue = 0.01;
        // Auto mode applies whenever the user opacity is null, not a Number, or NaN; the slider
        // then shows the auto-calculated opacity if that is a real number.
        if (obj == null || !(obj instanceof Number && !Double.isNaN(((Number) obj).doubleValue()))) {
            getJSlider().setEnabled(false);
            getJCheckBox().setSelected(true);

            obj = PropertyUtils.getPropertyValue(listeners, DensityPlotPropertyInterface.DENSITY_AUTOCALCULATE_OPACITY);
            if (obj != null && obj instanceof Number && !Double.isNaN(((Number) obj).doubleValue()))
                sliderValue = ((Number) obj).doubleValue();
        } else {
            getJSlider().setEnabled(true);
            getJCheckBox().setSelected(false);
            sliderValue = ((Number) obj).doubleValue();
        }
        // Inverse of the mapping in setOpacityProperty().
        getJSlider().setValue((int) Math.round((sliderValue - 0.01) * 100.0));
        // Lowered only after the slider is set, so the ChangeListener fired by setValue does not
        // store anything.
        ignoreEvents = false;
    }

    /**
     * This method initializes jCheckBox
     * 
     * @return javax.swing.JCheckBox
     */
    private JCheckBox getJCheckBox() {
        if (jCheckBox == null) {
            jCheckBox = new JCheckBox();
            jCheckBox.setFont(TabbedPropertiesDialog.dialogFont);
            jCheckBox.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    // The slider's enabled state follows the check box even while events are
                    // ignored; a checked box disables it.
                    getJSlider().setEnabled(!jCheckBox.isSelected());
                    if (ignoreEvents)
                        return;
                    setOpacityProperty();
                }
            });
            jCheckBox.setBounds(24, 26, 152, 21);
            jCheckBox.setText(ResourceLoader.getResourceString("com.ralnoro.graphics.silk.ui.silk_ui_NLS",
                    "DensityPlotPanel.Auto_Calculate_Opacity.txt", "Auto-calculate opacity"));
        }
        return jCheckBox;
    }

    /**
     * This method initializes jSlider
     * 
     * @return javax.swing.JSlider
     */
    private JSlider getJSlider() {
        if (jSlider == null) {
            jSlider = new JSlider();
            // With this range, setOpacityProperty stores opacities from 0.02 to 0.96.
            jSlider.setMinimum(1);
            jSlider.setMaximum(95);
            jSlider.addChangeListener(new ChangeListener() {
                public void stateChanged(ChangeEvent e) {

                    double range = 94.0;
                    // The label divides by 94 and clamps to 0.01..0.95; e.g. position 47 shows
                    // 0.50, and 95 gives about 1.01, which is clamped to 0.95.
                    double value = jSlider.getValue() / range;

                    value = Math.max(0.01, value);
                    value = Math.min(0.95, value);

                    // The label is updated before the ignoreEvents check, so it also tracks values
                    // set by initFromSource.
                    jLabel.setText(format.format(new Double(value)));
                    if (ignoreEvents)
                        return;
                    setOpacityProperty();
                }
            });
            jSlider.setBounds(67, 51, 165, 19);
        }
        return jSlider;
    }
}
