/*
 * Binds a band overlay in a statistical-graph editor to its DOM template element. Edits to fill,
 * outline, display and transparency are written into that element and then redrawn. The
 * constructed band is the main copy. Stamps made by newStamp share its element and graph and point
 * mainCopy at it, and most public getters and setters forward to the main copy, which then pushes
 * new styles to each clone. Before most edits, the prior attribute state is sent to the action
 * listener as an element; undo applies such an element and returns the state it replaced. Edits
 * end in _update, which reloads and lays out the graph, or in reload, which re-parses the band
 * through BandParser when styles come from groups.
 */
package com.ralnoro.graphics.sgedit.statgraph;

import com.ralnoro.graphics.applets.statgraph.BandParser;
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
import com.ralnoro.graphics.applets.statgraph.sgchart.overlays.BandOverlay;
import com.ralnoro.graphics.sg.interfaces.BandInterface;
import com.ralnoro.graphics.sg.interfaces.DefaultAreaInterface;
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
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;

import javax.swing.JComponent;

import org.w3c.dom.Element;

/**
 * Fields such as fillOn, joinVisible, joinStyle, fillStyle, skinType and needConnect are inherited
 * and are kept in step between the main copy and its clones by the methods below.
 */
public class SGBandOverlay extends BandOverlay implements BandInterface, SGOverlay, Stampable, DefaultAreaInterface, CopyDefaultInterface {
    StatGraphContext graph;
    /**
     * The template element shared by the main copy and every stamp; all attribute edits are
     * written into it.
     */
    Element elem;
    /**
     * Child FillAttrs and OutlineAttrs elements of elem, or null when absent; setters create and
     * append them on first use, and undo may add, replace or remove them.
     */
    Element fillAttrs;
    Element outlineAttrs;
    /**
     * Snapshots of the attributes as first seen, made lazily by createDefaultAttrs or taken from
     * another band by copyDefaultAttrs; every reset-to-default path reads from these.
     */
    Element defaultFillAttrs;
    Element defaultOutlineAttrs;
    String name;
    /**
     * Display attribute captured with the defaults; getDisplay reports an empty string while the
     * element's display still matches it, ignoring case.
     */
    String defaultDisplay = "";
    boolean selected;
    /**
     * Set from a non-empty group attribute; when true, colors and patterns not given explicitly
     * come from the group, so getters return null or -1 and setters call reload.
     */
    boolean grouped = false;
    SGActionListener listener;
    /**
     * Source columns for the color, line color, group and line roles, filled in by
     * createDefaultAttrs from the model; -1 means the role is not available.
     */
    int fillColorColumn = -1;
    int lineColorColumn = -1;
    int lineColumn = -1;
    int groupColumn = -1;
    /**
     * The copy that owns the shared state: this for the constructed band, the original band for
     * stamps.
     */
    private SGBandOverlay mainCopy;
    /**
     * Skin type remembered while fill is on, restored by setFillOn when fill is turned back on.
     */
    private int saveSkinType = 0;
    /**
     * Single property-change listener; when set, _update notifies it instead of repainting
     * directly.
     */
    PropertyChangeListener pcl;

    /**
     * Constructor
     * @param graph SG context for parsing the element
     * @param elem  the band's template element
     */
    public SGBandOverlay(StatGraphContext graph, Element elem) {
        this.graph = graph;
        this.elem = elem;

        // An explicit name is registered with the generator; an empty one is replaced by a
        // generated name built from the _stmt attribute and written back into the element.
        name = elem.getAttribute("name");
        if (name == null || name.equals("")) {
            name = graph.nameGenerator.get(elem.getAttribute("_stmt"));
            elem.setAttribute("name", name);
        } else {
            graph.nameGenerator.add(name);
        }
        // Must be assigned before any forwarding method runs, since each compares mainCopy with
        // this.
        mainCopy = this;
        _setAttributeElements();
    }

    protected void _setAttributeElements() {
        fillAttrs = StatGraph.getOptionAttrsElement(elem, "FillAttrs");
        outlineAttrs = StatGraph.getOptionAttrsElement(elem, "OutlineAttrs");

        // DOM getAttribute returns an empty string for a missing attribute, so only a non-empty
        // group value marks the band grouped.
        String str = elem.getAttribute("group");
        if (str.length() > 0) {
            grouped = str.length() > 0;
        }
    }

    public Color getLineColor() {
        if (mainCopy != this) {
            return mainCopy.getLineColor();
        }

        // Null means the color is not set on this band: it comes from the group, or it equals the
        // default outline color.
        if (grouped && (outlineAttrs == null || !outlineAttrs.hasAttribute("color"))) {
            return null;
        }

        Color color;

        // When the outline is shown, the live joinStyle color is used; otherwise a LineAttrs is
        // rebuilt from the style named by outlineAttrs and then the OutlineAttrs child, so the
        // answer reflects the element even while the outline is hidden.
        if (isLineOn()) {
            color = joinStyle.getColor();
        } else {
            LineAttrs ls = new LineAttrs();
            GraphStyle.setDefaultDataLineStyle(graph, elem.getAttribute("outlineAttrs"), ls, contextName);
            if (outlineAttrs != null) StatGraph.parseLineAttrs(graph, outlineAttrs, ls);
            color = ls.getColor();
        }

        Color defaultColor = getDefaultLineColor();
        // getRGB includes alpha, so a color that differs from the default only in transparency is
        // still reported.
        if (defaultColor != null && color.getRGB() == defaultColor.getRGB()) {
            return null;
        }
        return color;
    }

    public int getLinePattern() {
        if (mainCopy != this) {
            return mainCopy.getLinePattern();
        }
        // Same scheme as getLineColor, with -1 as the not-set value: grouped without an explicit
        // pattern, or a pattern equal to getDefaultLinePattern, yields -1.
        if (grouped && (outlineAttrs == null || !outlineAttrs.hasAttribute("pattern"))) {
            return -1;
        }


        int pattern;
        if (isLineOn()) {
            pattern = joinStyle.getLinePattern();
        } else {
            LineAttrs ls = new LineAttrs();
            GraphStyle.setDefaultDataLineStyle(graph, elem.getAttribute("outlineAttrs"), ls, contextName);
            if (outlineAttrs != null) StatGraph.parseLineAttrs(graph, outlineAttrs, ls);
            pattern = ls.getLinePattern();

        }
        if (pattern == getDefaultLinePattern()
        ) {
            return -1;
        }

        return pattern;
    }

    /**
     * Sets the Linevisible attribute of the SGBandOverlay object
     *
     * @param onOrOff  The new lineOn value
     */
    public void setLineOn(boolean onOrOff) {
        if (mainCopy != this) {
            mainCopy.setLineOn(onOrOff);
            return;
        }
        // A Display element holding the prior display value is sent to the listener, and undo's
        // Display branch consumes it; skipped while reload runs so re-parsing records no edits.
        if (listener != null && !loading) {
            Element savedElem = elem.getOwnerDocument().createElement("Display");
            if (elem.hasAttribute("display")) savedElem.setAttribute("display", elem.getAttribute("display"));
            listener.actionPerformed(new SGActionEvent(this, savedElem));
        }
        joinVisible = onOrOff;

        // Clones share the outline flag; they are walked by index up to numOfCopies, which
        // newStamp keeps equal to the clone list's size.
        for (int i = 0; i < numOfCopies; i++) {
            SGBandOverlay band = (SGBandOverlay) clones.get(i);
            band.joinVisible = onOrOff;
        }
        // generateDisplay returns an empty string when the current flags match the style default,
        // so the attribute is dropped instead of written.
        String displayStr = generateDisplay(getCurrentDisplayFlags());
        if (displayStr.length() > 0) {
            elem.setAttribute("display", displayStr);
        } else {
            elem.removeAttribute("display");
        }

        // joinStyle is rebuilt from the named style and the OutlineAttrs child, then its color,
        // pattern and width are copied into each clone's joinStyle.
        joinStyle =  new LineAttrs();
        GraphStyle.setDefaultDataLineStyle (graph, elem.getAttribute ( "outlineAttrs" ), joinStyle, contextName );
        if( outlineAttrs != null && outlineAttrs.hasAttribute( "color" )  && outlineAttrs.hasAttribute( "pattern" ) ) {
            StatGraph.parseLineAttrs ( graph, outlineAttrs, joinStyle );
            for (int i = 0; i < numOfCopies; i++) {
                SGBandOverlay band = (SGBandOverlay) clones.get(i);
                band.joinStyle.setColor(joinStyle.getColor());
                band.joinStyle.setLinePattern(joinStyle.getLinePattern());
                band.joinStyle.setWidth(joinStyle.getWidth());
            }
        } else {
            if( outlineAttrs != null ) StatGraph.parseLineAttrs( graph, outlineAttrs, joinStyle );
            for (int i = 0; i < numOfCopies; i++) {
                SGBandOverlay band = (SGBandOverlay) clones.get(i);
                band.joinStyle.setColor(joinStyle.getColor());
                band.joinStyle.setLinePattern(joinStyle.getLinePattern());
                band.joinStyle.setWidth(joinStyle.getWidth());
            }
            // For a grouped band, values missing from OutlineAttrs are taken from the group by
            // re-parsing in the _connect helpers.
            if ( outlineAttrs == null ||  !outlineAttrs.hasAttribute( "color" ) )
                _connectLineColor();
            if ( outlineAttrs == null ||  !outlineAttrs.hasAttribute( "pattern" ) )
                _connectLinePattern();
        }
        _update();
    }

