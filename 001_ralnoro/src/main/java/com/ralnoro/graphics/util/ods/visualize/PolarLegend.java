/*
 * Draws the tick marks, value labels and optional label boxes for one pie chart, or for a grid of
 * group pies, through a Channel's drawing calls. addLegend sets tick sizes from a font height,
 * then calls addGeometry, addValues and addOutline in that order. Each walks cumulative sector
 * angles in weight, where weight[0] is the start angle and weight[i+1] is the sweep of sector i.
 * addGeometry fills fitsInside, which addValues reads to move labels, and addValues adds label
 * widths to offset, which addOutline uses to size its boxes. When numG is above 1, the grouped
 * variants place each group's pie in a grid cell through transformGroup and incrementGroup, which
 * share curRow and curCol.
 */
package com.ralnoro.graphics.util.ods.visualize;

import com.ralnoro.graphics.util.FontManager;
import com.ralnoro.graphics.util.gl.Bbox;
import com.ralnoro.graphics.util.gl.Channel;

import java.awt.Color;

/**
 * PolarLegend is an extension of Legend for describing pie charts.
 *
 */
class PolarLegend extends Legend {
    /** Radius of the pie chart used to place tick marks. */
    protected double radius;

    /** Array of the weights or slice sizes. */
    protected double[] weight;
    
    /** array of the cells arranged in groups and subgroups. */
    protected transient DataCell[][] cells;

    /** number of rows in overall group pie layout */
    protected int groupRows;

    /** number of columns in overall group pie layout */
    protected int groupCols;

    /** last row where a cell was placed when group pies are layed out. */
    protected int curRow;

    /** last column where a cell was placed when group pies are layed out. */
    protected int curCol;

    /** x coordinate of the left side of the pie chart for this display. */
    protected double coordLeft;

    /** x coordinate of the right side of the pie chart for this display. */
    protected double coordRight;

    /** z coordinate of the bottom of the pie chart for this display. */
    protected double coordBottom;

    /** z coordinate of the top of the pie chart for this display. */
    protected double coordTop;

    /** number of groups for this next level overall. */
    protected int numG;

    /** number of subgroups.  There are always this many in each group. */
    protected int numM;

    /** Array of the offsets where tick labels should be placed. */
    protected double[] offset;

    /** Height of general pie chart floor. */
    protected double height;

    /** ability to explode a pie segment so it stands out. */
    protected boolean[] explode;

    /** legend based style clockwise pie. */
    protected boolean clockwise;

    /** fractional radius offset for an exploding sector. */
    public static final double EXPLODE_PCT = 0.22;

    /** enumerated value for sorted pie sector by statistic. */
    protected int sortByStatistic;

    /** Adjustment derived from the size of the group layout. */
    private double groupAdjust;
    
    /** Color associated with each value of the indicator. */
    protected Color[] colors;

    /** Used to determine whether labels are placed on the floor or the
     * pie chart plane.
     */
    protected boolean adjust;

    /** constant TWOPI, a full circle in radians. */
    protected static final double TWOPI = 2*Math.PI;

    /** Flag to indicate that threshold and combine other statistics have caused values
     * to be modified.
     */
    protected boolean valsModified = false;
    
    /** True if pie chart label fits in the sector that it was intended for. */
    protected boolean[] fitsInside;
    
    /** Number of lines the pie labels may cover requiring them to be displayed
     * at a smaller font size.
     */
    protected int labelLines = 1;

    /** minimum relative value required of a sector before it is "Other". */
    protected double threshold = 0;

    /** 
     * If the "other" category has been collapsed.  The index
     * for each group will be the index of where the index should be.
     * If a category does not apply for a group,
     * the int = -1.
     */
    protected int[] otherIndex;

    /** number of dimensions of the structure. */
    protected int depth;
    
    /**
     * Constructor: constructs a PolarLegend object for Mapper map.
     * @param aMapper
     * @param aweight
     * @param aoffset
     */
    public PolarLegend ( Mapper aMapper, double[] aweight, double[] aoffset ) {
        // weight and offset are kept as the caller's own arrays, so the widths that addValues
        // later adds into offset are visible to the caller; height starts at 1.0 and adjust at
        // true, which enables the floor-or-plane choice for labels.
        super( aMapper );
        weight = aweight;
        offset = aoffset;
        height = 1.0;
        adjust = true;
        colors = null;
    }

