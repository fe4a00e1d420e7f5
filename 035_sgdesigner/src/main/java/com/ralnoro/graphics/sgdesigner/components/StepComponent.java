/*
 * Backs a designer step-plot component with a ScatterOverlay set to step joins, and keeps that
 * overlay's drawing state in step with the attributes of the plot's markup element (elem). Most
 * setters follow the same order: change the overlay, write or remove a bundle attribute under
 * MarkerAttrs, LineAttrs or ErrorBarAttrs, flag needLegendUpdate, then redraw. Default values come
 * from the data style element named by the markerAttrs, lineAttrs or errorBarAttrs attribute,
 * falling back to GraphDataDefault or GraphError. The editingState field switches the line getters
 * and setters between the step line and the error bars. The static toGTLCode turns a saved element
 * back into a stepplot statement.
 */
package com.ralnoro.graphics.sgdesigner.components;

import com.ralnoro.graphics.applets.statgraph.GraphStyle;
import com.ralnoro.graphics.applets.statgraph.StatGraph;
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
import com.ralnoro.graphics.sgdesigner.GTMLDocument;
import com.ralnoro.graphics.sgdesigner.components.interfaces.DesignerStepInterface;
import com.ralnoro.graphics.styles.DataStyleElement;
import com.ralnoro.graphics.util.Markers;
import com.ralnoro.graphics.util.gtk.StringToNumericMap;
import com.ralnoro.graphics.util.gtk.ValueMap;

import java.awt.Color;
import java.util.ArrayList;

import org.w3c.dom.Element;

/**
 * Every method here casts overlay to ScatterOverlay, so both constructors must leave a
 * ScatterOverlay in that field.
 */
public class StepComponent extends PlotComponent implements DesignerStepInterface, DefaultMarkerInterface, DefaultLineInterface, LineStyleElementInterface, MarkerStyleElementInterface {

    /**
     * Holds the last label passed to setCurveLabelString; setCurveLabelVar clears it and drops the
     * curveLabel attribute, so a fixed label and a label variable are not kept together.
     */
    protected String curveLabelString = null;

    /**
     * With no element the answer is "xaxis"; otherwise the stored attribute is returned as is,
     * which is not "xaxis" when the attribute was never written.
     */
    public String getConnectOrder() {
        if (elem == null)
            return "xaxis";
        return elem.getAttribute("connectOrder");
    }

    /* (non-Javadoc)
     * @see com.ralnoro.graphics.sgdesigner.components.interfaces.DesignerStepInterface#setConnectOrder(java.lang.String)
     */
    public void setConnectOrder(String order) {
        // Only "xaxis", in any case, selects axis order; any other text, such as "XValues" or
        // "abc", selects value order and is saved as "xvalues". A null order throws before
        // anything changes.
        ScatterOverlay step = (ScatterOverlay) overlay;
        if (order.equalsIgnoreCase("xaxis")) {
            step.setConnectOrder(ScatterOverlay.ORDER_BY_XAXIS);
            updateAttr("connectOrder","xaxis");
        }
        else {
            step.setConnectOrder(ScatterOverlay.ORDER_BY_XVALUES);
            updateAttr("connectOrder","xvalues");
        }
    }

    /* (non-Javadoc)
     * @see com.ralnoro.graphics.sg.interfaces.DefaultMarkerInterface#getDefaultMarkerSymbol()
     */
    public int getDefaultMarkerSymbol() {
        // Returns -1 when grouped, because the group supplies the symbols; otherwise it takes the
        // symbol from the named marker style element, or from GraphDataDefault when markerAttrs is
        // empty.
        if (getGroupVar() != null)
            return -1;
        String attrName = elem.getAttribute("markerAttrs");
        if (attrName.length() == 0)
            attrName = "GraphDataDefault";
        DataStyleElement style = getDataStyleElement(attrName);
        return style.getMarkerSymbol();
    }

    /* (non-Javadoc)
     * @see com.ralnoro.graphics.sg.interfaces.DefaultMarkerInterface#getDefaultMarkerSymbolSource()
     */
    public String getDefaultMarkerSymbolSource() {
        // Tells the UI where the symbol comes from, which matches the -1 that
        // getDefaultMarkerSymbol returns when grouped.
        if (getGroupVar() != null)
            return RB_GROUP;
        return RB_AUTO;
    }

    /* (non-Javadoc)
     * @see com.ralnoro.graphics.sg.interfaces.DefaultMarkerInterface#getDefaultMarkerSize()
     */
    public int getDefaultMarkerSize() {
        // Unlike the symbol and color, the size default does not depend on grouping, so it always
        // reads the style element.
        String attrName = elem.getAttribute("markerAttrs");
        if (attrName.length() == 0)
            attrName = "GraphDataDefault";
        DataStyleElement style = getDataStyleElement(attrName);
        return style.getMarkerSize().getSizeValue();
    }

    /* (non-Javadoc)
     * @see com.ralnoro.graphics.sg.interfaces.DefaultMarkerInterface#getDefaultMarkerSizeSource()
     */
    public String getDefaultMarkerSizeSource() {
        return RB_AUTO;
    }

    /* (non-Javadoc)
     * @see com.ralnoro.graphics.sg.interfaces.DefaultMarkerInterface#getDefaultMarkerColor()
     */
    public Color getDefaultMarkerColor() {
        // Returns null when grouped, so callers that compare against this default treat any
        // overlay color as custom.
        if (getGroupVar() != null)
            return null;

        String attrName = elem.getAttribute("markerAttrs");
        if (attrName.length() == 0)
            attrName = "GraphDataDefault";
        DataStyleElement style = getDataStyleElement(attrName);
        return style.getContrastColor();
    }

    /* (non-Javadoc)
     * @see com.ralnoro.graphics.sg.interfaces.DefaultMarkerInterface#getDefaultMarkerColorSource()
     */
    public String getDefaultMarkerColorSource() {
        if (getGroupVar() != null)
            return RB_GROUP;
        return RB_AUTO;
    }

    /* (non-Javadoc)
     * @see com.ralnoro.graphics.sg.interfaces.DefaultMarkerInterface#getDefaultMarkerWeight()
     */
    public int getDefaultMarkerWeight() {
        // -1 and the null source below mean this component offers no default weight.
        return -1;
    }

    /* (non-Javadoc)
     * @see com.ralnoro.graphics.sg.interfaces.DefaultMarkerInterface#getDefaultMarkerWeightSource()
     */
    public String getDefaultMarkerWeightSource() {
        return null;
    }

    /* (non-Javadoc)
     * @see com.ralnoro.graphics.sg.interfaces.DefaultMarkerInterface#isDefaultMarkerOn()
     */
    public boolean isDefaultMarkerOn() {
        return true;
    }

