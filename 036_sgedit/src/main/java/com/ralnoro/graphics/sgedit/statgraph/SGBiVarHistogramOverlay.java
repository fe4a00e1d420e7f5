/*
 * Keeps a bivariate histogram overlay's XML element in step with how it is drawn, so that the
 * editor can inspect it, change it and undo the changes. The instance built from an element is the
 * main copy. newStamp makes clones that share its graph context and element, and most setters on a
 * clone forward to the main copy. The main copy changes its own fill and edge styles, copies the
 * same values into each clone, and writes the change into the FillAttrs or OutlineAttrs child or
 * the display attribute. It then calls _update, which marks containers dirty, reloads the graph
 * from the element and redoes the layout. Before a change, setters send the prior state to the
 * action listener, and undo applies such a state and returns the state that reverses it.
 */
package com.ralnoro.graphics.sgedit.statgraph;

import com.ralnoro.graphics.applets.statgraph.GraphStyle;
import com.ralnoro.graphics.applets.statgraph.StatGraph;
import com.ralnoro.graphics.applets.statgraph.sgchart.attrs.FillAttrs;
import com.ralnoro.graphics.applets.statgraph.sgchart.attrs.LineAttrs;
import com.ralnoro.graphics.applets.statgraph.sgchart.composite.BaseOverlayContainer;
import com.ralnoro.graphics.applets.statgraph.sgchart.entry.GridPanel;
import com.ralnoro.graphics.applets.statgraph.sgchart.grid.TrellisPlot;
import com.ralnoro.graphics.applets.statgraph.sgchart.legend.LegendComponent;
import com.ralnoro.graphics.applets.statgraph.sgchart.overlays.BiVarHistogramOverlay;
import com.ralnoro.graphics.sg.interfaces.BiVarHistogramInterface;
import com.ralnoro.graphics.sg.interfaces.DefaultAreaInterface;
import com.ralnoro.graphics.sg.interfaces.SGEEArea;
import com.ralnoro.graphics.sg.interfaces.SGOverlay;
import com.ralnoro.graphics.sg.interfaces.SGOverlayContainer;
import com.ralnoro.graphics.sg.util.SGActionEvent;
import com.ralnoro.graphics.sg.util.SGActionListener;
import com.ralnoro.graphics.sg.util.Util;
import com.ralnoro.graphics.util.gtk.ContinuousRangeToNumericMap;
import com.ralnoro.graphics.util.gtk.ContinuousRangeToNumericMapper;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.geom.Point2D;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;

import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.RepaintManager;

import org.w3c.dom.Element;

/**
* 
* SGBiVarHistogramOverlay is the editor's wrapper for a BiVarHistogramOverlay
* object. It implements the BiVarHistogramInterface, the overlay's graph object
* inspector, together with the SGOverlay interface, which passes events like
* mouse events and property change events to overlays, and the
* DefaultAreaInterface, which makes it possible to inspect and change the
* default attributes of the graph object.
* 
*/

