/*
 * Turns one XML plot element into a configured ScatterOverlay that draws series lines, with
 * optional markers, fill, labels and error bars. ScatterParser.parseXYVariables first builds the
 * DataModel and starts a RoleColumnMap. The element's attributes and child elements then map more
 * columns to roles and set options on the plot. Axis discreteness comes from static axis-type
 * fields in LayoutOverlayParser. The model and map are wrapped in a CRD and handed to the plot,
 * and style defaults and encoders follow. Encoder setup saves the graph style's counters, rewinds
 * its context count for each role and restores the counters at the end.
 */
package com.ralnoro.graphics.applets.statgraph;

import com.ralnoro.graphics.applets.statgraph.sgchart.attrs.LineAttrs;
import com.ralnoro.graphics.applets.statgraph.sgchart.attrs.MarkerAttrs;
import com.ralnoro.graphics.applets.statgraph.sgchart.data.CRD;
import com.ralnoro.graphics.applets.statgraph.sgchart.data.ColumnMetadata;
import com.ralnoro.graphics.applets.statgraph.sgchart.data.DataModel;
import com.ralnoro.graphics.applets.statgraph.sgchart.data.RoleColumnMap;
import com.ralnoro.graphics.applets.statgraph.sgchart.data.Roles;
import com.ralnoro.graphics.applets.statgraph.sgchart.encoder.ColorEncoder;
import com.ralnoro.graphics.applets.statgraph.sgchart.labeling.SALabeling;
import com.ralnoro.graphics.applets.statgraph.sgchart.overlays.ScatterOverlay;
import com.ralnoro.text.Message;
import com.ralnoro.text.SASFormat;

import java.awt.Color;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * Holds only static parsing helpers; nothing in it keeps state between calls.
 */
