/*
 * Holds the settings of a bar chart element in the report model. String, boolean and double
 * options are stored exactly as given, with no checks. Six style parts are child elements: error
 * bar fill, fill, join line, labels, outline and threshold fill. Their setters keep each part's
 * parent link in step with the field. getChildren takes the list from the Chart superclass and
 * adds those six parts in a fixed order, so a walk over the tree reaches them after the inherited
 * children. Some options start with non-zero defaults, shown with the fields; the rest start as
 * null, false or 0.0.
 */
package com.ralnoro.graphics.parser.report.models.graph;

import java.util.List;

public class Bar extends Chart
{
    /**
     * Public option values; AUTOMATIC is also the initial value of the stack option.
     */
    public static final String ON = "On";
    public static final String OFF = "Off";
    public static final String AUTOMATIC = "Automatic";

    //-----------------------------------------------------------------------------------

    public void setBarShape(String barShape)
    {
        // Bar shape, space, width and depth are kept as free strings; nothing here parses or
        // validates them, so any text passes through unchanged and a value never set reads back as
        // null.
        _barShape = barShape;
    }

    public String getBarShape()
    {
        return _barShape;
    }

    //-----------------------------------------------------------------------------------

    public void setBarSpace(String barSpace)
    {
        _barSpace = barSpace;
    }

    public String getBarSpace()
    {
        return _barSpace;
    }

    //-----------------------------------------------------------------------------------

    public void setStyleBy(String styleBy)
    {
        _styleBy = styleBy;
    }

    public String getStyleBy()
    {
        return _styleBy;
    }

    //-----------------------------------------------------------------------------------

    public void setBarWidth(String barWidth)
    {
        _barWidth = barWidth;
    }

    public String getBarWidth()
    {
        return _barWidth;
    }

    //-----------------------------------------------------------------------------------

    public void setCalculatePercentageByCategory(boolean calculatePercentageByCategory)
    {
        // The percentage-by-category and percentage-by-group flags are independent; nothing here
        // stops both from being true at once.
        _calculatePercentageByCategory = calculatePercentageByCategory;
    }

    public boolean getCalculatePercentageByCategory()
    {
        return _calculatePercentageByCategory;
    }

    //-----------------------------------------------------------------------------------

    public void setCalculatePercentageByGroup(boolean calculatePercentageByGroup)
    {
        _calculatePercentageByGroup = calculatePercentageByGroup;
    }

    public boolean getCalculatePercentageByGroup()
    {
        return _calculatePercentageByGroup;
    }

    //-----------------------------------------------------------------------------------

    public void setCategoryAxis(String categoryAxis)
    {
        _categoryAxis = categoryAxis;
    }

    public String getCategoryAxis()
    {
        return _categoryAxis;
    }

    //-----------------------------------------------------------------------------------

    public void setErrorBarConfidenceLimits(double errorBarConfidenceLimits)
    {
        // Stored as a raw double with no range check; reads 0.0 until set.
        _errorBarConfidenceLimits = errorBarConfidenceLimits;
    }

    public double getErrorBarConfidenceLimits()
    {
        return _errorBarConfidenceLimits;
    }

    //-----------------------------------------------------------------------------------

    public void setErrorBarShape(String errorBarShape)
    {
        _errorBarShape = errorBarShape;
    }

    public String getErrorBarShape()
    {
        return _errorBarShape;
    }

    //-----------------------------------------------------------------------------------

    public void setShowErrorBars(boolean showErrorBars)
    {
        // Starts false, so error bars read as hidden until this is called with true.
        _showErrorBars = showErrorBars;
    }

    public boolean getShowErrorBars()
    {
        return _showErrorBars;
    }

    //-----------------------------------------------------------------------------------

    public void setIncludeZeroHeightBars(boolean includeZeroHeightBars)
    {
        // The field starts true, so getIncludeZeroHeightBars returns true until false is set.
        _includeZeroHeightBars = includeZeroHeightBars;
    }

    public boolean getIncludeZeroHeightBars()
    {
        return _includeZeroHeightBars;
    }

    //-----------------------------------------------------------------------------------

    public void setLabelPosition(String labelPosition)
    {
        // Any string is accepted; before the first call getLabelPosition returns "Outside".
        _labelPosition = labelPosition;
    }

    public String getLabelPosition()
    {
        return _labelPosition;
    }

    //-----------------------------------------------------------------------------------

    public void setLabelStatistic(String labelStatistic)
    {
        _labelStatistic = labelStatistic;
    }

    public String getLabelStatistic()
    {
        return _labelStatistic;
    }

    //-----------------------------------------------------------------------------------

    public void setMatchColor(boolean matchColor)
    {
        _matchColor = matchColor;
    }

    public boolean getMatchColor()
    {
        return _matchColor;
    }

    //-----------------------------------------------------------------------------------

    public void setResponseAxis(String responseAxis)
    {
        // Category, response and series axes are plain strings; no link to an axis element is made
        // here.
        _responseAxis = responseAxis;
    }

    public String getResponseAxis()
    {
        return _responseAxis;
    }

    //-----------------------------------------------------------------------------------

    public void setSeriesAxis(String seriesAxis)
    {
        _seriesAxis = seriesAxis;
    }

    public String getSeriesAxis()
    {
        return _seriesAxis;
    }

    //-----------------------------------------------------------------------------------

    public void setShowBaseLine(boolean showBaseLine)
    {
        // Starts true, so the base line reads as shown unless switched off.
        _showBaseLine = showBaseLine;
    }

    public boolean getShowBaseLine()
    {
        return _showBaseLine;
    }

