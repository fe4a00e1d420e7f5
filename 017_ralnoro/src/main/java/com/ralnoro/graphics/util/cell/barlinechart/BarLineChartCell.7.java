package com.ralnoro.graphics.util.cell.barlinechart;
import com.ralnoro.graphics.components.ChartValueZone;
import com.ralnoro.graphics.components.DataZone;
import com.ralnoro.graphics.components.LabelZoneList;
import com.ralnoro.graphics.components.PickInfo;
import com.ralnoro.graphics.components.ValueList;
import com.ralnoro.graphics.util.cell.AxisCellModel;
import com.ralnoro.graphics.util.cell.Cell;
import com.ralnoro.graphics.util.cell.ChartImageMapInfo2;
import com.ralnoro.graphics.util.cell.GTKUtil;
import com.ralnoro.graphics.util.cell.Util;
import com.ralnoro.graphics.util.gtk.AxisDetail;
import com.ralnoro.graphics.util.gtk.Element;
import com.ralnoro.graphics.util.gtk.Formatter;
import com.ralnoro.graphics.util.gtk.MissingValueException;
import com.ralnoro.graphics.util.gtk.NumericVariable;
import com.ralnoro.graphics.util.gtk.StringToNumericMapper;
import com.ralnoro.graphics.util.gtk.StringVariable;
import com.ralnoro.graphics.util.gtk.ValueMap;
import com.ralnoro.graphics.util.gtk.Variable;
import com.ralnoro.graphics.util.gtk.gl.Bar;
import com.ralnoro.graphics.util.gtk.gl.Legend;
import com.ralnoro.graphics.util.gtk.gl.Marker;
import com.ralnoro.graphics.util.gtk.gl.MultiResponseStackedBar;
import com.ralnoro.graphics.util.gtk.gl.RasterLabel;
import com.ralnoro.graphics.util.gtk.gl.RectangularAxis;
import com.ralnoro.graphics.util.gtk.gl.SelectResult;
import com.ralnoro.graphics.util.gtk.gl.SelectableShape;
import java.awt.Shape;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Vector;

/**
 * BarLineChartCell is a chart where bar responses and line response can be overlaid.
 * A non-quantitative axis is displayed on the category axis and an option to view
 * a second line response is available.
 * 
 */
public class BarLineChartCell extends Cell implements PropertyChangeListener  {
    private final transient Object barRole;
    private final transient Object bar2Role;
    private final transient Object lineRole;
    private final transient Object line2Role;

    private final transient Object categoryRole;
    private final transient Object subgroupRole;
    
    private final transient StringToNumericMapper categoryAxisMapper= new StringToNumericMapper() ;
    
    private transient final BarLineChartCellModel cellModel;
    private transient final AxisCellModel categoryAxisCellModel;				
    private transient final boolean isVerticalOrientation;
    private transient final boolean isCategoryAxisIntegrated;
    
    private transient final StringVariable categoryVariable;														
    private transient final Variable[]   barVariableArray;		
    private transient final Variable[]   lineVariableArray;		
    private transient final Variable[]   bar2VariableArray;		
    private transient final Variable[]   line2VariableArray;		
    private transient final StringVariable subgroupVariable;	
    
    private transient final int barVariableCount;
    private transient final int lineVariableCount;
    private transient final int bar2VariableCount;
    private transient final int line2VariableCount;
    private transient double categoryAxisStride = 0.0D;



