package com.ralnoro.graphics.sgedit.draw;

import com.ralnoro.graphics.anno.AbstractAnno;
import com.ralnoro.graphics.anno.AnnotationContainer;
import com.ralnoro.graphics.anno.AreaAnno;
import com.ralnoro.graphics.anno.ImageAnno;
import com.ralnoro.graphics.anno.LineAnno;
import com.ralnoro.graphics.anno.MarkerAnno;
import com.ralnoro.graphics.anno.OvalAnno;
import com.ralnoro.graphics.anno.PointAndSpace;
import com.ralnoro.graphics.anno.PolygonAnno;
import com.ralnoro.graphics.anno.PolylineAnno;
import com.ralnoro.graphics.anno.RectangleAnno;
import com.ralnoro.graphics.anno.SizeAndSpace;
import com.ralnoro.graphics.anno.TextAnno;
import com.ralnoro.graphics.applets.statgraph.AnnotateParser;
import com.ralnoro.graphics.sg.elements.SGText;
import com.ralnoro.graphics.sg.interfaces.AlignInterface;
import com.ralnoro.graphics.sg.interfaces.CompositeTextInterface;
import com.ralnoro.graphics.sg.interfaces.DefaultAreaInterface;
import com.ralnoro.graphics.sg.interfaces.DefaultMarkerInterface;
import com.ralnoro.graphics.sg.interfaces.DefaultTextInterface;
import com.ralnoro.graphics.sg.util.SGActionEvent;
import com.ralnoro.graphics.sg.util.SGActionListener;
import com.ralnoro.graphics.sgedit.statgraph.CopyDefaultInterface;
import com.ralnoro.graphics.sgedit.statgraph.SGGraphOverlay;
import com.ralnoro.graphics.sgedit.statgraph.StatGraphContext;
import com.ralnoro.graphics.sgedit.statgraph.TextPropertyListener;
import com.ralnoro.graphics.util.gtk.TextStyle;
import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.event.FocusListener;
import java.awt.event.KeyListener;
import java.awt.geom.Point2D;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import javax.swing.event.ChangeListener;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * Edits one annotation item described by elem and drawn by every anno in annoList. Each anno has
 * its own container. The anno field is the entry currently used for reading and writing positions.
 */
