/*
 * Draws polylines in screen space with plain AWT calls. computeScreen snapshots the stipple, cap
 * and width from the channel state, widens the bounding box and computes the mean screen position.
 * render then draws each segment either solid or through the stipple walker. Segments wider than
 * one pixel become filled four-corner polygons built in scratch buffers held by State. Picking
 * tests vertices first, then edges or wide rectangles. split breaks the line into one-segment
 * lines on the open display list.
 */
package com.ralnoro.graphics.util.gl;

import java.awt.Graphics;
import java.awt.Rectangle;

/**
 * Screen-space polyline that keeps its own copies of the stipple, cap and width settings current
 * at computeScreen.
 */
class J3Line extends VertexSet {
    /**
     * Snapshot of the state's pattern taken in computeScreen. Null draws every segment solid.
     */
    int[] stipplePattern;
    /**
     * Pixel width copied from the state. A width of 1 or less takes the plain drawLine path, and
     * exactly 1 selects the thin-edge pick test.
     */
    int lineWidth = 1;
    /**
     * Only the value 1 is acted on here: it adds round end disks to wide segments.
     */
    int capStyle = 0;
    /**
     * Allocated once and overwritten by each computeScreen.
     */
    Point4 center;

    public J3Line() {
        center = new Point4();
    }

    public void computeScreen( Channel channel) {
        // Must run first, because the widening and the center below read bbox, dscr and
        // vertexCount as the superclass leaves them.
        super.computeScreen( channel);

        // capabilities[6] turns stippling on; cloning the array keeps later changes to the state
        // pattern out of this line.
        if( channel.state.capabilities[6] && channel.state.stipplePattern != null) {
            stipplePattern = channel.state.stipplePattern.clone();
        }
        else {
            stipplePattern = null;
        }

        // Width and cap are copied now, so later changes to the state do not alter this line until
        // it is computed again.
        capStyle = channel.state.capStyle;
        lineWidth = channel.state.lineWidth;

        // screen bbox for lines, needs to be expanded by 1/2 line width
        if( lineWidth > 1) {
            // Integer halving: width 5 moves the corner by 2 and grows each side by 5.
            bbox.setBounds( bbox.x - lineWidth / 2,
                            bbox.y - lineWidth / 2,
                            bbox.width + lineWidth,
                            bbox.height + lineWidth);
        }

        // screen center: average of vertex set
        center.set( 0.0, 0.0, 0.0, 1.0); // x y z
        // Mean of the screen vertices, e.g. (0,0) and (10,4) give a center of (5,2).
        for( int i = 0; i < vertexCount; i++) {
            center.add( dscr[i]);
        }
        center.scale( 1.0 / vertexCount);
        // Sets the fourth coordinate to 1, whatever the sum and the scaling left in it.
        center.t = 1.0;
    }

    /**
     * Draws a single segment from x1y1 to x2y2, widened to the line width
     * and with round caps when capStyle is 1.
     */
    public void drawSegment( State state, Graphics g, double x1, double y1, double x2, double y2) {
        // Adding 0.5 before the int cast rounds non-negative coordinates to the nearest pixel.
        if( lineWidth <= 1) {
            g.drawLine( (int)(x1 + 0.5), (int)(y1 + 0.5), (int)(x2 + 0.5), (int)(y2 + 0.5));
        }
        else {
            // The corners go into shared State buffers, which every wide segment overwrites.
            makeWideLine( state, state.wideLineX, state.wideLineY, x1, y1, x2, y2);
            // Passes the buffers' full length as the corner count, so they are expected to hold
            // exactly the four corners that makeWideLine writes.
            g.fillPolygon( state.wideLineX, state.wideLineY, state.wideLineX.length);
            if( capStyle == 1) {
                // Centers a lineWidth-sized oval on each end point; width 6 gives r = 2.5.
                double r = lineWidth / 2.0 - 0.5;
                g.fillOval( (int)(x1 - r), (int)(y1 - r), lineWidth, lineWidth);
                g.fillOval( (int)(x2 - r), (int)(y2 - r), lineWidth, lineWidth);
            }
        }
    }

    public Point4 getScreenCenter() {
        return center;
    }

