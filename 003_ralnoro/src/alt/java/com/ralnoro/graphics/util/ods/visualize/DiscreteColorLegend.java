/*
 * Draws a discrete colour legend through a Channel: for each value, a filled box with an outline
 * and a text label, laid out in a grid, plus a title, an optional border and background, and a
 * vertical scroll bar when there are more rows than fit. orientLegend is the layout pass. It
 * measures fonts, sets the box width, cell and row vectors, the column and row counts, the visible
 * slot range start/end and the scroll bar corners, and applies the translation. redraw and both
 * moveThumb methods then reuse those fields through setOrientation, addValues and addGeometry, so
 * orientLegend must run first. getMaxNumColumns and getMaxNumRows repeat parts of that layout with
 * AWT font metrics, without a channel.
 */
package com.ralnoro.graphics.util.ods.visualize;

import com.ralnoro.graphics.util.jxd.Channel;

import java.awt.Color;
import java.awt.FontMetrics;
import java.awt.Rectangle;
import java.awt.Toolkit;

//TODO: Add an exception throwing constructor to force mapper to be a DiscreteColorMapper
class DiscreteColorLegend extends ColorLegend 
{
	/**
	 * numRows is the number of rows needed to hold every interval at maxNumColumns per row, and
	 * maxNumRows is how many rows fit in the body height; isScrollable compares the two.
	 */
	protected int numRows, maxNumColumns, maxNumRows;
	/**
	 * Length of the prefix of the trimmed title that addLabel draws, kept no larger than the
	 * trimmed title's length wherever it is set.
	 */
	protected int numLabelChars;
	/**
	 * Half-open range [start, end) of grid slot indexes that are drawn; the scroll methods keep
	 * start a multiple of maxNumColumns, so drawing always begins at a row boundary.
	 */
	protected int start, end;
	/**
	 * Caps the column count only while userDefinedColumns is true.
	 */
	protected int numColumns;
	protected boolean userDefinedColumns;
	
	//TODO: Read Current Scroll Thumb location as input to dataobj
	protected double thumb, labelLength, spacingFactor = 1.0;
	/**
	 * Row pitch: orientLegend scales its y to 1.5 times the value height, and the y is negated
	 * when placing rows so that successive rows go downward.
	 */
	protected Vec3d stepVector;
	/**
	 * floor adds a -90 degree rotation about x before drawing and projecting; defaultSize lets the
	 * layout overwrite legendBodySize with the computed size.
	 */
	protected boolean floor, defaultSize; 
	/**
	 * Width of a colour box, 1.33 times the width of "W" in the measuring font.
	 */
	protected double boxwidth;
	
	/**
	 * scrollBarStartVec is the bar's top-left corner and scrollBarEndVec its bottom-right (width =
	 * end.x - start.x, height = start.y - end.y); thumbPosition is the thumb's top-left corner.
	 */
	protected Vec3d thumbPosition, scrollBarStartVec, scrollBarEndVec;
	/**
	 * The scroll bar is laid out and counted in the bounds only when this flag and isScrollable
	 * are both true.
	 */
	protected boolean scrollableLegend;
	/**
	 * Extra leftward shift of the legend that leaves room for the scroll bar; zero when no bar is
	 * shown.
	 */
	private double leftShiftDist; 
	
	/**
	 * Added before truncating a width ratio to int, so that a ratio that should be exactly 3 but
	 * computes as 2.99999 still yields 3 columns.
	 */
	static final double DOUBLE2INT_D = 1E-4;
	/**
	 * Gap kept between the scroll buttons and the thumb's travel range.
	 */
	static final double BORDER = 0.4;
	
	//TODO: Make attribute in DataObject and add method getOtherIndex()
	public int otherIndex;  
	
	
	/**
	 * Starts with one row and one column, the thumb at the top, and otherIndex -1, which means no
	 * value is moved to the last slot.
	 */
	public DiscreteColorLegend(DiscreteColorMapper mapper)
	{
		super(mapper);
		
		this.maxNumColumns = this.maxNumRows = this.numRows = 1;
		this.thumb = 0;
		this.otherIndex = -1;
		this.floor = false;
		this.defaultSize = true;
		this.userDefinedColumns = false;
	}


