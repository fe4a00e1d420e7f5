package com.ralnoro.graphics.components.scatterplot;

import com.ralnoro.graphics.components.ClassificationVariable;
import com.ralnoro.graphics.components.PlotVariable;
import com.ralnoro.graphics.components.Variable;
import com.ralnoro.util.Util;

import javax.swing.DefaultListSelectionModel;
import javax.swing.ListSelectionModel;
import javax.swing.table.TableModel;

/**
 * Scatter plot data model backed by a Swing TableModel; each property setter fires a change named
 * after its field, carrying the old and new values.
 */
public class ScatterPlotTableDataModel extends ScatterPlotDataModel
{
  private TableModel model;

  /**
   * Starts non-null and the setter rejects null, so getSelectionModel never returns null.
   */
  private ListSelectionModel selectionModel = new DefaultListSelectionModel();

  /**
   * Column and row, like shape and group, are restricted to ClassificationVariable.
   */
  private ClassificationVariable columnVariable;

  private ClassificationVariable rowVariable;

  /**
   * X, Y and Y2 accept only PlotVariable, while color, size, sort and marker labels take any
   * Variable.
   */
  private PlotVariable xVariable;

  private PlotVariable yVariable;

  private PlotVariable y2Variable;

  private Variable colorVariable;

  private static final String MODEL = "model";

  /**
   * Copies the settings of the given model into this one, firing a single change event.
   */
  public final void apply(final ScatterPlotTableDataModel source)
  {
    // A null source leaves this model unchanged and fires nothing.
    if( source == null )
      return;

    // Change firing is switched off while fields are copied and switched back on before the
    // summary event below, so that event is fired only after re-enabling.
    disablePropertyChange();

    // References are shared, not copied: this model and the source then point to the same table
    // model and variable objects.
    model = source.model;

    sortVariable = source.sortVariable;

    columnVariable = source.columnVariable;
    rowVariable = source.rowVariable;

    xVariable = source.xVariable;
    yVariable = source.yVariable;
    y2Variable = source.y2Variable;

    colorVariable = source.colorVariable;

    shapeVariable = source.shapeVariable;
    sizeVariable = source.sizeVariable;

    groupVariable = source.groupVariable;

    topMarkerLabelVariable    = source.topMarkerLabelVariable;
    bottomMarkerLabelVariable = source.bottomMarkerLabelVariable;

    enablePropertyChange();

    // Listeners receive one event with an empty property name, a null old value and this model as
    // the new value, instead of one per field.
    firePropertyChange( "", null, this );
  }

  /**
   * Creates a <code>ScatterPlotTableDataModel</code> instance.
   */
  public ScatterPlotTableDataModel()
  {

  }

  /**
   * Creates a <code>ScatterPlotTableDataModel</code> instance.
   *
   * @param newModel a <code>javax.swing.table.TableModel</code> value
   */
  public ScatterPlotTableDataModel(final TableModel newModel)
  {
    // The no-arg constructor sets nothing beyond field initializers, so the default selection
    // model is already in place.
    this();
    // Assigned directly rather than through setModel, so constructing fires no property change.
    model = newModel;
  }

  /**
   * Set the <code>javax.swing.table.TableModel</code> for this data model.
   *
   * @param newModel a <code>javax.swing.table.TableModel</code> value
   */
  public final void setModel( final TableModel newModel)
  {
    // No null check: a null table model is accepted, unlike the selection model.
    final TableModel oldModel = model;
    model = newModel;
    firePropertyChange( MODEL, oldModel, newModel );
  }

  /**
   * Get the <code>javax.swing.table.TableModel</code> for this data model.
   *
   * @return a <code>javax.swing.table.TableModel</code> value
   */
  public final TableModel getModel()
  {
    return model;
  }

  /**
   * Sets the selection model; <code>null</code> is rejected.
   *
   * @param newSelectionModel a <code>ListSelectionModel</code> value
   */
  public final void setSelectionModel(final ListSelectionModel newSelectionModel )
  {
    if( newSelectionModel == null )
      throw new IllegalArgumentException(com.ralnoro.graphics.components.RB.getStringResource("nullInvalid.ex.txt"));

    final ListSelectionModel oldSelectionModel = selectionModel;
    selectionModel = newSelectionModel;
    firePropertyChange( "selectionModel", oldSelectionModel, selectionModel );
  }

