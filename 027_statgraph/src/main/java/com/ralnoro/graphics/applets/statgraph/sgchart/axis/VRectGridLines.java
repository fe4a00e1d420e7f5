/*
 * Builds and draws the grid lines of one chart axis as GL primitives whose coordinates are wired
 * from numeric pipes. Setters that change geometry raise needConnect, and draw then calls connect.
 * connect derives the major positions from the encoder's value map, or from explicit ticks,
 * visible indices or supplied offsets. It stretches one line segment from start to end on the
 * direction axis and takes its coordinates on the dimension axis from that pipe. For a categorical
 * map with band colors enabled, connectGreenBar builds filled alternating rectangles instead, and
 * minor lines go into minorRoot from log or time map values, midpoints or linear subdivisions.
 */
package com.ralnoro.graphics.applets.statgraph.sgchart.axis;

import com.ralnoro.graphics.applets.statgraph.sgchart.attrs.LineAttrs;
import com.ralnoro.graphics.applets.statgraph.sgchart.encoder.PositionEncoder;
import com.ralnoro.graphics.applets.statgraph.sgchart.range.ContinuousPoint;
import com.ralnoro.graphics.util.gl.Channel;
import com.ralnoro.graphics.util.gtk.AInitAction;
import com.ralnoro.graphics.util.gtk.ColorVector;
import com.ralnoro.graphics.util.gtk.ContinuousRangeToLogarithmicMap;
import com.ralnoro.graphics.util.gtk.ContinuousRangeToNumericMap;
import com.ralnoro.graphics.util.gtk.ContinuousTimeToNumericMap;
import com.ralnoro.graphics.util.gtk.MissingValueException;
import com.ralnoro.graphics.util.gtk.NumericMap;
import com.ralnoro.graphics.util.gtk.NumericPipe;
import com.ralnoro.graphics.util.gtk.NumericVector;
import com.ralnoro.graphics.util.gtk.StringToNumericMap;
import com.ralnoro.graphics.util.gtk.ValueMap;
import com.ralnoro.graphics.util.gtk.gl.LineSegment;
import com.ralnoro.graphics.util.gtk.gl.Rectangle;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Insets;

public final class VRectGridLines extends AbstractGridLines {

	/**
	 * The axis along which grid positions vary; connect wires the position pipe into this axis's
	 * begin and end coordinates, and only 1, 2 and 3 are handled.
	 */
	private byte dimension = 1; //X
	/**
	 * The axis each line spans; its begin and end coordinates are fixed to start and end.
	 */
	private byte direction = 2; //Y
	/**
	 * Span bounds on the direction axis; in band mode, end - start becomes the rectangle
	 * thickness.
	 */
	private double start = 0.0;
	private double end = 0.0;
	
	/**
	 * The one major segment, reused and rewired on each connect and then placed alone in root.
	 */
	private LineSegment line = new LineSegment();
	private LineAttrs minorLineStyle = new LineAttrs();
	
	/**
	 * Explicit major tick values in map input units; when set, connect accepts only a
	 * ContinuousRangeToNumericMap.
	 */
	protected double[] ticks = null;
	/**
	 * Picks positions by index; with ticks set, the indices count from the first in-range tick
	 * rather than from tick 0.
	 */
	protected int[] visibleTickIndices = null;
	/**
	 * When true, ticks are used even if they lie outside the map's input range.
	 */
	protected boolean tickValuePriority = false;
	private boolean minorGridOn = false;
	/**
	 * Linear minor subdivisions need a positive count, so this default of -1 yields no linear
	 * minor lines.
	 */
	private int minorTickCount = -1;
	/**
	 * For a categorical map, false puts lines on category boundaries instead of on category
	 * values.
	 */
	private boolean shownAtMidpoint = true;
	
	private boolean greenBarOn = false;
	/**
	 * Band colors by alternation: only indexes 0 and 1 are read, and a null entry leaves that band
	 * unpainted while still advancing the band edge.
	 */
	private Color[] greenBarColor = null;
	
