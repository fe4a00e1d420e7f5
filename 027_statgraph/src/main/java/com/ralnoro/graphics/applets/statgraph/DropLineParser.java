package com.ralnoro.graphics.applets.statgraph;

import com.ralnoro.graphics.applets.statgraph.sgchart.attrs.LineAttrs;
import com.ralnoro.graphics.applets.statgraph.sgchart.data.CRD;
import com.ralnoro.graphics.applets.statgraph.sgchart.data.DataModel;
import com.ralnoro.graphics.applets.statgraph.sgchart.data.RoleColumnMap;
import com.ralnoro.graphics.applets.statgraph.sgchart.data.Roles;
import com.ralnoro.graphics.applets.statgraph.sgchart.labeling.SALabeling;
import com.ralnoro.graphics.applets.statgraph.sgchart.overlays.DropLineOverlay;
import com.ralnoro.graphics.util.gtk.TextStyle;
import com.ralnoro.text.Message;
import com.ralnoro.text.SASFormat;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * The parser for the &lt;DropLine&gt; element.
 *
**/
public final class DropLineParser {
	
	/**
	 * Prefix for this class's resource keys, for example "y.txt" and "x.fmt.txt".
	 */
	public static final String RB_KEY = "DropLineParser.";
	//Messages shared with other parsers are looked up under the
	//StatGraph resource key instead of this class's key.
	
	
	/**
	 *  Creates and loads a DropLine chart object containing the data from the 
	 *  DropLine element.
	 *      @param  graph   The StatGraph object this chart will belong to
	 *      @param  elem    The DropLine element           
	 *      @return the loaded chart object, or null if loading failed
	*/
    public static DropLineOverlay load(StatGraph graph, Element elem) {
        
    	// See if the graph object is already created
        DropLineOverlay line = (DropLineOverlay) graph.getObjectFromElement(elem);

        // An element already bound to an overlay is reloaded into that same object rather than
        // into a new one.
        if (line == null)
        {    // If not already created
        	 
        	line = new DropLineOverlay();
        }
        
        // A rejected element gives null rather than a partly loaded overlay.
        return load(graph, line, elem) ? line : null;
    }
    
	
	