    /**
     * See {@link Legend#addLegend}.
     */
    public void addLegend ( Channel ch,
                            boolean visible,
                            boolean geomVisible,
                            boolean outline ) {
        // An invisible legend returns before the offsets are reset, so vLegendOffset and
        // hLegendOffset keep whatever values they held before.
        if ( !visible ) return;

        // Both offsets are reset here because addValues only raises hLegendOffset to the widest
        // label and sets vLegendOffset at its end.
        vLegendOffset = 0;
        hLegendOffset = 0;

        // Tick sizes come from the height of the font fetched from FontManager, not the value
        // font. For example, a text height of 14 gives tickSize 7 and minorTickSize 3.5 with ticks
        // shown, or tickSize 3.5 when hidden; a hidden tick still spaces the labels out from the
        // pie.
        ch.glSelect2DFont ( FontManager.getFont("SANS", 0, 12) );
        valueHeight = ch.glGetTextHeight ();
        if ( hideTickMark )
            tickSize = valueHeight / 4.0;
        else
            tickSize = valueHeight / 2.0;
        if ( hideMinorTickMark )
        	minorTickSize = 0.0;
        else
        	minorTickSize = tickSize / 2.0;
        // The value font is selected before drawing, so the glGetTextWidth and bounding-box calls
        // in the later steps measure labels in the value style.
        ch.glSelect2DFont ( valueStyle.createFont() );

        // Geometry runs before values because it rebuilds fitsInside, which addValues uses to
        // shift labels that did not fit their sector.
        if ( geomVisible ) {
            addGeometry ( ch );
        }
        addValues ( ch, origin, valueStyle.majorJustify, valueStyle.minorJustify );
        // The outline must follow addValues, since it relies on the label widths that addValues
        // has just added into offset.
        if ( outline ) {
            addOutline ( ch, origin );
        }
    }

    protected void addGeometry ( Channel ch ) {    	
    	// Grouped pies take a separate path that lays out each group in its own grid cell.
    	if (numG > 1) {
    		addGeometryGrouped(ch);
    		return;
    	}
    	
        ch.glColor ( geomColor );
        
        // There are weight.length - 1 sectors because weight[0] is the start angle. ao is the
        // start and a1 the running end of the current sector, and angle is its midpoint: weight
        // {0, π/2, π} gives sector 0 from 0 to π/2 (midpoint π/4) and sector 1 from π/2 to 3π/2
        // (midpoint π).
        int num = weight.length - 1;
        double ao = weight[0];
        double angle;
        double a1 = ao;
        double locx = 0;
        double locy = 0;
        double locz = 0;
        boolean fits = false;
        boolean setToMiddle = false;
        
        // Each label line beyond the first shrinks the drawing by a tenth, so labelLines 3 scales
        // by 0.8; this push is matched by the pop at the end of the method.
        if (labelLines > 1) {
        	ch.glPushMatrix();
        	double shrinkAmt = 1 - (labelLines - 1) * .1;
        	ch.glScale(shrinkAmt, shrinkAmt, shrinkAmt);
        } 
        
        // A single exploded sector makes the whole chart draw at 0.85 scale; exploded sectors sit
        // at radius × 1.22. The matching pop comes before the labelLines pop.
        boolean atLeast1Explode = false;
        for (int i = 0 ; i < weight.length - 1 ; ++i) {
        	if (explode[i]) {
        		atLeast1Explode = true;
        		break;
        	}
        }

        if (atLeast1Explode) {
        	ch.glPushMatrix();
        	ch.glScale (1-.15,1-.15,1-.15);
        }
        // fitsInside is rebuilt on every call with one entry per sector, and each entry starts as
        // true in the loop below.
        fitsInside = new boolean[num];
        for ( int i = 0; i < num; i++ ) {
            a1 += weight[i+1];
            angle = (ao + a1) / 2.0;
            fitsInside[i] = true;
            // Sectors with a null or empty label get no tick, but ao still moves to a1 so that the
            // next sector starts at the right angle.
            if (values[i] == null || values[i].equals(""))
            	ao = a1;
            else {
		
	            // If the label won't fit inside the region, we will place the
	            //    label on the side farther away from the pie chart.
	            
	            locx = Math.cos(angle)*radius*(explode[i]?1+EXPLODE_PCT:1);
	            locz = Math.sin(angle)*radius*(explode[i]?1+EXPLODE_PCT:1);
	
	            // test to see if we should put the labels on the floor or the
	            //    pie chart plane (between 15 and 165 degrees).
	            double x = angle%TWOPI;
	            // The angle, reduced mod 2π, picks the label height. Between 15° and 165° (per the
	            // constants) the label is drawn at y 0 when adjust is set, and otherwise at
	            // height: angle π/2 gives y 0, and angle 3π/2 gives height.
	            if (adjust && x <= 2.8797932657906435 && x >= 0.2617993877991494)
	                locy = 0;
	            else
	                locy = height;
			
	            // following code will reposition the label to the top of the
	            //     sector if place at the intended location (bottom) does
	            //     not fit if the valsModified is true indicating some
	            //     statisitical function has caused values to be modified.
	            if (valsModified) {
	            	// The loop runs at most twice. The first pass tests labelFits at the midpoint.
	            	// If that fails, the angle moves next to the sector and setToMiddle makes the
	            	// second pass accept the new position without testing. The alignment is set on
	            	// the channel before the test, because labelFits measures the text box with
	            	// it.
	            	fits = false;
	            	setToMiddle = false;
	            	while (fits == false)
	            		{
                        // Recomputed on each pass so that the second pass uses the shifted angle.
                        locx = Math.cos(angle)*radius*(explode[i]?1+EXPLODE_PCT:1);
                        locz = Math.sin(angle)*radius*(explode[i]?1+EXPLODE_PCT:1);

	            	    // the following code places text to where it can touch pie chart
	            	    //    (boundaries at 15, 75, 105, 165, 195, 255, 285 and 345 degrees).
	            	    if (x <= 1.3089969389957472 || x >= 4.974188368183839) {
	            	        // The alignment depends on which band of the circle x falls in, using
	            	        // the band edges listed in the comment above; x is not updated when
	            	        // the angle moves.
	            	        if (x < 0.2617993877991494 || x > 6.021385919380436)
	            	            ch.glTextAlign (0, 1);
	            	        else if (x > Math.PI)
	            	            ch.glTextAlign (0, 3);
	            	        else
	            	            ch.glTextAlign (0, 0);
	            	    }
	            	    else if (x >= 1.832595714594046 && x <= 4.4505895925855405) {
		                    if (x < 3.4033920413889427 && x > 2.8797932657906435)
		                	ch.glTextAlign (2, 1);
		                else if (x > Math.PI)
		                    ch.glTextAlign (2,3);
		                else
		                	ch.glTextAlign (2,0);}
                        else if (x > 1.3089969389957472 && x < 1.832595714594046)
                            ch.glTextAlign (1, 0);
                        else
                            ch.glTextAlign (1, 3);
	            	    if (!setToMiddle)
	            	    	fits = labelFits(ch, locx, locy, locz, values[i], i, angle, weight);
	            	    else
	            	    	fits = true;
	            	    // A failed fit is recorded so that addValues shifts the label the same
	            	    // way. Clockwise moves back by half of weight[i]; otherwise it moves
	            	    // forward by half of weight[i+2], or 0 for the last sector. For example,
	            	    // ao 0, a1 1 and weight[i+2] 0.6 give angle 0.8.
	            	    if (!fits) {
	            	    	fitsInside[i] = false;
                            setToMiddle = true;
	            	    	if (clockwise)
	            	    		angle =(ao + a1 - weight[i])/2.0;
	            	    	else
	            	    		angle =(ao + a1 + (i + 2 < weight.length ? weight[i+2] : 0))/2.0;
	            	    }
	            	}
	            }
	        
	        // With valsModified, two entries share one color: sector 5 uses colors[2].
	        if (colors!=null){
	        	if (valsModified)
	        		ch.glColor (colors[i/2]);
	            else
	            	ch.glColor (colors[i]);
	            }
	        
	        // The tick runs along the angle from the sector edge (radius, or radius × 1.22 when
	        // exploded) outward by tickSize. A non-null empty label still reaches here only if it
	        // was not caught by the test above.
	        if (values[i] != null && !hideTickMark) {
		        ch.glBegin (1);
		        ch.glVertex (locx, locy, locz); //inner point
		
		        locx = Math.cos (angle)*(radius*(explode[i] ? 1+EXPLODE_PCT : 1) + tickSize);
		        locz = Math.sin (angle)*(radius*(explode[i] ? 1+EXPLODE_PCT : 1) + tickSize);
		        ch.glVertex (locx, locy, locz); //outer point
		        ch.glEnd ();
	        }
	        ao = a1;
            }
        }
        
        if (atLeast1Explode)
        	ch.glPopMatrix();
        
        if (labelLines > 1)
        	ch.glPopMatrix();
    }

