package com.ralnoro.graphics.silk.event;

import java.util.EventListener;

/**
 * A listener for node tree events.
 *
 * @exclude
 */

public interface TreeModelListenerInterface extends EventListener {
    /**
     * Events built with the no-argument constructor carry a null role and node ID.
     */
    public void treeDataChanged(TreeModelEvent e);  // treeDataChanged(nodeID, variableRole)
    public void interactionChange(TreeModelEvent e);
    public void graphDataChanged(TreeModelEvent e);
}
