/*
 * Builds a numeric frequency variable from one column of a data source. Its inner connection reads
 * values like a plain numeric column but rejects negative ones as Dot missing values. The outer
 * variable installs that connection as its raw value pipe and takes the column's name and format.
 * Missing-row checks go to the column's own missing test, which does not apply the negative rule.
 */
package com.ralnoro.graphics.data;

import com.ralnoro.MissingValues;
import com.ralnoro.graphics.silk.interfaces.DataFilterReadInterface;
import com.ralnoro.graphics.util.gtk.MissingValueException;
import com.ralnoro.graphics.util.gtk.NumericVariable;
import com.ralnoro.graphics.util.gtk.Variable;

public class GTKDataFilterFrequencyVariable extends NumericVariable
{
  private GTKDataFilterFrequencyConnection connection;
  
  public GTKDataFilterFrequencyVariable() {
    connection = new GTKDataFilterFrequencyConnection(this);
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
    setRawValuePipe(connection, connection.getValueCount());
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
  
  private class GTKDataFilterFrequencyConnection extends GTKNumericDataFilterConnection {
    
    public GTKDataFilterFrequencyConnection(Variable variable) {
      super(variable);
    }
    /**
     * A NaN already throws inside super.getValue. Here -2 becomes missing, while 0 and 3 pass
     * through unchanged.
     */
    public double getValue(int index) throws MissingValueException {
       double d = super.getValue(index);
       if (d < 0) {
         MissingValueException e = MissingValueException.getDefaultMissingValueExeption();
         e.setMissingValue(MissingValues.Dot);
         throw e;
       }
       return d;
    }
  }
}
