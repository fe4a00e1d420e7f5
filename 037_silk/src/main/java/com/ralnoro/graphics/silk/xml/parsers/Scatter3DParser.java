/*
 * Reads and writes a Scatter3D statgraph element for a Scatter3DComponent. A SILKElementInfoReader
 * loaded from the scatter3d config resource maps the element's attributes onto the component.
 * Silk3DChartParser runs the shared steps and calls the statgraph hooks here. The ODS hooks do
 * nothing.
 */
package com.ralnoro.graphics.silk.xml.parsers;

import com.ralnoro.graphics.silk.Scatter3DComponent;

import java.util.Hashtable;

import org.w3c.dom.Element;

public class Scatter3DParser extends Silk3DChartParser
{
    /**
     * Holds the current target; getObject reads it and setObject replaces it.
     */
    private SILKElementInfoReader scatterInfo;

    public Scatter3DParser()
    {
        this(null);
    }

    /**
     * Passing null leaves the reader without a target until setObject is called.
     */
    public Scatter3DParser(Scatter3DComponent instance)
    {
        String configFile = "com/ralnoro/graphics/silk/xml/parsers/config/scatter3d.config";
        scatterInfo = new SILKElementInfoReader(configFile);

        scatterInfo.setInstance(instance);
    }

    @Override
    protected void loadFromStatgraph(Hashtable context, Element element)
    {
        ParserUtils.parseElement(context, element, scatterInfo);
    }

    @Override
    protected void loadFromODS(Hashtable context, Element element)
    {
        // doesn't support odsgraphics
    }

    @Override
    protected Element getODSXML(Hashtable context, Object object)
    {
        // doesn't support odsgraphics
        return null;
    }

    @Override
    protected Element getStatgraphXML(Hashtable context, Object object)
    {
        Element rc = ParserUtils.toXML("Scatter3D", context, object, scatterInfo);
        return rc;
    }

    @Override
    public Object getObject()
    {
        return scatterInfo.getXmlTarget();
    }

    @Override
    public boolean setObject(Object instance)
    {
        if((instance != null) && (instance instanceof Scatter3DComponent))
        {
            scatterInfo.setInstance(instance);
            return true;
        }
        return false;
    }
}
