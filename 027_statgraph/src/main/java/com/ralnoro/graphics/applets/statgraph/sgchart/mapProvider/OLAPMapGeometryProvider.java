package com.ralnoro.graphics.applets.statgraph.sgchart.mapProvider;

import java.util.HashMap;

public class OLAPMapGeometryProvider extends MapGeometryProvider {
	/**
	 * One provider per OLAP level name. Adding a level name again replaces the earlier provider,
	 * and a null level name is accepted as a key.
	 */
	private HashMap<String, MapGeometryProvider> levelNameToMapGeometryProvider = new HashMap<String, MapGeometryProvider>();

	/**
	 * Adds a map geometry provider for an olap level.
	 * 
	 * @param levelName
	 *            The name of the olap level.
	 * @param mgp
	 *            The MapGeometryProvider.
	 */
	public void addMapGeometryProvider(String levelName, MapGeometryProvider mgp) {
		levelNameToMapGeometryProvider.put(levelName, mgp);
	}

	/**
	 * Returns the MapGeometryProvider used to provide map boundaries data for the given olap level.
	 * 
	 * @param levelName
	 *            The name of the olap level.
	 * @return The MapGeometryProvider used to provide map boundaries data for the given olap level.
	 */
	public MapGeometryProvider getMapGeometryProvider(String levelName) {
		// Returns null for a level name with no registered provider.
		return levelNameToMapGeometryProvider.get(levelName);
	}

}
