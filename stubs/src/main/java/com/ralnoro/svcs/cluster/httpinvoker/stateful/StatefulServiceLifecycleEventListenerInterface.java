package com.ralnoro.svcs.cluster.httpinvoker.stateful;

/**
 * Stand-in for the maker's stateful-service lifecycle listener (not available).
 */
public interface StatefulServiceLifecycleEventListenerInterface {
  public void handleEvent(StatefulServiceLifecycleEvent event);
}
