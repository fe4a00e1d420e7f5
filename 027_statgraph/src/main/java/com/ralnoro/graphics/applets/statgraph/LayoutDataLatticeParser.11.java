package com.ralnoro.graphics.applets.statgraph;
import com.ralnoro.graphics.applets.statgraph.sgchart.axis.VRectAxis;
import com.ralnoro.graphics.applets.statgraph.sgchart.composite.Simple2DOverlayComposite;
import com.ralnoro.graphics.applets.statgraph.sgchart.data.DataModel;
import com.ralnoro.graphics.applets.statgraph.sgchart.grid.TrellisPlot;
import com.ralnoro.graphics.applets.statgraph.sgchart.range.DiscreteRange;
import com.ralnoro.graphics.applets.statgraph.sgchart.range.OrdinalRange;
import com.ralnoro.graphics.util.gtk.MissingValueException;
import com.ralnoro.graphics.util.gtk.StringVariable;
import com.ralnoro.graphics.util.gtk.StringVectorVariable;
import com.ralnoro.graphics.util.gtk.VariableProcessor;
import com.ralnoro.text.SASFormat;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

public final class LayoutDataLatticeParser {

    /**
     * Counts the categories the axis will actually show: the range is reduced against the drawn
     * ticks, reformatted the same way the ticks are, under the axis tick value list policy.
     */
    static int getNumberOfDisplayCategory( DiscreteRange dr, VRectAxis axis ) {
        String[] ticks = axis.getDiscreteTicks();  	// what will actually draw
        // With no ticks or an empty range, the raw value count is returned unchanged.
        if ( ticks==null || dr.getValuesSize()==0 ) return dr.getValuesSize();	// nothing to draw
        SASFormat fmt = dr.getColumnFormat();
        // Ordinal ranges always get a format, so the numeric ticks are reformatted even without a
        // column format.
        if ( fmt==null && dr instanceof OrdinalRange ) fmt = DataModel.defaultFormat;
        String[] formattedTicks = ticks;
        if ( fmt != null ) {
            String formattedMiss = StatGraph.missingOption;
            if ( dr instanceof OrdinalRange ) {	// ORDINAL, quantize on formatted value
                formattedMiss = fmt.format( new Double(Double.NaN) ).trim();	// what individual NaNs will look like 
                // A format that renders NaN as "." falls back to the graph's missing option, so
                // missing ticks match what is drawn.
                if ( formattedMiss==null || formattedMiss.equals(".") )
                    formattedMiss = StatGraph.missingOption;
            } else {	// NOMINAL, quantize on string value
                formattedMiss = fmt.format(" ").trim();	// what individual blanks will look like
                // A format that renders blank as empty falls back to the missing character.
                if ( formattedMiss==null || formattedMiss.length()==0 )
                    formattedMiss = StatGraph.missingCharacter;
            }
            formattedTicks = new String[ ticks.length ];	// re-create formatted tick values as ticks draws
            for ( int j=0 ; j < ticks.length; j++ ) {
                if ( dr instanceof OrdinalRange ) {
                    // A "." tick is the ordinal missing value and takes the formatted missing
                    // text.
                    if ( ticks[j].equals(".") )
                        formattedTicks[j] = formattedMiss;
                    else if ( StatGraph.isNumber(ticks[j]) ) {
                        Double dv = new Double( ticks[j] );
                        // Non-numeric ordinal ticks are kept as they are.
                        formattedTicks[j] = fmt.format( dv ).trim();	// use the fmt just as ticks does
                    } else
                        formattedTicks[j] = ticks[j];
                } else {	// NOMINAL
                    if ( ticks[j].trim().length()==0 )	// treat like "."
                        formattedTicks[j] = formattedMiss;
                    else
                        formattedTicks[j] = fmt.format( ticks[j] );
                }
            }
        }
        // The count is taken from the modified range, not the original one.
        dr = (DiscreteRange) Simple2DOverlayComposite.getModifiedDataRange( dr, formattedTicks, axis.getTickValueListPolicy() );
        return dr.getValuesSize();
    }

    /**
     * Returns one entry per entry column: the first value that passes the where expression, or
     * null when no row passes or that value is missing.
     */
    static String[] getFirstEntriesAt( StringVariable[] classVars, String where, InsetArgs iArgs ) {
        VariableProcessor vp = new VariableProcessor();
        StringVectorVariable[] entryVars = new StringVectorVariable[ iArgs.numEntryColumns ];
        for ( int i=0 ; i < iArgs.numEntryColumns; i++ ) {
            entryVars[i] = new StringVectorVariable();
            // Blank entry values are kept as values rather than treated as missing.
            entryVars[i].setBlankMissing( false );
            entryVars[i].connectFrom( iArgs.entryColumnValuesArray[i] );
            vp.addVariable( entryVars[i] );
        }
        StringVectorVariable[] clonedClassVars = new StringVectorVariable[ classVars.length ];
        for ( int i=0 ; i < classVars.length; i++ ) {
            clonedClassVars[i] = new StringVectorVariable();
            // The class variables are registered under their column names so the where expression
            // can refer to them.
            clonedClassVars[i].setName( classVars[i].getColumnName() );	// Variable naming is not completely consistent between the VarManager and the VarProcessor.
            clonedClassVars[i].connectFrom( classVars[i].value );
            vp.addVariable( clonedClassVars[i] );
        }
        vp.setWhereExpression( where );	// withOpt not supported for inset entries, just where=

        String[] entries = new String[ iArgs.numEntryColumns ];
        for ( int i=0 ; i < iArgs.numEntryColumns; i++ ) {
            try {
                // A column with no passing rows leaves its entry null.
                if ( entryVars[i].getValueCount() > 0 )
                    entries[i] = entryVars[i].value.getValue( 0 );
            } catch ( MissingValueException mve ) {
                entries[i] = null;
            }
        }
        return entries;
    }
    
