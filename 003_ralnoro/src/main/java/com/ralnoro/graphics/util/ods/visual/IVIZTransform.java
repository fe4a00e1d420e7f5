package com.ralnoro.graphics.util.ods.visual;

/**
 * Maps world coordinates to the window: the view a visual is drawn in.
 */
public interface IVIZTransform 
{

	/**
	 * Returns the window coordinates {x, y, z} of the world point (x, y, z).
	 */
	public abstract double[] Project(double x, double y, double z);

}
