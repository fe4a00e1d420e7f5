package com.ralnoro.graphics.silk.xml.parsers;

import com.ralnoro.graphics.silk.interfaces.PropertyInterface;

import java.util.Hashtable;

import org.w3c.dom.Element;

/**
 * Parses horizontal histograms, subclassing HistogramParser.
 * Specifies the path to a histogram configuration file to read
 * the Statgraph elements.
 */
public class HHistogramParser extends HistogramParser 
 	{
	public HHistogramParser() 
		{
		this(null);
		}
	
	public HHistogramParser(PropertyInterface h) 
		{
		// Setup the histogram Info...
		String configFile = "com/ralnoro/graphics/silk/xml/parsers/config/hhistogram.config";
		// The implicit superclass constructor runs first, so this histogram reader is the one used
		// for parsing and writing.
		histogramInfo = new SILKElementInfoReader(configFile);
		histogramInfo.setInstance(h);
		}

	/**
	 * Always writes a horizontal orientation.
	 */
	protected Element getStatgraphXML(Hashtable context, Object object)
		{
		// setAttribute overwrites any orient already on the element, so horizontal always wins.
		Element rc = super.getStatgraphXML(context, object);
		rc.setAttribute("orient", "HORIZONTAL");
		return rc;
		}
 
 	}
