/*
 * Holds the table model, a statistic flag, five classification or analysis variables and a row
 * selection model for a pie chart. Each setter swaps its field, then fires a property change
 * carrying the old and new values. apply copies every field except the selection model from
 * another instance and announces the change with a single event. equals compares the table model
 * by identity and the variables by value.
 */
package com.ralnoro.graphics.components.piechart;

import com.ralnoro.graphics.components.AnalysisVariable;
import com.ralnoro.graphics.components.ClassificationVariable;
import com.ralnoro.util.Util;

import javax.swing.DefaultListSelectionModel;
import javax.swing.ListSelectionModel;
import javax.swing.table.TableModel;

/** 
* The PieChartTableDataModel is a container for fields capturing state for the PieChart. It also 
* maintains a selection model for the selected rows.
*/
public class PieChartTableDataModel extends PieChartDataModel  {

   /**
    * Read directly from the source in apply and compared with == in equals, so two models wrapping
    * equal but distinct tables are unequal.
    */
   private TableModel model;
   private boolean statisticEnabled = true;
   private ClassificationVariable columnVariable, rowVariable;
   private ClassificationVariable categoryVariable;
   private ClassificationVariable subgroupVariable;
   private AnalysisVariable responseVariable;

   private static final String MODEL = "model";

   /**
    * Starts as a default instance, and the setter rejects null, so getSelectionModel never returns
    * null.
    */
   private ListSelectionModel selectionModel = new DefaultListSelectionModel();

   public final void setSelectionModel(ListSelectionModel newSelectionModel) {
      if (newSelectionModel == null) {
         // The message comes from the components package resource class, not the RB in this
         // package.
         throw new IllegalArgumentException(
                     com.ralnoro.graphics.components.RB.getStringResource("nullInvalid.ex.txt"));
      }

      ListSelectionModel oldValue = selectionModel;
      selectionModel = newSelectionModel;

      // Fired after the assignment, so a listener that calls getSelectionModel sees the new model.
      firePropertyChange("selectionModel", oldValue, selectionModel);
   }
   public final ListSelectionModel getSelectionModel() { return selectionModel; }

   /** Copies the properties of the given model into this one without firing a property change
      event for each of them. Once the properties have been reset, a single property change
      is fired with "" as the field name.*/
      
   public final void apply(PieChartTableDataModel source) {
      // A null source changes nothing and fires no event.
      if (source == null) {
         return;
      }

      //disable firing of property change events
      disablePropertyChange();

         // References are shared with the source, not cloned; the selection model and any
         // superclass state are left as they were.
         model = source.model;
         statisticEnabled = source.statisticEnabled;
         columnVariable = source.columnVariable;
         rowVariable = source.rowVariable;
         categoryVariable = source.categoryVariable;
         subgroupVariable = source.subgroupVariable;
         responseVariable = source.responseVariable;

      //enable firing of property change events
      enablePropertyChange();

      //fire the property indicating that properties have been 'applied'
      firePropertyChange("", null, this);
   }
    
   public PieChartTableDataModel() {}

   /**
    * The field is assigned directly, so constructing with a table fires no property change.
    */
   public PieChartTableDataModel(TableModel model) {
      this();
      this.model = model;
   }

   public final void setModel(TableModel newModel) {
      TableModel old = model;
      model = newModel;
      // Fired under the MODEL name, "model", even when the new table is the same one.
      firePropertyChange(MODEL, old, model);
   }

   public final TableModel getModel() { return model; }

   public final void setStatisticEnabled(boolean b) {
      boolean old = statisticEnabled;
      statisticEnabled = b;
      firePropertyChange("statisticEnabled", old, b);
   }
   public final boolean isStatisticEnabled() { return statisticEnabled; }

   public final ClassificationVariable getColumnVariable() {return columnVariable;}

   public final ClassificationVariable getRowVariable() {return rowVariable;}

   public final ClassificationVariable getCategoryVariable() {return categoryVariable;}

   public final ClassificationVariable getSubgroupVariable() {return subgroupVariable;}

   public final AnalysisVariable getResponseVariable() {return responseVariable;}

   public final void setColumnVariable(ClassificationVariable cv) {
      // The old value is read through a final getter, which returns the field unchanged.
      ClassificationVariable old = getColumnVariable();
      columnVariable = cv;
      firePropertyChange("columnVariable", old, getColumnVariable());
   }

   public final void setRowVariable(ClassificationVariable rv) {
      ClassificationVariable old = getRowVariable();
      rowVariable = rv;
      firePropertyChange("rowVariable", old, getRowVariable());              
   }

   public final void setCategoryVariable(ClassificationVariable cv) {
      ClassificationVariable old = getCategoryVariable();
      categoryVariable = cv;
      firePropertyChange("categoryVariable", old, getCategoryVariable());      
   }

   public final void setSubgroupVariable(ClassificationVariable sv) {
      ClassificationVariable old = getSubgroupVariable();
      subgroupVariable = sv;
      firePropertyChange("subgroupVariable", old, getSubgroupVariable());      
   }

   public final void setResponseVariable(AnalysisVariable response) {
      AnalysisVariable old = getResponseVariable();
      responseVariable = response;
      firePropertyChange("responseVariable", old, getResponseVariable());      
   }

   /**
    * Requires the exact same runtime class, so a subclass instance never equals a base instance;
    * the selection model is not compared.
    */
   public boolean equals(Object o) {
      if (this == o) {
         return true;
      }
      if (o == null || !getClass().equals(o.getClass())) {
         return false;
      }
      PieChartTableDataModel model = (PieChartTableDataModel)o;
      return this.model == model.model &&
            statisticEnabled == model.statisticEnabled &&
      Util.equal(columnVariable, model.columnVariable) && Util.equal(rowVariable, model.rowVariable) &&
      Util.equal(categoryVariable, model.categoryVariable) && Util.equal(subgroupVariable, model.subgroupVariable) &&
      Util.equal(responseVariable, model.responseVariable)   && super.equals(model);
   }

   public int hashCode() {
      // Every instance of one class hashes alike, which stays consistent with equals because
      // equals already demands the same class; hash-based collections put them all in one bucket.
      return getClass().getName().hashCode();
   }
}
