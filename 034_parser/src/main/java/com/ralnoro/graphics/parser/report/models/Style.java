/*
 * Stores a style's own properties in a PropertyBag and resolves inherited values by following
 * superstyle objects. Lookups walk the chain from this style outward, with a visited list against
 * loops. getEffectiveStyle folds the chain into a new, detached Style by merging from the farthest
 * superstyle inward. Nested styles are kept in a list that re-parents each added style, and
 * getScheme climbs parent links to the owning scheme.
 */
package com.ralnoro.graphics.parser.report.models;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;

/**
 * A named set of style properties (CSS-like keys in camel case, such as fontSize or
 * backgroundColor). A style may name a superstyle whose properties it inherits, and may hold
 * nested styles. Its owning scheme is its parent.
 */
public class Style extends ReportElement
{
	public Style()
	{
	}

	public Style(String name)
	{
		setName(name);
	}

	public String getContext()
	{
		return _context;
	}

	public void setContext(String context)
	{
		_context = context;
	}

	public Style getSuperstyle()
	{
		return _superstyle;
	}

	public void setSuperstyle(Style superstyle)
	{
		// Setting an object also records its name; passing null leaves the old name.
		_superstyle = superstyle;
		if (superstyle != null)
		{
			_superstyleName = superstyle.getName();
		}
	}

	public String getSuperstyleName()
	{
		// A set superstyle object's current name wins over the stored name, so renaming the
		// superstyle shows here.
		if (_superstyle != null)
		{
			return _superstyle.getName();
		}
		return _superstyleName;
	}

	public void setSuperstyleName(String superstyleName)
	{
		_superstyleName = superstyleName;
	}

	/**
	 * The scheme this style belongs to: the nearest Scheme among its ancestors, or null.
	 */
	public Scheme getScheme()
	{
		ReportElement parent = getParent();
		// Climbs past any number of non-scheme ancestors, so a nested style reports the scheme of
		// its outer style.
		while (parent != null && !(parent instanceof Scheme))
		{
			parent = parent.getParent();
		}
		return (Scheme) parent;
	}

	/**
	 * Nested styles; an added style is re-parented to this one.
	 */
	public List getStyleList()
	{
		return _styleList;
	}

	public String getProperty(String key)
	{
		return (String) _properties.get(key);
	}

	public void putProperty(String key, String value)
	{
		// A null value removes the key, so the bag never stores null.
		if (value == null)
		{
			_properties.remove(key);
		}
		else
		{
			_properties.set(key, value);
		}
	}

	public void removeProperty(String key)
	{
		_properties.remove(key);
	}

	public boolean containsProperty(String key)
	{
		return _properties.containsKey(key);
	}

	public boolean isEmpty()
	{
		return _properties.count() == 0;
	}

	/**
	 * The style's own properties (not those of its superstyle); the same bag as getNewPropertyBag.
	 */
	public PropertyBag getPropertyBag()
	{
		return _properties;
	}

	/**
	 * The style's own properties (not those of its superstyle).
	 */
	public PropertyBag getNewPropertyBag()
	{
		return _properties;
	}

	public void setNewPropertyBag(PropertyBag propertyBag)
	{
		// Null is replaced by an empty bag, so the other methods never meet a null bag.
		_properties = (propertyBag == null) ? new PropertyBag() : propertyBag;
	}

	/**
	 * Copies the style's own properties into the given Properties and returns it.
	 */
	public java.util.Properties toProperties(java.util.Properties properties)
	{
		return _properties.toProperties(properties);
	}

	/**
	 * The value of a property, looked up in this style and then up its superstyle chain.
	 */
	public String getEffectiveStylePropertyValue(String key)
	{
		ArrayList seen = new ArrayList();
		// The nearest style holding a non-null value wins; the walk stops when a style repeats,
		// returning null if none held the key.
		for (Style style = this; style != null && !seen.contains(style); style = style.getSuperstyle())
		{
			seen.add(style);
			String value = style.getProperty(key);
			if (value != null)
			{
				return value;
			}
		}
		return null;
	}

	/**
	 * A new style holding every property of this style's superstyle chain, nearer styles winning.
	 */
	public Style getEffectiveStyle()
	{
		Style result = new Style(getName());
		ArrayList chain = new ArrayList();
		for (Style style = this; style != null && !chain.contains(style); style = style.getSuperstyle())
		{
			chain.add(style);
		}
		// Farthest first, so nearer styles overwrite: a superstyle with fontSize 8 and color red
		// under this style with fontSize 10 gives fontSize 10 and color red; the result has no
		// parent and no superstyle.
		for (int i = chain.size() - 1; i >= 0; i--)
		{
			result.merge((Style) chain.get(i));
		}
		return result;
	}

	/**
	 * Puts every own property of the given style into this one, overwriting equal keys.
	 */
	public void merge(Style other)
	{
		if (other == null)
		{
			return;
		}
		// Goes through Properties, so only the keys the bag exports that way are taken; keys of
		// this style that are missing in the other style are kept.
		java.util.Properties props = other.toProperties(new java.util.Properties());
		for (Enumeration keys = props.keys(); keys.hasMoreElements();)
		{
			String key = (String) keys.nextElement();
			putProperty(key, props.getProperty(key));
		}
	}

	public List getChildren()
	{
		List children = super.getChildren();
		appendToList(children, _styleList);
		return children;
	}

	private final class StyleList extends ReportElementList
	{
		public void add(int index, Object element)
		{
			((ReportElement) element).setParent(Style.this);
			// Only the parent link is changed before the base add.
			super.add(index, element);
		}
	}

	private String _context = "";
	private Style _superstyle;
	private String _superstyleName;
	private PropertyBag _properties = new PropertyBag();
	private List _styleList = new StyleList();
}
