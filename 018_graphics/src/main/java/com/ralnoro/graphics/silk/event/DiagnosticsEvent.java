package com.ralnoro.graphics.silk.event;

import java.util.Hashtable;

/** 
 * Event enables classes to send diagnostic-related information
 * to subscribed listeners.
 */
public class DiagnosticsEvent {
    /**
     * Stays -1 until setType is called.
     */
    int type = -1;
    Hashtable table = null;
    Object source = null;
    /** keys for the diagnostics table **/
    public final static int BUILD_TIME_KEY = 0;
	public final static int DRAW_TIME_KEY = 1;
    public final static int SELECTION_DRAW_TIME_KEY = 2;
    public final static int DEBUG_KEY = 3;
    
    /**
     * Creates an event for the given source with an empty table.
     */
    public DiagnosticsEvent(Object sourceIn) {
        source = sourceIn;
        // Each event owns a fresh table, and getTable returns that same table, so listeners see
        // each other's writes.
        table = new Hashtable();
    }
    /**
     * The hashtable is writable
     */
    public Hashtable getTable() {
        return table;
    }
    public int getType() {
        return type;
    }
    public void setType(int type) {
        this.type = type;
    }
    
    public Object getSource() {
        return source;
    }

}
