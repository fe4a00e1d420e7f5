package com.ralnoro.measures;

/**
 * Stand-in for the maker's measures library class (not available): a magnitude with a unit of
 * length, converted between units. Known units: px (1/96 in), py (a vertical pixel, 1/96 in), in, cm, mm, pt (1/72 in), pica
 * (12 pt), em (taken as 12 pt) and ex (6 pt). Text forms are a number followed by a unit, with or
 * without a space: "2px", "1.5 cm". Subclasses may add units by overriding initializeUnit,
 * validateUnit, getUnit and getMagnitude(Object).
 */
public class Distance implements java.io.Serializable, Cloneable {

  static final long serialVersionUID = 1L;

  /** getUnitType of units with a fixed size. */
  public static final int FIXED_UNITS = 0;

  private static final String[] NAMES = {"px", "in", "cm", "mm", "pt", "pica", "em", "ex", "py"};
  private static final String[] LONG_NAMES = {"pixel", "inch", "centimeter", "millimeter", "point",
                                              "pica", "m-space", "x-space", "vertical pixel"};
  /** Points per unit. */
  private static final double[] POINTS = {72.0 / 96.0, 72.0, 72.0 / 2.54, 72.0 / 25.4, 1.0, 12.0, 12.0, 6.0,
                                          72.0 / 96.0};

  protected double magnitude;
  private int unitIndex = -1;

  public Distance(double magnitude, String unit) {
    this.magnitude = magnitude;
    initializeUnit(unit);
  }

  /** Parses text such as "2 px" or "1.5cm". */
  public Distance(String text) {
    if (text == null)
      throw new IllegalArgumentException("no distance text");
    String t = text.trim();
    int i = 0;
    while (i < t.length() && ("+-.eE".indexOf(t.charAt(i)) >= 0 || Character.isDigit(t.charAt(i)))) {
      // an 'e' only belongs to the number when followed by a digit or a sign ("1e3", not "2em")
      char c = t.charAt(i);
      if ((c == 'e' || c == 'E') && (i + 1 >= t.length()
            || !(Character.isDigit(t.charAt(i + 1)) || t.charAt(i + 1) == '-' || t.charAt(i + 1) == '+')))
        break;
      i++;
    }
    try {
      this.magnitude = Double.parseDouble(t.substring(0, i));
    } catch (NumberFormatException e) {
      throw new IllegalArgumentException("not a distance: " + text);
    }
    initializeUnit(t.substring(i).trim());
  }

  protected void initializeUnit(Object unit) {
    unitIndex = indexOf(unit);
    if (unitIndex < 0)
      throw new IllegalArgumentException("unknown unit: " + unit);
  }

  public boolean validateUnit(String unit) {
    return indexOf(unit) >= 0;
  }

  public double getMagnitude() {
    return magnitude;
  }

  /** The magnitude converted to the unit. */
  public double getMagnitude(Object unit) {
    int to = indexOf(unit);
    if (to < 0)
      throw new IllegalArgumentException("unknown unit: " + unit);
    if (to == unitIndex)
      return magnitude;
    return magnitude * POINTS[unitIndex] / POINTS[to];
  }

  public Object getUnit() {
    return unitIndex < 0 ? null : NAMES[unitIndex];
  }

  public String getUnitName() {
    return unitIndex < 0 ? null : LONG_NAMES[unitIndex];
  }

  public int getUnitType() {
    return FIXED_UNITS;
  }

  public boolean equals(Object o) {
    if (!(o instanceof Distance) || o.getClass() != getClass())
      return false;
    Distance d = (Distance) o;
    return d.magnitude == magnitude && String.valueOf(d.getUnit()).equals(String.valueOf(getUnit()));
  }

  public int hashCode() {
    return Double.valueOf(magnitude).hashCode() ^ String.valueOf(getUnit()).hashCode();
  }

  public String toString() {
    return magnitude + " " + getUnit();
  }

  private static int indexOf(Object unit) {
    if (unit == null)
      return -1;
    String u = unit.toString().trim();
    if (u.equals("pc"))
      u = "pica";
    for (int i = 0; i < NAMES.length; i++)
      if (NAMES[i].equalsIgnoreCase(u) || LONG_NAMES[i].equalsIgnoreCase(u))
        return i;
    return -1;
  }
}
