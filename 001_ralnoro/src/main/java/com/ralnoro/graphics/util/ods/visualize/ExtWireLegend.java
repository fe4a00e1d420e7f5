/*
 * Draws one axis of a legend through a Channel: ticks, value text, the axis label and optional
 * grid lines. addLegend has to run first. It resets vLegendOffset and hLegendOffset, measures
 * fonts and tick sizes, and stores the screen axis vectors screenX, screenY and screenZ under a
 * translation to the axis middle. It then calls addGeometry, addValues and addLabel in that order.
 * addValues grows the legend offsets and sets hlen, which addLabel then reads to place the label
 * clear of the values. findMaxValueLength keeps the index of the widest value in valueID so that
 * later measurements reuse it.
 */
package com.ralnoro.graphics.util.ods.visualize;

import com.ralnoro.graphics.util.FontManager;
import com.ralnoro.graphics.util.gl.Channel;

import java.awt.Font;

class ExtWireLegend extends WireLegend {
	/**
	 * Tick directions. The code treats NEGY and POSY (codes below TICK_ALONG_NEGX) as vertical
	 * ticks and the other four as horizontal. In addValues, NEGZ and POSZ use the same screen-X
	 * vectors as NEGX and POSX.
	 */
	static final int TICK_ALONG_NEGY = 0;
	static final int TICK_ALONG_POSY = 1;
	static final int TICK_ALONG_NEGX = 2;
	static final int TICK_ALONG_POSX = 3;
	static final int TICK_ALONG_NEGZ = 4;
	static final int TICK_ALONG_POSZ = 5;
	
	/**
	 * Offset from origin to the middle vertex of each grid line. addLabel projects it and measures
	 * its screen-X extent, and addLegend uses it to shift where values start.
	 */
	protected Vec3d midVector;
	boolean valueAlongX = true;
	int tickDir = TICK_ALONG_NEGY;
	/**
	 * Model-space directions of the screen axes, filled by addLegend from gluGetScreenX/Y/Z. They
	 * stay null until addLegend has run, so addValues and addLabel depend on that call.
	 */
	double[] screenX;
	double[] screenY;
	double[] screenZ;
	/**
	 * Index of the widest formatted value, or -1 before any measurement. Once set,
	 * findMaxValueLength measures only this entry and no longer scans.
	 */
	int valueID = -1;
	/**
	 * When true, each value is drawn as a four-vertex outline sized to the widest value instead of
	 * as text.
	 */
	boolean  viewMode;
	/**
	 * Width of the widest value plus tickSize, written by addValues and read by addLabel for LEFT
	 * and RIGHT label offsets.
	 */
	private double hlen ;
	
