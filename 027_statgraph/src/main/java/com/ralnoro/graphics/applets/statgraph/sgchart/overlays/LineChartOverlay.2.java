package com.ralnoro.graphics.applets.statgraph.sgchart.overlays;

import com.ralnoro.graphics.applets.statgraph.StatGraph;
import com.ralnoro.graphics.applets.statgraph.sgchart.data.CRD;
import com.ralnoro.graphics.applets.statgraph.sgchart.data.DataModel;
import com.ralnoro.graphics.applets.statgraph.sgchart.range.ContinuousRange;
import com.ralnoro.graphics.applets.statgraph.sgchart.range.DataRange;
import com.ralnoro.graphics.util.gtk.BidirectionalAccumulatorByCategory;
import com.ralnoro.graphics.util.gtk.Categorizer;
import com.ralnoro.graphics.util.gtk.MissingValueException;
import com.ralnoro.graphics.util.gtk.NumericVariable;
import com.ralnoro.graphics.util.gtk.NumericVectorVariable;
import com.ralnoro.graphics.util.gtk.StatisticByCategory;
import com.ralnoro.graphics.util.gtk.StringVariable;
import com.ralnoro.graphics.util.gtk.StringVectorVariable;
import com.ralnoro.graphics.util.gtk.Variable;
import com.ralnoro.graphics.util.gtk.VariableProcessor;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * Line chart overlay whose dependent range is either a single response optionally split by a
 * group, or several responses handled as groups.
 */
public class LineChartOverlay extends Overlay { 

  private Variable categoryVar;

  protected Variable groupVar;

  private NumericVariable[] multiResponseVars  = null;

  private int responseCount = 0;

  private boolean subset; // states if subset exists

  /**
   * Used together with subsetObsCount as an observation subset, but only when subset is true.
   */
  private int[] subsetObs; // the obs numbers in a subset

  private int subsetObsCount;

  /**
   * Statistic code passed to each response added to a VariableProcessor.
   */
  private int statistic = 6;

  private boolean vertical = true;

  // 1 = single display, 2 = stacked
  private int groupDisplay = 1;

  /**
   * Number of groups per category, filled only for grouped display when groupDisplay is not 1.
   */
  private int[] groupsPerCategory;

  private String overlayID;

  private ArrayList[] groupCategoryLists;


