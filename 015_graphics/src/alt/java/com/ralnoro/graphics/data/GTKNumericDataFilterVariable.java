/*
 * Connects a numeric variable to one column of a data source through a numeric column connection,
 * taking its name, label, row count and format from that column.
 */
package com.ralnoro.graphics.data;

import com.ralnoro.graphics.silk.interfaces.DataFilterReadInterface;
import com.ralnoro.graphics.util.gtk.NumericVariable;

public class GTKNumericDataFilterVariable extends NumericVariable
{

  private GTKNumericDataFilterConnection connection;

  public GTKNumericDataFilterVariable() {
    connection = new GTKNumericDataFilterConnection(this);
  }
  
  /**
   * A Number id is truncated to an index with intValue, so 3.7 selects column 3. A String id is a
   * column name. Any other id, including null, is ignored and leaves the variable as it was.
   */
  public void connectFrom(DataFilterReadInterface data, Object id) {
    if (id instanceof Number) {
      connectFrom(data, ((Number)id).intValue());
    } else if (id instanceof String) {
      connectFrom(data, (String)id);
    }
  }

  public void connectFrom(DataFilterReadInterface data, int variableIndex) {
    connection.connectFrom(data, variableIndex);
    connectFrom();
  }
  
  public void connectFrom(DataFilterReadInterface data, String variableLabel) {
    connection.connectFrom(data, variableLabel);
    connectFrom();
  }
  
  protected void connectFrom()
  {
    setRawValuePipe(connection, (connection.getValueCount()));
    if (getName().startsWith(defaultName)) {
    	setName(connection.getVariableName());
    	setLabel(connection.getVariableName());
    }

    super.connectFrom();
    super.connectFrom();
    if (connection.getFormat() != null) {
      setFormat(connection.getFormat());
    }
  }

  protected int getRawValueCount()
  {
    return connection.getValueCount();
  }

  public void disconnect() {
    connection.disconnect();
    super.disconnect();
  }

  public boolean isRawValueMissing(int index) {
    return connection.isMissing(index);
  }
    
  /**
   * Only a change to modified recounts rows; the null check covers calls made before the
   * constructor has assigned the connection.
   */
  public void setModified(boolean modified) {
    super.setModified(modified);
    if ((modified) && (connection != null)) {
      connection.setModified();
    }
  }
}
