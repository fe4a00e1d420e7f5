/*
 * Turns one shape into an HTML "Area" element for an image map, with shape, link, alt/title text
 * and a comma-joined coordinate list; with no coordinates it returns null.
 */
package com.ralnoro.graphics.silk.util;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

class ImageMapArea
{
	public static final int TYPE_RECT = 0;
	public static final int TYPE_CIRCLE = 1;
	public static final int TYPE_POLY = 2;
	public int			type = TYPE_POLY;
	int[]				coords = null;
	String				href = null;
	String				alt = null;

	public Element toHTML(Document doc)
	{
		if(coords == null)
			return null;
		
		Element rc = doc.createElement("Area");
		// Any type other than rectangle or circle, including unknown values, is written as "poly".
		switch(type)
		{
			case TYPE_RECT:
				rc.setAttribute("shape", "rect");
				break;
			case TYPE_CIRCLE:
				rc.setAttribute("shape", "circle");
				break;
			default:
				rc.setAttribute("shape", "poly");
				break;
		};
		
		if(href != null)
			rc.setAttribute("href", href);
		if(alt != null)
			rc.setAttribute("alt", alt);
		if(alt != null)
			rc.setAttribute("title", alt);
		// Coordinates are joined with commas and no trailing comma, so {10, 20, 30} becomes
		// "10,20,30".
		String c = "";
		for(int i=0; i<coords.length; i++)
		{
			c += coords[i];
			if(i < coords.length-1)
				c+= ",";
		};
		
		rc.setAttribute("coords", c);
		
		return rc;
	}
};
