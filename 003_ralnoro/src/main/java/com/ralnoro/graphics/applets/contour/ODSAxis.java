package com.ralnoro.graphics.applets.contour;

import com.ralnoro.graphics.util.ods.graph.ISASAxis;
import com.ralnoro.graphics.util.ods.graph.ISASLine;
import com.ralnoro.graphics.util.ods.graph.ISASReferenceLine;
import com.ralnoro.graphics.util.ods.graph.ISASText;
import com.ralnoro.graphics.util.ods.graph.ISASUnit;
import com.ralnoro.graphics.util.ods.graph.Line;
import com.ralnoro.graphics.util.ods.graph.Text;
import com.ralnoro.graphics.util.ods.graph.Unit;
import com.ralnoro.graphics.util.ods.visual.Axis;

import java.awt.Color;
import java.util.Vector;

/**
 * This class implements the interface ISASAxis.
 * The Axis and Contour classes are used to implement the essential axis functionality.
 *
 **/
public class ODSAxis implements ISASAxis {
	
	/**
	 * A null min or max means no override; that end then comes from the Axis origin and length.
	 */
	protected Double     min;
	protected Double     max;
	protected Line       grid;
	protected Line       line;
	protected Line       majorTick;
	protected Line       minorTick;
	protected Text       label;
	protected Text       groupValues;
	protected Text       groupLabel;
	protected Text       values;
	protected Unit       groupSpacing;
	protected Unit       endOffset;
	protected Unit       startOffset;
	protected Axis       axisObject;
	protected Vector     refLines;
	
	/**
	 * Construct an ODSAxis Object.
	 *
	 * @param axisObjectIn the Axis associated with this object.
	 **/
	public ODSAxis(Axis axisObjectIn) { 
		
		// Save what we define
		axisObject = axisObjectIn;
		
		// Clear these values
		max = null;
		min = null;
		
		// Gridlines start hidden; every other part keeps the defaults of a new Line, Text or Unit.
		if ((grid = new Line()) != null) grid.SetVisible(false);
		line       = new Line();
		majorTick  = new Line();
		minorTick  = new Line();
		label      = new Text();
		values     = new Text();
		endOffset  = new Unit();
		startOffset= new Unit();
		groupValues= new Text();
		groupLabel = new Text();
		groupSpacing = new Unit();
		
		// Holds every reference line created through NewReferenceLineEx, in creation order.
		refLines   = new Vector();
	}
	
	/**
	 * Get the current start or end value for the axis.
	 *
	 * @param maxEnd <code>boolean</code> constant representing whether the upper or lower
	 *   displayed value should be returned.
	 * @return the current start or end ordinate value for the axis.
	 **/
	protected double GetAxisEndPoint(boolean maxEnd) {
		
		// Get the range for this axis
		double len = 0.0;
		double[] org = null;
		
		// If the caller has set an external value, use it first
		if (maxEnd) {
			// An override set through SetMaximum or SetMinimum always wins over the Axis geometry,
			// even when no Axis is attached.
			if (max != null) return max.doubleValue();
		}
		else {
			if (min != null) return min.doubleValue();
		}
		
		// Make sure we have something
		if (axisObject == null) return Double.NaN;
		// With no override, an Axis without an origin gives NaN, which SetAxisEnds treats as
		// failure.
		if ((org = axisObject.GetOrigin()) == null) return Double.NaN;

		// Get the current length if they want the end point
		if (maxEnd) len = axisObject.GetLength();
		
		// Get the value along the axis dimension (0 = x, 1 = y, 2 = z)
		double out;
		  // Only the coordinate on the axis dimension counts. Example: origin {2, 5, 0}, dimension
		  // 1, length 10 gives a start of 5 and an end of 15. Any other dimension value gives NaN.
		  switch(axisObject.GetDimension()) {
		  case 0: out = org[0] + len; break;
		  case 1: out = org[1] + len; break;
		  case 2: out = org[2] + len; break;
		  default:
			  out = Double.NaN;
			  break;
		  }		  
		  return out;
	}
	
