/*
 * Base type that gives every map provider a settable lookup name; subclasses add the source they
 * read from.
 */
package com.ralnoro.graphics.applets.statgraph.sgchart.mapProvider;

/**
 * The base of every map provider: a source of map geometry or map layers that a graph looks
 * up by name (StatGraph.getMapProvider).
 */
public abstract class AbstractMapProvider {
	private String name;

	/**
	 * Returns the name that map elements use to refer to this provider.
	 */
	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}
}
