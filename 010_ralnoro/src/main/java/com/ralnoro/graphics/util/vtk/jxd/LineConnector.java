/*
 * Draws a chain of line segments, one per build call. A call with no stored start point records
 * the current data point and draws nothing. Each later call draws from the stored point to the new
 * one, drawing the fill first when fillOn is set, and then makes the new point the start. Line
 * width and colours persist across calls, so a missing value keeps the previous one. drawTrapezoid
 * emits a closed four-corner shape on the action's Channel.
 */
package com.ralnoro.graphics.util.vtk.jxd;

import com.ralnoro.graphics.util.Vec3d;
import com.ralnoro.graphics.util.jxd.Channel;
import com.ralnoro.graphics.util.vtk.ABuildAction;
import com.ralnoro.graphics.util.vtk.ALineConnector;
import com.ralnoro.graphics.util.vtk.Action;
import com.ralnoro.graphics.util.vtk.ColorProperty;
import com.ralnoro.graphics.util.vtk.MissingValueException;

import java.awt.Color;

public class LineConnector extends ALineConnector
{


  public LineConnector()
  {
    super( new Transform() );
  }

  /**
   * These start at the default colour and change only when the data supplies a value, so earlier
   * values carry over to later segments.
   */
  protected Color myColor = ColorProperty.getDefaultColor();
  protected Color myFillColor = ColorProperty.getDefaultColor();
  protected float myLineWidth;

  public void render( ABuildAction action ) throws MissingValueException
  {
    BuildAction b = BuildAction.castBuildAction( action );
    Channel gc = b.getChannel();
    int dataIndex = b.getValueIndex();
    // NaN in any begin coordinate means no start point is held.
    if ( Double.isNaN( beginPointX ) || Double.isNaN( beginPointY ) || Double.isNaN( beginPointZ ) )
    {
      // If the point is missing, a coordinate stays NaN and the next call tries again.
      try
      {
        beginPointX = pointX.getValue( dataIndex );
        beginPointY = pointY.getValue( dataIndex );
        beginPointZ = pointZ.getValue( dataIndex );
      }
      catch ( MissingValueException e )
      {
      }
    }
    else
    {
      try
      {
        myLineWidth =  (float)lineWidth.getValue( dataIndex );
      }
      catch ( MissingValueException m )
      {
      }

      try
      {
        myColor = color.getValue( dataIndex );
      }
      catch ( MissingValueException m )
      {
      }

      try
      {
        myFillColor = fillColor.getValue( dataIndex );
      }
      catch ( MissingValueException m )
      {
      }

      try
      {
        endPointX = pointX.getValue( dataIndex );
        endPointY = pointY.getValue( dataIndex );
        endPointZ = pointZ.getValue( dataIndex );

        // Pushing attributes lets the pop below undo the cap style and colours set for this
        // segment.
        gc.glPushAttrib( 0 );
        gc.lineCapStyle( 1 );

        try
        {
          // The fill is drawn before the line segment.
          if ( fillOn.getValue( dataIndex ) )
          {
            gc.glColor( this.myFillColor );
            drawFillUnder( (BuildAction) action );
          }
        }
        catch ( MissingValueException m )
        {
        }

        com.ralnoro.graphics.util.vtk.jxd.LineSegment.drawLineSegment( gc,
                                                                  beginPointX, beginPointY, beginPointZ,
                                                                  endPointX, endPointY, endPointZ,
                                                                  myColor, myLineWidth,
                                                                  stipplePattern, stippleFactor );

        gc.glPopAttrib();

        // The end point becomes the next segment's start, so consecutive calls form a connected
        // polyline.
        beginPointX = endPointX;
        beginPointY = endPointY;
        beginPointZ = endPointZ;
      }
      catch ( MissingValueException e )
      {
        // With skipMissing set, a missing point breaks the chain and the next valid point starts a
        // new one. Otherwise the old start is kept, so the next segment bridges the gap.
        if ( skipMissing )
        {
          beginPointX = Double.NaN;
          beginPointY = Double.NaN;
          beginPointZ = Double.NaN;
        }
      }
    }
  }

  protected void drawTrapezoid( Action action, int polyConstant, Vec3d normal, Vec3d p1, Vec3d p2, Vec3d p3, Vec3d p4 )
  {
    Channel gc = (Channel) action.getGraphicsContext();
    if ( gc != null )
    {
      // For polygon constant 3 the depth vector is set as the extrusion before the shape begins.
      if ( polyConstant == 3 )
      {
        gc.setExtrusionVector( depth.x, depth.y, depth.z );
      }

      gc.glBegin( polyConstant );
      gc.glNormal( normal.x, normal.y, normal.z );
      gc.glVertex( p1.x, p1.y, p1.z );
      gc.glVertex( p2.x, p2.y, p2.z );
      gc.glVertex( p3.x, p3.y, p3.z );
      gc.glVertex( p4.x, p4.y, p4.z );
      // Repeating the first corner closes the outline, so p1 to p4 give five vertices.
      gc.glVertex( p1.x, p1.y, p1.z );
      gc.glEnd();
    }
  }
}
