/*
 * Builds a BlockOverlay from an XML DOM element and attaches it to a StatGraph. The one-argument
 * load fetches or creates the overlay and hands it to the boolean load. That method reads the
 * element in a fixed order: graph options, axis discreteness, the X and BLOCK roles, then the
 * optional index, class, label, URL and tip roles. If the X or BLOCK check fails, it removes the
 * overlay from the graph and returns false. Otherwise it goes on to the where filter wrapped in a
 * CRD, the display, value and label options, the text, fill and line styles, and the block colors
 * and missing color. getVariableTypes separately classifies the X column for callers.
 */
package com.ralnoro.graphics.applets.statgraph;

import com.ralnoro.graphics.applets.statgraph.sgchart.data.CRD;
import com.ralnoro.graphics.applets.statgraph.sgchart.data.ColumnMetadata;
import com.ralnoro.graphics.applets.statgraph.sgchart.data.DataModel;
import com.ralnoro.graphics.applets.statgraph.sgchart.data.RoleColumnMap;
import com.ralnoro.graphics.applets.statgraph.sgchart.data.Roles;
import com.ralnoro.graphics.applets.statgraph.sgchart.overlays.BlockOverlay;
import com.ralnoro.graphics.styles.DataStyleElement;
import com.ralnoro.text.SASDateTimeFormat;

import java.awt.Color;

import org.w3c.dom.Element;

/**
 * Parses and adds a BlockOverlay from XML to a StatGraph/StatGraphModel.
 */

public final class BlockParser 
{
    /**
     * Resource Bundle key prefix.
     */
    public static final String RB_KEY = "BlockParser.";

 
    /**
     * Load a block overlay.
     *
     * @param graph The graph.
     * @param elem the DOM element containing options.
     */
    public static BlockOverlay load(StatGraph graph, Element elem) 
    {
        // Reuses the overlay the graph already holds for this element, if any, and otherwise
        // builds a fresh one; the cast throws ClassCastException if the stored object is some
        // other kind.
        BlockOverlay block = (BlockOverlay)graph.getObjectFromElement(elem);
        if (block == null) {
            block = new BlockOverlay();
        }

        // We can get a null result back from load in certain error situations.
        //
        return (load(graph, block, elem)? block: null);
    }
    
