package com.ralnoro.models;

/**
 * Stand-in for the maker's model interface of the same name (not available): a number value held
 * between a minimum and a maximum, stepped by a unit and a block increment.
 */
public interface BoundedNumberInterface {

  public Number getNumberValue();
  public Number getMinimumNumber();
  public Number getMaximumNumber();
  public Number getUnitIncrementNumber();
  public Number getBlockIncrementNumber();

  public void setNumberValue(Number value);
  public void setMinimumNumber(Number minimum);
  public void setMaximumNumber(Number maximum);
  public void setUnitIncrementNumber(Number unit);
  public void setBlockIncrementNumber(Number block);
  public void setNumberValues(Number value, Number minimum, Number maximum);

  /**
   * Moves the value by one unit (which == 0) or one block (otherwise) in the direction of dir's
   * sign, kept inside the bounds, and returns the new value.
   */
  public Number incrementBy(int dir, int which);
}