	/**
	 * Set the current start and end values for the axis.
	 *
	 * @return <code>true</code> if the value is acceptable
	 *   to the object, and <code>false</code> if otherwise.
	 **/
	protected boolean SetAxisEnds() {
		
		// Make sure that we are started
		if (axisObject == null) return false;
		
		// Get both ends from the saved values or the current object
		double min = GetAxisEndPoint(false);
		// Each end falls back to the current geometry when not overridden, so setting only the
		// maximum keeps the current start. Example: origin y 5, length 10, SetMaximum(20) leaves
		// the start at 5 and sets the length to 15.
		double max = GetAxisEndPoint(true);
		double[] org = null;
		
		// Stops before touching the Axis if either end is unknown, so a failed call leaves its
		// origin and length as they were.
		if (Double.isNaN(min) || Double.isNaN(max)) return false;
		  
		// Get the origin of this axis
		if ((org = axisObject.GetOrigin()) == null) return false;

		// Set the value along the axis dimension (0 = x, 1 = y, 2 = z)
		  switch(axisObject.GetDimension()) {
		  // The other two coordinates of the origin are written back unchanged.
		  case 0: org[0] = min; break;
		  case 1: org[1] = min; break;
		  case 2: org[2] = min; break;
		  default:
			  return false;
		  }		  
		  
		  double len = max - min;
		  
		  // The origin goes back through SetOrigin before the length is set from the new start.
		  axisObject.SetOrigin(org[0], org[1], org[2]);
		  axisObject.SetLength(len);
		  
		  return true;
	}
	
	/**
	 * Update data in this object as needed to be aligned with the visual ODS objects.
	 *
	 **/
	public void SyncODSObjects(ISASText defTxt) {
		// A text color falls back to the default text's foreground when the part has none; if
		// neither exists, the Axis color is left as it was.
		Color c = null;
		Color defTxtClr = null;
		
		if (axisObject == null) return;
		
		if (defTxt != null) defTxtClr = defTxt.GetJavaForeColor();
		
		// Get the latest from the ODS axis
		if (label != null) {
			axisObject.SetAxisLabelVisible(label.GetVisible());
			// A null label value keeps the text the Axis already shows, while label visibility is
			// always pushed.
			if (label.GetValue() != null) axisObject.SetAxisLabel(label.GetValue());
			c = label.GetJavaForeColor();
		}
		if (c == null) c = defTxtClr;
		if (c != null) axisObject.SetAxisLabelColor(c);
		
		// A null line color leaves the Axis color unchanged.
		if (line != null) if (line.GetJavaColor() != null) 
			axisObject.SetAxisColor(line.GetJavaColor());
		
		// Tick visibility is always pushed, while tick color only when one is set.
		if (majorTick != null) {
			if (majorTick.GetJavaColor() != null) axisObject.SetMajorTickColor(majorTick.GetJavaColor());
			axisObject.SetMajorTicksVisible(majorTick.GetVisible());
		}
		
		if (minorTick != null) {
			if (minorTick.GetJavaColor() != null) axisObject.SetMinorTickColor(minorTick.GetJavaColor());
		    axisObject.SetMinorTicksVisible(minorTick.GetVisible());
		}
		
		// Reset so the label's color cannot carry over to the tick values.
		c = null;
		if (values != null) {
			axisObject.SetMajorTickValuesVisible(values.GetVisible());
			c = values.GetJavaForeColor();
		}
		if (c == null) c = defTxtClr;
		if (c != null) axisObject.SetAxisValuesColor(c);
			
		// Rebuild once, after all settings, so the Axis reflects them together.
		axisObject.Build(null);
		
	}
	
	/**
	 * Get the axis scale in which data values are mapped to positions
     *   on the axis.
	 *
	 * @return <code>String</code> representing the current axis scale.  
	 *   Valid values are "LINEAR", "LOGARITHMIC"; null is returned if unrecognized.
	 **/
	public String GetAxisScale() { return null; }
	
	/**
	 * Set the axis scale in which data values are mapped to positions
     *   on the axis.
	 *
	 * @param scale <code>String</code> containing the axis scale to set.  
	 *   Valid values are "LINEAR", "LOGARITHMIC".
	 *
	 * @return <code>true</code> if new scale value is acceptable
	 *   to the object, and <code>false</code> if otherwise.
	 *
	 **/
	public boolean SetAxisScale(String scale) { return false; }
	
