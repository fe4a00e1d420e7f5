package com.ralnoro.graphics.silk.simple;

import java.awt.Color;

/** SimplePieChartStyleInterface interface.
 *  @see SimplePieChartStyle, SimpleUtil
 */
public interface SimplePieChartStyleInterface
extends SimpleComponentStyleInterface
{
	/**
	 * Keys are computed strings, not compile-time constants. Equal strings name the same entry, so
	 * these outline keys match the bar chart's.
	 */
	static final Object ELEMENT_OUTLINE_VISIBLE = begin$ELEMENT_OUTLINE_VISIBLE();
	static final Object ELEMENT_OUTLINE_COLOR = begin$ELEMENT_OUTLINE_COLOR();
	static final Object FRAME_PERCENT = begin$FRAME_PERCENT();
	static final Object ASPECT_RATIO = begin$ASPECT_RATIO();

	static Object begin$ELEMENT_OUTLINE_VISIBLE(){return "elementOutlineVisible";}
	static Object begin$ELEMENT_OUTLINE_COLOR(){return "elementOutlineColor";}
	static Object begin$FRAME_PERCENT(){return "framePercent";}
	/**
	 * This exact spelling is the stored key; changing it leaves values saved under the old string
	 * unreadable through these accessors.
	 */
	static Object begin$ASPECT_RATIO(){return "aspcetRatio";}
/** Gets the outline visibility flag for all elements.
 *  @return Boolean isVisible.
 */
public Boolean getElementOutlineVisible();
/** Sets the outline visibility flag for all elements.
 *  @param Boolean isVisible.
 */
public void setElementOutlineVisible(Boolean visible);
/**  Gets the color of all element outlines
 *  @return Color color.
 */
public Color getElementOutlineColor();
/** Sets the color of all element outlines
 *  @param Color color.
 */
public void setElementOutlineColor(Color color);
/** Sets the frame percent
 */
public void setFramePercent(Double percent);
/** Gets the frame percent
 */
public Double getFramePercent();
/** Sets pie chart aspect ratio
 */
public void setAspectRatio(Double ratio);
/** Gets the the aspect ratio
 */
public Double getAspectRatio();
}
