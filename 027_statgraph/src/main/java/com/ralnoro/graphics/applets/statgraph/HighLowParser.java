/*
 * Turns one HighLow plot element of a STATGRAPH XML template into a configured HighLowOverlay, or
 * removes that plot from the graph when its required variables are missing or invalid. The
 * two-argument load reuses or creates the overlay and delegates to the three-argument load. That
 * method reads the element's attributes and attribute child elements, maps data columns to roles
 * in a RoleColumnMap, and wraps the model and map in a CRD. It then applies style defaults and
 * builds color, line and fill-pattern encoders. Axis discreteness comes from LayoutOverlayParser's
 * static axis-type fields as they stand at call time, and the encoders share the graph style's
 * context and contrast-color counters, which are recorded before encoding and restored afterwards.
 * getVariableTypes separately derives X, Y and third axis types from the high and x or y columns.
 */
package com.ralnoro.graphics.applets.statgraph;

import com.ralnoro.graphics.applets.statgraph.sgchart.data.CRD;
import com.ralnoro.graphics.applets.statgraph.sgchart.data.ColumnMetadata;
import com.ralnoro.graphics.applets.statgraph.sgchart.data.DataModel;
import com.ralnoro.graphics.applets.statgraph.sgchart.data.RoleColumnMap;
import com.ralnoro.graphics.applets.statgraph.sgchart.data.Roles;
import com.ralnoro.graphics.applets.statgraph.sgchart.encoder.ColorEncoder;
import com.ralnoro.graphics.applets.statgraph.sgchart.overlays.HighLowOverlay;
import com.ralnoro.text.Message;
import com.ralnoro.text.SASDateTimeFormat;

import java.awt.Color;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

/****************************************************************************
 *
 * Parses a HighLow plot element of a STATGRAPH XML template.
 *
  ***************************************************************************/
public final class HighLowParser
{
    /** Resource bundle key */
    public static final String RB_KEY = "HighLowParser.";

    /**
     * Reuses an overlay already tied to this element by the graph, or creates a new one, so
     * reparsing an element updates the same object. It returns null rather than a half-built
     * overlay when the three-argument load reports failure.
     */
    public static HighLowOverlay load(StatGraph graph, Element elem) {
        HighLowOverlay highLow = (HighLowOverlay) graph.getObjectFromElement(elem);

        if (highLow == null) {
            highLow = new HighLowOverlay();
        }
        boolean isOk = load(graph, highLow, elem);
        return (isOk ? highLow : null);
    }

