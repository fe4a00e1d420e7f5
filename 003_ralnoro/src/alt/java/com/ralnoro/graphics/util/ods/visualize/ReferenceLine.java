/*
 * Draws reference lines and their labels onto a Channel for one chart axis. Each configured value
 * is turned into a coordinate by the Mapper: doubles when it is a ContinuousMapper, strings
 * otherwise. A segment from origin to origin plus endVector is then shifted along x or y to that
 * coordinate and repeated once per group. Colors, clipping, the label font and the value and label
 * arrays come from a ReferenceLineStyle, and the arrays are cached here when the style is set. The
 * size methods measure the same label texts that addLabels draws, in channel units or in pixels;
 * with no mapper attached, nothing is drawn.
 */
package com.ralnoro.graphics.util.ods.visualize;

import com.ralnoro.graphics.util.jxd.Channel;

import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;

public class ReferenceLine
{
	/**
	 * Codes for lineDirection: 1 shifts each line along x, 2 along y. The methods compare against
	 * the literals 1 and 2 directly.
	 */
	public static final int HREF_LINE = 1;
	public static final int VREF_LINE = 2;

	/**
	 * Shared default instance; the drawing methods copy origin before adding offsets, so they
	 * leave it unchanged.
	 */
	private static final Vec3d originDefault = new Vec3d(0.0D, 0.0D, 0.0D);

	private static final Vec3d endVectorDefault = Vec3d.zAxis;

	protected Vec3d origin;

	protected Vec3d endVector;

	protected Vec3d paddingVector;

	protected int lineDirection;

	/**
	 * Count of repeats of each line; repeat k is shifted by k times (intervalCount +
	 * groupSpaceSlots) in mapped units.
	 */
	protected int numGroups;

	protected double groupSpaceSlots;

	protected ReferenceLineStyle reflineStyle;

	protected Mapper mapper;

	/**
	 * Cached from the style. The style's setters replace its arrays rather than filling them, so
	 * after such a call these fields keep the old arrays until setReferenceLineStyle runs again.
	 */
	private double[] dValues;

	private String[] cValues;

	private String[] rLabels;

	public ReferenceLine()
	{
		this(null);
	}

	public ReferenceLine(Mapper mapperArg)
	{
		mapper = mapperArg;

		origin = originDefault;
		endVector = endVectorDefault;
		paddingVector = new Vec3d(0.0D, 0.0D, 0.0D);

		lineDirection = VREF_LINE;

		numGroups = 1;
		groupSpaceSlots = 1;

		reflineStyle = new ReferenceLineStyle();

		// These arrays are the style's own arrays, read here and again by setReferenceLineStyle.
		dValues = reflineStyle.getDoubleValues();
		cValues = reflineStyle.getStringValues();
		rLabels = reflineStyle.getLabels();
	}

	public ReferenceLine(Mapper mapperArg, ReferenceLineStyle rlstyle)
	{
		mapper = mapperArg;

		origin = originDefault;
		endVector = endVectorDefault;
		paddingVector = new Vec3d(0.0D, 0.0D, 0.0D);

		lineDirection = VREF_LINE;

		// groupSpaceSlots is not set by this constructor and stays 0.0, so each group repeat here
		// steps by intervalCount alone.
		numGroups = 1;

		reflineStyle = rlstyle;

		dValues = reflineStyle.getDoubleValues();
		cValues = reflineStyle.getStringValues();
		rLabels = reflineStyle.getLabels();
	}

