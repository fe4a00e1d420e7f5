package com.ralnoro.graphics.applets.statgraph.sgchart.overlays;

import com.ralnoro.graphics.applets.statgraph.StatGraph;
import com.ralnoro.graphics.applets.statgraph.sgchart.data.CRD;
import com.ralnoro.graphics.applets.statgraph.sgchart.data.ColumnMetadata;
import com.ralnoro.graphics.applets.statgraph.sgchart.data.DataModel;
import com.ralnoro.graphics.applets.statgraph.sgchart.data.RPFUtil;
import com.ralnoro.graphics.applets.statgraph.sgchart.gtk.gl.VisibilityVariable;
import com.ralnoro.graphics.applets.statgraph.sgchart.range.ContinuousRange;
import com.ralnoro.graphics.applets.statgraph.sgchart.range.DataRange;
import com.ralnoro.graphics.applets.statgraph.sgchart.range.DiscreteRange;
import com.ralnoro.graphics.util.gtk.GTKFormat;
import com.ralnoro.graphics.util.gtk.IntegerPipe;
import com.ralnoro.graphics.util.gtk.MissingValueException;
import com.ralnoro.graphics.util.gtk.NumericVariable;
import com.ralnoro.graphics.util.gtk.NumericVectorVariable;
import com.ralnoro.graphics.util.gtk.Probe;
import com.ralnoro.graphics.util.gtk.StringVariable;
import com.ralnoro.graphics.util.gtk.StringVectorVariable;
import com.ralnoro.graphics.util.gtk.Variable;
import com.ralnoro.graphics.util.gtk.VariableProcessor;
import com.ralnoro.text.SASFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;

public class LineChartOverlay extends Overlay {
    protected DataRange xRange;
    protected DataRange yRange;
    protected DataRange colorRange;

    private Variable categoryVar;
    private NumericVariable responseVar;
    protected Variable groupVar;  // this groupVar is variable for viewing whole data
    protected Variable gIndexVar;  
    protected Variable colorVar;
    protected Variable lineColorVar;
    protected Variable lineVar;
    protected Variable shapeVar;
    protected Variable shapeColorVar;
    protected Variable shapeFillColorVar;
    
    // for MultiReponse
    private NumericVariable[] multiResponseVars = null;
    private NumericVariable numericCategoryVar;
    private StringVariable stringGroupVar;
    private String[] multiResponseLabels = null;
    private int responseCount = 0;
    private boolean numericCategory = false;
    private boolean numericGroup = false;
    private boolean subset;
    /**
     * Only the first subsetObsCount entries are valid. The array is null when no observation was
     * dropped.
     */
    private int[] subsetObs;
    private int subsetObsCount;

   // Properties
    private int statistic = 6;

    // chart orientation and layout
    private int connectionOrder = 0;
    private boolean vertical = true;
    /**
     * A value of 2 triggers the combination checks in isDataValid.
     */
    private int groupDisplay = 1;

