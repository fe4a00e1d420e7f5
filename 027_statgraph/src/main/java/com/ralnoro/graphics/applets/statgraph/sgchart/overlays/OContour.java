package com.ralnoro.graphics.applets.statgraph.sgchart.overlays;

import com.ralnoro.graphics.applets.statgraph.StatGraph;
import com.ralnoro.graphics.applets.statgraph.sgchart.attrs.ColorModel;
import com.ralnoro.graphics.applets.statgraph.sgchart.data.CRD;
import com.ralnoro.graphics.applets.statgraph.sgchart.data.ColumnMetadata;
import com.ralnoro.graphics.applets.statgraph.sgchart.data.Roles;
import com.ralnoro.graphics.applets.statgraph.sgchart.encoder.ColorEncoder;
import com.ralnoro.graphics.applets.statgraph.sgchart.encoder.Encoder;
import com.ralnoro.graphics.applets.statgraph.sgchart.encoder.PositionEncoder;
import com.ralnoro.graphics.applets.statgraph.sgchart.range.ContinuousRange;
import com.ralnoro.graphics.applets.statgraph.sgchart.range.DataRange;
import com.ralnoro.graphics.applets.statgraph.sgchart.range.RangeChangedEvent;
import com.ralnoro.graphics.applets.statgraph.sgchart.ui.ProbeResult;
import com.ralnoro.graphics.util.attrmap.Range;
import com.ralnoro.graphics.util.attrmap.RangeBound;
import com.ralnoro.graphics.util.gl.Channel;
import com.ralnoro.graphics.util.gtk.ContinuousRangeToNumericMap;
import com.ralnoro.graphics.util.gtk.Probe;
import com.ralnoro.graphics.util.gtk.ValueMap;
import com.ralnoro.graphics.util.ods.data.BaseData;
import com.ralnoro.graphics.util.ods.data.DataVariableInterface;
import com.ralnoro.graphics.util.ods.data.GriddedChartData;
import com.ralnoro.graphics.util.ods.visual.ColorRamp;
import com.ralnoro.graphics.util.ods.visual.IVIZColor;
import com.ralnoro.graphics.util.ods.visual.jxd.JxdContours;
import com.ralnoro.text.SASFormat;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.text.DecimalFormat;

/**
 * This class provides the functionality for a CONTOUR overlay.
 * 
 */
public class OContour extends ContourOverlay 
{
    /**
     * List ID for contour display list
     */
    protected long list = -1;

    /**
     * Variable holding the XVALUE
     */
    protected DataVariableInterface xvalueVar;
    
    /**
     * Variable holding the YVALUE
     **/
    protected DataVariableInterface yvalueVar;
    
    /**
     * Variable holding the ZVALUE
     */
    protected DataVariableInterface zvalueVar;
    
    /**
     * Variable holding the COLOR
     **/
    protected DataVariableInterface colorVar;
    
    /**
     * A BaseData object to hold the underlying data from the CRD
     **/
    protected BaseData rawData;
    
    /**
     * A GriddedChartData object to hold gridded data
     **/
    protected GriddedChartData ctrData;

    /**
     * An instance of a JXD contours object
     **/
    protected MyJxdContours contour;
    
    /**
     * Default format for tooltips
     */
    protected DecimalFormat defaultFormat;
    
    /**
     * Whether ctrData is gridded or not
     */
    protected boolean gridded = true;
       
    /**
     * Whether the contour display lists have been built
     */
    private boolean built = false;
    
    private boolean logXAxis = false;
    
    private boolean logYAxis = false;
    
    private double logBaseX = 10.0;
    
    private double logBaseY = 10.0;
		
    /**
     * The maximum number of unique X values that contours can be gridded when
     * the data is missing grid points. This value defaults to Integer.MAX_VALUE.
     */
    private int maxXGridCount = Integer.MAX_VALUE;
    
    /**
     * The maximum number of unique Y values that contours can be gridded when
     * the data is missing grid points. This value defaults to Integer.MAX_VALUE.
     */
	private int maxYGridCount = Integer.MAX_VALUE;
    
    /**
     * User-defined contour levels
     */
	private double[] levels = null;

    /**
     * Resets the built flag so the contour is rebuilt at draw time.
     */
    @Override
    public void reconnect()
    {
        super.reconnect();
        built = false;        // trigger build at draw-time
    }
        
    /**
     * This function is called whenever the x range of the data has changed and
     * is used to set up the range objects.
     */
    protected void updateXRange()
    {        
        DataRange newRange = null;
        DataRange oldRange = xRange;
    
		if (ctrData != null)
        {
            double min, max;
            // Without union across pages, the bounds come from the gridded data, which holds log
            // values when logXAxis is set, so they are mapped back to data units. Example with
            // base 10: gridded 0..3 gives 1..1000.
            if (!xUnionAllPages) 
            {
                min = ctrData.GetXMin();
                max = ctrData.GetXMax();
                if (logXAxis)
                {
                    min = getInverseLogValue(min, logBaseX);
                    max = getInverseLogValue(max, logBaseX);
                }
            }
            else 
            {
                // Union across pages uses the model's column bounds, which are never
                // log-transformed.
                min = model.getColumnMin(Roles.XVALUE);
                max = model.getColumnMax(Roles.XVALUE);
            }
            newRange = new ContinuousRange(min, max);
            newRange.setLabel(xvalueVar.GetName());
            
            // A NaN bound, such as from non-positive values on a log axis, drops the range
            // entirely.
            if (Double.isNaN(min) || Double.isNaN(max))
            {
                StatGraph.printDebug("bad contour X data?");
                newRange = null;
            }
        }
        setFormat(newRange, Roles.XVALUE);
        xRange = newRange;

        //notify
        byte dim = 1;
		RangeChangedEvent rce = null;
        // The first branch reports a range that appeared, the second one that disappeared, the
        // third a replacement. The comparison is by reference and a new ContinuousRange is built
        // on every call, so any recompute with both ranges present fires the third event even when
        // the bounds are unchanged.
        if (oldRange == null && newRange != null)
            rce = new RangeChangedEvent(this, (byte) 1, newRange, dim);
        else if (oldRange != null && newRange == null)
            rce = new RangeChangedEvent(this, (byte) 2, oldRange, dim);
        else if (oldRange != newRange)
            rce = new RangeChangedEvent(this, (byte) 3, oldRange, dim, newRange);
        if (rce != null)
            rcList.rangeChanged(rce);
    }    

