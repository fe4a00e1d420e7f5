package com.ralnoro.graphics.sgedit.statgraph;

import com.ralnoro.graphics.applets.statgraph.GraphStyle;
import com.ralnoro.graphics.applets.statgraph.StatGraph;
import com.ralnoro.graphics.applets.statgraph.sgchart.attrs.FillAttrs;
import com.ralnoro.graphics.applets.statgraph.sgchart.attrs.LineAttrs;
import com.ralnoro.graphics.applets.statgraph.sgchart.regions.PathDiagramRegion;
import com.ralnoro.graphics.components.pfd.PFDPathDiagramCurvedLink;
import com.ralnoro.graphics.components.pfd.PFDPathDiagramGroupNode;
import com.ralnoro.graphics.components.pfd.PFDPathDiagramLink;
import com.ralnoro.graphics.components.pfd.PFDPathDiagramNode;
import com.ralnoro.graphics.components.pfd.PFDPathDiagramSelfLink;
import com.ralnoro.graphics.components.pfd.PFDPen;
import com.ralnoro.graphics.components.pfd.PFDPrimitive;
import com.ralnoro.graphics.sg.interfaces.DefaultAreaInterface;
import com.ralnoro.graphics.sg.interfaces.DefaultLineInterface;
import com.ralnoro.graphics.sg.interfaces.DefaultTextInterface;
import com.ralnoro.graphics.sg.interfaces.PathDiagramInterface;
import com.ralnoro.graphics.sg.interfaces.SGOverlay;
import com.ralnoro.graphics.sg.util.Util;

import java.awt.Color;
import java.awt.Container;
import java.awt.Point;
import java.awt.Rectangle;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;

import javax.swing.JComponent;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * Editable path diagram region. One instance is the main copy and owns the XML element, the
 * attribute overrides and their recorded defaults. The other instances are copies whose pens are
 * kept in step by the main copy. Public setters and undo on a copy forward to the main copy.
 */
public class SGPathDiagram extends PathDiagramRegion implements PathDiagramInterface, Stampable, TextPropertyListener, DefaultTextInterface, SGOverlay, CopyDefaultInterface, DefaultAreaInterface, DefaultLineInterface {
    StatGraphContext graph;
    Element elem;
    Element defaultTitleAttrs;
    Element defaultDetailAttrs;
    Element defaultLabelAttrs;
    Element titleAttrs;
    Element detailAttrs;
    Element labelAttrs;
    Element defaultFillAttrs;
    Element defaultLineAttrs;
    Element defaultOutlineAttrs;
    Element outlineAttrs;
    Element fillAttrs;
    Element lineAttrs;
    String name;

    private SGPathDiagram mainCopy;

    private ArrayList clones;

    private int numOfCopies = 0;
    static final String OUTLINE_ATTRS = "NodeOutlineAttrs";
    static final String FILL_ATTRS = "FillAttrs";
    PropertyChangeListener pcl;
    
    /**
     * A size of -1 reverts the thickness to the recorded default. Defaults are created first so
     * _getDefaultOutline cannot return null here. The attribute is stored as a double string, so 2
     * becomes "2.0".
     */
    private void _setOutlineThickness(int size) {
        if (defaultOutlineAttrs == null) {
            createDefaultAttrs();
        }
        if (outlineAttrs == null) {
            outlineAttrs = elem.getOwnerDocument().createElement(OUTLINE_ATTRS);
            elem.appendChild(outlineAttrs);
        }
        if (size == -1) {
            //revert back to the default value
            size = _getDefaultOutline().getWidth();
            // When the default has no thickness, the override is dropped so the style value
            // applies again.
            if (defaultOutlineAttrs.hasAttribute("thickness")) {
                outlineAttrs.setAttribute("thickness", defaultOutlineAttrs.getAttribute("thickness"));
            } else {
                if (outlineAttrs.hasAttribute("thickness")) {
                    outlineAttrs.removeAttribute("thickness");
                }
            }
        } else {
            outlineAttrs.setAttribute("thickness", Double.toString(size));
        }
        // change the pen in the default layer
        int num = pfd.getModel().getDefaultLayer().getNumPrimitives();
        for (int i = 0; i < num; i++) {
            PFDPrimitive p = pfd.getModel().getDefaultLayer().getPrimitive(i);
            PFDPen pen = null;
            if ((Object) p instanceof PFDPathDiagramNode) {
                pen = ((PFDPathDiagramNode) (Object) p).getPen();
            } else if ((Object) p instanceof PFDPathDiagramGroupNode) {
                pen = ((PFDPathDiagramGroupNode) (Object) p).getPen();
            }
            if (pen != null) {
                pen.setLineWidth(size);
            }
        }

        // change the pens of all its copies
        for (int i = 0; i < numOfCopies; i++) {
            SGPathDiagram pd = (SGPathDiagram) clones.get(i);
            num = pd.pfd.getModel().getDefaultLayer().getNumPrimitives();
            for (int j = 0; j < num; j++) {
                PFDPrimitive p = pd.pfd.getModel().getDefaultLayer().getPrimitive(j);
                PFDPen pen = null;
                if ((Object) p instanceof PFDPathDiagramNode) {
                    pen = ((PFDPathDiagramNode) (Object) p).getPen();
                } else if ((Object) p instanceof PFDPathDiagramGroupNode) {
                    pen = ((PFDPathDiagramGroupNode) (Object) p).getPen();
                }
                if (pen != null) {
                    pen.setLineWidth(size);
                }
            }
        }

        
    }
    