    /**
     * Sectors sweep downward from weight[0]: a1 decreases by each cell's share of 2π, except the
     * "other" entry, which uses its weight. i counts entries across all groups and indexes
     * explode, values and colors; ao and a1 carry over from one group to the next.
     */
    protected void addGeometryGrouped(Channel ch) {    	
        ch.glColor(geomColor);
        
        double ao = weight[0];
        double angle;
        double a1 = ao;
        double locx = 0;
        double locy = 0;
        double locz = 0;
        double x;
        boolean atLeast1Explode = false;
        int i;
        // The explode scan covers all entries, so one exploded sector shrinks every group's pie.
        for ( i = 0; i < weight.length - 1; i++ ) {
        	if ( explode[i] ) {
        		atLeast1Explode = true;
        		break;
        	}
        }
        // The grid position starts at the first cell; incrementGroup moves it on after each group.
        curRow = 0;
        curCol = 0;
        i = 0;
        for ( int gg = 0; gg < numG; gg++ ) {
        	// groupWeight totals the group's non-null cells and is the denominator for each
        	// sector's share of the circle.
        	double groupWeight = 0;
        	int mm;
        	for (mm = 0; mm < numM; ++mm) {
        		if (cells[gg][mm] != null)
        			groupWeight += cells[gg][mm].sum;
        	}
        	// transformGroup pushes a matrix that is popped after this group's sectors, after the
        	// explode and labelLines pops.
        	if ( numG > 1 )
        		transformGroup(ch);
        	
        	if ( labelLines > 1 ) {
        		ch.glPushMatrix();
        		double shrinkAmt = 1 - (labelLines - 1) * .1;
        		ch.glScale(shrinkAmt, shrinkAmt, shrinkAmt);
        	}
        	
        	if ( atLeast1Explode ) {
        		ch.glPushMatrix();
        		ch.glScale (1-.15, 1-.15, 1-.15);
        	}
        	
        	for ( mm = 0; mm < numM ; ++mm ) {
        		// By operator precedence, this reads (cell non-null and (sum above threshold ×
        		// groupWeight, or the group has no other index)) or i equals the other index. With
        		// threshold 0.05 and groupWeight 200, a cell summing to 8 is skipped and one
        		// summing to 12 is drawn.
        		if ( cells[gg][mm] != null &&
        				( cells[gg][mm].sum > threshold * groupWeight ||
        						otherIndex[gg] == -1) || otherIndex[gg] == i) {
        			if (i == otherIndex[gg])
        				a1 -= weight[otherIndex[gg] + 1];
        			else
        				a1 -= cells[gg][mm].sum/groupWeight * TWOPI;
        			angle = (ao + a1) / 2.0;
        			// a1 decreases past zero, so the midpoint is wrapped upward: −0.5 becomes
        			// about 5.78.
        			while (angle < 0)
        				angle += TWOPI;
        	
        			locx = Math.cos(angle)*radius*(explode[i] ? 1+EXPLODE_PCT : 1);
        			locz = Math.sin(angle)*radius*(explode[i] ? 1+EXPLODE_PCT : 1);
        			// For depth 1, the z position is stretched by 1/0.8, which is 1.25.
        			if (depth == 1)
        				locz /= .8;
        	
        			// floor or pie chart plane (between 15 and 165 degrees)
        			x = angle%TWOPI;
        			if (adjust && x <= 2.8797932657906435 && x >= 0.2617993877991494)
        				locy = 0;
        			else
        				locy = height;
    	  
        			if (colors != null)
        				if (valsModified)
        					ch.glColor(colors[i/2]);
        				else
        					ch.glColor(colors[i]);
	        	
        			if (values[i] != null && !hideTickMark) {
        		        ch.glBegin ( 1 );
        		        ch.glVertex ( locx, locy, locz ); //inner point
        		        locx = Math.cos ( angle ) * ( radius * ( explode[i] ? (1+EXPLODE_PCT) : 1 ) + tickSize );
        		        locz = Math.sin ( angle ) * ( radius * ( explode[i] ? (1+EXPLODE_PCT) : 1 ) + tickSize );
        		        ch.glVertex ( locx, locy, locz ); //outer point
        		        ch.glEnd ();
        			}
        			ao = a1;
        			// i stops at values.length − 1, so the last entry is reused instead of running
        			// past the array.
        			if (i+1 < values.length)
        				++i;
        		}
        	}
        	if ( atLeast1Explode )
		   ch.glPopMatrix ();
		if ( labelLines > 1 )
		   ch.glPopMatrix ();
		if ( numG > 1 ) {
		   ch.glPopMatrix ();
		   incrementGroup ();
		}
        }
    }
    
