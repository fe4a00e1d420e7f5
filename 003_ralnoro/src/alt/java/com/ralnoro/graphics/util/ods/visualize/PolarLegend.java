package com.ralnoro.graphics.util.ods.visualize;

import com.ralnoro.graphics.util.jxd.Channel;

import java.awt.Color;

/**
 * A legend for polar coordinate systems.  Each weight represents the portion
 * of the circle that a category occupies, in radians.  A tick mark points to
 * the middle of each portion of the circle, and the text beside the tick
 * mark describes each portion.
 */
class PolarLegend extends Legend {

	protected double radius;
	/**
	 * weight[0] is the start angle and weight[1..n] are slice widths in radians, so the ungrouped
	 * paths index explode, values, offset and colors by slice from 0 to weight.length - 2. With
	 * weight = {0, PI, PI}, the ticks point to PI/2 and 3*PI/2.
	 */
	protected double[] weight;
	protected transient DataCell[][] cells;
	protected int groupRows;
	protected int groupCols;
	protected int curRow;
	protected int curCol;
	protected double coordLeft;
	protected double coordRight;
	protected double coordBottom;
	protected double coordTop;
	protected int numG;		// group
	protected int numM; 	// model
	protected double[] offset;
	protected double height;
	protected boolean[] explode;
	protected boolean clockwise;

	/**
	 * An exploded slice's tick and label sit at 1.22 times the radius.
	 */
	public final static double EXPLODE_PCT= 0.22;
	protected int sortByStatistic;
    private double groupAdjust;
    protected Color[] colors;
    protected boolean adjust;

	private final static double TWOPI = 2.0 * Math.PI;

    /**
     * A constructor.  Sets the mapper, the weight of each portion of the
     *   circle and the label offsets.  Each weight is specified in radians.
     *
     * @param mapper the mapper
     * @param weight radians of circle occupied by each legend section
     * @param offset the horizontal offset of each legend label
     */
    public PolarLegend(Mapper mapper, double[] weight, double[] offset) {
	super(mapper);
	this.weight= weight;
	this.offset = offset;
	height = 1.0;
	adjust = true;
	colors = null;
    }

	protected void addGeometry(Channel channel) {
		if (numG > 1)
		    addGeometryGrouped(channel);
		else {
		    channel.glColor(geomColor);
		    int count= weight.length - 1;
		    double thetaMin= weight[0];
		    double thetaMax= thetaMin;

		    // scale the axis values for Polar - need to shift as well
		    int numLines = 0;
		    if (values[0] != null)
		    {
			numLines = 1;
			for (int i = 0; i < values[0].length(); i++)
			{
			    if (values[0].charAt(i) == '\n')
				numLines++;
			}
		    }
		    // The scale shrinks by 0.1 for each extra line in the first label, so 3 lines give
		    // 0.8. The matching pop comes after the explode pop.
		    if (numLines > 1)
		    {
			channel.glPushMatrix();
			double scale = 1.0 - (numLines - 1)* .10;
			channel.glScale(scale, scale, scale);
		    }

		    boolean any = false;
		    for (int i=0; i<(weight.length -1); i++)
			if (explode[i]) { any= true; break; }
		    // The whole legend shrinks to 0.85 when any slice is exploded, to offset the longer
		    // exploded radius.
		    if (any == true) {
			channel.glPushMatrix();
			channel.glScale(0.85, 0.85, 0.85);
		    }

		    for (int idx = 0; idx<count; idx++) {
				thetaMax += weight[idx+1];
				// Get the cartesian coordinates of the two points that make
				// this tick mark line, from the polar coordinates.
				double midAngle = (thetaMin + thetaMax)/2;
				double startx = Math.cos(midAngle)*radius*(explode[idx] ? 1.0+EXPLODE_PCT : 1.0);
				double startz = Math.sin(midAngle)*radius*(explode[idx] ? 1.0+EXPLODE_PCT : 1.0);

				// Java's % keeps the sign, so a negative midAngle never falls in the PI/12 to
				// 11*PI/12 band and keeps the raised height.
				double mod = midAngle % TWOPI;
				double offsetHeight = height;
				// With adjust on, ticks whose angle lies between 15 and 165 degrees are drawn at
				// height 0 and the rest at height.
				if (adjust && mod <= 2.8797932657906435 /* 11*PI/12 */ && mod >= 0.2617993877991494 /* PI/12 */)
				    offsetHeight = 0.0;

				if (colors != null)
				    channel.glColor(colors[idx]);

				if (values[idx] != null && !hideTickMark)
				{
				    channel.glBegin(1);
				    channel.glVertex(startx, offsetHeight, startz);
				    channel.glVertex(
					Math.cos(midAngle)*(radius*(explode[idx] ? 1.0+EXPLODE_PCT : 1.0) + tickSize)
					, offsetHeight,
					Math.sin(midAngle)*(radius*(explode[idx] ? 1.0+EXPLODE_PCT : 1.0) + tickSize)
					);
				    channel.glEnd();
				}
				// Now set the start angle to be the end of the current piece.
				thetaMin= thetaMax;
		    }
		    // Pops run in reverse push order: the explode scale first, then the line scale.
		    if (any == true)
			channel.glPopMatrix();
			if (numLines > 1)
			    channel.glPopMatrix();
		    }
	}

