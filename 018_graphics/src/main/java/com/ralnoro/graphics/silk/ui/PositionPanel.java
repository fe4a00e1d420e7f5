/*
 * Lets the user pick horizontal and vertical text justification from two combo boxes, each filled
 * with bundle strings that fall back to English defaults. init reads the current codes from a
 * PropertyInterface and selects the matching entries. After that, each selection change is mapped
 * back to a numeric code and written to the same object through setPropertyValue. The write is
 * wrapped in a PropertyEvent whose source is the owning dialog. The codes are 0 for center, 1
 * left, 2 right, 4 top and 8 bottom.
 */
package com.ralnoro.graphics.silk.ui;

import com.ralnoro.graphics.silk.interfaces.PropertyInterface;
import com.ralnoro.graphics.silk.interfaces.TextPropertyInterface;
import com.ralnoro.graphics.silk.util.ResourceLoader;
import com.ralnoro.graphics.util.PropertyEvent;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ResourceBundle;

import javax.swing.BorderFactory;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;

//Provides the ability to alter text position
class PositionPanel extends JPanel implements ActionListener{
	private static final long serialVersionUID = 8764319689487428180L;
	/**
	 * Owning dialog, passed as the event source of every property change sent from here.
	 */
	TextDialog textDialog;
    JComboBox vertical = new JComboBox();
    JComboBox horizontal = new JComboBox();
    /**
     * Target whose justification values are read and written; it stays null until init, and
     * actionPerformed dereferences it, so init must come before any user selection.
     */
    PropertyInterface source = null;
    /**
     * The bundle both fills the combo boxes and is used again to recognise the selected text, so
     * both places must use the same keys and defaults.
     */
    ResourceBundle rb = null;

