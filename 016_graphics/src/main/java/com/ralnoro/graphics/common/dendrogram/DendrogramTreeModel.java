package com.ralnoro.graphics.common.dendrogram;

import java.util.Hashtable;
import java.util.LinkedHashMap;
import java.util.Vector;

import javax.swing.event.TreeModelListener;
import javax.swing.tree.TreeModel;
import javax.swing.tree.TreePath;

/**
 * An implementation of <contentref
 * href="javax.swing.tree.TreeModel">TreeModel</contentref> for
 * dendrograms.
 */
public class DendrogramTreeModel
  implements TreeModel {

  private DendrogramTreeNode rootNode = null;
  /**
   * Keys are node IDs. A Hashtable rejects null keys, so every node passed to setRoot or addNode
   * must have a non-null ID. IDs must be unique, or a later node replaces the earlier entry.
   */
  private Hashtable nodes = null;
  /**
   * Maps node ID to a Double position. Leaves get 0 to N-1 in leaf order, and each internal node
   * gets the midpoint of its lowest and highest direct child.
   */
  private LinkedHashMap nodePositionMap = null;
  /**
   * Maps internal node IDs to {min, max} of their direct children's positions. Leaves get no
   * entry.
   */
  private LinkedHashMap nodeChildrenPositionMap = null;
  /**
   * Stays null until computeLeafOrder or setLeafOrder is called.
   */
  private DendrogramTreeNode leafOrder[] = null;
  private int sortOrder = 0;


  /**
   * Constructs an instance of DendrogramTreeModel.
   */
  public DendrogramTreeModel() {
    this.nodes = new Hashtable();
    this.nodePositionMap = new LinkedHashMap();
    this.nodeChildrenPositionMap = new LinkedHashMap();
  }


  /**
   * Constructs an instance of DendrogramTreeModel.
   *
   * @param root The root node.
   */
  public DendrogramTreeModel(DendrogramTreeNode root) {
    // this() must run first so the node table exists before setRoot stores the root in it.
    this();
    setRoot(root);
  }


  /**
   * The add TreeModelListener method is not supported.
   *
   * @param l Unused.
   */
  public void addTreeModelListener(TreeModelListener l) {
    // not supported
  }


  /**
   * Returns the child of <i>parent</i> at index <i>index</i> in the parent's
   * child array.  <i>parent</i> must be a node previously obtained from this
   * data source. This should not return <code>null</code> if <i>index</i>
   * is a valid index for <i>parent</i> (that is <i>index</i>
   * >= 0 && <i>index</i> < getChildCount(<i>parent</i>)).
   *
   * @param parent A node in the tree, obtained from this data source
   * @param index  The child's index
   * @return The child of the parent at the index
   */
  public Object getChild(Object parent, int index) {
    if (parent instanceof DendrogramTreeNode) {
      return ((DendrogramTreeNode) parent).getChildAt(index);
    } else {
      return null;
    }
  }


  /**
   * Returns the number of children of <i>parent</i>. Returns 0 if the node is
   * a leaf or if it has no children.
   *
   * @param parent A node in the tree, obtained from this data source.
   * @return The number of children of the node <i>parent</i>
   */
  public int getChildCount(Object parent) {
    if (parent instanceof DendrogramTreeNode) {
      return ((DendrogramTreeNode) parent).getChildCount();
    } else {
      return 0;
    }
  }


  /**
   * Returns the index of child in parent. If either <i>parent</i> or
   * <i>child</i> is <code>null</code>, returns -1.  If <i>parent</i> or
   * <i>child</i> do not belong to this tree model, return -1.
   *
   * @param parent A node in the tree, obtained from this data source.
   * @param child  The node we are interested in.
   * @return The index of the child in the parent, or -1 if either <code>child
   *         </code> or <code>parent</code> are <code>null</code>
   */
  public int getIndexOfChild(Object parent, Object child) {
    if (parent instanceof DendrogramTreeNode
        && child instanceof DendrogramTreeNode) {
      return ((DendrogramTreeNode) parent).getIndex((DendrogramTreeNode) child);
    } else {
      return -1;
    }
  }


  /**
   * Returns the root of the tree.  Returns <code>null</code> only if the tree
   * has no nodes.
   *
   * @return The root of the tree
   */
  public Object getRoot() {
    return this.rootNode;
  }


  /**
   * Returns <code>true</code> if <i>node</i> is a leaf.
   *
   * @param node A node in the tree, obtained from this data source.
   * @return <code>true</code> if <i>node</i> is a leaf
   */
  public boolean isLeaf(Object node) {
    if (node instanceof DendrogramTreeNode) {
      return ((DendrogramTreeNode) node).isLeaf();
    } else {
      return false;
    }
  }


  /**
   * The remove TreeModelListener method is not supported.
   *
   * @param l Unused.
   */
  public void removeTreeModelListener(TreeModelListener l) {
    // not supported
  }


  /**
   * The <code>valueForPathChanged</code> method is not supported.
   *
   * @param path  Unused.
   * @param newValue  Unused.
   */
  public void valueForPathChanged(TreePath path, Object newValue) {
    // not supported
  }


  /**
   * Sets the root node for this model.
   *
   * @param root A node in the tree.
   */
  public void setRoot(DendrogramTreeNode root) {
    // root must not be null. Entries from a previous root stay in the node table.
    this.rootNode = root;
    this.nodes.put(this.rootNode.getId(), this.rootNode);
  }


  /**
   * Adds a node to this model.
   *
   * @param parent The <code>parent</code> node in the inserted hiearchy.
   * @param node   The <code>child</code> node in the inserted hiearchy.
   */
  public void addNode(DendrogramTreeNode parent, DendrogramTreeNode node) {
    // The node is appended after any existing children and gets parent as its parent.
    parent.addChild(node);
    this.nodes.put(node.getId(), node);
  }


  /**
   * Returns a node.
   *
   * @param id The node ID.
   * @return The node associated with the specified ID, or <code>null</code> if
   * the specified ID does not exist in the model.
   */
  public DendrogramTreeNode getNode(Object id) {
    if (this.nodes.containsKey(id)) {
      return (DendrogramTreeNode) this.nodes.get(id);
    } else {
      return null;
    }
  }


  /**
   * Removes a node from the model.
   *
   * @param node The node to remove.
   */
  public void removeNode(DendrogramTreeNode node) {
    // Only this node's entry is dropped; its descendants keep their table entries. A node with a
    // null or unknown ID is ignored.
    Object id = node.getId();
    if (id != null && this.nodes.containsKey(id)) {
      // Remove node from parent.
      DendrogramTreeNode parent = (DendrogramTreeNode) node.getParent();
      if (parent != null) {
        parent.remove(node);
      }

      // Remove node from nodes table.
      this.nodes.remove(id);
    }
  }


  /**
   * Sorts the tree according to the weights of the nodes.
   *
   * @param order The sort order.  -1 sorts children by descending weight,
   * 1 by ascending weight; any other value leaves the children unsorted.
   */
  public void sort(int order) {
    if (this.rootNode == null) {
      return;
    }

    // The order is recorded only when there is a root.
    this.sortOrder = order;
    this.rootNode.sort(order);
  }


  /**
   * Determines the layout of the tree; this layout is used for drawing the
   * dendrogram.
   */
  public void computeLeafOrder() {
    if (this.rootNode == null) {
      return;
    }

    // Both maps are cleared so positions of removed nodes do not survive into the new layout.
    this.nodePositionMap.clear();
    this.nodeChildrenPositionMap.clear();
    // The leaf order follows each node's sorted child order, so call sort before this for a sorted
    // layout.
    this.leafOrder = this.rootNode.getLeafOrder();

    // Set leaf positions.
    for (int i = 0; i < this.leafOrder.length; i++) {
      // Leaf positions are consecutive integers; five leaves get 0.0 to 4.0.
      this.nodePositionMap.put(this.leafOrder[i].getId(), new Double(i));
    }

    // Compute internal node positions.
    this.rootNode
        .computePosition(this.nodePositionMap, this.nodeChildrenPositionMap);
  }


  /**
   * Returns the position of the node with the specified ID (based on the
   * current layout).
   *
   * @param id A node ID.
   * @return The position of the node relative to other nodes with the same
   * depth, or <code>Double.NaN</code> if the specified ID does not exist in
   * the model.
   */
  public double getPosition(Object id) {
    // Returns NaN until computeLeafOrder has run, or if the ID has no position.
    Object pos = this.nodePositionMap.get(id);

    if (pos != null) {
      return ((Number) pos).doubleValue();
    } else {
      return Double.NaN;
    }
  }


  /**
   * Returns the positions of the descendants of the node with the specified
   * ID (based on the current layout).
   *
   * @param id A node ID.
   * @return The positions of the lowest child and highest child relative to
   * other nodes with the same depth, or <code>null</code> if the layout
   * has not been computed yet, the specified ID does not exist in the model,
   * or the specified node is a terminal node.
   */
  public double[] getMinMaxChildPositions(Object id) {
    // The array stored in the layout map is returned, so changing its contents changes the layout.
    return (double[]) this.nodeChildrenPositionMap.get(id);
  }


  /**
   * Returns the ordering of N leaves in the current layout.
   *
   * @return An array of <i>N</i> leaf nodes in the current layout, or
   * <code>null</code> if the layout has not been computed yet.
   */
  public DendrogramTreeNode[] getLeafOrder() {
    return this.leafOrder;
  }


  /**
   * Sets the ordering of leaves in the current layout.
   *
   * @param leafOrder An array of <i>N</i> leaf nodes in the layout.
   */
  public void setLeafOrder(DendrogramTreeNode[] leafOrder) {
    // Positions are not recomputed here; getPosition still reflects the last computeLeafOrder.
    this.leafOrder = leafOrder;
  }


  /**
   * Returns the leaf node at a given position.
   *
   * @param position The leaf position (0 <= <i>position</i> < <i>N</i>, where
   *                 <i>N</i> is the number of leaves).
   * @return The leaf node at the given position.
   */
  public DendrogramTreeNode getLeafAt(int position) {
    if (this.leafOrder == null || position < 0 || position >= this.leafOrder
        .length) {
      return null;
    } else {
      return this.leafOrder[position];
    }
  }


  /**
   * Returns the sort order of the tree.
   *
   * @return The sort order.
   */
  public int getSortOrder() {
    return this.sortOrder;
  }


  /**
   * Sets the sort order of the tree.
   *
   * @param sortOrder The sort order.
   */
  public void setSortOrder(int sortOrder) {
    this.sortOrder = sortOrder;
  }


  /**
   * Returns whether dendrogram tree node heights increase continuously from
   * the leaves to the root.
   *
   * @return <code>true</code> if heights increase from the leaves to the root,
   * <code>false</code> otherwise.
   */
  public boolean isIncreasingHeight() {
    // A missing root or a root without children counts as not increasing.
    if (this.rootNode == null || this.rootNode.getChildCount() == 0) {
      return false;
    }

    // Only the root and its first child are compared. For example, root height 5 and first child
    // height 3 give true.
    return this.rootNode.getHeight() >
        ((DendrogramTreeNode)
            this.rootNode.getChildAt(0)).getHeight();
  }


  /**
   * Cuts the dendrogram tree into a set of disjoint clusters.
   *
   * @param cutHeight Specifies the height at which to cut the dendrogram.
   * @return An array of DendrogramTreeNode objects representing each of the
   * clusters, or <code>null</code> if no clusters are found.
   */
  public DendrogramTreeNode[] getCutClustersByHeight(double cutHeight) {
    Vector clusters = new Vector();
    // A root must be set before calling this. The direction of the cut follows isIncreasingHeight.
    clusters = this.rootNode
        .getCutClustersByHeight(cutHeight, clusters, isIncreasingHeight());

    // An empty result is reported as null, not as an empty array.
    if (clusters.size() == 0) {
      return null;
    }

    DendrogramTreeNode[] cutClusters =
        new DendrogramTreeNode[clusters.size()];
    for (int i = 0; i < clusters.size(); i++) {
      cutClusters[i] = (DendrogramTreeNode) clusters.elementAt(i);
    }

    return cutClusters;
  }


  /**
   * Returns the positions of the terminal nodes (i.e., leaves) under the node
   * with the specified ID
   * (based on the current layout).
   *
   * @param id A node id.
   * @return The positions of the lowest leaf and highest leaf under the
   * specified node, relative to other leaves.
   */
  public double[] getMinMaxLeafPositions(Object id) {
    // id must name a node in the model, and computeLeafOrder must have run. Otherwise a leaf's
    // position is NaN.
    DendrogramTreeNode node = getNode(id);
    double pos[] = new double[]{
        Double.POSITIVE_INFINITY, Double.NEGATIVE_INFINITY};

    if (node.isLeaf()) {
      pos[0] = pos[1] = getPosition(id);
    } else {
      // An internal node always reaches at least one leaf, so neither infinity survives.
      findMinMaxLeafPositions(node, pos);
    }
    return pos;
  }


  /**
   * Helper method for finding the leaf positions of the node with the
   * specified ID.
   *
   * @param node A tree node.
   * @param pos  An array where the lowest leaf position (<code>pos
   *             [0]</code>) and the highest leaf position (<code>pos[1]
   *             </code>) are stored.
   */
  private void findMinMaxLeafPositions(DendrogramTreeNode node,
                                       double pos[]) {
    // Math.min and Math.max return NaN if any leaf position is NaN.
    if (node.isLeaf()) {
      pos[0] = Math.min(pos[0], getPosition(node.getId()));
      pos[1] = Math.max(pos[1], getPosition(node.getId()));
    } else {
      for (int i = 0; i < node.getChildCount(); i++) {
        findMinMaxLeafPositions((DendrogramTreeNode) node.getChildAt(i), pos);
      }
    }
  }


}
