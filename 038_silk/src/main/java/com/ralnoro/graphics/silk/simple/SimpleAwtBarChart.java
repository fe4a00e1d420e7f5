package com.ralnoro.graphics.silk.simple;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Rectangle;

/**
 * A basic, polished, AWT rendition of the SimpleBarChart component.
 *
 *
 */
public class SimpleAwtBarChart 
	extends
		SimpleBarChartAbstraction
	implements
		SimpleAwtBarChartInterface
{
	// ------------------------------------------------------------------------
	// Public States and Constants
	
	/**
	 * The name of the column containing the heights of the bar elements
	 */
	public static final Object HEIGHT = SimpleUtil.RESPONSE;
	
	/**
	 * The name of the column containing the fills (colors/gradients/etc.) of the various bar elements.
	 * Note that this column may be omitted from the data source, in which case the bars
	 * will all be the same color. 
	 */
	public static final Object FILL = SimpleUtil.FILL;
	
	/**
	 * Alias for FILL
	 */
	public static final Object COLOR = FILL;
	
	// ------------------------------------------------------------------------
	// Private States and Constants
	
	/**
	 * The minimum pixel width of a bar, when determining best-fit sizes.
	 */
	private static final int MIN_PREFERRED_BAR_WIDTH = 5;

	/**
	 * The default thickness of a bar's outline, in pixels (e.g. 0px means invisible)
	 */
	private static final int DEFAULT_ELEMENT_THICKNESS = 1;
	
	/**
	 * The value of the baseline 
	 */
	private static final double BASELINE = 0.;
	
	/**
	 * The display bounds.
	 */
	private Rectangle bounds;
	
	
	// ------------------------------------------------------------------------
	// Public Methods
	
	public void setBounds(Rectangle r)
	{
		// Keeps the caller's rectangle, not a copy. A null makes paint use the clip bounds.
		bounds = r;
	}


	public Rectangle getBounds()
	{
		return bounds;
	}
	
	
	public void paint(Graphics g)
	{
		Rectangle b = getBounds();
		
		// With neither bounds nor a clip, only the error hook runs, with null graphics and bounds.
		if (b == null)
		{
			b = g.getClipBounds();
			if (b == null)
			{
				_paintInvalidBar(null,null, SimpleUtil.UNSPECIFIED_DISPLAY_BOUNDS_ERROR);
				return;
			}
		}
		
		// A new rectangle one pixel smaller each way, so outlines drawn at x + width still land
		// inside and the stored bounds stay unchanged.
		b = new Rectangle(b.x, b.y, b.width - 1, b.height - 1);
		
		Object orientation = getOrientation();
		// Matched by identity. Any other value, null included, draws vertical bars.
		if (orientation == SimpleAxisChartStyleInterface.HORIZONTAL_EAST_ORIENTATION)
		{
			// After the swap in _drawRect, flipIAxis mirrors screen x and flipDAxis mirrors screen
			// y. East bars grow rightwards and west bars grow leftwards, with the first category
			// at the top.
			_paint(g, b, true, false, true);
		}
		else if (orientation == SimpleAxisChartStyleInterface.HORIZONTAL_WEST_ORIENTATION)
		{
			_paint(g, b, true, true, true);
		}
		else
		{
			_paint(g, b, false, false, false);
		}
	}
	
	/**
	 * The private heavy lifting.
	 */
	private final void _paint(Graphics g, Rectangle b, boolean horizontal, boolean flipIAxis, boolean flipDAxis)
	{
		// The dependent (vertical) axis min/max range
		double[] minMax = _calcDependentAxisMinMax();
		double axisMinValue = minMax[0];
		double axisValueRange = minMax[1] - minMax[0];
		
		// Get the axis visibility flags
		boolean dependentVisible = getDependentAxisVisible();
		boolean independentVisible = getIndependentAxisVisible();
		
		// Allocate a rectangle to hold the bars
		int dependentThickness = (dependentVisible ? 1 : 0);
		// Reserves the left pixel column for the dependent axis line.
		Rectangle elementBounds = new Rectangle(b.x + dependentThickness, b.y, b.width - dependentThickness,  b.height);
		
		// Limits along the iAxis and dAxis
		int crossExtent = horizontal ? elementBounds.height : elementBounds.width;
		// E.g. values -10 to 30 over 200 px give 5 px per unit, which puts value 0 at offset 50.
		int mainExtent = horizontal ? elementBounds.width : elementBounds.height;
		
		// Scaling between the actual data range and the number of vertical pixels 
		double scaleFactor =  mainExtent / axisValueRange;
		
		// The y-offset corresponding to the axis min value (or 0, if it's >0)
		int yOrigin = (int)(0.5 - axisMinValue * scaleFactor);
		
		// Get the percentage filled of each bar cell, and translate it into bar width/offset measurements
		Double elementThickness = getElementThickness();
		double percentageOfBarCell = elementThickness.isNaN() ? 1. : Math.max(Math.min(elementThickness.doubleValue(),1.),0.);

		// The number of cells to fill		
		int categoryCount = _getCategoryCount();
		
		// The bar cell width
		int cellWidth = categoryCount > 0 ? crossExtent / categoryCount : 0;
		
		// The (integer) width of the bar
		int barWidth = (int)(cellWidth * percentageOfBarCell + 0.5);
		int interBarWidth = cellWidth - barWidth;
		// E.g. 103 px, 4 categories and thickness 0.6 give cells of 25, bars of 15 and gaps of 10.
		// The spare pixels are halved to a lead of 1, so the first bar is at 6.
		int initialSpace = (crossExtent - cellWidth * categoryCount) / 2;
				
		// Bar outline paint
		Color outlineColor = 
			barWidth > 3 && getElementOutlineVisible().booleanValue() ? getElementOutlineColor() : null;
		
		// The first horizontal offset
		int barY = yOrigin;
		int barX = initialSpace + interBarWidth / 2;
		
		// Get the bar heights and colors
		Object heightDataObject = _getHeightData();
		double [] heightRow = null;
		// Without a fill column every bar takes the current graphics colour.
		Object defaultFill = _getFillData() == null ? g.getColor() : null;
		
		// Render each bar, by sub-group span
		if (heightDataObject instanceof double[][])
		{
			// Each row is one category. Segments stack outward from the zero line, and negative
			// ones step back. A null row leaves its cell empty.
			double [][] heightRows = (double [][]) heightDataObject;
			for(int categoryIndex = 0; categoryIndex < heightRows.length; categoryIndex++)
			{
				// A row of bar element heights
				if ((heightRow = heightRows[categoryIndex]) != null)
				{
					// A stacked bar chart
					for(int subgroupIndex = 0; subgroupIndex < heightRow.length; subgroupIndex++)
					{
						// Bar element height (dAxis span)
						if (!Double.isNaN(heightRow[subgroupIndex]))
						{
							// Truncation means a stack can end a few pixels short of its scaled
							// total.
							int barHeight = (int)(heightRow[subgroupIndex] * scaleFactor);
					
							// Bar element paint
							Object fill = _getSubgroupFill(categoryIndex, subgroupIndex);
							if (fill == null)
							{
								fill = defaultFill;
							}
							// An unfilled segment is skipped but still moves the stack. Bars 3 px
							// wide or less have a null outlineColor.
							if (fill != null)
							{
								_drawRect(g,barX,barY,barWidth,barHeight,elementBounds,fill,outlineColor,horizontal,flipIAxis,flipDAxis);
							}
							
							// Draw the next bar segment bottom ...
							barY += barHeight;
						}
					}
				}
				
				// Draw the next bar top ...				
				barX += cellWidth;
				barY = yOrigin;
			}
		}
		else // Render each bar
		if (heightDataObject instanceof double[])
		{
			heightRow = (double[]) heightDataObject;
			for(int categoryIndex = 0; categoryIndex < heightRow.length; categoryIndex++)
			{
				// Bar element paint
				Object fill = _getCategoryFill(categoryIndex);
				if (fill == null)
				{
					fill = defaultFill;
				}

				// A NaN height or missing fill skips the bar but keeps its slot.
				if (fill != null && !Double.isNaN(heightRow[categoryIndex]))
				{
					int barHeight = (int)(heightRow[categoryIndex] * scaleFactor);
					_drawRect(g,barX,barY,barWidth,barHeight,elementBounds,fill,outlineColor,horizontal,flipIAxis,flipDAxis);
				}
				
				// Draw the next bar segment ...
				barX += cellWidth;
			}
		}
		else // No goes 
		{
			_paintInvalidBar(g,b,SimpleUtil.UNSUPPORTED_DATA_SOURCE_ERROR);
		}
		
		// Draw the dependent axis
		if (dependentVisible)
		{
			// Zero width and drawn in b, so it lands in the reserved column. Horizontal
			// orientations turn it into a line along the top.
			_drawRect(g,0,0,0,mainExtent, b,null,getDependentAxisColor(),horizontal,flipIAxis,flipDAxis);
		}
		
		// Draw the independent axis
		if (independentVisible)
		{
			_drawRect(g,0,yOrigin,crossExtent,0,elementBounds,null,getIndependentAxisColor(),horizontal,flipIAxis,flipDAxis);
		}
	}
	
	/**
	 * Message that we are unable to draw the chart and are going to draw this error instead, in the bounds given
	 * @param g
	 * @param b
	 * @param message
	 */
	protected void _paintInvalidBar(Graphics g, Rectangle b, String message)
	{
	}
	
	public Dimension getPreferredSize(Graphics g)
	{
		int x = Math.max(20, (_getCategoryCount()+1) * MIN_PREFERRED_BAR_WIDTH);
		// Integer division rounds the height down: 4 categories give 25 by 18.
		int y = (int)(x*3/4 + 0.5);
		return new Dimension(x,y);
	}
	

	// ------------------------------------------------------------------------
	// Protected Methods
	
	/**
	 * Get the number of categories in the data model.
	 * @return the number of categories (i.e. finite set of x-values) in the bar chart.
	 */
	protected int _getCategoryCount()
	{
		int v = 0;
		Object heightData = _getHeightData();
		
		if (heightData instanceof double[][])
		{
			v = ((double[][]) heightData).length;
		} 
		else if (heightData instanceof double[])
		{
			v = ((double[]) heightData).length;
		}
		return v;
	}
	
	/**
	 * Get the fill data element for the given subgroup index within the category index.  Actually, it's just sub-group
	 * within the category for 2D arrays.  It's just this one for 1D arrays.
	 * @param categoryIndex
	 * @param subgroupIndex
	 * @return the Object describing the subgroup fill
	 */
	protected Object _getSubgroupFill(int categoryIndex, int subgroupIndex)
	{
		Object v = null;
		Object fillData = _getFillData();
		
		// Two-dimensional: fills may wrap around each dimension
		if (fillData instanceof Object[][])
		{
			Object[][] fillRows = (Object[][]) fillData;
			try
			{
				// With 3 rows, category 4 takes row 1. Java's % keeps the sign, so the -1 from
				// _getCategoryFill finds no fill unless there is one row, where -1 % 1 is 0.
				int rowIndex = categoryIndex % fillRows.length;
				v = fillRows[rowIndex][subgroupIndex % fillRows[rowIndex].length];
			} 
			catch(IndexOutOfBoundsException ex) { /* not found */ } 
			catch(NullPointerException ex) { /* not found */ }
		} 
		else // One-dimensional: fills may wrap around along the category dimension
		if (fillData instanceof Object[])
		{
			Object[] fillRow = (Object[]) fillData;
			try
			{
				// Indexed by subgroup only, so every stack repeats the same fill sequence.
				v = fillRow[subgroupIndex % fillRow.length];
			} 
			catch(IndexOutOfBoundsException ex) { /* not found */ }
		}
		
		return v;
	}
	
	/**
	 * Get the fill data element for the given category index.
	 * @param categoryIndex
	 * @return the Object describing the category fill
	 */
	protected Object _getCategoryFill(int categoryIndex)
	{
		return _getSubgroupFill(-1,categoryIndex);
	}
	
	
	
	// ------------------------------------------------------------------------
	// Private Methods
	
	/**
	 * Get the heights' minimum and maximum, widened to include 0 and any preferred limits
	 * @return the minimum and maximum pair of values, as a doubles
	 */
	private double[] _calcDependentAxisMinMax()
	{
		double[] heightRow = null;
		// Starting at 0 keeps the zero line in range.
		double min = 0.;
		double max = 0.;
		
		Object heightData = _getHeightData();
		
		// Stacked bars: use the sum of each category's sub-groups
		if (heightData instanceof double[][])
		{
			double [][] heightRows = (double [][]) heightData;
			for(int categoryIndex = 0; categoryIndex < heightRows.length; categoryIndex++)
			{
				// A row of bar element heights
				if ((heightRow = heightRows[categoryIndex]) != null)
				{
					// A stacked bar chart
					double v = 0.;
					for(int subgroupIndex = 0; subgroupIndex < heightRow.length; subgroupIndex++)
					{
						// Bar element height (dAxis span)
						if (!Double.isNaN(heightRow[subgroupIndex]))
						{
							v += heightRow[subgroupIndex];
						}
					}	// subgroupIndex
					min = Math.min(min, v);
					max = Math.max(max, v);
				}
			} // categoryIndex
		}
		else // Simple bars: use each category's height
		if (heightData instanceof double[])
		{
			heightRow = (double[]) heightData;
			for(int categoryIndex = 0; categoryIndex < heightRow.length; categoryIndex++)
			{
				if (!Double.isNaN(heightRow[categoryIndex]))
				{
					min = Math.min(min, heightRow[categoryIndex]);
					max = Math.max(max, heightRow[categoryIndex]);
				}
			} // categoryIndex
		}
		
		// Accommodate limits explicitly specified by the caller
		Double pl = getPreferredDependentAxisLowerLimit();
		// Preferred limits only widen the range: data up to 8 with an upper limit of 10 gives 10,
		// while a limit of 5 keeps 8.
		if (pl != null && !pl.isNaN())
		{
			min = Math.min(pl.doubleValue(), min);
		}
		Double pu = getPreferredDependentAxisUpperLimit();
		if (pu != null && !pu.isNaN())
		{
			max = Math.max(pu.doubleValue(), max);
		}
		return new double[]{min, max};
	}
	
	/**
	 * Get the height data element.
	 * @return the Object describing the height data element.
	 */
	protected Object _getHeightData()
	{
		Object model = getModel();
		if (model instanceof SimpleDataModelInterface)
		{
			return ((SimpleDataModelInterface) model).getValues(HEIGHT);
		} 
		else
		{
			return null;
		}
	}
	
	/**
	 * Get the Fill data element.
	 * @return the Object describing the Fill data element.
	 */
	protected Object _getFillData()
	{
		Object model = getModel();
		if (model instanceof SimpleDataModelInterface)
		{
			return ((SimpleDataModelInterface) model).getValues(FILL);
		} 
		else
		{
			return null;
		}
	}
	
	public SimplePickInfoInterface pick(int x, int y)
	{
		return null;
	}

	// ------------------------------------------------------------------------
	// Aid Methods
	
	/**
	 * Draw and fill a rectangle, given rectangle bounds and the desired properties
	 * @param g the Graphics object
	 * @param x the integer x position rectangle's top left corner
	 * @param y the integer y position rectangle's top left corner
	 * @param w the integer width of the rectangle
	 * @param h the integer height of the rectangle
	 * @param bounds the overall bounds of the rectangle (after orienting it appropriately)
	 * @param fill the Object describing the rectangle's interior
	 * @param outlineColor the Color Object describing the rectangle
	 */
	private final void _drawRect(Graphics g, int x, int y, int w, int h, Rectangle bounds, Object fill, Color outlineColor, 
		boolean horizontal, boolean flipIAxis, boolean flipDAxis)
	{
		// Orient horizontally
		if (horizontal)
		{
			// Switch x and y
			int t = x;
			// The value offset becomes screen x. Negative extents below are made positive by
			// moving the start back.
			x = y;
			y = t;
			
			// Switch w and h
			t = w;
			w = h;
			h = t;
		}
		
		// The main axis direction
		if (h < 0)
		{
			// Swap magnitude
			h = -h;
			
			// Swap start position
			y -= h;
		}
		
		// The distance from the bottom, if we're drawing from the top baseline ...
		int y2 = flipDAxis ? bounds.y + y : bounds.height + bounds.y - y - h;

		// The cross axis direction
		if (w < 0)
		{
			// Swap magnitude
			w = -w;
			
			// Swap start position
			x -= w;
		}
		
		// The x position from the right
		int x2 = flipIAxis ? bounds.width + bounds.x - x - w : bounds.x + x;
		
		// Unflipped, y counts up from the bottom: height 100, y 50 and h 20 put the top at 30.
		if (fill != null && h != 0 && w != 0)
		{
			// Use the fill, where possible
			SimpleUtil.setFill(g, fill);
			// Draw it from top left
			g.fillRect(x2, y2, w, h);
		}
			
		// The outline reaches one pixel past the fill and is drawn after it. A zero extent gives a
		// single line.
		if (outlineColor != null)
		{
			// Set the outline color 
			g.setColor(outlineColor);
			
			// Draw the outline with that color
			if (w == 0)
			{
				g.drawLine(x2, y2, x2, y2+h);
			}
			else
			if (h == 0)
			{
				g.drawLine(x2, y2, x2+w, y2);
			}
			else
			{
				g.drawLine(x2,y2,x2+w,y2);
				g.drawLine(x2+w,y2,x2+w,y2+h);
				g.drawLine(x2,y2+h,x2+w,y2+h);
				g.drawLine(x2,y2,x2,y2+h);
			}
		}
	}
}
