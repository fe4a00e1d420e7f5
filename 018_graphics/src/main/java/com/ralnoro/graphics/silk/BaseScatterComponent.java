/*
 * Passes a ScatterElement, new or supplied by the caller, to the BaseElementComponent constructor
 * and adds nothing more.
 */
package com.ralnoro.graphics.silk;

import com.ralnoro.graphics.silk.base.BaseElementComponent;
import com.ralnoro.graphics.silk.base.ScatterElement;

/**
 * Implementation of a component that renders scatter plots
 *
 */
public class BaseScatterComponent extends BaseElementComponent {

	private static final long serialVersionUID = -3007068390263613333L;


	public BaseScatterComponent(){
		super(new ScatterElement());
	}

	/**
	 * The given element goes straight to the superclass with no check here.
	 */
	public BaseScatterComponent(ScatterElement scatter){
		super(scatter);
	}
}