	protected void addGeometryGrouped(Channel channel) {
		channel.glColor(geomColor);
		groupAdjust = (Math.max(groupRows, groupCols) - 1.0) * .20;
		double thetaMin= weight[0];
		double thetaMax= thetaMin;

		// scale the axis values for Polar - need to shift as well
		int numLines = 0;
		if (values[0] != null)
		{
			numLines = 1;

			for (int i = 0; i < values[0].length(); i++)
			{
			    if (values[0].charAt(i) == '\n')
				numLines++;
			}
		}
		boolean any = false;
		for (int i=0; i<(weight.length -1); i++)
			if (explode[i]) { any= true; break; }

		curRow = curCol = 0;
		int count = 0;

		for (int grpIdx=0; grpIdx<numG; grpIdx++)
		{
			double groupSize = 0.0;
			// The group total counts only non-null cells. Each slice takes sum / groupSize of the
			// circle.
			for (int modelIdx=0; modelIdx<numM; modelIdx++) {
				if (cells[grpIdx][modelIdx] != null) groupSize+= cells[grpIdx][modelIdx].sum;
			}

			if (numG>1) transformGroup(channel);

			if (numLines > 1)
			{
			    channel.glPushMatrix();
			    // groupAdjust adds 0.2 for each grid row or column beyond one. A 2x3 grid gives
			    // 0.4, so 3 lines give 1.2.
			    double scale = 1.0 - (numLines - 1)* .10 + groupAdjust;
			    channel.glScale(scale, scale, scale);
			}

			if (any == true) {
			    channel.glPushMatrix();
			    channel.glScale(0.85, 0.85, 0.85);
			}

			for (int modelIdx=0; modelIdx<numM; modelIdx++) {
				if (cells[grpIdx][modelIdx]==null) continue;
				double frac = cells[grpIdx][modelIdx].sum / groupSize;
				// Grouped slices are laid out with decreasing angles, each taking its share of the
				// group total times 2*PI.
				thetaMax -= frac*TWOPI;
				// Get the cartesian coordinates of the two points that make
				// this tick mark line, from the polar coordinates.
				double midAngle = (thetaMin + thetaMax)/2;
				double startx = Math.cos(midAngle)*radius*(explode[count] ? 1.0+EXPLODE_PCT : 1.0);
				double startz = Math.sin(midAngle)*radius*(explode[count] ? 1.0+EXPLODE_PCT : 1.0);

				double mod = midAngle % TWOPI;
				double offsetHeight = height;
				if (adjust && mod <= 2.8797932657906435 /* 11*PI/12 */ && mod >= 0.2617993877991494 /* PI/12 */)
				    offsetHeight = 0.0;

				if (colors != null)
				    channel.glColor(colors[count]);

				if (values[count] != null && !hideTickMark)
				{
				    channel.glBegin(1);
				    channel.glVertex(startx, offsetHeight, startz);
				    channel.glVertex(
					Math.cos(midAngle)*(radius*(explode[count] ? 1.0+EXPLODE_PCT : 1.0) + tickSize)
					, offsetHeight,
					Math.sin(midAngle)*(radius*(explode[count] ? 1.0+EXPLODE_PCT : 1.0) + tickSize)
					);
				    channel.glEnd();
				}
				// Now set the start angle to be the end of the current piece.
				thetaMin= thetaMax;
				// Once the last values slot is reached, count stops there, so later slices reuse
				// that slot's explode and colors entries.
				if (count + 1 < values.length)
				    count++;
			}

			if (any == true)
				channel.glPopMatrix();
			if (numLines > 1)
			    channel.glPopMatrix();

			// Pops the matrix pushed by transformGroup, then moves to the next grid cell.
			if (numG>1) {
				channel.glPopMatrix();
				incrementGroup();
			}
		}
	}

