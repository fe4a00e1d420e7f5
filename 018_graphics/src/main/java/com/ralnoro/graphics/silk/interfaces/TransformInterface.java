/*
 * Declares a coordinate transform that maps x, y, z forward with project and back with unProject,
 * each taking a caller array pOutput and returning a double array, plus reversal per int axis.
 */
package com.ralnoro.graphics.silk.interfaces;

public interface TransformInterface {

	public double[] project(double x, double y, double z, double[] pOutput);

	public double[] unProject(double x, double y, double z, double[] pOutput);

	public void setReverse(int axis, boolean reverse);

	public boolean isReverse(int axis);
}
