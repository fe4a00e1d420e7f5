package com.ralnoro.graphics.util.gtk.gl;

import com.ralnoro.graphics.util.Vec3d;
import com.ralnoro.graphics.util.gl.Channel;
import com.ralnoro.graphics.util.gtk.ABuildAction;
import com.ralnoro.graphics.util.gtk.AInitAction;
import com.ralnoro.graphics.util.gtk.ATriangleConnector;
import com.ralnoro.graphics.util.gtk.MissingValueException;
import com.ralnoro.graphics.util.gtk.SelectDetail;
import com.ralnoro.graphics.util.gtk.TriangleConnectorDetail;

import java.awt.Color;
import java.util.Iterator;
import java.util.Stack;

/**
 * <p>
 * A TriangleConnector uses triangles to fill in the surface between the
 * points of a grid rather than lines.
 * </p><p>
 * The TriangleConnector does not allow for index specified point connection.
 * All of the points on the surface will be processed.
 * </p><p>
 * The TriangleConnector sets up an iterator that traverses the surface points.
 * The traversal starts at the corner of the surface that projects closest to
 * the observer and proceeds towards the second closest corner.
 * </p>
 */
public class TriangleConnector extends ATriangleConnector
{
  protected int             count;
  protected int             pointCount;
  private int rowSampleSize = 1;
  private int columnSampleSize = 1;
  
  /** the TriangleConnector uses these to draw the triangles */
  private Vec3d             vA = new Vec3d();
  private Vec3d             vB = new Vec3d();
  private Vec3d             v1 = new Vec3d();
  private Vec3d             v2 = new Vec3d();
  private Vec3d             v3 = new Vec3d();
  private Vec3d             v4 = new Vec3d();

  /**
   * iterates over all of the trianglar sections in a surface
   */
  private SurfaceIterator iter;

  /**
   * Create a new TriangleConnector.
   */
  public TriangleConnector()
  {
    super(new Transform());
    iter = new SurfaceIterator(this);

    count = 0;
  }

  /**
   * Sets the width of the surface.
   *
   * @param width     the number of points in a row; the height is derived
   *                  from the point count
   */
  public void setWidth(int width)
  {
    super.setWidth(width);
    // The iterator derives its height from the width, so it must see every width change.
    iter.setWidth(width);
  }

  
  public void setRowSampleSize(int rowSampleSize)
  {
    this.rowSampleSize = rowSampleSize;
  }
  
  public int getRowSampleSize()
  {
    return rowSampleSize;
  }
  
  public void setColumnSampleSize(int columnSampleSize)
  {
    this.columnSampleSize = columnSampleSize;
  }
  
  public int getColumnSampleSize()
  {
    return columnSampleSize;
  }
  
