package com.ralnoro.graphics.silk.util;

import com.ralnoro.graphics.silk.interfaces.LegendInterface;
import com.ralnoro.graphics.silk.interfaces.RenderInterface;
import com.ralnoro.graphics.styles.LineStyleElement;
import com.ralnoro.graphics.util.SASLinePatterns;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.Stroke;
import java.awt.geom.Area;
import java.awt.geom.Rectangle2D;
import java.util.Vector;

import javax.swing.JComponent;
import javax.swing.border.LineBorder;

public class Layout 
{
	protected Title titles;
	protected Footnote footnotes;
	protected Vector legends = new Vector();
	protected Rectangle chartArea;
	protected Rectangle componentBounds = null;
	
	public int INNER_MARGIN = 7;
	public double LEGEND_PERCENTAGE = 0.3;
	
	protected GlobalDefaults silkDefaults = new GlobalDefaults();
	protected boolean drawBorder = false;
	protected Color borderColor = Color.black;
	protected int borderLineStyle = 1;
	protected int borderThickness = 1;
	protected LineBorder lineBorder = new LineBorder(borderColor, borderThickness);

	/******************************************************************
	 * applyStyle()
	 * Applies the style to the titles and footnotes member classes
	 * and takes the border line settings from it.
	 ******************************************************************/
	 public void applyStyle( com.ralnoro.graphics.styles.Style style )
    {
	    Title t = getTitle();
	    if ( t != null )
			t.applyStyle( style );
		Footnote f = getFootnote();
		if ( f != null )
			f.applyStyle( style );
		
		// The style must supply a BorderLines element.
		LineStyleElement lse = style.getLineStyleElement( "BorderLines" );
		this.borderColor = lse.getLineColor();
		borderLineStyle = lse.getLineStyle();
		borderThickness = lse.getLineThickness().getSizeValue();
		// LineBorder fixes color and thickness when built, so it is rebuilt for each style.
		lineBorder = new LineBorder( borderColor, borderThickness );
	 }

	 /**
	 * Sets the titles for the graph.
	 * 
	 * @param title
	 */
	 public void setTitle( Title title )
	 {
		 titles = title;
	 }
	 
	 public Title getTitle()
	 {
		 return titles;
	 }
	 
	 /**
	 * Sets the footnotes for the graph.
	 * 
	 * @param footnote
	 */
	 public void setFootnote( Footnote footnote )
	 {
		 footnotes = footnote;
	 }
	 
	 /**
	  * Returns the footnotes for the graph.
	  * @return the footnotes
	  */
	  public Footnote getFootnote()
	  {
	  	return footnotes;
	  }
	 
	/**
	 * Adds a legend to the collection of legends for the graph.
	 *  
	 * @param legend
	 */
	 public void addLegend( LegendInterface legend )
	 {
		 // A null legend is ignored.
		 if ( legend != null )
		 	legends.addElement( legend );
	 }
	 
	 /**
	 * Removes the specified legend from the collection of legends.
	 * 
	 * @param legend
	 * @return true if the legend was removed.
	 */
	 public boolean removeLegend( LegendInterface legend )
	 {
		 // addLegend accepts duplicates, and this removes only the first occurrence.
		 if (( legend != null ) && ( legends.contains( legend )))
		 {
		 	return ( legends.removeElement( legend ));
		 }
		 return ( false );
	 }
	 
	 /**
	  * Returns an array of LegendInterface objects.
	  */
	 public LegendInterface[] getLegends()
	 {
		// Returns a new array, so changing it leaves the legend list as it is.
		LegendInterface[] rc = new LegendInterface[legends.size()];
		legends.copyInto(rc);
		return rc;
	 }
	 
