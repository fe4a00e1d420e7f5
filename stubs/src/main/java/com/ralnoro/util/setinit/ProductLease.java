package com.ralnoro.util.setinit;

/**
 * Stand-in for the maker's licence (setinit) library class (not available): a lease of a
 * product, with the days it has left.
 */
public interface ProductLease {
  public long getLeaseExpirationDuration();
}