    /**
     * A symbol of -1 means "use the default". The overlay gets the resolved default shape, but the
     * bundle attribute is removed, so nothing explicit is saved. Example: when grouped,
     * getDefaultMarkerSymbol gives -1, so the overlay shape also becomes -1.
     */
    public void setMarkerSymbol(int symbol) {
        setupGroupSymbol(Roles.SHAPE, symbol, -1);
        if (getOverlay().getEncoder((byte) 1) != null)
            getOverlay().getPreferredInnerMargin();

        // The flag is taken before symbol is overwritten, because the bundle step below must still
        // know that the caller asked for the default.
        boolean defaultSymbol = (symbol == -1);
        if (defaultSymbol) {
            symbol = getDefaultMarkerSymbol();
        }
        ((ScatterOverlay)overlay).setDefaultMarkerShape((short)symbol);
        if (defaultSymbol)
            removeBundleAttribute("MarkerAttrs", "symbol");
        else {
            String sym = Markers.getShapeName(symbol);
            setBundleAttribute("MarkerAttrs", "symbol", sym);
        }

        needLegendUpdate = true;

        super.redraw();
    }

    /**
     * Returns -1 when SHAPE is mapped to a column or when the current symbol equals the default,
     * so the UI shows "auto" in both cases. With markers off, the overlay shape is -1, so the
     * saved bundle symbol is read instead.
     */
    public int getMarkerSymbol() {
        if (getCRD().isAvailable(Roles.SHAPE))
            return -1;

        int defaultSymbol = getDefaultMarkerSymbol();
        int currentSymbol;
        if (isMarkerOn())
            currentSymbol = ((ScatterOverlay)overlay).getDefaultMarkerShape();
        else
            currentSymbol = getBundleMarkerSymbol("markerAttrs", "MarkerAttrs");

        if (defaultSymbol == currentSymbol)
            return -1;

        return currentSymbol;
    }

    /**
     * Only two weights exist: 0 gives normal, and any other value, such as 1, is stored as 2 and
     * "bold".
     */
    public void setMarkerWeight(int weight) {
        int value;
        String str;
        if (weight == 0) {
            value = 0;
            str = "normal";
        }
        else {
            value = 2;
            str = "bold";
        }

        ((ScatterOverlay)overlay).setDefaultMarkerWeight(value);

        setBundleAttribute("MarkerAttrs", "weight", str);

        needLegendUpdate = true;

        super.redraw(true);
    }

    public int getMarkerWeight() {
        // Only the first entry is read; an empty array counts as normal weight.
        int[] wts = ((ScatterOverlay)overlay).getMarkerWeights();
        if (wts.length > 0) {
            return (wts[0]==0)?0:2;
        }
        else
            return 0;
    }

    /**
     * In error-bar editing mode this defers to the error-bar default; otherwise grouped plots have
     * no single default pattern and get -1.
     */
    public int getDefaultLinePattern() {
        if (editingState == 1)
            return _getDefaultLinePattern();

        if (getGroupVar() != null)
            return -1;
        String attrName = elem.getAttribute("lineAttrs");
        if (attrName.length() == 0)
            attrName = "GraphDataDefault";
        DataStyleElement style = getDataStyleElement(attrName);
        return style.getLineStyle();
    }

    public String getDefaultLinePatternSource() {
        if (editingState == 1)
            return _getDefaultLinePatternSource();

        if (getGroupVar() != null)
            return RB_GROUP;
        return RB_AUTO;
    }

    /**
     * Line width has no grouped case, so in step-line mode it always reads the lineAttrs style
     * element or GraphDataDefault.
     */
    public int getDefaultLineWidth() {
        if (editingState == 1)
            return _getDefaultLineWidth();

        String attrName = elem.getAttribute("lineAttrs");
        if (attrName.length() == 0)
            attrName = "GraphDataDefault";
        DataStyleElement style = getDataStyleElement(attrName);
        return style.getLineThickness().getSizeValue();
    }

    public String getDefaultLineWidthSource() {
        if (editingState == 1)
            return _getDefaultLineWidthSource();

        return RB_AUTO;
    }

    public Color getDefaultLineColor() {
        if (editingState == 1)
            return _getDefaultLineColor();

        if (getGroupVar() != null)
            return null;

        String attrName = elem.getAttribute("lineAttrs");
        if (attrName.length() == 0)
            attrName = "GraphDataDefault";
        DataStyleElement style = getDataStyleElement(attrName);
        return style.getContrastColor();
    }

    /**
     * Grouping is checked before the editing state, so ungrouped plots report RB_AUTO in both
     * modes, and grouped plots in error-bar mode report a resource string instead of RB_GROUP.
     */
    public String getDefaultLineColorSource() {
        if (getGroupVar() != null)
            if (editingState == 1)
                return RB.getStringResource("Line.txt");
            else
                return RB_GROUP;
        return RB_AUTO;
    }

    /**
     * Routes to the error-bar width in mode 1 and to the step line thickness otherwise.
     */
    public void setLineWidth(int thickness) {
        if (editingState == 1) {
            _setLineWidth(thickness);
            return;
        }
        setLineThickness(thickness);
    }

    public int getLineWidth() {
        if (editingState == 1)
            return _getLineWidth();

        return getLineThickness();
    }

    /**
     * Returns a boolean value indicating whether markers are displayed for this plot.
     */
    public boolean isMarkerOn() {
        // With an element, markers count as on only when the display attribute contains "markers"
        // in any case, for example "MARKERS". Without an element, the overlay's shape decides,
        // where -1 means off.
        if (elem != null) {
            if (!elem.hasAttribute("display") || elem.getAttribute("display").toLowerCase().indexOf("markers")<0)
                return false;
            else
                return true;
        } else {
            return ((ScatterOverlay)overlay).getDefaultMarkerShape() != -1;
        }
    }

