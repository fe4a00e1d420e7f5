package com.ralnoro.graphics.applets.statgraph.sgchart.composite;

import com.ralnoro.graphics.applets.statgraph.RotatedJTextPane;
import com.ralnoro.graphics.applets.statgraph.sgchart.grid.ComplexEntryInterface;

import javax.swing.JComponent;

/*
 * This container is used to hold overlays, labels, etc.
 * The relative positions of width and height have an affect on where the components
 * are placed in the container.
 */
public class EntryComposite extends BaseOverlayContainer implements ComplexEntryInterface
{
    private boolean centerOnGraph = false;           //an option when the entry has its contents centered (dash, key).  If true, and a graph exists, the item is centered on the graph instead of the whole range of the entry.

    public EntryComposite()
    {
        super(true, false, false, true);
    }

    /**
     * Every child must be a RotatedJTextPane, or the cast throws. Returns the first child whose
     * horizontal alignment is exactly 0.5, or null if none is.
     */
    public JComponent getCenterComponent()
    {
        for(int j = 0; j < getComponents().length; j++)
        {
            RotatedJTextPane comp = (RotatedJTextPane) getComponent(j);

            if(comp.getHAlign() == 0.5)
            {
                return comp;
            }
        }

        return null;
    }

    /**
     * Same scan as getCenterComponent, matching alignment 0.0.
     */
    public JComponent getLeftComponent()
    {
        for(int j = 0; j < getComponents().length; j++)
        {
            RotatedJTextPane comp = (RotatedJTextPane) getComponent(j);

            if(comp.getHAlign() == 0.0)
            {
                return comp;
            }
        }

        return null;
    }

    /**
     * Same scan as getCenterComponent, matching alignment 1.0.
     */
    public JComponent getRightComponent()
    {
        for(int j = 0; j < getComponents().length; j++)
        {
            RotatedJTextPane comp = (RotatedJTextPane) getComponent(j);

            if(comp.getHAlign() == 1.0)
            {
                return comp;
            }
        }

        return null;
    }


    /**
     * Entries are never drop sites.
     */
    public boolean isDropsite()
    {
        return false;
    }

    public boolean isCenterOnGraph()
    {
        return centerOnGraph;
    }

    public void setCenterOnGraph(boolean centerOnGraph)
    {
        this.centerOnGraph = centerOnGraph;
    }
}
