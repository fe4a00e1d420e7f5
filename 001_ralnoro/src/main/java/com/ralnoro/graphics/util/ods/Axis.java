/*
 * Holds the settings for one chart axis: its role, visibility, range, tick counts, baseline, grid
 * placement, and the Line, Text and Unit style objects for its parts. The constructor builds every
 * style object up front, so the getters hand back live objects that callers edit in place. Charts
 * that use the axis, reference lines, and per-index tick and group value Text objects are kept in
 * Vectors. The per-index getters grow those Vectors on demand, and reference lines are found by a
 * linear search on their id.
 */
package com.ralnoro.graphics.util.ods;

import java.util.Vector;

public class Axis implements ISASAxis {

	protected String		subrole;
	protected boolean		isVisible;
	protected boolean		ticksBeginAtZero;	// (default) false ==> begin ticks at actual min, true ==> begin ticks at 0
	protected boolean		reverseAxis;
	protected short			MajorTickCount;
	protected short			MinorTickCount;
	/**
	 * Minimum, Maximum and baselineValue stay null until their setters run, so callers of the
	 * getters must handle null.
	 */
	protected Double		Minimum;
	protected Double		Maximum;
	protected Double		baselineValue;

	/**
	 * SetGridPosition accepts only "Back" or "Front", and the constructor overwrites this null
	 * with "Back".
	 */
	protected String		gridPosition		// where to draw the grid relative to data
//							{Front,		        // in front of the data
//							 Back}			    // In the back of the data
							= null;
	protected String		position;
	protected Line			grid;
	protected Line 			line;
	protected Line 			majorTick;
	protected Line			minorTick;
	protected Text			label;
	protected Text			majorTickValues;
	protected Text			groupValues;
	protected Text			groupLabel;
	protected Unit			groupSpacing;
	protected Unit			startOffset;
	protected Unit			endOffset;


	protected Vector		refLines; // array of reference line objects
	protected Vector		charts;   // charts which use this axis
	protected Vector		grpValues;// per-index group value Text objects
	protected Vector		values;	  // per-index major tick value Text objects