	/**
     * Gets the ImageMapInfo for all the zones in the chart.
     */
    public ChartImageMapInfo2 getImageMapInfo(final ValueList chartValueList,
    									      final ValueList defaultZoneValueList) {
    	// Stays null when no selectable shapes are computed.
    	ChartImageMapInfo2 result = null;
    	
    	final Hashtable labelTable=new Hashtable();
    	
    	Shape categoryLabelsShape = null;
    	Shape legendShape=null;
    	Shape responseLabelsShape = null;
    	Shape response2LabelsShape = null;
    	
		final Vector shapes=computeImageMapInfoShapes();
		
		if(shapes!=null){
			final int shapeCount = shapes.size();
	    	final ArrayList categoryValueZones = new ArrayList(shapeCount);
	    	final ArrayList barValueZones      = new ArrayList(shapeCount);
	    	
	    	LabelZoneList categoryLabelZoneList = null;
	    	LabelZoneList statsLabelZoneList  = null;
	    	LabelZoneList responseLabelZoneList = null;
	    	LabelZoneList response2LabelZoneList = null;

	    	for(int ii=0; ii<shapeCount; ++ii){
	    		final SelectableShape s=(SelectableShape)shapes.get(ii);
	    		final SelectResult sr=s.getSelectResult();
	    		final Element e=sr.getElement();
	    		final Util.SelectInfo info= ((Util.SelectInfo)sr.getElement().getUserData());
	    		
		    	if(e instanceof RectangularAxis){
		    		final AxisDetail detail=(AxisDetail)(Object)sr.getDetail();
	    	        if (detail!=null) {
	    	                	
		    	        	if (detail.getType() == 0) {
		    	        		try {
			    	        		// Only axis details of type 0 feed the label table used for
			    	        		// the category zones below. A label whose value is missing is
			    	        		// skipped and gets no entry.
			    	        		labelTable.put(((RectangularAxis)e).labels.getValue(detail.getLabelIndex()),s.getShape());
		    	        		} catch (MissingValueException me) {}
		    	        	} else if (detail.getType() == 2) {
	    	        			categoryLabelsShape = s.getShape();
	    	        		} else if (detail.getType() == 4) {
	    	        			legendShape = s.getShape();
	    	        		}

	    	        }
		    	} else if( e instanceof RasterLabel){
		    				    	
		    		String label = (String) info.userData;
		    		if (isVerticalOrientation) {
			    		if ("X".equals(label)) //$NON-NLS-1$
		    				categoryLabelsShape = s.getShape();
			    		else if ("Y".equals(label)) //$NON-NLS-1$
		    				responseLabelsShape = s.getShape();
		    			else if ("y2".equals(label)) //$NON-NLS-1$
		    				response2LabelsShape = s.getShape();
				    	} else {
				    		// In horizontal orientation the axis letters swap roles, so "Y"
				    		// carries the category labels and "X" the responses.
				    		if ("Y".equals(label)) //$NON-NLS-1$
		    				categoryLabelsShape = s.getShape();
			    		else if ("X".equals(label)) //$NON-NLS-1$
		    				responseLabelsShape = s.getShape();
		    			else if ("X2".equals(label)) //$NON-NLS-1$
		    				response2LabelsShape = s.getShape();
				    	}
		    	} 
		    	else if( e instanceof  Bar || e instanceof  MultiResponseStackedBar || e instanceof Marker){
		    		final int valueIndex = sr.getValueIndex();
			   	 	final ValueList categoryValueList;
			   	 	if (categoryVariable != null) {
				   	 	categoryValueList = 
				   	 	    new ValueList( GTKUtil.getValue(categoryVariable.value         ,valueIndex),
	        	                	           GTKUtil.getValue(categoryVariable.formattedValue ,valueIndex),
	        	                	           null
		    	                );
			   	 	} else {
			   	 		categoryValueList = null;
			   	 	}

		    	    final ValueList subgroupValueList;
		    	    if (subgroupVariable != null) {
			    	    subgroupValueList=
			    	        new ValueList( GTKUtil.getValue(subgroupVariable.value         ,valueIndex),
		        	                         GTKUtil.getValue(subgroupVariable.formattedValue ,valueIndex),
		        	                	     null
			    	                );
		    	    } else {
		    	    	subgroupValueList=null;
		    	    }
		    	    ValueList lineValueList = null;
		    	        // Same nesting as the response label lists: line variables inner, bar
		    	        // variables outer.
		    	        lineValueList=
		    	        GTKUtil.newValueList( GTKUtil.newValueList(lineValueList,lineVariableArray,valueIndex),
		    	        				      barVariableArray,valueIndex); 
			    	    ValueList line2ValueList=
			    	        GTKUtil.newValueList( GTKUtil.newValueList(null,line2VariableArray,valueIndex),
		        				      bar2VariableArray,valueIndex); 

    	        // Bar, stacked-bar and marker zones all carry the value lists for this value
    	        // index.
    	        ValueList zoneValueList=defaultZoneValueList;
    	        if(isCategoryAxisIntegrated){
    	            //if category is integrated with bar zone (ie no separate category axis)
    	            //then zone value list will be replaced with the current category info
    	            //which is stored at the end of the list
    	            zoneValueList=buildIntegratedCategoryColumnValueList(categoryValueList,defaultZoneValueList);
    	        }

    	        barValueZones.add(new ChartValueZone(s.getShape(),
			    	    								zoneValueList,
			    	    								chartValueList,
			    	    								categoryValueList,
			    	    								subgroupValueList, 
			    	    								lineValueList,
			    	    								line2ValueList
		    						));
		    	} 
	    	}
	    	// A category label zone is built only for a separate category axis.
	    	if(categoryLabelsShape != null && !isCategoryAxisIntegrated){
	    		categoryLabelZoneList = new LabelZoneList(
	    				                        categoryLabelsShape,
   			                                    categoryVariable.getName(),
   			                                    categoryVariable.getLabel(),
   			                                    new DataZone(legendShape),
   			                                    null
	    							);
	    	}
	    	
	    	if(responseLabelsShape != null){
	    		responseLabelZoneList = 
	    			_newResponseLabelList( _newResponseLabelList(null,
	    													 lineVariableArray,responseLabelsShape,null
			    	                          ),
			    	                              barVariableArray,responseLabelsShape,null
			    	                          );
	    	}
	    	
	    	if(response2LabelsShape != null){
	    		response2LabelZoneList = 
	    			_newResponseLabelList( _newResponseLabelList(null,
	    	        		line2VariableArray,response2LabelsShape,null
			    	                          ),
			    	                          bar2VariableArray,response2LabelsShape,null
			    	                          );
	    	}
	    	
	    	if (categoryVariable != null) {
		    	final Formatter formatter = categoryVariable.getFormatter();
		    	final int categoryCount = categoryVariable.getUniqueValueCount();
		    	// One zone per unique category value. Values that are missing are skipped.
		    	for(int ii=0; ii<categoryCount; ++ii){ 
			    	//plot a zone for each category label
			    	try {
				    	String labelString = formatter.format(categoryVariable.uniqueValue.getValue(ii));
				    	// Category zones find their shape by the formatter's output, so the match
				    	// depends on axis label values and formatted unique values being equal
				    	// strings. A category with no matching axis label gets a null shape.
				    	final Shape theShape = (Shape)labelTable.get(labelString);
			    		final ValueList valueList=
			    	    	new ValueList(categoryVariable.uniqueValue.getValue(ii),labelString,null);
				    	categoryValueZones.add(new ChartValueZone(theShape,
					    	               defaultZoneValueList,
					    	               chartValueList,
					    	               valueList,
					    	               null
				    	));
			    	} catch (MissingValueException me) {}
			    	
		    	}
	    	}
	    	
	    	// Passing a zero-length typed array makes toArray return ChartValueZone[] rather than
	    	// Object[].
	    	final ChartValueZone[] categoryValueZonesArray=
	    		    (ChartValueZone[]) categoryValueZones.toArray(new ChartValueZone[0]);
	    	final ChartValueZone[] valueZonesArray=(ChartValueZone[]) barValueZones.toArray(new ChartValueZone[0]);	
			result = new ChartImageMapInfo2(null, null,	
											categoryValueZonesArray, null,
											valueZonesArray, null,
											null,
											categoryLabelZoneList,	
		                        			statsLabelZoneList,
		                        			responseLabelZoneList,
                                            response2LabelZoneList
					) ;
		}
    	
    	result.source = this;
    	
    	return(result);
    	
    }
    
