package com.ralnoro.graphics.util.ods;

import com.ralnoro.graphics.util.ods.collections.Lookup;

import java.util.Vector;

/**
 * An axis defines the description, style, and scale of a chart axis.
 */
public class Axis implements ISASAxis {

	/**
	 * The role string becomes a SubroleTable index through Lookup.binarylookup, and GetRole maps
	 * 1, 9 and 10 back to names. Every sub-object is created here, so their getters never return
	 * null. Minimum, Maximum, baselineValue and position stay null until set.
	 */
	public Axis(String role) {
		subrole = Lookup.binarylookup(role, ISASChartData.SubroleTable, -1, true);
		isVisible = true;
		ticksBeginAtZero = false;
		reverseAxis = false;
		MajorTickCount = 0;
		MinorTickCount = 0;
		Minimum = null;
		Maximum = null;
		baselineValue = null;
		gridPosition = "Back";
		position = null;

		// The grid starts hidden; the other lines keep whatever Line sets on creation.
		grid = new Line();
		if (grid != null)
			grid.SetVisible(false);

		line = new Line();
		majorTick = new Line();
		minorTick = new Line();
		label = new Text();
		majorTickValues = new Text();
		startOffset = new Unit();
		endOffset = new Unit();
		groupValues = new Text();
		groupLabel = new Text();
		groupSpacing = new Unit();
		refLines = new Vector();
		charts = new Vector();
	}

	/**
	 * Appends <i>chart</i> to the list of charts maintained by this axis.
	 *
	 * @param chart A chart that should be maintained in the axis' list of
	 * charts. The interface ISASChart is used so as to avoid circular class
	 * definitions. <i>chart</i> should reference a chart object else the
	 * function will fail.
	 * @return true if the chart was appended, false otherwise
	 */
	public boolean AppendChart(Object chart) {
		// Only ISASChart instances are stored. A chart may be appended more than once, since
		// Vector does not check for duplicates.
		if (charts == null || chart == null) {
			return false;
		} else if (!(chart instanceof ISASChart)) {
			return false;
		} else {
			charts.addElement(chart);
			return true;
		}
	}

    
	/**
	 * Not supported.
	 * @return always false
	 */
	public boolean AutoFillReferenceLines() {
		return false;
	}

	/**
	 * Gets the percent to be added to each end of the axis.
	 * @return a new, empty unit object
	 */
	public ISASUnit GetAxisMargin() {
		// A new Unit on every call, so changes to the result are not kept by the axis.
		return new Unit();
	}

	/**
	 * Gets the current line (data) value that contains the horizontal axis if
	 * this is the response axis.
	 * @return The current line (data) value that contains the horizontal axis.
	 * NULL is returned if no baseline value has been set.
	 */
	public Double GetBaseLineValue() { return baselineValue; }

	/**
	 * Gets a chart according to its index in a list of charts supported by this axis.
	 * @return A chart object that is found at the 0-based location indexed by the integer argument.
	 * NULL is returned when the argument is negative or greater than or equal to the size of the list.
	 * The user must do the appropriate casting of the data into the appropriate
	 * interface (chart type) themselves.
         * @param ChartIndex Index of the chart.
	 */
	public Object GetChartByIndex(int ChartIndex) {
		// Negative or out-of-range indexes return null instead of throwing.
		if (charts != null && ChartIndex >= 0 && ChartIndex < charts.size())
			return charts.elementAt(ChartIndex);
		else
			return null;
	}

	/**
	 * Gets the amount of the offset added to the end of the axis.
	 * @return The amount of the offset added to the end of the axis.
	 */
	public ISASUnit GetEndOffset() { return endOffset; }

	/**
	 * Gets a ISASLine that represents the appearance of the major axis grid line.
	 * @return A ISASLine that represents the appearance of the major axis grid line.
	 */
	public ISASLine GetGrid() { return grid; }

	/**
	 * Gets the position of the grid.
	 * @return The position of the grid; can be "Back" or "Front".
	 */
	public String GetGridPosition() { return gridPosition; }

	/**
	 * Gets the text object used as a label for a group.
	 *
	 * @return A text object corresponding to a label for a group.
	 */
	public ISASText GetGroupLabel() { return groupLabel; }

