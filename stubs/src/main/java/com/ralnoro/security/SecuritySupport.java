package com.ralnoro.security;

/**
 * Stand-in for the maker's security support class (not available): BaseSecuritySupport plus
 * thread creation, made directly here. Callers use the shared instance {@link #securitySupport}.
 */
public class SecuritySupport extends BaseSecuritySupport {

  public static final SecuritySupport securitySupport = new SecuritySupport();

  protected SecuritySupport() {
  }

  public Thread createThread(Runnable target) {
    return new Thread(target);
  }
}