  @Override
  public void setModel(CRD aModel) {
    super.setModel(aModel);
    // updateNumberOfGroupPerCategory reads categoryVar and groupVar, so it runs after connectVars.
    connectVars();
    updateXRange();
    updateYRange();
    updateColorRange();
    updateLineColorRange();
    updateLineRange();
    updateShapeRange();
    updateShapeColorRange();
    updateNumberOfGroupPerCategory();
  }

  
  /*
     getUnionAllDepRange
     computes the dependent range over all where expressions,
     taking the group variable into account
   */
  private DataRange getUnionAllDepRange(int respRole, String respLabel) {
    DataRange range = null; 
    // Check the assigned axis
    boolean X2 = !this.getXAxis().equalsIgnoreCase("X");
    // Any axis name other than "X" or "Y" (ignoring case) is treated as the secondary axis.
    boolean Y2 = !this.getYAxis().equalsIgnoreCase("Y");
    
    // A cached range is returned only when minMaxComputed is set and both bounds for the assigned
    // axis are not NaN.
    if (vertical) {
      if (!Y2 && !Double.isNaN(model.getSrcModel().computedYMin) && 
         !Double.isNaN(model.getSrcModel().computedYMax) && 
         model.getSrcModel().minMaxComputed) {
        range = new ContinuousRange(model.getSrcModel().computedYMin,
                                    model.getSrcModel().computedYMax); 
        range.setLabel(respLabel);
        return range;
      } else if (Y2 && !Double.isNaN(model.getSrcModel().computedY2Min) && 
                !Double.isNaN(model.getSrcModel().computedY2Max) && 
                model.getSrcModel().minMaxComputed) {
             
        range = new ContinuousRange(model.getSrcModel().computedY2Min,
                                    model.getSrcModel().computedY2Max);  
        range.setLabel(respLabel);
        return range;
      }
    } else {
      if (!X2 && !Double.isNaN(model.getSrcModel().computedXMin) && 
         !Double.isNaN(model.getSrcModel().computedXMax) && 
         model.getSrcModel().minMaxComputed) {

        range = new ContinuousRange(model.getSrcModel().computedXMin,
                                    model.getSrcModel().computedXMax); 
        range.setLabel(respLabel);
        return range;
      } else if (X2 && !Double.isNaN(model.getSrcModel().computedX2Min) && 
                !Double.isNaN(model.getSrcModel().computedX2Max) && 
                model.getSrcModel().minMaxComputed) {
 
        range = new ContinuousRange(model.getSrcModel().computedX2Min,
                                    model.getSrcModel().computedX2Max);
        range.setLabel(respLabel);
        return range;
      }
    }

    // The category is connected even under OLAP, where it is replaced by the OLAP level variable.
    Variable tempCategoryVar = connectCategory((short)1, true);
    NumericVariable tempResponseVar = new NumericVectorVariable();
    Variable tempGroupVar = null; 
    // Actually compute the data range
    if (StatGraph.isOLAP()) {
      tempCategoryVar = StatGraph.getOLAPLevelVar(model, (short)1);
      if (model.isAvailable(respRole)) {
        tempResponseVar = StatGraph.getOLAPMeasureVar(model, (short)respRole);
      } else {
        // Without a response role, every category value counts as 1, so the range comes from
        // one-per-row values of the category's length.
        int n = tempCategoryVar.getValueCount();
        double [] count = new double[n];
        for (int i=0; i < n; i++) {
            count[i] = 1;
        }
        tempResponseVar = new NumericVectorVariable();
        ((NumericVectorVariable)tempResponseVar).connectFrom(count);
      }
      if (groupVar !=null) tempGroupVar = StatGraph.getOLAPLevelVar(model, (short)3);
    } else {
      if (model.isAvailable(respRole)) {
          ((NumericVectorVariable)tempResponseVar).connectFrom(model.getDoubleColumn(respRole));
      } else {
          int n = tempCategoryVar.getValueCount();
          double [] count = new double[n];
          for (int i=0; i < n; i++) {
              count[i] = 1;
          }
          ((NumericVectorVariable)tempResponseVar).connectFrom(count);
      }
      if (groupVar !=null) tempGroupVar = connectCategory((short)3, true);
    }

    // If nothing contributes, min stays at Double.MAX_VALUE and max at -Double.MAX_VALUE. These
    // values are saved and returned as an inverted range.
    double min = Double.MAX_VALUE;
    double max = -Double.MAX_VALUE;
    // The bounds already saved for this axis seed min and max, so each call can only widen the
    // stored range. NaN bounds are skipped.
    if (vertical) {
      if (Y2) {
        if (!Double.isNaN(model.getSrcModel().computedY2Min)) min = Math.min(min, model.getSrcModel().computedY2Min);
        if (!Double.isNaN(model.getSrcModel().computedY2Max)) max = Math.max(max, model.getSrcModel().computedY2Max);
      } else {
         if (!Double.isNaN(model.getSrcModel().computedYMin)) min = Math.min(min, model.getSrcModel().computedYMin);
         if (!Double.isNaN(model.getSrcModel().computedYMax)) max = Math.max(max, model.getSrcModel().computedYMax);
      }
    } else {
      if (X2) {
        if (!Double.isNaN(model.getSrcModel().computedX2Min)) min = Math.min(min, model.getSrcModel().computedX2Min);
        if (!Double.isNaN(model.getSrcModel().computedX2Max)) max = Math.max(max, model.getSrcModel().computedX2Max);
      } else {
         if (!Double.isNaN(model.getSrcModel().computedXMin)) min = Math.min(min, model.getSrcModel().computedXMin);
         if (!Double.isNaN(model.getSrcModel().computedXMax)) max = Math.max(max, model.getSrcModel().computedXMax);
      }
    }
    // Each non-null where expression gets a new processor. The range is the union over all of
    // them, and null entries add nothing.
    for (int i = 0; i < model.allWhereExpressions.length; i ++){
      if (model.allWhereExpressions[i] != null) {
        VariableProcessor vp = new VariableProcessor();
        if (subset){
          vp.setSubsetByObservation(subsetObs,subsetObsCount);
        }
        vp.addGroupVariable(tempCategoryVar);
        if(tempGroupVar != null) {
          vp.addGroupVariable(tempGroupVar);
        }
        vp.addVariable(tempResponseVar, statistic);
        for (int j = 0; j < model.whereVars.length; j++) {
          if (model.whereVars[j] != null) {
              StringVariable sv = model.whereVarsOnSeparateModel ?
                                     new StringVectorVariable() :
                                     new StringVariable();
              if (model.whereVarsOnSeparateModel) {
                  DataModel dm = model.getSrcModel();
                  int wcol = dm.getColumn(model.whereVars[j].getName());
                  sv.setName(model.whereVars[j].getName());
                  ((StringVectorVariable)sv).connectFrom(dm.getColumnAsClassColumn(wcol, model.whereIncludeMissingClass));
              } else {
                  sv.connectFrom(model.whereVars[j]);
              }
              vp.addVariable(sv); 
          }
        }
        // Combine any existing WHERE expression with this entry of allWhereExpressions
        String curWhere = vp.getWhereExpression();
        if (curWhere != null)
           vp.setWhereExpression("(" + curWhere + ") & (" + model.allWhereExpressions[i] + ")" );
        else   
           vp.setWhereExpression(model.allWhereExpressions[i]);
        
        // An invalid where clause is only logged. The range is still computed from the response
        // values.
        if (!vp.isWhereExpressionValid()){
          StatGraph.printDebug("Invalid where cluase: " + vp.getWhereExpression());
        }
        // The response adds to the range only if at least one value is not missing; getValue
        // throws MissingValueException for a missing entry.
        if (tempResponseVar.getValueCount() != 0) {  
          boolean allMissing = true;
          int respCount = tempResponseVar.getValueCount();
          for (int j = 0; j < respCount; j++) {    
            try {
              tempResponseVar.value.getValue(j);
              allMissing = false;
              break;           
            } catch (MissingValueException e) {}
          }
          if (!allMissing) {
            if (tempGroupVar == null) { 
               min = Math.min(min, tempResponseVar.getMin());
               max = Math.max(max, tempResponseVar.getMax());
            } else if (groupDisplay == 2) {
               BidirectionalAccumulatorByCategory accumEnd = new BidirectionalAccumulatorByCategory();
               accumEnd.category.connectFrom(((StringVariable)tempCategoryVar).category);
               accumEnd.input.connectFrom(tempResponseVar.value);
               accumEnd.setPostAccumulate(false); // disables the Postaccumulation
               double [] minMax = accumEnd.getAccumulation();
               min = Math.min(min, minMax[0]);
               max = Math.max(max, minMax[1]);
            } else { // not stacked
               // For unstacked groups, the statistic is computed for each category and group
               // combination before taking the min and max.
               StatisticByCategory stat = new StatisticByCategory();
               stat.setStatistic(6);
               Categorizer cat = new Categorizer();
               cat.addVariable(tempCategoryVar);
               cat.addVariable(tempGroupVar);
               stat.category.connectFrom(cat.category);
               stat.input.connectFrom(tempResponseVar.value);
               double[] minMax = getMinMaxValues(stat, tempCategoryVar.getValueCount());
               min = Math.min(min, minMax[0]);
               max = Math.max(max, minMax[1]);
           }     
         } // if not allmissing
       } // if response values exist
     }
    } // for all where expressions

    // Save the range in the source model for later lookups
    if (vertical) {
      if (Y2) {
        model.getSrcModel().computedY2Min = min;
        model.getSrcModel().computedY2Max = max;
      } else {
        model.getSrcModel().computedYMin = min;
        model.getSrcModel().computedYMax = max;
      }
    } else {
      if (X2) {
        model.getSrcModel().computedX2Min = min;
        model.getSrcModel().computedX2Max = max;
      } else {
        model.getSrcModel().computedXMin = min;
        model.getSrcModel().computedXMax = max;
      }
    }

    range = new ContinuousRange(min, max);
    range.setLabel(respLabel);
    return range;
  } //of getUnionAllDepRange