    /**
     * Works out which axes the user gave a type for, then lets the prototype's plots request types
     * for the remaining axes.
     */
    private static void decideAutoUnionTypes ( StatGraph graph, Element elem, TrellisPlot plot, boolean autoColumnDataRange,
    		boolean autoColumn2DataRange, boolean autoRowDataRange, boolean autoRow2DataRange)
    {
    	boolean userSetXType = false;
    	boolean userSetX2Type = false;
    	boolean userSetYType = false;
    	boolean userSetY2Type = false;
    	boolean xType = false;
    	boolean x2Type = false;
    	boolean yType = false;
    	boolean y2Type = false;
    	
    	// If an options tag appears more than once, the last one wins.
    	String elemTag = "";
    	Node node = elem.getFirstChild();
    	while(node != null) {
    		if ( node instanceof Element) {
    			elemTag = ((Element) node).getTagName();
    			if ( elemTag.equals("ColumnAxisOpts") )
    			{
    				userSetXType = LayoutOverlayParser.isUserSetAxisType( (Element)node, "X" );
    			}
    			else if ( elemTag.equals("Column2AxisOpts") )
    			{
    				userSetX2Type = LayoutOverlayParser.isUserSetAxisType( (Element)node, "X2" );
    			}
    			else if ( elemTag.equals("RowAxisOpts") )
    			{
    				userSetYType = LayoutOverlayParser.isUserSetAxisType( (Element)node, "Y" );
    			}
    			else if ( elemTag.equals("Row2AxisOpts") )
    			{
    				userSetY2Type = LayoutOverlayParser.isUserSetAxisType( (Element)node, "Y2" );
    			}
    		}
    		node = node.getNextSibling();
    	}
    	
    	if ( userSetXType && userSetX2Type && userSetYType && userSetY2Type )	// if all the types set by user, do nothing later on
    		return;
    	
    	// Order is X, X2, Y, Y2. requiredAxesTypeByPlot may update this array, and the locals are
    	// reloaded from it after each call.
    	boolean[] usersSetAxesTypeArray = new boolean[4];	// length = number of axes 
    	usersSetAxesTypeArray[0] = userSetXType;
    	usersSetAxesTypeArray[1] = userSetX2Type;
    	usersSetAxesTypeArray[2] = userSetYType;
    	usersSetAxesTypeArray[3] = userSetY2Type;
    	
    	// find out the types(linear or log) based on layout prototype
    	Element protoElem = StatGraph.getOptionAttrsElement( elem, "LayoutPrototype" );
    	
    	// Plots in a drawGroup must have all the same axes types(log or linear).
    	// If any plot of protoElem in a drawGroup has different type from the user set type, 
    	// then unionAllPages is set to false.  
    	// Process the plots marked primary first (from the last one), then the remaining ...
    	node = protoElem.getLastChild();
    	// First pass goes from the last child backward and only takes plots whose primary
    	// attribute is "true".
    	while (node != null) {
    		if ( node instanceof Element  &&  LayoutOverlayParser.isPrimaryPlot((Element) node )  ) {
    			String str = ((Element) node).getAttribute("primary");
    			if ( str.equalsIgnoreCase("true") )
    			{
    				// Flags are cleared for each plot. Only the axes this plot uses that are still
    				// unset get flagged; an absent or other xAxis/yAxis value counts as X or Y.
    				xType = false;
    				x2Type = false;
    				yType = false;
    				y2Type = false;
    			    str = ((Element) node).getAttribute("xAxis");
    			    if ( str.equalsIgnoreCase("X2")) 
    			    {
    			    	if ( !userSetX2Type )
    			    		x2Type = true;
    			    }
    			    else
    			    {
    			    	if ( !userSetXType )
    			    		xType = true;
    			    }
    			    
    			    str = ((Element) node).getAttribute("yAxis");
    			    if ( str.equalsIgnoreCase("Y2")) 	//node references dual-axis
    			    {
    			    	if ( !userSetY2Type )
    			    		y2Type = true;
    			    }
    			    else
    			    {
    			    	if ( !userSetYType )
    			    		yType = true;
    			    }
    			    
    			    LayoutOverlayParser.requiredAxesTypeByPlot( graph, (Element) node, xType, x2Type, yType, y2Type, false, usersSetAxesTypeArray );
    			    
    			    userSetXType = usersSetAxesTypeArray[0];
    			    userSetX2Type = usersSetAxesTypeArray[1];
    			   	userSetYType = usersSetAxesTypeArray[2];
    			   	userSetY2Type = usersSetAxesTypeArray[3];
    			   	
    			   	if ( userSetXType && userSetX2Type && userSetYType && userSetY2Type )	// if all the types set at the end, nothing more to do
    					return;
    			}

    		}
    		node = node.getPreviousSibling();
    	}
    	
    	// The rest plots
    	node = protoElem.getFirstChild();
    	while (node != null) {
    		// Second pass goes forward over every child accepted by isPrimaryPlot, whatever its
    		// primary attribute says.
    		if ( node instanceof Element  &&  LayoutOverlayParser.isPrimaryPlot((Element) node ) ) {
    			xType = false;
				x2Type = false;
				yType = false;
				y2Type = false;
			    String str = ((Element) node).getAttribute("xAxis");
			    if ( str.equalsIgnoreCase("X2")) 
			    {
			    	if ( !userSetX2Type )
			    		x2Type = true;
			    }
			    else
			    {
			    	if ( !userSetXType )
			    		xType = true;
			    }
			    
			    str = ((Element) node).getAttribute("yAxis");
			    if ( str.equalsIgnoreCase("Y2")) 	//node references dual-axis
			    {
			    	if ( !userSetY2Type )
			    		y2Type = true;
			    }
			    else
			    {
			    	if ( !userSetYType )
			    		yType = true;
			    }
			    
			    LayoutOverlayParser.requiredAxesTypeByPlot( graph, (Element) node, xType, x2Type, yType, y2Type, false, usersSetAxesTypeArray );
			    
			    userSetXType = usersSetAxesTypeArray[0];
			    userSetX2Type = usersSetAxesTypeArray[1];
			   	userSetYType = usersSetAxesTypeArray[2];
			   	userSetY2Type = usersSetAxesTypeArray[3];
			   	
			   	if ( userSetXType && userSetX2Type && userSetYType && userSetY2Type )	// if all the types set at the end, nothing more to do
					return;

    		}
    		node = node.getNextSibling();
    	}

    	// An auto data range whose axis type came out as 2 stops sharing a uniform range across
    	// cells and pages.
    	if ( autoColumnDataRange && LayoutOverlayParser.xAxisType == 2 ) {
    		plot.setUniformXRange(false);
    		graph.xUnionAllPages = false;
    	}
    	if ( autoRowDataRange && LayoutOverlayParser.yAxisType == 2 ) {
    		plot.setUniformYRange(false);
    		graph.yUnionAllPages = false;
    	}
    	if ( autoColumn2DataRange && LayoutOverlayParser.x2AxisType == 2 ) {
    		plot.setUniformX2Range(false);
    		graph.x2UnionAllPages = false;
    	}
    	if ( autoRow2DataRange  && LayoutOverlayParser.y2AxisType == 2 ) {
    		plot.setUniformY2Range(false);
    		graph.y2UnionAllPages = false;
    	}
    	
    	// Resets the shared static axis state to 0 and log base 10. This is reached only when some
    	// axis type was left unsettled; the early returns leave the state as it is.
    	LayoutOverlayParser.xAxisType = 0;
    	LayoutOverlayParser.x2AxisType = 0;
    	LayoutOverlayParser.yAxisType = 0;
    	LayoutOverlayParser.y2AxisType = 0;
    	LayoutOverlayParser.logBaseX = 10.0;
    	LayoutOverlayParser.logBaseX2 = 10.0;
    	LayoutOverlayParser.logBaseY = 10.0;
    	LayoutOverlayParser.logBaseY2 = 10.0;
    }
    
	////////////////////////////////////////////////
	//
	//	 Test whether class var's are contained in this dataModel. 
	//
	///////////////////////////////////////////////
    static boolean isClassVarsContained( DataModel m, StringVariable[] classVars )
    {
    	// Null entries are ignored, so an empty or all-null array counts as contained.
    	boolean defined = true;
    	
    	for ( int i=0; i < classVars.length; i++ )
    	{
    		if ( classVars[i] == null )
    			continue;	// blank has no meaning, let column have priority
    		if ( !m.hasColumn( classVars[i].getName() ) )
    		{
    			defined = false;
    			break;
    		}
    	}
    	return defined;
    }
    
	////////////////////////////////////////////////
	//
	//	 Set minMaxComputed for the dataModels that contain the class var's.
	//
	///////////////////////////////////////////////
    static void setMinMaxComputed( StatGraph graph, StringVariable[] classVars, boolean computed )
    {
        // Applies to every data model that holds all the non-null class variables, which is every
        // model when there are none.
        for ( int i=0 ; i < graph.dataModelList.size(); i++ ) {
            DataModel m = (DataModel) graph.dataModelList.get(i);
            if ( isClassVarsContained( m, classVars ) )
            	m.minMaxComputed = computed;
        }
    }
}
