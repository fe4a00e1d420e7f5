/*
 * A closed set of three version states. The private constructor allows only the constants, so
 * equality is object identity, and readResolve maps a deserialized copy back to its constant.
 */
package com.ralnoro.analytics.modelmanager.core.types;

import java.io.ObjectStreamException;
import java.io.Serializable;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * The life state of a version: under development, in production, retired. The states are
 * ordered; a state's hash code is its position in {@link #VALUES}.
 */
public final class VersionState implements Serializable {

	private static final long serialVersionUID = 310L;

	public static final VersionState UNDER_DEVELOPMENT = new VersionState(0, "Under Development");
	public static final VersionState PRODUCTION = new VersionState(1, "Production");
	public static final VersionState RETIRED = new VersionState(2, "Retired");

	/**
	 * Each constant's ordinal must equal its index in this list, because readResolve looks states
	 * up here.
	 */
	public static final List<VersionState> VALUES = Collections.unmodifiableList(Arrays.asList(
			UNDER_DEVELOPMENT, PRODUCTION, RETIRED));

	private final int ordinal;
	private final String name;

	private VersionState(int ordinal, String name) {
		this.ordinal = ordinal;
		this.name = name;
	}

	public int hashCode() {
		return ordinal;
	}

	public String toString() {
		return name;
	}

	/** Keeps one instance per state across serialization. */
	private Object readResolve() throws ObjectStreamException {
		// For example, a stream holding ordinal 1 resolves to PRODUCTION, so == still holds after
		// deserialization.
		return VALUES.get(ordinal);
	}
}
