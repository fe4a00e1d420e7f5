package com.ralnoro.graphics.sgdesigner.components;

import com.ralnoro.graphics.applets.statgraph.GraphStyle;
import com.ralnoro.graphics.applets.statgraph.sgchart.attrs.MarkerAttrs;
import com.ralnoro.graphics.applets.statgraph.sgchart.data.CRD;
import com.ralnoro.graphics.applets.statgraph.sgchart.data.RoleColumnMap;
import com.ralnoro.graphics.applets.statgraph.sgchart.data.Roles;
import com.ralnoro.graphics.applets.statgraph.sgchart.encoder.ColorEncoder;
import com.ralnoro.graphics.applets.statgraph.sgchart.overlays.Overlay;
import com.ralnoro.graphics.applets.statgraph.sgchart.overlays.ScatterOverlay;
import com.ralnoro.graphics.applets.statgraph.sgchart.range.DiscreteRange;
import com.ralnoro.graphics.sg.interfaces.DefaultLineInterface;
import com.ralnoro.graphics.sg.interfaces.DefaultMarkerInterface;
import com.ralnoro.graphics.sg.interfaces.LineStyleElementInterface;
import com.ralnoro.graphics.sg.interfaces.MarkerStyleElementInterface;
import com.ralnoro.graphics.sg.interfaces.NeedleInterface;
import com.ralnoro.graphics.sgdesigner.GTMLDocument;
import com.ralnoro.graphics.styles.DataStyleElement;
import com.ralnoro.graphics.util.Markers;
import com.ralnoro.graphics.util.gtk.StringToNumericMap;
import com.ralnoro.graphics.util.gtk.ValueMap;

import java.awt.Color;
import java.util.ArrayList;

import org.w3c.dom.Element;

/**
 * This class defines NeedlePlot attributes, methods, functions
 * for the plot entity for the syntax editor.
 *
 * The Needle plot uses group attributes. If a group variable is being
 * used then the GROUP=mapping takes effect.  If not group variable is in
 * use then the default plot symbol and color are used.
 */
