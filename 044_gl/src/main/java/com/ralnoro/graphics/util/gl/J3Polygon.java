/*
 * Holds one flat polygon for a 3D renderer and turns it into drawing calls. Vertices are added
 * with vertex(), which also sums them into a centroid; end() then fixes the object-space normal
 * and divides that sum into an average. Each frame, computeScreen() culls back faces, projects the
 * polygon, takes a screen-space normal and works out lit colours; render() then draws through AWT
 * Graphics or the software scan converter according to the fill mode. extrude() builds a Solid
 * from a top copy, a bottom copy offset along the extrusion vector, and one quad per side edge.
 * Several results live in shared scratch points on State (pt1 to pt6), so a result must be copied
 * out before the next call that writes the same scratch point.
 */
package com.ralnoro.graphics.util.gl;

import java.awt.AlphaComposite;
import java.awt.Color;
import java.awt.Composite;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Paint;
import java.awt.Rectangle;
import java.awt.TexturePaint;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;

class J3Polygon extends VertexSet {

    /** object coordinates normal */
    Point4 wn;
    /** eye coordinates normal */
    Point4 nv;
    /** scaled world coordinates centroid */
    Point4 wc;

    /** screen coordinates centroid of poly */
    Point4 center;
    /** flag indicating whether the polygon needs light */
    boolean light;
    /**
     * Copied from the state line width in computeScreen and used as the pen width for
     * software-drawn edges and points.
     */
    int edgeWidth;
    /** flag indicating whether the polygon rendering includes edges */
    boolean fillIncludesEdges;

    /**
     * Colour used for drawing; it is the plain colour unless computeScreen lit the polygon.
     */
    Color litColor;
    Color edgeColor;
    /**
     * Per-vertex lit colours, filled only for software rendering with shadeModel 0; the array is
     * reused while it is large enough.
     */
    Color[] litColorPerVertex;
    int fillmode;
    protected Image texImage; // texture map for this polygon
    private int texEnvMode;

    J3Polygon() {
        super();
        // Starts at the origin with t = 1 because vertex() adds each vertex into it.
        wc = new Point4(0, 0, 0, 1);
        wn = new Point4();
        nv = new Point4();
        center = new Point4();
        normal = new Point4();
    }

    public void removeAll() {
        super.removeAll();
        // Clears the centroid sum so a new vertex list starts from zero.
        wc.set(0, 0, 0, 1);
    }

    /**
     * Gives the copy its own Point4 objects, so changing the centroid or normals of one polygon
     * does not change the other.
     */
    void copyInit(Shape s) {
        super.copyInit(s);
        J3Polygon p;
        p = (J3Polygon) s;
        p.wc = wc.copy();
        p.wn = wn.copy();
        p.nv = nv.copy();
        p.center = center.copy();
        p.normal = normal.copy();
    }

    public Point4 getScreenCenter() {
        return center;
    }

    /**
     * end is called at the end of a polygon definition. This calls the
     * standard VertexSet.end and computes the normal and world centroid.
     */
    void end(Channel ch) {
        super.end(ch);
        State state = ch.getState();
        // With capability 0 set, the normal is worked out from the vertices; otherwise the current
        // state normal is taken, with t = 0 so it acts as a direction.
        if (state.capabilities[0])
            wn.set(computeNormal(state, state.winding));
        else {
            wn.set(state.normal);
            wn.t = 0.0;
        }
        // Turns the summed vertices into their mean; for example, a square
        // (0,0,0),(2,0,0),(2,2,0),(0,2,0) sums to (4,4,0) and averages to (1,1,0).
        wc.scale(1.0 / vertexCount);
        wc.t = 1;
    }

