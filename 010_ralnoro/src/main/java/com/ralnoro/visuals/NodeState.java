/*
 * Holds a snapshot of a node's expanded and selected flags and its node and default node styles,
 * copied from a NodeView by the second constructor; children is not filled by either constructor.
 */
package com.ralnoro.visuals;

import com.ralnoro.collection.OrderedCollection;
import com.ralnoro.collection.PropertyBagInterface;

/**
 * A class used to store the state (expanded/collapsed, selected) of a node.
 */
public class NodeState {

   public boolean selected;
   public boolean expanded;
   public OrderedCollection children;
   public PropertyBagInterface nodeStyle;
   public PropertyBagInterface defaultNodeStyle;

   public NodeState() {
   }

   public NodeState(NodeView node) {
      this();
      expanded = node.isExpanded();
      selected = node.isSelected();
      defaultNodeStyle = node.getDefaultNodeStyle();
      nodeStyle = node.getNodeStyle();
   }
}
