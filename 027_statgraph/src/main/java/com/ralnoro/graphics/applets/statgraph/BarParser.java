/*
 * Turns one bar-chart element of a DOM tree into a configured BarOverlay for a StatGraph. The
 * two-argument load finds or creates the overlay, then the three-argument load runs one long pass
 * over the element: category, display flags, one or several responses, color statistic, group,
 * statistic, error bars, target, labels, baseline, widths, binning, skins, order, styles and
 * finally color encoders. Roles are collected in a RoleColumnMap and wrapped with the source
 * DataModel in a CRD, which later steps query and which is handed to the overlay. Each rejected
 * bar is passed to graph.removeNamedGraph before false is returned. getVariableTypes reports axis
 * types from the x and y attributes, transposeData reshapes several responses into one new data
 * model with CATEGORY, RESPONSE and GROUP columns, and isUnderDataMatrix checks the element's
 * parent.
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
import com.ralnoro.graphics.applets.statgraph.sgchart.overlays.BarOverlay;
import com.ralnoro.text.Message;
import com.ralnoro.text.SASDateTimeFormat;
import com.ralnoro.text.SASFormat;

import java.awt.Color;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * BarParser reads bar chart elements and sets up a BarOverlay.
 *
 * All the information is taken from the element, the role mapping is set up in
 * a CRD, and the needed information is passed on by setting it in the overlay.
 */

public final class BarParser {
    /**
     * Prefix joined to keys such as "errorbar.txt" or "target.fmt.txt" when this class looks up
     * the text of the notes it prints.
     */
    public static final String RB_KEY = "BarParser.";

    /**
     * Reuses the overlay already tied to the element, or makes a fresh one, and lets the
     * three-argument load fill it in; callers get null instead of an overlay whenever that parse
     * rejects the bar, so they must check for null.
     */
    public static BarOverlay load(StatGraph graph, Element elem) {

        // The cast means an object of another type stored for this element raises
        // ClassCastException here; a null result simply means no overlay exists yet.
        BarOverlay bar = (BarOverlay) graph.getObjectFromElement(elem);

        if(bar == null) {
            bar = new BarOverlay();
        }

        // Every false return of the other load has already handed the overlay to
        // graph.removeNamedGraph, so this method only has to translate the flag into a null
        // result.
        if (!load(graph, bar, elem))
            return null;
        else
            return bar;
    }

    /**
     * This procedure parses a bar chart element.
     */
    