    Primitive[] extrude(State state) {

        // Edges flagged false are left out of the side walls, but the closing edge from the last
        // vertex back to the first is given a wall anyway.
        if (falseEdgeFlagCount > 0) {
            // A false edge on the last vertex would be the closing edge, which gets a side face
            // like the others.
            if (falseEdgeFlagIndex[falseEdgeFlagCount - 1] == vertexCount - 1)
                --falseEdgeFlagCount;
        }

        Primitive[] out = new Primitive[1];

        Point4 direction = state.extrusionVector;

        J3Polygon top = (J3Polygon) copy();
        J3Polygon bot = (J3Polygon) copy();

        Point4 n = state.pt5;
        // The normal is copied into pt5 because computeNormal returns state.pt1, which
        // reverseWinding then uses as its swap slot.
        n.set(computeNormal(state, state.winding));
        // Exactly one cap is reversed, so that both caps face outward; if the normal already
        // points along the extrusion, the top is reversed and the normal flipped.
        if (n.dot(direction) > 0) {
            reverseWinding(state, top);
            n.scale(-1);
        } else
            reverseWinding(state, bot);

        state.Normal(n.x, n.y, n.z);
        top.end(state.ch);
        Solid solid = new Solid();
        solid.addPolygon2(top);
        out[0] = solid;

        // The bottom centroid is rebuilt from the moved vertices before end() averages it.
        bot.wc.set(0, 0, 0, 1);

        for (int i = 0; i < top.vertexCount; ++i) {
            bot.vertex[i].add(direction);
            bot.vertex[i].t = 1;
            bot.wc.add(bot.vertex[i]);
        }

        state.Normal(-n.x, -n.y, -n.z);
        bot.end(state.ch);
        solid.addPolygon2(bot);

        // While the side faces are built, the normal comes from the state rather than from the
        // vertices, and every edge is visible; both flags are restored afterwards.
        boolean oldVertexNormalFlag = state.capabilities[0];
        state.capabilities[0] = false;
        boolean oldEdgeFlag = state.edgeFlag;
        state.edgeFlag = true;
        J3Polygon face;
        Point4 v1, v2, v3, v4;
        Point4 pt5 = state.pt3;
        Point4 pt6 = state.pt4;
        int fe = 0;

        for (int i = 0; i < top.vertexCount; ++i) {

            // fe walks falseEdgeFlagIndex in step with i, so this skip only works if the indices
            // are in ascending order.
            if (top.falseEdgeFlagCount > 0
                    && fe <= top.falseEdgeFlagIndex.length - 1
                    && top.falseEdgeFlagIndex[fe] == i) {
                ++fe;
                continue;
            }

            v1 = top.vertex[i];
            // Since one cap was reversed, top vertex i sits over bottom vertex n-1-i; if the two
            // coincide, as with a zero-length extrusion, no wall is built.
            v2 = bot.vertex[bot.vertexCount - i - 1];
            if (v1.x == v2.x && v1.y == v2.y && v1.z == v2.z)
                continue;
            // This is the bottom vertex under top vertex i+1; for n = 4 and i = 3 it gives
            // (8-3-2)%4 = 3, which lies under top vertex 0.
            v3 = bot.vertex[(2 * bot.vertexCount - i - 2) % bot.vertexCount];
            v4 = top.vertex[(i + 1) % top.vertexCount];
            face = new J3Polygon();
            face.vertex(state.ch, v1.x, v1.y, v1.z);
            face.vertex(state.ch, v2.x, v2.y, v2.z);
            face.vertex(state.ch, v3.x, v3.y, v3.z);
            face.vertex(state.ch, v4.x, v4.y, v4.z);

            // The face normal is the normalized cross product of the quad's two diagonals, (v3-v1)
            // x (v4-v2).
            pt5.set(face.vertex[2]);
            pt5.sub(face.vertex[0]);
            pt6.set(face.vertex[3]);
            pt6.sub(face.vertex[1]);
            pt5.cross(pt6);
            pt5.normalize();

            state.Normal(pt5.x, pt5.y, pt5.z);
            face.end(state.ch);
            solid.addPolygon(face);
        }
        solid.end(state.ch);
        state.capabilities[0] = oldVertexNormalFlag;
        state.edgeFlag = oldEdgeFlag;

        return out;
    }

