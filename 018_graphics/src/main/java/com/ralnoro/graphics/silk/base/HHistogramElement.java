/*
 * Histogram element based on HistElement, constructed with its orientation set to 0.
 */
package com.ralnoro.graphics.silk.base;

public class HHistogramElement extends HistElement
{
	public HHistogramElement()
	{
		super();
		setOrientation(0);
	}
	
}
