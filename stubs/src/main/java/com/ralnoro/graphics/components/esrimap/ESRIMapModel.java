package com.ralnoro.graphics.components.esrimap;

import com.ralnoro.graphics.components.GraphModel;

/**
 * Stand-in for the map server integration's ESRI map graph model (not available): the graph
 * settings of a map drawn by the map server; it adds nothing to those of any graph.
 */
public class ESRIMapModel extends GraphModel {
}
