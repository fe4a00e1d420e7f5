/*
 * Builds a two-tab Swing editor for an axis table style. The first tab holds an indent spinner and
 * a text-style subpanel for values. The second holds a label on/off checkbox drawn as a titled
 * border, a min/max position combo and a text-style subpanel for labels. The indent, checkbox and
 * position controls write back to the held AxisTableInterface through actionPerformed and
 * stateChanged. init merges both subpanels' label and widget sizes into the shared labelSize and
 * widgetSize, and setValue reloads every control from another style with listeners detached.
 */
package com.ralnoro.graphics.sgdesigner.components.ui;

import com.ralnoro.graphics.sg.ui.CompTitledBorder;
import com.ralnoro.graphics.sg.ui.SGCustomizerPanel;
import com.ralnoro.graphics.sgdesigner.GapSpecs;
import com.ralnoro.graphics.sgdesigner.components.interfaces.AxisTableInterface;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.JTabbedPane;
import javax.swing.SpinnerModel;
import javax.swing.SpinnerNumberModel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class DesignerAxisTableCustomizerPanel
         extends SGCustomizerPanel implements ActionListener, ChangeListener {

    /**
     * Localized entry shown at combo index 0; actionPerformed maps index 0 to MIN_STR.
     */
    static String RB_MIN = RB.getStringResource("Min.txt");

    /**
     * Localized entry shown at combo index 1; actionPerformed maps index 1 to MAX_STR.
     */
    static String RB_MAX = RB.getStringResource("Max.txt");

    /**
     * Value stored in the style for the max position; loading compares only against MIN_STR, so
     * any other stored string selects max.
     */
    static String MAX_STR = "max";

    static String MIN_STR = "min";

    DesignerTextCustomizerPanel valueTextPanel;

    DesignerTextCustomizerPanel labelTextPanel;

    JPanel valuePanel;

    JPanel labelPanel;

    JTabbedPane tabbedPane;

    JComboBox labelPosition;

    JCheckBox label;

    JSpinner indent;

    AxisTableInterface axisTableStyle;

    /**
     * The style must be non-null, because init and both create methods read from it right away.
     */
    public DesignerAxisTableCustomizerPanel(AxisTableInterface axisTableStyle) {
        this.axisTableStyle = axisTableStyle;
        init();
    }

    private void init() {
        setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
        tabbedPane = new JTabbedPane(JTabbedPane.TOP, JTabbedPane.WRAP_TAB_LAYOUT);
        // Both create methods must run before the size merging below, because they create
        // valueTextPanel and labelTextPanel and already widen labelSize and widgetSize with their
        // own rows.
        valuePanel = createValuePanel();
        labelPanel = createLabelPanel();
        tabbedPane.addTab(RB.getStringResource("Value.txt"), valuePanel);
        tabbedPane.setMnemonicAt(0, KeyEvent.VK_1);
        tabbedPane.addTab(RB.getStringResource("Label.txt"), labelPanel);
        tabbedPane.setMnemonicAt(1, KeyEvent.VK_2);
        add(tabbedPane);
        add(Box.createVerticalStrut(GapSpecs.COMP_GAP));

        //Update space occupy by label and widget
        Dimension ps = valueTextPanel.getLabelPreferredSize();

        // Each dimension takes the larger of the two, so labelSize ends up as the widest and
        // tallest label across this panel and both subpanels.
        labelSize.width = Math.max(labelSize.width, ps.width);
        labelSize.height = Math.max(labelSize.height, ps.height);

        ps = labelTextPanel.getLabelPreferredSize();

        labelSize.width = Math.max(labelSize.width, ps.width);
        labelSize.height = Math.max(labelSize.height, ps.height);

        valuePanel.setBorder(GapSpecs.emptyBorder);
        labelPanel.setBorder(GapSpecs.emptyBorder);


        ps = valueTextPanel.getWidgetPreferredSize();

        widgetSize.width = Math.max(widgetSize.width, ps.width);
        widgetSize.height = Math.max(widgetSize.height, ps.height);

        ps = labelTextPanel.getWidgetPreferredSize();

        widgetSize.width = Math.max(widgetSize.width, ps.width);
        widgetSize.height = Math.max(widgetSize.height, ps.height);

        // Each override first calls the base method, then pushes the merged labelSize and
        // widgetSize into both text subpanels so their columns match this panel's rows.
        setLabelPreferredSize(null);
        setWidgetPreferredSize(null);

    }

    @Override
    public void setLabelPreferredSize(Dimension ps) {
        super.setLabelPreferredSize(ps);

        // Both subpanels get the same instance, so the value and label tabs share one label width.
        valueTextPanel.setLabelPreferredSize(labelSize);
        labelTextPanel.setLabelPreferredSize(labelSize);
    }

    @Override
    public void setWidgetPreferredSize(Dimension ps) {
        super.setWidgetPreferredSize(ps);

        valueTextPanel.setWidgetPreferredSize(widgetSize);
        labelTextPanel.setWidgetPreferredSize(widgetSize);
    }

    /**
     * Builds the value tab: an indent row on top, then valueTextPanel for the value text style.
     */
    private JPanel createValuePanel() {
        JPanel panel = new JPanel();

        panel.setLayout(new BoxLayout(panel, BoxLayout.Y_AXIS));

        JPanel indentPanel = new JPanel();

        indentPanel.setLayout(new BoxLayout(indentPanel, BoxLayout.X_AXIS));

        JLabel label = new JLabel(RB.getStringResource("IndentColon.txt"));

        indentPanel.add(Box.createRigidArea(new Dimension(GapSpecs.MARGIN, 0)));
        indentPanel.add(label);

        Dimension ps = label.getPreferredSize();

        // Widens the shared labelSize so the indent caption gets the same column width as other
        // captions.
        labelSize.setSize(Math.max(labelSize.width, ps.width),
                          Math.max(labelSize.height, ps.height));

        labels.add(label);

        indentPanel.add(Box.createRigidArea(new Dimension(GapSpecs.LABEL_GAP_HORZ, 0)));

        // -1 stands for the automatic indent; stepping jumps between it and 10
        SpinnerModel model = new SpinnerNumberModel(axisTableStyle.getIndent(), -1., 100.,
                                                    10.) {
            // Leaving the automatic value -1 goes straight to 10 instead of 9, so the sequence
            // runs -1, 10, 20, and so on.
            @Override
            public Object getNextValue() {
                Number num = getNumber();

                // intValue truncates, so only values from -1.0 down to just above -2 count as -1
                // here.
                if (num.intValue() == -1) {
                    return new Double(10.);
                }

                return super.getNextValue();
            }

            @Override
            public Object getPreviousValue() {
                Number num = getNumber();

                // Every value up to 10 steps down to -1: 10 goes to -1, 5 goes to -1, and 30 goes
                // to 20. Because of truncation, 10.9 also goes to -1.
                if (num.intValue() <= 10) {
                    return new Integer(-1);
                }

                return super.getPreviousValue();
            }

        };

        indent = new JSpinner(model);
        indent.addChangeListener(this);
        indent.setEnabled(axisTableStyle.isIndentEnabled());

        indentPanel.add(indent);

        ps = indent.getPreferredSize();
        // Widens the spinner by 20%, for example 50 to 60 pixels. Setting minimum, maximum and
        // preferred to the same size keeps BoxLayout from stretching it. Only the width is merged
        // back into widgetSize.
        ps.width = (int) (1.2 * ps.width);
        ps.height = Math.max(widgetSize.height, ps.height);
        indent.setMaximumSize(ps);
        indent.setMinimumSize(ps);
        indent.setPreferredSize(ps);
        widgetSize.width = Math.max(widgetSize.width, ps.width);

        indentPanel.add(Box.createHorizontalGlue());

        panel.add(indentPanel);

        // Must be assigned here, since init reads its sizes right after this method returns.
        valueTextPanel = new DesignerTextCustomizerPanel(axisTableStyle.getValueStyle());
        panel.add(valueTextPanel);
        return panel;
    }

    /**
     * Builds the label tab. The checkbox becomes the title of the border around the tab, and it
     * gates the position combo and labelTextPanel.
     */
    private JPanel createLabelPanel() {
        JPanel panel = new JPanel();

        panel.setLayout(new BoxLayout(panel, BoxLayout.Y_AXIS));

        // Read once so the checkbox, combo and text subpanel start in a consistent enabled state.
        boolean labelOn = axisTableStyle.isLabelOn();

        label = new JCheckBox(RB.getStringResource("Label.txt"));
        label.setSelected(labelOn);
        label.setActionCommand("label");
        label.addActionListener(this);
        // Border removed because the checkbox is drawn inside the CompTitledBorder title area
        // rather than with its own border.
        label.setBorder(null);

        JPanel pp = new JPanel();

        pp.setLayout(new BoxLayout(pp, BoxLayout.X_AXIS));
        pp.add(label);
        pp.add(Box.createHorizontalGlue());

        panel.add(pp);

        panel.add(Box.createVerticalStrut(GapSpecs.LABEL_GAP_VERT));

        // position
        JPanel posPanel = new JPanel();

        posPanel.setLayout(new BoxLayout(posPanel, BoxLayout.X_AXIS));

        JLabel posLabel = new JLabel(RB.getStringResource("PositionColon.txt"));

        Dimension ps = posLabel.getPreferredSize();

        labelSize.setSize(Math.max(labelSize.width, ps.width),
                          Math.max(labelSize.height, ps.height));

        labels.add(posLabel);

        posPanel.add(Box.createRigidArea(new Dimension(GapSpecs.MARGIN, 0)));
        posPanel.add(posLabel);
        posPanel.add(Box.createRigidArea(new Dimension(GapSpecs.LABEL_GAP_HORZ, 0)));
        labelPosition = new JComboBox(new String[]{
                    RB_MIN, RB_MAX
        });

        String pos = axisTableStyle.getLabelPosition();

        // Any stored position other than "min", ignoring case, selects max.
        if (pos.equalsIgnoreCase(MIN_STR)) {
            labelPosition.setSelectedIndex(0);
        } else {
            labelPosition.setSelectedIndex(1);
        }

        labelPosition.setActionCommand("position");
        labelPosition.addActionListener(this);
        // Position is only editable while labels are on.
        labelPosition.setEnabled(labelOn);

        ps = labelPosition.getPreferredSize();

        widgetSize.setSize(Math.max(widgetSize.width, ps.width),
                           Math.max(widgetSize.height, ps.height));

        widgets.add(labelPosition);
        posPanel.add(labelPosition);
        posPanel.add(Box.createHorizontalGlue());

        panel.add(posPanel);

        labelTextPanel = new DesignerTextCustomizerPanel(axisTableStyle.getLabelStyle());

        labelTextPanel.setEnabledAll(labelOn);
        panel.add(labelTextPanel);

        // Null layout, so placement is left to WidgetBorderPanel. The checkbox is registered as
        // the border component and also passed to CompTitledBorder as the title.
        WidgetBorderPanel borderPanel = new WidgetBorderPanel();

        borderPanel.setLayout(null);
        borderPanel.addBorderComponent(label);

        CompTitledBorder barLabelStyleBorder = new CompTitledBorder(GapSpecs.lineBorder,
                label);

        borderPanel.addMainComponent(panel);
        borderPanel.addBorder(barLabelStyleBorder);

        JPanel apanel = new JPanel();

        // BorderLayout lets the bordered panel fill the whole tab.
        apanel.setLayout(new BorderLayout());
        apanel.add(borderPanel);

        return apanel;
    }

    /**
     * Anything that is not an AxisTableInterface, including null, leaves the panel unchanged.
     */
    public void setValue(Object axisTable) {
        if (!(axisTable instanceof AxisTableInterface)) {
            return;
        }

        axisTableStyle = (AxisTableInterface) axisTable;

        boolean labelOn = axisTableStyle.isLabelOn();

        // Each control is detached while it is set, so loading never runs the write-back handlers
        // and pushes old UI values into the new style.
        label.removeActionListener(this);
        label.setSelected(labelOn);
        label.addActionListener(this);

        labelPosition.removeActionListener(this);

        int index = axisTableStyle.getLabelPosition().equalsIgnoreCase(MIN_STR)
                            ? 0
                            : 1;

        labelPosition.setSelectedIndex(index);
        labelPosition.setEnabled(labelOn);
        labelPosition.addActionListener(this);

        indent.removeChangeListener(this);
        // Wrapped as Double to match the number type the spinner model was built with.
        indent.setValue(new Double(axisTableStyle.getIndent()));
        indent.setEnabled(axisTableStyle.isIndentEnabled());
        indent.addChangeListener(this);

        valueTextPanel.setValue(axisTableStyle.getValueStyle());
        // Replacing the subpanels' styles keeps them in step with axisTableStyle.
        labelTextPanel.setValue(axisTableStyle.getLabelStyle());

        labelTextPanel.setEnabledAll(labelOn);
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        // Both the checkbox and the combo share this handler; their action commands tell them
        // apart.
        String cmd = e.getActionCommand();

        if (cmd.equals("position")) {
            // Index 0 is min and index 1 is max, matching the order of the combo entries.
            String val = (labelPosition.getSelectedIndex() == 0)
                                 ? MIN_STR
                                 : MAX_STR;

            axisTableStyle.setLabelPosition(val);
        }

        if (cmd.equals("label")) {
            boolean labelOn = label.isSelected();

            axisTableStyle.setLabelOn(labelOn);
            // Switching labels off disables the position combo and the whole label text subpanel,
            // the same state that setValue sets up.
            labelPosition.setEnabled(labelOn);
            labelTextPanel.setEnabledAll(labelOn);
        }
    }

    @Override
    public void stateChanged(ChangeEvent e) {
        // The value is read as a Number because the down-arrow override returns an Integer
        // while typed or loaded values are Doubles.
        if (e.getSource() == indent) {
            axisTableStyle.setIndent(((Number) ((JSpinner) e.getSource()).getValue())
                    .doubleValue());
        }
    }

}
