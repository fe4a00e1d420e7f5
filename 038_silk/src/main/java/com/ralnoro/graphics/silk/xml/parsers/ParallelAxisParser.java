package com.ralnoro.graphics.silk.xml.parsers;

import com.ralnoro.graphics.silk.ParallelAxisPlot;
import com.ralnoro.graphics.silk.interfaces.AxisInterface;

import java.util.Hashtable;

import org.w3c.dom.Element;

/**
 * Plain attributes are mapped through parallelaxis.config. Orientation, skipMiss and the shared
 * axis are handled here.
 */
public class ParallelAxisParser extends ChartParser {

	private SILKElementInfoReader paxInfo = null;

	public ParallelAxisParser() {
		this(null);
	}
	
	public ParallelAxisParser(ParallelAxisPlot instance) {
		// element info is read from the config file
		String configFile = "com/ralnoro/graphics/silk/xml/parsers/config/parallelaxis.config";
		paxInfo = new SILKElementInfoReader(configFile);
		paxInfo.setInstance(instance);
	}
	
	
	/** 
	 * Parses the statgraph xml and loads it into the parallel axis plot.
	 * 
	 * @param context parsing context
	 * @param element element read from xml 
	 */
	protected void loadFromStatgraph(Hashtable context, Element element) {
		
		ParserUtils.parseElement(context, element, paxInfo);
		
		// The config target must be a ParallelAxisPlot, or this cast throws.
		ParallelAxisPlot pax = (ParallelAxisPlot)paxInfo.getXmlTarget();
		
		// Set orientation (0 = horizontal)
		String orient = element.getAttribute("orient");
		// Only "Horizontal" (orientation 0) is acted on. Any other value leaves the orientation
		// unchanged.
		if (orient.length() > 0 ) {
			if (orient.equalsIgnoreCase("Horizontal")) {
				pax.setOrientation(0);
			}
		}
		
		// skipMiss is written only when true, so only "true" is acted on.
		if (element.getAttribute("skipMiss").equalsIgnoreCase("true")) {
			pax.setSkipMissingValues(true);
		}
		
		// parse axis 
		Element allAxis = ParserUtils.getChildWithTagName("Axis", element);
		if (allAxis != null) {
			// One Axis element configures all axes through the "ALL_AXES" key.
			AxisInterface axis = pax.getAxis("ALL_AXES");
			AxisParser ap = new AxisParser(axis);
			ap.getFromXML(context, allAxis, axis);
		}
		
	}
	
	protected void loadFromODS(Hashtable context, Element element) {
		
	}
	protected Element getODSXML(Hashtable context, Object object) {
		return null;
	}
	
	/**
	 * Returns the element to be written for the given parallel axis plot to XML. 
	 * 
	 * @param object : ParallelAxisPlot
	 */
	protected Element getStatgraphXML(Hashtable context, Object object) {
		ParallelAxisPlot p = null;
		if (object instanceof ParallelAxisPlot) {
			p = (ParallelAxisPlot)object;
		} else {
			p = (ParallelAxisPlot)paxInfo.getXmlTarget();
		}
		Element e = ParserUtils.toXML("ParallelAxisPlot", context, p, paxInfo);
		
		int type = p.getOrientation();
		// Written only for orientation 0, mirroring the reader.
		if (type == 0) {
			e.setAttribute("orient", "Horizontal");
		}
		
		boolean flag = p.areMissingValuesSkipped();
		// Written only when true.
		if (flag) {
			e.setAttribute("skipMiss", "true");
		}
		
		AxisParser aParser = new AxisParser();
		Element axisElement = aParser.putToXML(context, p.getAxis("ALL_AXES"), "Axis");
		
		if (axisElement != null) {
			e.appendChild(axisElement);
		}
		
		return e;
		
	}
	
	public Object getObject() {
		return paxInfo.getXmlTarget();
	}
	
	public boolean setObject(Object instance) {
		if (instance != null && instance instanceof ParallelAxisPlot) {
			// Builds a fresh reader from the config for the new plot. Anything other than a
			// ParallelAxisPlot keeps the current one.
			String configFile = "com/ralnoro/graphics/silk/xml/parsers/config/parallelaxis.config";
			paxInfo = new SILKElementInfoReader(configFile);
			paxInfo.setInstance(instance);
			return true;
		} else {
			return false;
		}
	}
}
