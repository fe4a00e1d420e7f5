package com.ralnoro.graphics.silk.event;

/**
 * The listener interface for receiving data filter change events.
 * 
 */
public interface DataListenerInterface {
    /**
     * Called with an event carrying the filter, its source and whether it was added or removed.
     */
    void dataFilterChanged(DvrDataEvent e);
}
