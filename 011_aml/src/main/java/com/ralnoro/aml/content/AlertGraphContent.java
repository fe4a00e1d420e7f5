/*
 * A bean describing one plotted series for an alert graph. It holds vectors of values, amounts and
 * month and year labels, and summary statistics (standard deviation, average, minimum, maximum)
 * for counts and amounts, which callers supply; nothing here computes them. It also holds the line
 * colour, stroke and marker styles, and a name with enabled flags. getColorAsHex builds a
 * six-digit uppercase hex colour from the line colour through RGBtoHEX. HEXtoRGB reverses one
 * two-digit component.
 */
package com.ralnoro.aml.content;

import java.awt.Color;
import java.util.Vector;

public class AlertGraphContent{

  /**
   * Raw Vectors with no fixed element type. The setters store the caller's Vector reference and
   * the getters return it, so changes made through either are shared with this bean.
   */
  private Vector values = new Vector();
  private Vector amounts = new Vector();
  private Vector months = new Vector();
  private Vector months_3c = new Vector();
  private Vector years = new Vector();
  private double countStandardDeviation = 0;
  private double countAvg = 0;
  private double countMin = 0;
  private double countMax = 0;
  private double amtStandardDeviation = 0;
  private double amtAvg = 0;
  private double amtMin = 0;
  private double amtMax = 0;
  /**
   * Defaults to black, so getColorAsHex yields "000000" until a colour is set.
   */
  private Color line = Color.black;
  /**
   * Has no default and stays null until setLineStyle is called.
   */
  private com.ralnoro.graphics.components.StrokeLineStyle lineStyle;
  private com.ralnoro.graphics.components.MarkerStyle marker = new com.ralnoro.graphics.components.MarkerStyle(-1, Color.black);
  private String  name = "";
  private boolean enabled = false;
  private boolean enableable = false;

  public String getColorAsHex()
  {
    // Each Color component is in 0..255, so RGBtoHEX never returns null here. For example, a line
    // of (255, 128, 0) gives "FF" + "80" + "00" = "FF8000".
    return new StringBuffer().append(RGBtoHEX(line.getRed())).append(RGBtoHEX(line.getGreen())).append(RGBtoHEX(line.getBlue())).toString();
  }

  /**
   * Returns null outside 0..255. Otherwise it divides by 16.0: the whole part becomes the high hex
   * digit and the fraction times 16 becomes the low digit. For example, 200 / 16.0 = 12.5, giving
   * 'C' and 0.5 * 16 = 8, so the result is "C8". For 255, 15.9375 gives 'F' and 0.9375 * 16 = 15,
   * so the result is "FF".
   */
  public static String RGBtoHEX(int value)
  {
    if( value > 255 || value < 0 )
    {
      return null;
    }
    else
    {
      java.text.DecimalFormat   sixcp = new java.text.DecimalFormat("0");

      // For every input from 0 to 255 the double's string form is plain decimal with a '.', which
      // both substring calls depend on.
      String                    division = (value / 16.0) + "";
      // Fractions of a sixteenth are exact in binary, so the product is a whole number and the "0"
      // pattern only drops the decimal part.
      int                       a2 = Integer.parseInt(sixcp.format(Double.parseDouble(division.substring(division.indexOf("."), division.length())) * 16));
      int                       a1 = Integer.parseInt(division.substring(0, division.indexOf(".")));

      String                    result = "";
      String                    hexadc = "0123456789ABCDEF";

      return new StringBuffer().append(result).append(hexadc.charAt(a1)).append(hexadc.charAt(a2)).toString();
    }
  }

  public static int HEXtoRGB(String hex)
  {
    // Any length other than two returns -1, and a null argument fails on length().
    if( hex.length() == 2 )
    {
      // The lookup table holds uppercase digits only, so input is expected in the uppercase form
      // that RGBtoHEX produces; for example, "C8" gives 12 * 16 + 8 = 200.
      String SNDcc = "0123456789ABCDEF";
      char   v2 = hex.charAt(0);
      char   v3 = hex.charAt(1);
      int    c2 = SNDcc.indexOf(v2);
      int    c3 = SNDcc.indexOf(v3);

      // high digit times 16 plus low digit
      return c2 * 16 + c3;
    }
    return -1;
  }

  public Vector getValues() {
    return values;
  }

  public void setValues(Vector values) {
    this.values = values;
  }

  public Vector getAmounts() {
    return amounts;
  }

  public void setAmounts(Vector amounts) {
    this.amounts = amounts;
  }

  public Vector getMonths() {
    return months;
  }

  public void setMonths(Vector months) {
    this.months = months;
  }

  public Vector getMonths_3c() {
    return months_3c;
  }

  public void setMonths_3c(Vector months_3c) {
    this.months_3c = months_3c;
  }

  public Vector getYears() {
    return years;
  }

  public void setYears(Vector years) {
    this.years = years;
  }

  /**
   * All count and amount statistics stay 0 until set; nothing in this class derives them from
   * values or amounts.
   */
  public double getCountStandardDeviation() {
    return countStandardDeviation;
  }

  public void setCountStandardDeviation(double countStandardDeviation) {
    this.countStandardDeviation = countStandardDeviation;
  }

  public double getCountAvg() {
    return countAvg;
  }

  public void setCountAvg(double countAvg) {
    this.countAvg = countAvg;
  }

  public double getCountMin() {
    return countMin;
  }

  public void setCountMin(double countMin) {
    this.countMin = countMin;
  }

  public double getCountMax() {
    return countMax;
  }

  public void setCountMax(double countMax) {
    this.countMax = countMax;
  }

  public double getAmtStandardDeviation() {
    return amtStandardDeviation;
  }

  public void setAmtStandardDeviation(double amtStandardDeviation) {
    this.amtStandardDeviation = amtStandardDeviation;
  }

  public double getAmtAvg() {
    return amtAvg;
  }

  public void setAmtAvg(double amtAvg) {
    this.amtAvg = amtAvg;
  }

  public double getAmtMin() {
    return amtMin;
  }

  public void setAmtMin(double amtMin) {
    this.amtMin = amtMin;
  }

  public double getAmtMax() {
    return amtMax;
  }

  public void setAmtMax(double amtMax) {
    this.amtMax = amtMax;
  }

  public Color getLine() {
    return line;
  }

  public void setLine(Color line) {
    this.line = line;
  }

  public com.ralnoro.graphics.components.StrokeLineStyle getLineStyle() {
    return lineStyle;
  }

  public void setLineStyle(com.ralnoro.graphics.components.StrokeLineStyle lineStyle) {
    this.lineStyle = lineStyle;
  }

  public com.ralnoro.graphics.components.MarkerStyle getMarker() {
    return marker;
  }

  public void setMarker(com.ralnoro.graphics.components.MarkerStyle marker) {
    this.marker = marker;
  }

  public String getName() {
    return name;
  }

  public void setName(String name) {
    this.name = name;
  }

  public boolean isEnabled() {
    return enabled;
  }

  public void setEnabled(boolean enabled) {
    this.enabled = enabled;
  }

  public boolean isEnableable() {
    return enableable;
  }

  public void setEnableable(boolean enableable) {
    this.enableable = enableable;
  }

}