     protected void addValues ( Channel ch,
                                Vec3d startPoint,
                                String majorJustify,
                                String minorJustify ) {
        // Drop shadow is enabled before the grouped branch, and both paths disable it again at
        // their end.
        boolean dropShadowEnabled = valueStyle.isDropShadowEnabled();
        if ( dropShadowEnabled )
            ch.glEnable ( 11 );

        if ( numG > 1 ) {
        	addValuesGrouped(ch, startPoint, majorJustify, minorJustify);
        	return;
        }
        
        ch.glGetTextAscent ();
        double width = 0;
        double angle;
        double locx = 0;
        double locy = 0;
        double locz = 0; // 0 for 2d text
        Color color = valueStyle.getColor ();

        // This state change is undone by glEnable(3) after all labels are drawn.
        ch.glPolygonMode ( 3 );
        ch.glTextAlign ( 0, 0 );
        ch.glDisable ( 3 );

        int num = weight.length - 1;
        double ao = weight[0];
        double a1 = ao;
        if (labelLines > 1) {
        	ch.glPushMatrix();
        	double shrinkAmt = 1 - (labelLines - 1) * .1;
        	ch.glScale(shrinkAmt, shrinkAmt, shrinkAmt);
        } 
        
        boolean atLeast1Explode = false;
        for (int i = 0 ; i < weight.length - 1 ; ++i) {
        	if (explode[i]) {
        		atLeast1Explode = true;
        		break;
        	}
        }

        if (atLeast1Explode) {
        	ch.glPushMatrix();
        	ch.glScale (1-.15,1-.15,1-.15);
        }
        hLegendOffset = 0;
        for (int i = 0; i < num; i++ ) {
            String label = null;
            locy = 0;
            // A sector with zero sweep gets no label; with valsModified, it is skipped only when
            // weight[i] + weight[i+1] is 0. ao and a1 are not advanced, which leaves the angles
            // unchanged because the sweep is zero.
            if ((valsModified? weight[i] + weight[i+1]: weight[i+1]) == 0)
            label = null;
            else {
                a1 += weight[i+1];
                angle = (ao + a1) / 2.0;
                label = values[i];
                if (label == null)
                	ao = a1;
                else {
					// The label goes to the same shifted angle that addGeometry chose. fitsInside
					// is null if geometry was never drawn, in which case midpoints are used.
					if (fitsInside != null && !fitsInside[i]) {
						if (clockwise)
				            angle =(ao + a1 - weight[i])/2.0;
						else
				            angle =(ao + a1 + (i + 2 < weight.length ? weight[i+2] : 0))/2.0;
					}
                // x gets 1.5 tickSize of clearance plus the caller's offset[i], while z gets only
                // tickSize.
                locx = Math.cos (angle)*(radius * ( explode[i] ? 1 + EXPLODE_PCT : 1 ) + tickSize * 1.5) + offset[i];
                locz = Math.sin (angle)*(radius * ( explode[i] ? 1 + EXPLODE_PCT : 1 ) + tickSize);

                width = ch.glGetTextWidth ( label );
                double x = angle%TWOPI;
                // the following code places text to where it can touch pie chart
                //    (boundaries at 15, 75, 105, 165, 195, 255, 285 and 345 degrees).
                if (x <= 1.3089969389957472 || x >= 4.974188368183839) {
                    if (x < 0.2617993877991494 || x > 6.021385919380436)
                        ch.glTextAlign (0, 1);
                    else if (x > Math.PI)
                        ch.glTextAlign (0, 3);
                    else
                        ch.glTextAlign (0, 0);
                }
                else if (x >= 1.832595714594046 && x <= 4.4505895925855405) {
                    if (x < 3.4033920413889427 && x > 2.8797932657906435)
                	ch.glTextAlign (2, 1);
                    else if (x > Math.PI)
                    	ch.glTextAlign (2, 3);
                    else
                        ch.glTextAlign (2, 0);}
                            else if (x > 1.3089969389957472 && x < 1.832595714594046)
                    ch.glTextAlign (1, 0);
                else
                    ch.glTextAlign (1, 3);
                if (adjust && x <= 2.8797932657906435 && x >= 0.2617993877991494)
                    locy = 0;
                else
                    locy = height;
                
                if (colors != null)
	            	if (valsModified)
	        		    color = colors[i/2];
	                else
	            	    color = colors[i];
                ch.glColor(color);
                
                // The label is drawn after its color and alignment have been set. hLegendOffset
                // ends as the widest label width.
                ch.gl2DText ( label, locx, locy, locz );
                ao = a1;
                if (width > hLegendOffset)
                	hLegendOffset = width;
                // offset[i] is increased rather than set, so every call adds the label width
                // again.
                offset[i] += width;
                }
            }
        }

        ch.glEnable ( 3 );
        
        if (atLeast1Explode)
        	ch.glPopMatrix();
        
        if (labelLines > 1)
        	ch.glPopMatrix();
        
        // The vertical offset covers one tick and one line of text.
        vLegendOffset = tickSize + valueHeight;

        if ( dropShadowEnabled )
            ch.glDisable ( 11 );
    }

