package com.ralnoro.graphics.components;

import com.ralnoro.measures.BaseLength;
import com.ralnoro.util.Util;

import java.awt.BasicStroke;
import java.awt.Color;

/**
 * LineStyle defines the pen properties for a line through
 * pen width and current color.
 */
public class StrokeLineStyle extends LineStyle {

	/**
	 * The resource bundle prefix for all strings within this class.
	 */
	public static final String RB_KEY = "StrokeLineStyle.";
	
	/**
	 * Pattern ids are this base plus an offset, and lineStylePatterns is indexed by that offset,
	 * so SASGRAPH_LINE03 (30003) reads entry 3. SASGRAPH_LINE_UNRECOGNIZED equals the base and
	 * lines up with the empty entry 0.
	 */
	private static final int _SASGRAPH_LINE_ = 30000;
	
	/**
	 * Collection of Pattern constants.
	 */
	public static final int
									SASGRAPH_LINE_UNRECOGNIZED = _SASGRAPH_LINE_, // unrecognized pattern
									SASGRAPH_LINE01 = _SASGRAPH_LINE_ + 1,  // 1st pattern
									SASGRAPH_LINE02 = _SASGRAPH_LINE_ + 2,  // 2nd pattern
									SASGRAPH_LINE03 = _SASGRAPH_LINE_ + 3,
									SASGRAPH_LINE04 = _SASGRAPH_LINE_ + 4,
									SASGRAPH_LINE05 = _SASGRAPH_LINE_ + 5,
									SASGRAPH_LINE06 = _SASGRAPH_LINE_ + 6,
									SASGRAPH_LINE07 = _SASGRAPH_LINE_ + 7,
									SASGRAPH_LINE08 = _SASGRAPH_LINE_ + 8,
									SASGRAPH_LINE09 = _SASGRAPH_LINE_ + 9,
									SASGRAPH_LINE10 = _SASGRAPH_LINE_ + 10,
									SASGRAPH_LINE11 = _SASGRAPH_LINE_ + 11,
									SASGRAPH_LINE12 = _SASGRAPH_LINE_ + 12,
									SASGRAPH_LINE13 = _SASGRAPH_LINE_ + 13,
									SASGRAPH_LINE14 = _SASGRAPH_LINE_ + 14,
									SASGRAPH_LINE15 = _SASGRAPH_LINE_ + 15,
									SASGRAPH_LINE16 = _SASGRAPH_LINE_ + 16,
									SASGRAPH_LINE17 = _SASGRAPH_LINE_ + 17,
									SASGRAPH_LINE18 = _SASGRAPH_LINE_ + 18,
									SASGRAPH_LINE19 = _SASGRAPH_LINE_ + 19,
									SASGRAPH_LINE20 = _SASGRAPH_LINE_ + 20,
									SASGRAPH_LINE21 = _SASGRAPH_LINE_ + 21,
									SASGRAPH_LINE22 = _SASGRAPH_LINE_ + 22,
									SASGRAPH_LINE23 = _SASGRAPH_LINE_ + 23,
									SASGRAPH_LINE24 = _SASGRAPH_LINE_ + 24,
									SASGRAPH_LINE25 = _SASGRAPH_LINE_ + 25,
									SASGRAPH_LINE26 = _SASGRAPH_LINE_ + 26,
									SASGRAPH_LINE27 = _SASGRAPH_LINE_ + 27,
									SASGRAPH_LINE28 = _SASGRAPH_LINE_ + 28,
									SASGRAPH_LINE29 = _SASGRAPH_LINE_ + 29,
									SASGRAPH_LINE30 = _SASGRAPH_LINE_ + 30,
									SASGRAPH_LINE31 = _SASGRAPH_LINE_ + 31,
									SASGRAPH_LINE32 = _SASGRAPH_LINE_ + 32,
									SASGRAPH_LINE33 = _SASGRAPH_LINE_ + 33,
									SASGRAPH_LINE34 = _SASGRAPH_LINE_ + 34,
									SASGRAPH_LINE35 = _SASGRAPH_LINE_ + 35,
									SASGRAPH_LINE36 = _SASGRAPH_LINE_ + 36,
									SASGRAPH_LINE37 = _SASGRAPH_LINE_ + 37,
									SASGRAPH_LINE38 = _SASGRAPH_LINE_ + 38,
									SASGRAPH_LINE39 = _SASGRAPH_LINE_ + 39,
									SASGRAPH_LINE40 = _SASGRAPH_LINE_ + 40,
									SASGRAPH_LINE41 = _SASGRAPH_LINE_ + 41,
									SASGRAPH_LINE42 = _SASGRAPH_LINE_ + 42,
									SASGRAPH_LINE43 = _SASGRAPH_LINE_ + 43,
									SASGRAPH_LINE44 = _SASGRAPH_LINE_ + 44,
									SASGRAPH_LINE45 = _SASGRAPH_LINE_ + 45,
									SASGRAPH_LINE46 = _SASGRAPH_LINE_ + 46;