	/**
	 * When set, it replaces the map-derived major positions, unless ticks are set; with visible
	 * indices, its values are picked by index.
	 */
	private NumericPipe positionOffset = null;
	private NumericPipe minorPositionOffset = null;
	/**
	 * These two flags only gate drawing in draw and have no effect on what connect builds.
	 */
	private boolean drawMajorGrid = true;
	private boolean drawMinorGrid = true;
	/**
	 * Inclusive [low, high] bounds used by trimDiscreteGridlines, so at least two entries are
	 * read.
	 */
	private double[] visibleTickRange = null;
	
	public VRectGridLines()
	{
	}
	
	public double[] getTicks()
	{		
		return ticks;
	}
	
	public boolean isShownAtMidpoint() {
		return shownAtMidpoint;
	}

	public void setShownAtMidpoint(boolean b) {
		shownAtMidpoint = b;
	}
	
	public void setTicks(double[] t)
	{
		ticks = t;
		// Marks the primitives stale so the next draw rebuilds them through connect; the setters
		// below that set this flag work the same way.
		needConnect = true;
	}
	
	public void setVisibleTickIndices(int[] indices) {
		visibleTickIndices = indices;
		needConnect = true;
	}
	
	public void setVisibleTickRange(double[] range) {
		visibleTickRange = range;
		needConnect = true;
	}
	
	public void setDimension(byte dimension)
	{
		this.dimension = dimension;
		needConnect = true;
	}
	
	public byte getDimension() {
		return dimension;
	}
	
	public byte getDirection() {
		return direction;
	}

	public void setDirection(byte direction) {
		this.direction = direction;
		needConnect = true;
	}

	public void setStart(double start)
	{
		this.start = start;
		needConnect = true;
	}
	
	public double getStart() {
		return start;
	}
	
	public void setEnd(double end)
	{
		this.end = end;
		needConnect = true;
	}
	
	public double getEnd() {
		return end;
	}
	
	@Override
	public void setEncoder(PositionEncoder encoder)
	{
		this.encoder = encoder;
		needConnect = true;
	}
	
	public Insets getExtent()
	{
		// A new, empty Insets is returned on every call.
		Insets r = new Insets(0, 0, 0, 0);
		return r;		
	}
	
	public boolean isMinorTicksOn() {
		// An alias of isMinorGridOn; the minor setters below do not raise needConnect, so their
		// effect shows at the next rebuild.
		return isMinorGridOn();
	}
	
	public void setMinorTicksOn(boolean on) {
		setMinorGridOn(on);
	}
	
	public boolean isMinorGridOn() {
		return minorGridOn;
	}
	
	public void setMinorGridOn(boolean on) {
		minorGridOn = on;		
	}
	
	public int getMinorTickCount() {
		return minorTickCount;
	}
	
	public void setMinorTickCount(int count) {
		minorTickCount = count;
	}
	
	public LineAttrs getMinorLineStyle() {
		return minorLineStyle;
	}
	
	public void setMinorLineStyle(LineAttrs aLineStyle) {
		minorLineStyle = aLineStyle;
	}
	
	public void setGreenBarOn(boolean b) {	
		greenBarOn = b;
	}
	
	public boolean isGreenBarOn() {
		return greenBarOn;
	}
	
	public void setGreenBarColor(Color[] c) {
		greenBarColor = c;
	}
	
	public Color[] getGreenBarColor() {
		return greenBarColor;
	}
	
	private boolean canGreenBarBeDrawn() {
		// encoder must be non-null here; connect checks that before calling this.
		if (greenBarOn && greenBarColor != null && encoder.getValueMap() instanceof StringToNumericMap)
			return true;
		return false;		
	}
	