    /**
     * For each group, the cell order comes from sortByStatistic. Case 1 runs from largest to
     * smallest when clockwise and from smallest to largest otherwise, case 2 reverses that, and
     * the default uses index order, reversed when clockwise. indexVal counts labels across groups,
     * and i counts weight, explode, offset and color entries.
     */
    protected void addValuesGrouped ( Channel ch,
            Vec3d startPoint,
                String majorJustify,
                String minorJustify ) {
                
        ch.glGetTextAscent ();
        double locx = 0;
        double locy = 0;
        double locz = 0; // 0 for 2d text
        Color color = valueStyle.getColor ();

        // For example, a 3 by 2 grid gives (3 − 1) × 0.2 = 0.4.
        groupAdjust = (Math.max(groupRows, groupCols) - 1) * .2;

        ch.glPolygonMode ( 3 );
        ch.glTextAlign ( 0, 0 );
        ch.glDisable ( 3 );

        double ao = weight[0];
        double a1 = ao;
        boolean atLeast1Explode = false;
        int i, groupI;
        int indexmm = 0;
        int indexVal = 0;
        for ( i = 0; i < weight.length - 1; i++ ) {
        	if ( explode[i] ) {
        		atLeast1Explode = true;
        		break;
           }
        }
        
        curRow = 0;
        curCol = 0;
        i = 0;
        for ( int gg = 0; gg < numG; gg++ ) {
        	groupI = i;
        	double groupWeight = 0;
        	int mm;
        	for ( mm = 0; mm < numM; ++mm ) {
        		if ( cells[gg][mm] != null ) {
        			groupWeight += cells[gg][mm].sum;
        		}
        	}

        	if ( numG > 1 ) {
        		transformGroup(ch);
            }
        	
        	if ( labelLines > 1 ) {
        		ch.glPushMatrix();
        		double shrinkAmt = 1 - (labelLines - 1) * .1;
        		ch.glScale(shrinkAmt, shrinkAmt, shrinkAmt);
        	} 
        	
        	if ( atLeast1Explode ) {
            	ch.glPushMatrix();
        		ch.glScale (1-.15,1-.15,1-.15);
        	}
        	
        	// Reset for each group, so after the loop hLegendOffset holds the widest label of the
        	// last group.
        	hLegendOffset = 0;
        	indexmm = 0;
        	double x;
        	double width;
        	String label;
        	boolean otherDisplayed = false;
        	for ( mm = 0; mm < numM; mm++ ) {
        		// −1 means the sorted search found no further cell, which ends this group's
        		// labels.
        		if (indexmm == -1)
        			break;
        		switch (sortByStatistic) {
        		case 1:
        			if (clockwise)
        				indexmm = nextSmallestIndex (gg, mm==0?-1:indexmm); 
        			else
        				indexmm = nextLargestIndex (gg, mm==0?-1:indexmm);
        			break;
                        case 2:
        			if (clockwise)
        				indexmm = nextLargestIndex (gg, mm==0?-1:indexmm);
        			else
        				indexmm = nextSmallestIndex (gg, mm==0?-1:indexmm);
                                break;
                                default:
                                    if (clockwise)
                                        indexmm = numM - mm - 1;
                                    else
                                        indexmm = mm;
        		}
        		// A sector is labelled when it is the group's other entry, or when its cell is
        		// non-null with a non-zero sum that is above threshold × groupWeight (or the group
        		// has no other entry).
        		if ((indexVal == otherIndex[gg] ||
        		     indexmm != -1 && cells[gg][indexmm] != null &&
        			cells[gg][indexmm].sum != 0 &&
        		    (cells[gg][indexmm].sum > threshold * groupWeight ||
        		    otherIndex[gg] == -1))) {
        			// A zero-sweep entry advances i and then breaks out of the mm loop, which ends
        			// labelling for the rest of this group.
        			if (weight[i + 1] == 0) {
        				if (i+1 < values.length)
        					++i;
                        		break;
        			}
        			// The other slice uses its own weight. When clockwise, mm is stepped back, so
        			// the iteration it consumed is repeated for a real cell.
        			if (indexVal == otherIndex[gg]) {
        				a1 -= weight[otherIndex[gg] + 1];
        				otherDisplayed = true;
                                        if (clockwise)
        					mm -= 1;
                            		}
                        	else
        				a1 -= cells[gg][indexmm].sum/groupWeight * TWOPI;
        			double angle = (ao + a1) / 2.0;
        			while (angle < 0)
        				angle += TWOPI;
        			locx = Math.cos(angle)*(radius*(explode[i] ? 1+EXPLODE_PCT : 1) + tickSize * 1.5);
                                locz = Math.sin(angle)*(radius*(explode[i] ? 1+EXPLODE_PCT : 1) + tickSize);
                                if (depth == 1)
        					locz /= .8;
                            		// indexVal advances even for a null label, but continue then
                            		// skips the i increment, so the next sector reuses the same
                            		// weight and explode entry.
                            		label = values[indexVal++];
                            		if (label == null) {
        				ao = a1;
        				continue;
        			}
        			else {
        				width = ch.glGetTextWidth(label);
        	
                    x = TWOPI + (angle - (int)(angle/TWOPI)*TWOPI);
                    // locy is never changed in this method, so all grouped labels are drawn at y
                    // 0.
                    x = angle%TWOPI;
                    // the following code places text to where it can touch pie chart
                    //    (boundaries at 15, 75, 105, 165, 195, 255, 285 and 345 degrees).
                    if (x <= 1.3089969389957472 || x >= 4.974188368183839) {
                        if (x < 0.2617993877991494 || x > 6.021385919380436)
                            ch.glTextAlign (0, 1);
                        else if (x > Math.PI)
                            ch.glTextAlign (0, 3);
                        else
                            ch.glTextAlign (0, 0);
                    }
                    else if (x >= 1.832595714594046 && x <= 4.4505895925855405) {
                        if (x < 3.4033920413889427 && x > 2.8797932657906435)
            				ch.glTextAlign (2, 1);
                        else if (x > Math.PI)
                        	ch.glTextAlign (2, 3);
                        else
                            ch.glTextAlign (2, 0);
        			}
                    else if (x > 1.3089969389957472 && x < 1.832595714594046)
                        ch.glTextAlign (1, 0);
                    else
                        ch.glTextAlign (1, 3);
                    
                    if (colors != null)
                    	if (valsModified)
                    		color = colors[i/2];
                        else
                    		color = colors[i];
                    ch.glColor(color);
                    // The label is drawn after its color and alignment have been set.
                    ch.gl2DText(label, locx, locy, locz);
                    ao = a1;
                    if (width > hLegendOffset)	
                    	hLegendOffset = width;
                    offset[i] += width;
                    if (i+1 < values.length)
                        ++i;
                    }
               }
		       // Counterclockwise, on the last mm, a group whose other slice has not yet been
		       // shown repeats the iteration once more so that the slice gets its label.
		       if (!clockwise && mm == numM - 1 && !otherDisplayed)
			if (otherIndex[gg] != -1)
			   mm -= 1;
        }

        ch.glEnable ( 3 );
		if (atLeast1Explode)
			ch.glPopMatrix();
		if (labelLines > 1)
			ch.glPopMatrix();
		if (numG > 1) {
			ch.glPopMatrix();
			incrementGroup();
		}
		// Each group's angles restart at weight[0], unlike addGeometryGrouped, whose angles carry
		// on from one group to the next.
		ao = weight[0];
		a1 = ao;
	}
        vLegendOffset = tickSize + valueHeight;
        if (valueStyle.isDropShadowEnabled())
            ch.glDisable ( 11 );
    }
    
