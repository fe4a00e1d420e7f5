/*
 * Holds a scheme's styles by name in insertion order and resolves style inheritance across
 * superschemes. getStyle hands out the scheme's own styles and sets their parent on first read.
 * getEffectiveStyle collects the chain of superscheme objects and merges matching styles from the
 * farthest scheme to the nearest. A plain counter records how many users hold the scheme.
 */
package com.ralnoro.graphics.parser.report.models;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * A style scheme: styles by name, optionally based on a superscheme whose styles it inherits.
 * View elements that use a scheme hold a reference on it (addRef/release); a scheme still in use
 * is not removed from the report's list.
 */
public class Scheme extends ReportElement
{
	/** Set to false for a scheme that a SASProcessSection generated and that must not be saved. */
	public boolean serializeForSASProcessSection = true;

	public Scheme()
	{
	}

	public Scheme(String name)
	{
		setName(name);
	}

	public String getLabel()
	{
		return _label;
	}

	public void setLabel(String label)
	{
		_label = label;
	}

	public boolean isInheritRestOfStyles()
	{
		return _inheritRestOfStyles;
	}

	public void setInheritRestOfStyles(boolean inheritRestOfStyles)
	{
		_inheritRestOfStyles = inheritRestOfStyles;
	}

	public Scheme getSuperscheme()
	{
		return _superscheme;
	}

	public void setSuperscheme(Scheme superscheme)
	{
		// Setting an object also records its name; passing null leaves the old name in place, so
		// ReportUtils.resolveStyleReference can still follow it by name.
		_superscheme = superscheme;
		if (superscheme != null)
		{
			_superschemeName = superscheme.getName();
		}
	}

	public String getSuperschemeName()
	{
		return _superschemeName;
	}

	public void setSuperschemeName(String superschemeName)
	{
		_superschemeName = superschemeName;
	}

	public Include getIncludeReference()
	{
		return _includeReference;
	}

	public void setIncludeReference(Include includeReference)
	{
		_includeReference = includeReference;
	}

	/**
	 * The styles of this scheme by name, in the order they were put. A style put here gets this
	 * scheme as its parent when it is read through getStyle.
	 */
	public Map getStyles()
	{
		return _styles;
	}

	/**
	 * The style of this scheme with the given name, or null; the superscheme is not searched.
	 */
	public Style getStyle(String name)
	{
		Style style = (Style) _styles.get(name);
		// Styles put straight into the map have no parent until they are read here; a parent
		// already set is kept.
		if (style != null && style.getParent() == null)
		{
			style.setParent(this);
		}
		return style;
	}

	public List getStyleNames()
	{
		// Returns a copy of the keys, so changing the returned list does not touch the scheme.
		return new ArrayList(_styles.keySet());
	}

	/**
	 * The named style with everything it inherits: the same name in the superscheme chain (when
	 * this scheme does not have it, or inherits the rest of its styles) and each style's
	 * superstyle. Returns null when no scheme in the chain has the name.
	 */
	public Style getEffectiveStyle(String name)
	{
		ArrayList chain = new ArrayList();
		// Only superscheme objects are followed, not stored names, and the contains check stops a
		// looping chain; the walk ends at the first scheme that defines the style and does not
		// inherit the rest.
		for (Scheme scheme = this; scheme != null && !chain.contains(scheme); scheme = scheme.getSuperscheme())
		{
			chain.add(scheme);
			if (!scheme.isInheritRestOfStyles() && scheme.getStyle(name) != null)
			{
				break;
			}
		}
		Style result = null;
		// Farthest scheme first, so nearer ones overwrite: if this inheriting scheme has x with
		// fontSize 10 and its superscheme has x with fontSize 8 and color red, the result has
		// fontSize 10 and color red.
		for (int i = chain.size() - 1; i >= 0; i--)
		{
			Style style = ((Scheme) chain.get(i)).getStyle(name);
			if (style != null)
			{
				if (result == null)
				{
					result = new Style(name);
				}
				result.merge(style.getEffectiveStyle());
			}
		}
		return result;
	}

	public int getRefCount()
	{
		return _refCount;
	}

	public void addRef()
	{
		_refCount++;
	}

	public void release()
	{
		// The count never drops below zero, so an extra release is ignored.
		if (_refCount > 0)
		{
			_refCount--;
		}
	}

	public List getChildren()
	{
		List children = super.getChildren();
		// Styles follow the base children, in map order.
		for (Iterator it = _styles.values().iterator(); it.hasNext();)
		{
			appendToList(children, (ReportElement) it.next());
		}
		return children;
	}

	private String _label = "";
	private boolean _inheritRestOfStyles = false;
	private Scheme _superscheme;
	private String _superschemeName;
	private Include _includeReference;
	private Map _styles = new LinkedHashMap();
	private int _refCount;
}
