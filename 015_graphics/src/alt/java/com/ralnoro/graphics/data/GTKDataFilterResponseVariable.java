/*
 * Builds a numeric variable whose value for each row is the response column multiplied by the
 * frequency column of one data source. An inner pipe holds two numeric column connections and
 * connects both at once. It treats a row as missing when either column is missing or the frequency
 * is not positive. The outer variable installs that pipe as its raw value source, takes its name
 * and format from the response column, and forwards disconnect and modification to both
 * connections.
 */
package com.ralnoro.graphics.data;

import com.ralnoro.MissingValues;
import com.ralnoro.graphics.silk.interfaces.DataFilterReadInterface;
import com.ralnoro.graphics.util.gtk.AInitAction;
import com.ralnoro.graphics.util.gtk.AResetAction;
import com.ralnoro.graphics.util.gtk.Formatter;
import com.ralnoro.graphics.util.gtk.GTKFormat;
import com.ralnoro.graphics.util.gtk.MissingValueException;
import com.ralnoro.graphics.util.gtk.NumericPipe;
import com.ralnoro.graphics.util.gtk.NumericVariable;
import com.ralnoro.graphics.util.gtk.Variable;

public class GTKDataFilterResponseVariable extends NumericVariable
{

  private GTKDataFilterResponseConnection connection;

  public GTKDataFilterResponseVariable() {
    connection = new GTKDataFilterResponseConnection(this);
  }
  
  public void connectFrom(DataFilterReadInterface data, int responseVariableIndex, int freqVariableIndex) {
    connection.connectFrom(data, responseVariableIndex, freqVariableIndex);
    connectFrom();
  }
  
  public void connectFrom(DataFilterReadInterface data, String responseVariableLabel, String freqVariableLabel) {
    connection.connectFrom(data, responseVariableLabel, freqVariableLabel);
    connectFrom();
  }
  
  /**
   * The combined pipe is installed with the larger of the two row counts. The name and label come
   * from the response column only while the variable still has a default name, and a null format
   * leaves the current one unchanged.
   */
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
   * Only a change to modified triggers a recount; the null check covers calls made before the
   * constructor has assigned the connection.
   */
  public void setModified(boolean modified) {
    super.setModified(modified);
    if ((modified) && (connection != null)) {
      connection.setModified();
    }
  }


  private class GTKDataFilterResponseConnection implements NumericPipe {
    
    private GTKNumericDataFilterConnection responseConnection;
    private GTKNumericDataFilterConnection freqConnection;
    
    public GTKDataFilterResponseConnection(Variable variable) {
      responseConnection = new GTKNumericDataFilterConnection(variable);
      freqConnection = new GTKNumericDataFilterConnection(variable);
    }

    
    /**
     * Takes the larger of the two cached counts, e.g. 0 and 100 give 100.
     */
    public int getValueCount() {
      int respVC = responseConnection.getValueCount();
      int freqVC = freqConnection.getValueCount();
      return Math.max(respVC, freqVC);
    }

    public GTKFormat getFormat() {
      return responseConnection.getFormat();
    }

    public String getVariableName() {
      return responseConnection.getVariableName();
    }

    public void setModified() {
      responseConnection.setModified();
      freqConnection.setModified();
    }

    /**
     * A row is missing if either column's value is missing; the non-short-circuit | always
     * evaluates both sides.
     */
    public boolean isMissing(int index) {
      return responseConnection.isMissing(index) | freqConnection.isMissing(index);
    }

    public void disconnect() {
      responseConnection.disconnect();
      freqConnection.disconnect();
    }

    public void connectFrom(DataFilterReadInterface data, String responseVariableLabel, String freqVariableLabel) {
      responseConnection.connectFrom(data, responseVariableLabel);
      freqConnection.connectFrom(data, freqVariableLabel);
    }

    public void connectFrom(DataFilterReadInterface data, int responseVariableIndex, int freqVariableIndex) {
      responseConnection.connectFrom(data, responseVariableIndex);
      freqConnection.connectFrom(data, freqVariableIndex);
    }

    /**
     * Worked case: response 2.5 with frequency 4 gives 10. A frequency of 0 or below becomes a Dot
     * missing value rather than a zero or negative weighted value. A missing value in either
     * column throws from that column's getValue before the product is formed.
     */
    public double getValue(int index) throws MissingValueException {
       double r = responseConnection.getValue(index);
       double f = freqConnection.getValue(index);
       if (f > 0) {
         return r * f;
       } else {
        MissingValueException mv = MissingValueException.getDefaultMissingValueExeption();
        mv.setMissingValue(MissingValues.Dot);
        throw mv;
       }
    }

    /**
     * Both connections report their counts to the same init action, with the frequency column
     * reporting second.
     */
    public void init(AInitAction initAction) {
      responseConnection.init(initAction);
      freqConnection.init(initAction);
    }

    public void reset(AResetAction resetAction) {
      responseConnection.reset(resetAction);
      freqConnection.reset(resetAction);
    }

    public Formatter getFormatter() {
      return null;
    }
  }
}
