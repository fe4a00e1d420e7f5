/*
 * Sets up the same kind of layer as the mq/ one but on the mq_lite/ tileset, with 18 zoom
 * resolutions instead of 19. The useSSL flag selects http or https hosts.
 */
package com.ralnoro.graphics.maplayers.layer.openstreetmap;

public class SASMapnikLiteLayer extends OpenStreetMapLayer {
	
	private static final String SASMAPNIKURL = "http://maptiles-a.example/mq_lite/";
	private static final String SASMAPNIKURL_SSL = "https://maptiles-a.example/mq_lite/";

	public SASMapnikLiteLayer(String name, boolean isBaseLayer, String proj, String proxy, boolean useSSL) {
		super(name, (useSSL ? SASMAPNIKURL_SSL : SASMAPNIKURL), isBaseLayer, proj, proxy);
		if (useSSL)
			altUrls = new String[]{"https://maptiles-b.example/mq_lite/", "https://maptiles-c.example/mq_lite/"};
		else
			altUrls = new String[]{"http://maptiles-b.example/mq_lite/", "http://maptiles-c.example/mq_lite/"};
		// This runs after altUrls is set, so a configured tile server replaces both the primary
		// URL and the alternate hosts.
		useTileServerSetting("mq_lite/");
        generateResolutions(18, DEFAULT_MAX_RESOLUTION);
	}
}