	/**
	 * Get a state value indicating whether to bracket data values of this axis.
	 *
	 * @return <code>true</code> if the data point values should
	 *   be bracketed, and <code>false</code> if otherwise.
	 **/
	public boolean GetBracketGroupValues() { return false; }
	
	/**
	 * Set a state value indicating whether to bracket data values of this axis.
	 *
	 * @param bracket Turn bracketing on or off for group data values.
	 * @return <code>true</code> if the bracket value is acceptable
	 *   to the object, and <code>false</code> if otherwise.
	 *
	 **/
	public boolean SetBracketGroupValues(boolean bracket) { return false; }
	
	/**
	 * Get object that describes position of end of axis from the other end.
	 * The allowed range is between 0 and 1.  The value 0 means do not offset
	 *   the end.  The value 1 means offset the start by the full length of the
	 *   axis (twice the length).  The value 0.5 means offset by one-half the
	 *   total length.
	 *
	 * @return ISASUnit object representing the end.
	 **/
	public ISASUnit GetEndOffset() { return endOffset; }
	// End GetEndOffset
	
	/**
	 * Get a line object that describes characteristics of gridlines associated with the axis.
	 *
	 * @return ISASLine object representing the gridlines.
	 **/
	public ISASLine GetGrid() { return grid; }
	// End GetGrid
	
	/**
	 * Set a reference to a line object that describes characteristics of gridlines
	 *   associated with the axis.
	 *
	 * @param gridIn ISASLine object representing  the gridlines.
	 *
	 * @return boolean. True if input parameter is acceptable to the Axis interface.
	 **/

	public boolean SetGrid(ISASLine gridIn) {
		// Only the concrete Line type is accepted; null or any other ISASLine returns false and
		// keeps the current grid.
		if (gridIn != null) {
			if (gridIn instanceof Line) {
				grid = (Line)gridIn;
				return true;
			}
		}
		
		return false;
	}
	// End SetGrid
	
	/**
	 * Get location at which gridlines are drawn.  Valid values are
	 *   "Front" (before the data objects) and "Back (after the data objects).
	 *
	 * @return <code>String</code> representing the gridline position.
	 * 
	 **/
	public String GetGridPosition() { return null; }
	// End GetGridPosition
	
	/**
	 * Set location at which gridlines are drawn.  Valid values are
	 *   "Front" (before the data objects) and "Back (after the data objects).
	 *
	 * @param pos <code>String</code> representing the new gridline position.
	 *
	 * @return <code>true</code> if the gridline position value is acceptable
	 *   to the object, and <code>false</code> if otherwise.
	 *
	 **/
	public boolean SetGridPosition(String pos) { return false; }
	// End SetGridPosition
	
	/**
	 * Get object that defines characteristics of group labels under bracket.
	 *
	 * @return ISASText object representing the brackets.
	 **/
	public ISASText GetGroupLabel() { return groupLabel; }
	// End GetGroupLabel
	
	/**
	 * Set object that defines characteristics of group labels under bracket.
	 *
	 * @param newLabel ISASText object representing the label text.
	 *
	 * @return <code>true</code> if new group label is acceptable
	 *   to the object, and <code>false</code> if otherwise.
	 **/
	public boolean SetGroupLabel(ISASText newLabel) {
		// Only a concrete Text is accepted; otherwise the current group label stays.
		if (newLabel != null) {
			if (newLabel instanceof Text) {
				groupLabel = (Text) newLabel;
				return true;
			}
		}
		return false;
	 }
	// End SetGroupLabel
	
	/**
	 * Get object that describes position of group from each other group.
	 * The allowed range is between 0 and 1.  The value 0 means do not offset
	 *   the groups.  The value 1 means offset the start by the full length of the
	 *   axis (twice the length).  The value 0.5 means offset by one-half the
	 *   total length of the series.
	 *
	 * @return ISASUnit object representing the spacing.
	 **/
	public ISASUnit GetGroupSpacing() { return groupSpacing; }
	// End GetGroupSpacing
	
