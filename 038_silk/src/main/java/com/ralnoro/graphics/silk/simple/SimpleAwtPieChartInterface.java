package com.ralnoro.graphics.silk.simple;

/**
 * A simple interface for basic Java Graphics rendering of pie charts.
 * 
 * 
 */
public interface SimpleAwtPieChartInterface extends SimpleComponentInterface,
		SimplePieChartStyleInterface, SimpleAwtInterface {
}
