/*
 * Holds the settings of a pie chart and owns eight child elements for detail, labels, fills,
 * exploded and hidden values and outline. Scalar setters store values exactly as given, with no
 * range or value checks. Each child setter clears the parent link of the element it replaces, then
 * makes this pie the new element's parent. getChildren takes the list built by Chart and adds
 * those children in a fixed order, so code that walks the element tree sees both inherited and
 * pie-specific parts.
 */
package com.ralnoro.graphics.parser.report.models.graph;

import java.util.List;

public class Pie extends Chart {
	
	/**
	 * Named values for the stack setting. setStack stores any string it receives and never
	 * compares it with these three, so a caller that wants one of the named modes must pass the
	 * constant itself.
	 */
	public static final String STACK_AUTOMATIC = "Automatic";
	public static final String STACK_ON = "On";
	public static final String STACK_OFF = "Off";

    /**
     * _across and _down are shorts that start at 0 and are stored without a range check, so zero
     * or negative counts pass through unchanged.
     */
    public void setAcross(short across)
    {
		_across = across;
	}

    public short getAcross() 
    {
		return _across;
	}
    
    public void setDirection(String direction)
    {
		_direction = direction;
	}

    public String getDirection() 
    {
		return _direction;
	}

    public void setDown(short down)
    {
		_down = down;
	}

    public short getDown() {
		return _down;
	}

    public void setShowGroupHeadings(boolean showGroupHeadings)
    {
		_showGroupHeadings = showGroupHeadings;
	}

    public boolean getShowGroupHeadings() 
    {
		return _showGroupHeadings;
	}

    public void setShowResponseHeading(boolean showResponseHeading) 
    {
		_showResponseHeading = showResponseHeading;
	}

    public boolean getShowResponseHeading() 
    {
		return _showResponseHeading;
	}

    public void setShowSubgroupHeading(boolean showSubgroupHeading) 
    {
		_showSubgroupHeading = showSubgroupHeading;
	}

    public boolean getShowSubgroupHeading()
    {
		return _showSubgroupHeading;
	}

    /**
     * Hole size is a raw double that starts at 0.0; nothing here limits it to a fraction or
     * percentage range.
     */
    public void setHoleSize(double holeSize)
    {
		_holeSize = holeSize;
	}

    public double getHoleSize()
    {
		return _holeSize;
	}

    public void setUseJapaneseStyle(boolean useJapaneseStyle) 
    {
		_useJapaneseStyle = useJapaneseStyle;
	}

    public boolean getUseJapaneseStyle() 
    {
		return _useJapaneseStyle;
	}

    public void setLabelPosition(String labelPosition)
    {
		_labelPosition = labelPosition;
	}

    public String getLabelPosition()
    {
		return _labelPosition;
	}

    public void setMatchColor(boolean matchColor)
    {
		_matchColor = matchColor;
	}

    public boolean getMatchColor() 
    {
		return _matchColor;
	}

    public void setPercentLabelPosition(String percentLabelPosition) 
    {
		_percentLabelPosition = percentLabelPosition;
	}

    public String getPercentLabelPosition() 
    {
		return _percentLabelPosition;
	}

    public void setPieHeight(String pieHeight) 
    {
		_pieHeight = pieHeight;
	}

    public String getPieHeight() 
    {
		return _pieHeight;
	}

    public void setPieSize(String pieSize)
    {
		_pieSize = pieSize;
	}

    public String getPieSize()
    {
		return _pieSize;
	}

    public void setUseProportionalPies(boolean useProportionalPies)
    {
		_useProportionalPies = useProportionalPies;
	}

    public boolean getUseProportionalPies() 
    {
		return _useProportionalPies;
	}

    public void setSliceLabelPosition(String sliceLabelPosition)
    {
		_sliceLabelPosition = sliceLabelPosition;
	}

    public String getSliceLabelPosition() 
    {
		return _sliceLabelPosition;
	}

    public void setGroupLabelPosition(String groupLabelPosition)
    {
		_groupLabelPosition = groupLabelPosition;
	}

    public String getGroupLabelPosition()
    {
		return _groupLabelPosition;
	}

    public void setSubgroupLabelPosition(String subgroupLabelPosition) 
    {
		_subgroupLabelPosition = subgroupLabelPosition;
	}

    public String getSubgroupLabelPosition()
    {
		return _subgroupLabelPosition;
	}

    public void setSortOrder(String sortOrder) 
    {
		_sortOrder = sortOrder;
	}

    public String getSortOrder() 
    {
		return _sortOrder;
	}

    /**
     * Start and tilt angles are doubles that default to 0.0 and are not normalised, so a value of
     * 370 stays 370 rather than becoming 10.
     */
    public void setStartAngle(double startAngle) 
    {
		_startAngle = startAngle;
	}

    public double getStartAngle() 
    {
		return _startAngle;
	}

    public void setStyleBy(String styleBy)
    {
		_styleBy = styleBy;
	}

    public String getStyleBy()
    {
		return _styleBy;
	}

    public void setTiltAngle(double tiltAngle) 
    {
		_tiltAngle = tiltAngle;
	}

