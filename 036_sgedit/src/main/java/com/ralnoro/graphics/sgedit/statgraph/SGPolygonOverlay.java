/*
 * Binds an editable polygon overlay to its element in the graph's XML document. The style and
 * display setters edit attributes or the FillAttrs and OutlineAttrs children of that element, and
 * most hand the prior state to the registered SGActionListener for undo. They then reparse the
 * element through reload() and refresh layout and painting in _update(). Getters rebuild styles
 * from the graph style plus the option children and report null or -1 when a value matches the
 * default snapshot taken by createDefaultAttrs, which separates overridden values from computed
 * ones. Stamps made by newStamp share the main copy's element and forward most calls through
 * mainCopy, while the main copy pushes reloads, visibility and reconnect flags out to its stamps;
 * the loading and needConnect flags mark parsing, during which changes stay in memory.
 */
package com.ralnoro.graphics.sgedit.statgraph;

import com.ralnoro.graphics.applets.statgraph.GraphStyle;
import com.ralnoro.graphics.applets.statgraph.LayoutDataLatticeParser;
import com.ralnoro.graphics.applets.statgraph.LayoutOverlayParser;
import com.ralnoro.graphics.applets.statgraph.PolygonParser;
import com.ralnoro.graphics.applets.statgraph.StatGraph;
import com.ralnoro.graphics.applets.statgraph.sgchart.attrs.FillAttrs;
import com.ralnoro.graphics.applets.statgraph.sgchart.attrs.LineAttrs;
import com.ralnoro.graphics.applets.statgraph.sgchart.composite.BaseOverlayContainer;
import com.ralnoro.graphics.applets.statgraph.sgchart.composite.CompositeComponent;
import com.ralnoro.graphics.applets.statgraph.sgchart.data.CRD;
import com.ralnoro.graphics.applets.statgraph.sgchart.data.Roles;
import com.ralnoro.graphics.applets.statgraph.sgchart.entry.GridPanel;
import com.ralnoro.graphics.applets.statgraph.sgchart.grid.TrellisPlot;
import com.ralnoro.graphics.applets.statgraph.sgchart.legend.LegendComponent;
import com.ralnoro.graphics.applets.statgraph.sgchart.overlays.PolygonOverlay;
import com.ralnoro.graphics.sg.interfaces.DefaultAreaInterface;
import com.ralnoro.graphics.sg.interfaces.PolygonInterface;
import com.ralnoro.graphics.sg.interfaces.SGOverlay;
import com.ralnoro.graphics.sg.interfaces.SGOverlayContainer;
import com.ralnoro.graphics.sg.util.SGActionEvent;
import com.ralnoro.graphics.sg.util.SGActionListener;
import com.ralnoro.graphics.sg.util.Util;
import com.ralnoro.graphics.util.gtk.NumericMapper;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.geom.Point2D;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.Locale;

import javax.swing.JComponent;

import org.w3c.dom.Element;

/**
 * An instance is either the main copy, whose mainCopy points to itself after construction, or a
 * stamp from newStamp, whose mainCopy points to the overlay that made it; most public getters and
 * setters start by forwarding to mainCopy so edits land on the main copy's element and fields.
 */
public class SGPolygonOverlay extends PolygonOverlay implements PolygonInterface, SGOverlay, Stampable, DefaultAreaInterface, CopyDefaultInterface
{

    StatGraphContext graph; // graph that contains this overlay
    Element elem;           // current SG element in graph for this overlay
    Element fillAttrs;      // current fill attributes
    Element outlineAttrs;   // current outline attributes
    /**
     * Filled by createDefaultAttrs before the first edit or default query; while it is null no
     * revert target exists, so requests to restore a default pattern or color are ignored.
     */
    Element defaultFillAttrs;      // original fill attributes
    Element defaultOutlineAttrs;   // original outline attributes
    String name;                   // graph element name for this overlay (could be same as elem name)
    /**
     * Raw display attribute captured by createDefaultAttrs, empty when the element had none;
     * getDisplay compares against it ignoring case and _getDefaultDisplay parses it.
     */
    String defaultDisplay = "";                  // default display property
    boolean selected;              // true if overlay is currently selected

    /**
     * When true and no explicit color or pattern is set, the color and pattern getters return null
     * or -1 to show that the group supplies the value.
     */
    boolean  grouped = false;      // true if overlay is grouped
    LineAttrs ls;                  // style to use for line
    FillAttrs fs;                  // style to use for fill
    /**
     * Single undo sink: setters send it a snapshot of what they are about to change, and undo
     * later receives that snapshot back. Null turns recording off.
     */
    SGActionListener listener;
    /**
     * Itself for the main copy, the creating overlay for a stamp; null while the superclass
     * constructor runs and in a stamp before newStamp assigns it, which is why setLineOn,
     * setFillOn, setFillColor and setVisible test it for null first.
     */
    private SGPolygonOverlay mainCopy;
    /**
     * Single listener; when set, _update sends it an invalidate or repaint event instead of
     * repainting the graph directly.
     */
    PropertyChangeListener pcl;

    /**
     * Requires elem to belong to a document, since later edits create nodes through its owner
     * document. The name fixed here is what getElementID reports for the main copy and all of its
     * stamps.
     */
    public SGPolygonOverlay(StatGraphContext graph, Element elem)
    {
        this.graph = graph;
        this.elem = elem;

        name = elem.getAttribute("name");
        if(name == null || name.equals(""))
        {
            // An unnamed element gets a generated name keyed by its _stmt attribute, written back
            // so the document and the name generator agree on later loads.
            name = graph.nameGenerator.get(elem.getAttribute("_stmt"));
            elem.setAttribute("name", name); // give elem the name we create
        }
        else
        {
            graph.nameGenerator.add(name); // let NameGenerator know about name we are using
        }
        // Assigned only after super() returns, so calls the superclass constructor makes into
        // overridden setters see mainCopy as null.
        mainCopy = this;
        _setAttributeElements();
    }

    //stores current attributes
    protected void _setAttributeElements()
    {
        // Builds ls and fs from scratch: graph style defaults first, then values in the FillAttrs
        // or OutlineAttrs children, when present, override them.
        fillAttrs = StatGraph.getOptionAttrsElement(elem, "FillAttrs");
        outlineAttrs = StatGraph.getOptionAttrsElement(elem, "OutlineAttrs");

        // Only a non-empty group attribute changes grouped; an empty or absent one leaves the
        // field as it was.
        String str = elem.getAttribute("group");
        if(str.length() > 0)
            grouped = str.length() > 0;

        ls = new LineAttrs();
        GraphStyle.setDefaultLineStyle(graph, elem.getAttribute("outlineAttrs"),
                                       ls, "Outlines");
        if(outlineAttrs != null)
            StatGraph.parseLineAttrs(graph, outlineAttrs, ls);

        fs = new FillAttrs();
        GraphStyle.setDefaultDataFillStyle(graph, elem.getAttribute("fillAttrs"),
                                           fs, contextName);
        if(fillAttrs != null)
            StatGraph.parseFillAttrs(graph, fillAttrs, fs);
    }


    /**
     * True when the model carries a color response role, so colors come from the data rather than
     * from the option children.
     */
    private boolean hasResponse()
    {
        CRD crd =  getModel();
        return crd.isAvailable(Roles.COLORRESPONSE);
    }


    /**
     * getLineColor returns color to use to draw outline of overlay
     */
    public Color getLineColor() {
        // Returns null when the outline is driven by the response with fill off, when the group
        // supplies the color, or when the effective color equals getDefaultLineColor, so null also
        // covers an unchanged default. Calling getDefaultLineColor may first take the default
        // snapshot.
        if(this != mainCopy)
            return mainCopy.getLineColor();

        if(hasResponse() && !isFillOn())
            return null;
        
        if( grouped && (outlineAttrs == null || !outlineAttrs.hasAttribute("color")) )
            return null;

        // A fresh LineAttrs is built instead of reading ls so the result follows the element as it
        // is now, including edits made after _setAttributeElements ran.
        LineAttrs ls = new LineAttrs();
        GraphStyle.setDefaultDataLineStyle(graph, elem.getAttribute("outlineAttrs"),
                                           ls, "Outlines");
        if(outlineAttrs != null)
            StatGraph.parseLineAttrs(graph, outlineAttrs, ls);

        Color color = ls.getColor();

        // if same as default, return null
        Color defaultColor = getDefaultLineColor();
        // Colors are compared by packed ARGB value, so two distinct Color objects for the same red
        // compare equal here.
        if(defaultColor != null &&
           color.getRGB() == getDefaultLineColor().getRGB())
        {
            return null;
        }

        return color;        
    }

