/*
 * Emits chart-marker and solid geometry as vertex, normal and edge calls on a Channel: boxes,
 * cylinders, cones, spheres, stars, card-suit plates, prisms, hexagons, crosses, thick polylines,
 * filled areas and styled rectangles. Each method opens one or more glBegin/glEnd blocks, and
 * faces inside one block are separated by glBound calls. Two static fields are shared by every
 * caller: precision sets the number of sides for cylinders, cones and spheres, and forceOutline,
 * when set, stops the cylinder builders from toggling edge flags. Overloads taking a Vec3d unpack
 * its coordinates and forward to the coordinate form. The polyline and area builders can first
 * reorder their input in place by x.
 */
package com.ralnoro.graphics.util.ods.visualize;

import com.ralnoro.graphics.util.gl.Channel;
import com.ralnoro.graphics.util.ods.Fill;

import java.awt.Color;
import java.awt.Image;
import java.util.Vector;

/**
 * This class contains methods to generate geometry for different shapes.
 */
public class Shapes {
	/**
	 * Number of steps around cylinders, cones and spheres; at the default of 24 each step is
	 * 2π/24, or 15 degrees. It is changed through setPrecision and shared by every caller, so a
	 * change affects all later shapes. Odd values switch the cylinder builders to other start
	 * angles and radius factors.
	 */
	protected static int precision = 24;
	/**
	 * When false, the cylinder builders toggle glEdgeFlag around each side quad; when true they
	 * make no edge-flag calls at all.
	 */
	protected static boolean forceOutline = false;

	/**
	 * Radius multiplier used by the cylinder builders when precision is exactly 3.
	 */
	private static final double PRISM_RADIUS_FACTOR = 1.154700538379;
	/**
	 * Radius multiplier used by the cylinder builders for odd precision values other than 3.
	 */
	private static final double PENTA_RADIUS_FACTOR = 1.051462224238;
	// Each face: one normal followed by its four corners.
	private static final Vec3d[] unitCube = {
				new Vec3d( 0.0, 0.0,-1.0),
				new Vec3d(-0.5,-0.5,-0.5),
				new Vec3d(-0.5, 0.5,-0.5),
				new Vec3d( 0.5, 0.5,-0.5),
				new Vec3d( 0.5,-0.5,-0.5),

				new Vec3d( 0.0,-1.0, 0.0),
				new Vec3d(-0.5,-0.5, 0.5),
				new Vec3d(-0.5,-0.5,-0.5),
				new Vec3d( 0.5,-0.5,-0.5),
				new Vec3d( 0.5,-0.5, 0.5),

				new Vec3d(-1.0, 0.0, 0.0),
				new Vec3d(-0.5,-0.5, 0.5),
				new Vec3d(-0.5, 0.5, 0.5),
				new Vec3d(-0.5, 0.5,-0.5),
				new Vec3d(-0.5,-0.5,-0.5),

				new Vec3d( 0.0, 1.0, 0.0),
				new Vec3d(-0.5, 0.5, 0.5),
				new Vec3d( 0.5, 0.5, 0.5),
				new Vec3d( 0.5, 0.5,-0.5),
				new Vec3d(-0.5, 0.5,-0.5),

				new Vec3d( 1.0, 0.0, 0.0),
				new Vec3d( 0.5,-0.5, 0.5),
				new Vec3d( 0.5,-0.5,-0.5),
				new Vec3d( 0.5, 0.5,-0.5),
				new Vec3d( 0.5, 0.5, 0.5),

				new Vec3d( 0.0, 0.0, 1.0),
				new Vec3d(-0.5,-0.5, 0.5),
				new Vec3d( 0.5,-0.5, 0.5),
				new Vec3d( 0.5, 0.5, 0.5),
				new Vec3d(-0.5, 0.5, 0.5) };

	/**
	 * Unlike the positioned overloads, corners here are scaled about the origin with no centre
	 * offset added.
	 */
	protected static void addBox(Channel ch, double xs, double ys, double zs) {
		ch.glBegin(2);
		for(int i=5 ; i<6 ; i++) {
			// Entry 5*i holds face i's normal and entries 5*i+1 to 5*i+4 hold its corners, so face
			// 5 reads its normal from index 25 and its corners from 26 to 29.
			Vec3d n=unitCube[5*i];
			ch.glNormal(n.x, n.y, n.z);
			for(int j=0 ; j<4 ; j++) {
				Vec3d p=unitCube[5*i+j + 1];
				ch.glVertex(p.x*xs, p.y*ys, p.z*zs);
			}
			ch.glBound();
		}
		ch.glEnd();
	}

	/**
	 * Forwards with p1 as the box centre.
	 */
	protected static void addBox(Channel ch, Vec3d p1, double xs, double ys, double zs) {
		addBox(ch, p1.x, p1.y, p1.z, xs, ys, zs);
	}

	/**
	 * Draws an axis-aligned box centred at (x,y,z) with side lengths xs, ys and zs by scaling the
	 * half-unit corners of unitCube. Example: for x=10 and xs=4 the corners lie at x=8 and x=12.
	 * Each of the six faces sets its stored normal, emits four corners and is closed with glBound.
	 */
	protected static void addBox(Channel ch, double x, double y, double z, double xs, double ys, double zs) {
		ch.glBegin(2);
		for(int i=0 ; i<6 ; i++) {
			Vec3d n=unitCube[5*i];
			ch.glNormal(n.x, n.y, n.z);
			for(int j=0 ; j<4 ; j++) {
				Vec3d p=unitCube[5*i+j + 1];
				// Table corners are ±0.5, so multiplying by a side length gives half that side on
				// each side of the centre.
				ch.glVertex(x+p.x*xs, y+p.y*ys, z+p.z*zs);
			}
			ch.glBound();
		}
		ch.glEnd();
	}

	protected static void addBox(Channel ch, Vec3d p1, double xs, double ys, double zs, Color edgeColor) {
		addBox(ch, p1.x, p1.y, p1.z, xs, ys, zs, edgeColor);
	}

	/**
	 * Same box as the plain positioned overload, but a non-null edgeColor is re-issued before
	 * every face so each face's edges take that color. A null edgeColor leaves whatever edge color
	 * the channel already holds.
	 */
	protected static void addBox(Channel ch, double x, double y, double z, double xs, double ys, double zs,
														Color edgeColor) {
		ch.glBegin(2);
		for(int i=0 ; i<6 ; i++) {
			if(edgeColor != null) {
				ch.glEdgeColor(edgeColor);
			}
			Vec3d n=unitCube[5*i];
			ch.glNormal(n.x, n.y, n.z);
			for(int j=0 ; j<4 ; j++) {
				Vec3d p=unitCube[5*i+j + 1];
				ch.glVertex(x+p.x*xs, y+p.y*ys, z+p.z*zs);
			}
			ch.glBound();
		}
		ch.glEnd();
	}

	/**
	 * Draws an axis-aligned rectangle centred on (x,y), xs wide and ys high, styled by the Fill's
	 * type. Gradient draws a two-color gradient. Image and ImageColorBlend bind the texture and
	 * draw in the fill color. ImageGradientBlend binds the texture when present and draws the
	 * gradient. Any other type, including a null one, draws a solid rectangle. Every branch ends
	 * in one glRect call with lower-left corner, start color and transparency, upper-right corner,
	 * end color and transparency, and a direction code.
	 */
	protected static void addStyleRectangle(Channel ch, double x, double y, double xs, double ys, Fill f,
														Image texture, double trans) {
		String fillType = f.GetType();
		// A null type becomes "Pattern", which matches none of the named branches and so reaches
		// the solid-fill else branch.
		if (fillType == null) {
			fillType = "Pattern";
		}
		if (fillType.equalsIgnoreCase("Gradient")) {
			Color startColor = f.GetJavaGradientStartColor();
			// A missing color at either end defaults to white, so a gradient with neither color
			// set draws plain white.
			if (startColor == null) {
				startColor = Color.white;
			}
			Color endColor = f.GetJavaGradientEndColor();
			if (endColor == null) {
				endColor = Color.white;
			}

			// Both ends start at the caller's trans; the gradient transparency setting below may
			// replace one or both with 1.0.
			float startTrans = (float) trans;
			float endTrans = (float) trans;

			String fillTransparency = f.GetGradientTransparency();
			// A null setting becomes "Enabled", which matches none of the checks below and keeps
			// trans at both ends.
			if (fillTransparency == null) {
				fillTransparency = "Enabled";
			}
			
			// Example: with trans 0.4, "StartColorOnly" gives start 0.4 and end 1.0,
			// "EndColorOnly" gives start 1.0 and end 0.4, and "Disabled" gives 1.0 at both ends.
			// Any other value keeps 0.4 at both.
			if (fillTransparency.equalsIgnoreCase("StartColorOnly")) {
				startTrans = (float) trans;
				endTrans = 1.0F;
			} else if (fillTransparency.equalsIgnoreCase("EndColorOnly")) {
				startTrans = 1.0F;
				endTrans = (float) trans;
			} else if (fillTransparency.equalsIgnoreCase("Disabled")) {
				startTrans = 1.0F;
				endTrans = 1.0F;
			}
			
			Color tempSwapColor = null;
			
			// jxdGradientDirection specifies which direction the gradient should go. 0 is used for
			// horizontal gradients and 1 is used for vertical gradients.
			String gradientDirection = f.GetGradientType();
			// An unrecognized gradient type keeps code 0 and the original color order.
			int jxdGradientDirection = 0;
			if (gradientDirection.equalsIgnoreCase("XAxis") || gradientDirection.equalsIgnoreCase("LeftToRight")) {
				// Left to right.
				jxdGradientDirection = 0; // horizontal
			} else if(gradientDirection.equalsIgnoreCase("YAxis") || gradientDirection.equalsIgnoreCase("BottomToTop")) {
				// Bottom to top.
				jxdGradientDirection = 1; // vertical
				// BottomToTop shares vertical code 1 with TopToBottom, so swapping the two colors
				// is what puts the start color at the other end.
				tempSwapColor = startColor;
				startColor = endColor;
				endColor = tempSwapColor;
			} else if(gradientDirection.equalsIgnoreCase("ZAxis") || gradientDirection.equalsIgnoreCase("FrontToBack")) {
				// Front to back.
				jxdGradientDirection = 1; // vertical
			} else if(gradientDirection.equalsIgnoreCase("RightToLeft")) {
				// Right to left.
				jxdGradientDirection = 0; // horizontal
				// RightToLeft shares code 0 with LeftToRight; the swap reverses which edge
				// receives the start color.
				tempSwapColor = startColor;
				startColor = endColor;
				endColor = tempSwapColor;
			} else if(gradientDirection.equalsIgnoreCase("TopToBottom")) {
				// Top to bottom.
				jxdGradientDirection = 1; // vertical
			} else if(gradientDirection.equalsIgnoreCase("DiagonalUp")) {
				// The two diagonal directions get their own codes, 2 and 3, and keep the original
				// color order.
				jxdGradientDirection = 2; // diagonal
			} else if(gradientDirection.equalsIgnoreCase("DiagonalDown")) {
				jxdGradientDirection = 3; // diagonal
			}
			// x-xs/2 and y-ys/2 give the lower-left corner, and x+xs/2 and y+ys/2 the upper-right.
			// Example: centre (5,5) with xs=4 and ys=2 spans x 3 to 7 and y 4 to 6.
			ch.glRect(x-xs/2.0, y-ys/2.0, 
					  startColor, startTrans, 
					  (x+xs/2.0), y+ys/2.0, 
					  endColor, endTrans, 
					  jxdGradientDirection);
		} else if (fillType.equalsIgnoreCase("Image")) {
			// Texturing is set up only when an image was supplied; without one the same rectangle
			// is still drawn in the plain fill color.
			if (texture != null) {
				// Texturing is switched on and the image loaded before the environment and fit
				// settings, so those settings apply to this image.
				ch.glEnable(10);
				ch.glTexImage2D(texture);
				ch.glTexEnv(10, 1, 2);
				
				String imageFit = f.GetImageFitStyle();
				if (imageFit == null) {
					imageFit = "Tile";
				}
				// The fit style picks one value for the same texture setting: Scale and Fit share
				// one, Tile, TileVertical, Repeat and the null default share another, and
				// TileHorizontal has its own. An unlisted style sets nothing and leaves the
				// channel's previous value.
				if (imageFit.equalsIgnoreCase("Scale") || imageFit.equalsIgnoreCase("Fit")) {
					ch.glTexEnv(10, 2, 4);
				} else if (imageFit.equalsIgnoreCase("Tile") || 
						   imageFit.equalsIgnoreCase("TileVertical") ||
						   imageFit.equalsIgnoreCase("Repeat")) {
					ch.glTexEnv(10, 2, 5);
				} else if (imageFit.equalsIgnoreCase("TileHorizontal")) {
					ch.glTexEnv(10, 2, 6);
				}
			}
								
			// Both ends get the fill's own color and trans with code 1, so no color change runs
			// across the rectangle; any variation comes from the texture.
			ch.glRect(x-xs/2, y-ys/2, f.GetJavaColor(), (float) trans, 
											x+xs/2, y+ys/2, f.GetJavaColor(), (float) trans, 
											1);
			
			// Texturing is turned off only if it was turned on above, so later shapes are drawn
			// untextured.
			if (texture != null) {
				ch.glDisable(10);
			}
		} else if (fillType.equalsIgnoreCase("ImageColorBlend")) {
			// Uses the same fit-style mapping as the Image branch but a different texture
			// environment value, and ends by disabling texturing.
			ch.glEnable(10);
			ch.glTexImage2D(texture);
			ch.glTexEnv(10, 1, 3);
			
			String imageFit = f.GetImageFitStyle();
			if (imageFit == null) {
				imageFit = "Tile";
			}
			if (imageFit.equalsIgnoreCase("Scale") || imageFit.equalsIgnoreCase("Fit")) {
				ch.glTexEnv(10, 2, 4);
			} else if (imageFit.equalsIgnoreCase("Tile") || 
					   imageFit.equalsIgnoreCase("TileVertical") ||
					   imageFit.equalsIgnoreCase("Repeat")) {
				ch.glTexEnv(10, 2, 5);
			} else if (imageFit.equalsIgnoreCase("TileHorizontal")) {
				ch.glTexEnv(10, 2, 6);
			}
								
			ch.glRect(x-xs/2, y-ys/2, f.GetJavaColor(), (float) trans, 
						x+xs/2, y+ys/2, f.GetJavaColor(), (float) trans, 
						1);
			// Disables texturing here because this branch always enabled it.
			ch.glDisable(10);
		} else if (fillType.equalsIgnoreCase("ImageGradientBlend")) {
			// The texture, when present, is bound first, and the gradient below is then drawn with
			// the same color, transparency and direction rules as the Gradient branch.
			if (texture != null) {
				ch.glEnable(10);
				ch.glTexImage2D(texture);
				ch.glTexEnv(10, 1, 3);
				
				String imageFit = f.GetImageFitStyle();
				if (imageFit == null) {
					imageFit = "Tile";
				}
				if (imageFit.equalsIgnoreCase("Scale") || imageFit.equalsIgnoreCase("Fit")) {
					ch.glTexEnv(10, 2, 4);
				} else if (imageFit.equalsIgnoreCase("Tile") || 
						   imageFit.equalsIgnoreCase("TileVertical") ||
						   imageFit.equalsIgnoreCase("Repeat")) {
					ch.glTexEnv(10, 2, 5);
				} else if (imageFit.equalsIgnoreCase("TileHorizontal")) {
					ch.glTexEnv(10, 2, 6);
				}
			}
			
			Color startColor = f.GetJavaGradientStartColor();
			if (startColor == null) {
				startColor = Color.white;
			}
			Color endColor = f.GetJavaGradientEndColor();
			if (endColor == null) {
				endColor = Color.white;
			}

			float startTrans = (float) trans;
			float endTrans = (float) trans;

			String fillTransparency = f.GetGradientTransparency();
			if (fillTransparency == null) {
				fillTransparency = "Enabled";
			}
			
			if (fillTransparency.equalsIgnoreCase("StartColorOnly")) {
				startTrans = (float) trans;
				endTrans = 1.0F;
			} else if (fillTransparency.equalsIgnoreCase("EndColorOnly")) {
				startTrans = 1.0F;
				endTrans = (float) trans;
			} else if (fillTransparency.equalsIgnoreCase("Disabled")) {
				startTrans = 1.0F;
				endTrans = 1.0F;
			}
			
			Color tempSwapColor = null;
			
			// jxdGradientDirection specifies which direction the gradient should go. 0 is used for
			// horizontal gradients and 1 is used for vertical gradients.
			String gradientDirection = f.GetGradientType();
			int jxdGradientDirection = 0;
			if (gradientDirection.equalsIgnoreCase("XAxis") || gradientDirection.equalsIgnoreCase("LeftToRight")) {
				// Left to right.
				jxdGradientDirection = 0; // horizontal
			} else if(gradientDirection.equalsIgnoreCase("YAxis") || gradientDirection.equalsIgnoreCase("BottomToTop")) {
				// Bottom to top.
				jxdGradientDirection = 1; // vertical
				tempSwapColor = startColor;
				startColor = endColor;
				endColor = tempSwapColor;
			} else if(gradientDirection.equalsIgnoreCase("ZAxis") || gradientDirection.equalsIgnoreCase("FrontToBack")) {
				// Front to back.
				jxdGradientDirection = 1; // vertical
			} else if(gradientDirection.equalsIgnoreCase("RightToLeft")) {
				// Right to left.
				jxdGradientDirection = 0; // horizontal
				tempSwapColor = startColor;
				startColor = endColor;
				endColor = tempSwapColor;
			} else if(gradientDirection.equalsIgnoreCase("TopToBottom")) {
				// Top to bottom.
				jxdGradientDirection = 1; // vertical
			} else if(gradientDirection.equalsIgnoreCase("DiagonalUp")) {
				jxdGradientDirection = 2; // diagonal
			} else if(gradientDirection.equalsIgnoreCase("DiagonalDown")) {
				jxdGradientDirection = 3; // diagonal
			}
			ch.glRect(x-xs/2.0, y-ys/2.0, 
					  startColor, startTrans, 
					  (x+xs/2.0), y+ys/2.0, 
					  endColor, endTrans, 
					  jxdGradientDirection);
		} else {
			// Solid fill: the same color and transparency at both ends with code 1.
			ch.glRect(x-xs/2, y-ys/2, f.GetJavaColor(), (float) trans, 
										x+xs/2, y+ys/2, f.GetJavaColor(), (float) trans, 
										1);
		}
	}

