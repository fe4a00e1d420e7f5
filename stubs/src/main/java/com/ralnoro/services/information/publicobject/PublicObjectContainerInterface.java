package com.ralnoro.services.information.publicobject;

/**
 * Stand-in for the maker's public object container interface (not available): a public object
 * that holds others.
 */
public interface PublicObjectContainerInterface extends PublicObjectInterface {
}
