package com.ralnoro.graphics.sgdesigner;

import com.ralnoro.graphics.sg.interfaces.GraphInterface;
import com.ralnoro.graphics.sgdesigner.components.StatGraphContext;

/**
 * A GraphInterface that also gives the designer its StatGraphContext.
 */
public interface DesignerGraphInterface extends GraphInterface{
    public StatGraphContext getGraphContext();
}
