package com.ralnoro.graphics.applets.statgraph.sgchart.composite;

import com.ralnoro.graphics.applets.statgraph.StatGraph;
import com.ralnoro.graphics.applets.statgraph.sgchart.axis.AbstractAxis;
import com.ralnoro.graphics.applets.statgraph.sgchart.axis.VRectAxis;
import com.ralnoro.graphics.applets.statgraph.sgchart.axis.VRectGridLines;
import com.ralnoro.graphics.applets.statgraph.sgchart.encoder.PositionEncoder;
import com.ralnoro.graphics.applets.statgraph.sgchart.range.DataRange;
import com.ralnoro.graphics.applets.statgraph.sgchart.range.DiscreteRange;
import com.ralnoro.graphics.applets.statgraph.sgchart.range.OrdinalRange;
import com.ralnoro.graphics.util.gtk.AInitAction;
import com.ralnoro.graphics.util.gtk.ContinuousRangeToNumericMap;
import com.ralnoro.graphics.util.gtk.MissingValueException;
import com.ralnoro.graphics.util.gtk.NumericPipe;
import com.ralnoro.graphics.util.gtk.NumericVector;
import com.ralnoro.graphics.util.gtk.Sort;
import com.ralnoro.graphics.util.gtk.StringPipe;
import com.ralnoro.graphics.util.gtk.StringToNumericMap;
import com.ralnoro.graphics.util.gtk.StringVector;
import com.ralnoro.graphics.util.gtk.ValueMap;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Insets;
import java.util.Collections;
import java.util.Locale;
import java.util.Vector;

/**
 * An OverviewAxisComposite is a simple 2D composite placed below and possibly overlaid by an axis.
 * <p>The OverviewAxisComposite updates its margins and encoder ranges based on the range of the parent axis.
 * </p>
 */
public class OverviewAxisComposite extends Simple2DOverlayComposite {

    /**
     * The layout of this axis is mirrored only when it is the primary axis of dimension 1; every
     * size and margin update below checks that first.
     */
    private VRectAxis parentAxis; // we mirror the layout of this axis
    private double maxSize = Double.NaN; // maximum size of overview
    private double minSize = Double.NaN; // minimum size of overview
    private double sizeFactor = 0.35; // factor of the parent size
    private double size; // size of overview, bounded by minSize and maxSize
    private double parentAxisSize; // size of parent axis
    private double overviewAxisSize; // extra space needed because of the overlaid axis
    
    /**
     * Constructor
     * @param parent The axis whose layout is mirrored.
     */
     public OverviewAxisComposite(VRectAxis parent) {
        parentAxis = parent;
    }

    /**
     * @return the  sizeFactor.
     */
    public double getSizeFactor() {
        return sizeFactor;
    }

    /**
     * @return the size
     */
    public double getSize() {
        return size;
    }

    /**
     * Sets the maximum size of the overview.
     * @param size the maximum size of the overview.
     */
    public void setMaxSize(double size) {
        maxSize = size;
    }

    /**
     * Returns the maximum size of the overview.
     * @return the maximum size of the overview.
     */
    public double getMaxSize() {
        return maxSize;
    }

    /**
     * Sets the minimum size of the overview.
     * @param size the minimum size of the overview.
     */
    public void setMinSize(double size) {
        minSize = size;
    }

    /**
     * Returns the minimum size of the overview.
     * @return the minimum size of the overview.
     */
    public double getMinSize() {
        return minSize;
    }
    
    /**
     * @return the parentAxisSize
     */
    public double getParentAxisSize() {
        return parentAxisSize;
    }
    
    /**
     * @return the overviewAxisSize
     */
    public double getOverviewAxisSize() {
        return overviewAxisSize;
    }
    
    /**
     * Determines the extent of the container. 
     * <p>
     * The purpose of this method is to report the extent of the container back to the 
     * container's parent container.
     * </p>
     * @param parentExtent The parent container extent.
     * @return Our extent.
     */
    public Insets getExtent(Insets parentExtent) {
        // in is the caller's Insets object, so the changes below are made to parentExtent itself.
        Insets in = parentExtent;
        updatePrefs();
        if (parentAxis.getDimension() == 1 && parentAxis.getPrimary() == true) {
            parentAxisSize = in.bottom;
            // Example: with a parent bottom of 30 and a size of 80, overviewAxisSize becomes 50
            // and bottom becomes 80.
            if (in.bottom < getSize()) { // our prefered size is greater than parent's, take the difference
                overviewAxisSize = getSize()-parentAxisSize;
                in.bottom = (int)getSize();
            } else if (in.bottom < getMaxSize()) { // our maximum size is greater than parent's
                overviewAxisSize = getMaxSize()-parentAxisSize;
                in.bottom = (int)getMaxSize();
            }
            // Left and right are widened to at least this composite's outer margins and never
            // narrowed.
            in.left = Math.max(in.left, outerMargin.left);
            in.right = Math.max(in.right, outerMargin.right);
        }
        return in;
    }