    //-----------------------------------------------------------------------------------

    public void setTransparent(boolean transparent)
    {
        // This boolean is read through isTransparent, while the other boolean options here are
        // read through get methods.
        _isTransparent = transparent;
    }

    public boolean isTransparent()
    {
        return _isTransparent;
    }

    //-----------------------------------------------------------------------------------

    public void setThresholdValue(double thresholdValue)
    {
        // Raw double, 0.0 until set; it sits beside the threshold fill part, which is set
        // separately through setThresholdFill.
        _thresholdValue = thresholdValue;
    }

    public double getThresholdValue()
    {
        return _thresholdValue;
    }

    //-----------------------------------------------------------------------------------

    public void setStack(String stack)
    {
        // Any string is accepted; before the first call getStack returns AUTOMATIC.
        _stack = stack;
    }

    public String getStack()
    {
        return _stack;
    }

    //-----------------------------------------------------------------------------------

    public void setUniform(boolean isUniform)
    {
        // The field starts true, so getUniform returns true until false is set.
        _uniform = isUniform;
    }

    public boolean getUniform()
    {
        return _uniform;
    }

    //-----------------------------------------------------------------------------------

    public void setBarDepth(String barDepth)
    {
        _barDepth = barDepth;
    }

    public String getBarDepth()
    {
        return _barDepth;
    }

    //-----------------------------------------------------------------------------------

    public Fill getErrorBarFill()
    {
        return _errorBarFill;
    }

    /**
     * Swaps the error bar fill while keeping parent links consistent. The old fill is first
     * detached with setParent(null), and only then does the field change and the new fill get this
     * bar as its parent. Passing null only detaches the old fill. Passing the fill already held
     * detaches it and then reattaches it, so it ends with this bar as its parent. Without the
     * first step, a replaced fill would still point at this bar.
     */
    public void setErrorBarFill(Fill fill)
    {
        if (_errorBarFill != null)
        {
            _errorBarFill.setParent(null);
        }
        _errorBarFill = fill;
        if (_errorBarFill != null)
        {
            _errorBarFill.setParent(this);
        }
    }

    //-----------------------------------------------------------------------------------

    public Fill getFill()
    {
        return _fill;
    }

    /**
     * Same detach-then-attach order as setErrorBarFill, applied to the main bar fill; null leaves
     * the bar with no fill.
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

    public Line getJoinLine()
    {
        return _joinLine;
    }

    /**
     * Same detach-then-attach order for the join line; a null argument only clears it.
     */
    public void setJoinLine(Line line)
    {
        if (_joinLine != null)
        {
            _joinLine.setParent(null);
        }
        _joinLine = line;
        if (_joinLine != null)
        {
            _joinLine.setParent(this);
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
    public void setLabels(Text text)
    {
        if (_labels != null)
        {
            _labels.setParent(null);
        }
        _labels = text;
        if (_labels != null)
        {
            _labels.setParent(this);
        }
    }

    //-----------------------------------------------------------------------------------

    public Line getOutline()
    {
        return _outline;
    }

    /**
     * Same detach-then-attach order for the outline line.
     */
    public void setOutline(Line line)
    {
        if (_outline != null)
        {
            _outline.setParent(null);
        }
        _outline = line;
        if (_outline != null)
        {
            _outline.setParent(this);
        }
    }

    //-----------------------------------------------------------------------------------

    public Fill getThresholdFill()
    {
        return _thresholdFill;
    }

    /**
     * Same detach-then-attach order for the threshold fill; it is independent of the threshold
     * value.
     */
    public void setThresholdFill(Fill fill)
    {
        if (_thresholdFill != null)
        {
            _thresholdFill.setParent(null);
        }
        _thresholdFill = fill;
        if (_thresholdFill != null)
        {
            _thresholdFill.setParent(this);
        }
    }

    //-----------------------------------------------------------------------------------

    public List getChildren()
    {
        // The inherited children come first. This bar's parts follow in the order error bar fill,
        // fill, join line, labels, outline, threshold fill. Each field is passed whether or not it
        // was set, so appendToList receives null for any part never assigned.
        List list = super.getChildren();
        appendToList(list, _errorBarFill);
        appendToList(list, _fill);
        appendToList(list, _joinLine);
        appendToList(list, _labels);
        appendToList(list, _outline);
        appendToList(list, _thresholdFill);

        return list;
    }

    //-----------------------------------------------------------------------------------

    private String  _barShape;
    private String  _barSpace;
    private String  _barWidth;
    private boolean _calculatePercentageByCategory;
    private boolean _calculatePercentageByGroup;
    private String  _categoryAxis;
    private double  _errorBarConfidenceLimits;
    private String  _errorBarShape;
    private boolean _showErrorBars;
    /**
     * The only initialized options are include zero-height bars (true), label position
     * ("Outside"), show base line (true), stack (AUTOMATIC) and uniform (true).
     */
    private boolean _includeZeroHeightBars = true;
    private String  _labelPosition = "Outside";
    private String  _labelStatistic;
    private boolean _matchColor;
    private String  _responseAxis;
    private String  _seriesAxis;
    private boolean _showBaseLine = true;
    private String  _stack = AUTOMATIC;
    private String  _styleBy;
    private boolean _isTransparent;
    private double  _thresholdValue;
    private boolean _uniform = true;
    private String  _barDepth;
 
    /**
     * Child parts; each is either null or an element whose parent was set to this bar by its
     * setter.
     */
    private Fill    _errorBarFill;
    private Fill    _fill;
    private Line    _joinLine;
    private Text    _labels;
    private Line    _outline;
    private Fill    _thresholdFill;
}