    /**
     * Sets whether markers are displayed for this plot.
     */
    public void setMarkerOn(boolean b) {
        // Turning markers off clears the shape roles and the display attribute. Turning them on
        // reads the saved bundle shape, size and color, sets display, maps shape roles to the
        // group column, and then rebuilds the discrete encoders. The saved values are applied
        // again after reconnect.
        CRD crd = overlay.getModel();
        // The values -1 and null mean "nothing saved to reapply" for the calls at the end.
        int markerShape = -1;
        int markerSize = -1;
        Color markerColor = null;
        if (!b) {
            ((ScatterOverlay)overlay).setDefaultMarkerShape((short)-1);
            // Removing display here makes isMarkerOn false below, so the else branch clears
            // encoder slot 6.
            unmapRole(Roles.SHAPE);
            unmapRole(Roles.SHAPECOLOR);
            unsetAttr("display");
        }
        else {
            // Grab shape, size, color from bundle; they are reapplied below.
            markerShape = getBundleMarkerSymbol("markerAttrs", "MarkerAttrs");
            markerSize = getBundleMarkerSize("markerAttrs", "MarkerAttrs");
            markerColor = getBundleContrastColor("markerAttrs", "MarkerAttrs");

            // This attribute must be written before the isMarkerOn test below, because with an
            // element that test reads display.
            updateAttr("display", "markers");
            RoleColumnMap map = crd.getSrcMap();
            if (map.isRoleMapped(Roles.GROUP)) {
                // map marker symbol and color to the group column
                map.map(Roles.SHAPE, map.getColumn(Roles.GROUP));
                map.map(Roles.SHAPECOLOR, map.getColumn(Roles.GROUP));
            }
            // When no symbol is saved this passes -1, which resolves to the default symbol.
            setMarkerSymbol(markerShape);
            // When grouped, the default symbol is -1, which would leave the overlay shape at -1.
            // Setting 0 gives the overlay a non-negative shape, while the group-mapped roles
            // supply the actual symbols.
            if (isGrouped())
                ((ScatterOverlay)overlay).setDefaultMarkerShape((short)0);
        }

        if (isMarkerOn()) {
            // Set valid discrete encoders for shape and color
            graph.style.recordCurrentCounters();
            int contextCount = graph.style.getContextCount();

            int startContrastColorIndex = -1;
            // When slot 17 already holds a color encoder, slot 16 gets a new encoder built from
            // its input, color list and color array, so both assign group colors the same way.
            // Otherwise a fresh discrete encoder is built from the recorded context count.
            if (crd.isAvailable(Roles.SHAPECOLOR) && overlay.getEncoder((byte) 16)==null) {
                ColorEncoder curveLabelPaintEncoder = (ColorEncoder)overlay.getEncoder((byte) 17);
                if (curveLabelPaintEncoder != null) {
                    ColorEncoder encoder = new ColorEncoder((DiscreteRange)(Object)curveLabelPaintEncoder.getInput(), curveLabelPaintEncoder.colorList);
                    encoder.colorArray = curveLabelPaintEncoder.colorArray;
                    overlay.setEncoder((byte) 16, encoder);
                }
                else {
                    graph.style.setContextCount(contextCount); // make sure paint and shape overlays are coordinated.
                    setDiscreteEncoder((byte) 16);
                }
            }

            // Resetting the context count before each build makes the shape encoder start from the
            // same count as the color encoder.
            if (crd.isAvailable(Roles.SHAPE) && overlay.getEncoder((byte) 6)==null) {
                graph.style.setContextCount(contextCount); // make sure paint and shape overlays are coordinated.
                setDiscreteEncoder((byte) 6);
            }

            graph.style.resetToCurrentCounters();
        }
        else {
            overlay.setEncoder((byte) 6, null);
        }

        // Setting the model again and reconnecting makes the overlay pick up the roles mapped or
        // unmapped above.
        overlay.setModel(crd);

        overlay.reconnect();

        // The saved shape, size and color are set again only if they were read while turning
        // markers on, so they win over values set while the encoders were rebuilt.
        if (markerShape != -1)
            setMarkerSymbol(markerShape);
        if (markerSize != -1)
            setMarkerSize(markerSize);
        if (markerColor != null)
            setMarkerColor(markerColor);

        needLegendUpdate=true;
        super.redraw(true);
    }

    /**
     * Marker shape -1 leaves markers off by default. The join is drawn as steps in x-axis order,
     * and line and marker styles come from GraphDataStyleDefault. Min and max marker size are set
     * to the same value, with scale 0. Error-bar style 7 is the same value setGroupVar restores
     * when grouping is removed.
     */
    private void setDefaultValues() {
        ScatterOverlay step = (ScatterOverlay)overlay;

        step.setDefaultMarkerShape((short) -1);
        step.setStepJoinVisible(true);

        step.setJoinVisible(true);
        step.setJoinType(ScatterOverlay.STEP);
        step.setConnectOrder(ScatterOverlay.ORDER_BY_XAXIS);

        GraphStyle.setDefaultDataLineStyle(graph, "", step.getLineStyle(), "GraphDataStyleDefault");
        MarkerAttrs ms = new MarkerAttrs();
        GraphStyle.setDefaultMarkerStyle(graph, "", ms, "GraphDataStyleDefault");
        step.setDefaultMarkerColor(ms.getColor());
        step.setDefaultMarkerShape((short)-1);
        step.setMinMarkerSize(ms.getSize());
        step.setMaxMarkerSize(ms.getSize());
        step.setDefaultMarkerScale(0.0);
        step.setUseErrorBarStyle(7);
    }

    /**
     * Creates its own step-type overlay before applying the defaults.
     */
    public StepComponent(StatGraphContext graph) {
        super(graph);

        overlay= new ScatterOverlay(ScatterOverlay.STEP_TYPE);
        setDefaultValues();
    }

    /**
     * Keeps the overlay that is passed in, but setDefaultValues still overwrites its joins, order,
     * styles and marker settings.
     */
    public StepComponent(StatGraphContext graph, Overlay overlay) {
        super(graph, overlay);
        setDefaultValues();
    }

    /*(non-Javadoc)
     * @see com.ralnoro.graphics.sgdesigner.components.interfaces.DesignerStepInterface#getXVar()
     */
    public String getXVar() {
        return getCRD().getColumnName(Roles.XVALUE);
    }

    /*(non-Javadoc)
     * @see com.ralnoro.graphics.sgdesigner.components.interfaces.DesignerStepInterface#setXVar(java.lang.String)
     */
    public void setXVar(String name) {
        // A null name is ignored, so the X role cannot be unmapped here. The overlay role is
        // labelled with the column label, not the name.
        if (name == null)
            return;
        mapName2Role(name, Roles.XVALUE);
        overlay.addRole("X", getCRD().getColumnLabel(Roles.XVALUE));
    }

    /*(non-Javadoc)
     * @see com.ralnoro.graphics.sgdesigner.components.interfaces.DesignerStepInterface#getYVar()
     */
    public String getYVar() {
        return getCRD().getColumnName(Roles.YVALUE);
    }

    /*(non-Javadoc)
     * @see com.ralnoro.graphics.sgdesigner.components.interfaces.DesignerStepInterface#setYVar(java.lang.String)
     */
    public void setYVar(String name) {
        if (name == null)
            return;
        mapName2Role(name, Roles.YVALUE);
        overlay.addRole("Y", getCRD().getColumnLabel(Roles.YVALUE));
    }

    /*(non-Javadoc)
     * @see com.ralnoro.graphics.sgdesigner.components.interfaces.DesignerStepInterface#getGroupVar()
     */
    public String getGroupVar() {
        // Many default getters treat a non-null result as "grouped" and switch to group-driven
        // appearance.
        if (getCRD().isAvailable(Roles.GROUP))
            return getCRD().getColumnName(Roles.GROUP);
        return null;
    }

