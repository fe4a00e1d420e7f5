package com.ralnoro.graphics.applets.statgraph;
import com.ralnoro.graphics.applets.statgraph.sgchart.attrs.FillPatternAttrs;
import com.ralnoro.graphics.applets.statgraph.sgchart.attrs.LineAttrs;
import com.ralnoro.graphics.applets.statgraph.sgchart.composite.OverlayContainer;
import com.ralnoro.graphics.applets.statgraph.sgchart.data.CRD;
import com.ralnoro.graphics.applets.statgraph.sgchart.data.ColumnMetadata;
import com.ralnoro.graphics.applets.statgraph.sgchart.data.DataModel;
import com.ralnoro.graphics.applets.statgraph.sgchart.data.RoleColumnMap;
import com.ralnoro.graphics.applets.statgraph.sgchart.encoder.ColorEncoder;
import com.ralnoro.graphics.applets.statgraph.sgchart.encoder.Encoder;
import com.ralnoro.graphics.applets.statgraph.sgchart.encoder.FillPatternEncoder;
import com.ralnoro.graphics.applets.statgraph.sgchart.encoder.LineEncoder;
import com.ralnoro.graphics.applets.statgraph.sgchart.encoder.PositionEncoder;
import com.ralnoro.graphics.applets.statgraph.sgchart.encoder.ShapeEncoder;
import com.ralnoro.graphics.applets.statgraph.sgchart.overlays.Overlay;
import com.ralnoro.graphics.applets.statgraph.sgchart.range.ContinuousRange;
import com.ralnoro.graphics.applets.statgraph.sgchart.range.DataRange;
import com.ralnoro.graphics.applets.statgraph.sgchart.range.DiscreteRange;
import com.ralnoro.graphics.styles.DataStyleElement;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.util.Enumeration;
import java.util.HashMap;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

public final class LayoutOverlayParser {

