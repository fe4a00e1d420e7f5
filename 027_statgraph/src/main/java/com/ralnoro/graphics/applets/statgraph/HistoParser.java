/*
 * Turns a histogram's XML element into a configured HistogramOverlay. The two-argument load finds
 * the overlay already tied to the element, or makes a new one, and hands it to the three-argument
 * load. That load checks the X and Y columns and maps data columns to roles in a RoleColumnMap,
 * which a CRD wraps as the overlay's model. It then applies options and styles from the element's
 * attributes and direct child elements, and sets up group encoders between a recordCurrentCounters
 * call and a resetToCurrentCounters call on graph.style. parseSpecLimits adds spec-limit values or
 * columns to that same map and also works on any SpecLimitsOverlay.
 */
package com.ralnoro.graphics.applets.statgraph;

import com.ralnoro.graphics.applets.statgraph.sgchart.attrs.FillAttrs;
import com.ralnoro.graphics.applets.statgraph.sgchart.data.CRD;
import com.ralnoro.graphics.applets.statgraph.sgchart.data.ColumnMetadata;
import com.ralnoro.graphics.applets.statgraph.sgchart.data.DataModel;
import com.ralnoro.graphics.applets.statgraph.sgchart.data.RoleColumnMap;
import com.ralnoro.graphics.applets.statgraph.sgchart.data.Roles;
import com.ralnoro.graphics.applets.statgraph.sgchart.overlays.HistogramOverlay;
import com.ralnoro.graphics.applets.statgraph.sgchart.overlays.SpecLimitsOverlay;
import com.ralnoro.graphics.util.gtk.StringVectorVariable;
import com.ralnoro.text.Message;

import java.awt.Color;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

/** Builds a HistogramOverlay from its XML DOM Element.
 */
public final class HistoParser {

    /** Resource bundle key for string resources.
     */
    public static final String RB_KEY = "HistoParser.";

    /** Loads histogram data roles and style information from a DOM Element.
     *
     * @param graph the graph environment of the plot.
     * @param elem the DOM Element with the histogram information.
     * @return loaded HistogramOverlay object, or null if it could not be loaded
     */
    public static HistogramOverlay load(StatGraph graph, Element elem) {

        // The initial true is always replaced by the result of the three-argument load below.
        boolean success = true;

        // Get plot or create one
        //
        HistogramOverlay hist = (HistogramOverlay)graph.getObjectFromElement(elem);
        // When the graph has no overlay recorded for this element, a fresh one is configured;
        // otherwise the existing overlay is reconfigured in place.
        if (hist == null) {
            hist = new HistogramOverlay();
        }

        // Parse the rest of the XML
        //
        success = load(graph, hist, elem);

        // On failure the inner load has already called removeNamedGraph on the overlay, so callers
        // only see null.
        return success ? hist : null;
    }