    /**
     * Reverses the vertex order in place and renumbers the false-edge flags to match; st.pt1 and
     * st.scratchInt are overwritten.
     */
    private static void reverseWinding(State st, J3Polygon s) {

        Point4 t = st.pt1;

        for (int i = 0; i < s.vertexCount / 2; ++i) {
            t.set(s.vertex[i]);
            s.vertex[i].set(s.vertex[s.vertexCount - i - 1]);
            s.vertex[s.vertexCount - i - 1].set(t);
        }

        // Edge e (from vertex e to e+1) becomes edge n-2-e; the old indices are read from a
        // scratch copy in reverse, so the new list stays ascending. Example: n = 5 with flags
        // {1,3} gives {0,2}. The closing edge (e = n-1) gives k < 0 and is dropped.
        if (s.falseEdgeFlagCount > 0) {
            st.reallocScratchInt(s.falseEdgeFlagCount);
            System.arraycopy(s.falseEdgeFlagIndex, 0, st.scratchInt, 0,
                    s.falseEdgeFlagCount);
            int n = s.falseEdgeFlagCount;
            int j = 0;
            for (int i = 0; i < n; ++i) {
                int k = s.vertexCount - 2
                        - st.scratchInt[n - 1 - i];
                if (k < 0)
                    s.falseEdgeFlagCount--;
                else
                    s.falseEdgeFlagIndex[j++] = k;
            }
        }
    }

    /**
     * Runs once per frame before render. It may set clip, and render then draws nothing.
     */
    public void computeScreen(Channel ch) {

        State s = ch.getState();
        TransInfo trans = ch.trans;

        // reset the clip flag
        clip = false;

        // Takes a snapshot of the drawing attributes from the state, so render uses the values in
        // force when the polygon was projected.
        fillmode = s.fillmode;
        edgeWidth = s.lineWidth;
        edgeColor = s.edgecolor;
        light = s.capabilities[3];
        fillIncludesEdges = s.capabilities[9];
        texImage = null;
        if (ch.state.capabilities[10]) {
            texImage = ch.state.texImage;
            texEnvMode = ch.state.texEnvMode;
        }

        //backface cull
        nv.set(wn);
        // For projection modes other than 2, culling uses the eye-space normal against the
        // eye-space centroid, before any screen work is done.
        trans.Object2EyeNormal(nv);
        nv.normalize();
        /*
         * Note wc is scale'd so a test against the origin works here also.
         */
        Point4 pt6 = ch.state.pt6;
        pt6.set(wc);
        trans.Object2Eye(pt6);
        if (trans.getProjectionMode() != 2 && s.capabilities[1]
                && backFacing(trans.getProjectionMode(), pt6, nv)) {
            clip = true;
            return;
        }

        // The inherited projection may itself mark the polygon clipped.
        super.computeScreen(ch);
        if (clip)
            return;

        // setup for shading
        center.set(wc);
        trans.Object2Window(center);

        /*
         * compute normal via area calculation - we have to compute the normal
         * in screen space or it will not be parallel to the clipping plane
         * on parts that span the clipping plane.
         */
        normal.set(computeScreenNormal(ch.state));
        normal.t = 0.0;

        // In projection mode 2, culling waits until this screen-space normal exists.
        if (trans.getProjectionMode() == 2 && s.capabilities[1]
                && backFacing(trans.getProjectionMode(), dscr[0], normal)) {
            clip = true;
            return;
        }

        // compute light
        Point4 pt5 = s.pt2;
        pt5.set(0, 0, 0, 0);
        // Lighting applies only in fill modes 3, 4 and 6; in every other case the plain colour is
        // used.
        litColor = color;

        if (light
                && (fillmode == 3 || fillmode == 4 || fillmode == 6)) {
            if (s.isSoftwareRender() && s.shadeModel == 0) {
                // Lighting is evaluated once per vertex at the eye-space centroid, using each
                // vertex's own colour.
                if (litColorPerVertex == null || litColorPerVertex.length < vertexCount) {
                    litColorPerVertex = new Color[vertexCount];
                }
                for (int i = 0; i < vertexCount; ++i)
                    litColorPerVertex[i] = s.lightMgr.computeColor(pt6, nv, pt5, colorPerVertex[i]);
            } else
                litColor = s.lightMgr.computeColor(pt6, nv, pt5, color);
        }
    }

    final Point4 getNormal() {
        return normal;
    }

