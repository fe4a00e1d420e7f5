package com.ralnoro.graphics.applets.statgraph.sgchart.encoder;

import com.ralnoro.graphics.applets.statgraph.StatGraph;
import com.ralnoro.graphics.applets.statgraph.sgchart.range.BinnedRange;
import com.ralnoro.graphics.applets.statgraph.sgchart.range.ContinuousRange;
import com.ralnoro.graphics.applets.statgraph.sgchart.range.DataRange;
import com.ralnoro.graphics.applets.statgraph.sgchart.range.DiscreteRange;
import com.ralnoro.graphics.applets.statgraph.sgchart.range.OrdinalRange;
import com.ralnoro.graphics.applets.statgraph.sgchart.range.StubRange;
import com.ralnoro.graphics.util.gtk.ContinuousRangeToLogarithmicMap;
import com.ralnoro.graphics.util.gtk.ContinuousRangeToNumericMap;
import com.ralnoro.graphics.util.gtk.ContinuousTimeToNumericMap;
import com.ralnoro.graphics.util.gtk.Sort;
import com.ralnoro.graphics.util.gtk.StringToNumericMap;
import com.ralnoro.graphics.util.gtk.StringVectorVariable;
import com.ralnoro.graphics.util.gtk.ValueMap;
import com.ralnoro.text.SASDateTimeFormat;
import com.ralnoro.text.SASFormat;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Enumeration;
import java.util.Locale;
import java.util.Vector;

/**
 * A PositionEncoder is used to encode continuous or discrete data as a position in the range of [outputMin-outputMax].
 */
public class PositionEncoder extends Encoder {

	/**
	 * Specifies that positions are directly proportional to continuous data values.
	 */
	public static final int LINEAR = 0;

	/**
	 * Specifies that positions are proportional to the logarithm of continuous data values.
	 */
	public static final int LOG = 1;

	/**
	 * Specifies that positions are derived from time values (used with date/time formats).
	 */
	public static final int TIME = 2;

	/**
	 * Specifies that positions assigned to categorical values are in the order those values appear in the data.
	 */
	public static final int DATA = 0;

	/**
	 * Specifies that positions assigned to categorical values follow ascending order.
	 */
	public static final int ASCENDING = 1;

	/**
	 * Specifies that positions assigned to categorical values follow descending order.
	 */
	public static final int DESCENDING = 2;

	/**
	 * The maximum value output by the Encoder.
	 */
	protected double outputMax = 1.;

	/**
	 * The minimum value output by the Encoder.
	 */
	protected double outputMin = 0.;

	/**
	 * The lower threshold value of the Encoder.
	 */
	protected double lowerLimit = 0.;

	/**
	 * The upper threshold value of the Encoder.
	 */
	protected double upperLimit = 1.;

	/**
	 * The scaling function used internally by the position encoder.
	 */
	protected int type = LINEAR;

	/**
	 * The sort order used internally by the position encoder.
	 */
	protected int order = DATA;

	/**
	 * If true then reverse result range (for scale representation).
	 */
	protected boolean reversed = false;

	/**
	 * Alternative input with exactly same data as regular input but in reverse order
	 */
	private DataRange reversedInput = null;

	/**
	 * Comparator used to sort discrete values.
	 */
	private Comparator myComparator = null;

	/**
	 * The MPC setting used for this position axis
	 */
	private int mpc = 0;

	/**
	 * The positive distance the first string starts beyond the min position
	 */
	private double startOffset = 0;

	/**
	 * The amount each successive string should stride from the previous one
	 */
	private double strideOffset = 0;

	/**
	 * Sets the offset of the beginning point from the origin.
	 *
	 * @param offset The new offset.
	 */
	public void setStartOffset(double offset) {
		startOffset = offset;
	}

	/**
	 * Retrieves the offset of the beginning point from the origin.
	 *
	 * @return The current offset.
	 */
	public double getStartOffset() {
		return startOffset;
	}

	/**
	 * Sets the offset of successive positions in the series.
	 *
	 * @param offset The new stride offset.
	 */
	public void setStrideOffset(double offset) {
		strideOffset = offset;
	}

	/**
	 * Retrieves the offset of successive positions in the series.
	 *
	 * @return The current stride offset.
	 */
	public double getStrideOffset() {
		return strideOffset;
	}

	/**
	 * Constructs a PositionEncoder whose input, output, and value map are null.
	 */
	public PositionEncoder() {
	}

	/**
	 * Constructs a PositionEncoder with the specified DataRange as its input.
	 *
	 * @param input The input range.
	 */
	public PositionEncoder(DataRange input) {
		super(input);

		//Set locale to default
		Locale loc = Locale.getDefault();
		// Only this constructor creates the comparator. After the no-argument constructor it stays
		// null, and Collections.sort then falls back to natural ordering.
		myComparator = new Sort.StringComparator(1, loc, StatGraph.collation);
	}

