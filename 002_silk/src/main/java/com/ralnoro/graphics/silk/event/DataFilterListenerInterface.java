package com.ralnoro.graphics.silk.event;

import java.util.EventListener;

/**
 * The listener interface for receiving changes of a data filter: new source, selection, values,
 * variables, formats, graphed state or colors (see the types of DvrDataFilterEvent).
 * @see DvrDataFilterEvent
 */
public interface DataFilterListenerInterface extends EventListener {
    /**
     * Called by the filter this listener was added to, after the change has been made.
     * @param event what changed; the filter sends it as event.source
     */
    public void dataFilterChanged(DvrDataFilterEvent event);
}
