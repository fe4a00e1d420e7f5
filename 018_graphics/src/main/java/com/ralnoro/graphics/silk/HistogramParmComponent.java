package com.ralnoro.graphics.silk;

import com.ralnoro.graphics.silk.base.BaseElementComponent;
import com.ralnoro.graphics.silk.base.HistogramParmElement;

/**
 * Implementation of a simple component for an histogram.
 * This chart uses {@link HistogramParmElement}s
 *
 */

public class HistogramParmComponent extends BaseElementComponent {

	private static final long serialVersionUID = -8489647741623476651L;


	/**
	 * The no-argument form creates a fresh HistogramParmElement; the other constructor reuses a
	 * given element.
	 */
	public HistogramParmComponent(){
		super(new HistogramParmElement());
	}

	public HistogramParmComponent(HistogramParmElement hist){
		super(hist);
	}
}