	/**
	 * Valid line styles for this class.
	 */
	public static final ConstantCollection SASGRAPH_LINE =
		new ConstantCollection(
			RB_KEY,
			new ConstantCollection.Element[] {
				new ConstantCollection.Element(SASGRAPH_LINE01, "SASGRAPH_LINE01", "SASGraphLine1"),
				new ConstantCollection.Element(SASGRAPH_LINE02, "SASGRAPH_LINE02", "SASGraphLine2"),
				new ConstantCollection.Element(SASGRAPH_LINE03, "SASGRAPH_LINE03", "SASGraphLine3"),
				new ConstantCollection.Element(SASGRAPH_LINE04, "SASGRAPH_LINE04", "SASGraphLine4"),
				new ConstantCollection.Element(SASGRAPH_LINE05, "SASGRAPH_LINE05", "SASGraphLine5"),
				new ConstantCollection.Element(SASGRAPH_LINE06, "SASGRAPH_LINE06", "SASGraphLine6"),
				new ConstantCollection.Element(SASGRAPH_LINE07, "SASGRAPH_LINE07", "SASGraphLine7"),
				new ConstantCollection.Element(SASGRAPH_LINE08, "SASGRAPH_LINE08", "SASGraphLine8"),
				new ConstantCollection.Element(SASGRAPH_LINE09, "SASGRAPH_LINE09", "SASGraphLine9"),
				new ConstantCollection.Element(SASGRAPH_LINE10, "SASGRAPH_LINE10", "SASGraphLine10"),
				new ConstantCollection.Element(SASGRAPH_LINE11, "SASGRAPH_LINE11", "SASGraphLine11"),
				new ConstantCollection.Element(SASGRAPH_LINE12, "SASGRAPH_LINE12", "SASGraphLine12"),
				new ConstantCollection.Element(SASGRAPH_LINE13, "SASGRAPH_LINE13", "SASGraphLine13"),
				new ConstantCollection.Element(SASGRAPH_LINE14, "SASGRAPH_LINE14", "SASGraphLine14"),
				new ConstantCollection.Element(SASGRAPH_LINE15, "SASGRAPH_LINE15", "SASGraphLine15"),
				new ConstantCollection.Element(SASGRAPH_LINE16, "SASGRAPH_LINE16", "SASGraphLine16"),
				new ConstantCollection.Element(SASGRAPH_LINE17, "SASGRAPH_LINE17", "SASGraphLine17"),
				new ConstantCollection.Element(SASGRAPH_LINE18, "SASGRAPH_LINE18", "SASGraphLine18"),
				new ConstantCollection.Element(SASGRAPH_LINE19, "SASGRAPH_LINE19", "SASGraphLine19"),
				new ConstantCollection.Element(SASGRAPH_LINE20, "SASGRAPH_LINE20", "SASGraphLine20"),
				new ConstantCollection.Element(SASGRAPH_LINE21, "SASGRAPH_LINE21", "SASGraphLine21"),
				new ConstantCollection.Element(SASGRAPH_LINE22, "SASGRAPH_LINE22", "SASGraphLine22"),
				new ConstantCollection.Element(SASGRAPH_LINE23, "SASGRAPH_LINE23", "SASGraphLine23"),
				new ConstantCollection.Element(SASGRAPH_LINE24, "SASGRAPH_LINE24", "SASGraphLine24"),
				new ConstantCollection.Element(SASGRAPH_LINE25, "SASGRAPH_LINE25", "SASGraphLine25"),
				new ConstantCollection.Element(SASGRAPH_LINE26, "SASGRAPH_LINE26", "SASGraphLine26"),
				new ConstantCollection.Element(SASGRAPH_LINE27, "SASGRAPH_LINE27", "SASGraphLine27"),
				new ConstantCollection.Element(SASGRAPH_LINE28, "SASGRAPH_LINE28", "SASGraphLine28"),
				new ConstantCollection.Element(SASGRAPH_LINE29, "SASGRAPH_LINE29", "SASGraphLine29"),
				new ConstantCollection.Element(SASGRAPH_LINE30, "SASGRAPH_LINE30", "SASGraphLine30"),
				new ConstantCollection.Element(SASGRAPH_LINE31, "SASGRAPH_LINE31", "SASGraphLine31"),
				new ConstantCollection.Element(SASGRAPH_LINE32, "SASGRAPH_LINE32", "SASGraphLine32"),
				new ConstantCollection.Element(SASGRAPH_LINE33, "SASGRAPH_LINE33", "SASGraphLine33"),
				new ConstantCollection.Element(SASGRAPH_LINE34, "SASGRAPH_LINE34", "SASGraphLine34"),
				new ConstantCollection.Element(SASGRAPH_LINE35, "SASGRAPH_LINE35", "SASGraphLine35"),
				new ConstantCollection.Element(SASGRAPH_LINE36, "SASGRAPH_LINE36", "SASGraphLine36"),
				new ConstantCollection.Element(SASGRAPH_LINE37, "SASGRAPH_LINE37", "SASGraphLine37"),
				new ConstantCollection.Element(SASGRAPH_LINE38, "SASGRAPH_LINE38", "SASGraphLine38"),
				new ConstantCollection.Element(SASGRAPH_LINE39, "SASGRAPH_LINE39", "SASGraphLine39"),
				new ConstantCollection.Element(SASGRAPH_LINE40, "SASGRAPH_LINE40", "SASGraphLine40"),
				new ConstantCollection.Element(SASGRAPH_LINE41, "SASGRAPH_LINE41", "SASGraphLine41"),
				new ConstantCollection.Element(SASGRAPH_LINE42, "SASGRAPH_LINE42", "SASGraphLine42"),
				new ConstantCollection.Element(SASGRAPH_LINE43, "SASGRAPH_LINE43", "SASGraphLine43"),
				new ConstantCollection.Element(SASGRAPH_LINE44, "SASGRAPH_LINE44", "SASGraphLine44"),
				new ConstantCollection.Element(SASGRAPH_LINE45, "SASGRAPH_LINE45", "SASGraphLine45"),
				new ConstantCollection.Element(SASGRAPH_LINE46, "SASGRAPH_LINE46", "SASGraphLine46")
			}
		);
	
	
	/**
	 * Line style id from the SASGRAPH_LINE constant collection.
	 */
	private int sasGraphLineStyle = SASGRAPH_LINE01;
	
