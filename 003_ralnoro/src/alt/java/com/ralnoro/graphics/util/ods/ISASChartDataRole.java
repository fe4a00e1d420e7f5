/*
 * Settings for one data role: its variable, format, summary statistic, sort order, how values are
 * grouped into categories, and the handling of missing and "other" values. Four string tables list
 * the names for statistics, categorization types, other modes and sort orders. Each table is
 * paired with int constants equal to the names' positions.
 */
package com.ralnoro.graphics.util.ods;

public interface ISASChartDataRole {

  /**
   * Indexed by the statistic constants, e.g. StatisticTable[Mean] is "Mean" at 6. These numbers
   * are local to this table: "Frequency" is 3 here but 5 in the ISASChartData role table.
   */
  public static final String StatisticTable[] = {
    "CumulativeFrequency", "CumulativePercentage", "First", "Frequency", "Last", "Max", "Mean", "Median",
    "Min", "NoStatistic", "Percentage", "Sum"
  };
  public static final int CumulativeFrequency = 0;
  public static final int CumulativePercentage = 1;
  public static final int First = 2;
  public static final int Frequency = 3;
  public static final int Last = 4;
  public static final int Max = 5;
  public static final int Mean = 6;
  public static final int Median = 7;
  public static final int Min = 8;
  public static final int NoStatistic = 9;
  public static final int Percentage = 10;
  public static final int Sum = 11;
  /**
   * Indexed by Continuous through NumLevels, e.g. categorizationTypes[Interval] is "Interval" at
   * 3. The constant None (8) belongs to this table, not to SortOrderTypes, whose "None" entry is
   * SortOrderNone at 6.
   */
  public static final String categorizationTypes[] = {
    "Continuous", "Discrete", "EqualSizeLevels", "Interval", "IntervalRange", "List", "MeanRelLevel", "Midpoint", "None", "NumLevels"
  };
  public static final int Continuous = 0;
  public static final int Discrete = 1;
  public static final int EqualSizeLevels = 2;
  public static final int Interval = 3;
  public static final int IntervalRange = 4;
  public static final int List = 5;
  public static final int MeanRelLevel = 6;
  public static final int Midpoint = 7;
  public static final int None = 8;
  public static final int NumLevels = 9;
  /**
   * This table and SortOrderTypes use prefixed constants: "Percentage" is OtherModePercentage at 2
   * here but Percentage at 10 in StatisticTable.
   */
  public static final String OtherModeTypes[] = {
    "Count", "Outside", "Percentage"
  };
  public static final int OtherModeCount = 0;
  public static final int OtherModeOutside = 1;
  public static final int OtherModePercentage = 2;
  /**
   * SortOrderTypes[SortOrderDescending] is "Descending" at 4.
   */
  public static final String SortOrderTypes[] = {
    "Ascending", "AscendingStatistic", "Custom", "Data", "Descending", "DescendingStatistic", "None"
  };
  public static final int SortOrderAscending = 0;
  public static final int SortOrderAscendingStatistic = 1;
  public static final int SortOrderCustom = 2;
  public static final int SortOrderData = 3;
  public static final int SortOrderDescending = 4;
  public static final int SortOrderDescendingStatistic = 5;
  public static final int SortOrderNone = 6;

  public abstract boolean AppendListCategorization(Object value);

  public abstract String GetCategorization();

  public abstract String GetFormat();

  public abstract Object GetListCategorization(int index);

  public abstract int GetListCategorizationLength();

  public abstract boolean GetMissingEnabled();

  public abstract int GetNumberOfLevelsCategorization();

  public abstract boolean GetOtherEnabled();

  public abstract String GetOtherLabel();

  public abstract String GetOtherMode();

  public abstract double GetOtherValue();

  public abstract String GetRole();

  public abstract String GetSortOrder();

  public abstract String GetStatistic();

  public abstract String GetVariable();

  public abstract boolean RemoveAllListCategorization();

  public abstract boolean SetContinuousCategorization();

  public abstract boolean SetDefaultCategorization();

  public abstract boolean SetDiscreteCategorization();

  public abstract boolean SetEqualSizeLevelsCategorization(int levels);

  public abstract boolean SetFormat(String format);

  public abstract boolean SetIntervalCategorization(double interval);

  /**
   * Takes three doubles, in order start, end and interval.
   */
  public abstract boolean SetIntervalRangeCategorization(double start, double end, double interval);

  /**
   * List entries are addressed by index and held as untyped Objects; SetRangeListCategorization
   * takes a low and a high Object for one index.
   */
  public abstract boolean SetListCategorization(int index, Object value);

  public abstract boolean SetMidpointCategorization(int count, double midpoint);

  public abstract boolean SetMissingEnabled(boolean enabled);

  public abstract boolean SetNoCategorization();

  public abstract boolean SetNumberOfLevelsCategorization(int levels);

  public abstract boolean SetOtherEnabled(boolean enabled);

  public abstract boolean SetOtherLabel(String label);

  /**
   * The mode is passed by name together with a double, and the two are read back separately
   * through GetOtherMode and GetOtherValue.
   */
  public abstract boolean SetOtherMode(String mode, double value);

  public abstract boolean SetRangeListCategorization(int index, Object low, Object high);

  public abstract boolean SetSortOrder(String sortOrder);

  public abstract boolean SetStatistic(String statistic);

  public abstract boolean SetVariable(String variable);
}
