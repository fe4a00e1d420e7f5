/*
 * A planar polygon primitive built one vertex at a time. vertex adds each object-space vertex to a
 * running sum in wc. end divides that sum to get the centroid and stores an object-space normal,
 * either computed from the vertex order or taken from the state. computeScreen moves the normal
 * and centroid into eye space, culls back faces, projects through the VertexSet base, and chooses
 * a lit color for fill modes 3 and 4. render draws points, an outline, a fill, or a fill plus an
 * outline depending on the fill mode. extrude builds a Solid from a front copy, a back copy
 * shifted by the extrusion vector, and one quad for each visible edge.
 */
package com.ralnoro.graphics.util.jxd;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Rectangle;

class J3Polygon extends VertexSet implements Cloneable {
    /**
     * The object-space unit normal, set in end and copied into nv on every computeScreen pass.
     */
    Point4 wn;
    /**
     * The eye-space normal, used for culling in every projection mode except 2 and as the lighting
     * normal.
     */
    Point4 nv;
    /**
     * Holds the sum of the vertices until end divides it by vertexCount to get the object-space
     * centroid; removeAll resets it to the origin.
     */
    Point4 wc = new Point4( 0.0, 0.0, 0.0, 1.0);
    /**
     * The centroid in window space, returned by getScreenCenter.
     */
    Point4 center;
    boolean light;
    /**
     * The color render paints with: the flat color, unless lighting applies in computeScreen.
     */
    Color litColor;
    Color edgeColor;
    int fillmode;

    J3Polygon() {
        this.wn = new Point4();
        this.nv = new Point4();
        this.center = new Point4();
        this.normal = new Point4();
    }

    /**
     * Mode 1 treats the face as back-facing when the dot product of point and normal is zero or
     * more. Mode 2 treats a screen normal with z of zero or more as back. Any other mode treats a
     * z below zero as back.
     */
    protected final boolean backFacing( int projectionMode, Point4 p, Point4 normal) {
        if( projectionMode == 1) {
            return p.dot( normal) >= 0.0;
        }
        else if( projectionMode == 2) {
            return normal.z >= 0.0;
        }
        else {
            return normal.z < 0.0;
        }
    }

    /**
     * Calculates the 3d area vector of the polygon from its edges. Apply only
     * to planar polygons.
     */
    protected final Point4 computeArea( State state, boolean useDscr) {
        int wi, wi1; // next point index
        Point4 pt;
        Point4 area = state.pt1;
        // The result lives in scratch point state.pt1, so callers copy it before any other use of
        // pt1 overwrites it.
        area.set( 0.0, 0.0, 0.0, 0.0);

        for( int i = 0; i < vertexCount; i++) {
            wi = i;
            // The last vertex wraps to index 0, so the closing edge is included in the sum.
            wi1 = i == vertexCount - 1 ? 0 : i + 1;

            if( useDscr) {
                pt = dscr[wi];
            }
            else {
                pt = vertex[wi];
            }
            Point4 pt2;
            if( useDscr) {
                pt2 = dscr[wi1];
            }
            else {
                pt2 = vertex[wi1];
            }

            // Each edge adds a trapezoid term to each component: the coordinate difference times
            // half the sum of the paired coordinates.
            area.x += (pt2.z - pt.z) / 2 * (pt.y + pt2.y);
            area.y += (pt2.x - pt.x) / 2 * (pt.z + pt2.z);
            area.z += (pt2.x - pt.x) / 2 * (pt.y + pt2.y);
        }

        // Negating z makes a counter-clockwise loop in the xy plane point toward +z. For example,
        // the square (0,0),(1,0),(1,1),(0,1) sums to -1 and becomes 1.
        area.z *= -1;

        return area;
    }

    /**
     * Computes the unit object-space normal, flipped when winding is 1.
     */
    protected final Point4 computeNormal( State state, int winding) {
        // This uses the object-space vertices, not the screen ones; the t = 0 below marks the
        // result as a direction before it is normalized.
        Point4 normal = computeNormal( state, false);
        normal.t = 0.0;
        normal.normalize();

        if( winding == 1) {
            normal.scale( -1.0);
        }

        return normal;
    }

    protected final Point4 computeNormal( State state, boolean useDscr) {
        Point4 n = null;

        switch( vertexCount) {
            case 0 :
            case 1 :
            case 2 :
                // With fewer than three vertices there is no area, so the normal is the zero
                // vector.
                n = state.pt1;
                n.set( 0.0, 0.0, 0.0, 0.0);
                break;
            case 3 :
                n = computeArea( state, useDscr);
                break;
            case 4 :
                n = computeArea( state, useDscr);
                break;
            default :
                n = computeArea( state, useDscr);
                break;
        }

        return n;
    }

