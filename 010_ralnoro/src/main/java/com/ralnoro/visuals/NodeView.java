/*
 * A read-only contract for how one tree node is shown. It reports expansion and selection, plus
 * the node's own style and its tree's default style, so a caller can fall back from one to the
 * other.
 */
package com.ralnoro.visuals;

import com.ralnoro.collection.PropertyBagInterface;

/**
 * The view of one node of a tree: whether it is expanded and selected, and the styles it is
 * drawn with (its own, and the default of its tree). NodeState keeps a copy of them.
 */
public interface NodeView {

   public boolean isExpanded();

   public boolean isSelected();

   /** The style set on this node, or null when it takes the default. */
   public PropertyBagInterface getNodeStyle();

   public PropertyBagInterface getDefaultNodeStyle();
}
