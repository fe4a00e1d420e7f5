/*
 * An immutable named value for a report frequency. equals and hashCode use only the name, which
 * must not be null, and toString returns the name unchanged.
 */
package com.ralnoro.analytics.modelmanager.core.types;

import java.io.Serializable;

/**
 * How often a report runs. A named value; two values are equal when their names are.
 */
public class Frequency implements Serializable {

	private static final long serialVersionUID = 310L;

	private final String name;

	public Frequency(String name) {
		this.name = name;
	}

	public boolean equals(Object o) {
		return o instanceof Frequency && name.equals(((Frequency) o).name);
	}

	public int hashCode() {
		return name.hashCode();
	}

	public String toString() {
		return name;
	}
}
