/*
 * Extends GraphInterface with what the designer needs from a graph: its StatGraphContext, a
 * settable Dimension size and a settable aspect-ratio flag.
 */
package com.ralnoro.graphics.sgdesigner;

import com.ralnoro.graphics.sg.interfaces.GraphInterface;
import com.ralnoro.graphics.sgdesigner.components.StatGraphContext;

public interface DesignerGraphInterface extends GraphInterface{
    public StatGraphContext getGraphContext();
    public java.awt.Dimension getGraphSize();
    public void setGraphSize(java.awt.Dimension graphSize);
    public boolean isAspectRatioEnabled();
    public void setAspectRatioEnabled(boolean aspect);
}
