/*
 * Builds a SelectionFilter from ids resolved through the context table. The chart attribute names
 * the source component, and each Target child names a component whose filter becomes a target. A
 * component's filter is taken by filterId when that attribute is given and matches, else its
 * default filter.
 */
package com.ralnoro.graphics.silk.xml.parsers;

import com.ralnoro.graphics.silk.interfaces.BaseComponentInterface;
import com.ralnoro.graphics.silk.interfaces.DataFilterReadInterface;
import com.ralnoro.graphics.silk.interfaces.ElementParserInterface;
import com.ralnoro.graphics.silk.util.SelectionFilter;

import java.util.Hashtable;

import org.w3c.dom.Element;

public class SelectionFilterParser implements ElementParserInterface
{
	public Object getFromXML(Hashtable context, Element element, Object instance)
	{
		String chart = element.getAttribute("chart");
		String filterId = null;
		// filterId stays null when the attribute is absent, so the default filter is used instead
		// of a lookup by an empty id.
		if (element.hasAttribute("filterId"))
			filterId = element.getAttribute("filterId");

		// find parent filter
		Object cht = context.get(chart);
		DataFilterReadInterface dfri = null;
		if (cht instanceof BaseComponentInterface)
		{
			// parent filter id set so try and get this filter first.
			if (filterId != null)
			{
				dfri = ((BaseComponentInterface) cht).getFilter(filterId);
			}
			if (dfri == null)
			{
				// try and get default filter
				dfri = ((BaseComponentInterface) cht).getFilter();
			}
		}

		// if valid filter, then create selection filter.
		SelectionFilter sf = null;
		if (dfri != null)
		{
			// Action codes are Graphed 2, Cropped 3, Where 0 and Selection 1, compared ignoring
			// case; a missing or unrecognised action keeps 2, so action="cropped" gives 3.
			int action = 2;
			String act = element.getAttribute("action");
			if (act.equalsIgnoreCase("Graphed"))
				action = 2;
			else if (act.equalsIgnoreCase("Cropped"))
				action = 3;
			else if (act.equalsIgnoreCase("Where"))
				action = 0;
			else if (act.equalsIgnoreCase("Selection"))
				action = 1;

			sf = new SelectionFilter(dfri, action);
		}
		// parse chart targets
		Element chartElement = null;
		int index = 1;
		// index counts 1, 2, 3 and so on until no further Target child is found.
		while ((chartElement = ParserUtils.getChildWithTagName("Target", element, index++)) != null)
		{
			Object obj = context.get(chartElement.getAttribute("id"));
			if (!(obj instanceof BaseComponentInterface))
				continue;
			dfri = null;
			if (chartElement.hasAttribute("filterId"))
				dfri = ((BaseComponentInterface) obj).getFilter(chartElement.getAttribute("filterId"));
			if (dfri == null)
				dfri = ((BaseComponentInterface) obj).getFilter();
			// Targets are dropped when the source chart yielded no filter, since sf is then null.
			if (dfri != null && sf != null)
				sf.addTarget(dfri);
		}
		return null;
	}

	public Object getObject()
	{
		return null;
	}

	public Element putToXML(Hashtable context, Object instance)
	{
		return null;
	}
}
