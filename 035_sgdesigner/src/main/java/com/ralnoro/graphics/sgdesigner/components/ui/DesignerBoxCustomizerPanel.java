/*
 * Builds a tabbed editor for a box-style object: a General tab of check boxes, a cap-shape combo
 * box and a box-width spinner, plus six sub-customizers for the box area, connect line, mean
 * marker, median line, whisker line and outlier marker. Every sub-customizer edits the same
 * DesignerBoxInterface, and each one is created or refreshed right after setEditingState picks the
 * part it edits, so the tab index and the editing state number always agree. Check-box and combo
 * actions write into the style and enable or disable the matching tabs. Spinner changes set the
 * box width, and tab switches set the editing state. Label and widget sizes are taken as maxima
 * over all panels and then pushed back down so the columns line up.
 */
package com.ralnoro.graphics.sgdesigner.components.ui;

import com.ralnoro.graphics.sg.interfaces.DefaultBoxInterface;
import com.ralnoro.graphics.sg.ui.SGCustomizerPanel;
import com.ralnoro.graphics.sg.ui.UIUtil;
import com.ralnoro.graphics.sgdesigner.GapSpecs;
import com.ralnoro.graphics.sgdesigner.components.interfaces.DesignerBoxInterface;
import com.ralnoro.text.Message;

import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.JTabbedPane;
import javax.swing.SpinnerModel;
import javax.swing.SpinnerNumberModel;
import javax.swing.border.Border;
import javax.swing.border.EmptyBorder;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * Customizer panel for a {@link DesignerBoxInterface} style.
 */
