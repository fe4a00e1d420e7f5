package com.ralnoro.graphics.silk.simple;

import java.awt.Color;

/** SimpleBarChartStyleInterface interface.
 *  This interface provides item-access methods for a component property bag.
 *  See static methods of SimpleUtil for policy implementation.
 */
public interface SimpleBarChartStyleInterface
extends SimpleAxisChartStyleInterface
{
	/**
	 * Keys come from method calls, so they are not compile-time constants and are not inlined into
	 * classes that use them. They are strings matched by equals, so the pie chart's equally named
	 * keys address the same bag entry.
	 */
	static final Object ELEMENT_OUTLINE_VISIBLE = begin$ELEMENT_OUTLINE_VISIBLE();
	static final Object ELEMENT_OUTLINE_COLOR = begin$ELEMENT_OUTLINE_COLOR();
	static final Object ELEMENT_THICKNESS = begin$ELEMENT_THICKNESS();

	static Object begin$ELEMENT_OUTLINE_VISIBLE(){return "elementOutlineVisible";}
	static Object begin$ELEMENT_OUTLINE_COLOR(){return "elementOutlineColor";}
	static Object begin$ELEMENT_THICKNESS(){return "elementThickness";}

/** Gets the outline visibility flag of bar elements.
 *  @return Boolean isVisible.
 */
	public Boolean getElementOutlineVisible();
/** Sets the outline visibility flag of bar elements.
 *  @param Boolean isVisible.
 */
	public void setElementOutlineVisible(Boolean visible);
/** Gets the outline color of bar elements.
 *  @return Color color.
 */
	public Color getElementOutlineColor();
/** Sets the outline color of bar elements.
 *  @param Color color.
 */
	public void setElementOutlineColor(Color color);
/** Sets the thickness of bar elements.
 *  @param Double thickness.
 */
	public void setElementThickness(Double thickness);
/** Gets the thickness of bar elements.
 *  @return Double thickness.
 */
	public Double getElementThickness();
}
