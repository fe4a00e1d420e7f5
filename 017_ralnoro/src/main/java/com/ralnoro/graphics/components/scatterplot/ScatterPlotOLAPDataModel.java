/*
 * Holds the settings of a scatter plot bound to an OLAP data set: grouping and pairing flags, the
 * x, y, y2 and size variables, and a list selection model. Each setter stores the old value,
 * replaces the field and fires a property change carrying both values. apply copies every one of
 * these settings from another instance at once and fires a single event. equals compares the data
 * set and selection model by identity and the variables through Util.equal, and hashCode stays
 * constant per class so the setters never change it.
 */
package com.ralnoro.graphics.components.scatterplot;

import com.ralnoro.graphics.components.Variable;
import com.ralnoro.storage.olap.OLAPDataSetInterface;
import com.ralnoro.util.Util;

import javax.swing.DefaultListSelectionModel;
import javax.swing.ListSelectionModel;

public class ScatterPlotOLAPDataModel extends ScatterPlotDataModel
{
  /**
   * Starts true; only the two-argument constructor or setGroupEnabled changes it.
   */
  private boolean groupEnabled = true;

  private boolean pairingEnabled = false;

  private OLAPDataSetInterface model = null;

  /**
   * Each instance starts with its own selection model, and setSelectionModel rejects null, so this
   * field is never null.
   */
  private ListSelectionModel selectionModel = new DefaultListSelectionModel();

  /**
   * Copies the settings of the given model into this one.
   */
  public final void apply(final ScatterPlotOLAPDataModel source)
  {
    // A null source leaves this model unchanged and fires no event.
    if( source == null )
      return;

    groupEnabled = source.groupEnabled;
    pairingEnabled = source.pairingEnabled;

    // Direct field writes fire no per-field events; the single event below stands for all of them.
    xVariable = source.xVariable;
    yVariable = source.yVariable;
    y2Variable = source.y2Variable;
    sizeVariable = source.sizeVariable;

    // The source's selection model and data set are shared by reference, so after apply both
    // models work on the same selection.
    selectionModel = source.selectionModel;

    model = source.model;

    // An empty property name with a null old value tells listeners that any setting may have
    // changed, rather than naming one property.
    firePropertyChange( "", null, this );
  }

  public boolean equals(final Object o )
  {
    if (this == o)
      return true;
    else if( ( o != null ) && getClass().equals( o.getClass() ) )
    {
      final ScatterPlotOLAPDataModel model = (ScatterPlotOLAPDataModel)o;

      // Data set and selection model must be the same objects, not merely equal ones; the
      // variables are compared by value, and the superclass state is checked last.
      return ( this.model == model.model ) &&
        ( groupEnabled == model.groupEnabled ) &&
        ( pairingEnabled == model.pairingEnabled ) &&
        ( selectionModel == model.selectionModel ) &&
        Util.equal( xVariable, model.xVariable ) &&
        Util.equal( yVariable, model.yVariable ) &&
        Util.equal( y2Variable, model.y2Variable ) &&
        Util.equal( sizeVariable, model.sizeVariable ) &&
        super.equals( model );
    }

    return false;
  }

  public int hashCode()
  {
    // Only the class name feeds the hash, so it agrees with equals, which requires equal classes,
    // and does not change when setters alter the compared fields.
    return getClass().getName().hashCode();
  }

  /**
   * Creates a <code>ScatterPlotOLAPDataModel</code> instance.
   */
  public ScatterPlotOLAPDataModel()
  {

  }

  /**
   * Creates a <code>ScatterPlotOLAPDataModel</code> instance.
   */
  public ScatterPlotOLAPDataModel(OLAPDataSetInterface model)
  {
    // Delegates to the no-argument constructor, then binds the data set without firing an event.
    this();
    this.model = model;
  }

