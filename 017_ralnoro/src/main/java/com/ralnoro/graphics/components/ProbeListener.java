package com.ralnoro.graphics.components;

import java.util.EventListener;

/**
 * The listener interface for receiving probe (data tip) events from a graph.
 * @see ProbeEvent
 */
public interface ProbeListener extends EventListener
{
    /**
     * Invoked when the probe moves onto, over or off a data element.
     */
    void probeUpdate(ProbeEvent e);
}
