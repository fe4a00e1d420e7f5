/*
 * Defines a fixed set of 29 singletons, each with its sort position and its written form. Each
 * constructor stores its instance in the values table at its index, so get can search the table
 * and readResolve can swap a deserialized object for the singleton with the same index. The table
 * must be declared before the constants, because static initializers run in source order and the
 * constructor writes into it.
 */
package com.ralnoro;

import java.io.ObjectStreamException;
import java.io.Serializable;

/**
 * The special missing values of SAS data: the blank character missing value, the
 * numeric missing values <code>._</code> and <code>.</code>, and the special missing
 * values <code>.A</code> through <code>.Z</code>. There is exactly one instance of each,
 * so instances may be compared with <code>==</code>.
 * <p>
 * The index of a value gives the SAS sort order of the missing values:
 * blank, <code>._</code>, <code>.</code>, <code>.A</code>, ..., <code>.Z</code>.
 * Every missing value is smaller than any non-missing number.
 */
public final class MissingValues implements Serializable
{
    static final long serialVersionUID = 1L;

    /**
     * One slot per index from 0 to 28, filled by the constructors; the length must be the highest
     * index plus one, or a constructor throws ArrayIndexOutOfBoundsException.
     */
    private static final MissingValues[] values = new MissingValues[29];

    /** The character missing value (a blank string). */
    public static final MissingValues _BLANK_ = new MissingValues(0, "");
    /** The special missing value <code>._</code>, the smallest numeric missing value. */
    public static final MissingValues __ = new MissingValues(1, "._");
    /** The ordinary numeric missing value <code>.</code>. */
    public static final MissingValues Dot = new MissingValues(2, ".");
    public static final MissingValues A = new MissingValues(3, ".A");
    public static final MissingValues B = new MissingValues(4, ".B");
    public static final MissingValues C = new MissingValues(5, ".C");
    public static final MissingValues D = new MissingValues(6, ".D");
    public static final MissingValues E = new MissingValues(7, ".E");
    public static final MissingValues F = new MissingValues(8, ".F");
    public static final MissingValues G = new MissingValues(9, ".G");
    public static final MissingValues H = new MissingValues(10, ".H");
    public static final MissingValues I = new MissingValues(11, ".I");
    public static final MissingValues J = new MissingValues(12, ".J");
    public static final MissingValues K = new MissingValues(13, ".K");
    public static final MissingValues L = new MissingValues(14, ".L");
    public static final MissingValues M = new MissingValues(15, ".M");
    public static final MissingValues N = new MissingValues(16, ".N");
    public static final MissingValues O = new MissingValues(17, ".O");
    public static final MissingValues P = new MissingValues(18, ".P");
    public static final MissingValues Q = new MissingValues(19, ".Q");
    public static final MissingValues R = new MissingValues(20, ".R");
    public static final MissingValues S = new MissingValues(21, ".S");
    public static final MissingValues T = new MissingValues(22, ".T");
    public static final MissingValues U = new MissingValues(23, ".U");
    public static final MissingValues V = new MissingValues(24, ".V");
    public static final MissingValues W = new MissingValues(25, ".W");
    public static final MissingValues X = new MissingValues(26, ".X");
    public static final MissingValues Y = new MissingValues(27, ".Y");
    public static final MissingValues Z = new MissingValues(28, ".Z");

    private final int index;
    private final String text;

    private MissingValues(int index, String text)
    {
        this.index = index;
        this.text = text;
        // Registering here lets get and readResolve find the instance by index without any
        // separate setup.
        values[index] = this;
    }

    /**
     * Returns the missing value written as <code>text</code>: "." , "._", ".A" .. ".Z"
     * (upper case), or a blank or empty string for the character missing value.
     * @param text the SAS notation of the missing value.
     * @return the missing value, or null if <code>text</code> names none.
     */
    public static MissingValues get(String text)
    {
        if (text == null)
            return null;
        // Any all-blank string, such as "   ", maps to _BLANK_ here; the search below starts at 1
        // because the blank's text can no longer match.
        if (text.trim().length() == 0)
            return _BLANK_;
        for (int i = 1; i < values.length; i++) {
            // The match is exact and case-sensitive: ".a" or " .A" gives null.
            if (values[i].text.equals(text))
                return values[i];
        }
        return null;
    }

    /**
     * The position of this value in the SAS sort order of missing values.
     * @return 0 for the blank, 1 for ._, 2 for ., 3..28 for .A to .Z.
     */
    public int getIndex()
    {
        return index;
    }

    /**
     * A missing value has no number: always NaN.
     * @return Double.NaN
     */
    public double getDoubleValue()
    {
        // Every missing value, the blank included, reports NaN, so numeric code treats them all
        // alike.
        return Double.NaN;
    }

    /**
     * The SAS notation of this value, such as "." or ".A"; empty for the blank.
     */
    public String toString()
    {
        return text;
    }

    /** Keeps the one-instance-per-value rule across serialization. */
    private Object readResolve() throws ObjectStreamException
    {
        // Deserialization would otherwise make a second object; returning the table entry for the
        // stored index keeps == comparisons working.
        return values[index];
    }
}