    /** Loads histogram data roles and style information from a DOM Element
     * into the given HistogramOverlay.
     *
     * @param graph the graph environment of the plot.
     * @param hist the histogram to configure.
     * @param elem the DOM Element with the histogram information.
     * @return true if the histogram was loaded, false if it was removed
     */
    public static boolean load (StatGraph graph, HistogramOverlay hist,
                                           Element elem) {

        // Runs before any check, so it happens even when this method later returns false.
        graph.addSupportedGraph();

        // Load graph options
        //
        LayoutOverlayParser.parseGraphOpts(graph, elem, hist);

        // primary graph
        String  text = elem.getAttribute("primary");
        // DOM getAttribute returns an empty string for a missing attribute, so only an explicit
        // "true" (any case) makes the histogram primary.
        hist.setPrimary(text.equalsIgnoreCase("true"));

        // required variables
        //
        text = elem.getAttribute("x");
        // The data set name comes from the x attribute alone; the y variable is looked up in that
        // same data model.
        String dataName = StatGraph.getDataName(text);
        String xVarID = StatGraph.getVarID(text);
        text = elem.getAttribute("y");
        String yVarID = StatGraph.getVarID(text);

        DataModel data = graph.getData(dataName);
        int xcol = data.getColumn(xVarID);
        int ycol = data.getColumn(yVarID);

        // A failed X check removes the overlay and returns false at once, so Y is never checked
        // and no roles are mapped.
        if (!StatGraph.checkVariable
            ("X", data.getColumnLabel(xcol), Double.class, 1, true)) {
            graph.removeNamedGraph(hist);
            return false;
        }
        // Y is checked with a different argument list than X; a failure is handled the same way.
        if (!StatGraph.checkVariable
            ("Y", data.getColumnLabel(ycol), Double.class, 0, false, 
             1, true)) {
            graph.removeNamedGraph(hist);
            return false;
        }

        // mapping of columns to roles in RoleColumnMap
        //
        RoleColumnMap map = new RoleColumnMap();
        // The X column feeds the MIDPOINT role and the Y column the RESPONSE role; the overlay
        // also records both column labels under the role names "X" and "Y".
        map.map(Roles.MIDPOINT, xcol);
        map.map(Roles.RESPONSE, ycol);
        hist.addRole("X", data.getColumnLabel(xcol));
        hist.addRole("Y", data.getColumnLabel(ycol));

        // optional data labeling variable
        //
        text = elem.getAttribute("dataLabel");
        String labelVarID = StatGraph.getVarID(text);
        // An empty id means no label variable. labelVarID is tested again further down to decide
        // whether label styles and DataLabelAttrs children are applied.
        if (labelVarID.length() > 0) {
            int lcol = data.getColumn(labelVarID);
            map.map(Roles.LABEL, lcol);
            hist.addRole("DATALABEL", data.getColumnLabel(lcol));
        }

        // optional data grouping variable
        //
        text = elem.getAttribute("group");
        String gVarID = StatGraph.getVarID(text);
        boolean grouped = false;
        int numGroups = 0;
        if (gVarID.length() > 0) {
            int gcol = data.getColumn(gVarID);
            // The group column's values are taken as class values, and the number of distinct ones
            // becomes numGroups.
            String [] values = data.getColumnAsClassColumn(gcol, true);
            StringVectorVariable variable = new StringVectorVariable();
            variable.connectFrom(values);
            numGroups = variable.getUniqueValueCount();
            // Too many groups is not fatal: a note is printed and numGroups is zeroed, so the
            // histogram is drawn ungrouped. For example, with groupMax 10 and 12 distinct values,
            // no GROUP role is mapped.
            if (numGroups > graph.groupMax) {
                Message msg = new Message(RB.getStringResource("LayoutOverlayParser.", "group.fmt.txt"));
                StatGraph.printNote(msg.toString(gVarID));
                numGroups = 0;
            }
            if (numGroups > 0) {
                grouped = true;
                map.map(Roles.GROUP, gcol);
                // Each visual role follows the group column unless the element fixes that
                // attribute in its bundle. A fixed fill color keeps one color for every group, and
                // COLOR then stays unmapped, so its encoder below is skipped.
                if (!StatGraph.isBundleAttributeFixed(elem, "fillAttrs", "color")) {
                    map.map(Roles.COLOR, gcol);
                }
                if (!StatGraph.isBundleAttributeFixed(elem, "outlineAttrs", "color")) {
                    map.map(Roles.LINECOLOR, gcol);
                }
                if (!StatGraph.isBundleAttributeFixed(elem, "outlineAttrs", "pattern")) {
                    map.map(Roles.LINE, gcol);
                }
                if (!StatGraph.isBundleAttributeFixed(elem, "fillPatternAttrs", "pattern")) {
                    map.map(Roles.FILLPATTERN, gcol);
                }
                if (!StatGraph.isBundleAttributeFixed(elem, "fillPatternAttrs", "color")) {
                    map.map(Roles.FILLPATTERNCOLOR, gcol);
                }
                if (!StatGraph.isBundleAttributeFixed(elem, "dataLabelAttrs", "color")){
                    map.map(Roles.COLORGROUP, gcol);
                }
                hist.addRole("GROUP", data.getColumnLabel(gcol));
                text = elem.getAttribute("includeMissingGroup");
                // Only an explicit "false" turns the missing-value group off; any other value
                // leaves the overlay's current setting.
                if (text.length() > 0 && text.equalsIgnoreCase("false")) {
                    hist.setMissingGroupOn(false);
                }
                text = elem.getAttribute("groupAttrVar");
                if (text.length() > 0) {
                  // An explicit groupAttrVar wins. Otherwise an internal attribute variable is
                  // built from _originalGroup when present, or else from the group variable id.
                  hist.addAttrVar("GROUP", graph.getDiscreteAttrVar(text));
                } else {
                    String originalGroup = elem.hasAttribute(
                        "_originalGroup") ?
                        elem.getAttribute("_originalGroup") :
                        gVarID;
                    DAMDatasetParser.addInternalAttrVar(graph, hist, "GROUP",
                                                        originalGroup);
                }

                // sort if CAS
                if (graph.isCASData()) {
                    // For CAS data, grouped bars are drawn in group order.
                    hist.setGroupOrder(1);
                    hist.setDrawByGroupOrder(true);
                }
            }
        }

        // sort if CAS
        if (graph.isCASData()) {
            // X values are sorted for CAS data whether or not the histogram is grouped.
            hist.setSortXValues(true);
        }

        // Could be multiple bins per observation if grouped
        int nBinsMax = grouped ? numGroups * graph.nBinsMax : graph.nBinsMax;
        if (hist.getStmt() != null) {
            // Only the HistogramParm statement is limited, with each row having a non-missing X
            // counted as one bin. For example, 2000 rows with 100 missing X give 1900, which
            // exceeds 1500, so the overlay is removed, a warning is printed and false is returned.
            if (hist.getStmt().equalsIgnoreCase("HistogramParm")) {

                // calculate number of bins
                // If number is over nBinsMax limit, don't draw this histogram.
                ColumnMetadata xMeta = (ColumnMetadata)data.getColumnLabel(xcol);
                // getColumnLabel is cast to ColumnMetadata here to read the missing-value count of
                // the X column.
                int nBins = data.getRowCount() - xMeta.getMissings();

                if (nBins > nBinsMax) {
                    // histo cannot be rendered
                    graph.removeNamedGraph(hist);
                    Message msg = new Message(RB.getStringResource(RB_KEY, "nbins.fmt.txt"));
                    StatGraph.printWarning(msg.toString(hist.getStmt(), nBins), false);
                    return false;
                }
            }
        }
        
        // additional roles and tip options
        LayoutOverlayParser.parseRoleTipStuff(elem, data, map, hist);

        // export basic roles to the CRD model
        CRD crd = new CRD();
        // The CRD receives the map object itself; parseSpecLimits below still adds spec-limit
        // roles to that same map after this point.
        crd.setSrcModel(data);
        crd.setSrcMap(map);

        // WHERE statement
        LayoutOverlayParser.parseWhere(graph, crd, hist);

        // speclimits and speclimits options
        parseSpecLimits(graph, elem, hist, data, map);

        // Histogram additional options

        // xValues
        text = elem.getAttribute("xValues");
        // LEFTPOINTS gives 1, RIGHTPOINTS gives 2, and MIDPOINTS, an absent attribute or an
        // unknown value give 0. Only a non-empty unknown value is reported as an option error.
        if (text.equalsIgnoreCase("LEFTPOINTS")) {
            hist.setXValues((byte) 1);
        } else if (text.equalsIgnoreCase("RIGHTPOINTS")) {
            hist.setXValues((byte) 2);
        } else if (text.equalsIgnoreCase("MIDPOINTS")) {
            hist.setXValues((byte) 0);
        } else {
            hist.setXValues((byte) 0);
            if (text.length() > 0) {
                StatGraph.printOptionError("XVALUES", text);
            }
        }

        // endLabels - ON or OFF
        text = elem.getAttribute("endLabels");
        // endLabels can only be switched on here; any other value leaves the overlay's setting
        // unchanged.
        if (text.equalsIgnoreCase("true")) {
            hist.setEndLabels(true);
        }

        // orientation
        text = elem.getAttribute("orient");
        // Horizontal gives 1, while Vertical, an absent attribute or an unknown value give 0;
        // non-empty unknown values are reported.
        if (text.equalsIgnoreCase("Horizontal")) {
            hist.setOrientation((byte) 1);
        } else if (text.equalsIgnoreCase("Vertical")) {
            hist.setOrientation((byte) 0);
        } else {
            hist.setOrientation((byte) 0);
            if (text.length() > 0) {
                StatGraph.printOptionError("ORIENT", text);
            }
        }
        // binAxis
        text = elem.getAttribute("binAxis");
        // binAxis can only be switched off here; any value other than "false" leaves it as is.
        if (text.equalsIgnoreCase("false")) {
            hist.setBinAxis(false);
        }

        // Need to disable ToolTips if they were enabled and the datapoint limit exceeded
        if (hist.isTooltipEnabled()) {
            // Tooltips are never turned on here. An enabled tooltip is replaced by updateTipMax's
            // verdict for this row count.
            hist.setTooltipEnabled(graph.updateTipMax(data.getRowCount()));
        }

        // Store the data model
        hist.setModel(crd);

        // display options (outline, fill, fill pattern)
        text = elem.getAttribute("display");
        // "all" turns on all three parts. A list first clears all three and then enables each
        // named part, so "outline fillPattern" leaves fill off. The first unknown token resets to
        // outline plus fill with no pattern, reports the token and stops scanning, so "fillPattern
        // bogus" ends with the pattern off.
        if (text.length() > 0 && !text.equalsIgnoreCase("standard")) {
            if (text.equalsIgnoreCase("all")) {
                hist.setEdgeOn(true);
                hist.setFillOn(true);
                hist.setFillPatternOn(true);
            } else {
                hist.setEdgeOn(false);
                hist.setFillOn(false);
                hist.setFillPatternOn(false);
                String [] opts = StatGraph.parseList2String(text);
                for (int i = 0; i < opts.length; i++) {
                    if (opts[i].equalsIgnoreCase("outline"))
                        hist.setEdgeOn(true);
                    else if (opts[i].equalsIgnoreCase("fill"))
                        hist.setFillOn(true);
                    else if (opts[i].equalsIgnoreCase("fillPattern"))
                        hist.setFillPatternOn(true);
                    else {
                        hist.setEdgeOn(true);
                        hist.setFillOn(true);
                        hist.setFillPatternOn(false);
                        StatGraph.printOptionError("DISPLAY", opts[i]);
                        break;
                    }
                }
            }
        }
        else {
            // For "standard" or no attribute, the style's displayOpts list is used. Unknown tokens
            // there are ignored, and if nothing ends up on, outline plus fill is used.
            text = graph.style.getStyleAttribute("Histogram", "displayOpts");
            if (text != null) {
                hist.setEdgeOn(false);
                hist.setFillOn(false);
                hist.setFillPatternOn(false);
                String[] opts = StatGraph.parseList2String(text);
                for (int i = 0; i < opts.length; i++) {
                    if (opts[i].equalsIgnoreCase("outline"))
                        hist.setEdgeOn(true);
                    else if (opts[i].equalsIgnoreCase("fill"))
                        hist.setFillOn(true);
                    else if (opts[i].equalsIgnoreCase("fillPattern"))
                        hist.setFillPatternOn(true);
                }

                if (!hist.isEdgeOn() &&
                    !hist.isFillOn() &&
                    !hist.isFillPatternOn()) {
                        hist.setEdgeOn(true);
                        hist.setFillOn(true);
                        hist.setFillPatternOn(false);
                }
            } else {
                // Without a style display setting, the default is outline plus fill with no fill
                // pattern.
                hist.setEdgeOn(true);
                hist.setFillOn(true);
                hist.setFillPatternOn(false);
            }
        }

        // dataSkin
        StatGraph.parseDataSkinOpt( graph, elem, hist );
        
        // fillType
        if (hist.isFillOn()) {
            // fillType is read only when fill is on; "gradient" and "colorGradient" are treated
            // alike.
            text = elem.getAttribute("fillType");
            if (text.equalsIgnoreCase("gradient") || text.equalsIgnoreCase("colorGradient")) {
                hist.setFillType(HistogramOverlay.FILL_GRADIENT);
                // A skin type of 4 is reset to 0 when a gradient fill is chosen, and a note is
                // printed.
                if (hist.getSkinType() == 4) {
                hist.setSkinType(0);
                StatGraph.printNote(RB.getStringResource(RB_KEY, "gradientskin.txt"));
                }
            } else if (text.equalsIgnoreCase("alphagradient")) {
                hist.setFillType(HistogramOverlay.FILL_ALPHAGRADIENT);
                if (hist.getSkinType() == 4) {
                hist.setSkinType(0);
                StatGraph.printNote(RB.getStringResource(RB_KEY, "gradientskin.txt"));
                }
            } else if (text.length() > 0 && !text.equalsIgnoreCase("solid")) {
                StatGraph.printOptionError("FILLTYPE", text);
            }
        }

        // The gradient end color is set whenever the attribute parses to a color, even if fill is
        // off.
        if (elem.hasAttribute("fillEndColor")) {
            Color color = StatGraph.parseAttrColor("fillEndColor", graph, elem);
            if (color != null) {
                hist.setGradientEndColor(color);
            }
        }

        // fillStyle stays null unless fill is on; the child loop passes it to parseFillAttrs only
        // under the same isFillOn test.
        FillAttrs fillStyle = null;
        // The style context name is stored on the overlay and used for the fill and fill-pattern
        // defaults, while outlines use the fixed "Outlines" context.
        String contextName = graph.style.getContextName();
        hist.setContextName(contextName);
        if (hist.isFillOn()) {
            // Get the fill style
            fillStyle = hist.getFillStyle();
            // Set defaults for fill
            GraphStyle.setDefaultDataFillStyle(graph, elem.getAttribute("fillAttrs"),
                                               fillStyle, contextName);
        }
        if (hist.isEdgeOn()) {
            // Set defaults for outline
            GraphStyle.setDefaultLineStyle(graph, elem.getAttribute("outlineAttrs"),
                                           hist.getEdgeStyle(), "Outlines");
        }
        if (hist.isFillPatternOn()) {
            // Set defaults for fillPattern
            GraphStyle.setDefaultFillPatternStyle(graph, elem.getAttribute("fillPatternAttrs"),
                                                  hist.getFillPatternStyle(), contextName);
        }

        // Label text styles and the fit policy are set only when a dataLabel variable was given.
        if (labelVarID.length() > 0) {
            // Set defaults for labels
            GraphStyle.setDefaultTextStyle(graph, elem.getAttribute("dataLabelAttrs"),
                                           hist.getLabelStyle(), "DataText");

            // labelOpts dataLabelFitPolicy
            text = elem.getAttribute("dataLabelFitPolicy");
            // With no attribute the policy is AUTO; an unknown value is reported and leaves the
            // policy unchanged.
            if (text.length() > 0) {
                if (text.equalsIgnoreCase("none")) {
                    hist.setDataLabelFitPolicy(HistogramOverlay.DATALABEL_FIT_NONE);
                } else if (text.equalsIgnoreCase("auto")) {
                    hist.setDataLabelFitPolicy(HistogramOverlay.DATALABEL_FIT_AUTO);
                } else if (text.equalsIgnoreCase("split")) {
                    hist.setDataLabelFitPolicy(HistogramOverlay.DATALABEL_FIT_SPLIT);
                } else if (text.equalsIgnoreCase("splitalways")) {
                    hist.setDataLabelFitPolicy(HistogramOverlay.DATALABEL_FIT_SPLITALWAYS);
                } else if (text.equalsIgnoreCase("rotate")) {
                    hist.setDataLabelFitPolicy(HistogramOverlay.DATALABEL_FIT_ROTATE);
                } else {
                    StatGraph.printOptionError("DATALABELFITPOLICY", text);
                }
            } else {
                 hist.setDataLabelFitPolicy(HistogramOverlay.DATALABEL_FIT_AUTO);
            }

            ScatterParser.parseDataLabelSplitting(hist, elem);
        }

        // load the potential non-null attributes in the sub-elements
        String elemTag = "";
        // Only direct child elements are examined. They are parsed after the defaults above, so
        // their values override those defaults, and each one applies only when its part is
        // switched on.
        Node node = elem.getFirstChild();
        while(node != null ) {
            if (node instanceof Element) {
                elemTag = ((Element)node).getTagName();

                if (elemTag.equals("FillAttrs") && hist.isFillOn()) {
                    StatGraph.parseFillAttrs(graph, (Element)node, fillStyle);
                }
                else if (elemTag.equals("OutlineAttrs") && hist.isEdgeOn()) {
                    StatGraph.parseLineAttrs(graph, (Element)node,
                                             hist.getEdgeStyle());
                }
                else if (elemTag.equals("FillPatternAttrs") && hist.isFillPatternOn()) {
                    StatGraph.parseFillPatternAttrs(graph, (Element)node,
                                                    hist.getFillPatternStyle());
                }

                // dataLabelAttr
                if (elemTag.equals("DataLabelAttrs") && labelVarID.length() > 0) {
                    StatGraph.parseTextAttrs(graph, (Element)node, hist.getLabelStyle());
                }
            }

            node = node.getNextSibling();
        }
        // These two flags record whether the element fixes outline thickness and fill
        // transparency.
        hist.setUseLineThickness(StatGraph.isBundleAttributeFixed(elem, "outlineAttrs", "thickness"));
        hist.setUseFillTransparency(StatGraph.isTransparencyFixed(elem, "FillAttrs"));

        // Other discrete encodings.

        // reset color style contexts to values for this layout object.
        // this plot can have multiple contexts for pattern encodings.
        // 
        graph.style.recordCurrentCounters();
        // Every group encoder below starts from this same context count, so each encoding of the
        // group begins at the same style position instead of continuing where the previous encoder
        // stopped.
        int contextCount = graph.style.getContextCount();

        // group color
        if (crd.isAvailable(Roles.COLOR)) {
            // COLOR is mapped in this file only for a grouped histogram without a fixed fill
            // color; the encoder also gets the fill transparency.
            graph.style.setContextCount(contextCount); // reset
            LayoutOverlayParser.setDiscreteEncoder(graph, hist, (byte) 4, 
                                                   hist.getFillStyle().getTransparency());
        }

        // group outline pattern
        if (crd.isAvailable(Roles.LINE)) {
            graph.style.setContextCount(contextCount); // reset
            LayoutOverlayParser.setDiscreteEncoder(graph, hist, (byte) 15); 
        }

        // group outline color
        int contrastColorCnt = graph.style.getContrastColorCount();
        if (crd.isAvailable(Roles.LINECOLOR)) {
            graph.style.setContextCount(contextCount); // reset
            LayoutOverlayParser.setDiscreteEncoder(graph, hist, (byte) 17); 
        }

        // group fill pattern pattern
        if (crd.isAvailable(Roles.FILLPATTERN)) {
            graph.style.setContextCount(contextCount); // reset
            LayoutOverlayParser.setDiscreteEncoder(graph, hist, (byte) 21); 
        }

        // group fill pattern contrast color
        graph.style.setContrastColorCount(contrastColorCnt); // reset
        if (crd.isAvailable(Roles.FILLPATTERNCOLOR)) {
            graph.style.setContextCount(contextCount); // reset
            LayoutOverlayParser.setDiscreteEncoder(graph, hist, (byte) 22, 
                                                   hist.getFillPatternStyle().getTransparency());
        }

        // group data label color
        graph.style.setContrastColorCount(contrastColorCnt); // reset
        if (crd.isAvailable(Roles.COLORGROUP)) {
            graph.style.setContextCount(contextCount); // reset
            LayoutOverlayParser.setDiscreteEncoder(graph, hist, (byte) 25, 
                                                   Roles.COLORGROUP);
        }

        // The counters recorded before the encoders are restored, so this overlay's encodings
        // leave graph.style as it was for the next plot.
        graph.style.resetToCurrentCounters();
        return true;
    }

