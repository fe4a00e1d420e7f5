package com.ralnoro.graphics.silk.util;

import com.ralnoro.graphics.silk.interfaces.PropertyInterface;

/**
 * Only forwards its constructors to the com.ralnoro.graphics.util superclass.
 */
public class PropertyMulticaster extends com.ralnoro.graphics.util.PropertyMulticaster {
	public PropertyMulticaster() {
		// Default constructor
	}
	public PropertyMulticaster(Object obj) {
		super(obj);
	}
	public PropertyMulticaster(PropertyInterface pi) {
		super(pi);
	}
}
