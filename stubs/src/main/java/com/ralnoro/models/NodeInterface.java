package com.ralnoro.models;

/**
 * Stand-in for the maker's tree model interface of the same name (not available): a tree node
 * with a text shown when the node is expanded.
 */
public interface NodeInterface extends SimpleNodeInterface {

  public String getNodeExpandedText();
}