    /**
     * setLinePattern sets the line pattern of overlay
     */
    public void setLinePattern(int lineStyle)
    {
        // A negative pattern asks to restore the default; with no snapshot yet nothing has been
        // overridden, so the call is ignored. Otherwise the old OutlineAttrs go to the undo
        // listener before _setPattern edits them, and reload reparses the element.
        if(this != mainCopy)
        {
            mainCopy.setLinePattern(lineStyle);
            return;
        }

        if( lineStyle < 0 && defaultOutlineAttrs == null)
            return;
        saveCurrentLineAttrs();
        _setPattern(lineStyle);
        reload();
        _update();
    }

    /**
     * getLinePattern returns line pattern ID for this overlay
     */
    public int getLinePattern()
    {
        // Returns -1 when a LINE role drives the pattern from data or when the pattern equals the
        // default. With the outline on, the live outline style from the last load is read;
        // otherwise the pattern is recomputed from style and OutlineAttrs.
        if(this != mainCopy)
        {
            return mainCopy.getLinePattern();
        }

        CRD crd = getModel();
        if(crd.isAvailable(Roles.LINE))
            return -1;

        int pattern;
        if(isOutlineOn())
        {
            pattern = getOutlineStyle().getLinePattern();
        }
        else
        {
            LineAttrs ls = new LineAttrs();
            GraphStyle.setDefaultDataLineStyle(graph, elem.getAttribute("outlineAttrs"),
                                               ls, "Outlines");
            if(outlineAttrs != null)
                StatGraph.parseLineAttrs(graph, outlineAttrs, ls);
            pattern = ls.getLinePattern();
        }

        if(pattern == getDefaultLinePattern())
            return -1;
        return pattern;
    }

    /**
     * getLineWidth returns line width for this overlay
     */
    public int getLineWidth()
    {
        // Same scheme as getLinePattern: live outline style when the outline is on, recomputed
        // otherwise, and -1 when the width equals getDefaultLineWidth.
        if(this != mainCopy)
        {
            return mainCopy.getLineWidth();
        }
        int width;


        if(isOutlineOn())
        {
            width = getOutlineStyle().getWidth();
        }
        else
        {
            LineAttrs ls = new LineAttrs();
            GraphStyle.setDefaultDataLineStyle(graph, elem.getAttribute("outlineAttrs"),
                                               ls, "Outlines");
            if(outlineAttrs != null)
                StatGraph.parseLineAttrs(graph, outlineAttrs, ls);
            width = ls.getWidth();
        }
        if(width == getDefaultLineWidth())
            return -1;
        return width;
    }


    /**
     * Toggles only the outline flag of the display attribute; fill and pattern flags are taken
     * from the current state.
     */
    public void setLineOn(boolean onOrOff)
    {
        // mainCopy is null during superclass construction and in a stamp not yet set up; nothing
        // is recorded or written then.
        if(mainCopy == null)
            return;

        if(this != mainCopy)
        {
            mainCopy.setLineOn(onOrOff);
            return;
        }

        // The undo record is a Display element carrying the old display attribute, left without it
        // when absent so undo removes the attribute again. Skipped while reloading so
        // parser-driven calls are not recorded.
        if(listener != null && !loading)
        {
			Element savedElem =elem.getOwnerDocument().createElement("Display");

			if(elem.hasAttribute("display"))
			{
				savedElem.setAttribute("display", elem.getAttribute("display"));
			}
			listener.actionPerformed(new SGActionEvent(this, savedElem));
		}

		boolean[] flags = getDisplayFlags();
		flags[LINE] = onOrOff;
		// generateDisplay returns an empty string when the flags match the style default, and the
		// attribute is then removed so the style keeps deciding.
		String displayStr = generateDisplay(flags);

		if(displayStr.length() > 0)
			elem.setAttribute("display", displayStr);
		else elem.removeAttribute("display");
        reload();
        _update();
    }



    public void setFillOn(boolean onOrOff)
    {
        if(mainCopy == null)
            return;

        // reload marks this copy and every stamp needConnect before parsing, so fill changes made
        // by the parser only update the in-memory flag and never rewrite the element or record
        // undo. The same holds whenever the graph is painting children.
        if (graph.paintChildren || isAllNeedConnect()) {
        	super.setFillOn(onOrOff);
        	return;
        }
        
        if (this != mainCopy) {
            mainCopy.setFillOn(onOrOff);
            return;
        }

        if(listener != null && !loading)
        {
			Element savedElem =elem.getOwnerDocument().createElement("Display");

			// DOM getAttribute gives an empty string for an absent attribute, so the length test
			// decides whether an old display is recorded.
			String dd = elem.getAttribute("display");
			if(dd != null && dd.length() > 0)
			{
				savedElem.setAttribute("display", dd);
			}
			listener.actionPerformed(new SGActionEvent(this, savedElem));
		}

		boolean[] flags = getDisplayFlags();
		flags[FILL] = onOrOff;
		String displayStr = generateDisplay(flags);

		if(displayStr.length() > 0)
			elem.setAttribute("display", displayStr);
		else elem.removeAttribute("display");

        reload();
        _update();
    }

    public boolean isLineOn()
    {
        return isOutlineOn();
    }

    /**
     * Snapshots the current state as the defaults that revert requests restore. cloneNode(false)
     * copies only the attributes of each option child, and the element-level fillAttrs and
     * outlineAttrs attributes are copied onto the snapshots. Missing children become empty
     * elements, so after this call both default fields are non-null.
     */
    protected void createDefaultAttrs()
    {
        if(fillAttrs != null)
            defaultFillAttrs = (Element) fillAttrs.cloneNode(false);
        else
            defaultFillAttrs = elem.getOwnerDocument().createElement("FillAttrs");

        if(elem.hasAttribute("fillAttrs"))
            defaultFillAttrs.setAttribute("fillAttrs", elem.getAttribute("fillAttrs"));

        if(outlineAttrs != null)
            defaultOutlineAttrs = (Element)outlineAttrs.cloneNode(false);
        else
            defaultOutlineAttrs = elem.getOwnerDocument().createElement("OutlineAttrs");

        if( elem.hasAttribute("outlineAttrs"))
            defaultOutlineAttrs.setAttribute("outlineAttrs", elem.getAttribute("outlineAttrs"));

		if(elem.hasAttribute("display")) defaultDisplay = elem.getAttribute("display");
		else defaultDisplay = "";
    }

    /**
     * Only the main copy accepts defaults, and only from another SGPolygonOverlay; the default
     * elements and display string are taken over by reference, so reverting here restores that
     * overlay's snapshot rather than this one's current state.
     */
    public void copyDefaultAttrs(CopyDefaultInterface oldDefaults)
    {
        if(mainCopy != this)
            return;

        if(oldDefaults instanceof SGPolygonOverlay)
        {
            SGPolygonOverlay oldOverlay = (SGPolygonOverlay) oldDefaults;
            defaultFillAttrs = oldOverlay.defaultFillAttrs;
            defaultOutlineAttrs = oldOverlay.defaultOutlineAttrs;
            defaultDisplay = oldOverlay.defaultDisplay;

            if(defaultFillAttrs != null)
            {
                Element aelem;
                if(fillAttrs != null)
                    aelem = (Element) fillAttrs.cloneNode(false);
                else
                    aelem =  elem.getOwnerDocument().createElement("FillAttrs");

                if( elem.hasAttribute("fillAttrs"))
                    aelem.setAttribute("fillAttrs", elem.getAttribute("fillAttrs"));
            }
        }
    }
    

