package com.ralnoro.graphics.silk.constchart.layout;

/**
 * Read-only view of a graph for the layout code. A vertex is addressed by its index, and each of
 * its neighbors by a position from 0 to degree-1.
 */
public interface GraphComponentInterface
{
  /** Total number of nodes including invisible nodes */
  public abstract int getNumberNodes();
  
  /** Return the degree of the node, i.e. the number of connections to/from the node */
  public abstract int getDegree(int indexNode);
  
  /** Return the index of connected node. The first node has an index of 0, the second 1 etc. */
  public abstract int getAdjacentVertex(int indexNode, int indexLink);

  /** Return represents the edge length between the two connected nodes. Must be a positive number */
  public abstract double getLinkWeight(int indexNode, int indexLink);

}
