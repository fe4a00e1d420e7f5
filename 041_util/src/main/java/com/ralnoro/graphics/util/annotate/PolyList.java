/*
 * Collects a polygon's vertices as property bags and replays them into an Annotate as one poly
 * sequence. Each NewPropertyBag call appends a vertex bag, and renderList applies each bag's
 * coordinate variables before emitting its vertex, between polyBegin and polyEnd.
 */
package com.ralnoro.graphics.util.annotate;

import java.util.Hashtable;
import java.util.Vector;

/**
 * Support polygon drawing.
 */
class PolyList
  implements PolyListInterface
{
  /** The list of vertices which the polygon consists of */
  private Vector vertexList = new Vector();

  /** The polygon's annotation properties */
  private AnnotationBagInterface properties;

  public PolyList(AnnotationBagInterface properties)
  {
    this.properties = properties;
  }

  public AnnotationBagInterface NewPropertyBag()
  {
    return NewPropertyBag(null);
  }

  public AnnotationBagInterface NewPropertyBag(String name)
  {
    // The bag's index is the list size before appending, so vertices are numbered 0, 1, 2 in
    // creation order.
    AnnotationBag bag = new AnnotationBag(vertexList.size());
    vertexList.addElement(bag);
    return bag;
  }

  public void AppendProperty(String attribute,
                             Object value)
  {
    // Goes to the polygon-wide bag from the constructor, not to any vertex bag.
    properties.AppendProperty(attribute, value);
  }

  void renderList(Annotate annotate,
                  boolean transLine,
                  boolean transLoc,
                  boolean transSize)
  {
    annotate.polyBegin();
    // This call runs before any bag is read, so an empty list still yields begin, one vertex, end.
    annotate.polyVertex();

    int count = vertexList.size();
    if (count >= 1)
    {
      Hashtable vattrs = ((AnnotationBag) vertexList.elementAt(0)).getProperties();
      // The first vertex's color sets the edge color (and the fill color for pattern 5)
      Object override = vattrs.get("color");
      // Only a String color is applied; other value types are ignored.
      if (override != null && (override instanceof String))
      {
        annotate.setEdgeColor((String) override);
        if (annotate.getFillPattern() == 5)
        {
          annotate.setColor((String) override);
        }
      }
      AnnotationList.processCoordinateSystemVariables(annotate,vattrs,transLoc,transSize);
      annotate.polyVertex();
      int j;
      // Starts at 1 because vertex 0 was handled above with its color override.
      for(j = 1; j < count; j++)
      {
        vattrs = ((AnnotationBag) vertexList.elementAt(j)).getProperties();
        AnnotationList.processCoordinateSystemVariables(annotate,vattrs,transLoc,transSize);
        annotate.polyVertex();
      }
    }
    annotate.polyEnd();
  }

}