    /**
     * Same layering as the live fill, style defaults first and then attributes, but parsed from
     * the snapshot; null before createDefaultAttrs has run.
     */
    private FillAttrs _getDefaultFill()
    {
        if(defaultFillAttrs == null)
            return null;

        FillAttrs fs = new FillAttrs();
        GraphStyle.setDefaultDataFillStyle(graph, elem.getAttribute("fillAttrs"),
                                           fs, contextName);
        StatGraph.parseFillAttrs(graph, defaultFillAttrs, fs);
        return fs;
    }

    /*
     * Gets the fill color for this overlay. If the fill color for this
     * overlay is not set explicitly by the user, a null is returned.
     */
    public Color getFillColor()
    {
        // Null means the color is not a user choice: a color response drives it, the group
        // supplies it, or it equals the default.
        if(this != mainCopy)
            return mainCopy.getFillColor();

        CRD crd =  getModel();
        if(crd.isAvailable(Roles.COLORRESPONSE))
            return null;

        if( grouped && (fillAttrs == null || !fillAttrs.hasAttribute("color")) )
            return null;

        FillAttrs fs = new FillAttrs();
        GraphStyle.setDefaultDataFillStyle(graph, elem.getAttribute("fillAttrs"),
                                           fs, contextName);
        if(fillAttrs != null)
            StatGraph.parseFillAttrs(graph, fillAttrs, fs);
        Color color = fs.getColor();

        // if same as default, return null
        Color defaultColor = getDefaultFillColor();
        // getDefaultFillColor has already run above, so even an unconnected overlay gets its
        // snapshot taken; before connection the computed color is returned as is, even when it
        // equals the default.
        if(!isConnected())
            return color;

        if(defaultColor != null && color.getRGB() == defaultColor.getRGB())
            return null;
            
        return color;
    }




    /**
     * The undo record is a shallow copy of the current FillAttrs, or an empty one when none
     * exists; undo recognizes the FillAttrs tag and swaps it back in whole.
     */
    private void saveCurrentFillAttrs()
    {
        if(listener != null && !loading)
        {
        	Element savedElem = fillAttrs == null ? elem.getOwnerDocument().createElement("FillAttrs") :
        							(Element)fillAttrs.cloneNode(false);
            listener.actionPerformed(new SGActionEvent(this, savedElem));
        }
    }

    /**
     * AND of needConnect over this copy, the main copy and every stamp; true only while none has
     * reconnected since reload set the flags. A stamp also appears among the clones, so it is
     * counted twice without changing the result.
     */
    private boolean isAllNeedConnect() {
    	boolean anc = needConnect;
    	if (this != mainCopy)
    		anc &= mainCopy.needConnect;
    	for (int i= 0; i<mainCopy.numOfCopies; i++) {
    		SGPolygonOverlay overlay = (SGPolygonOverlay) mainCopy.clones.get(i);
    		anc &= overlay.needConnect;
    	}
    	return anc;
    }
    
    /**
     * A null color restores the default color; any other color is written to FillAttrs as CX
     * followed by six hex digits.
     */
    public void setFillColor(Color color)
    {        
    	// With no mainCopy yet only the in-memory fill style is changed.
    	if(mainCopy == null)
    	{
    		getFillStyle().setColor(color);
            return;
    	}
    	
    	if(this != mainCopy) {
    		mainCopy.setFillColor(color);
            return;
    	}
    	
    	// The in-memory style is updated first so the change shows even when the element edit
    	// below is skipped during a load.
    	getFillStyle().setColor(color);
    	
    	if (isAllNeedConnect())
    		return;    	
                
        // Reverting needs a snapshot; with none, the fill color was never overridden and there is
        // nothing to do.
        if(defaultFillAttrs == null && color == null)
            return;

        // The snapshot is taken before the FillAttrs child is created or changed, so it holds the
        // values from before this edit.
        if(defaultFillAttrs == null)
            createDefaultAttrs();

        if(fillAttrs == null)
        {
            fillAttrs = elem.getOwnerDocument().createElement("FillAttrs");
            elem.appendChild(fillAttrs);
        }

        // Recorded after the child is created, so for an element that had no FillAttrs the undo
        // record is an empty FillAttrs, which undo installs in place of the edited one.
        saveCurrentFillAttrs();

        // Reverting copies the snapshot's explicit color back, or removes the override so the
        // style color applies again.
        if( color == null )
        {
            boolean useColor = defaultFillAttrs.hasAttribute("color");
            color = _getDefaultFill().getColor();
            if(useColor)
                fillAttrs.setAttribute("color", defaultFillAttrs.getAttribute("color"));
            else if(fillAttrs.hasAttribute("color"))
                fillAttrs.removeAttribute("color");
        }
        else
        {
            // For opaque red, getRGB is 0xFFFF0000, toHexString gives ffff0000, and dropping the
            // first two alpha digits leaves CXff0000.
            String clr =  "CX"+Integer.toHexString(color.getRGB()).substring(2);
            fillAttrs.setAttribute("color", clr );
        }
        reload();
        _update();
    }

    /**
     * Reports visible no matter what setVisible was given.
     */
    public boolean isVisible()
    {
        return true;
    }

    /**
     * Calls the superclass directly; setVisible on a stamp would forward back to the main copy and
     * loop.
     */
    private void _setVisible(boolean visible)
    {
        super.setVisible(visible);
    }
    public void setVisible(boolean visible)
    {
        if(mainCopy == null)
        {
            super.setVisible(visible);
            return;
        }

        if(mainCopy != this)
        {
            mainCopy.setVisible(visible);
            return;
        }
        super.setVisible(visible);

        // Visible with both fill and outline off would draw nothing, so fill is switched on; this
        // goes through setFillOn and therefore edits the element and may record undo.
        if(visible && !isLineOn() && !isFillOn())
        {
            setFillOn(true);
        }

        //bypass the SGPolygonOverlay encapsulation....
        for(int cntr = 0; cntr < numOfCopies; cntr++)
        {
            SGPolygonOverlay bar = (SGPolygonOverlay) clones.get(cntr);
            bar._setVisible(visible);
        }
    }

    /**
     * Stamps carry names such as P: 1 but report the main copy's name, so every copy resolves to
     * one graph element.
     */
    public Object getElementID()
    {
        if(mainCopy != null)
            return mainCopy.name;
        else
            return name;
    }

    /**
     * Returns true iff this overlay is currently selected
     */
    public boolean isSelected()
    {
        return mainCopy.selected;
    }

    /**
     * setSelected sets the current selection status of this overlay
     */
    public void setSelected(boolean selected)
    {
       mainCopy.selected = selected;
    }



