package com.ralnoro.graphics.util.ods.visualize;
import com.ralnoro.graphics.util.gl.Channel;
import com.ralnoro.graphics.util.ods.Fill;
import com.ralnoro.graphics.util.ods.collections.Lookup;

import java.awt.Color;
import java.io.Serializable;
import java.text.NumberFormat;
import java.util.Locale;
import java.util.Vector;

/**
 * Pie visualization -- draw a pie chart, with support for grouping and sub-slices
 */

public class Pie extends Visualization implements Serializable
{
	private static final int PIE_RESOLUTION = 144;

	protected double donutSize = 25.0;
	protected double pieHeight = 0.1;
	private boolean uniformSideColor = true;
	protected IndependentVariable groupVariable;
	protected IndependentVariable sectorVariable;
	protected transient DiscreteColorMapper sectorMapper;
	protected DependentVariable weightVariable;
	protected boolean clockwise;
	private String otherLabel;
	private double otherThreshold;
	private int sortByStatistic;
	private transient double radius;
	private double pieSizeFactor = 1.0;
	private boolean pieSizeSet = false;

	/**
	 * Enumeration mapping for the elements
	 */
	private transient int [] index;

	private transient boolean [] invisible;
	private transient boolean [] explode;
	private transient String [] idValues;
	private transient String [] groupIds;
	private transient String [] outsideValues;
	private transient double [] weightValues;
	private transient String [] weightString;
	private transient Vector explodeSlices;
	protected transient DataCell [][] cells;
	protected transient short [][] cellRow;
	protected transient double [] groupWeight;
	protected boolean groupHeading;
	private transient int groupRows;
	private transient int groupCols;
	private transient int curRow;
	private transient int curCol;
	private transient double coordRight;
	private transient double coordTop;
	private transient boolean build_done = false;
	private transient double specularMax;
	private transient double specularMin;
	private transient double specularIncr;
	private transient double incAngle;

	private transient double [] xVertices;
	private transient double [] zVertices;

	private transient boolean [] makeOther;
	private transient int numValidRows;

	private int labelLines = 0;
	private int numGroups = 1;
	private int numMids = 1;
	private String [] groupLabel;
	private double [] transX;
	private double [] transY;
	private int [] otherIndex;

	private double detailRadius = 75.0;
	private transient String [] weightDetailString;
	private transient double [] detailWeightValues;
	private transient int [] detailIndex;
	private transient String [] detailIdValues;
	private transient String [] detailParentIdValues;
	private transient int numValidDetail;
	private double [] usedParentSpace;
	protected double [] xoff;
	protected double [] zoff;
	protected double [] detailxoff;
	protected double [] detailzoff;
	protected double [] detailLabelPosition;
	protected Color otherColor = null;