    private boolean isAllNeedConnect() {
        // True only when this band, its main copy and every clone are all flagged needConnect;
        // with two clones where one flag has been cleared, the result is false.
        boolean anc = needConnect;
        if (this != mainCopy) anc &= mainCopy.needConnect;
        for (int i = 0; i < mainCopy.numOfCopies; i++) {
            SGBandOverlay overlay = (SGBandOverlay) mainCopy.clones.get(i);
            anc &= overlay.needConnect;
        }
        return anc;
    }

    public void setFillOn(boolean onOrOff) {
        if (mainCopy != this) {
            mainCopy.setFillOn(onOrOff);
            return;
        }

        // saveSkinType holds the skin type while fill is on. For example, with skinType 3 and fill
        // on, turning fill off saves 3; turning fill on again calls setSkinType(3) if the skin
        // type has changed in the meantime.
        if (fillOn && skinType > 0) saveSkinType = skinType;
        fillOn = onOrOff;
        if (fillOn && skinType != saveSkinType) setSkinType(saveSkinType);
        // Clones take the fill flag, the saved skin type and the main copy's current skin type.
        for (int i = 0; i < numOfCopies; i++) {
            SGBandOverlay band = (SGBandOverlay) clones.get(i);
            band.fillOn = onOrOff;
            band.saveSkinType = saveSkinType;
            if (band.skinType != skinType) band.setSkinType(skinType);
        }

        // While every copy still awaits connection, or the graph is painting children, only the
        // flags change: no undo record, attribute write or redraw happens.
        if (isAllNeedConnect() || graph.paintChildren) {
            return;
        }

        if (listener != null && !loading) {
            Element savedElem = elem.getOwnerDocument().createElement("Display");
            if (elem.hasAttribute("display"))
                savedElem.setAttribute("display", elem.getAttribute("display"));
            listener.actionPerformed(new SGActionEvent(this, savedElem));
        }
        String displayStr = generateDisplay(getCurrentDisplayFlags());
        if (displayStr.length() > 0) {
            elem.setAttribute("display", displayStr);
        } else {
            elem.removeAttribute("display");
        }

        // fillStyle is rebuilt from the named style and FillAttrs; an explicit color is pushed to
        // the clones, otherwise the default or group color is connected.
        fillStyle =  new FillAttrs(  );
        GraphStyle.setDefaultDataFillStyle (graph, elem.getAttribute( "fillAttrs" ), fillStyle, contextName );
        if ( fillAttrs != null )
            StatGraph.parseFillAttrs ( graph, fillAttrs, fillStyle );
        if (fillAttrs != null && fillAttrs.hasAttribute("color")) {
            Color fillColor = fillStyle.getColor();
            for (int i = 0; i < numOfCopies; i++) {
                SGBandOverlay band = (SGBandOverlay) clones.get(i);
                band._setFillColor(fillColor);
            }
        } else {
            _connectFillColor();
        }
        _update();
    }

    public boolean isLineOn() {
        // Reads the main copy's flag, so clones answer the same.
        return mainCopy.joinVisible;
    }

    public void setFillStyle(FillAttrs fs) {
        // Only the color of fs is applied; its other fill properties are not used here.
        setFillColor(fs.getColor());
    }

    protected void createDefaultAttrs() {
        // Defaults are captured from attribute-only clones of the FillAttrs and OutlineAttrs
        // children, or from empty elements when they are absent. The named style attributes are
        // copied onto these snapshots, so _getDefaultFill and _getDefaultLine can rebuild the
        // original style.
        if (fillAttrs != null)
            defaultFillAttrs = (Element) fillAttrs.cloneNode(false);
        else
            defaultFillAttrs = elem.getOwnerDocument().createElement("FillAttrs");
        if (elem.hasAttribute("fillAttrs"))
            defaultFillAttrs.setAttribute("fillAttrs", elem.getAttribute("fillAttrs"));

        if (outlineAttrs != null)
            defaultOutlineAttrs = (Element) outlineAttrs.cloneNode(false);
        else
            defaultOutlineAttrs = elem.getOwnerDocument().createElement("OutlineAttrs");
        if (elem.hasAttribute("outlineAttrs"))
            defaultOutlineAttrs.setAttribute("outlineAttrs", elem.getAttribute("outlineAttrs"));

        if (elem.hasAttribute("display"))
            defaultDisplay = elem.getAttribute("display");
        else
            defaultDisplay = "";

        // Each role column stays -1 unless the model reports the role as available.
        CRD crd = getModel();

        if (crd.isAvailable(Roles.COLOR))
            fillColorColumn = crd.getSrcMap().getColumn(Roles.COLOR);
        if (crd.isAvailable(Roles.LINECOLOR))
            lineColorColumn = crd.getSrcMap().getColumn(Roles.LINECOLOR);
        if (crd.isAvailable(Roles.GROUP))
            groupColumn = crd.getSrcMap().getColumn(Roles.GROUP);
        if (crd.isAvailable(Roles.LINE))
            lineColumn = crd.getSrcMap().getColumn(Roles.LINE);
    }

    public void copyDefaultAttrs(CopyDefaultInterface oldDefaults) {
        if (mainCopy != this) {
            mainCopy.copyDefaultAttrs(oldDefaults);
            return;
        }
        // The default snapshots and role columns are taken over by reference from another band,
        // not copied; defaults of any other type are ignored.
        if (oldDefaults instanceof SGBandOverlay) {
            SGBandOverlay oldOverlay = (SGBandOverlay) oldDefaults;
            defaultFillAttrs = oldOverlay.defaultFillAttrs;
            defaultOutlineAttrs = oldOverlay.defaultOutlineAttrs;
            fillColorColumn = oldOverlay.fillColorColumn;
            lineColorColumn = oldOverlay.lineColorColumn;
            lineColumn = oldOverlay.lineColumn;
            groupColumn = oldOverlay.groupColumn;
            defaultDisplay = oldOverlay.defaultDisplay;
        }
    }

    private FillAttrs _getDefaultFill() {
        // Rebuilds the default fill from the style named by the fillAttrs attribute, then from the
        // defaultFillAttrs snapshot, which must already exist because it is passed unchecked.
        FillAttrs fs = new FillAttrs();
        GraphStyle.setDefaultDataFillStyle(graph, elem.getAttribute("fillAttrs"), fs, contextName);
        StatGraph.parseFillAttrs(graph, defaultFillAttrs, fs);
        return fs;
    }

