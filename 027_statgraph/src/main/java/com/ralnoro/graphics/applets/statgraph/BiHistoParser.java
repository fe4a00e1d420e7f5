/*
 * Builds a bivariate histogram overlay from an XML element and its graph's data. The two-argument
 * load reuses the overlay the graph already holds for the element or creates a new one, and it
 * returns null when configuration fails. The three-argument load resolves x, y and z in the data
 * set named by x and rejects the overlay unless all three pass the variable checks. It then maps
 * the columns to roles, wraps the model in a CRD with the where filter, and applies the
 * bin-position, axis, label, display and fill or outline options. getVariableTypes repeats the
 * variable checks without building anything and reports a linear axis for each of the three
 * variables.
 */
package com.ralnoro.graphics.applets.statgraph;

import com.ralnoro.graphics.applets.statgraph.sgchart.attrs.FillAttrs;
import com.ralnoro.graphics.applets.statgraph.sgchart.data.CRD;
import com.ralnoro.graphics.applets.statgraph.sgchart.data.DataModel;
import com.ralnoro.graphics.applets.statgraph.sgchart.data.RoleColumnMap;
import com.ralnoro.graphics.applets.statgraph.sgchart.data.Roles;
import com.ralnoro.graphics.applets.statgraph.sgchart.overlays.BiVarHistogramOverlay;

import org.w3c.dom.Element;

public final class BiHistoParser {

    public static final String RB_KEY = "BiHistoParser.";

    public static BiVarHistogramOverlay load(StatGraph graph, Element elem) {
        BiVarHistogramOverlay bih = (BiVarHistogramOverlay)graph.getObjectFromElement(elem);
        if(bih == null)
            bih = new BiVarHistogramOverlay();
        // The overlay is returned only when configuration succeeds; on failure the caller gets
        // null.
        return load(graph, bih, elem) ? bih : null;
    }

