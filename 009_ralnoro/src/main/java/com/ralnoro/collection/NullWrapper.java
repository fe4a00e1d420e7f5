package com.ralnoro.collection;

import java.io.Serializable;

/**
 * Placeholder for null values when storing a null Object
 * inside a hash table.
 */
final class NullWrapper implements Serializable {

  /**
   * Fixed so that stored wrappers stay readable from existing streams.
   */
  static final long serialVersionUID = 5790301758390934151L;
  
  /**
   * Constructor.
   */
  public NullWrapper() {
  }

  /**
   * Equality between NullWrapper's and NullWrapper's only.
   * @return This object equals another NullWrapper.
   */
  public boolean equals( Object other) {
    // Every instance equals every other, so a wrapper made separately or deserialized matches one
    // already stored.
    return other instanceof NullWrapper;
  }

  public int hashCode() {
    return 0;
  }

}
