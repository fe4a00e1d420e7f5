/*
 * Holds the display and scale settings for one chart axis as a serializable value object. The
 * default constructor fills in a complete default look, and the copy constructor builds fresh
 * nested text, grid and reference-line styles from another instance. Getters hand back the live
 * nested style objects, so changes made through them alter this axis style. Setting the data
 * minimum or maximum also raises a matching flag, which lets callers tell an explicit bound from
 * the untouched zero default.
 */
package com.ralnoro.graphics.util.ods.visualize;

import java.awt.Color;
import java.awt.SystemColor;
import java.io.Serializable;

/**
 *  Class for axis attributes.
 */
public class AxisStyle implements Serializable {

	/**
	 * Changing this value stops Java serialization from reading instances written with the old
	 * value.
	 */
	static final long serialVersionUID = 6137513091779306395L;
	
	
	/**
	 * Codes for axisType; the default constructor selects LINE_AXIS. No setter checks that a
	 * stored value is one of these.
	 */
	public static final int NO_AXIS = 0;
	public static final int LINE_AXIS = 1;
	/**
	 * Codes for numRows; the default constructor stores NUM_ROWS_AUTOMATIC.
	 */
	public static final int NUM_ROWS_AUTOMATIC = 0;
	public static final int NUM_ROWS_ONE = 1;
	public static final int NUM_ROWS_TWO = 2;
	/**
	 * Codes for tickmarkOrientation, not angles in degrees: a 90-degree orientation is stored as
	 * 1.
	 */
	public static final int TICKMARK_ANGLE_0 = 0;
	public static final int TICKMARK_ANGLE_90 = 1;

	/**
	 * Read once when the class loads and shared by every instance the default constructor builds.
	 */
	private static final Color colorDefault = SystemColor.windowText;

	protected String label;
	protected TextStyle labelStyle;
	protected TextStyle valueStyle;

	protected double origin; // axis origin.
	protected int intervals; // total tick intervals
	protected int minorIntervals; // minor tick intervals
	protected int axisType;
	protected Color axisColor;
	/**
	 * Both tick colors start as null, and no getter substitutes axisColor for a null value, so
	 * callers receive null until a color is set.
	 */
	protected Color majorTickColor;
	protected Color minorTickColor;
	protected int numRows;
	protected int tickmarkOrientation;
	protected GridStyle grid;

	protected boolean fixedDataRange; // true=fixed axis range, false=dynamic axis range 
	protected double dataMinValue; // bottom of fixed axis range
	protected double dataMaxValue; // top of fixed axis range
	/**
	 * Only setDataMinValue and setDataMaxValue set these flags to true, and no method clears them,
	 * so once set they stay true and are carried over by the copy constructor.
	 */
	protected boolean userSetMin;
	protected boolean userSetMax;
	protected boolean fixedIntervals;
	protected boolean ticksBeginAtZero;
	protected boolean majorTicksVisible;
	protected boolean minorTicksVisible;
	protected boolean labelVisible;
	protected boolean valuesVisible;
	protected boolean axisLineVisible;
	/**
	 * The default constructor never assigns this field, so it starts false as a Java field
	 * default.
	 */
	protected boolean integerValues;
	protected boolean reverseAxis;
	protected ReferenceLineStyle referenceLineStyle;

	/**
	 *  Constructor to set default attributes.
	 */
	public AxisStyle() { 
		
		valueStyle = new TextStyle(9, 32);
		labelStyle = new TextStyle(12, 48);
		labelStyle.setBold(true);
		// getLabel returns null until setLabel is called.
		label  = null;
		grid = new GridStyle();
		axisType = AxisStyle.LINE_AXIS;
		axisColor = colorDefault;
		majorTickColor = null;
		minorTickColor = null;
		majorTicksVisible = true;
		minorTicksVisible = true;
		labelVisible = true;
		valuesVisible = true;
		axisLineVisible = true;

		origin = 0d;
		// Five intervals apply until setIntervals is called.
		intervals = 5;
		minorIntervals = 0;
		numRows = NUM_ROWS_AUTOMATIC;
		tickmarkOrientation = TICKMARK_ANGLE_0;
		fixedDataRange = false;
		// Both bounds start at zero with their userSet flags false. Calling setDataMinValue(0)
		// leaves dataMinValue at 0 but makes isUserSetMin true, which is the only way to tell the
		// two states apart.
		dataMinValue = 0d;
		dataMaxValue = 0d;
		userSetMin = false;
		userSetMax = false;
		fixedIntervals = false;
		ticksBeginAtZero = false;
		reverseAxis = false;
		referenceLineStyle = new ReferenceLineStyle();
	}