  /**
   * Computes the dependent range for several responses stacked into one category/group table,
   * combining the results over all where expressions.
   */
  private DataRange getStackedMultiResponseRange(){
      // Without the union over all pages, use the subsetted range
      boolean unionAll = vertical ? yUnionAllPages : xUnionAllPages;
      // Without the union over all pages, the subsetted range is used and the computation below is
      // skipped.
      if (!unionAll) {
         return getSubsettedDepRange(null); 
      }

    DataRange range = null;  
    // Check the assigned axis
    boolean X2 = !this.getXAxis().equalsIgnoreCase("X");
    boolean Y2 = !this.getYAxis().equalsIgnoreCase("Y");

    // Unlike getUnionAllDepRange, ranges returned here carry no label.
    if (vertical) {
      if (!Y2 && !Double.isNaN(model.getSrcModel().computedYMin) && 
         !Double.isNaN(model.getSrcModel().computedYMax) && 
         model.getSrcModel().minMaxComputed) {
        range = new ContinuousRange(model.getSrcModel().computedYMin,
                                    model.getSrcModel().computedYMax); 
        return range;
      } else if (Y2 && !Double.isNaN(model.getSrcModel().computedY2Min) && 
                !Double.isNaN(model.getSrcModel().computedY2Max) && 
                model.getSrcModel().minMaxComputed) {
        range = new ContinuousRange(model.getSrcModel().computedY2Min,
                                    model.getSrcModel().computedY2Max);   
        return range;
      }
    } else {
      if (!X2 && !Double.isNaN(model.getSrcModel().computedXMin) && 
         !Double.isNaN(model.getSrcModel().computedXMax) && 
         model.getSrcModel().minMaxComputed) {
        range = new ContinuousRange(model.getSrcModel().computedXMin,
                                    model.getSrcModel().computedXMax); 
        return range;
      } else if (X2 && !Double.isNaN(model.getSrcModel().computedX2Min) && 
                !Double.isNaN(model.getSrcModel().computedX2Max) && 
                model.getSrcModel().minMaxComputed) {
        range = new ContinuousRange(model.getSrcModel().computedX2Min,
                                    model.getSrcModel().computedX2Max);
        return range;
      }
    }

    Variable tempCategoryVarSaved = connectCategory((short)1, true);
    // The responses use roles 610 through 610 + responseCount - 1.
    NumericVariable[] tempMultiResponseVars = new NumericVariable[responseCount];
    for (int i = 0; i < responseCount; i ++) {
        tempMultiResponseVars[i] = new NumericVectorVariable();
        if(StatGraph.isOLAP()) {
            tempMultiResponseVars[i] = StatGraph.getOLAPMeasureVar(model, (short)(610 + i));
        } else {
            ((NumericVectorVariable)tempMultiResponseVars[i]).connectFrom
                (model.getDoubleColumn(610 + i));
        }
    }


    // Actually compute the data range
    double min = Double.MAX_VALUE;
    double max = -Double.MAX_VALUE;
    if (vertical) {
      if (Y2) {
        if (!Double.isNaN(model.getSrcModel().computedY2Min)) min = Math.min(min, model.getSrcModel().computedY2Min);
        if (!Double.isNaN(model.getSrcModel().computedY2Max)) max = Math.max(max, model.getSrcModel().computedY2Max);
      } else {
         if (!Double.isNaN(model.getSrcModel().computedYMin)) min = Math.min(min, model.getSrcModel().computedYMin);
         if (!Double.isNaN(model.getSrcModel().computedYMax)) max = Math.max(max, model.getSrcModel().computedYMax);
      }
    } else {
      if (X2) {
        if (!Double.isNaN(model.getSrcModel().computedX2Min)) min = Math.min(min, model.getSrcModel().computedX2Min);
        if (!Double.isNaN(model.getSrcModel().computedX2Max)) max = Math.max(max, model.getSrcModel().computedX2Max);
      } else {
         if (!Double.isNaN(model.getSrcModel().computedXMin)) min = Math.min(min, model.getSrcModel().computedXMin);
         if (!Double.isNaN(model.getSrcModel().computedXMax)) max = Math.max(max, model.getSrcModel().computedXMax);
      }
    }
    for (int i = 0; i < model.allWhereExpressions.length; i ++){
      if (model.allWhereExpressions[i] != null) {
        VariableProcessor vp = new VariableProcessor();
        if (subset){
          vp.setSubsetByObservation(subsetObs,subsetObsCount);
        }
        vp.addGroupVariable(tempCategoryVarSaved);
        
        for (int r = 0; r < responseCount; r++) {
           vp.addVariable(tempMultiResponseVars[r], statistic);
        }
        for (int j = 0; j < model.whereVars.length; j++) {
          if (model.whereVars[j] != null) {
              StringVariable sv = model.whereVarsOnSeparateModel ?
                                   new StringVectorVariable() :
                                   new StringVariable(); 
              if (model.whereVarsOnSeparateModel) {
                  DataModel dm = model.getSrcModel();
                  int wcol = dm.getColumn(model.whereVars[j].getName());
                  sv.setName(model.whereVars[j].getName());
                  ((StringVectorVariable)sv).connectFrom(dm.getColumnAsClassColumn(wcol, model.whereIncludeMissingClass));
              } else {
                  sv.connectFrom(model.whereVars[j]);
              }
              vp.addVariable(sv); 
          }
        }
        // Combine any existing WHERE expression with this entry of allWhereExpressions
        String curWhere = vp.getWhereExpression();
        if (curWhere != null)
           vp.setWhereExpression("(" + curWhere + ") & (" + model.allWhereExpressions[i] + ")" );
        else   
           vp.setWhereExpression(model.allWhereExpressions[i]);
        
        if (!vp.isWhereExpressionValid()){
          StatGraph.printDebug("Invalid where cluase: " + vp.getWhereExpression());
        }


        // Stack the responses: one row per category and response
        int n = ((StringVariable)tempCategoryVarSaved).getValueCount();
        // With no category values this where expression adds nothing to the range.
        if (n != 0){

          // This loop runs over multiResponseVars.length but reads tempMultiResponseVars, which
          // has responseCount entries, so multiResponseVars must not be longer than responseCount.
          int nResp = multiResponseVars.length;
          int rows = n * nResp;
          String[] cats = new String[rows];
          double[] resps = new double[rows];
          String[] grps = new String[rows];

          for (int r = 0; r < nResp; r++){
            int offset = r * n;
            for (int j = 0; j < n; j++){
              try {
                cats[offset + j] = ((StringVariable)tempCategoryVarSaved).value.getValue(j);
              } catch (MissingValueException e) {
                // A missing category is stored as null and a missing response as NaN, so every row
                // keeps its position in the stack.
                cats[offset + j] = null;
              }
              try {
                resps[offset + j] = tempMultiResponseVars[r].value.getValue(j);
              } catch (MissingValueException e) {
                resps[offset + j] = Double.NaN;
              }
              grps[offset + j] = multiResponseVars[r].getLabel(); 
            }
          }
          StringVectorVariable tempCategoryVar = new StringVectorVariable();
          tempCategoryVar.connectFrom(cats);
          NumericVectorVariable tempResponseVar = new NumericVectorVariable();
          tempResponseVar.connectFrom(resps);
          StringVectorVariable tempGroupVar = new StringVectorVariable();
          tempGroupVar.connectFrom(grps);

          if(groupDisplay == 2) {
            BidirectionalAccumulatorByCategory accumEnd = new BidirectionalAccumulatorByCategory();
            accumEnd.category.connectFrom(((StringVariable)tempCategoryVar).category);
            accumEnd.input.connectFrom(tempResponseVar.value);
            accumEnd.setPostAccumulate(false); // disables the Postaccumulation
            double [] minMax = accumEnd.getAccumulation();
            min = Math.min(min, minMax[0]);
            max = Math.max(max, minMax[1]);
          } else { // not stacked
            StatisticByCategory stat = new StatisticByCategory();
            stat.setStatistic(6);
            Categorizer cat = new Categorizer();
            cat.addVariable(tempCategoryVar);
            cat.addVariable(tempGroupVar);
            stat.category.connectFrom(cat.category);
            stat.input.connectFrom(tempResponseVar.value);
            double[] minMax = getMinMaxValues(stat, tempCategoryVar.getValueCount());
            min = Math.min(min, minMax[0]);
            max = Math.max(max, minMax[1]);
          }
        } // end of n != 0
       } 
    }

    // Save the range in the source model for later lookups
    if (vertical) {
      if (Y2) {
        model.getSrcModel().computedY2Min = min;
        model.getSrcModel().computedY2Max = max;
      } else {
        model.getSrcModel().computedYMin = min;
        model.getSrcModel().computedYMax = max;
      }
    } else {
      if (X2) {
        model.getSrcModel().computedX2Min = min;
        model.getSrcModel().computedX2Max = max;
      } else {
        model.getSrcModel().computedXMin = min;
        model.getSrcModel().computedXMax = max;
      }
    }

    range = new ContinuousRange(min, max);
    return range;
 
  } // getStackedMultiResponseRange


