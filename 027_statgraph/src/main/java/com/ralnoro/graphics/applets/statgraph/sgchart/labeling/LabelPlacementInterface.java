package com.ralnoro.graphics.applets.statgraph.sgchart.labeling;

import java.awt.Shape;

/**
 * An interface for passing the shapes
 * of things which should not be touched to
 * the label placement algorithm code.
 */
public interface LabelPlacementInterface {

	/**
	 * Add a shape to the kind of obstacle which the
	 * label should steer clear of.
	 */
	public void addObstacle(Shape shape);

}