  /**
   * Returns the selection model.
   *
   * @return a <code>ListSelectionModel</code> value
   */
  public final ListSelectionModel getSelectionModel()
  {
    return selectionModel;
  }

  private Variable sortVariable;

  /**
   * Unlike the other setters this one is not final, so subclasses may override how the sort
   * variable is stored or reported.
   */
  public void setSortVariable(Variable newSortVariable)
  {
    final Variable oldSortVariable = sortVariable;
    sortVariable = newSortVariable;
    firePropertyChange("sortVariable",oldSortVariable,sortVariable);
  }

  public Variable getSortVariable()
  {
    return sortVariable;
  }

  /**
   * Sets the column classification variable.
   *
   * @param newColumnVariable a <code>ClassificationVariable</code> value
   */
  public final void setColumnVariable(ClassificationVariable newColumnVariable)
  {
    // The getter is final, so reading through it gives exactly the field value.
    ClassificationVariable oldColumnVariable = getColumnVariable();
    columnVariable = newColumnVariable;
    firePropertyChange("columnVariable",oldColumnVariable,newColumnVariable);
  }

  /**
   * Returns the column classification variable.
   *
   * @return a <code>ClassificationVariable</code> value
   */
  public final ClassificationVariable getColumnVariable()
  {
    return columnVariable;
  }

  /**
   * Sets the row classification variable.
   *
   * @param newRowVariable a <code>ClassificationVariable</code> value
   */
  public final void setRowVariable(ClassificationVariable newRowVariable)
  {
    ClassificationVariable oldRowVariable = getRowVariable();
    rowVariable = newRowVariable;
    firePropertyChange("rowVariable",oldRowVariable,newRowVariable);
  }

  /**
   * Returns the row classification variable.
   *
   * @return a <code>ClassificationVariable</code> value
   */
  public final ClassificationVariable getRowVariable()
  {
    return rowVariable;
  }

  /**
   * Sets the X plot variable.
   *
   * @param newXVariable a <code>PlotVariable</code> value
   */
  public final void setXVariable(PlotVariable newXVariable)
  {
    PlotVariable oldXVariable = getXVariable();
    xVariable = newXVariable;
    firePropertyChange("xVariable",oldXVariable,newXVariable);
  }

  /**
   * Returns the X plot variable.
   *
   * @return a <code>PlotVariable</code> value
   */
  public final PlotVariable getXVariable()
  {
    return xVariable;
  }

  /**
   * Sets the Y plot variable.
   *
   * @param newYVariable a <code>PlotVariable</code> value
   */
  public final void setYVariable(PlotVariable newYVariable)
  {
    PlotVariable oldYVariable = getYVariable();
    yVariable = newYVariable;
    firePropertyChange("yVariable",oldYVariable,newYVariable);
  }

  /**
   * Returns the Y plot variable.
   *
   * @return a <code>PlotVariable</code> value
   */
  public final PlotVariable getYVariable()
  {
    return yVariable;
  }

  /**
   * Sets the Y2 plot variable.
   *
   * @param newY2Variable a <code>PlotVariable</code> value
   */
  public final void setY2Variable(PlotVariable newY2Variable)
  {
    PlotVariable oldY2Variable = getY2Variable();
    y2Variable = newY2Variable;
    firePropertyChange("y2Variable",oldY2Variable,newY2Variable);
  }

  /**
   * Returns the Y2 plot variable.
   *
   * @return a <code>PlotVariable</code> value
   */
  public final PlotVariable getY2Variable()
  {
    return y2Variable;
  }

  /**
   * Sets the color variable.
   *
   * @param newColorVariable a <code>Variable</code> value
   */
  public final void setColorVariable(Variable newColorVariable)
  {
    Variable oldColorVariable = getColorVariable();
    colorVariable = newColorVariable;
    // The new value is read back through the final getter, which returns the field just assigned.
    firePropertyChange("colorVariable",oldColorVariable,getColorVariable());
  }

  /**
   * Returns the color variable.
   *
   * @return a <code>Variable</code> value
   */
  public final Variable getColorVariable()
  {
    return colorVariable;
  }

  private ClassificationVariable shapeVariable;

  public final void setShapeVariable(ClassificationVariable newShapeVariable)
  {
    ClassificationVariable oldShapeVariable = getShapeVariable();
    shapeVariable = newShapeVariable;
    firePropertyChange("shapeVariable",oldShapeVariable,getShapeVariable());
  }

  public final ClassificationVariable getShapeVariable()
  {
    return shapeVariable;
  }

