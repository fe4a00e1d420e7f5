package com.ralnoro.net;

import java.io.Serializable;

/**
 * A URL kept as its text, so that it can be set before it is complete and be serialized.
 * The empty URL has the text "".
 */
public class URL implements Serializable
{
    static final long serialVersionUID = 1L;

    private final String spec;

    /** The empty URL. */
    public URL()
    {
        this("");
    }

    public URL(String spec)
    {
        // Storing null as "" keeps equals and hashCode free of null checks and makes new URL(null)
        // equal to new URL().
        this.spec = (spec == null) ? "" : spec;
    }

    public boolean equals(Object o)
    {
        return (o instanceof URL) && ((URL) o).spec.equals(spec);
    }

    public int hashCode()
    {
        return spec.hashCode();
    }

    /** The text of the URL. */
    public String toString()
    {
        return spec;
    }
}
