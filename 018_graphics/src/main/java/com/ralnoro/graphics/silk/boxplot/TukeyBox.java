package com.ralnoro.graphics.silk.boxplot;

import com.ralnoro.graphics.silk.interfaces.TransformInterface;
import com.ralnoro.graphics.util.Markers;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Stroke;
import java.awt.geom.Rectangle2D;

/**
 * Draws one box-and-whisker glyph from the summary statistics in y, either vertically or
 * horizontally, and records its screen rectangle for selection.
 */
public class TukeyBox
{	
	//cap shape definitions
	public static final int CAP_NONE = 0;
	public static final int CAP_SERIF = 1;
	public static final int CAP_LINE = 2;
	public static final int CAP_BRACKET = 3;
	
	//orientation definitions
	public static final int ORIENT_VERTICAL = 0;
	public static final int ORIENT_HORIZONTAL = 1;
	
	//display options
	public boolean extreme = false; //true to draw the whiskers to the extreme values instead of drawing outlier markers
	public boolean notched = false;
	public boolean fillOn = false;
	public Color fillColor = Color.blue;
	public Color outlineColor = Color.black;
	public int outlineWidth = 1;
	public int capShape = TukeyBox.CAP_LINE;
	public Color medianColor = Color.black;
	public int medianShape = -1;
	public int medianWidth = 12;
	public Color meanColor = Color.red;
	public int meanShape = 6;
	public int meanWidth = 12;
	public boolean markerOn = true;
	public Color markerColor = Color.black;
	public int markerShape = 0;
	public int markerWidth = 10;
	public Color whiskerColor = Color.black;
	public int whiskerWidth = 1;
	public Color capColor = Color.black;
	public int capWidth = 1;
	public int orientation = TukeyBox.ORIENT_VERTICAL;
	
	//data
	public int catIdx = -1; //category of the box
	public int groupIdx = -1; //group for the box
	public double boxWidth;
	public double x; //category value
	/**
	 * y must hold at least 8 entries, because validation reads y[0] to y[7]. Validation rewrites
	 * NaN at indexes 0, 2, 4, 5 and 6 to 0.0.
	 */
	public double[] y; //MIN Q1 MEDIAN Q3 MAX MEAN N STDDEV, followed by the outliers
	public double extremeMin; //used for the low whisker when extreme is set, NaN to use MIN
	public double extremeMax; //used for the high whisker when extreme is set, NaN to use MAX
	
	protected Rectangle2D.Double boundingBox = new Rectangle2D.Double();
	protected String description;
	protected boolean valid;
	/**
	 * True until the first validation. After that the cached valid result is returned, so changes
	 * made to y later are never rechecked.
	 */
	protected boolean validating;
	/**
	 * All entries stay false until validateData runs.
	 */
	protected boolean[] graphed = new boolean[8]; //flags indicating which of the 8 statistics are graphed
	TransformInterface transform;
	
	/**
	 * Used as the screen coordinate of the box centre when x is NaN.
	 */
	private int boxCenter = 0;
	
	public TukeyBox( TransformInterface aTransform ){
		validating = true;
		transform = aTransform;
	}
	
	/**
	 * Validation runs here (once) before any projection, so NaN statistics have already been
	 * replaced by 0.0.
	 */
	public void draw( Graphics2D g  )
	{		
		//if the box isn't valid just don't draw it
		if ( !validateData() ){
			return;
		}
		
		if ( orientation == TukeyBox.ORIENT_VERTICAL )
			drawVerticalBox( g );
		else
			drawHorizontalBox( g );
	}
	