	public void addGeometry(Channel chan)
	{
		// Without a mapper no value can be placed, so nothing is drawn.
		if (mapper == null)
			return;

		Color lineColor = reflineStyle.getLineColor();
		Color[] lineColors = reflineStyle.getLineColors();

		if ((mapper instanceof ContinuousMapper))
		{
			// Auto lines sit at the mapper's own value labels, all in lineColor. A continuous
			// mapper gives intervalCount + 1 of them, one per interval boundary; the discrete
			// branch below gives intervalCount.
			if ((reflineStyle.isAutoReferenceLine()))
			{
				chan.glColor(lineColor);

				String[] vls = mapper.getValueLabels();
				int i;
				for (i = 0; i < mapper.getIntervalCount() + 1; i++)
				{
					double mappedVal;
					try
					{
						mappedVal = ((ContinuousMapper) (mapper)).getMappedValue(vls[i]);
					}
					catch (Exception e)
					{
						// A label the mapper cannot map is skipped without stopping the loop.
						continue;
					}
					for (int k = 0; k < numGroups; k++)
						buildOneReferenceLine(chan, mappedVal + k * (mapper.getIntervalCount() + groupSpaceSlots));
				}
			}

			if (dValues == null)
				return;

			for (int i = 0; i < dValues.length; i++)
			{
				double mappedVal;
				try
				{
					mappedVal = ((ContinuousMapper) (mapper)).getMappedValue2(dValues[i]);
				}
				catch (Exception e)
				{
					continue;
				}
				// Per-value color is lineColors[i] when that slot exists and is non-null,
				// otherwise lineColor. With two colors and three values, the third value uses
				// lineColor.
				if ((lineColors != null) && (lineColors.length > i) && (lineColors[i] != null))
				{
					chan.glColor(lineColors[i]);
				}
				else
					chan.glColor(lineColor);
				for (int k = 0; k < numGroups; k++)
				{
					buildOneReferenceLine(chan, mappedVal + k * (mapper.getIntervalCount() + groupSpaceSlots));
				}

			}

		}
		else
		{
			if ((reflineStyle.isAutoReferenceLine()))
			{
				chan.glColor(lineColor);

				String[] vls = mapper.getValueLabels();
				int i;
				for (i = 0; i < mapper.getIntervalCount(); i++)
				{
					double mappedVal;
					try
					{
						mappedVal = mapper.getMappedValue(vls[i]);
					}
					catch (Exception e)
					{

						continue;
					}
					for (int k = 0; k < numGroups; k++)
						buildOneReferenceLine(chan, mappedVal + k * (mapper.getIntervalCount() + groupSpaceSlots));
				}
			}

			// The discrete branch draws only the string values; dValues is not read here.
			if (cValues == null)
				return;

			for (int i = 0; i < cValues.length; i++)
			{
				double mappedVal;
				try
				{
					mappedVal = mapper.getMappedValue2(cValues[i]);
				}
				catch (Exception e)
				{

					continue;
				}
				if ((lineColors != null) && (lineColors.length > i) && (lineColors[i] != null))
				{
					chan.glColor(lineColors[i]);
				}
				else
					chan.glColor(lineColor);
				for (int k = 0; k < numGroups; k++)
				{
					buildOneReferenceLine(chan, mappedVal + k * (mapper.getIntervalCount() + groupSpaceSlots));
				}
			}
		}
	}

	/**
	 * Writes one text per mapped value at the line's far end (origin plus endVector), shifted like
	 * its line. Unmappable values are skipped, and a non-null rLabels[i] replaces the formatted
	 * value.
	 */
	protected void addLabels(Channel chan)
	{
		if (mapper == null)
			return;

		TextStyle lstyle = reflineStyle.getLabelStyle();

		chan.glColor(lstyle.color);

		chan.glSelect2DFont(lstyle.createFont());

		double cellHeight = chan.glGetTextHeight();

		Vec3d start = null;
		Vec3d end = null;

		// For lineDirection 1 the anchor is the line's far end. Otherwise it is moved right by a
		// third of the width of "T", the same gap that getMaxLabelWidth adds.
		if (lineDirection == 1)
		{
			chan.glTextAlign(1, 3);
			start = new Vec3d(origin);
			start.add(endVector);
			end = new Vec3d(start.x, start.y + cellHeight, start.z);
		}
		else
		{
			chan.glTextAlign(0, 1);
			start = new Vec3d(origin);
			start.add(endVector);
			start.add(new Vec3d(chan.glGetTextWidth("T") / 3.0D, 0.0D, 0.0D));
			end = new Vec3d(start.x + cellHeight, start.y, start.z);
		}

		if ((this.mapper instanceof ContinuousMapper))
		{
			if (dValues == null)
				return;

			for (int i = 0; i < dValues.length; i++)
			{
				double mappedVal;
				try
				{
					mappedVal = ((ContinuousMapper) (mapper)).getMappedValue2(dValues[i]);
				}
				catch (Exception e)
				{
					continue;
				}
				String text;
				if ((rLabels != null) && (i < rLabels.length) && (rLabels[i] != null))
				{
					text = rLabels[i];
				}
				else
					text = DoubleData.toString(dValues[i]);
				for (int k = 0; k < numGroups; k++)
				{
					// Label repeats step by intervalCount + 1 per group while lines step by
					// intervalCount + groupSpaceSlots. The two match when groupSpaceSlots is 1.
					buildOneReferenceLineLabel(chan, start, end, mappedVal + k * (mapper.getIntervalCount() + 1), text);
				}
			}

		}
		else
		{
			if (cValues == null)
				return;

			for (int i = 0; i < cValues.length; i++)
			{
				double mappedVal;
				try
				{
					mappedVal = mapper.getMappedValue2(cValues[i]);
				}
				catch (Exception e)
				{

					continue;
				}
				String text;
				if ((rLabels != null) && (i < rLabels.length) && (rLabels[i] != null))
				{
					text = rLabels[i];
				}
				else
					text = cValues[i];
				for (int k = 0; k < numGroups; k++)
				{
					buildOneReferenceLineLabel(chan, start, end, mappedVal + k * (mapper.getIntervalCount() + 1), text);
				}
			}
		}
	}