	public void addLegend(Channel channel, boolean show, boolean w2gCollision, boolean showOutline) {
		if (!show) return;
		super.addLegend(channel, w2gCollision);

		if (showOutline)
			addOutline(channel, origin);
     }


	/**
	 * Draws a box of width offset[idx] and height valueHeight around each label, using the same
	 * sector rules as addValues.
	 */
	protected void addOutline(Channel channel, Vec3d origin) {
		double baseOffset= 0;
		double nCharHeight;
		nCharHeight = channel.glGetTextAscent();

		channel.glDisable(3);

		int count= weight.length - 1;
		double thetaMin= weight[0];
		double thetaMax= thetaMin;
		for (int idx = 0; idx<count; idx++) {
			thetaMax += weight[idx+1];
			// Get the position of the label box from the polar coordinates.
			double midAngle = (thetaMin + thetaMax)/2;
			double x = Math.cos(midAngle)*(radius*(explode[idx] ? 1.0+EXPLODE_PCT : 1.0) + tickSize) + offset[idx];
			double z = Math.sin(midAngle)*(radius*(explode[idx] ? 1.0+EXPLODE_PCT : 1.0) + tickSize);

			double wrappedAngle = TWOPI + (midAngle - (int)(midAngle/TWOPI) * TWOPI);

			if (midAngle <= 1.3089969389957472 /* 5*PI/12 */ || midAngle >= 4.974188368183839 /* 19*PI/12 */ )
			{
				if (midAngle < 0.2617993877991494 /* PI/12 */ || midAngle > 6.021385919380436 /* 23*PI/12 */)
				    z -= nCharHeight /2;
				else if (midAngle > Math.PI)
				    z -= valueHeight;
			}
			else if (midAngle >= 1.832595714594046 /* 7*PI/12 */ && midAngle <= 4.4505895925855405 /* 17*PI/12 */)
			{
				x -= offset[idx];
				if (midAngle < 3.4033920413889427 /* 13*PI/12 */ && midAngle > 2.8797932657906435 /* 11*PI/12 */)
				{
				    z -= nCharHeight / 2;
				}
				else if (midAngle > Math.PI)
				    z -= valueHeight;
			}
			else if (midAngle > 1.3089969389957472 /* 5*PI/12 */ && midAngle < 1.832595714594046 /* 7*PI/12 */)
				x -= offset[idx] / 2;
			else if (true)
			{
			    x -= offset[idx] / 2;
			    z -= valueHeight;
			}

			double offsetHeight = baseOffset;
			if (adjust && midAngle <= 2.8797932657906435 /* 11*PI/12 */ && midAngle >= 0.2617993877991494 /* PI/12 */)
			    offsetHeight = 0.0;

			channel.glColor(geomColor);
			// draw the outline around the label
			channel.glBegin(1);
			channel.glVertex(x, offsetHeight, z + valueHeight);
			channel.glVertex(x + offset[idx], offsetHeight, z + valueHeight);
			channel.glVertex(x + offset[idx], offsetHeight, z);
			channel.glVertex(x, offsetHeight, z);
			channel.glVertex(x, offsetHeight, z + valueHeight);
			channel.glEnd();
			// Now set the start angle to be the end of the current piece.
			thetaMin= thetaMax;
		}
		channel.glEnable(3);
	}

