package com.ralnoro.visuals;

/**
 * A group of SelectableInterface items that are selected together, as the members of a
 * radio button group are.
 */
public interface SelectionGroupInterface {
}
