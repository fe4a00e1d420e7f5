// Stand-in for the maker's Swing tree adapter (not available): a node of a Swing tree that
// holds a SimpleNodeInterface node of the maker's tree models and shows it by its text.
package com.ralnoro.swing.models;

import com.ralnoro.models.SimpleNodeInterface;

public class TreeNodeAdapter {

    private final SimpleNodeInterface model;

    public TreeNodeAdapter(SimpleNodeInterface model) {
        this.model = model;
    }

    /** The model node this tree node stands for. */
    public SimpleNodeInterface getModel() {
        return model;
    }

    /** The model node's text, as a tree cell shows it. */
    public String toString() {
        return String.valueOf(model);
    }
}
