package com.ralnoro.graphics.applets.rangeview;

import java.awt.Color;

/** Interface definition of range segment container. */
public interface RangeCollectionInterface
{
  /**
   * Return the number of RangeSegmentInterfaces contained in this collection.
   * @return the number of segments.
   */
  public int getSegmentCount();

  /**
   * Get the RangeSegmentInterface for an associated value.
   *
   * @return RangeSegmentInterface object.
   */
  public RangeSegmentInterface getSegment(double value);

  /**
   * Get the RangeSegmentInterface for an associated index.
   *
   * @return RangeSegmentInterface object.
   */
  public RangeSegmentInterface getSegment(int index);

  /**
   * Add a RangeSegmentInterface.
   */
  public void addSegment(RangeSegmentInterface segment);

  /**
   * Remove a RangeSegmentInterface.
   */
  public void removeSegment(RangeSegmentInterface segment);

  /**
   * Remove a RangeSegmentInterface.
   */
  public void removeSegment(int index);

  /**
   * Remove all RangeSegmentInterface objects.
   */
  public void removeAllSegments();

  /**
   * Returns the color for the segment that contains value. If contiguous segments are required,
   * then the closest segment color is returned to points outside the range of this collection.
   *
   * @param value      the value within the <code>RangeCollection</code>.
   * @return            the segment color.
   */
  public Color getColor(double value);


  /**
   * Polymorphic use of the Object.clone() method.
   * @return An object of the same class.
   */
  Object clone() throws CloneNotSupportedException;

}
