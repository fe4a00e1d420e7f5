/*
 * Adds overloads that take a centre as separate coordinates and pass them, unchanged, to the 3D
 * shape builders inherited from Shapes, which write into the given Channel.
 */
package com.ralnoro.graphics.util.ods.visualize;

import com.ralnoro.graphics.util.gl.Channel;

/**
 * Shapes with depth: the markers of 3D charts and legends. Every other shape is the one of
 * Shapes; the diamond and the star here are the solid ones, and the sphere takes its centre
 * as coordinates.
 */
public class ExtendedShapes extends Shapes {

	/** A solid diamond of the given width and height centred at (x, y, z). */
	protected static void addDiamond(Channel ch, double x, double y, double z, double width, double height) {
		addDiamond3D(ch, x, y, z, width, height);
	}

	/** A star plate of outer radius R and the given thickness centred at (x, y, z). */
	protected static void addStar(Channel ch, double x, double y, double z, double R, double thickness) {
		addStar3D(ch, x, y, z, R, thickness);
	}

	/** A sphere of radius r centred at (x, y, z). */
	protected static void addSphere(Channel ch, double x, double y, double z, double r) {
		// Wraps the centre in a Vec3d so the inherited sphere builder that takes a vector can do
		// the work.
		addSphere(ch, new Vec3d(x, y, z), r);
	}
}