    /**
     * Updates the outer margins of this container.
     * <p>
     * The left and right outer margins follow the given margins when the parent axis is the primary
     * X axis. The encoder ranges are then updated and, if the parent axis has a viewport, the parent
     * axis is adjusted to it.
     * </p>
     * @param outer The outer margins.
     * @param grids The grid lines whose tick offsets are updated, or null.
     */
    public void updateOuterMargin(Insets outer, Vector grids) {
        // Only the primary dimension-1 axis takes the caller's left and right margins.
        if (parentAxis.getDimension() == 1 && parentAxis.getPrimary() == true) {
            outerMargin.left = outer.left;
            outerMargin.right = outer.right;
        }
        // Encoder limits are recomputed only when some axis has a non-negative user start or end
        // offset.
        if (isUpdateEncoderLimitsNeeded()) {
            updateEncoderLimits(outerMargin);
        }
        VRectAxis theAxis = null;
        if (parentAxis.getDimension() == 1 && parentAxis.getPrimary() == true) {
            theAxis = (VRectAxis)getAxis((byte) 1, true);
            // A non-negative user offset takes precedence over the inner margin that
            // updateInnerMargin set.
            if (theAxis.getUserStartOffset() >= 0.0) {  // offsets set by anchor
                innerMargin.left = (int)theAxis.getAbsStartOffset();
            }
            if (theAxis.getUserEndOffset() >= 0.0) {
                innerMargin.right = (int)theAxis.getAbsEndOffset();
            }
        }
        // Runs after the margins are set and before innerRegion, outerRegion and the encoder
        // limits are read below.
        updateRegions();
	updateEncoders();
        PositionEncoder pe;
        pe = (PositionEncoder)theAxis.getEncoder(parentAxis.getDimension());

        ValueMap map = pe.getValueMap();
        if (map instanceof ContinuousRangeToNumericMap) { 
            ContinuousRangeToNumericMap crtnm = (ContinuousRangeToNumericMap)map;
            // min and max are the data values at the encoder's output limits, so they give the
            // data extent the overview shows.
            double min = crtnm.getInverseValue(pe.getLowerLimit());
            double max = crtnm.getInverseValue(pe.getUpperLimit());        
            // Swapped so that min is the smaller data value when the axis runs reversed.
            if (pe.isReversed()) {
                double temp = min;
                min = max;
                max = temp;
            }     
            double viewportMin = parentAxis.getDisplayMin();
            double viewportMax = parentAxis.getDisplayMax();
            boolean update = false;
            // A viewport end that is set but outside the overview's extent is pulled back to it; a
            // NaN end is left unset.
            if (!Double.isNaN(viewportMin) && viewportMin < min) {
                parentAxis.setViewportMin(min);
                update = true;
            }
            if (!Double.isNaN(viewportMax) && viewportMax > max) {
                parentAxis.setViewportMax(max);
                update = true;
            }
            // The parent output range is recomputed only when a viewport end was clamped.
            if (update) {
                parentAxis.updateOutputRange();
                parentAxis.setCompressExtender(true);
            }
        } else if (map instanceof StringToNumericMap) { 
            StringToNumericMap stnm = (StringToNumericMap)map;            
            double stride = stnm.getStrideValue(); 
            DataRange allRange = theAxis.getDataRange(parentAxis.getDimension());
            DataRange range;
            // Values are taken from a new range built from allRange, and that new range is the one
            // given to the parent axis below.
            if (allRange instanceof OrdinalRange) {
                range = new OrdinalRange((OrdinalRange)allRange);
            } else {
                range = new DiscreteRange((DiscreteRange)allRange);
            }
            Vector values = ((DiscreteRange)range).getValues(); 
            // Non-ordinal reversed ranges are re-sorted for order 1 or 2; any other order keeps
            // the range's order.
            if (!(range instanceof OrdinalRange) && pe.isReversed()) {
                if (pe.getOrder() == 1)  {
                    Collections.sort(values, new Sort.StringComparator(1, Locale.getDefault(), StatGraph.collation));   
                } else if (pe.getOrder() == 2) {
                    Collections.sort(values, new Sort.StringComparator(2, Locale.getDefault(), StatGraph.collation));   
                }
            } 
            // Categories sit at 1 to n, and the margins are converted into category units.
            // Example: a stride of 20 and a 10-pixel left gap give min = 0.5.
            double min = 1-(innerRegion.x-outerRegion.x)/stride;
            double max = values.size()+(outerRegion.x+outerRegion.width-(innerRegion.x+innerRegion.width))/stride;
            double viewportMin = parentAxis.getDisplayMin();
            double viewportMax = parentAxis.getDisplayMax();
            // Runs only when at least one viewport end is set; an unset end takes the full extent.
            if (!Double.isNaN(viewportMin) || !Double.isNaN(viewportMax)) {                          
                parentAxis.setUserStartOffset(0.0); 
                parentAxis.setUserEndOffset(0.0);
                if (Double.isNaN(viewportMin) || (viewportMin < min)) {
                    viewportMin = min;
                }
                if (Double.isNaN(viewportMax) || (viewportMax > max)) {
                    viewportMax = max;
                }                    
                // These round to the categories whose span of plus or minus 0.5 overlaps the
                // viewport. Example: 2.3 to 4.6 gives dmin 2 and dmax 5.
                int dmin = (int)Math.floor(viewportMin+0.5);
                int dmax = (int)Math.ceil(viewportMax-0.5);
                // Clamped to the valid 1-based positions; if dmin exceeds dmax, the new range is
                // empty.
                dmin = Math.max(dmin, 1);
                dmax = Math.min(dmax, values.size());
                Vector newValues = new Vector();
                for (int i = dmin; i <= dmax; i++) {
                    newValues.add(values.get(i-1));
                }
                ((DiscreteRange)range).setValues(newValues);
                parentAxis.setInputDataRange(range);                                                    
                PositionEncoder e = (PositionEncoder)parentAxis.getEncoder(parentAxis.getDimension());
                // Pixels per category across the viewport. Example: width 400 and viewport 2.3 to
                // 4.6 give about 173.9, a start of about -52.2 and an end of about 69.6.
                double newStride = outerRegion.width/(viewportMax - viewportMin);
                double start = (dmin - viewportMin) * newStride;
                double end = (dmax - viewportMax) * newStride;
                // When reversed, the two end overhangs swap sides and change sign.
                if (e.isReversed()) {
                    double temp = start;
                    start = -end;
                    end = -temp;
                }
                e.setOutputMin(start);                
                e.setOutputMax(outerRegion.width + end);
                StringToNumericMap sm = (StringToNumericMap)e.getValueMap();
                // The map is reinitialised after the encoder's output limits and the input range
                // change, before its label and uniqueValue pipes are read below.
                sm.init(new AInitAction(null));                
                parentAxis.setEncoder(parentAxis.getDimension(), e);
                parentAxis.getVTKAxis().setLength(outerRegion.width);
                parentAxis.setCompressExtender(true);
                // An end category whose center lies outside the viewport gets no labelled tick.
                // Example: dmin 2 with viewportMin 2.3 gives tickFirst 3.
                int tickFirst = (dmin - viewportMin >= 0.0) ? dmin : dmin+1;
                int tickLast = (viewportMax - dmax >= 0.0) ? dmax : dmax-1;                
                if ((tickFirst != dmin) || (tickLast != dmax)) {
                    // partially visible end categories get empty labels
                    StringPipe label = sm.label;
                    NumericPipe labelOffset = sm.uniqueValue;
                    StringVector tickLabels = new StringVector();
                    NumericVector ticks = new NumericVector();
                    int idx = 0;
                    // The blank label goes on whichever end comes first in encoder order, and that
                    // end flips when the axis is reversed.
                    if ((!e.isReversed() && (tickFirst != dmin)) || (e.isReversed() && (tickLast != dmax))) {
                        tickLabels.addValue("");
                        idx++;
                    }
                    // A MissingValueException ends the loop early, and the labels and ticks
                    // collected so far are kept.
                    try {
                        for (int i = tickFirst; i <= tickLast; i++) {
                            tickLabels.addValue(label.getValue(idx));
                            ticks.addValue(labelOffset.getValue(idx));
                            idx++;
                        }
                    } catch (MissingValueException mve) {
                    }
                    if ((!e.isReversed() && (tickLast != dmax)) || (e.isReversed() && (tickFirst != dmin))) {
                        tickLabels.addValue("");
                    }                
                    parentAxis.getVTKAxis().labels.connectFrom(tickLabels);
                    // Major tick offsets follow the labels only when ticks are shown at midpoints;
                    // grid lines always get them.
                    if (parentAxis.isTicksShownAtMidpoint()) {
                        parentAxis.getVTKAxis().majorTickOffset.connectFrom(ticks);
                    }                                 
                    if (grids != null) {
                        for(int j=0; j<grids.size(); j++) {
                            VRectGridLines rgl = (VRectGridLines)grids.elementAt(j);
                            rgl.setPositionOffset(ticks);
                        }
                    }                                        
                }
            }        
        }       
    }
    
