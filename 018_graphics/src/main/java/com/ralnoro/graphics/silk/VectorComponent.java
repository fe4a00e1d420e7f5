package com.ralnoro.graphics.silk;

import com.ralnoro.graphics.silk.base.BaseElementComponent;
import com.ralnoro.graphics.silk.base.VectorElement;

/**
 ** Component interface to access to the VectorElement
 */
public class VectorComponent extends BaseElementComponent {

	private static final long serialVersionUID = -6055362180062545568L;

	/**
	 ** set up all of the a-priori knowledge
	 */
	public VectorComponent() {
		// Each instance wraps its own new VectorElement.
		super(new VectorElement());
	}

}
