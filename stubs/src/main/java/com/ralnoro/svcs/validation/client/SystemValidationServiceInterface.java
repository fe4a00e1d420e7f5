package com.ralnoro.svcs.validation.client;

/**
 * Stand-in for the maker's system validation service interface (not available): whether an
 * application's product is licensed at this site.
 */
public interface SystemValidationServiceInterface {
  /** True when the application with the key may run. */
  public boolean check(String key);
  public SASSite getSiteInformation();
  /** The licence of the product with the id (a product number, e.g. "5" or "042"). */
  public SASProduct getProductInformation(String product);
}