	/**
	 * Draws one filled, outlined box for each interval whose slot lies in [start, end). The entry
	 * at otherIndex is forced into the last slot, values.length - 1. Entries mapped above the
	 * other entry's slot move down one slot to close the gap it leaves. Example: with the other
	 * entry mapped to 2 among 5 values, it goes to slot 4, and an entry mapped to 3 goes to slot
	 * 2.
	 */
	protected void addGeometry(Channel channel)
	{
		double mappedValue;
		DiscreteColorMapper dcmapper = (DiscreteColorMapper) mapper;
		
		for (int i = 0; i < this.intervals; i++)
		{
			if ((otherIndex != -1) && (i == otherIndex)) 
			{
				mappedValue = this.values.length - 1;
			}
			else 
			{
				mappedValue = dcmapper.getMappedValue(this.values[i]);
				if ((otherIndex != -1) && (mappedValue > dcmapper.getMappedValue(this.values[otherIndex]))) 
					mappedValue -= 1;
			}

			if ((mappedValue < this.start) || (mappedValue >= this.end)) 
				continue;
			
			// Grid placement relative to start: column = (slot - start) % maxNumColumns times the
			// cell vector, row = (slot - start) / maxNumColumns times the downward row vector.
			// Example: with 3 columns, start 0 and slot 7, the box lands in column 1, row 2.
			Vec3d itemPos = new Vec3d(this.incrementVector);
			Vec3d stepOffset = new Vec3d(this.stepVector.x, -this.stepVector.y, this.stepVector.z);
			itemPos.scale(new Double((int)(mappedValue - this.start) % this.maxNumColumns).intValue());
			stepOffset.scale(new Double((int)(mappedValue - this.start) / this.maxNumColumns).intValue());
			itemPos.add(stepOffset);

			// The box is filled with the value's mapped colour first, then outlined in geomColor
			// so the edge stays visible over the fill.
			channel.glColor(dcmapper.getMappedRGBColor(this.values[i]));
			//TODO: look into this
			channel.glDisable(1);
			
			// The first two arguments are the midpoint of the cell that the outline below traces,
			// from itemPos to itemPos plus (boxwidth, valueHeight).
			Shapes.addRectangle(channel, itemPos.x + this.boxwidth / 2, itemPos.y + this.valueHeight / 2, 
				this.boxwidth, this.valueHeight);
			channel.glColor(this.geomColor);
			// Five vertices, the last repeating the first, so the outline closes.
			channel.glBegin(1);
			channel.glVertex(itemPos.x, itemPos.y, itemPos.z);
			channel.glVertex(itemPos.x + this.boxwidth, itemPos.y, itemPos.z);
			channel.glVertex(itemPos.x + this.boxwidth, itemPos.y + this.valueHeight, itemPos.z);
			channel.glVertex(itemPos.x, itemPos.y + this.valueHeight, itemPos.z);
			channel.glVertex(itemPos.x, itemPos.y, itemPos.z);
			channel.glEnd();
		}
	}
	
	
	/**
	 * Draws the title centred on labelLength / 2, placed half a title height above the level 1.2 *
	 * valueHeight. Only the first numLabelChars characters are drawn, so that count must not
	 * exceed the trimmed title's length.
	 */
	protected void addLabel(Channel channel)
	{
		if ((this.label != null) && (this.labelStyle.isVisible()))
		{
			double labelY = 1.2 * this.valueHeight + 0.5 * this.labelHeight;
			channel.glColor(this.labelStyle.color);
			
			
			channel.glSelect2DFont(this.labelStyle.createFont());
			channel.glTextAlign(1, 1);
			channel.gl2DText(this.label.trim().substring(0, this.numLabelChars), this.labelLength / 2, labelY, 0.0);
		}
	}
	
	
	/**
	 * Left empty: redraw and moveThumb call this overload, so they draw no title; in this class
	 * the title comes from addLabelsBox.
	 */
	protected void addLabel(Channel channel, Vec3d position, String majorJustify, String minorJustify, 
		boolean userposition) 
	{
	  //position is not required for this legend
	}

	
	/**
	 * The push and pop keep the orientation translation and rotation from leaking into the
	 * caller's matrix.
	 */
	protected void addLabelsBox(Channel channel) 
	{
		channel.glPushMatrix();
		this.setOrientation(channel);

		this.addLabel(channel);
		drawBBox(channel);

		channel.glPopMatrix();
	}
	
	
	/**
	 * Draws the track, an up and a down button each with an arrow, and, when there is room, the
	 * thumb, all sized from the stored bar corners. The thumb and buttons are as wide as the bar,
	 * and the button height is min(barWidth, half the bar height). Example: a bar 1 wide and 10
	 * tall gives buttons and a thumb 1 tall and arrows 0.33 across. The caller's polygon mode is
	 * saved here and restored at the end.
	 */
	public void addScrollBar(Channel channel) 
	{
		double barWidth = scrollBarEndVec.x - scrollBarStartVec.x;
		double barHeight = scrollBarStartVec.y - scrollBarEndVec.y;
		double thumbLength = barWidth;
		double buttonSize = Math.min(barWidth, 0.5 * barHeight);
		double halfWidth = 0.5 * barWidth;
		double halfHeight = 0.5 * buttonSize;
		double arrowSize = 0.33 * buttonSize;
		
		
		// Plain aliases of the stored corners; nothing is scaled despite the names.
		Vec3d scrollBarStartVecScaled = scrollBarStartVec;
		Vec3d scrollBarEndVecScaled = scrollBarEndVec;
		
		Color veryLtgrey = new Color(0.85F, 0.85F, 0.85F);
		Color ltgrey = new Color(0.7F, 0.7F, 0.7F);
		int polygonMode = channel.getPolygonMode();
		channel.glColor(veryLtgrey);
		channel.glEdgeColor(veryLtgrey);
		channel.glPolygonMode(4);
		channel.glBegin(2);
		channel.glNormal(0.0D, 0.0D, 1.0D);
		channel.glVertex(scrollBarStartVecScaled.x, scrollBarStartVecScaled.y, scrollBarStartVecScaled.z);
		channel.glVertex(scrollBarStartVecScaled.x, scrollBarEndVecScaled.y, scrollBarStartVecScaled.z);
		channel.glVertex(scrollBarEndVecScaled.x, scrollBarEndVecScaled.y, scrollBarStartVecScaled.z);
		channel.glVertex(scrollBarEndVecScaled.x, scrollBarStartVecScaled.y, scrollBarStartVecScaled.z);
		channel.glEnd();
		// The up button is centred half a button below the bar's top edge.
		Vec3d upCenter = new Vec3d(scrollBarStartVecScaled.x + 0.5 * barWidth, scrollBarStartVecScaled.y - 0.5 * buttonSize, scrollBarStartVecScaled.z);
		channel.glColor(ltgrey);
		channel.glPolygonMode(3);
		
		// Names pushed around the button face and, separately, around its arrow, both "SCROLL_UP",
		// so a pick on either part reports the same action.
		String[] tag = new String[1];
		tag[0] = "SCROLL_UP";
		channel.glPushName(tag);
		channel.glBegin(2);
		channel.glNormal(0.0D, 0.0D, 1.0D);
		channel.glVertex(upCenter.x - halfWidth, upCenter.y + halfHeight, scrollBarStartVecScaled.z);
		channel.glVertex(upCenter.x - halfWidth, upCenter.y - halfHeight, scrollBarStartVecScaled.z);
		channel.glVertex(upCenter.x + halfWidth, upCenter.y - halfHeight, scrollBarStartVecScaled.z);
		channel.glVertex(upCenter.x + halfWidth, upCenter.y + halfHeight, scrollBarStartVecScaled.z);
		channel.glEnd();
		channel.glPopName();
		// Bevel effect: light edges on the top and left, dark edges on the bottom and right.
		channel.glColor(new Color(0.95F, 0.95F, 0.95F));
		channel.glBegin(1);
		channel.glVertex(upCenter.x + halfWidth, upCenter.y + halfHeight, scrollBarStartVecScaled.z);
		channel.glVertex(upCenter.x - halfWidth, upCenter.y + halfHeight, scrollBarStartVecScaled.z);
		channel.glVertex(upCenter.x - halfWidth, upCenter.y - halfHeight, scrollBarStartVecScaled.z);
		channel.glEnd();
		channel.glColor(new Color(0.2F, 0.2F, 0.2F));
		channel.glBegin(1);
		channel.glVertex(upCenter.x - halfWidth, upCenter.y - halfHeight, scrollBarStartVecScaled.z);
		channel.glVertex(upCenter.x + halfWidth, upCenter.y - halfHeight, scrollBarStartVecScaled.z);
		channel.glVertex(upCenter.x + halfWidth, upCenter.y + halfHeight, scrollBarStartVecScaled.z);
		channel.glEnd();
		channel.glColor(Color.black);
		channel.glPolygonMode(3);
		String[] arrow = new String[1];
		arrow[0] = "SCROLL_UP";
		channel.glPushName(arrow);
		channel.glBegin(2);
		channel.glNormal(0.0D, 0.0D, 1.0D);
		channel.glVertex(upCenter.x, upCenter.y + 0.5 * arrowSize, scrollBarStartVecScaled.z);
		channel.glVertex(upCenter.x - 0.75 * arrowSize, upCenter.y - 0.5 * arrowSize, scrollBarStartVecScaled.z);
		channel.glVertex(upCenter.x + 0.75 * arrowSize, upCenter.y - 0.5 * arrowSize, scrollBarStartVecScaled.z);
		channel.glEnd();
		channel.glPopName();
		
		// The down button is centred half a button above the bar's bottom edge.
		Vec3d downCenter = new Vec3d(scrollBarStartVecScaled.x + 0.5 * barWidth, scrollBarEndVecScaled.y + 0.5 * buttonSize, scrollBarStartVecScaled.z);
		channel.glColor(ltgrey);
		channel.glPolygonMode(3);
		String[] tag2 = new String[1];
		tag2[0] = "SCROLL_DOWN";
		channel.glPushName(tag2);
		channel.glBegin(2);
		channel.glNormal(0.0D, 0.0D, 1.0D);
		channel.glVertex(downCenter.x - halfWidth, downCenter.y + halfHeight, scrollBarStartVecScaled.z);
		channel.glVertex(downCenter.x - halfWidth, downCenter.y - halfHeight, scrollBarStartVecScaled.z);
		channel.glVertex(downCenter.x + halfWidth, downCenter.y - halfHeight, scrollBarStartVecScaled.z);
		channel.glVertex(downCenter.x + halfWidth, downCenter.y + halfHeight, scrollBarStartVecScaled.z);
		channel.glEnd();
		channel.glPopName();
		channel.glColor(new Color(0.95F, 0.95F, 0.95F));
		channel.glBegin(1);
		channel.glVertex(downCenter.x + halfWidth, downCenter.y + halfHeight, scrollBarStartVecScaled.z);
		channel.glVertex(downCenter.x - halfWidth, downCenter.y + halfHeight, scrollBarStartVecScaled.z);
		channel.glVertex(downCenter.x - halfWidth, downCenter.y - halfHeight, scrollBarStartVecScaled.z);
		channel.glEnd();
		channel.glColor(new Color(0.2F, 0.2F, 0.2F));
		channel.glBegin(1);
		channel.glVertex(downCenter.x - halfWidth, downCenter.y - halfHeight, scrollBarStartVecScaled.z);
		channel.glVertex(downCenter.x + halfWidth, downCenter.y - halfHeight, scrollBarStartVecScaled.z);
		channel.glVertex(downCenter.x + halfWidth, downCenter.y + halfHeight, scrollBarStartVecScaled.z);
		channel.glEnd();
		channel.glColor(Color.black);
		channel.glPolygonMode(3);
		String[] arrow2 = new String[1];
		arrow2[0] = "SCROLL_DOWN";
		channel.glPushName(arrow2);
		channel.glBegin(2);
		channel.glNormal(0.0D, 0.0D, 1.0D);
		// The triangle's single point is at the bottom, the reverse of the up arrow.
		channel.glVertex(downCenter.x - 0.75 * arrowSize, downCenter.y + 0.5 * arrowSize, scrollBarStartVecScaled.z);
		channel.glVertex(downCenter.x, downCenter.y - 0.5 * arrowSize, scrollBarStartVecScaled.z);
		channel.glVertex(downCenter.x + 0.75 * arrowSize, downCenter.y + 0.5 * arrowSize, scrollBarStartVecScaled.z);
		channel.glEnd();
		channel.glPopName();
		
		// The thumb is drawn only if the bar is taller than both buttons, 0.8 (twice BORDER) and
		// the thumb. Example: height 10 with button and thumb 1 gives 10 > 3.8, so it is drawn.
		if (barHeight > 2.0 * buttonSize + 0.8 + thumbLength) 
		{
			// thumbPosition is the thumb's top-left corner, so its centre is half a bar width to
			// the right and half a button below.
			Vec3d thumbCenter = new Vec3d(this.thumbPosition.x + 0.5 * barWidth, this.thumbPosition.y - 0.5 * buttonSize, 
					scrollBarStartVecScaled.z);
			channel.glColor(ltgrey);
			channel.glPolygonMode(3);
			
			String[] tag3 = new String[1];
			tag3[0] = "SCROLL_THUMB";
			channel.glPushName(tag3);
			channel.glBegin(2);
			channel.glNormal(0.0D, 0.0D, 1.0D);
			channel.glVertex(thumbCenter.x - halfWidth, thumbCenter.y + halfHeight, scrollBarStartVecScaled.z);
			channel.glVertex(thumbCenter.x - halfWidth, thumbCenter.y - halfHeight, scrollBarStartVecScaled.z);
			channel.glVertex(thumbCenter.x + halfWidth, thumbCenter.y - halfHeight, scrollBarStartVecScaled.z);
			channel.glVertex(thumbCenter.x + halfWidth, thumbCenter.y + halfHeight, scrollBarStartVecScaled.z);
			channel.glEnd();
			channel.glPopName();
			channel.glColor(new Color(0.95F, 0.95F, 0.95F));
			channel.glBegin(1);
			channel.glVertex(thumbCenter.x + halfWidth, thumbCenter.y + halfHeight, scrollBarStartVecScaled.z);
			channel.glVertex(thumbCenter.x - halfWidth, thumbCenter.y + halfHeight, scrollBarStartVecScaled.z);
			channel.glVertex(thumbCenter.x - halfWidth, thumbCenter.y - halfHeight, scrollBarStartVecScaled.z);
			channel.glEnd();
			channel.glColor(new Color(0.2F, 0.2F, 0.2F));
			channel.glBegin(1);
			channel.glVertex(thumbCenter.x - halfWidth, thumbCenter.y - halfHeight, scrollBarStartVecScaled.z);
			channel.glVertex(thumbCenter.x + halfWidth, thumbCenter.y - halfHeight, scrollBarStartVecScaled.z);
			channel.glVertex(thumbCenter.x + halfWidth, thumbCenter.y + halfHeight, scrollBarStartVecScaled.z);
			channel.glEnd();
		}
		
		channel.glPolygonMode(polygonMode);
	}

	
	/**
	 * Draws each visible value's text, using the same slot mapping and grid placement as
	 * addGeometry. The text is left-aligned 1.3 box widths right of the cell start and centred on
	 * the box height. It is clipped so that it fits in the cell width minus two box widths.
	 */
	protected void addValues(Channel channel, Vec3d offset, String majorJustify, String minorJustify) 
	{
		String text = null;
		
		channel.glColor(this.valueStyle.color);
		channel.glSelect2DFont(this.valueStyle.createFont());
		double maxStringLength = this.incrementVector.x - 2 * this.boxwidth;
		int pos;
		
		channel.glTextAlign(0,1);
		// Walks all values, while addGeometry walks this.intervals entries.
		for (int i = 0; i < this.values.length; ++i) {
			double mappedValue = this.mapper.getMappedValue(this.values[i]);

			if (otherIndex != -1 && i != otherIndex && 
					mappedValue > this.mapper.getMappedValue(values[otherIndex]))
				mappedValue -= 1;
			else if (otherIndex != -1 && i == otherIndex)
				//special case, last label
				mappedValue = values.length - 1;
			
			if ((mappedValue < this.start) || (mappedValue >= this.end))
				continue;

			Vec3d base  = new Vec3d(this.incrementVector);
			Vec3d base2 = new Vec3d(base);

			Vec3d step      = new Vec3d(stepVector.x, -stepVector.y, stepVector.z);			
			base2.scale(new Double((int)(mappedValue - start) % maxNumColumns).intValue()); 
			step.scale(new Double((int)(mappedValue - start) / maxNumColumns).intValue()); 
			base2.add(step);
			
			text = formattedValues[i].trim();
			pos = text.length() - 1;

			// Repeatedly asks Legend.ClippingIndex for a cut before pos and shortens the text to
			// it until the text fits; a result of 0 stops the loop with the text left as it was.
			while (channel.glGetTextWidth(text) > maxStringLength) {
				pos = Legend.ClippingIndex(text, pos);
				if (pos == 0)
					break;

				text = text.substring(0, pos);
				--pos;
			}
			//added for those case where the language items themselves make the labels too wide
			if (pos == 0) {
				// Fallback when no cut was found: drops one character at a time while the text is
				// too wide, stopping at a single character. Example: a 5-character text that never
				// fits ends as its first character.
				pos = text.length();
				while ((channel.glGetTextWidth(text) > maxStringLength) && (pos >= 2)) {
					--pos;
					text = text.substring(0, pos);
				}
			}

			channel.gl2DText(text, base2.x + 1.3 * boxwidth, base2.y + valueHeight/2 , base2.z);
		}
	}

