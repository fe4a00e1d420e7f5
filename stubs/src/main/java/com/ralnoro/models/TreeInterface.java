package com.ralnoro.models;

/**
 * Stand-in for the maker's tree model interface of the same name (not available): a tree known
 * by its root node.
 */
public interface TreeInterface {

  public SimpleNodeInterface getRoot();
}
