/*
 * Edits either a single SGEEAxis (its label text and whether the label shows) or one axis at a
 * time from an array. The array form also edits tick values and grid lines, and a combo box
 * switches between axes. build lays out the widgets, fills them from the axis with setValues and
 * only then adds this panel as listener, so the first fill writes nothing back. actionPerformed
 * tells the widgets apart by action command and writes each change straight into the current axis.
 * A text panel for the label's style is added when the axis has one.
 */
package com.ralnoro.graphics.sg.ui;

import com.ralnoro.graphics.sg.interfaces.AxisInterface;
import com.ralnoro.graphics.sg.interfaces.SGEEAxis;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BoxLayout;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JTextField;

/**
 * Edits an axis: its label and whether label, tick values and grid lines are shown. Given a list
 * of axes, a combo box picks the one edited.
 */
public class SimpleAxisCustomizerPanel extends SGCustomizerPanel implements ActionListener {

    protected AxisInterface[] axes;
    protected int curAxis;
    protected SGEEAxis eeAxis;
    protected JComboBox axisId;
    protected JTextField label;
    protected JCheckBox labelOn, tickValuesOn, gridOn;
    protected SimpleTextCustomizerPanel labelText;

    /**
     * Any grabber that is not a ColorGrabber is dropped to null.
     */
    public SimpleAxisCustomizerPanel(AxisInterface[] axes, int curAxis, Object grabber) {
        this.axes = axes;
        this.curAxis = curAxis;
        build(grabber instanceof ColorGrabber ? (ColorGrabber) grabber : null);
    }

    public SimpleAxisCustomizerPanel(SGEEAxis axis, ColorGrabber grabber) {
        this.eeAxis = axis;
        build(grabber);
    }

    private void build(ColorGrabber grabber) {
        setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
        setBorder(UIUtil.emptyBorder);
        if (axes != null && axes.length > 0) {
            String[] ids = new String[axes.length];
            for (int i = 0; i < axes.length; i++)
                ids[i] = String.valueOf(axes[i].getElementID());
            axisId = new JComboBox(ids);
            // Clamps the index into the list: 7 with three axes becomes 2.
            curAxis = Math.max(0, Math.min(curAxis, axes.length - 1));
            axisId.setSelectedIndex(curAxis);
            axisId.setActionCommand("axis");
            addRow(this, RB.getStringResource("axis.txt"), axisId);
        }
        label = new JTextField(16);
        label.setActionCommand("label");
        addRow(this, RB.getStringResource("label.txt"), label);
        labelOn = new JCheckBox(RB.getStringResource("showlabel.txt"));
        labelOn.setActionCommand("labelon");
        // The check boxes are added directly, not through addRow, so they keep their own sizes
        // when the rows are aligned.
        add(labelOn);
        // The tick and grid check boxes exist only with an axis array, so the SGEEAxis form never
        // raises the ticks or grid commands.
        if (axes != null) {
            tickValuesOn = new JCheckBox(RB.getStringResource("showtickvalues.txt"));
            tickValuesOn.setActionCommand("ticks");
            add(tickValuesOn);
            gridOn = new JCheckBox(RB.getStringResource("showgrid.txt"));
            gridOn.setActionCommand("grid");
            add(gridOn);
        }
        // The text panel first edits the style of the axis that is current at build time;
        // setValues points it at another axis's style when the selection changes.
        Object text = eeAxis != null ? eeAxis.getLabelTextStyle()
                      : (axes != null && axes.length > 0 ? axes[curAxis].getLabelTextStyle() : null);
        if (text instanceof com.ralnoro.graphics.sg.interfaces.TextInterface) {
            labelText = new SimpleTextCustomizerPanel((com.ralnoro.graphics.sg.interfaces.TextInterface) text, grabber);
            add(labelText);
        }
        setValues();
        // Listeners are added only after the widgets are filled, so the first fill raises no
        // writes to the axes.
        if (axisId != null)
            axisId.addActionListener(this);
        label.addActionListener(this);
        labelOn.addActionListener(this);
        if (tickValuesOn != null) {
            tickValuesOn.addActionListener(this);
            gridOn.addActionListener(this);
        }
        // Null applies the common sizes grown by the addRow calls, so the label and widget columns
        // line up.
        setLabelPreferredSize(null);
        setWidgetPreferredSize(null);
    }

    /** Shows the values of the edited axis. */
    protected void setValues() {
        if (eeAxis != null) {
            label.setText(eeAxis.getLabel());
            labelOn.setSelected(eeAxis.isLabelOn());
        } else if (axes != null && axes.length > 0) {
            AxisInterface a = axes[curAxis];
            label.setText(a.getLabel());
            labelOn.setSelected(a.isLabelOn());
            tickValuesOn.setSelected(a.isTickValuesOn());
            gridOn.setSelected(a.isGridOn());
            if (labelText != null && a.getLabelTextStyle() != null)
                labelText.setValue(a.getLabelTextStyle());
        }
    }

    public void actionPerformed(ActionEvent e) {
        String cmd = e.getActionCommand();
        if ("axis".equals(cmd)) {
            // Switching axes only refills the widgets: setText and setSelected raise no action
            // events, so nothing is written to either axis.
            curAxis = axisId.getSelectedIndex();
            setValues();
        } else if ("label".equals(cmd)) {
            // A text field raises its action only on Enter; commit covers text that was typed
            // without pressing Enter.
            if (eeAxis != null)
                eeAxis.setLabel(label.getText());
            else
                axes[curAxis].setLabel(label.getText());
        } else if ("labelon".equals(cmd)) {
            if (eeAxis != null)
                eeAxis.setLabelOn(labelOn.isSelected());
            else
                axes[curAxis].setLabelOn(labelOn.isSelected());
        } else if ("ticks".equals(cmd)) {
            axes[curAxis].setTickValuesOn(tickValuesOn.isSelected());
        } else if ("grid".equals(cmd)) {
            axes[curAxis].setGridOn(gridOn.isSelected());
        }
    }

    /** Commits the label being typed. */
    public void commit() {
        // Writes the field's text to the current axis whether or not Enter was pressed; without
        // this call, text typed without Enter stays in the field only.
        if (eeAxis != null)
            eeAxis.setLabel(label.getText());
        else if (axes != null && axes.length > 0)
            axes[curAxis].setLabel(label.getText());
    }
}
