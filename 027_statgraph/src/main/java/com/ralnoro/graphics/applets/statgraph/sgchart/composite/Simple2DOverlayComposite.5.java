package com.ralnoro.graphics.applets.statgraph.sgchart.composite;

import com.ralnoro.graphics.applets.statgraph.sgchart.axis.AbstractAxis;
import com.ralnoro.graphics.applets.statgraph.sgchart.axis.VRectAxis;
import com.ralnoro.graphics.applets.statgraph.sgchart.axis.VRectGridLines;
import com.ralnoro.graphics.applets.statgraph.sgchart.encoder.PositionEncoder;
import com.ralnoro.graphics.applets.statgraph.sgchart.grid.MarginChangeInterface;
import com.ralnoro.graphics.applets.statgraph.sgchart.grid.MarginInterface;
import com.ralnoro.graphics.applets.statgraph.sgchart.grid.OneDPlotInterface;
import com.ralnoro.graphics.applets.statgraph.sgchart.overlays.Overlay;
import com.ralnoro.graphics.applets.statgraph.sgchart.range.ContinuousRange;
import com.ralnoro.graphics.applets.statgraph.sgchart.range.DataRange;
import com.ralnoro.graphics.applets.statgraph.sgchart.range.RangeChangeListener;
import com.ralnoro.graphics.util.NumericFormat;
import com.ralnoro.graphics.util.UserDefinedMarkerInterface;
import com.ralnoro.graphics.util.Vec3d;
import java.awt.Insets;
import java.awt.Rectangle;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Vector;

public class Simple2DOverlayComposite implements RangeChangeListener, MarginInterface, MarginChangeInterface, OneDPlotInterface, UserDefinedMarkerInterface {

    // Axis dimensions: 1 is the horizontal axis, 2 the vertical axis.

    protected int x;
    protected int y;
    protected int width = -1;
    protected int height = -1;
    protected Insets innerMargin = new Insets(0, 0, 0, 0);
    protected Insets outerMargin = new Insets(0, 0, 0, 0);
    protected boolean axesVisible = true;
    protected ArrayList axes = new ArrayList<>();
    // axis -> Vector of its grid lines
    protected HashMap A2GLV = new HashMap<>();
    protected Rectangle innerRegion = new Rectangle(0, 0, 0, 0);
    protected Rectangle outerRegion = new Rectangle(0, 0, 0, 0);
    protected Insets innerMargin2 = new Insets(0, 0, 0, 0);
    protected Rectangle innerRegion2 = new Rectangle(0, 0, 0, 0);
    public static int EQUATED_NONE = 0;
    private int squareFormat = Simple2DOverlayComposite.EQUATED_NONE;
    private boolean squareFormatPrimary = true;
    private double[] userTicks = null;
    private boolean origin_px;
    private boolean origin_py;
    private boolean origin_sx;
    private boolean origin_sy;
    private boolean initialFitting;
    private double aspectRatio = -1.0;
    private ArrayList overlayInnerMargins;

    /**
     * Return the inner margin with the given alignment that holds the overlay.
     * If none holds it, the last inner margin examined is returned; null if there are none.
     */
    private OverlayInnerMargin getOverlayInnerMargin(int align, Overlay o) {
        if (overlayInnerMargins == null)
            return null;

        // Starts as null and ends as the last entry examined, whatever its alignment, so a miss
        // does not return null once the list has entries.
        OverlayInnerMargin oim = null;
        int i, j;
        for (i = 0; i < overlayInnerMargins.size(); i++) {
            oim = (OverlayInnerMargin) overlayInnerMargins.get(i);
            if (oim.getAlignment() == align) {
                for (j = 0; j < oim.getOverlays().size(); j++) {
                    if (oim.getOverlays().get(j) == o)
                        return oim;
                }
            }
        }
        return oim;
    }

    /**
     * Check if a update to the encoder limits is needed. The encoder limit should be updated only when
     * we need to leave a gap between the start/end user offset and the start/end of the axis.
     */
    private boolean isUpdateEncoderLimitsNeeded() {
        // Only a plot with no equated format and no positive aspect ratio can need this. An offset
        // of zero counts as set; only a negative offset counts as unset.
        if (squareFormat == EQUATED_NONE && !(aspectRatio > 0) ) {
            for (int i=0; i<axes.size(); i++) {
                VRectAxis a = (VRectAxis) axes.get(i);
                if (a.getUserStartOffset() >= 0.0 || a.getUserEndOffset() >= 0.0)
                    return true;
            }
        }
        return false;
    }

