/*
 * Wraps a non-null name. Equality and the hash code depend only on that name, so two instances
 * with the same name count as one principal in a Subject's principal set.
 */
package com.ralnoro.aml.jaas;

import java.io.Serializable;
import java.security.Principal;

/**
 * The principal a login module adds to the subject: the login id of the user.
 */
public class JaasPrincipal implements Principal, Serializable {

	private String name;

	public JaasPrincipal(String name) {
		// Rejecting null here is what lets equals and hashCode use name without null checks.
		if (name == null) {
			throw new NullPointerException("illegal null input");
		}
		this.name = name;
	}

	public String getName() {
		return name;
	}

	public String toString() {
		return "JaasPrincipal: " + name;
	}

	public boolean equals(Object o) {
		return o instanceof JaasPrincipal && name.equals(((JaasPrincipal) o).name);
	}

	public int hashCode() {
		return name.hashCode();
	}
}