    /**
     * Draws the polygon prepared by computeScreen; pick and feedback handling may use up the call
     * before anything is drawn.
     */
    public final void render(State s, Graphics g) {

        if (clip || vertexCount == 0)
            return;

        Rectangle saved = s.applyWorldClip(g, clipRect);

        if (doPick(s, g))
            return;

        if (doFeedback(s, g))
            return;

        g.setColor(litColor);
        if (s.isSoftwareRender()) {
            softwareRender(s, g);
        } else {
            awtRender(s, g);
        }

        s.clearWorldClip(g, clipRect, saved);
    }

    private void awtRender(State s, Graphics g) {
        // Fill modes: 1 draws 2-pixel dots, 2 an outline, 4 a fill plus an outline in the edge
        // colour, 5 nothing, 6 an outline in the unlit colour plus a 45-degree hatch; any other
        // mode is a plain fill.
        switch (fillmode) {
        case 1: // points
            for (int i = 0; i < vertexCount; ++i)
                g.drawOval(xpoints[i], ypoints[i], 2, 2);
            break;
        case 2: // outline
            drawOutline(s, g, litColor);
            break;
        case 4:
            drawFill(g,s);
            g.setColor(edgeColor);
            drawOutline(s, g, edgeColor);
            break;
        case 5:
            break;
        case 6: // hatch fill
            drawOutline(s, g, color);
            Graphics2D g2d = (Graphics2D) g;
            Paint oldPaint = g2d.getPaint();
            g2d.setPaint(s.fillPattern.getHatch45(color));
            g.fillPolygon(xpoints, ypoints, vertexCount);
            g2d.setPaint(oldPaint);
            break;
        default:
            drawFill(g,s);
            break;
        }
    }
    
    private void softwareRender(State s, Graphics g) {
        double depth, hpca, vpca;
        double maxdepth;
        
        // With capability 16 set, it records the steepest depth change against the polygon's share
        // of the viewport in each direction, and hands it to the channel.
        if (s.capabilities[16]) {
            depth = zmax - zmin;
            hpca = bbox.width / (s.ch.trans.getViewportWidth());
            vpca = bbox.height / (s.ch.trans.getViewportHeight());
            
            maxdepth = Math.max(Math.abs(depth/hpca), Math.abs( depth/vpca));
            s.ch.setMaxDepthSlope(maxdepth);
        }    
        
        boolean winding = s.winding == 1;
        boolean drawwinding = normal.z > 0 ? winding : !winding;

        // The scan converter reads colours and alpha from the shared appearance object, so every
        // field is overwritten for this polygon.
        s.appearance.color = color;
        s.appearance.edgeColor = edgeColor;
        s.appearance.litColor = litColor;
        s.appearance.colorPerVertex = colorPerVertex;
        s.appearance.litColorPerVertex = litColorPerVertex;
        s.appearance.alphaPerVertex = alphaPerVertex;
        s.appearance.alpha = alpha;
        s.appearance.isLightOn = light;

        switch (fillmode) {
        case 1:
            // Each point is drawn as a zero-length Bresenham line at its own depth, with edgeWidth
            // as the pen size.
            s.ch.setPixelType(2);
            for (int i = 0; i < vertexCount; ++i)
                ScanConvert.bresenhamLine(s, edgeWidth, xpoints[i], ypoints[i], dscr[i].z,
                        litColor, 1f, xpoints[i], ypoints[i], dscr[i].z, litColor, 1f);
            break;
        case 2:
            s.ch.setPixelType(1);
            drawOutline(s, g, litColor);
            break;
        case 5:
            break;
        case 4:
            s.ch.setPixelType(0);
            s.scanConvert.drawConcavePolygon(s, vertexCount, dscr, s.appearance);
            s.ch.setPixelType(1);
            drawOutline(s, g, edgeColor);
            break;
        default:
            s.ch.setPixelType(0);
            s.scanConvert.drawConcavePolygon(s, vertexCount, dscr, s.appearance);
            break;
        }
        // Pixel type 3 is restored after every mode, including mode 5, which draws nothing.
        s.ch.setPixelType(3);
    }