  /**
   * Set the alpha factor.  This factor is ignored in this TriangleConnector
   * @param alpha the alpha value to set the the TriangleConnector
   */
  public void setAlpha(float alpha)
  {
  }

  
  /**
   * initialize the TriangleConnector 
   *
   * @param action  the action to use to initialize the TriangleConnector
   */
  public void init(AInitAction action)
  {
    super.init(action);

    // pointCount is the value count taken while the color and point channels are initialised. The
    // push/pop keeps that count separate from the action's outer count.
    action.pushValueCount();
    color.init(action);
    pointX.init(action);
    pointY.init(action);
    pointZ.init(action);
    pointCount = action.getValueCount();
    action.popValueCount();

    count = 0;
  }

  
  /**
   * Renders this TriangleConnector
   *
   * @param    action -- the action to render this TriangleConnector
   *
   * @exception MissingValueException
   */
  public void render(ABuildAction action)
         throws MissingValueException
  {
    new Color(0, 0, 0);
    BuildAction                 a = BuildAction.castBuildAction(action);
    Channel                     d = a.getChannel();
    int                         index = a.getValueIndex();
    int                         corner = 0, corner0 = 0;
    double                      zOneBuf = Double.NEGATIVE_INFINITY;
    double                      zTwoBuf = Double.NEGATIVE_INFINITY;
    Section                     section;
    Vertex[]                    vertexs;
    Color                       color1, color2, color3, color4;
    double                      gradient0, gradient1;

    // The corner indices and the iterator's height both divide the points by width, so a zero
    // width cannot be rendered.
    if (width == 0)
    {
      throw new Error("Cannot draw a Triangular Connected Surface without Width. Use setWidth() method.");
    }
    // screen project the four corner points of the surface and pick the one
    // with the highest z value as the first corner and the second highest as
    // the second corner.
    // If a corner has no valid value the search stops and whatever was found
    // so far is used.

    double                      screenz;
    double[]                    in = new double[3];
    double[]                    out = new double[3];
    try
    {
  // The four grid corners: first and last point of the first row, then of the last row. With width
  // 4 and pointCount 12 these are 0, 3, 8, 11. reset() recognises exactly these values.
  int[]                       tmpccorners=new int[]{0,width-1,pointCount-width,pointCount-1};
  for (int t = 0; t < tmpccorners.length; t++)
    {
    in[0] = pointX.getValue(tmpccorners[t]);
    in[1] = pointY.getValue(tmpccorners[t]);
    in[2] = pointZ.getValue(tmpccorners[t]);
    d.gluProject(in, out);
    
    // screenx and y not needed at this time
    screenz = out[2];
    // Keeps the highest projected z in corner and the runner-up in corner0; ties keep the earlier
    // corner. With z 0.3, 0.7, 0.1, 0.5 at 0, 3, 8, 11 the result is corner 3 and corner0 11.
    if (screenz > zOneBuf)
    {
      if(zOneBuf>zTwoBuf)
      {
        zTwoBuf = zOneBuf;
        corner0 = corner;
      }
      zOneBuf = screenz;
      corner=tmpccorners[t];
    }
    else
    {
      if (screenz > zTwoBuf)
      {
    zTwoBuf = screenz;
    corner0=tmpccorners[t];
      }
    }
  }
    } catch (MissingValueException o)
    {}
    boolean detailEnabled;
    try
    {
      detailEnabled = selectDetailEnabled.getValue(index);
    } catch (MissingValueException o)
    {
      detailEnabled = false;
    }

    d.glPushAttrib(0);
    d.glEdgeColor(edgeColor.getValue(index));
    d.glPolygonMode(BuildAction.getGLFillStyle(fillOn.getValue(index),
                                     edgeOn.getValue(index)));

    // turn on polygon offset filled facets
    d.glEnable(16);
    // A small offset for the filled facets, so edges drawn over them in fill-and-edge mode stay
    // visible.
    d.glPolygonOffset(.005f, .001f);
    d.glFrontFace(0);

    // determine direction for iteration based on which corners
    // are closest to the observer
    d.glDisable(0);
    // Point count and width each recompute the height, so it is consistent whichever is set last.
    // Both must be set before reset(), which reads the height.
    iter.setPointCount(pointCount);
    iter.setWidth(width);
    iter.setStartEdge(corner, corner0);
    iter.reset();
    while (iter.hasNext())
    {
      section = (Section) iter.next();
      
      if (detailEnabled && a.isUseNameStack())
      {
        // The iterator returns the same Section object every time, so a copy is pushed; without it
        // every name would end up pointing to the last section.
        d.glLoadName(new Section(section));
      }
      
      vertexs = section.sectionVertices;
      try
      {
        currRowPointX[count] = pointX.getValue(index);
        currRowPointY[count] = pointY.getValue(index);
        currRowPointZ[count] = pointZ.getValue(index);
        currRowColor[count] = this.color.getValue(index);

      } catch (MissingValueException o)
      {
        // When a value is missing at the action's index, infinity is stored as the position and
        // black as the color.
        currRowPointX[count] = Double.POSITIVE_INFINITY;
        currRowPointY[count] = Double.POSITIVE_INFINITY;
        currRowPointZ[count] = Double.POSITIVE_INFINITY;
        currRowColor[count] = Color.black;
      }
      d.glColor(currRowColor[count]);
      gradient0 = 0.0;
      gradient1 = 1.0;

      // From here v1..v4 refer to the iterator's shared buffer vectors, so they are only valid
      // until the next call to iter.next().
      v1 = vertexs[0].v;
      color1 = vertexs[0].color;
      v2 = vertexs[1].v;
      color2 = vertexs[1].color;
      v3 = vertexs[2].v;
      color3 = vertexs[2].color;
      v4 = vertexs[3].v;
      color4 = vertexs[3].color;
      // A point whose x is infinite is treated as absent. A diagonal with an absent end gets an
      // infinite gradient, and the quad falls back to at most one triangle.
      if (Double.isInfinite(v1.x) || Double.isInfinite(v2.x) || Double.isInfinite(
         v3.x)
         || Double.isInfinite(v4.x))
      {
        // uh oh, got to give at least a piece of the surface, drop down to three vertex
        if(Double.isInfinite(v2.x) || Double.isInfinite(v4.x))
        {
          // no gradient can be computed in this direction
          gradient0=Double.POSITIVE_INFINITY;
        }
        else
        {
          // find gradient in one direction
          gradient0 = Vec3d.gradient(v2, v4);
        }
        if(Double.isInfinite(v1.x) || Double.isInfinite(v3.x))
        {
          // dtto
          gradient1=Double.POSITIVE_INFINITY;
        }
        else
        {
          // find gradient in other direction
          gradient1 = Vec3d.gradient(v1, v3);
        }
      }
      else
      {
        // find gradient in one direction
        gradient0 = Vec3d.gradient(v2, v4);
        // find gradient in other direction
        gradient1 = Vec3d.gradient(v1, v3);
      }

      // Both diagonals usable: the quad is split along the diagonal with the smaller
      // Vec3d.gradient value. Each triangle is passed with that diagonal as its first edge, so
      // drawTriangle leaves it unoutlined.
      if(!Double.isInfinite(gradient0) && !Double.isInfinite(gradient1))
      {
      if (gradient0 < gradient1)
      {
    drawTriangle(d,detailEnabled,section.cellIndex,v2,color2,v4,color4,v3,color3);
        // other triangle
    drawTriangle(d,detailEnabled,section.cellIndex,v4,color4,v2,color2,v1,color1);
      }
      else
      {
    drawTriangle(d,detailEnabled,section.cellIndex,v1,color1,v3,color3,v2,color2);
        // other triangle
    drawTriangle(d,detailEnabled,section.cellIndex,v3,color3,v1,color1,v4,color4);
      }
      } 
      else
      {
    // at least one of the gradients wound up infinitive, can we do anything?
    if(Double.isInfinite(gradient0))
    {
      // does it make sense to draw a Chasm?
      if(!(Double.isInfinite(v2.x) && Double.isInfinite(v4.x)))
      {
        // figure out which of v2 and v4 is infinitive
        if(Double.isInfinite(v2.x))
        {
          // only one triangle here
      drawTriangle(d,detailEnabled,section.cellIndex,v1,color1,v3,color3,v4,color4);
        }
        else //must be v4
        {
      if(Double.isInfinite(v4.x))
      {
          // only one triangle here
        drawTriangle(d,detailEnabled,section.cellIndex,v3,color3,v1,color1,v2,color2);
      }
        }
      }
    }
    else // gradient0 okay, how about gradient1?
    {
      if(Double.isInfinite(gradient1))
      {
        // does it make sense to draw a Gorge?
        if(!(Double.isInfinite(v1.x) && Double.isInfinite(v3.x)))
        {
      // figure out which of v1 and v3 is infinitive
      if(Double.isInfinite(v1.x))
      {
        // only one triangle here
        drawTriangle(d,detailEnabled,section.cellIndex,v4,color4,v2,color2,v3,color3);
      }
      else //must be v3
      {
        if(Double.isInfinite(v3.x))
        {
          // only one triangle here
          drawTriangle(d,detailEnabled,section.cellIndex,v2,color2,v4,color4,v1,color1);
        }
      }
        }
      }
    }
      }
    }
    d.glPopAttrib();
  }

  
  /**
   * Draws a triangle
   */
  private void drawTriangle(Channel d, boolean useNameStack, int cellIndex, Vec3d v1, Color c1,
                            Vec3d v2, Color c2, Vec3d v3, Color c3)
  {
    // reused everywhere
    // compute the face normal from the cross product of two edges
    vA.set(v2.x - v1.x, v2.y - v1.y, v2.z - v1.z);
    vB.set(v3.x - v1.x, v3.y - v1.y, v3.z - v1.z);
    Vec3d vN = vA.cross(vB);
    // rather than flipping triangles inside out, reverse
    // normal
    vN.scale( -1.0);

    // now draw the triangle
    d.glNormal(vN.x,vN.y,vN.z);
    // Following the OpenGL edge-flag rule, the flag is off only for the edge leaving the first
    // vertex (v1 to v2). Callers put the quad's diagonal there, so outlines show only the cell
    // border.
    d.glBegin(2);
    d.glEdgeFlag(false);
    d.glColor(c1);
    d.glVertex(v1.x, v1.y, v1.z);
    d.glEdgeFlag(true);
    d.glColor(c2);
    d.glVertex(v2.x, v2.y, v2.z);
    d.glColor(c3);
    d.glVertex(v3.x, v3.y, v3.z);
    d.glColor(c1);
    d.glVertex(v1.x, v1.y, v1.z);
    
        d.glEnd();
      }

  
  /**
   * returns the selection detail for a picked section
   *
   * @param testObject the names stack
   * @param newPt      the position in the names stack
   *
   * @return      selection detail object
   */
  protected SelectDetail getSelectDetail(Object testObject, int newPt)
  {
    Stack                       namesStack = (Stack) testObject;
    SelectDetail                result;
    Section                     section;

    // The element at newPt is an Integer count of the entries that follow it, and the section is
    // the last of them. newPt 5 with count 3 reads element 7.
    section
       = (Section) namesStack.elementAt(newPt
                                        + ( ( (Integer) namesStack.elementAt(
       newPt)).intValue() - 1));
    result = null;

    // An empty slot yields null rather than a detail.
    if (section != null)
    {
      result = new TriangleConnectorDetail(section.cellIndex, section.corners);
    }

    return result;
  }