	 /**
	  * Draws the border if set, the titles and footnotes.
	  * Draws the legends.
	  */
	public void draw(Graphics g) 
	{
		// draws the margin if set
		if ( SILKGlobal.isFlagSet( 5 ) )
		{
			g.setColor( Color.RED );
			int compXMargin = SILKGlobal.isFlagSet( 4 ) ? silkDefaults.statgraphComponentXMargin : silkDefaults.componentXMargin;
			int compYMargin = SILKGlobal.isFlagSet( 4 ) ? silkDefaults.statgraphComponentYMargin : silkDefaults.componentYMargin;
			compXMargin *= SILKUtilities.getDPIScaleFactor();
			compYMargin *= SILKUtilities.getDPIScaleFactor();
			Rectangle2D r = new Rectangle2D.Double( compXMargin, compYMargin, componentBounds.width - 2 * compXMargin, componentBounds.height - 2 * compYMargin );
			Area a = new Area( componentBounds );
			a.subtract( new Area( r ));
			if( componentBounds != null )
				((Graphics2D)g).fill( a );
				
		}
		
		if ( drawBorder )
		{
			// The stroke is swapped only on a Graphics2D and restored afterwards, so the titles
			// and legends draw with the caller's stroke.
			Stroke oldStroke = null;
			if ( g instanceof Graphics2D )
			{
				oldStroke = ((Graphics2D)g).getStroke();
				((Graphics2D)g).setStroke( SASLinePatterns.getStroke( borderLineStyle, borderThickness ) );
			}
			lineBorder.paintBorder(null, g, componentBounds.x, componentBounds.y, componentBounds.width, componentBounds.height);
			if ( oldStroke != null )
			{
				((Graphics2D)g).setStroke( oldStroke );
			}
		}
		
		// Titles and footnotes must both be set before draw or doLayout is called.
		titles.draw(g, false);
		footnotes.draw(g, false);
		for (int i = 0; i < legends.size(); i++) 
		{
			Object obj = legends.elementAt(i);
			// Legends that do not implement RenderInterface are laid out but never drawn.
			if ( obj instanceof RenderInterface )
			{
				((RenderInterface)obj).draw(g, false);
			}
		}
	}
	
	/**
	 * This method draws the highlighted legends.
	 * @param g
	 */
	public void drawHighlight(Graphics g)
	{
		for (int i = 0; i < legends.size(); i++) 
		{
			Object obj = legends.elementAt(i);
			if ( obj instanceof RenderInterface )
			{
				((RenderInterface)obj).draw(g, true);
			}
		}
	}
	
	public void doLayout( JComponent component )
	{
		doLayout( component.getBounds() );
	}
	
	/*******************************************************************************************************
	 * doLayout()
	 * Positions the graph elements in the appropriate places
	 **********************************************************************************************************/
	 public void doLayout( Rectangle r )
	 {		
		// Stored without a copy. Only its width and height feed the title, footnote and chart
		// rectangles; draw uses its x and y.
		componentBounds = r;
		int compXMargin = SILKGlobal.isFlagSet(4) ? silkDefaults.statgraphComponentXMargin : silkDefaults.componentXMargin;
		int compYMargin = SILKGlobal.isFlagSet(4) ? silkDefaults.statgraphComponentYMargin : silkDefaults.componentYMargin;		
		// The compound assignment casts the product back to int, so a fractional scale truncates.
		compXMargin *= SILKUtilities.getDPIScaleFactor();
		compYMargin *= SILKUtilities.getDPIScaleFactor();
		
		titles.setComponentBounds( new Rectangle(compXMargin, compYMargin,
			componentBounds.width - 2 * compXMargin, componentBounds.height - 2 * compYMargin) );
		footnotes.setComponentBounds( new Rectangle(compXMargin, compYMargin,
			componentBounds.width - 2 * compXMargin, componentBounds.height - 2 * compYMargin) );
			
		// remove the title and footnote space from chartArea
		Rectangle titlesArea = titles.getBounds();
		Rectangle footnotesArea = footnotes.getBounds();
		
		// Example: a 400x300 component with margins 5, a title 30 high and a footnote 20 high
		// gives (5, 35, 390, 240).
		chartArea = new Rectangle( compXMargin, compYMargin + titlesArea.height,
			     	componentBounds.width-2*compXMargin, componentBounds.height - 2*compYMargin - titlesArea.height - footnotesArea.height );		
		
		// Outside legends are fitted first, and each side shrinks chartArea, so later sides only
		// get what is left. East and west columns therefore span the height left after north and
		// south took their rows. A side that placed legends leaves an extra INNER_MARGIN gap.
		if ( fitLegendsSouth( chartArea, false ) )
		{
			// The south row sits INNER_MARGIN above the bottom edge, so the height loses two
			// margins while y stays put.
			chartArea.height -= 2*INNER_MARGIN;
		}
		if ( fitLegendsNorth( chartArea, false ) )
		{
			chartArea.y+=INNER_MARGIN;
			chartArea.height -= INNER_MARGIN;
		}
		if ( fitLegendsEast( chartArea, false ) )
		{
			chartArea.width -= INNER_MARGIN;
		}
		if ( fitLegendsWest( chartArea, false ) )
		{
			chartArea.x += INNER_MARGIN;
			chartArea.width -= INNER_MARGIN;
		}
		
		// Inside legends are placed within the final chartArea; with inside true the fit methods
		// never change bounds.
		fitLegendsSouth( chartArea, true );
		fitLegendsNorth( chartArea, true );
		fitLegendsEast( chartArea, true );
		fitLegendsWest( chartArea, true );
	 }
	 