    public static boolean load(StatGraph graph, BiVarHistogramOverlay bih, Element elem) {
        graph.addSupportedGraph();
        LayoutOverlayParser.parseGraphOpts(graph, elem, bih);

        String value = elem.getAttribute("primary");
        bih.setPrimary(value.equalsIgnoreCase("true"));
        value = elem.getAttribute("x");
        // Only the x attribute names the data set; y and z are looked up as columns in that same
        // model.
        String dataName = StatGraph.getDataName(value);
        String xVarID = StatGraph.getVarID(value);

        value = elem.getAttribute("y");
        String yVarID = StatGraph.getVarID(value);

        value = elem.getAttribute("z");
        String zVarID = StatGraph.getVarID(value);

        DataModel model = graph.getData(dataName);

        RoleColumnMap map = new RoleColumnMap();
        int xcol = model.getColumn(xVarID);
        int ycol = model.getColumn(yVarID);
        int zcol = model.getColumn(zVarID);

        // On any failed check the overlay is removed from the graph's named graphs and false is
        // returned; checks stop at the first failing variable.
        if(!StatGraph.checkVariable("X", model.getColumnLabel(xcol), Double.class,1,true)) {
            graph.removeNamedGraph(bih);
            return false;
        } else if(!StatGraph.checkVariable("Y", model.getColumnLabel(ycol), Double.class,1,true)) {
            graph.removeNamedGraph(bih);
            return false;
        } else if(!StatGraph.checkVariable("Z", model.getColumnLabel(zcol), Double.class,0,false, 1,true)) {
            graph.removeNamedGraph(bih);
            return false;
        }

        // roles: 13 = x, 24 = y, 2 = count
        map.map(Roles.MIDPOINT, xcol);
        map.map(Roles.MIDPOINT2, ycol);
        map.map(Roles.RESPONSE, zcol);

        // With CAS data the overlay presorts its input.
        if(graph.casData) {
            bih.setPresortData(true);
        }

        //make a composition of the model
        CRD crd = new CRD();
        // Source model and role map must be set on the CRD before parseWhere adds any filtering to
        // it.
        crd.setSrcModel(model);
        crd.setSrcMap(map);

        LayoutOverlayParser.parseWhere(graph, crd, bih);

        // bin value positions: 0 = midpoints, 1 = left points, 2 = right points
        value = elem.getAttribute("xValues");
        // An absent xValues keeps the overlay's default. An unknown value such as "CENTER" sets
        // midpoints (0) and prints an XVALUES option error.
        if (value.length()>0) {
            if (value.equalsIgnoreCase("LEFTPOINTS")) {
                bih.setXValues((byte) 1);
            } else if (value.equalsIgnoreCase("RIGHTPOINTS")) {
                bih.setXValues((byte) 2);
            } else if (value.equalsIgnoreCase("MIDPOINTS")) {
                bih.setXValues((byte) 0);
            } else {
                bih.setXValues((byte) 0);
                StatGraph.printOptionError("XVALUES", value);
            }
        }

        // Same rules as xValues, applied to the y bins.
        value = elem.getAttribute("yValues");
        if (value.length()>0) {
            if (value.equalsIgnoreCase("LEFTPOINTS")) {
                bih.setYValues((byte) 1);
            } else if (value.equalsIgnoreCase("RIGHTPOINTS")) {
                bih.setYValues((byte) 2);
            } else if (value.equalsIgnoreCase("MIDPOINTS")) {
                bih.setYValues((byte) 0);
            } else {
                bih.setYValues((byte) 0);
                StatGraph.printOptionError("YVALUES", value);
            }
        }

        value = elem.getAttribute("binAxis");
        // Only an explicit "false" turns the bin axis off; any other value, including absent,
        // keeps the default.
        if (value.equalsIgnoreCase("false"))
            bih.setBinAxis(false);

        value = elem.getAttribute("endLabels");
        // Only an explicit "true" turns end labels on.
        if (value.equalsIgnoreCase("true"))
            bih.setEndLabels(true);

        bih.setModel(crd);

        // BIHISTOGRAM METHOD ONLY CODE

        value = elem.getAttribute("display");
        // Display rules: an empty value or "standard" gives fill only, and "all" gives fill and
        // outline. Otherwise the value is a list starting from both off, so "outline fill" gives
        // both and "outline" gives outline only. An unknown token resets to fill only, prints a
        // DISPLAY error and ignores the tokens after it, so "outline bogus" ends as fill only.
        if ( value.length() > 0 &&
            (!value.equalsIgnoreCase("all") && !value.equalsIgnoreCase("standard"))) {
            bih.setEdgeOn(false);
            bih.setFillOn(false);
            String[] opts = StatGraph.parseList2String(value);
            for (int i=0;i<opts.length;i++) {
                if (opts[i].equalsIgnoreCase("outline"))
                    bih.setEdgeOn(true);
                else if (opts[i].equalsIgnoreCase("fill"))
                    bih.setFillOn(true);
                else {
                    bih.setEdgeOn(false);
                    bih.setFillOn(true);
                    StatGraph.printOptionError("DISPLAY", opts[i]);
                    break;
                }
            }
        } else if (value.equalsIgnoreCase("all")) {
            bih.setEdgeOn(true);
            bih.setFillOn(true);
        } else {
            bih.setEdgeOn(false);
            bih.setFillOn(true);
        }

        // graph.style must already be non-null here; its context name is stored on the overlay and
        // used for the default fill below.
        String contextName = graph.style.getContextName();
        bih.setContextName(contextName);

        if(bih.isFillOn()) {
            FillAttrs fillStyle = bih.getFillStyle();
            // Default fill comes from the fillAttrs attribute and the overlay's context; a nested
            // FillAttrs element then overrides it.
            GraphStyle.setDefaultDataFillStyle(graph, elem.getAttribute("fillAttrs"), fillStyle, bih.getContextName());
            Element fillAttrsElem;
            if((fillAttrsElem = StatGraph.getOptionAttrsElement(elem, "FillAttrs"))!= null) {
                StatGraph.parseFillAttrs(graph, fillAttrsElem, fillStyle);
            }
        }

        if(bih.isEdgeOn()) {
            // The outline default uses the fixed "Outlines" context rather than the overlay's
            // context name.
            GraphStyle.setDefaultLineStyle(graph, elem.getAttribute("outlineAttrs"), bih.getEdgeStyle(), "Outlines");
            Element outlineAttrsElem;
            if ((outlineAttrsElem = StatGraph.getOptionAttrsElement(elem,"OutlineAttrs"))!= null) {
                StatGraph.parseLineAttrs(graph, outlineAttrsElem, bih.getEdgeStyle());
            }
        }

        return true;
    }

    // ---------------------------------------------------------------------------------------
    // This method examines the variables referenced in the data statement for the BIHISTOGRAM
    // statement. A variable list is returned giving the type of each variable. If there
    // is any problem with the data then null is returned.
    // ---------------------------------------------------------------------------------------
    protected static int[] getVariableTypes(StatGraph graph, Element elem) {

        // Index 0, 1 and 2 hold the axis types for x, y and z.
        int[] types = new int[3];

        String value = elem.getAttribute("x");
        String dataName = StatGraph.getDataName(value);
        String xVarID = StatGraph.getVarID(value);

        value = elem.getAttribute("y");
        String yVarID = StatGraph.getVarID(value);

        value = elem.getAttribute("z");
        String zVarID = StatGraph.getVarID(value);

        DataModel model = graph.getData(dataName);

        RoleColumnMap map = new RoleColumnMap();
        int xcol = model.getColumn(xVarID);
        int ycol = model.getColumn(yVarID);
        int zcol = model.getColumn(zVarID);

        // The first failing variable makes the method return null at once, leaving the later
        // variables unchecked.
        if(!StatGraph.checkVariable("X", model.getColumnLabel(xcol), Double.class,1,true)) {
            return null;
        }
        types[0] = LayoutOverlayParser.LINEAR_AXIS;

        if(!StatGraph.checkVariable("Y", model.getColumnLabel(ycol), Double.class,1,true)){
            return null;
        }
        types[1] = LayoutOverlayParser.LINEAR_AXIS;

        if(!StatGraph.checkVariable("Z", model.getColumnLabel(zcol), Double.class,0,false, 1,true)) {
            return null;
        }
        types[2] = LayoutOverlayParser.LINEAR_AXIS;

        // When returned, all three entries are LINEAR_AXIS, because each is set only after its
        // variable passes its check.
        return types;

    }
}