  private void updateNumberOfGroupPerCategory() {

    // Group counts are needed only when there is a group variable and groupDisplay is not 1.
    if (groupVar == null || groupDisplay == 1){
      return;
    }
  
    // order the data by category, then by group
    StringVariable catvar = new StringVariable();
    // The casts assume categoryVar is a StringVariable, and that groupVar is a StringVariable
    // whenever it is not a NumericVariable; any other type throws ClassCastException.
    catvar.connectFrom((StringVariable)categoryVar);
    
    StringVariable gvar = new StringVariable();
    if(groupVar instanceof NumericVariable){
      gvar.connectFrom((NumericVariable)groupVar);
    }else{
      gvar.connectFrom((StringVariable)groupVar);
    }
    
    VariableProcessor vp = new VariableProcessor();
    vp.addGroupVariable(catvar);
    vp.addVariable(gvar,0);
    vp.addGroupVariable(gvar);      

      
    // create the map of max groups per category if it does not exist yet
    if (model.getSrcModel().maxGroupsPerCategory == null){
      model.getSrcModel().maxGroupsPerCategory = new HashMap<>();
    } 

    // look up a saved max # of groups per category for this overlay
    // create an ID for the overlay
    overlayID = model.getColumnName((short)1) + "." + model.getColumnName((short)3);
    if (isMissingGroupOn()){
      overlayID = overlayID + ".MissingGroup";
    }
    // maxGroups starts from the value saved for this overlayID, so the stored maximum never
    // decreases across overlays that share the ID.
    int maxGroups = -1;
    if (model.getSrcModel().maxGroupsPerCategory.get(overlayID) != null) {
      maxGroups = (Integer)model.getSrcModel().maxGroupsPerCategory.get(overlayID);
    }

    // compute the groups per category and save the max to the src model
    int numCats = catvar.getUniqueValueCount();
    // With no categories the method returns before groupsPerCategory and groupCategoryLists are
    // reassigned, so they keep whatever they held before.
    if (numCats == 0) return;
    groupsPerCategory = new int[numCats];
    
    int gCount = 1;
    int gIdx = 0;
    String catV = null;
    boolean missingFirst = false;
    // Counts consecutive rows with the same category, relying on the category-then-group order.
    // For the category values A, A, B, B, B this gives groupsPerCategory = {2, 3} and maxGroups =
    // 3, unless the saved value is larger.
    for(int i = 0; i < catvar.getValueCount(); i++){
      try{
        String xv = catvar.value.getValue(i);
        if(catV == null){
          catV = xv;
          // move past the missing category if it came first
          if(missingFirst){
            gIdx++;
          }
        }else if(xv.equals(catV)){
          gCount++;
        }else{
          groupsPerCategory[gIdx] = gCount;
          if(gCount > maxGroups) maxGroups = gCount;          
          gIdx++;
          gCount = 1;
          catV = xv;
        }
      }catch(MissingValueException e){
        // A missing value after a category closes that category's run in the same way a new
        // category value would.
        if(catV != null){
          groupsPerCategory[gIdx] = gCount;
          if(gCount > maxGroups) maxGroups = gCount;          
          gIdx++;
          gCount = 1;
          catV = null;
        }else if(gIdx==0){
          missingFirst = true;
        }          
      }
    } 
    // set the group count for the last category
    groupsPerCategory[gIdx] = gCount;
    if(gCount > maxGroups) maxGroups = gCount;

    // The stored maximum is the larger of the saved value and the count computed here.
    model.getSrcModel().maxGroupsPerCategory.put(overlayID, new Integer(maxGroups));

    groupCategoryLists = getGroupCategoryLists();
    return;
  }


} //of LineChartOverlay