	public ExtWireLegend(Mapper mapper) {
		super(mapper);
	}

/**
 * Draws major ticks, minor ticks and value text along the axis starting at startPoint. It also
 * adds the room it used to vLegendOffset or hLegendOffset. space1 is the major tick vector,
 * minorSpace the minor tick vector and space2 the extra shift for the second row of values.
 */
protected void addValues(Channel ch, Vec3d startPoint, String majorJustify, String minorJustify)  { 
	boolean skip;
	boolean toggle = true ;
	boolean twoRows = false;
	int maxChars = valueStyle.getMaxChars();
	boolean[] cskip = new boolean[values.length];
	int vInc;
		
	Vec3d space1, minorSpace;
	switch( tickDir )
		{
	case TICK_ALONG_POSY :
		space1 = new Vec3d(tickSize*screenY[0], tickSize*screenY[1], tickSize*screenY[2]);
		minorSpace = new Vec3d(minorTickSize*screenY[0], minorTickSize*screenY[1], minorTickSize*screenY[2]);
		break;
	case TICK_ALONG_NEGX :
	case TICK_ALONG_NEGZ :
		space1 = new Vec3d(-tickSize*screenX[0], -tickSize*screenX[1], -tickSize*screenX[2]);
		minorSpace = new Vec3d(-minorTickSize*screenX[0], -minorTickSize*screenX[1], -minorTickSize*screenX[2]);
		break;
	case TICK_ALONG_POSX :
	case TICK_ALONG_POSZ :
		space1 = new Vec3d(tickSize*screenX[0], tickSize*screenX[1], tickSize*screenX[2]);
		minorSpace = new Vec3d(minorTickSize*screenX[0], minorTickSize*screenX[1], minorTickSize*screenX[2]);
		break;
	case TICK_ALONG_NEGY :
	default :
		space1 = new Vec3d(-tickSize*screenY[0], -tickSize*screenY[1], -tickSize*screenY[2]);
		minorSpace = new Vec3d(-minorTickSize*screenY[0], -minorTickSize*screenY[1], -minorTickSize*screenY[2]);
		}

	Vec3d space2;
	// space2 stays null when values do not run along X. In that case twoRows is never set and
	// toggle stays true, so space2 is never added.
	if (valueAlongX) 
		{
		if( tickDir == TICK_ALONG_NEGY )
			space2 = new Vec3d(-valueHeight*screenY[0], -valueHeight*screenY[1], -valueHeight*screenY[2]);
		else
			space2 = new Vec3d(valueHeight*screenY[0], valueHeight*screenY[1], valueHeight*screenY[2]);
		} 
	else
		space2 = null;

	// Add for rotated text output
	ch.glPushMatrix();
	// Measures at the axis middle, matching the frame addLegend used; the pop afterwards restores
	// the caller's matrix.
	ch.glTranslate(startPoint.x, startPoint.y, startPoint.z);
	double len;
	if (rotAngle != 0 && Visualization.isALXorALP())
	{
		Font rotateFont = FontManager.getFont("Lucida Sans Regular", Font.PLAIN, (int)labelStyle.getSize());
		ch.glSelect2DFont(rotateFont);
	}		
	
	double axisLen; 
	// A discrete axis counts its length in intervals, a continuous one in model length. axisLen
	// later turns a mapped value back into an interval index.
	if (!continuous)
		{	
		axisLen  = intervals ;
		}
	else
		{	
		axisLen = incrementVector.length()*intervals;
		}
	Vec3d ev = new Vec3d(incrementVector);
	ev.scale((double)intervals/2.0);
	ch.glTranslate(ev.x, ev.y, ev.z); 	
	// Discrete values are measured after clipping to maxChars, the same way they are drawn.
	len = findMaxValueLength(ch, !continuous);
	ch.glPopMatrix();
	ch.glColor(valueStyle.getColor());
	// Picks vInc, the step between drawn values, and whether to skip any. With rotated text, vInc
	// is the text width over the y step: width 30 and step 8 give ceil(3.75) = 4.
	if (rotAngle != 0 ) 
		{
		skip = false;
		vInc = (int)Math.ceil(len/incrementVector.y);
		hLegendOffset += 1.2*ch.glGetTextHeight();
		} 
    else if (tickDir < TICK_ALONG_NEGX )
		{
		if (valueAlongX) 
			{
			double incLen = incrementVector.length();
			// For a single row, a value is drawn every vInc intervals. Width 50 and spacing 20
			// give ceil(45/20) = 3, so every third value is drawn.
			if (oneRow)
				{
				vInc = (int) Math.ceil(Math.ceil(len*0.9) / incLen) ;
				vLegendOffset += tickSize + valueHeight;
				skip = (vInc > 1);
				}
			else if (len*1.1 > incLen)
				{
				vInc = (int) Math.ceil(Math.ceil(len*0.9) / (2.0*incLen)) ;
				vLegendOffset += tickSize + 2.0*valueHeight;
				skip = true;
				twoRows = true;
				toggle = false;
				}
			else
				{
				vInc = 1 ;
				vLegendOffset += tickSize + valueHeight;
				skip = false;
				}
			} 
		else 
			{
			vLegendOffset += tickSize + valueHeight;
			Vec3d axis = new Vec3d(incrementVector);
			axis.scale(intervals);
			double xLength = Math.abs(axis.x*screenX[0]+axis.y*screenX[1]+axis.z*screenX[2]);
			int numX = (int)Math.max(1, xLength/len+0.5);
			double yLength = 0.75*Math.abs(axis.x*screenY[0]+axis.y*screenY[1]+axis.z*screenY[2]);
			int num = (int)Math.max(numX, yLength/valueHeight+0.5);
			vInc = 1;
			skip = false;
			while( intervals > num*vInc )
				++vInc;
			skip = (vInc > 1);
			}
		}
	else
		{
		// Horizontal ticks push the legend sideways by the text width and use the same fitting
		// without the 0.75 factor.
		hLegendOffset += len+tickSize;
		Vec3d axis = new Vec3d(incrementVector);
		axis.scale(intervals);
		double xLength = Math.abs(axis.x*screenX[0]+axis.y*screenX[1]+axis.z*screenX[2]);
		int numx = (int)Math.max(1, xLength/len+0.5);
		double yLength = Math.abs(axis.x*screenY[0]+axis.y*screenY[1]+axis.z*screenY[2]);
		int num = (int)Math.max(numx, yLength/valueHeight+0.5);
		vInc = 1;
		skip = false;
		while( intervals > num*vInc )
			++vInc;
		skip = (vInc > 1);
		}
	
	hlen = len + tickSize;	
	boolean alcenter = false, altleft = false, altright = false;
	double xo = 0.0, yo = 0.0, zo = 0.0, x1 = 0.0, y1 = 0.0, z1 = 0.0, x2 = 0.0, y2 = 0.0, z2 = 0.0;
	double x3 = 0.0, y3 = 0.0, z3 = 0.0;
	int polygonMode = 0;
	// Builds the outline corners relative to the tick tip. LEFT spans 0..width, CENTER spans
	// -width/2..width/2 and RIGHT spans -width..0 along screen X. The minor justification then
	// moves the corners along screen Y. The polygon mode is saved here and restored after the
	// loop.
	if (viewMode )
		{ 
		double[] valwd = null;
		double[] valht = null;
		if (majorJustify.equals("LEFT"))
			{
			valwd = new double[3];
			valwd[0] = len * screenX[0];
			valwd[1] = len * screenX[1];
			valwd[2] = len * screenX[2];
			altleft = true;
			} 
		else if (majorJustify.equals("CENTER"))
			{
			valwd = new double[3];
			valwd[0] = len * screenX[0];
			valwd[1] = len * screenX[1];
			valwd[2] = len * screenX[2];
			alcenter = true;
			} 
		else 
			{ 
			valwd = new double[3];
			valwd[0] = len * screenX[0];
			valwd[1] = len * screenX[1];
			valwd[2] = len * screenX[2];
			altright = true;
			}		   
		valht = new double[3];
		valht[0] = valueHeight*screenY[0];
		valht[1] = valueHeight*screenY[1];
		valht[2] = valueHeight*screenY[2];					
		
		if( altleft ) 
			{
			x2 = x3 = valwd[0];
			y2 = y3 = valwd[1];
			z2 = z3 = valwd[2];
			x1 = y1 = z1 = 0;
			} 
		else if( alcenter )
			{
			xo = x1 = -valwd[0]/2.0;
			yo = y1 = -valwd[1]/2.0;
			zo = z1 = -valwd[2]/2.0;
			x2 = x3 = valwd[0]/2.0;
			y2 = y3 = valwd[1]/2.0;
			z2 = z3 = valwd[2]/2.0;
			} 
		else if( altright )
			{
			xo = x1 = -valwd[0];
			yo = y1 = -valwd[1];
			zo = z1 = -valwd[2];
			x2 = y2 = z2 = 0;
			x3 = y3 = z3 = 0;
			}		
		
		if( minorJustify.equals("TOP") )
			{
			x1 = x1-valht[0];
			y1 = y1-valht[1];
			z1 = z1-valht[2];
			x2 = x2-valht[0];
			y2 = y2-valht[1];
			z2 = z2-valht[2];
			} 
		else if( minorJustify.equals("CENTER") )
			{
			xo = xo+valht[0]/2.0;
			yo = yo+valht[1]/2.0;
			zo = zo+valht[2]/2.0;
			x1 = x1-valht[0]/2.0;
			y1 = y1-valht[1]/2.0;
			z1 = z1-valht[2]/2.0;
			x2 = x2-valht[0]/2.0;
			y2 = y2-valht[1]/2.0;
			z2 = z2-valht[2]/2.0;
			x3 = x3+valht[0]/2.0;
			y3 = y3+valht[1]/2.0;
			z3 = z3+valht[2]/2.0;
			} 
		else
			{ //BOTTOM
			x1 = x1+valht[0];
			y1 = y1+valht[1];
			z1 = z1+valht[2];
			x2 = x2+valht[0];
			y2 = y2+valht[1];
			z2 = z2+valht[2];
			}
		
		polygonMode = ch.getPolygonMode();
		ch.glPolygonMode(2);
		} 
	else
		{ //View is false
		// horizontal: 0 = left, 1 = center, 2 = right; vertical: 0 = top, 1 = center, 3 = bottom
		int alignX, alignY;
		// Any string other than LEFT or CENTER becomes right alignment, and anything other than
		// TOP or CENTER becomes bottom alignment (code 3).
		if (majorJustify.equals("LEFT")) 
			alignX = 0;
		else if (majorJustify.equals("CENTER"))
			alignX =  1;
		else 
			alignX = 2;
		
		if (minorJustify.equals("TOP")) 
			alignY = 0;
		else if (minorJustify.equals("CENTER"))
			alignY =  1;
		else 
			alignY = 3;
		
		ch.glTextAlign(alignX, alignY);				
		}
	
	double xinc, yinc, zinc;
	
	// cskip marks which values to hide. On a continuous axis the first and last values are always
	// kept, and interior values are kept where i%vInc is 0. The vInc-1 values before the end are
	// hidden so they do not crowd the last one. With 11 values and vInc 3, values 0, 3, 6 and 10
	// are drawn.
	if( skip )
		{
		int max = values.length-1;
		if( continuous )
			{
			cskip[max] = false;
			cskip[0] = false;
			
			max = max-vInc+1;
			int i=0;
			for ( i=1; i<max; ++i) 
				cskip[i] = ((i%vInc) > 0);
			
			for ( ; i<values.length-1; ++i)
				cskip[i] = true;
			}
		else
			{
			// Discrete values are hidden by their mapped position rather than their index: a
			// mapped value of 3.5 gives unit 3, which is kept when vInc is 3.
			int i=0;
			for ( ; i<values.length; ++i)
				cskip[i] = ( (int) (mapper.getMappedValue(values[i]) - 0.45) % vInc > 0 );
			}
		}
	
    double norm;
    // norm rescales mapped values only on continuous axes with a z step. It becomes
    // intervalCount/10 there, except for a TidyContinuousMapper with fixed intervals.
    if( mapper instanceof TidyContinuousMapper && (((TidyContinuousMapper)mapper).isFixedIntervals()) )
    	norm = 1.0;
    else
    	norm = (continuous  && incrementVector.z != 0.0) ? mapper.getIntervalCount()/10.0 : 1.0;
    	
	for ( int i=0; i<values.length; ++i)
		{
		
		if( skip && cskip[i] )
		 continue;
		
		double mappedValue = mapper.getMappedValue(values[i]) * norm;
		
		Vec3d currentPoint = new Vec3d(startPoint); 
		Vec3d increment = new Vec3d(incrementVector);
		// A continuous axis uses a unit step so the mapped value acts as a distance; a discrete
		// axis steps whole incrementVectors.
		if (continuous) increment.normalize(); 
		increment.scale(mappedValue);
		currentPoint.add(increment);
		//maps onto the interval
		int units;
		// Interval index for the two-row choice. On a continuous axis this equals mappedValue
		// divided by the step length, rounded with +0.55.
		if (continuous)
			units= (int) ((mappedValue * intervals/axisLen) + .55);
		else
			units = (int) (mappedValue - .45);
		// Determine and set color for tickmarks
		if (majorTickColor != null)
			{
			ch.glColor(majorTickColor);
			}
		else
			{
			ch.glColor(geomColor);
			}
		// draw tick
		if( !this.hideTickMark )
		  {
		  ch.glBegin(1);
		  ch.glVertex(currentPoint.x, currentPoint.y, currentPoint.z);
		  currentPoint.add(space1);
		  ch.glVertex(currentPoint.x, currentPoint.y, currentPoint.z);
		  ch.glEnd();
		  }
		else
		  currentPoint.add(space1);
		// draw minor ticks
		if ((minorIntervals > 1) && (i != values.length-1) && continuous) 
			{
			//Determine and set color for minor tick
			if (minorTickColor != null)
				{
				ch.glColor(minorTickColor);
				} 
			else
				{
				ch.glColor(geomColor);
				}
			xinc = incrementVector.x/minorIntervals;
			yinc = incrementVector.y/minorIntervals;
			zinc = incrementVector.z/minorIntervals;
			Vec3d minorInc = new Vec3d(xinc, yinc, zinc);
			Vec3d minorPoint = new Vec3d(currentPoint);
			Vec3d negspace = new Vec3d(-space1.x, -space1.y, -space1.z);
			minorPoint.add(negspace);
			for (int counter= 1; counter < minorIntervals; counter++)
				{
				ch.glBegin(1);
				minorPoint.add(minorInc);
				ch.glVertex(minorPoint.x, minorPoint.y, minorPoint.z);
				ch.glVertex((minorPoint.x+minorSpace.x), (minorPoint.y+minorSpace.y), (minorPoint.z+minorSpace.z));
				ch.glEnd();
				}
			}
		// write values associated to each tick
		if (viewMode)
			{
			ch.glBegin(2);
			ch.glVertex((currentPoint.x+xo), (currentPoint.y+yo), (currentPoint.z+zo));
			ch.glVertex((currentPoint.x+x1), (currentPoint.y+y1), (currentPoint.z+z1));
			ch.glVertex((currentPoint.x+x2), (currentPoint.y+y2), (currentPoint.z+z2));
			ch.glVertex((currentPoint.x+x3), (currentPoint.y+y3), (currentPoint.z+z3));
			ch.glEnd();
			}
		else
			{
			ch.glColor(valueStyle.getColor());
			
			// In two-row layout the row alternates with units/vInc: even steps stay at the tick
			// tip and odd steps shift by space2.
			if( twoRows )
				toggle = (((units / vInc) % 2) == 0);
			
			if( !toggle )
				currentPoint.add(space2);
			
			if (rotAngle != 0 ) 
				{
				ch.gl2DText(formattedValues[i].trim(),currentPoint.x,  currentPoint.y, currentPoint.z, rotAngle);
				}
			else if(!continuous) 
				{
				// Discrete text is cut at ClippingIndex, or hard at maxChars when that index is 0.
				String str = formattedValues[i].trim();
				if( str.length() > maxChars )
					{
					int index = ClippingIndex(str, maxChars);
					if( index != 0 )
						str = str.substring(0, index);
					else
						str = str.substring(0, maxChars);
					}
				if( valuesVisible )
					ch.gl2DText(str,currentPoint.x,  currentPoint.y, currentPoint.z);
				} 
			else
				{
				if( valuesVisible )
					ch.gl2DText(formattedValues[i],currentPoint.x,  currentPoint.y, currentPoint.z);
				}
			}
		
		}
	// Restores the polygon mode saved before the loop.
	if( viewMode )
		ch.glPolygonMode(polygonMode);
	
}


/**
 * Places and draws the axis label. labelPosition 1 puts it beside the axis middle, 0 at the start
 * and any other value at the end. Alignment codes follow the same mapping as the values, and the
 * code may change them for the horizontal position.
 */
protected void addLabel(Channel ch, Vec3d startPoint, String majorJustify, String minorJustify, boolean flipEndDirection) { 
	if (!labelVisible)
		return;
	if (label != null) {
		double labelLen;
		int alignX, alignY;
		String labelTrim = label.trim();
		int labelDigits;
		double pt[], pt2[];
		pt = new double[3];
		pt2 = new double[3];
		int labelPlane = 0;
		
		//get the justification (horizontal: 0 = left, 1 = center, 2 = right; vertical: 0 = top, 1 = center, 3 = bottom)
		if (majorJustify.equals("LEFT")) 
			 alignX = 0;
		else if (majorJustify.equals("CENTER"))
			 alignX = 1;
		else 
			 alignX = 2;		
		if (minorJustify.equals("TOP")) 
			alignY = 0;
		else if (minorJustify.equals("CENTER"))
			alignY = 1 ;
		else //BOTTOM
			alignY = 3;
		
		//get the label offsets and length
		labelDigits = labelTrim.length();
		// A label longer than the style's maxChars is cut at ClippingIndex, or hard at maxChars
		// when that index is 0.
		if (labelDigits > labelStyle.getMaxChars())
			{
			labelDigits = ClippingIndex(labelTrim, labelStyle.getMaxChars());
			if (labelDigits == 0)
				labelDigits = labelStyle.getMaxChars();
			labelTrim = labelTrim.substring(0, labelDigits);
			}		
		labelLen = ch.glGetTextWidth(labelTrim);
		Vec3d vcenter;
		// A CENTER label moves perpendicular to the axis past the values (vLegendOffset +
		// tickSize) on the tick side. LEFT and RIGHT labels move along screen X by hlen +
		// tickSize.
		if (labelPosition == 1)
			{
			//position the label beside the middle of the axis
			vcenter = new Vec3d(origin);
			Vec3d vec = new Vec3d(incrementVector);
			vec.scale((double)intervals/2.0);
			vcenter.add(vec);
			Vec3d dir;			
			if (majorJustify.equals("CENTER"))
				{
				if( tickDir == TICK_ALONG_NEGY )
					dir = new Vec3d(-screenY[0], -screenY[1], -screenY[2]);
				else
					dir = new Vec3d(screenY[0], screenY[1], screenY[2]);
				dir.scale(vLegendOffset + tickSize);
				} 
			else if (majorJustify.equals("LEFT"))
				{
				dir = new Vec3d(screenX[0], screenX[1], screenX[2]);
				dir.scale(hlen + tickSize);
				} 
			else
				{
				dir = new Vec3d(-screenX[0], -screenX[1], -screenX[2]);
				dir.scale(hlen + tickSize);
				}
			vcenter.add(dir);
			vLegendOffset += labelHeight+tickSize;
			} 
		else
			{
			//position the label at the start or the end of the axis
			pt[0] = origin.x;
			pt[1] = origin.y;
			pt[2] = origin.z;
			pt2[0] = origin.x + midVector.x;
			pt2[1] = origin.y + midVector.y;
			pt2[2] = origin.z + midVector.z;
			// Projects origin and origin+midVector to window coordinates so their y values can be
			// compared.
			ch.gluProject(pt, pt);
			ch.gluProject(pt2, pt2);
			Vec3d dir = new Vec3d(origin);
			dir.length();
			double totalLen = hLegendOffset;
			vcenter = new Vec3d(origin);
			if (labelPosition == 0) 
				{
				// On axes with a y step, the label moves to the middle vertex (labelPlane 1):
				// either when the middle vertex projects lower and the label is not
				// bottom-aligned, or otherwise when it is bottom-aligned.
				if (incrementVector.y != 0.0)
					{
					if( pt[1] > pt2[1] )
						{
						if (alignY != 3)
							{
							vcenter.add(midVector);
							labelPlane = 1;
							totalLen += midVector.x;
							}
						} 
					else
						{
						if (alignY == 3 )
							{
							vcenter.add(midVector);
							totalLen += midVector.x;
							labelPlane = 1;
							}
						}
					}
				if( labelLen+tickSize > hLegendOffset )
					hLegendOffset = labelLen;
				} 
			else
				{
				// At the end of the axis, a bottom-aligned label is nudged a quarter value height
				// along screen Y, and a top-aligned label half a value height the other way.
				Vec3d vec = new Vec3d(incrementVector);
				vec.scale(intervals);
				if (continuous && incrementVector.y != 0.0 )
					{
					if (startPoint.y != 0.0)
						vec.y += origin.y;
					}
				if (alignY == 3)
					{
					Vec3d tickVec = new Vec3d(screenY[0], screenY[1], screenY[2]);
					tickVec.scale(valueHeight/4.0);
					vec.add(tickVec);
					} 
				else if (alignY == 0)
					{
					Vec3d tickVec = new Vec3d(screenY[0], screenY[1], screenY[2]);
					tickVec.scale(-valueHeight/2.0);
					vec.add(tickVec);
					}
				vLegendOffset += valueHeight/2.0 + labelHeight;
				vcenter.add(vec);
				}
			// A centered label on horizontal ticks falls back to left or right alignment when half
			// its width exceeds totalLen.
			if (alignX == 1)
				{
				if (tickDir == TICK_ALONG_NEGX && labelLen/2.0 > totalLen )
					alignX = 0;
				if (tickDir == TICK_ALONG_POSX && labelLen/2.0 > totalLen )
					alignX = 2;
				}			 
			}
		// Screen-X extent of midVector, added to the sideways shift only when labelPlane is 1.
		double axispt = Math.abs( midVector.x*screenX[0]+midVector.y*screenX[1]+midVector.z*screenX[2]);
		if( alignX == 2 )
			{
			if( tickDir == TICK_ALONG_NEGX || tickDir == TICK_ALONG_NEGZ )
				{
				vcenter.x -= tickSize*screenX[0];
				vcenter.y -= tickSize*screenX[1];
				vcenter.z -= tickSize*screenX[2];
				}
			else
				{
				vcenter.x += (hLegendOffset+axispt*labelPlane)*screenX[0];
				vcenter.y += (hLegendOffset+axispt*labelPlane)*screenX[1];
				vcenter.z += (hLegendOffset+axispt*labelPlane)*screenX[2];
				}
			}
		else if( alignX == 0 )
			{
			if( tickDir == TICK_ALONG_NEGX || tickDir == TICK_ALONG_NEGZ )
				{
				vcenter.x -= (hLegendOffset+axispt*labelPlane)*screenX[0];
				vcenter.y -= (hLegendOffset+axispt*labelPlane)*screenX[1];
				vcenter.z -= (hLegendOffset+axispt*labelPlane)*screenX[2];
				}
			else
				{
				vcenter.x += tickSize*screenX[0];
				vcenter.y += tickSize*screenX[1];
				vcenter.z += tickSize*screenX[2];
				}
			}
		
		// Labels on the middle plane, or centered ones, shift along screen Y by vLabelOffset less
		// a quarter value height, but only when that offset is positive.
		if( (labelPlane == 1 ||  alignX == 1) && vLabelOffset > 0.0)
		{
				vcenter.x += (vLabelOffset-valueHeight/4.0) * screenY[0];
				vcenter.y += (vLabelOffset-valueHeight/4.0) * screenY[1];
				vcenter.z += (vLabelOffset-valueHeight/4.0) * screenY[2];
		 }
		
		ch.glColor(labelStyle.getColor());
		ch.glTextAlign(alignX, alignY);
		ch.gl2DText(labelTrim, vcenter.x, vcenter.y, vcenter.z, labelStyle.getAngle());
	}
}

/**
 * Draws intervals+1 grid lines, or intervals lines when lastGridLineVisible is false, which
 * returns early. Each line joins start, middle and end points, or in 2D the start and copies
 * pushed 1 back in z. A discrete axis first draws its boundary line when firstGridLineVisible is
 * set. It then shifts all points half a unit along the axis so lines sit between categories, and
 * undoes that shift for the final line. Non-uniform axes step by incVecList[counter].
 */
protected void addGeometry(Channel ch) { 

	Vec3d startpt = new Vec3d(origin);
	Vec3d midpt = new Vec3d(origin);
	midpt.add(midVector);
	Vec3d endpt = new Vec3d(midpt);
	endpt.add(endVector);
	//draw the first grid line
	boolean endAdjust = false;
	ch.glColor(geomColor);
	
	Vec3d ev = new Vec3d(incrementVector);
	ev.normalize();
	
	if (!continuous) {
		if (firstGridLineVisible) {
			ch.glBegin(1);
			if (!threeDAxis) {
				ch.glVertex(startpt.x, startpt.y, startpt.z);
				ch.glVertex(startpt.x, startpt.y, startpt.z-1.0);
				ch.glVertex(endpt.x, endpt.y, endpt.z-1.0);
			} else {
				ch.glVertex(startpt.x, startpt.y, startpt.z);
				ch.glVertex(midpt.x, midpt.y, midpt.z);
				ch.glVertex(endpt.x, endpt.y, endpt.z);
			}
			ch.glEnd();
		}
		ev.scale(0.5);
		startpt.add(ev);
		endpt.add(ev);
		midpt.add(ev);
		//draw grid lines for discrete value
		endAdjust = true;
	}
	 
	//draw all the grid lines
    for (int counter = 0; counter <= intervals; counter++) {
        if ((!lastGridLineVisible && (counter == intervals)))
            return;
        if (endAdjust && counter == intervals) {
        	ev.scale(-1);
			startpt.add(ev);
			endpt.add(ev);
			midpt.add(ev);
		}
		ch.glBegin(1);
		if (!threeDAxis) {
			ch.glVertex(startpt.x, startpt.y, startpt.z);
			ch.glVertex(startpt.x, startpt.y, startpt.z-1.0);
			ch.glVertex(endpt.x, endpt.y, endpt.z-1.0);
		} else {
			ch.glVertex(startpt.x, startpt.y, startpt.z);
			ch.glVertex(midpt.x, midpt.y, midpt.z);
			ch.glVertex(endpt.x, endpt.y, endpt.z);
		}
		ch.glEnd();
		// move the points for the next grid line
		if (uniform) {
			startpt.add(incrementVector);
			endpt.add(incrementVector);
			midpt.add(incrementVector);
		} else if (counter < intervals) {
			startpt.add(incVecList[counter]);
			endpt.add(incVecList[counter]);
			midpt.add(incVecList[counter]);
		} 
	} // end of for loop
}


