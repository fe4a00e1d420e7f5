package com.ralnoro.graphics.silk.matrix;

import com.ralnoro.graphics.silk.interfaces.AxisInterface;
import com.ralnoro.graphics.silk.interfaces.ChartFactoryInterface;

import javax.swing.JComponent;

public interface MatrixChartFactoryInterface extends ChartFactoryInterface {
	/**
	 * Applies the given axes to the component at the crossing of the
	 * x and y variables.
	 */
	public abstract boolean applyAxesToCrossing(String x, String y, 
			AxisInterface xAxis, AxisInterface yAxis);

	/**
	 * Gets the component at the crossing of the x and y variables in the
	 * MatrixLayout.
	 */
	public abstract JComponent getComponentAtCrossing(String x, String y);

	/**
	 * Reports whether changes are pending for the given property value.
	 */
	public abstract boolean areChangesPending(Object propertyValue);
}