    /**
     * Transforms the polygon to screen space, applies backface culling and
     * computes the lit color.
     */
    public void computeScreen( Channel channel) {
        State state = channel.getState();
        TransInfo trans = channel.trans;

        // clip is reset on every pass, so a polygon culled in an earlier pass can show again when
        // the view changes.
        clip = false;

        // set up params
        fillmode = state.fillmode;
        edgeColor = state.edgecolor;
        light = state.capabilities[3];

        //------- eye normal ------
        nv.set( wn);
        // nv is rebuilt from wn on every pass rather than transformed in place, so repeated passes
        // do not compound the transform.
        trans.Object2EyeNormal( nv);
        nv.normalize();

        //------- eye point ------
        // transform the polygon center to eye space
        Point4 eyePoint = channel.state.pt6;
        // This eye-space centroid is the test point for culling in mode 1 and the position passed
        // to lighting.
        eyePoint.set( wc);
        trans.Object2Eye( eyePoint);

        // -------- backface clip ----------

        if( (trans.getProjectionMode() != 2)
                && state.capabilities[1]) {
            // In every projection mode except 2, culling happens in eye space before projection,
            // so a culled polygon skips the screen transform entirely.
            if( backFacing( trans.getProjectionMode(), eyePoint, nv)) {
                clip = true;
                return;
            }
        }

        super.computeScreen( channel);

        // The base projection can mark the polygon clipped, so clip is checked again here.
        if( clip) {
            return;
        }

        //------- screen center ----------
        center.set( wc);
        trans.Object2Window( center);

        // Culling in mode 2 waits until this point because it needs the normal of the projected
        // vertices in dscr.
        normal.set( computeScreenNormal( channel.state));
        normal.t = 0.0; // normal is vec3
        // ------------------------ backface clip ------------------
        if( (trans.getProjectionMode() == 2)
                && state.capabilities[1]) {
            if( backFacing( trans.getProjectionMode(), dscr[0], normal)) {
                clip = true;
                return;
            }
        }

        Point4 reflectVector = state.pt2;
        reflectVector.set( 0.0, 0.0, 0.0, 0.0);

        // ------------------------ lighting ------------------------------
        litColor = color;
        // Lighting is used only in fill modes 3 and 4 with lighting enabled; in every other case
        // the flat color is painted.
        if( light && ((fillmode == 3) || (fillmode == 4))) {
            litColor = state.lightMgr.computeColor( eyePoint, nv, reflectVector, color);
        }
    }

    protected final Point4 computeScreenNormal( State state) {
        Point4 n;

        // This uses the same area formula as the object normal, applied to the projected dscr
        // vertices.
        n = computeNormal( state, true);
        n.t = 1.0;
        n.normalize();

        return n;
    }

    J3Polygon copy() {
        J3Polygon copy = null;
        try {
            copy = (J3Polygon)super.clone();
        }
        catch( CloneNotSupportedException ex) {
        }
        // super.clone is shallow, so copyInit gives the copy its own Point4 fields; without it,
        // the front and back copies in extrude would share and change one wc, wn, nv, center and
        // normal.
        copyInit( copy);

        return copy;
    }

    void copyInit( J3Polygon a) {
        super.copyInit( a);
        a.wc = wc.copy();
        a.wn = wn.copy();
        a.nv = nv.copy();
        a.center = center.copy();
        a.normal = normal.copy();
    }

    private void drawFill( Graphics g, State state) {
        // with both capabilities enabled, the outline is drawn as well
        if( (state.capabilities[9])
                && (state.capabilities[8]))
        {
            // When both capabilities are on, the outline is drawn in the same color, before the
            // fill.
            g.drawPolygon( xpoints, ypoints, vertexCount);
        }

        g.fillPolygon( xpoints, ypoints, vertexCount);
    }

    private void drawOutline( Graphics g) {
        if( falseEdgeFlagCount != 0)
        {
            int vi = 1;
            int i = 0;
            int k = 0;
            int i2 = 1;
            // falseEdgeFlagIndex lists edges to hide, where edge i runs from vertex i to vertex
            // i+1. The list must be in ascending order, because k only moves forward. For example,
            // with 4 vertices and flags [1], edges 0-1 and 2-3 are drawn and edge 1-2 is skipped.
            while( vi < vertexCount) // k is the false edge index
            {
                if( (k >= falseEdgeFlagIndex.length)
                        || (falseEdgeFlagIndex[k] + 1 != vi)) {
                    g.drawLine( xpoints[i], ypoints[i], xpoints[i2], ypoints[i2]);
                }
                else {
                    k++;
                }
                vi++;
                i++;
                i2++;
            }

            if( !((xpoints[0] == xpoints[vertexCount - 1])
                    && (ypoints[0] == ypoints[vertexCount - 1]))) {
                // A flag equal to vertexCount-1 marks the closing edge, so that line is left out;
                // it is also skipped when the first and last points are the same.
                if( falseEdgeFlagIndex[falseEdgeFlagCount - 1] != vertexCount - 1) {
                    g.drawLine( xpoints[0], ypoints[0], xpoints[vertexCount - 1], ypoints[vertexCount - 1]);
                }
            }
        }
        else {
            g.drawPolygon( xpoints, ypoints, vertexCount);

            g.drawLine( xpoints[0], ypoints[0], xpoints[vertexCount - 1], ypoints[vertexCount - 1]);
        }
    }