	private boolean connect() {
        if(encoder == null)
            return false;			
        
        // Band mode is checked first and skips all line styling and tick logic.
        if (canGreenBarBeDrawn()) {        	
        	return connectGreenBar();
        }
        
		line.color.setValue(lineStyle.getColor());
		line.lineWidth.setValue(lineStyle.getWidth());
		line.setStipple(lineStyle.getStipplePattern(), lineStyle.getStippleFactor());
		
		ValueMap map = encoder.getValueMap();
				
		if (!(map instanceof NumericMap))
			return false; 

		NumericMap nm = (NumericMap) map;
		// The map is initialised before its uniqueValue pipe is read.
		nm.init(new AInitAction(null));
		
		NumericPipe posPipe;
		if (ticks == null) {
			if (visibleTickIndices == null) {				
				if (positionOffset != null)
					posPipe = positionOffset;				
				else if (!shownAtMidpoint && nm instanceof StringToNumericMap)
					posPipe = VRectAxis.getCategoryBoundries(encoder, encoder.isReversed());
				else
					posPipe = nm.uniqueValue;
				
			} else {
				
				posPipe = new NumericVector();
				if (positionOffset != null) {
					// A MissingValueException ends the collection early and keeps the positions
					// gathered so far.
					try {
						for (int  i = 0; i < visibleTickIndices.length; i++) {
							((NumericVector)posPipe).addValue(positionOffset.getValue(visibleTickIndices[i]));
						}
					} catch (MissingValueException mve) {
						//Nothing to do.
					}
					
				} else if (!shownAtMidpoint && nm instanceof StringToNumericMap) {
	    			posPipe = VRectAxis.getCategoryBoundriesInBetween(encoder, encoder.isReversed(), visibleTickIndices);	    			
	    			
				} else {
					try {
						
						// A non-continuous map is cast to StringToNumericMap to read its count.
						int count = (nm instanceof ContinuousRangeToNumericMap ? ((ContinuousRangeToNumericMap)nm).getLabelCount() : ((StringToNumericMap)nm).getUniqueValueCount());
						// reverseUV is true when the last unique value is not above the first.
						// With the encoder reversed as well, index i reads entry count-1-i: for
						// count 4, index 0 reads entry 3.
						boolean reverseUV = (nm.uniqueValue.getValue(count - 1) > nm.uniqueValue.getValue(0) ? false : true);
						for (int  i = 0; i < visibleTickIndices.length; i++) {
							if (encoder.isReversed() && reverseUV) {
								((NumericVector)posPipe).addValue(nm.uniqueValue.getValue(count - 1 - visibleTickIndices[i]));
							} else {
								((NumericVector)posPipe).addValue(nm.uniqueValue.getValue(visibleTickIndices[i]));
							}
						}
					} catch (MissingValueException mve) {
						//Nothing to do.
					}
					
				}				
			}
		} else {
			posPipe = new NumericVector();			
			
			// Explicit ticks need an input range to compare against, so other map types make
			// connect fail and leave needConnect set.
			if (!(nm instanceof ContinuousRangeToNumericMap))
				return false;
			
			ContinuousRangeToNumericMap crnm = (ContinuousRangeToNumericMap)nm;
			
			//Input range of the map, widened by the tick precision
			double eps = VRectAxis.getPrecisionDelta(ticks);
			double dMin = Math.min(crnm.getInputMin(), crnm.getInputMax()) - eps;
			double dMax = Math.max(crnm.getInputMin(), crnm.getInputMax()) + eps;
			
			if (visibleTickIndices == null) {
				for (int i = 0; i < ticks.length; i++) {
					// Positions are the ticks mapped to output units through crnm.getValue, in
					// tick order.
					if (tickValuePriority || (ticks[i] >= dMin && ticks[i] <= dMax))
						((NumericVector)posPipe).addValue(crnm.getValue(ticks[i]));
				}
			} else {
				// Visible indices count from the first in-range tick, or from the last one when
				// reversed. Example: ticks 0,10,20,30 with range 5..35 gives offset 1, so index 0
				// maps to 10; reversed gives offset 3, so index 1 maps to 20. Offset stays at the
				// first tick, or the last when reversed, under tickValuePriority or when no tick is in range.
				int offset = encoder.isReversed() ? ticks.length - 1 : 0;
				if (!tickValuePriority) {
					if (encoder.isReversed()) {
						for (int i = ticks.length - 1; i >= 0; i--) {
							if (ticks[i] >= dMin && ticks[i] <= dMax) {
								offset = i;
								break;
							}
						}
					} else {
						for (int i = 0; i < ticks.length; i++) {
							if (ticks[i] >= dMin && ticks[i] <= dMax) {
								offset = i;
								break;
							}
						}
					}
				}
				for (int i = 0; i < visibleTickIndices.length; i++) {
					// When reversed, the indices step backward from the offset tick.
					if (encoder.isReversed()) {
						((NumericVector)posPipe).addValue(crnm.getValue(ticks[offset - visibleTickIndices[i]]));								
					} else {
						((NumericVector)posPipe).addValue(crnm.getValue(ticks[offset + visibleTickIndices[i]]));
					}
				}
			}
		}		
		
		//If the stringToNumericMap has offsets, trim those outside the range
		if (nm instanceof StringToNumericMap && visibleTickRange != null) {			
			// Trimming runs only for a categorical map with a visible range and a non-zero start
			// or stride offset.
			if (encoder.getStartOffset()!= 0 || encoder.getStrideOffset() != 0)
				posPipe = trimDiscreteGridlines((StringToNumericMap)nm, posPipe);
		}
		
		// Every line gets the same begin and end on the direction axis.
		switch(direction)
		{
		case 1: //X
			line.beginX.setValue(start);
			line.endX.setValue(end);
			break;
		case 2: //Y
			line.beginY.setValue(start);
			line.endY.setValue(end);
			break;
		case 3: //Z
			line.beginZ.setValue(start);
			line.endZ.setValue(end);
			break;
		default:
		}	
		// Begin and end both take the same pipe, so each line has a constant coordinate on the
		// dimension axis.
		switch(dimension)
		{
		case 1: //X
			line.beginX.connectFrom(posPipe);
			line.endX.connectFrom(posPipe);
			break;
		case 2: //Y
			line.beginY.connectFrom(posPipe);
			line.endY.connectFrom(posPipe);
			break;
		case 3: //Z
			line.beginZ.connectFrom(posPipe);
			line.endZ.connectFrom(posPipe);
			break;			
		default:
		}

			// root is cleared so primitives from an earlier connect, including a green bar, are
			// not drawn again.
			root.removeAllElements();
			root.addElement(line);		

            if (minorGridOn) {
                // A fresh minor segment replaces the previous one in minorRoot on each rebuild.
                LineSegment minorLine = new LineSegment();
                minorRoot.removeAllElements();
                minorRoot.addElement(minorLine);

                minorLine.color.setValue(minorLineStyle.getColor());
                minorLine.lineWidth.setValue(minorLineStyle.getWidth());
                minorLine.setStipple(minorLineStyle.getStipplePattern(), minorLineStyle.getStippleFactor());

                NumericPipe minorPipe = new NumericVector();
                // The supplied minor offsets take precedence over every map-specific rule below.
                if (minorPositionOffset != null) {
            		minorPipe = minorPositionOffset;
                } else if (map instanceof ContinuousRangeToLogarithmicMap) {
                    ContinuousRangeToLogarithmicMap crtlm = (ContinuousRangeToLogarithmicMap)map;
                    
                    try {
                        // Logarithmic maps supply their own minor positions through
                        // uniqueMinorValue.
                        for(int i = 0; i < crtlm.getMinorTickCount(); i++) {
                            ((NumericVector)minorPipe).addValue(crtlm.uniqueMinorValue.getValue(i));                        
                        }
                    } catch (MissingValueException mve) {
                        //Nothing to do.
                    }
                } else if (map instanceof ContinuousTimeToNumericMap) {
                    ContinuousTimeToNumericMap crtlm = (ContinuousTimeToNumericMap)map;
                    
                    try {
                        if (crtlm.getMinorTickCount() > 0) {
                            for(int i = 0; i < crtlm.getMinorTickCount(); i++) {
                                ((NumericVector)minorPipe).addValue(crtlm.uniqueMinorValue.getValue(i));
                            }
                        }
                        else {
                            // With no minor ticks in the time map, minors sit halfway between
                            // consecutive major positions. For example, majors 0, 10 and 30 give
                            // minors 5 and 20; fewer than two majors give none.
                            posPipe.init(new AInitAction());
                            int n = ((NumericVector)posPipe).getValueCount();
                            try {
                                double lastOffset = posPipe.getValue(0);
                                for(int i = 1; i < n; i++) {
                                    double currOffset = posPipe.getValue(i);
                                    ((NumericVector)minorPipe).addValue((lastOffset + currOffset) * 0.5);
                                    lastOffset = currOffset;
                                }
                            } catch (MissingValueException mve) {
                                //Nothing to do.
                            }
                        }
                    } catch (MissingValueException mve) {
                        //Nothing to do.
                    }
                } else {
                    // Linear subdivision is used for every other map; a null result leaves
                    // minorPipe empty.
                    NumericVector minor = getLinearMinorTickOffset(posPipe, (((NumericVector)posPipe).getValueCount()));

                    if (minor != null) {
                        try {
                            for(int i = 0; i < minor.getValueCount(); i++) {
                                ((NumericVector)minorPipe).addValue(minor.getValue(i));
                            }
                        } catch (MissingValueException mve) {
                            //Nothing to do.
                        }
                    }
                }
                
		        // The minor lines mirror the major wiring: they span start to end and are
		        // positioned on the dimension axis from minorPipe.
		        switch(direction)
		        {
				   case 1: //X
					   minorLine.beginX.setValue(start);
					   minorLine.endX.setValue(end);
					   break;
				   case 2: //Y
					   minorLine.beginY.setValue(start);
					   minorLine.endY.setValue(end);
					   break;
				   case 3: //Z
					   minorLine.beginZ.setValue(start);
					   minorLine.endZ.setValue(end);
					   break;
				   default:
		        }	
		        switch(dimension)
		        {
		            case 1: //X
		            	minorLine.beginX.connectFrom(minorPipe);
		            	minorLine.endX.connectFrom(minorPipe);
		            	break;
		            case 2: //Y
		            	minorLine.beginY.connectFrom(minorPipe);
		            	minorLine.endY.connectFrom(minorPipe);
		            	break;
		            case 3: //Z
		            	minorLine.beginZ.connectFrom(minorPipe);
		            	minorLine.endZ.connectFrom(minorPipe);
		            	break;			
		            default:
		        }
            }
		// The flag is cleared only on success, so a failed connect is retried on every draw.
		needConnect = false;
		return true;
	}
	
