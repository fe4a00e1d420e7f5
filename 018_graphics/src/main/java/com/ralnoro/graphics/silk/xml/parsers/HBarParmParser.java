/*
 * Reads and writes a horizontal bar-parameter element by reusing the bar-parameter parser with its
 * own config file. It always marks the written element as horizontal.
 */
package com.ralnoro.graphics.silk.xml.parsers;

import com.ralnoro.graphics.silk.interfaces.PropertyInterface;

import java.util.Hashtable;

import org.w3c.dom.Element;

/**
 * Class for parsing a Horizontal BarParm from XML.
 */
public class HBarParmParser extends BarParmParser 
	{
	public HBarParmParser() 
		{
		this(null);
		}
		
	/**
	 * Replaces the inherited barInfo with a reader for the horizontal config, holding hBar as its
	 * target.
	 */
	public HBarParmParser(PropertyInterface hBar) 
		{
		// Setup the bar Info...
		String configFile = "com/ralnoro/graphics/silk/xml/parsers/config/hBarParm.config";
		barInfo = new SILKElementInfoReader(configFile);
		barInfo.setInstance(hBar);
		}

	protected Element getStatgraphXML(Hashtable context, Object object)
		{
		// The orientation is set after the parent builds the element, so it overrides any orient
		// value already written.
		Element rc = super.getStatgraphXML(context, object);
		rc.setAttribute("orient", "HORIZONTAL");
		return rc;
		}
	}