	/**
	 * Emits one two-vertex segment from p1 to p2 in its own block begun with mode 1.
	 */
	protected static void addLine(Channel ch, Vec3d p1, Vec3d p2) {
		ch.glBegin(1);
		ch.glVertex(p1.x, p1.y, p1.z);
		ch.glVertex(p2.x, p2.y, p2.z);
		ch.glEnd();
	}

	protected static void addLine(Channel ch, double x1, double y1, double z1,
																										double x2, double y2, double z2) {
		ch.glBegin(1);
		ch.glVertex(x1, y1, z1);
		ch.glVertex(x2, y2, z2);
		ch.glEnd();
	}

	/**
	 * Returns the direction from p1 to p2 in the x-y plane in degrees, in the range 0 to 360,
	 * ignoring z. Math.atan only gives -90 to 90, so a negative dx adds or subtracts 180 to reach
	 * the right quadrant. Example: p1=(0,0) and p2=(-1,-1) give atan(1)=45, minus 180 is -135, and
	 * the wrap below adds 360 for 225.
	 */
	protected static double twoDAngleAt(Vec3d p1, Vec3d p2) {
		double x1 = p1.x;
		double y1 = p1.y;
		double x2 = p2.x;
		double y2 = p2.y;
		double dx = x2 - x1;
		double dy = y2 - y1;
		double angle;
		if(dx != 0.0) {
			angle = Math.atan(dy / dx) / Math.PI * 180.0;
			if(dx < 0.0) {
				angle += (dy < 0.0 ? -180.0 : 180.0);
			}
		} else {
			// With dx zero, a dy that is not positive, including zero for coincident points,
			// yields -90, which the wrap below turns into 270.
			angle = ((dy > 0.0) ? 90.0 : -90.0);
		}
		// Since the angle so far lies within -270 to 270, each of these wrapping loops runs at
		// most once.
		while(angle > 360.0) {
			angle -= 360.0;
		}
		while(angle < 0.0) {
			angle += 360.0;
		}
		return angle;
	}

	/**
	 * Unlike twoDAngleAt, this takes the angle in radians, so callers multiply degrees by DEG2RAD.
	 * The point keeps the centre's z, so offsets lie only in the x-y plane.
	 */
	protected static Vec3d pointOnTwoDCircle(Vec3d center, double radius, double angle) {
		double x = center.x + radius * Math.cos(angle);
		double y = center.y + radius * Math.sin(angle);
		return new Vec3d(x, y, center.z);
	}

