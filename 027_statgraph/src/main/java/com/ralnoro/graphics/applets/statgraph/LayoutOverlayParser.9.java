package com.ralnoro.graphics.applets.statgraph;

import com.ralnoro.graphics.applets.statgraph.sgchart.attrs.LineAttrs;
import com.ralnoro.graphics.applets.statgraph.sgchart.axis.VRectAxis;
import com.ralnoro.graphics.applets.statgraph.sgchart.axis.VRectGridLines;
import com.ralnoro.graphics.applets.statgraph.sgchart.composite.Simple2DOverlayComposite;
import com.ralnoro.graphics.applets.statgraph.sgchart.data.CRD;
import com.ralnoro.graphics.applets.statgraph.sgchart.overlays.Overlay;
import com.ralnoro.text.Message;
import com.ralnoro.text.SASFormat;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * Static helpers that copy options from layout XML elements onto chart objects. Most bad values
 * are reported as notes instead of throwing.
 */
public final class LayoutOverlayParser {

    // Parse log axis options
    public static void parseLogarithmicAxisOpts(StatGraph graph, Element axisOps, VRectAxis axis) {

        // This is set only when a TickValues list passes the positivity check. It gates
        // tickValuePriority.
        boolean ticksSet = false;
        String text = axisOps.getAttribute("base");
        if (StatGraph.isNumber(text)) {
            double base = Double.parseDouble(text);
            // Only 2, 10 or E are accepted. Any other number is reported and the axis keeps its
            // current base.
            if (base != 2 && base != 10) {
                StatGraph.printOptionError("BASE", text);
            }
            else
                axis.setLogarithmBase(base);
        } else if (text.length() > 0 && text.equalsIgnoreCase("E")) {
            axis.setLogarithmBase(Math.E);
        } else if (text.length() > 0) {
            StatGraph.printOptionError("BASE", text);
        }

        text = axisOps.getAttribute("tickIntervalStyle");
        if (text.length() > 0) {
            if (text.equalsIgnoreCase("LOGEXPONENT")) {
                axis.setLogTickIntervalStyle(1);
            } else if (text.equalsIgnoreCase("LOGEXPAND")) {
                axis.setLogTickIntervalStyle(0);
            } else if (text.equalsIgnoreCase("LINEAR")) {
                axis.setLogTickIntervalStyle(2);
                axis.setTickLabeling("THINLOGARITHMIC");
            } else if (!text.equalsIgnoreCase("AUTO"))
                StatGraph.printOptionError("TICKINTERVALSTYLE", text);
        }

        text = axisOps.getAttribute("valuesType");
        boolean exponent = false;
        // Exponent values apply to viewMin, viewMax and TickValues only. The threshold options are
        // taken as given.
        if (text.equalsIgnoreCase("exponent"))
            exponent = true;

        // minor ticks and grid only for base 10 with a non-linear tick interval style
        if (axis.getLogarithmBase() == 10 && axis.getLogTickIntervalStyle() != 2) {
            // MinorTicks (Attribute of AXIS)
            text = axisOps.getAttribute("minorTicks");
            if (text.length() > 0 && text.equalsIgnoreCase("true")) {
                axis.setMinorTicksOn(true);
                axis.getRectAxisParams().setMinorNum(10);
            }

            // MinorGrid (Attribute of AXIS)
            if (axis.isGridVisible()) {
                text = axisOps.getAttribute("minorGrid");
                if (text.equalsIgnoreCase("true")) {
                    axis.setMinorGridOn(true);
                    axis.getRectAxisParams().setMinorNum(10);
                } else if (text.equalsIgnoreCase("false")) {
                    axis.setMinorGridOn(false);
                }
            }

            // minorTickCount
            text = axisOps.getAttribute("minorTickCount");
            if (StatGraph.isNumber(text)) {
                // A fractional count is truncated, so "4.7" requests 4 minor ticks.
                int n = (int) Double.parseDouble(text);
                axis.setUserReqMinorNum(n);
            }

            // MinorGridAttrs
            if (axis.isMinorGridOn()) {
                LineAttrs gridStyle = new com.ralnoro.graphics.applets.statgraph.sgchart.attrs.LineAttrs();
                GraphStyle.setDefaultLineStyle(graph, axisOps.getAttribute("minorGridAttrs"), gridStyle, "MinorGridLines");
                axis.setMinorGridStyle(gridStyle);
            }
        }

        // TICKVALUEFORMAT The user value format.
        text = axisOps.getAttribute("tickValueFormat");
        if (text.length() > 0) {
            // An unknown or character format only prints a note, and the axis keeps its previous
            // format. DATA switches the axis to the data's own format instead.
            if (!text.equalsIgnoreCase("DATA")) {
                SASFormat fmt = SASFormat.getInstance(text);
                if (fmt == null) {
                    Message msg = new Message(RB.getStringResource("LayoutOverlayParser.", "badfmt.fmt.txt"));
                    StatGraph.printNote(msg.toString("TICKVALUEFORMAT", text));
                } else if (fmt.isCharacterFormat()) {
                    Message msg = new Message(RB.getStringResource("LayoutOverlayParser.", "formattype.fmt.txt"));
                    StatGraph.printNote(msg.toString("TICKVALUEFORMAT", text));
                } else {
                    axis.setValueFormat(fmt);
                }
            } else {
                axis.setUseDataFormat(true);
            }
        }

        // VIEWMIN The minimum value of the viewport
        text = axisOps.getAttribute("viewMin");
        if (text.length() > 0 && StatGraph.isNumber(text)) {
            double d = Double.parseDouble(text);
            if (exponent)  {   // users pass in the log value
                // With valuesType=exponent the option holds a power of the base, so base 10 and
                // viewMin=2 gives 100. The base must already be parsed above for this to work.
                d = Math.pow(axis.getLogarithmBase(), d);
            }
            // A log axis needs a finite positive bound. An exponent like 400 with base 10
            // overflows to Infinity and is rejected here, leaving the viewport minimum unchanged.
            if (d <= 0 || Double.isInfinite(d)) {
                Message msg = new Message(RB.getStringResource("LayoutOverlayParser.", "logvmin.fmt.txt"));
                StatGraph.printNote(msg.toString(Double.toString(d)));
            } else {
                axis.setViewportMin(d);
            }
        }

        // VIEWMAX The maximum value of the viewport
        text = axisOps.getAttribute("viewMax");
        if (text.length() > 0 && StatGraph.isNumber(text)) {
            double d = Double.parseDouble(text);
            if (exponent)  {   // users pass in the log value
                d = Math.pow(axis.getLogarithmBase(), d);
            }
            if (d <= 0 || Double.isInfinite(d)) {
                Message msg = new Message(RB.getStringResource("LayoutOverlayParser.", "logvmax.fmt.txt"));
                StatGraph.printNote(msg.toString(Double.toString(d)));
            } else {
                axis.setViewportMax(d);
            }
        }

        // check viewmax > viewmin
        double vmin = axis.getViewportMin();
        double vmax = axis.getViewportMax();
        // Both bounds are checked only after both are read, so a pair like viewMin=100, viewMax=10
        // is caught. NaN means unset. When the bounds are inverted or equal, both are cleared
        // together rather than keeping one, and a note is printed.
        if (!Double.isNaN(vmin) && !Double.isNaN(vmax) && vmin >= vmax) {
            axis.setViewportMin(Double.NaN);
            axis.setViewportMax(Double.NaN);
            Message msg = new Message(RB.getStringResource("LayoutOverlayParser.", "viewmm.fmt.txt"));
            StatGraph.printNote(msg.toString(Double.toString(vmax), Double.toString(vmin)));
        }

        // THRESHOLDMIN
        text = axisOps.getAttribute("thresholdMin");
        if (StatGraph.isNumber(text)) {
            axis.setStartCoverage(Double.parseDouble(text));
        }

        // THRESHOLDMAX
        text = axisOps.getAttribute("thresholdMax");
        if (StatGraph.isNumber(text)) {
            axis.setEndCoverage(Double.parseDouble(text));
        }

        for (Node node = axisOps.getFirstChild(); node != null; node = node.getNextSibling()) {
            if (node instanceof Element) {
                String elemTag = ((Element) node).getTagName();
                // This runs after the minorGridAttrs attribute was applied, so a MinorGridAttrs
                // child refines that style. It is ignored when the minor grid is off.
                if (elemTag.equals("MinorGridAttrs") && axis.isMinorGridOn()) {
                    StatGraph.parseLineAttrs(graph, (Element) node, axis.getMinorGridStyle());
                } else if (elemTag.equals("TickValues")) {
                    Element tickElem = (Element) node;
                    double[] ticks = StatGraph.parseDoubleValueList(tickElem, "Value", true);
                    // handle the exponent option
                    if (exponent) {
                        // Converted ticks are packed to the front of the same array, dropping
                        // infinite or NaN results. For example, base 10 with {1, 2, 400} becomes
                        // {10, 100}.
                        int numTicks = ticks.length;
                        int idx = 0;
                        for (int i = 0; i < ticks.length; i++) {
                            double expValue = Math.pow(axis.getLogarithmBase(), ticks[i]);
                            if (!Double.isInfinite(expValue) && !Double.isNaN(expValue))
                                ticks[idx++] = expValue;
                        }
                        if (idx < numTicks) {
                            double[] ticks2 = new double[idx];
                            for (int i = 0; i < idx; i++)
                                ticks2[i] = ticks[i];
                            ticks = ticks2;
                        }
                    }

                    // sanity check for log axis, only values > 0 can be added
                    boolean okTicks = true;
                    // One non-positive tick rejects the whole list, and only the first such tick
                    // is reported. An exponent like -400 underflows to 0.0 and lands here.
                    for (int i = 0; i < ticks.length; i++) {
                        if (ticks[i] <= 0) {
                            Message msg = new Message(RB.getStringResource("LayoutOverlayParser.", "logtick.fmt.txt"));
                            StatGraph.printNote(msg.toString(Double.toString(ticks[i])));
                            okTicks = false;
                            break;
                        }
                    }
                    if (okTicks) {
                        axis.setTicks(ticks);
                        ticksSet = true;
                    }
                }
            }
        }

        // tick value priority
        text = axisOps.getAttribute("tickValuePriority");
        // This must run after the child loop, because priority is honored only when a TickValues
        // list was actually applied. Otherwise priority is forced off and a note is printed.
        if (text.length() > 0 && text.equalsIgnoreCase("true")) {
            if (ticksSet)
                axis.setTickValuePriority(true);
            else {
                axis.setTickValuePriority(false);
                StatGraph.printNote(RB.getStringResource("LayoutOverlayParser.", "tickprior.txt"));
            }
        }
    }

