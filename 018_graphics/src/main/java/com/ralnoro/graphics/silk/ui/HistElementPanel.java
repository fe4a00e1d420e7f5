/*
 * Builds a Swing tab for histogram options (bins, missing bin, bin axis, end labels, boundary,
 * values types, group display style, outline, gradient and a color-map chooser) and binds each
 * widget to properties held by a Vector of PropertyInterface sources through PropertyUtils. Lazy
 * getters create and cache the widgets, and the constructor forces all of them into existence so
 * later code can use the fields directly. When the first source is added, updatePanels rebuilds
 * the layout from capability properties and refreshGUI copies current values into the widgets with
 * the widget listeners detached. User edits come back through itemStateChanged and
 * actionPerformed, which write each new value to the sources at once. applyChanges and
 * cancelChanges then pass the final outcome to PropertyUtils.
 */
package com.ralnoro.graphics.silk.ui;

import com.ralnoro.graphics.silk.interfaces.HistogramElementInterface;
import com.ralnoro.graphics.silk.interfaces.HistogramPropertyInterface;
import com.ralnoro.graphics.silk.interfaces.PropertyInterface;
import com.ralnoro.graphics.silk.util.PropertyUtils;
import com.ralnoro.graphics.silk.util.ResourceLoader;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * The panel is its own ItemListener for every check box and its own ActionListener for every combo
 * box. One handler of each kind dispatches by comparing the event source to each widget field by
 * reference.
 */
