/*
 * Holds an int with a shown name and an English name. Every Number accessor returns the int, and
 * equality and hashing depend on the int alone, so the names never affect lookups.
 */
package com.ralnoro.graphics.util;

/**
 * A whole number with a name to show for it, such as a legend position (1, "North") or a role.
 * It can be used wherever a Number is read; its text is the (possibly translated) name, and
 * an English name may be kept for saving. Two display numbers are equal when their numbers are.
 */
public class DisplayNumber extends Number {

	protected int number;
	protected String name;
	protected String englishName;

	public DisplayNumber(int number) {
		this(number, null, null);
	}

	public DisplayNumber(int number, String name) {
		// With one name, the same text serves as both names: new DisplayNumber(1, "North") shows
		// "North" and gives "North" as its English name.
		this(number, name, name);
	}

	public DisplayNumber(int number, String name, String englishName) {
		this.number = number;
		this.name = name;
		this.englishName = englishName;
	}

	public int getNumber() {
		return number;
	}

	/** @return the name shown, possibly translated; may be null */
	public String getName() {
		return name;
	}

	/** @return the English name; may be null */
	public String getEnglishName() {
		return englishName;
	}

	public int intValue() {
		return number;
	}

	public long longValue() {
		return number;
	}

	public float floatValue() {
		return number;
	}

	public double doubleValue() {
		return number;
	}

	/**
	 * Equal to any number of the same whole value, so that a role given as its Integer constant
	 * (RoleInterface.ROLE_X) finds the role kept as a DisplayNumber.
	 */
	public boolean equals(Object o) {
		// The comparison is done in doubles, so an Integer 3, a Double 3.0 and a DisplayNumber(3,
		// "x") are all equal to an instance whose number is 3.
		return (o instanceof Number) && ((Number) o).doubleValue() == number;
	}

	public int hashCode() {
		return number;
	}

	/** @return the name, or the number when there is no name */
	public String toString() {
		return name != null ? name : Integer.toString(number);
	}
}
