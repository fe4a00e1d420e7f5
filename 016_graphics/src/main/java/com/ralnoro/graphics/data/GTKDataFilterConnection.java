package com.ralnoro.graphics.data;

import com.ralnoro.graphics.silk.event.DataFilterListenerInterface;
import com.ralnoro.graphics.silk.event.DvrDataFilterEvent;
import com.ralnoro.graphics.silk.interfaces.DataFilterReadInterface;
import com.ralnoro.graphics.util.gtk.AInitAction;
import com.ralnoro.graphics.util.gtk.AResetAction;
import com.ralnoro.graphics.util.gtk.Formatter;
import com.ralnoro.graphics.util.gtk.GTKFormat;
import com.ralnoro.graphics.util.gtk.Pipe;
import com.ralnoro.graphics.util.gtk.Variable;
import com.ralnoro.text.SASFormat;

import java.text.Format;

/**
 * Base class for pipes that read the values of one variable from a data
 * filter and keep track of its value count.
 */
abstract class GTKDataFilterConnection implements Pipe, DataFilterListenerInterface {
  /**
   * DataProvider pointer.
   */
  protected DataFilterReadInterface data;

  /**
   * Index of the variable in the DataProvider.
   */
  protected int variableIndex;

  /**
   * Cached value count.
   */
  protected int valueCount = 0;

  /**
   * Private Variable name.
   */
  private String variableName = "";
  /**
   * Built from the source's SASFormat in connectFrom; null before the first connection.
   */
  private GTKFormat format;

  /**
   * Private Variable reference.
   */
  private Variable variable;

  // ------ Pipe Implementation -------------------------------

  /**
   * @see com.ralnoro.graphics.util.gtk.Pipe#init(com.ralnoro.graphics.util.gtk.AInitAction)
   */
  @Override
    public void init(AInitAction initAction) {
    // Tell the init action how many values to expect.
    initAction.setValueCount(valueCount);
  }

  /**
   * @see com.ralnoro.graphics.util.gtk.Pipe#reset(com.ralnoro.graphics.util.gtk.AResetAction)
   */
  @Override
    public void reset(AResetAction resetAction) {
    // Nothing to do for this transfer.
  }

  /**
   * @see com.ralnoro.graphics.util.gtk.Pipe#getFormatter()
   */
  @Override
    public Formatter getFormatter() {
    // No special formatting.
    return null;
  }

  // ------ Other Methods -------------------------------

  /**
   * Return the value count.
   * 
   * @return
   *         The current value count.
   */
  public int getValueCount() {
    return valueCount;
  }

  /**
   * Return the variable name
   * 
   * @return
   *         The variable name.
   */
  public String getVariableName() {
    return variableName;
  }

  /**
   * Return the variable reference.
   * 
   * @return Variable reference.
   */
  public Variable getVariable() {
    return variable;
  }

  /**
   * Return the object format.
   * 
   * @return The format.
   */
  public GTKFormat getFormat() {
    return format;
  }

  // ------ Constructors -------------------------------

  /**
   * Class constructor.
   * 
   * @param variable
   *          Variable to <bold>attach</bold> to.
   */
  public GTKDataFilterConnection(Variable variable) {
    this.variable = variable;
  }

  // ------ Pipe Implementation -------------------------------

  /**
   * Connects to the DataProvider
   * 
   * @param data
   *          Data filter handle
   * @param variableIndex
   *          Variable index
   */
  public void connectFrom(DataFilterReadInterface data, int variableIndex) {
    // A null source is refused outright rather than leaving a half-connected pipe.
    if (data == null) {
      throw new RuntimeException("Attempt to connect a null data source.");
    }
    if (this.data != null) {
      this.data.removeDataFilterListener(this);
    }
    this.data = data;
    // The listener is registered before the count is read, so later changes reach
    // dataFilterChanged.
    this.data.addDataFilterListener(this);
    this.variableIndex = variableIndex;
    variableName = data.getVariableId(variableIndex).toString();
    // The format is looked up by name, asking for a SASFormat, and used as a java.text.Format.
    Format f = (Format) data.getFormat(variableName, SASFormat.class);
    format = new GTKFormat(f);
    // The count uses index -1 rather than variableIndex. A FilterFilter source with an active
    // subset answers with the subset size.
    saveValueCount();
  }

  /**
   * Connects to the DataProvider
   * 
   * @param data
   *          Data filter handle
   * @param columnName
   *          Variable name
   */
  public void connectFrom(DataFilterReadInterface data, String columnName) {
    connectFrom(data, data.getVariableIndex(columnName));
  }

  /**
   * Disconnect from the DataProvider.
   */
  public void disconnect() {
    // Returns to the unconnected state. Calls that read data, such as isMissing, need connectFrom
    // again first.
    if (data != null) {
      data.removeDataFilterListener(this);
    }
    data = null;
    variableIndex = -1;
    valueCount = 0;
  }

  /**
   * Internally caches the value count.
   */

  private void saveValueCount() {
    if (data != null) {
      valueCount = data.getNumberObservations(-1);
    } else {
      valueCount = 0;
    }
  }

  /**
   * Sets the valueCount
   */
  public void setModified() {
    // Public so callers can force a recount after changes that raise no event.
    saveValueCount();
  }

  /**
   * Requires a prior connectFrom; data is null before it and after disconnect.
   */
  public boolean isMissing(Object value) {
    return data.isMissing(variableIndex, value);
  }

  // ------ DataFilter Implementation -------------------------------

  /**
   * Refreshes the cached value count for events that may change it.
   * 
   * @param evt
   *          Event information.
   */
  public void dataFilterChanged(DvrDataFilterEvent evt) {
    // Event types 9, 2, 8 and 7 leave the value count unchanged.
    if (evt.type == 9) {
      return;
    }
    if (evt.type == 2) {
      return;
    }
    if (evt.type == 8) {
      return;
    }
    if (evt.type == 7) {
      return;
    }

    // Refresh the cached value count
    setModified();
  }
}
