package com.ralnoro.svcs.config.client;

/**
 * Stand-in for the maker's configuration service client (not available): the configured facts
 * of an application, here the product id its licence is checked under.
 */
public class ApplicationConfiguration {

  private final String productId;

  public ApplicationConfiguration(String productId) {
    this.productId = productId;
  }

  public String getProductId() {
    return productId;
  }
}
