/*
 * Ties a HistogramOverlay to the designer's XML element (elem), so that edits in the designer
 * change both the drawn histogram and the template attributes. Most setters share one sequence:
 * change the overlay's fill or edge style, write or remove an attribute in elem or in an attribute
 * bundle, set needLegendUpdate, then redraw. The line and fill getters return -1 or null when the
 * current value equals the style default, and the setters take the same sentinel to go back to the
 * default and drop the stored attribute. setBinAxis also clears or shares axis ticks across
 * trellis cells. The static toGTLCode turns an element's attributes into a histogram template
 * statement.
 */
package com.ralnoro.graphics.sgdesigner.components;

import com.ralnoro.graphics.applets.statgraph.GraphStyle;
import com.ralnoro.graphics.applets.statgraph.StatGraph;
import com.ralnoro.graphics.applets.statgraph.sgchart.attrs.LineAttrs;
import com.ralnoro.graphics.applets.statgraph.sgchart.axis.VRectAxis;
import com.ralnoro.graphics.applets.statgraph.sgchart.axis.VRectGridLines;
import com.ralnoro.graphics.applets.statgraph.sgchart.grid.TrellisLayout;
import com.ralnoro.graphics.applets.statgraph.sgchart.grid.TrellisPlot;
import com.ralnoro.graphics.applets.statgraph.sgchart.grid.gtk.GridAxis;
import com.ralnoro.graphics.applets.statgraph.sgchart.overlays.HistogramOverlay;
import com.ralnoro.graphics.applets.statgraph.sgchart.overlays.Overlay;
import com.ralnoro.graphics.sg.interfaces.DefaultAreaInterface;
import com.ralnoro.graphics.sg.interfaces.FillStyleElementInterface;
import com.ralnoro.graphics.sg.interfaces.HistogramInterface;
import com.ralnoro.graphics.sg.interfaces.LineStyleElementInterface;
import com.ralnoro.graphics.sgdesigner.GTMLDocument;
import com.ralnoro.graphics.styles.DataStyleElement;

import java.awt.Color;
import java.awt.Container;
import java.util.ArrayList;

import org.w3c.dom.Element;
import com.ralnoro.graphics.applets.statgraph.sgchart.data.Roles;

/** 
 * Designer UI for a HISTOGRAM plot.
 */
