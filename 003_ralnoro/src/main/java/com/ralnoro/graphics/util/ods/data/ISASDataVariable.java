/*
 * Declares a data column that grows by appending values, missing codes, empty entries, blobs,
 * errors and frequencies. Its entries are read back by index as raw values, formatted text, errors
 * or frequencies, and the column carries a name, description, format, type, missing count and an
 * attached role object.
 */
package com.ralnoro.graphics.util.ods.data;

public interface ISASDataVariable
{
  public boolean Append(Object o);
  public boolean AppendBlob(String blobfile, boolean label);
  public boolean AppendEmpty();
  public boolean AppendError(double error);
  public boolean AppendFrequency(double freq);
  public boolean AppendMissing(String code);
  public String GetDescription();
  public double GetError(int index);
  public String GetFormat();
  public String GetFormattedValue(int index);
  public double GetFrequency(int index);
  public String GetName();
  public Object GetRoleObject();
  public int GetNumberOfMissing();
  public int GetSizeUsed();
  public String GetType();
  public Object GetValue(int index);
  public boolean SetDescription(String description);
  public boolean SetFormat(String format);
  public boolean SetName(String name);
  public void SetRoleObject(Object o);
  public boolean SetStatistic(String value);
  public boolean SetValue(int index, Object o);

} // end class ISASDataVariable
