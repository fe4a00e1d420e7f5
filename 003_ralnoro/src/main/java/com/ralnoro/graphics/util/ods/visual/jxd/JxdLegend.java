/*
 * Sizes and paints a legend of colored entry swatches with text labels onto a channel's
 * back-buffer Graphics. Build measures the labels with the font metrics of the Graphics it is
 * given and, unless scrolling is allowed, lowers the font one point at a time, scaling the symbols
 * with it, until the preferred size fits maxWidth and maxHeight or no smaller font is left. Draw
 * then paints with the font, symbol size, entry height and string height that Build left in the
 * fields, so Build must run before Draw.
 */
package com.ralnoro.graphics.util.ods.visual.jxd;

import com.ralnoro.graphics.util.jxd.Channel;
import com.ralnoro.graphics.util.ods.visual.Legend;

import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Rectangle;

public class JxdLegend extends Legend
{
	/* Protected instance data */
	protected boolean warnOnNoFit;
	/**
	 * The symbol size from construction, so each Build starts from it rather than from a size
	 * shrunk by an earlier build.
	 */
	protected int orgSymbolWidth;
	protected int orgSymbolHeight;
	/**
	 * The font Build settled on; Draw sets it on the back buffer and puts the previous font back
	 * afterward.
	 */
	protected Font localFont;
	/**
	 * The six corner points of the block shadow, refilled on each Draw.
	 */
	protected int[] blockShadowXPoints;
   protected int[] blockShadowYPoints;
	protected Channel channel;

	public JxdLegend( Object device )
	{
		this( device, null );
	}

	public JxdLegend( Object device, Object definition )
	{
		super( definition );
		
		// The too-large note prints at most once per legend, since Build clears this flag after
		// printing it.
		warnOnNoFit = true;
		
		orgSymbolWidth = entrySymbolWidth;
		orgSymbolHeight = entrySymbolHeight;
		localFont = font;

		blockShadowXPoints = new int[6];
		blockShadowYPoints = new int[6];

		// Only a Channel device gives Draw a target; any other device leaves channel null, and
		// Draw then returns at once.
		if( ( device != null ) && ( device instanceof Channel ) )
			channel = (Channel)device;
		else channel = null;
	}

	public synchronized boolean Build( Object device )
	{
		int entryCount = 0;
		int x = 0;
		Font newFont = null;
		boolean more = true;
		boolean first = true;
		double resize = 0;
		Object text = null;
		Graphics dc = null;
		FontMetrics metrics = null;
		/*---------------*/

		super.Build( device );
		
		// Reset the font and the symbol size
		entrySymbolWidth = orgSymbolWidth;
		entrySymbolHeight = orgSymbolHeight;
		
		// Init
		noFit = false;

		// Cannot go on without a graphics context
		if( ( device != null ) && ( device instanceof Graphics ) )
			dc = (Graphics)device;
		else
			return false;
		
		// With no font set, the Graphics' current font is adopted through SetFont; if SetFont
		// returns false, localFont keeps its earlier value.
		if( font == null )
		{
			if( SetFont( dc.getFont(  ) ) )
			{
				localFont = font;
			}
		} 
		else
		{
			localFont = font;
		}

		// Check if the legend will fit and find longest entry
		while( more )
		{
			// Assume that the font will fit - we will try to make it smaller later
			more = false;

			// Each pass re-measures with the current candidate font, so stringHeight and
			// longestString always match the font that will be drawn.
			metrics = dc.getFontMetrics( localFont );
			if( metrics == null )
				return false;
			
			// Calculate string vertical size
			stringHeight = metrics.getMaxAscent(  ) + metrics.getMaxDescent(  );

			// Find longest ( wide ) string
			entryCount = 0;
			if( entryLabels != null )
				entryCount = entryLabels.size(  );
			first = true;
			for( x = 0; x < entryCount; x++ )
			{
				text = entryLabels.elementAt( x );
				if( ( text == null ) || !( text instanceof String ) )
					continue;
				if( first )
				{
					longestString = metrics.stringWidth( (String)text );
					first = false;
				} 
				else if( metrics.stringWidth( (String)text ) > longestString )
				{
					longestString = metrics.stringWidth( (String)text );
				}
			}

			// Calculate width and heights
			entryWidth = entrySymbolWidth + entryHorizontalMargin + longestString;
			// Example: symbol width 20, margin 4 and longest label 60 give entryWidth 84 and
			// preferredWidth 92; three entries with entryHeight 16 and vertical margin 2 give
			// preferredHeight 3 * 18 + 2 = 56.
			preferredWidth = entryHorizontalMargin + entryWidth + entryHorizontalMargin;
			entryHeight = ( entrySymbolHeight > stringHeight ) ? entrySymbolHeight : stringHeight;
			preferredHeight = entryCount * ( entryHeight + entryVerticalMargin ) + entryVerticalMargin;

			// Fits ?
			if( allowScrolling )
			{
				// With scrolling allowed the font is never shrunk; Draw shows the overflow through
				// the scroll offsets and clip.
				more = false;
			} 
			else if( ( ( maxWidth > 0 ) && ( preferredWidth > maxWidth ) ) || 
					 ( ( maxHeight > 0 ) && ( preferredHeight > maxHeight ) ) )
			{
				// Make next font size smaller
				newFont = GetNextSmallerFontSize( dc, localFont );
				// Null means no smaller font above minFontTrySize exists; noFit then makes Draw
				// skip the whole legend.
				if( newFont == null )
				{
					more = false;
					noFit = true;
					if( warnOnNoFit )
					{
						System.out.println( "Note: Legend too large for display." );
						System.out.println( "      For legend, decrease variables or increase maximum legend size." );
						warnOnNoFit = false;
					}
				} 
				else
				{
					// Adjust symbol height
					resize = (double)( newFont.getSize(  ) ) / localFont.getSize( );
					entrySymbolWidth = (int)( entrySymbolWidth * resize );
					if( entrySymbolWidth < stringHeight )
						entrySymbolWidth = stringHeight;
					entrySymbolHeight = (int)( entrySymbolHeight * resize );
					if( entrySymbolHeight < stringHeight )
						entrySymbolHeight = stringHeight;

					// Use new font and check again
					localFont = newFont;
					more = true;
				}
			}
		}
		
		// Adjust scoll step
		AdjustScrollAmount(  );
		
		// True is returned even when the legend does not fit; noFit records that case.
		return true;
	}
	
