package com.ralnoro.graphics.util.ods.visualize;

/**
 * Accumulates an observation count and a response sum, or a category string.
 */
public class DataCell { 
  /**
   * The number of observations represented by this cell.
   * 
   */
  public int count;

  /**
   * The sum of the response values represented by this cell.
   * 
   */
  public double sum;
   
  /**
   * The category (String) value of this cell.
   * 
   */
  public String str;

  /**
   * Default constructor: create an empty data cell.
   * 
   */
  public DataCell() {
    count = 0;
    sum = 0.d;
    // Starting from an empty string lets accumulate(String) concatenate.
    str = new String(); 
  }

  /**
   * Create a data cell with supplied value.
   * 
   * @param sum the value for this cell.
   */
  public DataCell(double sum) {
    this.count = 1;
    this.sum = sum; 
    str = new String();
  }

  /**
   * Create a data cell with supplied value and count.
   * 
   * @param value the value of each observation.
   * @param count the accumulated count for this cell.
   */
  public DataCell(double value, int count) {
    this.count = count;
    // The value is taken as the value of each observation; for example, 2.5 with a count of 4
    // stores a sum of 10.
    this.sum = value * count; 
    str = new String();
  }
   
  /**
   * Create a data cell with supplied category.
   * 
   * @param str the category (String) value for this cell.
   */
  public DataCell(String str) { 
    // Count and sum start at zero. The string is stored as given, so a null here makes
    // accumulate(String) throw.
    this.str = str;
  }

  /**
   * Accumulate these values with values from the input argument.
   * This operation is "commutative", "associative" and hence results in expected
   * output independent of order in which input value(s) are accumulated.
   * 
   * @param value value for quantitative variable.
   */
  public void accumulate(double value) {
    count += 1;
    sum += value;
  }

  /**
   * Accumulate these values with values from the input argument.
   * This operation is "commutative", "associative" and hence results in expected
   * output independent of order in which input value(s) are accumulated.
   * 
   * @param value value for quantitative variable.
   * @param count number of observations represented by the input value/sum.
   */
  public void accumulate(double value, int count) {
    this.count += count;
    this.sum += value * count;
  }

  /**
   * Accumulate/merge these values with values from the input argument.
   * This operation is "commutative", "associative" and hence results in expected
   * output independent of order in which input values are accumulated. 
   * 
   * @param cell a data cell object.
   */
  public void accumulate(DataCell cell) {
    // Merging adds both counts and sums, matching accumulating the other cell's observations one
    // by one.
    this.count += cell.count;
    this.sum += cell.sum;
  }

  /**
   * Accumulate the category with values from the input argument.
   * 
   * @param str the category text to append.
   */
  public void accumulate(String str) {
    // Unlike the numeric forms, concatenation depends on the order of calls.
    this.str = this.str.concat(str);
  }
}
