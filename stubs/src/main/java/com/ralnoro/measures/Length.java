package com.ralnoro.measures;

/**
 * Stand-in for the maker's measures library class (not available): a Distance that cannot be
 * negative.
 */
public class Length extends Distance {

  static final long serialVersionUID = 1L;

  public Length(double magnitude, String unit) {
    super(magnitude, unit);
    if (magnitude < 0)
      throw new IllegalArgumentException("negative length " + magnitude);
  }

  public Length(String text) {
    super(text);
    if (magnitude < 0)
      throw new IllegalArgumentException("negative length " + text);
  }
}