    /** 
     * Load a block overlay.
     *
     * @param graph The graph.
     * @param block The overlay.
     * @param elem The element.
     */
    public static boolean load(StatGraph graph, BlockOverlay block, Element elem) 
    {
        String attrValue;
        int i, len;  // general purpose variables to hold length of array and loop counter

        graph.addSupportedGraph();

        /* parse the Graph element options */
        LayoutOverlayParser.parseGraphOpts(graph, elem, block);

        // Set the discreteX flag.
        //
        if (block.getXAxis().equalsIgnoreCase("x2")) {
            // An overlay on the secondary X axis takes its discreteness from x2AxisType, any other
            // axis name from xAxisType; both are static fields read as they stand after
            // parseGraphOpts.
            block.setDiscreteX(LayoutOverlayParser.x2AxisType == LayoutOverlayParser.DISCRETE_AXIS);
        } else {
            block.setDiscreteX(LayoutOverlayParser.xAxisType == LayoutOverlayParser.DISCRETE_AXIS);
        }

        /* parse and setup x role */
        attrValue = elem.getAttribute("x");
        // The x attribute carries both a data set name and a variable ID; the data set it names is
        // the one used for every later column lookup, including the block, index, class and label
        // roles.
        String dataName = StatGraph.getDataName(attrValue);
        String xVarID = StatGraph.getVarID(attrValue);

        // Extract the block role.
        //
        attrValue = elem.getAttribute("block");
        String labelVarID = StatGraph.getVarID(attrValue);

        DataModel dataModel = graph.getData(dataName);

        RoleColumnMap map = new RoleColumnMap();
        int xcol = dataModel.getColumn(xVarID);

        // A failed X check removes the overlay from the graph and returns false, so the
        // one-argument load returns null.
        if (StatGraph.checkVariable("X", dataModel.getColumnLabel(xcol), null, 1, true) != true) {
            graph.removeNamedGraph(block);
            return false;
        } 

        map.map(Roles.XVALUE, xcol);
        block.addRole("X", dataModel.getColumnLabel(xcol));

        // Now parse and setup the block role.
        //
        int lcol = dataModel.getColumn(labelVarID);
        // Unlike X, the label column is mapped before its check; the map is local, so a failed
        // check discards it along with everything else.
        map.map(Roles.LABEL, lcol);
        if (StatGraph.checkVariable("BLOCK", dataModel.getColumnLabel(lcol), null, 1, true) != true) {
            graph.removeNamedGraph(block);
            return false;
        }
        block.addRole("BLOCK", dataModel.getColumnLabel(lcol));

        // Parse and add the block attr var ($BLOCK)
        //
        attrValue = elem.getAttribute("blockAttrVar");
        if (attrValue.length() > 0) {
            // An explicit blockAttrVar is looked up as a discrete attribute variable; without it,
            // an internal one is built from the block column itself.
            block.addAttrVar("BLOCK", graph.getDiscreteAttrVar(attrValue));
        } else {
            DAMDatasetParser.addInternalAttrVar(graph, block, "BLOCK", labelVarID);
        }

        // Parse the block index if need be.
        //
        attrValue = elem.getAttribute("blockIndex");
        if (attrValue.length() > 0) {
            String indexVarID = StatGraph.getVarID(attrValue);
            int icol = dataModel.getColumn(indexVarID);
            // The index column is added only if it passes both the Double type check and
            // checkIndexColumn; when either fails, loading continues without a GROUPINDEX role
            // instead of aborting as X and BLOCK do.
            if (StatGraph.checkVariable("BLOCKINDEX", dataModel.getColumnLabel(icol), Double.class, 
                                        2, true, false) &&
                ScatterParser.checkIndexColumn(dataModel, icol, "BLOCKINDEX", indexVarID)) {
                map.map(Roles.GROUPINDEX, icol);
                block.addRole("BLOCKINDEX", dataModel.getColumnLabel(icol));
            }
        }

        // Parse and setup class.
        //
        attrValue = elem.getAttribute("class");
        if (attrValue.length() > 0) {
            String groupVarID = StatGraph.getVarID(attrValue);
            // The class role is added only when the group count is within limits; otherwise the
            // overlay is drawn ungrouped.
            if (!LayoutOverlayParser.hasTooManyGroups(graph, dataModel, groupVarID, block.getStmt())) {
                int gcol = dataModel.getColumn(groupVarID);
                map.map(Roles.GROUP, gcol);
                block.addRole("GROUP", dataModel.getColumnLabel(gcol));

                // Plot size becomes uniform when the block sits directly inside a LayoutPrototype
                // or one level below one.
                if (elem.getParentNode().getNodeName().equals("LayoutPrototype")) {
                    block.setUniformPlotSize(true);
                }
                else if (elem.getParentNode().getParentNode().getNodeName().equals("LayoutPrototype")) {
                    block.setUniformPlotSize(true);
                }
                // CAS data forces class order 1.
                if (graph.isCASData()) { 
                   block.setClassOrder(1);
                }
            }
        }

        // Parse and setup blocklabel if need be.
        //
        attrValue = elem.getAttribute("blockLabel");
        if (attrValue.length() > 0) {
            String blockLabelVarID = StatGraph.getVarID(attrValue);
            int blcol = dataModel.getColumn(blockLabelVarID);
            // The block label goes into the SEGMENT role; its role name is registered exactly as
            // written here.
            if (StatGraph.checkVariable("BLOCKLABEL", dataModel.getColumnLabel(blcol), null, 0, false)) {
                map.map(Roles.SEGMENT, blcol);
                block.addRole("BLOCKLABGEL", dataModel.getColumnLabel(blcol));
            } 
        }
        
        // With CAS data, block order 1 and X sorting are set whether or not a class role was
        // added.
        if (graph.isCASData()) {
            block.setBlockOrder(1);
            block.setSortXValues(true);
        }
        
        // Parse optional URL role.
        StatGraph.parseURLOpt(elem, dataModel, map, block);

        // Parse and add the tip line value.
        LayoutOverlayParser.parseRoleTipStuff(elem, dataModel, map, block);

        // Check for and add missing group.
        //
        attrValue = elem.getAttribute("includeMissingClass");
        // Only an explicit "false" turns the missing group off; any other value leaves the
        // overlay's default.
        if ((attrValue.length() > 0) &&
            (attrValue.equalsIgnoreCase("false"))) {
            block.setMissingGroupOn(false);
        }

        // Check for and add missing break.
        //
        attrValue = elem.getAttribute("extendBlockOnMissing");
        // The option works in the opposite sense to its setter: "true" extends blocks across
        // missing values, so it turns the missing break off.
        if ((attrValue.length() > 0) &&
            (attrValue.equalsIgnoreCase("true"))) {
            block.setMissingBreak(false);
        }
        
        // Check for and add filter variable.
        CRD crd = new CRD();
        // The CRD takes the source model and the role map built above; parseWhere sees both before
        // the overlay receives the CRD as its model.
        crd.setSrcModel(dataModel);
        crd.setSrcMap(map);
        LayoutOverlayParser.parseWhere(graph, crd, block);
        block.setModel(crd);

        // Setup display category
        //
        attrValue = elem.getAttribute("display");
        // An empty value, STANDARD or ALL shows all four parts. Any other value starts with all
        // parts off and turns on only the listed ones, so "fill values" shows fill and values
        // only.
        if ((attrValue.length() == 0) || attrValue.equalsIgnoreCase("STANDARD") || attrValue.equalsIgnoreCase("ALL")) {
            block.setFillOn(true);
            block.setEdgeOn(true);
            block.setValueOn(true);
            block.setLabelOn(true);
        } else {
            boolean error = false;

            block.setFillOn(false);
            block.setEdgeOn(false);
            block.setValueOn(false);
            block.setLabelOn(false);

            String[] opts = StatGraph.parseList2String(attrValue);

            for (len = opts.length, i = 0; (i < len) && !error; i++) {
                String currentTok = opts[i];

                if (currentTok.equalsIgnoreCase("outline")) {
                    block.setEdgeOn(true);
                } else if (currentTok.equalsIgnoreCase("fill")) {
                    block.setFillOn(true);
                } else if (currentTok.equalsIgnoreCase("values")) {
                    block.setValueOn(true);
                } else if (currentTok.equalsIgnoreCase("label")) {
                    block.setLabelOn(true);
                } else {
                    // The first unknown token turns all four parts back on, reports the error and
                    // stops the loop, so "fill bogus" shows everything.
                    block.setFillOn(true);
                    block.setEdgeOn(true);
                    block.setValueOn(true);
                    block.setLabelOn(true);
                    StatGraph.printOptionError("DISPLAY", currentTok);
                    error = true;
                }
            }
        }          
        // Set value fit strategy for values that exceed block width
        attrValue = elem.getAttribute("valueFitPolicy");
        // Known policies map to codes 0 to 4. An unknown policy is reported and falls back to 0,
        // the same code used when the attribute is absent.
        if (attrValue.length() > 0) {
           if (attrValue.equalsIgnoreCase("SHRINK")) {
              block.setValueFitStrategy(1);
           } else if (attrValue.equalsIgnoreCase("TRUNCATE")) {
              block.setValueFitStrategy(0);
           } else if (attrValue.equalsIgnoreCase("SPLIT")) {
              block.setValueFitStrategy(2);
           } else if (attrValue.equalsIgnoreCase("SPLITALWAYS")) {
              block.setValueFitStrategy(3);
           } else if (attrValue.equalsIgnoreCase("NONE")) {
              block.setValueFitStrategy(4);
           } else {
              block.setValueFitStrategy(0);
              StatGraph.printOptionError("VALUEFITPOLICY", attrValue);
           }
        } else {
           block.setValueFitStrategy(0);
        }
        // Set char for splitting value strings
        attrValue = elem.getAttribute("valueSplitChar");
        if (attrValue.length() > 0) {
           // Every character of the attribute becomes its own split character, so "/-" yields the
           // two characters '/' and '-'.
           char[] splitChars = new char[attrValue.length()];
           for (i = 0; i < attrValue.length(); i++) {
              splitChars[i] = attrValue.charAt(i);
           }
           block.setValueSplitChar(splitChars);
        }
        //Set whether or not split char is included at end of value string
        attrValue = elem.getAttribute("valueSplitCharDrop");
        // Only an explicit "false" clears the drop flag; other values keep the overlay's default.
        if ((attrValue.length() > 0) &&
            (attrValue.equalsIgnoreCase("false"))) {
           block.setValueSplitCharDrop(false);
        }
        //Set if missing values that leave blank cells should show the last non-missing value
        attrValue = elem.getAttribute("repeatedValues");
        // An absent attribute is an empty string, which never matches "true", so no length check
        // is needed.
        if (attrValue.equalsIgnoreCase("true")) {
           block.setRepeatValue(true);
        } 
        // Set up the block label.
        //
        attrValue = elem.getAttribute("label");
        if (attrValue.length() > 0) {
            block.setLabel(attrValue);
        }

        // Set up the block label position.
        //
        attrValue = elem.getAttribute("labelPosition");
        // Positions map TOP=0, BOTTOM=1, LEFT=2, RIGHT=3; an absent or unknown value falls back to
        // 2, and only a non-empty unknown value is reported.
        if (attrValue.equalsIgnoreCase("TOP")) {
            block.setLabelPosition(0);
        } else if (attrValue.equalsIgnoreCase("BOTTOM")) {
            block.setLabelPosition(1);
        } else if (attrValue.equalsIgnoreCase("LEFT")) {
            block.setLabelPosition(2);
        } else if (attrValue.equalsIgnoreCase("RIGHT")) {
            block.setLabelPosition(3);
        } else {
            block.setLabelPosition(2);
            if (attrValue.length() > 0) {
                StatGraph.printOptionError("LABELPOSITION", attrValue);
            }
        }
            
        // Set block text alignment
        //
        attrValue = elem.getAttribute("valueHAlign");
        // START maps to 10, outside the 0 to 2 range used by LEFT, CENTER and RIGHT; absent or
        // unknown values fall back to 0.
        if (attrValue.equalsIgnoreCase("RIGHT")) {
            block.setValueHAlign(2);
        } else if (attrValue.equalsIgnoreCase("CENTER")) {
            block.setValueHAlign(1);
        } else if (attrValue.equalsIgnoreCase("START")) {
           block.setValueHAlign(10);
        } else if (attrValue.equalsIgnoreCase("LEFT")) {
            block.setValueHAlign(0);
        } else {
            block.setValueHAlign(0);
            if (attrValue.length() > 0) {
                StatGraph.printOptionError("VALUEHALIGN", attrValue);
            }
        }

        attrValue = elem.getAttribute("valueVAlign");
        // Vertical alignment falls back to 1, the same code as CENTER; only a non-empty unknown
        // value is reported.
        if (attrValue.equalsIgnoreCase("TOP")) {
            block.setValueVAlign(0);
        } else if (attrValue.equalsIgnoreCase("BOTTOM")) {
            block.setValueVAlign(3);
        } else if (attrValue.equalsIgnoreCase("CENTER")) {
            block.setValueVAlign(1);
        } else {
            block.setValueVAlign(1);
            if (attrValue.length() > 0) {
                StatGraph.printOptionError("VALUEVALIGN", attrValue);
            }
        }

        // Process the value text style options.
        //
        GraphStyle.setDefaultTextStyle(graph, elem.getAttribute("valueAttrs"), block.getValueStyle(), "ValueText");
        // Defaults come first from the valueAttrs attribute; a ValueAttrs child element, when
        // present, is parsed afterwards and so overrides them.
        Element valAttrs = StatGraph.getOptionAttrsElement(elem, "ValueAttrs");
        if (valAttrs != null) {
            StatGraph.parseTextAttrs(graph, valAttrs, block.getValueStyle());
        }

        // Process the label text style options.
        //
        GraphStyle.setDefaultTextStyle(graph, elem.getAttribute("labelAttrs"), block.getLabelStyle(), "LabelText");
        Element varAttrs = StatGraph.getOptionAttrsElement(elem, "LabelAttrs");
        if (varAttrs != null) {
            StatGraph.parseTextAttrs(graph, varAttrs, block.getLabelStyle());
        }

        // Process the fill type.
        //
        attrValue = elem.getAttribute("fillType");
        // ALTERNATE gives 1; MULTICOLOR, absent or unknown values give 0, and only a non-empty
        // unknown value is reported.
        if (attrValue.equalsIgnoreCase("ALTERNATE")) {
            block.setFillType(1);
        } else if (attrValue.equalsIgnoreCase("MULTICOLOR")) {
            block.setFillType(0);
        } else {
            block.setFillType(0);
            if (attrValue.length() > 0) {
                StatGraph.printOptionError("FILLTYPE", attrValue);
            }
        }

        // Process fill style
        //
        GraphStyle.setDefaultDataFillStyle(graph, elem.getAttribute("fillAttrs"), block.getFillStyle(), "Block");
        Element fillAttrs = StatGraph.getOptionAttrsElement(elem, "FillAttrs");
        if (fillAttrs != null) {
            StatGraph.parseFillAttrs(graph, fillAttrs, block.getFillStyle());
        }

        // Process alternate fill style
        //
        GraphStyle.setDefaultFillStyle(graph, elem.getAttribute("altFillAttrs"), block.getAltFillStyle(), "AltBlock");
        Element altFillAttrs = StatGraph.getOptionAttrsElement(elem, "AltFillAttrs");
        if (altFillAttrs != null) {
            StatGraph.parseFillAttrs(graph, altFillAttrs, block.getAltFillStyle());
        }
        // The transparency flag is judged from the element and the FillAttrs child, which may be
        // null here.
        block.setUseFillTransparency(StatGraph.isTransparencyFixed(elem, fillAttrs));

        // Process the block outline attributes.
        //
        GraphStyle.setDefaultLineStyle(graph, elem.getAttribute("outlineAttrs"), block.getLineStyle(), "Outlines");
        Element outlineAttrs = StatGraph.getOptionAttrsElement(elem, "OutlineAttrs");
        if (outlineAttrs != null) {
            StatGraph.parseLineAttrs(graph, outlineAttrs, block.getLineStyle());
        }

        // Multicolor fill: one group fill color per unique block value.
        if (block.getFillType() == 0) {
            // Colors for multicolor fill are drawn between recordCurrentCounters and
            // resetToCurrentCounters on graph.style, so, by those calls, taking them here does not
            // move the style's counters for later overlays.
            graph.style.recordCurrentCounters();

            // Each unique raw block value gets the next group fill color, so three unique values
            // make three getGroupNextFillColor calls. With null or no values, the style's shared
            // fillColorList is used instead.
            String[] vals = block.getRawUniqueValues(Roles.LABEL);
            if (vals != null && vals.length > 0) {
                Color[] colors = new Color[vals.length];
                for (i = 0; i < colors.length; i++) {
                    colors[i] = graph.style.getGroupNextFillColor();
                }
                block.colorList = colors;
            } else {                   
                block.colorList = graph.style.fillColorList;
            }

            graph.style.resetToCurrentCounters();
        } else {
            // Alternate fill uses the shared fillColorList unchanged.
            block.colorList = graph.style.fillColorList;
        }

        // The "Missing" data style is preferred; GraphDataStyleDefault is the fallback source of
        // the missing-value color.
        DataStyleElement missingElem = graph.style.getGraphStyle().getDataStyleElement("Missing");
        if (missingElem == null) {
            missingElem = graph.style.getGraphStyle().getDataStyleElement("GraphDataStyleDefault");
        }
        block.missingColor = missingElem.getDefaultColor();

        return true;
    }    

