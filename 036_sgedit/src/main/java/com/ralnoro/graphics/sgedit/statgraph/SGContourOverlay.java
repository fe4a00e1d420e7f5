/*
 * Connects an editable contour overlay to an XML element whose attributes and option child
 * elements drive its lines, line labels and color ramp, and maps data and screen coordinates
 * through the inherited axis encoders. One main copy owns the element and the edit state; stamp
 * clones made by newStamp share the same element and forward public setters to the main copy,
 * which mirrors every change into each clone. Each edit follows the same order: send a snapshot
 * Element to the action listener, change the element and the rendering fields, then call _update
 * to relayout containers and legends. undo receives such a snapshot, applies it according to its
 * tag name, and returns the opposite snapshot so the step can be redone.
 */
package com.ralnoro.graphics.sgedit.statgraph;

import com.ralnoro.graphics.applets.statgraph.GraphStyle;
import com.ralnoro.graphics.applets.statgraph.StatGraph;
import com.ralnoro.graphics.applets.statgraph.sgchart.attrs.LineAttrs;
import com.ralnoro.graphics.applets.statgraph.sgchart.composite.BaseOverlayContainer;
import com.ralnoro.graphics.applets.statgraph.sgchart.composite.CompositeComponent;
import com.ralnoro.graphics.applets.statgraph.sgchart.data.CRD;
import com.ralnoro.graphics.applets.statgraph.sgchart.data.ColumnMetadata;
import com.ralnoro.graphics.applets.statgraph.sgchart.data.DataModel;
import com.ralnoro.graphics.applets.statgraph.sgchart.entry.GridPanel;
import com.ralnoro.graphics.applets.statgraph.sgchart.entry.Legend;
import com.ralnoro.graphics.applets.statgraph.sgchart.grid.TrellisPlot;
import com.ralnoro.graphics.applets.statgraph.sgchart.overlays.OContour;
import com.ralnoro.graphics.sg.interfaces.ContourInterface;
import com.ralnoro.graphics.sg.interfaces.DefaultContourInterface;
import com.ralnoro.graphics.sg.interfaces.DefaultLineInterface;
import com.ralnoro.graphics.sg.interfaces.LineInterface;
import com.ralnoro.graphics.sg.interfaces.SGOverlay;
import com.ralnoro.graphics.sg.interfaces.SGOverlayContainer;
import com.ralnoro.graphics.sg.util.SGActionEvent;
import com.ralnoro.graphics.sg.util.SGActionListener;
import com.ralnoro.graphics.sg.util.Util;
import com.ralnoro.graphics.util.gtk.ContinuousRangeToNumericMap;
import com.ralnoro.graphics.util.gtk.ContinuousRangeToNumericMapper;
import com.ralnoro.graphics.util.gtk.TextStyle;
import com.ralnoro.graphics.util.ods.visual.ColorRamp;
import com.ralnoro.text.SASFormat;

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