    /**
     * Method: setDiscreteEncoder<br>
     * Description: Sets an encoder object for categorical data.
     * @param	g			Parent StatGraph object
     * @param	overlay		Overlay object for which the encoder is assigned
     * @param	dim			Dimension to assign encoder for.
     * @param	role		Role ID to use to obtain unique data values; a negative value uses the role of the dimension
     * @param	transparency	Transparency value; a negative value uses the overlay's data transparency
     * @param	grouped		true to use the group style lists
     */
    public static void setDiscreteEncoder(StatGraph g, Overlay overlay, byte dim, short role, double transparency, boolean grouped) {
        // A negative role falls back to dim2role(dim), so callers can pass -1 to use the
        // dimension's own role.
        short newRole  = ( role >= 0) ? role : dim2role(dim);
        // CAS data gets sorted unique values and other data keeps raw order. Attributes are handed
        // out in enumeration order, so this order decides which value receives which style entry.
        String str[] = (g.isCASData()) ?  overlay.getSortedUniqueValues(newRole, 1) :  overlay.getRawUniqueValues(newRole);
        // With no values the method returns early and leaves any existing encoder for this
        // dimension on the overlay.
        if (str ==  null || str.length == 0) return;

        // Numeric missing detection applies only to Double columns. Under OLAP every value is
        // treated as a string, so numeric is always false.
        boolean numeric = (!StatGraph.isOLAP()) ? (overlay.getModel().getColumnClass(newRole) == Double.class) : false;

        // If the "Missing" style element is absent, GraphDataStyleDefault is used. One of the two
        // must exist, or the next line throws.
        DataStyleElement missingElem = g.style.getGraphStyle().getDataStyleElement("Missing");
        if (missingElem == null)
        	missingElem = g.style.getGraphStyle().getDataStyleElement("GraphDataStyleDefault");
        Color missingColor = missingElem.getDefaultColor();
        Color missingContrastColor = missingElem.getContrastColor();
        int missingSymbol = missingElem.getMarkerSymbol();
        // This single LineAttrs instance is shared by every missing value in the line style table.
        LineAttrs missingLineAttrs = new LineAttrs();
        missingLineAttrs.setColor(missingContrastColor);
        missingLineAttrs.setLinePattern(missingElem.getLineStyle());
        // A negative result means the style's pattern name was not recognised, so the "E" pattern
        // is used for missing values.
        int missingFillPattern = FillPatternAttrs.getPattern(missingElem.getFillPattern());
        if (missingFillPattern < 0)
        	missingFillPattern = FillPatternAttrs.getPattern("E");

        Encoder encoder = null;
        DiscreteRange dr = new DiscreteRange(str);

        HashMap table = new HashMap();
      	Object o = null;
    	Color c = null;
        Integer ms = null;
        LineAttrs la = null;
        Integer fp = null;
    	Enumeration enumeration = dr.getEnumeration();
    	// For OLAP data, values sharing a top level value share one attribute
    	HashMap topLevels = (StatGraph.isOLAP()) ? new HashMap() : null;
    	String topLevel = null;
        // Each case fills table with one attribute per non-null value and builds the matching
        // encoder. For any dim not listed, encoder stays null and null is still passed to
        // setEncoder.
        switch ( dim ) {
            // fill colors
            case 4:
            case 24:
            	 while (enumeration.hasMoreElements()) {
                    o = enumeration.nextElement();
                    // Null values get no table entry.
                    if ( o != null ) {
                        if (topLevels != null) {
                            topLevel = Overlay.getTopLevelValue((String)o);
                            if ( !topLevels.containsKey(topLevel)) {
                                // OLAP values are strings, so the top-level value is tested for
                                // missing with numeric false.
                                if (isMissing(topLevel, false))
                                    c = missingColor;
                                else
                                 c = (grouped) ? g.style.getGroupNextFillColor() : g.style.getNextFillColor();
                                // topLevels stores the colour before transparency is applied, and
                                // every member value has transparency applied on its own.
                                topLevels.put(topLevel, c);
                            }
                            else
                                c = (Color)topLevels.get(topLevel);
                        }
                        else if (isMissing(o, numeric))
                            c = missingColor;
                        else
                            c = (grouped) ? g.style.getGroupNextFillColor() : g.style.getNextFillColor();
                        // A transparency of zero or more overrides the overlay's data
                        // transparency. Any negative value defers to the overlay.
                        if (transparency >= 0)
                            table.put(o, Overlay.applyTransparency(c, transparency));
                        else
                            table.put(o, overlay.applyDataTransparency(c));
                    }
            	}
                // The full style list is set alongside the table, separate from the per-value
                // entries.
                encoder = new ColorEncoder(dr, table);
            	((ColorEncoder)encoder).colorArray = (grouped) ? g.style.getGroupFillColorList() : g.style.fillColorList;
                break;
            // marker symbols
            case 6:
            	while (enumeration.hasMoreElements()) {
                    o = enumeration.nextElement();
                    if (o != null) {
                        if ( topLevels != null) {
                            topLevel = Overlay.getTopLevelValue((String)o);
                            if ( !topLevels.containsKey(topLevel)) {
                                // Missing top-level values take the missing symbol and do not
                                // advance the style's marker sequence.
                                if (isMissing(topLevel, false))
                                    ms = new Integer(missingSymbol);
                                else
                                    ms = new Integer((grouped) ? g.style.getGroupNextMarkerSymbol() : g.style.getNextMarkerSymbol());
                                topLevels.put(topLevel, ms);
                            }
                            else
                                ms = (Integer)(topLevels.get(topLevel));
                        }
                        else if (isMissing(o, numeric))
                            ms = new Integer(missingSymbol);
                        else
                            ms = new Integer((grouped) ? g.style.getGroupNextMarkerSymbol() : g.style.getNextMarkerSymbol());
                        table.put(o, ms);
            		}
                }
                encoder = new ShapeEncoder(dr, table);
                ((ShapeEncoder)encoder).shapeArray = (grouped) ? g.style.getGroupMarkerSymbolList() : g.style.markerSymbolList;
                break;
            // line styles
            case 15:
            	while (enumeration.hasMoreElements()) {
                    o = enumeration.nextElement();
                    if (o != null) {
                        if ( topLevels != null) {
                            topLevel = Overlay.getTopLevelValue((String)o);
                            if ( !topLevels.containsKey(topLevel)) {
                                if (isMissing(topLevel, false))
                                    la = missingLineAttrs;
                                else
                                    la = (grouped) ? g.style.getGroupNextLineStyle() : g.style.getNextLineStyle();
                                topLevels.put(topLevel, la);
                            }
                            else
                                la = (LineAttrs)(topLevels.get(topLevel));
                        }
                        else if (isMissing(o, numeric))
                            la = missingLineAttrs;
                        else
                            la = (grouped) ? g.style.getGroupNextLineStyle() : g.style.getNextLineStyle();
                        table.put(o, la);
            		}
                }
                encoder = new LineEncoder(dr, table);
                ((LineEncoder)encoder).styleArray = (grouped) ? g.style.getGroupLineStyleList() : g.style.lineStyleList;
                break;
            // contrast colors
            case 16:
            // Dimensions 16, 17, 23, 25 and 22 all draw from the contrast colour lists and share
            // the missing contrast colour.
            case 17:
            case 23:
            case 25:
            	 while (enumeration.hasMoreElements()) {
                    o = enumeration.nextElement();
                    if ( o != null ) {
                        if (topLevels != null) {
                            topLevel = Overlay.getTopLevelValue((String)o);
                            if ( !topLevels.containsKey(topLevel)) {
                                if (isMissing(topLevel, false))
                                    c = missingContrastColor;
                                else
                                    c = (grouped) ? g.style.getGroupNextContrastColor() : g.style.getNextContrastColor();
                                topLevels.put(topLevel, c);
                            }
                            else
                                c = (Color)topLevels.get(topLevel);
                        }
                        else if (isMissing(o, numeric))
                            c = missingContrastColor;
                        else
                            c = (grouped) ? g.style.getGroupNextContrastColor() : g.style.getNextContrastColor();
                        if (transparency >= 0)
                            table.put(o, Overlay.applyTransparency(c, transparency));
                        else
                            table.put(o, overlay.applyDataTransparency(c));
                    }
            	}
                encoder = new ColorEncoder(dr, table);
                ((ColorEncoder)encoder).colorArray = (grouped) ? g.style.getGroupContrastColorList() : g.style.contrastColorList;
                break;
            // fill patterns
            case 21:
            	while (enumeration.hasMoreElements()) {
                    o = enumeration.nextElement();
                    if ( o != null ) {
                        if (topLevels != null) {
                            topLevel = Overlay.getTopLevelValue((String)o);
                            if ( !topLevels.containsKey(topLevel)) {
                                // Under OLAP, all members under one top-level value share a single
                                // pattern, so the pattern sequence advances once per top-level
                                // value.
                                if (isMissing(topLevel, false))
                                    fp = new Integer(missingFillPattern);
                                else
                                    fp = new Integer((grouped) ? g.style.getGroupNextFillPattern() : g.style.getNextFillPattern());
                                topLevels.put(topLevel, fp);
                            }
                            else
                                fp = (Integer)(topLevels.get(topLevel));
                        }
                        else if (isMissing(o, numeric))
                            fp = new Integer(missingFillPattern);
                        else
                            fp = new Integer((grouped) ? g.style.getGroupNextFillPattern() : g.style.getNextFillPattern());
            			table.put(o, fp);
            		}
                }
                encoder = new FillPatternEncoder(dr, table);
                ((FillPatternEncoder)encoder).patternArray = (grouped) ? g.style.getGroupFillPatternList() : g.style.fillPatternList;
                break;
            // contrast colors
            case 22:
            	while (enumeration.hasMoreElements()) {
                    o = enumeration.nextElement();
                    if (o != null) {
                        if ( topLevels != null) {
                            topLevel = Overlay.getTopLevelValue((String)o);
                            if ( !topLevels.containsKey(topLevel)) {
                                if (isMissing(topLevel, false))
                                    c = missingContrastColor;
                                else
                                        c = (grouped) ? g.style.getGroupNextContrastColor() : g.style.getNextContrastColor();
                                topLevels.put(topLevel, c);
                            }
                            else
                                c = (Color)(topLevels.get(topLevel));
                        }
                        else if (isMissing(o, numeric))
                            c = missingContrastColor;
                        else
                            c = (grouped) ? g.style.getGroupNextContrastColor() : g.style.getNextContrastColor();
                        if (transparency >= 0)
                            table.put(o, Overlay.applyTransparency(c, transparency));
                        else
                            table.put(o, overlay.applyDataTransparency(c));
            		}
                }
                encoder = new ColorEncoder(dr, table);
                ((ColorEncoder)encoder).colorArray = (grouped) ? g.style.getGroupContrastColorList() : g.style.contrastColorList;
                break;
        }
        overlay.setEncoder(dim, encoder);
     }

