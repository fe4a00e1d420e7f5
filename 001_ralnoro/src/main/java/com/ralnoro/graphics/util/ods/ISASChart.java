/*
 * Declares the settings shared by every chart type (style grouping, outline, legends, labels,
 * baseline, transparency and legend sort order) and binds a chart to its ISASChartData.
 * ISASPieChart and ISASScatterChart extend it.
 */
package com.ralnoro.graphics.util.ods;

/**
 * Interface for defining chart type interfaces
 */
public interface ISASChart
{
    /**
     * Names are in alphabetical order, and each StyleBy constant below is that name's index; for
     * example, StyleByGroup 3 selects "Group".
     */
    public static final String[]  StyleByTable  = {"Category","Chart","Default","Group","Series","Subgroup"};

    public static final int StyleByCategory  = 0;
    public static final int StyleByChart     = 1;
    public static final int StyleByDefault   = 2;
    public static final int StyleByGroup     = 3;
    public static final int StyleBySeries    = 4;
    public static final int StyleBySubgroup  = 5;

    abstract public boolean SetStyleBy(String styleName);
    abstract public ISASLine GetOutline();
    abstract public void SetChartData(ISASChartData newChartData);
    abstract public ISASLegend GetLegend();
    abstract public ISASLegend GetAreaLegend();
    abstract public boolean SetMatchColor(boolean matchColor);
    abstract public boolean SetLabelPosition(String position);
    abstract public boolean SetLabelsVisible(boolean visible);
    abstract public boolean SetLabelStatistic(String statistic);
    abstract public boolean ShowBaseline(boolean visible);
    abstract public boolean SetMatchOutline(boolean match);
    abstract public ISASText GetLabels();
    /**
     * Transparency and linguistic sort have void setters, unlike most setters here, which return
     * boolean.
     */
    abstract public boolean GetTransparencyEnabled();
    abstract public void SetTransparencyEnabled(boolean transparencyEnabled);
    /**
     * get the flag for legend string sorting
     * @return linguisticSort
     */
    abstract public boolean isLinguisticSort();
    /**
     * set the flag for legend string sorting
     * @param linguisticSort String sort in a localized manner
     */
    abstract public void setLinguisticSort(boolean linguisticSort);

}
