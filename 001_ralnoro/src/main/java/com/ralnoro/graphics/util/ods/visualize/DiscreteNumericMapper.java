/*
 * Assigns each distinct numeric value seen through addValue a sequential mapped number, starting
 * at the initial mapped value and stepping by the increment. It answers forward lookups from value
 * string to that number and reverse lookups back to the value. Strings equal to otherString map to
 * positive infinity and strings matching missingSymbol, ignoring case, map to NaN, so both share
 * the table with parsed numbers.
 */
package com.ralnoro.graphics.util.ods.visualize;

import java.util.Enumeration;
import java.util.Hashtable;

class DiscreteNumericMapper extends Mapper {
    protected DiscreteNumericMapper() {
        this(0, 1);

    }

    protected DiscreteNumericMapper(double mappedValueIn) {
        this(mappedValueIn, 1);
    }

    /**
     * Defaults are otherString "Other", missingSymbol "Missing" and an empty table; the
     * no-argument form starts at 0 and steps by 1.
     */
    protected DiscreteNumericMapper(double mappedValueIn,
                                    double mappedValueIncrementIn) {
        mappedValue = mappedValueIn;
        mappedValueIncrement = mappedValueIncrementIn;
        otherString = "Other";
        missingSymbol = "Missing";
        values = new Hashtable();
    }

    @Override
    protected void addValue(String valueString) {
        Double value;
        if (otherString != null &&
                valueString.equals(new String(otherString))) {
            value = new Double(Double.POSITIVE_INFINITY);
        } else if (valueString.equalsIgnoreCase(missingSymbol)) {
            value = new Double(Double.NaN);
        } else {
            value = new Double(DoubleData.valueOf(valueString));
        }

        // Only the first occurrence of a value gets a number: with start 0 and step 1, adding "5",
        // "3", "5" maps 5 to 0 and 3 to 1. Double.equals compares bit patterns, so NaN finds
        // itself as a key.
        if (!values.containsKey(value)) {
            values.put(value, new Double(mappedValue));
            mappedValue += mappedValueIncrement;
        }
    }

    @Override
    protected double getMappedValue(String valueString) {
        Double value;
        if (otherString != null &&
                valueString.equals(new String(otherString))) {
            value = new Double(Double.POSITIVE_INFINITY);
        } else if (valueString.equalsIgnoreCase(missingSymbol)) {
            value = new Double(Double.NaN);
        } else {
            value = new Double(DoubleData.valueOf(valueString));
        }

        // A value never passed to addValue leaves d null, so callers must register values first;
        // getMappedValue2 reports that case as an exception instead.
        Double d = (Double) values.get(value);
        return d.doubleValue();
    }

    @Override
    protected double getMappedValue2(String valueString) throws Exception {
        Double value;
        if (otherString != null &&
                valueString.equals(new String(otherString))) {
            value = new Double(Double.POSITIVE_INFINITY);
        } else if (valueString.equalsIgnoreCase(missingSymbol)) {
            value = new Double(Double.NaN);
        } else {
            value = new Double(DoubleData.valueOf(valueString));
        }

        Double d = (Double) values.get(value);
        if (d == null) throw new Exception("Invalid data");
        else return d.doubleValue();
    }

    @Override
    protected int getIntervalCount() {
        return values.size();
    }

    @Override
    protected String[] getValueLabels() {
        int i = 0;
        String[] labels = new String[values.size()];
        // Labels follow the Hashtable's enumeration order, not the order in which values were
        // added.
        Enumeration keys = values.keys();
        Double value;
        while (keys.hasMoreElements()) {
            value = (Double) keys.nextElement();
            if (otherString != null && value.equals(new Double(Double
                    .POSITIVE_INFINITY))) {
                labels[i++] = otherString;
            } else if (value.isNaN()) {
                labels[i++] = missingSymbol;
            } else {
                labels[i++] = DoubleData.toString(value);
            }
        }

        return labels;
    }

    protected String getMappedValueString(int mappedValue) {
        Double s;
        Double d;
        Enumeration keys = values.keys();

        while (keys.hasMoreElements()) {
            s = (Double) keys.nextElement();
            d = (Double) values.get(s);
            // Linear scan that truncates each mapped number and returns the first matching key via
            // Double.toString, not the locale formatting of getValueLabels; returns null when
            // nothing matches.
            if ((int) d.doubleValue() == mappedValue) {
                return s.toString();
            }
        }

        return null;
    }

    public void setOtherString(String aString) {
        otherString = aString;
    }

    public String getOtherString() {
        return otherString;
    }

    public void setMissingSymbol(String aString) {
        missingSymbol = aString;
    }

    public String getMissingSymbol() {
        return missingSymbol;
    }

    protected Hashtable values;
    protected double mappedValue;
    protected double mappedValueIncrement;
    protected String missingSymbol;
    protected String otherString;
}
