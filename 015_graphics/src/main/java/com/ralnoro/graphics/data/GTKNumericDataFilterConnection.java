/*
 * Reads one numeric column of a data source as doubles and signals missing rows with a Dot
 * missing-value exception.
 */
package com.ralnoro.graphics.data;

import com.ralnoro.MissingValues;
import com.ralnoro.graphics.util.gtk.MissingValueException;
import com.ralnoro.graphics.util.gtk.NumericPipe;
import com.ralnoro.graphics.util.gtk.Variable;

public class GTKNumericDataFilterConnection extends GTKDataFilterConnection implements NumericPipe {

  public GTKNumericDataFilterConnection(Variable variable) {
    super(variable);
  }

  public double getValue(int index) throws MissingValueException {
    double d = data.getNumericValue(variableIndex, index);
    // Only NaN fails d != d, so a NaN from the source becomes missing while 0 and negative values
    // are returned as read.
    if (d != d) {
      MissingValueException e = MissingValueException.getDefaultMissingValueExeption();
      e.setMissingValue(MissingValues.Dot);
      throw e;
    }
    return d;
  }

  public boolean isMissing(int index) {
    return data.isMissing(variableIndex, data.getValue(variableIndex,index));
  }
}
