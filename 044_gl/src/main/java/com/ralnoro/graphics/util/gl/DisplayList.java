/*
 * Holds an id and an ordered list of primitives. Each pass over the list (screen computation,
 * sort-list insertion, clip test and rendering) walks it front to back and hands every primitive
 * the same channel or state. The id is fixed at construction and reported by getId.
 */
package com.ralnoro.graphics.util.gl;

import java.awt.Graphics;
import java.util.Vector;

class DisplayList {
    long id;
    /**
     * Raw Vector of Primitive objects. Every pass casts each element, so anything else placed here
     * fails with a ClassCastException.
     */
    Vector primitives;

    DisplayList( long i) {
        id = i;
        primitives = new Vector();
    }

    /**
     * Primitives run in insertion order, so FillColor and EdgeColor entries change channel state
     * for the primitives after them.
     */
    public void computeScreen( Channel channel) {
        int i;
        int list_size = primitives.size();
        for( i = 0; i < list_size; i++) {
            ((Primitive)primitives.elementAt( i)).computeScreen( channel);
        }
    }

    public long getId() {
        return id;
    }

    /**
     * Passes the state to each primitive's insertToSortlist, in list order.
     */
    public void insertToSortlist( State state) {
        int i;
        int list_size = primitives.size();
        for( i = 0; i < list_size; i++) {
            ((Primitive)primitives.elementAt( i)).insertToSortlist( state);
        }
    }

    public boolean isClipped() {
        int i;
        // Starts true and ANDs every primitive, so the list counts as clipped when all of its
        // primitives are, and an empty list counts as clipped.
        boolean clip_call = true;
        int list_size = primitives.size();
        for( i = 0; i < list_size; i++) {
            // The non-short-circuit &= still calls isClipped on every primitive, even after one
            // has returned false.
            clip_call &= ((Primitive)primitives.elementAt( i)).isClipped();
        }
        return clip_call;
    }

    public void render( State state, Graphics g) {
        int i;
        int list_size = primitives.size();
        for( i = 0; i < list_size; i++) {
            ((Primitive)primitives.elementAt( i)).render( state, g);
        }
    }
}
