/*
 * Records one connection point of a NodeItem, flagged as input or output, with an optional id and
 * the LinkItems attached to it.
 */
package com.ralnoro.graphics.applets.statgraph.sgchart.decisiontree.util;

import java.util.Vector;

public class Port {

  String id;
  boolean input;
  NodeItem node;
  /**
   * Stays null until the first addLink; getNumLinks and getLinkAt treat null as empty, but
   * getLinks returns it as is.
   */
  Vector<LinkItem> links;

  public Port(boolean input) {
    this.input = input;
  }

  public Port(boolean input, NodeItem node) {
    this.input = input;
    this.node = node;
  }

  public Port(boolean input, NodeItem node, String id) {
    this.id = id;
    this.input = input;
    this.node = node;
  }

  public boolean isInput() {
    return input;
  }

  public boolean isOutput() {
    return input == false;
  }

  public NodeItem getNode() {
    return node;
  }

  public String getId() {
    return id;
  }

  public int getNumLinks() {
    if (links == null) return 0;
    return links.size();
  }

  public LinkItem getLinkAt(int index) {
    if (links != null && index < links.size())
      return links.elementAt(index);
    else return null;
  }

  /**
   * The same link may be added twice; removeLink then drops only its first occurrence.
   */
  public void addLink(LinkItem link) {
    if (links == null) links = new Vector<LinkItem>();
    links.add(link);
  }

  public void removeLink(LinkItem link) {
    if (links != null) links.remove(link);
  }

  public Vector<LinkItem> getLinks() {
    return links;
  }

}
