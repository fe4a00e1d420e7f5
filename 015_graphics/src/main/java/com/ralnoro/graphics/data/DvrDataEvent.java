package com.ralnoro.graphics.data;

/**
 * The event DvrData sends to its listeners when a filter is set (change FILTER_ADD) or removed
 * (FILTER_REMOVE). It is the SILK event under the package of the data filters, so listeners of
 * either kind can take it.
 */
public class DvrDataEvent extends com.ralnoro.graphics.silk.event.DvrDataEvent {
}
