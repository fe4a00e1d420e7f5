package com.ralnoro.graphics.silk.xml.parsers;

import com.ralnoro.graphics.silk.interfaces.PropertyInterface;

import java.util.Hashtable;

import org.w3c.dom.Element;

/**
 * Class for parsing a Horizontal BoxPlot from XML.
 */
public class HBoxPlotParser extends BoxPlotParser {
	public HBoxPlotParser() {
		this(null);
	}
	
	public HBoxPlotParser(PropertyInterface h) {
		// Setup the box Info...
		String configFile = "com/ralnoro/graphics/silk/xml/parsers/config/HBoxPlot.config";
		// The implicit superclass constructor runs first, so this reader replaces whatever it
		// left.
		boxInfo = new SILKElementInfoReader(configFile);
		boxInfo.setInstance(h);
	}

	/**
	 * Always writes a horizontal orientation.
	 */
	protected Element getStatgraphXML(Hashtable context, Object object) {
		// setAttribute replaces any orient the superclass wrote, so the output is always
		// horizontal.
		Element rc = super.getStatgraphXML(context, object);
		rc.setAttribute("orient", "HORIZONTAL");
		return rc;
	}
}
