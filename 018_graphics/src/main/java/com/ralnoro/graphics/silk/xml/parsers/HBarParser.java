package com.ralnoro.graphics.silk.xml.parsers;

import com.ralnoro.graphics.silk.interfaces.PropertyInterface;

import java.util.Hashtable;

import org.w3c.dom.Element;

/**
 * Class for parsing a Horizontal Bar chart from XML.
 */
public class HBarParser extends BarParser {
	public HBarParser() {
		this(null);
	}
	
	public HBarParser(PropertyInterface hBar) {
		// Setup the bar Info...
		String configFile = "com/ralnoro/graphics/silk/xml/parsers/config/hBar.config";
		// The implicit superclass constructor runs first, so this reader is what takes effect.
		barInfo = new SILKElementInfoReader(configFile);
		barInfo.setInstance(hBar);
	}

	/**
	 * Always writes a horizontal orientation.
	 */
	protected Element getStatgraphXML(Hashtable context, Object object) {
		Element rc = super.getStatgraphXML(context, object);
		// setAttribute replaces any orient value the superclass already set.
		rc.setAttribute("orient", "HORIZONTAL");
		return rc;
	}
}