	/**
	 * Returns true if the object is a PositionEncoder that compares equal to this one and has the same output min and max.
	 */
	public boolean equals(Object obj) {
		if (!(obj instanceof PositionEncoder)) {
			return false;
		}
		PositionEncoder other = (PositionEncoder) obj;
		if (!compare(other)) {
			return false;
		}
		if (outputMin != other.outputMin) {
			return false;
		}
		if (outputMax != other.outputMax) {
			return false;
		}
		return true;
	}

	/**
	 * Retrieves the input range for this Encoder.
	 *
	 * @return The current input.
	 */
	public DataRange getInput() {
		// The reversed copy exists only for a reversed, data-ordered discrete input. It is filled
		// by getReversedValues during updateValueMap, so it stays null until a rebuild has run
		// with reversed set.
		if ((order == DATA) && (reversed) && (input instanceof DiscreteRange)) {
			return reversedInput;
		}
		return input;
	}

	/**
	 * Updates the value mapping used internally by this Encoder.
	 */
	protected void updateValueMap() {
		if (input == null) {
			outputMap = null;
			return;
		}

		//Make sure outputMin != outputMax
		if (outputMin == outputMax) {
			//Expand them by a small epsilon
			if (outputMin != 0) {
				outputMin = outputMin - (1.e-8 * Math.abs(outputMin));
				outputMax = outputMax + (1.e-8 * Math.abs(outputMax));
			} else {
				outputMin = -1.e-8;
				outputMax = 1.e-8;
			}
		}

		if (input instanceof ContinuousRange) {
			//Get min and max from input range
			ContinuousRange cr = (ContinuousRange) input;
			SASFormat fmt = cr.getFormat();

			//Reuse the existing value map if it has the right kind, else make a new one
			ContinuousRangeToNumericMap positionMap = null;
			if (type == LOG) {
				if (outputMap instanceof ContinuousRangeToLogarithmicMap) {
					outputMap.setOwner(null);
					positionMap = (ContinuousRangeToLogarithmicMap) outputMap;
				} else {
					positionMap = new ContinuousRangeToLogarithmicMap();
				}
			} else if ((type == TIME) && (fmt != null) &&
					(fmt instanceof SASDateTimeFormat)) {
				if (outputMap instanceof ContinuousTimeToNumericMap) {
					outputMap.setOwner(null);
					positionMap = (ContinuousTimeToNumericMap) outputMap;
				} else {
					positionMap = new ContinuousTimeToNumericMap();
				}
			} else if ((outputMap instanceof ContinuousRangeToNumericMap) &&
					(!(outputMap instanceof ContinuousTimeToNumericMap))) {
				outputMap.setOwner(null);
				positionMap = (ContinuousRangeToNumericMap) outputMap;
			} else {
				positionMap = new ContinuousRangeToNumericMap();
			}

			//Set map's input min and max
			if (reversed) {
				positionMap.setInputMin(cr.getMax());
				positionMap.setInputMax(cr.getMin());
			} else {
				positionMap.setInputMin(cr.getMin());
				positionMap.setInputMax(cr.getMax());
			}

			//Set the map's initial output min and max
			positionMap.setOutputMin(outputMin);
			positionMap.setOutputMax(outputMax);

			//Now make the new one be the output map
			outputMap = (ValueMap) positionMap;
		} else if (input instanceof BinnedRange) {
			//Get min and max from input range
			BinnedRange sbr = (BinnedRange) input;

			//See if using existing ContinuousRangeToNumericMap object
			ContinuousRangeToNumericMap positionMap = null;
			if ((outputMap != null) &&
					(outputMap instanceof ContinuousRangeToNumericMap)) {
				outputMap.setOwner(null);
				positionMap = (ContinuousRangeToNumericMap) outputMap;
			} else {
				//Else create a new one
				positionMap = new ContinuousRangeToNumericMap();
			}

			//Set map's input min and max
			if (reversed) {
				// The binned range is positioned through its dual, which must be a ContinuousRange
				// or the cast fails.
				positionMap.setInputMin(((ContinuousRange) sbr.getDual()).getMax());
				positionMap.setInputMax(((ContinuousRange) sbr.getDual()).getMin());
			} else {
				positionMap.setInputMin(((ContinuousRange) sbr.getDual()).getMin());
				positionMap.setInputMax(((ContinuousRange) sbr.getDual()).getMax());
			}

			//Set the map's initial output min and max
			positionMap.setOutputMin(outputMin);
			positionMap.setOutputMax(outputMax);

			//Now make the new one be the output map
			outputMap = (ValueMap) positionMap;
		} else if (input instanceof DiscreteRange) {
			DiscreteRange osr = (DiscreteRange) input;

			//See if using existing StringToNumericMap object
			StringToNumericMap positionMap = null;
			if (outputMap instanceof StringToNumericMap) {
				positionMap = (StringToNumericMap) outputMap;
			} else {
				positionMap = new StringToNumericMap();
				positionMap.setTrimTrailing(true);
			}

			// set values to line up with sort order
			Enumeration e;

			// get sorted values
			if (order != DATA) {
				e = getSortedValues(osr, order);
			} else if (reversed) {
				e = getReversedValues(osr);
			} else {
				e = osr.getEnumeration();
			}

			//Trim trailing blanks for comparison
			ArrayList<String> stripped = new ArrayList<>();
			while (e.hasMoreElements()) {
				Object obj = e.nextElement();
				String str;
				if (obj instanceof String) {
					// Trailing blanks are trimmed before duplicates are removed, so "A " and "A"
					// share one position. The first occurrence keeps its place.
					str = StringToNumericMap.trimTrailing((String) obj);
				} else {
					str = obj.toString();
				}
				if (!stripped.contains(str)) {
					stripped.add(str);
				}
			}

			//Copy list to array
			String[] vec = new String[stripped.size()];
			for (int i = 0; i < vec.length; i++) {
				vec[i] = stripped.get(i);
			}

			//Number of distinct string values
			int n = vec.length;

			//Create Vector from input string array
			StringVectorVariable sv = new StringVectorVariable();
			sv.connectFrom(vec);
			// Blanks are kept as real values, so empty slots still receive positions.
			sv.setBlankMissing(false);

			//Set map's input range
			positionMap.removeAllStringPipes();
			positionMap.addStringPipe(sv.value);

			//Set the map's start value
			// For DiscreteRanges compute values such that 1st position is outputMin and last position is outputMax,
			// unless there is only 1 position, which should plot in the middle
			if (n >= 2) {
				double startCat = outputMin + startOffset;
				positionMap.setStartValue(startCat);

				//Set the map's stride value (value to stride by)
				double strideCat = (outputMax - outputMin) / (n - 1) + strideOffset;
				positionMap.setStrideValue(strideCat);
			} else {
				double startCat = ((outputMin + outputMax) / 2.0) + startOffset;
				positionMap.setStartValue(startCat);
				double strideCat = outputMax - outputMin + strideOffset;
				positionMap.setStrideValue(strideCat);
			}

			//Now make the new one be the output map
			outputMap = (ValueMap) positionMap;
		} else {
			// Unsupported kind of DataRange
			outputMap = null;
		}
	}

