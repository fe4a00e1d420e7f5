package com.ralnoro.graphics.applets.statgraph.sgchart.mapProvider;

import java.util.Hashtable;

public class ESRIMapService extends MapLayerProvider {
	private String url;
	/**
	 * Hashtable rejects null keys and values, so setLayerVisibility with a null layer name or a
	 * null visible flag throws NullPointerException.
	 */
	private Hashtable layerVisibilityOverrides = new Hashtable();

	/**
	 * Constructs an ESRIMapService.
	 * 
	 * @param url the URL for the ESRI map service.
	 */
	public ESRIMapService(String url) {
		this.url = url;
	}

	/**
	 * Returns the URL for the ESRI map service.
	 * @return the URL for the ESRI map service.
	 */
	public String getUrl() {
		return url;
	}

	/**
	 * Sets the URL used by the ESRI map service.
	 * 
	 * @param url the URL for the ESRI map service.
	 */
	public void setUrl(String url) {
		this.url = url;
	}

	/**
	 * Sets the visibility of a particular layer, specified by name.
	 * 
	 * @param layerName the name of the layer to be affected.
	 * @param visible true to make the layer visible, false to make the layer invisible.
	 */
	public void setLayerVisibility(String layerName, Boolean visible) {
		layerVisibilityOverrides.put(layerName, visible);
	}

	/**
	 * Sets the visibilities of multiple layers. Currently does nothing.
	 * @param layerVisibilityHash a Hashtable where the keys are layer names and the values are Boolean objects that indicate
	 * whether each layer is visible or not.
	 */
	public void setLayerVisibilities(Hashtable layerVisibilityHash) {
	}

	/**
	 * Returns null for a layer that was never set, meaning there is no override; callers must
	 * check before unboxing.
	 */
	public Boolean getLayerVisibility(String layerName) {
		Boolean b = (Boolean) layerVisibilityOverrides.get(layerName);
		return b;
	}
}
