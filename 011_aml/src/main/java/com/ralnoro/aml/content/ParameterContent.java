/*
 * Bundles a name, a value and an int order and implements the raw Comparable, so entries can be
 * sorted directly; value never affects the ordering.
 */
package com.ralnoro.aml.content;

/**
 * A name/value pair: a request parameter, a list-of-values entry (name is the stored code, value
 * the label shown) or a choice in a drop-down. Entries sort by their order, then by name.
 */
public class ParameterContent implements Comparable {

	private String name;
	private String value;
	private int order;

	public ParameterContent() {
	}

	public ParameterContent(String name, String value, int order) {
		this.name = name;
		this.value = value;
		this.order = order;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}

	public int getOrder() {
		return order;
	}

	public void setOrder(int order) {
		this.order = order;
	}

	/**
	 * Casting fails with ClassCastException for other types. Orders are compared, not subtracted,
	 * so extremes such as Integer.MIN_VALUE against 1 cannot overflow. On equal orders a null name
	 * counts as "", so (2, null) sorts before (2, "a") and ties with (2, "").
	 */
	public int compareTo(Object o) {
		ParameterContent other = (ParameterContent) o;
		if (order != other.order) {
			return order < other.order ? -1 : 1;
		}
		String a = name == null ? "" : name;
		String b = other.name == null ? "" : other.name;
		return a.compareTo(b);
	}
}