	/**
	 * Retrieves the maximum value output by the Encoder.
	 *
	 * @return The current maximum value output by the Encoder.
	 */
	public double getOutputMax() {
		return outputMax;
	}

	/**
	 * Sets the maximum value output by the Encoder.
	 *
	 * @param aOutputMax The new maximum value output by the Encoder.
	 */
	public void setOutputMax(double aOutputMax) {
		outputMax = aOutputMax;
		// The map is rebuilt at once, so the order of setter calls matters. With min 0 and max 1,
		// setOutputMax(0) first widens both ends to ±1e-8 before any later setOutputMin runs.
		this.updateValueMap();
	}

	/**
	 * Retrieves the minimum value output by the Encoder.
	 *
	 * @return The current minimum value output by the Encoder.
	 */
	public double getOutputMin() {
		return outputMin;
	}

	/**
	 * Sets the minimum value output by the Encoder.
	 *
	 * @param aOutputMin The new minimum value output by the Encoder.
	 */
	public void setOutputMin(double aOutputMin) {
		outputMin = aOutputMin;
		this.updateValueMap();
	}

	/**
	 * Retrieves the lower limit of this Encoder.
	 *
	 * @return The current lower limit.
	 */
	public double getLowerLimit() {
		return lowerLimit;
	}

	/**
	 * Sets the lower limit of this Encoder.
	 *
	 * @param limit The new lower limit.
	 */
	public void setLowerLimit(double limit) {
		lowerLimit = limit;
	}

	/**
	 * Retrieves the upper limit of this Encoder.
	 *
	 * @return The current upper limit.
	 */
	public double getUpperLimit() {
		return upperLimit;
	}

	/**
	 * Sets the upper limit of this Encoder.
	 *
	 * @param limit The new upper limit.
	 */
	public void setUpperLimit(double limit) {
		upperLimit = limit;
	}

	/**
	 * Retrieves the scaling function used by this position encoder.
	 *
	 * @return The current value map type.
	 */
	public int getType() {
		return type;
	}

	/**
	 * Sets the scaling function used by this position encoder.
	 *
	 * @param aType The new value map type.
	 */
	public void setType(int aType) {
		// Unlike the output setters, this does not rebuild the map. The new type takes effect on
		// the next updateValueMap.
		type = aType;
	}