    /**
     * Marks every stamp for reconnect and dirties its overlay container, reconnects this copy,
     * then either relays out the enclosing BaseOverlayContainer after a full graph.load or only
     * repaints when there is none.
     */
    protected void _update()
    {
        // turn off old fill if line color is now related to response
        if(hasColorResponse() && !isFillOn())
            fillColorEncoder = null;

        for(int cntr = 0; cntr < numOfCopies; cntr++)
        {
            SGPolygonOverlay bar = (SGPolygonOverlay) clones.get(cntr);
            bar.needConnect = true;
            Container oc = graph.getContainerFromSGElement(bar);
            // Walks up from the stamp's registered container to the nearest BaseOverlayContainer;
            // setDirty and forceResize make it rebuild at the next layout.
            while(oc != null && !(oc instanceof com.ralnoro.graphics.applets.statgraph.sgchart.composite.BaseOverlayContainer))
                oc = oc.getParent();
            if(oc instanceof com.ralnoro.graphics.applets.statgraph.sgchart.composite.BaseOverlayContainer)
            {
                BaseOverlayContainer boc = (BaseOverlayContainer) oc;
                boc.setDirty();
                boc.getBaseComponent().forceResize();
            }

        }

        Container oc = graph.getContainerFromSGElement(this);
		// The container is looked up before reconnect runs, and the parent walk below starts from
		// that reference.
		reconnect();

        while(oc != null && !(oc instanceof com.ralnoro.graphics.applets.statgraph.sgchart.composite.BaseOverlayContainer))
            oc = oc.getParent();
        if(oc instanceof com.ralnoro.graphics.applets.statgraph.sgchart.composite.BaseOverlayContainer)
      	{
            BaseOverlayContainer boc = (BaseOverlayContainer) oc;
            boc.setDirty();
            boc.getBaseComponent().forceResize();

			// Clear legends data
			// so they are properly set the next time their data is set
			// determine where legends should be after load

			ArrayList ll = graph.getSGLegends();
			ArrayList<SGDiscreteLegend> dl= new ArrayList<SGDiscreteLegend>();
			ArrayList legIndex=new ArrayList();
			ArrayList legParent=new ArrayList();
			ArrayList<Boolean> inside=new ArrayList<Boolean>();
			boolean invalidOp=false;

			// Visible discrete legends are cleared and their inside flag, parent and index among
			// the parent's children are remembered, so any that graph.load takes out of the
			// hierarchy can be put back where they were.
			for(int i=0; i<ll.size(); i++)
			{
				Object c = ll.get(i);
				if (c instanceof SGDiscreteLegend)
				{
				SGDiscreteLegend dd=(SGDiscreteLegend) c;

				if(dd.isVisible())
				{
					dd.markLegClippingAllowed();
					dd.clear();
					inside.add(new Boolean(dd.isInside()));
					dl.add(dd);

					Container lp=dd.getParent();
					Component[] allcomps = (lp==null)? new Component[0]:
									lp.getComponents();
					int index=0;
					for(int j=0; j<allcomps.length;j++)
					{
						if (allcomps[j]==dd)
						{
							index=j;
							break;
						}
					}
					legIndex.add(new Integer(index));
					legParent.add(lp);
				}
				}
 				else if (c instanceof SGContinuousLegend)
                {
 					// Continuous legends stay in place; their current bounds are applied again
 					// unchanged.
 					LegendComponent lc = (LegendComponent) c;
                    Rectangle lbounds = lc.getBounds();
                    lc.setBounds(lbounds.x, lbounds.y, lbounds.width, lbounds.height);
                }

			}

            // Reparses the whole overlay element into the graph; afterwards the nearest
            // TrellisPlot or GridPanel ancestor is laid out, or the container itself when there is
            // no such ancestor.
            graph.load(elem);

            oc.invalidate();

            Container c=oc.getParent();
            while(c!=null && !((Object) c instanceof TrellisPlot) && !(c instanceof GridPanel))
                c=c.getParent();
            if (c!=null)
                c.doLayout();
            else
                oc.getLayout().layoutContainer(oc);

			// Now, who has a parent gets repainted,
			// who was not a leaf gets added back

			for (int i=0; i<dl.size(); i++)
			{
				SGDiscreteLegend dd=dl.get(i);
				// A legend still visible with a parent is repainted. One that load removed but
				// that may not be hidden is put back at its old index, or, when its parent is an
				// SGGraphOverlay, at index 0 if it was inside and through addLegend if not, and
				// the edit is marked invalid.
				if (dd.isVisible() && dd.getParent()!=null)
					dd.getParent().repaint();
				else if (!dd.okayToHide && legParent.get(i)!=null &&
					listener != null && listener.isDiscardable())
				{
					invalidOp = true;
					Container lp=(Container)legParent.get(i);
					dd.setVisible(true);
					if (lp instanceof SGGraphOverlay)
					{
						boolean in = inside.get(i).booleanValue();
						SGGraphOverlay oc2 = (SGGraphOverlay) lp;
						if (in)
							oc2.add(dd, 0);
						else
							oc2.addLegend(dd);
					}
					else
					{
						lp.add(dd, ((Integer)legIndex.get(i)).intValue());
					}
				}
			}

			// oops, let's discard this illegal operation
			if (invalidOp)
			{
				// An edit that would drop a required legend is rolled back through the listener
				// and discarded, and no repaint notice is sent.
				listener.undoAndDiscardLastAction();
				return;
			}



            // A registered property listener is told to invalidate; otherwise the whole graph
            // container repaints.
            if(pcl != null)
            {
                pcl.propertyChange(new PropertyChangeEvent(this, "invalidate", null, null));
            }
            else
            {
                graph.getGraphContainer().repaint();
            }
        }
        else
        {
            // Without a BaseOverlayContainer no relayout happens; only a repaint is requested.
            if(pcl != null)
            {
                pcl.propertyChange(new PropertyChangeEvent(this, "repaint", null, null));
            }
            else
            {
                JComponent panel = graph.getContainerFromSGElement(this);
                panel.repaint();
            }
        }
    }

    /*
     * returns bounds of overlay in graph container coordinates. If overlay
     * is does not have valid bounds, a null is returned.
     */
    public Rectangle getBounds()
    {
        // Adds the overlay container's position to the location of each ancestor up to and
        // including the graph container, e.g. a container at (5,5) in a panel at (10,20) inside a
        // graph container at (0,30) gives (15,55). The container must sit under the graph
        // container; null when it is not showing.
        Container container = graph.getContainerFromSGElement(this);
        if(container.isShowing())
        {
            Rectangle r = container.getBounds();
            int x = r.x;
            int y = r.y;
            do
            {
                container = container.getParent();
                Point p = container.getLocation();
                x += p.x;
                y += p.y;
            }
            while(container != graph.getGraphContainer());

            return new Rectangle(x,y,r.width,r.height);
        }
        return null;
    }

    /*
     * This method takes a data point within an overlay
     * and computes its the screen location
     */
    public Point2D convertDataToScreen(double xd, double yd)
    {
        // get value mappers
        NumericMapper xvalueMapper = StatGraphContext.getValueMapper(xEncoder);
        // The mappers come from the x and y encoders set by the last load, so conversions follow
        // that load's axes.
        NumericMapper yvalueMapper = StatGraphContext.getValueMapper(yEncoder);

        // convert to screen location
        return StatGraphContext.convertDataToScreen(xvalueMapper, yvalueMapper,xd, yd);
    }

    /**
     * Expects at least two elements, both Double: index 0 is x and index 1 is y.
     */
    public Point2D convertDataToScreen(Object[] data)
    {
        double xd = ((Double)data[0]).doubleValue();
        double yd = ((Double)data[1]).doubleValue();
        return convertDataToScreen(xd,yd);
    }


    /**
     * Inverse of convertDataToScreen using the same encoder mappers; the array holds data x then
     * y.
     */
    public double[] convertScreenToData(double xd, double yd)
    {
        NumericMapper xvalueMapper = StatGraphContext.getValueMapper(xEncoder);
        NumericMapper yvalueMapper = StatGraphContext.getValueMapper(yEncoder);
        return StatGraphContext.convertScreenToData(xvalueMapper, yvalueMapper,xd, yd);
    }

    /**
     * Same as saveCurrentFillAttrs, for the OutlineAttrs child.
     */
    private void saveCurrentLineAttrs()
    {
        if(listener != null && !loading)
        {
            Element savedElem = outlineAttrs == null ? elem.getOwnerDocument().createElement("OutlineAttrs") :
                               (Element)outlineAttrs.cloneNode(false);
            listener.actionPerformed(new SGActionEvent(this, savedElem));
        }
    }
    /**
     * A null color restores the default and is ignored when no snapshot exists. The undo record is
     * taken before _setLineColor changes OutlineAttrs.
     */
    public void setLineColor(Color color)
    {
        if(this != mainCopy)
        {
            mainCopy.setLineColor(color);
            return;
        }

        if(color == null && defaultOutlineAttrs == null)
            return;

        saveCurrentLineAttrs();
        _setLineColor(color);
        reload();
        _update();
    }