	/**
	 * Builds one filled rectangle per category on the dimension axis, spanning start to end on the
	 * direction axis. Only X and Y are handled on either axis.
	 */
	private boolean connectGreenBar() {
		StringToNumericMap map = (StringToNumericMap)encoder.getValueMap();
		
		map.init(new AInitAction(null));		
		
		// The category positions in output units after init.
		NumericPipe posPipe = map.uniqueValue;
		
		Rectangle greenBar = new Rectangle();
		greenBar.set2D(true);
		greenBar.fillOn.setValue(true);
		greenBar.edgeOn.setValue(false);
		greenBar.origin.setValue(5);
		ColorVector colVec = new ColorVector();
		NumericVector startVec = new NumericVector();
		NumericVector sizeVec = new NumericVector();
		
		int n = map.getUniqueValueCount();
		// Each band spans half a stride on each side of its category value.
		double stride2 = map.getStrideValue()*0.5;
		
		double lowerLimit = encoder.getLowerLimit();
		double upperLimit = encoder.getUpperLimit();
	
		//Reversed: paint from the upper limit down, alternating colors
		if (encoder.isReversed()) {
			// Bands are contiguous: each starts where the previous one ended, the outer end is
			// clamped to upperLimit, and only the first band computes its own upper edge.
			double v1 = upperLimit;
			for (int i = n - 1; i >= 0; i--) {
				double v0;
				try {
					double v = posPipe.getValue(i);
					if (i == n - 1)
						v1 = Math.min(v + stride2, upperLimit);
					v0 = Math.max(v - stride2, lowerLimit);
				} catch (MissingValueException e) {
					// A missing value produces a zero-width band at the current edge.
					v0 = v1;
				}
				// The color index counts from the last category, so the band nearest upperLimit
				// takes color 0.
				if (greenBarColor[(n - 1 - i) % 2] != null) {
					startVec.addValue(v0);
					sizeVec.addValue(v1 - v0);
					colVec.addValue(greenBarColor[(n - 1 - i) % 2]);
				}
				v1 = v0;
			}
			
		} else {	//not reversed: paint from the lower limit up
			// For values 1, 2 and 3 with stride 1 and limits 0.3 to 3.6, this yields bands
			// 0.5-1.5, 1.5-2.5 and 2.5-3.5 in colors 0, 1 and 0.
			double v0 = lowerLimit;
			for (int i = 0; i < n; i++) {
				double v1;
				try {
					double v = posPipe.getValue(i);
					if (i == 0)
						v0 = Math.max(v - stride2, lowerLimit);
					v1 = Math.min(v + stride2, upperLimit);
				} catch (MissingValueException e) {
					v1 = v0;
				}
				if (greenBarColor[i % 2] != null) {
					startVec.addValue(v0);
					sizeVec.addValue(v1 - v0);
					colVec.addValue(greenBarColor[i % 2]);
				}
				v0 = v1;
			}
		}
		
		greenBar.color.connectFrom(colVec);
		// The edge color is wired to the same colors, although edges are switched off above.
		greenBar.edgeColor.connectFrom(colVec);
		switch(direction)
        {
		   case 1: //X
			   greenBar.coordX.setValue(start);
			   greenBar.sizeX.setValue(end - start);
			   break;
		   case 2: //Y			   
			   greenBar.coordY.setValue(start);
			   greenBar.sizeY.setValue(end - start);			   
			   break;
		   default:
        }	
        switch(dimension)
        {
        case 1: //X
        	greenBar.coordX.connectFrom(startVec);
    		greenBar.sizeX.connectFrom(sizeVec);	        	
        	break;
        case 2: //Y
        	
        	greenBar.coordY.connectFrom(startVec);
    		greenBar.sizeY.connectFrom(sizeVec);
        	break;
        default:
        }

		root.removeAllElements();
		root.addElement(greenBar);
		needConnect = false;
		return true;		
	}
	