	/**
	 * Build does all its measuring itself, so the build hooks have nothing to set up or undo.
	 */
	protected boolean BuildCleanup(  )
	{
	    return true;
	}
	
	protected void BuildError(  )
	{
	}

	protected boolean BuildSetup(  )
	{
	    return true;
	}

	public boolean Create(  )
	{
		// Nothing to create
		return true;
	}
	
	/**
	 * Layers are painted as shadow, background, title, border, then clipped entries, so each later
	 * layer covers the earlier ones.
	 */
	public void Draw( Object device, boolean pickMode )
	{
		// Draw in the backbuffer
		Graphics dc = null;
		Font oldFont = null;
		int entryCount = 0;
		int i = 0;
		int x = 0;
		int y = 0;
		String label = null;

		Rectangle oldClip = null;
		FontMetrics metrics = null;
		Color entryColor = null;
		Color textColor = null;
		/*----------------*/

		if( !visible || noFit || ( channel == null ) )
			return;

		// Get context
		dc = channel.getBackbufferGC(  );
		if( dc == null )
			return;

		// Remember the old font and set to local font
		oldFont = dc.getFont(  );
		if( localFont != null )
			dc.setFont( localFont );

		// Draw shadow
		switch( shadowStyle )
		{
			// Style 1 traces a six-point polygon along the right and bottom edges moved by the
			// shadow offset; style 2 fills an offset rectangle that the background fill then
			// covers except for the offset strip.
			case 1:
				if( ( blockShadowXPoints != null ) && ( blockShadowYPoints != null ) )
				{
					// Create polygon
					blockShadowXPoints[0] = originX;
					blockShadowYPoints[0] = originY;
					blockShadowXPoints[1] = originX + width;
					blockShadowYPoints[1] = originY;
					blockShadowXPoints[2] = originX + width + shadowOffsetX;
					blockShadowYPoints[2] = originY + shadowOffsetY;
					blockShadowXPoints[3] = originX + width + shadowOffsetX;
					blockShadowYPoints[3] = originY + height + shadowOffsetY;
					blockShadowXPoints[4] = originX + shadowOffsetX;
					blockShadowYPoints[4] = originY + height + shadowOffsetY;
					blockShadowXPoints[5] = originX;
					blockShadowYPoints[5] = originY + height;
			
					// Render polygon
					dc.setColor( borderShadowColor );
					dc.fillPolygon( blockShadowXPoints, blockShadowYPoints, 6 );

					// Draw outline
					if( borderOutlineOn )
					{
						dc.setColor( borderColor );
						dc.drawLine( originX + width, originY, originX + width + shadowOffsetX, originY + shadowOffsetY );
						dc.drawLine( originX + width, originY + height, originX + width + shadowOffsetX, originY + height + shadowOffsetY );
						dc.drawLine( originX, originY + height, originX + shadowOffsetX, originY + height + shadowOffsetY );
						dc.drawLine( originX + width + shadowOffsetX, originY + shadowOffsetY, originX + width + shadowOffsetX, originY + height + shadowOffsetY );
						dc.drawLine( originX + shadowOffsetX, originY + height + shadowOffsetY, originX + width + shadowOffsetX, originY + height + shadowOffsetY );
					}
				}
				break;
			case 2:
				dc.setColor( borderShadowColor );
				dc.fillRect( originX + shadowOffsetX, originY + shadowOffsetY, width, height );
				break;
			default:
				break;
		}
			
		// Fill background
		if( backgroundColor != null )
		{
			dc.setColor( backgroundColor );
			dc.fillRect( originX, originY, width, height );
		}

		// Draw title - naive, we will always center the text
		if( title != null )
		{
			// Get string metrics
			metrics = dc.getFontMetrics(  );
			x = originX;
			if( metrics != null )
				x = originX + ( ( width - metrics.stringWidth( title ) ) / 2 );
			
			dc.setColor( titleColor );
			// The baseline sits two pixels above originY, placing the title outside the box above
			// its top border.
			dc.drawString( title, x, originY - 2 );
		}

		// Draw border
		if( borderOutlineOn )
		{
			dc.setColor( borderColor );
			dc.drawRect( originX, originY, width, height );
		}

		// Draw entries
		entryCount = 0;
		if( entryLabels != null )
			entryCount = entryLabels.size(  );
		// The scroll offsets move every entry together; the clip below hides what moves outside
		// the box.
		x = originX + entryHorizontalMargin + scrollX;
		y = originY + entryVerticalMargin + scrollY;

		// Clip legend entries to legend only
		oldClip = dc.getClipBounds(  );
		// The clip is inset by one pixel so entries cannot paint over the border drawn at originX
		// and originY.
		dc.clipRect( originX + 1, originY + 1, width - 1, height - 1 );
		
		// Draw the entries			
		for( i = 0; i < entryCount; i++ )
		{
			label = ( entryLabels.elementAt( i ) instanceof String ) ? (String)entryLabels.elementAt( i ) : null;
			if( ( entryColors != null ) && ( entryColors.size(  ) > i ) )
				entryColor = (Color)entryColors.elementAt( i );
			
			// Only draw entries that have a label and a color
			if( ( label != null ) && ( entryColor != null ) )
			{
				// Entry
				if( ( i == highlightIndex ) && pickMode && highlightOn )
					textColor = this.highlightColor;
				else
					textColor = this.textColor;
				DrawEnry( dc, x, y, entryColor, textColor, label );
				// y advances only for drawn entries, so entries without a label or color leave no
				// gap.
				y += entryHeight + entryVerticalMargin;
			}
		}
		
		// Restore old font and clip
		if( oldFont != null )
			dc.setFont( oldFont );
		if( oldClip != null )
			dc.setClip( oldClip.x, oldClip.y, oldClip.width, oldClip.height );
		return;
	}

