package com.ralnoro.graphics.components.areabarchart;

import com.ralnoro.graphics.components.AnalysisVariable;
import com.ralnoro.graphics.components.ClassificationVariable;
import com.ralnoro.graphics.components.Variable;
import com.ralnoro.util.Util;

import javax.swing.table.TableModel;

/**
 * The AreaBarChartTableDataModel describes the data to be displayed by
 * AreaBar components.
 * <p>
 *
 */
public class AreaBarChartTableDataModel extends AreaBarChartDataModel {

  /**
   * Instance variables
   */
  private TableModel model = null;
  /**
   * All variables start null. AreaBarChart.applyDataModel fills a null category, width or height
   * role from the table's column classes, and leaves a null column, row or subgroup role
   * unassigned.
   */
  private ClassificationVariable columnVariable = null;
  private ClassificationVariable rowVariable = null;
  private ClassificationVariable categoryVariable = null;
  private ClassificationVariable subgroupVariable = null;
  private AnalysisVariable heightVariable = null;
  private AnalysisVariable widthVariable = null;

  /**
   * Property names for beans support
   */
  private static final String MODEL = "model";

  /**
   * Apply properties from another model
   */
  public final void apply(AreaBarChartTableDataModel model) {
    // A null source is ignored. References are shared, not copied, so both models then point at
    // the same TableModel and variables.
    if (model == null) {
      return;
    }
    // Events are suppressed during the copy, and a single empty-named event is fired afterwards.
    disablePropertyChange();
    this.model = model.model;
    this.columnVariable = model.columnVariable;
    this.rowVariable = model.rowVariable;
    this.categoryVariable = model.categoryVariable;
    this.subgroupVariable = model.subgroupVariable;
    this.heightVariable = model.heightVariable;
    this.widthVariable = model.widthVariable;
    this.dataTipVariable = model.dataTipVariable;
    this.auxiliaryVariable = model.auxiliaryVariable;
    enablePropertyChange();
    firePropertyChange ("", null, this);
  }

  /**
   * Constructs a default, AreaBarChartTableDataModel.
   */
  public AreaBarChartTableDataModel() {
  }
  
  /**
   * Constructs an AreaBarChartTableDataModel from the TableModel
   * containing the data for the frequency.
   * <p>
   *
   * @param model the TableModel containing the AreaBarChart component's data.
   * @see javax.swing.table.TableModel
   */
  public AreaBarChartTableDataModel(TableModel model) {
    // Sets the field directly, so no property change is fired during construction.
    this();
    this.model = model;
  }

  /**
   * Sets the TableModel from which the AreaBarChartTableDataModel
   * gets its data.
   * <p>
   *
   * @param model the TableModel.
   * @see javax.swing.table.TableModel
   */
  public final void setModel(TableModel model) {
    // Null is allowed, and the chart then shows no data.
    TableModel oldValue = this.model;
    this.model = model;
    firePropertyChange (MODEL, oldValue, this.model);
  }
  
  /**
   * Gets the TableModel from which the AreaBarChartTableDataModel
   * gets its data.
   * <p>
   *
   * @return the TableModel containing the frequencies.
   * @see javax.swing.table.TableModel
   */
  public final TableModel getModel() {
    return this.model;
  }

 /**
  * Gets the classification variable used for forming columns.
  * @return the classification variable (ClassificationVariable)
  */
  public final ClassificationVariable getColumnVariable() {
    return this.columnVariable;
  }
  
 /**
  * Gets the classification variable used for forming rows.
  * @return the classification variable (ClassificationVariable)
  */
  public final ClassificationVariable getRowVariable() {
    return this.rowVariable;
  }
  
 /**
  * Gets the classification variable used for defining the axial categories of the bar chart.
  * @return the classification variable (ClassificationVariable)
  */
  public final ClassificationVariable getCategoryVariable() {
    return this.categoryVariable;
  }
  
 /**
  * Gets the classification variable used to divide the bars of the bar chart.
  * @return the classification variable (ClassificationVariable)
  */
  public final ClassificationVariable getSubgroupVariable() {
    return this.subgroupVariable;
  }

 /**
  * Gets the analysis variable used to determine the lengths of the bars.
  * @return the analysis variable (AnalysisVariable)
  */
  public final AnalysisVariable getHeightVariable() {
    return this.heightVariable;
  }

 /**
  * Gets the analysis variable used to determine the widths of the bars.
  * @return the analysis variable (AnalysisVariable)
  */
  public final AnalysisVariable getWidthVariable() {
    return this.widthVariable;
  }

