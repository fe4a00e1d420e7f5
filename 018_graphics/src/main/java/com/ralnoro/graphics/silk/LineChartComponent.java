package com.ralnoro.graphics.silk;

import com.ralnoro.graphics.silk.base.BaseElementComponent;
import com.ralnoro.graphics.silk.base.LineChartElement;

/**
 ** Component interface to access to the LineChartElement
 */
public class LineChartComponent extends BaseElementComponent {

	private static final long serialVersionUID = -8768956945815683780L;

	/**
	 ** set up all of the a-priori knowledge
	 */
	public LineChartComponent() {
		// Each instance wraps its own new LineChartElement.
		super(new LineChartElement());
	}
}
