/*
 * Sets up an OpenStreetMap-style layer on the mq/ tileset. The useSSL flag picks http or https for
 * the primary host and its two alternate hosts, and 19 zoom resolutions are then generated.
 */
package com.ralnoro.graphics.maplayers.layer.openstreetmap;

public class SASMapnikLayer extends OpenStreetMapLayer {
	
	private static final String SASMAPNIKURL = "http://maptiles-a.example/mq/";
	private static final String SASMAPNIKURL_SSL = "https://maptiles-a.example/mq/";

	public SASMapnikLayer(String name, boolean isBaseLayer, String proj, String proxy, boolean useSSL) {
		super(name, (useSSL ? SASMAPNIKURL_SSL : SASMAPNIKURL), isBaseLayer, proj, proxy);
		if (useSSL)
			altUrls = new String[]{"https://maptiles-b.example/mq/", "https://maptiles-c.example/mq/"};
		else
			altUrls = new String[]{"http://maptiles-b.example/mq/", "http://maptiles-c.example/mq/"};
		// This must follow the altUrls assignment, because a configured tile server clears altUrls
		// and the alternates must not be set again afterwards.
		useTileServerSetting("mq/");
        generateResolutions(19, DEFAULT_MAX_RESOLUTION);
	}
}
