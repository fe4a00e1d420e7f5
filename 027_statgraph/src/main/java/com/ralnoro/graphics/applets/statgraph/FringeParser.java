/*
 * Builds a fringe (carpet) overlay from an XML element: the first load reuses the overlay already
 * tied to the element or makes a new one, and the second load fills it in. The second load maps
 * the X column, an optional group column and an optional index column into a RoleColumnMap. It
 * then wraps the data model and that map in a CRD, applies the where clause, and sets the line
 * style and fringe height. The style counters in sg.style are recorded before the color-encoder
 * setup and reset after it.
 */
package com.ralnoro.graphics.applets.statgraph;

import com.ralnoro.graphics.applets.statgraph.sgchart.attrs.LineAttrs;
import com.ralnoro.graphics.applets.statgraph.sgchart.data.CRD;
import com.ralnoro.graphics.applets.statgraph.sgchart.data.DataModel;
import com.ralnoro.graphics.applets.statgraph.sgchart.data.RoleColumnMap;
import com.ralnoro.graphics.applets.statgraph.sgchart.data.Roles;
import com.ralnoro.graphics.applets.statgraph.sgchart.overlays.CarpetOverlay;

import org.w3c.dom.Element;

/**
 * This class is used to Parse the fringeplot information in an XML.
 */
public final class FringeParser {

    /**
     * Returns null when the second load rejects the element, as happens when the X column fails
     * its numeric check.
     */
    public static CarpetOverlay load(StatGraph sg, Element elem) {
        CarpetOverlay carpet = (CarpetOverlay)sg.getObjectFromElement(elem);
        if (carpet == null) carpet = new CarpetOverlay();
        return load(sg, carpet, elem) ? carpet : null;
    }
 
