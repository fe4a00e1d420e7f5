/*
 * Passes a ContourElement, new or supplied by the caller, to the BaseElementComponent constructor
 * and adds nothing more.
 */
package com.ralnoro.graphics.silk;

import com.ralnoro.graphics.silk.base.BaseElementComponent;
import com.ralnoro.graphics.silk.base.ContourElement;

/**
 * Implementation of a component that renders contour plots
 *
 */
public class ContourComponent extends BaseElementComponent {

	private static final long serialVersionUID = -2088661760406002486L;


	public ContourComponent(){
		super(new ContourElement());
	}

	/**
	 * The given element goes straight to the superclass unchecked.
	 */
	public ContourComponent(ContourElement element){
		super(element);
	}
}
