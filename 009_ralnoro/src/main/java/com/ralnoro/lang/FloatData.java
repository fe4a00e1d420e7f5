package com.ralnoro.lang;

import com.ralnoro.Component;
import com.ralnoro.PublicClonable;
import com.ralnoro.beans.ExtendedBeanInfo;
import com.ralnoro.util.NumberUtil;

/**
 * Wraps a <CODE>float</CODE>.
 */
public class FloatData extends Component implements PublicClonable, FloatDataInterface, StringDataInterface {

	static final long serialVersionUID = 2582329811758091208L;

	// Public Constant Attributes

	/**
	 * The constant <CODE>RB_KEY</CODE> is the localization key used with the static <CODE>RB</CODE>
	 * methods.
	 */
	public static final String RB_KEY = "FloatData.";

	// Static Methods -- Beans

	/**
	 * Retrieves beaninfo for this class, for which bound properties are supported.
	 * @return the beaninfo.
	 */
	public static ExtendedBeanInfo getExtendedBeanInfo() {
		// The property name here must match the one passed to firePropertyChange in setFloatData.
		ExtendedBeanInfo result = new ExtendedBeanInfo();
		String[][][] propData = new String[][][] {
			{ {"Name", "floatData"}, {"Default value", ""}, {"Description", RB.getStringResource(RB_KEY, "floatData.pd.txt")} }
		};
		result.propertyMetadata = propData;
		result.defaultInputPropertyName = "floatData";
		result.defaultOutputPropertyName = "floatData";
		result.shortDescription = RB.getStringResource(RB_KEY, "description.txt");
		return result;
	}

	// Static Methods -- Utility

	/**
	 * Retrieves a <CODE>String</CODE> representation of a <CODE>Float</CODE> value.
	 * @param value is the value for which to retrieve the <CODE>String</CODE> representation.
	 * @return the <CODE>String</CODE> representation.
	 */
	public static String toString(Float value) {
		return NumberUtil.toString(value);
	}

	/**
	 * Retrieves a <CODE>String</CODE> representation of a primitive <CODE>float</CODE> value.
	 * @param value is the value for which to retrieve the <CODE>String</CODE> representation.
	 * @return the <CODE>String</CODE> representation.
	 * @overloads toString(Float)
	 */
	public static String toString(float value) {
		return NumberUtil.toString(value);
	}

	/**
	 * Retrieves a primitive <CODE>float</CODE> representation of a <CODE>String</CODE> value.
	 * @param value is the <CODE>String</CODE> for which to retrieve the value.
	 * @return the primitive <CODE>float</CODE> representation.
	 */
	public static float valueOf(String value) {
		return NumberUtil.floatValueOf(value);
	}

	// Instance Attributes

	private float value;

	// Constructors

	/**
	 * No-arg constructor.  The value is assigned zero.
	 */
	public FloatData() {}

	/**
	 * Constructs this object using an existing <CODE>float</CODE>.
	 * @param data is a <CODE>float</CODE> from which to copy the data.
	 */
	public FloatData(float data) {
		setFloatData(data);
	}

	// Instance Methods -- Creational

	/**
	 * Constructs a clone of this object.  A shallow clone is performed.
	 * @overloads Object#clone()
	 */
	public Object clone() throws CloneNotSupportedException {
		return (FloatData)super.clone();
	}

	// Instance Methods -- Predicate

	/**
	 * Determines if this object is equivalent to another.
	 * @param other is another <CODE>FloatData</CODE> instance from which to make the comparison.
	 * @return true if <CODE>other</CODE> has an equivalent value to this object.
	 */
	public boolean equals(FloatData other) {
		// Compares with ==, so 0.0f and -0.0f count as equal. other must not be null;
		// equals(Object) filters it out first.
		return other.getFloatData() == getFloatData();
	}

	/**
	 * Determines if this object is equivalent to another.
	 * @param other is another <CODE>Object</CODE> instance from which to make the comparison.
	 * @return true if <CODE>other</CODE> is a <CODE>FloatData</CODE> instance which has an equivalent
	 * value to this instance, as determined by the <CODE>equals(FloatData)</CODE> method.
	 * @overloads Object#equals(Object)
	 * @see #equals(FloatData)
	 */
	public boolean equals(Object other) {
		return (other != null && other instanceof FloatData) ? equals((FloatData)other):false;
	}

	// Instance Methods -- Accessor (Get)

	/**
	 * Retrieves the set data value.
	 * @return the <CODE>float</CODE> data.
	 */
	public float getFloatData() {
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
	 * @note The hashcode is the <CODE>int</CODE> bit pattern of the <CODE>float</CODE> for this instance.
	 * @see java.lang.Float#hashCode()
	 */
	public int hashCode() {
		// The hash is the raw IEEE bit pattern, so 1.0f gives 0x3F800000, which is 1065353216.
		return Float.floatToIntBits(getFloatData());
	}

	// Instance Methods -- Accessor (Set)

	/**
	 * Assigns this object its data value.
	 * @param data is a <CODE>float</CODE> instance holding the new data value.
	 */
	public synchronized void setFloatData(float data) {
		// Setting an equal value fires no events. The default is zero, so new FloatData(0f) fires
		// nothing.
		float cachedData = getFloatData();
		if (cachedData == data) {
			return;
		}
		// Captured before the assignment so the "text" event carries the old string.
		String cachedValue = toString();
		value = data;
		firePropertyChange("floatData", new Float(cachedData), new Float(getFloatData()));
		firePropertyChange("text", cachedValue, toString());
	}

	/**
	 * Assigns this object its data.
	 * @param value should be a <CODE>String</CODE> object holding a valid representatation of a 
	 * <CODE>float</CODE> value, suitable for conversion.
	 */
	public void setText(String value) {
		try {
			// NumberFormatException extends IllegalArgumentException and is rethrown unchanged.
			// Any other failure from the conversion is rewrapped with its message.
			setFloatData(FloatData.valueOf(value));
		} catch(IllegalArgumentException iae) {
			throw iae;
		} catch(Exception e) {
			throw new IllegalArgumentException(e.getMessage());
		}
	}

	// Object Interface Methods -- Utility

	/**
	 * Generates a <CODE>String</CODE> representation of this object.
	 * @return the internal <CODE>float</CODE> data value in <CODE>String</CODE> form.
	 * @overloads Object#toString()
	 * @see com.ralnoro.util.NumberUtil#toString(float)
	 */
	public String toString() {
		return FloatData.toString(value);
	}
}
