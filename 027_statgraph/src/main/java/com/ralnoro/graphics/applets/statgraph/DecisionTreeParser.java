/*
 * Turns a decision-tree DOM element into a configured DecisionTreeRegion. The three-argument load
 * reads the element's attributes in a fixed order. Each attribute is resolved to a column of one
 * data model, validated, and recorded both as a named role on the region and as a slot in a
 * RoleColumnMap. Once every mapping is final, it wraps the model and the map in a CRD, applies
 * style overrides, and builds a colour table or colour mapper for whichever colouring option
 * survived. checkNodes validates the parent links, and createGTKColorMapper builds the continuous
 * colour ramp. parseOverviewRegion builds a second region in overview mode that shares the
 * master's CRD, and links the two through weak references.
 */
package com.ralnoro.graphics.applets.statgraph;

import com.ralnoro.graphics.applets.statgraph.sgchart.attrs.FillAttrs;
import com.ralnoro.graphics.applets.statgraph.sgchart.attrs.LineAttrs;
import com.ralnoro.graphics.applets.statgraph.sgchart.composite.RegionContainer;
import com.ralnoro.graphics.applets.statgraph.sgchart.data.CRD;
import com.ralnoro.graphics.applets.statgraph.sgchart.data.ColumnMetadata;
import com.ralnoro.graphics.applets.statgraph.sgchart.data.DataModel;
import com.ralnoro.graphics.applets.statgraph.sgchart.data.RoleColumnMap;
import com.ralnoro.graphics.applets.statgraph.sgchart.data.Roles;
import com.ralnoro.graphics.applets.statgraph.sgchart.overlays.Overlay;
import com.ralnoro.graphics.applets.statgraph.sgchart.regions.DecisionTreeRegion;
import com.ralnoro.graphics.util.gtk.ContinuousRangeToColorMapper;
import com.ralnoro.graphics.util.gtk.MissingValueException;
import com.ralnoro.graphics.util.gtk.StringVectorVariable;
import com.ralnoro.text.Message;

import java.awt.Color;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;

import org.w3c.dom.Element;

/**
 *  Main routine for parsing GraphDataDecisionTree element.
 */
public class DecisionTreeParser
{
    /**
     * Prefix handed to RB.getStringResource together with keys such as "nodemax.fmt.txt" to look
     * up the notes and warnings printed below.
     */
    public static final String RB_KEY = "DecisionTreeParser.";

    /**
     * Parser for building DecisionTreeRegion.
     *
     * @param graph - StatGraph used to manage options
     * @param elem - XML DOM element to be parsed
     * @return DecisionTreeRegion built from xml specification
     */
    public static DecisionTreeRegion load(StatGraph graph, Element elem) {

        // Reuse a region already bound to this element, if any
        DecisionTreeRegion decisionTree = (DecisionTreeRegion) graph.getObjectFromElement(elem);
        // A null lookup means no region is bound to this element yet, so a new one is created; the
        // cast assumes any bound object is a DecisionTreeRegion.
        if (decisionTree == null)
            decisionTree = new DecisionTreeRegion();
        // Callers get null rather than a half-initialised region whenever the three-argument load
        // reports failure, so they must check the result.
        return load(graph, decisionTree, elem) ? decisionTree : null;
    }

