package com.ralnoro.svcs.cluster;

import java.util.Collection;

/**
 * Stand-in for the maker's cluster cache interface (not available): values shared by the members
 * of a cluster, by key.
 */
public interface CacheInterface {
  public Collection getKeys();
  public Object get(Object key);
  public void put(Object key, Object value);
  public void remove(Object key);
}
