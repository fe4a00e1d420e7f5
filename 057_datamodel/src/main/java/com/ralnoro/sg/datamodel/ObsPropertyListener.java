/*
 * Callback that receives an ObsPropertyEvent when an ObsPropertyModel's per-observation values
 * change.
 */
package com.ralnoro.sg.datamodel;

import java.util.EventListener;

/**
 * Told by an ObsPropertyModel when values of observations change.
 */
public interface ObsPropertyListener extends EventListener {

	public void obsPropertyChanged(ObsPropertyEvent event);
}