public class HistogramComponent extends PlotComponent implements
        HistogramInterface, DefaultAreaInterface, FillStyleElementInterface,
        LineStyleElementInterface {

    /**
     * Orientation codes matched against getOrientation(): with VERTICAL, setBinAxis works on the
     * X/X2 axes and column axes; with any other value it works on the Y/Y2 axes and row axes.
     */
    public static final byte VERTICAL = 0;
    public static final byte HORIZONTAL = 1;

    /**
     * Starts true and is not read from elem here; getRequiredRole uses it to choose between
     * "analysis" and "x".
     */
    protected boolean computed = true;

    /**
     * Creates a histogram with the given orientation.
     */
    public HistogramComponent(StatGraphContext graph, byte orientation) {
        // overlay is assigned only after the superclass constructor returns, and setDefaultValues
        // casts overlay to HistogramOverlay, so that call must stay after this assignment.
        super(graph);
        overlay = new HistogramOverlay();
        ((HistogramOverlay) overlay).setOrientation(orientation);

        //reset the defaults
        setDefaultValues();
    }

    public byte getOrientation() {
        return ((HistogramOverlay) overlay).getOrientation();
    }

    /**
     * Drops any tick list set on the bin axis and its grid lines, republishes the model and fully
     * updates oc. If oc is null it calls build() instead. It then stores the flag in elem and, in
     * trellis layouts, copies ticks between cells.
     */
    public void setBinAxis(boolean binAxis) {
        ((HistogramOverlay) overlay).setBinAxis(binAxis);
        if (oc != null) {
            // The overlay's X-axis name, compared case-insensitively, decides whether X or X2 is
            // cleared; only the axis the histogram is bound to loses its ticks.
            if (getOrientation() == VERTICAL) {
                if (overlay.getXAxis().equalsIgnoreCase("X")
                        && oc.getXAxis() != null) {
                    oc.getXAxis().setTicks(null);
                    VRectGridLines gl = oc.getComposite().getGridLines(
                            oc.getXAxis());
                    if (gl != null)
                        gl.setTicks(null);
                }
                if (overlay.getXAxis().equalsIgnoreCase("X2")
                        && oc.getX2Axis() != null) {
                    oc.getX2Axis().setTicks(null);
                    VRectGridLines gl = oc.getComposite().getGridLines(
                            oc.getX2Axis());
                    if (gl != null)
                        gl.setTicks(null);
                }

                // With a common column axis or a panel plot, both the primary and secondary grid
                // axis of every column are cleared too. The casts assume oc's parent is a
                // TrellisPlot using a TrellisLayout.
                if (oc.graph.gdd.isCommonColumnAxis()
                        || oc.graph.gdd.isPanelPlot()) {
                    TrellisPlot trellis = (TrellisPlot) oc.getParent();
                    TrellisLayout tl = (TrellisLayout) trellis.getLayout();
                    for (int i = 0; i < tl.getGridColumns(); i++) {
                        GridAxis ga = (GridAxis) trellis.getColumnAxis(i, true);
                        if (ga != null)
                            ga.getAxis().setTicks(null);
                        ga = (GridAxis) trellis.getColumnAxis(i, false);
                        if (ga != null)
                            ga.getAxis().setTicks(null);
                    }
                }
            } else {
                // Horizontal mirror of the branch above: the bins run along Y or Y2, and shared
                // row axes are cleared.
                if (overlay.getYAxis().equalsIgnoreCase("Y")
                        && oc.getYAxis() != null) {
                    oc.getYAxis().setTicks(null);
                    VRectGridLines gl = oc.getComposite().getGridLines(
                            oc.getYAxis());
                    if (gl != null)
                        gl.setTicks(null);
                }
                if (overlay.getYAxis().equalsIgnoreCase("Y2")
                        && oc.getY2Axis() != null) {
                    oc.getY2Axis().setTicks(null);
                    VRectGridLines gl = oc.getComposite().getGridLines(
                            oc.getY2Axis());
                    if (gl != null)
                        gl.setTicks(null);
                }

                if (oc.graph.gdd.isCommonRowAxis()
                        || oc.graph.gdd.isPanelPlot()) {
                    TrellisPlot trellis = (TrellisPlot) oc.getParent();
                    TrellisLayout tl = (TrellisLayout) trellis.getLayout();
                    for (int i = 0; i < tl.getGridRows(); i++) {
                        GridAxis ga = (GridAxis) trellis.getRowAxis(i, true);
                        if (ga != null)
                            ga.getAxis().setTicks(null);
                        ga = (GridAxis) trellis.getRowAxis(i, false);
                        if (ga != null)
                            ga.getAxis().setTicks(null);
                    }
                }
            }

            // publish the model
            ((HistogramOverlay) overlay).setModel(getCRD());
            // Comes after setModel so the full update draws with the newly published data and the
            // cleared ticks.
            oc.fullUpdate();

        } else {
            // no overlay component yet
            build();
        }
        // Only "false" is written, because a missing attribute already reads as true in isBinAxis.
        // This keeps the element free of a default value. The template code is rebuilt and an
        // AttrEvent is fired with the code 3, passed as it stands.
        if (enableAttrUpdate) {
            if (binAxis) {
                elem.removeAttribute("binAxis");
            } else {
                elem.setAttribute("binAxis", "false");
            }
            graph.designer.updateTemplateCode();
            fireAttrEvent(new AttrEvent(this, elem, "binAxis", 3));
        }

        // Tick sharing needs a placed overlay component, so the path that called build() stops
        // here.
        if (oc == null)
            return;

        /* Try to set the same ticks for trellis components */
        if (oc.graph.gdd.isCommonColumnAxis()) {
            TrellisPlot trellis = (TrellisPlot) oc.getParent();
            TrellisLayout tl = (TrellisLayout) trellis.getLayout();
            boolean primary = true;
            for (int i = 0; i < tl.getGridColumns(); i++) {
                GridAxis ga = (GridAxis) trellis.getColumnAxis(i, true);
                if (ga == null) {
                    ga = (GridAxis) trellis.getColumnAxis(i, false);
                    primary = false;
                }
                for (int j = 0; j < tl.getGridRows(); j++) {
                    // getCellItem takes (row, column) here: j walks the rows of column i.
                    if ((trellis.getCellItem(j, i) instanceof OverlayComponent)) {
                        OverlayComponent other = (OverlayComponent) trellis
                                .getCellItem(j, i);
                        // oc itself is skipped because its own ticks were cleared above.
                        if (other != oc) {
                            VRectAxis a = primary ? other.getXAxis() : other
                                    .getX2Axis();
                            if (a != null) {
                                a.setTicks(ga.getAxis().getTicks());
                                VRectGridLines gl = other.getComposite()
                                        .getGridLines(a);
                                if (gl != null)
                                    gl.setTicks(ga.getAxis().getTicks());
                                other.fullUpdate();
                            }
                        }
                    }
                }
            }
        } else if (getOrientation() == VERTICAL) {
            Container parent = oc.getParent();
            if (parent instanceof TrellisPlot) {
                TrellisPlot trellis = (TrellisPlot) parent;
                int nrows = ((TrellisLayout) trellis.getLayout()).getGridRows();
                if (nrows > 1) {
                    // force an update of the layout
                    super.redraw(true);
                }
            }
        }

        /* Try to set the same ticks for trellis components */
        if (oc.graph.gdd.isCommonRowAxis()) {
            TrellisPlot trellis = (TrellisPlot) oc.getParent();
            TrellisLayout tl = (TrellisLayout) trellis.getLayout();
            boolean primary = true;
            for (int i = 0; i < tl.getGridRows(); i++) {
                GridAxis ga = (GridAxis) trellis.getRowAxis(i, true);
                if (ga == null) {
                    ga = (GridAxis) trellis.getRowAxis(i, false);
                    primary = false;
                }
                for (int j = 0; j < tl.getGridColumns(); j++) {
                    // Here the indices are (i, j) = (row, column), the opposite of the column
                    // loop.
                    if ((trellis.getCellItem(i, j) instanceof OverlayComponent)) {
                        OverlayComponent other = (OverlayComponent) trellis
                                .getCellItem(i, j);
                        if (other != oc) {
                            VRectAxis a = primary ? other.getYAxis() : other
                                    .getY2Axis();
                            if (a != null) {
                                a.setTicks(ga.getAxis().getTicks());
                                VRectGridLines gl = other.getComposite()
                                        .getGridLines(a);
                                if (gl != null)
                                    gl.setTicks(ga.getAxis().getTicks());
                                other.fullUpdate();
                            }
                        }
                    }
                }
            }
        } else if (getOrientation() != VERTICAL) {
            Container parent = oc.getParent();
            if (parent instanceof TrellisPlot) {
                TrellisPlot trellis = (TrellisPlot) parent;
                int ncols = ((TrellisLayout) trellis.getLayout())
                        .getGridColumns();
                if (ncols > 1) {
                    // force an update of the layout
                    super.redraw(true);
                }
            }
        }
    }

    /**
     * True when the attribute is missing or holds anything other than "false" in any case. So
     * "FALSE" gives false and "no" gives true.
     */
    public boolean isBinAxis() {
        return !elem.hasAttribute("binAxis")
                || !elem.getAttribute("binAxis").equalsIgnoreCase("false");
    }

    /**
     * Disabled once the X or X2 axis, chosen by the overlay's X-axis name, has a viewport min or
     * max set, meaning either one is not NaN. Without oc it stays enabled.
     */
    public boolean isBinAxisEnabled() {
        boolean enabled = true;
        if (oc != null) {
            VRectAxis axis;
            if (overlay.getXAxis().equalsIgnoreCase("X")) {
                axis = oc.getXAxis();
            } else {
                axis = oc.getX2Axis();
            }
            if (axis != null
                    && (!Double.isNaN(axis.getViewportMin()) || !Double
                            .isNaN(axis.getViewportMax()))) {
                enabled = false;
            }
        }
        return enabled;
    }

    /**
     * The "display" attribute is rebuilt from the combined line and fill state by
     * getAreaDisplayString, so it must run after the edge flag is changed.
     */
    public void setLineOn(boolean onOrOff) {
        ((HistogramOverlay) overlay).setEdgeOn(onOrOff);
        updateAttr("display", OverlayComponent.getAreaDisplayString(this));
        needLegendUpdate = true;
        redraw();
    }

    public boolean isLineOn() {
        return ((HistogramOverlay) overlay).isEdgeOn();
    }

    public void setFillOn(boolean onOrOff) {
        ((HistogramOverlay) overlay).setFillOn(onOrOff);
        updateAttr("display", OverlayComponent.getAreaDisplayString(this));
        needLegendUpdate = true;
        redraw();
    }

    public boolean isFillOn() {
        return ((HistogramOverlay) overlay).isFillOn();
    }

    /**
     * A negative value from _getFillTrans is reported as 0.
     */
    public int getFillTrans() {
        return Math.max(0, _getFillTrans());
    }

    /**
     * Turns the style's fraction into a whole percent by truncating: 0.25 gives 25, and 0.257
     * gives 25.
     */
    public int _getFillTrans() {
        return (int) (((HistogramOverlay) overlay).getFillStyle()
                .getTransparency() * 100);
    }

    /**
     * Percent to fraction: 40 becomes 0.4 on the fill style and the string "0.4" in the FillAttrs
     * bundle.
     */
    public void setFillTrans(int trans) {
        ((HistogramOverlay) overlay).getFillStyle()
                .setTransparency((double) trans / 100);
        setBundleAttribute("FillAttrs", "transparency",
                String.valueOf((double) trans / 100));
        needLegendUpdate = true;
        super.redraw();
    }

    // -----------------------------------------------------------------------
    // STYLE ELEMENT QUERIES
    // -----------------------------------------------------------------------
    public int getDefaultLinePattern() {
        // Every call builds a fresh LineAttrs, so each default query re-reads the style named by
        // outlineAttrs.
        return _getDefaultLine().getLinePattern();
    }

    public String getDefaultLinePatternSource() {
        return RB_AUTO;
    }

    public int getDefaultLineWidth() {
        return _getDefaultLine().getWidth();
    }

    /**
     * GraphStyle fills ls from the style named by outlineAttrs, passed through toContextName, with
     * "Outlines" given as the last argument.
     */
    private LineAttrs _getDefaultLine() {
        String outlineAttrs = elem.getAttribute("outlineAttrs");
        LineAttrs ls = new LineAttrs();
        GraphStyle.setDefaultLineStyle(graph, toContextName(outlineAttrs), ls,
                "Outlines");
        return ls;
    }

    public String getDefaultLineWidthSource() {
        return RB_AUTO;
    }

    public Color getDefaultLineColor() {
        return _getDefaultLine().getColor();
    }

    public String getDefaultLineColorSource() {
        return RB_AUTO;
    }

    /**
     * -1 means use the default: the style gets the default width and the bundle's "thickness"
     * entry is removed. If the default width is itself -1, the edge style is left as it was.
     */
    public void setLineWidth(int thickness) {
        boolean defaultLine = (thickness == -1);
        if (defaultLine)
            thickness = getDefaultLineWidth();

        if (thickness != -1) {
            ((HistogramOverlay) overlay).getEdgeStyle().setWidth(thickness);
        }
        if (defaultLine) {
            removeBundleAttribute("OutlineAttrs", "thickness");
        } else {
            setBundleAttribute("OutlineAttrs", "thickness", Integer
                    .toString(thickness));
        }
        needLegendUpdate = true;
        redraw();
    }

    /**
     * Returns -1 when the edge width equals the default. With a default of 1, a width of 1 gives
     * -1 and a width of 2 gives 2.
     */
    public int getLineWidth() {
        int defaultWidth = getDefaultLineWidth();
        int currentWidth = ((HistogramOverlay) overlay).getEdgeStyle()
                .getWidth();
        if (defaultWidth == currentWidth)
            return -1;
        return currentWidth;
    }

    /**
     * Compares getRGB values, which include alpha. Returns null when the edge colour is null or
     * matches the default; otherwise returns the edge colour.
     */
    public Color getLineColor() {
        Color defaultColor = getDefaultLineColor();
        Color currentColor = ((HistogramOverlay) overlay).getEdgeStyle()
                .getColor();
        if (currentColor != null
                && (defaultColor == null || defaultColor.getRGB() != currentColor
                        .getRGB())) {
            return currentColor;
        }
        return null;
    }

    /**
     * null restores the default colour and removes the bundle's "color" entry. Any other colour is
     * stored as a SAS colour string.
     */
    public void setLineColor(Color c) {
        boolean defaultColor = (c == null);

        if (defaultColor)
            c = getDefaultLineColor();
        if (c != null) {
            ((HistogramOverlay) overlay).getEdgeStyle().setColor(c);
        }
        if (defaultColor) {
            removeBundleAttribute("OutlineAttrs", "color");
        } else {
            String cval = StatGraphContext.toSASColor(c);
            setBundleAttribute("OutlineAttrs", "color", cval);
        }
        needLegendUpdate = true;
        redraw();
    }

    /**
     * Same sentinel rule as getLineWidth: -1 means the pattern equals the default.
     */
    public int getLinePattern() {
        int defaultPattern = getDefaultLinePattern();
        int currentPattern = ((HistogramOverlay) overlay).getEdgeStyle()
                .getLinePattern();
        if (defaultPattern == currentPattern)
            return -1;
        return currentPattern;
    }

    /**
     * -1 restores the default pattern and removes the bundle's "pattern" entry. Any other value is
     * stored in the form given by toLinePattern.
     */
    public void setLinePattern(int lineStyle) {
        boolean defaultLine = (lineStyle == -1);
        if (defaultLine)
            lineStyle = getDefaultLinePattern();

        if (lineStyle != -1) {
            ((HistogramOverlay) overlay).getEdgeStyle().setLinePattern(
                    lineStyle);
        }
        if (defaultLine) {
            removeBundleAttribute("OutlineAttrs", "pattern");
        } else {
            String lp = StatGraphContext.toLinePattern(lineStyle);
            setBundleAttribute("OutlineAttrs", "pattern", lp);
        }
        needLegendUpdate = true;
        redraw();
    }

    // -----------------------------------------------------------------------
    // Internals
    // -----------------------------------------------------------------------
    private void setDefaultValues() {
        HistogramOverlay hist = ((HistogramOverlay) overlay);
        hist.setXValues((byte) 0); //default
        GraphStyle.setDefaultDataFillStyle(graph, "", hist.getFillStyle(),
                "GraphDataStyleDefault");
    }

    /**
     * FillAttrs and OutlineAttrs option elements override the defaults only when they are present;
     * when an element is missing, that style is left unchanged.
     */
    @Override
    protected void modifyDefaultValues(Element elem) {
        HistogramOverlay hist = (HistogramOverlay) overlay;
        Element optionElem;
        if ((optionElem = StatGraph.getOptionAttrsElement(elem, "FillAttrs")) != null) {
            StatGraph.parseFillAttrs(graph, optionElem, hist.getFillStyle());
        }
        if ((optionElem = StatGraph.getOptionAttrsElement(elem, "OutlineAttrs")) != null) {
            StatGraph.parseLineAttrs(graph, optionElem, hist.getEdgeStyle());
        }
    }

    /**
     * Wraps an existing overlay, which the casts elsewhere require to be a HistogramOverlay. Its
     * orientation comes from that overlay.
     */
    public HistogramComponent(StatGraphContext graph, Overlay overlay) {
        super(graph, overlay);
        setDefaultValues();
    }

    /**
     * The X variable is the column mapped to the MIDPOINT role.
     */
    public String getXVar() {
        return getCRD().getColumnName(Roles.MIDPOINT);
    }

    /**
     * A null name is ignored. Otherwise the column is mapped to MIDPOINT and its label is added to
     * the overlay as role "X".
     */
    public void setXVar(String name) {
        if (name == null)
            return;
        mapName2Role(name, Roles.MIDPOINT);
        // add the label
        overlay.addRole("X", getCRD().getColumnLabel(Roles.MIDPOINT));
    }

    /**
     * The Y variable is the column mapped to the RESPONSE role.
     */
    public String getYVar() {
        return getCRD().getColumnName(Roles.RESPONSE);
    }

    /**
     * Like setXVar, but maps to RESPONSE and adds the label as role "Y".
     */
    public void setYVar(String name) {
        if (name == null)
            return;
        mapName2Role(name, Roles.RESPONSE);
        // add the label
        overlay.addRole("Y", getCRD().getColumnLabel(Roles.RESPONSE));
    }

    public boolean isComputed() {
        return computed;
    }

    public void setComputed(boolean value) {
        this.computed = value;
    }

    /**
     * An absent attribute reads as "" in DOM, so it falls back to "GraphDataDefault".
     */
    public Color getDefaultFillColor() {
        // Get the first color (Never contrast color!)

        String styleName = elem.getAttribute("fillAttrs");
        if (styleName.length() == 0) {
            styleName = "GraphDataDefault";
        }
        DataStyleElement dataStyle = getDataStyleElement(styleName);
        return dataStyle.getFillColor();
    }

    public String getDefaultFillColorSource() {
        return RB_AUTO;
    }

    /**
     * Same rule as getLineColor: null means the fill colour matches the default or is unset.
     */
    public Color getFillColor() {
        Color defaultFill = getDefaultFillColor();
        Color currentFill = ((HistogramOverlay) overlay).getFillStyle()
                .getColor();
        if (currentFill != null
                && (defaultFill == null || defaultFill.getRGB() != currentFill
                        .getRGB())) {
            return currentFill;
        }
        return null;
    }

    /**
     * null restores the default fill and removes the FillAttrs "color" entry; otherwise the SAS
     * colour string is stored.
     */
    public void setFillColor(Color c) {
        boolean defaultColor = (c == null);
        if (defaultColor)
            c = getDefaultFillColor();
        if (c != null) {
            ((HistogramOverlay) overlay).getFillStyle().setColor(c);
        }
        if (defaultColor) {
            removeBundleAttribute("FillAttrs", "color");
        } else {
            String cval = StatGraphContext.toSASColor(c);
            setBundleAttribute("FillAttrs", "color", cval);
        }
        needLegendUpdate = true;
        super.redraw();
    }

    // ---------------------------------------------------------------
    // Palette data
    // ---------------------------------------------------------------
    @Override
    protected String[] getSupportedRoles() {
        // The data roles offered for this plot in the palette.
        return new String[] { "analysis" };
    }

    @Override
    protected String[] getSyntaxNames() {
        return new String[] { "Histogram", "HistogramParm" };
    }

    /**
     * A computed histogram needs the analysis role; otherwise it needs x.
     */
    @Override
    protected String getRequiredRole() {
        return isComputed() ? "analysis" : "x";
    }

    // -----------------------------------------------------------------------
    // Handle cloning
    // -----------------------------------------------------------------------

    @Override
    public void clonePlotData(PlotComponent toPlot) {
        // Copies only the variable names; a null name is ignored by the setters.
        super.clonePlotData(toPlot);
        HistogramComponent np = (HistogramComponent) toPlot;
        np.setXVar(getXVar());
        np.setYVar(getYVar());
    }

    @Override
    public PlotComponent clonePlot(boolean cloneData) {
        // Builds a new component with the same orientation, syntax element, element name and axes.
        // It copies the data if asked, then copies all attributes last.
        HistogramComponent np = new HistogramComponent(graph, getOrientation());
        np.setSyntaxElement(getSyntaxElement());
        np.setElementName(getElementName());
        np.setXAxis(getOverlay().getXAxis());
        np.setYAxis(getOverlay().getYAxis());
        if (cloneData)
            clonePlotData(np);
        PlotComponent.copyAllAttrs(this, np);
        return np;
    }

    // ---------------------------------------------------------------
    // Fill style element interface
    // ---------------------------------------------------------------

    public String getFillStyleElement() {
        // Matching is case-insensitive and returns the spelling from the list. If GraphData1 is
        // listed, "graphdata1" returns "GraphData1". An empty or unlisted name gives
        // "GraphDataDefault".
        String fillAttrs = elem.getAttribute("fillAttrs");
        if (fillAttrs.length() > 0) {
            String[] styles = getAllFillStyleElements();
            for (int i = 0; i < styles.length; i++) {
                if (styles[i].equalsIgnoreCase(fillAttrs)) {
                    return styles[i];
                }
            }
        }
        return "GraphDataDefault";
    }

    /**
     * The attribute is set before getBundleFillColor is called with the same attribute name. A
     * null colour leaves the fill colour as it was.
     */
    public void setFillStyleElement(String element) {
        // update the attribute
        elem.setAttribute("fillAttrs", element);

        // update the fill color
        Color c = getBundleFillColor("fillAttrs", "FillAttrs");
        if (c != null) {
            ((HistogramOverlay) overlay).getFillStyle().setColor(c);
        }

        // update the style modified attrs set
        setStyleElementModified("fillAttrs");
        needLegendUpdate = true;
        super.redraw();
    }

    // ---------------------------------------------------------------
    // LineStyleElementInterface
    // ---------------------------------------------------------------
    public String getLineStyleElement() {
        // Same case-insensitive lookup as getFillStyleElement, over the line style list.
        String outlineAttrs = elem.getAttribute("outlineAttrs");
        if (outlineAttrs.length() > 0) {
            String[] styles = getAllLineStyleElements();
            for (int i = 0; i < styles.length; i++) {
                if (styles[i].equalsIgnoreCase(outlineAttrs)) {
                    return styles[i];
                }
            }
        }
        return "GraphDataDefault";
    }

    /**
     * The contrast colour, line pattern and thickness from the named bundle are applied only when
     * valid: a non-null colour and values of 0 or more.
     */
    public void setLineStyleElement(String element) {
        // update the attribute
        elem.setAttribute("outlineAttrs", element);

        // update the color, pattern, and thickness
        Color c = getBundleContrastColor("outlineAttrs", "OutlineAttrs");
        if (c != null) {
            ((HistogramOverlay) overlay).getEdgeStyle().setColor(c);
        }

        int pattern = getBundleLinePattern("outlineAttrs", "OutlineAttrs");
        if (pattern >= 0) {
            ((HistogramOverlay) overlay).getEdgeStyle().setLinePattern(pattern);
        }

        int lw = getBundleLineThickness("outlineAttrs", "OutlineAttrs");
        if (lw >= 0) {
            ((HistogramOverlay) overlay).getEdgeStyle().setWidth(lw);
        }

        // update the style modified attrs set
        setStyleElementModified("outlineAttrs");
        needLegendUpdate = true;
        super.redraw();
    }

    // ---------------------------------------------------------------
    // Code generation
    // ---------------------------------------------------------------

    /**
     * Generates template code for this plot.
     * 
     * @param element
     *            plot element
     * @param sb
     *            buffer for string data
     * @return list of style and code pairs
     */
    public static ArrayList toGTLCode(Element element, StringBuffer sb) {
        // Inside a LayoutPrototype, binStart, binWidth and nBins that are not set are written with
        // placeholder values such as _binwidth_.
        boolean prototype = ((Element) element.getParentNode()).getTagName()
                .equals("LayoutPrototype");

        ArrayList list = new ArrayList();
        GTMLDocument.beginStatement("histogram", sb);

        // add the _id for creating drill actions
        GTMLDocument.addTemplateOption(element, "_id", sb, true);

        // Include ANALYSIS role?
        GTMLDocument.addTemplateEmptyOption(element,
                "analysis", sb, false);

        // Options before the slash are the statement's leading ones; the ones below are optional.
        GTMLDocument.addSlash(sb);

        // Optional parameters
        PlotComponent.addCommonPlotOptions(element, sb);
        GTMLDocument.addTemplateParOption(element, "display", sb);
        GTMLDocument.addTemplateOption(element, "binAxis", sb);
        GTMLDocument.addTemplateOption(element, "orient", sb);
        if (element.hasAttribute("binStart")) {
            GTMLDocument.addTemplateOption(element, "binStart", sb);
        } else if (prototype) {
            GTMLDocument.addTemplateOption("binstart", "_binstart_", sb);
        }
        if (element.hasAttribute("binWidth")) {
            GTMLDocument.addTemplateOption(element, "binWidth", sb);
        } else if (prototype) {
            GTMLDocument.addTemplateOption("binwidth", "_binwidth_", sb);
        }
        if (element.hasAttribute("nBins")) {
            GTMLDocument.addTemplateOption(element, "nBins", sb);
        } else if (prototype) {
            GTMLDocument.addTemplateOption("nbins", "_nbins_", sb);
        }

        // Append FillAttrs and OutlineAttrs
        String attrs = GTMLDocument.getFillAttrs(element, "fillAttrs",
                "FillAttrs");
        GTMLDocument.addTemplateOption("fillattrs", attrs, sb);
        attrs = GTMLDocument.getLineAttrs(element, "outlineAttrs",
                "OutlineAttrs");
        GTMLDocument.addTemplateOption("outlineattrs", attrs, sb);

        GTMLDocument.endStatement(sb);

        // Create drill (suggestion) data
        String style = GTMLDocument.isPaneledComputedPlot(element) ? "highlight"
                : "code";
        // Takes the whole buffer, so any text already in sb before the call is part of the pair.
        list.add(new String[] { style, sb.toString() });
        return list;
    }
}
