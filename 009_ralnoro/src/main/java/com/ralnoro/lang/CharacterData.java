package com.ralnoro.lang;

import com.ralnoro.Component;
import com.ralnoro.PublicClonable;
import com.ralnoro.beans.ExtendedBeanInfo;

/**
 * Wraps a <CODE>char</CODE>.
 */
public class CharacterData extends Component implements PublicClonable, CharacterDataInterface, StringDataInterface {

	static final long serialVersionUID = -7628707673688463678L;

	// Public Constant Attributes

	/**
	 * The constant <CODE>RB_KEY</CODE> is the localization key used with the static <CODE>RB</CODE>
	 * methods.
	 */
	public static final String RB_KEY = "CharacterData.";

	// Static Attributes

	private static char[] chars;

	// Static Methods -- Beans

	/**
	 * Retrieves beaninfo for this class, for which bound properties are supported.
	 * @return the beaninfo.
	 */
	public static ExtendedBeanInfo getExtendedBeanInfo() {
		// The property name here must match the one passed to firePropertyChange in
		// setCharacterData.
		ExtendedBeanInfo result = new ExtendedBeanInfo();
		String[][][] propData = new String[][][] {
			{ {"Name", "characterData"}, {"Default value", ""}, {"Description", RB.getStringResource(RB_KEY, "characterData.pd.txt")} }
		};
		result.propertyMetadata = propData;
		result.defaultInputPropertyName = "characterData";
		result.defaultOutputPropertyName = "characterData";
		result.shortDescription = RB.getStringResource(RB_KEY, "description.txt");
		return result;
	}

	// Instance Attributes

	private char value;

	// Constructors

	/**
	 * No-arg constructor.
	 */
	public CharacterData() {}

	/**
	 * Constructs this object using an existing <CODE>char</CODE>.
	 * @param data is a <CODE>char</CODE> from which to copy the data.
	 */
	public CharacterData(char data) {
		setCharacterData(data);
	}

	// Instance Methods -- Creational

	/**
	 * Constructs a clone of this object.  A shallow clone is performed.
	 * @overloads Object#clone()
	 * @perspectives Immutability not ensured in some instances
	 */
	public Object clone() throws CloneNotSupportedException {
		return (CharacterData)super.clone();
	}

	// Instance Methods -- Predicate

	/**
	 * Determines if this object is equivalent to another.
	 * @param other is another <CODE>CharacterData</CODE> instance from which to make the comparison.
	 * @return true if <CODE>other</CODE> has an equivalent value to this object.
	 */
	public boolean equals(CharacterData other) {
		// other must not be null; equals(Object) filters out null before calling this.
		return other.getCharacterData() == getCharacterData();
	}

	/**
	 * Determines if this object is equivalent to another.
	 * @param other is another <CODE>Object</CODE> instance from which to make the comparison.
	 * @return true if <CODE>other</CODE> is a <CODE>CharacterData</CODE> instance which has an equivalent
	 * value to this instance.
	 * @overloads Object#equals(Object)
	 */
	public boolean equals(Object other) {
		return (other != null && other instanceof CharacterData) ? equals((CharacterData)other):false;
	}

	// Instance Methods -- Accessor (Get)

	/**
	 * Retrieves the set data value.
	 * @return the <CODE>char</CODE> data.
	 */
	public char getCharacterData() {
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
	 * @note The hashcode is the <CODE>integer</CODE> conversion of the <CODE>char</CODE> for this instance.
	 */
	public int hashCode() {
		// The char's numeric value is the hash, so 'A' gives 65. Equal values therefore always
		// hash alike.
		return getCharacterData();
	}

	// Instance Methods -- Accessor (Set)

	/**
	 * Assigns this object its data value.
	 * @param data is a <CODE>char</CODE> instance holding the new data value.
	 */
	public synchronized void setCharacterData(char data) {
		char cachedData = getCharacterData();
		if (cachedData == data) {
			return;
		}
		// Captured before the assignment so the "text" event carries the old string.
		String cachedValue = toString();
		value = data;
		firePropertyChange("characterData", new Character(cachedData), new Character(getCharacterData()));
		firePropertyChange("text", cachedValue, toString());
	}

	/**
	 * Assigns this object its data.
	 * @param value is a <CODE>String</CODE> whose first character becomes the new value.  If null or an
	 * empty string, an <CODE>IllegalArgumentException</CODE> is thrown.
	 */
	public void setText(String value) {
		try {
			// Only the first character is kept, so "abc" sets 'a'. A null or empty string raises
			// NullPointerException or StringIndexOutOfBoundsException, which is rewrapped below as
			// IllegalArgumentException.
			setCharacterData(value.charAt(0));
		} catch(IllegalArgumentException iae) {
			throw iae;
		} catch(Exception e) {
			throw new IllegalArgumentException(e.getMessage());
		}
	}

	// Object Interface Methods -- Utility

	/**
	 * Generates a <CODE>String</CODE> representation of this object.
	 * @return the internal <CODE>char</CODE> data value in <CODE>String</CODE> form.
	 * @overloads Object#toString()
	 */
	public String toString() {
		String result = null;
		// The one-char buffer is static and shared by all instances. Locking the class keeps
		// another thread from overwriting it before the String constructor copies it.
		synchronized(getClass()) {
			if (chars == null) {
				chars = new char[1];
			}
			chars[0] = value;
			result = new String(chars, 0, 1);
		}
		return result;
	}
}