	 /**
	  * containsLegend()
	  * Checks to see if the provided LegendInterface object exists
	  * in the internal list of legends.
	  * @param legend LegendInterface object to be checked
	  * @return true if the provided object exists within the internal list of legends.
	  */
	 public boolean containsLegend( Object legend )
	 {
		 return legends.contains( legend );
	 }
	 
	 // applies the newly specified data region rectangle to the inside legends associated with the plot.
	 public void setDataRegion( Rectangle r )
	 {
		 // copy the rectangle because some alterations to it take place during the fit legend calls.
		 Rectangle dr = new Rectangle( r );
		 // Only inside legends are placed against the data region; outside legends keep their
		 // places.
		 fitLegendsSouth( dr, true );
		 fitLegendsNorth( dr, true );
		 fitLegendsEast( dr, true );
		 fitLegendsWest( dr, true);
	 }
		
	 /**
	 * fitLegendsSouth - fits legends along the South.
	 *  
	 * @param bounds Rectangle bounds
	 * @param inside
	 */
	 private boolean fitLegendsSouth( Rectangle bounds, boolean inside )
	 {
		// fit horizontal legends first
		LegendInterface[] legs = getLegends( LegendInterface.LEGEND_POSITION_SOUTH, inside, true /*combine*/ );
		// The combined fetch measures the SW and SE legends with the south ones, so all three
		// groups share one row height.
		int height = fitLegendsHorizontally( legs, bounds, inside/*inside*/ );
		
		// Outside rows sit INNER_MARGIN above the bottom edge; inside rows sit on it. North does
		// the opposite.
		int margin = inside ? 0 : INNER_MARGIN;
		
		// fit SW (9) and SE (8) legends next
		int SWwidth = positionLegendsHorizontally( getLegends( LegendInterface.LEGEND_POSITION_SOUTHWEST, inside, false ), new Rectangle( bounds.x, bounds.y + bounds.height - height - margin, bounds.width, height ), 7 );
		// SE legends are right-justified inside the space to the right of the SW group. The plain
		// south legends get the gap between the two groups.
		int SEwidth = positionLegendsHorizontally( getLegends( LegendInterface.LEGEND_POSITION_SOUTHEAST, inside, false ), new Rectangle( bounds.x + SWwidth, bounds.y + bounds.height - height - margin, bounds.width - SWwidth, height ), 3 );
		
		// fit the remaining south legends in the remaining space
		positionLegendsHorizontally( getLegends( LegendInterface.LEGEND_POSITION_SOUTH, inside, false ), new Rectangle(bounds.x + SWwidth, 
							bounds.y + bounds.height - height - margin, 
							bounds.width - SWwidth - SEwidth, 
							height ), 0 );
		
		// shrink the chart area by the south legend area if the legends are outside
		if ( inside == false )
			bounds.height -= height;
		
		return( height > 0 );
	 }
	 
