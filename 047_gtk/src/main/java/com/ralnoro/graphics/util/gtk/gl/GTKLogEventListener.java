/*
 * Callback interface that receives each GTKLogEvent raised while an element processes data.
 */
package com.ralnoro.graphics.util.gtk.gl;

import java.util.EventListener;

/**
 * Told of the conditions (GTKLogEvent) an element meets while it processes its data.
 */
public interface GTKLogEventListener extends EventListener {

	void logEventOccured(GTKLogEvent evt);
}
