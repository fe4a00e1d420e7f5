package com.ralnoro.iquery.metadata;

/**
 * Stand-in for the BI platform's MetadataException (not available): TODO
 */
public class MetadataException extends Exception {

  public MetadataException() {
    super();
  }

  public MetadataException(String message) {
    super(message);
  }

  public MetadataException(String message, Throwable cause) {
    super(message, cause);
  }
}