	/**
	 * Outlines the body from left = -boxwidth/2 to legendBodySize.x - boxwidth/2, and from the top
	 * at 1.2 * valueHeight down by the body height less 1.2 title heights. Example: boxwidth 2,
	 * body 50 by 40, valueHeight 10, labelHeight 10 gives x from -1 to 49 and y from 12 down to
	 * -16. Nothing is drawn unless drawBorder is set.
	 */
	protected void drawBBox(Channel channel) 
	{
		if (!this.drawBorder) 
		return;
		
		double left   = -this.boxwidth/2;
		double right  = this.legendBodySize.x + left;
		
		double top    = 1.2 * this.valueHeight;
		double height = this.legendBodySize.y;

		double bottom = (top - height) + 1.2 * this.labelHeight;

		channel.glColor(this.borderColor);
		channel.glBegin(1);
		channel.glVertex(0,  top, 0);
		channel.glVertex(left,  top, 0);
		channel.glVertex(left,  bottom, 0);
		channel.glVertex(right, bottom, 0);
		channel.glVertex(right, top, 0);
		channel.glVertex(left, top, 0);
		channel.glEnd();
	}

	/**
	 * Fills the body area behind the entries with fillColor, returning at once when that colour is
	 * null; the fill is the full body height below the same top line the border uses.
	 */
	public void fillBackground(Channel channel)
	{
		if (this.fillColor == null) 
			return;
		
		double x = 0.0, y = 0.0;
		double left   = -this.valueHeight / 2;
		double right  = this.legendBodySize.x + left;

		double top    = 1.2 * this.valueHeight;
		double height = this.legendBodySize.y;
		

		double bottom = top - height;

		channel.glColor(this.fillColor);
		channel.glBegin(2);
		channel.glVertex(x,  top, 0);
		channel.glVertex(left,  top, 0);
		channel.glVertex(left,  bottom, 0);
		channel.glVertex(right, bottom, 0);
		channel.glVertex(right, top, 0);
		channel.glVertex(left, top, 0);
		channel.glEnd();
	}
	