public class SGBiVarHistogramOverlay extends BiVarHistogramOverlay implements
        SGEEArea, BiVarHistogramInterface, SGOverlay, DefaultAreaInterface,
        CopyDefaultInterface,Stampable 
{
    /**
     * Graph context shared by the main copy and its clones; it is used for name generation, style
     * defaults, container lookup and reloading the graph.
     */
    StatGraphContext graph;
    /**
     * The overlay's XML element; newStamp hands the same reference to every clone, so all
     * attribute writes go to one element.
     */
    Element elem;
    /**
     * Child elements of elem holding fill and outline options; they may be null, in which case
     * setters create and append them on demand and undo can replace or remove them.
     */
    Element fillAttrs;
    Element outlineAttrs;
    /**
     * Shallow copies of the option children taken by createDefaultAttrs the first time a default
     * is needed, or shared by reference through copyDefaultAttrs; null means no default has been
     * captured yet, which several setters treat as "nothing to reset to".
     */
    Element defaultFillAttrs;
    Element defaultOutlineAttrs;
    /**
     * Name registered with the graph's name generator; clones get this name with "_*_" and their
     * index appended.
     */
    String name;
    /**
     * Only the main copy's flag is read or written, through isSelected and setSelected.
     */
    boolean selected;

    /**
     * Creates the wrapper for the given XML element, registering its name
     * or generating one if the element has none
     */
    public SGBiVarHistogramOverlay(StatGraphContext graph, Element elem)
    {
        this.graph = graph;
        this.elem = elem;
        // Marks this instance as the main copy; clones are built with the no-argument constructor
        // and get mainCopy set by newStamp instead.
        mainCopy = this;
        // DOM getAttribute returns an empty string for a missing attribute, so both tests below
        // are needed to tell a real name from no name.
        name = elem.getAttribute("name");
        if (name != null && !name.equals(""))
        {
            graph.nameGenerator.add(name);
        }
        else
        {
            // A missing name is generated from the element's _stmt attribute and written back so
            // that the element carries it from now on.
            name = graph.nameGenerator.get(elem.getAttribute("_stmt"));
            elem.setAttribute("name", name);
        }
        _setAttributeElements();
    }

    protected void _setAttributeElements()
    {
        // Either lookup may leave its field null when the element has no such child, and the rest
        // of the class checks for that.
        fillAttrs = StatGraph.getOptionAttrsElement(elem, "FillAttrs");
        outlineAttrs = StatGraph.getOptionAttrsElement(elem, "OutlineAttrs");
    }

    /**
     * Returns the current edge line color
     */
    public Color getLineColor() 
    {
        // A clone answers with the main copy's state so that every stamp reports the same values
        // to the inspector.
        if (mainCopy != this)
        {
            return mainCopy.getLineColor();
        }
        Color color;
        // With the outline on, the live edge style is read; with it off, the color is rebuilt from
        // the style's data-line defaults and then the OutlineAttrs child, giving the color the
        // outline would show if switched on.
        if (isLineOn()){
            color = edgeStyle.getColor();
        }
        else
        {
            LineAttrs ls = new LineAttrs();
            GraphStyle.setDefaultDataLineStyle(graph, 
                    elem.getAttribute("outlineAttrs"),
                        ls, "Outlines");
            if(outlineAttrs != null) 
            {
                StatGraph.parseLineAttrs(graph, outlineAttrs, ls);
            }
            color = ls.getColor();
        }
        // getRGB packs alpha and RGB into one int, so a color only counts as default when all four
        // channels match; null tells the inspector that the default is in use.
        if (color.getRGB() == getDefaultLineColor().getRGB())
        {
            return null;
        }
        else
        {
            return color;
        }
    }

    /**
     * Sets the line pattern for the data component's line or curve
     * 
     * @param lineStyle the integer code for the line pattern
     */
    public void setLinePattern(int lineStyle) 
    {
        if (mainCopy != this)
        {
            mainCopy.setLinePattern(lineStyle);
            return;
        }
        // The OutlineAttrs state is sent to the listener before _setPattern changes it, so undo
        // can restore it; a negative pattern selects the default.
        saveCurrentLineAttrs();
        _setPattern(lineStyle);
        _update();
    }

    /**
     * Returns the integer code for the current line pattern
     * 
     * @return the current pattern code
     */
    public int getLinePattern() 
    {

        if (mainCopy != this)
        {
            return mainCopy.getLinePattern();
        }
        int pattern;
        if(isLineOn())
        {
            // The pattern is derived the same way as the color in getLineColor, and -1 is returned
            // when it equals the default pattern.
            pattern = edgeStyle.getLinePattern();
        }
        else
        {
            LineAttrs ls = new LineAttrs();
            GraphStyle.setDefaultDataLineStyle(graph, 
                    elem.getAttribute("outlineAttrs"),
                    ls, "Outlines");
            if(outlineAttrs != null) 
            {
                StatGraph.parseLineAttrs(graph, outlineAttrs, ls);
            }
            pattern = ls.getLinePattern();
        }
        if (pattern == getDefaultLinePattern())
        {
            return -1;
        }
        else
        {
            return pattern;
        }
    }

    /**
     * Returns the current line width
     */
    public int getLineWidth()
    {
        if (mainCopy != this)
        {
            return mainCopy.getLineWidth();
        }
        int width;
        if(isLineOn())
        {
            // The width is derived like the color in getLineColor; a width equal to the default
            // width is reported as -1.
            width = edgeStyle.getWidth();
        }
        else
        {
            LineAttrs ls = new LineAttrs();
            GraphStyle.setDefaultDataLineStyle(graph,
                    elem.getAttribute("outlineAttrs"),
                        ls, "Outlines");
            if(outlineAttrs != null) 
            {
                StatGraph.parseLineAttrs(graph, outlineAttrs, ls);
            }
            width = ls.getWidth();
        }
            if (width == getDefaultLineWidth())
            {
                return -1;
            }
            else
            {
                return width;
            }
    }

    /**
     * True only when this copy, the main copy and every clone still have needConnect set; with no
     * clones it is just the main copy's flag. _update sets the flag on clones and connectNetwork
     * clears it on failure.
     */
    private boolean isAllNeedConnect() {
        boolean anc = needConnect;
        if (this != mainCopy) {
            anc &= mainCopy.needConnect;
        }
        // The clone list and its count live on the main copy, so the loop reads them from there
        // even when called on a clone.
        for (int i = 0; i < mainCopy.numOfCopies; i++) {
            SGBiVarHistogramOverlay overlay =
                (SGBiVarHistogramOverlay) mainCopy.clones.get(i);
            anc &= overlay.needConnect;
        }
        return anc;
    }

    /**
     * Sets whether the outline should be displayed
     * 
     * @param onOrOff a boolean indicating whether the outline should be on
     */
    public void setLineOn(boolean onOrOff) 
    {
        if (this != mainCopy) {
            mainCopy.setLineOn(onOrOff);
            return;
        }
        // While every copy is still waiting to connect, only the main copy's edge flag is changed;
        // nothing is recorded for undo, the element is left alone and _update is not run.
        if(isAllNeedConnect())
        {
            setEdgeOn(onOrOff);
            return;
        }

       // With paintChildren set, the main flag is assigned directly and each clone is switched
       // through setEdgeOn, with no undo record, element change or redraw.
       if (graph.paintChildren) {
            edgeOn = onOrOff;
            for (int i = 0; i < numOfCopies; i++) {
                SGBiVarHistogramOverlay overlay =
                    (SGBiVarHistogramOverlay) clones.get(i);
                overlay.setEdgeOn(onOrOff);
            }
            return;
        }
        // A Display element holding the current display attribute, or none when it is absent, is
        // sent so that undo's Display branch can put the attribute back.
        if(listener != null)
        {
            Element savedElem = elem.getOwnerDocument().
                createElement("Display");
            if (elem.hasAttribute("display")) {
                savedElem.setAttribute("display",
                    elem.getAttribute("display"));
            }
            listener.actionPerformed(new SGActionEvent(this, savedElem));
        }
        setEdgeOn(onOrOff);
        for (int i = 0; i < numOfCopies; i++)
        {
            ((SGBiVarHistogramOverlay)clones.get(i)).setEdgeOn(onOrOff);
        }
        // The defaults are fill on and edge off; a state matching them drops the attribute, and
        // otherwise the state is encoded as ALL, FILL, OUTLINE or NONE. For example, turning the
        // edge on with fill on writes ALL.
        boolean defaultEdge  = false;
        boolean defaultFill = true;
        boolean fill = isFillOn();
        boolean edge = isEdgeOn();
        if (defaultFill == fill && defaultEdge == edge)
        {
            elem.removeAttribute("display");
        }
        else if (fill && edge)
        {
            elem.setAttribute("display", "ALL");
        }
        else if (fill)
        {
            elem.setAttribute("display", "FILL");
        }
        else if (edge)
        {
            elem.setAttribute("display", "OUTLINE");
        }
        else
        {
            elem.setAttribute("display", "NONE");
        }
        // Switching the edge on reloads its color from style defaults and any OutlineAttrs color
        // so that the outline does not keep a stale color.
        if (edge)
        {
            _setLineOnColor();
        }
        _update();
   }

    /**
     * Rebuilds the outline color from the plain line-style defaults, and parses OutlineAttrs only
     * when it carries a color. Only the color is copied into edgeStyle and the clones, while
     * pattern and width are left as they are.
     */
    private void _setLineOnColor()
    {
        LineAttrs ls = new LineAttrs();
         GraphStyle.setDefaultLineStyle(graph,
            elem.getAttribute("outlineAttrs"),
                    ls, "Outlines");
        if (outlineAttrs != null 
            && outlineAttrs.hasAttribute("color"))
        {
            StatGraph.parseLineAttrs(graph, outlineAttrs, ls);
        }
        edgeStyle.setColor(ls.getColor());
        for (int i = 0; i < numOfCopies; i++)
  
        {
            SGBiVarHistogramOverlay overlay = 
                    (SGBiVarHistogramOverlay)clones.get(i);
            overlay.edgeStyle.setColor(edgeStyle.getColor());
        }

    }

    /**
     * Calls the superclass directly, so clones and internal callers can switch fill without
     * forwarding, undo recording or a redraw.
     */
    private void _setFillOn(boolean flag) 
    {
        super.setFillOn(flag);
    }

    /**
     * Resets fillStyle to the data fill defaults for contextName and applies FillAttrs only when
     * it holds a color; the clones receive just the resulting color.
     */
    private void _setFillOnColor() 
    {
        GraphStyle.setDefaultDataFillStyle(graph,
                        elem.getAttribute("fillAttrs"),
                        fillStyle, contextName);
        if(fillAttrs != null) 
        {
            if (fillAttrs.hasAttribute("color"))
            {
                StatGraph.parseFillAttrs(graph, fillAttrs, fillStyle);
            }
        }
        for (int i = 0; i < numOfCopies; i++)
        {
            SGBiVarHistogramOverlay overlay = 
                    (SGBiVarHistogramOverlay)clones.get(i);
            overlay.fillStyle.setColor(fillStyle.getColor());
        }
    }


    /**
     * Sets whether the component is filled
     * 
     * @param onOrOff a boolean indicating whether it is
     */
    public void setFillOn(boolean onOrOff)
    {
        if (mainCopy != this) {
            mainCopy.setFillOn(onOrOff);
            return;
        }
        // The early paths below mirror setLineOn: with every copy waiting to connect only the
        // superclass flag changes, and with paintChildren the flags are set without recording or
        // redrawing.
        if(isAllNeedConnect())
        {
            super.setFillOn(onOrOff);
            return;
        }

        if (graph.paintChildren) {
            fillOn = onOrOff;
            for (int i = 0; i < numOfCopies; i++) {
                SGBiVarHistogramOverlay overlay =
                    (SGBiVarHistogramOverlay) clones.get(i);
                overlay._setFillOn(onOrOff);
            }
            return;
        }
        // The prior display attribute is recorded for undo before any flag changes.
        if(listener != null)
        {
            Element savedElem = elem.getOwnerDocument().
                createElement("Display");
            if (elem.hasAttribute("display")) {
                savedElem.setAttribute("display",
                    elem.getAttribute("display"));
            }
            listener.actionPerformed(new SGActionEvent(this, savedElem));
        }
        _setFillOn(onOrOff);
        for (int i = 0; i < numOfCopies; i++)
        {
            ((SGBiVarHistogramOverlay)clones.get(i))._setFillOn(onOrOff);
        }
        // The display attribute is computed from both flags exactly as in setLineOn, so the two
        // setters always leave the element in the same encoding.
        boolean defaultEdge  = false;
        boolean defaultFill = true;
        boolean fill = isFillOn();
        boolean edge = isEdgeOn();
        if (defaultFill == fill && defaultEdge == edge)
        {
            elem.removeAttribute("display");
        }
        else if (fill && edge)
        {
            elem.setAttribute("display", "ALL");
        }
        else if (fill)
        {
            elem.setAttribute("display", "FILL");
        }
        else if (edge)
        {
            elem.setAttribute("display", "OUTLINE");
        }
        else
        {
            elem.setAttribute("display", "NONE");
        }
        // Turning fill on re-derives the fill color from the defaults and any FillAttrs color.
        if (fill) {
            _setFillOnColor();
        }
        _update();
   }

    /**
     * Returns whether the outline of the component should be displayed
     */
    public boolean isLineOn() 
    {
        // Clones have no flag of their own here; every copy reports the main copy's edge flag.
        return mainCopy.edgeOn;
    }

    /**
     * Returns whether the component is filled
     */
    public boolean isFillOn() 
    {
        return mainCopy.fillOn;
    }

    /**
     * Sets style information for the component
     */
    public void setFillStyle(FillAttrs fs)
    {
        // Only the color of fs is used, and it goes through setFillColor with that method's undo
        // and update behaviour.
        setFillColor(fs.getColor());
    }

    /**
     * Takes the current FillAttrs, OutlineAttrs and display attribute as the defaults.
     * cloneNode(false) copies attributes but not children, and the new empty elements are not
     * appended to the document. Defaults are captured lazily, so they reflect the state at the
     * moment of first use.
     */
    protected void createDefaultAttrs() {
        if (fillAttrs != null) {
            defaultFillAttrs = (Element) fillAttrs.cloneNode(false);
        } else {
            defaultFillAttrs = elem.getOwnerDocument().
                createElement("FillAttrs");
        }
        if (outlineAttrs != null) {
            defaultOutlineAttrs = (Element) outlineAttrs.cloneNode(false);
        } else {
            defaultOutlineAttrs = elem.getOwnerDocument().
                createElement("OutlineAttrs");
        }
        if (elem.hasAttribute("display")) {
            defaultDisplay = elem.getAttribute("display");
        } else {
            // An empty defaultDisplay is read by _getDefaultDisplay as "standard", which consults
            // the graph style.
            defaultDisplay = "";
        }
    }

    /**
     * Copy default values from the defaults of another interface
     * 
     * @param oldDefaults an object implementing the CopyDefaultInterface
     *        interface
     */
    public void copyDefaultAttrs(CopyDefaultInterface oldDefaults)
    {
        // Shares the other overlay's default elements by reference; any other implementation of
        // the interface leaves these defaults unchanged.
        if (oldDefaults instanceof SGBiVarHistogramOverlay) {
            SGBiVarHistogramOverlay oldOverlay =
                (SGBiVarHistogramOverlay) oldDefaults;
            defaultFillAttrs = oldOverlay.defaultFillAttrs;
            defaultOutlineAttrs = oldOverlay.defaultOutlineAttrs;
            defaultDisplay = oldOverlay.defaultDisplay;
        }
    }

    /**
     * Returns null before any default is captured; otherwise it starts from the data fill defaults
     * for contextName and overlays the attributes saved in defaultFillAttrs.
     */
    private FillAttrs _getDefaultFill() 
    {
        if (defaultFillAttrs == null)
        {
            return null;
        }
        FillAttrs fs = new FillAttrs();
        GraphStyle.setDefaultDataFillStyle(graph,
                        elem.getAttribute("fillAttrs"),
                        fs, contextName);
        StatGraph.parseFillAttrs(graph, defaultFillAttrs, fs);
        return fs;
    }

    /**
     * Returns the current fill color
     */
    public Color getFillColor() 
    {
        if (mainCopy != this)
        {
            return mainCopy.getFillColor();
        }
        Color color;
        // As for lines, a fill that is off still reports the color it would use, built from the
        // defaults and the FillAttrs child.
        if (isFillOn())
        {
            color = fillStyle.getColor();
        }
        else
        {
            FillAttrs fs = new FillAttrs();
            GraphStyle.setDefaultDataFillStyle(graph,
                    elem.getAttribute("fillAttrs"),
                    fs, contextName);
            if(fillAttrs != null) 
            {
                StatGraph.parseFillAttrs(graph, fillAttrs, fs);
            }
            color = fs.getColor();
        }
        // When isConnected() is false, the color is returned as it is, without being compared to
        // the default.
        if (!isConnected())
        {
            return color;
        }
        if (color.getRGB() == getDefaultFillColor().getRGB())
        {
            return null;
        }
        else
        {
            return color;
        }
    }

    /**
     * Sets the color for the data component's fill color
     */
    public void setFillColor(Color color) 
    {
        if (mainCopy != this) 
        {
            mainCopy.setFillColor(color);
            return;
        }

        // A null color asks for the default; with no defaults captured there is nothing to reset
        // to, so the call does nothing and records nothing.
        if (defaultFillAttrs == null && color == null) 
        {
            return;
        }

        // The undo record is sent before the styles change, including on the path below that
        // returns early.
        saveCurrentFillAttrs();
        // When color is null, the check above guarantees defaultFillAttrs is set, so
        // _getDefaultFill does not return null here.
        Color c = color == null ? _getDefaultFill().getColor() : color;
        fillStyle.setColor(c);
        for (int i = 0; i < numOfCopies; i++)
        {
            ((SGBiVarHistogramOverlay)clones.get(i)).fillStyle.setColor(c);
        }
        // While every copy is waiting to connect, only the in-memory styles change; the element is
        // not written and no redraw is run.
        if (isAllNeedConnect())
        {
            return;
        }

        if (fillAttrs == null) 
        {
            fillAttrs = elem.getOwnerDocument().
                createElement("FillAttrs");
            elem.appendChild(fillAttrs);
        }

        // Defaults are captured after FillAttrs exists, so a child just created here is what gets
        // copied as the default.
        if (defaultFillAttrs == null) 
        {
            createDefaultAttrs();
        }
        if (fillAttrs == null) 
        {
            fillAttrs = elem.getOwnerDocument().
                createElement("FillAttrs");
            elem.appendChild(fillAttrs);
        }
        // Resetting copies the default's color attribute, or removes the current one so that the
        // style default applies again.
        if (color == null) 
        {
            color = _getDefaultFill().getColor();
            if (defaultFillAttrs.hasAttribute("color")) 
            {
                fillAttrs.setAttribute("color", defaultFillAttrs.
                    getAttribute("color"));
            }
            else if (fillAttrs.hasAttribute("color")) 
            {
                fillAttrs.removeAttribute("color");
            }
        }
        else 
        {
            // getRGB returns an int with alpha in the top byte; for an opaque color toHexString
            // gives eight digits and substring(2) drops the alpha pair, so opaque red 0xFFFF0000
            // is written as "CXff0000".
            String clr =
                "CX" + Integer.toHexString(color.getRGB()).substring(2);
            fillAttrs.setAttribute("color", clr);
        }    
         _update();
    }


    /**
     * Returns whether the component is visible
     */
    public boolean isVisible() 
    {
        // Always reports true, whatever was passed to setVisible.
        return true;
    }

    /**
     * Bypasses the override so that clones change visibility without forwarding back to the main
     * copy.
     */
    private void _setVisible(boolean visible) 
    {
        super.setVisible(visible);
    }

    /**
     * Sets the visibility of the component
     */
    public void setVisible(boolean visible) 
    {
        // mainCopy is null until the constructor body or newStamp assigns it, so any call before
        // that goes straight to the superclass.
        if (mainCopy == null) {
            super.setVisible(visible);
            return;
        }
        if (mainCopy != this) {
            mainCopy.setVisible(visible);
            return;
        }
        super.setVisible(visible);
        // Showing an overlay with both fill and outline off would draw nothing, so fill is
        // switched on through setFillOn, which also records undo and redraws.
        if (visible && !isLineOn() && !isFillOn()) {
            setFillOn(true);
         }
         for (int i = 0; i < numOfCopies; i++) {
            SGBiVarHistogramOverlay band =
                (SGBiVarHistogramOverlay) clones.get(i);
            band._setVisible(visible);
        }
    }


    /**
     * Returns the name of the component
     */
    public Object getElementID() 
    {
        // Clones report the main copy's name rather than their own suffixed name, so every stamp
        // resolves to the same element ID.
        if (mainCopy != null) 
        {
            return mainCopy.name;
        }
        return name;
    }


    /**
     * Returns whether the component is currently selected
     * 
     * @return true/false according as the component is currently selected
     */
    public boolean isSelected() {
        // Selection is held on the main copy only, so selecting any stamp selects them all.
        return mainCopy.selected;
    }


    /**
     * Indicates whether the component is selected
     * 
     * @param selected true/false according as the component is currently
     *        selected
     * 
     */
    public void setSelected(boolean selected) {
        mainCopy.selected=selected;
    }

    /**
     * Clones are flagged for reconnection and their enclosing BaseOverlayContainer is marked dirty
     * and resized. The main copy then reconnects and, when it sits in such a container, reloads
     * the graph from elem and redoes the layout. Discrete legends that the change would hide are
     * restored and the change is undone. Without such a container only a repaint is requested.
     */
    protected void _update() 
    {
        for (int i = 0; i < numOfCopies; i++) 
        {
            SGBiVarHistogramOverlay overlay = 
                (SGBiVarHistogramOverlay) clones.get(i);
            overlay.needConnect = true;
            // Walks up the parent chain from the clone's registered container to the first
            // BaseOverlayContainer ancestor, if there is one.
            Container oc = graph.getContainerFromSGElement(overlay);
                while (oc != null && !(oc instanceof BaseOverlayContainer)) 
                {
                    oc = oc.getParent();
                }
                if (oc instanceof BaseOverlayContainer) 
                {
                    BaseOverlayContainer boc = (BaseOverlayContainer)oc;
                    boc.setDirty();
                    boc.getBaseComponent().forceResize();
                }
            }

            Container container = graph.getContainerFromSGElement(this);
            // The main copy reconnects on each _update call, before its container is looked up.
            reconnect();
            while (container != null
                   && !(container instanceof BaseOverlayContainer)) 
            {
                container = container.getParent();
            }
            if (container instanceof BaseOverlayContainer) 
            {
                BaseOverlayContainer boc = (BaseOverlayContainer)container;
                // Marks the whole container dirty for Swing's RepaintManager so that its next
                // paint covers the entire area, not just changed regions.
                RepaintManager.currentManager(boc).markCompletelyDirty(boc);
                    boc.setDirty();
                    boc.getBaseComponent().forceResize();

                // remember the visible discrete legends and where they sit,
                // so they can be restored if the change hides them
                ArrayList ll = graph.getSGLegends();
                // These four lists run in parallel: entry i of dl, legIndex, legParent and inside
                // all describe the same visible discrete legend, namely the legend itself, its
                // position in its parent, the parent and whether it was inside.
                ArrayList<SGDiscreteLegend> dl = new ArrayList<>();
                ArrayList legIndex = new ArrayList();
                ArrayList legParent = new ArrayList();
                ArrayList<Boolean> inside = new ArrayList<>();
                boolean invalidOp = false;
                for (int i = 0; i < ll.size(); i++) 
                {
        
                    Object c = ll.get(i);
    
                    if (c instanceof SGDiscreteLegend) 
                    {
                        SGDiscreteLegend dd = ((SGDiscreteLegend) c);
                        if (dd.isVisible())
                        {
                            dd.markLegClippingAllowed();
                            dd.clear();
                            inside.add(new Boolean(dd.isInside()));
                            dl.add(dd);
    
                            Container lp = dd.getParent();
                            // A legend without a parent yields an empty array, so its index stays
                            // 0 and its saved parent is null, which later blocks restoring it.
                            Component[] allcomps =  lp==null? new Component[0] : 
                                lp.getComponents();
                            int index=0;
                            for (int j=0; j<allcomps.length; j++)
                            {
                                if (allcomps[j] == dd)
                                {
                                    index = j;
                                    break;
                                }
                            }
                            legIndex.add(new Integer(index));
                            legParent.add(lp);
                        }
                    }
                    else if (c instanceof SGContinuousLegend)
                    {
                        LegendComponent lc = (LegendComponent)c;
                        Rectangle lbounds = lc.getBounds();
                        lc.setBounds(lbounds.x, lbounds.y, lbounds.width,
                                 lbounds.height); 
                    }
                }
               
                // Rebuilding from elem is what makes the attributes written by the setters take
                // visible effect.
                graph.load(elem);

                container.invalidate();
                container.validate();

                // The layout is redone from the nearest enclosing TrellisPlot or GridPanel; when
                // neither exists, the container's own layout manager lays it out.
                Container c = container.getParent();
                while (c != null && !((Object) c instanceof TrellisPlot) 
                       && !(c instanceof GridPanel))
                {
                   c = c.getParent();
                }
                if (c != null)
                {  
                   c.doLayout();
                }
                else 
                {
                    container.getLayout().layoutContainer(container); 
                }

                // After the relayout, each legend that is still shown repaints its parent. A
                // legend that disappeared is put back only if it is not okayToHide, had a parent
                // and the listener allows discarding.
                for (int i = 0; i < dl.size(); i++) 
                {
                    SGDiscreteLegend dd = dl.get(i);
                    if (dd.isVisible() && dd.getParent() != null)
                    {
                        dd.getParent().repaint();
                    }
                    else if (!dd.okayToHide && legParent.get(i) != null
                              && listener != null && listener.isDiscardable()) 
                    {
                        // the change hid a legend that must stay visible:
                        // put the legend back and undo the change
                        invalidOp = true; 
                        Container lp = (Container)legParent.get(i);
                        dd.setVisible(true);

                        // An SGGraphOverlay parent restores the legend by its old placement:
                        // inside legends go to index 0 and others go through addLegend; any other
                        // parent gets the saved child index back.
                        if (lp instanceof SGGraphOverlay) 
                        {
                            boolean in = (inside.get(i)).booleanValue();
                            SGGraphOverlay oc = (SGGraphOverlay)lp;
                            if (in) 
                            {
                                oc.add(dd, 0);
                            }
                            else
                            {
                                oc.addLegend(dd);
                            }
                        }
                        else 
                        {
                            lp.add(dd,
                                     ((Integer)legIndex.get(i)).intValue());
                        }
                    }
                }
                // undoAndDiscardLastAction reverts the change that hid a required legend and drops
                // it from history; the method returns without firing the invalidate event.
                if (invalidOp)
                {
                    listener.undoAndDiscardLastAction();
                    return;
                }
                // A registered listener gets an invalidate event; without one the whole graph
                // container repaints.
                if (pcl != null) 
                {
                    pcl.propertyChange(new PropertyChangeEvent(this, 
                                                               "invalidate", 
                                                               null, null));
                }
                else 
                {

                    graph.getGraphContainer().repaint(); 
                }
            }
            else 
            {
                // Without a BaseOverlayContainer no reload or relayout happens; only a repaint
                // event is fired or the element's panel is repainted.
                if (pcl != null) 
                {
                    pcl.propertyChange(new PropertyChangeEvent(this, 
                                          "repaint", null, null));
                }
                else 
               {
                    JComponent panel = graph.getContainerFromSGElement(this);
                    panel.repaint();
                }
        }
    }

    /**
     * Holds a single listener; addPropertyChangeListener replaces it rather than adding a second
     * one.
     */
    PropertyChangeListener pcl;

    /**
     * Sets a listener for property change events
     * 
     * @param pcl the listener
     * 
     */
    public void addPropertyChangeListener(PropertyChangeListener pcl)
    {
        this.pcl = pcl;
    }

    /**
     * Returns the bounds for the component
     */
    public Rectangle getBounds() 
    {
        // Adds the location of each ancestor, up to and including the graph container, to the
        // container's own position. For example, a container at (10,20) whose parent sits at (5,5)
        // directly inside a graph container at (0,0) yields (15,25). A container that is not
        // showing gives null.
        Container container = graph.getContainerFromSGElement(this);
        if (container.isShowing())
        {
            Rectangle r = container.getBounds();
            int x = r.x;
            int y = r.y;
            Point p;
            do
            {
                container = container.getParent();
                p = container.getLocation();
                x +=p.x;
                y +=p.y;
            }
            while (container != graph.getGraphContainer());
            return new Rectangle(x, y, r.width, r.height);
        }
        else
        {
            return null;
        } 
    }

    /**
     * Converts a data point to a screen point
     */
    public Point2D convertDataToScreen(double xd, double yd) 
    {
        // New mappers are built from the encoders' current value maps on each call, so the result
        // follows any later axis change; null is returned when either encoder is missing.
        if (xEncoder != null && yEncoder != null) 
        {
            ContinuousRangeToNumericMapper xMapper = new 
                ContinuousRangeToNumericMapper();
            // At run time the value map must be a ContinuousRangeToNumericMap, or this cast throws
            // ClassCastException.
            xMapper.setMap((ContinuousRangeToNumericMap)(Object)
                           xEncoder.getValueMap());
            ContinuousRangeToNumericMapper yMapper = new 
                ContinuousRangeToNumericMapper();
            yMapper.setMap((ContinuousRangeToNumericMap)(Object)
                           yEncoder.getValueMap());
            double x = xMapper.getValue(xd);
            double y = yMapper.getValue(yd);
            return new Point2D.Double(x, y);
        }
        else
        {
            return null;
        }
    }

    /**
     * Converts a data point to a screen point
     */
    public Point2D convertDataToScreen(Object[] data) {
        // Both entries must be Double; a null entry throws NullPointerException on unboxing and
        // any other type throws ClassCastException.
        double xd = (Double)data[0];
        double yd = (Double)data[1];
        return convertDataToScreen(xd, yd);
    }

    /**
     * Converts a screen point to a data point
     */
    public double[] convertScreenToData(double xd, double yd)
    {
        if (xEncoder != null && yEncoder != null) 
        {
            double[] data = new double[2];
            ContinuousRangeToNumericMapper xMapper = new 
                ContinuousRangeToNumericMapper();
            xMapper.setMap((ContinuousRangeToNumericMap)(Object)
                           xEncoder.getValueMap());
            ContinuousRangeToNumericMapper yMapper = new 
                ContinuousRangeToNumericMapper();
            yMapper.setMap((ContinuousRangeToNumericMap)(Object)
                           yEncoder.getValueMap());
            // getInverseValue reverses the mapping used by convertDataToScreen, axis by axis,
            // turning screen coordinates back into data values.
            data[0] = xMapper.getInverseValue(xd);
            data[1] = yMapper.getInverseValue(yd);
            return data;
        }
        else
        {
            return null;
        }
    }

    /**
     * Sends a shallow copy of OutlineAttrs, or an empty OutlineAttrs when none exists, which
     * undo's OutlineAttrs branch puts back in place; with no listener nothing is recorded.
     */
    private void saveCurrentLineAttrs() 
    {
        if(listener != null)
        {
            Element savedElem;
            if(outlineAttrs == null)
            {
                savedElem = elem.getOwnerDocument().createElement
                    ("OutlineAttrs");
            }
            else
            {
                savedElem = (Element)outlineAttrs.cloneNode(false);
            }
            listener.actionPerformed(new SGActionEvent(this, savedElem));
        }
    }

    /**
     * Sets the color for the data component's line or curve
     * 
     * @param color the color, or null for the default color
     */

    public void setLineColor(Color color) 
    {
        if (this != mainCopy)
        {
            mainCopy.setLineColor(color);
            return;
        }
        // Resetting to the default is a no-op when no default outline has been captured yet.
        if (color == null && defaultOutlineAttrs == null)
        {
            return;
        }
        saveCurrentLineAttrs();
        _setLineColor(color);
        _update();
    }

    /**
     * Mirrors _getDefaultFill: null before any defaults are captured, otherwise the line-style
     * defaults overlaid with defaultOutlineAttrs.
     */
    private LineAttrs _getDefaultLine()
    {
        if (defaultOutlineAttrs == null)
        {
            return null;
        }
        LineAttrs ls = new LineAttrs();
        GraphStyle.setDefaultLineStyle(graph,
            elem.getAttribute("outlineAttrs"), ls, "Outlines");
        StatGraph.parseLineAttrs(graph, defaultOutlineAttrs, ls);
        return ls;
    }

    private void _setLineColor(Color color) 
    {
        // Defaults are captured here first, so when color is null the _getDefaultLine call below
        // cannot return null.
        if (defaultOutlineAttrs == null)
        {
            createDefaultAttrs();
        }
        if(outlineAttrs == null)
        {
            outlineAttrs = elem.getOwnerDocument().
                createElement("OutlineAttrs");
            elem.appendChild(outlineAttrs);
        }

        if (color == null)
        { 
            color = _getDefaultLine().getColor();
            // Resetting copies the default's color attribute, or removes the current one so that
            // the style default applies.
            if (defaultOutlineAttrs.hasAttribute("color"))
            {
                outlineAttrs.setAttribute("color",
                     defaultOutlineAttrs.getAttribute("color"));
            } 
            else if (outlineAttrs.hasAttribute("color")) 
            {
                outlineAttrs.removeAttribute("color");
            }
        } 
        else 
        {
            // Encoded the same way as fill colors: for an opaque color, CX followed by the six RGB
            // hex digits.
            String clr = "CX" +
                Integer.toHexString(color.getRGB()).substring(2);
            outlineAttrs.setAttribute("color", clr);
        }
        // The resolved color, either the given one or the default, goes straight into every copy's
        // edge style; unlike setFillColor, this path has no check for pending connections.
        edgeStyle.setColor(color);
        for (int i = 0; i < numOfCopies; i++) {
            ((SGBiVarHistogramOverlay) clones.get(i)).
                edgeStyle.setColor(color);
        }
    }

    private void _setPattern(int pattern) 
    {
        // A negative pattern means "use the default", which cannot be applied before any defaults
        // exist.
        if (pattern < 0 && defaultOutlineAttrs == null) 
        {
            return;// if the pattern is the default return
        }
        if (defaultOutlineAttrs == null)
        {
            createDefaultAttrs();
        }
        if(outlineAttrs == null)
        {
            outlineAttrs = elem.getOwnerDocument().
                createElement("OutlineAttrs");
            elem.appendChild(outlineAttrs);
        }

        if (pattern < 0)
        { 
            pattern = _getDefaultLine().getLinePattern();
            if (defaultOutlineAttrs.hasAttribute("pattern"))
            {
                outlineAttrs.setAttribute("pattern",
                    defaultOutlineAttrs.getAttribute("pattern"));
            }
            else if (outlineAttrs.hasAttribute("pattern")) 
            {
                outlineAttrs.removeAttribute("pattern");
            }
        } 
        else 
        {
            outlineAttrs.setAttribute("pattern", 
                    Integer.toString(pattern));
        }  
        // edgeStyle is re-parsed from the whole OutlineAttrs child, while clones receive only the
        // resulting pattern.
        StatGraph.parseLineAttrs(graph, outlineAttrs, edgeStyle);
        for (int i = 0; i < numOfCopies; i++) {
            LineAttrs ls = ((SGBiVarHistogramOverlay)clones.get(i)).edgeStyle;
            ls.setLinePattern(edgeStyle.getLinePattern());
        }
    }

    private void _setThickness(int size)
    {
            if (defaultOutlineAttrs == null)
            {
                createDefaultAttrs();
            }
            if(outlineAttrs == null)
            {
                outlineAttrs =  elem.getOwnerDocument().
                    createElement("OutlineAttrs");
                elem.appendChild(outlineAttrs);
            }

        // Only -1 selects the default width; other values are stored through Double.toString, so a
        // width of 2 is written as "2.0".
        if (size == -1)
        { 
            size = _getDefaultLine().getWidth();
            if (defaultOutlineAttrs.hasAttribute("thickness"))
                {
                    outlineAttrs.setAttribute("thickness",
                       defaultOutlineAttrs.getAttribute("thickness"));
                }
                  else if (outlineAttrs.hasAttribute("thickness"))
                {
                    outlineAttrs.removeAttribute("thickness");
                }
          } 
          else 
          {
            outlineAttrs.setAttribute("thickness",
                      Double.toString(size));
         }  
          // The width goes into the main edge style and each clone's directly, without re-parsing
          // the element.
          edgeStyle.setWidth(size);
          for (int i = 0; i < numOfCopies; i++) {
              LineAttrs ls = ((SGBiVarHistogramOverlay)clones.get(i)).edgeStyle;
              ls.setWidth(size);
          }
    }

    /**
     * Sets the line width
     * 
     * @param thickness the number of points wide a line should be
     */
    public void setLineWidth(int thickness) 
    {
        if (this != mainCopy) {
            mainCopy.setLineWidth(thickness);
            return;
        }
        // Records OutlineAttrs for undo first; a thickness of -1 restores the default width.
        saveCurrentLineAttrs();
        _setThickness(thickness);
        _update();
    }

    /**
     * Returns whether the band is grouped over another band
     * 
     * @return a boolean indicating whether the component is grouped
     */
    public boolean isGrouped()
    {
        // Always false for this overlay type.
        return false;
    }

    /**
     * Sets the properties of the component to a saved state, given as an XML
     * element or a command string; the state needed to reverse the change is
     * returned
     * 
     * @param state the state represented as an XML element or a command
     * @return the state before the change, or null if nothing was changed
     */
    public Object undo(Object state) 
    {
        if (mainCopy != this)
        {
            return mainCopy.undo(state);
        }
        if (state instanceof Element)
        {
            Element oldElement = (Element)state;
            // When Util.isSame reports the saved element matches the current one, null is returned
            // as the "nothing changed" result.
            if (Util.isSame(oldElement, elem))
            {
                return null;
            }
            String tag = oldElement.getTagName();
            // The current display value is read before the saved one is applied. The saved element
            // is then rewritten to hold that previous value and returned, so the same object
            // serves as the state for reversing this undo.
            if ("Display".equals(tag))
            {
                String display;
                if (elem.hasAttribute("display")) 
                {
                    display = elem.getAttribute("display");
                }
                else
                {
                    display = null;
                }
                _setDisplayProperties(oldElement);
                if (display == null)
                {
                    oldElement.removeAttribute("display");
                }
                else
                {
                    oldElement.setAttribute("display", display);
                }
                _update();
                return oldElement;
            }
            else if ("Transparency".equals(tag))
            {
                // Same pattern for transparency: the current FillAttrs value is read, the saved
                // one applied, and the saved element rewritten to carry the previous value.
                String transparency;
                if (fillAttrs != null &&
                    fillAttrs.hasAttribute("transparency")) 
                {
                    transparency = 
                        fillAttrs.getAttribute("transparency");
                }
                else
                {
                    transparency = null;
                }
                _setTransparencyProperties(oldElement);
                if (transparency == null)
                {
                    oldElement.removeAttribute("transparency");
                }
                else
                {
                    oldElement.setAttribute("transparency", transparency);
                }
                _update();
                return oldElement;
            }
            else if ("FillAttrs".equals(tag))
            {
                // The current attributes are copied before _setFillProperties moves the saved
                // element itself into elem as the new live child, so the returned copy is the
                // reverse state.
                Element node;
                if (fillAttrs == null)
                {
                    node = elem.getOwnerDocument().
                     createElement("FillAttrs");
                }
                else
                {
                    node = (Element)fillAttrs.cloneNode(false);
                }
                _setFillProperties(oldElement);
                _update();
                return node;
            }
            else if ("OutlineAttrs".equals(tag))
            {
                // Same as the FillAttrs branch, for the outline child and edge style.
                Element node;
                if (outlineAttrs == null)
                {
                   node = elem.getOwnerDocument().
                     createElement("OutlineAttrs");
                }
                else
                {
                    node = (Element)outlineAttrs.cloneNode(false);
                }
                _setOutlineProperties(oldElement);
                _update();
                return node;
            }
            else if ("Display".equals(tag))
            {
                String display;
                if (elem.hasAttribute("display")) 
                {
                    display = null;
                }
                else
                {
                    display = elem.getAttribute("display");
                }
                _setDisplayProperties(oldElement);
                if (display == null)
                {
                    oldElement.removeAttribute("display");
                }
                else
                {
                    oldElement.setAttribute("display", display);
                }
                _update();
                return oldElement;
            }
            else
            {
                // A full state element is applied in order: display, outline, transparency and
                // fill; _setFillProperties moves the FillAttrs child out of oldElement. The
                // snapshot from getState is returned to reverse it.
                Element savedElem =  getState();
                _setDisplayProperties(oldElement);
                _setOutlineProperties(StatGraph.getOptionAttrsElement
                    (oldElement, "OutlineAttrs"));
                Element oldFill = StatGraph.getOptionAttrsElement(oldElement, "FillAttrs");
                // Transparency is applied from the saved fill, or from an empty FillAttrs when the
                // saved state had none, which clears any current transparency. Then
                // _setFillProperties installs or removes the fill child.
                _setTransparencyProperties(oldFill != null ? oldFill
                    : elem.getOwnerDocument().createElement("FillAttrs"));
                _setFillProperties(oldFill);
                _setDisplayProperties(oldElement);
                _update();
                return savedElem;
            }
        }
        else if (state instanceof String)
        {
            // A command of the form border:<boolean> sets the outline; for example "border:true"
            // turns it on and returns "border:false" when it had been off. setLineOn also sends
            // its own Display record to the listener.
            String command = (String)state;
            if (command.startsWith("border"))
            {
                boolean isLineOn = isLineOn();
                boolean flag = 
                    Boolean.parseBoolean(command.substring
                    (command.indexOf(':') + 1));
                setLineOn(flag);
                return "border:" + isLineOn;
            }
        }
        
        // Any other state object, or a string command not starting with border, changes nothing.
        return null;
    }


    /**
     * Makes oe the live OutlineAttrs child, appending or replacing it, or removes the child when
     * oe is null. Only a real change rebuilds edgeStyle from the style defaults and the new child
     * and copies color, pattern and width to each clone.
     */
    private void _setOutlineProperties(Element oe)
    {
        boolean update = false;
        if (oe != null)
        {
            if (outlineAttrs == null)
            {
                 elem.appendChild(oe);
                 outlineAttrs = oe;
                 update = true;
            }
            else if (!Util.isSame(oe, outlineAttrs))
            {
                 elem.replaceChild(oe, outlineAttrs);
                 outlineAttrs = oe;
                 update = true;
            }
        }
        else if (outlineAttrs != null)
        {
            elem.removeChild(outlineAttrs);
            outlineAttrs = null;
            update = true;
        }

        if (update)
        {
            edgeStyle = new LineAttrs();
            GraphStyle.setDefaultLineStyle(graph,
                elem.getAttribute("outlineAttrs"),
                edgeStyle, "Outlines");
            if(outlineAttrs != null) 
            {
                StatGraph.parseLineAttrs(graph, outlineAttrs, edgeStyle);
            }
            for (int i = 0; i < numOfCopies; i++)
           {
                LineAttrs ls = ((SGBiVarHistogramOverlay)clones.get(i)).edgeStyle;
                ls.setColor(edgeStyle.getColor());
                ls.setLinePattern(edgeStyle.getLinePattern());
                ls.setWidth(edgeStyle.getWidth());
            }
        }
    }

    /**
     * Same as _setOutlineProperties for the fill child; the clones receive only the rebuilt fill
     * color, not its transparency.
     */
    private void _setFillProperties(Element fe)
    {
        boolean update = false;
        if (fe != null)
        {
            if (fillAttrs == null)
            {
                 elem.appendChild(fe);
                 fillAttrs = fe;
                 update = true;
            }
            else if (!Util.isSame(fe, fillAttrs))
            {
                 elem.replaceChild(fe, fillAttrs);
                 fillAttrs = fe;
                 update = true;
            }
        }
        else if (fillAttrs != null) 
        {
            elem.removeChild(fillAttrs);
            fillAttrs = null;
            update = true;
        }

        if (update)
        {
            fillStyle = new FillAttrs();
            GraphStyle.setDefaultDataFillStyle(graph,
                elem.getAttribute("fillAttrs"),
                fillStyle, contextName);
            if(fillAttrs != null) 
            {
                StatGraph.parseFillAttrs(graph, fillAttrs, fillStyle);
            }
            Color c = fillStyle.getColor();
            for (int i = 0; i < numOfCopies; i++)
           {
                ((SGBiVarHistogramOverlay)clones.get(i)).fillStyle.setColor(c);
            }
        }
    }

    private void _setTransparencyProperties(Element newElem)
    {
        // Both sides are compared as strings, with a missing attribute read as an empty string, so
        // a call where neither side has transparency does nothing.
        String dt = newElem.getAttribute("transparency");
        String dt2 = fillAttrs != null &&
                     fillAttrs.hasAttribute("transparency")?
                     fillAttrs.getAttribute("transparency"):"";
        boolean update = !dt.equals(dt2);
        
        if (update)
        {
            if (fillAttrs == null)
            {
                fillAttrs = elem.getOwnerDocument().
                    createElement("FillAttrs");
                elem.appendChild(fillAttrs);
            }
            if (newElem.hasAttribute("transparency")) 
            {
                fillAttrs.setAttribute("transparency", dt);
            }
            else
            {
                fillAttrs.removeAttribute("transparency");
           }


            // An empty or unparseable value becomes -1, the value setFillTrans also uses for the
            // default transparency; for example "0.5" gives 0.5.
            double dvalue = -1;
            try {
                if (!dt.equals("")) {
                    dvalue = Double.parseDouble(dt);
                }
            } catch (NumberFormatException e) {
                dvalue = -1;
            }
            fillStyle.setTransparency(dvalue);
            for (int i = 0; i < numOfCopies; i++)
            {
                ((SGBiVarHistogramOverlay)clones.get(i)).
                    fillStyle.setTransparency(dvalue);
            }
        }
    }


    /**
     * Returns the current state of the component as an XML element
     */
    public Element getState() 
    {
        if (mainCopy != this)
        {
            return mainCopy.getState();
        }
        // The snapshot holds shallow copies of elem and of its two option children only; other
        // children are left out, and the result is not attached to the document.
        Element curState =  (Element)elem.cloneNode(false);
        
        if (fillAttrs != null) 
        {
            Element fillState = (Element)fillAttrs.cloneNode(false);
            curState.appendChild(fillState);
          }
        if (outlineAttrs != null) 
        {
            Element outlineState = (Element)outlineAttrs.cloneNode(false);
            curState.appendChild(outlineState);
        }
        return curState;
    }

    /**
     * Sets the fill transparency of the component as a percent
     * 
     * @param value the integer percent transparency
     */
    public void setFillTrans(int value)
    {
        if (mainCopy != this)
        {
            mainCopy.setFillTrans(value);
            return;
        }
        // The percent is turned into a fraction, so 40 becomes 0.4, while -1 is kept as the
        // default marker.
        double dvalue = value == (-1) ? -1 : (1.0 * value) / 100;
        double oldValue = getFillTrans();

        if (dvalue == oldValue)
        {
            return;
        }
        // A Transparency element with the current attribute, if any, is recorded for undo's
        // Transparency branch.
        if (listener != null) 
        {
            Element savedElem = elem.getOwnerDocument().
                createElement("Transparency");
            if (fillAttrs != null &&
                fillAttrs.hasAttribute("transparency")) 
            {
                savedElem.setAttribute("transparency",
                    fillAttrs.getAttribute("transparency"));
            }
            listener.actionPerformed(new SGActionEvent(this, savedElem));
        }

        if (fillAttrs == null)
        {
            fillAttrs = elem.getOwnerDocument().
                createElement("FillAttrs");
            elem.appendChild(fillAttrs);
        }
        // -1 removes the attribute so that the style transparency applies; any other value is
        // stored as a fraction, for example "0.4".
        if (dvalue == -1)
        {
            fillAttrs.removeAttribute("transparency");
        }
        else
        {
            fillAttrs.setAttribute("transparency", 
                Double.toString(dvalue));
        }
        fillStyle.setTransparency(dvalue);
        for (int i = 0; i < numOfCopies; i++) {
            ((SGBiVarHistogramOverlay)clones.get(i)).
                fillStyle.setTransparency(dvalue);
        }
        _update();
    }

    /**
     * Returns the type of the overlay
     * 
     * @return the type as an integer
     */
    public int getOverlayType() 
    {
        return 14;
    }

    /**
     * A single listener; addActionListener replaces any earlier one. While it is null, no undo
     * states are recorded.
     */
    private SGActionListener listener;

    /**
      *  Sets a listener for SGActionEvents
      * @param aListener the action listener
      */
    public void addActionListener(SGActionListener aListener) {
        listener = aListener;
    }

    /**
     * Returns the graph object's container.
     * @return the object's container
     */
    public SGOverlayContainer getContainer()
    {
        // Walks up from the registered container to the first SGOverlayContainer ancestor; null
        // when there is none.
        Container container = graph.getContainerFromSGElement(this);
        while (container != null && 
               !(container instanceof SGOverlayContainer)) 
        {
            container = container.getParent();
        }
        if (container instanceof SGOverlayContainer)
        {
            return (SGOverlayContainer)container;
        }
        else
        {
            return null;
        }
    }

    /**
     * Returns the default fill color
     * 
     * @return the default fill color
     */
    public Color getDefaultFillColor()
    {
        if (mainCopy != this)
        {
            return mainCopy.getDefaultFillColor();
        }

        // The default getters capture defaults on first use, which then fixes the reference that
        // later getters compare against.
        if (defaultFillAttrs == null)
        {
            createDefaultAttrs();
        }
        return _getDefaultFill().getColor();
    }

    /**
     * Returns the default line pattern
     * @return the default pattern
     */
    public int getDefaultLinePattern()
   {
        if (mainCopy != this)
        {
            return mainCopy.getDefaultLinePattern();
        }
        // Returns the pattern from the line-style defaults overlaid with the saved default
        // outline.
        if (defaultOutlineAttrs == null)
       {
            createDefaultAttrs();
        }
        return _getDefaultLine().getLinePattern();
    }

    /**
     * Returns the default line width
     * 
     * @return the default line width
     */
    public int getDefaultLineWidth()
    {
        if (mainCopy != this)
       {
            return mainCopy.getDefaultLineWidth();
        }
        if (defaultOutlineAttrs == null)  
        {
            createDefaultAttrs();    
         }
        return  _getDefaultLine().getWidth();
    }


    /** Returns the default line color
    *
    * @return the default color
    */
    public Color getDefaultLineColor()
    {
        if (mainCopy != this)
        {
            return mainCopy.getDefaultLineColor();
        }
        if (defaultOutlineAttrs == null)  
        {
            createDefaultAttrs();    
        }
        return  _getDefaultLine().getColor(); 
    }


    /**
     * Returns a string constant indicating the source for the default fill
     * color
     * 
     * @return the source of the default
     */
    public String getDefaultFillColorSource()
    {
        // Each of the four default-source getters returns this same resource string.
        return RB.getStringResource("automatic.txt");
    }


    /**
     * Returns a string constant indicating the source for the default line
     * pattern
     * 
     * @return the source of the default
     */
    public String getDefaultLinePatternSource()
    {
        return RB.getStringResource("automatic.txt");
    }


    /**
     * Returns a string constant indicating the source for the default line
     * width
     * 
     * @return the string constant indicating the source for the default line
     *         width
     */
    public String getDefaultLineWidthSource()
    {
        return RB.getStringResource("automatic.txt");
    }


    /**
     * Returns a string constant indicating the source for the default line
     * color
     * 
     * @return the string constant indicating the source for the default line
     *         color
     */
    public String getDefaultLineColorSource()
    {
        return RB.getStringResource("automatic.txt");
    }

    /**
     * Only the main copy's count and list are used; a clone's count stays 0, so the loops over
     * clones do nothing when they run on a clone. clones is created by the first newStamp call.
     */
    private int numOfCopies = 0;
    private SGBiVarHistogramOverlay mainCopy;
    private ArrayList clones;

    /**
     * Used by newStamp; the fields are filled in there rather than through the element
     * constructor.
     */
    SGBiVarHistogramOverlay() 
    {
    }

    /**
     * The clone shares graph and elem, and its name takes the current count as suffix, so a main
     * copy named h gives h_*_0 for the first stamp. A shallow copy of elem carrying that name is
     * registered against the clone. The count is raised last so that the index used for naming and
     * for getStamp matches the clone's place in the list.
     */
    public Stampable newStamp()
    {
        if (clones == null) 
        {
            clones = new ArrayList();
        }

        SGBiVarHistogramOverlay clone = new SGBiVarHistogramOverlay();
        clone.graph = graph;
        clone.elem = elem;
        clone.mainCopy = this;
        clone.name =  name + "_*_" + numOfCopies;

        clones.add(clone);

        Element celem = (Element)elem.cloneNode(false);
        celem.setAttribute("name", clone.name);
        graph.addElementObjectPair(celem, clone); 
        graph.addSGElementElementPair(clone, celem); 

        SGOverlayContainer c = getContainer();
        JPanel cparent = null;
        // Only an SGGraphOverlay container provides a stamp panel for this index; otherwise the
        // clone gets no container mapping.
        if (c instanceof SGGraphOverlay)
        {
            cparent = (JPanel)((SGGraphOverlay)c).getStamp(numOfCopies);
        }

        
        if (cparent != null)
        {
             graph.addSGElementContainerPair(clone, cparent); 
        }

        numOfCopies++;
        return clone;
    }

    /**
     * Returns the clone at that position in creation order, or null for an index at or beyond the
     * count.
     */
    public Stampable getStamp(int index)
    {
        if (index < numOfCopies)
        {
            return (Stampable)clones.get(index);
        }
        return null;
    }

    private void _setDisplayProperties(Element newElem)
    {
        // The current flags are read before the change so that colors are refreshed only for parts
        // that are just being turned on.
        String display = newElem.getAttribute("display");
        String display2 = elem.getAttribute("display");
        boolean curFill = isFillOn();
        boolean curEdge = isEdgeOn();
        if (!display.equals(display2))
        {
            if (newElem.hasAttribute("display"))
            {
                elem.setAttribute("display", display);
            }
            else {
                elem.removeAttribute("display");
            }
            boolean fill;
            boolean edge;
            // An empty value or "standard" means fill only and "all" means both. Anything else is
            // parsed as a list whose items are matched case-insensitively against outline and
            // fill, so "OUTLINE" gives edge on and fill off.
            if (display.length() == 0  || display.equalsIgnoreCase("standard"))
            {
                fill = true;
                edge = false;
            } 
            else if (display.equalsIgnoreCase("all"))
            {
                fill = true;
                edge = true;
            }
            else
            {
                fill = false;
                edge = false;
                String[] opts = StatGraph.parseList2String(display);
                for (int i = 0; i < opts.length; i++)
                {
                    if (opts[i].equalsIgnoreCase("outline"))
                    {
                        edge = true;
                    }
                    else if (opts[i].equalsIgnoreCase("fill"))
                    {
                        fill = true;
                    }
                }
            }
            // The flags are set without undo recording or a redraw; the callers handle those.
            setEdgeOn(edge);
            _setFillOn(fill);
            for (int i = 0; i < numOfCopies; i++) {
                SGBiVarHistogramOverlay overlay =
                    (SGBiVarHistogramOverlay) clones.get(i);
                overlay.setEdgeOn(edge);
                overlay._setFillOn(fill);
            }
            if (fill && !curFill) {
                _setFillOnColor();
            }
            if (edge && !curEdge) {
                _setLineOnColor();
            }
        }
    }

    /**
     * The display value captured as the default; it is empty when elem had no display attribute at
     * that time.
     */
    String defaultDisplay;

    /**
     * Returns the value of the display option (outline, fill,
     * or some combination.
     *
     * @return an empty string indicating the current value is the default, or
     * the localized string indicating the display opt
     */
    public String getDisplay() 
    {
        if (this != mainCopy)
        {
            return mainCopy.getDisplay();
        }
        // defaultDisplay is set by createDefaultAttrs, called here when no defaults exist yet.
        // Returns "" when the current display matches the default, and otherwise the localized
        // name of the current combination.
        if (defaultFillAttrs == null)
            createDefaultAttrs();
        String display = elem.getAttribute("display");
        if(defaultDisplay.equalsIgnoreCase(display))
        {
            return "";
        }
        else 
        {
             // When both flags are off, the final branch still reports Fill.
             boolean join = isEdgeOn();
             boolean fillOn = isFillOn();
             if (join && fillOn)
             {
                 return RB.getStringResource("fillOutline.txt");// Fill & Outline
             }
             else if (join)
             {
                 return RB.getStringResource("outline.txt");// Outline
             }
             else 
             {
                 return RB.getStringResource("fill.txt"); //Fill
             }
        }
    }

    /**
     * Sets the display option
     * @param value the value to change it to
     */
    public void setDisplay(String value)
    {
        if (mainCopy != this)
        {
            mainCopy.setDisplay(value);
            return;
        }
        // The localized label is matched case-insensitively to FILL, OUTLINE or ALL; any other
        // value, including an empty string, selects the default flags and leaves str empty so that
        // the attribute is removed.
        String str = "";
        boolean display[];
        if(RB.getStringResource("fill.txt").equalsIgnoreCase(value)) // Fill
        {
            str = "FILL";
            display = new boolean[]{true, false};
        }
        else if(RB.getStringResource("outline.txt").equalsIgnoreCase(value)) 
                                                                  // Outline
        {
            str = "OUTLINE";
            display = new boolean[]{false, true};
        }
        else if(RB.getStringResource("fillOutline.txt").equalsIgnoreCase
                (value)) // Fill & Outline
        {
            str = "ALL";
            display = new boolean[]{true, true};
        }
        else
        {
            display = _getDefaultDisplay();
        }
        boolean savedDisplay[] = new boolean[]{isFillOn(), isEdgeOn()};
        // If the flags would not change, nothing is recorded or written, even when the attribute
        // text differs.
        if (savedDisplay[0] == display[0] && savedDisplay [1] == display[1])
        {
                return;
        }

        // Flags are assigned directly on the main copy and each clone, so, unlike setLineOn and
        // setFillOn, colors are not re-derived here.
        fillOn = display[0]; // display = {fill, edge}
        edgeOn = display[1];
        for (int i = 0; i < numOfCopies; i++)
        {
            SGBiVarHistogramOverlay overlay = 
                (SGBiVarHistogramOverlay)clones.get(i);
            overlay.fillOn = display[0];
            overlay.edgeOn = display[1];
        }


        if(listener != null)
        {
            Element savedElem = elem.getOwnerDocument().
                createElement("Display");
            // getAttribute yields an empty string when no display attribute exists, so the saved
            // element always carries a display attribute.
            savedElem.setAttribute("display",
                   elem.getAttribute("display"));
            listener.actionPerformed(new SGActionEvent(this, savedElem));
        }
        if(str.length() > 0) 
        {
             elem.setAttribute("display", str);
        }
        else
        {
             elem.removeAttribute("display");
        }
        _update();
     }

    /**
     * Returns the default value of the display property for the graph object
     * @return localized string indicating the default
     */
    public String getDefaultDisplay() 
    {
        if (this != mainCopy)
        {
            return mainCopy.getDefaultDisplay();
        }
        // Both on maps to Fill & Outline and outline alone to Outline; fill alone or neither maps
        // to Fill.
        boolean display[] = _getDefaultDisplay();
        if (display[0] && display[1])
        {
            return RB.getStringResource("fillOutline.txt"); // Fill & Outline
        }
        else  if (display[1])
        {
            return RB.getStringResource("outline.txt"); // Outline
        }
        else
        {
             return RB.getStringResource("fill.txt"); //Fill
        }
    }

    private boolean[] _getDefaultDisplay() 
    {
        if (defaultFillAttrs == null)
       {
            createDefaultAttrs();    
        }
        

        boolean fill, join;
        // A default of empty or "standard" defers to the style's Band displayOpts. With no style
        // value the result is fill only, and a style list naming neither option also falls back to
        // fill; a style value of "outline" gives {false, true}.
        if ( defaultDisplay.length() == 0 
             || defaultDisplay.equalsIgnoreCase("standard")) 
        {
            fill = false; join = false;
            String str = graph.style.getStyleAttribute("Band","displayOpts");
            if (str != null) 
           {
                String[] opts = StatGraph.parseList2String(str);
                for (int i = 0; i < opts.length; i++)
                {
                    if (opts[i].equalsIgnoreCase("outline"))
                    {
                        join = true;
                    }
                    else if (opts[i].equalsIgnoreCase("fill"))
                    {
                        fill = true;
                    }
                }
                if (!join && !fill)
               {
                    fill = true; // neither option given, fall back to fill
                }
            }
           else
            {
                join = false;
                fill = true;
            }
        } 
        else if (defaultDisplay.equalsIgnoreCase("all"))
        {
            fill = true;
            join = true;
        }
        else 
        {
             // An explicit default list is parsed with no fallback, so a list naming neither
             // option gives {false, false}.
             fill = false;
             join = false;
             String[] opts = StatGraph.parseList2String(defaultDisplay);
             for (int i = 0; i < opts.length; i++)
             {
                 if (opts[i].equalsIgnoreCase("outline"))
                 {
                     join = true;
                 }
                else if (opts[i].equalsIgnoreCase("fill"))
                {
                    fill = true;
                }
            }
        }
        // Index 0 is the fill flag and index 1 the edge flag, which is how isDefaultFillOn,
        // isDefaultLineOn and setDisplay read it.
        return new boolean[]{fill, join};
    }


    /** Returns the default fill-on value
     * @return the default
     */
    public boolean isDefaultFillOn()
    {
        return mainCopy._getDefaultDisplay()[0];
    }


    /** Returns the default outline value
     * @return the default
     */

    public boolean isDefaultLineOn()
    {
        return mainCopy._getDefaultDisplay()[1];
    }

    /**
     * Held per instance and not forwarded to the main copy, so each stamp keeps its own value.
     */
    private WhereInfo whereInfo = null;


    /**
     * Returns the where information for the object
     *
     * @return the where information
     */
    public WhereInfo getWhereInfo()
    {
        return whereInfo;
    }


    /**
     * Sets the where information
     *
     * @param info the new where information
     */
    public void setWhereInfo(WhereInfo info)
    {
        whereInfo = info;
    }

    /**
     * Sends a shallow copy of FillAttrs, or an empty FillAttrs, for undo's FillAttrs branch; with
     * no listener nothing is recorded.
     */
    private void saveCurrentFillAttrs()
    {
        if(listener != null)
        {
            Element savedElem;
            if(fillAttrs == null)
            {
                savedElem = elem.getOwnerDocument().createElement
                        ("FillAttrs");
            }
            else
            {
                savedElem = (Element)fillAttrs.cloneNode(false);
            }
            listener.actionPerformed(new SGActionEvent(this, savedElem));
        }
    }

    /**
     * Gets the fill transparency of the component in percent
     *
     * @return the integer fill transparency
     */
    public int getFillTrans()
    {
        if (this != mainCopy)
        {
            return mainCopy.getFillTrans();
        }
        int value = -1;
        if (fillAttrs != null && fillAttrs.hasAttribute("transparency"))
        {
            String str = fillAttrs.getAttribute("transparency");
            if (StatGraph.isNumber(str))
            {
                // The stored fraction is scaled to a percent and truncated by the int cast, so
                // "0.255" gives 25.
                value = (int)(100 * Double.parseDouble(str));
            }
        }
        // A missing or non-numeric attribute falls back to the data transparency, also scaled by
        // 100 and truncated.
        if (value < 0)
        {
            value = (int)(100 *  getDataTransparency());
        }
        return value;
    }

    /** 
      * Connects the network; a failed connection clears needConnect
      * @return the result of connecting the network
      *
      */
    @Override
    protected boolean connectNetwork() 
    {
        // A failed connection clears needConnect, so isAllNeedConnect turns false and the setters
        // again write the element and redraw.
        boolean connect = super.connectNetwork();
        if (!connect) {
            needConnect = false;
        }
        return connect;
    }
}