    /**
     * Parser for initializing DecisionTreeRegion.
     *
     * @param graph - StatGraph used to manage options
     * @param decisionTree - DecisionTreeRegion to be initialized
     * @param elem - XML DOM element to be parsed
     * @return boolean indicating success or failure
     */
    public static boolean load(StatGraph graph, DecisionTreeRegion decisionTree, Element elem) {

        // Reset before any of the GraphStyle defaults below are applied to this region.
        graph.style.resetCounters();

        graph.addSupportedGraph();

        // Set graph size
        decisionTree.setGraphSize(graph.size);
        String dataName = null;
        DataModel dataModel = null;
        int col;
        String varName;
        // Collects role-to-column assignments that become the CRD source map near the end. Besides
        // the named Roles constants, numbered bands are used: 2020+ detail values, 2030+ node
        // tips, 2040+ link tips, 2050+ threshold colour groups, 2060+ fill ratios, 2070+ threshold
        // labels, 2080+ extra input labels, 2090+ detail names.
        RoleColumnMap map = new RoleColumnMap();

        // Update model with data specified nodeID attribute
        String str = elem.getAttribute("nodeID");
        varName = null;
        // The nodeID attribute carries both a dataset name and a variable ID. The dataset found
        // here serves every later column lookup, so other attributes contribute only their
        // variable ID.
        dataName = StatGraph.getDataName(str);
        dataModel = graph.getData(dataName);
        varName = StatGraph.getVarID(str);
        col = dataModel.getColumn(varName);
        // Kept separately because col is reused for every later variable, while the parent type
        // check and checkNodes both need the node column.
        int nodeCol = col;

  
        // A rejected node ID column aborts the whole load with false, before anything else is
        // mapped.
        if (!StatGraph.checkVariable("nodeID", dataModel.getColumnLabel(col), null, -1, false, 1, true))
            return false;

        decisionTree.setNodeID(varName);
        decisionTree.addRole("NODEID", dataModel.getColumnLabel(col));
        map.map(Roles.DT_NODE_ID, col);

        // Set NodeDetailThreshold
        str = elem.getAttribute("nodeDetailLevel");
        // LOW is refused outright when the tree has more rows than graph.nodeMax. In that case a
        // note gives the row count rounded by roundToNextHundreds, and load returns false.
        if (str.equalsIgnoreCase("LOW")) {
          if (dataModel.getRowCount() > graph.nodeMax){
            Message msg = new Message(RB.getStringResource(RB_KEY, "nodemax.fmt.txt"));
            StatGraph.printNote(msg.toString(String.valueOf(StatGraph.roundToNextHundreds(dataModel.getRowCount()))), false);
            return false;
          }
          // LOW and HIGH pin the threshold to the two extremes, Double.MAX_VALUE and 0.0,
          // regardless of any nodeDetailThreshold attribute.
          decisionTree.setNodeDetailThreshold(Double.MAX_VALUE);
        }
        else if (str.equalsIgnoreCase("HIGH"))
          decisionTree.setNodeDetailThreshold(0.0d);
        else if ((str.length() == 0) || str.equalsIgnoreCase("AUTO")) {
          // Empty or AUTO falls back to the numeric nodeDetailThreshold attribute; a non-numeric
          // value leaves the region's default in place. Unrecognised levels only print an option
          // error, and parsing continues.
          str = elem.getAttribute("nodeDetailThreshold");
          if (StatGraph.isNumber(str)) {
            double thres = Double.parseDouble(str);
            // Set NodeDetailLevel/Threshold
            decisionTree.setNodeDetailThreshold(thres);
          }
        }
        else
          StatGraph.printOptionError("NODELEVELDETAIL", str);

        // Update model with data specified parentID attribute
        str = elem.getAttribute("parentID");
        // Only the variable part of parentID is used; it is looked up in the dataset chosen by
        // nodeID.
        varName = StatGraph.getVarID(str);
        col = dataModel.getColumn(varName);
        // Parent ID should have the same type as node ID
 
        if (!StatGraph.checkVariable("parentID", dataModel.getColumnLabel(col), dataModel.getColumnClass(nodeCol), true))
            return false;
        // Perform some node ID validations
        if (!checkNodes(dataModel, nodeCol, col))
          return false;
        // Reached only if the parent column passed its type check against the node column and
        // checkNodes found exactly one root; either failure returned false above.
        decisionTree.setParentID(varName);
        decisionTree.addRole("PARENTID", dataModel.getColumnLabel(col));
        map.map(Roles.DT_PARENT_ID, col);

        // Update model with data specified nodeTitle attribute
        str = elem.getAttribute("nodeTitle");
        // Optional. A title column that fails its check is skipped silently, and the load still
        // succeeds.
        if (str.length() > 0) {
            varName = StatGraph.getVarID(str);
            int tcol = dataModel.getColumn(varName);
         
            if (StatGraph.checkVariable("nodeTitle", dataModel.getColumnLabel(tcol), null, false)) {
                decisionTree.setNodeTitle(varName);
                decisionTree.addRole("NODETITLE", dataModel.getColumnLabel(tcol));
                map.map(Roles.DT_NODE_TITLE, tcol);
            }
        }

        // Update model with data specified nodeInputLabel attribute
        str = elem.getAttribute("nodeInputLabel");
        // The single nodeInputLabel attribute takes precedence; the NodeInputLabel element list is
        // read only when the attribute is empty.
        if (str.length() > 0) {
            varName = StatGraph.getVarID(str);
            col = dataModel.getColumn(varName);
       
            if (StatGraph.checkVariable("nodeInputLabel", dataModel.getColumnLabel(col), null, false)) {
                decisionTree.setNodeInputLabelList(new String[]{varName});
                decisionTree.addRole("NODEINPUTLABEL", dataModel.getColumnLabel(col));
                map.map(Roles.DT_NODE_INPUT_LABEL_LIST, col);
            }
        } else {
            // Check for nodeInputLabel spec
            Element varElem = StatGraph.getOptionAttrsElement(elem, "NodeInputLabel");
            if (varElem != null) {
                String[] vars = StatGraph.parseStringValueList(varElem, "Value");
                // varNames receives every listed variable ID, including ones whose column check
                // fails below.
                String[] varNames = new String[vars.length];
                for (int i = 0; i < vars.length; i++) {
                    varName = StatGraph.getVarID(vars[i]);
                    col = dataModel.getColumn(varName);
                    varNames[i] = varName;
                    if (StatGraph.checkVariable("nodeInputLabel", dataModel.getColumnLabel(col), null, false)) {
                        if (i > 0) {
                            // Slots and role suffixes follow list position i, not the count of
                            // accepted entries. For example, if entry 1 is rejected, entry 2 still
                            // maps to 2082 with role NODEINPUTLABEL2.
                            map.map(2080+i, col);
                            decisionTree.addRole("NODEINPUTLABEL"+i, dataModel.getColumnLabel(col));
                        } else {
                            map.map(Roles.DT_NODE_INPUT_LABEL_LIST, col);
                            decisionTree.addRole("NODEINPUTLABEL", dataModel.getColumnLabel(col));
                        }

                    }
                }
                // Set even when some entries failed their check, so the region sees the full list.
                decisionTree.setNodeInputLabelList(varNames);
            }
        }

        // Update model with data specified nodeOutputLabel attribute
        str = elem.getAttribute("nodeOutputLabel");
        if (str.length() > 0) {
            varName = StatGraph.getVarID(str);
            col = dataModel.getColumn(varName);
       
            // A rejected output label column is skipped without failing the load.
            if (StatGraph.checkVariable("nodeOutputLabel", dataModel.getColumnLabel(col), null, false)) {
                decisionTree.setNodeOutputLabel(varName);
                decisionTree.addRole("NODEOUTPUTLABEL", dataModel.getColumnLabel(col));
                map.map(Roles.DT_NODE_OUTPUT_LABEL, col);
            }
        }

        // Update model with data specified linkWidthResponse attribute
        str = elem.getAttribute("linkWidthResponse");
        if (str.length() > 0) {
            String varID = StatGraph.getVarID(str);
            col = dataModel.getColumn(varID);
         
            // Link widths must come from a Double column. The column's metadata max must also be
            // positive; a column whose values are all 0 gets a note and is left unmapped.
            if (StatGraph.checkVariable("linkWidthResponse", dataModel.getColumnLabel(col), Double.class,
                    0, false, 1, false)) {
                ColumnMetadata cmd = (ColumnMetadata) dataModel.getColumnLabel(col);
                if (cmd.getMax() > 0) {
                    decisionTree.setLinkWidthResponse(varID);
                    decisionTree.addRole("LINKWIDTHRESPONSE", dataModel.getColumnLabel(col));
                    map.map(Roles.DT_LINK_WIDTH_RESPONSE, col);
                } else
                    StatGraph.printNote(RB.getStringResource(RB_KEY, "sizeresponse.txt"));
            }
        }

        // Update model wtih optional nodeColorResponse var
        str = elem.getAttribute("nodeColorResponse");
        // Set once a valid response column is accepted; it then suppresses nodeColorGroup and the
        // threshold colour groups below.
        boolean gradientColor = false;
        String crVarID = StatGraph.getVarID(str);
        // getVarID of an absent attribute yields an empty ID, which is how "not specified" is
        // detected here.
        if (crVarID.length() > 0) {
            int crcol = dataModel.getColumn(crVarID);
      
            if (StatGraph.checkVariable("nodeColorResponse", dataModel.getColumnLabel(crcol), Double.class, 1, false)) {
                decisionTree.setNodeColorResponse(crVarID);
                decisionTree.addRole("NODECOLORRESPONSE", dataModel.getColumnLabel(crcol));
                map.map(Roles.DT_NODE_COLOR_RESPONSE, crcol);
                gradientColor = true;
                // An optional range attribute map is applied only together with an accepted
                // response column.
                str = elem.getAttribute("nodeColorResponseAttrVar");
                if (str.length() > 0)
                    decisionTree.setColorRAM(graph.getRangeAttrVar(str));
            }
        }

        // Update model wtih optional nodeColorGroup var
        str = elem.getAttribute("nodeColorGroup");

        // A group colour is considered only when no continuous response colour was accepted.
        if (!gradientColor && str.length() > 0) {
            String groupVarID = StatGraph.getVarID(str);
            int groupCol = dataModel.getColumn(groupVarID);

            if (StatGraph.checkVariable("NodeColorGroup", dataModel.getColumnLabel(groupCol), null, false)){
                decisionTree.setNodeColorGroup(groupVarID);
                decisionTree.addRole("NODECOLORGROUP", dataModel.getColumnLabel(groupCol));
                map.map(Roles.DT_NODE_COLOR_GROUP, groupCol);
            }
            // The colour map is chosen even if the group column failed its check: an explicit attr
            // var first, otherwise an internal discrete mapper that DAMDatasetParser holds for
            // that variable.
            str = elem.getAttribute("nodeColorGroupAttrVar");
            if (str.length() > 0)
                decisionTree.setColorDAM(graph.getDiscreteAttrVar(str));
            else if (DAMDatasetParser.hasInternalDAttrVar(graph, groupVarID))
              decisionTree.setColorDAM(DAMDatasetParser.getInternalDAttrMapper(graph, groupVarID));
        }

        // Identify any specified Overview only nodeColorGroups
        // If there is an existing nodeColorGroup, skip
        if (!gradientColor && !map.isRoleMapped(Roles.DT_NODE_COLOR_GROUP)) {  // no effective NCG, try for TNCG
            // Reached only when neither response nor group colouring took effect. numColors counts
            // accepted threshold colour columns; the fill-ratio count must match it at the end, or
            // both sets are dropped.
            String[] vars = null;
            int numColors = 0;
            // vars stays null when the ThresholdNodeColorGroup element is absent, so the mapping
            // block is skipped.
            if (decisionTree.getNodeColorGroup() == null) {
                    Element varElem = StatGraph.getOptionAttrsElement(elem, "ThresholdNodeColorGroup");
                    if (varElem != null)
                        vars = StatGraph.parseStringValueList(varElem, "Value");
                if (vars != null) {
                    // Map any valid id vars
                    String[] tv = new String[vars.length];
                    // tv keeps every listed variable ID, while slots 2050+ are consumed only by
                    // accepted columns, packed without gaps.
                    for (int i = 0; i < tv.length; i++) {
                        tv[i] = StatGraph.getVarID(vars[i]);
                        col = dataModel.getColumn(tv[i]);
              
                        if (StatGraph.checkVariable("ThresholdNodeColorGroup", dataModel.getColumnLabel(col), null, false)) {
                            map.map(2050+numColors, col);
                            numColors ++;
                        }
                    }
                    decisionTree.setOverviewNodeColorGroup(tv);
                    // Cleared so that, if ThresholdNodeFillRatio is absent, the block below does
                    // not reinterpret the colour list as fill ratios.
                    vars = null;  // don't need this
                }
            }

            // Map any thresholdNodeFillRatio vars
            Element varElem = StatGraph.getOptionAttrsElement(elem, "ThresholdNodeFillRatio");
            if (varElem != null)
                vars = StatGraph.parseStringValueList(varElem, "Value");
            int numRatios = 0;
            if (vars != null) {
                // Map any valid id vars
                String[] tv = new String[vars.length];
                // Only Double columns are accepted as ratios; they are packed into slots 2060+ by
                // numRatios.
                for (int i = 0; i < tv.length; i++) {
                    tv[i] = StatGraph.getVarID(vars[i]);
                    col = dataModel.getColumn(tv[i]);
                
                    if (StatGraph.checkVariable("ThresholdNodeFillRatio", dataModel.getColumnLabel(col), Double.class, 1, false)) {
                        map.map(2060 + numRatios, col);
                        numRatios ++;
                    }
                }
                decisionTree.setOverviewNodeFillRatio(tv);
                vars = null;  // don't need this
            }
            // check whether numRatios matched numColors
            if (numColors != numRatios) {
                StatGraph.printNote(RB.getStringResource(RB_KEY, "overviewnode.txt"));
                // need to remove vars which were mapped previously
                for (int i = 0; i < numColors; i++)
                    map.unmapRole(2050+i);
                decisionTree.setOverviewNodeColorGroup(null);
                for (int i = 0; i < numRatios; i++)
                    map.unmapRole(2060+i);
                decisionTree.setOverviewNodeFillRatio(null);
            }
        }
        
        // Role names, tip formats and tip labels are parsed only after every addRole call above,
        // so they can see the full set of roles.
        Element roleElem = StatGraph.getOptionAttrsElement(elem, "Roles");
        if (roleElem != null)
            LayoutRegionParser.parseRoleNames(roleElem, dataModel ,decisionTree);

        Element formatElem = StatGraph.getOptionAttrsElement(elem, "TipFormats");
        if (formatElem != null)
            LayoutRegionParser.parseTipFormats(formatElem, decisionTree);

        Element tipLabelElem = StatGraph.getOptionAttrsElement(elem, "TipLabels");
        if (tipLabelElem != null)
            LayoutRegionParser.parseTipLabels(tipLabelElem, decisionTree);

        str = elem.getAttribute("nodeTip");
        // NONE only disables tooltips; the list loop still runs on it and skips any name that has
        // no role metadata.
        if (str.length() > 0){
            if(str.equalsIgnoreCase("NONE")){
                decisionTree.setTooltipEnabled(Boolean.FALSE.booleanValue());
            }

            String[] roles = StatGraph.parseList2String(str);
            ArrayList<String> rv = new ArrayList<String>();
            ArrayList<String> tv = new ArrayList<String>();
            int cnt = 0;
            for (int i = 0; i < roles.length; i++) {
                // Names are upper-cased to match addRole keys such as "NODEID" or "NODETITLE";
                // unknown roles are dropped, so cnt counts only the matches.
                ColumnMetadata cmd = decisionTree.getRoleMetadata(roles[i].toUpperCase());
                if (cmd != null) {
                    rv.add(roles[i].toUpperCase());
                    tv.add(cmd.getName());
                    col = dataModel.getColumn(cmd.getName());
                    // Node tip columns are packed into slots 2030+, one per matched role, found
                    // again by the metadata's column name.
                    map.map(2030+cnt, col);
                    cnt++;
                }
            }
            // tv holds column names and rv holds the matching role names, index for index.
            decisionTree.setNodeTip(tv.toArray());
            decisionTree.setNodeTipRoles(rv.toArray());
        }
        
        str = elem.getAttribute("linkTip");
        if (str.length() > 0) {
            // Same role lookup as nodeTip, but without role names and with slots 2040+.
            String[] roles = StatGraph.parseList2String(str);
            ArrayList<String> tv = new ArrayList<String>();
            int cnt = 0;
            for (int i = 0; i < roles.length; i++) {
                ColumnMetadata cmd = decisionTree.getRoleMetadata(roles[i].toUpperCase());
                if (cmd != null) {
                    tv.add(cmd.getName());
                    col = dataModel.getColumn(cmd.getName());
                    map.map(2040+cnt, col);
                    cnt++;
                }
            }
            decisionTree.setLinkTip(tv.toArray());
        }
        

        str = elem.getAttribute("thresholdNodeLabel");
        if (str.length() > 0) {
            // Threshold node labels resolve roles the same way and are packed into slots 2070+.
            String[] roles = StatGraph.parseList2String(str);
            ArrayList<String> tv = new ArrayList<String>();
            int cnt = 0;
            for (int i = 0; i < roles.length; i++) {
                ColumnMetadata cmd = decisionTree.getRoleMetadata(roles[i].toUpperCase());
                if (cmd != null) {
                    tv.add(cmd.getName());
                    col = dataModel.getColumn(cmd.getName());
                    map.map(2070+cnt, col);
                    cnt++;
                }
            }
            decisionTree.setOverviewNodeLabel(tv.toArray());
        }

        // Update model with data specified nodeDetails name and value attributes
        Element nodeDetailNamesElem = StatGraph.getOptionAttrsElement(elem, "NodeDetailNames");
        Element nodeDetailValuesElem = StatGraph.getOptionAttrsElement(elem, "NodeDetailValues");
        // Both elements are needed to use the name/value form; if only one is present, the
        // nodeDetails attribute is used instead.
        if (nodeDetailNamesElem != null && nodeDetailValuesElem != null) {
            String[] names = StatGraph.parseStringValueList(nodeDetailNamesElem, "Value");
            String[] values = StatGraph.parseStringValueList(nodeDetailValuesElem, "Value");

            // If the lengths differ or parsing yields null, no details are set at all; the
            // nodeDetails attribute is not used as a fallback in that case.
            if (names != null && values != null && names.length == values.length) {
                // Map any valid id vars
                int ncol;
                int vcol;
                int cnt = 0;
                String[] tnv = new String[names.length];
                String[] tvv = new String[values.length];
                for (int i = 0; i < tnv.length; i++) {
                    tnv[i] = StatGraph.getVarID(names[i]);
                    tvv[i] = StatGraph.getVarID(values[i]);
                    ncol = dataModel.getColumn(tnv[i]);
                    vcol = dataModel.getColumn(tvv[i]);
           
                    if (StatGraph.checkVariable("NodeDetailNames", dataModel.getColumnLabel(ncol), null, false) &&
                            StatGraph.checkVariable("NodeDetailValues", dataModel.getColumnLabel(vcol), null, false)) {
                        // Values go to 2020+cnt and names to 2090+cnt, packed by accepted pairs.
                        // Role suffixes use position i, so they may skip numbers.
                        map.map(2020+cnt, vcol);
                        map.map(2090+cnt, ncol);
                        decisionTree.addRole("NODEDETAILVALUES"+i, dataModel.getColumnLabel(vcol));
                        decisionTree.addRole("NODEDETAILNAMES"+i, dataModel.getColumnLabel(ncol));

                        cnt++;
                    }
                }
                // Both arrays list every pair given, including pairs that failed their column
                // checks.
                decisionTree.setNodeDetails(tvv);
                decisionTree.setNodeDetailsLabels(tnv);
            }
        }
        // Update model with data specified nodeDetails attribute
        else {
            // Fallback form: a list of role names, resolved and packed into slots 2020+ like
            // nodeTip.
            str = elem.getAttribute("nodeDetails");
            if (str.length() > 0) {
                String[] roles = StatGraph.parseList2String(str);
                ArrayList<String> tv = new ArrayList<String>();
                ArrayList<String> rv = new ArrayList<String>();
                int cnt = 0;
                for (int i = 0; i < roles.length; i++) {
                    ColumnMetadata cmd = decisionTree.getRoleMetadata(roles[i].toUpperCase());
                    if (cmd != null) {
                        rv.add(roles[i].toUpperCase());
                        tv.add(cmd.getName());
                        col = dataModel.getColumn(cmd.getName());
                        map.map(2020+cnt, col);
                        cnt++;
                    }
                }
                decisionTree.setNodeDetails(tv.toArray());
                decisionTree.setNodeDetailRoles(rv.toArray());
            }
        }

        str = elem.getAttribute("nodeDetailsJustify");
        // FULL is the only value recognised; anything else keeps the region's default
        // justification.
        if (str.equalsIgnoreCase("FULL"))
            decisionTree.setNodeDetailsJustify(1);

        // Set display root
        str = elem.getAttribute("displayRoot");
        // Passed as raw text; how it is matched against node IDs is up to the region.
        if (str.length() > 0)
            decisionTree.setDisplayRoot(str);

        // Set displayDepth
        str = elem.getAttribute("displayDepth");

        if (StatGraph.isNumber(str)) {
            // The value is truncated toward zero, so "2.9" gives depth 2.
            int depth = (int) Double.parseDouble(str);
            decisionTree.setDisplayDepth(depth);
        }

        // Set LinkType
        str = elem.getAttribute("linkType");
        // Link type codes: DIRECT 0, ORTHOGONAL 1, SPLINE 3. CURVED and an empty value keep the
        // default; any other value prints an option error.
        if (str.equalsIgnoreCase("ORTHOGONAL"))
            decisionTree.setLinkType(1);
        else if (str.equalsIgnoreCase("DIRECT"))
            decisionTree.setLinkType(0);
        else if (str.equalsIgnoreCase("SPLINE"))
            decisionTree.setLinkType(3);
        else if (!str.equalsIgnoreCase("CURVED") && str.length() > 0)
            StatGraph.printOptionError("LINKTYPE", str);

        // Set scaleToFit
        str = elem.getAttribute("fit");
        // Only "none" turns off scaling to fit; any other value keeps the default.
        if (str.equalsIgnoreCase("none"))
            decisionTree.setScaleToFit(false);

        // Set ScaleNodeData
        str = elem.getAttribute("scaleNodeDetails");
        if (str.equalsIgnoreCase("true"))
            decisionTree.setScaleNodeDetails(true);

        // Set NodeDetailLineSeparator
        str = elem.getAttribute("nodeDetailSeparator");
        // Applied only when node details exist and the separator is below their count. With 3
        // details, separator 2 is accepted and 3 is ignored.
        if (StatGraph.isNumber(str)) {
            int separator = (int) Double.parseDouble(str);
            if (decisionTree.getNodeDetails() != null)
                if (decisionTree.getNodeDetails().length > separator)
                    decisionTree.setNodeDetailsLineSeparator(separator);
        }

        // For CAS, always sort nodeID variable values
        if(graph.isCASData())
            decisionTree.setSortIDValues(true);

        // Save data model and any unmapped variables to DataRegion, set col model
        CRD crd = new CRD();
        // Built only after every role mapping above is final, so the region reads columns through
        // this map.
        crd.setSrcModel(dataModel);
        crd.setSrcMap(map);
        decisionTree.setCRD(crd);

        // Parse graph options
        LayoutRegionParser.parseGraphOpts(graph, elem, decisionTree);

        // Parse attribute override of current graph styles
        FillAttrs nfa = decisionTree.getNodeFillStyle();
        // Node fill starts from the GraphDataNodeDefault style or the nodeFillAttrs attribute,
        // then NodeFillAttrs overrides it. nfa is reused later for the colour ramp's transparency.
        GraphStyle.setDefaultFillStyle(graph, elem.getAttribute("nodeFillAttrs"), nfa, "GraphDataNodeDefault");
        //Override the default nodeFillStyle specification
        Element fillElem = StatGraph.getOptionAttrsElement(elem, "NodeFillAttrs");
        if (fillElem != null)
            StatGraph.parseFillAttrs(graph, fillElem, nfa);

        // Update useFillTransparency flag
        decisionTree.setUseFillTransparency(StatGraph.isTransparencyFixed(elem, fillElem));

        // Link fill follows the same default-then-override pattern, using the NodeLink style.
        FillAttrs lfa = decisionTree.getLinkFillStyle();
        GraphStyle.setDefaultFillStyle(graph, elem.getAttribute("linkFillAttrs"), lfa, "NodeLink");
        // Override the default linkFillStyle specification
        fillElem = StatGraph.getOptionAttrsElement(elem, "LinkFillAttrs");
        if (fillElem != null)
            StatGraph.parseFillAttrs(graph, fillElem, lfa);

        // Update useFillTransparency flag
        decisionTree.setUseFillTransparency(StatGraph.isTransparencyFixed(elem, fillElem));

        // Link line attributes follow the same pattern; LinkAttrs overrides the NodeLink defaults.
        GraphStyle.setDefaultDataLineStyle(graph, elem.getAttribute("linkAttrs"), decisionTree.getLinkLineStyle(), "NodeLink");
        // Override default linkAttrs
        Element linkElem = StatGraph.getOptionAttrsElement(elem, "LinkAttrs");
        if (linkElem != null)
           StatGraph.parseLineAttrs(graph, linkElem, decisionTree.getLinkLineStyle());

        //Override the default nodeOutlineAttr specification
        LineAttrs ls = decisionTree.getNodeOutlineStyle();
        // Node outlines share the GraphDataNodeDefault style with the node fill.
        GraphStyle.setDefaultDataLineStyle(graph, elem.getAttribute("nodeOutlineAttrs"), ls, "GraphDataNodeDefault");

        Element lineElem = StatGraph.getOptionAttrsElement(elem, "NodeOutlineAttrs");
        if (lineElem != null)
            StatGraph.parseLineAttrs(graph, lineElem, ls);

        // Parse node labels
        GraphStyle.setDefaultTextStyle(graph, elem.getAttribute("nodeTitleAttrs"), decisionTree.getNodeTitleStyle(), "NodeTitle");
        // Override default nodeTitleAttrs
        Element labelElem = StatGraph.getOptionAttrsElement(elem, "NodeTitleAttrs");
        if (labelElem != null)
            StatGraph.parseTextAttrs(graph, labelElem, decisionTree.getNodeTitleStyle());

        // Each text style below is set from its attribute or named default, then overridden by its
        // matching element.
        GraphStyle.setDefaultTextStyle(graph, elem.getAttribute("nodeInputLabelAttrs"), decisionTree.getNodeInputLabelStyle(), "NodeInputLabel");
        // Override default nodeInputLabelAttrs
        labelElem = StatGraph.getOptionAttrsElement(elem, "NodeInputLabelAttrs");
        if (labelElem != null)
            StatGraph.parseTextAttrs(graph, labelElem, decisionTree.getNodeInputLabelStyle());

        GraphStyle.setDefaultTextStyle(graph, elem.getAttribute("nodeOutputLabelAttrs"), decisionTree.getNodeOutputLabelStyle(), "NodeLabel");
        // Override default nodeOutputLabelAttrs
        labelElem = StatGraph.getOptionAttrsElement(elem, "NodeOutputLabelAttrs");
        if (labelElem != null)
            StatGraph.parseTextAttrs(graph, labelElem, decisionTree.getNodeOutputLabelStyle());
        
        // Overview node labels take the output label style after its overrides, so this line must
        // stay after that parsing.
        decisionTree.setOverviewNodeLabelStyle(decisionTree.getNodeOutputLabelStyle());

        GraphStyle.setDefaultTextStyle(graph, elem.getAttribute("nodeDetailsAttrs"), decisionTree.getNodeDetailsStyle(), "NodeDetails");
        // Override default nodeDetailsAttrs
        labelElem = StatGraph.getOptionAttrsElement(elem, "NodeDetailsAttrs");
        if (labelElem != null)
            StatGraph.parseTextAttrs(graph, labelElem, decisionTree.getNodeDetailsStyle());

        // Parse attribute override of wall color
        Color clr = StatGraph.parseAttrColor("wallColor", graph, elem);
        // Wall colour changes only when the attribute is given.
        if (clr != null)
            decisionTree.setWallColor(clr);

        // Override missing default color
        Color missingColor = graph.style.getGraphStyle().getDataStyleElement("Missing").getFillColor();
        // Taken from the graph style's Missing element and used both for missing categories and as
        // the response mapper's missing replacement.
        decisionTree.setMissingFillColor(missingColor);

        // Apply proper color mapping based on response, group or none
        if (decisionTree.getNodeColorGroup() != null) {
            // Group colouring: each unique group value gets a palette colour, with transparency
            // from the node fill style applied.
            Color[] nodeColors = graph.style.getGraphStyle().getDataNodeFillColors();

            // Build nodeColorTable
            int ccol = dataModel.getColumn(decisionTree.getNodeColorGroup());
            ColumnMetadata cmd = (ColumnMetadata) dataModel.getColumnLabel(ccol);
            // Numeric group columns need a different missing-value test than character ones.
            boolean numeric = (cmd.getType() == ColumnMetadata.NUMERIC);

            HashMap stcm = new HashMap();
            // Build the color table
            StringVectorVariable cgVar = decisionTree.getNodeColorGroupVar();
            // For CAS data the unique values are sorted first, which fixes their colour order.
            if (graph.isCASData())
                cgVar.setUniqueValueSort(1);
            Color c;
            String cat;
            // Colour index is i modulo the palette size. With 3 palette colours, the fifth value
            // (i = 4) gets colour 1. A missing value still uses up its index i.
            for (int i = 0; i < cgVar.getUniqueValueCount(); i++) {
                try {
                    cat = cgVar.uniqueValue.getValue(i);
                    if (LayoutOverlayParser.isMissing(cat, numeric)) {
                        c = missingColor;
                    } else {
                        c = nodeColors[i % nodeColors.length];
                    }
                    stcm.put(cat, decisionTree.applyDataTransparency(c, decisionTree.getNodeFillStyle()));
                } catch (MissingValueException mve) {
                    // Skip values that cannot be read
                }
            }
            decisionTree.setColorTable(stcm);
        } else if (decisionTree.getNodeColorResponse() != null) {
            // str is only a scratch argument; the mapper reads its own attributes.
            ContinuousRangeToColorMapper colorMapper = createGTKColorMapper(elem, graph, decisionTree, str, nfa, missingColor);
            decisionTree.setColorMapper(colorMapper);
        }
            // Build NodeColorTable from unique values of thresholdNodeColorGroup vars
        else if (decisionTree.getOverviewNodeColorGroup() != null) {
            // Overview colouring: colours follow the number of distinct values seen so far across
            // all threshold columns. For A {x, y} and B {y, z}, x gets 0, y gets 1 and z gets 2,
            // and y keeps its first colour.
            Color[] nodeColors = graph.style.getGraphStyle().getDataNodeFillColors();
            StringVectorVariable[] oncg = decisionTree.getOverviewNodeColorGroupVars();
            HashSet<String> uniqueValues = new HashSet<String>();
            HashMap stcm = new HashMap();
            Color c;
            String cat;
            // Build color table
            for (int j = 0; j < oncg.length; j++) {
                if (graph.isCASData())
                    oncg[j].setUniqueValueSort(1);
                for (int i = 0; i < oncg[j].getUniqueValueCount(); i++) {
                    try {
                        cat = oncg[j].uniqueValue.getValue(i);
                        if (!uniqueValues.contains(cat)) {
                            // Missing values are tested as character data here and still take up a
                            // distinct-value position.
                            if (LayoutOverlayParser.isMissing(cat, false))
                                c = missingColor;
                            else
                                c = nodeColors[uniqueValues.size() % nodeColors.length];
                            stcm.put(cat, decisionTree.applyDataTransparency(c, decisionTree.getNodeFillStyle()));
                            uniqueValues.add(cat);
                        }
                    } catch (MissingValueException mve) {
                        // Skip values that cannot be read
                    }
                }
            }
            decisionTree.setOverviewColorTable(stcm);
        }

        // Set colorBranchNodes flag
        str = elem.getAttribute("colorBranchNodes");
        // Only an explicit "false" changes the setting.
        if (str.length() > 0)
            if (str.equalsIgnoreCase("false"))
                decisionTree.setColorBranchNodes(false);

        // Set threshold node label delimiter
        str = elem.getAttribute("thresholdNodeLabelDelimiter");
        // Any non-empty text becomes the threshold label delimiter verbatim.
        if (str.length() > 0)
            decisionTree.setOverviewNodeLabelDelimiter(str);

        str = elem.getAttribute("backlight");
        if (StatGraph.isNumber(str)) {
            double d = Double.parseDouble(str);
            // A numeric backlight outside 0 to 1 is ignored; "auto" means 0.5.
            if (d >= 0.0d && d <= 1.0d)
                decisionTree.setLabelBacklight(d);
        } else if (str.equalsIgnoreCase("auto"))
            decisionTree.setLabelBacklight(0.5d);

        if (graph.dataAntialiased) {
            // Antialiasing is decided by graph.updateAAMax from this tree's row count, and only
            // when data antialiasing is on for the graph.
            decisionTree.setAntialiased(graph.updateAAMax(dataModel.getRowCount()));
        }else{
            decisionTree.setAntialiased(false);
        }

        // Set threshold node inset type
        str = elem.getAttribute("thresholdNodeStyle");
        // Only "type2" switches the threshold node inset off its default.
        if (str.equalsIgnoreCase("type2"))
            decisionTree.setNodeOverviewPCT100(false);

        // Success; the region is fully configured, and the caller returns it.
        return true;
    }