	/**
	 * Walks the first getUniqueValueCount entries of np, not np's own length, and keeps those
	 * inside visibleTickRange. A missing entry is skipped and the loop continues.
	 */
	public NumericPipe trimDiscreteGridlines(StringToNumericMap map, NumericPipe np) {
		NumericVector nv = new NumericVector();
		np.init(new AInitAction(null));
		double d;
		int count = map.getUniqueValueCount();
		for (int i = 0; i < count; i++) {
			try {
				d = np.getValue(i);
				if (d >= visibleTickRange[0] && d <= visibleTickRange[1])
					nv.addValue(d);
			} catch (MissingValueException mve) {
				//Nothing to do.
			}
		}		
		return nv;
	}

	/**
	 * Builds linear minor positions below, between and above the majors. It returns null without
	 * at least two majors, a positive minorTickCount and a continuous range map, and returns the
	 * minors made so far if a value is missing.
	 */
	private NumericVector getLinearMinorTickOffset(NumericPipe majorOffset, int majorTickCount) {
		
		if (majorTickCount < 2 || minorTickCount <= 0)
			return null;

        NumericMap map = (NumericMap)encoder.getValueMap();
        if (!(map instanceof ContinuousRangeToNumericMap))
            return null;
        
        // gridMin and gridMax bound the minors before the first and after the last major.
        double min = ((ContinuousPoint)gridMin).getValue();
        double max = ((ContinuousPoint)gridMax).getValue();
        double major1;
        double major2;
        double majorInterval;
        
        NumericVector offset = new NumericVector();
        
        majorOffset.init(new AInitAction());
        try {
            major1 = majorOffset.getValue(0);
            major2 = majorOffset.getValue(1);
            
            // Descending majors are copied in reverse, so the steps below always run upward.
            if (major1 > major2) {
            	NumericVector temp = new NumericVector(majorTickCount);
            	for (int i = majorTickCount - 1; i >= 0; i--)
            		temp.addValue(majorOffset.getValue(i));
            	majorOffset = temp;
            	
            	major1 = majorOffset.getValue(0);
            	major2 = majorOffset.getValue(1);            		
            }
            // The spacing comes from the first two majors only and is reused for every interval.
            majorInterval = major2 - major1;
            
            double tmpTick, lastTick, tick;
            double minorTickSpace = majorInterval/(minorTickCount + 1);
            double limit = major1 - majorInterval;
            int n = 0;            
            // Construct minor before first major tick
            if (limit < min)
            	limit = min;
            if (limit < major1) {
            	for (tmpTick = major1 - minorTickSpace; limit < tmpTick; tmpTick -= minorTickSpace) {
            		n++;
            	}
            	for (int i = n; i > 0; i--) {
            		tick = major1 - i * minorTickSpace;
            		offset.addValue(tick);
            	}
            }            
            
            // Construct minor between first and last major tick
            for (int i = 0; i < majorTickCount - 1; i++) {
                lastTick = majorOffset.getValue(i);
                for (int ii = 1; ii <= minorTickCount; ii++) {
                    offset.addValue(lastTick + (ii * minorTickSpace));
                }
            }
            
            // Construct minor beyond last major tick
            lastTick = majorOffset.getValue(majorTickCount - 1);          
            // Minors above the last major go at most one interval further, stop at max, and
            // exclude the limit itself.
            limit = lastTick + majorInterval;
            if (limit > max)
            	limit = max;
            if (lastTick< limit) {
            	for (tmpTick = lastTick + minorTickSpace; tmpTick < limit; tmpTick += minorTickSpace)
            		offset.addValue(tmpTick);
            }            
        } catch (MissingValueException mve) {
            //Nothing to do
        }
        
        return offset;
	}