    /**
     * Returns true only when an X or Y variable and both HIGH and LOW variables pass their checks.
     * Every false return first calls removeNamedGraph, so a failed plot is taken out of the graph
     * rather than left partly configured.
     */
    public static boolean load(StatGraph graph, HighLowOverlay highLow, Element elem) {
        // Called before any validation, so it runs even when the element is rejected further down.
        graph.addSupportedGraph();
        LayoutOverlayParser.parseGraphOpts(graph, elem, highLow);
        String value = elem.getAttribute("primary");
        // Only a case-insensitive "true" enables primary; an absent attribute reads as empty and
        // gives false.
        highLow.setPrimary(value.equalsIgnoreCase("true"));
        // The bar flag follows only this attribute. A missing or unrecognized TYPE leaves the
        // overlay's type as it was and bar false, so line settings are then read from LineAttrs
        // and lineAttrs rather than the outline variants.
        boolean bar = false;  // TYPE= BAR or LINE
        value = elem.getAttribute("type");
        if (value.length() > 0) {
            if (value.equalsIgnoreCase("BAR")) {
                highLow.setType(HighLowOverlay.BAR);
                bar = true;
            } else if (value.equalsIgnoreCase("LINE")) {
                highLow.setType(HighLowOverlay.LINE);
            }
        }
        Element fillElem = null;
        Element lineElem = null;
        Element labelElem = null;
        Element fillPatternElem = null;
        String elemTag = "";
        // Scans only direct children. If a tag occurs more than once, the last occurrence wins.
        // The bar flag decides whether OutlineAttrs or LineAttrs becomes lineElem, and the other
        // tag is ignored.
        Node node = elem.getFirstChild();
        while (node != null) {
            if (node instanceof Element) {
                elemTag = ((Element) node).getTagName();
                if (elemTag.equals("FillAttrs")) {
                    fillElem = (Element) node;
                } else if ((bar && elemTag.equals("OutlineAttrs")) || (!bar && elemTag.equals("LineAttrs"))) {
                    lineElem = (Element) node;
                } else if (elemTag.equals("LabelAttrs")) {
                    labelElem = (Element) node;
                } else if (elemTag.equals("FillPatternAttrs")) {
                    fillPatternElem = (Element) node;
                }
            }
            node = node.getNextSibling();
        }
        // The named bundle attributes complement the child elements. A non-empty string here later
        // stops the group variable from taking over the matching color or pattern role.
        String fillAttr = elem.getAttribute("fillAttrs");
        String lineAttr = (bar ? elem.getAttribute("outlineAttrs") : elem.getAttribute("lineAttrs"));
        String labelAttr = elem.getAttribute("labelAttrs");
        String fillPatternAttr = elem.getAttribute("fillPatternAttrs");

        // Axis names are compared case-insensitively; any X axis other than "x2" uses the primary
        // X axis type, and the Y axis is handled the same way.
        if (highLow.getXAxis().equalsIgnoreCase("x2")) {
            highLow.setDiscreteX(LayoutOverlayParser.x2AxisType == LayoutOverlayParser.DISCRETE_AXIS);
        } else {
            highLow.setDiscreteX(LayoutOverlayParser.xAxisType == LayoutOverlayParser.DISCRETE_AXIS);
        }
        if (highLow.getYAxis().equalsIgnoreCase("y2")) {
            highLow.setDiscreteY(LayoutOverlayParser.y2AxisType == LayoutOverlayParser.DISCRETE_AXIS);
        } else {
            highLow.setDiscreteY(LayoutOverlayParser.yAxisType == LayoutOverlayParser.DISCRETE_AXIS);
        }
        // Orientation follows which positional attribute carries a data name: x gives a vertical
        // plot with the X role, otherwise y gives a horizontal plot with the Y role. With neither,
        // the "required" warning is printed and the plot fails.
        boolean vertical = true; // assume vertical
        value = elem.getAttribute("x");
        String dataName = StatGraph.getDataName(value);
        if (dataName.length() == 0) {
            vertical = false; // horizontal
            value = elem.getAttribute("y");
            dataName = StatGraph.getDataName(value);
            if (dataName.length() == 0) {
                StatGraph.printWarning(RB.getStringResource(RB_KEY, "required.txt"));
                graph.removeNamedGraph(highLow);
                return false;
            }
        }
        // High, low, open, close and every later variable are looked up as columns of this single
        // model. Their own data names are only tested for being non-empty.
        DataModel model = graph.getData(dataName);
        RoleColumnMap map = new RoleColumnMap();
        String varID = StatGraph.getVarID(value);
        int varcol = model.getColumn(varID);
        String roleName = (vertical ? "X" : "Y");
        // The positional variable is checked with no required class, unlike HIGH, LOW, OPEN and
        // CLOSE, which pass Double.class.
        if (!StatGraph.checkVariable(roleName, model.getColumnLabel(varcol), null, 1, true)) {
            graph.removeNamedGraph(highLow);
            return false;
        }
        short varRole = (vertical ? Roles.XVALUE : Roles.YVALUE);
        map.map(varRole, varcol);
        highLow.addRole(roleName, model.getColumnLabel(varcol));

        // HIGH and LOW are nested requirements. If either lacks a data name, the "highlow.txt"
        // warning is printed by the matching else branch at the end. If either fails its check,
        // the method returns false without that warning.
        value = elem.getAttribute("high");
        if (StatGraph.getDataName(value).length() > 0) {
            String highVarID = StatGraph.getVarID(value);
            int highcol = model.getColumn(highVarID);
            if (!StatGraph.checkVariable("HIGH", model.getColumnLabel(highcol), Double.class, 1, true)) {
                graph.removeNamedGraph(highLow);
                return false;
            }
            map.map(Roles.HIGH, highcol);
            highLow.addRole("HIGH", model.getColumnLabel(highcol));

            value = elem.getAttribute("low");
            if (StatGraph.getDataName(value).length() > 0) {
                String lowVarID = StatGraph.getVarID(value);
                int lowcol = model.getColumn(lowVarID);
                if (!StatGraph.checkVariable("LOW", model.getColumnLabel(lowcol), Double.class, 1, true)) {
                    graph.removeNamedGraph(highLow);
                    return false;
                }
                map.map(Roles.LOW, lowcol);
                highLow.addRole("LOW", model.getColumnLabel(lowcol));

                // OPEN and CLOSE are optional. A column that fails its check is skipped without
                // failing the plot.
                value = elem.getAttribute("open");
                if (StatGraph.getDataName(value).length() > 0) {
                    String openVarID = StatGraph.getVarID(value);
                    int opencol = model.getColumn(openVarID);
                    if (StatGraph.checkVariable("OPEN", model.getColumnLabel(opencol), Double.class, 1, true)) {
                        map.map(Roles.OPEN, opencol);
                        highLow.addRole("OPEN", model.getColumnLabel(opencol));
                    }
                }
                value = elem.getAttribute("close");
                if (StatGraph.getDataName(value).length() > 0) {
                    String closeVarID = StatGraph.getVarID(value);
                    int closecol = model.getColumn(closeVarID);
                    if (StatGraph.checkVariable("CLOSE", model.getColumnLabel(closecol), Double.class, 1, true)) {
                        map.map(Roles.CLOSE, closecol);
                        highLow.addRole("CLOSE", model.getColumnLabel(closecol));
                    }
                }
                // All three display flags are cleared first, so a reused overlay does not keep
                // flags from an earlier parse and only the DISPLAY option turns them back on.
                highLow.setEdgeOn(false);
                highLow.setFillOn(false);
                highLow.setFillPatternOn(false);
                // The element's display attribute wins. Otherwise the style's HighLow displayOpts
                // is used, with null treated as empty.
                value = elem.getAttribute("display"); // HighLow display element
                if (value.length() == 0) {
                    value = graph.style.getStyleAttribute("HighLow", "displayOpts");
                    if (value == null) {
                        value = "";
                    }
                }
                if (value.length() > 0) {
                    // "standard" leaves all flags off; the fallback below then turns edge and fill
                    // on.
                    if (value.equalsIgnoreCase("standard")) {
                    } else if (value.equalsIgnoreCase("all")) {
                        highLow.setEdgeOn(true);
                        highLow.setFillOn(true);
                        highLow.setFillPatternOn(true);
                    } else {
                        // Tokens are applied in order. The first unknown token forces edge and
                        // fill on and fill pattern off, reports an error and stops. For example,
                        // "fillPattern bogus" first sets fill pattern on and then clears it again.
                        String opts[] = StatGraph.parseList2String(value);
                        for (int i = 0; i < opts.length; i++) {
                            if (opts[i].equalsIgnoreCase("outline")) {
                                highLow.setEdgeOn(true);
                            } else if (opts[i].equalsIgnoreCase("fill")) {
                                highLow.setFillOn(true);
                            } else if (opts[i].equalsIgnoreCase("fillPattern")) {
                                highLow.setFillPatternOn(true);
                            } else {
                                highLow.setEdgeOn(true);
                                highLow.setFillOn(true);
                                highLow.setFillPatternOn(false);
                                StatGraph.printOptionError("DISPLAY", opts[i]);
                                break;
                            }
                        }
                    }
                }
                
                // When no display flag survived, for example with display="standard" or an empty
                // list, the plot falls back to edge and fill on with fill pattern off.
                if(!highLow.isEdgeOn() && !highLow.isFillOn() && !highLow.isFillPatternOn()) {
                    highLow.setEdgeOn(true);
                    highLow.setFillOn(true);
                    highLow.setFillPatternOn(false);
                }

                boolean gradientColor = false;
                boolean fixedColor = false;
                if (highLow.getType() == HighLowOverlay.BAR) {
                    fixedColor = (highLow.isFillOn() && StatGraph.isBundleAttributeFixed(elem, "fillAttrs", "color")) ||
                            (!highLow.isFillOn() && StatGraph.isBundleAttributeFixed(elem, "outlineAttrs", "color"));
                } else {
                    fixedColor = StatGraph.isBundleAttributeFixed(elem, "lineAttrs", "color");
                }

                // A valid numeric color-response column makes the plot gradient-colored. It drives
                // COLOR for bars with fill on and LINECOLOR otherwise, and that choice follows the
                // overlay's type rather than the bar flag.
                value = elem.getAttribute("colorResponse");
                String crVarID = StatGraph.getVarID(value);
                if (crVarID.length() > 0) {
                    int crcol = model.getColumn(crVarID);
                    if (StatGraph.checkVariable("COLORRESPONSE", model.getColumnLabel(crcol), Double.class, 1, false)) {
                        gradientColor = true;
                        if (highLow.getType() == HighLowOverlay.BAR && highLow.isFillOn()) {
                            map.map(Roles.COLOR, crcol);
                        } else {
                            map.map(Roles.LINECOLOR, crcol);
                        }
                        highLow.addRole("COLORRESPONSE", model.getColumnLabel(crcol));
                        value = elem.getAttribute("colorResponseAttrVar");
                        if (value.length() > 0) {
                            highLow.addAttrVar("COLORRESPONSE", graph.getRangeAttrVar(value));
                        }
                    }
                }
                highLow.setGradientColor(gradientColor);

                // grouping variable
                boolean groupOn = false;
                // Only when the group does not exceed hasTooManyGroups does the group column take
                // any role. Each color or pattern role is mapped to it only if neither the child
                // element nor the bundle attribute supplies that setting explicitly, and color
                // roles are skipped when a gradient is active.
                value = elem.getAttribute("group");
                if (value.length() > 0) {
                    String gVarID = StatGraph.getVarID(value);
                    if (!LayoutOverlayParser.hasTooManyGroups(graph, model, StatGraph.getVarID(value), highLow.getStmt())) {
                        groupOn = true;
                        int gcol = model.getColumn(gVarID);
                        map.map(Roles.GROUP, gcol);
                        if (!gradientColor && bar
                                && (fillElem == null || !fillElem.hasAttribute("color"))
                                && fillAttr.length() == 0)
                        {
                            // Example: a BAR plot with no fill color, no fillAttrs and no
                            // colorResponse maps COLOR to the group column, so fills vary by
                            // group.
                            map.map(Roles.COLOR, gcol);
                        }
                        if (!gradientColor
                                && (lineElem == null || !lineElem.hasAttribute("color"))
                                && lineAttr.length() == 0)
                        {
                            map.map(Roles.LINECOLOR, gcol);
                        }
                        // Unlike the color roles, the LINE role is mapped regardless of
                        // gradientColor, needing only that no line pattern was given.
                        if ((lineElem == null || !lineElem.hasAttribute("pattern")) && lineAttr.length() == 0) {
                            map.map(Roles.LINE, gcol);
                        }
                        if (bar
                                && (fillPatternElem == null || !fillPatternElem.hasAttribute("pattern"))
                                && fillPatternAttr.length() == 0)
                        {
                            map.map(Roles.FILLPATTERN, gcol);
                        }
                        if (!gradientColor && bar
                                && (fillPatternElem == null || !fillPatternElem.hasAttribute("color"))
                                && fillPatternAttr.length() == 0)
                        {
                            map.map(Roles.FILLPATTERNCOLOR, gcol);
                        }
                        if (!gradientColor && !map.isRoleMapped(Roles.LINECOLOR)
                                && (labelElem == null || !labelElem.hasAttribute("color"))
                                && labelAttr.length() == 0)
                        {
                            map.map(Roles.LINECOLOR, gcol);
                            highLow.setUseLineColor(true);
                        }
                        highLow.addRole("GROUP", model.getColumnLabel(gcol));
                        // Only "false" changes the setting; any other value leaves the overlay's
                        // missing-group setting unchanged.
                        value = elem.getAttribute("includeMissingGroup");
                        if (value.length() > 0) {
                            if (value.equalsIgnoreCase("false")) {
                                highLow.setMissingGroupOn(false); // missing group variable is not included in plot
                            }
                        }

                        // An explicit discrete attribute variable takes precedence; otherwise one
                        // is built internally from the group variable ID.
                        value = elem.getAttribute("groupAttrVar");
                        if (value.length() > 0) {
                            highLow.addAttrVar("GROUP", graph.getDiscreteAttrVar(value));
                        } else {
                            DAMDatasetParser.addInternalAttrVar(graph, highLow, "GROUP", gVarID);
                        }
                    }
                }

                // index variable
                value = elem.getAttribute("index");
                // The index column must pass both the numeric variable check and checkIndexColumn
                // before it is mapped to GROUPINDEX. A failure in either simply leaves the role
                // unmapped.
                if (value.length() > 0) {
                    String indexVarID = StatGraph.getVarID(value);
                    int indexCol = model.getColumn(indexVarID);
                    if (StatGraph.checkVariable("INDEX", model.getColumnLabel(indexCol), Double.class, 2, true, false)) {
                        if (ScatterParser.checkIndexColumn(model, indexCol, "INDEX", indexVarID)) {
                            map.map(Roles.GROUPINDEX, indexCol);
                            highLow.addRole("INDEX", model.getColumnLabel(indexCol));
                        }
                    }
                }

                // Treated as a column only when highCap_type is VARIABLE and the value is a valid
                // variable. Otherwise the value is resolved as a cap name, and a negative result
                // or the value 5 is reported as an option error.
                value = elem.getAttribute("highCap");
                if (value.length() > 0) {
                    if (elem.getAttribute("highCap_type").equalsIgnoreCase("VARIABLE") && StatGraph.isValidVar(value)) {
                        String capVarID = StatGraph.getVarID(value);
                        int capcol = model.getColumn(capVarID);
                        map.map(Roles.HIGHCAP, capcol);
                        highLow.addRole("HIGHCAP", model.getColumnLabel(capcol));
                    } else {
                        int cap = HighLowOverlay.getCapType(value);
                        if (cap >= 0 && cap != 5) {
                            highLow.setHighCap(cap);
                        } else {
                            StatGraph.printOptionError("HIGHCAP", value);
                        }

                    }
                }

                // Same rules as HIGHCAP, applied to the low end.
                value = elem.getAttribute("lowCap");
                if (value.length() > 0) {
                    if (elem.getAttribute("lowCap_type").equalsIgnoreCase("VARIABLE") && StatGraph.isValidVar(value)) {
                        String capVarID = StatGraph.getVarID(value);
                        int capcol = model.getColumn(capVarID);
                        map.map(Roles.LOWCAP, capcol);
                        highLow.addRole("LOWCAP", model.getColumnLabel(capcol));
                    } else {
                        int cap = HighLowOverlay.getCapType(value);
                        if (cap >= 0 && cap != 5) {
                            highLow.setLowCap(cap);
                        } else {
                            StatGraph.printOptionError("LOWCAP", value);
                        }
                    }
                }

                // Only "true" sets clip caps. Any other value leaves the flag as it was, which
                // matters when the overlay is reused.
                value = elem.getAttribute("clipCap");
                if (value.length() > 0) {
                    if (value.equalsIgnoreCase("true")) {
                        highLow.setClipCap(true);
                    }
                }
                // The clip cap shape requires a strictly positive cap type, so a result of 0,
                // which HIGHCAP and LOWCAP accept, is rejected here. "default" or an empty value
                // leaves the shape untouched.
                if (highLow.isClipCap()) {
                    value = elem.getAttribute("clipCapShape");
                    if (value.length() > 0 &&
                            !value.equalsIgnoreCase("default")) {
                        int cap = HighLowOverlay.getCapType(value);
                        if (cap > 0) {
                            highLow.setClipCapShape(cap);
                        } else {
                            StatGraph.printOptionError("CLIPCAPSHAPE", value);
                        }
                    }
                }

                // A label value that is not a valid variable is ignored without any message.
                value = elem.getAttribute("highLabel");
                if (value.length() > 0 && StatGraph.isValidVar(value)) {
                    String labelVarID = StatGraph.getVarID(value);
                    int labelcol = model.getColumn(labelVarID);
                    map.map(Roles.HIGHLABEL, labelcol);
                    highLow.addRole("HIGHLABEL", model.getColumnLabel(labelcol));
                }

                value = elem.getAttribute("lowLabel");
                if (value.length() > 0 && StatGraph.isValidVar(value)) {
                    String labelVarID = StatGraph.getVarID(value);
                    int labelcol = model.getColumn(labelVarID);
                    map.map(Roles.LOWLABEL, labelcol);
                    highLow.addRole("LOWLABEL", model.getColumnLabel(labelcol));
                }

                // Tooltip roles and the URL option are parsed into the same map, so they are
                // carried by the CRD built below.
                LayoutOverlayParser.parseRoleTipStuff(elem, model, map, highLow);

                //URL option
                StatGraph.parseURLOpt(elem, model, map, highLow);

                // Group display : CLUSTER or overlay
                value = elem.getAttribute("groupDisplay");
                // "Cluster" selects display mode 0; every other value, including an absent
                // attribute, selects mode 1, which the width logic below treats as not clustered.
                if (value.equalsIgnoreCase("Cluster")) {
                    highLow.setGroupDisplay(0);
                } else {
                    highLow.setGroupDisplay(1);
                }
                // Group Layout Order : ASCENDING | DESCENDING | DATA | REVERSEDATA
                value = elem.getAttribute("groupOrder");
                // Maps Data to 0, Ascending to 1, Descending to 2 and ReverseData to 3; an unknown
                // value falls back to 0 and reports an error. When the attribute is absent, only
                // CAS data changes the order, to ascending.
                if (value.length() > 0) {
                    if (value.equalsIgnoreCase("Ascending")) {
                        highLow.setGroupOrder(1);
                    } else if (value.equalsIgnoreCase("Descending")) {
                        highLow.setGroupOrder(2);
                    } else if (value.equalsIgnoreCase("Data")) {
                        highLow.setGroupOrder(0);
                    } else if (value.equalsIgnoreCase("ReverseData")) {
                        highLow.setGroupOrder(3);
                    } else {
                        highLow.setGroupOrder(0); // default
                        StatGraph.printOptionError("GROUPORDER", value);
                    }
                } else if (graph.isCASData()) {
                    highLow.setGroupOrder(1); // default for CASData
                }

                // For CAS data, drawing also follows the group order.
                if (graph.isCASData()) {
                    highLow.setDrawByGroupOrder(true);
                }

                // discreteOffset - Offset for discrete HIGHLOW plot
                value = elem.getAttribute("discreteOffset");
                // A non-empty offset is only a note, and is otherwise ignored, when neither axis
                // is discrete. Otherwise it must be a number within [-0.5, 0.5]: 0.25 is stored,
                // while 0.6 or a non-numeric value reports DISCRETEOFFSET.
                if (value.length() > 0 && 
                        !isDiscreteOffsetSupported(highLow)) {

                    Message msg = new Message(RB.getStringResource("StatGraph.", "doffset.fmt.txt"));
                    StatGraph.printNote(msg.toString(value));

                } else if (StatGraph.isNumber(value)) {
                    double offset = Double.parseDouble(value);
                    if (offset >= -0.5 && offset <= 0.5) {
                        highLow.setDiscreteOffset(offset);
                    } else {
                        StatGraph.printOptionError("DISCRETEOFFSET", value);
                    }
                } else if (value.length() > 0) {
                    StatGraph.printOptionError("DISCRETEOFFSET", value);
                }

                // WHERE
                CRD crd = new CRD();
                // The CRD pairs the source model with the role map, and the WHERE clause is parsed
                // against it before it becomes the overlay's model.
                crd.setSrcModel(model);
                crd.setSrcMap(map);
                LayoutOverlayParser.parseWhere(graph, crd, highLow);

                // fix the tip Max number = max number of points
                if (highLow.isTooltipEnabled()) {
                    // Tooltips stay enabled only if the graph's tip maximum accepts this model's
                    // row count.
                    highLow.setTooltipEnabled(graph.updateTipMax(model.getRowCount()));
                }

                // For bars drawn with fill or fill pattern, the LINE role that the group mapping
                // may have added is removed before the CRD becomes the overlay's model.
                if (highLow.getType() == HighLowOverlay.BAR && (highLow.isFillOn() || highLow.isFillPatternOn())) {
                    if (map.isRoleMapped(Roles.LINE))
                        map.unmapRole(Roles.LINE);
                }
                highLow.setModel(crd);

                // Chart Skin
                value = elem.getAttribute("skin");
                // "modern" selects skin 1 and "satin" skin 2; "none" leaves the skin unchanged;
                // anything else reports an error.
                if (value.length() > 0) {
                    if (value.equalsIgnoreCase("modern")) {
                        highLow.setSkinType(1);
                    } else if (value.equalsIgnoreCase("satin")) {
                        highLow.setSkinType(2);
                    } else if (!value.equalsIgnoreCase("none")) {
                        StatGraph.printOptionError("SKIN", value);
                    }
                }

                StatGraph.parseDataSkinOpt(graph, elem, highLow);
                // After the data skin option is parsed, skin type 3 is reset to 0 for LINE plots.
                if (highLow.getSkinType() == 3 && (highLow.getType() == HighLowOverlay.LINE)) {
                    highLow.setSkinType(0); // default for lines
                }

                // clusterWidth
                value = elem.getAttribute("clusterWidth");
                // The parsed value survives only for grouped plots in cluster display. For
                // example, clusterWidth=0.6 stays 0.6 with a group and groupDisplay=Cluster, but
                // becomes 1.0 without a group or with overlay display.
                if (StatGraph.isNumber(value)) {
                    double width = Double.parseDouble(value);
                    highLow.setClusterWidth(width);
                }
                if (!groupOn || (groupOn && highLow.getGroupDisplay() == 1)) {
                    highLow.setClusterWidth(1.0);
                }

                // barWidth
                value = elem.getAttribute("barWidth");
                // An explicit numeric bar width always wins. Otherwise only clustered groups reset
                // it to 1.0, and any other case keeps the overlay's current value.
                if (StatGraph.isNumber(value)) {
                    double width = Double.parseDouble(value);
                    highLow.setBarWidth(width);
                } else if (groupOn && highLow.getGroupDisplay() == 0) {
                    highLow.setBarWidth(1.0);
                }

                // intervalBarWidth
                value = elem.getAttribute("intervalBarWidth");
                // Only integer text is accepted, so a value such as 3.5 is ignored without a
                // message.
                if (StatGraph.isInteger(value)) {
                    int width = Integer.parseInt(value);
                    highLow.setIntervalBarWidth(width);
                }

                // endCapDisplayPolicy=( AUTO | ALWAYS )
                value = elem.getAttribute("endCapDisplayPolicy");
                if (value.length() > 0) {
                    // The policy is honored only for LINE plots; for any other type a warning is
                    // printed and the value is ignored.
                    if (highLow.getType() == HighLowOverlay.LINE) {
                        if (value.equalsIgnoreCase("always")) {
                            highLow.setCapDisplayPolicy(HighLowOverlay.CAP_DISPLAY_ALWAYS);
                        } else if (value.equalsIgnoreCase("auto")) {
                            highLow.setCapDisplayPolicy(HighLowOverlay.CAP_DISPLAY_AUTO);
                        } else {
                            //Bad Syntax: ENDCAPDISPLAYPOLICY=_____;
                            StatGraph.printOptionError("ENDCAPDISPLAYPOLICY", value);
                        }
                    } else {
                        StatGraph.printWarning(RB.getStringResource(RB_KEY, "capdisplay.txt")); // WARNING : ENDCAPDISPLAYPOLICY option applies only to plots of TYPE=LINE.
                    }
                }

                // The style context name is used as the source of data-driven line, fill and
                // fill-pattern defaults below.
                String contextName = graph.style.getContextName();
                highLow.setContextName(contextName);

                // Defaults are applied first and child attribute elements override them
                // afterwards, so this order must be kept. Bars take their outline defaults from
                // the data context when the style cycles attributes, otherwise from the Outlines
                // style element. Line plots always use the data line style.
                if (bar) {
                    if (graph.style.isCycleAttrs()) {
                        GraphStyle.setDefaultDataLineStyle(graph, elem.getAttribute("outlineAttrs"),
                                highLow.getLineStyle(), contextName);
                    } else {
                        GraphStyle.setDefaultLineStyle(graph, lineAttr, highLow.getLineStyle(), "Outlines");
                    }
                } else {
                    GraphStyle.setDefaultDataLineStyle(graph, lineAttr, highLow.getLineStyle(), contextName);
                }

                if (lineElem != null) {
                    StatGraph.parseLineAttrs(graph, lineElem, highLow.getLineStyle());
                }
                // Fill and fill-pattern styles are set only for bars with the matching display
                // flag, so for other plots these styles keep whatever they held before.
                if (bar && highLow.isFillOn()) {
                    GraphStyle.setDefaultDataFillStyle(graph, fillAttr, highLow.getFillStyle(), contextName);
                    if (fillElem != null) {
                        StatGraph.parseFillAttrs(graph, fillElem, highLow.getFillStyle());
                    }
                }
                if (bar && highLow.isFillPatternOn()) {
                    GraphStyle.setDefaultFillPatternStyle(graph, fillPatternAttr, highLow.getFillPatternStyle(), contextName);
                    if (fillPatternElem != null) {
                        StatGraph.parseFillPatternAttrs(graph, fillPatternElem, highLow.getFillPatternStyle());
                    }
                }
                // Label text defaults come from DataText, overridden by LabelAttrs. An explicit
                // label color additionally sets useLabelColor.
                GraphStyle.setDefaultTextStyle(graph, elem.getAttribute("labelAttrs"),
                        highLow.getLabelStyle(), "DataText");

                if (labelElem != null) {
                    StatGraph.parseTextAttrs(graph, labelElem, highLow.getLabelStyle());
                    if (labelElem.hasAttribute("color")) {
                        highLow.setUseLabelColor(true);
                    }
                }

                // These flags record whether transparency and line or outline thickness were fixed
                // by the template rather than taken from the style.
                highLow.setUseFillTransparency(StatGraph.isTransparencyFixed(elem, fillElem));
                highLow.setUseLineThickness(StatGraph.isBundleAttributeFixed(elem, bar ? "outlineAttrs" : "lineAttrs", "thickness"));

                // The counters are recorded and the context count is captured here. Each discrete
                // encoder below rewinds the context count to this value, so all of this plot's
                // encoders start from the same style position. resetToCurrentCounters then
                // restores the recorded counters at the end.
                graph.style.recordCurrentCounters();
                int contextCount = graph.style.getContextCount();

                // With a gradient, the encoder built with code 4 takes the bar fill transparency
                // when that is non-negative, and the encoder built with code 17 is created
                // independently. The missing-value color is the Missing fill color when the first
                // encoder exists and is replaced by the Missing contrast color when the second
                // exists.
                if (gradientColor) {
                    Color missingColor = null;

                    ColorEncoder encoder;
                    if (bar && highLow.getFillStyle() != null && highLow.getFillStyle().getTransparency() >= 0.0) {
                        encoder = StatGraph.parseColorModelOpt((byte) 4, graph, elem, highLow, highLow.getFillStyle().getTransparency());
                    } else {
                        encoder = StatGraph.parseColorModelOpt((byte) 4, graph, elem, highLow);
                    }
                    if (encoder != null) {
                        highLow.setEncoder((byte) 4, encoder);
                        missingColor = graph.style.getGraphStyle().getDataStyleElement("Missing").getFillColor();
                    }
                    encoder = StatGraph.parseColorModelOpt(
                        (byte) 17, graph, elem, highLow);
                    if (encoder != null) {
                        highLow.setEncoder((byte) 17, encoder);
                        missingColor = graph.style.getGraphStyle().getDataStyleElement("Missing").getContrastColor();
                    }
                    // The missing color-response color gets the bar fill transparency when that is
                    // non-negative, and otherwise the overlay's data transparency.
                    if (bar && highLow.getFillStyle() != null && highLow.getFillStyle().getTransparency() >= 0.0) {
                        highLow.setMissingColorResponseColor(HighLowOverlay.applyTransparency(missingColor,highLow.getFillStyle().getTransparency()));
                    } else {
                        highLow.setMissingColorResponseColor(highLow.applyDataTransparency(missingColor));
                    }

                } else { // categorical color encoders
                    // fill color for bar charts
                    if (crd.isAvailable(Roles.COLOR)) {
                        graph.style.setContextCount(contextCount);
                        LayoutOverlayParser.setDiscreteEncoder(graph, highLow, (byte) 4, highLow.getFillStyle().getTransparency());
                    }

                    // The contrast-color count is saved around the LINECOLOR encoder and restored
                    // after it, so the fill-pattern color encoder starts from the same contrast
                    // position.
                    int contrastColorCnt = graph.style.getContrastColorCount();
                    // line / outline color
                    if (crd.isAvailable(Roles.LINECOLOR)) {
                        graph.style.setContextCount(contextCount);
                        LayoutOverlayParser.setDiscreteEncoder(graph, highLow, (byte) 17);
                    }
                    graph.style.setContrastColorCount(contrastColorCnt);
                    if (crd.isAvailable(Roles.FILLPATTERNCOLOR)) {
                        graph.style.setContextCount(contextCount);
                        LayoutOverlayParser.setDiscreteEncoder(graph, highLow, (byte) 22);
                    }
                }
                // LINE and FILLPATTERN encoders are built in both the gradient and categorical
                // cases, each again starting from the captured context count.
                if (crd.isAvailable(Roles.LINE)) {
                    graph.style.setContextCount(contextCount);
                    LayoutOverlayParser.setDiscreteEncoder(graph, highLow, (byte) 15);
                }
                if (crd.isAvailable(Roles.FILLPATTERN)) {
                    graph.style.setContextCount(contextCount);
                    LayoutOverlayParser.setDiscreteEncoder(graph, highLow, (byte) 21);
                }

                // With an index variable assigned, the context count is rewound once more before
                // the recorded counters are restored.
                if (LayoutOverlayParser.isIndexVarAssigned(crd)) {
                    graph.style.setContextCount(contextCount);
                }
                graph.style.resetToCurrentCounters();

                return true;
            } else {
                StatGraph.printWarning(RB.getStringResource(RB_KEY, "highlow.txt"));
                graph.removeNamedGraph(highLow);
                return false;
            }
        } else {
            StatGraph.printWarning(RB.getStringResource(RB_KEY, "highlow.txt"));
            graph.removeNamedGraph(highLow);
            return false;
        }

    }