    /**
     * Each sector gets a closed box made of five vertices, the first repeated, offset[i] wide and
     * valueHeight tall. No shrink, explode or group transform is pushed here.
     */
    protected void addOutline ( Channel ch, Vec3d startPoint ) {
        // This local value shadows the field, so both branches below put the boxes at y 0.
        double height = 0.0;
        double ascent = ch.glGetTextAscent ();
        ch.glDisable ( 3 );

        int num = weight.length - 1;
        double ao = weight[0];
        double a1 = ao;
        double angle;
        double locx = 0;
        double locy = 0;
        double locz = 0;

        for (int i = 0; i < num; i++ ) {
            a1 += weight[i+1];
                angle = (ao + a1) / 2.0;
                // Because addValues has already added the text width into offset[i], subtracting
                // the width gives back the caller's offset. An original offset of 2 with a width
                // of 30 makes offset[i] 32, and 32 − 30 adds 2.
                locx = Math.cos (angle)*(radius * (explode[i] ? 1 + EXPLODE_PCT : 1) + tickSize) + offset[i]
                        - (values[i] == null ? 0 : ch.glGetTextWidth (values[i]));
                locz = Math.sin (angle)*(radius * (explode[i] ? 1 + EXPLODE_PCT : 1) + tickSize);
                double x = TWOPI + (angle - (int)(angle/TWOPI)*TWOPI);
                x = angle%TWOPI;
                // the following code places box to where it can touch pie chart
                //    (boundaries at 15, 75, 105, 165, 195, 255, 285 and 345 degrees).
                if (x <= 1.3089969389957472 || x >= 4.974188368183839) {
                	// The box is shifted to match the label's alignment band. It moves down by
                	// half the ascent near 0° or 180°, and by valueHeight below the horizontal (x
                	// above π).
                	if (x < 0.2617993877991494 || x > 6.021385919380436)
                		locz -= ascent/2;
                	else if (x > Math.PI)
                		locz -= valueHeight;
                	}
                else if (x >= 1.832595714594046 && x <= 4.4505895925855405) {
                	// On the left side the box moves left by its full width, while the upper and
                	// lower bands in the else branches below center it by moving half its width.
                	locx -= offset[i];
                    if (x < 3.4033920413889427 && x > 2.8797932657906435) {
                	locz -= ascent/2;}
                    else if (x > Math.PI) {
                        locz -= valueHeight;}
        	}
                else if (x > 1.3089969389957472 && x < 1.832595714594046)
                    locx -= offset[i]/2;
                else {
                	locx -= offset[i]/2;
                	locz -= valueHeight;
                	}

                // floor or pie chart plane (between 15 and 165 degrees)
                if (adjust && x <= 2.8797932657906435 && x >= 0.2617993877991494)
                    locy = 0;
                else
                    locy = height;

                ch.glColor( geomColor );
		        ch.glBegin(1);
		        ch.glVertex (locx, locy, locz + valueHeight);
		        ch.glVertex (locx + offset[i], locy, locz + valueHeight);
		
		        ch.glVertex (locx + offset[i], locy, locz);
		        ch.glVertex (locx, locy, locz);       
		        ch.glVertex (locx, locy, locz + valueHeight);
		        ch.glEnd ();

                ao = a1;
        }

        ch.glEnable ( 3 );
    }
    /**
     * The translation goes to the center of the current grid cell. With coordLeft −1, coordRight 1
     * and two columns, xExt is 2, and column 1 gives xPos 1.5, so x is 0.5. The scale is
     * 1/max(cols, rows). The pushed matrix is left for the caller to pop.
     */
    protected void transformGroup ( Channel ch ) {
		double xExt = coordRight * 2;
		double yExt = coordTop * 2;
		double xPos = (double)curCol * xExt / groupCols + xExt / ( 2 * groupCols );
		double yPos = (double)curRow * yExt / groupRows + yExt / ( 2 * groupRows );
    	ch.glPushMatrix();
		ch.glTranslate ( coordLeft + xPos, 0, coordBottom + yPos );
		ch.glScale ( 1.0 / Math.max (groupCols, groupRows), 1.0, 1.0 / Math.max( groupCols, groupRows ) );
	}
	
