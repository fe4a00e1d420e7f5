/*
 * Edits a fringe plot overlay bound to one DOM element of a graph definition, and keeps the
 * element's LineAttrs child, the resolved line style and the drawn overlay in step. A main
 * instance owns all state. Stamped copies made by newStamp share its element, forward setters and
 * most getters to it, and receive fresh LineAttrs built from its style whenever that style
 * changes. Each user edit first sends a snapshot to the action listener so undo can later hand it
 * back. The edit then rewrites the element, pushes the style to every copy and runs _update, which
 * reconnects, reloads the graph and puts back discrete legends the reload dropped. Default line
 * attributes are captured lazily on first need and serve as the target whenever a setter receives
 * a reset value.
 */
package com.ralnoro.graphics.sgedit.statgraph;

import com.ralnoro.graphics.applets.statgraph.FringeParser;
import com.ralnoro.graphics.applets.statgraph.GraphStyle;
import com.ralnoro.graphics.applets.statgraph.LayoutDataLatticeParser;
import com.ralnoro.graphics.applets.statgraph.LayoutOverlayParser;
import com.ralnoro.graphics.applets.statgraph.StatGraph;
import com.ralnoro.graphics.applets.statgraph.sgchart.attrs.LineAttrs;
import com.ralnoro.graphics.applets.statgraph.sgchart.composite.BaseOverlayContainer;
import com.ralnoro.graphics.applets.statgraph.sgchart.composite.CompositeComponent;
import com.ralnoro.graphics.applets.statgraph.sgchart.data.CRD;
import com.ralnoro.graphics.applets.statgraph.sgchart.data.Roles;
import com.ralnoro.graphics.applets.statgraph.sgchart.entry.GridPanel;
import com.ralnoro.graphics.applets.statgraph.sgchart.grid.TrellisPlot;
import com.ralnoro.graphics.applets.statgraph.sgchart.legend.LegendComponent;
import com.ralnoro.graphics.applets.statgraph.sgchart.overlays.CarpetOverlay;
import com.ralnoro.graphics.sg.interfaces.DefaultLineInterface;
import com.ralnoro.graphics.sg.interfaces.FringeInterface;
import com.ralnoro.graphics.sg.interfaces.SGOverlay;
import com.ralnoro.graphics.sg.interfaces.SGOverlayContainer;
import com.ralnoro.graphics.sg.util.SGActionEvent;
import com.ralnoro.graphics.sg.util.SGActionListener;
import com.ralnoro.graphics.sg.util.Util;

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
import org.w3c.dom.Node;

/**
 * The carpet overlay base supplies the model, line style and line length calls used here
 * (getModel, setXLineStyle, setLineLength, reconnect).
 */