	public void attachMapper(Mapper mapperArg)
	{
		mapper = mapperArg;
	}

	/**
	 * Both ends, origin and origin plus endVector, move by value minus the origin's x (direction
	 * 1) or y coordinate, then by paddingVector. Example: origin y 2, value 5 and direction 2 give
	 * a delta of (0, 3, 0).
	 */
	private void buildOneReferenceLine(Channel chan, double value)
	{
		Vec3d start = new Vec3d(origin);
		Vec3d end = new Vec3d(origin);
		end.add(endVector);

		Vec3d deltaVec;
		if (lineDirection == 1)
			deltaVec = new Vec3d(value - origin.x, 0.0D, 0.0D);
		else
			deltaVec = new Vec3d(0.0D, value - origin.y, 0.0D);
		start.add(deltaVec);
		start.add(paddingVector);

		end.add(deltaVec);
		end.add(paddingVector);

		chan.glBegin(1);
		// Clipped lines pass through three vertices, first along z to the end's depth and then to
		// the end point. Unclipped lines are two vertices, both at the start's z.
		if (reflineStyle.isClipReferenceLine())
		{
			chan.glVertex(start.x, start.y, start.z);
			chan.glVertex(start.x, start.y, end.z);
			chan.glVertex(end.x, end.y, end.z);
		}
		else
		{
			chan.glVertex(start.x, start.y, start.z);
			chan.glVertex(end.x, end.y, start.z);
		}
		chan.glEnd();
	}

	private void buildOneReferenceLineLabel(Channel chan, Vec3d start, Vec3d end, double value, String label)
	{
		Vec3d deltaVec;
		if (lineDirection == 1)
			deltaVec = new Vec3d(value - origin.x, 0.0D, 0.0D);
		else
			deltaVec = new Vec3d(0.0D, value - origin.y, 0.0D);
		Vec3d st = new Vec3d(start);
		st.add(deltaVec);
		st.add(paddingVector);

		TextStyle lstyle = reflineStyle.getLabelStyle();
		chan.glSelect2DFont(lstyle.createFont());

		String txt = label.trim();

		// After trimming, only discrete-mapper text is clipped to maxChars. It is cut at
		// Legend.ClippingIndex when that returns non-zero, else at exactly maxChars.
		if (!(this.mapper instanceof ContinuousMapper))
		{
			if (txt.length() > lstyle.getMaxChars())
			{
				int idx = Legend.ClippingIndex(txt, lstyle.getMaxChars());

				if (idx != 0)
				{
					txt = txt.substring(0, idx);
				}
				else
				{
					txt = txt.substring(0, lstyle.getMaxChars());
				}
			}
		}

		chan.gl2DText(txt, st.x, st.y, st.z);
	}

	/**
	 * Label height in channel units. Vertical lines (2), or a missing value array for the mapper's
	 * kind, give 0. Selects the label font on the channel as a side effect.
	 */
	public double getMaxLabelHeight(Channel chan)
	{
		if (this.lineDirection == 2)
			return 0.0D;

		chan.glSelect2DFont(reflineStyle.getLabelStyle().createFont());

		if (((this.mapper instanceof ContinuousMapper)) && (dValues == null))
			return 0.0D;
		if ((!(this.mapper instanceof ContinuousMapper)) && (cValues == null))
		{
			return 0.0D;
		}

		return chan.glGetTextHeight();
	}

	public int getMaxLabelPixelHeight(Channel chan)
	{
		if (lineDirection == 2)
			return 0;
		// Unlike getMaxLabelHeight, this checks both arrays regardless of the mapper type.
		if ((dValues == null) && (cValues == null))
			return 0;

		Graphics g = chan.getGraphics();
		Font af = reflineStyle.getLabelStyle().createFont();
		FontMetrics fm = g.getFontMetrics(af);
		int lmph = fm.getHeight();

		// The Graphics came from chan.getGraphics(), so it is released once the metrics are read.
		g.dispose();

		return lmph;
	}

