package com.ralnoro.services.information.publicobject;

/**
 * Stand-in for the maker's processor interface (not available): something that acts on a
 * public object.
 */
public interface ProcessorInterface {
}