	/**
	 * labelVisible is set only after drawing, so showLabel takes effect on later calls.
	 */
	@Override
	public void addLegend(Channel ch, boolean visible,
			boolean showLabel) {
		addLegend(ch, visible);
		ch.glSelect2DFont(labelStyle.createFont());
		labelHeight = ch.glGetTextHeight();
		labelVisible = showLabel;
	}
	
	/**
	 * Zeroes the legend offsets and measures under a translation to the axis middle. Label and
	 * value heights, tick sizes and the screen vectors must exist before addGeometry, addValues
	 * and addLabel use them.
	 */
	public void addLegend(Channel ch, boolean visible) {
		vLegendOffset = 0.0;
		hLegendOffset = 0.0;

		Vec3d vOrigin = new Vec3d(origin);
 		Vec3d vIncrement = new Vec3d(incrementVector);
		vIncrement.scale(intervals / 2);
		vOrigin.add(vIncrement);
		ch.glPushMatrix();
		ch.glTranslate(vOrigin.x, vOrigin.y, vOrigin.z);
		ch.glSelect2DFont(labelStyle.createFont());
		labelHeight = ch.glGetTextHeight();
		ch.glSelect2DFont(FontManager.getFont("SANS", Font.PLAIN, 12));
		valueHeight = ch.glGetTextHeight();
		double width =ch.glGetTextWidth("X");
		// Horizontal ticks are one "X" wide and vertical ones half a value height. Hiding the tick
		// halves that size, and minor ticks are half the tick size, or 0 when hidden.
		if( tickDir >= TICK_ALONG_NEGX )
			tickSize = width;
		else
			tickSize = valueHeight/2.0;
		if( hideTickMark )
			tickSize /= 2;
		if( hideMinorTickMark )
			minorTickSize = 0;
		else
			minorTickSize = tickSize / 2.0;
		
		screenX = new double[3];
		screenX = ch.gluGetScreenX();
		screenY = new double[3];
		screenY = ch.gluGetScreenY();
		screenZ = new double[3];
		screenZ = ch.gluGetScreenZ();
		ch.glPopMatrix();

		//Adds the geometry if visible is true
		if (visible)
			addGeometry(ch);
		
		// draw the values & ticks of the axis
		Vec3d vorg;
		// Values start at the middle vertex when midVector has a component along the axis,
		// otherwise at origin.
		if( midVector.dot(incrementVector) != 0.0 )
		  {
		  vorg = new Vec3d(origin);
		  vorg.add(midVector);
		  }
		else
		  vorg = origin;
		
		addValues(ch, vorg, valueStyle.majorJustify, valueStyle.minorJustify);

		//labels the axis
		ch.glSelect2DFont(labelStyle.createFont());
		
		addLabel(ch, origin, labelStyle.getMajorJustify(), labelStyle.getMinorJustify(), true);

   }
		