public class DesignerBoxCustomizerPanel extends SGCustomizerPanel
        implements ActionListener, ChangeListener {

    /**
     * Localized display names, parallel to shapeValues: index i in both arrays is the same cap
     * shape, and the combo box shows these while the style stores the shapeValues names.
     */
    private static final String[] RB_shapeValues = {
            RB.getStringResource("Serif.txt"),
            RB.getStringResource("Line.txt"),
            RB.getStringResource("Bracket.txt")
    };

    /**
     * Cap names written to and compared with the style, always case-insensitively when read.
     */
    private static final String[] shapeValues = {"Serif", "Line", "Bracket"};

    /**
     * Each check box mirrors one isOn flag of the style: caps 0, connect 1, mean 3, median 4,
     * outlier 5.
     */
    JCheckBox caps, connect, mean, median, outlier;
    JComboBox shape;
    JSpinner boxWidth;
    /**
     * Cap the style reports as its default, used when the "Auto" combo entry is chosen; null when
     * the style is not a DefaultBoxInterface.
     */
    String defaultCap;
    /**
     * Common label size, first measured from the General tab and then widened in init to cover
     * every sub-customizer.
     */
    private Dimension labelSize;
    private Dimension comboBoxSize;

    DesignerMarkerCustomizerPanel outlierPanel;
    DesignerMarkerCustomizerPanel meanPanel;

    DesignerLineCustomizerPanel medianPanel;
    DesignerLineCustomizerPanel whiskerPanel;
    DesignerLineCustomizerPanel connectPanel;

    DesignerAreaCustomizerPanel boxPanel;

    JTabbedPane tabbedPane;

    /**
     * Shared by this panel and all sub-customizers; its editing state decides which part of the
     * box they read and write.
     */
    DesignerBoxInterface boxStyle;

    public DesignerBoxCustomizerPanel(DesignerBoxInterface boxStyle) {
        super();
        this.boxStyle = boxStyle;
        init();
    }

    /**
     * createGeneralPanel must run before the tab-enabling calls below, because it creates the
     * connect, mean, median and outlier check boxes those calls read.
     */
    private void init() {
        Border border = BorderFactory.createCompoundBorder(GapSpecs.emptyBorder,
                GapSpecs.tabBorder);
        this.setLayout(new BoxLayout(this,BoxLayout.Y_AXIS));

        tabbedPane = new JTabbedPane(JTabbedPane.TOP, JTabbedPane.WRAP_TAB_LAYOUT);

        // Editing states match the tab indices
        boxStyle.setEditingState(0);
        // Editing state 0 is set first so the General tab is built against the general part of the
        // style.
        JPanel generalPanel = createGeneralPanel();

        // Border to keep top edge off the tabs
        generalPanel.setBorder(new EmptyBorder(GapSpecs.COMP_GAP,
                GapSpecs.MARGIN, GapSpecs.COMP_GAP, GapSpecs.MARGIN));

        // Each sub-customizer is built right after its editing state is set, so it reads the part
        // of the style that matches its tab: 1 box, 3 mean, 4 median, 5 whisker, 6 outlier, then 2
        // connect.
        boxStyle.setEditingState(1);
        boxPanel = new DesignerAreaCustomizerPanel(boxStyle, true);
        boxPanel.setBorder(UIUtil.emptyBorder);

        boxStyle.setEditingState(3);
        meanPanel = new DesignerMarkerCustomizerPanel(boxStyle);
        meanPanel.setBorder(border);

        boxStyle.setEditingState(4);
        medianPanel = new DesignerLineCustomizerPanel(boxStyle);
        medianPanel.setBorder(border);

        boxStyle.setEditingState(5);
        whiskerPanel = new DesignerLineCustomizerPanel(boxStyle);
        whiskerPanel.setBorder(border);

        boxStyle.setEditingState(6);
        outlierPanel = new DesignerMarkerCustomizerPanel(boxStyle);
        outlierPanel.setBorder(border);

        boxStyle.setEditingState(2);
        connectPanel = new DesignerLineCustomizerPanel(boxStyle);
        connectPanel.setBorder(border);

        // Tabs are added in editing-state order, General 0 to Outlier 6, so stateChanged can pass
        // the selected index straight to setEditingState.
        tabbedPane.addTab(RB.getStringResource("General.txt"), generalPanel);
        tabbedPane.setMnemonicAt(0, KeyEvent.VK_1);

        tabbedPane.addTab(RB.getStringResource("Box.txt"), boxPanel);
        tabbedPane.setMnemonicAt(1, KeyEvent.VK_2);

        tabbedPane.addTab(RB.getStringResource("Connect.txt"), connectPanel);
        tabbedPane.setMnemonicAt(2, KeyEvent.VK_3);

        tabbedPane.addTab(RB.getStringResource("Mean.txt"), meanPanel); // Mean
        tabbedPane.setMnemonicAt(3, KeyEvent.VK_4);

        tabbedPane.addTab(RB.getStringResource("Median.txt"), medianPanel); // Median
        tabbedPane.setMnemonicAt(4, KeyEvent.VK_5);

        tabbedPane.addTab(RB.getStringResource("Whisker.txt"), whiskerPanel); // Whisker
        tabbedPane.setMnemonicAt(5, KeyEvent.VK_6);

        tabbedPane.addTab(RB.getStringResource("Outlier.txt"), outlierPanel); // Outlier
        tabbedPane.setMnemonicAt(6, KeyEvent.VK_7);

        // The listener is attached only after all tabs exist, so adding tabs does not drive
        // setEditingState.
        tabbedPane.addChangeListener(this);

        tabbedPane.setSelectedIndex(0);
        // Connect, mean, median and outlier tabs start enabled only if their part is switched on;
        // the General, Box and Whisker tabs are never disabled here.
        tabbedPane.setEnabledAt(2, connect.isSelected());
        tabbedPane.setEnabledAt(3, mean.isSelected());
        tabbedPane.setEnabledAt(4, median.isSelected());
        tabbedPane.setEnabledAt(6, outlier.isSelected());
        this.add(tabbedPane);
        this.add(Box.createVerticalStrut(GapSpecs.COMP_GAP));


        // Widens labelSize and the inherited widgetSize to the largest preferred sizes any
        // sub-customizer reports. For example, a label size of 80x20 and a panel label of 95x18
        // give 95x20.
        SGCustomizerPanel sgpanels[] = {
                outlierPanel,
                meanPanel,
                medianPanel,
                whiskerPanel,
                connectPanel,
                boxPanel
        };

        // Collect maximum preferred sizes
        Dimension ps;
        for (int i = 0; i < sgpanels.length; i++) {
            ps = sgpanels[i].getLabelPreferredSize();
            labelSize.width = Math.max(ps.width, labelSize.width);
            labelSize.height = Math.max(labelSize.height, ps.height);

            ps = sgpanels[i].getWidgetPreferredSize();
            widgetSize.width = Math.max(ps.width, widgetSize.width);
            widgetSize.height = Math.max(widgetSize.height, ps.height);
        }
        // Set preferred sizes to maximum obtained.
        setLabelPreferredSize(null);
        // Passing null keeps the maxima just gathered and only pushes them down to the six
        // sub-customizers.
        setWidgetPreferredSize(null);

    }

    /**
     * Stores a non-null size as the new common label size, then applies the stored size to all six
     * sub-customizers. With null, the current size is re-applied unchanged. The General tab's own
     * labels are not resized here.
     */
    public void setLabelPreferredSize(Dimension ps) {
        if (ps !=null) {
            labelSize = ps;
        }

        SGCustomizerPanel sgpanels[] = {
            outlierPanel,
            meanPanel,
            medianPanel,
            whiskerPanel,
            connectPanel,
            boxPanel
        };


        for (int i = 0; i < sgpanels.length; i++) {
            sgpanels[i].setLabelPreferredSize(labelSize);
        }
    }

    /**
     * Same scheme as setLabelPreferredSize, but for the inherited widgetSize and each
     * sub-customizer's widget column.
     */
    public void setWidgetPreferredSize(Dimension ps) {
        if (ps != null) {
            widgetSize = ps;
        }

        SGCustomizerPanel sgpanels[] = {
            outlierPanel,
            meanPanel,
            medianPanel,
            whiskerPanel,
            connectPanel,
            boxPanel
        };


        for (int i = 0; i < sgpanels.length; i++) {
            sgpanels[i].setWidgetPreferredSize(widgetSize);
        }
    }

    /**
     * Builds the General tab: a Display group of five check boxes in two rows, a Cap group with
     * the shape combo box, and a box-width row. It then forces all its labels to one common size,
     * and the combo box and spinner to another.
     */
    private JPanel createGeneralPanel() {
        JPanel generalPanel = new JPanel();
        generalPanel.setLayout(new BoxLayout(generalPanel, BoxLayout.Y_AXIS));

        // Starting values only; labelSize is overwritten from the check boxes below, and
        // comboBoxSize is replaced after the widgets are measured.
        labelSize = new Dimension(20, 14 * UIUtil.DLU);
        comboBoxSize = new Dimension(100, 14 * UIUtil.DLU);

        //displayBox
        JPanel displayPanel = new JPanel();
        displayPanel.setLayout(new BoxLayout(displayPanel, BoxLayout.Y_AXIS));
        displayPanel.setBorder(
            BorderFactory.createCompoundBorder(
                BorderFactory.createTitledBorder(
                    RB.getStringResource("Display.txt")),
                    GapSpecs.tabBorder));

        //line 1
        JPanel display2 = new JPanel();
        display2.setLayout(new BoxLayout(display2, BoxLayout.X_AXIS));

        //caps.txt
        caps = new JCheckBox(RB.getStringResource("Caps.txt"));
        caps.setActionCommand("caps");
        // The check boxes take their initial state straight from the style's isOn flags, so they
        // match it before any listener is attached.
        caps.setSelected(boxStyle.isOn(0));
        caps.addActionListener(this);
        display2.add(caps);
        display2.add(Box.createRigidArea(new Dimension(GapSpecs.COMP_GAP, 0)));

        //connect.txt
        connect = new JCheckBox(RB.getStringResource("Connect.txt"));
        connect.setActionCommand("connect");
        connect.setSelected(boxStyle.isOn(1));
        connect.addActionListener(this);
        display2.add(connect);
        display2.add(Box.createRigidArea(new Dimension(GapSpecs.COMP_GAP, 0)));

        //mean.txt
        mean = new JCheckBox(RB.getStringResource("Mean.txt"));
        mean.setActionCommand("mean");
        mean.setSelected(boxStyle.isOn(3));
        mean.addActionListener(this);
        display2.add(mean);

        display2.add(Box.createHorizontalGlue());

        displayPanel.add(display2);

        //line 2
        JPanel display3 = new JPanel();
        display3.setLayout(new BoxLayout(display3, BoxLayout.X_AXIS));

        //median.txt
        median = new JCheckBox(RB.getStringResource("Median.txt"));
        median.setActionCommand("median");
        median.setSelected(boxStyle.isOn(4));
        median.addActionListener(this);
        display3.add(median);
        display3.add(Box.createRigidArea(new Dimension(GapSpecs.COMP_GAP, 0)));

        //outliers.txt
        outlier = new JCheckBox(RB.getStringResource("Outliers.txt"));
        outlier.setActionCommand("outlier");
        outlier.setSelected(boxStyle.isOn(5));
        outlier.addActionListener(this);
        display3.add(outlier);

        display3.add(Box.createHorizontalGlue());

        displayPanel.add(display3);
        generalPanel.add(displayPanel);
        //end displayBox

        //shapeBox
        JPanel capPanel = new JPanel();
        capPanel.setLayout(new BoxLayout(capPanel, BoxLayout.X_AXIS));
        capPanel.setBorder(BorderFactory.createCompoundBorder(
                BorderFactory.createTitledBorder(RB.getStringResource("Cap.txt")),
                GapSpecs.tabBorder));

        //ShapeColon.txt
        JLabel capLabel = new JLabel(RB.getStringResource("ShapeColon.txt"));
        capPanel.add(capLabel);

        capPanel.add(Box.createRigidArea(new Dimension(GapSpecs.LABEL_GAP_HORZ, 0)));

        //shape (combobox)
        String[] values;
        // Styles that report a default cap get an extra first entry, "Auto", labelled with that
        // default. defaultCap is matched case-insensitively against Bracket, then Line, and
        // anything else, including null, shows as Serif. For example, a default of "line" yields
        // the localized Line name inside the Auto text.
        if (boxStyle instanceof DefaultBoxInterface) {
            // add an Auto type to the beginning of the list.  Select it
            // by default.
            defaultCap = ((DefaultBoxInterface) boxStyle).getDefaultCap();
            String defaultShape;
            if (shapeValues[2].equalsIgnoreCase(defaultCap)) {
                defaultShape = RB_shapeValues[2];
            } else if (shapeValues[1].equalsIgnoreCase(defaultCap)) {
                defaultShape = RB_shapeValues[1];
            } else {
                defaultShape = RB_shapeValues[0];
            }
            String s = Message.format("Auto.fmt.txt", defaultShape);
            values = new String[]{s, RB_shapeValues[0], RB_shapeValues[1],
                    RB_shapeValues[2]};
        } else {
            values = RB_shapeValues;
        }
        // Sets the selection from the style's cap. A non-empty cap maps case-insensitively to its
        // localized name, and any unknown name falls back to Serif. A null or empty cap selects
        // index 0, which is the Auto entry when it exists and Serif otherwise.
        shape = new JComboBox(values);
        String value = boxStyle.getCap();
        if (value != null && value.length() > 0) {
            if (value.equalsIgnoreCase(shapeValues[2])) {
                shape.setSelectedItem(RB_shapeValues[2]);
            } else if (value.equalsIgnoreCase(shapeValues[1])) {
                shape.setSelectedItem(RB_shapeValues[1]);
            } else {
                shape.setSelectedItem(RB_shapeValues[0]);
            }
        } else {
            shape.setSelectedIndex(0);
        }
        // The shape can only be chosen while caps are switched on; actionPerformed keeps this in
        // step when the caps box is toggled.
        shape.setEnabled(boxStyle.isOn(0));
        shape.setActionCommand("shape");
        shape.addActionListener(this);
        capPanel.add(shape);
        capPanel.add(Box.createHorizontalGlue());
        generalPanel.add(capPanel);
        //end shapeBox

        //boxwidth
        JPanel panel = new JPanel();
        panel.setLayout(new BoxLayout(panel, BoxLayout.X_AXIS));

        JLabel label2 = new JLabel(RB.getStringResource("BoxwidthColon.txt"));

        panel.add(label2);
        // The width label also goes into the inherited labels collection, which the other General
        // labels do not join.
        this.labels.add(label2);

        panel.add(Box.createRigidArea(new Dimension(GapSpecs.LABEL_GAP_HORZ, 0)));
        //spinner box width
        SpinnerModel model = new SpinnerNumberModel(boxStyle.getBoxWidth(),
            0.0d, 1.0d, 0.05d);
        // The model just built allows 0.0 to 1.0 in steps of 0.05. SpinnerNumberModel throws
        // IllegalArgumentException if the style's starting width lies outside that range.
        boxWidth = new JSpinner(model);
        boxWidth.addChangeListener(this);
        panel.add(boxWidth);
        panel.add(Box.createHorizontalGlue());
        panel.setBorder(BorderFactory.createCompoundBorder(GapSpecs.emptyBorder,
            GapSpecs.tabBorder));
        generalPanel.add(panel);
        //end box width

        generalPanel.add(Box.createVerticalGlue());

        // Collect maximum label sizes
        Dimension ps = caps.getPreferredSize();
        // labelSize starts from the caps check box and then grows to the widest and tallest of the
        // seven General labels.
        labelSize.setSize(ps.width, ps.height);

        ps = connect.getPreferredSize();
        labelSize.setSize(Math.max(ps.width, labelSize.getWidth()), Math.max(ps.height, labelSize.getHeight()));

        ps = mean.getPreferredSize();
        labelSize.setSize(Math.max(ps.width, labelSize.getWidth()), Math.max(ps.height, labelSize.getHeight()));

        ps = median.getPreferredSize();
        labelSize.setSize(Math.max(ps.width, labelSize.getWidth()), Math.max(ps.height, labelSize.getHeight()));

        ps = outlier.getPreferredSize();
        labelSize.setSize(Math.max(ps.width, labelSize.getWidth()), Math.max(ps.height, labelSize.getHeight()));

        ps = capLabel.getPreferredSize();
        labelSize.setSize(Math.max(ps.width, labelSize.getWidth()), Math.max(ps.height, labelSize.getHeight()));

        ps = label2.getPreferredSize();
        labelSize.setSize(Math.max(ps.width, labelSize.getWidth()), Math.max(ps.height, labelSize.getHeight()));

        //Set common width for all labels
        caps.setPreferredSize(labelSize);
        // Maximum size is pinned as well as preferred size, so the BoxLayout rows do not stretch
        // the labels past the common width.
        caps.setMaximumSize(labelSize);

        connect.setPreferredSize(labelSize);
        connect.setMaximumSize(labelSize);

        mean.setPreferredSize(labelSize);
        mean.setMaximumSize(labelSize);

        median.setPreferredSize(labelSize);
        median.setMaximumSize(labelSize);

        outlier.setPreferredSize(labelSize);
        outlier.setMaximumSize(labelSize);

        capLabel.setPreferredSize(labelSize);
        capLabel.setMaximumSize(labelSize);

        label2.setPreferredSize(labelSize);
        label2.setMaximumSize(labelSize);

        // Collect maximum widget sizes
        ps = boxWidth.getPreferredSize();
        widgetSize.width = Math.max(ps.width, widgetSize.width);
        widgetSize.height = Math.max(ps.height, widgetSize.height);

        // The combo box and spinner share one size: the largest of the combo box, widgetSize and
        // labelSize in each dimension. For example, combo 120x22, widget 60x24 and label 80x20
        // give 120x24.
        comboBoxSize = shape.getPreferredSize();
        comboBoxSize.setSize(
            Math.max(widgetSize.width, comboBoxSize.getWidth()),
            Math.max(widgetSize.height, comboBoxSize.getHeight()));

        comboBoxSize = new Dimension(
            Math.max(comboBoxSize.width, labelSize.width),
            Math.max(comboBoxSize.height, labelSize.height));

        //Set common width for all widgets
        shape.setPreferredSize(comboBoxSize);
        shape.setMaximumSize(comboBoxSize);

        boxWidth.setPreferredSize(comboBoxSize);
        boxWidth.setMaximumSize(comboBoxSize);

        return generalPanel;
    }

    /**
     * Set the graphics GUI component style object
     *
     * @param box the GUI component style that is bound to this customizer
     */
    public void setValue(Object box) {
        // Anything that is not a DesignerBoxInterface, including null, is ignored, and the panel
        // keeps its current style.
        if (!(box instanceof DesignerBoxInterface)) {
            return;
        }
        boxStyle = (DesignerBoxInterface) box;

        // Each control is detached from this listener while it is synced to the new style, then
        // reattached, so syncing does not run actionPerformed.
        caps.removeActionListener(this);
        caps.setSelected(boxStyle.isOn(0));
        caps.addActionListener(this);

        connect.removeActionListener(this);
        connect.setSelected(boxStyle.isOn(1));
        connect.addActionListener(this);

        mean.removeActionListener(this);
        mean.setSelected(boxStyle.isOn(3));
        mean.addActionListener(this);

        median.removeActionListener(this);
        median.setSelected(boxStyle.isOn(4));
        median.addActionListener(this);

        outlier.removeActionListener(this);
        outlier.setSelected(boxStyle.isOn(5));
        outlier.addActionListener(this);

        // Rebuilding the model and setting the selection on a JComboBox fires action events. With
        // the listener attached, this would write a cap back into the style, for example the
        // default cap when index 0 is Auto.
        shape.removeActionListener(this);
        if (boxStyle instanceof DefaultBoxInterface) {
            defaultCap = ((DefaultBoxInterface) boxStyle).getDefaultCap();
            String defaultShape;
            if (shapeValues[2].equalsIgnoreCase(defaultCap)) {
                defaultShape = RB_shapeValues[2];
            } else if (shapeValues[1].equalsIgnoreCase(defaultCap)) {
                defaultShape = RB_shapeValues[1];
            } else {
                defaultShape = RB_shapeValues[0];
            }
            String s = Message.format("Auto.fmt.txt", defaultShape);
            shape.setModel(
                    new DefaultComboBoxModel(new String[]{s, RB_shapeValues[0],
                            RB_shapeValues[1], RB_shapeValues[2]}));
        } else {
            // Clears the previous style's default so a non-default style never inherits it.
            defaultCap = null;
            shape.setModel(new DefaultComboBoxModel(RB_shapeValues));
        }
        String value = boxStyle.getCap();
        if (value != null && value.length() > 0) {
            if (value.equalsIgnoreCase(shapeValues[2])) {
                shape.setSelectedItem(RB_shapeValues[2]);
            } else if (value.equalsIgnoreCase(shapeValues[1])) {
                shape.setSelectedItem(RB_shapeValues[1]);
            } else {
                shape.setSelectedItem(RB_shapeValues[0]);
            }
        } else {
            shape.setSelectedIndex(0);
        }
        shape.addActionListener(this);

        // Each sub-customizer is refreshed right after its editing state is set, in the same way
        // as in init, and its tab is then enabled from the freshly synced check box.
        boxStyle.setEditingState(1);
        boxPanel.setValue(boxStyle);

        boxStyle.setEditingState(3);
        meanPanel.setValue(boxStyle);
        tabbedPane.setEnabledAt(3, mean.isSelected());

        boxStyle.setEditingState(4);
        medianPanel.setValue(boxStyle);
        tabbedPane.setEnabledAt(4, median.isSelected());

        boxStyle.setEditingState(5);
        whiskerPanel.setValue(boxStyle);

        boxStyle.setEditingState(6);
        outlierPanel.setValue(boxStyle);
        tabbedPane.setEnabledAt(6, outlier.isSelected());

        boxStyle.setEditingState(2);
        connectPanel.setValue(boxStyle);
        tabbedPane.setEnabledAt(2, connect.isSelected());

        // Restores the editing state that matches the tab the user is on, after the loop of
        // sub-customizer updates changed it.
        boxStyle.setEditingState(tabbedPane.getSelectedIndex());

        // The spinner's change listener stays attached, so this also runs stateChanged and writes
        // the width back to the style.
        boxWidth.setValue(new Double(boxStyle.getBoxWidth()));
    }

    /**
     * Invoked when an action occurs.
     *
     * @param e ActionEvent
     */
    public void actionPerformed(ActionEvent e) {

        // Dispatches on the action command set for each control. Check boxes flip the matching
        // style flag and the enabled state of their tab, or of the shape combo box for caps.
        String cmd = e.getActionCommand();
        e.getSource();
        if (cmd.equals("caps")) {
            boxStyle.setOn(0, caps.isSelected());
            shape.setEnabled(caps.isSelected());
        } else if (cmd.equals("connect")) {
            boxStyle.setOn(1, connect.isSelected());
            tabbedPane.setEnabledAt(2, connect.isSelected());
        } else if (cmd.equals("mean")) {
            boxStyle.setOn(3, mean.isSelected());
            tabbedPane.setEnabledAt(3, mean.isSelected());
        } else if (cmd.equals("median")) {
            boxStyle.setOn(4, median.isSelected());
            tabbedPane.setEnabledAt(4, median.isSelected());
        } else if (cmd.equals("shape")) {
            String value = (String) shape.getSelectedItem();

            // Maps a localized shape name back to its stored name. The only other entry is the
            // Auto entry, which stores defaultCap; for example, picking "Auto" with a default of
            // "Bracket" calls setCap("Bracket").
            if (value.equals(RB_shapeValues[0]))
                boxStyle.setCap(shapeValues[0]);
            else if (value.equals(RB_shapeValues[1]))
                boxStyle.setCap(shapeValues[1]);
            else if (value.equals(RB_shapeValues[2]))
                boxStyle.setCap(shapeValues[2]);
            else
                boxStyle.setCap(defaultCap);
        } else if (cmd.equals("outlier")) {
            // The outlier flag is isOn index 5, but its tab is index 6, because tab 5 is the
            // always-enabled Whisker tab.
            boxStyle.setOn(5, outlier.isSelected());
            tabbedPane.setEnabledAt(6, outlier.isSelected());
        }
    }

    /**
     * Handles box width spinner changes and tab selection changes.
     *
     * @param e ChangeEvent
     */
    public void stateChanged(ChangeEvent e) {

        // Spinner events
        if (e.getSource() == boxWidth) {
            // The spinner's Number value is stored as a double; its model already limits it to 0.0
            // to 1.0.
            boxStyle.setBoxWidth(((Number)((JSpinner) e.getSource()).getValue()).doubleValue());
        }
        // Tab selection
        else {
            // Any other change source is treated as the tab pane; the selected tab index is used
            // directly as the editing state.
            int index = tabbedPane.getSelectedIndex();

            boxStyle.setEditingState(index);
        }
    }

    /**
     * Returns the stored common label size object itself, not a copy.
     */
    public Dimension getLabelPreferredSize() {
        return labelSize;
    }

    /**
     * Returns the common size computed in createGeneralPanel for the shape combo box and width
     * spinner.
     */
    public Dimension getComboboxPreferredSize() {
        return comboBoxSize;
    }
}