    /**
     * Copies report the main copy's name, so every copy identifies as the same element.
     */
    @Override
    public Object getElementID() {
        if (mainCopy != null) return mainCopy.name;
        return name;
    }

    /**
     * Selection state lives on the main copy and is shared by all copies.
     */
    @Override
    public boolean isSelected() {
        return mainCopy.pfdSelected;
    }
    @Override
    public void setSelected(boolean selected) {
        mainCopy.pfdSelected = selected;
    }
    
    /**
     * A registered listener takes the repaint request. Without one, the container holding this
     * element is repainted directly.
     */
    protected void _update() {
        if (pcl != null) {
            pcl.propertyChange(new PropertyChangeEvent(this, "repaint", null, null));
        } else {
            JComponent panel = graph.getContainerFromSGElement(this);
            panel.repaint();
        }
    }
    @Override
    public void addPropertyChangeListener(PropertyChangeListener pcl) {
        // Only one listener is kept. Adding another replaces it.
        this.pcl = pcl;
    }

    
    /**
     * Returns null when the container is not showing. Otherwise the width and height stay, and the
     * location adds each ancestor's location up to and including the graph container. For example,
     * a panel at (10,5) whose parent is the graph container at (3,4) gives (13,9).
     */
    @Override
    public Rectangle getBounds() {
        Container container = graph.getContainerFromSGElement(this);
        if (container.isShowing()) {
            Rectangle r = container.getBounds();
            int x = r.x;
            int y = r.y;
            while (container != null && container != graph.getGraphContainer()) {
                container = container.getParent();
                Point p = container.getLocation();
                x += p.x;
                y += p.y;
            }
            return new Rectangle(x, y, r.width, r.height);
        }
        return null;
    }
    
    /**
     * A null color with no recorded defaults has nothing to revert to, so nothing changes.
     */
    public void setLineColor(Color color) {
        if (mainCopy != this) {
            mainCopy.setLineColor(color);
            return;
        }
        if (color == null && defaultLineAttrs == null) {
            return;
        }
        saveCurrentLineAttrs();
        _setLineColor(color);
        _update();
    }