public class NeedleComponent extends PlotComponent
            implements NeedleInterface, LineStyleElementInterface,
                       MarkerStyleElementInterface, DefaultMarkerInterface,
                       DefaultLineInterface {

    public NeedleComponent(StatGraphContext graph) {
        super(graph);
        this.overlay = new ScatterOverlay(ScatterOverlay.NEEDLE_TYPE);
        this.setDefaultValues();
    }

    /**
     * Get the defined default marker symbol.  This may
     * be found in the DATASTYLEELEMENT=
     */
    public int getDefaultMarkerSymbol() {
        // With a group variable the symbol comes from the group mapping, so -1 is returned as "no
        // single default".
        if (this.getGroupVar() != null)
            return -1;
        else {
            // An empty markerAttrs attribute means no element was chosen, so the GraphDataDefault
            // element is used.
            String str = this.elem.getAttribute("markerAttrs");
            if (str.length() == 0)
                str = "GraphDataDefault";
            DataStyleElement ds = getDataStyleElement(str);
            return ds.getMarkerSymbol();
        }
    }

    /**
     * What source is the default marker symbol coming from?
     */
    public String getDefaultMarkerSymbolSource() {
        if (this.getGroupVar() != null)
            return RB_GROUP;
        else
            return RB_AUTO;
    }

    /**
     * Get the defined default marker size.  This may
     * be found in the DATASTYLEELEMENT=
     */
    public int getDefaultMarkerSize() {
        String str = this.elem.getAttribute("markerAttrs");
        if (str.length() == 0)
            str = "GraphDataDefault";
        DataStyleElement ds = getDataStyleElement(str);
        return ds.getMarkerSize().getSizeValue();
    }

    /**
     * What source is the default marker size coming from?
     */
    public String getDefaultMarkerSizeSource() {
        return RB_AUTO;
    }

    /**
     * Get the defined default marker color.  This may
     * be found in the DATASTYLEELEMENT=
     */
    public Color getDefaultMarkerColor() {
        // With a group variable there is no single default color, so null is returned. The color
        // getters then report any set color as an override.
        if (this.getGroupVar() != null)
            return null;
        else {
            String str = this.elem.getAttribute("markerAttrs");
            if (str.length() == 0)
                str = "GraphDataDefault";
            DataStyleElement ds = getDataStyleElement(str);
            return ds.getContrastColor();
        }
    }

    /**
     * What source is the default marker color coming from?
     */
    public String getDefaultMarkerColorSource() {
        if (this.getGroupVar() != null)
            return RB_GROUP;
        else
            return RB_AUTO;
    }

    /**
     * Get the default marker weight.
     */
    public int getDefaultMarkerWeight() {
        return -1;
    }

    /**
     * What source is the default marker weight coming from?
     */
    public String getDefaultMarkerWeightSource() {
        return RB_AUTO;
    }

    /**
     * Set the markerShape variable.
     */
    public void setMarkerSymbol(int symbol) {
        ScatterOverlay plot = (ScatterOverlay) this.overlay;
        // -1 means the default. The overlay gets the computed default shape, and the bundle
        // attribute is removed so no symbol is written out.
        if (symbol == -1) {
            plot.setDefaultMarkerShape((short) this.getDefaultMarkerSymbol());
            // remove the symbol from MarkerAttrs
            this.removeBundleAttribute("MarkerAttrs", "symbol");
        } else {
            plot.setDefaultMarkerShape((short) symbol);
            // set symbol
            String sym =
                Markers.getShapeName(symbol);
            this.setBundleAttribute("MarkerAttrs", "symbol", sym);
        }

        needLegendUpdate = true;
        super.redraw(); // don't cause margin update
    }

    /**
     * Get the markerShape variable.
     */
    public int getMarkerSymbol() {
        // if it's grouped then return default
        if (this.getCRD().isAvailable(Roles.SHAPE))
            return -1;

        int defaultSymbol = this.getDefaultMarkerSymbol();
        int symbol;
        if (this.isMarkerOn()) {
            ScatterOverlay plot = (ScatterOverlay) this.overlay;
            symbol = plot.getDefaultMarkerShape();
        } else
            symbol = this.getBundleMarkerSymbol("markerAttrs", "MarkerAttrs");
        // A symbol equal to the default is reported as -1, so callers only see explicit overrides.
        if (defaultSymbol == symbol)
            symbol = -1;

        return symbol;
    }

    /**
     * Set the marker weight.
     * @param weight - 0 for normal, any other value for bold
     */
    public void setMarkerWeight(int weight) {
        // only normal and bold are supported
        int value;
        String str;
        // Only two weights exist: 0 maps to normal, and every other value, negative included, maps
        // to bold with overlay weight 2.
        if (weight == 0) {
            value = 0;
            str = "normal";
        } else {
            value = 2;
            str = "bold";
        }
        ScatterOverlay plot = (ScatterOverlay) this.overlay;
        plot.setDefaultMarkerWeight(value);

        // set weight attribute in marker attrs bundle
        this.setBundleAttribute("MarkerAttrs", "weight", str);
        needLegendUpdate = true;
        super.redraw(true); // weight changed, update margins
    }

    /**
     * Return the marker weight
     * @return 0 for normal, 2 for bold
     */
    public int getMarkerWeight() {
        ScatterOverlay plot = (ScatterOverlay) this.overlay;
        int[] wts = plot.getMarkerWeights();
        // An empty weights array reads as normal. Any nonzero first weight is reported as 2,
        // matching what setMarkerWeight stores.
        if (wts.length > 0)
            return (wts[0] == 0) ? 0 : 2;
        return 0;
    }

    public int getDefaultLinePattern() {
        if (this.getGroupVar() != null)
            return -1;
        else {
            String str = this.elem.getAttribute("lineAttrs");
            if (str.length() == 0)
                str = "GraphDataDefault";
            DataStyleElement ds = getDataStyleElement(str);
            return ds.getLineStyle();
        }
    }

    public String getDefaultLinePatternSource() {
        if (this.getGroupVar() != null)
            return RB_GROUP;
        else
            return RB_AUTO;
    }

    public int getDefaultLineWidth() {
        String str = this.elem.getAttribute("lineAttrs");
        if (str.length() == 0)
            str = "GraphDataDefault";
        DataStyleElement ds = getDataStyleElement(str);
        return ds.getLineThickness().getSizeValue();
    }

    public String getDefaultLineWidthSource() {
        return RB_AUTO;
    }

    /**
     * Get the defined default line color.  This may
     * be found in the DATASTYLEELEMENT=
     */
    public Color getDefaultLineColor() {
        if (this.getGroupVar() != null)
            return null;
        else {
            String str = this.elem.getAttribute("lineAttrs");
            if (str.length() == 0)
                str = "GraphDataDefault";
            DataStyleElement ds = getDataStyleElement(str);
            return ds.getContrastColor();
        }
    }

    /**
     * What source is the default line color coming from?
     */
    public String getDefaultLineColorSource() {
        if (this.getGroupVar() != null)
            return RB_GROUP;
        else
            return RB_AUTO;
    }

    /**
     * SG API.  Set the line width of the needle.
     * @param thickness - new value in pixels.
     */
    public void setLineWidth(int thickness) {
        this.setLineThickness(thickness);
    }

    /**
     * SG API.  Get the line width of the needle.
     * @return int thickness in pixels
     */
    public int getLineWidth() {
        return this.getLineThickness();
    }

    /**
     * See if the marker is on
     */
    public boolean isMarkerOn() {
        ScatterOverlay plot = (ScatterOverlay) this.overlay;
        // A shape of -1 is the "marker off" value, both here and in setDefaultValues.
        return (plot.getDefaultMarkerShape() != -1);
    }

    /**
     * Set the markerOn or off.
     */
    public void setMarkerOn(boolean b) {
        CRD crd = this.overlay.getModel();

        // work around for update order:
        // preserve markerShape and markerSize values
        // prior to off or on
        int markerShape = -1;
        int markerSize = -1;
        Color markerColor = null;
        if (b == false) {
            ScatterOverlay plot = (ScatterOverlay) this.overlay;
            plot.setDefaultMarkerShape((short) -1);

            // register some roles are not mapped
            this.unmapRole(Roles.SHAPE);
            this.unmapRole(Roles.SHAPECOLOR);

            // turn it off
            this.unsetAttr("display");
        } else {
            // temporarily save value, for on and off case
            markerShape = this.getBundleMarkerSymbol("markerAttrs", "MarkerAttrs");
            markerSize = this.getBundleMarkerSize("markerAttrs", "MarkerAttrs");
            markerColor = this.getBundleContrastColor("markerAttrs", "MarkerAttrs");

            // turn it on
            this.updateAttr("display", "markers");

            RoleColumnMap map = crd.getSrcMap();
            // set group before computing defaults
            if (map.isRoleMapped(Roles.GROUP)) {
                map.map(Roles.SHAPE, map.getColumn(Roles.GROUP));
                map.map(Roles.SHAPECOLOR, map.getColumn(Roles.GROUP));
            }

            // check to see overlay does have marker symbol set below
            this.setMarkerSymbol(markerShape);

            // if it's grouped, then reset the shape in overlay
            // after it has computed the color mapping
            if (this.isGrouped()) {
                ScatterOverlay plot = (ScatterOverlay) this.overlay;
                // With a group variable, getDefaultMarkerSymbol returns -1, so the
                // setMarkerSymbol(-1) call above can leave the shape at -1, which isMarkerOn reads
                // as "off". Forcing shape 0 after the encoders are set up keeps the marker on when
                // grouped.
                plot.setDefaultMarkerShape((short) 0);
            }
        }
        // This checks the overlay's shape rather than the argument. Turning the marker on without
        // a group variable still enters this branch, and turning it off always drops the pattern
        // encoder in the else branch.
        if (this.isMarkerOn()) {
            // color or symbols may not map, but we
            // need to recompute the legend
            graph.style.recordCurrentCounters();

            // retrieve the context counts, so that we can
            // reset it
            int contextCount = graph.style.getContextCount();
            int startContrastColorIndex = -1;

            // if the data has a GROUP, then compute it
            if (crd.isAvailable(Roles.SHAPECOLOR)
                && overlay.getEncoder((byte) 16) == null) {

                // reuse the line color encoder if there is one
                ColorEncoder sourceEncoder = (ColorEncoder)
                    overlay.getEncoder((byte) 17);
                // If a line color encoder (17) already exists, marker colors (16) get a new
                // encoder built from its input range and color list, so markers and needles show
                // the same color for each group value.
                if (sourceEncoder != null) {
                    ColorEncoder copiedEncoder = new ColorEncoder(
                        (DiscreteRange) sourceEncoder.getInput(), sourceEncoder.colorList);
                    copiedEncoder.colorArray = sourceEncoder.colorArray;
                    overlay.setEncoder((byte) 16,
                        copiedEncoder);
                } else {
                    graph.style.setContextCount(contextCount);
                    this.setDiscreteEncoder((byte) 16);
                }
            }

            // if the data has a GROUP, then compute it
            if (crd.isAvailable(Roles.SHAPE)
                && overlay.getEncoder((byte) 6) == null) {
                // use the same color index as the fill
                graph.style.setContextCount(contextCount);
                this.setDiscreteEncoder((byte) 6);
            }

            // reset the color selection counters
            graph.style.resetToCurrentCounters();
        } else {
            // turn off the pattern encoder
            overlay.setEncoder((byte) 6, null);
        }

        // set the model
        overlay.setModel(crd);
        overlay.reconnect();

        // reset the markerSymnbol and markerSize
        if (markerShape != -1)
            this.setMarkerSymbol(markerShape);
        if (markerSize != -1)
            this.setMarkerSize(markerSize);
        if (markerColor != null)
            this.setMarkerColor(markerColor);

        // mark the column as dirty and force an update
        needLegendUpdate = true;
        super.redraw(true); // may result in different legend
    }

    /**
     * Set the default needle and marker attributes.
     */
    private void setDefaultValues() {
        ScatterOverlay plot = (ScatterOverlay) this.overlay;
        plot.setNeedleVisible(true);
        GraphStyle.setDefaultDataLineStyle(graph, "", plot.getLineStyle(),
                                           "GraphDataStyleDefault");
        MarkerAttrs ms = new MarkerAttrs();
        GraphStyle.setDefaultMarkerStyle(graph, "", ms,
                                         "GraphDataStyleDefault");
        plot.setDefaultMarkerColor(ms.getColor());
        // Markers start hidden (shape -1). setMarkerOn is what turns them on.
        plot.setDefaultMarkerShape((short) -1);
        // Min and max size are set equal, and the scale is set to 0, so markers draw at one fixed
        // size. getMarkerSize reads the min size only.
        plot.setMinMarkerSize(ms.getSize());
        plot.setMaxMarkerSize(ms.getSize());
        plot.setDefaultMarkerScale(0.0);
    }


    /**
     * Create a needle component for an existing overlay.
     * @param graph context of the graph
     * @param overlay on which this is based
     */
    public NeedleComponent(StatGraphContext graph, Overlay overlay) {
        super(graph, overlay);
        setDefaultValues();
    }

    /**
     * Get the xvar
     * @return String name
     */
    public String getXVar() {
        return this.getCRD().getColumnName(Roles.XVALUE);
    }

    /**
     * Set the xvar
     * @param name of variable
     */
    public void setXVar(String name) {
        // A null name is ignored, so an existing X mapping cannot be cleared through this setter.
        if (name == null)
            return;
        this.mapName2Role(name, Roles.XVALUE);
        this.overlay.addRole("X", this.getCRD().getColumnLabel(Roles.XVALUE));
    }

    /**
     * Get the yvar
     * @return String name
     */
    public String getYVar() {
        return this.getCRD().getColumnName(Roles.YVALUE);
    }

    /**
     * Set the yvar
     * @param name of variable
     */
    public void setYVar(String name) {
        if (name == null)
            return;
        this.mapName2Role(name, Roles.YVALUE);
        this.overlay.addRole("Y", this.getCRD().getColumnLabel(Roles.YVALUE));
    }

    @Override
    public void build() {
        // The encoders are recomputed after the base build, so the group colors and patterns match
        // the rebuilt model and legend.
        super.build();
        // new set of encoders needed
        // recompute them are legend display
        this.setEncoders();
    }

    /************************************************************
     * ----------------- line pattern ----------------------- *
     ************************************************************/

    /**
     * SG API generated function.  Get the line pattern.
     */
    public int getLinePattern() {
        if (this.getCRD().isAvailable(Roles.LINE))
            return -1;
        // A pattern equal to the style default is reported as -1.
        int defaultPattern = getDefaultLinePattern();
        int pattern =
            ((ScatterOverlay) overlay).getLineStyle().getLinePattern();
        if (defaultPattern == pattern)
            pattern = -1;

        return pattern;
    }

    /**
     * SG API generated function.  Set the line pattern.
     * @param lineStyle One of the supported line pattern values or -1 for
     * the default.
     */
    public void setLinePattern(int lineStyle) {
        // repair mapping limitations for grouping
        // option too
        this.setupGroupLineStyle(Roles.LINE, lineStyle);

        boolean defaultLine = (lineStyle == -1);
        // With a group variable, -1 stays -1, so the overlay pattern is left to the group encoder
        // and only the bundle attribute is removed.
        if (defaultLine && this.getGroupVar() == null)
            lineStyle = this.getDefaultLinePattern();

        // show it in the plot
        if (lineStyle >= 0) {
            ((ScatterOverlay) overlay).getLineStyle().setLinePattern(lineStyle);
        }

        // set linepattern=<style>.Needleplot.lineattrs.pattern
        if (defaultLine)
            this.removeBundleAttribute("LineAttrs", "pattern");
        else {
            String lp = StatGraphContext.toLinePattern(lineStyle);
            this.setBundleAttribute("LineAttrs", "pattern", lp);
        }

        needLegendUpdate = true;
        super.redraw(); // don't cause margin update
    }

    /**
     * SG API generated function.  Get the line color.
     * @return null if they default color has not been set.
     */
    public Color getLineColor() {
        if (this.getCRD().isAvailable(Roles.LINECOLOR))
            return null;
        Color defaultColor = getDefaultLineColor();
        Color lineColor = ((ScatterOverlay) overlay).getLineStyle().getColor();
        if (lineColor == null)
            return null;
        else if (defaultColor == null || defaultColor.getRGB() != lineColor.getRGB())
            return lineColor;
        else
            return null;
    }

    /**
     * SG API generated function.  Set the line color
     * @param color representing the new value or null for the protocol default.
     */
    public void setLineColor(Color color) {
        // repair mapping limitations for grouping
        // option too
        this.setupGroupColor(Roles.LINECOLOR, color);

        boolean defaultColor = (color == null);
        // With a group variable, a null color is not replaced, so the overlay keeps its color and
        // only the bundle attribute is removed.
        if (defaultColor && this.getGroupVar() == null) {
            color = getDefaultLineColor();
        }

        // show it in the plot
        if (color != null)
            ((ScatterOverlay) overlay).getLineStyle().setColor(color);


        if (defaultColor)
            this.removeBundleAttribute("LineAttrs", "color");
        else {
            // record it in abstraction layer
            String cval = StatGraphContext.toSASColor(color);
            this.setBundleAttribute("LineAttrs", "color", cval);
        }
        needLegendUpdate = true;
        super.redraw(); // don't cause margin update
    }

    /**
     * SG API generated function.  Get the line thickness or width.
     * @return the needle thickness width in pixels
     */
    public int getLineThickness() {
        // override the parent's and use lineattrs element
        // for needleplot
        int defaultWidth = this.getDefaultLineWidth();
        int width = ((ScatterOverlay) overlay).getLineStyle().getWidth();
        // A width equal to the style default is reported as -1.
        if (defaultWidth == width) {
            width = -1;
        }
        return width;
    }

    /**
     * SG API generated function.  Set the line thickness or width.
     * @param thickness new value in pixels
     */
    public void setLineThickness(int thickness) {
        // show it in the plot
        boolean defaultLine = (thickness == -1);
        // -1 selects the style's default width. The bundle attribute is removed so the element's
        // thickness applies when the code is written out.
        if (defaultLine)
            thickness = this.getDefaultLineWidth();

        if (thickness >= 0)
            ((ScatterOverlay) overlay).getLineStyle().setWidth(thickness);

        // record it in abstraction layer
        if (defaultLine)
            this.removeBundleAttribute("LineAttrs", "thickness");
        else
            this.setBundleAttribute("LineAttrs", "thickness", Integer.toString(thickness));

        // mark the column as dirty
        needLegendUpdate = true;
        super.redraw(true); // update margins, just in case
    }

    /************************************************************
     * --------------  marker color ----------------------- *
     ************************************************************/

    /**
     * SG API generated function.  Get the marker color.
     * @return null if they default color has not been set.
     */
    public Color getMarkerColor() {
        // When role 45 is available, the marker color is reported as the default (null).
        if (this.getCRD().isAvailable(Roles.SHAPECOLOR))
            return null;
        Color defaultColor = getDefaultMarkerColor();
        Color markerColor;
        if (isMarkerOn()) {
            ScatterOverlay plot = (ScatterOverlay) this.overlay;
            markerColor = plot.getDefaultMarkerColor();
        } else {
            markerColor = getBundleContrastColor(
                "markerAttrs", "MarkerAttrs");
        }
        if (markerColor == null)
            return null;
        else if (defaultColor == null || defaultColor.getRGB() != markerColor.getRGB())
            return markerColor;
        else
            return null; // it is the default
    }

    /**
     * SG API generated function.  Set the marker color
     * @param color representing the new value.
     */
    public void setMarkerColor(Color color) {
        // repair mapping limitations for grouping
        // option too
        this.setupGroupColor(Roles.SHAPECOLOR, color);

        boolean defaultColor = (color == null);
        // With a group variable, a null color is left null, so the overlay marker color is not
        // changed.
        if (defaultColor && this.getGroupVar() == null) {
            color = getDefaultMarkerColor();
        }

        // show it in the plot
        if (color != null) {
            ScatterOverlay plot = (ScatterOverlay) this.overlay;
            plot.setDefaultMarkerColor(color);
        }

        if (defaultColor)
            this.removeBundleAttribute("MarkerAttrs", "color");
        else {
            // record it in abstraction layer
            String cval = StatGraphContext.toSASColor(color);
            this.setBundleAttribute("MarkerAttrs", "color", cval);
        }

        needLegendUpdate = true;
        super.redraw(); // don't cause margin update
    }


    /************************************************************
     * ----------------- marker size ----------------------- *
     ************************************************************/

    /**
     * SG API generated function.  Get the marker size.
     *
     * @return -1 for default size, >0 for explicit size.
     */
    public int getMarkerSize() {
        int defaultSize = this.getDefaultMarkerSize();
        int size;
        if (isMarkerOn()) {
            ScatterOverlay plot = (ScatterOverlay) this.overlay;
            size = plot.getMinMarkerSize();
        } else
            size = this.getBundleMarkerSize("markerAttrs", "MarkerAttrs");
        // When markers are off, the size comes from the bundle. A value equal to the style default
        // is reported as -1.
        if (defaultSize == size)
            size = -1;

        return size;
    }

    /**
     * SG API generated function.  Set the markerSize variable.
     *
     * @param size of size
     */
    public void setMarkerSize(int size) {
        // show it in the plot
        boolean defaultMarker = (size == -1);
        if (defaultMarker) {
            size = getDefaultMarkerSize();
        }

        // The default size from the style can itself be -1. In that case the overlay size is left
        // unchanged.
        if (size != -1) {
            ScatterOverlay plot = (ScatterOverlay) this.overlay;
            plot.setMinMarkerSize(size);
        }

        // set size="4"
        if (defaultMarker)
            this.removeBundleAttribute("MarkerAttrs", "size");
        else
            this.setBundleAttribute("MarkerAttrs", "size", Integer.toString(size));

        // mark the column as dirty
        needLegendUpdate = true;
        super.redraw(true);
    }

    /**
     * Gets the acceptable roles for this plot entity
     * @return acceptable roles
     */
    @Override
    protected String[] getSupportedRoles() {
        return new String[]{"x", "y", "group"};
    }

    /**
     * Get the supported GTL syntax names for this plot
     */
    @Override
    protected String[] getSyntaxNames() {
        return new String[]{ "NeedlePlot" };
    }

    /**
     * Get the required GTL syntax attribute for this plot
     */
    @Override
    protected String getRequiredRole() {
        return "x";
    }

    /**
     * Copy the plot data from this plot component to a new
     * plot component.
     * @param toPlot - to copy to
     */
    @Override
    public void clonePlotData(PlotComponent toPlot) {
        super.clonePlotData(toPlot);
        NeedleComponent np = (NeedleComponent)toPlot;
        // setXVar and setYVar ignore null, so an unmapped role on the source stays unmapped on the
        // copy.
        np.setXVar(this.getXVar());
        np.setYVar(this.getYVar());
    }

    /**
     * Copy the plot to a new plot component.
     * @param cloneData - clone the data CRD
     */
    @Override
    public PlotComponent clonePlot(boolean cloneData) {
        // A new component starts with its own overlay and defaults. The syntax, axes and,
        // optionally, the data are copied onto it, and then all attributes are copied.
        NeedleComponent np = new NeedleComponent(graph);
        np.setSyntaxElement(this.getSyntaxElement());
        np.setElementName(getElementName());
        np.setXAxis(this.getOverlay().getXAxis());
        np.setYAxis(this.getOverlay().getYAxis());

        // clone the data CRD
        if (cloneData)
            this.clonePlotData(np);

        // copy over the graph model attributes
        PlotComponent.copyAllAttrs(this, np);


        return np;
    }

    public String getLineStyleElement() {
        String str = this.elem.getAttribute("lineAttrs");
        if (str.length() > 0)
            return str;
        else
            return "GraphDataDefault";
    }

    public void setLineStyleElement(String styleElemName) {
        boolean updateMargin = false;

        // save what element is being used
        this.elem.setAttribute("lineAttrs", styleElemName);

        // update displays to reflect any new attributes
        Color color = this.getBundleContrastColor("lineAttrs", "LineAttrs");
        if (color != null)
            ((ScatterOverlay)overlay).getLineStyle().setColor(color);

        int pattern = this.getBundleLinePattern("lineAttrs", "LineAttrs");
        // Only non-negative bundle values are applied, so attributes absent from the new element
        // leave the overlay as it was.
        if (pattern >= 0)
            ((ScatterOverlay)overlay).getLineStyle().setLinePattern(pattern);

        int width = this.getBundleLineThickness("lineAttrs", "LineAttrs");
        // Margins are recomputed only when the width changed, since only width affects layout
        // here.
        if (width >= 0) {
            ((ScatterOverlay)overlay).getLineStyle().setWidth(width);
            updateMargin = true;
        }

        // record that this property has been modified
        setStyleElementModified("lineAttrs");

        // mark the column as dirty and force an update
        needLegendUpdate = true;
        super.redraw(updateMargin);
    }

    public String getMarkerStyleElement() {
        String str = this.elem.getAttribute("markerAttrs");
        if (str.length() > 0)
            return str;
        else
            return "GraphDataDefault";
    }

    public void setMarkerStyleElement(String styleElemName) {
        boolean updateMargin = false;

        // save what element is being used
        this.elem.setAttribute("markerAttrs", styleElemName);

        // update displays to reflect any new attributes
        Color color = this.getBundleContrastColor("markerAttrs", "MarkerAttrs");
        if (color != null) {
            ((ScatterOverlay)overlay).setDefaultMarkerColor(color);
        }

        int symbol = this.getBundleMarkerSymbol("markerAttrs", "MarkerAttrs");
        if (symbol >= 0)
            ((ScatterOverlay)overlay).setDefaultMarkerShape((short)symbol);

        int size = this.getBundleMarkerSize("markerAttrs", "MarkerAttrs");
        // Marker size is the only value here that triggers a margin update.
        if (size >= 0) {
            ((ScatterOverlay)overlay).setMinMarkerSize(size);
            updateMargin = true;
        }

        // record that this property has been modified
        setStyleElementModified("markerAttrs");

        // mark the column as dirty and force an update
        needLegendUpdate = true;
        super.redraw(updateMargin);
    }

    public boolean isDefaultMarkerOn() {
        return true;
    }

    /**
     * Generate the code for this plot type enforcing the
     * layout GTL template.
     * @param element DOM node
     * @param stmt buffer the statement is written to
     * @return list of code entries
     */
    public static ArrayList toGTLCode(
        Element element, StringBuffer stmt) {
        ArrayList list =
            new ArrayList();
        GTMLDocument.beginStatement("needleplot", stmt);

        // element id
        GTMLDocument.addTemplateOption(
            element, "_id", stmt, true);

        GTMLDocument.addTemplateOption(element, "x", stmt);
        GTMLDocument.addTemplateOption(element, "y", stmt);
        // addSlash separates the x and y arguments from the options that follow. The x and y
        // options must therefore stay before it.
        GTMLDocument.addSlash(stmt);

        GTMLDocument.addTemplateOption(
            element, "group", stmt);

        PlotComponent.addCommonPlotOptions(element, stmt);

        GTMLDocument.
            addTemplateOption(element, "discreteOffset",
                              stmt);

        GTMLDocument.
            addTemplateOption(element,
                              "groupDisplay",
                              stmt);

        GTMLDocument.
            addTemplateOption(element,
                              "clusterWidth",
                              stmt);

        GTMLDocument.addTemplateParOption(element, "display", stmt);

        // Marker and line attributes are gathered from the chosen element and the bundle and
        // written as single markerattrs and lineattrs options.
        String str =
            GTMLDocument.getMarkerAttrs(element, "markerAttrs",
                                        "MarkerAttrs");
        GTMLDocument.addTemplateOption("markerattrs", str, stmt);

        str =
            GTMLDocument.getLineAttrs(element, "lineAttrs",
                                      "LineAttrs");
        GTMLDocument.addTemplateOption("lineattrs", str, stmt);

        // close it out
        GTMLDocument.endStatement(stmt);

        // return the generated code
        list.add(new String[]{"code", stmt.toString()});
        return list;
    }

    /**
     * Get the group var
     */
    public String getGroupVar() {
        if (this.getCRD().isAvailable(Roles.GROUP))
            return this.getCRD().getColumnName(Roles.GROUP);
        else
            return null;
    }

    /**
     * Set the group var thru the GTL interface.
     * @param name of variable.
     * @param reset - true if all overrides should be removed
     */
    public void setGroupVar(String name, boolean reset) {
        // mark the column as dirty
        needLegendUpdate = true;

        // A null name clears the group column and all four override roles together. Any of them
        // left mapped would keep group encoders alive.
        if (name == null) {
            // turn off the overrides
            this.unmapRole(Roles.GROUP);
            this.unmapRole(Roles.LINE);
            this.unmapRole(Roles.LINECOLOR);
            this.unmapRole(Roles.SHAPE);
            this.unmapRole(Roles.SHAPECOLOR);

            // register some roles are not mapped
            this.overlay.removeRole("GROUP");

            // set group="age"
            this.removeVarAttr("group");
        } else {

            // turn on the overrides, unless the user
            // explicitly turned them off
            // new element, use the group seed
            // change if markerattr elements dont change
            reset = (reset || this.elem == null);
            // Each group role is mapped only when reset is requested or the matching bundle
            // attribute is absent. An explicit marker or line color, symbol or pattern therefore
            // survives setting a group.
            if (reset ||
                !this.hasBundleAttribute("MarkerAttrs", "color"))
                this.mapName2Role(name, Roles.SHAPECOLOR);
            if (reset ||
                !this.hasBundleAttribute("MarkerAttrs", "symbol"))
                this.mapName2Role(name, Roles.SHAPE);
            if (reset ||
                !this.hasBundleAttribute("LineAttrs", "color"))
                this.mapName2Role(name, Roles.LINECOLOR);
            if (reset ||
                !this.hasBundleAttribute("LineAttrs", "pattern"))
                this.mapName2Role(name, Roles.LINE);

            // original group wins if there are conflicts
            this.mapName2Role(name, Roles.GROUP);

            // register some roles are not mapped
            this.overlay.addRole("GROUP",
                                 this.getCRD().getColumnLabel(Roles.GROUP));

            // set group="age"
            this.addVarAttr("group", name);

            // reset the element if requested, which
            // keeps the first default drawn
            if (reset)
                this.unsetDataStyleElementReferences();
        }
    }

    /**
     * Set the encoders for the entity.
     * Make sure to manage color encoders between overlays.
     */
    @Override
    public void setEncoders() {
        // color or symbols may not map, but we
        // need to recompute the legend
        graph.style.recordCurrentCounters();

        // retrieve the context counts, so that we can
        // reset it
        int contextCount = graph.style.getContextCount();
        int startContrastColorIndex = -1;

        // if the data has a GROUP, then compute it
        CRD crd = this.overlay.getModel();
        // Line color (17) and line pattern (15) encoders are rebuilt from the same context count,
        // so both cycle through style entries starting at the same index.
        if (crd.isAvailable(Roles.LINECOLOR)) {
            graph.style.setContextCount(contextCount);
            this.setDiscreteEncoder((byte) 17);
        }

        // if the data has a GROUP, then compute it
        if (crd.isAvailable(Roles.LINE)) {
            graph.style.setContextCount(contextCount);
            this.setDiscreteEncoder((byte) 15);
        }

        // override the group markers color and shape
        if (this.isMarkerOn() && crd.isAvailable(Roles.GROUP)) {
            // if the data has a GROUP, then compute it
            if (crd.isAvailable(Roles.SHAPECOLOR)) {
                // reuse the line color encoder if there is one
                ColorEncoder sourceEncoder = (ColorEncoder)
                    overlay.getEncoder((byte) 17);
                // Reusing the line color encoder's range and colors keeps marker colors equal to
                // needle colors for each group value.
                if (sourceEncoder != null) {
                    ColorEncoder copiedEncoder = new ColorEncoder(
                        (DiscreteRange) sourceEncoder.getInput(), sourceEncoder.colorList);
                    copiedEncoder.colorArray = sourceEncoder.colorArray;
                    overlay.setEncoder((byte) 16,
                        copiedEncoder);
                } else {
                    graph.style.setContextCount(contextCount);
                    this.setDiscreteEncoder((byte) 16);
                }
            }

            // if the data has a GROUP, then compute it
            if (crd.isAvailable(Roles.SHAPE)) {
                graph.style.setContextCount(contextCount);
                this.setDiscreteEncoder((byte) 6);
            }
        } else {
            overlay.setEncoder((byte) 6, null);
            overlay.setEncoder((byte) 16, null);
        }

        // reset the color selection counters
        graph.style.resetToCurrentCounters();
    }

    /**
     * SG API generated function designed to set the group display type.
     *
     * @param gtype of plotting (0 for cluster, 1 for overlay)
     */
    public void setGroupDisplayType(byte gtype) {
        int atype = ((ScatterOverlay) this.overlay).getGroupDisplay();
        // An unchanged type returns early, which skips the axis reset, the model reset and the
        // redraw.
        if (atype == gtype)
            return;

        if (oc != null)
            oc.resetAxes();

        // set the group display
        ((ScatterOverlay) this.overlay).setGroupDisplay(gtype);
        // Since the overlay is the same, the CRD won't recompute
        // so reset these explicitly
        ((ScatterOverlay)overlay).getModel().getSrcModel().computedYMin = Double.NaN; 
        ((ScatterOverlay)overlay).getModel().getSrcModel().computedYMax = Double.NaN; 
        this.overlay.setModel(this.overlay.getModel());
        // Only 0 is written as "Cluster". Any other value is recorded as "Overlay".
        String type =
            (gtype == ScatterOverlay.CLUSTER) ? "Cluster" : "Overlay";
        this.updateAttr("groupDisplay", type);

        // the legend may be different
        if (this.getGroupVar() != null && gtype == ScatterOverlay.CLUSTER) {
            // reset the overlay margins
            this.overlay.setModel(this.overlay.getModel());
        }
        super.redraw();
    }

    /**
     * Get the groupDisplay.
     */
    public int getGroupDisplayType() {
        return ((ScatterOverlay) this.overlay).getGroupDisplay();
    }

    /**
     * Adjust the postion of the offset variable.
     * @param x - number of pixels across
     * @param y - number of pixels down
     */
    public void moveDiscreteOffset(int x, int y) {

        ValueMap map1 = overlay.getEncoder((byte) 1).getValueMap();
        ValueMap map2 = overlay.getEncoder((byte) 2).getValueMap();
        // Only the axis or axes with a StringToNumericMap take part in the move. If neither has
        // one, the drag is ignored.
        if (map1 instanceof StringToNumericMap &&
            map2 instanceof StringToNumericMap) {

            double stride1 =
                ((StringToNumericMap)map1).getStrideValue();
            double stride2 =
                ((StringToNumericMap)map2).getStrideValue();

            // get the delta in pixels, and scale it into layout range
            double offset1 = savedOffset + x / stride1;
            double offset2 = savedOffset + y / stride2;

            // savedOffset keeps the unrounded, clamped value, so small drags accumulate. Only the
            // value sent to the overlay is rounded, e.g. 0.237 becomes 23.7, which rounds to 24,
            // giving 0.24.
            savedOffset = (offset1 + offset2) / 2.0;
            // clamp to [-0.5, 0.5]
            savedOffset = Math.max(-0.5, Math.min(0.5, savedOffset));

            // round it to 2 decimals and set offset
            double offset = Math.round(savedOffset * 100) / 100.0;
            this.setDiscreteOffset(offset);
            this.updateAttr("discreteOffset", Double.toString(offset));
        } else if (map1 instanceof StringToNumericMap) {

            double stride =
                ((StringToNumericMap)map1).getStrideValue();

            // get the delta in pixels, and scale it into layout range
            savedOffset += x / stride;

            // clamp to [-0.5, 0.5]
            savedOffset = Math.max(-0.5, Math.min(0.5, savedOffset));

            // round it to 2 decimals and set offset
            double offset = Math.round(savedOffset * 100) / 100.0;
            this.setDiscreteOffset(offset);
            this.updateAttr("discreteOffset", Double.toString(offset));
        } else if (map2 instanceof StringToNumericMap) {

            double stride =
                ((StringToNumericMap)map2).getStrideValue();

            // get the delta in pixels, and scale it into layout range
            savedOffset += y / stride;

            // clamp to [-0.5, 0.5]
            savedOffset = Math.max(-0.5, Math.min(0.5, savedOffset));

            // round it to 2 decimals and set offset
            double offset = Math.round(savedOffset * 100) / 100.0;
            this.setDiscreteOffset(offset);
            this.updateAttr("discreteOffset", Double.toString(offset));
        }
    }

    /**
     * Is the discrete encoder being used in an overlay setup.
     * This should be true if the needle plot is being used
     * against a discrete X or Y with group display set to Overlay
     * @return true if it is.
     */
    @Override
    public boolean hasDiscreteOffset() {

        ValueMap map = null;

        // Check x role
        map = overlay.getEncoder((byte) 1).getValueMap();
        // A discrete axis supports the offset when there is no group variable, or when the group
        // display type is 1 (overlay). Clustered groups report false.
        if (map instanceof StringToNumericMap) {
            // if it's grouped by discrete, then check for overlay
            if (this.getGroupVar() == null ||
                this.getGroupDisplayType() == ScatterOverlay.OVERLAY) {
                return true;
            }
        }

        // Check y role
        map = overlay.getEncoder((byte) 2).getValueMap();
        if (map instanceof StringToNumericMap) {
            // if it's grouped by discrete, then check for overlay
            if (this.getGroupVar() == null ||
                this.getGroupDisplayType() == ScatterOverlay.OVERLAY) {
                return true;
            }
        }

        // It is not a discrete plot with group=OVERLAY
        return false;
    }

    /**
     * SG API generated function.  Set the offset and cause an update
     */
    @Override
    public void setDiscreteOffset(double offset) {

        // don't change the offset if there is no difference
        if (offset == ((ScatterOverlay) this.overlay).getDiscreteOffset())
            return;

        // invoke the offset
        ((ScatterOverlay) this.overlay).setDiscreteOffset(offset);

        // record the offset
        this.updateAttr("discreteOffset", Double.toString(offset));

        // rebuild the component.
        super.redraw(); // no change in margins
    }



    /**
     * SG API generated function.  Get the discrete offset
     *
     * @return the discrete offset.
     */
    @Override
    public double getDiscreteOffset() {
        return ((ScatterOverlay) this.overlay).getDiscreteOffset();
    }

    /**
     * Allow move operations
     * @return always true
     */
    @Override
    public boolean isDiscreteOffsetSupported() {
        return true;
    }

    /**
     * This is the baseline that drag moves accumulate into. resetMove loads it from the overlay's
     * current offset before a move starts. Values are clamped to [-0.5, 0.5] on each move.
     */
    double savedOffset = -1.0;

    /**
     * Reset the baseline for the move operations
     */
    public void resetMove() {
        this.savedOffset = ((ScatterOverlay) overlay).getDiscreteOffset();
    }

    /**
     * SG API generated function.  Get the cluster width
     *
     * @return the clusterwidth.
     */
    public double getClusterWidth() {
        return ((ScatterOverlay) this.overlay).getClusterWidth();
    }

    /**
     * SG API generated function.  Set the cluster width
     *
     * @param width of the cluster
     */
    public void setClusterWidth(double width) {
        // round it to 2 decimals
        width = Math.round(width * 100) / 100.0;

        // set the cluster width
        ((ScatterOverlay) this.overlay).setClusterWidth(width);

        // record the cluster width
        this.updateAttr("clusterWidth", Double.toString(width));
    }

}