	/**
	 * Cells are filled row by row: after the last column, the column goes back to 0 and the row
	 * moves on.
	 */
	protected void incrementGroup()	{
		++curCol;
		if ( curCol >= groupCols ) {
			++curRow;
			curCol = 0;
		}
	}
	
	/**
	 * At least one non-null cell is required; otherwise the first scan runs past the row's end and
	 * throws ArrayIndexOutOfBoundsException. The strict comparison keeps the earliest cell among
	 * ties.
	 */
	private int largestIndex (int group) {
        int m;
		for (m = 0; cells[group][m] == null; ++m) {} //there should at least be one
        int biggestSoFar = m;
        for (; m < numM; ++m)
			if (cells[group][m] != null && cells[group][m].sum > cells[group][biggestSoFar].sum)
				biggestSoFar = m;
		return biggestSoFar;
	}
	
	/**
	 * This has the same precondition and tie rule as largestIndex, but finds the smallest sum.
	 */
	private int smallestIndex (int group) {
        int m;
		for (m = 0; cells[group][m] == null; ++m) {} //there should at least be one
        int smallestSoFar = m;
        for (; m < numM; ++m)
			if (cells[group][m] != null && cells[group][m].sum < cells[group][smallestSoFar].sum)
				smallestSoFar = m;
		return smallestSoFar;
	}

