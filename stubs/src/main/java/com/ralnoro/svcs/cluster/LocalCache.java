package com.ralnoro.svcs.cluster;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in for the maker's cluster cache (not available): a cluster of one JVM, whose cache is a
 * map. setEntries fills it (for example from a Spring map).
 */
public class LocalCache implements CacheInterface {

  private final Map<Object, Object> map = new ConcurrentHashMap<Object, Object>();

  public void setEntries(Map<?, ?> entries) {
    map.putAll(entries);
  }

  public Collection getKeys() {
    return new ArrayList<Object>(map.keySet());
  }

  public Object get(Object key) {
    return map.get(key);
  }

  public void put(Object key, Object value) {
    map.put(key, value);
  }

  public void remove(Object key) {
    map.remove(key);
  }
}
