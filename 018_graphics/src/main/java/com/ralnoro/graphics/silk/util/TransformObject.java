/*
 * Maps data coordinates to pixel positions inside a screen rectangle and back again, scaling each
 * axis linearly or logarithmically and optionally reversing it. project normalises each coordinate
 * to a fraction of its axis range through scaleData, then multiplies by the rectangle's width or
 * height. The y result is flipped so that larger values sit higher on screen. unProject runs the
 * same arithmetic backwards. Ranges, screen bounds, reverse flags and transform settings are
 * mutable state that must be set before projecting. The z input is ignored, and both directions
 * write 0 as z.
 */
package com.ralnoro.graphics.silk.util;

import com.ralnoro.graphics.applets.statgraph.sgchart.range.ContinuousRange;
import com.ralnoro.graphics.applets.statgraph.sgchart.range.DataRange;
import com.ralnoro.graphics.applets.statgraph.sgchart.range.DiscreteRange;
import com.ralnoro.graphics.silk.interfaces.AxisInterface;
import com.ralnoro.graphics.silk.interfaces.AxisPropertyInterface;
import com.ralnoro.graphics.silk.interfaces.TransformInterface;

import java.awt.Rectangle;

public class TransformObject implements TransformInterface {
    
    /**
     * Data range of the x axis; it is used only once xRangeSet is true, and a NaN end makes
     * project return the left edge and unProject return NaN.
     */
    private double xMin,xMax;
    private double yMin,yMax;
    /**
     * These flags stay false until a range setter runs; while unset, project puts every point at
     * the bounds origin on that axis.
     */
    private boolean xRangeSet = false;
    private boolean yRangeSet = false;
    /**
     * Defaults to a 1x1 rectangle at the origin; getScreenBounds hands out this same object, so
     * callers who edit it change the mapping.
     */
    private Rectangle screenBounds = new Rectangle(0,0,1,1);
    private boolean xReverse = false;
    private boolean yReverse = false;
    /**
     * Only stored and returned here; no calculation in this class reads it.
     */
    private boolean valid = true;

    // transform type (1 = linear, 2 = log) and log base used for scaling each axis
    private int xTransformType = 1;
    private int yTransformType = 1;
    /**
     * Log bases are read only when the axis transform type is 2; both default to base 10.
     */
    private double xLogBase = 10.0;
    private double yLogBase = 10.0;

    
    
    /**
     * Delegates to set both ranges to 0..1 and then clears the flags, so the ranges count as unset
     * until a caller sets them.
     */
    public TransformObject() {
        this(0.0,1.0,0.0,1.0);
        xRangeSet = false;
        yRangeSet = false;
    }

    
    public TransformObject(DataRange xRange, DataRange yRange) {
        setXRange(xRange);
        setYRange(yRange);
    }

    
    public TransformObject(double xMin, double xMax, double yMin, double yMax) {
        setXRange(xMin,xMax);
        setYRange(yMin,yMax);
    }

    
    public void setScreenBounds(int x, int y, int width, int height) {
        screenBounds.x = x;
        screenBounds.width = width;
        screenBounds.y = y;
        screenBounds.height = height;
    }


    public Rectangle getScreenBounds() {
        return screenBounds;
    }


    /**
     * A continuous range copies its min and max. A discrete range of n values maps to the index
     * span 0..n-1, so five values give 0..4. Any other DataRange leaves the x range and its flag
     * unchanged.
     */
    public void setXRange(DataRange range) {
        if(range instanceof ContinuousRange)
            setXRange(((ContinuousRange)range).getMin(),((ContinuousRange)range).getMax());
        else if (range instanceof DiscreteRange)
            setXRange(0,((DiscreteRange)range).getValuesSize()-1);
    }

    
    /**
     * No ordering check is made; project handles equal ends separately, and min greater than max
     * simply inverts the direction.
     */
    public void setXRange(double xMin, double xMax) {
        this.xMin = xMin;
        this.xMax = xMax;
        xRangeSet = true;
    }



    public void setYRange(DataRange range) {
        if (range instanceof ContinuousRange)
            setYRange(((ContinuousRange)range).getMin(),((ContinuousRange)range).getMax());
        else if (range instanceof DiscreteRange)
            setYRange(0,((DiscreteRange)range).getValuesSize()-1);
    }


    public void setYRange(double yMin, double yMax) {
        this.yMin = yMin;
        this.yMax = yMax;
        yRangeSet = true;
    }


