/*
 * Reads a vector-overlay element from a .sgd document into a ScatterOverlay, maps the element's
 * variable attributes onto roles in a RoleColumnMap, and sets the overlay's drawing, label, arrow
 * and encoder options. The two-argument load reuses the overlay the graph returns for the element
 * or builds a new one, then hands it to the three-argument load. That method maps every role into
 * one map before wrapping the parsed data model and the map in a CRD, which becomes the overlay's
 * model. The gradient flag set by a color response decides whether a group may map line color and
 * which color encoder is built. The style context counter is recorded before encoder setup and
 * reset after it.
 */
package com.ralnoro.graphics.applets.statgraph;

import com.ralnoro.graphics.applets.statgraph.sgchart.attrs.LineAttrs;
import com.ralnoro.graphics.applets.statgraph.sgchart.data.CRD;
import com.ralnoro.graphics.applets.statgraph.sgchart.data.ColumnMetadata;
import com.ralnoro.graphics.applets.statgraph.sgchart.data.DataModel;
import com.ralnoro.graphics.applets.statgraph.sgchart.data.RoleColumnMap;
import com.ralnoro.graphics.applets.statgraph.sgchart.data.Roles;
import com.ralnoro.graphics.applets.statgraph.sgchart.encoder.ColorEncoder;
import com.ralnoro.graphics.applets.statgraph.sgchart.labeling.SALabeling;
import com.ralnoro.graphics.applets.statgraph.sgchart.overlays.ScatterOverlay;
import com.ralnoro.text.Message;
import com.ralnoro.text.SASFormat;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * VectorParser parses a node from a .sgd file for a VECTOR overlay.
 */
public final class VectorParser {
    /** key to RB for the resource bundle properties file**/		
    public static final String RB_KEY = "VectorParser.";
    
