package com.ralnoro.graphics.silk.simple;

/**
 * A simple interface for basic Java Graphics rendering of bar charts.
 *
 * 
 */
public interface SimpleAwtBarChartInterface
	extends
		SimpleComponentInterface,
		SimpleBarChartStyleInterface,
		SimpleAwtInterface
{
}
