/*
 * Layers two property bags: reads try the delegate first and fall back to the ancestor only when
 * the delegate returns null, while writes, removals and clears go to the delegate alone. After
 * construction neither reference is null, because each setter replaces a null argument with a
 * fresh empty bag from _newPropertyBag. Key and item enumerations combine both bags into one
 * enumeration with duplicates dropped.
 */
package com.ralnoro.graphics.util.cell;

import java.util.Enumeration;
import java.util.Hashtable;

////////////////////////////////////////////////////////////////////////

public
class SimpleDelegatingPropertyBag
implements SimplePropertyBagInterface
{

////////////////////////////////////////////////////////////////////////

SimplePropertyBagInterface delegate;
SimplePropertyBagInterface ancestor;

////////////////////////////////////////////////////////////////////////

public
SimpleDelegatingPropertyBag() { this(null, null); }

public
SimpleDelegatingPropertyBag(SimplePropertyBagInterface delegate, SimplePropertyBagInterface ancestor)
{
setPropertyDelegate(delegate);
setPropertyAncestor(ancestor);
}

protected static
SimplePropertyBagInterface _newPropertyBag() { return new SimplePropertyBag(); }

////////////////////////////////////////////////////////////////////////

public final
void setPropertyDelegate(SimplePropertyBagInterface delegate)
{
this.delegate = delegate;
// A null delegate becomes a new empty bag, so get, set and the other methods can call it without a
// null check.
if (delegate == null) this.delegate = _newPropertyBag();
}

public final
SimplePropertyBagInterface getPropertyDelegate() { return delegate; }

public final
void setPropertyAncestor(SimplePropertyBagInterface ancestor)
{
this.ancestor = ancestor;
// Same rule as the delegate: a null ancestor becomes an empty bag, which makes the fallback in get
// simply return null.
if (ancestor == null) this.ancestor = _newPropertyBag();
}

public final
SimplePropertyBagInterface getPropertyAncestor() { return ancestor; }

////////////////////////////////////////////////////////////////////////

public
Object get(Object key)
{
Object value = delegate.get(key);
// A null from the delegate means "absent", so the ancestor answers. For example, delegate {a:1}
// and ancestor {a:2, b:3} give get(a)=1 and get(b)=3.
return (value == null)? ancestor.get(key): value;
}

public
void set(Object key, Object value)
{
delegate.set(key, value);
}

public
void remove(Object key)
{
delegate.remove(key);
}

public
void removeAll()
{
delegate.removeAll();
}

////////////////////////////////////////////////////////////////////////

public
Enumeration getKeys()
{
Enumeration delegateKeys = delegate.getKeys();
Enumeration ancestorKeys = ancestor.getKeys();
return _newMergedEnumeration(delegateKeys, ancestorKeys);
}

public
Enumeration getItems()
{
Enumeration delegateItems = delegate.getItems();
Enumeration ancestorItems = ancestor.getItems();
return _newMergedEnumeration(delegateItems, ancestorItems);
}

private static
Enumeration _newMergedEnumeration(Enumeration list1, Enumeration list2)
{
// A null enumeration from either bag returns the other one unchanged. Only when both exist are
// they merged.
if (list2 == null) return list1;
else if (list1 == null) return list2;
// Each element is stored as its own key, so equal elements from the two sources appear once. The
// result follows hashtable order, not source order.
Hashtable hashtable = new Hashtable();
while (list1.hasMoreElements()) {
Object item = list1.nextElement();
hashtable.put(item, item);
}
while (list2.hasMoreElements()) {
Object item = list2.nextElement();
hashtable.put(item, item);
}
return hashtable.keys();
}

////////////////////////////////////////////////////////////////////////

}

////////////////////////////////////////////////////////////////////////