    /**
     * getLineColor starts from setDefaultDataLineStyle, while the default line starts from
     * setDefaultLineStyle before the snapshot is parsed over it.
     */
    private LineAttrs _getDefaultLine()
    {
        if(defaultOutlineAttrs == null)
            return null;

        LineAttrs ls = new LineAttrs();
        GraphStyle.setDefaultLineStyle(graph, elem.getAttribute("outlineAttrs"),
                                       ls, "Outlines");
        StatGraph.parseLineAttrs(graph, defaultOutlineAttrs, ls);
        return ls;
    }

    /**
     * Mirrors setFillColor for OutlineAttrs: snapshot first, child created on demand, null
     * restores the snapshot's color or removes the override, any other color is written as CX plus
     * six hex digits.
     */
    private void _setLineColor(Color color)
    {
        if(defaultOutlineAttrs == null)
            createDefaultAttrs();

        if(outlineAttrs == null)
        {
            outlineAttrs = elem.getOwnerDocument().createElement("OutlineAttrs");
            elem.appendChild(outlineAttrs);
        }

        if(color == null)
        {
            boolean use =  defaultOutlineAttrs.hasAttribute("color");
            color = _getDefaultLine().getColor();
            if(use)
                outlineAttrs.setAttribute("color", defaultOutlineAttrs.getAttribute("color"));
            else if(outlineAttrs.hasAttribute("color"))
                outlineAttrs.removeAttribute("color");
        }
        else
        {
            String clr =  "CX"+Integer.toHexString(color.getRGB()).substring(2);
            outlineAttrs.setAttribute("color", clr);
        }
    }

    /**
     * A negative pattern restores the snapshot's pattern or removes the override; any other value
     * is written as its decimal string, e.g. 3 is stored as "3".
     */
    private void _setPattern(int pattern)
    {
        if( pattern < 0 && defaultOutlineAttrs == null)
            return;
        if(defaultOutlineAttrs == null)
            createDefaultAttrs();

        if(outlineAttrs == null)
        {
            outlineAttrs = elem.getOwnerDocument().createElement("OutlineAttrs");
            elem.appendChild(outlineAttrs);
        }

        if( pattern < 0)
        {
            boolean use = defaultOutlineAttrs.hasAttribute("pattern");
            pattern = _getDefaultLine().getLinePattern();
            if(use)
                outlineAttrs.setAttribute("pattern", defaultOutlineAttrs.getAttribute("pattern"));
            else if(outlineAttrs.hasAttribute("pattern"))
                outlineAttrs.removeAttribute("pattern");
        }
        else
        {
            outlineAttrs.setAttribute("pattern", Integer.toString(pattern));
        }

    }

    /**
     * Unlike setLinePattern there is no early return: -1 on an overlay without a snapshot first
     * creates one and then restores from it.
     */
    public void setLineWidth(int thickness)
    {
        if(this != mainCopy)
        {
            mainCopy.setLineWidth(thickness);
            return;
        }

        saveCurrentLineAttrs();
        _setThickness(thickness);
        reload();
        _update();
    }

    private void _setThickness(int size)
    {
        if(defaultOutlineAttrs == null)
            createDefaultAttrs();

        if(outlineAttrs == null)
        {
            outlineAttrs = elem.getOwnerDocument().createElement("OutlineAttrs");
            elem.appendChild(outlineAttrs);
        }
        // Only -1 means revert; other values, including other negatives, are stored.
        // Double.toString stores 2 as 2.0.
        if( size == -1 )
        {
            boolean use =  defaultOutlineAttrs.hasAttribute("thickness");
            size =  _getDefaultLine().getWidth();
            if(use)
                outlineAttrs.setAttribute("thickness", defaultOutlineAttrs.getAttribute("thickness"));
            else if(outlineAttrs.hasAttribute("thickness"))
                outlineAttrs.removeAttribute("thickness");
        }
        else
        {
            outlineAttrs.setAttribute("thickness", Double.toString(size));
        }
    }

    /**
     * Grouping is held on the main copy, so stamps report the same state.
     */
    public boolean isGrouped()
    {
        return mainCopy.grouped;
    }

    private boolean hasColorResponse()
    {
        CRD crd =  getModel();
        return crd.isAvailable(Roles.COLORRESPONSE);

    }


    /**
     * Applies a saved state and returns the state it replaced, so passing the result back to undo
     * redoes the step. Stamps forward to the main copy; a state equal to the current element is a
     * no-op returning null.
     */
    public Object undo(Object state)
    {
        if(this != mainCopy)
            return mainCopy.undo(state);

        if( state instanceof Element)
        {
            Element oldElement = (Element) state;
            if(Util.isSame(oldElement, elem) )
                return null;

            String tag = oldElement.getTagName();
            // Display records carry only the display attribute; the record object is reused to
            // hold the current value and becomes the redo state.
            if( "Display".equals(tag) )
            {
                String display =  elem.hasAttribute("display") ? elem.getAttribute("display") : null;
                _setDisplayProperties( oldElement );

                if( display == null)
                    oldElement.removeAttribute("display");
                else
                    oldElement.setAttribute("display", display);
            }
            else if( "Transparency".equals( tag) )
            {
                // Transparency records work the same way, holding the FillAttrs transparency
                // attribute.
                String transparency = fillAttrs != null && fillAttrs.hasAttribute("transparency") ?
                                      fillAttrs.getAttribute("transparency") : null;

                _setTransparencyProperties( oldElement );

                if( transparency == null)
                    oldElement.removeAttribute("transparency");
                else
                    oldElement.setAttribute("transparency", transparency);

            }
            else if( "FillAttrs".equals( tag) )
            {
                // A shallow copy of the current child is kept for redo before the saved element is
                // installed as the new FillAttrs child.
                Element node = fillAttrs == null ? elem.getOwnerDocument().createElement("FillAttrs") :
                	(Element) fillAttrs.cloneNode(false);
                _setFillProperties(oldElement);
                oldElement = node;
            }
            else if ("OutlineAttrs".equals(tag) )
            {
                Element node = outlineAttrs == null ? elem.getOwnerDocument().createElement("OutlineAttrs") : (Element) outlineAttrs.cloneNode(false);

                _setOutlineProperties(oldElement);
                oldElement = node;
            }
            else
            {
                // Any other tag is taken as a full state from getState: display, outline, fill and
                // fill transparency are all restored, and a fresh full state is returned for redo.
                Element savedElem = getState();
                _setDisplayProperties( oldElement );
                _setOutlineProperties( StatGraph.getOptionAttrsElement(oldElement, "OutlineAttrs"));
                Element savedFill = StatGraph.getOptionAttrsElement(oldElement, "FillAttrs");
                _setFillProperties(savedFill);
                if(savedFill != null)
                    _setTransparencyProperties(savedFill);
                oldElement = savedElem;
            }
            reload();
            _update();
            return oldElement;
        }
		else if(state instanceof String)
		{
			// Commands look like border:true or border:false; the previous outline flag is
			// returned in the same form so the toggle can be reversed.
			String command = (String)state;
			if(command.startsWith("border"))
			{
				boolean isLineOn  = isOutlineOn();
				boolean flag = Boolean.parseBoolean(command.substring(command.indexOf(':')+1));
				setLineOn(flag);
				return "border:"+isLineOn;
			}
		}
        return null;
    }

    /**
     * DOM getAttribute yields an empty string for absent attributes, so when both sides lack
     * display nothing changes, and when only elem has it the attribute is removed.
     */
    private void _setDisplayProperties( Element newElem )
    {
        String display = newElem.getAttribute("display");
        String display2 = elem.getAttribute("display");
        if( display == null && display2 == null )
            return;

        if( display != null && display.equals(display2))
            return;
        else if(newElem.hasAttribute("display"))
            elem.setAttribute("display",display);
        else
            elem.removeAttribute("display");
    }

    /**
     * Installs oe as the OutlineAttrs child, appending when none exists, replacing when different,
     * or removing the child when oe is null. The saved elements come from elem's owner document,
     * which appendChild and replaceChild require.
     */
    private void _setOutlineProperties(Element oe )
    {
        if(oe != null)
        {
            if( outlineAttrs== null)
            {
                elem.appendChild(oe);
                outlineAttrs = oe;
            }
            else if( !Util.isSame(oe, outlineAttrs))
            {
                elem.replaceChild(oe, outlineAttrs);
                outlineAttrs = oe;
            }
        }
        else
        {
            if(outlineAttrs != null)
            {
                elem.removeChild(outlineAttrs);
                outlineAttrs = null;
            }
        }
    }

