package com.ralnoro.models;

/**
 * Stand-in for the maker's range model interface of the same name (not available): an ordered
 * list of range segments.
 */
public interface RangeCollectionInterface {

  public int getSegmentCount();

  /** Returns the segment at the 0-based index. */
  public RangeSegmentInterface getSegment(int index);

  /** Returns the segment whose minimum..maximum holds the value. */
  public RangeSegmentInterface getSegment(double value);
}