	protected void DrawEnry( Graphics dc, int x, int y, Color entryColor,
							 Color textColor, String label )
	{
		if( dc == null )
			return;
		
		dc.setColor( entryColor );
		// The symbol is aligned to the bottom of the row; the offset is zero when the symbol is at
		// least as tall as the text.
		dc.fillRect( x, y + ( entryHeight - entrySymbolHeight ), entrySymbolWidth, entrySymbolHeight );
		dc.setColor( borderColor );
		dc.drawRect( x, y + ( entryHeight - entrySymbolHeight ), entrySymbolWidth, entrySymbolHeight );
		dc.setColor( textColor );
		// Baseline example: entryHeight 20 and stringHeight 14 put the baseline at y + 20 - 3 = y
		// + 17.
		dc.drawString( label, x + entrySymbolWidth + entryHorizontalMargin, y + entryHeight - ( ( entryHeight - stringHeight ) / 2 ) );
	}

	public void DrawHighlight( Object device )
	{
	}

	/**
	 * Lowers the size by one point per try, clamped at minFontTrySize, and returns the first font
	 * whose size is below the original; a font already at the minimum, for example 8 with a
	 * minimum of 8, yields null.
	 */
	protected Font GetNextSmallerFontSize( Graphics dc, Font font )
	{
		int oldSize = 0;
		int size = 0;
		Font nextFont = null;

		// Check input
		if( ( dc == null ) || ( font == null ) )
			return null;

		oldSize = font.getSize(  );
		size = oldSize;
		do
		{
			// Try smaller size or decrease point size by one
			size = ( minFontTrySize > ( size - 1 ) ) ? minFontTrySize : ( size - 1 );
			
			// Create mutated font
			nextFont = new Font( font.getName(), font.getStyle(  ), size );
			if( nextFont == null )
				return null;
			
			// Did the size change
			if( nextFont.getSize(  ) < oldSize )
			{
				return nextFont;
			}
		}
		while( size > minFontTrySize );
		
		return null;
	}
	
	/**
	 * The primitive, color and text callbacks are empty; the legend paints only through Draw with
	 * AWT Graphics.
	 */
	protected void OnBeginPrimitive( int primitive )
	{
	}

	protected void OnColor( double red, double green, double blue )
	{
		OnColor( new Color( (float)red, (float)green, (float)blue ) );
	}
	
	protected void OnColor( double r, double g, double b, double a )
	{
		OnColor( r, g, b );
	}
	
	protected void OnColor( Color c )
	{
	}
	
	protected void OnEdge( boolean state )
	{
	}
	
	protected void OnEndPrimitive( int primitive )
	{
	}
	
	protected void OnMarker( int shape, double x, double y, double z, double size )
	{
	}
	
	protected void OnNameSegment( int segnment )
	{
	}
	
	protected void OnNameSegment( Object definition )
	{
	}

	protected void OnNormal( double x, double y, double z )
	{
	}
	
	protected void OnText( String text, double x, double y,
			               double z, int hAlignment, int vAlignment, Object definition )
	{
	}

	protected void OnVertex( double x, double y, double z )
	{
	}
}
