/*
 * Exposes the data source's row selection state as a numeric variable in which each row reads 1
 * when selected and 0 otherwise. The inner pipe keeps only the source reference and a fixed name.
 * It reports -1 as its value count, never reports a row as missing, and has no format, so the
 * variable keeps its own format.
 */
package com.ralnoro.graphics.data;

import com.ralnoro.graphics.silk.interfaces.DataFilterReadInterface;
import com.ralnoro.graphics.util.gtk.AInitAction;
import com.ralnoro.graphics.util.gtk.AResetAction;
import com.ralnoro.graphics.util.gtk.Formatter;
import com.ralnoro.graphics.util.gtk.GTKFormat;
import com.ralnoro.graphics.util.gtk.MissingValueException;
import com.ralnoro.graphics.util.gtk.NumericPipe;
import com.ralnoro.graphics.util.gtk.NumericVariable;

public class GTKDataFilterSelectionVariable extends NumericVariable {
  
  private GTKDataFilterSelectionConnection connection;

  public GTKDataFilterSelectionVariable() {
    connection = new GTKDataFilterSelectionConnection(this);
  }

  protected int getRawValueCount() {
    return connection.getValueCount();
  }

  public void connectFrom(DataFilterReadInterface data) {
    connection.connectFrom(data);
    connectFrom();
  }

  /**
   * The name and label are replaced by the fixed pipe name only while the variable still carries a
   * default name.
   */
  protected void connectFrom() {
    setRawValuePipe(connection, (connection.getValueCount()));
    if (getName().startsWith(defaultName)) {
      setName(connection.getVariableName());
      setLabel(connection.getVariableName());
    }
    super.connectFrom();
    if (connection.getFormat() != null) {
      setFormat(connection.getFormat());
    }
  }

  public void disconnect() {
    connection.disconnect();
    super.disconnect();
  }

  public boolean isRawValueMissing(int index) {
    return connection.isMissing(index);
  }
    
  /**
   * The connection's setModified does nothing, because selection is read from the source on every
   * request.
   */
  public void setModified(boolean modified) {
    super.setModified(modified);
    if ((modified) && (connection != null)) {
      connection.setModified();
    }
  }

  /**
   * No reordering happens here, so a processed index is the same row index in the source.
   */
  public int getValueIndexPriorToProcessing(int valueIndex) {
    return valueIndex;
  }

  private static class GTKDataFilterSelectionConnection implements NumericPipe {
    private DataFilterReadInterface data;
    private String label = null;
    private String name = null;

    public void init(AInitAction initAction) {
    }

    public void reset(AResetAction resetAction) {
    }

    public Formatter getFormatter() {
      return null;
    }

    public void setModified() {
    }

    public int getValueCount() {
      return -1;
    }

    public GTKFormat getFormat() {
      return null;
    }

    public GTKDataFilterSelectionConnection(NumericVariable variable) {
    }

    public String getVariableLabel() {
      return label;
    }

    public String getVariableName() {
      return name;
    }

    /**
     * Name and label are set to the same fixed text on every connect, whatever the source.
     */
    public void connectFrom(DataFilterReadInterface data) {
      this.data = data;
      label = "GTKDataFilterSelectionVariable";
      name = "GTKDataFilterSelectionVariable";
    }

    public void disconnect() {
      data = null;
    }

    /**
     * Reads selection from the source on each call, so it needs a prior connectFrom.
     */
    public double getValue(int valueIndex) throws MissingValueException {
      boolean isSelected = data.isSelected(valueIndex);
      return isSelected ? 1 : 0;
    }

    public boolean isMissing(int index) {
      return false;
    }
  }
}