   	/**
   	 * Returns, for each category index, the group category indices that occur with it, with each
   	 * group at most once. The list order follows groupOrder.
   	 */
   	private ArrayList[] getGroupCategoryLists() {    
        String[] gvalues = this.getGroupValues();
        int nCat = ((StringVariable)categoryVar).getUniqueValueCount();
        
        // ArrayList for each Category (if A, B, C are values for categoryVar, then list[i] for i = 0, 1, 2)
        ArrayList[] list = new ArrayList[nCat];
        for (int i = 0; i < nCat; i++) {
            list[i] = new ArrayList();
        }

        // get groupCategories for each Category and store in list
        int nGrp = groupVar.getUniqueValueCount();
        subToColumnGroupCategory = new int[nGrp];
        stringGroupVar.getUniqueValueCount();
        
        HashMap value2ColumnCategory = new HashMap();
        
        for (int i = 0; i < nGrp; i++) {
        	try {   
                 if (groupOrder == 0) {
                 	String v = stringGroupVar.uniqueValue.getValue(i);
                 	int groupCategory_column = getGroupCategoryInDataColumn(v, gvalues);
            		value2ColumnCategory.put(v,new Integer(groupCategory_column));
            		subToColumnGroupCategory[i]= groupCategory_column;
                	
                 } else {
                 	subToColumnGroupCategory[i]= i;
                 }      		
            } catch (MissingValueException e) { 
            	// A missing group value leaves this slot at its default of 0.
            	continue;
            }           
        }
       
        
        IntegerPipe groupCategory = null;
        if (groupVar instanceof NumericVariable) {
        	groupCategory = ((NumericVariable)groupVar).category;
        } else {
        	groupCategory = ((StringVariable)groupVar).category;
        }
        IntegerPipe category = ((StringVariable)categoryVar).category;
        int n = ((StringVariable)categoryVar).getValueCount();

        // A MissingValueException ends the whole scan. Observations after the first missing value
        // add nothing to the lists.
        try {
            for (int i = 0; i < n; i++) {
                int cat = category.getValue(i);                
                Integer IG = new Integer(groupCategory.getValue(i));
                if (!list[cat].contains(IG)) {
                    list[cat].add(IG);
                }
            }
        } catch (MissingValueException e) {
        }
        
        // if sort
        if ((groupOrder == 1) || (groupOrder == 2)) {
            for (int i = 0; i < nCat; i++) {
                Collections.sort(list[i]);
            }
        } else if (groupOrder == 3) { // reverse the order
        	for (int i = 0; i < nCat; i++) {
        		ArrayList ll = new ArrayList();
        		for( int j = list[i].size()-1; j >= 0; j--) {
        			ll.add(list[i].get(j));
        		}
        		list[i] = ll;
        	}
        }
        
        return list;
      
    }

    /**
     * Indexed by a group's unique-value position. Each entry holds that group's position in
     * getGroupValues(), or -1 if it is not found there. Only getGroupCategoryLists fills it.
     */
    private int[] subToColumnGroupCategory;
    /**
     * Linear search in which the first equal entry wins. Returns -1 when gv is absent.
     */
    private int getGroupCategoryInDataColumn(String gv, String[] gvalues) {
    	for (int g = 0; g < gvalues.length; g++) {
    		if (gvalues[g].equals(gv)) {
    			return g;
    		}
    	}
    	return -1;
    }
   
    private boolean gradientColor = false;

