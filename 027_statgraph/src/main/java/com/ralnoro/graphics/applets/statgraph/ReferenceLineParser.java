/*
 * Turns one DOM element into a reference line overlay, either reused from the graph or newly made.
 * The axis types held in LayoutOverlayParser's static fields decide whether each axis is discrete,
 * and that decides which constant values x and y accept. Each of y and x either names a data
 * column, which yields a data name and variable ID, or gives a constant value. When a data name is
 * found, the columns are mapped to roles and wrapped in a CRD model; otherwise the curve label is
 * taken as literal text. After that come the line style, curve label placement, style and format,
 * clipping, obstacle protection, child attribute elements, discrete thickness and discrete offset.
 * A bad x or y value rejects the line, while bad later options only report an error and keep the
 * defaults.
 */
package com.ralnoro.graphics.applets.statgraph;

import com.ralnoro.graphics.applets.statgraph.sgchart.attrs.LineAttrs;
import com.ralnoro.graphics.applets.statgraph.sgchart.data.CRD;
import com.ralnoro.graphics.applets.statgraph.sgchart.data.DataModel;
import com.ralnoro.graphics.applets.statgraph.sgchart.data.RoleColumnMap;
import com.ralnoro.graphics.applets.statgraph.sgchart.data.Roles;
import com.ralnoro.graphics.applets.statgraph.sgchart.labeling.SALabeling;
import com.ralnoro.graphics.applets.statgraph.sgchart.overlays.ReferenceLineOverlay;
import com.ralnoro.graphics.util.gtk.TextStyle;
import com.ralnoro.text.Message;
import com.ralnoro.text.SASFormat;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

public final class ReferenceLineParser
{
    public final static String RB_KEY = "ReferenceLineParser.";

    public static ReferenceLineOverlay load(StatGraph graph, Element elem,
            int autoCurveLabelPosition)
    {
        ReferenceLineOverlay line = (ReferenceLineOverlay)graph.getObjectFromElement(elem);
        if (line == null) {
            line = new ReferenceLineOverlay();
        }
        // Returns null when the element is rejected, so callers get either a usable overlay or
        // nothing.
        return ReferenceLineParser.load(graph, line, elem, autoCurveLabelPosition) ?
            line : null;
    }

