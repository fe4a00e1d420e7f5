package com.ralnoro.services;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the maker's services library base class (not available): a service with an id
 * unique within the JVM and a list of attributes that discovery templates can ask for. It is not
 * exported over RMI here.
 */
public abstract class AbstractRemoteService implements RemoteServiceInterface, java.io.Serializable {

  static final long serialVersionUID = 1L;

  private static int count = 0;

  private final String id;
  private final List attributes = new ArrayList();

  protected AbstractRemoteService() {
    synchronized (AbstractRemoteService.class) {
      id = getClass().getName() + "#" + (++count);
    }
  }

  public String getId() {
    return id;
  }

  /** The attributes this service offers; a discovery template's attributes must all be here. */
  public List getServiceAttributes() {
    return attributes;
  }
}