    /**
     * Load the vector overlay from the element.<br>
     * lineThicknessMax and lineThicknessMin set scaling limits<br>
     * if min > max note is emitted
     * @param graph is the StatGraph object
     * @param elem is the DOM element for this node
     * @return an ScatterOverlay object or null upon error
     */
    public static ScatterOverlay load( StatGraph graph, Element elem) {
    	
    	// When the graph returns no object for this element, a new overlay is built instead.
    	ScatterOverlay plot = (ScatterOverlay)graph.getObjectFromElement( elem );
    	if( plot == null ) {
        	plot = new ScatterOverlay(4);			
    	}

    	// A failed detailed load yields null, not a partly configured overlay, so callers must
    	// test for null.
    	if( load( graph, plot, elem) == true) return plot;
    	return null;
    }
        
    
    /** 
     * load the vector settings into ScatterOverlay<br>
     * @param graph        StatGraph object
     * @param plot         ScatterOverlay object
     * @param elem         Element object with .sgd data
     * @return true if data parsed correctly
     */
    public static boolean load( StatGraph graph, ScatterOverlay plot, Element elem) {
		
        // This runs before any parsing, so it happens even when the load later returns false.
        graph.addSupportedGraph();
        
    	// Every role below is mapped into this one map before it is attached to the CRD near the
    	// end.
    	RoleColumnMap map = new RoleColumnMap();
    	DataModel crd = ScatterParser.parseXYVariables( plot, graph, elem, map );
    	// A null model stops the load before any other option is read, and this early exit does
    	// not remove the plot from the graph.
    	if( crd == null ) return false;
    			
        String pri = elem.getAttribute( "primary" );
        // Only "true" in any case sets primary; because DOM getAttribute returns an empty string
        // for a missing attribute, an absent attribute gives false.
        boolean primary = pri.equalsIgnoreCase( "true" );
        plot.setPrimary( primary );
        
    	LayoutOverlayParser.parseGraphOpts( graph, elem, plot );
                
    	String group  = elem.getAttribute( "group" );

        group = StatGraph.getVarID( group );
        if( LayoutOverlayParser.hasTooManyGroups(graph, crd, group, plot.getStmt() ) == true) {
        	// Clearing the group here makes the whole group block below skip, so no GROUP, color
        	// or pattern role comes from it.
        	group  = "";
        }
        
    	String attr = elem.getAttribute( "lineThicknessResponse" );
    	
    	String var = StatGraph.getVarID(attr);
    	if( var.length() > 0) {    	
    		int col = crd.getColumn(var);
    		if( StatGraph.checkVariable("LINETHICKNESSRESPONSE", crd.getColumnLabel(col),  Double.class, 1, false)  == true ) {
        		ColumnMetadata colMeta = (ColumnMetadata)crd.getColumnLabel(col);
        		// Only a numeric column whose maximum is above zero drives thickness; otherwise a
        		// note is printed, no THICKNESS role is mapped, and explicit line thickness can
        		// still apply later.
        		if( colMeta.getMax() > 0) {
        			map.map( Roles.THICKNESS, col );    			    	
        			plot.addRole("THICKNESS", crd.getColumnLabel(col));	
        			
        			//default thickness range comes from the style's data line width
        			LineAttrs thicknessNormal = new LineAttrs();
        			GraphStyle.setDefaultDataLineStyle( graph, "", thicknessNormal, "GraphDataStyleDefault" );        					        			
        			double min = thicknessNormal.getWidth();        			        			
        			// For example, a style line width of 1 gives a default range of 1 to 10.
        			double max = min * 10.0;
        			
        			attr = elem.getAttribute( "lineThicknessMaxResponse" );
        			if( StatGraph.isNumber( attr ) ) {
        				double num = Double.parseDouble(attr);
        				// The response maximum is stored as parsed, while the thickness limits
        				// below are converted through unit2LineThickness.
        				plot.setThicknessMaxResponse( num );
        			}

        			
        			attr = elem.getAttribute( "lineThicknessMax" );    				   			
        			if( StatGraph.isNumber( attr ) == true) {
        				double ht = graph.unit2LineThickness(attr);
        				// A negative converted value is ignored and the default maximum stays.
        				if( ht >= 0) {
        					max = ht;
        				}
        			}
        			
        			attr = elem.getAttribute( "lineThicknessMin" ); 
        			if( StatGraph.isNumber( attr ) ) {
        				double ht = graph.unit2LineThickness(attr);
        				if( ht >= 0) min = ht;
        			}
        															
    				//check for min > max, note and revert to default
    				if( min > max ) {
						String msg = RB.getStringResource( RB_KEY, "thicknessminmax.txt");
						StatGraph.printNote( msg );
        				// For example, min 5 and max 2 print the note and reset the range to the
        				// style width and ten times that width.
        				min = thicknessNormal.getWidth();    			
        				max = min * 10.0;        				
    				}
    				plot.setMaxThickness( max );
    				plot.setMinThickness( min );
        		}
        		else {
        			String msg = RB.getStringResource( RB_KEY, "thicknessresponse.txt");
        			StatGraph.printNote( msg );        			
        		}
    		}
    	}

    	// Set only when a numeric color response is accepted; it later blocks group color mapping
    	// and selects the continuous color encoder.
    	boolean gradient = false;
    	attr = elem.getAttribute( "colorResponse" );
    	var = StatGraph.getVarID(attr);
    	if( var.length() > 0) {    	
    		int col = crd.getColumn(var);
    		if( StatGraph.checkVariable("COLORRESPONSE", crd.getColumnLabel(col),  Double.class, 1, false)  == true ) {    			
    			gradient = true;
    			map.map( Roles.LINECOLOR, col );    			    	
    			plot.addRole("COLORRESPONSE", crd.getColumnLabel(col));    					    						
    			attr = elem.getAttribute( "colorResponseAttrVar" );
    			if( attr.length() > 0) { 
            		// The range attribute variable is added only when colorResponseAttrVar is
            		// non-empty.
            		plot.addAttrVar("COLORRESPONSE", graph.getRangeAttrVar( attr ) );
            	}    				
    		}	
    	}
        plot.setGradientLineColor( gradient );

        Element labelAttrs = null;
        Element lineElem = null;

        // Only direct children are scanned; if a tag appears more than once, the last one wins.
        Node child = elem.getFirstChild();
        while( child != null ) {
            if( child instanceof Element ) {
                String tag = ((Element)child).getTagName();
                if( tag.equals( "DataLabelAttrs" ) ) {
                	labelAttrs = (Element)child;
                }        
                else if( tag.equals("LineAttrs") ) {
                	lineElem = (Element)child;
                }                    
            }
            child = child.getNextSibling();
        }                          
  		// A non-empty lineAttrs blocks both group color and group pattern mapping, and enables
  		// fixed line thickness below.
  		String lineAttrs = elem.getAttribute( "lineAttrs" );
                	    	
		if( group.length() > 0) {        			
			int col = crd.getColumn(group);
			//group maps color and pattern only when no explicit line attrs are given
			boolean colorMapped = true;
			// With a color response, LINECOLOR already holds that column, so the group must not
			// overwrite it. A LineAttrs child that sets only color leaves the group mapping
			// pattern alone.
			if( gradient || (lineElem != null && lineElem.hasAttribute( "color" )) || lineAttrs.length() > 0 ) colorMapped = false;
			if( colorMapped == true) {
				map.map( Roles.LINECOLOR, col );
			}
			boolean patternMapped = true;
			if( (lineElem != null && lineElem.hasAttribute( "pattern" )) || lineAttrs.length() > 0 ) patternMapped = false;                        
			if( patternMapped == true) {
				map.map( Roles.LINE, col );
			}
					
			// GROUP is mapped whenever a group survives, even if neither color nor pattern was
			// mapped from it.
			map.map( Roles.GROUP, col );
			plot.addRole("GROUP", crd.getColumnLabel(col));
			// LINECOLOR may come from the color response rather than the group, so a group
			// attribute variable can be added even when the group maps no color.
			if( map.isRoleMapped( Roles.LINE ) || map.isRoleMapped( Roles.LINECOLOR ) ) {			
				attr = elem.getAttribute( "groupAttrVar" );
	    		if( attr.length() > 0) {    					
	    			plot.addAttrVar("GROUP", graph.getDiscreteAttrVar( attr ));    			    				
	    		}
	    		else DAMDatasetParser.addInternalAttrVar( graph, plot, "GROUP", group );
			}
	    	attr = elem.getAttribute("includeMissingGroup");
	        if( attr.length() > 0) {
	        	// Only an explicit "false" changes the overlay; any other value keeps its default.
	        	if( attr.equalsIgnoreCase( "false" ) ) {
	                plot.setMissingGroupOn( false );
	        	}
	        } 	        
	    	if( graph.isCASData() == true ) {
		    	plot.setGroupOrder(1);
				plot.setDrawByGroupOrder( true);
	    	}
		}
						
		
		attr = elem.getAttribute( "index" );
        if( attr.length() > 0) {
        	String varID = StatGraph.getVarID(attr);
        	int col = crd.getColumn(varID);        	
        	// The index variable is checked with different arguments than the response variables,
        	// then checked again as an index column.
        	if( StatGraph.checkVariable("INDEX", 
        			crd.getColumnLabel(col),  Double.class, 2, true, false)  == true ) {        		
        		if( ScatterParser.checkIndexColumn( crd, col, "INDEX", varID ) == true) {    		
	    			// The index only feeds color and pattern roles that are already mapped; when
	    			// neither is mapped, only the INDEX role is added.
	    			if( map.isRoleMapped(Roles.LINECOLOR) == true) {
	        			map.map( Roles.COLORINDEX, col );
	    			}
	    			if( map.isRoleMapped(Roles.LINE) == true) {
	        			map.map( Roles.LINEINDEX, col );
	    			}    		  			
	        		plot.addRole("INDEX", crd.getColumnLabel(col));
        		}
        	}
        }

        //data labels exist flag 
        String dataLabel = elem.getAttribute( "dataLabel" );
        dataLabel = StatGraph.getVarID( dataLabel );

        boolean isLabelVisible = false;
        boolean labelingEnabled = false;
        if( dataLabel.length() > 0 ) {
            int col = crd.getColumn( dataLabel );
            map.map( Roles.LABEL, col );
        	ColumnMetadata colmeta = (ColumnMetadata)crd.getColumnLabel( col );
        	// set label visibility properly when all obs are missing and labels don't mean anything
        	int counts = colmeta.getNobs()-colmeta.getMissings(); // # of valid label values 
            // With no valid label values, labels stay hidden and collision avoidance stays off.
            if( counts == 0 ) {
            	isLabelVisible = false;
            	labelingEnabled = false;
            }
            else {
            	isLabelVisible = true;
            	// For example, with a threshold of 1000 and 1200 valid values, collision avoidance
            	// is off and the note shows the count from roundToNextHundreds.
            	labelingEnabled = (counts <= graph.labelingThreshold);
                if( labelingEnabled == false) {
                    Message msg2 = new Message( RB.getStringResource("StatGraph.", "labeling.fmt.txt") );
                    StatGraph.printNote( msg2.toString( String.valueOf( StatGraph.roundToNextHundreds( counts ) ) ), false );
                }
                else if( colmeta.getNobs() > 5*graph.labelingThreshold ) {
                	labelingEnabled = false;
                    Message msg2 = new Message( RB.getStringResource("StatGraph.", "labeling.fmt.txt") );
                    StatGraph.printNote( msg2.toString( String.valueOf( StatGraph.roundToNextHundreds( colmeta.getNobs() ) ) ), false );
                }
            }
            // DATALABEL is added even when every value is missing; only visibility depends on the
            // counts.
            plot.addRole( "DATALABEL", crd.getColumnLabel( col ) );
        }

        attr = elem.getAttribute( "xOrigin" );
        // A numeric value is a constant origin; a valid variable name becomes the XORIGIN role;
        // anything else warns, removes the plot and fails the load.
        if( StatGraph.isNumber(attr) == true ) {
        	plot.setVectorXOrigin( Double.parseDouble(attr) );
        }
        else if( attr.length() > 0 && StatGraph.isValidVar( attr ) == true ) {
            var = StatGraph.getVarID(attr);
            int col = crd.getColumn( var );           
            if( StatGraph.checkVariable("XORIGIN", 
            		crd.getColumnLabel(col),  Double.class, 1, true) == true) {
            	map.map( Roles.XORIGIN, col );
            	plot.addRole("XORIGIN", crd.getColumnLabel(col));
            }
            else {
            	// A rejected origin variable removes the plot and aborts, leaving later options
            	// unset.
            	graph.removeNamedGraph(plot);
            	return false;
            }
        }
        else { 
    		Message msg = new Message( RB.getStringResource( RB_KEY, "xorigin.fmt.txt") );
        	StatGraph.printWarning( msg.toString(attr) );
        	graph.removeNamedGraph(plot);
        	return false;                			                		
        }
        
      	// The y origin follows the same three cases as the x origin.
      	attr = elem.getAttribute( "yOrigin" );
        if( StatGraph.isNumber(attr) == true ) {
        	plot.setVectorYOrigin( Double.parseDouble(attr) );
        }
        else if( attr.length() > 0 && StatGraph.isValidVar( attr ) == true ) {
            var = StatGraph.getVarID(attr);
            int col = crd.getColumn( var );           
            if( StatGraph.checkVariable("YORIGIN", 
            		crd.getColumnLabel(col),  Double.class, 1, true) == true) {    			    			    			
        	    map.map( Roles.YORIGIN, col );
        		plot.addRole( "YORIGIN", crd.getColumnLabel(col) );
            }
            else {
            	graph.removeNamedGraph(plot);
            	return false;
            }
        }
        else { 
    		Message msg = new Message( RB.getStringResource( RB_KEY, "yorigin.fmt.txt") );
        	StatGraph.printWarning( msg.toString(attr) );                			                	
        	graph.removeNamedGraph(plot);
        	return false;                			
        }
                
        // parsing standard role tip values
        LayoutOverlayParser.parseRoleTipStuff(elem, crd, map, plot);
        
        // The CRD joins the source model with the role map, and the where clause is applied to it.
        CRD vectorData = new CRD();
        vectorData.setSrcModel(crd);
        vectorData.setSrcMap(map); 
        LayoutOverlayParser.parseWhere( graph, vectorData, plot);
        
        attr = elem.getAttribute( "clip" );
        if( attr.equalsIgnoreCase( "true" ) ) {
            plot.setVectorClipped( true );
        }

        attr = elem.getAttribute( "scale" );
        // The scale is parsed as a float, unlike the double origins.
        if( StatGraph.isNumber(attr) ) plot.setVectorScale( Float.parseFloat( attr ) );

        attr = elem.getAttribute( "dataSelectable" );
        // Only "true" in any case makes data selectable.
        if( (attr != null) && (attr.length() > 0) && (attr.equalsIgnoreCase( "true" )) ) {
            plot.setDataSelectable( true );
        }
        
        StatGraph.parseDataSkinOpt( graph, elem, plot );
        if( plot.getSkinType() == 3 ) {
        	// Skin type 3 is replaced by 0 for this overlay.
        	plot.setSkinType( 0 );
        }
        
        // Fixed thickness is used only without a mapped thickness response and with lineAttrs or a
        // thickness on the LineAttrs child; a response column always takes precedence.
        if( map.isRoleMapped( Roles.THICKNESS ) == false
                && ( lineAttrs.length() > 0 || (lineElem != null && lineElem.hasAttribute( "thickness" )) ) ) {        		
            plot.setUseLineThickness( true );        		        		
        }
        else {
            plot.setUseLineThickness( false );
        }

        if( plot.isTooltipEnabled() == true ) {
        	// Tooltips can only be turned off here, depending on updateTipMax for the row count;
        	// they are never turned on.
        	plot.setTooltipEnabled(graph.updateTipMax( crd.getRowCount() ) );
        }
                    
        plot.setModel( vectorData );
        // The model must be set before this check; invalid data removes the plot and prints the
        // zero-thickness warning from the SeriesParser bundle.
        if( plot.isDataValid() == false) {
        	graph.removeNamedGraph(plot);
    		StatGraph.printWarning( RB.getStringResource("SeriesParser.", "zerothickness.txt") );        	
    		return false;
        }
        
        //line style from the style context, then explicit line attrs
        String contextName = graph.style.getContextName();        
        plot.setContextName( contextName );
        
        // Context defaults are applied first, so the LineAttrs child parsed next overrides them.
        GraphStyle.setDefaultDataLineStyle( graph, lineAttrs, plot.getLineStyle(), contextName );
        if( lineElem != null ) {
            StatGraph.parseLineAttrs( graph, lineElem, plot.getLineStyle() );        
        }

        plot.setVectorVisible( true );
        short shape = -1;
        plot.setDefaultMarkerShape( shape ); //-1 = no marker

        boolean showArrow = true;
        attr = elem.getAttribute( "arrowHeads" );
        // With arrowHeads false, direction 3 is set and both direction and shape parsing are
        // skipped.
        if( (attr.length() > 0) && (attr.equalsIgnoreCase("false")) ) {
        	plot.setVectorArrowDirection( (byte) 3 );
        	showArrow = false; //no arrow direction
        }

        if( showArrow == true ) {
        	attr = elem.getAttribute( "arrowDirection" );
        	if(attr.length() > 0 ) {
        		if( attr.equalsIgnoreCase( "out" ) ) plot.setVectorArrowDirection( (byte) 1 );
        		else if( attr.equalsIgnoreCase( "in" ) ) plot.setVectorArrowDirection( (byte) 0 );
        		else if( attr.equalsIgnoreCase( "both" ) ) plot.setVectorArrowDirection( (byte) 2 );
        		else {
        			// An unknown direction falls back to 1 with an option error, as an absent one
        			// also gives 1.
        			plot.setVectorArrowDirection( (byte) 1 );         		
        			StatGraph.printOptionError( "ARROWDIRECTION", attr );
        		}
        	}
        	else plot.setVectorArrowDirection( (byte) 1 );

        	attr = elem.getAttribute( "arrowHeadShape" );
        	if(attr.length() > 0 ) {
            		if( attr.equalsIgnoreCase( "OPEN" ) ) plot.setVectorArrowShape( (byte) 0 );
            		else if( attr.equalsIgnoreCase( "CLOSED" ) ) plot.setVectorArrowShape( (byte) 1 );
            		else if( attr.equalsIgnoreCase( "FILLED" ) ) plot.setVectorArrowShape( (byte) 2 );
            		else if( attr.equalsIgnoreCase( "BARBED" ) ) plot.setVectorArrowShape( (byte) 3 );
            		else {
                		// An unknown shape falls back to 0; an absent shape leaves the overlay's
                		// shape unchanged.
                		plot.setVectorArrowShape( (byte) 0 );         		
            			StatGraph.printOptionError( "ARROWHEADSHAPE", attr );
            		}
            	}
        }
        
        if( isLabelVisible == true ) {
            
            int dataLabelPosition = ScatterParser.parseDataLabelPosition(elem);
            // -1 means no fixed position was given.
            if( dataLabelPosition != -1 ) {
                labelingEnabled = false;  // fixed label position turns off collision avoidance
                plot.setFixedDataLabelPosition( dataLabelPosition );
                ScatterParser.parseDataLabelSplitting(plot, elem);
            }
            plot.setLabelVisible( true );
            plot.setLabelCollisionAvoidance(labelingEnabled);

            GraphStyle.setDefaultTextStyle( graph, elem.getAttribute( "dataLabelAttrs" ), 
                plot.getLabelStyle(), "DataText" );				
            
        	// The label follows the line color when there is no group or dataLabelAttrs fixes
        	// color; with cycling attrs it copies the line color, which has already been set
        	// above.
        	if( group.length() <= 0 || StatGraph.isBundleAttributeFixed(
    				elem, "dataLabelAttrs", "color" ) == true ) {
                	
        		//if using cycle data attrs, set color to line color
                if( graph.style.isCycleAttrs() == true ) {
                    plot.getLabelStyle().setColor( plot.getLineStyle().getColor() );            	
                }        		
        		plot.setUseLabelColor( true );
            }				            
            if( labelAttrs != null ) {
                // The DataLabelAttrs child is parsed after the text defaults, so its settings win.
                StatGraph.parseTextAttrs( graph, labelAttrs, plot.getLabelStyle() );        
            }		
            String format = elem.getAttribute( "dataLabelFormat" );
            if( format.length() > 0 ) {
                plot.setLabelFormat( SASFormat.getInstance( format ) );
            }
        }
        
        if( graph.isSALabeling() == true ) {
        	// With SA labeling, shaft protection comes only from the OBSTACLE weight and
        	// shaftProtected is ignored.
        	plot.setProtectedShaft( SALabeling.getWeight( graph.getSAWeightMap(), "OBSTACLE" ) > 0.0 );
        }
        else {        
        attr = elem.getAttribute("shaftProtected");
        if( attr.equalsIgnoreCase("false")) {
            plot.setProtectedShaft( false );
        }
        else if( attr.equalsIgnoreCase("true")) {
        	plot.setProtectedShaft( true );
        }
        else {
            // Without an explicit true or false, shafts are protected exactly when labels are
            // visible.
            plot.setProtectedShaft( isLabelVisible );
        }
        }
        
        ScatterParser.parseSelectionColor( plot, graph );
        ScatterParser.parseLabelVisibles( plot, elem );

        //PARSING ENCODERS ------------------------------
        graph.style.recordCurrentCounters();
        // Each encoder starts from this recorded context count, so color and pattern draw from the
        // same style sequence.
        int sessionCount = graph.style.getContextCount();
        
        if( vectorData.isAvailable( Roles.LINECOLOR )) {
        	if( gradient ) {
                // A color response gets a continuous color model encoder, which may return null
                // and then sets nothing.
                ColorEncoder encoder = StatGraph.parseColorModelOpt( (byte) 17, graph, elem, plot );
                if( encoder != null ) plot.setEncoder( (byte) 17, encoder ); 
            }
            else {                         	
            	graph.style.setContextCount( sessionCount ); //sets to recorded count	
            	LayoutOverlayParser.setDiscreteEncoder(graph, plot, (byte) 17 );
            }	    	
        }
    	if( vectorData.isAvailable( Roles.LINE )) {
           	graph.style.setContextCount( sessionCount ); //sets to recorded count	    		
        	LayoutOverlayParser.setDiscreteEncoder(graph, plot, (byte) 15);
    	}
    	if( LayoutOverlayParser.isIndexVarAssigned(vectorData) ) {
           	graph.style.setContextCount( sessionCount ); //sets to recorded count	    		
    	}    	           
        // The counters are reset only after every encoder is built, so later overlays continue
        // from the current state.
        graph.style.resetToCurrentCounters(); //must reset to current
        
        // Reaching here means all required parts, including both origins, were accepted.
        return true;
    }
}