	/**
	 * Encapsulates data rendering -- nonrandom access data.
	 *
	 * @param	ch OpenGL context for rendering
	 */
	protected void addObservationsGrouped (Channel ch)
	{
		groupLabel = new String [numGroups];
		double shrinkAmt = 1.0;
		labelLines = 0;

		makeObservations ();
		computeValues (ch);

		boolean atLeast1Explode = false;
		// The label line count comes from the newlines in the first outside value, and only when
		// the pie size is automatic.
		if (outsideValues [0] != null && !pieSizeSet)
		{
			labelLines = 1;
			for (int i = 0; i < outsideValues [0].length (); i++)
			{
				if (outsideValues[0].charAt(i) == '\n') labelLines++;
			}
		}

		int i;
		for (i = 0; i < data.getRowCount (); i++)
		{
			if (explode[i])
			{
				atLeast1Explode = true;
				break;
			}
		}
		transX = new double [numGroups];
		transY = new double [numGroups];
		estimateLegendPixelSize(ch);

		NumberFormat pf = NumberFormat.getPercentInstance (Locale.getDefault ());
		pf.setMaximumFractionDigits (2);
		int statistic = weightVariable.getStatistic ();
		// For these statistic codes, label [6] is left unset.
		boolean percent = (statistic == 4 || statistic == 6 ||
		                   statistic == 8 || statistic == 10);
		int num = numValidRows;

		// The current polygon mode is saved so it can be restored after simple geometry is forced.
		int polygonMode = ch.getPolygonMode ();
		if (forceSimpleGeometry && num > thresholdSize)
		{
			simpleGeometry = true;
			ch.glPolygonMode (2);
		}
		else
		{
			simpleGeometry = false;
		}

		// Segment count for a full circle: the smaller pixel dimension divided by 4^resolution,
		// but never below PIE_RESOLUTION. For example, 800x600 at resolution 1 gives 600/4 = 150
		// segments; at resolution 2 it gives 37, so 144 is used.
		int precision = Math.max (PIE_RESOLUTION, Math.min (xSizePixels, ySizePixels) / (int) Math.pow (4, resolution));
		incAngle = 2.0 * Math.PI / precision;

		xSize = 5.0;
		radius = xSize;
		zSize = xSize;
		double cy = pieHeight * radius;
		ySize = xSize;

		// Depth 1 squashes y and z by 0.8. The label anchors multiply cz by the same 0.8 to match.
		if (depth == 1)
		{
			ySize *= 0.8;
			zSize *= 0.8;
			cy *= 0.8;
			ch.glPushMatrix ();
			ch.glScale (1.0, 0.8, 0.8);
		}
		calcExtents ();

		if (numGroups > 1)
		{
			calcGroups ();
			double radiusFactor;
			if (depth == 0 /* chart */)
			{
				radiusFactor = 0.75;
			}
			else
			{
				radiusFactor = 0.75;
			}
			// The radius comes from the smaller per-group cell dimension times 0.75. For example,
			// coordRight 10 with 3 columns gives 6.67, and coordTop 6 with 2 rows gives 6, so the
			// radius is 4.5.
			if (coordRight * 2 / (double) groupCols > (coordTop * 2 / (double) groupRows))
			{
				radius = coordTop * 2 / (double) groupRows * radiusFactor;
			}
			else
			{
				radius = coordRight * 2 / (double) groupCols * radiusFactor;
			}
		}
		if (pieSizeSet) radius *= pieSizeFactor;  // if Pie Size is set and not Auto
		createVertices ();
		setDirectionalLights (ch);

		if (uniformSideColor)
		{
			drawSides (ch);
		}

		double angle2, angle1; // radians
		angle1 = angle2 = weightValues [0];
		int start, end;
		start = 0;
		end = num;
		String [] label = new String[8];

		int indexmm;
		curRow = 0;
		curCol = 0;
		i = 0;
		for (int gg = 0; gg < numGroups; gg++)
		{
			// empty groups are skipped
			if (groupWeight[gg] == 0.0)
			{
				// Empty groups still call incrementGroup, so later groups land in their own grid
				// cells.
				incrementGroup();
				continue;
			}

			if (numGroups > 1)
			{
				transformGroup (ch, gg);
				if (groupHeading)
				{
					int mm;
					for (mm = 0; mm < numMids; mm++)
					{
						if (cells[gg][mm] != null)
						{
							break;
						}
					}
					data.setRow (cellRow[gg][mm]);
					if (data.isValueMissing (groupVariable)) groupLabel[gg] = missingSymbol;
					else if (!groupVariable.getUserLabel ().trim ().equals (""))
						groupLabel[gg] = groupVariable.getUserLabel () + ": " +
										 dataUser.format (groupVariable, data.getString (groupVariable)).trim ();
					else
						groupLabel[gg] = dataUser.format (groupVariable, data.getString (groupVariable)).trim ();
				}
				if (labelLines > 1)
				{
					ch.glPushMatrix ();
					// Each extra label line shrinks the group by 10%, so three lines scale it to
					// 0.8.
					shrinkAmt = 1.0 - (0.1 * (labelLines - 1));
					ch.glScale (shrinkAmt, shrinkAmt, shrinkAmt);
				}
				if (atLeast1Explode)
				{
					ch.glPushMatrix();
					ch.glScale(0.85, 0.85, 0.85);
				}
			}

			angle1 = angle2 = weightValues [0];

			// Clockwise, the "other" slice is drawn before the regular slices. Counterclockwise,
			// it is drawn after them.
			if (makeOther[gg] && clockwise)
			{
				label = new String [8];
				label [0] = idValues [i];
				label [1] = weightString [i];
				angle2 -= weightValues [i + 1];
				if (angle2 == angle1 - 2 * Math.PI)
				{
					angle2 += 0.00001; // push it over so you can see it
				}
				double cx, cz;
				// The label anchor sits at half the radius along the slice's middle angle.
				cx = Math.cos ((angle1 + angle2) / 2.0) * radius / 2;
				cz = Math.sin ((angle1 + angle2) / 2.0) * radius / 2;
				if (depth == 1) cz *= 0.8;
				label [2] = "CTAG";
				label [3] = DoubleData.toString (cx);
				label [4] = DoubleData.toString (cy);
				label [5] = DoubleData.toString (cz);
				if (!percent)
					label [6] = pf.format (weightValues [otherIndex [gg] + 1] / (Math.PI * 2.0));
				ch.glPushName (label);
				Color color;
				if (otherColor == null) // a user defined color takes priority
				{
					color = sectorMapper.getMappedRGBColor (idValues [i]);
				}
				else
				{
					color = otherColor;
				}
				String pat = "";
				if (mapFills != null && mapFills.get (0) != null)
				{
					pat = ((Fill) mapFills.get (0)).GetPattern ();
				}
				sectorGeom (ch, angle2, angle1, color, pat);
				ch.glPopName ();
				angle1 = angle2;
				i++;
			}

			indexmm = 0;
			for (int mm = 0; mm < numMids && indexmm != -1; mm++)
			{
				switch (sortByStatistic)
				{
					case 1:
					{
						if (!clockwise)
						{
							// Passing -1 on the first pass starts the search from the beginning. A
							// result of -1 ends the loop.
							indexmm = nextLargestIndex (gg, mm == 0 ? -1 : indexmm);
						}
						else
						{
							indexmm = nextSmallestIndex (gg, mm == 0 ? -1 : indexmm);
						}
						break;
					}

					case 2:
					{
						if (!clockwise)
						{
							indexmm = nextSmallestIndex (gg, mm == 0 ? -1 : indexmm);
						}
						else
						{
							indexmm = nextLargestIndex (gg, mm == 0 ? -1 : indexmm);
						}
						break;
					}

					default:
					{
						// indexmm is the mapping, so simply count from 0 to numMids.  If reverse
						// direction is chosen, reverse the order
						if (!clockwise)
						{
							indexmm = mm;
						}
						else
						{
							// Clockwise reverses the natural order of the mid-point cells.
							indexmm = numMids - mm - 1;
						}
					}
				}

				if (indexmm == -1)
				{
					continue;
				}
				if (cells[gg][indexmm] == null || cells[gg][indexmm].sum == 0.0)
				{
					continue;
				}

				// Slices at or below the threshold share of the group are left out here, because
				// they are drawn as the single "other" slice. For example, a threshold of 0.04 on
				// a group of 200 drops sums up to 8.
				if (makeOther[gg] && cells[gg][indexmm].sum <= (otherThreshold * groupWeight[gg]))
				{
					continue;
				}

				int id = index [i] + 1;
				label = new String [8];
				label [0] = idValues [i];
				label [1] = weightString [i];
				double cx, cz;
				cx = Math.cos ((angle1 + angle2) / 2.0) * radius / 2;
				cz = Math.sin ((angle1 + angle2) / 2.0) * radius / 2;
				if (depth == 1) cz *= 0.8;
				label [2] = "CTAG";
				label [3] = DoubleData.toString (cx);
				label [4] = DoubleData.toString (cy);
				label [5] = DoubleData.toString (cz);
				if (!percent) label [6] = pf.format (cells[gg][indexmm].sum / groupWeight[gg]);
				label [7] = groupIds [gg];
				if (cells [gg][indexmm] != null)
				{
					data.setRow (cellRow [gg][indexmm]);
					String str = data.getString (sectorVariable);

					Color color = sectorMapper.getMappedRGBColor (str);
					// A slice spans its share of the group times 2π. For example, a sum of 25 in a
					// group of 100 gives π/2.
					angle2 = angle1 - (cells [gg][indexmm].sum / groupWeight[gg]) * (Math.PI * 2);
					// Both ends are shifted by 2π together, so the span is kept and the angles
					// stay non-negative.
					if (angle2 < 0)
					{
						angle1 += Math.PI * 2.0;
						angle2 += Math.PI * 2.0;
					}

					Object o = null;
					int result = -1;
					Class dataType = data.getType (sectorVariable);
					boolean explodeThisSlice = false;
					if (atLeast1Explode)
					{
						if (dataType == String.class)
						{
							o = data.getString (sectorVariable);
							if (o != null)
							{
								result = Lookup.binarylookup (o, explodeSlices, (Vector) null,
								                              String.class, -1, false);
							}
							if (result > -1)
							{
								explodeThisSlice = true;
							}
						}
						else if (dataType == Double.class)
						{
							o = new Double (
							    DoubleData.valueOf (data.getString (sectorVariable)));
							if (o != null)
							{
								result = Lookup.binarylookup (o, explodeSlices, (Vector) null,
								                              Double.class, -1, false);
							}
							if (result > -1)
							{
								explodeThisSlice = true;
							}
						}
						// The explode flag is recomputed for each slice from whether its value is
						// found in explodeSlices.
						explode [i] = explodeThisSlice;
					}
					ch.glPushName (label);
					String pat = "";
					// Fills are chosen by draw position mm, with a bounds check on mapFills.
					if ((mapFills != null) && (mm < mapFills.size()) && (((Fill) mapFills.get(mm)) != null))
					{
						pat = ((Fill) mapFills.get(mm)).GetPattern();
					}
					if (!invisible [i]) sectorGeom (ch, angle2, angle1, color, pat, explode[i]);
					ch.glPopName ();
					angle1 = angle2;
					i++;
				}
				if (i >= end) break;
			}
			if (!clockwise && makeOther[gg])
			{
				label = new String [8];
				label [0] = otherLabel;
				label [1] = weightString [otherIndex [gg]];
				angle2 -= weightValues [otherIndex [gg] + 1]; // plus 1 because dummy at beginning
				if (angle2 < 0)
				{
					angle1 += Math.PI * 2.0;
					angle2 += Math.PI * 2.0;
				}
				double cx, cz;
				cx = Math.cos ((angle1 + angle2) / 2.0) * radius * 0.5;
				cz = Math.sin ((angle1 + angle2) / 2.0) * radius * 0.5;
				if (depth == 1) cz *= 0.8;
				label [2] = "CTAG";
				label [3] = DoubleData.toString (cx);
				label [4] = DoubleData.toString (cy);
				label [5] = DoubleData.toString (cz);
				if (!percent)
					label [6] = pf.format (weightValues [otherIndex [gg] + 1] / (Math.PI * 2.0));
				label [7] = groupIds [gg];
				ch.glPushName (label);
				Color color;
				if (otherColor == null) // a user defined color takes priority
				{
					color = sectorMapper.getMappedRGBColor (idValues [i]);
				}
				else
				{
					color = otherColor;
				}

				String pat = "";
				if (mapFills != null && mapFills.size() > numMids - 1 && ((Fill) mapFills.get(numMids - 1)) != null)
				{
					pat = ((Fill) mapFills.get(numMids - 1)).GetPattern();
				}
				sectorGeom (ch, angle2, angle1, color, pat);
				ch.glPopName ();
				angle1 = angle2;
				// The index jumps to just past the "other" entry, so the next group starts at its
				// first regular slice.
				i = otherIndex [gg] + 1; // the dummy
			}

			// These pops undo the pushes above in reverse order, and each one is guarded by the
			// same condition as its push.
			if (atLeast1Explode)
				ch.glPopMatrix();
			if (labelLines > 1)
			{
				ch.glPopMatrix ();
			}
			if (numGroups > 1)
			{
				ch.glPopMatrix ();
				incrementGroup();
			}
		}

		if (depth == 1)
		{
			ch.glPopMatrix ();
		}

		build_done = true;

		// restore the polygon mode only if it was switched to simple geometry above
		if (simpleGeometry)
		{
			ch.glPolygonMode (polygonMode);
		}

		setPickMode (3);
	}

