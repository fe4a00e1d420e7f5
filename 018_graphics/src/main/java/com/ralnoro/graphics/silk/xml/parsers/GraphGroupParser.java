/*
 * Builds a GraphGroup from an element whose graphs attribute names charts held in the context
 * table. It can also merge the charts' axis ranges on the axis named by equalize.
 */
package com.ralnoro.graphics.silk.xml.parsers;

import com.ralnoro.graphics.silk.interfaces.ElementParserInterface;
import com.ralnoro.graphics.silk.util.GraphGroup;

import java.util.Hashtable;

import org.w3c.dom.Element;

/**
 * Parses GraphGroup from XML.
 */
public class GraphGroupParser implements ElementParserInterface 
	{
	/**
	 * Kept between calls, so a later call without a GraphGroup input adds to the group built
	 * earlier.
	 */
	GraphGroup graphGroup = null;

	public Object getFromXML(Hashtable context, Element el, Object input)
		{
		if(input instanceof GraphGroup)
			graphGroup = (GraphGroup)input;
		
		if(graphGroup == null)
			graphGroup = new GraphGroup();
			
		// A missing attribute yields an empty string, so the group is returned unchanged and
		// equalize is not read.
		String graphs = el.getAttribute("graphs");
		if(graphs == null || graphs.length() == 0)
			return graphGroup;
			
		// Names not found in the context are skipped.
		String[] list = ParserUtils.parseStringArray(graphs, ",");
		for(int i = 0; i < list.length; i++)
			{
			Object chart = context.get(list[i]);
			if(chart != null)
				graphGroup.addChart(chart);
			}
		
		String equalize = el.getAttribute("equalize");
		if(equalize != null && equalize.length() > 0)
			{
			// Matching ignores case. Horizontal or X gives 1, Vertical or Y gives 2, Z gives 3 and
			// All gives -1; any other value merges nothing.
			if(equalize.equalsIgnoreCase("Horizontal") || equalize.equalsIgnoreCase("X"))
				graphGroup.mergeRanges(1);
			else if(equalize.equalsIgnoreCase("Vertical") || equalize.equalsIgnoreCase("Y"))
				graphGroup.mergeRanges(2);
			else if(equalize.equalsIgnoreCase("Z"))
				graphGroup.mergeRanges(3);
			else if(equalize.equalsIgnoreCase("All"))
				graphGroup.mergeRanges(-1);
			}
				
		return graphGroup;
		}

	public Element putToXML(Hashtable context, Object input)
		{
		return null;
		}

	public Object getObject()
		{
		return graphGroup;
		}	
	}
