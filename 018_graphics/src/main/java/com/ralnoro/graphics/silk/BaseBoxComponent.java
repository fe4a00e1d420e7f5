package com.ralnoro.graphics.silk;

import com.ralnoro.graphics.silk.base.BaseElementComponent;
import com.ralnoro.graphics.silk.base.BoxElement;

/** This class is used to render a box element.
 */
public class BaseBoxComponent extends BaseElementComponent
{
    private static final long serialVersionUID = -4532490499637099264L;
	
    public BaseBoxComponent()
    {
        super(new BoxElement());
    }

    /**
     * Uses the given box element instead of creating one.
     */
    public BaseBoxComponent(BoxElement box)
    {
        super(box);
    }
}