    public PositionPanel(TextDialog dialog, ResourceBundle res){
        textDialog = dialog;
        rb = res;

        vertical.setFont(TabbedPropertiesDialog.dialogFont);
        horizontal.setFont(TabbedPropertiesDialog.dialogFont);

        this.setLayout(new BorderLayout());
        this.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));

        // The horizontal row sits in NORTH of this panel; the vertical row is nested in NORTH of a
        // second panel placed in CENTER, which keeps both rows at preferred height at the top.
        JPanel p = new JPanel(new BorderLayout());
        JLabel label = new JLabel(ResourceLoader.getResourceString(rb,
                                              "TextDialog.Horizontal_Justification.txt", //NON-NLS
                                              "Horizontal Justification:")); //NON-NLS
        label.setFont(TabbedPropertiesDialog.dialogFont);
        label.setBounds(10,10,115,25);
        p.add(label, BorderLayout.WEST);
        horizontal.setBackground(Color.white);
        horizontal.setBounds(130,10,100,25);
        horizontal.addItem(ResourceLoader.getResourceString(rb, "TextDialog.Right.txt", "Right")); //NON-NLS
        horizontal.addItem(ResourceLoader.getResourceString(rb, "TextDialog.Center.txt", "Center")); //NON-NLS
        horizontal.addItem(ResourceLoader.getResourceString(rb, "TextDialog.Left.txt", "Left")); //NON-NLS
        // The listener is added only after the three items, so filling the list sends no events
        // here.
        horizontal.addActionListener(this);
        p.add(horizontal, BorderLayout.CENTER);

        p.setBorder(BorderFactory.createEmptyBorder(0, 0, 5, 0));
        add(p, BorderLayout.NORTH);

        p = new JPanel(new BorderLayout());
        add(p, BorderLayout.CENTER);


        JPanel p1 = new JPanel(new BorderLayout());
        p.add(p1, BorderLayout.NORTH);

        label = new JLabel(ResourceLoader.getResourceString(rb,
                                              "TextDialog.Vertical_Justification.txt", //NON-NLS
                                              "Vertical Justification:")); //NON-NLS
        label.setFont(TabbedPropertiesDialog.dialogFont);
        label.setBounds(10,40,115,25);
        p1.add(label, BorderLayout.WEST);

        vertical.setBackground(Color.white);
        vertical.setBounds(130,40,100,25);
        vertical.addItem(ResourceLoader.getResourceString(rb, "TextDialog.Top.txt", "Top")); //NON-NLS
        vertical.addItem(ResourceLoader.getResourceString(rb, "TextDialog.Center.txt", "Center")); //NON-NLS
        vertical.addItem(ResourceLoader.getResourceString(rb, "TextDialog.Bottom.txt", "Bottom")); //NON-NLS
        vertical.addActionListener(this);
        p1.add(vertical, BorderLayout.CENTER);
    }

    /**
     * Compares the chosen text, ignoring case, with the same localized strings the boxes were
     * filled with, and sends the resulting code to the property of whichever box fired; for
     * example, Bottom in the vertical box gives 8, sent as TEXT_PROPERTY_V_JUSTIFY.
     */
    public void actionPerformed(ActionEvent e){
        JComboBox src = (JComboBox)e.getSource();
        String string = src.getSelectedItem().toString();
        // Stays -1 when the text matches none of the five labels; Center is checked once and
        // yields 0 for either box.
        int value = -1;
        if(string.equalsIgnoreCase(ResourceLoader.getResourceString(rb,
                                                  "TextDialog.Center.txt", "Center"))){ //NON-NLS
            value = 0;
        }
        else if(string.equalsIgnoreCase(ResourceLoader.getResourceString(rb,
                                                       "TextDialog.Left.txt", "Left"))){ //NON-NLS
            value = 1;
        }
        else if(string.equalsIgnoreCase(ResourceLoader.getResourceString(rb,
                                                       "TextDialog.Right.txt", "Right"))){ //NON-NLS
            value = 2;
        }
        else if(string.equalsIgnoreCase(ResourceLoader.getResourceString(rb,
                                                       "TextDialog.Top.txt", "Top"))){ //NON-NLS
            value = 4;
        }
        else if(string.equalsIgnoreCase(ResourceLoader.getResourceString(rb,
                                                       "TextDialog.Bottom.txt", "Bottom"))){ //NON-NLS
            value = 8;
        }

        if(src == horizontal){
            source.setPropertyValue(TextPropertyInterface.TEXT_PROPERTY_H_JUSTIFY,
                  new PropertyEvent(TextPropertyInterface.TEXT_PROPERTY_H_JUSTIFY,
                  textDialog, new Integer(value)));
        }
        else if(src == vertical){
            source.setPropertyValue(TextPropertyInterface.TEXT_PROPERTY_V_JUSTIFY,
                   new PropertyEvent(TextPropertyInterface.TEXT_PROPERTY_V_JUSTIFY,
                   textDialog, new Integer(value)));
        }
    }

    //initialize the settings
    public void init(PropertyInterface source){
        // Assigned before the selections below, because changing a combo box selection can call
        // actionPerformed, which uses source.
        this.source = source;

        // Only Number values are applied; null, other types or codes other than 0, 1 and 2 leave
        // the box on its current entry, which is Right after construction.
        Object object = source.getPropertyValue(TextPropertyInterface.TEXT_PROPERTY_H_JUSTIFY);
        if(object != null && object instanceof Number){
            int i = ((Number)object).intValue();

            if(i == 0){
                horizontal.setSelectedItem(ResourceLoader.getResourceString(rb, "TextDialog.Center.txt", "Center")); //NON-NLS
            }
            else if(i == 1){
                horizontal.setSelectedItem(ResourceLoader.getResourceString(rb, "TextDialog.Left.txt", "Left")); //NON-NLS
            }
            else if(i == 2){
                horizontal.setSelectedItem(ResourceLoader.getResourceString(rb, "TextDialog.Right.txt", "Right")); //NON-NLS
            }
        }

        // Same handling for the vertical code with 0, 4 and 8; anything else leaves the current
        // entry, Top after construction.
        object = source.getPropertyValue(TextPropertyInterface.TEXT_PROPERTY_V_JUSTIFY);
        if(object != null && object instanceof Number){
            int i = ((Number)object).intValue();

            if(i == 0){
                vertical.setSelectedItem(ResourceLoader.getResourceString(rb, "TextDialog.Center.txt", "Center")); //NON-NLS
            }
            else if(i == 4){
                vertical.setSelectedItem(ResourceLoader.getResourceString(rb, "TextDialog.Top.txt", "Top")); //NON-NLS
            }
            else if(i == 8){
                vertical.setSelectedItem(ResourceLoader.getResourceString(rb, "TextDialog.Bottom.txt", "Bottom")); //NON-NLS
            }
        }

    }
}