    /**
     * Returns a three-element array for the X column. Slot 0 is 2 for character data, 1 for a
     * SASDateTimeFormat and 0 for other numeric data; slot 1 is always -1 and slot 2 always 0.
     * Returns null when a character X has too many categories.
     */
    protected static int[] getVariableTypes(StatGraph graph, Element elem)
    {
        int[] vt = new int[3];
        int t;
        String attrValue = elem.getAttribute("x");
        String dataName = StatGraph.getDataName(attrValue);
        DataModel dataModel = graph.getData(dataName);
        String xVarID = StatGraph.getVarID(attrValue);
        int xcol = dataModel.getColumn(xVarID);
        // The column label is cast to ColumnMetadata so its type and format can be read.
        ColumnMetadata cm = (ColumnMetadata)dataModel.getColumnLabel(xcol);
        if (cm.getType() == ColumnMetadata.CHARACTER) {
            if (LayoutOverlayParser.hasTooManyCategories(graph, dataModel, xVarID)) {
                return null;
            } 
            t = 2;
        } else {
            if ((Object)cm.getFormat() instanceof SASDateTimeFormat) {
                t = 1;   
            } else {
                t = 0;
            }
        }
        vt[0] = t;
        vt[1] = -1;
        vt[2] = 0;
        return vt;
    }
}