	/**
	 * Gets the number of positions between two groups of values.
	 * @return The number of positions between two groups of values.
	 */
	public ISASUnit GetGroupSpacing() { return groupSpacing; }

	/**
	 * Returns a new text object without text, whatever the index.
	 *
	 * @return a new, empty ISASText object
	 */
	public ISASText GetGroupValue(int i) {
		// Each call returns a fresh object; nothing set on it reaches the axis.
		return new Text();
	}	

	/**
	 * Gets the text object for the group values.
	 *
	 * @return a ISASText object for the group values
	 */
	public ISASText GetGroupValues() { return groupValues; }

	/**
	 * Gets the text of the axis label.
	 * @return The label attributes object for the current axis.
	 */
	public ISASText GetLabel() { return label; }

	/**
	 * Gets a ISASLine that represents the appearance of the axis line.
	 * @return A ISASLine that represents the appearance axis line
	 */
	public ISASLine GetLine() { return line; }

	/**
	 * Gets a ISASLine that represents the appearance of the major axis tickmark.
	 * @return A ISASLine that represents the appearance of the major axis tickmark.
	 */
	public ISASLine GetMajorTick() { return majorTick; }

	/**
	 * Gets the number of tick marks between labeled axis values.
	 * @return The number of tick marks between labeled axis values.
	 */
	public short GetMajorTickCount() { return MajorTickCount; }

	/**
	 * Gets the labels for major axis tick marks.
	 * @return The labels for major axis tick marks.
	 */
	public ISASText GetMajorTickLabels() {	
		// Same object as GetValues, so changes made through either are shared.
		return GetValues();
	}
	
	/**
	 * Gets the value above which the data is not plotted on the axis.
	 * @return The value above which the data is not plotted on the axis.
	 * NULL is returned if no maximum has been set.
	 */
	public Double GetMaximum() { return Maximum; }

	/**
	 * Gets the value below which the data is not plotted on the axis.
	 * @return The value below which the data is not plotted on the axis.
	 * NULL is returned if no minimum has been set.
	 */
	public Double GetMinimum() { return Minimum; }

	/**
	 * Gets a ISASLine that represents the appearance of the minor axis tick mark.
	 * @return A ISASLine that represents the appearance of the minor axis tickmark.
	 */
	public ISASLine GetMinorTick() { return minorTick; }

	/**
	 * Gets the number of tick marks within labeled axis values.
	 * @return The number of tick marks within labeled axis values.
	 */
	public short GetMinorTickCount() { return MinorTickCount; }


	/**
	 * Gets the position along the orthogonal axis where this axis intersects.
	 * @return The position along the orthogonal axis where this axis intersects.
	 * NULL is returned if no position has been set.
	 */
	public String GetPosition() { return position; }

	/**
	 * Returns a ISASReferenceLine in the collection given its <code>id</code>.
	 *
	 * @param id the requested reference line's id
	 * @return <code>ISASReferenceLine</code> or <code>null</code>
	 */
	public ISASReferenceLine GetReferenceLine(int id) {
		int i = 0;
		int size = 0;
		ISASReferenceLine piRefLine = null;
		ReferenceLine pRefLine = null;

		if(refLines!=null)
			size = refLines.size();

		// Linear search returning the first line with a matching id. NewReferenceLineEx does not
		// reject duplicate ids, so the earliest added wins. The cast holds because only
		// NewReferenceLineEx adds to refLines, and it adds ReferenceLine objects.
		for(i=0; i<size; i++)
		{	
			pRefLine = (ReferenceLine)refLines.elementAt(i);
			if(pRefLine!=null && pRefLine.GetId()==id){
				piRefLine = (ISASReferenceLine) pRefLine;
				break;
			}
		}
		return piRefLine;
	}

	/**
	 * Extracts whether the axis values are displayed in reverse order.
	 * @return true is the axis values are reversed; false is returned otherwise.
	 */
	public boolean GetReverseAxis() { return reverseAxis; }

