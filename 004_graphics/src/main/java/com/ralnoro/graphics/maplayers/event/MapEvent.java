/*
 * Carries a map change to listeners as a source object plus a type string; the constructor sets
 * only these two.
 */
package com.ralnoro.graphics.maplayers.event;

import java.util.EventObject;

public class MapEvent extends EventObject {
    
    public String type = null;
    /**
     * Pan offsets stay zero unless a caller assigns them after construction.
     */
    public int xPanAmount = 0;
    public int yPanAmount = 0;
    
    public static final String ZOOM = "ZOOM";
    public static final String PAN = "PAN";
    public static final String LOADED = "LOADED";
    
    /**  Creates a new instance of MapEvent */
    public MapEvent(Object source,String type) {
        super(source);
        this.type = type;
    }
}