	/** This method returns the computed bounding box for this graphic,
	 *  returned as a Rectangle object.
	 *
	 *  @return a Rectangle object that defines the bounding box of this
	 *          graphic.
	 */
	public Rectangle getBoundingBox(Channel channel, boolean isPlot) 
	{
		// Returns null unless isPlot is set.
		if (!isPlot)
			return null;
		
		double[] lowPtXYZ   = new double[3];
		double[] highPtXYZ  = new double[3];
		
		lowPtXYZ[2]  = this.legendPosition.z;
		highPtXYZ[2] = this.legendPosition.z;
		
		switch (this.relativePosition)
		{
			case 0:
				//left justify value and label
				lowPtXYZ[0] = this.legendPosition.x;
				// For relativePosition 0 the box starts at the legend position, shifted down by
				// half the height difference and by one title height.
				lowPtXYZ[1] = this.legendPosition.y + (this.legendBodySize.y - this.vLegendOffset) / 2 - this.labelHeight;
				break;
			case 1:
			case 2:
			case 3:
			default:
				//both justify value and label in the center
				lowPtXYZ[0]  = this.legendPosition.x - (this.legendBodySize.x - this.hLegendOffset)/2 
				- this.leftShiftDist;
				// For any other relativePosition the box is centred on the stored offset width,
				// including the scroll bar's left shift, so it matches the translation in
				// setOrientation.
				lowPtXYZ[1]  = this.legendPosition.y - 1.2 * this.labelHeight;
				break;
		}
		
		highPtXYZ[0] = lowPtXYZ[0] + this.legendBodySize.x;
		highPtXYZ[1] = lowPtXYZ[1] - this.legendBodySize.y + 1.2 * this.labelHeight;
		
		
		if (this.isScrollable() && this.isScrollableLegend()) 
		{
			// With a scroll bar the box widens by the bar width plus one box width and extends
			// BORDER lower.
			highPtXYZ[0] += (this.scrollBarEndVec.x - this.scrollBarStartVec.x + this.boxwidth);
			highPtXYZ[1] -= BORDER;
		}
		
		lowPtXYZ[2]  = this.legendPosition.z;
		highPtXYZ[2] = this.legendPosition.z;
		
		// The floor rotation is applied only for the two projections and then undone, so the
		// channel's matrix ends as it started.
		if (floor)
			channel.glRotate(-90.0, 1.0, 0.0, 0.0);
		
		channel.gluProject(lowPtXYZ, lowPtXYZ);
		channel.gluProject(highPtXYZ, highPtXYZ);
		
		if (floor)
			channel.glRotate(+90.0, 1.0, 0.0, 0.0);

		// Projected corners are truncated and the rectangle is inset by one pixel on each side.
		// Example: low (10.7, 20.2) and high (110.3, 80.9) give x 11, y 21, width 99, height 59.
		return new Rectangle((int)lowPtXYZ[0]+1, (int)lowPtXYZ[1]+1, 
						   (int)highPtXYZ[0]-(int)lowPtXYZ[0]-1, 
						   (int)highPtXYZ[1]-(int)lowPtXYZ[1]-1);
	}
	