    /**
     * Null reverts the override to the recorded default. The pens still need a concrete color, so
     * it comes from the style plus the defaults.
     */
    private void _setLineColor(Color color) {
        if (defaultLineAttrs == null) {
            createDefaultAttrs();
        }
        if (lineAttrs == null) {
            lineAttrs = elem.getOwnerDocument().createElement("LinkLineAttrs");
            elem.appendChild(lineAttrs);
        }
        if (color == null) {
            //revert back to default value
            color = _getDefaultLine().getColor();
            if (defaultLineAttrs.hasAttribute("color")) {
                lineAttrs.setAttribute("color", defaultLineAttrs.getAttribute("color"));
            } else {
                if (lineAttrs.hasAttribute("color")) {
                    lineAttrs.removeAttribute("color");
                }
            }
        } else {
            // getRGB carries alpha in the top byte, and substring(2) drops it. For opaque red,
            // 0xFFFF0000 gives "ffff0000", then "ff0000", then "CXff0000".
            String clr = "CX"+Integer.toHexString(color.getRGB()).substring(2);
            lineAttrs.setAttribute("color", clr);
        }
        // change the pens in the default layer
        int num = pfd.getModel().getDefaultLayer().getNumPrimitives();
        for (int i = 0; i < num; i++) {
            PFDPrimitive p = pfd.getModel().getDefaultLayer().getPrimitive(i);
            PFDPen pen = null;
            if ((Object) p instanceof PFDPathDiagramCurvedLink) {
                pen = ((PFDPathDiagramCurvedLink) (Object) p).getPen();
            } else if ((Object) p instanceof PFDPathDiagramLink) {
                pen = ((PFDPathDiagramLink) (Object) p).getPen();
            } else if ((Object) p instanceof PFDPathDiagramSelfLink) {
                pen = ((PFDPathDiagramSelfLink) (Object) p).getPen();
            }
            if (pen != null) {
                pen.setColor(color);
            }
        }

        // change the pens of all its copies
        for (int i = 0; i < numOfCopies; i++) {
            SGPathDiagram pd = (SGPathDiagram) clones.get(i);
            num = pd.pfd.getModel().getDefaultLayer().getNumPrimitives();
            for (int j = 0; j < num; j++) {
                PFDPrimitive p = pd.pfd.getModel().getDefaultLayer().getPrimitive(j);
                PFDPen pen = null;
                if ((Object) p instanceof PFDPathDiagramCurvedLink) {
                    pen = ((PFDPathDiagramCurvedLink) (Object) p).getPen();
                } else if ((Object) p instanceof PFDPathDiagramLink) {
                    pen = ((PFDPathDiagramLink) (Object) p).getPen();
                } else if ((Object) p instanceof PFDPathDiagramSelfLink) {
                    pen = ((PFDPathDiagramSelfLink) (Object) p).getPen();
                }
                if (pen != null) {
                    pen.setColor(color);
                }
            }
        }
        _update();
    }
    
    /**
     * Records the current overrides as the defaults to revert to. cloneNode(false) copies an
     * element's attributes but not its children. Only the main copy records defaults, so a copy's
     * defaults stay null.
     */
    protected void createDefaultAttrs(){
        if (this != mainCopy) return;
        if (fillAttrs != null) {
            defaultFillAttrs = (Element) fillAttrs.cloneNode(false);
        } else {
            defaultFillAttrs = elem.getOwnerDocument().createElement(FILL_ATTRS);
        }
        if (outlineAttrs != null) {
            defaultOutlineAttrs = (Element) outlineAttrs.cloneNode(false);
        } else {
            defaultOutlineAttrs = elem.getOwnerDocument().createElement(OUTLINE_ATTRS);
        }
        if (lineAttrs != null) {
            defaultLineAttrs = (Element) lineAttrs.cloneNode(false);
        } else {
            defaultLineAttrs = elem.getOwnerDocument().createElement("LinkLineAttrs");
        }
        if (titleAttrs != null) {
            defaultTitleAttrs = (Element) titleAttrs.cloneNode(false);
        } else {
            defaultTitleAttrs = elem.getOwnerDocument().createElement("NodeTitleAttrs");
        }
        if (detailAttrs != null) {
            defaultDetailAttrs = (Element) detailAttrs.cloneNode(false);
        } else {
            defaultDetailAttrs = elem.getOwnerDocument().createElement("NodeDetailsAttrs");
        }
        if (labelAttrs != null) {
            defaultLabelAttrs = (Element) labelAttrs.cloneNode(false);
        } else {
            defaultLabelAttrs = elem.getOwnerDocument().createElement("NodeLabelAttrs");
        }
    }

    /**
     * The old overlay's default elements are shared by reference, not cloned, so both overlays see
     * later edits to them.
     */
    @Override
    public void copyDefaultAttrs(CopyDefaultInterface oldDefaults) {
        if (this != mainCopy) return;
        if (oldDefaults instanceof SGPathDiagram) {
            SGPathDiagram oldOverlay = (SGPathDiagram) oldDefaults;
            defaultFillAttrs = oldOverlay.defaultFillAttrs;
            defaultOutlineAttrs =  oldOverlay.defaultOutlineAttrs;
            defaultDetailAttrs = oldOverlay.defaultDetailAttrs;
            defaultLabelAttrs = oldOverlay.defaultLabelAttrs;
            defaultLineAttrs = oldOverlay.defaultLineAttrs;
            defaultTitleAttrs = oldOverlay.defaultTitleAttrs;
        }
    }