	/**
	 * Copy constructor.
	 * @param style AxisStyle instance to clone.
	 */
	public AxisStyle(AxisStyle style) {
		// New TextStyle, GridStyle and ReferenceLineStyle objects are built from the source's, so
		// this copy does not hold the source's nested instances. The label and Color fields are
		// assigned by reference; String and java.awt.Color objects are immutable, so that sharing
		// is harmless.
		labelStyle = new TextStyle(style.labelStyle);
		valueStyle = new TextStyle(style.valueStyle);
		label = style.label;
		grid = new GridStyle(style.grid);
		axisType = style.axisType;
		axisColor = style.axisColor;
		majorTickColor = style.majorTickColor;
		minorTickColor = style.minorTickColor;
		origin = style.origin;
		intervals = style.intervals;
		minorIntervals = style.minorIntervals;
		numRows = style.numRows;
		tickmarkOrientation = style.tickmarkOrientation;
		fixedDataRange = style.fixedDataRange;
		dataMinValue = style.dataMinValue;
		dataMaxValue = style.dataMaxValue;
		userSetMin = style.userSetMin;
		userSetMax = style.userSetMax;
		fixedIntervals = style.fixedIntervals;
		ticksBeginAtZero = style.ticksBeginAtZero;
		majorTicksVisible = style.majorTicksVisible;
		minorTicksVisible = style.minorTicksVisible;
		labelVisible = style.labelVisible;
		valuesVisible = style.valuesVisible;
		axisLineVisible = style.axisLineVisible;
		integerValues = style.integerValues;
		reverseAxis = style.reverseAxis;
		referenceLineStyle = new ReferenceLineStyle(style.referenceLineStyle);
	}

	public Color getAxisColor() {
		return axisColor;
	}

	public int getAxisType() {
		return axisType;
	}

	public double getDataMaxValue() {
		return dataMaxValue;
	}

	public double getDataMinValue() {
		return dataMinValue;
	}

	/**
	 * Returns the stored GridStyle, not a copy, so edits made through it change this axis style.
	 */
	public GridStyle getGrid() {
		return grid;
	}

	public int getIntervals() {
		return intervals;
	}

	public String getLabel() {
		return label;
	}

	/**
	 * Like getGrid, returns the stored object itself, so edits to it change this style's label
	 * appearance.
	 */
	public TextStyle getLabelStyle() {
		return labelStyle;
	}

	public Color getMajorTickColor() {
		return majorTickColor;
	}

	public int getMinorIntervals() {
		return minorIntervals;
	}

	public Color getMinorTickColor() {
		return minorTickColor;
	}

	public int getNumRows() {
		return numRows;
	}

	public double getOrigin() {
		return origin;
	}
	
	public ReferenceLineStyle getReferenceLineStyle() {
		return referenceLineStyle;
	}

	public int getTickmarkOrientation() {
		return tickmarkOrientation;
	}

	public TextStyle getValueStyle() {
		return valueStyle;
	}

	public boolean isAxisLineVisible() {
		return axisLineVisible;
	}

	/**
	 * @return Returns the fixedDataRange.
	 */
	public boolean isFixedDataRange() {
		return fixedDataRange;
	}

	public boolean isFixedIntervals() {
		return fixedIntervals;
	}

	public boolean isIntegerValues() {
		return integerValues;
	}

	public boolean isLabelVisible() {
		return labelVisible;
	}

	public boolean isMajorTicksVisible() {
		return majorTicksVisible;
	}
	public boolean isMinorTicksVisible() {
		return minorTicksVisible;
	}

	public boolean isReverseAxis() {
		return reverseAxis;
	}

	public boolean isTicksBeginAtZero() {
		return ticksBeginAtZero;
	}

	public boolean isUserSetMax() {
		return userSetMax;
	}

	public boolean isUserSetMin() {
		return userSetMin;
	}
	public boolean isValuesVisible() {
		return valuesVisible;
	}
	/**
	 * @param axisColor The axisColor to set.
	 */
	public void setAxisColor(Color axisColor) {
		this.axisColor = axisColor;
	}
	public void setAxisLineVisible(boolean axisLineVisible) {
		this.axisLineVisible = axisLineVisible;
	}

