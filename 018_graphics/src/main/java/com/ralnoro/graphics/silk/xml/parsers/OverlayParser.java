/*
 * Reads a LayoutOverlay or LayoutOverlayEquated element into a BaseElementComponent that holds the
 * charts parsed from its children, and writes such a component back out. Loading works through the
 * shared context hashtable. The first overlay becomes the root chart, and charts already named in
 * CHART_LIST are hidden while the nested elements load through SILKParser. The newly made charts
 * then move into the overlay and the hidden ones are restored. Axis options, reference lines and
 * discrete and continuous legends are then read from child elements, and the overlay is stored in
 * the context under its name. Writing picks the tag from the component type and asks
 * SILKParserFactory for a parser per layered chart.
 */
package com.ralnoro.graphics.silk.xml.parsers;

import com.ralnoro.graphics.silk.base.BaseElement;
import com.ralnoro.graphics.silk.base.BaseElementComponent;
import com.ralnoro.graphics.silk.base.SILKEquatedXYComponent;
import com.ralnoro.graphics.silk.interfaces.AxisInterface;
import com.ralnoro.graphics.silk.interfaces.AxisPropertyInterface;
import com.ralnoro.graphics.silk.interfaces.ElementParserInterface;
import com.ralnoro.graphics.silk.interfaces.GraphPropertyInterface;
import com.ralnoro.graphics.silk.interfaces.ReferenceLineInterface;
import com.ralnoro.graphics.silk.interfaces.ViewportInterface;
import com.ralnoro.graphics.silk.util.Axes;
import com.ralnoro.graphics.silk.util.LegendObjectJ2D;
import com.ralnoro.graphics.silk.util.SILKGlobal;
import com.ralnoro.graphics.silk.util.ToolPallet;
import com.ralnoro.graphics.silk.xml.SILKParser;
import com.ralnoro.graphics.silk.xml.SILKParserFactory;
import com.ralnoro.graphics.util.ColorParse;

import java.util.Hashtable;
import java.util.Vector;

import org.w3c.dom.Element;

/**
* Parser for the overlay chart element
*/
public class OverlayParser extends ChartParser
{
    
    /**
     * The component being built or written; it is created lazily by loadFromStatgraph or getObject
     * unless setObject has supplied one first.
     */
    protected BaseElementComponent overlay = null;
    
    public OverlayParser() {
        super();
        overlay = null;
    }
    
