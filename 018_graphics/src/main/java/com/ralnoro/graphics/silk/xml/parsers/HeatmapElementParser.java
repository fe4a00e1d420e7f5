/*
 * A heatmap-parameter parser that reads its own config file and uses the tag Heatmap for reading
 * and writing.
 */
package com.ralnoro.graphics.silk.xml.parsers;

import com.ralnoro.graphics.silk.interfaces.PropertyInterface;

public class HeatmapElementParser extends HeatmapParmElementParser 
	{
	public HeatmapElementParser() 
		{
		this(null);
		}
		
	/**
	 * The implicit super() call first builds a reader for the parameter config; the reader made
	 * here then replaces it.
	 */
	public HeatmapElementParser(PropertyInterface sc) 
		{
		// Setup the Info...
		String configFile = "com/ralnoro/graphics/silk/xml/parsers/config/heatmapElement.config";
		heatmapInfo = new SILKElementInfoReader(configFile);
		heatmapInfo.setInstance(sc);
		}

	public String getTagName()
		{
		return "Heatmap";
		}
	}
