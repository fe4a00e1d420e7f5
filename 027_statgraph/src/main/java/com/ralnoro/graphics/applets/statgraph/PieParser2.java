/*
 * Turns a PIE statement's DOM element into a configured PieRegion. The category attribute names
 * the data source: an OLAP model is preferred, and otherwise the plain data model is used. That
 * choice decides whether roles are mapped by variable name or by column index in the
 * RoleColumnMap. The map and source are wrapped in a CRD that is attached to the region, and the
 * region's Pie object is then filled in from attributes and nested option elements, laid over the
 * graph's style defaults. Failed category or response validation makes load return false, while
 * most bad option values are only reported.
 */
package com.ralnoro.graphics.applets.statgraph;

import com.ralnoro.graphics.applets.statgraph.sgchart.attrs.FillAttrs;
import com.ralnoro.graphics.applets.statgraph.sgchart.attrs.LineAttrs;
import com.ralnoro.graphics.applets.statgraph.sgchart.attrs.TextAttrs;
import com.ralnoro.graphics.applets.statgraph.sgchart.data.CRD;
import com.ralnoro.graphics.applets.statgraph.sgchart.data.DataModel;
import com.ralnoro.graphics.applets.statgraph.sgchart.data.RoleColumnMap;
import com.ralnoro.graphics.applets.statgraph.sgchart.data.Roles;
import com.ralnoro.graphics.applets.statgraph.sgchart.regions.PieRegion;
import com.ralnoro.graphics.common.attrmap.DiscreteAttrMapper;
import com.ralnoro.graphics.common.pie.Pie;
import com.ralnoro.graphics.styles.DataStyleElement;
import com.ralnoro.graphics.util.attrmap.DiscreteAttributeMap;
import com.ralnoro.graphics.util.gtk.render.RendererUtil;
import com.ralnoro.text.Message;

import java.awt.Color;
import java.util.ArrayList;
import java.util.Vector;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

/*
*  The parser for the PIE statement
 * 
 */
public final class PieParser2 {

	/**
	 * Prefix passed with each resource key when building the conflicting-option note text.
	 */
	public static final String RB_KEY = "PieParser2.";

	// =====================================================================
	/**
	 *  Load in a Pie DOM structure
     * 
	 */
     public static PieRegion load(StatGraph graph, Element elem) {

		// Reuses a region already tied to this element, so a second load configures the same
		// object instead of creating a new one.
		PieRegion pie = (PieRegion)graph.getObjectFromElement(elem);
		if (pie == null) {
			pie = new PieRegion();
		}
        // The caller gets null whenever the overload returns false, that is, when category or
        // response validation fails.
        return load(graph, pie, elem) ? pie : null;
	}
	