    /**
     * Updates the inner margins of this container the data area margins.
     * @param inner The inner margin totals of the data area components.
     */
    public void updateInnerMargin(Insets inner) {
        // Type 6 axes keep their inner margins unchanged.
        if (parentAxis.getType() == AbstractAxis.DISCRETE) {
            return;
        }  
        if (parentAxis.getDimension() == 1 && parentAxis.getPrimary() == true) {
            innerMargin.left = inner.left;
            innerMargin.right = inner.right;
        }
    }

    @Override
    public void setBounds(int x, int y, int width, int height) {
        if (parentAxis.getDimension() == 1 && parentAxis.getPrimary() == true) {
            // The height is used only for the primary dimension-1 axis; otherwise the previous
            // size is clamped.
            size = height;
        }
        if (!Double.isNaN(minSize)) {
            size = Math.max(minSize, size);
        }
        if (!Double.isNaN(maxSize)) {
            // maxSize is applied last, so it wins when minSize exceeds it.
            size = Math.min(maxSize, size);
        }  
        // The composite starts parentAxisSize below y, with overviewAxisSize as its height.
        super.setBounds(x, y+(int)getParentAxisSize(), width, (int)getOverviewAxisSize(), (int)getOverviewAxisSize());
    }

    /**
     * Draws the parts of this component and shades the area outside the parent axis viewport.
     * @param g The graphics context.
     */
    @Override
    public void draw(Graphics g) {
        drawParts(g);
        double viewportMin = parentAxis.getViewportMin();
        double viewportMax = parentAxis.getViewportMax();        
        int x = outerRegion.x;
        int y = outerRegion.y;
        int h = outerRegion.height;
        int w = outerRegion.width;
        // The translucent white wash dims everything outside the parent viewport.
        g.setColor(new Color(255,255,255,200));
        if (parentAxis.getDimension() == 1 && parentAxis.getPrimary() == true) {
            VRectAxis axis = (VRectAxis)getAxis((byte) 1, true);
            PositionEncoder pe = (PositionEncoder)axis.getEncoder((byte) 1);
            ValueMap map = pe.getValueMap();
            int min = 0;
            int max = 0;
            if (map instanceof ContinuousRangeToNumericMap) { // interval or log interval scale           
                if (pe.isReversed()) {
                    // A NaN viewport end shades nothing on that side; mapped values are relative
                    // to innerRegion.x.
                    max = Double.isNaN(viewportMin) ? x+w-1 : (int)((ContinuousRangeToNumericMap)map).getValue(viewportMin)+innerRegion.x;
                    min = Double.isNaN(viewportMax) ? x : (int)((ContinuousRangeToNumericMap)map).getValue(viewportMax)+innerRegion.x;
                } else {
                    min = Double.isNaN(viewportMin) ? x : (int)((ContinuousRangeToNumericMap)map).getValue(viewportMin)+innerRegion.x;
                    max = Double.isNaN(viewportMax) ? x+w-1 : (int)((ContinuousRangeToNumericMap)map).getValue(viewportMax)+innerRegion.x;
                } 
            } else if (map instanceof StringToNumericMap) { // discrete or ordinal or category scales
                double stride = ((StringToNumericMap)map).getStrideValue();
                if (pe.isReversed()) {
                    // Category v sits stride*(v-1) pixels from the inner left, or from the inner
                    // right when reversed. Example: stride 20 with viewportMin 2.5 gives 30.
                    max = Double.isNaN(viewportMin) ? x+w-1 : innerRegion.width-1-(int)(stride*(viewportMin-1.0))+innerRegion.x;
                    min = Double.isNaN(viewportMax) ? x : innerRegion.width-1-(int)(stride*(viewportMax-1.0))+innerRegion.x;
                } else {
                    min = Double.isNaN(viewportMin) ? x : (int)(stride*(viewportMin-1.0))+innerRegion.x;
                    max = Double.isNaN(viewportMax) ? x+w-1 : (int)(stride*(viewportMax-1.0))+innerRegion.x;
                }
            }
            // Clamped so that neither shaded rectangle extends past the outer region.
            min = Math.max(min, x);
            max = Math.min(max, x+w-1);            
            g.fillRect(x,y,min-x,h); // left of viewport
            g.fillRect(max,y,x+w-max,h); // right of viewport
            g.setColor(parentAxis.getAxisStyle().getAxisLineColor());
            // The handle runs up parentAxisSize pixels at both outer edges and dips around the
            // viewport span.
            int[] px = {x,x,min,min,max,max,x+w-1,x+w-1};
            int[] py = {y-(int)parentAxisSize,y,y,y+h,y+h,y,y,y-(int)parentAxisSize};
            g.drawPolyline(px, py, px.length); // draw viewport selection handle
        }
    }

