package com.ralnoro.graphics.sgedit.statgraph;

import com.ralnoro.graphics.applets.statgraph.GraphStyle;
import com.ralnoro.graphics.applets.statgraph.LegendParser;
import com.ralnoro.graphics.applets.statgraph.RB;
import com.ralnoro.graphics.applets.statgraph.StatGraph;
import com.ralnoro.graphics.applets.statgraph.sgchart.attrs.FillAttrs;
import com.ralnoro.graphics.applets.statgraph.sgchart.attrs.LineAttrs;
import com.ralnoro.graphics.applets.statgraph.sgchart.composite.CompositeComponent;
import com.ralnoro.graphics.applets.statgraph.sgchart.composite.OverlayContainer;
import com.ralnoro.graphics.applets.statgraph.sgchart.composite.RegionContainer;
import com.ralnoro.graphics.applets.statgraph.sgchart.composite.StyledLineBorder;
import com.ralnoro.graphics.applets.statgraph.sgchart.entry.GridPanel;
import com.ralnoro.graphics.applets.statgraph.sgchart.grid.TrellisLayout;
import com.ralnoro.graphics.applets.statgraph.sgchart.grid.TrellisPlot;
import com.ralnoro.graphics.applets.statgraph.sgchart.legend.LegendComponent;
import com.ralnoro.graphics.applets.statgraph.sgchart.overlays.Overlay;
import com.ralnoro.graphics.sg.interfaces.DefaultBackInterface;
import com.ralnoro.graphics.sg.interfaces.DefaultTextInterface;
import com.ralnoro.graphics.sg.interfaces.LineInterface;
import com.ralnoro.graphics.sg.interfaces.SGEELegend;
import com.ralnoro.graphics.sg.interfaces.SGOverlayContainer;
import com.ralnoro.graphics.sg.interfaces.TextInterface;
import com.ralnoro.graphics.sg.util.SGActionEvent;
import com.ralnoro.graphics.sg.util.SGActionListener;
import com.ralnoro.graphics.sg.util.Util;
import com.ralnoro.graphics.styles.TextStyleElement;
import com.ralnoro.graphics.util.gl.Bbox;
import com.ralnoro.graphics.util.gtk.TextStyle;

import java.awt.Color;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.Rectangle;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.border.Border;
import javax.swing.border.CompoundBorder;
import javax.swing.border.EmptyBorder;
import javax.swing.border.MatteBorder;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * Draws a legend for the continuous color key.
 */
