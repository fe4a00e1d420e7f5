/*
 * Holds GraphInterface listeners that can be added, removed one at a time or all cleared.
 */
package com.ralnoro.graphics.silk.interfaces;

public interface GraphToolbarInterface {
    public void addListener(GraphInterface graph);

    public void removeListener(GraphInterface graph);

    public void removeAllListeners();
}
