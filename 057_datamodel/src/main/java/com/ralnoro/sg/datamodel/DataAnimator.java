package com.ralnoro.sg.datamodel;

/**
 * Animates the data of a DataModel; the model stops every registered animator on request.
 */
public interface DataAnimator {

	/** Stops the animation for the given component. */
	public void stopAnimation(Object comp);
}
