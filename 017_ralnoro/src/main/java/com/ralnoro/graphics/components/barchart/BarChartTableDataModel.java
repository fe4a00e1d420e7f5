/*
 * Holds the settings that tell a bar chart how to read a Swing TableModel: the table, a statistic
 * flag, the variables that classify, measure, sort, style and label the bars, and a list selection
 * model. Each setter stores its new value and then reports the old and new values through
 * firePropertyChange, so listeners on the superclass learn of each change. apply copies another
 * instance's settings in one step and fires a single event for the whole model. equals compares
 * these settings together with the superclass state.
 */
package com.ralnoro.graphics.components.barchart;

import com.ralnoro.graphics.components.AnalysisVariable;
import com.ralnoro.graphics.components.ClassificationVariable;
import com.ralnoro.graphics.components.Variable;
import com.ralnoro.util.Util;

import javax.swing.DefaultListSelectionModel;
import javax.swing.ListSelectionModel;
import javax.swing.table.TableModel;

public class BarChartTableDataModel extends BarChartDataModel
{
   /**
    * The table the chart reads from. The no-argument constructor leaves it null until setModel or
    * apply supplies one.
    */
   private TableModel model;
   /**
    * Defaults to true, so a new model has statistics enabled until setStatisticEnabled(false) is
    * called.
    */
   private boolean statisticEnabled=true;
   private ClassificationVariable columnVariable;
   private ClassificationVariable rowVariable;
   private ClassificationVariable categoryVariable;
   private ClassificationVariable subgroupVariable;
   private AnalysisVariable responseVariable;
   private AnalysisVariable response2Variable;
   private Variable categorySortVariable;
   private Variable styleByVariable;

   private Variable outsideBarLabelVariable;
   private Variable insideBarLabelVariable;
   /**
    * Property name that setModel reports when the table model changes.
    */
   private static final String MODEL = "model";
   /**
    * Starts as a DefaultListSelectionModel, so getSelectionModel does not return null.
    * setSelectionModel keeps this by rejecting null.
    */
   private ListSelectionModel selectionModel = new DefaultListSelectionModel();

    public final void setSelectionModel(ListSelectionModel selectionModel)
    {
       // Null is refused with an IllegalArgumentException. Its message comes from the key
       // nullInvalid.ex.txt in the components package resources, not from this package's RB.
       if(selectionModel == null)
          throw new IllegalArgumentException(com.ralnoro.graphics.components.RB.getStringResource(
                                "nullInvalid.ex.txt"));
         ListSelectionModel oldSelectionModel = this.selectionModel;
         this.selectionModel = selectionModel;
         firePropertyChange("selectionModel", oldSelectionModel,
                                this.selectionModel);
    }

    public final ListSelectionModel getSelectionModel()
    {
         return selectionModel;
    }


   /**
    * Copies each setting of the given model into this one, including the table model reference.
    * The selection model is left untouched. A null argument is ignored and fires nothing.
    */
   public final void apply(BarChartTableDataModel model)
   {
      if(model == null)
         return;

      statisticEnabled = model.statisticEnabled;
      columnVariable = model.columnVariable;
      rowVariable = model.rowVariable;
      categoryVariable = model.categoryVariable;
      categorySortVariable = model.categorySortVariable;
      styleByVariable = model.styleByVariable;
      subgroupVariable = model.subgroupVariable;
      responseVariable = model.responseVariable;
      response2Variable = model.response2Variable;
      outsideBarLabelVariable = model.outsideBarLabelVariable;
      insideBarLabelVariable = model.insideBarLabelVariable;
      this.model = model.model;
      // Unlike the setters, this fires one event with an empty property name, a null old value and
      // this object as the new value. Listeners therefore see a change of the whole model rather
      // than of one named field.
      firePropertyChange("", null, this);
   }
   
   public BarChartTableDataModel()
   {
   }

   /**
    * Stores the table directly instead of calling setModel, so construction fires no property
    * change.
    */
   public BarChartTableDataModel(TableModel model)
   {
      this();
      this.model = model;
   }

   public final void setModel(TableModel model)
   {
      // The old value is captured before assignment so that the event can carry both the previous
      // and the new table.
      TableModel oldModel = this.model;
      this.model = model;
      firePropertyChange(MODEL,oldModel,this.model);
   }

   public final TableModel getModel()
   {
      return model;
   }
   
   public final void setStatisticEnabled(boolean statisticEnabled)
   {
      boolean oldStatisticEnabled = this.statisticEnabled;
      this.statisticEnabled = statisticEnabled;
      firePropertyChange("statisticEnabled", oldStatisticEnabled, statisticEnabled);
   }

   public final boolean isStatisticEnabled()
   {
      return statisticEnabled;
   }

   /**
    * The setters from here on follow the same order: keep the old value, assign the new one, then
    * fire a change named after the field. A listener that calls the getter during the event sees
    * the new value.
    */
   public final void setColumnVariable(ClassificationVariable columnVariable)
   {
      ClassificationVariable oldColumnVariable = this.columnVariable;
      this.columnVariable = columnVariable;
      firePropertyChange("columnVariable", oldColumnVariable, columnVariable);
   }

