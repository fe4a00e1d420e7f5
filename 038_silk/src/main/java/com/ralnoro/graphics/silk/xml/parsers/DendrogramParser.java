/*
 * Maps a DendrogramComponent to and from its XML element. Most attributes are left to a
 * SILKElementInfoReader driven by the dendrogram.config resource and bound to the current
 * component. Both directions handle orientation by hand through the component's chart, reading and
 * writing orient="Vertical" as orientation value 1.
 */
package com.ralnoro.graphics.silk.xml.parsers;

import com.ralnoro.graphics.silk.DendrogramComponent;

import java.util.Hashtable;

import org.w3c.dom.Element;

public class DendrogramParser extends ChartParser {

	private DendrogramComponent dendrogram = null;
	private SILKElementInfoReader dendrogramInfo = null;

	public DendrogramParser() {
		this(new DendrogramComponent());
	}

	/**
	 * The info reader is bound to the instance here, and setObject rebuilds it the same way for
	 * each new component.
	 */
	public DendrogramParser(DendrogramComponent instance) {
		this.dendrogram = instance;
		String configFile = "com/ralnoro/graphics/silk/xml/parsers/config/dendrogram.config";
		dendrogramInfo = new SILKElementInfoReader(configFile);
		dendrogramInfo.setInstance(this.dendrogram);
	}
	
	protected void loadFromStatgraph(Hashtable context, Element element) {
		ParserUtils.parseElement(context, element, dendrogramInfo);
		//The above call handles most of the initialization work 
		
		//The call to get the orientation depends on the fact that getChart() is non-null
		String orient = element.getAttribute("orient");
		// Vertical is matched ignoring case; with no chart, or with any other value, the
		// orientation is left alone.
		if (orient.length() > 0 && orient.equalsIgnoreCase("Vertical") && dendrogram.getChart() != null) {
			dendrogram.getChart().setOrientation(1);
		} 
	}

	protected void loadFromODS(Hashtable context, Element element) {
	}

	protected Element getODSXML(Hashtable context, Object object) {
		return null;
	}

	protected Element getStatgraphXML(Hashtable context, Object object) {
		// Falls back to this parser's own component when object is not a DendrogramComponent.
		DendrogramComponent d = this.dendrogram;
		
		if (object instanceof DendrogramComponent) {
			d = (DendrogramComponent)object;
		}
		Element e = ParserUtils.toXML("Dendrogram", context, d, dendrogramInfo);
				
		if (d.getChart() != null) {
			int type = d.getChart().getOrientation();
			if (type == 1) {
				e.setAttribute("orient","Vertical");
			}
		}
		
		return e;
		
	}

	public Object getObject() {
		return this.dendrogram;
	}

	public boolean setObject(Object instance) {
		if (instance != null && instance instanceof DendrogramComponent) {
			this.dendrogram = (DendrogramComponent)instance;
			String configFile = "com/ralnoro/graphics/silk/xml/parsers/config/dendrogram.config";
			this.dendrogramInfo = new SILKElementInfoReader(configFile);
			this.dendrogramInfo.setInstance(this.dendrogram);
			return true;
		} else {
			return false;
		}
	}


}
