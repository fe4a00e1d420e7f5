/*
 * Wraps a java.util.Properties table as a key-to-object store: set, get and remove work on that
 * table directly, while merge, set(other) and toProperties copy entries between bags. merge only
 * fills keys this bag lacks, whereas set(other) and addItems overwrite existing keys.
 */
package com.ralnoro.graphics.parser.report.models;

import com.ralnoro.lang.ObjectData;

import java.util.ArrayList;
import java.util.Enumeration;

public class PropertyBag
 implements PropertyBagInterface
{
    public static final Object NO_SUCH_ELEMENT = new ObjectData("NO_SUCH_ELEMENT");

    private java.util.Properties _properties;

    public PropertyBag()
    {
        _properties = new java.util.Properties();
    }

    /**
     * The given table is used as is rather than copied, so later changes through either reference
     * are seen by both.
     */
    public PropertyBag(java.util.Properties properties)
    {
        _properties = properties;
    }

    public PropertyBag(PropertyBagInterface defaults)
    {
        _properties = new java.util.Properties();
    }

    public PropertyBagInterface addItems(java.util.Properties properties)
    {
        _properties.putAll(properties);
        return this;
    }

    public Object clone()
    {
        // Properties.clone copies the table but not the values, so both bags share the same value
        // objects.
        Object newBag = new PropertyBag((java.util.Properties)_properties.clone());
        return newBag;
    }

    public boolean containsKey(String key)
    {
        return _properties.containsKey(key);
    }

    public int count()
    {
        return _properties.size();
    }

    public Object get(String key)
    {
        return _properties.get(key);
    }

    public Object get(String key, Object def)
    {
        Object value = _properties.get(key);
        // A Properties table cannot hold null values, so def is returned only when the key is
        // absent; get("x", "d") with no x entry yields "d".
        if (value == null)
        {
            value = def;
        }
        return value;
    }

    public String[] listKeys()
    {
        Enumeration keys = _properties.keys();
        ArrayList keyList = new ArrayList();
        while (keys.hasMoreElements())
        {
            keyList.add(keys.nextElement());
        }
        String[] keyArray = new String[keyList.size()];
        keyList.toArray(keyArray);
        return keyArray;
    }

    public void merge(PropertyBagInterface other)
    {
        java.util.Properties newProps = other.getProperties();
        Enumeration keys = newProps.propertyNames();
        while (keys.hasMoreElements())
        {
            String key = (String) keys.nextElement();
            // Existing keys win: with a=1 here and a=2, b=3 in other, the result is a=1, b=3.
            if (!_properties.containsKey(key))
            {
                Object value = newProps.get(key);
                // propertyNames also lists keys from the other table's defaults, where get returns
                // null, so getProperty supplies the default's string value.
                _properties.put(key, value != null ? value : newProps.getProperty(key));
            }
        }
    }

    public void remove(String key)
    {
        _properties.remove(key);
    }

    public void set(PropertyBagInterface other)
    {
        _properties.putAll(other.toProperties(null));
    }

    public void set(String key, Object value)
    {
        _properties.put(key, value);
    }

    public java.util.Properties toProperties(java.util.Properties properties)
    {
        if (properties == null)
        {
            properties = new java.util.Properties();
        }
        properties.putAll(_properties);
        return properties;
    }

    public java.util.Properties getProperties()
    {
        return _properties;
    }

}
