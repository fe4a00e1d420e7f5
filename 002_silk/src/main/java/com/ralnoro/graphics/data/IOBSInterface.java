/*
 * Maps a given object to the long index of its observation.
 */
package com.ralnoro.graphics.data;

public interface IOBSInterface {
	public long getObservationIndex(Object o);
}
