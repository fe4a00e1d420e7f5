package com.ralnoro.graphics.silk;

import com.ralnoro.graphics.silk.base.BaseElementComponent;
import com.ralnoro.graphics.silk.base.VBarParmElement;

/**
 ** The vbarparm type based on the VBarParmElement
 */
public class VerticalBarParmComponent extends BaseElementComponent {

	private static final long serialVersionUID = -4317793419096910125L;

	/**
	 ** set the default vbarparm element
	 */
	public VerticalBarParmComponent() {
		// Each default instance gets its own new VBarParmElement.
		super(new VBarParmElement());
	}

	public VerticalBarParmComponent(VBarParmElement bar) {
		// Uses the given element as it is.
		super(bar);
	}

}