    /**
     * This function is called whenever the Y range of the data has changed and
     * is used to set up the range objects.
     */
    protected void updateYRange() 
    { 
        DataRange newRange = null;
        DataRange oldRange = yRange;
		
        if (ctrData != null)
        {
            double min, max;
            // Same source rules as updateXRange, applied to the Y column and logYAxis.
            if (!yUnionAllPages) 
            {
                min = ctrData.GetYMin();
                max = ctrData.GetYMax();
                if (logYAxis)
                {
                    min = getInverseLogValue(min, logBaseY);
                    max = getInverseLogValue(max, logBaseY);
                }
            }
            else 
            {
                min = model.getColumnMin(Roles.YVALUE); 
                max = model.getColumnMax(Roles.YVALUE);
            }
            newRange = new ContinuousRange(min, max);
            newRange.setLabel(yvalueVar.GetName());
            
            if (Double.isNaN(min) || Double.isNaN(max))
            {
                StatGraph.printDebug("bad contour Y data?");
                newRange = null;
            }
        }

        setFormat(newRange, Roles.YVALUE);
        yRange = newRange;
        
        //notify
        byte dim = 2;
        RangeChangedEvent rce = null;
        // Same notification rules as updateXRange, for dimension 2.
        if (oldRange == null && newRange != null)
            rce = new RangeChangedEvent(this, (byte) 1, newRange, dim);
        else if (oldRange != null && newRange == null)
            rce = new RangeChangedEvent(this, (byte) 2, oldRange, dim);
        else if (oldRange != newRange)
            rce = new RangeChangedEvent(this, (byte) 3, oldRange, dim, newRange);
        if (rce != null)
            rcList.rangeChanged(rce);
    }    

    /**
     * Sets up the Z range, which corresponds to the data that determines the
     * levels at which the contour elevations are displayed.
     */
    protected void updateZRange()
    {
        DataRange newRange = null;
        DataRange oldRange = zRange;
        if (ctrData != null)
        {
            // Z bounds always come from the model column, not from the gridded data, and are never
            // log-transformed.
            double min = model.getColumnMin(Roles.ZVALUE); 
            double max = model.getColumnMax(Roles.ZVALUE);
            newRange = new ContinuousRange(min, max);
            newRange.setLabel(zvalueVar.GetName());
            
            if (Double.isNaN(min) || Double.isNaN(max))
            {
                StatGraph.printDebug("bad contour Z data?");
                newRange = null;
            }
        }
        setFormat(newRange, Roles.ZVALUE);
        zRange = newRange;
                
        //notify
        byte dim = 3;
        RangeChangedEvent rce = null;
        if (oldRange == null && newRange != null)
            rce = new RangeChangedEvent(this, (byte) 1, newRange, dim);
        else if (oldRange != null && newRange == null)
            rce = new RangeChangedEvent(this, (byte) 2, oldRange, dim);
        else if (oldRange != newRange)
            rce = new RangeChangedEvent(this, (byte) 3, oldRange, dim, newRange);
        if (rce != null)
            rcList.rangeChanged(rce);
    }
    
    /**
     * This function is called whenever the color range of the data has changed and
     * is used to set up the range objects.
     */
    protected void updateColorRange()
    {        
        DataRange newRange = null;
        DataRange oldRange = colorRange;

        if (ctrData != null)
        {
            // Color bounds come from the gridded response values and carry the ZVALUE label.
            double min = ctrData.GetResponseMin(0);
            double max = ctrData.GetResponseMax(0);
            newRange = new ContinuousRange(min, max);
            newRange.setLabel(zvalueVar.GetName());
            
            if (Double.isNaN(min) || Double.isNaN(max))
            {
                StatGraph.printDebug("bad contour Color data?");
                newRange = null;
            }
        }
        setFormat(newRange, Roles.COLOR);
        colorRange = newRange;
     
        //notify
        byte dim = 4;
		RangeChangedEvent rce = null;
        if (oldRange == null && newRange != null)
            rce = new RangeChangedEvent(this, (byte) 1, newRange, dim);
        else if (oldRange != null && newRange == null)
            rce = new RangeChangedEvent(this, (byte) 2, oldRange, dim);
        else if (oldRange != newRange)
            rce = new RangeChangedEvent(this, (byte) 3, oldRange, dim, newRange);
        if (rce != null)
            rcList.rangeChanged(rce);
    }
    
    /**
     * This overlay returns the X, Y, Z and color ranges.
     */
    @Override
    public DataRange getDataRange(byte dim) 
    { 
        // Dimension codes match those used by the update methods and setEncoder: 1 X, 2 Y, 3 Z, 4
        // color; any other value gives null.
        if (dim == 1)
            return xRange;
        if (dim == 2)
            return yRange;
        if (dim == 3)
            return zRange;
        if (dim == 4)
            return colorRange;
		return null; 
    }

