package com.ralnoro.measures;

/**
 * Stand-in for the maker's measures library class (not available): a plain distance that may be
 * negative (offsets).
 */
public class BaseDistance extends Distance {

  static final long serialVersionUID = 1L;

  public BaseDistance(double magnitude, String unit) {
    super(magnitude, unit);
  }

  public BaseDistance(String text) {
    super(text);
  }
}
