/*
 * Shows a VLegend inside a Swing component, drawing it through a Channel whose viewport and
 * orthographic projection track the component's size. A bounds change with a new nonzero size
 * calls resize, which rebuilds the viewport and projection from any outer pad border and gives the
 * legend the space inside the insets. paintComponent then sets anti-aliasing, shifts by the insets
 * and draws the legend. The preferred size depends on the kind of parent and on the legend's
 * orientation. Most other members pass straight through to the legend.
 */
package com.ralnoro.graphics.applets.statgraph.sgchart.legend;

import com.ralnoro.graphics.applets.statgraph.sgchart.composite.AbstractSGComponent;
import com.ralnoro.graphics.applets.statgraph.sgchart.composite.BaseOverlayContainer;
import com.ralnoro.graphics.applets.statgraph.sgchart.entry.GridPanel;
import com.ralnoro.graphics.applets.statgraph.sgchart.grid.OuterPadBorder;
import com.ralnoro.graphics.util.gl.Channel;
import com.ralnoro.graphics.util.gtk.TextStyle;
import com.ralnoro.graphics.util.gtk.TickMarkStyle;
import com.ralnoro.text.SASFormat;

import java.awt.Color;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Insets;

import javax.swing.border.Border;
import javax.swing.border.CompoundBorder;

/**
 * Component that draws a VLegend through a Channel.
 */
public class LegendComponent extends AbstractSGComponent
{

  public void setAntiAliased( boolean b )
  {
    antiAliased = b;
  }

  public int getLabelCount()
  {
    return _labelCount;
  }

  public void setLabelCount( int labelCount )
  {
    this._labelCount = labelCount;
    // Both this and setLabelCountHint write the legend's tick count, so whichever is called last
    // decides it.
    legend.setNTicks( labelCount );
  }

  public int getLabelCountHint()
  {
    return _labelCountHint;
  }

  public void setLabelCountHint( int labelCountHint )
  {
    this._labelCountHint = labelCountHint;
    legend.setNTicks( _labelCountHint );
  }

  public TextStyle getValueStyle()
  {
    return legend.getValueStyle();
  }

  public TextStyle getTitleStyle()
  {
    return legend.getTitleStyle();
  }

  public TickMarkStyle getTickStyle()
  {
    return legend.getTickStyle();
  }

  public void setValueFormat( SASFormat format )
  {
    legend.setValueFormat( format );
  }

  public void setTitle( String title )
  {
    legend.setTitle( title );

  }

  public LegendComponent()
  {
    // The channel is created before the legend so it can be handed to it; the unit viewport and
    // projection hold until resize replaces them with the real size.
    this.channel = new Channel( this, 2 );

    channel.glDisable( 3 );
    channel.glDisable( 4 );
    channel.glDisable( 1 );

    channel.glViewport( 0, 0, 1, 1 );

    channel.glOrtho( 0d, 1d, 0d, 1d, -10d, 10d );
    legend = new VLegend();
    legend.setChannel( channel );
    setOpaque( false );

  }

  public void paintComponent( Graphics g )
  {
    if ( !isVisible() || g == null ) return;
    
    if ( antiAliased )
    {
      channel.glEnable( 13 );
      channel.glEnable( 14 );
    } 
    else
    {
      channel.glDisable( 13 );
      channel.glDisable( 14 );
    }


    // Push and pop bracket the inset translation so it does not pile up across repaints; the
    // bottom inset is used because the projection's y axis runs upward.
    channel.setSingleBufferGraphics( g );
    Insets in = getInsets();
    channel.glPushMatrix();
    channel.glTranslate( in.left, in.bottom , 0 );
    
    // The background is cleared only when the component reports itself opaque, since Swing's own
    // opacity is switched off in the constructor.
    if ( isComponentOpaque() )
    {
      channel.setBackgroundColor( getBackground() );
      channel.clearBGC();
    }

    legend.draw( g );

    channel.glPopMatrix();


  }

  public void setBounds( int x, int y, int w, int h )
  {

    // A zero size is ignored, and unchanged bounds skip resize and repaint.
    if ( w == 0 && h == 0 ) return;

    if ( x == getX() && y == getY() && w == getWidth()
        && h == getHeight() ) 
      return;

    super.setBounds( x, y, w, h );
    resize();
    repaint();
  }