    /**
     * Method: setContinuousEncoder<br>
     * Description: Sets an encoder object for continuous data.
     * @param	g			Parent StatGraph object
     * @param	overlay		Overlay object for which the encoder is assigned
     * @param	dim			Dimension to assign encoder for.
     */
    public static void setContinuousEncoder(StatGraph g, Overlay overlay, byte dim) {
        // Only a continuous range gets a PositionEncoder. Any other range leaves the overlay's
        // encoder unchanged.
        DataRange r = overlay.getDataRange(dim);

        if (r instanceof ContinuousRange) {
            Encoder e = new PositionEncoder((ContinuousRange)r);
            overlay.setEncoder(dim, e);
        }
    }

    /**
     * Method: isIndexVarAssigned<br>
     * Description: Returns true if a role is assigned to the variable that represents data index.
     * @param	blockroles		Roles object.
     * @return boolean if a role is assigned to the variable that represents data index.
     */
    public static boolean isIndexVarAssigned(CRD blockroles) {
    	// True when any one of roles 41 to 44 is available.
    	if (!(blockroles.isAvailable(42) || blockroles.isAvailable(41) || blockroles.isAvailable(43) || blockroles.isAvailable(44)))
    		return false;
    	return true;
    }

    /**
     * Method: resolveReferences<br>
     * Description: Resolve references to the specified Component in the layout and
     * add new component in its place.
     * @param	cont			container to check
     * @param	oldComp			component to replace
     * @param	newComps		array of new components; the last one is inserted into the container
     */
    public static void resolveReferences(Container cont, Component oldComp, Component newComps[]) {
    	OverlayContainer olc = null;
        String compName = null;
        if (cont instanceof OverlayContainer)
            olc = (OverlayContainer)cont;
    	Component comps[] = cont.getComponents();
    	int index = -1;
		// The loop stops at the first component equal to oldComp.
		for (int i=0; index < 0 && i < comps.length; i++) {
			if (comps[i].equals(oldComp)) {
				index = i;
				// Only an OverlayContainer supplies a layout name. A non-null compName therefore
				// implies olc is non-null.
				if (olc != null)
                    compName = olc.getLayoutComponentName(oldComp);
            }
		}
        // The old component is removed before the insert, so index names the slot it occupied. If
        // it was not a child, remove does nothing, index stays -1 and AWT appends the new
        // component at the end.
        cont.remove(oldComp);
        // Only the last entry of newComps is inserted, so the array must hold at least one
        // component.
        if (compName != null)
            olc.add(newComps[newComps.length-1], index, compName);
        else
		    cont.add(newComps[newComps.length-1], index);
	}
    	
