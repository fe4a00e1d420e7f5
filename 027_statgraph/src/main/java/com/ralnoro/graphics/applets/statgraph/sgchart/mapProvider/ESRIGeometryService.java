/*
 * Holds the three settings that identify one layer of a remote map service and the field that keys
 * its regions. The class only stores and returns them; it fetches nothing.
 */
package com.ralnoro.graphics.applets.statgraph.sgchart.mapProvider;

/**
 * Map geometry read from a layer of an ESRI REST map service: the region polygons of the
 * layer, keyed by the values of one of its fields.
 */
public class ESRIGeometryService extends MapGeometryProvider {
	private String url;
	private String layerName;
	private String fieldName;

	/**
	 * @param url the URL of the map service
	 * @param layerName the layer holding the region polygons
	 * @param fieldName the field of the layer whose values identify the regions
	 */
	public ESRIGeometryService(String url, String layerName, String fieldName) {
		this.url = url;
		this.layerName = layerName;
		this.fieldName = fieldName;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getLayerName() {
		return layerName;
	}

	public void setLayerName(String layerName) {
		this.layerName = layerName;
	}

	public String getFieldName() {
		return fieldName;
	}

	public void setFieldName(String fieldName) {
		this.fieldName = fieldName;
	}
}
