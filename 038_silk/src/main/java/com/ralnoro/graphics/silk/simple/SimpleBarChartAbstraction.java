package com.ralnoro.graphics.silk.simple;

import java.awt.Color;

/** An abstraction class implementing the data model methods.
 */
public abstract class SimpleBarChartAbstraction
extends SimpleBarChartStyle
{
	/**
	 * Holds whatever setModel last accepted; null until a model is set.
	 */
	private Object model;

/** Constructor
 */
public SimpleBarChartAbstraction()
{
	// The styles object only routes its setters into propertyDefaults. After construction only
	// that bag keeps the values, and the getters read it when this component's own bag has no
	// entry.
	propertyDefaults = new SimplePropertyBag();
	SimpleBarChartStyle defaultStyles =  new SimpleBarChartStyle();
	defaultStyles.setPropertyDelegate(propertyDefaults);
	defaultStyles.setDependentAxisVisible(Boolean.TRUE);
	defaultStyles.setDependentAxisColor(Color.black);
	defaultStyles.setIndependentAxisVisible(Boolean.TRUE);
	defaultStyles.setIndependentAxisColor(Color.black);
	defaultStyles.setElementOutlineVisible(Boolean.TRUE);
	defaultStyles.setElementOutlineColor(Color.black);
	defaultStyles.setElementThickness(new Double(1));
	defaultStyles.setOrientation(SimpleAxisChartStyleInterface.VERTICAL_ORIENTATION);
}
/** Sets the component model.
 *  @param newModel the new component model.
 *  @exception IllegalArgumentException thrown if the model argument is invalid.
 *
 */
public void setModel(Object newModel)
throws IllegalArgumentException
{
	// Only a SimpleDataModelInterface's HEIGHT values are checked, so any other object, or a model
	// without HEIGHT values, is accepted. On rejection the previous model stays.
	Object heightData = null;
	if (newModel != null)
	{
		if (newModel instanceof SimpleDataModelInterface)
			heightData = ((SimpleDataModelInterface)newModel).getValues(SimpleAwtBarChart.HEIGHT);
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
