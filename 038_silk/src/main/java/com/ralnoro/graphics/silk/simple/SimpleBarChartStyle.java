package com.ralnoro.graphics.silk.simple;

import java.awt.Color;

/** SimpleBarChartStyle class.
 *  This class aggregates bar chart style attributes behind accessor methods.
 *  Control access to property bags
 *  via the static methods implementing the property access policy.
 */
public class SimpleBarChartStyle
extends SimpleAxisChartStyle implements SimpleBarChartStyleInterface
{
/** Constructor
 */
public SimpleBarChartStyle()
{}
/**
 * Reads this component's bag first, then propertyDefaults. A stored value that is not a Boolean
 * counts as absent.
 */
@Override
public Boolean getElementOutlineVisible()
{
	return SimpleUtil.getBoolean(properties, ELEMENT_OUTLINE_VISIBLE, propertyDefaults);
}
@Override
public void setElementOutlineVisible(Boolean v)
{
	// With a SimplePropertyBag delegate, null removes the entry, so the getter falls back to the
	// default.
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
public Double getElementThickness()
{
	return SimpleUtil.getDouble(properties, ELEMENT_THICKNESS, propertyDefaults);
}
@Override
public void setElementThickness(Double v)
{
	properties.set(ELEMENT_THICKNESS, v);
}
}
