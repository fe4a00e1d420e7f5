/*
 * Builds a Swing options panel for a pie chart and keeps its controls in two-way sync with a list
 * of PropertyInterface listeners, reading and writing numbered property ids through PropertyUtils.
 * The constructor lays out the controls, attaches this panel as their listener, and then loads
 * their state with initFromSource. initFromSource detaches the listeners while it sets the
 * controls, so loading does not write values back as edits. User edits flow through
 * actionPerformed, itemStateChanged and stateChanged into PropertyUtils.setPropertyValue, while
 * applyChanges and cancelChanges hand the listener list to PropertyUtils and then reload the
 * controls. Whether the pie is grouped is read again on each load, and a grouped pie disables the
 * category, percent, position and separator label options.
 */
package com.ralnoro.graphics.silk.ui;

import com.ralnoro.graphics.silk.interfaces.PropertyInterface;
import com.ralnoro.graphics.silk.util.GridBag;
import com.ralnoro.graphics.silk.util.ResourceLoader;
import com.ralnoro.graphics.util.PropertyUtils;

import java.awt.Color;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.swing.Box;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JSeparator;
import javax.swing.JSpinner;
import javax.swing.JTextField;
import javax.swing.SpinnerNumberModel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * Panel that contains all the options available for pie
 */
public class
PieOptionsPanel
extends JPanel
implements TabPanelInterface,
           ActionListener,
           ItemListener,
           ChangeListener
{
    /**
     * Heading text for the chart options section, shown beside a separator at the top of the
     * panel.
     */
    private JLabel pieChartOptionsLabel;
    private JLabel pieOutlineThicknessLabel;
    /**
     * Item 0 means no outline and items 1 to 10 are thicknesses in points, so the selected index
     * is itself the thickness written as property 8006 in actionPerformed.
     */
    private JComboBox pieOutlineThicknessValues;
    
    /**
     * Heading text for the label options section.
     */
    private JLabel pieLabelOptionsLabel;
    /** Turn group label on/off */
    private JCheckBox showGroupLabelsOption;
    /** Label option text */
    private JLabel showLabel;
    /** Show the category name as part of the label */
    private JCheckBox showCategoryName;
    /** Show the value as part of the label */
    private JCheckBox showValue;
    /** Show the percentage as part of the label */
    private JCheckBox showPct;
    
    /** Label position option text */
    private JLabel labelPositionLabel;
    /** Label position options */
    private JComboBox labelPositionOptions;
    
    /** Label separator character option text */
    private JLabel labelSeparatorLabel;
    /** Label separator character options */
    private JComboBox labelSeparatorOptions;
    /** Label separator character options */
    private String[] labelSepOptions;
    
    /** Turn 'Other' slice on */
    private JCheckBox otherSliceOption;
    /** Bundle pie slices below percentage value into 'Other' slice */
    private JRadioButton percentageBased;
    /** Value for percentage-based limit */
    private JSpinner percentageValueForOtherSlice;
    /** Bundle lowest n number of pie slices into 'Other' slice */
    private JRadioButton maxSlicesBased;
    /** Value for max slice-based limit */
    private JSpinner maxSlicesValueForOtherSlices;
    /** 'Other' slice label */
    private JLabel otherLabel;
    /**
     * Text for the 'Other' slice label, written as property 8013 when Enter is pressed in the
     * field and again in applyChanges, so text typed without pressing Enter is still saved on
     * apply.
     */
    private JTextField otherSliceText;
    
    /** Label font option button */
    private JButton labelFontOptions;
    /**
     * Created once in initGUI and reused on every press of the label font button; it is shown for
     * the PropertyInterface read from property 8004.
     */
    private TextDialog labelFontDialog;
    
    /** Resource bundle containing labels, messages for this class */
    private static ResourceBundle rb = ResourceLoader.loadBundle("com.ralnoro.graphics.silk.ui.silk_ui_NLS");
    
    /** Current property listeners */
    private Vector listeners = new Vector();
    
    /**
        Constructor.
    */
    public PieOptionsPanel(PropertyInterface pi)
    {
        super();
        
        // The separator choices are localized strings, and the stored separator value is the
        // selected string itself, so this array must exist before initGUI builds the combo box
        // from it.
        labelSepOptions = new String[] {
            rb.getString("PieOptionsPanel.labelSeparator.comma.txt"),
            rb.getString("PieOptionsPanel.labelSeparator.colon.txt"),
            rb.getString("PieOptionsPanel.labelSeparator.semicolon.txt")
        };
        
        // Registered before initFromSource runs, because every property read goes through this
        // list; with a null argument the list stays empty.
        addPropertyListener(pi);
        initGUI(pi);
        // Listeners are attached here once; initFromSource then detaches them itself and
        // reattaches them at its end.
        addListeners();
        initFromSource();
    }
    
    /**
        Add listeners to components.
    */
    private void addListeners()
    {
        // The outline combo and the group-label checkbox report through actionPerformed, while the
        // three label-part checkboxes report through itemStateChanged, which also fires on
        // programmatic setSelected calls.
        pieOutlineThicknessValues.addActionListener(this);
        showGroupLabelsOption.addActionListener(this);
        showCategoryName.addItemListener(this);
        showValue.addItemListener(this);
        showPct.addItemListener(this);
        labelPositionOptions.addActionListener(this);
        labelSeparatorOptions.addActionListener(this);
        
        otherSliceOption.addActionListener(this);
        percentageBased.addActionListener(this);
        maxSlicesBased.addActionListener(this);
        // Spinners report every value change through stateChanged, including arrow clicks.
        percentageValueForOtherSlice.addChangeListener(this);
        maxSlicesValueForOtherSlices.addChangeListener(this);
        // A text field fires an action only when Enter is pressed in it.
        otherSliceText.addActionListener(this);
        
        labelFontOptions.addActionListener(this);        
    }
    
    /**
        Remove listeners from components.
    */
    private void removeListeners()
    {
        // Must mirror addListeners exactly; a component attached there but not removed here would
        // fire its handler during initFromSource and write the loaded value back as an edit.
        pieOutlineThicknessValues.removeActionListener(this);
        showGroupLabelsOption.removeActionListener(this);
        
        showCategoryName.removeItemListener(this);
        showValue.removeItemListener(this);
        showPct.removeItemListener(this);
        labelPositionOptions.removeActionListener(this);
        labelSeparatorOptions.removeActionListener(this);
        
        otherSliceOption.removeActionListener(this);
        percentageBased.removeActionListener(this);
        maxSlicesBased.removeActionListener(this);
        percentageValueForOtherSlice.removeChangeListener(this);
        maxSlicesValueForOtherSlices.removeChangeListener(this);
        otherSliceText.removeActionListener(this);
        labelFontOptions.removeActionListener(this);        
    }
    
    /**
        Initialize GUI.
    */
    private void initGUI(PropertyInterface pie)
    {
        // pie chart options
        pieChartOptionsLabel = new JLabel(rb.getString("PieOptionsPanel.chartOptions.label.txt"));
        pieChartOptionsLabel.setFont(TabbedPropertiesDialog.dialogFont);        
        
        //
        // pie chart outline thickness options
        //
        pieOutlineThicknessLabel = new JLabel(rb.getString("PieOptionsPanel.outline.thickness.label.txt"));
        pieOutlineThicknessLabel.setFont(TabbedPropertiesDialog.dialogFont);
        pieOutlineThicknessValues = new JComboBox();
        pieOutlineThicknessValues.setFont(TabbedPropertiesDialog.dialogFont);
        pieOutlineThicknessValues.setBackground(Color.white);
        pieOutlineThicknessValues.addItem(rb.getString("PieOptionsPanel.outline.thickness.option.none.txt"));
        // Adds "1pt." through "10pt." after the 'none' item, giving 11 entries, so indices 0 to 10
        // line up with thickness values 0 to 10.
        for (int i = 1 ; i <= 10 ; i++) {
            pieOutlineThicknessValues.addItem(i + ResourceLoader.getResourceString(rb, "PieOptionsPanel.outline.thickness.pt.txt", "pt."));
        }
        
        // pie label options
        pieLabelOptionsLabel = new JLabel(rb.getString("PieOptionsPanel.labelOptions.label.txt"));
        pieLabelOptionsLabel.setFont(TabbedPropertiesDialog.dialogFont);
        
        // group label option
        showGroupLabelsOption = new JCheckBox(rb.getString("PieOptionsPanel.showGroupLabels.option.txt"));
        showGroupLabelsOption.setFont(TabbedPropertiesDialog.dialogFont);
        // show label text
        showLabel = new JLabel(rb.getString("PieOptionsPanel.showLabel.label.txt"));
        showLabel.setFont(TabbedPropertiesDialog.dialogFont);
        showCategoryName = new JCheckBox(rb.getString("PieOptionsPanel.categoryName.label.txt"));
        showCategoryName.setFont(TabbedPropertiesDialog.dialogFont);
        // Category name starts checked; initFromSource overwrites this whenever property 8020
        // holds a number.
        showCategoryName.setSelected(true);
        
        // show value as label
        showValue = new JCheckBox(rb.getString("PieOptionsPanel.value.label.txt"));
        showValue.setFont(TabbedPropertiesDialog.dialogFont);
        
        // show percentage as label
        showPct = new JCheckBox(rb.getString("PieOptionsPanel.percent.label.txt"));
        showPct.setFont(TabbedPropertiesDialog.dialogFont);

        // label position option text
        labelPositionLabel = new JLabel(rb.getString("PieOptionsPanel.labelPosition.label.txt"));
        labelPositionLabel.setFont(TabbedPropertiesDialog.dialogFont);
        
        // The combo holds these shared static instances, so initFromSource selects an entry by
        // passing the same instance, matched by identity because LabelPositionOption does not
        // override equals.
        LabelPositionOption[] labelPosOptions = new LabelPositionOption[] {
            LabelPositionOption.inside,
            LabelPositionOption.outside,
            LabelPositionOption.margin,
            LabelPositionOption.bestfit
        };
        labelPositionOptions = new JComboBox(labelPosOptions);
        labelPositionOptions.setFont(TabbedPropertiesDialog.dialogFont);
        labelPositionOptions.setBackground(Color.white);
        
        // label separator character option text
        labelSeparatorLabel = new JLabel(rb.getString("PieOptionsPanel.labelSeparator.label.txt"));
        labelSeparatorLabel.setFont(TabbedPropertiesDialog.dialogFont);
        labelSeparatorOptions = new JComboBox(labelSepOptions);
        // Comma starts selected; a stored separator matching none of the three localized strings
        // leaves this selection unchanged, since a non-editable JComboBox ignores items not in its
        // list.
        labelSeparatorOptions.setSelectedIndex(0);
        labelSeparatorOptions.setFont(TabbedPropertiesDialog.dialogFont);
        labelSeparatorOptions.setBackground(Color.white);
        
        
        // 'Other' slice options
        otherSliceOption = new JCheckBox(rb.getString("PieOptionsPanel.otherSlice.txt"));
        otherSliceOption.setFont(TabbedPropertiesDialog.dialogFont);
        ButtonGroup buttongrp = new ButtonGroup();
        percentageBased = new JRadioButton(rb.getString("PieOptionsPanel.otherSlice.option.percent.txt"));
        percentageBased.setFont(TabbedPropertiesDialog.dialogFont);
        buttongrp.add(percentageBased);
        percentageValueForOtherSlice = new JSpinner();
        // Starts at 0.04, ranges from 0.0 to 1.0 in steps of 0.01; the "###.##%" editor multiplies
        // by 100 for display, so 0.04 shows as 4% and one step up shows 5%.
        SpinnerNumberModel percentModel = new SpinnerNumberModel(0.04, 0.0, 1.0, 0.01);
        percentageValueForOtherSlice.setFont(TabbedPropertiesDialog.dialogFont);
        percentageValueForOtherSlice.setModel(percentModel);
        percentageValueForOtherSlice.setEditor(new JSpinner.NumberEditor(percentageValueForOtherSlice, "###.##%"));
        maxSlicesBased = new JRadioButton(rb.getString("PieOptionsPanel.otherSlice.option.maxSlices.txt"));
        maxSlicesBased.setFont(TabbedPropertiesDialog.dialogFont);
        buttongrp.add(maxSlicesBased);
        maxSlicesValueForOtherSlices = new JSpinner();
        maxSlicesValueForOtherSlices.setFont(TabbedPropertiesDialog.dialogFont);
        // Starts at 10 and ranges from 0 to 200 in steps of 1.
        SpinnerNumberModel maxModel = new SpinnerNumberModel(10, 0, 200, 1);
        maxSlicesValueForOtherSlices.setFont(TabbedPropertiesDialog.dialogFont);
        maxSlicesValueForOtherSlices.setModel(maxModel);
        otherLabel = new JLabel(rb.getString("PieOptionsPanel.otherSlice.label.txt"));
        otherLabel.setFont(TabbedPropertiesDialog.dialogFont);
        otherSliceText = new JTextField();


        // button to change label font
        labelFontOptions = new JButton(rb.getString("PieOptionsPanel.labelFontOptions.label.txt"));
        labelFontOptions.setFont(TabbedPropertiesDialog.dialogFont);
        
        // label font option dialog
        JComponent component = null;
        // The panel's PropertyInterface becomes the dialog's component only when it is itself a
        // Swing component; otherwise the dialog gets null.
        if (pie instanceof JComponent) {
            component = (JComponent)pie;
        }
        labelFontDialog = new TextDialog((Frame)null, component);
        
        
        
        //
        // layout
        //
        setLayout(new GridBagLayout());

        // Each section heading is a sub-panel pairing its title with a JSeparator, added to this
        // panel as a single component.
        JPanel row0 = new JPanel();
        GridBag.addTo(row0, pieChartOptionsLabel,     0, 0, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0));
        GridBag.addTo(row0, new JSeparator(),         1, 0, 1, 1, 1, 1, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(0, 5, 0, 0));
        GridBag.addTo(this, row0, 0, 0, 3, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(10, 10, 0, 10));
        
        GridBag.addTo(this, pieOutlineThicknessLabel,      0, 1, 2, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 10, 0, 0));
        GridBag.addTo(this, pieOutlineThicknessValues,     2, 1, 1, 1, 1, 1, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,  new Insets(0, 0, 0, 25));
        
        JPanel row2 = new JPanel();
        GridBag.addTo(row2, pieLabelOptionsLabel,     0, 0, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0));
        GridBag.addTo(row2, new JSeparator(),         1, 0, 1, 1, 1, 1, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(0, 5, 0, 0));
        GridBag.addTo(this, row2, 0, 2, 3, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(0, 10, 0, 10));
        
        GridBag.addTo(this, showGroupLabelsOption,    0, 3, 3, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE,       new Insets(10, 10, 0, 0));
        
        GridBag.addTo(this, showLabel,                0, 4, 1, 1, 1, 1, GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets(10, 10, 0, 0));
        // The three label-part checkboxes are stacked in a vertical Box so they share one grid row
        // beside the 'show' label.
        Box showLabelOptions = Box.createVerticalBox();
        showLabelOptions.add(showCategoryName);
        showLabelOptions.add(showValue);
        showLabelOptions.add(showPct);
        GridBag.addTo(this, showLabelOptions,         1, 4, 2, 1, 1, 1, GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets(10, 0, 0, 0));

        GridBag.addTo(this, labelPositionLabel,       0, 5, 2, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE,       new Insets(20, 10, 0, 0));
        GridBag.addTo(this, labelPositionOptions,     2, 5, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(20, 0, 0, 25));
        

        GridBag.addTo(this, labelSeparatorLabel,      0, 6, 2, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(0, 10, 0, 0));
        GridBag.addTo(this, labelSeparatorOptions,    2, 6, 1, 1, 1, 1, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 25));
        
        
        JPanel row7 = new JPanel();
        GridBag.addTo(row7, otherSliceOption,         0, 0, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0));
        GridBag.addTo(row7, new JSeparator(),         1, 0, 1, 1, 1, 1, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(0, 5, 0, 0));
        GridBag.addTo(this, row7, 0, 7, 3, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(0, 10, 0, 10));
        
        GridBag.addTo(this, percentageBased,          0, 8, 2, 1, 0, 0, GridBagConstraints.WEST,   GridBagConstraints.HORIZONTAL,    new Insets(0, 10, 5, 0));
        GridBag.addTo(this, percentageValueForOtherSlice, 2, 8, 1, 1, 1, 0, GridBagConstraints.WEST,   GridBagConstraints.HORIZONTAL,    new Insets(0, 0, 5, 25));
        GridBag.addTo(this, maxSlicesBased,           0, 9, 2, 1, 0, 0, GridBagConstraints.WEST,   GridBagConstraints.HORIZONTAL,    new Insets(0, 10, 5, 0));
        GridBag.addTo(this, maxSlicesValueForOtherSlices, 2, 9, 1, 1, 0, 0, GridBagConstraints.WEST,   GridBagConstraints.HORIZONTAL,    new Insets(0, 0, 5, 25));
        GridBag.addTo(this, otherLabel,               0, 10, 2, 1, 0, 0, GridBagConstraints.WEST,  GridBagConstraints.HORIZONTAL,    new Insets(0, 20, 5, 0));
        GridBag.addTo(this, otherSliceText,                 2, 10, 1, 1, 0, 0, GridBagConstraints.WEST,  GridBagConstraints.HORIZONTAL,    new Insets(0, 0, 5, 25));

        
        // An empty label fills the leading cells of the last row so the font button sits in the
        // controls column with the others.
        GridBag.addTo(this, new JLabel(),             0, 11, 2, 1, 0, 0, GridBagConstraints.WEST,  GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0));
        GridBag.addTo(this, labelFontOptions,         2, 11, 1, 1, 0, 0, GridBagConstraints.EAST, GridBagConstraints.HORIZONTAL, new Insets(0, 60, 10, 25));
    }
    
    /**
     * Implements the apply method
     *
     * @return boolean whether operation was successful
     */
    public boolean applyChanges()
    {
        // 8013: 'Other' slice label
        PropertyUtils.setPropertyValue(listeners, 8013,        otherSliceText.getText());
        // The 'Other' label text is written first, so text typed without pressing Enter is
        // included before the listener list goes to PropertyUtils.applyChanges.
        PropertyUtils.applyChanges(listeners);
        // Reloads every control so the panel shows the values the listeners report after the
        // apply.
        initFromSource();

        // Returns true unconditionally.
        return true;
    }


    /**
     * Implements the cancel method
     *
     * @return boolean whether operation was successful
     */
    public boolean cancelChanges()
    {
        // After the cancel, initFromSource reloads the controls so they show whatever the
        // listeners report now.
        PropertyUtils.cancelChanges(listeners);
        initFromSource();
        
        return true;
    }


    /**
     * Shows or hides the panel, refreshing the options when shown
     *
     * @param b true = show, false = hide
     */
    public void setVisible(boolean b)
    {
        if (b) {
            // Refreshes before the superclass makes the panel visible, so values left from an
            // earlier showing are replaced before they appear.
            initFromSource();
        }
        super.setVisible(b);
    }

    /**
     * Initialize state of all options
     */
    private void initFromSource()
    {
        // handle UI manipulation correctly to catch events
        removeListeners();

        // Most blocks below read one property id and touch their controls only when the value is
        // non-null and of the expected type, leaving the control as it was otherwise; the
        // group-label block at the end also handles null.
        Object o;
        
        // get label position value
        o = PropertyUtils.getPropertyValue(listeners, 8019);
        if (o != null && o instanceof String) {
            String lPos = (String)o;
            // Stored values are matched case-insensitively, so "outside" selects the outside
            // entry; an unrecognized string keeps the current selection but still refreshes the
            // enabled state.
            if (lPos.equalsIgnoreCase("INSIDE")) {
                labelPositionOptions.setSelectedItem(LabelPositionOption.inside);
            } else if (lPos.equalsIgnoreCase("OUTSIDE")) {
                labelPositionOptions.setSelectedItem(LabelPositionOption.outside);
            } else if (lPos.equalsIgnoreCase("MARGIN")) {
                labelPositionOptions.setSelectedItem(LabelPositionOption.margin);
            } else if (lPos.equalsIgnoreCase("BESTFIT")) {
                labelPositionOptions.setSelectedItem(LabelPositionOption.bestfit);
            }
            // Label position is locked for a grouped pie; this enabled state is refreshed only
            // when property 8019 holds a string.
            labelPositionOptions.setEnabled(!isGroupedPie());
        }
        
        // label separator option
        o = PropertyUtils.getPropertyValue(listeners, 8021);
        if (o != null && o instanceof String) {
            String labelSep = (String)o;
            // The stored value is compared with the localized separator strings, since
            // actionPerformed stores the displayed text itself.
            labelSeparatorOptions.setSelectedItem(labelSep);
            labelSeparatorOptions.setEnabled(!isGroupedPie());
        }
        
        // get label show options (bit mask: 1 = category, 2 = value, 4 = percent)
        o = PropertyUtils.getPropertyValue(listeners, 8020);
        if (o != null && o instanceof Number) {
            // Example: mask 5 (binary 101) checks category name and percent and leaves value
            // unchecked. All three are cleared first, then set from their bits.
            int mask = ((Integer)o).intValue();
            showCategoryName.setSelected(false);
            showValue.setSelected(false);
            showPct.setSelected(false);
            
            showCategoryName.setSelected((mask & 1) == 1);
            showValue.setSelected((mask & 2) == 2);
            showPct.setSelected((mask & 4) == 4);
            
            // For a grouped pie, category and percent are forced off and disabled, leaving only
            // value selectable; listeners are detached at this point, so property 8020 keeps its
            // stored bits.
            if (isGroupedPie()) {
                if (showCategoryName.isSelected()) {
                    showCategoryName.setSelected(false);
                }
                if (showPct.isSelected()) {
                    showPct.setSelected(false);
                }
            }
            
            showCategoryName.setEnabled(!isGroupedPie());
            showPct.setEnabled(!isGroupedPie());
        }
        
        // get pie outline thickness options
        o = PropertyUtils.getPropertyValue(listeners, 8005);
        if (o != null && o instanceof Boolean) {
            Boolean isVisible = (Boolean) o;
            // A visible outline selects the stored thickness as the combo index, so 3 selects
            // "3pt."; a hidden outline selects index 0, the 'none' entry.
            if (isVisible.booleanValue()) {
                o = PropertyUtils.getPropertyValue(listeners, 8006);
                if (o != null &&  o instanceof Number) {
                    pieOutlineThicknessValues.setSelectedIndex(((Number)o).intValue());
                }
            } else {
                pieOutlineThicknessValues.setSelectedIndex(0);
            }
        }
        
        // get other slice option
        o = PropertyUtils.getPropertyValue(listeners, 8018);
        if (o != null && o instanceof Boolean) {
            // The checkbox and the dependent 'Other' controls follow property 8018.
            boolean ov = ((Boolean)o).booleanValue();
            otherSliceOption.setSelected(ov);
            enableOtherSliceOptions(ov);
        }
        // get other slice type (0 = percentage based, otherwise max slices based)
        o = PropertyUtils.getPropertyValue(listeners, 8015);
        if (o != null && o instanceof Integer) {
            int type = ((Integer)o).intValue();
            // Type 0 selects percentage-based and any other integer selects max-slices-based;
            // selecting one radio button deselects the other through their shared ButtonGroup.
            if (type == 0) {
                percentageBased.setSelected(true);
            } else {
                maxSlicesBased.setSelected(true);
            }
        }
        
        // get other slice percentage value
        o = PropertyUtils.getPropertyValue(listeners, 8016);
        // The value must be a Double here and an Integer for the max-slices spinner below,
        // matching the number types of the two spinner models.
        if (o != null && o instanceof Double) {
            percentageValueForOtherSlice.setValue(o);
        }
        
        // get other slice max slices value
        o = PropertyUtils.getPropertyValue(listeners, 8017);
        if (o != null && o instanceof Integer) {
            maxSlicesValueForOtherSlices.setValue(o);
        }
        
        // get other slice label
        o  = PropertyUtils.getPropertyValue(listeners, 8013);
        if (o != null && o instanceof String) {
            otherSliceText.setText((String)o);
        }
        
        // get group labels show option
        o = PropertyUtils.getPropertyValue(listeners, 8010);
        // The group-label option is enabled only when property 8010 exists and the pie is grouped,
        // and its checked state is copied only in that case.
        if (o == null) {
            showGroupLabelsOption.setEnabled(false);
        } else if (isGroupedPie()) {
            showGroupLabelsOption.setEnabled(true);
            if (o instanceof Boolean) {
                showGroupLabelsOption.setSelected(((Boolean)o).booleanValue());
            }
        } else {
            showGroupLabelsOption.setEnabled(false);
        }
        
        // Reattaching here is what lets later user edits reach the handlers again; an early return
        // added above would leave the controls with no handlers attached.
        addListeners();
    }


    /**
     * Check if this has a grouped pie
     * @return boolean true if pie is grouped, false otherwise
     */
    private boolean isGroupedPie()
    {
        // Reads property 8012 on every call; anything other than a Boolean, including null, counts
        // as not grouped.
        Object o = PropertyUtils.getPropertyValue(listeners, 8012);
        if (((o != null) & (o instanceof Boolean)) && (o instanceof Boolean)) {
            return ((Boolean)o).booleanValue();
        }
        return false;
    }

    /**
    * Action Listener
    */
    public void actionPerformed(ActionEvent evt)
    {
        // Dispatches on the component that fired; each branch writes the affected property ids
        // through PropertyUtils.setPropertyValue.
        Object source = evt.getSource();
        if (source == labelPositionOptions) {
            // Stores the option's untranslated value such as "INSIDE" rather than its display
            // text, because initFromSource matches against those values.
            String labelOpt = ((LabelPositionOption)labelPositionOptions.getSelectedItem()).getValue();
            PropertyUtils.setPropertyValue(listeners, 8019, labelOpt);
            
        } else if (source == labelSeparatorOptions) {
            // Stores the displayed separator text, which comes from the resource bundle.
            String labelSep = labelSeparatorOptions.getSelectedItem().toString();
            PropertyUtils.setPropertyValue(listeners, 8021, labelSep);
            
        } else if (source == pieOutlineThicknessValues) {
            // One index yields two properties: index 0 gives visible false and thickness 0, while
            // index 4 ("4pt.") gives visible true and thickness 4.
            int selectedIndex = pieOutlineThicknessValues.getSelectedIndex();
            PropertyUtils.setPropertyValue(listeners, 8005, new Boolean(selectedIndex != 0));
            PropertyUtils.setPropertyValue(listeners, 8006, new Integer(selectedIndex));
            
        } else if (source == labelFontOptions) {
            // The font dialog opens only if property 8004 holds a PropertyInterface; otherwise the
            // click does nothing.
            Object object = PropertyUtils.getPropertyValue(listeners, 8004);
            if (object != null && object instanceof PropertyInterface) {
                labelFontDialog.showDialog((PropertyInterface)object, ResourceLoader.getResourceString(rb, "PieOptionsPanel.labelFontDialog.title.txt", "Pie Label Text Options"));
            }
        } else if (source == otherSliceOption) {
            // Also enables or disables the dependent 'Other' controls at once.
            PropertyUtils.setPropertyValue(listeners, 8018, new Boolean(otherSliceOption.isSelected()));
            enableOtherSliceOptions(otherSliceOption.isSelected());
            
        } else if (source == percentageBased) {
            // Writes the spinner's current value along with the type, so the percentage is stored
            // even if the spinner was never touched; the Double cast matches the model built from
            // double values.
            PropertyUtils.setPropertyValue(listeners, 8015, new Integer(0));
            PropertyUtils.setPropertyValue(listeners, 8016, (Double)percentageValueForOtherSlice.getValue());
            
            percentageValueForOtherSlice.setEnabled(true);
            maxSlicesValueForOtherSlices.setEnabled(false);
        } else if (source == maxSlicesBased) {
            // Type 1 plus the current Integer count, stored together in the same way as the
            // percentage branch.
            PropertyUtils.setPropertyValue(listeners, 8015, new Integer(1));
            PropertyUtils.setPropertyValue(listeners, 8017, (Integer)maxSlicesValueForOtherSlices.getValue());
            
            percentageValueForOtherSlice.setEnabled(false);
            maxSlicesValueForOtherSlices.setEnabled(true);
        } else if (source == otherSliceText) {
            PropertyUtils.setPropertyValue(listeners, 8013, otherSliceText.getText());
            
        } else if (source == showGroupLabelsOption) {
            // Stores the group-label checkbox state as a Boolean.
            PropertyUtils.setPropertyValue(listeners, 8010, new Boolean(showGroupLabelsOption.isSelected()));
        }
    }
    
    /**
     * Utility method that checks the option checkbox to enable or
     * disable all other options related to other slice options.
     * @param enable true to enable ui, false to disable
     */
    private void enableOtherSliceOptions(boolean enable)
    {
        // The text field and both radio buttons follow the flag, while each spinner's enabled
        // state follows only whether its own radio button is selected.
        otherSliceText.setEnabled(enable);
        percentageBased.setEnabled(enable);
        maxSlicesBased.setEnabled(enable);
        percentageValueForOtherSlice.setEnabled(percentageBased.isSelected());
        maxSlicesValueForOtherSlices.setEnabled(maxSlicesBased.isSelected());
    }
    
    /**
     * ItemStateChanged method implementation
     */
    public void itemStateChanged(ItemEvent evt)
    {
        Object source = evt.getSource();
        if (source instanceof JCheckBox) {
            // Reads the current mask from property 8020 and changes only the bit for the checkbox
            // that fired, keeping the other two. Example: mask 5 with percent unchecked becomes 5
            // & ~4 = 1.
            int mask = ((Number)PropertyUtils.getPropertyValue(listeners, 8020)).intValue();
            JCheckBox check = (JCheckBox)source;
            if (check == showCategoryName) {
                if (showCategoryName.isSelected()) {
                    mask |= 1;
                } else {
                    mask &= ~1;
                }
                
            } else if (check == showValue) {
                if (showValue.isSelected()) {
                    mask |= 2;
                } else {
                    mask &= ~2;
                }
            } else if (check == showPct) {
                if (showPct.isSelected()) {
                    mask |= 4;
                } else {
                    mask &= ~4;
                }
            }
            
            PropertyUtils.setPropertyValue(listeners, 8020, new Integer(mask));
            
        } else if (source instanceof JComboBox) {
            JComboBox sepOptions = (JComboBox) source;
            PropertyUtils.setPropertyValue(listeners, 8021, sepOptions.getSelectedItem()) ;
            
        }
    }

    /**
     * ChangeListener
     */
    public void stateChanged(ChangeEvent e)
    {
        Object source = e.getSource();

        // Each spinner change is written at once, and the casts match the Double and Integer
        // models built in initGUI.
        if (source == percentageValueForOtherSlice) {
            PropertyUtils.setPropertyValue(listeners, 8016, (Double)percentageValueForOtherSlice.getValue());
            
        } else if (source == maxSlicesValueForOtherSlices) {
            PropertyUtils.setPropertyValue(listeners, 8017, (Integer)maxSlicesValueForOtherSlices.getValue());
            
        }
    }
    
   // start property changed listener interface methods
    /**
     * Adds the given property changed listener
     *
     * @param prop PropertyInterface listener
     * @return boolean whether listener added successfully
     */
    public boolean addPropertyListener(PropertyInterface prop)
    {
        // Returns false for null; a listener already in the list is not added a second time but
        // still reports true.
        if (prop == null || listeners == null) {
            return false;
        }

        if (listeners.contains(prop)) {
            return true;                    // already there...
        }
        listeners.addElement(prop);
        return true;
    }


    /**
     * Removes the given property changed listener
     *
     * @param prop PropertyInterface listener
     * @return boolean whether listener removed successfully
     */
    public boolean removePropertyListener(PropertyInterface prop)
    {
        if (prop == null || listeners == null || 
            !listeners.contains(prop)) {
            return false;
        }
        // Returns the result of Vector.remove, which is true here because presence was just
        // checked.
        return listeners.remove(prop);
    }

   // end property changed listener interface methods 
    
    
    // inner class used for labelPosition options that allow translations
    // -- this is used by the combobox which takes the static instances to display the label to the user
    static class LabelPositionOption
    {
        /**
         * Untranslated value stored in property 8019 and matched by initFromSource.
         */
        private String value;
        /**
         * Localized text returned by toString, which the combo box uses to display the entry.
         */
        private String displayName;

        /**
         * Four shared instances whose display names are looked up in the outer class's bundle when
         * this nested class is first initialized.
         */
        public static LabelPositionOption inside = new LabelPositionOption("INSIDE", "PieOptionsPanel.labellingScheme.option.inside.txt");
        public static LabelPositionOption outside = new LabelPositionOption("OUTSIDE", "PieOptionsPanel.labellingScheme.option.outside.txt");
        public static LabelPositionOption margin = new LabelPositionOption("MARGIN", "PieOptionsPanel.labellingScheme.option.margin.txt");
        public static LabelPositionOption bestfit = new LabelPositionOption("BESTFIT", "PieOptionsPanel.labellingScheme.option.bestfit.txt");

        /**
         * ResourceBundle.getString throws MissingResourceException for an absent key, so each key
         * passed here must exist in the bundle.
         */
        public LabelPositionOption(String value, String displayNameKey)
        {
            this.value = value;
            displayName = rb.getString(displayNameKey);
        }
        
        /**
         * The combo box renders entries with toString, so users see the localized name.
         */
        public String toString()
        {
            return displayName;
        }

        /**
         * Used by actionPerformed to store the untranslated position value.
         */
        public String getValue()
        {
            return value;
        }
    }

}
