/*
 * Draws one axis of a wire-frame chart through a Channel: the grid lines, the value labels with
 * their major and minor tick marks, and the axis title. Each addLegend variant runs
 * addLegendInitValues first, which measures a base font, sets the tick sizes and draws the grid;
 * then addValues; then, if asked, addLabel or addLabelHorizontal. addValues picks a text layout by
 * trying placement tests in turn (horizontal, stagger, scale, vertical, skip), each enabled by its
 * own flag. It leaves offsets, lastCurrentPoint and lastValueLength behind, and the label methods
 * read these, so the label must be drawn after the values. A title can also be placed relative to
 * another WireLegend's lastLabelPosition.
 */
package com.ralnoro.graphics.util.ods.visualize;

import com.ralnoro.graphics.util.FontManager;
import com.ralnoro.graphics.util.gl.Bbox;
import com.ralnoro.graphics.util.gl.Channel;

import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Toolkit;

class WireLegend extends AxisLegend {

	//allows user to set the lower bounds of how small the text can be
	protected int TextHeightLowerBound = 8;

	/**
	 * Read by addGeometry. The first grid line is only drawn for discrete axes; if
	 * lastGridLineVisible is false, the loop stops before its final line.
	 */
	protected boolean firstGridLineVisible = true;
	protected boolean lastGridLineVisible = true;
	/**
	 * When set, addValues sets tickmarkOrientation to 0, enables every placement test and then
	 * turns the vertical test off.
	 */
	public boolean forceTextHorizontal = false ;
	
 	/**
 	 * addValues clears this at the start of every call. Only a successful vertical test sets it,
 	 * and the drawing code and both label methods read it.
 	 */
 	public boolean ForceTextVertical = false ;
	
	//amount the label was shifted right to clear the value text
	public double shiftedTextRightByX = 0 ;
	
	/**
	 * When true, labels are thinned to every inc-th position, or staggered on two rows on the
	 * bottom axis. addLabel and addLabelHorizontal also use it to nudge the title.
	 */
	protected boolean skip = false ;

	/**
	 * Each flag gates one placement strategy in addValues. The Use* methods set them.
	 */
	protected boolean skipTest = true ;
	protected boolean staggerTest = true ;
	protected boolean verticalTest = true ;
	protected boolean horizontalTest = true ;
	protected boolean scaleTest = true ;

	//saving these allows us to restore the test state once we finish our code
	protected boolean previousSkipTest = skipTest ;
	protected boolean previousStaggerTest = staggerTest ;
	protected boolean previousVerticalTest = verticalTest ;
	protected boolean previousHorizontalTest = horizontalTest ;
	protected boolean previousScaleTest = scaleTest ;

	/**
	 * After addValues, this holds the value position with the largest x. For rotated text it holds
	 * the one with the smallest y. The offset-label code starts from it.
	 */
	protected Vec3d lastCurrentPoint ;
	/**
	 * Holds the highest-y value position for rotated text. addLabelHorizontal centres an on-axis
	 * title between it and lastCurrentPoint.
	 */
	protected Vec3d lastCurrentHorizontalPoint ;
	/**
	 * Where this legend's title was last drawn. Another legend reads it when it passes this one as
	 * offsetLegend.
	 */
	protected Vec3d lastLabelPosition ;
	/**
	 * Point size found by the vertical test. It picks the font for vertical value text and is
	 * applied before the title is measured.
	 */
	protected int ValueLabelTextHeight ;
	protected double lastLabelWidth;
	protected String longestValue = null ;	//value of longest string in value set
	protected int lastTextHeight ;
	/**
	 * Width of "X" in the base measuring font, set by addLegendInitValues. Every fit test uses it
	 * as padding.
	 */
	protected double seperatorSpaceSize ;

	/**
	 * Optional colour for each value. A null array, a short array or a null entry falls back to
	 * the value style colour.
	 */
	protected Color[] valueColors ;	

	/**
	 * Combines the horizontal and stagger fit results for the centred horizontal axis.
	 */
	protected boolean textCanFitHorizontal = true ;


    /**
     * Used for major and minor ticks whenever majorTickColor or minorTickColor is null.
     */
    protected static final Color DEFAULT_TICK_COLOR = Color.black;