    /**
     * Get the contour's ColorRamp
     * @return ColorRamp IVIZColor
     */
    public IVIZColor getColorRamp()
    {
        return contour.GetColorRamp();
    }

    /**
     * Get the contour's levels.
     * @return levels
     */
    public double[] getLevels()
    {
         return contour.GetLevels();
    }

    /**
     * Set the contour's levels.
     */
    public boolean setLevels(double[] newLevels)
    {
		// Normalizes the requested levels into a strictly increasing list that starts at the
		// response minimum and ends at the response maximum. Example: with a response range of
		// 0..10, newLevels {-5, 2, 2, 7, 15} gives {0, 2, 7, 10}; -5 and the repeated 2 are
		// dropped and 15 is clamped to 10. The result is only stored here and reaches the contour
		// at the next setChannel.
		double[] tempLevels = null;
		// Null or empty input returns false and leaves any earlier levels in place.
		if (newLevels == null || newLevels.length == 0)
			return false;
		// Room for every requested level plus the minimum at the front and the maximum appended at
		// the end.
		if ((tempLevels = new double[newLevels.length + 2]) == null)
			return false;
        // Needs ctrData, which exists only after connectVars found numeric X, Y and Z columns.
        double curr = tempLevels[0] = ctrData.GetResponseMin(0);
		double max = ctrData.GetResponseMax(0);
		int count = 1;
		// Stops once a kept level reaches the maximum, so later values are not considered.
		for (int i = 0; i < newLevels.length && curr < max; i++)
		{
			// Only values above the last kept level are taken, which drops duplicates and
			// out-of-order entries.
			if (newLevels[i] > curr)
			{
				curr = tempLevels[count] = Math.min(newLevels[i], max);
				count++;
			}
		}
		// Appends the maximum when no requested level reached it, so the top band always ends at
		// the data maximum.
		if (curr < max)
		{
			 tempLevels[count] = max;
			 count++;
		}
		if ((levels = new double[count]) == null)
            return false;
		for (int i = 0; i < count; i++)
			levels[i] = tempLevels[i];
		return true;
    }

    /**
     * If this is set to true the element will assume the incoming CRD contains a
     * full x-y grid of response data.
     */
    public void setGridded(boolean b) 
    {
        gridded = b;
    }

    /** 
     * Update the line style 
     */ 
	public void setLineStyle(int lineStyle)
	{
    		this.lineStyle = lineStyle;
		contour.setLineStyle(this.lineStyle);
    	}
	
    /** 
     * Update the line width 
     */ 
	public void setLineThickness(int width)
	{
		lineThickness = width;
		contour.setLineWidth(lineThickness);
	}
	
    /** 
     * Update the lines color 
     */ 
	public void setLineColor(Color color)
	{
		lineColor = color;
  	    	// Lines-only style uses a two-stop ramp of a single color so every level's line draws
  	    	// in lineColor; with a fill style the ramp is kept and the color goes to the line
  	    	// overlay instead.
  	    	if ((!hasAreaFill) && (!hasSmoothFill))
	  	{ 
            Color[] tempColors = { lineColor, lineColor };
            contour.SetColorRamp(new ColorRamp(tempColors, null));
  	    	}
  	    	else
  	    	{
		    contour.setLineOverlayColor(lineColor);
  	    	}		    			
	}
	
	/**
	 * Reapplies style settings to the existing contour. Unlike setChannel it never applies
	 * user-defined levels, only numLev.
	 */
	public void updateDisplay()
	{
 	   	 if ((!hasAreaFill) && (!hasSmoothFill))
  	   	 { 
	        	contour.SetStyle("Lines");
            		Color[] tempColors = { lineColor, lineColor };
            		contour.SetColorRamp(new ColorRamp(tempColors, null));
  	   	 }
  	   	 else
	    	{
  	    	    if (hasSmoothFill)
  	    	    {        	    	
	          	contour.SetStyle("Smooth");
	          	// subdivide all the time
	          	contour.SetSubdivideOn(true);
  	    	    }
  	    	    else
	          	contour.SetStyle("Areas");

	        	if (rampColors != null)
       				contour.SetColorRamp(new ColorRamp(rampColors, null)); 

	    		if (hasLines)
	    		{
	          	contour.setShowLineOverlay(true);
		  	contour.setLineOverlayColor(lineColor);
		  }
	    	}	
	
	    	if (hasLines)
	    	{
	    		contour.setLineStyle(lineStyle);
    				contour.setLineStippleFactor(StatGraph.getStippleScaleFactor());
            	contour.setLineWidth(lineThickness);
		  
	     		if (hasLineLabels)
	     		{
				contour.setLabelStyle(labelStyle);
				contour.setLabelPosition(labelPosition);
				contour.setLabelOrientation(labelOrientation);
				if (labelFormat != null) // check for null
		    			contour.setLabelFormat(labelFormat);
				if (labelTextStyle != null) // check for null
				{
		    			contour.setFont(labelTextStyle.getFont());
		    			contour.setLabelColor(labelTextStyle.getColor());
				}
	    		}
	    	}
	    	
	    	// if specified, then send the user's number of level contours
	        if (numLev != 0) // zero signifies null number of levels
	            contour.SetNumberLevels(numLev, numLevHint);
    	
       	 contour.SetUseOpacity(useOpacity);
		 contour.SetOpacityValue(opacityValue);
		 contour.SetDrawMissing(true);
		 contour.SetSmoothShadeMissing(false);	
	}
	
