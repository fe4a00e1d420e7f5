package com.ralnoro.graphics.parser.report.models.graph;

import java.util.List;

/**
 *    <p>Represents a Key Performance Indicator plot or KPI Chart Report.</p>
 *
 *    <p>Represents the following elements:</p>
 *
 *    <ul>
 *        <li>ActiveColors</li>
 *        <li>KPI</li>
 *        <li>KPIChartReport</li>
 *        <li>KPIPlot</li>
 *        <li>KPIPlotReport</li>
 *        <li>KPIText</li>
 *        <li>KPIValueText</li>
 *        <li>KPIRangeText</li>
 *        <li>KPIActualLabelText</li>
 *        <li>RangeColors</li>
 *        <li>RangeValues</li>
 *    </ul>
 */
public class KPI extends Chart
{

    /**
     * <p>Gets the _type of this KPI.</p>
     *
     * @see #setType
     * @return The KPI _type
     */
    public String getType()
    {
        return _type;
    }

    /**
     * <p>Sets the _type of this KPI.</p>
     *
     * @see #getType
     * @param type The KPI _type
     */
    public void setType(String type)
    {
        _type = type;
    }

    /**
     * <p>Sets whether to set the boundary in the higher or lower segment for
     * this KPI.</p>
     *
     * @see #getBoundaryInHigherSegment
     * @param boundaryInHigherSegment Whether to set the boundary in the higher
     *                                or lower segment
     */
    public void setBoundaryInHigherSegment(boolean boundaryInHigherSegment)
    {
        _boundaryInHigherSegment = boundaryInHigherSegment;
    }

    /**
     * <p>Returns whether the boundary is set in the higher or lower segment
     * for this KPI.</p>
     *
     * @see #setBoundaryInHigherSegment
     * @return Whether to set the boundary in the higher or lower segment for
     *         this KPI
     */
    public boolean getBoundaryInHigherSegment()
    {
        // The field starts as true, so this reports true until it is set to false.
        return _boundaryInHigherSegment;
    }

    /**
     * <p>Gets the target value for this KPI.</p>
     *
     * @see #setTargetValue
     * @return The target value for this KPI
     */
    public String getTargetValue()
    {
        // The target is kept as the exact string that was set, or null if none was set. Any
        // numeric reading of it is left to the caller.
        return _targetValue;
    }

    /**
     * <p>Sets the target value for this KPI.</p>
     *
     * @see #getTargetValue
     * @param targetValue The target value for this KPI
     */
    public void setTargetValue(String targetValue)
    {
        _targetValue = targetValue;
    }

    /**
     * <p>Gets the actual value for this KPI.</p>
     *
     * @see #setActualValue
     * @return The actual value for this KPI
     */
    public String getActualValue()
    {
        // The actual value is stored as text, like the target, and is never parsed here.
        return _actualValue;
    }

    /**
     * <p>Sets the actual value for this KPI.</p>
     *
     * @see #getActualValue
     * @param actualValue The actual value for this KPI
     */
    public void setActualValue(String actualValue)
    {
        _actualValue = actualValue;
    }

    /**
     * <p>Gets the label for actual value for this KPI.</p>
     *
     * @see #setActualLabel
     * @return The label for actual value for this KPI
     */
    public String getActualLabel()
    {
        return _actualLabel;
    }

    /**
     * <p>Sets the label for actual value for this KPI.</p>
     *
     * @see #getActualLabel
     * @param actualLabel The label for actual value for this KPI
     */
    public void setActualLabel(String actualLabel)
    {
        _actualLabel =  actualLabel;
    }


    /**
     * <p>Gets the orientation for this KPI.</p>
     *
     * @see #setOrientation
     * @return The orientation for this KPI
     */
    public String getOrientation()
    {
        return _orientation;
    }

    /**
     * <p>Sets the orientation for this KPI.</p>
     *
     * @see #getOrientation
     * @param orientation The orientation for this KPI
     */
    public void setOrientation(String orientation)
    {
        _orientation = orientation;
    }

    /**
     * <p>Gets the _renderType for this KPI.</p>
     *
     * @see #setRenderType
     * @return The _renderType for this KPI
     */
    public String getRenderType()
    {
        return _renderType;
    }

    /**
     * <p>Sets the _renderType for this KPI.</p>
     *
     * @see #getRenderType
     * @param renderType The _renderType for this KPI
     */
    public void setRenderType(String renderType)
    {
        _renderType = renderType;
    }

    /**
     * Returns the value for the text inside of this KPI.
     *
     * @return The text for this KPI
     */
    public Text getValueText()
    {
        return _valueText;
    }

    /**
     * <p>Sets the actual label text for this KPI.</p>
     *
     * @see #getActualLabelText
     * @param actualLabelText The actual label text for the KPI
     */
    public void setActualLabelText(Text actualLabelText)
    {
        // Detach the text being replaced first, so a discarded child no longer names this KPI as
        // its parent once the field moves on.
        if (_actualLabelText != null)
        {
            _actualLabelText.setParent(null);
        }

        // Null is accepted and clears the text. Passing the instance already held detaches it and
        // then reattaches it, so its parent is this KPI again.
        _actualLabelText = actualLabelText;

        // Only a non-null text takes this KPI as its parent. A previous owner keeps its own field
        // reference; only the parent pointer moves here.
        if (_actualLabelText != null)
        {
            _actualLabelText.setParent(this);
        }
    }

