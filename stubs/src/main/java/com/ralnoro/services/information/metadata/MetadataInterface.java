package com.ralnoro.services.information.metadata;

/**
 * Stand-in for the maker's information services metadata object interface (not available): an
 * object of a metadata repository. Only passed along by the callers here.
 */
public interface MetadataInterface extends java.rmi.Remote {
}
