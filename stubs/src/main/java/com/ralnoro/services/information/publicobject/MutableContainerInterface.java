package com.ralnoro.services.information.publicobject;

/**
 * Stand-in for the maker's mutable container interface (not available): a container whose
 * children may be added and removed.
 */
public interface MutableContainerInterface extends PublicObjectContainerInterface {
}
