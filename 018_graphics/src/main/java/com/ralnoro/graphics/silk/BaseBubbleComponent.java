package com.ralnoro.graphics.silk;

import com.ralnoro.graphics.silk.base.BaseElementComponent;
import com.ralnoro.graphics.silk.base.BubbleElement;

/** This class is used to render a bubble element.
 */
public class BaseBubbleComponent extends BaseElementComponent
{
    private static final long serialVersionUID = -3007068390263613333L;
	public BaseBubbleComponent()
	{
        super(new BubbleElement());
	}

    /**
     * Uses the given bubble element instead of creating one.
     */
    public BaseBubbleComponent(BubbleElement bubble)
	{
        super(bubble);
	}
}
