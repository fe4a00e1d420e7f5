package com.ralnoro.graphics.silk;

import com.ralnoro.graphics.silk.base.BaseElementComponent;
import com.ralnoro.graphics.silk.base.HistogramParmGroupedElement;

/**
 * Implementation of a simple component for a grouped histograms.
 * This chart uses {@link HistogramParmGroupedElement} elements;
 *
 */

public class HistogramParmGroupedComponent extends BaseElementComponent {

	private static final long serialVersionUID = -8489647741623476651L;


	/**
	 * With no argument, a new HistogramParmGroupedElement is created; the other constructor
	 * accepts an existing grouped element.
	 */
	public HistogramParmGroupedComponent(){
		super(new HistogramParmGroupedElement());
	}

	public HistogramParmGroupedComponent(HistogramParmGroupedElement hist){
		super(hist);
	}
}