    /**
     * Draws the parts of this component, shifted vertically when the parent axis is the primary X axis.
     * @param g The graphics context to draw on.
     */
    @Override
    public synchronized void drawParts(Graphics g) {
        if(channel == null) {
            return;
        }
        if(width >= 0 && height >= 0) {
            if(!visible){
                return;
            }            
            // The matrix push and pop must stay paired, or the translation leaks into later
            // drawing.
            channel.glPushMatrix();
            if (parentAxis.getDimension() == 1 && parentAxis.getPrimary() == true) {
                channel.glTranslate(0.0,y,0.0);
            }
            super.drawParts(g);
            channel.glPopMatrix();
        }
    }

    /**
     * Axes that are not VRectAxis count as primary; returns null when no axis matches.
     */
    private AbstractAxis getAxis(byte dimension, boolean primary) {
        for (int i =0; i<axes.size(); i++) {
            AbstractAxis a = (AbstractAxis)axes.get(i);
            boolean prim = true;
            if (a instanceof VRectAxis) {
                prim = ((VRectAxis)a).getPrimary();
            }
            if ((prim == primary) && (a.getDimension()) == dimension) {
                return a;
            }
        }
        return null;
    }
    
    private boolean isUpdateEncoderLimitsNeeded() {
        for (int i =0; i<axes.size(); i++) {
            // Every axis in axes is cast to VRectAxis here.
            VRectAxis a = (VRectAxis)axes.get(i);
            if ((a.getUserStartOffset() >= 0.0) || (a.getUserEndOffset() >= 0.0)) {
                return true;
            }
        }
        return false;
    }   
    