    // point label options
    public static void parsePointLabelOpts(StatGraph graph, Simple2DOverlayComposite soc, Element elem) {

        // Max H/V label shift and H/V shift step
        String text = elem.getAttribute("maxHLabelOffset");
        if (text.length() > 0) {
            // These offsets must be integer text. Integer.parseInt throws NumberFormatException on
            // text such as "2.5".
            soc.setMaxHLabelShift(Integer.parseInt(text));
        }
        text = elem.getAttribute("maxVLabelOffset");
        if (text.length() > 0) {
            soc.setMaxVLabelShift(Integer.parseInt(text));
        }
        text = elem.getAttribute("hLabelOffsetStep");
        if (text.length() > 0) {
            soc.setHLabelShiftDelta(Integer.parseInt(text));
        }
        text = elem.getAttribute("vLabelOffsetStep");
        if (text.length() > 0) {
            soc.setVLabelShiftDelta(Integer.parseInt(text));
        }

        // showPointLabels
        text = elem.getAttribute("showPointLabels");
        // Any other value, including an empty attribute, leaves the current setting unchanged.
        if (text.equalsIgnoreCase("NONE")) {
            soc.setShowPointLabels(2);
        }
        else if  (text.equalsIgnoreCase("ALL")) {
            soc.setShowPointLabels(1);
        }
        else if (text.equalsIgnoreCase("CUSTOM")) {
            soc.setShowPointLabels(3);
        }
    }

