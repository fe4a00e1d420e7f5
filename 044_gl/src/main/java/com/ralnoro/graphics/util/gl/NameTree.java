/*
 * Builds a tree of named nodes in which each node links to its parent and keeps its children in a
 * Hashtable keyed by name. addChild creates or reuses a child, getChild only looks one up, and
 * getParent walks back toward the root. A null name is stored under the shared nullKey, because
 * the table cannot hold a null key.
 */
package com.ralnoro.graphics.util.gl;

import java.util.Hashtable;

class NameTree
{
    private NameTree parent = null;
    /**
     * Created by the first addChild. Until then getChild returns null and removeChild cannot be
     * used.
     */
    private Hashtable children = null;
    private Object name = null;
    /**
     * Stands in for a null key, because Hashtable rejects null keys.
     */
    private static final NameTree nullKey = new NameTree(null,null);

    public NameTree(NameTree parent, Object name)
    {
        this.parent = parent;
        this.name = name;
    }

    /**
     * Returns the existing child for key, or creates one, so repeated calls give the same node.
     */
    public NameTree addChild(Object key)
    {
        if(this.children == null)
            this.children = new Hashtable();
        if(key == null)
            key = nullKey;
        NameTree w = (NameTree) this.children.get(key);
        if(w == null) {
            w = new NameTree(this, key);
            this.children.put(key, w);
        }
        return w;
    }

    public NameTree getChild(Object key)
    {
        // No child has been added yet, so there is nothing to find.
        if(this.children == null)
            return null;
        if(key == null)
            key = nullKey;
        NameTree name = (NameTree) this.children.get(key);
        if(name == nullKey)
            return null;
        else
            return name;
    }

    public Object getName()
    {
        // A node added under a null key stores nullKey as its name and reports it as null.
        if(this.name == nullKey)
            return null;
        else
            return this.name;
    }

    public NameTree getParent()
    {
        return this.parent;
    }

    /**
     * The child's stored name is its table key, nullKey included. This throws if no child was ever
     * added.
     */
    public void removeChild(NameTree name)
    {
        this.children.remove(name.name);
    }
}
