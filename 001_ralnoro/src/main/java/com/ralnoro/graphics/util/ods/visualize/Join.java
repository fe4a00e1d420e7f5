/*
 * Holds the drawing state shared by a join over a Vector of Vec3d points: line color, width,
 * baseline, fill flag and a clip box. Subclasses fill joinPoints in init and render in draw. The
 * protected helpers let draw clip to boundingBox, with initClip and restoreClip called as a pair,
 * and order the points by x with sortPoints when the sort flag is set.
 */
package com.ralnoro.graphics.util.ods.visualize;

import com.ralnoro.graphics.util.gl.Bbox;
import com.ralnoro.graphics.util.gl.Channel;

import java.awt.Color;
import java.util.Vector;

public abstract class Join
{
  protected Color lineColor = Color.black;
  protected float lineWidth = 1f;
  protected Vector joinPoints;
  protected Bbox boundingBox = new Bbox();
  /**
   * Holds the channel's clip as it was before initClip, so restoreClip can put it back; it has no
   * meaning until initClip has run.
   */
  private Bbox restoreBoundingBox;
  private boolean sort = false;
  protected boolean userDefinedLineWidth = false;
  protected double baseline = 0d;
  protected boolean fillArea = false;

  public abstract void init(Vector points);
  public abstract void draw(Channel ch);

  public void setBaseline(double b)
  {
    baseline = b;
  }

  public double getBaseline()
  {
    return baseline;
  }

  public void setFillArea(boolean f)
  {
    fillArea = f;
  }

  public boolean getFillArea()
  {
    return fillArea;
  }

  public void setColor(Color someColor)
  {
    lineColor = someColor;
  }

  public void setSort(boolean s)
  {
    sort = s;
  }

  public boolean getSort()
  {
    return sort;
  }

  public Color getColor()
  {
    return lineColor;
  }

  public void setLineWidth(float someWidth)
  {
    lineWidth = someWidth;
  }

  public float getLineWidth()
  {
    return lineWidth;
  }

  public void setUserDefinedLineWidth(boolean isUser)
  {
    userDefinedLineWidth = isUser;
  }

  public boolean getUserDefinedLineWidth()
  {
    return userDefinedLineWidth;
  }

  public void setBoundingBox(Bbox BoundingBox)
  {
     // Stores a newly built Bbox made from the argument rather than the argument itself;
     // getBoundingBox then returns that stored object.
     boundingBox = new Bbox(BoundingBox);
  }

  public Bbox getBoundingBox()
  {
    return boundingBox;
  }

  /**
   *  Sets clip bounds
   */
  protected void initClip(Channel ch)
  {
    // The previous clip must be read before it is replaced, or restoreClip would bring back this
    // join's own box.
    restoreBoundingBox = ch.getClipBounds();
    ch.setClipBounds(boundingBox);
  }

  protected void restoreClip(Channel ch)
  {
    // If the saved clip was null, the clip is cleared.
    ch.setClipBounds(restoreBoundingBox);
  }

  protected void sortPoints()
  {
      if (sort)
      {
          // Sorts joinPoints in place by ascending x using insertion sort. The inner loop stops at
          // the first element with x <= value.x, so points with equal x keep their order. Example
          // with x values 3,1,2: 1 shifts 3 right and lands at 0, then 2 shifts 3 and stops at 1,
          // giving 1,2,3.
          for (int i = 1; i < joinPoints.size(); i++)
          {
              Vec3d value = (Vec3d)joinPoints.elementAt(i);
              int j;
              for (j = i - 1; j >= 0;
                   j--)
              {
                  if (((Vec3d)joinPoints.elementAt(j)).x <= value.x)
                  {
                      break;
                  }
                  joinPoints.setElementAt(joinPoints.
                                          elementAt(j), j + 1);
              }
              joinPoints.setElementAt(value, j + 1);
          }
       }
  }
}