    // normalizes a coordinate to [0,1] using the axis' transform type
    private double scaleData(int dim, double coordinate, double min, double max) {

        // Stays NaN when dim is neither 1 (x) nor 2 (y).
        double normalizedCoordinate = Double.NaN;

        switch(dim) {

            case 1: // x coordinate

                switch(xTransformType) {
                    case 1:
                        // Linear case: with min 0 and max 50, a coordinate of 25 gives
                        // (25-0)/(50-0) = 0.5.
                        normalizedCoordinate = (coordinate - min) / (max - min);
                        break;

                    case 2:
                        // return zero if value is zero
                        if (coordinate == 0)
                            normalizedCoordinate = 0;
                        else
                            normalizedCoordinate =
                                (getLogToBase(coordinate, xLogBase) -
                                getLogToBase(min, xLogBase)) /
                                (getLogToBase(max, xLogBase) -
                                getLogToBase(min, xLogBase));
                        break;

                    default:
                        normalizedCoordinate = (coordinate - min) / (max - min);
                }

                break;

            case 2: // y coordinate

                switch(yTransformType) {
                    case 1:
                        normalizedCoordinate = (coordinate - min) / (max - min);
                        break;

                    case 2:
                        // return zero if value is zero
                        if (coordinate == 0)
                            normalizedCoordinate = 0;
                        else
                            normalizedCoordinate =
                                (getLogToBase(coordinate, yLogBase)  -
                                getLogToBase(min, yLogBase)) /
                                (getLogToBase(max, yLogBase) -
                                getLogToBase(min, yLogBase));
                        break;

                    default:
                        normalizedCoordinate = (coordinate - min) / (max - min);
                }
                break;

        }

        return normalizedCoordinate;
    }

    // returns natural log of x divided by natural log of base
    private double getLogToBase(double x, double base) {
        // Change of base through natural logs, so a base of 1 divides by zero.
        return Math.log(x) / Math.log(base);
    }


    public double[] project(double x, double y, double z, double[] out) {
        // Reuses the caller's array when given, which then needs at least three slots; otherwise a
        // new array is allocated.
        double[] results = (out == null) ? new double[3] : out;
        if (!xRangeSet){
            results[0] = (double)screenBounds.x;
        }
        else if (Double.isNaN(xMin) || Double.isNaN(xMax)){
            results[0] = (double)screenBounds.x;
        }
        // avoid dividing by xMax-xMin when it is zero
        else if (xMin==xMax){
            if(x==xMin){
                results[0] = (double)(screenBounds.x + screenBounds.width/2);
            }else{
                results[0] = (double)screenBounds.x;
            }
        }
        else if (xReverse){
            // Passing max as min makes xMax land on the left edge. For a range 0..10, x=2 and
            // width 100, scaleData gives (2-10)/(0-10) = 0.8, so the result is the left edge plus
            // 80.
            results[0] = (double)screenBounds.x + (screenBounds.width * scaleData(1, x, xMax, xMin));
        }    
        else{
            // Example: bounds x=10, width 200, range 0..100 and x=25 give 10 + 200*0.25 = 60.
            results[0] = (double)screenBounds.x + (screenBounds.width * scaleData(1, x, xMin, xMax));
        }
        if (!yRangeSet){
            results[1] = (double)screenBounds.y;
        }
        else if (Double.isNaN(yMin) || Double.isNaN(yMax)){
            results[1] = (double)screenBounds.y;
        }
        // avoid dividing by yMax-yMin when it is zero
        else if (yMin==yMax){
            if(y==yMin){
                // The degenerate y range centres vertically using the same rule as x.
                results[1] = (double)(screenBounds.y + screenBounds.height/2);
            }else{
                results[1] = (double)screenBounds.y;
            }
        }
        else if (yReverse){
            // Reversed y puts yMax at the bottom edge: scaleData returns 0 there, leaving height +
            // y.
            results[1] = (double)screenBounds.height - (double)screenBounds.height * scaleData(2, y, yMax, yMin)
                    + screenBounds.y;
        } 
        else{
            // The fraction is subtracted from the height because screen y grows downward. With
            // y=20, height 100 and range 0..10, a value of 10 maps to 20 at the top and 0 maps to
            // 120 at the bottom.
            results[1] = (double)screenBounds.height - (double)screenBounds.height * scaleData(2, y, yMin, yMax)
                + screenBounds.y;
        }
        results[2] = 0.0;
        
        return results;
    }