    public static boolean load(StatGraph sg, CarpetOverlay carpet, Element elem) {
        sg.addSupportedGraph();
        LayoutOverlayParser.parseGraphOpts(sg, elem, carpet);

        String attrValue = elem.getAttribute("x");
        String dataName = StatGraph.getDataName(attrValue);
        String xVarID = StatGraph.getVarID(attrValue);
        DataModel model = sg.getData(dataName);
        RoleColumnMap map = new RoleColumnMap();
        int xcol = model.getColumn(xVarID);
        // X must pass checkVariable as a Double column; on failure the overlay is removed from
        // sg's named graphs and nothing else is parsed.
        if (!StatGraph.checkVariable("X", model.getColumnLabel(xcol), Double.class,
        		1, true)) {
            sg.removeNamedGraph(carpet);
            return false;
        }
        
        // Tooltips stay on only if sg.updateTipMax accepts this row count; an overlay with tips
        // already off is left as it is.
        if (carpet.isTooltipEnabled()) {
        	carpet.setTooltipEnabled(sg.updateTipMax(model.getRowCount()));
        }
             
        map.map(Roles.XVALUE, xcol);
        carpet.addRole("X", model.getColumnLabel(xcol));

        // Root of attr style
        Element lineElem = StatGraph.getOptionAttrsElement(elem, "LineAttrs");
        String lineAttrs = elem.getAttribute("lineAttrs");

        // group var
        attrValue = elem.getAttribute("group");
        String groupVarID = StatGraph.getVarID(attrValue);
        // Too many group values clears the group ID, so the whole group block below is skipped.
        if (LayoutOverlayParser.hasTooManyGroups(sg, model, groupVarID, carpet.getStmt())) {
            groupVarID     = "";
        }

        if (groupVarID.length() > 0) {            
            int gcol = model.getColumn(groupVarID);
            boolean groupMapped = false;
            // The group column drives line color only when neither a LineAttrs child element nor
            // the lineAttrs attribute supplies a color. Otherwise no GROUP role or attribute
            // variable is added, though includeMissingGroup and the CAS ordering are still
            // applied.
            if ((lineElem == null || !lineElem.hasAttribute("color")) && 
            	 lineAttrs.length() == 0) {
                map.map(Roles.LINECOLOR, gcol);
                map.map(Roles.GROUP, gcol);
                carpet.addRole("GROUP", model.getColumnLabel(gcol));
                groupMapped = true;
            } 
            
            if (groupMapped) {
                // An explicit groupAttrVar takes precedence over the internal attribute variable
                // built from the group column.
                attrValue = elem.getAttribute("groupAttrVar");
                if (attrValue.length() > 0)
                    carpet.addAttrVar("GROUP", sg.getDiscreteAttrVar(attrValue));
                else DAMDatasetParser.addInternalAttrVar(sg, carpet, "GROUP", groupVarID);
            }
            
            // include missing group
            attrValue = elem.getAttribute("includeMissingGroup");
            // Only the word false, in any letter case, turns missing groups off; any other value
            // keeps the overlay's setting.
            if (attrValue.length() > 0 && attrValue.equalsIgnoreCase("false"))
                carpet.setMissingGroupOn(false);
           
            if (sg.isCASData()) {
             carpet.setGroupOrder(1);
             carpet.setDrawByGroupOrder(true);	      // label/tip order same as draw order
            }
        }

        // index var
        attrValue = elem.getAttribute("index");
        if (attrValue.length() > 0) {
            String indexVarID = StatGraph.getVarID(attrValue);
            int indexColumn = model.getColumn(indexVarID);
            // The index column must pass the numeric check and ScatterParser.checkIndexColumn. It
            // is tied to COLORINDEX only when the group block mapped LINECOLOR, but the INDEX role
            // is recorded either way.
            if (StatGraph.checkVariable("INDEX", model.getColumnLabel(indexColumn),
            		                    Double.class, 2, true, false)) {
                if (ScatterParser.checkIndexColumn(model, indexColumn, "INDEX", indexVarID)) {
                   if (map.isRoleMapped(Roles.LINECOLOR))
                        map.map(Roles.COLORINDEX, indexColumn);                    
                    carpet.addRole("INDEX", model.getColumnLabel(indexColumn));
                }
            }
        }
      
        // tooltip
        LayoutOverlayParser.parseRoleTipStuff(elem, model, map, carpet);

        // The CRD pairs the source model with the role map; parseWhere works on it before the
        // overlay takes it as its model.
        CRD crd = new CRD();
        crd.setSrcModel(model);
        crd.setSrcMap(map);
 
        LayoutOverlayParser.parseWhere(sg, crd, carpet);
        carpet.setModel(crd);

        String contextName = sg.style.getContextName();
        carpet.setContextName(contextName);
        LineAttrs lineStyle = new LineAttrs();
        // Defaults from the style named in lineAttrs come first, and a LineAttrs child element
        // then overrides single settings.
        GraphStyle.setDefaultDataLineStyle(sg, lineAttrs, lineStyle, contextName);
        if (lineElem != null) {
            StatGraph.parseLineAttrs(sg, lineElem, lineStyle);
        }
        carpet.setXLineStyle(lineStyle);
        // The line thickness is used only when thickness is fixed in the lineAttrs bundle.
        carpet.setUseLineThickness(StatGraph.isBundleAttributeFixed(elem, "lineAttrs", "thickness"));
        
        attrValue = elem.getAttribute("fringeHeight");
        // fringeHeight is parsed with Integer.parseInt after the isNumber check, so the line
        // length is set in whole units.
        if (StatGraph.isNumber(attrValue))
            carpet.setLineLength(Integer.parseInt(attrValue));
        
        // When LINECOLOR or an index variable is present, the context count is set back to the
        // value taken here, and the counters are reset at the end.
        sg.style.recordCurrentCounters();
        int contextCount = sg.style.getContextCount();
        int startContrastColorIndex = -1;
        if (crd.isAvailable(Roles.LINECOLOR)) {
            sg.style.setContextCount(contextCount);
            startContrastColorIndex = sg.style.contrastColorCnt;
            LayoutOverlayParser.setDiscreteEncoder(sg, carpet, (byte) 17);
        }
        
        if (LayoutOverlayParser.isIndexVarAssigned(crd))
            sg.style.setContextCount(contextCount);
        
        sg.style.resetToCurrentCounters();   

        return true;
    }

}
