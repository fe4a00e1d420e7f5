package com.ralnoro.graphics.components.spectrumplot;

import com.ralnoro.graphics.components.AnalysisVariable;
import com.ralnoro.graphics.components.ClassificationVariable;
import com.ralnoro.graphics.components.Variable;
import com.ralnoro.util.Util;

import javax.swing.table.TableModel;

/**
 * SpectrumPlotTableDataModel is the SpectrumPlotDataModel of an table data model.
 * 
 */
public class SpectrumPlotTableDataModel extends SpectrumPlotDataModel {

  /**
   * Copies the contents of a source model to this model
   * 
   * @param source the source model
   */
  public final void apply(SpectrumPlotTableDataModel source) {
    // A null source is ignored and no event fires.
    if (source == null) {
      return;
    }
    // Events are held back while fields are copied. A single event with an empty name follows.
    disablePropertyChange();
    // All values are taken by reference, so both models then share the same table model and
    // variable objects.
    model = source.model;
    columnVariable = source.columnVariable;
    rowVariable = source.rowVariable;
    xVariable = source.xVariable;
    yVariable = source.yVariable;
    colorVariable = source.colorVariable;
    probeVariable = source.probeVariable;
    enablePropertyChange();
    firePropertyChange("", null, this);
  }

  /**
   * Constructor without a table model
   */
  public SpectrumPlotTableDataModel() {
  }

  /**
   * Constructor with a table model
   */
  public SpectrumPlotTableDataModel(TableModel model) {
    // Assigns the table model directly, so construction fires no change event.
    this();
    this.model = model;
  }
  /**
   * The table model
   */
  private TableModel model;
  private static final String MODEL = "model";

  /**
   * Null is accepted and clears the table model.
   */
  public final void setModel(TableModel model) {
    TableModel prev = this.model;
    this.model = model;
    firePropertyChange(MODEL, prev, this.model);
  }

  /**
   * Returns the table model of this SpectrumPlotTableDataModel
   * 
   * @return The table model
   */
  public final TableModel getModel() {
    return model;
  }
  /**
   * A column axis classification variable
   */
  private ClassificationVariable columnVariable;

  public final void setColumnVariable(ClassificationVariable variable) {
    ClassificationVariable prev = getColumnVariable();
    this.columnVariable = variable;
    firePropertyChange("columnVariable", prev, getColumnVariable());
  }

  public final ClassificationVariable getColumnVariable() {
    return columnVariable;
  }
  /**
   * An row axis classification variable
   */
  private ClassificationVariable rowVariable;

  public final void setRowVariable(ClassificationVariable variable) {
    ClassificationVariable prev = getRowVariable();
    this.rowVariable = variable;
    firePropertyChange("rowVariable", prev, getRowVariable());
  }

  public final ClassificationVariable getRowVariable() {
    return rowVariable;
  }
  /**
   * the X Variable
   */
  private ClassificationVariable xVariable;

  public final void setXVariable(ClassificationVariable variable) {
    ClassificationVariable prev = getXVariable();
    this.xVariable = variable;
    firePropertyChange("xVariable", prev, getXVariable());
  }

  public final ClassificationVariable getXVariable() {
    return xVariable;
  }
  /**
   * Specifies the Y Classification variable for this class
   */
  private ClassificationVariable yVariable;

  /**
   * Set the Y classification variable for this SpectrumPlot.
   * 
   * @param variable a classification variable
   */
  public final void setYVariable(ClassificationVariable variable) {
    ClassificationVariable prev = getYVariable();
    this.yVariable = variable;
    firePropertyChange("yVariable", prev, getYVariable());
  }

  public final ClassificationVariable getYVariable() {
    return this.yVariable;
  }
  /**
   * Specifies the variable used to determine the color
   */
  private AnalysisVariable colorVariable;

  public final void setColorVariable(AnalysisVariable variable) {
    AnalysisVariable prev = this.getColorVariable();
    this.colorVariable = variable;
    firePropertyChange("colorVariable", prev, this.getColorVariable());
  }

  public final AnalysisVariable getColorVariable() {
    return this.colorVariable;
  }

  /*
   * Variable used for HitTesting and probes
   */
  private Variable probeVariable;

  /**
   * Null is accepted and clears the probe variable.
   */
  public final void setProbeVariable(Variable v) {
    Variable prev = this.getProbeVariable();
    this.probeVariable = v;
    firePropertyChange("probeVariable", prev, this.getProbeVariable());
  }

  public final Variable getProbeVariable() {
    return this.probeVariable;
  }

  // <editor-fold defaultstate="collapsed" desc="public methods">
  /**
   * equals method checking the properties of this class as well as the superclass properties.
   * 
   * @param object, the object to compare
   * @return true if the objects are equals false otherwise
   */
  @Override
  public boolean equals(Object object) {
    if (this == object) {
      return true;
    }
    // Only instances of exactly this class can be equal.
    if ((object == null) || !getClass().equals(object.getClass())) {
      return false;
    }
    SpectrumPlotTableDataModel compareTo = (SpectrumPlotTableDataModel) object;
    // The table model is compared by identity, while the variables are compared through
    // Util.equal.
    if (!(model == compareTo.model) || !(Util.equal(columnVariable, compareTo.columnVariable))
        || !(Util.equal(rowVariable, compareTo.rowVariable)) || !(Util.equal(xVariable, compareTo.xVariable))
        || !(Util.equal(yVariable, compareTo.yVariable)) || !(Util.equal(colorVariable, compareTo.colorVariable)))
      return false;

    return super.equals(object);
  }

  /**
   * hashCode method
   * 
   * @return the hashcode of this class
   */
  @Override
  public int hashCode() {
    // Same hash for every instance of the class, which stays consistent with equals.
    return getClass().getName().hashCode();
  }
  // </editor-fold> 
}