  /*
   * The implementation of the vertex used in the triangular surface
   */
  private static class Vertex
  {
    /** the vertex location position */
    public Vec3d   v = new Vec3d();

    /** the vertex color */
    public Color   color;
    
    // Constructors
    public Vertex()
    {
    }
    
    public Vertex(Vertex vertex)
    {
      v.set(vertex.v);
      // Color objects are immutable, so sharing the reference is enough. The position is copied
      // into this vertex's own Vec3d.
      color = vertex.color;
    }
  }

  /* 
   * Models the data of a section of surface, discrete section of surface
   */
  private static class Section
  {
    /** four vertices that make up the section */
    private Vertex[] sectionVertices = new Vertex[4];

    /* the index in the surface of this section of surface */
    private int cellIndex;
    
    /* the point indices of the four corners of this section */
    private int[]  corners = new int[4];
    
    public Section()
    {
      for (int index = 0; index < sectionVertices.length; index++)
      {
  sectionVertices[index] = new Vertex();
      }
    }
    
    /**
     * Deep copy, so the result no longer changes when the iterator refills its buffer.
     */
    public Section (Section section)
    {
      cellIndex = section.cellIndex;
      for (int index = 0; index < 4; index++)
      {
  sectionVertices[index] = new Vertex(section.sectionVertices[index]);
  corners[index] = section.corners[index];
      }
    }
  }

