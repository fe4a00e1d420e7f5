/*
 * Reads and writes the Histogram element through a SILKElementInfoReader whose config resource can
 * change per element. Before the inherited load runs, an orient attribute picks either the
 * horizontal or the vertical config. Writing adds a boundary attribute on top of the config-driven
 * output.
 */
package com.ralnoro.graphics.silk.xml.parsers;

import com.ralnoro.graphics.silk.base.HistElement;
import com.ralnoro.graphics.silk.interfaces.HistogramPropertyInterface;
import com.ralnoro.graphics.silk.interfaces.PropertyInterface;

import java.util.Hashtable;

import org.w3c.dom.Element;

/**
 * This class does simple parsing of the xml for the Histogram element.
 * 
 */
public class HistogramParser extends ChartParser {

	SILKElementInfoReader histogramInfo = null;

	public HistogramParser() {
		this(null);
	}

	public HistogramParser(Object instance) {
		String configFile = "com/ralnoro/graphics/silk/xml/parsers/config/histogram.config";
		histogramInfo = new SILKElementInfoReader(configFile);
		histogramInfo.setInstance(instance);
	}

	@SuppressWarnings("unchecked")
	public Object getFromXML(Hashtable context, Element element, Object instance) {
		// The replacement reader is never given setInstance, so a target set earlier through
		// setObject is not passed on to it. With no orient attribute, the current reader is kept,
		// whichever config it was built from.
		if ((element != null) && element.hasAttribute("orient")) {
			String orient = element.getAttribute("orient");
			// The match ignores case, so "horizontal" also selects the horizontal config. Any
			// other value, empty included, selects the vertical one.
			if ("HORIZONTAL".equalsIgnoreCase(orient)) {
				histogramInfo = new SILKElementInfoReader(
						"com/ralnoro/graphics/silk/xml/parsers/config/hhistogram.config");
			} else {
				histogramInfo = new SILKElementInfoReader(
						"com/ralnoro/graphics/silk/xml/parsers/config/histogram.config");
			}
		}
		// The load proceeds with the reader chosen above.
		return super.getFromXML(context, element, instance);
	}

	protected void loadFromStatgraph(Hashtable context, Element element) {
		ParserUtils.parseElement(context, element, histogramInfo);
	}

	protected void loadFromODS(Hashtable context, Element element) {

	}

	protected Element getODSXML(Hashtable context, Object object) {
		return null;
	}

	protected Element getStatgraphXML(Hashtable context, Object object) {
		Element elem = ParserUtils.toXML("Histogram", context, object,
				histogramInfo);

		if (object instanceof HistElement) {
			HistElement he = (HistElement) object;
			// 832: boundary
			if (he.hasUserSetValue(HistogramPropertyInterface.BOUNDARY)) {
				String rc = null;
				int b = he.getBoundary();
				// Code 0 is written as "Upper" and 1 as "Lower"; any other code writes no boundary
				// attribute.
				switch (b) {
				case 0:
					rc = "Upper";
					break;
				case 1:
					rc = "Lower";
					break;
				}
				if (rc != null)
					elem.setAttribute("boundary", rc);
			}
		}
		return elem;
	}

	public Object getObject() {
		return histogramInfo.getXmlTarget();
	}

	public boolean setObject(Object instance) {
		// Refuses null and non-PropertyInterface objects and keeps the current reader target.
		if (instance == null || !(instance instanceof PropertyInterface)) {
			return false;
		}
		histogramInfo.setInstance(instance);
		return true;
	}
}
