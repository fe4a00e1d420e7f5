/*
 * Turns one heat-map XML element into a configured HeatMapParmOverlay registered with a StatGraph,
 * or rejects it. load resolves the x and y columns through parseXYVariables and checks that each
 * column's discreteness agrees with the axis type already held in LayoutOverlayParser. It then
 * reads the color role, the fill and outline attributes, the binning options and the boundary
 * lists, wraps the model and role map in a CRD, and chooses a color encoder. Every rejection path
 * removes the overlay from the graph and returns false. getVariableTypes reads the same x and y
 * attributes but only reports axis types, and takes no overlay.
 */
package com.ralnoro.graphics.applets.statgraph;

import com.ralnoro.graphics.applets.statgraph.sgchart.attrs.FillAttrs;
import com.ralnoro.graphics.applets.statgraph.sgchart.attrs.LineAttrs;
import com.ralnoro.graphics.applets.statgraph.sgchart.data.CRD;
import com.ralnoro.graphics.applets.statgraph.sgchart.data.ColumnMetadata;
import com.ralnoro.graphics.applets.statgraph.sgchart.data.DataModel;
import com.ralnoro.graphics.applets.statgraph.sgchart.data.RoleColumnMap;
import com.ralnoro.graphics.applets.statgraph.sgchart.data.Roles;
import com.ralnoro.graphics.applets.statgraph.sgchart.encoder.ColorEncoder;
import com.ralnoro.graphics.applets.statgraph.sgchart.overlays.HeatMapParmOverlay;
import com.ralnoro.text.Message;
import com.ralnoro.text.SASDateTimeFormat;