    /*
     * private helper method to add the category values in front of the default zone value list 
     */
    private ValueList buildIntegratedCategoryColumnValueList(
            final ValueList categoryValueList, final ValueList defaultZoneValueList) {
        
        ValueList newValueList=null;
        if(defaultZoneValueList!=null){
            ValueList catList;
            ValueList tmpVl;
           
            catList=categoryValueList;
            while(catList!=null){
                // Each category node is copied in front of the default zone values, so category
                // "A" with default list D becomes A -> D. Only the first new node is returned, so
                // a single-node category list is the shape this relies on.
                tmpVl=(catList.getNext()==null)?defaultZoneValueList:catList.getNext();
                tmpVl=new ValueList(catList.getUnformattedValue(), catList.getFormattedValue(), tmpVl);

                if(newValueList==null)
                    newValueList=tmpVl;
                catList=catList.getNext();
            }
        }else{
            // With no default list, the category list is returned as the same object, not copied.
            newValueList=categoryValueList;
        }
        return newValueList;
    }

    private static LabelZoneList _newResponseLabelList(final LabelZoneList lzlHead,final Variable[] variables,
    												   final Shape labelsShape,final DataZone dataZone) {
    	LabelZoneList lzl = lzlHead;
    	if(variables != null){
	    	// Walks the array backwards and prepends, so the result keeps array order ahead of the
	    	// head. For example, [a, b] with head H gives a -> b -> H. Null entries are skipped.
	    	for( int ii=variables.length-1; ii>=0; --ii){
	    		if(variables[ii] != null)
	    			lzl = new LabelZoneList( labelsShape,
				    		                 variables[ii].getName(),
				    		                 variables[ii].getLabel(),
				    		                 dataZone,
				    		                 lzl
	    					);
	    	}
    	}
    	return lzl;
    }
    