    /* (non-Javadoc)
     * @see com.ralnoro.graphics.silk.xml.parsers.ElementParser#loadFromStatgraph(java.util.Hashtable, org.w3c.dom.Element)
     */
    protected void loadFromStatgraph(Hashtable context, Element element) {
        
        // An existing overlay is reused; otherwise the tag decides the type, so
        // LayoutOverlayEquated yields an equated XY component and any other tag a plain one.
        if (overlay == null) {
            if (element.getTagName()
            .equalsIgnoreCase("LayoutOverlayEquated")) {
                overlay = new SILKEquatedXYComponent();
            } else {
                overlay = new BaseElementComponent();
            }
        }
        if (element.hasAttribute("cycleAttrs")) {
            overlay.setCycleAttrs(ParserUtils
            .getBooleanValue(element.getAttribute("cycleAttrs")));
        }
        if (element.hasAttribute("palletVisible")) {
            overlay
            .setPropertyValue(GraphPropertyInterface.PALLET_VISIBLE, ParserUtils
            .getBooleanValue(element.getAttribute("palletVisible")));
        }
        if (element.hasAttribute("palletPosition")) {
            overlay.setPropertyValue(GraphPropertyInterface.PALLET_POSITION,
            element.getAttribute("palletPosition"));
        }
        
        // Called after each batch of setPropertyValue calls; the root block below repeats it after
        // its own changes.
        overlay.applyPropertyChanges();
        // Only an overlay loaded while no root is stored gets opaque painting and, when both
        // Statgraph global flags are set, a border; it is then recorded as the root.
        Object statgraphRoot = context.get("STATGRAPH_ROOT_CHART");
        if (statgraphRoot == null) {
            if (SILKGlobal.isFlagSet(SILKGlobal.STATGRAPH_COMPATABILITY)
            && SILKGlobal.isFlagSet(SILKGlobal.STATGRAPH_BORDER)) {
                overlay.setPropertyValue(GraphPropertyInterface.GRAPH_DRAW_BORDER, Boolean.TRUE);
            }
            overlay.setPropertyValue(GraphPropertyInterface.GRAPH_OPAQUE,
                                     Boolean.TRUE);
            overlay.applyPropertyChanges();
            context.put("STATGRAPH_ROOT_CHART", overlay);
        }
        
        // Charts registered before this overlay are taken out of the context during the nested
        // load and added back afterwards, so the charts gathered after loading come from this
        // element's children. A missing list counts as empty.
        Vector previous = (Vector) context.get("CHART_LIST");
        if (previous == null) {
            previous = new Vector();
        }
        String[] prev = new String[previous.size()];
        previous.copyInto(prev);
        for (int i = 0; i < prev.length; i++) {
            SILKParser.removeChart(context, prev[i]);
        }
        
        // These two entries exist only while the nested children load and are cleared right after.
        context.put("OVERLAY_ACTIVE", Boolean.TRUE);
        context.put("CURRENT_OVERLAY", overlay);
        
        SILKParser.load(context, element);
        context.remove("CURRENT_OVERLAY");
        context.put("OVERLAY_ACTIVE", Boolean.FALSE);
        Object[] charts = SILKParser.getCharts(context);
        
        // With no CHART_LIST after loading, the method returns here, so the overlay gets no
        // charts, axis options, reference lines, legends or context entry.
        Vector vec = (Vector) context.get("CHART_LIST");
        if (vec == null) {
            return;
        }
        
        String[] chartNames = new String[vec.size()];
        vec.copyInto(chartNames);
        
        // charts[i] is paired with chartNames[i] by position; only BaseElement results are moved
        // into the overlay and dropped from the context's list.
        for (int i = 0; i < charts.length; i++) {
            Object obj = charts[i];
            if (obj instanceof BaseElement) {
                overlay.addChart((BaseElement) obj);
                SILKParser.removeChart(context, chartNames[i]);
            }
        }
        
        // Re-registers the charts hidden before the nested load.
        for (int i = 0; i < prev.length; i++) {
            SILKParser.addChart(context, prev[i]);
        }
        
        // Each axis block is optional and is passed on with the axis key string that parseAxisOpts
        // and parseDiscreteOpts expect.
        Element axisOpts = ParserUtils.getChildWithTagName("XAxisOpts", element);
        if (axisOpts != null) {
            parseAxisOpts(overlay, "X", axisOpts);
        }
        
        axisOpts = ParserUtils.getChildWithTagName("YAxisOpts", element);
        if (axisOpts != null) {
            parseAxisOpts(overlay, "Y", axisOpts);
        }
        
        axisOpts = ParserUtils.getChildWithTagName("X2AxisOpts", element);
        if (axisOpts != null) {
            parseAxisOpts(overlay, "X2", axisOpts);
        }
        
        axisOpts = ParserUtils.getChildWithTagName("Y2AxisOpts", element);
        if (axisOpts != null) {
            parseAxisOpts(overlay, "Y2", axisOpts);
        }
        
        // get the reference lines.
        Element referenceLine = null;
        // The lookup index starts at 1 and asks for match 1, 2, 3 and so on until it returns null.
        int index = 1;
        while ((referenceLine = ParserUtils.getChildWithTagName("ReferenceLine",
        element, index++)) != null) {
            // Reference lines can be applied to either X2/Y2 or X/Y
            // So we will have to parse those attrs.
            int which = AxisPropertyInterface.XAXIS;
            // The axis follows the coordinate given. x picks X, or X2 when xAxis is x2 in any
            // case; y picks Y, or Y2 when yAxis is y2. x wins when both are present, and with
            // neither the default X is kept. For example y=5 with yAxis=Y2 goes on Y2.
            if (referenceLine.hasAttribute("x")) {
                if (referenceLine.hasAttribute("xAxis")
                && "x2".equalsIgnoreCase(referenceLine.getAttribute("xAxis"))) {
                    which = AxisPropertyInterface.X2AXIS;
                }
            } else if (referenceLine.hasAttribute("y")) {
                if (referenceLine.hasAttribute("yAxis")) {
                    if ("y2".equalsIgnoreCase(referenceLine.getAttribute("yAxis"))) {
                        which = AxisPropertyInterface.Y2AXIS;
                    } else {
                        which = AxisPropertyInterface.YAXIS;
                    }
                } else {
                    which = AxisPropertyInterface.YAXIS;
                }
            }
            // Here the axis is looked up with an Integer key, while the axis option blocks use the
            // strings X, Y, X2 and Y2.
            AxisInterface ai = overlay.getAxis(new Integer(which));
            ReferenceLineInterface rli = null;
            if (referenceLine.hasAttribute("x")) {
                rli = ai.addReferenceLine(new Double(ParserUtils
                .getDoubleValue(referenceLine.getAttribute("x"))), referenceLine
                .getAttribute("curveLabel"));
            } else if (referenceLine.hasAttribute("y")) {
                rli = ai.addReferenceLine(new Double(ParserUtils
                .getDoubleValue(referenceLine.getAttribute("y"))), referenceLine
                .getAttribute("curveLabel"));
            }
            
            // Only the non-default choices change the line: inside turns off the outside label and
            // min sets the same label side; other values leave it as created.
            if (referenceLine.hasAttribute("curveLabelLocation")) {
                if ("inside".equalsIgnoreCase(referenceLine
                .getAttribute("curveLabelLocation"))) {
                    rli.setOutsideLabel(false);
                }
            }
            
            if (referenceLine.hasAttribute("curveLabelPosition")) {
                if ("min".equalsIgnoreCase(referenceLine
                .getAttribute("curveLabelPosition"))) {
                    rli.setSameLabelSide(true);
                }
            }
            
            // The attribute is inverted before storing, so dataTransparency 0.25 gives a line
            // transparency of 0.75.
            if (referenceLine.hasAttribute("dataTransparency")) {
                rli.getLine().setTransparency(
                1.0 - ParserUtils.getDoubleValue(referenceLine
                .getAttribute("dataTransparency")));
            }
            
            // Each LineAttrs setting is applied only when its attribute is present.
            Element lineAttrs = ParserUtils.getChildWithTagName("LineAttrs",
            referenceLine);
            if (lineAttrs != null) {
                if (lineAttrs.hasAttribute("thickness")) {
                    rli.getLine().setWidth(
                    ParserUtils.getIntValue(lineAttrs.getAttribute("thickness")));
                }
                if (lineAttrs.hasAttribute("color")) {
                    rli.getLine().setColor(
                    ColorParse.getColorFromString(lineAttrs
                    .getAttribute("color")));
                }
                if (lineAttrs.hasAttribute("pattern")) {
                    rli.getLine().setPattern(
                    ParserUtils.getIntValue(lineAttrs.getAttribute("pattern")));
                }
            }
            
            // Label text styling is delegated to TextParser on the reference line's label object.
            Element curveLabelAttrs = ParserUtils.getChildWithTagName(
            "CurveLabelAttrs", referenceLine);
            if (curveLabelAttrs != null) {
                TextParser.parseTextElement(curveLabelAttrs, rli.getLabel());
            }
        }
        
        // get the discrete legends
        Element discreteLegend = null;
        // Legends use the same indexed lookup from 1; a legend parser that returns null adds
        // nothing.
        index = 1;
        while ((discreteLegend = ParserUtils.getChildWithTagName("DiscreteLegend",
        element, index++)) != null) {
            LegendObjectJ2D legend = DiscreteLegendParser.parseDiscreteLegend(
            discreteLegend, context);
            
            if (legend != null) {
                overlay.addUserLegend(legend);
            }
        }
        
        Element continuousLegend = null;
        index = 1;
        while ((continuousLegend = ParserUtils.getChildWithTagName(
        "ContinuousLegend", element, index++)) != null) {
            LegendObjectJ2D legend = ContinuousLegendParser
            .parseContinuousLegend(continuousLegend, context);
            if (legend != null) {
                overlay.addUserLegend(legend);
            }
        }
        
        // register the component in the context under its name,
        // or a generated unique one if none is given
        String chartName = element.getAttribute("name");
        // A missing or empty name attribute gets a generated unique name; the result goes into the
        // inherited name field and is the context key for this overlay.
        if (chartName == null || chartName.length() == 0) {
            name = ParserUtils.getUniqueChartName(context);
        } else {
            name = chartName;
        }
        context.put(name, overlay);
    }
    