public class SGDraw implements DrawInterface,
        CopyDefaultInterface,
        TextPropertyListener, DefaultAreaInterface, DefaultTextInterface,
        DefaultMarkerInterface, FocusListener, KeyListener, AlignInterface,
        CompositeTextInterface {

    protected Shape handles[];

    public ArrayList<AbstractAnno> annoList;
    public AbstractAnno anno;
    protected Element elem;
    /**
     * On by default, so data-space items clip to their data bounding box.
     */
    protected boolean clipOutside = true;
    protected boolean hasDisplay = false;
    protected boolean hasArea = false;
    protected String name;
    /**
     * Type codes as used in swapPoints; 6 is a marker, which has neither line nor fill.
     */
    protected int type;

    Element defaultTextAttrs, defaultFillAttrs, defaultLineAttrs,
            defaultMarkerAttrs;
    Element fillAttrsElement, lineAttrsElement, textAttrsElement,
            markerAttrsElement;
    TextStyle textAttrs;

    DrawContext dc;
    StatGraphContext graph;

    /**
     * A no-op when the label is unchanged. Otherwise the listener first receives a Label element
     * holding the old value under "item0" and "label0", then the label changes and a repaint is
     * requested.
     */
    public void setLabel(String display) {
        if (elem.getAttribute("label").equals(display)) {
            return;
        }
        Element e = dc.document.createElement("Label");
        e.setAttribute("property", "label");
        e.setAttribute("item".concat(Integer.toString(0)), name);
        e.setAttribute("label".concat(Integer.toString(0)),
                elem.getAttribute("label"));
        if (listener != null) {
            listener.actionPerformed(new SGActionEvent(dc, e));
        }
        _setLabel(display);
        if (pcl != null) {
            PropertyChangeEvent pce = new PropertyChangeEvent(this,
                    "repaint", null, null);
            pcl.propertyChange(pce);
        }
    }

    /**
     * Applies the label to every anno and to elem without notifying anyone. The handles are
     * cleared so they are not reused after the change.
     */
    void _setLabel(String label) {
        for (int i = 0; i < annoList.size(); i++) {
            annoList.get(i).setLabel(label);
        }
        elem.setAttribute("label", label);
        handles = null;
    }

    /**
     * Exchanges point positions between e and the first anno. Each Point element of e is parsed
     * into the anno, and the anno's current screen position is written back into that same
     * element. Passing the returned element in again therefore swaps the positions back. Only
     * min(anno points, Point elements) pairs are touched. With 3 Point elements and 2 anno points,
     * the third element is left as it was.
     */
    Element swapPoints(Element e) {
        anno = annoList.get(0);
        ArrayList<Point2D.Double> savedPoints = anno.getAllScreenPoint2Ds();
        ArrayList<Point2D.Double> newPoints = new ArrayList<Point2D.Double>();
        NodeList list = e.getElementsByTagName("Point");
        int size = Math.min(savedPoints.size(), list.getLength());
        double savedDPI = graph.getDPIScaleFactor();
        for (int i = 0; i < size; i++) {
            Point2D.Double pt = savedPoints.get(i);
            Point2D.Double point;
            Element p = (Element) list.item(i);
            try {
                point = new Point2D.Double(
                        Integer.parseInt(p.getAttribute("x")),
                        Integer.parseInt(p.getAttribute("y"))
                );
            } catch (NumberFormatException nfe) {
                // A missing or non-integer x or y keeps the current point, so that point does not
                // move.
                point = pt;
            }
            newPoints.add(point);
            // Written after parsing, so e ends up holding the positions in effect before this
            // call.
            p.setAttribute("x", Integer.toString((int) Math.round(pt.x)));
            p.setAttribute("y", Integer.toString((int) Math.round(pt.y)));
        }
        ((AbstractAnno) anno).setAllScreenPoint2Ds(newPoints);
        // The graph scale is switched to the first anno's data scale while the other annos reload
        // from elem. It is restored at the end, so every exit from here must reach that restore.
        graph.setDPIScaleFactor(((AbstractAnno) anno).getDataDPIScaleFactor());
        updatePositionXML();
        // Starts at 1 because the first anno already received its points directly. The others are
        // rebuilt from elem by type. From this switch: 0 text, 1 line, 2 arrow, 3 rect, 4 oval, 5
        // image, 6 marker, 7 polyline, 8 polygon. Any other type reloads nothing. Afterwards the
        // anno field refers to the last list entry, not the first.
        for (int i = 1; i < annoList.size(); i++) {
            anno = annoList.get(i);
            switch (type) {
                case 0:
                    AnnotateParser.loadText(graph, elem, (TextAnno) anno, ((AbstractAnno) anno).getContainer());
                    break;
                case 1:
                    AnnotateParser.loadLine(graph, elem, (LineAnno) anno, ((AbstractAnno) anno).getContainer());
                    break;
                case 2:
                    AnnotateParser.loadArrow(graph, elem, (LineAnno) anno, ((AbstractAnno) anno).getContainer());
                    break;
                case 3:
                    AnnotateParser.loadRect(graph, elem, (RectangleAnno) anno, ((AbstractAnno) anno).getContainer());
                    break;
                case 4:
                    AnnotateParser.loadOval(graph, elem, (OvalAnno) anno, ((AbstractAnno) anno).getContainer());
                    break;
                case 5:
                    AnnotateParser.loadImage(graph, elem, (ImageAnno) anno, ((AbstractAnno) anno).getContainer());
                    break;
                case 6:
                    AnnotateParser.loadMarker(graph, elem, (MarkerAnno) anno, ((AbstractAnno) anno).getContainer());
                    break;
                case 7:
                    AnnotateParser.loadPolyline(graph, elem, (PolylineAnno) anno, ((AbstractAnno) anno).getContainer());
                    break;
                case 8:
                    AnnotateParser.loadPolygon(graph, elem, (PolygonAnno) anno, ((AbstractAnno) anno).getContainer());
                    break;
                default:
                    break;
            }
        }
        graph.setDPIScaleFactor(savedDPI);
        return e;
    }

    /**
     * The attribute getters share one rule. They return null when the item has no attributes
     * element of that kind, the item's own value when present, and otherwise the default element's
     * value. Per DOM, getAttribute gives an empty string when neither has it.
     */
    String getLineColorAttribute() {
        if (lineAttrsElement == null) {
            return null;
        }
        if (lineAttrsElement.hasAttribute("color")) {
            return lineAttrsElement.getAttribute("color");
        } else {
            return defaultLineAttrs.getAttribute("color");
        }
    }

    String getLinePatternAttribute() {
        if (lineAttrsElement == null) {
            return null;
        }
        if (lineAttrsElement.hasAttribute("pattern")) {
            return lineAttrsElement.getAttribute("pattern");
        } else {
            return defaultLineAttrs.getAttribute("pattern");
        }
    }

    String getLineWidthAttribute() {
        if (lineAttrsElement == null) {
            return null;
        }
        if (lineAttrsElement.hasAttribute("thickness")) {
            return lineAttrsElement.getAttribute("thickness");
        } else {
            return defaultLineAttrs.getAttribute("thickness");
        }
    }

    String getMarkerColorAttribute() {
        if (markerAttrsElement == null) {
            return null;
        }
        if (markerAttrsElement.hasAttribute("color")) {
            return markerAttrsElement.getAttribute("color");
        } else {
            return defaultMarkerAttrs.getAttribute("color");
        }
    }

    String getMarkerSymbolAttribute() {
        if (markerAttrsElement == null) {
            return null;
        }
        if (markerAttrsElement.hasAttribute("symbol")) {
            return markerAttrsElement.getAttribute("symbol");
        } else {
            return defaultMarkerAttrs.getAttribute("symbol");
        }
    }

    String getMarkerSizeAttribute() {
        if (markerAttrsElement == null) {
            return null;
        }
        if (markerAttrsElement.hasAttribute("size")) {
            return markerAttrsElement.getAttribute("size");
        } else {
            return defaultMarkerAttrs.getAttribute("size");
        }
    }

    String getFillColorAttribute() {
        if (fillAttrsElement == null) {
            return null;
        }
        if (fillAttrsElement.hasAttribute("color")) {
            return fillAttrsElement.getAttribute("color");
        } else {
            return defaultFillAttrs.getAttribute("color");
        }
    }

    String getFillTransparencyAttribute() {
        if (fillAttrsElement == null) {
            return null;
        }
        if (fillAttrsElement.hasAttribute("transparency")) {
            return fillAttrsElement.getAttribute("transparency");
        } else {
            return defaultFillAttrs.getAttribute("transparency");
        }
    }

    String getTextColorAttribute() {
        if (textAttrsElement == null) {
            return null;
        }
        if (textAttrsElement.hasAttribute("color")) {
            return textAttrsElement.getAttribute("color");
        } else {
            return defaultTextAttrs.getAttribute("color");
        }
    }

    String getTextFamilyAttribute() {
        if (textAttrsElement == null) {
            return null;
        }
        if (textAttrsElement.hasAttribute("family")) {
            return textAttrsElement.getAttribute("family");
        } else {
            return defaultTextAttrs.getAttribute("family");
        }
    }

    String getTextSizeAttribute() {
        if (textAttrsElement == null) {
            return null;
        }
        if (textAttrsElement.hasAttribute("size")) {
            return textAttrsElement.getAttribute("size");
        } else {
            return defaultTextAttrs.getAttribute("size");
        }
    }

    String getTextStyleAttribute() {
        if (textAttrsElement == null) {
            return null;
        }
        if (textAttrsElement.hasAttribute("style")) {
            return textAttrsElement.getAttribute("style");
        } else {
            return defaultTextAttrs.getAttribute("style");
        }
    }

    String getTextWeightAttribute() {
        if (textAttrsElement == null) {
            return null;
        }
        if (textAttrsElement.hasAttribute("weight")) {
            return textAttrsElement.getAttribute("weight");
        } else {
            return defaultTextAttrs.getAttribute("weight");
        }
    }

    /**
     * Fill needs a display and is never offered for markers.
     */
    public boolean hasFill() {
        return hasDisplay && type != 6;
    }

    public boolean hasArea() {
        return hasArea;
    }

    public boolean hasDisplay() {
        return hasDisplay;
    }

    public boolean hasLine() {
        return type != 6;
    }

    public boolean hasMarker() {
        return type == 6;
    }

    /**
     * Exchanges the data-attachment state recorded in savedElem with the current one. The current
     * state is written into savedElem before the annos are switched to the recorded one. Space 8
     * pairs with "datavalue" and 1 with "graphpercent", as in setAnchorAttachedToData. Does
     * nothing when the container cannot hold data values.
     */
    void swapAnchorAttachedToData(Element savedElem) {
        if (!anno.getContainer().isDataValueSupported()) {
            return;
        }
        if (hasArea) {
            boolean oldValue, newValue;
            oldValue = anno.isInDataSpace();
            String str = savedElem.getAttribute("anchor");
            newValue = "true".equalsIgnoreCase(str);
            savedElem.setAttribute("anchorAttachedToData",
                    (oldValue ? "true" : "false"));
            int space = newValue ? 8 : 1;

            AnnotationContainer container = anno.getContainer();
            Point2D.Double screen = ((AreaAnno) anno).getAnchorScreen2D();
            PointAndSpace pas = ((AreaAnno) anno).getAnchorPoint();
            pas.xSpace = pas.ySpace = space;
            // Passes the current screen position so the stored anchor is recomputed in the new
            // space.
            container.update(pas, anno.getDataDPIScaleFactor(), screen);

        }
        if (anno instanceof LineAnno) {
            boolean oldValue, newValue;
            AnnotationContainer container = anno.getContainer();
            ArrayList<PointAndSpace> pasPoints = anno.getAllPointAndSpacePoints();
            ArrayList<Point2D.Double> points = anno.getAllScreenPoint2Ds();
            // Each line end is swapped only when savedElem records a value for it. The second end
            // needs at least two points in the anno.
            if (savedElem.hasAttribute("anchor")) {
                oldValue = ((LineAnno) anno).isP1InDataSpace();
                String str = savedElem.getAttribute("anchor");
                newValue = "true".equalsIgnoreCase(str);
                savedElem.setAttribute("anchor", (oldValue ? "true" : "false"));
                int space = newValue ? 8 : 1;
                Point2D.Double screen = points.get(0);
                PointAndSpace pas = pasPoints.get(0);
                pas.xSpace = pas.ySpace = space;
                container.update(pas, anno.getDataDPIScaleFactor(), screen);
            }
            if (savedElem.hasAttribute("secondary")) {
                oldValue = ((LineAnno) anno).isP2InDataSpace();
                String str = savedElem.getAttribute("secondary");
                newValue = "true".equalsIgnoreCase(str);
                savedElem.setAttribute("secondary", (oldValue ? "true" : "false"));
                int space = newValue ? 8 : 1;
                Point2D.Double screen = points.get(1);
                PointAndSpace pas = pasPoints.get(1);
                pas.xSpace = pas.ySpace = space;
                container.update(pas, anno.getDataDPIScaleFactor(), screen);
            }
        }

        // The clip rectangle follows the data bounding box only while clipping outside is on and
        // the anno is in data space. It is recomputed after every space change.
        if (clipOutside && anno.isInDataSpace()) {
            clip = anno.getDataBoundingBox();
        } else {
            clip = null;
        }
    }

    /**
     * Attaches the anchor, and for lines the first point, to data values (flag true) or to graph
     * percent (flag false). The item keeps its screen position.
     */
    public void setAnchorAttachedToData(boolean flag) {
        if (!anno.getContainer().isDataValueSupported()) {
            return;
        }
        // The listener receives a deep copy of elem taken before any change, so it sees the prior
        // state.
        Element main = dc.document.createElement("State");
        main.setAttribute("property", "state");
        Element e = (Element) elem.cloneNode(true);
        e.setAttribute("item", name);
        main.appendChild(e);
        if (listener != null) {
            listener.actionPerformed(new SGActionEvent(dc, main));
        }

        // Primary axes are assumed unless the container is an SGGraphOverlay. A non-primary axis
        // is recorded as X2 or Y2 only when attaching to data.
        boolean primaryX = true;
        boolean primaryY = true;
        if (anno.getContainer() instanceof SGGraphOverlay) {
            primaryX = ((SGGraphOverlay) anno.getContainer()).hasPrimaryXAxis();
            primaryY = ((SGGraphOverlay) anno.getContainer()).hasPrimaryYAxis();
        }
        if (hasArea) {
            int space = 1;
            // Marker size is never converted. Images (type 5) carry a single sizeUnit, other areas
            // a width and a height unit.
            boolean updateSize = type != 6;
            if (flag) {
                space = 8;
                elem.setAttribute("xSpace", "datavalue"); //$NON-NLS-1$ //$NON-NLS-2$
                elem.setAttribute("ySpace", "datavalue"); //$NON-NLS-1$ //$NON-NLS-2$
                if (updateSize) {
                    if (type == 5) {
                        elem.setAttribute("sizeUnit", "data"); //$NON-NLS-1$ //$NON-NLS-2$
                    } else {
                        elem.setAttribute("widthUnit", "data"); //$NON-NLS-1$ //$NON-NLS-2$
                        elem.setAttribute("heightUnit", "data"); //$NON-NLS-1$ //$NON-NLS-2$
                    }
                }
                if (!primaryX) {
                    elem.setAttribute("xAxis", "X2"); //$NON-NLS-1$ //$NON-NLS-2$
                }
                if (!primaryY) {
                    elem.setAttribute("yAxis", "Y2"); //$NON-NLS-1$ //$NON-NLS-2$
                }
            } else {
                elem.setAttribute("xSpace", "graphpercent"); //$NON-NLS-1$ //$NON-NLS-2$
                elem.setAttribute("ySpace", "graphpercent"); //$NON-NLS-1$ //$NON-NLS-2$
                if (updateSize) {
                    if (type == 5) {
                        elem.setAttribute("sizeUnit", "percent"); //$NON-NLS-1$ //$NON-NLS-2$
                    } else {
                        elem.setAttribute("widthUnit", "percent"); //$NON-NLS-1$ //$NON-NLS-2$
                        elem.setAttribute("heightUnit", "percent"); //$NON-NLS-1$ //$NON-NLS-2$
                    }
                }
            }
            AnnotationContainer container = anno.getContainer();
            ((AreaAnno) anno).setXPrimary(primaryX);
            ((AreaAnno) anno).setYPrimary(primaryY);

            Point2D.Double screen = ((AreaAnno) anno).getAnchorScreen2D();
            PointAndSpace pas = ((AreaAnno) anno).getAnchorPoint();
            pas.xSpace = pas.ySpace = space;
            container.update(pas, anno.getDataDPIScaleFactor(), screen);

            // If the anchor falls outside the graph bounds of some container,
            // look for another anno whose anchor lies inside all of them
            if (annoList.size() > 1 && flag) {
                Point2D.Double ss = new Point2D.Double();
                boolean okay = true;
                double dpi = anno.getDataDPIScaleFactor();
                // Rectangle.contains excludes the right and bottom edges. For bounds x=0,
                // width=100, x=100 is outside until the width becomes 101, so anchors on the far
                // edge still count as inside.
                java.awt.Rectangle r = anno.getContainer().getGraphBounds();
                r.width++;
                r.height++;
                for (AbstractAnno aa : annoList) {
                    ss = aa.getContainer().getScreenPoint(pas, dpi);
                    if (!r.contains(ss)) {
                        okay = false;
                        break;
                    }
                }
                if (!okay) {
                    // Tries each other anno's anchor as the source point. The first whose
                    // data-space anchor maps inside the bounds for every other anno becomes the
                    // current anno.
                    for (AbstractAnno aa : annoList) {
                        if (aa == anno) {
                            continue;
                        }
                        okay = true;
                        screen = ((AreaAnno) aa).getAnchorScreen2D();
                        pas = ((AreaAnno) aa).getAnchorPoint();
                        pas.xSpace = pas.ySpace = space;
                        aa.getContainer().update(pas, dpi, screen);
                        for (AbstractAnno ai : annoList) {
                            if (ai == aa) {
                                continue;
                            }
                            ss = ai.getContainer().getScreenPoint(pas, dpi);
                            if (!r.contains(ss)) {
                                okay = false;
                                break;
                            }
                        }
                        if (okay) {
                            // The chosen anno is used below for the size and line updates and for
                            // clipping.
                            anno = aa;
                            break;
                        }
                    }
                }
            }

            if (updateSize) {
                Point2D.Double size = new Point2D.Double(
                        ((AreaAnno) anno).getScreenWidth(),
                        ((AreaAnno) anno).getScreenHeight()
                );
                SizeAndSpace ss = ((AreaAnno) anno).getSize();
                ss.widthSpace = ss.heightSpace = space;
                container.update(ss, anno.getDataDPIScaleFactor(), size);
            }
        }
        // Only the first line point moves here; setSecondaryAttachedToData handles the second.
        if (anno instanceof LineAnno) {
            AnnotationContainer container = anno.getContainer();
            ArrayList<PointAndSpace> pasPoints = anno.getAllPointAndSpacePoints();
            ArrayList<Point2D.Double> points = anno.getAllScreenPoint2Ds();
            int space = 1;
            if (flag) {
                space = 8;
                elem.setAttribute("x1Space", "datavalue"); //$NON-NLS-1$ //$NON-NLS-2$
                elem.setAttribute("y1Space", "datavalue"); //$NON-NLS-1$ //$NON-NLS-2$
                if (!primaryX) {
                    elem.setAttribute("xAxis", "X2"); //$NON-NLS-1$ //$NON-NLS-2$
                }
                if (!primaryY) {
                    elem.setAttribute("yAxis", "Y2"); //$NON-NLS-1$ //$NON-NLS-2$
                }
            } else {
                elem.setAttribute("x1Space", "graphpercent"); //$NON-NLS-1$ //$NON-NLS-2$
                elem.setAttribute("y1Space", "graphpercent"); //$NON-NLS-1$ //$NON-NLS-2$
            }
            Point2D.Double screen = points.get(0);
            PointAndSpace pas = pasPoints.get(0);
            pas.xSpace = pas.ySpace = space;
            pas.xPrimary = primaryX;
            pas.yPrimary = primaryY;
            container.update(pas, anno.getDataDPIScaleFactor(), screen);
        }
        // Runs for both flag values. When clipping outside data is disabled, every anno is forced
        // to clip and elem records it.
        if (!isClipOutsideDataEnabled() && !anno.isClip()) {
            for (AbstractAnno aa : annoList) {
                aa.setClip(true);
            }
            elem.setAttribute("clip", "true");
        }
        if (clipOutside && anno.isInDataSpace()) {
            clip = anno.getDataBoundingBox();
        } else {
            clip = null;
        }
        // The XML position is refreshed from the annos before everything reloads from elem, then a
        // repaint is requested.
        updatePositionXML();
        reloadAll();
        if (pcl != null) {
            PropertyChangeEvent pce = new PropertyChangeEvent(this,
                    "repaint", null, null);
            pcl.propertyChange(pce);
        }
    }

    /**
     * Same as the anchor case but for the second point of a line. Axis choice is only read when
     * attaching. Detaching always marks the point as on the primary axes. Only the current anno is
     * set to clip here.
     */
    void setSecondaryAttachedToData(boolean flag) {
        if (!(anno instanceof LineAnno)
                || !anno.getContainer().isDataValueSupported()) {
            return;
        }

        Element main = dc.document.createElement("State");
        main.setAttribute("property", "state");
        Element e = (Element) elem.cloneNode(true);
        e.setAttribute("item", name);
        main.appendChild(e);
        if (listener != null) {
            listener.actionPerformed(new SGActionEvent(dc, main));
        }

        AnnotationContainer container = anno.getContainer();
        ArrayList<PointAndSpace> pasPoints = anno.getAllPointAndSpacePoints();
        ArrayList<Point2D.Double> points = anno.getAllScreenPoint2Ds();
        int space = 1;
        boolean primaryX = true;
        boolean primaryY = true;

        if (flag) {
            space = 8;
            elem.setAttribute("x2Space", "datavalue"); //$NON-NLS-1$ //$NON-NLS-2$
            elem.setAttribute("y2Space", "datavalue"); //$NON-NLS-1$ //$NON-NLS-2$
            if (anno.getContainer() instanceof SGGraphOverlay) {
                primaryX = ((SGGraphOverlay) anno.getContainer()).hasPrimaryXAxis();
                primaryY = ((SGGraphOverlay) anno.getContainer()).hasPrimaryYAxis();
            }
            if (!primaryX) {
                elem.setAttribute("xAxis", "X2"); //$NON-NLS-1$ //$NON-NLS-2$
            }
            if (!primaryY) {
                elem.setAttribute("yAxis", "Y2"); //$NON-NLS-1$ //$NON-NLS-2$
            }
            if (!isClipOutsideDataEnabled()) {
                anno.setClip(true);
            }
        } else {
            elem.setAttribute("x2Space", "graphpercent"); //$NON-NLS-1$ //$NON-NLS-2$
            elem.setAttribute("y2Space", "graphpercent"); //$NON-NLS-1$ //$NON-NLS-2$
        }
        // Needs at least two points in the anno.
        Point2D.Double screen = points.get(1);
        PointAndSpace pas = pasPoints.get(1);
        pas.xSpace = pas.ySpace = space;
        pas.xPrimary = primaryX;
        pas.yPrimary = primaryY;
        container.update(pas, anno.getDataDPIScaleFactor(), screen);
        if (clipOutside && anno.isInDataSpace()) {
            clip = anno.getDataBoundingBox();
        } else {
            clip = null;
        }
        updatePositionXML();
        reloadAll();
        if (pcl != null) {
            PropertyChangeEvent pce = new PropertyChangeEvent(this,
                    "repaint", null, null);
            pcl.propertyChange(pce);
        }
    }

    /**
     * A new SGText is built from the current text style on every call.
     */
    public SGText getTextStyle() {
        return new SGText(textAttrs.getFont(), textAttrs.getColor());
    }

    protected PropertyChangeListener pcl = null;
    private SGActionListener listener;

    /**
     * Holds a single listener; adding another replaces the previous one.
     */
    @Override
    public void addActionListener(SGActionListener l) {
        listener = l;
    }

    /**
     * Holds a single listener; adding another replaces the previous one.
     */
    @Override
    public void addPropertyChangeListener(PropertyChangeListener pcl) {
        this.pcl = pcl;
    }

    /**
     * Clears the listener only when it is the same instance that was added.
     */
    public void removePropertyChangeListener(ChangeListener pcl) {
        if (this.pcl == pcl) {
            this.pcl = null;
        }
    }

    public void removeAllPropertyListeners() {
        pcl = null;
    }

    @Override
    public Object undo(Object elem) {
        return dc.undo(elem);
    }

    /**
     * Compound text is offered only when the current anno is a text anno.
     */
    public boolean hasCompoundText() {
        return anno instanceof TextAnno;
    }

    /**
     * Null means no clip rectangle. It is set by the anchor and secondary attachment methods.
     */
    Rectangle clip = null;
}
