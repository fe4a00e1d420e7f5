package com.ralnoro.lang;

import com.ralnoro.Component;
import com.ralnoro.PublicClonable;
import com.ralnoro.beans.ExtendedBeanInfo;
import com.ralnoro.util.NumberUtil;

/**
 * Wraps a <CODE>double</CODE>.
 */
public class DoubleData extends Component implements PublicClonable, DoubleDataInterface, StringDataInterface {

	static final long serialVersionUID = 7402536223271488045L;

	// Public Constant Attributes

	/**
	 * The constant <CODE>RB_KEY</CODE> is the localization key used with the static <CODE>RB</CODE>
	 * methods.
	 */
	public static final String RB_KEY = "DoubleData.";

	// Static Methods -- Beans

	/**
	 * Retrieves beaninfo for this class, for which bound properties are supported.
	 * @return the beaninfo.
	 */
	public static ExtendedBeanInfo getExtendedBeanInfo() {
		// The property name here must match the one passed to firePropertyChange in setDoubleData.
		ExtendedBeanInfo result = new ExtendedBeanInfo();
		String[][][] propData = new String[][][] {
			{ {"Name", "doubleData"}, {"Default value", ""}, {"Description", RB.getStringResource(RB_KEY, "doubleData.pd.txt")} }
		};
		result.propertyMetadata = propData;
		result.defaultInputPropertyName = "doubleData";
		result.defaultOutputPropertyName = "doubleData";
		result.shortDescription = RB.getStringResource(RB_KEY, "description.txt");
		return result;
	}

	// Static Methods -- Utility

	/**
	 * Retrieves a <CODE>String</CODE> representation of a <CODE>Double</CODE> value.
	 * @param value is the value for which to retrieve the <CODE>String</CODE> representation.
	 * @return the <CODE>String</CODE> representation.
	 */
	public static String toString(Double value) {
		return NumberUtil.toString(value);
	}

	/**
	 * Retrieves a <CODE>String</CODE> representation of a primitive <CODE>double</CODE> value.
	 * @param value is the value for which to retrieve the <CODE>String</CODE> representation.
	 * @return the <CODE>String</CODE> representation.
	 * @overloads toString(Double)
	 */
	public static String toString(double value) {
		return NumberUtil.toString(value);
	}

	/**
	 * Retrieves a primitive <CODE>double</CODE> representation of a <CODE>String</CODE> value.
	 * @param value is the <CODE>String</CODE> for which to retrieve the value.
	 * @return the primitive <CODE>double</CODE> representation.
	 */
	public static double valueOf(String value) {
		return NumberUtil.doubleValueOf(value);
	}

	// Instance Attributes

	private double value;

	// Constructors

	/**
	 * No-arg constructor.  The value is assigned zero.
	 */
	public DoubleData() {}

	/**
	 * Constructs this object using an existing <CODE>double</CODE>.
	 * @param data is a <CODE>double</CODE> from which to copy the data.
	 */
	public DoubleData(double data) {
		setDoubleData(data);
	}

	// Instance Methods -- Creational

	/**
	 * Constructs a clone of this object.  A shallow clone is performed.
	 * @overloads Object#clone()
	 */
	public Object clone() throws CloneNotSupportedException {
		return (DoubleData)super.clone();
	}

	// Instance Methods -- Predicate

	/**
	 * Determines if this object is equivalent to another.
	 * @param other is another <CODE>DoubleData</CODE> instance from which to make the comparison.
	 * @return true if <CODE>other</CODE> has an equivalent value to this object.
	 */
	public boolean equals(DoubleData other) {
		// Compares with ==, so 0.0 and -0.0 count as equal. other must not be null; equals(Object)
		// filters it out first.
		return other.getDoubleData() == getDoubleData();
	}

	/**
	 * Determines if this object is equivalent to another.
	 * @param other is another <CODE>Object</CODE> instance from which to make the comparison.
	 * @return true if <CODE>other</CODE> is a <CODE>DoubleData</CODE> instance which has an equivalent
	 * value to this instance, as determined by the <CODE>equals(DoubleData)</CODE> method.
	 * @overloads Object#equals(Object)
	 * @see #equals(DoubleData)
	 */
	public boolean equals(Object other) {
		return (other != null && other instanceof DoubleData) ? equals((DoubleData)other):false;
	}

	// Instance Methods -- Accessor (Get)

	/**
	 * Retrieves the set data value.
	 * @return the <CODE>double</CODE> data.
	 */
	public double getDoubleData() {
		return value;
	}

	/**
	 * Retrieves the set data value.
	 * @return the <CODE>String</CODE> representation of the value.
	 */
	public String getText() {
		return toString();
	}

	// Instance Methods -- Utility

	/**
	 * Generates a hash code for this instance.
	 * @return the result of the hash generation algorithm.
	 * @overloads Object#hashCode()
	 * @note The hashcode combines the low 16 bits of the low and high words of the <CODE>double</CODE>
	 * bit pattern for this instance.
	 * @see java.lang.Double#hashCode()
	 */
	public int hashCode() {
		long bits = Double.doubleToLongBits(getDoubleData());
		// & binds tighter than ^, so this is (low word & 0xFFFF) ^ (high word & 0xFFFF), always in
		// 0..65535. For 0.1 the bits 0x3FB999999999999A give 0x999A ^ 0x9999 = 3. Both 0.0 and
		// -0.0 hash to 0, which agrees with equals.
		return (int) bits &0xFFFF^(int)(bits>>32)&0xFFFF;
	}

	// Instance Methods -- Accessor (Set)

	/**
	 * Assigns this object its data value.
	 * @param data is a <CODE>double</CODE> instance holding the new data value.
	 */
	public synchronized void setDoubleData(double data) {
		// Setting an equal value fires no events. The default is zero, so new DoubleData(0) fires
		// nothing.
		double cachedData = getDoubleData();
		if (cachedData == data) {
			return;
		}
		// Captured before the assignment so the "text" event carries the old string.
		String cachedValue = toString();
		value = data;
		firePropertyChange("doubleData", new Double(cachedData), new Double(getDoubleData()));
		firePropertyChange("text", cachedValue, toString());
	}

	/**
	 * Assigns this object its data.
	 * @param value should be a <CODE>String</CODE> object holding a valid representatation of a 
	 * <CODE>double</CODE> value, suitable for conversion.
	 */
	public void setText(String value) {
		try {
			// NumberFormatException extends IllegalArgumentException and is rethrown unchanged.
			// Any other failure from the conversion is rewrapped with its message.
			setDoubleData(DoubleData.valueOf(value));
		} catch(IllegalArgumentException iae) {
			throw iae;
		} catch(Exception e) {
			throw new IllegalArgumentException(e.getMessage());
		}
	}

	// Object Interface Methods -- Utility

	/**
	 * Generates a <CODE>String</CODE> representation of this object.
	 * @return the internal <CODE>double</CODE> data value in <CODE>String</CODE> form.
	 * @overloads Object#toString()
	 * @see com.ralnoro.util.NumberUtil#toString(double)
	 */
	public String toString() {
		return DoubleData.toString(value);
	}
}