    public WireLegend (Mapper aMapper) {
        super(aMapper);
    }
/**
    Renders the value labels and tick marks of the legend.
 */
    @Override
    protected void addValues(Channel ch, Vec3d startPt, String majorJustify, String minorJustify){
        int i;
        double len;

        // The branches below only add to vLegendOffset, so a value left from an earlier call would
        // pile up.
        vLegendOffset = 0; //Important!
		// Cleared so a vertical layout chosen on an earlier call does not carry over.
		ForceTextVertical = false ;


        // inc is the label stride: only positions whose unit index is a multiple of inc get a
        // label. toggle picks the row when labels are staggered.
        int inc = 1;
        boolean toggle = true;
        skip = false;
        boolean drawTickmark = true;
        

        valueStyle.getMaxChars();
        boolean drawShadow = valueStyle.isDropShadowEnabled();

		// Vertical tick orientation on a horizontal axis: the current flags are saved, and only
		// the vertical placement test is left enabled.
		if( tickmarkOrientation == 1 && incrementVector.x != 0 && !forceTextHorizontal ) {
			//start vertical check

			//save the current test set
			SavePreviousTestValues() ;

			//set flags for vertical text
			UseHorizontalTextPlacement( false ) ;
			UseTextSkippingPlacement( false ) ;
			UseTextScalingPlacement( false ) ;
			UseTextStaggeringPlacement( false ) ;
			UseVerticalTextPlacement( true ) ;

			}
		else if( forceTextHorizontal ) {
			tickmarkOrientation = 0 ;
			UseAllTests() ;
			UseVerticalTextPlacement( false ) ;
			}
		else {
			tickmarkOrientation = 2 ;
			UseHorizontalTextPlacement( true ) ;
			}

        String curValue = " ";
        Vec3d startPoint = new Vec3d(startPt);

	Font OriginalFont;
		// Unrotated, non-vertical text uses the value style font. Otherwise, when
		// Visualization.isALXorALP() holds, a fixed named font at the label style size is used.
		if( ( rotAngle == 0 && !ForceTextVertical ) || !Visualization.isALXorALP() ){
	        		OriginalFont = valueStyle.createFont();
		 	}
	
		else {
				//Current Font
				OriginalFont = FontManager.getFont("Lucida Sans Regular" , Font.PLAIN , (int)labelStyle.getSize());
			}

 		// Selected before any measuring, because every glGetTextWidth call below measures with the
 		// current font.
 		ch.glSelect2DFont( OriginalFont );

        // The shrink loops lower CurrentTextHeight one point at a time from this starting size,
        // down to TextHeightLowerBound.
        int OriginalTextHeight = OriginalFont.getSize();
        int CurrentTextHeight = OriginalTextHeight;

        // Rotated labels are stacked along y, so the font shrinks until the longest value plus one
        // separator fits in incrementVector.y. Example: y step 30, separator 8. At size 12 the
        // width is 25, and 33 > 30, so shrink. At size 11 the width is 22, and 30 is not below 30,
        // so shrink. At size 10 the width is 20, and 28 < 30 fits. Then inc = ceil(20/30) = 1.
        if (rotAngle != 0){
			longestValue = findLongestValueString( ch, true);
            len = ch.glGetTextWidth(longestValue);
             lastTextHeight = CurrentTextHeight;
            vLegendOffset = 0;
            skip = false;
            
        	boolean FoundRightTextSize = false ;
			while ( !FoundRightTextSize && CurrentTextHeight >= TextHeightLowerBound) {
				len =  ch.glGetTextWidth( longestValue );
				// An empty string has width 0. The separator is used in its place, so the stride
				// below stays at least one when the separator has width.
				if( len == 0 ) len = seperatorSpaceSize ;
				if( incrementVector.y > len + seperatorSpaceSize ) {
					FoundRightTextSize = true ;
					continue ;
					}

				lastTextHeight = CurrentTextHeight ;
				CurrentTextHeight -- ;
				ch.glTextHeight( CurrentTextHeight );
				}

			 // If no size fit, len is still wider than the step, so inc rises above one and labels
			 // are skipped.
			 inc = (int) Math.ceil( len / incrementVector.y);
			 // Rotated text needs extra room beside the axis, so the horizontal offset grows by
			 // 1.2 text heights.
			 hLegendOffset += 1.2 * ch.glGetTextHeight();
        }
        else if (majorJustify.equals("CENTER")){
			// For a centred layout, the longest truncated value decides whether labels fit.
			longestValue = findLongestValueString( ch, true);
           len =  ch.glGetTextWidth(longestValue);
            // A continuous vertical axis centres its labels on the ticks, so half their width
            // sticks out to the side.
            if (continuous && incrementVector.y != 0) {
                hLegendOffset += len / 2;
            }

            if( incrementVector.x != 0 ) {

            	boolean FoundRightTextSize = false ;


		// Horizontal fit at the current size. It counts as success only when the horizontal test
		// is enabled.
		textCanFitHorizontal = CanFitTextHorizontal( ch , longestValue ) ;

		if( horizontalTest )
			FoundRightTextSize = textCanFitHorizontal ;

		lastTextHeight = CurrentTextHeight ;
		vLegendOffset = 0 ;

            // From here on, a layout that staggers onto two rows also counts as fitting
            // horizontally.
            if( !textCanFitHorizontal )
                textCanFitHorizontal = CanFitTextByStaggering( ch , longestValue ) ;

            //stagger test
            if( !FoundRightTextSize && staggerTest && CanFitTextByStaggering( ch , longestValue ) ) {
                toggle = true ;
                skip = true ;
				vLegendOffset = ch.glGetTextHeight() ;
                FoundRightTextSize = true ;
            }

            // Probes whether the text would fit at the smallest allowed size, then restores the
            // current size. glTextHeight changes channel state, so the restore is needed.
            if( !textCanFitHorizontal ){
				ch.glTextHeight( TextHeightLowerBound );
 				textCanFitHorizontal = CanFitTextHorizontal( ch , longestValue);
   				ch.glTextHeight( CurrentTextHeight );
            	}

			//shrink the text until it fits horizontally
   			while (!FoundRightTextSize && CurrentTextHeight >= TextHeightLowerBound && scaleTest ) {

			// Each pass measures at the current size, stops when it fits, or else drops one point
			// and applies it to the channel.
			len =  ch.glGetTextWidth( longestValue );
			if(  CanFitTextHorizontal( ch , longestValue)) {
            			FoundRightTextSize = true ;
				lastTextHeight = CurrentTextHeight ;
            			continue ;
                		}

                		lastTextHeight = CurrentTextHeight ;
                		CurrentTextHeight -- ;
                		ch.glTextHeight( CurrentTextHeight );

            		}

            //vertical test
            if( !FoundRightTextSize && verticalTest && !forceTextHorizontal ) {

/*
            	vertical text testing
*/
	
			tickmarkOrientation = 1 ;
			// Vertical text is tried from the original size, because the scale loop may already
			// have shrunk the channel font.
			int VerticalTextHeight ;

			ch.glTextHeight( OriginalTextHeight );

			VerticalTextHeight = OriginalTextHeight ;


			// A vertical label's thickness is the text height, so it fits when that height is
			// below incrementVector.x (the separator appears on both sides and cancels). Example:
			// x step 12 and height 14 shrinks the text to 11.
			while( !CanFitTextVertically( ch, longestValue) && scaleTest && VerticalTextHeight >= TextHeightLowerBound) {

	
				 VerticalTextHeight -- ;
				 ch.glTextHeight( VerticalTextHeight );
	
			}


			if ( VerticalTextHeight >= TextHeightLowerBound ){
				FoundRightTextSize = true ;

				lastTextHeight = VerticalTextHeight ;
				// Rotated text reaches downward by its own length, so the offset below the axis
				// becomes the width of the trimmed longest value.
				vLegendOffset = ch.glGetTextWidth( longestValue.trim() ) ;
				ForceTextVertical = true ;
				ValueLabelTextHeight = VerticalTextHeight ;
				skip = false ;
				}


}

		// Last resort: keep the scaled size and draw only every inc-th label, alternating between
		// two rows.
		if ( !FoundRightTextSize && skipTest) {

/*
			Restore the scaled font size
*/


			ch.glTextHeight( CurrentTextHeight );
	
			// Each label may use two intervals, so the stride is the width over twice the step.
			// Example: width 130 and step 40 give ceil(130/80) = 2.
			inc = (int)Math.ceil( Math.ceil( len ) / ( 2.0 * incrementVector.x ) );
            // Room for two staggered rows below the axis.
            vLegendOffset = 2.0 *  ch.glGetTextHeight();
												
            skip = true;
            toggle = true;

			FoundRightTextSize = true ;

			ForceTextVertical = false ;
			tickmarkOrientation = 0 ;

			lastTextHeight = CurrentTextHeight ;

            	}

            	// since we stagger, we should give a little more space
	            vLegendOffset +=  tickSize + ch.glGetTextHeight() ;
            }


        }
        else if (majorJustify.equals("LEFT")) {
            // LEFT layout: labels sit beside the axis, so the widest value plus one tick widens
            // the horizontal offset.
            len = findMaxValueLength(ch, !continuous);
            hLegendOffset += len + tickSize;

            // Projects two points one unit apart in z to screen space. Their on-screen distance is
            // the spacing between neighbouring values.
            double [] front = new double[3], back = new double[3];
            front[0] = xSize;
            front[1] = 0;
            front[2] = -zSize;
            back[0] = xSize;
            back[1] = 0;
            back[2] = -zSize-1;
            ch.gluProject(front, front);
            ch.gluProject(back, back);
            double yGridSpace = 0.9 * Math.abs(back[1]-front[1]); // .9 to give a little extra room
            // The font's maximum ascent is compared with that spacing. Example: ascent 14 and
            // spacing 6 give inc = ceil(14/6) = 3, so every third label is drawn.
            FontMetrics fm = Toolkit.getDefaultToolkit().getFontMetrics(valueStyle.font);
            double fontMaxHeight = fm.getMaxAscent();
            if (fontMaxHeight > yGridSpace) {
                inc = (int)Math.ceil(fontMaxHeight/yGridSpace);
                skip = true;
            }
            else {
                inc = 1;
                skip = false;
            }
        }
else {
            // Other layouts stack labels along y, so the height of "X" must be below
            // incrementVector.y; the font shrinks until it is.
            len =  ch.glGetTextHeight( "X" ) ;
            int lastTextHeight = CurrentTextHeight;
            vLegendOffset = 0;

	    longestValue = findLongestValueString( ch, true);
            
            boolean FoundRightTextSize = false ;
	    while ( !FoundRightTextSize && CurrentTextHeight >= TextHeightLowerBound) {

            		if( incrementVector.y > len ) {
				FoundRightTextSize = true ;
                                continue ;
			}

			lastTextHeight = CurrentTextHeight ;
                	CurrentTextHeight -- ;
			ch.glTextHeight( CurrentTextHeight );
			len =  ch.glGetTextHeight( "X" ) ;

	}

	// If even the smallest size is too tall, the stride becomes the rounded-up text height, never
	// less than one.
	if( !FoundRightTextSize ) {
                inc = Math.max (1,  (int) Math.ceil( ch.glGetTextHeight() ) );
				skip = true;
	}

            // Measured at the final size, so the horizontal offset matches the text actually
            // drawn.
            len =  ch.glGetTextWidth( longestValue) ;
            hLegendOffset += len + tickSize ;
        
        }

        // LEFT labels start from the far end of endVector instead of from the origin.
        if (majorJustify.equals("LEFT")){
            startPoint.add(endVector);
        }

		// Both trackers are reset for each call. The loop compares every drawn value point against
		// them.
		lastCurrentPoint = new Vec3d( 0 , 0 , 0) ;
		lastCurrentHorizontalPoint = new Vec3d(0 , 0 , 0) ;

		// For rotated labels the smallest y is wanted, so the tracker starts above any expected
		// coordinate.
		if( rotAngle != 0) lastCurrentPoint.y = 99999 ;	//start high so the lowest point is found
		

        for (i = 0; i < values.length; i++){

            Vec3d currentPoint = new Vec3d(startPoint);

			// The mapped value doubles as an index into labelIncrementList. Outside that list, or
			// when it is null, the uniform incrementVector is used.
			int incIndex = (int) mapper.getMappedValue(values[i]);
			Vec3d increment;
			if (labelIncrementList != null && incIndex >= 0 && incIndex < labelIncrementList.length) {
				increment = new Vec3d(labelIncrementList[incIndex]);
			} else {
				increment = new Vec3d(incrementVector);
			}
            // A continuous axis uses the unit direction scaled by the mapped value. For LEFT
            // without fixed intervals it is also scaled by intervalCount/10: 20 intervals and a
            // mapped value of 3 give 6 units. This cast needs the mapper to be a ContinuousMapper.
            if (continuous) {
                increment.normalize();
				if( majorJustify.equals("LEFT") ) {
				if (mapper instanceof TidyContinuousMapper && ((TidyContinuousMapper)mapper).isFixedIntervals()) {
					increment.scale(mapper.getMappedValue(values[i]) );
				
				}
				else  {
					ContinuousMapper cmap = (ContinuousMapper) mapper ;
					double norm = cmap.getIntervalCount() / 10.0 ;
					increment.scale( mapper.getMappedValue(values[i]) * norm );
                }
				}
                else {
                	increment.scale(mapper.getMappedValue(values[i]) );
                }
            }
            else {
                // Discrete offsets are not normalized, so a mapped value of n lands n whole
                // increments from the start.
                increment.scale(mapper.getMappedValue(values[i]) );
            }

            currentPoint.add(increment);

		// Every drawn value is trimmed and cut to the style's maxChars.
		curValue = truncateString ( formattedValues[i] ) ;

            if (rotAngle != 0){


                // Adding .5 before the cast rounds to the nearest step: y 59 with step 30 gives 2.
                // Non-uniform axes use the value index instead.
                int yunits = (int) (currentPoint.y/incrementVector.y + .5); // The round is here.
                if (!uniform)
                    yunits = i;

                if (yunits%inc == 0 && valuesVisible) {

                        // This per-value colour rule repeats in every branch below.
                        if (valueColors != null && valueColors.length > i && valueColors[i] != null)
                                ch.glColor( valueColors[i] );
                        else
                                ch.glColor( valueStyle.getColor() );

				ch.glTextAlign(2,1);

                        		// The feature enabled here is turned on only for drop shadows, but
                        		// it is disabled after every label either way.
                        		if ( drawShadow )
                                		ch.glEnable( 11 );

                        ch.gl2DText( curValue , currentPoint.x , currentPoint.y , currentPoint.z , rotAngle );

                        		ch.glDisable( 11 );

                }

			// Records the highest point and its text width. addLabelHorizontal centres the title
			// between this and the lowest point.
			if( currentPoint.y > lastCurrentHorizontalPoint.y ) {
				lastCurrentHorizontalPoint = currentPoint ;
				lastValueLength = ch.glGetTextWidth( curValue.trim() ) ;
			}

			if( currentPoint.y < lastCurrentPoint.y ) lastCurrentPoint = currentPoint ;


            }
       else if (majorJustify.equals("LEFT")){
                int yunits;
                if (continuous) {
                    yunits = (int)(currentPoint.z / incrementVector.z);
                    if (!uniform)
                        yunits = i;
                }
                else
                    yunits = (int)(currentPoint.z / incrementVector.z - .5);
                drawTickmark = true;
                if (valuesVisible) {
                    // A label is drawn in three cases: at the continuous end points, when nothing
                    // is skipped, or at a stride multiple. Continuous axes exclude the final inc-1
                    // positions.
                    if (
                        (continuous && (i == 0 || i == values.length - 1)) || !skip ||
                        ((!continuous || i < values.length - inc) && yunits%inc == 0)) {

                    	if (valueColors != null && valueColors.length > i && valueColors[i] != null)
                        	ch.glColor( valueColors[i] );
                    	else
                        	ch.glColor( valueStyle.getColor() );

                    ch.glTextAlign( 0, 1 );

                    if ( drawShadow )
                        		ch.glEnable( 11 );

                    // The leading space separates the text from the tick it follows.
                    ch.gl2DText( " " + curValue.trim() ,
                             currentPoint.x + tickSize, currentPoint.y, currentPoint.z );

                    		ch.glDisable( 11 );
                    }
                    else if (!continuous) {
                        drawTickmark = false;
                    }
                }

                if (drawTickmark) {
                    if( majorTickColor != null )
                        ch.glColor( majorTickColor );
                    else
                        ch.glColor( DEFAULT_TICK_COLOR );
                    // With ticks hidden, the point still moves by one tick length, so the minor
                    // ticks below keep the same x.
                    if (!hideTickMark) {
                        //draw tickmark
                        ch.glBegin( 1 );
                        ch.glVertex(currentPoint.x , currentPoint.y , currentPoint.z );
                        ch.glVertex(currentPoint.x + tickSize,
                            currentPoint.y, currentPoint.z );
                        ch.glEnd();
                    }
                    else {
                        currentPoint.x += tickSize;
                    }
                }

                // Minor ticks fill the gap up to the next value, so none follow the last value.
                // Example: 4 minor intervals, z step 8 and inc 1 give minorInc 2, with ticks at
                // +2, +4 and +6.
                if( minorIntervals > 1 && !hideMinorTickMark && i != values.length-1 && continuous) {
                    if( minorTickColor != null )
                        ch.glColor( minorTickColor );
                    else
                        ch.glColor( DEFAULT_TICK_COLOR );

		    		double minorInc ;

					if (incVecList != null) {
						minorInc = incVecList[i].z * inc / minorIntervals;
					} else {
		    			minorInc = incrementVector.z * inc / minorIntervals;
					}

		    // On a reversed axis the next value lies the other way, so the minor ticks flip
		    // direction too.
		    if (isReverseAxis) minorInc *= -1.0;

                    for (int counter=1; counter < minorIntervals; ++counter)
                    {
                        ch.glBegin( 1 );

                        ch.glVertex( currentPoint.x + minorTickSize , currentPoint.y ,
				     currentPoint.z + minorInc * counter );
                        ch.glVertex( currentPoint.x , currentPoint.y ,
				     currentPoint.z + minorInc * counter );

                        ch.glEnd();
                    }
        		}


            }
            else if (majorJustify.equals("RIGHT")){
                int yunits;
                if (continuous) {
                    yunits = (int)(currentPoint.y / incrementVector.y);
                    if (!uniform){
                        yunits = i;
					}

                }
                else
                    yunits = (int)(currentPoint.y / incrementVector.y - .5);


                drawTickmark = true;
                if (valuesVisible) {
	    		// Recomputed for every value, so the horizontal offset is never narrower than the
	    		// longest truncated value.
	    		hLegendOffset = Math.max(hLegendOffset
				, ch.glGetTextWidth(
					findLongestValueString(ch, true)));


                    if (
                        (continuous && (i == 0 || i == values.length - 1)) || !skip ||
                        ((!continuous || i < values.length - inc) && yunits%inc == 0)) {

                    	if (valueColors != null && valueColors.length > i && valueColors[i] != null)
                        	ch.glColor( valueColors[i] );
                    	else
                        	ch.glColor( valueStyle.getColor() );

                    ch.glTextAlign(2,1);

                    if ( drawShadow )
                            ch.glEnable( 11 );

                    ch.gl2DText( curValue.trim() ,
                             currentPoint.x - 1.5 * tickSize,
                             currentPoint.y, currentPoint.z );

                    		ch.glDisable( 11 );

                    }
                    else if (!continuous) {
                        drawTickmark = false;
                    }
                }

		if( drawTickmark ) {
                    if( majorTickColor != null )
                        ch.glColor( majorTickColor );
                    else
                        ch.glColor( DEFAULT_TICK_COLOR );
                    if (!hideTickMark) {
                        //draw tickmark
                        ch.glBegin( 1 );
                        ch.glVertex(
                            currentPoint.x - tickSize,
                            currentPoint.y, currentPoint.z );
                        ch.glVertex(
                            currentPoint.x,
                            currentPoint.y, currentPoint.z );
                        ch.glEnd();
                    }
                    else {
                        // Shifts left by one tick when ticks are hidden, so the minor ticks keep
                        // the same x.
                        currentPoint.x -= tickSize;
                    }
                }


                if( minorIntervals > 1 && !hideMinorTickMark && i != values.length-1 && continuous) {
                    if( minorTickColor != null )
                        ch.glColor( minorTickColor );
                    else
                        ch.glColor( DEFAULT_TICK_COLOR );
		    		double minorInc ;

					if (incVecList != null) {
						minorInc = incVecList[i].y * inc / minorIntervals;
					} else {
		    			minorInc = incrementVector.y * inc / minorIntervals;
					}

		    if (isReverseAxis) minorInc *= -1.0;

                    for (int counter=1; counter < minorIntervals; ++counter)
                    {
                        ch.glBegin( 1 );

                        ch.glVertex( currentPoint.x - minorTickSize , currentPoint.y + minorInc*counter ,  currentPoint.z );
                        ch.glVertex( currentPoint.x , currentPoint.y  + minorInc * counter , currentPoint.z );

                        ch.glEnd();
                    }

        		}

            }

            else {

                int xunits;

                if (continuous) {
                    // Bottom axis: units are counted from startPoint along x and rounded to
                    // nearest. Discrete positions use ceil((dx - .5)/step): dx 60 with step 40
                    // gives 2.
                    xunits = (int)((currentPoint.x - startPoint.x) / incrementVector.x + .5);
                    if (!uniform)
                        xunits = i;
                }
                else
                    xunits = (int)Math.ceil((currentPoint.x - startPoint.x -.5) / incrementVector.x );
                // Positions off the stride get neither a tick nor a label.
                if (xunits%inc == 0){


                    // When skipping, even stride groups use the upper row and odd ones the lower.
                    // With inc 1, units 0, 2 and 4 go up, and 1 and 3 go down.
                    if (!skip)
                        toggle = true;
                    else if (xunits/inc%2 == 0)
                        toggle = true;
                    else
                        toggle = false;
                        if( majorTickColor != null )
                            ch.glColor( majorTickColor );
                        else
                            ch.glColor( DEFAULT_TICK_COLOR );
                            if (!hideTickMark) {
                        //draw tickmark
                        ch.glBegin( 1 );
	        			ch.glVertex(currentPoint.x, currentPoint.y, currentPoint.z );
	        			ch.glVertex(currentPoint.x, currentPoint.y - tickSize,
	  				    currentPoint.z );
                        ch.glEnd();
                        }
                    else {
                        // Hidden ticks still move the point down one tick length, so labels and
                        // minor ticks line up with drawn ticks.
                        currentPoint.y -= tickSize;
                    }

                    // The same minor-tick rule as the side axes, stepped along x.
                    if (minorIntervals > 1 && !hideMinorTickMark && i != values.length-1 && continuous)
                    {
                        if( minorTickColor != null )
                            ch.glColor( minorTickColor );
                        else
                            ch.glColor( DEFAULT_TICK_COLOR );
                            double minorInc ;
			if (incVecList != null) {
						minorInc = incVecList[i].x * inc / minorIntervals;
			}
			else {
		    				minorInc = incrementVector.x * inc / minorIntervals;
			}

		    if (isReverseAxis) minorInc *= -1.0;

                        for( int counter = 1; counter < minorIntervals; ++counter)
                        {
                        ch.glBegin( 1 );

                        ch.glVertex( currentPoint.x + minorInc*counter , currentPoint.y - minorTickSize , currentPoint.z );
                        ch.glVertex( currentPoint.x + minorInc*counter , currentPoint.y , currentPoint.z );

                        ch.glEnd();
                        }

                        	}


                    // Upper-row text sits one tick below the point. Lower-row and vertical text
                    // sit a further valueHeight down.
                    if (toggle && !ForceTextVertical)
						currentPoint.y -= tickSize;
                    else if ( !ForceTextVertical )
                        currentPoint.y -= (tickSize + valueHeight);
                    else
                        currentPoint.y -= tickSize + valueHeight;

                    if ( valueColors != null && valueColors.length > i && valueColors[i] != null)
                        ch.glColor( valueColors[i] );
                    else
                       	ch.glColor( valueStyle.getColor() );

                       		ch.glTextAlign(1,0);
                        	if (!continuous){

			if ( drawShadow )
                            	ch.glEnable( 11 );

				// Vertical text uses the size found by the vertical test. Under
				// Visualization.isALXorALP() it switches to the fixed named font at that size
				// first.
				if( valuesVisible && ForceTextVertical ) {	//Vertical

			if( Visualization.isALXorALP() ) {
				ch.glSelect2DFont( FontManager.getFont("Lucida Sans Regular" , Font.PLAIN , ValueLabelTextHeight ));
				}

		   		verticalText( ch , curValue ,
                            			currentPoint.x , currentPoint.y ,
							currentPoint.z ) ;
				}

				else if( valuesVisible ) {
                            		ch.gl2DText( curValue, currentPoint.x,
                                     		currentPoint.y, currentPoint.z);

                        		}

				ch.glDisable( 11 );

                        }
                        else{

                    	if ( drawShadow )
                            	ch.glEnable( 11 );

				if( valuesVisible && ForceTextVertical ) {	//Vertical

			if( Visualization.isALXorALP() ) {
				ch.glSelect2DFont( FontManager.getFont("Lucida Sans Regular" , Font.PLAIN , ValueLabelTextHeight ));
				}

		   		verticalText( ch , curValue ,
                            			currentPoint.x , currentPoint.y ,
							currentPoint.z  ) ;
				}

				else if( valuesVisible ) {
                            		ch.gl2DText( curValue, currentPoint.x,
                                     		currentPoint.y, currentPoint.z);

                        	}

				ch.glDisable( 11 );

			}

           // Keeps the rightmost drawn point and its text width for the offset title placement in
           // the label methods.
           if( currentPoint.x > lastCurrentPoint.x ) {
            	lastCurrentPoint = currentPoint ;
			lastValueLength = ch.glGetTextWidth( curValue ) ;
		}

                }

            }

        }
    }



/**
 * Draws the title with no partner legend, so offset placement falls back to this legend's own
 * values.
 */
@Override
protected void addLabel(Channel ch, Vec3d startPoint, String majorJustify, String minorJustify, boolean flipEndDirection){
	addLabel(ch, startPoint, majorJustify, minorJustify, flipEndDirection, null);
}

/**
 * Places the title by labelPosition: 1 on the axis midpoint, 0 at the bottom, 3 beside another
 * legend's title, and anything else at the axis end. It then draws the title and records its
 * position and width. It grows hLegendOffset and vLegendOffset along the way, and it needs
 * addValues to have run first.
 */
protected void addLabel( Channel ch , Vec3d startPoint , String majorJustify , String minorJustify , boolean flipEndDirection, WireLegend offsetLegend) {

    	if( !labelVisible || label == null) return ;

    	if( label == null ) return ;


		// Enabled only for drop shadows. It is disabled after the text is drawn.
		if( labelStyle.isDropShadowEnabled() ) ch.glEnable( 11 );

			ch.glSelect2DFont( labelStyle.createFont());
			String labelTrim = label.trim();
    

		// Box of the trimmed title at its own angle. Its x size sets the sideways gap on a
		// vertical axis.
		Bbox textBBox = new Bbox();
    		ch.glGetText2DBbox( labelTrim, 0, 0, 0, labelStyle.getAngle(), textBBox );
    		double labelLen = ch.glGetTextWidth( labelTrim );

		// Height left over from the vertical test. It takes effect until the title font is
		// selected again.
		ch.glTextHeight(ValueLabelTextHeight );

    	Vec3d location = new Vec3d( startPoint );
    	Vec3d vec = new Vec3d( incrementVector );

		if (labelPosition == 1) { //On Axis
			ch.glSelect2DFont( labelStyle.createFont());
			double TextHeight = ch.glGetTextHeight( );
									
			// Midpoint of the axis: x step 40 with 5 intervals moves 100 along x.
			location.x += vec.x * intervals / 2;
			location.y += vec.y * intervals / 2;
			location.z += vec.z * intervals / 2;			

							
			// On a vertical axis the title clears the tick and the widest value. It goes to the
			// right for WireLegendPlot2 and to the left otherwise.
			if ( vec.x == 0) {


				String longestString = findLongestValueString( ch , true ) ;
    				double textWidth  = ch.glGetTextWidth( longestString ) ;

				double labelOffset = textBBox.getSizeX() + tickSize + textWidth;

				if ( this instanceof WireLegendPlot2)
				location.x += labelOffset ;
	
				else location.x -= labelOffset ;


				if( labelOffset > hLegendOffset )
					hLegendOffset = labelOffset ;

		}

			else {

			// Below vertical value text, the offset is at least the widest value, then one text
			// height and one tick more.
			if ( ForceTextVertical ) {
				String longestString = findLongestValueString( ch , true ) ;
    				double textWidth  = ch.glGetTextWidth( longestString ) ;
				if( textWidth   > vLegendOffset )
					vLegendOffset = textWidth ;

				location.y -= vLegendOffset + TextHeight + tickSize ;
				vLegendOffset += TextHeight ;
			}

			else {

				location.y -= vLegendOffset;
				location.y -= .5 * TextHeight;
			 }

			 //extra space for axis

			vLegendOffset += TextHeight * 2 + tickSize ;

			}

	}

		else if (labelPosition == 0) { // BOTTOM
		// An axis running toward negative z puts the title at the far z end, just past xSize plus
		// one separator.
		if (incrementVector.z < 0) {
			location.z = incrementVector.z * intervals;
			location.x += xSize;
			location.x += seperatorSpaceSize;
		}

			if (labelLen + tickSize > hLegendOffset)
				hLegendOffset = labelLen + tickSize;
		}




		else if (labelPosition == 3) {	// offset from the other legend's label

		// Offset placement, starting from the last value drawn by addValues.
		ch.glTextAlign(0, 0);


			if( lastCurrentPoint != null ) {

				location = new Vec3d( lastCurrentPoint) ;

				//retrieve last label position

				if( offsetLegend != null && offsetLegend.lastLabelPosition != null ) {

					// Aligns with the partner's title. If our last value would overlap it, the
					// title moves right and the shift is stored. Example: last x 200, value width
					// 40, separator 8, partner x 210 gives 228, a shift of 18.
					double offsetX = offsetLegend.lastLabelPosition.x ;
					
					location.x = offsetX ;

					if( lastCurrentPoint.x + lastValueLength > location.x ) {
						//set shiftedTextRightByX
						shiftedTextRightByX = lastCurrentPoint.x + lastValueLength / 2 + seperatorSpaceSize - location.x ;
						
						location.x = lastCurrentPoint.x + lastValueLength / 2 + seperatorSpaceSize ;

					}

				}

	else if (offsetLegend != null && offsetLegend.incrementVector  != null) {


	// Without a partner title, the partner's last value plus half its step and one separator is
	// used. Labels wider than the step add their excess.
	if (offsetLegend.lastCurrentPoint != null) {

	location.x  = offsetLegend.lastCurrentPoint.x;

	location.x += (offsetLegend.incrementVector.x / 2) + seperatorSpaceSize;

	 if (offsetLegend.lastValueLength > offsetLegend.incrementVector.x && !ForceTextVertical)
		location.x += offsetLegend.lastValueLength - offsetLegend.incrementVector.x;

		} else  location.x += lastValueLength / 2 + seperatorSpaceSize ;


	} else {

	// With no partner, the same offset is taken from this legend's own last value.
	location.x += incrementVector.x / 2 + seperatorSpaceSize;

	if (lastValueLength > incrementVector.x && !ForceTextVertical)
		location.x += lastValueLength - incrementVector.x;
		}


	// With skipping and an even interval count, the last label falls on the lower row, so the
	// title moves to tick depth or one more step over.
	if ( skip && intervals % 2 == 0 && !ForceTextVertical )
			location.y = -tickSize ;
		else if ( skip && intervals % 2 == 0 && ForceTextVertical ) {
			location.x += incrementVector.x ;
	 }



		// Half the width of the title truncated to maxChars.
		if (labelLen + tickSize > hLegendOffset)
		hLegendOffset =  ch.glGetTextWidth(label.trim().substring(0, Math.min( labelStyle.getMaxChars() , label.trim().length())))/2;

		}

		}

		else {

			// End placement: from the origin, pushed back along endVector when the title is wider
			// than hLegendOffset. WireLegendPlot2 mirrors the direction and alignment.
			location = new Vec3d( origin );
			double maxLen = endVector.x + hLegendOffset + distortX;
			boolean frontPlane = true;

			Vec3d end = new Vec3d(endVector);
			end.normalize();
			if (labelLen < hLegendOffset) {


				end.z = 0;

				end.x = 0 ;

				if( this instanceof WireLegendPlot2) 
					ch.glTextAlign( 0 , 3 ) ;
				else 
					ch.glTextAlign( 2 , 3 ) ;

				vLegendOffset =  (float) ( labelHeight + labelHeight / 2);

			}
			else {

			if( this instanceof WireLegendPlot2)  {
				ch.glTextAlign( 2 , 3 ) ;
				end.scale( (float)(hLegendOffset + distortX));
			}
			else {
				ch.glTextAlign( 0 , 3 ) ;
				end.scale( (float)-(hLegendOffset + distortX));
			}
				end.z = threeDAxis ? -(float)zSize : -1;
	     			vLegendOffset = labelHeight + labelHeight / 2 ;

				if( zSize  > 1 ) {
					end.x += distortX ;
					}

				frontPlane = false;
			}
			
			location.add(end);

			// Moves to the end of the axis by summing the per-interval vectors, or by intervals
			// whole increments.
			if( incVecList != null ) {
				vec = new Vec3d() ;

				for( int i = 0 ; i < incVecList.length ; i++ )
					vec.add( incVecList[i] ) ;
			}
			else
				vec.scale(intervals);

			location.add(vec);


			vec = new Vec3d( incrementVector );
			vec.normalize();
			
			// An optional extra push along the axis direction.
			if (vLabelOffset > 0) {
			vec.scale( vLabelOffset ) ;
			location.add(vec);
			}

			// Forces END alignment for the alignment choice below.
			majorJustify = "END";

			vLegendOffset = labelHeight; 

	    	}

    		ch.glSelect2DFont( labelStyle.createFont() );
    		ch.glColor( labelStyle.getColor() );

		// Positions 2 and 3 keep the alignment they set earlier. The others choose by
		// justification.
		if( labelPosition != 3 && labelPosition != 2 ) {
			if (majorJustify.equals("BEGIN"))
				ch.glTextAlign( 0, 3 );
			else if (majorJustify.equals("END"))
				ch.glTextAlign( 2, 2 );
			else if( labelPosition == 1 && minorJustify.equalsIgnoreCase("TOP") )
				ch.glTextAlign( 1, 0 );
			else if( labelPosition == 1  )
				ch.glTextAlign( 1, 1 );

			else
				ch.glTextAlign( 0, 3 );
		}


    	ch.gl2DText( labelTrim, location.x, location.y, location.z, labelStyle.getAngle());
		// Recorded so another legend can align its title with this one.
		lastLabelPosition = location ;
		lastLabelWidth = ch.glGetTextWidth( labelTrim ) ;
    		ch.glDisable( 11 );


} // addLabel()

/**
 * Horizontal title with no partner legend.
 */
protected void addLabelHorizontal(Channel ch, Vec3d startPoint, String majorJustify, String minorJustify, boolean flipEndDirection){
	addLabelHorizontal(ch, startPoint, majorJustify, minorJustify, flipEndDirection, null);
}

/*
addLabelHorizontal
*/
protected void addLabelHorizontal( Channel ch , Vec3d startPoint , String majorJustify , String minorJustify , boolean flipEndDirection , WireLegend offsetLegend ) {

	if( !labelVisible || label == null) return ;

    	if( label == null ) return ;

    	// Unlike addLabel, the title is truncated to maxChars, not just trimmed.
    	String labelTrim = truncateString ( label );

    	ch.glColor( labelStyle.getColor() );

	// Rotated text under Visualization.isALXorALP() uses the fixed named font at the label style
	// size.
	if( rotAngle != 0 && Visualization.isALXorALP() ) {
			Font rotateFont = FontManager.getFont("Lucida Sans Regular" , Font.PLAIN , (int)labelStyle.getSize() );
	        	ch.glSelect2DFont( rotateFont);
		}

    	double labelLen = ch.glGetTextWidth( labelTrim );

    	Vec3d location = new Vec3d( startPoint );
    	Vec3d vec = new Vec3d( incrementVector );

	// Centred in y between the lowest and highest value points from addValues. Those points exist
	// only after addValues has run.
	if (labelPosition == 1) { //On Axis
		ch.glTextAlign(1,1);
		double TextHeight = ch.glGetTextHeight( );
					
		Vec3d lastVector = new Vec3d( lastCurrentHorizontalPoint );
		location.y = ( lastCurrentPoint.y + lastVector.y ) / 2;

		// Moves left by one text height and two ticks, clear of the axis.
		location.x -= TextHeight + 2 * tickSize ;
	}

		else if (labelPosition == 0) { // BOTTOM
			if (incrementVector.z < 0) {
				location.z = incrementVector.z * intervals;
				location.x += xSize;
				location.x += seperatorSpaceSize;
			}

			if (labelLen + tickSize > hLegendOffset)
				hLegendOffset = labelLen + tickSize;
		}




		else if (labelPosition == 3) {	// offset from the other legend's label

		ch.glTextAlign(0, 0);


			if( lastCurrentPoint != null ) {

				location = new Vec3d( lastCurrentPoint) ;

				//retrieve last label position

				if( offsetLegend != null && offsetLegend.lastLabelPosition != null ) {

					double offsetX = offsetLegend.lastLabelPosition.x ;

					location.x = offsetX ;

					// Unlike addLabel, no shift is stored when the title must move right.
					if( lastCurrentPoint.x + lastValueLength > location.x )
						location.x = lastCurrentPoint.x + lastValueLength / 2 + seperatorSpaceSize ;

				}

				else {
					location.x += incrementVector.x / 2 + seperatorSpaceSize ;

					if ( lastValueLength > incrementVector.x && !ForceTextVertical)
						location.x += lastValueLength - incrementVector.x ;
				}


			// On an even interval count with skipping, the title moves up one text height.
			if ( skip && intervals % 2 == 0 && !ForceTextVertical )
					location.y += ch.glGetTextHeight();
			else if ( skip && intervals % 2 == 0 && ForceTextVertical ) {
				location.x += incrementVector.x ;
			}

			}

		}




		else {

			double maxLen = endVector.x + hLegendOffset + distortX;
			boolean frontPlane = true;
			Vec3d end = new Vec3d(endVector);

			end.normalize();

			// A title shorter than hLegendOffset goes back by its own width plus a tick.
			// vLegendOffset then shrinks as distortX grows, with valueHeight/4 as its floor.
			if (labelLen < hLegendOffset) {	// Below XAXIS

				end.scale( (float)-(labelLen + tickSize) );


			end.z = 0;

				if( distortX > labelHeight + valueHeight / 2 ) vLegendOffset = valueHeight / 4 ;
				else vLegendOffset = (float) (labelHeight + valueHeight / 2 - distortX ) ;
			}
			else {
/*
				Align x axis label for xtilt
*/
				if ( labelLen / 2 > hLegendOffset + distortX ) end.scale( (float)-(hLegendOffset + distortX) );
				else end.scale( -labelLen / 2 ) ;
				
				end.z = threeDAxis ? -(float)zSize : -1;
				vLegendOffset += labelHeight + valueHeight / 2 ;
				frontPlane = false;

			}
			
			location.add(end);

	    		
			// A continuous axis with a shifted start adds the fractional offset: start y 15 with
			// step 30 adds 0.5 interval.
			if( continuous && incrementVector.y != 0 && startPoint.y != 0 ) {
				double delta = startPoint.y /  incrementVector.y ;

				vec.scale(intervals + delta );
				}

			else if( continuous && incrementVector.x != 0 && startPoint.x != 0 ) {
				vec.scale(intervals + .5f );
				}

			else vec.scale(intervals );


	    		location.add(vec);

			vec = new Vec3d( incrementVector );
			vec.normalize();

			// vLabelOffset applies only behind the front plane; otherwise the shift is half a
			// value height.
			if ( vLabelOffset > 0 && !frontPlane ) {
				vec.scale(vLabelOffset);
			} else {
			vec.scale( valueHeight / 2 ) ;
		}
		
	    		
			location.add(vec);



			if( threeDAxis ) {

		// On a 3D axis the title rises one text height and moves left a quarter of its width.
		location.y += ch.glGetTextHeight() ;

			location.x -= .25 * ch.glGetTextWidth( label.trim() );
		}


	    		location.z = 0;

	}

	ch.glColor( labelStyle.getColor());

    	ch.glSelect2DFont( labelStyle.createFont());

	if( labelPosition != 1 ) {
			if (majorJustify.equals("BEGIN"))
				ch.glTextAlign( 0, 3 );
			else if (majorJustify.equals("END"))
				ch.glTextAlign( 2, 2 );
			else if( labelPosition == 1 )
			ch.glTextAlign( 1, 0 );
			else
				ch.glTextAlign( 0, 3 );
	}

	// Drawn at the axis rotation angle, not the label style angle used by addLabel.
	ch.gl2DText( labelTrim, location.x, location.y, location.z, rotAngle );
		lastLabelPosition = location ;
		lastLabelWidth = ch.glGetTextWidth( labelTrim ) ;
    		
	} // addLabelHorizontal()