	protected void addValues(Channel channel, Vec3d origin, String fmt, String othLabel) {

		if (numG > 1)
		{
		    addValuesGrouped(channel, origin, fmt, othLabel);
		    return;
		}

		double textWidth;

		double midAngle;

		channel.glGetTextAscent();
		Color geomColor = this.valueStyle.getColor();

		// Set the polygon mode for displaying text in world coordinates.
		channel.glPolygonMode(3);

		// Start with the default text alignment.
		channel.glTextAlign(0, 0);
		channel.glDisable(3);
		int count= weight.length - 1;
		double thetaMin= weight[0];
		double thetaMax= thetaMin;

		// scale the axis values for Polar - need to shift as well
		int numLines = 0;
		if (values[0] != null)
		{
			numLines = 1;
			for (int i = 0; i < values[0].length(); i++)
			{
			    if (values[0].charAt(i) == '\n')
				numLines++;
			}
		}
		if (numLines > 1)
		{
			channel.glPushMatrix();
			double scale = 1.0 - (numLines - 1)* .10;
			channel.glScale(scale, scale, scale);
		}

		// scale everything down a bit if any slice is exploded
		boolean any = false;
		for (int i=0; i<(weight.length -1); i++)
			if (explode[i]) { any= true; break; }

		if (any == true) {
			channel.glPushMatrix();
			channel.glScale(0.85, 0.85, 0.85);
		}

		hLegendOffset = 0.0;

		for (int idx = 0; idx<count; idx++) {
			// A zero-width slice gets no label and leaves the angles unchanged.
			if (weight[idx+1] == 0) continue;
			thetaMax += weight[idx+1];
			// Get the position of the label from the polar coordinates.
			midAngle = (thetaMin + thetaMax)/2;
			// x reaches 1.5 tickSize past the rim plus the label offset. The offset is read before
			// this call adds the text width.
			double x = Math.cos(midAngle)*(radius*(explode[idx] ? 1.0+EXPLODE_PCT : 1.0) + 1.5 * tickSize) + offset[idx];
			double z = Math.sin(midAngle)*(radius*(explode[idx] ? 1.0+EXPLODE_PCT : 1.0) + tickSize);
			if (values[idx]==null) {
				thetaMin= thetaMax;
				continue;
			}

			textWidth = channel.glGetTextWidth(values[idx]);

			double wrappedAngle = TWOPI + (midAngle - (int)(midAngle/TWOPI) * TWOPI);
			midAngle %= TWOPI;

			// Alignment is chosen by 15-degree sectors. The first argument picks the side: right
			// of 75/285 degrees, left between 105 and 255 degrees, or centred near the top and
			// bottom. Within 15 degrees of horizontal, the vertical alignment changes.
			if (midAngle <= 1.3089969389957472 /* 5*PI/12 */ || midAngle >= 4.974188368183839 /* 19*PI/12 */ )
			{
				if (midAngle < 0.2617993877991494 /* PI/12 */ || midAngle > 6.021385919380436 /* 23*PI/12 */)
				    channel.glTextAlign(0, 1);
				else if (midAngle > Math.PI)
				    channel.glTextAlign(0, 3);
				else
				    channel.glTextAlign(0, 0);
			}
			else if (midAngle >= 1.832595714594046 /* 7*PI/12 */ && midAngle <= 4.4505895925855405 /* 17*PI/12 */)
			{
				if (midAngle < 3.4033920413889427 /* 13*PI/12 */ && midAngle > 2.8797932657906435 /* 11*PI/12 */)
				{
				    channel.glTextAlign(2, 1);
				}
				else if (midAngle > Math.PI)
				    channel.glTextAlign(2, 3);
				else
				    channel.glTextAlign(2, 0);
			}
			else if (midAngle > 1.3089969389957472 /* 5*PI/12 */ && midAngle < 1.832595714594046 /* 7*PI/12 */)
				channel.glTextAlign(1, 0);
			else if (true)
			    channel.glTextAlign(1, 3);

			double offsetHeight = height;
			if (adjust && midAngle <= 2.8797932657906435 /* 11*PI/12 */ && midAngle >= 0.2617993877991494 /* PI/12 */)
			    offsetHeight = 0.0;

			if (colors != null)
			    geomColor = colors[idx];
			channel.glColor(geomColor);
			channel.gl2DText(values[idx],x,offsetHeight,z);
			// Now set the start angle to be the end of the current piece.
			thetaMin= thetaMax;

			// hLegendOffset keeps the widest label width.
			if (textWidth > hLegendOffset)
				hLegendOffset = textWidth;

			// Offsets grow by each label's width on every call. addOutline later uses offset[idx]
			// both to shift the box and as its width.
			offset[idx] += textWidth;
		}
		channel.glEnable(3);
		if (any == true)
			channel.glPopMatrix();
		if (numLines > 1)
		    channel.glPopMatrix();
		// The vertical space the labels need is one tick plus one text line.
		vLegendOffset = tickSize + valueHeight;
	}