    /**
     * Create and return a PickInfo, from the mouse coordinates and SelectResult.
     */
   public PickInfo createPickInfo(int mouseX, int mouseY, final SelectResult selectResult) {
   	   PickInfo pickInfo = null;
   	   if(selectResult != null){
   		   final Element element=selectResult.getElement();
    	   // Axes and legends produce no pick info, and neither does a null select result.
    	   if(!(element instanceof RectangularAxis) && !((Object)element instanceof Legend))
    		   pickInfo = super.createPickInfo(mouseX, mouseY, selectResult);
   	   }
   	   return(pickInfo);
   }

   /**
     * Create and return a PickInfo from the mouse coordinates and  a value index
	 * 
	 * @param mouseX  X screen coordinate
	 * @param mouseY  Y screen coordinate
	 * @param valueIndex index of the picked value
	 */
	public PickInfo createPickInfo(final int mouseX, final int mouseY, final int valueIndex) {
		// Set shift to 1/2 bar width to line up formatted list info with bar
		int shift=mouseX;
		
		// only for vertical orientation with a category axis mapper
		if (isVerticalOrientation && categoryAxisMapper != null) {
			try {
				// Shifts the pick position to the middle of the bar. For example, mapped position
				// 100, common bar width 20 and margin width 8 give 100 + 10 + 2 = 112. A missing
				// mapped value leaves the shift at mouseX.
				shift = (int)(categoryAxisMapper.value.getValue(valueIndex) +
					  	 	  (cellModel.getCommonBarWidth() == null?0D:cellModel.getCommonBarWidth().doubleValue())/2D + 
							  categoryAxisCellModel.getMargin().getWidth()/4D
				);
			} catch (final MissingValueException e) {}
		}
		// In horizontal orientation the pick keeps the raw mouse X.
		return new PickInfo(getLabelValuePairs(valueIndex), valueIndex, getDataSource().getModel(), shift, mouseY, null);
	}

