/*
 * Reads a Style from the element, turns on its fallback, and adds it to the global style
 * collection, where StatGraphParser later looks styles up by name; writing returns the Style's own
 * element.
 */
package com.ralnoro.graphics.silk.xml.parsers;

import com.ralnoro.graphics.silk.interfaces.ElementParserInterface;
import com.ralnoro.graphics.silk.interfaces.GraphPropertyInterface;
import com.ralnoro.graphics.silk.util.SILKGlobal;
import com.ralnoro.graphics.styles.Style;
import com.ralnoro.graphics.styles.StyleCollection;

import java.util.Hashtable;

import org.w3c.dom.Element;

public class StyleParser implements ElementParserInterface
{
	public Object getFromXML(Hashtable context, Element element, Object instance)
	{
		Style s = Style.getStyle(element);
		// An element that yields no Style is not registered.
		if (s == null)
			return null;
		s.setFallbackEnabled(true);
		StyleCollection sc = (StyleCollection) SILKGlobal.getInstance().getPropertyValue(GraphPropertyInterface.GRAPH_STYLE_COLLECTION);
		sc.addStyle(s);
		return s;
	}

	public Element putToXML(Hashtable context, Object instance)
	{
		// Any other instance type writes nothing.
		if (instance instanceof Style)
			return ((Style) instance).toElement();
		return null;
	}

	public Object getObject()
	{
		return null;
	}
}