    protected void connectVars() {
    	if (StatGraph.isOLAP()) {
     		connectOLAPVars();
    		return;
    	}
        	  	        
        CRD crd = model;

        // Raw category variable used to subset out observations with a missing category.
        Variable catMissingControlVar = null;

        // Make sure Category is available
        if (crd.isAvailable(1)) {
        	// A Double column class marks the category as numeric. A numeric copy is then kept
        	// beside the string category variable, with its own format.
        	this.numericCategory = (crd.getColumnClass(1) == Double.class);
              
            categoryVar = connectCategory((short) 1, missingCategoryOn);
            	                    
            if (this.numericCategory) {
                this.numericCategoryVar = new NumericVectorVariable();
                ((NumericVectorVariable) numericCategoryVar).connectFrom(crd.getDoubleColumn(1));

                SASFormat fmt = ((ColumnMetadata)crd.getColumnLabel(1)).getFormat();
                if(fmt == null) {
                    fmt = DataModel.defaultFormat;
                }
                this.numericCategoryVar.setFormat(new GTKFormat(fmt));
            }

            // When missing categories are hidden, the raw column is kept only to find observations
            // with a missing category for the subset below.
            if (!missingCategoryOn) {
                catMissingControlVar = connectRaw((short) 1);
            }
            
         	// connectionOrder follows the orientation, 1 when vertical and 2 otherwise. It keeps
         	// its previous value when there is no category.
         	if (vertical) {
         		connectionOrder = 1;
         	} else {
         		connectionOrder = 2;
         	}
        	
        } else {
            categoryVar = null;
        }	
        
        // handle multiResponse
         if (isMultiResponse()) {
         	multiResponseVars = new NumericVariable[responseCount];
         	multiResponseLabels = new String[responseCount];
         	for (int i=0; i<responseCount; i++) {
         		// Response columns start at 610. A response that is not available leaves a null
         		// entry and a null label.
         		if (crd.isAvailable(610 + i)) {
         			multiResponseVars[i]= (NumericVectorVariable)connectRaw((short) (610 + i));	             		
             		multiResponseLabels[i] = multiResponseVars[i].getLabel();
         		}
         	}
         	if (groupOrder != 0) {
         		sortMultiResponseLabels();
         	} 
         } else if (crd.isAvailable(2)) {
            responseVar = (NumericVectorVariable)connectRaw((short) 2);
        } else {
            // With no response column every observation gets weight 1.0, so the statistic works on
            // counts. The label matches the statistic: 2 is frequency, 13 is percent, and anything
            // else is proportion.
            String name;
            if (statistic == 2) {
                name = RB.getStringResource("Overlay.", "frequency.txt");
            } else if (statistic == 13) {
                name = RB.getStringResource("Overlay.", "percent.txt");
            } else {
                name = RB.getStringResource("Overlay.", "proportion.txt");
            }

            int n = categoryVar.getValueCount();

            double[] count = new double[n];

            for (int i = 0; i < n; ++i) {
                count[i] = 1.0;
            }
            responseVar = new NumericVectorVariable();
            ((NumericVectorVariable) responseVar).connectFrom(count);
            responseVar.setLabel(name);
        }

        // Gradient color uses the raw continuous column: column 6 when fill is on, otherwise line
        // color column 46. Without a gradient, both are connected as categories.
        if (gradientColor) {
            if (isFillOn()) {
                colorVar = connectRaw((short) 6);
            } else {
                lineColorVar = connectRaw((short) 46);
            }
        } else {
            if (crd.isAvailable(6)) {
                colorVar = connectCategory((short) 6, true);
            } else {
                colorVar = null;
            }
            if (crd.isAvailable(46)) {
                lineColorVar = connectCategory((short) 46, true);
            } else {
                lineColorVar = null;
            }
        }

        // line
          if (crd.isAvailable(36)) {
            lineVar = connectCategory((short) 36, true);
        } else {
            lineVar = null;
        }
        
        if (crd.isAvailable(45)) {
            shapeColorVar = connectCategory((short) 45, true);
        } else {
            shapeColorVar = null;
        }

        if (crd.isAvailable(69)) {
            shapeFillColorVar = connectCategory((short) 69, true);
        } else {
            shapeFillColorVar = null;
        }

        // shape
        if (crd.isAvailable(8)) {
            shapeVar = connectCategory((short) 8, true);
        } else {
            shapeVar = null;
        }

        // group
        if (crd.isAvailable(3)) {
            // Raw group values drive sorting and missing tests. The category form in
            // stringGroupVar supplies the unique string values used by getGroupCategoryLists.
            this.numericGroup = (crd.getColumnClass(3) == Double.class);
            groupVar = connectRaw((short) 3);
            groupVar.setFormattedValueMissingValueExceptionsEnabled(false);
            stringGroupVar = (StringVariable)connectCategory((short) 3, true);
        } else {
            groupVar = null;
        }
        
		  	// cluster order
    	if (crd.isAvailable(44)) {
    		gIndexVar = connectRaw((short) 44);
    	} else {
    		gIndexVar = null;
    	}
  
        Variable urlVar = connectCategory((short) 52, false);

        labelVisibleVar = new VisibilityVariable();

        // Keep only observations whose category and group are not missing
        // when missing values are turned off.
        subset = false;
        // Builds the list of kept observation indices. With 5 observations where 1 and 3 are
        // missing, subsetObs becomes [0, 2, 4] and subsetObsCount is 3.
        if (catMissingControlVar != null || (groupVar != null && !missingGroupOn)) {
            int count = catMissingControlVar != null ? catMissingControlVar.getValueCount() : groupVar.getValueCount();

            subsetObs = new int[count];

            subsetObsCount = 0;

            for (int i = 0; i < count; ++i) {
                if (catMissingControlVar != null && groupVar != null && !missingGroupOn) {

                    if (!catMissingControlVar.isMissing(i) && !groupVar.isMissing(i)) {
                        subsetObs[subsetObsCount++] = i;
                    }
                } else if (catMissingControlVar != null) {

                    if (!catMissingControlVar.isMissing(i)) {
                        subsetObs[subsetObsCount++] = i;
                    }
                } else { // groupVar != null && !missingGroupOn

                    if (!groupVar.isMissing(i)) {
                        subsetObs[subsetObsCount++] = i;
                    }
                }
            }

            // The subset applies only when something was dropped. Otherwise subsetObs is set to
            // null and every observation is processed.
            if (subsetObsCount < count) {
                subset = true;
            } else {
                subsetObs = null;
            }
        }

        VariableProcessor vp = new VariableProcessor();

        if (subset) {
            vp.setSubsetByObservation(subsetObs, subsetObsCount);
        }

        categoryVar.setUniqueValueSort(0);
        // Category is added first, then numeric category, then group. This order sets how
        // observations are grouped.
        vp.addGroupVariable(categoryVar);
       
        if (numericCategoryVar != null) {
            vp.addGroupVariable(numericCategoryVar);
        }

        if (groupVar != null) {
            vp.addVariable(groupVar, 0);
            vp.addGroupVariable(groupVar);
        
            // The unique values are always sorted for groupOrder 1 or 2. The processor's row order
            // changes only when drawing by group order.
            if ((getGroupOrder()==1)) {	
                groupVar.setUniqueValueSort(1);
                
                if (isDrawByGroupOrder()) {
                    vp.setSort(groupVar, 1);
                }
            } else if (getGroupOrder()==2) {	
            	groupVar.setUniqueValueSort(2);

            	if (isDrawByGroupOrder()) {
                    vp.setSort(groupVar, 2);
                }
            }
            
            // Numeric groups sort by raw value and string groups sort by formatted text.
            groupVar.setSortByFormattedValues(numericGroup ? false : true);
            vp.addVariable(stringGroupVar, 0);
        }

        if (this.isMultiResponse()) {
            for (int i = 0; i < multiResponseVars.length; i++) {
                vp.addVariable(multiResponseVars[i], statistic);
            }
        } else {
            vp.addVariable(responseVar, statistic);

        }
        addVarToVP(vp, colorVar);                
        addVarToVP(vp, lineColorVar);
        addVarToVP(vp, lineVar);
        addVarToVP(vp, shapeColorVar);
        addVarToVP(vp, shapeFillColorVar);
        addVarToVP(vp, shapeVar);
        addVarToVP(vp, urlVar);

        if (gIndexVar != null) {
		  vp.addVariable(gIndexVar, 0);		  	
		}
	
        addCRDWhereClause(vp);

        // Conditional highlighting uses the same processor and statistic as the plotted values.
        addCHPipe(RPFUtil.applyConditionalHiliting(model.getSrcModel(), vp, statistic));

        probe = new Probe();
        probe.setTrimOn(true);

        if (groupVar != null && missingGroupOn) {
        	// Missing group values show the numeric or the character missing symbol to match the
        	// group column type.
        	probe.setMissingReplacement((groupVar instanceof NumericVariable) ? StatGraph.missingOption : StatGraph.missingCharacter);
        }
        
        if (urlVar != null) {
            probe.addPipe("_URL_", ((StringVariable)urlVar).value);
        }

        // Custom tips from column 300 replace the default tooltips. Multiple responses get no
        // default tooltips.
        if (crd.isAvailable(300)) {
            addCustomTips(vp);
        } else if (!isMultiResponse()) {
	    	    	    	
            if (categoryVar != null) {
                probe.addPipe(categoryVar.getLabel(), ((StringVariable)categoryVar).value);
            }

            if (crd.isAvailable(2)) {
                addTooltip(vp, "RESPONSE", probe, statistic);
            } else {    
                if (statistic == 2) {
                    probe.addPipe(RB.getStringResource("Overlay.", "frequency.txt"),
                        responseVar.value);
                } else if (statistic == 13) {
                    probe.addPipe(RB.getStringResource("Overlay.", "percent.txt"),
                        responseVar.value);
                } else {
                    probe.addPipe(RB.getStringResource("Overlay.", "proportion.txt"),
                        responseVar.value);
                }
            }

            if (groupVar != null) {
                addTooltip(vp, "GROUP", probe, 0);
            }
          }
        
    }
   
