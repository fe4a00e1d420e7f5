/*
 * Listener called with a DvrLegendEvent when a legend is updated.
 */
package com.ralnoro.graphics.silk.event;

public interface LegendListenerInterface {
    public void legendUpdated(DvrLegendEvent evt);
}
