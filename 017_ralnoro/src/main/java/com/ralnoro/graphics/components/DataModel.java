package com.ralnoro.graphics.components;

import com.ralnoro.rpf.Context;

/**
 * Abstract base class for data models that carry a rules context.
 */
public abstract class DataModel extends ModelBase {

	/**
	 * Package-private, so classes in this package can assign it directly without firing the
	 * "rulesContext" change event.
	 */
	Context rulesContext = null;
	
	/**
	 * Returns the rules context for this data model.
	 * @return the rules context, or null if none has been set.
	 */
	public Context getRulesContext()
	{
		return this.rulesContext;
	}
	
	/**
	 * Sets the rules context for this data model and fires a
	 * "rulesContext" property change.
	 * 
	 * @param rulesContext the rules context; may be null.
	 */
	public void setRulesContext(Context rulesContext)
	{
		Context oldValue = this.rulesContext;
		this.rulesContext = rulesContext;
		firePropertyChange("rulesContext", oldValue, this.rulesContext);
	}
	
}