	 /**
	 * fitLegendsNorth - fits legends along the North.
	 *  
	 * @param bounds Rectangle bounds
	 * @param inside
	 */
	 private boolean fitLegendsNorth( Rectangle bounds, boolean inside )
	 {
		// fit horizontal legends first
		LegendInterface[] legs = getLegends( LegendInterface.LEGEND_POSITION_NORTH, inside, true );
		int height = fitLegendsHorizontally( legs, bounds, inside );
		int margin = inside ? INNER_MARGIN : 0;
		
		// fit the NW (7) and NE (6) legends next
		int NWwidth = positionLegendsHorizontally( getLegends( LegendInterface.LEGEND_POSITION_NORTHWEST, inside, false ), new Rectangle( bounds.x, bounds.y + margin, bounds.width, height ), 7 );
		int NEwidth = positionLegendsHorizontally( getLegends( LegendInterface.LEGEND_POSITION_NORTHEAST, inside, false ), new Rectangle( bounds.x + NWwidth, bounds.y + margin, bounds.width - NWwidth, height ), 3 );
		
		// fit the remaining legends in the remaining space
		positionLegendsHorizontally( getLegends( LegendInterface.LEGEND_POSITION_NORTH, inside, false ), new Rectangle( bounds.x + NWwidth, bounds.y + margin, bounds.width - NWwidth - NEwidth, height ), 0 );
		
		if ( inside == false )
		{
			bounds.y += height;
			bounds.height -= height;
		}
		
		return( height > 0 );
	 }
	 