	/**
	 * Computes the column count with AWT font metrics and stores it in maxNumColumns. Along the
	 * way it also sets hLegendOffset, boxwidth, numLabelChars, labelLength, numRows, and, under
	 * defaultSize, legendBodySize.x. For relativePosition 0 the previous maxNumColumns is returned
	 * unchanged.
	 */
	public int getMaxNumColumns()
	{
		Toolkit toolkit = Toolkit.getDefaultToolkit();
		FontMetrics labelFontMetrics = toolkit.getFontMetrics(labelStyle.createFont());
		FontMetrics valueFontMetrics = toolkit.getFontMetrics(valueStyle.createFont());
		
		hLegendOffset = legendBodySize.x;
		
		double maxWidth = 0;

		//Find the max width of all value in legend
		int maxChars = valueStyle.getMaxChars();
		int ss=0;
		for (int i = 0; i < this.intervals; i++)
		{   
			ss = formattedValues[i].trim().length();
			// Each value is cut to the value style's character limit before being measured.
			double width = valueFontMetrics.stringWidth(formattedValues[i].trim().substring(0, Math.min(maxChars,ss)));
			if (width > maxWidth) 
				maxWidth = width;
		}
		
		boxwidth = 1.33 * valueFontMetrics.stringWidth("W");
		
		// This padding adds the width of one "W" on top of two box widths, unlike the two box
		// widths used in orientLegend.
		double horizontalPadding = (2.0 * boxwidth + valueFontMetrics.stringWidth("W"));
		
		double maxPossibleWidth = maxWidth + horizontalPadding;
		Vec3d incrementVector = null;
		
		
		
		if (label != null)
		{
			String trimmedLabel = label.trim();
			numLabelChars = Math.min(trimmedLabel.length(), labelStyle.maxChars);
			labelLength = (spacingFactor * labelFontMetrics.stringWidth(trimmedLabel.substring(0, numLabelChars)));
		}
		else
		{
			numLabelChars = 0;
			labelLength   = 0.0;
		}
		
		double titleWrapThreshold; 
		
		// If the offset width exceeds one cell, the width is capped at one row holding every
		// interval; otherwise it is exactly one cell.
		if (hLegendOffset > maxPossibleWidth) 
			titleWrapThreshold = Math.min(hLegendOffset, maxPossibleWidth * intervals);
		else
			titleWrapThreshold = maxPossibleWidth;
		
		double labelStart = boxwidth;
		
		double targetWidth = Math.max(labelLength + labelStart, titleWrapThreshold);
		
		
		if (defaultSize)
			legendBodySize.x = targetWidth;
		
		double width = legendBodySize.x;
		
		switch (relativePosition)
		{
			case 0:
			break;
			case 1:
			case 2:
			case 3:
			default:
					//both justify value and label in the center
					maxNumColumns = Math.max(1, (int) (width / (maxPossibleWidth) + DOUBLE2INT_D));
					maxNumColumns = Math.min(maxNumColumns, intervals);
					numRows = (int) Math.ceil(intervals/(double)maxNumColumns);
							
					/*Fix above code to handle cases where....
					 * initial width matches desired width but it is actually too narrow.
					 * Thus rounds down to maxNumColumns = #intervals - 1, making the last
					 *  column too narrow.
					 */
					while (numRows * (maxNumColumns - 1) >= intervals)
						--maxNumColumns;
					break;		
		}	
		return maxNumColumns;
	}
	
	
	/**
	 * Rows that fit = floor((body height - 1.2 title height) / (1.5 value height) + 0.2), at least
	 * 1. Example: height 100, title 10 and value 12 give 88 / 18 + 0.2 = 5.09, so 5 rows. For
	 * relativePosition 0 the stored value is returned unchanged.
	 */
	public int getMaxNumRows()
	{
		Toolkit toolkit = Toolkit.getDefaultToolkit();
		FontMetrics labelFontMetrics = toolkit.getFontMetrics(labelStyle.createFont());
		FontMetrics valueFontMetrics = toolkit.getFontMetrics(valueStyle.createFont());
		
		double titleHeight = labelFontMetrics.getHeight();
		double valueHeight = valueFontMetrics.getHeight();
		
		switch (relativePosition)
		{
			case 0:
				/* Do nothing */
			break;
			case 1:
			case 2:
			case 3:
			default:
				//both justify value and label in the center
				maxNumRows = (int) Math.floor((legendBodySize.y - 1.2 * titleHeight) / (1.5 * valueHeight) + 0.2);
				maxNumRows = Math.max(maxNumRows, 1);
		}
		
		return maxNumRows;
	}
	
