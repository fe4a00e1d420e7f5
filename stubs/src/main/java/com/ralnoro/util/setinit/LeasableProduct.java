package com.ralnoro.util.setinit;

/**
 * Stand-in for the maker's licence (setinit) library class (not available): a product that may
 * be leased, by product number.
 */
public class LeasableProduct {

  private final String productNumber;

  public LeasableProduct(String productNumber) {
    this.productNumber = productNumber;
  }

  public String getProductNumber() {
    return productNumber;
  }

  /** The product's name; this stand-in knows products by number only. */
  public String getProductName() {
    return "Product " + productNumber;
  }
}