    /**
     * A null name removes the group and every appearance role derived from it, and sets error-bar
     * style 7 again. Otherwise each appearance role is mapped to the group column unless the
     * bundle sets that attribute explicitly. Example: reset false, MarkerAttrs has color but no
     * symbol, so SHAPE is mapped and SHAPECOLOR is not.
     */
    public void setGroupVar(String name, boolean reset) {
        needLegendUpdate=true;
        if (name == null) {
            //unmap group category role
            unmapRole(Roles.GROUP);

            //unmap role from line pattern, line color, marker symbol and marker color
            unmapRole(Roles.LINE);
            unmapRole(Roles.LINECOLOR);
            unmapRole(Roles.SHAPE);
            unmapRole(Roles.SHAPECOLOR);

            overlay.removeRole("GROUP");
            removeVarAttr("group");
            ((ScatterOverlay)overlay).setUseErrorBarStyle(7); // set error bars to group off default.

            return;
        }

        ((ScatterOverlay)overlay).clearUseErrorBarStyle(); // reset error bars to auto.

        // With no element there are no bundle attributes to keep, so it behaves like a full reset.
        reset |= (elem == null);

        // map marker and line roles to the group unless set explicitly
        if (reset || !hasBundleAttribute("MarkerAttrs", "color"))
            mapName2Role(name, Roles.SHAPECOLOR);
        if (reset || !hasBundleAttribute("MarkerAttrs", "symbol"))
            mapName2Role(name, Roles.SHAPE);
        if (reset || !hasBundleAttribute("LineAttrs", "color"))
            mapName2Role(name, Roles.LINECOLOR);
        if (reset || !hasBundleAttribute("LineAttrs", "pattern"))
            mapName2Role(name, Roles.LINE);

        mapName2Role(name, Roles.GROUP);
        overlay.addRole("GROUP", getCRD().getColumnLabel(Roles.GROUP));
        addVarAttr("group", name);

        // A named error-bar style element, or an explicit error-bar color, turns the error-bar
        // color flag back on after the clear above.
        if (hasCustomErrorBarAttr("color"))
            ((ScatterOverlay)overlay).setUseErrorBarStyle(ScatterOverlay.ERROR_BAR_COLOR);

        // A reset also drops the style element references, which reapplies default marker size,
        // weight and line width through the override below.
        if (reset)
            unsetDataStyleElementReferences();
    }

    /*(non-Javadoc)
     * @see com.ralnoro.graphics.sgdesigner.components.interfaces.DesignerStepInterface#getCurveLabelString()
     */
    public String getCurveLabelString() {
        // The overlay's label wins. A grouped plot otherwise has no fixed label, and the element
        // attribute is used only when present.
        String label = ((ScatterOverlay)overlay).getCurveLabelString();
        if (label != null)
            return label;

        if (getCRD().isAvailable(Roles.GROUP))
            return null;

        if (elem==null) {
            return null;
        }
        if (!elem.hasAttribute("curveLabel")) {
            return null;
        }
        return elem.getAttribute("curveLabel");
    }

    /*(non-Javadoc)
     * @see com.ralnoro.graphics.sgdesigner.components.interfaces.DesignerStepInterface#setCurveLabelString(java.lang.String)
     */
    public void setCurveLabelString(String s) {
        // Fixed labels apply only to ungrouped plots; grouped plots use setCurveLabelVar. Any
        // label variable and its attribute are removed first. A null or empty label clears the
        // per-point label variables and writes no attribute.
        if (getCRD().isAvailable(Roles.GROUP)) {
            return;
        }

        removeVarAttr("curveLabel");
        unmapRole(Roles.CURVELABEL);
        ((ScatterOverlay)overlay).setUseCurveLabelColor(true);
        ((ScatterOverlay)overlay).setCurveLabelString(s);
        curveLabelString = s;
        if (curveLabelString==null || curveLabelString.length()==0) {
            ((ScatterOverlay)overlay).clearPointCurveLabelVaraibles();
        } else {
            updateAttr("curveLabel", s);
        }
    }

    /*(non-Javadoc)
     * @see com.ralnoro.graphics.sgdesigner.components.interfaces.DesignerStepInterface#getCurveLabelVar()
     */
    public String getCurveLabelVar() {
        return getCRD().getColumnName(Roles.CURVELABEL);
    }

    /*(non-Javadoc)
     * @see com.ralnoro.graphics.sgdesigner.components.interfaces.DesignerStepInterface#setCurveLabelVar(java.lang.String)
     */
    public void setCurveLabelVar(String name) {
        // Label variables apply only to grouped plots, and any fixed label is dropped first. A
        // null name unmaps the role and clears the per-point labels. A name maps the column, turns
        // off label coloring and resets the composite's curve label manager.
        if (!getCRD().isAvailable(Roles.GROUP))
            return;
        if (curveLabelString != null) {
            curveLabelString = null;
            removeVarAttr("curveLabel");
        }
        if (name == null) {
            //unmap role
            unmapRole(Roles.CURVELABEL);
            removeVarAttr("curveLabel");
            ((ScatterOverlay)overlay).clearPointCurveLabelVaraibles();
            return;
        }
        mapName2Role(name, Roles.CURVELABEL);
        ((ScatterOverlay)overlay).setUseCurveLabelColor(false);
        ((ScatterOverlay)overlay).setCurveLabelLocation(0);
        getComposite().resetCurveLabelManager();
        addVarAttr("curveLabel", name);
    }

    /*(non-Javadoc)
     * @see com.ralnoro.graphics.sgdesigner.components.interfaces.DesignerStepInterface#getErrorUpperVar()
     */
    public String getErrorUpperVar() {
        return getCRD().getColumnName(Roles.YUERROR);
    }

    /*(non-Javadoc)
     * @see com.ralnoro.graphics.sgdesigner.components.interfaces.DesignerStepInterface#setErrorUpperVar(java.lang.String)
     */
    public void setErrorUpperVar(String name) {
        // A null name removes both the role and its attribute; otherwise both are set, so the
        // generated code and the data mapping stay aligned.
        if (name == null) {
            //unmap error upper role
            unmapRole(Roles.YUERROR);
            removeVarAttr("errorUpper");
            return;
        }
        mapName2Role(name, Roles.YUERROR);
        addVarAttr("errorUpper", name);
    }

    /*(non-Javadoc)
     * @see com.ralnoro.graphics.sgdesigner.components.interfaces.DesignerStepInterface#getErrorLowerVar()
     */
    public String getErrorLowerVar() {
        return getCRD().getColumnName(Roles.YLERROR);
    }

    /*(non-Javadoc)
     * @see com.ralnoro.graphics.sgdesigner.components.interfaces.DesignerStepInterface#setErrorLowerVar(java.lang.String)
     */
    public void setErrorLowerVar(String name) {
        if (name == null) {
            //unmap error lower role
            unmapRole(Roles.YLERROR);
            removeVarAttr("errorLower");
            return;
        }
        mapName2Role(name, Roles.YLERROR);
        addVarAttr("errorLower", name);
    }


    /**
     * These names match the role attributes that setXVar and the other setters write and that
     * toGTLCode reads back.
     */
    protected String[] getSupportedRoles() {
        return new String[]{"x", "y", "group", "curveLabel", "errorUpper", "errorLower"};
    }

    protected String[] getSyntaxNames() {
        return new String[]{"StepPlot"};
    }

    protected String getRequiredRole() {
        return "x";
    }

    /**
     * The encoders in slots 15 and 17 are built only after the base build; setMarkerOn later
     * copies slot 17 when it builds slot 16.
     */
    public void build() {
        super.build();
        setEncoders();
    }

    public void setEncoders() {
        setDiscreteEncoder((byte) 15);
        setDiscreteEncoder((byte) 17);
    }

    /**
     * Transparency is set on the overlay before the four discrete encoders are rebuilt, and the
     * value is saved in full precision as dataTransparency.
     */
    public void setTransparency(double transparency) {
        overlay.setDataTransparency(transparency);
        setDiscreteEncoder((byte) 6);
        setDiscreteEncoder((byte) 16);
        setDiscreteEncoder((byte) 15);
        setDiscreteEncoder((byte) 17);
        updateAttr("dataTransparency", Double.toString(transparency));
        needLegendUpdate = true;
        redraw();
    }