public class SGContinuousLegend extends LegendComponent implements SGEELegend,
        TextPropertyListener, CopyDefaultInterface, DefaultTextInterface,
        DefaultBackInterface {
    /**
     * These three values are the only states of position. UNINTIALIZED means isPositionEnabled has
     * not yet examined the parent.
     */
    private final int UNINTIALIZED = -1; // Settings have not been initialised
    private final int DISABLED = 0; // Settings cannot be changed in this legend.
    private final int ENABLED = 1; // Settings can be changed in this legend.
    // Style document node
    private Element elem;

    // Option elements and their saved defaults
    private Element borderAttrs, titleAttrs,
            defaultTitleAttrs,
            defaultBorderAttrs;

    String borderContext,
    backgroundContext,
    titleContext;

    /**
     * Default attributes
     */
    String defaultBackgroundColor;

    // Type of legend
    private String name, defaultTitle;

    // A link to the top level graph
    private StatGraphContext graph;

    // If the title was clicked, this flag is set on, otherwise it is off
    private boolean selected = false;

    /**
     * Auto-alignment strategy. This string is initialised from the style
     * document attribute autoAlign.
     */
    private String auto;

    // Title string
    private String title = null;

    // Title string when displayed, which should be the same as title in most cases
    private String displayTitle = null;

    /**
     * Whether the position of the legend can be changed.
     */
    int position = UNINTIALIZED;
    /**
     * Cached position of the legend inside the plot, describing which preferred
     * location it maps to.
     */
    int inpos = 3;
    /**
     * Cached position of the legend outside the plot, describing which preferred
     * location it maps to.
     */
    int outpos = 3;
    /**
     * Flag indicating whether {@code inpos} has the correct value.
     */
    boolean inValid = false;
    /**
     * Flag indicating whether {@code outpos} has the correct value.
     */
    boolean outValid = false;

    /**
     * Class constructor which creates the legend from the style element passed
     * into this method.
     *
     * @param graph
     *            The StatGraphContext that owns this legend.
     * @param elem
     *            A style document element.
     */
    public SGContinuousLegend(StatGraphContext graph, Element elem) {

        this.elem = elem;

        // name
        name = elem.getAttribute("name");
        // An explicit name is registered with the graph's name generator; otherwise one is
        // generated from the tag name. getAttribute returns "" for a missing attribute, which
        // takes the generated path.
        if (name != null && !name.equals("")) {
            graph.nameGenerator.add(name);
        } else {
            name = graph.nameGenerator.get(elem.getTagName());
        }

        this.graph = graph;

        // The strategy is "AUTO" when the document has no autoAlign attribute.
        auto = elem.hasAttribute("autoAlign") ? elem.getAttribute("autoAlign")
                : "AUTO";
        // Border
        borderAttrs = StatGraph
                .getOptionAttrsElement(elem, "BorderAttrs");
        titleAttrs = StatGraph.getOptionAttrsElement(elem, "TitleAttrs");
        // Setup default styles
        titleContext = elem.getAttribute("titleAttrs");

        if (elem.hasAttribute("backgroundAttrs")) {
            backgroundContext = elem.getAttribute("backgroundAttrs");
        } else {
            backgroundContext = "";
        }
        if (elem.hasAttribute("borderAttrs")) {
            borderContext = elem.getAttribute("borderAttrs");
        } else {
            borderContext = "";
        }

    }

    /**
     * Determines whether this component is inside or outside the base graph.
     *
     * @return true if this SG global component is inside the base graph,
     * otherwise false.
     */
    public boolean isInside() {
        boolean inside = false;
        if (elem.hasAttribute("location")) {
            String loc = elem.getAttribute("location");
            // Only "inside", in any case, counts as inside; missing or other values mean outside.
            inside = loc.equalsIgnoreCase("inside");
        }

        return inside;
    }

    /**
     * Sets whether this component should be inside or outside the graph.
     *
     * @param inside
     *            If true, place the component inside the graph. If false, place
     *            it outside the graph.
     */
    public void setInside(boolean inside) {
        // not changable
        if (!isPositionEnabled()) {
            return;
        }

        String loc = inside ? "inside" : "outside";
        String oldloc = elem.getAttribute("location");
        // The comparison ignores case. A missing attribute reads as "" and never matches, so the
        // first call always proceeds.
        if (loc.equalsIgnoreCase(oldloc)) {
            return;
        }

        // The undo snapshot holds location ("outside" when absent), the live alignx and aligny,
        // and orient. Undo's "Location" branch restores from exactly these attributes, so it must
        // be taken before anything changes.
        if ((Object) listener != null) {
            Element savedElem = elem.getOwnerDocument().createElement(
                    "Location");
            // insert location
            if (elem.hasAttribute("location")) {
                savedElem.setAttribute("location", elem.getAttribute("location"));
            } else {
                savedElem.setAttribute("location", "outside");
            }
            // write out the alignx and aligny for any location element
            float alignx = this.getAlignmentX();
            float aligny = this.getAlignmentY();

            savedElem.setAttribute("alignx", Float.toString(alignx));

            savedElem.setAttribute("aligny", Float.toString(aligny));

            // orient
            if (elem.hasAttribute("orient")) {
                savedElem.setAttribute("orient", elem.getAttribute("orient"));
            }
            listener.actionPerformed(new SGActionEvent(this, savedElem));
        }

        elem.setAttribute("location", loc);
        // Dropping orient lets _setInside pick the orientation for the new position, since
        // _setInside only writes orient where none exists.
        elem.removeAttribute("orient"); // need to re-derive orientation from
        // position
        _setInside(inside);

        _update(); // invalidate & validate
    }

    /**
     * Handles the setting of this component inside and outside the base graph.
     * This method handles the logic of setting this SG global legend inside and
     * outside of the graph.
     *
     * @param inside
     *            If true, place the component inside the graph. If false, place
     *            it outside the graph.
     */
    private void _setInside(boolean inside) {

        // reset position information
        int curpos = inside ? inpos : outpos;

        switch (curpos) {
            // Code 0 depends on the side. Inside, it is a vertical legend centered on both axes
            // with hAlign and vAlign removed. Outside there is no center, so it goes to the bottom
            // center, horizontal.
            case 0:
                if (inside) {
                    if (elem.hasAttribute("hAlign")) {
                        elem.removeAttribute("hAlign");
                    }
                    if (elem.hasAttribute("vAlign")) {
                        elem.removeAttribute("vAlign");
                    }
                    this.setAlignmentY(0.5F); // this is centered vertically
                    if (!elem.hasAttribute("orient")) {
                        elem.setAttribute("orient", "vertical");
                    }
                } else {
                    // for outside legend is at the bottom
                    elem.setAttribute("hAlign", "center");
                    elem.setAttribute("vAlign", "bottom");
                    this.setAlignmentY(1F); // bottom
                    this.setHorizontal(true);
                }
                this.setAlignmentX(0.5f); // center
                break;
            case 1:
                // set the position parameters for top
                elem.setAttribute("hAlign", "center");
                elem.setAttribute("vAlign", "top");
                if (!elem.hasAttribute("orient")) {
                    elem.setAttribute("orient", "horizontal");
                }
                this.setAlignmentX(0.5f);
                this.setAlignmentY(0f);
                this.setHorizontal(true);
                break;
            case 2:
                // set the position parameters for top-right
                elem.setAttribute("hAlign", "right");
                elem.setAttribute("vAlign", "top");
                if (!elem.hasAttribute("orient")) {
                    elem.setAttribute("orient", "vertical");
                }
                this.setAlignmentX(1f);
                this.setAlignmentY(0f);

                break;
            case 3:
                // set the position parameters for right
                elem.setAttribute("hAlign", "right");
                elem.setAttribute("vAlign", "center");
                if (!elem.hasAttribute("orient")) {
                    elem.setAttribute("orient", "vertical");
                }
                this.setAlignmentX(1f);
                this.setAlignmentY(0.5f);
                this.setHorizontal(false);
                break;
            case 4:
                // set the position parameters for bottom-right
                elem.setAttribute("hAlign", "right");
                elem.setAttribute("vAlign", "bottom");
                this.setAlignmentX(1f);
                this.setAlignmentY(1f);
                break;
            case 5:
                // set the position parameters for bottom
                elem.setAttribute("hAlign", "center");
                elem.setAttribute("vAlign", "bottom");
                if (!elem.hasAttribute("orient")) {
                    elem.setAttribute("orient", "horizontal");
                }
                this.setAlignmentX(0.5f);
                this.setAlignmentY(1f);
                this.setHorizontal(true);
                break;
            case 6:
                // set the position parameters for bottom-left
                elem.setAttribute("hAlign", "left");
                elem.setAttribute("vAlign", "bottom");
                this.setAlignmentX(0f);
                this.setAlignmentY(1f);
                break;
            case 7:
                // set the position parameters for left
                elem.setAttribute("hAlign", "left");
                elem.setAttribute("vAlign", "center");
                if (!elem.hasAttribute("orient")) {
                    elem.setAttribute("orient", "vertical");
                }
                this.setAlignmentX(0f);
                this.setAlignmentY(0.5f);
                this.setHorizontal(false);
                break;
            case 8:
                // set the position parameters for top-left
                elem.setAttribute("hAlign", "left");
                elem.setAttribute("vAlign", "top");
                this.setAlignmentX(0f);
                this.setAlignmentY(0f);
                break;
            // A code outside 0..8, such as the -1 left by an unfinished computation, stores the
            // auto-align strategy instead of an alignment.
            default:
                // AUTO
                elem.setAttribute("autoalign", auto);
        }
        // checking for orientation
        if (elem.hasAttribute("orient")) {
            this.setHorizontal(!"vertical".equalsIgnoreCase(elem
                    .getAttribute("orient")));
        }

        // Move to either the overlay or the region depending on inside value.
        Container parent = getParent();
        // The legend is removed and added back so the container holds it either as an inset at
        // index 0 or as an outside legend.
        if (parent instanceof SGGraphOverlay) {
            SGGraphOverlay oc = (SGGraphOverlay) parent;
            oc.remove(this);
            ArrayList plots = oc.getAllPlots();
            // reconnect the plots
            for (int i = 0;i < plots.size();i++) {
                ((Overlay) plots.get(i)).reconnect();
                // Reconnect the heatmap again if it is in any of the overlay.
                if (plots.get(i) instanceof SGHeatMapOverlay) {
                    SGHeatMapOverlay heatmap = (SGHeatMapOverlay) plots.get(i);
                    heatmap.reconnect();
                    heatmap.setReconnectRequired(true);
                }
            }
            // restore the opacity from the document
            String opaque = elem.getAttribute("opaque");
            // Only an explicit "true" makes the legend opaque; a missing or other value leaves it
            // transparent.
            if (!(opaque.length() == 0) && "true".equalsIgnoreCase(opaque)) {
                this.setOpaque(true);
            } else {
                this.setOpaque(false);
            }

            if (inside) {
                oc.add(this, 0);
                // The cache for the side just entered is cleared and recomputed from the alignment
                // on the next get.
                inValid = false;
            } else {
                oc.addLegend(this);
                outValid = false;
            }
            setSize(oc.getWidth(), oc.getHeight());
        } else if (parent instanceof RegionContainer) {
            RegionContainer oc = (RegionContainer) parent;
            // A legend in a region may be registered either as an Inset or as a legend. Both
            // registrations are cleared before it is added back in one role.
            oc.remove(this, "Inset");
            oc.removeLegend(this);
            if (inside) {
                oc.add(this, 0, "Inset");
                inValid = false;
            } else {
                oc.addLegend(this);
                outValid = false;
            }
            setSize(oc.getWidth(), oc.getHeight());
        }
    }

    /**
     * Checks if this legend's position is enabled to be changed via a method
     * call. The position is enabled when the parent is an
     * OverlayLayoutInterface; the result is computed once and cached.
     *
     * @return true if this legend's position can be changed via a method call,
     * and false otherwise.
     */
    public boolean isPositionEnabled() {
        Container parent = getParent();

        // This is decided once, on the first call. If the legend has no OverlayLayoutInterface
        // parent at that moment, positioning stays disabled even after it is added to one.
        if (position == UNINTIALIZED) {
            position = parent instanceof OverlayLayoutInterface ? ENABLED
                    : DISABLED;
        }

        return (position == ENABLED);
    }

    /**
     * Returns the position of this component inside of the base graph, expressed
     * as the nearest compass direction position derived from alignx and aligny.
     * Returns 0 if alignx and aligny are both centered.
     *
     * @return The value that expresses the nearest compass direction position of
     * this legend inside of the base graph.
     */
    public int getInsidePosition() {
        // The code stays cached until inValid is cleared. Anything that changes the alignment
        // outside the position setters must clear inValid, or the old code is returned.
        if (inValid) {
            return inpos;
        }
        float alignx = this.getAlignmentX();
        float aligny = this.getAlignmentY();
        inpos = -1;

        // Each axis splits into [0, 0.25) for left or top, (0.75, 1] for right or bottom, and the
        // band in between for center. Codes: 0 center, 1 top, 2 top-right, 3 right, 4
        // bottom-right, 5 bottom, 6 bottom-left, 7 left, 8 top-left. Examples: alignx 0.9 with
        // aligny 0.1 gives 2; alignx 0.5 with aligny 0.8 gives 5; 0.5 with 0.5 gives 0.
        if (alignx < 0.25f) {
            if (aligny < 0.25f) {
                inpos = 8;
            } else if (aligny > 0.75f) {
                inpos = 6;
            } else {
                inpos = 7;
            }
        } else if (alignx > 0.75f) {
            if (aligny < 0.25f) {
                inpos = 2;
            } else if (aligny > 0.75f) {
                inpos = 4;
            } else {
                inpos = 3;
            }
        } else if (aligny < 0.25f) {
            inpos = 1;
        } else if (aligny > 0.75f) {
            inpos = 5;
        } else {
            // centered
            inpos = 0;
        }

        inValid = true;
        return inpos;
    }

    /**
     * Sets the position of this component inside of the base graph, expressed as
     * the nearest compass direction position.
     * <p>
     * This method calculates the position on the side of the plot board/region
     * near the compass direction and specified by the <b>position</b>.
     *
     * @param position
     *            The numeric constant whose value expresses the nearest compass
     *            direction position of this legend inside of the base graph.
     */
    public void setInsidePosition(int position) {

        // not changable
        if (!isPositionEnabled()) {
            return;
        }

        Container parent = getParent();
        // Only these two container kinds can re-place the legend. Any other parent ignores the
        // request even when positioning is enabled.
        if (!((parent instanceof OverlayContainer) || (parent instanceof RegionContainer))) {
            return;
        }

        // The snapshot is the same as in setInside. It has to be taken before inpos and the
        // alignment are overwritten.
        if ((Object) listener != null) {
            Element savedElem = elem.getOwnerDocument().createElement(
                    "Location");
            // insert location
            if (elem.hasAttribute("location")) {
                savedElem.setAttribute("location", elem.getAttribute("location"));
            } else {
                savedElem.setAttribute("location", "outside");
            }
            // write out the alignx and aligny for any location element
            float alignx = this.getAlignmentX();
            float aligny = this.getAlignmentY();

            savedElem.setAttribute("alignx", Float.toString(alignx));

            savedElem.setAttribute("aligny", Float.toString(aligny));

            // orient
            if (elem.hasAttribute("orient")) {
                savedElem.setAttribute("orient", elem.getAttribute("orient"));
            }
            listener.actionPerformed(new SGActionEvent(this, savedElem));
        }

        // The cache is set straight to the requested code, so getInsidePosition returns it without
        // deriving it from alignment.
        inpos = position;
        inValid = true;

        // An explicit position replaces auto alignment. The attribute is dropped, and the
        // preferred locations and the strategy are reset to 0.
        if (elem.hasAttribute("autoAlign")) {
            // user explicitly chooses align, to clear auto-align
            elem.removeAttribute("autoAlign");
            setPreferredLocations(SGGraphOverlay.PREFERRED_LOCTIONS);
            setAutoAlignStrategy(0);
        }

        // AUTO uses horizontal orientation
        boolean horizontal = false;
        // Only 1 (top), 5 (bottom) and the auto default end horizontal; every other code leaves
        // the legend vertical. The corner cases 2, 4, 6 and 8 do not write orient.
        switch (position) {
            // Center is stored as vAlign "bottom" with orient "vertical" but aligned at 0.5/0.5.
            // _setLocationProperties relies on that orient to tell it apart from bottom.
            case 0:
                // set the position parameters for center
                elem.setAttribute("hAlign", "center");
                elem.setAttribute("vAlign", "bottom");
                elem.setAttribute("orient", "vertical");
                this.setAlignmentX(0.5f);
                this.setAlignmentY(0.5f);
                break;
            case 1:
                // set the position parameters for top
                elem.setAttribute("hAlign", "center");
                elem.setAttribute("vAlign", "top");
                elem.setAttribute("orient", "horizontal");
                this.setAlignmentX(0.5f);
                this.setAlignmentY(0f);
                horizontal = true;
                break;
            case 2:
                // set the position parameters for top-right
                elem.setAttribute("hAlign", "right");
                elem.setAttribute("vAlign", "top");
                this.setAlignmentX(1f);
                this.setAlignmentY(0f);
                break;
            case 3:
                // set the position parameters for right
                elem.setAttribute("hAlign", "right");
                elem.setAttribute("vAlign", "center");
                elem.setAttribute("orient", "vertical");
                this.setAlignmentX(1f);
                this.setAlignmentY(0.5f);
                break;
            case 4:
                // set the position parameters for bottom-right
                elem.setAttribute("hAlign", "right");
                elem.setAttribute("vAlign", "bottom");
                this.setAlignmentX(1f);
                this.setAlignmentY(1f);
                break;
            case 5:
                // set the position parameters for bottom
                elem.setAttribute("hAlign", "center");
                elem.setAttribute("vAlign", "bottom");
                elem.setAttribute("orient", "horizontal");
                this.setAlignmentX(0.5f);
                this.setAlignmentY(1f);
                horizontal = true;
                break;
            case 6:
                // set the position parameters for bottom-left
                elem.setAttribute("hAlign", "left");
                elem.setAttribute("vAlign", "bottom");
                this.setAlignmentX(0f);
                this.setAlignmentY(1f);
                break;
            case 7:
                // set the position parameters for left
                elem.setAttribute("hAlign", "left");
                elem.setAttribute("vAlign", "center");
                elem.setAttribute("orient", "vertical");
                this.setAlignmentX(0f);
                this.setAlignmentY(0.5f);
                break;
            case 8:
                // set the position parameters for top-left
                elem.setAttribute("hAlign", "left");
                elem.setAttribute("vAlign", "top");
                this.setAlignmentX(0f);
                this.setAlignmentY(0f);
                break;
            default:
                elem.setAttribute("autoalign", auto);
                horizontal = true;
        }
        if (horizontal != this.isHorizontal()) {
            this.setHorizontal(horizontal);
        }
        // Index 0 is painted last by Swing, so the re-added legend is drawn above the plots.
        if (parent instanceof OverlayContainer) {
            // Move the legend to the top of the component list
            OverlayContainer oc = (OverlayContainer) parent;
            oc.remove(this);
            oc.add(this, 0);
            oc.setDirty();
            oc.invalidate();
            oc.validate();

        } else if (parent instanceof RegionContainer) {

            RegionContainer oc = (RegionContainer) parent;
            oc.remove(this, "Inset");
            oc.removeLegend(this);
            // In a region the default outer pad is attached before the legend goes back in as an
            // Inset.
            StatGraph.addDefaultOuterPad(elem, this);
            oc.add(this, 0, "Inset");
            oc.invalidate();
            oc.validate();
        }

        _update(); // invalidate & validate

    }

    /**
     * Returns the position of this component outside of the base graph, derived
     * from alignx and aligny: 7 (left), 3 (right), 1 (top) or 5 (bottom).
     *
     * @return The outside position of this legend.
     */
    public int getOutsidePosition() {
        if (outValid) {
            return outpos;
        }
        float alignx = this.getAlignmentX();
        float aligny = this.getAlignmentY();
        outpos = -1;

        // Left and right are tested before top. So alignx 0.1 with aligny 0.1 gives 7, not 1, and
        // anything not left, right or top counts as bottom.
        if (alignx < 0.25f) {
            outpos = 7;
        } else if (alignx > 0.75f) {
            outpos = 3;
        } else if (aligny < 0.25f) {
            outpos = 1;
        } else {
            outpos = 5;
        }
        outValid = true;
        return outpos;
    }

    /**
     * Sets the position of this component outside of the base graph.
     *
     * @param position
     *            The outside position of this legend.
     */
    public void setOutsidePosition(int position) {

        if (!isPositionEnabled()) {
            return;
        }

        Container parent = getParent();
        if (!((parent instanceof OverlayContainer) || (parent instanceof RegionContainer))) {
            return;
        }

        if ((Object) listener != null) {
            Element savedElem = elem.getOwnerDocument().createElement(
                    "Location");
            // insert location
            if (elem.hasAttribute("location")) {
                savedElem.setAttribute("location", elem.getAttribute("location"));
            } else {
                savedElem.setAttribute("location", "outside");
            }
            // write out the alignx and aligny for any location element
            float alignx = this.getAlignmentX();
            float aligny = this.getAlignmentY();

            savedElem.setAttribute("alignx", Float.toString(alignx));

            savedElem.setAttribute("aligny", Float.toString(aligny));

            // orient
            if (elem.hasAttribute("orient")) {
                savedElem.setAttribute("orient", elem.getAttribute("orient"));
            }
            listener.actionPerformed(new SGActionEvent(this, savedElem));
        }

        outpos = position;
        outValid = true;

        if (elem.hasAttribute("autoAlign")) {
            // user explicitly chooses align, to clear auto-align
            elem.removeAttribute("autoAlign");
            setPreferredLocations(SGGraphOverlay.PREFERRED_LOCTIONS);
            setAutoAlignStrategy(0);
        }

        boolean horizontal = false;
        // set the alignment for the position
        switch (position) {
            case 0:
            // There is no outside center, so 0 is placed like 5: bottom center, horizontal.
            case 5:
                // set the position parameters for bottom
                elem.setAttribute("hAlign", "center");
                elem.setAttribute("vAlign", "bottom");
                elem.setAttribute("orient", "horizontal");
                this.setAlignmentX(0.5f);
                this.setAlignmentY(1f);
                horizontal = true;
                break;
            case 1:
                // set the position parameters for top
                elem.setAttribute("hAlign", "center");
                elem.setAttribute("vAlign", "top");
                elem.setAttribute("orient", "horizontal");
                this.setAlignmentX(0.5f);
                this.setAlignmentY(0f);
                horizontal = true;
                break;
            case 3:
                // set the position parameters for right
                elem.setAttribute("hAlign", "right");
                elem.setAttribute("vAlign", "center");
                elem.setAttribute("orient", "vertical");
                this.setAlignmentX(1f);
                this.setAlignmentY(0.5f);
                break;
            case 7:
                // set the position parameters for left
                elem.setAttribute("hAlign", "left");
                elem.setAttribute("vAlign", "center");
                elem.setAttribute("orient", "vertical");
                this.setAlignmentX(0f);
                this.setAlignmentY(0.5f);
                break;
            // Any other code, including -1 and the corner codes, falls back to auto alignment with
            // horizontal orientation.
            default:
                // AUTO uses horizontal orientation
                elem.setAttribute("autoalign", auto);
                horizontal = true;
        }
        if (horizontal != this.isHorizontal()) {
            this.setHorizontal(horizontal);
        }
        if (parent instanceof SGGraphOverlay) {
            SGGraphOverlay oc = (SGGraphOverlay) parent;
            // reconnect the plots
            ArrayList plots = oc.getAllPlots();
            // The plots are reconnected before the legend leaves the overlay and comes back as an
            // outside legend. Heat maps get a second reconnect and are flagged for another one.
            for (int i = 0;i < plots.size();i++) {
                ((Overlay) plots.get(i)).reconnect();
                // Reconnect the heatmap again if it is in any of the overlay.
                if (plots.get(i) instanceof SGHeatMapOverlay) {
                    SGHeatMapOverlay heatmap = (SGHeatMapOverlay) plots.get(i);
                    heatmap.reconnect();
                    heatmap.setReconnectRequired(true);
                }
            }
            oc.remove(this);
            // Remove padAttrs for outside legends
            Element outerPadAttrs = StatGraph.getOptionAttrsElement(elem,
                    "OuterPadAttrs");
            // Here the padding is rebuilt only when the legend is unpadded and still carries
            // OuterPadAttrs. setBorder(null) discards the current compound so parseBorderOpts
            // rebuilds it from the document.
            if (!pad && outerPadAttrs != null) {
                elem.removeChild(outerPadAttrs);
                this.setBorder(null); // reset the border attributes to reset the
                // padding
                LegendParser.addLegendSpacer(elem);
                StatGraph.addDefaultOuterPad(elem, this);
                StatGraph.parseBorderOpts(graph, this, elem, null);
            }
            oc.addLegend(this);

            oc.setDirty();
            oc.invalidate();
            oc.validate();

        } else if (parent instanceof RegionContainer) {

            RegionContainer oc = (RegionContainer) parent;
            oc.remove(this, "Inset");
            oc.removeLegend(this);

            // Remove padAttrs for outside legends
            Element outerPadAttrs = StatGraph.getOptionAttrsElement(elem,
                    "OuterPadAttrs");
            if (!pad && outerPadAttrs != null) {
                elem.removeChild(outerPadAttrs);
            }

            // In a region the border is always rebuilt from the document, whether or not
            // OuterPadAttrs was removed.
            this.setBorder(null); // reset the border attributes to reset the
            // padding
            LegendParser.addLegendSpacer(elem);
            StatGraph.addDefaultOuterPad(elem, this);
            StatGraph.parseBorderOpts(graph, this, elem, null);

            oc.addLegend(this);

            oc.invalidate();
            oc.validate();
        }

        _update(); // invalidate & validate
    }

    /**
     * Return the unique ID String associated with this SGT component
     *
     * @return the unique ID String
     */
    public Object getElementID() {
        return name;
    }

    /**
     * Checks if this legend is selected.
     *
     * @return <b>true</b> if this legend is selected, otherwise <b>false</b>.
     */
    public boolean isSelected() {
        return selected;
    }

    /**
     * Border for the selection
     */
    final static javax.swing.border.Border selectionBorder = BorderFactory
            .createLineBorder(Color.YELLOW, 2);

    /**
     * Sets the selection flag of this legend and repaints it.
     *
     * @param selected
     *            The selection state, where <i>false</i> indicates that this
     *            legend is unselected and <i>true</i> indicates that this legend
     *            is selected.
     */
    public void setSelected(boolean selected) {
        // Only a real change repaints. The overlay is marked dirty so its cached base plot is
        // redrawn around the new selection state.
        if (this.selected != selected) {
            Container c = getParent();
            if (c instanceof SGGraphOverlay) {
                // the base plot cannot be reused
                ((SGGraphOverlay) c).setDirty();
            }

            this.selected = selected;
            repaint();
        }
    }

    /**
     * Sets the border of the continuous key legend.
     * <p>
     * <b>onOrOff</b> contains a String which holds "On" or "Off" text.
     *
     * @param onOrOff
     *            The localized "On" text turns on the border of the continuous
     *            key legend, any other text turns it off and null removes the
     *            setting.
     */
    public void setBorderOn(String onOrOff) {

        // The border attribute is copied only when present. Undo's "Border" branch treats its
        // absence as no border.
        if ((Object) listener != null) {
            Element savedElem = elem.getOwnerDocument().createElement(
                    "Border");
            if (elem.hasAttribute("border")) {
                savedElem.setAttribute("border", elem.getAttribute("border"));
            }
            listener.actionPerformed(new SGActionEvent(this, savedElem));
        }
        // reverse of getBorderOn
        if ((onOrOff != null)) {
            if (onOrOff.equalsIgnoreCase(RB.getStringResource("on.txt"))) {
                onOrOff = "true";
            } else {
                onOrOff = "false";
            }
        } else {
            onOrOff = "";
        }
        _setBorderOn(onOrOff);

        _update(); // invalidate & validate
    }

    /**
     * Sets the border of the continuous key legend. This method is used when the
     * border is turn on or off on the graph.
     *
     * @param onOrOff
     *            The boolean value <b>true</b> turns on the border of the
     *            continuous key legend, and false may turn it off.
     */
    public void setBorderOn(boolean onOrOff) {

        if ((Object) listener != null) {
            Element savedElem = elem.getOwnerDocument().createElement(
                    "Border");
            if (elem.hasAttribute("border")) {
                savedElem.setAttribute("border", elem.getAttribute("border"));
            }
            listener.actionPerformed(new SGActionEvent(this, savedElem));
        }
        // reverse of getBorderOn
        String value = onOrOff ? "true" : "false";
        /*
         * recalculate the size and location of the component when the border is
         * turned on or off
         */
        _setBorderOn(value);
        _update();
    }

    /**
     * This method is used for SetProperties method to handle the turning on and
     * off the border of the legend.
     *
     * @param onOrOff
     *            The valid values are "true" to turn the border of the legend or
     *            "false" to turn off the border.
     */
    private void _setBorderOn(String onOrOff) {

        boolean borderOn;
        // Null or empty removes the attribute, leaving no border. Only "true", in any case, draws
        // one; any other value is stored but draws nothing.
        if ((onOrOff == null) || (onOrOff.length() == 0)) {
            elem.removeAttribute("border");
            borderOn = false;
        } else {
            elem.setAttribute("border", onOrOff);
            borderOn = onOrOff.equalsIgnoreCase("true");
        }

        if (borderOn) {
            _setBorder(_getBorderStyle());
        } else {
            _setBorder(null);
        }

    }

    /**
     * Determines whether or not the border of this continuous color key legend
     * is turned on. Returns a string of "On" or "Off".
     *
     * @return if the border of this continuous color key legend is turned on, the
     * method returns "On" otherwise "Off".
     */
    public String getBorderOn() {

        String borderValue = elem.hasAttribute("border") ? elem
                .getAttribute("border") : "";

        // Only "true" in the document counts as on; a missing attribute reads as off.
        if ("true".equalsIgnoreCase(borderValue)) {

            return RB.getStringResource("on.txt");

        } else {

            return RB.getStringResource("off.txt");
        }

    }

    /**
     * Determines whether or not the border of the continuous key legend is turned
     * on.
     *
     * @return true if the border for the continuous key legend is turned on;
     * otherwise, returns false
     */
    public boolean isBorderOn() {
        String borderValue = elem.hasAttribute("border") ? elem
                .getAttribute("border") : "";
        if ("true".equalsIgnoreCase(borderValue)) {
            return true;
        }
        return false;
    }

    /**
     * Determines whether or not the background of this continuous color key
     * legend is turned on. Returns a string of "On" or "Off".
     *
     * @return if the background of this continuous color key legend is turned on,
     * the method returns "On" otherwise "Off".
     */
    public String getBackgroundOn() {

        boolean on = isOpaque();

        if (on) {
            return RB.getStringResource("on.txt");
        }
        return RB.getStringResource("off.txt");
    }

    /**
     * Determines whether or not the background of the continuous color key legend
     * is turned on.
     *
     * @return true if the background for the continuous color key legend is
     * turned on; otherwise, returns false.
     */
    public boolean isBackgroundOn() {
        return backgroundOn;
    }

    /**
     * Flag to determine whether the background is turned on.
     */
    private boolean backgroundOn = false;

    /**
     * Sets the background of this continuous color key legend to be opaque
     *
     * @param opaque
     *            <b>true</b> if the background is opaque; <b>false</b>
     *            otherwise.
     */
    public void setOpaque(boolean opaque) {

        // backgroundOn follows every setOpaque call, including those from _setInside and
        // _setBackgroundOn.
        backgroundOn = opaque;
        super.setOpaque(opaque);
    }

    /**
     * Sets the background of this continuous color key legend to be transparent
     *
     * @param onOrOff
     *            The localized "On" text makes the background opaque, the
     *            localized automatic text or any other text makes it
     *            transparent.
     */
    public void setBackgroundOn(String onOrOff) {
        if ((Object) listener != null) {
            Element savedElem = elem.getOwnerDocument().createElement(
                    "Opaque");
            if (elem.hasAttribute("opaque")) {
                savedElem.setAttribute("opaque", elem.getAttribute("opaque"));
            }
            listener.actionPerformed(new SGActionEvent(this, savedElem));
        }
        // reverse of getBackgroundOn
        if ((onOrOff != null)) {
            // The localized automatic text is tested first and by prefix, so any text starting
            // with it gives "". That "" sets opaque="false" just as an unknown text does.
            if (onOrOff.startsWith(RB.getStringResource("automatic.txt"))) {
                onOrOff = "";
            } else if (onOrOff.equalsIgnoreCase(RB.getStringResource("on.txt"))) {
                onOrOff = "true";
            } else {
                onOrOff = "false";
            }
        } else {
            onOrOff = "";
        }
        _setBackgroundOn(onOrOff);
        // With a property change listener the repaint is delegated to it; otherwise the whole
        // graph container repaints.
        if (pcl != null) {
            pcl.propertyChange(new PropertyChangeEvent(this, "repaint", null,
                    null));
        } else {
            graph.getGraphContainer().repaint();
        }
    }

    /**
     * Sets the background of this continuous color key legend to be transparent
     *
     * @param onOrOff
     *            <b>true</b> if the background is opaque; <b>false</b>
     *            otherwise.
     */
    public void setBackgroundOn(boolean onOrOff) {
        if ((Object) listener != null) {
            Element savedElem = elem.getOwnerDocument().createElement(
                    "Opaque");
            // The snapshot takes the live opacity, not the document attribute.
            String value = this.isOpaque() ? "true" : "false";
            savedElem.setAttribute("opaque", value);
            listener.actionPerformed(new SGActionEvent(this, savedElem));
        }

        String value = onOrOff ? "true" : "false";
        _setBackgroundOn(value);
        if (pcl != null) {
            pcl.propertyChange(new PropertyChangeEvent(this, "repaint", null,
                    null));
        } else {
            graph.getGraphContainer().repaint();
        }
    }

    /**
     * This method handles the logic of setting the background to be opaque or
     * transparent
     *
     * @param value
     *            "true" makes the background opaque; any other value makes it
     *            transparent.
     */
    private void _setBackgroundOn(String value) {
        boolean on = false;

        if (value.equalsIgnoreCase("true")) {
            on = true;
        } else {
            on = false;
        }

        if (on) {
            // opaque
            setOpaque(true);
            elem.setAttribute("opaque", "true");

            // An explicit backgroundColor attribute wins over the LegendFill style color.
            FillAttrs fs = new FillAttrs();
            GraphStyle.setDefaultFillStyle(graph, backgroundContext, fs,
                    "LegendFill");
            java.awt.Color bgColor = StatGraph.parseAttrColor("backgroundColor",
                    graph, elem);
            if (bgColor == null) {
                bgColor = fs.getColor();
            }

            _setBackgroundColor(bgColor);
        } else {
            setOpaque(false);
            elem.setAttribute("opaque", "false");
        }
        Container c = getParent();
        if (c instanceof SGGraphOverlay) {
            ((SGGraphOverlay) c).setDirty();
        }
    }

    /**
     * Fetches the FillAttrs currently set as default.
     *
     * @return The FillAttrs for the legend.
     */
    private FillAttrs _getDefaultBackground() {

        FillAttrs fs = new FillAttrs();

        // Apply predefined style
        GraphStyle
                .setDefaultFillStyle(graph, backgroundContext, fs, "LegendFill");

        if (defaultBackgroundColor != null) {
            java.awt.Color color = null;
            // A value containing ':' is a style element and attribute reference resolved through
            // the graph style. Any other value is upper-cased and converted by SAS2JavaColor. If
            // neither gives a color, the LegendFill color stays.
            if (defaultBackgroundColor.indexOf(":") >= 0) {
                String en = GraphStyle.parseStyleElementName(defaultBackgroundColor);
                String an = GraphStyle
                        .parseStyleAttributeName(defaultBackgroundColor);
                if (en != null) {
                    color = GraphStyle.SAS2JavaColor(graph.style.getStyleAttribute(
                            en, an));
                }
            } else {
                color = GraphStyle.SAS2JavaColor(defaultBackgroundColor
                        .toUpperCase());
            }
            if (color != null) {
                fs.setColor(color);
            }
        }
        return fs;
    }

    /**
     * A flag used to determine if this legend is the outside legend with the pad
     * attributes applied
     */
    boolean pad = true;
    /**
     * Property change listener, which is informed when the legend needs to be
     * repainted or laid out again.
     */
    PropertyChangeListener pcl;

    /**
     * Saves the current document attributes as the defaults.
     */
    protected void createDefaultAttrs() {
        // This snapshots the document as it stands. Setters call it lazily on their first edit, so
        // the defaults are whatever the document held before that edit.
        defaultBackgroundColor = elem.hasAttribute("backgroundColor") ? elem
                .getAttribute("backgroundColor") : null;
        if (borderAttrs != null) {
            // cloneNode(false) copies the element with its attributes but not its children.
            defaultBorderAttrs = (Element) borderAttrs.cloneNode(false);
        } else {
            defaultBorderAttrs = this.elem.getOwnerDocument()
                    .createElement("BorderAttrs");
        }
        if (elem.hasAttribute("borderAttrs")) {
            defaultBorderAttrs.setAttribute("borderAttrs", elem
                    .getAttribute("borderAttrs"));
        }
        if (titleAttrs != null) {
            defaultTitleAttrs = (Element) titleAttrs.cloneNode(false);
        } else {
            defaultTitleAttrs = this.elem.getOwnerDocument()
                    .createElement("TitleAttrs");
        }
        if (elem.hasAttribute("titleAttrs")) {
            defaultTitleAttrs.setAttribute("titleAttrs", elem
                    .getAttribute("titleAttrs"));
        }
        defaultTitle = elem.hasAttribute("title") ? elem.getAttribute("title")
                : null;

        // pad decides where _setBorder inserts and removes the line border.
        pad = StatGraphContext.hasPads(elem);
    }

    /**
     * Given another CopyDefaultInterface, copy all of it's default attributes to
     * this CopyDefaultInterface.
     *
     * @param oldDefaults
     *            The interface from which defaults are copied.
     */
    public void copyDefaultAttrs(CopyDefaultInterface oldDefaults) {

        if (oldDefaults instanceof SGContinuousLegend) {
            SGContinuousLegend oldLegend = (SGContinuousLegend) oldDefaults;
            // The same default Element objects are shared, not cloned. Sources of any other type
            // are ignored.
            defaultBackgroundColor = oldLegend.defaultBackgroundColor;
            defaultBorderAttrs = oldLegend.defaultBorderAttrs;
            defaultTitleAttrs = oldLegend.defaultTitleAttrs;
            defaultTitle = oldLegend.defaultTitle;
            pad = oldLegend.pad;
        }
    }

    /**
     * Sets the background color of this continuous key legend. The color is
     * applied on the whole legend box.
     *
     * @param color
     *            The desired background color.
     */
    public void setBackgroundColor(java.awt.Color color) {

        // Null means restore the default, which is impossible before defaults exist.
        if (color == null) {
            if (defaultBorderAttrs == null) {
                return;
            }
        }

        if ((Object) listener != null) {
            Element savedElem = elem.getOwnerDocument().createElement(
                    "BackgroundAttrs");
            if (elem.hasAttribute("backgroundColor")) {
                savedElem.setAttribute("backgroundColor", elem
                        .getAttribute("backgroundColor"));
            }
            listener.actionPerformed(new SGActionEvent(this, savedElem));
        }

        _setBackgroundColor(color);

        _update(); // invalidate & validate

    }

    /**
     * This method is used by SetProperties to set the background color of the
     * continuous color key legend. The background color is applied to the whole
     * legend box.
     *
     * @param color
     *            The color to be used to paint the background, or <b>null</b> if
     *            this method should use a default of that defined in the current
     *            graph.
     */
    private void _setBackgroundColor(java.awt.Color color) {
        // Set the background to the panel
        if (defaultBorderAttrs == null) {
            createDefaultAttrs();
        }

        // Null restores the default color and puts back the original backgroundColor attribute, or
        // removes it when there was none.
        if (color == null) {
            color = _getDefaultBackground().getColor();

            if (defaultBackgroundColor != null) {
                elem.setAttribute("backgroundColor", defaultBackgroundColor);
            } else {
                elem.removeAttribute("backgroundColor");
            }
        } else {
            // For an opaque color, getRGB() is 0xFFRRGGBB, so the hex string has eight digits and
            // substring(2) removes the alpha byte. Color(255, 128, 0) gives "ffff8000", then
            // "ff8000", stored as "CXff8000".
            String clr = "CX"
                    + Integer.toHexString(color.getRGB())
                    .substring(2);
            elem.setAttribute("backgroundColor", clr);
        }

        Container c = getParent();
        if (c instanceof SGGraphOverlay) {
            ((SGGraphOverlay) c).setDirty();
        }

        setBackground(color);
    }

    /**
     * Retrieves the color currently set for the background of the legend.
     *
     * @return The background color, or null if it equals the default
     * background color.
     */
    public java.awt.Color getBackgroundColor() {
        java.awt.Color color;

        // When the legend is transparent, the reported color is the one an opaque background would
        // use.
        if (isOpaque()) {
            color = getBackground();
        } else {
            FillAttrs fs = new FillAttrs();
            // Apply predefined style
            GraphStyle.setDefaultFillStyle(graph, backgroundContext, fs,
                    "LegendFill");
            color = StatGraph.parseAttrColor("backgroundColor", graph, elem);
            if (color == null) {
                color = fs.getColor();
            }
        }

        // Null signals the default. The full ARGB values are compared, and
        // setBackgroundColor(null) restores the same default.
        if (color.getRGB() == getDefaultBackgroundColor().getRGB()) {
            return null;
        }

        return color;
    }

    /**
     * Sets the pattern of the legend border, for example, dotted.
     *
     * @param patternName
     *            The pattern style.
     */
    public void setBorderPattern(int patternName) {
        // A negative pattern requests the default, which is impossible before defaults exist.
        if ((defaultBorderAttrs == null) && (patternName < 0)) {
            return;
        }

        if ((Object) listener != null) {
            Element savedElem = (borderAttrs == null) ? elem
                    .getOwnerDocument().createElement("BorderAttrs")
                    : (Element) borderAttrs.cloneNode(false);
            if (elem.hasAttribute("borderAttrs")) {
                savedElem.setAttribute("borderAttrs", elem
                        .getAttribute("borderAttrs"));
            }
            listener.actionPerformed(new SGActionEvent(this, savedElem));
        }

        _setBorderPattern(patternName);

        if (pcl != null) {
            pcl.propertyChange(new PropertyChangeEvent(this, "repaint", null,
                    null));
        } else {
            graph.getGraphContainer().repaint();
        }

    }

    /**
     * Handles the logic of setting the pattern of the style lines used in drawing
     * the border of this color key legend
     *
     * @param pattern
     *            The pattern style.
     */
    private void _setBorderPattern(int pattern) {
        if (defaultBorderAttrs == null) {
            createDefaultAttrs();
        }
        // BorderAttrs is created and attached on the first edit, so there is always a child
        // element to write into.
        if (borderAttrs == null) {
            borderAttrs = this.elem.getOwnerDocument().createElement(
                    "BorderAttrs");
            elem.appendChild(borderAttrs);
        }
        // A negative pattern puts back the saved default attribute, or removes it when the
        // defaults had none.
        if (pattern < 0) {
            LineAttrs ls = _getDefaultBorder();
            pattern = ls.getLinePattern();
            if (defaultBorderAttrs.hasAttribute("pattern")) {
                borderAttrs.setAttribute("pattern", defaultBorderAttrs
                        .getAttribute("pattern"));
            } else if (borderAttrs.hasAttribute("pattern")) {
                borderAttrs.removeAttribute("pattern");
            }
        } else {
            borderAttrs.setAttribute("pattern", Integer.toString(pattern));
        }
        _setBorder(_getBorderStyle());
    }

    /**
     * Retrieves the LineAttrs style currently used to draw the legend border.
     *
     * @return The LineAttrs currently in use.
     */
    private LineAttrs _getBorderStyle() {
        LineAttrs borderStyle = null;

        borderStyle = new LineAttrs();

        // The style defaults are loaded first, and BorderAttrs then overrides them attribute by
        // attribute.
        GraphStyle
                .setDefaultLineStyle(graph, borderContext, borderStyle, "BorderLines");
        if (borderAttrs != null) {
            StatGraph.parseLineAttrs(graph, borderAttrs, borderStyle);
        }
        return borderStyle;
    }

    /**
     * Obtains the client defined default attributes of the border lines.
     *
     * @return The LineAttrs currently in use.
     */
    private LineAttrs _getDefaultBorder() {
        // This is null when defaults were never captured. Callers run createDefaultAttrs first.
        if (defaultBorderAttrs == null) {
            return null;
        }

        LineAttrs ls = new LineAttrs();

        GraphStyle
                .setDefaultLineStyle(graph, borderContext, ls, "BorderLines");
        StatGraph.parseLineAttrs(graph, defaultBorderAttrs, ls);
        return ls;
    }

    /**
     * Obtains the client defined default attributes of the title label.
     *
     * @return TextStyleElement corresponding to the text style.
     */
    private TextStyleElement _getDefaultTitleStyle() {

        if (defaultTitleAttrs == null) {
            return null;
        }

        TextStyleElement textElem = SGTextConverter.getTextElement(graph,
                "LabelText", titleContext, defaultTitleAttrs);

        return textElem;

    }

    /**
     * Retrieves the style of lines currently being used to draw borders for this
     * legend.
     *
     * @return The pattern currently in use.
     */
    public int getBorderPattern() {
        // -1 means the default, the same value setBorderPattern accepts to restore it.
        int borderStyle = _getBorderStyle().getLinePattern();
        // return -1 if the pattern is the same as the default value
        if (borderStyle == getDefaultBorderPattern()) {
            return -1;
        }
        return borderStyle;
    }

    /**
     * Sets the width of the legend border in pixels.
     *
     * @param thickness
     *            The width to be applied.
     */
    public void setBorderWidth(int thickness) {
        // a negative width requests the default width
        if (thickness < 0) {
            if (defaultBorderAttrs == null) {
                return;
            }
        }

        if ((Object) listener != null) {
            Element savedElem = (borderAttrs == null) ? elem
                    .getOwnerDocument().createElement("BorderAttrs")
                    : (Element) borderAttrs.cloneNode(false);
            if (elem.hasAttribute("borderAttrs")) {
                savedElem.setAttribute("borderAttrs", elem
                        .getAttribute("borderAttrs"));
            }
            listener.actionPerformed(new SGActionEvent(this, savedElem));
        }

        _setBorderWidth(thickness);

        _update(); // invalidate & validate
    }

    /**
     * Handle the logic of setting the width of the line used in drawing the
     * border of this color key legend
     *
     * @param size
     *            The width in pixels.
     */
    private void _setBorderWidth(int size) {
        if (defaultBorderAttrs == null) {
            createDefaultAttrs();
        }
        if (borderAttrs == null) {
            borderAttrs = this.elem.getOwnerDocument().createElement(
                    "BorderAttrs");
            elem.appendChild(borderAttrs);
        }
        // Only -1 selects the default here.
        if (size == -1) {
            LineAttrs ls = _getDefaultBorder();
            size = ls.getWidth();
            if (defaultBorderAttrs.hasAttribute("thickness")) {
                borderAttrs.setAttribute("thickness", defaultBorderAttrs
                        .getAttribute("thickness"));
            } else if (borderAttrs.hasAttribute("thickness")) {
                borderAttrs.removeAttribute("thickness");
            }
        } else {
            // Double.toString stores a width of 2 as "2.0".
            borderAttrs.setAttribute("thickness", Double.toString(size));
        }
        _setBorder(_getBorderStyle());
    }

    /**
     * Sets the java.awt.Border for this component. The line border is built from
     * the LinePattern, LineWidth and LineColor of the given style and combined
     * with any existing padding borders; a null style removes the line border.
     *
     * @param borderStyle
     *            - A LineAttrs object containing LineColor, LineStyle and
     *            LineWidth information
     */
    private void _setBorder(LineAttrs borderStyle) {

        // the base plot cannot be reused after a border change
        Container c = getParent();
        if (c instanceof SGGraphOverlay) {
            ((SGGraphOverlay) c).setDirty();
        }

        Border border = this.getBorder();
        // Create a border
        if (borderStyle != null) {
            Color bc = borderStyle.getColor();
            int bp = borderStyle.getLinePattern();
            int bt = borderStyle.getWidth();

            StyledLineBorder lineBorder = new StyledLineBorder(bc, bp, bt);
            // With padding, the border is a CompoundBorder(outer spacing, inner spacing), and the
            // line border is placed between the two so that space stays on both sides of the line.
            if (border instanceof CompoundBorder) {
                CompoundBorder cb = (CompoundBorder) border;
                Border outb = cb.getOutsideBorder();
                Border inb = cb.getInsideBorder();
                // insert the border between the two
                if (pad) {
                    // A previous line border may already sit inside outb or inb. Keeping only the
                    // outer part of outb, or the inner part of inb, replaces that line instead of
                    // stacking a second one.
                    if (outb instanceof CompoundBorder) {
                        // If the outside border is already CompoundBorder,
                        // we have to combine it with the insideborder before we
                        // can set
                        // the new border.
                        this.setBorder(BorderFactory
                                .createCompoundBorder(BorderFactory
                                        .createCompoundBorder(((CompoundBorder) outb)
                                                .getOutsideBorder(), lineBorder),
                                        inb));
                    } else if (inb instanceof CompoundBorder) {
                        this.setBorder(BorderFactory.createCompoundBorder(outb,
                                BorderFactory.createCompoundBorder(lineBorder,
                                        ((CompoundBorder) inb).getInsideBorder())));
                    } else {
                        this.setBorder(BorderFactory
                                .createCompoundBorder(BorderFactory
                                        .createCompoundBorder(outb, lineBorder), inb));
                    }
                } else {
                    // Without padding, the inner border is replaced by the line border, which sits
                    // inside the outer border.
                    this.setBorder(BorderFactory.createCompoundBorder(outb,
                            lineBorder));
                }
            } else {
                // For a single existing border, padding puts the line outside it and no padding
                // puts the line inside it.
                if (pad) {
                    this.setBorder(BorderFactory.createCompoundBorder(lineBorder,
                            border));
                } else {
                    this.setBorder(BorderFactory.createCompoundBorder(border,
                            lineBorder));
                }
            }
        } else {
            // Remove only the line border
            boolean doubleCompound = false;
            if (border instanceof CompoundBorder) {
                CompoundBorder cb = (CompoundBorder) border;
                Border outb = cb.getOutsideBorder();
                Border inb = cb.getInsideBorder();
                // Removal mirrors insertion: in a three-level border the line is the inner part of
                // outb or the outer part of inb, and only that part is dropped.
                if (pad) {
                    if (outb instanceof CompoundBorder) {
                        doubleCompound = true;
                        // When there are more than 2 combined borders, we only
                        // want two at the end so we merge the grandchild border
                        // with
                        // the original inside border.
                        this.setBorder(BorderFactory.createCompoundBorder(
                                ((CompoundBorder) outb).getOutsideBorder(), inb));
                    } else if (inb instanceof CompoundBorder) {
                        doubleCompound = true;
                        this.setBorder(BorderFactory.createCompoundBorder(outb,
                                ((CompoundBorder) inb).getInsideBorder()));
                    }
                }
                if (!doubleCompound) {
                    // At this point we must only have two borders
                    // if a line border is present, the other border(if any) may
                    // be a space border
                    if (((inb instanceof EmptyBorder) || (inb instanceof MatteBorder))
                            && ((outb instanceof EmptyBorder) || (outb instanceof MatteBorder))) {
                        this.setBorder(BorderFactory.createCompoundBorder(outb, inb));
                    } else if ((outb instanceof EmptyBorder)
                            || (outb instanceof MatteBorder)) {
                        this.setBorder(outb);

                    } else if ((inb instanceof EmptyBorder)
                            || (inb instanceof MatteBorder)) {
                        this.setBorder(inb);
                    } else {
                        this.setBorder(null);
                    }
                }
            } else if ((border instanceof EmptyBorder)
                    || (border instanceof MatteBorder)) {
                this.setBorder(border);
            } else {
                this.setBorder(null);
            }
        }
    }

    /**
     * Retrieves the width of lines currently being used to draw borders for this
     * legend.
     *
     * @return The width currently in use.
     */
    public int getBorderWidth() {
        int width = _getBorderStyle().getWidth();

        // -1 means the default, the value setBorderWidth accepts to restore it.
        if (width == getDefaultBorderWidth()) {
            return -1;
        }
        return width;
    }

    /**
     * Retrieves the color currently being used for the border of this legend. As
     * a border is an option in the style document, the color can be null.
     *
     * @return The color currently in use.
     */
    public java.awt.Color getBorderColor() {
        java.awt.Color color = _getBorderStyle().getColor();
        // Null means the default, the value setBorderColor accepts to restore it.
        if (color.getRGB() == getDefaultBorderColor().getRGB()) {
            return null;
        }
        return color;
    }

    /**
     * Sets the color of the border using the Color object specified.
     *
     * @param color
     *            object to be used to draw the border.
     */
    public void setBorderColor(Color color) {
        // A null color requests the default, which is impossible before defaults exist.
        if ((defaultBorderAttrs == null) && (color == null)) {
            return;
        }

        if ((Object) listener != null) {
            Element savedElem = (Element) ((borderAttrs == null) ? elem
                    .getOwnerDocument().createElement("BorderAttrs") : borderAttrs
                    .cloneNode(false));
            if (elem.hasAttribute("borderAttrs")) {
                savedElem.setAttribute("borderAttrs", elem
                        .getAttribute("borderAttrs"));
            }
            listener.actionPerformed(new SGActionEvent(this, savedElem));
        }

        _setBorderColor(color);

        if (pcl != null) {
            pcl.propertyChange(new PropertyChangeEvent(this, "repaint", null,
                    null));
        } else {
            graph.getGraphContainer().repaint();
        }

    }

    /**
     * Handle the logic of setting the color of the line used in drawing the
     * border of this color key legend
     *
     * @param color
     *            The color to be applied.
     */
    private void _setBorderColor(java.awt.Color color) {

        if (defaultBorderAttrs == null) {
            createDefaultAttrs();
        }

        if (borderAttrs == null) {
            borderAttrs = this.elem.getOwnerDocument().createElement(
                    "BorderAttrs");
            elem.appendChild(borderAttrs);
        }

        // A null color puts back the saved default color attribute, or removes it.
        if (color == null) {
            LineAttrs ls = _getDefaultBorder();
            color = ls.getColor();
            if (defaultBorderAttrs.hasAttribute("color")) {
                borderAttrs.setAttribute("color", defaultBorderAttrs
                        .getAttribute("color"));
            } else if (borderAttrs.hasAttribute("color")) {
                borderAttrs.removeAttribute("color");
            }
        } else {
            // This uses the same "CX" plus RGB hex form as the background: opaque blue (0, 0, 255)
            // is stored as "CX0000ff".
            String clr = "CX"
                    + Integer.toHexString(color.getRGB())
                    .substring(2);
            borderAttrs.setAttribute("color", clr);
        }
        Container c = getParent();
        if (c instanceof SGGraphOverlay) {
            ((SGGraphOverlay) c).setDirty();
        }

        _setBorder(_getBorderStyle());
    }

    /**
     * Sets the style used for the border of this continuous key legend as
     * specified by <b>mi</b>.
     *
     * @param mi
     *            The line color, width and pattern to apply to the border.
     */
    public void setBorderStyle(LineInterface mi) {
        if ((Object) listener != null) {
            Element savedElem = (Element) ((borderAttrs == null) ? elem
                    .getOwnerDocument().createElement("BorderAttrs") : borderAttrs
                    .cloneNode(false));
            if (elem.hasAttribute("borderAttrs")) {
                savedElem.setAttribute("borderAttrs", elem
                        .getAttribute("borderAttrs"));
            }
            listener.actionPerformed(new SGActionEvent(this, savedElem));
        }

        // Color, width and pattern are applied in turn, each rebuilding the border. The single
        // snapshot above covers all three for undo.
        _setBorderColor(mi.getLineColor());
        _setBorderWidth(mi.getLineWidth());
        _setBorderPattern(mi.getLinePattern());

        _update(); // invalidate & validate
    }

    /*
     * (non-Javadoc)
     *
     * @see java.awt.Component#setVisible(boolean)
     */
    public void setVisible(boolean show) {
        Container c = getParent();

        // When the trellis layout has hidden components, only the Swing flag changes. The visible
        // attribute and the layout update are skipped.
        if (c instanceof TrellisPlot) {
            TrellisPlot plot = (TrellisPlot) c;
            if (((TrellisLayout) plot.getLayout()).hasHiddenComponents()) {
                super.setVisible(show);
                return;
            }
        }

        elem.setAttribute("visible", Boolean.toString(show));
        super.setVisible(show);

        _update();
    }

    /**
     * Set the visibilty flag without touching the document node.
     */
    void setVisibleInternally(boolean show) {
        super.setVisible(show);
    }

    /**
     * Gets the value of the visible attribute.
     *
     * @return if the visible attribute is set, it returns the value in the
     * attribute otherwise it returns true.
     */
    public boolean getVisibleAttr() {
        // A missing attribute reads as "", which is not "false", so the legend counts as visible.
        return !"false".equalsIgnoreCase(elem.getAttribute("visible"));
    }

    /**
     * Load the visibility flag from the document node to the swing visible flag.
     */
    public void loadVisibleFlag() {
        // This can only hide the legend; "true" or a missing attribute leaves the Swing flag as it
        // is.
        if (elem.hasAttribute("visible")) {
            if ("false".equalsIgnoreCase(elem.getAttribute("visible"))) {
                super.setVisible(false);
            }
        }
    }

    /*
     * (non-Javadoc)
     *
     * @see java.awt.Component#getPreferredSize()
     */
    public Dimension getPreferredSize() {
        // A hidden legend reports 0x0, so layouts reserve no space for it.
        if (isVisible()) {
            return super.getPreferredSize();
        }
        return new Dimension(0, 0);
    }

    /*
     * (non-Javadoc)
     *
     * @see com.ralnoro.graphics.sgedit.statgraph.UndoInterface#undo(java.lang.Object)
     */
    public Object undo(Object state) {
        // An Element state is a tagged snapshot. Each branch captures the current value, applies
        // the saved one and returns the captured value, so the result can be passed back in to
        // redo.
        if (state instanceof Element) {
            Element oldElem = (Element) state;
            // When Util.isSame reports that the snapshot matches the document node, there is
            // nothing to restore.
            if (Util.isSame(oldElem, this.elem)) {
                return null;
            }
            String tag = oldElem.getTagName();
            if ("Border".equals(tag)) {
                String oldValue = elem.getAttribute("border");
                String newValue = oldElem.getAttribute("border");
                _setBorderOn(newValue);
                _update();

                // add border attribute to change back
                if (oldValue.length() > 0) {
                    oldElem.setAttribute("border", oldValue);
                } else {
                    oldElem.removeAttribute("border");
                }

                return oldElem;
            } else if ("BorderAttrs".equals(tag)) {
                // The current BorderAttrs is copied shallowly, which keeps its attributes, before
                // the saved one replaces it.
                Node node = borderAttrs != null ? borderAttrs.cloneNode(false)
                        : elem.getOwnerDocument().createElement("BorderAttrs");
                _setBorderProperties(oldElem);
                _update();

                return node;
            } else if ("Location".equals(tag)) {
                // The value is null when location is absent, so redo removes the attribute instead
                // of writing "".
                String value = elem.hasAttribute("location") ? elem
                        .getAttribute("location") : null;
                float alignx = this.getAlignmentX();
                float aligny = this.getAlignmentY();
                String orient = elem.getAttribute("orient");

                _setLocationProperties(oldElem);

                if (value == null) {
                    oldElem.removeAttribute("location");
                } else {
                    oldElem.setAttribute("location", value);
                }
                // write out the alignx and aligny for any location element
                oldElem.setAttribute("alignx", Float.toString(alignx));

                oldElem.setAttribute("aligny", Float.toString(aligny));

                // getAttribute gives "" when orient is absent, and "" means there was no orient.
                if (orient.length() > 0) {
                    oldElem.setAttribute("orient", orient);
                } else {
                    oldElem.removeAttribute("orient");
                }
                _update();
                return oldElem;

            } else if ("BackgroundAttrs".equals(tag)) {
                Element ba = this.elem.getOwnerDocument()
                        .createElement("BackgroundAttrs");
                if (elem.hasAttribute("backgroundColor")) {
                    ba.setAttribute("backgroundColor", elem
                            .getAttribute("backgroundColor"));
                }

                _setBackgroundProperties(oldElem);
                _update();
                return ba;
            } else if ("Opaque".equals(tag)) {
                Element savedElem = this.elem.getOwnerDocument()
                        .createElement("Opaque");
                // A missing opaque reads as "". Passing "" to _setBackgroundOn turns the
                // background off.
                savedElem.setAttribute("opaque", elem.getAttribute("opaque"));
                String newValue = oldElem.getAttribute("opaque");
                _setBackgroundOn(newValue);
                _update();
                return savedElem;
            } else if ("Title".equals(tag)) {

                String text = elem.getAttribute("title");
                _setTitleText(oldElem);
                // add title attribute to change back

                oldElem.setAttribute("title", text);

                _update();

                return oldElem;

            } else if (tag.equals("TitleAttrs")) {
                Element sla = (Element) (titleAttrs != null ? titleAttrs
                        .cloneNode(false) : elem.getOwnerDocument().createElement(
                        "TitleAttrs"));
                if (elem.hasAttribute("title")) {
                    sla.setAttribute("title", elem.getAttribute("title"));
                }
                if (elem.hasAttribute("titleAttrs")) {
                    sla.setAttribute("titleAttrs", elem.getAttribute("titleAttrs"));
                }

                _setTitleProperties(oldElem);
                _update();
                return sla;

            }

            // Any other tag is a full snapshot from getState. Location is restored first, then
            // title text, title style, background, border, position and auto-align.
            Element savedElem = this.getState();

            _setLocationProperties(oldElem);
            _setTitleText(oldElem);
            _setTitleProperties(oldElem);
            _setBackgroundProperties(oldElem);
            String oldBorder = oldElem.getAttribute("border");
            boolean borderOn = false;
            // Only a saved "true" keeps the border attribute; any other value removes it.
            if (oldBorder.length() > 0) {
                borderOn = oldBorder.equalsIgnoreCase("true");
            }
            if (borderOn) {
                elem.setAttribute("border", "true");
            } else {
                elem.removeAttribute("border");
            }
            _setBorderProperties(oldElem);
            _setPositionProperties(oldElem);
            _setAutoProperties(oldElem);
            _update();

            return savedElem;
        } else if (state instanceof String) {
            String command = (String) state;
            // The string form is "border:<value>". Everything after the first ':' goes to
            // setBorderOn(String), so "border:On" passes "On". The return value carries the
            // current attribute in the same form.
            if (command.startsWith("border")) {
                String value = command.substring(command.indexOf(':') + 1);
                String oldValue = elem.getAttribute("border");
                setBorderOn(value);
                return "border:" + oldValue;
            }
        }
        return null;
    }

    /**
     * Sets the location attributes to what was passed in. It updates the
     * remembered position if it has moved outside or inside.
     *
     * @param newElem the new element from which to get the location information.
     */
    private void _setLocationProperties(Element newElem) {
        boolean curInside = isInside();
        boolean inside = false;
        if (newElem.hasAttribute("location")) {
            String loc = newElem.getAttribute("location");
            inside = loc.equalsIgnoreCase("inside");
        }
        // Location snapshots must carry alignx and aligny. getAttribute returns "" for a missing
        // attribute, and Float.parseFloat throws NumberFormatException on "".
        float alignx = Float.parseFloat(newElem.getAttribute("alignx"));
        float aligny = Float.parseFloat(newElem.getAttribute("aligny"));

        boolean updatePosition = false;
        // Compute saved position. If it is different from the current position,
        // then we must update the location of the item.

        // orient
        if (newElem.hasAttribute("orient")) {
            elem.setAttribute("orient", newElem.getAttribute("orient"));
        } else {
            elem.removeAttribute("orient");
        }
        if (inside) {
            // since inpos and outpos are buffers, we must set them if they have
            // changed
            int savedPos = inpos;
            inpos = -1;

            // This uses the same thresholds as getInsidePosition: below 0.25 is left or top, above
            // 0.75 is right or bottom, and the band in between is center.
            if (alignx < 0.25f) {
                if (aligny < 0.25f) {
                    inpos = 8;
                } else if (aligny > 0.75f) {
                    inpos = 6;
                } else {
                    inpos = 7;
                }
            } else if (alignx > 0.75f) {
                // x is greater than 0.75
                if (aligny < 0.25f) {
                    inpos = 2;
                } else if (aligny > 0.75f) {
                    inpos = 4;
                } else {
                    inpos = 3;
                }
            } else if (aligny < 0.25f) {
                inpos = 1;
            } else if (aligny > 0.75f) {
                // setInsidePosition writes position 0 (center) with vAlign "bottom" and orient
                // "vertical", while position 5 (bottom) always gets orient "horizontal". So a
                // legend centered on x and aligned to the bottom whose saved orient is vertical is
                // read back as 0, not 5.
                if ("vertical".equalsIgnoreCase(newElem.getAttribute("orient"))) {
                    inpos = 0;
                } else {
                    inpos = 5;
                }
            } else {
                // centered
                inpos = 0;
            }
            // The legend is moved again only when the cached inside code was stale or the saved
            // alignment maps to a different code. A valid, unchanged position skips the
            // reparenting in _setInside.
            updatePosition = !inValid || (inpos != savedPos);
        } else {
            int savedPos = outpos;
            outpos = -1;
            // Outside positions collapse onto four sides. For example, alignx 0.5 and aligny 0.5
            // gives 5 (bottom), because there is no outside center.
            if (alignx < 0.25f) {
                outpos = 7;
            } else if (alignx > 0.75f) {
                outpos = 3;
            } else if (aligny < 0.25f) {
                outpos = 1;
            } else {
                outpos = 5;
            }
            updatePosition = !outValid || (outpos != savedPos);
        }
        if (curInside != inside) {
            if (inside) {
                elem.setAttribute("location", "inside");
            } else {
                // outside is the default, so the attribute is removed
                elem.removeAttribute("location");
            }
            updatePosition = true;
        }
        if (updatePosition) {
            // update the inside/outside setting. Set the _setInside
            // again to reflect the right value
            this._setInside(inside);

            // trigger re-layout
            Container c = getParent();
            if (c instanceof SGGraphOverlay) {
                ((SGGraphOverlay) c).setDirty();
            }
        }
    }

    /**
     * Sets the value of the title attributes.
     *
     * @param newElem is the new element from which to extract the attributes.
     */
    private void _setTitleProperties(Element newElem) {

        boolean update = false;
        Element oe = newElem.getTagName().equals("TitleAttrs") ? newElem
                : StatGraph.getOptionAttrsElement(newElem, "TitleAttrs");

        // The title may ride along on a TitleAttrs snapshot, as saveCurrentTitleAttrs adds it, but
        // it is not a text attribute. An element holding only a title counts as having no
        // TitleAttrs: color plus title gives num 1, while title alone gives 0.
        int num = 0;
        if (oe != null) {
            num = oe.getAttributes().getLength();
            // discount for title
            if (oe.hasAttribute("title")) {
                num--;
            }
            if (num == 0) {
                oe = null;
            }
        }
        if (num > 0) {
            if (titleAttrs == null) {
                // When newElem is itself a TitleAttrs element, the node itself is moved into this
                // document node, not a copy.
                elem.appendChild(oe);
                update = true;
            } else if (!Util.isSame(oe, titleAttrs)) {
                elem.replaceChild(oe, titleAttrs);
                update = true;
            }
        } else if (titleAttrs != null) {
            elem.removeChild(titleAttrs);
            update = true;
        }
        if (update) {
            titleAttrs = oe;

            String text = getTitle();
            if ((newElem != null) && newElem.hasAttribute("title")) {
                String newTitle = newElem.getAttribute("title");
                if (!newTitle.equals(text)) {
                    // set the text using method to correctly save state first
                    _setTitleText(newElem);
                    text = newTitle;
                }
                newElem.removeAttribute("title"); // prevent from being parsed
                // twice
            }

            // The title style is reset to the style defaults before oe is applied, so attributes
            // missing from oe fall back to defaults instead of keeping their old values.
            GraphStyle.setDefaultTextStyle(graph, titleContext, legend
                    .getTitleStyle(), "LabelText");
            if (oe != null) {
                StatGraph.parseTextAttrs(graph, oe, legend.getTitleStyle());
            }

        }
    }

    /**
     * Sets the alignment attributes.
     *
     * @param newElem the new element from which to extract the attributes.
     */
    private void _setAutoProperties(Element newElem) {

        String align = newElem.getAttribute("autoAlign");
        String align2 = elem.getAttribute("autoAlign");

        // A missing attribute reads as "", so the attribute is removed only when the document
        // currently has a value.
        if (!align.equalsIgnoreCase(align2)) {
            if (newElem.hasAttribute("autoAlign")) {
                elem.setAttribute("autoAlign", align);
            } else {
                elem.removeAttribute("autoAlign");
            }
        }
    }

    /**
     * Sets the title text from the new text attribute in <b>newElem</b>.
     *
     * @param newElem The attributes are the new element from which to extract the text
     * attribute.
     */
    private void _setTitleText(Element newElem) {
        String text = newElem.getAttribute("title");
        String text2 = elem.getAttribute("title");

        // The compare ignores case, so a change in letter case alone is ignored. An empty text
        // removes the title.
        if (!text.equalsIgnoreCase(text2)) {
            if (newElem.hasAttribute("title") && text.length() > 0) {
                title = text;
                elem.setAttribute("title", title);
            } else {
                elem.removeAttribute("title");
                title = null;
            }
            // text
            super.setTitle(title);
        }
    }

    /**
     * Sets the position attributes to what was passed in. It updates the
     * remembered position if it has moved outside or inside.
     *
     * @param newElem Contains attributes from the newElem element to update the visible
     * components of this legend.
     */
    private void _setPositionProperties(Element newElem) {

        String halign, halign2;
        if (newElem.hasAttribute("hAlign")) {
            halign = newElem.getAttribute("hAlign");
            halign2 = elem.getAttribute("hAlign");
            if (!halign.equalsIgnoreCase(halign2)) {
                elem.setAttribute("hAlign", halign);
            }
        } else {
            halign = "";
            halign2 = elem.getAttribute("hAlign");
            elem.removeAttribute("hAlign");
        }

        String valign, valign2;
        if (newElem.hasAttribute("vAlign")) {
            valign = newElem.getAttribute("vAlign");
            valign2 = elem.getAttribute("vAlign");
            if (!valign.equalsIgnoreCase(valign2)) {
                elem.setAttribute("vAlign", valign);
            }
        } else {
            valign = "";
            valign2 = elem.getAttribute("vAlign");
            elem.removeAttribute("vAlign");
        }

        boolean curInside = isInside();

        String orient, orient2;
        // Any hAlign change makes the legend vertical. "left" maps to 0, center or missing to 0.5,
        // and any other value to 1.
        if (!halign.equalsIgnoreCase(halign2)) {
            if ((halign.equals("") || halign.equalsIgnoreCase("center"))) {
                setHorizontal(false);
                this.setAlignmentX(.5f);
            } else {
                setHorizontal(false);
                if (halign.equalsIgnoreCase("left")) {
                    this.setAlignmentX(0f);
                } else {
                    this.setAlignmentX(1f);
                }
            }
        }
        boolean inside = curInside;
        if (newElem.hasAttribute("location")) {
            String loc = newElem.getAttribute("location");
            inside = loc.equalsIgnoreCase("inside");
        }

        if (!valign.equalsIgnoreCase(valign2)) {
            if (valign.equalsIgnoreCase("top")) {
                this.setAlignmentY(0f);
            } else {
                // A vAlign other than "top" aligns to 1 when it is "bottom" or when the legend is
                // outside. Otherwise an inside legend is centered at 0.5.
                if ((valign.equalsIgnoreCase("bottom") || (!inside))) {
                    this.setAlignmentY(1f);
                } else {
                    this.setAlignmentY(0.5f);
                }
            }
        }

        if (newElem.hasAttribute("orient")) {
            orient = newElem.getAttribute("orient");
            orient2 = elem.getAttribute("orient");
            if (!orient.equalsIgnoreCase(orient2)) {
                if (newElem.hasAttribute("orient")) {
                    elem.setAttribute("orient", orient);
                } else {
                    elem.removeAttribute("orient");
                }
            }
        } else {
            orient = elem.getAttribute("orient");
            orient2 = orient;
        }
        // orient2 equals orient when newElem has no orient. So the orientation only changes when
        // newElem carries a different one.
        if (!orient.equalsIgnoreCase(orient2)) {
            setHorizontal(orient.equalsIgnoreCase("horizontal"));
        }
        // _setInside below reads the cached code for the target side, so the cache is refreshed
        // first. Both caches are cleared again at the end.
        if (inside) {
            inValid = false;
            inpos = getInsidePosition();
        } else {
            outValid = false;
            outpos = getOutsidePosition();
        }
        // check for changes in the location
        if (curInside != inside) {
            // update the inside/outside setting.
            // Set the _setInside again to reflect the right valid value for the
            // legend
            // which could be either inside or outside.
            this._setInside(inside);

            String loc = inside ? "inside" : "outside";
            elem.setAttribute("location", loc);

        }

        // invalidate flags
        outValid = false;
        inValid = false;
    }

    /**
     * This method handles the border attribute setting based on the XML
     * information. The border is a combination of the LinePattern, LineWidth and
     * LineColor information
     *
     * @param newElem the new element from which to extract the attributes.
     */
    private void _setBorderProperties(Element newElem) {
        // Use the element itself if it is a BorderAttrs element, otherwise its BorderAttrs child
        Element be = (newElem.getTagName().equals("BorderAttrs")) ? newElem
                : StatGraph.getOptionAttrsElement(newElem, "BorderAttrs");
        // be may be newElem itself, which is then moved into the document. Once the child matches,
        // parseBorderOpts rebuilds the border from the whole element.
        if (be != null) {
            if (borderAttrs == null) {
                elem.appendChild(be);
                borderAttrs = be;
            } else {
                // borderopts has been updated
                if (!Util.isSame(borderAttrs, be)) {
                    elem.replaceChild(be, borderAttrs);
                    borderAttrs = be;
                }
            }
        } else {
            if (borderAttrs != null) {
                elem.removeChild(borderAttrs);
                borderAttrs = null;
            }
        }
        StatGraph.parseBorderOpts(graph, this, elem, null);
    }

    /**
     * This method handles the background attribute setting based on the XML
     * information
     *
     * @param bg An element containing the background color attribute.
     */
    private void _setBackgroundProperties(Element bg) {
        boolean updateBg = false;
        String curValue = elem.hasAttribute("backgroundColor") ? elem
                .getAttribute("backgroundColor") : "";

        String newValue = bg.hasAttribute("backgroundColor") ? bg
                .getAttribute("backgroundColor") : "";

        // The compare ignores case, so "cxff0000" and "CXFF0000" count as the same color and
        // nothing is repainted.
        if (!newValue.equalsIgnoreCase(curValue)) {
            if (newValue.length() > 0) {
                elem.setAttribute("backgroundColor", newValue);
            } else {
                elem.removeAttribute("backgroundColor");
            }
            updateBg = true;
        }
        if (updateBg) {
            FillAttrs fillStyle = new FillAttrs();
            // An explicit backgroundColor wins. Otherwise the LegendFill color from the document's
            // backgroundAttrs context is used.
            GraphStyle.setDefaultFillStyle(graph, elem
                    .getAttribute("backgroundAttrs"), fillStyle, "LegendFill");
            java.awt.Color bgColor = StatGraph.parseAttrColor("backgroundColor",
                    graph, elem);
            if (bgColor == null) {
                bgColor = fillStyle.getColor();
            }

            // the base plot cannot be reused after a background change
            Container c = getParent();
            if (c instanceof SGGraphOverlay) {
                ((SGGraphOverlay) c).setDirty();
            }
            this.setBackground(bgColor);
        }
    }

    /**
     * Gets the current state of the legend for undo.
     *
     * @return An Element containing all of the state information from the style
     * document.
     */
    public Element getState() {
        // This is a deep copy of the document node plus the live alignx and aligny, which the
        // document does not store; _setLocationProperties reads them back.
        Element clone = (Element) elem.cloneNode(true);
        // write out the alignx and aligny for any location element
        float alignx = this.getAlignmentX();
        float aligny = this.getAlignmentY();
        clone.setAttribute("alignx", Float.toString(alignx));
        clone.setAttribute("aligny", Float.toString(aligny));

        return clone;
    }

    /**
     * Retrieves the current title for this legend from the style document.
     *
     * @return The legend title text.
     */
    public String getTitle() {
        String titleValue = elem.getAttribute("title");
        return titleValue;
    }

    /**
     * Sets the legend title.
     *
     * @param label
     *            The legend title.
     */
    public void setTitle(String label) {
        // Before the graph container exists, only the rendered title is set. The document, the
        // title field and undo are untouched.
        if (graph.graphContainer == null) {
            // no graph container yet
            super.setTitle(label);
            return;
        }

        // An update happens whenever the label differs, including null to non-null. An empty or
        // null label then removes the attribute.
        boolean update = ((title != null) && !title.equals(label))
                || ((title == null) && (label != null));
        if (update) {

            if ((Object) listener != null) {
                Element savedElem = elem.getOwnerDocument()
                        .createElement("Title");
                if (elem.hasAttribute("title")) {
                    savedElem.setAttribute("title", elem.getAttribute("title"));
                }
                listener.actionPerformed(new SGActionEvent(this, savedElem));
            }

            if ((label != null) && !label.equals("")) {
                elem.setAttribute("title", label);
                title = label;
            } else {
                elem.removeAttribute("title");
                title = null;
            }
            // given to the internal object for rendering as well
            super.setTitle(title);

            _update(); // invalidate & validate
        }
    }

    /**
     * Retrieves the text formatting attributes of the text label.
     *
     * @return A TextInterface reference object that can be used to obtain font,
     * color, size, etc. of the label's text.
     */
    public TextInterface getTitleTextStyle() {
        TextStyleElement textElem = SGTextConverter.getTextElement(graph,
                "LabelText", titleContext, titleAttrs);
        // The converter is tagged "titlestyle", the only property name propertyChange acts on.
        SGTextConverter tc = new SGTextConverter(graph, textElem, "titlestyle",
                this);

        return tc;
    }

    /**
     * Sets the text formatting attributes of the text label.
     *
     * @param ts
     *            A TextInterface reference object that holds the font, color,
     *            size, etc. of the title's text.
     */
    public void setTitleTextStyle(TextInterface ts) {

        // A null style means restore the default, which is impossible before defaults exist.
        if ((ts == null) && (defaultTitleAttrs == null)) {
            return;
        }

        // The child is created before the snapshot, so the snapshot always holds a copy of
        // TitleAttrs.
        if (titleAttrs == null) {
            titleAttrs = this.elem.getOwnerDocument().createElement(
                    "TitleAttrs");
            elem.appendChild(titleAttrs);
        }

        // Save the state for undo
        saveCurrentTitleAttrs();

        if (defaultTitleAttrs == null) {
            createDefaultAttrs();
        }
        TextStyle textstyle = getTitleStyle();

        TextStyleElement ts2 = _getDefaultTitleStyle();
        TextStyleElement textElem = SGTextConverter.getTextElement(graph,
                "LabelText", titleContext, titleAttrs);
        java.awt.Font oldFont = textElem.getFont();

        java.awt.Font df = ts2.getFont();
        java.awt.Font newFont = (ts == null) ? null : ts.getFont();
        boolean update = false;
        // A null font color restores the default, both on ts and in the document.
        if ((ts == null) || (ts.getFontColor() == null)) {
            if (titleAttrs == null) {
                titleAttrs = this.elem.getOwnerDocument().createElement(
                        "TitleAttrs");
                elem.appendChild(titleAttrs);
            }
            if (ts != null) {
                ts.setFontColor(ts2.getTextColor());
            }

            if (defaultTitleAttrs.hasAttribute("color")) {
                titleAttrs.setAttribute("color", defaultTitleAttrs
                        .getAttribute("color"));
            } else if (titleAttrs.hasAttribute("color")) {
                titleAttrs.removeAttribute("color");
            }
            update = true;
        } else if ((ts.getFontColor().getRGB() & 0xffffff) != (textstyle.getColor()
                .getRGB() & 0xffffff)) {
            // Colors are compared on RGB only. Masking with 0xffffff ignores alpha, so a color
            // that differs only in transparency writes nothing.
            titleAttrs.setAttribute("color", "CX"
                    + Integer
                    .toHexString(ts.getFontColor().getRGB())
                    .substring(2));
            textstyle.setColor(ts.getFontColor());
            update = true;
        }
        // A null font restores the default. The rendered font is drawn at the graph-scaled size,
        // while the document keeps the default attribute values.
        if (newFont == null) {
            // new font has not been set set it and its size to the default one
            textstyle.setFont(df);
            if (ts != null) {
                ts.setFont(df);
            }
            int sz = graph.scaleFontSize(df.getSize());
            textstyle.setFont(new java.awt.Font(df.getFamily(), df.getStyle(), sz));

            // Need to set the default properties so that they are inserted
            if (defaultTitleAttrs.hasAttribute("family")) {
                titleAttrs.setAttribute("family", defaultTitleAttrs
                        .getAttribute("family"));
            } else if (titleAttrs.hasAttribute("family")) {
                titleAttrs.removeAttribute("family");
            }
            if (defaultTitleAttrs.hasAttribute("size")) {
                titleAttrs.setAttribute("size", defaultTitleAttrs
                        .getAttribute("size"));
            } else if (titleAttrs.hasAttribute("size")) {
                titleAttrs.removeAttribute("size");
            }
            if (defaultTitleAttrs.hasAttribute("weight")) {
                titleAttrs.setAttribute("weight", defaultTitleAttrs
                        .getAttribute("weight"));
            } else if (titleAttrs.hasAttribute("weight")) {
                titleAttrs.removeAttribute("weight");
            }
            if (defaultTitleAttrs.hasAttribute("style")) {
                titleAttrs.setAttribute("style", defaultTitleAttrs
                        .getAttribute("style"));
            } else if (titleAttrs.hasAttribute("style")) {
                titleAttrs.removeAttribute("style");
            }
            update = true;
        } else if (!SGTextConverter.isFontSame(newFont, oldFont)) {
            // compare and create only if the attributes are different
            int sz = graph.scaleFontSize(newFont.getSize());
            textstyle.setFont(new java.awt.Font(newFont.getFamily(), newFont
                    .getStyle(), sz));

            // A value equal to the default puts back the saved default attribute or drops it, so
            // the document does not fix a value the style already gives.
            if (newFont.getFamily().equals(df.getFamily())) {
                if (defaultTitleAttrs.hasAttribute("family")) {
                    titleAttrs.setAttribute("family", defaultTitleAttrs
                            .getAttribute("family"));
                } else {
                    titleAttrs.removeAttribute("family");
                }
            } else {
                titleAttrs.setAttribute("family", newFont.getFamily());
            }

            // For the size
            if (newFont.getSize() == df.getSize()) {
                if (defaultTitleAttrs.hasAttribute("size")) {
                    titleAttrs.setAttribute("size", defaultTitleAttrs
                            .getAttribute("size"));
                } else {
                    titleAttrs.removeAttribute("size");
                }
            } else {
                titleAttrs.setAttribute("size", Integer.toString(newFont.getSize())
                        + "pt");
            }

            // For the style
            if (newFont.getStyle() == df.getStyle()) {
                if (defaultTitleAttrs.hasAttribute("weight")) {
                    titleAttrs.setAttribute("weight", defaultTitleAttrs
                            .getAttribute("weight"));
                } else {
                    titleAttrs.removeAttribute("weight");
                }
                if (defaultTitleAttrs.hasAttribute("style")) {
                    titleAttrs.setAttribute("style", defaultTitleAttrs
                            .getAttribute("style"));
                } else {
                    titleAttrs.removeAttribute("style");
                }
            } else {
                // When the style differs from the default, both weight and style are written
                // explicitly; bold alone gives weight BOLD and style NORMAL.
                if (newFont.isBold()) {
                    titleAttrs.setAttribute("weight", "BOLD");
                } else {
                    titleAttrs.setAttribute("weight", "NORMAL");
                }
                if (newFont.isItalic()) {
                    titleAttrs.setAttribute("style", "ITALIC");
                } else {
                    titleAttrs.setAttribute("style", "NORMAL");
                }
            }
            update = true;
        }

        if (update) {
            _update(); // invalidate & validate
        }
    }

    /**
     * This method is used by setProperties to set the font of the title text.
     *
     * @param ts
     *            A TextInterface that defines the attributes of the title.
     */
    public void _setTitleFont(TextInterface ts) {
        if ((ts == null) && (defaultTitleAttrs == null)) {
            return;
        }

        // Save the state for undo
        saveCurrentTitleAttrs();

        if (titleAttrs == null) {
            titleAttrs = this.elem.getOwnerDocument().createElement(
                    "TitleAttrs");
            elem.appendChild(titleAttrs);
        }

        if (defaultTitleAttrs == null) {
            createDefaultAttrs();
        }

        TextStyle textstyle = getTitleStyle();

        boolean update = false;

        java.awt.Font font = ts.getFont();
        // The new font is compared against the font the document currently describes, and against
        // the default.
        java.awt.Font df = _getDefaultTitleStyle().getFont();

        TextStyleElement textElem = SGTextConverter.getTextElement(graph,
                "LabelText", titleContext, titleAttrs);
        if (font == null) {
            // new font has not been set set it and its size to the default one
            int sz = graph.scaleFontSize(df.getSize());
            font = new java.awt.Font(df.getFamily(), df.getStyle(), sz);
            if (titleAttrs == null) {
                titleAttrs = this.elem.getOwnerDocument().createElement(
                        "TitleAttrs");
                elem.appendChild(titleAttrs);
            }

            // Need to set the default properties so that they are inserted
            if (defaultTitleAttrs.hasAttribute("family")) {
                titleAttrs.setAttribute("family", defaultTitleAttrs
                        .getAttribute("family"));
            } else if (titleAttrs.hasAttribute("family")) {
                titleAttrs.removeAttribute("family");
            }
            if (defaultTitleAttrs.hasAttribute("size")) {
                titleAttrs.setAttribute("size", defaultTitleAttrs
                        .getAttribute("size"));
            } else if (titleAttrs.hasAttribute("size")) {
                titleAttrs.removeAttribute("size");
            }
            if (defaultTitleAttrs.hasAttribute("weight")) {
                titleAttrs.setAttribute("weight", defaultTitleAttrs
                        .getAttribute("weight"));
            } else if (titleAttrs.hasAttribute("weight")) {
                titleAttrs.removeAttribute("weight");
            }
            if (defaultTitleAttrs.hasAttribute("style")) {
                titleAttrs.setAttribute("style", defaultTitleAttrs
                        .getAttribute("style"));
            } else if (titleAttrs.hasAttribute("style")) {
                titleAttrs.removeAttribute("style");
            }
            update = true;

        } else if (!SGTextConverter.isFontSame(font, textElem.getFont())) {
            // compare and create only if the attributes are different
            if (font.getFamily().equals(df.getFamily())) {
                if (defaultTitleAttrs.hasAttribute("family")) {
                    titleAttrs.setAttribute("family", defaultTitleAttrs
                            .getAttribute("family"));
                } else {
                    titleAttrs.removeAttribute("family");
                }
            } else {
                titleAttrs.setAttribute("family", font.getFamily());
            }

            // For the size
            if (font.getSize() == df.getSize()) {
                if (defaultTitleAttrs.hasAttribute("size")) {
                    titleAttrs.setAttribute("size", defaultTitleAttrs
                            .getAttribute("size"));
                } else {
                    titleAttrs.removeAttribute("size");
                }
            } else {
                // The size is scaled only when it differs from the default; a default-sized font
                // is used as given.
                int size = font.getSize();
                titleAttrs.setAttribute("size", Integer.toString(size) + "pt");
                size = graph.scaleFontSize(size);
                font = new java.awt.Font(font.getFamily(), font.getStyle(), size);
            }

            // For the style
            if (font.getStyle() == df.getStyle()) {
                if (defaultTitleAttrs.hasAttribute("weight")) {
                    titleAttrs.setAttribute("weight", defaultTitleAttrs
                            .getAttribute("weight"));
                } else {
                    titleAttrs.removeAttribute("weight");
                }
                if (defaultTitleAttrs.hasAttribute("style")) {
                    titleAttrs.setAttribute("style", defaultTitleAttrs
                            .getAttribute("style"));
                } else {
                    titleAttrs.removeAttribute("style");
                }
            } else {
                if (font.isBold()) {
                    titleAttrs.setAttribute("weight", "BOLD");
                } else {
                    titleAttrs.setAttribute("weight", "NORMAL");
                }
                if (font.isItalic()) {
                    titleAttrs.setAttribute("style", "ITALIC");
                } else {
                    titleAttrs.setAttribute("style", "NORMAL");
                }
            }

            update = true;
        }

        if (update) {
            textstyle.setFont(font);
            _update(); // invalidate & validate
        }
    }

    /**
     * This method is used by setProperties to set the font color of the title
     * text.
     *
     * @param ts
     *            A TextInterface that defines the attributes of the title.
     */
    private void _setTitleColor(TextInterface ts) {
        if ((ts == null) && (defaultTitleAttrs == null)) {
            return;
        }

        // Save the state for undo
        saveCurrentTitleAttrs();

        if (titleAttrs == null) {
            titleAttrs = this.elem.getOwnerDocument().createElement(
                    "TitleAttrs");
            elem.appendChild(titleAttrs);
        }

        if (defaultTitleAttrs == null) {
            createDefaultAttrs();
        }

        TextStyle textstyle = getTitleStyle();
        boolean update = false;
        java.awt.Color color = ts.getFontColor();
        // A null color restores the default title color and its attribute.
        if (color == null) {
            color = _getDefaultTitleStyle().getTextColor();
            if (titleAttrs == null) {
                titleAttrs = this.elem.getOwnerDocument().createElement(
                        "TitleAttrs");
                elem.appendChild(titleAttrs);
            }

            if (defaultTitleAttrs.hasAttribute("color")) {
                titleAttrs.setAttribute("color", defaultTitleAttrs
                        .getAttribute("color"));
            } else if (titleAttrs.hasAttribute("color")) {
                titleAttrs.removeAttribute("color");
            }
            update = true;
        } else if ((ts.getFontColor().getRGB() & 0xffffff) != (textstyle.getColor()
                .getRGB() & 0xffffff)) {
            titleAttrs.setAttribute("color", "CX"
                    + Integer
                    .toHexString(ts.getFontColor().getRGB())
                    .substring(2));
            update = true;
        }

        if (update) {
            textstyle.setColor(color);
            _update(); // invalidate & validate
        }
    }

    /**
     * This method is used by setProperties to set the font family of the title
     * text.
     *
     * @param ts
     *            A TextInterface that defines the attributes of the title.
     */
    private void _setTitleFamily(TextInterface ts) {
        if ((ts == null) && (defaultTitleAttrs == null)) {
            return;
        }

        // Save the state for undo
        saveCurrentTitleAttrs();

        if (titleAttrs == null) {
            titleAttrs = this.elem.getOwnerDocument().createElement(
                    "TitleAttrs");
            elem.appendChild(titleAttrs);
        }

        if (defaultTitleAttrs == null) {
            createDefaultAttrs();
        }

        TextStyle textstyle = getTitleStyle();
        boolean update = false;
        String family = ts.getFontFamily();
        // A null or empty family selects the default family.
        if ((family == null) || (family.length() == 0)) {
            family = _getDefaultTitleStyle().getFont().getFamily();
            if (titleAttrs == null) {
                titleAttrs = this.elem.getOwnerDocument().createElement(
                        "TitleAttrs");
                elem.appendChild(titleAttrs);
            }

            if (defaultTitleAttrs.hasAttribute("family")) {
                titleAttrs.setAttribute("family", defaultTitleAttrs
                        .getAttribute("family"));
            } else if (titleAttrs.hasAttribute("family")) {
                titleAttrs.removeAttribute("family");
            }
            update = true;
        } else if (!family.equalsIgnoreCase(textstyle.getFont().getFamily())) {
            titleAttrs.setAttribute("family", family);
            update = true;
        }

        if (update) {
            // recalculate the font
            Font oldfont = textstyle.getFont();
            // Only the family changes; the style and the already-scaled size are kept.
            textstyle.setFont(new java.awt.Font(family, oldfont.getStyle(),
                    oldfont.getSize()));
            _update(); // invalidate & validate
        }
    }

    /**
     * This method is used by setProperties to set the size of the title font.
     *
     * @param ts
     *            A TextInterface that defines the attributes of the title.
     */
    private void _setTitleSize(TextInterface ts) {
        if ((ts == null) && (defaultTitleAttrs == null)) {
            return;
        }

        // Save the state for undo
        saveCurrentTitleAttrs();

        if (titleAttrs == null) {
            titleAttrs = this.elem.getOwnerDocument().createElement(
                    "TitleAttrs");
            elem.appendChild(titleAttrs);
        }

        if (defaultTitleAttrs == null) {
            createDefaultAttrs();
        }

        TextStyle textstyle = getTitleStyle();
        boolean update = false;
        int size = ts.getFontSize();
        // -1 selects the default size, scaled for the graph.
        if (size == -1) {
            Font df = _getDefaultTitleStyle().getFont();
            size = df.getSize();
            size = graph.scaleFontSize(size);
            if (titleAttrs == null) {
                titleAttrs = this.elem.getOwnerDocument().createElement(
                        "TitleAttrs");
                elem.appendChild(titleAttrs);
            }

            if (defaultTitleAttrs.hasAttribute("size")) {
                titleAttrs.setAttribute("size", defaultTitleAttrs
                        .getAttribute("size"));
            } else if (titleAttrs.hasAttribute("size")) {
                titleAttrs.removeAttribute("size");
            }
            update = true;

        } else {
            // Size is in the unit of pt in style document
            titleAttrs.setAttribute("size", Integer.toString(size) + "pt");
            // An explicit size is written as "<n>pt" and read back through parseAttrFontSize, so
            // it goes through the same conversion as sizes from the document: 12 becomes "12pt".
            size = StatGraph.parseAttrFontSize("size", graph, titleAttrs);
            update = true;
        }

        if (update) {
            // recalculate the font
            Font oldfont = textstyle.getFont();
            textstyle.setFont(new java.awt.Font(oldfont.getFamily(), oldfont
                    .getStyle(), size));
            _update(); // invalidate & validate
        }
    }

    /**
     * This method is used by setProperties to set the font style of the title
     * text.
     *
     * @param ts
     *            A TextInterface that defines the attributes of the title.
     */
    private void _setTitleStyle(TextInterface ts) {
        if ((ts == null) && (defaultTitleAttrs == null)) {
            return;
        }

        // Save the state for undo
        saveCurrentTitleAttrs();

        if (titleAttrs == null) {
            titleAttrs = this.elem.getOwnerDocument().createElement(
                    "TitleAttrs");
            elem.appendChild(titleAttrs);
        }

        if (defaultTitleAttrs == null) {
            createDefaultAttrs();
        }

        TextStyle textstyle = getTitleStyle();

        boolean update = false;
        int style = ts.getFontStyle();
        // -1 rebuilds the default style bits: bold and italic give PLAIN | BOLD | ITALIC = 3.
        if (style == -1) {
            Font ts2 = _getDefaultTitleStyle().getFont();
            style = java.awt.Font.PLAIN;
            if (ts2.isBold()) {
                style |= java.awt.Font.BOLD;
            }
            if (ts2.isItalic()) {
                style |= java.awt.Font.ITALIC;
            }

            if (titleAttrs == null) {
                titleAttrs = this.elem.getOwnerDocument().createElement(
                        "TitleAttrs");
                elem.appendChild(titleAttrs);
            }
            if (defaultTitleAttrs.hasAttribute("weight")) {
                titleAttrs.setAttribute("weight", defaultTitleAttrs
                        .getAttribute("weight"));
            } else if (titleAttrs.hasAttribute("weight")) {
                titleAttrs.removeAttribute("weight");
            }
            if (defaultTitleAttrs.hasAttribute("style")) {
                titleAttrs.setAttribute("style", defaultTitleAttrs
                        .getAttribute("style"));
            } else if (titleAttrs.hasAttribute("style")) {
                titleAttrs.removeAttribute("style");
            }
            update = true;

        } else {
            // An explicit style writes both attributes. The rendered style is the int from
            // getFontStyle.
            titleAttrs.setAttribute("style", ts.isItalic() ? "ITALIC" : "NORMAL");
            titleAttrs.setAttribute("weight", ts.isBold() ? "BOLD" : "NORMAL");
            update = true;
        }

        if (update) {
            Font oldfont = textstyle.getFont();
            textstyle.setFont(new java.awt.Font(oldfont.getFamily(), style,
                    oldfont.getSize()));
            _update(); // invalidate & validate
        }
    }

    /**
     * Sends the current title attributes to the action listener, so that the
     * change that follows can be undone.
     */
    private void saveCurrentTitleAttrs() {
        if ((Object) listener != null) {
            // The snapshot holds the TitleAttrs attributes, the titleAttrs context and the title,
            // which undo's "TitleAttrs" branch restores through _setTitleProperties.
            Element savedElem = (Element) (titleAttrs == null ? this.elem
                    .getOwnerDocument().createElement("TitleAttrs")
                    : titleAttrs.cloneNode(false));
            if (elem.hasAttribute("titleAttrs")) {
                savedElem.setAttribute("titleAttrs", elem
                        .getAttribute("titleAttrs"));
            }
            if (elem.hasAttribute("title")) {
                savedElem.setAttribute("title", elem.getAttribute("title"));
            }
            listener.actionPerformed(new SGActionEvent(this, savedElem));
        }
    }

    /**
     * This method is used by setProperties to set the weight of the title text.
     *
     * @param ts
     *            A TextInterface that defines the attributes of the title.
     */
    private void _setTitleBold(TextInterface ts) {
        if ((ts == null) && (defaultTitleAttrs == null)) {
            return;
        }
        // Save the state for undo
        saveCurrentTitleAttrs();

        if (titleAttrs == null) {
            titleAttrs = this.elem.getOwnerDocument().createElement(
                    "TitleAttrs");
            elem.appendChild(titleAttrs);
        }

        if (defaultTitleAttrs == null) {
            createDefaultAttrs();
        }

        TextStyle textstyle = getTitleStyle();
        boolean update = false;
        boolean style = ts.isBold();
        if (style != textstyle.getFont().isBold()) {
            titleAttrs.setAttribute("weight", style ? "BOLD" : "NORMAL");
            update = true;
        }
        if (update) {
            Font oldfont = textstyle.getFont();
            // The italic bit is kept from the current font, so bold on an italic font gives 3.
            int ss = java.awt.Font.PLAIN;
            if (style) {
                ss |= java.awt.Font.BOLD;
            }
            if (oldfont.isItalic()) {
                ss |= java.awt.Font.ITALIC;
            }

            textstyle.setFont(new java.awt.Font(oldfont.getFamily(), ss, oldfont
                    .getSize()));
            _update(); // invalidate & validate
        }
    }

    /**
     * This method is used by setProperties to set the italic flag of the title
     * text.
     *
     * @param ts
     *            A TextInterface that defines the attributes of the title.
     */
    private void _setTitleItalic(TextInterface ts) {
        if ((ts == null) && (defaultTitleAttrs == null)) {
            return;
        }

        // Save the state for undo
        saveCurrentTitleAttrs();

        if (titleAttrs == null) {
            titleAttrs = this.elem.getOwnerDocument().createElement(
                    "TitleAttrs");
            elem.appendChild(titleAttrs);
        }

        if (defaultTitleAttrs == null) {
            createDefaultAttrs();
        }

        TextStyle textstyle = getTitleStyle();

        boolean update = false;

        boolean style = ts.isItalic();
        if (style != textstyle.getFont().isItalic()) {
            titleAttrs.setAttribute("style", style ? "ITALIC" : "NORMAL");
            update = true;
        }

        if (update) {

            Font oldfont = textstyle.getFont();
            // The bold bit is kept from the current font, so italic on a bold font gives 3.
            int ss = java.awt.Font.PLAIN;
            if (oldfont.isBold()) {
                ss |= java.awt.Font.BOLD;
            }
            if (style) {
                ss |= java.awt.Font.ITALIC;
            }

            textstyle.setFont(new java.awt.Font(oldfont.getFamily(), ss, oldfont
                    .getSize()));

            _update(); // invalidate & validate
        }
    }

    /**
     * Recalculates the rendering information for any Overlay container parent and
     * do that same on any parent that has changed in the component tree of the
     * managed components and their ancestors. Finally, the method does a
     * revalidate followed by a repaint.
     */
    private void _update() {
        // resize runs even without a parent, so the legend's own size stays current.
        resize();
        Container parent = getParent();
        if (!(parent instanceof JComponent)) {
            // no parent yet
            return;
        }

        if (parent instanceof OverlayContainer) {
            // the base graph must be updated, otherwise,
            // changes in the title will not show through
            OverlayContainer oc = (OverlayContainer) parent;
            // this ensures that the margins will be recalculated
            oc.setDirty();
            CompositeComponent composite = oc.getBaseComponent();
            if (composite != null) {
                composite.forceResize();
                composite.getComposite().resetMargins();
            }
        } else if (parent instanceof SGGraphRegion) {
            // update the whole graph
            SGGraphRegion region = (SGGraphRegion) parent;
            region.setDirty();
        }
        parent.invalidate();

        // Layout is done at the nearest trellis plot or grid panel above the parent, or at the
        // parent when there is none.
        Container c = parent;
        while ((c != null) && !(c instanceof TrellisPlot)
                && !(c instanceof GridPanel)) {
            c = c.getParent();
        }

        if (c instanceof SGTrellisPlot) {
            // grid layout does not know that the title placement has changed,
            // so inform it
            ((SGTrellisPlot) c).reloadLabelAlignment();
            c.doLayout();
            c.validate();
        } else if (c != null) {
            c.doLayout();
        } else {
            parent.doLayout();
        }

        // invokes the validate method on the new oc and asks for it to
        // be repainted
        if (pcl != null) {
            pcl.propertyChange(new PropertyChangeEvent(this, "invalidate", null,
                    null));
        } else {
            parent.invalidate();
            parent.validate();
            parent.repaint();
        }
    }

    /**
     * Sets the PropertyChangeListener that is told to repaint or relayout the
     * legend, replacing any earlier one.
     *
     * @param pcl
     *            The PropertyChangeListener object to add.
     */
    public void addPropertyChangeListener(PropertyChangeListener pcl) {
        // There is only one listener, and a new one replaces the old. Null makes the setters
        // repaint the graph container directly.
        this.pcl = pcl;
    }

    /**
     * Defines whether this legend is discrete or not.
     * <p>
     * This type of legend is always continuous, so this method always returns
     * <b>false</b>.
     *
     * @return true if this legend is discrete, but if it always returns false
     * since this type of legend is always continuous.
     */
    public boolean isDiscrete() {
        return false;
    }

    /*
     * A stub empty method that sets the number of rows. This method is not used in
     * this class.
     */
    public void setNumberOfRows(int count) {
    }

    /*
     * A stub empty method that sets the number of columns. This method is not used
     * in this class.
     */
    public void setNumberOfColumns(int count) {
    }

    /*
     * This method returns 1, indicating that there is only one row.
     */
    public int getNumberOfRows() {
        return 1;
    }

    /*
     * This method returns 1, indicating that there is only one column.
     */
    public int getNumberOfColumns() {
        return 1;
    }

    /**
     * Obtain the transparency value for the continuous color key.
     *
     * @return the transparency Always returns 100.
     */
    public int getTransparency() {
        return 100;
    }

    /**
     * Sets the transparency of the continuous color key legend. An stub empty
     * method.
     *
     * @param value
     *            This value is not used.
     */
    public void setTransparency(int value) {
    }

    /**
     * Finds the nearest SGOverlayContainer that contains this legend.
     *
     * @return The containing SGOverlayContainer, or null if there is none.
     */
    public SGOverlayContainer getContainer() {
        // The search starts from the graph's container for this element, not from getParent.
        Container container = graph.getContainerFromSGElement(this);
        while ((container != null)
                && !(container instanceof SGOverlayContainer)) {
            container = container.getParent();
        }
        if (container instanceof SGOverlayContainer) {
            return (SGOverlayContainer) container;
        }
        return null;
    }

    /**
     * Adds an action listener to this legend. This listener receives the saved
     * state of the legend before it is modified during editing.
     *
     * @param aListener
     *            The listening agent.
     */
    public void addActionListener(SGActionListener aListener) {
        // There is only one listener, and a new one replaces the old. Null stops the undo
        // snapshots.
        listener = aListener;
    }

    // An agent that listens to this legend in case the state of the legend is
    // modified during editing.
    private SGActionListener listener;

    /**
     * Handles a change of the title text style, dispatching on the changed
     * sub-property.
     *
     * @param evt
     *            The TextPropertyEvent to comprehend and react to
     */
    public void propertyChange(TextPropertyEvent evt) {
        SGTextConverter src = evt.getSource();
        if (evt.getPropertyName().equalsIgnoreCase("titlestyle")) {
            // Sub-property codes are 0 color, 1 font, 2 family, 3 style, 4 size, 5 bold and 6
            // italic. Any other code applies the whole style through setTitleTextStyle, which
            // saves its own undo state.
            switch (evt.getSubProperty()) {
                case 0:
                    _setTitleColor(src);
                    break;
                case 1:
                    _setTitleFont(src);
                    break;
                case 2:
                    _setTitleFamily(src);
                    break;
                case 3:
                    _setTitleStyle(src);
                    break;
                case 4:
                    _setTitleSize(src);
                    break;
                case 5:
                    _setTitleBold(src);
                    break;
                case 6:
                    _setTitleItalic(src);
                    break;
                default:
                    setTitleTextStyle(src);
            }
        }
    }

    /**
     * Retrieves the default font color of the title.
     *
     * @return The default title color.
     */
    public Color getDefaultFontColor() {
        if (defaultTitleAttrs == null) {
            createDefaultAttrs();
        }
        TextStyleElement ts = _getDefaultTitleStyle();
        return ts.getTextColor();
    }

    /*
     * (non-Javadoc)
     *
     * @see com.ralnoro.graphics.sg.interfaces.DefaultTextInterface#getDefaultFont()
     */
    public Font getDefaultFont() {
        if (defaultTitleAttrs == null) {
            createDefaultAttrs();
        }
        TextStyleElement ts = _getDefaultTitleStyle();
        return ts.getFont();
    }

    /*
     * (non-Javadoc)
     *
     * @see com.ralnoro.graphics.sg.interfaces.DefaultTextInterface#getDefaultFontFamily()
     */
    public String getDefaultFontFamily() {
        if (defaultTitleAttrs == null) {
            createDefaultAttrs();
        }
        TextStyleElement ts = _getDefaultTitleStyle();
        return ts.getFont().getFamily();
    }

    /*
     * (non-Javadoc)
     *
     * @see com.ralnoro.graphics.sg.interfaces.DefaultTextInterface#getDefaultFontSize()
     */
    public int getDefaultFontSize() {
        if (defaultTitleAttrs == null) {
            createDefaultAttrs();
        }
        TextStyleElement ts = _getDefaultTitleStyle();
        return ts.getFont().getSize();
    }

    /*
     * (non-Javadoc)
     *
     * @see com.ralnoro.graphics.sg.interfaces.DefaultTextInterface#getDefaultFontStyle()
     */
    public int getDefaultFontStyle() {
        if (defaultTitleAttrs == null) {
            createDefaultAttrs();
        }
        Font f = _getDefaultTitleStyle().getFont();
        int style = Font.PLAIN;
        if (f.isBold()) {
            style |= Font.BOLD;
        }
        if (f.isItalic()) {
            style |= Font.ITALIC;
        }
        return style;
    }

    /**
     * Retrieves the default text color of the title.
     *
     * @return The default title color.
     */
    public java.awt.Color getDefaultTextColor() {
        if (defaultTitleAttrs == null) {
            createDefaultAttrs();
        }
        return _getDefaultTitleStyle().getTextColor();
    }

    /**
     * Whether the legend had a title when it was last painted.
     */
    boolean titleIncluded = false;

    /**
     * Paints this legend and records whether a title is present, which
     * {@link #getTitleArea()} uses when computing the title position.
     *
     * @param g
     *            The graphic context on which to draw the legend.
     */
    public void paint(Graphics g) {
        super.paint(g);
        String titleValue = elem.hasAttribute("title") ? elem
                .getAttribute("title") : "";
        // This is recorded after painting and read by getTitleArea on its next call.
        titleIncluded = titleValue.length() > 0;
    }

    /**
     * Retrieves the automatically generated background color.
     *
     * @return The automatic background color.
     */
    public Color getDefaultBackgroundColor() {
        // defaultBorderAttrs is the marker that defaults were captured, and that holds for the
        // background too.
        if (defaultBorderAttrs == null) {
            createDefaultAttrs();
        }
        return _getDefaultBackground().getColor();
    }

    /**
     * Retrieves the automatically generated pattern for the legend border.
     *
     * @return The automatic pattern.
     */
    public int getDefaultBorderPattern() {
        if (defaultBorderAttrs == null) {
            createDefaultAttrs();
        }
        return _getDefaultBorder().getLinePattern();
    }

    /**
     * Retrieves the automatically generated width.
     *
     * @return The automatic width in pixels.
     */
    public int getDefaultBorderWidth() {
        if (defaultBorderAttrs == null) {
            createDefaultAttrs();
        }
        return _getDefaultBorder().getWidth();
    }

    /**
     * Retrieves the automatically generated color for the legend border.
     *
     * @return The automatic border color.
     */
    public Color getDefaultBorderColor() {
        if (defaultBorderAttrs == null) {
            createDefaultAttrs();
        }
        return _getDefaultBorder().getColor();
    }

    /**
     * Returns whether the default border is on.
     *
     * @return <b>true</b>, indicating that the default border appearance for this
     * legend is on.
     */
    public boolean isDefaultBorderOn() {
        return true;
    }

    /**
     * Returns whether the default background is on.
     *
     * @return <b>true</b>, indicating that the default background for this
     * legend is on.
     */
    public boolean isDefaultBackgroundOn() {
        return true;
    }

    /**
     * Returns where to put the title of the legend. Handles both horizontal or
     * vertical orientation of the color key.
     *
     * @return The bounding box of the title within the legend, or an empty
     * rectangle if there is no title.
     */
    public Rectangle getTitleArea() {

        // The displayed title is preferred, with the document title as fallback. As a side effect,
        // the title and displayTitle fields are refreshed.
        if ((legend != null) && (legend.vtkLegend != null)) {
            displayTitle = legend.vtkLegend.title.getValue();
            title = legend.getTitle();
        }
        if ((title == null) || (title.length() == 0)) {
            title = getTitle();
        }
        if ((displayTitle == null) || (displayTitle.length() == 0)) {
            displayTitle = title;
        }
        Rectangle r;
        if ((displayTitle != null) && (displayTitle.length() > 0)) {
            Rectangle legArea = this.getBounds();
            Dimension ps = this.getPreferredSize();
            Insets insets = this.getInsets();
            int xo = insets.left;
            int yo = insets.top;
            int x1 = insets.right;
            int y1 = insets.bottom;

            TextStyle tStyle = getTitleStyle();
            Bbox titleBox = new Bbox();
            int angle = (int) tStyle.getAngle();
            channel.glSelect2DFont(tStyle.getFont());
            channel.glGetText2DBbox(displayTitle, 0., 0., 0., angle, titleBox);
            // The box sizes are truncated to whole pixels.
            int theight = (int) (titleBox.ymax - titleBox.ymin);
            int twidth = (int) (titleBox.xmax - titleBox.xmin);

            if (isHorizontal()) {
                // Horizontal: below 90 degrees the title sits at the bottom center, otherwise at
                // the top. Example: width 200, left and right insets 5, twidth 60 gives x = 5 +
                // (190 / 2 - 30) = 70. With height 80, theight 12 and bottom inset 5, y = 63.
                if (angle < 90) {
                    r = new Rectangle(xo
                            + ((legArea.width - xo - x1) / 2 - (twidth / 2)),
                            legArea.height - theight - y1, twidth, theight);
                } else {
                    r = new Rectangle(xo
                            + ((legArea.width - xo - x1) / 2 - (twidth / 2)),
                            yo, twidth, theight);
                }
            } else {
                // without a painted title, reserve half the title width on the left
                int fac = (titleIncluded ? 0 : 1);
                r = new Rectangle(xo
                        + Math.min(ps.width - xo - x1, legArea.width - xo - x1 - fac
                                * (twidth / 2)) - twidth, yo
                        + ((legArea.height - yo - y1) / 2 - theight / 2), twidth,
                        theight);
            }
        } else {
            r = new Rectangle();
        }
        return r;
    }

    /**
     * Return the orientation of the legend.
     *
     * @return 0 if the legend is horizontal, 1 if it is vertical.
     */
    public int getOrientation() {
        return isHorizontal() ? 0 : 1;
    }

}
