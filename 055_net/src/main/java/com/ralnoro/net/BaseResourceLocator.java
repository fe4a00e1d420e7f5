/*
 * Immutable holder for the text naming where a resource is; toString returns that text unchanged,
 * null included.
 */
package com.ralnoro.net;

import java.io.Serializable;

/**
 * Names where a resource (such as an image) is found: a URL, a file path or a class path
 * resource name.
 */
public class BaseResourceLocator implements Serializable
{
    static final long serialVersionUID = 1L;

    private final String location;

    public BaseResourceLocator(String location)
    {
        this.location = location;
    }

    public String getLocation()
    {
        return location;
    }

    public String toString()
    {
        return location;
    }
}
