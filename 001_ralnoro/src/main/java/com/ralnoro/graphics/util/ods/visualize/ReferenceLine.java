/*
 * Draws reference lines and their labels through a Channel, placing each one with a Mapper that
 * turns values into axis coordinates: doubles when the mapper is a ContinuousMapper, strings
 * otherwise. The value, string and label arrays are read from the ReferenceLineStyle when it is
 * set, and addGeometry and addLabels walk them in the same index order. addGeometry can first draw
 * grid lines at the mapper's ticks, then one line per style value, each repeated across numGroups
 * groups. The measuring methods let a caller reserve room: HREF lines count only toward label
 * height and VREF lines only toward label width.
 */
package com.ralnoro.graphics.util.ods.visualize;

import com.ralnoro.graphics.util.SASLinePatterns;
import com.ralnoro.graphics.util.gl.Channel;

import java.awt.Color;
import java.awt.FontMetrics;
import java.awt.Graphics;

/**
 * ReferenceLine is a geometrical object representing a reference line in 
 * a plot.
 */

public class ReferenceLine
{
	/**
	 * lineDirection values: with HREF_LINE a line and its label sit at x equal to the mapped
	 * value; with VREF_LINE they sit at y.
	 */
	public static final int HREF_LINE = 1;
	public static final int VREF_LINE = 2;

	/**
	 * Constructors assign these shared instances directly, so origin and endVector must only be
	 * copied, never changed in place, or every instance's default would change.
	 */
	private static final Vec3d originDefault = new Vec3d(0,0,0);
	private static final Vec3d endVectorDefault = Vec3d.zAxis;

	/**
	 * Base point of each line; buildOneReferenceLine replaces its x (HREF) or y (VREF) with the
	 * mapped value, so only the other components carry through.
	 */
	protected Vec3d origin;

	/**
	 * Added to the start to get the far end of each line; origin plus endVector is also where
	 * labels are anchored.
	 */
	protected Vec3d endVector;

	/**
	 * Added to both ends of every line and to every label point; its x (HREF) or y (VREF) part
	 * also decides which grid lines are skipped as zero.
	 */
	protected Vec3d paddingVector;

	protected int lineDirection; // either VREF_LINE or HREF_LINE

	/**
	 * Each value is drawn once per group, group j shifted along the axis. Example: intervalCount
	 * 4, groupSpaceSlots 1, mapped value 2, three groups give 2, 7 and 12.
	 */
	protected int numGroups; // number of groups this reffline will be repeated on.
	
	/**
	 * Only read when clipping is on: depth 0 drops the first vertex of each line.
	 */
	protected int depth;     // number of bars deep
	
	protected double groupSpaceSlots; // number of slots to add between these groups.

	protected ReferenceLineStyle reflineStyle;

	/**
	 * A null mapper makes addGeometry and addLabels draw nothing; the measuring methods treat it
	 * like any non-continuous mapper.
	 */
	protected Mapper mapper;

	/**
	 * These arrays are captured from the style in the constructors and in setReferenceLineStyle.
	 * They are what lines and labels are built from.
	 */
	private double [] dValues;

	/**
	 * Category values, used instead of dValues when the mapper is not a ContinuousMapper.
	 */
	private String [] cValues;

	/**
	 * Optional overrides: entry i replaces the text for value i when it is in range and non-null.
	 */
	private String [] rLabels;
 
	/**
	 * Constructor with all defaults
	 */
	public ReferenceLine()
	{
		// The cast picks the Mapper overload, since a bare null would match more than one
		// constructor.
		this((Mapper) null);
	}
	
	/**
	 * Constructor with only the mapper supplied
	 * @param aMapper mapper
	 */
	public ReferenceLine(Mapper aMapper)
	{
		mapper = aMapper;
		origin = originDefault;
		endVector = endVectorDefault;
		paddingVector = new Vec3d(0,0,0);
		lineDirection = VREF_LINE;
		numGroups = 1;
		depth = 1;
		groupSpaceSlots = 1;
		reflineStyle = new ReferenceLineStyle( );
		dValues = reflineStyle.getDoubleValues();
		cValues = reflineStyle.getStringValues();
		rLabels = reflineStyle.getLabels();
	}
	
