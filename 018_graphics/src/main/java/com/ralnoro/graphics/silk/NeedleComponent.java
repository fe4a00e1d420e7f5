package com.ralnoro.graphics.silk;

import com.ralnoro.graphics.silk.base.BaseElementComponent;
import com.ralnoro.graphics.silk.base.NeedleElement;

/**
 ** The needle type based on the NeedleElement
 */
public class NeedleComponent extends BaseElementComponent {

	private static final long serialVersionUID = -5778082021486759401L;

	/**
	 ** set the default needle element
	 */
	public NeedleComponent() {
		// Each default instance gets its own new NeedleElement.
		super(new NeedleElement());
	}

	/**
	 * Uses the given element as it is.
	 */
	public NeedleComponent(NeedleElement needle) {
		super(needle);
	}
}