	private void drawVerticalBox( Graphics2D g  )
	{
		//get all the pieces put together
		//screen coordinate array (reused for every projection)
		double[] scr = new double[3];
		
		if ( Double.isNaN( x ) ){
			//put the box in the middle
			scr[0] = boxCenter;
		} else {
			transform.project( x, 0.0, 0.0, scr );
		}
		
		double minX = scr[0] - boxWidth * 0.5;
		double maxX = scr[0] + boxWidth * 0.5;
		// Sort the edges so that minX <= maxX even when boxWidth is negative.
		double temp = Math.min( minX, maxX );
		double temp2 = Math.max( minX, maxX );
		minX = temp;
		maxX = temp2;
		double halfX = minX + ( maxX - minX ) / 2.0;
		// project fills scr with screen coordinates. Only the vertical component is read here.
		transform.project( 0.0, y[1], 0.0, scr );
		double q1 = scr[1];
		transform.project( 0.0, y[2], 0.0, scr );
		double median = scr[1];
		transform.project( 0.0, y[3], 0.0, scr );
		double q3 = scr[1];
		transform.project( 0.0, y[5], 0.0, scr );
		double mean = scr[1];
		double n = y[6];
		// Clamp n to at least 1 so the notch height never divides by sqrt(0). A missing N has
		// already been rewritten to 0.0.
		n = Math.max( 1.0, n );
		double min = y[0];
		double max = y[4];
		if ( extreme ){
			min = Double.isNaN( extremeMin ) ? y[0] : extremeMin;
			max = Double.isNaN( extremeMax ) ? y[4] : extremeMax;
		}
		transform.project( 0.0, min, 0.0, scr );
		double minY = scr[1];
		transform.project( 0.0, max, 0.0, scr );
		double maxY = scr[1];
		
		//we've projected so we can get the current groups
		//from the current graphed array
		boolean graphMin = extreme ? true : graphed[0];
		boolean graphMedian = graphed[2];
		boolean graphMax = extreme ? true : graphed[4];
		boolean graphMean = graphed[5];
		boolean graphN = graphed[6];
		
		// After this swap q1 holds the larger screen coordinate and q3 the smaller. drawRect can
		// then use q3 as the top edge and q1 - q3 as a non-negative height.
		temp = Math.min( q1, q3 );
		temp2 = Math.max( q1, q3 );
		q1 = temp2;
		q3 = temp;
		
		// A notch needs both the median and N. Without them the plain rectangle is drawn.
		boolean notched = this.notched && graphMedian && graphN;
		
		// Half-height of the notch is 1.58 * IQR / sqrt(n). For example, an IQR of 40 px with n =
		// 16 gives 1.58 * 40 / 4 = 15.8 px.
		double endY = notched ? 1.58 * ( q1 - q3 ) / Math.sqrt( n ) : 0.0;
		// The notch is indented by a quarter of the box width, so a 20 px box gives a 5 px indent.
		double endX = notched ? 0.25 * ( maxX - minX ) : 0.0;
		
		int[] polyX = new int[10];
		int[] polyY = new int[10];
		
		// Ten vertices: down the right edge, in to the median point, and back out, then the same
		// on the left edge.
		if ( notched )
		{
			polyX[0] = (int )maxX;
			polyY[0] = (int )q1;
			
			polyX[1] = (int )maxX;
			polyY[1] = (int )( median + endY );
			
			polyX[2] = (int )( maxX - endX );
			polyY[2] = (int )median;
			
			polyX[3] = (int )maxX;
			polyY[3] = (int )( median - endY );
			
			polyX[4] = (int )maxX;
			polyY[4] = (int )q3;
			
			polyX[5] = (int )minX;
			polyY[5] = (int )q3;
			
			polyX[6] = (int )minX;
			polyY[6] = (int )( median - endY );
			
			polyX[7] = (int )( minX + endX );
			polyY[7] = (int )median;
			
			polyX[8] = (int )minX;
			polyY[8] = (int )( median + endY );
			
			polyX[9] = (int )minX;
			polyY[9] = (int )q1;
		}
		
		// Only the stroke is restored at the end. The colour is left as the last one set.
		Stroke oldStroke = g.getStroke();

		//begin drawing, order of drawing is important as each one may overdraw
		//the previous
		
		//draw the whiskers unless they're flagged not to graph
		if ( graphMin || graphMax )
		{
			// Whiskers are drawn first so that the box fill and outline overdraw their inner ends.
			g.setColor( whiskerColor );
			g.setStroke( new BasicStroke( whiskerWidth ) );
		
			if ( graphMin ){
				g.drawLine( (int )halfX, (int )q1, (int )halfX, (int )minY );
			}
			if ( graphMax ){
				g.drawLine( (int )halfX, (int )q3, (int )halfX, (int )maxY );
			}
		}
		
		//draw the caps
		if ( ( capShape == TukeyBox.CAP_SERIF ||
				capShape == TukeyBox.CAP_LINE ||
				capShape == TukeyBox.CAP_BRACKET ) &&
				( graphMin || graphMax ) )
		{
			// Serif caps are inset by a quarter of the box width on each side, giving half the
			// width.
			double quarterX = ( maxX - minX ) / 4.0;
			
			g.setColor( capColor );
			g.setStroke( new BasicStroke( capWidth ) );
			
			if ( capShape == TukeyBox.CAP_SERIF )
			{
				//draw the caps as a serif
				if ( graphMin )
				{
					g.drawLine( (int )( minX + quarterX ), (int )minY,
							(int )( maxX - quarterX ), (int )minY );
				}
				if ( graphMax )
				{
					g.drawLine( (int )( minX + quarterX ), (int )maxY,
							(int )( maxX - quarterX ), (int )maxY );
				}
				
			} else if ( capShape == TukeyBox.CAP_LINE ) {
				
				//draw the caps as a line
				if ( graphMin ){
					g.drawLine( (int )minX, (int )minY, (int )maxX, (int )minY );
				}
				if ( graphMax ){
					g.drawLine( (int )minX, (int )maxY, (int )maxX, (int )maxY );
				}
				
			} else if ( capShape == TukeyBox.CAP_BRACKET ) {
				
				//draw the caps as brackets
				double m1Y = Math.max( minY, maxY );
				double m2Y = Math.min( minY, maxY );
				double t1 = Math.max( q1, q3 );
				double t2 = Math.min( q1, q3 );
				// Bracket arms are a quarter of the shorter whisker's length. With whiskers of 40
				// px and 20 px, the arms are 5 px.
				double quarterY = Math.min( Math.abs( m1Y - t1 ), Math.abs( t2 - m2Y ) ) / 4.0;
				
				// m1Y is the larger screen coordinate, which is the low-whisker end because q1 was
				// swapped to the larger value. The arms point back toward the box.
				if ( graphMin ){
					g.drawLine( (int )minX, (int )( m1Y - quarterY ),
							(int )minX, (int )m1Y );
					g.drawLine( (int )minX, (int )m1Y, (int )maxX, (int )m1Y );
					g.drawLine( (int )maxX, (int )( m1Y - quarterY ),
							(int )maxX, (int )m1Y );
				}
				if ( graphMax ){
					g.drawLine( (int )minX, (int )( m2Y + quarterY ),
							(int )minX, (int )m2Y );
					g.drawLine( (int )minX, (int )m2Y, (int )maxX, (int )m2Y );
					g.drawLine( (int )maxX, (int )( m2Y + quarterY ),
							(int )maxX, (int )m2Y );
				}
			}
		}
		
		//fill the box if desired
		if ( fillOn )
		{
			g.setColor( fillColor );
			
			if ( !notched )
			{
				g.fillRect( (int )minX, (int )q3,  (int )( maxX - minX ), 
						(int )( q1 - q3 ) );
			} else 
			{
				g.fillPolygon( polyX, polyY, 10 );
			}
		}
		
		//draw the outline box
		g.setColor( outlineColor );
		g.setStroke( new BasicStroke( outlineWidth ) );
		
		if ( !notched )
		{
			g.drawRect( (int )minX, (int )q3, (int )( maxX - minX ), 
					(int )( q1 - q3 ) );
		} else 
		{
			g.drawPolygon( polyX, polyY, 10 );
		}
		
		//draw the median
		if ( graphMedian )
		{
			// A negative medianShape means a plain line. Zero or more selects a marker shape.
			if ( medianShape >= 0 )
			{
				Markers.draw( g, medianColor, medianColor, medianShape, medianWidth, 
						(int )halfX, (int )median );
				
			} else 
			{
				g.setColor( medianColor );
				g.setStroke( new BasicStroke( 1.0f ) );
				
				if ( notched )
				{
					g.drawLine( (int )( minX + endX ), (int )median,
							(int )( maxX - endX ), (int )median );
				} else 
				{
					g.drawLine( (int )minX, (int )median, (int )maxX, (int )median );
				}
			}
		}
		
		if ( graphMean )
		{
			if ( meanShape >= 0 )
			{
				Markers.draw( g, meanColor, meanColor, meanShape, meanWidth, 
						(int )halfX, (int )mean );
				
			} else
			{
				g.setColor( meanColor );
				g.setStroke( new BasicStroke( 1.0f ) );
				
				if ( notched )
				{
					double deltaX;
					
					//distance of the mean from the median
					double dist = Math.abs( median - mean );
					
					//in case the mean is outside of the notch
					if ( dist >= endY )
					{
						deltaX = 0.0;
					} else 
					{
						// This narrows the mean line along the notch slope. With endY 15.8, endX 5
						// and dist 7.9, deltaX is 2.5. The branch above also avoids dividing by a
						// zero endY.
						deltaX = ( ( endY - dist ) * endX ) / endY;
					}

					g.drawLine( (int )( minX + deltaX ), (int )mean,
							(int )( maxX - deltaX ), (int )mean );
				} else 
				{
					g.drawLine( (int )minX, (int )mean, (int )maxX, (int )mean );
				}
			}
		}
		
		//draw the markers
		//outliers are stored from index 8 onward
		if ( markerOn && !extreme )
		{
			// Outlier markers are skipped when extreme is set, because the whiskers already reach
			// the extremes.
			for ( int i = 8; i< y.length; ++i ){
				transform.project( 0.0, y[i], 0.0, scr );
				Markers.draw( g, markerColor, markerColor, markerShape, markerWidth, 
						(int )halfX, (int )( scr[1] ) );
			}
		}
		
		//replace the stroke
		g.setStroke( oldStroke );
		
		//determine the bounding box for the selection method
		boundingBox.x = minX;
		// Because of the swap, q3 is the top edge and q1 - q3 is the height.
		boundingBox.y = q3;
		boundingBox.width = maxX - minX;
		boundingBox.height = q1 - boundingBox.getY();
	}
	