    /**
     * groupOrder 1 keeps the ascending order, and any other value stores the labels reversed.
     * Labels [B, A, C] give [C, B, A] for groupOrder 2 and [C, A, B] for groupOrder 3.
     */
    private void sortMultiResponseLabels() {
    	ArrayList list = new ArrayList();
    	for(int i = 0; i < responseCount; i++) {
    		list.add(multiResponseLabels[i]);
    	}
    	
    	if (groupOrder == 1 || groupOrder == 2) {
    		Collections.sort(list);
    	}
    	
    	for (int i = 0; i < responseCount; i++) {
			if (groupOrder == 1)
				multiResponseLabels[i] = (String)list.get(i);
			else
				multiResponseLabels[responseCount-1 - i] = (String)list.get(i);
	    }    	
    }

    /**
     * Returns false if any response is negative or any summarized value is missing when
     * groupDisplay is 2. It also returns false if a category/group combination is absent.
     */
    public boolean isDataValid() {
		// Group display 2 needs non-negative, non-missing responses for every
		// category/group combination.
    	if (groupDisplay == 2 && (groupVar != null || isMultiResponse())) {    	            
	        if (isMultiResponse()) {
	        	NumericVariable[] tempMultiResponseVars = new NumericVariable[responseCount];
	        	for(int i = 0; i < responseCount; i++) {
	        		tempMultiResponseVars[i] = new NumericVectorVariable();
	        		if (StatGraph.isOLAP()) {
	        			tempMultiResponseVars[i] = StatGraph.getOLAPMeasureVar(model,(short)(610+i));
	        		} else {
	        			((NumericVectorVariable)tempMultiResponseVars[i]).connectFrom(model.getDoubleColumn(610+i));
	        		}
	        	}
	        	        	
	        	for(int i = 0; i < responseCount; i++) {
		            	if (tempMultiResponseVars[i].getMin() < 0.0)
		            		return false;
		        }
		        
	        	Variable tempCategoryVar = connectCategory((short) 1,missingCategoryOn);
	        	if (StatGraph.isOLAP()) {
	        		tempCategoryVar = StatGraph.getOLAPLevelVar(model,Short.valueOf((short) 1));
	        	}
	        	
	        	// With no where expressions the check runs once. Otherwise it runs once per
	        	// non-null expression, each ANDed with any where clause the processor already has.
	        	if(model.allWhereExpressions == null || model.allWhereExpressions.length == 0)
	        	{
		            VariableProcessor vp = new VariableProcessor();
		            if (subset) {
		                vp.setSubsetByObservation(subsetObs, subsetObsCount);
		            }
		            vp.addGroupVariable(tempCategoryVar);
		            for(int r = 0; r < responseCount; r++) {
		            	vp.addVariable(tempMultiResponseVars[r], statistic);
		            }
		            
		            for(int i = 0; i < responseCount; i++) {
		            	int n = tempMultiResponseVars[i].getValueCount();            	
			            try {
			                // Each value is read only so that a missing one throws
			                // MissingValueException.
			                for (int j= 0; j < n; j++) {
			                    tempMultiResponseVars[i].value.getValue(j);
			                }
			            } catch (MissingValueException e) {
			            	return false; 
			            }
			            
		            }
		    	}else{
		    		for(int i=0; i<model.allWhereExpressions.length; i++) {
		    		if(model.allWhereExpressions[i] != null){
		    	            VariableProcessor vp = new VariableProcessor();
		    	            if (subset) {
		    	                vp.setSubsetByObservation(subsetObs, subsetObsCount);
		    	            }
		    	            vp.addGroupVariable(tempCategoryVar);
		    	            for(int r = 0; r < responseCount; r++) {
		    	            	vp.addVariable(tempMultiResponseVars[r], statistic);
		    	            }
		    	            
		    	            for(int j=0; j<model.whereVars.length; j++) {
		    					if(model.whereVars[j] != null) {
		    						StringVariable sv = new StringVariable();
		    						sv.connectFrom(model.whereVars[j]);
		    						vp.addVariable(sv);
		    					}
		    	        	}
		    	            String curWhere = vp.getWhereExpression();
		    	            if(curWhere != null) {
		    	            	vp.setWhereExpression("(" + curWhere + ") & (" + model.allWhereExpressions[i] + ")");
		    	            } else {
		    	            	vp.setWhereExpression(model.allWhereExpressions[i]);
		    	            }
		    	            // An invalid where clause is only logged, and the check still goes on.
		    	            if (!vp.isWhereExpressionValid())
		    					StatGraph.printDebug("Invalid where cluase: " + vp.getWhereExpression());
		    	            // A where expression that selects no rows is skipped instead of
		    	            // failing validation.
		    	            if (tempCategoryVar.getValueCount()==0)
		    					continue;
		    	            for(int r = 0; r < responseCount; r++) {
			    	        	int n = tempMultiResponseVars[r].getValueCount();            	
				        		try {
				        			for (int j= 0; j < n; j++) {
				        				tempMultiResponseVars[r].value.getValue(j);
				        			}
				        		} catch (MissingValueException e) {
				        			return false; 
				        		}
		    	            }
		    	    }
		    		}
		    	}
			}else{
		       	NumericVariable tempResponseVar = null;
				if (StatGraph.isOLAP()) {
					if (model.isAvailable(2)) {
						tempResponseVar = StatGraph.getOLAPMeasureVar(model,(short) 2);
					}	
				} else {
					if (model.isAvailable(2)) {
						tempResponseVar = new NumericVectorVariable();
						((NumericVectorVariable)tempResponseVar).connectFrom(model.getDoubleColumn(2));
					}
				}
				
				if (tempResponseVar != null && tempResponseVar.getMin() < 0.0) {		            		
		            	return false;
		    	}
		
		     Variable tempCategoryVar = connectCategory((short) 1,missingCategoryOn);
		     Variable tempGroupVar = connectCategory((short) 3,missingGroupOn);
			 if (StatGraph.isOLAP()) {
			     tempCategoryVar = StatGraph.getOLAPLevelVar(model,Short.valueOf((short) 1));
			     tempGroupVar = StatGraph.getOLAPLevelVar(model,Short.valueOf((short) 3));
			 }
			        			        	
			// With no response column each observation counts 1.0, matching connectVars.
			if (tempResponseVar == null) {			          
				int n = tempCategoryVar.getValueCount();			
				double[] count = new double[n];
				for (int i = 0; i < n; ++i) {
					count[i] = 1.0;
				}			
				tempResponseVar = new NumericVectorVariable();
				((NumericVectorVariable)tempResponseVar).connectFrom(count);
			}
			
			if(model.allWhereExpressions == null || model.allWhereExpressions.length == 0)
	        {  				
	            VariableProcessor vp = new VariableProcessor();
	            if (subset) {
	                vp.setSubsetByObservation(subsetObs, subsetObsCount);
	            }
	            vp.addGroupVariable(tempCategoryVar);
				vp.addGroupVariable(tempGroupVar);
				vp.addVariable(tempResponseVar, statistic);
				// Each category/group combination must appear exactly once after summarizing: 3
				// categories and 2 groups need 6 rows, so 5 rows means a combination is missing
				// and the data is rejected.
				if (tempGroupVar.getUniqueValueCount() * tempCategoryVar.getUniqueValueCount() != tempCategoryVar.getValueCount())
					return false;
	            
	            int n = tempResponseVar.getValueCount();            	
	            try {
	            	for (int i= 0; i < n; i++) {
	            		tempResponseVar.value.getValue(i);
	            	}
	            } catch (MissingValueException e) {
	            	return false; 
	            }
	         
	        }else{
	        	for(int i=0; i<model.allWhereExpressions.length; i++){
	        		if(model.allWhereExpressions[i] != null){
	        			VariableProcessor vp = new VariableProcessor();
	        			if (subset) {
	        				vp.setSubsetByObservation(subsetObs, subsetObsCount);
	                	}
	                	vp.addGroupVariable(tempCategoryVar);
	    				vp.addGroupVariable(tempGroupVar);
	    				vp.addVariable(tempResponseVar, statistic);
	    				
	    				for(int j=0; j<model.whereVars.length; j++){
	    					if(model.whereVars[j] == null)
	    						continue;
	    					
	    					StringVariable sv;
	    					// Where variables stored on a separate model are rebuilt from the
	    					// source model's column of the same name, as a class column.
	    					sv = model.whereVarsOnSeparateModel ? new StringVectorVariable() : new StringVariable();
	    					if(model.whereVarsOnSeparateModel){
	    						DataModel dm = model.getSrcModel();
			            		int wcol = dm.getColumn(model.whereVars[j].getName());
			            		sv.setName(model.whereVars[j].getName());
			            		((StringVectorVariable)sv).connectFrom(dm.getColumnAsClassColumn(wcol, model.whereIncludeMissingClass));
	    					}else{
	    						sv.connectFrom(model.whereVars[j]);
	    					}
	    					vp.addVariable(sv);
	    				}
	    				String curWhere = vp.getWhereExpression();
	    	            if(curWhere != null) {
	    	            	vp.setWhereExpression("(" + curWhere + ") & (" + model.allWhereExpressions[i] + ")");
	    	            } else {
	    	            	vp.setWhereExpression(model.allWhereExpressions[i]);
	    	            }
	    				if (!vp.isWhereExpressionValid())
	    					StatGraph.printDebug("Invalid where cluase: " + vp.getWhereExpression());
	    				if (tempCategoryVar.getValueCount()==0)
	    					continue;
	    				if (tempGroupVar.getUniqueValueCount() * tempCategoryVar.getUniqueValueCount() != tempCategoryVar.getValueCount())
	    					return false;
	    	            
	        		    int n = tempResponseVar.getValueCount();            	
	            		try {
		            		for (int j= 0; j < n; j++) {
		            			tempResponseVar.value.getValue(j);
		            		}
	            		} catch (MissingValueException e) {
	            			return false; 
	            		}
		         	}
	        	}	        	
	        }
		}
	        
     }
        
        return true;
    }