    protected void drawFill(final Graphics g, final State s) {
        Graphics2D g2d = (Graphics2D) g;
        // Tracing the outline before the fill also colours the boundary pixels, which AWT
        // fillPolygon leaves out on the right and bottom sides.
        if (fillIncludesEdges || s.capabilities[9] && s.capabilities[8]) {
            g2d.drawPolygon(xpoints, ypoints, vertexCount);
        }
        g2d.fillPolygon(xpoints, ypoints, vertexCount);

        // If rendering graphics include a texture, draw that
        if (texImage != null) {
            Paint savePaint = g2d.getPaint();
            Composite saveComposite = g2d.getComposite();

            // TexturePaint needs a BufferedImage, so any other Image type stops rendering with an
            // exception.
            if ((texImage instanceof BufferedImage) == false) {
                throw new RuntimeException("Texture images must be of type BufferedImage.");
            }
            BufferedImage bufImg = (BufferedImage) texImage;
            
            int theWidth    = texImage.getWidth(null);
            int theHeight   = texImage.getHeight(null);
            Rectangle2D.Double rect = new Rectangle2D.Double(0, 0, theWidth, theHeight);
            // The texture tile is anchored at the device origin at the image's own size, so it
            // repeats across the screen rather than following the polygon's vertices.
            TexturePaint texPaint = new TexturePaint(bufImg, rect);

            // In env mode 3 the texture is drawn at 50% opacity over the fill that is already
            // there.
            if ( isModulatedTexture() ) {
                Composite transparentComposite = AlphaComposite.getInstance(AlphaComposite.SRC_OVER, 0.5f);
                g2d.setComposite(transparentComposite);
            }
            
            g2d.setPaint(texPaint);
            g2d.fillPolygon(xpoints, ypoints, vertexCount);
            
            g2d.setPaint(savePaint);
            g2d.setComposite(saveComposite);
        }
    }
    
    private boolean isModulatedTexture() {
        return (texImage != null && texEnvMode == 3);
    }

    /**
     * drawOutline for rendering with Java
     */
    protected void drawOutline(final State s, final Graphics g,
            final Color c) {
        // When some edges are flagged false, only the edges between consecutive vertices that are
        // not flagged are drawn, one line at a time.
        if (falseEdgeFlagCount != 0) {
            int n = 0;
            int nn = 1;
            int i = 1;
            int k = 0;
            for (; i < vertexCount; ++i) {

                // Edge i-1 to i is hidden when i-1 is the next flagged index; example: flags {1}
                // with 4 vertices draws 0-1 and 2-3 and skips 1-2.
                if (k < falseEdgeFlagIndex.length
                        && falseEdgeFlagIndex[k] + 1 == i)
                    ++k;
                else {

                    if (s.isSoftwareRender()) {
                        ScanConvert.bresenhamLine(s, edgeWidth, xpoints[n],
                                ypoints[n], dscr[n].z, c, 1f, xpoints[nn], ypoints[nn],
                                dscr[nn].z, c, 1f);
                    } else {
                        g.drawLine(xpoints[n], ypoints[n], xpoints[nn], ypoints[nn]);
                    }
                }
                ++nn;
                ++n;
            }

            // The closing edge is skipped when the first and last points coincide, or when the
            // last flag marks it hidden.
            if (xpoints[0] == xpoints[vertexCount - 1]
                    && ypoints[0] == ypoints[vertexCount - 1])
                return;

            if (falseEdgeFlagIndex[falseEdgeFlagCount - 1] == vertexCount - 1)
                return;

            g.drawLine(xpoints[0], ypoints[0], xpoints[vertexCount - 1],
                    ypoints[vertexCount - 1]);
        } else {
            // Software mode draws every edge, including the wraparound edge from the last vertex
            // to the first.
            if (s.isSoftwareRender()) {
                for (int i = 0; i < vertexCount; ++i) {
                    int nn = (i + 1) % vertexCount;
                    ScanConvert.bresenhamLine(s, edgeWidth, xpoints[i],
                            ypoints[i], dscr[i].z, c, 1f, xpoints[nn], ypoints[nn],
                            dscr[nn].z, c, 1f);
                }
            } else {
                g.drawPolygon(xpoints, ypoints, vertexCount);
                g.drawLine(xpoints[0], ypoints[0], xpoints[vertexCount - 1],
                        ypoints[vertexCount - 1]);
            }
        }
    }