    /**
     * Updates the range of the encoder associated with each axis based on the desired inner
     * margins.
     */
    private void updateEncoderLimits(Insets om) {
        int x1 = x+om.left;
        int y1 = y+om.top;
        int x2 = x+width-om.right;
        int y2 = y+height-om.bottom;
        // Clamping keeps w and h at zero or more when the outer margins exceed the bounds. For
        // example, x=0, width=100, left=60, right=50 gives x2=50, which is raised to x1=60, so
        // w=0.
        if (x2<x1)
            x2 = x1;
        if (y2<y1)
            y2 = y1;
        int w = x2-x1;
        int h = y2-y1;

        int anum = axes.size();
        double lowerLim = 0.0;
        double upperLim = 0.0;

        for (int i=0; i<anum; i++) {
            VRectAxis a = (VRectAxis) axes.get(i);
            PositionEncoder pe = (PositionEncoder) a.getEncoder(a.getDimension());
            if (pe != null) {
                byte dim = a.getDimension();
                if (dim == 1) {
                    if (a.getPrimary()) {
                        // Limits are measured from the inner-margin origin. With w=400 and
                        // innerMargin.left=20 the encoder spans -20..380. Secondary axes use
                        // innerMargin2 instead.
                        lowerLim = 0-innerMargin.left;
                        upperLim = w-innerMargin.left;
                    } else {
                        lowerLim = 0-innerMargin2.left;
                        upperLim = w-innerMargin2.left;
                    }
                } else if (dim == 2) {
                    if (a.getPrimary()) {
                        // Vertical limits are offset by the bottom margin, not the top one.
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

    //  used to calculate new max size for axes
    private void updateAxisSize(){
        // 3D and extruded composites skip axis sizing entirely.
        if (this instanceof Simple3DOverlayComposite || this instanceof SimpleExtrudedOverlayComposite)
        	;
        else {
            if (!axesVisible) return;
            for(int i = 0; i < axes.size(); i++){
                AbstractAxis a1 = (AbstractAxis)axes.get(i);
                if(a1.isVisible() && (a1 instanceof VRectAxis)){
                	VRectAxis a = (VRectAxis)a1;
                    if(a.getVTKAxis() != null){
                        if(a.getVTKAxis().getStyle().isTitleOn() || a.getVTKAxis().getStyle().isLabelsOn()) {
                            boolean primary = a.getPrimary();
                            //Get the maxium size fot the axes title and labels based on the orientation of axis
                            if (a.getDimension() == 1) {
                                // The allowed extent along the axis is 1.25 times the plot size
                                // (width 400 gives 500). Across the axis it is one pixel less than
                                // the outer margin on that side. No limit is set while the
                                // opposite axis is drawn as an origin line.
                                if (primary && !origin_py) // Y origin line !axis
                                    a.getVTKAxis().setMaximumSize(new Vec3d(1.25*width, outerMargin.bottom-1, 1.0));
                                else if(!primary && !origin_sy)
                                    a.getVTKAxis().setMaximumSize(new Vec3d(1.25*width, outerMargin.top-1, 1.0));
                            } else {
                                if (primary && !origin_px) // X origin line !axis
                                    a.getVTKAxis().setMaximumSize(new Vec3d(outerMargin.left-1, 1.25*height, 1.0));
                                else if(!primary && !origin_sx)
                                    a.getVTKAxis().setMaximumSize(new Vec3d(outerMargin.right-1, 1.25*height, 1.0));
                            }
    	                }
                    }
                }
            }
    	}
    }

    /**
     * Updates all of the internal regions based on new bounds and new configuration of margins.
     */
    protected void updateRegions() {
        // no realization case
        if (width<0 || height<0)
            return;
        if (outerRegion==null)
            outerRegion = new Rectangle();
        // The origin is clamped into the bounds and the size is floored at zero, so large outer
        // margins collapse the region instead of inverting it.
        outerRegion.x = x+outerMargin.left;
        outerRegion.y = y+outerMargin.top;
        int bx2 = x+width;
        int by2 = y+height;
        if (outerRegion.x>bx2)
            outerRegion.x = bx2;
        if (outerRegion.y>by2)
            outerRegion.y = by2;
        int x2 = bx2-outerMargin.right;
        int y2 = by2-outerMargin.bottom;
        outerRegion.width = x2-outerRegion.x;
        outerRegion.height = y2-outerRegion.y;
        if (outerRegion.width<0)
            outerRegion.width = 0;
        if (outerRegion.height<0)
            outerRegion.height = 0;

        VRectAxis oa = (VRectAxis) getAxis((byte) 1, true);
        if (oa!=null && oa.getComposite()!=null) {
            OverviewAxisComposite oac = oa.getComposite();
            // The overview composite sits directly below the outer region. It spans the full
            // width, and its height is the given fraction of the total height.
            oac.setBounds(x, outerRegion.y+outerRegion.height, width, (int) (height*oac.getSizeFactor()));
        }

        if (innerRegion==null)
            innerRegion = new Rectangle();

        // Scale the inner margins down proportionally when they exceed the chart size.
        if (innerMargin.left+innerMargin.right>outerRegion.width) {
            // This overwrites innerMargin itself, so the reduced values persist into later
            // layouts. For example, width 100 with left 80 and right 40 gives left 66 and right
            // 33, because integer truncation can leave a pixel unused.
            int left = (int) (((double) outerRegion.width*innerMargin.left)/(innerMargin.left+innerMargin.right));
            int right = (int) (((double) outerRegion.width*innerMargin.right)/(innerMargin.left+innerMargin.right));
            innerMargin.left = left;
            innerMargin.right = right;
        }
        if (innerMargin.top+innerMargin.bottom>outerRegion.height) {
            int top = (int) (((double) outerRegion.height*innerMargin.top)/(innerMargin.top+innerMargin.bottom));
            int bottom = (int) (((double) outerRegion.height*innerMargin.bottom)/(innerMargin.top+innerMargin.bottom));
            innerMargin.top = top;
            innerMargin.bottom = bottom;
        }

        innerRegion.x = outerRegion.x+innerMargin.left;
        innerRegion.y = outerRegion.y+innerMargin.top;
        int ox2 = outerRegion.x+outerRegion.width;
        int oy2 = outerRegion.y+outerRegion.height;
        if (innerRegion.x>ox2)
            innerRegion.x = ox2;
        if (innerRegion.y>oy2)
            innerRegion.y = oy2;
        x2 = ox2-innerMargin.right;
        y2 = oy2-innerMargin.bottom;
        innerRegion.width = x2-innerRegion.x;
        innerRegion.height = y2-innerRegion.y;
        if (innerRegion.width<0)
            innerRegion.width = 0;
        if (innerRegion.height<0)
            innerRegion.height = 0;

        innerRegion2.x = outerRegion.x+innerMargin2.left;
        innerRegion2.y = outerRegion.y+innerMargin2.top;
        x2 = ox2-innerMargin2.right;
        y2 = oy2-innerMargin2.bottom;
        innerRegion2.width = x2-innerRegion2.x;
        innerRegion2.height = y2-innerRegion2.y;
        if (innerRegion2.width<0)
            innerRegion2.width = 0;
        if (innerRegion2.height<0)
            innerRegion2.height = 0;
    }

    // used to give the x and y axes the same major tick interval
    private void equateAxesInterval(boolean expandRange) {
        // Does nothing until the initial fitting flag is set.
        if (!initialFitting)
            return;
        DataRange rangeX = null;
        DataRange rangeY = null;
        AbstractAxis axisX = null;
        AbstractAxis axisY = null;
        for (int i=0; i<axes.size(); i++) {
            AbstractAxis a = (AbstractAxis) axes.get(i);
            byte dim = a.getDimension();
            if (dim==1 && ((VRectAxis) a).getPrimary()) {
                rangeX = a.getDataRange(dim);
                axisX = a;
            } else if (dim==2) {
                // The vertical axis to equate is the primary or secondary one, chosen by
                // squareFormatPrimary. The horizontal axis is always the primary one.
                if (squareFormatPrimary && ((VRectAxis) a).getPrimary()) {
                    rangeY = a.getDataRange(dim);
                    axisY = a;
                } else if (!squareFormatPrimary && !((VRectAxis) a).getPrimary()) {
                    rangeY = a.getDataRange(dim);
                    axisY = a;
                }
            }
        }
        if (axisX==null || axisY==null) {
            return;
        }
        // Axes that already hold tick arrays are left as they are.
        if (((VRectAxis) axisX).getTicks()!=null || ((VRectAxis) axisY).getTicks()!=null) {
            return;
        }
        if (rangeX instanceof ContinuousRange && rangeY instanceof ContinuousRange) {
            ContinuousRange crX = (ContinuousRange) rangeX;
            ContinuousRange crY = (ContinuousRange) rangeY;
            double spanX = crX.getMax()-crX.getMin();
            double spanY = crY.getMax()-crY.getMin();
            // A zero span would divide by zero in the pixels-per-unit calculation below.
            if (spanX==0 || spanY==0) {
                return;
            }
            double unitX = innerRegion.width / spanX;
            double unitY = innerRegion.height / spanY;
            // The common scale is the smaller pixels-per-unit value, so both ranges fit. For
            // example, a 400x200 region with both spans 10 gives unitX 40 and unitY 20, so unit is
            // 20. With expandRange, xRan becomes 20 and yRan stays 10.
            double unit = Math.min(unitX, unitY);
            double xRan = expandRange ? innerRegion.width / unit : spanX;
            double yRan = expandRange ? innerRegion.height / unit : spanY;
            double intervalX = ((VRectAxis) axisX).getMajorInterval().getSize();
            double intervalY = ((VRectAxis) axisY).getMajorInterval().getSize();
            double interval = Math.max(intervalX, intervalY);
            double interval2 = Math.min(intervalX, intervalY);
            int minIntvls = 2;
            // The larger interval is kept unless it would give fewer than two intervals on either
            // axis. In that case, when the intervals divide evenly, smaller multiples of the
            // smaller interval are tried, down to the smaller interval itself. If none passes the
            // strict test, the larger interval is kept. When they do not divide evenly, the
            // smaller interval is used.
            if (xRan/interval<minIntvls || yRan/interval<minIntvls) {
                double ratio = interval/interval2;
                if (ratio==(int) ratio) {
                    while (ratio>1) {
                        double intvl = interval2*(ratio-1.0);
                        if (xRan/intvl>minIntvls && yRan/intvl>minIntvls) {
                            interval = intvl;
                            break;
                        }
                        ratio--;
                    }
                } else {
                    interval = interval2;
                }
            }
            // If 100 steps of the interval from the minimum still fall short of the maximum, the
            // axes are left unchanged. This bounds the tick count.
            int count = 100;
            double v = crX.getMin();
            for (int i=0; i<count; i++)
                v += interval;
            if (v<crX.getMax())
                return;
            v = crY.getMin();
            for (int i=0; i<count; i++)
                v += interval;
            if (v<crY.getMax())
                return;
            ((VRectAxis) axisX).getMajorInterval().setSize(interval);
            ((VRectAxis) axisY).getMajorInterval().setSize(interval);
            // The range is rebuilt only when the span or interval changed, or when user ticks must
            // be refiltered.
            if (xRan!=spanX || interval!=intervalX || userTicks!=null) {
                adjustAxisRange((VRectAxis) axisX, crX, xRan, interval, expandRange);
            }
            if (yRan!=spanY || interval!=intervalY || userTicks!=null) {
                adjustAxisRange((VRectAxis) axisY, crY, yRan, interval, expandRange);
            }
        }
    }
    
    // used to give the x and y axes the same range span and interval for square format
    private void equateAxesRangeAndInterval() {
        if (!initialFitting)
            return;
        DataRange rangeX = null;
        DataRange rangeY = null;
        VRectAxis axisX = null;
        VRectAxis axisY = null;
        for (int i=0; i<axes.size(); i++) {
            AbstractAxis a = (AbstractAxis) axes.get(i);
            byte dim = a.getDimension();
            if (dim==1 && ((VRectAxis) a).getPrimary()) {
                rangeX = a.getDataRange(dim);
                axisX = (VRectAxis) a;
            } else if (dim==2) {
                if (squareFormatPrimary && ((VRectAxis) a).getPrimary()) {
                    rangeY = a.getDataRange(dim);
                    axisY = (VRectAxis) a;
                } else if (!squareFormatPrimary && !((VRectAxis) a).getPrimary()) {
                    rangeY = a.getDataRange(dim);
                    axisY = (VRectAxis) a;
                }
            }
        }
        if (axisX==null || axisY==null) {
            return;
        }
        if (axisX.getTicks()!=null || axisY.getTicks()!=null) {
            return;
        }
        if (rangeX instanceof ContinuousRange && rangeY instanceof ContinuousRange) {
            ContinuousRange crX = (ContinuousRange) rangeX;
            ContinuousRange crY = (ContinuousRange) rangeY;
            double spanX = crX.getMax()-crX.getMin();
            double spanY = crY.getMax()-crY.getMin();
            if (spanX==0 || spanY==0) {
                return;
            }
            double intervalX = axisX.getMajorInterval().getSize();
            double intervalY = axisY.getMajorInterval().getSize();
            // The shorter span is padded equally on both sides to match the longer one. For
            // example, spanX 10 and spanY 6 moves the Y limits out by 2 each. That axis then takes
            // the other axis's interval.
            if (spanX>=spanY) {
                double diffRan = spanX-spanY;
                double minY = crY.getMin()-diffRan*0.5;
                double maxY = crY.getMax()+diffRan*0.5;
                crY.setMin(minY);
                crY.setMax(maxY);
                double yRan = crY.getMax()-crY.getMin();
                axisY.getMajorInterval().setSize(intervalX);
                // yRan already equals the padded range here, so adjustAxisRange does not resize it
                // again; it only lays out ticks.
                adjustAxisRange(axisY, crY, yRan, intervalX, true);
            } else {
                double diffRan = spanY-spanX;
                double minX = crX.getMin()-diffRan*0.5;
                double maxX = crX.getMax()+diffRan*0.5;
                crX.setMin(minX);
                crX.setMax(maxX);
                double xRan = crX.getMax()-crX.getMin();
                axisX.getMajorInterval().setSize(intervalY);
                adjustAxisRange(axisX, crX, xRan, intervalY, true);
            }
        }
    }
    
    private void adjustAxisRange(VRectAxis ax, ContinuousRange cr, double newRan, double intvl, boolean fixedRange) {
        double min;
        double max;
        // For a fixed range, the current range is widened or narrowed symmetrically to newRan.
        // Otherwise it restarts from the axis's input data range.
        if (fixedRange) {
            double oldRan = cr.getMax()-cr.getMin();
            double diffRan = newRan-oldRan;
            min = cr.getMin()-diffRan*0.5;
            max = cr.getMax()+diffRan*0.5;
        } else {
            ContinuousRange ir = (ContinuousRange) ax.getInputDataRange();
            min = ir.getMin();
            max = ir.getMax();
        }
        // A tolerance of one millionth of an interval keeps ticks that land on the limits despite
        // rounding.
        double err = intvl*0.000001;
        double[] ticks;
        if (userTicks != null) {
            ticks = getAdjustedUserTicks(min, max);
        } else {
            double minFac = Math.floor(min/intvl);
            double maxFac = Math.ceil(max/intvl);
            // Equal factors mean min and max lie on the same tick, for example both 10 with
            // interval 5. One interval is added on each side so ticks still exist.
            if (minFac==maxFac) {
                minFac--;
                maxFac++;
            }
            double low = minFac*intvl;
            double tv;
            ArrayList tl = new ArrayList();
            tv = low;
            if (fixedRange) {
                // For a fixed range, ticks stay inside [min, max] within the tolerance, and also
                // inside the start and end coverage.
                while (tv<min-err || min-tv>=ax.getStartCoverage()*intvl)
                    tv += intvl;
                while (tv<=max+err && tv-max<ax.getEndCoverage()*intvl) {
                    tl.add(new Double(tv));
                    tv += intvl;
                }
            } else {
                // For a free range, the range grows to the outermost ticks allowed by the
                // coverage. For example, min 3, max 17, interval 5 and coverage 1 give ticks 0..20
                // and a range of 0..20.
                while (min-tv>=ax.getStartCoverage()*intvl)
                    tv += intvl;
                min = Math.min(tv, min);
                while (tv-max<ax.getEndCoverage()*intvl) {
                    tl.add(new Double(tv));
                    tv += intvl;
                }
                max = Math.max(tv-intvl, max);
            }
    
            // More than 100 ticks are reduced to only the first and last.
            if (tl.size()>100) {
                ticks = new double[2];
                ticks[0] = ((Double) tl.get(0)).doubleValue();
                ticks[1] = ((Double) tl.get(tl.size()-1)).doubleValue();
            } else {
                ticks = new double[tl.size()];
                for (int i=0; i<tl.size(); i++)
                    ticks[i] = ((Double) tl.get(i)).doubleValue();
            }
            ticks = NumericFormat.processValues(ticks, intvl);
        }

        ax.setTicks(ticks);
        cr.setMin(min);
        cr.setMax(max);
        PositionEncoder pe = (PositionEncoder) ax.getEncoder(ax.getDimension());
        ax.setEncoder(ax.getDimension(), pe);
        // Grid lines registered for this axis receive the same encoder, ticks and tick value
        // priority so they stay aligned with the axis.
        Vector glv = (Vector) A2GLV.get(ax);
        if (glv!=null) {
            for (int j=0; j<glv.size(); j++) {
                VRectGridLines rgl = (VRectGridLines) glv.elementAt(j);
                rgl.setEncoder(pe);
                rgl.setTicks(ticks);
                rgl.setTickValuePriority(ax.getTickValuePriority());
            }
        }

        //Now update the mirror axis (ie. primary y-axis has seconday y-axis to force same ticks
        if (ax.getMirrorAxis() != null && ax.getMirrorAxis().getDataRange(ax.getMirrorAxis().getDimension()) != null) { 
            // The mirror axis is forced to the same range and ticks as this axis.
            VRectAxis ax2 = ax.getMirrorAxis(); 
            ContinuousRange cr2 = 
                (ContinuousRange) ax2.getDataRange(ax2.getDimension()); 
            cr2.setMin(min); 
            cr2.setMax(max); 
            ax2.setTicks(ticks); 
            pe = (PositionEncoder) ax2.getEncoder(ax2.getDimension()); 
            ax2.setEncoder(ax.getDimension(), pe); 
            glv = (Vector) A2GLV.get(ax); 
            if (glv != null) { 
                for (int j=0; j<glv.size(); j++) { 
                    VRectGridLines rgl = (VRectGridLines) glv.elementAt(j); 
                    rgl.setEncoder(pe); 
                    rgl.setTicks(ticks); 
                } 
            } 
        }
    }

    /**
     * Keeps user ticks within [min, max] inclusive, in their given order. The first pass sizes the
     * array exactly, so no matches give an empty array.
     */
    private double[] getAdjustedUserTicks(double min, double max) {
        int n = 0;
        for (int i=0; i<userTicks.length; i++)
            if (userTicks[i]>=min && userTicks[i]<=max)
                n++;
        double[] newTicks = new double[n];
        int idx = 0;
        for (int i=0; i<userTicks.length; i++)
            if (userTicks[i]>=min && userTicks[i]<=max)
                newTicks[idx++] = userTicks[i];
        return newTicks;
    }
    
    private void resetAxesRange() {
        // A single axis is never reset.
        if (axes.size()>1) {
            for (int i=0; i<axes.size(); i++) {
                boolean reset = false;
                AbstractAxis a = (AbstractAxis) axes.get(i);
                byte dim = a.getDimension();
                if (a.getDataRange(dim) instanceof ContinuousRange) {
                    // Targets the same axes the equate methods pick. Only those that hold ticks
                    // are reset, which clears them and their grid lines.
                    if (dim==1 && ((VRectAxis) a).getPrimary()) {
                        if (((VRectAxis) a).getTicks()!=null) {
                            reset = true;
                        }
                    } else if (dim==2) {
                        if (squareFormatPrimary && ((VRectAxis) a).getPrimary()) {
                            if (((VRectAxis) a).getTicks()!=null) {
                                reset = true;
                            }
                        } else if (!squareFormatPrimary && !((VRectAxis) a).getPrimary()) {
                            if (((VRectAxis) a).getTicks()!=null) {
                                reset = true;
                            }
                        }
                    }
                    if (reset) {
                        ((VRectAxis) a).setTicks(null);
                        Vector glv = (Vector) A2GLV.get(a);
                        if (glv!=null) {
                            for (int j=0; j<glv.size(); j++) {
                                VRectGridLines rgl = (VRectGridLines) glv.elementAt(j);
                                rgl.setTicks(null);
                            }
                        }
                        // Replaces the input range with a new ContinuousRange built from the
                        // current one.
                        ContinuousRange ir = new ContinuousRange(a.getInputDataRange());
                        a.setInputDataRange(ir);
                    }
                }
            }
        }
    }
}