	/**
	 * The BasicStroke that defines the rendering.
	 */
	private BasicStroke stroke = null;
	
	/*
	 *  Dash patterns of the line styles, indexed by line style id minus
	 *  _SASGRAPH_LINE_. They are shared by all instances and must not be
	 *  modified; strokes receive copies.
	 */
	private static final float[][] lineStylePatterns = {
		{  },                                                // unused
		{ 16 },                                              // SASGRAPH_LINE01 
		{  2,  2 },                                          // SASGRAPH_LINE02 
		{  3,  2,  4,  2,  3,  2 },                          // SASGRAPH_LINE03 
		{  6,  2 },                                          // SASGRAPH_LINE04 
		{ 14,  2 },                                          // SASGRAPH_LINE05 
		{ 30,  2 },                                          // SASGRAPH_LINE06 
		{ 45,  3 },                                          // SASGRAPH_LINE07 
		{  1,  1,  5,  1 },                                  // SASGRAPH_LINE08 
		{  2,  2, 10,  2 },                                  // SASGRAPH_LINE09 
		{  2,  2, 26,  2 },                                  // SASGRAPH_LINE10 
		{  3,  3, 39,  3 },                                  // SASGRAPH_LINE11 
		{  4,  2,  8,  2 },                                  // SASGRAPH_LINE12 
		{  4,  2,  2,  2 },                                  // SASGRAPH_LINE13 
		{  1,  1,  1,  1, 11,  1 },                          // SASGRAPH_LINE14 
		{  2,  2,  2,  2,  6,  2 },                          // SASGRAPH_LINE15 
		{  2,  2,  2,  2, 22,  2 },                          // SASGRAPH_LINE16 
		{  3,  3,  3,  3, 33,  3 },                          // SASGRAPH_LINE17 
		{  3,  2,  3,  2,  4,  2 },                          // SASGRAPH_LINE18 
		{  4,  2,  4,  2, 18,  2 },                          // SASGRAPH_LINE19 
		{  6,  2 },                                          // SASGRAPH_LINE20 
		{ 14,  2 },                                          // SASGRAPH_LINE21 
		{ 30,  2 },                                          // SASGRAPH_LINE22 
		{ 45,  3 },                                          // SASGRAPH_LINE23 
		{ 60,  4 },                                          // SASGRAPH_LINE24 
		{  4,  2,  8,  2 },                                  // SASGRAPH_LINE25 
		{  3,  3,  6,  1,  1,  2 },                          // SASGRAPH_LINE26 
		{  4,  2, 24,  2 },                                  // SASGRAPH_LINE27 
		{  6,  3, 36,  3 },                                  // SASGRAPH_LINE28 
		{  3,  2,  3,  2,  4,  2 },                          // SASGRAPH_LINE29 
		{  6,  2,  6,  2, 14,  2 },                          // SASGRAPH_LINE30 
		{  9,  3,  9,  3, 21,  3 },                          // SASGRAPH_LINE31 
		{ 12,  4, 12,  4, 28,  4 },                          // SASGRAPH_LINE32 
		{  1,  1 },                                          // SASGRAPH_LINE33 
		{  1,  3 },                                          // SASGRAPH_LINE34 
		{  1,  7 },                                          // SASGRAPH_LINE35 
		{  1,  1,  1,  5 },                                  // SASGRAPH_LINE36 
		{  1,  1,  1,  1,  1,  3 },                          // SASGRAPH_LINE37 
		{  1,  1,  1,  2,  1,  2 },                          // SASGRAPH_LINE38 
		{  1,  1,  1,  1,  1,  5,  1,  5 },                  // SASGRAPH_LINE39 
		{  1,  1,  1,  1,  1,  4,  1,  1,  1,  4 },          // SASGRAPH_LINE40 
		{  1,  3,  9,  3 },                                  // SASGRAPH_LINE41 
		{  1,  1,  1,  2,  9,  2 },                          // SASGRAPH_LINE42 
		{  1,  1,  1,  1,  1,  2,  7,  2 },                  // SASGRAPH_LINE43 
		{  1,  1,  1,  1,  4,  1,  1,  1,  4,  1 },          // SASGRAPH_LINE44 
		{  1,  1,  1,  1,  1,  1,  3,  1,  1,  1,  3,  1 }, // SASGRAPH_LINE45 
		{  1,  1,  1,  1,  1,  1,  2,  1,  1,  1,  1,  1,  2,  1 } // SASGRAPH_LINE46
	};
	
