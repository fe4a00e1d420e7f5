/*
 * Plain serializable holder of one column's metadata, filled through setters and read through
 * getters. No method checks or converts a value, so sasColumnType may hold any string and
 * sasColumnLen stays 0 until it is set.
 */
package com.ralnoro.analytics.modelmanager.metadata;

import java.io.Serializable;

/**
 * A column of a physical table: its name, description, length and type (N or C).
 */
public class ColumnDTO implements Serializable {

	private static final long serialVersionUID = 310L;

	private String name;
	private String description;
	private int sasColumnLen;
	private String sasColumnType;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public int getSasColumnLen() {
		return sasColumnLen;
	}

	public void setSasColumnLen(int sasColumnLen) {
		this.sasColumnLen = sasColumnLen;
	}

	public String getSasColumnType() {
		return sasColumnType;
	}

	public void setSasColumnType(String sasColumnType) {
		this.sasColumnType = sasColumnType;
	}

	/**
	 * Returns just the name, so a list of columns shows as their names; the result is null before
	 * setName is called.
	 */
	public String toString() {
		return name;
	}
}