    /**
     * Create and initialize the GTK ContinuousRangToColorMapper that will be used
     * to create the color table.
     *
     * @param elem     - DOM Element which describes the graph attribute mappings
     * @param graph    - StatGraph which contains this layout region
     * @param decisionTree - DecisionTreeRegion which will be using this mapper
     * @param str      - Parsing helper
     * @param fa       - FillAttrs defining the graph fill colors
     * @param missingColor - Color for missing values
     * @return ContinuousRangeToColorMapper used to generate the color table
     */
    private static final ContinuousRangeToColorMapper createGTKColorMapper
            (Element elem, StatGraph graph, DecisionTreeRegion decisionTree,
             String str, FillAttrs fa, Color missingColor) {

        str = elem.getAttribute("nodeColorModel");
        // The starting ramp comes from the graph style, looked up with the nodeColorModel
        // attribute and the TwoColorRamp name.
        Color[] cl = graph.style.getRampColors(str, "TwoColorRamp");
        Element cmElem = StatGraph.getOptionAttrsElement(elem, "NodeColorModel");
        if (cmElem != null) {     // attribute is specified
            Color[] colors = StatGraph.parseColorValueList(graph, cmElem, "Value");
            if (colors != null && colors.length > 0) {
                // A single colour is doubled into a two-stop ramp. With one stop the position
                // formula below would divide 0 by 0.
                if (colors.length > 1) {    //ramp specification
                    cl = colors;
                } else {                //single color
                    cl = new Color[2];
                    cl[0] = colors[0];
                    cl[1] = colors[0];
                }
            }
        }
        str = elem.getAttribute("reverseNodeColorModel");
        boolean reverse = str.equalsIgnoreCase("true");

        Color[] rampColors = new Color[cl.length];
        int idx;
        for (int i = 0; i < cl.length; i++) {
          // Reversing reads the colours from the end: with 3 colours, rampColors[0] takes cl[2].
          idx = reverse ? (cl.length - 1) - i : i;
          rampColors[i] = decisionTree.applyDataTransparency(cl[idx], fa);
        }

        // Spectrum positions spread evenly from 0 to 1, one per ramp color
        ContinuousRangeToColorMapper colorMapper = new ContinuousRangeToColorMapper();
        double[] values = new double[rampColors.length];
        for (int i = 0; i < values.length; i++)
            values[i] = (double) i / (values.length - 1);
        colorMapper.setColorSpectrumColors(rampColors);
        colorMapper.setColorSpectrumValues(values);
        // Missing response values are drawn with the graph's missing colour instead of a ramp
        // colour.
        colorMapper.setReplaceMissingValues(true);
        colorMapper.setMissingReplacement(missingColor);
        return colorMapper;
    }