	protected void addValuesGrouped(Channel channel, Vec3d origin, String fmt, String othLabel) {
		double textWidth;
		double midAngle;
		channel.glGetTextAscent();
		Color geomColor = this.valueStyle.getColor();
		groupAdjust = (Math.max(groupRows, groupCols) - 1.0) * .20;
		// Set the polygon mode for displaying text in world coordinates.
		channel.glPolygonMode(3);

		// Start with the default text alignment.
		channel.glTextAlign(0, 0);
		channel.glDisable(3);

		double thetaMin= weight[0];
		double thetaMax= thetaMin;

		// scale the axis values for Polar - need to shift as well
		int numLines = 0;
		if (values[0] != null)
		{
			numLines = 1;
			for (int i = 0; i < values[0].length(); i++)
			{
			    if (values[0].charAt(i) == '\n')
				numLines++;
			}
		}
		// scale everything down a bit if any slice is exploded
		boolean any = false;
		for (int i=0; i<(weight.length -1); i++)
			if (explode[i]) { any= true; break; }

		curRow = curCol = 0;
		int count = 0;
		int grpCount = 0;

		for (int grpIdx=0; grpIdx<numG; grpIdx++)
		{
			double groupSize = 0.0;
			int groupIdx = count;
			for (int modelIdx=0; modelIdx<numM; modelIdx++) {
				if (cells[grpIdx][modelIdx] != null) groupSize+= cells[grpIdx][modelIdx].sum;
			}
			if (numG>1) transformGroup(channel);
			if (numLines > 1)
			{
			    channel.glPushMatrix();
			    double scale = 1.0 - (numLines - 1)* .10 + groupAdjust;
			    channel.glScale(scale, scale, scale);
			}

			if (any == true) {
			    channel.glPushMatrix();
			    channel.glScale(0.85, 0.85, 0.85);
		    }

			hLegendOffset = 0.0;
			int modelIdx = 0;

			for (int idx= 0; idx<numM && modelIdx != -1; idx++) {
				// Sort 1 with clockwise runs from the largest sum down, and sort 2 reverses that.
				// Any other value keeps model order, reversed when clockwise. A -1 from the
				// helpers ends the loop through its condition.
				switch (sortByStatistic)
				{
				case 1:
				if (clockwise)
				    modelIdx = nextSmallestIndex(grpIdx, idx == 0 ? -1 : modelIdx);
				else
				    modelIdx = nextLargestIndex(grpIdx, idx == 0 ? -1 : modelIdx);
				break;
				case 2:
				if (clockwise)
				    modelIdx = nextLargestIndex(grpIdx, idx == 0 ? -1 : modelIdx);
				else
				    modelIdx = nextSmallestIndex(grpIdx, idx == 0 ? -1 : modelIdx);
				break;
				default:
					if (clockwise)
					    modelIdx = numM - idx - 1;
					else
					    modelIdx = idx;

				}
				// Absent, null and zero-sum cells take no angle and advance neither count nor
				// grpCount.
				if (modelIdx == -1 || cells[grpIdx][modelIdx]==null || cells[grpIdx][modelIdx].sum == 0.0) continue;

				double frac = cells[grpIdx][modelIdx].sum / groupSize;
				thetaMax -= frac*TWOPI;

				// Get the position of the label from the polar coordinates.
				midAngle = (thetaMin + thetaMax)/2;
				double x = Math.cos(midAngle)*(radius*(explode[count] ? 1.0+EXPLODE_PCT : 1.0) + 1.5 * tickSize);
				double z = Math.sin(midAngle)*(radius*(explode[count] ? 1.0+EXPLODE_PCT : 1.0) + tickSize);
				// Labels are looked up at the group's starting count plus the number of slices
				// seen so far in this group. This differs from count, which only advances after a
				// drawn label.
				if (values[groupIdx + grpCount]==null) {
					grpCount++;
					thetaMin= thetaMax;
					continue;
				}

				textWidth = channel.glGetTextWidth(values[groupIdx + grpCount]);

				grpCount++;


				double wrappedAngle = TWOPI + (midAngle - (int)(midAngle/TWOPI) * TWOPI);
				midAngle %= TWOPI;

				if (midAngle <= 1.3089969389957472 /* 5*PI/12 */ || midAngle >= 4.974188368183839 /* 19*PI/12 */ )
				{
					if (midAngle < 0.2617993877991494 /* PI/12 */ || midAngle > 6.021385919380436 /* 23*PI/12 */)
					    channel.glTextAlign(0, 1);
					else if (midAngle > Math.PI)
					    channel.glTextAlign(0, 3);
					else
					    channel.glTextAlign(0, 0);
				}
				else if (midAngle >= 1.832595714594046 /* 7*PI/12 */ && midAngle <= 4.4505895925855405 /* 17*PI/12 */)
				{
					if (midAngle < 3.4033920413889427 /* 13*PI/12 */ && midAngle > 2.8797932657906435 /* 11*PI/12 */)
					{
					    channel.glTextAlign(2, 1);
					}
					else if (midAngle > Math.PI)
					    channel.glTextAlign(2, 3);
					else
					    channel.glTextAlign(2, 0);
				}
				else if (midAngle > 1.3089969389957472 /* 5*PI/12 */ && midAngle < 1.832595714594046 /* 7*PI/12 */)
					channel.glTextAlign(1, 0);
				else if (true)
				    channel.glTextAlign(1, 3);

				if (colors != null)
					geomColor = colors[count];
				channel.glColor(geomColor);
				channel.gl2DText(values[groupIdx + grpCount - 1], x, 0.0,z);

				// Now set the start angle to be the end of the current piece.
				thetaMin= thetaMax;

				if (textWidth > hLegendOffset)
					hLegendOffset = textWidth;
				offset[count] += textWidth;

				// Keeps count at values.length - 1 at most, so later slices reuse the last slot.
				if (count + 1 < values.length)
					count++;
			}
			channel.glEnable(3);

			if (any == true)
				channel.glPopMatrix();
			if (numLines > 1)
			    channel.glPopMatrix();

			if (numG>1) {
				channel.glPopMatrix();
				incrementGroup();
			}

			grpCount = 0;
			// Each group starts again from the same start angle.
			thetaMin= weight[0];
			thetaMax= thetaMin;
		}

		vLegendOffset = tickSize + valueHeight;
	}