	/**
	 * Same layout as drawVerticalBox with the axes exchanged. Here q1 and q3 are not swapped, and
	 * t1/t2 normalise the rectangle instead.
	 */
	private void drawHorizontalBox( Graphics2D g  )
	{	
		//get all the pieces put together
		//screen coordinate array (reused for every projection)
		double[] scr = new double[3];
		
		if ( Double.isNaN( x ) ){
			//put the box in the middle
			scr[1] = boxCenter;
		} else {
			transform.project( 0.0, x, 0.0, scr );
		}
		
		// Sort the edges so that minY <= maxY even when boxWidth is negative.
		double minY = scr[1] + boxWidth * 0.5;
		double maxY = scr[1] - boxWidth * 0.5;
		double temp1 = Math.min( minY, maxY );
		double temp2 = Math.max( minY, maxY );
		minY = temp1;
		maxY = temp2;
		double halfY = minY + ( maxY - minY ) / 2.0;
		transform.project( y[1], 0.0, 0.0, scr );
		double q1 = scr[0];
		transform.project( y[2], 0.0, 0.0, scr );
		double median = scr[0];
		transform.project( y[3], 0.0, 0.0, scr );
		double q3 = scr[0];
		transform.project( y[5], 0.0, 0.0, scr );
		double mean = scr[0];
		double n = y[6];
		n = Math.max( 1.0, n );
		double min = y[0];
		double max = y[4];
		if ( extreme ){
			min = Double.isNaN( extremeMin ) ? y[0] : extremeMin;
			max = Double.isNaN( extremeMax ) ? y[4] : extremeMax;
		}
		transform.project( min, 0.0, 0.0, scr );
		double minX = scr[0];
		transform.project( max, 0.0, 0.0, scr );
		double maxX = scr[0];
		
		//we've projected so we can get the current groups
		//from the current graphed array
		boolean graphMin = extreme ? true : graphed[0];
		boolean graphMedian = graphed[2];
		boolean graphMax = extreme ? true : graphed[4];
		boolean graphMean = graphed[5];
		boolean graphN = graphed[6];
		
		boolean notched = this.notched && graphMedian && graphN;
		
		// Computed whether or not the box is notched, but only read on the notched paths.
		double endX = 1.58 * ( q3 - q1 ) / Math.sqrt( n );
		double endY = notched ? 0.25 * ( maxY - minY ) : 0.0;
		
		int[] polyX = new int[10];
		int[] polyY = new int[10];
		
		if ( notched )
		{
			polyY[0] = (int )maxY;
			polyX[0] = (int )q1;
			
			polyY[1] = (int )maxY;
			polyX[1] = (int )( median - endX );
			
			polyY[2] = (int )( maxY - endY );
			polyX[2] = (int )median;
			
			polyY[3] = (int )maxY;
			polyX[3] = (int )( median + endX );
			
			polyY[4] = (int )maxY;
			polyX[4] = (int )q3;
			
			polyY[5] = (int )minY;
			polyX[5] = (int )q3;
			
			polyY[6] = (int )minY;
			polyX[6] = (int )( median + endX );
			
			polyY[7] = (int )( minY + endY );
			polyX[7] = (int )median;
			
			polyY[8] = (int )minY;
			polyX[8] = (int )( median - endX );
			
			polyY[9] = (int )minY;
			polyX[9] = (int )q1;
		}
		
		Stroke oldStroke = g.getStroke();

		//begin drawing
		
		//draw the whiskers unless they're flagged not to graph
		if ( graphMin || graphMax )
		{
			g.setColor( whiskerColor );
			g.setStroke( new BasicStroke( whiskerWidth ) );
		
			if ( graphMin ){
				g.drawLine( (int )q1, (int )halfY, (int )minX, (int )halfY );
			}
			if ( graphMax ){
				g.drawLine( (int )q3, (int )halfY, (int )maxX, (int )halfY );
			}
		}
		
		//draw the caps
		if ( ( capShape == TukeyBox.CAP_SERIF ||
				capShape == TukeyBox.CAP_LINE ||
				capShape == TukeyBox.CAP_BRACKET ) &&
				( graphMin || graphMax ) )
		{
			double quarterY = ( maxY - minY ) / 4.0;
			
			g.setColor( capColor );
			g.setStroke( new BasicStroke( capWidth ) );
			
			if ( capShape == TukeyBox.CAP_SERIF )
			{
				//draw the caps as a serif
				if ( graphMin )
				{
					g.drawLine( (int )minX, (int )( minY + quarterY ),
							(int )minX, (int )( maxY - quarterY ) );
				}
				if ( graphMax )
				{
					g.drawLine( (int )maxX, (int )( minY + quarterY ),
							(int )maxX, (int )( maxY - quarterY ) );
				}
				
			} else if ( capShape == TukeyBox.CAP_LINE ) {
				
				//draw the caps as a line
				if ( graphMin ){
					g.drawLine( (int )minX, (int )minY, (int )minX, (int )maxY );
				}
				if ( graphMax ){
					g.drawLine( (int )maxX, (int )minY, (int )maxX, (int )maxY );
				}
				
			} else if ( capShape == TukeyBox.CAP_BRACKET ) {

				// Bracket arms are a quarter of the shorter whisker's length, measured along the x
				// axis.
				double quarterX = Math.min( Math.abs( minX - q1 ), Math.abs( q3 - maxX ) ) / 4.0;
				
				//draw the caps as brackets
				double m1X = Math.min( minX, maxX );
				double m2X = Math.max( minX, maxX );
				
				if ( graphMin ){
					g.drawLine( (int )( m1X + quarterX ), (int )minY, (int )m1X, (int )minY );
					g.drawLine( (int )m1X, (int )minY, (int )m1X, (int )maxY );
					g.drawLine( (int )( m1X + quarterX ), (int )maxY, (int )m1X, (int )maxY );
				}
				if ( graphMax ){
					g.drawLine( (int )( m2X - quarterX ), (int )minY, (int )m2X, (int )minY );
					g.drawLine( (int )m2X, (int )minY, (int )m2X, (int )maxY );
					g.drawLine( (int )( m2X - quarterX ), (int )maxY, (int )m2X, (int )maxY );
				}
			}
		}
		
		//flip the rectangle
		double t1 = Math.min( q1, q3 );
		// t1/t2 give a left edge and a positive width, whichever of q1 and q3 projects further
		// right.
		double t2 = Math.abs( q3 - q1 );
		
		//fill the box if desired
		if ( fillOn )
		{
			g.setColor( fillColor );
			if ( !notched ){
				g.fillRect( (int )t1, (int )minY, (int )t2, (int )( maxY - minY ) );
			} else 
			{
				g.fillPolygon( polyX, polyY, 10 );
			}
		}
		
		//draw the outline box
		g.setColor( outlineColor );
		g.setStroke( new BasicStroke( outlineWidth ) );
		if ( !notched ){
			g.drawRect( (int )t1, (int )minY, (int )t2, (int )( maxY - minY ) );
		} else 
		{
			g.drawPolygon( polyX, polyY, 10 );
		}
		
		//draw the median
		if ( graphMedian )
		{
			if ( medianShape >= 0 )
			{
				Markers.draw( g, medianColor, medianColor, medianShape, medianWidth, 
						(int )median, (int )halfY );
				
			} else 
			{
				g.setColor( medianColor );
				g.setStroke( new BasicStroke( 1.0f ) );
				
				if ( notched )
				{
					g.drawLine( (int )median, (int )( minY + endY ),
							(int )median, (int )( maxY - endY ) );
				} else 
				{
					g.drawLine( (int )median, (int )minY, (int )median, (int )maxY );
				}
			}
		}
		
		if ( graphMean )
		{
			if ( meanShape >= 0 )
			{
				Markers.draw( g, meanColor, meanColor, meanShape, meanWidth, 
						(int )mean, (int )halfY );
				
			} else
			{
				g.setColor( meanColor );
				g.setStroke( new BasicStroke( 1.0f ) );
				
				if ( notched )
				{
					double deltaY;
					
					//distance of the mean from the median
					double dist = Math.abs( median - mean );
					
					//in case the mean is outside of the notch
					if ( dist >= endX )
					{
						deltaY = 0.0;
					} else 
					{
						// The same notch-slope interpolation as the vertical mean line, with the
						// axes exchanged.
						deltaY = ( ( endX - dist ) * endY ) / endX;
					}
					
					g.drawLine( (int )mean, (int )( minY + deltaY ),
							(int )mean, (int )( maxY - deltaY ) );
				} else 
				{
					g.drawLine( (int )mean, (int )minY, (int )mean, (int )maxY );
				}
			}
		}
		
		//draw the markers
		//outliers are stored from index 8 onward
		if ( markerOn && !extreme )
		{
			for ( int i = 8; i< y.length; ++i )
			{
				transform.project( y[i], 0.0, 0.0, scr );
				Markers.draw( g, markerColor, markerColor, markerShape, markerWidth, 
						(int )( scr[0] ), (int )halfY );
			}
		}
		
		//replace the stroke
		g.setStroke( oldStroke );
		
		//determine the bounding box for the selection method
		boundingBox.x = q1;
		boundingBox.y = minY;
		boundingBox.width = q3 - q1;
		boundingBox.height = maxY - minY;
	}
	
