/*
 * Groups text labels that are each drawn with a line from one shared center point. Begin(4)
 * creates it, Center and Vertex fill it, and end either records it into the open display list or
 * projects and draws it at once in immediate mode. computeScreen projects the center, can bend it
 * with a radial lens when capability 2 is on (plus an angular stretch under capability 3), and
 * then projects each label. render draws each connecting line before its label.
 */
package com.ralnoro.graphics.util.j2d;

import java.awt.Graphics;
import java.awt.Rectangle;
import java.util.Stack;
import java.util.Vector;

// A fan of text labels, each joined by a line to a common origin

class TextFan
        implements
        Drawable {
    /**
     * origin is in world coordinates, or in model coordinates after a compile-only end; oscr is
     * its projected screen position, allocated by end, so computeScreen must not run before end.
     */
    Point3 origin, oscr;
    Vector model;
    /**
     * optimized is true when the fan was compiled in mode 3, and tells computeScreen to use
     * Model2Screen on the pre-transformed origin.
     */
    boolean clip, pickable, optimized;
    int size;
    Stack namelist;

    // -----------------------------------------------------------------

    TextFan() {
        size = 0;
        model = new Vector();
    }

    void center(double x, double y) {
        origin = new Point3(x, y, 1);
    }

    void vertex(StateLite st, String t, double x, double y) {
        RasterText point = new RasterText(st, t, x, y);

        model.addElement(point);

        size++;
        // pickable follows only the latest vertex, so one non-pickable label added last turns off
        // picking for the whole fan.
        pickable = false;
    }


    void vertex(StateLite st, String t, double x, double y, boolean pflag) {
        RasterText point = new RasterText(st, t, x, y);
        point.setPickable(st, pflag);

        model.addElement(point);
        size++;
        pickable = pflag;
    }

    void end(StateLite st) {
        // Only compile-only recording converts the origin with w2m now, so playback can go
        // straight from model to screen.
        if (st.render_mode == 3)
        {
            optimized = (st.render_mode == 3);
            if (optimized) {
                Matrix3 w2m = st.ch.trans.w2m;
                origin.postMultiply(w2m);
            }
        }

        oscr = new Point3();
        // Modes 3 and 4 record the fan, mode 0 projects and draws it on the back buffer at once,
        // and pick mode does neither.
        if (st.render_mode >= 3) {
            st.displaylist.addElement(this);
        } else if (st.render_mode == 0) {
            Graphics g = st.ch.getBackbufferGC();
            computeScreen(st.ch);
            render(st, g);
        }
    }

    public boolean computeScreen(ChannelLite win) {
        StateLite st = win.getState();
        // In pick mode the screen positions from the last projection are kept unchanged.
        if (st.render_mode == 1) {
            return !clip;
        }
        clip = false;

        TransInfo T = win.trans;
        oscr.copy(origin);
        if (optimized) {
            T.Model2Screen(oscr);
        } else {
            T.World2Screen(oscr);
        }

        if (st.capabilities[2]) {
            Viewport vp = T.GetViewport();

            // read cached values if possible

            double lenFacPercent = st.lensFactor; // fraction from 0 to 1

            // The log radius and radial factor are cached and recomputed only after the lens
            // factor has changed.
            if (st.dirtyLensFlag) {
                vp.computeLogR(lenFacPercent);
                T.computeRadialFactor(st.thetaLensFac);
                st.dirtyLensFlag = false;
            }

            double maxR = vp.maxR;
            double logmaxR = vp.logR;

            // While the view is moving, the angle is remapped away from the motion direction. With
            // rf = 3, a normalized angle of 0.5 becomes 4/(3+2) = 0.8, -0.5 becomes -0.8, and 1
            // stays 1, so points stretch toward the back.
            if (st.capabilities[3] && T.moved) {
                // stretch out the backside of the image

                double PI = Math.PI;

                double rf = T.getRadialFactor(st.thetaLensFac);
                Point3 wo = T.getWorldOrigin(st.thetaLensFac);

                double x = oscr.x - wo.x;
                double y = (oscr.y - wo.y) / vp.aspect;

                double datan2 = Math.atan2(y, x);
                double sq = Math.sqrt(x * x + y * y);

                double ang = (datan2 + T.movingDir) / PI; // ang == -1..1

                if (ang < -1.0)       // fold angles behind back
                    ang += 2.0;         // towards back
                else if (ang > 1.0)
                    ang -= 2.0;

                if (ang < 0)
                    ang = -(rf + 1) / (rf - 1 / ang);
                else if (ang > 0)
                    ang = (rf + 1) / (rf + 1 / ang);

                ang = ang * PI - T.movingDir;

                double cos = Math.cos(ang);
                double sin = Math.sin(ang);
                oscr.x = sq * cos + wo.x;
                oscr.y = sq * sin * vp.aspect + wo.y;
            }

            // Radial lens: the distance r from the viewport center becomes maxR*log(1+f*r)/logR,
            // clamped to maxR once the ratio reaches 1, and the point is placed at that radius in
            // the same direction.
            double temp = 1.0 + lenFacPercent * Math.sqrt(
                    (oscr.x - vp.wby2) * (oscr.x - vp.wby2) +
                            (oscr.y / vp.aspect - vp.wby2) * (oscr.y / vp.aspect - vp.wby2));

            temp = Math.log(temp) / logmaxR;

            if (temp < 1.0) temp = temp * maxR;
            else temp = maxR;

            double dx = oscr.x - vp.wby2;
            double dy = oscr.y / vp.aspect - vp.wby2;

            double ang = Math.atan2(dy, dx);
            double cos = Math.cos(ang);
            double sin = Math.sin(ang);

            oscr.x = cos * temp + vp.wby2;
            oscr.y = sin * temp * vp.aspect + vp.hby2;
        }

        // project all text elements using the same transformation

        for (int i = 0; i < size; i++) {
            // Labels are projected after the center so render can join each label to the updated
            // oscr.
            RasterText rt = (RasterText) model.elementAt(i);
            rt.computeScreen(win);
        }

        return !clip;
    }

    public final boolean render(StateLite st, Graphics g) {
        if (clip) {
            return false;
        }

        // Each label's line is drawn from the center in that label's line color before the label
        // itself, so the text paints over the line.
        for (int i = 0; i < size; i++) {
            RasterText rt = (RasterText) model.elementAt(i);
            Point3 end = rt.getLocation();

            g.setColor(rt.getLineColor());
            g.drawLine((int) oscr.x, (int) oscr.y, (int) end.x, (int) end.y);

            rt.render(st, g);
        }

        return true;
    }

    final int size() {
        return size;
    }

    public boolean pick(Graphics g, Rectangle r) {
        if (!pickable) {
            return false;
        }
        // Returns the first label hit in insertion order and keeps that label's names for
        // getNameList.
        for (int i = 0; i < size; i++) {
            RasterText rt = (RasterText) model.elementAt(i);
            boolean pflag = rt.pick(g, r);
            if (pflag) {
                namelist = rt.getNameList();
                return true;
            }
        }
        return false;
    }

    public boolean pickInRevOrder(Graphics g, Rectangle r) {
        if (!pickable) {
            return false;
        }

        // Searches from the last label added, matching Finish's rule that the item drawn on top
        // wins.
        for (int i = size - 1; i >= 0; i--) {
            RasterText rt = (RasterText) model.elementAt(i);
            boolean pflag = rt.pick(g, r);
            if (pflag) {
                namelist = rt.getNameList();
                return true;
            }
        }
        return false;
    }

    public Stack getNameList() {
        return namelist;
    }


    public final boolean isClipped() {
        return clip;
    }

}