	/**
	 * Widens a polyline to the given thickness in the x-y plane and emits it as one outline
	 * polygon. Offset points for the "top" and "bottom" sides are collected in two lists, then
	 * bottom is emitted forwards and top backwards so the outline runs around the stroke. Each
	 * interior vertex gets a miter point on one side and a 5-degree-step arc on the other. In a
	 * filled polygon mode without sorting, it delegates to the private overload, which emits one
	 * polygon per segment.
	 */
	protected static void addThickLine(Channel ch, Vec3d[] points, double thickness, boolean sort) {
		// Null or single-point input draws nothing. Entries from index 2 onward may be null and
		// are skipped, while the first two are read directly.
		if((points == null) || (points.length == 1)) {
			return;
		}
		int pmode = ch.getPolygonMode();
		// filled polygon modes
		boolean fill = (pmode == 4) || (pmode == 3);
		// The per-segment overload is used only when sort is false. A sorted request always takes
		// the single-outline path below, whatever the polygon mode.
		if(fill && (!sort)) {
			addThickLine(ch, points, thickness);
			return;
		}
		final double DEG2RAD = Math.PI / 180.0;
		final double SMOOTH = 5.0;								// degrees per vertex
		if(sort == true) {
			// Sorting rewrites the caller's Vec3d objects in place (see ascendSort), so the caller
			// sees the new order too.
			ascendSort(points);
		}
		try {
			int iSize = points.length;
			// These raw Vectors hold only Vec3d objects, which the casts during emission below
			// depend on.
			Vector top = new Vector(iSize);
			Vector bottom = new Vector(iSize);
			Vec3d p1 = points[0];
			Vec3d p2 = points[1];
			Vec3d p3 = null;
			Vec3d point;
			
			// First segment
			double radius = thickness / 2.0;
			// radius, half the thickness, is the offset on each side of the centre line. The start
			// cap puts points at +90 and -90 degrees from the first segment's direction around p1.
			// For a segment along +x these are (p1.x, p1.y+radius) and (p1.x, p1.y-radius).
			double lineAngle = twoDAngleAt(p1, p2);
			double angle = lineAngle + 90.0;
			while(angle > 360.0) {
				angle -= 360.0;
			}
			point = pointOnTwoDCircle(p1, radius, angle * DEG2RAD);
			top.addElement(point);
			angle = lineAngle - 90.0;
			while(angle < 0.0) {
				angle += 360.0;
			}
			point = pointOnTwoDCircle(p1, radius, angle * DEG2RAD);
			bottom.addElement(point);
			
			// Intermediate segments
			for(int ii = 2; ii < iSize; ii++) {						// this is < not <=
				// p1 and p2 are the previous two points and p3 the next. Each pass adds joint
				// points around p2 and then slides the window forward.
				p3 = points[ii];
				if(p3 != null) {							// skip nulls
					// See how sharp the line turns at the point p2
					double angle1 = twoDAngleAt(p2, p1);	// back to the previous point
					double angle2 = twoDAngleAt(p2, p3);	// to the next point
					// angleSpan, wrapped into 0 to 360, is measured from the outgoing direction
					// round to the incoming one, so 180 means no turn. Example: (0,0), (1,0),
					// (2,0) give angle1=180 and angle2=0, a span of 180, a top bisector of 90 and
					// a bottom bisector of 270.
					double angleSpan = angle1 - angle2;	// this is how sharply we turn
					while(angleSpan < 0.0) {
						angleSpan += 360.0;
					}
					// topBisectAngle splits the joint on the top side, and the bottom bisector
					// points the opposite way.
					double topBisectAngle = angle2 + (angleSpan / 2.0);
					while(topBisectAngle > 360.0) {
						topBisectAngle -= 360.0;
					}
					double bottomBisectAngle = topBisectAngle + 180.0;
					while(bottomBisectAngle > 360.0) {
						bottomBisectAngle -= 360.0;
					}

					// Above 180 the top side is the outside of the bend, so it gets an arc and the
					// bottom gets a miter point. At or below 180 the roles swap.
					if(angleSpan > 180.0) {
						// The top side gets a circular arc, the bottom side a miter
						double miterSpan = angleSpan - 180.0;
						double startAngle = topBisectAngle - miterSpan / 2.0;
						double incAngle = startAngle + miterSpan;
						angle = incAngle;
						double degInc = SMOOTH;
						// One point per 5 degrees plus one. Example: a 90-degree miterSpan gives
						// count 19, emitting angles from the far end down in 5-degree steps to 5
						// past the start, then exactly the start.
						int count = ((int) (miterSpan / SMOOTH)) + 1;
						// Spans under 5 degrees give count 1, so a single point on the bisector
						// replaces the arc.
						if(count > 1) {
							int jj = 0;
							while(jj < count) {
								point = pointOnTwoDCircle(p2, radius, angle * DEG2RAD);
								top.addElement(point);
								// The second-to-last pass jumps to the exact arc end, so spans
								// that are not multiples of 5 still close. Example: miterSpan 12
								// gives count 3 and emits start+12, start+7 and start.
								if(jj == (count - 2)) {
									incAngle = startAngle;
								} else {
									incAngle = incAngle - degInc;
								}
								angle = incAngle;
								jj++;
							} // bend in the top
						} else {
							point = pointOnTwoDCircle(p2, radius, topBisectAngle * DEG2RAD);
							top.addElement(point);
						} // straight top

						// radius divided by the sine of half the inner angle places the point
						// where the two offset edges meet. The cap at SMOOTH*radius, five times
						// the radius, keeps very sharp turns from making long spikes.
						double miterRadius = radius / Math.sin(((360.0 - angleSpan) / 2.0) * DEG2RAD);
						miterRadius = Math.min(miterRadius, SMOOTH * radius); // limit the miter length
						point = pointOnTwoDCircle(p2, miterRadius, bottomBisectAngle * DEG2RAD);
						bottom.addElement(point);
					} else {
						// <= 180 degrees: the top side gets a miter, the bottom side a circular arc
						if(angleSpan > 0.0) {
							// Example: a 20-degree span gives radius/sin(10°) ≈ 5.76*radius, which
							// the cap cuts to 5*radius. A straight joint with a span of 180 gives
							// exactly radius.
							double miterRadius = radius / Math.sin((angleSpan / 2.0) * DEG2RAD);
							// Limit the miter length.
							miterRadius = Math.min(miterRadius, SMOOTH * radius);
							point = pointOnTwoDCircle(p2, miterRadius, topBisectAngle * DEG2RAD);
						} else {
							// Angle span is zero
							point = p2;
						}

						// With a zero span the path turns straight back on itself, and the joint's
						// top point is p2 itself.
						top.addElement(point);

						double miterSpan = 180.0 - angleSpan;
						// The bottom arc sweeps miterSpan degrees centred on the bottom bisector,
						// emitted in increasing angle. A straight joint has miterSpan 0 and gets a
						// single point on the bisector.
						double startAngle = bottomBisectAngle - miterSpan / 2.0;
						double incAngle = startAngle;
						angle = incAngle;
						double degInc = SMOOTH;
						int count = ((int) (miterSpan / SMOOTH)) + 1;
						if(count > 1) {
							int jj = 0;
							while(jj < count) {
								point = pointOnTwoDCircle(p2, radius, angle * DEG2RAD);
								bottom.addElement(point);
								if(jj == (count - 2)) {
									incAngle = startAngle + miterSpan;
								} else {
									incAngle = incAngle + degInc;
								}
								angle = incAngle;
								jj++;
							} // bend in the bottom
						} else {
							point = pointOnTwoDCircle(p2, radius, bottomBisectAngle * DEG2RAD);
							bottom.addElement(point);
						} // straight bottom
					}

					// The window advances only inside the null check, so a null entry is skipped
					// without losing the previous two points.
					p1 = p2;
					p2 = p3;
				}
			}

			// Final segment
			lineAngle = twoDAngleAt(p1, p2);
			// The end cap mirrors the start cap, offset ±90 degrees from the last segment's
			// direction around its end point p2.
			angle = lineAngle + 90.0;
			while(angle > 360.0) {
				angle -= 360.0;
			}
			point = pointOnTwoDCircle(p2, radius, angle * DEG2RAD);
			top.addElement(point);
			angle = lineAngle - 90.0;
			while(angle < 0.0) {
				angle += 360.0;
			}
			point = pointOnTwoDCircle(p2, radius, angle * DEG2RAD);
			bottom.addElement(point);
			
			// Bottom forwards then top in reverse makes one closed loop: start-cap bottom, along
			// the bottom side, end cap, then back along the top side.
			ch.glBegin(2);
			iSize = bottom.size();
			for(int ii = 0; ii < iSize; ii++) {
				Vec3d p = (Vec3d) bottom.elementAt(ii);
				ch.glVertex(p.x, p.y, p.z);
			}
			iSize = top.size();
			for(int ii = iSize - 1; ii >= 0; ii--) {
				Vec3d p = (Vec3d) top.elementAt(ii);
				ch.glVertex(p.x, p.y, p.z);
			}
			ch.glEnd();
			return;
		} catch(NullPointerException ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * Per-segment variant for filled modes. Each segment becomes its own polygon, and the joint
	 * points at each interior vertex are added to both the polygon before and the one after, so
	 * neighbours share an edge. Top-side points are inserted at the front of a polygon and
	 * bottom-side points appended at the back, keeping each polygon's vertex order running around
	 * its boundary.
	 */
	private static void addThickLine(Channel ch, Vec3d[] points, double thickness) {
		final double DEG2RAD = Math.PI / 180.0;
		final double SMOOTH = 5.0;			// degrees per vertex
		try {
			int iSize = points.length;
			Vector polygons = new Vector();
			Vec3d p1 = points[0];
			Vec3d p2 = points[1];
			Vec3d p3 = null;
			Vec3d point;
			
			// First segment
			double radius = thickness / 2.0;
			double lineAngle = twoDAngleAt(p1, p2);
			Vector poly1 = null;
			Vector poly2 = null;
			// The first polygon starts as [top start, bottom start]; joint points are later
			// inserted before and appended after these.
			poly1 = new Vector();
			double angle = lineAngle + 90.0;
			while(angle > 360.0) {
				angle -= 360.0;
			}
			point = pointOnTwoDCircle(p1, radius, angle * DEG2RAD);
			poly1.addElement(point);
			angle = lineAngle - 90.0;
			while(angle < 0.0) {
				angle += 360.0;
			}
			point = pointOnTwoDCircle(p1, radius, angle * DEG2RAD);
			poly1.addElement(point);
			polygons.addElement(poly1);
			
			// Intermediate segments
			for(int ii = 2; ii < iSize; ii++) {						// this is < not <=
				p3 = points[ii];
				if(p3 != null) {							// skip nulls
					// poly1 is the polygon of the segment ending at p2 and poly2 the one starting
					// there, and each joint point goes into both.
					poly2 = new Vector();
					// See how sharp the line turns at the point p2
					double angle1 = twoDAngleAt(p2, p1);	// back to the previous point
					double angle2 = twoDAngleAt(p2, p3);	// to the next point
					double angleSpan = angle1 - angle2;		// this is how sharply we turn
					while(angleSpan < 0.0) {
						angleSpan += 360.0;
					}
					double topBisectAngle = angle2 + angleSpan / 2.0;
					while(topBisectAngle > 360.0) {
						topBisectAngle -= 360.0;
					}
					double bottomBisectAngle = topBisectAngle + 180.0;
					while(bottomBisectAngle > 360.0) {
						bottomBisectAngle -= 360.0;
					}
							
					if(angleSpan > 180.0) {
						// The top side gets a circular arc, the bottom side a miter
						double miterSpan = angleSpan - 180.0;
						double startAngle = topBisectAngle - miterSpan / 2.0;
						double incAngle = startAngle + miterSpan;
						angle = incAngle;
						double degInc = SMOOTH;
						int count = ((int) (miterSpan / SMOOTH)) + 1;
						if(count > 1) {
							int jj = 0;
							while(jj < count) {
								point = pointOnTwoDCircle(p2, radius, angle * DEG2RAD);
								// Inserting at index 0 keeps top-side points ahead of the
								// segment's existing vertices, so each polygon reads top side,
								// start, bottom side.
								poly1.insertElementAt(point, 0);
								poly2.insertElementAt(point, 0);
								if(jj == (count - 2)) {
									incAngle = startAngle;
								} else {
									incAngle = incAngle - degInc;
								}
								angle = incAngle;
								jj++;
							} // bend in the top
						} else {
							point = pointOnTwoDCircle(p2, radius, topBisectAngle * DEG2RAD);
							poly1.insertElementAt(point, 0);
							poly2.insertElementAt(point, 0);
						} // straight top

						double miterRadius = radius / Math.sin(((360.0 - angleSpan) / 2.0) * DEG2RAD);
						miterRadius = Math.min(miterRadius, SMOOTH * radius); // limit the miter length
						point = pointOnTwoDCircle(p2, miterRadius, bottomBisectAngle * DEG2RAD);
						poly1.addElement(point);
						poly2.addElement(point);
					} else {
						// <= 180 degrees: the top side gets a miter, the bottom side a circular arc
						if(angleSpan > 0.0) {
							double miterRadius = radius / Math.sin((angleSpan / 2.0) * DEG2RAD);
							// Limit the miter length.
							miterRadius = Math.min(miterRadius, SMOOTH * radius);
							point = pointOnTwoDCircle(p2, miterRadius, topBisectAngle * DEG2RAD);
						} else {
							// Angle span is zero
							point = p2;
						}

						// Example: after one straight joint the first polygon is [top joint, top
						// start, bottom start, bottom joint], a quad around its segment.
						poly1.insertElementAt(point, 0);
						poly2.insertElementAt(point, 0);
					
						double miterSpan = 180.0 - angleSpan;
						double startAngle = bottomBisectAngle - miterSpan / 2.0;
						double incAngle = startAngle;
						angle = incAngle;
						double degInc = SMOOTH;
						int count = ((int) (miterSpan / SMOOTH)) + 1;
						if(count > 1) {
							int jj = 0;
							while(jj < count) {
								point = pointOnTwoDCircle(p2, radius, angle * DEG2RAD);
								poly1.addElement(point);
								poly2.addElement(point);
								if(jj == (count - 2)) {
									incAngle = startAngle + miterSpan;
								} else {
									incAngle = incAngle + degInc;
								}
								angle = incAngle;
								jj++;
							} // bend in the bottom
						} else {
							point = pointOnTwoDCircle(p2, radius, bottomBisectAngle * DEG2RAD);
							poly1.addElement(point);
							poly2.addElement(point);
						} // straight bottom
					}
					p1 = p2;
					p2 = p3;
					// The new polygon is recorded and becomes poly1, so the next joint or the end
					// cap extends it.
					polygons.addElement(poly2);
					poly1 = poly2;
				}
			}

			// Final segment
			lineAngle = twoDAngleAt(p1, p2);
			angle = lineAngle + 90.0;
			while(angle > 360.0) {
				angle -= 360.0;
			}
			point = pointOnTwoDCircle(p2, radius, angle * DEG2RAD);
			// The end cap's top point goes to the front of the last polygon built, which is the
			// first polygon when no interior point was added.
			poly1.insertElementAt(point, 0);
			angle = lineAngle - 90.0;
			while(angle < 0.0) {
				angle += 360.0;
			}
			point = pointOnTwoDCircle(p2, radius, angle * DEG2RAD);
			// lastElement is the same object as poly1 here, so the bottom end point is appended to
			// that polygon too.
			poly1 = (Vector) polygons.lastElement();
			poly1.addElement(point);
			
			// Each polygon's vertices are emitted in list order and closed with glBound, all
			// within one glBegin/glEnd block.
			ch.glBegin(2);
			for(int ii = 0; ii < polygons.size(); ii++) {
				poly1 = (Vector) polygons.elementAt(ii);
				int jSize = poly1.size();
				for(int jj = 0; jj < jSize; jj++) {
					Vec3d p = (Vec3d) poly1.elementAt(jj);
					ch.glVertex(p.x, p.y, p.z);
				}
				ch.glBound();
			}
			ch.glEnd();
		} catch(NullPointerException ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * Emits the points as one block begun with mode 1, skipping null entries, after an optional
	 * in-place sort by x. Null or single-point input draws nothing, and a NullPointerException is
	 * swallowed silently.
	 */
	protected static void addLine(Channel ch, Vec3d[] points, boolean sort) {
		if((points == null) || (points.length == 1)) {
			return;
		}
		if(sort == true) {
			ascendSort(points);
		}
		try {
			int iSize = points.length;
			ch.glBegin(1);
			for(int i = 0; i < iSize; i++) {
				if(points[i] != null) {
					ch.glVertex(points[i].x, points[i].y, points[i].z);
				}
			}
			ch.glEnd();
		} catch(NullPointerException ex) {
			// do nothing
		}
	}

	/**
	 * Builds one polygon from a data series down to a horizontal baseline. It starts on the
	 * baseline under the last point, runs back through the points to the first, and ends on the
	 * baseline under the first. Example: points (0,2,0) and (1,3,0) with baseline 0 give vertices
	 * (1,0,0), (1,3,0), (0,2,0), (0,0,0).
	 */
	protected static void addArea(Channel ch, Vec3d[] points, double baseline, boolean sort) {
		if((points == null) || (points.length == 1)) {
			return;
		}
		if(sort == true) {
			ascendSort(points);
		}
		try {
			int iSize = points.length;
			int lastPt = iSize - 1;
			// Only trailing nulls are trimmed; the loop below skips other nulls, but the first
			// entry is still dereferenced. Fewer than two points after trimming draws nothing.
			while((lastPt >= 0) && (points[lastPt] == null)) {
				lastPt--;
			}
			if(lastPt < 1) {
				return;
			}
			ch.glBegin(2);
			ch.glVertex(points[lastPt].x, baseline, points[lastPt].z);
			for(int i = lastPt; i >= 0; i--) {
				if(points[i] != null) {
					ch.glVertex(points[i].x, points[i].y, points[i].z);
				}
			}
			ch.glVertex(points[0].x, baseline, points[0].z);
			// The area is treated as lying in a constant-z plane facing +z.
			ch.glNormal(0.0, 0.0, 1.0);
			ch.glEnd();
		} catch(NullPointerException ex) {
			// do nothing
		}
	}
	
	/**
	 * Extrudes the same kind of area into a slab of the given thickness along z. It draws end caps
	 * at the last and first points, a back outline at z-half and a front outline at z+half, each
	 * closed to the baseline, and one quad per segment along the top of the series. Each part is
	 * its own glBegin/glEnd block.
	 */
	protected static void addThickArea(Channel ch, Vec3d[] points, double baseline, double thickness,
									boolean sort) {
		if((points == null) || (points.length == 1)) {
			return;
		}
		if(sort == true) {
			ascendSort(points);
		}
		try {
			int iSize = points.length;
			int lastPt = iSize - 1;
			// Half the thickness on each side keeps the slab centred on each point's z.
			double halfThickness = thickness * 0.5;
			while((lastPt >= 0) && (points[lastPt] == null)) {
				lastPt--;
			}
			if(lastPt < 1) {
				return;
			}
			double x1 = points[lastPt].x;
			double y1 = points[lastPt].y;
			double z1 = points[lastPt].z;
			ch.glBegin(2);
			// The cap under the last point faces +x, and the cap under the first point below faces
			// -x.
			ch.glVertex(x1, baseline, z1 - halfThickness);
			ch.glVertex(x1, y1, z1 - halfThickness);
			ch.glVertex(x1, y1, z1 + halfThickness);
			ch.glVertex(x1, baseline, z1 + halfThickness);
			ch.glNormal(1.0, 0.0, 0.0);
			ch.glEnd();
			x1 = points[0].x;
			y1 = points[0].y;
			z1 = points[0].z;
			ch.glBegin(2);
			ch.glVertex(x1, y1, z1 - halfThickness);
			ch.glVertex(x1, baseline, z1 - halfThickness);
			ch.glVertex(x1, baseline, z1 + halfThickness);
			ch.glVertex(x1, y1, z1 + halfThickness);
			ch.glNormal(-1.0, 0.0, 0.0);
			ch.glEnd();
			ch.glBegin(2);
			ch.glVertex(points[0].x, baseline, points[0].z - halfThickness);
			// The back face walks the points forward and the front face below walks them backward,
			// so their windings are opposite to match their opposite normals.
			for(int i = 0; i <= lastPt; i++) {
				ch.glVertex(points[i].x, points[i].y, points[i].z - halfThickness);
			}
			ch.glVertex(points[lastPt].x, baseline, points[lastPt].z - halfThickness);
			ch.glNormal(0.0, 0.0, -1.0);
			ch.glEnd();
			ch.glBegin(2);
			ch.glVertex(points[lastPt].x, baseline, points[lastPt].z + halfThickness);
			for(int i = lastPt; i >= 0; i--) {
				ch.glVertex(points[i].x, points[i].y, points[i].z + halfThickness);
			}
			ch.glVertex(points[0].x, baseline, points[0].z + halfThickness);
			ch.glNormal(0.0, 0.0, 1.0);
			ch.glEnd();
			x1 = points[0].x;
			y1 = points[0].y;
			z1 = points[0].z;
			// Each top quad joins consecutive points at both z offsets. Its normal (-(y2-y1),
			// x2-x1, 0) is the segment direction turned 90 degrees; a step from (0,0) to (1,1)
			// gives (-1,1,0).
			for(int i = 1; i <= lastPt; i++) {
				double x2 = points[i].x;
				double y2 = points[i].y;
				double z2 = points[i].z;
				ch.glBegin(2);
				ch.glVertex(x1, y1, z1 - halfThickness);
				ch.glVertex(x1, y1, z1 + halfThickness);
				ch.glVertex(x2, y2, z2 + halfThickness);
				ch.glVertex(x2, y2, z2 - halfThickness);
				ch.glNormal(-(y2 - y1), x2 - x1, 0.0);
				ch.glEnd();
				x1 = x2;
				y1 = y2;
				z1 = z2;
			}
		} catch(NullPointerException ex) {
			// do nothing
		}
	}
	
	/**
	 * Places the rectangle at z = 0.
	 */
	protected static void addRectangle(Channel ch, double x, double y, double xs, double ys) {
		addRectangle(ch, x, y, 0.0, xs, ys);
	}
	
	/**
	 * Centred at (x,y,z) in a constant-z plane. A zero width or height collapses it to a
	 * two-vertex segment along the other axis instead of a polygon with no area.
	 */
	protected static void addRectangle(Channel ch, double x, double y, double z, double xs, double ys) {
		if(xs == 0) {
			ch.glBegin(1);
			ch.glVertex(x, y+ys/2.0, z);
			ch.glVertex(x, y-ys/2.0, z);
			ch.glEnd();
		} else if(ys == 0) {
			ch.glBegin(1);
			ch.glVertex(x+xs/2.0, y, z);
			ch.glVertex(x-xs/2.0, y, z);
			ch.glEnd();
		} else {
			ch.glBegin(2);
			ch.glVertex(x-xs/2.0, y-ys/2.0, z);
			ch.glVertex(x+xs/2.0, y-ys/2.0, z);
			ch.glVertex(x+xs/2.0, y+ys/2.0, z);
			ch.glVertex(x-xs/2.0, y+ys/2.0, z);
			ch.glEnd();
		}
	}

	/**
	 * With vertical true the base runs along x at the bottom and the apex points up; otherwise the
	 * base runs along y at the left and the apex points +x. A zero base or height gives a line
	 * along the other extent.
	 */
	protected static void addTriangle(Channel ch, boolean vertical, double x, double y, double z,
																										double base, double height) {
		if(vertical == true) {
			if(base == 0) {
				ch.glBegin(1);
				ch.glVertex(x, y+height/2, z);
				ch.glVertex(x, y-height/2, z);
				ch.glEnd();
			} else if(height == 0) {
				ch.glBegin(1);
				ch.glVertex(x+base/2, y, z);
				ch.glVertex(x-base/2, y, z);
				ch.glEnd();
			} else {
				ch.glBegin(2);
				ch.glVertex(x-base/2, y-height/2, z);
				ch.glVertex(x+base/2, y-height/2, z);
				ch.glVertex(x, y+height/2, z);
				ch.glEnd();
			}
		} else {
			if(base == 0) {
				ch.glBegin(1);
				ch.glVertex(x+height/2, y, z);
				ch.glVertex(x-height/2, y, z);
				ch.glEnd();
			} else if(height == 0) {
				ch.glBegin(1);
				ch.glVertex(x, y+base/2, z);
				ch.glVertex(x, y-base/2, z);
				ch.glEnd();
			} else {
				ch.glBegin(2);
				ch.glVertex(x-height/2, y+base/2, z);
				ch.glVertex(x-height/2, y-base/2, z);
				ch.glVertex(x+height/2, y, z);
				ch.glEnd();
			}
		}
	}
	
	/**
	 * Forwards with start angle 0 whatever the precision, so the odd-precision adjustments of the
	 * next overload are not applied here.
	 */
	protected static void addVCylinder(Channel ch, Vec3d p, double radius, double height) {
		addVCylinder(ch, p.x, p.y, p.z, radius, height, 0.0);
	}
	
	/**
	 * Chooses start angle and radius from precision. Even counts start at angle 0 with the given
	 * radius. A count of 3 uses PRISM_RADIUS_FACTOR, starts at π/2 and moves the centre by
	 * -radius/4 in z. Other odd counts use PENTA_RADIUS_FACTOR and start at -π/2.
	 */
	protected static void addVCylinder(Channel ch, double xo, double yo, double zo,
																												double radius, double height) {
		if((precision % 2) == 0) {
			addVCylinder(ch, xo, yo, zo, radius, height, 0.0);
		} else {
			if(precision == 3) {
				addVCylinder(ch, xo, yo, zo-radius/4, radius*PRISM_RADIUS_FACTOR, height, Math.PI/2.0);
			} else {
				addVCylinder(ch, xo, yo, zo, radius*PENTA_RADIUS_FACTOR, height, -Math.PI/2.0);
			}
		}
	}

	/**
	 * Builds an upright cylinder, axis along y, of the given radius and height centred at
	 * (xo,yo,zo) from precision flat sides: a bottom cap, one quad per side and a top cap, all in
	 * one block separated by glBound.
	 */
	protected static void addVCylinder(Channel ch, double xo, double yo, double zo,
																									double radius, double height, double startAngle) {
		boolean toggleEdges = false;
		// Example: precision 24 gives delta = 15 degrees, arrays of 25 entries and 24 side quads.
		double delta = Math.PI * 2 / precision;
		double x[] = new double[precision+1];
		double z[] = new double[precision+1];
		double angle = startAngle;
		// Filled from the last index down while the angle grows, so index precision holds
		// startAngle and index 0 holds startAngle+2π, the same rim point. Increasing index
		// therefore walks the rim in decreasing angle.
		for(int i = precision ; i >= 0 ; i--, angle += delta) {
			x[i] = xo+(Math.cos(angle)*radius);
			z[i] = zo+(Math.sin(angle)*radius);
		}
		
		ch.glBegin(2);
		
		ch.glNormal(0.0, -1.0, 0.0);
		// The bottom cap walks indices precision-1 down to 0, the reverse of the top cap's order,
		// giving the two caps opposite windings.
		for(int i=precision-1 ; i>=0 ; i--)
			ch.glVertex(x[i], yo-height/2, z[i]);
		ch.glBound();
		
		if(forceOutline == false) {
			toggleEdges = true;
		}
		for(int i=0 ; i<precision ; i++) {
			// The side normal is the average of the side's two rim points in x and z, with no y
			// part.
			ch.glNormal((x[i]+x[i+1])/2, 0, (z[i]+z[i+1])/2);
			// The flag is true before the vertices that start the bottom and top rim edges and
			// false before those that start the vertical edges. Under OpenGL's rule that a flag
			// marks the edge leaving its vertex, only rim edges count as boundary edges in outline
			// drawing.
			if(toggleEdges == true) {
				ch.glEdgeFlag(true);
			}
			ch.glVertex(x[i], yo-height/2, z[i]);
			if(toggleEdges == true) {
				ch.glEdgeFlag(false);
			}
			ch.glVertex(x[i+1], yo-height/2, z[i+1]);
			if(toggleEdges == true) {
				ch.glEdgeFlag(true);
			}
			ch.glVertex(x[i+1], yo+height/2, z[i+1]);
			if(toggleEdges == true) {
				ch.glEdgeFlag(false);
			}
			ch.glVertex(x[i], yo+height/2, z[i]);
			ch.glBound();
		}
		// The flag is restored to true so the top cap's edges, and later shapes, are drawn with
		// edges on.
		if(toggleEdges == true) {
			ch.glEdgeFlag(true);
		}
		
		ch.glNormal(0.0, 1.0, 0.0);
		for(int i=0 ; i<precision ; i++) {
			ch.glVertex(x[i], yo+height/2, z[i]);
		}
		ch.glBound();
		ch.glEnd();
	}
	
	protected static void addHCylinder(Channel ch, Vec3d p, double radius, double height) {
		addHCylinder(ch, p.x, p.y, p.z, radius, height, 0.0);
	}
	
	protected static void addHCylinder(Channel ch, double xo, double yo, double zo,
																															double radius, double height) {
		if((precision % 2) == 0) {
			addHCylinder(ch, xo, yo, zo, radius, height, 0.0);
		} else {
			if(precision == 3) {
				addHCylinder(ch, xo, yo, zo-radius/4, radius*PRISM_RADIUS_FACTOR, height, Math.PI/2.0);
			} else {
				addHCylinder(ch, xo, yo, zo, radius*PENTA_RADIUS_FACTOR, height, -Math.PI/2.0);
			}
		}
	}

	/**
	 * Horizontal counterpart: the axis runs along x, the caps sit at xo-height/2 and xo+height/2,
	 * and the rim points lie in the y-z plane.
	 */
	protected static void addHCylinder(Channel ch, double xo, double yo, double zo,
																									double radius, double height, double startAngle) {
		boolean toggleEdges = false;
		double delta = Math.PI * 2 / precision;
		double y[] = new double[precision+1];
		double z[] = new double[precision+1];
		double angle = startAngle;
		// Unlike addVCylinder, the rim is filled in increasing index with increasing angle; index
		// precision again repeats index 0.
		for(int i = 0; i <= precision ; i++, angle += delta) {
			y[i] = yo+(Math.cos(angle)*radius);
			z[i] = zo+(Math.sin(angle)*radius);
		}
		
		ch.glBegin(2);
		
		ch.glNormal(-1.0, 0.0, 0.0);
		// The -x cap walks the rim forwards here, and the +x cap below walks it the same way.
		for(int i=0 ; i<precision ; i++)
			ch.glVertex(xo-height/2, y[i], z[i]);
		ch.glBound();
		
		if(forceOutline == false) {
			toggleEdges = true;
		}
		for(int i=0 ; i<precision ; i++) {
			ch.glNormal(0, (y[i]+y[i+1])/2, (z[i]+z[i+1])/2);
			if(toggleEdges == true) {
				ch.glEdgeFlag(true);
			}
			ch.glVertex(xo-height/2, y[i], z[i]);
			if(toggleEdges == true) {
				ch.glEdgeFlag(false);
			}
			ch.glVertex(xo-height/2, y[i+1], z[i+1]);
			if(toggleEdges == true) {
				ch.glEdgeFlag(true);
			}
			ch.glVertex(xo+height/2, y[i+1], z[i+1]);
			if(toggleEdges == true) {
				ch.glEdgeFlag(false);
			}
			ch.glVertex(xo+height/2, y[i], z[i]);
			ch.glBound();
		}
		if(toggleEdges == true) {
			ch.glEdgeFlag(true);
		}
		
		ch.glNormal(1.0, 0.0, 0.0);
		for(int i=0 ; i<precision ; i++) {
			ch.glVertex(xo+height/2, y[i], z[i]);
		}
		ch.glBound();
		ch.glEnd();
	}
	
	protected static void addVCone(Channel ch, Vec3d p, double radius, double height) {
		addVCone(ch, p.x, p.y, p.z, radius, height);
	}

	/**
	 * Cone with its base circle at yo-height/2 and apex at (xo, yo+height/2, zo), built as
	 * precision triangles; no base cap is emitted.
	 */
	protected static void addVCone(Channel ch, double xo, double yo, double zo,
																													double radius, double height) {
		Vec3d n = new Vec3d();
		double delta = Math.PI * 2 / precision;
		double x[] = new double[precision+1];
		double z[] = new double[precision+1];
		double angle = 0.0;
		// Same reversed fill order as addVCylinder, always starting at angle 0, so no
		// odd-precision adjustment applies to cones.
		for(int i = precision ; i >= 0 ; i--, angle += delta) {
			x[i]=xo+(Math.cos(angle)*radius);
			z[i]=zo+(Math.sin(angle)*radius);
		}
		
		ch.glBegin(2);
		
		ch.getPolygonMode();
		// Each triangle's normal averages the k-scaled rim coordinates of its two rim points, with
		// y fixed at 0.5, where k = 0.5*height/radius². Example: radius 1 and height 2 give k = 1.
		double k = 0.5 * height / (radius * radius);
		n.y = 0.5;
		for(int i=0 ; i<precision ; i++) {
			n.x = k * x[i];
			n.z = k * z[i];
			
			ch.glVertex(x[i], yo-height/2, z[i]);
			n.x = n.x + (k*x[i+1]);
			n.z = n.z + (k*z[i+1]);
			ch.glNormal(0.5 * n.x, n.y, 0.5 * n.z);
			ch.glVertex(x[i+1], yo-height/2, z[i+1]);
			ch.glVertex(xo, yo+height/2, zo);
			ch.glBound();
		}
		ch.glEnd();
	}
	
	protected static void addHCone(Channel ch, Vec3d p, double radius, double height) {
		addHCone(ch, p.x, p.y, p.z, radius, height);
	}

	/**
	 * Horizontal counterpart: base circle at xo-height/2 in the y-z plane, apex on the axis at
	 * xo+height/2, and the x component of each normal fixed at 0.5.
	 */
	protected static void addHCone(Channel ch, double xo, double yo, double zo,
																	double radius, double height) {
		Vec3d n = new Vec3d();
		double delta = Math.PI * 2 / precision;
		double y[] = new double[precision+1];
		double z[] = new double[precision+1];
		double angle = 0.0;
		for(int i=0 ; i<=precision ; i++, angle+=delta) {
			y[i]=yo+(Math.cos(angle)*radius);
			z[i]=zo+(Math.sin(angle)*radius);
		}
		
		ch.glBegin(2);
		
		ch.getPolygonMode();
		double k = 0.5 * height / (radius * radius);
		n.x = 0.5;
		for(int i=0 ; i<precision ; i++) {
			n.y = k * y[i];
			n.z = k * z[i];
			
			ch.glVertex(xo-height/2, y[i], z[i]);
			n.y = n.y + (k*y[i+1]);
			n.z = n.z + (k*z[i+1]);
			ch.glNormal(n.x, 0.5 * n.y, 0.5 * n.z);
			ch.glVertex(xo-height/2, y[i+1], z[i+1]);
			ch.glVertex(xo+height/2, yo, zo);
			ch.glBound();
		}
		ch.glEnd();
	}
	
	protected static void addCross(Channel ch, Vec3d p, double length, double width) {
		addCross(ch, p.x, p.y, p.z, length, width);
	}

	/**
	 * Builds a solid plus sign in the x-y plane centred at (x,y,z): back outline, twelve side
	 * quads around the edge, then front outline. Arms extend 3/8 of length beyond a central square
	 * 3/8 of length wide, and the slab is 3/8 of length deep. Example: length 8 gives arms
	 * reaching 4.5 from the centre, 3 wide, with a depth of 3.
	 */
	protected static void addCross(Channel ch, double x, double y, double z, double length,
														double width) {
		
		double x3=3.0*length/8.0,y3=3.0*length/8.0,z3=3.0*length/8.0;
		double x32=x3/2.0,y32=y3/2.0,z32=z3/2.0;
		
		double nx=0.0,ny=0.0,nz=0.0; // normal
		
		ch.glBegin(2);
		
		// back face
		nz=-1;
		ch.glNormal(nx,ny,nz);
		// The back outline runs clockwise when seen from +z, and the front outline later runs
		// counterclockwise, matching their -z and +z normals.
		ch.glVertex(x+x32  , y+y32+y3,z-z32);
		ch.glVertex(x+x32  , y+y32   ,z-z32);
		ch.glVertex(x+x32+x3,y+y32   ,z-z32);
		ch.glVertex(x+x32+x3,y-y32   ,z-z32);
		ch.glVertex(x+x32  , y-y32   ,z-z32);
		ch.glVertex(x+x32  , y-y32-y3,z-z32);
		ch.glVertex(x-x32  , y-y32-y3,z-z32);
		ch.glVertex(x-x32  , y-y32   ,z-z32);
		ch.glVertex(x-x32-x3,y-y32   ,z-z32);
		ch.glVertex(x-x32-x3,y+y32   ,z-z32);
		ch.glVertex(x-x32  , y+y32   ,z-z32);
		ch.glVertex(x-x32  , y+y32+y3,z-z32);
		
		ch.glBound();
		
		// side faces
		
		ny=-1; nx=0; nz=0;
		// Side quads go round the outline starting at the end of the bottom arm, each with the
		// axis normal facing out of its edge.
		ch.glNormal(nx,ny,nz);
		ch.glVertex(x-x32  , y-y32-y3,z+z32);
		ch.glVertex(x-x32  , y-y32-y3,z-z32);
		ch.glVertex(x+x32  , y-y32-y3,z-z32);
		ch.glVertex(x+x32  , y-y32-y3,z+z32);
		
		ch.glBound();
		
		nx=-1; ny=0;
		ch.glNormal(nx,ny,nz);
		ch.glVertex(x-x32  , y-y32   ,z+z32);
		ch.glVertex(x-x32  , y-y32   ,z-z32);
		ch.glVertex(x-x32  , y-y32-y3,z-z32);
		ch.glVertex(x-x32  , y-y32-y3,z+z32);
		
		ch.glBound();
		
		ny=-1; nx=0;
		ch.glNormal(nx,ny,nz);
		ch.glVertex(x-x32   ,y-y32   ,z-z32);
		ch.glVertex(x-x32   ,y-y32   ,z+z32);
		ch.glVertex(x-x32-x3,y-y32   ,z+z32);
		ch.glVertex(x-x32-x3,y-y32   ,z-z32);
		
		ch.glBound();
		
		nx=-1; ny=0;
		ch.glNormal(nx,ny,nz);
		ch.glVertex(x-x32-x3,y+y32  , z+z32);
		ch.glVertex(x-x32-x3,y+y32  , z-z32);
		ch.glVertex(x-x32-x3,y-y32  , z-z32);
		ch.glVertex(x-x32-x3,y-y32  , z+z32);
		
		ch.glBound();
		
		ny=1; nx=0;
		ch.glNormal(nx,ny,nz);
		ch.glVertex(x-x32-x3,y+y32  , z-z32);
		ch.glVertex(x-x32-x3,y+y32  , z+z32);
		ch.glVertex(x-x32   ,y+y32  , z+z32);
		ch.glVertex(x-x32   ,y+y32  , z-z32);
		
		ch.glBound();
		
		nx=-1; ny=0;
		ch.glNormal(nx,ny,nz);
		ch.glVertex(x-x32   , y+y32+y3,z+z32);
		ch.glVertex(x-x32   , y+y32+y3,z-z32);
		ch.glVertex(x-x32   , y+y32   ,z-z32);
		ch.glVertex(x-x32   , y+y32   ,z+z32);
		
		ch.glBound();
		
		ny=1; nx=0;
		ch.glNormal(nx,ny,nz);
		ch.glVertex(x-x32   , y+y32+y3,z-z32);
		ch.glVertex(x-x32   , y+y32+y3,z+z32);
		ch.glVertex(x+x32   , y+y32+y3,z+z32);
		ch.glVertex(x+x32   , y+y32+y3,z-z32);
		
		ch.glBound();
		
		nx=1; ny=0;
		ch.glNormal(nx,ny,nz);
		ch.glVertex(x+x32       , y+y32          ,z+z32);
		ch.glVertex(x+x32       , y+y32          ,z-z32);
		ch.glVertex(x+x32       , y+y32+y3       ,z-z32);
		ch.glVertex(x+x32       , y+y32+y3       ,z+z32);
		
		ch.glBound();
		
		ny=1; nx=0;
		ch.glNormal(nx,ny,nz);
		ch.glVertex(x+x32+x3    , y+y32          ,z+z32);
		ch.glVertex(x+x32+x3    , y+y32          ,z-z32);
		ch.glVertex(x+x32       , y+y32          ,z-z32);
		ch.glVertex(x+x32       , y+y32          ,z+z32);
		
		ch.glBound();
		
		nx=1; ny=0;
		ch.glNormal(nx,ny,nz);
		ch.glVertex(x+x32+x3    , y-y32          ,z+z32);
		ch.glVertex(x+x32+x3    , y-y32          ,z-z32);
		ch.glVertex(x+x32+x3    , y+y32          ,z-z32);
		ch.glVertex(x+x32+x3    , y+y32          ,z+z32);
		
		ch.glBound();
		
		ny=-1; nx=0;
		ch.glNormal(nx,ny,nz);
		ch.glVertex(x+x32       , y-y32          ,z+z32);
		ch.glVertex(x+x32       , y-y32          ,z-z32);
		ch.glVertex(x+x32+x3    , y-y32          ,z-z32);
		ch.glVertex(x+x32+x3    , y-y32          ,z+z32);
		
		ch.glBound();
		
		nx=1; ny=0;
		ch.glNormal(nx,ny,nz);
		ch.glVertex(x+x32       , y-y32          ,z-z32);
		ch.glVertex(x+x32       , y-y32          ,z+z32);
		ch.glVertex(x+x32       , y-y32-y3       ,z+z32);
		ch.glVertex(x+x32       , y-y32-y3       ,z-z32);
		
		ch.glBound();
		
		// front face
		
		nz=1; nx=0; ny=0;
		ch.glNormal(nx,ny,nz);
		ch.glVertex(x-x32       , y+y32+y3       ,z+z32);
		ch.glVertex(x-x32       , y+y32          ,z+z32);
		ch.glVertex(x-x32-x3    , y+y32          ,z+z32);
		ch.glVertex(x-x32-x3    , y-y32          ,z+z32);
		ch.glVertex(x-x32       , y-y32          ,z+z32);
		ch.glVertex(x-x32       , y-y32-y3       ,z+z32);
		ch.glVertex(x+x32       , y-y32-y3       ,z+z32);
		ch.glVertex(x+x32       , y-y32          ,z+z32);
		ch.glVertex(x+x32+x3    , y-y32          ,z+z32);
		ch.glVertex(x+x32+x3    , y+y32          ,z+z32);
		ch.glVertex(x+x32       , y+y32          ,z+z32);
		ch.glVertex(x+x32       , y+y32+y3       ,z+z32);
		
		ch.glEnd();														
	}

	protected static void addCircle(Channel ch, Vec3d p, double radius) {
		double x1 = p.x;
		double y1 = p.y;
		double z1 = p.z;
		addCircle(ch, x1, y1, z1, radius);
	}
						
	/**
	 * Uses 10 degrees per vertex.
	 */
	protected static void addCircle(Channel ch, double x1, double y1, double z1, double radius) {
		double granularity = 10.0;			// degrees per vertex
		addCircle(ch, x1, y1, z1, radius, granularity);
	}
						
	protected static void addCircle(Channel ch, Vec3d p, double radius, double granularity) {
		double x1 = p.x;
		double y1 = p.y;
		double z1 = p.z;
		addCircle(ch, x1, y1, z1, radius, granularity);
	}
						
	/**
	 * Flat circle polygon in the plane z = z1. Vertices are placed every granularity degrees from
	 * angle 0 until the angle reaches 2π, so 10 degrees gives about 36. The +z normal is issued
	 * before the block opens.
	 */
	protected static void addCircle(Channel ch, double x1, double y1, double z1, double radius,
								double granularity) {
		double DEG2RAD = Math.PI / 180;
		double incAngle = granularity * DEG2RAD;	// in radians now
		// this is a circle. The value of z is constant
		ch.glNormal(0.0, 0.0, 1.0);
		ch.glBegin(2);
		// The angle accumulates in radians, so a granularity that does not divide 360 evenly
		// leaves a shorter final side before the polygon closes.
		for(double ang = 0.0; ang < (2.0 * Math.PI); ang = ang + incAngle) {
			double X = x1 + radius * Math.cos(ang);
			double Y = y1 + radius * Math.sin(ang);
			ch.glVertex(X, Y, z1);
		}
		ch.glEnd();
	}
						
	/**
	 * Builds a latitude-longitude sphere of radius r around c with its poles on the z axis.
	 * precision longitude steps and precision/2 latitude bands give (nLatitude+1)*(nLongitude+1)
	 * grid points, stored relative to the centre, and one quad per grid cell. Example: precision
	 * 24 gives 12 bands, rows of 25 points, 325 points and 288 quads.
	 */
	protected static void addSphere(Channel ch, Vec3d c, double r) {
		Vector vlist = new Vector();
		// Scratch vector reused for every grid point. Fresh copies go into vlist, so later writes
		// to v do not alter stored points.
		Vec3d v = new Vec3d();
		// We split this according to the precision value. This is the
		// number of divisions of longitude (0 - 360 degrees). Latitude
		// (-90 through 0 to +90) gets half that number of divisions.
		int nLongitude = precision;
		int nLatitude = nLongitude / 2;
		// Build the list as a list of vertices for hypothetical polygons ...
		for(int latitude = 0; latitude <= nLatitude; latitude++) {
			// phi runs from -π/2 at the south pole to +π/2 at the north pole in nLatitude equal
			// steps.
			double phi = -Math.PI / 2.0 + Math.PI * latitude / nLatitude;
			double cosPhi = Math.cos(phi);
			double sinPhi = Math.sin(phi);
			v.z = (sinPhi * r);
			// Longitude nLongitude lands on the same point as longitude 0, which is why each row
			// holds nLongitude+1 entries.
			for(int longitude = 0; longitude <= nLongitude; longitude++) {
				double theta = (2.0 * Math.PI) * (double) longitude / nLongitude;
				v.x = (cosPhi * Math.cos(theta) * r);
				v.y = (cosPhi * Math.sin(theta) * r);
				// This is actually a normal as well as a vertex
				vlist.addElement(new Vec3d(v.x, v.y, v.z));
			}
		}
		// Each face is made of 4 vertices from two neighbouring rows of
		// latitude, so there will be (nLatitude * nLongitude) faces.
		ch.glBegin(2);
		// Quads use each row up to nLatitude-1 together with the row after it, so the last row is
		// reached only as the "next row".
		for(int latitude = 0; latitude < nLatitude; latitude++) {
			for(int longitude = 0; longitude < nLongitude; longitude++) {
				// Vertex n
				v = (Vec3d) vlist.elementAt((latitude * (nLongitude + 1) + longitude));
				ch.glVertex(v.x+c.x, v.y+c.y, v.z+c.z);
				double nx = v.x;
				double ny = v.y;
				double nz = v.z;
				// Vertex n+1
				v = (Vec3d) vlist.elementAt((latitude * (nLongitude + 1) + longitude + 1));
				ch.glVertex(v.x+c.x, v.y+c.y, v.z+c.z);
				nx += v.x;
				ny += v.y;
				nz += v.z;
				// Vertex n+1 on the next row
				v = (Vec3d) vlist.elementAt(((latitude + 1) * (nLongitude + 1) + longitude + 1));
				ch.glVertex(v.x+c.x, v.y+c.y, v.z+c.z);
				nx += v.x;
				ny += v.y;
				nz += v.z;
				// Vertex n on the next row
				v = (Vec3d) vlist.elementAt(((latitude + 1) * (nLongitude + 1) + longitude));
				ch.glVertex(v.x+c.x, v.y+c.y, v.z+c.z);
				nx += v.x;
				ny += v.y;
				nz += v.z;
				// The face normal is the average of the four corner offsets from the centre, so it
				// points outward; it is not scaled to unit length.
				ch.glNormal(nx/4, ny/4, nz/4);
				ch.glBound();
			}
		}
		ch.glEnd();
	}
	
	protected static void addVStar(Channel ch, Vec3d p, double R, double height) {
		addVStar(ch, p.x, p.y, p.z, R, height);
	}

	/**
	 * Builds a five-pointed star prism with the star in the x-z plane, extruded along y between
	 * y-height/2 and y+height/2: bottom face, ten side quads, top face. The ten profile points
	 * alternate between outer radius R at even indices and inner radius r at odd indices,
	 * advancing delta per pair from alpha, with z taken as the negated sine.
	 */
	protected static void addVStar(Channel ch, double x, double y, double z, double R, double height) {
		
		// center line of the star
		double alpha = Math.PI/10;
		// alpha is 18 degrees, so beta is 54 and delta 72, the angle between neighbouring outer
		// points.
		double beta  = 3.0*alpha;
		double delta = 4.0*alpha;
		
		// inner radius
		double r = R*(Math.sin(alpha)/Math.sin(2.199114857512855));
		
		// signed distances from center line
		double px[]=new double[10];
		double pz[]=new double[10];
		
		px[0]=R*Math.cos(alpha);
		pz[0]=-R*Math.sin(alpha);
		
		px[1]=r*Math.cos(beta);
		pz[1]=-r*Math.sin(beta);
		
		px[2]=R*Math.cos(alpha+delta);
		pz[2]=-R*Math.sin(alpha+delta);
		
		px[3]=r*Math.cos(beta+delta);
		pz[3]=-r*Math.sin(beta+delta);
		
		px[4]=R*Math.cos(alpha+2*delta);
		pz[4]=-R*Math.sin(alpha+2*delta);
		
		px[5]=r*Math.cos(beta+2*delta);
		pz[5]=-r*Math.sin(beta+2*delta);
		
		px[6]=R*Math.cos(alpha+3*delta);
		pz[6]=-R*Math.sin(alpha+3*delta);
		
		px[7]=r*Math.cos(beta+3*delta);
		pz[7]=-r*Math.sin(beta+3*delta);
		
		px[8]=R*Math.cos(alpha+4*delta);
		pz[8]=-R*Math.sin(alpha+4*delta);
		
		px[9]=r*Math.cos(beta+4*delta);
		pz[9]=-r*Math.sin(beta+4*delta);
		
		double nx=0,ny=-1,nz=0;
		
		ch.glBegin(2);
		ch.glNormal(nx,ny,nz);
		
		// -Y five cornered star
		
		ch.glVertex(x+px[9],y-height/2,z+pz[9]);
		// The bottom face lists the profile points in reverse, opposite to the top face's order,
		// for its -y normal.
		ch.glVertex(x+px[8],y-height/2,z+pz[8]);
		ch.glVertex(x+px[7],y-height/2,z+pz[7]);
		ch.glVertex(x+px[6],y-height/2,z+pz[6]);
		ch.glVertex(x+px[5],y-height/2,z+pz[5]);
		ch.glVertex(x+px[4],y-height/2,z+pz[4]);
		ch.glVertex(x+px[3],y-height/2,z+pz[3]);
		ch.glVertex(x+px[2],y-height/2,z+pz[2]);
		ch.glVertex(x+px[1],y-height/2,z+pz[1]);
		ch.glVertex(x+px[0],y-height/2,z+pz[0]);
		
		ch.glBound();
		
		// side faces
		
		ny=0;nx=0;nz=-1;
		ch.glNormal(nx,ny,nz);
		
		ch.glVertex(x+px[0]   ,y+height/2,z+pz[0]);
		ch.glVertex(x+px[0]   ,y-height/2,z+pz[0]);
		ch.glVertex(x+px[1]   ,y-height/2,z+pz[1]);
		ch.glVertex(x+px[1]   ,y+height/2,z+pz[1]);
		
		ch.glBound();
		
		nx=Math.cos(alpha); ny=0; nz=-Math.sin(alpha);
		ch.glNormal(nx,ny,nz);
		
		ch.glVertex(x+px[1]   ,y+height/2,z+pz[1]);
		ch.glVertex(x+px[1]   ,y-height/2,z+pz[1]);
		ch.glVertex(x+px[2]   ,y-height/2,z+pz[2]);
		ch.glVertex(x+px[2]   ,y+height/2,z+pz[2]);
		
		ch.glBound();
		
		nx=Math.cos(Math.PI-alpha); ny=0; nz=-Math.sin(Math.PI-alpha);
		ch.glNormal(nx,ny,nz);
		
		ch.glVertex(x+px[2]   ,y+height/2,z+pz[2]);
		ch.glVertex(x+px[2]   ,y-height/2,z+pz[2]);
		ch.glVertex(x+px[3]   ,y-height/2,z+pz[3]);
		ch.glVertex(x+px[3]   ,y+height/2,z+pz[3]);
		
		ch.glBound();
		
		nx=0; ny=0; nz=-1;
		ch.glNormal(nx,ny,nz);
		
		ch.glVertex(x+px[3]   ,y+height/2,z+pz[3]);
		ch.glVertex(x+px[3]   ,y-height/2,z+pz[3]);
		ch.glVertex(x+px[4]   ,y-height/2,z+pz[4]);
		ch.glVertex(x+px[4]   ,y+height/2,z+pz[4]);
		
		ch.glBound();
		
		nx=Math.cos(Math.PI+(3*alpha)); ny=0; nz=-Math.sin(Math.PI+(3*alpha));
		ch.glNormal(nx,ny,nz);
		
		ch.glVertex(x+px[4]   ,y+height/2,z+pz[4]);
		ch.glVertex(x+px[4]   ,y-height/2,z+pz[4]);
		ch.glVertex(x+px[5]   ,y-height/2,z+pz[5]);
		ch.glVertex(x+px[5]   ,y+height/2,z+pz[5]);
		
		ch.glBound();
		
		nx=Math.cos(Math.PI-alpha); ny=0; nz=-Math.sin(Math.PI-alpha);
		ch.glNormal(nx,ny,nz);
		
		ch.glVertex(x+px[5]   ,y+height/2,z+pz[5]);
		ch.glVertex(x+px[5]   ,y-height/2,z+pz[5]);
		ch.glVertex(x+px[6]   ,y-height/2,z+pz[6]);
		ch.glVertex(x+px[6]   ,y+height/2,z+pz[6]);
		
		ch.glBound();
		
		nx=Math.cos((3*alpha)); ny=0; nz=Math.sin((3*alpha));
		ch.glNormal(nx,ny,nz);
		
		ch.glVertex(x+px[6]   ,y+height/2,z+pz[6]);
		ch.glVertex(x+px[6]   ,y-height/2,z+pz[6]);
		ch.glVertex(x+px[7]   ,y-height/2,z+pz[7]);
		ch.glVertex(x+px[7]   ,y+height/2,z+pz[7]);
		
		ch.glBound();
		
		nx=Math.cos(alpha); ny=0; nz=-Math.sin(alpha);
		ch.glNormal(nx,ny,nz);
		
		ch.glVertex(x+px[8]   ,y+height/2,z+pz[8]);
		ch.glVertex(x+px[8]   ,y-height/2,z+pz[8]);
		ch.glVertex(x+px[9]   ,y-height/2,z+pz[9]);
		ch.glVertex(x+px[9]   ,y+height/2,z+pz[9]);
		
		ch.glBound();
		
		nx=Math.cos((3*alpha)); ny=0; nz=Math.sin((3*alpha));
		ch.glNormal(nx,ny,nz);
		
		ch.glVertex(x+px[9]   ,y+height/2,z+pz[9]);
		ch.glVertex(x+px[9]   ,y-height/2,z+pz[9]);
		ch.glVertex(x+px[0]   ,y-height/2,z+pz[0]);
		ch.glVertex(x+px[0]   ,y+height/2,z+pz[0]);
		
		ch.glBound();
		
		nx=Math.cos(Math.PI+(3*alpha)); ny=0; nz=-Math.sin(Math.PI+(3*alpha));
		ch.glNormal(nx,ny,nz);
		
		ch.glVertex(x+px[7]   ,y+height/2,z+pz[7]);
		ch.glVertex(x+px[7]   ,y-height/2,z+pz[7]);
		ch.glVertex(x+px[8]   ,y-height/2,z+pz[8]);
		ch.glVertex(x+px[8]   ,y+height/2,z+pz[8]);
		
		ch.glBound();
		
		// upper
		nx=0; ny=1; nz=0;
		ch.glNormal(nx,ny,nz);
		
		ch.glVertex(x+px[0],y+height/2,z+pz[0]);
		ch.glVertex(x+px[1],y+height/2,z+pz[1]);
		ch.glVertex(x+px[2],y+height/2,z+pz[2]);
		ch.glVertex(x+px[3],y+height/2,z+pz[3]);
		ch.glVertex(x+px[4],y+height/2,z+pz[4]);
		ch.glVertex(x+px[5],y+height/2,z+pz[5]);
		ch.glVertex(x+px[6],y+height/2,z+pz[6]);
		ch.glVertex(x+px[7],y+height/2,z+pz[7]);
		ch.glVertex(x+px[8],y+height/2,z+pz[8]);
		ch.glVertex(x+px[9],y+height/2,z+pz[9]);
		
		ch.glEnd();
	}
	
	protected static void addHStar(Channel ch, Vec3d p, double R, double height) {
		addHStar(ch, p.x, p.y, p.z, R, height);
	}
	
	/**
	 * Horizontal counterpart of addVStar: the profile lies in the y-z plane with y taken as the
	 * negated cosine and z as the negated sine, extruded along x between x-height/2 and
	 * x+height/2.
	 */
	protected static void addHStar(Channel ch, double x, double y, double z, double R, double height) {
		
		// center line of the star
		double alpha = Math.PI/10;
		double beta  = 3.0*alpha;
		double delta = 4.0*alpha;
		
		// inner radius
		double r = R*(Math.sin(alpha)/Math.sin(2.199114857512855));
		
		// signed distances from center line
		double py[]=new double[10];
		double pz[]=new double[10];
		
		py[0]=-R*Math.cos(alpha);
		pz[0]=-R*Math.sin(alpha);
		
		py[1]=-r*Math.cos(beta);
		pz[1]=-r*Math.sin(beta);
		
		py[2]=-R*Math.cos(alpha+delta);
		pz[2]=-R*Math.sin(alpha+delta);
		
		py[3]=-r*Math.cos(beta+delta);
		pz[3]=-r*Math.sin(beta+delta);
		
		py[4]=-R*Math.cos(alpha+2*delta);
		pz[4]=-R*Math.sin(alpha+2*delta);
		
		py[5]=-r*Math.cos(beta+2*delta);
		pz[5]=-r*Math.sin(beta+2*delta);
		
		py[6]=-R*Math.cos(alpha+3*delta);
		pz[6]=-R*Math.sin(alpha+3*delta);
		
		py[7]=-r*Math.cos(beta+3*delta);
		pz[7]=-r*Math.sin(beta+3*delta);
		
		py[8]=-R*Math.cos(alpha+4*delta);
		pz[8]=-R*Math.sin(alpha+4*delta);
		
		py[9]=-r*Math.cos(beta+4*delta);
		pz[9]=-r*Math.sin(beta+4*delta);
		
		double nx=-1,ny=0,nz=0;
		
		ch.glBegin(2);
		ch.glNormal(nx,ny,nz);
		
		// x-height/2 five cornered star
		
		ch.glVertex(x-height/2,y+py[9],z+pz[9]);
		ch.glVertex(x-height/2,y+py[8],z+pz[8]);
		ch.glVertex(x-height/2,y+py[7],z+pz[7]);
		ch.glVertex(x-height/2,y+py[6],z+pz[6]);
		ch.glVertex(x-height/2,y+py[5],z+pz[5]);
		ch.glVertex(x-height/2,y+py[4],z+pz[4]);
		ch.glVertex(x-height/2,y+py[3],z+pz[3]);
		ch.glVertex(x-height/2,y+py[2],z+pz[2]);
		ch.glVertex(x-height/2,y+py[1],z+pz[1]);
		ch.glVertex(x-height/2,y+py[0],z+pz[0]);
		
		ch.glBound();
		
		// side faces
		
		ny=0;nx=0;nz=-1;
		ch.glNormal(nx,ny,nz);
		
		ch.glVertex(x+height/2,y+py[0]   ,z+pz[0]);
		ch.glVertex(x-height/2,y+py[0]   ,z+pz[0]);
		ch.glVertex(x-height/2,y+py[1]   ,z+pz[1]);
		ch.glVertex(x+height/2,y+py[1]   ,z+pz[1]);
		
		ch.glBound();
		
		ny=Math.cos(alpha); nx=0; nz=-Math.sin(alpha);
		ch.glNormal(nx,ny,nz);
		
		ch.glVertex(x+height/2,y+py[1]   ,z+pz[1]);
		ch.glVertex(x-height/2,y+py[1]   ,z+pz[1]);
		ch.glVertex(x-height/2,y+py[2]   ,z+pz[2]);
		ch.glVertex(x+height/2,y+py[2]   ,z+pz[2]);
		
		ch.glBound();
		
		ny=Math.cos(Math.PI-alpha); nx=0; nz=-Math.sin(Math.PI-alpha);
		ch.glNormal(nx,ny,nz);
		
		ch.glVertex(x+height/2,y+py[2]   ,z+pz[2]);
		ch.glVertex(x-height/2,y+py[2]   ,z+pz[2]);
		ch.glVertex(x-height/2,y+py[3]   ,z+pz[3]);
		ch.glVertex(x+height/2,y+py[3]   ,z+pz[3]);
		
		ch.glBound();
		
		ny=0; nx=0; nz=-1;
		ch.glNormal(nx,ny,nz);
		
		ch.glVertex(x+height/2,y+py[3]   ,z+pz[3]);
		ch.glVertex(x-height/2,y+py[3]   ,z+pz[3]);
		ch.glVertex(x-height/2,y+py[4]   ,z+pz[4]);
		ch.glVertex(x+height/2,y+py[4]   ,z+pz[4]);
		
		ch.glBound();
		
		ny=Math.cos(Math.PI+(3*alpha)); nx=0; nz=-Math.sin(Math.PI+(3*alpha));
		ch.glNormal(nx,ny,nz);
		
		ch.glVertex(x+height/2,y+py[4]   ,z+pz[4]);
		ch.glVertex(x-height/2,y+py[4]   ,z+pz[4]);
		ch.glVertex(x-height/2,y+py[5]   ,z+pz[5]);
		ch.glVertex(x+height/2,y+py[5]   ,z+pz[5]);
		
		ch.glBound();
		
		ny=Math.cos(Math.PI-alpha); nx=0; nz=-Math.sin(Math.PI-alpha);
		ch.glNormal(nx,ny,nz);
		
		ch.glVertex(x+height/2,y+py[5]   ,z+pz[5]);
		ch.glVertex(x-height/2,y+py[5]   ,z+pz[5]);
		ch.glVertex(x-height/2,y+py[6]   ,z+pz[6]);
		ch.glVertex(x+height/2,y+py[6]   ,z+pz[6]);
		
		ch.glBound();
		
		ny=Math.cos(alpha); nx=0; nz=-Math.sin(alpha);
		ch.glNormal(nx,ny,nz);
		
		ch.glVertex(x+height/2,y+py[8]   ,z+pz[8]);
		ch.glVertex(x-height/2,y+py[8]   ,z+pz[8]);
		ch.glVertex(x-height/2,y+py[9]   ,z+pz[9]);
		ch.glVertex(x+height/2,y+py[9]   ,z+pz[9]);
		
		ch.glBound();
		
		ny=Math.cos((3*alpha)); nx=0; nz=Math.sin((3*alpha));
		ch.glNormal(nx,ny,nz);
		
		ch.glVertex(x+height/2,y+py[9]   ,z+pz[9]);
		ch.glVertex(x-height/2,y+py[9]   ,z+pz[9]);
		ch.glVertex(x-height/2,y+py[0]   ,z+pz[0]);
		ch.glVertex(x+height/2,y+py[0]   ,z+pz[0]);
		
		ch.glBound();
		
		ny=Math.cos(Math.PI+(3*alpha)); nx=0; nz=-Math.sin(Math.PI+(3*alpha));
		ch.glNormal(nx,ny,nz);
		
		ch.glVertex(x+height/2,y+py[7]   ,z+pz[7]);
		ch.glVertex(x-height/2,y+py[7]   ,z+pz[7]);
		ch.glVertex(x-height/2,y+py[8]   ,z+pz[8]);
		ch.glVertex(x+height/2,y+py[8]   ,z+pz[8]);
		
		ch.glBound();
		
		ny=Math.cos((3*alpha)); nx=0; nz=Math.sin((3*alpha));
		ch.glNormal(nx,ny,nz);
		
		ch.glVertex(x+height/2,y+py[6]   ,z+pz[6]);
		ch.glVertex(x-height/2,y+py[6]   ,z+pz[6]);
		ch.glVertex(x-height/2,y+py[7]   ,z+pz[7]);
		ch.glVertex(x+height/2,y+py[7]   ,z+pz[7]);
		
		ch.glBound();
		
		//x+height/2
		
		nx=1; ny=0; nz=0;
		ch.glNormal(nx,ny,nz);
		
		ch.glVertex(x+height/2,y+py[0],z+pz[0]);
		ch.glVertex(x+height/2,y+py[1],z+pz[1]);
		ch.glVertex(x+height/2,y+py[2],z+pz[2]);
		ch.glVertex(x+height/2,y+py[3],z+pz[3]);
		ch.glVertex(x+height/2,y+py[4],z+pz[4]);
		ch.glVertex(x+height/2,y+py[5],z+pz[5]);
		ch.glVertex(x+height/2,y+py[6],z+pz[6]);
		ch.glVertex(x+height/2,y+py[7],z+pz[7]);
		ch.glVertex(x+height/2,y+py[8],z+pz[8]);
		ch.glVertex(x+height/2,y+py[9],z+pz[9]);
		
		ch.glEnd();
	}
	
	protected static void addPyramid(Channel ch, Vec3d p, double base, double height) {
		addPyramid(ch, p.x, p.y, p.z, base, height);
	}
	
	/**
	 * Square pyramid with a base of side base at y-height/2 in the x-z plane, apex at (x,
	 * y+height/2, z), and four triangular sides. The side normal (X, Y) comes from the slope:
	 * alpha = atan(h/l), d = l*sin(alpha), then X and Y are d times the cosine and sine of the
	 * complementary angle. Example: base 2 and height 2 give l = h = 1, alpha 45 degrees, d ≈
	 * 0.707 and X = Y = 0.5.
	 */
	protected static void addPyramid(Channel ch, double x, double y, double z, double base, double height) {
		double l = base/2.0;
		double h = height/2.0;
		
		// need also the slope angle between the sides
		double alpha = Math.atan(h/l);
		double d = l*Math.sin(alpha);
		alpha = Math.PI/2-alpha;
		double X = d*Math.cos(alpha);
		double Y = d*Math.sin(alpha);
		
		ch.glBegin(2);
		
		// -Y
		double nx = 0.0,ny = -1,nz = 0.0;
		ch.glNormal(nx,ny,nz);
		ch.glVertex(x-l,y-h, z-l);
		ch.glVertex(x+l,y-h, z-l);
		ch.glVertex(x+l,y-h, z+l);
		ch.glVertex(x-l,y-h, z+l);
		ch.glBound();
		
		// +x
		nx = X; ny=Y; nz=0.0;
		ch.glNormal(nx,ny,nz);
		ch.glVertex(x+0,y+h, z+0);
		ch.glVertex(x+l,y-h, z+l);
		ch.glVertex(x+l,y-h, z-l);
		ch.glBound();
		
		// -x
		nx =- X; ny = Y; nz = 0.0;
		ch.glNormal(nx,ny,nz);
		ch.glVertex(x+0,y+h, z+0);
		ch.glVertex(x-l,y-h, z-l);
		ch.glVertex(x-l,y-h, z+l);
		ch.glBound();
		
		// +z
		nx = 0.0; ny = Y; nz = X;
		ch.glNormal(nx,ny,nz);
		ch.glVertex(x+0,y+h, z+0);
		ch.glVertex(x-l,y-h, z+l);
		ch.glVertex(x+l,y-h, z+l);
		ch.glBound();
		
		// -z
		nx = 0.0; ny = Y; nz =- X;
		ch.glNormal(nx,ny,nz);
		ch.glVertex(x+0,y+h, z+0);
		ch.glVertex(x+l,y-h, z-l);
		ch.glVertex(x-l,y-h, z-l);
		
		ch.glEnd();
	}
	
	/**
	 * Octahedron with apexes at y±height/2, four equator points at ±width/2 on x and z, and eight
	 * triangles. Each normal (±h, ±l, ±h) is perpendicular to its face though not unit length.
	 * Example: with width 2 and height 4, the face through (0,2,0), (0,0,1) and (1,0,0) lies in x
	 * + z + y/2 = 1, whose normal (1, 0.5, 1) is proportional to (h,l,h) = (2,1,2).
	 */
	protected static void addDiamond3D(Channel ch, double x, double y, double z, double width, double height) {
		double l=width/2.0;
		double h=height/2.0;
		
		////////////////////////////////////  operate on each eighth of the diamond
		ch.glBegin(2);
		
		double nx=h,ny=l,nz=h;
		ch.glNormal(nx,ny,nz);
		ch.glVertex(x+0,y+h,z+0);
		ch.glVertex(x+0,y+0,z+l);
		ch.glVertex(x+l,y+0,z+0);
		
		ch.glBound();
		
		nx= h;ny= l;nz=-h;
		ch.glNormal(nx,ny,nz);
		ch.glVertex(x+0,y+h,z+0);
		ch.glVertex(x+l,y+0,z+0);
		ch.glVertex(x+0,y+0,z-l);
		
		ch.glBound();
		
		nx=-h;ny= l;nz=-h;
		ch.glNormal(nx,ny,nz);
		ch.glVertex(x+0,y+h,z+0);
		ch.glVertex(x+0,y+0,z-l);
		ch.glVertex(x-l,y+0,z+0);
		
		ch.glBound();
		
		nx=-h;ny= l;nz= h;
		ch.glNormal(nx,ny,nz);
		ch.glVertex(x+0,y+h,z+0);
		ch.glVertex(x-l,y+0,z+0);
		ch.glVertex(x+0,y+0,z+l);
		
		ch.glBound();
		
		nx= h;ny=-l;nz= h;
		ch.glNormal(nx,ny,nz);
		ch.glVertex(x+0,y-h,z+0);
		ch.glVertex(x+l,y+0,z+0);
		ch.glVertex(x+0,y+0,z+l);
		
		ch.glBound();
		
		nx= h;ny=-l;nz=-h;
		ch.glNormal(nx,ny,nz);
		ch.glVertex(x+0,y-h,z+0);
		ch.glVertex(x+0,y+0,z-l);
		ch.glVertex(x+l,y+0,z+0);
		
		ch.glBound();
		
		nx=-h;ny=-l;nz=-h;
		ch.glNormal(nx,ny,nz);
		ch.glVertex(x+0,y-h,z+0);
		ch.glVertex(x-l,y+0,z+0);
		ch.glVertex(x+0,y+0,z-l);
		
		ch.glBound();
		
		nx=-h;ny=-l;nz= h;
		ch.glNormal(nx,ny,nz);
		ch.glVertex(x+0,y-h,z+0);
		ch.glVertex(x+0,y+0,z+l);
		ch.glVertex(x-l,y+0,z+0);
		
		ch.glEnd();
	}
	
	/**
	 * Flat rhombus with corners at ±width/2 on x and ±height/2 on y; a zero width or height gives
	 * a line along the other axis.
	 */
	protected static void addDiamond(Channel ch, double x, double y, double z, double width, double height) {
		if(width == 0) {
			ch.glBegin(1);
			ch.glVertex(x, y+height/2, z);
			ch.glVertex(x, y-height/2, z);
			ch.glEnd();
		} else if(height == 0) {
			ch.glBegin(1);
			ch.glVertex(x+width/2, y, z);
			ch.glVertex(x-width/2, y, z);
			ch.glEnd();
		} else {
			ch.glBegin(2);
			ch.glVertex(x-width/2, y, z);
			ch.glVertex(x, y-height/2, z);
			ch.glVertex(x+width/2, y, z);
			ch.glVertex(x, y+height/2, z);
			ch.glEnd();
		}
	}
	
	/**
	 * Star slab in the x-y plane with faces at z±thickness/2: top, bottom and ten side quads.
	 * Inner radius r = R*sin18°/sin54° ≈ 0.382R puts each inner point on the line between two
	 * outer points. Example: with R = 1, point 0 is (0.951, 0.309) and point 1 is (0.2245, 0.309),
	 * at the same height.
	 */
	protected static void addStar3D(Channel ch, double x, double y, double z, double R,
														double thickness) {
		double t = thickness / 2.0;	
		// center line of the star
		double alpha = Math.PI/10;
		// alpha is 18 degrees, so beta is 54 and delta 72.
		double beta  = 3.0*alpha;
		double delta = 4.0*alpha;
		
		// inner radius
		double r = R*( Math.sin(alpha)/Math.sin(beta)  );
		
		// signed distances from center line
		double px[]=new double[10];
		double py[]=new double[10];
		
		px[0]=R*Math.cos(alpha);
		py[0]=R*Math.sin(alpha);
		
		px[1]=r*Math.cos(beta);
		py[1]=r*Math.sin(beta);
		
		px[2]=R*Math.cos(alpha+delta);
		py[2]=R*Math.sin(alpha+delta);
		
		px[3]=r*Math.cos(beta+delta);
		py[3]=r*Math.sin(beta+delta);
		
		px[4]=R*Math.cos(alpha+2*delta);
		py[4]=R*Math.sin(alpha+2*delta);
		
		px[5]=r*Math.cos(beta+2*delta);
		py[5]=r*Math.sin(beta+2*delta);
		
		px[6]=R*Math.cos(alpha+3*delta);
		py[6]=R*Math.sin(alpha+3*delta);
		
		px[7]=r*Math.cos(beta+3*delta);
		py[7]=r*Math.sin(beta+3*delta);
		
		px[8]=R*Math.cos(alpha+4*delta);
		py[8]=R*Math.sin(alpha+4*delta);
		
		px[9]=r*Math.cos(beta+4*delta);
		py[9]=r*Math.sin(beta+4*delta);
		
		ch.glBegin(2);
		
		// upper face
		double nx,ny,nz;
		nx=0; ny=0; nz=1;
		ch.glNormal(nx,ny,nz);
		
		ch.glVertex(x+px[0],y+py[0],z+t);
		ch.glVertex(x+px[1],y+py[1],z+t);
		ch.glVertex(x+px[2],y+py[2],z+t);
		ch.glVertex(x+px[3],y+py[3],z+t);
		ch.glVertex(x+px[4],y+py[4],z+t);
		ch.glVertex(x+px[5],y+py[5],z+t);
		ch.glVertex(x+px[6],y+py[6],z+t);
		ch.glVertex(x+px[7],y+py[7],z+t);
		ch.glVertex(x+px[8],y+py[8],z+t);
		ch.glVertex(x+px[9],y+py[9],z+t);
		
		ch.glBound();
		
		// lower face
		nx=0; ny=0; nz=-1;
		ch.glNormal(nx,ny,nz);
		
		// The bottom face reverses the top face's order for its -z normal.
		ch.glVertex(x+px[9],y+py[9],z-t);
		ch.glVertex(x+px[8],y+py[8],z-t);
		ch.glVertex(x+px[7],y+py[7],z-t);
		ch.glVertex(x+px[6],y+py[6],z-t);
		ch.glVertex(x+px[5],y+py[5],z-t);
		ch.glVertex(x+px[4],y+py[4],z-t);
		ch.glVertex(x+px[3],y+py[3],z-t);
		ch.glVertex(x+px[2],y+py[2],z-t);
		ch.glVertex(x+px[1],y+py[1],z-t);
		ch.glVertex(x+px[0],y+py[0],z-t);
		
		ch.glBound();				
		
		// side faces
		nz=0; nx=0; ny=1;
		ch.glNormal(nx,ny,nz);
		
		ch.glVertex(x+px[0],y+py[0],z+t);
		ch.glVertex(x+px[0],y+py[0],z-t);
		ch.glVertex(x+px[1],y+py[1],z-t);
		ch.glVertex(x+px[1],y+py[1],z+t);
		
		ch.glBound();
		
		nx=Math.cos(alpha); ny=Math.sin(alpha); nz=0;
		ch.glNormal(nx,ny,nz);
		
		ch.glVertex(x+px[1],y+py[1],z+t);
		ch.glVertex(x+px[1],y+py[1],z-t);
		ch.glVertex(x+px[2],y+py[2],z-t);
		ch.glVertex(x+px[2],y+py[2],z+t);
		
		ch.glBound();
		
		nx=-Math.cos(alpha); ny=Math.sin(alpha); nz=0;
		ch.glNormal(nx,ny,nz);
		
		ch.glVertex(x+px[2],y+py[2],z+t);
		ch.glVertex(x+px[2],y+py[2],z-t);
		ch.glVertex(x+px[3],y+py[3],z-t);
		ch.glVertex(x+px[3],y+py[3],z+t);
		
		ch.glBound();
		
		nx=0; ny=1; nz=0;
		ch.glNormal(nx,ny,nz);
		
		ch.glVertex(x+px[3],y+py[3],z+t);
		ch.glVertex(x+px[3],y+py[3],z-t);
		ch.glVertex(x+px[4],y+py[4],z-t);
		ch.glVertex(x+px[4],y+py[4],z+t);
		
		ch.glBound();
		
		nx=-Math.cos(beta); ny=-Math.sin(beta); nz=0;
		ch.glNormal(nx,ny,nz);
		
		ch.glVertex(x+px[4],y+py[4],z+t);
		ch.glVertex(x+px[4],y+py[4],z-t);
		ch.glVertex(x+px[5],y+py[5],z-t);
		ch.glVertex(x+px[5],y+py[5],z+t);
		
		ch.glBound();
		
		nx=-Math.cos(alpha); ny=Math.sin(alpha); nz=0;
		ch.glNormal(nx,ny,nz);
		
		ch.glVertex(x+px[5],y+py[5],z+t);
		ch.glVertex(x+px[5],y+py[5],z-t);
		ch.glVertex(x+px[6],y+py[6],z-t);
		ch.glVertex(x+px[6],y+py[6],z+t);
		
		ch.glBound();
		
		nx=Math.cos(beta); ny=-Math.sin(beta); nz=0;
		ch.glNormal(nx,ny,nz);
		
		ch.glVertex(x+px[6],y+py[6],z+t);
		ch.glVertex(x+px[6],y+py[6],z-t);
		ch.glVertex(x+px[7],y+py[7],z-t);
		ch.glVertex(x+px[7],y+py[7],z+t);
		
		ch.glBound();
		
		nx=-Math.cos(beta); ny=-Math.sin(beta); nz=0;
		ch.glNormal(nx,ny,nz);
		
		ch.glVertex(x+px[7],y+py[7],z+t);
		ch.glVertex(x+px[7],y+py[7],z-t);
		ch.glVertex(x+px[8],y+py[8],z-t);
		ch.glVertex(x+px[8],y+py[8],z+t);
		
		ch.glBound();
		
		nx=Math.cos(alpha); ny=Math.sin(alpha); nz=0;
		ch.glNormal(nx,ny,nz);
		
		ch.glVertex(x+px[8],y+py[8],z+t);
		ch.glVertex(x+px[8],y+py[8],z-t);
		ch.glVertex(x+px[9],y+py[9],z-t);
		ch.glVertex(x+px[9],y+py[9],z+t);
		
		ch.glBound();
		
		nx=Math.cos(beta); ny=-Math.sin(beta); nz=0;
		ch.glNormal(nx,ny,nz);
		
		ch.glVertex(x+px[9],y+py[9],z+t);
		ch.glVertex(x+px[9],y+py[9],z-t);
		ch.glVertex(x+px[0],y+py[0],z-t);
		ch.glVertex(x+px[0],y+py[0],z+t);
		
		ch.glEnd();
	}
	
	/**
	 * Flat version of addStar3D: the same ten profile points as one polygon facing +z at constant
	 * z.
	 */
	protected static void addStar(Channel ch, double x, double y, double z, double R) {
		// center line of the star
		double alpha = Math.PI/10;
		// Same angles as addStar3D: alpha 18, beta 54, delta 72 degrees.
		double beta  = 3.0*alpha;
		double delta = 4.0*alpha;
		
		// inner radius
		double r = R*( Math.sin(alpha)/Math.sin(beta) );
		
		// signed distances from center line
		double px[]=new double[10];
		double py[]=new double[10];
		
		px[0]=R*Math.cos(alpha);
		py[0]=R*Math.sin(alpha);
		
		px[1]=r*Math.cos(beta);
		py[1]=r*Math.sin(beta);
		
		px[2]=R*Math.cos(alpha+delta);
		py[2]=R*Math.sin(alpha+delta);
		
		px[3]=r*Math.cos(beta+delta);
		py[3]=r*Math.sin(beta+delta);
		
		px[4]=R*Math.cos(alpha+2*delta);
		py[4]=R*Math.sin(alpha+2*delta);
		
		px[5]=r*Math.cos(beta+2*delta);
		py[5]=r*Math.sin(beta+2*delta);
		
		px[6]=R*Math.cos(alpha+3*delta);
		py[6]=R*Math.sin(alpha+3*delta);
		
		px[7]=r*Math.cos(beta+3*delta);
		py[7]=r*Math.sin(beta+3*delta);
		
		px[8]=R*Math.cos(alpha+4*delta);
		py[8]=R*Math.sin(alpha+4*delta);
		
		px[9]=r*Math.cos(beta+4*delta);
		py[9]=r*Math.sin(beta+4*delta);
		
		ch.glBegin(2);
		double nx,ny,nz;
		nx=0; ny=0; nz=1;
		ch.glNormal(nx,ny,nz);
		
		ch.glVertex(x+px[0],y+py[0],z);
		ch.glVertex(x+px[1],y+py[1],z);
		ch.glVertex(x+px[2],y+py[2],z);
		ch.glVertex(x+px[3],y+py[3],z);
		ch.glVertex(x+px[4],y+py[4],z);
		ch.glVertex(x+px[5],y+py[5],z);
		ch.glVertex(x+px[6],y+py[6],z);
		ch.glVertex(x+px[7],y+py[7],z);
		ch.glVertex(x+px[8],y+py[8],z);
		ch.glVertex(x+px[9],y+py[9],z);
		
		ch.glEnd();
	}
	
	/**
	 * Flag: a triangle pointing +x, with its back edge at x-height/2 spanning y±base/2 and its tip
	 * at x+height/2, extruded to z±thickness/2 with front, back, two slanted sides and the back
	 * edge. A zero base or height gives a line instead. The slanted normals use fixed 60-degree
	 * directions whatever the proportions.
	 */
	protected static void addFlag(Channel ch, double x, double y, double z, double base, double height,
									double thickness) {
		if(base == 0) {
			ch.glBegin(1);
			ch.glVertex(x+height/2, y, z);
			ch.glVertex(x-height/2, y, z);
			ch.glEnd();
		} else if(height == 0) {
			ch.glBegin(1);
			ch.glVertex(x, y+base/2, z);
			ch.glVertex(x, y-base/2, z);
			ch.glEnd();
		} else {
			double t = thickness / 2.0;	
			ch.glBegin(2);
			
			double nx=0,ny=0,nz=1;
			ch.glNormal(nx,ny,nz);
			ch.glVertex(x-height/2, y+base/2, z+t);
			ch.glVertex(x-height/2, y-base/2, z+t);
			ch.glVertex(x+height/2, y, z+t);
			
			ch.glBound();
			
			nx=0; ny=0; nz=-1;
			ch.glNormal(nx,ny,nz);
			ch.glVertex(x-height/2, y+base/2, z-t);
			ch.glVertex(x+height/2, y, z-t);
			ch.glVertex(x-height/2, y-base/2, z-t);
			
			ch.glBound();
			
			nx=Math.cos(Math.PI/3); ny=Math.sin(Math.PI/3); nz=0;
			ch.glNormal(nx,ny,nz);
			ch.glVertex(x-height/2, y+base/2, z+t);
			ch.glVertex(x+height/2, y, z+t);
			ch.glVertex(x+height/2, y, z-t);
			ch.glVertex(x-height/2, y+base/2, z-t);
			
			ch.glBound();
			
			nx=Math.cos(Math.PI/3); ny=-Math.sin(Math.PI/3); nz=0;
			ch.glNormal(nx,ny,nz);
			ch.glVertex(x-height/2, y-base/2, z+t);
			ch.glVertex(x-height/2, y-base/2, z-t);
			ch.glVertex(x+height/2, y, z-t);
			ch.glVertex(x+height/2, y, z+t);
			
			ch.glBound();
			
			nx=-1; ny=0; nz=0;
			ch.glNormal(nx,ny,nz);
			ch.glVertex(x-height/2, y+base/2, z+t);
			ch.glVertex(x-height/2, y+base/2, z-t);
			ch.glVertex(x-height/2, y-base/2, z-t);
			ch.glVertex(x-height/2, y-base/2, z+t);
			
			ch.glEnd();
		}
	}
	
	/**
	 * Heart-shaped plate: 22 outline points on a grid whose units are width/20 and height/20
	 * around (x,y), reaching ±8 units across and -10 to +10 units up, copied to a front plate at
	 * z+t and a back plate at z-t. Both plates are drawn first. With zero thickness the method
	 * stops there; otherwise a side quad joins each pair of neighbouring outline points, including
	 * the closing pair 21 and 0.
	 */
	protected static void addHeart(Channel ch, double x, double y, double z, double width,
															double height, double thickness) {
		// Deals with the front and the back, plus the side plates,
		// if thickness is > 0
		
		// this is set up at a 20 x 20 resolution
		
		double h = height / 20.0;
		double w = width / 20.0;
		double t = thickness / 2.0;
		
		// front plate
		double fpx[]=new double[22];
		double fpy[]=new double[22];
		double fpz[]=new double[22];
		
		// back plate
		double bpx[]=new double[22];
		double bpy[]=new double[22];
		double bpz[]=new double[22];
		
		// construct front and back plate - heart figure vertexes
		fpx[0 ]= x  ; fpy[0 ] = y+4*h; fpz[0 ] = z + t; // 0
		// Points 1 to 10 trace the left lobe down to point 11, the bottom tip at -10 units; points
		// 12 to 21 mirror them on the right back toward point 0, the notch at +4 units.
		fpx[1 ]=x-1*w; fpy[1 ] = y+7*h; fpz[1 ] = z + t; // 1
		fpx[2 ]=x-2*w; fpy[2 ] = y+9*h; fpz[2 ] = z + t; // 2
		fpx[3 ]=x-4*w; fpy[3 ] =y+10*h; fpz[3 ] = z + t; // 3
		fpx[4 ]=x-5*w; fpy[4 ] =y+10*h; fpz[4 ] = z + t; // 4
		fpx[5 ]=x-7*w; fpy[5 ] = y+9*h; fpz[5 ] = z + t; // 5
		fpx[6 ]=x-8*w; fpy[6 ] = y+7*h; fpz[6 ] = z + t; // 6
		fpx[7 ]=x-8*w; fpy[7 ] = y+3*h; fpz[7 ] = z + t; // 7
		fpx[8 ]=x-7*w; fpy[8 ] = y    ; fpz[8 ] = z + t; // 8
		fpx[9 ]=x-6*w; fpy[9 ] = y-2*h; fpz[9 ] = z + t; // 9
		fpx[10]=x-4*w; fpy[10] = y-5*h; fpz[10] = z + t; // 10
		fpx[11]= x   ; fpy[11] =y-10*h; fpz[11] = z + t; // 11
		fpx[12]=x+4*w; fpy[12] = y-5*h; fpz[12] = z + t; // 12
		fpx[13]=x+6*w; fpy[13] = y-2*h; fpz[13] = z + t; // 13
		fpx[14]=x+7*w; fpy[14] = y    ; fpz[14] = z + t; // 14
		fpx[15]=x+8*w; fpy[15] = y+3*h; fpz[15] = z + t; // 15
		fpx[16]=x+8*w; fpy[16] = y+7*h; fpz[16] = z + t; // 16
		fpx[17]=x+7*w; fpy[17] = y+9*h; fpz[17] = z + t; // 17
		fpx[18]=x+5*w; fpy[18] =y+10*h; fpz[18] = z + t; // 18
		fpx[19]=x+4*w; fpy[19] =y+10*h; fpz[19] = z + t; // 19
		fpx[20]=x+2*w; fpy[20] = y+9*h; fpz[20] = z + t; // 20
		fpx[21]=x+1*w; fpy[21] = y+7*h; fpz[21] = z + t; // 21
		
		// back plate vertexes
		bpx[0 ]= x  ; bpy[0 ] = y+4*h; bpz[0 ] = z - t; // 0
		bpx[1 ]=x-1*w; bpy[1 ] = y+7*h; bpz[1 ] = z - t; // 1
		bpx[2 ]=x-2*w; bpy[2 ] = y+9*h; bpz[2 ] = z - t; // 2
		bpx[3 ]=x-4*w; bpy[3 ] =y+10*h; bpz[3 ] = z - t; // 3
		bpx[4 ]=x-5*w; bpy[4 ] =y+10*h; bpz[4 ] = z - t; // 4
		bpx[5 ]=x-7*w; bpy[5 ] = y+9*h; bpz[5 ] = z - t; // 5
		bpx[6 ]=x-8*w; bpy[6 ] = y+7*h; bpz[6 ] = z - t; // 6
		bpx[7 ]=x-8*w; bpy[7 ] = y+3*h; bpz[7 ] = z - t; // 7
		bpx[8 ]=x-7*w; bpy[8 ] = y    ; bpz[8 ] = z - t; // 8
		bpx[9 ]=x-6*w; bpy[9 ] = y-2*h; bpz[9 ] = z - t; // 9
		bpx[10]=x-4*w; bpy[10] = y-5*h; bpz[10] = z - t; // 10
		bpx[11]= x   ; bpy[11] =y-10*h; bpz[11] = z - t; // 11
		bpx[12]=x+4*w; bpy[12] = y-5*h; bpz[12] = z - t; // 12
		bpx[13]=x+6*w; bpy[13] = y-2*h; bpz[13] = z - t; // 13
		bpx[14]=x+7*w; bpy[14] = y    ; bpz[14] = z - t; // 14
		bpx[15]=x+8*w; bpy[15] = y+3*h; bpz[15] = z - t; // 15
		bpx[16]=x+8*w; bpy[16] = y+7*h; bpz[16] = z - t; // 16
		bpx[17]=x+7*w; bpy[17] = y+9*h; bpz[17] = z - t; // 17
		bpx[18]=x+5*w; bpy[18] =y+10*h; bpz[18] = z - t; // 18
		bpx[19]=x+4*w; bpy[19] =y+10*h; bpz[19] = z - t; // 19
		bpx[20]=x+2*w; bpy[20] = y+9*h; bpz[20] = z - t; // 20
		bpx[21]=x+1*w; bpy[21] = y+7*h; bpz[21] = z - t; // 21
		
		ch.glBegin(2);
		
		// heart figure - front plate
		double nx = 0.0,ny = 0.0,nz = 1.0; // normal
		ch.glNormal(nx,ny,nz);
		for(int i = 0; i < 22; i++) {
			ch.glVertex(fpx[i], fpy[i], fpz[i]);
		}
		ch.glBound();
		
		// heart figure - back plate
		nx = 0.0; ny = 0.0; nz = -1.0;
		ch.glNormal(nx,ny,nz);
		// The back plate walks the outline backward so its winding opposes the front plate's.
		for(int i = 21; i >= 0; i--) {
			ch.glVertex(bpx[i], bpy[i], bpz[i]);
		}
		ch.glBound();
		
		// Zero thickness leaves the two plates coincident and skips the side walls.
		if(thickness == 0.0) {
			ch.glEnd();
			return;			// a flat plate
		}
		
		ch.getPolygonMode();
		
		// Each side normal is the cross product of the back edge b[i]→b[i+1] with the diagonal
		// b[i]→f[i+1], not scaled to unit length. Example: with w = h = t = 1, points 0 to 1 give
		// edge (-1,3,0) and diagonal (-1,3,2), so the normal is (6,2,0).
		for(int i = 0; i < 21; i++) {
			double X1 = bpx[i + 1] - bpx[i];
			double X2 = fpx[i + 1] - bpx[i];
			
			double Y1 = bpy[i + 1] - bpy[i];
			double Y2 = fpy[i + 1] - bpy[i];
			
			double Z1 = bpz[i + 1] - bpz[i];
			double Z2 = fpz[i + 1] - bpz[i];
			
			nx = Y1 * Z2 - Y2 * Z1;
			ny = X2 * Z1 - X1 * Z2;
			nz = X1 * Y2 - X2 * Y1;
			ch.glNormal(nx,ny,nz);
			ch.glVertex(bpx[i]    ,bpy[i]    ,bpz[i]);
			ch.glVertex(bpx[i + 1],bpy[i + 1],bpz[i + 1]);
			ch.glVertex(fpx[i + 1],fpy[i + 1],fpz[i + 1]);
			ch.glVertex(fpx[i]    ,fpy[i]    ,fpz[i]);
			ch.glBound();
		}
		
		// missing quad
		// compute from [21] to [0]
		double X1 = bpx[0] - bpx[21];
		double X2 = fpx[0] - bpx[21];
		double Y1 = bpy[0] - bpy[21];
		double Y2 = fpy[0] - bpy[21];
		double Z1 = bpz[0] - bpz[21];
		double Z2 = fpz[0] - bpz[21];
		nx = Y1 * Z2 - Y2 * Z1;
		ny = X2 * Z1 - X1 * Z2;
		nz = X1 * Y2 - X2 * Y1;
		
		ch.glNormal(nx,ny,nz);
		ch.glVertex(bpx[21]   ,bpy[21]   ,bpz[21]);
		ch.glVertex(bpx[0]    ,bpy[0]    ,bpz[0]);
		ch.glVertex(fpx[0]    ,fpy[0]    ,fpz[0]);
		ch.glVertex(fpx[21]   ,fpy[21]   ,fpz[21]);
		
		ch.glEnd();
	}
	
	/**
	 * Spade plate built the same way as addHeart from 23 outline points: the blade reaches ±8
	 * units across and +10 up, and the stem between indices 9 and 14 dips to -10 units.
	 */
	protected static void addSpade(Channel ch, double x, double y, double z, double width,
															double height, double thickness) {
		double h = height / 20.0;
		double w = width / 20.0;
		double t = thickness / 2.0;
		
		// front plate and back plate of a spade
		
		// front plate
		double fpx[] = new double[23];
		double fpy[] = new double[23];
		double fpz[] = new double[23];
		
		// back plate
		double bpx[] = new double[23];
		double bpy[] = new double[23];
		double bpz[] = new double[23];
		
		fpx[0 ]= x  ; fpy[0 ] =y+10*h; fpz[ 0] = z + t; // top
		fpx[1 ]=x-4*w; fpy[1 ] = y+6*h; fpz[ 1] = z + t;
		fpx[2 ]=x-7*w; fpy[2 ] = y+2*h; fpz[ 2] = z + t;
		fpx[3 ]=x-8*w; fpy[3 ] = y-1*h; fpz[ 3] = z + t;
		fpx[4 ]=x-8*w; fpy[4 ] = y-3*h; fpz[ 4] = z + t;
		fpx[5 ]=x-7*w; fpy[5 ] = y-5*h; fpz[ 5] = z + t;
		fpx[6 ]=x-5*w; fpy[6 ] = y-6*h; fpz[ 6] = z + t;
		fpx[7 ]=x-3*w; fpy[7 ] = y-6*h; fpz[ 7] = z + t;
		fpx[8 ]=x-1*w; fpy[8 ] = y-5*h; fpz[ 8] = z + t;
		fpx[9 ]= x   ; fpy[9 ] = y-3*h; fpz[ 9] = z + t; // start of the stem
		fpx[10]=x-1*w; fpy[10] = y-7*h; fpz[10] = z + t;
		fpx[11]=x-2*w; fpy[11] =y-10*h; fpz[11] = z + t;
		fpx[12]=x+2*w; fpy[12] =y-10*h; fpz[12] = z + t;
		fpx[13]=x+1*w; fpy[13] = y-7*h; fpz[13] = z + t;
		fpx[14]= x   ; fpy[14] = y-3*h; fpz[14] = z + t; // end of the stem
		fpx[15]=x+1*w; fpy[15] = y-5*h; fpz[15] = z + t;
		fpx[16]=x+3*w; fpy[16] = y-6*h; fpz[16] = z + t;
		fpx[17]=x+5*w; fpy[17] = y-6*h; fpz[17] = z + t;
		fpx[18]=x+7*w; fpy[18] = y-5*h; fpz[18] = z + t;
		fpx[19]=x+8*w; fpy[19] = y-3*h; fpz[19] = z + t;
		fpx[20]=x+8*w; fpy[20] = y-1*h; fpz[20] = z + t;
		fpx[21]=x+7*w; fpy[21] = y+2*h; fpz[21] = z + t;
		fpx[22]=x+4*w; fpy[22] = y+6*h; fpz[22] = z + t;
		
		// back plate
		bpx[0 ]= x  ; bpy[0 ] =y+10*h; bpz[ 0] = z - t;
		bpx[1 ]=x-4*w; bpy[1 ] = y+6*h; bpz[ 1] = z - t;
		bpx[2 ]=x-7*w; bpy[2 ] = y+2*h; bpz[ 2] = z - t;
		bpx[3 ]=x-8*w; bpy[3 ] = y-1*h; bpz[ 3] = z - t;
		bpx[4 ]=x-8*w; bpy[4 ] = y-3*h; bpz[ 4] = z - t;
		bpx[5 ]=x-7*w; bpy[5 ] = y-5*h; bpz[ 5] = z - t;
		bpx[6 ]=x-5*w; bpy[6 ] = y-6*h; bpz[ 6] = z - t;
		bpx[7 ]=x-3*w; bpy[7 ] = y-6*h; bpz[ 7] = z - t;
		bpx[8 ]=x-1*w; bpy[8 ] = y-5*h; bpz[ 8] = z - t;
		bpx[9 ]= x   ; bpy[9 ] = y-3*h; bpz[ 9] = z - t;
		bpx[10]=x-1*w; bpy[10] = y-7*h; bpz[10] = z - t;
		bpx[11]=x-2*w; bpy[11] =y-10*h; bpz[11] = z - t;
		bpx[12]=x+2*w; bpy[12] =y-10*h; bpz[12] = z - t;
		bpx[13]=x+1*w; bpy[13] = y-7*h; bpz[13] = z - t;
		bpx[14]= x   ; bpy[14] = y-3*h; bpz[14] = z - t;
		bpx[15]=x+1*w; bpy[15] = y-5*h; bpz[15] = z - t;
		bpx[16]=x+3*w; bpy[16] = y-6*h; bpz[16] = z - t;
		bpx[17]=x+5*w; bpy[17] = y-6*h; bpz[17] = z - t;
		bpx[18]=x+7*w; bpy[18] = y-5*h; bpz[18] = z - t;
		bpx[19]=x+8*w; bpy[19] = y-3*h; bpz[19] = z - t;
		bpx[20]=x+8*w; bpy[20] = y-1*h; bpz[20] = z - t;
		bpx[21]=x+7*w; bpy[21] = y+2*h; bpz[21] = z - t;
		bpx[22]=x+4*w; bpy[22] = y+6*h; bpz[22] = z - t;
		
		ch.glBegin(2);
		double nx = 0.0,ny = 0.0,nz = 1.0; // normal
		ch.glNormal(nx,ny,nz);
		for(int i = 0; i < 23; i++) {
			ch.glVertex(fpx[i], fpy[i], fpz[i]);
		}
		ch.glBound();
		
		nx = 0.0; ny = 0.0; nz = -1.0;
		ch.glNormal(nx,ny,nz);
		for(int i = 22; i >= 0; i--) {
			ch.glVertex(bpx[i], bpy[i], bpz[i]);
		}
		ch.glBound();
		
		if(thickness == 0.0) {
			ch.glEnd();
			return;			// a flat plate
		}
		
		{
			ch.getPolygonMode();
			for(int i = 0; i < 22; i++) {
				double X1 = bpx[i + 1] - bpx[i];
				double X2 = fpx[i + 1] - bpx[i];
				
				double Y1 = bpy[i + 1] - bpy[i];
				double Y2 = fpy[i + 1] - bpy[i];
				
				double Z1 = bpz[i + 1] - bpz[i];
				double Z2 = fpz[i + 1] - bpz[i];
				
				nx = Y1 * Z2 - Y2 * Z1;
				ny = X2 * Z1 - X1 * Z2;
				nz = X1 * Y2 - X2 * Y1;
				ch.glNormal(nx,ny,nz);
				ch.glVertex(bpx[i]    ,bpy[i]    ,bpz[i]);
				ch.glVertex(bpx[i + 1],bpy[i + 1],bpz[i + 1]);
				ch.glVertex(fpx[i + 1],fpy[i + 1],fpz[i + 1]);
				ch.glVertex(fpx[i]    ,fpy[i]    ,fpz[i]);
				ch.glBound();
			}
			
			// missing quad
			// compute from [22] to [0]
			double X1 = bpx[0] - bpx[22];
			double X2 = fpx[0] - bpx[22];
			double Y1 = bpy[0] - bpy[22];
			double Y2 = fpy[0] - bpy[22];
			double Z1 = bpz[0] - bpz[22];
			double Z2 = fpz[0] - bpz[22];
			nx = Y1 * Z2 - Y2 * Z1;
			ny = X2 * Z1 - X1 * Z2;
			nz = X1 * Y2 - X2 * Y1;
			ch.glNormal(nx,ny,nz);
			ch.glVertex(bpx[22]   ,bpy[22]   ,bpz[22]);
			ch.glVertex(bpx[0]   ,bpy[0]     ,bpz[0]);
			ch.glVertex(fpx[0]    ,fpy[0]    ,fpz[0]);
			ch.glVertex(fpx[22]   ,fpy[22]   ,fpz[22]);
			
			ch.glEnd();
		}
	}
	
	/**
	 * Club plate built the same way as addHeart from 36 outline points reaching ±9 units across
	 * and -10 to +10 units up. Points 0 and 31 both sit at the centre below the leaves where the
	 * stem joins, and 32 to 35 trace the stem.
	 */
	protected static void addClub(Channel ch, double x, double y, double z, double width,
															double height, double thickness) {
		double h = height/20.0;
		double w = width/20.0;
		double t = thickness/2.0;
		
		// front plate and back plate of a club
		
		// front plate
		double fpx[]=new double[36];
		double fpy[]=new double[36];
		double fpz[]=new double[36];
		
		// back plate
		double bpx[]=new double[36];
		double bpy[]=new double[36];
		double bpz[]=new double[36];
		
		// right leaf, top leaf, left leaf, then the stem
		fpx[0 ]= x     ; fpy[0 ] = y-2*h; fpz[ 0] = z + t;
		fpx[1 ]= x+ 2*w; fpy[1 ] = y-5*h; fpz[ 1] = z + t;
		fpx[2 ]= x+ 4*w; fpy[2 ] = y-6*h; fpz[ 2] = z + t;
		fpx[3 ]= x+ 6*w; fpy[3 ] = y-6*h; fpz[ 3] = z + t;
		fpx[4 ]= x+ 8*w; fpy[4 ] = y-5*h; fpz[ 4] = z + t;
		fpx[5 ]= x+ 9*w; fpy[5 ] = y-3*h; fpz[ 5] = z + t;
		fpx[6 ]= x+ 9*w; fpy[6 ] = y-1*h; fpz[ 6] = z + t;
		fpx[7 ]= x+ 8*w; fpy[7 ] = y+1*h; fpz[ 7] = z + t;
		fpx[8 ]= x+ 6*w; fpy[8 ] = y+2*h; fpz[ 8] = z + t;
		fpx[9 ]= x+ 4*w; fpy[9 ] = y+2*h; fpz[ 9] = z + t;
		fpx[10]= x+ 1*w; fpy[10] = y+1*h; fpz[10] = z + t;
		fpx[11]= x+ 3*w; fpy[11] = y+3*h; fpz[11] = z + t;
		fpx[12]= x+ 4*w; fpy[12] = y+5*h; fpz[12] = z + t;
		fpx[13]= x+ 4*w; fpy[13] = y+7*h; fpz[13] = z + t;
		fpx[14]= x+ 3*w; fpy[14] = y+9*h; fpz[14] = z + t;
		fpx[15]= x+ 1*w; fpy[15] =y+10*h; fpz[15] = z + t;
		fpx[16]= x-1*w; fpy[16] =y+10*h; fpz[16] = z + t;
		fpx[17]= x-3*w; fpy[17] = y+9*h; fpz[17] = z + t;
		fpx[18]= x-4*w; fpy[18] = y+7*h; fpz[18] = z + t;
		fpx[19]= x-4*w; fpy[19] = y+5*h; fpz[19] = z + t;
		fpx[20]= x-3*w; fpy[20] = y+3*h; fpz[20] = z + t;
		fpx[21]= x-1*w; fpy[21] = y+1*h; fpz[21] = z + t;
		fpx[22]= x-4*w; fpy[22] = y+2*h; fpz[22] = z + t;
		fpx[23]= x-6*w; fpy[23] = y+2*h; fpz[23] = z + t;
		fpx[24]= x-8*w; fpy[24] = y+1*h; fpz[24] = z + t;
		fpx[25]= x-9*w; fpy[25] = y-1*h; fpz[25] = z + t;
		fpx[26]= x-9*w; fpy[26] = y-3*h; fpz[26] = z + t;
		fpx[27]= x-8*w; fpy[27] = y-5*h; fpz[27] = z + t;
		fpx[28]= x-6*w; fpy[28] = y-6*h; fpz[28] = z + t;
		fpx[29]= x-4*w; fpy[29] = y-6*h; fpz[29] = z + t;
		fpx[30]= x-2*w; fpy[30] = y-5*h; fpz[30] = z + t;
		fpx[31]= x  ; fpy[31] = y-2*h; fpz[31] = z + t;
		fpx[32]= x-1*w; fpy[32] = y-7*h; fpz[32] = z + t;
		fpx[33]= x-2*w; fpy[33] =y-10*h; fpz[33] = z + t;
		fpx[34]= x+2*w; fpy[34] =y-10*h; fpz[34] = z + t;
		fpx[35]= x+1*w; fpy[35] = y-7*h; fpz[35] = z + t;
		
		// back plate
		bpx[0 ]= x     ; bpy[0 ] = y-2*h; bpz[ 0] = z - t;
		bpx[1 ]= x+ 2*w; bpy[1 ] = y-5*h; bpz[ 1] = z - t;
		bpx[2 ]= x+ 4*w; bpy[2 ] = y-6*h; bpz[ 2] = z - t;
		bpx[3 ]= x+ 6*w; bpy[3 ] = y-6*h; bpz[ 3] = z - t;
		bpx[4 ]= x+ 8*w; bpy[4 ] = y-5*h; bpz[ 4] = z - t;
		bpx[5 ]= x+ 9*w; bpy[5 ] = y-3*h; bpz[ 5] = z - t;
		bpx[6 ]= x+ 9*w; bpy[6 ] = y-1*h; bpz[ 6] = z - t;
		bpx[7 ]= x+ 8*w; bpy[7 ] = y+1*h; bpz[ 7] = z - t;
		bpx[8 ]= x+ 6*w; bpy[8 ] = y+2*h; bpz[ 8] = z - t;
		bpx[9 ]= x+ 4*w; bpy[9 ] = y+2*h; bpz[ 9] = z - t;
		bpx[10]= x+ 1*w; bpy[10] = y+1*h; bpz[10] = z - t;
		bpx[11]= x+ 3*w; bpy[11] = y+3*h; bpz[11] = z - t;
		bpx[12]= x+ 4*w; bpy[12] = y+5*h; bpz[12] = z - t;
		bpx[13]= x+ 4*w; bpy[13] = y+7*h; bpz[13] = z - t;
		bpx[14]= x+ 3*w; bpy[14] = y+9*h; bpz[14] = z - t;
		bpx[15]= x+ 1*w; bpy[15] =y+10*h; bpz[15] = z - t;
		bpx[16]= x-1*w; bpy[16] =y+10*h; bpz[16] = z - t;
		bpx[17]= x-3*w; bpy[17] = y+9*h; bpz[17] = z - t;
		bpx[18]= x-4*w; bpy[18] = y+7*h; bpz[18] = z - t;
		bpx[19]= x-4*w; bpy[19] = y+5*h; bpz[19] = z - t;
		bpx[20]= x-3*w; bpy[20] = y+3*h; bpz[20] = z - t;
		bpx[21]= x-1*w; bpy[21] = y+1*h; bpz[21] = z - t;
		bpx[22]= x-4*w; bpy[22] = y+2*h; bpz[22] = z - t;
		bpx[23]= x-6*w; bpy[23] = y+2*h; bpz[23] = z - t;
		bpx[24]= x-8*w; bpy[24] = y+1*h; bpz[24] = z - t;
		bpx[25]= x-9*w; bpy[25] = y-1*h; bpz[25] = z - t;
		bpx[26]= x-9*w; bpy[26] = y-3*h; bpz[26] = z - t;
		bpx[27]= x-8*w; bpy[27] = y-5*h; bpz[27] = z - t;
		bpx[28]= x-6*w; bpy[28] = y-6*h; bpz[28] = z - t;
		bpx[29]= x-4*w; bpy[29] = y-6*h; bpz[29] = z - t;
		bpx[30]= x-2*w; bpy[30] = y-5*h; bpz[30] = z - t;
		bpx[31]= x  ; bpy[31] = y-2*h; bpz[31] = z - t;
		bpx[32]= x-1*w; bpy[32] = y-7*h; bpz[32] = z - t;
		bpx[33]= x-2*w; bpy[33] =y-10*h; bpz[33] = z - t;
		bpx[34]= x+2*w; bpy[34] =y-10*h; bpz[34] = z - t;
		bpx[35]= x+1*w; bpy[35] = y-7*h; bpz[35] = z - t;
		
		ch.glBegin(2);
		double nx = 0.0;
		double ny = 0.0;
		double nz = 1.0; // normal
		ch.glNormal(nx,ny,nz);
		
		for(int i = 0; i < 36; i++) {
			ch.glVertex(fpx[i], fpy[i], fpz[i]);
		}
		ch.glBound();
		
		nx = 0.0;
		ny = 0.0;
		nz = -1.0;
		ch.glNormal(nx,ny,nz);
		
		for(int i = 35; i >= 0; i--) {
			ch.glVertex(bpx[i], bpy[i], bpz[i]);
		}
		ch.glBound();
		
		if(thickness == 0.0) {
			ch.glEnd();
			return;			// a flat plate
		}
		
		{
			ch.getPolygonMode();
			for(int i = 0; i < 35; i++) {
				double X1 = bpx[i + 1] - bpx[i];
				double X2 = fpx[i + 1] - bpx[i];
				
				double Y1 = bpy[i + 1] - bpy[i];
				double Y2 = fpy[i + 1] - bpy[i];
				
				double Z1 = bpz[i + 1] - bpz[i];
				double Z2 = fpz[i + 1] - bpz[i];
				
				nx = Y1 * Z2 - Y2 * Z1;
				ny = X2 * Z1 - X1 * Z2;
				nz = X1 * Y2 - X2 * Y1;
				ch.glNormal(nx,ny,nz);
				ch.glVertex(bpx[i]    ,bpy[i]    ,bpz[i]);
				ch.glVertex(bpx[i + 1],bpy[i + 1],bpz[i + 1]);
				ch.glVertex(fpx[i + 1],fpy[i + 1],fpz[i + 1]);
				ch.glVertex(fpx[i]    ,fpy[i]    ,fpz[i]);
				ch.glBound();
			}
			
			// missing quad
			// compute from [35] to [0]
			double X1 = bpx[0] - bpx[35];
			double X2 = fpx[0] - bpx[35];
			double Y1 = bpy[0] - bpy[35];
			double Y2 = fpy[0] - bpy[35];
			double Z1 = bpz[0] - bpz[35];
			double Z2 = fpz[0] - bpz[35];
			nx = Y1 * Z2 - Y2 * Z1;
			ny = X2 * Z1 - X1 * Z2;
			nz = X1 * Y2 - X2 * Y1;
			ch.glNormal(nx,ny,nz);
			ch.glVertex(bpx[35]   ,bpy[35]   ,bpz[35]);
			ch.glVertex(bpx[0]    ,bpy[0]    ,bpz[0]);
			ch.glVertex(fpx[0]    ,fpy[0]    ,fpz[0]);
			ch.glVertex(fpx[35]   ,fpy[35]   ,fpz[35]);
			
			ch.glEnd();
		}
	}
	
	/**
	 * Replaces the shared side count for every later cylinder, cone and sphere. No range check is
	 * made, and odd values change how the cylinder builders place their sides.
	 */
	protected static void setPrecision(int precisionIn) {
		precision = precisionIn;
	}
	
	/**
	 * an insertion sort for an array of vertex coordinates points
	 * Sort is given in ascending order by coordinate x.
	 */
	protected static void ascendSort(Vec3d[] p) {
		int n = p.length;
		if(n <= 2) {
			return;
		}
		for(int j = 1; j < n; j++) {
			if(p[j] != null) {
				double x = p[j].x;
				double y = p[j].y;
				double z = p[j].z;
				int i = j - 1;
				// Larger x values shift up one slot by copying their coordinates, then the saved
				// key is written into the gap.
				while((i >= 0) && (p[i].x > x)) {
					p[i+1].x = p[i].x;
					p[i+1].y = p[i].y;
					p[i+1].z = p[i].z;
					i--;
				}
				p[i+1].x = x;
				p[i+1].y = y;
				p[i+1].z = z;
			}
		}
	}

	/**
	 * Draw a prism.
	 */
	protected static void addPrism(Channel ch, boolean extruded, double x, double y, double z, double base,
														double height) {
		if(!extruded) {
			if(base == 0) {
				ch.glBegin(1);
				ch.glVertex(x, y+height/2, z);
				ch.glVertex(x, y-height/2, z);
				ch.glEnd();
			} else if(height == 0) {
				ch.glBegin(1);
				ch.glVertex(x+base/2, y, z);
				ch.glVertex(x-base/2, y, z);
				ch.glEnd();
			} else {
				ch.glBegin(2);
				ch.glVertex(x+base/2, y+height/2, z);
				ch.glVertex(x-base/2, y+height/2, z);
				ch.glVertex(x, y-height/2, z);
				ch.glEnd();
			}
		} else {
			// Extruded 3D prism with a depth of 3/8 of the base
			double depth = base * 3.0 / 8.0;
			if(base == 0) {
				// Flat in the x plane: use the height for the depth
				depth = height * 3.0 / 8.0;
				// +ve x face
				ch.glBegin(2);
				ch.glNormal(1.0, 0.0, 0.0);
				ch.glVertex(x, y+height/2, z+depth/2);
				ch.glVertex(x, y+height/2, z-depth/2);
				ch.glVertex(x, y-height/2, z-depth/2);
				ch.glVertex(x, y-height/2, z+depth/2);
				ch.glEnd();
				// -ve x face
				ch.glBegin(2);
				ch.glNormal(-1.0, 0.0, 0.0);
				ch.glVertex(x, y+height/2, z+depth/2);
				ch.glVertex(x, y-height/2, z+depth/2);
				ch.glVertex(x, y-height/2, z-depth/2);
				ch.glVertex(x, y+height/2, z-depth/2);
				ch.glEnd();
			} else if(height == 0) {
				// Flat in the y plane, spanning the base
				ch.glBegin(2);
				ch.glNormal(0.0, 1.0, 0.0);
				ch.glVertex(x+base/2, y, z+depth/2);
				ch.glVertex(x-base/2, y, z+depth/2);
				ch.glVertex(x-base/2, y, z-depth/2);
				ch.glVertex(x+base/2, y, z-depth/2);
				ch.glEnd();
				// Now the back face
				ch.glBegin(2);
				ch.glNormal(0.0, -1.0, 0.0);
				ch.glVertex(x+base/2, y, z+depth/2);
				ch.glVertex(x+base/2, y, z-depth/2);
				ch.glVertex(x-base/2, y, z-depth/2);
				ch.glVertex(x-base/2, y, z+depth/2);
				ch.glEnd();
			} else {
				// Two triangles (front and back) and three rectangles
				Vec3d workVec1, workVec2;
				workVec1 = new Vec3d(0.0, 0.0, -1.0);
				workVec2 = new Vec3d(base / 2.0, height, 0.0);
				// (0,0,-1)×(base/2, height, 0) = (height, -base/2, 0), pointing +x and down.
				// Example: base 2 and height 2 give (2,-1,0), about (0.894,-0.447,0) after
				// normalize. The left side uses (-base/2, height, 0)×(0,0,-1) = (-height, -base/2,
				// 0).
				Vec3d rightNormal = workVec1.cross(workVec2);
				rightNormal.normalize();
				workVec2.x = -base / 2.0;
				Vec3d leftNormal = workVec2.cross(workVec1);
				leftNormal.normalize();

				// 'plus z' triangle face
				ch.glBegin(2);
				// The front triangle runs apex, right corner, left corner, counterclockwise seen
				// from +z; the back triangle reverses this for -z.
				ch.glNormal(0.0, 0.0, 1.0);
				ch.glVertex(x, y-height/2, z+depth/2);
				ch.glVertex(x+base/2, y+height/2, z+depth/2);
				ch.glVertex(x-base/2, y+height/2, z+depth/2);
				ch.glEnd();
				
				// 'minus z' triangle face
				ch.glBegin(2);
				ch.glNormal(0.0, 0.0, -1.0);
				ch.glVertex(x, y-height/2, z-depth/2);
				ch.glVertex(x-base/2, y+height/2, z-depth/2);
				ch.glVertex(x+base/2, y+height/2, z-depth/2);
				ch.glEnd();
				
				// Baseline rectangle
				ch.glBegin(2);
				// This rectangle caps the flat top edge of the downward triangle at y+height/2,
				// facing +y.
				ch.glNormal(0.0, 1.0, 0.0);
				ch.glVertex(x+base/2, y+height/2, z+depth/2);
				ch.glVertex(x+base/2, y+height/2, z-depth/2);
				ch.glVertex(x-base/2, y+height/2, z-depth/2);
				ch.glVertex(x-base/2, y+height/2, z+depth/2);
				ch.glEnd();
				
				// height rectangle in plus x plane
				ch.glBegin(2);
				ch.glNormal(rightNormal.x, rightNormal.y, rightNormal.z);
				ch.glVertex(x, y-height/2, z+depth/2);
				ch.glVertex(x, y-height/2, z-depth/2);
				ch.glVertex(x+base/2, y+height/2, z-depth/2);
				ch.glVertex(x+base/2, y+height/2, z+depth/2);
				ch.glEnd();
				
				// height rectangle in minus x plane
				ch.glBegin(2);
				ch.glNormal(leftNormal.x, leftNormal.y, leftNormal.z);
				ch.glVertex(x, y-height/2, z-depth/2);
				ch.glVertex(x, y-height/2, z+depth/2);
				ch.glVertex(x-base/2, y+height/2, z+depth/2);
				ch.glVertex(x-base/2, y+height/2, z-depth/2);
				ch.glEnd();
			}
		}
	}

	/**
	 * Draw a hexagon. The aspect ratio is normalized to 1.
	 */
	protected static void addHexagon(Channel ch, boolean extruded, double x, double y, double z, double width) {
		double sin60 = Math.sin(Math.PI / 3.0);
		double cos60 = Math.cos(Math.PI / 3.0);
		if(!extruded) {
			ch.glBegin(2);
			ch.glVertex(x + width / 2.0, y, z);
			ch.glVertex(x + cos60 * width / 2.0, y + sin60 * width / 2.0, z);
			ch.glVertex(x - cos60 * width / 2.0, y + sin60 * width / 2.0, z);
			ch.glVertex(x - width / 2.0, y, z);
			ch.glVertex(x - cos60 * width / 2.0, y - sin60 * width / 2.0, z);
			ch.glVertex(x + cos60 * width / 2.0, y - sin60 * width / 2.0, z);
			ch.glEnd();
		} else {
			// Extruded 3D hexagon with a depth of 3/8 of the width
			double depth = width * 3.0 / 8.0;
			
			// front face
			ch.glBegin(2);
			ch.glNormal(0.0, 0.0, 1.0);
			ch.glVertex(x + width / 2.0, y, z + depth / 2.0);
			ch.glVertex(x + cos60 * width / 2.0, y + sin60 * width / 2.0, z + depth / 2.0);
			ch.glVertex(x - cos60 * width / 2.0, y + sin60 * width / 2.0, z + depth / 2.0);
			ch.glVertex(x - width / 2.0, y, z + depth / 2.0);
			ch.glVertex(x - cos60 * width / 2.0, y - sin60 * width / 2.0, z + depth / 2.0);
			ch.glVertex(x + cos60 * width / 2.0, y - sin60 * width / 2.0, z + depth / 2.0);
			ch.glEnd();
			
			// back face
			ch.glBegin(2);
			ch.glNormal(0.0, 0.0, -1.0);
			ch.glVertex(x + cos60 * width / 2.0, y - sin60 * width / 2.0, z - depth / 2.0);
			ch.glVertex(x - cos60 * width / 2.0, y - sin60 * width / 2.0, z - depth / 2.0);
			ch.glVertex(x - width / 2.0, y, z - depth / 2.0);
			ch.glVertex(x - cos60 * width / 2.0, y + sin60 * width / 2.0, z - depth / 2.0);
			ch.glVertex(x + cos60 * width / 2.0, y + sin60 * width / 2.0, z - depth / 2.0);
			ch.glVertex(x + width / 2.0, y, z - depth / 2.0);
			ch.glEnd();

			Vec3d work1, work2, norm;

			// +x upper side face; its normal is mirrored for the other slanted faces
			work1 = new Vec3d(0.0, 0.0, -1.0);
			work2 = new Vec3d(cos60 - 1.0, sin60, 0.0);
			// (0,0,-1)×(cos60-1, sin60, 0) = (sin60, 1-cos60, 0) ≈ (0.866, 0.5, 0), already unit
			// length. The other slanted faces reuse it with the x sign, the y sign or both
			// flipped.
			norm = work1.cross(work2);
			norm.normalize();
			ch.glBegin(2);
			ch.glNormal(norm.x, norm.y, norm.z);
			ch.glVertex(x + width / 2.0, y, z + depth / 2.0);
			ch.glVertex(x + width / 2.0, y, z - depth / 2.0);
			ch.glVertex(x + cos60 * width / 2.0, y + sin60 * width / 2.0, z - depth / 2.0);
			ch.glVertex(x + cos60 * width / 2.0, y + sin60 * width / 2.0, z + depth / 2.0);
			ch.glEnd();
			
			// Upper face
			ch.glBegin(2);
			ch.glNormal(0.0, 1.0, 0.0);
			ch.glVertex(x + cos60 * width / 2.0, y + sin60 * width / 2.0, z - depth / 2.0);
			ch.glVertex(x - cos60 * width / 2.0, y + sin60 * width / 2.0, z - depth / 2.0);
			ch.glVertex(x - cos60 * width / 2.0, y + sin60 * width / 2.0, z + depth / 2.0);
			ch.glVertex(x + cos60 * width / 2.0, y + sin60 * width / 2.0, z + depth / 2.0);
			ch.glEnd();
			
			// -x upper face
			ch.glBegin(2);
			ch.glNormal(-norm.x, norm.y, norm.z);
			ch.glVertex(x - cos60 * width / 2.0, y + sin60 * width / 2.0, z + depth / 2.0);
			ch.glVertex(x - cos60 * width / 2.0, y + sin60 * width / 2.0, z - depth / 2.0);
			ch.glVertex(x - width / 2.0, y, z - depth / 2.0);
			ch.glVertex(x - width / 2.0, y, z + depth / 2.0);
			ch.glEnd();
			
			// -x lower face
			ch.glBegin(2);
			ch.glNormal(-norm.x, -norm.y, norm.z);
			ch.glVertex(x - width / 2.0, y, z + depth / 2.0);
			ch.glVertex(x - width / 2.0, y, z - depth / 2.0);
			ch.glVertex(x - cos60 * width / 2.0, y - sin60 * width / 2.0, z - depth / 2.0);
			ch.glVertex(x - cos60 * width / 2.0, y - sin60 * width / 2.0, z + depth / 2.0);
			ch.glEnd();
			
			// Lower face
			ch.glBegin(2);
			ch.glNormal(0.0, -1.0, 0.0);
			ch.glVertex(x - cos60 * width / 2.0, y - sin60 * width / 2.0, z + depth / 2.0);
			ch.glVertex(x - cos60 * width / 2.0, y - sin60 * width / 2.0, z - depth / 2.0);
			ch.glVertex(x + cos60 * width / 2.0, y - sin60 * width / 2.0, z - depth / 2.0);
			ch.glVertex(x + cos60 * width / 2.0, y - sin60 * width / 2.0, z + depth / 2.0);
			ch.glEnd();
			
			// +x lower face
			ch.glBegin(2);
			ch.glNormal(norm.x, -norm.y, norm.z);
			ch.glVertex(x + cos60 * width / 2.0, y - sin60 * width / 2.0, z + depth / 2.0);
			ch.glVertex(x + cos60 * width / 2.0, y - sin60 * width / 2.0, z - depth / 2.0);
			ch.glVertex(x + width / 2.0, y, z - depth / 2.0);
			ch.glVertex(x + width / 2.0, y, z + depth / 2.0);
			ch.glEnd();
		}
	}
	
	/**
	 * Draws addCross's shape rotated 45 degrees about z so it appears as an X at (x,y,z). The
	 * push/pop pair restores the transform, so the translation and rotation do not carry over to
	 * later shapes.
	 */
	protected static void addX(Channel ch, double x, double y, double z, double length, double width) {
		ch.glPushMatrix();
		ch.glTranslate(x, y, z);
		ch.glRotate(45.0, 0.0, 0.0, 1.0);
		addCross(ch, 0.0, 0.0, 0.0, length, width);
		ch.glPopMatrix();

	}

}