	public boolean isScrollable()
	{
		// True when the rows needed to show all intervals exceed the rows that fit.
		return (numRows > maxNumRows);
	}
	
	public boolean isScrollableLegend()
	{
		return scrollableLegend;
	}
	
	/**
	 * Drag handler. t is the distance the thumb moved, turned into a change in the 0..1 fraction
	 * by dividing by the thumb's travel. Example: bar height 10 with button and thumb 1 gives
	 * travel 10 - 2 - 0.8 - 1 = 6.2, so t = 3.1 adds 0.5. The entries are redrawn scrolled by that
	 * fraction, then the scroll bar is redrawn with the thumb moved by t.
	 */
	public void moveThumb(Channel channel, double i, double t) 
	{
		Vec3d offset = new Vec3d(this.origin);
		offset.add(this.endVector);

		double barWidth = this.scrollBarEndVec.x - this.scrollBarStartVec.x;
		double barHeight = this.scrollBarStartVec.y - this.scrollBarEndVec.y;
		double thumbLength = barWidth;
		double buttonSize = Math.min(barWidth, 0.5 * barHeight);
		

		this.thumb += t / (barHeight - 2 * buttonSize - 2 * BORDER - thumbLength);
		this.thumb = Math.min(1.0, Math.max(0.0,  this.thumb));
		
		// st is the fractional first row. The translation by its fractional part gives smooth
		// scrolling, and end covers one extra row so that the partly shown row is filled. Example:
		// 10 rows, 4 visible, 2 columns and thumb 0.5 give st 3, start 6 and end min(values, 16).
		double st = this.thumb * (this.numRows - this.maxNumRows);
		this.start = ((int) Math.floor(st));
		channel.glPushMatrix();
		this.setOrientation(channel);
		channel.glPushMatrix();
		channel.glTranslate(0.0D, -(this.start - st) * this.stepVector.y, 0.0D);
		this.start *= this.maxNumColumns;
		this.end = Math.min(this.values.length, this.start + (this.maxNumRows + 1) * this.maxNumColumns);
		this.fillBackground(channel);
		this.addValues(channel, offset, this.valueStyle.majorJustify, this.valueStyle.minorJustify);
		this.addGeometry(channel);
		channel.glPopMatrix();
		// The title call and the border sit outside the inner push, so the border stays fixed
		// while the entries shift.
		this.addLabel(channel, offset, this.labelStyle.majorJustify, this.labelStyle.minorJustify, false);
		this.drawBBox(channel);
		channel.glPopMatrix();
		double delta = t;
		Vec3d newThumb = new Vec3d(this.thumbPosition);
		newThumb.y -= delta;
		// Clamps the thumb's top between just under the up button and thumbLength above the down
		// button's gap, so the whole thumb stays on the track.
		newThumb.y = Math.min(newThumb.y, this.scrollBarStartVec.y - buttonSize - BORDER);
		newThumb.y = Math.max(newThumb.y, this.scrollBarEndVec.y + buttonSize + 2 * BORDER + thumbLength);
		this.thumbPosition = new Vec3d(newThumb);
		this.addScrollBar(channel);
	}
	
	/**
	 * Steps the view by i rows, as from the scroll buttons. The current thumb is first rounded to
	 * the nearest row and clamped to the valid start range, and a step that would leave that range
	 * is ignored. Example: 10 rows, 4 visible, 2 columns and thumb 0.5 round to row 3, start 6; i
	 * = 1 gives 8 <= 12, so start becomes 8, end 18 and the thumb 4 / 6 = 0.667.
	 */
	public void moveThumb(Channel channel, int i) 
	{
		Vec3d offset = new Vec3d(this.origin);
		offset.add(this.endVector);

		this.start = (int) Math.floor(this.thumb * (numRows - this.maxNumRows) + 0.5) * this.maxNumColumns;
		this.start = Math.min((numRows - this.maxNumRows) * maxNumColumns, Math.max(0, this.start));
		int newStart = this.start + i * this.maxNumColumns;
		
		if ((newStart >= 0) && (newStart <= (numRows - this.maxNumRows) * maxNumColumns))
			this.start = newStart;

		this.end = Math.min(this.values.length, this.start + (this.maxNumRows + 1) * this.maxNumColumns);
		int rows = this.start / this.maxNumColumns;

		channel.glPushMatrix();
		setOrientation(channel);

		addValues(channel, offset, this.valueStyle.majorJustify, this.valueStyle.minorJustify);
		addGeometry(channel);
		addLabel(channel, offset, this.labelStyle.majorJustify, this.labelStyle.minorJustify, false);
		drawBBox(channel);

		channel.glPopMatrix();

		double barWidth = this.scrollBarEndVec.x - this.scrollBarStartVec.x;
		double barHeight = this.scrollBarStartVec.y - this.scrollBarEndVec.y;

		double thumbLength = barWidth;
		double buttonSize = Math.min(barWidth, 0.5 * barHeight);

		// The thumb is placed at rows / (numRows - maxNumRows) of its travel; that divisor is
		// positive only while isScrollable is true.
		double thumbOffset = rows * (barHeight - 2 * buttonSize - 2 * BORDER - thumbLength) / (this.numRows - this.maxNumRows);

		Vec3d newThumb = new Vec3d(this.scrollBarStartVec.x, this.scrollBarStartVec.y - buttonSize - BORDER - thumbOffset, this.scrollBarStartVec.z);
		newThumb.y = Math.min(newThumb.y, this.scrollBarStartVec.y - buttonSize - BORDER);
		newThumb.y = Math.max(newThumb.y, this.scrollBarEndVec.y + buttonSize + 2 * BORDER + thumbLength);
		this.thumbPosition = new Vec3d(newThumb);
		this.thumb = ((double) rows / (this.numRows - this.maxNumRows));
		
		this.addScrollBar(channel);
	}
	