	/**
	 * Encapsulates data rendering -- nonrandom access data.
	 *
	 * @param	ch OpenGL context for rendering
	 */
	protected void addObservationsDetail (Channel ch)
	{
		double detailAngle1, detailAngle2; // radians
		detailAngle1 = detailWeightValues[0];
		detailAngle2 = detailWeightValues[0];

		NumberFormat pf = NumberFormat.getPercentInstance (Locale.getDefault ());
		pf.setMaximumFractionDigits (2);
		int statistic = weightVariable.getStatistic ();
		boolean percent = (statistic == 4 || statistic == 6 ||
						   statistic == 8 || statistic == 10);

		int start = 0;
		detailxoff = new double[numValidDetail];
		detailzoff = new double[numValidDetail];
		detailLabelPosition = new double [numValidDetail];
		int end = numValidDetail;
		double pieRadius, oldPieHeight, oldDonutSize;
		pieRadius = radius;
		oldPieHeight = pieHeight;
		// detailRadius is a percentage of the parent radius.
		radius *= (detailRadius / 100.0);
		double cy = pieHeight * radius;
		// Height is rescaled for the smaller radius and then raised by 0.01, so the detail ring
		// stands slightly above the parent. With pieRadius 5, detailRadius 75 and pieHeight 0.1:
		// 0.1433 * 3.75 ≈ 0.5375 against 0.5.
		pieHeight = (pieHeight * (pieRadius / radius)) + 0.01;
		createVertices ();
		oldDonutSize = donutSize;
		// Donut size is divided by the same factor as the radius. For example, 25 at detailRadius
		// 75 becomes 33.33.
		donutSize = donutSize / (detailRadius / 100.0);
		// counterclockwise with an "other" slice: start after it
		if (makeOther[0] && !clockwise)
		{
			detailAngle1 += weightValues[1];
			detailAngle2 = detailAngle1;
		}
		ch.glPolygonMode (2);
		if (numValidDetail > 0)
		{
			getDetailParentIndex(detailParentIdValues[0]);
		}

		int oldpin = -1;
		usedParentSpace = new double[numValidRows];
		for (int j = 0; j < numValidRows; j++)
		{
			usedParentSpace[j] = 0.0;
		}
		for (int i = start; i < end; i++)
		{
			int parentInd = getDetailParentIndex(detailParentIdValues[i]);
			if (oldpin != parentInd)
			{
				// reset angle
				detailAngle1 = weightValues[0];
				// A parent's start angle is weightValues[0] plus the weights of every slice before
				// it. Slice k's weight is stored at k + 1.
				for (int j = 1; j < parentInd + 1; j++)
				{
					detailAngle1 += weightValues[j];
				}
				if (!clockwise)
				{
					String tempParent = detailParentIdValues[i], oldTParent = tempParent;
					int j = i;
					
					usedParentSpace[parentInd] = 0;
					
					// Counterclockwise, this sums the detail weights that share this parent. The
					// detail sectors then start at the parent's end minus that total, which packs
					// them against the far edge.
					while (j < detailWeightValues.length - 1 && ((tempParent = detailParentIdValues[j++]).equals(oldTParent)))
					{
						usedParentSpace[parentInd] += detailWeightValues[j];
					}
					oldTParent = tempParent;
					detailAngle1 += weightValues[parentInd + 1] - usedParentSpace[parentInd];
					detailAngle2 = detailAngle1;
				}
				else
				{
					// after adjustment, reset the detail angle
					detailAngle2 = detailAngle1; // to where parent slice starts
					// Clockwise, the detail sectors start at the parent's start edge, and the
					// space used accumulates slice by slice.
					usedParentSpace[parentInd] = detailWeightValues[i + 1];
				}
			}
			else
			{
				// if going backward, increment the used counter
				if (clockwise)
				{
					usedParentSpace[parentInd] += detailWeightValues[i + 1];
				}
			}
			oldpin = parentInd;

			if (detailWeightValues[i + 1] != 0.0)
			{
				detailAngle2 = detailAngle2 + detailWeightValues[i + 1];
				double id = detailIndex[i] + 1;
				String[] label = new String[8];
				label[0] = detailIdValues[i];
				label[1] = weightDetailString[i];
				double cx, cz;
				cx = Math.cos ((detailAngle1 + detailAngle2) / 2.0) * radius / 2;
				cz = Math.sin ((detailAngle1 + detailAngle2) / 2.0) * radius / 2;
				if (depth == 1) cz *= 0.8;
				label[2] = "CTAG";
				label[3] = DoubleData.toString (cx);
				label[4] = DoubleData.toString (cy);
				label[5] = DoubleData.toString (cz);
				if (!percent)
					label[6] = pf.format (detailWeightValues[i + 1] / (Math.PI * 2.0));
				ch.glPushName(label);
				if (detailIdValues[i] != null)
				{
					// take the color for the "parent slice" and modulate it closer to white
					// or shave off the brightness
					int parentIndex = getDetailParentIndex(detailParentIdValues[i]);

					// index past the last slice: fall back to the last or first slice
					if (parentIndex == idValues.length)
					{
						if (clockwise)
						{
							parentIndex = idValues.length - 1;
						}
						else
						{
							parentIndex = 0;
						}
					}

					float[] HSBVals = new float[3];
					Color parentColor = sectorMapper.getMappedRGBColor(idValues[parentIndex]);
					Color.RGBtoHSB(parentColor.getRed(), parentColor.getGreen(), parentColor.getBlue(), HSBVals);
					// A detail slice is the parent color brightened by 0.1 when brightness is at
					// most 0.9. Otherwise it is desaturated by 0.5 when saturation is at least
					// 0.5, and otherwise darkened by 0.1. For example, brightness 0.6 becomes 0.7.
					if (HSBVals[2] <= 0.9)
					{
						HSBVals[2] += 0.1;
					}
					else if (HSBVals[1] >= 0.5)
					{
						HSBVals[1] -= 0.5;
					}
					else
					{
						HSBVals[2] -= 0.1;
					}

					Color detailColor = Color.getHSBColor(HSBVals[0], HSBVals[1], HSBVals[2]);
					
					// find the middle of the parent pie slice
					double startPAngle = 0.0;
					int j = 0;
					for (j = 0; j < parentIndex + 1; j++)
					{
						startPAngle += weightValues[j];
					}
					// After the loop j is parentIndex + 1, which is the parent's own weight slot.
					double endPAngle = startPAngle + weightValues[j];
					double middleParentAngle =
					  endPAngle > startPAngle ?
					  startPAngle + ((endPAngle - startPAngle) / 2.0)
					  :
					  startPAngle + ((endPAngle + ((2 * Math.PI) - startPAngle)) / 2.0);
					// The middle angle is wrapped back into the 0 to 2π range.
					if (middleParentAngle > (2 * Math.PI))
					{
						middleParentAngle -= 2 * Math.PI;
					}

					detailxoff[i] = xoff[parentIndex];
					detailzoff[i] = zoff[parentIndex];

					String pat = "";
					if (mapFills != null && parentIndex < index.length && index[parentIndex] < mapFills.size()
						&& mapFills.get(index[parentIndex]) != null)
					{
						pat = ((Fill) mapFills.get(index[parentIndex])).GetPattern();
					}

					// A null edge color is replaced by black only for this sector and is reset to
					// null afterwards.
					boolean isEdgeNull = (edgeColor == null);

					if (isEdgeNull)
						edgeColor = Color.black;
					if (!invisible[parentIndex])
						sectorGeom(ch, detailAngle1, detailAngle2, detailColor, explode[parentIndex], middleParentAngle, pieRadius, pat);
					if (isEdgeNull)
						edgeColor = null;
				}
				ch.glPopName();
				detailLabelPosition[i] = (detailAngle1 + detailAngle2) / 2.0;
				detailAngle1 = detailAngle2;
			}
		}

		// Radius, height and donut size were changed only for the detail ring and must be put back
		// before anything else draws.
		radius = pieRadius;
		pieHeight = oldPieHeight;
		donutSize = oldDonutSize;
	}


