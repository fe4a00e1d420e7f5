/*
 * Declares how a gtk variable is bound to one variable of a SILK data filter: by an id object, a
 * column index or a label.
 */
package com.ralnoro.graphics.data;

import com.ralnoro.graphics.silk.interfaces.DataFilterReadInterface;

/**
 * A gtk variable that reads its values from one variable of a data filter.
 */
public interface GTKDataFilterVariableInterface
{
   /**
    * Connects the variable to the filter's variable given by index (a Number) or label (a String).
    */
   public void connectFrom(DataFilterReadInterface data, Object id);

   public void connectFrom(DataFilterReadInterface data, int variableIndex);

   public void connectFrom(DataFilterReadInterface data, String variableLabel);
}
