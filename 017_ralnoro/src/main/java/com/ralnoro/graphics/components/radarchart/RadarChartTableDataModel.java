package com.ralnoro.graphics.components.radarchart;

import com.ralnoro.graphics.components.AnalysisVariable;
import com.ralnoro.graphics.components.ClassificationVariable;
import com.ralnoro.graphics.components.Variable;
import com.ralnoro.util.Util;

import javax.swing.table.TableModel;

/**
 * Model for RadarChart - extracts data to be used for RadarChart.
 * <p>
 * The RadarChart requires axis data and a data set to be applied to
 * the column axis and row axis.
 *
 * @see RadarChartModel
 */
public class RadarChartTableDataModel extends RadarChartDataModel
{
  private TableModel model;
  private ClassificationVariable columnVariable;
  private ClassificationVariable rowVariable;
  private ClassificationVariable categoryVariable;
  private ClassificationVariable subgroupVariable;
  private AnalysisVariable responseVariable;

  /**
    * copy all fields from another model to this one
    * @param source model from which fields are copied
    */
   public final void apply( RadarChartTableDataModel source) {
      // A null source is a no-op with no event.
      if(source==null) return ;
      // Events are off while the eight fields are copied, so listeners get one combined
      // notification.
      this.disablePropertyChange() ;
      // References are copied, not the objects, so both models then share the table and the
      // variable objects.
      this.model = source.model ;
      this.columnVariable = source.columnVariable ;
      this.rowVariable = source.rowVariable ;
      this.categoryVariable = source.categoryVariable ;
      this.subgroupVariable = source.subgroupVariable ;
      this.responseVariable = source.responseVariable ;
      this.dataTipVariable = source.dataTipVariable ;
      this.auxiliaryVariable = source.auxiliaryVariable ;
      this.enablePropertyChange() ;
      // Sent after events are re-enabled. The empty property name signals that every property may
      // have changed.
      this.firePropertyChange( "", null, this) ;
    }

  /**
   * Creates an empty RadarChartTableDataModel.
   */
  public RadarChartTableDataModel()
  {
  }


  /**
   * Creates a RadarChartTableDataModel from the supplied model.
   *
   * @param model the TableModel.
   */
  public RadarChartTableDataModel(TableModel model)
  {
    // Chained through this() so the no-argument constructor's setup also runs here.
    this();
    this.model = model;
  }

  /**
   * Sets the model for this radar chart data model.
   *
   * @param model the model for this radar chart data model
   */
  public void setModel(TableModel model)
  {
    TableModel old = this.model;
    // Null is accepted and clears the table.
    this.model = model;
    firePropertyChange("model", old, this.model);
  }


  /**
   * gets the model for the radar chart data model.
   *
   * @return the model for this radar chart data model
   */
  public TableModel getModel()
  {
    return model;
  }

  /**
   * get the currently set column classification variable
   * @return the column variable
   */
  public ClassificationVariable getColumnVariable()
  {
    return columnVariable;
  }

  /**
   * get the currently set row classification variable
   * @return the row variable
   */
  public ClassificationVariable getRowVariable()
  {
    return rowVariable;
  }

  /**
   * get the currently set category classification variable
   * @return the category variable
   */
  public ClassificationVariable getCategoryVariable()
  {
    return categoryVariable;
  }

  /**
   * get the currently set subgroup classification variable
   * @return the subgroup variable
   */
  public ClassificationVariable getSubgroupVariable()
  {
    return subgroupVariable;
  }

  /**
   * get the currently set response variable
   * @return the response variable
   */
  public AnalysisVariable getResponseVariable()
  {
    return responseVariable;
  }


  /**
   * set column classification variable
   * @param variable reference to column variable
   */
  public void setColumnVariable( ClassificationVariable variable)
  {
    ClassificationVariable old = getColumnVariable();
    // Null is accepted, so every variable getter may return null.
    this.columnVariable = variable;
    firePropertyChange( "columnVariable", old, getColumnVariable());
  }

  /**
   * set row classification variable
   * @param variable reference to row variable
   */
  public void setRowVariable( ClassificationVariable variable)
  {
    ClassificationVariable old = getRowVariable();
    this.rowVariable = variable;
    firePropertyChange( "rowVariable", old, getRowVariable());
  }

  /**
   * set category classification variable
   * @param variable reference to category variable
   */
  public void setCategoryVariable( ClassificationVariable variable)
  {
    ClassificationVariable old = getCategoryVariable();
    this.categoryVariable = variable;
    firePropertyChange( "categoryVariable", old, getCategoryVariable());
  }

  /**
   * set subgroup classification variable
   * @param variable reference to subgroup variable
   */
  public void setSubgroupVariable( ClassificationVariable variable)
  {
    ClassificationVariable old = getSubgroupVariable();
    this.subgroupVariable = variable;
    firePropertyChange( "subgroupVariable", old, getSubgroupVariable());
  }

  /**
   * set response variable
   * @param variable reference to response variable
   */
  public void setResponseVariable( AnalysisVariable variable)
  {
    AnalysisVariable old = getResponseVariable();
    this.responseVariable = variable;
    firePropertyChange( "responseVariable", old, getResponseVariable());
  }

  /**
   * compare RadarChartTableDataModels for equality
   * @param obj other RadarChartTableDataModel model
   * @return true if equivalent to other RadarChartTableDataModel
   */
  public boolean equals( Object obj)
  {
    boolean result = false;
    if ( this == obj)
    {
      result = true;
    }
    else if ( obj != null && this.getClass().equals( obj.getClass()))
    {
      RadarChartTableDataModel dm = (RadarChartTableDataModel) obj;
      // The table is compared by identity. The variables go through Util.equal, so equal variable
      // objects need not be the same instance.
      result = (this.model == dm.model)
               && Util.equal( columnVariable, dm.columnVariable)
               && Util.equal( rowVariable, dm.rowVariable)
               && Util.equal( categoryVariable, dm.categoryVariable)
               && Util.equal( subgroupVariable, dm.subgroupVariable)
               && Util.equal( responseVariable, dm.responseVariable)
               && Util.equal( dataTipVariable, dm.dataTipVariable)
               && Util.equal( auxiliaryVariable, dm.auxiliaryVariable)
               && super.equals( dm);
    }

    return result;
  }

  /**
   * Returns a hashcode value for this data model.
   */
  public int hashCode()
  {
    // Equal instances always share a class, so this per-class hash stays consistent with equals.
    // It does not change when fields change.
    return this.getClass().getName().hashCode();
  }

  private static final String MODEL = "model";

  private Variable dataTipVariable;
  private Variable auxiliaryVariable;

  /**
   * return the variable whose values are shown in the data tips
   * @return data tip variable
   */
  public Variable getDataTipVariable()
  {
    return dataTipVariable;
  }

  /**
   * set the variable whose values are shown in the data tips
   * @param variable reference to data tip variable
   */
  public void setDataTipVariable( Variable variable)
  {
    Variable old = getDataTipVariable();
    this.dataTipVariable = variable;
    firePropertyChange( "dataTipVariable", old, getDataTipVariable());
  }

  /**
   * return the variable kept as auxiliary data
   * @return auxiliary variable
   */
  public Variable getAuxiliaryVariable()
  {
    return auxiliaryVariable;
  }

  /**
   * set the variable kept as auxiliary data
   * @param variable reference to auxiliary variable
   */
  public void setAuxiliaryVariable( Variable variable)
  {
    Variable old = getAuxiliaryVariable();
    this.auxiliaryVariable = variable;
    firePropertyChange( "auxiliaryVariable", old, getAuxiliaryVariable());
  }
}