    	/**
	 * Method: hasGraphElement<br>
	 * Description: Returns a boolean value indicating whether or not XML contains at 
	 * least one element with a graph tag.
	 * @param	e	XML element to search
     * @return boolean if xml contains a graph element
	 */
    public static boolean hasGraphElement(Element e) {
    	boolean hasGraph = false;
    	// Any recognised plot tag counts, including one inside an InnerMargin child.
    	if (getFirstPlot(e) != null)
    		hasGraph = true;
    	return hasGraph;
    }
    
    /**
	 * Method: getFirstPlot<br>
	 * Description: Returns the first plot name that is found.
	 * @param	elem	XML element to search
     * @return String plot name
	 */
    public static String getFirstPlot(Element elem) {
        // Only direct children are scanned, plus the contents of an InnerMargin. Tag names are
        // matched case-sensitively and returned as found.
        String elemTag = "";
        for (Node node=elem.getFirstChild(); node!=null; node=node.getNextSibling()) {
            if (node instanceof Element) {
                elemTag = ((Element)node).getTagName();
                if (elemTag.equals("ContourPlotParm") || elemTag.equals("ContourParm"))
                    return elemTag;
                else if (elemTag.equals("BlockPlot"))
                    return elemTag;
                else if (elemTag.equals("HighLowPlot"))
                    return elemTag;
                else if (elemTag.equals("FringePlot"))
                    return elemTag;
                else if (elemTag.equals("BoxPlotParm") || elemTag.equals("BoxParm"))
                    return elemTag;
                else if (elemTag.equals("LineParm"))
                    return elemTag;
                else if (elemTag.equals("ReferenceLine"))
                    return elemTag;
                else if (elemTag.equals("ParetoLine"))
                    return elemTag;
                else if (elemTag.equals("ScatterPlot"))
                    return elemTag;
                else if (elemTag.equals("StepPlot"))
                    return elemTag;
                else if (elemTag.equals("Dendrogram"))
                    return elemTag;
                else if (elemTag.equals("HeatmapParm"))
                    return elemTag;
                else if (elemTag.equals("BubblePlot"))
                    return elemTag;
                else if (elemTag.equals("HeatBoxParm"))
                    return elemTag;
                else if (elemTag.equals("SeriesPlot"))
                    return elemTag;
                else if (elemTag.equals("DropLine"))
                    return elemTag;
                else if (elemTag.equals("NeedlePlot"))
                    return elemTag;
                else if (elemTag.equals("HistogramParm"))
                    return elemTag;
                else if (elemTag.equals("BarParm") || elemTag.equals("BarChartParm"))
                    return elemTag;
                else if (elemTag.equals("WaterfallChart"))
                    return elemTag;
                else if (elemTag.equals("VectorPlot"))
                    return elemTag;
                else if (elemTag.equals("EllipseParm"))
                    return elemTag;
                else if (elemTag.equals("PieChartParm"))
                    return elemTag;
                else if (elemTag.equals("BandPlot"))
                    return elemTag;
                else if (elemTag.equals("TextPlot"))
                    return elemTag;
                else if (elemTag.equals("LineChart"))
                    return elemTag;
                 else if (elemTag.equals("RangeAttrMapView"))
                    return elemTag;               
                else if (elemTag.equals("AxisTable"))
                    return elemTag;
                else if (elemTag.equals("TimeSeriesPlot"))
                    return elemTag;
                else if (elemTag.equals("PolygonPlot"))
                    return elemTag;
                else if ( elemTag.equals("InnerMargin"))
                	return getFirstPlot((Element)node);
            }
        }
        // No recognised plot tag among the children.
        return null;
    }
    /**
	 * Method: parseRoleTipStuff<br>
	 * Description: Parse role and tip stuff from XML .
	 * @param	elem	XML element representing overlay
	 * @param	overlay	Overlay object to populate
     */
    public static void parseRoleTipStuff(Element elem, DataModel model, RoleColumnMap roleColMap, Overlay overlay) {
        // Role names are read before tip formats and labels, which look up role metadata by name
        // on the overlay.
        Element option = StatGraph.getOptionAttrsElement(elem, "Roles");
        if (option != null)
            parseRoleNames(option, model, overlay);
        option = StatGraph.getOptionAttrsElement(elem, "TipFormats");
        if (option != null)
            parseTipFormats(option, overlay);
        option = StatGraph.getOptionAttrsElement(elem, "TipLabels");
        if (option != null)
            parseTipLabels(option, overlay);
    	// DOM returns an empty string for an absent attribute, so an empty value means no tip
    	// list.
    	String str = elem.getAttribute("tip");
    	if (str.length() > 0) {
    		// "NONE" turns tooltips off, but the list is still parsed. It adds a mapping only if a
    		// role named NONE has metadata.
    		if (str.equalsIgnoreCase("NONE"))
                overlay.setTooltipEnabled(false);
    		String tipRoles[] = StatGraph.parseList2String(str);
    		int cnt = 0;
    		HashMap roleMap = new HashMap();
    		// user tip roles are numbered from 300 on
    		for(int i=0; i < tipRoles.length; i++) {
                // Names without role metadata are skipped and use no number. For example, tip "A B
                // C" with B unknown maps A to 300 and C to 301.
                ColumnMetadata cmd = overlay.getRoleMetadata(tipRoles[i].toUpperCase());
                if (cmd != null) {
                    roleMap.put(new Integer(300+cnt), tipRoles[i]);
                    String tipVarID = cmd.getName();
                    // The tip role number maps to the data column of the role's variable. This
                    // gives roleMap and roleColMap the same numbering.
                    int tipcol = model.getColumn(tipVarID);
                    roleColMap.map(300+(cnt++), tipcol);
                }
    		}
            // The map is set even when no listed role matched, which replaces any earlier tip role
            // map.
            overlay.setTipRoleMap(roleMap);
    	}
    }

