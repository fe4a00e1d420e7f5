/*
 * Maps a DistributionPlot XML element to and from a chart object. It does this through one
 * element-info reader built from the distribution config file, which holds the target instance.
 * Reading and writing are supported only in the Statgraph form; the ODS hooks do nothing or return
 * null.
 */
package com.ralnoro.graphics.silk.xml.parsers;

import com.ralnoro.graphics.silk.interfaces.PropertyInterface;

import java.util.Hashtable;

import org.w3c.dom.Element;

public class DistributionParser extends ChartParser 
 	{
    /**
     * The one reader used for both parsing and writing; setObject swaps the target instance it
     * holds.
     */
    SILKElementInfoReader densityInfo = null;
    
	public DistributionParser() 
		{
		this(null);
		}
		
	/**
	 * sc may be null, in which case no target is set until setObject is called.
	 */
	public DistributionParser(PropertyInterface sc) 
		{
		// Setup the density Info...
		String configFile = "com/ralnoro/graphics/silk/xml/parsers/config/distribution.config";
		densityInfo = new SILKElementInfoReader(configFile);
		densityInfo.setInstance(sc);
		}

	protected void loadFromStatgraph(Hashtable context, Element element)
		{
		ParserUtils.parseElement(context, element, densityInfo);
		}
			
	protected void loadFromODS(Hashtable context, Element element)
		{
		}
			
	/**
	 * There is no ODS output for this plot.
	 */
	protected Element getODSXML(Hashtable context, Object object)
		{
		return null;
		}

	protected Element getStatgraphXML(Hashtable context, Object object)
		{
		Element rc = ParserUtils.toXML(getTagName(), context, object, densityInfo);
		
		return rc;
		}

	public String getTagName()
		{
		return "DistributionPlot";
		}

	public Object getObject()
		{
		return densityInfo.getXmlTarget();
		}
		
	/**
	 * Rejects null and anything that is not a PropertyInterface, leaving the current target
	 * unchanged.
	 */
	public boolean setObject(Object o)
		{
		if(o == null || !(o instanceof PropertyInterface))
			return false;
			
		if(densityInfo != null)
			densityInfo.setInstance(o);
		
		return true;
		}		
 	}
