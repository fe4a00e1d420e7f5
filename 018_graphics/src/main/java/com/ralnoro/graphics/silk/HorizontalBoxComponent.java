package com.ralnoro.graphics.silk;

import com.ralnoro.graphics.silk.base.BaseElementComponent;
import com.ralnoro.graphics.silk.base.HBoxElement;

/**
 * Implementation of a simple component for a single horizontal boxplot.
 * This chart uses {@link HBoxElement}s
 *
 */

public class HorizontalBoxComponent extends BaseElementComponent {

	private static final long serialVersionUID = -4532490499637099264L;

	/**
	 * The no-argument form creates its own HBoxElement; the other constructor reuses a given box.
	 */
	public HorizontalBoxComponent(){
		super(new HBoxElement());
	}

	public HorizontalBoxComponent(HBoxElement box){
		super(box);
	}
}
