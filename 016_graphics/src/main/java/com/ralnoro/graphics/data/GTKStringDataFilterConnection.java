/*
 * Reads string values for a single data filter variable, using the filter and variable index held
 * by the superclass connection. getValue fetches the raw object at a row, turns a missing object
 * into a MissingValueException, and casts anything else to String, while isMissing asks the filter
 * about the same object.
 */
package com.ralnoro.graphics.data;

import com.ralnoro.MissingValues;
import com.ralnoro.graphics.util.gtk.MissingValueException;
import com.ralnoro.graphics.util.gtk.StringPipe;
import com.ralnoro.graphics.util.gtk.Variable;

public class GTKStringDataFilterConnection
extends GTKDataFilterConnection
implements StringPipe {

   public GTKStringDataFilterConnection(Variable variable){
      super(variable);
   }

   public String getValue(int index)
   throws MissingValueException {
      // The raw object comes from the column at variableIndex, at row index.
      Object value = data.getValue(variableIndex, index);
      // The test is passed the object itself, so it is the inherited object test and not
      // isMissing(int) below.
      if(isMissing(value)){
         // Missing text is reported with the MissingValues._BLANK_ marker instead of as a null
         // value.
         MissingValueException e = MissingValueException.getDefaultMissingValueExeption();
         e.setMissingValue(MissingValues._BLANK_);
         throw e;
      }
      // A value that is present but not a String fails this cast with a ClassCastException.
      return (String) value;
   }

   public boolean isMissing(int index){
      // The filter judges the fetched object within the context of its own column.
      return data.isMissing(variableIndex, data.getValue(variableIndex, index));
   }
}
