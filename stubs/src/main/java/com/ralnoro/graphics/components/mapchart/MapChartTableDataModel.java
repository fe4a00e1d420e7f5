package com.ralnoro.graphics.components.mapchart;

import com.ralnoro.graphics.components.AnalysisVariable;
import com.ralnoro.graphics.components.ClassificationVariable;
import com.ralnoro.graphics.components.DataModel;
import com.ralnoro.graphics.components.Variable;

import javax.swing.table.TableModel;

/**
 * Stand-in for the graphics library's map chart table data (not available): the table of values
 * by region id (identification variable) with the measure that colours a region, and the regions'
 * outlines.
 */
public class MapChartTableDataModel extends DataModel {

  private TableModel model;
  private SpatialDataModel spatialDataModel;
  private ClassificationVariable identificationVariable;
  private AnalysisVariable colorVariable;
  private ClassificationVariable rowVariable;
  private ClassificationVariable columnVariable;
  private Variable dataTipVariable;
  private Variable auxiliaryVariable;

  public MapChartTableDataModel(TableModel model, SpatialDataModel spatialDataModel) {
    this.model = model;
    this.spatialDataModel = spatialDataModel;
  }

  public TableModel getModel() { return model; }
  public void setModel(TableModel model) { this.model = model; }
  public SpatialDataModel getSpatialDataModel() { return spatialDataModel; }
  public void setSpatialDataModel(SpatialDataModel m) { spatialDataModel = m; }
  public ClassificationVariable getIdentificationVariable() { return identificationVariable; }
  public void setIdentificationVariable(ClassificationVariable v) { identificationVariable = v; }
  public AnalysisVariable getColorVariable() { return colorVariable; }
  public void setColorVariable(AnalysisVariable v) { colorVariable = v; }
  public ClassificationVariable getRowVariable() { return rowVariable; }
  public void setRowVariable(ClassificationVariable v) { rowVariable = v; }
  public ClassificationVariable getColumnVariable() { return columnVariable; }
  public void setColumnVariable(ClassificationVariable v) { columnVariable = v; }
  public Variable getDataTipVariable() { return dataTipVariable; }
  public void setDataTipVariable(Variable v) { dataTipVariable = v; }
  public Variable getAuxiliaryVariable() { return auxiliaryVariable; }
  public void setAuxiliaryVariable(Variable v) { auxiliaryVariable = v; }
}