	/**
	 * Sets the <code>Channel</code> object for this contour,
	 * initializes the contour, and sets the contour's attributes.
	 */
	@Override
	public void setChannel(Channel channel)
    {
		// A new contour is created on every call, so every attribute below must be reapplied; the
		// data source is attached only if connectVars has already produced gridded data.
		contour = new MyJxdContours(channel);
		contour.Create();
		built = false;        // trigger build at draw-time

		// explicitly set edge flag to true
		channel.glEdgeFlag(true);
    
		// register the data source
		if (ctrData != null) // check for null
		    contour.SetDataSourceObject(ctrData);
  	    	if ((!hasAreaFill) && (!hasSmoothFill))
	  	{
		        contour.SetStyle("Lines");
            		Color[] tempColors = { lineColor, lineColor };
            		contour.SetColorRamp(new ColorRamp(tempColors, null));
  	    	}
		else
	    	{
  	    	    	if (hasSmoothFill)
  	    		{	    	
	          		contour.SetStyle("Smooth");
	          		// subdivide all the time
	          		contour.SetSubdivideOn(true);
  	    		}
	    	    	else
	          		contour.SetStyle("Areas");

	        	if (rampColors != null)
       				contour.SetColorRamp(new ColorRamp(rampColors, null)); 

	    		if (hasLines)
	    		{
	          		contour.setShowLineOverlay(true);
		  		contour.setLineOverlayColor(lineColor);
		  	}
	    	}	

	if (hasLines)
	{
		contour.setLineStyle(lineStyle);
            	contour.setLineStippleFactor(StatGraph.getStippleScaleFactor());
            	contour.setLineWidth(lineThickness);
		  
	     	if (hasLineLabels)
	     	{
			contour.setLabelStyle(labelStyle);
			contour.setLabelPosition(labelPosition);
			contour.setLabelOrientation(labelOrientation);
			if (labelFormat != null) // check for null
		    		contour.setLabelFormat(labelFormat);
			if (labelTextStyle != null) // check for null
			{
				contour.setFont(labelTextStyle.getFont());
		   		contour.setLabelColor(labelTextStyle.getColor());
			}
	    	}
	}
	    	
	// if levels not defined by user, then reset number of levels 
	boolean userLevels = false;
	// User-defined levels take priority; numLev is used only when none are set or the contour
	// rejected them.
	if (levels != null)
		userLevels = contour.DefineContourLevels(levels);
	if (!userLevels && (numLev != 0)) // zero signifies null number of levels
   	    	contour.SetNumberLevels(numLev, numLevHint);

       	contour.SetUseOpacity(useOpacity);
	contour.SetOpacityValue(opacityValue);
	contour.SetDrawMissing(true);
	contour.SetSmoothShadeMissing(false);		  
	}

    /**
     * Returns a <code>ProbeResult</code> holding the contour value at the
     * given location.
     */ 
    public ProbeResult probeValueAt(int x, int y, int xi, int yi)
    {
        // no interactivity until the display lists are built
        if (!built)
            return null;  
        
        // Returns null before the first draw has built the display lists, and whenever either axis
        // map is not continuous.
        ValueMap map = xEncoder.getValueMap();
        if (!(map instanceof ContinuousRangeToNumericMap)) 
        {
            StatGraph.printDebug("xEncoder's map ("+map+")is not a CTNM");
            return null;
        }
		// determine the linear data to plot pixel transform for the x axis
        ContinuousRangeToNumericMap xvalueMap = (ContinuousRangeToNumericMap) map;
        double x1in = xvalueMap.getInputMin(); 
        double x2in = xvalueMap.getInputMax();
        double x1out = xvalueMap.getOutputMin();
        double x2out = xvalueMap.getOutputMax();
        
		// determine the linear data to plot pixel transform for the y axis
        if (yEncoder == null)
        {
            StatGraph.printDebug("yEncoder = null");
            return null; 
        }
		map = yEncoder.getValueMap();
        if (!(map instanceof ContinuousRangeToNumericMap)) 
        {
            StatGraph.printDebug("yEncoder's map ("+map+")is not a CTNM");
            return null;
        }
        ContinuousRangeToNumericMap yvalueMap = (ContinuousRangeToNumericMap) map;
        double y1in = yvalueMap.getInputMin(); 
        double y2in = yvalueMap.getInputMax();
        double y1out = yvalueMap.getOutputMin();
        double y2out = yvalueMap.getOutputMax();
 
        if (logXAxis)
        {
            x1in = getLogValue(x1in, logBaseX);
            x2in = getLogValue(x2in, logBaseX);
        }
        if (logYAxis)
        {
            y1in = getLogValue(y1in, logBaseY);
            y2in = getLogValue(y2in, logBaseY);
        }

		// compute the scale for the pixel to axis coordinates
		double win = x2in - x1in;
		double hin = y2in - y1in;
		// The output extents are one pixel short, except the width for area fills; this matches
		// draw so probing and rendering share one transform.
		double wout = x2out - x1out - 1;
		double hout = y2out - y1out - 1;
       	if (hasAreaFill)
		    wout += 1;

        Channel channel = contour.getChannel();

		// push projection matrix
		channel.glPushMatrix();

        // set up the projection matrix 
		channel.glTranslate(x1out  + xi, y1out + yi, 0.0);
		// Same data-to-pixel transform as draw, shifted by xi and yi; unprojecting through it maps
		// the probe point back to data coordinates.
		channel.glScale(wout / win, hout / hin, 1.0);
		channel.glTranslate(-x1in, -y1in, 0.0);
        		
        // initialize the scratch space for the unprojection
		double[] scr = new double[3];
		double[] out = new double[3];
		// Pixel location in; out[0] and out[1] receive the data X and Y used for the tooltip
		// entries.
		scr[0] = x;
		scr[1] = y;
		scr[2] = 1;
 
		// unproject the probed location (x,y,1) to the data space
		channel.gluUnProject(scr, out);

        Object o;

        // The Z value is looked up by pixel location; only a Double result produces a probe.
        if (((o = contour.GetValueAtLocation( x,y)) != null) && (o instanceof Double))
        {
        	//pop matrix
        	Double pVal = (Double)o;
    	    // Every path after the push pops the matrix exactly once: the hit path here, the miss
    	    // path just before returning null.
    	    channel.glPopMatrix();
	        // The probe object is reused across calls and cleared each time.
	        if (probe == null)
    	        probe = new Probe();
    	    else
    	        probe.removeAll();
        
	        probe.setTrimOn(true);
        
	        if (defaultFormat == null)
    	        defaultFormat = new DecimalFormat();
    	    probe.addString(xvalueVar.GetName(), defaultFormat.format(logXAxis ? getInverseLogValue(out[0], logBaseX) : out[0]));
    	    probe.addString(yvalueVar.GetName(), defaultFormat.format(logYAxis ? getInverseLogValue(out[1], logBaseY) : out[1]));
    	    probe.addString(zvalueVar.GetName(), defaultFormat.format(pVal.doubleValue()));

    	    ProbeResult pr = new ProbeResult();
    	    pr.setElement(this);
    	    pr.setRow(0);
    	    pr.setProbe(probe);
        
    	    return pr;
        }
    	// pop matrix and return null
    	channel.glPopMatrix();
        return null;
    }

