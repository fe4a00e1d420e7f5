/*
 * Model whose properties live in a SimpleDelegatingPropertyBag. getProperty reads that bag,
 * delegate first and then ancestor, and only then the separate propertyDefaults bag, while
 * setProperty writes to the delegate. The delegate and ancestor can be swapped at any time through
 * the forwarding setters.
 */
package com.ralnoro.graphics.util.cell;

////////////////////////////////////////////////////////////////////////

public
class SimpleModel
implements SimpleModelInterface
{

////////////////////////////////////////////////////////////////////////

protected transient SimplePropertyBagInterface propertyDefaults;
/**
 * Both bags in this layered property set are always non-null, because SimpleDelegatingPropertyBag
 * replaces null arguments with empty bags.
 */
protected transient SimpleDelegatingPropertyBag properties;

////////////////////////////////////////////////////////////////////////

public
SimpleModel() { this(null, null); }

public
SimpleModel(SimplePropertyBagInterface propertyBag) { this(propertyBag, null); }

public
SimpleModel(SimplePropertyBagInterface propertyBag, SimplePropertyBagInterface defaultsPropertyBag)
{
// Either argument may be null. The delegating bag then builds an empty SimplePropertyBag for that
// role.
this.properties = new SimpleDelegatingPropertyBag(propertyBag, defaultsPropertyBag);
}

////////////////////////////////////////////////////////////////////////

public final
void setPropertyDelegate(SimplePropertyBagInterface propertyBag) { properties.setPropertyDelegate(propertyBag); }

public final
SimplePropertyBagInterface getPropertyDelegate() { return properties.getPropertyDelegate(); }

public final
void setPropertyAncestor(SimplePropertyBagInterface propertyBag) { properties.setPropertyAncestor(propertyBag); }

public final
SimplePropertyBagInterface getPropertyAncestor() { return properties.getPropertyAncestor(); }

////////////////////////////////////////////////////////////////////////

public
Object getProperty(Object key) { return SimplePropertyBag.Util.getObject(properties, key, propertyDefaults); }

public
void setProperty(Object key, Object value)
{
// Only the delegate changes. A value of the same key in the ancestor or in propertyDefaults stays
// in place and shows through again once the delegate drops the key.
properties.set(key, value);
}

////////////////////////////////////////////////////////////////////////

}

////////////////////////////////////////////////////////////////////////
