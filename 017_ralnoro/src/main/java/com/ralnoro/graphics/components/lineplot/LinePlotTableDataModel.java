/*
 * Holds the settings a line plot needs when its data comes from a Swing TableModel. These are the
 * table, a list selection model, classification variables for column, row, style and group, plot
 * variables for x, y and second y, and further variables for color, the top and bottom marker
 * labels and sorting. Each setter stores its value and fires a property change named after its
 * field, with the old and new values. apply copies another instance's table and variables in one
 * step. equals compares the table by identity and the variables with Util.equal, then defers to
 * the superclass.
 */
package com.ralnoro.graphics.components.lineplot;

import com.ralnoro.graphics.components.ClassificationVariable;
import com.ralnoro.graphics.components.PlotVariable;
import com.ralnoro.graphics.components.Variable;
import com.ralnoro.util.Util;

import javax.swing.DefaultListSelectionModel;
import javax.swing.ListSelectionModel;
import javax.swing.table.TableModel;

public class LinePlotTableDataModel extends LinePlotDataModel
{
  private TableModel model = null;
  /**
   * Starts as a DefaultListSelectionModel and stays non-null, since setSelectionModel refuses null
   * and apply leaves this field untouched.
   */
  private ListSelectionModel selectionModel = new DefaultListSelectionModel();
  
  private ClassificationVariable columnVariable;
  private ClassificationVariable rowVariable;
  private ClassificationVariable styleVariable;
  private ClassificationVariable groupVariable;
  private PlotVariable xVariable;
  private PlotVariable yVariable;
  private PlotVariable y2Variable;
  private Variable colorVariable;
  private Variable topMarkerLabelVariable;
  private Variable bottomMarkerLabelVariable;
  private Variable sortVariable;
  
  private static final String MODEL = "model";

  /**
   * Returns at once on null. The table reference and all eleven variable references are copied
   * straight into the fields between disablePropertyChange and enablePropertyChange. The change is
   * then announced once, with an empty property name, a null old value and this model as the new
   * value. The selection model is not copied, so this instance keeps its own.
   */
  public final void apply(LinePlotTableDataModel model)
  {
    if (model == null)
      return;

    disablePropertyChange();
    
    this.model = model.model;
    
    sortVariable = model.sortVariable;
    columnVariable = model.columnVariable;
    rowVariable = model.rowVariable;
    xVariable = model.xVariable;
    yVariable = model.yVariable;
    y2Variable = model.y2Variable;
    colorVariable = model.colorVariable;
    styleVariable = model.styleVariable;
    groupVariable = model.groupVariable;
    topMarkerLabelVariable = model.topMarkerLabelVariable;
    bottomMarkerLabelVariable = model.bottomMarkerLabelVariable;
    
    enablePropertyChange();
    
    firePropertyChange("", null, this);
  }
  
  public LinePlotTableDataModel() {}

  /**
   * The table is assigned directly, so construction fires no event, and every variable starts as
   * null.
   */
  public LinePlotTableDataModel(TableModel newModel)
  {
    this();
    model = newModel;
  }

  public final void setModel(TableModel newModel)
  {
    TableModel old = model;
    model = newModel;

    firePropertyChange(MODEL, old, newModel);
  }

  public final TableModel getModel()
  {
    return model;
  }

  /**
   * Null is refused with an IllegalArgumentException carrying the message from the components
   * package resources, so getSelectionModel never returns null.
   */
  public final void setSelectionModel(ListSelectionModel newModel)
  {
    if (newModel == null)
      throw new IllegalArgumentException(com.ralnoro.graphics.components.RB.getStringResource("nullInvalid.ex.txt"));

    ListSelectionModel old = selectionModel;
    selectionModel = newModel;

    firePropertyChange("selectionModel", old, selectionModel);    
  }

  public final ListSelectionModel getSelectionModel()
  {
    return selectionModel;
  }

  /**
   * Unlike the other setters, this setter and its getter are not final, so a subclass may override
   * them.
   */
  public void setSortVariable(Variable newOrderBy)
  {
    Variable oldOrderBy = sortVariable;
    
    sortVariable = newOrderBy;
    
    firePropertyChange("sortVariable", oldOrderBy, newOrderBy);
  }

  public Variable getSortVariable()
  {
    return sortVariable;
  }
  
  public final void setColumnVariable(ClassificationVariable newColumn)
  {
    // The getter is final and returns the field, so reading the old value through it is the same
    // as reading the field directly.
    ClassificationVariable oldColumn = getColumnVariable();
    
    columnVariable = newColumn;
    
    firePropertyChange("columnVariable", oldColumn, newColumn);
  }