	/**
	 * Gets the subrole of the current axis.
	 * @return "Category", "Response" or "Series"; an empty string is
	 * returned for any other subrole.
	 */
	public String GetRole() { 
                String subrole;
                // Any subrole other than 1, 9 or 10 maps to an empty string.
                switch (this.subrole) {
                    case 1: subrole = "Category"; break;  
                    case 9: subrole = "Response"; break;   
                    case 10:
                        subrole = "Series"; break;    
                    default: subrole = "";
                }
                return subrole;
        }
            
        

	/**
	 * Gets the amount of the offset added to the start of the axis.
	 * @return The amount of the offset added to the start of the axis.
	 */
	public ISASUnit GetStartOffset() { return startOffset; }

	/**
	 * Gets an indication as to whether current grid line tick marks must span from
	 * axis origin to axis end, or to the origin of trapezoid to far end.
	 * @return true if the tick marks are assumed from axis origin to axis end,
	 * false if from axis origin to other end of trapezoid.
	 */
	public boolean GetTicksBeginAtZero() { return ticksBeginAtZero; }

	/**
	 * Returns a new text object without text, whatever the index.
	 *
	 * @return a new, empty ISASText object
	 */
	public ISASText GetValue(int i) {
		// Each call returns a fresh object; nothing set on it reaches the axis.
		return new Text();
	}	

	/**
	 * Gets the text object for the major tick values occurring on the axis.
	 * @return The text object for the tick values occurring on the axis.
	 */
	public ISASText GetValues() { return majorTickValues; }

	/**
	 * Gets an indication as to whether the axis is visible.
	 *
	 * @return true if the axis is visible, false otherwise.
	 */
	public boolean GetVisible() { return isVisible; }

	/**
	 * Not supported.
	 * @param orientation The orientation of tick labels.
	 * @return always false
	 */
	public boolean LabelOrientation(String orientation) {
		return false;
	}

	/**
	 * Creates a reference line of given id in the axis' collection, and returns it.
	 *
	 * @param id the user's id for their reference line
	 * @param value the position value (can be a String for categorical variable values)
	 * @return <code>ISASReferenceLine</code> or <code>null</code>
	 */
	public ISASReferenceLine NewReferenceLine(int id, Object value) {

		// Same as NewReferenceLineEx with isHex false, so the value is stored without decoding.
		return NewReferenceLineEx(id, value, false);
	}


	/**
	 * Adds a ISASReferenceLine to the collection and sets
	 * <p>value</p>
	 * to its Y- or X-location.
	 *
	 * @param id the user's id for the reference line
	 * @param value the position value (can be a String for categorical variable values)
	 * @param isHex true if the value has to be converted from a HexString, false otherwise
	 * @return <code>ISASReferenceLine</code> or <code>null</code>
	 */
	public ISASReferenceLine NewReferenceLineEx(int id, Object value, boolean isHex) {
		ReferenceLine pRefLine = null;

		if (value==null)
			return null;

		// A Double is never hex-decoded, even with isHex set. With isHex, anything but a String
		// gets null. Without isHex the value is stored as given, whatever its type.
		if (!(value instanceof Double) && isHex)
		{	
			if (!(value instanceof String))
				return null;
			else
				pRefLine = new ReferenceLine(id, Decode.getDoubleFromHexString((String)value, true));
		}
		else
			pRefLine = new ReferenceLine(id, value);

		// pRefLine is never null here, so every accepted value joins the collection.
		if(refLines!=null && pRefLine!=null)
			refLines.addElement(pRefLine);

		return pRefLine;
	}

	/**
	 * Not supported.
	 * @return always false
	 */
	public boolean SetAllLines(ISASLine line) {
		return false;
	}

	/**
	 * Not supported.
	 * @return always false
	 */
	public boolean SetAutoFillReferenceLines() { return false; }

	/**
	 * Not supported.
	 * @return always false
	 */
	public boolean SetAxisScale(String major) {
		return false;
	}

	/**
	 * Sets the current line (data value) that contains the horizontal axis.
	 *
	 * @param blval the position value of the line
	 * @return false is returned if the value is NaN or infinite.
	 */
	public boolean SetBaseLineValue(double blval) { 
		// NaN and infinite values are refused, and the previous baseline is kept.
		if (Double.isNaN(blval) || Double.isInfinite(blval))
			return false;

		baselineValue = new Double(blval);
		return true;
	}