	/**
	 * Layout pass. It measures fonts on the channel, then sizes the cell, the box, the title and
	 * the body. It chooses columns and rows according to relativePosition and the available width,
	 * and translates the channel's current matrix to the legend's origin, without a push. It then
	 * resets the view to the first rows and, when a scroll bar is enabled and needed, places it to
	 * the right of the body.
	 */
	protected void orientLegend(Channel channel)  
	{
		// Only in the floor case are the value and title heights remeasured with the channel's
		// fonts.
		if (floor)
		{
			channel.glRotate(-90.0, 1.0, 0.0, 0.0);
			channel.glSelect2DFont(valueStyle.createFont());
			valueHeight = channel.glGetTextHeight();
			channel.glSelect2DFont(labelStyle.createFont());
			labelHeight = channel.glGetTextHeight();
		}
		
		// The title width starts as the width of two spaces, and the measured title is added to it
		// below.
		labelLength     = channel.glGetTextWidth("  ");
		hLegendOffset   = legendBodySize.x;
		vLegendOffset   = legendBodySize.y;
		Vec3d position  = new Vec3d(legendPosition);
		incrementVector = new Vec3d(Vec3d.xAxis);
		stepVector      = new Vec3d(Vec3d.yAxis);
		double maxWidth = findMaxValueLength(channel, true);
		
		boxwidth = 1.33 * channel.glGetTextWidth("W");
		double horizontalPadding = 2.0 * boxwidth;
		
		// One grid cell is the widest value plus two box widths.
		double maxPossibleWidth = maxWidth + horizontalPadding;
		
		channel.glSelect2DFont(labelStyle.createFont());
		
		String label = null;
		if (this.label != null)
		{
			label = this.label.trim();
			numLabelChars = Math.min(label.length(), labelStyle.maxChars);
			labelLength += (spacingFactor * channel.glGetTextWidth(label.substring(0, numLabelChars)));
		}
		else
		{
			labelLength = 0.0;
			numLabelChars = 0;
		}
		
		boolean enoughSpaceOnLeft; 
		
		// True when the offset width can hold every interval in a single row.
		enoughSpaceOnLeft = (hLegendOffset >= maxPossibleWidth * intervals);
		
		double titleWrapThreshold; 
		
		if (hLegendOffset > maxPossibleWidth) 
		{
			if (!userDefinedColumns)
				titleWrapThreshold = Math.min(hLegendOffset, maxPossibleWidth * intervals);
			else
				titleWrapThreshold = Math.min(hLegendOffset, maxPossibleWidth * numColumns);
		}
		else
			titleWrapThreshold = maxPossibleWidth;
		
		double labelStart = boxwidth;
		
		double targetWidth = Math.max(labelLength + labelStart, titleWrapThreshold);
		
		
		if (defaultSize)
			legendBodySize.x = targetWidth;
		else if (label != null)
		{
			// With a fixed size, the title is clipped to fit the room left after one box and one
			// space. A Legend.ClippingIndex cut is tried first, then a character-by-character
			// strict fit that can leave the title empty.
			double labelLineOffset = hLegendOffset;
			double actualUnusedHorizontalSpace;
			
			channel.glSelect2DFont(labelStyle.createFont());
			labelLength = channel.glGetTextWidth(" ");
			actualUnusedHorizontalSpace = labelLineOffset - boxwidth - labelLength;
			
			int pos = label.length();
			//There should be a better way of finding the index
			// and labelLength simultaneously
			while ((channel.glGetTextWidth(label.substring(0,pos))*spacingFactor) > actualUnusedHorizontalSpace) 
			{
				pos = Legend.ClippingIndex(label,--pos);
				if (pos == 0) 
					break;
			}

			//added for those case where the language items themselves make the labels too wide
			if (pos == 0)
			{
				pos = label.length();
				// This pass requires a strict fit, shrinking the title until its width is below
				// the room or the title is empty.
				while ((pos > 0) && 
						((channel.glGetTextWidth(label.substring(0,pos))*spacingFactor) >= actualUnusedHorizontalSpace))
					--pos;
			}
			numLabelChars = pos;
			
			// labelLength is increased, but enoughSpace check is not done again
			labelLength += (spacingFactor * channel.glGetTextWidth(label.substring(0, numLabelChars)));
		}
		
		
		// hLegendOffset becomes at least the body width. Any later growth of the body width shifts
		// the legend left by half the excess in the translations here and in setOrientation.
		hLegendOffset = Math.max(hLegendOffset, legendBodySize.x);
		
		stepVector.scale(1.5 * valueHeight);
		
		switch (relativePosition)
		{
			// Single column: rows needed equal intervals, visible rows are capped at that number,
			// and a cell spans the whole body width.
			case 0:
				// maxNumColumns = 1 for extra wide columns
				this.maxNumRows = (int) Math.floor((legendBodySize.y -  1.5 * labelHeight) / stepVector.y + 0.2);
				this.maxNumColumns = 1;
				this.numRows = (int) Math.ceil(this.intervals/(double)this.maxNumColumns);
				
				if (this.maxNumRows > this.numRows)
					this.maxNumRows = this.numRows;
				
				this.incrementVector.scale(legendBodySize.x/this.maxNumColumns);
				
				// Not sure if need to reset legendBodysize here as it is not done for
				// vertical fixed width justification (i.e. DEFAULT vertical)
				if (defaultSize)
				{
					legendBodySize.x = this.maxNumColumns * incrementVector.x;
					legendBodySize.y = this.maxNumRows * stepVector.y + labelHeight;
				}
				
				// (0, 0, 0) Translate to position possition
				channel.glTranslate(position.x + boxwidth/2, position.y - 1.2 * labelHeight - 1.2 * valueHeight + 
							    (this.legendBodySize.y - vLegendOffset)/2, position.z);
			break;
			case 1:
			case 2:
			case 3:
			default:
				// Grid layout used when one row does not fit or columns are user-defined.
				// User-defined columns are capped at numColumns and skip the loop that trims empty
				// trailing columns.
				if (!enoughSpaceOnLeft || userDefinedColumns)
				{
					maxNumColumns = Math.max(1, (int) (legendBodySize.x / (maxPossibleWidth) + DOUBLE2INT_D));
					maxNumColumns = Math.min(maxNumColumns, this.intervals);
					
					if (userDefinedColumns)
					{
						maxNumColumns = Math.min(maxNumColumns, this.numColumns);						
					}
					
					maxNumRows = (int) Math.floor((legendBodySize.y -  1.2 * labelHeight) / stepVector.y + 0.2);
					numRows = (int) Math.ceil(this.intervals/(double)this.maxNumColumns);
					maxNumRows = Math.max(maxNumRows, 1);
					
					if (this.maxNumRows > this.numRows)
						this.maxNumRows = this.numRows;
					
					if (!userDefinedColumns)
					{
						/*Fix above code to handle cases where....
						 * initial width matches desired width but it is actually too narrow.
						 * Thus rounds down to maxNumColumns = #intervals - 1, making the last
						 *  column too narrow.
						 */
						while (numRows * (maxNumColumns - 1) >= intervals)
							--maxNumColumns;
					}
				}					
				else
				{
					//Yes there is enough space on the left, and auto placement is being used
					//so put the labels on a single row
					maxNumColumns = intervals;
					maxNumRows = 1;
					numRows = 1;
				}
				
				// Cell pitch is the body width divided by the column count.
				incrementVector.scale(legendBodySize.x/this.maxNumColumns);
				
				// Not sure if need to reset legendBodysize here as it is not done for
				// vertical fixed width justification (i.e. DEFAULT vertical)
				if (defaultSize)
				{
					legendBodySize.x = Math.max(labelLength + labelStart, maxNumColumns * incrementVector.x);
					legendBodySize.y = maxNumRows * stepVector.y + 1.2 * labelHeight;
				}
				
				if (this.isScrollable() && this.isScrollableLegend())
				{
					// Leaves room for the scroll bar by shifting the legend left by half of
					// valueHeight plus a quarter box width.
					leftShiftDist = (valueHeight + boxwidth*.25)/2; 
				}
				else
					leftShiftDist = 0;	
				
				// (0, 0, 0) Translate to position possition
				//TODO: Add extra case of justification (g_attached_type.general = RIGHT attached)
				channel.glTranslate(position.x + labelStart/2 - (legendBodySize.x  - hLegendOffset)/2 - leftShiftDist,
							    	position.y - 1.2 * labelHeight - 1.2 * valueHeight, 
							    	position.z);
				
		} // end switch
				
		
		// Every layout starts scrolled to the top, with the first maxNumColumns * maxNumRows slots
		// visible.
		start = 0;
		end = Math.min(values.length, maxNumColumns * maxNumRows);
		thumb = 0;
		
		if (this.isScrollable() && this.isScrollableLegend())
		{
			// The bar's top-left corner lies right of the body, below the title. The bar is
			// valueHeight wide and as tall as the body less the title, and the thumb starts
			// valueHeight + BORDER below the bar's top.
			scrollBarStartVec = new Vec3d(legendPosition.x - leftShiftDist , legendPosition.y, legendPosition.z);
			Vec3d horizontal = new Vec3d((boxwidth*0.5 + legendBodySize.x + hLegendOffset)/2, -(1.2 * labelHeight), 0);
			scrollBarStartVec.add(horizontal);
			
			scrollBarEndVec = new Vec3d(scrollBarStartVec);
			horizontal = new Vec3d(valueHeight, -(this.legendBodySize.y - 1.2 * labelHeight), 0);
			scrollBarEndVec.add(horizontal);
			
			this.thumbPosition = new Vec3d(this.scrollBarStartVec);
			horizontal = new Vec3d(0, -(valueHeight+ BORDER), 0);
			thumbPosition.add(horizontal);
		}
		
	}