  /**
   * Sets the classification variable used for forming columns.
   * @param variable a ClassificationVariable.
   */
   public final void setColumnVariable(ClassificationVariable variable) {
     // Null is allowed and leaves the column role unassigned. The same holds for the row and
     // subgroup setters below.
     ClassificationVariable oldVariable = this.columnVariable;
     this.columnVariable = variable;
     firePropertyChange ("columnVariable", oldVariable, columnVariable);
   }
  
   /**
   * Sets the classification variable used for forming rows.
   * @param variable a ClassificationVariable.
   */
   public final void setRowVariable(ClassificationVariable variable) {
     ClassificationVariable oldVariable = this.rowVariable;
     this.rowVariable = variable;
     firePropertyChange ("rowVariable", oldVariable, rowVariable);
   }
  
   /**
   * Sets the classification variable used for forming the categories of the bar chart.
   * @param variable a ClassificationVariable.
   */
   public final void setCategoryVariable(ClassificationVariable variable) {
     ClassificationVariable oldVariable = this.categoryVariable;
     this.categoryVariable = variable;
     firePropertyChange ("categoryVariable", oldVariable, categoryVariable);
   }
  
   /**
   * Sets the classification variable used to divide the bars of the bar chart.
   * @param variable a ClassificationVariable.
   */
   public final void setSubgroupVariable(ClassificationVariable variable) {
     ClassificationVariable oldVariable = this.subgroupVariable;
     this.subgroupVariable = variable;
     firePropertyChange ("subgroupVariable", oldVariable, subgroupVariable);
   }
  

   /**
   * Sets the analysis variable used to determine the lengths of the bars.
   * @param variable an AnalysisVariable.
   */
   public final void setHeightVariable(AnalysisVariable variable) {
     // Null is allowed and lets AreaBarChart pick the first suitable Number column, or fall back
     // to frequencies. The same holds for the width setter below.
     AnalysisVariable oldVariable = this.heightVariable;
     this.heightVariable = variable;
     firePropertyChange ("heightVariable", oldVariable, heightVariable);
   }
  
   /**
   * Sets the analysis variable used to determine the widths of the bars.
   * @param variable an AnalysisVariable.
   */
   public final void setWidthVariable(AnalysisVariable variable) {
     AnalysisVariable oldVariable = this.widthVariable;
     this.widthVariable = variable;
     firePropertyChange ("widthVariable", oldVariable, widthVariable);
   }
  
  /**
   * Compare two objects for equality
   */
  public boolean equals(Object obj) {
    if (this == obj) {
      return true;
    }
    // Requires exactly the same class, so a subclass instance is never equal to this one.
    if (obj == null || !(getClass().equals(obj.getClass()))) {
      return false;
    }
    AreaBarChartTableDataModel model = (AreaBarChartTableDataModel)obj;
    return
        this.model == model.model &&
        Util.equal(this.columnVariable, model.columnVariable) &&
        Util.equal(this.rowVariable, model.rowVariable) &&
        Util.equal(this.categoryVariable, model.categoryVariable) &&
        Util.equal(this.subgroupVariable, model.subgroupVariable) &&
        Util.equal(this.heightVariable, model.heightVariable)&&
        Util.equal(this.widthVariable, model.widthVariable)&&
        Util.equal(this.dataTipVariable, model.dataTipVariable)&&
        Util.equal(this.auxiliaryVariable, model.auxiliaryVariable)&&
        super.equals(model);
  }

  /**
   * Constant for each class, so the hash does not change when the model's properties change.
   */
  public int hashCode() {
    return getClass().getName().hashCode();
  }

  /**
   * Variables whose values are shown in the data tips and kept as auxiliary data; both start
   * null.
   */
  private Variable dataTipVariable = null;
  private Variable auxiliaryVariable = null;

 /**
  * Gets the variable whose values are shown in the data tips.
  * @return the variable (Variable)
  */
  public final Variable getDataTipVariable() {
    return this.dataTipVariable;
  }

   /**
   * Sets the variable whose values are shown in the data tips.
   * @param variable a Variable.
   */
   public final void setDataTipVariable(Variable variable) {
     Variable oldVariable = this.dataTipVariable;
     this.dataTipVariable = variable;
     firePropertyChange ("dataTipVariable", oldVariable, dataTipVariable);
   }

 /**
  * Gets the variable kept as auxiliary data.
  * @return the variable (Variable)
  */
  public final Variable getAuxiliaryVariable() {
    return this.auxiliaryVariable;
  }

   /**
   * Sets the variable kept as auxiliary data.
   * @param variable a Variable.
   */
   public final void setAuxiliaryVariable(Variable variable) {
     Variable oldVariable = this.auxiliaryVariable;
     this.auxiliaryVariable = variable;
     firePropertyChange ("auxiliaryVariable", oldVariable, auxiliaryVariable);
   }
}