    /**
     * Same as _setOutlineProperties, for the FillAttrs child.
     */
    private void _setFillProperties(Element fe )
    {
        if(fe != null)
        {
            if(fillAttrs == null)
            {
                elem.appendChild(fe);
                fillAttrs = fe;
            }
            else if( !Util.isSame(fe, fillAttrs))
            {
                elem.replaceChild(fe, fillAttrs);
                fillAttrs = fe;
            }
        }
        else
        {
            if( fillAttrs != null)
            {
                elem.removeChild(fillAttrs);
                fillAttrs = null;
            }
        }
    }

    /**
     * An absent transparency counts as empty on both sides; only a difference triggers a change,
     * creating FillAttrs if needed before setting or removing the attribute.
     */
    private void _setTransparencyProperties(Element newElem)
    {
        String dt = newElem.getAttribute("transparency");
        String dt2 =  fillAttrs != null && fillAttrs.hasAttribute("transparency") ?
                      fillAttrs.getAttribute("transparency") : "";

        boolean update = !dt.equals(dt2);
        if( update )
        {
            if(fillAttrs == null)
            {
                fillAttrs = elem.getOwnerDocument().createElement("FillAttrs");
                elem.appendChild(fillAttrs);
            }

            if(newElem.hasAttribute("transparency"))
                fillAttrs.setAttribute("transparency", dt);
            else
                fillAttrs.removeAttribute("transparency");
        }
    }



    /**
     * Full undo state: a shallow copy of elem, attributes only, with shallow copies of the
     * FillAttrs and OutlineAttrs children appended; undo reaches it through its fallback branch by
     * tag.
     */
    public Element getState()
    {
        if(mainCopy != this)
            return mainCopy.getState();

        Element curState = (Element)elem.cloneNode(false);
        if(fillAttrs != null)
        {
        	Element fillState = (Element)fillAttrs.cloneNode(false);
            curState.appendChild(fillState);
        }
        if(outlineAttrs != null)
        {
            Element outlineState = (Element)outlineAttrs.cloneNode(false);
            curState.appendChild(outlineState);
        }
        return curState;
    }


    /**
     * getFillTrans returns fill transparency of overlay in percent; falls back to the data transparency.
     */
    public int getFillTrans()
    {
        // Returns percent: a stored fraction of 0.5 gives 50. A missing, non-numeric or negative
        // stored value falls back to the data transparency, also scaled by 100 and truncated.
        if(this != mainCopy)
            return mainCopy.getFillTrans();

        int value = -1;

        if(fillAttrs != null && fillAttrs.hasAttribute("transparency"))
        {
            String str =fillAttrs.getAttribute("transparency");
            if(StatGraph.isNumber(str))
                value = (int)(100*Double.parseDouble(str));
        }
        if(value < 0)
            value = (int) (100*getDataTransparency());
        return value;
    }

    /**
     * -1 removes the stored transparency; other values are percent stored as a fraction, e.g. 50
     * is written as 0.5.
     */
    public void setFillTrans(int value)
    {
        if(this != mainCopy)
        {
            mainCopy.setFillTrans(value);
            return;
        }

        double dvalue = value == -1 ? -1 : 1.0*value/100;
        double oldValue = getFillTrans();

        if(dvalue == oldValue)
            return;

        if(fillAttrs == null)
        {
            fillAttrs = elem.getOwnerDocument().createElement("FillAttrs");
            elem.appendChild(fillAttrs);
        }
        // The undo record holds only the old transparency attribute, absent when none was stored;
        // this record is made even while loading.
        if(listener != null)
        {
        	Element savedElem =  elem.getOwnerDocument().createElement("Transparency");

            if(fillAttrs.hasAttribute("transparency"))
            {
            	savedElem.setAttribute("transparency", fillAttrs.getAttribute("transparency"));
            }
            listener.actionPerformed(new SGActionEvent(this, savedElem));
        }

        if(dvalue == -1)
        {
            fillAttrs.removeAttribute("transparency");
        }
        else
        {
            fillAttrs.setAttribute("transparency", Double.toString(dvalue));
        }
        reload();
        _update();
    }

    /**
     * getOverlayType returns the overlay type
     */
    public int getOverlayType() { return 40; }

    /**
     * Walks up from the registered view container to the nearest SGOverlayContainer; null when
     * there is none.
     */
    public SGOverlayContainer getContainer()
    {
        Container container = graph.getContainerFromSGElement(this);
        while(container != null && !(container instanceof SGOverlayContainer))
            container = container.getParent();

        if(container instanceof SGOverlayContainer)
            return (SGOverlayContainer) container;

        return null;
    }

    /**
     * Replaces any previous listener; only one is kept.
     */
    public void addActionListener(SGActionListener aListener)
    {
        listener = aListener;
    }

    public void addPropertyChangeListener(PropertyChangeListener pcl)
    {
        this.pcl = pcl;
    }

    /*
     * getDefaultFillColor returns the color used when computed by graph;
     *                     null when driven by a color response or by the group
     */
    public Color getDefaultFillColor()
    {
        // May take the default snapshot. Null when a color response is in the role map or the
        // group supplies the color; otherwise the snapshot's fill color.
        if(this != mainCopy)
            return mainCopy.getDefaultFillColor();

        if(defaultFillAttrs == null)
            createDefaultAttrs();

        Object colorResponse = roleMap.get("COLORRESPONSE");
        if(colorResponse != null)
            return null;

        if(!defaultFillAttrs.hasAttribute("color") && grouped)
            return null;

        return _getDefaultFill().getColor();
    }


    /**
     * getDefaultLinePattern returns the pattern used when computed by graph
     */
    public int getDefaultLinePattern()
    {
        // -1 when the group supplies the pattern: no explicit default pattern, grouped, and fill
        // off.
        if(this != mainCopy)
            return mainCopy.getDefaultLinePattern();

        if(defaultOutlineAttrs == null)
            createDefaultAttrs();

        if(!defaultOutlineAttrs.hasAttribute("pattern") && grouped && !isFillOn())
            return -1;

        return _getDefaultLine().getLinePattern();
    }

    /**
     * getDefaultLineWidth returns the width in pixels used when computed by graph
     */
    public int getDefaultLineWidth()
    {
        if(this != mainCopy)
            return mainCopy.getDefaultLineWidth();

        if(defaultOutlineAttrs == null)
            createDefaultAttrs();

        return _getDefaultLine().getWidth();
    }

    /**
     * getDefaultLineColor returns the color used when computed by graph
     *                    null means color response without fill, or grouped
     */
    public Color getDefaultLineColor()
    {
        if(this != mainCopy)
            return mainCopy.getDefaultLineColor();

        if(defaultOutlineAttrs == null)
            createDefaultAttrs();

        // Null when a color response exists and fill is off, or when the group supplies the color;
        // otherwise the snapshot's line color.
        Object colorResponse = roleMap.get("COLORRESPONSE");

        // if don't draw lines if color resp and nofill; probably part of another fill plot (heat map, density, etc.)
        if(colorResponse != null && !isFillOn())
            return null;

        if(!defaultOutlineAttrs.hasAttribute("color") && grouped)
            return null;

        return _getDefaultLine().getColor();
    }


    /**
     * getDefaultFillColorSource()
     * @return Response: Grouped by or Automatic
     */
    public String  getDefaultFillColorSource()
    {
        // Localized label for where the default fill color comes from, checked in the same order
        // as getDefaultFillColor.
        if(this != mainCopy)
            return mainCopy.getDefaultFillColorSource();

        if(defaultFillAttrs == null)
            createDefaultAttrs();

        Object colorResponse = roleMap.get("COLORRESPONSE");
        if(colorResponse != null)
            return RB.getStringResource("response.txt");

        if(!defaultFillAttrs.hasAttribute("color") && grouped)
            return RB.getStringResource("group.txt");

        return RB.getStringResource("automatic.txt");
    }

