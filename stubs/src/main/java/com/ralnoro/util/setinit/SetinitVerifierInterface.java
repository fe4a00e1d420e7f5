package com.ralnoro.util.setinit;

import java.util.Date;

/**
 * Stand-in for the maker's licence (setinit) library interface (not available): the licence
 * facts read from one setinit.
 */
public interface SetinitVerifierInterface {
  public boolean isExpired() throws ProductSetinitException;
  public Date getExpirationDate() throws ProductSetinitException;
  public String getSiteName() throws ProductSetinitException;
  public int getSiteNumber() throws ProductSetinitException;
  public String getOperatingSystem() throws ProductSetinitException;
  public int getWarningPeriod() throws ProductSetinitException;
  public int getGracePeriod() throws ProductSetinitException;
  public boolean isProductLicensed(LeasableProduct product) throws ProductSetinitException;
  public Date getProductExpirationDate(LeasableProduct product) throws ProductSetinitException;
  public ProductLease leaseProduct(LeasableProduct product, int duration) throws ProductSetinitException;
}
