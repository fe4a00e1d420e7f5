package com.ralnoro.graphics.util.gl;

import java.awt.Graphics;
import java.awt.Rectangle;

class J3Point extends VertexSet {
    int pointSize = 2;

    public J3Point() {
    }

    public void computeScreen( Channel channel) {
        super.computeScreen( channel);
        // glPointSize sets the diameter; sizes below 1 keep the default of 2.
        if( channel.state.pointSize >= 1) {
            pointSize = Math.round( channel.state.pointSize);
        }

        // screen bbox, needs to be expanded by 1/2 point width
        if( pointSize > 1) {
            // Integer halving: size 2 moves the corner by 1 and grows each side by 2.
            bbox.setBounds( bbox.x - pointSize / 2,
                            bbox.y - pointSize / 2,
                            bbox.width + pointSize,
                            bbox.height + pointSize);
        }
    }

    public Point4 getScreenCenter() {
        // A point's screen center is its first vertex.
        return dscr[0];
    }

    /**
     * @see VertexSet#pick(State, Graphics, Rectangle)
     */
    public boolean pick( State state, Graphics g, Rectangle r) {
        if( clip) {
            return false;
        }

        // Picking tests only the expanded bounding box, so any overlap with the aperture counts as
        // a hit.
        if( !r.intersects( bbox)) {
            return false;
        }

        return true;
    }

    public void render( State state, Graphics g) {
        if( clip) {
            return;
        }

        Rectangle previous_clip = state.applyWorldClip( g, clipRect);

        g.setColor( color);
        for( int i = 0; i < vertexCount; i++) {
            // drawOval takes the top-left corner, so shift it by half the size to center each
            // circle on its vertex.
            g.drawOval( xpoints[i] - pointSize / 2, ypoints[i] - pointSize / 2, pointSize, pointSize);
        }

        state.clearWorldClip( g, clipRect, previous_clip);
    }

    void split( Channel channel) {
        VertexSet point;
        // Each vertex becomes its own one-vertex point on the open display list.
        for( int i=0; i<vertexCount; i++) {
            point = new J3Point();
            point.vertex( channel, vertex[i].x, vertex[i].y, vertex[i].z);
            point.end( channel);
            channel.state.openDisplayList.primitives.addElement( point);
        }
    }
}