    private Vector[] getLabelValuePairs(int valueIndex){
        Vector tmpVector = new Vector();
        
        //process 4 roles  Bar 1, Bar 2, Line 1, and Line 2
        for( int ll=0; ll<4; ++ll){
	        int      numericVariableCount=0;
	        Variable[] variableArray=null;
	        Object role =null;
	        
	        switch (ll){
	            case 0:
			        numericVariableCount = barVariableCount;
			        variableArray = barVariableArray;
			        role = barRole;
			        break;
                case 1:
			        numericVariableCount = bar2VariableCount;
			        variableArray = bar2VariableArray;
			        role = bar2Role;
			        break;
	            case 2:
			        numericVariableCount = lineVariableCount;
			        variableArray = lineVariableArray;
			        role = lineRole;
			        break;
	            case 3:
			        numericVariableCount = line2VariableCount;
			        variableArray = line2VariableArray;
			        role = line2Role;
			        break;
	            default:
	                break;
		    }
	        
	        // Process all variables assigned to the role
	        int ii;
	        // The count bounds the loop over the array, so each array must hold at least that many
	        // entries. Non-numeric entries add no pair.
	        for(ii = 0; ii<numericVariableCount; ++ii){
	        	if (variableArray[ii] instanceof NumericVariable) {
			        final NumericVariable variable = (NumericVariable)variableArray[ii];
			        final Hashtable pairs=new Hashtable();
			        // With several variables on one role, each ID is the role's string plus the
			        // variable index, keeping IDs distinct. A lone variable uses the role object
			        // itself.
			        if(numericVariableCount>1){
		        		pairs.put(PickInfo.ID, role.toString()+ii);
			        } else {
		        		pairs.put(PickInfo.ID, role);
			        }
			        pairs.put(PickInfo.LABEL,variable.getLabel());
			        try {
			        	pairs.put(PickInfo.VALUE,variable.formattedValue.getValue(valueIndex).trim());
			        } catch (MissingValueException me) {
			    		// A missing value still yields a pair, labelled with the default text for
			    		// that missing value.
			    		pairs.put(PickInfo.VALUE,ValueMap.getDefaultMissingValueLabel(me.getMissingValue()));
			        }
			        tmpVector.add(pairs);
	        	}
	        }
        }

        // Category pairs are added only when there is a separate category axis. The subgroup pair
        // below is added whenever a subgroup variable exists.
        if (categoryVariable != null && !isCategoryAxisIntegrated) {
        	// Process Category variable only when there is a separate category axis
	        Hashtable pairs = new Hashtable();
	        pairs.put(PickInfo.ID,categoryRole);
	        pairs.put(PickInfo.LABEL,categoryVariable.getLabel());
	        try {
	        	pairs.put(PickInfo.VALUE,categoryVariable.formattedValue.getValue(valueIndex).trim());
	        } catch (MissingValueException me) {
    			pairs.put(PickInfo.VALUE,ValueMap.getDefaultMissingValueLabel(me.getMissingValue()));
	        }
	        tmpVector.add(pairs);
        }
        // Process subgroup option
        if (subgroupVariable != null) {
	        // process subgroup
	        Hashtable pairs = new Hashtable();
	        pairs.put(PickInfo.ID,subgroupRole);
	        pairs.put(PickInfo.LABEL,subgroupVariable.getLabel());
	        try {
	        	pairs.put(PickInfo.VALUE,subgroupVariable.formattedValue.getValue(valueIndex).trim());
	        } catch (MissingValueException me) {
    			pairs.put(PickInfo.VALUE,ValueMap.getDefaultMissingValueLabel(me.getMissingValue()));
	        }
	        tmpVector.add(pairs);
        }
        // All pairs go into a single vector wrapped in a one-element array.
        return new Vector[] {tmpVector};
    }
   
    /**
     * Resets the bounds when the axis adjustment property of the category axis
     * (vertical orientation) or the response axis (horizontal orientation) changes.
     */
    public void propertyChange(final PropertyChangeEvent event) {
       final String propName = event.getPropertyName();
       // Only the adjustment property of the axis that matches the orientation triggers a
       // relayout. Reapplying the current bounds is what starts it.
       if( isVerticalOrientation  &&  "CatAxisAdj".equals(propName) ){
           setBounds(getBounds());
       } else if( !isVerticalOrientation  &&  "ResAxisAdj".equals(propName) ){
           setBounds(getBounds());
       }        
    }

    
    private static Variable[] newRelationalSelectionVariableArray(
            final Variable[] sourceVariableArray, final Variable[] targetSizeVariableArray) {
        //if size of source array is less than 1  
        // or if source[0] is null then a selection is invalid
        if(sourceVariableArray == null || sourceVariableArray.length<1  || 
                sourceVariableArray[0]==null){
            return null;           
        }
        // The result is sized like the target and every slot holds source[0]. For example, source
        // [v] with a target of length 3 gives [v, v, v]. A null target gives null.
        final Variable[] variableArray = 
            targetSizeVariableArray==null?null: new Variable[targetSizeVariableArray.length];
        if(variableArray != null){
        	for(int ii=0 ; ii<variableArray.length ; ++ii){
        		variableArray[ii]=sourceVariableArray[0];
        	}        			
        }
        return variableArray;
    }

	void setCategoryAxisStride(final double categoryAxisStride) {
		this.categoryAxisStride = categoryAxisStride;
	}

	private boolean isAxisReverse(final AxisCellModel acm ) {
		// Axis order is reverse if the cell model and the axis model disagree.
		boolean reverse = acm.getReverse() == null ? false : acm.getReverse().booleanValue();
		// Exclusive-or: the axis is reversed only when the two settings differ. Both true gives
		// false.
		reverse = reverse != acm.getAxisModel().isReverseDirection();
		return(reverse);
	}
	

    
}
