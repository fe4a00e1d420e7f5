/*
 * Builds a wall group for a graph's area: a fill check box with a FillCustomizerPanel, and an
 * outline check box with a LineCustomizerPanel, all bound to the same graph object. Each check box
 * switches its part on the graph and enables or disables the matching sub-panel. setValue points
 * both sub-panels and the check boxes at another graph.
 */
package com.ralnoro.graphics.sg.ui;

import com.ralnoro.graphics.sg.interfaces.AreaInterface;
import com.ralnoro.graphics.sg.interfaces.OverlayContainerInterface;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JCheckBox;
import javax.swing.JPanel;

/**
 * Edits the wall of a graph cell: whether it is filled and outlined, its fill and its outline.
 * The first component is the panel of the wall settings.
 */
public class GraphCellCustomizerPanel extends SGCustomizerPanel implements ActionListener {

    protected OverlayContainerInterface graph;
    protected JCheckBox fillOn, lineOn;
    protected FillCustomizerPanel fillPanel;
    protected LineCustomizerPanel linePanel;

    public GraphCellCustomizerPanel(OverlayContainerInterface graph, ColorGrabber grabber) {
        this.graph = graph;
        setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
        JPanel wall = new JPanel();
        wall.setLayout(new BoxLayout(wall, BoxLayout.Y_AXIS));
        wall.setBorder(BorderFactory.createTitledBorder(RB.getStringResource("wall.txt")));
        // The graph goes to both sub-panels as its area, so they edit the same object whose fill
        // and line this panel switches on and off.
        AreaInterface area = graph;
        fillOn = new JCheckBox(RB.getStringResource("fill.txt"), area.isFillOn());
        fillOn.setActionCommand("fill");
        fillOn.addActionListener(this);
        wall.add(fillOn);
        fillPanel = new FillCustomizerPanel(area, grabber);
        wall.add(fillPanel);
        lineOn = new JCheckBox(RB.getStringResource("outline.txt"), area.isLineOn());
        lineOn.setActionCommand("line");
        lineOn.addActionListener(this);
        wall.add(lineOn);
        linePanel = new LineCustomizerPanel(area, grabber);
        wall.add(linePanel);
        // Each sub-panel starts enabled only when its part is on.
        fillPanel.setEnabledAll(area.isFillOn());
        linePanel.setEnabledAll(area.isLineOn());
        add(wall);
    }

    public GraphCellCustomizerPanel(OverlayContainerInterface graph, Object grabber) {
        // Any grabber that is not a ColorGrabber, including null, is passed on as null.
        this(graph, grabber instanceof ColorGrabber ? (ColorGrabber) grabber : null);
    }

    public void setValue(Object newValue) {
        if (newValue instanceof OverlayContainerInterface) {
            graph = (OverlayContainerInterface) newValue;
            fillPanel.setValue(graph);
            linePanel.setValue(graph);
            // setSelected fires no action event, so updating the boxes does not write back to the
            // graph.
            fillOn.setSelected(graph.isFillOn());
            lineOn.setSelected(graph.isLineOn());
        }
    }

    public void actionPerformed(ActionEvent e) {
        if ("fill".equals(e.getActionCommand())) {
            graph.setFillOn(fillOn.isSelected());
            fillPanel.setEnabledAll(fillOn.isSelected());
        } else if ("line".equals(e.getActionCommand())) {
            graph.setLineOn(lineOn.isSelected());
            linePanel.setEnabledAll(lineOn.isSelected());
        }
    }
}