	/**
	 * Checks the statistics once and caches the result. Missing optional values are rewritten to
	 * 0.0, and their graphed flag is cleared so they are not drawn.
	 */
	private boolean validateData()
	{
		if ( !validating )
		{
			//already validated, reuse the result
			return valid;
		}
		// Cleared before the checks, so every return below caches its result.
		validating = false;
		double min = y[0];
		double q1 = y[1];
		double median = y[2];
		double q3 = y[3];
		double max = y[4];
		double mean = y[5];
		double n = y[6];
		double std = y[7];

		//initialize the graphed array
		for ( int i = 0; i < 8; ++i ){
			// The test that follows passes only when Q1 and Q3 are both numbers and Q1 <= Q3. Its
			// inner NaN checks can never be true there.
			graphed[i] = true;
		}
		
		//check for q3 >= q1
		if ( ( !Double.isNaN( q1 ) && !Double.isNaN( q3 ) ) &&
				( Double.isNaN( q1 ) || Double.isNaN( q3 ) || !( q1 > q3 ) ) )
		{
			//min <= q1, max >= q3
			
			if ( Double.isNaN( min ) ){
				//remove min from all calculations
				y[0] = 0.0;
				// A missing statistic becomes 0.0 so it can still be projected without NaN. Its
				// flag keeps it from being drawn.
				graphed[0] = false;
			} else if ( min > q1 ){
				valid = false;
				return valid;
			}
			
			if ( Double.isNaN( median ) ){
				y[2] = 0.0;
				graphed[2] = false;
			} else if ( median > q3 || median < q1 ){
				//median is actually < q1 or > q3 so this is invalid
				valid = false;
				return valid;
			}
			
			if ( Double.isNaN( max ) ){
				y[4] = 0.0;
				graphed[4] = false;
			}
			else if ( max < q3 ){
				valid = false;
				return valid;
			}
			
			if ( Double.isNaN( mean ) ){
				y[5] = 0.0;
				graphed[5] = false;
			}
			
			if ( Double.isNaN( n ) ){
				y[6] = 0.0;
				graphed[6] = false;
			} else if ( n <= 0.0 ){
				valid = false;
				return valid;
			}
			
			// A NaN standard deviation is accepted, and graphed[7] stays true.
			if ( !Double.isNaN( std ) ){
				if ( std < 0.0 ){
					valid = false;
					return valid;
				}
			}
			
			//passed all statistical checks
			valid = true;
			return valid;
			
		} else
		{
			//invalid because Q1 or Q3 is missing or Q1 > Q3
			valid = false;
			return valid;
		}
	}
	