	/**
	 * Constructor with mapper and style supplied
	 * @param aMapper mapper
	 * @param styleIn style
	 */
	public ReferenceLine(Mapper aMapper, ReferenceLineStyle styleIn)
	{
		mapper = aMapper;
		origin = originDefault;
		endVector = endVectorDefault;
		paddingVector = new Vec3d(0,0,0);
		lineDirection = VREF_LINE;
		numGroups = 1;
		depth = 1;
		// The style is kept by reference, so later changes to that object, such as its label
		// style, show up in drawing.
		reflineStyle = styleIn;
		dValues = reflineStyle.getDoubleValues();
		cValues = reflineStyle.getStringValues();
		rLabels = reflineStyle.getLabels();
	}

	/**
	 * Attach the input mapper
	 * @param aMapper mapper to attach the reflinie to
	 */
	public void attachMapper(Mapper aMapper)
	{
		mapper = aMapper;
	}
	
	/**
	 * Get the reflinestyle for this object
	 * @return the reflinestyle for this object
	 */
	public ReferenceLineStyle getReferenceLineStyle()
	{
		return reflineStyle;
	}
	
    /**
     * Set the reflinestyle for this object
     * @param styleIn the reflinestyle to assign
     */
    public void setReferenceLineStyle(ReferenceLineStyle styleIn)
    {
		// The value and label arrays are refreshed from the new style.
		reflineStyle = styleIn;
		dValues = reflineStyle.getDoubleValues();
		cValues = reflineStyle.getStringValues();
		rLabels = reflineStyle.getLabels();
	}
    
    /**
     * Set the number of bars deep for a  binBoxPlt being constructed
     * @param newDepth
     */
    public void setDepth(int newDepth)
    {
    	depth = newDepth;
    }
    /**
     * Returns the maximum label width for all the labels.
     * @param ch Channel
     * @return max labelwidth
     */
	public double getMaxLabelWidth(Channel ch)
	{
		double width = 0;
		int i;
		String str;
		// Returns before selecting a font, so HREF lines leave the channel's font unchanged.
		if (lineDirection == HREF_LINE)
			return width;
		TextStyle labelStyle = reflineStyle.getLabelStyle();
		// Text widths are measured in the selected 2D font, so it must be chosen before the loop.
		ch.glSelect2DFont(labelStyle.createFont());
		if (mapper instanceof ContinuousMapper)
		{
			if (dValues == null)
				return width;
			for (i=0; i<dValues.length; i++)
			{
				if (rLabels != null && i<rLabels.length && rLabels[i]!=null)
					str = rLabels[i];
				else
					str = DoubleData.toString(dValues[i]);
				double w = ch.glGetTextWidth(str);
				if (w > width)
					width = w;
			}
		}
		else
		{
			if (cValues == null)
				return width;
			for (i=0; i<cValues.length; i++)
			{
				if (rLabels != null && i<rLabels.length && rLabels[i]!=null)
					str = rLabels[i].trim();
				else if (cValues[i] == null)
					str = null;
				else
					str = cValues[i].trim();
				double w;
				if (str == null)
					w = 0;
				else
				{
					// Same clipping as buildOneReferenceLineLabel, so the measured width matches
					// the drawn text: cut at Legend.ClippingIndex, or at exactly maxChars when
					// that returns 0.
					if (str.length() > labelStyle.getMaxChars())
					{
						int index = Legend.ClippingIndex(str, labelStyle.getMaxChars());
						if (index != 0)
							str = str.substring(0, index);
						else
							str = str.substring(0, labelStyle.getMaxChars());
					}
					w = ch.glGetTextWidth(str);
				}
				if (w > width)
					width = w;
			}
		}
		// Adds a third of the width of "T", the same gap addLabels leaves between a VREF line end
		// and its label.
		width += ch.glGetTextWidth("T") / 3.0;
		return width;
	}

	/**
	 * Returns the text height of the labels
	 *
	 * @param ch Channel
	 * @return label height
	 */
	public double getMaxLabelHeight(Channel ch)
	{
		// Only HREF labels stack above the lines, so only they need height; a missing value array
		// for the mapper type also gives 0.
		if (lineDirection == VREF_LINE)
			return 0;
		TextStyle labelStyle = reflineStyle.getLabelStyle();
		ch.glSelect2DFont(labelStyle.createFont());
		if (mapper instanceof ContinuousMapper && dValues == null)
			return 0;
		else if (!(mapper instanceof ContinuousMapper) && cValues == null)
			return 0;
		else
			return ch.glGetTextHeight();
	}