    /**
     * Returns true when either axis is discrete, which is the only case where discreteOffset is
     * applied rather than noted.
     */
    private static boolean isDiscreteOffsetSupported(HighLowOverlay plot) {
        if (!plot.isDiscreteX() && !plot.isDiscreteY()) {
            return false;
        }
        return true;
    }
    
    /**
     * Checks whether or not the element is embedded under a lattice
     * or prototype layout element.
     */
    public static boolean isUnderLatticeLayout(Element elem) {
        // Checks the parent name case-insensitively. A prototype or lattice parent gives true
        // directly, and a LayoutOverlay parent gives true only when its own parent is
        // LayoutLattice. For example, a HighLow under LayoutOverlay under LayoutLattice gives
        // true, while a HighLow under LayoutOverlay under any other parent gives false.
        Node parentNode = elem.getParentNode();
        String name = parentNode.getNodeName();
        if (name.equalsIgnoreCase("LayoutPrototype") ||
                name.equalsIgnoreCase("LayoutPrototypeOverlay2D")) {
            return true;
        } else if (name.equalsIgnoreCase("LayoutLattice")) {
            return true;
        } else if (name.equalsIgnoreCase("LayoutOverlay")) {
            parentNode = parentNode.getParentNode();
            name = parentNode.getNodeName();
            if (name.equalsIgnoreCase("LayoutLattice")) {
                return true;
            }
        }
        return false;
    }