    /**
     * Utility method to parse the AxisOpts element.
     * @param overlay The component being parsed.
     * @param which Which axis is being parsed.
     * @param axisOpts The axisopts element.
     */
    private void parseAxisOpts(BaseElementComponent overlay, Object which,
    Element axisOpts) {
        // General axis options apply to any non-null axis. LinearOpts and DiscreteOpts are read
        // only when the axis is an Axes; a null axis fails the instanceof test and skips both.
        AxisInterface axis = overlay.getAxis(which);
        
        if (axis != null) {
            ParserUtils.parseAxisOpts(axis, axisOpts);
        }
        
        Axes axes = null;
        if (axis instanceof Axes) {
            axes = (Axes) axis;
        }
        if (axes != null) {
            Element linearOpts = ParserUtils
            .getChildWithTagName("LinearOpts", axisOpts);
            if (linearOpts != null) {
                parseLinearOpts(overlay, axes, linearOpts);
            }
            
            Element discreteOpts = ParserUtils.getChildWithTagName("DiscreteOpts",
            axisOpts);
            if (discreteOpts != null) {
                parseDiscreteOpts(overlay, axes, which, discreteOpts);
            }
        }
    }
    
    private void parseLinearOpts(BaseElementComponent overlay, Axes axis,
    Element linearOpts) {
        // viewMin and viewMax are applied independently, so either bound can be set alone.
        if (linearOpts.hasAttribute("viewMin")) {
            axis.setUserMin(ParserUtils.getDoubleValue(linearOpts
            .getAttribute("viewMin")));
        }
        
        if (linearOpts.hasAttribute("viewMax")) {
            axis.setUserMax(ParserUtils.getDoubleValue(linearOpts
            .getAttribute("viewMax")));
        }
        
        Element tickValues = ParserUtils.getChildWithTagName("TickValues",
        linearOpts);
        if (tickValues != null) {
            // Value children are read from index 1 until none is found. Text that does not parse
            // as a double is skipped, so Values 1, a and 3 give the tick list [1.0, 3.0]. An empty
            // result leaves the axis tick values untouched.
            Vector v = new Vector();
            int tick = 1;
            Element tickValue = null;
            do {
                tickValue = ParserUtils.getChildWithTagName("Value", tickValues,
                tick);
                if (tickValue != null) {
                    String val = tickValue.getTextContent();
                    
                    try {
                        double d = Double.parseDouble(val);
                        v.add(new Double(d));
                    } catch (NumberFormatException nfe) {
                    }
                }
                tick++;
            } while (tickValue != null);
            if (v.size() > 0) {
                axis.setTickValueList(v.toArray());
            }
        }
        
        Element tickDisplays = ParserUtils.getChildWithTagName("TickDisplays",
        linearOpts);
        // Tick display labels are read only when TickValues is present too; Value elements without
        // text are left out, so the label list can be shorter than the number of Value elements.
        if (tickValues != null && tickDisplays != null) {
            Vector v = new Vector();
            int tick = 1;
            Element tickDisplay = null;
            do {
                tickDisplay = ParserUtils.getChildWithTagName("Value", tickDisplays,
                tick);
                if (tickDisplay != null) {
                    if (tickDisplay.getTextContent() != null) {
                        v.add(tickDisplay.getTextContent());
                    }
                }
                tick++;
            } while (tickDisplay != null);
            if (v.size() > 0) {
                // Copies the Vector into a String array, converting each stored entry with
                // toString.
                String[] arr = new String[v.size()];
                for (int i = 0; i < arr.length; i++) {
                    if (v.elementAt(i) != null) {
                        arr[i] = v.elementAt(i).toString();
                    }
                }
                axis.setTickDisplayList(arr);
            }
        }
    }
    
