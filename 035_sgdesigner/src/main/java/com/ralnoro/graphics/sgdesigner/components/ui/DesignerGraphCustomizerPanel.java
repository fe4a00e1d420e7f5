/*
 * Edits a graph's top-level settings through three sections: a background sub-panel, width and
 * height spinners in pixels with an optional aspect-ratio lock, and two checkboxes that make a
 * trellis layout share column or row axes. Spinner edits reach stateChanged. When the lock is on,
 * it derives the other dimension, clamps it to the stored bounds and writes the size to the graph.
 * The aspect field is the ratio the lock follows; it is refreshed whenever a dimension changes
 * while unlocked and when a new graph is loaded. Whenever the code sets a spinner or checkbox
 * itself, it detaches the listener first, so displaying a value never loops back into the graph.
 */
package com.ralnoro.graphics.sgdesigner.components.ui;

import com.ralnoro.graphics.sg.ui.SGCustomizerPanel;
import com.ralnoro.graphics.sgdesigner.DesignerGraphInterface;
import com.ralnoro.graphics.sgdesigner.GapSpecs;
import com.ralnoro.graphics.sgdesigner.LayoutFrame;
import com.ralnoro.graphics.sgdesigner.components.StatGraphContext;
import com.ralnoro.graphics.sgdesigner.components.TrellisComponent;

import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JFormattedTextField;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.SpinnerModel;
import javax.swing.SpinnerNumberModel;
import javax.swing.border.TitledBorder;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * Show a panel which allows a user to modify a graph's top-level properties.
 */

