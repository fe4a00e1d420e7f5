package com.ralnoro.graphics.parser.report.models.layout;

import com.ralnoro.graphics.parser.report.models.VisualElement;

/**
 * Filter that decides which visual elements a layout takes into account.
 */
public interface LayoutObjectInterface
{

    /**
     * Returns whether a given object is considered in the layout.
     * @param object the given object.
     * @return true if the object is considered.
     */
    boolean isConsidered(VisualElement object);
    
}