  /*
   * iterates over the trianglar surface sections
   */
  private static class SurfaceIterator
    implements Iterator
  {
    // the containing triangle connector
    private TriangleConnector tc;
    
    /** the first corner of the surface */
    public static final int   CORNER_0 = 0;
    
    /** the last corner of the first row */
    public static final int   CORNER_1 = 1;
    
    /** the first corner of the last row */
    public static final int   CORNER_2 = 2;
    
    /** the last corner of the surface */
    public static final int   CORNER_3 = 3;
    
    private int               pointCount;
    private int               width;
    private int               height;
    private int               from;
    private int               to;
    /**
     * One Section is refilled by every next() call; callers that keep a section must copy it.
     */
    private Section sectionBuffer = new Section();
    private int               sectionCount;
    private int               sectionIndex;
    private int               row;
    private int               column;
    private int               reset;
    private int               rowIncrement;
    private int               columnIncrement;
    
    /* whether the surface is traversed row or column wise */
    private boolean           rowMajor = true;
      private int sampleAdjustedWidth;
      private int sampleAdjustedHeight;
    
    /**
     * create an iterator over the surface of the given connector
     */
    public SurfaceIterator(TriangleConnector tc)
    {
      this.tc = tc;
      setWidth(tc.getWidth());
    }
    
    /**
     * reset the iterator to the from corner
     * the surface section to traverse
     */
    public void reset()
    {
      int toCorner, fromCorner;
      int zero = 0;
      int last = width - 1;
      // Equals pointCount - width, the same first-of-last-row index render computes. Any index
      // that is not one of the first three corners is taken as CORNER_3.
      int bottomLeft = pointCount - 1 - (width - 1);
      
      /* what corner the iterator has to stop at */
      if (to == zero)
      {
        toCorner = CORNER_0;
      }
      else if (to == last)
      {
        toCorner = CORNER_1;
      }
      else if (to == bottomLeft)
      {
        toCorner = CORNER_2;
      }
      else
      {
        toCorner = CORNER_3;
      }
      
      /* the corner the iterator starts at */
      if (from == zero)
      {
        fromCorner = CORNER_0;
      }
      else if (from == last)
      {
        fromCorner = CORNER_1;
      }
      else if (from == bottomLeft)
      {
        fromCorner = CORNER_2;
      }
      else
      {
        fromCorner = CORNER_3;
      }
      
      // if the endpoint corner is the start corner, there is no point in drawing
      if(toCorner==fromCorner)
      {
       sectionCount=0;
       return;
      }
      
      // The division is on ints, so the ceil sees an already truncated value. Width 10 with sample
      // size 2 gives 9 / 2 = 4. With sample sizes 1, width 4 and height 3 give 3 * 2 = 6 sections.
      sampleAdjustedWidth = (int)Math.ceil((width-1)/tc.getColumnSampleSize());
      sampleAdjustedHeight = (int)Math.ceil((height-1)/tc.getRowSampleSize());
      sectionCount = sampleAdjustedWidth * sampleAdjustedHeight;
      
      /* initialize the row and column */
      row = from / width;
      column = from % width;
      sectionIndex = 0;
      
      switch (fromCorner)
      {
        case CORNER_0:
          switch (toCorner)
          {
            case CORNER_1:
              rowIncrement = 1;
              columnIncrement = 1;
              rowMajor = false;
              reset = 0;
              break;
              
            case CORNER_3:
            case CORNER_2:
              rowIncrement = 1;
              columnIncrement = 1;
              rowMajor = true;
              reset = 0;
              break;
              
            default:
              System.out.println("to?");
              break;
          }
          
          break;
          
        case CORNER_1:
          switch (toCorner)
          {
            case CORNER_0:
              rowIncrement = 1;
              columnIncrement = -1;
              rowMajor = false;
              reset = width - 1;
              break;
              
            case CORNER_2:
            case CORNER_3:
              rowIncrement = 1;
              columnIncrement = -1;
              rowMajor = true;
              reset = 0;
              break;
              
            default:
              System.out.println("to?");
              break;
          }
          
          break;
          
        case CORNER_2:
          switch (toCorner)
          {
            case CORNER_1:
            case CORNER_0:
              rowIncrement = -1;
              columnIncrement = 1;
              rowMajor = true;
              reset = height - 1;
              break;
              
            case CORNER_3:
              rowIncrement = -1;
              columnIncrement = 1;
              rowMajor = false;
              reset = 0;
              break;
              
            default:
              System.out.println("to?");
              break;
          }
          
          break;
          
        case CORNER_3:
          switch (toCorner)
          {
            case CORNER_0:
            case CORNER_1:
              rowIncrement = -1;
              columnIncrement = -1;
              rowMajor = true;
              reset = height - 1;
              break;
              
            case CORNER_2:
              rowIncrement = -1;
              columnIncrement = -1;
              rowMajor = false;
              reset = width - 1;
              break;
              
            default:
              System.out.println("to?");
              break;
          }
          
          break;
          
        default:
          System.out.println("from?");
          break;
      }
      // Sample sizes scale the steps only after the direction has been chosen from the unit
      // values.
      rowIncrement*=tc.getRowSampleSize();
      columnIncrement*=tc.getColumnSampleSize();
    }
    
    /**
     * set width getting the height automatically
     */
    public void setWidth(int width)
    {
      this.width = width;
      setHeight();
    }
    
    /**
     * set height
     */
    private void setHeight()
    {
      // A width of 0 or less leaves the previous height, which avoids dividing by zero. Otherwise
      // height is pointCount / width, rounded down: 12 points at width 4 give 3.
      if (this.width > 0)
      {
        height = pointCount / width;
      }
    }
    
    /**
     * set point count
     */
    public void setPointCount(int pointCount)
    {
      this.pointCount = pointCount;
      setHeight();
    }
    
    /**
     * Sets the edge to traverse
     */
    public void setStartEdge(int from, int to)
    {
      this.from = from;
      this.to = to;
    }
    
    // ----------------------- iterator interface implementation-------------
    /**
     * returns true if the iterator has more sections
     */
    public boolean hasNext()
    {
      return sectionIndex < sectionCount;
    }
    
    /**
     * returns the next section
     * the vertices of the section will be populated
     */
    public Object next()
    {
      
      int index;
      
      {
        sectionBuffer.cellIndex = sectionIndex;
        
        // compute the index of the top corner
        index = row * width + column + (columnIncrement);
        
        readCorner(0, index);
        
        // compute the index of the from corner
        index = (row * width) + column;
        
        readCorner(1, index);
        
        // compute the index of the adjacent corner
        index = (row + (rowIncrement)) * width + column;
        
        readCorner(2, index);
        
        // compute the index of the adjacent corner
        index = (row + (rowIncrement)) * width + column
           + (columnIncrement);
        
        readCorner(3, index);
        
        // The swaps put the slots in one grid order whatever the direction: for unit steps, slot 0
        // ends as (R+1, C+1), 1 as (R+1, C), 2 as (R, C), 3 as (R, C+1), where R and C are the
        // cell's lower row and column. render relies on this, so v2/v4 and v1/v3 are always the
        // two diagonals. The corners array is not permuted and keeps traversal order.
        if (rowIncrement < 0)
        {
          if (columnIncrement < 0)
          {
            // get -1 rowwize
            // get -1 columnwise
            // reversed winding order
            Vertex tempVertex = sectionBuffer.sectionVertices[0];
            
            sectionBuffer.sectionVertices[0]
               = sectionBuffer.sectionVertices[1];
            sectionBuffer.sectionVertices[1] = tempVertex;
            
            tempVertex = sectionBuffer.sectionVertices[2];
            sectionBuffer.sectionVertices[2]
               = sectionBuffer.sectionVertices[3];
            sectionBuffer.sectionVertices[3] = tempVertex;
          }
        }
        else
        {
          if (columnIncrement > 0)
          {
            // get +1 columnwise
            {
              // get +1 rowwise
              // reversed winding order
              Vertex tempVertex = sectionBuffer.sectionVertices[0];
              
              sectionBuffer.sectionVertices[0]
                 = sectionBuffer.sectionVertices[3];
              sectionBuffer.sectionVertices[3] = tempVertex;
              
              tempVertex = sectionBuffer.sectionVertices[1];
              sectionBuffer.sectionVertices[1]
                 = sectionBuffer.sectionVertices[2];
              sectionBuffer.sectionVertices[2] = tempVertex;
            }
          }
          else
          {
            // reversed winding order
            Vertex tempVertex = sectionBuffer.sectionVertices[0];
            sectionBuffer.sectionVertices[0]
               = sectionBuffer.sectionVertices[2];
            sectionBuffer.sectionVertices[2] = tempVertex;
            tempVertex = sectionBuffer.sectionVertices[1];
            sectionBuffer.sectionVertices[1]
               = sectionBuffer.sectionVertices[3];
            sectionBuffer.sectionVertices[3] = tempVertex;
          }
        }
      }
      sectionIndex++;
      
      if (rowMajor)
      {
        row += (rowIncrement);
        
        // A section needs the row one step further on, so the sweep moves to the next column once
        // that row would fall outside 0..height-1. With height 3 and step +1, rows 0 and 1 are
        // used, then the column advances and row returns to reset.
        if (((row + (rowIncrement)) < 0)
           || ((row + (rowIncrement)) > (height - 1)))
        {
          column+= (columnIncrement);
          row = reset;
        }
      }
      else
      {
        column += (columnIncrement);
        
        // Same rule across columns: the last usable column is the one whose neighbour is still
        // inside 0..width-1.
        if (((column + (columnIncrement)) < 0)
           || ((column + (columnIncrement))
           > (width - 1)))
        {
          row+= (rowIncrement);
          column = reset;
        }
      }
      
      return sectionBuffer;
    }
    
    /**
     * not implemented
     */
    public void remove()
    {
    }
    
    // ------------------ end iterator interface implementation -------------
    
    /**
     * A missing value marks only this corner absent (infinite x); render then draws the triangle
     * of the other three.
     */
    private void readCorner(int slot, int index)
    {
      Vertex vertex = sectionBuffer.sectionVertices[slot];
      try
      {
        vertex.v.x = tc.pointX.getValue(index);
        vertex.v.y = tc.pointY.getValue(index);
        vertex.v.z = tc.pointZ.getValue(index);
        vertex.color = tc.color.getValue(index);
      }
      catch (MissingValueException o)
      {
        vertex.v.x = Double.POSITIVE_INFINITY;
      }
      sectionBuffer.corners[slot] = index;
    }
    
  }
}
