package com.ralnoro.graphics.sgdesigner.components;
import com.ralnoro.graphics.applets.statgraph.StatGraph;
import com.ralnoro.graphics.applets.statgraph.sgchart.axis.VRectAxis;
import com.ralnoro.graphics.applets.statgraph.sgchart.axis.VRectGridLines;
import com.ralnoro.graphics.applets.statgraph.sgchart.composite.OverlayContainer;
import com.ralnoro.graphics.applets.statgraph.sgchart.grid.gtk.GridAxis;
import com.ralnoro.graphics.applets.statgraph.sgchart.overlays.BlockOverlay;
import com.ralnoro.graphics.applets.statgraph.sgchart.overlays.Overlay;
import com.ralnoro.graphics.applets.statgraph.sgchart.range.DataRange;
import com.ralnoro.graphics.applets.statgraph.sgchart.range.DiscreteRange;
import com.ralnoro.graphics.applets.statgraph.sgchart.ui.ProbeResult;
import com.ralnoro.graphics.sg.interfaces.OverlayContainerInterface;
import com.ralnoro.graphics.sgdesigner.DnDAdapter;
import com.ralnoro.graphics.sgdesigner.components.interfaces.GTLElementInterface;
import com.ralnoro.graphics.sgdesigner.components.interfaces.SelectableCellInterface;
import com.ralnoro.graphics.sgdesigner.components.interfaces.UpdateInterface;
import com.ralnoro.text.SASDateTimeFormat;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Rectangle;
import java.util.ArrayList;
import javax.swing.JComponent;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class OverlayComponent extends OverlayContainer 
                              implements OverlayContainerInterface, 
                                         SelectableCellInterface,
                                         GTLElementInterface,
                                         UpdateInterface
{
    
    ArrayList plots = new ArrayList(10);
			
    protected Element elem;

    public StatGraphContext graph = null;

	/**
	 * Matches by reference, not equals. Returns null for an overlay that no listed plot wraps.
	 */
	private PlotComponent getComponent(Overlay overlay) {
		for (int i = 0; i < plots.size(); i++) {
			PlotComponent plot = (PlotComponent) plots.get(i);
			if (plot.getOverlay() == overlay) {
				return plot;
			}
		}
		return null;
	} 

	public boolean protoType = false;

    private ArrayList attrListeners;

    private ArrayList cellListeners;
        
    /**
     * Indices 0 to 3 of getFirstPlots pair with the X, X2, Y and Y2 axes. graph must be set
     * whenever one of those axes has no first plot, because graph.gdd is read then.
     */
    public void removeGridLinesOnEmptyAxes()
    {
        Overlay[] firstPlots = getFirstPlots();
        
        if(firstPlots[0] == null     &&
            getXAxis() != null        )
        {
            VRectGridLines gl = getComposite().getGridLines(getXAxis());
            if(gl != null)
            {
                getComposite().removeGridLines(gl);
            }
            
            if(graph.gdd.isPanelPlot())
            {
                GridAxis ga = getCommonXAxis();
                if(ga != null)
                {
                    ga.getAxis().setGridVisible(false);
                }
            }
        }
        if(firstPlots[1] == null     &&
            getX2Axis() != null       )
        {
            VRectGridLines gl = getComposite().getGridLines(getX2Axis());
            if(gl != null)
            {
                getComposite().removeGridLines(gl);
            }

            if(graph.gdd.isPanelPlot())
            {
                GridAxis ga = getCommonX2Axis();
                if(ga != null)
                {
                    ga.getAxis().setGridVisible(false);
                }
            }
        }
        if(firstPlots[2] == null     &&
            getYAxis() != null         )
        {
            VRectGridLines gl = getComposite().getGridLines(getYAxis());
            if(gl != null)
            {
                getComposite().removeGridLines(gl);
            }
            if(graph.gdd.isPanelPlot())
            {
                GridAxis ga = getCommonYAxis();
                if(ga != null)
                {
                    ga.getAxis().setGridVisible(false);
                }
            }
        }
        if(firstPlots[3] == null     &&
            getY2Axis() != null       )
        {
            VRectGridLines gl = getComposite().getGridLines(getY2Axis());
            if(gl != null)
            {
                getComposite().removeGridLines(gl);
            }
            if(graph.gdd.isPanelPlot())
            {
                GridAxis ga = getCommonY2Axis();
                if(ga != null)
                {
                    ga.getAxis().setGridVisible(false);
                }
            }
        }
    }
    
    /**
     * Can only hide axes, never show them: an axis stays visible only if it was visible and has
     * connected overlays. Prototypes are left untouched.
     */
    public void hideEmptyAxes()
    {
		if (protoType) {
			return;
		}
		
        VRectAxis axis = getXAxis();
        if (axis != null) {
            axis.setVisible( (axis.isVisible()) && (getComposite().getConnectedOverlays(axis)!=null) );
        }
        axis = getX2Axis();
        if (axis != null) {
            axis.setVisible( (axis.isVisible()) && (getComposite().getConnectedOverlays(axis)!=null) );
        }
        axis = getYAxis();
        if (axis != null) {
            axis.setVisible( (axis.isVisible()) && (getComposite().getConnectedOverlays(axis)!=null) );
        }
        axis = getY2Axis();
        if (axis != null) {
            axis.setVisible( (axis.isVisible()) && (getComposite().getConnectedOverlays(axis)!=null) );
        }
    }

    /**
     * Parameter plots do not count as non-computed, so a container holding only computed and
     * parameter plots returns false.
     */
    public boolean hasNonComputedPlots()
    {
        boolean noncomputed = false;
        for(int i=0;i<getPlotCount();i++)
        {
            if(!PlotComponent.isComputedPlot(getPlot(i)) && !(isParmPlot(getPlot(i))))
            {
                noncomputed = true;
                break;
            }
        }
        return noncomputed;
    }

    public boolean hasComputedPlots()
    {
        boolean computed = false;
        for(int i=0;i<getPlotCount();i++)
        {
            if(PlotComponent.isComputedPlot(getPlot(i)))
            {
                computed = true;
                break;
            }
        }
        return computed;
    }

    public boolean hasContourPlots()
    {
        boolean hasContour = false;
        for(int i=0;i<getPlotCount();i++)
        {
            if(getPlot(i) instanceof ContourComponent)
            {
                hasContour = true;
                break;
            }
        }
        return hasContour;
    }

    public boolean hasBarPlots()
    {
        boolean hasBar = false;
        for(int i=0;i<getPlotCount();i++)
        {
            if(getPlot(i) instanceof BarComponent)
            {
                hasBar = true;
                break;
            }
        }
        return hasBar;
    }

    public boolean hasRamp()
    {
        boolean hasRamp = false;
        for(int i=0;i<getPlotCount();i++)
        {
            if(getPlot(i) instanceof ContourComponent &&
               ((ContourComponent)getPlot(i)).hasRamp()  )    
            {
                hasRamp = true;
                break;
            }
        }
        return hasRamp;
    }

    
	/**
	 * The dirty flag and the reconnect of every overlay come before repaint, so the repaint sees
	 * current connections.
	 */
	public void redraw() {
		dirty = true;
		for (int i=0; i<plots.size(); i++) {
	        PlotComponent plot = (PlotComponent) plots.get(i);
		    plot.getOverlay().reconnect();
		}
		repaint();
	}
        
    public void forceResize()
    {
        if(getBaseComponent() != null)
        {
            getBaseComponent().forceResize();
        }
    }

	/**
	 * The span between the outer margins is split into thirds by distance. Example: x=0,
	 * width=330, left and right margins 15 give xs=15, xe=315, len=300. Then x=100 gives 0
	 * (85<100), x=250 gives 1 (65<100) and x=165 gives 0.5. When len is under 3, len/3 is 0 and
	 * the result is always 0.5.
	 */
	public float getDroppedAlignX(int x) {
		Insets om = getPreferredOuterMargin();
		Rectangle r = getBounds();
		int xs = r.x + om.left;
		int xe = r.x + r.width - om.right;
		int len = xe - xs;
		if (Math.abs(x-xs)<len/3) {
			return 0;
		}
		if (Math.abs(x-xe)<len/3) {
			return 1;
		}
		return 0.5f;
	}

	/**
	 * Same thirds rule as getDroppedAlignX, applied between the top and bottom outer margins.
	 */
	public float getDroppedAlignY(int y) {
		Insets om = getPreferredOuterMargin();
		Rectangle r = getBounds();
		int ys = r.y + om.top;
		int ye = r.y + r.height - om.bottom;
		int len = ye - ys;
		if (Math.abs(y-ys)<len/3) {
			return 0;
		}
		if (Math.abs(y-ye)<len/3) {
			return 1;
		}
		return 0.5f;
	}

	/**
	 * Legends are searched before other components, so a legend wins when both share a name.
	 * Unlike getNamedComponent and getNamedPlot, the match is case-sensitive.
	 */
	public Component getLegendByName(String name) {
		for (int i=0; i<getLegendCount(); i++) {
			if (((GTLElementInterface) getLegend(i)).getElementName().equals(name)) {
				return getLegend(i);
			}
		}
		for (int i=0; i<getCompCount(); i++) {
			if (((GTLElementInterface) getComp(i)).getElementName()!=null
				&&((GTLElementInterface) getComp(i)).getElementName().equals(name)){
				return getComp(i);
			} 
		}
		return null;
	}

    /* -------------------------------------------------------- */
    /* -------          ui properties update         ----------- */
    /* -------------------------------------------------------- */

	public void updateAxisTextAttrs(String opts, boolean relayout)
    {
        // Without a backing element nothing is updated and no event is fired, even when relayout
        // is requested.
        if(elem == null)
        {
        	return;
        }

        if (relayout) {
			fullUpdate();
        }
        fireAttrEvent(new AttrEvent(this,elem, opts, 2));
    }

    /**
     * Reading creates and appends the "<type>AxisOpts" element when absent (type "X" gives
     * "XAxisOpts"), so this changes the document. A null elem returns null without touching dom.
     */
    public static Element getAxisOpts(Document dom, Element elem, String type)
    {
		if(elem == null)
        {
			return null;
		}
		// get or create the option elem	
		String bundle = type + "AxisOpts";
		Element e = StatGraph.getOptionAttrsElement(elem, bundle);
		if (e == null) {
			e = dom.createElement(bundle);
			elem.appendChild(e);
		}
		return e;
    }

    /**
     * axisOptsElem must not be null. A missing child is created and appended.
     */
    public static Element getAxisSubOpts(Document dom, Element axisOptsElem,
                                          String subOpts)
    {
    	// get or create suboption elem
        Element e = StatGraph.getOptionAttrsElement(axisOptsElem, subOpts);
        if(e == null)
        {
            e = dom.createElement(subOpts);
            axisOptsElem.appendChild(e);
		}
        return e;
    }

	/**
	 * Both levels are created on demand, so after this call the sub and sub-sub elements exist.
	 */
	public static Element getAxisSubSubOpts(Document dom, 
                            Element axisOptsElem, 
                            String subOpts,
                            String subSubOpts)
    {
		// get or create sub sub option elem
        Element subOptsElem = getAxisSubOpts(dom, axisOptsElem, subOpts);
        Element e = StatGraph.getOptionAttrsElement(subOptsElem, subSubOpts);
        if(e == null)
        {
            e = dom.createElement(subSubOpts);
            subOptsElem.appendChild(e);
        }
        return e;
    }
	
	public Element getAxisOpts(String type) {
        return getAxisOpts(graph.gdd.getDOM(),elem,type);
    }

	/**
	 * A null or empty value removes the attribute rather than storing an empty string. The event
	 * is fired in either case.
	 */
	public void updateAxisOpts(String type, String attr, String value) {
		if(elem == null)
        {
			return;
		}
		// get the option elem	
		Element optsElem = getAxisOpts(type);
		
			if(value == null ||
			   value.length() == 0)
			{
				if(optsElem.hasAttribute(attr))
				{
					optsElem.removeAttribute(attr);
				}
			} else  {
				optsElem.setAttribute(attr, value);
			}
        fireAttrEvent(new AttrEvent(this,elem, attr, 2));
	}
  
    /**
     * Same remove-on-empty rule as the single-level overload, applied one level deeper.
     */
    public void updateAxisOpts(String type, String subOpts, String attr, String value)
    {
        if(elem == null)
        {
            return;
        }
        Element axisOpts = getAxisOpts(type);
        Element subOptsElem = getAxisSubOpts(graph.gdd.getDOM(),axisOpts,subOpts);
        
	    if(value == null ||
	       value.length() == 0)
	    {
	        if(subOptsElem.hasAttribute(attr))
	        {
	            subOptsElem.removeAttribute(attr);
	        }
	    } else  {
	        subOptsElem.setAttribute(attr, value);
	    }

        fireAttrEvent(new AttrEvent(this,elem, attr, 2));
    }

    /**
     * Same remove-on-empty rule, applied two levels below the axis option element.
     */
    public void updateAxisOpts(String type, String subOpts, String subSubOpts, 
                                String attr, String value)
    {
        if(elem == null)
        {
            return;
        }
        Element axisOpts = getAxisOpts(type);
        Element subSubOptsElem = getAxisSubSubOpts(graph.gdd.getDOM(),axisOpts,subOpts,
                                        subSubOpts);

        
        if(value == null ||
           value.length() == 0)
        {
            if(subSubOptsElem.hasAttribute(attr))
            {
                subSubOptsElem.removeAttribute(attr);
            }
        } else  {
            subSubOptsElem.setAttribute(attr, value);
        }

        fireAttrEvent(new AttrEvent(this,elem, attr, 2));
    }

    
	/**
	 * Without an element, neither the removal nor the event happens.
	 */
	public void unsetAttr(String attr) {
		if (elem != null) {
			elem.removeAttribute(attr);
			fireAttrEvent(new AttrEvent(this, elem, attr, 1));
		}
	}

	/**
	 * Without an element, neither the update nor the event happens.
	 */
	public void updateAttr(String attr, String value) {
		if (elem != null) {
			elem.setAttribute(attr, value);
			fireAttrEvent(new AttrEvent(this, elem, attr, 2));
		}
	}

	// when plotOrder is set, update the overlays' primary status and the layout; then notify listeners
    public void updateOrders(boolean plotOrder) 
    {
        // Requires at least one plot when plotOrder is true, since plots.get(0) is read
        // unconditionally.
        if (plotOrder) {	
            
            // update the overlays primary status
            boolean resetRange = true;
            for (int i=1; i<plots.size(); i++) {
                ((PlotComponent)plots.get(i)).getOverlay().setPrimary(false);
            }   
            // Only the first plot becomes primary when it is data dependent. Otherwise every later
            // data-dependent plot is made primary, and the axis ranges are not reset.
            if (DnDAdapter.isDataDependentPlot((PlotComponent)plots.get(0))) {
                ((PlotComponent)plots.get(0)).getOverlay().setPrimary(true);
            } else {
                ((PlotComponent)plots.get(0)).getOverlay().setPrimary(false);
                for (int i=1; i<plots.size(); i++) {
                    if (DnDAdapter.isDataDependentPlot((PlotComponent)plots.get(i))) {
                        ((PlotComponent)plots.get(i)).getOverlay().setPrimary(true);
                    }
                }
                resetRange = false;
            }

            // save the labels of the first plot's data ranges
            DataRange drX = ((PlotComponent)plots.get(0)).getDataRange((byte) 1);
            DataRange drY = ((PlotComponent)plots.get(0)).getDataRange((byte) 2);
            String xLab = drX != null ? drX.getLabel() : "";
            String yLab = drY != null ? drY.getLabel() : "";
            
            if (resetRange) {
                resetAxisRanges(); 
            }

            fullUpdate();
            
            if(graph.gdd.isPanelPlot())
            {
                // a discrete common axis requires rebuilding the panel layout
                if(getCommonXAxis().getAxis().getType() == 6 ||
                   getCommonYAxis().getAxis().getType() == 6)
                {
                    graph.designer.workspace.submitComputedPlot(graph.gdd);
                    
                	Container framePane = graph.designer.getCurrentLayout().getGraphPane();
                	framePane.removeAll();
                	Component c = StatGraphRootParser.parseStatGraph(graph.designer, 
                                                                    (JComponent) framePane,
                                                                    graph.gdd, true);

                    if(c instanceof SelectableCellInterface)
                    {
                    	graph.designer.updateCellContents((SelectableCellInterface)c);
                    }
                    framePane.invalidate();
                    framePane.validate();

                    return;
                } else {
                
                    // restore the saved labels on the common axes' data ranges
                    
                    getCommonXAxis().getAxis().getDataRange((byte) 1).setLabel(xLab);
                    getCommonYAxis().getAxis().getDataRange((byte) 2).setLabel(yLab);
                }
            }
        } 
		if (elem != null) {
			fireAttrEvent(new AttrEvent(this, elem, "_content_orders_", 2));
		}

    }

	public void setPlotRemoved() {
		if (elem != null) {
			fireAttrEvent(new AttrEvent(this, elem, "_plot_removed_", 2));
		}
	}

	/**
	 * Only EntryComponent add-ons are unselected. Other add-on types keep their state.
	 */
	public void unselectAllAddOns() {
		ArrayList al = getAllAddOns();
		for (int i=0; i<al.size(); i++) {
			Object obj = al.get(i);
			if (obj instanceof EntryComponent) {
				((EntryComponent)obj).setSelected(false);
			}
		}
	}

	public void unselectAllPlots() {
		for (int i=0; i<getPlotCount(); i++){
			getPlot(i).setSelected(false);
		}	
	}

	/**
	 * Every GTLElementInterface child must have a non-null element name, because it is compared
	 * with equalsIgnoreCase.
	 */
	public GTLElementInterface getNamedComponent(String name) {
	    for (int i=0; i<getComponentCount(); i++){
	        if(getComponent(i) instanceof GTLElementInterface) {
                GTLElementInterface di = (GTLElementInterface)getComponent(i);
                if (di.getElementName().equalsIgnoreCase(name)) {
                    return di;
                }
            } 
	    }
	    return null;
	}
	
	/**
	 * Case-insensitive, and returns the first match in plot order.
	 */
	public PlotComponent getNamedPlot(String name) {
	    for (int i=0; i<getPlotCount(); i++){
            if (getPlot(i).getElementName().equalsIgnoreCase(name)) {
                return getPlot(i);
            }
	    }
	    return null;
	}

	public VRectAxis getAxisAt(int x, int y) {
        return getRectAxisAt( x,y );
	}
	
	public PlotComponent getPlotAt(int x, int y) {	    
	        // adjust the x and y point to be relative to 
	        // the insets and the surroundings
	        Insets si = getSurroundingInsets();
            // Makes the point relative to the composite by removing the component insets and the
            // surrounding insets, the same way isInsideDataArea does.
            int currentx = x-getInsets().left-si.left;
            int currenty = y-getInsets().top-si.top;
            
            // first test if its on one of the top margin plots
            PlotComponent selPlot = pickTopMarginPlot(currentx,currenty);
            if(selPlot != null)
            {
                return selPlot;
            }
    
            // then if its on one of the bottom margin plots
            selPlot = pickBottomMarginPlot(currentx,currenty);
            if(selPlot != null)
            {
                return selPlot;
            }
    
            // then test the inner plots
            
            // create the probe
            Point p = new Point(currentx, currenty);
            // A 3x3 probe box gives a small hit tolerance around the point.
            Dimension d = new Dimension(3, 3);
            ProbeResult pr = getComposite().probe(p,d);
            
            // this can be null
            if(pr == null)
            {
                return null;
            }
            
            Overlay theOverlay = (Overlay)pr.getElement();
            for (int i=0; i<plots.size(); i++) {
                PlotComponent plot = (PlotComponent)plots.get(i);
                Overlay overlay = plot.getOverlay();
                if (overlay == theOverlay) {
                    // Only inner plots found by the probe are marked selected here. Margin plots
                    // are returned without changing their selection.
                    plot.setSelected(true);
                    return plot;
                }
            }

	    return null;
	}

    /** 
     * check if x and y are on one of the marging plots at the top
     * return that plot if its the case otherwide return null
     */
    private PlotComponent pickTopMarginPlot(int x,int y)
    {
        // get all the top margin plots
        ArrayList ps = getTopMarginPlots();
        if(ps == null || ps.size() == 0)
        {
            // clicked point could not be on a margin plot
            return null;
        }

        // substract the margin top from the y_offset
        y = y-getOuterMargin().top;
        
        // if past the margin return null
        Insets im = getInnerMargin();
        if(y > im.top)
        {
            return null;
        }
        
        // first test the first overlay in ps
        PlotComponent p0 = (PlotComponent)ps.get(0);
        int base0 = p0.getOverlay().getOverlayBase();
        // Each plot claims the band [its base, next plot's base), so the list is expected in
        // ascending base order. A plot whose band is empty or reversed is never picked.
        for(int i=1;i<ps.size();i++)
        {
            PlotComponent p = (PlotComponent)ps.get(i);
            int base = p.getOverlay().getOverlayBase();
            if(y >= base0 && y < base)
            {
                return p0;
            }
            base0 = base;
            p0 = p;
        }
      
        // finally test the last margin plot
        // we have to compute the height of the overlay cause
        // it does not have bounds or add ons.
        int ht = ((BlockOverlay)p0.getOverlay()).getBlockHeight();
        if(y >= base0 && y <= base0+ht)
        {
            return p0;
        }
        return null;
    }

    /** 
     * check if x and y are on one of the marging plots at the bottom
     * return that plot if its the case otherwide return null
     */
    private PlotComponent pickBottomMarginPlot(int x,int y)
    {
        // get all the bottom margin plots
        ArrayList ps = getBottomMarginPlots();
        if(ps == null || ps.size() == 0)
        {
            return null;
        }
    
        // substract the margin top from the y_offset
        y = y-getOuterMargin().top;
        
        // if before the margin return null
        Insets im = getInnerMargin();
        // Bottom bases are measured upward from the bottom of the outer region. Example: height
        // 400 with bases 10 then 30 gives the first plot y in (370, 390].
        if(y < getComposite().getOuterRegion().height-im.bottom)
        {
            return null;
        }
        
        // first test the first overlay in ps
        PlotComponent p0 = (PlotComponent)ps.get(0);
        int base0 = p0.getOverlay().getOverlayBase();
        for(int i=1;i<ps.size();i++)
        {
            PlotComponent p = (PlotComponent)ps.get(i);
            int base = p.getOverlay().getOverlayBase();
            if(y <= getComposite().getOuterRegion().height-base0 && 
               y > getComposite().getOuterRegion().height-base)
            {
                return p0;
            }
            base0 = base;
            p0 = p;
        }
      
        // finally test the last margin plot
        // we have to compute the height of the overlay cause
        // it does not have bounds or add ons.
        int ht = ((BlockOverlay)p0.getOverlay()).getBlockHeight();
        if(y <= getComposite().getOuterRegion().height-base0 && 
           y >= getComposite().getOuterRegion().height-base0-ht)
        {
            return p0;
        }
        return null;
    }

    public void setVarsModified() {
        for (int i=0; i<plots.size(); i++) { 
            PlotComponent plot = (PlotComponent) plots.get(i);
            plot.setVarsModified();
	    }
	}
    
    public boolean isInsideDataArea(int x, int y) {
        // adjust the x and y point to be relative to 
        // the insets and the surroundings
        Insets si = getSurroundingInsets();
        int currentx = x-getInsets().left-si.left;
        int currenty = y-getInsets().top-si.top;
        // Uses the inner region only, so points on axes or margins are outside.
        return getComposite().getInnerRegion().contains(currentx,currenty);
    }
    
    /**
     * Equal types always match. A data-dependent plot2 accepts only a 0/1 mix, while any other
     * plot2 also accepts 5. Type 6 matches only itself.
     */
    private boolean isCompatibleType(int type1, int type2, PlotComponent plot2) {
        // identical types are always compatible
        if (type1==type2) {
            return true;
        }
        if (!DnDAdapter.isDataDependentPlot(plot2)) {
            if ( (type1==0 || type1==1 || type1==5) && (type2==0 || type2==1 || type2==5) ) {
                return true;
            }
        } else {
            if ( (type1==0 || type1==1) && (type2==0 || type2==1) ) {
                return true;
            }
        }
        return false;
    }
    
	/**
	 * A null range gives 0, the same as a plain range. The DiscreteRange test comes first, so a
	 * discrete range is 6 whatever its format.
	 */
	public static int getAxisType(DataRange dr) {
		if (dr==null) {
			return 0;
		}
		if (dr instanceof DiscreteRange) {
			return 6;
		}
		if (dr.getFormat() instanceof SASDateTimeFormat) {
			return 5;
		}
		return 0;
	}

	
}
