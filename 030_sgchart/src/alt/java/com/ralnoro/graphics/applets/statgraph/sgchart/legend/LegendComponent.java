/*
 * Wraps a VLegend in a Swing component and draws it through a Channel that renders into the
 * Graphics handed to paintComponent. The constructor gives the channel a unit viewport and
 * projection and links it to the legend. Each real setBounds calls resize, which sizes viewport
 * and projection to the component's pixels and gives the legend the area inside the insets.
 * getPreferredSize takes the legend's length from the parent and its thickness from the legend's
 * own size, unless a size was set by hand.
 */
package com.ralnoro.graphics.applets.statgraph.sgchart.legend;

import com.ralnoro.graphics.applets.statgraph.sgchart.composite.AbstractSGComponent;
import com.ralnoro.graphics.applets.statgraph.sgchart.composite.BaseOverlayContainer;
import com.ralnoro.graphics.applets.statgraph.sgchart.entry.GridPanel;
import com.ralnoro.graphics.util.gl.Channel;
import com.ralnoro.graphics.util.gtk.TextStyle;
import com.ralnoro.graphics.util.gtk.TickMarkStyle;
import com.ralnoro.text.SASFormat;

import java.awt.Color;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Insets;

/**
 * Component that wraps the VLegend class in a Swing component.  It draws
 * the legend in a single buffered <code>java.awt.Graphics</code> object
 * (using the channel property).
 */
public class LegendComponent extends AbstractSGComponent
{
    /**
     * Shared with the legend through setChannel, so all legend drawing goes through this channel
     * and its matrix state.
     */
    protected Channel channel;
    protected VLegend legend;
    private int _labelCount = 0;
    private int _labelCountHint = 6;
    // Anti-aliasing enabled by default on legend components.
    private boolean antiAliased = true;
    
    /**
     * Non-null only after setPreferredSize with a value; getPreferredSize then returns it as is,
     * and so does getMinimumSize.
     */
    private Dimension userPrefSize = null;
    
    public void setAntiAliased ( boolean b )
    {
        antiAliased = b;
    }

    public int getLabelCount() {
    	return _labelCount;
    }
    
    public void setLabelCount(int labelCount) {
    	this._labelCount = labelCount;
    	// Both this and setLabelCountHint call setNTicks, so whichever of the two runs last
    	// decides the legend's tick count.
    	legend.setNTicks(_labelCount);
    }

    public int getLabelCountHint() {
    	return _labelCountHint;
    }

    public void setLabelCountHint(int labelCountHint) {
    	this._labelCountHint = labelCountHint;
    	legend.setNTicks(_labelCountHint);
    }
    
    public TextStyle getValueStyle() {
    	return legend.getValueStyle();
    }

    public TextStyle getTitleStyle() {
    	return legend.getTitleStyle();
    }

    public TickMarkStyle getTickStyle() {
    	return legend.getTickStyle();
    }
        
    public void setValueFormat( SASFormat format )
    {  legend.setValueFormat(format);  }
    
    public void setTitle(String title) {
        legend.setTitle(title);
    }
        
    public LegendComponent()
    {
        channel = new Channel( this, 2 );
        channel.glDisable( 3 );
        channel.glDisable( 4 );
        channel.glDisable( 1 );
        // These unit values last only until the first real setBounds, whose resize call replaces
        // them with the component's pixel size.
        channel.glViewport( 0, 0, 1, 1 );
        channel.glOrtho( 0.0, 1.0, 0.0, 1.0, -10.0, 10.0 );
        legend = new VLegend();
        // The legend must hold this channel before any draw, since paintComponent binds its
        // Graphics to the channel rather than to the legend.
        legend.setChannel(channel);
        setOpaque( false );
    }
    

    public void paintComponent( Graphics g )
    {
        if ( !isVisible() ) return;
        if ( g == null )  return;
        // The toggles are reapplied on every paint, so a change made with setAntiAliased shows on
        // the next repaint.
        if ( antiAliased ) {
            channel.glEnable( 13 );                    
            channel.glEnable( 14 );
        }
        else {
            channel.glDisable( 13 );                    
            channel.glDisable( 14 );
        }

        // Must come before the translate and draw, because the channel renders into whichever
        // Graphics it was last given.
        channel.setSingleBufferGraphics(g);
        
        Insets in = getInsets();
                    
        // The push and pop keep the inset shift from piling up across paints; the shift uses the
        // bottom inset because the projection puts y = 0 at the bottom.
        channel.glPushMatrix();                        
        channel.glTranslate( in.left, in.bottom, 0 );
        
        // The constructor turns opacity off, so by default nothing is cleared and the parent shows
        // through.
        if ( isOpaque()  ) {
            channel.setBackgroundColor( getBackground() );
            channel.clearBGC();
        }
        legend.draw(g);
        channel.glPopMatrix();
    }