	/**
	 * Pixel width uses AWT FontMetrics from the channel's Graphics; it chooses dValues whenever
	 * they are non-null, whatever the mapper type, and measures text without trimming or clipping.
	 */
	public int getMaxLabelPixelWidth(Channel ch)
	{
		int width = 0;
		int i;
		String str;
		if (lineDirection == HREF_LINE)
			return width;
		if (dValues == null && cValues == null) 
			return width;
		Graphics g = ch.getGraphics();

		TextStyle labelStyle = reflineStyle.getLabelStyle();
		FontMetrics fm = g.getFontMetrics(labelStyle.createFont());
		if (dValues != null)
		{
			for (i=0; i<dValues.length; i++)
			{
				if (rLabels != null && i<rLabels.length && rLabels[i]!=null)
					str = rLabels[i];
				else
					str = DoubleData.toString(dValues[i]);
				int w = fm.stringWidth(str);
				if (w > width)
					width = w;
			}
		}
		else if (cValues != null)
		{
			for (i=0; i<cValues.length; i++)
			{
				int w;
				if (rLabels != null && i<rLabels.length && rLabels[i]!=null)
					w = fm.stringWidth(rLabels[i]);
				else if (cValues[i] == null)
					w = 0;
				else
					w = fm.stringWidth(cValues[i]);
				if (w > width)
					width = w;
			}
		}
		width += (int)(fm.stringWidth("T")/3.0);
			
		// The Graphics is released once measuring is done; FontMetrics was already queried.
		g.dispose();
		return width;
	}

	public int getMaxLabelPixelHeight(Channel ch)
	{
		if (lineDirection == VREF_LINE)
			return 0;
		if (dValues == null && cValues == null) 
			return 0;
		Graphics g = ch.getGraphics();

		TextStyle labelStyle = reflineStyle.getLabelStyle();
		FontMetrics fm = g.getFontMetrics(labelStyle.createFont());
		// FontMetrics.getHeight includes ascent, descent and leading.
		int height = fm.getHeight();
		g.dispose();
		return height;
	}