    public Color getFillColor() {
        if (mainCopy != this) {
            return mainCopy.getFillColor();
        }

        // Null when the band is grouped and FillAttrs gives no color, since the group supplies it.
        if (grouped && (fillAttrs == null || !fillAttrs.hasAttribute("color"))) {
            return null;
        }

        Color color;
        // With fill off, fillStyle itself is rebuilt from the named style and FillAttrs, so the
        // color reflects the element even while the fill is hidden.
        if (isFillOn()) {
            color = fillStyle.getColor();
        } else {
            fillStyle =  new FillAttrs(  );
            GraphStyle.setDefaultDataFillStyle (graph, elem.getAttribute( "fillAttrs" ), fillStyle, contextName );
            if ( fillAttrs != null )
                StatGraph.parseFillAttrs ( graph, fillAttrs, fillStyle );
            color = fillStyle.getColor();
        }

        Color defaultColor = getDefaultFillColor();
        // Before the band is connected, the computed color is returned even when it equals the
        // default; afterwards a color equal to the default reads as null.
        if (!isConnected()) return color;
        if (defaultColor != null && color.getRGB() == defaultColor.getRGB()) {
            return null;
        }
        return color;
    }

    void _setFillColor(Color color) {
        // Sets the color on this band's fillStyle and on each clone's. When a fill color encoder
        // exists and getFillTrans is positive, the encoder's colors also get the fill
        // transparency.
        fillStyle.setColor(color);
        for (int i = 0; i < numOfCopies; i++) {
            ((SGBandOverlay) clones.get(i)).fillStyle.setColor(color);
        }
        if (fillColorEncoder != null && getFillTrans() > 0)
            _setTransparencyInEncoder(fillColorEncoder, fillStyle.getTransparency());
    }

    private void saveCurrentFillAttrs() {
        // Sends an attribute-only copy of FillAttrs, or an empty FillAttrs, to the listener as the
        // undo record; undo's FillAttrs branch swaps it back in.
        if (listener == null || loading) return;
        Element savedElem = (fillAttrs == null ? elem.getOwnerDocument().createElement("FillAttrs") : (Element) fillAttrs.cloneNode(false));
        listener.actionPerformed(new SGActionEvent(this, savedElem));
    }

    public void setFillColor(Color color) {
        if (mainCopy != this) {
            mainCopy.setFillColor(color);
            return;
        }
        // A null color means reset to default; with no default snapshot there is nothing to reset
        // to, so the call does nothing.
        if (defaultFillAttrs == null && color == null) return;
        // A non-null color is applied to the live styles at once, even when the steps below are
        // skipped.
        if (color != null)
            _setFillColor(color);
        if (isAllNeedConnect() || graph.paintChildren) {
            return;
        }

        // Defaults must be captured before FillAttrs is first modified, or the snapshot would
        // already contain the new color.
        if (defaultFillAttrs == null)
            createDefaultAttrs();

        if (fillAttrs == null) {
            fillAttrs = elem.getOwnerDocument().createElement("FillAttrs");
            elem.appendChild(fillAttrs);
        }
        // The undo record is taken after FillAttrs exists but before its color attribute changes.
        saveCurrentFillAttrs();
        getModel();

        if (color == null) {
            // On reset, the color attribute is restored from the snapshot or removed, and the live
            // color becomes the default fill color.
            color = _getDefaultFill().getColor();

            if (defaultFillAttrs.hasAttribute("color"))
                fillAttrs.setAttribute("color", defaultFillAttrs.getAttribute("color"));
            else if (fillAttrs.hasAttribute("color"))
                fillAttrs.removeAttribute("color");
        } else {
            // The color is written as CX plus hex digits: opaque red has getRGB 0xFFFF0000,
            // toHexString gives "ffff0000", and substring(2) gives "ff0000", so the attribute is
            // "CXff0000".
            String clr = "CX" + Integer.toHexString(color.getRGB()).substring(2);
            fillAttrs.setAttribute("color", clr);
        }

        // Grouped bands re-parse to pick up group colors; otherwise the live fill styles of this
        // band and its clones are set directly.
        if (isGrouped()) {
            reload();
        } else {
            fillStyle.setColor(color);
            for (int i = 0; i < numOfCopies; i++) {
                SGBandOverlay overlay = (SGBandOverlay) clones.get(i);
                overlay.fillStyle.setColor(color);
            }
        }

        _update();
    }

    private void _connectLinePattern() {
        // The _connect helpers re-parse a grouped band so unset values come from the group; for an
        // ungrouped band only the fill helper acts, applying the default fill color.
        if (isGrouped()) {
            reload();
        }
    }

    private void _connectLineColor() {
        if (isGrouped()) {
            reload();
        }
    }

    private void _connectFillColor() {
        if (isGrouped()) {
            reload();
        } else {
            Color color = _getDefaultFill().getColor();
            _setFillColor(color);
        }
    }

    public boolean isVisible() {
        // Reports true whatever value setVisible was given.
        return true;
    }

    private void _setVisible(boolean visible) {
        // Calls the inherited setVisible directly, bypassing the forwarding in setVisible; used
        // for clones.
        super.setVisible(visible);
    }

    public void setVisible(boolean visible) {
        // mainCopy is still null if this runs before the constructor assigns it, so only the
        // inherited behavior applies then.
        if (mainCopy == null) {
            super.setVisible(visible);
            return;
        }
        if (mainCopy != this) {
            mainCopy.setVisible(visible);
            return;
        }
        super.setVisible(visible);
        // Making the band visible with both outline and fill off turns fill on, so the band draws
        // something.
        if (visible && !(isLineOn() || isFillOn())) {
            setFillOn(true);
        }
        for (int i = 0; i < numOfCopies; i++) {
            SGBandOverlay band = (SGBandOverlay) clones.get(i);
            band._setVisible(visible);
        }
    }

    public Object getElementID() {
        // Stamps report the main copy's name, so all copies share one element ID.
        if (mainCopy != null) {
            return mainCopy.name;
        } else
            return name;
    }

    public boolean isSelected() {
        // Selection is stored only on the main copy.
        return mainCopy.selected;
    }

    public void setSelected(boolean selected) {
        mainCopy.selected = selected;
    }

    protected void _update() {
        // Each clone is flagged for reconnection, and its enclosing BaseOverlayContainer, found by
        // walking up the parents, is dirtied and resized.
        for (int i = 0; i < numOfCopies; i++) {
            SGBandOverlay band = (SGBandOverlay) clones.get(i);
            band.needConnect = true;
            Container oc = graph.getContainerFromSGElement(band);
            while (oc != null && !(oc instanceof BaseOverlayContainer)) {
                oc = oc.getParent();
            }
            if (oc instanceof BaseOverlayContainer) {
                BaseOverlayContainer boc = (BaseOverlayContainer) oc;
                boc.setDirty();
                boc.getBaseComponent().forceResize();
            }
        }
        Container container = graph.getContainerFromSGElement(this);
        reconnect();
        while (container != null && !(container instanceof BaseOverlayContainer)) {
            container = container.getParent();
        }

        // With a BaseOverlayContainer, the whole graph is reloaded from elem and laid out again.
        // Visible discrete legends are cleared first, and their parent, position index and inside
        // flag are recorded so they can be put back.
        if (container instanceof BaseOverlayContainer) {
            BaseOverlayContainer boc = (BaseOverlayContainer) container;
            boc.setDirty();
            boc.getBaseComponent().forceResize();
            ArrayList ll = graph.getSGLegends();
            ArrayList<SGDiscreteLegend> dl = new ArrayList<SGDiscreteLegend>();
            ArrayList legIndex = new ArrayList();
            ArrayList legParent = new ArrayList();
            ArrayList<Boolean> inside = new ArrayList<Boolean>();
            boolean invalidOp = false;
            for (int i = 0; i < ll.size(); i++) {
                Object c = ll.get(i);
                if (c instanceof SGDiscreteLegend) {
                    SGDiscreteLegend dd = (SGDiscreteLegend) c;
                    if (dd.isVisible()) {
                        dd.markLegClippingAllowed();
                        dd.clear();
                        dl.add(dd);
                        inside.add(new Boolean(dd.isInside()));
                        Container lp = dd.getParent();
                        // A legend without a parent is recorded with index 0.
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
                    }
                } else if (c instanceof SGContinuousLegend) {
                    // Continuous legends are given their current bounds again, without a size
                    // change.
                    LegendComponent lc = (LegendComponent) c;
                    Rectangle lbounds = lc.getBounds();
                    lc.setBounds(lbounds.x, lbounds.y, lbounds.width, lbounds.height);
                }
            }
            // After this reload a recorded legend may be hidden or detached; that is checked
            // below.
            graph.load(elem);
            container.invalidate();

            // Layout starts at the nearest TrellisPlot or GridPanel ancestor; without one, the
            // container's own layout manager lays it out.
            Container c = container.getParent();
            while (c != null && !((Object) c instanceof TrellisPlot) && !(c instanceof GridPanel)) {
                c = c.getParent();
            }
            if (c != null) {
                c.doLayout();
            } else {
                container.getLayout().layoutContainer(container);
            }

            // A recorded legend that is now hidden or detached and not marked okayToHide is
            // reattached only when the listener reports the last action discardable. Inside
            // legends go to index 0 of an SGGraphOverlay, outside ones through addLegend, and
            // others back to their old index; the edit is then rolled back by
            // undoAndDiscardLastAction.
            for (int i = 0; i < dl.size(); i++) {
                SGDiscreteLegend dd = dl.get(i);
                if (dd.isVisible() && dd.getParent() != null) {
                    dd.getParent().repaint();
                } else {
                    if (!dd.okayToHide && legParent.get(i) != null && listener != null && listener.isDiscardable()) {
                        invalidOp = true;
                        Container lp = (Container) legParent.get(i);
                        dd.setVisible(true);
                        if (lp instanceof SGGraphOverlay) {
                            boolean in = inside.get(i).booleanValue();
                            SGGraphOverlay oc = (SGGraphOverlay) lp;
                            if (in)
                                oc.add(dd, 0);
                            else
                                oc.addLegend(dd);
                        } else {
                            lp.add(dd, ((Integer) legIndex.get(i)).intValue());
                        }
                    }
                }
            }

            if (invalidOp) {
                listener.undoAndDiscardLastAction();
            } else if (pcl != null) {
                pcl.propertyChange(new PropertyChangeEvent(this, "invalidate", null, null));
            } else {
                graph.getGraphContainer().repaint();
            }
        } else {
            // Without a BaseOverlayContainer no reload happens; only a repaint is requested.
            if (pcl != null) {
                pcl.propertyChange(new PropertyChangeEvent(this, "repaint", null, null));
            } else {
                JComponent panel = graph.getContainerFromSGElement(this);
                if (panel != null) panel.repaint();
            }
        }
    }

