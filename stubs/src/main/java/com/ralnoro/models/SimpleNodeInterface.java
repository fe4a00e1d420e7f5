package com.ralnoro.models;

/**
 * Stand-in for the maker's tree model interface of the same name (not available): a node of a
 * tree, asked for its children by 0-based index.
 */
public interface SimpleNodeInterface {

  /** True when the node can have no children. */
  public boolean isLeafNode();

  /**
   * Counts the node's children, stopping once maxCount are counted (so a caller that only needs
   * to know "at least n" need not count them all).
   */
  public int countNodeChildren(int maxCount);

  /** Returns the child at the 0-based index. */
  public SimpleNodeInterface getNodeChild(int index);
}
