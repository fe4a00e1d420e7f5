package com.ralnoro.services.information.metadata.propertybag;

/**
 * Stand-in for the maker's property bag interface (not available): the properties of an
 * object as one bundle.
 */
public interface PropertyBagInterface {
}