public class HistElementPanel extends JPanel implements TabPanelInterface, ItemListener,
        ActionListener {
    private static final long serialVersionUID = 1L;

    /**
     * Root child placed in CENTER. It holds the bins section (binsPanel) in NORTH and the color
     * section (jPanel3) in CENTER.
     */
    private JPanel mainPanel = null;

    private JPanel binsPanel = null;

    private JPanel binsPanelHeader = null;

    private JLabel binsLabel = null;

    private CenteredHorizontalSeparator centeredHorizontalSeparator1 = null;

    /**
     * Holds jPanel6 in NORTH. updatePanels clears it and then decides whether the number-of-bins
     * panel (CENTER) and the values-type panel (SOUTH) are shown.
     */
    private JPanel jPanel1 = null;

    private JCheckBox missingBinCheckBox = null;

    private JPanel numberOfBinsPanel = null;

    private JPanel jPanel = null;

    private JLabel numberXBinsLabel = null;

    private JLabel numberYBinsLabel = null;

    private JPanel jPanel2 = null;

    /**
     * Editable, so a typed count such as 12 is accepted as well as the listed values 5 to 30.
     */
    private JComboBox numberXBinsComboBox = null;

    private JComboBox numberYBinsComboBox = null;

    private JPanel jPanel3 = null;

    private JPanel jPanel4 = null;

    private JPanel colorPanel = null;

    private JCheckBox outlineCheckBox = null;

    private JCheckBox gradientCheckBox = null;

    private JPanel colorHeaderPanel = null;

    private JLabel colorHeaderLabel = null;

    private CenteredHorizontalSeparator centeredHorizontalSeparator2 = null;

    private JPanel jPanel5 = null;

    /**
     * Gets the same propertyListeners reference when it is created, and refreshGUI asks it to
     * reload through initFromSource.
     */
    private ColorMapperChooserPanel colorMapperChooserPanel = null;

    /**
     * Property sources this panel reads and writes. Every getPropertyValue and setPropertyValue
     * call hands this Vector to PropertyUtils. dispose sets it to null, after which refreshGUI
     * returns at once.
     */
    protected Vector propertyListeners = new Vector();

    private JPanel jPanel6 = null;

    /**
     * Holds the bin axis box in WEST, the end labels box in CENTER and jPanel8 in SOUTH.
     */
    private JPanel jPanel7 = null;

    private JCheckBox binAxisCheckBox = null;

    private JCheckBox endLabelsCheckBox = null;

    private JPanel valuesTypePanel2 = null;

    private JComboBox xValuesTypeComboBox = null;

    private JComboBox yValuesTypeComboBox = null;

    private JPanel valuesTypePanel = null;

    private JPanel valuesTypePanel3 = null;

    private JLabel xValuesTypeLabel = null;

    private JLabel yValuesTypeLabel = null;

    private JPanel boundaryPanel = null;

    /**
     * The selected index is the stored BOUNDARY value: 0 for the Upper text and 1 for Lower.
     */
    private JComboBox boundaryComboBox = null;

    private JLabel boundaryLabel = null;

    private JPanel groupDisplayStylePanel = null;

    /**
     * The selected index is the stored GROUP_DISPLAY_STYLE value: 0 Fill First Outline Rest, 1
     * Fill All, 2 Outline All, in the order the items are added.
     */
    private JComboBox groupDisplayStyleComboBox = null;

    private JLabel groupDisplayStyleLabel = null;

    /**
     * Every label and item text is looked up in this bundle, with an English fallback given next
     * to each key.
     */
    private ResourceBundle rb = ResourceLoader.loadBundle("com.ralnoro.graphics.silk.ui.silk_ui_NLS");

    /**
     * Holds the bin-to-data-range box in NORTH and the boundary panel in CENTER. updatePanels
     * removes either one when its property is null.
     */
    private JPanel jPanel8 = null;

    private JCheckBox binToDataRangeCheckBox = null;

    /**
     * Returns what PropertyUtils.addPropertyListener reports. When that is false, the layout and
     * widgets are left untouched.
     */
    public boolean addPropertyListener(PropertyInterface prop) {
        boolean rc = PropertyUtils.addPropertyListener(propertyListeners, prop);
        // Only the add that brings the count to exactly one rebuilds the layout and reloads the
        // widgets. Later sources are added silently, so the shown panels follow what the first
        // source reported.
        if(rc && propertyListeners.size() == 1) {
            updatePanels();
            refreshGUI();

        }
        return rc;
    }

    /**
     * Removing a source rebuilds nothing, even when the Vector becomes empty. The widgets keep
     * their last values.
     */
    public boolean removePropertyListener(PropertyInterface prop) {
        return PropertyUtils.removePropertyListener(propertyListeners, prop);
    }

    /**
     * Apply and cancel both act on the whole Vector through PropertyUtils and return its boolean
     * unchanged.
     */
    public boolean applyChanges() {
        return PropertyUtils.applyChanges(propertyListeners);

    }

    public boolean cancelChanges() {
        return PropertyUtils.cancelChanges(propertyListeners);
    }

    /**
     * This is the default constructor
     */
    public HistElementPanel() {
        super();
        // All components are built here, before any source is attached. Until addPropertyListener
        // is called, the widgets show only their initial defaults.
        initialize();
    }

    /**
     * This method initializes this
     * 
     * @return void
     */
    private void initialize() {
        this.setSize(305, 375);
        this.setLayout(new BorderLayout());
        this.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
        // Building mainPanel creates the whole bins and color subtrees, including
        // numberOfBinsPanel through jPanel1 and the boundary and bin-to-data-range widgets through
        // jPanel8.
        this.add(getMainPanel(), java.awt.BorderLayout.CENTER);
        // The values-type and group display style panels are not reached from mainPanel. These
        // calls create them, with their combo boxes and labels, because refreshGUI and the
        // listening toggles use those fields with no null checks. numberOfBinsPanel already exists
        // at this point, so its call just returns the cached panel.
        getNumberOfBinsPanel();
        getValuesTypePanel();
        getGroupDisplayStylePanel();

    }

    /**
     * This method initializes mainPanel
     * 
     * @return javax.swing.JPanel
     */
    private JPanel getMainPanel() {
        // Every getter here follows one pattern: build on the first call, cache in the field, then
        // return the same instance. updatePanels relies on this to move the very same panels in
        // and out of containers.
        if(mainPanel == null) {
            mainPanel = new JPanel();
            mainPanel.setLayout(new BorderLayout());
            mainPanel.add(getBinsPanel(), java.awt.BorderLayout.NORTH);
            mainPanel.add(getJPanel3(), java.awt.BorderLayout.CENTER);
        }
        return mainPanel;
    }

    /**
     * This method initializes binsPanel
     * 
     * @return javax.swing.JPanel
     */
    private JPanel getBinsPanel() {
        if(binsPanel == null) {
            BorderLayout borderLayout1 = new BorderLayout();
            borderLayout1.setVgap(4);
            binsPanel = new JPanel();
            binsPanel.setLayout(borderLayout1);
            binsPanel.setBorder(BorderFactory.createEmptyBorder(4, 0, 4, 0));
            binsPanel.add(getBinsPanelHeader(), java.awt.BorderLayout.NORTH);
            binsPanel.add(getJPanel1(), java.awt.BorderLayout.CENTER);
        }
        return binsPanel;
    }

    /**
     * This method initializes binsPanelHeader
     * 
     * @return javax.swing.JPanel
     */
    private JPanel getBinsPanelHeader() {
        if(binsPanelHeader == null) {
            binsLabel = new JLabel();
            binsLabel.setText(ResourceLoader.getResourceString(rb, "HistogramPanel.BinPanel.txt",
                    "Bins"));
            binsLabel.setFont(TabbedPropertiesDialog.dialogFont);
            binsPanelHeader = new JPanel();
            binsPanelHeader.setLayout(new BorderLayout());
            binsPanelHeader.add(binsLabel, java.awt.BorderLayout.WEST);
            binsPanelHeader.add(getCenteredHorizontalSeparator1(), java.awt.BorderLayout.CENTER);
        }
        return binsPanelHeader;
    }

    /**
     * This method initializes centeredHorizontalSeparator1
     * 
     * @return CenteredHorizontalSeparator
     */
    private CenteredHorizontalSeparator getCenteredHorizontalSeparator1() {
        if(centeredHorizontalSeparator1 == null) {
            centeredHorizontalSeparator1 = new CenteredHorizontalSeparator();
        }
        return centeredHorizontalSeparator1;
    }

    /**
     * This method initializes jPanel1
     * 
     * @return javax.swing.JPanel
     */
    private JPanel getJPanel1() {
        if(jPanel1 == null) {
            BorderLayout borderLayout = new BorderLayout();
            borderLayout.setVgap(4);
            jPanel1 = new JPanel();
            jPanel1.setLayout(borderLayout);
            jPanel1.add(getJPanel6(), java.awt.BorderLayout.NORTH);
            // numberOfBinsPanel starts in CENTER. updatePanels clears jPanel1 and puts it back
            // only when SUPPORTS_N_BINS is true.
            jPanel1.add(getNumberOfBinsPanel(), java.awt.BorderLayout.CENTER);
        }
        return jPanel1;
    }

    /**
     * This method initializes missingBinCheckBox
     * 
     * @return javax.swing.JCheckBox
     */
    private JCheckBox getMissingBinCheckBox() {
        if(missingBinCheckBox == null) {
            missingBinCheckBox = new JCheckBox();
            missingBinCheckBox.setFont(TabbedPropertiesDialog.dialogFont);
            missingBinCheckBox
                    .setText(ResourceLoader.getResourceString(rb, "HistogramPanel.MissingBin.txt",
                            "Show Missing Bin"));
            // The listener is attached at creation. disableGUIListening and enableGUIListening
            // later take it off and put it back around each refresh.
            missingBinCheckBox.addItemListener(this);
        }
        return missingBinCheckBox;
    }

    /**
     * This method initializes numberOfBinsPanel
     * 
     * @return javax.swing.JPanel
     */
    private JPanel getNumberOfBinsPanel() {
        if(numberOfBinsPanel == null) {
            numberOfBinsPanel = new JPanel();
            numberOfBinsPanel.setLayout(new BorderLayout());
            numberOfBinsPanel.add(getJPanel(), java.awt.BorderLayout.CENTER);
            numberOfBinsPanel.add(getJPanel2(), java.awt.BorderLayout.EAST);
        }
        return numberOfBinsPanel;
    }

    /**
     * This method initializes jPanel
     * 
     * @return javax.swing.JPanel
     */
    private JPanel getJPanel() {
        if(jPanel == null) {
            numberXBinsLabel = new JLabel();
            numberXBinsLabel.setFont(TabbedPropertiesDialog.dialogFont);
            numberXBinsLabel.setText(ResourceLoader.getResourceString(rb,
                    "HistogramPanel.NumberXBins.txt", "Number of X Bins:"));
            numberYBinsLabel = new JLabel();
            numberYBinsLabel.setFont(TabbedPropertiesDialog.dialogFont);
            numberYBinsLabel.setText(ResourceLoader.getResourceString(rb,
                    "HistogramPanel.NumberYBins.txt", "Number of Y Bins:"));
            GridLayout gridLayout = new GridLayout();
            // Two rows with the default zero columns stack the X label over the Y label, lining up
            // with the two combo boxes in jPanel2.
            gridLayout.setRows(2);
            gridLayout.setHgap(4);
            jPanel = new JPanel();
            jPanel.setLayout(gridLayout);
            jPanel.add(numberXBinsLabel, null);
            jPanel.add(numberYBinsLabel, null);
        }
        return jPanel;
    }

    /**
     * This method initializes jPanel2
     * 
     * @return javax.swing.JPanel
     */
    private JPanel getJPanel2() {
        if(jPanel2 == null) {
            GridLayout gridLayout1 = new GridLayout();
            gridLayout1.setRows(2);
            jPanel2 = new JPanel();
            jPanel2.setLayout(gridLayout1);
            jPanel2.add(getNumberXBinsComboBox(), null);
            jPanel2.add(getNumberYBinsComboBox(), null);
        }
        return jPanel2;
    }

    /**
     * This method initializes numberXBinsComboBox
     * 
     * @return javax.swing.JComboBox
     */
    private JComboBox getNumberXBinsComboBox() {
        if(numberXBinsComboBox == null) {
            numberXBinsComboBox = new JComboBox();
            numberXBinsComboBox.setFont(TabbedPropertiesDialog.dialogFont);
            numberXBinsComboBox.setBackground(Color.white);
            // Because the box is editable, any typed text becomes the selected item.
            // actionPerformed parses that text and ignores it unless it is a positive integer.
            numberXBinsComboBox.setEditable(true);
            // The items are filled before the action listener is added, so the first item being
            // selected automatically during filling never reaches actionPerformed and is never
            // written as NUMBER_X_BINS.
            initNumberBinsComboBox(numberXBinsComboBox);
            numberXBinsComboBox.addActionListener(this);
        }
        return numberXBinsComboBox;
    }

    /**
     * This method initializes numberYBinsComboBox
     * 
     * @return javax.swing.JComboBox
     */
    private JComboBox getNumberYBinsComboBox() {
        if(numberYBinsComboBox == null) {
            numberYBinsComboBox = new JComboBox();
            numberYBinsComboBox.setFont(TabbedPropertiesDialog.dialogFont);
            numberYBinsComboBox.setBackground(Color.white);
            numberYBinsComboBox.setEditable(true);
            initNumberBinsComboBox(numberYBinsComboBox);
            numberYBinsComboBox.addActionListener(this);
        }
        return numberYBinsComboBox;
    }

    /**
     * This method initializes jPanel3
     * 
     * @return javax.swing.JPanel
     */
    private JPanel getJPanel3() {
        if(jPanel3 == null) {
            jPanel3 = new JPanel();
            jPanel3.setLayout(new BorderLayout());
            jPanel3.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
            jPanel3.add(getJPanel4(), java.awt.BorderLayout.NORTH);
            jPanel3.add(getJPanel5(), java.awt.BorderLayout.CENTER);
        }
        return jPanel3;
    }

    /**
     * This method initializes jPanel4
     * 
     * @return javax.swing.JPanel
     */
    private JPanel getJPanel4() {
        if(jPanel4 == null) {
            jPanel4 = new JPanel();
            jPanel4.setLayout(new BorderLayout());
            jPanel4.setBorder(BorderFactory.createEmptyBorder(4, 0, 4, 0));
            jPanel4.add(getColorHeaderPanel(), java.awt.BorderLayout.NORTH);
            jPanel4.add(getColorPanel(), java.awt.BorderLayout.CENTER);
        }
        return jPanel4;
    }

    /**
     * This method initializes colorPanel
     * 
     * @return javax.swing.JPanel
     */
    private JPanel getColorPanel() {
        if(colorPanel == null) {
            GridLayout gridLayout2 = new GridLayout();
            // Two rows: outline over gradient. updateFillOptionsWidgets enables or disables both
            // together.
            gridLayout2.setRows(2);
            colorPanel = new JPanel();
            colorPanel.setLayout(gridLayout2);
            colorPanel.add(getOutlineCheckBox(), null);
            colorPanel.add(getGradientCheckBox(), null);
        }
        return colorPanel;
    }

    /**
     * This method initializes outlineCheckBox
     * 
     * @return javax.swing.JCheckBox
     */
    private JCheckBox getOutlineCheckBox() {
        if(outlineCheckBox == null) {
            outlineCheckBox = new JCheckBox();
            outlineCheckBox.setFont(TabbedPropertiesDialog.dialogFont);
            outlineCheckBox.setText(ResourceLoader.getResourceString(rb,
                    "HistogramPanel.ShowOutline.txt", "Show Outline"));
            outlineCheckBox.addItemListener(this);
        }
        return outlineCheckBox;
    }

    /**
     * This method initializes gradientCheckBox
     * 
     * @return javax.swing.JCheckBox
     */
    private JCheckBox getGradientCheckBox() {
        if(gradientCheckBox == null) {
            gradientCheckBox = new JCheckBox();
            gradientCheckBox.setFont(TabbedPropertiesDialog.dialogFont);
            gradientCheckBox.setText(ResourceLoader.getResourceString(rb,
                    "HistogramPanel.Gradient.txt", "Gradient"));
            gradientCheckBox.addItemListener(this);
        }
        return gradientCheckBox;
    }

    /**
     * This method initializes colorHeaderPanel
     * 
     * @return javax.swing.JPanel
     */
    private JPanel getColorHeaderPanel() {
        if(colorHeaderPanel == null) {
            colorHeaderLabel = new JLabel();
            colorHeaderLabel.setFont(TabbedPropertiesDialog.dialogFont);
            colorHeaderLabel.setText(ResourceLoader.getResourceString(rb,
                    "HistogramPanel.ColorPanel.txt", "Color"));
            colorHeaderPanel = new JPanel();
            colorHeaderPanel.setLayout(new BorderLayout());
            colorHeaderPanel.add(colorHeaderLabel, java.awt.BorderLayout.WEST);
            colorHeaderPanel.add(getCenteredHorizontalSeparator2(), java.awt.BorderLayout.CENTER);
        }
        return colorHeaderPanel;
    }

    /**
     * This method initializes centeredHorizontalSeparator2
     * 
     * @return CenteredHorizontalSeparator
     */
    private CenteredHorizontalSeparator getCenteredHorizontalSeparator2() {
        if(centeredHorizontalSeparator2 == null) {
            centeredHorizontalSeparator2 = new CenteredHorizontalSeparator();
        }
        return centeredHorizontalSeparator2;
    }

    /**
     * This method initializes jPanel5
     * 
     * @return javax.swing.JPanel
     */
    private JPanel getJPanel5() {
        if(jPanel5 == null) {
            jPanel5 = new JPanel();
            jPanel5.setLayout(new BorderLayout());
            jPanel5.add(getColorMapperChooserPanel(), java.awt.BorderLayout.NORTH);
        }
        return jPanel5;
    }

    /**
     * This method initializes colorMapperChooserPanel
     * 
     * @return ColorMapperChooserPanel
     */
    private ColorMapperChooserPanel getColorMapperChooserPanel() {
        if(colorMapperChooserPanel == null) {
            colorMapperChooserPanel = new ColorMapperChooserPanel();
            // The chooser reads and writes through the same Vector reference as this panel, so
            // adding sources here also reaches it.
            colorMapperChooserPanel.setListeners(propertyListeners);
        }
        return colorMapperChooserPanel;
    }

    /*
     * (non-Javadoc)
     * @see java.awt.Component#setVisible(boolean)
     */
    public void setVisible(boolean visible) {
        // Every time the panel is shown, the widgets are reloaded from the sources, so values
        // changed elsewhere while it was hidden appear. Hiding does nothing extra.
        super.setVisible(visible);
        if(visible)
            refreshGUI();
    }

    private void initNumberBinsComboBox(final JComboBox jcb) {
        // Clearing first keeps a repeated call from doubling the list. The loop adds six strings,
        // "5" through "30" in steps of 5, stored as text rather than as Integer objects.
        jcb.removeAllItems();
        for(int i = 5; i <= 30; i += 5)
            jcb.addItem(Integer.toString(i));
    }

    private void initValuesTypeComboBox(final JComboBox jcb) {
        // The order fixes the item indices. refreshGUI selects the stored X_VALUES_TYPES or
        // Y_VALUES_TYPES number as an index, while actionPerformed stores the constant matched
        // from the item text. The two agree only while Midpoints, Leftpoints and Rightpoints sit
        // at the indices equal to their constants.
        jcb.removeAllItems();
        jcb.addItem(ResourceLoader.getResourceString(rb, "HistogramPanel.Midpoints.txt",
                "Midpoints"));
        jcb.addItem(ResourceLoader.getResourceString(rb, "HistogramPanel.Leftpoints.txt",
                "Leftpoints"));
        jcb.addItem(ResourceLoader.getResourceString(rb, "HistogramPanel.Rightpoints.txt",
                "Rightpoints"));
    }

    /**
     * Updates the panel display according to the property settings.
     */
    protected void updatePanels() {
        Object o = null;
        // update visibility of missing bin checkbox
        getJPanel1().removeAll();
        // Re-adding jPanel6 keeps the missing bin, bin axis, end labels and jPanel8 rows present
        // every time. removeAll also drops any bins or values-type panel added earlier, so
        // repeated calls do not stack them.
        getJPanel1().add(getJPanel6(), java.awt.BorderLayout.NORTH);

        // update visibility of number of bins panel
        o = getPropertyValue(HistogramPropertyInterface.SUPPORTS_N_BINS);
        if((o instanceof Boolean) && ((Boolean) o).booleanValue()) {
            // Added with no constraint, which BorderLayout treats as CENTER. A SUPPORTS_N_BINS
            // value that is missing, not a Boolean, or false leaves the panel out.
            getJPanel1().add(getNumberOfBinsPanel());
        }
        // update visibility of values type panel
        o = getPropertyValue(HistogramPropertyInterface.SUPPORTS_VALUES_TYPES);
        if((o instanceof Boolean) && ((Boolean) o).booleanValue()) {
            getJPanel1().add(getValuesTypePanel(), java.awt.BorderLayout.SOUTH);
        }
        // update visibility of the color map panel
        o = getPropertyValue(HistogramPropertyInterface.SHOW_COLOR_RAMP_SELECTOR);
        // Only an explicit Boolean false removes the chooser. Null or a non-Boolean value leaves
        // it shown, the opposite default from the two panels above, which need an explicit true.
        if((o instanceof Boolean) && !((Boolean) o).booleanValue()) {
            // remove the chooser panel
            getJPanel5().remove(getColorMapperChooserPanel());
        }
        o = getPropertyValue(HistogramPropertyInterface.GROUP_DISPLAY_STYLE);
        // Any Integer, whatever its number, puts the style panel below the bins section. A value
        // of another type, or null, leaves it out.
        if(o instanceof Integer) {
            // show the group display style combobox
            getBinsPanel().add(getGroupDisplayStylePanel(), java.awt.BorderLayout.SOUTH);
        }
        o = getPropertyValue(HistogramPropertyInterface.BOUNDARY);
        // Presence decides, not the value: any non-null BOUNDARY keeps the boundary row, and null
        // removes it from jPanel8.
        if(o == null) {
            getJPanel8().remove(getBoundaryPanel());
        }
        o = getPropertyValue(HistogramPropertyInterface.BIN_TO_DATA_RANGE);
        // Same rule for the bin-to-data-range box: it is removed only when the property is null.
        if(o == null) {
            getJPanel8().remove(getBinToDataRangeCheckBox());
        }
    }

    /**
     * Updates state of widgets according to profile property settings.
     */
    protected void refreshGUI() {
        // With no sources there is nothing to read, so the method returns before any widget is
        // touched. This is also the path taken after dispose has set the Vector to null.
        if(propertyListeners == null || propertyListeners.size() == 0)
            return;
        // disable listening while refreshing state
        disableGUIListening();

        // The chooser reloads itself first. The widget listeners of this panel are detached by
        // then, so no check box or combo box change made below is written back.
        colorMapperChooserPanel.initFromSource();

        Object o = null;
        // Each block below reads one property and updates its widget only when the value has the
        // expected type. A null or mistyped value leaves the widget exactly as it was.
        o = getPropertyValue(HistogramPropertyInterface.MISSING_BIN_ON);
        if((o != null) && (o instanceof Boolean))
            missingBinCheckBox.setSelected(((Boolean) o).booleanValue());

        o = getPropertyValue(HistogramPropertyInterface.BOUNDARY);
        // The stored number is used directly as the item index, so 1 selects Lower. An index
        // outside the item range makes JComboBox.setSelectedIndex throw IllegalArgumentException.
        if(o instanceof Number)
            boundaryComboBox.setSelectedIndex(((Number) o).intValue());

        o = getPropertyValue(HistogramPropertyInterface.X_VALUES_TYPES);
        if(o instanceof Number)
            xValuesTypeComboBox.setSelectedIndex(((Number) o).intValue());

        o = getPropertyValue(HistogramPropertyInterface.Y_VALUES_TYPES);
        if(o instanceof Number)
            yValuesTypeComboBox.setSelectedIndex(((Number) o).intValue());

        o = getPropertyValue(HistogramPropertyInterface.NUMBER_X_BINS);
        // Setting an Integer on an editable box shows it even when it matches no listed string.
        // For example, 12 appears as "12", and getInt later parses that text back to 12.
        if((o != null) && (o instanceof Number))
            numberXBinsComboBox.setSelectedItem(new Integer(((Number) o).intValue()));

        o = getPropertyValue(HistogramPropertyInterface.FIXED_X_BINS);
        if((o != null) && (o instanceof Boolean)) {
            boolean b = ((Boolean) o).booleanValue();
            // A fixed X bin count disables the X count box, its label and both X values-type
            // widgets together. false re-enables all four, and a missing value leaves their state
            // alone.
            if(b) {
                numberXBinsComboBox.setEnabled(false);
                numberXBinsLabel.setEnabled(false);
                xValuesTypeLabel.setEnabled(false);
                xValuesTypeComboBox.setEnabled(false);
            } else {
                numberXBinsComboBox.setEnabled(true);
                numberXBinsLabel.setEnabled(true);
                xValuesTypeLabel.setEnabled(true);
                xValuesTypeComboBox.setEnabled(true);
            }
        }

        o = getPropertyValue(HistogramPropertyInterface.NUMBER_Y_BINS);
        if((o != null) && (o instanceof Number))
            numberYBinsComboBox.setSelectedItem(new Integer(((Number) o).intValue()));

        // Same rule for the Y widgets, driven by FIXED_Y_BINS.
        o = getPropertyValue(HistogramPropertyInterface.FIXED_Y_BINS);
        if((o != null) && (o instanceof Boolean)) {
            boolean b = ((Boolean) o).booleanValue();
            if(b) {
                numberYBinsComboBox.setEnabled(false);
                numberYBinsLabel.setEnabled(false);
                yValuesTypeLabel.setEnabled(false);
                yValuesTypeComboBox.setEnabled(false);

            } else {
                numberYBinsComboBox.setEnabled(true);
                numberYBinsLabel.setEnabled(true);
                yValuesTypeLabel.setEnabled(true);
                yValuesTypeComboBox.setEnabled(true);
            }
        }

        o = getPropertyValue(HistogramPropertyInterface.OUTLINE_ON);
        if((o != null) && (o instanceof Boolean))
            outlineCheckBox.setSelected(((Boolean) o).booleanValue());

        o = getPropertyValue(HistogramPropertyInterface.GRADIENT_ON);
        if((o != null) && (o instanceof Boolean))
            gradientCheckBox.setSelected(((Boolean) o).booleanValue());

        o = getPropertyValue(HistogramPropertyInterface.GRADIENT_ENABLED);
        // This sets whether gradient can be changed, but the group display style block below runs
        // later and sets it again whenever that property is a Number, so the style then decides.
        if((o != null) && (o instanceof Boolean))
            gradientCheckBox.setEnabled(((Boolean) o).booleanValue());

        o = getPropertyValue(HistogramPropertyInterface.END_LABELS);
        if((o != null) && (o instanceof Boolean))
            endLabelsCheckBox.setSelected(((Boolean) o).booleanValue());

        o = getPropertyValue(HistogramPropertyInterface.BIN_AXIS);
        if((o != null) && (o instanceof Boolean)) {
            boolean b = ((Boolean) o).booleanValue();
            binAxisCheckBox.setSelected(b);
            // End labels can be changed only while the bin axis box is on. itemStateChanged
            // applies the same rule after user clicks.
            if(b) {
                endLabelsCheckBox.setEnabled(true);
            } else {
                endLabelsCheckBox.setEnabled(false);
            }
        }

        o = getPropertyValue(HistogramPropertyInterface.GROUP_DISPLAY_STYLE);
        // Example: a value of 2 selects Outline All, and updateFillOptionsWidgets then disables
        // the outline and gradient boxes.
        if(o instanceof Number) {
            int gds = ((Number) o).intValue();
            groupDisplayStyleComboBox.setSelectedIndex(gds);
            updateFillOptionsWidgets(gds);
        }

        o = getPropertyValue(HistogramPropertyInterface.BIN_TO_DATA_RANGE);
        if(o instanceof Boolean) {
            binToDataRangeCheckBox.setSelected(((Boolean) o).booleanValue());
        }

        // enable listening
        enableGUIListening();
    }

    private void updateFillOptionsWidgets(int gds) {
        // Only the outlined style turns the fill options off. Every other style value turns both
        // boxes on, which overrides a false GRADIENT_ENABLED set earlier in refreshGUI.
        boolean enableFillOptionWidgets = true;
        switch(gds) {
        case HistogramElementInterface.GROUP_DISPLAY_STYLE_OUTLINED:
            // "Outline All" style has no fill options
            enableFillOptionWidgets = false;
            break;
        default:
            break;
        }
        outlineCheckBox.setEnabled(enableFillOptionWidgets);
        gradientCheckBox.setEnabled(enableFillOptionWidgets);
    }

    /**
     * Returns whatever PropertyUtils finds across the sources. Callers treat null or an unexpected
     * type as "leave the widget unchanged".
     */
    protected Object getPropertyValue(int propId) {
        return PropertyUtils.getPropertyValue(propertyListeners, propId);
    }

    /**
     * Must be paired with enableGUIListening, and this must come first. Enabling without a prior
     * disable registers this panel a second time on each of the twelve widgets, so each user
     * change would be handled twice. All twelve fields must already exist, which the constructor
     * ensures.
     */
    protected void disableGUIListening() {
        missingBinCheckBox.removeItemListener(this);
        binAxisCheckBox.removeItemListener(this);
        endLabelsCheckBox.removeItemListener(this);
        numberXBinsComboBox.removeActionListener(this);
        numberYBinsComboBox.removeActionListener(this);
        outlineCheckBox.removeItemListener(this);
        gradientCheckBox.removeItemListener(this);
        xValuesTypeComboBox.removeActionListener(this);
        yValuesTypeComboBox.removeActionListener(this);
        boundaryComboBox.removeActionListener(this);
        groupDisplayStyleComboBox.removeActionListener(this);
        binToDataRangeCheckBox.removeItemListener(this);
    }

    /**
     * Re-attaches exactly the twelve listeners removed by disableGUIListening, restoring the
     * single registration each widget got at creation.
     */
    protected void enableGUIListening() {
        missingBinCheckBox.addItemListener(this);
        binAxisCheckBox.addItemListener(this);
        endLabelsCheckBox.addItemListener(this);
        numberXBinsComboBox.addActionListener(this);
        numberYBinsComboBox.addActionListener(this);
        outlineCheckBox.addItemListener(this);
        gradientCheckBox.addItemListener(this);
        xValuesTypeComboBox.addActionListener(this);
        yValuesTypeComboBox.addActionListener(this);
        boundaryComboBox.addActionListener(this);
        groupDisplayStyleComboBox.addActionListener(this);
        binToDataRangeCheckBox.addItemListener(this);
    }

    /**
     * Empties the Vector before dropping the reference. After this, refreshGUI returns at once.
     */
    public void dispose() {
        if(propertyListeners != null)
            propertyListeners.removeAllElements();
        propertyListeners = null;
    }

    public void itemStateChanged(ItemEvent e) {
        if(e.getSource() instanceof JCheckBox) {
            // The state is read from the box itself rather than from the event, so both the select
            // and deselect events write the box's current state.
            Boolean b = ((JCheckBox) e.getSource()).isSelected() ? Boolean.TRUE : Boolean.FALSE;
            if(missingBinCheckBox == e.getSource()) {
                PropertyUtils.setPropertyValue(propertyListeners, HistogramPropertyInterface.MISSING_BIN_ON, b);
            } else if(binAxisCheckBox == e.getSource()) {
                PropertyUtils.setPropertyValue(propertyListeners, HistogramPropertyInterface.BIN_AXIS, b);
            } else if(endLabelsCheckBox == e.getSource()) {
                PropertyUtils.setPropertyValue(propertyListeners, HistogramPropertyInterface.END_LABELS, b);
            } else if(outlineCheckBox == e.getSource()) {
                PropertyUtils.setPropertyValue(propertyListeners, HistogramPropertyInterface.OUTLINE_ON, b);
            } else if(gradientCheckBox == e.getSource()) {
                PropertyUtils.setPropertyValue(propertyListeners, HistogramPropertyInterface.GRADIENT_ON, b);
            } else if(binToDataRangeCheckBox == e.getSource()) {
                PropertyUtils.setPropertyValue(propertyListeners, HistogramPropertyInterface.BIN_TO_DATA_RANGE, b);
            }
            // Runs after every check box event, not only bin axis ones, so the end labels box is
            // enabled exactly when the bin axis box is selected.
            if(binAxisCheckBox.isSelected()) {
                endLabelsCheckBox.setEnabled(true);
            } else {
                endLabelsCheckBox.setEnabled(false);
            }

        }
    }

    public void actionPerformed(ActionEvent e) {
        if(e.getSource() instanceof JComboBox) {
            if(numberXBinsComboBox == e.getSource()) {
                // Example: typed "20" writes Integer 20 to NUMBER_X_BINS. "0", "-3" or "abc" give
                // a value of zero or less, so nothing is written and the property keeps its old
                // value while the box still shows the rejected text.
                int b = getInt(numberXBinsComboBox.getSelectedItem());
                if((b > 0)) {
                    Integer bins = new Integer(b);
                    PropertyUtils.setPropertyValue(propertyListeners, HistogramPropertyInterface.NUMBER_X_BINS, bins);
                }
            } else if(numberYBinsComboBox == e.getSource()) {
                int b = getInt(numberYBinsComboBox.getSelectedItem());
                if((b > 0)) {
                    Integer bins = new Integer(b);
                    PropertyUtils.setPropertyValue(propertyListeners, HistogramPropertyInterface.NUMBER_Y_BINS, bins);
                }
            } else if(xValuesTypeComboBox == e.getSource()) {
                // A text that matches none of the three bundle strings gives null, which is passed
                // to setPropertyValue as it is.
                Integer type = getValuesType(xValuesTypeComboBox.getSelectedItem());
                PropertyUtils.setPropertyValue(propertyListeners, HistogramPropertyInterface.X_VALUES_TYPES, type);
            } else if(yValuesTypeComboBox == e.getSource()) {
                Integer type = getValuesType(yValuesTypeComboBox.getSelectedItem());
                PropertyUtils.setPropertyValue(propertyListeners, HistogramPropertyInterface.Y_VALUES_TYPES, type);
            } else if(boundaryComboBox == e.getSource()) {
                // Stores the index, not the text: 0 for Upper and 1 for Lower, the same numbers
                // refreshGUI selects back.
                PropertyUtils.setPropertyValue(propertyListeners, HistogramPropertyInterface.BOUNDARY,
                        new Integer(boundaryComboBox.getSelectedIndex()));
            } else if(groupDisplayStyleComboBox == e.getSource()) {
                int gds = groupDisplayStyleComboBox.getSelectedIndex();
                PropertyUtils.setPropertyValue(propertyListeners, HistogramPropertyInterface.GROUP_DISPLAY_STYLE, new Integer(gds));
                // The fill-option boxes are updated right after the style is stored, using the
                // same rule refreshGUI applies.
                updateFillOptionsWidgets(gds);
            }
        }
    }

    /**
     * Example: "7" gives 7, while null, "abc" or " 7" give -1, because Integer.parseInt does not
     * trim spaces. A negative text such as "-3" parses and is returned, and the caller rejects it.
     */
    private int getInt(Object o) {
        if(o == null)
            return -1;
        // -1 is kept when parsing fails, so the empty catch turns every bad text into the same
        // rejected value.
        int i = -1;
        try {
            i = Integer.parseInt(o.toString());
        } catch(NumberFormatException nfe) {
        }
        return i;
    }

    /**
     * Matching ignores case and uses the item's display text as loaded from the bundle: the
     * Midpoints text gives 0, the Leftpoints text gives 1 and the Rightpoints text gives 2. Any
     * other text, or null, gives null.
     */
    private Integer getValuesType(Object type) {
        if(type == null)
            return null;
        // The items hold the same bundle lookups, so comparing against fresh lookups matches
        // whatever text the bundle supplied in any locale.
        String s = type.toString();
        if(ResourceLoader.getResourceString(rb, "HistogramPanel.Midpoints.txt", "Midpoints")
                .equalsIgnoreCase(s))
            return new Integer(HistogramElementInterface.MIDPOINTS);
        if(ResourceLoader.getResourceString(rb, "HistogramPanel.Leftpoints.txt", "Leftpoints")
                .equalsIgnoreCase(s))
            return new Integer(HistogramElementInterface.LEFTPOINTS);
        if(ResourceLoader.getResourceString(rb, "HistogramPanel.Rightpoints.txt", "Rightpoints")
                .equalsIgnoreCase(s))
            return new Integer(HistogramElementInterface.RIGHTPOINTS);
        return null;
    }

    /**
     * This method initializes jPanel6
     * 
     * @return javax.swing.JPanel
     */
    private JPanel getJPanel6() {
        // jPanel6 stacks the missing bin box on top, with the bin axis, end labels, data range and
        // boundary rows of jPanel7 below it.
        if(jPanel6 == null) {
            jPanel6 = new JPanel();
            jPanel6.setLayout(new BorderLayout());
            jPanel6.add(getMissingBinCheckBox(), java.awt.BorderLayout.NORTH);
            jPanel6.add(getJPanel7(), java.awt.BorderLayout.CENTER);
        }
        return jPanel6;
    }

    /**
     * This method initializes jPanel7
     * 
     * @return javax.swing.JPanel
     */
    private JPanel getJPanel7() {
        if(jPanel7 == null) {
            jPanel7 = new JPanel();
            jPanel7.setLayout(new BorderLayout());
            jPanel7.add(getBinAxisCheckBox(), java.awt.BorderLayout.WEST);
            jPanel7.add(getEndLabelsCheckBox(), java.awt.BorderLayout.CENTER);
            // jPanel8 sits under the bin axis and end labels pair. Its contents are trimmed by
            // updatePanels.
            jPanel7.add(getJPanel8(), java.awt.BorderLayout.SOUTH);
        }
        return jPanel7;
    }

    /**
     * This method initializes binAxisCheckBox
     * 
     * @return javax.swing.JCheckBox
     */
    private JCheckBox getBinAxisCheckBox() {
        if(binAxisCheckBox == null) {
            binAxisCheckBox = new JCheckBox();
            binAxisCheckBox.setText(ResourceLoader.getResourceString(rb,
                    "HistogramPanel.BinAxis.txt", "Bin Axis"));
            binAxisCheckBox.setFont(TabbedPropertiesDialog.dialogFont);
            binAxisCheckBox.addItemListener(this);
        }
        return binAxisCheckBox;
    }

    /**
     * This method initializes endLabelsCheckBox
     * 
     * @return javax.swing.JCheckBox
     */
    private JCheckBox getEndLabelsCheckBox() {
        if(endLabelsCheckBox == null) {
            endLabelsCheckBox = new JCheckBox();
            endLabelsCheckBox.setText(ResourceLoader.getResourceString(rb,
                    "HistogramPanel.EndLabels.txt", "End Labels"));
            endLabelsCheckBox.setFont(TabbedPropertiesDialog.dialogFont);
            endLabelsCheckBox.addItemListener(this);
        }
        return endLabelsCheckBox;
    }

    /**
     * This method initializes valuesTypePanel2
     * 
     * @return javax.swing.JPanel
     */
    private JPanel getValuesTypePanel2() {
        if(valuesTypePanel2 == null) {
            GridLayout gridLayout4 = new GridLayout();
            gridLayout4.setRows(2);
            valuesTypePanel2 = new JPanel();
            valuesTypePanel2.setLayout(gridLayout4);
            // Combo boxes stacked X over Y, lining up with the labels in valuesTypePanel3.
            valuesTypePanel2.add(getXValuesTypeComboBox());
            valuesTypePanel2.add(getYValuesTypeComboBox());
        }
        return valuesTypePanel2;
    }

    /**
     * This method initializes xValuesTypeComboBox
     * 
     * @return javax.swing.JComboBox
     */
    private JComboBox getXValuesTypeComboBox() {
        if(xValuesTypeComboBox == null) {
            xValuesTypeComboBox = new JComboBox();
            xValuesTypeComboBox.setFont(TabbedPropertiesDialog.dialogFont);
            xValuesTypeComboBox.setBackground(Color.white);
            initValuesTypeComboBox(xValuesTypeComboBox);
            xValuesTypeComboBox.addActionListener(this);
        }
        return xValuesTypeComboBox;
    }

    /**
     * This method initializes yValuesTypeComboBox
     * 
     * @return javax.swing.JComboBox
     */
    private JComboBox getYValuesTypeComboBox() {
        if(yValuesTypeComboBox == null) {
            yValuesTypeComboBox = new JComboBox();
            yValuesTypeComboBox.setFont(TabbedPropertiesDialog.dialogFont);
            yValuesTypeComboBox.setBackground(Color.white);
            initValuesTypeComboBox(yValuesTypeComboBox);
            yValuesTypeComboBox.addActionListener(this);
        }
        return yValuesTypeComboBox;
    }

    /**
     * This method initializes valuesTypePanel
     * 
     * @return javax.swing.JPanel
     */
    private JPanel getValuesTypePanel() {
        if(valuesTypePanel == null) {
            valuesTypePanel = new JPanel();
            valuesTypePanel.setLayout(new BorderLayout());
            valuesTypePanel.setSize(new Dimension(211, 61));
            // The combo boxes take EAST at their preferred width, and the labels in CENTER fill
            // the remaining width.
            valuesTypePanel.add(getValuesTypePanel2(), java.awt.BorderLayout.EAST);
            valuesTypePanel.add(getValuesTypePanel3(), java.awt.BorderLayout.CENTER);
        }
        return valuesTypePanel;
    }

    /**
     * This method initializes valuesTypePanel3
     * 
     * @return javax.swing.JPanel
     */
    private JPanel getValuesTypePanel3() {
        if(valuesTypePanel3 == null) {
            xValuesTypeLabel = new JLabel();
            xValuesTypeLabel.setText(ResourceLoader.getResourceString(rb,
                    "HistogramPanel.XValues.txt", "X-Values Type:"));
            xValuesTypeLabel.setFont(TabbedPropertiesDialog.dialogFont);
            yValuesTypeLabel = new JLabel();
            yValuesTypeLabel.setText(ResourceLoader.getResourceString(rb,
                    "HistogramPanel.YValues.txt", "Y-Values Type:"));
            yValuesTypeLabel.setFont(TabbedPropertiesDialog.dialogFont);
            GridLayout gridLayout5 = new GridLayout();
            gridLayout5.setRows(2);
            valuesTypePanel3 = new JPanel();
            valuesTypePanel3.setLayout(gridLayout5);
            valuesTypePanel3.add(xValuesTypeLabel, null);
            valuesTypePanel3.add(yValuesTypeLabel, null);
        }
        return valuesTypePanel3;
    }

    /**
     * This method initializes boundaryPanel
     * 
     * @return javax.swing.JPanel
     */
    private JPanel getBoundaryPanel() {
        if(boundaryPanel == null) {
            boundaryLabel = new JLabel();
            boundaryLabel.setText(ResourceLoader.getResourceString(rb,
                    "HistogramPanel.Boundary.txt", "Boundary:"));
            boundaryLabel.setFont(TabbedPropertiesDialog.dialogFont);
            boundaryPanel = new JPanel();
            boundaryPanel.setLayout(new BorderLayout());
            boundaryPanel.add(getBoundaryComboBox(), java.awt.BorderLayout.EAST);
            boundaryPanel.add(boundaryLabel, java.awt.BorderLayout.CENTER);
        }
        return boundaryPanel;
    }

    /**
     * This method initializes boundaryComboBox
     * 
     * @return javax.swing.JComboBox
     */
    private JComboBox getBoundaryComboBox() {
        if(boundaryComboBox == null) {
            boundaryComboBox = new JComboBox();
            boundaryComboBox.setFont(TabbedPropertiesDialog.dialogFont);
            boundaryComboBox.setBackground(Color.white);
            // Upper is added first and Lower second. Those positions, 0 and 1, are the BOUNDARY
            // values written and read by this panel.
            boundaryComboBox.addItem(ResourceLoader.getResourceString(rb,
                    "HistogramPanel.Upper.txt", "Upper"));
            boundaryComboBox.addItem(ResourceLoader.getResourceString(rb,
                    "HistogramPanel.Lower.txt", "Lower"));
            // The listener is added after the items, so selecting the first item during filling
            // never writes BOUNDARY.
            boundaryComboBox.addActionListener(this);
        }
        return boundaryComboBox;
    }

    /**
     * This method initializes groupDisplayStylePanel
     * 
     * @return javax.swing.JPanel
     */
    private JPanel getGroupDisplayStylePanel() {
        if(groupDisplayStylePanel == null) {
            groupDisplayStyleLabel = new JLabel();
            groupDisplayStyleLabel.setText(ResourceLoader.getResourceString(rb,
                    "HistogramPanel.GroupDisplayStyle.txt", "Group Display Style:"));
            groupDisplayStyleLabel.setFont(TabbedPropertiesDialog.dialogFont);
            groupDisplayStylePanel = new JPanel();
            groupDisplayStylePanel.setLayout(new BorderLayout());
            groupDisplayStylePanel.setSize(new Dimension(191, 64));
            groupDisplayStylePanel.add(getGroupDisplayStyleComboBox(),
                    java.awt.BorderLayout.EAST);
            groupDisplayStylePanel.add(groupDisplayStyleLabel, java.awt.BorderLayout.CENTER);
        }
        return groupDisplayStylePanel;
    }

    /**
     * This method initializes groupDisplayStyleComboBox
     * 
     * @return javax.swing.JComboBox
     */
    private JComboBox getGroupDisplayStyleComboBox() {
        if(groupDisplayStyleComboBox == null) {
            groupDisplayStyleComboBox = new JComboBox();
            groupDisplayStyleComboBox.setFont(TabbedPropertiesDialog.dialogFont);
            groupDisplayStyleComboBox.setBackground(Color.white);
            // The add order defines the stored style numbers. updateFillOptionsWidgets compares
            // the number to GROUP_DISPLAY_STYLE_OUTLINED, so that constant must equal the index of
            // Outline All for the fill options to switch off.
            groupDisplayStyleComboBox.addItem(ResourceLoader.getResourceString(rb,
                    "HistogramPanel.FillFirstOutlineRest.txt", "Fill First Outline Rest"));
            groupDisplayStyleComboBox.addItem(ResourceLoader.getResourceString(rb,
                    "HistogramPanel.FillAll.txt", "Fill All"));
            groupDisplayStyleComboBox.addItem(ResourceLoader.getResourceString(rb,
                    "HistogramPanel.OutlineAll.txt", "Outline All"));
            groupDisplayStyleComboBox.addActionListener(this);
        }
        return groupDisplayStyleComboBox;
    }

    /**
     * This method initializes jPanel8
     * 
     * @return javax.swing.JPanel
     */
    private JPanel getJPanel8() {
        if(jPanel8 == null) {
            jPanel8 = new JPanel();
            jPanel8.setLayout(new BorderLayout());
            jPanel8.setSize(new Dimension(176, 44));
            jPanel8.add(getBinToDataRangeCheckBox(), java.awt.BorderLayout.NORTH);
            // Added with no constraint, so BorderLayout places the boundary panel in CENTER, below
            // the check box in NORTH.
            jPanel8.add(getBoundaryPanel());
        }
        return jPanel8;
    }

    /**
     * This method initializes binToDataRangeCheckBox
     * 
     * @return javax.swing.JCheckBox
     */
    private JCheckBox getBinToDataRangeCheckBox() {
        if(binToDataRangeCheckBox == null) {
            binToDataRangeCheckBox = new JCheckBox();
            binToDataRangeCheckBox.setFont(TabbedPropertiesDialog.dialogFont);
            binToDataRangeCheckBox.setText(ResourceLoader.getResourceString(rb,
                    "HistogramPanel.BinToDataRange.txt", "Bin to Data Range"));
            binToDataRangeCheckBox.addItemListener(this);
        }
        return binToDataRangeCheckBox;
    }

}