	public int getMaxLabelPixelWidth(Channel chan)
	{
		int lmpw = 0;

		if (lineDirection == 1)
			return lmpw;
		if ((dValues == null) && (cValues == null))
			return lmpw;

		Graphics g = chan.getGraphics();

		Font af = reflineStyle.getLabelStyle().createFont();

		FontMetrics fm = g.getFontMetrics(af);

		// dValues is measured whenever it is set, even with a discrete mapper, whereas drawing
		// chooses the array by mapper type.
		if (dValues != null)
		{
			for (int i = 0; i < dValues.length; i++)
			{
				int w = 0;
				if ((rLabels != null) && (i < rLabels.length) && (rLabels[i] != null))
				{
					w = fm.stringWidth(rLabels[i]);

				}
				else
					w = fm.stringWidth(DoubleData.toString(dValues[i]));

				if (w > lmpw)
					lmpw = w;
			}
		}
		else if (cValues != null)
		{
			for (int i = 0; i < cValues.length; i++)
			{
				int w = 0;
				if ((rLabels != null) && (i < rLabels.length) && (rLabels[i] != null))
				{
					w = fm.stringWidth(rLabels[i]);

				}
				else if (cValues[i] == null)
				{
					w = 0;
				}
				else
				{
					w = fm.stringWidth(cValues[i]);
				}

				if (w > lmpw)
					lmpw = w;
			}
		}

		// Adds the one-third-of-"T" gap that addLabels puts before vertical labels; the cast
		// truncates the sum.
		lmpw = (int) (lmpw + fm.stringWidth("T") / 3.0D);

		g.dispose();

		return lmpw;
	}

	/**
	 * Width in channel units of the widest label for vertical lines; horizontal lines give 0.
	 */
	public double getMaxLabelWidth(Channel chan)
	{
		double lmw = 0.0D;

		if (lineDirection == 1)
			return lmw;

		TextStyle lstyle = reflineStyle.getLabelStyle();
		chan.glSelect2DFont(lstyle.createFont());

		if ((this.mapper instanceof ContinuousMapper))
		{
			if (dValues == null)
				return lmw;

			for (int i = 0; i < dValues.length; i++)
			{
				double w = 0.0D;

				if ((rLabels != null) && (i < rLabels.length) && (rLabels[i] != null))
				{
					w = chan.glGetTextWidth(rLabels[i]);
				}
				else
				{
					w = chan.glGetTextWidth(DoubleData.toString(dValues[i]));
				}

				if (w > lmw)
					lmw = w;
			}

		}
		else
		{

			if (cValues == null)
				return lmw;

			for (int i = 0; i < cValues.length; i++)
			{
				double w = 0.0D;

				String txt = null;
				// String labels are trimmed and clipped as buildOneReferenceLineLabel does, so the
				// width matches the drawn text; null entries count as 0.
				if ((rLabels != null) && (i < rLabels.length) && (rLabels[i] != null))
				{
					txt = rLabels[i].trim();
				}
				else if (cValues[i] == null)
					txt = null;
				else
					txt = cValues[i].trim();

				if (txt == null)
				{
					w = 0.0D;
				}
				else
				{

					if (txt.length() > lstyle.getMaxChars())
					{

						int idx = Legend.ClippingIndex(txt, lstyle.getMaxChars());

						if (idx != 0)
						{
							txt = txt.substring(0, idx);
						}
						else
							txt = txt.substring(0, lstyle.getMaxChars());
					}
					w = chan.glGetTextWidth(txt);
				}

				if (w > lmw)
					lmw = w;

			}

		}

		lmw += chan.glGetTextWidth("T") / 3.0D;

		return lmw;
	}

	public ReferenceLineStyle getReferenceLineStyle()
	{
		return reflineStyle;
	}

	/**
	 * Later drawing reads line color, clipping, auto lines and label style from the new style. The
	 * value and label arrays are refreshed from it.
	 */
	public void setReferenceLineStyle(ReferenceLineStyle rlstyle)
	{
		reflineStyle = rlstyle;
		dValues = reflineStyle.getDoubleValues();
		cValues = reflineStyle.getStringValues();
		rLabels = reflineStyle.getLabels();
	}
}
