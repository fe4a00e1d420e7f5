/*
 * Abstract base for mappers that collect string values and turn each into a double; the optional
 * hooks here return null or 0.0 unless a subclass overrides them.
 */
package com.ralnoro.graphics.util.ods.visualize;

abstract class Mapper
{
  protected abstract void addValue(String value);
  protected abstract double getMappedValue(String value);
  protected abstract int getIntervalCount();

  protected String[] getValueLabels()
  {
    return null;
  }

  protected Object[] getValues(Class elementType)
  {
    return null;
  }

  protected double getMappedValue2(String value)
      throws Exception
  {
    return getMappedValue(value);
  }

  protected double getMinValue()
  {
    return 0.0;
  }

  protected double getMaxValue()
  {
    return 0.0;
  }
}
