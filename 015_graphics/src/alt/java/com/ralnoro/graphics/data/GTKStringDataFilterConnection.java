/*
 * Reads one text column of a data source and turns values that the source marks missing into a
 * blank missing-value exception.
 */
package com.ralnoro.graphics.data;

import com.ralnoro.MissingValues;
import com.ralnoro.graphics.util.gtk.MissingValueException;
import com.ralnoro.graphics.util.gtk.StringPipe;
import com.ralnoro.graphics.util.gtk.Variable;

public class GTKStringDataFilterConnection extends GTKDataFilterConnection implements StringPipe {

  public GTKStringDataFilterConnection(Variable variable) {
    super(variable);
  }

  /**
   * Values that are not missing are cast to String, so the column's values must be strings.
   */
  public String getValue(int index) throws MissingValueException {
    Object o = data.getValue(variableIndex, index);
    if (isMissing(o)) {
      MissingValueException e = MissingValueException.getDefaultMissingValueExeption();
      e.setMissingValue(MissingValues._BLANK_);
      throw e;
    }
    return (String)o;
  }

  public boolean isMissing(int index) {
    return data.isMissing(variableIndex, data.getValue(variableIndex,index));
  }
  
}
