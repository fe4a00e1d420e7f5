/*
 * Builds an undirected adjacency list over the visible nodes of a DataFilterModel and answers
 * degree, neighbour and link-weight queries through GraphComponentInterface. The constructor
 * counts visible nodes and then runs init, which walks every link once and records each endpoint
 * in the other's list as an AdjacencyInfo holding the neighbour index and the link index. Later
 * queries read those fixed lists but recheck visibility against the live model, so a node hidden
 * after construction reports degree 0 yet still appears in its neighbours' lists.
 */
package com.ralnoro.graphics.silk.constchart.layout;

import com.ralnoro.graphics.silk.util.nld.DataFilterModel;
import com.ralnoro.graphics.util.nld.NLDLink;
import com.ralnoro.graphics.util.nld.NLDNode;

import java.util.Vector;

/**
 * Adjacency list representing a graph, which is built using information
 * coming from the Network Link Diagram data model.
 * 
 * GraphInformation contains neighbor infos with link values to represent the 
 * edge length. Only visible nodes are connected.
 */
public class GraphInformation implements GraphComponentInterface
{
  private DataFilterModel model   = null;

  // list linking the links to the nodes via "model"
  private Vector[]        adjacencyList = null; 
  /**
   * Counted once in the constructor and not updated if visibility changes later.
   */
  private int nVisNodes = 0;

  public GraphInformation(DataFilterModel filterModel)
  {
    model = filterModel;
    int nNodes = model.nodes.size();
    for (int i = 0; i < nNodes; i++)
    {
      NLDNode n = (NLDNode)model.nodes.elementAt(i);
      if (n.isVisible())
      {
        nVisNodes++;
      }
    }
    init();
  }
  
  public boolean isNodeVisible(int nodeIdx)
  {
    if ((nodeIdx >= 0) && (nodeIdx < model.nodes.size()))
    {
      return ((NLDNode)model.nodes.elementAt(nodeIdx)).isVisible();
    }
    return false;
  }

  private void init()
  {
    adjacencyList = new Vector[model.nodes.size()];
    
    for (int i = 0; i < model.links.size(); i++)
    {
      NLDLink link = (NLDLink)model.links.get(i);
      
      int from = link.getFromIndex();
      int to = link.getToIndex();
      
      // connect node from to node to    
      // first insert link from "from" to "to"
      if (from >= 0 && isNodeVisible(from))
      {
        // The list is created before the other endpoint is checked, which also ensures
        // isInfoPresent never meets a null list for this node.
        if (adjacencyList[from] == null)
        {
          adjacencyList[from] = new Vector();
        }
      
        if (to >= 0 && isNodeVisible(to))
        {
          AdjacencyInfo adjI = new AdjacencyInfo(to, i);

          // Duplicates are matched on neighbour index only, so for parallel links the first link
          // wins. Example: links 0=(2,5) and 1=(5,2) give list[2]={(5, link 0)} and list[5]={(2,
          // link 0)}; link 1 adds nothing, and getLinkWeight reports link 0's value. A self-loop
          // (3,3) adds one entry to list[3], since the reverse pass finds it already present.
          if (isInfoPresent(from, adjI) == false)
          {
            adjacencyList[from].addElement(adjI);
          }
        }
      }
      // then insert link from "to" to "from"
      if (to >= 0 && isNodeVisible(to))
      {
        if (adjacencyList[to] == null)
        {
          adjacencyList[to] = new Vector();
        }
      
        if (from >= 0 && isNodeVisible(from))
        {
          AdjacencyInfo adjI = new AdjacencyInfo(from, i);
          
          if (isInfoPresent(to, adjI) == false)
          {
            adjacencyList[to].addElement(adjI);
          }
        }
      }
    }
  }

  /**
   * A linear scan of the node's list; init calls it only after that list has been created.
   */
  private boolean isInfoPresent(int nodeIdx, AdjacencyInfo adjI)
  {
    if (nodeIdx >= 0 && nodeIdx <= adjacencyList.length)
    {
      Vector vec = adjacencyList[nodeIdx];
      
      for (int i = 0; i < vec.size(); i++)
      {
        AdjacencyInfo oneInfo = (AdjacencyInfo)vec.elementAt(i);
        
        if (adjI.getNodeIndex() == oneInfo.getNodeIndex())
        {
          return true;
        }
      }
      return false;
    }
    return false;
  }
  
  /**
   * Total number of nodes including the invisible/filtered ones
   */
  public int getNumberNodes()
  {
    return model.nodes.size();
  }
  
  /**
   * Total number of the visible nodes contained in the model
   */
  public int getVisibleNodeCount()
  {
    return nVisNodes;
  }

  /**
   * Returns 0 for an invisible node or one without a list, otherwise the number of distinct
   * visible neighbours.
   */
  public int getDegree(int node)
  {
    int degree = 0;

    if (adjacencyList != null)
    {
      if (node < adjacencyList.length && adjacencyList[node] != null)
      {
        if (isNodeVisible(node))
        {
          degree = adjacencyList[node].size();
        }
      }
    }
    return degree;
  }
  
  public Vector[] getAdjacencyList()
  {
    return adjacencyList;
  }

  public int getAdjacentVertex(int indexVertex, int indexAdjacentVertex)
  {
    AdjacencyInfo info = getAdjacencyInfo(indexVertex, indexAdjacentVertex);
    
    if (info == null)
    {
      return -1;
    }
    return info.getNodeIndex();
  }

  public double getLinkWeight(int indexNode, int indexAdjacency)
  {
    AdjacencyInfo info = getAdjacencyInfo(indexNode, indexAdjacency);
    
    if (info == null)
    {
      // -1.0 marks a missing entry; real weights come straight from the link's getValue.
      return -1.0;
    }
    NLDLink link = (NLDLink)model.links.get(info.getLinkIndex());
    return link.getValue();
  }
  
  public AdjacencyInfo getAdjacencyInfo(int indexNode, int indexAdjacency)
  {
    AdjacencyInfo info = null;

    if (adjacencyList != null)
    {
      if (indexNode < adjacencyList.length && adjacencyList[indexNode] != null)
      {
        if (indexAdjacency >= 0
            && indexAdjacency < adjacencyList[indexNode].size())
        {
          // An invisible node yields null here, so getAdjacentVertex returns -1 and getLinkWeight
          // -1.0 for it.
          if (isNodeVisible(indexNode))
          {
            info = (AdjacencyInfo)adjacencyList[indexNode].elementAt(indexAdjacency);
          }
        }
      }
    }
    return info;
  }

  public String toString()
  {
    StringBuffer sb = new StringBuffer();

    sb.append("Number of nodes = " + adjacencyList.length + "\n\n");
    for (int i = 0; i < adjacencyList.length; i++)
    {
      sb.append("Node = " + i + " adjList = {");
      // getDegree is re-evaluated on each pass, and an invisible node prints an empty list.
      for (int j = 0; j < getDegree(i); j++)
      {
        sb.append(getAdjacentVertex(i, j));
        if (j < getDegree(i) - 1)
        {
          sb.append(", ");
        }
      }
      sb.append("}\n");
    }
    return sb.toString();
  }
}