	public void addGeometry(Channel ch)
	{
		int repeat = 1;
		int pattern = 0;
		if (mapper == null)
			return;

		// Capability 6 is enabled on entry and disabled on every return path below, so it does not
		// stay on after this method.
		ch.glEnable(6);

		Color defaultColor = reflineStyle.getLineColor();
		Color [] lineColors = reflineStyle.getLineColors();
		int [] lineStyles = reflineStyle.getLineStyles();
		reflineStyle.getLineStyle();
		Color gridLineColor = reflineStyle.getGridLineColor();
		int gridLineStyle = reflineStyle.getGridLineStyle();
		
		if (mapper instanceof ContinuousMapper)
		{
			// Continuous grid lines use intervalCount + 1 tick labels, one per interval boundary;
			// tick labels that fail to map are skipped.
			if (reflineStyle.isAutoReferenceLine())
			{
				ch.glColor(gridLineColor);
				String [] tick = mapper.getValueLabels();
				for (int i=0; i<mapper.getIntervalCount()+1; i++)
				{
					double value;
					try
					{
						value = ((ContinuousMapper) mapper).getMappedValue(tick[i]);
					}
					catch (Exception e)
					{
						continue;
					}
					double padding = 0;
					if (lineDirection == HREF_LINE)
						padding = paddingVector.x;
					if (lineDirection == VREF_LINE)
						padding = paddingVector.y;
					// Skips the grid line whose position, including padding, lands at zero.
					if (value+padding == 0)
						continue;
					for (int j = 0; j<numGroups ; j++)
					{
						double v = value + (j * (mapper.getIntervalCount() + groupSpaceSlots));
						ch.glLineStipple(SASLinePatterns.getStippleFactor(gridLineStyle), SASLinePatterns.getStipplePattern(gridLineStyle));
						buildOneReferenceLine(ch, v);
					}
				}
				
			}
			
			if (dValues == null)
			{
				ch.glDisable(6);
				return;
			}
			for (int i=0; i<dValues.length; i++)
			{
				double value;
				try
				{
					value = ((ContinuousMapper) mapper).getMappedValue2(dValues[i]);
				}
				catch (Exception e)
				{
					continue;
				}
				// Line i takes lineColors[i] when present and non-null, otherwise the style's line
				// color; its stipple comes from lineStyles[i] when in range, otherwise style 1.
				if (lineColors != null && lineColors.length > i && lineColors[i]!=null)
					ch.glColor(lineColors[i]);
				else
					ch.glColor(defaultColor);
				if (lineStyles != null && lineStyles.length > i)
				{
					repeat = SASLinePatterns.getStippleFactor(lineStyles[i]);
					pattern = SASLinePatterns.getStipplePattern(lineStyles[i]);
				}
				else
				{
					repeat = SASLinePatterns.getStippleFactor(1);
					pattern = SASLinePatterns.getStipplePattern(1);
				}
				ch.glLineStipple(repeat, pattern);
				for (int j = 0; j<numGroups ; j++)
				{
					double v = value + j * (mapper.getIntervalCount()+groupSpaceSlots);
					buildOneReferenceLine(ch, v);
				}
			}
		}
		else
		{
			if (reflineStyle.isAutoReferenceLine())
			{
				ch.glColor(gridLineColor);
				String [] tick = mapper.getValueLabels();
				// Categorical grid lines use one tick per interval rather than intervalCount + 1.
				for (int i=0; i<mapper.getIntervalCount(); i++)
				{
					double value;
					try
					{
						value = mapper.getMappedValue(tick[i]);
					}
					catch (Exception e)
					{
						continue;
					}
					for (int j = 0; j<numGroups ; j++)
					{
						double v = value + j * (mapper.getIntervalCount() + groupSpaceSlots);
						ch.glLineStipple(SASLinePatterns.getStippleFactor(gridLineStyle), SASLinePatterns.getStipplePattern(gridLineStyle));
						buildOneReferenceLine(ch, v);
					}
				}
				
			}
			if (cValues == null)
			{
				ch.glDisable(6);
				return;
			}
			for (int i=0; i<cValues.length; i++)
			{
				double value;
				try
				{
					value = mapper.getMappedValue2(cValues[i]);
				}
				catch (Exception e)
				{
					continue;
				}
				if (lineColors != null && lineColors.length > i && lineColors[i]!=null)
					ch.glColor(lineColors[i]);
				else
					ch.glColor(defaultColor);
				if (lineStyles != null && lineStyles.length > i)
				{
					repeat = SASLinePatterns.getStippleFactor(lineStyles[i]);
					pattern = SASLinePatterns.getStipplePattern(lineStyles[i]);
				}
				else
				{
					repeat = SASLinePatterns.getStippleFactor(1);
					pattern = SASLinePatterns.getStipplePattern(1);
				}
				ch.glLineStipple(repeat, pattern);
				for (int j = 0; j<numGroups ; j++)
				{
					double v = value + j * (mapper.getIntervalCount()+groupSpaceSlots);
					buildOneReferenceLine(ch, v);
				}
			}
		}
		ch.glDisable(6);

	}