    /**
     * Returns -1 when LINE is mapped to a column or when the current pattern equals the default,
     * so the UI shows "auto".
     */
    public int getLinePattern() {
        if (editingState == 1) {
            return _getLinePattern();
        }

        if (getCRD().isAvailable(Roles.LINE))
            return -1;

        int defaultPattern = getDefaultLinePattern();
        int currentPattern = ((ScatterOverlay)overlay).getLineStyle().getLinePattern();
        if (defaultPattern == currentPattern)
            return -1;

        return currentPattern;
    }

    /**
     * -1 means "use the default". Ungrouped, it resolves to the style pattern. Grouped, it stays
     * -1, so the overlay pattern is left alone and only the bundle attribute is removed.
     */
    public void setLinePattern(int lineStyle) {
        if (editingState == 1) {
            _setLinePattern(lineStyle);
            return;
        }

        setupGroupLineStyle(Roles.LINE, lineStyle);
        if (getOverlay().getEncoder((byte) 1) != null)
            getOverlay().getPreferredInnerMargin();

        boolean defaultLine = (lineStyle == -1);

        if (defaultLine && getGroupVar()==null)
            lineStyle =  getDefaultLinePattern();

        if (lineStyle >= 0)
            ((ScatterOverlay)overlay).getLineStyle().setLinePattern(lineStyle);

        if (defaultLine)
            removeBundleAttribute("LineAttrs", "pattern");
        else {
            String lp = StatGraphContext.toLinePattern(lineStyle);
            setBundleAttribute("LineAttrs", "pattern", lp);
        }

        needLegendUpdate = true;

        super.redraw();
    }

    /**
     * Colors are compared by getRGB, which includes alpha, so a color that differs from the
     * default only in transparency still counts as custom. A null default makes any overlay color
     * custom.
     */
    public Color getLineColor() {
        if (editingState == 1) {
            return _getLineColor();
        }

        if (getCRD().isAvailable(Roles.LINECOLOR))
            return null;
        Color c1 = getDefaultLineColor();
        Color c2 = ((ScatterOverlay)overlay).getLineStyle().getColor();
        if (c2 != null && (c1==null || c1.getRGB() != c2.getRGB()))
            return c2;

        return null;
    }

    /**
     * A null color means "use the default". Ungrouped, it resolves to the style's contrast color;
     * grouped, it stays null, so the overlay keeps its color and only the attribute is removed.
     */
    public void setLineColor(Color c) {
        if (editingState == 1) {
            _setLineColor(c);
            return;
        }

        setupGroupColor(Roles.LINECOLOR, c);
        if (getOverlay().getEncoder((byte) 1) != null)
            getOverlay().getPreferredInnerMargin();

        boolean defaultColor = (c == null);

        if (defaultColor && getGroupVar()==null)
            c =  getDefaultLineColor();

        if (c != null)
            ((ScatterOverlay)overlay).getLineStyle().setColor(c);

        if (defaultColor)
            removeBundleAttribute("LineAttrs", "color");
        else {
            String cval = StatGraphContext.toSASColor(c);
            setBundleAttribute("LineAttrs", "color", cval);
        }

        needLegendUpdate = true;

        super.redraw();
    }

    /**
     * Returns -1 when the overlay width equals the style default, which lets the UI show "auto".
     */
    public int getLineThickness() {
        int defaultWidth = getDefaultLineWidth();
        int currentWidth = ((ScatterOverlay)overlay).getLineStyle().getWidth();

        if (defaultWidth == currentWidth)
            return -1;

        return currentWidth;
    }

    /**
     * -1 means "use the default". If the default lookup gives a negative value, the overlay width
     * is left unchanged. The redraw passes true, just as the style element setters do when a
     * thickness changes.
     */
    public void setLineThickness(int thickness) {
        boolean defaultLine = (thickness == -1);

        if (defaultLine)
            thickness = getDefaultLineWidth();
        if (thickness >= 0)
            ((ScatterOverlay)overlay).getLineStyle().setWidth(thickness);

        if (defaultLine)
            removeBundleAttribute("LineAttrs", "thickness");
        else
            setBundleAttribute("LineAttrs", "thickness", Integer.toString(thickness));

        needLegendUpdate = true;

        super.redraw(true);
    }

    /**
     * With markers on and no group, the live overlay color is compared with the default. Otherwise
     * the saved bundle color is used, because the overlay color may not reflect the setting.
     */
    public Color getMarkerColor() {
        if (getCRD().isAvailable(Roles.SHAPECOLOR))
            return null;

        Color c1 = getDefaultMarkerColor();
        Color c2;
        if (isMarkerOn() && getGroupVar() == null)
            c2 = ((ScatterOverlay)overlay).getDefaultMarkerColor();
        else
            c2 = getBundleContrastColor("markerAttrs", "MarkerAttrs");

        if (c2 != null && (c1==null || c1.getRGB() != c2.getRGB()))
            return c2;

        return null;
    }

    /**
     * Follows the same default rule as setLineColor, but sets the overlay's default marker color
     * and the MarkerAttrs bundle.
     */
    public void setMarkerColor(Color c) {
        setupGroupColor(Roles.SHAPECOLOR, c);
        if (getOverlay().getEncoder((byte) 1) != null)
            getOverlay().getPreferredInnerMargin();

        boolean defaultColor = (c == null);

        if (defaultColor && getGroupVar()==null)
            c =  getDefaultMarkerColor();

        if (c != null)
            ((ScatterOverlay)overlay).setDefaultMarkerColor(c);

        if (defaultColor)
            removeBundleAttribute("MarkerAttrs", "color");
        else {
            String cval = StatGraphContext.toSASColor(c);
            setBundleAttribute("MarkerAttrs", "color", cval);
        }

        needLegendUpdate = true;

        super.redraw();
    }

    /**
     * The current size is the overlay's minimum marker size when markers are on, and the saved
     * bundle size otherwise; a match with the default gives -1.
     */
    public int getMarkerSize() {
        int defaultSize = getDefaultMarkerSize();
        int currentSize;
        if (isMarkerOn())
            currentSize = ((ScatterOverlay)overlay).getMinMarkerSize();
        else
            currentSize = getBundleMarkerSize("markerAttrs", "MarkerAttrs");

        if (defaultSize == currentSize)
            return -1;

        return currentSize;
    }

    /**
     * After -1 is resolved to the default, a default that is still -1 leaves the overlay size
     * unchanged, while the bundle attribute is still removed.
     */
    public void setMarkerSize(int size) {
        boolean defaultMarker = (size == -1);
        if (defaultMarker)
            size = getDefaultMarkerSize();
        if (size != -1)
            ((ScatterOverlay)overlay).setMinMarkerSize(size);

        if (defaultMarker)
            removeBundleAttribute("MarkerAttrs", "size");
        else
            setBundleAttribute("MarkerAttrs", "size", Integer.toString(size));

        needLegendUpdate = true;

        super.redraw(true);
    }