    // Add automatic grid line if axis is visible and no grid line is appended to the axis
    public static void addAutoGridLine(StatGraph graph, VRectAxis axis, Simple2DOverlayComposite soc) {
        // A grid is added only when none is connected, so repeated calls add at most one.
        if (axis.isVisible() && soc.getGridLines(axis) == null) {
            VRectGridLines grid = new VRectGridLines();
            GraphStyle.setDefaultLineStyle(graph, null, grid.getLineStyle(), "GridLines");
            soc.connect(grid, axis);
        }
    }

    // Maps a discrete encoder dimension to its overlay role; -1 if there is none
    static short dim2role(byte dim) {
        // Dimensions not listed return -1.
        short role = -1;
        switch (dim) {
        case 4:
            role = 6;
            break;
        case 6:
            role = 8;
            break;
        case 15:
            role = 36;
            break;
        case 16:
            role = 45;
            break;
        case 17:
            role = 46;
            break;
        case 21:
            role = 111;
            break;
        case 22:
            role = 112;
            break;
        case 23:
            role = 68;
            break;
        case 24:
            role = 69;
            break;
        default:
            break;
        }
        return role;
    }

    /**
     * If the overlay is inside the data lattice and supports the WHERE option, copy the WHERE settings
     * of the graph to the CRD.
     */
    public static void parseWhere(StatGraph graph, CRD crd, Overlay plot) {
        // Without a WHERE expression the CRD and the plot are left untouched.
        if (graph.whereExpression == null)
            return; //no where option for the graph

        // if there is a "WHERE" specified and the CRD source model name
        // matches the specified where_model_name? Then we have a WHERE
        // keyword that we will process for this CRD.
        if (crd.getSrcModel().name != null) {
            // When no model name is given, the WHERE applies to every CRD whose source model has a
            // name. CRDs with an unnamed source model never receive it.
            if ((graph.whereDataModelName == null)
                    || (crd.getSrcModel().name.equalsIgnoreCase(graph.whereDataModelName))) {
                // check if it is inside a data lattice plot and it supports the WHERE option
                if (!LayoutDataLatticeParser.isSupportedInsideDataLattice(plot)) {
                    // A plot that does not support WHERE inside a data lattice gets a warning. Its
                    // CRD keeps its own settings.
                    Message msg = new Message(RB.getStringResource("LayoutOverlayParser.", "dpdl.fmt.txt"));
                    StatGraph.printWarning(msg.toString(plot.getStmt()));
                    return;
                }
                crd.whereVars = graph.whereVars;
                crd.whereVarsOnSeparateModel = graph.whereVarsOnSeparateModel;
                crd.whereIncludeMissingClass = graph.whereIncludeMissingClass;
                crd.whereExpression = graph.whereExpression;
                crd.allWhereExpressions = graph.allWhereExpressions;
                // the axis union over pages
                if (plot.getXAxis().equalsIgnoreCase("x"))
                    plot.xUnionAllPages = graph.xUnionAllPages;
                else
                    plot.xUnionAllPages = graph.x2UnionAllPages;
                // As with X above, any Y axis name other than "y" takes the Y2 union setting.
                if (plot.getYAxis().equalsIgnoreCase("y"))
                    plot.yUnionAllPages = graph.yUnionAllPages;
                else
                    plot.yUnionAllPages = graph.y2UnionAllPages;
            }
        }
    }

