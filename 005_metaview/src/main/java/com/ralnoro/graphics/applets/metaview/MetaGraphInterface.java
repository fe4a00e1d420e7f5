/*
 * Declares the graph operations that MetaView exposes: registering action listeners, metacodes
 * text, pan and zoom, probe style and highlight color, moving through the graphs by index, and
 * flags for the popup menu, data tips, href and mref. It extends ActionListener, so an
 * implementation both receives action events and keeps listeners of its own.
 */
package com.ralnoro.graphics.applets.metaview;

import java.awt.Color;

public interface MetaGraphInterface 
    extends ActionListener
{
    public void addActionListener(ActionListener l);
    public void removeActionListener(ActionListener l);

    public void setMetacodes(String s);
    public String getMetacodes();

    public void setPanX(int i);
    public void setPanY(int i);
    public void setZoom(double d);
    public int getPanX();
    public int getPanY();
    public double getZoom();

    public void setProbeStyle(int i);
    public int getProbeStyle();
    public void setProbeHighlightColor(Color c);
    public Color getProbeHighlightColor();

    public void previousGraph();
    public void nextGraph();
    public void setGraphIndex(int i);
    public int getGraphIndex();
    public int getGraphCount();

    public void setPopupMenuEnabled(boolean b);
    public void setDataTipEnabled(boolean b);
    public void setHrefEnabled(boolean b);
    public void setMrefEnabled(boolean b);
    public boolean getPopupMenuEnabled();
    public boolean getDataTipEnabled();
    public boolean getHrefEnabled();
    public boolean getMrefEnabled();
}
