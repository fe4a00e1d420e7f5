package com.ralnoro.storage.valueprovider;

/**
 * Stand-in for the value provider library's result shapes (not available): how a provider
 * returns its values.
 */
public final class ValueType implements java.io.Serializable {

  static final long serialVersionUID = 1L;

  /** The values as a java.util.List of ValueItem. */
  public static final ValueType LIST = new ValueType("LIST");

  private final String name;

  private ValueType(String name) {
    this.name = name;
  }

  public String toString() {
    return name;
  }
}