	/**
	 * Redraws the visible entries and the border at the current start/end without redoing the
	 * layout; no background fill and no scroll bar are drawn.
	 */
	public void redraw(Channel channel)
	{
		Vec3d offset = new Vec3d(this.origin);
		offset.add(this.endVector);
		
		channel.glPushMatrix();
		
		this.setOrientation(channel);

		this.addValues(channel, offset, this.valueStyle.majorJustify, this.valueStyle.minorJustify);
		this.addGeometry(channel);
		
		this.addLabel(channel, offset, this.labelStyle.majorJustify, this.labelStyle.minorJustify, false);
		drawBBox(channel);

		channel.glPopMatrix();
	}
	
	/**
	 * Reapplies the floor rotation and the same translation orientLegend applied, from the stored
	 * position, size, offset and leftShiftDist, so redraws line up with the first layout.
	 */
	private void setOrientation(Channel channel)
	{
		if (floor)
			channel.glRotate(-90.0, 1.0, 0.0, 0.0);
		
		switch (relativePosition)
		{
			case 0:
				channel.glTranslate(this.legendPosition.x + this.boxwidth/2, this.legendPosition.y - 1.2 * labelHeight 
						- 1.2 * valueHeight + (legendBodySize.y - vLegendOffset)/2, this.legendPosition.z);
			break;
			case 1:
			case 2:
			case 3:
			default:
				//both justify value and label in the center
				channel.glTranslate(this.legendPosition.x + this.boxwidth/2 - (legendBodySize.x  - hLegendOffset)/2
						- leftShiftDist , 
						this.legendPosition.y - 1.2 * labelHeight - 1.2 * valueHeight, 
						this.legendPosition.z );	
		}
	}
	
	/**
	 * Must be set before orientLegend, which lays out the scroll bar only when this flag and
	 * isScrollable are both true.
	 */
	public void setScrollableLegend(boolean scrollableLegend)
	{
		this.scrollableLegend = scrollableLegend;
	}
}
