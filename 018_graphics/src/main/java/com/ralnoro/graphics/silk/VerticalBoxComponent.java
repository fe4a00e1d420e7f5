package com.ralnoro.graphics.silk;

import com.ralnoro.graphics.silk.base.BaseElementComponent;
import com.ralnoro.graphics.silk.base.VBoxElement;

/**
 ** The vbox type based on the VBoxElement
 */
public class VerticalBoxComponent extends BaseElementComponent {

	private static final long serialVersionUID = -4532490499637099264L;

	/**
	 ** set the default vbox element
	 */
	public VerticalBoxComponent() {
		// Each default instance gets its own new VBoxElement.
		super(new VBoxElement());
	}

	public VerticalBoxComponent(VBoxElement box) {
		// Uses the given element as it is.
		super(box);
	}
}