	/**
	 * Set object that describes position of series from each other group.
	 * The allowed range is between 0 and 1.  The value 0 means do not offset
	 *   the groups.  The value 1 means offset the start by the full length of the
	 *   axis (twice the length).  The value 0.5 means offset by one-half the
	 *   total length of the series.
	 *
	 * @param spacingIn ISASUnit object for group.
	 *
	 * @return <code>true</code> if new axis group spacing is acceptable
	 *   to the object, and <code>false</code> if otherwise.
	 **/
	public boolean SetGroupSpacing(ISASUnit spacingIn) {
		// Only a concrete Unit is accepted; otherwise the current spacing stays.
		if (spacingIn != null) {
			if (spacingIn instanceof Unit) {
				groupSpacing = (Unit) spacingIn;
				return true;
			}
		}
		return false;
	 }
	// End SetGroupSpacing
	
	/**
	 * Get object that defines characteristics of group axis values .
	 *
	 * @return ISASText object representing the brackets.
	 **/
	public ISASText GetGroupValues() { return groupValues; }
	// End GetGroupValues
	
	/**
	 * Set object that defines characteristics of group axis values.
	 *
	 * @param valuesIn ISASText object representing the label text.
	 *
	 * @return <code>true</code> if new axis value text is acceptable
	 *   to the object, and <code>false</code> if otherwise.
	 **/
	public boolean SetGroupValues(ISASText valuesIn) {
		// Only a concrete Text is accepted; otherwise the current group values stay.
		if (valuesIn != null) {
			if (valuesIn instanceof Text) {
				groupValues = (Text) valuesIn;
				return true;
			}
		}
		return false;
	 }
	// End SetGroupValues
	
	/**
	 * Get object that defines characteristics of axis.
	 *
	 * @return ISASText object representing the label.
	 **/
	public ISASText GetLabel() { return label; }
	// End GetLabel

	/**
	 * Set object that defines characteristics of axis.
	 *
	 * @param newLabel ISASText object representing the label text.
	 *
	 * @return <code>true</code> if new axis label is acceptable
	 *   to the object, and <code>false</code> if otherwise.
	 **/
	public boolean SetLabel(ISASText newLabel) {
		// Only a concrete Text is accepted; null or another ISASText keeps the current label.
		if (newLabel != null) {
			if (newLabel instanceof Text) {
				label = (Text) newLabel;
				return true;
			}
		}
		return false;
	 }
	// End SetLabel
	
	/**
	 * Get object that defines characteristics of the axis line.
	 *
	 * @return ISASLine object representing the line.
	 **/
	public ISASLine GetLine() { return line; }
	// End GetLine
	
	/**
	 * Set object that defines characteristics of the axis line.
	 *
	 * @param lineIn ISASLine object representing the line.
	 *
	 * @return <code>true</code> if new axis line is acceptable
	 *   to the object, and <code>false</code> if otherwise.
	 **/
	public boolean SetLine(ISASLine lineIn) {
		// Only a concrete Line is accepted; otherwise the current axis line stays.
		if (lineIn != null) {
			if (lineIn instanceof Line) {
				line = (Line) lineIn;
				return true;
			}
		}
		return false;
	}
	// End SetLine
	
	/**
	 * Get base value to use when plotting data on a log scale with
     *   axis tick marks at regular log intervals.
	 *
	 * @return double number representing the base used on a logarithmic scale.
	 **/
	public double GetLogarithmicBase() { return 10; }
	// End GetLogarithmicBase
	
	/**
	 * Set base value to use when plotting data on a log scale with
     *   axis tick marks at regular log intervals.
	 *
	 * @param base new value of log base value.
	 *
	 * @return <code>true</code> if new log base is acceptable
	 *   to the object, and <code>false</code> if otherwise.
	 **/
	public boolean SetLogarithmicBase(double base) { return false; }
	// End SetLogarithmicBase
	
	/**
	 * Get state value that indicates whether a log scale is 
     *   displayed with axis tick marks at regular log intervals,
     *   or with labels at powers of the base.
	 *
	 * @return <code>true</code> if the power of the axis scale is shown
	 *   to the object, and <code>false</code> if otherwise.
	 **/
	public boolean GetLogarithmicPowerVisible() { return true; }
	// End GetLogarithmicPowerVisible
	
