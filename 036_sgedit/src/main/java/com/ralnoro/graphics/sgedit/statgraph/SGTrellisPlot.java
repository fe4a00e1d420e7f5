/*
 * A trellis plot tied to the DOM element it was built from, with hooks for the editor.
 * reloadLabelAlignment reads two alignment attributes from that element and passes them to the
 * lattice parser. validateTree undoes and discards the last editor action when the layout ends up
 * with hidden components and the listener reports the action as discardable. The axis checks look
 * for a visible axis at index 0, and redraw repaints every graph overlay in the grid.
 */
package com.ralnoro.graphics.sgedit.statgraph;

import com.ralnoro.graphics.applets.statgraph.LayoutLatticeParser;
import com.ralnoro.graphics.applets.statgraph.StatGraph;
import com.ralnoro.graphics.applets.statgraph.sgchart.grid.TrellisLayout;
import com.ralnoro.graphics.applets.statgraph.sgchart.grid.TrellisPlot;
import com.ralnoro.graphics.applets.statgraph.sgchart.grid.gtk.GridAxis;
import com.ralnoro.graphics.sg.util.SGActionListener;

import org.w3c.dom.Element;

public class SGTrellisPlot extends TrellisPlot
{
    Element elem;
    SGActionListener listener;

    public SGTrellisPlot(Element elem)
    {
        this.elem = elem;
    }

    public Element getElement()
    {
        return elem;
    }

    public void reloadLabelAlignment()
    {
        // Alignment defaults to on. A numeric attribute turns it off when it is 0 or less, so "0"
        // disables and "2" enables; a missing or non-numeric value keeps the default.
        boolean alignColumnAxesLabel = true;
        String value = elem.getAttribute("columnAxesLabelAlign");
        if (value.length() > 0 && StatGraph.isNumber(value))
        {
            int align = Integer.parseInt(value);
            alignColumnAxesLabel = (align > 0);
        }
        boolean alignRowAxesLabel = true;
        value = elem.getAttribute("rowAxesLabelAlign");
        if (value.length() > 0 && StatGraph.isNumber(value))
        {
            int align = Integer.parseInt(value);
            alignRowAxesLabel = (align > 0);
        }
        LayoutLatticeParser.setupAxesLabelAlignment(this, alignColumnAxesLabel, alignRowAxesLabel);
    }

    @Override
    public void validateTree()
    {
        super.validateTree();
        // addActionListener must have been called before validation, because the listener is used
        // here without a null check.
        if (((TrellisLayout)getLayout()).hasHiddenComponents() && listener.isDiscardable())
        {
            listener.undoAndDiscardLastAction();
        }
    }

    public void addActionListener(SGActionListener aListener)
    {
        listener = aListener;
    }

    public boolean hasCommonAxes()
    {
        return isCommonXAxis() || isCommonX2Axis() || isCommonYAxis() || isCommonY2Axis();
    }

    public boolean isCommonXAxis()
    {
    	GridAxis axis = null;
    	// Index 0 with the flag true is used for X and false for X2, and the axis counts as common
    	// only when it exists and is visible.
    	if(getColumnAxis(0, true) != null && getColumnAxis(0, true).isVisible())
    		axis = (GridAxis)getColumnAxis(0, true);
    	return (axis != null);
    }

    public boolean isCommonX2Axis()
    {
    	GridAxis axis = null;
    	if(getColumnAxis(0, false) != null && getColumnAxis(0, false).isVisible())
    		axis = (GridAxis)getColumnAxis(0, false);
    	return (axis != null);
    }

    public boolean isCommonYAxis()
    {
    	GridAxis axis = null;
    	if(getRowAxis(0, true) != null && getRowAxis(0, true).isVisible())
    		axis = (GridAxis)getRowAxis(0, true);
    	return (axis != null);
    }

    public boolean isCommonY2Axis()
    {
    	GridAxis axis = null;
    	if(getRowAxis(0, false) != null && getRowAxis(0, false).isVisible())
    		axis = (GridAxis)getRowAxis(0, false);
    	return (axis != null);
    }

    public void redraw()
    {
        TrellisLayout trellis = (TrellisLayout)getLayout();
        for(int i = 0; i < trellis.getGridRows(); i++) {
        	for(int j = 0; j < trellis.getGridColumns(); j++) {
        		// Every row and column is visited, but only cells holding an SGGraphOverlay are
        		// redrawn; other items are left alone.
        		if(trellis.getCell(i, j).getItem() instanceof SGGraphOverlay)
        			((SGGraphOverlay)trellis.getCell(i, j).getItem()).redraw();
        	}
        }
    }

}
