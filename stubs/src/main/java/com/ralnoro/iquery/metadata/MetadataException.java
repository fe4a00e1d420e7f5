package com.ralnoro.iquery.metadata;

/**
 * Stand-in for the query library's metadata failure (not available): business metadata (models,
 * data selections, prompts) could not be read.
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