    void end( Channel channel) {
        super.end( channel);

        State state = channel.getState();

        // capabilities[0] selects a normal computed from the vertex order and state.winding;
        // otherwise the state's current normal is used as given.
        if( state.capabilities[0]) {
            wn.set( computeNormal( state, state.winding));
        }
        else {
            wn.set( state.normal);
            wn.t = 0.0;
        }

        // Dividing the running sum by vertexCount gives the centroid, and t is then reset to 1.
        wc.scale( 1.0 / vertexCount);
        wc.t = 1.0;
    }

    Primitive[] extrude( State state) {
        Primitive[] quadrics = null;
        Solid solid = null;
        Point4 normal;

        quadrics = new Primitive[1];

        // A false-edge flag on the closing edge is dropped, so the caps and the side loop treat
        // that edge as real and a side is built for it.
        if( this.falseEdgeFlagCount > 0) {
            if( falseEdgeFlagIndex[falseEdgeFlagCount - 1] == vertexCount - 1) {
                falseEdgeFlagCount--;
            }
        }

        Point4 extrusionVector = state.extrusionVector;
        solid = new Solid();

        J3Polygon front = copy();
        J3Polygon back = copy();

        normal = state.pt5;
        normal.set( computeNormal( state, state.winding));

        // If the normal points along the extrusion vector, front is reversed and the normal
        // flipped; otherwise back is reversed. Either way, the two caps face opposite directions.
        if( normal.dot( extrusionVector) > 0.0) {
            reverseWinding( state, front);
            normal.scale( -1);
        }
        else {
            reverseWinding( state, back);
        }

        state.Normal( normal.x, normal.y, normal.z);
        front.end( state.ch);
        solid.addPolygon2( front);

        int i;
        // back's copied wc already holds this polygon's centroid, so it is reset and summed again
        // from the shifted vertices before back.end averages it.
        back.wc.set( 0.0, 0.0, 0.0, 1.0);
        for( i = 0; i < front.vertexCount; i++) {
            back.vertex[i].add( extrusionVector);
            back.vertex[i].t = 1;
            back.wc.add( back.vertex[i]);
        }

        state.Normal( -normal.x, -normal.y, -normal.z);
        back.end( state.ch);
        solid.addPolygon2( back);

        // side polygons get explicit normals and visible edges
        boolean c_hasNormals = state.capabilities[0];
        // Side normals are set explicitly below, so automatic normals are switched off and edges
        // forced visible; both settings are restored after solid.end.
        state.capabilities[0] = false;

        boolean c_edgeFlag = state.edgeFlag;
        state.edgeFlag = true;

        Point4 v1 = state.pt3;
        Point4 v2 = state.pt4;
        int index = 0;

        Point4 a;
        Point4 b;

        // back's vertex order is the reverse of front's, so front i pairs with back n-1-i, and
        // front i+1 pairs with back (2n-i-2) mod n. For example, with n=4 and i=3, the quad is
        // front 3, back 0, back 3, front 0.
        for( i = 0; i < front.vertexCount; i++) {
            // don't draw side for false edge:
            if( front.falseEdgeFlagCount > 0) {
                // index follows the false-edge flags in ascending order, skipping the side for
                // each hidden edge.
                if( (index <= front.falseEdgeFlagIndex.length - 1)
                        && (front.falseEdgeFlagIndex[index] == i)) {
                    index += 1;

                    continue;
                }
            }

            a = front.vertex[i];
            b = back.vertex[back.vertexCount - i - 1];

            // No side is built where a front vertex and its paired back vertex are the same point.
            if( !((a.x == b.x) && (a.y == b.y) && (a.z == b.z))) {
                Point4 c = back.vertex[(2 * back.vertexCount - i - 2) % back.vertexCount];
                Point4 d = front.vertex[(i + 1) % front.vertexCount];

                J3Polygon side = new J3Polygon();
                side.vertex( state.ch, a.x, a.y, a.z);
                side.vertex( state.ch, b.x, b.y, b.z);
                side.vertex( state.ch, c.x, c.y, c.z);
                side.vertex( state.ch, d.x, d.y, d.z);

                v1.set( side.vertex[2]);
                v1.sub( side.vertex[0]);

                v2.set( side.vertex[3]);
                v2.sub( side.vertex[1]);

                // The cross product of the two diagonals, (c−a)×(d−b), gives the quad's normal.
                v1.cross( v2);
                v1.normalize();

                state.Normal( v1.x, v1.y, v1.z);

                side.end( state.ch);

                solid.addPolygon( side);
            }
        }

        solid.end( state.ch);
        state.capabilities[0] = c_hasNormals;
        state.edgeFlag = c_edgeFlag;
        quadrics[0] = solid;

        return quadrics;
    }

