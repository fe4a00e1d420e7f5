package com.ralnoro.svcs.verification.client;

/**
 * Stand-in for the maker's capability verification interface (not available).
 */
public interface CapabilityVerificationInterface {
  /** True when the capability exists and the application that registered it is licensed. */
  public boolean verify(String key);
}
