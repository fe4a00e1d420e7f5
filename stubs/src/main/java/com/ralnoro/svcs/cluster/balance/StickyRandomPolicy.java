package com.ralnoro.svcs.cluster.balance;

import java.net.URI;

/**
 * Stand-in for the maker's cluster load-balancing policy (not available): the cluster member
 * ("sticky" target URI) the calls of the current thread should go to. With a cluster of one JVM
 * every call stays here; the target is still kept per thread for callers that read it back.
 */
public final class StickyRandomPolicy {

  private static final ThreadLocal<URI> target = new ThreadLocal<URI>();

  /** This JVM's member URI. */
  public static final URI LOCAL = URI.create("local:" + java.lang.management.ManagementFactory.getRuntimeMXBean().getPid());

  private StickyRandomPolicy() {
  }

  /** The target of the current thread, or this JVM when none is set. */
  public static URI getSelectionTarget() {
    URI t = target.get();
    return t == null ? LOCAL : t;
  }

  public static void setSelectionTarget(URI uri) {
    target.set(uri);
  }

  public static void clearSelectionTarget() {
    target.remove();
  }
}
