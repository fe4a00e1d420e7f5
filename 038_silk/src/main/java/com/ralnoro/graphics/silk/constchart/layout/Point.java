package com.ralnoro.graphics.silk.constchart.layout;

/**
 * Value object storing on-screen coordinates.
 * Associated with these coordinates are their mathematical operation functions. 
 * 
 */
public class Point
{
  private double x;
  private double y;

  public Point()
  {
    this(0.0, 0.0);
  }

  public Point(double x, double y)
  {
    setValue(x, y);
  }

  public Point(Point p)
  {
    // A null source gives the origin.
    setValue(p);
  }

  public void setValue(Point p)
  {
    if (p != null)
    {
      setValue(p.x, p.y);
    }
    else
    {
      setValue(0.0, 0.0);
    }
  }

  public void setValue(double x, double y)
  {
    setX(x);
    setY(y);
  }

  public double getX()
  {
    return x;
  }

  public void setX(double x)
  {
    this.x = x;
  }

  public double getY()
  {
    return y;
  }

  public void setY(double y)
  {
    this.y = y;
  }

  /**
   * Compute this+p. In case p is null a copy of this is returned
   * 
   * @param p
   *          the summand
   * @return result (this+p)
   */

  public Point add(Point p)
  {
    return add(p, null);
  }

  /**
   * A non-null result is reused instead of allocating a new one. result may also be this or p,
   * because each coordinate is read before it is written.
   */
  public Point add(Point p, Point result)
  {
    if (result == null)
    {
      result = new Point();
    }
    if (p != null)
    {
      result.x = x + p.x;
      result.y = y + p.y;
    }
    else
    {
      result.x = x;
      result.y = y;      
    }
    return result;
  }

  /**
   * Compute this-p. In case p is null a copy of this is returned
   * 
   * @param p
   *          the subtrahend
   * @return result (this-p)
   */

  public Point subtract(Point p)
  {
    return subtract(p, null);
  }

  public Point subtract(Point p, Point result)
  {
    if (result == null)
    {
      result = new Point();
    }
    if (p != null)
    {
      result.x = x - p.x;
      result.y = y - p.y;
    }
    else
    {
      result.x = x;
      result.y = y;
    }
    return result;
  }

  public Point divide(double constant, Point result)
  {
    if (result == null)
    {
      result = new Point();
    }
    // There is no check for zero. Division follows IEEE rules: for example, (1, 0) divided by 0
    // gives (Infinity, NaN).
    result.x = x / constant;
    result.y = y / constant;
    return result;
  }

  public Point multiply(double constant, Point result)
  {
    if (result == null)
    {
      result = new Point();
    }
    result.x = x * constant;
    result.y = y * constant;
    return result;
  }

  public double scalarProduct(Point p)
  {
    double result;
    if (p == null)
    {
      // NaN carries through any later arithmetic, so a null argument makes every result built on
      // it NaN.
      result = Double.NaN;
    }
    else
    {
      result = x * p.x + y * p.y;
    }
    return result;
  }

  /**
   * Calculate the squared distance between this and p. A null reference is
   * allowed in which case the origin is assumed
   */
  public double distanceSq(Point p)
  {
    if (p != null)
    {
      return distanceSq(p.x, p.y);
    }
    // Origin as reference point
    return distanceSq(0.0, 0.0);
  }

  /** Calculate the squared distance from this point to (x,y) */
  public double distanceSq(double x, double y)
  {
    // The sign of each difference does not matter because both are squared. For example, from
    // (1,2) to (4,6) the result is 9 + 16 = 25.
    double dx = x - getX();
    double dy = y - getY();
    return dx * dx + dy * dy;
  }

  public double distance(Point p)
  {
    if (p != null)
    {
      return distance(p.x, p.y);
    }
    // distance to origin (0,0)
    return distance(0.0, 0.0);  
  }

  public double distance(double x, double y)
  {
    // For example, a squared distance of 25 gives 5.
    return Math.sqrt(distanceSq(x, y));
  }
  
  /**
   * Compare this point with another one by comparing the X values
   * @param p point to compare with
   * @return -1==p greater this, 1==p less this or p null, 0==p equal this
   */
  public int compareX(Point p)
  {
    // Only X is compared, so points with equal X compare as 0 whatever their Y. A null point
    // counts as less than every point.
    if (p == null)
    {
      return 1;
    }
    return compareX(p.x);
  }
  
  private int compareX(double x)
  {
    if (this.x > x)
    {
      return 1;
    }
    if (this.x < x)
    {
      return -1;
    }
    // A NaN X on either side also falls through to 0, so it compares equal to everything.
    return 0;
  }

  public String toString()
  {
    return "Point [x=" + x + ", y=" + y + "]\n";
  }
}
