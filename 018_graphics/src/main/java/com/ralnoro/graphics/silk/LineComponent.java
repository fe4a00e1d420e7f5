/*
 * Scatter component that turns on line-style plotting. The shorter constructors default singleUse
 * to false and the image list to null.
 */
package com.ralnoro.graphics.silk;

import com.ralnoro.graphics.silk.interfaces.ImageListInterface;

public class LineComponent extends ScatterComponent {

	private static final long serialVersionUID = 7782894854032902759L;

	/**
	 ** set up all of the a-priori knowledge
	 */
	public LineComponent(ImageListInterface imageListIn, boolean singleUseIn) {

		super(imageListIn, singleUseIn);

		setLineStylePlot(true);

	}

	public LineComponent(ImageListInterface imageListIn) {
		this(imageListIn, false);
	}

	public LineComponent() {
		this(null);
	}

}
