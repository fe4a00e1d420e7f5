package com.ralnoro.graphics.components.esrimap;

import com.ralnoro.graphics.components.DataModel;

/**
 * Stand-in for the map server integration's ESRI map data model (not available): the base of the
 * data a map shows, relational or OLAP.
 */
public abstract class ESRIMapDataModel extends DataModel {
}
