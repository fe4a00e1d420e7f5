/*
 * Contract for a settings tab: apply or cancel its pending edits and add or remove property
 * listeners, each returning a boolean result.
 */
package com.ralnoro.graphics.silk.ui;

import com.ralnoro.graphics.silk.interfaces.PropertyInterface;

public interface TabPanelInterface {
    public boolean applyChanges();

    public boolean cancelChanges();

    public boolean addPropertyListener(PropertyInterface pi);

    public boolean removePropertyListener(PropertyInterface pi);

}