import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class SGContourOverlay extends OContour implements
                                                         SGOverlay,
                                                         ContourInterface,
                                                         Stampable,
                                                         DefaultContourInterface,
                                                         DefaultLineInterface,
                                                         CopyDefaultInterface {

    /**
     * Graph context used for generating names, looking up styles, and mapping between overlays,
     * elements and their Swing containers.
     */
    StatGraphContext graph;

    /**
     * Element that holds the persistent settings; stamp clones hold the same reference, so
     * attribute edits made through the main copy are seen by all of them.
     */
    Element elem;

    /**
     * LineAttrs option child of elem, or null when there is none; the _set helpers create and
     * append it when first needed, and _setLineProperties swaps it.
     */
    Element lineAttrs;

    /**
     * Baseline LineAttrs element used to work out the automatic line values; built lazily by
     * createDefaultAttrs from the line attributes present at that moment, or taken over by
     * copyDefaultAttrs.
     */
    Element defaultLineAttrs;

    String name;

    /**
     * Contour type used when the user chooses the automatic setting; it comes from the contourType
     * attribute at setup and is "LabeledLineGradient" when that attribute is missing or empty.
     */
    String autoContourType;

    boolean selected;

    /**
     * Resolved line style: defaults for the lineAttrs context first, then overridden by the
     * LineAttrs child.
     */
    LineAttrs ls;

    String lineContext;

    /**
     * Only one listener is kept; addActionListener replaces any earlier one. It receives the
     * snapshots that undo later gets back.
     */
    private SGActionListener listener;

    /**
     * Continuous legend adopted by _update for this overlay's color ramp; setLegend stores it on
     * the main copy.
     */
    SGContinuousLegend legend = null;

    /**
     * Points to this for an overlay built from an element, and to the owning overlay for a stamp
     * clone; most public methods forward to it.
     */
    private SGContourOverlay mainCopy;

    /**
     * True while the contour type follows autoContourType; getContourType then reports "" for it.
     */
    private boolean defaultContour = true;

    String contextName = "GraphDataStyleDefault";

    /**
     * Only one listener is kept; when set, _update sends it an event instead of repainting.
     */
    PropertyChangeListener pcl;

    /**
     * Stamp clones in creation order; null until the first newStamp. Only indexes below
     * numOfCopies are used.
     */
    private ArrayList clones;

    /**
     * Builds the main copy for an element: takes its name, or generates one from the _stmt
     * attribute and writes it back so later lookups by name find it.
     */
    public SGContourOverlay(StatGraphContext graph, Element elem) {
        super();
        this.graph = graph;
        this.elem = elem;
        name = elem.getAttribute("name");
        // DOM getAttribute returns "" for a missing attribute, so the empty check also covers an
        // element without a name.
        if ((name == null) || name.equals("")) {
            name = graph.nameGenerator.get(elem.getAttribute("_stmt"));
            elem.setAttribute("name", name);
        }
        else {
            // An explicit name is registered with the generator instead of producing a new one.
            graph.nameGenerator.add(name);
        }
        // Set before parsing so that methods that forward to mainCopy resolve to this instance.
        mainCopy = this;
        _setAttributeElements();
        needConnect = false;
    }

    /**
     * Reads line and contour-type settings from elem. The line style is resolved in two layers:
     * style defaults for the lineAttrs context, then any attributes from the LineAttrs child on
     * top.
     */
    protected void _setAttributeElements() {
        if (elem.hasAttribute("lineAttrs")) {
            lineContext = elem.getAttribute("lineAttrs");
        }
        else {
            lineContext = "";
        }
        lineAttrs = StatGraph.getOptionAttrsElement(elem, "LineAttrs");
        ls = new LineAttrs();
        GraphStyle.setDefaultDataLineStyle(graph, elem.getAttribute("lineAttrs"), ls, contextName);
        if (lineAttrs != null) {
            StatGraph.parseLineAttrs(graph, lineAttrs, ls);
        }
        // Example: contourType absent or "" gives "LabeledLineGradient", contourType="fill" keeps
        // "fill". _setContourType matches names case-insensitively, so the mixed-case default
        // still selects labeled lines with a gradient.
        if (elem.hasAttribute("contourType")) {
            autoContourType = elem.getAttribute("contourType");
            if (autoContourType.length() == 0)
                autoContourType = "LabeledLineGradient";
        }
        else {
            autoContourType = "LabeledLineGradient";
        }
    }

    /**
     * Reports visible no matter what setVisible has been given.
     */
    public boolean isVisible() {
        return true;
    }

    /**
     * A clone forwards the change to its main copy. An instance made by the no-argument
     * constructor has a null mainCopy until newStamp sets it, and then sets its own visibility.
     */
    public void setVisible(boolean visible) {
        if (mainCopy == null)
            super.setVisible(visible);
        else if (mainCopy != this)
            mainCopy.setVisible(visible);
        else
            super.setVisible(visible);
    }

    /**
     * Clones report the main copy's name, so every stamp is identified as the same element.
     */
    public Object getElementID() {
        if (mainCopy != null)
            return mainCopy.name;
        return name;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    /**
     * Relayouts and repaints after an edit. For each clone and then for this overlay it finds the
     * nearest BaseOverlayContainer ancestor, marks it dirty and forces a resize. For this overlay
     * it also resets legends, passes the element to the graph, validates and lays out, then
     * repaints or notifies pcl. Without such an ancestor only a repaint is requested.
     */
    protected void _update() {
        for (int i = 0; i < numOfCopies; i++) {
            SGContourOverlay overlay = (SGContourOverlay) clones.get(i);
            overlay.needConnect = true;
            Container oc = graph.getContainerFromSGElement(overlay);
            // The registered container can be nested inside the overlay container, so parents are
            // climbed until one matches or the top is reached.
            while ( (oc != null) && !(oc instanceof BaseOverlayContainer)) {
                oc = oc.getParent();
            }
            if (oc instanceof BaseOverlayContainer) {
                BaseOverlayContainer boc = (BaseOverlayContainer) oc;
                boc.setDirty();
                boc.getBaseComponent().forceResize();
            }
        }
        Container container = graph.getContainerFromSGElement(this);
        while ( (container != null) && ! (container instanceof BaseOverlayContainer)) {
            container = container.getParent();
        }
        if (container instanceof BaseOverlayContainer) {
            BaseOverlayContainer boc = (BaseOverlayContainer) container;
            boc.setDirty();
            boc.getBaseComponent().forceResize();
            // Plain legends are emptied and detached from their row and column, then repainted at
            // the end; continuous legends are matched to this overlay and shown or hidden
            // according to its type.
            ArrayList legends = graph.getSGLegends();
            ArrayList dirtyLegends = new ArrayList();
            for (int i = 0; i < legends.size(); i++) {
                Object item = legends.get(i);
                if (item instanceof Legend) {
                    Legend legendItem = (Legend) item;
                    legendItem = (Legend) item;
                    legendItem.removeAll();
                    legendItem.setColumn(null);
                    legendItem.setRow(null);
                    dirtyLegends.add(legendItem);
                }
                else if (item instanceof SGContinuousLegend) {
                    SGContinuousLegend lc = (SGContinuousLegend) item;
                    // Continuous legends that are hidden by their own attribute are left as they
                    // are.
                    if (lc.getVisibleAttr()) {
                        String name = elem.getAttribute("name");
                        // A legend not yet adopted is skipped unless its graph reference lists
                        // this element's name first; a match is stored in legend, so later calls
                        // recognise it directly.
                        if (lc != legend) {
                            String[] gids = graph.getGraphReference(lc);
                            if ( (gids == null) || (! (name.equals(gids[0]))))
                                continue;
                            legend = lc;
                        }
                        // Only fill and gradient types have a color ramp. With a ramp the
                        // reference is registered again and the legend is sized to the container
                        // while keeping its position; without one the reference is removed.
                        boolean rampVisible = hasAreaFill || hasSmoothFill;
                        if (rampVisible) {
                            graph.addGraphReference(lc, new String[] {
                                    name});
                            Rectangle lbounds = lc.getBounds();
                            lc.setBounds(lbounds.x, lbounds.y, boc.getWidth(), boc.getHeight());
                        }
                        else
                            graph.removeGraphReference(lc);
                        // Visibility is set only when it differs from the current state.
                        if (rampVisible != lc.isVisible())
                            lc.setVisibleInternally(rampVisible);
                    }
                }
            }
            // Called after the legends are reset so that the validation and layout below run on
            // the new state.
            graph.load(elem);
            container.invalidate();
            container.validate();
            // Layout starts at the nearest TrellisPlot or GridPanel ancestor when there is one;
            // otherwise the container is laid out directly by its own layout manager.
            Container parent = container.getParent();
            while (parent != null &&
                   !((Object) parent instanceof TrellisPlot) &&
                   !(parent instanceof GridPanel)) {
                parent = parent.getParent();
            }
            if (parent != null) {
                parent.doLayout();
            }
            else {
                container.getLayout().layoutContainer(container);
            }
            // Legends cleared above are repainted through their parent, skipping any that are no
            // longer attached.
            for (int i = 0; i < dirtyLegends.size(); i++) {
                Legend legendItem = (Legend) dirtyLegends.get(i);
                if (legendItem.getParent() != null) {
                    legendItem.getParent().repaint();
                }
            }
            // With a property listener the "invalidate" event takes the place of repainting the
            // whole graph container.
            if (pcl != null) {
                pcl.propertyChange(new PropertyChangeEvent(this, "invalidate",
                        null, null));
            }
            else {
                graph.getGraphContainer().repaint();
            }
        }
        else {
            // No overlay container was found, so only a "repaint" event or a repaint of the
            // registered panel is done.
            if (pcl != null) {
                pcl.propertyChange(new PropertyChangeEvent(this, "repaint", null, null));
            }
            else {
                JComponent panel = graph.getContainerFromSGElement(this);
                panel.repaint();
            }
        }
    }

    public void addPropertyChangeListener(PropertyChangeListener pcl) {
        this.pcl = pcl;
    }

    /**
     * Adds the location of each ancestor to the container's own position until the graph container
     * is reached. The do-while also adds the graph container's location, so the result is relative
     * to its parent. Example: container at (5,10), parent at (20,30), graph container at (2,3)
     * gives (27,43). Returns null when the container is not showing.
     */
    public Rectangle getBounds() {
        Container container = graph.getContainerFromSGElement(this);
        if (container.isShowing()) {
            Rectangle r = container.getBounds();
            int x = r.x;
            int y = r.y;
            do {
                container = container.getParent();
                Point p = container.getLocation();
                x += p.x;
                y += p.y;
            }
            while (container != graph.getGraphContainer());
            return new Rectangle(x, y, r.width, r.height);
        }
        return null;
    }

    /**
     * Maps data values to screen values through the value maps of the x and y encoders, with a
     * fresh mapper each call; returns null when either encoder is missing.
     */
    public Point2D convertDataToScreen(double xd, double yd) {
        if ( (xEncoder != null) && (yEncoder != null)) {
            ContinuousRangeToNumericMapper xMapper = new ContinuousRangeToNumericMapper();
            xMapper.setMap( (ContinuousRangeToNumericMap) (Object) xEncoder.getValueMap());
            ContinuousRangeToNumericMapper yMapper = new ContinuousRangeToNumericMapper();
            yMapper.setMap( (ContinuousRangeToNumericMap) (Object) yEncoder.getValueMap());
            double x = xMapper.getValue(xd);
            double y = yMapper.getValue(yd);
            return new Point2D.Double(x, y);
        }
        return null;
    }

    /**
     * data[0] and data[1] must be Double; any other type throws ClassCastException.
     */
    public Point2D convertDataToScreen(Object[] data) {
        double xd = ( (Double) data[0]).doubleValue();
        double yd = ( (Double) data[1]).doubleValue();
        return convertDataToScreen(xd, yd);
    }

    /**
     * Inverse of convertDataToScreen: screen values are turned back into data values with
     * getInverseValue, and the result is null when either encoder is missing.
     */
    public double[] convertScreenToData(double xd, double yd) {
        if ( (xEncoder != null) && (yEncoder != null)) {
            double[] data = new double[2];
            ContinuousRangeToNumericMapper xMapper = new ContinuousRangeToNumericMapper();
            xMapper.setMap( (ContinuousRangeToNumericMap) (Object) xEncoder.getValueMap());
            ContinuousRangeToNumericMapper yMapper = new ContinuousRangeToNumericMapper();
            yMapper.setMap( (ContinuousRangeToNumericMap) (Object) yEncoder.getValueMap());
            data[0] = xMapper.getInverseValue(xd);
            data[1] = yMapper.getInverseValue(yd);
            return data;
        }
        return null;
    }

    /**
     * Applies a snapshot produced by a setter or an earlier undo and returns the opposite snapshot
     * as the redo state. Clones forward to the main copy. A snapshot identical to the current
     * element gives null.
     */
    public Object undo(Object state) {
        if (this != mainCopy)
            return mainCopy.undo(state);
        if (state instanceof Element) {
            Element oldElement = (Element) state;
            if (Util.isSame(oldElement, elem)) {
                return null;
            }
            else {
                String tag = oldElement.getTagName();
                // Reversing again cancels the earlier reversal, so the same marker element serves
                // as its own redo state.
                if ("ReverseColorRamp".equals(tag)) {
                    _reverseColorProperties();
                    _update();
                    return oldElement;
                }
                // The current type and defaultContour flag are captured first, then the old ones
                // are applied; the snapshot element is then overwritten with the captured values
                // and returned for redo.
                if ("ContourType".equals(tag)) {
                    String type = elem.hasAttribute("contourType") ? elem.getAttribute(
                            "contourType") : null;
                    boolean wasDefault = defaultContour;
                    _setContourTypeProperties(oldElement);
                    if (type == null)
                        oldElement.removeAttribute("contourType");
                    else
                        oldElement.setAttribute("contourType", type);
                    oldElement.setAttribute("defaultContour", Boolean.toString(wasDefault));
                    _update();
                    return oldElement;
                }
                else if ("LineAttrs".equals(tag)) {
                    Node node = (lineAttrs == null) ? elem.getOwnerDocument().
                            createElement("LineAttrs") : lineAttrs.cloneNode(false);
                    _setLineProperties(oldElement);
                    if (getModel() != null) {
                        setModel(getModel());
                    }
                    updateDisplay();
                    for (int i = 0; i < numOfCopies; i++) {
                        SGContourOverlay overlay = (SGContourOverlay) clones.get(i);
                        overlay.updateDisplay();
                    }
                    _update();
                    return node;
                }
                else {
                    Element savedElem = getState();
                    if (lineAttrs != null)
                        savedElem.appendChild(lineAttrs.cloneNode(true));
                    _setLineProperties(StatGraph.getOptionAttrsElement(oldElement, "LineAttrs"));
                    _setContourTypeProperties(oldElement);
                    _update();
                    return savedElem;
                }
            }
        }
        return null;
    }

    /**
     * Acts only when the snapshot's contourType differs from the element's; a missing attribute
     * reads as "", so absent and empty count as equal. defaultContour comes from the snapshot and
     * is true when the snapshot lacks it.
     */
    private void _setContourTypeProperties(Element newElem) {
        String newType = newElem.getAttribute("contourType");
        String oldType = elem.getAttribute("contourType");
        boolean update = !newType.equals(oldType);
        if (update) {
            if (newElem.hasAttribute("contourType"))
                elem.setAttribute("contourType", newType);
            else
                elem.removeAttribute("contourType");
            defaultContour = true;
            if (newElem.hasAttribute("defaultContour")) {
                defaultContour = newElem.getAttribute("defaultContour").equalsIgnoreCase("true");
            }
            _setContourType(newType);
        }
    }

    /**
     * Toggles reverseColorModel: "true" is removed, and any other value or no attribute becomes
     * "true". Only the first and last ramp colors are swapped: [a,b,c] becomes [c,b,a], and
     * [a,b,c,d] becomes [d,b,c,a]. Each clone gets the same new end colors and a new ramp.
     */
    private void _reverseColorProperties() {
        if (elem.hasAttribute("reverseColorModel")) {
            boolean reverse = "true".equalsIgnoreCase(elem.getAttribute("reverseColorModel"));
            if (reverse)
                elem.removeAttribute("reverseColorModel");
            else
                elem.setAttribute("reverseColorModel", "true");
        }
        else {
            elem.setAttribute("reverseColorModel", "true");
        }
        Color firstColor = rampColors[0];
        rampColors[0] = rampColors[rampColors.length - 1];
        rampColors[rampColors.length - 1] = firstColor;
        ColorRamp ramp = new ColorRamp(rampColors, null);
        contour.SetColorRamp(ramp);
        for (int i = 0; i < numOfCopies; i++) {
            SGContourOverlay overlay = (SGContourOverlay) clones.get(i);
            overlay.rampColors[0] = rampColors[0];
            overlay.rampColors[overlay.rampColors.length - 1] = firstColor;
            overlay.contour.SetColorRamp(new ColorRamp(overlay.rampColors, null));
        }
    }

    /**
     * Shallow clone, so it carries attributes but no child elements; defaultContour is added
     * because it lives only in this object and undo must restore it.
     */
    public Element getState() {
        Element curState = (Element) elem.cloneNode(false);
        curState.setAttribute("defaultContour", Boolean.toString(defaultContour));
        return curState;
    }

    public int getOverlayType() {
        return 9;
    }

    /**
     * Sends a ContourType snapshot of the current type and defaultContour before the change. A
     * null or empty type selects autoContourType and marks the type as automatic; any other value
     * is explicit.
     */
    public void setContourType(String type) {
        if (this != mainCopy) {
            mainCopy.setContourType(type);
            return;
        }
        if (listener != null) {
            Element savedElem = elem.getOwnerDocument().createElement("ContourType");
            if (elem.hasAttribute("contourType"))
                savedElem.setAttribute("contourType", elem.getAttribute("contourType"));
            savedElem.setAttribute("defaultContour", Boolean.toString(defaultContour));
            listener.actionPerformed(new SGActionEvent(this, savedElem));
        }
        if ( (type == null) || (type.length() == 0)) {
            type = autoContourType;
            defaultContour = true;
        }
        else {
            defaultContour = false;
        }
        // The resolved type is written even in the automatic case; the attribute is removed only
        // when the resolved type is empty.
        if (type.length() > 0)
            elem.setAttribute("contourType", type);
        else
            elem.removeAttribute("contourType");
        _setContourType(type);
        _update();
    }

    /**
     * Maps a type name, ignoring case, onto four flags: lines, line labels, area fill and smooth
     * fill. Example: "linefill" sets lines and area fill only. Names not listed behave like
     * "labeledlinegradient". The flags are then copied to all clones and the line, label and ramp
     * settings are refreshed.
     */
    private void _setContourType(String type) {
        // The label flag is saved before the locals shadow the fields, so that label settings are
        // read from the element only when labels are newly switched on.
        boolean savedLineLabels = this.hasLineLabels;
        boolean hasLines = false;
        boolean hasLineLabels = false;
        boolean hasAreaFill = false;
        boolean hasSmoothFill = false;
        if (type.equalsIgnoreCase("line")) {
            hasLines = true;
        }
        else if (type.equalsIgnoreCase("labeledline")) {
            hasLines = true;
            hasLineLabels = true;
        }
        else if (type.equalsIgnoreCase("fill")) {
            hasAreaFill = true;
        }
        else if (type.equalsIgnoreCase("gradient")) {
            hasSmoothFill = true;
        }
        else if (type.equalsIgnoreCase("linefill")) {
            hasLines = true;
            hasAreaFill = true;
        }
        else if (type.equalsIgnoreCase("linegradient")) {
            hasLines = true;
            hasSmoothFill = true;
        }
        else if (type.equalsIgnoreCase("labeledlinefill")) {
            hasLines = true;
            hasLineLabels = true;
            hasAreaFill = true;
        }
        else if (type.equalsIgnoreCase("labeledlinegradient")) {
            hasLines = true;
            hasLineLabels = true;
            hasSmoothFill = true;
        }
        else {
            hasLines = true;
            hasLineLabels = true;
            hasSmoothFill = true;
        }
        // Nothing changes when all four flags already match, so the label settings and ramp are
        // not read again.
        if ( (hasLines == this.hasLines) && (hasAreaFill == this.hasAreaFill) &&
                (hasSmoothFill == this.hasSmoothFill) &&
                (hasLineLabels == this.hasLineLabels)) {
            return;
        }
        this.hasLines = hasLines;
        this.hasLineLabels = hasLineLabels;
        this.hasAreaFill = hasAreaFill;
        this.hasSmoothFill = hasSmoothFill;
        for (int i = 0; i < numOfCopies; i++) {
            SGContourOverlay overlay = (SGContourOverlay) clones.get(i);
            overlay.hasLines = hasLines;
            overlay.hasLineLabels = hasLineLabels;
            overlay.hasAreaFill = hasAreaFill;
            overlay.hasSmoothFill = hasSmoothFill;
        }
        // Lines take color, pattern and width from the resolved line style ls, and the contour
        // algorithm is set to 1 for this overlay and each clone.
        if (hasLines) {
            lineColor = ls.getColor();
            lineStyle = ls.getLinePattern();
            lineThickness = ls.getWidth();
            contour.setContourAlgorithm(1);
            for (int i = 0; i < numOfCopies; i++) {
                SGContourOverlay overlay = (SGContourOverlay) clones.get(i);
                overlay.contour.setContourAlgorithm(1);
                overlay.lineStyle = lineStyle;
                overlay.lineColor = ls.getColor();
                overlay.lineThickness = ls.getWidth();
            }
            // Label settings are read only when labels are newly on. Baseline "tangent" gives
            // orientation 1 and anything else 0; position "begin", "middle" and "end" give 0, 1
            // and 2, while an empty or unknown position keeps the previous one.
            if (this.hasLineLabels && !savedLineLabels) {
                this.labelStyle = 1;
                String baseline = elem.getAttribute("lineLabelBaseline").toLowerCase();
                if (baseline.equals("horizontal"))
                    labelOrientation = 0;
                else if (baseline.equals("tangent"))
                    labelOrientation = 1;
                else
                    labelOrientation = 0;
                String position = elem.getAttribute("lineLabelPosition").toLowerCase();
                if (position.length() > 0) {
                    if (position.equals("begin"))
                        labelPosition = 0;
                    else if (position.equals("middle"))
                        labelPosition = 1;
                    else if (position.equals("end"))
                        labelPosition = 2;
                }
                // An explicit lineLabelFormat wins; otherwise the format of the z column comes
                // from the source model's column metadata, which needs a model to be set.
                String format = elem.getAttribute("lineLabelFormat");
                if (format.length() > 0) {
                    labelFormat = SASFormat.getInstance(format);
                }
                else {
                    CRD crd = getModel();
                    DataModel m = crd.getSrcModel();
                    String zName = elem.getAttribute("z");
                    String zVarID = StatGraph.getVarID(zName);
                    int zcol = m.getColumn(zVarID);
                    ColumnMetadata cmd = (ColumnMetadata) m.getColumnLabel(zcol);
                    labelFormat = cmd.getFormat();
                }
                // Label text starts from the ValueText style defaults for the lineLabelAttrs
                // context, with the LineLabelAttrs child on top.
                TextStyle labelStyle = new TextStyle();
                GraphStyle.setDefaultTextStyle(graph,
                        elem.getAttribute("lineLabelAttrs"),
                        labelStyle, "ValueText");
                Element textElem = StatGraph.getOptionAttrsElement(elem, "LineLabelAttrs");
                if (textElem != null) {
                    StatGraph.parseTextAttrs(graph, textElem, labelStyle);
                }
                labelTextStyle = labelStyle;
            }
            else if (hasLineLabels) {
                this.labelStyle = 1;
            }
            else {
                this.labelStyle = 0;
            }
            for (int i = 0; i < numOfCopies; i++) {
                SGContourOverlay overlay = (SGContourOverlay) clones.get(i);
                overlay.labelStyle = this.labelStyle;
                overlay.labelOrientation = labelOrientation;
                overlay.labelPosition = labelPosition;
                overlay.labelFormat = labelFormat;
                overlay.labelTextStyle = labelTextStyle;
            }
        }
        // The ramp comes from the named colorModel through the graph style, with "ThreeColorRamp"
        // also passed to the lookup. Values in a ColorModel option child replace it; a single
        // value is doubled into a flat two-stop ramp.
        if (hasAreaFill || hasSmoothFill) {
            boolean reverse = false;
            if (elem.hasAttribute("reverseColorModel")) {
                reverse = "true".equalsIgnoreCase(elem.getAttribute("reverseColorModel"));
            }
            String colorModel = elem.getAttribute("colorModel");
            Color[] rampSource = graph.style.getRampColors(colorModel, "ThreeColorRamp");
            Element cmElem = StatGraph.getOptionAttrsElement(elem, "ColorModel");
            if (cmElem != null) {
                Color[] colors = StatGraph.parseColorValueList(graph, cmElem, "Value");
                if ( (colors != null) && (colors.length > 0)) {
                    if (colors.length > 1) {
                        rampSource = colors;
                    }
                    else {
                        rampSource = new Color[2];
                        rampSource[0] = colors[0];
                        rampSource[1] = colors[0];
                    }
                }
            }
            // Reversal here reverses the whole list: source [a,b,c] with reverseColorModel="true"
            // gives [c,b,a]. Each color passes through applyDataTransparency, and each clone gets
            // its own copy of the array.
            int clen = rampSource.length;
            rampColors = new Color[clen];
            for (int i = 0; i < clen; i++) {
                int idx = reverse ? clen - 1 - i : i;
                rampColors[i] = applyDataTransparency(rampSource[idx]);
            }
            ColorRamp ramp = new ColorRamp(rampColors, null);
            contour.SetColorRamp(ramp);
            for (int i = 0; i < numOfCopies; i++) {
                SGContourOverlay overlay = (SGContourOverlay) clones.get(i);
                overlay.rampColors = new Color[clen];
                for (int j = 0; j < clen; j++)
                    overlay.rampColors[j] = rampColors[j];
                overlay.contour.SetColorRamp(new ColorRamp(overlay.rampColors, null));
            }
        }
        // Label style and line overlay are set on every contour even when the flags only affect
        // fills.
        contour.setLabelStyle(this.labelStyle);
        contour.setShowLineOverlay(hasLines);
        for (int i = 0; i < numOfCopies; i++) {
            SGContourOverlay overlay = (SGContourOverlay) clones.get(i);
            overlay.contour.setLabelStyle(this.labelStyle);
            overlay.contour.setShowLineOverlay(hasLines);
        }
        _updateDisplay();
    }

    /**
     * Refreshes this overlay's display and then each clone's.
     */
    private void _updateDisplay() {
        updateDisplay();
        for (int i = 0; i < numOfCopies; i++) {
            ((SGContourOverlay) clones.get(i)).updateDisplay();
        }
    }

    /**
     * Returns "" for the automatic setting; otherwise the attribute, or "labeledlinegradient" when
     * it is missing or empty.
     */
    public String getContourType() {
        if (this != mainCopy)
            return mainCopy.getContourType();
        if (defaultContour)
            return "";
        String style = elem.hasAttribute("contourType") ? elem.getAttribute("contourType") :
                "labeledlinegradient";
        if (style.length() == 0)
            style = "labeledlinegradient";
        return style;
    }

    public boolean isGrouped() {
        return false;
    }

    /**
     * Same toggle and end swap as _reverseColorProperties, but it first sends a ReverseColorRamp
     * marker for undo and relayouts afterwards. The marker carries no data because undo only needs
     * to reverse again.
     */
    public void reverseColorRamp() {
        if (this != mainCopy) {
            mainCopy.reverseColorRamp();
            return;
        }
        if (listener != null) {
            Element savedElem = elem.getOwnerDocument().createElement("ReverseColorRamp");
            listener.actionPerformed(new SGActionEvent(this, savedElem));
        }
        if (elem.hasAttribute("reverseColorModel")) {
            if ("true".equalsIgnoreCase(elem.getAttribute("reverseColorModel")))
                elem.removeAttribute("reverseColorModel");
            else
                elem.setAttribute("reverseColorModel", "true");
        }
        else {
            elem.setAttribute("reverseColorModel", "true");
        }
        Color firstColor = rampColors[0];
        rampColors[0] = rampColors[rampColors.length - 1];
        rampColors[rampColors.length - 1] = firstColor;
        ColorRamp ramp = new ColorRamp(rampColors, null);
        contour.SetColorRamp(ramp);
        for (int i = 0; i < numOfCopies; i++) {
            SGContourOverlay overlay = (SGContourOverlay) clones.get(i);
            overlay.rampColors[0] = rampColors[0];
            overlay.rampColors[overlay.rampColors.length - 1] = firstColor;
            overlay.contour.SetColorRamp(new ColorRamp(overlay.rampColors, null));
        }
        _update();
    }

    /**
     * A negative pattern means return to the default. The call is ignored when no defaults exist
     * yet and the current pattern is already negative. Resetting the model on the main copy and on
     * every clone rebuilds the contour geometry with the new pattern.
     */
    public void setLinePattern(int patternName) {
        if (this != mainCopy) {
            mainCopy.setLinePattern(patternName);
            return;
        }
        if (defaultLineAttrs == null && lineStyle < 0)
            return;
        saveCurrentLineAttrs();
        _setPattern(patternName);
        if (getModel() != null) {
            setModel(getModel());
            for (int i = 0; i < numOfCopies; i++) {
                SGContourOverlay overlay = (SGContourOverlay) clones.get(i);
                overlay.setModel(getModel());
            }
        }
        updateDisplay();
        for (int i = 0; i < numOfCopies; i++) {
            SGContourOverlay overlay = (SGContourOverlay) clones.get(i);
            overlay.updateDisplay();
        }
        _update();
    }

    /**
     * Only the main copy keeps defaults. Captures the current LineAttrs attributes (shallow copy,
     * or an empty element) plus the lineAttrs context. Since the setters call it before their
     * first change, the defaults reflect the line as it was before any edit.
     */
    protected void createDefaultAttrs() {
        if (this != mainCopy)
            return;
        if (lineAttrs != null)
            defaultLineAttrs = (Element) lineAttrs.cloneNode(false);
        else
            defaultLineAttrs = elem.getOwnerDocument().createElement("LineAttrs");
        if (elem.hasAttribute("lineAttrs"))
            defaultLineAttrs.setAttribute("lineAttrs", elem.getAttribute("lineAttrs"));
    }

    /**
     * Puts newAttrs in place of the LineAttrs child: appended when there was none, replacing it
     * when different, removing the child when newAttrs is null. newAttrs itself becomes the child
     * of elem. On a change ls is rebuilt from defaults plus the new attributes and pushed to each
     * clone.
     */
    private void _setLineProperties(Element newAttrs) {
        boolean update = false;
        if (newAttrs != null) {
            if (lineAttrs == null) {
                elem.appendChild(newAttrs);
                update = true;
            }
            else if (!Util.isSame(newAttrs, lineAttrs)) {
                elem.replaceChild(newAttrs, lineAttrs);
                update = true;
            }
        }
        else if (lineAttrs != null) {
            elem.removeChild(lineAttrs);
            update = true;
        }
        if (update) {
            lineAttrs = newAttrs;
            ls = new LineAttrs();
            GraphStyle.setDefaultDataLineStyle(graph, elem.getAttribute("lineAttrs"), ls,
                    contextName);
            if (lineAttrs != null) {
                StatGraph.parseLineAttrs(graph, lineAttrs, ls);
            }
            for (int i = 0; i < numOfCopies; i++) {
                ( (SGContourOverlay) clones.get(i)).ls = new LineAttrs(ls);
            }
            lineColor = ls.getColor();
            lineStyle = ls.getLinePattern();
            lineThickness = ls.getWidth();
            for (int i = 0; i < numOfCopies; i++) {
                SGContourOverlay overlay = (SGContourOverlay) clones.get(i);
                overlay.lineColor = ls.getColor();
                overlay.lineStyle = ls.getLinePattern();
                overlay.lineThickness = ls.getWidth();
            }
        }
    }

    /**
     * Resolves the default element the same way as the live style: context defaults first, then
     * its own attributes. Returns null when there are no defaults.
     */
    private LineAttrs _getDefaultLine() {
        if (defaultLineAttrs == null)
            return null;
        String context = defaultLineAttrs.hasAttribute("lineAttrs") ?
                defaultLineAttrs.getAttribute("lineAttrs") : "";
        LineAttrs ls = new LineAttrs();
        GraphStyle.setDefaultDataLineStyle(graph, context, ls, contextName);
        StatGraph.parseLineAttrs(graph, defaultLineAttrs, ls);
        return ls;
    }

    /**
     * Makes sure defaults and a LineAttrs child exist. A negative pattern copies the default's
     * pattern attribute, or removes the attribute when the default has none, and uses the resolved
     * default value. Otherwise the number is stored as a decimal string.
     */
    private void _setPattern(int pattern) {
        if (defaultLineAttrs == null)
            createDefaultAttrs();
        if (lineAttrs == null) {
            lineAttrs = elem.getOwnerDocument().createElement("LineAttrs");
            elem.appendChild(lineAttrs);
        }
        if (pattern < 0) {
            pattern = _getDefaultLine().getLinePattern();
            if (defaultLineAttrs.hasAttribute("pattern"))
                lineAttrs.setAttribute("pattern", defaultLineAttrs.getAttribute("pattern"));
            else if (lineAttrs.hasAttribute("pattern"))
                lineAttrs.removeAttribute("pattern");
            ls.setLinePattern(pattern);
        }
        else {
            lineAttrs.setAttribute("pattern", Integer.toString(pattern));
            ls.setLinePattern(pattern);
        }
        lineStyle = pattern;
        for (int i = 0; i < numOfCopies; i++) {
            SGContourOverlay overlay = (SGContourOverlay) clones.get(i);
            overlay.lineStyle = pattern;
        }
    }

    /**
     * Returns -1 when the current pattern equals the default, matching the negative value the
     * setters treat as automatic. Example: default 1 and current 1 gives -1.
     */
    public int getLinePattern() {
        if (this != mainCopy)
            return mainCopy.getLinePattern();
        int pattern = ls.getLinePattern();
        if (pattern == getDefaultLinePattern())
            return -1;
        return pattern;
    }

    /**
     * -1 resets the width to the default; a negative width is ignored while no defaults exist.
     */
    public void setLineWidth(int thickness) {
        if (this != mainCopy) {
            mainCopy.setLineWidth(thickness);
            return;
        }
        if (defaultLineAttrs == null && thickness < 0)
            return;
        saveCurrentLineAttrs();
        _setThickness(thickness);
        _update();
    }

    /**
     * Only exactly -1 restores the default; any other size is written as given through
     * Double.toString, so width 2 is stored as "2.0".
     */
    private void _setThickness(int size) {
        if (defaultLineAttrs == null)
            createDefaultAttrs();
        if (lineAttrs == null) {
            lineAttrs = elem.getOwnerDocument().createElement("LineAttrs");
            elem.appendChild(lineAttrs);
        }
        if (size == -1) {
            size = _getDefaultLine().getWidth();
            if (defaultLineAttrs.hasAttribute("thickness"))
                lineAttrs.setAttribute("thickness", defaultLineAttrs.getAttribute("thickness"));
            else if (lineAttrs.hasAttribute("thickness"))
                lineAttrs.removeAttribute("thickness");
        }
        else {
            lineAttrs.setAttribute("thickness", Double.toString(size));
        }
        ls.setWidth(size);
        lineThickness = size;
        updateDisplay();
        for (int i = 0; i < numOfCopies; i++) {
            SGContourOverlay overlay = (SGContourOverlay) clones.get(i);
            overlay.lineThickness = size;
            overlay.updateDisplay();
        }
    }

    /**
     * Returns -1 when the current width equals the default width.
     */
    public int getLineWidth() {
        if (this != mainCopy)
            return mainCopy.getLineWidth();
        int width = ls.getWidth();
        if (getDefaultLineWidth() == width)
            return -1;
        return width;
    }

    /**
     * Without lines the contour's outline color is reported. The result is null when it matches
     * the default color; getRGB includes alpha, so colors that differ only in alpha are not
     * treated as equal.
     */
    public Color getLineColor() {
        if (this != mainCopy)
            return mainCopy.getLineColor();
        Color color;
        if (hasLines)
            color = lineColor;
        else
            color = contour.GetOutlineColor();
        if (getDefaultLineColor().getRGB() == color.getRGB())
            return null;
        return color;
    }

    /**
     * Sends a LineAttrs-tagged snapshot of the current attributes only (shallow clone) to the
     * listener; undo's LineAttrs branch applies it.
     */
    private void saveCurrentLineAttrs() {
        if (listener != null) {
            Element savedElem = (lineAttrs == null) ? elem.getOwnerDocument().createElement("LineAttrs") :
                    (Element) lineAttrs.cloneNode(false);
            listener.actionPerformed(new SGActionEvent(this, savedElem));
        }
    }

    /**
     * A null color resets to the default; it is ignored while no defaults exist.
     */
    public void setLineColor(Color color) {
        if (this != mainCopy) {
            mainCopy.setLineColor(color);
            return;
        }
        if (defaultLineAttrs == null && color == null)
            return;
        saveCurrentLineAttrs();
        _setLineColor(color);
        _update();
    }

    private void _setLineColor(Color color) {
        if (defaultLineAttrs == null)
            createDefaultAttrs();
        if (lineAttrs == null) {
            lineAttrs = elem.getOwnerDocument().createElement("LineAttrs");
            elem.appendChild(lineAttrs);
        }
        if (color == null) {
            color = _getDefaultLine().getColor();
            if (defaultLineAttrs.hasAttribute("color"))
                lineAttrs.setAttribute("color", defaultLineAttrs.getAttribute("color"));
            else if (lineAttrs.hasAttribute("color"))
                lineAttrs.removeAttribute("color");
        }
        else {
            // The color is written as "CX" followed by the hex RGB after the first two digits of
            // getRGB are dropped; example: opaque red 0xFFFF0000 gives "ffff0000" and then
            // "CXff0000".
            String clr = "CX" + Integer.toHexString(color.getRGB()).substring(2);
            lineAttrs.setAttribute("color", clr);
        }
        ls.setColor(color);
        lineColor = color;
        updateDisplay();
        for (int i = 0; i < numOfCopies; i++) {
            SGContourOverlay overlay = (SGContourOverlay) clones.get(i);
            overlay.lineColor = color;
            overlay.updateDisplay();
        }
    }

    /**
     * One snapshot and one _update around all three changes, so a single undo reverts color, width
     * and pattern together. Null color, width -1 and a negative pattern each select that value's
     * default.
     */
    public void setLineStyle(LineInterface lineInterface) {
        if (this != mainCopy) {
            mainCopy.setLineStyle(lineInterface);
            return;
        }
        saveCurrentLineAttrs();
        _setLineColor(lineInterface.getLineColor());
        _setThickness(lineInterface.getLineWidth());
        _setPattern(lineInterface.getLinePattern());
        _update();
    }

    /**
     * Nearest SGOverlayContainer ancestor of the registered container, or null when there is none.
     */
    public SGOverlayContainer getContainer() {
        Container container = graph.getContainerFromSGElement(this);
        while (container != null && !(container instanceof SGOverlayContainer)) {
            container = container.getParent();
        }
        if (container instanceof SGOverlayContainer)
            return (SGOverlayContainer) container;
        return null;
    }

    public void addActionListener(SGActionListener listener) {
        this.listener = listener;
    }

    /**
     * Takes over the defaults of another SGContourOverlay so automatic values stay the same; the
     * defaultLineAttrs element is shared, not copied. Clones ignore the call.
     */
    public void copyDefaultAttrs(CopyDefaultInterface oldDefaults) {
        if (this != mainCopy)
            return;
        if (oldDefaults instanceof SGContourOverlay) {
            SGContourOverlay oldOverlay = (SGContourOverlay) oldDefaults;
            this.defaultLineAttrs = oldOverlay.defaultLineAttrs;
            this.autoContourType = oldOverlay.autoContourType;
            this.defaultContour = oldOverlay.defaultContour;
        }
    }

    /**
     * Stores the legend on the main copy and hides it; _update later shows it again when the type
     * has a color ramp.
     */
    public void setLegend(SGContinuousLegend legend, boolean visible) {
        mainCopy.legend = legend;
        mainCopy.legend.setVisibleInternally(false);
    }

    /**
     * The three default getters create the defaults lazily, so calling one also fixes the baseline
     * for later resets.
     */
    public int getDefaultLinePattern() {
        if (this != mainCopy)
            return mainCopy.getDefaultLinePattern();
        if (defaultLineAttrs == null) {
            createDefaultAttrs();
        }
        return _getDefaultLine().getLinePattern();
    }

    public int getDefaultLineWidth() {
        if (this != mainCopy)
            return mainCopy.getDefaultLineWidth();
        if (defaultLineAttrs == null)
            createDefaultAttrs();
        return _getDefaultLine().getWidth();
    }

    public Color getDefaultLineColor() {
        if (this != mainCopy)
            return mainCopy.getDefaultLineColor();
        if (defaultLineAttrs == null)
            createDefaultAttrs();
        return _getDefaultLine().getColor();
    }

    /**
     * The three source getters return the same resource text.
     */
    public String getDefaultLinePatternSource() {
        return RB.getStringResource("automatic.txt");
    }

    public String getDefaultLineWidthSource() {
        return RB.getStringResource("automatic.txt");
    }

    public String getDefaultLineColorSource() {
        return RB.getStringResource("automatic.txt");
    }

    /**
     * Number of stamp clones; used as the loop bound for clones throughout. newStamp is the only
     * place that adds to clones and increments it, so the two stay equal.
     */
    private int numOfCopies = 0;

    /**
     * Used only by newStamp, which fills graph, elem, mainCopy and name afterwards.
     */
    SGContourOverlay() {
        super();
    }

    /**
     * Creates a clone that shares graph and elem, named after the main copy with a one-based
     * index, e.g. "Contour: 1" for the first. A shallow element copy carrying the clone's name is
     * registered with the graph in both directions.
     */
    public Stampable newStamp() {
        if (clones == null)
            clones = new ArrayList();
        SGContourOverlay clone = new SGContourOverlay();
        clone.graph = graph;
        clone.elem = elem;
        clone.mainCopy = this;
        clone.name = name + ": " + (numOfCopies + 1);
        clones.add(clone);
        Element celem = (Element) elem.cloneNode(false);
        celem.setAttribute("name", clone.name);
        graph.addElementObjectPair(celem, clone);
        graph.addSGElementElementPair(clone, celem);
        CompositeComponent component = null;
        SGOverlayContainer container = getContainer();
        // When this overlay sits in an SGGraphOverlay, the clone is bound to the first
        // CompositeComponent child of the stamp at the matching index; otherwise it gets no
        // container.
        if (container instanceof SGGraphOverlay) {
            SGGraphOverlay stampOverlay = (SGGraphOverlay) ( (SGGraphOverlay) container).
                    getStamp(numOfCopies);
            Component[] children = stampOverlay.getComponents();
            for (int i = 0; i < children.length; i++) {
                if (children[i] instanceof CompositeComponent) {
                    component = (CompositeComponent) children[i];
                    break;
                }
            }
        }
        if (component != null) {
            graph.addSGElementContainerPair(clone, component);
        }
        // Incremented last so that getStamp(numOfCopies) above addresses the stamp for the clone
        // being made.
        numOfCopies++;
        return clone;
    }

    /**
     * Returns null for an index at or past the number of clones.
     */
    public Stampable getStamp(int index) {
        if (index < numOfCopies)
            return (Stampable) clones.get(index);
        return null;
    }

    /**
     * Aliases for the contour type, always answered by the main copy.
     */
    public String getDisplay() {
        return mainCopy.getContourType();
    }

    public void setDisplay(String type) {
        mainCopy.setContourType(type);
    }

    /**
     * Stored and returned only; nothing else in this class reads it.
     */
    private WhereInfo whereInfo = null;

    public WhereInfo getWhereInfo() {
        return whereInfo;
    }

    public void setWhereInfo(WhereInfo info) {
        whereInfo = info;
    }

    public boolean hasLine() {
        return hasLines;
    }

    /**
     * True for fill and gradient types, the ones that show a color ramp and its legend.
     */
    public boolean hasRamp() {
        return hasAreaFill || hasSmoothFill;
    }

    public String getDefaultContourType() {
        return mainCopy.autoContourType;
    }

    /**
     * Reads the attribute, ignoring case; false when it is missing.
     */
    public boolean isReverseColorRamp() {
        if (elem.hasAttribute("reverseColorModel")) {
            return "true".equalsIgnoreCase(elem.getAttribute("reverseColorModel"));
        }
        return false;
    }
}
