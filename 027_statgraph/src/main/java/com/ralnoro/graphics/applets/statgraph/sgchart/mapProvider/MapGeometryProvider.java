package com.ralnoro.graphics.applets.statgraph.sgchart.mapProvider;

/**
 * A class that represents an object that provides map geometry
 * (as opposed to map layers which is represented by MapLayerProvider)
 * For example, MapGeometryProvider might provide the shapefile data
 * to specify the boundaries between states in a US state map.
 */
public class MapGeometryProvider extends AbstractMapProvider {

}
