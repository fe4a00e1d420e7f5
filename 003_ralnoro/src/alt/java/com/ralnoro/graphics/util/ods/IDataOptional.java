/*
 * Declares optional data operations: defining a user format by name, current and total observation
 * counts, and a reverse-order flag with a getter and a setter.
 */
package com.ralnoro.graphics.util.ods;

public interface IDataOptional {
  public abstract boolean DefineUserFormat(String format);

  public abstract int GetNumberObservations();

  public abstract boolean GetReverseDataOrder();

  public abstract int GetTotalNumberObservations();

  public abstract void SetReverseDataOrder(boolean reverse);
}
