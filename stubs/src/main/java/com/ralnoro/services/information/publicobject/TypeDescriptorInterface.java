package com.ralnoro.services.information.publicobject;

/**
 * Stand-in for the maker's type descriptor interface (not available).
 */
public interface TypeDescriptorInterface {
}
