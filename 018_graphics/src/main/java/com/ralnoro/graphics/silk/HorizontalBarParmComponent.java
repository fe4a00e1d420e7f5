package com.ralnoro.graphics.silk;

import com.ralnoro.graphics.silk.base.BaseElementComponent;
import com.ralnoro.graphics.silk.base.HBarParmElement;

/**
 * Implementation of a simple component for a horizontal bar chart.
 * This chart uses {@link HBarParmElement}s
 *
 */

public class HorizontalBarParmComponent extends BaseElementComponent {

	private static final long serialVersionUID = -4317793419096910125L;


	/**
	 * With no argument, a fresh HBarParmElement is created; the other constructor accepts an
	 * existing one.
	 */
	public HorizontalBarParmComponent(){
		super(new HBarParmElement());
	}

	public HorizontalBarParmComponent(HBarParmElement bar){
		super(bar);
	}
}
