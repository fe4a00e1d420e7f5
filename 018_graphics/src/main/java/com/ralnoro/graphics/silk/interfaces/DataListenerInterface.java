package com.ralnoro.graphics.silk.interfaces;

/**
 * The listener interface DvrData of com.ralnoro.graphics.data accepts: it is told each time a
 * filter is set or removed. The events it gets are com.ralnoro.graphics.data.DvrDataEvent.
 */
public interface DataListenerInterface extends com.ralnoro.graphics.silk.event.DataListenerInterface {
}
