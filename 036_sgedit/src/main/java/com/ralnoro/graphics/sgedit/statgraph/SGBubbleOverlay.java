/*
 * Wraps a bubble overlay so an editor can read and change its display mode, fill, outline and
 * transparency while keeping a DOM element and the rendered overlay in step. Most setters first
 * hand off from a stamped copy to the main copy. They then give the action listener the prior
 * element state for undo and write the new value into the element or its FillAttrs/OutlineAttrs
 * children. Finally they either push the resolved style into the main copy and every clone or, for
 * grouped or color-response data, call reload to reparse the element. _update then marks copies
 * for reconnection, reloads the graph element and restores discrete legends, and undo replays the
 * saved elements.
 */
package com.ralnoro.graphics.sgedit.statgraph;

import com.ralnoro.graphics.applets.statgraph.BubbleParser;
import com.ralnoro.graphics.applets.statgraph.GraphStyle;
import com.ralnoro.graphics.applets.statgraph.LayoutDataLatticeParser;
import com.ralnoro.graphics.applets.statgraph.LayoutOverlayParser;
import com.ralnoro.graphics.applets.statgraph.StatGraph;
import com.ralnoro.graphics.applets.statgraph.sgchart.attrs.FillAttrs;
import com.ralnoro.graphics.applets.statgraph.sgchart.attrs.LineAttrs;
import com.ralnoro.graphics.applets.statgraph.sgchart.composite.BaseOverlayContainer;
import com.ralnoro.graphics.applets.statgraph.sgchart.composite.CompositeComponent;
import com.ralnoro.graphics.applets.statgraph.sgchart.data.CRD;
import com.ralnoro.graphics.applets.statgraph.sgchart.data.Roles;
import com.ralnoro.graphics.applets.statgraph.sgchart.encoder.ColorEncoder;
import com.ralnoro.graphics.applets.statgraph.sgchart.entry.GridPanel;
import com.ralnoro.graphics.applets.statgraph.sgchart.grid.TrellisPlot;
import com.ralnoro.graphics.applets.statgraph.sgchart.legend.LegendComponent;
import com.ralnoro.graphics.applets.statgraph.sgchart.overlays.BubbleOverlay;
import com.ralnoro.graphics.sg.interfaces.BubbleInterface;
import com.ralnoro.graphics.sg.interfaces.DefaultAreaInterface;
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
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;

import javax.swing.JComponent;

import org.w3c.dom.Element;

/**
 * An instance is either the main copy, built from an element, or a stamp made by newStamp that
 * shares the main copy's graph and element. Selection, grouping and the default snapshots are read
 * from the main copy. Changes made through the main copy are pushed to each entry of clones.
 */
