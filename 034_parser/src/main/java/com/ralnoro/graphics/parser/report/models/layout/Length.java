package com.ralnoro.graphics.parser.report.models.layout;

/**
 * A nonnegative distance or extent measured in any of the distance units.
 */
public class Length extends Distance {

  /**
   * Construct a new length.
   * 
   * @param magnitude must be nonnegative
   * @param unit (shall not be null)
   */
  public Length(double magnitude, String unit) {
    // The magnitude is checked only after the superclass has stored it. A negative value still
    // fails construction and never yields a Length.
    super(magnitude, unit);
    if (magnitude<0) throw new IllegalArgumentException();
  }
  
  /**
   * Construct a new Length from a string of the form "[+]<Length>units" where
   * <Length> satisfies the definition of a double in Java, and units is one of
   * the unit names, for example, '.5in', '76.2mm', '72pt', '+0.5px', '5.08cm', '5em'.
   * 
   * @param text must not be null
   */
  public Length(String text) {
    super(text);
    // The magnitude is known only once super(text) has parsed the text, so this check must come
    // after that call. Text that yields a negative magnitude is rejected.
    if (magnitude<0) throw new IllegalArgumentException();
  }
  
}