    public static boolean load(StatGraph graph, BarOverlay bar, Element elem) {

        /* indicate there's a supported Graph statement in SAS code */
        graph.addSupportedGraph();

        /* parse the Group/Overlay related common options */
        LayoutOverlayParser.parseGraphOpts(graph, elem, bar);

        /* we need to know if it's primary by now */
        String str = elem.getAttribute("primary");
        // getAttribute gives an empty string for a missing attribute, so an absent primary
        // attribute makes the bar non-primary; the comparison ignores case, so "TRUE" also counts.
        bar.setPrimary(str.equalsIgnoreCase("true"));

        /* If it is under a data matrix, then it should be weighted by categories. */
        if (isUnderDataMatrix(elem)) {
            // Only ever switches the weighting on; a reused overlay that was weighted earlier
            // keeps that setting even when the element is no longer under such a parent.
            bar.setWeightedByCategories(true);
        }

        /******************************************************************
         * CATEGORY VAR 
         ******************************************************************/
        
        /* Grab the category variable from category or x option. If not valid, stop the routine */
        str = elem.getAttribute("category");
        // The role name follows whichever attribute supplied the variable, so checkVariable
        // messages and addRole both say X when only the x attribute was given; category wins when
        // both are present.
        String categoryRoleName = "CATEGORY";
        if (str.length() == 0) {
            str = elem.getAttribute("x");
            categoryRoleName = "X";
        }

        /*
         * After being validated, all the variable names are in data.var format.  We
         * need to get dataname and varID separately. Then find the specific DataModel
         * based on the dataname. All the subsequent variable (mapping, available)
         * checking will be based on this DataModel. i.e. X (category) in Data1 , Y
         * (response) from Data2 won't be possible
         */
        String dataName = StatGraph.getDataName(str);
        // Variable references come as data name plus variable ID; the two parts are split so the
        // right model can be chosen and the column found inside it.
        String xVarID = StatGraph.getVarID(str);
        // The OLAP model is looked up first and the plain data model is the fallback; every later
        // column lookup in this method uses this one model m.
        DataModel m = graph.getOLAPModel(dataName);
        if (m == null) {
            m = graph.getData(dataName);
        }

        /* setup necessary mapping in CRD */
        RoleColumnMap map = new RoleColumnMap();
        
        // In OLAP mode roles are mapped by variable ID string and no validation is done; otherwise
        // the column index is resolved and must pass checkVariable before it is mapped.
        if(StatGraph.isOLAP()) {
            map.map(Roles.CATEGORY, xVarID);
        }
        else {
            //pick out the specific DataModel by dataname
            int xcol = m.getColumn(xVarID);
            // Category can be Double or String
            if (StatGraph.checkVariable(categoryRoleName, m.getColumnLabel(xcol), null,
                    1, true) == false) {
                // A category that fails the check ends the parse before any display flag is
                // touched, so the overlay is left with only the generic options parsed above.
                graph.removeNamedGraph(bar);
                return false;
            }
            map.map(Roles.CATEGORY, xcol);
            // The role is recorded under the same name used for the check, CATEGORY or X, along
            // with the column's metadata.
            bar.addRole(categoryRoleName, m.getColumnLabel(xcol));
       }

        /*******************************************************************
         * DISPLAY OPTIONS
         *******************************************************************/
        
        /* First look at DISPLAY option, set bar chart on/off flags. */
        str = elem.getAttribute("display");
        // An empty value or "standard" falls through to the style file; "all" turns all four flags
        // on; any other value first clears all four and then turns on only the listed ones, so
        // ["outline","connect"] gives edge and connect on, fill and pattern off.
        if (str.length() > 0 && str.equalsIgnoreCase("standard") == false) {
            String[] opts;
            if (str.equalsIgnoreCase("all")) {
                bar.setEdgeOn(true);
                bar.setFillOn(true);
                bar.setFillPatternOn(true);
                bar.setConnectOn(true);
            }
            else {
                bar.setEdgeOn(false);
                bar.setFillOn(false);
                bar.setFillPatternOn(false);
                bar.setConnectOn(false);
                // Tokens are matched without regard to case, and each recognised token only
                // switches its own flag on.
                opts = StatGraph.parseList2String(str);
                for (int i = 0; i < opts.length; i++) {
                    if (opts[i].equalsIgnoreCase("outline")) {
                        bar.setEdgeOn(true);
                    }
                    else if (opts[i].equalsIgnoreCase("fill")) {
                        bar.setFillOn(true);
                    }
                    else if (opts[i].equalsIgnoreCase("fillPattern")) {
                        bar.setFillPatternOn(true);
                    }
                    else if (opts[i].equalsIgnoreCase("connect")) {
                        bar.setConnectOn(true);
                    }
                    else {
                        /*
                         * if catch an invalid option, set all the bar chart element flag to default.
                         */
                        bar.setEdgeOn(true);
                        // An unknown token resets the flags to edge and fill on, pattern and
                        // connect off, and the break drops the rest of the list: for
                        // ["fill","bogus","connect"] the connect token is never seen and one error
                        // is printed for "bogus".
                        bar.setFillOn(true);
                        bar.setFillPatternOn(false);
                        bar.setConnectOn(false);
                        StatGraph.printOptionError("DISPLAY", opts[i]);
                        break;
                    }
                }
            }
        }
        else {
            /* look in style file */
            str = graph.style.getStyleAttribute("Bar", "displayOpts");
            // Style-file values are parsed like the explicit option, but unknown tokens are
            // silently skipped here instead of raising an error or resetting the flags.
            if (str != null) {
                bar.setEdgeOn(false);
                bar.setFillOn(false);
                bar.setFillPatternOn(false);
                bar.setConnectOn(false);
                String[] opts = StatGraph.parseList2String(str);
                for (int i = 0; i < opts.length; i++) {
                    if (opts[i].equalsIgnoreCase("outline")) {
                        bar.setEdgeOn(true);
                    }
                    else if (opts[i].equalsIgnoreCase("fill")) {
                        bar.setFillOn(true);
                    }
                    else if (opts[i].equalsIgnoreCase("fillPattern")) {
                        bar.setFillPatternOn(true);
                    }
                    else if (opts[i].equalsIgnoreCase("connect")) {
                        bar.setConnectOn(true);
                    }
                }
                // neither outline nor fill set: turn both on
                if (!bar.isEdgeOn() && !bar.isFillOn()) {
                    // Keeps at least one visible part: a style listing only "connect" would
                    // otherwise leave bars with neither outline nor fill.
                    bar.setEdgeOn(true);
                    bar.setFillOn(true);
                }
            }
            else {
                /* Set the default Bar chart element flag to true */
                bar.setEdgeOn(true);        // outline
                // Without a style entry only edge and fill are forced on; fill pattern and connect
                // keep whatever the overlay already held.
                bar.setFillOn(true);        // fill
            }
        }

        /*************************************************************
         * RESPONSE VAR(s)
         *************************************************************/

        boolean validResponse = true; // in case of badfmt
        // Set only when a group role is actually mapped; it later gates group100, error bars,
        // targets, labels, baseline, widths and the discrete encoders.
        boolean gotGroup = false;
        boolean gradientColor = false;
        // Stays empty when no response is given, which later blocks the category-order role and
        // any target.
        String yVarID = "";

        // check for multiple response statements
        Element rElem = StatGraph.getOptionAttrsElement(elem, "ResponseVars");
        // Takes the multi-response path whenever a ResponseVars element holds anything other than
        // exactly one value, including zero values; a single value is handled by the
        // single-response branch instead.
        if (rElem != null && StatGraph.parseStringValueList(rElem, "Value").length != 1) {
            String[] multiResponseVars = StatGraph.parseStringValueList(rElem, "Value");
            int cnt = 0;
            // Accepted responses get consecutive role numbers starting at 610, because cnt grows
            // only after a mapping: for A valid, B failing, C valid, A maps to 610 and C to 611
            // with cnt 2. In OLAP mode no check is made, so each non-empty ID is mapped.
            for (int i = 0; i < multiResponseVars.length; i++) {
                str = multiResponseVars[i];
                yVarID = StatGraph.getVarID(str);
                // Entries with an empty variable ID are skipped without using up a role number.
                if (yVarID.length() > 0) {
                    if(StatGraph.isOLAP()) {
                        map.map(610 + cnt, yVarID);
                    }
                    else {
                        int ycol = m.getColumn(yVarID);
                        // checking variable : must be a valid RESPONSE var and it must be 
                        // numeric
                        if (StatGraph.checkVariable("RESPONSE", m.getColumnLabel(ycol),
                                Double.class, 1, true) == false)
                            continue;
                        map.map(610 + cnt, ycol);
                        bar.addRole("MULTI_RESPONSE" + cnt, m.getColumnLabel(ycol));
                    }
                    cnt++;
                }
            }
            // If no response survived the checks the bar cannot be drawn, so it is removed and the
            // parse stops.
            if (cnt == 0) {
                graph.removeNamedGraph(bar);
                return false;
            }
            bar.setResponseCount(cnt);
        } // single response
        else {
            /******************************************************************
             * RESPONSE VAR 
             ******************************************************************/
            
            /* Grab the response variable and validate it */
            str = elem.getAttribute("response");
            String responseRoleName = "RESPONSE";
            // When response is empty, the older y attribute is used only if there is no
            // ResponseVars element, and then the role is named Y; a ResponseVars element with
            // exactly one value supplies the response under the RESPONSE name.
            if (str.length() == 0) {
                // Allow for old-fashioned Y
                if (rElem == null) {
                    str = elem.getAttribute("y");
                    responseRoleName = "Y";
                }
                else {
                    str = StatGraph.parseStringValueList(rElem, "Value")[0];
                }
            }

            yVarID = StatGraph.getVarID(str);
            // With no response variable at all, no RESPONSE role is mapped, which later selects
            // the statistic used for counting categories.
            if (yVarID.length() > 0) {
                if(StatGraph.isOLAP()) {
                    map.map(Roles.RESPONSE, yVarID);
                }
                else {
                    // In OLAP mode the response is mapped by ID without any check, so
                    // validResponse can only become false on this path.
                    int ycol = m.getColumn(yVarID);
                    /*
                     * If the response check fails, the bar is dropped unless the column
                     * type is 1; then the bar is kept, but the response is marked invalid.
                     */
                    if (StatGraph.checkVariable(responseRoleName, m.getColumnLabel(ycol), Double.class,
                            1, true) == false) {
                        // A column whose type is not NUMERIC ends the parse, while a NUMERIC
                        // column that still fails the check stays mapped and is only flagged, so a
                        // target variable can keep the bar alive.
                        if (((ColumnMetadata) m.getColumnLabel(ycol)).getType() != ColumnMetadata.NUMERIC)
                            {
                            graph.removeNamedGraph(bar);
                            return false;
                        }
                        else
                            validResponse = false;
                    }
                    map.map(Roles.RESPONSE, ycol);
                    bar.addRole(responseRoleName, m.getColumnLabel(ycol));
                }
            }
            
            /* INTERNAL: Get the global categoryOrderRole (internal) to sort this variable */
            str = elem.getAttribute("categoryOrderRole");
            // The response column doubles as the category-order role only when the internal option
            // names RESPONSE or Y and the response passed its check.
            if (str.length() > 0 && (str.equalsIgnoreCase("RESPONSE") || str.equalsIgnoreCase("Y"))
                    && yVarID.length() > 0 && validResponse) {
                int scol = m.getColumn(yVarID);
                map.map(Roles.CATEGORYORDER, scol);
                bar.addRole("CATEGORYORDER", m.getColumnLabel(scol));
            }

            /******************************************************************
             * COLOR RESPONSE
             ******************************************************************/
            
            /* Parse colorized bar chart options get the COLORRESPONSE column */
            boolean colorResponse = false;
            str = elem.getAttribute("colorResponse");
            String crVarID = StatGraph.getVarID(str);
            // An empty colorResponse attribute yields an empty ID, so the whole color-response
            // setup is skipped and colorResponse stays false.
            if (crVarID.length() > 0) {
                int crcol = m.getColumn(crVarID);
                if (StatGraph.checkVariable("COLORRESPONSE", m.getColumnLabel(crcol), Double.class,
                        1, false)) {
                    // The display flags must already be final: with fill on the column drives the
                    // fill color role, otherwise the outline color role.
                    colorResponse = true;
                    if (bar.isFillOn() == true)
                        map.map(Roles.COLOR, crcol);
                    else
                        map.map(Roles.LINECOLOR, crcol);
                    bar.addRole("COLORRESPONSE", m.getColumnLabel(crcol));
                    str = elem.getAttribute("colorResponseAttrVar");
                    // The range attribute variable is only attached once the color response itself
                    // has been accepted.
                    if (str.length() > 0)
                        bar.addAttrVar("COLORRESPONSE", graph.getRangeAttrVar(str));
                }
            }
            
            /* INTERNAL: Parse colorized bar chart options get the COLORSTAT statistic */
            str = elem.getAttribute("colorByFreq");
            boolean colorByFreq = str.equalsIgnoreCase("true");

            // Reset to -1 first, so a reused overlay cannot keep an old color statistic; -1 is the
            // value the gradient test below treats as no color statistic.
            bar.setColorStatistic(-1);

            // With a color response, SUM gives 6, MEAN gives 1 and FREQ, PCT or PROPORTION print
            // an error and give 6; with only colorByFreq, FREQ gives 2, PCT 13, PROPORTION 3,
            // while SUM or MEAN print an error and give 2.
            if (colorResponse || colorByFreq) {
                str = elem.getAttribute("colorStat");
                if (str.length() > 0) {
                    if (str.equalsIgnoreCase("SUM")) {
                        if (colorResponse) {
                            bar.setColorStatistic(6);
                        }
                        else {
                            StatGraph.printOptionError("COLORSTAT", str);
                            bar.setColorStatistic(2);
                        }
                    }
                    else if (str.equalsIgnoreCase("MEAN")) {
                        if (colorResponse) {
                            bar.setColorStatistic(1);
                        }
                        else {
                            StatGraph.printOptionError("COLORSTAT", str);
                            bar.setColorStatistic(2);
                        }
                    }
                    else if (str.equalsIgnoreCase("FREQ")) {
                        if (colorResponse) {
                            StatGraph.printOptionError("COLORSTAT", str);
                            bar.setColorStatistic(6);
                        }
                        else {
                            bar.setColorStatistic(2);
                        }
                    }
                    else if (str.equalsIgnoreCase("PCT")) {
                        if (colorResponse) {
                            StatGraph.printOptionError("COLORSTAT", str);
                            bar.setColorStatistic(6);
                        }
                        else {
                            bar.setColorStatistic(13);
                        }
                    }
                    else if (str.equalsIgnoreCase("PROPORTION")) {
                        if (colorResponse) {
                            StatGraph.printOptionError("COLORSTAT", str);
                            bar.setColorStatistic(6);
                        }
                        else {
                            bar.setColorStatistic(3);
                        }
                    }
                    else {
                        // An unrecognised name falls back to the same value as the default for the
                        // current mode and is reported after the value is set.
                        bar.setColorStatistic(colorResponse ? 6 : 2);
                        StatGraph.printOptionError("COLORSTAT", str);
                    }
                }
                else {
                    // When colorStat is absent, only the BarChart statement gets a default; for
                    // other statements the statistic stays -1, so colorByFreq alone then produces
                    // no gradient.
                    if (elem.getAttribute("_stmt").equalsIgnoreCase("BarChart")) {
                        bar.setColorStatistic(colorResponse ? 6 : 2);
                    }
                }
            }

            /******************************************************************
             * GRADIENT COLOR 
             ******************************************************************/
            
            /* Use a gradient color encoder when a color statistic or a color response
             * is in effect; otherwise the bars can only be colored by group.
             */
            gradientColor = bar.getColorStatistic() != -1 || colorResponse;
            // The flag decides below whether the group also drives the color roles and which of
            // the two encoder paths is taken at the end.
            bar.setGradientColor(gradientColor);

            /*
             * If there are too many groups under this variable, drop it.
             */
            str = elem.getAttribute("group");
            // Groups are only read in the single-response branch; in OLAP mode every group role is
            // mapped straight from the ID without a count check.
            if (str.length() > 0) {
                String gVarID = StatGraph.getVarID(str);
                
                if(StatGraph.isOLAP()) {
                    gotGroup = true;
                    map.map(Roles.GROUP, gVarID);
                    map.map(Roles.LINE, gVarID);
                    // With a gradient the color roles already belong to the color response or
                    // statistic, so the group only supplies line, fill pattern and pattern-color
                    // roles.
                    if (gradientColor == false) {
                        map.map(Roles.COLOR, gVarID);
                        map.map(Roles.LINECOLOR, gVarID);
                    }
                    map.map(Roles.FILLPATTERN, gVarID);
                    map.map(Roles.FILLPATTERNCOLOR, gVarID);
                }
                else {
                    // When hasTooManyGroups reports too many values, no group role is mapped and
                    // gotGroup stays false, so the bar is drawn as if no group was given.
                    if (LayoutOverlayParser.hasTooManyGroups(graph, m, StatGraph.getVarID(str), bar.getStmt()) == false) {
                        gotGroup = true;
                        int gcol = m.getColumn(gVarID);
                        map.map(Roles.GROUP, gcol);
                        map.map(Roles.LINE, gcol);
                        if (gradientColor == false) {
                            map.map(Roles.COLOR, gcol);
                            map.map(Roles.LINECOLOR, gcol);
                        }
                        map.map(Roles.FILLPATTERN, gcol);
                        map.map(Roles.FILLPATTERNCOLOR, gcol);
                        bar.addRole("GROUP", m.getColumnLabel(gcol));
                        
                        /* INTERNAL: set include missing group */
                        str = elem.getAttribute("includeMissingGroup");
                        // Only an explicit "false" turns missing groups off; any other value
                        // leaves the overlay's current setting.
                        if (str.length() > 0 && str.equalsIgnoreCase("false")) 
                            bar.setMissingGroupOn(false);

                        // Get attr var mapping
                        str = elem.getAttribute("groupAttrVar");
                        // An explicit groupAttrVar wins; otherwise an internal attribute variable
                        // is built from _originalGroup if the element carries it, else from the
                        // group ID itself.
                        if (str.length() > 0) {
                            bar.addAttrVar("GROUP", graph.getDiscreteAttrVar(str));
                        }
                        else {
                            // Use the internal original group, if present.
                            String originalGroup = elem.hasAttribute("_originalGroup") ? 
                                elem.getAttribute("_originalGroup") : gVarID;                            
                            DAMDatasetParser.addInternalAttrVar(graph, bar, "GROUP", originalGroup);
                        }
                    }
                }
            }

            /* INTERNAL: Get the index variable, if any */
            str = elem.getAttribute("index");
            // The index role is mapped only when both the variable check and checkIndexColumn
            // accept the column; otherwise the index attribute has no effect.
            if (str.length() > 0) {
                String indexVarID = StatGraph.getVarID(str);
                int ii = m.getColumn(indexVarID);
                if (StatGraph.checkVariable("INDEX", m.getColumnLabel(ii), Double.class,
                        2, true, false) && 
                        ScatterParser.checkIndexColumn(m, ii, "INDEX", indexVarID)) {
                    map.map(Roles.GROUPINDEX, ii);
                    bar.addRole("INDEX", m.getColumnLabel(ii));
                }
            }
        }

        /*******************************************************************
         * STATISTIC
         *******************************************************************/
        
        /* Parse the STAT statement */
        str = elem.getAttribute("stat");
        // Mirrors the color-statistic table: with a response or several responses, SUM gives 6,
        // MEAN 1, and FREQ, PCT, PROPORTION or unknown names give 6 with an error; without a
        // response, FREQ gives 2, PCT 13, PROPORTION 3, and SUM, MEAN or unknown names give 2 with
        // an error.
        if (str.length() > 0) {
            if (str.equalsIgnoreCase("SUM")) {
                // In the non-OLAP multi-response case the responses use roles from 610 upwards,
                // not RESPONSE, so isMultiResponse is what sends that case down the response side.
                if (map.isRoleMapped(Roles.RESPONSE) == true || bar.isMultiResponse() == true)
                    bar.setStatistic(6);
                else {
                    StatGraph.printOptionError("stat", str);
                    bar.setStatistic(2);
                }
            }
            else if (str.equalsIgnoreCase("MEAN")) {
                if (map.isRoleMapped(Roles.RESPONSE) == true || bar.isMultiResponse() == true)
                    bar.setStatistic(1);
                else {
                    StatGraph.printOptionError("stat", str);
                    bar.setStatistic(2);
                }
            }
            else if (str.equalsIgnoreCase("FREQ")) {
                if (map.isRoleMapped(Roles.RESPONSE) == true || bar.isMultiResponse() == true) {
                    StatGraph.printOptionError("stat", str);
                    bar.setStatistic(6);
                }
                else
                    bar.setStatistic(2);
            }
            else if (str.equalsIgnoreCase("PCT")) {
                if (map.isRoleMapped(Roles.RESPONSE) == true || bar.isMultiResponse() == true) {
                    StatGraph.printOptionError("stat", str);
                    bar.setStatistic(6);
                }
                else
                    bar.setStatistic(13);
            }
            else if (str.equalsIgnoreCase("PROPORTION")) {
                if (map.isRoleMapped(Roles.RESPONSE) == true || bar.isMultiResponse() == true) {
                    StatGraph.printOptionError("stat", str);
                    bar.setStatistic(6);
                }
                else
                    bar.setStatistic(3);
            }
            else {
                if (map.isRoleMapped(Roles.RESPONSE) == true || bar.isMultiResponse() == true)
                    bar.setStatistic(6);
                else
                    bar.setStatistic(2);
                
                StatGraph.printOptionError("STAT", str);
            }
        }
        else {
            // With no stat attribute only the BarChart statement gets a default; other statements
            // leave the overlay's statistic unchanged.
            if (elem.getAttribute("_stmt").equalsIgnoreCase("BarChart")) {
                if (map.isRoleMapped(Roles.RESPONSE) == true || bar.isMultiResponse() == true)
                    bar.setStatistic(6);
                else
                    bar.setStatistic(2);
            }
        }

        /*******************************************************************
         * MISC OPTIONS 
         *******************************************************************/
        
        /* Parse the URL Options if any */
        StatGraph.parseURLOpt(elem, m, map, bar);

        /* Set Display Group mode - cluster or stacked */
        str = elem.getAttribute("groupDisplay");
        // Only "Cluster" gives 0; any other value, including an absent attribute, gives 1, and the
        // later checks compare against exactly these two values.
        if (str.equalsIgnoreCase("Cluster"))
            bar.setGroupDisplay((byte) 0);
        else
            bar.setGroupDisplay((byte) 1);

        /* gotGroup true */
        if (gotGroup) {
            /* Parse group100 Option, group100 can only be used when there's a group */
            str = elem.getAttribute("group100");
            // group100 is read only when a group was mapped; without a group neither setter runs,
            // so a reused overlay keeps its earlier values.
            if (str.equalsIgnoreCase("positive")) {
                bar.setGroup100(true);
                bar.setPositiveGroupOnly(true);
            }
            else if (str.equalsIgnoreCase("magnitude")) {
                bar.setGroup100(true);
                bar.setPositiveGroupOnly(false);
            }
            else {
                bar.setGroup100(false);
                bar.setPositiveGroupOnly(false);
            }
        }

        /*******************************************************************
         * Response Error Bar & Targets
         ******************************************************************/
        
        /* Parse the error upper bound variable. */
        boolean gotErrorBar = false;
        str = elem.getAttribute("errorUpper");
        String yeuVarID = StatGraph.getVarID(str);
        // Error bars are skipped for several responses; with a group they are accepted only for
        // clustered display without group100, otherwise a note is printed and, if both bounds are
        // given, it is printed twice.
        if (bar.isMultiResponse() == false && yeuVarID.length() > 0) {
            if (gotGroup && (bar.getGroupDisplay() != 0 || bar.isGroup100() == true)) {
                StatGraph.printNote(RB.getStringResource(RB_KEY, "errorbar.txt"));
            }
            else {
                int yucol = m.getColumn(yeuVarID);
                if (StatGraph.checkVariable("ERRORUPPER", m.getColumnLabel(yucol), Double.class, false) == true) {
                    map.map(Roles.YUERROR, yucol);
                    bar.addRole("ERRORUPPER", m.getColumnLabel(yucol));
                    // A mapped bound blocks the bar-value and column data labels further down,
                    // which print notes instead.
                    gotErrorBar = true;
                }
            }
        }

        /* Parse the error lower bound variable. */
        str = elem.getAttribute("errorLower");
        String yelVarID = StatGraph.getVarID(str);
        if (bar.isMultiResponse() == false && yelVarID.length() > 0) {
            if (gotGroup && (bar.getGroupDisplay() != 0 || bar.isGroup100() == true)) {
                StatGraph.printNote(RB.getStringResource(RB_KEY, "errorbar.txt"));
            }
            else {
                int ylcol = m.getColumn(yelVarID);
                if (StatGraph.checkVariable("ERRORLOWER", m.getColumnLabel(ylcol), Double.class, false) == true) {
                    map.map(Roles.YLERROR, ylcol);
                    bar.addRole("ERRORLOWER", m.getColumnLabel(ylcol));
                    gotErrorBar = true;
                }
            }
        }

        /* Parse the target value variable
         * Targets may not be drawn when...
         * 1) group exists && stacked or group100
         * 2) there's no response
         */
        boolean gotTarget = false;
        str = elem.getAttribute("target");
        String targetVarID = StatGraph.getVarID(str);
        if (bar.isMultiResponse() == false && targetVarID.length() > 0) {
            // The repeated gotGroup makes the test reduce to: a response exists and not (group and
            // (display not 0 or group100)); so a grouped, clustered bar without group100 still
            // accepts a target.
            if (yVarID.length() > 0 && !(gotGroup && (gotGroup && ((bar.getGroupDisplay() == 0) == false || bar
                    .isGroup100() == true)))) {
                int targetcol = m.getColumn(targetVarID);
                if (StatGraph.checkVariable("TARGET", m.getColumnLabel(targetcol), Double.class, false) == true) {
                    map.map(Roles.TARGET, targetcol);
                    bar.addRole("TARGET", m.getColumnLabel(targetcol));
                    gotTarget = true;
                }
            }
            else {
                // The note names the target variable; a target that reaches the check but fails it
                // prints no note and just leaves gotTarget false.
                Message msg = new Message(RB.getStringResource(RB_KEY, "target.fmt.txt"));
                StatGraph.printNote(msg.toString(StatGraph.getVarID(str)));
            }
        }

        /*
         * If the response was invalid and there is no target, then bar
         * creation is canceled.
         */
        if (validResponse == false && gotTarget == false) {
            // Example: a numeric response that failed its check plus an accepted target keeps the
            // bar; the same response without a target cancels it here.
            graph.removeNamedGraph(bar);
            return false;
        }

        /*******************************************************************
         * Bar Label
         *******************************************************************/
        
        /* Parse the datalabel and datalabeltype, this should come before the barlabel. */
        boolean dataLabelByColumn = true;
        // dataLabelType "auto" switches the bar to computed value labels unless an error bar is
        // present; "column" or an empty value keeps the column path, and any other value prints an
        // error but also keeps the column path.
        str = elem.getAttribute("dataLabelType");
        if (str.length() > 0) {
            if (str.equalsIgnoreCase("auto")) {
                dataLabelByColumn = false;
                if (gotErrorBar == false)
                    bar.setShowBarValue(true);
                else {
                    StatGraph.printNote(RB.getStringResource(RB_KEY, "datalabel.txt"));
                }
            }
            else if (str.equalsIgnoreCase("column") == false)
                StatGraph.printOptionError("DATALABELTYPE", str);

        }
        // True when a label column is mapped or when the auto label type was chosen, even if error
        // bars blocked the values; it selects the fit-policy branch and the text style below.
        boolean gotDataLabel = false;
        if (dataLabelByColumn) {
            str = elem.getAttribute("dataLabel");
            String labelVarID = StatGraph.getVarID(str);
            // The empty statement means no label role is mapped for stacked groups or several
            // responses; only clustered or ungrouped single-response bars go on to map the label
            // column.
            if ((gotGroup && (bar.getGroupDisplay() == 0) == false) || bar.isMultiResponse() == true)
                ;
            else if (labelVarID.length() > 0) {
                if (gotErrorBar == false) {
                    int lcol = m.getColumn(labelVarID);
                    map.map(Roles.LABEL, lcol);
                    bar.addRole("DATALABEL", m.getColumnLabel(lcol));
                    gotDataLabel = true;
                }
                else {
                    StatGraph.printNote(RB.getStringResource(RB_KEY, "datalabel.txt"));
                }
            }

            // The stacked-group note is printed whenever a label variable was named, even though
            // the role was already skipped above.
            if (labelVarID.length() > 0 && gotGroup && bar.getGroupDisplay() == 1) {
                StatGraph.printNote(RB.getStringResource(RB_KEY, "datalabel2.txt"));
            }
        }
        else {
            gotDataLabel = true;
        }

        /*******************************************************************
         * Role Tip Stuff     	
         *******************************************************************/
        
        /* If there are role-specific tipvars, tip info, etc. flag them here */
        LayoutOverlayParser.parseRoleTipStuff(elem, m, map, bar);

        /*******************************************************************
         * Further Data Preparation
         *******************************************************************/
        
        CRD crd = new CRD();
        // The CRD is built only after every role has been put in the map, because the
        // availability, column-class and column-max queries below all go through it.
        crd.setSrcModel(m);
        crd.setSrcMap(map);

        /* Parse the WHERE statement */
        LayoutOverlayParser.parseWhere(graph, crd, bar);

        /*******************************************************************
         * BaseLines 
         ******************************************************************/
        
        str = elem.getAttribute("displayBaseline");
        // "auto" only sets the automatic flag and leaves baselineOn as it was; an invalid value
        // switches the baseline on and reports an error.
        if (str.length() > 0) {
            if (str.equalsIgnoreCase("on"))
                bar.setBaselineOn(true);
            else if (str.equalsIgnoreCase("off"))
                bar.setBaselineOn(false);
            else if (str.equalsIgnoreCase("auto"))
                bar.setAutoBaseline(true);
            else {
                bar.setBaselineOn(true);
                StatGraph.printOptionError("DISPLAYBASELINE", str);
            }
        }
        str = elem.getAttribute("baselineIntercept");
        // The intercept is honored for clustered display without group100, or whenever no GROUP
        // role is available; ungrouped bars default to display 1, so the second test is what lets
        // them set an intercept.
        if ((bar.getGroupDisplay() == 0 && bar.isGroup100() == false)
                || crd.isAvailable(Roles.GROUP) == false) {
            if (str.length() > 0) {
                if (StatGraph.isNumber(str))
                    bar.setBaseline(Double.parseDouble(str));
                else
                    StatGraph.printOptionError("BASELINEINTERCEPT", str);
            }
        }
        else if (str.length() > 0)
            StatGraph.printNote(RB.getStringResource(RB_KEY, "baseline.txt"));

        // The baseline gets its defaults from the AxisLines style merged with the baselineAttrs
        // string; a BaselineAttrs child element parsed later can still override them.
        GraphStyle.setDefaultLineStyle(graph, elem.getAttribute("baselineAttrs"), 
                bar.getBaselineStyle(), "AxisLines");

        /*******************************************************************
         * Some format options
         *******************************************************************/
        
        /* INTERNAL: Get cluster width fraction */
        str = elem.getAttribute("clusterWidth");
        // The parsed width can be thrown away just below: clusterWidth 0.8 with no group and one
        // response ends as 1, and so does any value when display is 1.
        if (StatGraph.isNumber(str)) {
            double width = Double.parseDouble(str);
            bar.setClusterWidth(width);
        }
        // No cluster without a group or multiple responses, or when stacked
        if ((gotGroup == false && bar.isMultiResponse() == false) || bar.getGroupDisplay() == 1)
            bar.setClusterWidth(1);

        /* INTERNAL: Get the bar width fraction, not mandatory */
        str = elem.getAttribute("barWidth");
        if (StatGraph.isNumber(str)) {
            double width = Double.parseDouble(str);
            bar.setBarWidth(width);
        }
        else {
            // Without an explicit barWidth, a clustered group gets 1.0; every other case keeps the
            // overlay's current bar width.
            if (gotGroup && bar.getGroupDisplay() == 0)
                bar.setBarWidth(1.0);
        }

        /* Bar should be vertical or horizontal. */
        str = elem.getAttribute("orient");
        // An absent orient attribute leaves the overlay's current orientation; an unknown value
        // falls back to 0 with an error.
        if (str.length() > 0) {
            if (str.equalsIgnoreCase("Horizontal"))
                bar.setOrientation((byte) 1);
            else if (str.equalsIgnoreCase("Vertical"))
                bar.setOrientation((byte) 0);
            else {
                bar.setOrientation((byte) 0);
                StatGraph.printOptionError("ORIENT", str);
            }
        }

        /*
         * DISCRETECATEGORY - This indicates whether the category axis is discrete,
         * based on LayoutOverlayParser.xAxisType / yAxisType.
         */
        if (bar.getOrientation() == 0) {
            // Reads static axis-type fields of LayoutOverlayParser, so whatever values they hold
            // at the time of this call decide the result; x2 or y2 select the secondary axis of
            // that direction.
            if (bar.getXAxis().equalsIgnoreCase("x2"))
                bar.setDiscreteCategory(LayoutOverlayParser.x2AxisType == LayoutOverlayParser.DISCRETE_AXIS);
            else
                bar.setDiscreteCategory(LayoutOverlayParser.xAxisType == LayoutOverlayParser.DISCRETE_AXIS);
        }
        else {
            if (bar.getYAxis().equalsIgnoreCase("y2"))
                bar.setDiscreteCategory(LayoutOverlayParser.y2AxisType == LayoutOverlayParser.DISCRETE_AXIS);
            else
                bar.setDiscreteCategory(LayoutOverlayParser.yAxisType == LayoutOverlayParser.DISCRETE_AXIS);
        }

        /* A non-numeric category is always discrete */
        if (crd.getColumnClass(Roles.CATEGORY) != Double.class) 
            bar.setDiscreteCategory(true);

        /* intervalbarwidth option only works with continuous variable / axis */
        if (bar.isDiscreteCategory() == false) {
            // Only continuous category axes take an interval bar width; a discrete category
            // ignores the attribute.
            str = elem.getAttribute("intervalBarWidth");
            if (StatGraph.isNumber(str))
                bar.setIntervalBarWidth(Double.parseDouble(str));
        }

        /*******************************************************************
         * BIN-CATEGORY
         *******************************************************************/
        
        /*
         * Binning of a continuous category axis.
         */
        if (bar.isDiscreteCategory() == false) {
            str = elem.getAttribute("bin");
            // Binning overrides earlier parsing: interval width becomes -1, bar and cluster widths
            // 1 and display 1, so these settings must stay after the width and groupDisplay
            // parsing above.
            if (str.equalsIgnoreCase("true")) {
                bar.setBinCategory(true);
                bar.setIntervalBarWidth(-1.0);
                bar.setBarWidth(1.0);
                bar.setClusterWidth(1.0);
                bar.setGroupDisplay((byte) 1);
                /* Get the bin opts if any */
                Element binOptsElem = StatGraph.getOptionAttrsElement(elem, "BinOpts");
                if (binOptsElem != null) {
                    // Bin options are validated against the category data: start must be below the
                    // category maximum, width above zero, and n and nHint at least 1; values that
                    // fail are ignored without a message.
                    double catMax = crd.getColumnMax(Roles.CATEGORY);
                    str = binOptsElem.getAttribute("start");
                    if (StatGraph.isNumber(str)) {
                        double bs = Double.parseDouble(str);
                        if (bs < catMax)
                            bar.setBinStart(bs);
                    }
                    str = binOptsElem.getAttribute("width");
                    if (StatGraph.isNumber(str)) {
                        double bw = Double.parseDouble(str);
                        if (bw > 0.0)
                            bar.setBinWidth(bw);
                    }
                    str = binOptsElem.getAttribute("n");
                    if (StatGraph.isNumber(str)) {
                        double nb = Double.parseDouble(str);
                        if (nb >= 1.0)
                            bar.setNBins(nb);
                    }
                    str = binOptsElem.getAttribute("nHint");
                    if (StatGraph.isNumber(str)) {
                        double nbh = Double.parseDouble(str);
                        // nHint is truncated to an int, so "3.7" requests 3 bins, while n is
                        // passed on as a double.
                        if (nbh >= 1.0)
                            bar.setNBinsHint((int) nbh);
                    }
                }
            }
        }

        /*******************************************************************
         * SKINS
         *******************************************************************/
        
        str = elem.getAttribute("skin");
        // "modern" gives 1 and "satin" 2; "none" is accepted without changing the skin, and any
        // other value prints an error.
        if (str.length() > 0) {
            if (str.equalsIgnoreCase("modern")) 
                bar.setSkinType(1);
            else
                if (str.equalsIgnoreCase("satin")) 
                    bar.setSkinType(2);
                else
                    if (str.equalsIgnoreCase("none") == false) 
                        StatGraph.printOptionError("SKIN", str);
        }
 
        /* Parse the data skin option. */
        StatGraph.parseDataSkinOpt(graph, elem, bar);
        
        /* We need to know the fill type before we start parsing style attributes. */
        if (bar.isFillOn()) {
            str = elem.getAttribute("fillType");    // Get fill type 
            if (str.equalsIgnoreCase("gradient") || str.equalsIgnoreCase("colorGradient")) {
                bar.setFillType(BarOverlay.FILL_GRADIENT);
                // A skin type of 4, whichever earlier step set it, cannot be combined with a
                // gradient fill, so it is reset to 0 and a note is printed; the same holds for
                // alpha gradients.
                if (bar.getSkinType() == 4) {
                    bar.setSkinType(0);
                    StatGraph.printNote(RB.getStringResource(RB_KEY, "gradientskin.txt"));
                }
            }
            else {
                if (str.equalsIgnoreCase("alphagradient")) {
                    bar.setFillType(BarOverlay.FILL_ALPHAGRADIENT);
                    if (bar.getSkinType() == 4) {
                        bar.setSkinType(0);
                        StatGraph.printNote(RB.getStringResource(RB_KEY, "gradientskin.txt"));
                    }
                }
                else
                    if (str.length() > 0 && str.equalsIgnoreCase("solid") == false) 
                        StatGraph.printOptionError("FILLTYPE", str);
            }
        }
        
        /* Parse gradient end color */
        if (elem.hasAttribute("fillEndColor") == true) {
            Color c;
            // parseAttrColor returning null leaves the existing end color in place.
            if ((c = StatGraph.parseAttrColor("fillEndColor", graph, elem)) != null)
                bar.setGradientEndColor(c);
        }

        /*******************************************************************
         * Group/Category Order
         *******************************************************************/
        
        /* Parse the category order. */
        str = elem.getAttribute("order");
        // Only one of the four names can match a given string, so the two separate chains act as
        // one; an absent or unknown order leaves the overlay's order unchanged without an error.
        if (str.equalsIgnoreCase("XAscending"))
            bar.setOrder(4);
        else if (str.equalsIgnoreCase("XDescending"))
            bar.setOrder(5);
        if (str.equalsIgnoreCase("YAscending"))
            bar.setOrder(6);
        else if (str.equalsIgnoreCase("YDescending"))
            bar.setOrder(7);

        /* Parse the group order */
        str = elem.getAttribute("groupOrder");
        // Ascending 1, Descending 2, Data 0, ReverseData 3; an unknown value falls back to 0 with
        // an error, and an absent value becomes 1 only when graph.isCASData() is true.
        if (str.length() > 0) {
            if (str.equalsIgnoreCase("Ascending"))
                bar.setGroupOrder(1);
            else if (str.equalsIgnoreCase("Descending"))
                bar.setGroupOrder(2);
            else if (str.equalsIgnoreCase("Data"))
                bar.setGroupOrder(0);
            else if (str.equalsIgnoreCase("ReverseData"))
                bar.setGroupOrder(3);
            else {
                bar.setGroupOrder(0);
                StatGraph.printOptionError("GROUPORDER", str);
            }
        }
        else {
            if (graph.isCASData())
                bar.setGroupOrder(1);
        }

        // The overlay gets its CRD here, after all role mapping and the where clause, and before
        // the label and style sections.
        bar.setModel(crd);

        /*******************************************************************
         * DataLabel - barLabel
         *******************************************************************/
        if (gotDataLabel == false) {
            // Runs only when no data label is in use; "true" turns computed values on unless an
            // error bar is mapped, which prints a note instead.
            str = elem.getAttribute("barLabel");
            if (str.length() > 0) {
                if (str.equalsIgnoreCase("true")) {
                    if (gotErrorBar == false) 
                        bar.setShowBarValue(true);
                    else 
                        StatGraph.printNote(RB.getStringResource(RB_KEY, "barlabel.txt"));
                }
            }

            /* barlabel can only be auto horizontal or rotated (if vertical);
               insidePreferred is allowed. */
            str = elem.getAttribute("barLabelFitPolicy");

            // "none" turns both rotation flags off; "rotate" works only for orientation 0;
            // "insidePreferred" keeps auto rotation on; every other case, including rotate on
            // orientation 1, empty or unknown values, uses auto rotation without an error.
            if (str.length() > 0 && str.equalsIgnoreCase("none")) {
                bar.setAutoRotateLabel(false);
                bar.setRotateLabelAsNeeded(false);
            } 
            // Rotate the label only as needed
            else if (str.length() > 0 && str.equalsIgnoreCase("rotate")
                    && bar.getOrientation() == 0)
            {
                bar.setRotateLabelAsNeeded(true);
                bar.setAutoRotateLabel(false);
            } 
            // insidePreferred is allowed on BarLabel
            else if (str.length() > 0 && str.equalsIgnoreCase("insidePreferred")) {
                bar.setLabelInsidePreferred(true);
                /* turn this on to indicate rotation setting is significant even 
                   with insidePreferred policy */
                bar.setAutoRotateLabel(true);   
            }
            else {
                bar.setAutoRotateLabel(true);
                /* default for barLabel is to fit horizontally rather than to rotate */
                bar.setRotateLabelAsNeeded(false); 
            }
        }
        /*******************************************************************
         * DataLabel - dataLabelFitPolicy
         *******************************************************************/
        else {
            /* DataLabel within Bar Chart, only used with Column Variable option */
            str = elem.getAttribute("dataLabelFitPolicy");
            // Label columns use the overlay's fit-policy constants, defaulting to auto when the
            // attribute is empty; splitting options are parsed afterwards in either case.
            if (dataLabelByColumn) {
                if (str.length() > 0) {
                    if (str.equalsIgnoreCase("none"))
                        bar.setDataLabelFitPolicy(BarOverlay.DATALABEL_FIT_NONE);
                    else if (str.equalsIgnoreCase("auto"))
                        bar.setDataLabelFitPolicy(BarOverlay.DATALABEL_FIT_AUTO);
                    else if (str.equalsIgnoreCase("split"))
                        bar.setDataLabelFitPolicy(BarOverlay.DATALABEL_FIT_SPLIT);
                    else if (str.equalsIgnoreCase("splitalways"))
                        bar.setDataLabelFitPolicy(BarOverlay.DATALABEL_FIT_SPLITALWAYS);
                    else if (str.equalsIgnoreCase("rotate"))
                        bar.setDataLabelFitPolicy(BarOverlay.DATALABEL_FIT_ROTATE);
                    else if (str.equalsIgnoreCase("insidePreferred"))
                        bar.setDataLabelFitPolicy(BarOverlay.DATALABEL_FIT_INSIDEPREFERRED);
                    else
                        StatGraph.printOptionError("DATALABELFITPOLICY", str);
                }
                else
                    bar.setDataLabelFitPolicy(BarOverlay.DATALABEL_FIT_AUTO);
                ScatterParser.parseDataLabelSplitting(bar, elem);
            }
            else {
                // Computed labels cannot be split, so split values fall back to auto rotation with
                // a note; "rotate" only rotates as needed for orientation 0.
                if (str.length() > 0) {
                    /* Splitting is not applicable to bar labels. */
                    if (str.equalsIgnoreCase("split") || str.equalsIgnoreCase("splitalways")) {
                        bar.setAutoRotateLabel(true);
                        bar.setRotateLabelAsNeeded(false);
                        StatGraph.printNote(RB.getStringResource(RB_KEY, "datalabelfitpolicy.txt"));
                    }
                    else if (str.equalsIgnoreCase("none")) {
                        bar.setAutoRotateLabel(false);
                        bar.setRotateLabelAsNeeded(false);
                    }
                    else if (str.equalsIgnoreCase("auto")) {
                        bar.setAutoRotateLabel(true);
                        bar.setRotateLabelAsNeeded(false);
                    }
                    else if (str.equalsIgnoreCase("rotate")) {
                        if (bar.getOrientation() == 0) {

                            bar.setRotateLabelAsNeeded(true);
                            bar.setAutoRotateLabel(false);
                        }
                        else {
                            bar.setAutoRotateLabel(true);
                            bar.setRotateLabelAsNeeded(false);
                        }
                    }
                    // insidePreferred is allowed on BarLabel.
                    else if (str.equalsIgnoreCase("insidePreferred")) {
                        bar.setLabelInsidePreferred(true);
                        /*  set this on to indicate rotation setting is 
                            significant even with insidePreferred policy.*/ 
                        bar.setAutoRotateLabel(true);
                    }
                    else {
                        StatGraph.printOptionError("DATALABELFITPOLICY", str);
                    }
                }
                else {
                    bar.setAutoRotateLabel(true);
                    bar.setRotateLabelAsNeeded(false);
                }
            }
        }

        /*******************************************************************
         *  Segment Label
         *******************************************************************/
        
        str = elem.getAttribute("segmentLabel");
        // segmentLabelType is read after segmentLabel, so segmentLabel true with segmentLabelType
        // none ends with segment labels off.
        if (str.length() > 0) {
            if (str.equalsIgnoreCase("true"))
                bar.setShowSegmentLabel(true);
        }
        
        str = elem.getAttribute("segmentLabelType");
        if (str.length() > 0) {
            if (str.equalsIgnoreCase("auto"))
                bar.setShowSegmentLabel(true);
            else
                if (str.equalsIgnoreCase("none")) 
                    bar.setShowSegmentLabel(false);
                else 
                    StatGraph.printOptionError("SEGMENTLABELTYPE", str);
        }
        
        // Style, fit policy and format are only parsed when segment labels end up shown.
        if (bar.isShowSegmentLabel() == true) {
            GraphStyle.setDefaultTextStyle(graph, elem.getAttribute("segmentLabelAttrs"), 
                    bar.getSegmentLabelStyle(), "DataText");

            str = elem.getAttribute("segmentLabelFitPolicy");
            if (str.length() > 0) {
                if (str.equalsIgnoreCase("none"))
                    bar.setSegmentLabelFitPolicy(BarOverlay.SEGMENTLABEL_FIT_NONE);
                else if (str.equalsIgnoreCase("thin"))
                    bar.setSegmentLabelFitPolicy(BarOverlay.SEGMENTLABEL_FIT_THIN);
                else if (str.equalsIgnoreCase("noclip"))
                    bar.setSegmentLabelFitPolicy(BarOverlay.SEGMENTLABEL_FIT_NOCLIP);
                else
                    StatGraph.printOptionError("SEGMENTLABELFITPOLICY", str);
            }
            
            /* --- Format Opts */
            str = elem.getAttribute("segmentLabelFormat");
            // SASFormat.getInstance returning null prints the bad-format note and a character
            // format prints a format-type note; only a non-character format is stored.
            if (str.length() > 0) {
                SASFormat fmt = SASFormat.getInstance(str);
                if (fmt == null) {
                    Message msg = new Message(RB.getStringResource(
                            "LayoutOverlayParser.", "badfmt.fmt.txt"));
                    StatGraph.printNote(msg.toString("SEGMENTLABELFORMAT", str));
                }
                else if (fmt.isCharacterFormat()) {
                    Message msg = new Message(RB.getStringResource(
                            "LayoutOverlayParser.", "formattype.fmt.txt"));
                    StatGraph.printNote(msg.toString("SEGMENTLABELFORMAT", str));
                }
                else {
                    bar.setSegmentLabelFormat(fmt);
                }
            }
        }
        
        /*******************************************************************
         * BAR STYLE ATTRIBUTES PREPARATION
         *******************************************************************/
        
        /* Is there Fill (FILLATTRS, COLOR=)? 
           these have to be determined before style attribute parser */
        boolean gotColor = elem.hasAttribute("fillAttrs");

        /*
         * The fill style used to color the bar.
         */
        FillAttrs fillStyle = null;
        
        /* Get the current style context Name. */
        String contextName = graph.style.getContextName();
        // The context name is read once and reused for the default fill, fill-pattern and outline
        // styles below.
        bar.setContextName(contextName);

        /* Set the fill styles */
        if (bar.isFillOn() == true) {
            // fillStyle stays null when fill is off; the FillAttrs child loop only touches it when
            // fill is on.
            fillStyle = bar.getFillStyle();
            GraphStyle.setDefaultDataFillStyle(graph, elem.getAttribute("fillAttrs"), 
                    fillStyle, contextName);
        }

        /* Is there fillpattern (FILLPATTERNATTRS, PATTERN=)? */
        boolean gotFillPattern = elem.hasAttribute("fillPatternAttrs");
        boolean gotFillPatternColor = elem.hasAttribute("fillPatternAttrs");

        /* Get the fillpatternattrs */
        if (bar.isFillPatternOn() == true) 
            GraphStyle.setDefaultFillPatternStyle(graph, elem.getAttribute("fillPatternAttrs"),
                    bar.getFillPatternStyle(), contextName);

        /* Create a default reference line style and parse linestyle options */
        GraphStyle.setDefaultLineStyle(graph, null, bar.getReferenceStyle(), "AxisLines");

        /* Is there outline (OUTLINE, LINE=)? */
        boolean gotLine = elem.hasAttribute("outlineAttrs");
        // gotLine and gotLineColor decide below whether the discrete line-pattern and line-color
        // encoders are created; child elements can still set them.
        boolean gotLineColor = elem.hasAttribute("outlineAttrs");
        
        /* Set the outline style when outlines, groups or targets are present. */
        if (bar.isEdgeOn() == true || gotGroup == true || gotTarget == true) {
            // With cycling styles the edge takes the data line style of the context, and the
            // user's outline attributes are parsed into a temporary LineAttrs from which only
            // width, plus pattern when fill is on, are copied.
            if (graph.style.isCycleAttrs()) {
                /*
                 *  Apply the cycle attributes here with the user's line style.
                 */
                GraphStyle.setDefaultDataLineStyle(graph,elem.getAttribute("outlineAttrs"), 
                        bar.getEdgeStyle(),contextName);
                
                /* Parse the user's line style (outlineAttrs). */
                LineAttrs ls = new LineAttrs();
                GraphStyle.setDefaultLineStyle(graph, elem.getAttribute("outlineAttrs"), ls, "Outlines");
                
                /* take the line pattern only when fill is on */
                if (bar.isFillOn()){
                    bar.getEdgeStyle().setLinePattern(ls.getLinePattern());
                } 
                bar.getEdgeStyle().setWidth(ls.getWidth());
            } 
            else { // don't use cycle attribute, parse outlineAttrs directly
                GraphStyle.setDefaultLineStyle(graph,elem.getAttribute("outlineAttrs"), 
                        bar.getEdgeStyle(), "Outlines");
            }
        }

        /* Error bar line style */
        GraphStyle.setDefaultDataLineStyle(graph,elem.getAttribute("errorBarAttrs"), 
                        bar.getErrorStyle(), "Error");
        // "none" and "serif" set cap visibility; any other non-empty value prints an error; an
        // empty value defers to the Error style's capStyle, and style values other than these two
        // leave the setting unchanged.
        str = elem.getAttribute("errorBarCapShape");
        if (str.equalsIgnoreCase("none"))
            bar.setErrorCapVisible(false);
        else
            if (str.equalsIgnoreCase("serif"))
                bar.setErrorCapVisible(true);
            else {
                if (str.length() > 0) 
                    StatGraph.printOptionError("errorBarCapeShape", str);
                else {
                    str = graph.style.getStyleAttribute("Error", "capStyle");
                    if (str != null && str.length() > 0) {
                        if (str.equalsIgnoreCase("none"))
                            bar.setErrorCapVisible(false);
                        else
                            if (str.equalsIgnoreCase("serif"))
                                bar.setErrorCapVisible(true);
                    }
                }
            }
        str = elem.getAttribute("errorBarCapScale");
        // Any numeric scale is accepted without a range check.
        if (StatGraph.isNumber(str)) 
            bar.setCapScale(Double.parseDouble(str));

        if (bar.isConnectOn() == true) {
            // With a group the connect line's color is cleared and the connectAttrs string is not
            // parsed, though a ConnectAttrs child element is still applied below.
            if (gotGroup == true) {
                bar.getConnectStyle().setColor(null);
            }
            else {
                //connectStyleElement line attributes will just get set
                GraphStyle.setDefaultDataLineStyle(graph, elem.getAttribute("connectAttrs"), 
                        bar.getConnectStyle(), "ConnectLine");
            }
            str = elem.getAttribute("connectBreak");
            // Only "true" is acted on, so connectBreak can turn missing-value skipping on but
            // never off.
            if (str.equalsIgnoreCase("true")) 
                bar.setConnectSkipMiss(true);
        }

        /* Text attrs */
        if (bar.isShowBarValue() == true || gotDataLabel == true) {
            GraphStyle.setDefaultTextStyle(graph, elem.getAttribute("dataLabelAttrs"), 
                    bar.getLabelStyle(), "DataText");
            // Label color use is switched on whenever labels are shown, before any DataLabelAttrs
            // child is looked at.
            bar.setUseLabelColor(true);
        }
        
        /* Bar label format */
        if (bar.isShowBarValue() == true) {
            // barLabelFormat is checked the same way as segmentLabelFormat, with BARLABELFORMAT
            // named in the notes.
            str = elem.getAttribute("barLabelFormat");
            if (str.length() > 0) {
                SASFormat fmt = SASFormat.getInstance(str);
                if (fmt == null) {
                    Message msg = new Message(RB.getStringResource(
                            "LayoutOverlayParser.", "badfmt.fmt.txt"));
                    StatGraph.printNote(msg.toString("BARLABELFORMAT", str));
                }
                else if (fmt.isCharacterFormat()) {
                    Message msg = new Message(RB.getStringResource(
                            "LayoutOverlayParser.", "formattype.fmt.txt"));
                    StatGraph.printNote(msg.toString("BARLABELFORMAT", str));
                }
                else {
                    bar.setLabelFormat(fmt);
                }
            }
        }

        // Do we allow a bar to be drawn when its height is zero.
        str = elem.getAttribute("displayZeroLengthBar");
        // Only an explicit "false" hides zero-height bars; other values leave the overlay's
        // setting.
        if (str.length() > 0 && str.equalsIgnoreCase("false"))
            bar.setDisplayZeroHeightBar(false);

        /*******************************************************************
         * BAR STYLE ATTRIBUTES
         *******************************************************************/
        
        String elemTag = "";
        // Child elements are parsed after all defaults, so their attributes override the default
        // styles set above; tag names are compared case-sensitively, and color or pattern
        // attributes set the flags that suppress the matching discrete encoders.
        for (Node node = elem.getFirstChild(); node != null; node = node.getNextSibling()) {
            if (node instanceof Element) {
                elemTag = ((Element) node).getTagName();
                if ((elemTag.equals("FillAttrs")) && (bar.isFillOn() == true)) {
                    StatGraph.parseFillAttrs(graph, ((Element) node), fillStyle);
                    if (((Element) node).hasAttribute("color")) 
                        gotColor = true;
                }
                else if ((elemTag.equals("FillPatternAttrs")) 
                        && (bar.isFillPatternOn() == true)) {
                    StatGraph.parseFillPatternAttrs(graph, (Element) node, bar.getFillPatternStyle());
                    if (((Element) node).hasAttribute("pattern")) 
                        gotFillPattern = true;
                    if (((Element) node).hasAttribute("color")) 
                        gotFillPatternColor = true;
                }
                else if (elemTag.equals("OutlineAttrs")
                        && (bar.isEdgeOn() == true || gotGroup == true || gotTarget == true)) {
                    StatGraph.parseLineAttrs(graph, (Element) node, bar.getEdgeStyle());
                    if (((Element) node).hasAttribute("pattern")) 
                        gotLine = true;
                    if (((Element) node).hasAttribute("color")) 
                        gotLineColor = true;
                }
                else if (elemTag.equals("ConnectAttrs") && bar.isConnectOn() == true) {
                    StatGraph.parseLineAttrs(graph, (Element) node, bar.getConnectStyle());
                }
                else if (elemTag.equals("ErrorBarAttrs")) {
                    StatGraph.parseLineAttrs(graph, (Element) node, bar.getErrorStyle());
                }
                else if (elemTag.equals("DataLabelAttrs")
                        && (bar.isShowBarValue() == true || gotDataLabel == true)) {
                    StatGraph.parseTextAttrs(graph, (Element) node, bar.getLabelStyle());
                    if (((Element) node).hasAttribute("color")) 
                        bar.setUseLabelColor(true);
                }
                else if (elemTag.equals("SegmentLabelAttrs") && bar.isShowSegmentLabel() == true) {
                    StatGraph.parseTextAttrs(graph, (Element) node, bar.getSegmentLabelStyle());
                }
                else if (elemTag.equals("BaselineAttrs")) {
                    StatGraph.parseLineAttrs(graph, (Element) node, bar.getBaselineStyle());
                }
            }
        }
                             
        bar.setUseLineThickness(StatGraph.isBundleAttributeFixed(elem, "outlineAttrs", "thickness"));
        bar.setUseFillTransparency(StatGraph.isTransparencyFixed(elem, "FillAttrs"));
        // The target color is copied from the edge color only after every outline default and
        // OutlineAttrs child has been applied.
        bar.setTargetColor(bar.getEdgeStyle().getColor());

        /*******************************************************************
         * DISCRETE OFFSET
         *******************************************************************/
        
        /*
         * Parse the discrete offset, this allows the bar to be offset from its tick.
         * The offset is a fraction of one unit on the discrete axis.
         */
        str = elem.getAttribute("discreteOffset");
        if (StatGraph.isNumber(str)) {
            // Offsets from -0.5 to 0.5 inclusive are accepted: 0.5 is stored, 0.6 prints an error;
            // a non-numeric, non-empty value also prints an error.
            double offset = Double.parseDouble(str);
            if (offset < -0.5 || offset > 0.5)
                StatGraph.printOptionError("DISCRETEOFFSET", str);
            else
                bar.setDiscreteOffset(offset);
        }
        else if (str.length() > 0)
            StatGraph.printOptionError("DISCRETEOFFSET", str);

        /*******************************************************************
         * COLOR ENCODERS
         ******************************************************************/
        
        graph.style.recordCurrentCounters();
        // Each discrete encoder below resets the style context count to this saved value first, so
        // every encoder of this bar starts from the same point in the style cycle.
        int contextCount = graph.style.getContextCount();
        // With a gradient, fill on selects encoder kind 4, passing the fill transparency when it
        // is zero or more, and fill off selects kind 17; the missing color comes from the Missing
        // data style's fill or contrast color.
        if (gradientColor) {
            ColorEncoder encoder = null;
            Color missingColor;
            if (bar.isFillOn() == true) {
                missingColor = graph.style.getGraphStyle().getDataStyleElement("Missing").getFillColor();
                if ((bar.getFillStyle() != null) && (bar.getFillStyle().getTransparency() >= 0))
                    encoder = StatGraph.parseColorModelOpt((byte) 4, graph, elem, bar, bar
                            .getFillStyle().getTransparency());
                else
                    encoder = StatGraph.parseColorModelOpt((byte) 4, graph, elem, bar);
                if (encoder != null)
                    bar.setEncoder((byte) 4, encoder);
            }
            else {
                missingColor = graph.style.getGraphStyle().getDataStyleElement("Missing")
                        .getContrastColor();
                encoder = StatGraph.parseColorModelOpt((byte) 17, graph, elem, bar);
                if (encoder != null)
                    bar.setEncoder((byte) 17, encoder);
            }
            // The missing-response color gets the fill transparency when fill is on and that
            // transparency is zero or more; otherwise applyDataTransparency adjusts it.
            if (bar.isFillOn() == true && bar.getFillStyle().getTransparency() >= 0)
                bar.setMissingColorResponseColor(BarOverlay.applyTransparency(missingColor, bar
                        .getFillStyle().getTransparency()));
            else
                bar.setMissingColorResponseColor(bar.applyDataTransparency(missingColor));

        }
        else {

            // Without a gradient, a discrete fill encoder is made only when no fill color was
            // given explicitly and a COLOR role is available or there are several responses.
            if (!gotColor && (crd.isAvailable(Roles.COLOR) || bar.isMultiResponse()))
            {

                graph.style.setContextCount(contextCount);
                LayoutOverlayParser.setDiscreteEncoder(graph, bar, (byte) 4, bar.getFillStyle()
                        .getTransparency());
            }

            /*
             * Restore the contrast color count after setting the edge encoder.
             */
            int contrastColorCnt = graph.style.getContrastColorCount();
            if (!gotLineColor && (crd.isAvailable(Roles.LINECOLOR) || bar.isMultiResponse()))
            {

                graph.style.setContextCount(contextCount);
                LayoutOverlayParser.setDiscreteEncoder(graph, bar, (byte) 17);
                if (gotLineColor)
                    bar.setUseEdgeColor(true);
            }
             graph.style.setContrastColorCount(contrastColorCnt);

            if (!gotFillPatternColor && (crd.isAvailable(Roles.FILLPATTERNCOLOR) || bar.isMultiResponse()))
            {

                graph.style.setContextCount(contextCount);
                LayoutOverlayParser.setDiscreteEncoder(graph, bar, (byte) 22, bar
                        .getFillPatternStyle().getTransparency());
                // Clear the fill pattern color so the encoder supplies it.
                if (gotFillPatternColor == false)
                    bar.getFillPatternStyle().setColor(null);
            }

        }

        // The line-pattern and fill-pattern encoders run in both the gradient and the non-gradient
        // case, each starting from the saved context count.
        if (!gotLine && (crd.isAvailable(Roles.LINE) || bar.isMultiResponse()))
        {

            graph.style.setContextCount(contextCount);
            LayoutOverlayParser.setDiscreteEncoder(graph, bar, (byte) 15);
            if (gotLine)
                bar.setUseEdgePattern(true);
        }

        if (!gotFillPattern && (crd.isAvailable(Roles.FILLPATTERN) || bar.isMultiResponse()))
        {

            graph.style.setContextCount(contextCount);
            LayoutOverlayParser.setDiscreteEncoder(graph, bar, (byte) 21);
        }

        /* Continuous encoders for the error upper & lower mapping. */
        if (crd.isAvailable(Roles.YUERROR))
            LayoutOverlayParser.setContinuousEncoder(graph, bar, (byte) 9);
        // Both error bounds get continuous encoders, kind 9 for the upper bound and kind 10 for
        // the lower bound, without resetting the context count.
        if (crd.isAvailable(Roles.YLERROR))
            LayoutOverlayParser.setContinuousEncoder(graph, bar, (byte) 10);

        /* For an index var, reset the context count here */
        if (LayoutOverlayParser.isIndexVarAssigned(crd) == true)
            graph.style.setContextCount(contextCount);
            
        // Paired with recordCurrentCounters above; every path through the encoder section reaches
        // this call before true is returned.
        graph.style.resetToCurrentCounters();

        return true;
    }

