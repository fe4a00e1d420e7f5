package com.ralnoro.graphics.maplayers.layer;

/**
 * A simple interface to listen for load completion
 *
 */
@SuppressWarnings("serial")
public interface LayerListener {
	/**
	 * Called by fireLayerLoadedEvent, once for each registration, with the finished layer.
	 */
	public void layerLoaded(Layer layer);
}
