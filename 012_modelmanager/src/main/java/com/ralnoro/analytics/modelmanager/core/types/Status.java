/*
 * An immutable named value for milestone and task status. Equality and hash use just the name,
 * which must not be null, and toString returns it.
 */
package com.ralnoro.analytics.modelmanager.core.types;

import java.io.Serializable;

/**
 * The status of a milestone or task. A named value; two values are equal when their names are.
 */
public class Status implements Serializable {

	private static final long serialVersionUID = 310L;

	private final String name;

	public Status(String name) {
		this.name = name;
	}

	public boolean equals(Object o) {
		return o instanceof Status && name.equals(((Status) o).name);
	}

	public int hashCode() {
		return name.hashCode();
	}

	public String toString() {
		return name;
	}
}
