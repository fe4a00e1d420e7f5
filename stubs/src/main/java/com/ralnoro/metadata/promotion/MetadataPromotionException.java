package com.ralnoro.metadata.promotion;

/**
 * Stand-in for the metadata console's promotion (export/import) exception (not available).
 */
public class MetadataPromotionException extends Exception {

  static final long serialVersionUID = 1L;

  public MetadataPromotionException(String message) {
    super(message);
  }

  public MetadataPromotionException(Throwable cause) {
    super(cause);
  }
}
