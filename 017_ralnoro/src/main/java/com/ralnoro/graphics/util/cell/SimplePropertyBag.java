/*
 * Stores properties in a Hashtable and never keeps a null key or null value: a null key is
 * ignored, and setting a null value removes the key. The nested Util class reads a key from a bag
 * and then, if needed, from a defaults bag. Its typed getters drop a value whose class does not
 * match, so a wrong type counts as absent. The Class objects for those checks are looked up on
 * first use and cached in static fields.
 */
package com.ralnoro.graphics.util.cell;

import java.awt.Color;
import java.util.Enumeration;
import java.util.Hashtable;

////////////////////////////////////////////////////////////////////////

public
class SimplePropertyBag
implements SimplePropertyBagInterface
{

////////////////////////////////////////////////////////////////////////

Hashtable hashtable;

////////////////////////////////////////////////////////////////////////

public
SimplePropertyBag() { this.hashtable = new Hashtable(); }

////////////////////////////////////////////////////////////////////////

public
Object get(Object key) { return (key == null)? null: hashtable.get(key); }

/**
 * Hashtable rejects null values, so set(k, null) means remove(k). For example, set("w", null)
 * after set("w", 5) leaves no "w" key at all.
 */
public
void set(Object key, Object value)
{
if (value == null)
remove(key);
else {
// A null key with a non-null value is silently ignored instead of reaching Hashtable, which would
// throw.
if (key != null) hashtable.put(key, value);
}
}

public
void remove(Object key)
{
// A null key is skipped because Hashtable.remove throws on null.
if (key != null) hashtable.remove(key);
}

public
void removeAll()
{
hashtable.clear();
}

////////////////////////////////////////////////////////////////////////

public
Enumeration getKeys() { return hashtable.keys(); }

public
Enumeration getItems() { return hashtable.elements(); }

////////////////////////////////////////////////////////////////////////

static Class booleanClass;
/**
 * These fields act like booleanClass. They stay null until the matching Util getter first runs,
 * and then hold the looked-up Class.
 */
static Class colorClass;
static Class doubleClass;
static Class integerClass;
static Class stringClass;

/**
 * Converts the checked ClassNotFoundException into a NoClassDefFoundError, so the typed getters
 * need no throws clause.
 */
static
Class classForName(String className)
{
try {
return Class.forName(className);
} catch (ClassNotFoundException e) {
throw new NoClassDefFoundError(e.getMessage());
}
}

////////////////////////////////////////////////////////////////////////

public static
abstract class Util
{

/**
 * A null type accepts any value. Otherwise a value that is not an instance of the type, including
 * null, becomes null.
 */
private static final Object _qualify(Object value, Class type)
{
if (type == null || type.isInstance(value)) return value;
return null;
}

/**
 * The defaults bag is consulted only when the main bag is null or yields nothing acceptable. For
 * example, if the bag maps "w" to "abc" and the defaults map "w" to Integer 5, getInteger returns
 * 5 because the String fails the type check.
 */
private static final Object
_getItem(SimplePropertyBagInterface propertyBag, Object key, SimplePropertyBagInterface propertyDefaults, Class itemClass)
{
Object item = null;
if (propertyBag != null) item = _qualify(propertyBag.get(key), itemClass);
if (item == null && propertyDefaults != null) item = _qualify(propertyDefaults.get(key), itemClass);
return item;
}

public static final Object
getObject(SimplePropertyBagInterface propertyBag, Object key, SimplePropertyBagInterface propertyDefaults, Class itemClass)
{
return _getItem(propertyBag, key, propertyDefaults, itemClass);
}

public static final Object
getObject(SimplePropertyBagInterface propertyBag, Object key, SimplePropertyBagInterface propertyDefaults)
{
// A null type skips the class check, so the first non-null value from either bag is returned as
// is.
return _getItem(propertyBag, key, propertyDefaults, null);
}

public static final Boolean
getBoolean(SimplePropertyBagInterface propertyBag, Object key, SimplePropertyBagInterface propertyDefaults)
{
Class cl = booleanClass;
// The lookup runs only while the cache is null. Unsynchronized concurrent first calls can both
// look it up, but they store the same Class.
if (cl == null) cl = booleanClass = classForName("java.lang.Boolean");
return (Boolean) _getItem(propertyBag, key, propertyDefaults, cl);
}

public static final Color
getColor(SimplePropertyBagInterface propertyBag, Object key, SimplePropertyBagInterface propertyDefaults)
{
Class cl = colorClass;
if (cl == null) cl = colorClass = classForName("java.awt.Color");
return (Color) _getItem(propertyBag, key, propertyDefaults, cl);
}

public static final Double
getDouble(SimplePropertyBagInterface propertyBag, Object key, SimplePropertyBagInterface propertyDefaults)
{
Class cl = doubleClass;
if (cl == null) cl = doubleClass = classForName("java.lang.Double");
return (Double) _getItem(propertyBag, key, propertyDefaults, cl);
}

public static final Integer
getInteger(SimplePropertyBagInterface propertyBag, Object key, SimplePropertyBagInterface propertyDefaults)
{
Class cl = integerClass;
if (cl == null) cl = integerClass = classForName("java.lang.Integer");
return (Integer) _getItem(propertyBag, key, propertyDefaults, cl);
}

public static final String
getString(SimplePropertyBagInterface propertyBag, Object key, SimplePropertyBagInterface propertyDefaults)
{
Class cl = stringClass;
if (cl == null) cl = stringClass = classForName("java.lang.String");
return (String) _getItem(propertyBag, key, propertyDefaults, cl);
}

} /* Util */

////////////////////////////////////////////////////////////////////////

} /* SimplePropertyBag */

////////////////////////////////////////////////////////////////////////
