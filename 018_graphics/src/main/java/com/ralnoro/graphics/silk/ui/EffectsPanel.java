/*
 * A panel of text effect controls for a TextDialog: shadow on/off, shadow color and softness,
 * transparency, underline and strikethrough, all placed with absolute bounds. init reads the
 * current values from a PropertyInterface and keeps it as source. After that, each control change
 * is written straight to source as a PropertyEvent carrying textDialog, followed by
 * textDialog.textChanged(). init must run before the user can act, because the handlers use source
 * without checking it.
 */
package com.ralnoro.graphics.silk.ui;

import com.ralnoro.graphics.silk.interfaces.PropertyInterface;
import com.ralnoro.graphics.silk.interfaces.TextPropertyInterface;
import com.ralnoro.graphics.silk.util.ResourceLoader;
import com.ralnoro.graphics.util.PropertyEvent;

import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ResourceBundle;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JColorChooser;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSeparator;
import javax.swing.JSlider;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

class EffectsPanel extends JPanel implements ActionListener, ChangeListener {

    private static final long serialVersionUID = 2252426554082992472L;

    /**
     * Notified after every change, and used as the source of each PropertyEvent.
     */
    TextDialog textDialog;
    JCheckBox shadowsOn = null;
    JButton colorButton = null;
    JSlider shadowSlider = null;

    JCheckBox underline = null;
    JCheckBox strikethru = null;

    /**
     * A swatch whose background holds the chosen shadow color; the color sent to source is read
     * from here.
     */
    JPanel shadowColor = new JPanel();
    /**
     * Default JSlider range 0..100, divided by 100 to give the transparency; the left end sits
     * beside the Fully Transparent label.
     */
    JSlider transSlider = new JSlider();
    PropertyInterface source = null;

    ResourceBundle rb = null;

    public EffectsPanel(TextDialog dialog, ResourceBundle res) {
        textDialog = dialog;
        rb = res;

        shadowsOn = new JCheckBox(ResourceLoader.getResourceString(rb, "TextDialog.Shadows.txt", "Shadows"));
        colorButton = new JButton("...");
        shadowSlider = new JSlider();
        underline = new JCheckBox(ResourceLoader.getResourceString(rb, "TextDialog.Underline.txt", "Underline"));
        strikethru = new JCheckBox(ResourceLoader.getResourceString(rb, "TextDialog.Strikethrough.txt", "Strikethrough"));

        shadowsOn.setFont(TabbedPropertiesDialog.dialogFont);
        colorButton.setFont(TabbedPropertiesDialog.dialogFont);
        shadowSlider.setFont(TabbedPropertiesDialog.dialogFont);
        underline.setFont(TabbedPropertiesDialog.dialogFont);
        strikethru.setFont(TabbedPropertiesDialog.dialogFont);

        // With a null layout, each component is placed by its own setBounds call, so moving one
        // means adjusting the others' coordinates.
        setLayout(null);
        shadowsOn.setBounds(10, 10, 125, 25);
        add(shadowsOn);
        shadowsOn.addActionListener(this);

        JSeparator sep = new JSeparator();
        sep.setBounds(130, 22, 350, 2);
        add(sep);
        JLabel label = new JLabel(ResourceLoader.getResourceString(rb, "TextDialog.Color_label.txt", "Color:"));
        label.setFont(TabbedPropertiesDialog.dialogFont);
        label.setBounds(50, 40, 75, 25);
        add(label);

        shadowColor.setBackground(Color.lightGray);
        shadowColor.setBounds(170, 40, 130, 25);
        add(shadowColor);

        colorButton.setBounds(300, 40, 25, 25);
        colorButton.addActionListener(this);
        add(colorButton);

        label = new JLabel(ResourceLoader.getResourceString(rb, "TextDialog.Softness.txt", "Softness:"));
        label.setFont(TabbedPropertiesDialog.dialogFont);
        label.setBounds(50, 70, 105, 25);
        add(label);

        shadowSlider.setBounds(170, 70, 155, 25);
        shadowSlider.addChangeListener(this);
        add(shadowSlider);

        label = new JLabel(ResourceLoader.getResourceString(rb, "TextDialog.Transparency.txt", "Transparency"));
        label.setFont(TabbedPropertiesDialog.dialogFont);
        label.setBounds(10, 95, 170, 25);
        add(label);

        sep = new JSeparator();
        sep.setBounds(155, 107, 345, 2);
        add(sep);

        label = new JLabel(ResourceLoader.getResourceString(rb, "TextDialog.Fully_Transparent.txt", "Fully Transparent"));
        label.setFont(TabbedPropertiesDialog.dialogFont);
        label.setBounds(40, 125, 140, 25);
        add(label);

        transSlider.setBounds(170, 125, 155, 25);
        transSlider.addChangeListener(this);
        add(transSlider);
        label = new JLabel(ResourceLoader.getResourceString(rb, "TextDialog.Fully_Opaque.txt", "Fully Opaque"));
        label.setFont(TabbedPropertiesDialog.dialogFont);
        label.setBounds(330, 125, 125, 25);
        add(label);

        label = new JLabel(ResourceLoader.getResourceString(rb, "TextDialog.Effects.txt", "Effects"));
        label.setFont(TabbedPropertiesDialog.dialogFont);
        label.setBounds(10, 145, 80, 25);
        add(label);

        sep = new JSeparator();
        sep.setBounds(85, 157, 380, 2);
        add(sep);

        underline.setBounds(50, 170, 150, 25);
        underline.addActionListener(this);
        add(underline);
        strikethru.setBounds(50, 195, 170, 25);
        strikethru.addActionListener(this);
        add(strikethru);
    }