  /**
   * Creates a <code>ScatterPlotOLAPDataModel</code> instance.
   *
   * @param groupEnabled a <code>boolean</code> value
   */
  public ScatterPlotOLAPDataModel(OLAPDataSetInterface model,
                                   boolean groupEnabled)
  {
    // The data set is bound first, then the grouping flag overrides its default of true.
    this(model);
    this.groupEnabled = groupEnabled;
  }

  //
  //  properties
  //
  /**
   * Sets whether grouping is enabled.
   *
   * @param newGroupEnabled a <code>boolean</code> value
   */
  public final void setGroupEnabled(final boolean newGroupEnabled)
  {
    // The old value is read before the overwrite so the event can report both values.
    final boolean oldGroupEnabled = groupEnabled;
    groupEnabled = newGroupEnabled;
    firePropertyChange("groupEnabled", oldGroupEnabled, groupEnabled);
  }

  /**
   * Returns whether grouping is enabled.
   *
   * @return a <code>boolean</code> value
   */
  public final boolean isGroupEnabled()
  {
    return groupEnabled;
  }

  /**
   * Sets whether pairing is enabled.
   *
   * @param newPairingEnabled a <code>boolean</code> value
   */
  public final void setPairingEnabled(final boolean newPairingEnabled)
  {
    final boolean oldPairingEnabled = pairingEnabled;
    pairingEnabled = newPairingEnabled;
    firePropertyChange("pairingEnabled", oldPairingEnabled, pairingEnabled);
  }

  /**
   * Returns whether pairing is enabled.
   *
   * @return a <code>boolean</code> value
   */
  public final boolean isPairingEnabled()
  {
    return pairingEnabled;
  }

  /**
   * Set the <code>OLAPDataSetInterface</code> for this data model.
   *
   * @param newModel an <code>OLAPDataSetInterface</code> value
   */
  public final void setModel( final OLAPDataSetInterface newModel)
  {
    final OLAPDataSetInterface oldModel = model;
    model = newModel;
    // Uses the MODEL constant, so listeners filter on the property name "model".
    firePropertyChange( MODEL, oldModel, newModel );
  }

  /**
   * Get the <code>OLAPDataSetInterface</code> for this data model.
   *
   * @return an <code>OLAPDataSetInterface</code> value
   */
  public final OLAPDataSetInterface getModel()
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
    // A null argument throws IllegalArgumentException with a message from the components package's
    // RB, keeping the current selection model and firing no event.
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

  /**
   * Property name used only by setModel's change event.
   */
  private static final String MODEL = "model";

  private Variable xVariable;

  public final void setXVariable(final Variable newXVariable)
  {
    final Variable oldXVariable = xVariable;
    xVariable = newXVariable;
    firePropertyChange("xVariable",oldXVariable,xVariable);
  }

  public final Variable getXVariable()
  {
    return xVariable;
  }

  private Variable yVariable;

  public final void setYVariable(final Variable newYVariable)
  {
    final Variable oldYVariable = yVariable;
    yVariable = newYVariable;
    firePropertyChange("yVariable",oldYVariable,yVariable);
  }

  public final Variable getYVariable()
  {
    return yVariable;
  }

  private Variable y2Variable;

  public final void setY2Variable(final Variable newY2Variable)
  {
    final Variable oldY2Variable = y2Variable;
    y2Variable = newY2Variable;
    firePropertyChange("y2Variable",oldY2Variable,y2Variable);
  }

  public final Variable getY2Variable()
  {
    return y2Variable;
  }

  private Variable sizeVariable;

  /**
   * Like the other variable setters, null is accepted and passed on in the event as the new value.
   */
  public final void setSizeVariable(final Variable newSizeVariable)
  {
    final Variable oldSizeVariable = sizeVariable;
    sizeVariable = newSizeVariable;
    firePropertyChange("sizeVariable",oldSizeVariable,sizeVariable);
  }

  public final Variable getSizeVariable()
  {
    return sizeVariable;
  }

}