	/**
	 * @param axisType The axisType to set.
	 */
	public void setAxisType(int axisType) {
		this.axisType = axisType;
	}

	/**
	 * @param dataMaxValue The dataMaxValue to set.
	 */
	public void setDataMaxValue(double dataMaxValue) {
		// The userSetMax flag is raised even when the value equals the zero default. This does not
		// turn on fixedDataRange, which changes only through setFixedDataRange.
		this.dataMaxValue = dataMaxValue;
		this.userSetMax = true; 
	}

	/**
	 * @param dataMinValue The dataMinValue to set.
	 */
	public void setDataMinValue(double dataMinValue) {
		// Mirrors setDataMaxValue: stores the bound and sets userSetMin to true.
		this.dataMinValue = dataMinValue;
		this.userSetMin = true; 
	}

	/**
	 * @param fixedDataRange The fixedDataRange to set.
	 */
	public void setFixedDataRange(boolean fixedDataRange) {
		this.fixedDataRange = fixedDataRange;
	}

	/**
	 * @param fixedIntervals The fixedIntervals to set.
	 */
	public void setFixedIntervals(boolean fixedIntervals) {
		this.fixedIntervals = fixedIntervals;
	}
	/**
	 * @param grid The grid to set.
	 */
	public void setGrid(GridStyle grid) {
		// Stores the caller's object without copying it, so later changes the caller makes to that
		// GridStyle also show up here.
		this.grid = grid;
	}
	/**
	 * @param integerValues the integerValues to set
	 */
	public void setIntegerValues(boolean integerValues) {
		this.integerValues = integerValues;
	}
	/**
	 * @param intervals The intervals to set.
	 */
	public void setIntervals(int intervals) {
		// The value is not checked, so zero or a negative count is stored as given.
		this.intervals = intervals;
	}

	/**
	 * @param label The label to set.
	 */
	public void setLabel(String label) {
		this.label = label;
	}

	public void setLabelStyle(TextStyle labelStyle) {
		this.labelStyle = labelStyle;
	}

	/**
	 * @param labelVisible The labelVisible to set.
	 */
	public void setLabelVisible(boolean labelVisible) {
		this.labelVisible = labelVisible;
	}

	public void setMajorTickColor(Color majorTickColor) {
		this.majorTickColor  = majorTickColor;
	}

	public void setMajorTicksVisible(boolean majorTicksVisible) {
		this.majorTicksVisible = majorTicksVisible;
	}

	/**
	 * @param minorIntervals The minorIntervals to set.
	 */
	public void setMinorIntervals(int minorIntervals) {
		this.minorIntervals = minorIntervals;
	}

	public void setMinorTickColor(Color minorTickColor) {
		this.minorTickColor = minorTickColor;
	}

	public void setMinorTicksVisible(boolean minorTicksVisible) {
		this.minorTicksVisible = minorTicksVisible;
	}

	/**
	 * Expects one of the NUM_ROWS_* codes but stores any int without a check.
	 */
	public void setNumRows(int numRows) {
		this.numRows = numRows;
	}

	/**
	 * @param origin The origin to set.
	 */
	public void setOrigin(double origin) {
		this.origin = origin;
	}

	/**
	 * Stores the reference as given, unlike the copy constructor, which builds a new
	 * ReferenceLineStyle.
	 */
	public void setReferenceLineStyle(ReferenceLineStyle referenceLineStyle) {
		this.referenceLineStyle = referenceLineStyle;
	}
	/**
	 * @param reverseAxis The reverseAxis to set.
	 */
	public void setReverseAxis(boolean reverseAxis) {
		this.reverseAxis = reverseAxis;
	}
	/**
	 * Expects TICKMARK_ANGLE_0 or TICKMARK_ANGLE_90 (the codes 0 and 1) and stores any int without
	 * a check.
	 */
	public void setTickmarkOrientation(int tickmarkOrientation) {
		this.tickmarkOrientation = tickmarkOrientation;
	}

	/**
	 * @param ticksBeginAtZero The ticksBeginAtZero to set.
	 */
	public void setTicksBeginAtZero(boolean ticksBeginAtZero) {
		this.ticksBeginAtZero = ticksBeginAtZero;
	}

	/**
	 * @param valueStyle The valueStyle to set.
	 */
	public void setValueStyle(TextStyle valueStyle) {
		this.valueStyle = valueStyle;
	}
	public void setValuesVisible(boolean valuesVisible) {
		this.valuesVisible = valuesVisible;
	}
}