  private Variable sizeVariable;

  /**
   * Sets the size variable.
   *
   * @param newSizeVariable a <code>Variable</code> value
   */
  public final void setSizeVariable(final Variable newSizeVariable)
  {
    Variable oldSizeVariable = getSizeVariable();
    sizeVariable = newSizeVariable;
    firePropertyChange("sizeVariable",oldSizeVariable,getSizeVariable());
  }

  /**
   * Returns the size variable.
   *
   * @return a <code>Variable</code> value
   */
  public final Variable getSizeVariable()
  {
    return sizeVariable;
  }

  private ClassificationVariable groupVariable;

  /**
   * Sets the group classification variable.
   *
   * @param newGroupVariable a <code>ClassificationVariable</code> value
   */
  public final void setGroupVariable(ClassificationVariable newGroupVariable)
  {
    ClassificationVariable oldGroupVariable = getGroupVariable();
    groupVariable = newGroupVariable;
    firePropertyChange("groupVariable",oldGroupVariable,getGroupVariable());
  }

  /**
   * Returns the group classification variable.
   *
   * @return a <code>ClassificationVariable</code> value
   */
  public final ClassificationVariable getGroupVariable()
  {
    return groupVariable;
  }

  private Variable topMarkerLabelVariable;

  /**
   * Sets the variable used for the top marker labels.
   *
   * @param newTopMarkerLabelVariable a <code>Variable</code> value
   */
  public final void setTopMarkerLabelVariable(Variable newTopMarkerLabelVariable)
  {
    Variable oldTopMarkerLabelVariable = getTopMarkerLabelVariable();
    topMarkerLabelVariable = newTopMarkerLabelVariable;
    firePropertyChange("topMarkerLabelVariable",oldTopMarkerLabelVariable,getTopMarkerLabelVariable());
  }

  /**
   * Returns the variable used for the top marker labels.
   *
   * @return a <code>Variable</code> value
   */
  public final Variable getTopMarkerLabelVariable()
  {
    return topMarkerLabelVariable;
  }

  private Variable bottomMarkerLabelVariable;

  /**
   * Sets the variable used for the bottom marker labels.
   *
   * @param newBottomMarkerLabelVariable a <code>Variable</code> value
   */
  public final void setBottomMarkerLabelVariable(Variable newBottomMarkerLabelVariable)
  {
    Variable oldBottomMarkerLabelVariable = getBottomMarkerLabelVariable();
    bottomMarkerLabelVariable = newBottomMarkerLabelVariable;
    firePropertyChange("bottomMarkerLabelVariable",oldBottomMarkerLabelVariable,getBottomMarkerLabelVariable());
  }

  /**
   * Returns the variable used for the bottom marker labels.
   *
   * @return a <code>Variable</code> value
   */
  public final Variable getBottomMarkerLabelVariable()
  {
    return bottomMarkerLabelVariable;
  }

  public boolean equals(final Object o )
  {
    if (this == o)
      return true;
    else if( ( o != null ) && getClass().equals( o.getClass() ) )
    {
      // Only an exact class match qualifies, so a subclass instance never equals a base instance
      // and equals stays symmetric.
      final ScatterPlotTableDataModel model = (ScatterPlotTableDataModel)o;

      // The table model is compared by identity and each variable by value through Util.equal;
      // superclass state must match too.
      return ( this.model == model.model ) &&
        Util.equal( sortVariable, model.sortVariable ) &&
        Util.equal( columnVariable, model.columnVariable ) &&
        Util.equal( rowVariable, model.rowVariable ) &&
        Util.equal( xVariable, model.xVariable ) &&
        Util.equal( yVariable, model.yVariable ) &&
        Util.equal( y2Variable, model.y2Variable ) &&
        Util.equal( groupVariable, model.groupVariable ) &&
        Util.equal( shapeVariable, model.shapeVariable ) &&
        Util.equal( sizeVariable, model.sizeVariable ) &&
        Util.equal( colorVariable, model.colorVariable ) &&
        Util.equal( topMarkerLabelVariable, model.topMarkerLabelVariable ) &&
        Util.equal( bottomMarkerLabelVariable, model.bottomMarkerLabelVariable ) &&
        super.equals( model );
    }

    return false;
  }

  public int hashCode()
  {
    // The hash depends only on the class name, so it stays constant while setters mutate fields
    // and agrees with equals, which demands identical classes.
    return getClass().getName().hashCode();
  }
}