    /**
     * Draws the specified contour using JXD.
     */
    public boolean draw()
    {
        // Returns false when there is no contour, an encoder is missing or a map is not
        // continuous; nothing is built or drawn then.
        if (contour == null)
            return false;
        
        if (xEncoder == null)
        {
            StatGraph.printDebug("xEncoder = null");
            return false; 
        }
        ValueMap map = xEncoder.getValueMap();
        if (!(map instanceof ContinuousRangeToNumericMap)) 
        {
            StatGraph.printDebug("xEncoder's map ("+map+")is not a CTNM");
            return false; 
        }
		// determine the linear data to plot pixel transform for the x axis
        ContinuousRangeToNumericMap xvalueMap = (ContinuousRangeToNumericMap) map;
        double x1in = xvalueMap.getInputMin(); 
        double x2in = xvalueMap.getInputMax();
        double x1out = xvalueMap.getOutputMin();
        double x2out = xvalueMap.getOutputMax();
        
        // The contour data holds log values, set up in connectVars, while the axis map works in
        // data units, so the bounds are moved to log space for the linear transform. Example with
        // base 10: an axis of 1..1000 becomes 0..3, and a point at 100 (log 2) lands two thirds of
        // the way across.
        if (logXAxis)
        {
            x1in = getLogValue(x1in, logBaseX);
            x2in = getLogValue(x2in, logBaseX);
        }
        
		// determine the linear data to plot pixel transform for the y axis
        if (yEncoder == null)
        {
            StatGraph.printDebug("yEncoder = null");
            return false; 
        }
		map = yEncoder.getValueMap();
        if (!(map instanceof ContinuousRangeToNumericMap)) 
        {
            StatGraph.printDebug("yEncoder's map ("+map+")is not a CTNM");
            return false; 
        }
        ContinuousRangeToNumericMap yvalueMap = (ContinuousRangeToNumericMap) map;
        double y1in = yvalueMap.getInputMin(); 
        double y2in = yvalueMap.getInputMax();
        double y1out = yvalueMap.getOutputMin();
        double y2out = yvalueMap.getOutputMax();
        
        if (logYAxis)
        {
            y1in = getLogValue(y1in, logBaseY);
            y2in = getLogValue(y2in, logBaseY);
        }
        
		// compute the scale for the pixel to axis coordinates
		double win = x2in - x1in;
		double hin = y2in - y1in;
		double wout = x2out - x1out - 1;
		double hout = y2out - y1out - 1;
       	if (hasAreaFill)
		    wout += 1;

        // push the gl attributes stack 
        Channel channel = contour.getChannel();
        // Attributes and matrix pushed here are popped in reverse order after drawing; a return
        // between push and pop would leave both stacks unbalanced.
        channel.glPushAttrib(0);
        // ensure correct edge flag
        channel.glEdgeFlag(true);
        						
		// push projection matrix
		channel.glPushMatrix();

        // set up the projection matrix 
		channel.glTranslate(x1out, y1out, 0.0);
		channel.glScale(wout / win, hout / hin, 1.0);
		channel.glTranslate(-x1in, -y1in, 0.0);
        						
		// Display lists are built once, on the first draw after setChannel or reconnect; later
		// draws reuse them.
		if (!built)
		{
            contour.Build( null);
            built = true;
		}
        
        contour.Draw( null, false);
				
		// pop the projection matrix 
		channel.glPopMatrix();
		// pop the attributes stack
        channel.glPopAttrib();
                    		
        return true;
    }

    /**
     * Draws the contour using JXD. 
     */ 
    @Override
    public void draw( Graphics g) 
    {
        if (contour == null)
            return;

        // turn off anti-aliasing while drawing a contour without lines
		Channel channel = contour.getChannel();
        // The cast requires a Graphics2D.
        Graphics2D g2d = (Graphics2D) g;
        boolean antiAliased = false;
        // Anti-aliasing is switched off only for fill-only styles and only when it was on; the two
        // channel capabilities follow the hint. Both are restored after drawing, so the caller's
        // hint is unchanged.
        if (g2d.getRenderingHint(RenderingHints.KEY_ANTIALIASING) == RenderingHints.VALUE_ANTIALIAS_ON)
        {
	    		if (!hasLines)
	    		{
	            	g2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING, 
		        	RenderingHints.VALUE_ANTIALIAS_OFF);
			channel.glDisable(13); 
			channel.glDisable(14); 
	    			antiAliased = true;
	    		}
        }

