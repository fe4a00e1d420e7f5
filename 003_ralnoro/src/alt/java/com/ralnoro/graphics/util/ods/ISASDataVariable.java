/*
 * One data column: values are appended as plain values, blobs, errors, frequencies or missing
 * entries, then read and written by index and formatted. The column also reports its minimum and
 * maximum, name, type and description. An index range can be set and queried through its bounds
 * and its size.
 */
package com.ralnoro.graphics.util.ods;

public interface  ISASDataVariable {
  public abstract boolean Append(Object value);

  public abstract boolean AppendBlob(String blob, boolean option);

  public abstract boolean AppendError(double error);

  public abstract boolean AppendFrequency(double frequency);

  public abstract boolean AppendMissing(String missing);

  public abstract String GetDescription();

  public abstract String GetFormattedValue(Object value);

  public abstract Object GetMaximumValue();

  public abstract Object GetMinimumValue();

  public abstract String GetName();

  public abstract int GetRangeMaximum();

  public abstract int GetRangeMinimum();

  public abstract int GetRangeSize();

  public abstract int GetSizeUsed();

  public abstract String GetType();

  /**
   * Values pass as Object in both directions.
   */
  public abstract Object GetValue(int index);

  public abstract boolean RemoveAll();

  public abstract void SetDescription(String description);

  public abstract boolean SetFormat(String format);

  public abstract boolean SetIndexRange(int start, int end);

  public abstract boolean SetValue(int index, Object value);
}
