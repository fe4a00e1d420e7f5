/*
 * Holds the settings of a box chart element. Statistical and layout options are stored as given,
 * alongside five child style parts: fill, join line, labels, outlier symbol and outline. Their
 * setters keep each part's parent link in step with the field. getChildren returns the Chart
 * superclass list followed by those parts. The boundary percentile is the only option with an
 * initializer, at -1.0; every other option starts as null, false or 0.
 */
package com.ralnoro.graphics.parser.report.models.graph;

import java.util.List;

public class Box extends Chart
{
    /**
     * Stored as given with no range check; reads -1.0 until this is called, while the other
     * numeric option here starts at 0.
     */
    public void setBoundaryPercentile(double boundaryPercentile)
    {
        _boundaryPercentile = boundaryPercentile;
    }

    public double getBoundaryPercentile()
    {
        return _boundaryPercentile;
    }

    //-----------------------------------------------------------------------------------

    public void setBoxCapStyle(String capLine)
    {
        // Cap style, chart type and width are free strings; nothing here validates them.
        _boxCapStyle = capLine;
    }

    public String getBoxCapStyle()
    {
        return _boxCapStyle;
    }

    //-----------------------------------------------------------------------------------

    public void setBoxChartType(String boxChartType)
    {
        _boxChartType = boxChartType;
    }

    public String getBoxChartType()
    {
        return _boxChartType;
    }

    //-----------------------------------------------------------------------------------

    public void setBoxWidth(String boxWidth)
    {
        _boxWidth = boxWidth;
    }

    public String getBoxWidth()
    {
        return _boxWidth;
    }

    //-----------------------------------------------------------------------------------

    public void setCategoryAxis(String categoryAxis)
    {
        // Category and response axes are plain strings, not links to axis elements.
        _categoryAxis = categoryAxis;
    }

    public String getCategoryAxis()
    {
        return _categoryAxis;
    }

    //-----------------------------------------------------------------------------------

    public void setExcludeData(boolean excludeData)
    {
        // Starts false until set.
        _excludeData = excludeData;
    }

    public boolean getExcludeData()
    {
        return _excludeData;
    }

    //-----------------------------------------------------------------------------------

    public void setNumberOfStandardDeviations(int numberOfStandardDeviations)
    {
        // Any int is accepted, including zero and negatives; reads 0 until set.
        _numberOfStandardDeviations = numberOfStandardDeviations;
    }

    public int getNumberOfStandardDeviations()
    {
        return _numberOfStandardDeviations;
    }

    //-----------------------------------------------------------------------------------

    public void setUsePooledVariances(boolean usePooledVariances)
    {
        // The pooled-variance and standard-error flags are independent booleans that both start
        // false.
        _usePooledVariances = usePooledVariances;
    }

    public boolean getUsePooledVariances()
    {
        return _usePooledVariances;
    }

    //-----------------------------------------------------------------------------------

    public void setResponseAxis(String responseAxis)
    {
        _responseAxis = responseAxis;
    }

    public String getResponseAxis()
    {
        return _responseAxis;
    }

    //-----------------------------------------------------------------------------------

    public void setComputeStandardErrorOfMean(boolean computeStandardErrorOfMean)
    {
        _computeStandardErrorOfMean = computeStandardErrorOfMean;
    }

    public boolean getComputeStandardErrorOfMean()
    {
        return _computeStandardErrorOfMean;
    }

    //-----------------------------------------------------------------------------------

    public void setStyleBy(String styleBy)
    {
        // Free string, null until set.
        _styleBy = styleBy;
    }

    public String getStyleBy()
    {
        return _styleBy;
    }

    //-----------------------------------------------------------------------------------

    public void setTransparent(boolean b)
    {
        // Read back through isTransparent rather than a get method.
        _isTransparent = b;
    }

    public boolean isTransparent()
    {
        return _isTransparent;
    }

    //-----------------------------------------------------------------------------------

    public Fill getFill()
    {
        return _fill;
    }

    /**
     * Detaches the current fill with setParent(null) before replacing it, then attaches the new
     * one. Null leaves the box with no fill, and passing the fill already held ends with it still
     * attached to this box.
     */
    public void setFill(Fill fill)
    {
        if (_fill != null)
        {
            _fill.setParent(null);
        }
        _fill = fill;
        if (_fill != null)
        {
            _fill.setParent(this);
        }
    }

    //-----------------------------------------------------------------------------------

    public Text getLabels()
    {
        return _labels;
    }

    /**
     * Same detach-then-attach order for the label text part.
     */
    public void setLabels(Text labels)
    {
        if (_labels != null)
        {
            _labels.setParent(null);
        }
        _labels = labels;
        if (_labels != null)
        {
            _labels.setParent(this);
        }
    }

    //-----------------------------------------------------------------------------------

    public Line getJoinLine()
    {
        return _joinLine;
    }

    /**
     * Same detach-then-attach order for the join line.
     */
    public void setJoinLine(Line joinLine)
    {
        if (_joinLine != null)
        {
            _joinLine.setParent(null);
        }
        _joinLine = joinLine;
        if (_joinLine != null)
        {
            _joinLine.setParent(this);
        }
    }

    //-----------------------------------------------------------------------------------

    public Marker getOutlierSymbol()
    {
        return _outlierSymbol;
    }

    /**
     * Same detach-then-attach order for the outlier marker; null only detaches the old one.
     */
    public void setOutlierSymbol(Marker outlierSymbol)
    {
        if (_outlierSymbol != null)
        {
            _outlierSymbol.setParent(null);
        }
        _outlierSymbol = outlierSymbol;
        if (_outlierSymbol != null)
        {
            _outlierSymbol.setParent(this);
        }
    }

    //-----------------------------------------------------------------------------------

    public Line getOutline()
    {
        return _outline;
    }

    /**
     * Same detach-then-attach order for the outline.
     */
    public void setOutline(Line outline)
    {
        if (_outline != null)
        {
            _outline.setParent(null);
        }
        _outline = outline;
        if (_outline != null)
        {
            _outline.setParent(this);
        }
    }

    //-----------------------------------------------------------------------------------

    public List getChildren()
    {
        // Order is inherited children, then fill, join line, labels, outlier symbol, outline;
        // parts never set are passed as null.
        List list = super.getChildren();
        appendToList(list, _fill);
        appendToList(list, _joinLine);
        appendToList(list, _labels);
        appendToList(list, _outlierSymbol);
        appendToList(list, _outline);

        return list;
    }

    //-----------------------------------------------------------------------------------

    private double  _boundaryPercentile = -1.0;
    private String  _boxCapStyle;
    private String  _boxChartType;
    private String  _boxWidth;
    private String  _categoryAxis;
    private boolean _excludeData;
    private int     _numberOfStandardDeviations;
    private boolean _usePooledVariances;
    private String  _responseAxis;
    private boolean _computeStandardErrorOfMean;
    private String  _styleBy;
    private boolean _isTransparent;
 
    /**
     * Child parts, each null or parented to this box by its setter.
     */
    private Fill    _fill;
    private Text    _labels;
    private Line    _joinLine;
    private Marker  _outlierSymbol;
    private Line    _outline;
}