    /**
     * Get the variable types of the two data variables only.
     */
    protected static int[] getVariableTypes(StatGraph graph, Element elem) {
        // Slots 0 and 1 hold the types for the horizontal and vertical axes, picked by
        // orientation, and slot 2 is always LINEAR_AXIS; only the x and y attributes are read, not
        // category or response.
        int[] types = new int[3];
        String str;

        /* Category Var */
        str = elem.getAttribute("x");
        String xVarID = StatGraph.getVarID(str);
        String dataName = StatGraph.getDataName(str);

        /* Response Var */
        str = elem.getAttribute("y");
        String yVarID = StatGraph.getVarID(str);

        /* Get the data model */
        DataModel model = graph.getData(dataName);
        // The model comes from x's data name, with y's data name as the fallback.
        if (model == null)
            model = graph.getData(StatGraph.getDataName(str));

        // Without any model, default types are returned: horizontal gives {LINEAR_AXIS,
        // DISCRETE_AXIS, LINEAR_AXIS}, anything else {DISCRETE_AXIS, LINEAR_AXIS, LINEAR_AXIS}.
        if (model == null) {
            str = elem.getAttribute("orient");
            if (str.equalsIgnoreCase("Horizontal")) {
                types[0] = LayoutOverlayParser.LINEAR_AXIS;
                types[1] = LayoutOverlayParser.DISCRETE_AXIS;
            }
            else {
                types[0] = LayoutOverlayParser.DISCRETE_AXIS;
                types[1] = LayoutOverlayParser.LINEAR_AXIS;
            }
            types[2] = LayoutOverlayParser.LINEAR_AXIS;
            return types;
        }

        // type stays 0 unless a response exists whose format is a SASDateTimeFormat, which gives
        // 1; a CHARACTER response returns null.
        int type = 0;
        if (yVarID.length() > 0) {
            int ycol = model.getColumn(yVarID);
            ColumnMetadata cmd = (ColumnMetadata) model.getColumnLabel(ycol);

            // a response column of type 2 is not supported
            if (cmd.getType() == ColumnMetadata.CHARACTER) 
                return null;

            if (cmd.getFormat() instanceof SASDateTimeFormat || 
                cmd.getFormat() instanceof SASDateTimeFormat) 
                {
                type = 1;
            }
        }

        // Too many categories also yields null, so callers must handle null from both checks.
        if (LayoutOverlayParser.hasTooManyCategories(graph, model, xVarID)) {
            return null;
        }

        str = elem.getAttribute("orient");
        // Example: horizontal orientation with a date-time formatted y gives {1, DISCRETE_AXIS,
        // LINEAR_AXIS}.
        if (str.equalsIgnoreCase("Horizontal")) {
            types[0] = type;
            types[1] = LayoutOverlayParser.DISCRETE_AXIS;
        }
        else {
            types[0] = LayoutOverlayParser.DISCRETE_AXIS;
            types[1] = type;
        }
        types[2] = LayoutOverlayParser.LINEAR_AXIS;
        return types;
    }

