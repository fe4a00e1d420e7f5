/*
 * Builds a colour-filled screen rectangle anchored at a world point, with one of several border
 * styles. The constructors capture drawing state from StateLite: colour, edge colour, border type,
 * line width, alignment and name list. In render mode 3 the anchor is converted to model space up
 * front; modes 3 and above queue the object on the display list, while mode 0 draws it straight
 * into the back buffer. computeScreen maps the anchor, and the sized corners if any, to screen
 * space (optionally through the lens) and aligns bbox around it. render, renderBorder and pick all
 * read bbox, so computeScreen must run before them.
 */
package com.ralnoro.graphics.util.j2d;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.util.Stack;

class JRectangle
    implements Drawable {

    /**
     * Insertion point; in optimized mode it already holds model coordinates (multiplied by w2m),
     * otherwise world coordinates.
     */
    Point3 loc;
    Point3 origin;
    Point3 oscr;  //screen coord of point of insertion
    Point3 dscr; //alignment point in screen coords, distorted past lens
    int width, height; //width and height of rectangle
    /**
     * A world width of 0 means no world size was given, so computeScreen keeps whatever width and
     * height are already set.
     */
    double ww; //world dimensions
    double wh;
    int halign;  //Horizontal alignment
    int valign;  //Vertical alignment
    boolean clip;
    Stack namelist;
    boolean pickable;
    /**
     * True only when render_mode was 3 at construction; it makes computeScreen use Model2Screen
     * instead of World2Screen.
     */
    boolean optimized;
    int borderWidth;

    /* support routines and variables to draw lens border*/
    static Point3 p1;
    /**
     * Scratch corner points shared by every instance, so their contents are only meaningful until
     * the next constructor or computeScreen call.
     */
    static Point3 p2;
    /**
     * Six-vertex scratch outlines reused by the bevelled border style 3.
     */
    static int[] xpoints;
    static int[] ypoints;

    static final Color dark = Color.darkGray;
    static final Color light = new Color(222, 222, 222);

    static {
        p1 = new Point3(0, 0, 1);
        p2 = new Point3(0, 0, 1);
        xpoints = new int[6];
        ypoints = new int[6];
    }

    /**
     * Chooses which bevel edges get the light and dark colours in border styles 2 and 3.
     */
    boolean raised = true;
    int border;
    Color borderColor;
    Color color;

    /**
     * Screen-space rectangle filled by computeScreen; render and pick read it as-is.
     */
    Rectangle bbox;

    JRectangle(StateLite s, double x, double y, double w, double h) {
        this(s, x, y, w, h, true);
    }

    JRectangle(StateLite s, double x, double y, double w,
               double h, boolean raise_p) {
        this(s, x, y);
        raised = raise_p;
        // Size is stored only after this(s, x, y) returns, so any mode-0 draw made there used a
        // zero size.
        ww = w;
        wh = h;

        // In model space the size becomes the length of each transformed edge, e.g. w = 10 under a
        // w2m that scales by 2 gives ww = 20.
        if (optimized) {
            p1.set(x + w, y, 1);
            p2.set(x, y + h, 1);
            p1.postMultiply(s.ch.trans.w2m);
            p2.postMultiply(s.ch.trans.w2m);
            ww = p1.sub(loc).length();
            wh = p2.sub(loc).length();
        }

        if (s.render_mode == 0) {
            /* draw again into the back buffer now that the size is known */
            Graphics g = s.ch.getBackbufferGC();
            computeScreen(s.ch);
            render(s, g);
            s.ch.glRefresh();
        }
    }

    JRectangle(StateLite s, double x, double y, boolean raise_p) {
        this(s, x, y);
        raised = raise_p;
    }

    JRectangle(StateLite s, double x, double y) {

        ChannelLite ch = s.ch;
        TransInfo trans = ch.trans;

        clip = false;
        namelist = s.namelist;
        pickable = s.capabilities[0];
        borderWidth = s.lineWidth;
        loc = new Point3(x, y, 1);

        // Modes 4 and above still go on the display list below, but only mode 3 pre-transforms the
        // anchor.
        optimized = s.render_mode == 3;

        if (optimized) {
            loc.postMultiply(trans.w2m);
        }
        halign = s.rhalign;
        valign = s.rvalign;
        wh = 0;
        ww = 0;

        border = s.borderType;
        borderColor = s.edgecolor;
        color = s.color;

        dscr = new Point3(0, 0, 1);
        bbox = new Rectangle();

        if (s.render_mode >= 3) {
            s.displaylist.addElement(this);
        } else if (s.render_mode == 0) {
            /* no display list here: draw immediately into the back buffer */
            Graphics g = ch.getBackbufferGC();
            computeScreen(ch);
            render(s, g);
            ch.glRefresh();
        }
    }

    /**
     * computes the rectangle coordinates in screen
     * coordinate system. First, computes the
     * coordinate of the rectangle in prelens state, and
     * then distorts the coord using the fisheye distort functions.
     * Defines the bounding rectangle around the point
     * (dscr.x, dscr.y) according to the alignment. For
     * horizontal alignment 0 or 2, complete rectangle
     * appears to right or left of point (dscr.x, dscr.y)
     * respectively
     */

    public boolean computeScreen(ChannelLite ch) {

        StateLite s = ch.getState();

        /* if profile bit is set, leave because timing
         * wanted is for render time. Computing screen
         * coordinates for some region is not considered
         */
        if (s.render_mode == 1) {
            // In mode 1 bbox is left as computed on the previous call.
            return (!clip);
        }

        // Nothing later in this method sets clip, so from here the method always returns true.
        clip = false;

        TransInfo trans = ch.trans;

        // dscr is rebuilt from loc on every call and then converted to screen space in place.
        dscr.copy(loc);


        // capabilities[2] switches on lens distortion.
        if (s.capabilities[2]) {
            Viewport vp = trans.GetViewport();
            double lensfactor = s.lensFactor;
            double lensradius = trans.getRadialFactor(s.thetaLensFac);
            Point3 c; //dscr coord of center of prelens at current rotation

            // The lens log-radius table is recomputed only when the lens parameters were flagged
            // as changed.
            if (s.dirtyLensFlag) {
                vp.computeLogR(lensfactor);
                s.dirtyLensFlag = false;
            }
            c = trans.getLensOriginalLocation(s.thetaLensFac);
            if (s.capabilities[3] &&
                trans.moved) {
                /* update the dscr coords of point according to the angular
                 * distortion only when there was a move and angular
                 * distortion is turned on
                 */
                JPolygon.angularDistortion(dscr, trans.movingDir, lensradius,
                                           s.minAngle, s.maxAngle);
            }

            // Width and height come from the undistorted corner points and are truncated to int;
            // e.g. an anchor at (100,50) and p1 at (160,50) give width 60. Only the anchor dscr is
            // moved by the lens below.
            if (optimized) {
                if (ww != 0) {
                    p1.set(dscr.x + ww, dscr.y, 1);
                    p2.set(dscr.x, dscr.y + wh, 1);
                    trans.Model2Screen(p1);
                    trans.Model2Screen(p2);
                    trans.Model2Screen(dscr);
                    width = (int) p1.sub(dscr).length();
                    height = (int) p2.sub(dscr).length();
                } else {
                    trans.Model2Screen(dscr);
                }
            } else {
                if (ww != 0) {
                    p1.set(dscr.x + ww, dscr.y, 1);
                    p2.set(dscr.x, dscr.y + wh, 1);
                    trans.World2Screen(p1);
                    trans.World2Screen(p2);
                    trans.World2Screen(dscr);
                    width = (int) p1.sub(dscr).length();
                    height = (int) p2.sub(dscr).length();
                } else {
                    trans.World2Screen(dscr);
                }
            }

            double expansion = 0;

            // lensDirection 6 selects vertical distortion, 0 radial, and any other value conal
            // distortion with that direction passed on.
            if (s.lensDirection == 6) {
                JPolygon.verticalDistortion(dscr, vp, trans, s.lensFactor);
            } else if (s.lensDirection == 0) {
                JPolygon.radialDistortion(dscr, c, vp,
                                          trans.movingDir, s.lensFactor);
            } else {
                JPolygon.conalDistortion(dscr, c, vp,
                                         trans.movingDir, s.lensFactor,
                                         s.lensDirection);
            }

            width *= (1 - expansion);
            height *= (1 - expansion);
        } else {

            // Without a lens the corners are built from loc before dscr is converted, so both use
            // the same untransformed origin.
            if (ww != 0) {
                p1.set(loc.x + ww, loc.y, 1);
                p2.set(loc.x, loc.y + wh, 1);
            }

            if (optimized) {
                trans.Model2Screen(dscr);
                if (ww != 0) {
                    trans.Model2Screen(p1);
                    trans.Model2Screen(p2);
                    width = (int) p1.sub(dscr).length();
                    height = (int) p2.sub(dscr).length();
                }
            } else {
                trans.World2Screen(dscr);
                if (ww != 0) {
                    trans.World2Screen(p1);
                    trans.World2Screen(p2);
                    width = (int) p1.sub(dscr).length();
                    height = (int) p2.sub(dscr).length();
                }
            }
        }

        // halign 0 starts the box at the anchor, 2 ends it there, and any other value centres it;
        // e.g. dscr.x 100 and width 40 give x = 100, 60 or 80.
        switch (halign) {
            case 0:
                bbox.x = (int) dscr.x;
                break;
            case 2:
                bbox.x = (int) dscr.x - width;
                break;
            default:
                bbox.x = (int) dscr.x - width / 2;
        }

        bbox.width = width;
        // valign 0 puts the box's top edge at the anchor (below it on screen), 2 or 3 put the
        // bottom edge there, and any other value centres it.
        switch (valign) {
            case 0:
                bbox.y = (int) dscr.y;
                break;
            case 2:
            case 3:
                bbox.y = (int) dscr.y - height;
                break;
            default:
                bbox.y = (int) dscr.y - height / 2;
        }
        bbox.height = height;
        return !clip;
    }

    /**
     * A clipped rectangle draws nothing and returns false; otherwise it fills bbox and then adds
     * the border.
     */
    public boolean render(StateLite s, Graphics g) {
        if (clip) {
            return false;
        }
        g.setColor(color);
        g.fillRect(bbox.x, bbox.y, bbox.width, bbox.height);
        return renderBorder(s, g);
    }

    /**
     * Border 1 is a plain edge in borderColor, 2 the AWT 3D rectangle, and 3 a two-pixel bevel;
     * any other value draws nothing. Every path returns true.
     */
    public boolean renderBorder(StateLite s, Graphics g) {

        int x;

        switch (border) {
            case 1:
                g.setColor(borderColor);
                if (borderWidth <= 1) {
                    g.drawRect(bbox.x, bbox.y, bbox.width, bbox.height);
                } else { //use polygon to draw a wide line
                    // A wide border is drawn as two L-shaped hexagons, each borderWidth thick: the
                    // first covers the top and left edges, the second the bottom and right.
                    int[] xs = new int[6];
                    int[] ys = new int[6];

                    x = bbox.x + bbox.width; //top line cw
                    xs[0] = xs[5] = x;
                    xs[1] = xs[2] = bbox.x;
                    xs[3] = xs[4] = xs[1] + borderWidth;
                    ys[0] = ys[1] = bbox.y;
                    ys[2] = ys[3] = bbox.y + bbox.height;
                    ys[4] = ys[5] = ys[0] + borderWidth;
                    g.fillPolygon(xs, ys, 6);

                    xs[0] = xs[1] = bbox.x; //corrections to bottom
                    xs[2] = xs[3] = bbox.x + bbox.width;
                    xs[4] = xs[5] = xs[2] - borderWidth;
                    ys[0] = ys[5] = bbox.y + bbox.height - borderWidth;
                    ys[1] = ys[2] = bbox.y + bbox.height;
                    ys[3] = ys[4] = bbox.y;
                    g.fillPolygon(xs, ys, 6);
                }
                break;

            case 2:
                g.setColor(light);
                g.draw3DRect(bbox.x, bbox.y, bbox.width, bbox.height, raised);
                break;

            case 3:
                // The bevel lies one pixel outside bbox on every side and is two pixels thick. The
                // top-left L is light and the bottom-right L dark when raised; the colours swap
                // when sunken.
                int left, right, top, bottom;
                left = bbox.x - 1;
                right = left + bbox.width + 2;
                top = bbox.y - 1;
                bottom = top + bbox.height + 2;
                xpoints[0] = left; //top left edge
                ypoints[0] = bottom;
                xpoints[1] = left;
                ypoints[1] = top;
                xpoints[2] = right;
                ypoints[2] = top;
                xpoints[3] = right;
                ypoints[3] = top + 2;
                xpoints[4] = left + 2;
                ypoints[4] = top + 2;
                xpoints[5] = left + 2;
                ypoints[5] = bottom;

                if (raised) {
                    g.setColor(light);
                } else {
                    g.setColor(dark);
                }
                g.fillPolygon(xpoints, ypoints, 6);

                xpoints[0] = right; // bottom right edge
                ypoints[0] = top;
                xpoints[1] = right - 2;
                ypoints[1] = top + 2;
                xpoints[2] = right - 2;
                ypoints[2] = bottom - 2;
                xpoints[3] = left + 2;
                ypoints[3] = bottom - 2;
                xpoints[4] = left;
                ypoints[4] = bottom;
                xpoints[5] = right;
                ypoints[5] = bottom;

                if (raised) {
                    g.setColor(dark);
                } else {
                    g.setColor(light);
                }
                g.fillPolygon(xpoints, ypoints, 6);
                break;
            default:
                break;
        }
        return true;
    }

    public Stack getNameList() {
        return namelist;
    }

    /**
     * A hit is any overlap between the pick rectangle and bbox; clipped rectangles never hit.
     */
    public boolean pick(Graphics g, Rectangle pickRect) {
        if (clip) {
            return false;
        }
        return pickRect.intersects(bbox);
    }

    /**
     * Same overlap test as pick.
     */
    public boolean pickInRevOrder(Graphics g, Rectangle pickRect) {
        if (clip) {
            return false;
        }
        return pickRect.intersects(bbox);
    }


    public boolean isClipped() {
        return clip;
    }

    /**
     * Takes effect at the next renderBorder; only 1, 2 and 3 draw anything.
     */
    void setBorderType(int border_type) {
        border = border_type;
    }

    /**
     * Returns the live screen anchor from the last computeScreen, not loc, so callers that change
     * it alter this rectangle.
     */
    Point3 getLocation() {
        return dscr;
    }

}
