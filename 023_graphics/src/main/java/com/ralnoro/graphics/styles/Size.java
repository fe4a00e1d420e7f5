/*
 * Holds a length as a number plus a unit code, either parsed from style text or built directly,
 * and converts it to pixels or points for a given resolution and graph height. The unit codes
 * index UNIT_NAMES, which both parsing and toString use.
 */
package com.ralnoro.graphics.styles;

/**
 * A length as written in a style or template: a number with an optional unit, for instance
 * "1px", "7pt", "0.25in", "2mm", "0.5cm" or "5pct" (also "5%"), percent of the graph height.
 * A number without a unit is in pixels.
 */
public class Size {

    public static final int UNIT_PT = 0;
    public static final int UNIT_PX = 1;
    public static final int UNIT_IN = 2;
    public static final int UNIT_CM = 3;
    public static final int UNIT_MM = 4;
    public static final int UNIT_PCT = 5;

    /**
     * The order matches the UNIT_ codes. A unit passed to the two-argument constructor must lie in
     * 0..5, since getUnitName and toString index this array with it.
     */
    private static final String[] UNIT_NAMES = {"pt", "px", "in", "cm", "mm", "pct"};

    private double value;
    private int unit;

    /**
     * Parses a size such as "7pt".
     * @throws NumberFormatException if the text is null or its number does not parse
     */
    public Size(String text) {
        if (text == null) throw new NumberFormatException("null size");
        String s = text.trim().toLowerCase();
        unit = UNIT_PX;
        // The text is lowercased first, so "7PT" parses too. "%" is checked before the names and
        // stored as pct, so "5%" prints back as "5pct".
        if (s.endsWith("%")) {
            unit = UNIT_PCT;
            s = s.substring(0, s.length() - 1);
        } else {
            for (int i = 0; i < UNIT_NAMES.length; i++) {
                if (s.endsWith(UNIT_NAMES[i])) {
                    unit = i;
                    s = s.substring(0, s.length() - UNIT_NAMES[i].length());
                    break;
                }
            }
        }
        // A text that is empty or holds only a unit, such as "px", leaves nothing to parse and
        // throws NumberFormatException.
        value = Double.parseDouble(s.trim());
    }

    public Size(double value, int unit) {
        this.value = value;
        this.unit = unit;
    }

    /** The number as written, rounded to an int, without unit conversion. */
    public int getSizeValue() {
        return (int) Math.round(value);
    }

    public double getValue() {
        return value;
    }

    public int getUnit() {
        return unit;
    }

    public String getUnitName() {
        return UNIT_NAMES[unit];
    }

    /** The size in pixels at the given resolution; height is the graph height in pixels. */
    public int toPixels(int dpi, int height) {
        return (int) Math.round(toPixelsDouble(dpi, height));
    }

    /** The size in points at the given resolution; height is the graph height in pixels. */
    public int toPoints(int dpi, int height) {
        if (unit == UNIT_PT) return (int) Math.round(value);
        if (dpi <= 0) dpi = 96;
        // Converts through pixels and back: 12px at 96 dpi is 12 * 72 / 96 = 9pt.
        return (int) Math.round(toPixelsDouble(dpi, height) * 72.0 / dpi);
    }

    private double toPixelsDouble(int dpi, int height) {
        if (dpi <= 0) dpi = 96;
        switch (unit) {
            // At 96 dpi, 7pt is 7 * 96 / 72 ≈ 9.33px (9 after rounding), 0.5cm is about 18.9px,
            // and 5pct of a 400px graph is 20px. A dpi of 0 or less is taken as 96.
            case UNIT_PT: return value * dpi / 72.0;
            case UNIT_IN: return value * dpi;
            case UNIT_CM: return value * dpi / 2.54;
            case UNIT_MM: return value * dpi / 25.4;
            case UNIT_PCT: return value * height / 100.0;
            default: return value;
        }
    }

    public String toString() {
        // Whole values print without a fraction, so 7.0 with UNIT_PT gives "7pt" and 0.25 with
        // UNIT_IN gives "0.25in".
        String num = (value == Math.rint(value)) ? String.valueOf((long) value) : String.valueOf(value);
        return num + UNIT_NAMES[unit];
    }
}
