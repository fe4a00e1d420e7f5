package com.ralnoro.metadata.remote;

/**
 * Stand-in for the maker's remote metadata model (not available): a name/value extension
 * attached to a metadata object.
 */
public class Extension implements java.io.Serializable {

  static final long serialVersionUID = 1L;

  private final String name;
  private final String value;

  public Extension(String name, String value) {
    this.name = name;
    this.value = value;
  }

  public String getName() {
    return name;
  }

  public String getValue() {
    return value;
  }
}
