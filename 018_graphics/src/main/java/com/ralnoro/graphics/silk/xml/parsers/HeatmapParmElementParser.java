/*
 * Maps a HeatmapParm element to and from a chart object through an element-info reader built from
 * a config file. After the attributes are parsed, a global flag decides whether user-defined
 * roles, tip formats, tip labels and a custom tip are also read. When writing, it adds xValues and
 * yValues attributes, but only for values the user set. ODS reading and writing are empty.
 */
package com.ralnoro.graphics.silk.xml.parsers;

import com.ralnoro.graphics.silk.base.HeatmapParmElement;
import com.ralnoro.graphics.silk.interfaces.HeatmapElementPropertyInterface;
import com.ralnoro.graphics.silk.interfaces.PropertyInterface;
import com.ralnoro.graphics.silk.util.SILKGlobal;

import java.util.Hashtable;

import org.w3c.dom.Element;

public class HeatmapParmElementParser extends ChartParser 
 	{
	/**
	 * Protected so that subclasses can swap in a reader for their own config.
	 */
	protected SILKElementInfoReader heatmapInfo = null;
    
	public HeatmapParmElementParser()
		{
		this(null);
		}
		
	public HeatmapParmElementParser(PropertyInterface sc) 
		{
		// Setup the Info...
		String configFile = "com/ralnoro/graphics/silk/xml/parsers/config/heatmapParmElement.config";
		heatmapInfo = new SILKElementInfoReader(configFile);
		heatmapInfo.setInstance(sc);
		}

	/**
	 * Under the flag, the target must be a HeatmapParmElement or the cast fails. Only the first
	 * Roles, TipFormats and TipLabels children are read, and the custom tip is parsed on every
	 * flagged load.
	 */
	protected void loadFromStatgraph(Hashtable context, Element element)
		{
		ParserUtils.parseElement(context, element, heatmapInfo);
		
		// Load user-defined roles and tips when the global flag is set.
		if(SILKGlobal.isFlagSet(4))
			{
			HeatmapParmElement e = (HeatmapParmElement)getObject();
			
			Element roles = ParserUtils.getChildWithTagName("Roles", element, 1);
			if(roles != null)
				ParserUtils.parseUserDefinedRoles(roles, e, e.getRoleManager());
			
			Element tipFormats = ParserUtils.getChildWithTagName("TipFormats", element, 1);
			if(tipFormats != null)
				ParserUtils.parseTipFormats(tipFormats, e);
			
			Element tipLabels = ParserUtils.getChildWithTagName("TipLabels", element, 1);
			if(tipLabels != null)
				ParserUtils.parseTipLabels(tipLabels, e);
				
			ParserUtils.parseCustomTip(element, e);
			}
		}
	
	/**
	 * toXML uses this name, so a subclass that overrides it changes the tag it writes.
	 */
	public String getTagName() 
		{
		return "HeatmapParm";
		}
	
	public Object getObject()
    	{
		return heatmapInfo.getXmlTarget();
    	}
	
	public boolean setObject(Object o)
	    {
	    if(o == null || !(o instanceof PropertyInterface))
	    	return false;
	    	
	    if(heatmapInfo != null)
		    heatmapInfo.setInstance(o);
	    
	    return true;
	    }	    
	
 	protected Element getStatgraphXML(Hashtable context, Object object)
    	{
		Element e = ParserUtils.toXML(getTagName(), context, object, heatmapInfo);
		
		// Check to see if we can determine anything about what kind of
		// X and Y values we're dealing with...
		if(object instanceof HeatmapParmElement)
			{
			HeatmapParmElement hpe = (HeatmapParmElement)object;
			
	    	// Default values are not written, so the attribute appears only when hasUserSetValue
	    	// reports a user choice.
	    	if(hpe.hasUserSetValue(HeatmapElementPropertyInterface.X_VALUES))
	    		{
	    		String rc = getValuesType(hpe.getXValues());
	    		if(rc != null)
	    			e.setAttribute("xValues", rc);
	    		}
	    	
	   		if(hpe.hasUserSetValue(HeatmapElementPropertyInterface.Y_VALUES))
	   			{
	    		String rc = getValuesType(hpe.getYValues());
	    		if(rc != null)
	    			e.setAttribute("yValues", rc);
	    		}
			}

		return e;
    	}
	
 	protected void loadFromODS(Hashtable context, Element element)
		{
		}
	
 	protected Element getODSXML(Hashtable context, Object object)
 		{
 		return null;
 		}	
	
	/**
	 * Turns a bin-position constant into its attribute text; any other value returns null, and the
	 * caller then omits the attribute.
	 */
	private String getValuesType(int valuesType)
		{
		String rc = null;
		
		switch(valuesType)
			{
			case HeatmapElementPropertyInterface.BIN_MIDPOINTS:
		    	rc= "Midpoints";
		    	break;
		    	
			case HeatmapElementPropertyInterface.BIN_LEFTPOINTS:
				rc = "Leftpoints";
				break;
				
			case HeatmapElementPropertyInterface.BIN_RIGHTPOINTS:
				rc = "Rightpoints";
				break;
			}
		
		return rc;
		}
	}
