/*
 * Mutable event record, with public fields, holding a data filter, a data source and an integer
 * change code, plus constants for filter add and remove.
 */
package com.ralnoro.graphics.silk.event;

import com.ralnoro.graphics.silk.interfaces.DataFilterReadInterface;
import com.ralnoro.graphics.silk.interfaces.DataInterface;

public class DvrDataEvent {
    // filter event types
    public static final int FILTER_ADD = 1;
    public static final int FILTER_REMOVE = 2;

    public DataFilterReadInterface filter;
    public DataInterface source;
    public int change;
}