    /** Helper method to validate nodeID variable
     *
     * Exactly one row with a non-missing nodeID must have a parentID that is
     * missing or does not match any nodeID; that row is the root.  Otherwise
     * a warning is printed.
     *
     * @param dataModel - DataModel containing the data columns
     * @param nodeCol - int col number for nodeID variable
     * @param parentCol - int col number for parentID
     * @return boolean indicating the the nodeID is considered valid for rendering
     */
    static boolean checkNodes(final DataModel dataModel, final int nodeCol, final int parentCol) {
        //Build unique nodeID list
        boolean numericID = (dataModel.getColumnClass(nodeCol) == Double.class);
        // Node IDs are read as strings. Missing IDs are left out of the unique list, and each ID
        // is kept once.
        String[] nodes = dataModel.getColumnAsClassColumn(nodeCol, true);
        ArrayList<String> nodeIDs = new ArrayList<String>();
        for (int i = 0; i < nodes.length; i++) {
            if (!LayoutOverlayParser.isMissing(nodes[i], numericID))
                if (!nodeIDs.contains(nodes[i]))
                    nodeIDs.add(nodes[i]);
        }

        // Validate that each parentID exists in the set of uniqueNodeIDs
        // Count number of exceptions, 1 row must exist for successful root node identification
        String[] parents = dataModel.getColumnAsClassColumn(parentCol, true);
        boolean numeric = (dataModel.getColumnClass(parentCol) == Double.class);
        int nMissings = 0;
        // Rows are walked by node-column length, relying on both columns coming from the same
        // model.
        for (int i = 0; i < nodes.length; i++) {
            // Rows with a missing nodeID are skipped
            if (!LayoutOverlayParser.isMissing(nodes[i], numericID)) {
                // A row counts as a root candidate when its parent is missing or is not among the
                // node IDs.
                if (!nodeIDs.contains(parents[i]) || LayoutOverlayParser.isMissing(parents[i], numeric)) {
                    // Stops at the second root candidate. With A (no parent), B (parent A) and C
                    // (parent Z), C triggers the warning and false.
                    if ((++nMissings) > 1) {
                        StatGraph.printWarning(RB.getStringResource(RB_KEY, "parentnode.txt"));
                        return false;
                    }
                }
            }
        }
        // Also rejects zero roots, for example when every parent refers to an existing node.
        if (nMissings != 1) {
            StatGraph.printWarning(RB.getStringResource(RB_KEY, "parentnode.txt"));
            return false;
        }
        return true;
    }