	/**
	 * Set state value that indicates whether a log scale is 
     *   displayed with axis tick marks at regular log intervals,
     *   or with labels at powers of the base.
	 *
	 * @param displayBase boolean.  True when showing labels at powers of the base.
	 *
	 * @return <code>true</code> if new setting is acceptable
	 *   to the object, and <code>false</code> if otherwise.
	 **/
	public boolean SetLogarithmicPowerVisible(boolean displayBase) { return false; }
	// End SetLogarithmicPowerVisible
	
	/**
	 * Get Line that describes characteristics of the axis major tick marks.
	 *
	 * @return ISASLine object representing the major tick marks.
	 **/
	public ISASLine GetMajorTick() { return majorTick; }
	// End GetMajorTick

	/**
	 * Set Line that describes characteristics of the axis major tick marks.
	 *
	 * @param tickIn ISASLine object representing the tick marks.
	 *
	 * @return <code>true</code> if new axis major tick line is acceptable
	 *   to the object, and <code>false</code> if otherwise.
	 **/
	public boolean SetMajorTick(ISASLine tickIn) {
		// Only a concrete Line is accepted; otherwise the current major tick stays.
		if (tickIn != null) {
			if (tickIn instanceof Line) {
				majorTick = (Line) tickIn;
				return true;
			}
		}
		return false;
	}
	// End SetMajorTick
	
	/**
	 * Get Line that describes characteristics of the axis minor tick marks.
	 *
	 * @return ISASLine object representing the minor tick marks.
	 **/
	public ISASLine GetMinorTick() { return minorTick; }
	// End GetMinorTick

	/**
	 * Set Line that describes characteristics of the axis minor tick marks.
	 *
	 * @param tickIn ISASLine object representing the tick marks.
	 *
	 * @return <code>true</code> if new axis minor tick line is acceptable
	 *   to the object, and <code>false</code> if otherwise.
	 **/
	public boolean SetMinorTick(ISASLine tickIn) {
		// Only a concrete Line is accepted; otherwise the current minor tick stays.
		if (tickIn != null) {
			if (tickIn instanceof Line) {
				minorTick = (Line) tickIn;
				return true;
			}
		}
		return false;
	}
	// End SetMinorTick
	
	/**
	 * Get integer value that indicates how many large tick marks and tick
	 *   value labels are displayed on the axis line.
	 *
	 * @return integer number of major tick marks displayed on the axis.
	 **/
	public int GetMajorTickCount() {

		// Make sure that we are started
		if (axisObject == null) return 0;

		// Get the value of major tick counts
		return axisObject.GetNumberMajorTickMarks();		
	}
	
	/**
	 * Set integer value that indicates how many large tick marks and tick
	 *   value labels are displayed on the axis line.
	 *
	 * @param newCount number of major tick marks displayed on the axis.
	 *
	 * @return <code>true</code> if new major tick count is acceptable
	 *   to the object, and <code>false</code> if otherwise.
	 **/
	public boolean SetMajorTickCount(int newCount) {
		// The Axis decides whether the count is acceptable; a rebuild follows only when it
		// accepts, and its verdict is returned.
		boolean status = false;
		
		// Make sure that we are started
		if (axisObject == null) return false;

		// Set the value and rebuild if necessary
		if (status = axisObject.SetNumberMajorTickMarks(newCount)) {

			// Cleanup
		  axisObject.Build(null);
		}
		return status;
	}
	
	/**
	 * Get a value representing the maximum ordinate for the axis, i.e. a value
	 *   at which the axis ends.
	 *
	 * @return Double object representing the maximum
	 **/
	public Double GetMaximum() {
		// Wraps NaN when there is neither an override nor a usable Axis.
		return new Double(GetAxisEndPoint(true));
	}
	