	/**
	 * This gives the next cell in ascending order: first a later cell with an equal sum, so ties
	 * go in index order, and otherwise the smallest sum that is strictly greater, or −1 if there
	 * is none. For sums [5,3,5,8], the chain from −1 is 1, 0, 2, 3, then −1.
	 */
	private int nextLargestIndex (int group, int indexVal) {
		int soFar = -1;
		if (indexVal == -1)
			return smallestIndex (group);
		if (cells[group][indexVal] == null)
			return smallestIndex (group);
		double val = cells[group][indexVal].sum;

                int m;
		for (m = indexVal + 1; m < numM; ++m)
			if (cells[group][m] != null) {
				double cellVal = cells[group][m].sum;
				if (cellVal == val)
					return m;
				}
		for (m = 0; m < numM; ++m)
			if (cells[group][m] != null) {
				double cellVal = cells[group][m].sum;
			if (cellVal > val && (soFar == -1 || cellVal < cells[group][soFar].sum))
				soFar = m;
			}
		return soFar;
	}

	/**
	 * This mirrors nextLargestIndex in descending order, starting from largestIndex. The cell at
	 * indexVal must be non-null, because its sum is read directly.
	 */
	private int nextSmallestIndex (int group, int indexVal) {
		int soFar = -1;
		if (indexVal == -1)
			return largestIndex (group);
		double val = cells[group][indexVal].sum;

        int m;
		for (m = indexVal + 1; m < numM; ++m)
			if (cells[group][m] != null) {
				double cellVal = cells[group][m].sum;
				if (cellVal == val)
					return m;
				}
		for (m = 0; m < numM; ++m)
			if (cells[group][m] != null) {
				double cellVal = cells[group][m].sum;
			if (cellVal < val && (soFar == -1 || cellVal > cells[group][soFar].sum))
				soFar = m;
			}
		return soFar;
	}

	/**
	 * The label's 2D box is measured, and each corner's polar angle in the xz plane is found with
	 * atan(z/x). π is added for negative x, and 2π for negative z with non-negative x, which puts
	 * the angles in 0 to 2π. The label fits when all four corners lie within angle ± half of
	 * w[i+1]. The local fitsInside shadows the field and leaves it untouched.
	 */
	boolean labelFits (Channel ch, double locx, double locy, double locz, String value, int i, double angle, double[] w)
	{
	    Bbox tbox = new Bbox();
	    double[] atan = new double[4];
	    double maxAngle;
	    double minAngle;
	    boolean fitsInside = true;
	    ch.glGetText2DBbox (value, locx, locy, locz, 0, tbox);
	    atan[0] = Math.atan(tbox.zmin/tbox.xmin);
	    atan[1] = Math.atan(tbox.zmax/tbox.xmin);
	    atan[2] = Math.atan(tbox.zmax/tbox.xmax);
	    atan[3] = Math.atan(tbox.zmin/tbox.xmax);
	    if (tbox.xmin<0)
	        atan[0] += Math.PI;
	    else if (tbox.zmin<0)
	        atan[0] += TWOPI;
	    if (tbox.xmin<0)
	        atan[1] += Math.PI;
	    else if (tbox.zmax<0)
	        atan[1] += TWOPI;
	    if (tbox.xmax<0)
	        atan[2] += Math.PI;
	    else if (tbox.zmax<0)
	        atan[2] += TWOPI;
	    if (tbox.xmax<0)
	        atan[3] += Math.PI;
	    else if (tbox.zmin<0)
	        atan[3] += TWOPI;
	    // When the span wraps past zero, max is lifted by 2π. For angle 6.1 and w 0.6, max becomes
	    // 0.117 and min 5.8, so max is lifted to 6.4.
	    maxAngle = (angle+w[i+1]/2.0) % TWOPI;
	    minAngle = (angle-w[i+1]/2.0) % TWOPI;
	    if (minAngle > maxAngle)
	    	maxAngle += TWOPI;
	    if (atan[0] >= minAngle && atan[0]<= maxAngle &&
	        atan[1] >= minAngle && atan[1]<= maxAngle &&
	        atan[2] >= minAngle && atan[2]<= maxAngle &&
	        atan[3] >= minAngle && atan[3]<= maxAngle)
	        ;
	    else
	        fitsInside = false;
	    // When the span reaches past 2π, both bounds are shifted down and the corners are tested
	    // again, so a corner at 0.05 fails the range 5.8 to 6.4 but passes −0.483 to 0.117.
	    if (!fitsInside && maxAngle >= TWOPI) {
	    	maxAngle -= TWOPI;
	    	minAngle -= TWOPI;
		    fitsInside = true;
		    if (atan[0] >= minAngle && atan[0]<= maxAngle &&
		        atan[1] >= minAngle && atan[1]<= maxAngle &&
		        atan[2] >= minAngle && atan[2]<= maxAngle &&
		        atan[3] >= minAngle && atan[3]<= maxAngle)
		        ;
		    else
		        fitsInside = false;
	    	}
	    return fitsInside;
	}
}