    /**
     * Parse GraphOverview node and set properties on an existing
     * DecisionTreeRegion.
     *
     * @param g StatGraph containing DecisionTreeRegion
     * @param overviewElem XML DOM Element describing RegionObject properties and contents
     * @param decision The DecisionTreeRegion being provided with a linked Overview plot
     * @return the RegionContainer holding the overview DecisionTreeRegion, or null if the tree has too many nodes
     */
    public static RegionContainer parseOverviewRegion
            (StatGraph g, Element overviewElem, DecisionTreeRegion decision){

        // An overview is refused when the master's data has more rows than nodeMax; a note is
        // printed and null returned.
        if (decision.getCRD().getRowCount() > g.nodeMax) {
            Message msg = new Message(RB.getStringResource(RB_KEY, "nodemax2.fmt.txt"));
            StatGraph.printNote(msg.toString(String.valueOf(StatGraph.roundToNextHundreds(decision.getCRD().getRowCount()))), false);
          return null;
        }

            // Create containing RegionContainer
      RegionContainer rc = new RegionContainer();
      // Create Overview Inset DecisionTreeRegion
      DecisionTreeRegion overviewRegion = new DecisionTreeRegion();
      // This region is built as the overview; it holds the master only through a weak reference.
      overviewRegion.setOverviewMode(true);

      // Set the master DecisionTreeRegion
      overviewRegion.setMasterDTree(new WeakReference<DecisionTreeRegion>(decision));

            // Share data model from master to overview
        overviewRegion.setCRD(decision.getCRD());

      // If no alignments are specified, set hAlign (left), vAlign (top) and border (true) during parsing
      if(!overviewElem.hasAttribute("hAlign"))
        overviewElem.setAttribute("hAlign", "left");
      // Missing defaults are written into the DOM element itself before GraphComponentParser reads
      // it, so the element stays changed afterwards.
      if(!overviewElem.hasAttribute("vAlign"))
        overviewElem.setAttribute("vAlign", "top");
      if(!overviewElem.hasAttribute("border"))
        overviewElem.setAttribute("border", "true");

        //Parse the common options
        GraphComponentParser.load(g, overviewElem, rc, null);

        // Mark overviewInset as overlaid if it was not explicitly positioned
      if ((rc.getUserWidth() < 0) && (rc.getUserHeight() < 0) &&
              (rc.getAlignmentX() == 0.0f) && (rc.getAlignmentY() == 0.0f)) {
        // Only when no user width or height was set and both alignments are 0 does the master get
        // a weak link back to the overview, plus any overviewAutoSizeScale.
        decision.setOverviewDTree(new WeakReference<DecisionTreeRegion>(overviewRegion));

        String str = overviewElem.getAttribute("overviewAutoSizeScale");
        if (StatGraph.isNumber(str))
          decision.setAutoOverviewSizeScale(Double.parseDouble(str));
      }

        // Default border styling uses OverviewBorderLines unless borderAttrs is given.
        if(!overviewElem.hasAttribute("borderAttrs"))
            overviewElem.setAttribute("borderAttrs", "OverviewBorderLines");

      StatGraph.parseBorderOpts(g, rc, overviewElem, null);

            // Parse information from backgroundAttrs attribute
            //Set default background color
            FillAttrs fillStyle = new FillAttrs();

            GraphStyle.setDefaultFillStyle(g, overviewElem.getAttribute("backgroundAttrs"), fillStyle, "OverviewFill");
            // Transparency is forced to 1 after the defaults, so the container stays non-opaque
            // unless BackgroundAttrs sets a lower transparency.
            fillStyle.setTransparency(1.0d);

            // Override the default fill style
            Element bgAttrs = StatGraph.getOptionAttrsElement(overviewElem, "BackgroundAttrs");
            if (bgAttrs != null)
                StatGraph.parseFillAttrs(g, bgAttrs, fillStyle);

            // Opaque exactly when the final transparency is not 1.
            if (fillStyle.getTransparency() == 1.0)
                rc.setOpaque(false);
            else
                rc.setOpaque(true);

            // don't format color when Inset is explicitly set to transparency=0
            Color bg = (fillStyle.getTransparency() > 0.0)
                       ? Overlay.applyTransparency(fillStyle.getColor(), fillStyle.getTransparency())
                       : fillStyle.getColor();
            // Transparency is applied to the background colour only when it is above 0; at 0 the
            // raw fill colour is used.
            rc.setBackground(bg);

        // Set overviewRegion opaque to false for now
      overviewRegion.setOpaque(false);

      // Copy master fill attributes
      overviewRegion.setNodeFillStyle(decision.getNodeFillStyle());
      // Fill, link and outline styles are taken from the master after its own parsing, so the
      // master must be loaded first.
      overviewRegion.setLinkFillStyle(decision.getLinkFillStyle());
      overviewRegion.setLinkLineStyle(decision.getLinkLineStyle());
      overviewRegion.setNodeOutlineStyle(decision.getNodeOutlineStyle());

      // copy stuff from master except node sizes and labels
      overviewRegion.setLinkType(decision.getLinkType());
      // Colouring options are copied so the overview resolves the same columns from the shared
      // CRD; node sizes and labels are left at overview defaults.
      overviewRegion.setNodeColorResponse(decision.getNodeColorResponse());
      overviewRegion.setNodeColorGroup(decision.getNodeColorGroup());
      overviewRegion.setOverviewNodeColorGroup(decision.getOverviewNodeColorGroup());
        overviewRegion.setLinkWidthResponse(decision.getLinkWidthResponse());
      overviewRegion.setDataTransparency(decision.getDataTransparency());

            // The overview region is the container's only child added here.
            rc.add(overviewRegion);

            return rc;
    }
}
