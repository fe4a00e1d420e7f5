package com.ralnoro.measures;

/**
 * Stand-in for the maker's measures library class (not available): the plain, non-negative
 * length used by the chart models (line thickness, marker size, offsets...).
 */
public class BaseLength extends Length {

  static final long serialVersionUID = 1L;

  public BaseLength(double magnitude, String unit) {
    super(magnitude, unit);
  }

  /** Parses text such as "2 px". */
  public BaseLength(String text) {
    super(text);
  }
}