	// create all of the vertices for drawing the top of the cap
	private void createVertices ()
	{
		specularMax = 1.2217304763960306; // 70 degrees
		specularMin = 0.8726646259971648; // 50 degrees
		double angle1 = 2.0 * Math.PI - specularMax;
		double angle2 = specularMin;
		int specNum;
		// At resolution 0 the highlight uses the same step as the rest of the rim; otherwise its
		// step comes from the full pixel size and is not divided by the resolution.
		if (resolution == 0)
		{
			specularIncr = incAngle;
		}
		else
		{
			int specPrecision = Math.max (PIE_RESOLUTION, Math.min (xSizePixels, ySizePixels));
			specularIncr = 2.0 * Math.PI / specPrecision;
		}

		// Vertex count is the coarse steps from 2π-specularMax down, plus the fine steps across
		// the highlight, plus the coarse steps below specularMin. For example, with 144 segments
		// (2.5°) and resolution 0: 117 + 8 + 1 + 21 = 147.
		specNum = (int) ((specularMax - specularMin) / specularIncr);
		int size = (int) ((angle1 / incAngle) + 1) + specNum + 1 +
		           (int) ((angle2 / incAngle) + 1);
		xVertices = new double[size];
		zVertices = new double[size];

		xVertices[0] = radius;
		zVertices[0] = 0.0;

		double angleMax = specularMax;
		int i = 1;
		for (double angle = 2.0 * Math.PI - incAngle; angle > angleMax; angle -= incAngle, i++)
		{
			xVertices[i] = radius * Math.cos (angle);
			zVertices[i] = radius * Math.sin (angle);
		}
		// finer steps through the specular highlight
		for (double angle = angleMax; angle > angle2; angle -= specularIncr, i++)
		{
			xVertices[i] = radius * Math.cos (angle);
			zVertices[i] = radius * Math.sin (angle);
		}
		// The i < size guard stops rounding in the step arithmetic from writing past the arrays.
		for (double angle = angle2; angle > 0.0 && i < size; angle -= incAngle, i++)
		{
			xVertices[i] = radius * Math.cos (angle);
			zVertices[i] = radius * Math.sin (angle);
		}
		// Any slots the loops did not reach are filled with the starting point (radius, 0), so the
		// ring ends where it began.
		while (i < size)
		{
			xVertices[i] = radius;
			zVertices[i] = 0.0;
			i++;
		}
	}
}
