package com.ralnoro.graphics.silk.simple;

import java.awt.Color;

/** An abstraction class implementing the data model methods.
 */
public abstract class SimplePieChartAbstraction
extends SimplePieChartStyle
{
	private Object model;

/** Constructor
 */
public SimplePieChartAbstraction()
{
	// Same setup as the bar chart: writes land in propertyDefaults, which the getters read when
	// this component's bag lacks a value. Frame percent defaults to 0 and aspect ratio to 1.
	propertyDefaults = new SimplePropertyBag();
	SimplePieChartStyle defaultStyles =  new SimplePieChartStyle();
	defaultStyles.setPropertyDelegate(propertyDefaults);
	defaultStyles.setElementOutlineVisible(Boolean.TRUE);
	defaultStyles.setElementOutlineColor(Color.black);
	defaultStyles.setFramePercent(new Double(0));
	defaultStyles.setAspectRatio(new Double(1));
}
/** Sets the component model.
 *  @param newModel the new component model.
 *  @exception IllegalArgumentException thrown if the model argument is invalid.
 *
 */
public void setModel(Object newModel)
throws IllegalArgumentException
{
	// Checks the WEIGHT values. Objects that are not data models, and models with no WEIGHT
	// values, pass, and a rejected model leaves the current one in place.
	Object heightData = null;
	if (newModel != null)
	{
		if (newModel instanceof SimpleDataModelInterface)
			heightData = ((SimpleDataModelInterface)newModel).getValues(SimpleAwtPieChart.WEIGHT);
		if
		(
		    !(heightData instanceof double[][]) &&
		    !(heightData instanceof double[]) &&
		    (heightData != null)
		)
			throw new IllegalArgumentException();
	}
	model = newModel;
}
/** Gets the component model.
 *  @return an object.
 */
public Object getModel()
{
	return model;
}
}
