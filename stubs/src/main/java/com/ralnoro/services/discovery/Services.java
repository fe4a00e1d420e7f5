package com.ralnoro.services.discovery;

import com.ralnoro.services.RemoteServiceInterface;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Stand-in for the maker's discovery result set (not available): the services found for a
 * template, each once, in the order found.
 */
public class Services implements java.io.Serializable {

  static final long serialVersionUID = 1L;

  private final List services = new ArrayList();

  /** Adds the service unless it is already here; returns whether it was added. */
  public boolean add(RemoteServiceInterface service) {
    if (service == null || services.contains(service))
      return false;
    return services.add(service);
  }

  public int size() {
    return services.size();
  }

  public RemoteServiceInterface get(int index) {
    return (RemoteServiceInterface) services.get(index);
  }

  public Iterator iterator() {
    return services.iterator();
  }
}