public final class SeriesParser {

/**
 * Prefix given to RB.getStringResource so that this parser's message keys, such as
 * "computed.fmt.txt", resolve to its own resource entries.
 */
public static final String RB_KEY = "SeriesParser.";

/**
 * Reuses the plot object already bound to this element when getObjectFromElement finds one, so
 * repeated parses update the same overlay; otherwise it creates a new ScatterOverlay(1). Callers
 * get null rather than a half-configured plot whenever the boolean overload reports failure.
 */
public static ScatterOverlay load(StatGraph graph, Element elem, int autoCurveLabelPosition) {
    ScatterOverlay plot = (ScatterOverlay)graph.getObjectFromElement(elem);
    if (plot == null){     //Plot object not found, creating new one
        plot = new ScatterOverlay(1);
    }
    return load(graph, plot, elem, autoCurveLabelPosition) ? plot : null;
}

/**
 * Returns false in four cases: no data model, a computed plot on a discrete axis, invalid data
 * after setModel, or too many vertices per group for a line pattern. The last three also take the
 * plot out of the graph with removeNamedGraph. Steps run in a fixed order: roles are mapped before
 * the CRD is built, setModel comes before the validity check, and line styles are parsed before
 * label colours are copied from them.
 */
public static boolean load(StatGraph graph, ScatterOverlay plot, Element elem, int autoCurveLabelPosition) {

    // Runs before any early return, so it happens even when parsing later fails.
    graph.addSupportedGraph();     

    // The same map object collects every role-to-column choice made below and is later attached to
    // the CRD. Its isRoleMapped state steers many later defaults.
    RoleColumnMap map = new RoleColumnMap();
    // A null model means the X/Y variables could not be set up, and parsing stops with false here.
    DataModel m = ScatterParser.parseXYVariables(plot, graph, elem, map);
    if(m == null){
        return false;
    }
    // An absent DOM attribute comes back as an empty string, so a missing "primary" leaves the
    // plot non-primary; only a case-insensitive "true" sets it.
    String str = elem.getAttribute("primary");
    plot.setPrimary(str.equalsIgnoreCase("true"));

    // The statement, axis and plot-type values read right below are queried from the plot after
    // this call.
    LayoutOverlayParser.parseGraphOpts(graph, elem, plot);
    // The imagemap threshold is copied from the graph only when the plot's statement is
    // RegressionPlot.
    if (plot.getStmt().equalsIgnoreCase("RegressionPlot")) {
      plot.setImagemapThreshold(graph.imagemapThreshold);
    }

    // check if the axis are type discrete or continuous
    if (plot.getPlotType() == 5) {
        // For this plot type, orientation alone decides: vertical fill makes X discrete and Y
        // continuous, otherwise Y is discrete and X continuous.
        if (plot.isVerticalFill()){
          plot.setDiscreteX(true);
          plot.setDiscreteY(false);
        } else{
          plot.setDiscreteX(false);
          plot.setDiscreteY(true);
        }
    } else {
        // Otherwise each axis follows the matching static axis type in LayoutOverlayParser, using
        // the secondary x2 or y2 type when the plot's axis name equals it ignoring case.
        if (plot.getXAxis().equalsIgnoreCase("x2")){
          plot.setDiscreteX(LayoutOverlayParser.x2AxisType == LayoutOverlayParser.DISCRETE_AXIS);
        }
        else{
          plot.setDiscreteX(LayoutOverlayParser.xAxisType == LayoutOverlayParser.DISCRETE_AXIS);
        }
        if (plot.getYAxis().equalsIgnoreCase("y2")){
          plot.setDiscreteY(LayoutOverlayParser.y2AxisType == LayoutOverlayParser.DISCRETE_AXIS);
        }
        else{
          plot.setDiscreteY(LayoutOverlayParser.yAxisType == LayoutOverlayParser.DISCRETE_AXIS);
        }
    }

    // computed plots are not supported on a discrete axis
    if (plot.isDiscreteX() || plot.isDiscreteY()) {
        // A statement that isComputedPlot recognises is refused once either axis is discrete. The
        // warning names the statement from "_stmt" in upper case, and the plot is removed before
        // returning false.
        if (isComputedPlot(elem)) {
            Message msg = new Message(RB.getStringResource(RB_KEY, "computed.fmt.txt"));
            StatGraph.printWarning(msg.toString(elem.getAttribute("_stmt").toUpperCase()));
            graph.removeNamedGraph(plot);
            return false;
        }
    }

    // Scratch column index reused by several of the role mappings below.
    int col;

    // begin variables
    {
        // linethickness and arrow head assigned variables
            str = elem.getAttribute("lineThicknessResponse");
            // An empty variable ID means no thickness response was given, and the whole thickness
            // block is skipped.
            String thicknessVarID = StatGraph.getVarID(str);
            if (thicknessVarID.length() > 0) {
                col = m.getColumn(thicknessVarID);
                if (StatGraph.checkVariable("LINETHICKNESSRESPONSE", m.getColumnLabel(col), Double.class, 1, false)) {

                    ColumnMetadata cmd = (ColumnMetadata) m.getColumnLabel(col);
                    // The thickness role is mapped only when the column's maximum is above zero. A
                    // column whose values never exceed zero gets a note instead and leaves
                    // THICKNESS unmapped, which also leaves fixed line thickness eligible further
                    // down.
                    if (cmd.getMax() > 0) {
                        map.map(Roles.THICKNESS, col);
                        plot.addRole("THICKNESS", m.getColumnLabel(col));
                        LineAttrs la = new LineAttrs();
                        // Defaults come from the GraphDataStyleDefault line style: minimum equals
                        // that width and maximum is ten times it, for example width 1 gives a
                        // range of 1 to 10.
                        GraphStyle.setDefaultDataLineStyle(graph, "", la, "GraphDataStyleDefault");

                        //Initialize minThickness and maxThickness to defaults
                        double minThickness = (double) la.getWidth();
                        double maxThickness = 10.0d * minThickness;

                        //Check for user specified max thickness response
                        str = elem.getAttribute("lineThicknessMaxResponse");
                        // The maximum thickness response is taken as parsed, with no range check.
                        if (StatGraph.isNumber(str)) {
                            plot.setThicknessMaxResponse(Double.parseDouble(str));
                        }

                        //Check for user specified max thickness
                        str = elem.getAttribute("lineThicknessMax");
                        if (StatGraph.isNumber(str)) {
                            // The string is converted to a thickness by the graph; a negative
                            // result is ignored and the default maximum stays.
                            double d = graph.unit2LineThickness(str);
                            if (d >= 0) {
                                maxThickness = d;
                            }
                        }

                        //Check for user specified min thickness
                        str = elem.getAttribute("lineThicknessMin");
                        if (StatGraph.isNumber(str)) {
                            // Same rule for the minimum: negative conversions keep the default.
                            double d = graph.unit2LineThickness(str);
                            if (d >= 0) {
                                minThickness = d;
                            }
                        }

                        //Check combinations
                        if (minThickness > maxThickness) {
                            String thicknessMsg = RB.getStringResource(RB_KEY, "thicknessminmax.txt");
                            StatGraph.printNote(thicknessMsg);
                            minThickness = (double) la.getWidth();
                            maxThickness = 10.0d * minThickness;
                        }

                        //Set minThickness and maxThickness
                        plot.setMaxThickness(maxThickness);
                        plot.setMinThickness(minThickness);

                    }
                    else {
                        String thicknessMsg = RB.getStringResource(RB_KEY, "thicknessresponse.txt");
                        StatGraph.printNote(thicknessMsg);
                    }
                }
            }

            //arrow head shape
            str = elem.getAttribute("arrowHeadShape");
            // The companion "_type" attribute decides the meaning: VARIABLE maps a valid
            // variable's column to ARROWSHAPE, KEYWORD passes the text to the plot, and any other
            // type is ignored.
            if (str.length() > 0) {
                String valueType = elem.getAttribute("arrowHeadShape_type");
                if (valueType.equalsIgnoreCase("VARIABLE")) {
                    if (StatGraph.isValidVar(str)) {
                        String varID = StatGraph.getVarID(str);
                        col = m.getColumn(varID);
                        map.map(Roles.ARROWSHAPE, col);
                        plot.addRole("ARROWSHAPE", m.getColumnLabel(col));
                    }
                } else if (valueType.equalsIgnoreCase("KEYWORD")) {
                    plot.setArrowHeadShape(str);
                }
            }
            
            //arrow positioning
            str = elem.getAttribute("arrowHeadPosition");
            // Same VARIABLE or KEYWORD handling as the arrow head shape, for the ARROWPOSITION
            // role or a fixed position.
            if (str.length() > 0) {
                String valueType = elem.getAttribute("arrowHeadPosition_type");
                if (valueType.equalsIgnoreCase("VARIABLE")) {
                    if (StatGraph.isValidVar(str)) {
                        String varID = StatGraph.getVarID(str);
                        col = m.getColumn(varID);
                        map.map(Roles.ARROWPOSITION, col);
                        plot.addRole("ARROWPOSITION", m.getColumnLabel(col));
                    }
                } else if (valueType.equalsIgnoreCase("KEYWORD")) {
                    plot.setArrowHeadPosition(str);
                }
            }
            
            //arrow head scale
            str = elem.getAttribute("arrowHeadScale");
            // A VARIABLE scale must also pass the ARROWHEADSCALE numeric check before ARROWSCALE
            // is mapped. A NUMERIC value is applied only when it parses and is not negative, so
            // "-1" is silently dropped.
            if (str.length() > 0) {
                String valueType = elem.getAttribute("arrowHeadScale_type");
                if (valueType.equalsIgnoreCase("VARIABLE")) {
                    if (StatGraph.isValidVar(str)) {
                        String varID = StatGraph.getVarID(str);
                        col = m.getColumn(varID);
                        if (StatGraph.checkVariable("ARROWHEADSCALE", m.getColumnLabel(col), Double.class, 0, false, 1, false)) {
                            map.map(Roles.ARROWSCALE, col);
                            plot.addRole("ARROWSCALE", m.getColumnLabel(col));
                        }
                    }
                } else if (valueType.equalsIgnoreCase("NUMERIC") && StatGraph.isNumber(str)) {
                    double d = Double.parseDouble(str);
                    if (d >= 0) {
                        plot.setArrowHeadScale(d);
                    }
                }
            }

            str = elem.getAttribute("group");
            String groupVarID = StatGraph.getVarID(str);     //The actual column name, can differ from display string
            // When there are too many groups the group variable is cleared, and every later branch
            // that tests groupVarID (group roles, group order, clustering, label rules) behaves as
            // if no group was given.
            if (LayoutOverlayParser.hasTooManyGroups(graph, m, groupVarID, plot.getStmt())) {
                groupVarID = "";
            }

            str = elem.getAttribute("splineType");
            // The quadratic Bezier join takes precedence, and smoothConnect is not read in that
            // case. splinePoints is truncated by the int cast, so "7.9" yields a precision of 7.
            if (str.equalsIgnoreCase("quadraticBezier")) {
                plot.setJoinType((byte) 3);

                int numSplineSegments;
                str = elem.getAttribute("splinePoints");
                if (StatGraph.isNumber(str)) {
                    //Set smooth precision
                    numSplineSegments = (int) Double.parseDouble(str);
                    plot.setSmoothPrecision(numSplineSegments);
                }
            } else {
                //only check for smoothConnect if not using spline type = quadratic bezier
                str = elem.getAttribute("smoothConnect");
                // Only a case-insensitive "true" changes the join type; any other value leaves the
                // plot's current join type.
                if (str.equalsIgnoreCase("true")) {
                    plot.setJoinType((byte) 1);
                }
            }

            // Slots for the known child elements, filled in one pass over the children.
            Element labelElem = null;
            Element curveLabelElem = null;
            Element lineElem = null;
            Element markerElem = null;
            Element fillElem = null;
            Element markerFillElem = null;
            Element markerOutlineElem = null;
            Element errorElem = null;

            String elemTag = "";
            Node node = elem.getFirstChild();
            // Tags are matched case-sensitively, unknown tags and non-element nodes are skipped,
            // and a repeated tag keeps its last occurrence.
            while (node != null) {
                if (node instanceof Element) {
                    elemTag = ((Element) node).getTagName();
                    if (elemTag.equals("DataLabelAttrs")) {
                        labelElem = ((Element) node);
                    } else if (elemTag.equals("CurveLabelAttrs")) {
                        curveLabelElem = ((Element) node);
                    } else if (elemTag.equals("LineAttrs")) {
                        lineElem = ((Element) node);
                    } else if (elemTag.equals("MarkerAttrs")) {
                        markerElem = ((Element) node);
                    } else if (elemTag.equals("FillAttrs")) {
                        fillElem = ((Element) node);
                    } else if (elemTag.equals("MarkerFillAttrs")) {
                        markerFillElem = ((Element) node);
                    } else if (elemTag.equals("MarkerOutlineAttrs")) {
                        markerOutlineElem = ((Element) node);
                    } else if (elemTag.equals("ErrorBarAttrs")) {
                        errorElem = ((Element) node);
                    }
                }
                node = node.getNextSibling();
            }

            // parse out line and marker bundle attributes
            String mrkAttr = elem.getAttribute("markerAttrs");
            String lineAttr = elem.getAttribute("lineAttrs");
            String fillAttr = elem.getAttribute("fillAttrs");
            String mrkFillAttr = elem.getAttribute("markerFillAttrs");
            String mrkOutlineAttr = elem.getAttribute("markerOutlineAttrs");

            // set markerSize and fixedLineThickness attributes
            if (mrkAttr.length() > 0 || (markerElem!=null && markerElem.hasAttribute("size"))) {
                plot.setUseMarkerSize(true);
            }

            if (markerElem!=null && markerElem.hasAttribute("weight")) {
                plot.setUseMarkerWeight(true);
            }

            // A fixed line thickness is turned off whenever THICKNESS is mapped to a response
            // column, even if lineAttrs or a LineAttrs thickness is present.
            if (!map.isRoleMapped(Roles.THICKNESS) && (lineAttr.length() > 0 || (lineElem!=null && lineElem.hasAttribute("thickness")))) {
                plot.setUseLineThickness(true);
            }
            else{
                plot.setUseLineThickness(false);
            }

            plot.setUseMarkerTransparency(StatGraph.isTransparencyFixed(elem, markerElem));
            // determine if we draw markers and fill styles
            boolean hasMarkers = false;
            // An empty value or "standard" leaves hasMarkers false and the fill flag untouched.
            // "all" turns markers on and fill off. Any other value is read as a list: "markers
            // fill" turns both on, while "markers bogus" ends with both off and an option error at
            // the first unknown token.
            str = elem.getAttribute("display");
            if (str.length() > 0 && !str.equalsIgnoreCase("standard")) {
                if (str.equalsIgnoreCase("all")) {
                    plot.setFillOn(false);
                    hasMarkers = true;
                } else {
                    hasMarkers = false;
                    plot.setFillOn(false);
                    String[] opts = StatGraph.parseList2String(str);
                    for (int i = 0; i < opts.length; i++) {
                        if (opts[i].equalsIgnoreCase("markers")) {
                            hasMarkers = true;
                        } else if (opts[i].equalsIgnoreCase("fill")) {
                            plot.setFillOn(true);
                        } else {
                            // error
                            hasMarkers = false;
                            plot.setFillOn(false);
                            StatGraph.printOptionError("DISPLAY", opts[i]);
                            break;
                        }
                    }
                }
            }

            // A multi-response plot without markers gets marker shape -1; the no-marker branch
            // further down sets the same value for every plot.
            if (plot.isMultiResponse() && !hasMarkers) {
                plot.setDefaultMarkerShape((short) -1);
            }

            // filledOutlinedMarkers parsing
            boolean filledOutlinedMarker = false;
            // The local flag is also read later for fill-colour role defaults, encoder choice and
            // marker fill/outline style parsing.
            str = elem.getAttribute("filledOutlinedMarkers");
            if (str.equalsIgnoreCase("true")) {
                plot.setFilledOutlinedMarker(true);
                filledOutlinedMarker = true;
            }

            // errorBarCapShape parsing whether end cap
            // is visible or blank
            str = elem.getAttribute("errorBarCapShape");
            // "none" and "serif" set cap visibility directly. Any other non-empty value only
            // reports an error. An empty value falls back to the Error style's capStyle, where
            // unrecognised values are ignored.
            if (str.equalsIgnoreCase("none")) {
                plot.setErrorCapVisible(false);
            } else if (str.equalsIgnoreCase("serif")) {
                plot.setErrorCapVisible(true);
            } else {
                if (str.length() > 0) {
                    // error
                    StatGraph.printOptionError("errorBarCapeShape", str);
                } else {
                    // see if Error style has attribute
                    str = graph.style.getStyleAttribute("Error", "capStyle");
                    if (str != null && str.length()>0) {
                        if (str.equalsIgnoreCase("none")) {
                            plot.setErrorCapVisible(false);
                        } else if (str.equalsIgnoreCase("serif")) {
                            plot.setErrorCapVisible(true);
                        }
                    }
                }
            }

            // errorBarCapScale
            str = elem.getAttribute("errorBarCapScale");
            // The cap scale is applied as parsed, with no range check.
            if (StatGraph.isNumber(str)) {
                plot.setCapScale(Double.parseDouble(str));
            }

            // errorBar line attributes from Error style
            GraphStyle.setDefaultDataLineStyle(graph, elem.getAttribute("errorBarAttrs"), plot.getErrorBarStyle(), "Error");
            // Bit 1 is set for colour, bit 2 for pattern and bit 4 for thickness, each when there
            // is no group or the errorBarAttrs bundle fixes that property. Bits are ORed into the
            // plot's current value, so none are cleared; for example, a grouped plot fixing only
            // colour adds just 1.
            int useErrorBarStyle = plot.getUseErrorBarStyle();  //to be modified and set with setUseErrorBarStyle
            if (groupVarID.length() <= 0 || StatGraph.isBundleAttributeFixed(elem, "errorBarAttrs", "color")) {
                useErrorBarStyle = (useErrorBarStyle|1);
            }
            if (groupVarID.length() <= 0 || StatGraph.isBundleAttributeFixed(elem, "errorBarAttrs", "pattern")) {
                useErrorBarStyle = (useErrorBarStyle|2);
            }
            if (groupVarID.length() <= 0 || StatGraph.isBundleAttributeFixed(elem, "errorBarAttrs", "thickness")) {
                useErrorBarStyle = (useErrorBarStyle|4);
            }
            plot.setUseErrorBarStyle(useErrorBarStyle);

            // with cycling attributes the error bars follow the line style
            if (graph.style.isCycleAttrs()) {
                plot.getErrorBarStyle().setColor(plot.getLineStyle().getColor());
                plot.getErrorBarStyle().setLinePattern(plot.getLineStyle().getLinePattern());
                plot.getErrorBarStyle().setWidth(plot.getLineStyle().getWidth());
            }

            // The ErrorBarAttrs child is applied last, so its settings override both the Error
            // style and the cycled line values.
            if (errorElem!=null) {
              StatGraph.parseLineAttrs(graph, errorElem, plot.getErrorBarStyle());
            }

            // evaluate group variables
            boolean groupedMarkerColor = false;
            boolean groupedMarkerSymbol = false;
            boolean groupedLineColor = false;
            boolean groupedLinePattern = false;

            // check if color response variable exists
            boolean gradientColor = false;
            // A numeric colour response maps the same column to both SHAPECOLOR and LINECOLOR.
            // Setting gradientColor then blocks the lineColorGroup and markerColorGroup mappings
            // below.
            str = elem.getAttribute("colorResponse");
            if (str.length() > 0) {
                String mcgVarID = StatGraph.getVarID(str);
                if (mcgVarID.length() > 0) {
                    int mcgcol = m.getColumn(mcgVarID);
                    if (StatGraph.checkVariable("COLORRESPONSE", m.getColumnLabel(mcgcol), Double.class, 1, false)) {
                        gradientColor = true;
                        map.map(Roles.SHAPECOLOR, mcgcol);
                        map.map(Roles.LINECOLOR, mcgcol);
                        plot.addRole("COLORRESPONSE", m.getColumnLabel(mcgcol));
                        //Code to evaluate attrVar for gradient colors
                        str = elem.getAttribute("colorResponseAttrVar");
                        if (str.length() > 0) {
                            plot.addAttrVar("COLORRESPONSE", graph.getRangeAttrVar(str));
                        }
                    }
                }
            }
            plot.setGradientLineColor(gradientColor);
            
            if ( gradientColor )
            {
                // For const color gradient, fill the missing field using contrast color of Missing element.
                Color missingGradientColor   =   graph.style.getGraphStyle().getDataStyleElement("Missing").getContrastColor();
                plot.setMissingGradientColor(missingGradientColor);
            }

            // these are the group variables for use as default attributes for various 
            // items such as lines or markers
            // If using a variable color response then skip color assignments
            if (groupVarID.length() > 0 && !plot.isMultiResponse()) {
                // In OLAP mode roles are mapped by variable ID rather than column index, and none
                // of the group attribute, index or marker role handling below runs.
                if (StatGraph.isOLAP()) {
                    map.map(Roles.GROUP, groupVarID);
                    map.map(Roles.LINE, groupVarID);
                    map.map(Roles.LINECOLOR, groupVarID);
                } else {

                    //apply to all plots regardless of type
                    int gcol = m.getColumn(groupVarID);
                    boolean groupMapped = false;

                    // dont assign if we already have a gradient color
                    if (!gradientColor) {
                        str = elem.getAttribute("lineColorGroup");
                        String lineColorGroupVarID = StatGraph.getVarID(str);
                        if (lineColorGroupVarID.length() > 0) {
                            col = m.getColumn(lineColorGroupVarID);
                            map.map(Roles.LINECOLOR, col);
                            plot.addRole("LINECOLOR", m.getColumnLabel(col));
                            groupMapped = true;
                            groupedLineColor = true;
                            //Code to evaluate attrVar
                            str = elem.getAttribute("lineColorGroupAttrVar");
                            // A supplied attribute-variable name is resolved by the graph;
                            // otherwise an internal attribute variable is built from the line
                            // colour group variable.
                            if (str.length() > 0) { //passed by StatGraph - get subelement
                                plot.addAttrVar("LINECOLORGROUP", graph.getDiscreteAttrVar(str));
                            } else {    //behave as classic GTL
                                DAMDatasetParser.addInternalAttrVar(graph, plot, "LINECOLORGROUP", lineColorGroupVarID);
                            }
                            //Check for user specified line color index
                            str = elem.getAttribute("lineColorGroupIndex");
                            // The index column must pass both the LINECOLORGROUPINDEX numeric
                            // check and checkIndexColumn before LINECOLORINDEX is mapped; either
                            // failure leaves it unmapped.
                            if (str.length() > 0) {
                                String indexVarID = StatGraph.getVarID(str);
                                int ii = m.getColumn(indexVarID);
                                if (StatGraph.checkVariable("LINECOLORGROUPINDEX",
                                        m.getColumnLabel(ii), Double.class, 2, true, false)) {
                                    if (ScatterParser.checkIndexColumn(m, ii, "LINECOLORGROUPINDEX", indexVarID)) {
                                        map.map(Roles.LINECOLORINDEX, ii);
                                        plot.addRole("LINECOLORINDEX", m.getColumnLabel(ii));
                                    }
                                }
                            }                            
                        }
                    }
                    // Unlike line colour, the line pattern group is parsed even when a colour
                    // gradient is active.
                    str = elem.getAttribute("linePatternGroup");
                    String linePatternGroupVarID = StatGraph.getVarID(str);
                    if (linePatternGroupVarID.length() > 0) {
                        col = m.getColumn(linePatternGroupVarID);
                        map.map(Roles.LINE, col);
                        plot.addRole("LINE", m.getColumnLabel(col));
                        groupMapped = true;
                        groupedLinePattern = true;
                        //Code to parse linePatternGroupAttrVar
                        str = elem.getAttribute("linePatternGroupAttrVar");
                        if (str.length() > 0) { //passed by StatGraph - get subelement
                            plot.addAttrVar("LINEPATTERNGROUP", graph.getDiscreteAttrVar(str));
                        }else{ //behave as classic GTL
                            DAMDatasetParser.addInternalAttrVar(graph, plot, "LINEPATTERNGROUP", linePatternGroupVarID);
                        }
                        
                        //Check for user specified line pattern index
                        str = elem.getAttribute("linePatternGroupIndex");
                        if (str.length() > 0) {
                            String indexVarID = StatGraph.getVarID(str);
                            int ii = m.getColumn(indexVarID);
                            if (StatGraph.checkVariable("LINEPATTERNGROUPINDEX", m.getColumnLabel(ii), Double.class, 2, true, false)) {
                                if (ScatterParser.checkIndexColumn(m, ii, "LINEPATTERNGROUPINDEX", indexVarID)) {
                                    map.map(Roles.LINEINDEX, ii);
                                    plot.addRole("LINEINDEX", m.getColumnLabel(ii));
                                }                                
                            }
                        }
                    }

                    // default the line color and pattern to the group column
                    if (!map.isRoleMapped(Roles.LINECOLOR) && (lineElem==null || !lineElem.hasAttribute("color")) && lineAttr.length() == 0) {
                        map.map(Roles.LINECOLOR, gcol);
                        groupMapped = true;
                    }

                    // Same defaulting rule for the line pattern role, checked against "pattern".
                    if (!map.isRoleMapped(Roles.LINE) && (lineElem==null || !lineElem.hasAttribute("pattern")) && lineAttr.length() == 0) {
                        map.map(Roles.LINE, gcol);
                        groupMapped = true;
                    }

                    // Marker roles are considered only when the display option turned markers on.
                    if (hasMarkers) {
                        // dont assign if we already have a gradient color
                        if (!gradientColor) {
                            // The helper reports whether it mapped a marker colour group, which
                            // also counts toward the need for a group attribute map.
                            groupedMarkerColor = StatGraph.parseMarkerColorGroup(graph, elem, map, m, plot, "markerColorGroup");

                            if (!groupMapped) {
                                groupMapped = groupedMarkerColor;
                            }

                            // For filled outlined markers, the outline colour takes the group
                            // column only when line colour is mapped, and the fill colour takes it
                            // unless markerFillAttrs or the MarkerFillAttrs child sets a colour.
                            // Neither of these mappings changes groupMapped.
                            if (filledOutlinedMarker) {
                                if (!map.isRoleMapped(Roles.SHAPECOLOR)) {
                                    if (map.isRoleMapped(Roles.LINECOLOR)) {
                                        map.map(Roles.SHAPECOLOR, gcol);
                                    }
                                }

                                if (!map.isRoleMapped(Roles.SHAPEFILLCOLOR) && mrkFillAttr.length() == 0 && (markerFillElem==null || !markerFillElem.hasAttribute("color"))) {
                                    map.map(Roles.SHAPEFILLCOLOR, gcol);
                                }
                            } else if (!map.isRoleMapped(Roles.SHAPECOLOR) && map.isRoleMapped(Roles.LINECOLOR)) {
                                if ((markerElem==null || !markerElem.hasAttribute("color")) && mrkAttr.length() == 0) {
                                    map.map(Roles.SHAPECOLOR, gcol);
                                    groupMapped = true;
                                }
                            }
                        }

                        // The marker symbol group is parsed whether or not a gradient colour is
                        // active.
                        groupedMarkerSymbol = StatGraph.parseMarkerSymbolGroup(graph, elem, map, m, plot, "markerSymbolGroup");

                        if (!groupMapped) {
                            groupMapped = groupedMarkerSymbol;
                        }

                        // Without an explicit symbol from child or bundle, the group column also
                        // drives marker symbols.
                        if (!map.isRoleMapped(Roles.SHAPE) && (markerElem==null || !markerElem.hasAttribute("symbol")) && mrkAttr.length() == 0) {
                            map.map(Roles.SHAPE, gcol);
                            groupMapped = true;
                        }
                    }

                    // GROUP is always mapped in this path, even when no attribute role ended up
                    // using the group column.
                    map.map(Roles.GROUP, gcol);
                    plot.addRole("GROUP", m.getColumnLabel(gcol));

                    // An attribute map is attached only when some role actually varies by group.
                    // The internal map uses "_originalGroup" when present, else the group variable
                    // ID.
                    if (groupMapped) {
                        // need to use attributes map
                        str = elem.getAttribute("groupAttrVar");
                        if (str.length() > 0) {
                            plot.addAttrVar("GROUP", graph.getDiscreteAttrVar(str));
                        } else {
                            // behave like classic gtl and add internal attrMap
                            String originalGroup = (elem.hasAttribute("_originalGroup")?elem.getAttribute("_originalGroup"):groupVarID);
                            DAMDatasetParser.addInternalAttrVar(graph, plot, "GROUP", originalGroup);
                        }
                    }
                }

                // get includeMissingGroup toggle
                str = elem.getAttribute("includeMissingGroup");
                if (str.length()>0) {
                    if (str.equalsIgnoreCase("false")) {
                        plot.setMissingGroupOn(false);
                    }
                }
            }

            if (groupVarID.length() > 0) {
                // get groupOrder toggle
                str = elem.getAttribute("groupOrder");
                // Data gives 0, Ascending 1, Descending 2 and ReverseData 3. An unknown value
                // falls back to 0 with an error, and an absent value sets 1 only for CAS data.
                if (str.length() > 0) {
                    if (str.equalsIgnoreCase("Ascending")) {
                        plot.setGroupOrder(1);
                    } else if (str.equalsIgnoreCase("Descending")) {
                        plot.setGroupOrder(2);
                    } else if (str.equalsIgnoreCase("Data")) {
                        plot.setGroupOrder(0);
                    } else if (str.equalsIgnoreCase("ReverseData")) {
                      plot.setGroupOrder(3);
                    } else {
                        //error                            
                        plot.setGroupOrder(0);
                        StatGraph.printOptionError("GROUPORDER", str);
                    }
                } else {
                    //Behave like classic GTL
                    if(graph.isCASData()){
                        plot.setGroupOrder(1);
                    }    
                }
                // For CAS data, drawing follows the group order, but that order is not applied to
                // all roles.
                if(graph.isCASData()){
                  plot.setDrawByGroupOrder(true);
                  plot.setGroupOrderForAllRoles(false);
                }

                // the clusterWidth and clusterAxis only need to be parsed
                // if a group is present                
                str = elem.getAttribute("clusterWidth");
                // The cluster width is applied as parsed, with no range check.
                if (StatGraph.isNumber(str)) {
                    plot.setClusterWidth(Double.parseDouble(str));
                }

                // set the groupDisplay attribute                
                str = elem.getAttribute("groupDisplay");                
                // Only "Cluster" selects 0; any other value, including an empty one, selects 1.
                if (str.equalsIgnoreCase("Cluster")) {
                    plot.setGroupDisplay(0);
                } else {
                    plot.setGroupDisplay(1);
                }

                // check on clusterAxis element                
                str = elem.getAttribute("clusterAxis");
                // X and Y force the cluster axis, and anything else, including empty, leaves it
                // automatic.
                if (str.equalsIgnoreCase("X")) {
                    plot.setClusterAxis(ScatterOverlay.CLUSTER_X);
                } else if (str.equalsIgnoreCase("Y")) {
                    plot.setClusterAxis(ScatterOverlay.CLUSTER_Y);
                } else {
                    plot.setClusterAxis(ScatterOverlay.CLUSTER_AUTO);
                }
            }

            // parse any URL options
            StatGraph.parseURLOpt(elem, m, map, plot);

            // determine if the labels are visible and parse any label variable
            boolean labelVisible = false;
            // A label variable is used only for single-response plots. Its role is mapped first,
            // then removed again when the column holds no non-missing values.
            str = elem.getAttribute("dataLabel");
            String labelVarID = StatGraph.getVarID(str);
            if (!labelVarID.equals("") && !plot.isMultiResponse()) {
                int lcol = m.getColumn(labelVarID);
                map.map(Roles.LABEL, lcol);
                ColumnMetadata cmd = (ColumnMetadata) m.getColumnLabel(lcol);
                
                // Count of non-missing label values, e.g. 120 observations with 20 missing gives
                // 100.
                int nms = cmd.getNobs() - cmd.getMissings();
                if(nms ==0) {
                    map.unmapRole(Roles.LABEL);
                }
                else{
                    labelVisible = true;
                    
                    // Collision avoidance needs both nms <= threshold and nobs <= 5 × threshold.
                    // With threshold 1000, nms 800 and nobs 6000, the second test disables it and
                    // the note shows the rounded observation count. Labels stay visible either
                    // way.
                    boolean labelingEnabled = nms <= graph.labelingThreshold;
                    
                    if(labelingEnabled == false){
                        Message msg = new Message(RB.getStringResource("StatGraph.", "labeling.fmt.txt"));
                        StatGraph.printNote(msg.toString(String.valueOf(StatGraph.roundToNextHundreds(nms))), false);
                    }
                    else{                    
                        if ( cmd.getNobs() > 5 * graph.labelingThreshold ){
                            labelingEnabled = false;
                            Message msg = new Message(RB.getStringResource("StatGraph.", "labeling.fmt.txt"));
                            StatGraph.printNote(msg.toString(String.valueOf(StatGraph.roundToNextHundreds(cmd.getNobs()))), false);                            
                        }
                    }
                    
                    // dataLabelPosition
                    int position = ScatterParser.parseDataLabelPosition( elem );
                    if ( position != -1 ){   // dataLabelPosition was successfully parsed
                        labelingEnabled = false;
                        plot.setFixedDataLabelPosition(position);
                        ScatterParser.parseDataLabelSplitting(plot,elem);
                    }
                    
                    //must call this method after parsing the dataLabelPosition attribute
                    plot.setLabelCollisionAvoidance(labelingEnabled);
                                        
                    plot.setLabelVisible(true);
                    
                }

                // DATALABEL is recorded even when the LABEL role was removed for having no
                // non-missing values.
                plot.addRole("DATALABEL", m.getColumnLabel(lcol));
            } else {
                // check for vertexLabels
                str = elem.getAttribute("vertexLabel");
                if (str.equalsIgnoreCase("true")) {
                    labelVisible = true;
                    plot.setLabelCollisionAvoidance(true);
                    plot.setVertexLabelOn(true);
                }
            }

            // The attribute's type picks the reading: negative types decide by getDataName, 0 is a
            // variable and other types are constants. Variable curve labels need a group variable,
            // constant labels are refused with a group, and variables missing from the model are
            // silently ignored.
            str = elem.getAttribute("curveLabel");
            if (str.length() > 0 && !plot.isMultiResponse()) {
                int type = StatGraph.getAttributeType(elem, "curveLabel");
                if (type < 0) {
                    String vname = StatGraph.getDataName(str);
                    if (vname.length() > 0) {
                        String curveLabelVarID = StatGraph.getVarID(str);
                        if (m.hasColumn(curveLabelVarID)) {
                            // check groupVarID!
                            if (groupVarID.length() > 0) {
                                int clcol = m.getColumn(curveLabelVarID);
                                map.map(Roles.CURVELABEL, clcol);
                                plot.addRole("CURVELABEL", m.getColumnLabel(clcol));

                            } else {
                                // This is an error
                                Message msg = new Message(RB.getStringResource(RB_KEY, "label1.fmt.txt"));
                                StatGraph.printNote(msg.toString(curveLabelVarID));
                            }
                        }
                    } else {
                        // check if group variable is present
                        if (groupVarID.length() > 0) {
                            // a constant label cannot be used with a group
                            Message msg = new Message(RB.getStringResource(RB_KEY, "label2.fmt.txt"));
                            StatGraph.printNote(msg.toString(str));
                        } else {
                            plot.setCurveLabelString(str);
                        }
                    }
                } else if (type == 0) {
                    // column variable name                    
                    String curveLabelVarID = StatGraph.getVarID(str);
                    if (m.hasColumn(curveLabelVarID)) {
                        if (groupVarID.length() > 0) {
                            int clcol = m.getColumn(curveLabelVarID);
                            map.map(Roles.CURVELABEL, clcol);
                            plot.addRole("CURVELABEL", m.getColumnLabel(clcol));

                        } else {
                            // This is an error
                            Message msg = new Message(RB.getStringResource(RB_KEY, "label1.fmt.txt"));
                            StatGraph.printNote(msg.toString(curveLabelVarID));
                        }
                    }
                } else {
                    if (groupVarID.length() > 0) {
                        // a constant label cannot be used with a group
                        Message msg = new Message(RB.getStringResource(RB_KEY, "label2.fmt.txt"));
                        // For type 2 the value is quoted as-is in the note; other constant types
                        // are wrapped in single quotes.
                        String val = (type == 2 ? str : "'" + str + "'");
                        StatGraph.printNote(msg.toString(val));
                    } else {
                        plot.setCurveLabelString(str);
                    }
                }
            }
            
            // Curve label splitting is parsed whether or not a curve label was set above.
            ScatterParser.parseCurveLabelSplitting( graph, plot, elem );

            // The general index runs after all group roles are settled. It maps COLORINDEX when
            // either colour role is mapped, but fills LINEINDEX and SHAPEINDEX only where a
            // specific *GroupIndex has not already set them.
            str = elem.getAttribute("index");
            if (str.length() > 0 && !plot.isMultiResponse()) {
                String indexVarID = StatGraph.getVarID(str);
                int ii = m.getColumn(indexVarID);
                if (StatGraph.checkVariable("INDEX", m.getColumnLabel(ii), Double.class, 2, true, false)) {
                    if (ScatterParser.checkIndexColumn(m, ii, "INDEX", indexVarID)) {
                        // use the index for each mapped attribute role
                        if (map.isRoleMapped(Roles.SHAPECOLOR) || map.isRoleMapped(Roles.LINECOLOR)) {
                            map.map(Roles.COLORINDEX, ii);
                        }

                        if (map.isRoleMapped(Roles.LINE) && !map.isRoleMapped(Roles.LINEINDEX)) {
                            map.map(Roles.LINEINDEX, ii);
                        }

                        if (map.isRoleMapped(Roles.SHAPE) && !map.isRoleMapped(Roles.SHAPEINDEX)) {
                            map.map(Roles.SHAPEINDEX, ii);
                        }

                        plot.addRole("INDEX", m.getColumnLabel(ii));
                    }
                }
            }

            // check if there are any of the role tip variables/options set
            LayoutOverlayParser.parseRoleTipStuff(elem, m, map, plot);

            // put model into CRD
            CRD crd = new CRD();
            crd.setSrcModel(m);
            crd.setSrcMap(map);

            // parse the where attribute
            LayoutOverlayParser.parseWhere(graph, crd, plot);

            // Only "x" sets a sort role; other values are ignored without a message.
            str = elem.getAttribute("sortRole");
            if (str.length() > 0) {
                if (str.equalsIgnoreCase("x")) {
                    crd.setSortRole(Roles.XVALUE);
                }
            }

            HistoParser.parseSpecLimits(graph, elem, plot, m, map);

            str = elem.getAttribute("dataSelectable");
            if (str.length() > 0 && str.equalsIgnoreCase("true")) {
                plot.setDataSelectable(true);
            }

            // A bar width must lie in [0, 1] inclusive: "0.5" is applied, while "1.5" and "abc"
            // each produce a BARWIDTH error and an empty value does nothing.
            str = elem.getAttribute("barWidth");
            if (StatGraph.isNumber(str)) {
                double barWidth = Double.parseDouble(str);
                if (barWidth >= 0.0 && barWidth <= 1.0) {
                    plot.setBarWidth(barWidth);
                } else {
                    // error
                    StatGraph.printOptionError("BARWIDTH", str);
                }
            } else if(str.length() > 0){
                //Neither numeric nor empty
                StatGraph.printOptionError("BARWIDTH", str);
            }
            
            // The codes are assigned out of name order: BOTTOMSTART gets 2 and BOTTOMCENTER gets
            // 3; unknown values report an error and leave the anchor unchanged.
            str = elem.getAttribute("anchor");
            if (str.length()>0) {
                if (str.equalsIgnoreCase("TOPCENTER")) {
                    plot.setBarLineAnchor(0);
                } else if (str.equalsIgnoreCase("TOPEND")) {
                    plot.setBarLineAnchor(1);
                } else if (str.equalsIgnoreCase("BOTTOMCENTER")) {
                    plot.setBarLineAnchor(3);
                } else if (str.equalsIgnoreCase("BOTTOMSTART")) {
                    plot.setBarLineAnchor(2);                
                } else {
                    // error
                    StatGraph.printOptionError("ANCHOR", str);
                }
            }

            // When neither axis is discrete, any given value only produces a note. Otherwise
            // numbers in [-0.5, 0.5] are applied, and out-of-range or non-numeric text reports an
            // error.
            str = elem.getAttribute("discreteOffset");
            if ( str.length() > 0 && !isDiscreteOffsetSupported(plot) ) {
                    // if this option is not supported for the statement, give this note
                    Message msg = new Message(RB.getStringResource("StatGraph.", "doffset.fmt.txt"));            
                    StatGraph.printNote(msg.toString(str));                
            } else if (StatGraph.isNumber(str)) {
              double offset = Double.parseDouble(str);
              if (offset >= -0.5 && offset <= 0.5) {
                  plot.setDiscreteOffset(offset);
              } else {
                  // error
                  StatGraph.printOptionError("DISCRETEOFFSET", str);
              }
            } else if(str.length() > 0){
                //Not a valid number
                StatGraph.printOptionError("DISCRETEOFFSET", str);                
            }

            // The line counts as skinned whenever the parsed skin type is non-zero.
            StatGraph.parseDataSkinOpt(graph, elem, plot);
            plot.setSkinnedLine(plot.getSkinType() != 0);

            // Each flag is true when neither the child element nor the bundle attribute sets that
            // property. They drive the multi-response encoder choices below, and the fill flag
            // also requires filled outlined markers.
            boolean nonDefinedLineColor     = (lineElem==null || !lineElem.hasAttribute("color")) && lineAttr.length() == 0;
            boolean nonDefinedLine          = (lineElem==null || !lineElem.hasAttribute("pattern")) && lineAttr.length() == 0;
            boolean nonDefinedShapeColor    = (markerElem==null || !markerElem.hasAttribute("color")) && mrkAttr.length() == 0;
            boolean nonDefinedShape         = (markerElem==null || !markerElem.hasAttribute("symbol")) && mrkAttr.length() == 0;
            boolean nonDefinedShapeFillColor 	=		filledOutlinedMarker && (markerFillElem==null || !markerFillElem.hasAttribute("color")) && mrkFillAttr.length() == 0;

            // Markers follow the gradient only when no marker colour is fixed. Otherwise
            // SHAPECOLOR, mapped by the colour response, is removed so markers keep their set
            // colour while lines still use the gradient.
            plot.setGradientMarkerColor( gradientColor && nonDefinedShapeColor );
            if ( gradientColor && !nonDefinedShapeColor ) map.unmapRole(Roles.SHAPECOLOR);

            // A tooltip already enabled stays on only if the graph's tip budget accepts this
            // model's row count.
            if (plot.isTooltipEnabled()) {
                plot.setTooltipEnabled(graph.updateTipMax(m.getRowCount()));
            }

            // All role mapping must be finished before this call, and validity is checked right
            // after it; invalid data removes the plot with the zero-thickness warning.
            plot.setModel(crd);

            if (plot.isDataValid() == false) {
                graph.removeNamedGraph(plot);
                StatGraph.printWarning(RB.getStringResource(RB_KEY, "zerothickness.txt"));
                return false;
            }

            {
                // line join parsing
                str = elem.getAttribute("lineJoin");
                // MITER, ROUND and BEVEL map to 1, 2 and 0; an unknown value reports an error and
                // keeps the current style.
                if(str.length() > 0){                    
                    if (str.equalsIgnoreCase("MITER")) {
                        plot.setLineJoinStyle(1);
                    } else if (str.equalsIgnoreCase("ROUND")) {
                        plot.setLineJoinStyle(2);
                    } else if (str.equalsIgnoreCase("BEVEL")) {
                        plot.setLineJoinStyle(0);
                    } else {
                        StatGraph.printOptionError("lineJoin", str);
                    }
                }
            }

            // An explicit value wins. When absent, CAS data or this plot type picks the order from
            // orientation, and otherwise the plot's current order is kept.
            str = elem.getAttribute("connectOrder");
            if(str.length() > 0){
                if (str.equalsIgnoreCase("xAxis")) {
                    plot.setConnectOrder(1);
                } else if (str.equalsIgnoreCase("xValues")) {
                    plot.setConnectOrder(0);
                } else if (str.equalsIgnoreCase("yAxis")) {
                    plot.setConnectOrder(2);
                } else {
                    StatGraph.printOptionError("CONNECTORDER", str);
                }
            }else if(graph.isCASData() || plot.getPlotType() == 5){
              if ( plot.isVerticalFill()){
                plot.setConnectOrder(1);
              } else {
                plot.setConnectOrder(2);
              }
            }

            // Precedence is cycling attributes first, then "Fit" for computed statements, then
            // GraphDataStyleDefault. The chosen name seeds the marker, marker fill and data line
            // style defaults.
            String contextName;
            {
                if (graph.style.isCycleAttrs()) {
                    contextName = graph.style.getContextName();
                } else if (isComputedPlot(elem)){
                    contextName = "Fit";
                } else {
                    contextName = "GraphDataStyleDefault";
                }
                plot.setContextName(contextName);
            }

            // The MarkerAttrs child overrides the style defaults. Minimum and maximum marker size
            // both take the single size, so markers are not scaled, and the marker scale is set to
            // 0.
            if (hasMarkers) {
                MarkerAttrs ms = new MarkerAttrs();
                GraphStyle.setDefaultMarkerStyle(graph, mrkAttr, ms, contextName);
                if (markerElem != null) {
                    StatGraph.parseMarkerAttrs(graph, markerElem, ms);
                }

                plot.setDefaultMarkerColor(ms.getColor());
                plot.setMarkerTransparency(ms.getTransparency());
                plot.setDefaultMarkerShape((short) ms.getShape());
                plot.setDefaultMarkerWeight(ms.getWeight());
                plot.setMinMarkerSize(ms.getSize());
                plot.setMaxMarkerSize(ms.getSize());
                plot.setDefaultMarkerScale(0.0d);

                if (filledOutlinedMarker) {
                    // check if color or outline color is set
                    if (!groupedMarkerColor && (mrkAttr.length() > 0 || (markerElem != null && markerElem.hasAttribute("color")))) {
                        plot.setUseMarkerAttrsColor(true);
                    }

                    if (mrkOutlineAttr.length()>0 || (markerOutlineElem!=null && markerOutlineElem.hasAttribute("color"))) {
                        plot.setUseMarkerOutlineAttrsColor(true);
                    }

                    // determine if we need to set the marker outline line thickness
                    if (mrkOutlineAttr.length()>0 || (markerOutlineElem!=null && markerOutlineElem.hasAttribute("thickness"))) {
                        plot.setUseMarkerOutlineAttrsThickness(true);
                    }

                    // Re-read from the element; the value matches the one read earlier.
                    mrkFillAttr = elem.getAttribute("markerFillAttrs");
                    GraphStyle.setDefaultFillStyle(graph, mrkFillAttr, plot.getMarkerFillStyle(), contextName);
                    if (markerFillElem != null) {
                        StatGraph.parseFillAttrs(graph, markerFillElem, plot.getMarkerFillStyle());
                    }

                    mrkOutlineAttr = elem.getAttribute("markerOutlineAttrs");
                    // Outline defaults always come from the Outlines style, not from the context
                    // name chosen above.
                    GraphStyle.setDefaultLineStyle(graph, mrkOutlineAttr, plot.getMarkerOutlineStyle(), "Outlines");

                    if (markerOutlineElem != null) {
                        StatGraph.parseLineAttrs(graph, markerOutlineElem, plot.getMarkerOutlineStyle());
                    }
                }
            } else {
                plot.setDefaultMarkerShape((short) -1);
            }

            plot.setJoinVisible(true);

            // parse line style
            GraphStyle.setDefaultDataLineStyle(graph, lineAttr, plot.getLineStyle(), contextName);
            if (lineElem != null) {
                StatGraph.parseLineAttrs(graph, lineElem, plot.getLineStyle());
            }

            // A grouped plot with a fixed line colour but no fixed marker colour draws its markers
            // in the line colour, replacing the marker colour set above.
            if (groupVarID.length()>0 && StatGraph.isBundleAttributeFixed(elem, "lineAttrs", "color") && !StatGraph.isBundleAttributeFixed(elem, "markerAttrs", "color")) {
                plot.setDefaultMarkerColor(plot.getLineStyle().getColor());
            }

            // The fill style default uses the graph style's current context name rather than the
            // local contextName.
            if (plot.isFillOn()) {
                // set up style for fill style                              
                GraphStyle.setDefaultDataFillStyle(graph, fillAttr, plot.getFillStyle(), graph.style.getContextName());

                if (fillElem != null) {
                    StatGraph.parseFillAttrs(graph, fillElem, plot.getFillStyle());
                }
            }

            // Only "true" turns on skipping at missing values; otherwise the plot's setting is
            // unchanged.
            str = elem.getAttribute("break");
            if (str.equalsIgnoreCase("true")) {
                plot.setSkipMiss(true);
            }

            // data label text style
            if (labelVisible) {
                GraphStyle.setDefaultTextStyle(graph, elem.getAttribute("dataLabelAttrs"), plot.getLabelStyle(), "DataText");

                // If we are not grouped, then we default our label font color-attribute
                // to match the default line color
                if (groupVarID.length() <= 0 && !plot.isMultiResponse()
                        || StatGraph.isBundleAttributeFixed(elem, "dataLabelAttrs", "color")) {
                    if (graph.style.isCycleAttrs()) {
                        plot.getLabelStyle().setColor(plot.getLineStyle().getColor());
                    }
                    plot.setUseLabelColor(true);
                }

                // The DataLabelAttrs child is applied last and overrides the defaults.
                if (labelElem != null) {
                    StatGraph.parseTextAttrs(graph, labelElem, plot.getLabelStyle());
                }

                str = elem.getAttribute("dataLabelFormat");
                if(str.length() > 0){
                    // A format string, when present, is turned into a SASFormat used for the label
                    // values.
                    plot.setLabelFormat(SASFormat.getInstance(str));
                }            
            }
            
            // With SA labeling the series is protected only when the weight map gives OBSTACLE a
            // positive weight; otherwise it is protected exactly when data labels are visible.
            if (graph.isSALabeling()){
                //Set Protected Series for SA Labeling
                plot.setProtectedSeries (
                    SALabeling.getWeight( 
                        graph.getSAWeightMap(), 
                        "OBSTACLE" ) > 0.0);            
            } else {
                plot.setProtectedSeries( labelVisible );       
            }

            str = elem.getAttribute("curveLabelLocation");
            // INSIDE gives 0 and OUTSIDE gives 1, but OUTSIDE falls back to 0 with a note under a
            // lattice layout. Anything else also gives 0, with an error when non-empty.
            if (str.equalsIgnoreCase("INSIDE")) {
                plot.setCurveLabelLocation(0);
            } else if (str.equalsIgnoreCase("OUTSIDE")) {
                // Only allow outside location if not underlattice.
                if (BandParser.isUnderLatticeLayout(elem)) {
                    plot.setCurveLabelLocation(0);
                    str = RB.getStringResource(RB_KEY, "outsidelabel.txt");
                    StatGraph.printNote(str);
                } else {
                    plot.setCurveLabelLocation(1);
                }
            } else {
                // default is INSIDE
                plot.setCurveLabelLocation(0);
                if (str.length() > 0) {
                    // error
                    StatGraph.printOptionError("CURVELABELLOCATION", str);
                }
            }

            // get curve label position
            str = elem.getAttribute("curveLabelPosition");
            // MIN and MAX apply to any location, START and END only to inside, and AUTO only to
            // outside. Everything else falls back to the caller's auto position when outside and
            // to 3 when inside; any non-empty value reaching that branch, such as START with
            // OUTSIDE, reports an error.
            if (str.equalsIgnoreCase("MIN")) {
                plot.setCurveLabelPosition(0);
            } else if (str.equalsIgnoreCase("MAX")) {
                plot.setCurveLabelPosition(1);
            } else if (str.equalsIgnoreCase("START") && (plot.getCurveLabelLocation() == 0)) {
                plot.setCurveLabelPosition(2);
            } else if (str.equalsIgnoreCase("END") && (plot.getCurveLabelLocation() == 0)) {
                plot.setCurveLabelPosition(3);
            } else if ( str.equalsIgnoreCase("AUTO") && (plot.getCurveLabelLocation() == 1)) {
                plot.setCurveLabelPosition(autoCurveLabelPosition);
            } else {
                if ( plot.getCurveLabelLocation() == 1 ){
                    plot.setCurveLabelPosition(autoCurveLabelPosition);                    
                }else{
                    // AUTO for inside, END and default
                    plot.setCurveLabelPosition(3);
                }

                if (str.length() > 0) {
                    StatGraph.printOptionError("CURVELABELPOSITION", str);
                }
            }
            
            // Curve label text starts from ValueText. The cycled line colour is copied before the
            // CurveLabelAttrs child, so an explicit child colour still wins.
            if (plot.isCurveLabeled()) {
                GraphStyle.setDefaultTextStyle(graph, elem.getAttribute("curveLabelAttrs"), plot.getCurveLabelStyle(), "ValueText");
                if (graph.style.isCycleAttrs()) {
                    // sync curve label color and line color
                    plot.getCurveLabelStyle().setColor(plot.getLineStyle().getColor());
                }

                if (curveLabelElem != null) {
                    StatGraph.parseTextAttrs(graph, curveLabelElem, plot.getCurveLabelStyle());
                }

                // If we are not grouped, then we default our label font color-attribute
                // to match the default line color
                if (groupVarID.length() <= 0 || StatGraph.isBundleAttributeFixed(elem, "curveLabelAttrs", "color")) {
                    plot.setUseCurveLabelColor(true);
                }
            }

            // selectedColor
            ScatterParser.parseSelectionColor( plot, graph );

            ScatterParser.parseLabelVisibles( plot, elem );

            // The style's counters are saved before any encoder is built. Each discrete encoder
            // block rewinds the context count to this saved value, so all of them start cycling at
            // the same place, and resetToCurrentCounters restores the saved state at the end.
            graph.style.recordCurrentCounters();
            int contextCount = graph.style.getContextCount();
            
            // Stays -1 unless the discrete line colour encoder runs; the marker colour block uses
            // it to restart contrast colours from the same index as the lines.
            int startContrastColorIndex = -1;
            // Line colour gets an encoder when the role is available, or for a multi-response plot
            // with no fixed line colour. A gradient uses a continuous colour model, and the
            // discrete encoder is told whether colour came from an explicit group.
            if (crd.isAvailable(Roles.LINECOLOR) || (plot.isMultiResponse() && nonDefinedLineColor)) {
                if ( plot.isGradientLineColor()){
                    ColorEncoder encoder =
                        StatGraph.parseColorModelOpt((byte) 17, graph, elem, plot, plot.getDataTransparency());
                    if ( encoder != null )
                        plot.setEncoder((byte) 17, encoder);
                } else {
                    graph.style.setContextCount(contextCount);
                    startContrastColorIndex = graph.style.contrastColorCnt;
                    LayoutOverlayParser.setDiscreteEncoder(graph, plot, (byte) 17, !groupedLineColor);                
                }
            }

            // Line pattern encoding also starts from the saved context count.
            if (crd.isAvailable(Roles.LINE) || (plot.isMultiResponse() && nonDefinedLine)) {
                graph.style.setContextCount(contextCount);
                LayoutOverlayParser.setDiscreteEncoder(graph, plot, (byte) 15, !groupedLinePattern);
            }

            // Marker colours start from the same context count and, when set, the same contrast
            // index as the line colours, so line and marker colours match for a group.
            if (crd.isAvailable(Roles.SHAPECOLOR) || (plot.isMultiResponse() && (nonDefinedShapeColor || filledOutlinedMarker))) {

                if ( plot.isGradientMarkerColor()){
                    ColorEncoder encoder =
                        StatGraph.parseColorModelOpt((byte) 16, graph, elem, plot, plot.getMarkerTransparency());
                    if ( encoder != null )
                        plot.setEncoder((byte) 16, encoder);
                } else {
                    graph.style.setContextCount(contextCount);
                    
                    //added check for start context color. 
                    if ( startContrastColorIndex >= 0 ){
                        graph.style.contrastColorCnt = startContrastColorIndex;
                    }
                    LayoutOverlayParser.setDiscreteEncoder(graph, plot, (byte) 16, plot.getMarkerTransparency(), !groupedMarkerColor);
                }
            }

            // Marker fill colour encoding passes the marker transparency and the same group flag
            // as marker colour.
            if (crd.isAvailable(Roles.SHAPEFILLCOLOR) || (plot.isMultiResponse() && nonDefinedShapeFillColor )) {
                graph.style.setContextCount(contextCount);
                LayoutOverlayParser.setDiscreteEncoder(graph, plot, (byte) 24, plot.getMarkerTransparency(), !groupedMarkerColor);
            }

            // Marker symbols start cycling from the saved context count as well.
            if (crd.isAvailable(Roles.SHAPE) || (plot.isMultiResponse() && nonDefinedShape)) {
                graph.style.setContextCount(contextCount);
                LayoutOverlayParser.setDiscreteEncoder(graph, plot, (byte) 6, !groupedMarkerSymbol);
            }

            // The four error roles get continuous encoders and do not touch the context count.
            if (crd.isAvailable(Roles.XUERROR)) {
                LayoutOverlayParser.setContinuousEncoder(graph, plot, (byte) 7);
            }

            if (crd.isAvailable(Roles.XLERROR)) {
                LayoutOverlayParser.setContinuousEncoder(graph, plot, (byte) 8);
            }

            if (crd.isAvailable(Roles.YUERROR)) {
                LayoutOverlayParser.setContinuousEncoder(graph, plot, (byte) 9);
            }

            if (crd.isAvailable(Roles.YLERROR)) {
                LayoutOverlayParser.setContinuousEncoder(graph, plot, (byte) 10);
            }

            // When an index variable drives any role, the context count is rewound once more
            // before the counters are restored.
            if(LayoutOverlayParser.isIndexVarAssigned(crd)){
                graph.style.setContextCount(contextCount);
            }
            graph.style.resetToCurrentCounters();

            // The vertex check runs only when warnings are not suppressed.
            if ( !StatGraph.suppressWarningMsg) {

                // determine if there are too many vertices for a linepattern to deal with
                int maxVertices = plot.getMaxVerticesPerGroup(graph.linePatternOBSMax);
                // A group with more vertices than the line-pattern limit removes the plot; the
                // warning shows the statement and the vertex count rounded by roundToNextHundreds.
                if (maxVertices > graph.linePatternOBSMax) {
                    graph.removeNamedGraph(plot);
                    Message msg = new Message(RB.getStringResource(RB_KEY, "linepatternmax.fmt.txt"));
                    StatGraph.printWarning(msg.toString(elem.getAttribute("_stmt").toUpperCase(), String.valueOf(StatGraph.roundToNextHundreds(maxVertices))), false);
                    return false;
                }
            }
    }

    return true;
}

/**
 * The answer depends on the discreteness flags set during load, so it must be called after they
 * are assigned; either discrete axis is enough.
 */
static boolean isDiscreteOffsetSupported(ScatterOverlay plot){

  // if this is a discrete plot, the attribute works
  if ( (plot.isDiscreteX() || plot.isDiscreteY()) )    return true;

  return false;
}

/**
 * The statement is read from "_stmt" and compared ignoring case against four names. The result is
 * used both to refuse discrete axes and to choose the Fit context.
 */
static boolean isComputedPlot(Element elem){

    String str = elem.getAttribute("_stmt");
    if (str.equalsIgnoreCase("DensityPlot") ||
        str.equalsIgnoreCase("LoessPlot") ||
        str.equalsIgnoreCase("RegressionPlot") ||
        str.equalsIgnoreCase("PBSplinePlot"))
    {
            return true;
    }
    return false;
}
}
