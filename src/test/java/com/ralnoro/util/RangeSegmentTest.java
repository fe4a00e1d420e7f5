/*
 * Checks how the three segment kinds place a value against their bounds: inRange gives -1 below
 * the segment, 0 inside it and 1 above it, for numbers, missing-value codes and strings alike.
 */
package com.ralnoro.util;

import static org.junit.Assert.assertEquals;

import com.ralnoro.MissingValues;

import org.junit.Test;

public class RangeSegmentTest {

  @Test
  public void numericEndsAndExclusion() {
    // With these flags, 0 counts as inside and 10 as above, so the lower end is included and the
    // upper end excluded; a value below 0 and NaN both give -1.
    NumericRangeSegment s = new NumericRangeSegment(0, 10, false, true, "low");
    assertEquals(0, s.inRange(0.0));
    assertEquals(1, s.inRange(10.0));
    assertEquals(-1, s.inRange(-0.5));
    assertEquals(-1, s.inRange(Double.NaN));
    // Once the lower end is also excluded, 0 falls below the segment, even when it is passed as a
    // boxed Double.
    s.setMinExclude(true);
    assertEquals(-1, s.inRange(Double.valueOf(0)));
    // getValue gives the segment's label ("low") for a value inside the segment.
    assertEquals("low", s.getValue(Double.valueOf(5)));
  }

  @Test
  public void missingValueRangeFollowsSasOrder() {
    // The segment from .a to .c holds .b and .c. The plain missing value Dot sorts below it, while
    // .d and an ordinary number such as 1 sort above it.
    MissingValueRangeSegment s = new MissingValueRangeSegment(".a", ".c");
    assertEquals(0, s.inRange(MissingValues.B));
    assertEquals(0, s.inRange(MissingValues.C));
    assertEquals(-1, s.inRange(MissingValues.Dot));
    assertEquals(1, s.inRange(MissingValues.D));
    assertEquals(1, s.inRange(Double.valueOf(1)));
  }

  @Test(expected = IllegalArgumentException.class)
  public void missingValueRangeRejectsNumbers() {
    // Both bounds must be missing-value codes, so a numeric bound such as "1" is refused.
    new MissingValueRangeSegment("1", ".z");
  }

  @Test
  public void stringRange() {
    StringRangeSegment s = new StringRangeSegment("b", "d");
    assertEquals(-1, s.inRange("a"));
    assertEquals(0, s.inRange("c"));
    assertEquals(1, s.inRange("e"));
  }
}
