/*
 * Display-list entry that copies a bounding box when built and, when run, installs that copy as
 * the channel state's clip bounds.
 */
package com.ralnoro.graphics.util.gl;

class ClipBounds extends Primitive {
    Bbox clipBounds = null;

    public ClipBounds( Bbox bbox) {
        // A null bbox leaves clipBounds null, and computeScreen passes that null on unchanged.
        if( bbox != null) {
            clipBounds = new Bbox( bbox);
        }
    }

    void computeScreen( Channel channel) {
        channel.state.SetClipBounds( clipBounds);
    }
}
