/*
 * Carries a node ID and a variable role to tree model listeners; both fields are public and either
 * may be null.
 */
package com.ralnoro.graphics.silk.event;

/**
 * A node tree event
 */

public class TreeModelEvent {

    public TreeModelEvent() {
        this(null,null);
    }

    public TreeModelEvent(String variableRole,Object nodeID) {
        this.variableRole = variableRole;
        this.nodeID = nodeID;
    }

    public Object nodeID;
    public String variableRole;
}