public class DesignerGraphCustomizerPanel extends SGCustomizerPanel
    implements ActionListener, ChangeListener 
{
    JCheckBox scale;
    private JSpinner width;
    private JSpinner height;
    private DesignerGraphInterface graph;
    public DesignerBackgroundPanel backPanel;
    private JPanel sizePanel;
    private JCheckBox border;

    /**
     * Spinner bounds, also used to clamp the dimension derived under the aspect lock.
     */
    int hmax;
    int hmin;
    int wmax;
    int wmin;
    /**
     * Width divided by height; a graph of 800 by 600 gives about 1.333.
     */
    double aspect = 1;

    /**
     * Default bounds are 200 to 1600 pixels for width and 150 to 1200 for height.
     */
    public DesignerGraphCustomizerPanel(final DesignerGraphInterface editor) {
        this(editor, 200, 1600, 150, 1200);
    }

    public DesignerGraphCustomizerPanel(final DesignerGraphInterface editor,
        final int minWidth, final int maxWidth, final int minHeight, final int maxHeight) 
    {
        graph = editor;
        init(minWidth, maxWidth, minHeight, maxHeight);
    }

    /**
     * Builds the background, size and common-axis sections top to bottom; createSizePanel must run
     * before anything reads width, height or sizePanel.
     */
    private void init(final int minWidth, final int maxWidth,
        final int minHeight, final int maxHeight) {
        setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
        backPanel = new DesignerBackgroundPanel(graph);
        add(backPanel);
        add(Box.createVerticalStrut(GapSpecs.COMP_GAP));
        final JPanel sizePanel = createSizePanel(minWidth, maxWidth, minHeight,
            maxHeight);
        add(sizePanel);
        add(Box.createVerticalStrut(GapSpecs.COMP_GAP));
        add(createCommonAxisPanel());

    }

    private JPanel createSizePanel(final int minWidth, final int maxWidth,
        final int minHeight, final int maxHeight) {
        final JPanel yPanel = new JPanel();
        yPanel.setLayout(new BoxLayout(yPanel, BoxLayout.Y_AXIS));
        sizePanel = new JPanel();
        sizePanel.setLayout(new BoxLayout(sizePanel, BoxLayout.X_AXIS));
        final JLabel wlabel = new JLabel(RB.getStringResource("WidthColon.txt"));
        sizePanel.add(wlabel);
        sizePanel.add(Box.createHorizontalStrut(GapSpecs.LABEL_GAP_HORZ));
        final Dimension graphSize = graph.getGraphSize();
        final int gwidth = graphSize.width;
        final int gheight = graphSize.height;
        // Bounds are widened to include the current size, because SpinnerNumberModel rejects a
        // starting value outside its range; a graph 1800 pixels wide raises wmax to 1800.
        wmax = Math.max(maxWidth, gwidth);
        hmax = Math.max(maxHeight, gheight);
        wmin = Math.min(minWidth, gwidth);
        hmin = Math.min(minHeight, gheight);
        int value = graphSize.width;
        final SpinnerModel wmodel = new SpinnerNumberModel(value, wmin, wmax, 10);
        width = new JSpinner(wmodel);
        width.addChangeListener(this);
        JFormattedTextField textField;
        // Sizes the spinner's text field to about four characters.
        textField = ((JSpinner.DefaultEditor) width.getEditor()).getTextField();
        textField.setColumns(4);
        sizePanel.add(width);
        sizePanel.add(Box.createHorizontalGlue());
        sizePanel.add(Box.createHorizontalStrut(GapSpecs.COMP_GAP));
        // Starting ratio for the lock, taken from the graph's current size.
        aspect = (double) gwidth / gheight;
        final JLabel hlabel = new JLabel(RB.getStringResource("HeightColon.txt"));
        sizePanel.add(hlabel);
        sizePanel.add(Box.createHorizontalStrut(GapSpecs.LABEL_GAP_HORZ));
        value = graphSize.height;
        final SpinnerModel hmodel = new SpinnerNumberModel(value, hmin, hmax, 10);
        height = new JSpinner(hmodel);
        height.addChangeListener(this);
        textField = ((JSpinner.DefaultEditor) height.getEditor()).getTextField();
        textField.setColumns(4);
        sizePanel.add(height);
        JPanel xPanel = new JPanel();
        xPanel.setLayout(new BoxLayout(xPanel, BoxLayout.LINE_AXIS));
        xPanel.add(sizePanel);
        xPanel.add(Box.createHorizontalGlue());
        yPanel.add(xPanel);
        
        yPanel.add(Box.createVerticalStrut(GapSpecs.COMP_GAP));
        
        xPanel = new JPanel();
        xPanel.setLayout(new BoxLayout(xPanel, BoxLayout.X_AXIS));
        scale = new JCheckBox(RB.getStringResource("KeepAspectRatio.txt"));
        // The checkbox starts from the graph's own lock flag; its action command routes clicks in
        // actionPerformed.
        scale.setSelected(graph.isAspectRatioEnabled());
        scale.setActionCommand("scale");
        scale.addActionListener(this);
        // Capping the checkbox at its preferred size stops BoxLayout from widening it across the
        // row.
        scale.setMaximumSize(scale.getPreferredSize());
        xPanel.add(scale);
        xPanel.add(Box.createHorizontalGlue());
        yPanel.add(xPanel);
        yPanel.add(Box.createVerticalGlue());
        final TitledBorder tb = BorderFactory.createTitledBorder(GapSpecs.lineBorder, 
                                    RB.getStringResource("SizePareninpixelsParen.txt"));
        yPanel.setBorder(BorderFactory.createCompoundBorder(tb, GapSpecs.tabBorder));
        return yPanel;
    }

    private JDialog dialog = null;
    /**
     * Dispatches on the action command. "scale" copies the lock flag to the graph. "column" and
     * "row" externalize or internalize the trellis axes, using code 1 for columns and 2 for rows,
     * the same codes createCommonAxisPanel checks with isExternalizable.
     */
    public void actionPerformed(ActionEvent e) {
        final String cmd = e.getActionCommand();
        final Object src = e.getSource();
        if (cmd.equals("scale")) {
            graph.setAspectRatioEnabled(((JCheckBox) src).isSelected());
        } else if (cmd.equals("column")) {
            // The trellis is looked up again from the designer's current layout on each click
            // rather than kept from construction.
            StatGraphContext gc = graph.getGraphContext();
            TrellisComponent tr = (TrellisComponent) LayoutFrame.getTrellisPlot(
                gc.designer.getCurrentLayout());
            boolean selected = ((JCheckBox)src).isSelected();
            if (selected)
                tr.externalizeAxes(gc,  (byte) 1);
            else
                tr.internalizeAxes(gc,  (byte) 1);
        } else
        if (cmd.equals("row")) {
            StatGraphContext gc = graph.getGraphContext();
            TrellisComponent tr = (TrellisComponent) LayoutFrame.getTrellisPlot(
                gc.designer.getCurrentLayout());
            boolean selected = ((JCheckBox)src).isSelected();
            if (selected)
                tr.externalizeAxes(gc,  (byte) 2);
            else
                tr.internalizeAxes(gc,  (byte) 2);
        }
    }
    
    /**
     * Handles spinner edits; the event source decides which dimension leads.
     */
    public void stateChanged(final ChangeEvent e) {
        final Object src = e.getSource();
        if (src == width) {
            Number numvalue = (Number) width.getModel().getValue();
            final int value = numvalue.intValue();
            final Dimension d = graph.getGraphSize();
            // Locked: height follows width. With aspect 4/3 and a width of 1000, ht = round(1000 /
            // 1.333) = 750, which is then clamped to hmin..hmax.
            if (scale.isSelected()) {
                int ht = (int) Math.round(1.0 * value / aspect);
                if (ht > hmax)
                    ht = hmax;
                else if (ht < hmin) {
                    ht = hmin;
                }
                numvalue = (Number) height.getModel().getValue();
                final int c = numvalue.intValue();
                // The height spinner is updated with its listener detached; otherwise this method
                // would run again for height, recompute width from the clamped height and could
                // move the width just entered.
                if (c != ht) {
                    height.removeChangeListener(this);
                    height.setValue(new Integer(ht));
                    height.addChangeListener(this);
                }
                // The graph is written only when the size actually differs.
                if (d.width != value || d.height != ht) {
                    graph.setGraphSize(new Dimension(value, ht));
                }
            } else {
                // Unlocked: the ratio is rebuilt from the new width and the graph's current
                // height, so turning the lock on later keeps the current proportions.
                aspect = (double) value / d.height;
                if (d.width != value)
                    graph.setGraphSize(new Dimension(value, d.height));
            }
        } else if (src == height) {
            Number numvalue = (Number) height.getModel().getValue();
            final int value = numvalue.intValue();
            if (scale.isSelected()) {
                // Locked: width follows height. Aspect 2 and a height of 1000 give 2000, which is
                // clamped to a wmax of 1600, so the ratio is not held at the bounds.
                int w = (int) Math.round(value * aspect);
                if (w > wmax)
                    w = wmax;
                else if (w < wmin) {
                    w = wmin;
                }
                numvalue = (Number) width.getModel().getValue();
                final int c = numvalue.intValue();
                if (c != w) {
                    width.removeChangeListener(this);
                    width.setValue(new Integer(w));
                    width.addChangeListener(this);
                }
                final Dimension d = graph.getGraphSize();
                if (d.width != w || d.height != value) {
                    graph.setGraphSize(new Dimension(w, value));
                }
            } else {
                // Unlocked: aspect becomes the graph's width over the new height.
                final Dimension d = graph.getGraphSize();
                aspect = 1.0 * d.width / value;
                if (d.height != value)
                    graph.setGraphSize(new Dimension(d.width, value));
            }
        }

    }

    /**
     * Builds the common column and row axis checkboxes and reads their initial state from the
     * trellis of the current layout.
     */
    public JPanel createCommonAxisPanel() {
        final JPanel panel = new JPanel();
        panel.setLayout(new BoxLayout(panel, BoxLayout.Y_AXIS));
        panel.setBorder(GapSpecs.tabBorder2);
        JPanel apanel = new JPanel();
        apanel.setLayout(new BoxLayout(apanel, BoxLayout.X_AXIS));
        final JCheckBox column = new JCheckBox(RB.getStringResource("CommonColumnAxis.txt"));
        apanel.add(column);
        apanel.add(Box.createHorizontalGlue());
        panel.add(apanel);
        panel.add(Box.createVerticalStrut(GapSpecs.COMP_GAP));
        apanel = new JPanel();
        apanel.setLayout(new BoxLayout(apanel, BoxLayout.X_AXIS));
        final JCheckBox row = new JCheckBox(RB.getStringResource("CommonRowAxis.txt"));
        apanel.add(row);
        apanel.add(Box.createHorizontalGlue());
        panel.add(apanel);

        StatGraphContext gc = graph.getGraphContext();
        TrellisComponent tr = (TrellisComponent) LayoutFrame.getTrellisPlot(
            gc.designer.getCurrentLayout());
        // A checkbox is disabled, and gets no listener or action command, when the graph is a
        // panel plot, the layout has no trellis, or that axis direction cannot be externalized.
        // actionPerformed therefore only sees "column" or "row" from a box that was enabled here.
        if ((gc.gdd.isPanelPlot()) || 
            (tr == null) ||
            (!(tr.isExternalizable((byte) 1)))) {
            column.setEnabled(false);
        } else {
            column.setEnabled(true);
            column.setSelected(tr.isExternalColumnAxes());
            column.setActionCommand("column");
            column.addActionListener(this);
        }
        if ((gc.gdd.isPanelPlot()) ||
            (tr == null) || 
            (!(tr.isExternalizable((byte) 2)))) {
            row.setEnabled(false);
        } else {
            row.setEnabled(true);
            row.setSelected(tr.isExternalRowAxes());
            row.setActionCommand("row");
            row.addActionListener(this);
        }
        return panel;
    }

    /**
     * Listeners are detached so that showing an externally set size is not written back to the
     * graph. The sizes are rounded to Integer values, because the spinner models have Integer
     * bounds and stepping a Double value against them throws ClassCastException.
     */
    public void setGraphSize(final double ww, final double hh) {
        // Only the spinners change here; aspect and the spinner bounds keep their values.
        width.removeChangeListener(this);
        width.setValue(new Integer((int) Math.round(ww)));
        width.addChangeListener(this);
        height.removeChangeListener(this);
        height.setValue(new Integer((int) Math.round(hh)));
        height.addChangeListener(this);
    }

    public int getMaxWidth() {
        return wmax;
    }

    public int getMaxHeight() {
        return hmax;
    }

    /**
     * Loads another graph and ignores any other kind of object. The spinners and checkbox are
     * refreshed with listeners detached, so nothing is written back, and aspect is reset from the
     * new size; the bounds set at construction are kept.
     */
    public void setValue(final Object newValue) {
        if (!(newValue instanceof DesignerGraphInterface))
            return;
        graph = (DesignerGraphInterface) newValue;
        backPanel.setValue(graph);
        final Dimension d = graph.getGraphSize();
        width.removeChangeListener(this);
        width.setValue(new Integer(d.width));
        width.addChangeListener(this);
        height.removeChangeListener(this);
        height.setValue(new Integer(d.height));
        height.addChangeListener(this);
        scale.removeActionListener(this);
        scale.setSelected(graph.isAspectRatioEnabled());
        scale.addActionListener(this);
        aspect = (double) d.width / d.height;
    }

    /**
     * The width comes from the background panel; the height is the taller of that panel and the
     * width spinner, so one row height fits both sections.
     */
    public Dimension getWidgetPreferredSize() {
        Dimension ps = backPanel.getWidgetPreferredSize();
        Dimension ps2 = width.getPreferredSize();
        ps.height = Math.max(ps.height, ps2.height);
        return ps;
    }

    public Dimension getLabelPreferredSize() {
        return backPanel.getLabelPreferredSize();
    }

    /**
     * The spinners keep their natural width but take the shared row height, and both copy the
     * width spinner's size so they match.
     */
    public void setWidgetPreferredSize(Dimension ps) {
        widgetSize = ps;
        backPanel.setWidgetPreferredSize(ps);
        Dimension ws = width.getPreferredSize();
        ws.height = ps.height;
        width.setPreferredSize(ws);
        width.setMaximumSize(ws);
        height.setPreferredSize(ws);
        height.setMaximumSize(ws);
        // The size row spans both columns plus the gap: a 120-pixel widget and an 80-pixel label
        // give 200 plus LABEL_GAP_HORZ.
        Dimension pp = new Dimension(widgetSize.width
            + labelSize.width + GapSpecs.LABEL_GAP_HORZ, widgetSize.height);
        sizePanel.setPreferredSize(pp);
        sizePanel.setMaximumSize(pp);
    }

    /**
     * Uses the current widgetSize, so the row width is final only after both setters have run.
     */
    public void setLabelPreferredSize(Dimension ps) {
        labelSize = ps;
        backPanel.setLabelPreferredSize(ps);
        Dimension pp = new Dimension(widgetSize.width
            + labelSize.width + GapSpecs.LABEL_GAP_HORZ, widgetSize.height);
        sizePanel.setPreferredSize(pp);
        sizePanel.setMaximumSize(pp);
    }
}
