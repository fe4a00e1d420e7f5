/*
 * Reads and writes a classic bar chart's settings as XML, using a reader built from a bar config
 * resource to map attributes onto a target object. Loading runs the generic element parse first,
 * then handles the display bar range attributes by hand. Saving extends the generic BarClassic
 * element with those same two attributes. The ODS direction reads nothing and writes null.
 */
package com.ralnoro.graphics.silk.xml.parsers;

import com.ralnoro.graphics.silk.BarComponent;
import com.ralnoro.graphics.silk.interfaces.BarPropertyInterface;
import com.ralnoro.graphics.silk.interfaces.PropertyInterface;

import java.util.Hashtable;

import org.w3c.dom.Element;

/**
 * Handle parsing of Classic Bar charts to and from XML.
 * @invisible
 */
public class ClassicBarParser extends ChartParser
{
    /**
     * Every load, save and getObject call works on this reader's current target; setObject
     * retargets it.
     */
    protected SILKElementInfoReader barInfo = null;

    public ClassicBarParser()
    {
        this(null);
    }

    public ClassicBarParser(PropertyInterface instance)
    {
        String configFile = "com/ralnoro/graphics/silk/xml/parsers/config/bar_classic.config";
        barInfo = new SILKElementInfoReader(configFile);
        barInfo.setInstance(instance);
    }

	protected void loadFromStatgraph(Hashtable context, Element element)
	{
		ParserUtils.parseElement(context, element, barInfo);
		if (barInfo.getXmlTarget() instanceof PropertyInterface)
		{
			PropertyInterface bar = (PropertyInterface)barInfo.getXmlTarget();
			String displayBarRangeStart = element.getAttribute("displayBarRangeStart");
			String displayBarRangeEnd = element.getAttribute("displayBarRangeEnd");
			if (displayBarRangeStart != null && displayBarRangeStart.length() > 0 &&
				displayBarRangeEnd != null && displayBarRangeEnd.length() > 0)
			{
			  	int start = ParserUtils.getIntValue(displayBarRangeStart);
			  	int end = ParserUtils.getIntValue(displayBarRangeEnd);
			  	// Only a strictly increasing range is stored: start 2, end 5 becomes {2, 5}, while
			  	// start 5, end 5 leaves the property unchanged.
			  	if (start < end)
			  	{
				  	// 809: display bar range property
				  	bar.setPropertyValue(BarPropertyInterface.DISPLAY_BAR_RANGE, new int[]{ start, end });
				}
			}
		}
	}

	protected void loadFromODS(Hashtable context, Element element) {}

    protected Element getODSXML(Hashtable context, Object object)
    {
//
// Currently ODS does not do classic bar charts
//
        return(null);
    }

    protected Element getStatgraphXML(Hashtable context, Object object)
    {
		Element rc = ParserUtils.toXML("BarClassic", context, object, barInfo);
		getChartXML(rc, object);
		return(rc);
    }

    protected void getChartXML(Element elem, Object object)
    {
		PropertyInterface bar = null;
		// An explicit PropertyInterface argument wins; otherwise the reader's current target is
		// written.
		if ( object != null && object instanceof PropertyInterface )
			bar = (PropertyInterface)object;
		else
			bar = (PropertyInterface)barInfo.getXmlTarget();

		// The range is written only when a caller passed an object, the user set the range, and it
		// is a two-element array, the same form that loading stores.
		if ( bar.hasUserSetValue(BarPropertyInterface.DISPLAY_BAR_RANGE) && object != null )
		{
			int[] range = (int[])bar.getPropertyValue(BarPropertyInterface.DISPLAY_BAR_RANGE);
			if ( range != null && range.length == 2 )
			{
			  elem.setAttribute("displayBarRangeStart", Integer.toString(range[0]));
			  elem.setAttribute("displayBarRangeEnd", Integer.toString(range[1]));
			}
        }
    }

    public Object getObject()
    {
        return barInfo.getXmlTarget();
    }

    public boolean setObject(Object instance)
    {
        // Only a BarComponent is accepted here, though the constructor takes any
        // PropertyInterface; false means the target was left unchanged.
        if ( instance != null && instance instanceof BarComponent )
        {
            barInfo.setInstance(instance);
            return(true);
        }
		return(false);
    }
}
