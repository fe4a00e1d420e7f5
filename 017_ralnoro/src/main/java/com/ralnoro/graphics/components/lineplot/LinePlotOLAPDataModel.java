/*
 * Holds the settings a line plot needs when its data comes from an OLAPDataSetInterface: three
 * on/off flags, the data set, a Swing list selection model and the x, y and second y variables.
 * Each setter stores its value and then fires a property change named after its field, with the
 * old and new values. apply copies every field declared here from another instance and fires one
 * change with an empty name. Equality checks the data set and selection model by identity,
 * compares the variables with Util.equal and then defers to the superclass.
 */
package com.ralnoro.graphics.components.lineplot;

import com.ralnoro.graphics.components.Variable;
import com.ralnoro.storage.olap.OLAPDataSetInterface;
import com.ralnoro.util.Util;

import javax.swing.DefaultListSelectionModel;
import javax.swing.ListSelectionModel;

public class LinePlotOLAPDataModel extends LinePlotDataModel
{
  /**
   * Grouping and the top marker label start on and pairing starts off; the two-argument
   * constructor can override grouping.
   */
  private boolean groupEnabled = true;
  private boolean topMarkerLabelEnabled = true;
  private boolean pairingEnabled = false;
  private OLAPDataSetInterface model = null;
  /**
   * Starts as a fresh DefaultListSelectionModel and stays non-null, because setSelectionModel
   * rejects null and apply only copies another instance's value, which is non-null under the same
   * rules.
   */
  private ListSelectionModel selectionModel = new DefaultListSelectionModel();

  private static final String MODEL = "model";
  
  private Variable xVariable;
  private Variable yVariable;
  private Variable y2Variable;
  
  /**
   * A null argument is ignored and no event is fired. The selection model and data set are copied
   * by reference, so both instances then share the same objects. Fields are assigned directly
   * rather than through the setters, so only the single empty-named event at the end is fired.
   */
  public final void apply(LinePlotOLAPDataModel model)
  {
    if (model == null)
      return;
    groupEnabled = model.groupEnabled;
    topMarkerLabelEnabled = model.topMarkerLabelEnabled;
    pairingEnabled = model.pairingEnabled;
    
    xVariable = model.xVariable;
    yVariable = model.yVariable;
    y2Variable = model.y2Variable;
    
    selectionModel = model.selectionModel;
    this.model = model.model;
    
    firePropertyChange("", null, this);
  }

  public boolean equals(Object obj)
  {
    if (this == obj)
      return true;

    if ((obj == null) || (!((getClass()).equals(obj.getClass())))) 
      return false;

    LinePlotOLAPDataModel dmObj = (LinePlotOLAPDataModel)obj;

    return ((model == dmObj.model) &&
            (groupEnabled == dmObj.groupEnabled) &&
            (topMarkerLabelEnabled == dmObj.topMarkerLabelEnabled) &&
            (pairingEnabled == dmObj.pairingEnabled) &&
            (selectionModel == dmObj.selectionModel) &&
            Util.equal(xVariable, dmObj.xVariable) &&
            Util.equal(yVariable, dmObj.yVariable) &&
            Util.equal(y2Variable, dmObj.y2Variable) &&
            super.equals(dmObj));
  }

  /**
   * Every instance of a given class returns the same hash. This stays consistent with equals
   * because equals also requires the same class; hash-based collections then rely on equals to
   * tell instances apart.
   */
  public int hashCode()
  {
    return (getClass().getName().hashCode());
  }


  public LinePlotOLAPDataModel() {}

  /**
   * The data set is assigned directly, so construction fires no property change event.
   */
  public LinePlotOLAPDataModel(OLAPDataSetInterface newModel)
  {
    this();
    model = newModel;
  }

  public LinePlotOLAPDataModel(OLAPDataSetInterface model, boolean isGroupingEnabled)
  {
    this(model);
    groupEnabled = isGroupingEnabled;
  }

  public final void setGroupEnabled(boolean b)
  {
    boolean old = groupEnabled;
    groupEnabled = b;

    firePropertyChange("groupEnabled", old, groupEnabled);    
  }

  public final boolean isGroupEnabled()
  {
    return groupEnabled;
  }

  public final void setTopMarkerLabelEnabled(boolean b)
  {
    boolean old = topMarkerLabelEnabled;
    topMarkerLabelEnabled = b;

    firePropertyChange("topMarkerLabelEnabled", old, topMarkerLabelEnabled);    
  }

  public final boolean isTopMarkerLabelEnabled()
  {
    return topMarkerLabelEnabled;
  }

  public final void setPairingEnabled(boolean b)
  {
    boolean old = pairingEnabled;
    pairingEnabled = b;

    firePropertyChange("pairingEnabled", old, pairingEnabled);    
  }

  public final boolean isPairingEnabled()
  {
    return pairingEnabled;
  }

  public final void setModel(OLAPDataSetInterface newModel)
  {
    OLAPDataSetInterface old = model;
    model = newModel;

    firePropertyChange(MODEL, old, newModel);
  }

  public final OLAPDataSetInterface getModel()
  {
    return(model);
  }

  /**
   * Null is refused with an IllegalArgumentException whose message comes from the components
   * package resources, which keeps the selection model non-null.
   */
  public final void setSelectionModel(ListSelectionModel newModel)
  {
    if (newModel == null) {
      throw new IllegalArgumentException(com.ralnoro.graphics.components.RB.getStringResource("nullInvalid.ex.txt"));
    }
    ListSelectionModel old = selectionModel;
    selectionModel = newModel;

    firePropertyChange("selectionModel", old, selectionModel);    
  }

  public final ListSelectionModel getSelectionModel()
  {
    return selectionModel;
  }

  public final void setXVariable(Variable newX)
  {
    Variable oldX = xVariable;
    
    xVariable = newX;
    
    firePropertyChange("xVariable", oldX, xVariable);
  }

  public final Variable getXVariable()
  {
    return xVariable;
  }

  public final void setYVariable(Variable newY)
  {
    Variable oldY1 = yVariable;
    
    yVariable = newY;
    
    firePropertyChange("yVariable", oldY1, yVariable);
  }

  public final Variable getYVariable()
  {
    return yVariable;
  }

  public final void setY2Variable(Variable newY)
  {
    Variable oldY2 = y2Variable;
    
    y2Variable = newY;
    
    firePropertyChange("y2Variable", oldY2, y2Variable);
  }

  public final Variable getY2Variable()
  {
    return y2Variable;
  }

}