   public final ClassificationVariable getColumnVariable()
   {
      return columnVariable;
   }

   public final void setRowVariable(ClassificationVariable rowVariable)
   {
      ClassificationVariable oldRowVariable = this.rowVariable;
      this.rowVariable = rowVariable;
      firePropertyChange("rowVariable", oldRowVariable, rowVariable);
   }

   public final ClassificationVariable getRowVariable()
   {
      return rowVariable;
   }

   public final void setCategoryVariable(ClassificationVariable categoryVariable)
   {
      ClassificationVariable oldCategoryVariable = this.categoryVariable;
      this.categoryVariable = categoryVariable;
      firePropertyChange("categoryVariable", oldCategoryVariable, categoryVariable);
   }

   public final ClassificationVariable getCategoryVariable()
   {
      return categoryVariable;
   }

   public final void setCategorySortVariable(Variable categorySortVariable)
   {
      Variable oldCategorySortVariable = this.categorySortVariable;
      this.categorySortVariable = categorySortVariable;
      firePropertyChange("categorySortVariable", oldCategorySortVariable, categorySortVariable);
   }

   public final Variable getCategorySortVariable()
   {
      return categorySortVariable;
   }

   public final void setStyleByVariable(Variable styleByVariable)
   {
      Variable oldStyleByVariable = this.styleByVariable;
      this.styleByVariable = styleByVariable;
      firePropertyChange("styleByVariable", oldStyleByVariable, styleByVariable);
   }

   public final Variable getStyleByVariable()
   {
      return styleByVariable;
   }

   public final void setSubgroupVariable(ClassificationVariable subgroupVariable)
   {
      ClassificationVariable oldSubgroupVariable = this.subgroupVariable;
      this.subgroupVariable = subgroupVariable;
      firePropertyChange("subgroupVariable", oldSubgroupVariable, subgroupVariable);
   }

   public final ClassificationVariable getSubgroupVariable()
   {
      return subgroupVariable;
   }

   public final void setResponseVariable(AnalysisVariable responseVariable)
   {
      AnalysisVariable oldResponseVariable = this.responseVariable;
      this.responseVariable = responseVariable;
      firePropertyChange("responseVariable", oldResponseVariable, responseVariable);
   }

   public final AnalysisVariable getResponseVariable()
   {
      return responseVariable;
   }

   public final void setResponse2Variable(AnalysisVariable response2Variable)
   {
      AnalysisVariable oldResponse2Variable = this.response2Variable;
      this.response2Variable = response2Variable;
      firePropertyChange("response2Variable", oldResponse2Variable, response2Variable);
   }

   public final AnalysisVariable getResponse2Variable()
   {
      return response2Variable;
   }

   public final void setOutsideBarLabelVariable(Variable outsideBarLabelVariable)
   {
      Variable oldOutsideBarLabelVariable = this.outsideBarLabelVariable;
      this.outsideBarLabelVariable = outsideBarLabelVariable;
      firePropertyChange("outsideBarLabelVariable", oldOutsideBarLabelVariable, outsideBarLabelVariable);
   }

   public final Variable getOutsideBarLabelVariable()
   {
      return outsideBarLabelVariable;
   }

   public final void setInsideBarLabelVariable(Variable insideBarLabelVariable)
   {
      Variable oldInsideBarLabelVariable = this.insideBarLabelVariable;
      this.insideBarLabelVariable = insideBarLabelVariable;
      firePropertyChange("insideBarLabelVariable", oldInsideBarLabelVariable, insideBarLabelVariable);
   }

   public final Variable getInsideBarLabelVariable()
   {
      return insideBarLabelVariable;
   }


   /**
    * Two models are equal only when they have the same runtime class and share the same TableModel
    * instance. The table is compared with ==, not equals. The flag and every variable must also
    * match through Util.equal, and the superclass equals must agree. The selection model is not
    * compared.
    */
   public boolean equals(Object o)
   {
           if(this == o)
                return true;
           if(o == null || !getClass().equals(o.getClass()))
                return false;
           BarChartTableDataModel model = (BarChartTableDataModel)o;
           return this.model == model.model &&
               this.statisticEnabled == model.statisticEnabled && 
               Util.equal(this.columnVariable, model.columnVariable) && 
               Util.equal(this.rowVariable, model.rowVariable) && 
               Util.equal(this.categoryVariable, model.categoryVariable) &&
               Util.equal(this.categorySortVariable, model.categorySortVariable) && 
               Util.equal(this.styleByVariable, model.styleByVariable) && 
               Util.equal(this.subgroupVariable, model.subgroupVariable) && 
               Util.equal(this.responseVariable, model.responseVariable) &&
               Util.equal(this.response2Variable, model.response2Variable) &&
               Util.equal(this.outsideBarLabelVariable, model.outsideBarLabelVariable) && 
               Util.equal(this.insideBarLabelVariable, model.insideBarLabelVariable) &&
               super.equals(model);
   }

   /**
    * Returns the hash of the class name only, so all instances of one class share a hash. This
    * stays consistent with equals, which already requires the same class, and the hash does not
    * change when setters alter fields.
    */
   public int hashCode()
   {
      return getClass().getName().hashCode();
   }
}