	/**
	 * Create new LineStyle.
	 */
	public StrokeLineStyle () {
		super();
		// The stroke is built only after super() so that getThickness() returns the thickness the
		// superclass set up.
		this.stroke = newStroke(this.sasGraphLineStyle, getThickness());
	}

	/**
	 * Create new LineStyle.
	 * @param color
	 */
	public StrokeLineStyle (Color color) {
		super(color);
		// Create the stroke based on the default line style.
		this.stroke = newStroke(this.sasGraphLineStyle, getThickness());
	}

	
	/**
	 * Create new LineStyle.
	 * @param sasGraphLineStyle Valid id from the SASGRAPH_LINE constant collection.
	 * @param color
	 * @param thickness  thickness > 0
	 * @param numArrows  Arrow setting passed to LineStyle.
	 */
	public StrokeLineStyle (int sasGraphLineStyle, Color color, BaseLength thickness, int numArrows) {
		super(color, thickness, numArrows);
		
		// An id outside SASGRAPH_LINE is ignored without error and the default SASGRAPH_LINE01 is
		// kept. setSASGraphLineStyle throws in the same case.
		if (SASGRAPH_LINE.isValid(sasGraphLineStyle)) {
			this.sasGraphLineStyle = sasGraphLineStyle;
		}
		
		// Create the stroke based on the line style.
		this.stroke = newStroke(this.sasGraphLineStyle, getThickness());
	}

	
	/**
	 * Create new LineStyle.
	 * @param sasGraphLineStyle Valid id from the SASGRAPH_LINE constant collection.
	 * @param color
	 * @param thickness  thickness > 0
	 */
	public StrokeLineStyle (int sasGraphLineStyle, Color color, BaseLength thickness) {
		// The fixed value 10200 takes the place of the numArrows argument of the four-argument
		// constructor.
		super(color, thickness, GraphConstants.AUTOMATIC);
		
		if (SASGRAPH_LINE.isValid(sasGraphLineStyle)) {
			this.sasGraphLineStyle = sasGraphLineStyle;
		}
		
		// Create the stroke based on the line style.
		this.stroke = newStroke(this.sasGraphLineStyle, getThickness());
	}

	
	/**
	 * Copy the line style as specified in the other object.
	 */
	public final void apply(StrokeLineStyle other) {
		// allow for null line style -- uses current.
		if (other == null) {
			// A null source leaves every field unchanged and fires no event.
			return;
		}
		// Events are suppressed while the superclass copies its state, so listeners get only the
		// single broad event fired below.
		disablePropertyChange();
		super.apply(other);
		// The stroke object is shared with the source rather than rebuilt.
		this.stroke = other.stroke;
		this.sasGraphLineStyle = other.sasGraphLineStyle;
		enablePropertyChange();
		// broad update
		firePropertyChange("", null, this);		
	}
	