	// =====================================================================
	/**
	 *  Load in a Pie DOM structure
     * 
	 */
     public static boolean load(
		StatGraph		graph,
		PieRegion		pie,
		Element			elem)
	{
		// Runs before any validation, so it happens even for a statement that later returns false.
		graph.addSupportedGraph();

		String ds = null;

		String value = "";

		DataModel src = null;
		RoleColumnMap map = new RoleColumnMap();
		
		boolean multiGroup = false;
		boolean multiResponse = false;
		boolean validate = true;
		// Scratch column index, reused in turn for the category, response and group variables in
		// the non-OLAP path.
		int tcol = -1;
		
		// ---------- category data ----------
		value = elem.getAttribute("category");
		// The category value carries both the data set name and the variable id, and this data set
		// name selects the source for every role in the statement.
		ds = StatGraph.getDataName(value);
		String categoryName = StatGraph.getVarID(value);
		
		boolean olap = false;
		// An OLAP model registered under the name wins; getData is consulted only when there is
		// none.
		src = graph.getOLAPModel(ds);

		if (src == null) {
			src = graph.getData(ds);
		} else {
			olap = true;
		}
		
		// OLAP roles are mapped by variable name and get no role label; plain data roles are
		// mapped by column index and add a labelled role.
		if (olap) {
			pie.setCategoryVariable(categoryName);
			map.map(Roles.CATEGORY, categoryName);
		} else {
			tcol = src.getColumn(categoryName);
			// A failed category check aborts the whole load before any other option is read.
			validate = StatGraph.checkVariable("CATEGORY", src.getColumnLabel(tcol), null, 1, true);
			if (! validate) {
				return false;
			}
			pie.setCategoryVariable(categoryName);
			map.map(Roles.CATEGORY, tcol);
			pie.addRole("CATEGORY", src.getColumnLabel(tcol));
		}
		
		// CAS data forces category order 1 whatever the statement says.
		if (graph.isCASData())  {
			pie.setCategoryOrder(1);
		}
        
        
        // ---------- response/group organization ----------
        
        boolean response = false;
		
		// Assigned in both branches of the statistic section below, so it always holds a value
		// before setStatistic.
		int stat;
		
		// ---------- response variables ----------
		Element elemTmp = StatGraph.getOptionAttrsElement(elem, "ResponseVars");
		// A ResponseVars child takes precedence; the single response attribute is read only when
		// that child is absent.
		if (elemTmp != null) {
			String[] values = StatGraph.parseStringValueList(elemTmp, "Value");
			if (values != null && values.length > 0) {
				int m = values.length;
				String[] pair = new String[m];
				Vector<String> tt = new Vector<String>();
				int cnt = 0;
				for (int i = 0; i < m; i ++) {
					pair[i] = StatGraph.getVarID(values[i]);
					if (olap) {
						tt.add(pair[i]);
						// OLAP responses get consecutive numeric roles starting at 610, one per
						// listed value; three values map to 610, 611 and 612.
						map.map(610 + cnt, pair[i]);
					} else {
						// A non-OLAP response that fails the check is dropped, and the load
						// continues with the rest.
						validate = StatGraph.checkVariable(
						"RESPONSE", src.getColumnLabel(src.getColumn(pair[i])), 
								Double.class, 1, true);
						if (validate) {
							tt.add(pair[i]);
						}						
					}
					
					cnt ++;
				}
				
				// If no listed response survives, the load fails just as a bad single response
				// does.
				if (tt.size() <= 0) {
					return false;
				}
				
				response = true;
				String[] resV = tt.toArray(new String[tt.size()]);
				pie.setResponseVariables(resV);
				
				// True only with two or more kept responses; it blocks GROUP, sector type and
				// exploded slices later, and inverts the groupDisplay keywords.
				multiResponse = (tt.size() > 1);
			}
		} else {
			// ---------- response variable ----------
			value = elem.getAttribute("response");
			// An empty attribute means no response, which later selects the frequency statistics.
			if (value.length() > 0) {
				String ident = StatGraph.getVarID(value);
				
				if (olap) {
					pie.setResponseVariables(new String[] { ident });
					map.map(Roles.RESPONSE, ident);
					response = true;
				} else {
					tcol = src.getColumn(ident);
					validate = StatGraph.checkVariable(
							"RESPONSE", src.getColumnLabel(tcol), 
							Double.class, 1, true);
					if (! validate) {
						return false;
					}
					
					pie.setResponseVariables(new String[] { ident });
					map.map(Roles.RESPONSE, tcol);
					pie.addRole("RESPONSE", src.getColumnLabel(tcol));
					response = true;
				}
			}
		}
        
		// ---------- Common Options ----------
		LayoutRegionParser.parseGraphOpts(graph, elem, pie);
		StatGraph.parseURLOpt(elem, src, map, pie);
        
		// ---------- group variable ----------
		
		value = elem.getAttribute("group");
		String ident = null;
		
		if (value.length() > 0) {
			// With several responses a group is not applied; a note is printed and multiGroup
			// stays false.
			if (multiResponse) {
				Message msg = new Message(RB.getStringResource(RB_KEY, "ConflictingOption.fmt.txt"));
				StatGraph.printNote(msg.toString("GROUP", "RESPONSE"));
			} else {
				// Set for any accepted group variable, even a single one, and it decides how
				// groupDisplay is read.
				multiGroup = true;
				ident = StatGraph.getVarID(value);
				
				if (olap) {
					pie.setGroupVariable(ident);
					map.map(Roles.GROUP, ident);
				} else {
					pie.setGroupVariable(ident);
					tcol = src.getColumn(ident);
					map.map(Roles.GROUP, tcol);
					pie.addRole("GROUP", src.getColumnLabel(tcol));
				}
				
				if (graph.isCASData())  {
					pie.setGroupOrder(1);
				}
			}
			
		}
        
		
		// includeMissingGroup
		if (elem.hasAttribute("includeMissingGroup")) {
			value = elem.getAttribute("includeMissingGroup");
			
			// Only an explicit false changes the region; any other value leaves its default.
			if("false".equalsIgnoreCase(value)) {
				pie.setIncludeMissingGroup(false);
			}
		}
        
		// ---------- index variable ----------
		value = elem.getAttribute("categoryIndex");
		
		
		if (value.length() > 0) {
			ident = StatGraph.getVarID(value);
            
			if (olap) {
				pie.setIndexVariable(ident);
				map.map(Roles.COLORINDEX, ident);
			} else {
				int icol = src.getColumn(ident);
                
				validate = StatGraph.checkVariable(
						"CATEGORYINDEX", src.getColumnLabel(icol), 
						Double.class, 2, true, false);
                
				// A non-OLAP index is applied only when both checks pass; a failure skips the
				// index but does not fail the load.
				if ( validate
                        && ScatterParser.checkIndexColumn(src, icol, "CATEGORYINDEX", ident)) {
					pie.setIndexVariable(ident);
				}
			}
		}
		
		// ---------- options for statistic ----------
		value = elem.getAttribute("stat").toUpperCase();
		// Keywords map to stat codes: with a response SUM gives 6 (the default), MEAN 1, MIN 10
		// and MAX 11; without one FREQ gives 2 (the default) and PCT 3. For example stat="pct"
		// with no response is upper-cased to PCT and gives 3. An unknown keyword is reported and
		// the default is kept.
		if (response) {
			stat = 6;  // default
			if(value.equals("MEAN")) {
				stat = 1;
			} else if(value.equals("SUM")) {
				stat = 6;
			} else if (value.equals("MIN")) {
				stat = 10;
			} else if (value.equals("MAX")) {
				stat = 11;				
			}  else if (value.length() > 0) {
				StatGraph.printOptionError("STAT", value);
			}
		} else {
			stat = 2;  // default
			if(value.equals("FREQ")) {
				stat = 2;
			} else if (value.equals("PCT")) {
				stat = 3;
			} else if (value.length() > 0) {
				StatGraph.printOptionError("STAT", value);
			}
		}
		
		pie.setStatistic(stat);
        
		// ---------- group label  ----------
		Element groupElem = StatGraph.getOptionAttrsElement(elem, "GroupLabelOpts");

		// ---------- look for the group data label ----------
		
		if (groupElem != null) {
			value = groupElem.getAttribute("label");
			// AUTO stores null and NONE stores an empty string, while other non-empty text is used
			// as the label; an empty attribute leaves the label unchanged.
			if (value.equalsIgnoreCase("AUTO")) {
				pie.setGroupLabel(null);
			} else if (value.equalsIgnoreCase("NONE")) {
				pie.setGroupLabel("");
			} else if (value.length() > 0) {
				pie.setGroupLabel(value);
			}
		}
        
		/*  ======================
         For GCDElement
        ========================*/
		Color[] color = graph.style.fillColorList;
		pie.setColorList(color);
		LayoutRegionParser.parseRoleTipStuff(elem, src, pie);
		// ---------- create the data model ----------
		CRD crd = new CRD();
		crd.setSrcModel(src);
		crd.setSrcMap(map);
		LayoutRegionParser.parseWhere(graph, crd, pie);
		
		pie.setCRD(crd);
		pie.setDataModel(src);
		
		
		/* ===============
         For Pie Options
        ================ */
		Pie pieObj = pie.getPieObj();
		
		// The slice count is read after the CRD is attached, and the graph decides through
		// updateAAMax whether antialiasing still fits its limit.
		if (graph.dataAntialiased) {
			int len = pie.getNumSlices();
			boolean aFlagPie = graph.updateAAMax(len);
			pieObj.setAntialiasedGraphics(aFlagPie);	// handle antialiased vector output
			pieObj.setAntialiasedText(aFlagPie);
		} else {
			pieObj.setAntialiasedGraphics(false);
			pieObj.setAntialiasedText(false);
		}
        
		// Tips stay on only when image maps are enabled, the region already has tips on, and the
		// graph's tip limit accepts this slice count.
		if (graph.imagemapEnabled && pie.isTooltipEnabled()) {
			int len = pie.getNumSlices();
			boolean isTipEnabled = graph.updateTipMax(len);
			pie.setTooltipEnabled(isTipEnabled);//just turn tips on or off
		} else {
			pie.setTooltipEnabled(false);
		}
        

	
		// ---------- look for the pie type ----------
		value = elem.getAttribute("type");
		if (value.length() > 0) {
			// Extruded and sector are tested separately, so only one of them can match a given
			// value.
			if ("Extruded".equalsIgnoreCase(value)) {
				pieObj.set3D(true);
			}
			
			// Sector type is ignored without any message when there are several responses.
			if ("sector".equalsIgnoreCase(value) && !multiResponse) {
				pieObj.getModel().setSectorPie(true);

				// Get the left(start) and right(end) color of the TwoColorAltRamp
				value = "";		// alt color scheme property (not used for this attribute)
				// An empty alt-scheme name is passed, and the first and third ramp colours are
				// used; with fewer than three colours the sector model keeps its own colours.
				Color[] colArray = graph.style.getRampColors(value, "TwoColorAltRamp");
				if(colArray.length > 2) {
					pieObj.getModel().setTwoColorAltRampColors(colArray[0], colArray[2]);
				}
			}
		}

		// ---------- grpDisplay ----------
		value = elem.getAttribute("groupDisplay");
		// With a group, STACK or an unknown value stacks and CLUSTER does not; with several
		// responses the mapping flips, so STACK gives false and CLUSTER true. With neither, a
		// given value changes nothing. When the attribute is absent, stacking is on unless there
		// are several responses.
		if (value.length() > 0) {
			if (multiGroup) {
				if ("STACK".equalsIgnoreCase(value)) {
					pieObj.getModel().setSubgroupStacked(true);
				} else if ("CLUSTER".equalsIgnoreCase(value)) {
					pieObj.getModel().setSubgroupStacked(false);
				} else {
					pieObj.getModel().setSubgroupStacked(true);
				}
			} else if (multiResponse) {
				
				if ("STACK".equalsIgnoreCase(value)) {
					pieObj.getModel().setSubgroupStacked(false);
				} else if ("CLUSTER".equalsIgnoreCase(value)) {
					pieObj.getModel().setSubgroupStacked(true);
				} else {
					pieObj.getModel().setSubgroupStacked(false);
				}
			}
		} else {
			boolean stack = multiResponse ? false: true;
			pieObj.getModel().setSubgroupStacked(stack);
		}
		
		
		// ---------- look for exploded slices ----------
		Element dExplodeElem = StatGraph.getOptionAttrsElement(elem, "ExplodedSlices");
		if (dExplodeElem != null) {
			// The group check comes first, so with a group set only the GROUP conflict is noted.
			if ( pie.getGroupVar() != null) {
				// Incompatible options
				Message msg = new Message(RB.getStringResource(RB_KEY, "ConflictingOption.fmt.txt"));
				StatGraph.printNote(msg.toString("EXPLODEDSLICES", "GROUP"));
                
			} else if (multiResponse) {
				Message msg = new Message(RB.getStringResource(RB_KEY, "ConflictingOption.fmt.txt"));
				StatGraph.printNote(msg.toString("EXPLODEDSLICES", "RESPONSE"));
			}
			else {
				ArrayList<String> values = new ArrayList<String>();
                
				// Only direct Value children count. A keyword-typed value whose text is OTHER sets
				// the Other slice flag instead of naming a category; every other value's text is
				// stored verbatim.
				Node node = dExplodeElem.getFirstChild();
				String tagName = "";
				while (node != null) {
					if (node instanceof Element) {
						tagName = ((Element)node).getTagName();
						if (tagName.equals("Value")) {
							boolean otherKeyword = false;
							if("keyword".equalsIgnoreCase(((Element)node).getAttribute("type"))
								&& "OTHER".equalsIgnoreCase(((Element)node).getTextContent()))
								otherKeyword = true;
							
							if (otherKeyword)
								pieObj.setExplodeOtherSlice(true);
							else
								values.add(((Element)node).getTextContent());
						}
					}
					node = node.getNextSibling();
				}
                
				String[] vs = new String[values.size()];
				for (int i = 0; i < values.size(); i++) {
					vs[i] = values.get(i);
				}
				// An element with no Value children still sets an empty array.
				pieObj.setExplodedCategories(vs);
			}
		}
        
        // ---------- look for invisible slices ----------
		dExplodeElem = StatGraph.getOptionAttrsElement(elem, "InvisibleSlices");
		// Unlike exploded slices, invisible slices are accepted alongside a group or several
		// responses.
		if (dExplodeElem != null) {
			ArrayList<String> values = new ArrayList<String>();
			
			Node node = dExplodeElem.getFirstChild();
			String tagName = "";
			while (node != null) {
				if (node instanceof Element) {
                    tagName = ((Element)node).getTagName();
                    if (tagName.equals("Value")) {
						boolean otherKeyword = false;
						if("keyword".equalsIgnoreCase(((Element)node).getAttribute("type"))
							&& "OTHER".equalsIgnoreCase(((Element)node).getTextContent()))
							otherKeyword = true;
						
						if (otherKeyword)
							pieObj.setVisibleOtherSlice(false);
						else
							values.add(((Element)node).getTextContent());
                    }
				}
				node = node.getNextSibling();
			}
			
			String[] vs = new String[values.size()];
			for (int i = 0; i < values.size(); i++) {
				vs[i] = values.get(i);
			}
			pieObj.setInvisibleCategories(vs);
		}

		// ---------- Look for the Other Slice--------------
		FillAttrs ofa = new FillAttrs();
		GraphStyle.setDefaultDataFillStyle(graph, null, ofa, "Other");	// get the default "Other" style
		value = elem.getAttribute("otherSlice");
		// otherSlice=false hides the slice and skips OtherSliceOpts entirely.
		if (value.equalsIgnoreCase("false")) {
			pieObj.setShowOtherSlice(false);
        } else {
			Element oEle = StatGraph.getOptionAttrsElement(elem, "OtherSliceOpts");
	        if (oEle != null) {
				value = oEle.getAttribute("type");
				if (value.equalsIgnoreCase("MAXSLICES")) {
					pieObj.setOtherThresholdType(Pie.OtherSliceType.MAXSLICE);
				} else if (value.equalsIgnoreCase("PERCENT")) {
					pieObj.setOtherThresholdType(Pie.OtherSliceType.PERCENT);
				} else if (value.length() > 0) {
					StatGraph.printOptionError("TYPE", value);
				}
				value = oEle.getAttribute("maxSlices");
				if (StatGraph.isNumber(value)) {
					double maxSlices = Double.parseDouble(value);
					// Must be a positive whole number: 5 is accepted, while 5.5 or 0 is reported
					// as an error.
					if(maxSlices > 0 && maxSlices == (int)maxSlices) {
						pieObj.setOtherMaxSlices((int)maxSlices);
					} else {
						StatGraph.printOptionError("MAXSLICES", value);
					}
				} else if (value.length() > 0) {
					StatGraph.printOptionError("MAXSLICES", value);
				}
				value = oEle.getAttribute("percent");
				if (StatGraph.isNumber(value)) {
					double percent = Double.parseDouble(value);
					// Zero is accepted; only negative percentages are reported.
					if (percent >= 0) {
						pieObj.setOtherPercent(percent);
					} else {
						StatGraph.printOptionError("PERCENT", value);
					}
				} else if (value.length() > 0) {
					StatGraph.printOptionError("PERCENT", value);
				}
				// Check for text label
				value = oEle.getAttribute("label");
				// A whitespace-only label is ignored, but a non-blank one is stored untrimmed.
				if (value.trim().length() > 0) pieObj.setOtherLabel(value);

				//Get and store the fillElement
				String exStr = oEle.getAttribute("fillAttrs");
				Element oFillEle = StatGraph.getOptionAttrsElement(oEle, "FillAttrs");
				// Defaults are reapplied using the fillAttrs string, and then the nested FillAttrs
				// element overrides them.
				GraphStyle.setDefaultDataFillStyle(graph, exStr, ofa, "Other");	// Set the default, or use the value in the string
				if(oFillEle != null) {
					StatGraph.parseFillAttrs(graph, oFillEle, ofa);		// parse new attributes after default
				}
			}
        }
		pieObj.setOtherFillAttrs(ofa);

		// ---------- Handle the group label and group value text properties------------
		if(groupElem != null) {
			// LEFT maps to WEST and RIGHT to EAST; an empty value leaves the placement unchanged.
			value = groupElem.getAttribute("location");
			if (value.equalsIgnoreCase("LEFT")) {
				pieObj.setGroupLabelPlacement(RendererUtil.DataLabel.WEST);
			} else if (value.equalsIgnoreCase("RIGHT")) {
				pieObj.setGroupLabelPlacement(RendererUtil.DataLabel.EAST);
			} else if (value.length() > 0) {
				StatGraph.printOptionError("LOCATION", value);
			}
            
			// groupLabelText properties
			TextAttrs glta = new TextAttrs();
			// Style defaults named by the labelAttrs attribute are applied first, then a nested
			// LabelAttrs element overrides them; value text below works the same way.
			GraphStyle.setDefaultTextStyle(graph, groupElem.getAttribute("labelAttrs"), glta, "LabelText");	// label text attrs
			Element textAttrs = StatGraph.getOptionAttrsElement(groupElem, "LabelAttrs");
			if (textAttrs != null) {
				StatGraph.parseTextAttrs(graph, textAttrs, glta);
			}
			pieObj.setGroupLabelTextAttrs(glta);
            
			// groupValueText properties
			TextAttrs gvta = new TextAttrs();
			GraphStyle.setDefaultTextStyle(graph, groupElem.getAttribute("valueAttrs"), gvta, "ValueText");	// value text attrs
            
			textAttrs = StatGraph.getOptionAttrsElement(groupElem, "ValueAttrs");
			if (textAttrs != null) {
				StatGraph.parseTextAttrs(graph, textAttrs, gvta);
			}
			pieObj.setGroupValueTextAttrs(gvta);
			
		} else {	// set the default text properties
			// Without GroupLabelOpts, the plain style defaults are still set for both texts.
			TextAttrs glta1 = new TextAttrs();
			GraphStyle.setDefaultTextStyle(graph, null, glta1, "LabelText");
			pieObj.setGroupLabelTextAttrs(glta1);
			
			TextAttrs gvta1 = new TextAttrs();
			GraphStyle.setDefaultTextStyle(graph, null, gvta1, "ValueText");
			pieObj.setGroupValueTextAttrs(gvta1);
		}
        
		// ---------- dataSkin (StyleSheet first)----------
		value = graph.style.getStyleAttribute("Skins", "dataSkin");		
		// The style sheet skin is applied first and silently ignores unknown names; the
		// statement's dataSkin below overrides it and reports unknown names.
		if(value != null && value.length() > 0) {
			if(value.equalsIgnoreCase("crisp")) {
				pieObj.setSkin(RendererUtil.Skin.CRISP);
			} else if(value.equalsIgnoreCase("gloss")) {
				pieObj.setSkin(RendererUtil.Skin.GLOSS);
			} else if(value.equalsIgnoreCase("matte")) {
				pieObj.setSkin(RendererUtil.Skin.MATTE);
			} else if(value.equalsIgnoreCase("pressed")) {
				pieObj.setSkin(RendererUtil.Skin.PRESSED);
			} else if(value.equalsIgnoreCase("sheen")) {
				pieObj.setSkin(RendererUtil.Skin.SHEEN);
			} else if(value.equalsIgnoreCase("none")) {
				pieObj.setSkin(RendererUtil.Skin.NONE);
			}
		}
		// ---------- dataSkin (PIE statement wins)----------
		value = elem.getAttribute("dataSkin");
		if (value.length() > 0) {
			if(value.equalsIgnoreCase("crisp")) {
				pieObj.setSkin(RendererUtil.Skin.CRISP);
			} else if(value.equalsIgnoreCase("gloss")) {
				pieObj.setSkin(RendererUtil.Skin.GLOSS);
			} else if(value.equalsIgnoreCase("matte")) {
				pieObj.setSkin(RendererUtil.Skin.MATTE);
			} else if(value.equalsIgnoreCase("pressed")) {
				pieObj.setSkin(RendererUtil.Skin.PRESSED);
			} else if(value.equalsIgnoreCase("sheen")) {
				pieObj.setSkin(RendererUtil.Skin.SHEEN);
			} else if(value.equalsIgnoreCase("none")) {
				pieObj.setSkin(RendererUtil.Skin.NONE);
			} else {
				StatGraph.printOptionError("DATASKIN", value);
			}
		}
		
		// ---------- adjust the Pie parameters ----------
		
		// gap size between rings
		value = elem.getAttribute("groupGap");
		if (StatGraph.isNumber(value)) {
			double tmp = Double.parseDouble(value);
			// Zero is allowed and only negative gaps are rejected.
			if (tmp >= 0.0) {
				pieObj.setRingGap(tmp);
			} else {
				StatGraph.printOptionError("GROUPGAP", value);
			}
		} else if (value.length() > 0) {
			StatGraph.printOptionError("GROUPGAP", value);
		}
		
		// slice direction
		value = elem.getAttribute("categoryDirection");
		if(value.equalsIgnoreCase("CLOCKWISE")) {
			pieObj.setClockwiseDirection(true);
		} else if(value.equalsIgnoreCase("COUNTERCLOCKWISE")) {
			pieObj.setClockwiseDirection(false);
		} else if(value.length() > 0) {
			StatGraph.printOptionError("CATEGORYDIRECTION", value);
		}
        
		// start angle
		value = elem.getAttribute("start");
		// Any number is accepted as the start angle, with no range check.
		if (StatGraph.isNumber(value)) {
			pieObj.setStartAngle(Double.parseDouble(value));
		} else if (value.length() > 0) {
			StatGraph.printOptionError("START", value);
		}
		
		// centerFirstSlice
		value = elem.getAttribute("centerFirstSlice");
		// Only true changes the setting; anything else leaves the Pie default.
		if("true".equalsIgnoreCase(value)) {
			pieObj.setCenterFirstSlice(true);
		}
		
		// display 
		value = elem.getAttribute("display");
		// STANDARD turns both on. A list sets each named part, so FILL alone gives fill without
		// outline, but any unknown token reports an error, turns both on and stops the scan; FILL
		// BOGUS gives both.
		if (value.equalsIgnoreCase("STANDARD")) {
			pieObj.setFillOn(true);
			pieObj.setOutlineOn(true);
		} else if (value.length() > 0) {
			String[] display = StatGraph.parseList2String(value);
			boolean fillDisplay = false;
			boolean outlDisplay = false;
			for (int i = 0; i < display.length; i ++) {
                
				if (display[i].equalsIgnoreCase("FILL")) {
					fillDisplay = true;
				} else if (display[i].equalsIgnoreCase("OUTLINE")) {
					outlDisplay = true;
				} else {
					// set it all to true if there is an error
					StatGraph.printOptionError("DISPLAY", display[i]);
					fillDisplay = true;
					outlDisplay = true;
					break;
				}
			}
			pieObj.setFillOn(fillDisplay);
			pieObj.setOutlineOn(outlDisplay);
		}
		
		/* ======================
         Data label section
        ========================*/
		// ---------- data label content ----------
        
		value = elem.getAttribute("dataLabelContent");
		// ALL, STANDARD and NONE are single keywords; anything else non-empty is read as a list of
		// CATEGORY, PERCENT and RESPONSE, and an unknown token reports an error and acts like all
		// three.
		if (value.equalsIgnoreCase("ALL")) {
			pieObj.setDataLabelContent(RendererUtil.DataLabel.CATEGORY_RESPONSE_PERCENT);
		} else if (value.equalsIgnoreCase("STANDARD")) {
			pieObj.setDataLabelContent(RendererUtil.DataLabel.CATEGORY_RESPONSE);
		} else if (value.equalsIgnoreCase("NONE")) {
			pieObj.setDataLabelContent(RendererUtil.DataLabel.NONE);
		} else {
			if (value.length() > 0) {
				String[] str = StatGraph.parseList2String(value);
				boolean cat = false;
				boolean pct = false;
				boolean res = false;
                
				for (int i = 0; i < str.length; i++) {
					if (str[i].equalsIgnoreCase("CATEGORY")) {
						cat = true;
					} else if (str[i].equalsIgnoreCase("PERCENT")) {
						pct = true;
					} else if (str[i].equalsIgnoreCase("RESPONSE")) {
						res = true;
					} else {
						StatGraph.printOptionError("DATALABELCONTENT", str[i]);
						cat = true;
						pct = true;
						res = true;
						break;
					}
				}
                
				// Maps the three flags onto the combined enum value; for example, percent category
				// gives CATEGORY_PERCENT.
				RendererUtil.DataLabel labelContent = RendererUtil.DataLabel.NONE;
                
				if (cat) {
					if (pct) {
						if (res) {
							labelContent = RendererUtil.DataLabel.CATEGORY_RESPONSE_PERCENT;
						} else {
							labelContent = RendererUtil.DataLabel.CATEGORY_PERCENT;
						}
					}
					else if (res) {
						labelContent = RendererUtil.DataLabel.CATEGORY_RESPONSE;
					}
					else {
						labelContent = RendererUtil.DataLabel.CATEGORY;
					}
				}else if (pct) {
					if (res) {
						labelContent = RendererUtil.DataLabel.RESPONSE_PERCENT;
					}
					else {
						labelContent = RendererUtil.DataLabel.PERCENT;
					}
                    
				}else if(res) {
					labelContent = RendererUtil.DataLabel.RESPONSE;
				}else {
					labelContent =RendererUtil.DataLabel.NONE;
				}
				pieObj.setDataLabelContent(labelContent);
			}else {
				// DataLabel defaulted
				if(! response && pie.getStatistic() == 3) {
					pieObj.setDataLabelContent(RendererUtil.DataLabel.CATEGORY_PERCENT);
				} else {
					pieObj.setDataLabelContent(RendererUtil.DataLabel.CATEGORY_RESPONSE);
				}
			}
		}
		// ---------- data label location ----------
        
		String dataLblFitPol = elem.getAttribute("labelFitPolicy");
		// AUTO is set first, so an absent or rejected location still leaves automatic placement.
		pieObj.setDataLabelPlacement(Pie.LabelPlacement.AUTO);
		
		value = elem.getAttribute("dataLabelLocation");
		
		if (value.equalsIgnoreCase("AUTO")) {
			pieObj.setDataLabelPlacement(Pie.LabelPlacement.AUTO);
			  
		} else if(value.equalsIgnoreCase("INSIDE")) {
			// With labelFitPolicy DROP, inside labels become INSIDE_IF_FIT, and the label is
			// placed inside only when it fits.
			if (dataLblFitPol != null && dataLblFitPol.equalsIgnoreCase("DROP")) {
				pieObj.setDataLabelPlacement(Pie.LabelPlacement.INSIDE_IF_FIT);
			} else {
				pieObj.setDataLabelPlacement(Pie.LabelPlacement.INSIDE);
			}
        
		} else if (value.equalsIgnoreCase("OUTSIDE")) {
			pieObj.setDataLabelPlacement(Pie.LabelPlacement.OUTSIDE);
        
		} else if (value.equalsIgnoreCase("CALLOUT")) {
			// CALLOUT is rendered as ARROW placement.
			pieObj.setDataLabelPlacement(Pie.LabelPlacement.ARROW);
        
		} else if (value.length() > 0) {
			StatGraph.printOptionError("DATALABELLOCATION", value);
		}
		
		// ---------- data text attrs ----------
		TextAttrs sliceLabelAttrs = new TextAttrs();
		GraphStyle.setDefaultTextStyle(graph, elem.getAttribute("dataLabelAttrs"), sliceLabelAttrs, "ValueText");	// value text attrs
		Element textAttrs = StatGraph.getOptionAttrsElement(elem, "DataLabelAttrs");
		if (textAttrs != null) {
			StatGraph.parseTextAttrs(graph, textAttrs, sliceLabelAttrs);
		}
		pieObj.setSliceLabelTextAttrs(sliceLabelAttrs);
        
		/* ======================
         Fill section
        ========================*/
        
		// ---------- get the cell attrs ----------
        
		String value2 = elem.getAttribute("fillAttrs");
		Element attrEle = StatGraph.getOptionAttrsElement(elem, "FillAttrs");
        
		// do the generic fill
		FillAttrs ocfa = new FillAttrs();
		// The fillAttrs attribute names the default style; when it is empty the colour is cleared,
		// so only a nested FillAttrs element can supply one.
		GraphStyle.setDefaultDataFillStyle(graph, value2, ocfa, "GraphDataStyleDefault");
		
		// no fill attributes given: clear the default color
		if (value2.length() == 0) {
			ocfa.setColor(null);
		}
		if (attrEle != null) {
			StatGraph.parseFillAttrs(graph, attrEle, ocfa);
		}

		// Only colour and transparency reach the Pie; any other field parsed into ocfa is dropped.
		FillAttrs cfa = new FillAttrs();
		cfa.setColor(ocfa.getColor());
		cfa.setTransparency(ocfa.getTransparency());

		pieObj.setFillAttrs(cfa);
		pie.setUseFillTransparency(StatGraph.isTransparencyFixed(elem, "FillAttrs"));

		
		// get the outline attrs
		LineAttrs ola = new LineAttrs();
		GraphStyle.setDefaultLineStyle(graph, elem.getAttribute("outlineAttrs"), ola, "Outlines");
        
		attrEle = StatGraph.getOptionAttrsElement(elem, "OutlineAttrs");
		if (attrEle != null) {
			StatGraph.parseLineAttrs(graph, attrEle, ola);
		}
        
		// Only colour, pattern and width of the parsed outline are passed on.
		LineAttrs lnattr = new LineAttrs();
		lnattr.setColor(ola.getColor());
		lnattr.setLinePattern(ola.getLinePattern());
		lnattr.setWidth(ola.getWidth());
		pieObj.setOutLineAttrs(lnattr);
		
		// category attrmap
        
		value = elem.getAttribute("categoryAttrVar");
        // An explicit categoryAttrVar is used only if its mapper and map exist; it has no fallback
        // to the internal map.
        if (value.length() > 0) {
        	DiscreteAttrMapper attrMapper = graph.getDiscreteAttrVar(value);
        	if (attrMapper != null) {
        		DiscreteAttributeMap attrMap = attrMapper.getAttrMap();
        		if (attrMap != null) {
        			pieObj.setCategoryAttributeMap(attrMap);
        		}
        	}
        } else {
			// The internal attribute map is looked up by _originalCategory when that attribute is
			// present, and by the category variable otherwise.
			String originalCategory = elem.hasAttribute("_originalCategory") ? elem.getAttribute("_originalCategory") : categoryName;
			if(DAMDatasetParser.hasInternalDAttrVar(graph, originalCategory)) {
				pieObj.setCategoryAttributeMap(DAMDatasetParser.getInternalDAttrMapper(graph, originalCategory).getAttrMap());
			} 
		}
		
		pieObj.setStyle(graph.style.getGraphStyle());
        // A style without a Missing element falls back to GraphDataStyleDefault for missing
        // values.
        DataStyleElement missingElement = graph.style.getGraphStyle().getDataStyleElement("Missing");
		if (missingElement == null) {
			missingElement = graph.style.getGraphStyle().getDataStyleElement("GraphDataStyleDefault");
		}

        pieObj.setMissingStyleElement(missingElement);
        
		// Option errors found after validation are only reported, so the load still succeeds.
		return true;
	}
}