    public void init(PropertyInterface source) {
        this.source = source;

        Object object = source.getPropertyValue(TextPropertyInterface.TEXT_PROPERTY_SHADOW_ON);
        // Any non-Boolean value, including null, counts as shadows off.
        if (object instanceof Boolean)
            shadowsOn.setSelected(((Boolean) object).booleanValue());
        else
            shadowsOn.setSelected(false);
        // This only disables. When shadows are on, the color button and softness slider keep their
        // current enabled state.
        if (!shadowsOn.isSelected()) {
            colorButton.setEnabled(false);
            shadowSlider.setEnabled(false);
        }

        object = source.getPropertyValue(TextPropertyInterface.TEXT_PROPERTY_SHADOW_COLOR);
        if (object instanceof Color) {
            shadowColor.setBackground(((Color) object));
        }
        object = source.getPropertyValue(TextPropertyInterface.TEXT_PROPERTY_SHADOW_SOFTNESS);
        if (object instanceof Number) {
            // Property values in 0..1 become slider positions by multiplying by 100 and
            // truncating; e.g. 0.5 gives 50. A changed slider value fires stateChanged, which
            // writes the value back to source and calls textChanged.
            shadowSlider.setValue((int) (100.0 * ((Number) object).doubleValue()));
        }
        object = source.getPropertyValue(TextPropertyInterface.TEXT_PROPERTY_TRANSPARENCY);
        if (object instanceof Number) {
            transSlider.setValue((int) (100.0 * ((Number) object).doubleValue()));
        }

        // Underline and strikethrough keep their current state when the stored value is not a
        // Boolean.
        object = source.getPropertyValue(TextPropertyInterface.TEXT_PROPERTY_UNDERLINE);
        if (object instanceof Boolean)
            underline.setSelected(((Boolean) object).booleanValue());

        object = source.getPropertyValue(TextPropertyInterface.TEXT_PROPERTY_STRIKETHRU);
        if (object instanceof Boolean)
            strikethru.setSelected(((Boolean) object).booleanValue());
    }

    public void actionPerformed(ActionEvent e) {
        // Runs for every action, so the enabled state tracks the shadow check box whichever
        // control fired.
        colorButton.setEnabled(shadowsOn.isSelected());
        shadowSlider.setEnabled(shadowsOn.isSelected());
        if (e.getSource() == colorButton) {
            Color c =
                    JColorChooser.showDialog(this, ResourceLoader.getResourceString(rb, "TextDialog.Shadow_Color.txt", "Shadow Color"), shadowColor.getBackground());
            // showDialog returns null on cancel; the swatch then keeps its old color, which is
            // still sent to source below.
            if (c != null) {
                shadowColor.setBackground(c);
            }
            source.setPropertyValue(TextPropertyInterface.TEXT_PROPERTY_SHADOW_COLOR, new PropertyEvent(TextPropertyInterface.TEXT_PROPERTY_SHADOW_COLOR, textDialog, shadowColor.getBackground()));
        } else if (e.getSource() == shadowsOn) {
            source.setPropertyValue(TextPropertyInterface.TEXT_PROPERTY_SHADOW_ON, new PropertyEvent(TextPropertyInterface.TEXT_PROPERTY_SHADOW_ON, textDialog, new Boolean(shadowsOn.isSelected())));

        } else if (e.getSource() == underline)
            source.setPropertyValue(TextPropertyInterface.TEXT_PROPERTY_UNDERLINE, new PropertyEvent(TextPropertyInterface.TEXT_PROPERTY_UNDERLINE, textDialog, new Boolean(underline.isSelected())));
        else if (e.getSource() == strikethru)
            source.setPropertyValue(TextPropertyInterface.TEXT_PROPERTY_STRIKETHRU, new PropertyEvent(TextPropertyInterface.TEXT_PROPERTY_STRIKETHRU, textDialog, new Boolean(strikethru.isSelected())));
        // Called for every action, including a cancelled color choice.
        textDialog.textChanged();
    }

    public void stateChanged(ChangeEvent e) {
        Object src = e.getSource();
        // Slider positions 0..100 map back to 0.0..1.0; e.g. 35 gives 0.35. A dragged slider fires
        // this repeatedly, so source receives each intermediate value.
        if (src == shadowSlider)
            source.setPropertyValue(TextPropertyInterface.TEXT_PROPERTY_SHADOW_SOFTNESS, new PropertyEvent(TextPropertyInterface.TEXT_PROPERTY_SHADOW_SOFTNESS, textDialog, new Double(shadowSlider.getValue() / 100.0)));
        else if (src == transSlider)
            source.setPropertyValue(TextPropertyInterface.TEXT_PROPERTY_TRANSPARENCY, new PropertyEvent(TextPropertyInterface.TEXT_PROPERTY_TRANSPARENCY, textDialog, new Double(transSlider.getValue() / 100.0)));
        textDialog.textChanged();
    }

}
