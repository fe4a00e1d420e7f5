/*
 * Gives each distinct string label a number in the order it is first added, starting at
 * mappedValue and stepping by mappedValueIncrement, and keeps the pairs in a Hashtable. Example
 * with the defaults: adding "a", "b", "a", "c" gives a=0, b=1, c=2, because the repeated "a"
 * neither stores again nor advances the counter. Lookups go from label to number and from a
 * truncated number back to a label.
 */
package com.ralnoro.graphics.util.ods.visualize;

import java.util.Enumeration;
import java.util.Hashtable;

class DiscreteMapper
  extends Mapper
{
  protected DiscreteMapper() {
    this(0.0, 1.0);
  }

  protected DiscreteMapper(double mappedValue) {
    this(mappedValue, 1.0);
  }

  protected DiscreteMapper(double mappedValue, double mappedValueIncrement) {
    this.mappedValue = mappedValue;
    this.mappedValueIncrement = mappedValueIncrement;
    values = new Hashtable();
  }

  protected void addValue(String value) {
    if(!values.containsKey(value)){
      values.put(value,new Double(mappedValue));
      mappedValue += mappedValueIncrement;
    }
  }

  protected int getIntervalCount() {
    return values.size();
  }

  /**
   * Unboxes the stored Double directly, so a label that was never added throws
   * NullPointerException; getMappedValue2 reports the same case as an Exception.
   */
  protected double getMappedValue(String value) {
    return ((Double)values.get(value)).doubleValue();
  }

  protected double getMappedValue2(String value) throws Exception
  {
    Double v = (Double)values.get(value);
    if(v == null)
      throw new Exception("Invalid data");
    return v.doubleValue();
  }

  /**
   * Linear scan. With a fractional increment, several labels can truncate to the same int, and
   * then whichever the enumeration yields first is returned.
   */
  protected String getMappedValueString(int v) {
    String s;
    Double n;
    for (Enumeration e=values.keys(); e.hasMoreElements();) {
      s = (String)e.nextElement();
      n = (Double)values.get(s);
      if ((int)n.doubleValue() == v) {
        return s;
      }
    }
    return null;
  }

  /**
   * Labels come out in Hashtable enumeration order, which is neither insertion order nor
   * mapped-value order.
   */
  protected String[] getValueLabels() {
    String[] a = new String[values.size()];
    int i = 0;
    for (Enumeration e=values.keys(); e.hasMoreElements();) {
      a[i++] = (String)e.nextElement();
    }
    return a;
  }

  protected Hashtable values;
  protected double mappedValue;
  protected double mappedValueIncrement;
}