    /**
     * Limits are measured from the inner-margin origin. Example: w = 500 and an inner left margin
     * of 20 give -20 to 480.
     */
    private void updateEncoderLimits(Insets om) {
        int x0 = x+om.left;
        int y0 = y+om.top;
        int x2 = x+width-om.right;
        int y2 = y+height-om.bottom;
        x0 = Math.min(x0, x2);
        y0 = Math.min(y0, y2);
        // Width and height never go below 0 when the margins exceed the bounds.
        int w = Math.max(0, x2-x0);
        int h = Math.max(0, y2-y0);
        int anum = axes.size();
        double lowerLim = 0.0;
        double upperLim = 0.0; 
        for (int i = 0; i<anum; i++) {
            VRectAxis a = (VRectAxis)axes.get(i);
            PositionEncoder pe = (PositionEncoder)a.getEncoder(a.getDimension());
            if (pe != null) {
                byte dim = a.getDimension();
                if (dim == 1) {
                    if (a.getPrimary() == true) {
                        lowerLim = 0-innerMargin.left;
                        upperLim = w-innerMargin.left;
                    } else {
                        lowerLim = 0-innerMargin2.left;
                        upperLim = w-innerMargin2.left;
                    }
                } else if (dim == 2) {
                    if (a.getPrimary() == true) {
                        lowerLim = 0-innerMargin.bottom;
                        upperLim = h-innerMargin.bottom;
                    } else {
                        lowerLim = 0-innerMargin2.bottom;
                        upperLim = h-innerMargin2.bottom;
                    }
                }
                pe.setLowerLimit(lowerLim);
                pe.setUpperLimit(upperLim);
            }
        }
    }        
    
}
