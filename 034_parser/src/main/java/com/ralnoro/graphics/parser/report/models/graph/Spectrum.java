package com.ralnoro.graphics.parser.report.models.graph;

import java.util.List;

/**
 * A 3D plot of multiple lines in which each line is represented by
 * a ribbon. Produces a path in two dimensions and draws it from a
 * third dimension by interpolation.
 */
public class Spectrum extends Chart {

    private String _categoryAxis;
    private String _seriesAxis;
    private String _labelStatistic;
    private Text _labels;
    /**
     * The label and outline elements are owned children. Their setters keep each element's parent
     * link in step with these fields. The string fields are plain values that start as null.
     */
    private Line _outline;

    /**
     * Sets the category axis name (typically a parameter value) for the chart.
     * @param categoryAxis The category axis name for the chart.
     */
    public void setCategoryAxis(String categoryAxis)
    {
        _categoryAxis = categoryAxis;
    }

    /**
     * Returns the category axis name.
     * @return The category axis name.
     */
    public String getCategoryAxis()
    {
        return _categoryAxis;
    }

    /**
     * Sets the series axis name (typically a parameter value) for the chart.
     * @param seriesAxis The series axis name for the chart.
     */
    public void setSeriesAxis(String seriesAxis)
    {
        _seriesAxis = seriesAxis;
    }

    /**
     * Returns the series axis name.
     * @return The series axis name.
     */
    public String getSeriesAxis()
    {
        return _seriesAxis;
    }

    /**
     * Sets the label statistic for the chart.
     * @param labelStatistic The label statistic for the chart.
     */
    public void setLabelStatistic(String labelStatistic)
    {
        _labelStatistic = labelStatistic;
    }

    /**
     * Returns the label statistic.
     * @return The label statistic.
     */
    public String getLabelStatistic()
    {
        return _labelStatistic;
    }

    /**
     * Returns the label text element.
     * @return The label text element.
     */
    public Text getLabels()
    {
        return _labels;
    }

    /**
     * Sets the label text element.
     * @param labels The label text element.
     */
    public void setLabels(Text labels)
    {
        // The old label element is detached first, so a replaced element no longer names this
        // chart as its parent. Passing null just clears the label.
        if (_labels != null) _labels.setParent(null);
        _labels = labels;
        if (_labels != null) _labels.setParent(this);
    }

    /**
     * Returns the solid line style for ribbons in a spectrum plot.
     * @return The solid line style for ribbons in a spectrum plot.
     */
    public Line getOutline()
    {
        return _outline;
    }

    /**
     * Sets the solid line style for ribbons in a spectrum plot.
     * @param outline The solid line style for ribbons in a spectrum plot.
     */
    public void setOutline(Line outline)
    {
        // The same unlink-then-link order as setLabels applies here. Passing null removes the
        // current outline and leaves no parent link behind.
        if (_outline != null) _outline.setParent(null);
        _outline = outline;
        if (_outline != null) _outline.setParent(this);
    }

    @Override
    public List getChildren()
    {
        List children = super.getChildren();
        appendToList(children, _labels);
        appendToList(children, _outline);
        return children;
    }
}