    /**
     * Fills x and y with the four corners of the rectangle covering the
     * segment from lx1ly1 to lx2ly2 at the current line width.
     */
    private void makeWideLine( State state, int[] x, int[] y, double lx1, double ly1, double lx2, double ly2) {
        // Each long side of the rectangle lies half the width from the segment.
        double width = lineWidth / 2.0;

        // border line vector v1
        // = x2y2 - x1y1
        Point4 v1 = state.pt1;
        v1.set( lx2 - lx1, ly2 - ly1, 0.0, 1.0);

        // perpendicular vector v2
        Point4 v2 = state.pt2;
        // Either sign gives a perpendicular; the slope test only decides which side corner 0 lands
        // on.
        if( (v1.y / v1.x) > 0.0) {
            v2.set( -v1.y, v1.x, 0.0, 1.0);
        }
        else {
            v2.set( v1.y, -v1.x, 0.0, 1.0);
        }
        // Normalizing makes the offset half the width whatever the segment length. At width 4, a
        // 10-pixel and a 100-pixel segment both get a 2-pixel offset.
        v2.normalize();
        v2.scale( width); // finish off extending v2's length to be 1/2 line width

        // pt1, pt2 and pt3 are scratch points held by State and are overwritten by every wide
        // segment.
        Point4 v3 = state.pt3;
        // v3 = v1 (x1y1) + v2
        v3.set( lx1, ly1, 0.0, 1.0);
        v3.add( v2);
        x[0] = (int)(v3.x + 0.5);
        y[0] = (int)(v3.y + 0.5);

        // v3 is now v3 + v1
        v3.add( v1);
        x[1] = (int)(v3.x + 0.5);
        y[1] = (int)(v3.y + 0.5);

        // Re-normalized and scaled by the full width so corners 2 and 3 land on the far side;
        // width 4 puts corner 0 at +2 and corner 2 at -2 from the segment.
        v2.normalize();
        v2.scale( -lineWidth);

        // v3 = v3 + v2
        v3.add( v2);
        x[2] = (int)(v3.x + 0.5);
        y[2] = (int)(v3.y + 0.5);

        // v3 is now v3 - v1
        v3.sub( v1);
        x[3] = (int)(v3.x + 0.5);
        y[3] = (int)(v3.y + 0.5);

    }

    /**
     * @see VertexSet#pick(State, Graphics, Rectangle)
     */
    public boolean pick( State state, Graphics g, Rectangle pickSpace) {
        if( clip) {
            return false;
        }

        // Cheap bounding-box reject before the vertex and edge tests.
        if( !pickSpace.intersects( bbox)) {
            return false;
        }

        // A vertex inside the aperture is a hit before any edge test is made. The tests use the
        // integer screen positions.
        for( int i = 0; i < vertexCount; i++) {
            if( pickSpace.contains( xpoints[i], ypoints[i])) {
                return true;
            }
        }

        // Width exactly 1 uses the edge test; any other width tests the wide rectangle of each
        // segment.
        if( lineWidth == 1) {
            return pickSkinnyLine( pickSpace);
        }

        return pickWideLine( pickSpace, state);
    }

    private boolean pickSkinnyLine( Rectangle pickSpace) {
        return VertexSet.apertureIntersectsEdges( pickSpace, xpoints, ypoints, vertexCount, null, 0);
    }

    private boolean pickWideLine( Rectangle pickSpace, State state) {
        for( int i = 1; i < vertexCount; i++) {
            // Endpoints are truncated to int here while drawing uses doubles, so the pick shape
            // can differ from the drawn one by a pixel.
            makeWideLine( state, state.wideLineX, state.wideLineY, (int)dscr[i - 1].x, (int)dscr[i - 1].y, (int)dscr[i].x, (int)dscr[i].y);
            // The rectangle is rebuilt for each segment in the shared buffers, and the first
            // segment that meets the aperture ends the search.
            if( VertexSet.apertureIntersectsPolygon( state, pickSpace, state.wideLineX, state.wideLineY, state.wideLineX.length, null, 0)) {
                return true;
            }
        }
        return false;
    }

