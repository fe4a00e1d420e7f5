/*
 * Callback notified when a linked viewport changes.
 */
package com.ralnoro.graphics.applets.statgraph.sgchart.event;

/**
 * Receives viewport changes of linked axes and containers.
 */
public interface ViewportListener {
    public void viewportChanged(ViewportEvent evt);
}
