/*
 * Builds a discrete legend object from an XML element by gathering the legend entries of every
 * named graph it can find in the context table. Each Value under GraphNames is looked up by name
 * in the context, and each graph found adds its entries to one shared list. The first graph found
 * also decides which data variable and format the legend label uses. Title, border and layout
 * attributes are applied after that, and the collected entries are handed to the legend last.
 */
package com.ralnoro.graphics.silk.xml.parsers;

import com.ralnoro.graphics.silk.base.BaseElement;
import com.ralnoro.graphics.silk.interfaces.GraphPropertyInterface;
import com.ralnoro.graphics.silk.interfaces.LegendEntryInterface;
import com.ralnoro.graphics.silk.interfaces.LegendPropertyInterface;
import com.ralnoro.graphics.silk.interfaces.PropertyInterface;
import com.ralnoro.graphics.silk.interfaces.TextPropertyInterface;
import com.ralnoro.graphics.silk.interfaces.TextStyleInterface;
import com.ralnoro.graphics.silk.util.Extract;
import com.ralnoro.graphics.silk.util.LegendEntry;
import com.ralnoro.graphics.silk.util.LegendObjectJ2D;
import com.ralnoro.graphics.silk.util.Roles;
import com.ralnoro.graphics.silk.util.SILKNumber;
import com.ralnoro.text.SASFormat;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import org.w3c.dom.Element;

/**
 * Parses DiscreteLegend from XML and compiles list of labels from
 * the GraphNames in the plot.  Uses graph names to look up charts
 * in the context.
 */
public class DiscreteLegendParser 
	{
	/**
	 * Returns null when either argument is null, and otherwise always returns a visible legend.
	 * Titles, borders, layout and entries are only set when a GraphNames child exists.
	 */
	public static LegendObjectJ2D parseDiscreteLegend(Element el, Hashtable context) 
		{
		if(el == null || context == null)
			return null;
			
		Roles roles = Roles.getInstance(null);
		LegendObjectJ2D rc = new LegendObjectJ2D();
		rc.setVisible(true);
		
		Element graphNames = ParserUtils.getChildWithTagName("GraphNames", el);
		if(graphNames != null)
			{
			Element value = null;
			// Child lookups are 1-based, and the index is advanced inside the loop test, so a
			// Value with no text is skipped without stalling the loop.
			int index = 1;
					
			Vector v = new Vector();
			int count = 0;
			while( (value = ParserUtils.getChildWithTagName("Value", graphNames, index++)) != null)
				{
				String graphName = ParserUtils.getElementText(value);
				if(graphName == null)
					continue;
				
				// Names that are not in the context, or that map to something other than a
				// PropertyInterface, are skipped and do not count.
				Object graph = context.get(graphName);
				if(graph instanceof PropertyInterface)
					{
					// Only the graph counted as 1 sets the legend data, and only when getEntries
					// returned entries for it.
					count++;
					Enumeration e = getEntries((PropertyInterface)graph, roles);
					if(e != null)
						{
						while(e.hasMoreElements())
							{
							Object o = e.nextElement();
							if(o instanceof LegendEntryInterface)
								v.addElement(o);
							}
						
						// Choose first variable found in first graph.
						if(count == 1 && graph instanceof BaseElement)
							{
							// A filter and a LEGEND_VARIABLE are both needed to bind data, and the
							// label then takes the filter's SASFormat for that variable; if either
							// is missing, the data is cleared.
							BaseElement be = (BaseElement)graph;
							Object variable = be.getPropertyValue(LegendPropertyInterface.LEGEND_VARIABLE);
							if(variable != null && be.getFilter() != null)
								{
								rc.setData(be.getFilter(), variable.toString());
								rc.getLabel().setFormat(be.getFilter().getFormat(variable, SASFormat.class));
								}
							else
								{
								rc.setData(null, null);
								}
							}
						else if(count == 1)
							{
							// A first graph that is not a BaseElement cannot supply a variable, so
							// the data is cleared.
							rc.setData(null, null);
							}
						}
					}
				}
				
			if(el.hasAttribute("title"))
				{
				rc.setTitle(el.getAttribute("title"));
				rc.getTitle().setVisible(true);
				}
				
			if(el.hasAttribute("border"))
				rc.setBorder(new Boolean(ParserUtils.getBooleanValue(el.getAttribute("border"))));
				
			// When both attributes are present, across wins and down is ignored.
			if(el.hasAttribute("across"))
				rc.setAcross(ParserUtils.getIntValue(el.getAttribute("across")));
			else if(el.hasAttribute("down"))
				rc.setDown(ParserUtils.getIntValue(el.getAttribute("down")));
					
			// The style is applied only when the title object also implements PropertyInterface;
			// setting the style element is followed by applyPropertyChanges.
			if(el.hasAttribute("titleAttrs"))
				{
				TextStyleInterface text = rc.getTitle();
				if(text instanceof PropertyInterface)
					{
					((PropertyInterface)text).setPropertyValue(TextPropertyInterface.TEXT_PROPERTY_STYLE_ELEMENT, el.getAttribute("titleAttrs"));
					((PropertyInterface)text).applyPropertyChanges();		
					}
				}
				
			// The entries keep the order in which the graphs were named and then the order each
			// graph listed them in.
			LegendEntryInterface[] entries = new LegendEntryInterface[v.size()];
			v.copyInto(entries);
			
			rc.setValues(entries, false);
			}

		return rc;
		}
		
	/**
	 * First sets the graph's current legend to the group role, then reads LEGEND_ENTRIES. If that
	 * is null, it falls back to the chart overlay entry, but only if that is a LegendEntry;
	 * otherwise it returns null.
	 */
	private static Enumeration getEntries(PropertyInterface graph, Roles roles)
		{
		// Dig into the graph looking for discreteLegend entries, falling back to the overlay entry.
		SILKNumber group = roles.getRoleObject("ROLE_GROUP");
		graph.setPropertyValue(GraphPropertyInterface.GRAPH_CURRENT_LEGEND, group);
		Object entries = graph.getPropertyValue(LegendPropertyInterface.LEGEND_ENTRIES);
		if(entries == null)
			{
			Object overlayEntry = graph.getPropertyValue(LegendPropertyInterface.LEGEND_CHART_OVERLAY_ENTRY);
			if(overlayEntry instanceof LegendEntry)
				return Extract.elements(overlayEntry);
			}
		else
			return Extract.elements(entries);
		
		return null;
		}
	}