    /**
     * Returns {X type, Y type, third type} or null. Null is returned when high has no data name,
     * when high is a character column, or when a character positional column has too many
     * categories. The high column's type is 0, or 1 with a SASDateTimeFormat, and it fills the
     * slot opposite the positional variable. For example, a character x with few categories and a
     * plainly formatted numeric high gives {DISCRETE_AXIS, 0, LINEAR_AXIS}.
     */
    protected static int[] getVariableTypes(StatGraph graph, Element elem) {
        int[] types = new int[3];
        String value = "";

        value = elem.getAttribute("high");
        String dataName = StatGraph.getDataName(value);
        if (dataName.length() == 0) {
            return null;
        } 

        // The model comes from high's data name, and the x or y column below is looked up in this
        // same model.
        DataModel model = graph.getData(dataName);
        String highVarID = StatGraph.getVarID(value);
        int highCol = model.getColumn(highVarID);
        ColumnMetadata columnMeta = (ColumnMetadata) model.getColumnLabel(highCol);
        int depType = 0;
        if (columnMeta.getType() == ColumnMetadata.CHARACTER) {
            return null;
        } else {
            if (columnMeta.getFormat() instanceof SASDateTimeFormat) {
                depType = 1;
            } else {
                depType = 0;
            }
        }

        value = elem.getAttribute("x");
        dataName = StatGraph.getDataName(value);
        // Without an x data name, the y column supplies slot 1 and high fills slot 0, mirroring
        // the horizontal case in load.
        if (dataName.length() == 0) {
            value = elem.getAttribute("y");
            String yVarID = StatGraph.getVarID(value);
            int ycol = model.getColumn(yVarID);
            columnMeta = (ColumnMetadata) model.getColumnLabel(ycol);
            if (columnMeta.getType() == ColumnMetadata.CHARACTER) {
                if (LayoutOverlayParser.hasTooManyCategories(graph, model, yVarID)) {
                    return null;
                }
                // A character positional column gives a discrete axis, a numeric one with a
                // SASDateTimeFormat gives a time axis, and any other numeric column gives a linear
                // axis.
                types[1] = LayoutOverlayParser.DISCRETE_AXIS;              
            } else {
                if (columnMeta.getFormat() instanceof SASDateTimeFormat) {
                    types[1] = LayoutOverlayParser.TIME_AXIS;
                } else {
                    types[1] = LayoutOverlayParser.LINEAR_AXIS;
                }
            }
            types[0] =  depType;
        } else {
            String xVarID = StatGraph.getVarID(value);
            int xcol = model.getColumn(xVarID);
            columnMeta = (ColumnMetadata) model.getColumnLabel(xcol);
            if (columnMeta.getType() == ColumnMetadata.CHARACTER) {
                if (LayoutOverlayParser.hasTooManyCategories(graph, model, xVarID)) {
                    return null;
                }
                types[0] = LayoutOverlayParser.DISCRETE_AXIS;
            } else {
                if (columnMeta.getFormat() instanceof SASDateTimeFormat) {
                    types[0] = LayoutOverlayParser.TIME_AXIS;
                } else {
                    types[0] = LayoutOverlayParser.LINEAR_AXIS;
                }
            }
            types[1] = depType;
        }
        // The third slot is always linear, whichever orientation was found.
        types[2] = LayoutOverlayParser.LINEAR_AXIS;
        return types;
    }
}