    /**
     * Returns null when no defaults were recorded. The result is the style with the saved defaults
     * parsed on top.
     */
    private LineAttrs _getDefaultLine() {
        if (defaultLineAttrs == null) return null;

        LineAttrs ls = new LineAttrs();
        //Try to get the line from the overlay style first
        GraphStyle.setDefaultLineStyle(graph, elem.getAttribute("linkLineAttrs"), ls, "GraphDataStyleDefault");
        //Then apply the saved default line attributes
        StatGraph.parseLineAttrs(graph, defaultLineAttrs, ls);
        return ls;
    }

    private LineAttrs _getDefaultOutline() {
        if (defaultOutlineAttrs == null) return null;

        LineAttrs ls = new LineAttrs();

        GraphStyle.setDefaultLineStyle(graph, elem.getAttribute("nodeOutlineAttrs"), ls, "Outlines");

        StatGraph.parseLineAttrs(graph, defaultOutlineAttrs, ls);

        return ls;
    }

    private FillAttrs _getDefaultFill() {
        if (defaultFillAttrs == null) return null;

        FillAttrs fs = new FillAttrs();

        GraphStyle.setDefaultDataFillStyle(graph, elem.getAttribute("fillAttrs"), fs, "GraphDataStyleDefault");

        StatGraph.parseFillAttrs(graph, defaultFillAttrs, fs);

        return fs;
    }

    /**
     * Three layers are applied in order: style, recorded defaults, then current overrides. Each
     * later layer wins for the attributes it sets.
     */
    private LineAttrs _getLine() {
        LineAttrs ls = new LineAttrs();
        GraphStyle.setDefaultLineStyle(graph, elem.getAttribute("linkLineAttrs"), ls, "GraphDataStyleDefault");
        if (defaultLineAttrs != null) {
            StatGraph.parseLineAttrs(graph, defaultLineAttrs, ls);
        }
        if (lineAttrs != null) {
            StatGraph.parseLineAttrs(graph, lineAttrs, ls);
        }
        return ls;
    }

    private LineAttrs _getOutline() {
        LineAttrs ls = new LineAttrs();
        GraphStyle.setDefaultLineStyle(graph, elem.getAttribute("nodeOutlineAttrs"), ls, "Outlines");
        if (defaultOutlineAttrs != null) {
            StatGraph.parseLineAttrs(graph, defaultOutlineAttrs, ls);
        }
        if (outlineAttrs != null) {
            StatGraph.parseLineAttrs(graph, outlineAttrs, ls);
        }
        return ls;
    }

    private FillAttrs _getFill() {
        FillAttrs fs = new FillAttrs();
        GraphStyle.setDefaultDataFillStyle(graph, elem.getAttribute("fillAttrs"), fs, "GraphDataStyleDefault");
        if (defaultFillAttrs != null) {
            StatGraph.parseFillAttrs(graph, defaultFillAttrs, fs);
        }
        if (fillAttrs != null) {
            StatGraph.parseFillAttrs(graph, fillAttrs, fs);
        }
        return fs;
    }

