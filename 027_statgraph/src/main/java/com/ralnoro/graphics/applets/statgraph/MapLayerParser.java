/*
 * Creates a map layer overlay only when the provider named by the mapProvider attribute is a
 * MapLayerProvider; an ESRIMapService provider gets an ESRI layer overlay with the application's
 * proxy. The two-argument load returns null for an unknown or unsuitable provider and otherwise
 * passes the overlay to the three-argument load.
 */
package com.ralnoro.graphics.applets.statgraph;

import com.ralnoro.graphics.applets.statgraph.sgchart.mapProvider.AbstractMapProvider;
import com.ralnoro.graphics.applets.statgraph.sgchart.mapProvider.ESRIMapService;
import com.ralnoro.graphics.applets.statgraph.sgchart.mapProvider.MapLayerProvider;
import com.ralnoro.graphics.applets.statgraph.sgchart.overlays.ESRIMapLayerOverlay;
import com.ralnoro.graphics.applets.statgraph.sgchart.overlays.MapLayerOverlay;

import org.w3c.dom.Element;

/**
 * This class parses the map layer element and its children.
 * 
 */
public final class MapLayerParser {

    public static MapLayerOverlay load(StatGraph appl, Element xmlNode) {

        // The graph is counted as supported before the provider is checked.
        appl.addSupportedGraph();

        String str;
        
        AbstractMapProvider mapProvider = null;
        
        String mapProviderName = null;
        str = xmlNode.getAttribute("mapProvider");
        mapProviderName = str;
        mapProvider = appl.getMapProvider(mapProviderName);
        
        // An unknown provider name or a provider that is not a MapLayerProvider yields no overlay.
        if (mapProvider == null || !(mapProvider instanceof MapLayerProvider)) {
            return null;
        }
        
        MapLayerOverlay mapLayerOverlay = null;
        
        if (mapProvider instanceof ESRIMapService) {
            mapLayerOverlay = new ESRIMapLayerOverlay();
            mapLayerOverlay.setMapProvider((ESRIMapService) mapProvider);
            ((ESRIMapLayerOverlay)mapLayerOverlay).setProxy(appl.getProxy());
        }
        
        if (load(appl, mapLayerOverlay, xmlNode)) {
            return mapLayerOverlay;
        }        
        return null;
    }

    /**
     * Applies the common graph options when an element is given and returns true in every case.
     */
    public static boolean load(StatGraph appl, MapLayerOverlay mapLayerOverlay, Element xmlNode) {
        if (xmlNode != null) {
            LayoutOverlayParser.parseGraphOpts(appl, xmlNode, mapLayerOverlay);
        }

        if (xmlNode == null) {
            return true;
        }

        return true;
    }
}