    final Point4 getNormal() {
        return normal;
    }

    public Point4 getScreenCenter() {
        return center;
    }

    final boolean inside( int x, int y, State state) {
        return VertexSet.inside( x, y, xpoints, ypoints, falseEdgeFlagIndex, falseEdgeFlagCount, state);
    }

    final boolean intersects( State state, Rectangle pickSpace) {
        // The bbox test is a quick rejection before the exact test against the polygon's edges.
        if( !pickSpace.intersects( bbox)) {
            return false;
        }
        return VertexSet.apertureIntersectsPolygon( state, pickSpace, xpoints, ypoints, falseEdgeFlagIndex, falseEdgeFlagCount);
    }

    /**
     * @see VertexSet#pick(State, Graphics, Rectangle)
     */
    public boolean pick( State state, Graphics g, Rectangle pickSpace) {
        if( clip) {
            return false;
        }

        return intersects( state, pickSpace);
    }

    public void removeAll() {
        super.removeAll();
        // Resets the centroid sum, so the next set of vertex calls starts adding from the origin.
        wc.set( 0.0, 0.0, 0.0, 1.0);
    }

    public final void render( State state, Graphics g) {
        if( clip) {
            return;
        }
        if( vertexCount == 0) {
            return;
        }

        Rectangle previous_clip = state.applyWorldClip( g, clipRect);
        g.setColor( litColor);

        // Mode 1 draws a 2-pixel circle at each vertex, 2 draws the outline, 4 fills and then
        // draws the outline in the edge color, and 5 draws nothing. Any other mode, including 3,
        // fills only.
        switch( fillmode) {
            case 1 :
                for( int i = 0; i < vertexCount; i++) {
                    g.drawOval( xpoints[i], ypoints[i], 2, 2);
                }
                break;
            case 2 :
                drawOutline( g);
                break;
            case 4 :
                drawFill( g, state);

                g.setColor( edgeColor);
                drawOutline( g);
                break;
            case 5 :
                break;
            default :
                drawFill( g, state);
                break;
        }
        state.clearWorldClip( g, clipRect, previous_clip);
    }

    private static void reverseWinding( State state, J3Polygon poly2) {
        Point4 vTmp = state.pt1;

        // Swaps vertex i with vertex n-1-i; in an odd count, the middle vertex stays where it is.
        for( int i = 0; i < poly2.vertexCount / 2; i++) {
            vTmp.set( poly2.vertex[i]);

            // swap:
            poly2.vertex[i].set( poly2.vertex[poly2.vertexCount - i - 1]);
            poly2.vertex[poly2.vertexCount - i - 1].set( vTmp);
        }

        if( poly2.falseEdgeFlagCount > 0) {
            // The flags are copied to scratch first, because the loop rewrites falseEdgeFlagIndex
            // in place.
            state.reallocScratchInt( poly2.falseEdgeFlagCount);
            System.arraycopy( poly2.falseEdgeFlagIndex, 0, state.scratchInt, 0, poly2.falseEdgeFlagCount);

            int fs = poly2.falseEdgeFlagCount;
            int k = 0;
            for( int i = 0; i < fs; i++) {
                // Edge i becomes edge n-2-i after reversal. Flags are read from the end so the
                // list stays ascending, and a closing-edge flag (ci < 0) is dropped. For example,
                // with n=5 and flags [1,4], the 4 is dropped and the result is [2].
                int ci = poly2.vertexCount - 2 - state.scratchInt[fs - 1 - i];

                if( ci < 0) {
                    poly2.falseEdgeFlagCount -= 1;
                }
                else {
                    poly2.falseEdgeFlagIndex[k++] = ci;
                }
            }
        }
    }

    final void vertex( Channel channel, double x, double y, double z) {
        super.vertex( channel, x, y, z);
        // Each new vertex joins the wc running sum that end later averages.
        wc.add( vertex[vertexCount - 1]);
    }
}