    final void vertex(Channel ch, double x, double y, double z) {
        super.vertex(ch, x, y, z);
        // Adds the new vertex to the centroid sum; end() later divides the sum.
        wc.add(vertex[vertexCount - 1]);
    }

    protected final boolean backFacing(final int projectionMode, final Point4 vpnt, final Point4 nv) {
        // Mode 1 culls when the centroid direction from the eye and the normal do not point
        // against each other; mode 2 culls on z >= 0; any other mode culls on z < 0.
        return (projectionMode == 1 ? vpnt.dot(nv) >= 0 :
            (projectionMode == 2 ? 
                    nv.z >= 0 : nv.z < 0));
    }

    /**
     * Compute the face normal from an area calculation of the polygon.
     */
    protected final Point4 computeNormal(State s, int winding) {
        // Object-space unit normal, flipped when winding is 1. The result is the shared state.pt1.
        Point4 n = computeNormal(s, false);
        n.t = 0;
        n.normalize();
        if (winding == 1)
            n.scale(-1);
        return n;
    }

    protected final Point4 computeScreenNormal(State s) {
        // Same as above, but from the projected points, with t set to 1 before normalizing.
        Point4 n = computeNormal(s, true);
        n.t = 1;
        n.normalize();
        if (s.winding == 1)
            n.scale(-1);
        return n;
    }

    /**
     * Computing the face normal from an area calculation of the polygon.  Watch 
     * out!  If the polygon has concavities, they must not be on a large scale.
     */
    protected final Point4 computeNormal(final State s, final boolean screennormal) {
        Point4 n = null;
        // With fewer than 3 vertices there is no area, so the result is the zero vector in s.pt1.
        switch (vertexCount) {
        case 0: // degenerate case
        case 1: // degenerate case
        case 2: // degenerate case
            n = s.pt1;
            n.set(0, 0, 0, 0);
            break;
        case 3:
            n = computeArea(s, screennormal);
            break;
        case 4:
            n = computeArea(s, screennormal);
            break;
        default:
            n = computeArea(s, screennormal);
        }
        return n;
    }

    /**
     * Sums a cross term for each edge, wrapping at the last vertex. Example: triangle
     * (0,0,0),(1,0,0),(0,1,0) gives z = -0.5, negated to 0.5, which is its area, pointing +z. The
     * sum is written into s.pt1.
     */
    protected final Point4 computeArea(final State s, final boolean screennormal) {
        Point4 n = s.pt1;
        n.set(0, 0, 0, 0);
        for (int i = 0; i < vertexCount; i++) {
            int ip1 = (i == vertexCount - 1) ? 0 : i + 1;
            Point4 u = screennormal ? dscr[i] : vertex[i];
            Point4 v = screennormal ? dscr[ip1] : vertex[ip1];
            n.x += (v.z - u.z) / 2 * (u.y + v.y);
            n.y += (v.x - u.x) / 2 * (u.z + v.z);
            n.z += (v.x - u.x) / 2 * (u.y + v.y);
        }
        n.z *= -1;
        return n;
    }

    /**
     * A clipped polygon is never picked.
     */
    public boolean pick(final State s, Graphics g, final Rectangle r) {
        if (clip)
            return false;
        return intersects(s, r);
    }

    final boolean inside(final int x, final int y, final State s) {
        return VertexSet.inside(x, y, xpoints, ypoints, vertexCount, falseEdgeFlagIndex,
                falseEdgeFlagCount, s);
    }

    final boolean intersects(final State s, final Rectangle r) {
        // The bounding-box test rejects most misses cheaply before the exact polygon test, which
        // respects the false edges.
        if (!r.intersects(bbox))
            return false;
        return VertexSet.apertureIntersectsPolygon(s, r, xpoints, ypoints, vertexCount,
                falseEdgeFlagIndex, falseEdgeFlagCount);
    }
}
