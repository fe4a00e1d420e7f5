package com.ralnoro.util.setinit;

import java.util.Date;

/**
 * Stand-in for the maker's licence (setinit) library (not available). The licence format and
 * its verification are not available, so no setinit can be verified: every verifier this
 * stand-in returns reports an expired site with no licensed product, and the facts of a site it
 * cannot read throw ProductSetinitException. Licence checks built on it always refuse.
 */
public final class Setinit {

  private Setinit() {
  }

  /** A verifier of the setinit text; it refuses every licence. */
  public static SetinitVerifierInterface getSetinitValidator(String setinitText) {
    return new RefusingVerifier();
  }

  private static final class RefusingVerifier implements SetinitVerifierInterface {
    private static ProductSetinitException unverifiable() {
      return new ProductSetinitException("The setinit cannot be verified");
    }

    public boolean isExpired() {
      return true;
    }

    public Date getExpirationDate() throws ProductSetinitException {
      throw unverifiable();
    }

    public String getSiteName() throws ProductSetinitException {
      throw unverifiable();
    }

    public int getSiteNumber() throws ProductSetinitException {
      throw unverifiable();
    }

    public String getOperatingSystem() throws ProductSetinitException {
      throw unverifiable();
    }

    public int getWarningPeriod() throws ProductSetinitException {
      throw unverifiable();
    }

    public int getGracePeriod() throws ProductSetinitException {
      throw unverifiable();
    }

    public boolean isProductLicensed(LeasableProduct product) {
      return false;
    }

    public Date getProductExpirationDate(LeasableProduct product) {
      return null;
    }

    public ProductLease leaseProduct(LeasableProduct product, int duration) throws ProductSetinitException {
      throw new ProductSetinitException("Product " + product.getProductNumber() + " is not licensed");
    }
  }
}
