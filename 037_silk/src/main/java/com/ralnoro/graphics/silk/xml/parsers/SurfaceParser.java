/*
 * Maps a Surface statgraph element to a SurfaceComponent through a SILKElementInfoReader driven by
 * the surface config resource. Loading uses the generic parseElement path from Silk3DChartParser.
 * Writing adds one step: outside an overlay, a target that is a SILK3DChart is first wrapped in a
 * new SILK3DComponent before toXML runs. The ODS hooks do nothing.
 */
package com.ralnoro.graphics.silk.xml.parsers;

import com.ralnoro.graphics.silk.SILK3DComponent;
import com.ralnoro.graphics.silk.SurfaceComponent;
import com.ralnoro.graphics.silk.silk3d.SILK3DChart;

import java.util.Hashtable;

import org.w3c.dom.Element;

public class SurfaceParser extends Silk3DChartParser
{
    /**
     * Holds the current target and, after a wrapped write, the wrapping SILK3DComponent.
     */
    private SILKElementInfoReader surfaceInfo;
    
    public SurfaceParser()
    {
        this(null);
    }
    
    public SurfaceParser(SurfaceComponent instance)
    {
        String configFile = "com/ralnoro/graphics/silk/xml/parsers/config/surface.config";
        surfaceInfo = new SILKElementInfoReader(configFile);
        
        surfaceInfo.setInstance(instance);
    }
    
    protected void loadFromStatgraph(Hashtable context, Element element)
    {
        ParserUtils.parseElement(context, element, surfaceInfo);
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
        //  wrap the surface in a SILK3DComponent for xml
        if(((context.get("OVERLAY_ACTIVE") == null) ||
            (Boolean.FALSE.equals(context.get("OVERLAY_ACTIVE")))) &&
           (surfaceInfo.getXmlTarget() instanceof SILK3DChart))
        {
            // Overlay3DParser sets OVERLAY_ACTIVE to TRUE only during its nested load, and a
            // missing key counts as false. The wrapper replaces the reader's instance, so later
            // getObject calls return the wrapper instead of the chart.
            surfaceInfo.setInstance(
                 new SILK3DComponent((SILK3DChart)surfaceInfo.getXmlTarget()) );
        }
        Element rc = ParserUtils.toXML("Surface", context, object, surfaceInfo);
        return rc;
    }
    
    public Object getObject()
    {
        return surfaceInfo.getXmlTarget();
    }
    
    /**
     * Only a SurfaceComponent is accepted. Any other object returns false and keeps the current
     * target.
     */
    public boolean setObject(Object instance)
    {
        if((instance != null) && (instance instanceof SurfaceComponent))
        {
            surfaceInfo.setInstance(instance);
            return true;
        }
        return false;
    }


}
