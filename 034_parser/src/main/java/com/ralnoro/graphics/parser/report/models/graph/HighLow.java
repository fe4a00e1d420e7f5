package com.ralnoro.graphics.parser.report.models.graph;

import java.util.List;

/**
 * This class represents a chart XML element.
 */
public class HighLow extends Chart {

	/**
	 * Set the bar box style for a high low.
	 *
	 * @param s_boxStyle String
	 */
	public void setBoxStyle(String s_boxStyle) {
		_boxStyle = s_boxStyle;
	}
	
	/**
	 * Returns the bar box style for a high low.
	 *
	 * @return String
	 */
	public String getBoxStyle() {
		return _boxStyle;
	}

	/**
	 * Set the bar box width for a high low.
	 *
	 * @param s_boxWidth String
	 */
	public void setBoxWidth(String s_boxWidth) {
		_boxWidth = s_boxWidth;
	}
	
	/**
	 * Returns the bar box width for a high low.
	 *
	 * @return String
	 */
	public String getBoxWidth() {
		return _boxWidth;
	}
	
	/**
	 * Set the category axis for a high low.
	 *
	 * @param s_categoryAxis String
	 */
	public void setCategoryAxis(String s_categoryAxis) {
		_categoryAxis = s_categoryAxis;
	}
	
	/**
	 * Returns the category axis for a high low.
	 *
	 * @return String
	 */
	public String getCategoryAxis() {
		return _categoryAxis;
	}

	/**
	 * Set excluding of missing and
	 * excluded values defined in the stat data set for a high low.
	 *
	 * @param b_excludeData boolean
	 */
	public void setExcludeData(boolean b_excludeData) {
		_excludeData = b_excludeData;
	}
	
	/**
	 * Returns excluding of missing and
	 * excluded values defined in the stat data set for a high low.
	 *
	 * @return boolean
	 */
	public boolean getExcludeData() {
		return _excludeData;
	}
	
	/**
	 * Sets the high low type.
	 *
	 * @param s_highLowType String
	 */
	public void setHighLowType(String s_highLowType) {
		_highLowType = s_highLowType;
	}
	
	/**
	 * Returns the high low type.
	 *
	 * @return String
	 */
	public String getHighLowType() {
		return _highLowType;
	}

	/**
	 * Set the response axis for a high low.
	 *
	 * @param s_responseAxis String
	 */
	public void setResponseAxis(String s_responseAxis) {
		_responseAxis = s_responseAxis;
	}
	
	/**
	 * Returns the response axis for a high low.
	 *
	 * @return String
	 */
	public String getResponseAxis() {
		return _responseAxis;
	}

	/**
	 * Set the style by for a high low.
	 *
	 * @param s_styleBy String
	 */
	public void setStyleBy(String s_styleBy) {
		// GraphAppearanceUtility's subgroup methods leave a HighLow's style untouched, since they
		// handle only Bar, Plot and Pie.
		_styleBy = s_styleBy;
	}
	
	/**
	 * Returns the style by for a high low.
	 *
	 * @return String
	 */
	public String getStyleBy() {
		return _styleBy;
	}

	/**
	 * Sets whether to use transparency.
	 *
	 * @param b_isTransparent boolean
	 */
	public void setTransparent (boolean b_isTransparent) {
		_isTransparent = b_isTransparent;
	}

	/**
	 * Returns whether to use transparency.
	 *
	 * @return boolean
	 */
	public boolean isTransparent() {
		return _isTransparent;
	}
	
	/**
	 * Returns the fill element.
	 *
	 * @return Fill
	 */
	public Fill getFill() {
		return _fill;
	}

	/**
	 * Sets the fill element.
	 *
	 * @param c_fill Fill
	 */
	public void setFill(Fill c_fill) {
		// The old fill is detached before the new one is stored, so only the current fill points
		// back here; null clears the slot. The join line, labels, marker and outline setters
		// follow the same rule.
		if (_fill != null) {
			_fill.setParent(null);
		}
		
		_fill = c_fill;
		
		if (_fill != null) {
			_fill.setParent(this);
		}
	}

	/**
	 * Returns the join line element.
	 *
	 * @return Line
	 */
	public Line getJoinLine() {
		return _joinLine;
	}

	/**
	 * Sets the join line element.
	 *
	 * @param c_joinLine Line
	 */
	public void setJoinLine(Line c_joinLine) {
		if (_joinLine != null) {
			_joinLine.setParent(null);
		}
		
		_joinLine = c_joinLine;
		
		if (_joinLine != null) {
			_joinLine.setParent(this);
		}
	}

	/**
	 * Returns the label element.
	 *
	 * @return Text
	 */
	public Text getLabels() {
		return _labels;
	}

	/**
	 * Sets the labels element.
	 *
	 * @param c_labels for the label element of the chart.
	 */
	public void setLabels(Text c_labels) {
		// Labels is one Text child, owned and re-parented like the other child elements.
		if (_labels != null) {
			_labels.setParent(null);
		}
		
		_labels = c_labels;
		
		if (_labels != null) {
			_labels.setParent(this);
		}
	}

	/**
	 * Returns the marker element.
	 *
	 * @return Marker
	 */
	public Marker getMarker() {
		return _marker;
	}

	/**
	 * Sets the marker element.
	 *
	 * @param c_marker Marker
	 */
	public void setMarker(Marker c_marker) {
		if (_marker != null) {
			_marker.setParent(null);
		}
		
		_marker = c_marker;
		
		if (_marker != null) {
			_marker.setParent(this);
		}
	}

	/**
	 * Returns the outline element.
	 *
	 * @return Line
	 */
	public Line getOutline() {
		return _outline;
	}

	/**
	 * Sets the outline element.
	 *
	 * @param c_outline Line
	 */
	public void setOutline(Line c_outline) {
		if (_outline != null) {
			_outline.setParent(null);
		}
		
		_outline = c_outline;
		
		if (_outline != null) {
			_outline.setParent(this);
		}
	}

	/**
	 * Returns the children of this element.
	 * 
	 * @return List
	 */
	public List getChildren() {
		// Child order is fill, join line, labels, marker, outline, after the superclass children.
		List c_list = super.getChildren();
		appendToList(c_list, _fill);
		appendToList(c_list, _joinLine);
		appendToList(c_list, _labels);
		appendToList(c_list, _marker);
		appendToList(c_list, _outline);
		return c_list;
	}
	
	/**
	 * With no explicit constructor, the flags start false and every string and child starts null
	 * until set.
	 */
	private boolean _excludeData;
	private boolean _isTransparent;
	private Fill _fill;
	private Text _labels;
	private Line _joinLine;
	private Marker _marker;
	private Line _outline;
	private String _categoryAxis;
	private String _responseAxis;
	private String _highLowType;
	private String _styleBy;
	private String _boxWidth;
	private String _boxStyle;
}