	/**
	 * Not supported.
	 * @return always false
	 */
	public boolean SetBracketGroupValues(boolean bracket) {
		return false;
	}

	/**
	 * Sets the position of the grid.
	 * @param gridpos The position of the grid; can be "Back" or "Front".
	 * @return false is returned if the position is not recognized.
	 */
	public boolean SetGridPosition(String gridpos) { 
		if (gridpos == null)
			return false;

		// Matching ignores case, but the stored value is always "Back" or "Front". Null or any
		// other string leaves the old position.
		if (gridpos.equalsIgnoreCase("Back"))
			gridPosition = "Back";
		else if (gridpos.equalsIgnoreCase("Front"))
			gridPosition = "Front";
		else
			return false;

		return true;
	}

	/**
	 * Not supported.
	 * @param dBase The amount of axis logarithmic scale.
	 * @return always false
	 */
	public boolean SetLogarithmicBase(double dBase) {
		return false;
	}

	/**
	 * Not supported.
	 *
	 * @param doDisplay true if power is requested on each tick, false otherwise.
	 * @return always <code>false</code>
	 */
	public boolean SetLogarithmicPowerVisible(boolean doDisplay) {
		return false;
	}

	/**
	 * Sets the number of tick marks between labeled axis values.
	 * @return always true
	 */
	public boolean SetMajorTickCount(short count) {
		// Stored as given; negative counts are not refused.
		MajorTickCount = count;
		return true;
	}

	/**
	 * Sets the value above which the data is not plotted on the axis.
	 * @return always true
	 */
	public boolean SetMaximum(double max) {
		// Unlike SetBaseLineValue, any double is stored here, NaN and infinities included.
		Maximum = new Double(max);
		return true;
	}

	/**
	 * Sets the value below which the data is not plotted on the axis.
	 * @return always true
	 */
	public boolean SetMinimum(double min) {
		// Any double is stored here, NaN and infinities included.
		Minimum = new Double(min);
		return true;
	}

	/**
	 * Sets the number of tick marks within labeled axis values.
	 * @return always true
	 */
	public boolean SetMinorTickCount(short count) {
		MinorTickCount = count;
		return true;
	}

	/**
	 * Sets the position along the orthogonal axis where this axis instersects.
	 *
	 * @return always true
	 */
	public boolean SetPosition(String position) {
		// Passing null returns the position to unset, which GetPosition reports as null.
		this.position = position;
		return true;
	}

	/**
	 * Sets whether the axis values are displayed in reverse order.
	 *
	 * @return always true
	 */
	public boolean SetReverseAxis(boolean isReversed) {
		reverseAxis = isReversed;
		return true;
	}

	/**
	 * Sets an indication as to whether current grid line tick marks must span from axis origin to
	 * axis end, or to the origin of trapezoid to far end.
	 * @return always true
	 */
	public boolean SetTicksBeginAtZero(boolean doZero) {
		ticksBeginAtZero = doZero;
		return true;
	}

	/**
	 * Sets an indication as to whether the axis is visible.
	 * @return always true
	 */
	public boolean SetVisible(boolean visible) {
		isVisible = visible;
		return true;
	}

	//Data members

	protected int subrole;                              // role of the axis; see SubroleTable

        protected boolean isVisible;                    // visibility of the axis on graph; see ISASAxis.SetVisible() interface
	protected boolean ticksBeginAtZero;             // where does tick start: with axis origin, or 1st data line trapezoid baseline
	protected boolean reverseAxis;                  // whether to display the axis in opposite order of values given
	protected short MajorTickCount;
	protected short MinorTickCount;
	protected Double Maximum;
	protected Double Minimum;
	protected Double baselineValue;                  // value in X or Y data that represents baseline

	protected String position;
	protected String gridPosition;

	protected Line  grid;
	protected Line  line;
	protected Line  majorTick;
	protected Line  minorTick;

	protected Text  label;
	protected Text  majorTickValues;

	protected Text  groupValues;
	protected Text  groupLabel;

	protected Unit groupSpacing;
	protected Unit startOffset;
	protected Unit endOffset;

	protected Vector refLines;
	protected Vector charts;	
}
