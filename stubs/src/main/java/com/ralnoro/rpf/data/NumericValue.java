// Stand-in for the maker's rules processing framework: a numeric value.
package com.ralnoro.rpf.data;

public class NumericValue implements ValueInterface {

    private final double value;

    public NumericValue(double value) {
        this.value = value;
    }

    public double getValue() {
        return value;
    }

    public boolean isMissing() {
        return false;
    }

    public String toString() {
        return String.valueOf(value);
    }
}
