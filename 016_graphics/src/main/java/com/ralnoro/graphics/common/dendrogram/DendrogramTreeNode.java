package com.ralnoro.graphics.common.dendrogram;

import java.util.Enumeration;
import java.util.LinkedHashMap;
import java.util.Vector;

import javax.swing.tree.MutableTreeNode;
import javax.swing.tree.TreeNode;

/**
 * An implementation of <contentref
 * href="javax.swing.tree.MutableTreeNode">MutableTreeNode</contentref> for
 * dendrograms.  It allows an arbitrary number of children.  If a
 * DendrogramTreeNode is a leaf, then it has no children.
 */
public class DendrogramTreeNode
  implements MutableTreeNode {

  private DendrogramTreeNode parent = null;
  /**
   * Children stay in insertion order. Sorting never reorders this vector; it only builds the
   * sortedIndex permutation, which sort must rebuild after children change.
   */
  private Vector children;

  private Object id;
  private String label;
  private double height;
  /**
   * NaN means the weight is missing. It sorts below every real weight.
   */
  private double weight = Double.NaN;
  private int sortedIndex[];  // maps sorted position to child index
  private int reverseSortedIndex[]; // maps child index to sorted position

  private int numberOfClusters = 0;


  /**
   * Constructs an instance of DendrogramTreeNode.
   */
  public DendrogramTreeNode() {
    this.children = new Vector();
  }


  /**
   * Inserts <i>child</i> at index <i>index</i> in the receiver's children.
   *
   * @param child The child to insert.
   * @param index The index of the child to insert.
   */
  public void insert(MutableTreeNode child, int index) {
    if (child instanceof DendrogramTreeNode) {
      // Unlike addChild, this does not set the child's parent. Children of other types are
      // ignored.
      this.children.insertElementAt(child, index);
    }
  }


  /**
   * Remove the child at index <i>index</i> from the receiver.
   *
   * @param index The index of the child to remove.
   */
  public void remove(int index) {
    remove((DendrogramTreeNode) this.children.elementAt(index));
  }


  /**
   * Remove <i>node</i> from the receiver.  <i>node</i> must be a child of
   * the receiver.
   *
   * @param node The child of this node to remove.
   */
  public void remove(MutableTreeNode node) {
    // A node that is not a child of the receiver is ignored.
    if (this.children.contains(node)) {
      DendrogramTreeNode gtn = (DendrogramTreeNode) node;
      this.children.remove(gtn);
      gtn.parent = null;
    }
  }


  /**
   * Removes the receiver from its parent.
   */
  public void removeFromParent() {
    if (this.parent != null) {
      this.parent.remove(this);
    }
  }


  /**
   * Sets the user object for the receiver.  However, the
   * DendrogramTreeModel does not allow user objects, so this method is not
   * supported.
   *
   * @param object Unused.
   */
  public void setUserObject(Object object) {
    // not supported
  }


  /**
   * Returns the children of the receiver as an <code>Enumeration</code>.
   *
   * @return An enumeration of the children of the receiver.
   */
  public Enumeration children() {
    return this.children.elements();
  }


  /**
   * Returns true as the receiver is allowed to have children.
   *
   * @return True
   */
  public boolean getAllowsChildren() {
    return true;
  }


  /**
   * Returns the child <code>TreeNode</code> at index <i>childIndex</i>.
   *
   * @param childIndex Index of the child to retrieve.
   * @return The specified child.
   */
  public TreeNode getChildAt(int childIndex) {
    return (TreeNode) this.children.elementAt(childIndex);
  }


  /**
   * Returns the number of children <code>TreeNode</code>s the receiver has.
   *
   * @return The number of children the receiver has.
   */
  public int getChildCount() {
    return this.children.size();
  }


  /**
   * Returns the index in the children of the receiver of <i>node</i>. If
   * <i>node</i> is null or is not a child of the receiver then it
   * returns -1.
   *
   * @param node The node to find in the receiver's children.
   * @return The index of the specified child, or -1 if the node is not a
   * child.
   */
  public int getIndex(TreeNode node) {
    return this.children.indexOf(node);
  }


  /**
   * Returns true only if the receiver has no children.
   *
   * @return True only if the receiver has no children.
   */
  public boolean isLeaf() {
    return getChildCount() == 0;
  }


  /**
   * Returns the parent of the receiver.
   *
   * @return The parent of the receiver.
   */
  public TreeNode getParent() {
    return this.parent;
  }


  /**
   * Sets the parent of to <i>parent</i>.
   *
   * @param parent The parent of the node.
   */
  public void setParent(MutableTreeNode parent) {
    if (parent instanceof DendrogramTreeNode) {
      this.parent = (DendrogramTreeNode) parent;
    }
  }


  /**
   * Adds a child to the receiver.
   *
   * @param child A child node to add to the receiver.
   */
  public void addChild(DendrogramTreeNode child) {
    if (child != null) {
      this.children.add(child);
      child.setParent(this);
    }
  }


  /**
   * Removes the specified child from this node.
   *
   * @param child The child to remove.
   */
  public void removeChild(DendrogramTreeNode child) {
    // Unlike remove(MutableTreeNode), this leaves the child's parent reference as it is.
    this.children.remove(child);
  }


  /**
   * Returns the height of the receiver. <i>height</i> can be any floating
   * point value. The dendrogram represented by the top node in the tree
   * must be consistent (that is, positive values must increase from the
   * leaves
   * to the root), however, negative values can increase from the root to the
   * leaves.
   *
   * @return The dendrogram height of the node.
   */
  public double getHeight() {
    return this.height;
  }


  /**
   * Sets the height of the receiver.
   *
   * @param height the height.
   */
  public void setHeight(double height) {
    this.height = height;
  }


  /**
   * Returns the weight of the receiver. <i>weight</i> can be any floating
   * point value, or a missing value.
   *
   * @return The weight, which can be a missing value, if it has not been set.
   */
  public double getWeight() {
    return this.weight;
  }


  /**
   * Sets the weight of the receiver.
   *
   * @param weight The weight.
   */
  public void setWeight(double weight) {
    this.weight = weight;
  }


  /**
   * Returns the ordering of the leaves under this node with respect to their
   * position in the dendrogram.
   *
   * @return An array of leaf nodes.
   */
  public DendrogramTreeNode[] getLeafOrder() {
    if (isLeaf()) {
      // A leaf's leaf order is just itself.
      return new DendrogramTreeNode[]{this};
    }

    Vector leaves = new Vector();

    for (int i = 0; i < this.getChildCount(); i++) {
      // Children are walked in sorted order, which is natural order if sort has never run, so the
      // leaf sequence reflects the last sort.
      DendrogramTreeNode child = (DendrogramTreeNode)
          getSortedChildAt(i);
      if (child.isLeaf()) {
        leaves.add(child);
      } else {
        DendrogramTreeNode lo[] = child.getLeafOrder();
        if (lo != null && lo.length > 0) {
          for (int j = 0; j < lo.length; j++) {
            leaves.add(lo[j]);
          }
        }
      }
    }

    DendrogramTreeNode leafOrder[] = new DendrogramTreeNode[leaves.size()];
    for (int i = 0; i < leaves.size(); i++) {
      leafOrder[i] = (DendrogramTreeNode) leaves.elementAt(i);
    }

    return leafOrder;
  }


  /**
   * Sorts the children of every node in this subtree by weight.
   *
   * @param order The direction of the sort.  -1 sorts by descending weight,
   *              1 by ascending weight; any other value leaves the children
   *              unsorted.
   */
  public void sort(int order) {
    if (isLeaf()) {
      return;
    }

    // Recursively sort each child subtree first.
    for (int i = 0; i < getChildCount(); i++) {
      ((DendrogramTreeNode) getChildAt(i)).sort(order);
    }

    // Now sort the children.
    initSortIndices();
    // initSortIndices has just reset the permutation to identity. Any other order value therefore
    // restores natural child order, undoing an earlier sort.
    switch (order) {
      case -1:
      case 1:
        // Bubble sort of the index permutation by child weight.
        for (int i = 0; i < getChildCount() - 1; i++) {
          for (int j = 0; j < getChildCount() - (i + 1); j++) {
            checkAndSwap(j, (j + 1), order, this.sortedIndex);
          }
        }
        // reverseSortedIndex is the inverse permutation. For example, sortedIndex {2,0,1} gives
        // reverseSortedIndex {1,2,0}.
        for (int i = 0; i < getChildCount(); i++) {
          this.reverseSortedIndex[this.sortedIndex[i]] = i;
        }
        break;
    }
  }


  /**
   * Helper method for sorting children.
   *
   * @param index1 Index of the first child.
   * @param index2 Index of the second child.
   * @param order  The direction of the sort: -1 for descending weight,
   *               1 for ascending weight.
   * @param sortedIndex Array in which to store the sorted indices.
   */
  private void checkAndSwap(int index1, int index2, int order,
                            int sortedIndex[]) {
    DendrogramTreeNode gtn1 = (DendrogramTreeNode) getChildAt(sortedIndex[index1]);
    DendrogramTreeNode gtn2 = (DendrogramTreeNode) getChildAt(sortedIndex[index2]);

    // Any other order leaves the permutation unchanged.
    switch (order) {
      case -1:
        if (compare(gtn1.getWeight(), gtn2.getWeight()) < 0) {
          swap(index1, index2, sortedIndex);
        }
        break;
      case 1:
        if (compare(gtn1.getWeight(), gtn2.getWeight()) > 0) {
          swap(index1, index2, sortedIndex);
        }
        break;
    }

  }


  /**
   * Helper method for sorting children.  A missing value compares as lower
   * than any other value.
   *
   * @param v1 The first weight.
   * @param v2 The second weight.
   * @return A negative value, zero, or a positive value if <i>v1</i> is
   * lower than, equal to, or greater than <i>v2</i>.
   */
  private int compare(double v1, double v2) {
    // The NaN check comes first, so compare(NaN, NaN) is -1, not 0. compare(NaN, 3) is -1 and
    // compare(3, NaN) is 1.
    if (Double.isNaN(v1)) {
      return -1;
    }
    if (Double.isNaN(v2)) {
      return 1;
    }
    if (v1 < v2) {
      return -1;
    }
    if (v1 > v2) {
      return 1;
    }
    return 0;
  }


  /**
   * Helper method for sorting children.
   *
   * @param index1 Index of the first child.
   * @param index2 Index of the second child.
   * @param sortedIndex Array in which to store the sorted indices.
   */
  private void swap(int index1, int index2, int sortedIndex[]) {
    int temp = sortedIndex[index1];
    sortedIndex[index1] = sortedIndex[index2];
    sortedIndex[index2] = temp;
  }


  /**
   * Helper method used to initialize the indices into the
   * <code>sortedIndex</code> array before the children are sorted.
   */
  private void initSortIndices() {

    // Both arrays are reused when the child count is unchanged and reallocated otherwise.
    if (this.sortedIndex == null ||
        this.sortedIndex.length != getChildCount()) {
      this.sortedIndex = new int[getChildCount()];
    }
    if (this.reverseSortedIndex == null ||
        this.reverseSortedIndex.length != getChildCount()) {
      this.reverseSortedIndex = new int[getChildCount()];
    }

    // Identity permutation; three children give {0,1,2} in both arrays.
    for (int i = 0; i < getChildCount(); i++) {
      this.sortedIndex[i] = this.reverseSortedIndex[i] = i;
    }

  }


  /**
   * Returns the sorted child <code>TreeNode</code> at index
   * <i>childIndex</i>.
   * The TreeNode whose weight is specified by <i>childIndex</i> when the
   * children are sorted is returned. The weights are in ascending or
   * descending order.
   *
   * @param childIndex Index to use to retrieve the child.
   * @return The child at the sorted index (otherwise the child is not sorted).
   */
  public TreeNode getSortedChildAt(int childIndex) {
    // sortedIndex is null before the first sort, so natural order is used.
    if (this.sortedIndex == null) {
      return getChildAt(childIndex);
    }
    return (TreeNode) this.children.elementAt(this.sortedIndex[childIndex]);
  }


  /**
   * Returns the index under sorted conditions of the node <i>node</i> in
   * the children of the receiver.
   *
   * @param node A node to find in the tree.
   * @return The index of the specified node in the children of the receiver.
   */
  public int getSortedIndex(TreeNode node) {
    int index = getIndex(node);
    if (this.reverseSortedIndex == null) {
      return index;
    }
    return this.reverseSortedIndex[index];
  }


  /**
   * Returns the node ID for this node.
   *
   * @return The node ID.
   */
  public Object getId() {
    return id;
  }


  /**
   * Sets the node ID for this node. The ID must be unique for the
   * entire dendrogram.
   *
   * @param id The node ID.
   */
  public void setId(Object id) {
    this.id = id;
  }


  /**
   * Returns the label for this node.
   *
   * @return The label.
   */
  public String getLabel() {
    return this.label;
  }


  /**
   * Sets the label for this node.
   *
   * @param label The label.
   */
  public void setLabel(String label) {
    this.label = label;
  }


  /**
   * Computes the two-dimensional layout for the dendrogram.
   *
   * @param nodePositionMap         Table that maps node IDs to their
   *                                (computed)
   *                                positions.
   * @param nodeChildrenPositionMap Table that maps node IDs to the (computed)
   *                                min and max positions of their descendent
   *                                nodes.
   */
  public void computePosition(LinkedHashMap nodePositionMap,
                              LinkedHashMap nodeChildrenPositionMap) {
    // To compute the position of the node, we take the average of its
    // min and max child nodes.
    if (!isLeaf()) {
      // Infinities are the starting points, so the first child's position replaces both.
      double minPos = Double.POSITIVE_INFINITY;
      double maxPos = Double.NEGATIVE_INFINITY;

      for (int i = 0; i < getChildCount(); i++) {
        DendrogramTreeNode child = (DendrogramTreeNode) getChildAt(i);
        // Post-order: each child's position must be in the map before it is read. Every leaf must
        // already have an entry, as computeLeafOrder provides.
        child.computePosition(nodePositionMap, nodeChildrenPositionMap);

        double childPos = ((Number)
            nodePositionMap.get(child.getId()))
            .doubleValue();
        minPos = Math.min(minPos, childPos);
        maxPos = Math.max(maxPos, childPos);
      }

      // Only the extreme children count, not the mean of all of them. Children at 0, 1 and 5 give
      // 2.5.
      double position = (minPos + maxPos) / 2.0;
      nodePositionMap.put(getId(), new Double(position));
      // A new {min, max} array is stored for each internal node on every call.
      nodeChildrenPositionMap.put(getId(), new double[]{minPos, maxPos});
    }
  }


  /**
   * Helper method to get the clusters (as determined by the cutHeight
   * parameter).
   *
   * @param cutHeight Height at which to cut the dendrogram.
   * @param clusters Vector that stores the clusters.
   * @param increasingHeight Whether height of nodes increases so that it is
   * positive from the leaves to the root.
   * @return Vector of DendrogramTreeNode objects, each representing a cluster.
   */
  public Vector getCutClustersByHeight(double cutHeight, Vector clusters,
                                       boolean increasingHeight) {
    // A null vector is replaced by a new one, which is then returned and filled.
    if (clusters == null) {
      clusters = new Vector();
    }

    if (increasingHeight) {
      // The first node at or below the cut becomes one cluster, and its descendants are not
      // visited. Example: root 10, children 6 and 2, cut 5: the child at 2 is taken whole, and the
      // child at 6 is split further. A leaf above the cut adds nothing.
      if (getHeight() <= cutHeight) {
        clusters.add(this);
      } else {
        for (int i = 0; i < getChildCount(); i++) {
          ((DendrogramTreeNode) getChildAt(i)).getCutClustersByHeight(
              cutHeight, clusters, increasingHeight);
        }
      }
    } else {
      // Mirror rule for heights that grow toward the leaves: the first node at or above the cut
      // becomes a cluster.
      if (getHeight() >= cutHeight) {
        clusters.add(this);
      } else {
        for (int i = 0; i < getChildCount(); i++) {
          ((DendrogramTreeNode) getChildAt(i)).getCutClustersByHeight(
              cutHeight, clusters, increasingHeight);
        }
      }
    }

    return clusters;
  }


  /**
   * Returns the number of clusters the node contains.
   *
   * @return The number of clusters the node contains.
   */
  public int getNumberOfClusters() {
    return this.numberOfClusters;
  }


  /**
   * Sets the number of clusters the node contains.
   *
   * @param numberOfClusters The number of clusters.
   */
  public void setNumberOfClusters(int numberOfClusters) {
    this.numberOfClusters = numberOfClusters;
  }

}