    public double getTiltAngle()
    {
		return _tiltAngle;
	}

    /**
     * The getter uses the is prefix rather than get, which JavaBeans tools accept for a boolean
     * property named transparent.
     */
    public void setTransparent(boolean isTransparent) 
    {
		_isTransparent = isTransparent;
	}

    public boolean isTransparent()
    {
		return _isTransparent;
	}

    public void setOtherColor(String otherColor)
    {
		_otherColor = otherColor;
	}

    public String getOtherColor()
    {
		return _otherColor;
	}

    public void setStack(String stack) 
    {
		_stack = stack;
	}

    public String getStack()
    {
		return _stack;
	}
    
    /**
     * Starts from whatever Chart.getChildren returns and hands each child field to appendToList in
     * this order: detail, donut label, explode values, fill, group labels, invisible values,
     * labels, outline. Code that relies on child order sees that sequence. Fields that were never
     * set are still passed in as null, so appendToList decides how empty slots are handled.
     */
    @Override
    public List getChildren()
    {
        List children = super.getChildren();
        appendToList( children, _detail );
        appendToList( children, _donutLabel );
        appendToList( children, _explodeValues );
        appendToList( children, _fill );
        appendToList( children, _groupLabels );
        appendToList( children, _invisibleValues );
        appendToList( children, _labels );
        appendToList( children, _outline );
        return children;
    }


    public Detail getDetail()
    {
		return _detail;
	}

    /**
     * The old detail is detached before the field is overwritten, because afterwards nothing
     * references it. Passing null detaches the current detail and leaves the slot empty. Passing
     * the same object again detaches it and then reattaches it, so its parent ends up as this pie.
     */
    public void setDetail(Detail detail)
    {
        if (_detail != null)
        {
            _detail.setParent( null );
        }
		_detail = detail;
        if (_detail != null)
        {
            _detail.setParent( this );
        }
	}

    public Text getDonutLabel()
    {
		return _donutLabel;
	}

    /**
     * Uses the same detach-then-attach steps as setDetail. The donut label, group labels and
     * labels all have type Text but live in separate slots, each with its own parent handling.
     */
    public void setDonutLabel(Text donutLabel) 
    {
        if (_donutLabel != null)
        {
            _donutLabel.setParent( null );
        }
		_donutLabel = donutLabel;
        if (_donutLabel != null)
        {
            _donutLabel.setParent( this );
        }
	}

    public Values getExplodeValues()
    {
		return _explodeValues;
	}

    /**
     * Explode values and invisible values are both Values objects in separate fields; setting one
     * leaves the other untouched.
     */
    public void setExplodeValues(Values explodeValues)
    {
        if (_explodeValues != null)
        {
            _explodeValues.setParent( null );
        }
		_explodeValues = explodeValues;
        if (_explodeValues != null)
        {
            _explodeValues.setParent( this );
        }
	}

    public Fill getFill()
    {
		return _fill;
	}

    public void setFill(Fill fill)
    {
        if (_fill != null)
        {
            _fill.setParent( null );
        }
		_fill = fill;
        if (_fill != null)
        {
            _fill.setParent( this );
        }
	}

    public Text getGroupLabels()
    {
		return _groupLabels;
	}

    public void setGroupLabels(Text groupLabels)
    {
        if (_groupLabels != null)
        {
            _groupLabels.setParent( null );
        }
		_groupLabels = groupLabels;
        if (_groupLabels != null)
        {
            _groupLabels.setParent( this );
        }
	}

    public Values getInvisibleValues() 
    {
		return _invisibleValues;
	}

    public void setInvisibleValues(Values invisibleValues) 
    {
        if (_invisibleValues != null)
        {
            _invisibleValues.setParent( null );
        }
		_invisibleValues = invisibleValues;
        if (_invisibleValues != null)
        {
            _invisibleValues.setParent( this );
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

	private short _across;
	private String _direction;
	private short _down;
	
    /**
     * Group headings start out shown, while response and subgroup headings start out hidden, since
     * boolean fields otherwise default to false.
     */
    private boolean _showGroupHeadings = true;
	private boolean _showResponseHeading;
	private boolean _showSubgroupHeading;
	
    private double _holeSize;
	private boolean _useJapaneseStyle;
	
    /**
     * Like every String property here, this starts as null until it is set, so readers must handle
     * null.
     */
    private String _labelPosition;
	
    private boolean _matchColor;
	private String _percentLabelPosition;
	private String _pieHeight;
	private String _pieSize;
	
    private boolean _useProportionalPies;
	private String _sliceLabelPosition;
	private String _groupLabelPosition;
	
    private String _sortOrder;
	
    private double _startAngle;
	
    private String _styleBy;
	private double _tiltAngle;
	
    private boolean _isTransparent;
    private String _subgroupLabelPosition;
	
    private String _otherColor;
	
    private String _stack;

    /**
     * Each child is either null or, once assigned through its setter, has this pie set as its
     * parent.
     */
    private Detail _detail;
	private Text _donutLabel;
	private Values _explodeValues;
	private Fill _fill;
	private Text _groupLabels;
	private Values _invisibleValues;
	private Text _labels;
	private Line _outline;

}
