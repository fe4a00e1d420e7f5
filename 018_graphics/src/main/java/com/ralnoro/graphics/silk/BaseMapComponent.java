package com.ralnoro.graphics.silk;

import com.ralnoro.graphics.silk.base.MapElement;
import com.ralnoro.graphics.silk.base.SILKEquatedXYComponent;

/**
 * Implementation of a component that has a map backdrop
 *
 */
public class BaseMapComponent extends SILKEquatedXYComponent {

	private static final long serialVersionUID = -9015961714287953385L;

	/**
	 * The default constructor supplies a new MapElement as the backdrop element.
	 */
	public BaseMapComponent(){
		super(new MapElement());
	}

	public BaseMapComponent(MapElement map){
		super(map);
	}
}
