/*
 * Declares one chart role: its role name, its variable as a name or an object, a format, and a
 * statistic and sort order that can each be read as a string or an integer. It also carries
 * settings for missing values and an "other" group with label, mode, value and optional cutoff,
 * plus the choices of categorization: default, discrete, none, interval, interval range, number of
 * levels, or an explicit list.
 */
package com.ralnoro.graphics.util.ods.data;

public interface ISASChartDataRole
{
  /**
   * List categorization entries are appended as labels or midpoints, read and replaced by index,
   * counted by GetListCategorizationLength and cleared all at once.
   */
  public boolean AppendListCategorization(String label);
  public boolean AppendMidpointCategorization(double midpoint);
  public String GetCategorization();
  public String GetFormat();
  public Object GetListCategorization(int index);
  public int GetListCategorizationLength();
  public boolean GetMissingEnabled();
  public boolean GetOtherEnabled();
  public String GetOtherLabel();
  public String GetOtherMode();
  public double GetOtherValue();
  public String GetRole();
  public String GetSortOrder();
  public int GetSortOrderAsInteger();
  public String GetStatistic();
  public int GetStatisticAsInteger();
  public String GetVariable();
  public Object GetVariableObject();
  public boolean RemoveAllListCategorization();
  public boolean SetDefaultCategorization();
  public boolean SetDiscreteCategorization();
  public boolean SetFormat(String format);
  public boolean SetIntervalCategorization(double interval);
  public boolean SetIntervalRangeCategorization(double origin, double bound, double ncells);
  public boolean SetListCategorization(int index, String tag);
  public boolean SetMissingEnabled(boolean enabled);
  public boolean SetNoCategorization();
  public boolean SetNumberOfLevelsCategorization(int nlevels);
  public boolean SetOtherEnabled(boolean enabled);
  public boolean SetOtherLabel(String label);
  public boolean SetOtherMode(String mode);
  public boolean SetOtherMode(String mode, double cutoff);
  public boolean SetOtherValue(double value);
  public boolean SetRole(String role);
  public boolean SetSortOrder(String order);
  public boolean SetStatistic(String stat);
  public boolean SetVariable(String var);
  public boolean SetVariableObject(Object o);

} // end class ISASChartDataRole
