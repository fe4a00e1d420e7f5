package com.ralnoro.graphics.applets.statgraph.sgchart.mapProvider;

/**
 * A class that represents an object that provides map layers.
 * For example, MapLayerProvider might provide the image or overlay
 * information of a Yahoo or Google map.
 */
public class MapLayerProvider extends AbstractMapProvider {

}
