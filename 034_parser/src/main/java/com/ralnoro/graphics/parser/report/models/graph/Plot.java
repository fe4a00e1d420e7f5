/*
 * Models the settings of a plot-style chart: flags and strings for axes, bubbles, labels and
 * needles, plus child elements for area fill, interpolation, labels, line, marker, needle and
 * outline. Scalar setters store values unchecked. Each child setter clears the parent of the
 * element it replaces, then makes this plot the new element's parent. getChildren appends those
 * children after whatever Chart already reports.
 */
package com.ralnoro.graphics.parser.report.models.graph;

import java.util.List;

public class Plot extends Chart {
	
	/**
	 * Constructor.
	 *
	 */
	public Plot()
	{
		// Only delegates to Chart. Every field keeps its Java default, so all strings are null and
		// all flags are false until set.
		super();
	}


	/**
	 * These scalar properties are stored as given. No list of allowed values is enforced for the
	 * axis, bubble, label or needle strings.
	 */
	public void setBreaksVisible(boolean breaksVisible)
    {
		_breaksVisible = breaksVisible;
	}


    public boolean getBreaksVisible() 
    {
		return _breaksVisible;
	}


    public void setBubbleScale(String bubbleScale)
    {
		_bubbleScale = bubbleScale;
	}


    public String getBubbleScale()
    {
		return _bubbleScale;
	}


    public void setBubbleSize(String bubbleSize) 
    {
		_bubbleSize = bubbleSize;
	}


    public String getBubbleSize() 
    {
		return _bubbleSize;
	}


    public void setCategoryAxis(String categoryAxis) 
    {
		_categoryAxis = categoryAxis;
	}


    public String getCategoryAxis() 
    {
		return _categoryAxis;
	}


    public void setDisplayInBack(boolean displayInBack)
    {
		_displayInBack = displayInBack;
	}


    public boolean getDisplayInBack()
    {
		return _displayInBack;
	}


    public void setExcludeData(boolean excludeData) 
    {
		_excludeData = excludeData;
	}


    public boolean getExcludeData()
    {
		return _excludeData;
	}


    public void setLabelPosition(String labelPosition)
    {
		_labelPosition = labelPosition;
	}


    public String getLabelPosition()
    {
		return _labelPosition;
	}


    public void setLabelStatistic(String labelStatistic) 
    {
		_labelStatistic = labelStatistic;
	}


    public String getLabelStatistic() 
    {
		return _labelStatistic;
	}


    public void setNeedleOrientation(String needleOrientation) 
    {
		_needleOrientation = needleOrientation;
	}


    public String getNeedleOrientation() 
    {
		return _needleOrientation;
	}


    public void setResponseAxis(String responseAxis)
    {
		_responseAxis = responseAxis;
	}


    public String getResponseAxis()
    {
		return _responseAxis;
	}


    public void setSeriesAxis(String seriesAxis) 
    {
		_seriesAxis = seriesAxis;
	}


    public String getSeriesAxis()
    {
		return _seriesAxis;
	}


    public void setStyleBy(String styleBy)
    {
		_styleBy = styleBy;
	}


    public String getStyleBy() 
    {
		return _styleBy;
	}


    /**
     * The getter is named isTransparent, following the JavaBeans pattern for a boolean property.
     */
    public void setTransparent(boolean isTransparent)
    {
		_isTransparent = isTransparent;
	}


	public boolean isTransparent()
    {
		return _isTransparent;
	}
    
    
    /**
     * Adds this plot's children after Chart's in this order: area, interpolation list, labels,
     * line, marker, needle, outline. This differs from the order the fields are declared in. Unset
     * slots are passed as null and left to appendToList.
     */
    @Override
    public List getChildren()
    {
        List children = super.getChildren();
        appendToList( children, _area );
        appendToList( children, _interpolationList );
        appendToList( children, _labels );
        appendToList( children, _line );
        appendToList( children, _marker );
        appendToList( children, _needle );
        appendToList( children, _outline );
        return children;
    }

    public InterpolationList getInterpolationList() 
    {
		return _interpolationList;
	}


    /**
     * The previous list has its parent cleared before the field is replaced; the new one gets this
     * plot as its parent. Passing null empties the slot after detaching what was there.
     */
    public void setInterpolationList(InterpolationList interpolationList)
    {
        if (_interpolationList != null)
        {
            _interpolationList.setParent( null );
        }
		_interpolationList = interpolationList;
        if (_interpolationList != null)
        {
            _interpolationList.setParent( this );
        }
	}


    public Fill getArea() 
    {
		return _area;
	}


    /**
     * The area is stored as a Fill; its setter follows the same detach-then-attach order as the
     * other child setters.
     */
    public void setArea(Fill area)
    {
        if (_area != null)
        {
            _area.setParent( null );
        }
		_area = area;
        if (_area != null)
        {
            _area.setParent( this );
        }
	}
    

    public Text getLabels()
    {
		return _labels;
	}


    public void setLabels(Text labels) 
    {
        if (_labels != null)
        {
            _labels.setParent( null );
        }
		_labels = labels;
        if (_labels != null)
        {
            _labels.setParent( this );
        }
	}


    public Line getLine()
    {
		return _line;
	}


    public void setLine(Line line)
    {
        if (_line != null)
        {
            _line.setParent( null );
        }
		_line = line;
        if (_line != null)
        {
            _line.setParent( this );
        }
	}


    public Marker getMarker()
    {
		return _marker;
	}


    public void setMarker(Marker marker)
    {
        if (_marker != null)
        {
            _marker.setParent( null );
        }
		_marker = marker;
        if (_marker != null)
        {
            _marker.setParent( this );
        }
	}


    public Line getNeedle() 
    {
		return _needle;
	}


    /**
     * Needle, line and outline are three separate Line slots. If one Line object is given to two
     * of them, its parent is still this plot, but clearing either slot sets its parent to null
     * even though the other slot still holds it.
     */
    public void setNeedle(Line needle)
    {
        if (_needle != null)
        {
            _needle.setParent( null );
        }
		_needle = needle;
        if (_needle != null)
        {
            _needle.setParent( this );
        }
	}


    public Line getOutline() 
    {
		return _outline;
	}


    public void setOutline(Line outline) 
    {
        if (_outline != null)
        {
            _outline.setParent( null );
        }
		_outline = outline;
        if (_outline != null)
        {
            _outline.setParent( this );
        }
	}

	/**
	 * These fields start as false or null and are written only by their setters.
	 */
	private boolean _breaksVisible;
    private String _bubbleScale;
	private String _bubbleSize;
	private String _categoryAxis;
	private boolean _displayInBack;
	private boolean _excludeData;
	private String _labelPosition;
	private String _labelStatistic;
	private String _needleOrientation;
	private String _responseAxis;
	private String _seriesAxis;
	private String _styleBy;
	private boolean _isTransparent;
	
	// subelements
	private Fill _area;
	/**
	 * Each of these is null or, once assigned through its setter, has this plot as its parent.
	 */
	private InterpolationList _interpolationList;
	private Text _labels;
	private Line _line;
	private Marker _marker;
	private Line _needle;
	private Line _outline;
}
