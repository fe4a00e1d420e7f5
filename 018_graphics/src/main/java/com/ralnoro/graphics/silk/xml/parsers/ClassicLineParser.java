/*
 * Reads and writes a classic line chart's settings as XML under the tag LineClassic. This is done
 * through a reader built from the line config resource; its target is any PropertyInterface.
 * Loading delegates to ParserUtils.parseElement, and saving delegates to ParserUtils.toXML. The
 * ODS direction does nothing.
 */
package com.ralnoro.graphics.silk.xml.parsers;

import com.ralnoro.graphics.silk.interfaces.PropertyInterface;

import java.util.Hashtable;

import org.w3c.dom.Element;

/**
 * Handle parsing of Classic Line to and from XML.
 * @invisible
 */
public class ClassicLineParser extends ChartParser
{
	SILKElementInfoReader scatterInfo = null;

    public ClassicLineParser()
    {
        this(null);
    }

    public ClassicLineParser(PropertyInterface sc)
    {
        String configFile = "com/ralnoro/graphics/silk/xml/parsers/config/line_classic.config";
        scatterInfo = new SILKElementInfoReader(configFile);
        scatterInfo.setInstance(sc);
    }

	protected void loadFromStatgraph(Hashtable context, Element element)
	{
		ParserUtils.parseElement(context, element, scatterInfo);
	}

	protected void loadFromODS(Hashtable context, Element element) {}

    protected Element getODSXML(Hashtable context, Object object)
    {
//
// Currently ODS does not do classic line charts
//
        return(null);
    }

    protected Element getStatgraphXML(Hashtable context, Object object)
    {
		// The tag comes from getTagName, so a subclass that overrides it changes the element name
		// written here.
		Element rc = ParserUtils.toXML(getTagName(), context, object, scatterInfo);
		return(rc);
    }

    public String getTagName()
    {
    	return("LineClassic");
    }

    public Object getObject()
    {
    	return(scatterInfo.getXmlTarget());
    }

    public boolean setObject(Object instance)
    {
        if ( instance != null && instance instanceof PropertyInterface )
        {
			// The result depends only on the type check, so true is returned even when the reader
			// is null and nothing is retargeted.
			if ( scatterInfo != null )
				scatterInfo.setInstance(instance);
            return(true);
        }
		return(false);
    }
}
