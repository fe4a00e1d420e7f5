/*
 * Draws polylines through a Channel from a coordinate index list. In that list -1 closes the
 * current line and -2 turns the edge flag off for the next vertex. Colour is set once for the
 * whole set or once per line. A MissingValueException inside a line ends that line and skips to
 * its -1 terminator, while one raised outside the loop abandons the rest. The finally block closes
 * any open line and sets the polygon mode to 3.
 */
package com.ralnoro.graphics.util.vtk.jxd;

import com.ralnoro.graphics.util.jxd.Channel;
import com.ralnoro.graphics.util.vtk.ABuildAction;
import com.ralnoro.graphics.util.vtk.AIndexedSet;
import com.ralnoro.graphics.util.vtk.MissingValueException;
import com.ralnoro.graphics.util.vtk.VTKRuntimeException;

public class IndexedLineSet extends AIndexedSet
{
  public IndexedLineSet()
  {
    super( new Transform() );
    // Scope 1 picks a colour at the start of each line, and scope 2 uses one colour for the whole
    // set.
    colorScope = 1;
  }

  public void render( ABuildAction action ) throws MissingValueException
  {
    boolean beginCalled = true;
    boolean edgeFlagOn = true;
    // Scope 0 is rejected before any Channel state is changed, so nothing needs undoing.
    if ( colorScope == 0 )
    {
      throw new VTKRuntimeException( "JXD does not support Colors per vertex" );
    }
    BuildAction b = BuildAction.castBuildAction( action );
    Channel gc = b.getChannel();
    int dataIndex = b.getValueIndex();
    try
    {
      boolean selectable = ( selectDetailEnabled.getValue( dataIndex ) );
      gc.glPolygonMode( 2 );

      if ( colorScope == 2 )
      {
        gc.glColor( color.getValue( dataIndex ) );
      }
      int colorCounter = 0;
      int nameCounter = 0;
      // beginCalled is true whenever no line is open, so the next regular index starts a new line.
      for ( int i = 0; i < numCoordIndexes; i++ )
      {
        try
        {
          if ( beginCalled )
          {
            if ( selectable )
            {
              // Lines are named 0, 1, 2, ... in drawing order, so a selected line can be matched
              // to its position.
              gc.glLoadName( new Integer( nameCounter ) );
              nameCounter++;
            }
            gc.glBegin( 1 );

            beginCalled = false;
            if ( colorScope == 1 )
            {
              // Colour indexes are read in order, one per line, and a -1 entry is skipped by
              // reading the next one; for example 3, -1, 5 gives the first two lines colours 3 and
              // 5.
              if ( numColorIndexes != -1 )
              {
                int ix = (int) colorIndex.getValue( colorCounter++ );
                if ( ix == -1 )
                {
                  ix = (int) colorIndex.getValue( colorCounter++ );
                }
                gc.glColor( color.getValue( ix ) );
              }
              else
              {
                // Without a colour index list, line n simply takes colour n.
                gc.glColor( color.getValue( colorCounter++ ) );
              }
            }
          }
          int index = (int) coordIndex.getValue( i );
          if ( index == -1 )
          {
            gc.glEnd();
            beginCalled = true;
          }
          else if ( index == -2 )
          {
            // The edge flag is cleared for the next vertex only and is switched back on right
            // after that vertex is emitted.
            edgeFlagOn = false;
            gc.glEdgeFlag( edgeFlagOn );
          }
          else
          {
            if ( colorScope == 0 )
            {
              if ( numColorIndexes != -1 )
              {
                gc.glColor( color.getValue( (int) colorIndex.getValue( i ) ) );
              }
              else
              {
                gc.glColor( color.getValue( index ) );
              }
            }
            gc.glVertex( coordX.getValue( index ),
                         coordY.getValue( index ),
                         coordZ.getValue( index ) );
            if ( edgeFlagOn == false )
            {
              edgeFlagOn = true;
              gc.glEdgeFlag( edgeFlagOn );
            }
          }
        }
        catch ( MissingValueException e )
        {
          // Close the open line so the Channel is not left between begin and end.
          if ( beginCalled == false )
          {
            gc.glEnd();
            beginCalled = true;
          }
          if ( edgeFlagOn == false )
          {
            edgeFlagOn = true;
            gc.glEdgeFlag( edgeFlagOn );
          }
          // Skip ahead to the end of the current polyline
          while ( i < numCoordIndexes )
          {
            try
            {
              if ( (int) coordIndex.getValue( i ) == -1 )
              {
                break;
              }
            }
            catch ( MissingValueException e2 )
            {
            }
            i++;
          }
        }
      }
    }
    catch ( MissingValueException m )
    {
    }
    finally
    {
      // Runs even after an abandoned read, so any open line is ended before the mode is reset.
      if ( beginCalled == false )
      {
        gc.glEnd();
      }
      gc.glPolygonMode( 3 );
    }
  }
}