    /* (non-Javadoc)
     * @see com.ralnoro.graphics.sgdesigner.components.PlotComponent#clonePlotData(com.ralnoro.graphics.sgdesigner.components.PlotComponent)
     */
    public void clonePlotData(PlotComponent toPlot) {
        // The group is copied before the curve label, because setCurveLabelVar ignores ungrouped
        // plots and setCurveLabelString ignores grouped ones, so only one of the two takes effect.
        // reset false keeps the target's explicit bundle attributes.
        super.clonePlotData(toPlot);
        StepComponent np = (StepComponent)toPlot;
        np.setXVar(getXVar());
        np.setYVar(getYVar());
        np.setGroupVar(getGroupVar(), false);
        np.setCurveLabelVar(getCurveLabelVar());
        np.setCurveLabelString(getCurveLabelString());
        np.setErrorUpperVar(getErrorUpperVar());
        np.setErrorLowerVar(getErrorLowerVar());
    }

    /**
     * The clone gets a new overlay from the constructor; element, name and axes are copied first,
     * data next if asked, and all attributes last, so they overwrite whatever the setters wrote.
     */
    public PlotComponent clonePlot(boolean cloneData) {
        StepComponent np = new StepComponent(graph);
        np.setSyntaxElement(getSyntaxElement());
        np.setElementName(getElementName());
        np.setXAxis(getOverlay().getXAxis());
        np.setYAxis(getOverlay().getYAxis());
        if (cloneData)
            clonePlotData(np);
        PlotComponent.copyAllAttrs(this, np);
        return np;
    }


    /**
     * The stored name is matched case-insensitively against the known line style elements, and the
     * list's spelling is returned. An empty or unknown name gives GraphDataDefault.
     */
    public String getLineStyleElement() {
        if (editingState == 1) {
            return _getLineStyleElement();
        }

        String attrName = elem.getAttribute("lineAttrs");
        if (attrName.length() > 0) {
            String[] styles = getAllLineStyleElements();
            for (int i=0; i<styles.length; i++) {
                if (styles[i].equalsIgnoreCase(attrName)) {
                    return styles[i];
                }
            }
        }

        return "GraphDataDefault";
    }

    /**
     * The attribute is written first, because the bundle lookups that follow read it. Only values
     * the element actually defines (non-null color, non-negative pattern or width) are applied,
     * and the margin is redrawn only when a width was applied.
     */
    public void setLineStyleElement(String styleElemName) {
        if (editingState == 1) {
            _setLineStyleElement(styleElemName);
            return;
        }

        boolean updateMargin = false;
        elem.setAttribute("lineAttrs", styleElemName);
        Color c = getBundleContrastColor("lineAttrs", "LineAttrs");
        if (c != null) {
            ((ScatterOverlay)overlay).getLineStyle().setColor(c);
        }
        int p = getBundleLinePattern("lineAttrs", "LineAttrs");
        if (p >= 0) {
            ((ScatterOverlay)overlay).getLineStyle().setLinePattern(p);
        }
        int lw = getBundleLineThickness("lineAttrs", "LineAttrs");
        if (lw >= 0) {
            ((ScatterOverlay)overlay).getLineStyle().setWidth(lw);
            updateMargin = true;
        }

        setStyleElementModified("lineAttrs");

        needLegendUpdate = true;

        super.redraw(updateMargin);
    }

    /**
     * Follows the same matching and fallback as getLineStyleElement, using the marker style list
     * and the markerAttrs attribute, and has no error-bar branch.
     */
    public String getMarkerStyleElement() {
        String attrName = elem.getAttribute("markerAttrs");
        if (attrName.length() > 0) {
            String[] styles = getAllMarkerStyleElements();
            for (int i=0; i<styles.length; i++) {
                if (styles[i].equalsIgnoreCase(attrName)) {
                    return styles[i];
                }
            }
        }

        return "GraphDataDefault";
    }

    /**
     * The element name is stored before the bundle is read, so the color, symbol and size come
     * from the new element. A negative symbol or size leaves the overlay value unchanged.
     */
    public void setMarkerStyleElement(String styleElemName) {
        boolean updateMargin = false;
        elem.setAttribute("markerAttrs", styleElemName);
        Color c = getBundleContrastColor("markerAttrs", "MarkerAttrs");
        if (c != null) {
            ((ScatterOverlay)overlay).setDefaultMarkerColor(c);
        }
        int m = getBundleMarkerSymbol("markerAttrs", "MarkerAttrs");
        if (m >= 0) {
            ((ScatterOverlay)overlay).setDefaultMarkerShape((short)m);
        }
        int s = getBundleMarkerSize("markerAttrs", "MarkerAttrs");
        if (s >= 0) {
            ((ScatterOverlay)overlay).setMinMarkerSize(s);
            updateMargin = true;
        }

        setStyleElementModified("markerAttrs");

        needLegendUpdate = true;

        super.redraw(updateMargin);
    }

    /**
     * Either error bound alone is enough to count as having error bars.
     */
    public boolean hasErrorBars() {
        CRD crd = getCRD();
        return crd.isAvailable(Roles.YUERROR) ||
               crd.isAvailable(Roles.YLERROR);
    }

    // 0 edits the step line, 1 edits the error bars
    protected int editingState = 0;
    /**
     * The line getters and setters read this value on every call, so it must be set before the UI
     * edits the step line or the error bars.
     */
    public int getEditingState() {
        return editingState;
    }
    public void setEditingState(int curState) {
        editingState = curState;
    }

    /**
     * The error-bar defaults use the errorBarAttrs style element, or GraphError when that
     * attribute is empty.
     */
    public int _getDefaultLinePattern() {
        String attrName = elem.getAttribute("errorBarAttrs");
        if (attrName.length() == 0)
            attrName = "GraphError";
        DataStyleElement style = getDataStyleElement(attrName);
        return style.getLineStyle();
    }

    public String _getDefaultLinePatternSource() {
        return RB_AUTO;
    }

    public int _getDefaultLineWidth() {
        String attrName = elem.getAttribute("errorBarAttrs");
        if (attrName.length() == 0)
            attrName = "GraphError";
        DataStyleElement style = getDataStyleElement(attrName);
        return style.getLineThickness().getSizeValue();
    }

    public String _getDefaultLineWidthSource() {
        return RB_AUTO;
    }

    /**
     * Grouped plots have no single default error-bar color, so this returns null, as
     * getDefaultLineColor does for the step line.
     */
    public Color _getDefaultLineColor() {
        if (getGroupVar() != null)
            return null;

        String attrName =  elem.getAttribute("errorBarAttrs");
        if (attrName.length() == 0)
            attrName = "GraphError";
        DataStyleElement style = getDataStyleElement(attrName);
        return style.getContrastColor();
    }

    public String _getDefaultLineColorSource() {
        return RB_AUTO;
    }

    /**
     * This works like setLineThickness but changes the overlay's error-bar style and the
     * ErrorBarAttrs bundle, and it does not flag a legend update.
     */
    public void _setLineWidth(int thickness) {
        boolean defaultThickness = (thickness == -1);

        if (defaultThickness)
            thickness = _getDefaultLineWidth();
        if (thickness >= 0)
            ((ScatterOverlay)overlay).getErrorBarStyle().setWidth(thickness);

        if (defaultThickness)
            removeBundleAttribute("ErrorBarAttrs", "thickness");
        else
            setBundleAttribute("ErrorBarAttrs", "thickness", Integer.toString(thickness));

        super.redraw(true);
    }

