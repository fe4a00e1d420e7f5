/*
 * Declares a scroll model with separate vertical and horizontal scrollbar policies and a Point
 * position that can be set outright or shifted by translation; the String constants name these
 * three settings.
 */
package com.ralnoro.graphics.silk.interfaces;

import java.awt.Point;

public interface ScrollModelInterface {

	/**
	 * Only two policy codes are declared, 0 and 1.
	 */
	public static final int SCROLLBAR_AS_NEEDED	  		     = 0;
	public static final int SCROLLBAR_NEVER                  = 1;

	public static final String VERTICAL_SCROLL_BAR_POLICY_PROPERTY   = "verticalScrollBarPolicy";
	public static final String HORIZONTAL_SCROLL_BAR_POLICY_PROPERTY = "horizontalScrollBarPolicy";
	public static final String POSITION_PROPERTY                     = "position";

	public void setVerticalScrollBarPolicy(int policy);

	public int getVerticalScrollBarPolicy();

	public void setHorizontalScrollBarPolicy(int policy);

	public int getHorizontalScrollBarPolicy();

	public void setScrollPosition(Point pt);

	public Point getScrollPosition();

	public void translateScrollPosition(Point pt);
}
