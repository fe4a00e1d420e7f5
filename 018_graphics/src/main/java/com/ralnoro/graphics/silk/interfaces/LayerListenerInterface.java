package com.ralnoro.graphics.silk.interfaces;

import com.ralnoro.graphics.silk.event.LayerChangedEvent;

import java.util.EventListener;

/**
 * This interface must be implemented by any layers that need to know
 * what properties of the layer their chart has changed.  in order for
 * a chart to notify a layer of relevant changes, the layer must implement
 * this interface and register with the charts as a listener.
 */
public interface LayerListenerInterface extends EventListener
{
    /**
     * this method is called by the layer's chart immediately following
     * a change in the underlying data of the chart.
     * @param e object describing the type of changed that occurred.
     */
    void layerChanged( LayerChangedEvent e );
}
