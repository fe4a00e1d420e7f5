/*
 * Walks a TreeInterface in an order the subclass defines. This base class only holds the tree.
 * Subclasses supply the order through hasMoreNodes, nextNode and reset, and must also implement
 * the Enumeration methods it leaves abstract.
 */
package com.ralnoro.util;

import com.ralnoro.models.SimpleNodeInterface;
import com.ralnoro.models.TreeInterface;

import java.util.Enumeration;

/**
 * Walks the nodes of a tree in an order chosen by the subclass; also an Enumeration of them.
 */
public abstract class TreeIterator implements Enumeration
{
    private final TreeInterface tree;

    protected TreeIterator(TreeInterface tree)
    {
        this.tree = tree;
    }

    /** The tree walked. */
    public TreeInterface getTree()
    {
        return tree;
    }

    public abstract boolean hasMoreNodes();

    /** The current node; the walk moves on to the next one. */
    public abstract SimpleNodeInterface nextNode();

    /** Starts the walk again at the root. */
    public abstract void reset();
}