public class SGBubbleOverlay extends BubbleOverlay implements BubbleInterface, SGOverlay, Stampable,
DefaultAreaInterface, CopyDefaultInterface {

    /**
     * Graph context used for style lookups, name generation, element-to-container lookups and
     * reloading.
     */
    StatGraphContext graph;

    /**
     * The element being edited; stamps hold the same reference as their main copy.
     */
    Element elem;

    /**
     * The FillAttrs child of elem, or null when absent; setters create and append it on demand,
     * and undo may swap in another node.
     */
    Element fillAttrs;

    /**
     * The OutlineAttrs child of elem, or null when absent; handled like fillAttrs.
     */
    Element outlineAttrs;

    /**
     * Attribute-only snapshot of the fill settings, taken lazily by createDefaultAttrs; getters
     * compare against it to decide whether a value is still the default. Null until first needed.
     */
    Element defaultFillAttrs;

    Element defaultOutlineAttrs;

    /**
     * Element name; for a stamp it is the main copy's name plus ": " and its 1-based stamp number.
     */
    String name;
    /**
     * Display attribute captured with the default snapshot, empty when the element had none.
     */
    String defaultDisplay = "";
    boolean selected;
    /**
     * True when the element has a non-empty group attribute; getters then report null or -1 for
     * values that come from groups rather than from explicit attributes.
     */
    boolean grouped = false;
    /**
     * Line and fill styles resolved once in _setAttributeElements; most methods build fresh local
     * styles instead of reading these.
     */
    LineAttrs ls;
    FillAttrs fs;
    /**
     * The only undo listener; it receives the saved pre-change elements, and addActionListener
     * replaces it.
     */
    SGActionListener listener;
    /**
     * Data column of the color role, -1 when no model was available; falls back to groupColumn
     * when the role is absent.
     */
    int fillColorColumn = -1;
    int lineColorColumn = -1;
    int groupColumn = -1;

    /**
     * Main copy; equals this for an overlay built from an element, and points to the creator for a
     * stamp.
     */
    private SGBubbleOverlay mainCopy;
    /**
     * When set, _update sends it "invalidate" or "repaint" events instead of repainting directly.
     */
    PropertyChangeListener pcl;
    /**
     * Stamps created by newStamp, filled lazily; valid indices are 0 to numOfCopies - 1.
     */
    private ArrayList clones;

    /**
     * Registers an existing name with the graph's name generator, or gets a new "Bubble"-based
     * name and writes it back when the attribute is empty. DOM getAttribute returns "" for a
     * missing attribute, so both cases reach the generator. The new object becomes its own main
     * copy.
     */
    public SGBubbleOverlay(StatGraphContext graph, Element elem) {
        this.graph = graph;
        this.elem = elem;
        this.name = elem.getAttribute("name");
        if (name == null || name.equals("")) {
            name = graph.nameGenerator.get("Bubble");
            elem.setAttribute("name", name);
        } else
            graph.nameGenerator.add(name);
        this.mainCopy = this;
        _setAttributeElements();
    }

    /**
     * Resolves the child attribute elements and the starting styles. Style-section defaults are
     * applied first and the explicit child attributes parsed over them, so the explicit values
     * win.
     */
    protected void _setAttributeElements() {
        fillAttrs = StatGraph.getOptionAttrsElement(elem, "FillAttrs");
        outlineAttrs = StatGraph.getOptionAttrsElement(elem, "OutlineAttrs");
        String group = elem.getAttribute("group");
        if (group.length() > 0) {
            grouped = group.length() > 0;
        }
        ls = new LineAttrs();
        // The outline defaults come from the "Outlines" style section named by the outlineAttrs
        // attribute.
        GraphStyle.setDefaultLineStyle(graph, elem.getAttribute("outlineAttrs"), ls, "Outlines");
        if (outlineAttrs != null) {
            StatGraph.parseLineAttrs(graph, outlineAttrs, ls);
        }
        fs = new FillAttrs();
        // The fill defaults use the inherited contextName to pick the style context.
        GraphStyle.setDefaultDataFillStyle(graph, elem.getAttribute("fillAttrs"), fs, contextName);
        if (fillAttrs != null) {
            StatGraph.parseFillAttrs(graph, fillAttrs, fs);
        }
    }

    /**
     * External interface for the user to get the line color of the bubbles.
     */
    public Color getLineColor() {
        // A stamp answers with the main copy's state, since the element belongs to the main copy.
        if (this != mainCopy) return mainCopy.getLineColor();

        // With a color response and fill off, the outline color comes from the response, so there
        // is no single color to report.
        Object colorResponse = roleMap.get("COLORRESPONSE");
        if (colorResponse != null && !isFilled())
            return null;
        // Grouped data without an explicit outline color takes its colors from the groups.
        if (grouped && (outlineAttrs == null || !outlineAttrs.hasAttribute("color")))
            return null;
        // Rebuilt from the element rather than read from the live overlay, so the answer reflects
        // what is stored, not the transparency-adjusted display color.
        LineAttrs ls = new LineAttrs();
        GraphStyle.setDefaultDataLineStyle(graph, elem.getAttribute("outlineAttrs"), ls, "Outlines");
        if (outlineAttrs != null) {
            StatGraph.parseLineAttrs(graph, outlineAttrs, ls);
        }
        Color color = ls.getColor();
        Color defLineColor = getDefaultLineColor();
        // Null means "default": a color whose RGB (alpha included) matches the default line color
        // is reported as unset.
        if (defLineColor != null && color.getRGB() == getDefaultLineColor().getRGB()) {
            return null;
        }
        return color;
    }

    /**
     * External interface for the user to set the line pattern of the bubbles.
     * @param lineStyle valid pattern value in LineAttrs, negative for the default
     */
    public void setLinePattern(int lineStyle) {
        if (this != mainCopy) {
            mainCopy.setLinePattern(lineStyle);
            return;
        }
        // A negative value resets to the default; with no snapshot taken nothing was ever changed,
        // so there is nothing to reset.
        if (lineStyle < 0 && defaultOutlineAttrs == null) {
            return;
        }
        // The prior state must be saved before _setPattern rewrites outlineAttrs, or the undo
        // entry would hold the new value.
        saveCurrentLineAttrs();
        _setPattern(lineStyle);
        _update();
    }

    /**
     * External interface to get the line pattern of the bubbles.
     */
    public int getLinePattern() {
        if (this != mainCopy) return mainCopy.getLinePattern();
        // Grouped data without an explicit pattern reports -1, because the pattern comes from the
        // groups.
        if (grouped && (outlineAttrs == null || !outlineAttrs.hasAttribute("pattern")) ) return -1;
        int pattern;
        // when not outlined, the pattern comes from the 'Outlines' style section
        if (isOutlined()) {
            // When outlined, the live overlay attributes already hold the applied pattern.
            pattern = getOutlineAttrs().getLinePattern();
        } else {
            LineAttrs ls = new LineAttrs();
            GraphStyle.setDefaultDataLineStyle(graph, elem.getAttribute("outlineAttrs"), ls, "Outlines");
            if (outlineAttrs != null) {
                StatGraph.parseLineAttrs(graph, outlineAttrs, ls);
            }
            pattern = ls.getLinePattern();
        }
        // -1 stands for "default": if the default pattern is 2 and the current one is 2, the
        // caller sees -1.
        if (pattern == getDefaultLinePattern())
            return -1;
            else
                return pattern;
    }

    /**
     * Resolves the width like getLinePattern, but without a grouped check, and reports -1 when it
     * equals the default width.
     */
    public int getLineWidth() {
        if (this != mainCopy) return mainCopy.getLineWidth();
        int thickness;
        if (isOutlined()) {
            thickness = getOutlineAttrs().getWidth();
        } else {
            LineAttrs ls = new LineAttrs();
            GraphStyle.setDefaultDataLineStyle(graph, elem.getAttribute("outlineAttrs"), ls, "Outlines");
            if (outlineAttrs != null) {
                StatGraph.parseLineAttrs(graph, outlineAttrs, ls);
            }
            thickness = ls.getWidth();
        }
        if (thickness == getDefaultLineWidth())
            return -1;
            else
                return thickness;
    }

    /**
     * Turns the outline on or off for all copies, records the old display for undo and rewrites
     * the display attribute.
     */
    public void setLineOn(boolean onOrOff) {
        if (mainCopy == null)
            return;
        if (this != mainCopy) {
            mainCopy.setLineOn(onOrOff);
            return;
        }
        // The undo entry carries the old display under a Display tag, with "FILL OUTLINE" when the
        // attribute is absent. Nothing is recorded while reload is running.
        if (listener != null && (! loading)) {
            Element savedElem = elem.getOwnerDocument().createElement("Display");
            String dd = elem.getAttribute("display");
            if (dd == null || dd.length() == 0)
                dd = "FILL OUTLINE";
            savedElem.setAttribute("display", dd);
            listener.actionPerformed(new SGActionEvent(this, savedElem));
        }
        // Keeps the current fill and pattern flags and replaces only the line flag. For example,
        // filled with no pattern and onOrOff true gives "OUTLINE FILL".
        boolean[] displ = new boolean[3];
        displ[FILL] = this.isFilled();
        displ[LINE] = onOrOff;
        displ[PATTERN] = this.isFillPatterned();
        String display = generateDisplay(displ);
        elem.setAttribute("display", display);
        mainCopy.setDisplayMode(display);
        for (int i = 0; i < numOfCopies; i++) {
            SGBubbleOverlay overlay = (SGBubbleOverlay)clones.get(i);
            overlay.setDisplayMode( display );
        }
        // Turning the outline on reapplies the outline style and override flags to every copy.
        if (onOrOff) {
            _setEdgeOnProperties();
        }
        _update();
    }


    /**
     * Derives each outline override flag from whether outlineAttrs explicitly carries color,
     * pattern or thickness, then applies it to the main copy and the clones.
     */
    private void _setEdgeOnProperties() {
        LineAttrs ls = new LineAttrs();
        GraphStyle.setDefaultLineStyle(graph, elem.getAttribute("outlineAttrs"), ls, "Outlines");
        if (outlineAttrs != null) {
            StatGraph.parseLineAttrs(graph, outlineAttrs, ls);
        }
        boolean overwriteColor = outlineAttrs != null && outlineAttrs.hasAttribute("color");
        this.setOutlineColorOverride(overwriteColor);
        boolean overwritePattern = outlineAttrs != null && outlineAttrs.hasAttribute("pattern");
        this.setOutlinePatternOverride(overwritePattern);
        boolean overwriteSize = outlineAttrs != null && outlineAttrs.hasAttribute("thickness");
        this.setUseLineThickness(overwriteSize);
        for (int i = 0; i < numOfCopies; i++) {
            SGBubbleOverlay overlay = (SGBubbleOverlay)clones.get(i);
            overlay.setOutlineColorOverride(overwriteColor);
            overlay.setOutlinePatternOverride(overwritePattern);
            overlay.setUseLineThickness(overwriteSize);
        }
        // if the data is grouped and not every line attribute is user-set,
        // reload so the grouped line attributes get applied again
        boolean honorAttrMap = attrVarMap.containsKey("GROUP") &&
        (!overwriteColor || !overwritePattern || !overwriteSize);
        // Reload reparses the element and ends in _update, so the direct style push below is
        // skipped.
        if (honorAttrMap || this.isGrouped() || hasColorResponse()) {
            this.reload();
            return;
        }
        // Data transparency is applied once and the same color is given to every copy.
        Color c = applyDataTransparency(ls.getColor());
        mainCopy.getOutlineAttrs().setColor(c);
        mainCopy.getOutlineAttrs().setLinePattern(ls.getLinePattern());
        mainCopy.getOutlineAttrs().setWidth(ls.getWidth());
        for (int i = 0; i < numOfCopies; i++) {
            SGBubbleOverlay overlay = (SGBubbleOverlay)clones.get(i);
            overlay.getOutlineAttrs().setColor(c);
            overlay.getOutlineAttrs().setLinePattern(ls.getLinePattern());
            overlay.getOutlineAttrs().setWidth(ls.getWidth());
        }
        _update();
    }

    /**
     * Turns the fill on or off for all copies. The full path writes the element, records undo and
     * refreshes the style. The short path at the end only changes the copies' display modes.
     */
    public void setFillOn(boolean onOrOff) {
        if (mainCopy == null) {
            return;
        }
        if (this != mainCopy) {
            mainCopy.setFillOn(onOrOff);
            return;
        }
        // The full path runs only when the graph is not painting children and at least one copy is
        // not awaiting connection.
        if (! graph.paintChildren && ! isAllNeedConnect()) {
            if (isAllNeedConnect()) {
                return;
            }

            // Same undo record as setLineOn: the old display, or "FILL OUTLINE" when absent.
            if (listener != null && (! loading)) {
                Element savedElem = elem.getOwnerDocument().createElement("Display");
                String dd = elem.getAttribute("display");
                if (dd == null || dd.length() == 0)
                    dd = "FILL OUTLINE";
                savedElem.setAttribute("display", dd);
                listener.actionPerformed(new SGActionEvent(this, savedElem));
            }
            boolean[] displ = new boolean[3];
            displ[FILL] = onOrOff;
            displ[LINE] = this.isOutlined();
            displ[PATTERN] = this.isFillPatterned();
            String display = generateDisplay(displ);
            elem.setAttribute("display", display);
            setDisplayMode(display);
            for (int i = 0; i < numOfCopies; i++) {
                SGBubbleOverlay overlay = (SGBubbleOverlay)clones.get(i);
                overlay.setDisplayMode( display );
            }
            // Turning fill on without a color response restores the fill color and override, and
            // that step reloads. Grouped or response data reloads, and any other case only
            // refreshes.
            if (onOrOff && ! hasColorResponse()) {
                // fill color was off but now is on
                _setFillOnColor();
            } else if (isGrouped() || hasColorResponse()) {
                this.reload();
            } else {
                _update();
            }
            return;
        }
        // Short path: the display mode changes on the overlays while the element attribute stays
        // as it was.
        boolean[] displ = new boolean[3];
        displ[FILL] = onOrOff;
        displ[LINE] = this.isOutlined();
        displ[PATTERN] = this.isFillPatterned();
        String display = generateDisplay(displ);
        setDisplayMode(display);
        for (int i = 0; i < numOfCopies; i++) {
            SGBubbleOverlay overlay = (SGBubbleOverlay)clones.get(i);
            overlay.setDisplayMode( display );
        }
    }

    /**
     * Sets the fill-color override from whether fillAttrs has an explicit color, then reloads so
     * the parser recomputes the fill colors.
     */
    private void _setFillOnColor() {
        FillAttrs fs = new FillAttrs();
        GraphStyle.setDefaultDataFillStyle(graph, elem.getAttribute("fillAttrs"), fs, contextName);
        if (fillAttrs != null) {
            StatGraph.parseFillAttrs(graph, fillAttrs, fs);
        }
        boolean overwrite = fillAttrs != null && fillAttrs.hasAttribute("color");
        this.setFillColorOverride(overwrite);
        for (int i = 0; i < numOfCopies; i++) {
            SGBubbleOverlay overlay = (SGBubbleOverlay)clones.get(i);
            overlay.setFillColorOverride(overwrite);
        }
        this.reload();
    }

    /**
     * The line state is read from the live overlay's outline flag, not from the element.
     */
    public boolean isLineOn() {
        return isOutlined();
    }

    public boolean isFillOn() {
        return isFilled();
    }

    /**
     * Only the color of the given style is applied.
     */
    public void setFillStyle(FillAttrs fs) {
        setFillColor(fs.getColor());
    }

    /**
     * Takes the default snapshot. cloneNode(false) on an Element copies its attributes but not its
     * children, so the snapshots keep the explicit values as they are now. The display attribute
     * and the role columns are captured alongside.
     */
    protected void createDefaultAttrs() {
        if (fillAttrs != null) {
            defaultFillAttrs = (Element)fillAttrs.cloneNode(false);
        } else {
            defaultFillAttrs = elem.getOwnerDocument().createElement("FillAttrs");
        }
        if (elem.hasAttribute("fillAttrs")) {
            defaultFillAttrs.setAttribute("fillAttrs", elem.getAttribute("fillAttrs"));
        }
        if (outlineAttrs != null) {
            defaultOutlineAttrs = (Element)outlineAttrs.cloneNode(false);
        } else {
            defaultOutlineAttrs = elem.getOwnerDocument().createElement("OutlineAttrs");
        }
        if (elem.hasAttribute("outlineAttrs")) {
            defaultOutlineAttrs.setAttribute("outlineAttrs", elem.getAttribute("outlineAttrs"));
        }
        if (elem.hasAttribute("display")) {
            defaultDisplay = elem.getAttribute("display");
        } else {
            defaultDisplay = "";
        }

        // Without a model the column indices keep their previous values.
        CRD crd = this.getModel();
        if (crd == null) return;
        if(crd.isAvailable(Roles.GROUP)) {
            groupColumn = crd.getSrcMap().getColumn(Roles.GROUP);
        }
        if(crd.isAvailable(Roles.COLOR)) {
            fillColorColumn = crd.getSrcMap().getColumn(Roles.COLOR);
        } else {
            // Fallback example: no COLOR role but a GROUP column of 3 gives fillColorColumn 3.
            // With neither role it stays at the earlier groupColumn value.
            fillColorColumn = groupColumn;
        }
        if(crd.isAvailable(Roles.LINECOLOR)) {
            lineColorColumn = crd.getSrcMap().getColumn(Roles.LINECOLOR);
        } else {
            lineColorColumn = groupColumn;
        }
    }

    /* (non-Javadoc)
     * @see com.ralnoro.graphics.sgedit.statgraph.CopyDefaultInterface#copyDefaultAttrs(com.ralnoro.graphics.sgedit.statgraph
     * .CopyDefaultInterface)
     */
    public void copyDefaultAttrs(CopyDefaultInterface oldDefaults) {
        // Only the main copy adopts defaults. The snapshot elements are shared by reference with
        // oldDefaults, not copied, so both overlays compare against the same defaults.
        if (mainCopy != this) {
            return;
        }
        if (oldDefaults instanceof SGBubbleOverlay) {
            SGBubbleOverlay oldOverlay = (SGBubbleOverlay)oldDefaults;
            defaultFillAttrs = oldOverlay.defaultFillAttrs;
            defaultOutlineAttrs = oldOverlay.defaultOutlineAttrs;
            fillColorColumn = oldOverlay.fillColorColumn;
            lineColorColumn = oldOverlay.lineColorColumn;
            groupColumn = oldOverlay.groupColumn;
            defaultDisplay = oldOverlay.defaultDisplay;
            if (defaultFillAttrs != null) {
                Element aelem;
                if (fillAttrs != null) {
                    aelem = (Element)fillAttrs.cloneNode(false);
                } else {
                    aelem = elem.getOwnerDocument().createElement("FillAttrs");
                }
                if (elem.hasAttribute("fillAttrs")) {
                    aelem.setAttribute("fillAttrs", elem.getAttribute("fillAttrs"));
                }
            }
        }
    }

    /**
     * Resolves the default fill style: style-section defaults first, then the snapshot's
     * attributes. Returns null when no snapshot exists yet.
     */
    private FillAttrs _getDefaultFill() {
        if (defaultFillAttrs == null)
            return null;
        FillAttrs fs = new FillAttrs();
        GraphStyle.setDefaultDataFillStyle(graph, elem.getAttribute("fillAttrs"), fs, contextName);
        StatGraph.parseFillAttrs(graph, defaultFillAttrs, fs);
        return fs;
    }

    public Color getFillColor() {
        // Stamps defer to the main copy.
        if (this != mainCopy) return mainCopy.getFillColor();

        Object colorResponse = roleMap.get("COLORRESPONSE");
        // With a color response the fill comes from the response, so there is no single fill
        // color.
        if (colorResponse != null)
            return null;
        if (grouped && (fillAttrs == null ||!fillAttrs.hasAttribute("color")))
            return null;
        FillAttrs fs = new FillAttrs();
        GraphStyle.setDefaultDataFillStyle(graph, elem.getAttribute("fillAttrs"), fs, contextName);
        if (fillAttrs != null) {
            StatGraph.parseFillAttrs(graph, fillAttrs, fs);
        }
        Color color = fs.getColor();
        Color defFillColor = getDefaultFillColor();
        // While not connected the stored color is returned even if it equals the default. Once
        // connected, a default-equal color is reported as null.
        if (!isConnected()) {
            return color;
        }
        if (defFillColor != null && color.getRGB() == defFillColor.getRGB()) {
            return null;
        }
        return color;
    }

    /**
     * Gives the listener a shallow copy of the current FillAttrs under that tag, so undo routes it
     * to _setFillProperties. Skipped without a listener or while reloading.
     */
    private void saveCurrentFillAttrs() {
        if (listener == null || loading)
            return;
        Element savedElem = fillAttrs == null ? elem.getOwnerDocument().createElement("FillAttrs") :
            (Element)fillAttrs.cloneNode(false);
        listener.actionPerformed(new SGActionEvent(this, savedElem));
    }

    /**
     * Sets the live fill color on every copy without touching the element. Data transparency is
     * mixed in only when no positive fill transparency is set.
     */
    void _setFillColor(Color color) {
        if (getFillAttrs().getTransparency() <= 0.) {
            color = applyDataTransparency(color);
        }
        getFillAttrs().setColor(color);
        for (int i = 0; i < numOfCopies; i++) {
            ((SGBubbleOverlay)clones.get(i)).getFillAttrs().setColor(color);
        }
        // getFillTrans is in percent, so any value above 0 re-tints the encoder's colors with the
        // current fill transparency.
        if (fillColorEncoder != null) {
            if (getFillTrans() > 0) {
                _setTransparencyInEncoder(fillColorEncoder, getFillAttrs().getTransparency());
            }
        }
    }

    /**
     * With a color response, the color model is rebuilt from the element and installed with
     * setEncoder; a non-negative dvalue is passed in as an explicit transparency. Otherwise each
     * color in the encoder's table is rewritten in place.
     */
    private void _setTransparencyInEncoder(ColorEncoder encoder, double dvalue) {
        CRD crd = getModel();
        if (crd.isAvailable(Roles.COLORRESPONSE)) {
            // with a color response, rebuild the color model for the fill or outline dimension
            byte dim = isFilled() ? (byte) 4 : (byte) 17;
            if (dvalue >= 0) {
                encoder = StatGraph.parseColorModelOpt(dim, graph, elem, this, dvalue);
            } else {
                encoder = StatGraph.parseColorModelOpt(dim, graph, elem, this);
            }
            if(encoder != null){
                setEncoder(dim, encoder);
            }
            return;
        }
        // Putting a new value under an existing key is not a structural change to a HashMap, so
        // updating during this key iteration is allowed.
        HashMap table = encoder.colorList;
        if (table == null)
            return;
        for (Iterator iterator = table.keySet().iterator(); iterator.hasNext();) {
            Object key = iterator.next();
            Color c = (Color)table.get(key);
            // -1 means automatic and uses the data transparency; any other value is applied as an
            // explicit transparency.
            if (dvalue == -1) {
                table.put(key, applyDataTransparency(c));
            } else {
                table.put(key, applyTransparency(c, dvalue));
            }
        }
    }

    /**
     * True only when every copy (this one, the main copy and each clone) awaits connection. For
     * example, main true and one clone false gives false.
     */
    private boolean isAllNeedConnect() {
        boolean allNeedConnect = this.needConnect;
        if (this != mainCopy) {
            allNeedConnect &= mainCopy.needConnect;
        }
        for (int i = 0; i < mainCopy.numOfCopies; i++) {
            SGBubbleOverlay overlay = (SGBubbleOverlay)mainCopy.clones.get(i);
            allNeedConnect &= overlay.needConnect;
        }
        return allNeedConnect;
    }

    /**
     * External interface for the user to set fill color of the bubbles.
     * @param color Color - if null, then set to default color
     */
    public void setFillColor(Color color) {
        // Without a main copy, only the live attributes of this object change.
        if (mainCopy == null) {
            getFillAttrs().setColor(color);
            return;
        }
        if (this != mainCopy) {
            mainCopy.setFillColor(color);
            return;
        }
        // The live color is set before the early returns, so the display changes even when the
        // element is left alone.
        _setFillColor(color);
        // While every copy awaits connection, only the live change is made.
        if (this.isAllNeedConnect()) {
            return;
        }
        // Null asks for the default, and with no snapshot there is no default recorded to restore.
        if (defaultFillAttrs == null && color == null) {
            return;
        }
        // The snapshot must be taken before the first write, so the defaults are the pre-edit
        // values.
        if (defaultFillAttrs == null) {
            createDefaultAttrs();
        }
        if (fillAttrs == null) {
            fillAttrs = elem.getOwnerDocument().createElement("FillAttrs");
            elem.appendChild(fillAttrs);
        }
        // Undo is recorded after fillAttrs exists, so a newly created element is saved as an empty
        // FillAttrs.
        saveCurrentFillAttrs();
        boolean useColor = true;
        // Restoring the default copies the snapshot's explicit color back when it had one.
        // Otherwise it removes the attribute so the style default applies, and useColor records
        // which case holds.
        if (color == null) {
            useColor = defaultFillAttrs.hasAttribute("color");
            color = _getDefaultFill().getColor();
            if (useColor) {
                fillAttrs.setAttribute("color", defaultFillAttrs.getAttribute("color"));
            } else if (fillAttrs.hasAttribute("color")) {
                fillAttrs.removeAttribute("color");
            }
        } else {
            // The color is written as "CX" plus the RGB hex without the alpha byte. For opaque
            // red, getRGB gives ffff0000, which becomes "CXff0000".
            String clr = "CX" + Integer.toHexString(color.getRGB()).substring(2);
            fillAttrs.setAttribute("color", clr);
        }
        // Grouped or response data needs a reparse. Otherwise the override flag and the
        // transparency-adjusted color are pushed to every copy.
        if (isGrouped() || hasColorResponse()) {
            this.reload();
        } else {
            setFillColorOverride(useColor);
            if (getFillAttrs().getTransparency() <= 0.) {
                color = applyDataTransparency(color);
            }
            getFillAttrs().setColor(color);
            for (int i = 0; i < numOfCopies; i++) {
                SGBubbleOverlay overlay = (SGBubbleOverlay)clones.get(i);
                overlay.setFillColorOverride(useColor);
                overlay.getFillAttrs().setColor(color);
            }
            _update();
        }
    }

    public boolean isVisible() {
        return true;
    }

    /**
     * Sets the visible flag on this copy only.
     * @param visible
     */
    private void _setVisible(boolean visible) {
        // Bypasses the delegation in setVisible so clones can be updated without recursing to the
        // main copy.
        super.setVisible(visible);
    }

    /**
     * Sets the visible flag for this and all copies.
     *
     * @param visible
     */
    public void setVisible(boolean visible) {
        // Setting visible with both fill and line off turns fill on, so the bubbles have something
        // to draw.
        if (mainCopy == null) {
            super.setVisible(visible);
            return;
        }
        if (mainCopy != this) {
            mainCopy.setVisible(visible);
            return;
        }
        super.setVisible(visible);
        if (visible && !isLineOn() && !isFillOn()) {
            setFillOn(true);
        }
        for (int i = 0; i < numOfCopies; i++) {
            SGBubbleOverlay bar = (SGBubbleOverlay)clones.get(i);
            bar._setVisible(visible);
        }
    }

    /**
     * @return name
     */
    public Object getElementID() {
        // Stamps report the main copy's name, so every copy shares one element ID.
        if (mainCopy != null) {
            return mainCopy.name;
        }
        return name;
    }

    /* (non-Javadoc)
     * @see com.ralnoro.graphics.sg.interfaces.SGOverlay#isSelected()
     */
    public boolean isSelected() {
        // Selection lives only on the main copy, so selecting any stamp selects them all.
        return mainCopy.selected;
    }

    /* (non-Javadoc)
     * @see com.ralnoro.graphics.sg.interfaces.SGOverlay#setSelected(boolean)
     */
    public void setSelected(boolean selected) {
        this.mainCopy.selected = selected;
    }

    /**
     * This method is called after set method is executed, it updates the bubbles
     * setup according to the new element content, including re-connecting, re-applying style
     * and rebuilding connection between elements and graphics.
     */
    protected void _update() {
        if (hasColorResponse() && !isFillOn()) {
            // with a color response and fill off, the fill color encoder is not needed
            fillColorEncoder = null;
        }
        // Each clone is marked for reconnection, and its nearest BaseOverlayContainer ancestor is
        // made dirty and resized.
        for (int i = 0; i < numOfCopies; i++) {
            SGBubbleOverlay bar = (SGBubbleOverlay)clones.get(i);
            bar.needConnect = true;
            Container oc = graph.getContainerFromSGElement(bar);
            while (oc != null && !(oc instanceof BaseOverlayContainer)) {
                oc = oc.getParent();
            }
            if (oc instanceof BaseOverlayContainer) {
                BaseOverlayContainer boc = (BaseOverlayContainer)oc;
                boc.setDirty();
                boc.getBaseComponent().forceResize();
            }
        }
        // The container is looked up before reconnect and its BaseOverlayContainer ancestor found
        // afterwards.
        Container container = graph.getContainerFromSGElement(this);
        reconnect();
        while (container != null && ! (container instanceof BaseOverlayContainer)) {
            container = container.getParent();
        }
        // Inside a base overlay container the graph element is reloaded. Otherwise only a repaint
        // is requested.
        if (container instanceof BaseOverlayContainer) {
            BaseOverlayContainer boc = (BaseOverlayContainer)container;
            boc.setDirty();
            boc.getBaseComponent().forceResize();

            // saves discrete legends before reloading, then reinserts
            ArrayList legends = graph.getSGLegends();
            ArrayList discreteLegends = new ArrayList();
            ArrayList legIndex = new ArrayList();
            ArrayList legParent = new ArrayList();
            ArrayList insideFlags = new ArrayList();
            boolean invalidOp = false;
            // Each visible discrete legend has its inside flag, parent and position in the parent
            // recorded before it is cleared; the position is 0 when it cannot be found. Continuous
            // legends get their current bounds applied again.
            for (int i = 0; i < legends.size(); i++) {
                Object legend = legends.get(i);
                if (legend instanceof SGDiscreteLegend) {
                    SGDiscreteLegend dd = (SGDiscreteLegend)legend;
                    if (dd.isVisible()) {
                        dd.markLegClippingAllowed();
                        dd.clear();
                        insideFlags.add(new Boolean(dd.isInside()));
                        discreteLegends.add(dd);
                        Container lp = dd.getParent();
                        Component[] allcomps = (lp == null) ? new Component[0] : lp.getComponents();
                        int index = 0;
                        for (int j = 0; j < allcomps.length; j++) {
                            if (allcomps[j] == dd) {
                                index = j;
                                break;
                            }
                        }
                        legIndex.add(new Integer(index));
                        legParent.add(lp);
                    }
                } else if (legend instanceof SGContinuousLegend) {
                    LegendComponent lc = (LegendComponent)legend;
                    Rectangle lbounds = lc.getBounds();
                    lc.setBounds(lbounds.x, lbounds.y, lbounds.width, lbounds.height);
                }
            }
            // Reloading rebuilds the graph's components from elem, which can detach the legends
            // recorded above.
            graph.load(elem);
            container.invalidate();
            Container c = container.getParent();
            // Layout is redone from the nearest TrellisPlot or GridPanel ancestor. Without one,
            // the container's own layout manager lays it out.
            while (c != null && !((Object) c instanceof TrellisPlot) && !(c instanceof GridPanel)) {
                c = c.getParent();
            }
            if (c != null) {
                c.doLayout();
            } else {
                container.getLayout().layoutContainer(container);
            }

            // re-insert legends after reloading
            for (int i = 0; i < discreteLegends.size(); i++) {
                SGDiscreteLegend dd = (SGDiscreteLegend)discreteLegends.get(i);
                // A legend still attached only needs a repaint. A lost legend that may not be
                // hidden is put back at its recorded place, but only when the listener can discard
                // the action.
                if (dd.isVisible() && dd.getParent() != null)
                    dd.getParent().repaint();
                else if (!dd.okayToHide && legParent.get(i) != null && listener != null && listener.isDiscardable()) {
                    invalidOp = true;
                    Container lp = (Container)legParent.get(i);
                    dd.setVisible(true);
                    // Inside legends go back at index 0 of the graph overlay and others through
                    // addLegend. Other parents get the recorded index.
                    if (lp instanceof SGGraphOverlay) {
                        boolean isInside = ((Boolean)insideFlags.get(i)).booleanValue();
                        SGGraphOverlay oc = (SGGraphOverlay)lp;
                        if (isInside)
                            oc.add(dd, 0);
                        else
                            oc.addLegend(dd);
                    } else
                        lp.add(dd, ((Integer)legIndex.get(i)).intValue());
                }
            }
            // If any legend had to be put back, the last recorded action is undone and discarded.
            // Otherwise listeners are told to invalidate, or the graph container is repainted.
            if (invalidOp) {
                listener.undoAndDiscardLastAction();
            } else {
                if (pcl != null) {
                    pcl.propertyChange(new PropertyChangeEvent(this, "invalidate", null, null));
                } else {
                    graph.getGraphContainer().repaint();
                }
            }
        } else {
            // Without a base overlay container, the property listener gets a "repaint" event, or
            // this overlay's own panel is repainted.
            if (pcl != null) {
                pcl.propertyChange(new PropertyChangeEvent(this, "repaint", null, null));
            } else {
                JComponent panel = graph.getContainerFromSGElement(this);
                if (panel != null) panel.repaint();
            }
        }
    }

    /**
     * Returns the overlay's bounds relative to the graph container by adding the location of each
     * ancestor up to and including the graph container. For example, r at (5,10) in a parent at
     * (20,30) whose parent is the graph container at (0,0) gives (25,40). Null when not showing.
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
            } while (container != this.graph.getGraphContainer());
            return new Rectangle(x, y, r.width, r.height);
        }
        return null;
    }

    /**
     * Maps data to screen through the value mappers of the x and y encoders.
     */
    public Point2D convertDataToScreen(double xd, double yd) {
        NumericMapper xvalueMapper = StatGraphContext.getValueMapper(xEncoder);
        NumericMapper yvalueMapper = StatGraphContext.getValueMapper(yEncoder);
        return StatGraphContext.convertDataToScreen(xvalueMapper, yvalueMapper, xd, yd);
    }

    /**
     * data[0] and data[1] must be Double values for x and y.
     */
    public Point2D convertDataToScreen(Object[] data) {
        double xd = ((Double)data[0]).doubleValue();
        double yd = ((Double)data[1]).doubleValue();
        return convertDataToScreen(xd, yd);
    }

    /**
     * Inverse of convertDataToScreen, using the same two mappers.
     */
    public double[] convertScreenToData(double xd, double yd) {
        NumericMapper xvalueMapper = StatGraphContext.getValueMapper(xEncoder);
        NumericMapper yvalueMapper = StatGraphContext.getValueMapper(yEncoder);
        return StatGraphContext.convertScreenToData(xvalueMapper, yvalueMapper, xd, yd);
    }

    /**
     * Gives the listener a shallow copy of the current OutlineAttrs under that tag, so undo routes
     * it to _setOutlineProperties. Skipped without a listener or while reloading.
     */
    private void saveCurrentLineAttrs() {
        if (this.listener == null || loading)
            return;
        Element savedElem = (outlineAttrs == null) ?
        elem.getOwnerDocument().createElement("OutlineAttrs") : (Element)outlineAttrs.cloneNode(false);
        this.listener.actionPerformed(new SGActionEvent(this, savedElem));
    }

    /**
     * External interface for the user to set line color of the bubbles.
     * @param color Color - if null, then set to default color
     */
    public void setLineColor(Color color) {
        if (this != mainCopy) {
            mainCopy.setLineColor(color);
            return;
        }
        // Null asks for the default, and with no snapshot there is nothing to restore.
        if (color == null && defaultOutlineAttrs == null) {
            return;
        }
        // save current line attrs
        saveCurrentLineAttrs();
        _setLineColor(color);
        _update();
    }

    /**
     * Default outline style: "Outlines" section defaults overlaid with the snapshot's attributes.
     * Null before a snapshot exists.
     */
    private LineAttrs _getDefaultLine() {
        if (defaultOutlineAttrs == null)
            return null;
        LineAttrs ls = new LineAttrs();
        GraphStyle.setDefaultLineStyle(graph, elem.getAttribute("outlineAttrs"), ls, "Outlines");
        StatGraph.parseLineAttrs(graph, defaultOutlineAttrs, ls);
        return ls;
    }

    /**
     * Writes the color into outlineAttrs (creating the snapshot and the child as needed), then
     * pushes it to every copy or reloads.
     */
    private void _setLineColor(Color color) {
        if (defaultOutlineAttrs == null) {
            this.createDefaultAttrs();
        }
        if (outlineAttrs == null) {
            outlineAttrs = elem.getOwnerDocument().createElement("OutlineAttrs");
            elem.appendChild(outlineAttrs);
        }
        boolean use = true;
        // Null restores the snapshot's explicit color, or removes the attribute when the snapshot
        // had none; use records whether an override applies.
        if (color == null) {
            use = defaultOutlineAttrs.hasAttribute("color");
            color = _getDefaultLine().getColor();
            if (use) {
                outlineAttrs.setAttribute("color", defaultOutlineAttrs.getAttribute("color"));
            } else if (outlineAttrs.hasAttribute("color")) {
                outlineAttrs.removeAttribute("color");
            }
        } else {
            String clr = "CX" + Integer.toHexString(color.getRGB()).substring(2);
            outlineAttrs.setAttribute("color", clr);
        }
        // Grouped or response data takes outline colors from the parser, so the element is
        // reparsed instead.
        if (isGrouped() || hasColorResponse()) {
            this.reload();
            return;
        }
        getOutlineAttrs().setColor(applyDataTransparency(color));
        setOutlineColorOverride(use);
        for (int i = 0; i < numOfCopies; i++) {
            SGBubbleOverlay overlay = (SGBubbleOverlay)clones.get(i);
            overlay.getOutlineAttrs().setColor(applyDataTransparency(color));
            overlay.setOutlineColorOverride(use);
        }
    }

    /**
     * Writes the pattern into outlineAttrs as an integer string, or restores the default for a
     * negative value. Only grouped data triggers a reload here.
     */
    private void _setPattern(int pattern) {
        if (pattern < 0 && defaultOutlineAttrs == null)
            return;
        if (defaultOutlineAttrs == null)
            this.createDefaultAttrs();
        if (outlineAttrs == null) {
            outlineAttrs = elem.getOwnerDocument().createElement("OutlineAttrs");
            elem.appendChild(outlineAttrs);
        }
        boolean use = true;
        if (pattern < 0) {
            use = defaultOutlineAttrs.hasAttribute("pattern");
            pattern = _getDefaultLine().getLinePattern();
            if (use) {
                outlineAttrs.setAttribute("pattern", defaultOutlineAttrs.getAttribute("pattern"));
            } else if (outlineAttrs.hasAttribute("pattern")) {
                outlineAttrs.removeAttribute("pattern");
            }
        } else {
            outlineAttrs.setAttribute("pattern", Integer.toString(pattern));
        }
        if (isGrouped()) {
            this.reload();
            return;
        }
        // The pattern pushed to the copies is resolved from the style and the element, so it
        // matches what a reparse would produce.
        LineAttrs edgeStyle = new LineAttrs();
        GraphStyle.setDefaultLineStyle(graph, elem.getAttribute("outlineAttrs"), edgeStyle, "Outlines");
        StatGraph.parseLineAttrs(graph, outlineAttrs, edgeStyle);
        setOutlinePatternOverride(use);
        getOutlineAttrs().setLinePattern(edgeStyle.getLinePattern());
        for (int i = 0; i < numOfCopies; i++) {
            SGBubbleOverlay overlay = (SGBubbleOverlay)clones.get(i);
            overlay.setOutlinePatternOverride(use);
            overlay.getOutlineAttrs().setLinePattern(edgeStyle.getLinePattern());
        }
    }

    /**
     * External interface for the user to set line thickness of the bubbles.
     * @param thickness
     */
    public void setLineWidth(int thickness) {
        // Stamps hand off to the main copy; -1 restores the default thickness.
        if (this != mainCopy) {
            mainCopy.setLineWidth(thickness);
            return;
        }
        // save current attrs
        saveCurrentLineAttrs();
        _setThickness(thickness);
        _update();
    }

    /**
     * -1 restores the snapshot's thickness or removes the attribute. Other sizes are stored
     * through Double.toString, so 3 becomes "3.0".
     */
    private void _setThickness(int size) {
        if (defaultOutlineAttrs == null) {
            this.createDefaultAttrs();
        }
        if (outlineAttrs == null) {
            outlineAttrs = elem.getOwnerDocument().createElement("OutlineAttrs");
            elem.appendChild(outlineAttrs);
        }
        boolean use = true;
        if (size == -1) {
            use = defaultOutlineAttrs.hasAttribute("thickness");
            size = _getDefaultLine().getWidth();
            if (use) {
                outlineAttrs.setAttribute("thickness", defaultOutlineAttrs.getAttribute("thickness"));
            } else if (outlineAttrs.hasAttribute("thickness")) {
                outlineAttrs.removeAttribute("thickness");
            }
        } else
            outlineAttrs.setAttribute("thickness", Double.toString(size));
        // When a GROUP attribute variable is mapped, thickness is recomputed by reparsing.
        if (attrVarMap.containsKey("GROUP")) {
            this.reload();
        } else {
            setUseLineThickness(use);
            getOutlineAttrs().setWidth(size);
            for (int i = 0; i < numOfCopies; i++) {
                SGBubbleOverlay overlay = (SGBubbleOverlay)clones.get(i);
                overlay.getOutlineAttrs().setWidth(size);
                overlay.setUseLineThickness(use);
            }
        }
    }

    public boolean isGrouped() {
        // Grouping is read from the main copy so every stamp answers alike.
        return mainCopy.grouped;
    }

    private boolean hasColorResponse() {
        // Needs a model; the response role decides whether colors come from data.
        CRD crd = this.getModel();
        return crd.isAvailable(Roles.COLORRESPONSE);
    }

    /* (non-Javadoc)
     * @see com.ralnoro.graphics.sg.interfaces.SGOverlay#undo(java.lang.Object)
     */
    public Object undo(Object state) {
        if (this != mainCopy)
            return mainCopy.undo(state);
        if (state instanceof Element) {
            Element oldElement = (Element)state;
            // An identical state means there is nothing to undo.
            if ( Util.isSame(oldElement, elem)) {
                return null;
            }
            String tag = oldElement.getTagName();
            // Applies the old display, then stores the current display into oldElement and returns
            // it. A missing current display removes the attribute, so the reverse step also
            // removes it.
            if ("Display".equals(tag)) {
                String display = elem.hasAttribute( "display") ? elem.getAttribute( "display") : null;
                _setDisplayProperties(oldElement);
                if (display == null) {
                    oldElement.removeAttribute( "display");
                } else {
                    oldElement.setAttribute( "display", display);
                }
                _update();
                return oldElement;
            } else if ("Transparency".equals(tag)) {
                // The transparency is swapped the same way, using the current FillAttrs
                // transparency.
                String transparency = (fillAttrs != null &&
                fillAttrs.hasAttribute("transparency")) ? fillAttrs.getAttribute("transparency") : null;
                _setTransparencyProperties(oldElement);
                if (transparency == null) {
                    oldElement.removeAttribute( "transparency");
                } else {
                    oldElement.setAttribute( "transparency", transparency);
                }
                _update();
                return oldElement;
            } else if ("FillAttrs".equals(tag)) {
                // The current FillAttrs is copied first, because _setFillProperties moves
                // oldElement itself into elem.
                Element node = (fillAttrs == null) ? elem.getOwnerDocument().createElement("FillAttrs") :
                    (Element)fillAttrs.cloneNode(false);
                    _setFillProperties(oldElement);
                    _update();
                    return node;
            } else if ("OutlineAttrs".equals(tag)) {
                Element node = (outlineAttrs == null) ? elem.getOwnerDocument().createElement("OutlineAttrs") :
                    (Element)outlineAttrs.cloneNode(false);
                    _setOutlineProperties(oldElement);
                    _update();
                    return node;
            }
            // if get to this point, tag is an SG element
            Element savedElem = this.getState();
            _setDisplayProperties(oldElement);
            _setOutlineProperties(StatGraph.getOptionAttrsElement(oldElement, "OutlineAttrs"));
            // Transparency goes first: _setFillProperties moves the FillAttrs child out of oldElement.
            Element oldFill = StatGraph.getOptionAttrsElement(oldElement, "FillAttrs");
            _setTransparencyProperties(oldFill != null ? oldFill : elem.getOwnerDocument().createElement("FillAttrs"));
            _setFillProperties(oldFill);
            _update();
            return savedElem;
        } if (state instanceof String) {
            String command = (String)state;
            // For example, "border:false" turns the outline off and returns "border:true" if it
            // was on before.
            if (command.startsWith("border")) { //$NON-NLS-1$
                boolean isLineOn = isOutlined();
                boolean flag = Boolean.parseBoolean( command.substring(command.indexOf(':') + 1));
                this.setLineOn(flag);
                return "border:" + isLineOn; //$NON-NLS-1$
            }
        }
        return null;
    }

    /**
     * @param newElem
     */
    private void _setDisplayProperties(Element newElem) {
        String display = newElem.getAttribute( "display");
        if (display == null || display.length() == 0) {
            display = "FILL OUTLINE";
        }
        String display2 = elem.getAttribute( "display");
        if (display2 == null || display2.length() == 0) {
            display2 = "FILL OUTLINE";
        }
        if (!display.equals( display2)) {
            if (newElem.hasAttribute( "display")) {
                elem.setAttribute( "display", display);
            } else {
                elem.removeAttribute( "display");
            }
            mainCopy.setDisplayMode(display);
            for (int i = 0; i < numOfCopies; i++) {
                SGBubbleOverlay overlay = (SGBubbleOverlay)clones.get(i);
                overlay.setDisplayMode( display);
            }
            this.reload();
        }
    }

    /**
     * @param oe
     */
    private void _setOutlineProperties(Element oe) {
        boolean update=false;
        Element savedOutlineAttrs = outlineAttrs;
        if (oe != null) {
            if (outlineAttrs == null) {
                elem.appendChild(oe);
                outlineAttrs = oe;
                update = true;
            } else if (! Util.isSame(oe, outlineAttrs)) {
                elem.replaceChild(oe, outlineAttrs);
                outlineAttrs = oe;
                update = true;
            }
        } else {
            if (outlineAttrs != null) {
                elem.removeChild(outlineAttrs);
                outlineAttrs = null;
                update = true;
            }
        }
        // Unchanged attributes need no refresh.
        if (!update)
            return;
        // grouped or color response data needs a full reload
        if (isGrouped() || hasColorResponse()) {
            this.reload();
            return;
        }
        // Each override flag follows whether the restored element explicitly carries that
        // attribute; a null oe clears them all.
        boolean usePatternOverride = oe != null && oe.hasAttribute("pattern");
        boolean useSizeOverride = oe != null && oe.hasAttribute("thickness");
        boolean useColorOverride = oe != null && oe.hasAttribute("color");
        this.setOutlineColorOverride(useColorOverride);
        this.setOutlinePatternOverride(usePatternOverride);
        for (int i = 0; i < numOfCopies; i++) {
            SGBubbleOverlay overlay = (SGBubbleOverlay)clones.get(i);
            overlay.setOutlineColorOverride(useColorOverride);
            overlay.setOutlinePatternOverride(usePatternOverride);
        }
        // The restored style is resolved from the style section plus the new child and given to
        // the main copy and each clone.
        LineAttrs edgeStyle = new LineAttrs();
        GraphStyle.setDefaultLineStyle(graph, elem.getAttribute("outlineAttrs"), edgeStyle, "Outlines");
        if (outlineAttrs != null) {
            StatGraph.parseLineAttrs(graph, outlineAttrs, edgeStyle);
        }
        setOutlineColorOverride(useColorOverride);
        setOutlinePatternOverride(usePatternOverride);
        setUseLineThickness(useSizeOverride);
        LineAttrs ls = mainCopy.getOutlineAttrs();
        ls.setColor(applyDataTransparency(edgeStyle.getColor()));
        ls.setWidth(edgeStyle.getWidth());
        ls.setLinePattern(edgeStyle.getLinePattern());
        for (int i = 0; i < numOfCopies; i++) {
            SGBubbleOverlay overlay = (SGBubbleOverlay)clones.get(i);
            overlay.setOutlineColorOverride(useColorOverride);
            overlay.setOutlinePatternOverride(usePatternOverride);
            overlay.setUseLineThickness(useSizeOverride);
            ls = overlay.getOutlineAttrs();
            ls.setColor(applyDataTransparency(edgeStyle.getColor()));
            ls.setWidth(edgeStyle.getWidth());
            ls.setLinePattern(edgeStyle.getLinePattern());
        }
    }

    /**
     * @param fe
     */
    private void _setFillProperties(Element fe) {
        boolean update= false;
        if (fe != null) {
            if (fillAttrs == null) {
                elem.appendChild(fe);
                fillAttrs = fe;
                update = true;
            } else if (! Util.isSame(fe, fillAttrs)) {
                elem.replaceChild(fe, fillAttrs);
                fillAttrs = fe;
                update = true;
            }
        } else {
            if (fillAttrs != null) {
                elem.removeChild(fillAttrs);
                fillAttrs = null;
                update = true;
            }
        }
        if (!update) // fillAttrs new and old have the same attributes
            return;
        // grouped or color response data needs a full reload
        if (isGrouped() || hasColorResponse()) {
            this.reload();
            return;
        }
        // The fill-color override follows whether the restored element has an explicit color.
        boolean useFillColorOverride = fe != null && fe.hasAttribute("color");
        this.setFillColorOverride(useFillColorOverride);
        for (int i = 0; i < this.numOfCopies; i++) {
            SGBubbleOverlay overlay = (SGBubbleOverlay)clones.get(i);
            overlay.setFillColorOverride(useFillColorOverride);
        }
        // The restored color goes through _setFillColor, which applies transparency and updates
        // the encoder.
        FillAttrs fillStyle = new FillAttrs();
        GraphStyle.setDefaultDataFillStyle(graph, elem.getAttribute("fillAttrs"), fillStyle, contextName);
        if (fillAttrs != null) {
            StatGraph.parseFillAttrs(graph, fillAttrs, fillStyle);
        }
        this._setFillColor(fillStyle.getColor());
    }

    /**
     * Applies a fill transparency to this copy only: -1 means automatic and re-tints the current
     * color with the data transparency. The fixed flag is read back from the element.
     */
    public void _setFillTrans(double dvalue) {
        getFillAttrs().setTransparency(dvalue);
        if (dvalue == -1) {
            getFillAttrs().setColor(applyDataTransparency(getFillAttrs().getColor()));
        }
        setUseFillTransparency(StatGraph.isTransparencyFixed(elem, "FillAttrs"));
        // check if the encoder exists
        if (fillColorEncoder != null) {
            _setTransparencyInEncoder(fillColorEncoder, dvalue);
        }
    }

    /**
     * @param newElem
     */
    private void _setTransparencyProperties(Element newElem) {
        String dt = newElem.getAttribute("transparency");
        String dt2 = (fillAttrs != null && fillAttrs.hasAttribute("transparency")) ?
            fillAttrs.getAttribute("transparency") : "";
            boolean update = !dt.equals(dt2);
            if (update) {
                if (fillAttrs == null) {
                    fillAttrs = elem.getOwnerDocument().createElement("FillAttrs");
                    elem.appendChild(fillAttrs);
                }
                if (newElem.hasAttribute("transparency")) {
                    fillAttrs.setAttribute("transparency", dt);
                } else {
                    fillAttrs.removeAttribute("transparency");
                }
                double dvalue = -1;
                try {
                    if (! "".equals(dt)) {
                        dvalue = Double.parseDouble(dt);
                    }
                } catch (NumberFormatException e) {
                    dvalue = -1;
                }
                boolean useTrans = StatGraph.isTransparencyFixed(elem, "FillAttrs");
                this.setUseFillTransparency(useTrans);
                this._setFillTrans(dvalue);

                for (int i = 0; i< numOfCopies; i++) {
                    SGBubbleOverlay overlay = (SGBubbleOverlay)clones.get(i);
                    overlay.setUseFillTransparency(useTrans);
                    overlay._setFillTrans(dvalue);
                }
            }
    }

    /**
     * Builds a detached snapshot: a shallow clone of elem plus shallow clones of its FillAttrs and
     * OutlineAttrs children. undo treats this as a full state.
     */
    public Element getState() {
        if (mainCopy != this)
            return mainCopy.getState();
        Element curState = (Element)elem.cloneNode(false);
        if (fillAttrs != null) {
            Element fillState = (Element)fillAttrs.cloneNode(false);
            curState.appendChild(fillState);
        }
        if (outlineAttrs != null) {
            Element outlineState = (Element)outlineAttrs.cloneNode(false);
            curState.appendChild(outlineState);
        }
        return curState;
    }

    /**
     * Returns percent: "0.35" gives 35, with the cast truncating, so "0.355" also gives 35. A
     * missing, non-numeric or negative value falls back to the data transparency times 100.
     */
    public int getFillTrans() {
        if (this != mainCopy)
            return mainCopy.getFillTrans();
        int value = -1;
        if (fillAttrs != null && fillAttrs.hasAttribute("transparency")) {
            String str = fillAttrs.getAttribute("transparency");
            if (StatGraph.isNumber(str))
                value = (int)(100*Double.parseDouble(str));
        }
        if (value < 0)
            value = (int)(100*getDataTransparency()); // negative value yields automatic
        return value;
    }

    /**
     * External interface for the user to set fill transparency of the bubbles.
     * @param value transparency in percent, -1 for automatic
     */
    public void setFillTrans(int value) {
        if (this != mainCopy) {
            mainCopy.setFillTrans(value);
            return;
        }
        double dvalue = (value == -1) ? -1 : 1.* value / 100;
        double oldValue = getFillTrans();
        if (dvalue == oldValue)
            return;
        // The FillAttrs child must exist before the old value is recorded and the new one written.
        if (fillAttrs == null) {
            fillAttrs = elem.getOwnerDocument().createElement("FillAttrs");
            elem.appendChild(fillAttrs);
        }
        // The undo entry holds the old transparency, or no attribute when it was automatic.
        if (listener != null) {
            Element savedElem = elem.getOwnerDocument().createElement("Transparency");
            if (fillAttrs.hasAttribute("transparency")) {
                savedElem.setAttribute("transparency", fillAttrs.getAttribute("transparency"));
            }
            listener.actionPerformed(new SGActionEvent(this, savedElem));
        }
        // Removing the attribute returns to automatic. Otherwise the fraction is stored, for
        // example "0.4".
        if (dvalue == -1) {
            fillAttrs.removeAttribute("transparency");
        } else {
            fillAttrs.setAttribute("transparency", Double.toString(dvalue));
        }
        this._setFillTrans(dvalue);
        for (int i = 0; i < numOfCopies; i++) {
            SGBubbleOverlay overlay = (SGBubbleOverlay)clones.get(i);
            overlay._setFillTrans(dvalue);
        }
        _update();
    }

    /* (non-Javadoc)
     * @see com.ralnoro.graphics.sg.interfaces.SGOverlay#getOverlayType()
     */
    public int getOverlayType() {
        return 32;
    }

    /* (non-Javadoc)
     * @see com.ralnoro.graphics.sg.interfaces.SGOverlay#getContainer()
     */
    public SGOverlayContainer getContainer() {
        // Walks up from this overlay's container to the nearest SGOverlayContainer, or null when
        // none is found.
        Container container = graph.getContainerFromSGElement(this);
        while (container != null && !(container instanceof SGOverlayContainer)) {
            container = container.getParent();
        }
        return (container instanceof SGOverlayContainer) ? (SGOverlayContainer)container : null;
    }

    /* (non-Javadoc)
     * @see com.ralnoro.graphics.sg.interfaces.SGOverlay#addActionListener(com.ralnoro.graphics.sg.util.SGActionListener)
     */
    public void addActionListener(SGActionListener aListener) {
        // Replaces any earlier listener rather than adding another.
        listener = aListener;
    }

    /* (non-Javadoc)
     * @see com.ralnoro.graphics.sg.interfaces.SGOverlay#addPropertyChangeListener(java.beans.PropertyChangeListener)
     */
    public void addPropertyChangeListener(PropertyChangeListener pcl) {
        this.pcl = pcl;
    }

    /**
     * Takes the snapshot on first use. Returns null when colors come from a response, or from
     * groups without an explicit default color.
     */
    public Color getDefaultFillColor() {
        if (this != mainCopy) return mainCopy.getDefaultFillColor();
        if (defaultFillAttrs == null) {
            this.createDefaultAttrs();
        }
        Object colorResponse = roleMap.get("COLORRESPONSE");
        if (colorResponse != null)
            return null;
        if (! defaultFillAttrs.hasAttribute("color") && grouped)
            return null;
        return _getDefaultFill().getColor();
    }

    public int getDefaultLinePattern() {
        // Grouped data without an explicit default pattern reports -1.
        if (this != mainCopy) return mainCopy.getDefaultLinePattern();
        if (defaultOutlineAttrs == null) {
            this.createDefaultAttrs();
        }
        if (! defaultOutlineAttrs.hasAttribute("pattern") && grouped)
            return -1;
        return _getDefaultLine().getLinePattern();
    }

    /**
     * Width has no grouped rule, so the snapshot's resolved width is always returned.
     */
    public int getDefaultLineWidth() {
        if (this != mainCopy) return mainCopy.getDefaultLineWidth();
        if (defaultOutlineAttrs == null) {
            this.createDefaultAttrs();
        }
        return _getDefaultLine().getWidth();
    }

    public Color getDefaultLineColor() {
        if (this != mainCopy) return mainCopy.getDefaultLineColor();
        if (defaultOutlineAttrs == null) {
            this.createDefaultAttrs();
        }
        Object colorResponse = roleMap.get("COLORRESPONSE");
        if (colorResponse != null && !isFilled())
            return null;
        if (! defaultOutlineAttrs.hasAttribute("color") && grouped)
            return null;
        return _getDefaultLine().getColor();
    }

    /**
     * Precedence: a color response first, then groups without an explicit default color, otherwise
     * automatic.
     */
    public String getDefaultFillColorSource() {
        if (this != mainCopy) return mainCopy.getDefaultFillColorSource();
        if (this.defaultFillAttrs == null)
            this.createDefaultAttrs();
        Object colorResponse = roleMap.get("COLORRESPONSE");
        if (colorResponse != null)
            return RB.getStringResource("response.txt"); //$NON-NLS-1$
        if (!defaultFillAttrs.hasAttribute("color") && this.grouped) {
            return RB.getStringResource("group.txt"); //$NON-NLS-1$
        }
        return RB.getStringResource("automatic.txt"); //$NON-NLS-1$
    }

    /**
     * Group when the snapshot lacks a pattern and the data is grouped, otherwise automatic.
     */
    public String getDefaultLinePatternSource() {
        if (this != mainCopy) return mainCopy.getDefaultLinePatternSource();
        if (this.defaultOutlineAttrs == null)
            this.createDefaultAttrs();
        if (!defaultOutlineAttrs.hasAttribute("pattern") && this.grouped) {
            return RB.getStringResource("group.txt"); //$NON-NLS-1$
        }
        return RB.getStringResource("automatic.txt"); //$NON-NLS-1$
    }

    public String getDefaultLineWidthSource() {
        return RB.getStringResource("automatic.txt"); //$NON-NLS-1$
    }

    /**
     * A filled overlay reports automatic before the response and group checks are made.
     */
    public String getDefaultLineColorSource() {
        if (this != mainCopy) return mainCopy.getDefaultLineColorSource();
        if (this.defaultOutlineAttrs == null)
            this.createDefaultAttrs();
        if (isFilled()) {
            return RB.getStringResource("automatic.txt"); //$NON-NLS-1$
        }
        Object colorResponse = roleMap.get("COLORRESPONSE");
        if (colorResponse != null)
            return RB.getStringResource("response.txt"); //$NON-NLS-1$
        if (!defaultOutlineAttrs.hasAttribute("color") && this.grouped) {
            return RB.getStringResource("group.txt"); //$NON-NLS-1$
        }
        return RB.getStringResource("automatic.txt"); //$NON-NLS-1$
    }

    /**
     * Number of stamps made from this object. Stamps start at 0, so copy loops act only when run
     * on the main copy.
     */
    private int numOfCopies = 0;

    /**
     * Used by newStamp, which fills in the graph, element and main copy.
     */
    SGBubbleOverlay() {}

    /* (non-Javadoc)
     * @see com.ralnoro.graphics.sg.interfaces.Stampable#newStamp()
     */
    public Stampable newStamp() {
        if (clones == null) {
            clones = new ArrayList();
        }
        SGBubbleOverlay clone = new SGBubbleOverlay();
        clone.graph = this.graph;
        clone.elem = this.elem;
        clone.mainCopy = this;
        clone.name = this.name + ": " + (numOfCopies + 1);
        clones.add(clone);
        Element celem = (Element)elem.cloneNode(false);
        celem.setAttribute("name", clone.name);
        graph.addElementObjectPair(celem, clone);
        graph.addSGElementElementPair(clone, celem);
        /* find the container and create the pair */
        SGOverlayContainer c = getContainer();
        CompositeComponent component = null;
        if (c instanceof SGGraphOverlay) {
            SGGraphOverlay sggo = (SGGraphOverlay)
            ((SGGraphOverlay)c).getStamp(numOfCopies);
            Component cc[] = sggo.getComponents();
            for (int i = 0; i < cc.length; i++) {
                if (cc[i] instanceof CompositeComponent) {
                    component = (CompositeComponent)cc[i];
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

    /* (non-Javadoc)
     * @see com.ralnoro.graphics.sg.interfaces.Stampable#getStamp(int)
     */
    public Stampable getStamp(int index) {
        // Past the last stamp the result is null.
        if (index < numOfCopies) {
            return (Stampable)clones.get(index);
        }
        return null;
    }

    /**
     * Returns "" when the element's display equals the snapshot's (case-insensitive). Otherwise
     * returns a label built from the live fill and outline flags.
     */
    public String getDisplay() {
        if (this != mainCopy)
            return mainCopy.getDisplay();
        String display = elem.getAttribute("display");
        if (this.defaultDisplay.equalsIgnoreCase(display)) {
            return "";
        }
        boolean join = isOutlined();
        boolean fillOn = isFilled();
        if (join && fillOn) {
            return RB.getStringResource("fillOutline.txt"); //$NON-NLS-1$
        } else if (join) {
            return RB.getStringResource("outline.txt"); //$NON-NLS-1$
        } else if (fillOn) {
            return RB.getStringResource("fill.txt"); //$NON-NLS-1$
        }
        return RB.getStringResource("none.txt"); //$NON-NLS-1$
    }

    /**
     * Maps a display label back to keywords; an empty value falls back to the snapshot display.
     * The undo record reads elem's display before it is rewritten, so it holds the old value.
     */
    public void setDisplay(String value) {
        if (mainCopy != this) {
            mainCopy.setDisplay(value);
            return;
        }
        if (value == null || value.length() == 0)
            value = this.defaultDisplay;
        String display;
        if (RB.getStringResource("fill.txt").equalsIgnoreCase(value)) {
            display = "FILL";
        } else if (RB.getStringResource("outline.txt").equalsIgnoreCase(value)) {
            display = "OUTLINE";
        } else if (RB.getStringResource("fillOutline.txt").equalsIgnoreCase(value)) {
            display = "FILL OUTLINE";
        } else {
            display = "";
        }
        // A fill pattern is kept. For example, the fill label on a patterned overlay gives
        // "FILLPATTERN FILL".
        if (this.isFillPatterned()) {
            display = "FILLPATTERN " + display;
        }
        display = display.trim();

        // Unchanged displays return before anything is recorded.
        if (elem.getAttribute("display").equalsIgnoreCase(display))
            return;
        mainCopy.setDisplayMode(display);
        for (int i = 0; i < numOfCopies; i++) {
            SGBubbleOverlay overlay = (SGBubbleOverlay)clones.get(i);
            overlay.setDisplayMode( display);
        }
        if (listener != null) {
            Element savedElem = elem.getOwnerDocument().createElement("Display");
            String dd = elem.getAttribute("display");
            if (dd == null || dd.length() == 0)
                dd = "FILL OUTLINE";
            savedElem.setAttribute("display", dd);
            listener.actionPerformed(new SGActionEvent(this, savedElem));
        }
        if (display.length() > 0) {
            elem.setAttribute("display", display);
        } else {
            elem.removeAttribute("display");
        }
        _update();
    }

    /**
     * Turns the snapshot display into a label. Empty, "standard" and "all" give the fill-connect
     * label, and otherwise only the fill and outline tokens count.
     */
    public String getDefaultDisplay() {
        if (mainCopy != this)
            return mainCopy.getDefaultDisplay();
        if (defaultFillAttrs == null)
            this.createDefaultAttrs();
        String display = RB.getStringResource("fillConnect.txt"); //$NON-NLS-1$
        if (defaultDisplay.length() > 0 && ! defaultDisplay.equalsIgnoreCase("standard")
                && ! defaultDisplay.equalsIgnoreCase("all")) {
            String[] opts = StatGraph.parseList2String(defaultDisplay);
            boolean fill = false;
            boolean line = false;
            for (int i = 0; i < opts.length; i++) {
                if (opts[i].equalsIgnoreCase("outline")) {
                    line = true;
                } else if (opts[i].equalsIgnoreCase("fill")) {
                    fill = true;
                }
            }
            if (fill && line) {
                display = RB.getStringResource("fillConnect.txt"); //$NON-NLS-1$
            } else if (fill) {
                display = RB.getStringResource("fill.txt"); //$NON-NLS-1$
            } else if (line) {
                display = RB.getStringResource("outline.txt"); //$NON-NLS-1$
            }
        }
        return display;
    }

    /**
     * The snapshot display is read with the same rules as parseDisplay.
     */
    public boolean isDefaultFillOn() {
        if (this != mainCopy)
            return mainCopy.isDefaultFillOn();
        return parseDisplay(this.defaultDisplay)[FILL];
    }

    public boolean isDefaultLineOn() {
        if (this != mainCopy)
            return mainCopy.isDefaultLineOn();
        return parseDisplay(this.defaultDisplay)[LINE];
    }

    /**
     * Clears the use flags, the attribute-variable map, the encoders and the override flags on
     * this copy and each clone, so that BubbleParser.load starts from a clean state.
     */
    protected void reinit() {
        this.setUseFillTransparency(false);
        this.setUseLineThickness(false);
        this.setUseMarkerSize(false);
        this.setUseMarkerTransparency(false);
        this.setUseMarkerWeight(false);
        this.attrVarMap.clear();
        outlineColorEncoder = null;
        fillColorEncoder = null;
        lineEncoder = null;
        this.setFillColorOverride(false);
        this.setOutlineColorOverride(false);
        this.setOutlinePatternOverride(false);

        for (int i = 0; i < numOfCopies; i++) {
            SGBubbleOverlay overlay = (SGBubbleOverlay)clones.get(i);
            overlay.reinit();
        }
    }

    /**
     * Filter info handed to the graph before this copy is loaded in reload.
     */
    private WhereInfo whereInfo = null;

    public WhereInfo getWhereInfo() {
        return whereInfo;
    }

    public void setWhereInfo(WhereInfo info) {
        whereInfo = info;
    }

    /**
     * True during reload; it suppresses undo recording and nested reloads.
     */
    private boolean loading = false;

    /**
     * Indices into the flag arrays used by parseDisplay and generateDisplay.
     */
    final static int FILL = 0;

    final static int LINE = 1;

    final static int PATTERN = 2;

    /**
     * Reparses the element into the main copy and every clone. The default locale is switched to
     * the graph's session locale for parsing and set back to the system locale afterwards.
     */
    private void reload() {
        if (loading) {
            return;
        }
        loading = true;
        // Discrete-axis state is captured before reinit and loading can reset it.
        boolean saveDiscreteX = isDiscreteX();
        boolean saveDiscreteY = isDiscreteY();
        this.reinit();
        graph.resetStaticFields();
        Locale.setDefault(graph.getSasSessionLocale());
        this.needConnect = true;
        if (numOfCopies > 0) {
            for (int i = 0; i < numOfCopies; i++) {
                SGBubbleOverlay bar = (SGBubbleOverlay)clones.get(i);
                bar.needConnect = true;
            }
        }
        // Style counters restart unless attributes cycle.
        if (!graph.style.isCycleAttrs()) {
            graph.style.resetCounters();
        }
        graph.style.setContextCount(StatGraphContext.getContextCount(this.getContextName()));
        graph.setWhereInfo(this.whereInfo);
        //  save discrete axis information before reload
        SGOverlayContainer c = getContainer();
        if (c instanceof SGGraphOverlay) {
            Element e = ((SGGraphOverlay)c).getElement();
            String tag = e.getTagName();
            int[] types = null;
            int[] types2 = null;
            // User-defined axis types come from the parent of a LayoutPrototype element. types
            // holds the primary axes and types2 the secondary ones.
            if (tag.startsWith( "LayoutPrototype")) {
                Element parentNode = (Element)e.getParentNode();
                types = LayoutDataLatticeParser.getUserDefinedAxisTypes(parentNode, true);
                types2 = LayoutDataLatticeParser.getUserDefinedAxisTypes(parentNode, false);
            }
            if (types == null) {
                types = new int[]{-1,-1};
            }
            if (types2 == null) {
                types2 = new int[]{-1,-1};
            }
            // 2 marks a discrete axis
            if (saveDiscreteX) {
                // For the X axis, slot 1 is marked in types2 when on X2 and in types otherwise;
                // the Y axis uses slot 0 the same way.
                if (this.getXAxis().equalsIgnoreCase("X2")) {
                    types2[1] = 2;
                } else {
                    types[1] = 2;
                }
            }
            if (saveDiscreteY) {
                if (this.getYAxis().equalsIgnoreCase("Y2")) {
                    types2[0] = 2;
                } else {
                    types[0] = 2;
                }
            }
            LayoutOverlayParser.decideAxesType(graph, e, types, types2);
        }
        // The main copy loads first. Each clone then loads with its own context count and filter
        // info.
        BubbleParser.load(graph, this, elem);
        if (numOfCopies > 0) {
            for (int i = 0; i < numOfCopies; i++) {
                SGBubbleOverlay bar = (SGBubbleOverlay)clones.get(i);
                if (!graph.style.isCycleAttrs()) {
                    graph.style.resetCounters();
                }
                graph.style.setContextCount(StatGraphContext.getContextCount(bar.getContextName()));
                bar.needConnect = true;
                graph.setWhereInfo(bar.whereInfo);
                BubbleParser.load(graph, bar, elem);
            }
        }
        // Filter info and locale are reset, and loading is cleared before _update runs.
        graph.setWhereInfo(null);
        Locale.setDefault(StatGraph.systemLocale);
        loading = false;
        this._update();
    }

    /**
     * A failed connection clears needConnect, so this copy no longer counts as awaiting
     * connection.
     */
    protected boolean connectNetwork() {
        boolean connect = super.connectNetwork();
        if (! connect) {
            this.needConnect = false;
        }
        return connect;
    }

    /**
     * Maps the two flags to keywords, with "NONE" when both are off.
     */
    public static String getDisplay(boolean fillOn, boolean lineOn) {
        String display;
        if (fillOn && lineOn) {
            display = "FILL OUTLINE";
        } else if (fillOn) {
            display = "FILL";
        } else if (lineOn) {
            display = "OUTLINE";
        } else {
            display = "NONE";
        }
        return display;
    }

    public boolean isFillColorEditable() {
        // The fill color can be edited only when no color response supplies it.
        Object colorResponse = roleMap.get("COLORRESPONSE");
        return colorResponse == null;
    }

    /**
     * Reads a display string into fill, line and pattern flags. "" or "standard" gives line only,
     * and "all" gives all three. "fill outline" gives fill and line. Any unknown token sets fill
     * and stops scanning.
     */
    private static boolean[] parseDisplay(String str) {
        boolean[] flags = new boolean[3];
        flags[FILL] = false;
        flags[LINE] = false;
        flags[PATTERN] = false;
        if (str.length() == 0 || str.equalsIgnoreCase("standard")) {
            flags[LINE] = true;
        } else if (str.equalsIgnoreCase("all")) {
            flags[LINE] = true;
            flags[PATTERN] = true;
            flags[FILL] = true;
        }
        else {
            String[] opts = StatGraph.parseList2String(str);
            for (int i = 0; i < opts.length; i++) {
                if (opts[i].equalsIgnoreCase("outline")) {
                    flags[LINE] = true;
                } else if (opts[i].equalsIgnoreCase("fill")) {
                    flags[FILL] = true;
                } else if (opts[i].equalsIgnoreCase("fillPattern")) {
                    flags[PATTERN] = true;
                } else {
                    flags[FILL] = true;
                    break;
                }
            }
        }
        // When nothing is set, the line is turned on, so some display always results.
        if (! (flags[FILL] || flags[LINE] || flags[PATTERN]))
            flags[LINE] = true;
        return flags;
    }

    /**
     * Builds keywords in a fixed order. Fill with line and pattern gives "FILLPATTERN OUTLINE
     * FILL", and no flags give "".
     */
    private static String generateDisplay(boolean flags[]) {
        String display = "";
        if (flags[FILL])
            display = "FILL";
        if (flags[LINE])
            display = "OUTLINE " + display;
        if (flags[PATTERN])
            display = "FILLPATTERN " + display;
        return display.trim();
    }

}
