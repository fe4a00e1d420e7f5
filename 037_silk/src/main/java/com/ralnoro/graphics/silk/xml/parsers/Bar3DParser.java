/*
 * Reads and writes a Bar3D statgraph element for a Bar3DComponent. A SILKElementInfoReader built
 * from the bar3d config resource maps the element's attributes onto the component.
 * Silk3DChartParser does the shared work: name, data, roles, axes, legends and 3D view attributes.
 * It calls loadFromStatgraph or getStatgraphXML here, and the ODS hooks here do nothing.
 */
package com.ralnoro.graphics.silk.xml.parsers;

import com.ralnoro.graphics.silk.Bar3DComponent;

import java.util.Hashtable;

import org.w3c.dom.Element;

public class Bar3DParser extends Silk3DChartParser
{
    /**
     * Holds the current target; getObject and setObject both go through it.
     */
    SILKElementInfoReader bar3dInfo;

    public Bar3DParser()
    {
        this(null);
    }

    /**
     * A null instance leaves the reader with no target until setObject supplies one.
     */
    public Bar3DParser(Bar3DComponent instance)
    {
        String configFile = "com/ralnoro/graphics/silk/xml/parsers/config/bar3d.config";
        bar3dInfo = new SILKElementInfoReader(configFile);

        bar3dInfo.setInstance(instance);
    }

    protected void loadFromStatgraph(Hashtable context, Element element)
    {
        ParserUtils.parseElement(context, element, bar3dInfo);
    }

    protected void loadFromODS(Hashtable context, Element element)
    {
        // doesn't support odsgraphics
    }

    protected Element getODSXML(Hashtable context, Object object)
    {
        // doesn't support odsgraphics
        return null;
    }

    protected Element getStatgraphXML(Hashtable context, Object object)
    {
        Element rc = ParserUtils.toXML("Bar3D", context, object, bar3dInfo);
        return rc;
    }

    public Object getObject()
    {
        return bar3dInfo.getXmlTarget();
    }

    /**
     * Null or a non-Bar3DComponent returns false and keeps the previous target.
     */
    public boolean setObject(Object instance)
    {
        if((instance != null) && (instance instanceof Bar3DComponent))
        {
            bar3dInfo.setInstance(instance);
            return true;
        }
        return false;
    }
}
