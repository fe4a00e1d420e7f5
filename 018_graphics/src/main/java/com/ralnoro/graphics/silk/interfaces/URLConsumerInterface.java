/*
 * Receives beginURL calls carrying a source, a hotspot and a URL string, and endURL calls carrying
 * only the source.
 */
package com.ralnoro.graphics.silk.interfaces;

public interface URLConsumerInterface {

	public void beginURL(Object source, Object hotspot, String url);

	public void endURL(Object source);

}
