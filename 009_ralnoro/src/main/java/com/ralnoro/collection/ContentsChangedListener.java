/*
 * The single callback that a contents-changed source calls, passing the event that describes the
 * change.
 */
package com.ralnoro.collection;

import java.util.EventListener;

/**
 * Is told when the contents of a source change.
 */
public interface ContentsChangedListener extends EventListener
{
    public void contentsChanged(ContentsChangedEvent event);
}