    /**
     * Sets the viewport of the axis dimension from the viewportMin and
     * viewportMax attributes when both are present.
     * @param overlay
     * @param axis
     * @param which
     * @param discreteOpts
     */
    private void parseDiscreteOpts(BaseElementComponent overlay, Axes axis,
    Object which, Element discreteOpts) {
        
        // which is matched against the same strings that loadFromStatgraph passes in; anything
        // other than Y, X2 or Y2 stays on the X dimension.
        int dim = ViewportInterface.DIMENSION_X;
        
        if ("Y".equals(which)) {
            dim = ViewportInterface.DIMENSION_Y;
        } else if ("X2".equals(which)) {
            dim = ViewportInterface.DIMENSION_X2;
        } else if ("Y2".equals(which)) {
            dim = ViewportInterface.DIMENSION_Y2;
        }
        
        // NaN marks an absent attribute, so the viewport is set only when both bounds are given.
        double viewportMin = Double.NaN, viewportMax = Double.NaN;
        
        if (discreteOpts.hasAttribute("viewportMin")) {
            viewportMin = ParserUtils.getDoubleValue(discreteOpts
            .getAttribute("viewportMin"));
        }
        
        if (discreteOpts.hasAttribute("viewportMax")) {
            viewportMax = ParserUtils.getDoubleValue(discreteOpts
            .getAttribute("viewportMax"));
        }
        
        if (!Double.isNaN(viewportMin) && !Double.isNaN(viewportMax)) {
            // The bounds are shifted before use: viewportMin 1 and viewportMax 3 give a viewport
            // from -0.5 to 2.5.
            overlay.setViewport(1, dim, viewportMin - 1.5,
            viewportMax - 0.5);
        }
    }
    
