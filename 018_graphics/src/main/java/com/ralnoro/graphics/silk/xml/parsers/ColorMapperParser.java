/*
 * Builds or updates a ColorMapper from an XML element, and only in the reading direction.
 */
package com.ralnoro.graphics.silk.xml.parsers;

import com.ralnoro.graphics.silk.interfaces.ElementParserInterface;
import com.ralnoro.graphics.silk.util.ColorMapper;

import java.util.Hashtable;

import org.w3c.dom.Element;

public class ColorMapperParser implements ElementParserInterface
{
    public Object getFromXML(Hashtable context, Element element, Object instance)
    {
		ColorMapper mapper = null;
		if ( instance instanceof ColorMapper )
			mapper = (ColorMapper)instance;
		if ( element == null )
			return(mapper);

		// A mapper passed in takes priority; only without one is a mapper looked up by the name
		// attribute. With neither, the result is null.
		if ( mapper == null && element.hasAttribute("name") )
			mapper = ColorMapper.getInstance(element.getAttribute("name"));
		if ( mapper == null )
			return(null);

		// zeroCenter is changed only when the attribute is present, so an existing mapper keeps
		// its setting otherwise.
		if ( element.hasAttribute("zeroCenter") )
			mapper.setZeroCenter(ParserUtils.getBooleanValue(element.getAttribute("zeroCenter")));

        return(mapper);
    }

    public Object getObject()
    {
        return(null);
    }

	/**
	 * Writing is not supported and always yields null.
	 */
	public Element putToXML(Hashtable context, Object instance)
	{
		return(null);
	}
}