	 /**
	 * positionLegendsHorizontally - places the legends in a row within the rectangle.
	 * @param legs legends to position.
	 * @param rect Rectangular area for positioning the legend.
	 * @param justification 7 = left, 0 = centered, 3 = right
	 * @return width of legends
	 */
	private int positionLegendsHorizontally( LegendInterface[] legs, Rectangle rect, int justification )
	 {		 	
		// Returns 0 without moving any legend when there is nothing to place or no room.
		if ((( legs == null ) || ( legs.length == 0 ))
		    || ( rect.width <= 0 )
		    || ( rect.height <= 0 ))
		{
			return( 0 );
		}
			// purge the ones that don't have sizes.
		Vector toBeProcessed = new Vector();
		for (int i = 0; i < legs.length; i++) 
		{
			if ( legs[ i ].getPreferredSize().width > 0 )
				toBeProcessed.addElement( legs[ i ] );
		}
		legs = new LegendInterface[ toBeProcessed.size() ];
		toBeProcessed.copyInto( legs );
			 	
		int sum = 0;
		for (int i = 0; i < legs.length; i++) 
		{
			sum += legs[i].getPreferredSize().width;
		}
		
		int diff = rect.width - sum;
		int margin = 0;
		
		/* Justification:
		* 	centered - space the legends as evenly as possible
		* 	left / right - component x margin between legends
		*/
		int xMargin = SILKGlobal.isFlagSet( 4 ) ? silkDefaults.statgraphComponentXMargin : silkDefaults.componentXMargin;
		switch( justification )
		{
			case 0:
					// Centered spacing is diff/(2n). Example: rect width 300 and widths 60+80 give
					// diff 160, n 2, margin 40.
					margin = (int)( (double) diff / (double)( legs.length*2 ) );
					break;
			case 3:
			case 7:
					margin = xMargin;
					break;
		}
			
		int curr = 0;
		switch( justification )
		{
			case 0:		curr = rect.x+xMargin+margin;
									break;
			// Right justification walks left from the right edge. Each x is taken after the step,
			// so it is the legend's left edge. Example: right edge 300, width 60, margin 7 gives x
			// 233.
			case 3:		curr = rect.x + rect.width;
									break;
			case 7:		curr = rect.x + margin;
									break;
		}
		for (int i = 0; i < legs.length; i++) 
		{
			// Each legend is centered vertically in the row; one taller than the row starts above
			// rect.y.
			int y = (int) ((double)rect.y + (((double)rect.height-(double)legs[i].getPreferredSize().height) / 2));
			int x = curr;
			if ( justification == 3 )
				curr -= legs[i].getPreferredSize().width + margin;
			else
				curr += legs[i].getPreferredSize().width + margin;
				
			// adjust the x position for right justification
			if ( justification == 3 ) x = curr;
			
			legs[i].setStartPoint( x, y );
		}
		// return the width taken by the legends
		int rc = 0;
		switch( justification )
		{
			case 3:
			// Left or right returns the width actually used, so the next corner group starts after
			// it. Centered returns the whole rect width.
			case 7: 	rc = sum+margin*legs.length;
									break;
			default: 	rc = rect.width;
									break;
		}
			
		return ( rc );
	 }
	 
	 
	 /**
	 * fitLegendsHorizontally - assumes legends that are to be layed out
	 * starting at the left.
	 * 
	 * @param legs
	 * @param bounds
	 */
	 private int fitLegendsHorizontally( LegendInterface[] legs, Rectangle bounds, boolean inside )
	 {
		if ( ( legs == null ) || ( legs.length == 0 ) )
			return( 0 );
			
		// how many are visible?
		int numLegends = legs.length;
		for ( int i=0; i<legs.length; i++ )
		{
			if (( legs[i] instanceof RenderInterface ) && ( ! ((RenderInterface)legs[i]).isVisible()))
				numLegends--;
		}
		
		// Outside rows are capped at 30% of the bounds height; inside rows may use all of it.
		int height = (int) ( bounds.getHeight() * 0.3 );
		
		if ( inside )
			height = (int) bounds.getHeight();
					
		int xMargin = SILKGlobal.isFlagSet( 4 ) ? silkDefaults.statgraphComponentXMargin : silkDefaults.componentXMargin;
		// Per-legend width cap, with hidden legends left out of the count. Example: width 390,
		// xMargin 5, two visible gives (390-5)/2 - 5 = 187.
		int width = (int) ((bounds.getWidth()-xMargin) / numLegends - xMargin);
		boolean allFit = false;
		Vector vec = new Vector();
		for ( int i=0; i<legs.length; i++ )
		{
			vec.addElement( legs[i] );
		}
		// Each pass caps every remaining legend at width by height, then drops the widest if their
		// preferred widths still exceed the bounds width. The loop always ends because one legend
		// goes per pass and an empty list counts as fitting. Dropped legends keep the cap from the
		// last pass they were in.
		while( allFit == false )
		{
			// test to see if they all fit
			for ( int i=0; i<vec.size(); i++ )
			{
				((LegendInterface)vec.elementAt( i ) ).setMaximumSize( width, height );
			}
			int sum = 0;
			for ( int i=0; i<vec.size(); i++ )
			{
				sum += ((LegendInterface)vec.elementAt( i ) ).getPreferredSize().width;
			} 
			if (( vec.size() == 0 ) || ( sum <= bounds.getWidth() ))
			{
				allFit = true;
			}
			else
			{
				// find the largest one.
				int target = 0;
				for ( int i=0; i<vec.size(); i++ )
				{
					 if ( ((LegendInterface)vec.elementAt( i ) ).getPreferredSize().width > 
						  ((LegendInterface)vec.elementAt( target ) ).getPreferredSize().width )
						 target = i;
				}
				// remove that legend
				vec.remove( target );
			}
		}
		
		// return the actual height of the legend
		int rc = -1;
		// The row height is the tallest preferred height that is not above the cap. It stays -1
		// when every legend is taller, and then the positioning calls return early because their
		// rect height is not positive.
		for ( int i=0; i<legs.length; i++ )
		{
			if ( ( rc < legs[i].getPreferredSize().height ) && ( height >= legs[i].getPreferredSize().height ) )
				rc = legs[i].getPreferredSize().height;
		}
		return rc;
	 }
	 
	 /**
	 * fitLegendsEast - fits legends along the East.
	 *  
	 * @param bounds Rectangle bounds
	 * @param inside
	 */
	 private boolean fitLegendsEast( Rectangle bounds, boolean inside )
	 {
		LegendInterface[] legs = getLegends( LegendInterface.LEGEND_POSITION_EAST, inside, true );
		int width = fitLegendsVertical( legs, bounds, inside );
		// Inside legends sit INNER_MARGIN in from the right edge; outside ones sit on it.
		int margin = inside ? INNER_MARGIN : 0;
		
		// position the legends along the right edge
		positionLegendsVertical( legs, new Rectangle( bounds.x + bounds.width - width - margin, bounds.y, width, bounds.height ) );

		if ( inside == false )
			bounds.width -= width;
		return( width > 0 );
	 }	
	 
