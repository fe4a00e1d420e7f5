package com.ralnoro.graphics.silk;

import com.ralnoro.graphics.silk.base.LinePlotElement;

/**
 ** Component interface to access to the LinePlotElement
 */
public class LinePlotComponent extends BaseScatterComponent {

	private static final long serialVersionUID = 1446875863446157721L;

	/**
	 ** set up all of the a-priori knowledge
	 */
	public LinePlotComponent() {
		// Each instance wraps its own new LinePlotElement.
		super(new LinePlotElement());
	}
}