    /**
     * Inverts project per axis without consulting the range-set flags or the equal-ends case. A
     * transform type other than 1 or 2 leaves that slot as it was in the passed array.
     */
    public double[] unProject(double pixelX, double pixelY, double pixelZ, double[] out) {
        double[] results = (out == null) ? new double[3] : out;
        if (Double.isNaN(xMin) || Double.isNaN(xMax))
            results[0] = Double.NaN;
        else if (xTransformType == 1) {
            // Linear inverse example: bounds x=10, width 200 and range 0..100 turn pixel 60 into
            // 100*(60-10)/200 + 0 = 25.
            if (xReverse)
                results[0] = (xMin-xMax)*(pixelX-screenBounds.x)/screenBounds.width + xMax;
            else
                results[0] = (xMax-xMin)*(pixelX-screenBounds.x)/screenBounds.width + xMin;

        } else if (xTransformType == 2) {
            double generalValue = 0.0;

            // Interpolates in log space, then raises the base to get back to data units. With base
            // 10, range 1..1000, x=0 and width 300, pixel 100 gives 0 + 3*100/300 = 1, so the
            // result is 10.
            if (xReverse)
                generalValue = (getLogToBase(xMin, xLogBase) -
                    getLogToBase(xMax, xLogBase)) * (pixelX - screenBounds.x) /
                    screenBounds.width +
                    getLogToBase(xMax, xLogBase);
            else
                generalValue = (getLogToBase(xMax, xLogBase) -
                    getLogToBase(xMin, xLogBase)) * (pixelX - screenBounds.x) /
                    screenBounds.width +
                    getLogToBase(xMin, xLogBase);

            results[0] = Math.pow(xLogBase, generalValue);
        }

        if (Double.isNaN(yMin) || Double.isNaN(yMax))
            results[1] = Double.NaN;
        else if (yTransformType == 1) {
            // Non-reversed y sends the top pixel (pixelY = y) to yMax and the bottom pixel (y +
            // height) to yMin, mirroring project.
            if (yReverse)
                results[1] = (yMax-yMin)*(pixelY-screenBounds.y)/screenBounds.height + yMin;
            else
                results[1] = (yMin-yMax)*(pixelY-screenBounds.y)/screenBounds.height + yMax;

        } else if (yTransformType == 2) {
            double generalValue = 0.0;

            // Same log-space interpolation as x, with the ends swapped in the same way as the
            // linear y branch.
            if (yReverse)
                generalValue = (getLogToBase(yMax, yLogBase) -
                    getLogToBase(yMin, yLogBase)) * (pixelY - screenBounds.y) /
                    screenBounds.height +
                    getLogToBase(yMin, yLogBase);
            else
                generalValue = (getLogToBase(yMin, yLogBase) -
                    getLogToBase(yMax, yLogBase)) * (pixelY - screenBounds.y) /
                    screenBounds.height +
                    getLogToBase(yMax, yLogBase);

            results[1] = Math.pow(yLogBase, generalValue);
        }

        results[2] = 0.0;
        
        return results;
    }
    
    
    /**
     * The X and X2 codes share one flag, and Y and Y2 share the other; any other axis code changes
     * nothing.
     */
    public void setReverse(int axis, boolean flag) {
        switch (axis) {
            case AxisPropertyInterface.XAXIS:
            case AxisPropertyInterface.X2AXIS:
            {
               xReverse = flag;
               break;
            }
            
            case AxisPropertyInterface.YAXIS:
            case AxisPropertyInterface.Y2AXIS:
            {
               yReverse = flag;
               break;
            }
            
            default:
        }
    }
        
    
    /**
     * Returns false for any axis code outside the four handled cases.
     */
    public boolean isReverse(int axis)
    {
       boolean rc = false;
       
       switch (axis) {
            case AxisPropertyInterface.XAXIS:
            case AxisPropertyInterface.X2AXIS:
            {
               rc = xReverse;
               break;
            }
            
            case AxisPropertyInterface.YAXIS:
            case AxisPropertyInterface.Y2AXIS:
            {
               rc = yReverse;
               break;
            }
            
            default:
        }
        
        return rc;
    }
    
    public void setValid(boolean valid) {
        this.valid = valid;
    }

    public boolean isValid() {
        return valid;
    }
 
    
    /**
     * Returns the transform type for the axis specified by axis.
     */
    public int getTransformType(int axis){
        // Any code other than X or X2 falls through to the y setting.
        switch(axis){
            case AxisPropertyInterface.XAXIS:
            case AxisPropertyInterface.X2AXIS:
                return xTransformType;
        }
        return yTransformType;
    }
 
    /**
     * Sets transform type for the axis specified by axis.
     * @param axis  axis code; 0 and 3 select the x axis, anything else the y axis
     * @param type  transform type: 1 for linear, 2 for log
     * @param transInfo Transform info object, such as a log base value
     */
    public void setTransformType(int axis, int type, Object transInfo){
        // A type matching neither constant is ignored. For log, a transInfo that is not a Number
        // keeps the previous base; for linear, the stored base is left untouched.
        switch(type){
            case AxisInterface.AXIS_TRANSFORM_LINEAR:
                switch(axis){
                    case AxisPropertyInterface.XAXIS:
                    case AxisPropertyInterface.X2AXIS:
                        xTransformType = type;
                        break;
                    default:
                        yTransformType = type;
                }
                break;
            case AxisInterface.AXIS_TRANSFORM_LOG:
                switch(axis){
                    case AxisPropertyInterface.XAXIS:
                    case AxisPropertyInterface.X2AXIS:
                        xTransformType = type;
                        if (transInfo instanceof Number)
                            xLogBase = ((Number)transInfo).doubleValue();
                        break;
                    default:
                        yTransformType = type;
                        if (transInfo instanceof Number)
                            yLogBase = ((Number)transInfo).doubleValue();
                }
                break;
        }
    }

    /**
     * Returns the stored base, boxed, even when that axis is currently linear.
     */
    public Object getTransformInfo(int axis) {
        Object transInfo;
        switch(axis){
            case AxisPropertyInterface.XAXIS:
            case AxisPropertyInterface.X2AXIS:
                transInfo = new Double(xLogBase);
                break;
            default:
                transInfo = new Double(yLogBase);
        }
        return transInfo;
    }
}
