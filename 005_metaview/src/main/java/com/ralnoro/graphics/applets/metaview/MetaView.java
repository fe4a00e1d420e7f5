/*
 * A Panel that puts a graph view above a control bar in a GridBagLayout and forwards nearly every
 * public call to one of the two. Graph, metacode, pan, zoom, probe, help and link settings go to
 * the graph view, and control flags go to the control bar. The constructor builds both parts
 * through init, and the control bar is given the graph view. Every forwarder checks its target for
 * null and then either does nothing or returns a default: 0, -1, false or null. The panel also
 * registers itself as its own action listener, so events fired through fireActionPerformed reach
 * the graph view.
 */
package com.ralnoro.graphics.applets.metaview;

import java.awt.Color;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Panel;

public class MetaView
    extends Panel
    implements MetaGraphInterface, MetaControllerInterface
{
    /**
     * Handed only to the graph view when it is built.
     */
    private MVAResources resources;
    /**
     * Holds a GraphViewEventTrap built with this panel as an argument, and receives every
     * graph-level call and relayed action event.
     */
    private GraphView graphView;
    private GraphViewControl graphViewControl;

    /**
     * Creates a MetaView
     */
    public MetaView(MVAResources r) {
        this.resources = r;
        init();
    }

    private void init() {
        // The graph view must exist first, because the control bar's constructor takes it.
        graphView = new GraphViewEventTrap(this, resources);
        graphViewControl = new GraphViewControl(graphView);

        // Layout of MetaView
        GridBagLayout gridbagLayout;
        GridBagConstraints grid;
        gridbagLayout = new GridBagLayout();
        setLayout(gridbagLayout);
        grid = new GridBagConstraints();

        // Graph Component
        grid.gridx = 1;
        grid.gridy = 1;
        grid.gridwidth = 2;
        grid.gridheight = 1;
        grid.weightx = 1.0;
        grid.weighty = 1.0;
        grid.fill = GridBagConstraints.BOTH;
        grid.anchor = GridBagConstraints.CENTER;
        gridbagLayout.setConstraints(graphView, grid);
        add(graphView);

        // Controls
        grid.gridx = 1;
        grid.gridy = 2;
        grid.gridwidth = 1;
        grid.gridheight = 1;
        grid.weightx = 1.0;
        grid.weighty = 0.0;
        grid.fill = GridBagConstraints.HORIZONTAL;
        grid.insets = new Insets(0,0,0,0);
        grid.anchor = GridBagConstraints.CENTER;
        gridbagLayout.setConstraints(graphViewControl, grid);
        add(graphViewControl);


        // Relay actionListener
        addActionListener(this);
    }

    /**
     * Passes each received event on to the graph view unchanged.
     */
    public void actionPerformed(ActionEvent e) {
        if (graphView != null) {
            graphView.actionPerformed(e);
        }
    }

    /**
     * Wraps s as the command of an ACTION_PERFORMED event whose source is this panel.
     */
    protected void fireActionPerformed(String s) {
        fireActionPerformed(new ActionEvent(this, ActionEvent.ACTION_PERFORMED, s));
    }

    protected void fireActionPerformed(ActionEvent e) {
        // Stays null until a listener is added. Because init adds this panel, it is set once
        // construction finishes.
        if (actionListeners != null) {
            actionListeners.actionPerformed(e);
        }
    }

    /**
     * A single listener reference that each add or remove replaces with what EventMulticaster
     * returns.
     */
    protected ActionListener actionListeners;
    public void addActionListener(ActionListener l) {
        actionListeners = EventMulticaster.add(actionListeners, l);
    }

    public void removeActionListener(ActionListener l) {
        actionListeners = EventMulticaster.remove(actionListeners, l);
    }

    public void setHelpLocation(String s) {
        if (graphView != null) {
            graphView.setHelpLocation(s);
        }
    }

    public String getHelpLocation() {
        // null means there is no graph view; the other getters below use the same pattern, with 0
        // or false as the default.
        String ret = null;
        if (graphView != null) {
            ret = graphView.getHelpLocation();
        }
        return ret;
    }

    public void setHelpEnabled(boolean b) {
        if (graphView != null) {
            graphView.setHelpEnabled(b);
        }
    }

    public boolean getHelpEnabled() {
        boolean ret = false;
        if (graphView != null) {
            ret = graphView.getHelpEnabled();
        }
        return ret;
    }

    public void setAboutEnabled(boolean b) {
        if (graphView != null) {
            graphView.setAboutEnabled(b);
        }
    }

    public boolean getAboutEnabled() {
        boolean ret = false;
        if (graphView != null) {
            ret = graphView.getAboutEnabled();
        }
        return ret;
    }

    public void setPanX(int i) {
        if (graphView != null) {
            graphView.setPanX(i);
        }
    }

    public int getPanX() {
        int ret = 0;
        if (graphView != null) {
            ret = graphView.getPanX();
        }
        return ret;
    }

    public void setPanY(int i) {
        if (graphView != null) {
            graphView.setPanY(i);
        }
    }

    public int getPanY() {
        int ret = 0;
        if (graphView != null) {
            ret = graphView.getPanY();
        }
        return ret;
    }

    public void setZoom(double d) {
        if (graphView != null) {
            graphView.setZoom(d);
        }
    }

    public double getZoom() {
        // 0 is returned, not 1, when there is no graph view to ask.
        double ret = 0;
        if (graphView != null) {
            ret = graphView.getZoom();
        }
        return ret;
    }

    public void setProbeStyle(int i) {
        if (graphView != null) {
            graphView.setProbeStyle(i);
        }
    }

    public int getProbeStyle() {
        int ret = 0;
        if (graphView != null) {
            ret = graphView.getProbeStyle();
        }
        return ret;
    }

    public void setProbeHighlightColor(Color c) {
        if (graphView != null) {
            graphView.setProbeHighlightColor(c);
        }
    }

    public Color getProbeHighlightColor() {
        Color ret = null;
        if (graphView != null) {
            ret = graphView.getProbeHighlightColor();
        }
        return ret;
    }

    public void setMetacodes(String s) {
        if (graphView != null) {
            graphView.setMetacodes(s);
        }
    }

    public String getMetacodes() {
        String ret = null;
        if (graphView != null) {
            ret = graphView.getMetacodes();
        }
        return ret;
    }

    /**
     * Hands the graph view a metacodes string together with its label.
     */
    public void addMetacodes(String metacodes, String label) {
        if (graphView != null) {
            graphView.addMetacodes(metacodes, label);
        }
    }

    /**
     * The index is checked only by the graph view, which can throw the declared
     * ArrayIndexOutOfBoundsException.
     */
    public void setMetacodesAt(String metacodes, String label, int index)
        throws ArrayIndexOutOfBoundsException
    {
        if (graphView != null) {
            graphView.setMetacodesAt(metacodes,label,index);
        }
    }

    public void setMetacodesIndex(int i) throws ArrayIndexOutOfBoundsException {
        if (graphView != null) {
            graphView.setMetacodesIndex(i);
        }
    }

    public int getMetacodesIndex() {
        // -1 stands for no current index, which is all this can report without a graph view.
        int ret = -1;
        if (graphView != null) {
            ret = graphView.getMetacodesIndex();
        }
        return ret;
    }

    public void insertMetacodesAt(String metacodes, String label, int index)
        throws ArrayIndexOutOfBoundsException
    {
        if (graphView != null) {
            graphView.insertMetacodesAt(metacodes, label, index);
        }
    }

    public void removeMetacodesAt(int index) throws ArrayIndexOutOfBoundsException {
        if (graphView != null) {
            graphView.removeMetacodesAt(index);
        }
    }

    public int countMetacodes() {
        int ret = 0;
        if (graphView != null) {
            ret = graphView.countMetacodes();
        }
        return ret;
    }

    public String getMetacodesAt(int index) throws ArrayIndexOutOfBoundsException {
        String ret = null;
        if (graphView != null) {
            ret = graphView.getMetacodesAt(index);
        }
        return ret;
    }

    public String getMetacodesLabelAt(int index) throws ArrayIndexOutOfBoundsException {
        String ret = null;
        if (graphView != null) {
            ret = graphView.getMetacodesLabelAt(index);
        }
        return ret;
    }

    public void previousGraph() {
        if (graphView != null) {
            graphView.previousGraph();
        }
    }

    public void nextGraph() {
        if (graphView != null) {
            graphView.nextGraph();
        }
    }

    public int getGraphIndex() {
        // Like getMetacodesIndex, this gives -1 when there is no graph view.
        int ret = -1;
        if (graphView != null) {
            ret = graphView.getGraphIndex();
        }
        return ret;
    }

    public void setGraphIndex(int i) {
        if (graphView != null) {
            graphView.setGraphIndex(i);
        }
    }

    public int getGraphCount() {
        int ret = 0;
        if (graphView != null) {
            ret = graphView.getGraphCount();
        }
        return ret;
    }

    public void setPopupMenuEnabled(boolean b) {
        if (graphView != null) {
            graphView.setPopupMenuEnabled(b);
        }
    }

    public boolean getPopupMenuEnabled() {
        boolean ret = false;
        if (graphView != null) {
            ret = graphView.getPopupMenuEnabled();
        }
        return ret;
    }

    public void setDataTipEnabled(boolean b) {
        if (graphView != null) {
            graphView.setDataTipEnabled(b);
        }
    }

    public boolean getDataTipEnabled() {
        boolean ret = false;
        if (graphView != null) {
            ret = graphView.getDataTipEnabled();
        }
        return ret;
    }

    public void setHrefEnabled(boolean b) {
        if (graphView != null) {
            graphView.setHrefEnabled(b);
        }
    }

    public boolean getHrefEnabled() {
        boolean ret = false;
        if (graphView != null) {
            ret = graphView.getHrefEnabled();
        }
        return ret;
    }

    public void setDefaultTarget(String s) {
        if (graphView != null) {
            graphView.setDefaultTarget(s);
        }
    }

    public String getDefaultTarget() {
        String ret = null;
        if (graphView != null) {
            ret = graphView.getDefaultTarget();
        }
        return ret;
    }

    public void setMrefEnabled(boolean b) {
        if (graphView != null) {
            graphView.setMrefEnabled(b);
        }
    }

    public boolean getMrefEnabled() {
        boolean ret = false;
        if (graphView != null) {
            ret = graphView.getMrefEnabled();
        }
        return ret;
    }

    public void setPageControlEnabled(boolean b) {
        if (graphViewControl != null) {
            graphViewControl.setPageControlEnabled(b);
        }
    }

    public void setZoomControlEnabled(boolean b) {
        if (graphViewControl != null) {
            graphViewControl.setZoomControlEnabled(b);
        }
    }

    /**
     * Sets the limit on the control bar first, then copies both of its limits into the graph view,
     * so the two hold the same pair whatever the control bar did with i.
     */
    public void setZoomControlMin(int i) {
        if (graphViewControl != null) {
            graphViewControl.setZoomControlMin(i);
            if (graphView != null) {
                graphView.setZoomControlMin(graphViewControl.getZoomControlMin());
                graphView.setZoomControlMax(graphViewControl.getZoomControlMax());
            }
        }
    }

    /**
     * Same order as setZoomControlMin: the control bar takes the new max, then both of its limits
     * are pushed to the graph view.
     */
    public void setZoomControlMax(int i) {
        if (graphViewControl != null) {
            graphViewControl.setZoomControlMax(i);
            if (graphView != null) {
                graphView.setZoomControlMin(graphViewControl.getZoomControlMin());
                graphView.setZoomControlMax(graphViewControl.getZoomControlMax());
            }
        }
    }

    public void setSlideShowControlEnabled(boolean b) {
        if (graphViewControl != null) {
            graphViewControl.setSlideShowControlEnabled(b);
        }
    }

    public void setSelectorControlEnabled(boolean b) {
        if (graphViewControl != null) {
            graphViewControl.setSelectorControlEnabled(b);
        }
    }

    public boolean getPageControlEnabled() {
        boolean ret = false;
        if (graphViewControl != null) {
            ret = graphViewControl.getPageControlEnabled();
        }
        return ret;
    }

    public boolean getZoomControlEnabled() {
        boolean ret = false;
        if (graphViewControl != null) {
            ret = graphViewControl.getZoomControlEnabled();
        }
        return ret;
    }

    public int getZoomControlMin() {
        // -1 marks that no control bar exists. The same default is used for the max.
        int ret = -1;
        if (graphViewControl != null) {
            ret = graphViewControl.getZoomControlMin();
        }
        return ret;
    }

    public int getZoomControlMax() {
        int ret = -1;
        if (graphViewControl != null) {
            ret = graphViewControl.getZoomControlMax();
        }
        return ret;
    }

    public boolean getSlideShowControlEnabled() {
        boolean ret = false;
        if (graphViewControl != null) {
            ret = graphViewControl.getSlideShowControlEnabled();
        }
        return ret;
    }

    public boolean getSelectorControlEnabled() {
        boolean ret = false;
        if (graphViewControl != null) {
            ret = graphViewControl.getSelectorControlEnabled();
        }
        return ret;
    }
}
