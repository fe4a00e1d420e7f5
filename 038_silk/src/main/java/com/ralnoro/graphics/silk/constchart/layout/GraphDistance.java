/*
 * Pairs a vertex index with a double distance; PQueue stores these as its heap entries and copies
 * one into the caller's result on dequeueMin.
 */
package com.ralnoro.graphics.silk.constchart.layout;

public class GraphDistance
{
  private int     vertex;
  private double distance;

  public GraphDistance()
  {
    setVertex(0);
    setDistance(0.0);
  }

  /**
   * A null gd leaves the defaults 0 and 0.0.
   */
  public GraphDistance(GraphDistance gd)
  {
    if (gd != null)
    {
      setVertex(gd.getVertex());
      setDistance(gd.getDistance());
    }
  }
  
  public GraphDistance(int v, double d)
  {
    setVertex(v);
    setDistance(d);
  }

  public int getVertex()
  {
    return vertex;
  }

  public void setVertex(int vert)
  {
    this.vertex = vert;
  }

  public double getDistance()
  {
    return distance;
  }

  public void setDistance(double distance)
  {
    this.distance = distance;
  }

}
