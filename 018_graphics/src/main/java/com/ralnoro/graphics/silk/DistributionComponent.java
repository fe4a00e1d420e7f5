/*
 * Supplies a new DistributionElement to the BaseElementComponent constructor; with only a
 * no-argument constructor, callers cannot pass their own element.
 */
package com.ralnoro.graphics.silk;

import com.ralnoro.graphics.silk.base.BaseElementComponent;
import com.ralnoro.graphics.silk.base.DistributionElement;

/**
 * Implementation of a component that renders distributions
 *
 */
public class DistributionComponent extends BaseElementComponent {

	private static final long serialVersionUID = 3906708782683219618L;

	public DistributionComponent(){
		super(new DistributionElement());
	}

}
