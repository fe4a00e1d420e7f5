package com.ralnoro.graphics.silk;

/**
 * Implementation of a component that renders join plots
 *
 */
public class JoinComponent extends LinePlotComponent {

	/**
	 * Adds no behaviour; everything comes from LinePlotComponent.
	 */
	private static final long serialVersionUID = 5895411450104170313L;

}
