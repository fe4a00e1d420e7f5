package com.ralnoro.models;

/**
 * Stand-in for the maker's range model interface of the same name (not available): one segment
 * of a range, from a minimum to a maximum number, with named attributes such as "COLOR".
 */
public interface RangeSegmentInterface {

  public Number getMinimumNumber();

  public Number getMaximumNumber();

  /** Returns the segment's attribute stored under the key (e.g. "COLOR"), or null. */
  public Object get(Object key);
}
