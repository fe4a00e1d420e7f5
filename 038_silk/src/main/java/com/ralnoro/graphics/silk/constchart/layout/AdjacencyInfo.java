package com.ralnoro.graphics.silk.constchart.layout;

/**
 * One entry in a node's adjacency list: the index of the neighboring node and the index of the
 * link that connects the two.
 */
public class AdjacencyInfo 
{
  private int nodeIndex;
  private int linkIndex; 
  
  public AdjacencyInfo(int idxNode, int idxLink)
  {
    nodeIndex = idxNode;
    linkIndex = idxLink; 
  }
  
  /**
   * @return Returns the nodeIndex.
   */
  public int getNodeIndex()
  {
    return nodeIndex;
  }
  /**
   * @param nodeIndex
   *          The nodeIndex to set.
   */
  public void setNodeIndex(int nodeIndex)
  {
    this.nodeIndex = nodeIndex;
  }
  /**
   * @return Returns the linkIndex.
   */
  public int getLinkIndex()
  {
    return linkIndex;
  }

  /**
   * @param linkIndex
   *          The linkIndex to set.
   */
  public void setLinkIndex(int linkIndex)
  {
    this.linkIndex = linkIndex;
  }

}
