/*
 * An immutable, serializable name-and-type pair for a model file. Because equals and hashCode
 * agree, it can serve as a map key or set element.
 */
package com.ralnoro.analytics.modelmanager.core;

import java.io.Serializable;

/**
 * Describes a file of a model: its name and whether it is "text" or "binary". Two descriptors
 * are equal when name and type are.
 */
public class FileDescriptor implements Serializable {

	private static final long serialVersionUID = 310L;

	private final String name;
	private final String type;

	public FileDescriptor(String name, String type) {
		this.name = name;
		this.type = type;
	}

	public String getName() {
		return name;
	}

	/** "text" or "binary". */
	public String getType() {
		return type;
	}

	public boolean equals(Object o) {
		if (!(o instanceof FileDescriptor)) {
			return false;
		}
		FileDescriptor f = (FileDescriptor) o;
		// The name must not be null, while a null type is allowed and equals only another null
		// type. hashCode uses the name alone, which stays consistent because equal descriptors
		// share a name.
		return name.equals(f.name) && (type == null ? f.type == null : type.equals(f.type));
	}

	public int hashCode() {
		return name.hashCode();
	}

	public String toString() {
		return name + " (" + type + ")";
	}
}
