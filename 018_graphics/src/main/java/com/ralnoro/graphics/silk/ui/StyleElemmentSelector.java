/*
 * Shows a labelled combo box of the style element names of the global graph style and keeps its
 * choice in step with a property held by the listeners vector. initFromSource fills the combo and
 * selects the property's value with all action listeners detached. It also reads which names to
 * show in bold and whether the combo is enabled. After that, each action event on the combo writes
 * the selected name through PropertyUtils to the property numbered by currentStyleElementProperty.
 * The panel is also the combo's cell renderer and draws preferred names in bold.
 */
package com.ralnoro.graphics.silk.ui;

import com.ralnoro.graphics.silk.interfaces.GraphPropertyInterface;
import com.ralnoro.graphics.silk.interfaces.StyleElementPropertyInterface;
import com.ralnoro.graphics.silk.util.Extract;
import com.ralnoro.graphics.silk.util.PropertyUtils;
import com.ralnoro.graphics.silk.util.ResourceLoader;
import com.ralnoro.graphics.silk.util.SILKGlobal;
import com.ralnoro.graphics.styles.Style;
import com.ralnoro.graphics.styles.StyleElement;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Enumeration;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.ListCellRenderer;
import javax.swing.plaf.basic.BasicComboBoxRenderer;

public class StyleElemmentSelector extends JPanel implements ListCellRenderer {

    private static final long serialVersionUID = -82783702168559936L;

    /**
     * Passed to every PropertyUtils read and write, so setListeners decides which objects the
     * combo's choice is read from and stored in.
     */
    Vector listeners = null;
    private JLabel jLabel = null;
    private JPanel jPanel = null;
    private JPanel jPanel1 = null;
    private JComboBox jComboBox = null;

    /**
     * Id of the property the combo selection is read from and written to;
     * setCurrentStyleElementProperty changes it.
     */
    private int currentStyleElementProperty = 19001;
    private BasicComboBoxRenderer renderer = null;
    private Font defaultFont = null;
    private Font boldFont = null;
    /**
     * Names the renderer draws in bold; when null, no name is bold.
     */
    private String[] prefferedElements = null;
    private ResourceBundle rb = null;

    public StyleElemmentSelector() {
        super();
        rb = ResourceLoader.loadBundle("com.ralnoro.graphics.silk.ui.silk_ui_NLS"); //$NON-NLS-1$
        renderer = new BasicComboBoxRenderer();
        defaultFont = TabbedPropertiesDialog.dialogFont;
        boldFont = defaultFont.deriveFont(Font.BOLD);
        renderer.setFont(defaultFont);
        initialize();
    }