	/**
	 * Set a value representing the maximum ordinate for the axis, i.e. a value
	 *   at which the axis ends.
	 *
	 * @param newMax value representing the maximum
	 *
	 * @return <code>true</code> if new axis maximum is acceptable
	 *   to the object, and <code>false</code> if otherwise.
	 **/
	public boolean SetMaximum(double newMax) {
		// NaN and infinite values are refused before anything is stored.
		if (Double.isNaN(newMax) || Double.isInfinite(newMax)) return false;
		
		// The override is kept even if SetAxisEnds below fails, so later reads return it.
		max = new Double(newMax);

		// Update both ends
		return SetAxisEnds();
	}
	
	/**
	 * Get a value representing the minimum ordinate for the axis, i.e. a value
	 *   at which the axis begins.
	 *
	 * @return Double object representing the minimum
	 **/
	public Double GetMinimum() {
		// Wraps NaN when there is neither an override nor a usable Axis.
		return new Double(GetAxisEndPoint(false));
	}
	
	/**
	 * Set a value representing the minimum ordinate for the axis, i.e. a value
	 *   at which the axis begins.
	 *
	 * @param newMin value representing the minimum
	 *
	 * @return <code>true</code> if new axis minimum is acceptable
	 *   to the object, and <code>false</code> if otherwise.
	 **/
	public boolean SetMinimum(double newMin) {
		// NaN and infinite values are refused before anything is stored.
		if (Double.isNaN(newMin) || Double.isInfinite(newMin)) return false;
		
		// Kept even if SetAxisEnds fails, so GetMinimum returns it from now on.
		min = new Double(newMin);

		// Update both ends
		return SetAxisEnds();
	}
	
	/**
	 * Get the intermediate tick values displayed between displayed values
	 *   on the axis, creating minor ticks.
	 *
	 * @return The number of minor tick marks.
	 **/
	public int GetMinorTickCount() {
		
		// Make sure that we are started
		if (axisObject == null) return 0;

		// Get the value of minor tick counts
		return axisObject.GetNumberMinorTickMarks();		
	}
	// End GetMinorTickCount
	
	/**
	 * Set the intermediate tick values displayed between displayed values
	 *   on the axis.
	 *
	 * @param newValue count between major tick values.
	 *
	 * @return <code>true</code> if new minor tick count is acceptable
	 *   to the object, and <code>false</code> if otherwise.
	 **/
	public boolean SetMinorTickCount(int newValue) {
		// Unlike SetMajorTickCount, no Build call follows here.
		if (axisObject == null) return false;

		return axisObject.SetNumberMinorTickMarks(newValue);		
		
	 }
	// End SetMinorTickCount
	
	/**
	 * Get current position of axis.
	 *
	 * @return <code>String</code> containing position constant.
	 **/
	public String GetPosition() { return null; }
	// End GetPosition
	
	/**
	 * Set position of axis.  Valid values are "AxisLocation.MIN" and "AxisLocation.MAX".
	 *   the axis displayed on the chart.
	 *
	 * @param newPos <code>String</code> containing the axis position.
	 *
	 * @return <code>true</code> if the new position is acceptable
	 *   to the ODS dataset, and <code>false</code> if otherwise.
	 **/
	public boolean SetPosition(String newPos) { return false; }
	// End SetPosition
	
	/**
	 * Get a state value indicating whether the focus of this axis should be 
     *   reversed on the currently active two-dimensional chart.
	 *
	 * @return <code>true</code> if the axis focus is reversed
	 *   and <code>false</code> if otherwise.
	 **/
	public boolean GetReverseAxis() { return false; }
	// End GetReverseAxis
	
	/**
	 * Set a state value indicating whether the focus of this axis should be 
     *   reversed on the currently active two-dimensional chart.
	 *
	 * @param reverse Set the axis line to be reversed or not reversed.
	 *
	 * @return <code>true</code> if the new value is acceptable
	 *   to the object, and <code>false</code> if otherwise.
	 **/
	public boolean SetReverseAxis(boolean reverse) { return false; }
	// End SetReverseAxis
	
	/**
	 * Get object that describes position of axis from its end.
	 * The allowed range is between 0 and 1.  The value 0 means do not offset
	 *   the start.  The value 1 means offset the start by the full length of the
	 *   axis (twice the length).  The value 0.5 means offset by one-half the
	 *   total length of the axis.
	 *
	 * @return ISASUnit object representing the offset.
	 **/
	public ISASUnit GetStartOffset() { return startOffset; }
	// End GetStartOffset
	