	// call the draw
        draw();

        if (antiAliased)
        {
            g2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING, 
            RenderingHints.VALUE_ANTIALIAS_ON);
	    	channel.glEnable(13); // return smoothing to enabled state
			channel.glEnable(14);
        }
    }

    /**
     * Override the function in Overlay class to update and set the encoders.
     */
    @Override
    public void setEncoder( byte dim, Encoder encoder)
    {
        if (dim == 1)
        {
            // An encoder of the wrong type is ignored and the previous encoder for that dimension
            // is kept; other dimensions are ignored too.
            if (!(encoder instanceof PositionEncoder))
                return;
            xEncoder = (PositionEncoder) encoder;
        }
        else if (dim == 2)
        {
            if (!(encoder instanceof PositionEncoder))
                return;
            yEncoder = (PositionEncoder) encoder;
        }
        else if (dim == 3)
        {
            if (!(encoder instanceof PositionEncoder))
                return;
            zEncoder = (PositionEncoder) encoder;
        }
        else if ( dim == 4)
        {
            if (!(encoder instanceof ColorEncoder))
                    return;
            colorEncoder = (ColorEncoder) encoder;
        }
    }

    /**
     * Sets the CRD as the source of the data to be plotted and
     * also binds the needed <code>DataVariableInterface</code>
     * from the CRD to the contour, then updates the ranges.
     * @param aModel a <code>CRD</code> object to set as the source of the data.
     */
    @Override
    public void setModel( CRD aModel)
    {
        // connectVars must run before the range updates, which read the ctrData and variable names
        // it sets.
        super.setModel(aModel);
        connectVars();
        
        updateXRange();        
        updateYRange();
		updateZRange();    
        updateColorRange();
    }
            
    /**
     * This function will always return 0 for a contour.
     */
    @Override
    public double getPreferredOffset(byte dim) 
    { 
        return 0.0; 
    }
    
    /**
     * Re connects this contour to the data.
     */
    protected void connectVars( )
    {
        // get the underlying CRD
        CRD crd = model;

        // if needed, sort the CRD in xvalue / yvalue order
        if (isPresortData())
        {
            // Sorts the CRD itself by X then Y ascending, before any column is read.
            short[] sortRoles = { Roles.XVALUE, Roles.YVALUE };
	        int[] sortTypes = { 1, 1 }; 
	        crd.sortByRoles( sortRoles, sortTypes);
        }
                    
        // get the raw data out of the CRD object
        rawData = new BaseData(null);
        // Each variable is reset to null first so a missing or non-numeric column leaves it null
        // and blocks the gridding below.
        String name = "";
        
        // contour only supports numeric x variables
        xvalueVar = null;
        if (crd.isAvailable(Roles.XVALUE))
        {
            name = getLabel(Roles.XVALUE);
        	boolean numericX = (crd.getColumnClass(Roles.XVALUE) == Double.class);
	        if (!numericX)
        		StatGraph.printDebug("XVALUE must be numeric");
	        else
        	{
        	    double list1[] = getSubsettedDoubleColumn(Roles.XVALUE);
            	int num = list1.length;
                Double[] list2 = new Double[num];
	            for (int i=0; i<num; i++)
    	        {
    	            // X values are log-transformed before gridding, so the grid is built in log
    	            // space; non-positive values become NaN.
    	            if (logXAxis)  // log transform if log axis needed
        	            list2[i] = new Double(getLogValue(list1[i], logBaseX));
        	        else
        	            list2[i] = new Double(list1[i]);
        	    }
                xvalueVar = rawData.AddVariable(Double.class, name, name, list2);
        	}
        }
        
        // contour only supports numeric y variables
        yvalueVar = null;
        if (crd.isAvailable(Roles.YVALUE))
        {
	        name = getLabel(Roles.YVALUE);
        	boolean numericY = (crd.getColumnClass(Roles.YVALUE) == Double.class);
			if (!numericY)
				StatGraph.printDebug("YVALUE must be numeric");
		    else
			{
				double list1[] = getSubsettedDoubleColumn(Roles.YVALUE);
	            int num = list1.length;
		        Double[] list2 = new Double[num];
    		    for (int i=0; i<num; i++)
	    		{
	    		    if (logYAxis)  // log transform if log axis needed
        	            list2[i] = new Double(getLogValue(list1[i], logBaseY));
        	        else
        	            list2[i] = new Double(list1[i]);
				}
                yvalueVar = rawData.AddVariable(Double.class, name, name, list2);
			}
        }

        // contour only supports numeric z variables
        zvalueVar = null;
        if (crd.isAvailable(Roles.ZVALUE))
        {
	        name = getLabel(Roles.ZVALUE);
        	boolean numericZ = (crd.getColumnClass(Roles.ZVALUE) == Double.class);
			if (!numericZ)
				StatGraph.printDebug("ZVALUE must be numeric");
		    else
			{			
                double list1[] = getSubsettedDoubleColumn(Roles.ZVALUE);
	            int num = list1.length;
		        Double[] list2 = new Double[num];
    		    for (int i=0; i<num; i++)
        			list2[i] = new Double(list1[i]);
                zvalueVar = rawData.AddVariable(Double.class, name, name, list2);
			}
        }
		
        // contour only supports numeric color variables
        colorVar = null;
        if (crd.isAvailable(Roles.COLOR))
        {
	        name = getLabel(Roles.COLOR);
        	boolean numericColor = (crd.getColumnClass(Roles.COLOR) == Double.class);
			if (!numericColor)
				StatGraph.printDebug("COLOR must be numeric");
		    else
			{
                // The color column is read with getDoubleColumn rather than the subsetting helper
                // used for X, Y and Z, and is never log-transformed.
                double list1[] = crd.getDoubleColumn(Roles.COLOR);
	            int num = list1.length;
		        Double[] list2 = new Double[num];
			    for (int i=0; i<num; i++)
					list2[i] = new Double(list1[i]);
                colorVar = rawData.AddVariable(Double.class, name, name, list2);
			}
        }
		ctrData = null;
		// if xvalueVar, yvalueVar, or zvalueVar is null, then don't build
		if ((xvalueVar != null) && (yvalueVar != null) && (zvalueVar != null))
		{		
        	// final step: re connect the raw data to the underlying ctrData
            ctrData = new GriddedChartData();
            // Grid limits must be set before BuildGriddedData; changing maxXGridCount or
            // maxYGridCount later takes effect only at the next connectVars.
            ctrData.setXMaxUniqueValueCount(this.maxXGridCount);
            ctrData.setYMaxUniqueValueCount(this.maxYGridCount);
            ctrData.SetDataSource(rawData);
	    	// Data not marked as gridded switches the interpolation scheme before
	    	// BuildGriddedData.
	    	if (!gridded)
			ctrData.setInterpolationScheme(0);
		    ctrData.BuildGriddedData(xvalueVar, yvalueVar, zvalueVar);
		}
		// Before setChannel there is no contour; setChannel attaches ctrData itself.
		if (contour != null && ctrData != null)
	    contour.SetDataSourceObject(ctrData);
    }

    /**
     * Returns the appropriate encoder for <code>dim</code>
     */
    @Override
    public Encoder getEncoder(byte dim)
    {
        if (dim == 1)
            return xEncoder;
        if (dim == 2)
            return yEncoder;
        return null;
    }
    
    /**
     * @param logXAxis The logXAxis to set.
     */
    public void setLogXAxis(boolean logXAxis)
    {
        // The flag is read by connectVars, which transforms the data, and by draw and
        // updateXRange, which transform bounds; the two agree only after the data is reconnected
        // through setModel.
        this.logXAxis = logXAxis;
    }        
    
    /**
     * @param logYAxis The logYAxis to set.
     */
    public void setLogYAxis(boolean logYAxis)
    {
        this.logYAxis = logYAxis;
    }        
 
    /**
     * Used by both the log and inverse-log conversions; takes effect under the same rule as the
     * log flags.
     */
    public void setLogBaseX(double base)
    {
        logBaseX = base;
    }
    
    public void setLogBaseY(double base)
    {
        logBaseY = base;
    }
    
    private double getLogValue(double value, double base)
    {
        // The logarithm is defined only for positive values; zero and negatives both give NaN.
        if (value <= 0.0)
            return Double.NaN;
         
        return Math.log(value)/ Math.log(base);
    }
    
    private double getInverseLogValue(double value, double base)
    {
        // Inverse of getLogValue for the same base: base 10 and value 2 give 100.
        return Math.pow(base, value);
    }

    /**
     * A helper class which exposes protected instance variables, namely the
     * rootId, ctrId and ch instance variables.
     */
    protected class MyJxdContours extends JxdContours
    {
        // ===============
        // Constructors
        // ===============
        public MyJxdContours( Object c, Object t)
        {
            super( c, t);
            if (c instanceof Channel)
                glChannel = (Channel) c;
        }
        public MyJxdContours( Object c)
        {
            this( c, null);
        }

        // The gl channel the overlay draws on (the jxd channel field ch stays null for it).
        private Channel glChannel;

        // Settings of the contour lines and their labels. The contour library drawn through
        // here shows level lines as outlines only: the line overlay and its colour map to the
        // outlines; the other settings are held here.
        protected int lineStyle, lineWidth = 1, labelStyle, labelPosition, labelOrientation;
        protected int contourAlgorithm;
        protected double lineStippleFactor = 1;
        protected SASFormat labelFormat;
        protected java.awt.Font labelFont;
        protected Color labelColor;
        protected boolean smoothShadeMissing;

        public void setShowLineOverlay(boolean b) { SetOutlinesOn(b); }
        public void setLineOverlayColor(Color c) { SetOutlineColor(c); }
        public void setLineStyle(int style) { lineStyle = style; }
        public void setLineWidth(int width) { lineWidth = width; }
        public void setLineStippleFactor(double f) { lineStippleFactor = f; }
        public void setLabelStyle(int style) { labelStyle = style; }
        public void setLabelPosition(int position) { labelPosition = position; }
        public void setLabelOrientation(int orientation) { labelOrientation = orientation; }
        public void setLabelFormat(SASFormat format) { labelFormat = format; }
        public void setFont(java.awt.Font font) { labelFont = font; }
        public void setLabelColor(Color c) { labelColor = c; }
        public void setContourAlgorithm(int algorithm) { contourAlgorithm = algorithm; }
        public void SetSmoothShadeMissing(boolean b) { smoothShadeMissing = b; }

        /** The number of levels; the library takes it as the exact count, hint or not. */
        public boolean SetNumberLevels(int n, boolean hint) { return SetNumberLevels(n); }

        // ===============
        // New methods
        // ===============
        public long getRootList()
        {
            return rootId;
        }
        public long getCtrList()
        {
            return ctrId;
        }
        public Channel getChannel()
        {
            return glChannel;
        }
                
        // ================
        // Overriding
        // ================
        /* Completely override JxdContours (i.e.: do NOT call super.OnColor()).
         */
        protected void OnColor( double r, double g, double b)
        {
	        // Uses the opacity field for alpha only when useOpacity is set; components must lie in
	        // 0..1, otherwise the Color constructor throws IllegalArgumentException.
	        if (useOpacity)
            {
        			Color c = new Color((float) r, (float) g, (float) b, (float)opacity);
        			OnColor( c);
            }
			else
            {
        			Color c = new Color((float) r, (float) g, (float) b);
        			OnColor( c);
            }
        }
	protected void OnColor( double r, double g, double b, double o)
        {
	        // A per-call alpha is honored only when useOpacity is set; otherwise this delegates to
	        // the three-component form, which draws opaque.
	        if (useOpacity)
            {
        			Color c = new Color((float) r, (float) g, (float) b, (float) o);
	        			OnColor( c);
            }
			else
                	OnColor( r, g, b);
        }
    }
        
    /**
     * Returns the maximum number of unique X values that contours can be
     * gridded when the data is missing grid points.  By default, this is
     * Integer.MAX_VALUE.
     * 
     * @return The maximum number of unique X values that contours can be gridded.
     */
    public int getMaxXGridCount()
    {
        return maxXGridCount;
    }

    /**
     * Sets the maximum number of unique X values that contours can be gridded 
     * when the data is missing grid points.  By default, this is 
     * Integer.MAX_VALUE.
     *  
     * @param maxXGridCount The maximum number of unique X values to set.
     */
    public void setMaxXGridCount(int maxXGridCount)
    {
        this.maxXGridCount = maxXGridCount;
    }

    /**
     * Returns the maximum number of unique Y values that contours can be
     * gridded when the data is missing grid points.  By default, this is
     * Integer.MAX_VALUE.
     * 
     * @return The maximum number of unique Y values that contours can be gridded.
     */
    public int getMaxYGridCount()
    {
        return maxYGridCount;
    }

    /**
     * Sets the maximum number of unique Y values that contours can be gridded 
     * when the data is missing grid points.  By default, this is 
     * Integer.MAX_VALUE.
     *  
     * @param maxYGridCount The maximum number of unique Y values to set.
     */
    public void setMaxYGridCount(int maxYGridCount)
    {
        this.maxYGridCount = maxYGridCount;
    }

    /**
     * Returns the legend label, falling back to the ZVALUE column's label or name.
     */
    @Override
    public String getLegendLabel()
    {
        if (legendLabel != null)
            return legendLabel;
            
        // Uses the ZVALUE column's label, falling back to its name when the label is null.
        ColumnMetadata cmd = (ColumnMetadata) model.getColumnLabel(Roles.ZVALUE);
        if (cmd.getLabel() != null)
            return cmd.getLabel();
        return cmd.getName();
    }
    
    /**
     * Returns the color model ranges for the filled contour styles.
     */
    @Override
    public Range[] getColorModelRanges(int axis)
    {
      Range[] ranges = null;
      
      // No color model for the X axis.
      if (axis == 1)
          return null;  // no colorModel on x 

      // Smooth fill gives one gradient range covering the whole Z range with all ramp colors;
      // zRange must be non-null here.
      if (hasSmoothFill)
      {
          // we'll make a gradient colorbar
          ContinuousRange range = (ContinuousRange)zRange;
          ranges = new Range[1];
          RangeBound low = new RangeBound(range.getMin(), true);  // inclusive
          RangeBound high = new RangeBound(range.getMax(), true);  // inclusive            
          ColorModel colorModel = new ColorModel(rampColors);
          ranges[0] = new Range(low, high, colorModel);
      }
      else if (hasAreaFill)
      {
          double[] levels = getLevels();
          // A single level gives one zero-width range colored with the last ramp color.
          if (levels.length == 1)
          {
              // a corner case
              ranges = new Range[1];
              RangeBound low = new RangeBound(levels[0], true);  // inclusive
              RangeBound high = new RangeBound(levels[0], true);  // inclusive            
              ColorModel colorModel = new ColorModel(new Color[]{rampColors[rampColors.length-1]});
              ranges[0] = new Range(low, high, colorModel);              
          }
          else
          {
              // each color block will get mapped to a Range
              ranges = new Range[levels.length-1];
              // n levels give n-1 bands, each colored by the ramp at its upper level. Example:
              // levels {0, 2, 7, 10} give [0,2], [2,7] and [7,10], colored at 2, 7 and 10 over
              // 0..10.
              for (int i=0; i<ranges.length; i++)
              {
                  RangeBound low = new RangeBound(levels[i], true);  // inclusive
                  RangeBound high = new RangeBound(levels[i+1], true);  // inclusive            

                  // derive the color ramp color associated with this level
                  Color c = getColorRamp().Query(
                      levels[i+1], levels[0], levels[levels.length-1], false);
                  // use this color
                  ColorModel colorModel = new ColorModel(new Color[] { c });
                  ranges[i] = new Range(low, high, colorModel);
              }
          }
      }
      
      // Null when neither fill style is set.
      return ranges;
    }

    /**
     * Returns the SASFormat object of the Z range to use when formatting
     * continuous legend labels, or null if there is no Z range.
     * @return the formatter
     */
    @Override
    public SASFormat getContinuousLegendFormat()
    {
		// Null when there is no Z range.
		if (zRange != null)
		return zRange.getFormat();
      
    		return null;
    }

    /**
     * Returns the number of tooltip elements; a contour has none.
     */
    @Override
    public int getNumOfTooltips()
    {
		return 0;
    }
}