    /**
     *
     * @return the actual label text for this KPI
     */
    public Text getActualLabelText()
    {
        return _actualLabelText;
    }

    /**
     * <p>Sets the _valueText for this KPI.</p>
     *
     * @see #getValueText
     * @param value The _valueText for the KPI
     */
    public void setValueText(Text value)
    {
        // Same detach-then-attach order as setActualLabelText: the old value text loses its parent
        // before the field is overwritten.
        if (_valueText != null)
        {
            _valueText.setParent(null);
        }

        _valueText = value;

        if (_valueText != null)
        {
            _valueText.setParent(this);
        }
    }

    /**
     * Returns the value for the range text inside of this KPI.
     *
     * @return The range text for this KPI
     */
    public Text getRangeText()
    {
        return _rangeText;
    }

    /**
     * Null clears the range text. Any earlier range text is detached before the new one is
     * parented to this KPI.
     */
    public void setRangeText(Text rangeText)
    {
        if (_rangeText != null)
        {
            _rangeText.setParent(null);
        }

        _rangeText = rangeText;

        if (_rangeText != null)
        {
            _rangeText.setParent(this);
        }
    }

    /**
     * Returns the range values for this KPI.
     *
     * @return the range values for this KPI
     */
    public Values getRangeValues()
    {
        return _rangeValues;
    }

    /**
     * Sets the range values for this KPI.
     *
     * @param rangeValues the range values for this KPI
     */
    public void setRangeValues(Values rangeValues)
    {
        // The old range values are detached before replacement, so a values list is never left
        // pointing at a KPI that dropped it.
        if (_rangeValues != null)
        {
            _rangeValues.setParent(null);
        }

        _rangeValues = rangeValues;

        if (_rangeValues != null)
        {
            _rangeValues.setParent(this);
        }
    }

    /**
     * Returns the range colors for this KPI.
     *
     * @return the range colors for this KPI
     */
    public Values getRangeColors()
    {
        return _rangeColors;
    }

    /**
     * Sets the range colors for this KPI.
     *
     * @param rangeColors the range colors for this KPI
     */
    public void setRangeColors(Values rangeColors)
    {
        // Range colors follow the same detach-then-attach order. Null leaves the KPI with no range
        // colors.
        if (_rangeColors != null)
        {
            _rangeColors.setParent(null);
        }

        _rangeColors = rangeColors;

        if (_rangeColors != null)
        {
            _rangeColors.setParent(this);
        }
    }


    /**
     * Returns the active colors for this KPI.
     *
     * @return the active colors for this KPI
     */
    public Values getActiveColors()
    {
        return _activeColors;
    }

    /**
     * <p>Sets the active colors for this KPI.</p>
     *
     * @see #getActiveColors
     * @param activeColors The active colors for this KPI
     */
    public void setActiveColors(Values activeColors)
    {
        // Active colors are detached and reattached in the same order as the other child setters.
        // Null clears them.
        if (_activeColors != null)
        {
            _activeColors.setParent(null);
        }

        _activeColors = activeColors;

        if (_activeColors != null)
        {
            _activeColors.setParent(this);
        }
    }


    /**
     * <p>Sets the sas format for this KPI.</p>
     *
     * @see #getSasFormat()
     * @param sasFormat The sas format for this KPI.
     */
    public void setSasFormat(String sasFormat)
    {
        // The format string is stored as given; it is not checked against any list of formats.
        _sasFormat = sasFormat;
    }

    /**
     * <p>Gets the sas format for this KPI.</p>
     *
     * @see #setSasFormat(String)
     */
    public String getSasFormat()
    {
        return _sasFormat;
    }


    /** {@inheritDoc} */
    public List getChildren()
    {
        // The inherited children come first, and the KPI's own parts are appended after them in
        // this fixed order on every call.
        List children = super.getChildren();

        appendToList(children, _activeColors);
        appendToList(children, _rangeColors);
        appendToList(children, _rangeText);
        appendToList(children, _rangeValues);
        appendToList(children, _valueText);
        appendToList(children, _actualLabelText);

        return children;
    }

    /**
     * <p>The target value for this KPI.</p>
     */
    private String _targetValue;

    /**
     * <p>The actual value for this KPI.</p>
     */
    private String _actualValue;

    /**
     * <p>The actual label for this KPI.</p>
     */
    private String _actualLabel;

    /**
     * <p>The _type for this KPI.</p>
     */
    private String _type;

    /**
     * <p>Whether to set the boundary in the higher or lower segment
     * for this KPI.</p>
     */
    private boolean _boundaryInHigherSegment = true;

    /**
     * <p>The orientation for this KPI.</p>
     */
    private String _orientation;

    /**
     * <p>The _renderType for this KPI.</p>
     */
    private String _renderType;

    /**
     * <p>The SAS format for this KPI.</p>
     */
    private String _sasFormat;

    /**
     * <p>The text associated with the value of this KPI.</p>
     */
    private Text _valueText;

    /**
     * <p>The range text for this KPI.</p>
     */
    private Text _rangeText;

    /**
     * <p>The text associated with the actual Label of this KPI.</p>
     */
    private Text _actualLabelText;

    /**
     * <p>The range values for this KPI.</p>
     */
    private Values _rangeValues;

    /**
     * <p>The range colors for this KPI.</p>
     */
    private Values _rangeColors;

    /**
     * <p>The active colors for this KPI.</p>
     */
    private Values _activeColors;

}