public class SGFringeOverlay extends CarpetOverlay implements 
    FringeInterface, SGOverlay, Stampable, DefaultLineInterface, CopyDefaultInterface {
    
    /**
     * Graph context supplying name generation, the element-to-component maps, style state and the
     * reload entry point.
     */
    StatGraphContext graph;
    /**
     * Definition element; stamped copies point at the same element, so a write made through any
     * copy lands here.
     */
    Element elem;
    
    /**
     * The LineAttrs option child of elem; null until the definition has one or the first line edit
     * creates and appends it.
     */
    Element lineAttrs;
    /**
     * Shallow snapshot of lineAttrs taken by createDefaultAttrs. Reset requests copy attributes
     * back from it, and while it is null the reset calls return early.
     */
    Element defaultLineAttrs;
    
    String name;
    boolean selected;
    /**
     * Resolved line style: the named default style first, then any LineAttrs overrides on top.
     */
    LineAttrs ls;
    
    /**
     * Column mapped to the line colour role when defaults were captured, or -1; kept so that
     * clearing an explicit colour can map that column again.
     */
    int lineColorColumn = -1;
 
    /**
     * Only one receiver is kept; a later addActionListener replaces it.
     */
    private SGActionListener listener;
    
    /**
     * Refers to itself on the main instance and to the owner on stamped copies; null only until it
     * is assigned.
     */
    SGFringeOverlay mainCopy;
    /**
     * True when elem has a group attribute; getLineColor then reports no colour unless LineAttrs
     * sets one explicitly.
     */
    boolean fromGroup = false;
    
    /**
     * Only one listener is kept; a later addPropertyChangeListener replaces it.
     */
    PropertyChangeListener pcl;
    
    /**
     * Stamped copies in creation order; allocated on the first newStamp, so loops are bounded by
     * numOfCopies rather than reading this list directly.
     */
    private ArrayList clones;
    
    public SGFringeOverlay(StatGraphContext graph, Element elem) {
        this.graph = graph;
        this.elem = elem;
        
        this.name = elem.getAttribute("name");
        // When the element has no name, a name generated from its _stmt attribute is written back
        // so later lookups and getElementID see it; an existing name is registered with the
        // generator instead.
        if (name == null || name.equals("")) {
            name = graph.nameGenerator.get(elem.getAttribute("_stmt"));
            elem.setAttribute("name", name);
        }
        else {
            graph.nameGenerator.add(name);
        }
        
        // Marks this as the main instance, which the forwarding checks at the top of each setter
        // rely on.
        mainCopy = this;
        _setAttributeElements();
        // Clears the inherited connect flag; reload sets it again before parsing.
        needConnect = false;
    }
   
    
    /**
     * Rebuilds ls from scratch: the named style from the element's lineAttrs attribute, then any
     * LineAttrs child overrides it. fromGroup is refreshed from elem at the same time.
     */
    protected void _setAttributeElements() {
        
        lineAttrs = StatGraph.getOptionAttrsElement(elem, "LineAttrs");
        
        fromGroup = elem.hasAttribute("group");
        
        ls = new LineAttrs();
        GraphStyle.setDefaultDataLineStyle(graph, elem.getAttribute("lineAttrs"), ls, contextName);
        if (lineAttrs != null) {
            StatGraph.parseLineAttrs(graph, lineAttrs, ls);
        }
    }
    
    /**
     * Runs only on the main instance. cloneNode(false) copies the attributes of LineAttrs but no
     * children, and later edits to lineAttrs leave this snapshot unchanged.
     */
    protected void createDefaultAttrs() {
        
        if (this != mainCopy) return;
        
        if (lineAttrs != null) {
            defaultLineAttrs = (Element) lineAttrs.cloneNode(false);
        } else {
            defaultLineAttrs = elem.getOwnerDocument().createElement("LineAttrs");
        }

        // The style name is stored on the snapshot so _getDefaultLine can rebuild the same base
        // style.
        if (elem.hasAttribute("lineAttrs")) {
            defaultLineAttrs.setAttribute("lineAttrs", elem.getAttribute("lineAttrs"));
        }
        
        // Records the column driving line colour now, before an explicit colour unmaps that role.
        CRD crd = getModel();
        if (crd.isAvailable(Roles.LINECOLOR)) {
            lineColorColumn = crd.getSrcMap().getColumn(Roles.LINECOLOR);
        }
    }
    
    /**
     * Carries defaults over from an older overlay so a reset still targets the earlier values; the
     * snapshot element is shared, not copied.
     */
    public void copyDefaultAttrs(CopyDefaultInterface oldDefaults) {
        if (this != mainCopy) return;
        
        if (oldDefaults instanceof SGFringeOverlay) {
            SGFringeOverlay oldOverlay = (SGFringeOverlay) oldDefaults;
            defaultLineAttrs = oldOverlay.defaultLineAttrs;
            lineColorColumn = oldOverlay.lineColorColumn;
        }
    }

    /**
     * Builds the default style: named style from the snapshot's lineAttrs attribute, or the empty
     * context when absent, then the snapshot's attributes. Returns null without a snapshot, so
     * callers capture defaults first.
     */
    private LineAttrs _getDefaultLine(){
        if (defaultLineAttrs == null) return null;
        
        String context = "";
        if (defaultLineAttrs.hasAttribute("lineAttrs")) {
            context = defaultLineAttrs.getAttribute("lineAttrs");
        }
        LineAttrs ls = new LineAttrs();
        GraphStyle.setDefaultDataLineStyle(graph, context, ls, contextName);
        StatGraph.parseLineAttrs(graph, defaultLineAttrs, ls);
        return ls;
    }
    
    /**
     * Null means automatic. That is the case when a grouped overlay has no explicit colour, or
     * when the current colour equals the default by RGB. For example, a current opaque red with a
     * red default gives null, and a current blue with a red default gives blue. This call may
     * capture defaults through getDefaultLineColor.
     */
    public Color getLineColor() {

        if (this != mainCopy) return mainCopy.getLineColor();
        
        if (fromGroup && (lineAttrs == null || !lineAttrs.hasAttribute("color"))) {
            return null;
        }

        Color color = ls.getColor();
        Color defaultColor = getDefaultLineColor();
        if (color != null && (defaultColor == null || color.getRGB() != defaultColor.getRGB())) {
            return color;
        }
        return null;
        
    }
    
    /**
     * Sends the listener a shallow copy of the current LineAttrs, or an empty LineAttrs element
     * when none exists, before anything changes; undo later recognises it by its tag.
     */
    private void saveCurrentLineAttrs() {
        if (listener != null) {
            Element savedElem = null;
            if (lineAttrs == null) {
                savedElem = elem.getOwnerDocument().createElement("LineAttrs");
            } else {
                savedElem = (Element) lineAttrs.cloneNode(false);
            }
            listener.actionPerformed(new SGActionEvent(this, savedElem));
        }
    }
    
    public void setLinePattern(int lineStyle) {
        
        if (this != mainCopy) {
            mainCopy.setLinePattern(lineStyle);
            return;
        }
        
        // A negative pattern requests a reset. With no defaults captured nothing was changed yet,
        // so the call returns without recording an undo step.
        if (lineStyle < 0 && defaultLineAttrs == null) return;

        saveCurrentLineAttrs();
        
        _setPattern(lineStyle);
        _update();
    }
    
    /**
     * Makes sure defaults and a LineAttrs child exist, then writes or resets the pattern
     * attribute. On reset, the default's attribute is copied back or the override is removed, so
     * the element falls back to the named style.
     */
    private void _setPattern(int pattern) {
        
        if (defaultLineAttrs == null) {
            createDefaultAttrs();
        }
        
        if (lineAttrs == null) {
            lineAttrs = elem.getOwnerDocument().createElement("LineAttrs");
            elem.appendChild(lineAttrs);
        }
        
        if (pattern < 0) {
            pattern = _getDefaultLine().getLinePattern();
            if (defaultLineAttrs.hasAttribute("pattern")) {
                lineAttrs.setAttribute("pattern", defaultLineAttrs.getAttribute("pattern"));
            } else if (lineAttrs.hasAttribute("pattern")) {
                lineAttrs.removeAttribute("pattern");
            }
        } else {
            lineAttrs.setAttribute("pattern", Integer.toString(pattern));
        }
        
        // Each copy gets its own LineAttrs built from ls, so copies do not share the main
        // instance's style object.
        ls.setLinePattern(pattern);
        setXLineStyle(ls);
        for (int i = 0; i < numOfCopies; i++) {
            SGFringeOverlay fringe = (SGFringeOverlay) clones.get(i);
            fringe.setXLineStyle(new LineAttrs(ls));
        }
    }
    
    /**
     * Returns -1 when the pattern equals the default, which is the same value setLinePattern
     * accepts as a reset.
     */
    public int getLinePattern() {
        if (this != mainCopy) return mainCopy.getLinePattern();
        int pattern = ls.getLinePattern();
        if (pattern == getDefaultLinePattern()) {
            return -1;
        } else {
            return pattern;
        }
    }
    
    /**
     * Returns -1 when the width equals the default, matching the reset value setLineWidth accepts.
     */
    public int getLineWidth() {
        if (this != mainCopy) return mainCopy.getLineWidth();
        int width = ls.getWidth();
        
        if (width == getDefaultLineWidth()) {
            return -1;
        } else {
            return width;
        }
    }
    
    /**
     * Reports visible regardless of what setVisible was given.
     */
    public boolean isVisible() {
        return true;
    }

    /**
     * Sets visibility on this instance only, so the main instance can update copies without them
     * forwarding back to it.
     */
    private void _setVisible(boolean visible) {
        super.setVisible(visible);
    }
    public void setVisible(boolean visible) {
        
        // A call made before mainCopy is assigned affects only this overlay. Copies forward to the
        // main instance, which sets itself and then each copy.
        if (mainCopy == null) {
            super.setVisible(visible);
            return;
        }
        if (mainCopy != this) {
            mainCopy.setVisible(visible);
            return;
        }
        super.setVisible(visible);
        for (int i = 0; i < numOfCopies; i++) {
            SGFringeOverlay fringe = (SGFringeOverlay) clones.get(i);
            fringe._setVisible(visible);
        }
    }
    
    /**
     * Copies report the main instance's name, so all stamps share one ID.
     */
    public Object getElementID() {
        if (mainCopy != null) {
            return mainCopy.name;
        } else {
            return name;
        }
    }

    public boolean isSelected() {
        return selected;
    }
    
    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    /**
     * Copies are reconnected and their overlay containers marked dirty first, then this instance.
     * The whole graph is reloaded only when this overlay sits inside a BaseOverlayContainer;
     * otherwise the change is only repainted.
     */
    protected void _update() {
        
        for (int i = 0; i < numOfCopies; i++) {
            SGFringeOverlay fringe = (SGFringeOverlay) clones.get(i);
            
            fringe.reconnect();
            
            //prepare containers for repainting or reloading
            Container oc = graph.getContainerFromSGElement(fringe);
            while (oc != null && !(oc instanceof BaseOverlayContainer)) {
                oc = oc.getParent();
            }
            if (oc instanceof BaseOverlayContainer) {
                BaseOverlayContainer boc = (BaseOverlayContainer) oc;
                boc.setDirty();
                boc.getBaseComponent().forceResize();
            }
        }
        
        // The container is looked up before reconnect runs.
        Container c = graph.getContainerFromSGElement(this);
        
        reconnect();
        
        //prepare containers for repainting or reloading
        while (c != null && !(c instanceof BaseOverlayContainer)) {
            c = c.getParent();
        }
        
        if (c instanceof BaseOverlayContainer) {
        
            BaseOverlayContainer boc = (BaseOverlayContainer) c;
            boc.setDirty();
            boc.getBaseComponent().forceResize();
        
            //Save positions of SGLegends, so they can be restored
            //after graph.load() is called.
            ArrayList legends = graph.getSGLegends();
            ArrayList discreteLegends = new ArrayList();
            ArrayList legIndex = new ArrayList();
            ArrayList legParent = new ArrayList();
            ArrayList inside = new ArrayList();
            boolean invalidOp = false;
            // For each discrete legend, records its inside flag, its parent and its index among
            // the parent's children. The index is 0 when no parent exists or the legend is not
            // found, and these values let the legend be put back if the reload detaches it.
            for (int i = 0; i < legends.size(); i++) {
                Object dd = legends.get(i);
                if (dd instanceof SGDiscreteLegend) {
                    SGDiscreteLegend dd2 = (SGDiscreteLegend) dd;
                    dd2.markLegClippingAllowed();
                    dd2.clear();
                   
                    inside.add(new Boolean(dd2.isInside()));
                    
                    discreteLegends.add(dd);
                    Container lp = dd2.getParent();
                    Component[] allcomps = lp == null ? new Component[0] : lp.getComponents();
                    int index = 0;
                    for (int j = 0; j < allcomps.length; j++) {
                        if (allcomps[j] == dd) {
                            index = j;
                            break;
                        }
                    }
                    legIndex.add(new Integer(index));
                    legParent.add(lp);
                } else if (dd instanceof SGContinuousLegend) {
                    LegendComponent lc = (LegendComponent) dd;
                    Rectangle lbounds = lc.getBounds();
                    // Reapplies the continuous legend's current bounds unchanged.
                    lc.setBounds(lbounds.x, lbounds.y, lbounds.width, lbounds.height);
                }
            }
            
            //Reload the graph.
            graph.load(elem);
            
            //Run layout of the container holding the updated component
            c.invalidate();
            Container cont = c.getParent();
            // Layout runs from the nearest trellis or grid panel ancestor so sibling cells are
            // sized as well. Without such an ancestor, the overlay container lays itself out.
            while (cont != null && !((Object) cont instanceof TrellisPlot) && !(cont instanceof GridPanel)) {
                cont = cont.getParent();
            }
            if (cont != null) {
                cont.doLayout();
            } else {
                c.getLayout().layoutContainer(c);
            }
            
            //Restore SGDiscreteLegend positions
            for (int i = 0; i < discreteLegends.size(); i++) {
                SGDiscreteLegend dd = (SGDiscreteLegend) discreteLegends.get(i);
                // Legends that are still shown and attached only need their parent repainted.
                if (dd.isVisible() && dd.getParent() != null) {
                    dd.getParent().repaint();
                } else if (!dd.okayToHide){
                    if (legParent.get(i) != null && listener != null && listener.isDiscardable()) {
                        invalidOp = true;
                        Container lp = (Container) legParent.get(i);
                        dd.setVisible(true);
                        if (lp instanceof SGGraphOverlay) {
                            boolean in = ((Boolean)inside.get(i)).booleanValue();
                            SGGraphOverlay oc = (SGGraphOverlay) lp;
                            if (in) {
                                oc.add(dd, 0);
                            } else {
                                oc.addLegend(dd);
                            }
                        } else {
                            lp.add(dd, ((Integer)legIndex.get(i)).intValue());
                        }
                    }
                }
            }
            // Putting back a legend marks the edit as invalid, so the listener undoes and discards
            // the last action and no repaint event is sent.
            if (invalidOp) {
                listener.undoAndDiscardLastAction();
                return;
            }
            
            // notify the ui it's good to repaint
            if (pcl != null) {
                // An invalidate event tells the listener the graph was reloaded. The later branch
                // sends repaint when only painting is needed.
                PropertyChangeEvent pce = new PropertyChangeEvent(this, "invalidate", null, null);
                pcl.propertyChange(pce);
            } else {
                graph.getGraphContainer().repaint();
            }
        } else if (pcl != null) {
            // notify the ui it's good to repaint
            PropertyChangeEvent pce = new PropertyChangeEvent(this, "repaint", null, null);
            pcl.propertyChange(pce);
        } else {
            //repaint immediately without notifying the ui
            JComponent panel = graph.getContainerFromSGElement(this);
            panel.repaint();
        }
       
    }
    
    /**
     * Stores a single listener, replacing any previous one.
     */
    public void addPropertyChangeListener(PropertyChangeListener pcl) {
        this.pcl = pcl;
    }
    
    /**
     * Starts from the container's own bounds and adds the location of each ancestor, including the
     * graph container's own location, then stops. For example, a container at (5,7) directly
     * inside a graph container located at (100,40) gives (105,47). The while body always returns,
     * so a container that is not showing yields null.
     */
    public Rectangle getBounds() {
        Container parent = graph.getContainerFromSGElement(this);
        while (parent.isShowing()) {
            Rectangle r = parent.getBounds();
            int x = r.x;
            int y = r.y;
            Container container = parent;
            do {
                container = container.getParent();
                Point p = container.getLocation();
                x += p.x;
                y += p.y;
            } while (container != graph.getGraphContainer());

            return new Rectangle(x, y, r.width, r.height);
        }

        return null;
    }
    
    /**
     * Coordinate conversion is not provided by this overlay; each conversion method returns null.
     */
    public Point2D convertDataToScreen(double xd, double yd) {
        return null;
    }
    
    public Point2D convertDataToScreen(Object [] data) {
        return null;
    }

    public double [] convertScreenToData(double xd, double yd) {
        return null;
    }
    
    public void setLineColor(Color color) {
        
        if (this != mainCopy) {
            mainCopy.setLineColor(color);
            return;
        }
        
        // A null colour requests a reset, which is ignored while defaults were never captured.
        if (color == null && defaultLineAttrs == null) return;

        saveCurrentLineAttrs();
        _setLineColor(color);
        _update();
    }
    
    private void _setLineColor(Color color) {
        
        if (defaultLineAttrs == null) {
            createDefaultAttrs();
        }
        
        if (lineAttrs == null) {
            lineAttrs = elem.getOwnerDocument().createElement("LineAttrs");
            elem.appendChild(lineAttrs);
        }
        
        CRD crd = getModel();
        if (color == null) {
            // On reset the default colour is used, and the override attribute is copied from the
            // default or removed.
            color = _getDefaultLine().getColor();
            if (defaultLineAttrs.hasAttribute("color")) {
                lineAttrs.setAttribute("color", defaultLineAttrs.getAttribute("color"));
            } else if (lineAttrs.hasAttribute("color")) {
                lineAttrs.removeAttribute("color");
            }
            
            // A column once drove the colour, but an earlier explicit colour dropped its encoder,
            // so the overlay is parsed again to restore per-group colours.
            if (lineColorColumn != -1 && lineColorEncoder == null) {
                //decoupling color association with column
                reload();
            }
        } else {
            // Stores CX plus six hex digits without the alpha byte: opaque Color(18,52,86) has
            // getRGB 0xFF123456, hex "ff123456", stored "CX123456".
            String clr = "CX" + Integer.toHexString(color.getRGB()).substring(2);
            lineAttrs.setAttribute("color", clr);
            
            //unmap column if line_color column is active
            if (crd.isAvailable(Roles.LINECOLOR)) {
                // An explicit colour overrides group colouring. The role is unmapped on the models
                // of the main instance and each copy, and their encoders and GROUP variables are
                // removed. lineColorColumn keeps the column for a later reset.
                crd.getSrcMap().unmapRole(Roles.LINECOLOR);
                setModel(crd);
                lineColorEncoder = null;
                removeAttrVar("GROUP");

                for (int i = 0; i < numOfCopies; i++) {
                    SGFringeOverlay overlay = (SGFringeOverlay) clones.get(i);
                    CRD ccrd = overlay.getModel();
                    ccrd.getSrcMap().unmapRole(Roles.LINECOLOR);
                    overlay.setModel(ccrd);
                    overlay.lineColorEncoder = null;
                    overlay.removeAttrVar("GROUP");
                }
            }
        }
        
        ls.setColor(color);
        setXLineStyle(ls);
        for (int i = 0; i < numOfCopies; i++) {
            SGFringeOverlay fringe = (SGFringeOverlay) clones.get(i);
            fringe.setXLineStyle(new LineAttrs(ls));
        }
    }

    public void setLineWidth(int thickness) {
        
        if (this != mainCopy) {
            mainCopy.setLineWidth(thickness);
            return;
        }
        
        // A negative thickness requests a reset, which is ignored while defaults were never
        // captured.
        if (thickness < 0 && defaultLineAttrs == null) return;
        
        saveCurrentLineAttrs();
        _setThickness(thickness);
        _update();
    }
    
    private void _setThickness(int size) {
        
        if (defaultLineAttrs == null) {
            createDefaultAttrs();
        }
        
        if (lineAttrs == null) {
            lineAttrs = elem.getOwnerDocument().createElement("LineAttrs");
            elem.appendChild(lineAttrs);
        }
        
        // Only -1 triggers the reset branch; any other value is written as given.
        if (size == -1) {
            size = _getDefaultLine().getWidth();
            if (defaultLineAttrs.hasAttribute("thickness")) {
                lineAttrs.setAttribute("thickness", defaultLineAttrs.getAttribute("thickness"));
            } else if (lineAttrs.hasAttribute("thickness")) {
                lineAttrs.removeAttribute("thickness");
            }
        } else {
            // Written as a decimal string, so a width of 2 is stored as "2.0".
            lineAttrs.setAttribute("thickness", Double.toString(size));
        }
        ls.setWidth(size);
        setXLineStyle(ls);
        for (int i = 0; i < numOfCopies; i++) {
            SGFringeOverlay fringe = (SGFringeOverlay) clones.get(i);
            fringe.setXLineStyle(new LineAttrs(ls));
        }
    }
    
    /**
     * Always reports ungrouped.
     */
    public boolean isGrouped() {
        return false;
    }

    /**
     * Applies a snapshot from an earlier action event and returns the state it replaced, so
     * passing the result back to undo redoes the change. The snapshot's tag selects what is
     * restored. A non-element, or an element the same as elem, changes nothing and returns null.
     */
    public Object undo(Object oldObject) {
        
        if (this != mainCopy) {
            return mainCopy.undo(oldObject);
        }
        
        Element elem = null;
        if ((oldObject instanceof Element) && !Util.isSame((Element) oldObject, this.elem)) {
            Element oldElement = (Element) oldObject;
            String tag = oldElement.getTagName();
            // FringeHeight snapshot: the current height is saved and the old height applied. The
            // same snapshot element is then rewritten with the prior height, or has the attribute
            // removed when none was set, and returned.
            if ("FringeHeight".equals(tag)) {
                String display = null;
                if (this.elem.hasAttribute("fringeHeight")) {
                    display = this.elem.getAttribute("fringeHeight");
                }
                _setFringeProperties(oldElement);
                if (display == null) {
                    oldElement.removeAttribute("fringeHeight");
                } else {
                    oldElement.setAttribute("fringeHeight", display);
                }
                _update();
                elem = oldElement;
            } else if ("LineAttrs".equals(tag)) {
                // LineAttrs snapshot: the current LineAttrs is shallow-copied, or an empty one
                // made, before the old one is installed.
                Node node = lineAttrs == null ? this.elem.getOwnerDocument().createElement("LineAttrs") : lineAttrs.cloneNode(false);
                _setLineProperties(oldElement);
                _update();
                elem = (Element) node;
            } else {
                // Any other tag is treated as a full getState snapshot, restoring both its
                // LineAttrs child and its fringe height.
                Element savedElem = getState();
                _setLineProperties(StatGraph.getOptionAttrsElement(oldElement, "LineAttrs"));
                _setFringeProperties(oldElement);
                _update();
                elem = savedElem; 
            }
        }
        
        return elem;
    }
    
    /**
     * Installs oe as the LineAttrs child by appending, replacing or removing, then rebuilds ls and
     * the copies' styles if the child changed. If the colour override goes away while a column
     * once drove colour and no encoder remains, the overlay is parsed again instead.
     */
    private void _setLineProperties(Element oe) {

        boolean update = false;

        Element savedLA = lineAttrs;
        
        if (oe != null) {
            if (lineAttrs == null) {
                elem.appendChild(oe);
                update = true;
            } else if (!Util.isSame(oe, lineAttrs)) {
                elem.replaceChild(oe, lineAttrs);
                update = true;
            }
        } else if (lineAttrs != null) {
            elem.removeChild(lineAttrs);
            update = true;
        }
        
        CRD crd = getModel(); 
        
        if ((oe == null || !oe.hasAttribute("color")) && lineColorColumn != -1 && lineColorEncoder == null) {
            //decoupling color association with column
            reload();
        } else {       
            if (update) {

                lineAttrs = oe;
                ls = new LineAttrs();
                GraphStyle.setDefaultDataLineStyle(graph, elem.getAttribute("lineAttrs"), ls, contextName);
                if (lineAttrs != null) {
                    StatGraph.parseLineAttrs(graph, lineAttrs, ls);
                }
                setXLineStyle(ls);
                for (int i = 0; i < numOfCopies; i++) {
                    SGFringeOverlay fringe = (SGFringeOverlay) clones.get(i);
                    fringe.ls = new LineAttrs(ls);
                    fringe.setXLineStyle(fringe.ls);
                }
            }
            
            // With an explicit new colour, or no colour column, the attribute strings are compared
            // ignoring case, with absent counting as empty. Otherwise the colour counts as edited
            // only if the old LineAttrs had a colour. For example, old "CX123456", new without
            // colour, column 3 gives edited, and the role is mapped back to column 3.
            if (crd != null) {
                boolean colorEdited;
                if ((oe != null && oe.hasAttribute("color")) || lineColorColumn == -1) {
                    String newColor = (oe == null ? "" : oe.getAttribute("color"));
                    String savedColor = (savedLA == null ? "" : savedLA.getAttribute("color"));
                    colorEdited = !newColor.equalsIgnoreCase(savedColor);
                } else {
                    colorEdited = (savedLA == null ? false : savedLA.hasAttribute("color")); 
                }
                if (colorEdited) {
                    // Dropping the override maps the remembered column back on the main instance
                    // and every copy; adding or changing the override unmaps the role.
                    if ((oe == null || !oe.hasAttribute("color")) && lineColorColumn != -1) {
                        crd.getSrcMap().map(Roles.LINECOLOR, lineColorColumn);
                        setModel(crd);
                        for (int i = 0; i < numOfCopies; i++) {
                            SGFringeOverlay overlay = (SGFringeOverlay) clones.get(i);
                            CRD ccrd = overlay.getModel();
                            ccrd.getSrcMap().map(Roles.LINECOLOR, lineColorColumn);
                            overlay.setModel(ccrd);
                        }
                    } else {
                        if (crd.isAvailable(Roles.LINECOLOR)) {
                            crd.getSrcMap().unmapRole(Roles.LINECOLOR);
                            setModel(crd);
                            for (int i = 0; i < numOfCopies; i++) {
                                SGFringeOverlay overlay = (SGFringeOverlay) clones.get(i);
                                CRD ccrd = overlay.getModel();
                                ccrd.getSrcMap().unmapRole(Roles.LINECOLOR);
                                overlay.setModel(ccrd);
                            }
                        }
                    }
                }
            }
        }
    }
    
    /**
     * Applies fringeHeight only when its string differs from the current one, with an absent
     * attribute reading as empty. Absent or unparsable values give a length of 10: "15" gives 15,
     * while "abc" or "" gives 10.
     */
    private void _setFringeProperties(Element newElem) {
        String newHeight = newElem.getAttribute("fringeHeight");
        String oldHeight = this.elem.getAttribute("fringeHeight"); 
        boolean update = !newHeight.equals(oldHeight);
        if (update) {
            if (newElem.hasAttribute("fringeHeight")) {
                this.elem.setAttribute("fringeHeight", newHeight);
            } else {
                this.elem.removeAttribute("fringeHeight");
            }
            int value = 10;
            try {
                if (!newHeight.equals("")) {
                    value = Integer.parseInt(newHeight);
                }
            } catch (NumberFormatException ex) {
                value = 10;
            }
            setLineLength(value);
            for (int i = 0; i < numOfCopies; i++) {
                SGFringeOverlay fringe = (SGFringeOverlay) clones.get(i);
                fringe.setLineLength(value);
            }
        }
    }
    
    /**
     * Copies elem's attributes and a shallow copy of LineAttrs; other child elements are left out.
     * undo treats this result as a full-state snapshot.
     */
    public Element getState() {
        
        if (this != mainCopy) {
            return mainCopy.getState();
        }
        
        Element curState = (Element) elem.cloneNode(false);
        if (lineAttrs != null) {
            Element outlineState = (Element) lineAttrs.cloneNode(false);
            curState.appendChild(outlineState);
        }
        return curState;
    }
    
    public int getOverlayType() {
        return 11;
    }
    
    public void setFringeHeight(int value) {
        
        if (this != mainCopy) {
            mainCopy.setFringeHeight(value);
            return;
        }
        
        // The previous height goes into a FringeHeight element, with no attribute when none was
        // set, so undo can restore it or remove it.
        if (listener != null) {
            Element savedElem = this.elem.getOwnerDocument().createElement("FringeHeight");
            if (elem.hasAttribute("fringeHeight")) {
                savedElem.setAttribute("fringeHeight", elem.getAttribute("fringeHeight"));
            }
            listener.actionPerformed(new SGActionEvent(this, savedElem));
        }
        elem.setAttribute("fringeHeight", Integer.toString(value));
        setLineLength(value);
        for (int i = 0; i < numOfCopies; i++) {
            SGFringeOverlay fringe = (SGFringeOverlay) clones.get(i);
            fringe.setLineLength(value);
        }
        _update();
    }
    
    /**
     * The fringe height is the base overlay's line length.
     */
    public int getFringeHeight() {
        return getLineLength();
    }
    
    /**
     * Finds the nearest SGOverlayContainer ancestor of this overlay's component, or returns null.
     */
    public SGOverlayContainer getContainer(){
        Component c = graph.getContainerFromSGElement(this);
        while (c != null && !(c instanceof SGOverlayContainer)) {
            c = c.getParent();
        }
        if (c instanceof SGOverlayContainer) {
             return (SGOverlayContainer) c;
        } else {
            return null;
        }
    }

    public void addActionListener(SGActionListener aListener) {
        this.listener = aListener;
    }
    
    public int getDefaultLinePattern() {
        if (this != mainCopy) return mainCopy.getDefaultLinePattern();
        // Defaults are captured on demand so these getters work before any edit.
        if (defaultLineAttrs == null) {
            createDefaultAttrs();
        }
        return _getDefaultLine().getLinePattern();
    }

    public int getDefaultLineWidth() {
        if (this != mainCopy) return mainCopy.getDefaultLineWidth();
        if (defaultLineAttrs == null) {
            createDefaultAttrs();
        }
        return _getDefaultLine().getWidth();
    }

    /**
     * Returns null when a column supplies the colour and the default has no explicit colour,
     * meaning group colours apply.
     */
    public Color getDefaultLineColor() {
        if (this != mainCopy) return mainCopy.getDefaultLineColor();
        if (defaultLineAttrs == null) {
            createDefaultAttrs();
        }

        if (defaultLineAttrs.hasAttribute("color") || lineColorColumn == -1) {
            return _getDefaultLine().getColor();
        } else {
            return null;
        }
    }

    /**
     * Pattern and width defaults always report the automatic source; only colour can report the
     * group source.
     */
    public String getDefaultLinePatternSource(){
        return RB.getStringResource("automatic.txt");
    } 
    public String getDefaultLineWidthSource(){
        return RB.getStringResource("automatic.txt");
    }
    public String getDefaultLineColorSource(){
        if (this != mainCopy) return mainCopy.getDefaultLineColorSource();
        
        if (defaultLineAttrs == null) {
            createDefaultAttrs();
        }

        // Reports the group source in exactly the cases where getDefaultLineColor returns null.
        if (defaultLineAttrs.hasAttribute("color") || lineColorColumn == -1) {
            return RB.getStringResource("automatic.txt");
        } else {
            return RB.getStringResource("group.txt");
        }
    }
    
    /**
     * Number of stamped copies; every loop over clones is bounded by it.
     */
    private int numOfCopies = 0;
    
    /**
     * Used by newStamp, which assigns graph, elem, mainCopy and name; the copy's own LineAttrs
     * fields are left unset here.
     */
    public SGFringeOverlay(){}
    
    /**
     * Creates the next copy. It shares the graph and the element, is named "<name>: n" with n
     * counting from 1, and is registered in the graph maps under a shallow element copy that
     * carries that name. Its component is the first CompositeComponent in the container's stamp at
     * the same index. When none is found, no container pair is registered.
     */
    public Stampable newStamp() {
        
        if (clones == null) {
            clones = new ArrayList();
        }
        
        SGFringeOverlay clone = new SGFringeOverlay();
        clone.graph = this.graph;
        clone.elem = this.elem;
        clone.mainCopy = this;
        clone.name = this.name + ": " + (numOfCopies + 1);
        clones.add(clone);
        
        Element celem = (Element) elem.cloneNode(false);
        celem.setAttribute("name", clone.name);
        graph.addElementObjectPair(celem, clone);
        graph.addSGElementElementPair(clone, celem);
        
        CompositeComponent component = null;
        SGOverlayContainer c = getContainer();
        if (c instanceof SGGraphOverlay) {
            Stampable stamp = ((SGGraphOverlay) c).getStamp(numOfCopies);
            SGGraphOverlay sggo = (SGGraphOverlay) stamp;
            Component[] cc = sggo.getComponents();
            for (int i = 0; i < cc.length; i++) {
                if (cc[i] instanceof CompositeComponent) {
                    component = (CompositeComponent) cc[i];
                    break;
                }
            }
        }
        if (component != null) {
            graph.addSGElementContainerPair(clone, component);
        }
        
        numOfCopies++;
        return clone;
    }

    public Stampable getStamp(int index){
        // Returns null for an index at or beyond the copy count.
        if (index < this.numOfCopies) {
            return (Stampable) clones.get(index);
        }
        return null;
    }
    
    /**
     * Always reports the default line as on.
     */
    public boolean isDefaultLineOn() {
        return true;
    }

    /**
     * Where information handed to the graph while this overlay is parsed again.
     */
    private WhereInfo whereInfo = null;
    
    public WhereInfo getWhereInfo() {
        return whereInfo;
    }
    
    public void setWhereInfo(WhereInfo info) {
        this.whereInfo = info;
    }

    protected boolean connectNetwork() {
        boolean connect = super.connectNetwork();
        // When connecting fails, the flag is cleared so the overlay is no longer marked as needing
        // a connection.
        if (!connect) {
            needConnect = false;
        }
        return connect;
    }
    
    /**
     * Guards reload against re-entry while a parse is in progress.
     */
    private boolean loading = false;
    /**
     * Parses the main instance and every copy again from elem. The default Locale is switched to
     * the session locale during parsing and set back to StatGraph.systemLocale afterwards.
     */
    private void reload() {
        
        if (loading) return;
        loading = true;
        
        graph.resetStaticFields();
        Locale.setDefault(graph.getSasSessionLocale()); 
        
        // Marks the main instance and each copy as needing to connect to the newly parsed data.
        needConnect = true;
        if (this.numOfCopies > 0) {
            for (int i = 0; i < this.numOfCopies; i++) {
                SGFringeOverlay fringe = (SGFringeOverlay) clones.get(i);
                fringe.needConnect = true;
            }
        }
        // Before each parse, style counters are reset unless attributes cycle, and the context
        // count is set from the overlay's own context.
        if (!graph.style.isCycleAttrs()) graph.style.resetCounters();
        graph.style.setContextCount(StatGraphContext.getContextCount(this.getContextName()));
        
        graph.setWhereInfo(whereInfo);
        
        // Column colouring is dropped before parsing so the parser rebuilds it.
        lineColorEncoder = null;
        removeAttrVar("GROUP");

        // decide the axis types before parsing
        SGOverlayContainer c = getContainer();
        if (c instanceof SGGraphOverlay) {
            Element e = ((SGGraphOverlay) c).getElement();
            String     tag = e.getTagName();
            int[] types = null, types2 = null;
            // Layout prototypes take user-defined axis types from their parent element, read once
            // with true and once with false.
            if (tag.startsWith("LayoutPrototype")) {
                Element parentNode = (Element) e.getParentNode();
                types = LayoutDataLatticeParser.getUserDefinedAxisTypes(parentNode, true);
                types2 = LayoutDataLatticeParser.getUserDefinedAxisTypes(parentNode, false);
            }
            LayoutOverlayParser.decideAxesType(
                graph, e, types, types2);
        }
        // The main instance is parsed with its own where information set on the graph.
        FringeParser.load(graph, this, elem);
        
        if (numOfCopies > 0) {
            for (int i = 0; i < numOfCopies; i++) {
                SGFringeOverlay fringe = (SGFringeOverlay) clones.get(i);
                if (!graph.style.isCycleAttrs()) graph.style.resetCounters();
                graph.style.setContextCount(StatGraphContext.getContextCount(fringe.getContextName()));
                fringe.needConnect = true;
                
                graph.setWhereInfo(fringe.whereInfo);
                
                // Each copy is parsed from the same element with its own where information.
                FringeParser.load(graph, fringe, elem);
            }
        }   
        
        // Where information is cleared so later graph work does not inherit the last copy's value.
        graph.setWhereInfo(null);
        
        Locale.setDefault(StatGraph.systemLocale);
        loading = false;
    }
}