    /**
	 * Method: parseRoleNames<br>
	 * Description: Parse role names from XML .
	 * @param	elem	XML element representing overlay
	 * @param	overlay	Overlay object to populate
     */
    public static void parseRoleNames(Element elem, DataModel model, Overlay overlay) {
        String elemTag = "";
        for (Node node=elem.getFirstChild(); node!=null; node=node.getNextSibling()) {
            if (node instanceof Element) {
                elemTag = ((Element)node).getTagName();
                if (elemTag.equals("Role")) {
                    Element thisElem = (Element)node;
                    String role = thisElem.getAttribute("name");
                    // Only the first child's node value is read, which is expected to be the
                    // variable name text. A Role with no children is ignored.
                    Node child = thisElem.getFirstChild();
                    if (child != null) {
                        String name = child.getNodeValue();
                        String varID = StatGraph.getVarID(name);
                        // The column index is used only when hasColumn confirms the variable
                        // exists in the model.
                        int col = model.getColumn(varID);
                        // Roles are stored upper-cased, matching the upper-cased lookups for tip
                        // formats, tip labels and the tip list.
                        if (model.hasColumn(varID))
                            overlay.addRole(role.toUpperCase(), model.getColumnLabel(col));
                    }
                }
            }
        }
    }

    /**
	 * Method: parseTipFormats<br>
	 * Description: Parse tool tip format strings from XML .
	 * @param	elem	XML element representing overlay
	 * @param	overlay	Overlay object to populate
     */
    public static void parseTipFormats(Element elem, Overlay overlay) {
        String elemTag = "";
        for (Node node=elem.getFirstChild(); node!=null; node=node.getNextSibling()) {
            if (node instanceof Element) {
                elemTag = ((Element)node).getTagName();
                if (elemTag.equals("TipFormat")) {
                    Element thisElem = (Element)node;
                    String role = thisElem.getAttribute("name");
                    Node child = thisElem.getFirstChild();
                    if (child != null) {
                        String format = child.getNodeValue();
                        // A format for a role without metadata is dropped silently.
                        ColumnMetadata cmd = overlay.getRoleMetadata(role.toUpperCase());
                        if (cmd != null)
                            cmd.setFormat(format);
                    }
                }
            }
        }
    }