  public void resize()
  {
    channel.gluLookAt( 0d, 0d, 0d, 0.5d, 0d, 0d, 0d );
    
    Insets in = getInsets();
    int w = getWidth() - in.left - in.right;
    int h = getHeight() - in.top - in.bottom;
    
    Insets pad = new Insets( 0, 0, 0, 0 );
    
    // Only the outermost border of a chain of CompoundBorders is checked; an OuterPadBorder there
    // shrinks the drawing area. For example, width 200 with pads of 5 on each side gives viewport
    // x 5, width 190, and projection 5 to 195.
    if ( isComponentOpaque() )
    {
      Border border = getBorder();
      while ( border instanceof CompoundBorder )
      {
        Border outer =
          ( (CompoundBorder) border ).getOutsideBorder();
        if ( outer != null )
          border = outer;
        else
          break;
      }
      if ( border instanceof OuterPadBorder )
        pad = border.getBorderInsets( this );
    
    }
    
    channel.glViewport( pad.left, pad.top, getWidth() - pad.left
        - pad.right, getHeight() - pad.top - pad.bottom );
    
    channel.glOrtho( pad.left, getWidth() - pad.right,
                     pad.bottom, getHeight() - pad.top, -10d, 10d );

    // The legend is placed at 0,0 with the inner size because paintComponent already translates by
    // the insets.
    legend.setBounds( 0, 0, w, h );

  }

  public Dimension getPreferredSize()
  {
    // A size set through setPreferredSize wins over the computed one.
    if ( userPrefSize != null ) return userPrefSize;
    
    Dimension d1 = new Dimension();
    Container parent = getParent();
    if ( parent == null ) return d1;

    legend.draw( null );
    Dimension d2 = legend.getPreferredSize();

    if ( legend.isHorizontal() )
    {

      // Horizontal legends follow the parent's data area width less 10, clamped at 0 (a 300 wide
      // area gives 290). In a GridPanel they use the legend's own width, and otherwise the
      // parent's inner width. Height is the legend's, since d1.height starts at 0.
      if ( parent instanceof BaseOverlayContainer )
      {
        d1.width =
          ( (BaseOverlayContainer) parent )
              .getPreferredDataAreaSize( false ).width - 10;
        if ( d1.width < 0 ) d1.width = 0;
      } else if ( parent instanceof GridPanel ) d1.width = d2.width;
      else

        d1.width =
          parent.getWidth()
              - parent.getInsets().left
              - parent.getInsets().right;
      d1.height = Math.max( d1.height, d2.height );
    } else
    {
      // The vertical case mirrors the horizontal one with width and height swapped.
      if ( parent instanceof BaseOverlayContainer )
      {
        d1.height =
          ( (BaseOverlayContainer) parent )
              .getPreferredDataAreaSize( false ).height - 10;
        if ( d1.height < 0 ) d1.height = 0;
      } else if ( parent instanceof GridPanel ) d1.height = d2.height;
      else 
        d1.height =
            parent.getHeight()
                - parent.getInsets().top
                - parent.getInsets().bottom;
      d1.width = Math.max( d1.width, d2.width );
    }
    
    // Insets are added last, so the size computed from the parent covers only the content.
    Insets in = getInsets();
    d1.width += in.left + in.right;
    d1.height += in.top + in.bottom;
    
    return d1;
  }

  public void setBackground( Color color )
  {
    super.setBackground( color );
    // Superclass constructors can call this before the channel field is assigned, so the channel
    // steps are skipped until then.
    if ( channel == null ) return;

    channel.setBackgroundColor( color );
    channel.clearBGC();
    repaint();
  }

  public VLegend getLegend()
  {
    return legend;
  }

  public Dimension getMinimumSize()
  {
    // The minimum size always equals the preferred size, so layouts cannot shrink the legend below
    // it.
    return getPreferredSize();
  }

  public void setHorizontal( boolean isHorizontal )
  {
    super.setHorizontal( isHorizontal );
    legend.setHorizontal( isHorizontal );
  }

  public boolean isHorizontal()
  {
    return legend.isHorizontal();
  }

  public int getDisplayMissing()
  {
    return legend.getDisplayMissing();
  }

  public void setDisplayMissing( int displayMissing )
  {
    legend.setDisplayMissing( displayMissing );
  }

  public void setExactScale( boolean extract )
  {
    legend.setExactScale( extract );
  }

  public boolean isExtractScale()
  {
    return legend.isExtractScale();
  }

  public void setScientificScale( boolean type )
  {
    legend.setScientificScale( type );
  }

  public boolean isScientificScale()
  {
    return legend.isScientificScale();
  }

  public void setPreferredSize( Dimension ps )
  {
    // Passing null clears the stored size, so getPreferredSize computes it again.
    userPrefSize = ps;
    super.setPreferredSize( ps );
  }

  public boolean isInteger()
  {
    return legend.isInteger();
  }

  public void setInteger( boolean b )
  {
    legend.setInteger( b );

  }

  protected Channel channel;
  protected VLegend legend;
  private int _labelCount = 0;
  private int _labelCountHint = 6;
  private boolean antiAliased = true;
  private Dimension userPrefSize = null;
}