    /**
     * Transpose the response variables to a group variable for BARCHART with multiple
     * response variables.
     */
    private static boolean transposeData(StatGraph graph, Element elem) {

        // Without a ResponseVars element there is nothing to reshape, so the element is left
        // untouched and true is returned.
        Element rElem = StatGraph.getOptionAttrsElement(elem, "ResponseVars");
        if (rElem == null)
            return true;

        /* The index variable is dropped for multiple response variables */
        elem.removeAttribute("index");

        String str = elem.getAttribute("x");
        String dataName = StatGraph.getDataName(str);
        String xVarID = StatGraph.getVarID(str);
        String[] multiResponseVars = StatGraph.parseStringValueList(rElem, "Value");

        // The new model is named after the source data with "_MULTI_RESPONSES" appended and is
        // registered with the graph before its columns are filled.
        DataModel old_dm = graph.getData(dataName);
        dataName = dataName + "_MULTI_RESPONSES";
        DataModel dm = new DataModel();
        dm.name = dataName;
        graph.addData(dm);

        //old category
        int oldOBS = old_dm.getRowCount();
        //new category column / response / group
        int newOBS = oldOBS * multiResponseVars.length;

        //get the category column
        int oldXCol = old_dm.getColumn(xVarID);
        ColumnMetadata cmd = (ColumnMetadata) old_dm.getColumnLabel(oldXCol);
        String fmtName = cmd.getFormat() == null ? null : cmd.getFormat().getName();
        int type = cmd.getType();
        if (type == 1) {
            // category column is double type
            double[] oldx = old_dm.getDoubleColumn(oldXCol);
            double[] newx = new double[newOBS];
            for (int i = 0; i < newOBS; i++) {
                // The category repeats once per response: with 3 rows the new column is x0, x1,
                // x2, x0, x1, x2. Its missing count is multiplied by the number of responses for
                // the same reason.
                newx[i] = oldx[i % oldOBS];
            }
            dm.addDoubleColumn("CATEGORY", cmd.getLabel(), fmtName, cmd.getMin(),
                    cmd.getMax(), cmd.getMissings() * multiResponseVars.length, newx);
        }
        else {
            // category column is string type
            String[] oldx = old_dm.getStringColumn(oldXCol);
            String[] newx = new String[newOBS];
            for (int i = 0; i < newOBS; i++) {
                newx[i] = oldx[i % oldOBS];
            }
            dm.addStringColumn("CATEGORY", cmd.getLabel(), fmtName, cmd.getLength(), cmd.getMissings()
                    * multiResponseVars.length, newx);
        }

        //construct the response column
        double[] newy = new double[newOBS];
        String[] groups = new String[newOBS];
        // min starts at the largest double and max at its negative, so the first numeric response
        // sets both.
        double min = Double.MAX_VALUE;
        double max = -min;
        int nmiss = 0;
        String label = null;
        int glen = 0;
        int rcnt = 0;
        for (int i = 0; i < multiResponseVars.length; i++) {
            String rVarID = StatGraph.getVarID(multiResponseVars[i]);
            int rcol = old_dm.getColumn(rVarID);
            cmd = (ColumnMetadata) old_dm.getColumnLabel(rcol);
            // Character responses are skipped with a warning and do not raise rcnt.
            if (cmd.getType() == ColumnMetadata.CHARACTER) {
                // response variable of type 2 is skipped with a warning
                Message msg = new Message(RB.getStringResource("StatGraph.", "dt.fmt.txt"));
                StatGraph.printWarning(msg.toString("RESPONSE", cmd.getName()));
            }
            else {
                rcnt++;
                double[] oldx = old_dm.getDoubleColumn(rcol);
                if (i == 0) {
                    fmtName = cmd.getFormat() == null ? null : cmd.getFormat().getName();
                    label = cmd.getLabel();
                }
                else 
                    label = label + ", " + cmd.getLabel();
                min = Math.min(min, cmd.getMin());
                max = Math.max(max, cmd.getMax());
                nmiss += cmd.getMissings();
                glen = Math.max(glen, cmd.getLabel().length());
                for (int j = 0; j < oldOBS; j++) {
                    // Response i fills block i of the new column, row j landing at i*oldOBS+j, and
                    // its group cell holds that response's label, so the group tells the responses
                    // apart.
                    newy[i * oldOBS + j] = oldx[j];
                    groups[i * oldOBS + j] = cmd.getLabel();
                }
            }
        }
        // If every response was character, false is returned and the element's attributes are not
        // rewritten.
        if (rcnt == 0) {
            return false;
        }
        // add response column
        dm.addDoubleColumn("RESPONSE", label, fmtName, min, max, nmiss, newy);
        // add group column
        dm.addStringColumn("GROUP", "GROUP", null, glen, 0, groups);
        // Rewrite the data vars back into the element attributes.
        String newXName = dataName + "#CATEGORY";
        String newYName = dataName + "#RESPONSE";
        String newGName = dataName + "#GROUP";
        // The element now points x, y and group at the new model's columns, so later parsing reads
        // the reshaped data with the responses as groups.
        elem.setAttribute("x", newXName);
        elem.setAttribute("y", newYName);
        elem.setAttribute("group", newGName);
        return true;
    }

    /*
     * Check if a bar chart is being called under a data matrix layout.
     */
    public static boolean isUnderDataMatrix(Element elem) {
        // Assume that the BAR element always is a kid of the Layout Overlay Element,
        Node parentNode = elem.getParentNode();
        // Returns true only when the parent node's name is LayoutPrototypeOverlay2D, ignoring
        // case; any other parent gives false.
        String name = parentNode.getNodeName();
        if (name.equalsIgnoreCase("LayoutPrototypeOverlay2D"))
            return true;
        return false;
    }
}