	/**
	 * Advances the grid cell row by row. It wraps to column 0 after groupCols columns.
	 */
	protected void incrementGroup() {
		curCol++;
		if (curCol>=groupCols) {
			curRow++;
			curCol= 0;
		}
	}

    /**
     * Walks sums downward. It first returns a later index whose sum ties the current one, so ties
     * come out in index order. Otherwise it returns the largest sum strictly below the current
     * one, or -1 when none is left. With sums {5,3,5,1}, starting from largestIndex, the order is
     * 0, 2, 1, 3, then -1.
     */
    private int nextSmallestIndex(int grpIdx, int modelIdx) {
    	int nextIdx= -1;
    	if (modelIdx==-1) {
    		return largestIndex(grpIdx);
    	}
    	double sum, nextSum= cells[grpIdx][modelIdx].sum;
		for (int i=modelIdx+1; i<numM; i++) {
			if (cells[grpIdx][i]==null) continue;
			sum= cells[grpIdx][i].sum;
			if (sum == nextSum) return i;
		}
		for (int i=0; i<numM; i++) {
			if (cells[grpIdx][i]==null) continue;
			sum= cells[grpIdx][i].sum;
			if (sum>=nextSum) continue;
			if (nextIdx==-1 || sum>cells[grpIdx][nextIdx].sum)
				nextIdx= i;
		}
		return nextIdx;
    }
    /**
     * Mirror of nextSmallestIndex that walks sums upward from smallestIndex. Ties come out in
     * index order, and it returns -1 after the largest sum.
     */
    private int nextLargestIndex(int grpIdx, int modelIdx) {
    	int nextIdx= -1;
    	if (modelIdx==-1) {
    		return smallestIndex(grpIdx);
    	}
    	double sum, nextSum= cells[grpIdx][modelIdx].sum;
		for (int i=modelIdx+1; i<numM; i++) {
			if (cells[grpIdx][i]==null) continue;
			sum= cells[grpIdx][i].sum;
			if (sum == nextSum) return i;
		}
		for (int i=0; i<numM; i++) {
			if (cells[grpIdx][i]==null) continue;
			sum= cells[grpIdx][i].sum;
			if (sum<=nextSum) continue;
			if (nextIdx==-1 || sum<cells[grpIdx][nextIdx].sum)
				nextIdx= i;
		}
		return nextIdx;
    }
    /**
     * Needs at least one non-null cell in the group's row. The strict < keeps the first index
     * among equal smallest sums.
     */
    private int smallestIndex(int grpIdx) {
    	int n= 0;
    	while (cells[grpIdx][n]==null) n++;
    	int smallest= n;
        for(int i=n; i<numM; i++) {
            if (cells[grpIdx][i]!=null && cells[grpIdx][i].sum<cells[grpIdx][smallest].sum)
                smallest= i;
        }
        return smallest;
    }
    /**
     * Needs at least one non-null cell in the group's row. The strict > keeps the first index
     * among equal largest sums.
     */
    private int largestIndex(int grpIdx) {
    	int n= 0;
    	while (cells[grpIdx][n]==null) n++;
    	int largest= n;
        for(int i=n; i<numM; i++) {
            if (cells[grpIdx][i]!=null && cells[grpIdx][i].sum>cells[grpIdx][largest].sum)
                largest= i;
        }
        return largest;
    }

    /**
     * Pushes a matrix that the caller must pop. It centres the group in its grid cell and shrinks
     * x and z by the larger grid dimension. With coordLeft=-1, coordRight=1, groupCols=2 and
     * curCol=1, x moves to -1 + 1 + 0.5 = 0.5.
     */
    protected void transformGroup(Channel channel)
    {
        double width = coordRight*2;
        double length = coordTop*2;
        double xtranslate = (curCol*width)/groupCols + (width/(2*groupCols));
        double ztranslate = (curRow*length)/groupRows + (length/(2*groupRows));

        channel.glPushMatrix();
        channel.glTranslate(coordLeft+xtranslate, 0.0, coordBottom+ztranslate);
		channel.glScale(1.0 / Math.max(groupCols, groupRows), 1.0, 1.0 / Math.max(groupCols, groupRows));
    }
}
