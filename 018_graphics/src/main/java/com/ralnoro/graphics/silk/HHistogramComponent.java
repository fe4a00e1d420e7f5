package com.ralnoro.graphics.silk;

import com.ralnoro.graphics.silk.base.BaseElementComponent;
import com.ralnoro.graphics.silk.base.HHistogramElement;

/**
 * Implementation of a simple component for a horizontal histogram.
 * This chart uses {@link HHistogramElement}s
 *
 */

public class HHistogramComponent extends BaseElementComponent {

	private static final long serialVersionUID = 9134437736904431011L;


	/**
	 * With no argument, a new HHistogramElement is created; the other constructor takes an
	 * existing one.
	 */
	public HHistogramComponent(){
		super(new HHistogramElement());
	}

	public HHistogramComponent(HHistogramElement hist){
		super(hist);
	}
}
