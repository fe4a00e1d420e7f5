package com.ralnoro.graphics.silk;

import com.ralnoro.graphics.silk.base.BaseElementComponent;
import com.ralnoro.graphics.silk.base.DensityPlotElement;

/**
 * Implementation of a component that renders density plots
 *
 */
public class DensityPlotComponent extends BaseElementComponent {

	private static final long serialVersionUID = -6761152703774239666L;

	/**
	 * The only constructor, so every instance renders its own new DensityPlotElement.
	 */
	public DensityPlotComponent(){
		super(new DensityPlotElement());
	}

}