	 /**
	 * fitLegendsWest - fits legends along the West.
	 *  
	 * @param bounds Rectangle bounds
	 * @param inside
	 */
	 private boolean fitLegendsWest( Rectangle bounds, boolean inside )
	 {
		LegendInterface[] legs = getLegends( LegendInterface.LEGEND_POSITION_WEST, inside, true );
		int width = fitLegendsVertical( legs, bounds, inside );
		int margin = inside ? INNER_MARGIN : 0;

		positionLegendsVertical( legs, new Rectangle( bounds.x + margin, bounds.y, width, bounds.height ) );
		
		if ( inside == false )
		{
			bounds.x += width;
			bounds.width -= width;
		}
		
		return( width > 0 );
	 }
	 
	 /**
	 * fitLegendsVertical - assume legends are laid out starting at top left
	 * @param legs
	 * @param bounds
	 */
	 private int fitLegendsVertical( LegendInterface[] legs, Rectangle bounds, boolean inside )
	 {
		if ( ( legs == null ) || ( legs.length == 0 ) )
			return( 0 );

		// how many are visible?
		int numLegends = legs.length;
		for ( int i=0; i<legs.length; i++ )
		{
			if ( ( legs[i] instanceof RenderInterface ) && ( ! ((RenderInterface)legs[i]).isVisible() ) )
				numLegends--;
		}

		int yMargin = SILKGlobal.isFlagSet( 4 ) ? silkDefaults.statgraphComponentYMargin : silkDefaults.componentYMargin;
		int height = (int) ((bounds.getHeight()-yMargin) / numLegends - yMargin);
		
		int width = (int) (bounds.getWidth() * 0.3);
		boolean allFit = false;
		Vector vec = new Vector();
		for ( int i=0; i<legs.length; i++ )
		{
			vec.addElement( legs[i] );
		}
		while( allFit == false )
		{
			// test to see if they all fit
			for ( int i=0; i<vec.size(); i++ )
			{
				((LegendInterface)vec.elementAt( i ) ).setMaximumSize( width, height );
			}
			int sum = 0;
			for ( int i=0; i<vec.size(); i++ )
			{
				sum += ((LegendInterface)vec.elementAt( i ) ).getPreferredSize().height;
			} 
			if (( vec.size() == 0 ) || ( sum <= bounds.getHeight() ))
			{
				allFit = true;
			}
			else
			{
				// find the tallest one.
				int target = 0;
				for ( int i=0; i<vec.size(); i++ )
				{
					 if ( ((LegendInterface)vec.elementAt( i ) ).getPreferredSize().height > 
						  ((LegendInterface)vec.elementAt( target ) ).getPreferredSize().height )
						 target = i;
				}
				// remove that legend
				vec.remove( target );
			}
		}
					
		// return the actual width of the legend
		int rc = -1;
		// Unlike the horizontal case, this takes the widest preferred width with no check against
		// the cap. Inside legends get the same 30% width cap as outside ones.
		for ( int i=0; i<legs.length; i++ )
		{
			if ( rc < legs[i].getPreferredSize().width )
				rc = legs[i].getPreferredSize().width;
		}
		
		return rc;
	 }
	 
	 /**
	 * positionLegendsVertical - places the legends in a column, centered
	 * within the rectangle.
	 * @param legs
	 * @param rect Rectangular area for positioning the legends.
	 */
	private void positionLegendsVertical( LegendInterface[] legs, Rectangle rect )
	 {		 	
		if ((( legs == null ) || ( legs.length == 0 ))
		    || ( rect.width <= 0 )
		    || ( rect.height <= 0 ))
		{
			return;
		}
			// purge the ones that don't have sizes.
		Vector toBeProcessed = new Vector();
		for (int i = 0; i < legs.length; i++) 
		{
			// The purge tests width even though this column stacks by height.
			if ( legs[ i ].getPreferredSize().width > 0 )
				toBeProcessed.addElement( legs[ i ] );
		}
		legs = new LegendInterface[ toBeProcessed.size() ];
		toBeProcessed.copyInto( legs );

		int sum = 0;
		for (int i = 0; i < legs.length; i++) 
		{
			sum += legs[i].getPreferredSize().height;
		}
		
		// center the legends within the super rectangle
		int diff = rect.height - sum;
		int margin = 0;
		
		// Example: height 240 and heights 50+70 give margin 30. The legends start at y+30 and
		// y+110, leaving 60 below.
		margin = (int)( (double) diff / (double)( legs.length*2 ) );
			
		int curr = rect.y + margin;
		for (int i = 0; i < legs.length; i++) 
		{
			int y = curr;
			int x = (int)((double)rect.x + (((double)rect.width-(double)legs[i].getPreferredSize().width) / 2));
			curr += legs[i].getPreferredSize().height + margin;
				
			legs[i].setStartPoint( x, y );
		}
	 }
	 	