    public java.awt.Rectangle getBounds() {
        // Converts the container bounds into graph-container coordinates by adding each ancestor's
        // location, up to and including the graph container. For example, bounds (10, 20, 100, 50)
        // in a parent at (5, 5) that is the graph container give (15, 25, 100, 50). Returns null
        // when the container is not showing.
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
            } while (container != graph.getGraphContainer());
            return new Rectangle(x, y, r.width, r.height);
        } else {
            return null;
        }
    }

    public Point2D convertDataToScreen(double xd, double yd) {
        // Maps data values to screen positions through the band's x and y value mappers.
        return StatGraphContext.convertDataToScreen(xvalueMapper, yvalueMapper, xd, yd);
    }

    public Point2D convertDataToScreen(Object[] data) {
        // data[0] is x and data[1] is y; both must be Double, or the casts throw
        // ClassCastException.
        double xd = ((Double) data[0]).doubleValue();
        double yd = ((Double) data[1]).doubleValue();
        return convertDataToScreen(xd, yd);
    }

    public double[] convertScreenToData(double xd, double yd) {
        // Inverse of convertDataToScreen, using the same mappers.
        return StatGraphContext.convertScreenToData(xvalueMapper, yvalueMapper, xd, yd);
    }

    private void saveCurrentOutlineAttrs() {
        // Sends an attribute-only copy of OutlineAttrs, or an empty one, to the listener as the
        // undo record for outline edits.
        if (listener == null || loading) return;
        Element savedElem = (outlineAttrs == null ? elem.getOwnerDocument().createElement("OutlineAttrs") : (Element) outlineAttrs.cloneNode(false));
        listener.actionPerformed(new SGActionEvent(this, savedElem));
    }

    public void setLineColor(Color color) {
        if (mainCopy != this) {
            mainCopy.setLineColor(color);
            return;
        }
        // A null color means reset to default; without a default snapshot there is nothing to
        // reset to.
        if (color == null && defaultOutlineAttrs == null) return;
        saveCurrentOutlineAttrs();
        _setLineColor(color);
        _update();
    }

    private void _setLineColor(Color color) {
        // Follows the fill color path: capture defaults before the first edit, create OutlineAttrs
        // if needed, then either write a CX hex color or, for null, restore the snapshot's color
        // attribute. Grouped bands re-parse; others set joinStyle's color on this band and each
        // clone.
        if (defaultOutlineAttrs == null)
            createDefaultAttrs();

        if (outlineAttrs == null) {
            outlineAttrs = elem.getOwnerDocument().createElement("OutlineAttrs");
            elem.appendChild(outlineAttrs);
        }

        if (color == null) {
            color = _getDefaultLine().getColor();
            if (defaultOutlineAttrs.hasAttribute("color"))
                outlineAttrs.setAttribute("color", defaultOutlineAttrs.getAttribute("color"));
            else if (outlineAttrs.hasAttribute("color"))
                outlineAttrs.removeAttribute("color");
        } else {
            String clr = "CX" + Integer.toHexString(color.getRGB()).substring(2);
            outlineAttrs.setAttribute("color", clr);
        }

        if (isGrouped()) {
            reload();
            return;
        }

        joinStyle.setColor(color);
        for (int i = 0; i < numOfCopies; i++) {
            BandOverlay band = (BandOverlay) clones.get(i);
            band.getJoinStyle().setColor(color);
        }
    }

    private LineAttrs _getDefaultLine() {
        // Null until defaults are captured; the callers that dereference the result ensure
        // createDefaultAttrs has run first.
        if (defaultOutlineAttrs == null) return null;
        LineAttrs ls = new LineAttrs();
        GraphStyle.setDefaultDataLineStyle(graph, elem.getAttribute("outlineAttrs"), ls, contextName);
        StatGraph.parseLineAttrs(graph, defaultOutlineAttrs, ls);
        return ls;
    }

    /**
     * Sets the Pattern attribute of the SGBandOverlay object
     *
     * @param pattern  The new Pattern value
     */
    public void setPattern(int pattern) {
        // Behaves like setLinePattern: records OutlineAttrs for undo, applies the pattern and
        // redraws.
        if (mainCopy != this) {
            mainCopy.setPattern(pattern);
            return;
        }
        saveCurrentOutlineAttrs();
        _setPattern(pattern);
        _update();
    }

    /**
     * Sets the linePattern attribute of the SGBandOverlay object
     *
     * @param lineStyle  The new linePattern value
     */
    public void setLinePattern(int lineStyle) {
        if (mainCopy != this) {
            mainCopy.setLinePattern(lineStyle);
            return;
        }
        saveCurrentOutlineAttrs();
        _setPattern(lineStyle);
        _update();
    }

    private void _setPattern(int pattern) {
        // A negative pattern resets to the default: the pattern attribute is restored from the
        // snapshot or removed. A non-negative value is written as its decimal string.
        if (pattern < 0 && defaultOutlineAttrs == null) return;
        if (defaultOutlineAttrs == null)
            createDefaultAttrs();
        if (outlineAttrs == null) {
            outlineAttrs = elem.getOwnerDocument().createElement("OutlineAttrs");
            elem.appendChild(outlineAttrs);
        }
        if (pattern < 0) {
            LineAttrs ls = _getDefaultLine();
            pattern = ls.getLinePattern();
            if (defaultOutlineAttrs.hasAttribute("pattern"))
                outlineAttrs.setAttribute("pattern", defaultOutlineAttrs.getAttribute("pattern"));
            else if (outlineAttrs.hasAttribute("pattern"))
                outlineAttrs.removeAttribute("pattern");
        } else {
            outlineAttrs.setAttribute("pattern", Integer.toString(pattern));
        }

        // An ungrouped band re-parses the updated OutlineAttrs into joinStyle.
        if (isGrouped())
            reload();
        else
            StatGraph.parseLineAttrs(graph, outlineAttrs, joinStyle);
    }

    /**
     * Sets the LineWidth attribute of the SGBandOverlay object
     *
     * @param thickness  The new LineWidth value
     */
    public void setLineWidth(int thickness) {
        if (mainCopy != this) {
            mainCopy.setLineWidth(thickness);
            return;
        }
        saveCurrentOutlineAttrs();
        _setThickness(thickness);
        _update();
    }

    private void _setThickness(int size) {
        // A size of -1 resets to the default width; other values are written with Double.toString,
        // so 2 becomes "2.0".
        if (defaultOutlineAttrs == null)
            createDefaultAttrs();
        if (outlineAttrs == null) {
            outlineAttrs = elem.getOwnerDocument().createElement("OutlineAttrs");
            elem.appendChild(outlineAttrs);
        }

        if (size == -1) {
            LineAttrs ls = _getDefaultLine();
            size = ls.getWidth();
            if (defaultOutlineAttrs.hasAttribute("thickness"))
                outlineAttrs.setAttribute("thickness", defaultOutlineAttrs.getAttribute("thickness"));
            else if (outlineAttrs.hasAttribute("thickness"))
                outlineAttrs.removeAttribute("thickness");
        } else {
            outlineAttrs.setAttribute("thickness", Double.toString(size));
        }
        // Re-parses when the attribute variable map holds a GROUP entry; otherwise sets the width
        // on this band and each clone.
        if (attrVarMap.containsKey("GROUP")) {
            reload();
        } else {
            joinStyle.setWidth(size);
            for (int i = 0; i < numOfCopies; i++) {
                BandOverlay band = (BandOverlay) clones.get(i);
                band.getJoinStyle().setWidth(size);
            }
        }
    }

    public boolean isGrouped() {
        // The grouped flag is read from the main copy.
        return mainCopy.grouped;
    }

    public Object undo(Object state) {
        if (mainCopy != this) {
            return mainCopy.undo(state);
        }
        // An Element state is the record sent to the listener before an edit. Each branch applies
        // it and returns an element holding the state it replaced, which can be passed back to
        // undo to reapply the edit.
        if (state instanceof Element) {
            Element oldElement = (Element) state;
            // When the record matches the current element nothing changes, and null is returned.
            if (Util.isSame(oldElement, elem)) {
                return null;
            }
            String tag = oldElement.getTagName();
            // The display value is swapped: the old one goes into elem and the current one is
            // written into the record, which becomes the return value; a missing attribute is
            // carried over as a removal.
            if ("Display".equals(tag)) {
                String display = elem.hasAttribute("display") ? elem.getAttribute("display") : null;
                _setDisplayProperties(oldElement);
                if (display == null)
                    oldElement.removeAttribute("display");
                else
                    oldElement.setAttribute("display", display);
                _update();
                return oldElement;
            } else if ("Transparency".equals(tag)) {
                String transparency = (fillAttrs != null && fillAttrs.hasAttribute("transparency") ? fillAttrs.getAttribute("transparency") : null);
                _setTransparencyProperties(oldElement);
                if (transparency == null)
                    oldElement.removeAttribute("transparency");
                else
                    oldElement.setAttribute("transparency", transparency);
                _update();
                return oldElement;
            } else if ("FillAttrs".equals(tag)) {
                Element node = (fillAttrs == null ? elem.getOwnerDocument().createElement("FillAttrs") : (Element) fillAttrs.cloneNode(false));
                _setFillProperties(oldElement);
                _update();
                return node;
            } else if ("OutlineAttrs".equals(tag)) {
                Element node = (outlineAttrs == null ? elem.getOwnerDocument().createElement("OutlineAttrs") : (Element) outlineAttrs.cloneNode(false));
                _setOutlineProperties(oldElement);
                _update();
                return node;
            }

            // Any other tag is treated as a full getState snapshot: display, outline, transparency
            // and fill are applied, with a missing FillAttrs child read as having no transparency,
            // and the previous full snapshot is returned.
            Element savedElem = getState();
            _setDisplayProperties(oldElement);
            _setOutlineProperties(StatGraph.getOptionAttrsElement(oldElement, "OutlineAttrs"));
            Element fillState = StatGraph.getOptionAttrsElement(oldElement, "FillAttrs");
            _setTransparencyProperties(fillState != null ? fillState : elem.getOwnerDocument().createElement("FillAttrs"));
            _setFillProperties(fillState);
            _update();
            return savedElem;
        } else if (state instanceof String) {
            // Commands have the form border:true or border:false; for example, undo("border:true")
            // with the outline off turns it on and returns "border:false".
            String command = (String) state;
            if (command.startsWith("border")) {
                boolean isLineOn = isLineOn();
                boolean flag = Boolean.parseBoolean(command.substring(command.indexOf(':') + 1));
                setLineOn(flag);
                return "border:" + isLineOn;
            }
        }

        return null;
    }

    public boolean _setDisplayProperties(Element newElem) {
        // Missing attributes read as empty strings here, so an absent and an empty display compare
        // equal. On a difference the attribute is copied or removed and the band re-parsed; the
        // result tells whether anything changed.
        String display = newElem.getAttribute("display");
        String display2 = elem.getAttribute("display");

        if (!display.equals(display2)) {
            if (newElem.hasAttribute("display"))
                elem.setAttribute("display", display);
            else
                elem.removeAttribute("display");
            reload();
            return true;
        } else {
            return false;
        }
    }

    private boolean _setOutlineProperties(Element oe) {
        // Makes oe the OutlineAttrs child: appended when none exists, swapped in when it differs,
        // or the current child removed when oe is null. The given element itself becomes the live
        // child.
        boolean update = false;
        Element savedLA = outlineAttrs;
        if (oe != null) {
            if (outlineAttrs == null) {
                // add element
                elem.appendChild(oe);
                outlineAttrs = oe;
                update = true;
            } else if (!Util.isSame(oe, outlineAttrs)) {
                elem.replaceChild(oe, outlineAttrs);
                outlineAttrs = oe;
                update = true;
            }
        } else if (outlineAttrs != null) {
            // remove element
            elem.removeChild(outlineAttrs);
            outlineAttrs = null;
            update = true;
        }
        // On change, a grouped band re-parses; otherwise joinStyle is rebuilt, each clone gets its
        // own copy, and models are set again so the new style is used.
        if (update) {
            if (isGrouped()) {
                reload();
                return update;
            }

            joinStyle = new LineAttrs();
            GraphStyle.setDefaultDataLineStyle(graph, elem.getAttribute("outlineAttrs"), joinStyle, contextName);
            if (outlineAttrs != null)
                StatGraph.parseLineAttrs(graph, outlineAttrs, joinStyle);
            setModel(getModel());
            for (int i = 0; i < numOfCopies; i++) {
                BandOverlay band = (BandOverlay) clones.get(i);
                band.setJoinStyle(new LineAttrs(joinStyle));
                band.setModel(band.getModel());
            }
        }

        return (update);
    }

    protected boolean _setTransparencyProperties(Element newElem) {
        // Missing transparency attributes compare as empty strings, on newElem and on FillAttrs
        // alike.
        String dt = newElem.hasAttribute("transparency") ? newElem.getAttribute("transparency") : "";
        String dt2 = fillAttrs != null && fillAttrs.hasAttribute("transparency") ? fillAttrs.getAttribute("transparency") : "";

        boolean update = !dt.equals(dt2);
        if (update) {
            if (fillAttrs == null) {
                fillAttrs = elem.getOwnerDocument().createElement("FillAttrs");
                elem.appendChild(fillAttrs);
            }
            if (newElem.hasAttribute("transparency"))
                fillAttrs.setAttribute("transparency", dt);
            else
                fillAttrs.removeAttribute("transparency");
            // "0.3" becomes 0.3, while an empty or unparsable value becomes -1, which
            // _setTransparencyInEncoder treats as data transparency.
            double dvalue = 0.0;
            try {
                if (!dt.equals(""))
                    dvalue = Double.parseDouble(dt);
                else
                    dvalue = -1;
            } catch (NumberFormatException e) {
                dvalue = -1;
            }

            // The fixed-transparency flag and the value are applied to this band and to every
            // clone.
            boolean useTrans = StatGraph.isTransparencyFixed(elem, "FillAttrs");
            setUseFillTransparency(useTrans);

            _setFillTrans(dvalue);
            for (int i = 0; i < numOfCopies; i++) {
                SGBandOverlay band = (SGBandOverlay) clones.get(i);
                band.setUseFillTransparency(useTrans);

                band._setFillTrans(dvalue);
            }
        }
        return update;
    }

    public Element getState() {
        if (mainCopy != this) {
            return mainCopy.getState();
        }
        // Snapshot for undo: attribute-only copies of elem and of the FillAttrs and OutlineAttrs
        // children, with the child copies appended under the copy of elem.
        Element curState = (Element) elem.cloneNode(false);
        if (fillAttrs != null) {
            Element fillState = (Element) fillAttrs.cloneNode(false);
            curState.appendChild(fillState);
        }
        if (outlineAttrs != null) {
            Element outlineState = (Element) outlineAttrs.cloneNode(false);
            curState.appendChild(outlineState);
        }
        return curState;
    }

    private boolean _setFillProperties(Element fe) {
        // Mirrors _setOutlineProperties for the FillAttrs child; on change, an ungrouped band
        // rebuilds fillStyle, and each clone receives only the resulting fill color.
        boolean update = false;
        if (fe != null) {
            if (fillAttrs == null) {
                // add element
                elem.appendChild(fe);
                fillAttrs = fe;
                update = true;
            } else if (!Util.isSame(fe, fillAttrs)) {
                elem.replaceChild(fe, fillAttrs);
                fillAttrs = fe;
                update = true;
            }
        } else if (fillAttrs != null) {
            // remove element
            elem.removeChild(fillAttrs);
            fillAttrs = null;
            update = true;
        }
        if (update) {
            if (isGrouped()) {
                reload();
                return true;
            }

            fillStyle =  new FillAttrs(  );
            GraphStyle.setDefaultDataFillStyle (graph, elem.getAttribute( "fillAttrs" ), fillStyle, contextName );
            if ( fillAttrs != null )
                StatGraph.parseFillAttrs ( graph, fillAttrs, fillStyle );

            Color fillColor = fillStyle.getColor();
            for (int i = 0; i < numOfCopies; i++) {
                SGBandOverlay band = (SGBandOverlay) clones.get(i);
                band._setFillColor(fillColor);
            }
        }
        return update;
    }

    public int getFillTrans() {
        if (this != mainCopy) {
            return mainCopy.getFillTrans();
        }
        // Transparency is reported as a whole percentage: "0.25" gives 25. An absent or
        // non-numeric attribute falls back to the data transparency, so 0.5 gives 50; the int cast
        // truncates.
        int value = -1;
        if (fillAttrs != null && fillAttrs.hasAttribute("transparency")) {
            String str = fillAttrs.getAttribute("transparency");
            if (StatGraph.isNumber(str)) {
                value = (int) (100.0 * Double.parseDouble(str));
            }
        }
        if (value < 0)
            value = (int) (100.0 * getDataTransparency());
        return value;
    }

    public void setFillTrans(int value) {
        if (mainCopy != this) {
            mainCopy.setFillTrans(value);
            return;
        }
        // value is a percentage, with -1 meaning no explicit transparency; 40 becomes 0.4.
        double dvalue = (value == -1 ? -1 : (1.0 * value / 100.0));
        double oldValue = getFillTrans();

        if (dvalue == oldValue) {
            return;
        }
        // FillAttrs is created before the record is built, so the Transparency record can read its
        // current attribute.
        if (fillAttrs == null) {
            fillAttrs = elem.getOwnerDocument().createElement("FillAttrs");
            elem.appendChild(fillAttrs);
        }
        if (listener != null) {
            Element savedElem = elem.getOwnerDocument().createElement("Transparency");
            if (fillAttrs.hasAttribute("transparency"))
                savedElem.setAttribute("transparency", fillAttrs.getAttribute("transparency"));
            listener.actionPerformed(new SGActionEvent(this, savedElem));
        }

        // -1 removes the attribute so data transparency applies; any other value is written with
        // Double.toString, for example "0.4".
        if (dvalue == -1)
            fillAttrs.removeAttribute("transparency");
        else
            fillAttrs.setAttribute("transparency", Double.toString(dvalue));
        // The fixed-transparency flag is computed after the attribute is written, so it sees the
        // new value.
        boolean useTrans = StatGraph.isTransparencyFixed(elem, "FillAttrs");
        setUseFillTransparency(useTrans);
        _setFillTrans(dvalue);
        for (int i = 0; i < numOfCopies; i++) {
            SGBandOverlay band = (SGBandOverlay) clones.get(i);
            band.setUseFillTransparency(useTrans);
            band._setFillTrans(dvalue);
        }
        _update();
    }

    public void _setFillTrans(double dvalue) {
        // fillStyle is built lazily on first use from the named style and FillAttrs; then the
        // transparency is set and the encoder's colors are refreshed.
        if (fillStyle == null) {
            fillStyle =  new FillAttrs(  );
            GraphStyle.setDefaultDataFillStyle (graph, elem.getAttribute( "fillAttrs" ), fillStyle, contextName );
            if (fillAttrs.hasAttribute("color") || fillAttrs.hasAttribute("transparency"))
                StatGraph.parseFillAttrs ( graph, fillAttrs, fillStyle );
        }
        fillStyle.setTransparency(dvalue);
        setUseFillTransparency(StatGraph.isTransparencyFixed(elem, "FillAttrs"));
        if (fillColorEncoder != null)
            _setTransparencyInEncoder(fillColorEncoder, dvalue);
    }

    private void _setTransparencyInEncoder(ColorEncoder encoder, double dvalue) {
        // Rewrites each color in the encoder's colorList: -1 applies the data transparency, and
        // any other value applies that transparency. Replacing the value of an existing key is not
        // a structural change to a HashMap, so the key iterator stays valid.
        HashMap table = encoder.colorList;
        Iterator iterator = table.keySet().iterator();
        while (iterator.hasNext()) {
            Object key = iterator.next();
            Color c = (Color) table.get(key);
            if (dvalue == -1) {
                table.put(key, applyDataTransparency(c));
            } else {
                table.put(key, applyTransparency(c, dvalue));
            }
        }
    }

    public int getOverlayType() {
        return 5;
    }

    public int getLineWidth() {
        if (mainCopy != this) {
            return mainCopy.getLineWidth();
        }
        int width;
        // Uses the live joinStyle width when the outline is on, otherwise a style rebuilt from the
        // element; a width equal to the default yields -1.
        if (isLineOn()) {
            width = joinStyle.getWidth();
        } else {
            LineAttrs ls = new LineAttrs();
            GraphStyle.setDefaultDataLineStyle(graph, elem.getAttribute("outlineAttrs"), ls, contextName);
            if (outlineAttrs != null) StatGraph.parseLineAttrs(graph, outlineAttrs, ls);
            width = ls.getWidth();
        }

        if (width == getDefaultLineWidth())
            return -1;
        else
            return width;
    }

    public void addActionListener(SGActionListener aListener) {
        // Only one action listener is kept; a later call replaces the earlier one.
        listener = aListener;
    }

    public void addPropertyChangeListener(PropertyChangeListener pcl) {
        // Only one property-change listener is kept; a later call replaces it.
        this.pcl = pcl;
    }

    public SGOverlayContainer getContainer() {
        // Walks up from the band's registered container to the first SGOverlayContainer; returns
        // null when there is none or no container is registered.
        Container container = graph.getContainerFromSGElement(this);
        while (container != null &&
                !(container instanceof SGOverlayContainer)) {
            container = container.getParent();
        }
        if (container instanceof SGOverlayContainer) {
            return (SGOverlayContainer) container;
        }
        return null;
    }

    public Color getDefaultFillColor() {
        if (mainCopy != this) {
            return mainCopy.getDefaultFillColor();
        }

        if (defaultFillAttrs == null)
            createDefaultAttrs();

        // Null when the snapshot has no color and the band is grouped, since the default then
        // comes from the group.
        if (!defaultFillAttrs.hasAttribute("color") && grouped) {
            return null;
        }

        return _getDefaultFill().getColor();
    }

    public int getDefaultLinePattern() {
        if (mainCopy != this) {
            return mainCopy.getDefaultLinePattern();
        }

        if (defaultOutlineAttrs == null)
            createDefaultAttrs();

        // Returns -1 when the snapshot has no pattern and the band is grouped, since the group
        // supplies the pattern.
        if (!defaultOutlineAttrs.hasAttribute("pattern") && grouped) {
            return -1;
        }

        return _getDefaultLine().getLinePattern();
    }

    public int getDefaultLineWidth() {
        if (mainCopy != this) {
            return mainCopy.getDefaultLineWidth();
        }

        if (defaultOutlineAttrs == null)
            createDefaultAttrs();

        // Width has no group case; it comes from the named style and the outline snapshot.
        return _getDefaultLine().getWidth();
    }

    public Color getDefaultLineColor() {
        if (mainCopy != this) {
            return mainCopy.getDefaultLineColor();
        }

        if (defaultOutlineAttrs == null)
            createDefaultAttrs();

        if (!defaultOutlineAttrs.hasAttribute("color") && grouped) {
            return null;
        }

        return _getDefaultLine().getColor();
    }

    public String getDefaultFillColorSource() {
        if (mainCopy != this) {
            return mainCopy.getDefaultFillColorSource();
        }

        if (defaultFillAttrs == null)
            createDefaultAttrs();

        // The group label is returned only when the band is grouped and the snapshot has no color;
        // otherwise the automatic label is returned.
        if (!defaultFillAttrs.hasAttribute("color") && grouped) {
            return RB.getStringResource("group.txt");
        }

        return RB.getStringResource("automatic.txt");
    }

    public String getDefaultLinePatternSource() {
        if (mainCopy != this) {
            return mainCopy.getDefaultLinePatternSource();
        }

        if (defaultOutlineAttrs == null)
            createDefaultAttrs();

        // Same choice as for fill color, based on the pattern attribute of the outline snapshot.
        if (!defaultOutlineAttrs.hasAttribute("pattern") && grouped) {
            return RB.getStringResource("group.txt");
        }

        return RB.getStringResource("automatic.txt");
    }

    public String getDefaultLineWidthSource() {
        // The default width is labelled automatic in every case.
        return RB.getStringResource("automatic.txt");
    }

    public String getDefaultLineColorSource() {
        if (mainCopy != this) {
            return mainCopy.getDefaultLineColorSource();
        }

        if (defaultOutlineAttrs == null)
            createDefaultAttrs();

        // Same choice as for fill color, based on the color attribute of the outline snapshot.
        if (!defaultOutlineAttrs.hasAttribute("color") && grouped) {
            return RB.getStringResource("group.txt");
        }

        return RB.getStringResource("automatic.txt");
    }

    /************************** Stamp Code **********************************/
    private int numOfCopies = 0;
    /**
     * Stamps of this band: the list is created on the first newStamp, and numOfCopies, declared
     * just above, always equals its size.
     */
    private ArrayList clones;

    /**
     * newStamp builds stamps with this constructor, skipping name generation and attribute reads;
     * the stamp's fields are then set from the original.
     */
    SGBandOverlay() {
    }

    public Stampable newStamp() {
        // Each stamp shares graph and elem and forwards to this band. Its name adds a 1-based
        // index, so the first stamp of Band1 is "Band1: 1", and an attribute-only copy of elem
        // carrying that name is registered for it.
        if (clones == null) {
            clones = new ArrayList();
        }
        SGBandOverlay clone = new SGBandOverlay();
        clone.graph = graph;
        clone.elem = elem;
        clone.mainCopy = this;
        clone.name = name + ": " + (numOfCopies + 1);
        clones.add(clone);
        Element celem = (Element) elem.cloneNode(false);
        celem.setAttribute("name", clone.name);
        graph.addElementObjectPair(celem, clone);
        graph.addSGElementElementPair(clone, celem);

        // The stamp's container is the first CompositeComponent in the matching stamp of this
        // band's SGGraphOverlay, looked up at index numOfCopies before the count is incremented.
        SGOverlayContainer c = getContainer();
        CompositeComponent component = null;
        if (c instanceof SGGraphOverlay) {
            SGGraphOverlay sggo = (SGGraphOverlay) ((SGGraphOverlay) c).getStamp(numOfCopies);
            Component[] cc = sggo.getComponents();
            for (int i = 0; i < cc.length; i++) {
                if (cc[i] instanceof CompositeComponent) {
                    component = (CompositeComponent) cc[i];
                    break;
                }
            }
        }
        if (component != null) graph.addSGElementContainerPair(clone, component);
        numOfCopies++;
        return clone;
    }

    public Stampable getStamp(int index) {
        // Index 0 is the first stamp; an index at or past the count gives null.
        if (index < numOfCopies) {
            return (Stampable) clones.get(index);
        } else {
            return null;
        }
    }

