/*
 * Turns the inherited fill customizer's transparency slider into a slider paired with a percentage
 * text field and keeps the two and the fill style in step. The constructor strips the slider row
 * out of the inherited layout and rebuilds it with the field beside it. Edits to the field are
 * committed by setDTValue when Enter is pressed, focus leaves, or the mouse is pressed on the
 * window. Slider movement flows the other way through stateChanged, and setValue resynchronises
 * both after a new style arrives.
 */
package com.ralnoro.graphics.sgdesigner.components.ui;

import com.ralnoro.graphics.sg.ui.FillCustomizerPanel;
import com.ralnoro.graphics.sgdesigner.DesignerTextField;
import com.ralnoro.graphics.sgdesigner.GapSpecs;
import com.ralnoro.graphics.sgdesigner.components.DesignerFillStyle;

import java.awt.Container;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.event.ChangeEvent;

public class DesignerFillCustomizerPanel extends FillCustomizerPanel {
    JTextField dtValue;

    MouseAdapter mouseAdapter;
    DesignerFillStyle fillStyle;

    public DesignerFillCustomizerPanel(DesignerFillStyle fillStyle) {
        super(fillStyle, null);
        this.fillStyle = fillStyle;
        // Remove the transparency slider and everything after it from its parent
        Container parent = transparency.getParent();
        // The index is kept outside the loop so the removal below starts at the slider; if the
        // slider is not found, i equals the component count and nothing is removed.
        int i;
        for (i = 0; i < parent.getComponentCount(); i++) {
            if (parent.getComponent(i) == transparency) {
                break;
            }
        }
        // Removing from the last index down keeps the lower indices valid while the container
        // shrinks.
        for (int j = parent.getComponentCount() - 1; j >= i; j--) {
            parent.remove(parent.getComponent(j));
        }
        // Put the slider back together with a percentage text field
        JPanel panel = new JPanel();
        panel.setLayout(new BoxLayout(panel, BoxLayout.X_AXIS));
        panel.add(transparency);
        panel.add(Box.createRigidArea(new Dimension(GapSpecs.COMP_GAP, 0)));
        dtValue = new JTextField(4);
        dtValue.setHorizontalAlignment(JTextField.RIGHT);
        dtValue.setText(Integer.toString(transparency.getModel().getValue()) + "%");
        dtValue.setActionCommand("dtvalue");
        dtValue.addActionListener(this);
        panel.add(dtValue);
        // Clearing the fixed sizes lets the slider report its natural preferred size, which is
        // then widened by the field's width so widgetSize fits the whole row.
        transparency.setPreferredSize(null);
        transparency.setMaximumSize(null);
        Dimension ps = transparency.getPreferredSize();
        ps.width += dtValue.getPreferredSize().width;
        widgetSize.width = Math.max(widgetSize.width, ps.width);

        parent.add(panel);
        parent.add(Box.createHorizontalGlue());
        widgets.add(panel);

        // The mouse listener is added to the top-level window only on the first focus gain, so a
        // press anywhere on the window also commits a typed value.
        dtValue.addFocusListener(new FocusAdapter() {
            public void focusGained(FocusEvent e) {
                if (mouseAdapter == null) {
                    mouseAdapter = new MouseAdapter() {
                        public void mousePressed(MouseEvent e) {
                            setDTValue();
                        }
                    };
                    dtValue.getTopLevelAncestor().addMouseListener(mouseAdapter);
                }
            }

            public void focusLost(FocusEvent e) {
                setDTValue();
            }
        });
        setLabelPreferredSize(null);
        setWidgetPreferredSize(null);
    }


    /**
     * Values of any other type are ignored; the field is refreshed after super.setValue so it
     * shows the slider value left by that call.
     */
    public void setValue(Object newValue) {
        if (!(newValue instanceof DesignerFillStyle)) {
            return;
        }
        fillStyle = (DesignerFillStyle) newValue;
        super.setValue(newValue);

        setDTValueFromModel();
    }

    private void setDTValueFromModel() {
        int value = transparency.getModel().getValue();
        dtValue.removeActionListener(this);
        dtValue.setText(Integer.toString(value) + "%");
        dtValue.addActionListener(this);
    }

    /**
     * Accepts a plain number or one with a trailing percent sign, e.g. "40 %" becomes "40" and
     * then 40. Anything unparsable or outside 0 to 100, such as "150", restores the text from the
     * slider.
     */
    private void setDTValue() {
        String text = dtValue.getText().trim();
        if (!DesignerTextField.isNumber(text)) {
            if (!text.endsWith("%")) {
                setDTValueFromModel();
                return;
            } else {
                text = text.substring(0, text.length() - 1).trim();
                if (!DesignerTextField.isNumber(text)) {
                    setDTValueFromModel();
                    return;
                }
            }
        }

        int value = (int) Math.round(DesignerTextField.getDoubleValue(text));
        if (value >= 0 && value <= 100) {
            fillStyle.setFillTrans(value);

            // Both listeners are detached so moving the slider here does not re-enter stateChanged
            // or actionPerformed.
            transparency.removeChangeListener(this);
            dtValue.removeActionListener(this);

            // The slider takes the value the style actually stored rather than the parsed one.
            transparency.setValue(fillStyle.getFillTrans());
            dtValue.setText(Integer.toString(value) + "%");

            transparency.addChangeListener(this);
            dtValue.addActionListener(this);
        } else {
            setDTValueFromModel();
        }
    }

    public void actionPerformed(ActionEvent e) {
        if ("dtvalue".equals(e.getActionCommand())) {
            setDTValue();
        } else {
            // Commands other than the field's own are handled by the superclass.
            super.actionPerformed(e);
        }
    }

    public void stateChanged(ChangeEvent e) {
        final int value = transparency.getModel().getValue();
        setDTValueFromModel();
        // The text field is refreshed on every change, but the style is written here only once
        // the slider has stopped adjusting.
        if (!transparency.getValueIsAdjusting()) {
            fillStyle.setFillTrans(value);
        }
    }
}
