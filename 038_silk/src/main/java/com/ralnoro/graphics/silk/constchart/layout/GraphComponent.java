package com.ralnoro.graphics.silk.constchart.layout;

import com.ralnoro.graphics.util.nld.NLDRect;

import java.util.Vector;

/**
 * This is the placeholder for the graph component 
 */
public class GraphComponent implements GraphComponentInterface
{
  private int     numberOfVertices = 0;
  
  /**
   * This vector array simulates a adjacency list and stores 
   * AdjacencyInfo objects.
   */
  private Vector[] adjacencyList = null;   

  private int     diameter = 0;
  private NLDRect bound = null;
  
  public GraphComponent()
  {
  }
  
  /**
   * Set the total number of vertices  
   * @param n The total number of vertices
   */
  public void setNumberOfVertices(int n) 
  {  
     numberOfVertices = n;
     // Replaces any existing lists with a new array of null entries, one per vertex. Call this
     // before setAdjacencyList(int, Vector).
     adjacencyList = new Vector[numberOfVertices]; 
  }

  /**
   * Set the adjacency vertex list for the selected vertex.
   * @param index Selected vertex.
   * @param adjList Vector containing the AdjacencyInfo objects
   */
  public void setAdjacencyList(int index, Vector adjList)
  {
    // Indices outside 0..numberOfVertices-1 are ignored without notice, so the array must already
    // be sized by setNumberOfVertices.
    if (index >= 0 && index < numberOfVertices)
    {
      adjacencyList[index] = adjList;
    }
  }

  /**
   * Set the adjacency list for all vertices.
   * @param adjList Vector array containing AdjacencyInfo objects with the vertex information 
   */
  public void setAdjacencyList(Vector[] adjList)
  {
    // numberOfVertices is not updated here, so getNumberNodes can differ from the array length
    // after this call.
    adjacencyList = adjList;
  }
  
  public Vector[] getAdjacencyList() 
  {
    return (adjacencyList);
  }
  
  /**
   * Return the total number of vertices
   * @return The total number of vertices
   */
  public int getNumberNodes()
  {
    return numberOfVertices;
  }
  
  /**
   * Return the total number of adjacent vertices for one vertex
   * i.e. the degree of the node.
   * @param node The selected vertex
   * @return The number of adjacent vertices
   */
  public int getDegree(int node)
  {
    int degree = 0;
    if (adjacencyList != null)
    {
      // A vertex with no list, or outside the array, has degree 0.
      if (node < adjacencyList.length && adjacencyList[node] != null)
      {
        degree = adjacencyList[node].size();
      }
    }
    return degree;
  }
  
  /**
   * Return represents the edge length between the two connected nodes. Must be a positive number
   */
  public double getLinkWeight(int indexNode, int indexLink)
  {
    // Every edge has unit length. Both indices are ignored.
    return 1.0;
  }

  /**
   * Return the index of the adjacent vertex.
   * @param indexVertex
   * @param indexAdjacentVertex Position within the adjacency list of the vertex
   * @return The index of the adjacent vertex
   */
  public int getAdjacentVertex(int indexVertex, int indexAdjacentVertex)
  {
    AdjacencyInfo info = getAdjacencyInfo(indexVertex, indexAdjacentVertex);
    
    if (info == null)
    {
      // -1 means there is no adjacent vertex at that position.
      return -1;    
    }     
    return info.getNodeIndex();       
  }
  
  private AdjacencyInfo getAdjacencyInfo(int indexVertex, int indexAdjacentVertex)
  {
    AdjacencyInfo info = null;
    if (adjacencyList != null)
    {
      if (indexVertex < adjacencyList.length && adjacencyList[indexVertex] != null)
      {
        if (indexAdjacentVertex >= 0 && indexAdjacentVertex < adjacencyList[indexVertex].size())
        {
          info = (AdjacencyInfo)adjacencyList[indexVertex].elementAt(indexAdjacentVertex);
        }
      }
    }
    return info;
  }
  
  public String toString()
  {
    StringBuffer sb = new StringBuffer();
    
    // Uses the array length rather than numberOfVertices, and needs the adjacency array to have
    // been set.
    sb.append("Number of nodes = " + adjacencyList.length + "\n\n");
    for (int i = 0; i < adjacencyList.length; i++)
    {
      sb.append("Node = " + i + " adjList = {");
      for (int j = 0; j < getDegree(i); j++)
      {
        sb.append(getAdjacentVertex(i, j)); 
        if (j < getDegree(i)-1) 
        {
          sb.append(", ");
        }
      }
      sb.append("}\n");
    }
    return sb.toString();
  }

  public int getDiameter()
  {
    return diameter;
  }

  public void setDiameter(int diameter)
  {
    this.diameter = diameter;
  }

  private int[]   vertexList = null;

  public void setVertexList(int[] vlist)
  {
    vertexList = vlist;
  }

  public int[] getVertexList()
  {
    return vertexList;
  }
  
  public void setBound(NLDRect bound)
  {
    this.bound = bound;
  }
  
  public NLDRect getBound()
  {
    return bound;
  }

}
