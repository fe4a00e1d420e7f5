package com.ralnoro.svcs.authentication.client;

/**
 * Stand-in for the maker's authentication client security context holder (not available): the
 * security context of the current thread (inherited by threads it starts).
 */
public final class SecurityContextHolder {

  private static final InheritableThreadLocal<SecurityContext> context = new InheritableThreadLocal<SecurityContext>();

  private SecurityContextHolder() {
  }

  public static SecurityContext getSecurityContext() {
    return context.get();
  }

  public static void setSecurityContext(SecurityContext c) {
    context.set(c);
  }
}
