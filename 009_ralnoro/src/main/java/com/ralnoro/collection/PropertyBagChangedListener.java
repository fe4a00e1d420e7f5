/*
 * The callback a property bag calls after each change of its entries.
 */
package com.ralnoro.collection;

import java.util.EventListener;

/**
 * Is told when the entries of a property bag change.
 */
public interface PropertyBagChangedListener extends EventListener
{
    public void propertyBagChanged(PropertyBagChangedEvent event);
}
