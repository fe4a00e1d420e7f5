/*
 * Callback through which implementers receive each MapEvent via mapEventOccurred.
 */
package com.ralnoro.graphics.maplayers.event;

import java.util.EventListener;

public interface MapEventListener extends EventListener {
    
    public void mapEventOccurred (MapEvent mapEvent);
        
}