	/**
	 * Since new never yields null, each guarded block below always runs. The blocks set defaults
	 * such as a hidden grid with drop shadow and a bordered, shadowed axis label.
	 */
	public Axis(String role) {
		this.subrole = role;
		this.isVisible = true;
		ticksBeginAtZero = false;
		reverseAxis = false;
		MajorTickCount = 0;
		MinorTickCount = 0;
		Minimum = null;
		Maximum = null;
		baselineValue = null;
		gridPosition = "Back";
		position = null;
		if ((grid = new Line()) != null) {
			grid.SetVisible(false);
			grid.SetDropShadowEnabled(true);
		}
		if ((line = new Line()) != null) {
			line.SetDropShadowEnabled(true);
		}
		majorTick = new Line();
		minorTick = new Line();
		if ((label = new Text()) != null) {
			label.SetDropShadowEnabled(true);
			label.SetTextBorderEnabled(true);
		}
		if ((majorTickValues = new Text()) != null) {
			majorTickValues.SetDropShadowEnabled(true);
		}
		startOffset = new Unit();
		endOffset = new Unit();
		if ((groupValues = new Text()) != null) {
			groupValues.SetDropShadowEnabled(true);
		}
		if ((groupLabel = new Text()) != null) {
			groupLabel.SetDropShadowEnabled(true);
		}
		groupSpacing = new Unit();
		refLines = new Vector();
		charts = new Vector();
		values = new Vector();
		grpValues = new Vector();
	}
	public String GetRole() { return subrole; }
	/**
	 * Only non-null ISASChart objects are accepted. The same chart may be appended more than once.
	 */
	public boolean AppendChart(Object chartObject) {
		if ((charts == null) || (chartObject == null)) {return false;}
		if (!(chartObject instanceof ISASChart)) {return false;}
		charts.addElement(chartObject);
		return true;
	}
	public Object GetChartByIndex(int idx) {
		if ((charts == null) || (idx < 0) || (idx >= charts.size())) {return null;}
		return charts.elementAt(idx);
	}
	public String GetPosition() {return position; }
	public boolean SetPosition(String posIn) {
		position = posIn;
		return true;
	}
	public boolean SetBracketGroupValues(boolean bracket) {
		return false;
	}
	public boolean SetLogarithmicBase(double base) {
		return false;
	}
	public boolean SetLogarithmicPowerVisible(boolean displayBase) {
		return false;
	}
	public short GetMajorTickCount() { return MajorTickCount;}
	public boolean SetMajorTickCount(short newCount) {
		MajorTickCount = newCount;
		return true;
	}
	public short GetMinorTickCount() {	return MinorTickCount; }
	public boolean SetMinorTickCount(short newCount) {
		MinorTickCount = newCount;
		return true;
	}
	public Double GetMaximum() { return Maximum; }
	public boolean SetMaximum(double newMax) {
		Maximum = new Double(newMax);
		return true;
	}
	public Double GetMinimum() { return Minimum; }
	public boolean SetMinimum(double newMin) {
		Minimum = new Double(newMin);
		return true;
	}
	public boolean GetReverseAxis() { return reverseAxis; }
	public boolean SetReverseAxis(boolean reverse) {
		reverseAxis = reverse;
		return true;
	}
	public boolean GetTicksBeginAtZero() { return ticksBeginAtZero; }
	public boolean SetTicksBeginAtZero(boolean beginAtZero) {
		ticksBeginAtZero = beginAtZero;
		return true;
	}
	public boolean SetAutoFillReferenceLines() {
		return false;
	}
	public boolean SetAllLines(ISASLine line) {
		return false;
	}
	public ISASText GetLabel() {
		return label;
	}
	public ISASText GetValues() {
		return majorTickValues;
	}
	/**
	 * Returns the same shared majorTickValues style as GetValues, not a per-index entry.
	 */
	public ISASText GetMajorTickLabels() {
		return GetValues();
	}
	/**
	 * Pads the Vector with fresh Text objects up to the requested index, then returns that entry.
	 * For example, with size 2 and index 4, three Texts are added at indices 2, 3 and 4. A
	 * negative index makes elementAt throw.
	 */
	public ISASText GetValue(int index)	{
		if (values == null) { return null; }
		int count = values.size();
		if (index >= count) {
			for (int i = count; i <= index; i++) {
				values.addElement(new Text());
			}
		}
		return (ISASText) values.elementAt(index);
	}
	public boolean AutoFillReferenceLines() {
		return false;
	}
	public ISASLine GetMajorTick() {
		return majorTick;
	}
	public ISASLine GetMinorTick() {
		return minorTick;
	}
	public ISASLine GetLine() {
		return line;
	}
	public ISASText GetGroupValues() {
		return groupValues;
	}
	/**
	 * Works like GetValue but uses grpValues, kept apart from the shared groupValues style.
	 */
	public ISASText GetGroupValue(int index) {
		if (grpValues == null) { return null; }
		int count = grpValues.size();
		if (index >= count) {
			for (int i = count; i <= index; i++) {
				grpValues.addElement(new Text());
			}
		}
		return (ISASText) grpValues.elementAt(index);

	}
	public ISASText GetGroupLabel() {
		return groupLabel;
	}
	public ISASLine GetGrid() {
		return grid;
	}
	public String GetGridPosition() {
		return gridPosition;
	}
	/**
	 * The match ignores case, but the canonical spelling is stored. Any other value leaves the
	 * current position unchanged and returns false.
	 */
	public boolean SetGridPosition(String pos) {
		if (pos == null)
			return false;
		else if (pos.equalsIgnoreCase("Back"))
			gridPosition = "Back";
		else if (pos.equalsIgnoreCase("Front"))
			gridPosition = "Front";
		else
			return false;
		return true;
	}
	public ISASUnit GetGroupSpacing() {
		return groupSpacing;
	}
	public boolean LabelOrientation(String orientation) {
		return  false;
	}
	public boolean SetAxisScale(String scale) {
		return false;
	}
	/**
	 * A new Unit is built on each call, so changes made to it are not kept by the axis.
	 */
	public ISASUnit GetAxisMargin() {
		return new Unit();
	}
	/**
	 * Returns the first stored line whose id matches, or null. NewReferenceLineEx does not reject
	 * repeated ids, so a later line with the same id is never found here.
	 */
	public ISASReferenceLine GetReferenceLine(int id) {
		int count = 0;
		ReferenceLine rl = null;
		ReferenceLine lineOut = null;
		if (refLines != null) {count = refLines.size();}
		for (int i = 0; i < count; i++) {
			if (((rl = (ReferenceLine) refLines.elementAt(i)) != null) &&
				(rl.GetId() == id))	{
				lineOut = rl;
				break;
			}
		}
		return lineOut;
	}
	/**
	 * A Double, or any value when encoded is false, is passed to ReferenceLine unchanged. An
	 * encoded value must be a String and is turned into a double by Decode; any other encoded type
	 * returns null and stores nothing.
	 */
	public ISASReferenceLine NewReferenceLineEx(int id, Object value, boolean encoded) {
		ReferenceLine rl = null;
		if (value == null) {return null;}
		if ((value instanceof Double) || (!encoded)) {
			rl = new ReferenceLine(id, value);
		} else {
			if (!(value instanceof String)) {return null;}
			rl = new ReferenceLine(id,
				Decode.getDoubleFromHexString((String) value, true));
		}
		if ((refLines != null) && (rl != null)) {
			refLines.addElement(rl);
		}
		return rl;
	}
	/**
	 * Treats the value as not encoded, so it is never passed to Decode.
	 */
	public ISASReferenceLine NewReferenceLine(int id, Object value)	{
		return NewReferenceLineEx(id, value, false);
	}
	public boolean GetVisible() {
		return isVisible;
	}

	public boolean SetVisible(boolean visible) {
		isVisible = visible;
		return true;
	}

	public Double GetBaseLineValue() {
		return baselineValue;
	}

	/**
	 * Rejects NaN and infinite values and keeps the previous baseline, which may still be null.
	 */
	public boolean SetBaseLineValue(double value) {
		if (Double.isNaN(value) || Double.isInfinite(value))
			return false;
		baselineValue = new Double(value);
		return true;		
	}
	public ISASUnit GetEndOffset() {
		return endOffset;
	}

	public ISASUnit GetStartOffset() {
		return startOffset;
	}
	/**
	 * These return the internal Vectors themselves, holding the Text objects that GetValue and
	 * GetGroupValue create lazily.
	 */
	public Object GetValuesList() {return values;}
	public Object GetGroupValuesList() {return grpValues;}
}
