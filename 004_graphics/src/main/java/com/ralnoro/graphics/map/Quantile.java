package com.ralnoro.graphics.map;

/**
 * Describes quantile categorization values on map region variable.
 */
public class Quantile {

	/**
	 * Fields are package-private with no accessors, so only code in com.ralnoro.graphics.map reads or
	 * sets them.
	 */
	double dVal;

	int iStart;

	int nVals;

	boolean bLock;

}
