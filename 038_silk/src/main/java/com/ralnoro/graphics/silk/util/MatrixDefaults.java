/*
 * Reads one integer matrix setting from a resource bundle, using 8 when the key is absent. The
 * field initializer runs after the superclass constructor, so the lookup happens after the bundle
 * name has been passed up.
 */
package com.ralnoro.graphics.silk.util;

/**
 * The MatrixDefaults class provides acccess to the matrix properties that can be specified
 * in a resource bundle.  See {@link SILKDefaults} for complete details
 * @see SILKDefaults
 */
public class MatrixDefaults extends SILKDefaults {

	/**
	 * The Matrix.FullMatrixThreshold resource bundle property, 8 if not specified
	 */
	public int fullMatrixThreshold = getResourceInteger("Matrix.FullMatrixThreshold", 8);

	/**
	 *  Constructs a MatrixDefaults instance using the default resource bundle
	 */
	public MatrixDefaults() {
		// A null name is passed up to select the default bundle.
		this(null);
	}

	/**
	 * Constructs a MatrixDefaults instance with the named resource bundle
	 * @param fileName the name of the resource bundle
	 */
	public MatrixDefaults(String fileName) {
		super(fileName);
	}

}
