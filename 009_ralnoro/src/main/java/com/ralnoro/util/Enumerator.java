package com.ralnoro.util;

import java.util.Enumeration;

/**
 * An Enumeration that can be told that it is no longer needed.
 */
public interface Enumerator extends Enumeration
{
    /**
     * Releases what the enumerator holds; it must not be used afterwards.
     * @return null, so that a caller can write <code>e = e.finish();</code>
     */
    public Enumerator finish();
}
