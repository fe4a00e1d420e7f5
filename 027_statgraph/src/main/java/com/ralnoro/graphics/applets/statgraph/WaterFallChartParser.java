/*
 * Reads a waterfall-chart element from an XML DOM tree and configures a WaterfallChartOverlay from
 * that element's attributes and child style elements. The two-argument load reuses the overlay
 * already bound to the element, or creates a new one, and hands it to the three-argument load.
 * That method first resolves the category and response columns through setupDataModelAndRoles. It
 * then adds color roles, styles, labels, statistics and formats, and ends by wrapping the data
 * model and role map in a CRD and attaching color encoders. One RoleColumnMap is shared by the
 * setup step and the rest of load, so every role must be mapped before the CRD is built.
 * getVariableTypes separately reports the axis types for the response and category roles.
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
import com.ralnoro.graphics.applets.statgraph.sgchart.overlays.WaterfallChartOverlay;
import com.ralnoro.graphics.util.gtk.TextStyle;
import com.ralnoro.text.Message;
import com.ralnoro.text.SASDateTimeFormat;
import com.ralnoro.text.SASFormat;

import java.awt.Color;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class WaterFallChartParser 
{
	/**
	 * Attribute whose non-empty value is parsed with Boolean.parseBoolean to switch bar labels on
	 * or off; it also gates the reading of barLabelFitPolicy.
	 */
	protected static final String SHOW_BAR_LABELS="barLabel";
	/**
	 * A formatter for labels displayed on bars. 
	 */
	protected static final String BAR_LABEL_FORMAT="barLabelFormat";
	protected static final String BAR_WIDTH_PERCENTAGE="barWidth";
	protected static final String INITIAL_BAR_TICKVALUE="initialBarTickValue";
	protected static final String INITIAL_BAR_VALUE="initialBarValue";
	protected static final String FINAL_BAR_TICKVALUE="finalBarTickValue";
	protected static final String BASELINE_INTERCEPT="baselineIntercept";
	
	protected static final String DATA_TRANSPARENCY="dataTransparency";
	
	/**
	 * Attribute naming the response statistic; only SUM and MEAN, matched without regard to case,
	 * change the plot, and any other value leaves its statistic as it was.
	 */
	protected static final String RESPONSE_STATISTIC="stat";
	protected static final String RESPONSE_STATISTIC_SUM_STRING="SUM";
	protected static final String RESPONSE_STATISTIC_MEAN_STRING="MEAN";
	protected static final String COLOR_RESPONSE_STATISTIC="colorStat";

		
	/**
	 * Trendline policy: "start" gives trendline type 0, "end" gives type 1, and any other value,
	 * including an absent attribute, leaves the type unchanged.
	 */
	protected static final String TRENDLINE_POLICY="connect";
	protected static final String TREND_TO_END_POLICY="end";
	protected static final String TREND_TO_START_POLICY="start";
	
	protected static final String BAR_COLOR_POLICY="barColorPolicy";
	
	/**
	 * Attributes that name a style element; each is passed as attrName to parseFillAttrs or
	 * parseLineAttrs, which fall back to a default style element when the value is empty.
	 */
	protected static final String STYLE_ELEMENT_BAR_INITIAL="initialBarAttrs";
	protected static final String STYLE_ELEMENT_BAR_TRANSACTION="fillAttrs";
	protected static final String STYLE_ELEMENT_BAR_FINAL="finalBarAttrs";
	
 	protected static final String STYLE_ELEMENT_BAR_LABEL="barLabelAttrs";
 	
	protected static final String STYLE_ELEMENT_BAR_OUTLINE="outlineAttrs";
	
	protected static final String STYLE_ELEMENT_TRENDLINE="connectAttrs";
	protected static final String STYLE_ELEMENT_TRENDLINE_INCREASING="connectIncreasingAttrs";
	protected static final String STYLE_ELEMENT_TRENDLINE_DECREASING="connectDecreasingAttrs";
	protected static final String STYLE_ELEMENT_COLOR_MODEL="colorModel";
	
	protected static final String DISPLAY="display";

	protected static final String CATEGORY_ROLE="category";
	protected static final String RESPONSE_ROLE="response";
	
	public static final String RB_KEY = "WaterfallParser."; //$NON-NLS-1$
	
	/**
	 * Returns null instead of the overlay when parsing fails, even when the overlay was taken from
	 * the graph rather than created here.
	 */
	public static  WaterfallChartOverlay  load(StatGraph graph, Element elem)
	{
		WaterfallChartOverlay plot = (WaterfallChartOverlay) graph.getObjectFromElement(elem);
		
		if (plot == null ) 
		{
			plot = new WaterfallChartOverlay();
												 
		}
		return (load(graph, plot, elem)?plot:null);
	}

	
	/**
	 * Configures plot from element in a fixed order and returns false when the category or
	 * response check fails or a color variable fails checkVariable; by then the plot may already
	 * be partly configured.
	 */
	public static boolean load(StatGraph graph, WaterfallChartOverlay plot, Element element)
	{
		// Runs before any validation, so it takes effect even when load later returns false.
		graph.addSupportedGraph();
		
		RoleColumnMap map = new RoleColumnMap();
		
		// Fills map with CATEGORY and RESPONSE; the color roles below are added to the same map,
		// and the CRD built later reads all of them.
		DataModel m =  setupDataModelAndRoles(plot,graph,element,map);
		
		if (m == null ) return false;
        
		LayoutOverlayParser.parseGraphOpts(graph, element, plot);
        
        // parse urldata options 
        StatGraph.parseURLOpt(element,m,map,plot);
        
        // parse and set color roles
        String str = "";
        // colorResponse takes precedence: colorGroup is read only when colorResponse is absent, so
        // at most one of the two color roles is mapped.
        if ( element.hasAttribute("colorResponse") )
        {
			str = element.getAttribute("colorResponse");
			
			String colorResponseVarID = StatGraph.getVarID(str);
			
			// In OLAP mode the role is mapped by variable ID, not column index, with no type check
			// and no role label.
			if( StatGraph.isOLAP())
			{
				map.map(Roles.COLORRESPONSE, colorResponseVarID);
			}
			else
			{
				int colorResponseCol = m.getColumn(colorResponseVarID);
					
				// The color response must pass the check against Double.class; a failure aborts
				// the whole load.
				if (!StatGraph.checkVariable("colorResponse",m.getColumnLabel(colorResponseCol), Double.class, 1,false)) //$NON-NLS-1$
							return false;
					
				map.map(Roles.COLORRESPONSE,colorResponseCol);
				
				plot.addRole("COLORRESPONSE", m.getColumnLabel(colorResponseCol));		
 	        }
				
			// DOM getAttribute returns an empty string for an absent attribute, which is why
			// length is tested instead of null.
			str = element.getAttribute("colorResponseAttrVar"); //$NON-NLS-1$
			if ( str.length() > 0 )
				plot.addAttrVar("COLORRESPONSE", graph.getRangeAttrVar(str));         	
		}
        else if( element.hasAttribute("colorGroup") )
		{
			str = element.getAttribute("colorGroup");
			String groupVarID = StatGraph.getVarID(str);
			int groupCol = m.getColumn(groupVarID);
				
			// Passing null as the class lets a group variable of any type pass this check.
			if (!StatGraph.checkVariable("colorGroup",m.getColumnLabel(groupCol), null, 1,false)) //$NON-NLS-1$
				return false;
							
            map.map(Roles.COLORGROUP,groupCol);
            
            plot.addRole("COLORGROUP", m.getColumnLabel(groupCol));
            
             
            str = element.getAttribute("colorGroupAttrVar"); //$NON-NLS-1$
            if ( str.length() > 0 )
            	plot.addAttrVar("COLORGROUP", graph.getDiscreteAttrVar(str));         	
            else
            {
            	
    			// if not using attrvar force creation of internal one
                String originalGroup = element.hasAttribute("_originalColorGroup")?element.getAttribute("_originalColorGroup"):groupVarID;

                DAMDatasetParser.addInternalAttrVar(graph, plot, 
                		"COLORGROUP", originalGroup);
            }
             
            // When graph.isCASData() is true the group order is set to 1; otherwise the plot keeps
            // its current order.
            if (graph.isCASData())
            	plot.setGroupOrder(1);
 		}

		// Fetched once because it is used both on the plot and as the default style element for
		// the transaction bars below.
		String contextName = graph.style.getContextName();
		plot.setContextName( contextName );
		
        if( element.hasAttribute("primary") )
		{
			str = element.getAttribute("primary");
			// Any value other than "true", ignoring case, sets primary to false rather than
			// leaving it unchanged.
			plot.setPrimary(str.equalsIgnoreCase("true")?true:false); //$NON-NLS-1$ //$NON-NLS-2$	
		}
		
		// One transparency value is copied to the initial, transaction and final bars and to the
		// general data transparency.
		if ( !(str = element.getAttribute( DATA_TRANSPARENCY )).equals("")) //$NON-NLS-1$
		{
			double dataTransparency = Double.parseDouble(str);
			plot.setInitialBarTransparency(dataTransparency);
			plot.setTransactionBarTransparency(dataTransparency);
			plot.setFinalBarTransparency(dataTransparency);
			plot.setDataTransparency(dataTransparency);
		}
 	
        if (element.hasAttribute("fillType") ) //$NON-NLS-1$
		{
			str = element.getAttribute("fillType"); //$NON-NLS-1$
			
			// Gradient maps to fill type 2, and everything else maps to 1; a value that is not
			// Solid, such as "Pattern", also prints a note before falling back to 1.
			if( "Gradient".equalsIgnoreCase(str))
				plot.setFillType(2);
			else
			{
			    if( !"Solid".equalsIgnoreCase(str))
			    {
	                Message msg = new Message(RB.getStringResource("StatGraph.option.fmt.txt")); //$NON-NLS-1$
	                StatGraph.printNote(msg.toString("FILLTYPE", str)); //$NON-NLS-1$
			    }
			    plot.setFillType(1);
			}
		}
        
        if (element.hasAttribute("connectBreak") ) //$NON-NLS-1$
		{
			str = element.getAttribute("connectBreak"); //$NON-NLS-1$
			// Only TRUE, in any case, enables skipping; any other value leaves the plot's setting
			// untouched.
			if( "TRUE".equalsIgnoreCase(str))
				plot.setConnectSkipMiss(true);
		}
        
		// find the bar label style child element
		Element barLabelStyleElement=null;
		String elementTag = "";
		// Scans direct children only; if several BarLabelAttrs children exist, the last one wins.
		for (Node node = element.getFirstChild(); node != null; node = node.getNextSibling()) 
		{
          if (node instanceof Element)
			{
				Element childElement = (Element) node;
				elementTag = childElement.getTagName();
				if( elementTag.equals("BarLabelAttrs") )
					barLabelStyleElement = (Element)node;
			}
		}

		FillAttrs initialBarFillAttrs = plot.getInitialBarFillAttrs();
		// Each bar kind gets its own default style element ("Initial", the context name or
		// "Final"), used when the named attribute is empty.
		initialBarFillAttrs = parseFillAttrs(graph,element, STYLE_ELEMENT_BAR_INITIAL, 
           			 "InitialBarAttrs", "Initial", initialBarFillAttrs); //$NON-NLS-1$ //$NON-NLS-2$
		
		
		
		
		FillAttrs transactionBarFillAttrs = plot.getTransactionBarFillAttrs();
		transactionBarFillAttrs=parseFillAttrs(graph,element, STYLE_ELEMENT_BAR_TRANSACTION, 
			"FillAttrs", contextName, transactionBarFillAttrs); //$NON-NLS-1$
   
		//set continuous color override
    	Element fe = StatGraph.getOptionAttrsElement(element,"FillAttrs");  //$NON-NLS-1$
	    // Fill color counts as overridden when the fillAttrs attribute is present or the FillAttrs
	    // child carries a color.
	    if(  element.hasAttribute(STYLE_ELEMENT_BAR_TRANSACTION) || (fe != null && fe.hasAttribute("color"))) //$NON-NLS-1$
	    	plot.setFillColorOverride(true);
	    boolean useTransparency = StatGraph.isTransparencyFixed( element, fe );
	    plot.setUseFillTransparency( useTransparency);
	    		

		FillAttrs finalBarFillAttrs = plot.getFinalBarFillAttrs();
	 	finalBarFillAttrs = parseFillAttrs(graph,element, STYLE_ELEMENT_BAR_FINAL, 
	    			 "FinalBarAttrs", "Final", finalBarFillAttrs); //$NON-NLS-1$ //$NON-NLS-2$
 
	 	FillAttrs barIncreasingFillAttrs = plot.getBarIncreasingFillAttrs();
	 	// Increasing and decreasing bars default to GraphDataStyle1 and GraphDataStyle2 when no
	 	// style is named.
	 	barIncreasingFillAttrs = parseFillAttrs(graph,element, "barIncreasingAttrs", 
	 			"BarIncreasingAttrs", "GraphDataStyle1", barIncreasingFillAttrs); //$NON-NLS-1$ //$NON-NLS-2$

	 	FillAttrs barDecreasingFillAttrs = plot.getBarDecreasingFillAttrs();
    	barDecreasingFillAttrs = parseFillAttrs(graph,element, "barDecreasingAttrs", 
    			"BarDecreasingAttrs", "GraphDataStyle2", barDecreasingFillAttrs); //$NON-NLS-1$ //$NON-NLS-2$
     	
    	if( element.hasAttribute("barIncreasingLegendLabel") ) //$NON-NLS-1$
    	{
    		String barIncreasingLabel = element.getAttribute("barIncreasingLegendLabel"); //$NON-NLS-1$
    		plot.setBarIncreasingLegendLabel(barIncreasingLabel);
    	}
 
    	if( element.hasAttribute("barDecreasingLegendLabel") ) //$NON-NLS-1$
    	{
    		String barDecreasingLabel = element.getAttribute("barDecreasingLegendLabel"); //$NON-NLS-1$
    		plot.setBarDecreasingLegendLabel(barDecreasingLabel);
    	}

  	 				
		if( element.hasAttribute("colorByResponseSign") && "true".equalsIgnoreCase(element.getAttribute("colorByResponseSign"))) //$NON-NLS-2$ //$NON-NLS-1$
			plot.setColorByResponseSign(true);
 	
		LineAttrs barOutlineAttrs = plot.getBarOutlineAttrs();
    	Element le = StatGraph.getOptionAttrsElement(element,"OutlineAttrs");  //$NON-NLS-1$
	    barOutlineAttrs=parseLineAttrs(graph,element, STYLE_ELEMENT_BAR_OUTLINE, 
	  			"OutlineAttrs", "Outlines", barOutlineAttrs); //$NON-NLS-1$ //$NON-NLS-2$
	   	
	    // Same override rule as for fills: an outlineAttrs attribute, or an OutlineAttrs child
	    // with a color.
	    if(  element.hasAttribute(STYLE_ELEMENT_BAR_OUTLINE) || (le != null && le.hasAttribute("color"))) //$NON-NLS-1$
	    	plot.setOutlineColorOverride(true);

		LineAttrs trendlineAttrs = plot.getTrendlineAttrs();
		trendlineAttrs = parseLineAttrs(graph,element, STYLE_ELEMENT_TRENDLINE, 
	    			"ConnectAttrs", "Outlines", trendlineAttrs); //$NON-NLS-1$ //$NON-NLS-2$

		// The increasing and decreasing trendline attributes are first seeded from the shared
		// ConnectAttrs settings, so the overrides that follow must come after this seeding to take
		// effect.
		parseLineAttrs(graph,element, STYLE_ELEMENT_TRENDLINE, 
    			"ConnectAttrs", "Outlines", plot.getTrendlineIncreasingAttrs()); //$NON-NLS-1$ //$NON-NLS-2$
		
		Element tIA = StatGraph.getOptionAttrsElement(element,"ConnectIncreasingAttrs");  //$NON-NLS-1$
		// The increasing override applies only when its attribute or child element exists;
		// otherwise the seeded ConnectAttrs values stay.
		if(  element.hasAttribute("connectIncreasingAttrs") || (tIA != null) )  //$NON-NLS-1$
			parseOverrideLineAttrs(graph,element, STYLE_ELEMENT_TRENDLINE_INCREASING, 
	    			"ConnectIncreasingAttrs", "Outlines", plot.getTrendlineIncreasingAttrs()); //$NON-NLS-1$ //$NON-NLS-2$
		
		parseLineAttrs(graph,element, STYLE_ELEMENT_TRENDLINE, 
    			"ConnectAttrs", "Outlines", plot.getTrendlineDecreasingAttrs()); //$NON-NLS-1$ //$NON-NLS-2$

		Element tDA = StatGraph.getOptionAttrsElement(element,"ConnectDecreasingAttrs");  //$NON-NLS-1$
		if(  element.hasAttribute(STYLE_ELEMENT_TRENDLINE_DECREASING) || (tDA != null)) //$NON-NLS-1$
			parseOverrideLineAttrs(graph,element, STYLE_ELEMENT_TRENDLINE_DECREASING, 
	    			"ConnectDecreasingAttrs", "Outlines", plot.getTrendlineDecreasingAttrs()); //$NON-NLS-1$ //$NON-NLS-2$

	    TextStyle barLabelStyle = plot.getBarLabelStyle();
   		str = element.getAttribute(STYLE_ELEMENT_BAR_LABEL);
			// The bar label style starts from the named style, or DataText by default, and the
			// BarLabelAttrs child found earlier then overrides individual fields.
			GraphStyle.setDefaultTextStyle(graph, str, barLabelStyle, "DataText"); //$NON-NLS-1$
		if (barLabelStyleElement != null )
			StatGraph.parseTextAttrs(graph, barLabelStyleElement, barLabelStyle);
	 		    	
 		LineAttrs baselineAttrs = plot.getBaseLineAttrs();
	    parseLineAttrs(graph,element, "baselineAttrs", "BaselineAttrs", "AxisLines", baselineAttrs ); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$

 		// barWidth is passed to the plot as a raw double.
 		if( !(str = element.getAttribute(BAR_WIDTH_PERCENTAGE)).equals("")) //$NON-NLS-1$
 		{
	    	double barWidthPercentage  = Double.parseDouble(str);
			plot.setBarThicknessAsPercentage(barWidthPercentage);
 		}
 		
 		// The fit policy is read only when barLabel is given; "none" turns off automatic label
 		// rotation and any other value turns it on.
 		if( !(str = element.getAttribute(SHOW_BAR_LABELS)).equals("")) //$NON-NLS-1$
		{
			plot.setShowBarLabels(Boolean.parseBoolean(str));
		
			// defaults are on.
			str = element.getAttribute("barLabelFitPolicy"); //$NON-NLS-1$
			if (str.length() > 0 && str.equalsIgnoreCase("none"))
				plot.setAutoRotateLabel(false);
			else
				plot.setAutoRotateLabel(true);
		}

 		
        if( (str = element.getAttribute(TRENDLINE_POLICY)).equalsIgnoreCase(TREND_TO_START_POLICY))
			plot.setTrendlineType(0);
		else if( str.equalsIgnoreCase(TREND_TO_END_POLICY))
			plot.setTrendlineType(1);
        
  
        // equalsIgnoreCase("") here is simply a test for an absent or empty attribute.
        if( !(str = element.getAttribute(INITIAL_BAR_VALUE)).equalsIgnoreCase("") ) //$NON-NLS-1$
			plot.setInitialBarValue(Double.parseDouble(str));
        
		if( !(str = element.getAttribute(INITIAL_BAR_TICKVALUE)).equalsIgnoreCase("") ) //$NON-NLS-1$
			plot.setInitialBarTickmarkLabel(str);
		
		if( !(str = element.getAttribute(FINAL_BAR_TICKVALUE)).equalsIgnoreCase("") ) //$NON-NLS-1$
			plot.setFinalBarTickmarkLabel(str);

		// A malformed baseline intercept prints a note and leaves the intercept unset instead of
		// propagating the NumberFormatException.
		if( !(str = element.getAttribute(BASELINE_INTERCEPT)).equalsIgnoreCase("") ){ //$NON-NLS-1$
			try{
				double baselineIntercept = Double.parseDouble(str);		
				plot.setBaselineIntercept(baselineIntercept);
			} catch (NumberFormatException e) {
				Message msg = new Message(RB.getStringResource("StatGraph.option.fmt.txt")); //$NON-NLS-1$
	     		StatGraph.printNote(msg.toString("BASELINEINTERCEPT", str)); //$NON-NLS-1$
			}

        }
	
     	// SUM maps to statistic 6 and MEAN to 1; the color statistic below uses the same mapping.
     	if( (str = element.getAttribute(RESPONSE_STATISTIC)).equalsIgnoreCase(RESPONSE_STATISTIC_SUM_STRING))
		   plot.setResponseStatistic(6);
	   	else if( str.equalsIgnoreCase(RESPONSE_STATISTIC_MEAN_STRING))
	   	plot.setResponseStatistic(1);

     	if( (str = element.getAttribute(COLOR_RESPONSE_STATISTIC)).equalsIgnoreCase(RESPONSE_STATISTIC_SUM_STRING))
		   plot.setColorResponseStatistic(6);
	   	else if( str.equalsIgnoreCase(RESPONSE_STATISTIC_MEAN_STRING))
	   	plot.setColorResponseStatistic(1);
	   	
   		StatGraph.parseDataSkinOpt(graph,element,plot);
    	
		if ( ! (str = element.getAttribute(DISPLAY )).equalsIgnoreCase("")) //$NON-NLS-1$
			plot.setDisplayMode(str);
   		
        if( !(str = element.getAttribute("initialBarCategoryValue")).equalsIgnoreCase("")) //$NON-NLS-1$
			plot.setInitialBarCategoryValue(str);
        
        LayoutOverlayParser.parseRoleTipStuff(element,m,map,plot);
		 
		// The CRD is built here so that the response column's metadata can be read through it for
		// the bar label format.
		CRD crd = new CRD();
		crd.setSrcModel(m);
		crd.setSrcMap(map);

		// bar label format: explicit option, else the response format, else the default
		if( !StatGraph.isOLAP())
		{  
		SASFormat responseVarFormat = null;
		SASFormat fmt = null;
		ColumnMetadata cmd = (ColumnMetadata)crd.getColumnLabel(Roles.RESPONSE);
		if( cmd.getFormat() != null )
			responseVarFormat  = cmd.getFormat();
		
		if( element.hasAttribute(BAR_LABEL_FORMAT))
		{
			str = element.getAttribute(BAR_LABEL_FORMAT);
			fmt = SASFormat.getInstance( str );
		}
		 
		if( fmt != null )
			plot.setBarLabelFormat(fmt);
		else if ( responseVarFormat != null )
		{
			// When decimal width is supported, the format is rebuilt at its maximum width: base
			// name BASE, maximum width 12 and 2 decimals give BASE12.2, with blank insertion
			// turned off.
			if (responseVarFormat.getFormatDescription().isDecimalWidthSupported())
			{
				// rebuild the response format at its maximum width
				int w = responseVarFormat.getFormatDescription().getMaxWidth();
				int d = responseVarFormat.getDecimalWidth();
				SASFormat rfmt = SASFormat.getInstance(responseVarFormat.getBaseFormatName() + Integer.toString(w).trim() + "." + Integer.toString(d).trim());
				rfmt.setInsertBlanks(false);
				plot.setBarLabelFormat( rfmt );
			}
			else
				plot.setBarLabelFormat( responseVarFormat );
		}
		else
		{
			plot.setBarLabelFormat(DataModel.defaultFormat);
		}
		}
		
	 
        LayoutOverlayParser.parseWhere(graph,crd,plot);
      		    
		// Only "true", in any case, makes data selectable.
		if ((str = element.getAttribute("dataSelectable")).equalsIgnoreCase("true")) //$NON-NLS-1$
			plot.setDataSelectable(true);
	 		
		String defaultRamp = "ThreeColorRamp";
		str = element.getAttribute(STYLE_ELEMENT_COLOR_MODEL);
		// Element 1 of the ramp becomes the neutral color, so the returned ramp must hold at least
		// two colors; a color-response encoder below may replace it.
		Color[] ramp = graph.style.getRampColors(str,defaultRamp);
		plot.setNeutralColor(ramp[1]);
 		
        // The model is set before the encoders because they are created from the plot's current
        // roles.
        plot.setModel(crd);
			
        // Reset the style counters so that each element in the 
		// overlay doesn't get assigned a different color
	   	graph.style.recordCurrentCounters();
	
		if (LayoutOverlayParser.isIndexVarAssigned( crd )) 
	   		graph.style.setContextCount(graph.style.getContextCount());
			
		//color encoding
		if (crd.isAvailable(Roles.COLORRESPONSE)) 
		{
			ColorEncoder encoder =  null;
			
			// The transaction bars' transparency is passed on only when it is zero or more; a
			// negative value selects the overload that does not take one.
			if (transactionBarFillAttrs!=null && transactionBarFillAttrs.getTransparency() >= 0) {
				encoder =  StatGraph.parseColorModelOpt((byte) 4, graph, element,plot,transactionBarFillAttrs.getTransparency());
			}else{
				encoder =  StatGraph.parseColorModelOpt((byte) 4, graph, element,plot);
			}
			if (encoder != null ){
				plot.setEncoder((byte) 4,encoder);

				// use the encoder's medium color as the neutral color
				plot.setNeutralColor(encoder.mediumColor);
			}
	 	} 
		else if (crd.isAvailable(Roles.COLORGROUP)) 
		{
			
			// A color group gets discrete encoders in two slots, 4 and 17, both keyed on
			// COLORGROUP.
			LayoutOverlayParser.setDiscreteEncoder(graph,plot,(byte) 4,Roles.COLORGROUP, false);
			
			LayoutOverlayParser.setDiscreteEncoder(graph,plot,(byte) 17,Roles.COLORGROUP, false);

	 	}

			
   		// Reset the style counters
		graph.style.resetToCurrentCounters();
		
        
 		
		return true;
	}

    /**
     * The category attribute supplies the data name for both roles, and the response attribute
     * contributes only its variable ID. An OLAP model is tried first; otherwise the plain data
     * model is used and both columns are checked, the category for any type and the response for
     * Double, with null returned on failure.
     */
    public static DataModel setupDataModelAndRoles(WaterfallChartOverlay plot,StatGraph graph, Element element, RoleColumnMap map)
	{
		String str = element.getAttribute(WaterFallChartParser.CATEGORY_ROLE);
		String dataName = StatGraph.getDataName(str);
		String categoryVariableID = StatGraph.getVarID(str);
		
		str = element.getAttribute(WaterFallChartParser.RESPONSE_ROLE);
		String responseVariableID = StatGraph.getVarID(str);
		
		DataModel model = graph.getOLAPModel(dataName);
		
		if( model == null )
		{
			model = graph.getData(dataName);
	
		
			int categoryColumn = model.getColumn(categoryVariableID);
			int responseColumn = model.getColumn(responseVariableID);
	
			if (!StatGraph.checkVariable("category",model.getColumnLabel(categoryColumn), null, 1,true)) //$NON-NLS-1$
				return null;
			if (!StatGraph.checkVariable("response",model.getColumnLabel(responseColumn), Double.class, 1,true)) //$NON-NLS-1$
				return null;
			
			map.map(Roles.CATEGORY,categoryColumn);
			map.map(Roles.RESPONSE,responseColumn);
	
 
			plot.addRole("CATEGORY", model.getColumnLabel(categoryColumn));
			plot.addRole("RESPONSE", model.getColumnLabel(responseColumn));
									
			// Role tips are parsed here for non-OLAP data, and load calls the same parser again
			// after color roles have been added.
			LayoutOverlayParser.parseRoleTipStuff(element,model,map,plot);
		}
		else
		{		
			// With an OLAP model, roles are mapped by variable ID and no type checks or role
			// labels are recorded.
			map.map(Roles.CATEGORY,categoryVariableID);
			map.map(Roles.RESPONSE,responseVariableID);
		}
        
		
		return model;
		
	}
	

	/*
	 * Returns the value types of the axes for the response and category
	 * variables, or null if the data cannot be used.
	 */
	protected static int[] getVariableTypes(StatGraph graph, Element elem)
	{
		// Index 0 and index 1 hold the two axis types, and index 2 is always LINEAR_AXIS.
		int types[] = new int[3];
		
		String str = elem.getAttribute(RESPONSE_ROLE);
		String dataName = StatGraph.getDataName(str);
		// Unlike setupDataModelAndRoles, this method takes the data name from the response
		// attribute.
		DataModel model = graph.getData(dataName);

        // With no data, the method returns discrete, linear, linear instead of null.
        if(model == null)
        {
            types[0] = LayoutOverlayParser.DISCRETE_AXIS;
            types[1] = LayoutOverlayParser.LINEAR_AXIS;
            types[2] = LayoutOverlayParser.LINEAR_AXIS;
            return types;
        }
		String responseVariableID = StatGraph.getVarID(str);
		// If the response variable ID is empty, type stays 0.
		int responseColumnIndex = 0, type =0;
		
		if (responseVariableID.length() > 0 )
		{
			responseColumnIndex = model.getColumn(responseVariableID);
			ColumnMetadata cmd = (ColumnMetadata)model.getColumnLabel(responseColumnIndex);
            // A character response variable makes the data unusable, so the method returns null.
            if (cmd.getType() == ColumnMetadata.CHARACTER)
                return null;  
			// A date-time format gives type 1; any other format, or none, gives 0.
			if( cmd.getFormat() instanceof SASDateTimeFormat )
				type = 1;
			else
				type = 0;
		}
		str = elem.getAttribute(CATEGORY_ROLE);
		String categoryVariableID = StatGraph.getVarID(str);
		if( LayoutOverlayParser.hasTooManyCategories(graph,model,categoryVariableID))
			return null;

	 	
		str = elem.getAttribute("orient");
		// Horizontal puts the response type in index 0 and the discrete axis in index 1; for
		// example, a date-time response gives 1, DISCRETE_AXIS, LINEAR_AXIS.
		if( str.equalsIgnoreCase("Horizontal") )
		{
			types[0] = type;
			types[1] = LayoutOverlayParser.DISCRETE_AXIS;
		}
		else
		{
			types[0] = LayoutOverlayParser.DISCRETE_AXIS;
			types[1] = type;
		}
		types[2] = LayoutOverlayParser.LINEAR_AXIS;
		
		return types;
	}
	
	/**
	 * Applies the named default style and then any matching child element on top of it; when fa is
	 * null a new FillAttrs is created, so callers must keep the returned object.
	 */
	private static FillAttrs parseFillAttrs(StatGraph graph,Element elem, String attrName,
       		 String attrElemName, String defaultStyleElem, FillAttrs fa)
    {
		
		if (fa == null )
			fa = new FillAttrs();
		
		GraphStyle.setDefaultDataFillStyle(graph, elem.getAttribute(attrName), fa, defaultStyleElem);
		
		Element fe = StatGraph.getOptionAttrsElement(elem,attrElemName);
		
		if( fe != null)
			StatGraph.parseFillAttrs(graph,fe,fa);
		
		return fa;
	}

	/**
	 * Line counterpart of parseFillAttrs: it applies the default style, then the child element,
	 * and creates a new LineAttrs when la is null.
	 */
	private static LineAttrs parseLineAttrs(StatGraph graph,Element elem, String attrName,
       		 String attrElem, String defaultStyleElem, LineAttrs la)
    {
		if (la == null )
			la = new LineAttrs();
		
	 	GraphStyle.setDefaultLineStyle(graph, elem.getAttribute(attrName), la, defaultStyleElem);
		Element le = StatGraph.getOptionAttrsElement(elem,attrElem);
		if( le != null)
			StatGraph.parseLineAttrs(graph,le,la);
		
		return la;
	}

	// applies the style only when the attribute is given explicitly
	private static LineAttrs parseOverrideLineAttrs(StatGraph graph,Element elem, String attrName,
       		 String attrElem, String defaultStyleElem, LineAttrs la)
    {
		
		// Unlike parseLineAttrs, the style is applied only when the attribute is present, so
		// seeded values survive; la must already be non-null because it is not created here.
		if ( elem.hasAttribute(attrName))
			GraphStyle.setDefaultLineStyle(graph, elem.getAttribute(attrName), la, defaultStyleElem);
	
		Element le = StatGraph.getOptionAttrsElement(elem,attrElem);
		if( le != null)
			StatGraph.parseLineAttrs(graph,le,la);
		return la;
	}


	
}