    /**
     * Returns -1 when the error-bar width equals its style default.
     */
    public int _getLineWidth() {
        int defaultWidth = _getDefaultLineWidth();
        int currentWidth = ((ScatterOverlay)overlay).getErrorBarStyle().getWidth();

        if (defaultWidth == currentWidth)
            return -1;

        return currentWidth;
    }

    public int _getLinePattern() {
        int defaultPattern = _getDefaultLinePattern();
        int currentPattern = ((ScatterOverlay)overlay).getErrorBarStyle().getLinePattern();
        if (defaultPattern == currentPattern)
            return -1;

        return currentPattern;
    }

    /**
     * -1 resolves to the error-bar default pattern. A negative result leaves the overlay pattern
     * unchanged, while the attribute is still removed.
     */
    public void _setLinePattern(int lineStyle) {
        boolean defaultPattern = (lineStyle == -1);
        if (defaultPattern) {
            lineStyle =  _getDefaultLinePattern();
        }

        if (lineStyle >= 0)
            ((ScatterOverlay)overlay).getErrorBarStyle().setLinePattern(lineStyle);

        if (defaultPattern)
            removeBundleAttribute("ErrorBarAttrs", "pattern");
        else {
            String lp = StatGraphContext.toLinePattern(lineStyle);
            setBundleAttribute("ErrorBarAttrs", "pattern", lp);
        }

        super.redraw();
    }

    public Color _getLineColor() {
        // When the ERROR_BAR_COLOR bit is clear in the overlay's error-bar style mask, error bars
        // do not use their own color, so no custom color is reported.
        if ((((ScatterOverlay)overlay).getUseErrorBarStyle() & ScatterOverlay.ERROR_BAR_COLOR)==0)
            return null;
        Color c1 = _getDefaultLineColor();
        Color c2 = ((ScatterOverlay)overlay).getErrorBarStyle().getColor();
        if (c2 != null && (c1==null || c1.getRGB() != c2.getRGB()))
            return c2;

        return null;
    }

    /**
     * A null color clears the error-bar style flags and the color attribute. Any other color sets
     * the ERROR_BAR_COLOR flag before the color is stored, which is the bit _getLineColor tests.
     */
    public void _setLineColor(Color c) {
        boolean defaultColor = (c == null);

        if (defaultColor) {
            ((ScatterOverlay)overlay).clearUseErrorBarStyle();
            removeBundleAttribute("ErrorBarAttrs", "color");
        }
        else {
            ((ScatterOverlay)overlay).setUseErrorBarStyle(ScatterOverlay.ERROR_BAR_COLOR);
            ((ScatterOverlay)overlay).getErrorBarStyle().setColor(c);

            String cval = StatGraphContext.toSASColor(c);
            setBundleAttribute("ErrorBarAttrs", "color", cval);
        }

        super.redraw();
    }

    public String _getLineStyleElement() {
        String attrName = elem.getAttribute("errorBarAttrs");
        if (attrName.length() > 0) {
            String[] styles = getAllLineStyleElements();
            for (int i=0; i<styles.length; i++) {
                if (styles[i].equalsIgnoreCase(attrName)) {
                    return styles[i];
                }
            }
        }

        return "GraphError";
    }

    /**
     * Unlike setLineStyleElement, this neither marks the style element as modified nor flags a
     * legend update.
     */
    public void _setLineStyleElement(String styleElemName) {
        boolean updateMargin = false;
        elem.setAttribute("errorBarAttrs", styleElemName);
        Color c = getBundleContrastColor("errorBarAttrs", "ErrorBarAttrs");
        if (c != null) {
            ((ScatterOverlay)overlay).getErrorBarStyle().setColor(c);
        }
        int p = getBundleLinePattern("errorBarAttrs", "ErrorBarAttrs");
        if (p >= 0) {
            ((ScatterOverlay)overlay).getErrorBarStyle().setLinePattern(p);
        }
        int lw = getBundleLineThickness("errorBarAttrs", "ErrorBarAttrs");
        if (lw >= 0) {
            ((ScatterOverlay)overlay).getErrorBarStyle().setWidth(lw);
            updateMargin = true;
        }
        super.redraw(updateMargin);
    }

    /* (non-Javadoc)
     * @see com.ralnoro.graphics.sgdesigner.components.PlotComponent#unsetDataStyleElementReferences()
     */
    public void unsetDataStyleElementReferences() {
        // After the base class drops references, the default marker size and normal weight are
        // applied again, but only while markers are on. The default line width is applied whenever
        // it is non-negative.
        super.unsetDataStyleElementReferences();
        if (elem==null)
            return;
        if (isMarkerOn()) {
            int size = getDefaultMarkerSize();
            if (size != -1)
                ((ScatterOverlay)overlay).setMinMarkerSize(size);
            ((ScatterOverlay)overlay).setDefaultMarkerWeight(0);
        }
        int thickness = getDefaultLineWidth();
        if (thickness >= 0)
            ((ScatterOverlay)overlay).getLineStyle().setWidth(thickness);
    }

    /**
     * With markers off, a reset is needed only if the line bundle sets a pattern, thickness or
     * color, and the role is not checked. With markers on, the base class decides.
     */
    public boolean isResetRequired(String role) {
        if (elem == null)
            return false;

        if (!isMarkerOn()) {
            boolean lineReset = (getBundleLinePattern("lineAttrs", "LineAttrs") != -1 ||
                                    getBundleLineThickness("lineAttrs", "LineAttrs") != -1 ||
                                    getBundleContrastColor("lineAttrs", "LineAttrs") != null);
            return lineReset;
        }

        return super.isResetRequired(role);
    }

    /**
     * Any named errorBarAttrs style element counts as custom whatever attr is asked for. Otherwise
     * the ErrorBarAttrs option element must carry that attribute.
     */
    private boolean hasCustomErrorBarAttr(String attr) {
        if (elem==null)
            return false;

        String styleElement = elem.getAttribute("errorBarAttrs");
        if (styleElement.length() > 0)
             return true;

        if (StatGraph.getOptionAttrsElement(elem, "ErrorBarAttrs")!= null) {
             Element attrsElement = StatGraph.getOptionAttrsElement(elem, "ErrorBarAttrs");
             if (attrsElement.hasAttribute(attr))
                 return true;
        }
        return false;
    }

    /**
     * An exact match with the current offset returns early, so nothing is written and no redraw
     * happens.
     */
    public void setDiscreteOffset(double offset) {
        if (offset == ((ScatterOverlay)overlay).getDiscreteOffset())
            return;

        ((ScatterOverlay)overlay).setDiscreteOffset(offset);

        updateAttr("discreteOffset", Double.toString(offset));

        super.redraw();
    }

    public boolean isDiscreteOffsetSupported() {
       return true;
    }

    public double getDiscreteOffset() {
        return ((ScatterOverlay)overlay).getDiscreteOffset();
    }

