package com.ralnoro.graphics.interfaces;

import com.ralnoro.graphics.components.pfd.PFDModel;

/**
 * Places the nodes of a diagram model.
 */
public interface LayoutStrategyInterface {
	/**
	 * Moves the nodes of the model to their laid-out positions in model coordinates.
	 */
	void layout(PFDModel model);
}
