package com.ralnoro.iquery.metadata.business;

/**
 * Stand-in for the query library's business model reference (not available): the location that
 * identifies a model; two references to the same location are equal.
 */
public class BusinessModelReferenceInfo implements java.io.Serializable {

  static final long serialVersionUID = 1L;

  private final String location;

  public BusinessModelReferenceInfo(String location) {
    this.location = location;
  }

  public String getLocation() {
    return location;
  }

  public boolean equals(Object o) {
    return o instanceof BusinessModelReferenceInfo
        && (location == null ? ((BusinessModelReferenceInfo) o).location == null
            : location.equals(((BusinessModelReferenceInfo) o).location));
  }

  public int hashCode() {
    return location == null ? 0 : location.hashCode();
  }

  public String toString() {
    return String.valueOf(location);
  }
}