  public final ClassificationVariable getColumnVariable()
  {
    return columnVariable;
  }

  public final void setRowVariable(ClassificationVariable newRow)
  {
    ClassificationVariable oldRow = getRowVariable();
    
    rowVariable = newRow;
    
    firePropertyChange("rowVariable", oldRow, newRow);
  }

  public final ClassificationVariable getRowVariable()
  {
    return rowVariable;
  }

  public final void setXVariable(PlotVariable newX)
  {
    PlotVariable oldX = getXVariable();
    
    xVariable = newX;
    
    firePropertyChange("xVariable", oldX, newX);
  }

  public final PlotVariable getXVariable()
  {
    return xVariable;
  }

  public final void setYVariable(PlotVariable newY)
  {
    PlotVariable oldY1 = getYVariable();
    
    yVariable = newY;
    
    firePropertyChange("yVariable", oldY1, newY);
  }

  public final PlotVariable getYVariable()
  {
    return yVariable;
  }

  public final void setY2Variable(PlotVariable newY)
  {
    PlotVariable oldY2 = getY2Variable();
    
    y2Variable = newY;
    
    firePropertyChange("y2Variable", oldY2, newY);
  }

  public final PlotVariable getY2Variable()
  {
    return y2Variable;
  }

  public final void setColorVariable(Variable newColor)
  {
    Variable oldColor = getColorVariable();
    
    colorVariable = newColor;
    
    firePropertyChange("colorVariable", oldColor, newColor);
  }

  public final Variable getColorVariable()
  {
    return colorVariable;
  }

  public final void setStyleVariable(ClassificationVariable newLineStyle)
  {
    ClassificationVariable oldLineStyle = getStyleVariable();
    styleVariable = newLineStyle;
    
    firePropertyChange("styleVariable", oldLineStyle, newLineStyle);
  }

  public final ClassificationVariable getStyleVariable()
  {
    return styleVariable;
  }

  public final void setGroupVariable(ClassificationVariable newGroup)
  {
    ClassificationVariable oldGroup = getGroupVariable();
    
    groupVariable = newGroup;
    
    firePropertyChange("groupVariable", oldGroup, newGroup);
  }

  public final ClassificationVariable getGroupVariable()
  {
    return groupVariable;
  }

  public final void setTopMarkerLabelVariable(Variable newVariable)
  {
    Variable oldVariable = getTopMarkerLabelVariable();
    
    topMarkerLabelVariable = newVariable;
    
    // The new value is read back through the final getter, which yields newVariable itself.
    firePropertyChange("topMarkerLabelVariable", oldVariable, getTopMarkerLabelVariable());
  }

  public final Variable getTopMarkerLabelVariable()
  {
    return topMarkerLabelVariable;
  }

  public final void setBottomMarkerLabelVariable(Variable newVariable)
  {
    Variable oldVariable = getBottomMarkerLabelVariable();
    
    bottomMarkerLabelVariable = newVariable;
    
    firePropertyChange("bottomMarkerLabelVariable", oldVariable, getBottomMarkerLabelVariable());
  }

  public final Variable getBottomMarkerLabelVariable()
  {
    return bottomMarkerLabelVariable;
  }

  /**
   * The table models must be the same object, not merely equal, and a different table returns
   * false before any variable is compared. The selection model takes no part in equality here.
   */
  public boolean equals(Object obj)
  {
    if (this == obj)
      return true;

    if ((obj == null) || (!((getClass()).equals(obj.getClass())))) 
      return false;

    LinePlotTableDataModel dmObj = (LinePlotTableDataModel)obj;

    if (model != dmObj.model)
    {
      return false;
    }

    return (Util.equal(sortVariable, dmObj.sortVariable) &&
            Util.equal(columnVariable, dmObj.columnVariable) &&
            Util.equal(rowVariable, dmObj.rowVariable) &&
            Util.equal(xVariable, dmObj.xVariable) &&
            Util.equal(yVariable, dmObj.yVariable) &&
            Util.equal(y2Variable, dmObj.y2Variable) &&
            Util.equal(groupVariable, dmObj.groupVariable) &&
            Util.equal(styleVariable, dmObj.styleVariable) &&
            Util.equal(colorVariable, dmObj.colorVariable) &&
            Util.equal(topMarkerLabelVariable, dmObj.topMarkerLabelVariable) &&
            Util.equal(bottomMarkerLabelVariable, dmObj.bottomMarkerLabelVariable) &&
            super.equals(dmObj));
  }

  /**
   * All instances of a class share the class-name hash, which agrees with equals because equals
   * rejects objects of a different class.
   */
  public int hashCode()
  {
    return (getClass().getName().hashCode());
  }

}