    /** Sets spec limits and their options for a plot from the indicated
     * XML DOM Element.
     * @param graph the StatGraph environment
     * @param elem the DOM Element with the spec limit information.
     * @param plot the plot object to configure
     * @param model the data model of the plot
     * @param map the roleColumnMap with data column mappings for the plot
     */
    public static void
        parseSpecLimits(StatGraph graph, Element elem,
                        SpecLimitsOverlay plot, DataModel model,
                        RoleColumnMap map) {

        // lower spec limit: a number or a column variable
        String text = elem.getAttribute("specLimitLower");
        // Each limit is either a numeric constant, such as "3.5" giving a lower limit of 3.5, or a
        // valid variable whose column is mapped to LSPECLIMIT. Any other value leaves the limit
        // undefined and skips its styling.
        boolean slDefined = false;
        if (StatGraph.isNumber(text)) {
            plot.setLowerSpecLimit(Double.parseDouble(text));
            slDefined = true;
        } else if (StatGraph.isValidVar(text)) {
            // column variable
            String varID = StatGraph.getVarID(text);
            int col = model.getColumn(varID);
            map.map(Roles.LSPECLIMIT, col);
            slDefined = true;
        }
        if (slDefined) {
            // The lower fill first takes defaults from GraphDataStyle1 with no override. When a
            // SpecLimitLowerOpts element exists, the defaults are applied again with its fillAttrs
            // string, and then its FillAttrs child is parsed on top.
            GraphStyle.setDefaultDataFillStyle(graph, "",
                                               plot.getLowerFillStyle(),
                                               "GraphDataStyle1");

            Element lowElem = StatGraph.getOptionAttrsElement(elem, "SpecLimitLowerOpts");
            if (lowElem != null) {
                GraphStyle.setDefaultDataFillStyle(graph, lowElem.getAttribute("fillAttrs"),
                                                   plot.getLowerFillStyle(),
                                                   "GraphDataStyle1");
                Element fillElem = StatGraph.getOptionAttrsElement(lowElem, "FillAttrs");
                StatGraph.parseFillAttrs(graph, fillElem, plot.getLowerFillStyle());

                // legendLabel
                text = lowElem.getAttribute("legendLabel");
                // An empty legendLabel leaves the overlay's lower legend label unchanged.
                if (text.length() > 0) {
                    plot.setLowerLegendLabel(text);
                }
            }
        }

        // The flag is cleared so the upper limit's styling depends only on its own attribute, not
        // on the lower one.
        slDefined = false;
        text = elem.getAttribute("specLimitUpper");
        // Parsed the same way as the lower limit, but a column is mapped to USPECLIMIT.
        if (StatGraph.isNumber(text)) {
            plot.setUpperSpecLimit(Double.parseDouble(text));
            slDefined = true;
        } else if (StatGraph.isValidVar(text)) {
            // column variable
            String varID = StatGraph.getVarID(text);
            int col = model.getColumn(varID);
            map.map(Roles.USPECLIMIT, col);
            slDefined = true;
        }
        if (slDefined) {
            // The upper fill uses GraphDataStyle2 defaults, so it is styled apart from the lower
            // fill, with SpecLimitUpperOpts applied the same way.
            GraphStyle.setDefaultDataFillStyle(graph, "",
                                               plot.getUpperFillStyle(),
                                               "GraphDataStyle2");

            Element highElem = StatGraph.getOptionAttrsElement(elem, "SpecLimitUpperOpts");
            if (highElem != null) {
                GraphStyle.setDefaultDataFillStyle(graph, highElem.getAttribute("fillAttrs"),
                                                   plot.getUpperFillStyle(),
                                                   "GraphDataStyle2");
                Element fillElem = StatGraph.getOptionAttrsElement(highElem, "FillAttrs");
                StatGraph.parseFillAttrs(graph, fillElem, plot.getUpperFillStyle());

                // legendLabel
                text = highElem.getAttribute("legendLabel");
                if (text.length() > 0) {
                    plot.setUpperLegendLabel(text);
                }
            }
        }
    }
}
