/*
 * Builds a tabbed editor in one of two ways, depending on the constructor. Given a graph, it makes
 * three fixed tabs (cell, plots and axes) and disables the plots or axes tab when there is nothing
 * to show in it. It then opens the tab that matches the object passed in. Given an overlay
 * container, it makes one tab per overlay that at least one appearance panel fits, and stacks
 * those panels with appearancePanel. Each panel is recorded with addPanel in two index-aligned
 * lists, so updateCurrentValues can push each edited object back into its own panel.
 */
package com.ralnoro.graphics.sg.ui;

import com.ralnoro.graphics.sg.interfaces.AreaInterface;
import com.ralnoro.graphics.sg.interfaces.AxisInterface;
import com.ralnoro.graphics.sg.interfaces.FillInterface;
import com.ralnoro.graphics.sg.interfaces.LineInterface;
import com.ralnoro.graphics.sg.interfaces.MarkerInterface;
import com.ralnoro.graphics.sg.interfaces.OverlayContainerInterface;
import com.ralnoro.graphics.sg.interfaces.OverlayInterface;
import com.ralnoro.graphics.sg.interfaces.SGEditableElement;
import com.ralnoro.graphics.sg.interfaces.SGOverlayContainer;
import com.ralnoro.graphics.sg.interfaces.TextInterface;

import java.awt.GridLayout;
import java.awt.event.KeyEvent;
import java.util.ArrayList;

import javax.swing.BoxLayout;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;

/**
 * Edits a plot area: a tab for the cell (its wall), one for the plots and one for the axes. For
 * a container of the editor, a tab for each overlay shows the panels that fit it (marker, line,
 * fill, text), the one of the selected element first.
 */
public class PlotAreaCustomizerPanel extends SGCustomizerPanel {

    protected JTabbedPane tabbedPane;
    /**
     * Set only by the graph constructor; container is set only by the container constructor.
     */
    protected OverlayContainerInterface graph;
    protected SGOverlayContainer container;
    protected PlotCustomizerPanel plotPanel;
    protected ColorGrabber colorGrabber;
    /** The panels made for the editor's overlays, with the overlay each edits. */
    private ArrayList panels = new ArrayList();
    /**
     * Parallel to panels: entry i is the object that the panel at index i edits, and
     * updateCurrentValues passes it back to that panel.
     */
    private ArrayList edited = new ArrayList();

    public PlotAreaCustomizerPanel(OverlayContainerInterface graph, Object curObject,
                                   PlotCustomizerPanel plotPanel, ColorGrabber cg) {
        super(new GridLayout(1, 1));
        this.graph = graph;
        this.plotPanel = plotPanel;
        this.colorGrabber = cg;
        tabbedPane = new JTabbedPane();
        // The tabs go in at fixed indices 0, 1 and 2, and the setMnemonicAt, setEnabledAt and
        // setSelectedIndex calls below depend on those indices.
        tabbedPane.addTab(RB.getStringResource("general.txt"), new GraphCellCustomizerPanel(graph, cg));
        tabbedPane.setMnemonicAt(0, KeyEvent.VK_1);
        // Without a plot panel, an empty panel keeps the plots tab at index 1, and the next
        // setEnabledAt disables that tab.
        tabbedPane.addTab(RB.getStringResource("plots.txt"), plotPanel != null ? (JPanel) plotPanel : new JPanel());
        tabbedPane.setMnemonicAt(1, KeyEvent.VK_2);
        tabbedPane.setEnabledAt(1, plotPanel != null);
        AxisInterface[] axes = graph.getAllAxes();
        int cur = 0;
        // Finds the axis that is the very object passed in (identity, not equals); with no match
        // the first axis, index 0, is shown.
        for (int i = 0; axes != null && i < axes.length; i++)
            if (axes[i] == curObject)
                cur = i;
        JPanel axisPanel = axes != null && axes.length > 0
            ? (JPanel) new SimpleAxisCustomizerPanel(axes, cur, cg) : new JPanel();
        tabbedPane.addTab(RB.getStringResource("axes.txt"), axisPanel);
        tabbedPane.setEnabledAt(2, axes != null && axes.length > 0);
        // An overlay opens the plots tab only when that tab is enabled; any other object leaves
        // the first tab selected.
        if (curObject instanceof OverlayInterface && plotPanel != null)
            tabbedPane.setSelectedIndex(1);
        else if (curObject instanceof AxisInterface)
            tabbedPane.setSelectedIndex(2);
        add(tabbedPane);
    }

    public PlotAreaCustomizerPanel(SGOverlayContainer container, SGEditableElement current, ColorGrabber cg) {
        super(new GridLayout(1, 1));
        this.container = container;
        this.colorGrabber = cg;
        tabbedPane = new JTabbedPane();
        OverlayInterface[] overlays = container.getAllOverlays();
        int selected = 0;
        for (int i = 0; overlays != null && i < overlays.length; i++) {
            JPanel p = appearancePanel(overlays[i], cg);
            if (p == null)
                continue;
            if (overlays[i] == current)
                selected = tabbedPane.getTabCount();
            tabbedPane.addTab(String.valueOf(overlays[i].getElementID()), p);
        }
        // When no overlay got a tab, the current element is offered alone; selected is still 0,
        // which is the index of that single tab.
        if (tabbedPane.getTabCount() == 0 && current != null) {
            JPanel p = appearancePanel(current, cg);
            if (p != null)
                tabbedPane.addTab(String.valueOf(current.getElementID()), p);
        }
        // Selecting an index in an empty tabbed pane throws, so the selection is skipped when no
        // tab was made.
        if (tabbedPane.getTabCount() > 0)
            tabbedPane.setSelectedIndex(selected);
        add(tabbedPane);
    }

    /** A panel of the customizers that fit o, or null when none does. */
    private JPanel appearancePanel(Object o, ColorGrabber cg) {
        JPanel p = new JPanel();
        p.setLayout(new BoxLayout(p, BoxLayout.Y_AXIS));
        if (o instanceof MarkerInterface)
            addPanel(p, new MarkerCustomizerPanel((MarkerInterface) o, cg), o);
        if (o instanceof LineInterface)
            addPanel(p, new LineCustomizerPanel((LineInterface) o, cg), o);
        // An area gets a fill panel only while its fill is on; any other fill element always gets
        // one.
        if (o instanceof FillInterface && (!(o instanceof AreaInterface) || ((AreaInterface) o).isFillOn()))
            addPanel(p, new FillCustomizerPanel((FillInterface) o, cg), o);
        if (o instanceof TextInterface)
            addPanel(p, new SimpleTextCustomizerPanel((TextInterface) o, cg), o);
        // Several panels stack top to bottom when o implements several interfaces; a marker that
        // is also a line gets both panels.
        return p.getComponentCount() == 0 ? null : p;
    }

    /**
     * Records c and o at the same index of panels and edited, which keeps the two lists aligned.
     */
    private void addPanel(JPanel p, SGCustomizerPanel c, Object o) {
        p.add(c);
        panels.add(c);
        edited.add(o);
    }

    /** Shows again the current values of every overlay (after an undo, say). */
    public void updateCurrentValues() {
        // Only container-built panels are ever recorded, so in the graph form this loop has
        // nothing to do.
        for (int i = 0; i < panels.size(); i++)
            ((SGCustomizerPanel) panels.get(i)).setValue(edited.get(i));
    }

    public JTabbedPane getTabbedPane() {
        return tabbedPane;
    }
}