    public void render( State state, Graphics g) {
        if( clip) {
            return;
        }

        // The early return above must stay before this call, since clearWorldClip below restores
        // the clip it returns.
        Rectangle previous_clip = state.applyWorldClip( g, clipRect);

        // One color is used for every segment; this class draws no per-vertex colors.
        g.setColor( color);

        if( vertexCount == 1) {
            // A single vertex becomes a filled disk of lineWidth diameter with its top-left corner
            // on the point.
            g.fillOval( xpoints[0], ypoints[0], lineWidth, lineWidth);
        }
        else {
            if( stipplePattern != null) {
                int[] history = state.stippleHistory;
                // Reset per line so every polyline starts at the beginning of the pattern; stipple
                // carries the position across this line's segments.
                history[0] = 0; // pattern index
                history[1] = 0; // remaining length for this index

                // The loop runs to xpoints.length - 1 rather than vertexCount - 1, so xpoints is
                // expected to be exactly vertexCount long.
                for( int i = 0; i < xpoints.length - 1; i++) {
                    stipple( state, g, stipplePattern, state.stippleHistory, dscr[i].x, dscr[i].y, dscr[i + 1].x, dscr[i + 1].y);
                }
            }
            else {
                for( int i = 0; i < xpoints.length - 1; i++) {
                    drawSegment( state, g, dscr[i].x, dscr[i].y, dscr[i + 1].x, dscr[i + 1].y);
                }
            }
        }

        // Restores the clip saved before drawing, for both the single-vertex branch and the
        // polyline branch.
        state.clearWorldClip( g, clipRect, previous_clip);
    }

    /**
     * One vertex stays a one-vertex line; n vertices give n - 1 two-vertex lines, all appended to
     * the open display list.
     */
    void split( Channel channel) {
        VertexSet line;
        if( vertexCount == 1) {
            // The pieces start with default settings and take their width, cap and stipple from
            // the state when each piece is computed.
            line = new J3Line();
            line.vertex( channel, vertex[0].x, vertex[0].y, vertex[0].z);
            line.end( channel);
            // Requires an open display list on the state. This line itself stays wherever it
            // already is.
            channel.state.openDisplayList.primitives.addElement( line);
        }
        else {
            for( int i=0; i<vertexCount-1; i++) {
                line = new J3Line();
                line.vertex( channel, vertex[i].x, vertex[i].y, vertex[i].z);
                line.vertex( channel, vertex[i+1].x, vertex[i+1].y, vertex[i+1].z);
                line.end( channel);
                channel.state.openDisplayList.primitives.addElement( line);
            }
        }
    }

    /**
     * Draws a line using a stipple pattern. Positive pattern entries are drawn,
     * negative ones are skipped; history carries the pattern position across segments.
     */
    private void stipple( State state, Graphics g, int[] pattern, int[] history, double lx1, double ly1, double lx2, double ly2) {

        // x1,y1 marks where the next dash starts and moves forward only past gaps. x2,y2 is
        // recomputed at the end of each entry.
        double x1 = lx1;
        double y1 = ly1;
        double x2 = lx2;
        double y2 = ly2;

        double ux = x2 - x1; // direction
        double uy = y2 - y1; // direction

        double dist = Math.sqrt( ux * ux + uy * uy);
        // A zero-length segment draws nothing and leaves history as it was, so the pattern
        // position does not advance.
        if( dist == 0.0) {
            return;
        }

        // Unit direction, so ux * f is the point f pixels along the segment.
        ux /= dist;
        uy /= dist;

        // k = current pattern index, j = distance at which that pattern entry ends
        int k = history[0];
        // A positive leftover resumes the current entry; zero starts entry k at its full length.
        double j = history[1] > 0 ? history[1] : Math.abs( pattern[k]);

        // j is measured from this segment's start. Pattern {4, -2} over length 10 draws 0-4, skips
        // 4-6, then draws 7-10.
        while( dist > j) {
            // f is the distance from the segment start at which entry k ends.
            double f = j;
            x2 = lx1 + ux * f;
            y2 = ly1 + uy * f;
            if( pattern[k] > 0) {
                drawSegment( state, g, x1, y1, x2, y2);
            }
            else {
                // The next dash starts one unit past the end of the gap.
                x1 = lx1 + ux * (f + 1);
                y1 = ly1 + uy * (f + 1);
            }
            // Wraps to entry 0 after the last entry and pushes the end distance out by the new
            // entry's length. With {4, -2} the ends fall at 4, 6, 10, 12 and so on.
            k = (k + 1) % pattern.length;
            j += Math.abs( pattern[k]);
        }

        // The entry still running at the segment's end is drawn up to the end point if it is a
        // dash; a gap draws nothing.
        if( pattern[k] > 0) {
            drawSegment( state, g, x1, y1, lx1 + ux * dist, ly1 + uy * dist);
        }

        // Saves the entry index so the next segment of this line continues the same entry.
        history[0] = k;
        // The leftover is truncated to int; in the example above it is 0, so the next segment
        // starts entry 0 anew.
        history[1] = (int)(j - dist);
    }
}