    /**
     * getDefaultLineWidthSource()
     */
    public String  getDefaultLineWidthSource()
    {
        return RB.getStringResource("automatic.txt");
    }

     /**
     * getDefaultLineColorSource()
     * @return - Response: Grouped by or Automatic
     */
    public String  getDefaultLineColorSource()
    {
        // Chooses the label under the same conditions as getDefaultLineColor.
        if(this != mainCopy)
            return mainCopy.getDefaultLineColorSource();

        if(defaultOutlineAttrs == null)
            createDefaultAttrs();

        Object colorResponse = roleMap.get("COLORRESPONSE");

        if(colorResponse != null && !isFillOn())
            return RB.getStringResource("response.txt");

        if(!defaultOutlineAttrs.hasAttribute("color") && grouped)
            return RB.getStringResource("group.txt");

        return RB.getStringResource("automatic.txt");
    }

    /**
     * getDefaultLinePatternSource()
     * @return - Grouped by or Automatic
     */
    public String getDefaultLinePatternSource()
    {
        // Group label under the same conditions in which getDefaultLinePattern returns -1.
        if(this != mainCopy)
            return mainCopy.getDefaultLinePatternSource();

        if(defaultOutlineAttrs == null)
            createDefaultAttrs();

        if(!defaultOutlineAttrs.hasAttribute("pattern") && grouped && !isFillOn())
            return RB.getStringResource("group.txt");

        return RB.getStringResource("automatic.txt");
    }

    /**
     * Stamps made so far; valid stamp indices run from 0 to numOfCopies - 1.
     */
    private int numOfCopies = 0;
    /**
     * newStamp fills in the fields this constructor leaves unset; _setAttributeElements is not run
     * for a stamp.
     */
    SGPolygonOverlay(){}

    
    /**
     * Stamps in creation order, created on the first newStamp call and null until then.
     */
    private ArrayList clones;
    /**
     * newStamp() creates a new duplicate of this overlay
     * @return a duplicate of this overlay
     */
    public Stampable newStamp ()
    {
        // The stamp shares graph and elem with this overlay so edits forwarded to the main copy
        // reach one element. Its name appends the stamp number, e.g. P becomes P: 1 for the first
        // stamp.
        if (clones == null) clones = new ArrayList();

        SGPolygonOverlay clone = new SGPolygonOverlay();
        clone.graph = graph;
        clone.elem = elem; // same elem
        clone.mainCopy = this;
        clone.name = name + ": " + (numOfCopies+1);
        clones.add(clone);
        

        // for undo to work, each cloned overlay shall have distinct element, clone once more
        Element celem = (Element) elem.cloneNode(false);
        // The shallow copy is renamed and registered in both directions, giving each stamp its own
        // element for lookups.
        celem.setAttribute("name", clone.name);
        graph.addElementObjectPair(celem, clone);

        // for clone, need to add a pair of element, navigating in the reverse order
        graph.addSGElementElementPair(clone, celem);

        // view panel is needed for load once. so add a distinct (overlay, view panel) pair

        SGOverlayContainer c=this.getContainer();
        // The stamp's view is the first CompositeComponent in the graph overlay's stamp at the
        // same index; numOfCopies still equals this stamp's index because it is incremented last.
        CompositeComponent component=null;
        if (c instanceof SGGraphOverlay)
        {
            SGGraphOverlay sggo =
                (SGGraphOverlay) ((SGGraphOverlay)c).getStamp(numOfCopies);
            Component cc[]= sggo.getComponents();
            for (int i=0; i<cc.length; i++)
                if (cc[i] instanceof CompositeComponent)
                {
                    component=(CompositeComponent) cc[i];
                    break;
                }
        }
        if (component!=null)
            graph.addSGElementContainerPair(clone, component);


        numOfCopies++;
        return clone;
    }

    /**
     * getStamp(index) returns the "index"-th stamp of this SGOverlay (starts with 0)
     */
    public Stampable getStamp(int index)
    {
        // Null for indices at or past numOfCopies.
        if (index < numOfCopies)
            return (Stampable) clones.get(index);
        else
            return null;
    }

    /**
     * Empty when the current display equals the default snapshot, case ignored, meaning not
     * overridden; otherwise a localized label built from the live fill and outline flags.
     */
    public String getDisplay()
    {
        if(this != mainCopy)
            return mainCopy.getDisplay();

        String display = elem.getAttribute("display");

        if(defaultDisplay == null && display == null)
            return "";

        if(defaultDisplay != null && defaultDisplay.equalsIgnoreCase(display))
            return "";

		boolean join = isOutlineOn();
		boolean fillOn = isFillOn();

		if(join && fillOn) return RB.getStringResource("fillOutline.txt");
		if(join) return RB.getStringResource("outline.txt");
		if(fillOn) return RB.getStringResource("fill.txt");
		return RB.getStringResource("none.txt");
    }

    /**
     * Takes a localized label; null or empty falls back to the raw default display, and anything
     * not matching the fill, outline or fill-and-outline labels maps to an empty display, which
     * removes the attribute.
     */
    public void setDisplay(String value)
    {
        if(this != mainCopy)
        {
            mainCopy.setDisplay(value);
            return;
        }
        if(value == null || value.length() == 0)
        {
            value = defaultDisplay;
        }

        String display;
        if(RB.getStringResource("fill.txt").equalsIgnoreCase(value))
            display = "FILL";
        else if(RB.getStringResource("outline.txt").equalsIgnoreCase(value))
            display = "OUTLINE";
        else if(RB.getStringResource("fillOutline.txt").equalsIgnoreCase(value))
            display = "FILL OUTLINE";
        else
            display = "";

        // An unchanged display, case ignored, ends here with no undo record or reload.
        if(elem.getAttribute("display").equalsIgnoreCase(display))
            return;

        if(listener != null)
        {
			Element savedElem =elem.getOwnerDocument().createElement("Display");
			String dd = elem.getAttribute("display");
			// An absent display is recorded as absent, so undoing removes the attribute again.
			if(dd != null && dd.length() > 0)
				savedElem.setAttribute("display", dd);
			listener.actionPerformed(new SGActionEvent(this, savedElem));
		}

		if(display.length() > 0)
			elem.setAttribute("display", display);
		else
			elem.removeAttribute("display");

        reload();
        _update();
    }

    /**
     * Labels the parsed default; with the line flag off the fill label is returned, which also
     * covers a pattern-only default.
     */
    public String getDefaultDisplay()
    {
		boolean []display = _getDefaultDisplay();

        if(display[FILL] && display[LINE])
            return RB.getStringResource("fillOutline.txt");
        else if(display[LINE])
            return RB.getStringResource("outline.txt");
        return RB.getStringResource("fill.txt");
    }

    /**
     * createDefaultAttrs also records defaultDisplay, so it has to run before parsing.
     */
    private boolean[] _getDefaultDisplay()
    {
        if(this != mainCopy)
            return mainCopy._getDefaultDisplay();

        if(defaultFillAttrs == null)
            createDefaultAttrs();
		return parseDisplay(defaultDisplay);
    }

    public boolean isDefaultFillOn()
    {
		return _getDefaultDisplay()[FILL];
    }

    public boolean isDefaultLineOn()
    {
		return _getDefaultDisplay()[LINE];
    }

    /**
     * Clears state computed by the last load on this copy and, recursively, on every stamp, so
     * PolygonParser.load starts from fresh encoders and styles with fill on.
     */
    protected void reinit()
    {
        setUseFillTransparency(false);
        setUseLineThickness(false);
        setUseMarkerSize(false);
        setUseMarkerTransparency(false);
        setUseMarkerWeight(false);
        attrVarMap.clear();

        lineColorEncoder = null;
        fillColorEncoder = null;

        lineEncoder = null;
        outlineStyle = new LineAttrs();

        fillOn = true;
        fillStyle = new FillAttrs();

        for(int cntr = 0; cntr < numOfCopies; cntr++)
            ((SGPolygonOverlay) clones.get(cntr)).reinit();
    }