	/**
	 * Get a state value indicating whether the data values are offset by one value.
	 *
	 * @return <code>true</code> if the axis data values are offset
	 *   and <code>false</code> if otherwise.
	 **/
	public boolean GetTicksBeginAtZero() { return false; }
	// End GetTicksBeginAtZero
	
	/**
	 * Set a state value indicating whether the data values are offset by one value.
	 *
	 * @param beginAtZero A state value indicating whether the data values are offset by one value.
	 *
	 * @return <code>true</code> if the axis data values are offset
	 *   and <code>false</code> if otherwise.
	 **/
	public boolean SetTicksBeginAtZero(boolean beginAtZero) { return false; }
	// End SetTicksBeginAtZero
	
	/**
	 * Get object that defines characteristics of axis values.
	 *
	 * @return ISASText object representing the label.
	 **/
	public ISASText GetValues() { return values; }
	// End GetValues

	/**
	 * Set object that defines characteristics of axis values.
	 *
	 * @param valuesIn ISASText object representing the value text.
	 *
	 * @return <code>true</code> if new axis value text is acceptable
	 *   to the object, and <code>false</code> if otherwise.
	 **/
	public boolean SetValues(ISASText valuesIn) {
		if (valuesIn != null) {
			if (valuesIn instanceof Text) {
				values = (Text) valuesIn;
				return true;
			}
		}
		return false;
	 }
	// End SetValues
	
	/**
	 * Get ISASText object that defines characteristics of the specified group axis value.
	 *
	 * @param index Group number for which the ISASText object is needed.
	 * @return ISASText object representing the value.
	 **/
	public ISASText GetGroupValue(int index) { return new Text(); }
	// End GetGroupValue
	
	/**
	 * Add reference line at this axis using raw data values in specified data set.
	 *
	 * @param id Unique id for this reference line
	 * @param value Parameter containing a value used to desired line position
	 *
	 * @return Object reference for new ODSReferenceLine object.
	 **/
	public ISASReferenceLine NewReferenceLine(int id, Object value) {
		// Shorthand for NewReferenceLineEx with encoded set to false.
		return NewReferenceLineEx(id, value, false);
	}
	
	/**
	 * Add reference line at this axis using raw data values in specified data set.
	 *
	 * @param id Unique id for this reference line
	 * @param value Parameter containing a value used to desired line position
	 * @param encoded boolean value representing that this Reference lines is to be
	 *   visible by default
	 *
	 * @return Object reference for new ODSReferenceLine object.
	 **/
	public ISASReferenceLine NewReferenceLineEx(int id, Object value, boolean encoded)  {

		// Create it
		ISASReferenceLine ref = new ODSReferenceLine(id, value);

		// Save it
		if (refLines != null) refLines.addElement(ref);

		// The same object is stored in refLines and returned, so changes made through it apply to
		// the stored line. Duplicate ids are not checked.
		return ref;
	}
	
	/**
	 * Get ISASText object that defines characteristics of the specified axis value.
	 *
	 * @return ISASText object representing the value.
	 **/
	public ISASText GetValue(int index) { return new Text(); }
	// End GetValue
	
	/**
	 * Get a state value indicating whether this axis should be visible.
	 *
	 * @return <code>true</code> if the axis
	 *   should be visible; otherwise <code>false</code> is returned.
	 **/
	public boolean GetVisible() {
		// With no Axis attached the axis reports itself as hidden.
		if (axisObject == null) return false;
		return axisObject.GetVisible();
	}
	// End GetVisible
	
	/**
	 * Set a state value indicating whether this axis should be visible.
	 *
	 * @param visible Set the Axis visible or not.
	 * @return <code>true</code> if the visible state was set,
	 *   otherwise <code>false</code> is returned to indicate failure.
	 **/
	public boolean SetVisible(boolean visible) {
		// Returns false only when no Axis is attached; otherwise visibility is always applied.
		if (axisObject == null) return false;
		axisObject.SetVisible(visible);
		return true;
	}
	// End SetVisible
}