    /**
     * Grid lines are repeated at each interval, as described below.
     */
    protected void addGeometry(Channel ch) {
    /*
    	Draws the grid lines. The first grid line is drawn only for
		discrete axes when firstGridLineVisible is set; the last one
		depends on lastGridLineVisible.
     */

		Vec3d startpt = new Vec3d( origin );
        // Each grid line is a group of vertices built from startpt and endpt, and both advance
        // together along the axis.
        Vec3d endpt = new Vec3d( origin ); //line
        endpt.add (endVector );

		boolean endAdjust = false ;

		boolean zGrid = false ;

		// A y-varying axis with visible ticks gets ticks one separator wide.
		if( incrementVector.y != 0 && !hideTickMark ) {
			tickSize = (float)seperatorSpaceSize ;
		}

		 if( incrementVector.z != 0 ) {
			zGrid = true ;
			}

    	ch.glColor (geomColor); // grid lines color

		//adjust start vector parallel to increment vector
       		Vec3d ev = new Vec3d( incrementVector  );

	ev.normalize();

	if ( !continuous ) {

	if( firstGridLineVisible ) {			//First grid line

		ch.glBegin(1);

			// The vertex pattern depends on the axis: plain axes use a depth of one unit, 3D axes
			// use zSize, and z axes draw x and y legs instead.
			if ( !threeDAxis ) {
            		ch.glVertex( startpt.x, startpt.y, startpt.z );
            		ch.glVertex( startpt.x, startpt.y, startpt.z -1 );
            		ch.glVertex( endpt.x, endpt.y, endpt.z -1 );
			}
			else if( !zGrid  ) {

			ch.glVertex( startpt.x, startpt.y, startpt.z );
        		ch.glVertex( startpt.x, startpt.y, startpt.z - zSize );
        		ch.glVertex( endpt.x, endpt.y, endpt.z - zSize );

		}
		else {
                		ch.glVertex( startpt.x + xSize, startpt.y, startpt.z );
                		ch.glVertex( startpt.x, startpt.y, startpt.z );
                		ch.glVertex( startpt.x, startpt.y + ySize, startpt.z );
            		}
		ch.glEnd();

	}

	//discrete values sit between grid lines, so shift by half an interval
	ev.scale( .5 );

        	startpt.add( ev );
        	endpt.add(  ev );

        	// After the half-interval shift, the last pass steps back half, so the final line
        	// lands on the axis end. With 4 intervals the lines sit at 0, 0.5, 1.5, 2.5, 3.5 and
        	// 4.
        	endAdjust = true ;

	}


       	//for loop and add grid line
        for (int i=0; i <=intervals; i++) {

	
		// Returning here ends the method, so the final line is never drawn.
		if(  !lastGridLineVisible && i == intervals ) return ;


		if ( endAdjust && i == intervals ) {


			ev.scale( -1 );

        		startpt.add( ev );
        		endpt.add(  ev );

		}


            ch.glBegin(1);
	if ( !threeDAxis ) {
		ch.glVertex( startpt.x, startpt.y, startpt.z );
            	ch.glVertex( startpt.x, startpt.y, startpt.z -1 );
            	ch.glVertex( endpt.x, endpt.y, endpt.z -1 );
	}
	else if( !zGrid ) {

		ch.glVertex( startpt.x, startpt.y, startpt.z );
        		ch.glVertex( startpt.x, startpt.y, startpt.z - zSize );
        		ch.glVertex( endpt.x, endpt.y, endpt.z - zSize );
		}
		else {
                		ch.glVertex( startpt.x + xSize, startpt.y, startpt.z );
                		ch.glVertex( startpt.x, startpt.y, startpt.z );
                		ch.glVertex( startpt.x, startpt.y + ySize, startpt.z );
            		}

		ch.glEnd();

// Find next vector, if you need to...
            		if( uniform ){
                		startpt.add( incrementVector  );
                		endpt.add(   incrementVector  ) ;
            		}
            		else if( i < intervals ) {
                		startpt.add( incVecList[i]  );
                		endpt.add( incVecList[i]  ) ;
            		}

        	}
    	}


/**
 * Shows the title by default.
 */
@Override
public void addLegend(Channel ch, boolean visible){

    	addLegend( ch, visible, true);

}

/**
 * Order matters: init sets sizes and draws the grid, addValues sets the offsets, and the label
 * reads them. The value font is restored at the end.
 */
@Override
public void addLegend(Channel ch, boolean visible, boolean showLabel){

    	addLegendInitValues( ch, visible);

    	addValues( ch, origin, valueStyle.majorJustify, valueStyle.minorJustify);

    	if( showLabel )
        	addLabel(ch, origin, labelStyle.getMajorJustify(), labelStyle.getMinorJustify(), true);

    	ch.glSelect2DFont( valueStyle.createFont());

	
}

/**
 * The title is drawn only when the partner is a WireLegend; otherwise no title appears.
 */
@Override
public void addLegend(Channel ch, boolean visible, AxisLegend LegendToOffsetBy){

    	addLegendInitValues(ch, visible);

    	addValues(ch, origin, valueStyle.majorJustify, valueStyle.minorJustify);

	if(LegendToOffsetBy instanceof WireLegend){
		WireLegend offsetLegend = (WireLegend)LegendToOffsetBy;
		addLabel(ch, origin, labelStyle.getMajorJustify(), labelStyle.getMinorJustify(), true, offsetLegend);
	}

    	ch.glSelect2DFont( valueStyle.createFont());



}

/**
 * Same sequence, but with the horizontal title layout.
 */
public void addLegendHorizontal(Channel ch, boolean visible, boolean showLabel){

    	addLegendInitValues( ch, visible);

    	addValues( ch, origin, valueStyle.majorJustify, valueStyle.minorJustify);

    	if( showLabel )
        	addLabelHorizontal(ch, origin, labelStyle.getMajorJustify(), labelStyle.getMinorJustify(), true);

    	ch.glSelect2DFont( valueStyle.createFont());


}

/**
 * Resets the offsets and measures a fixed 12-point sans font. Ticks are half a text height, or a
 * quarter when hidden: a height of 14 gives tick 7 and minor tick 3.5. The label font stays
 * selected afterwards.
 */
protected void addLegendInitValues(Channel ch, boolean visible){

	vLegendOffset = 0;
	hLegendOffset = 0 ;
	
 ch.glSelect2DFont( FontManager.getFont( "SANS" , 0 , 12 ) ) ;

 	seperatorSpaceSize = ch.glGetTextWidth( "X" ) ;
	
        	valueHeight = ch.glGetTextHeight();
        
	if (hideTickMark)
		tickSize = valueHeight / 4;
	else
        		tickSize = valueHeight / 2;
	if (hideMinorTickMark)
		minorTickSize = 0;
	else
		minorTickSize = valueHeight / 4;

	if (visible) addGeometry(ch);

    	ch.glSelect2DFont( labelStyle.createFont());
    	labelHeight = ch.glGetTextHeight();
}

/**
 * Keeps the value with more characters or a larger pixel width, starting from the first. It needs
 * at least one formatted value, and formattedValues at least as long as values.
 */
public String findLongestValueString(Channel ch, boolean clip) {
	    String longestString;

	    if (clip) {
	    	longestString = truncateString (formattedValues[0]);
	    } else {
	    	longestString = formattedValues[0].trim();
	    }

	    for( int i = 1; i < values.length; i++) {
		    double longestStringWidthInPixels = ch.glGetTextWidth( longestString );

		    if (clip) {
		    	String str = truncateString( formattedValues[i] );
				if( str.length() > longestString.length() || ch.glGetTextWidth( str ) > longestStringWidthInPixels ) {
				 	longestString = str ;
				}
		    } else {
		    	String str = formattedValues[i].trim();
			if( str.length() > longestString.length() || ch.glGetTextWidth( str) > longestStringWidthInPixels ) {
				 longestString = new String( str );
			}
		    }
	    }
	    
	    return longestString ;
}

/**
 * Draws the text rotated 90 degrees at the given point.
 */
protected void verticalText( Channel ch , String text  , double x , double y , double z ) {
        ch.gl2DText( text , x , y , z , 90 );
}

public void setTextHeightLowerBound( int PointSize ) {

        TextHeightLowerBound = PointSize ;

}

public int getTextHeightLowerBound() {

        return( TextHeightLowerBound ) ;

}

/**
 * Fits when the width plus two separators is below one x step. Example: width 30, separator 8 and
 * step 50 give 46 < 50, which fits.
 */
protected boolean CanFitTextHorizontal( Channel ch , String longestValue ) {

	double textWidth  = ch.glGetTextWidth(longestValue) ;
	textWidth += seperatorSpaceSize;
	return  textWidth  < ( incrementVector.x - (seperatorSpaceSize));
}

/**
 * Example: width 70, separator 8 and step 40 give 78 < 72, which is false.
 */
protected boolean CanFitTextBySkipping( Channel ch , String longestValue ) {

/*
	Fits if the text is narrower than two intervals
*/

        return ch.glGetTextWidth(longestValue) + seperatorSpaceSize  < ( 2.0 * incrementVector.x - (seperatorSpaceSize));
}

/**
 * The same condition as CanFitTextBySkipping.
 */
protected boolean CanFitTextByStaggering( Channel ch , String longestValue ) {

/*
	Fits if the text is narrower than two intervals
*/

        return ch.glGetTextWidth(longestValue) + seperatorSpaceSize  < ( 2.0 * incrementVector.x - (seperatorSpaceSize)) ;
}

protected boolean CanFitTextVertically( Channel ch , String longestView ) {
        return ch.glGetTextHeight() + seperatorSpaceSize < ( incrementVector.x + (seperatorSpaceSize)) ;
}

public void UseHorizontalTextPlacement( boolean test ) {
/*
	If this is set true, allows horizontal text placement to be tested
*/
        horizontalTest = test ;

}

public void UseVerticalTextPlacement( boolean test ) {
/*
	If this is set true, allows vertical text placement to be tested
*/
        verticalTest = test ;


}

public void UseTextStaggeringPlacement( boolean test ) {
/*
	If this is true, test will allow text to tested for placement
		in staggered pattern
*/
        staggerTest = test ;


}

public void UseTextSkippingPlacement( boolean test ) {
/*
	If this is true, test will allow text to tested for placement
		in skipped pattern
*/
        skipTest = test ;


}

public void UseTextScalingPlacement( boolean test ) {
/*
	If this is true, test will allow text to tested to shrunk down
		until it fits
*/
        scaleTest = test ;


}

public void UseAllTests( ) {
/*
	Enables every placement test. addValues tries them in this order:
			1.	Horizontal
			2.	Stagger
			3.	Scale
			4.	Vertical
			5.	Skip
*/
	

        staggerTest = true ;
        skipTest = true ;
        verticalTest = true ;
        horizontalTest = true ;
        scaleTest = true ;


}

public boolean isSkippingTestEnabled( ) {
	return( skipTest ) ;
}

public boolean isStaggeringTestEnabled( ) {
	return( staggerTest ) ;
}

public boolean isScalingTestEnabled( ) {
	return( scaleTest ) ;
}

public boolean isVerticalTestEnabled( ) {
	return( verticalTest ) ;
}

public boolean isHorizontalTestEnabled( ) {
	return( horizontalTest ) ;
}

public void LoadPreviousTestValues( ) {
	//if for some reason, you want to restore the previous case
    	skipTest = previousSkipTest  ;
    	staggerTest = previousStaggerTest  ;
    	verticalTest = previousVerticalTest  ;
    	horizontalTest = previousHorizontalTest  ;
    	scaleTest = previousScaleTest  ;
}

public void SavePreviousTestValues( ) {
	//if you want to save the current value
    	previousSkipTest = skipTest  ;
        previousStaggerTest = staggerTest  ;
        previousVerticalTest = verticalTest  ;
        previousHorizontalTest = horizontalTest  ;
        previousScaleTest = scaleTest  ;
}

/**
 * Strings within maxChars come back trimmed. Otherwise the last word is kept after the dots. With
 * maxChars 10, "alpha beta gamma" becomes "al...gamma", and "abcdefghijkl" becomes "abc...ijkl".
 */
public String truncateString( String str ) {
/*
	Takes a string longer than "maxChars",
			converts it to shorter string
			adds 3 dots ...
			make sure its no longer than "maxChars"
*/

	int maxChars = valueStyle.getMaxChars();
	int numChars = 0;
	//get rid of leading trailing spaces
	str = str.trim();

	if (str.length() <= maxChars) 
		return( str );

	String appendString = new String(  "..." );

	int lastWordIndex = str.lastIndexOf( " " ) + 1;

	numChars = maxChars - appendString.length();

	int sizeOfLastWord = str.length() - lastWordIndex;

	if (sizeOfLastWord < numChars) {
		appendString = appendString.concat( str.substring( lastWordIndex ) );
	} else {
		appendString = appendString.concat( str.substring( lastWordIndex + (sizeOfLastWord - numChars + 3) ) );
	}
	
	numChars = maxChars - appendString.length()  ;

	String truncatedString = str.substring( 0, numChars );
	
	truncatedString = truncatedString.concat( appendString );

	return( truncatedString ) ;
}

}
