/*
 * An immutable named value for a report kind. equals and hashCode use only the name, which must
 * not be null, and toString returns it.
 */
package com.ralnoro.analytics.modelmanager.core.types;

import java.io.Serializable;

/**
 * The kind of a report. A named value; two values are equal when their names are.
 */
public class ReportType implements Serializable {

	private static final long serialVersionUID = 310L;

	private final String name;

	public ReportType(String name) {
		this.name = name;
	}

	public boolean equals(Object o) {
		return o instanceof ReportType && name.equals(((ReportType) o).name);
	}

	public int hashCode() {
		return name.hashCode();
	}

	public String toString() {
		return name;
	}
}
