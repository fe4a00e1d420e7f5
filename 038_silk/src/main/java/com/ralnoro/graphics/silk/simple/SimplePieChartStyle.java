/*
 * Typed pie chart accessors over the inherited bags: each setter stores a value under its
 * interface key. Each getter returns the stored value only if it has the expected type, otherwise
 * the propertyDefaults value of that type, otherwise null.
 */
package com.ralnoro.graphics.silk.simple;

import java.awt.Color;

/** SimplePieChartStyle class.
 * A helper class
 */
public class SimplePieChartStyle
extends SimpleComponentStyle implements SimplePieChartStyleInterface
{
/** Constructor
 */
public SimplePieChartStyle()
{}
@Override
public Boolean getElementOutlineVisible()
{
	return SimpleUtil.getBoolean(properties, ELEMENT_OUTLINE_VISIBLE, propertyDefaults);
}
@Override
public void setElementOutlineVisible(Boolean v)
{
	// With the default delegate bag, passing null removes the entry, so later reads fall back to
	// the defaults again.
	properties.set(ELEMENT_OUTLINE_VISIBLE, v);
}
@Override
public Color getElementOutlineColor()
{
	return SimpleUtil.getColor(properties, ELEMENT_OUTLINE_COLOR, propertyDefaults);
}
@Override
public void setElementOutlineColor(Color v)
{
	properties.set(ELEMENT_OUTLINE_COLOR, v);
}
@Override
public Double getFramePercent()
{
	return SimpleUtil.getDouble(properties, FRAME_PERCENT, propertyDefaults);
}
@Override
public void setFramePercent(Double v)
{
	properties.set(FRAME_PERCENT, v);
}
@Override
public Double getAspectRatio()
{
	return SimpleUtil.getDouble(properties, ASPECT_RATIO, propertyDefaults);
}
@Override
public void setAspectRatio(Double v)
{
	properties.set(ASPECT_RATIO, v);
}
}