    /**
     * Options are appended in a fixed order: id, x and y, a slash, then roles, common options,
     * display and grouping, connect order, offsets, and the three attribute bundles. The
     * curveLabel option gets a flag that is false when a group attribute exists. The result holds
     * one entry pairing "code" with the whole buffer, including any text the buffer held before
     * the call.
     */
    public static ArrayList toGTLCode(Element e, StringBuffer sb) {
        ArrayList list = new ArrayList();

        GTMLDocument.beginStatement("stepplot", sb);

        GTMLDocument.addTemplateOption(e, "_id", sb, true);
        GTMLDocument.addTemplateOption(e, "x", sb);
        GTMLDocument.addTemplateOption(e, "y", sb);
        GTMLDocument.addSlash(sb);

        GTMLDocument.addTemplateOption(e, "group", sb);
        GTMLDocument.addTemplateOption(e, "curveLabel", sb, !e.hasAttribute("group"));

        GTMLDocument.addTemplateOption(e, "errorUpper", sb);
        GTMLDocument.addTemplateOption(e, "errorLower", sb);

        PlotComponent.addCommonPlotOptions(e, sb);

        GTMLDocument.addTemplateParOption(e, "display", sb);
        GTMLDocument.addTemplateOption(e, "groupDisplay", sb);

        GTMLDocument.addTemplateOption(e, "connectOrder", sb);

        GTMLDocument.addTemplateOption(e, "discreteOffset", sb);
        GTMLDocument.addTemplateOption(e, "clusterWidth", sb);

        String attrs = GTMLDocument.getLineAttrs(e, "lineAttrs", "LineAttrs");
        GTMLDocument.addTemplateOption("lineattrs", attrs, sb);
        attrs = GTMLDocument.getLineAttrs(e, "errorBarAttrs", "ErrorBarAttrs");
        GTMLDocument.addTemplateOption("errorbarattrs", attrs, sb);

        attrs = GTMLDocument.getMarkerAttrs(e, "markerAttrs", "MarkerAttrs");
        GTMLDocument.addTemplateOption("markerattrs", attrs, sb);

        GTMLDocument.endStatement(sb);
        list.add(new String []{"code", sb.toString()});

        return list;
    }

    /**
     * Setting the current type again returns early. Otherwise axes are reset, and the computed y
     * range is set to NaN and the model reapplied, so the range is computed again. Any type other
     * than CLUSTER is saved as "Overlay".
     */
    public void setGroupDisplayType(byte gtype) {
        int currentType = ((ScatterOverlay)overlay).getGroupDisplay();
        if (currentType == gtype) {
            return;
        }

        if (oc != null) {
            oc.resetAxes();
        }

        // clear computed y min/max so they are recalculated with the new model
        overlay.getModel().getSrcModel().computedYMin = Double.NaN;
        overlay.getModel().getSrcModel().computedYMax = Double.NaN;
        overlay.setModel(overlay.getModel());

        ((ScatterOverlay)overlay).setGroupDisplay(gtype);

        String type = gtype==ScatterOverlay.CLUSTER?"Cluster":"Overlay";
        updateAttr("groupDisplay", type);

        // A grouped cluster display applies the model once more after the display type changes.
        if (getGroupVar() != null &&
            gtype == ScatterOverlay.CLUSTER) {
            overlay.setModel(overlay.getModel());
        }

        super.redraw();
    }

    public int getGroupDisplayType() {
        return ((ScatterOverlay)overlay).getGroupDisplay();
    }

    /**
     * Pixel drags become category offsets by dividing by each axis's stride. When both axes are
     * discrete, the two results are averaged. Example: saved 0, x=10 with stride 40 gives 0.25,
     * y=0 gives 0, the average is 0.125, and the applied offset is 0.13. The saved value stays
     * unrounded, so repeated drags add up exactly.
     */
    public void moveDiscreteOffset(int x, int y) {

        ValueMap map1 = overlay.getEncoder((byte) 1).getValueMap();
        ValueMap map2 = overlay.getEncoder((byte) 2).getValueMap();
        // get the discrete types
        double offset;
        if ((Object)map1 instanceof StringToNumericMap &&
            (Object)map2 instanceof StringToNumericMap) {
            double stride1 = ((StringToNumericMap)(Object)map1).getStrideValue();
            double stride2 = ((StringToNumericMap)(Object)map2).getStrideValue();
            double offset1 = savedOffset + x/stride1;
            double offset2 = savedOffset + y/stride2;

            savedOffset = (offset1 + offset2)/2.;

            // The offset is kept within half a category either way, so a larger drag stops at
            // ±0.5.
            savedOffset = Math.max(-0.5, Math.min(0.5, savedOffset));

            offset= Math.round(savedOffset*100)/100.;

            setDiscreteOffset(offset);

            updateAttr("discreteOffset", Double.toString(offset));
        }
        else if ((Object)map1 instanceof StringToNumericMap) {
            // With only the x axis discrete, the drag adds directly. Example: saved 0.45, x=20
            // with stride 40 gives 0.95, which is clamped to 0.5.
            double stride =  ((StringToNumericMap)(Object)map1).getStrideValue();
            savedOffset += x/stride;
            savedOffset = Math.max(-0.5, Math.min(0.5, savedOffset));
            offset= Math.round(savedOffset*100)/100.;
            setDiscreteOffset(offset);

            updateAttr("discreteOffset", Double.toString(offset));
        }
        else if ((Object)map2 instanceof StringToNumericMap){
            double stride =  ((StringToNumericMap)(Object)map2).getStrideValue();
            savedOffset += y/stride;
            savedOffset = Math.max(-0.5, Math.min(0.5, savedOffset));
            offset= Math.round(savedOffset*100)/100.;
            setDiscreteOffset(offset);
            updateAttr("discreteOffset", Double.toString(offset));
        }
    }

    /**
     * The offset can be adjusted when either axis maps through a StringToNumericMap and the plot
     * is ungrouped or uses overlay display. A grouped cluster display returns false.
     */
    public boolean hasDiscreteOffset() {
        ValueMap  map = overlay.getEncoder((byte) 1).getValueMap();

        if ((Object)map instanceof StringToNumericMap && (getGroupVar()==null || getGroupDisplayType() == ScatterOverlay.OVERLAY)) {
            return true;
        }
        map = overlay.getEncoder((byte) 2).getValueMap();

        if ((Object)map instanceof StringToNumericMap && (getGroupVar()==null || getGroupDisplayType() == ScatterOverlay.OVERLAY))
            return true;
        return false;
    }

    /**
     * Starts at -1 until resetMove copies the overlay's offset; moveDiscreteOffset adds each drag
     * to this value, so resetMove must be called when a drag begins.
     */
    double savedOffset = -1.;
    public void resetMove() {
        savedOffset = ((ScatterOverlay)overlay).getDiscreteOffset();
    }

    public double getClusterWidth() {
        return ((ScatterOverlay)overlay).getClusterWidth();
    }

    /**
     * The width is rounded to two decimals before it is stored, so 0.857 becomes 0.86. There is no
     * change check, legend flag or redraw.
     */
    public void setClusterWidth(double width) {
        width = Math.round(width*100)/100.;
        ((ScatterOverlay)overlay).setClusterWidth(width);
        updateAttr("clusterWidth", Double.toString(width));
    }
}
