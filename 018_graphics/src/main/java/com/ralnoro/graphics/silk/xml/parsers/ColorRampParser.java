/*
 * Loads and saves a color ramp as a ColorRamp element. The element has attributes for the range,
 * end colors and special colors, and Break and Exception children. Loading updates the held ramp
 * in place, registers it by name in the context, and then returns it. Saving reads the same ramp
 * back into attributes and children. Because the ramp field is replaced whenever a ColorInterface
 * is passed in, later getObject calls return the last ramp loaded or saved.
 */
package com.ralnoro.graphics.silk.xml.parsers;

import com.ralnoro.graphics.silk.interfaces.ColorInterface;
import com.ralnoro.graphics.silk.interfaces.ElementParserInterface;
import com.ralnoro.graphics.silk.util.ColorRamp;
import com.ralnoro.graphics.silk.xml.SILKParser;
import com.ralnoro.graphics.util.ColorParse;

import java.awt.Color;
import java.util.Hashtable;

import org.w3c.dom.Element;

/**
 * @invisible
 */
public class ColorRampParser implements ElementParserInterface
{
    /**
     * Shared by getFromXML, putToXML and getObject; defaults to a new ColorRamp with the
     * no-argument constructor.
     */
    private ColorInterface ramp = null;

    public ColorRampParser()
    {
        this(new ColorRamp());
    }

    public ColorRampParser(ColorInterface instance)
    {
        ramp = instance;
    }

    public Object getFromXML(Hashtable context, Element element, Object instance)
    {
        if ( instance != null && instance instanceof ColorInterface )
            ramp = (ColorInterface)instance;

		// An empty or absent name falls back to "ColorRamp", so unnamed ramps share one context
		// key and the last one loaded replaces the earlier ones.
		String name = element.getAttribute("name");
		if ( name == null || name.length() == 0 )
			name = "ColorRamp";
        if ( context != null )
			context.put(name,ramp);
		SILKParser.addColorRamp(context,name);

		String underflowColor = element.getAttribute("underflowColor");
		if ( underflowColor != null && underflowColor.length() > 0 )
			ramp.setUnderflowColor(ColorParse.getColorFromString(underflowColor));
		String overflowColor = element.getAttribute("overflowColor");
		if ( overflowColor != null && overflowColor.length() > 0 )
			ramp.setOverflowColor(ColorParse.getColorFromString(overflowColor));
		String missingColor = element.getAttribute("missingColor");
		if ( missingColor != null && missingColor.length() > 0 )
			ramp.setMissingColor(ColorParse.getColorFromString(missingColor));

		String low = element.getAttribute("low");
		String high = element.getAttribute("high");
		// Missing bounds default to the range 0.0 to 1.0; for example, only high="50" gives 0.0 to
		// 50.0.
		double min = 0.0, max = 1.0;
		if ( low != null && low.length() > 0)
            min = ParserUtils.getDoubleValue(low);
		if ( high != null && high.length() > 0)
            max = ParserUtils.getDoubleValue(high);
		ramp.setRange(min,max);
		String beginColor = element.getAttribute("beginColor");
		String endColor = element.getAttribute("endColor");
		// Missing end colors default to white at the start and black at the end.
		Color start = Color.white, end = Color.black;
		if ( beginColor != null && beginColor.length() > 0 )
			start = ColorParse.getColorFromString(beginColor);
		if ( endColor != null && endColor.length() > 0 )
			end = ColorParse.getColorFromString(endColor);
		ramp.setColors(new Color[] { start, end });

		// Child lookups use a 1-based index, so the first Break is at i = 1.
		int i=1;
		Element breakpoint = null;
		while ( (breakpoint = ParserUtils.getChildWithTagName("Break",element,i)) != null )
		{
			// A Break without a value becomes NaN, and one without a color becomes black.
			Double val = new Double(Double.NaN);
			String value = breakpoint.getAttribute("value");
			if ( value != null && value.length() > 0 )
				val = new Double(ParserUtils.getDoubleValue(value));
			Color c = Color.black;
			String color = breakpoint.getAttribute("color");
			if ( color != null && color.length() > 0 )
				c = ColorParse.getColorFromString(color);
			// Existing breaks are cleared only once a first Break child is found, so an element
			// with no Break children keeps the ramp's current breaks.
			if ( i == 1 )
			{
				Object[] breaks = ramp.getBreaks();
				for ( int j=0; j<breaks.length; j++ )
					ramp.removeBreakPoint(-3,breaks[j],true);
			}
			ramp.setBreakPoint(-3,val,c);
			i++;
		}

		// The index continues after the last break.
		Element exception = null;
		while ( (exception = ParserUtils.getChildWithTagName("Exception",element,i)) != null )
		{
			Double val = new Double(Double.NaN);
			String value = exception.getAttribute("value");
			if ( value != null && value.length() > 0 )
				val = new Double(ParserUtils.getDoubleValue(value));
			Color c = Color.black;
			String color = exception.getAttribute("color");
			if ( color != null && color.length() > 0 )
				c = ColorParse.getColorFromString(color);
			ramp.setExceptionBreakPoint(-3,val,c);
			i++;
		}

        // The same ramp object is returned, not a copy.
        return(getObject());
    }

	public Element putToXML(Hashtable context, Object instance)
	{
		if ( instance != null && instance instanceof ColorInterface )
            ramp = (ColorInterface)instance;

		if ( ramp == null )
			return(null);

		Element rc = ParserUtils.newElement(context, "ColorRamp");
		// The written name is derived from the ramp's hashCode, not from the name it was loaded
		// under.
		rc.setAttribute("name","ColorRamp"+ramp.hashCode());
		rc.setAttribute("underflowColor",ColorParse.getColorStrg(ramp.getUnderflowColor(), true));
		rc.setAttribute("overflowColor",ColorParse.getColorStrg(ramp.getOverflowColor(), true));
		rc.setAttribute("missingColor",ColorParse.getColorStrg(ramp.getMissingColor(), true));

		Object[] breaks = ramp.getBreaks();
		Color[] breakColors = ramp.getColors();
		// Breaks are written only when the values and colors line up one to one; a length mismatch
		// writes none, and pairs with a null entry are skipped.
		if ( breaks != null && breakColors != null && breaks.length == breakColors.length )
		{
			for ( int i=0; i<breaks.length; i++ )
			{
				if ( breaks[i] != null && breakColors[i] != null )
				{
					Element b = ParserUtils.newElement(context, "Break");
					b.setAttribute("value",breaks[i].toString());
					b.setAttribute("color",ColorParse.getColorStrg(breakColors[i], true));
					rc.appendChild(b);
				}
			}
		}

		// Exceptions follow the same pairing rule as the breaks.
		breaks = ramp.getExceptions();
		breakColors = ramp.getExceptionColors();
		if ( breaks != null && breakColors != null && breaks.length == breakColors.length )
		{
			for ( int i=0; i<breaks.length; i++ )
			{
				if ( breaks[i] != null && breakColors[i] != null )
				{
					Element b = ParserUtils.newElement(context, "Exception");
					b.setAttribute("value",breaks[i].toString());
					b.setAttribute("color",ColorParse.getColorStrg(breakColors[i], true));
					rc.appendChild(b);
				}
			}
		}

		return(rc);
	}

    public Object getObject()
    {
        return(ramp);
    }
}
