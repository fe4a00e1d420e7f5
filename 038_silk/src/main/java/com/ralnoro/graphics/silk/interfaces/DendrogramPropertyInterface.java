/*
 * Declares property ids 801 to 804 as offsets from PROPERTY_START 800; NUM_PROPERTIES counts the
 * four ids but not the base.
 */
package com.ralnoro.graphics.silk.interfaces;

public interface DendrogramPropertyInterface {

	static final int PROPERTY_START = 800;
	static final int FISHEYE_VIEW = PROPERTY_START + 1;
	static final int NODE_COLOR = PROPERTY_START + 2;
	static final int NODE_WIDTH = PROPERTY_START + 3;
	static final int ORIENTATION = PROPERTY_START + 4;
	static final int NUM_PROPERTIES = 4;

}
