package com.ralnoro.graphics.silk;

import com.ralnoro.graphics.silk.base.BaseElementComponent;
import com.ralnoro.graphics.silk.base.HistElement;

/**
 * Implementation of a simple component for an histogram.
 * This chart uses {@link HistElement}s
 *
 */

public class BaseHistComponent extends BaseElementComponent {

	private static final long serialVersionUID = -8489647741623476651L;


	/**
	 * With no argument, a fresh HistElement becomes the element this component renders.
	 */
	public BaseHistComponent(){
		super(new HistElement());
	}

	public BaseHistComponent(HistElement hist){
		super(hist);
	}
}
