package com.ralnoro.graphics.silk;

import com.ralnoro.graphics.silk.base.BaseElementComponent;
import com.ralnoro.graphics.silk.base.HBarElement;

/**
 * Implementation of a simple component for a horizontal bar chart.
 * This chart uses {@link HBarElement}s
 *
 */

public class HorizontalBarComponent extends BaseElementComponent {

	private static final long serialVersionUID = -3628132967804682287L;


	/**
	 * The no-argument form supplies a new HBarElement; the other constructor reuses a given bar.
	 */
	public HorizontalBarComponent(){
		super(new HBarElement());
	}

	public HorizontalBarComponent(HBarElement bar){
		super(bar);
	}
}