	/**
	 * Assign the line style for rendering with the basic stroke.
	 * @param stroke
	 * @throws IllegalArgumentException On null pattern.
	 */
	public final void setStroke(BasicStroke stroke) {
		if (stroke == null) {
			throw new IllegalArgumentException(RB.getStringResource("nullInvalid.ex.txt"));
		}
		// The stroke is never null here because every constructor assigns one. An equal stroke
		// returns early without firing an event.
		if (this.stroke.equals(stroke)) {
			return;
		}
		this.stroke = stroke;
		// Derive the corresponding line style id.
		this.sasGraphLineStyle = getSASGraphLineStyle(this.stroke);
		disablePropertyChange();
		// This calls the superclass setter directly, bypassing this class's override, which would
		// otherwise replace the given stroke. A line width below 1 is recorded as given here and
		// is not clamped.
		super.setThickness(new BaseLength(stroke.getLineWidth(), "px"));
		enablePropertyChange();
	
		// broad update
		firePropertyChange("", null, this);
	}
	/**
	 * Get the pattern in use for rendering
	 */
	public final BasicStroke getStroke() {
		return this.stroke;
	}
	
	
	/** 
	 * Override the superclass implementation to ensure the overriding
	 * of the default implementation. Replace the BasicStroke definition
	 * and continue with the broadcast of a PropertyChangeEvent. 
	 * Note that this assumes that the BasicStroke and its
	 * id definition remain agnostic to the width. 
	 */
	public void setThickness(BaseLength newValue) throws IllegalArgumentException {
		// An equal thickness returns early without firing an event.
		if (this.getThickness().equals(newValue)) {
			return;
		}
		disablePropertyChange();
		// Propagate the exception, on bad value, to leave the rest
		// of the object as-is.
		try {
			super.setThickness(newValue);
		} finally {
			enablePropertyChange();
		}
		
		// If not rejected then derive a new stroke.
		float thickness = (float)getThickness().getMagnitude("px");
		// The stroke width has a floor of 1px, while getThickness() keeps the value that was set.
		// For example, 0.5px gives a stroke 1px wide.
		if (thickness < 1) {
			thickness = 1;
		}
		// Only the width changes. Cap, join, miter limit, dash array and phase come from the
		// current stroke, so sasGraphLineStyle still matches the dash array.
		this.stroke = new BasicStroke(
			thickness,
			this.stroke.getEndCap(),
			this.stroke.getLineJoin(),
			this.stroke.getMiterLimit(),
			this.stroke.getDashArray(),
			this.stroke.getDashPhase()
		);
		// broad update
		firePropertyChange("", null, this);		
	}

	/**
	 * Modify the sasgraph line style.
	 * @param newValue
	 * @throws IllegalArgumentException If sasgraph line style not known. 
	 */
	public final void setSASGraphLineStyle(int newValue) {
		// Only ids 01 to 46 pass. SASGRAPH_LINE_UNRECOGNIZED is not in the collection and is
		// rejected.
		SASGRAPH_LINE.validate(newValue);
		if (this.sasGraphLineStyle == newValue) {
			return;
		}
		this.sasGraphLineStyle = newValue;
		// The current line width is kept, but cap, join and miter limit are reset to the values
		// newStroke uses.
		this.stroke = newStroke(this.sasGraphLineStyle, this.stroke.getLineWidth());
		firePropertyChange("", null, this);
	}