	 /**
	 * getLegends - Since we have to position the legends in an order, get the specified
	 * ones, or null if there are none. Do not return ones that are not
	 * inside or outside depending on the request location.
	 * 
	 * @param position
	 * @param inside
	 * @param combine Combine the corner legends with north (1) or south (2)
	 * @return
	 */
	 protected LegendInterface[] getLegends( int position, boolean inside, boolean combine )
	 {
		// Returns null, not an empty array, when nothing matches. Positions not listed in the
		// switch are never returned.
		Vector vec = new Vector();
		for (int i = 0; i < legends.size(); i++) 
		{
			// must be the correct inside / outside setting AND
			// must either be the position OR, when combining, one of its corners
			if ( ((LegendInterface)legends.elementAt(i)).isInside() == inside )
			{
				int pos = ((LegendInterface)legends.elementAt(i)).getPosition();
				switch( position )
				{
					case LegendInterface.LEGEND_POSITION_NORTH:
						if (( pos == LegendInterface.LEGEND_POSITION_NORTH ) || 
						    (( combine ) && ( pos == LegendInterface.LEGEND_POSITION_NORTHEAST )) || 
							(( combine ) && ( pos == LegendInterface.LEGEND_POSITION_NORTHWEST )) )
							vec.addElement( legends.elementAt(i));
						break;
					case LegendInterface.LEGEND_POSITION_SOUTH:
						if (( pos == LegendInterface.LEGEND_POSITION_SOUTH ) || 
						    (( combine ) && ( pos == LegendInterface.LEGEND_POSITION_SOUTHEAST )) || 
							(( combine ) && ( pos == LegendInterface.LEGEND_POSITION_SOUTHWEST )) )
							vec.addElement( legends.elementAt(i));
						break;
					case LegendInterface.LEGEND_POSITION_EAST:
					case LegendInterface.LEGEND_POSITION_WEST:
					case LegendInterface.LEGEND_POSITION_NORTHEAST:
					case LegendInterface.LEGEND_POSITION_NORTHWEST:
					case LegendInterface.LEGEND_POSITION_SOUTHEAST:
					case LegendInterface.LEGEND_POSITION_SOUTHWEST:
						if ( position == pos )
							vec.addElement( legends.elementAt(i));
						break;
				}
			}
		}
		if ( vec.size() == 0 )
			return( null );
		
		LegendInterface[] rc = new LegendInterface[ vec.size() ];
		vec.copyInto( rc );
		return ( rc );
	 }
	 
	 /************************************************************
	 * getChartArea() -
	 * The graph area is the area that is usually associated with
	 * the chart display.  This value is set in doLayout() when
	 * we actually allocate a screen rectangle.
	 * @return Rectangle defining the empty area of the graph
	 ************************************************************/
	 public Rectangle getChartArea()
	 {
		 return chartArea;
	 }
	 
	 public void setComponentXMargin( int componentXMargin )
		{
			// Both margins are set, so the value holds whichever one flag 4 selects.
			this.silkDefaults.componentXMargin = componentXMargin;
			this.silkDefaults.statgraphComponentXMargin = componentXMargin;
		}

	 public void setComponentYMargin( int componentYMargin )
		{
			this.silkDefaults.componentYMargin = componentYMargin;
			this.silkDefaults.statgraphComponentYMargin = componentYMargin;
		}

	 /**
	 * @return Returns the drawBorder.
	 */
	public boolean isDrawBorder()
	{
		return drawBorder;
	}
	/**
	 * @param drawBorder The drawBorder to set.
	 */
	public void setDrawBorder( boolean drawBorder )
	{
		this.drawBorder = drawBorder;
	}
}
