/*
 * Makes the lazily created overlay an equated XY component when none has been set.
 */
package com.ralnoro.graphics.silk.xml.parsers;

import com.ralnoro.graphics.silk.base.SILKEquatedXYComponent;

public class OverlayEquatedParser extends OverlayParser 
{
    
    public Object getObject() {
        if (overlay == null) {
            overlay = new SILKEquatedXYComponent();
        }
        return overlay;
    }
}
