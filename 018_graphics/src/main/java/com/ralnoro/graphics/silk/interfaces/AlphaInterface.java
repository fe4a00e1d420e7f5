/*
 * Declares how alpha values are set up and queried by data bin: break points with their alphas,
 * minimum and maximum alpha, range settings, and separate alphas for underflow, overflow and
 * missing values. Lookups take an index, a single value or an x, y, z triple, and a flag for
 * row-wise data.
 */
package com.ralnoro.graphics.silk.interfaces;

/**
 * An interface for determining properties of items, based on data-bin categorization.
 */
public interface AlphaInterface {

	/**
	 * SORT_MASK is a bit for getMasks and setMasks; the three negative constants lie outside any
	 * array index, so an int argument can carry them alongside real positions.
	 */
	static final public int SORT_MASK = 0x01;
	static final public int ADD_END = -1;
	static final public int ADD_START = -2;
	static final public int BY_VALUE = -3;

	long getMasks();
	long setMasks(long mask, long mode);
	Object[] getBreaks();
	double[] getAlphas();
	double getMinAlpha();
	double getMaxAlpha();
	int setAlphas(Object breakValues, Object alphaValues);
	int setAlphas(Object rgbMin, Object rgbMax, Object rgbDefault);

	int setAlphas(Object breaks, double minAlpha, double maxAlpha);
	int setAlphas(Object ranges);
	
	public boolean setRange(Object rangeValue, Object defaultValue);
	public boolean setRange(double range, double offset);
	
	/**
	 * The int form takes a bin position and whether that position refers to sorted order; the
	 * Object and double forms take data values instead.
	 */
	public double query(int index, boolean sorted);
	public double queryDouble(double oValue, boolean isRow);
	public double query(Object oValue, boolean isRow);

	double queryDouble(double xValue, double yValue,double zValue, boolean isRow);
	double query(Object oValue, Object xValue, Object yValue, boolean isRow);


	double getUnderflowAlpha();
	boolean setUnderflowAlpha(double alpha);
	double getOverflowAlpha();
	boolean setOverflowAlpha(double alpha);
	double getMissingAlpha();
	boolean setMissingAlpha(double alpha);

	
	
	int getNumberAlphas();

	boolean setBreakPoint(int index, Object value, double alpha);    
	boolean removeBreakPoint(int index, Object value, boolean isFirst);

	int getScaledAlpha(double alpha);
    
}
