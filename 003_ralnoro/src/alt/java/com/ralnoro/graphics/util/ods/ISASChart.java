/*
 * Configures one chart: its labels, legend, outline, data binding, label position and statistic,
 * color and outline matching, and how styles are assigned.
 */
package com.ralnoro.graphics.util.ods;

public interface ISASChart {

  /**
   * Names indexed by the StyleBy constants below, e.g. StyleByTable[StyleBySeries] is "Series".
   * The entries are alphabetical and each constant must keep matching its position.
   */
  public static final String StyleByTable[] = {
    "Category", "Chart", "Default", "Group", "Series", "Subgroup"
  };
  public static final int StyleByCategory = 0;
  public static final int StyleByChart = 1;
  public static final int StyleByDefault = 2;
  public static final int StyleByGroup = 3;
  public static final int StyleBySeries = 4;
  public static final int StyleBySubgroup = 5;

  public abstract ISASText GetLabels();

  public abstract ISASLegend GetLegend();

  public abstract ISASLine GetOutline();

  public abstract void SetChartData(ISASChartData chartData);

  public abstract boolean SetLabelPosition(String position);

  public abstract boolean SetLabelStatistic(String statistic);

  public abstract boolean SetLabelsVisible(boolean visible);

  public abstract boolean SetMatchColor(boolean match);

  public abstract boolean SetMatchOutline(boolean match);

  public abstract boolean SetStyleBy(String styleBy);

  public abstract boolean ShowBaseline(boolean show);
}
