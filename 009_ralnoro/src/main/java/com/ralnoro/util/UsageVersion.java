/*
 * Wraps a double version number as an immutable serializable value that compares equal by its
 * number.
 */
package com.ralnoro.util;

import java.io.Serializable;

/**
 * The usage version of a metadata object, such as 1000000.0; two versions are equal when their
 * numbers are.
 */
public final class UsageVersion implements Serializable
{
    static final long serialVersionUID = 1L;

    private final double version;

    public UsageVersion(double version)
    {
        this.version = version;
    }

    public boolean equals(Object o)
    {
        // Uses ==, so a NaN version never equals even itself, and 0.0 equals -0.0.
        return (o instanceof UsageVersion) && ((UsageVersion) o).version == version;
    }

    public int hashCode()
    {
        return Double.valueOf(version).hashCode();
    }

    public String toString()
    {
        return String.valueOf(version);
    }
}
