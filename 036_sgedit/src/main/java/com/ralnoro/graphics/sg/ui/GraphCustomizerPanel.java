/*
 * Shows the editor's graph size in two spinners in inches, at 100 pixels to the inch, and sends
 * every spinner change back to the editor as a pixel size. setGraphSize updates the spinners from
 * outside with a flag raised, so the change is not echoed back to the editor.
 */
package com.ralnoro.graphics.sg.ui;

import com.ralnoro.graphics.sgedit.SGEditor;

import java.awt.Dimension;

import javax.swing.BoxLayout;
import javax.swing.JSpinner;
import javax.swing.SpinnerNumberModel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * Edits the size of the editor's graph, in inches (100 pixels to the inch).
 */
public class GraphCustomizerPanel extends SGCustomizerPanel implements ChangeListener {

    protected SGEditor editor;
    protected ColorGrabber colorGrabber;
    protected JSpinner width, height;
    private boolean setting;

    public GraphCustomizerPanel(SGEditor editor, ColorGrabber grabber) {
        this.editor = editor;
        this.colorGrabber = grabber;
        setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
        setBorder(UIUtil.emptyBorder);
        Dimension sz = editor.getGraphSize();
        // The spinners take 0.5 to 100 inches in steps of 0.1, so the graph must be 50 to 10000
        // pixels here, because SpinnerNumberModel refuses a start value outside its bounds; e.g.
        // 612 pixels shows as 6.12.
        width = new JSpinner(new SpinnerNumberModel(sz.width / 100d, 0.5, 100.0, 0.1));
        height = new JSpinner(new SpinnerNumberModel(sz.height / 100d, 0.5, 100.0, 0.1));
        addRow(this, RB.getStringResource("widthinches.txt"), width);
        addRow(this, RB.getStringResource("heightinches.txt"), height);
        width.addChangeListener(this);
        height.addChangeListener(this);
        setLabelPreferredSize(null);
        setWidgetPreferredSize(null);
    }

    /** Shows a size, in inches, without changing the graph. */
    public void setGraphSize(double w, double h) {
        // Without the flag, the first setValue would send the new width together with the old
        // height to the editor.
        setting = true;
        width.setValue(Double.valueOf(w));
        height.setValue(Double.valueOf(h));
        setting = false;
    }

    public void stateChanged(ChangeEvent e) {
        if (setting)
            return;
        double w = ((Number) width.getValue()).doubleValue();
        double h = ((Number) height.getValue()).doubleValue();
        // Inches are rounded back to pixels; e.g. 6.1 by 4.25 inches becomes 610 by 425.
        editor.setGraphSize(new Dimension((int) Math.round(w * 100), (int) Math.round(h * 100)));
    }
}