    public boolean isGrouped() {
        return false;
    }
    /**
     * Applies a saved state and returns the state that reverses it, so passing the result back to
     * undo restores the current look. Returns null when the state is not an Element or matches the
     * current element. A tag naming one attribute group restores only that group. Any other
     * element is treated as a full snapshot of all groups.
     */
    @Override
    public Object undo(Object state) {
        if (this != mainCopy) {
            return mainCopy.undo(state);
        }
        if (state instanceof Element) {
            Element oldElement = (Element) state;
            if (Util.isSame(oldElement, elem)) {
                return null;
            }
            String tag = oldElement.getTagName();
            if ("Transparency".equals(tag)) {
                // The current transparency is read before the old one is applied. It is then
                // written into oldElement, which is reused as the returned reverse state. If no
                // transparency is set now, the attribute is removed from the returned element.
                String transparency = fillAttrs != null && fillAttrs.hasAttribute("transparency") ? fillAttrs.getAttribute("transparency") : null;
                _setTransparencyProperties(oldElement);
                if (transparency == null) {
                    oldElement.removeAttribute("transparency");
                } else {
                    oldElement.setAttribute("transparency", transparency);
                }
                _update();
                return oldElement;
            }  
            if (FILL_ATTRS.equals(tag)) {
                // The snapshot must be taken before _setFillProperties replaces fillAttrs. A
                // shallow clone keeps the attributes. When no override exists, an empty element
                // with the same tag stands for "no overrides".
                Element node = fillAttrs == null ? elem.getOwnerDocument().createElement(tag) : (Element) fillAttrs.cloneNode(false);
                _setFillProperties(oldElement);
                _update();
                return node;
            }
            if (OUTLINE_ATTRS.equals(tag)) {
                Node node = outlineAttrs == null ? elem.getOwnerDocument().createElement(tag) : (Element) outlineAttrs.cloneNode(false);
                _setOutlineProperties(oldElement);
                _update();
                return node;
            }
            if ("LinkLineAttrs".equals(tag)) {
                Node node = lineAttrs == null ? elem.getOwnerDocument().createElement(tag) : (Element) lineAttrs.cloneNode(false);
                _setLineProperties(oldElement);
                _update();
                return node;
            }
            if ("NodeTitleAttrs".equals(tag)) {
                Node node = titleAttrs == null ? elem.getOwnerDocument().createElement(tag) : (Element) titleAttrs.cloneNode(false);
                _setTitleProperties(oldElement);
                _update();
                return node;
            }
            if ("NodeDetailsAttrs".equals(tag)) {
                Node node = detailAttrs == null ? elem.getOwnerDocument().createElement(tag) : (Element) detailAttrs.cloneNode(false);
                _setDetailsProperties(oldElement);
                _update();
                return node;
            }
            if ("NodeLabelAttrs".equals(tag)) {
                Node node = labelAttrs == null ? elem.getOwnerDocument().createElement(tag) : (Element) labelAttrs.cloneNode(false);
                _setLabelProperties(oldElement);
                _update();
                return node;
            }
            // The full snapshot is taken before any group is replaced. Transparency is read from
            // the FillAttrs child, the same element the fill uses.
            Element savedElem = getState();
            _setOutlineProperties(StatGraph.getOptionAttrsElement(oldElement, OUTLINE_ATTRS));
            _setFillProperties(StatGraph.getOptionAttrsElement(oldElement, FILL_ATTRS));
            _setTransparencyProperties(StatGraph.getOptionAttrsElement(oldElement, FILL_ATTRS));
            _setLineProperties(StatGraph.getOptionAttrsElement(oldElement, "LinkLineAttrs"));
            _setTitleProperties(StatGraph.getOptionAttrsElement(oldElement, "NodeTitleAttrs"));
            _setDetailsProperties(StatGraph.getOptionAttrsElement(oldElement, "NodeDetailsAttrs"));
            _setLabelProperties(StatGraph.getOptionAttrsElement(oldElement, "NodeLabelAttrs"));
            _update();
            return savedElem;
        }
        return null;
    }
    /**
     * A non-null oe becomes the child of elem itself. Null removes the override. Pens are rebuilt
     * only when the element actually changed.
     */
    private void _setOutlineProperties(Element oe) {
        boolean update = false;
        if (oe != null) {
            if (outlineAttrs == null) {
                elem.appendChild(oe);
                outlineAttrs = oe;
                update = true;
            } else {
                // When the new element matches the current one, the DOM and pens are left
                // untouched.
                if (!Util.isSame(oe, outlineAttrs)) {
                    elem.replaceChild(oe, outlineAttrs);
                    outlineAttrs = oe;
                    update = true;
                }
            }
        } else {
            if (outlineAttrs != null) {
                elem.removeChild(outlineAttrs);
                outlineAttrs = null;
                update = true;
            }
        }
        if (update) {
            // Pens are rebuilt from the outline style plus this override, then pushed to this
            // diagram and every copy.
            LineAttrs lineStyle = new LineAttrs();
            GraphStyle.setDefaultLineStyle(graph, elem.getAttribute("nodeOutlineAttrs"), lineStyle, "Outlines");
            if (outlineAttrs != null) {
                StatGraph.parseLineAttrs(graph, outlineAttrs, lineStyle);
            }
            int style = convertToStyle(lineStyle.getLinePattern());

            int num = pfd.getModel().getDefaultLayer().getNumPrimitives();
            for (int i = 0; i < num; i++) {
                PFDPrimitive p = pfd.getModel().getDefaultLayer().getPrimitive(i);
                PFDPen pen = null;
                if ((Object) p instanceof PFDPathDiagramNode) {
                    pen = ((PFDPathDiagramNode) (Object) p).getPen();
                } else if ((Object) p instanceof PFDPathDiagramGroupNode) {
                    pen = ((PFDPathDiagramGroupNode) (Object) p).getPen();
                }
                if (pen != null) {
                    pen.setStyle(style);
                    pen.setColor(lineStyle.getColor());
                    pen.setLineWidth(lineStyle.getWidth());
                }
            }

            // change the pens of all its copies
            for (int i = 0; i < numOfCopies; i++) {
                SGPathDiagram pd = (SGPathDiagram) clones.get(i);
                num = pd.pfd.getModel().getDefaultLayer().getNumPrimitives();
                for (int j = 0; j < num; j++) {
                    PFDPrimitive p = pd.pfd.getModel().getDefaultLayer().getPrimitive(j);
                    PFDPen pen = null;
                    if ((Object) p instanceof PFDPathDiagramNode) {
                        pen = ((PFDPathDiagramNode) (Object) p).getPen();
                    } else if ((Object) p instanceof PFDPathDiagramGroupNode) {
                        pen = ((PFDPathDiagramGroupNode) (Object) p).getPen();
                    }
                    if (pen != null) {
                        pen.setStyle(style);
                        pen.setColor(lineStyle.getColor());
                        pen.setLineWidth(lineStyle.getWidth());
                    }
                }
            }
        }
    }
    /**
     * Same rules as _setOutlineProperties, but for the link line element and the link pens.
     */
    private void _setLineProperties(Element oe) {
        boolean update = false;
        if (oe != null) {
            if (lineAttrs == null) {
                elem.appendChild(oe);
                lineAttrs = oe;
                update = true;
            } else {
                if (!Util.isSame(oe, lineAttrs)) {
                    elem.replaceChild(oe, lineAttrs);
                    lineAttrs = oe;
                    update = true;
                }
            }
        } else {
            if (lineAttrs != null) {
                elem.removeChild(lineAttrs);
                lineAttrs = null;
                update = true;
            }
        }
        if (update) {
            // Link pens get style, color and width from the line style plus this override.
            LineAttrs lineStyle = new LineAttrs();
            GraphStyle.setDefaultLineStyle(graph, elem.getAttribute("linkLineAttrs"), lineStyle, "GraphDataStyleDefault");
            if (lineAttrs != null) {
                StatGraph.parseLineAttrs(graph, lineAttrs, lineStyle);
            }
            int style = convertToStyle(lineStyle.getLinePattern());
            
            int num = pfd.getModel().getDefaultLayer().getNumPrimitives();
            for (int i = 0; i < num; i++) {
                PFDPrimitive p = pfd.getModel().getDefaultLayer().getPrimitive(i);
                PFDPen pen = null;
                if ((Object) p instanceof PFDPathDiagramCurvedLink) {
                    pen = ((PFDPathDiagramCurvedLink) (Object) p).getPen();
                } else if ((Object) p instanceof PFDPathDiagramLink) {
                    pen = ((PFDPathDiagramLink) (Object) p).getPen();
                } else if ((Object) p instanceof PFDPathDiagramSelfLink) {
                    pen = ((PFDPathDiagramSelfLink) (Object) p).getPen();
                }
                if (pen != null) {
                    pen.setStyle(style);
                    pen.setColor(lineStyle.getColor());
                    pen.setLineWidth(lineStyle.getWidth());
                }
            }

            // change the pens of all its copies
            for (int i = 0; i < numOfCopies; i++) {
                SGPathDiagram pd = (SGPathDiagram) clones.get(i);
                num = pd.pfd.getModel().getDefaultLayer().getNumPrimitives();
                for (int j = 0; j < num; j++) {
                    PFDPrimitive p = pd.pfd.getModel().getDefaultLayer().getPrimitive(j);
                    PFDPen pen = null;
                    if ((Object) p instanceof PFDPathDiagramCurvedLink) {
                        pen = ((PFDPathDiagramCurvedLink) (Object) p).getPen();
                    } else if ((Object) p instanceof PFDPathDiagramLink) {
                        pen = ((PFDPathDiagramLink) (Object) p).getPen();
                    } else if ((Object) p instanceof PFDPathDiagramSelfLink) {
                        pen = ((PFDPathDiagramSelfLink) (Object) p).getPen();
                    }
                    if (pen != null) {
                        pen.setStyle(style);
                        pen.setColor(lineStyle.getColor());
                        pen.setLineWidth(lineStyle.getWidth());
                    }
                }
            }
        }
    }
    
   
}