    public void setBounds( int x, int y, int w, int h )
    {
        // A zero-size call is ignored, and unchanged bounds skip the resize and repaint.
        if ( w == 0 && h == 0 ) return;
        if ( x == getX() && y == getY() && w == getWidth() && h == getHeight() ) return;
        super.setBounds( x, y, w, h );
        resize();
        repaint();
    }
    
    public void resize()
    {
        channel.gluLookAt( 0.0, 0.0, 0.0, 0.5, 0.0, 0.0, 0.0 );
            Insets in = getInsets();
        // Legend area excludes the insets
        int w = getWidth() - in.left - in.right;
                        // For example, width 200 with left and right insets of 5 gives the legend
                        // a width of 190.
                        int h = getHeight() - in.top - in.bottom;
        // The viewport and projection span the whole component, insets included, so one unit
        // equals one pixel.
        channel.glViewport( 0, 0, getWidth(), getHeight() );
        channel.glOrtho( 0.0, getWidth(), 
                0.0, getHeight(), -10.0, 10.0 );        
        legend.setBounds(0,0,w,h);
    }
    
    public Dimension getPreferredSize() 
    {
        if ( userPrefSize != null ) return userPrefSize;
        
        Dimension d1 = new Dimension();
        Container parent = this.getParent();
        // With no parent it returns 0 by 0 without adding the insets.
        if ( parent == null ) return d1;        
        // Draw to null to get sizes without using a channel
        legend.draw( null );
        Dimension d2 = legend.getPreferredSize();
        
        // Only one axis comes from the parent; the other starts at zero, so the max below just
        // takes the legend's own size.
        if ( legend.isHorizontal() ) {
            if ( parent instanceof BaseOverlayContainer ) {
                // For example, a data area 300 wide gives 290; a negative result is clamped to 0.
                d1.width = ((BaseOverlayContainer)parent).getPreferredDataAreaSize( false ).width - 10;
                if ( d1.width < 0 ) d1.width = 0;
            }
            else if ( parent instanceof GridPanel ) {
                d1.width = d2.width ;
            }
            else {
                d1.width = parent.getWidth() - parent.getInsets().left - parent.getInsets().right;
            }
            // Base the height on the legend height size
            d1.height = Math.max( d1.height, d2.height );
        }
        else {
            if ( parent instanceof BaseOverlayContainer ) {
                d1.height = ((BaseOverlayContainer)parent).getPreferredDataAreaSize( false ).height - 10;
                if ( d1.height < 0 ) d1.height = 0;
            }
            else if ( parent instanceof GridPanel ) {
                d1.height = d2.height;
            }
            else {
                d1.height = parent.getHeight() - parent.getInsets().top - parent.getInsets().bottom;
            }
            // Base the width on the legend width size
            d1.width = Math.max( d1.width, d2.width );
        }
        
        Insets in = getInsets();
        // Insets are added last, so each branch above measures only the legend's own area.
        d1.width += in.left + in.right;
        d1.height += in.top + in.bottom;
        
        return d1;
    }    
    
    public void setBackground( Color color )
    {
        super.setBackground( color );
        // The check covers calls made before the constructor has assigned channel.
        if ( channel != null ) {
            channel.setBackgroundColor( color );
            channel.clearBGC();
            repaint();
        }
    }
    
    public VLegend getLegend()
    {
        return legend;
    }

    public Dimension getMinimumSize() {
        // Minimum equals preferred, so a layout that respects minimum sizes won't squeeze the
        // legend below its computed size.
        return getPreferredSize();
    }
    
    public void setHorizontal(boolean isHorizontal) {
    	// Orientation is kept in both the superclass and the legend, but isHorizontal reads only
    	// the legend's.
    	super.setHorizontal(isHorizontal);
    	legend.setHorizontal(isHorizontal);
    }
    
    public boolean isHorizontal() {
    	return legend.isHorizontal();
    }

    public int getDisplayMissing() {
        return legend.getDisplayMissing();
    }
    
    public void setDisplayMissing(int displayMissing) {
        legend.setDisplayMissing(displayMissing);
    }
    
    public void setPreferredSize(Dimension ps) {
        // Passing null brings back the computed size in getPreferredSize.
        userPrefSize = ps;
        super.setPreferredSize(ps);                
    }

}
