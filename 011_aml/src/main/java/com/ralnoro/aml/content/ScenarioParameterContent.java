/*
 * Holds one scenario parameter as four strings: name, type, value and description, with no
 * conversion.
 */
package com.ralnoro.aml.content;

public class ScenarioParameterContent {

	private String description;
	private String name;
	private String type;
	/**
	 * Kept as text whatever type says; turning it into a number or a date is left to the reader.
	 */
	private String value;

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}
}