    /**
     * Per-copy where information; reload hands each copy's value to the graph before parsing that
     * copy.
     */
    private WhereInfo whereInfo = null;
    public WhereInfo getWhereInfo() {return whereInfo;}
    public void setWhereInfo(WhereInfo info)
    {
        whereInfo = info;
    }

    /**
     * True while reload is parsing; blocks re-entry into reload and stops setters the parser
     * triggers from recording undo.
     */
    private boolean loading = false;
    /**
     * Indices into the display flag arrays built by parseDisplay and getDisplayFlags.
     */
    static final int FILL = 0;
    static final int LINE = 1;
    static final int PATTERN = 2;

    /**
     * Rebuilds the overlay from elem: resets state, parses the main copy, then every stamp with
     * its own where information and context count, and ends with _update. Style counters are reset
     * before each parse unless the style cycles attributes.
     */
    private void  reload() {

        if(loading)
            return;
        loading = true;

        // Discrete axis flags are read before reinit and resetStaticFields so they can be fed into
        // the axis type decision below.
        boolean saveDiscreteX = isDiscreteX();
        boolean saveDiscreteY = isDiscreteY();

        reinit();
        graph.resetStaticFields();

        // Parsing runs under the session locale; the default is set back to StatGraph.systemLocale
        // at the end.
        Locale.setDefault (graph.getSasSessionLocale());

        // mark as need to do full reconnect
        needConnect = true;
            
        if(numOfCopies > 0)
        {
        	for(int i = 0; i < numOfCopies; i++)
        	{
        		((SGPolygonOverlay) clones.get(i)).needConnect=true;
        	}
		}
        
        if(!graph.style.isCycleAttrs())
            graph.style.resetCounters();

        // The context count for this copy's context name goes to the style before the main copy is
        // parsed.
        graph.style.setContextCount(StatGraphContext.getContextCount(getContextName()));

        graph.setWhereInfo(whereInfo);

        SGOverlayContainer c = getContainer();
        if(c instanceof SGGraphOverlay)
        {
        	Element e = ((SGGraphOverlay)c).getElement();
        	String tag = e.getTagName();
        	int[] types = null;
        	int[] types2 = null;
        	// For a LayoutPrototype the user axis types come from its parent: types holds the
        	// primary axes and types2 the secondary ones, index 1 for x and index 0 for y; -1
        	// leaves an axis undecided.
        	if(tag.startsWith("LayoutPrototype"))
        	{
        		Element parentNode = (Element)e.getParentNode();
        		types = LayoutDataLatticeParser.getUserDefinedAxisTypes(parentNode, true);
        		types2 = LayoutDataLatticeParser.getUserDefinedAxisTypes(parentNode, false);
        	}

        	if(types == null) { types = new int[2]; types[1] = -1; types[0] =-1;}
        	if(types2 == null) { types2 = new int[2]; types2[1] = -1; types2[0] =-1;}

        	// 2 marks a discrete axis
        	if(saveDiscreteX)
        	{
        		// 2 marks a discrete axis: a discrete x on X2 sets types2[1], otherwise types[1];
        		// e.g. a discrete y on Y sets types[0] to 2.
        		if(getXAxis().equalsIgnoreCase("X2"))
        			types2[1] = 2;
        		else
        			types[1] = 2;
        	}

        	if(saveDiscreteY)
        	{
        		if(getYAxis().equalsIgnoreCase("Y2"))
        			types2[0] = 2;
        		else
        			types[0] = 2;
        	}

        	LayoutOverlayParser.decideAxesType(graph, e, types, types2);
        }

        PolygonParser.load(graph,this, elem);

        if(numOfCopies > 0)
        {
            for(int cntr = 0; cntr < numOfCopies; cntr++)
            {
                SGPolygonOverlay bar = (SGPolygonOverlay) clones.get(cntr);
                if(!graph.style.isCycleAttrs())
                    graph.style.resetCounters();

                graph.style.setContextCount(StatGraphContext.getContextCount(bar.getContextName()));

                // mark as need to do full reconnect
                bar.needConnect = true;

                graph.setWhereInfo(bar.whereInfo);
                PolygonParser.load(graph, bar, elem);
            }
        }
        graph.setWhereInfo(null);
        Locale.setDefault(StatGraph.systemLocale);
        loading=false;
        _update();
    }

    /**
     * needConnect is cleared when the superclass reports no connection; otherwise it keeps its
     * value.
     */
    public boolean connectNetwork()
    {
        boolean connect = super.connectNetwork();
        if(!connect)
            needConnect = false;
        return connect;
    }

	/**
	 * Raw display keywords for a pair of flags; both off yields NONE.
	 */
	public static String getDisplay(boolean fillOn, boolean lineOn)
	{
		String display;
		if(fillOn && lineOn) display = "FILL OUTLINE";
		else if(fillOn) display ="FILL";
		else if(lineOn) display = "OUTLINE";
		else display = "NONE";
		return display;
	}

    /**
     * Fill color is editable only when no color response is mapped.
     */
    public boolean isFillColorEditable()
    {

        Object colorResponse = roleMap.get("COLORRESPONSE");
        return colorResponse == null;
    }

    public boolean isLineColorEditable()
    {
        Object colorResponse = roleMap.get("COLORRESPONSE");
        return colorResponse == null;
    }

	/**
	 * An empty or standard string is replaced by the style's Polygon displayOpts. all sets every
	 * flag; otherwise each token sets its flag and the first unrecognized token sets LINE and ends
	 * the scan. If nothing is set, LINE is set, so FILL OUTLINE gives fill and line, and an empty
	 * style value gives line only.
	 */
	private boolean[] parseDisplay(String str)
	{
		boolean[] flags = new boolean[] {false, false, false};

    	if(str.length() == 0 || str.equalsIgnoreCase("standard"))
    	{
    		str = graph.style.getStyleAttribute("Polygon", "displayOpts");
    	}

    	if(str == null) str = "";

    	if(str.equalsIgnoreCase("all"))
    	{
    		flags[FILL] = true;
    		flags[LINE] = true;
    		flags[PATTERN] = true;
    	}
    	else
    	{
    		String opts[] = StatGraph.parseList2String(str);

    		for(int i = 0; i < opts.length; i++)
    		{
    			if (opts[i].equalsIgnoreCase("outline"))
    			{
    				flags[LINE] = true;
    			}
    			else if (opts[i].equalsIgnoreCase("fill"))
    			{
    				flags[FILL] = true;
    			}
    			else if (opts[i].equalsIgnoreCase("fillPattern"))
    			{
    				flags[PATTERN] = true;
    			}
    			else
    			{
					flags[LINE] = true;
    				break;
    			}
    		}
    	}

    	if(!flags[FILL] && !flags[LINE] && !flags[PATTERN])
    		flags[LINE] = true;

		return flags;
	}

	/**
	 * Empty when the flags match the style default, so callers remove the attribute. Otherwise
	 * keywords are prefixed in the order FILL, OUTLINE, FILLPATTERN: fill and line give OUTLINE
	 * FILL, line alone gives OUTLINE.
	 */
	private String generateDisplay(boolean[] flags)
	{
		boolean[] defaultFlags = parseDisplay("");
		boolean displayNeeded = flags[FILL] != defaultFlags[FILL] || flags[LINE]!= defaultFlags[LINE] || flags[PATTERN] != defaultFlags[PATTERN];

		String display ="";
		if(!displayNeeded)
			return display;

		if(flags[FILL])
			display = "FILL";
		if(flags[LINE])
			display = "OUTLINE "+display;
		if(flags[PATTERN])
			display = "FILLPATTERN "+display;

		return display.trim();
	}

	/**
	 * On/off state from the last load, indexed by FILL, LINE and PATTERN.
	 */
	private boolean[] getDisplayFlags()
	{
		boolean[] flags = new boolean[3];

		flags[FILL] = isFillOn();
		flags[LINE] = isOutlineOn();
		flags[PATTERN] = isFillPatternOn();
		return flags;
	}


}