	/**
	 * Writes each label once per group at the far end of its line, using the same value order and
	 * override rule as addGeometry.
	 */
	protected void addLabels(Channel ch)
	{
		
		if (mapper == null)
			return;

		TextStyle labelStyle = reflineStyle.getLabelStyle();
		ch.glColor(labelStyle.color);
		ch.glSelect2DFont(labelStyle.createFont());
		double textHeight = ch.glGetTextHeight();
		Vec3d startpt;
		Vec3d endpt;
		
		// HREF labels are anchored at origin plus endVector; VREF labels also move right by a
		// third of a "T" width.
		if (lineDirection == HREF_LINE)
		{
			ch.glTextAlign(1, 3);
			startpt = new Vec3d(origin);
			startpt.add(endVector);
			endpt = new Vec3d(startpt.x, startpt.y+textHeight, startpt.z); 
		}
		else
		{
			ch.glTextAlign(0, 1);
			startpt = new Vec3d(origin);
			startpt.add(endVector);
			Vec3d spaceVector = new Vec3d(ch.glGetTextWidth("T")/3.0, 0, 0);
			startpt.add(spaceVector);
			endpt = new Vec3d(startpt.x+textHeight, startpt.y, startpt.z);
		}
		
		if (mapper instanceof ContinuousMapper)
		{
			if (dValues == null)
				return;
			for (int i=0; i<dValues.length; i++)
			{
				double value;
				try
				{
					value = ((ContinuousMapper) mapper).getMappedValue2(dValues[i]);
				}
				catch (Exception e)
				{
					// Values that fail to map get neither a line in addGeometry nor a label here.
					continue;
				}
				String label;
				if (rLabels != null && i<rLabels.length && rLabels[i]!=null)
					label = rLabels[i];
				else
					label = DoubleData.toString(dValues[i]); 
				for (int j = 0; j<numGroups ; j++)
				{
					// Groups here step by intervalCount + 1. Example: intervalCount 4, value 2,
					// three groups give labels at 2, 7 and 12.
					double v = value + j * (mapper.getIntervalCount() + 1);
					buildOneReferenceLineLabel(ch, startpt, endpt, v, label);
				}
			}
		}
		else
		{
			if (cValues == null)
				return;

			for (int i=0; i<cValues.length; i++)
			{
				double value;
				try
				{
					value = mapper.getMappedValue2(cValues[i]);
				}
				catch (Exception e)
				{
					continue;
				}
				String label;
				if (rLabels != null && i<rLabels.length && rLabels[i]!=null)
					label = rLabels[i];
				else
					label = cValues[i];
				for (int j = 0; j<numGroups ; j++)
				{
					double v = value + j * (mapper.getIntervalCount() + 1);
					buildOneReferenceLineLabel(ch, startpt, endpt, v, label);
				}
			}
		}
	}

	/**
	 * The increment sets the line's x (HREF) or y (VREF) to the value before padding is added.
	 * Example: origin.x 1, value 3, padding x 0.5 give a line at x 3.5.
	 */
	private void buildOneReferenceLine(Channel ch, double value)
	{
		Vec3d startpt = new Vec3d(origin);
		Vec3d endpt = new Vec3d(origin);
		endpt.add(endVector);
		Vec3d incrementVector;
		if (lineDirection == HREF_LINE)
			incrementVector = new Vec3d(value - origin.x,0,0);
		else
			incrementVector = new Vec3d(0,value - origin.y,0);
		startpt.add(incrementVector);
		startpt.add(paddingVector);
		endpt.add(incrementVector);
		endpt.add(paddingVector);
		ch.glBegin(1);
		// With clipping, vertices go from the start point to the start x,y at the end z, then to
		// the end point; without it, two vertices both use the start z.
		if (reflineStyle.isClipReferenceLine() == true)
		{
			if (depth != 0)
				ch.glVertex(startpt.x, startpt.y, startpt.z);
			ch.glVertex(startpt.x, startpt.y, endpt.z);
			ch.glVertex(endpt.x, endpt.y, endpt.z);
		}
		else
		{
			ch.glVertex(startpt.x, startpt.y, startpt.z);
			ch.glVertex(endpt.x, endpt.y, startpt.z);
		}
		ch.glEnd();

	}
	
	/**
	 * Each label is placed at the anchor point moved to the value's position plus padding, like
	 * the line ends.
	 */
	private void buildOneReferenceLineLabel(Channel ch, Vec3d startpt, Vec3d endpt, double value, String label)
	{
		Vec3d incrementVector;
		if (lineDirection == HREF_LINE)
			incrementVector = new Vec3d(value - origin.x,0,0);
		else
			incrementVector = new Vec3d(0,value - origin.y,0);
		Vec3d pt1 = new Vec3d(startpt);
		pt1.add(incrementVector);
		pt1.add(paddingVector);
		TextStyle labelStyle = reflineStyle.getLabelStyle();
		ch.glSelect2DFont(labelStyle.createFont());
		String str = label.trim();
		// Only categorical labels are cut to maxChars; continuous labels are drawn in full.
		if (!(mapper instanceof ContinuousMapper))
		{
			if (str.length() > labelStyle.getMaxChars())
			{
				int index = Legend.ClippingIndex(str, labelStyle.getMaxChars());
				if (index != 0)
					str = str.substring(0, index);
				else
					str = str.substring(0, labelStyle.getMaxChars());
			}
		}
		ch.gl2DText(str, pt1.x, pt1.y, pt1.z);

	}
}