    /* (non-Javadoc)
     * @see com.ralnoro.graphics.silk.xml.parsers.ElementParser#loadFromODS(java.util.Hashtable, org.w3c.dom.Element)
     */
    protected void loadFromODS(Hashtable context, Element element) {
    }
    /* (non-Javadoc)
     * @see com.ralnoro.graphics.silk.xml.parsers.ElementParser#getODSXML(java.util.Hashtable, java.lang.Object)
     */
    protected Element getODSXML(Hashtable context, Object object) {
        
        return null;
    }
    /* (non-Javadoc)
     * @see com.ralnoro.graphics.silk.xml.parsers.ElementParser#getStatgraphXML(java.util.Hashtable, java.lang.Object)
     */
    protected Element getStatgraphXML(Hashtable context, Object object) {
        
        // The object argument wins when it is a BaseElementComponent. Otherwise this parser's
        // overlay is used, and with neither an empty component is written.
        BaseElementComponent component = this.overlay;
        if (object instanceof BaseElementComponent) {
            component = (BaseElementComponent) object;
        }
        if (component == null) {
            component = new BaseElementComponent();
        }
        
        Element result = null;
        // The tag mirrors the type test in loadFromStatgraph, so an equated component is written
        // as LayoutOverlayEquated and read back as the same type.
        if (component instanceof SILKEquatedXYComponent) {
            result = ParserUtils.newElement(context, "LayoutOverlayEquated");
        } else {
            result = ParserUtils.newElement(context,"LayoutOverlay");
        }
        
        // cycleAttrs and palletVisible are written only when true; a non-Boolean palette property
        // counts as false.
        if (component.isCycleAttrs()) {
            result.setAttribute("cycleAttrs", "true");
        }
        
        Object toolPaletteVisible = component
        .getPropertyValue(GraphPropertyInterface.PALLET_VISIBLE);
        boolean vis = false;
        if (toolPaletteVisible instanceof Boolean) {
            vis = ((Boolean) toolPaletteVisible).booleanValue();
        }
        if (vis) {
            result.setAttribute("palletVisible", ("" + vis));
        }
        Object pv = component.getPropertyValue(GraphPropertyInterface.PALLET_POSITION);
        // palletPosition is omitted when unset or equal to the position string for ToolPallet.TOP_RIGHT.
        if (pv == null || ToolPallet.getStringPosition(ToolPallet.TOP_RIGHT).equals(pv)) {
        } else {
            result.setAttribute("palletPosition", ToolPallet
            .getEnglishStringPosition(pv.toString()));
        }
        
        // SILKParserFactory picks a parser for each layered chart, which writes that chart; charts
        // with no matching parser are left out of the output.
        BaseElement[] layers = component.getCharts();
        for (int i = 0; i < layers.length; i++) {
            ElementParserInterface parser = SILKParserFactory.loadParser(layers[i]);
            
            if (parser != null) {
                Element element = parser.putToXML(context, layers[i]);
                result.appendChild(element);
            }
            
        }
        
        return result;
    }
    /* (non-Javadoc)
     * @see com.ralnoro.graphics.silk.xml.ElementParser#getObject()
     */
    public Object getObject() {
        // Created on first request as a plain component; OverlayEquatedParser overrides this to
        // create an equated one.
        if (overlay == null) {
            overlay = new BaseElementComponent();
        }
        
        return overlay;
    }
    /* (non-Javadoc)
     * @see com.ralnoro.graphics.silk.xml.ElementParser#setObject(java.lang.Object)
     */
    public boolean setObject(Object instance) {
        // Only BaseElementComponent instances replace the overlay; null or other types return
        // false and keep the current one.
        if (instance != null && instance instanceof BaseElementComponent) {
            overlay = (BaseElementComponent) instance;
            return true;
        }
        return false;
    }
}