	public int getOrder() {
		return order;
	}

	public void setOrder(int anOrder) {
		order = anOrder;
	}

	/**
	 * Determines if axis is in reverse order: 1st position is max, last position is min, and labels on tickmarks
	 * go from max to min as well.
	 * @return Returns true if reversed
	 */
	public boolean isReversed() {
		return reversed;
	}

	public void setReversed(boolean b) {
		reversed = b;
	}

	/**
	 * Returns enumeration of input values sorted according to order.
	 */
	private Enumeration getSortedValues(DiscreteRange dr, int order) {
		Vector v;

		// for ordinal ranges sort according to assigned order
		if ((dr instanceof OrdinalRange) && !((OrdinalRange) dr).isChangedToDiscrete()) {
			((OrdinalRange) dr).sortValues();
			v = (Vector) dr.getValues().clone();
		} else {
			v = (Vector) dr.getValues().clone();
		}

		// remember empty positions
		int leading = dr.getLeadingBlankCount();
		// MPC blanks are counted with the trailing blanks and stay at the end.
		int ending = dr.getMPCBlankCount() + dr.getEndingBlankCount();

		// remove empty positions
		for (int i = 0; (i < leading) && (v.size() > 0); i++) {
			v.remove(0);
		}
		for (int i = 0; (i < ending) && (v.size() > 0); i++) {
			v.remove(v.size() - 1);
		}

		// remove forced values
		Vector vs = dr.getValuesAtStart();
		if (vs != null && vs.size() > 0) {
			for (int i = 0; i < vs.size(); i++) {
				// Forced values are removed by equality, one occurrence each, so that sorting
				// cannot move them.
				v.remove(vs.elementAt(i));
			}
		}
		Vector ve = dr.getValuesAtEnd();
		if (ve != null && ve.size() > 0) {
			for (int i = 0; i < ve.size(); i++) {
				v.remove(ve.elementAt(i));
			}
		}

		// if not ordinal or changed to DiscreteRange sort according to order
		if (!(dr instanceof OrdinalRange) ||
				((dr instanceof OrdinalRange) && ((OrdinalRange) dr).isChangedToDiscrete())) {
			Collections.sort(v, myComparator);
		}

		// if reversed or descending then flip the order
		if ((reversed && order == ASCENDING) || (!reversed && order == DESCENDING)) {
			Object[] av = v.toArray();
			v.removeAllElements();
			for (int i = av.length - 1; i >= 0; i--) {
				v.add(av[i]);
			}
		}

		// add back empty positions
		for (int i = 0; i < leading; i++) {
			v.insertElementAt("", 0);
		}
		for (int i = 0; i < ending; i++) {
			v.addElement("");
		}

		//Put forced values back
		if (vs != null && vs.size() > 0) {
			for (int i = 0; i < vs.size(); i++) {
				v.insertElementAt(vs.elementAt(i), i);
			}
		}
		if (ve != null && ve.size() > 0) {
			for (int i = 0; i < ve.size(); i++) {
				v.addElement(ve.elementAt(i));
			}
		}
		return v.elements();
	}

	/**
	 * Returns enumeration of input values reversed but with empty slots kept in their proper position.
	 */
	private Enumeration getReversedValues(DiscreteRange dr) {
		Vector v = (Vector) dr.getValues().clone();

		// remember empty positions
		int leading = dr.getLeadingBlankCount();
		int ending = dr.getMPCBlankCount() + dr.getEndingBlankCount();

		// remove empty positions
		for (int i = 0; (i < leading) && (v.size() > 0); i++) {
			v.remove(0);
		}
		for (int i = 0; (i < ending) && (v.size() > 0); i++) {
			v.remove(v.size() - 1);
		}

		// reverse the order
		Object[] av = v.toArray();
		v.removeAllElements();

		for (int i = av.length - 1; i >= 0; i--) {
			v.add(av[i]);
		}

		// add back empty positions
		for (int i = 0; i < leading; i++) {
			v.insertElementAt("", 0);
		}
		for (int i = 0; i < ending; i++) {
			v.addElement("");
		}

		// StubRanges are different
		if (dr instanceof StubRange) {
			reversedInput = dr;
		} else {
			if (reversedInput == null) {
				reversedInput = new DiscreteRange(dr);
			}
			((DiscreteRange) reversedInput).setValues(v);
		}

		return v.elements();
	}

	/**
	 * Returns the MPC setting used for this position axis
	 * @return The current MPC setting
	 */
	public int getMPC() {
		return mpc;
	}

	/**
	 * Sets the MPC setting used for this position axis
	 * @param mpc The new MPC setting
	 */
	public void setMPC(int mpc) {
		this.mpc = mpc;
	}
}