	/**
	 * Returns the widest value width plus two spaces, scanning once and caching the index in
	 * valueID. The scan trims formattedValues in place. On the cached path with clip, the measured
	 * text also carries two leading spaces.
	 */
	protected double findMaxValueLength(Channel ch, boolean clip) {
    	double length, maxlength= 0.0;
    	int maxChars = valueStyle.getMaxChars();
    	if( valueID != -1 )
    	  {
    	  if( clip )
    	    {
    	    maxlength = ch.glGetTextWidth("  "+formattedValues[valueID].substring(0, Math.min(maxChars,formattedValues[valueID].length())));
    	    }
    	  else
    	    maxlength = ch.glGetTextWidth(formattedValues[valueID]);
    	  }
      	else
      	  {
          for ( int i = 0; i < values.length; i++) 
            {
            formattedValues[i] = formattedValues[i].trim();
            if( clip )
              length = ch.glGetTextWidth(formattedValues[i].substring(0, Math.min(maxChars,formattedValues[i].length())));
            else
              length = ch.glGetTextWidth(formattedValues[i]);
            if (length > maxlength) 
              {
              valueID = i;
              maxlength = length;
              }
            }
      	  }
    	maxlength += ch.glGetTextWidth("  ");
    	return(maxlength);
    }
	
	/**
	 * Same as above but always clips to maxChars and leaves formattedValues untrimmed.
	 */
	protected double findMaxValueLength(Channel ch) {
    	double length, maxlength= 0.0;
      	int maxChars = valueStyle.getMaxChars();
      	if( valueID != -1 )
      	  {
    	  maxlength = ch.glGetTextWidth(formattedValues[valueID].substring(0, Math.min(maxChars, formattedValues[valueID].length())));
      	  }
      	else
      	  {
          for ( int i = 0; i < values.length; i++) 
            {
            length = ch.glGetTextWidth(formattedValues[i].substring(0, Math.min(maxChars, formattedValues[i].length())));
            if (length > maxlength) {
            	maxlength = length;
            	valueID = i;
            }
          }
      	  }
      	maxlength += ch.glGetTextWidth("  ");
      	return(maxlength);
    }
}
