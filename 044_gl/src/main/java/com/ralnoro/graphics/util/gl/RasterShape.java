/*
 * Keeps an object-space anchor loc and its projected copy screen. init stores the anchor and the
 * State's alignment, and computeScreen projects the anchor and marks depth clipping.
 * getScreenCoords and pick rebuild the aligned width-by-height box around the projected point. All
 * box queries go through computeAlignmentInfo, so changing the alignment rules changes drawing,
 * sorting and picking together.
 */
package com.ralnoro.graphics.util.gl;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Rectangle;

/*
 *  RasterShape: base class for shapes whose object-space size should be
 *  considered to be fixed or "raster" units, rather than world
 *  units. The screen size of these shapes does change with position
 *  relative to the eye, but it does not change as the world is
 *  scaled. These shapes are all rendered viewing down the z axis,
 *  regardless of the current normal().
 */

abstract class RasterShape extends Shape {
  /**
   * Every instance shares this one object as its default normal, so it must not be changed through
   * normal.
   */
  private static final Point4 negativeZ = new Point4(0,0,1,1);

  protected Image image;

  /**
   * All fields in this class are accessible to subclasses.
   */
  protected Point4 loc = new Point4(); // object space center
  protected Point4 screen = new Point4();  // screen space coords
  /**
   * Other alignment values leave the anchor at the left or top edge.
   */
  protected int halign, valign; /* alignment types (HA, VA) for string.
	  MIDDLE = 1, RIGHT/TOP = 2, LEFT/BOTTOM = 3 */
  protected int width, height; /* width and height of string bbox, pixels */
  protected Color backgroundColor = null;

  RasterShape() {
	normal = negativeZ; // default normal
  }

  RasterShape(State s) {
	this();
  }

  void setPosition(double x, double y, double z) {
	// t = 1 marks loc as a position.
	loc.set(x, y, z, 1);
  }

  void setHorizontalAlignment(int halign) {
	this.halign = halign;
  }

  void setVerticalAlignment(int valign) {
	this.valign = valign;
  }


  /**
   * Utility routine for subclasses: [0] left x, [1] top y (also [4]), [2] width, [3] height of
   * the width x height box placed at (x, y) by the alignment.
   */
  protected double[] computeAlignmentInfo(State s, Graphics gc, double x, double y) {
	// Slot 4 repeats slot 1, and the callers here read the top from slot 4.
	double info[] = new double[5];
	double offsetx = 0;
	double offsety = 0;

	switch(halign) {
	// Integer division: a 7-pixel-wide box with halign 1 is moved left by 3, not 3.5.
	case 1: offsetx -= width/2; break;
	case 2: offsetx -= width; break;
	}

	switch(valign) {
	// valign 1 raises the top by half the height and valign 3 by the full height. For height 20 at
	// y 100 the top is 90 or 80.
	case 1: offsety -= height/2; break;
	case 3: offsety -= height; break;
	}

	info[2] = width;
	info[3] = height;

	info[4] = y+offsety;
	info[0] = x+offsetx;
	info[1] = y+offsety;	// just as default
	return info;
  }


  public void computeScreen(Channel ch) {
	super.computeScreen(ch);
	// The name is recorded at projection time so that a later pick can report it.
	name = ch.state.getCurrentName(); /* for picking */
	screen.set(loc);
	// screen is a copy of loc, so projecting the point passed in leaves loc in object space for
	// the next projection.
	ch.trans.Object2Window(screen);
	zmin = zmax = screen.z;
	// The box starts as a single pixel at the projected center.
	bbox.setBounds((int)screen.x, (int)screen.y, 1, 1);
	// A depth outside [0,1] marks the shape for clipping.
	clip = zmin < 0 || zmax > 1;
  }


  public Point4 getScreenCenter() {
	return screen;
  }


  /**
   * Fills the shared s.tempRasterRect with the aligned rectangle's corners, so the next call
   * overwrites them.
   */
  public Point4[] getScreenCoords(State s) {
	Point4 ch[] = s.ptArray;
	// The center is truncated to whole pixels before alignment, so with integer width and height
	// the corners fall on integer coordinates.
	double info[] = computeAlignmentInfo(s, s.ch.getBackbufferGC(), (int)screen.x, (int)screen.y);
	double ix = info[0];
	double iy = info[4];
	double w = info[2];
	double h = info[3];
	// The corners run top left, bottom left, bottom right, top right, all at the center's depth.
	ch[0].set(ix, iy, screen.z, 1);
	ch[1].set(ix, iy+h, screen.z, 1);
	ch[2].set(ix+w, iy+h, screen.z, 1);
	ch[3].set(ix+w, iy, screen.z, 1);
	return ch;
  }


  public int getVertexCount(State s) {
	return 4;
  }


  public double getZmax() {
	return screen.z;
  }


  public double getZmin() {
	return screen.z;
  }


  protected void init(State s, double x, double y, double z) {

	// dscr holds screen itself, not a copy, so it always follows later projections.
	dscr = new Point4[1];
	dscr[0] = screen;

	// loc must be set before computeScreen, which projects it.
	loc.set(x, y, z, 1);
	halign = s.halign;
	valign = s.valign;
	// clip is reset here and computed again by computeScreen from the projected depth.
	clip = false;
	// The State decides whether the shape is drawn at once or recorded in the open display list.
  }


  public boolean pick(State s, Graphics g, Rectangle h) {
	double info[] = computeAlignmentInfo(s, g, (int)screen.x, (int)screen.y);
	// s.rt1 is shared scratch space and is overwritten on every pick.
	Rectangle r = s.rt1;
	// The pick box is the same aligned box that getScreenCoords reports. It is passed through
	// s.ApplyClip with clipRect before it is tested against the pick region h.
	r.setBounds((int)info[0], (int)info[4], (int)info[2], (int)info[3]);
	return h.intersects(s.ApplyClip(clipRect, r));
  }
}
