/*
 * Keeps component style values in a delegating property bag: setters write to that bag's delegate,
 * and getters read the delegate, then its ancestor, then the propertyDefaults bag through
 * SimpleUtil. Subclasses add typed accessors over the same two fields.
 */
package com.ralnoro.graphics.silk.simple;

/** SimpleComponentStyle class.
 *  This class aggregates style fundamentals behind accessor methods.
 */
public class SimpleComponentStyle
implements SimpleComponentStyleInterface
{
/**
 * Consulted last on every read; it stays null here, so reads fall back to it only after a subclass
 * assigns it.
 */
protected SimplePropertyBagInterface propertyDefaults;
protected SimpleDelegatingPropertyBag properties;
public final void setPropertyDelegate(SimplePropertyBagInterface propertyBagDelegate)
{properties.setPropertyDelegate(propertyBagDelegate);}
public final SimplePropertyBagInterface getPropertyDelegate()
{return properties.getPropertyDelegate();}
public final void setPropertyAncestor(SimplePropertyBagInterface propertyBagDelegate)
{properties.setPropertyAncestor(propertyBagDelegate);}
public final SimplePropertyBagInterface getPropertyAncestor()
{return properties.getPropertyAncestor();}
/** Constructor
 */
public SimpleComponentStyle()
{
	// Created before any accessor can run, because every accessor dereferences properties; its
	// delegate and ancestor start as empty bags.
	properties = new SimpleDelegatingPropertyBag();
}

public Object getAttachment()
{
	return SimpleUtil.getObject(properties, SimpleComponentStyleInterface.ATTACHMENT, propertyDefaults);
}

public void setAttachment(Object v)
{
	properties.set(SimpleAxisChartStyleInterface.ATTACHMENT, v);
}

public Object getProperty(Object id)
{
	return SimpleUtil.getObject(properties, id, propertyDefaults);
}

public void setProperty(Object id, Object v)
{
	properties.set(id, v);
}
}