	/**
	 * Get the current Pattern.
	 */
	public final int getSASGraphLineStyle() {
		return this.sasGraphLineStyle;
	}

	/**
	 * Get a newly created stroke that represents the current, or specified,
	 * line style pattern, and thickness.
	 * @param patternID   Create stroke based on this pattern.
	 * @param thickness   Thickness of the rendered line.
	 */
	public static BasicStroke newStroke(int patternID, BaseLength thickness) {
		// A null thickness becomes 0, which newStroke raises to the 1px minimum.
		return newStroke(patternID, thickness == null ? 0 : (float)thickness.getMagnitude("px"));
	}
	
	/**
	 * Get a newly created stroke that represents the current, or specified,
	 * line style pattern, and thickness.
	 * @param lineStyleID Create stroke based on this pattern.
	 * @param thickness   Thickness of the rendered line.
	 */
	static public BasicStroke newStroke(int lineStyleID, float thickness) {
		// Unknown ids, SASGRAPH_LINE_UNRECOGNIZED among them, fall back to SASGRAPH_LINE01, so the
		// unused entry 0 is never read.
		if (!SASGRAPH_LINE.isValid(lineStyleID)) {
			lineStyleID = SASGRAPH_LINE01;
		}
		// Construct pattern for line style id.
		float[] currentPattern = lineStylePatterns[lineStyleID - _SASGRAPH_LINE_];
		// The shared table row is copied so that the stroke never holds a reference to it.
		float[] specifiedPattern = new float[currentPattern.length];
		System.arraycopy(currentPattern, 0, specifiedPattern, 0, currentPattern.length);
		// The width has a minimum of 1. Every stroke uses square caps, miter joins, miter limit 10
		// and dash phase 0.
		return new BasicStroke(
			thickness < 1 ? 1 : thickness,
			BasicStroke.CAP_SQUARE,
			BasicStroke.JOIN_MITER,
			10,
			specifiedPattern,
			0
		);
	}
	
	
	/**
	 * Get the Line Style of the specified pattern.
	 * @param line
	 */
	static public int getSASGraphLineStyle(BasicStroke line) {
		// special case -- brute force
		float[] currentPattern = line.getDashArray();
		// A null dash array, or one with zero or one element, maps to SASGRAPH_LINE01 without
		// looking at its value.
		if (currentPattern != null && currentPattern.length > 1) {
			// The scan runs in ascending order and the first match wins. Duplicate rows such as
			// 04/20 ({6,2}), 05/21, 06/22, 07/23, 12/25 and 18/29 therefore always resolve to the
			// lower id. A stroke built from SASGRAPH_LINE20 reads back as SASGRAPH_LINE04.
			for (int i = SASGRAPH_LINE02; i <= SASGRAPH_LINE46; i++) {
				// Get compare pattern.
				float[] comparePattern = lineStylePatterns[i - _SASGRAPH_LINE_];
				// escape all checks if lengths are different
				if (currentPattern.length != comparePattern.length) {
					continue;
				}
				// check all pattern values
				for (int j = 0; j < currentPattern.length; j++) {
					// Values are compared exactly as floats, so a scaled dash array matches no
					// entry.
					if (currentPattern[j] != comparePattern[j]) {
						break;
					}
					// A match is reported only once every element, including the last, is equal.
					if (j == (currentPattern.length - 1)) {
						return i;
					}
				}
			}
			// This id is not in SASGRAPH_LINE, so newStroke treats it as SASGRAPH_LINE01.
			return SASGRAPH_LINE_UNRECOGNIZED;
		} else {
			return SASGRAPH_LINE01;
		}
	}
	
	/**
	 * Method to compare another StrokeLineStyle to itself.
	 */
	public boolean equals(Object other) {
		if (this == other) {
			return true;
		} else if (other == null || !this.getClass().equals(other.getClass())) {
			return false;
		}
		StrokeLineStyle another = (StrokeLineStyle)other;
		// Equality requires the same id, an equal stroke and equal superclass state.
		return this.sasGraphLineStyle == another.sasGraphLineStyle &&
		       Util.equal(this.stroke, another.stroke) && super.equals(another);
	}
	
	/**
	 * Method to get the hash code for this StrokeLineStyle.
	 */
	public int hashCode() {
		// The hash depends only on the class name, so it stays stable while the mutable fields
		// change and agrees with equals. All instances share one hash value.
		return this.getClass().getName().hashCode();
	}

}
