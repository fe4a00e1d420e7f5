package com.ralnoro.services;

/**
 * Stand-in for the maker's services library interface (not available): the configuration handed
 * to a service's configure method. The local services here need none of its contents.
 */
public interface ServiceConfigurationInterface extends java.io.Serializable {
}
