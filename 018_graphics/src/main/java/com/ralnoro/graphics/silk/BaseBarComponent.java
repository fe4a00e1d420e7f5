package com.ralnoro.graphics.silk;

import com.ralnoro.graphics.silk.base.VBarElement;

/** This class is used to render a simple vertical bar element.
 */
public class BaseBarComponent extends VerticalBarComponent
{

    private static final long serialVersionUID = -4317793419096910125L;
   /**
	 * Creates the component with a new vertical bar element.
	 */
	public BaseBarComponent()
	{
        super(new VBarElement());
	}

    /**
     * Uses the given vertical bar element instead of creating one.
     */
    public BaseBarComponent(VBarElement bar)
	{
        super(bar);
	}
}