	/**
	 * Parses the attributes and child elements of the dropline element.
	 * @param graph the StatGraph object the chart belongs to
	 * @param line the chart object which all the roles will be saved into
	 * @param elem the dropline element
	 * @return true if the dropline was loaded, false if it was rejected
	*/
    public static boolean load (StatGraph graph, DropLineOverlay line, Element elem) {
      
    	graph.addSupportedGraph();
    	
    	String value;
 
    	//parse the common graph options of the dropline
    	LayoutOverlayParser.parseGraphOpts(graph, elem,line);
    	 // The discrete flags must be set before x and y are parsed, because the type 1 branches
    	 // and the numeric checks below depend on them. Each flag follows the axis the line is
    	 // drawn on (X2 or X, Y2 or Y), and an axis type of 2 counts as discrete.
    	 if(line.getXAxis().equalsIgnoreCase("x2")) {
         	 if(LayoutOverlayParser.x2AxisType==LayoutOverlayParser.DISCRETE_AXIS){
         		 line.setDiscreteX(true);
         	 }else{
         		 line.setDiscreteX(false);
         	 }
          }
          else{
        	  if(LayoutOverlayParser.xAxisType==LayoutOverlayParser.DISCRETE_AXIS){
        		  line.setDiscreteX(true);
        	  }else{
        		  line.setDiscreteX(false);
        	  }        	  
          }
          if(line.getYAxis().equalsIgnoreCase("y2")){
        	  if(LayoutOverlayParser.y2AxisType==LayoutOverlayParser.DISCRETE_AXIS){
        		  line.setDiscreteY(true);
        	  }else{
        		  line.setDiscreteY(false);
        	  }  
          }
          else{
         	 if(LayoutOverlayParser.yAxisType==LayoutOverlayParser.DISCRETE_AXIS){
         		 line.setDiscreteY(true);
         	 }else{
         		 line.setDiscreteY(false);
         	 }
          }         
        String dataName = null; //data
        String xVarID = null;  //x
        String yVarID = null;  //y
    	value = elem.getAttribute("y");
       	int type = StatGraph.getAttributeType(elem,"y");
      
        // A negative type may be a number, a data reference or a literal. An empty value is
        // rejected with a warning, and the line is removed from the graph.
        if ( type<0){		// a number, a data reference or a literal value
        	if ( StatGraph.isNumber(value)) 	{line.setYValue(new Double(value));}
        	else {
        		if ( value.length()<=0 ){
        			StatGraph.printWarning(RB.getStringResource(RB_KEY,"y.txt"));
        			graph.removeNamedGraph(line);
        			return false;
        		}
    	    	// A non-empty data name marks a data reference. Y is parsed before X, so if both
    	    	// name a data set, the one named by y is used.
    	    	if (StatGraph.getDataName(value).length() > 0 ){
    	    		if (dataName == null){
       					dataName = StatGraph.getDataName(value);	}
    	    		String t_varID = StatGraph.getVarID(value);
    	    		yVarID = t_varID;	}
    	    	else{
    	    		value = ReferenceLineParser.trimMissing(value);
    	    		line.setYValue(value);        	    	  }  
        }
        }else if ( type == 0) {
        	// if this is data value
        	if (dataName == null) {
        		dataName = StatGraph.getDataName(value);
        		}
        	String t_varID = StatGraph.getVarID(value);
        	yVarID = t_varID;
        }
        else if ( type == 1){	
        	// only allowed when the Y axis is discrete
        	
        	if (line.isDiscreteY())	{line.setYValue(ReferenceLineParser.trimMissing(value));}
        	
        	else {	Message msg = new Message(
        			RB.getStringResource(RB_KEY,"y.fmt.txt"));
        				StatGraph.printWarning(msg.toString("'"+value+"'"));
        			graph.removeNamedGraph(line);
        			return false;
        	}
        	
        }
        else if (!line.isDiscreteY()) {
	        if (!StatGraph.isNumber(value)){
		        return false;
	        }
	        else
	        	line.setYValue(new  Double(value));
        } 
           else {	
	        	line.setYValue(ReferenceLineParser.trimMissing(value));
        }
        	
      // parse the x values of dropline
        value = elem.getAttribute( "x" );
        type = StatGraph.getAttributeType(elem, "x" );   
        
        if ( type<0){
        	if ( StatGraph.isNumber(value)) 	{line.setXValue(new Double(value));}
        	else {
        		if ( value.length()<=0 ){
        			StatGraph.printWarning(RB.getStringResource(RB_KEY,"x.txt"));
        			graph.removeNamedGraph(line);
        			return false;
        		}
    	    	if (StatGraph.getDataName(value).length() > 0 ){
    	    		if (dataName == null){
    	    			dataName = StatGraph.getDataName(value);}
    	    		String t_varID = StatGraph.getVarID(value);
    	    		xVarID = t_varID;	}
    	    	else{	   
    	    		value = ReferenceLineParser.trimMissing(value);
        		   	line.setXValue(value);
    	    	}
          }
        }else if ( type == 0){
        	if (dataName == null)dataName = StatGraph.getDataName(value);
        	String t_varID = StatGraph.getVarID(value);
        	xVarID = t_varID;
        }else if ( type == 1){	
        	// only allowed when the X axis is discrete
        	
        	if (line.isDiscreteX())	{line.setXValue(ReferenceLineParser.trimMissing(value));}
        	
        	else {
        	          Message msg = new Message(
	        			RB.getStringResource(RB_KEY,"x.fmt.txt"));
	        		StatGraph.printWarning(msg.toString("'"+value+"'"));
        		graph.removeNamedGraph(line);
        		return false;
        	}
        }
        else { 
	        // Unlike y, this branch does not look at discreteness: x must be a number or the line
	        // is rejected.
	        if (!StatGraph.isNumber(value)){
		        return false;
	        }
	        else
	        	line.setXValue(new  Double(value));
        }
       
        boolean labeled= false;
        	
		// The data path runs only when x or y referenced a data set. Otherwise the values set
		// above are drawn as constants.
		if (dataName!=null && dataName.length()>0 )
		{	DataModel model = graph.getData(dataName);
        
			RoleColumnMap map = new RoleColumnMap();
			
	     
			//-- the y variable
			if ( yVarID != null ) {
				int ycol = model.getColumn(yVarID);
				
				
					 // A discrete axis accepts a column of any type. A continuous axis needs a
					 // numeric column, and the line is dropped otherwise.
					 if ((line.isDiscreteY() )
							|| StatGraph.checkVariable("y", model.getColumnLabel(ycol),
									Double.class, true)) {
						map.map(Roles.YVALUE, ycol);
						line.addRole("Y", model.getColumnLabel(ycol));
					} else {
						graph.removeNamedGraph(line);
						return false;
					}
			}//end of getting y variables
			
			//--- the x variable
			if (xVarID!= null){
				int xcol = model.getColumn(xVarID);
				
					if ((line.isDiscreteX())
							|| StatGraph.checkVariable("x", model.getColumnLabel(xcol),
									Double.class, true)) {
						map.map(Roles.XVALUE, xcol);
						line.addRole("X", model.getColumnLabel(xcol));
					} else {
						graph.removeNamedGraph(line);
						return false;
					}
					       }
		
//get the label column from the data
        	value = elem.getAttribute("label");
   	        // If the label column is not in the data, only a note is printed. The line is still
   	        // drawn, just without labels.
   	        if (value.length() > 0)    {
   		    type = StatGraph.getAttributeType(elem, "label");
   		    if (type < 0)  {
   			    String curveLabelVarID = StatGraph.getVarID(value);
   			    if(model.hasColumn(curveLabelVarID)){
    			    int clcol      = model.getColumn(curveLabelVarID);
    			    map.map(Roles.LABEL, clcol);
    			    labeled = true;}
    		    else{	
    			    // show a message if the label name is not in the data
    			    Message msg = new Message(
           	    	        RB.getStringResource(RB_KEY,"label.fmt.txt"));
    		    	StatGraph.printNote(msg.toString(value));
    			    }
    		    }
   		    else if ( type == 0)      {
    			    String curveLabelVarID = StatGraph.getVarID(value);
    			    if(model.hasColumn(curveLabelVarID)){
    			    	int clcol = model.getColumn(curveLabelVarID);
    				    map.map(Roles.LABEL, clcol);
    				    labeled = true;
   			    }
   			    else{
   				    // show a message if the label name is not in the data
   				    Message msg = new Message(
       	    		       RB.getStringResource(RB_KEY,"label.fmt.txt"));
   			    	StatGraph.printNote(msg.toString(value));
   			    } }
   		    else  {
   		    	Message msg = new Message(
           	    	        RB.getStringResource(RB_KEY,"label.fmt.txt"));
   		    	// Type 2 values are echoed as given, and all other types are wrapped in quotes.
   		    	String val = type == 2 ? value : "'"+value+"'";
                	StatGraph.printNote(msg.toString(val));	
   		    	}
   	    }
   	    
        CRD crd = new CRD();
        crd.setSrcModel(model);
        crd.setSrcMap(map);

        // The WHERE filter is parsed after the source model and role map are set on the CRD.
        LayoutOverlayParser.parseWhere(graph, crd, line);
      
        // Tooltips stay on only if the graph's tip limit still allows this many rows.
        if ( line.isTooltipEnabled() )
        	line.setTooltipEnabled(graph.updateTipMax(model.getRowCount()));
        line.setModel(crd);
        // no data is associated with the dropline
      } else {
        	// Get the label used as text on the axis
        	value = elem.getAttribute("label");
           	// Without data, a literal label becomes fixed text. A data-reference label cannot be
           	// resolved, so it only gives a note and leaves the line unlabeled.
           	if (value.length() > 0)    {
       		    type = StatGraph.getAttributeType(elem, "label");
       		    if (type < 0) {
       		    	line.setLabelString(value);
       		    	labeled= true;
       		    }
       		    else if ( type == 0) {
          	           		    	
       		    	Message msg = new Message(
           	    	        RB.getStringResource(RB_KEY,"label2.fmt.txt"));
       		    	// a data label cannot be used without data
                StatGraph.printNote(msg.toString(StatGraph.getVarID(value)));
       		    } else {
       		    	line.setLabelString(value);
       		    	labeled= true;
       		    }
           	}
          
        }

        //====================================================================
                                            
        // Set all applicable style element attributes and default them.
        //====================================================================  
        StatGraph.parseDataSkinOpt(graph,elem, line);

		LineAttrs lineStyle = line.getLineStyle();
		GraphStyle.setDefaultDataLineStyle(graph,
										   elem.getAttribute("lineAttrs"), 
										   lineStyle, "Reference");

		Element e1;

		TextStyle labelStyle=null;
		// A label style exists only for a labeled line, so a LabelAttrs child is ignored
		// otherwise.
		if(labeled){

		labelStyle = new TextStyle();
		GraphStyle.setDefaultTextStyle(graph,
									   elem.getAttribute("labelAttrs"), 
									   labelStyle, "ValueText");
		line.setLabelStyle(labelStyle); 
		// set the format for the dropline label
		value = elem.getAttribute("labelFormat");
		if (value.length() > 0) {
			SASFormat labelFormat = SASFormat.getInstance(value);
			line.setLabelFormat(labelFormat);
    	 }
		}

		String elemTag = "";
		
		// Child LineAttrs and LabelAttrs elements are parsed after the attribute defaults, so they
		// override them.
		for (Node node = elem.getFirstChild(); node != null; node = node.getNextSibling()) {
			if(node instanceof Element){
				e1 = (Element) node;
				elemTag= e1.getTagName();
				if ( elemTag.equals("LabelAttrs") && labelStyle!=null)
					StatGraph.parseTextAttrs(graph,e1, labelStyle);
				else if ( elemTag.equals("LineAttrs"))
					StatGraph.parseLineAttrs(graph,e1, lineStyle); 						} 	}
		
		// Parse the CLIP attribute
		value = elem.getAttribute("clip");
		// Only "true" turns clipping on. Any other non-empty value is ignored without a message.
		if ( value.length()>0 ) {
			if (value.equalsIgnoreCase("true"))
				line.setClipping(true);
			// note that clip = false is default
			
		}
		// drop type: 0 = x, 1 = y, 2 = both
		value = elem.getAttribute("dropTo");
		if ( value.equalsIgnoreCase("x") )				
			line.setDropType(0);
		else if ( value.equalsIgnoreCase("y") )			
			line.setDropType(1);
		else if ( value.equalsIgnoreCase("both") )		
			line.setDropType(2);
		else {	
			// An empty or unknown dropTo falls back to 0 (x). An error is reported only when a
			// value was actually given.
			line.setDropType(0);
			if ( value.length()>0 )  StatGraph.printOptionError("DROPTO", value);
		}       		
		
		// the DISCRETEOFFSET value must lie within [-0.5, 0.5]
		value = elem.getAttribute("discreteOffset");
		// Without a discrete axis, the offset is ignored with a note. Otherwise it must be numeric
		// and within [-0.5, 0.5] inclusive: 0.5 is accepted, 0.6 is reported.
		if (value.length() > 0 && !isDiscreteOffsetSupported(line) ) {

			Message msg = new Message(RB
					.getStringResource("StatGraph.", "doffset.fmt.txt"));
			StatGraph.printNote(msg.toString((value)));
			
		} else if (StatGraph.isNumber(value)) {
			double offset = Double.parseDouble(value);
			if ( offset >= -0.5 && offset <= 0.5) {
				line.setDiscreteOffset(offset);
			} else {
				StatGraph.printOptionError("DISCRETEOFFSET", value);
			}
		}
		else if (value.length() > 0) {
			StatGraph.printOptionError("DISCRETEOFFSET", value);	
		}
		//protect the line from label placement when it is weighted as an obstacle
		if (graph.isSALabeling()) {
		
			// The line counts as protected only when SA labeling is on and the OBSTACLE weight is
			// positive.
			line.setProtectedLine((SALabeling.getWeight(
	                graph.getSAWeightMap(), "OBSTACLE") > 0) ? true
	                : false);
		} else
		
			line.setProtectedLine(false);
		       
        return (true);
    }
    
	// DISCRETEOFFSET is only honored when at least one axis is discrete
	static boolean isDiscreteOffsetSupported(DropLineOverlay line) {
		// Either discrete axis is enough.
		if ( !line.isDiscreteX() && !line.isDiscreteY())
			return false;
		else 
			return true;
	}
}