	/**
	 * Returns the field itself, which each draw updates. It is an empty rectangle until the first
	 * valid draw.
	 */
	public Rectangle2D getBoundingBox()
	{
		return boundingBox;
	}
	
	/**
	 * A long description of the box
	 * @return the description
	 */
	public String getDescription()
	{
		return description;
	}

	/**
	 * Sets the long description
	 * @param des
	 * @see getDescription
	 */
	public void setDescription( String des )
	{
		description = des;
	}
	
	/**
	 * Indicated whether or not this box has valid data
	 * @return true if the data is valid
	 */
	public boolean isValid()
	{
		// The first call validates, and this may rewrite NaN entries of y.
		return validateData();
	}
	
	/**
	 * Indicates whether or not a specific element is graphed
	 * @param idx index of the element in the 8 piece array
	 * @return true if graphed
	 */
	public boolean isGraphed( int idx )
	{
		// Indexes outside 0 to 7 report false.
		if( idx >= 0 && idx < 8 ){
			return graphed[idx];
		}
		return false;
	}

	/**
	 * @return the boxCenter
	 */
	public int getBoxCenter() {
		return boxCenter;
	}

	/**
	 * @param boxCenter the boxCenter to set
	 */
	public void setBoxCenter(int boxCenter) {
		this.boxCenter = boxCenter;
	}
}
