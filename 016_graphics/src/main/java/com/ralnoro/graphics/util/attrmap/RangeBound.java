/*
 * Represents one immutable end of a range, either a number or a MIN/MAX keyword. A keyword bound
 * carries NaN until resolve makes a numeric copy from the data minimum and maximum. Range, the
 * validators and RangeColorMapper all compare getValue results, so keyword bounds must be resolved
 * before their values are compared.
 */
package com.ralnoro.graphics.util.attrmap;

/**
 * One end of a value range: a value and whether the value itself belongs to the range. A
 * keyword bound (MIN or MAX, the data minimum or maximum) has the value NaN until the data
 * range is known.
 */
public class RangeBound {

    public static final String MIN = "MIN";
    public static final String MAX = "MAX";

    private final double value;
    private final boolean inclusive;
    private final String keyword;

    public RangeBound(double value, boolean inclusive) {
        this.value = value;
        this.inclusive = inclusive;
        this.keyword = null;
    }

    /** A keyword bound ("MIN" or "MAX"). */
    public RangeBound(String keyword, boolean inclusive) {
        this.value = Double.NaN;
        this.inclusive = inclusive;
        this.keyword = keyword;
    }

    public double getValue() {
        return value;
    }

    public boolean isInclusive() {
        return inclusive;
    }

    public boolean isKeyword() {
        return keyword != null;
    }

    /** The keyword of a keyword bound; null otherwise. */
    public String getKeyword() {
        return keyword;
    }

    /** Compares this bound's value with v (as Double.compare does). */
    public int compareTo(double v) {
        // Double.compare orders NaN above every number, so an unresolved keyword bound compares
        // greater than any v.
        return Double.compare(value, v);
    }

    /** This bound with the keyword replaced by the given data minimum or maximum. */
    public RangeBound resolve(double dataMin, double dataMax) {
        if (keyword == null) return this;
        // Any keyword other than MIN (case ignored) takes dataMax. MIN resolved over data 3..17
        // gives 3.0, with the same inclusiveness.
        return new RangeBound(MIN.equalsIgnoreCase(keyword) ? dataMin : dataMax, inclusive);
    }

    public String toString() {
        return keyword != null ? keyword : String.valueOf(value);
    }
}
