package com.ralnoro.util;

import com.ralnoro.collection.ContentsChangedEvent;

/**
 * A source of contents changed events whose events can be held back while a batch of changes is
 * made. Disables nest: each disableEvents needs a matching enable.
 */
public interface EventGateInterface
{
    /** Stops events until the matching enable. */
    public void disableEvents();

    /** Ends one disable; when the last one ends, one general event is fired. */
    public void enableEvents();

    /** Ends one disable; when the last one ends, the given event (if not null) is fired. */
    public void enableEvents(ContentsChangedEvent e);
}
