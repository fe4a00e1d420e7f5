/*
 * Declares getters and setters for a color ramp and the minimum and maximum data values paired
 * with it.
 */
package com.ralnoro.graphics.util.ods.visual;

public interface IVIZColorValue {

	public abstract double GetColorMax();
	
	public abstract double GetColorMin();
	
	public abstract IVIZColor GetColorRamp();
	
	public abstract void SetColorMax(double max);
	
	public abstract void SetColorMin(double min);
	
	public abstract void SetColorRamp(IVIZColor ramp);
}