import java.util.Collections;
import java.util.Vector;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class HeatMapParmParser {
    /**
     * Prefix joined with a key suffix when looking up this parser's messages, such as required.txt
     * and nbins.fmt.txt.
     */
    public static final String RB_KEY = "HeatMapParmParser.";

    /**
     * Creates and loads the HeatMapParmOverlay object using the data in the
     * XML element specified.
     *
     * @param graph The StatGraph calling this method
     * @param elem The HeatMapParmOverlay element.
     */
    public static HeatMapParmOverlay load(StatGraph graph, Element elem) {
        // The graph may already hold an object for this element; it is reused and filled in place,
        // and a fresh overlay is made only when the lookup gives null. The cast assumes any object
        // stored for this element is a HeatMapParmOverlay.
        HeatMapParmOverlay heatmap = (HeatMapParmOverlay)graph.getObjectFromElement(elem);
        if (heatmap == null) {
            heatmap = new HeatMapParmOverlay();
        }
        // Callers get null rather than a half-loaded overlay when any check in the three-argument
        // load fails.
        return load(graph, heatmap, elem) ? heatmap : null;
    }

    /**
     * Loads the HeatMapParmOverlay object using the data in the
     * XML element specified.
     *
     * @param graph The StatGraph calling this method
     * @param elem The HeatMapParmOverlay element.
     */
    public static boolean load(StatGraph graph, HeatMapParmOverlay heatmap, Element elem) {
        // Runs before any validation, so it happens even when the element is later rejected.
        graph.addSupportedGraph();

        String value;

        RoleColumnMap map = new RoleColumnMap();
        // Fills map with the x and y columns; a null model means a column check failed and nothing
        // was mapped.
        DataModel model = parseXYVariables(heatmap, graph, elem, map);
        if (model == null) {
            graph.removeNamedGraph(heatmap);
            return false;
        }

        // Is this supposed be a primary graph?
        value = elem.getAttribute("primary");
        // Any value other than a case-insensitive "true", including a missing attribute, which DOM
        // getAttribute returns as an empty string, leaves the overlay non-primary.
        heatmap.setPrimary(value.equalsIgnoreCase("true"));

        // Parse some of the GraphOpts
        LayoutOverlayParser.parseGraphOpts(graph, elem, heatmap);


        boolean discreteX = false;
        // Only a Double x column can be made discrete by the discreteX attribute; any other column
        // class is always treated as discrete, even when discreteX="false".
        if (model.getColumnClass(map.getColumn(Roles.XVALUE)) == Double.class) {
            value = elem.getAttribute("discreteX");
            discreteX = value.equalsIgnoreCase("true");
        } else {
            discreteX = true;
        }

        boolean discreteY = false;
        if (model.getColumnClass(map.getColumn(Roles.YVALUE)) == Double.class) {
            value = elem.getAttribute("discreteY");
            discreteY = value.equalsIgnoreCase("true");
        } else {
            discreteY = true;
        }

        // Axis type 2 is a discrete axis
        boolean discreteAxis;
        // The overlay's x axis name decides which shared axis type is compared: the x2 type for
        // "x2" in any case, the primary x type otherwise. These static types must already be set
        // before this runs.
        if (heatmap.getXAxis().equalsIgnoreCase("x2")) {
            discreteAxis = (LayoutOverlayParser.x2AxisType == LayoutOverlayParser.DISCRETE_AXIS);
        } else {
            discreteAxis = (LayoutOverlayParser.xAxisType == LayoutOverlayParser.DISCRETE_AXIS);
        }
        // A mismatch, such as a discrete x column placed on a linear axis, rejects the overlay
        // with the axis-format warning taken from LayoutOverlayParser's resources rather than this
        // class's.
        if (discreteX != discreteAxis) {
            graph.removeNamedGraph(heatmap);
            Message msg = new Message(RB.getStringResource("LayoutOverlayParser.", "axis.fmt.txt"));
            StatGraph.printWarning(msg.toString(heatmap.getStmt()));
            return false;
        }
        // Past the check both flags agree, so this stores the same value as discreteX.
        heatmap.setDiscreteX(discreteAxis);

        // Same check for y, choosing between the y2 and y axis types.
        if (heatmap.getYAxis().equalsIgnoreCase("y2")) {
            discreteAxis = (LayoutOverlayParser.y2AxisType == LayoutOverlayParser.DISCRETE_AXIS);
        } else {
            discreteAxis = (LayoutOverlayParser.yAxisType == LayoutOverlayParser.DISCRETE_AXIS);
        }
        if (discreteY != discreteAxis) {
            graph.removeNamedGraph(heatmap);
            Message msg = new Message(RB.getStringResource("LayoutOverlayParser.", "axis.fmt.txt"));
            StatGraph.printWarning(msg.toString(heatmap.getStmt()));
            return false;
        }
        heatmap.setDiscreteY(discreteAxis);


        // Parse the colorResponseVar
        boolean colorGroup = false;
        boolean colorResponse = false;
        // colorResponse wins when both attributes are present; colorGroup is read only in the else
        // branch, so at most one color role is mapped.
        if (elem.hasAttribute("colorResponse")) {
            value = elem.getAttribute("colorResponse");
            String colorResponseVarID = StatGraph.getVarID(value);
            int colorResponseCol = model.getColumn(colorResponseVarID);
            // The response column must pass checkVariable as a Double column, whereas colorGroup
            // passes null as the class.
            if (!StatGraph.checkVariable("colorResponse", model.getColumnLabel(colorResponseCol), Double.class, 1, true)) {
                graph.removeNamedGraph(heatmap);
                return false;
            }
            map.map(Roles.COLORRESPONSE, colorResponseCol);
            heatmap.addRole("COLORRESPONSE", model.getColumnLabel(colorResponseCol));

            // Look for a colorResponseAttrVar
            value = elem.getAttribute("colorResponseAttrVar");
            // Without colorResponseAttrVar no attribute variable is added for the response role,
            // unlike colorGroup, which falls back to an internal one.
            if (value.length() > 0) {
                heatmap.addAttrVar("COLORRESPONSE", graph.getRangeAttrVar(value));
            }

            colorResponse = true;
        } else if (elem.hasAttribute("colorGroup")) {
            value = elem.getAttribute("colorGroup");
            String colorGroupVarID = StatGraph.getVarID(value);
            int colorGroupCol = model.getColumn(colorGroupVarID);
            if (!StatGraph.checkVariable("colorGroup", model.getColumnLabel(colorGroupCol), null, 1, true)) {
                graph.removeNamedGraph(heatmap);
                return false;
            }
            // Rejects grouping columns with more distinct values than LayoutOverlayParser allows
            // for COLORGROUP.
            if (LayoutOverlayParser.hasTooManyUniqueValues(graph, model, colorGroupVarID, "COLORGROUP", heatmap.getStmt())) {
                graph.removeNamedGraph(heatmap);
                return false;
            }
            map.map(Roles.COLORGROUP, colorGroupCol);
            heatmap.addRole("COLORGROUP", model.getColumnLabel(colorGroupCol));

            // Create or look for a colorGroupAttrVar
            value = elem.getAttribute("colorGroupAttrVar");
            if (value.length() > 0) {
                heatmap.addAttrVar("COLORGROUP", graph.getDiscreteAttrVar(value));
            } else {
                // With no named discrete attribute variable, an internal one keyed on the group
                // column is registered for COLORGROUP.
                DAMDatasetParser.addInternalAttrVar(graph, heatmap, "COLORGROUP", colorGroupVarID);
            }

            // Set the group order for CAS data
            if (graph.isCASData()) {
                // CAS data gets group order 1; otherwise the overlay's existing group order is
                // left unchanged.
                heatmap.setGroupOrder(1);
            }

            colorGroup = true;
        }

        // A heat map needs a color role; with neither attribute the overlay is dropped with the
        // required.txt warning.
        if (!colorResponse && !colorGroup) {
            graph.removeNamedGraph(heatmap);
            StatGraph.printWarning(RB.getStringResource(RB_KEY, "required.txt"));
            return false;
        } else if (elem.hasAttribute("includeMissingColor")) {
            value = elem.getAttribute("includeMissingColor");
            // Only an explicit "false" changes the setting; "true" or any other text leaves the
            // overlay's current value.
            if ("false".equalsIgnoreCase(value)) {
                heatmap.setIncludeMissingColor(false);
            }
        }

        // Parse the FillAttrs
        FillAttrs fillAttrs = heatmap.getFillAttrs();
        // The attribute named fillAttrs supplies the style default under the style's current
        // context name, then a FillAttrs child element, if present, overrides fields on the same
        // object.
        parseFillAttrs(graph, elem, "fillAttrs",
                       "FillAttrs", graph.style.getContextName(),
                       fillAttrs);

        // Parse the OutlineAttrs
        LineAttrs outlineAttrs = heatmap.getOutlineAttrs();
        // Outlines default from the "Outlines" style element, and the object is then stored back
        // on the overlay.
        parseLineAttrs(graph, elem, "outlineAttrs",
                       "OutlineAttrs", "Outlines",
                       outlineAttrs);
        heatmap.setOutlineAttrs(outlineAttrs);

        // Is transparency fixed?
        heatmap.setUseFillTransparency(StatGraph.isTransparencyFixed(elem, "FillAttrs"));

        // Is the thickness fixed?
        heatmap.setUseLineThickness(StatGraph.isBundleAttributeFixed(elem, "outlineAttrs", "thickness"));


        // Look for a xValues attribute
        if (elem.hasAttribute("xValues")) {
            value = elem.getAttribute("xValues");
            // Matching ignores case. An unknown non-empty value falls back to the MIDPOINTS
            // setting and reports an option error; an empty value also falls back, without a
            // message.
            if (value.equalsIgnoreCase("LEFTPOINTS")) {
                heatmap.setXValues(333662);
            } else if (value.equalsIgnoreCase("RIGHTPOINTS")) {
                heatmap.setXValues(333663);
            } else if (value.equalsIgnoreCase("MIDPOINTS")) {
                heatmap.setXValues(333661);
            } else {
                heatmap.setXValues(333661);
                if (value.length() > 0)
                    StatGraph.printOptionError("XVALUES", value);
            }
        }

        // Look for an xBinAxis
        if (elem.hasAttribute("xBinAxis")) {
            value = elem.getAttribute("xBinAxis");
            heatmap.setXBinAxis(value.equalsIgnoreCase("true"));
        }

        // Look for an xEndLabels
        if (elem.hasAttribute("xEndLabels")) {
            value = elem.getAttribute("xEndLabels");
            heatmap.setXEndLabels(value.equalsIgnoreCase("true"));
        }

        // Look for an xBinSize
        if (elem.hasAttribute("xBinSize")) {
            value = elem.getAttribute("xBinSize");
            // Double.parseDouble accepts forms such as "2.5" or "1e3"; non-numeric text throws
            // NumberFormatException out of load.
            heatmap.setXBinSize(Double.parseDouble(value));
        }

        // Look for a xGap
        if (elem.hasAttribute("xGap")) {
            heatmap.setXGap(Double.parseDouble(elem.getAttribute("xGap")));
        }

        // Look for an XBoundaries options
        double[] xBoundaries = parseBoundaries(elem, "XBoundaryValues", "XBOUNDARIES", heatmap, model, "X");
        if (xBoundaries != null) {
            heatmap.setXBoundaries(xBoundaries);
        }


        // Look for a yValues attribute
        if (elem.hasAttribute("yValues")) {
            // Same parsing as xValues, applied to the y bin position, with the option error
            // reported under YVALUES.
            value = elem.getAttribute("yValues");
            if (value.equalsIgnoreCase("LEFTPOINTS")) {
                heatmap.setYValues(333662);
            } else if (value.equalsIgnoreCase("RIGHTPOINTS")) {
                heatmap.setYValues(333663);
            } else if (value.equalsIgnoreCase("MIDPOINTS")) {
                heatmap.setYValues(333661);
            } else {
                heatmap.setYValues(333661);
                if (value.length() > 0) {
                    StatGraph.printOptionError("YVALUES", value);
                }
            }
        }

        // Look for an yBinAxis
        if (elem.hasAttribute("yBinAxis")) {
            value = elem.getAttribute("yBinAxis");
            heatmap.setYBinAxis(value.equalsIgnoreCase("true"));
        }

        // Look for an yEndLabels
        if (elem.hasAttribute("yEndLabels")) {
            value = elem.getAttribute("yEndLabels");
            heatmap.setYEndLabels(value.equalsIgnoreCase("true"));
        }

        // Look for an yBinSize
        if (elem.hasAttribute("yBinSize")) {
            value = elem.getAttribute("yBinSize");
            heatmap.setYBinSize(Double.parseDouble(value));
        }

        // Look for a yGap
        if (elem.hasAttribute("yGap")) {
            heatmap.setYGap(Double.parseDouble(elem.getAttribute("yGap")));
        }

        // Look for an YBoundaries options
        double[] yBoundaries = parseBoundaries(elem, "YBoundaryValues", "YBOUNDARIES", heatmap, model, "Y");
        if (yBoundaries != null) {
            heatmap.setYBoundaries(yBoundaries);
        }


        // The missing-value color is always taken from the style's "Missing" fill element, whether
        // or not includeMissingColor was turned off.
        heatmap.setMissingColor(graph.style.getGraphStyle().getFillStyleElement("Missing").getFillColor());

        // Look for a display value
        if (elem.hasAttribute("display")) {
            // The display text is passed through as given, with no validation here.
            heatmap.setDisplayMode(elem.getAttribute("display"));
        }

        // URL and role-tip options read the same model and role map, so they see the color role
        // mapped above.
        StatGraph.parseURLOpt(elem, model, map, heatmap);

        LayoutOverlayParser.parseRoleTipStuff(elem, model, map, heatmap);

        // create Column Role Data format and store it
        CRD crd = new CRD();
        crd.setSrcModel(model);
        crd.setSrcMap(map);
        LayoutOverlayParser.parseWhere(graph, crd, heatmap);

        // Check the data selectable attribute
        value = elem.getAttribute("dataSelectable");
        // Only "true" turns selection on; nothing here turns it off.
        if (value.equalsIgnoreCase("true")) {
            heatmap.setDataSelectable(true);
        }

        // Update the tip data max.
        if (heatmap.isTooltipEnabled()) {
            // updateTipMax is given this model's row count, and its result replaces the flag, so
            // tooltips can be switched off here but never switched on.
            heatmap.setTooltipEnabled( graph.updateTipMax(model.getRowCount()) );
        }

        heatmap.setModel(crd);

        // Check the number of bins and return if it exceeds the max
        if (heatmap.getStmt() != null && heatmap.getStmt().equalsIgnoreCase("HeatMapParm")) {
            int nBins = heatmap.getNBinsExceedingMax(graph.nXYBinsMax);
            if (nBins > 0) {
                graph.removeNamedGraph(heatmap);
                Message msg = new Message(RB.getStringResource(RB_KEY, "nbins.fmt.txt"));
                StatGraph.printWarning(msg.toString(heatmap.getStmt(), Integer.valueOf(nBins)), false);
                return false;
            }
        }

        // Paired with resetToCurrentCounters at the end, bracketing the encoder setup below.
        graph.style.recordCurrentCounters();

        // Reset the context count when an index variable is assigned
        if (LayoutOverlayParser.isIndexVarAssigned(crd)) {
            graph.style.setContextCount(graph.style.getContextCount());
        }

        if (crd.isAvailable(Roles.COLORRESPONSE)) {
            // Look for a ColorModel element
            ColorEncoder encoder = null;
            // A nonzero fill transparency is passed to the encoder setup; with transparency 0 or
            // null fill attributes the overload without it is used.
            if (fillAttrs != null && fillAttrs.getTransparency() > 0) {
                encoder = StatGraph.parseColorModelOpt((byte) 4, graph, elem, heatmap, fillAttrs.getTransparency());
            } else {
                encoder = StatGraph.parseColorModelOpt((byte) 4, graph, elem, heatmap);
            }
            // A null encoder leaves any encoder the overlay already has.
            if (encoder != null) {
                heatmap.setEncoder((byte) 4, encoder);
            }
        } else if (crd.isAvailable(Roles.COLORGROUP)) {
            // Set a discrete color encoder for the color group
            if (fillAttrs != null && fillAttrs.getTransparency() > 0) {
                // The color group gets a discrete encoder for the same channel used by the
                // response branch, again carrying the fill transparency when it is nonzero.
                LayoutOverlayParser.setDiscreteEncoder(graph, heatmap, (byte) 4, Roles.COLORGROUP, fillAttrs.getTransparency(), false);
            } else {
                LayoutOverlayParser.setDiscreteEncoder(graph, heatmap, (byte) 4, Roles.COLORGROUP, false);
            }
        }

        graph.style.resetToCurrentCounters();

        // Reached only after every check above has passed.
        return true;
    }


    /**
     * Get binning axis boundary values from XML.
     *
     * @param elem XML element.
     * @return The sorted boundary values, or null if none are available.
     */
    private static double[] parseBoundaries(Element elem, String tagName, String optionName, HeatMapParmOverlay heatmap, DataModel model, String role) {

        // The role metadata supplies only a column name; the model's own column label for that
        // name provides the type, min and max used below.
        ColumnMetadata cmd = heatmap.getRoleMetadata(role);
        cmd = (ColumnMetadata)model.getColumnLabel( model.getColumn( cmd.getName() ) );

        // Return null if this a discrete axis.  Boundary values aren't allowed.
        if (cmd.getType() == ColumnMetadata.CHARACTER) {
            return null;
        }

        double[] boundaries = null;

        // getElementsByTagName searches all descendants, and only the first matching element is
        // read.
        NodeList nodeList = elem.getElementsByTagName(tagName);
        if (nodeList != null && nodeList.getLength() > 0) {
            Element boundaryValues = (Element)nodeList.item(0);

            NodeList valuesList = boundaryValues.getElementsByTagName("Value");
            int count = valuesList.getLength();
            if( count > 0 ) {
                Vector<Double> numbers = new Vector<Double>();
                for(int i=0; i < count; i++ ) {
                    Node node = valuesList.item(i);
                    // Is this a MIN/MAX Value
                    if( "MIN".equalsIgnoreCase(node.getTextContent()) ) {
                        numbers.add( Double.valueOf(cmd.getMin()) );
                    } else if( "MAX".equalsIgnoreCase(node.getTextContent()) ) {
                        numbers.add( Double.valueOf(cmd.getMax()) );
                    } else {
                        try {
                            double number = Double.parseDouble(node.getTextContent());
                            numbers.add(Double.valueOf(number));
                        } catch( NumberFormatException e) {
                            Message msg = new Message( RB.getStringResource(RB_KEY, "NonNumericValue.fmt.txt"));
                            StatGraph.printNote(msg.toString(optionName));
                            // break keeps the values already collected and skips the rest; for
                            // example 0, 10, abc, 20 prints one note and yields [0, 10].
                            break;
                        }
                    }
                }

                // At least two values are needed; a single value gives the InsufficientLength note
                // and null. Values are sorted ascending and duplicates are kept, so MAX, 5, MIN
                // becomes [min, 5, max] when 5 lies between them.
                if( numbers.size() > 1 ) {
                    Collections.sort(numbers);
                    boundaries = new double[numbers.size()];
                    for( int i=0; i < numbers.size(); i++ ) {
                        boundaries[i] = numbers.get(i).doubleValue();
                    }
                } else {
                    Message msg = new Message( RB.getStringResource(RB_KEY, "InsufficientLength.fmt.txt"));
                    StatGraph.printNote(msg.toString(optionName));
                }
            } else {
                // A boundary element with no Value children gives the EmptyBoundaryList note and
                // null.
                Message msg = new Message( RB.getStringResource(RB_KEY, "EmptyBoundaryList.fmt.txt"));
                StatGraph.printNote(msg.toString(optionName));
            }
        }

        return boundaries;
    }


    /**
     * Parse the x and y variables and add them to the RoleColumnMap
     */
    public static DataModel parseXYVariables(HeatMapParmOverlay heatmap, StatGraph graph, Element elem, RoleColumnMap map) {
        int xcol, ycol;
        String value;

        // Find and store the data variables, and put them in the role map
        value = elem.getAttribute("x");
        // The data set name comes only from the x attribute; the y variable is looked up in that
        // same model.
        String dataName = StatGraph.getDataName(value);
        String xVarID = StatGraph.getVarID(value);
        value = elem.getAttribute("y");
        String yVarID = StatGraph.getVarID(value);

        DataModel model = graph.getData(dataName);
        // Both columns are resolved before either is checked.
        xcol = model.getColumn(xVarID);
        ycol = model.getColumn(yVarID);
        // Null as the class accepts any column type here; on failure null is returned before
        // anything is mapped, so map and heatmap are unchanged.
        if (!StatGraph.checkVariable("X", model.getColumnLabel(xcol), null, 1, true)) {
            return null;
        }
        if (!StatGraph.checkVariable("Y", model.getColumnLabel(ycol), null, 1, true)) {
            return null;
        }

        map.map(Roles.XVALUE, xcol);
        map.map(Roles.YVALUE, ycol);
        // The "X" and "Y" role metadata recorded here is what parseBoundaries later reads.
        heatmap.addRole("X", model.getColumnLabel(xcol));
        heatmap.addRole("Y", model.getColumnLabel(ycol));

        return model;
    }

    /**
     * Get the types of variables assigned to the x and y roles
     *
     * @param graph The StatGraph calling this method
     * @param elem The HeatMapParmOverlay element.
     */
    protected static int[] getVariableTypes(StatGraph graph, Element elem) {
        // Slots 0 and 1 hold the x and y axis types; slot 2 is always LINEAR_AXIS.
        int[] types = new int[3];
        int xcol, ycol;
        String value;

        // Find the data variables
        value = elem.getAttribute("x");
        String dataName = StatGraph.getDataName(value);
        DataModel model = graph.getData(dataName);
        String xVarID = StatGraph.getVarID(value);
        value = elem.getAttribute("y");
        String yVarID = StatGraph.getVarID(value);

        xcol = model.getColumn(xVarID);
        ycol = model.getColumn(yVarID);

        // Types: 2 = categorical, 1 = date/time, 0 = quantitative
        ColumnMetadata cmd = (ColumnMetadata)model.getColumnLabel(xcol);
        // A character column is discrete whatever discreteX says, but too many categories makes
        // the whole result null; otherwise a column is discrete when discreteX is "true", time
        // when its format is a SASDateTimeFormat, and linear in every other case.
        if (cmd.getType() == ColumnMetadata.CHARACTER) {
            if (LayoutOverlayParser.hasTooManyCategories(graph, model, xVarID)) {
                return null;
            }
            types[0] = LayoutOverlayParser.DISCRETE_AXIS;
        } else if (elem.getAttribute("discreteX").equalsIgnoreCase("true")) {
            types[0] = LayoutOverlayParser.DISCRETE_AXIS;
        } else if (cmd.getFormat() instanceof SASDateTimeFormat) {
            types[0] = LayoutOverlayParser.TIME_AXIS;
        } else {
            types[0] = LayoutOverlayParser.LINEAR_AXIS;
        }

        cmd = (ColumnMetadata)model.getColumnLabel(ycol);
        // The y column follows the same order of tests, using discreteY.
        if (cmd.getType() == ColumnMetadata.CHARACTER) {
            if (LayoutOverlayParser.hasTooManyCategories(graph, model, yVarID)) {
                return null;
            }
            types[1] = LayoutOverlayParser.DISCRETE_AXIS;
        } else if (elem.getAttribute("discreteY").equalsIgnoreCase("true")) {
            types[1] = LayoutOverlayParser.DISCRETE_AXIS;
        } else if (cmd.getFormat() instanceof SASDateTimeFormat) {
            types[1] = LayoutOverlayParser.TIME_AXIS;
        } else {
            types[1] = LayoutOverlayParser.LINEAR_AXIS;
        }

        types[2] = LayoutOverlayParser.LINEAR_AXIS;

        return types;
    }



    private static FillAttrs parseFillAttrs(StatGraph graph,
                                            Element elem,
                                            String attrName,
                                            String attrElemName,
                                            String defaultStyleElem,
                                            FillAttrs attrs) {
        // A null attrs is replaced by a new FillAttrs, and the return value is the only reference
        // to it.
        if (attrs == null) {
            attrs = new FillAttrs();
        }

        // Style defaults are applied first so that the child element's values, parsed next,
        // override them.
        GraphStyle.setDefaultDataFillStyle(graph, elem.getAttribute(attrName), attrs, defaultStyleElem);
        Element fillElem = StatGraph.getOptionAttrsElement(elem, attrElemName);
        if (fillElem != null) {
            StatGraph.parseFillAttrs(graph, fillElem, attrs);
        }

        return attrs;
    }

    /**
     * Mirrors parseFillAttrs for line attributes: style default from the named attribute, then
     * overrides from the named child element on the same object, which is returned.
     */
    private static LineAttrs parseLineAttrs(StatGraph graph,
                                            Element elem,
                                            String attrName,
                                            String attrElem,
                                            String defaultStyleElem,
                                            LineAttrs attrs) {
        if (attrs == null) {
            attrs = new LineAttrs();
        }

        GraphStyle.setDefaultLineStyle(graph, elem.getAttribute(attrName), attrs, defaultStyleElem);
        Element lineElem = StatGraph.getOptionAttrsElement(elem, attrElem);
        if (lineElem != null) {
            StatGraph.parseLineAttrs(graph, lineElem, attrs);
        }

        return attrs;
    }
}
