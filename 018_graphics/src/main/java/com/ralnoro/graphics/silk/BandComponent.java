package com.ralnoro.graphics.silk;

import com.ralnoro.graphics.silk.base.BandElement;
import com.ralnoro.graphics.silk.base.BaseElementComponent;

/** This class is used to render a band element, an area of a graph
 *  confined between a begin value and an end value.
 */
public class BandComponent extends BaseElementComponent
{

    private static final long serialVersionUID = -5829270167051462723L;
     /**
	 * 	Creates the component with a new band element.
	 */
	public BandComponent()
	{
        // Each instance made this way gets its own new band element.
        super(new BandElement());
	}

    /**
     * Uses the given band element instead of creating one.
     */
    public BandComponent(BandElement band)
	{
        super(band);
	}
}
