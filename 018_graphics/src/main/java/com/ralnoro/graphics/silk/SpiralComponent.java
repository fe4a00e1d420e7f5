package com.ralnoro.graphics.silk;

import com.ralnoro.graphics.silk.base.SILKEquatedXYComponent;
import com.ralnoro.graphics.silk.base.SpiralElement;

/**
 ** Component interface to access to the SpiralElement
 */
public class SpiralComponent extends SILKEquatedXYComponent {

	private static final long serialVersionUID = -4585029705573501083L;

	/**
	 ** set up all of the a-priori knowledge
	 */
	public SpiralComponent() {
		// Each default instance gets its own new SpiralElement.
		super(new SpiralElement());
	}

	public SpiralComponent(SpiralElement spe) {
		// Uses the given element as it is.
		super(spe);
	}

}
