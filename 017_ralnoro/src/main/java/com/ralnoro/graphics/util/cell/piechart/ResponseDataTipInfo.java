/*
 * Holds three immutable strings that make up one tip line, with value equality so that duplicates
 * collapse in hash-based collections.
 */
package com.ralnoro.graphics.util.cell.piechart;

/**
 * One line of a pie slice's data tip: the response series, its label and its formatted value.
 * Two entries with the same three strings are equal, so a slice lists each line once.
 */
class ResponseDataTipInfo
{
    ResponseDataTipInfo(String seriesName, String label, String value)
    {
        this.seriesName = seriesName;
        this.label = label;
        this.value = value;
    }

    String getSeriesName()
    {
        return seriesName;
    }

    String getLabel()
    {
        return label;
    }

    String getValue()
    {
        return value;
    }

    public boolean equals(Object obj)
    {
        if (!(obj instanceof ResponseDataTipInfo))
            return false;
        ResponseDataTipInfo o = (ResponseDataTipInfo) obj;
        return same(seriesName, o.seriesName) && same(label, o.label) && same(value, o.value);
    }

    public int hashCode()
    {
        // A null field contributes 0, and equal fields give equal hashes, so this agrees with
        // equals. XOR is order-blind, so swapping label and value gives the same hash, which costs
        // only a collision.
        return (seriesName == null ? 0 : seriesName.hashCode()) ^ (label == null ? 0 : label.hashCode())
               ^ (value == null ? 0 : value.hashCode());
    }

    private static boolean same(String a, String b)
    {
        // Null-aware comparison: two nulls match, and null never matches a string.
        return a == null ? b == null : a.equals(b);
    }

    private final String seriesName;
    private final String label;
    private final String value;
}
