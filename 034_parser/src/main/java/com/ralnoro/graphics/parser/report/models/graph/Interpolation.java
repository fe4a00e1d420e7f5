package com.ralnoro.graphics.parser.report.models.graph;

import com.ralnoro.graphics.parser.report.models.ViewElement;

/**
 * This class represents a interpolation XML element.
 */
public class Interpolation extends ViewElement {

	/**
	 * Initializes a interpolation object. By default the _regressionType, the _confidenceLevel and the _stepPlacement are initialized.
	 */
	public Interpolation() {
		// Only this constructor sets defaults. All other fields start as zero, false or null, so
		// sortData is off unless set.
		_regressionType = "Linear"; //$NON-NLS-1$
		// 95 is a constant that fits in a short, so the int literal needs no cast.
		_confidenceLevel= 95;
		_stepPlacement = "Left"; //$NON-NLS-1$
	}
	
	/**
	 * Initializes a interpolation object with the given interpolation type.
	 *
	 * @param s_interpolationType String
	 */
	public Interpolation(String s_interpolationType) {
		// This constructor skips the no-argument defaults, leaving regressionType and
		// stepPlacement null and confidenceLevel 0.
		setInterpolationType(s_interpolationType);
	}
		
	/**
	 * Returns the interpolation type.
	 *
	 * @return String
	 */
	public String getInterpolationType() {
		// Null after the no-argument constructor until setInterpolationType is called.
		return _type;
	}

	/**
	 * Sets the interpolation type.
	 *
	 * @param s_type String
	 */
	public void setInterpolationType(String s_type) {
		// The type is stored as given, with no check; the chart defaults in GraphAppearanceUtility
		// use "Join".
		_type = s_type;
	}

	/**
	 * Sets the value for this element.
	 *
	 * @param s_value String
	 */
	public void setValue (String s_value) {
		_value = s_value;
	}

	/**
	 * Returns the value for this element.
	 *
	 * @return String
	 */
	public String getValue () {
		return _value;
	}

	/**
	 * Sets the degree for this element.
	 *
	 * @param s_degree short
	 */
	public void setDegree(short s_degree) {
		// Held as a short with no range check; callers narrowing larger values must keep them
		// within -32768 to 32767.
		_degree = s_degree;
	}

	/**
	 * Returns the degree for this element.
	 *
	 * @return short
	 */
	public short getDegree() {
		return _degree;
	}

	/**
	 * Sets to sort the point for this element.
	 *
	 * @param b_sortData boolean
	 */
	public void setSortData(boolean b_sortData) {
		_sortData = b_sortData;
	}

	/**
	 * Returns to sort the point for this element.
	 *
	 * @return boolean
	 */
	public boolean getSortData() {
		return _sortData;
	}

	/**
	 * Sets to use the parametric calculation for this element.
	 *
	 * @param b_useParametric boolean
	 */
	public void setUseParametric(boolean b_useParametric) {
		_useParametric = b_useParametric;
	}

	/**
	 * Returns to use the parametric calculation for this element.
	 *
	 * @return boolean
	 */
	public boolean getUseParametric() {
		return _useParametric;
	}

	/**
	 * Sets to show the needles for this element.
	 *
	 * @param b_showNeedles boolean
	 */
	public void setShowNeedles(boolean b_showNeedles) {
		_showNeedles = b_showNeedles;
	}

	/**
	 * Returns to show the needles for this element.
	 *
	 * @return boolean
	 */
	public boolean getShowNeedles() {
		return _showNeedles;
	}

	/**
	 * Sets the regression type for this element.
	 *
	 * @param s_regressionType String
	 */
	public void setRegressionType(String s_regressionType) {
		_regressionType = s_regressionType;
	}

	/**
	 * Returns the regression type for this element.
	 *
	 * @return String
	 */
	public String getRegressionType() {
		return _regressionType;
	}

	/**
	 * Sets to force intercepts for this element.
	 *
	 * @param b_forceIntercept boolean
	 */
	public void setForceIntercept(boolean b_forceIntercept) {
		_forceIntercept = b_forceIntercept;
	}

	/**
	 * Returns to force intercepts for this element.
	 *
	 * @return boolean
	 */
	public boolean getForceIntercept() {
		return _forceIntercept;
	}

	/**
	 * Sets the confidence level for this element.
	 *
	 * @param s_confidenceLevel short
	 */
	public void setConfidenceLevel(short s_confidenceLevel) {
		// Also a short with no range check, so any value the caller narrows to a short is stored
		// as is.
		_confidenceLevel = s_confidenceLevel;
	}

	/**
	 * Returns the confidence level for this element.
	 *
	 * @return short
	 */
	public short getConfidenceLevel() {
		return _confidenceLevel;
	}

	/**
	 * Sets the confidence type for this element.
	 *
	 * @param s_confidenceType String
	 */
	public void setConfidenceType(String s_confidenceType) {
		_confidenceType = s_confidenceType;
	}

	/**
	 * Returns the confidence type for this element.
	 *
	 * @return String
	 */
	public String getConfidenceType() {
		return _confidenceType;
	}

	/**
	 * Sets the percentage for this element.
	 *
	 * @param s_percentage short
	 */
	public void setPercentage(short s_percentage) {
		// Also a short with no range check.
		_percentage = s_percentage;
	}

	/**
	 * Returns the percentage for this element.
	 *
	 * @return short
	 */
	public short getPercentage() {
		return _percentage;
	}

	/**
	 * Sets to show a joined line for this element.
	 *
	 * @param b_showJoined boolean
	 */
	public void setShowJoined(boolean b_showJoined) {
		_showJoined = b_showJoined;
	}

	/**
	 * Returns to show a joined line for this element.
	 *
	 * @return boolean
	 */
	public boolean getShowJoined() {
		return _showJoined;
	}

	/**
	 * Sets the step placement for this element.
	 *
	 * @param s_stepPlacement String
	 */
	public void setStepPlacement(String s_stepPlacement) {
		_stepPlacement = s_stepPlacement;
	}

	/**
	 * Returns the step placement for this element.
	 *
	 * @return String
	 */
	public String getStepPlacement() {
		return _stepPlacement;
	}

	/**
	 * Sets the is filled for this element.
	 *
	 * @param b_isFilled boolean
	 */
	public void setFilled(boolean b_isFilled) {
		_isFilled = b_isFilled;
	}

	/**
	 * Returns the is filled for this element.
	 *
	 * @return boolean
	 */
	public boolean isFilled() {
		return _isFilled;
	}

	/**
	 * Sets to show equation for this element.
	 *
	 * @param b_showEquation boolean
	 */
	public void setShowEquation(boolean b_showEquation) {
		_showEquation = b_showEquation;
	}

	/**
	 * Returns to show equation for this element.
	 *
	 * @return boolean
	 */
	public boolean getShowEquation() {
		return _showEquation;
	}


	// Predefine fields
	private String _type;
	private String _value;
	private short _degree;
	private boolean _sortData;
	private boolean _useParametric;
	private boolean _showNeedles;
	private String _regressionType;
	private boolean _forceIntercept;
	private short _confidenceLevel;
	private String _confidenceType;
	private short _percentage;
	private boolean _showJoined;
	private String _stepPlacement;
	private boolean _isFilled;
	private boolean _showEquation;
}
