/*
 * An immutable named value for a project state, compared by name and printed as its name.
 */
package com.ralnoro.analytics.modelmanager.core.types;

import java.io.Serializable;

/**
 * The state of a project. A named value; two values are equal when their names are.
 */
public class ProjectState implements Serializable {

	private static final long serialVersionUID = 310L;

	/**
	 * The constructor is public, so new ProjectState("Active") equals ACTIVE but is a different
	 * object; compare with equals, never with ==.
	 */
	public static final ProjectState ACTIVE = new ProjectState("Active");
	public static final ProjectState INACTIVE = new ProjectState("Inactive");
	public static final ProjectState RETIRED = new ProjectState("Retired");

	private final String name;

	public ProjectState(String name) {
		this.name = name;
	}

	public boolean equals(Object o) {
		return o instanceof ProjectState && name.equals(((ProjectState) o).name);
	}

	public int hashCode() {
		return name.hashCode();
	}

	public String toString() {
		return name;
	}
}
