package com.ralnoro.graphics.components;

import java.util.EventListener;

/**
 * The listener interface for receiving action events (clicks on data elements) from a graph.
 * @see GraphActionEvent
 */
public interface GraphActionListener extends EventListener
{
    /**
     * Invoked when an action occurs on a graph.
     */
    void actionPerformed(GraphActionEvent e);
}