/************* Display Code ******************************/
    public String getDisplay() {
        if (this != mainCopy) {
            return mainCopy.getDisplay();
        }

        String display = elem.getAttribute("display");

        // Returns an empty string while the display attribute matches the captured default,
        // ignoring case. Otherwise it returns a localized label for the current state, with the
        // fill label whenever the outline is off.
        if (defaultDisplay == null && display == null) return "";
        if (defaultDisplay.equalsIgnoreCase(display)) return "";

        boolean join = isJoinVisible();

        if (join && fillOn)
            return RB.getStringResource("fillOutline.txt");
        else if (join)
            return RB.getStringResource("outline.txt");
        else
            return RB.getStringResource("fill.txt");
    }

    public void setDisplay(String value) {
        if (mainCopy != this) {
            mainCopy.setDisplay(value);
            return;
        }
        // Flags are indexed as FILL, LINE and PATTERN; the pattern flag keeps its current value.
        boolean[] display = new boolean[3];
        display[2] = isFillPatternOn();
        String str = "";
        // Localized labels map to the attribute values FILL, OUTLINE and ALL; anything else
        // selects the default flags and leaves str empty, so the attribute is removed.
        if (RB.getStringResource("fill.txt").equalsIgnoreCase(value)) {
            str = "FILL";
            display[0] = true;
        } else if (RB.getStringResource("outline.txt").equalsIgnoreCase(value)) {
            str = "OUTLINE";
            display[1] = true;
        } else if (RB.getStringResource("fillOutline.txt").equalsIgnoreCase(value)) {
            str = "ALL";
            display[0] = true;
            display[1] = true;
        } else {
            display = _getDefaultDisplay();
        }

        boolean[] savedDisplay = new boolean[3];
        savedDisplay[0] = fillOn;
        savedDisplay[1] = isJoinVisible();
        savedDisplay[2] = isFillPatternOn();
        // Only the fill and outline flags are compared; when both are unchanged, nothing is
        // recorded or redrawn.
        if (savedDisplay[0] == display[0] && savedDisplay[1] == display[1]
        ) {
            return;
        }

        fillOn = display[0];
        setJoinVisible(display[1]);
        for (int i = 0; i < numOfCopies; i++) {
            SGBandOverlay band = (SGBandOverlay) clones.get(i);
            band.fillOn = display[0];
            band.setJoinVisible(display[1]);
        }

        // The record holds the display attribute from before it is overwritten below.
        if (listener != null) {
            Element savedElem = elem.getOwnerDocument().createElement("Display");
            savedElem.setAttribute("display", elem.getAttribute("display"));
            listener.actionPerformed(new SGActionEvent(this, savedElem));
        }

        if (str.length() > 0) {
            elem.setAttribute("display", str);
        } else {
            elem.removeAttribute("display");
        }

        // Styles are rebuilt only for the parts that were just turned on; the outline style is
        // copied to each clone.
        if (display[0] && !savedDisplay[0]) {
            fillStyle =  new FillAttrs(  );
            GraphStyle.setDefaultDataFillStyle (graph, elem.getAttribute( "fillAttrs" ), fillStyle, contextName );
            if ( fillAttrs != null )
                StatGraph.parseFillAttrs ( graph, fillAttrs, fillStyle );
            _setFillColor(fillStyle.getColor());
        }
        if (display[1] && !savedDisplay[1]) {
            joinStyle =  new LineAttrs();
            GraphStyle.setDefaultDataLineStyle (graph, elem.getAttribute ( "outlineAttrs" ), joinStyle, contextName);
            if( outlineAttrs != null )
                StatGraph.parseLineAttrs ( graph, outlineAttrs, joinStyle );
            for (int i = 0; i < numOfCopies; i++) {
                SGBandOverlay band = (SGBandOverlay) clones.get(i);
                band.joinStyle.setColor(joinStyle.getColor());
                band.joinStyle.setLinePattern(joinStyle.getLinePattern());
                band.joinStyle.setWidth(joinStyle.getWidth());
            }
        }
        _update();
    }

    public String getDefaultDisplay() {
        // Localized label for the default flags; fill is reported whenever the default outline
        // flag is off.
        boolean[] display = _getDefaultDisplay();

        if (display[0] && display[1])
            return RB.getStringResource("fillOutline.txt");
        else if (display[1])
            return RB.getStringResource("outline.txt");
        else
            return RB.getStringResource("fill.txt");
    }

    private boolean[] _getDefaultDisplay() {
        if (this != mainCopy) {
            return mainCopy._getDefaultDisplay();
        }

        // Defaults are captured on first use; the flags come from the captured display string.
        if (defaultFillAttrs == null)
            createDefaultAttrs();

        return parseDisplay(defaultDisplay);
    }

    public boolean isDefaultFillOn() {
        return _getDefaultDisplay()[0];
    }

    public boolean isDefaultLineOn() {
        return _getDefaultDisplay()[1];
    }

    protected void reinit() {
        // Clears the attribute-variable flags, the attribute variable map and the line encoders
        // before re-parsing, on this band and on each clone.
        setUseFillTransparency(false);
        setUseLineThickness(false);
        setUseMarkerSize(false);
        setUseMarkerTransparency(false);
        setUseMarkerWeight(false);
        attrVarMap.clear();
        this.lineColorEncoder = null;
        this.lineEncoder = null;

        for (int i = 0; i < numOfCopies; i++) {
            SGBandOverlay overlay = (SGBandOverlay) clones.get(i);
            overlay.reinit();
        }
    }

    /**
     * True while reload runs: setters skip undo records, and a nested reload returns at once.
     */
    private boolean loading = false;

    private void reload() {
        // Re-parses this band and each stamp from elem through BandParser after resetting
        // graph-wide state. Discrete-axis flags are read before reinit and passed to
        // decideAxesType, so the axes keep their discrete type.
        if (loading) return;
        loading = true;
        needConnect = true;
        boolean saveDiscreteX = isDiscreteX();
        boolean saveDiscreteY = isDiscreteY();

        reinit();

        if (numOfCopies > 0) {
            for (int i = 0; i < numOfCopies; i++) {
                SGBandOverlay band = (SGBandOverlay) clones.get(i);
                band.needConnect = true;
            }
        }

        graph.resetStaticFields();
        // The default locale is switched to the session locale while parsing and set back to
        // StatGraph.systemLocale at the end.
        Locale.setDefault(graph.getSasSessionLocale());

        graph.setWhereInfo(whereInfo);
        // Style counters restart unless attributes cycle, and the context count is set from the
        // band's context name, for the main band and for each stamp.
        if (!graph.style.isCycleAttrs())
            graph.style.resetCounters();
        graph.style.setContextCount(StatGraphContext.getContextCount(getContextName()));
        SGOverlayContainer c = getContainer();
        if (c instanceof SGGraphOverlay) {
            Element e = ((SGGraphOverlay) c).getElement();
            String tag = e.getTagName();

            int[] types = null;
            int[] types2 = null;
            // User-defined axis types are read only for LayoutPrototype containers, from the
            // parent element: first the primary axes, then the secondary ones. Otherwise both
            // entries start at -1.
            if (tag.startsWith("LayoutPrototype")) {
                Element parentNode = (Element) e.getParentNode();
                types = LayoutDataLatticeParser.getUserDefinedAxisTypes(parentNode, true);
                types2 = LayoutDataLatticeParser.getUserDefinedAxisTypes(parentNode, false);
            }
            if (types == null) {
                types = new int[2];
                types[1] = -1;
                types[0] = -1;
            }
            if (types2 == null) {
                types2 = new int[2];
                types2[1] = -1;
                types2[0] = -1;
            }
            // 2 marks the axis as discrete
            if (saveDiscreteX) {
                // Index 1 holds the X axis and index 0 the Y axis; the secondary array is used
                // when the band is on X2 or Y2.
                if (getXAxis().equalsIgnoreCase("X2")) {
                    types2[1] = 2;
                } else {
                    types[1] = 2;
                }
            }

            if (saveDiscreteY) {
                if (getYAxis().equalsIgnoreCase("Y2")) {
                    types2[0] = 2;
                } else {
                    types[0] = 2;
                }
            }
            LayoutOverlayParser.decideAxesType(graph, e, types, types2);
        }
        BandParser.load(graph, this, elem, getCurveLabelPosition());

        // Each stamp is parsed with its own WHERE information and curve label position; the
        // graph's WHERE information is cleared afterwards.
        if (numOfCopies > 0) {
            for (int i = 0; i < numOfCopies; i++) {
                SGBandOverlay band = (SGBandOverlay) clones.get(i);
                if (!graph.style.isCycleAttrs())
                    graph.style.resetCounters();
                graph.style.setContextCount(StatGraphContext.getContextCount(band.getContextName()));
                band.needConnect = true;
                graph.setWhereInfo(band.whereInfo);
                BandParser.load(graph, band, elem, band.getCurveLabelPosition());
            }
        }
        graph.setWhereInfo(null);
        Locale.setDefault(StatGraph.systemLocale);
        loading = false;
    }

    /**
     * Per-band WHERE information that reload gives the graph while parsing this band.
     */
    private WhereInfo whereInfo = null;

    public WhereInfo getWhereInfo() {
        return whereInfo;
    }

    public void setWhereInfo(WhereInfo info) {
        whereInfo = info;
    }

    public boolean connectNetwork() {
        // A false result from the inherited connectNetwork clears needConnect; a true result
        // leaves the flag as it was.
        boolean connect = super.connectNetwork();
        if (!connect)
            needConnect = false;
        return connect;
    }

    /**
     * Indexes into the display flag arrays used by parseDisplay, generateDisplay and
     * getCurrentDisplayFlags.
     */
    static final int FILL = 0;
    static final int LINE = 1;
    static final int PATTERN = 2;

    private boolean[] parseDisplay(String str) {
        boolean[] flags = {false, false, false};
        // An empty string or "standard" falls back to the style's Band displayOpts, so
        // parseDisplay("") yields the style default.
        if (str.length() == 0 || str.equalsIgnoreCase("standard"))
            str = graph.style.getStyleAttribute("Band", "displayOpts");
        if (str == null) str = "";
        if (str.equalsIgnoreCase("all")) {
            flags[FILL] = true;
            flags[LINE] = true;
            flags[PATTERN] = true;
        } else {
            // Each list entry sets its flag, and an unknown entry sets FILL and stops; for example
            // "outline fillPattern" sets LINE and PATTERN. If no flag is set, FILL is set.
            String[] opts = StatGraph.parseList2String(str);
            for (int i = 0; i < opts.length; i++) {
                if (opts[i].equalsIgnoreCase("outline"))
                    flags[LINE] = true;
                else if (opts[i].equalsIgnoreCase("fill"))
                    flags[FILL] = true;
                else if (opts[i].equalsIgnoreCase("fillPattern"))
                    flags[PATTERN] = true;
                else {
                    flags[FILL] = true;
                    break;
                }
            }
        }
        if (!flags[FILL] && !flags[LINE] && !flags[PATTERN])
            flags[FILL] = true;
        return flags;
    }

    private String generateDisplay(boolean[] flags) {
        // Returns an empty string when the flags equal the style default. Otherwise it names them
        // with FILLPATTERN first, then OUTLINE, then FILL; for example, fill plus outline gives
        // "OUTLINE FILL".
        boolean[] defaultFlags = parseDisplay("");
        boolean displayNeeded = (flags[FILL] != defaultFlags[FILL] || flags[LINE] != defaultFlags[LINE]
                || flags[PATTERN] != defaultFlags[PATTERN]);

        String display = "";

        if (!displayNeeded)
            return display;
        if (flags[FILL]) display = "FILL";
        if (flags[LINE])
            display = "OUTLINE " + display;
        if (flags[PATTERN])
            display = "FILLPATTERN " + display;

        return display.trim();
    }

    private boolean[] getCurrentDisplayFlags() {
        // Reads this band's own flags rather than the main copy's.
        boolean[] flags = new boolean[3];
        flags[FILL] = fillOn;
        flags[LINE] = joinVisible;
        flags[PATTERN] = fillPatternOn;
        return flags;
    }
}
