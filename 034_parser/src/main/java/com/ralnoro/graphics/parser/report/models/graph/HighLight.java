package com.ralnoro.graphics.parser.report.models.graph;

import com.ralnoro.graphics.parser.report.models.ViewElement;

import java.util.List;

/**
 * This class represents a highlight XML element.
 */
public class HighLight extends ViewElement {
	/**
	 * Initializes a highlight.
	 */
	public void HightLight() {
		// Declared void, this is a method, not a constructor. These defaults apply only when it is
		// called; a new HighLight starts with these strings null.
		_markerPosition = "Center"; //$NON-NLS-1$
		_numericResponseType = "ResponseTypeColor"; //$NON-NLS-1$
		_numericType = "greaterthan"; //$NON-NLS-1$
		_mode = "off"; //$NON-NLS-1$
	}
	
	/**
	 * Returns whether string match is required to be an exact comparison.
	 *
	 * @return boolean
	 */
	public boolean isExactStringMatch() {
		return _exactStringMatch;
	}

	/**
	 * Sets whether string match is required to be an exact comparison.  
	 *
	 * @param b_stringMatch boolean
	 */
	public void setExactStringMatch(boolean b_stringMatch) {
		_exactStringMatch = b_stringMatch;
	}

	/**
	 * Returns whether string case is ignored.
	 *
	 * @return boolean
	 */
	public boolean isIgnoreStringCase() {
		return _ignoreStringCase;
	}

	/**
	 * Sets whether string case is ignored.  
	 *
	 * @param b_stringCase boolean
	 */
	public void setIgnoreStringCase(boolean b_stringCase) {
		_ignoreStringCase = b_stringCase;
	}

	/**
	 * Returns the index.
	 *
	 * @return int
	 */
	public int getIndex() {
		return _index;
	}
	
	/**
	 * Sets the index.
	 *
	 * @param i_index int
	 */
	public void setIndex(int i_index) {
		_index = i_index;
	}
	
	/**
	 * Returns whether label is enabled.
	 *
	 * @return boolean
	 */
	public boolean isLabelEnabled () {
		return _labelEnabled;
	}

	/**
	 * Sets whether label is enabled.
	 *
	 * @param b_labelEnabled boolean
	 */
	public void setLabelEnabled(boolean b_labelEnabled) {
		_labelEnabled = b_labelEnabled;
	}

	/**
	 * Returns the marker position.
	 *
	 * @return String
	 */
	public String getMarkerPosition() {
		return _markerPosition;
	}

	/**
	 * Sets the marker position.
	 *
	 * @param s_markerPosition String
	 */
	public void setMarkerPosition(String s_markerPosition) {
		_markerPosition = s_markerPosition;
	}

	/**
	 * Returns the string being used to match a highlight on.
	 *
	 * @return String
	 */
	public String getMatchString() {
		return _matchString;
	}

	/**
	 * Sets the string being used to match a highlight on.
	 *
	 * @param s_matchString String
	 */
	public void setMatchString(String s_matchString) {
		_matchString = s_matchString;
	}

	/**
	 * Returns the property mode for the chart.
	 *
	 * @return String
	 */
	public String getMode() {
		return _mode;
	}

	/**
	 * Sets the property mode for the chart.
	 *
	 * @param s_mode String
	 */
	public void setMode(String s_mode) {
		_mode = s_mode;
	}

	/**
	 * Returns the numeric response type.
	 *
	 * @return String
	 */
	public String getNumericResponseType() {
		return _numericResponseType;
	}

	/**
	 * Sets the numeric response type.
	 *
	 * @param s_numericResponseType String
	 */
	public void setNumericResponseType(String s_numericResponseType) {
		_numericResponseType = s_numericResponseType;
	}

	/**
	 * Returns the numeric type.
	 *
	 * @return String
	 */
	public String getNumericType() {
		return _numericType;
	}

	/**
	 * Sets the numeric type.
	 *
	 * @param s_numericType String
	 */
	public void setNumericType(String s_numericType) {
		_numericType = s_numericType;
	}

	/**
	 * Returns the numeric value.
	 *
	 * @return double
	 */
	public double getNumericValue() {
		return _numericValue;
	}

	/**
	 * Sets the numeric value.
	 *
	 * @param d_numericValue double
	 */
	public void setNumericValue(double d_numericValue) {
		_numericValue = d_numericValue;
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
		// The previous fill is detached before replacement, so it no longer names this element as
		// parent; passing null just clears the slot. setLine and setMarker follow the same rule.
		if (_fill != null) {
			_fill.setParent(null);
		}
		
		_fill = c_fill;
		
		if (_fill != null) {
			_fill.setParent(this);
		}
	}

	/**
	 * Returns the line element.
	 *
	 * @return Line
	 */
	public Line getLine() {
		return _line;
	}

	/**
	 * Sets the line element.
	 *
	 * @param c_line Line
	 */
	public void setLine(Line c_line) {
		if (_line != null) {
			_line.setParent(null);
		}
		
		_line = c_line;
		
		if (_line != null) {
			_line.setParent(this);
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
	 * Returns the children of this element.
	 * 
	 * @return List
	 */
	public List getChildren() {
		List c_list = super.getChildren();
		// Child order is fill, line, marker, after the superclass children.
		appendToList(c_list, _fill);
		appendToList(c_list, _line);
		appendToList(c_list, _marker);
		return c_list;
	}

	// Predefine fields
	private Fill _fill;
	/**
	 * Fill, line and marker should only be replaced through their setters, which keep parent links
	 * in step with these fields.
	 */
	private Line _line;
	private Marker _marker;
	private String _markerPosition;
	private String _numericResponseType;
	private String _mode;
	private String _matchString;
	private String _numericType;
	private double _numericValue;
	private int _index;
	private boolean _exactStringMatch;
	private boolean _ignoreStringCase;
	private boolean _labelEnabled;
}
