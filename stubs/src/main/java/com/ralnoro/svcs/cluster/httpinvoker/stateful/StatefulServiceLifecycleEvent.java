package com.ralnoro.svcs.cluster.httpinvoker.stateful;

/**
 * Stand-in for the maker's stateful-service lifecycle event (not available): 1 the service is
 * being destroyed (its held items must be released), 2 the service was passivated.
 */
public class StatefulServiceLifecycleEvent extends java.util.EventObject {

  static final long serialVersionUID = 1L;

  private final int type;

  public StatefulServiceLifecycleEvent(Object source, int type) {
    super(source);
    this.type = type;
  }

  public int getType() {
    return type;
  }
}