    public static boolean load(StatGraph graph, ReferenceLineOverlay line, Element elem,
            int autoCurveLabelPosition)
    {
        // Y is parsed before x and only the first data name found is kept, so when both name data
        // the y attribute's data set is used.
        String dataName = null, xVarID = null, yVarID = null;

        graph.addSupportedGraph();
        LayoutOverlayParser.parseGraphOpts(graph, elem, line);

        // Uses the secondary axis type for "x2" and the primary one otherwise. This relies on the
        // static axis-type fields already holding the current layout's values.
        if (line.getXAxis().equalsIgnoreCase("x2")) {
            line.setDiscreteX(LayoutOverlayParser.x2AxisType == LayoutOverlayParser.DISCRETE_AXIS);
        }
        else {
            line.setDiscreteX(LayoutOverlayParser.xAxisType == LayoutOverlayParser.DISCRETE_AXIS);
        }
        if (line.getYAxis().equalsIgnoreCase("y2")) {
            line.setDiscreteY(LayoutOverlayParser.y2AxisType == LayoutOverlayParser.DISCRETE_AXIS);
        }
        else {
            line.setDiscreteY(LayoutOverlayParser.yAxisType == LayoutOverlayParser.DISCRETE_AXIS);
        }

        String str = elem.getAttribute("y");
        if (str.length() > 0) {
            // Untyped values (negative type) count as column references when StatGraph.getDataName
            // finds a data name, and as constants otherwise. Type 0 is always a column reference.
            // Type 1 is accepted only as a discrete value. Any other type is taken as a discrete
            // or numeric constant.
            int type = StatGraph.getAttributeType(elem, "y");
            if (type < 0) {
                if (StatGraph.getDataName(str).length() > 0) {
                    if (dataName == null) {
                        dataName = StatGraph.getDataName(str);
                    }
                    yVarID = StatGraph.getVarID(str);
                }
                else {
                    if (line.isDiscreteY()) {
                        // Discrete values stay strings; trimMissing shrinks an all-blank value to
                        // "".
                        line.setYValue(ReferenceLineParser.trimMissing(str));
                    }
                    else if (StatGraph.isNumber(str)) {
                        line.setYValue(new Double(str));
                    }
                    else {
                        Message msg =
                                new Message(RB.getStringResource(RB_KEY, "y.fmt.txt"));
                        StatGraph.printWarning(msg.toString(str));
                        graph.removeNamedGraph(line);
                        return false;
                    }
                }
            }
            else if (type == 0) {
                if (dataName == null) {
                    dataName = StatGraph.getDataName(str);
                }
                yVarID = StatGraph.getVarID(str);
            }
            else if (type == 1) {
                if (line.isDiscreteY()) {
                    line.setYValue(ReferenceLineParser.trimMissing(str));
                }
                else {
                    Message msg =
                            new Message(RB.getStringResource(RB_KEY, "y.fmt.txt"));
                    // For type 1 the value is quoted in the warning; the untyped case above shows
                    // it bare.
                    StatGraph.printWarning(msg.toString("'" + str + "'"));
                    graph.removeNamedGraph(line);
                    return false;
                }
            }
            else if (line.isDiscreteY()) {
                line.setYValue(ReferenceLineParser.trimMissing(str));
            }
            else if (StatGraph.isNumber(str)) {
                line.setYValue(new Double(str));
            }
            else {
                // This rejection prints no warning and does not call removeNamedGraph, unlike the
                // ones above.
                return false;
            }
        }

        str = elem.getAttribute("x");
        if (str.length() > 0) {
            int type = StatGraph.getAttributeType(elem, "x");
            if (type < 0) {
                if (StatGraph.getDataName(str).length() > 0) {
                    if (dataName == null) {
                        dataName = StatGraph.getDataName(str);
                    }
                    xVarID = StatGraph.getVarID(str);
                }
                else {
                    if (line.isDiscreteX()) {
                        line.setXValue(ReferenceLineParser.trimMissing(str));
                    }
                    else if (StatGraph.isNumber(str)) {
                        line.setXValue(new Double(str));
                    }
                    else {
                        Message msg =
                                new Message(
                                        RB.getStringResource(RB_KEY, "x.fmt.txt"));
                        StatGraph.printWarning(msg.toString(str));
                        graph.removeNamedGraph(line);
                        return false;
                    }
                }
            }
            else if (type == 0) {
                if (dataName == null) {
                    dataName = StatGraph.getDataName(str);
                }
                xVarID = StatGraph.getVarID(str);
            }
            else if (type == 1) {
                if (line.isDiscreteX()) {
                    line.setXValue(ReferenceLineParser.trimMissing(str));
                }
                else {
                    Message msg =
                            new Message(RB.getStringResource(RB_KEY, "x.fmt.txt"));
                    StatGraph.printWarning(msg.toString("'" + str + "'"));
                    graph.removeNamedGraph(line);
                    return false;
                }
            }
            else if (line.isDiscreteX()) {
                line.setXValue(ReferenceLineParser.trimMissing(str));
            }
            else if (StatGraph.isNumber(str)) {
                line.setXValue(new Double(str));
            }
            else {
                return false;
            }
        }

        boolean curveLabeled = false;

        // On a continuous axis the column must pass checkVariable as Double-typed, while on a
        // discrete axis any column is mapped. A failure on either axis removes the line and
        // rejects it.
        if ((dataName != null) && (dataName.length() > 0)) {
            DataModel m = graph.getData(dataName);
            RoleColumnMap map = new RoleColumnMap();
            if (yVarID != null) {
                int ycol = m.getColumn(yVarID);
                if (line.isDiscreteY() ||
                        StatGraph.checkVariable("y", m.getColumnLabel(ycol), Double.class,
                                true)) {
                    map.map(Roles.YVALUE, ycol);
                    line.addRole("Y", m.getColumnLabel(ycol));
                }
                else {
                    graph.removeNamedGraph(line);
                    return false;
                }
            }
            if (xVarID != null) {
                int xcol = m.getColumn(xVarID);
                if (line.isDiscreteX() ||
                        StatGraph.checkVariable("x", m.getColumnLabel(xcol), Double.class,
                                true)) {
                    map.map(Roles.XVALUE, xcol);
                    line.addRole("X", m.getColumnLabel(xcol));
                }
                else {
                    graph.removeNamedGraph(line);
                    return false;
                }
            }

            // Untyped and type 0 labels name a column, and a label counts only if the data model
            // has that column. A missing untyped column prints a note, while a missing type 0
            // column is skipped silently. Any other type only prints a note, with the value quoted
            // unless the type is 2.
            str = elem.getAttribute("curveLabel");
            if (str.length() > 0) {
                int type = StatGraph.getAttributeType(elem, "curveLabel");
                if (type < 0) {
                    String curveLabelVarID = StatGraph.getVarID(str);
                    if (m.hasColumn(curveLabelVarID)) {
                        int clcol = m.getColumn(curveLabelVarID);
                        map.map(Roles.CURVELABEL, clcol);
                        curveLabeled = true;
                    }
                    else {
                        Message msg =
                                new Message(
                                        RB.getStringResource(RB_KEY, "label.fmt.txt"));
                        StatGraph.printNote(msg.toString(str));
                    }
                }
                else if (type == 0) {
                    String curveLabelVarID = StatGraph.getVarID(str);
                    if (m.hasColumn(curveLabelVarID)) {
                        int clcol = m.getColumn(curveLabelVarID);
                        map.map(Roles.CURVELABEL, clcol);
                        curveLabeled = true;
                    }
                }
                else {
                    Message msg =
                            new Message(RB.getStringResource(RB_KEY, "label.fmt.txt"));
                    String val = type == 2 ? str : "'" + str + "'";
                    StatGraph.printNote(msg.toString(val));
                }
            }

            // The CRD joins the source model with the role mapping, and the where clause is
            // applied to it. Tooltips stay enabled only if graph.updateTipMax accepts the model's
            // row count.
            CRD crd = new CRD();
            crd.setSrcModel(m);
            crd.setSrcMap(map);
            LayoutOverlayParser.parseWhere(graph, crd, line);
            if (line.isTooltipEnabled()) {
                line.setTooltipEnabled(graph.updateTipMax(m.getRowCount()));
            }
            line.setModel(crd);
        }
        else {
            // With no data, a column-reference label (type 0) cannot be resolved and only produces
            // a note, while any other label type is shown as literal text.
            str = elem.getAttribute("curveLabel");
            if (str.length() > 0) {
                int type = StatGraph.getAttributeType(elem, "curveLabel");
                if (type < 0) {
                    line.setCurveLabelString(str);
                    curveLabeled = true;
                }
                else if (type == 0) {
                    Message msg =
                            new Message(RB.getStringResource(RB_KEY, "label2.fmt.txt"));
                    StatGraph.printNote(msg.toString(StatGraph.getVarID(str)));
                }
                else {
                    line.setCurveLabelString(str);
                    curveLabeled = true;
                }
            }
        }

        StatGraph.parseDataSkinOpt(graph, elem, line);

        LineAttrs ls = line.getLineStyle();
        // Defaults come from the "Reference" context, and LineAttrs children later parse into the
        // same style object.
        GraphStyle.setDefaultDataLineStyle(graph, elem.getAttribute("lineAttrs"), ls,
                "Reference");

        TextStyle es = null;
        // Label options are read only when a label exists. Otherwise es stays null, so
        // CurveLabelAttrs children are ignored in the loop below.
        if (curveLabeled) {
            str = elem.getAttribute("curveLabelLocation");
            // Location 0 is inside and 1 is outside. Under a lattice layout "OUTSIDE" is forced to
            // inside with a note. An empty or unknown value defaults to inside under a lattice and
            // outside elsewhere, and only a non-empty unknown value reports an error.
            if (str.equalsIgnoreCase("INSIDE")) {
                line.setCurveLabelLocation(0);
            }
            else if (str.equalsIgnoreCase("OUTSIDE")) {
                if (BandParser.isUnderLatticeLayout(elem)) {
                    line.setCurveLabelLocation(0);
                    StatGraph.printNote(RB.getStringResource(RB_KEY, "outsidelabel.txt"));
                }
                else {
                    line.setCurveLabelLocation(1);
                }
            }
            else {
                if (BandParser.isUnderLatticeLayout(elem)) {
                    line.setCurveLabelLocation(0);
                }
                else {
                    line.setCurveLabelLocation(1);
                }
                if (str.length() > 0) {
                    StatGraph.printOptionError("CURVELABELLOCATION", str);
                }
            }

            str = elem.getAttribute("curveLabelPosition");
            // MIN gives 0 and MAX gives 1. AUTO, an empty value and an unknown value all use the
            // caller's autoCurveLabelPosition, and an unknown non-empty value also reports an
            // error.
            if (str.equalsIgnoreCase("MIN")) {
                line.setCurveLabelPosition(0);
            }
            else if (str.equalsIgnoreCase("MAX")) {
                line.setCurveLabelPosition(1);
            }
            else if (str.equalsIgnoreCase("AUTO")) {
                line.setCurveLabelPosition(autoCurveLabelPosition);
            }
            else {
                line.setCurveLabelPosition(autoCurveLabelPosition);
                if (str.length() > 0) {
                    StatGraph.printOptionError("CURVELABELPOSITION", str);
                }
            }

            es = new TextStyle();
            GraphStyle.setDefaultTextStyle(graph, elem.getAttribute("curveLabelAttrs"),
                    es, "ValueText");
            line.setLabelStyle(es);

            str = elem.getAttribute("curveLabelFormat");
            if (str.length() > 0) {
                SASFormat lf = SASFormat.getInstance(str);
                line.setLabelFormat(lf);
            }

            ScatterParser.parseCurveLabelSplitting(graph, line, elem);
        }

        str = elem.getAttribute("clip");
        if (str.length() > 0) {
            if (str.equalsIgnoreCase("true")) {
                line.setClipping(true);
            }
        }

        // The line is protected only when SA labeling is on and the weight map gives "OBSTACLE" a
        // positive weight.
        if (graph.isSALabeling()) {
            line.setProtectedLine(SALabeling
                    .getWeight(graph.getSAWeightMap(), "OBSTACLE") > 0.0);
        }
        else {
            line.setProtectedLine(false);
        }

        String elemTag = "";
        Node child = elem.getFirstChild();
        while (child != null) {
            if (child instanceof Element) {
                elemTag = ((Element)child).getTagName();
                if (elemTag.equals("CurveLabelAttrs") && (es != null)) {
                    StatGraph.parseTextAttrs(graph, (Element)child, es);
                }
                else if (elemTag.equals("LineAttrs")) {
                    StatGraph.parseLineAttrs(graph, (Element)child, ls);
                }
            }
            child = child.getNextSibling();
        }

        // Options to use discrete thickness and set a custom size
        str = elem.getAttribute("useDiscreteThickness");
        if (str.equalsIgnoreCase("true")) {
            line.setUseDiscreteThickness(true);
        }
        str = elem.getAttribute("discreteLineThickness");
        // The thickness is kept only when it lies in [0, 1]: "0.5" is set, while "1.5" reports an
        // option error and leaves the default.
        if (StatGraph.isNumber(str)) {
            double thickness = Double.parseDouble(str);
            if (thickness >= 0.0 && thickness <= 1.0) {
                line.setDiscreteLineThickness(Double.parseDouble(str));
            }
            else {
                StatGraph.printOptionError("DISCRETELINETHICKNESS", str);
            }
        }

        // Parse DISCRETEOFFSET
        str = elem.getAttribute("discreteOffset");
        // A non-empty offset on a line with no discrete axis only prints a note. Otherwise a
        // number in [-0.5, 0.5] is set, so "0.25" is accepted while "0.75" and any other non-empty
        // non-number report an option error.
        if (str.length() > 0 && !isDiscreteOffsetSupported(line)) {
            Message msg = new Message(RB.getStringResource("StatGraph.", "doffset.fmt.txt"));
            StatGraph.printNote(msg.toString(str));
        }
        else if (StatGraph.isNumber(str)) {
            double offset = Double.parseDouble(str);
            if (offset >= -0.5 && offset <= 0.5) {
                line.setDiscreteOffset(offset);
            }
            else {
                StatGraph.printOptionError("DISCRETEOFFSET", str);
            }
        }
        else if (str.length() > 0) {
            StatGraph.printOptionError("DISCRETEOFFSET", str);
        }

        return true;
    }

    /**
     * Returns true when either axis is discrete.
     */
    static boolean isDiscreteOffsetSupported(ReferenceLineOverlay line) {
        if (line.isDiscreteX() || line.isDiscreteY()) {
            return true;
        }
        return false;
    }

    /**
     * Trims only strings that are all whitespace, turning "  " into "". Any other string comes
     * back unchanged, surrounding spaces included, so " A " stays " A ".
     */
    public static String trimMissing(String str)
    {
        if (str.trim().length() == 0) {
            str = str.trim();
        }
        return str;
    }
}