	public void draw(Graphics g) {
		// Nothing is drawn without a root, and nothing is drawn when a needed rebuild fails.
		if(root == null)
			return;

		// The minor primitives are drawn on the same channel as root.
		Channel channel = root.getChannel();
		if(needConnect && !connect()) 
			return;
		
		if (drawMajorGrid)
			root.draw(channel);
		
		// The minor lines need both flags, even if minorRoot still holds an earlier build.
		if (drawMinorGrid && minorGridOn) {
			minorRoot.draw(channel);
		}		
	}

	public void setPositionOffset(NumericPipe positionOffset) {
		this.positionOffset = positionOffset;
	}

	public void setMinorPositionOffset(NumericPipe minorPositionOffset) {
		this.minorPositionOffset = minorPositionOffset;
	}

	public boolean isTickValuePriority() {
		return tickValuePriority;
	}

	public void setTickValuePriority(boolean tickValuePriority) {
		this.tickValuePriority = tickValuePriority;
	}

	public boolean isDrawMajorGrid() {
		return drawMajorGrid;
	}

	public void setDrawMajorGrid(boolean drawMajorGrid) {
		this.drawMajorGrid = drawMajorGrid;
	}

	public boolean isDrawMinorGrid() {
		return drawMinorGrid;
	}

	public void setDrawMinorGrid(boolean drawMinorGrid) {
		this.drawMinorGrid = drawMinorGrid;
	}
	
}
