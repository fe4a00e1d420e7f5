/*
 * Contract for a string-keyed property store that can be merged with, copied into and exported as
 * a java.util.Properties table.
 */
package com.ralnoro.graphics.parser.report.models;

public interface PropertyBagInterface
{
    public PropertyBagInterface addItems(java.util.Properties properties);

    public void set(String key, Object value);

    public void remove(String key);

    public void set(PropertyBagInterface other);

    public void merge(PropertyBagInterface other);

    public int count();

    public boolean containsKey(String key);

    public Object get(String key);

    public Object get(String key, Object def);

    public String[] listKeys();

    /**
     * PropertyBag overrides this without the throws clause, so callers holding that class need no
     * catch.
     */
    public Object clone()
     throws CloneNotSupportedException;

    public java.util.Properties toProperties(java.util.Properties properties);

    public java.util.Properties getProperties();
}
