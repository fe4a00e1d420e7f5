/*
 * Builds a waterfall overlay from an XML element. setupDataModelAndRoles resolves the category,
 * response and optional data label columns into a RoleColumnMap. load then reads styling
 * attributes and child elements into the overlay, wraps the data model and map in a CRD, and picks
 * a color encoder from the bar color policy. getVariableTypes works separately from the element:
 * it derives axis types from the response column's format and the orientation, and returns null
 * when the graph must fall back. Role setup has to finish before any step that reads the map, and
 * the style counters are recorded before and reset after the context-count step.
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
import com.ralnoro.graphics.applets.statgraph.sgchart.overlays.WaterfallParmOverlay;
import com.ralnoro.graphics.util.gtk.TextStyle;
import com.ralnoro.text.SASDateTimeFormat;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class WaterFallParmParser {
	
	protected static final String SHOW_BAR_LABELS = "barLabel";
	protected static final String BAR_WIDTH_PERCENTAGE = "barWidth";
	protected static final String INITIAL_BAR_TICKVALUE = "initialBarTickValue";
	protected static final String INITIAL_BAR_VALUE = "initialBarValue";
	protected static final String FINAL_BAR_TICKVALUE = "finalBarTickValue";
	protected static final String BASELINE_INTERCEPT = "baselineIntercept";
	protected static final String DATA_TRANSPARENCY = "dataTransparency";
	protected static final String RESPONSE_STATISTIC = "stat";
	protected static final String RESPONSE_STATISTIC_SUM_STRING = "SUM";
	protected static final String RESPONSE_STATISTIC_MEAN_STING = "MEAN";
	protected static final String TRENDLINE_POLICY = "trendLineType";
	protected static final String TREND_TO_END_POLICY = "value"; 
	protected static final String TREND_TO_START_POLICY = "baseline";
	protected static final String BAR_COLOR_POLICY = "barColorPolicy";
	protected static final String STYLE_ELEMENT_BAR_INITIAL = "initialBarAttrs";
	protected static final String STYLE_ELEMENT_BAR_TRANSACTION = "fillAttrs";
	protected static final String STYLE_ELEMENT_BAR_FINAL= "finalBarAttrs";
	protected static final String STYLE_ELEMENT_BAR_LABEL = "barLabelAttrs";
	protected static final String STYLE_ELEMENT_DATA_LABEL  = "dataLabelAttrs";
	protected static final String STYLE_ELEMENT_BAR_OUTLINE = "outlineAttrs";
	protected static final String STYLE_ELEMENT_TRENDLINE = "trendlineAttrs";
	protected static final String STYLE_ELEMENT_TRENDLINE_INCREASING = "trendlineIncreasingAttrs";
	protected static final String STYLE_ELEMENT_TRENDLINE_DECREASING = "trendlineDecreasingAttrs";
	
	protected static final String STYLE_ELEMENT_COLOR_MODEL = "colorModel";
	protected static final String DISPLAY = "display";
	protected static final String BAR_SKIN_TYPE = "skin";
	
	protected static final String CATEGORY_ROLE = "category";
	protected static final String RESPONSE_ROLE = "response";
	protected static final String DATALABEL_ROLE = "dataLabel";
	
	public static final String RB_KEY = "WaterfallParser.";

	/**
	 * Returns the populated overlay, or null when role setup rejects the category or response
	 * column. An overlay already registered for this element is filled in again rather than
	 * replaced.
	 */
	public static WaterfallParmOverlay load(StatGraph graph, Element elem){
		WaterfallParmOverlay plot = (WaterfallParmOverlay) graph.getObjectFromElement( elem );//reuse the object already loaded for this element
		 if(plot == null) plot = new WaterfallParmOverlay();
		 return load(graph, plot, elem) ? plot : null;
	}
	
	/**
	 * Returns false only when setupDataModelAndRoles returns null, and that check runs before any
	 * styling is applied. A malformed numeric attribute instead raises NumberFormatException from
	 * Double.parseDouble.
	 */
	public static boolean load(StatGraph graph, WaterfallParmOverlay plot, Element element){
		graph.addSupportedGraph();
		RoleColumnMap map = new RoleColumnMap();
		// The map must hold the category and response positions before parseURLOpt,
		// parseRoleTipStuff and the CRD below read it.
		DataModel m = setupDataModelAndRoles(plot, graph, element, map);
		if(m == null) return false;
		  LayoutOverlayParser.parseGraphOpts(graph, element, plot);
		  StatGraph.parseURLOpt(element, m, map, plot);
		  
		  // Context
		  String contextName = graph.style.getContextName();
		  plot.setContextName(contextName);		  
		  
		  // Only "true", in any case, sets primary. Any other present value clears it, and an
		  // absent attribute leaves the overlay's current setting.
		  if(element.hasAttribute("primary")){
			  String s = element.getAttribute("primary");
			  plot.setPrimary(s.equalsIgnoreCase("true"));
		  }
		  
		  // getAttribute returns "" for a missing attribute, so an empty string keeps the default
		  // policy. Unrecognized names are also ignored. The switch near the end treats codes 2
		  // and 4 as discrete and 3 and 5 as continuous.
		  String barColorPolicy = element.getAttribute(BAR_COLOR_POLICY);
		  if (!barColorPolicy.equalsIgnoreCase("")){
				if ("Chart".equalsIgnoreCase(barColorPolicy))
					plot.setBarColorPolicy(1);
				else if ("Discrete".equalsIgnoreCase(barColorPolicy))
					plot.setBarColorPolicy(2);
				else if ("Continuous".equalsIgnoreCase(barColorPolicy))
					plot.setBarColorPolicy(3);                              
				else if ("DiscreteGradient".equalsIgnoreCase(barColorPolicy))
					plot.setBarColorPolicy(4);
				else if ("ContinuousGradient".equalsIgnoreCase(barColorPolicy))
					plot.setBarColorPolicy(5);                                
		  }
			
		Element labelAttrs = null;
		Element barLabelAttrs = null;
		String item = "";
        // Only direct children are scanned, and tag names are matched case-sensitively. If a tag
        // appears twice, the later element wins.
        for(Node n = element.getFirstChild(); n != null; n = n.getNextSibling()) {
            if(n instanceof Element) {
                item = ((Element)n).getTagName();
                if (item.equals("BarLabelAttrs")) {
                    barLabelAttrs = (Element)n;
                } else if (item.equals("DataLabelAttrs")) {
                    labelAttrs = (Element)n;
                }
            }
        }
        
		String s = new String();

    	// initial bar fill
		FillAttrs initAtt = plot.getInitialBarFillAttrs();
		// Each fill starts from the named style element given by the attribute, defaulting to the
		// context name. A child element with the given tag then overrides it, so child settings
		// take precedence.
		parseFillAttrs(graph, element, STYLE_ELEMENT_BAR_INITIAL, "InitialBarAttrs", contextName, initAtt);
		
		// Transaction Bar Style
		FillAttrs barAtt = plot.getTransactionBarFillAttrs();
		parseFillAttrs(graph, element, STYLE_ELEMENT_BAR_TRANSACTION, "FillAttrs", contextName, barAtt);
		
		// final bar fill
		FillAttrs fAtt = plot.getFinalBarFillAttrs();
		parseFillAttrs(graph, element, STYLE_ELEMENT_BAR_FINAL, "FinalBarAttrs", contextName, fAtt);
		
		// Outline style
		LineAttrs outlineAtt = plot.getBarOutlineAttrs();
		// The outline and trend line both fall back to the "Outlines" style element when their
		// attribute is absent.
		parseLineAttrs(graph, element, STYLE_ELEMENT_BAR_OUTLINE,"OutlineAttrs", "Outlines", outlineAtt);
 
		// trendline style
		LineAttrs trendlineAtt  = plot.getTrendlineAttrs();
		parseLineAttrs(graph, element, "trendLineAttrs","TrendLineAttrs", "Outlines", trendlineAtt);
		
		
		// Bar label style
		TextStyle barLabelAtt = plot.getBarLabelStyle();
		// The named text style is applied first and the BarLabelAttrs child second, so child
		// settings override the style.
		s = element.getAttribute( STYLE_ELEMENT_BAR_LABEL );
		GraphStyle.setDefaultTextStyle(graph, s, barLabelAtt, contextName);
		if(barLabelAttrs != null)
				StatGraph.parseTextAttrs(graph, barLabelAttrs, barLabelAtt);
		
		// data label style
		TextStyle labelAtt = plot.getDataLabelStyle();
		s = element.getAttribute( STYLE_ELEMENT_DATA_LABEL );
		GraphStyle.setDefaultTextStyle(graph, s, labelAtt, contextName);
		if(labelAttrs != null)
				StatGraph.parseTextAttrs(graph, labelAttrs, labelAtt);		
		
		// The number is passed through unchanged, for example "50" becomes 50.0, with no range
		// check here.
		String barWidthPercentage = element.getAttribute(BAR_WIDTH_PERCENTAGE);
		if (!barWidthPercentage.equals("")) plot.setBarThicknessAsPercentage(Double.parseDouble(barWidthPercentage));
		
		String transparencyValue = element.getAttribute(DATA_TRANSPARENCY);
		// A single transparency value is copied to the initial, transaction and final bars alike.
		if (!transparencyValue.equals("")){
			double trans = Double.parseDouble(transparencyValue);
			plot.setInitialBarTransparency(trans);
			plot.setTransactionBarTransparency(trans);
			plot.setFinalBarTransparency(trans);		
		}
		
		String showBarlabelStr = element.getAttribute(SHOW_BAR_LABELS);
		if (!showBarlabelStr.equals("")) plot.setShowBarLabels(Boolean.parseBoolean(showBarlabelStr));
		
		
		// "baseline" maps to 0 and "value" to 1, in any case. Any other value, including an absent
		// attribute, leaves the overlay's existing trend line type.
		String trendLineType = element.getAttribute(TRENDLINE_POLICY);
		// Trend Line style
		if (trendLineType.equalsIgnoreCase(TREND_TO_START_POLICY)){				
			plot.setTrendlineType(0);	
		}else if (trendLineType.equalsIgnoreCase(TREND_TO_END_POLICY)){
			plot.setTrendlineType(1);
		}		

		// The parsed value replaces the overlay's initial bar value only when the attribute is
		// present. For example, "1200" gives 1200.0.
		String initialBarValueString = element.getAttribute(INITIAL_BAR_VALUE);
		if (!initialBarValueString.equalsIgnoreCase("")){
			double initialBarValue = 0.0;
			initialBarValue = Double.parseDouble(initialBarValueString);
			plot.setInitialBarValue(initialBarValue);
		}	

		// Tick labels are stored as raw strings, without parsing or formatting.
		String initialBarTickValue = element.getAttribute(INITIAL_BAR_TICKVALUE);
		if (!initialBarTickValue.equalsIgnoreCase("")){
			plot.setInitialBarTickmarkLabel(initialBarTickValue);
		}
				
		String finalBarTickValue = element.getAttribute(FINAL_BAR_TICKVALUE);
		if (!finalBarTickValue.equalsIgnoreCase("")){
			plot.setFinalBarTickmarkLabel(finalBarTickValue);
		}

		
		String baselineIntercept = element.getAttribute(BASELINE_INTERCEPT);
		if (!baselineIntercept.equalsIgnoreCase("")){
			double dIntercept = Double.parseDouble(baselineIntercept);
			plot.setBaselineIntercept(dIntercept);
		}

		// "none", "modern" and "satin" map to 0, 1 and 2. Any other name keeps the current skin.
		String barSkinString = element.getAttribute(BAR_SKIN_TYPE);
		if (!barSkinString.equalsIgnoreCase("")){
			if(barSkinString.equalsIgnoreCase("none")){
				plot.setBarSkinType(0);	
			}
			else if(barSkinString.equalsIgnoreCase("modern")){
				plot.setBarSkinType(1);	
			}
			else if(barSkinString.equalsIgnoreCase("satin")){
				plot.setBarSkinType(2);	
			}
		}
		
		// display mode
		String displayMode = element.getAttribute(DISPLAY);
		if (!displayMode.equalsIgnoreCase("")){
			plot.setDisplayMode(displayMode);
		}
	  

	  LayoutOverlayParser.parseRoleTipStuff(element, m, map, plot);
	  // The CRD pairs the source model with the role map. parseWhere must see the CRD before
	  // setModel hands it to the overlay.
	  CRD crd = new CRD();
	  crd.setSrcModel( m);
	  crd.setSrcMap(map);
	  LayoutOverlayParser.parseWhere(graph, crd, plot );
	  String pname = element.getAttribute( "dataSelectable" );
      if(pname.equalsIgnoreCase("true"))
    	  plot.setDataSelectable(true);	  
	  plot.setModel(crd);
	  
	  // always set context counter for overlay
	  graph.style.recordCurrentCounters();
	  if (LayoutOverlayParser.isIndexVarAssigned(crd)){
		  graph.style.setContextCount(graph.style.getContextCount());
	  }
	  graph.style.resetToCurrentCounters();
	  
	  // An encoder is set only when a response column is mapped, and both kinds use encoder slot
	  // 4. Chart policy (1), or no policy at all, gets no encoder here. With a continuous policy,
	  // a null color model result leaves the existing encoder in place.
	  if(crd.isAvailable(Roles.RESPONSE)) {
		  switch(plot.getBarColorPolicy()){
		  	case 4:                                
           case 2:
        	   LayoutOverlayParser.setDiscreteEncoder(graph, plot, (byte) 4);
        	   break;
          case 5:
          case 3: 
       	   	  ColorEncoder enc = StatGraph.parseColorModelOpt((byte) 4, graph, element, plot);
       	   	  if(enc != null) plot.setEncoder((byte) 4, enc);
       	   	  break;
	  	  }
	  }
	  return true;
	}
	
	 /**
	  * The data set name comes only from the category attribute, and the response column is looked
	  * up in that same model. If either check fails, null is returned before the map or roles are
	  * touched.
	  */
	 public static DataModel setupDataModelAndRoles(WaterfallParmOverlay plot, StatGraph graph, Element element, RoleColumnMap map) {
			String varStr = element.getAttribute( CATEGORY_ROLE );
			String dataName = StatGraph.getDataName(varStr);
			String varName = StatGraph.getVarID(varStr);		
			varStr = element.getAttribute( RESPONSE_ROLE );
			String responseName = StatGraph.getVarID(varStr);
			
			DataModel m = graph.getData(dataName);
			int rolePos = m.getColumn(varName);
			int responsePos = m.getColumn(responseName);

			// The response column is checked against Double.class, while the category column is
			// checked with no type. Both checks must pass.
			if(!(StatGraph.checkVariable("category", m.getColumnLabel(rolePos), null, 1, true)
					&& StatGraph.checkVariable("response", m.getColumnLabel(responsePos), Double.class, 1, true))
					)
				return null;
			
			map.map(Roles.CATEGORY,rolePos);
			map.map(Roles.RESPONSE,responsePos);	
			
			plot.addRole("CATEGORY", m.getColumnLabel(rolePos));
			plot.addRole("RESPONSE", m.getColumnLabel(responsePos));
			
			// The data label is optional. If its check fails, the label stays unmapped, but the
			// overlay is not rejected.
			if (element.hasAttribute(DATALABEL_ROLE)){
				varStr = element.getAttribute( DATALABEL_ROLE );
				String dataLabelName = StatGraph.getVarID(varStr);
				int dataLabelPos = m.getColumn(dataLabelName);
				if(StatGraph.checkVariable("dataLabel", m.getColumnLabel(dataLabelPos), null, 1, false)){
					map.map(Roles.LABEL,dataLabelPos);
					plot.addRole("DATALABEL", m.getColumnLabel(dataLabelPos));
				}
			}

			LayoutOverlayParser.parseRoleTipStuff(element, m, map, plot);
			
			return m;
	}	
	
	 /**
	  * Returns axis types as {first, second, group}, or null when the response is a character
	  * column or the category has too many values. The response contributes 1 when its format is a
	  * SASDateTimeFormat and 0 otherwise.
	  */
	 protected static int[] getVariableTypes(StatGraph graph, Element elem){
			int[] types = new int[3];
			
			// check response type first...
			String responseRole = elem.getAttribute(RESPONSE_ROLE);
			String dataName = StatGraph.getDataName(responseRole);
			int type = 0;
			DataModel m = graph.getData(dataName);//used below
			String responseName = StatGraph.getVarID(responseRole);
			// An empty response name skips the column lookup, so the response type stays 0.
			if(responseName.length() > 0){
				int response = m.getColumn(responseName);
				ColumnMetadata md = (ColumnMetadata) m.getColumnLabel(response);
				if(md.getType() == ColumnMetadata.CHARACTER) return null;
				Object f = md.getFormat();
				if(f instanceof SASDateTimeFormat)
					type = 1;
			}
			
			// now check category type
			String catRole = elem.getAttribute(CATEGORY_ROLE);
			String catName = StatGraph.getVarID(catRole);
			// If no model was found for the response's data name, the category's data name is
			// tried instead.
			if(m == null) m = graph.getData( StatGraph.getDataName(catRole) );
			
			// if too many categories, we fall back
			if(LayoutOverlayParser.hasTooManyCategories(graph, m, catName)) return null;	
			
			// find which "axis" side the response is on
			String orientation = elem.getAttribute("orient");
			// The orientation decides which slot the response type goes in. For example,
			// orient="Horizontal" with a datetime response gives {1, DISCRETE_AXIS, LINEAR_AXIS},
			// and any other orientation gives {DISCRETE_AXIS, 1, LINEAR_AXIS}.
			if(orientation.equalsIgnoreCase("Horizontal"))
			{
				// treat value as the response axis
				types[0] = type;
				types[1] = LayoutOverlayParser.DISCRETE_AXIS;
			}
			else
			{
				types[0] = LayoutOverlayParser.DISCRETE_AXIS;
				types[1] = type;
			}		
			
			// group var is irrelevant for waterfallParm
			types[2] = LayoutOverlayParser.LINEAR_AXIS;
			return types;
	}
	 
	/**
	 * A new FillAttrs is created when null is passed, so a caller passing null must use the
	 * returned object. The style default is applied before the child element, so the child's
	 * settings win.
	 */
	private static FillAttrs parseFillAttrs(StatGraph graph, Element elem, String attrName, String attrElemName, String defaultStyleElem, FillAttrs fa ){
		  if(fa == null) fa = new FillAttrs();
		  GraphStyle.setDefaultDataFillStyle(graph, elem.getAttribute(attrName), fa, defaultStyleElem);
		  Element fe =StatGraph.getOptionAttrsElement( elem, attrElemName );
		  if(fe != null) StatGraph.parseFillAttrs(graph, fe, fa);
		  return fa;
	 }
	 
   /**
    * This mirrors parseFillAttrs for line styles: the default comes from the named style,
    * overrides come from the child element, and a new LineAttrs is created when null is passed.
    */
   private static LineAttrs parseLineAttrs(StatGraph graph, Element elem, String attrName, String attrElem, String defaultStyleElem, LineAttrs la){
		  if(la == null) la = new LineAttrs();
		  GraphStyle.setDefaultLineStyle(graph, elem.getAttribute(attrName), la, defaultStyleElem);
		  Element le= StatGraph.getOptionAttrsElement( elem, attrElem );
		  if(le != null) StatGraph.parseLineAttrs(graph, le, la);
		  return la;
	  }

}