    /**
     * Select the Range that should be displayed for the x axis. If it
     * is different from the existing xRange, and the Environment is listening
     * then notify it via a RangeUpdatedEvent.
     */
    protected void updateXRange() {
        DataRange newRange = null;
        DataRange oldRange = xRange;

        // When vertical, x shows the category axis formatted from column 1. Otherwise it shows the
        // response, formatted from the first response column 610 for multiple responses or column
        // 2 otherwise.
        if (vertical) {
            newRange = getIndRange();
            setFormat(newRange, 1);
        } else {
            newRange = getDepRange();
            if (isMultiResponse()) {
            	setFormat(newRange, 610);
            } else {
            	setFormat(newRange, 2);
            }
        }
           
        // Following check eliminates unnecessary change to class range.
        if (newRange != null && newRange.equals(oldRange)) {
            newRange = oldRange;
        }

        xRange = newRange;

        // The event is fired even when the range is unchanged, with the same object as old and
        // new.
        fireRangeEvent((byte) 1, oldRange, newRange);
    }

    /**
     * Select the Range that should be displayed for the y axis. If it
     * is different from the existing yRange, and the Environment is listening
     * then notify it via a RangeUpdatedEvent.
     */
    protected void updateYRange() {
        DataRange newRange = null;
        DataRange oldRange = yRange;

       // Mirror of updateXRange: when vertical, y shows the response.
       if (vertical) {
           newRange = getDepRange();
            if (isMultiResponse()) {
	           	setFormat(newRange, 610);
	        } else {
	        	setFormat(newRange, 2);
        	}
        } else {
            newRange = getIndRange();
            setFormat(newRange, 1);
        }
        
        // Following check eliminates unnecessary change to class range.
        if (newRange != null && newRange.equals(oldRange)) {
            newRange = oldRange;
        }

        yRange = newRange;

        fireRangeEvent((byte) 2, oldRange, newRange);
    }

    /**
     * Select the Range that should be displayed for fill color and
     * notify the listening Environment via a RangeUpdatedEvent.
     */
    protected void updateColorRange() {
        DataRange newRange = null;
        DataRange oldRange = colorRange;

        // With multiple responses, colors distinguish responses, so the range lists their labels
        // in sorted order.
        if (isMultiResponse()) {
        	newRange = new DiscreteRange(multiResponseLabels);
        } else if (colorVar != null) {
            if (gradientColor) {
                // The gradient range spans the column's full minimum to maximum.
                double min = model.getColumnMin((short) 6);
                double max = model.getColumnMax((short) 6);

                newRange = new ContinuousRange(min, max);
                newRange.setLabel(colorVar.getLabel());
                setFormat(newRange, 6);
            } else {
                int num = colorVar.getUniqueValueCount();

                // No unique color values gives a null range.
                if (num > 0) {
                    newRange = Overlay.makeDiscreteRange((StringVariable)colorVar, num);
                    newRange.setLabel(colorVar.getLabel());
                } else {
                    newRange = null;
                }
            }
        }

        // Without multiple responses or colorVar, the range becomes null and the event still
        // fires.
        colorRange = newRange;

        fireRangeEvent((byte) 4, oldRange, newRange);
    }

    }
