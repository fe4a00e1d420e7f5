/*
 * Defaults subclass that adds one integer setting, Lattice.ByVariableValueLimit, read through
 * getResourceInteger with 100 passed as the default.
 */
package com.ralnoro.graphics.silk.util;

public class LatticeDefaults extends SILKDefaults {
	public int byVariableValueLimit = getResourceInteger("Lattice.ByVariableValueLimit", 100);

	public LatticeDefaults(String prefsRoot) {
		super(prefsRoot);
	}

	public LatticeDefaults() {
		this(null);
	}
}