    // ListCellRenderer interface
    public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected,
            boolean cellHasFocus) {

        // A value counts as preferred if it equals any entry; a null value or a null list never
        // does.
        boolean found = false;
        if (prefferedElements != null) {
            for (int i = 0; i < prefferedElements.length; i++) {
                if (value != null && value.equals(prefferedElements[i])) {
                    found = true;
                }
            }
        }
        // The one BasicComboBoxRenderer label is reused for every cell, so the font must be set on
        // each call, or a bold font would carry over to the next cell that isn't preferred.
        JLabel jLabel = (JLabel) renderer.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
        if (found) {
            jLabel.setFont(boldFont);
        } else {
            jLabel.setFont(defaultFont);

        }
        return jLabel;
    }

    public void setListeners(Vector listeners) {
        this.listeners = listeners;
    }

    private void initialize() {
        jLabel = new JLabel();
        jLabel.setFont(TabbedPropertiesDialog.dialogFont);
        jLabel.setText(ResourceLoader.getResourceString(rb, "StyleElementSelector.StyleElement.txt", "Style Element")); //$NON-NLS-1$ //$NON-NLS-2$

        this.setLayout(new BorderLayout());
        this.setSize(278, 36);
        this.add(jLabel, java.awt.BorderLayout.WEST);
        this.add(getJPanel(), java.awt.BorderLayout.EAST);
        this.add(getJPanel1(), java.awt.BorderLayout.CENTER);

    }

    public String getSelectedStyleElement() {
        // A selected item is required, since its toString is returned directly.
        return jComboBox.getSelectedItem().toString();
    }

    public void setSelectedStyleElement(String s) {
        jComboBox.setSelectedItem(s);
    }

    public void setLabelText(String text) {
        if (jLabel == null) {
            initialize();
        }
        jLabel.setText(text);
    }

    public String getLabelText() {
        if (jLabel == null) {
            initialize();
        }
        return jLabel.getText();
    }

    public void initFromSource() {

        // remove listeners temporarily
        ActionListener[] all = getJComboBox().getActionListeners();
        // This detaches the sync listener from getJComboBox too, so removeAllItems, addItem and
        // setSelectedItem don't write partial selections back to the property.
        for (int i = 0; i < all.length; i++) {
            getJComboBox().removeActionListener(all[i]);
        }

        // fill combo box
        getJComboBox().removeAllItems();
        Style s = (Style) SILKGlobal.getInstance().getPropertyValue(GraphPropertyInterface.GRAPH_STYLE);
        StyleElement[] arr = s.getAllStyleElements();

        // The items are the elements' toString texts, so the stored value is matched below by its
        // toString.
        for (int i = 0; i < arr.length; i++)
            getJComboBox().addItem(arr[i].toString());

        Object obj = PropertyUtils.getPropertyValue(listeners, currentStyleElementProperty);

        if (obj != null)
            getJComboBox().setSelectedItem(obj.toString());

        obj = PropertyUtils.getPropertyValue(listeners, StyleElementPropertyInterface.PREFFERED_STYLE_ELEMENTS);

        // The array is sized by Extract.getNumberItems and filled with one string per enumerated
        // item. When the property has no value, the earlier preferred names stay.
        if (obj != null) {
            Enumeration e = Extract.elements(obj);
            prefferedElements = new String[Extract.getNumberItems(obj, Extract.getSourceType(obj))];
            int count = 0;
            while (e.hasMoreElements()) {
                prefferedElements[count++] = e.nextElement().toString();
            }
        }

        // A missing value or one that isn't a Boolean leaves the combo enabled.
        obj = PropertyUtils.getPropertyValue(listeners, StyleElementPropertyInterface.STYLE_ELEMENT_SELECTOR_ENABLED);
        // enable/disable combobox
        if (obj != null && obj instanceof Boolean)
            getJComboBox().setEnabled(((Boolean) obj).booleanValue());
        else
            getJComboBox().setEnabled(true);

        // reinstate listeners
        for (int i = 0; i < all.length; i++) {
            // Listeners come back in their original order.
            getJComboBox().addActionListener(all[i]);
        }

    }

    /**
     * initFromSource replaces these names whenever the preferred-elements property has a value.
     */
    public void setPreferredStyleElements(String[] elementNames) {
        prefferedElements = elementNames;
    }

    private JPanel getJPanel() {
        if (jPanel == null) {
            jPanel = new JPanel();
            jPanel.setLayout(new BorderLayout());
            jPanel.setBorder(BorderFactory.createEmptyBorder(2, 2, 2, 2));
        }
        return jPanel;
    }

    private JPanel getJPanel1() {
        if (jPanel1 == null) {
            jPanel1 = new JPanel();
            jPanel1.setLayout(new BorderLayout());
            jPanel1.setBorder(BorderFactory.createEmptyBorder(2, 5, 2, 5));
            jPanel1.add(getJComboBox(), java.awt.BorderLayout.CENTER);
        }
        return jPanel1;
    }

    private JComboBox getJComboBox() {
        if (jComboBox == null) {
            jComboBox = new JComboBox<Object>();
            jComboBox.setRenderer(this);
            jComboBox.setBackground(Color.white);
            jComboBox.addActionListener(new ActionListener() {
                // Sync combo box value with listeners
                public void actionPerformed(ActionEvent e) {
                    // currentStyleElementProperty is read when the event fires, so after
                    // setCurrentStyleElementProperty the combo writes to the new property.
                    PropertyUtils.setPropertyValue(listeners, currentStyleElementProperty, jComboBox.getSelectedItem());
                }
            });
        }
        return jComboBox;
    }

    public int getCurrentStyleElementProperty() {
        return currentStyleElementProperty;
    }

    public void setCurrentStyleElementProperty(int currentStyleElementProperty) {
        this.currentStyleElementProperty = currentStyleElementProperty;
        // The new property's stored value is selected while the sync listener is still attached.
        jComboBox.setSelectedItem(PropertyUtils.getPropertyValue(listeners, currentStyleElementProperty));
    }

}