    /**
	 * Method: parseTipLabels<br>
	 * Description: Parse tool tip label strings from XML .
	 * @param	elem	XML element representing overlay
	 * @param	overlay	Overlay object to populate
     */
    public static void parseTipLabels(Element elem, Overlay overlay) {
        String elemTag = "";
        for (Node node=elem.getFirstChild(); node!=null; node=node.getNextSibling()) {
            if (node instanceof Element) {
                elemTag = ((Element)node).getTagName();
                if (elemTag.equals("TipLabel")) {
                    Element thisElem = (Element)node;
                    String role = thisElem.getAttribute("name");
                    Node child = thisElem.getFirstChild();
                    if (child != null) {
                        String label = child.getNodeValue();
                        // A label for a role without metadata is dropped silently. A later
                        // TipLabel for the same role overwrites an earlier one.
                        ColumnMetadata cmd = overlay.getRoleMetadata(role.toUpperCase());
                        if (cmd != null)
                            cmd.setLabel(label);
                    }
                }
            }
        }
    }


    /**
     * Method: createMessage<br>
     * Description: Returns a component containing a message when a
     * required plot is removed.
     * @return Component component.
     */
    public static Component createMessage(){
    	// Transparent so the text pane blends into the layout in place of the removed plots.
    	RotatedJTextPane textPane = new RotatedJTextPane();
    	textPane.setOpaque(false);
    	textPane.setText("Required plot is invalid, all plots are removed.");
            return textPane;
    }

 
}
