package com.ralnoro.graphics.silk;

import com.ralnoro.graphics.silk.base.BaseElementComponent;
import com.ralnoro.graphics.silk.base.HistogramElement;

/**
 * Implementation of a simple component for an histogram.
 * This chart uses {@link HistogramElement}s
 *
 */

public class BaseHistogramComponent extends BaseElementComponent {

	private static final long serialVersionUID = -8489647741623476651L;


	/**
	 * With no argument, a new HistogramElement is created; the other constructor accepts an
	 * existing one.
	 */
	public BaseHistogramComponent(){
		super(new HistogramElement());
	}

	public BaseHistogramComponent(HistogramElement hist){
		super(hist);
	}
}