    /**
     * The shorter overloads fill in role -1, transparency -1.0 and grouped true.
     */
    public static void setDiscreteEncoder(StatGraph graph, Overlay overlay, byte dim) {
        setDiscreteEncoder(graph, overlay, dim,  (short)-1, -1.0, true);
    }

    public static void setDiscreteEncoder(StatGraph graph, Overlay overlay, byte dim, boolean grouped) {
        setDiscreteEncoder(graph, overlay, dim,  (short)-1, -1.0, grouped);
    }

    public static void setDiscreteEncoder(StatGraph graph, Overlay overlay, byte dim, short role) {
        setDiscreteEncoder(graph, overlay, dim,  role, -1.0, true);
    }

    public static void setDiscreteEncoder(StatGraph graph, Overlay overlay, byte dim, short role, boolean grouped) {
        setDiscreteEncoder(graph, overlay, dim, role, -1.0, grouped);
    }

    public static void setDiscreteEncoder(StatGraph graph, Overlay overlay, byte dim, double transparency) {
        setDiscreteEncoder(graph, overlay, dim,  (short)-1, transparency, true);
    }

    public static void setDiscreteEncoder(StatGraph graph, Overlay overlay, byte dim, double transparency, boolean grouped) {
        setDiscreteEncoder(graph, overlay, dim,  (short)-1, transparency, grouped);
    }

    public static void setDiscreteEncoder(StatGraph graph, Overlay overlay, byte dim, short role, double transparency) {
        setDiscreteEncoder(graph, overlay, dim,  role, transparency, true);
    }

    /**
     * return true if value is missing. For numeric, missing is represented as
     * "." or blank. For character value, missing is represented with blank.
     */
    public static boolean isMissing(Object value, boolean numeric) {
        // The value must be non-null. Any value other than "." must be a String, or the cast
        // throws ClassCastException. "." counts as missing only for numeric values, while blank or
        // whitespace-only text counts for both kinds.
        if (numeric && value.equals("."))
            return true;

        if (((String) value).trim().equals(""))
            return true;

        return false;
    }

}
