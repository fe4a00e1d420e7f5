/*
 * Draws a grid of coloured cells, each placed at an x category or time step and a y category, and
 * coloured by a numeric response; it also handles hit testing, tooltips, selection, the legend and
 * a queue of pending property changes. prepareChartData reads ranges from the SpectrumPlotModel
 * and configures the two Axes, build fills displayList with one observation row per cell, and draw
 * projects each cell through the transform object. The layout calls setChartAreaDimension,
 * getOuterMargin, setChartClipArea and setInnerMargin size the visible window, while
 * getBoundingBox and setBoundingBox exchange the viewport in data units. The redraw flag, set by
 * build and cleared by draw, gates both redraw events and mouse hit tests. The mouseAction flag
 * keeps the chart's own selection writes from coming back to it through dataFilterChanged.
 */
package com.ralnoro.graphics.silk.spectrumplot;

import com.ralnoro.graphics.silk.event.DataFilterListenerInterface;
import com.ralnoro.graphics.silk.event.DvrDataFilterEvent;
import com.ralnoro.graphics.silk.event.RedrawEvent;
import com.ralnoro.graphics.silk.interfaces.ColorInterface;
import com.ralnoro.graphics.silk.interfaces.DataFilterReadInterface;
import com.ralnoro.graphics.silk.interfaces.GeometryInterface;
import com.ralnoro.graphics.silk.interfaces.PropertyInterface;
import com.ralnoro.graphics.silk.interfaces.RedrawListener;
import com.ralnoro.graphics.silk.interfaces.RenderInterface;
import com.ralnoro.graphics.silk.interfaces.RoleInterface;
import com.ralnoro.graphics.silk.interfaces.RoleListenerInterface;
import com.ralnoro.graphics.silk.interfaces.SpectrumPlotPropertyInterface;
import com.ralnoro.graphics.silk.interfaces.TransformInterface;
import com.ralnoro.graphics.silk.interfaces.UpdateInterface;
import com.ralnoro.graphics.silk.util.Axes;
import com.ralnoro.graphics.silk.util.ColorRamp;
import com.ralnoro.graphics.silk.util.LegendObject;
import com.ralnoro.graphics.silk.util.ResourceLoader;
import com.ralnoro.graphics.styles.Style;
import com.ralnoro.graphics.util.ColorParse;
import com.ralnoro.graphics.util.Markers;
import com.ralnoro.text.Message;
import com.ralnoro.text.SASFormat;

import java.awt.AlphaComposite;
import java.awt.Color;
import java.awt.Composite;
import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.geom.Rectangle2D;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.ResourceBundle;

public class SpectrumPlotChart implements GeometryInterface, RenderInterface, RoleInterface,
	UpdateInterface, DataFilterListenerInterface, PropertyInterface, SpectrumPlotPropertyInterface {

    
    /**
     * Value of colorRangeType that selects discreteColorRamp, while COLOR_RANGE_CONTINUOUS selects
     * continuousColorRamp; setColorRamp and setColorRangeType accept only these two values.
     */
    public final static int COLOR_RANGE_DISCRETE = 1;
    public final static int COLOR_RANGE_CONTINUOUS = 2;

    protected boolean visible;
    protected double opacity;
    /**
     * Raised whenever data, roles, sort order or discreteness change; build returns at once while
     * it is false and clears it after refilling displayList.
     */
    protected boolean rebuildRequired;
    protected boolean chartBorderOn;
    protected Color chartBorderColor;
    protected Color selectionColor;
    protected Color outlineColor;
    protected boolean outlineOn;


    /**
     * Filter handed to setDataSource; getDataSource reports its source, while building and drawing
     * read through dataOut, which is whatever the model returns as its data source.
     */
    protected DataFilterReadInterface dataIn;
    protected SpectrumPlotModel spectrumPlotModel;
    /**
     * Filter the chart reads values from and listens to; prepareChartData moves the listener
     * registration to the model's current source each time it runs.
     */
    protected DataFilterReadInterface dataOut;
    protected TransformInterface transObj;
    protected LegendObject legend;
    protected Axes xAxis;
    protected Axes yAxis;
    protected Object xVariable; 
    protected Object yVariable;
    protected Object respVariable;
    protected Object tipVariable;
    /**
     * First and last tick values the x axis chose in date-time mode; they anchor the time grid, so
     * a cell's x index is (time - minTime) / date-time span.
     */
    protected double minTime;
    protected double maxTime;

    
    
    /**
     * Visible window, in category indexes for y and category x, or in time values for date-time x;
     * both ends are inclusive, so the window spans xMax-xMin+1 categories.
     */
    protected double xMin;
    protected double xMax;
    protected double yMin;
    protected double yMax;
    /**
     * Smallest and largest response in the data; every colour lookup and every legend break is
     * scaled between them.
     */
    protected double rMin;
    protected double rMax;
    
    protected SASFormat respFormat;
    
    /**
     * One entry per grid cell at index y*cellXCount + x, holding the observation row drawn there,
     * or -1 for an empty cell; when two rows land on the same cell the later row wins.
     */
    protected int displayList[];

    /**
     * Viewport in data units, laid out as xmin, ymin, zmin, xmax, ymax, zmax; the x and y ends lie
     * half a cell outside the first and last cell centres.
     */
    protected double chartBBox[] = new double[6];
    /**
     * Scratch projection outputs that draw reuses to measure one cell step in pixels.
     */
    protected double scr1[] = new double[3];
    protected double scr2[] = new double[3];
    protected Rectangle2D clipRect;
    protected Dimension chartAreaDimension;
    protected Insets innerMargin;
    /**
     * Pixel distance between neighbouring cell centres; the layout methods set it from the clip
     * rectangle and draw derives it again from the transform.
     */
    protected double xSpace; 
    protected double ySpace; 
    /**
     * Pixel size of a drawn cell after the scale factors and the small-cell cutoff in draw;
     * drawHightlightedCell reuses these values so highlights match the last draw.
     */
    protected double cellXSize;
    protected double cellYSize;
    /**
     * Integer cell indexes of the selected cells, not observation rows; when the list is empty,
     * drawHighlight rebuilds it from the data source's selection.
     */
    protected ArrayList selectionList;
    protected boolean innerMarginChanged;
    /**
     * True from construction and after every build until draw completes; while it is true,
     * fireRedrawEvent sends nothing and getSelectedIndex reports no hit.
     */
    protected boolean redraw;
    protected ArrayList redrawListener;
    protected ArrayList marginListener;
    protected Object marginSource;
    protected boolean dataChanged;
    protected boolean dataPrepared;
    /**
     * Raised by dataFilterChanged when a selection change from elsewhere leaves a selected row, so
     * isHighlightRequired answers true while selectionList is still empty.
     */
    protected boolean dataSelected = false;
    /**
     * True only while this chart pushes its own selection into the model, so the DATA_SELECTION
     * event that follows is ignored instead of clearing selectionList.
     */
    protected boolean mouseAction = false;
    protected  Style style = null;

    
    
    protected ColorInterface continuousColorRamp;
    protected ColorInterface discreteColorRamp;
    protected int axisLabelLength = 8;
    
    
    
    /**
     * Parallel lists forming the pending-property queue: propertyIndex.get(i) is a property id and
     * propertyValue.get(i) is its pending value, which applyPropertyChanges replays.
     */
    protected ArrayList propertyIndex;
    protected ArrayList propertyValue;
    /**
     * Smallest pixel cell size allowed when fitToScreen is off; decideDisplayedCellCounts divides
     * the clip size by these values to cap maximumXCellCount and maximumYCellCount.
     */
    protected int minimumCellWidth;
    protected int minimumCellHeight;
    protected int maximumXCellCount;
    protected int maximumYCellCount;
    /**
     * Dimensions of displayList, set by build: the number of unique x values or time steps, by the
     * number of unique y values.
     */
    protected int cellXCount;
    protected int cellYCount;
    protected int colorRangeType;
    protected Color outOfRangeColor;
    protected Color missingColor;
    protected Color underflowColor;
    protected Color overflowColor;
    protected int cellMarker;
    protected Color cellBackground;
    /**
     * Fraction of the cell spacing that a cell fills, kept within (0, 1]; the same fraction sizes
     * the hit boxes used for picking and for rectangle selection.
     */
    protected double xScaleFactor;
    protected double yScaleFactor;
    protected boolean cellEquated;
    protected boolean cellBackgroundOn;
    protected boolean drawOutline;
    protected boolean defaultViewport;
    protected boolean fitToScreen;
    
    /**
     * Localised strings; the probe pattern is read from here, with "{0} : {1}" as its fallback.
     */
    protected ResourceBundle rb = ResourceLoader.loadBundle(
	    "com.ralnoro.graphics.silk.spectrumplot.spectrumplot_NLS");
 
    

    /**
     * Sets the defaults and attaches the data source last, because setDataSource creates the
     * model; a null or non-filter argument leaves spectrumPlotModel null, so methods that read the
     * model need a later setDataSource call.
     */
    public SpectrumPlotChart(Object dataObject) {
	visible = true;
	opacity = 1;
	rebuildRequired = true;
	chartBorderOn = false;
	chartBorderColor = Color.black;
	selectionColor = new Color(255, 197, 0);
	outlineColor = Color.black;
	outlineOn = true;
	spectrumPlotModel = null;
	dataIn = null;
	dataOut = null;
	transObj = null;
	xAxis = null;
	yAxis = null;
	xVariable = null; 
	yVariable = null;
	respVariable = null;
	tipVariable = null;
	displayList = null;
	selectionList = new ArrayList();
	redrawListener = new ArrayList();
	dataChanged = false;
	dataPrepared = false;
	innerMargin = new Insets(0, 0, 0, 0);
	innerMarginChanged = false;
	redraw = true;
	defaultViewport = true;
	// Cells fill 80 percent of their spacing in each direction, leaving a visible gap between
	// neighbours.
	xScaleFactor = 0.80;
	yScaleFactor = 0.80;
	// Default minimum cell is 4 by 12 pixels; see decideDisplayedCellCounts.
	minimumCellWidth = 4;
	minimumCellHeight = 12;
	colorRangeType = COLOR_RANGE_DISCRETE;
	outOfRangeColor = Color.gray;
	missingColor = Color.black;
	underflowColor = Color.white;
	overflowColor = Color.cyan;
	cellEquated = false;
	// no marker: cells are drawn as filled rectangles
	cellMarker = -1;
	cellBackgroundOn = true;
	cellBackground = new Color(200, 200, 200);
	fitToScreen = true;
	propertyIndex = new ArrayList();
	propertyValue = new ArrayList();
	setDataSource(dataObject);
    }
    
	/**
	 * Delegates with null, so no model exists until setDataSource succeeds.
	 */
	public SpectrumPlotChart() {
	    this(null);
	}
    

	
    public void setXAxis(Axes axis) {
	this.xAxis = axis;
    }

	public void setYAxis(Axes axis) {
		this.yAxis = axis;
	}

	public void setLegend(LegendObject leg) {
		this.legend = leg;
	}

	/**
	 * Clearing continuousColorRamp makes setupLegend rebuild it from the new style's ramp, while
	 * an existing discrete ramp keeps its breaks but takes the new colours. The style must be set
	 * before any default ramp is needed, because createDefaultColorRamp reads it.
	 */
	public void setStyle(Style style) {
		this.style = style;
		this.continuousColorRamp = null;
		if (discreteColorRamp != null)
			updateDiscreteColorRamp();
		setupLegend();
	}

	public boolean isDataChanged(){
		return dataChanged;
	}
	
	/**
	 * Only raises the dirty flags; passing false never clears them, which is left to build.
	 */
	public void setDataChanged(boolean changed){
		if(changed){
			rebuildRequired=true;
			dataChanged = true;
		}
	}
	
	/**
	 * Reads the x, y and response variables from the model's role assignments.
	 */
	private void decideVariables() {
		xVariable = getVariable(SpectrumPlotModel.X_ROLE_NAME);
		yVariable = getVariable(SpectrumPlotModel.Y_ROLE_NAME);
		respVariable = getVariable(SpectrumPlotModel.RESP_ROLE_NAME);
	}
       
	/**
	 * Both axes must be set before this call, since the dimension is forwarded to each of them.
	 */
	public void setChartAreaDimension(Dimension d) {
	    chartAreaDimension = d;
	    xAxis.setChartAreaDimension(d);
	    yAxis.setChartAreaDimension(d);
	}

	/**
	 * Returns false without changes for a null rectangle or when prepareChartData fails. Each axis
	 * length follows the clip size along that axis, and grid lines span the other direction.
	 * Returns true only when the visible cell window was narrowed and the data did not change.
	 */
	public boolean setChartClipArea(Rectangle2D rect) {
	    
	    if (rect != null && prepareChartData()) {
		
		clipRect = rect;
		xAxis.setAxisLength(clipRect.getWidth());
		yAxis.setAxisLength(clipRect.getHeight());
		xAxis.setGridLineLength(clipRect.getHeight());
		yAxis.setGridLineLength(clipRect.getWidth());
		
		
		// Trims the window to the cells that fit before updateInnerMargin divides the clip by the
		// resulting cell counts.
		boolean newBounding = decideDisplayedCellCounts(null);
		
		updateInnerMargin();
		
		return newBounding;
	    }  
	    return false;
	}
	
	/**
	 * With equated cells, shrinks the clip rectangle so one x step and one y step take the same
	 * number of pixels, and centres the result. Example: a 300x200 clip with 10 by 5 cells gives
	 * 30 and 40 pixels per cell, so the spacing is 30, the area becomes 300x150 and moves down by
	 * 25.
	 */
	public void adjustChartArea(Rectangle2D rect) {
	    if (!cellEquated )
		return;
		
	    if (rect != null  && prepareChartData()) {
		
		clipRect = rect;

		
		decideDisplayedCellCounts(null); // return value not needed
		
		
		
		double xCount; 
		double yCount;
		// The default viewport counts whole cells; a custom viewport measures the stored bounding
		// box instead, divided by the time span in date-time mode so both give cell counts.
		if (defaultViewport) {
		    
		    xCount = getCellCount(true);
		    yCount = getCellCount(false);
		}
		else {
		    if (!spectrumPlotModel.isDateTime())
			xCount = chartBBox[3]-chartBBox[0];
		    else 
			xCount = (chartBBox[3]-chartBBox[0])/spectrumPlotModel.getDateTimeSpan();


		    yCount = chartBBox[4]-chartBBox[1];
		}
		
		double xs = clipRect.getWidth()/xCount;
		double ys = clipRect.getHeight()/yCount;
		if (xs != ys) {
		    double space = Math.min(xs, ys);
		    double w = space*xCount;
		    double h = space*yCount;
		    double halfXDiff = (clipRect.getWidth()-w)*0.5;
		    double halfYDiff = (clipRect.getHeight()-h)*0.5;
		    clipRect.setRect(clipRect.getX()+halfXDiff, clipRect.getY()+halfYDiff, w, h);
		}
	    }
	}

	/**
	 * Hides the y tick marks and labels when more y categories are visible than rows of
	 * minimumCellHeight fit in height. Example: a height of 120 allows 10 rows, so a window with
	 * yMax-yMin of 15 hides them.
	 */
	public void controllYAxisTickmarks(int height) {
		prepareChartData();
		int maximum =height / minimumCellHeight;
		if ((yMax - yMin) > maximum) {
			yAxis.setMajorTicks(Boolean.FALSE);
			yAxis.setValues(Boolean.FALSE);
		} else {
			yAxis.setMajorTicks(Boolean.TRUE);
			yAxis.setValues(Boolean.TRUE);
		}
	}

	/**
	 * Full data extent, ignoring the current viewport, padded by half a cell: 8 unique x values
	 * give an x range of -0.5 to 7.5, and in date-time mode half a time span pads minTime and
	 * maxTime. Slots 2 and 5 stay 0.
	 */
	public double[] getDataBoundingBox() {
		
		double dr[] = new double[6];
		double xHalfIncr = spectrumPlotModel.isDateTime()?0.5*spectrumPlotModel.getDateTimeSpan():0.5;
		if (spectrumPlotModel.isDateTime()) {
		    dr[0] = minTime - xHalfIncr;
		    dr[3] = maxTime + xHalfIncr;
		}
		else {
		    dr[0] = -0.5;
		    dr[3] = spectrumPlotModel.getUniqueXValueCount()-0.5;
		}

		dr[1] = -0.5;
		dr[4] = spectrumPlotModel.getUniqueYValueCount()-0.5;
		
		return dr;
	}
	
	/**
	 * Widest range the current clip can show: the cell cap from decideDisplayedCellCounts,
	 * multiplied by the time span when x is date-time. The narrowest range is one cell.
	 */
	public double getMaximumDisplayRange(boolean xDir) {
	    double range;
	    if (xDir) {
		if (spectrumPlotModel.isDateTime()) {
		    range = maximumXCellCount * spectrumPlotModel.getDateTimeSpan();
		}
		else {
		    range = maximumXCellCount;
		}
	    }
	    else {
		range = maximumYCellCount;
	    }
	    
	    return range;
	}
	
	public double getMinimumDisplayRange(boolean xDir) {
	    double range;
	    if (xDir) {
		if (spectrumPlotModel.isDateTime()) {
		    range = spectrumPlotModel.getDateTimeSpan();
		}
		else {
		    range = 1;
		}
	    }
	    else {
		range = 1;
	    }
	    
	    return range;
	}
	
	/**
	 * Returns zero margins when the area size is unknown or the data cannot be prepared. Left is
	 * the wider of the two axes' left parts. Right and top start from what the axis labels need
	 * and are reduced by half a cell, since the first and last cell centres sit half a cell inside
	 * the plot. The x axis length is set here as a side effect before the bottom height is
	 * measured.
	 */
	public Insets getOuterMargin(Graphics2D g) {
	    
	    Insets margin = new Insets(0, 0, 0, 0);
	    if (chartAreaDimension == null  || chartAreaDimension.width < 0  || chartAreaDimension.height < 0)
		 return margin;

	    if (!prepareChartData())
		return margin;
	    	    
	    
	    
	    
	    
	    
	    int leftx = xAxis.getLeftWidth(g);
	    int lefty = yAxis.getLeftWidth(g);
	    int top = yAxis.getTopHeight(g);

	    int right_rl = yAxis.getReferenceLineLabelWidth(g); 
	    int top_rl = xAxis.getReferenceLineLabelHeight(g);


	    int right = 0;
	    int right_sav = right;
	    
	    // The right margin depends on the axis length, which depends on the right margin, so it is
	    // refined at most twice. Example: a last tick label 40 pixels wide gives r = 20; a 400
	    // pixel axis with 10 cells gives halfBar 20, so r becomes 0 and the loop stops.
	    for (int i=0; i<2; i++) {
		
		right = Math.max(right, right_rl);
		
		int axisLen = chartAreaDimension.width-right-Math.max(leftx, lefty);
		
		int r = (int) (xAxis.getValueWidth(g, -1)*0.5);
		int halfBar = (int) (0.5*Math.max(minimumCellWidth, (double) axisLen/getCellCount(true)));
		r -= halfBar;
		r = Math.max(0, r);    

		right = right_sav + r;
    
		if (r == 0) 
		    break;
	    }	 
	    
	    right = Math.max(right, right_rl);
	    
	    int axisLen = chartAreaDimension.width-right-Math.max(leftx, lefty);      
	    xAxis.setAxisLength(axisLen);
	    int bottom = xAxis.getBottomHeight(g);
	    
	    // Without tick value text on the x axis, no label overhang needs room on the right.
	    if (xAxis.getTickMarkValueHeight(g) == 0) 
		right = 0;
	    
	    
	    
	    axisLen = chartAreaDimension.height - top - bottom;
	
	    // Half a cell, at least half of minimumCellHeight, of the top axis overhang is absorbed
	    // inside the plot.
	    int halfBar = (int) (0.5*Math.max(minimumCellHeight, (double) axisLen/getCellCount(false)));

	    top -= halfBar;
	    top = Math.max(0, top);    
	    
	    top = Math.max(top, top_rl);
	
	    margin.left =  Math.max(leftx, lefty);
    	    margin.right = right;
    	    margin.top = top;
    	    margin.bottom = bottom;

	    return margin;
	}
	
	/**
	 * Snaps a time to the grid of time spans that starts at minTime. Example: with minTime 0 and
	 * span 10, v 23 gives 20, or 30 with ceil; v 20 with ceil also gives 30.
	 */
	public double getNearestDateTimeValue(double v, boolean ceil) {
	    double timeSpan = spectrumPlotModel.getDateTimeSpan();
	    int numSpan = (int) ((v-minTime)/timeSpan);
	    if (ceil) 
		return (numSpan+1)*timeSpan+minTime;
	    else
		return numSpan*timeSpan+minTime;
	}
	
	/**
	 * Spacing in whole pixels, as last computed by a layout call or by draw.
	 */
	public Dimension getCellDimension() {
	    return new Dimension((int) xSpace, (int) ySpace);
	}
	
	/**
	 * Sets the cell spacing so the first and last cell centres sit at the given margins, dividing
	 * the remaining width among xBox-1 gaps. Example: width 400, margins 20 and 20 and 10 cells
	 * give 40 pixels. A single cell gets twice the smaller margin. Ignored before a clip rectangle
	 * exists.
	 */
	public void setInnerMargin(Insets im) {
	    if (clipRect == null)
		return;
	    
	    decideDisplayedCellCounts(im); // return value not needed
	    
	    int xBox = getCellCount(true);
	    int yBox = getCellCount(false);
	    if (xBox == 1) 
		xSpace = Math.min(im.left, im.right)*2;
	    else 
		xSpace = (clipRect.getWidth()-im.left-im.right)/(xBox-1.0);
	    
	    if (yBox == 1) 
		ySpace = Math.min(im.top, im.bottom)*2;
	    else 
		ySpace = (clipRect.getHeight()-im.top-im.bottom)/(yBox-1.0);
	}
	
	public Insets getInnerMargin() {
	    return innerMargin;
	}

	public boolean isInnerMarginChanged() {
	    return innerMarginChanged;
	}

	/**
	 * Splits the clip evenly among the visible cells and puts half a cell of padding on each side,
	 * so cell centres fall inside the clip. Example: 400 pixels and 10 cells give a spacing of 40
	 * and margins of 20. The axes receive the same offsets.
	 */
	protected void updateInnerMargin( ) {
	    if (clipRect == null)
		return;
	    
	    xSpace = (clipRect.getWidth()/getCellCount(true));
	    ySpace = (clipRect.getHeight()/getCellCount(false));
	    
	    innerMargin.left = (int) (0.5*xSpace);
	    innerMargin.right = innerMargin.left;

	    innerMargin.bottom = (int) (0.5*ySpace);
	    innerMargin.top = innerMargin.bottom;
	    
	    xAxis.setOffset(innerMargin.left, innerMargin.right);
	    yAxis.setOffset(innerMargin.bottom, innerMargin.top);
	    
	    innerMarginChanged = true;
	}

	/**
	 * Number of visible cells along one direction, counting both window ends; in date-time mode,
	 * xMin 0, xMax 7200 and span 3600 give 3.
	 */
	private int getCellCount(boolean xDir) {
		if (xDir) {
		    if (!spectrumPlotModel.isDateTime())
			return (int) (xMax-xMin+1);
		    else
			return (int) ((xMax-xMin)/spectrumPlotModel.getDateTimeSpan() + 1);
		}
		else {
			return (int) (yMax-yMin + 1);
		}
	}

	
	/**
	 * Converts a data coordinate to a column or row index by truncation; date-time values are
	 * counted in spans from minTime. Coordinates between -1 and 0 truncate to 0, and callers clamp
	 * the results.
	 */
	private int getCellIndex(boolean xDir, double v) {
	    if (xDir) {
		if (spectrumPlotModel.isDateTime()) 
		    return (int) ((v-minTime)/spectrumPlotModel.getDateTimeSpan());
		else
		    return (int) v;
	    }
	    else 
		return (int) v;
	}
	

	 
	/**
	 * Inverse of the displayList layout: column = idx % cellXCount and row = idx / cellXCount.
	 * Example: with 5 columns, idx 12 is column 2, row 2; in date-time mode the column becomes
	 * minTime plus 2 spans.
	 */
	private double getCellValue(boolean xDir, int idx) {
	    
	    double v = 0;
	    if (xDir) {
		v = (idx % cellXCount); 
		if (spectrumPlotModel.isDateTime()) 
		    v = minTime +  v*spectrumPlotModel.getDateTimeSpan();
	    }
	    else 
		v = (idx / cellXCount);
	    
	    return v;
	}
	

	 
	/**
	 * In spreadsheet data, the row's unique y value names the column that holds the response;
	 * otherwise the response variable is read. Null or non-numeric values give NaN, which is drawn
	 * in missingColor.
	 */
	private double getCellResponse(int idx) {
	    
	        Object rObj;
	        if (spectrumPlotModel.isSpreadSheetData()) {
		    Object yvar = spectrumPlotModel.getUniqueYValues()[(int) getCellValue(false, idx)];
		    rObj = dataOut.getValue(yvar, displayList[idx]);
		}
		else {
		    rObj = dataOut.getValue(respVariable, displayList[idx]);
		}
		double r = (rObj != null && rObj instanceof Number)?((Number) rObj).doubleValue():Double.NaN;
		return r;
	}
	
	/**
	 * Caps the visible cell counts from the clip size and the minimum cell size, and in the
	 * default viewport shortens xMax and yMax to fit, moving the upper ends of chartBBox too. With
	 * margins, half a cell sits at each end, hence the +1. Example: width 200 and minimum width 4
	 * give 50 columns, so 80 categories become xMin..xMin+49. Equated cells use the larger minimum
	 * in both directions. Does nothing when fitToScreen is on.
	 */
	private boolean decideDisplayedCellCounts(Insets im) {
	    
	    
	    if (fitToScreen)
		return false;
	    
	    if (im != null) {
			if (cellEquated) {
			    int unit = Math.max(minimumCellWidth, minimumCellHeight);
			    maximumXCellCount = (int) ((clipRect.getWidth()-(im.left+im.right))/unit)+1;
			    maximumYCellCount = (int) ((clipRect.getHeight()-(im.top+im.bottom))/unit)+1;
			}
			else { 
			    maximumXCellCount = (int) ((clipRect.getWidth()-(im.left+im.right))/minimumCellWidth)+1;
			    maximumYCellCount = (int) ((clipRect.getHeight()-(im.top+im.bottom))/minimumCellHeight)+1;
			}
		}
	    else {
			if (cellEquated) {
			    int unit = Math.max(minimumCellWidth, minimumCellHeight);
			    maximumXCellCount = (int) (clipRect.getWidth()/unit);
			    maximumYCellCount = (int) (clipRect.getHeight()/unit);
			}
			else {
			    maximumXCellCount = (int) (clipRect.getWidth()/minimumCellWidth);
			    maximumYCellCount = (int) (clipRect.getHeight()/minimumCellHeight);
			}
		}
	    
	    // The caps never drop below one cell.
	    maximumXCellCount = Math.max(1, maximumXCellCount);
	    maximumYCellCount = Math.max(1, maximumYCellCount);

	    
	    boolean newBounding = false;
	    if (defaultViewport) {
		
		if (maximumXCellCount != getCellCount(true)) {
		   
		    if (!spectrumPlotModel.isDateTime()) {
			xMax = xMin + maximumXCellCount - 1.0;
			xMax = Math.min(xMax, spectrumPlotModel.getUniqueXValueCount()-1);
		    }
		    else {
			xMax = xMin + (maximumXCellCount-1) * spectrumPlotModel.getDateTimeSpan();
			xMax = Math.min(xMax, maxTime);
			
			// The time axis is reset to the shortened range so its ticks follow the window.
			xAxis.setAxis(new Double(xMin), new Double(xMax), -1, -1, null, Boolean.TRUE, null);
		    }

		    newBounding = true;
		    
		    double xHalfIncr = spectrumPlotModel.isDateTime()?0.5*spectrumPlotModel.getDateTimeSpan():0.5;
		    chartBBox[3] = xMax + xHalfIncr;
		}
		  
		if (maximumYCellCount != getCellCount(false)) {
		    
		    yMax = yMin + maximumYCellCount - 1.0;
		    yMax = Math.min(yMax, spectrumPlotModel.getUniqueYValueCount()-1);
		    newBounding = true;
		    
		    
		    chartBBox[4] = yMax + 0.5;
		}
	    }

	    // A narrowed window is reported only for unchanged data, where the caller has to announce
	    // a new bounding box.
	    return (!dataChanged && newBounding);
	}
	
	/**
	 * A cell is shown when it holds an observation and its centre lies inside the inclusive
	 * visible window.
	 */
	private boolean isCellDisplayed(int idx) {
	    
	    if (displayList[idx] == -1)
		return false;
	    
	    if (getCellValue(true, idx) < xMin ||
		getCellValue(true, idx) > xMax ||	
		getCellValue(false, idx) < yMin ||
		getCellValue(false, idx) > yMax)
		return false;

	    return true;
	} 
	

	 
	/**
	 * Formats a legend interval. An infinite end turns into a one-sided comparison whose
	 * strictness comes from the exclusive flag, such as "< 5" or ">= 5", and two infinite ends
	 * give a placeholder.
	 */
	private String getColorRangeString(double min, double max, boolean minEx, boolean maxEx) {
	    String str;
	    if (Double.isInfinite(min) && Double.isInfinite(max))
		str = ". - .";
	    else if (Double.isInfinite(min)) {
		if (maxEx)
		    str = "< " + respFormat.format(new Double(max));
		else
		    str = "<= " + respFormat.format(new Double(max));
	    }
	    else if (Double.isInfinite(max)) {
		if (minEx)
		    str = "> " + respFormat.format(new Double(min));
		else
		    str = ">= " + respFormat.format(new Double(min));
	    }
	    else
		str = respFormat.format(new Double(min))+" - "+respFormat.format(new Double(max));	

	    return str;
	}
	

	 
	/**
	 * Scales v into 0..1 across rMin..rMax before querying the active ramp; for example, rMin 10,
	 * rMax 30 and v 20 give 0.5. When min and max are equal, every value maps to 1. A null answer
	 * from the ramp falls back to outOfRangeColor.
	 */
	private Color getCellColor(double v) {
	    
	    if (Double.isNaN(v)) 
		return missingColor;
	    
	    double c_uniform = (rMax-rMin)==0?1:(v-rMin)/(rMax-rMin);
	    
	    Color c;
	    if (colorRangeType == COLOR_RANGE_CONTINUOUS)
		c = continuousColorRamp.queryDouble(c_uniform, false, null);
	    else
		c = discreteColorRamp.queryDouble(c_uniform, false, null);

	    if (c == null)
		return outOfRangeColor;
	    
	    return c;
	}
	
	
	/**
	 * Keeps the ramp's breaks and cycles the style's fill colours over its intervals; 4 breaks
	 * with 2 style colours give colours 0, 1, 0. Requires a style.
	 */
	private void updateDiscreteColorRamp() {
		// update the colors based on style, one color per interval between breaks
		Object[] breaks = discreteColorRamp.getBreaks();
		Color[] c = new Color[breaks.length - 1];
		Color[] dc = style.getDataFillColors();	
		for (int i = 0; i < c.length; i++)
			c[i] = dc[i%dc.length];
		discreteColorRamp.setColors(c, breaks);

	}
	
	
	
	 
	/**
	 * Builds the ramp for the current colorRangeType from the style. The continuous ramp uses the
	 * style's named three-colour ramp over 0..1 with the chart's underflow, overflow and missing
	 * colours. The discrete ramp splits 0..1 into thirds.
	 */
	private void createDefaultColorRamp(int type) {
	    
	    if (colorRangeType == COLOR_RANGE_CONTINUOUS) {
		continuousColorRamp = new ColorRamp(style.getRampStyleElement("ThreeColorAltRamp").getColors(), 0, 1, 0);
		continuousColorRamp.setUnderflowColor(underflowColor);
		continuousColorRamp.setOverflowColor(overflowColor);
		continuousColorRamp.setMissingColor(missingColor);
	    }
	    else {
	    	// using style object colors -- just taking the three first colors
	    	Color[] dc = style.getDataLineColors();
	    	Color[] c = {dc[0],dc[1],dc[2]};
		double[] d = {0,.3333,.6666,1};
		discreteColorRamp = new ColorRamp(c, d, 0);
		discreteColorRamp.setMissingColor(missingColor);
	    }
	}

	
	/**
	 * Does nothing until the data is prepared, because breaks are scaled by rMin and rMax. Ramp
	 * breaks lie in 0..1 and are mapped back to response units: a break of 0.5 with rMin 10 and
	 * rMax 30 shows as 20. A missing ramp is first created from the style.
	 */
	private void setupLegend() {
	    
	    if (legend == null || !dataPrepared)
		return;

	    legend.setTitle((String) spectrumPlotModel.getVariableDescription(respVariable));

	    
	    if (colorRangeType == COLOR_RANGE_CONTINUOUS) {
		
		if (continuousColorRamp == null)
		    createDefaultColorRamp(colorRangeType);


		Object[] breaks = continuousColorRamp.getBreaks();
		int len = breaks.length;
		Object[] legendValues = new Object[len];
		for (int i=0; i<len; i++) 
		    legendValues[i] = new Double(((Number) breaks[i]).doubleValue()*(rMax-rMin)+rMin);
		legend.setValues(continuousColorRamp.getColors(), null, legendValues, null, true);
		
		legend.setLabel(respFormat);
	    }
	    else {
		
		if (discreteColorRamp == null)
		    createDefaultColorRamp(colorRangeType);

		Object[] breaks = discreteColorRamp.getBreaks();
		Color[] colors = discreteColorRamp.getColors();
		int len = breaks.length-1;
		Object[] legendValues = new Object[len];
		Color[] legendColors = new Color[len];
		// Interval i runs from break i to break i+1 and is labelled with an exclusive lower bound,
		// so len breaks give len-1 legend entries.
		for (int i=0; i<len; i++) {
		    legendColors[i] = colors[i];
		    double b1 = ((Number) breaks[i]).doubleValue()*(rMax-rMin)+rMin;
		    double b2 = ((Number) breaks[i+1]).doubleValue()*(rMax-rMin)+rMin;
		    legendValues[i] = getColorRangeString(b1, b2, true, false);
		}
		
		legend.setValues(legendColors, null, legendValues, null, false);
		
		// These legend values are already text, so a character format is used.
		legend.setLabel(SASFormat.getInstance("$CHAR80"));
	    }
	}
	
	public void setMarginListener(ArrayList listener, Object source) {
	    marginListener = listener;
	    marginSource = source;
	}

	/**
	 * True when cells are selected here, or when a selection from the data source arrived that
	 * drawHighlight has not yet scanned.
	 */
	public boolean isHighlightRequired() {
	    return (selectionList.size() > 0 || dataSelected) ;
	}
	
	/**
	 * Runs once per invalidation, since any data, role or source change clears dataPrepared. Fails
	 * without a model, a data source, y values, or valid x and response ranges; dataPrepared then
	 * stays false and later calls try again.
	 */
	private boolean prepareChartData() {
	   
	    if (dataPrepared)
		return true;
		
		
	    if (spectrumPlotModel == null)
	    		return false;

	    
	    
	    // Moves the listener to the model's current output so value and selection events reach
	    // dataFilterChanged.
	    if (dataOut != null )
		dataOut.removeDataFilterListener(this);
	    dataOut = (DataFilterReadInterface) spectrumPlotModel.getDataSource();
	    if (dataOut == null)
		return false;
	    dataOut.addDataFilterListener(this);

	    decideVariables();
	    Object[] xValues = null;
	    if (!spectrumPlotModel.isDateTime()) {
		xValues = spectrumPlotModel.getUniqueXValues();
		xMin = 0.0;
		xMax = spectrumPlotModel.getUniqueXValueCount() - 1.0;
	    }
	    else {
		xMin = spectrumPlotModel.getMinimumTime();
		xMax = spectrumPlotModel.getMaximumTime();
	    }
	    
	    Object[] yValues = spectrumPlotModel.getUniqueYValues();
	    yMin = 0.0;
	    yMax = spectrumPlotModel.getUniqueYValueCount() - 1.0;

	  
	    rMin = spectrumPlotModel.getMinimumResponse();
	    rMax = spectrumPlotModel.getMaximumResponse();
	    respFormat = spectrumPlotModel.getResponseFormat(rMin, rMax);
	    
	    
	    // Category x needs a list of values; date-time x needs numeric bounds.
	    if ((xValues == null && (Double.isNaN(xMin) || Double.isNaN(xMax))) ||
		yValues == null ||
		Double.isNaN(rMin) ||
		Double.isNaN(rMax))
		return false;

	    // Axis events are switched off while both axes are reconfigured, and switched back on
	    // afterwards.
	    xAxis.setFireEvent(false);
	    yAxis.setFireEvent(false);
	    
	    xAxis.setDataSource(dataOut);
	    yAxis.setDataSource(dataOut);
	    
	    xAxis.setRole(xVariable, "XAxis");
	    yAxis.setRole(yVariable, "YAxis");
	    
	    xAxis.setGridLines(Boolean.FALSE);
	    yAxis.setGridLines(Boolean.FALSE);
	    
	    xAxis.setLabel(spectrumPlotModel.getVariableDescription(xVariable));	
	    
	    if (spectrumPlotModel.isDateTime()) {

		xAxis.setMinimumTimeSpan(spectrumPlotModel.getDateTimeSpan());
		xAxis.setAxis(new Double(xMin), new Double(xMax), -1, -1, null, Boolean.TRUE, null);
		// The chart adopts the axis's rounded tick ends as its time range, so minTime and maxTime
		// line up with tick marks and anchor the cell grid.
		double[] ends = xAxis.getMinMaxTickMarkValues();
		xMin = ends[0];
		xMax = ends[1];
		minTime = xMin;
		maxTime = xMax;
	    
	    }
	    else {
		xAxis.setAxis(new Double(0), new Double(xValues.length-1), -1, -1, xValues, Boolean.TRUE, null);
	    }

	    yAxis.setLabel(spectrumPlotModel.getVariableDescription(yVariable));	    
	    yAxis.setAxis(new Double(0), new Double(yValues.length-1), -1, -1, yValues, Boolean.TRUE, null);
	    
	    xAxis.setFireEvent(true);
	    yAxis.setFireEvent(true);
	    
	    // Set before setupLegend, which returns early unless the data is prepared.
	    dataPrepared = true;
	    
	    setupLegend();
	    
	    return true;
	}
	
	/**
	 * Places each graphed observation in the cell given by its x index or time and its y index;
	 * date-time rows with a missing x are skipped. Each selected row adds its cell index to
	 * selectionList. Relies on build having sized displayList and set cellXCount.
	 */
	protected boolean buildSpectrumPlot() {
	    
	    int obs = dataOut.getNumberObservations(-1);
	    int xIdx = dataOut.getVariableIndex(xVariable);
	    int yIdx = dataOut.getVariableIndex(yVariable);
	    double x = 0;
	    double y = 0;
	    for (int i = 0; i < obs; i++) {
		
		if (!dataOut.isGraphed(i))
		    continue;
		
		Object xObj = dataOut.getValue(xIdx, i);
		Object yObj = dataOut.getValue(yIdx, i);
		
		if (spectrumPlotModel.isDateTime() && dataOut.isMissing(xIdx, xObj))
		    continue;

		if (spectrumPlotModel.isDateTime()) 
		    x = ((Number) xObj).doubleValue();
		else
		    x = spectrumPlotModel.getXValueIndex(xObj);
		y = spectrumPlotModel.getYValueIndex(yObj);
		
		// Example: with 5 columns, x index 3 and y index 2 give cell 13.
		int idx = getCellIndex(false, y)*cellXCount + getCellIndex(true, x);
		
		displayList[idx] = i;
		
		if (dataOut.isSelected(i))
		    selectionList.add(new Integer(idx));
	    }	
	    
	    return true;
	}
	
	/**
	 * Spreadsheet layout: variable 0 is x, and each other numeric variable is a y category whose
	 * id is looked up as a y value, so one observation fills one cell per numeric column.
	 */
	protected boolean buildSpectrumPlot_spreadSheet() {
	    
	    int obs = dataOut.getNumberObservations(-1);
	    int cols = dataOut.getNumberVariables();
	    int xIdx = 0;
	    double x = 0;
	    double y = 0;
	    for (int i = 0; i < obs; i++) {
		
		if (!dataOut.isGraphed(i))
		    continue;
		
		Object xObj = dataOut.getValue(xIdx, i);
		
		if (spectrumPlotModel.isDateTime() && dataOut.isMissing(xIdx, xObj))
		    continue;

		if (spectrumPlotModel.isDateTime()) 
		    x = ((Number) xObj).doubleValue();
		else
		    x = spectrumPlotModel.getXValueIndex(xObj);
		
		for (int yIdx = 1; yIdx < cols; yIdx++) {
		
		    if (!dataOut.isNumericVariable(yIdx))
			continue;
		    
		    Object yObj = dataOut.getVariableId(yIdx);   
		    y = spectrumPlotModel.getYValueIndex(yObj);
		    
		    int idx = getCellIndex(false, y)*cellXCount + getCellIndex(true, x);
		    
		    displayList[idx] = i;
		    if (dataOut.isSelected(i))
			selectionList.add(new Integer(idx));
		}
	    }	
	    
	    return true;
	}
	
	/**
	 * Builds tooltip text from "label : value" lines for x, y and the response, using the probe
	 * pattern. In spreadsheet data, y is the column id and labels the response line directly. A
	 * tip line, when given, follows after a blank line.
	 */
	protected String getDescription(Object x, Object y, Object r, Object t) {
	    
	    Message probeMessage = new Message(ResourceLoader.getResourceString(rb, 
	    "SpectrumPlotChart.Probe.fmt.txt", "{0} : {1}")); 

	    String xstr = "";
	    String ystr = "";
	    String rstr = "";
	    String tstr = "";
	    
	    if (x != null)
	    		xstr = probeMessage.toString(
	    			(String) spectrumPlotModel.getVariableDescription(xVariable), 
	    			getValueLabel(xVariable, x)) + "\n";
	    	
	    if (spectrumPlotModel.isSpreadSheetData()) {
	    		if (y != null && r != null) {
	    			rstr = probeMessage.toString((String) y, getValueLabel(respVariable, r)) + "\n";
	    		}
	    }
	    else {	    	
	    		if (y != null)
	    			ystr = probeMessage.toString(
					(String) spectrumPlotModel.getVariableDescription(yVariable), 
					getValueLabel(yVariable, y)) + "\n";
	    	
	    		if (r != null) 
	    			rstr = probeMessage.toString(
	    				(String) spectrumPlotModel.getVariableDescription(respVariable), 
	    				getValueLabel(respVariable, r)) + "\n";
	    }
	    
	 	if (t != null) {
			tstr = "\n" + probeMessage.toString(
				(String) spectrumPlotModel.getVariableDescription(tipVariable), 
				getValueLabel(tipVariable, t));
		}

	    String str = xstr+ystr+rstr+tstr;
	    
	    return str;
	}
	
	/**
	 * Response values use the response format chosen from rMin and rMax. The model's missing
	 * symbol is shown as it is. All other values go through the data source's own formatting, and
	 * the result is trimmed.
	 */
	protected String getValueLabel(Object variableId, Object value) {
	    String label;
	    
	    if (variableId == respVariable) {
		label = respFormat.format(value);
	    }
	    else {
		Object format = dataOut.getFormat(variableId, null);
		if (value instanceof String && value.equals(spectrumPlotModel.getMissingSymbol()))
		    label = value.toString();
		else
		    label = dataOut.getFormattedValue(variableId, value, format);
	    }

	    return label.trim();
	}

	/**
	 * Converts the screen rectangle to data coordinates and tests each displayed cell's scaled box
	 * against it. With extend, hit cells toggle against the current selection; otherwise the hits
	 * replace it. Returns false after pushing a changed selection to the model, and true when the
	 * selection is unchanged.
	 */
	public boolean setSelection(Rectangle rect, boolean extend) {   
	    
	    double[] ul = transObj.unProject(rect.x, rect.y+rect.height, 0.0, null);
	    double[] lr = transObj.unProject(rect.x+rect.width, rect.y, 0.0, null);
	    Rectangle2D selRect =  new Rectangle2D.Double(ul[0], ul[1], lr[0]-ul[0], lr[1]-ul[1]);
	    
	    double w = spectrumPlotModel.isDateTime()?spectrumPlotModel.getDateTimeSpan():1.0;
	    double h = 1.0;

	    // Hit boxes use the same fractions as the drawn cells, so the gaps between cells select
	    // nothing.
	    w *= xScaleFactor;
	    h *= yScaleFactor;
	    
	    // Truncated corner indexes, extended by one on the upper side to reach a cell whose box
	    // starts before its centre, and clamped to the grid.
	    int x1 = Math.max(0, getCellIndex(true, ul[0]));
	    int y1 = Math.max(0, getCellIndex(false, ul[1]));
	    int x2 = Math.min(cellXCount-1, getCellIndex(true, lr[0])+1);
	    int y2 = Math.min(cellYCount-1, getCellIndex(false, lr[1])+1);
	    
	    Rectangle2D bbox = new Rectangle2D.Double();
	    HashMap sel = new HashMap();
	    if (extend) {
	    		
	    		// Starting from the current selection lets hits toggle cells off.
	    		for (int i=0; i<selectionList.size(); i++)
	    			sel.put(selectionList.get(i), "select");
	    		
	    		for (int j=y1; j<=y2; j++) {
	    			for (int i=x1; i<=x2; i++) {
	    				int idx = j*cellXCount+i;
	    				if (!isCellDisplayed(idx))
	    					continue;
	    				
	    				double x = getCellValue(true, idx);
	    				double y = getCellValue(false, idx);
	    				bbox.setRect(x-w*0.5, y-h*0.5, w, h);
	    				if (selRect.intersects(bbox)) {
	    					Object obj = new Integer(idx);
	    					if (sel.containsKey(obj))
	    						sel.remove(obj);
	    					else
	    						sel.put(obj, "select");
	    				}
	    			}
	    		}	
	    }
	    else {
	    		for (int j=y1; j<=y2; j++) {
				for (int i=x1; i<=x2; i++) {
					int idx = j*cellXCount+i;
					
					if (!isCellDisplayed(idx))
						continue;
					
					double x = getCellValue(true, idx);
					double y = getCellValue(false, idx);
					bbox.setRect(x-w*0.5, y-h*0.5, w, h);
					if (selRect.intersects(bbox))
						sel.put(new Integer(idx), "select");
				}
	    		}
		
	    }
	    
	    boolean fire = false;
		// The same size with every current cell present means no change, so nothing is pushed to
		// the model.
		if (selectionList.size() == sel.size()) {
			int size = selectionList.size();
			for (int i = 0; i < size; i++) {
				if (!sel.containsKey(selectionList.get(i))) {
					fire = true;
					break;
				}
			}
		} else {
			fire = true;
		}

	    if (fire) {
	    		// Suppresses handling of the DATA_SELECTION event that the model update below
	    		// causes.
	    		mouseAction = true;
	    		selectionList.clear();
	    		spectrumPlotModel.setSelectionAll(false);
	    		if (sel.size() > 0) {
	    			
	    			Iterator iter = sel.keySet().iterator();
	    			int idx = 0;
	    			int obs[] = new int[sel.size()];
	    			while (iter.hasNext()) {
	    				Object next = iter.next();
	    				selectionList.add(next);
	    				obs[idx] = displayList[((Integer) next).intValue()];
	    				idx++;
	    			}
	    			spectrumPlotModel.setSelection(obs, true);
	    		}
	    		mouseAction = false;
	    		return false;
	    }
	    else
		return true;
	}
	
	/**
	 * Single-cell pick. With extend, the cell under the mouse toggles; without it, the selection
	 * is cleared and the cell under the mouse, if any, becomes the only selected cell, so clicking
	 * empty space clears everything.
	 */
	public void setSelection(int mouseX, int mouseY, boolean extend) {
	    int index = getSelectedIndex(mouseX, mouseY);
	    
	    Object selectedValue = (index >= 0)?(new Integer(index)):null;
	    
	    mouseAction = true;
	    if (extend) {
		if (index >= 0) {
		    boolean selected = selectionList.contains(selectedValue);
		    if (selected) {
				selectionList.remove(selectedValue);
				spectrumPlotModel.setSelection(displayList[index], false);
		    }
		    else {
				selectionList.add(selectedValue);
				spectrumPlotModel.setSelection(displayList[index], true);
		    }
		}
	    }
	    else {
	    		selectionList.clear();
	    		spectrumPlotModel.setSelectionAll(false);
	    		if (index >= 0) {
				selectionList.add(selectedValue);
				spectrumPlotModel.setSelection(displayList[index], true);
	    		}
	    }
	    mouseAction = false;
	}
	
	/**
	 * Selects whole columns when Role is the literal "X", and whole rows otherwise, for each given
	 * value. A null list only clears selectionList. obs is sized for the largest possible hit
	 * count and trimmed to num before the model is updated.
	 */
	public void setSelection(Object Role, ArrayList values, boolean extend) {
	    
	    selectionList.clear();
	    if (values == null)
		return;
	    mouseAction = true;
	    int obs[] = (Role == "X")?new int[cellYCount*values.size()]:new int[cellXCount*values.size()];
	    int num = 0;
	    for (int i=0; i<values.size(); i++) {
		Object obj = values.get(i);
		if (Role == "X") {
		    double x = spectrumPlotModel.isDateTime()?((Number) obj).doubleValue():spectrumPlotModel.getXValueIndex(obj);
		    for (int j=0; j<cellYCount; j++) {
			int idx = j*cellXCount + getCellIndex(true, x);
			Integer I = new Integer(idx);
			// Empty cells, and cells already taken for an earlier value, are skipped, so each cell
			// contributes its row once.
			if (displayList[idx] != -1 && !selectionList.contains(I)) {
			    selectionList.add(I);
			    obs[num] = displayList[idx];
			    num++;
			}
		    }
		}
		else {
		    double y = spectrumPlotModel.getYValueIndex(obj);
		    for (int j=0; j<cellXCount; j++) {
			int idx = (int) (y*cellXCount+j);
			Integer I = new Integer(idx);
			if (displayList[idx] != -1 && !selectionList.contains(I)) {
			    selectionList.add(I);
			    obs[num] = displayList[idx];
			    num++;
			}
		    }
		}
	    }
	    spectrumPlotModel.setSelectionAll(false);
	    int[] selObs = new int[num];
	    System.arraycopy(obs, 0, selObs, 0, num);
	    spectrumPlotModel.setSelection(selObs, true);
	    mouseAction = false;
	}
	
	/**
	 * Returns null when the chart is hidden or no displayed cell is under the mouse.
	 */
	public String getToolTipText(int mouseX, int mouseY) {
	    
	    if (!visible)
		return null;
	    
	    String desc = null;
	    int index = getSelectedIndex(mouseX, mouseY);
	    if (index >= 0) {
		
		Object xObj, yObj, rObj;
		
		if (spectrumPlotModel.isSpreadSheetData()) {
		    xObj = dataOut.getValue(xVariable, displayList[index]);
		    yObj = spectrumPlotModel.getUniqueYValues()[(int) getCellValue(false, index)];
		    rObj = dataOut.getValue(yObj, displayList[index]);
		}
		else {
		    xObj = dataOut.getValue(xVariable, displayList[index]);
		    yObj = dataOut.getValue(yVariable, displayList[index]);
		    rObj = dataOut.getValue(respVariable, displayList[index]);
		}
		
		desc = getDescription(xObj, yObj, rObj, null);
	    }

	    return desc;
	}
	
	/**
	 * Returns -1 until draw has run since the last build, because cell geometry is not current
	 * before then. Boxes are centred on whole cell values, so the point's truncated index and the
	 * next cell up in each direction are checked. Example: with scale 0.8, x 2.6 truncates to 2,
	 * whose box spans 1.6 to 2.4, while cell 3 spans 2.6 to 3.4 and holds the point.
	 */
	private int getSelectedIndex(int mouseX, int mouseY) {
	    
	    if (redraw)
		return -1;
	    
	    double[] pt = transObj.unProject(mouseX, mouseY, 0, null);
	    
	    double w = spectrumPlotModel.isDateTime()?spectrumPlotModel.getDateTimeSpan():1.0;
	    double h = 1.0;
	    
	    w *= xScaleFactor;
	    h *= yScaleFactor;
	    
	    int x1 = Math.max(0, getCellIndex(true, pt[0]));
	    int y1 = Math.max(0, getCellIndex(false, pt[1]));
	    int x2 = Math.min(cellXCount-1, x1 + 1);
	    int y2 = Math.min(cellYCount-1, y1 + 1);
	    
	    Rectangle2D bbox = new Rectangle2D.Double();
	    int index = -1;
	    for (int j=y1; j<=y2; j++) {
		for (int i=x1; i<=x2; i++) {
		    int idx = j*cellXCount + i;
		    if (!isCellDisplayed(idx))
			continue;

		    double x = getCellValue(true, idx);
		    double y = getCellValue(false, idx);
		    bbox.setRect(x-w*0.5, y-h*0.5, w, h);
		    if (bbox.contains(pt[0], pt[1])) {
		    		index = idx;
			break;
		    }
		}
	    }
	    return index;
	}
	
	public boolean create(Object createData) {
		return true;
	}

	public boolean isRebuildRequired() {
		return rebuildRequired;
	}

	/**
	 * Rebuilds the cell grid only when flagged. In date-time mode, the column count is the number
	 * of time spans between minTime and maxTime plus one, so prepareChartData must have run first.
	 * Setting redraw makes hit tests and redraw events wait for the next draw.
	 */
	public boolean build(Object buildData) {

		if (!rebuildRequired)
			return true;

		// The old grid and selection are dropped; selectionList is refilled from the selected rows
		// as cells are placed.
		displayList = null;
		selectionList.clear();

		if (!spectrumPlotModel.isDateTime())
			cellXCount = spectrumPlotModel.getUniqueXValueCount();
		else
			cellXCount = (int) ((maxTime - minTime) / spectrumPlotModel
					.getDateTimeSpan() + 1);

		cellYCount = spectrumPlotModel.getUniqueYValueCount();
		int numCells = cellXCount * cellYCount;
		displayList = new int[numCells];
		for (int i = 0; i < numCells; i++)
			displayList[i] = -1;

		// Spreadsheet data places values by column; other data places them by the y variable.
		boolean rc = spectrumPlotModel.isSpreadSheetData() ? buildSpectrumPlot_spreadSheet()
				: buildSpectrumPlot();

		rebuildRequired = false;
		dataChanged = false;
		redraw = true;

		return rc;
	}

	/**
	 * Builds, then draws without the highlight pass, and returns the build status.
	 */
	public boolean buildAndDraw(Object buildData, Object drawContext, Object drawData) {
		boolean status = build(buildData);
		draw(drawContext, false);
		return status;
	}

	public long getMasks() {
		return 0;
	}
	
	public long setMasks(long mask, long bits) {
		return 0;
	}
	
	public boolean isVisible() {
	    return visible;
	}
	
	public void setVisible(boolean viz) {
	    visible = viz;
	    fireRedrawEvent(new RedrawEvent(this));
	}


	public Object getOpacityValue(){
		 return new Double(opacity);
	 }
	 
	 /**
	  * Accepts only numbers within 0..1; any other input returns false without a change. An
	  * unchanged value fires no event.
	  */
	 public boolean setOpacityValue(Object newOpacity) {
		 if (newOpacity == null || !(newOpacity instanceof Number)) {
				return false;
		 }
		 
	     double newValue = ((Number) newOpacity).doubleValue();
	     if ((newValue < 0) || (newValue > 1)) {
	       return false; 
	     }
	     if (newValue != opacity) { 
	    	 opacity = newValue; //apply newValue change
	     	 fireRedrawEvent(new RedrawEvent(this));
	     }
	     return true;
	 }
	 
	/**
	 * Draws nothing without a Graphics2D, a transform, visibility and a built grid. Opacity below
	 * 1 is applied with source-over alpha, and the previous composite is restored at the end.
	 */
	public void draw(Object p, boolean callHighlightDraw) {

		if (p == null || !(p instanceof Graphics2D) || transObj == null || !visible)
			return;

		if (displayList == null)
			return;

		Graphics2D g = (Graphics2D) p;
		Composite comp = g.getComposite();

		if (opacity < 1) {
			AlphaComposite alphaComp;
			alphaComp = AlphaComposite.getInstance(AlphaComposite.SRC_OVER,
					(float) opacity);
			g.setComposite(alphaComp);
		}

		double xw1 = 0.0;
		double yw1 = 0.0;
		double xw2 = spectrumPlotModel.isDateTime() ? spectrumPlotModel
				.getDateTimeSpan() : 1.0;
		double yw2 = 1.0;

		// Projecting the origin and one cell step (one span in date-time mode) gives the cell
		// spacing in pixels; y is subtracted in the reverse order so that a transform whose screen
		// y grows downward gives a positive spacing.
		transObj.project(xw1, yw1, 0.0, scr1);

		transObj.project(xw2, yw2, 0.0, scr2);

		xSpace = (scr2[0] - scr1[0]);
		ySpace = (scr1[1] - scr2[1]);
		double[] scr = new double[3];

		// Only cells inside the visible window are visited.
		int x1 = getCellIndex(true, xMin);
		int x2 = getCellIndex(true, xMax);
		int y1 = getCellIndex(false, yMin);
		int y2 = getCellIndex(false, yMax);

		cellXSize = xSpace * xScaleFactor;
		cellYSize = ySpace * yScaleFactor;

		drawOutline = outlineOn;
		// Cells smaller than 3 pixels drop their outline and grow to 3 pixels where the spacing
		// allows, but never below 1. Example: spacing 2.5 with factor 0.8 gives 2.0, which is
		// raised to min(3, 2.5) = 2.5.
		int CUTOFF = 3;
		if (cellXSize<CUTOFF || cellYSize<CUTOFF) {

			drawOutline = false;
			if (cellXSize<CUTOFF) {
				cellXSize =  Math.min(CUTOFF, xSpace);
			}
			if (cellYSize<CUTOFF) {
				cellYSize = Math.min(CUTOFF, ySpace);
			}
			cellXSize =Math.max(1, cellXSize);
			cellYSize =Math.max(1, cellYSize);
		} 

		for (int j = y1; j <= y2; j++) {
			for (int i = x1; i <= x2; i++) {
				int idx = j * cellXCount + i;

				if (displayList[idx] == -1)
					continue;

				double x = getCellValue(true, idx);
				double y = getCellValue(false, idx);
				double r = getCellResponse(idx);

				transObj.project(x, y, 0.0, scr);

				Rectangle boundingBox = new Rectangle();
				boundingBox.x = (int) (scr[0] - (0.5 * cellXSize));
				boundingBox.y = (int) (scr[1] - (0.5 * cellYSize));
				// One extra pixel covers gaps left by truncating positions to whole pixels.
				boundingBox.width = (int) (cellXSize + 1);
				boundingBox.height = (int) (cellYSize + 1);				

				// With a marker style, the optional cell background is painted and then a marker
				// sized to the smaller cell side; without a marker, the cell is a filled
				// rectangle.
				if (cellMarker > -1) {
					if (cellBackgroundOn && cellBackground != null) {
						g.setColor(cellBackground);
						g.fillRect(boundingBox.x, boundingBox.y, boundingBox.width, boundingBox.height);
					}
					double ms = Math.min(cellXSize, cellYSize);
					Markers.draw(g, getCellColor(r), outlineColor,
							cellMarker, (int) ms, (int) scr[0], (int) scr[1]);
				} else {
					g.setColor(getCellColor(r));
					g.fillRect(boundingBox.x, boundingBox.y,
							boundingBox.width, boundingBox.height);

					if (drawOutline) { 
						g.setColor(outlineColor);
						g.drawRect(boundingBox.x, boundingBox.y,boundingBox.width, boundingBox.height);
					}
				}
			}
		}

		if (chartBorderOn) {
			g.setColor(chartBorderColor);
			g.drawRect((int) (clipRect.getX()), (int) (clipRect.getY()),
					(int) (clipRect.getWidth()), (int) (clipRect.getHeight()));
		}

		if (callHighlightDraw)
			drawHighlight(p);

		g.setComposite(comp);
		// From here on, redraw events fire and mouse picks work.
		redraw = false;
	}    
	
	/**
	 * When selectionList has entries, they are drawn directly. When it is empty, for example after
	 * dataFilterChanged cleared it, every displayed cell is scanned for a selected observation;
	 * each one found is drawn and recorded, and dataSelected is reset.
	 */
	public void drawHighlight(Object p) {

		if (p == null || !(p instanceof Graphics2D) || transObj == null || !visible) 
		        return;

		if (displayList == null) 
			return;
		
		Graphics2D g = (Graphics2D) p;
		int size = selectionList.size();

		if (size>0) {
			int idx = 0;
			for (int i=0; i<size; i++) {
			    idx = ((Integer) selectionList.get(i)).intValue();

			    if (!isCellDisplayed(idx))
				continue;
			    
			    drawHightlightedCell(g, idx);
			}
		}
		else {
		    selectionList.clear();

		    for (int i=0; i<displayList.length; i++) {
			if (!isCellDisplayed(i) || !dataOut.isSelected(displayList[i]))
			    continue;
			
			drawHightlightedCell(g, i);
			selectionList.add(new Integer(i));
		    }
		    dataSelected = false;
		}
	}

	/**
	 * Uses the cell sizes and the outline decision from the last draw, so it must follow draw.
	 */
	private void drawHightlightedCell(Graphics2D g, int idx) {
	    
	    	double[] scr = new double[3];
	    	double x = getCellValue(true, idx);
	    	double y = getCellValue(false, idx);
	    	transObj.project(x, y, 0.0, scr);
	    	Rectangle boundingBox = new Rectangle();
	    	boundingBox.x = (int) (scr[0] -(0.5 * cellXSize));
	    	boundingBox.y = (int) (scr[1] -(0.5 * cellYSize));
	    	boundingBox.width = (int) (cellXSize + 1);
	    	boundingBox.height = (int) (cellYSize + 1);
		
		 
		if (cellMarker > -1) {
			double ms = Math.min(cellXSize, cellYSize);
			Markers.draw(g, selectionColor, outlineColor, cellMarker, (int) ms,(int) scr[0], (int) scr[1]);
		} else {
			g.setColor(selectionColor);
			g.fillRect(boundingBox.x, boundingBox.y, boundingBox.width, boundingBox.height);
			if (drawOutline) {
				g.setColor(outlineColor);
				g.drawRect(boundingBox.x, boundingBox.y, boundingBox.width,boundingBox.height);
			}
		}
	}

	public Object[] getDataIds() {
	    return null;
	}

	public Object getDataSource()	{
	    return getDataSource(null);
	}
	
	/**
	 * Returns the source of the filter given to setDataSource, not the model's output.
	 */
	public Object getDataSource(Object id)	{
	    if (dataIn == null)
	    	return null;
	    return dataIn.getSource();
	}
	
    public boolean setDataSource(Object source)	{
    	return setDataSource(source, null);
    }

	/**
	 * Accepts only a DataFilterReadInterface. The model is created on first use and given the
	 * filter. Clearing dataOut and raising the flags makes the next prepareChartData read the
	 * model's output again and the next build refill the grid.
	 */
	public boolean setDataSource(Object source, Object id) {
	    if (source == null || !(source instanceof DataFilterReadInterface))
	    	return false;
	    dataIn = (DataFilterReadInterface) source;
	    if (spectrumPlotModel == null) {
	    	spectrumPlotModel = new SpectrumPlotModel();
	    	}
	    if (spectrumPlotModel != null) {
	    	spectrumPlotModel.setDataSource(dataIn);
	        dataOut = null;
	    }
	
	    rebuildRequired = true;
	    dataChanged = true;
	    dataPrepared = false;
	    return true;
	}

	public Object getAllVariables(Object role) {
		return getVariable(role);
	}

	public Object getVariable(Object role) {
		if (spectrumPlotModel ==null)  {
			return null;
		    }
		return spectrumPlotModel.getVariable(role);
		}

	public Object getRole(Object variableId) {
		if (spectrumPlotModel ==null)  {
			return null;
		    }
		return spectrumPlotModel.getRole(variableId);
	}

	/**
	 * Role, discreteness and sort changes all invalidate the prepared data and the grid before
	 * delegating to the model.
	 */
	public boolean setRole(Object variableId, Object role) {
	    if (spectrumPlotModel != null && role != null && role != null) {
	    	rebuildRequired = true;
	    	dataChanged = true;
	    	dataPrepared = false;
	    	return spectrumPlotModel.setRole(variableId, role);
	    }
	    else
	    	return false;
	}

	public boolean addRole(Object variableId, Object role) {
	    if (spectrumPlotModel != null && role != null && role != null) {
	    	rebuildRequired = true;
	    	dataChanged = true;
	    	dataPrepared = false;
	    	return spectrumPlotModel.addRole(variableId, role);
	    }
	    else
	    	return false;
	}

	public boolean removeRole(Object variableId, Object role) {
	    if (spectrumPlotModel != null && role != null && role != null) {
	    	rebuildRequired = true;
	    	dataChanged = true;
	    	dataPrepared = false;
	    	return spectrumPlotModel.removeRole(variableId, role);
	    }
	    else
	    	return false;
	}

	public boolean isDiscrete(Object role) {
	    if (spectrumPlotModel == null)
	    	return false;
	    else
	    	return spectrumPlotModel.isDiscrete(role);
	}

	public boolean setDiscrete(Object role, boolean discrete) {
	    
	    if (spectrumPlotModel == null)
	    	return false;

	    rebuildRequired = true;
	    dataChanged = true;
	    dataPrepared = false;
	    
	    return spectrumPlotModel.setDiscrete(role, discrete);
	}

	public Object getSortOrder(Object role) {
	    if (spectrumPlotModel == null)
	    	return null;
	    else
	    	return spectrumPlotModel.getSortOrder(role);
	}

	public boolean setSortOrder(Object role, Object order) {
        if (spectrumPlotModel == null)
        	return false;

        rebuildRequired = true;
        dataChanged = true;
        dataPrepared = false;

        return spectrumPlotModel.setSortOrder(role, order);
	}

	public Object getRoleValue(Object role, int which) {
	    if (spectrumPlotModel == null)
	    	return null;
	    else
	    	return spectrumPlotModel.getRoleValue(role, which);
	}
	
	/**
	 * Discrete variables can take the x, y or response role; continuous ones can take only the
	 * response role.
	 */
	public Object[] getSupportedRoles(Object id, boolean discrete) {
	    
        Object[] roles;
	    if (discrete) {
	        roles = new Object[3];
		roles[0] = SpectrumPlotModel.ROLES.getRoleObject("ROLE_X");
		roles[1] = SpectrumPlotModel.ROLES.getRoleObject("ROLE_Y");
		roles[2] = SpectrumPlotModel.ROLES.getRoleObject("ROLE_RESPONSE");
	    }
	    else  {
	       roles = new Object[1];
	       roles[0] = SpectrumPlotModel.ROLES.getRoleObject("ROLE_RESPONSE");
	    }
		
	    return roles;
	}
	
	public int getMaxAllowed(Object role) {
	    return 1;
	}

	public void addRoleListener(RoleListenerInterface listener)	{
	}
	
	public void removeRoleListener(RoleListenerInterface listener)	{
	}
	
	public boolean supportsMultipleAssignments(Object role)	{
	    return false;
	}
		
	public Object getLimit(Object role)	{
	    return null;
	}
	
	public boolean setLimit(Object role, Object value)	{
	    return false;
	}
	
	public Object[][] getSupportedSortableRoles() {
	    return null;
	}
	
	public int[] getSupportedSortDirections(Object role) {
	    return null;
	}
	
	public boolean requiresMultipleRoleAssignments() {
		return false;
	}

	

	public Object getTransformObject() {
		return transObj;
	}
	
	public boolean setTransformObject(Object transIn) {
	    if (transIn != null && transIn instanceof TransformInterface) {
	    	this.transObj = (TransformInterface) transIn;
	    	return true;
	    }
	    else
	    	return false;
	}

	/**
	 * Returns the stored viewport, the same array object, unless the data changed; in that case
	 * the viewport resets to the full data and is recomputed. Zero observations give a unit box
	 * from 0 to 1. Otherwise the ends are padded by half a cell, so 10 categories give -0.5 to
	 * 9.5. Returns null when the data cannot be prepared.
	 */
	public double[] getBoundingBox() {
	    if (!dataChanged)
		return chartBBox;
	    
	    defaultViewport = true;

	    if (!prepareChartData())
		return null;	   

	    if (spectrumPlotModel.isZeroObservation()) { 
	    	yMin = 0;
	    	xMin = 0;
	    	yMax = 1;
	    	xMax = 1;
		chartBBox[0] = xMin;
		chartBBox[1] = yMin;
		chartBBox[2] = 0.0;
		chartBBox[3] = xMax;
		chartBBox[4] = yMax;
		chartBBox[5] = 0.0;
		return chartBBox;
	    }
	    
	    double xHalfIncr = spectrumPlotModel.isDateTime()?0.5*spectrumPlotModel.getDateTimeSpan():0.5;
	    chartBBox[0] = xMin - xHalfIncr;
	    chartBBox[1] = yMin - 0.5;
	    chartBBox[2] = 0.0;
	    chartBBox[3] = xMax + xHalfIncr;
	    chartBBox[4] = yMax + 0.5;
	    chartBBox[5] = 0.0;

	    return chartBBox;
	}

	
	
	/**
	 * Snaps a requested viewport to whole cells inside the data: y from -0.5 to 4.5 over 10
	 * categories gives rows 0 to 5, since floor gives -1, clamped to 0, and ceil gives 5.
	 * Date-time x snaps outward to the time grid within minTime..maxTime. The box itself is stored
	 * as given.
	 */
	public boolean setBoundingBox(double xmin, double ymin, double zmin, double xmax, double ymax, double zmax) {

	    yMin = Math.max(0, Math.floor(ymin));
	    yMax = Math.min(spectrumPlotModel.getUniqueYValueCount() - 1, Math.ceil(ymax));
	    if (spectrumPlotModel.isDateTime()) {
		xMin = Math.max(minTime, getNearestDateTimeValue(xmin, false));
		xMax = Math.min(maxTime, getNearestDateTimeValue(xmax, true));
	    }
	    else {
		xMin = Math.max(0, Math.floor(xmin));
		xMax = Math.min(spectrumPlotModel.getUniqueXValueCount() - 1, Math.ceil(xmax));
	    }
		  
	    // Exact comparison with the stored box decides whether anything changed; an identical
	    // request does nothing beyond the snapping above.
	    if (!(chartBBox[0] == xmin && chartBBox[1] == ymin && chartBBox[3] == xmax && chartBBox[4] == ymax)) {
				     
		chartBBox[0] = xmin;
		chartBBox[1] = ymin;
		chartBBox[2] = zmin;
		chartBBox[3] = xmax;
		chartBBox[4] = ymax;
		chartBBox[5] = zmax;

		// Needs the clipRect set by setChartClipArea.
		controllYAxisTickmarks((int) clipRect.getHeight());		
		defaultViewport = false;
		RedrawEvent e = new RedrawEvent(this);
		e.newBoundingBox = chartBBox;
		// bounding box change
		e.type = 2;
		fireRedrawEvent(e);
	    }

	    return true;
	}
	
	public Rectangle getScreenArea() {
        return null;
    }

    public boolean setScreenArea(int xmin, int ymin, int width, int height) {
		return false;
    }
    
    /**
     * Ignores events while the filter is still adjusting. Source and value changes invalidate
     * everything. A selection change from elsewhere clears selectionList so drawHighlight rescans,
     * and checks the first listed row, or row 0 when no list comes, to raise dataSelected.
     */
    public void dataFilterChanged(DvrDataFilterEvent evt) {
		
		if (evt.isAdjusting)
		    return;
				
		switch (evt.type) {
			
			case DvrDataFilterEvent.SOURCE_CHANGE:
			case DvrDataFilterEvent.DATA_VALUE_CHANGE:
				rebuildRequired = true;
				dataChanged = true;
				dataPrepared = false;
				fireRedrawEvent(new RedrawEvent(this));
				break;
				
			case DvrDataFilterEvent.DATA_SELECTION:
			    // selection changed
			    	if (mouseAction)
			    		break;
			    	selectionList.clear();
			    	int[] arr =  (int[])evt.oldValue;
				   
			    	if (arr== null) { 
				    // check the first one and if selected set dataSelected=true
			    		boolean sel = dataOut.isSelected(0L);
				    if (sel)
					dataSelected = true;
			    	}
			    	else {
				    // check the first one and if selected set dataSelected=true
			    		boolean sel = dataOut.isSelected(arr[0]);
				    if (sel)
					dataSelected = true;
				}
				    		
			    	fireRedrawEvent(new RedrawEvent(this));
			    	break;
		} 	    	
    }

	

	public SpectrumPlotModel getSpectrumPlotModel() {
	    return spectrumPlotModel;
	}
	
	public Color getSelectionColor() {
	    return selectionColor;
	}
	
	/**
	 * Accepts a Color or a colour string, and ignores a string that cannot be parsed. Other types
	 * change nothing but still fire a redraw event. The other colour setters below follow the same
	 * pattern.
	 */
	public void setSelectionColor(Object c) {
		if (c == null)
			return;
		
		if (c instanceof Color) {
			selectionColor = (Color) c;
		}
		else if (c instanceof String) {
			Color col = ColorParse.getColorFromString((String) c);
			if (col == null)
				return;

			selectionColor = col;
		}

		fireRedrawEvent(new RedrawEvent(this));
	}
	
	public Color getOutlineColor() {
	    return outlineColor;
	}
	
	public void setOutlineColor(Object c) {
		if (c == null)
			return;
		
		if (c instanceof Color) {
			outlineColor = (Color) c;
		}
		else if (c instanceof String) {
			Color col = ColorParse.getColorFromString((String) c);
			if (col == null)
				return;

			outlineColor = col;
		}

		fireRedrawEvent(new RedrawEvent(this));
	}
	
	public boolean isOutlineOn() {
	    return outlineOn;
	}

	public void setOutlineOn(boolean on) {
	    outlineOn = on;
	    fireRedrawEvent(new RedrawEvent(this));
	}
	
	public Color getChartBorderColor() {
	    return chartBorderColor;
	}
	
	public void setChartBorderColor(Object c) {
		if (c == null)
			return;
		
		if (c instanceof Color) {
			chartBorderColor = (Color) c;
		}
		else if (c instanceof String) {
 			Color col = ColorParse.getColorFromString((String) c);
 			if (col == null)
 				return;

 			chartBorderColor = col;
 		}

		fireRedrawEvent(new RedrawEvent(this));
	}
	
	public boolean isChartBorderOn() {
	    return chartBorderOn;
	}
	
	public void setChartBorderOn(boolean on) {
	    chartBorderOn = on;
	    fireRedrawEvent(new RedrawEvent(this));
	}
	
	public Color getOutOfRangeColor() {
	    return outOfRangeColor;
	}
	
	public void setOutOfRangeColor(Object c) {
		if (c == null)
			return;
		
		if (c instanceof Color) {
			outOfRangeColor = (Color) c;
		}
		else if (c instanceof String) {
			Color col = ColorParse.getColorFromString((String) c);
			if (col == null)
				return;

			outOfRangeColor = col;
		}
		fireRedrawEvent(new RedrawEvent(this));
	}
	
	public Color getMissingColor() {
	    return missingColor;
	}
	
	/**
	 * Also passed to both ramps, so missing values found inside ramp lookups use the same colour.
	 */
	public void setMissingColor(Object c) {
		if (c == null)
			return;
		
		if (c instanceof Color) {
			missingColor = (Color) c;
		}
		else if (c instanceof String) {
			Color col = ColorParse.getColorFromString((String) c);
			if (col == null)
				return;

			missingColor = col;
		}
		
		if (continuousColorRamp != null)
		    continuousColorRamp.setMissingColor(missingColor);
		if (discreteColorRamp != null)
		    discreteColorRamp.setMissingColor(missingColor);
		fireRedrawEvent(new RedrawEvent(this));
	}
	
	public Color getUnderflowColor() {
	    return underflowColor;
	}
	
	/**
	 * Only the continuous ramp receives underflow and overflow colours.
	 */
	public void setUnderflowColor(Object c) {
		if (c == null)
			return;
		
		if (c instanceof Color) {
			underflowColor = (Color) c;
		}
		else if (c instanceof String) {
			Color col = ColorParse.getColorFromString((String) c);
			if (col == null)
				return;

			underflowColor = col;
		}
		
		if (continuousColorRamp != null)
		    continuousColorRamp.setUnderflowColor(underflowColor);
		fireRedrawEvent(new RedrawEvent(this));
	}
	
	public Color getOverflowColor() {
	    return overflowColor;
	}
	
	public void setOverflowColor(Object c) {
		if (c == null)
			return;
		
		if (c instanceof Color) {
			overflowColor = (Color) c;
		}
		else if (c instanceof String) {
			Color col = ColorParse.getColorFromString((String) c);
			if (col == null)
				return;

			overflowColor = col;
		}
		
		if (continuousColorRamp != null)
		    continuousColorRamp.setOverflowColor(overflowColor);
		fireRedrawEvent(new RedrawEvent(this));
	}
	
	public ColorInterface getColorRamp() {
	    return (colorRangeType == COLOR_RANGE_DISCRETE)?discreteColorRamp:continuousColorRamp;
	}
	
	/**
	 * Installs the ramp for the given type, copies the chart's special colours into it, makes that
	 * type active and rebuilds the legend; a null ramp or an unknown type changes nothing.
	 */
	public void setColorRamp(ColorInterface ramp, int rangeType) {
		if (ramp == null)
			return;

		switch (rangeType) {
			case COLOR_RANGE_DISCRETE:
				discreteColorRamp = ramp;
				discreteColorRamp.setMissingColor(missingColor);
				break;

			case COLOR_RANGE_CONTINUOUS:
				continuousColorRamp = ramp;
				continuousColorRamp.setOverflowColor(overflowColor);
				continuousColorRamp.setUnderflowColor(underflowColor);
				continuousColorRamp.setMissingColor(missingColor);
				break;

			default:
				return;
		}
		
		colorRangeType = rangeType;
		setupLegend();
		fireRedrawEvent(new RedrawEvent(this));
	}
	
	public int getColorRangeType() {
	    return colorRangeType;
	}
	
	/**
	 * Switches between the existing ramps; setupLegend creates a default ramp from the style if
	 * the chosen type has none.
	 */
	public void setColorRangeType(int type)	{

		if (colorRangeType == type)
			return;

		switch (type) {
			case COLOR_RANGE_DISCRETE:
			case COLOR_RANGE_CONTINUOUS:
				colorRangeType = type;
				setupLegend();
				fireRedrawEvent(new RedrawEvent(this));
				break;

			default:
				return;
		}
    }

    public int getCellMarker() {
        return cellMarker;
    }

    public void setCellMarker(int marker) {
        cellMarker = marker;
        fireRedrawEvent(new RedrawEvent(this));
    }

    public Color getCellBackground() {
        return cellBackground;
    }

    public void setCellBackground(Object c) {
		if (c == null)
			return;
		
		if (c instanceof Color) {
			cellBackground = (Color) c;
		}
		else if (c instanceof String) {
			Color col = ColorParse.getColorFromString((String) c);
			if (col == null)
				return;

			cellBackground = col;
		}
		fireRedrawEvent(new RedrawEvent(this));
    }

    public double getCellWidthScaleFactor() {
        return xScaleFactor;
    }

    /**
     * Accepts values within (0, 1]; with equated cells, the height factor follows the width
     * factor.
     */
    public void setCellWidthScaleFactor(double scale) {
        if (scale<=0 || scale>1.0)
	    return;
	
        xScaleFactor = scale;
        
        if (cellEquated)
            yScaleFactor = xScaleFactor;

	fireRedrawEvent(new RedrawEvent(this));
    }

    public double getCellHeightScaleFactor() {
	return yScaleFactor;
    }

    /**
     * Ignored with equated cells, whose height factor follows setCellWidthScaleFactor.
     */
    public void setCellHeightScaleFactor(double scale) {
        if (scale<=0 || scale>1.0)
	    return;
	
        if (cellEquated)
            return;
        yScaleFactor = scale;
	fireRedrawEvent(new RedrawEvent(this));
    }

    public boolean isCellEquated() {
        return cellEquated;
    }

    /**
     * Turning equated cells on from a custom viewport resets the window to the full data and
     * forces a rebuild. updateInnerMargin runs first, and it does nothing before a clip rectangle
     * exists.
     */
    public void setCellEquated(boolean eq) {
        if (eq == cellEquated)
            return;

        cellEquated = eq;
        
        updateInnerMargin();

        if (eq && !defaultViewport) {
            
            defaultViewport = true;
            
            if (spectrumPlotModel.isDateTime()) {
                xMin = minTime;
                xMax = maxTime;
            }
            else {
                xMin = 0.0;
                xMax = spectrumPlotModel.getUniqueXValueCount()-1;
            }
            
            yMin = 0.0;
            yMax = spectrumPlotModel.getUniqueYValueCount()-1;
            
            rebuildRequired = true;
            dataChanged = true;
        }

	fireRedrawEvent(new RedrawEvent(this));
    }
    
    public boolean isCellBackgroundOn() {
        return cellBackgroundOn;
    }
	
    public void setCellBackgroundOn(boolean on) {
        cellBackgroundOn = on;
	fireRedrawEvent(new RedrawEvent(this));
    }
    
    public boolean isFitToScreen() {
       return fitToScreen;
    }
	
    /**
     * With fitToScreen on, decideDisplayedCellCounts keeps the whole window regardless of cell
     * size.
     */
    public void setFitToScreen(boolean fit) {
        fitToScreen = fit;
    }
    
    /**
     * Every setter's event passes through here, and events are dropped while redraw is set,
     * between a build and the next draw. A bounding-box event also reports an outer margin change,
     * a margin event reports only that, and any other type triggers a plain redraw.
     */
    protected void fireRedrawEvent(RedrawEvent e) {
	
	if (redraw)
	    return;
	
	for (int i=0; i<redrawListener.size(); i++) {
	    RedrawListener listener = (RedrawListener) redrawListener.get(i);
            if (listener != null) {
                switch (e.type) {
                
                case RedrawEvent.UPDATE_BOUNDING_BOX_EVENT:
                    listener.boundingBoxChanged(e); 
                    listener.outerMarginChanged(e); 
                    break;

                case RedrawEvent.UPDATE_OUTER_MARGIN_EVENT:
                    listener.outerMarginChanged(e); 
                    break;

                default:
                    listener.redraw(e); 
                    break;
                }
            }
	}
    }

    /**
     * A listener is added at most once.
     */
    public void addRedrawListener(RedrawListener listener) {
            
        if (!redrawListener.contains(listener)) 
            redrawListener.add(listener);
    }

    public void removeRedrawListener(RedrawListener listener) {
            
        if (redrawListener.contains(listener))
            redrawListener.remove(redrawListener.indexOf(listener));
    }

    /**
     * A queued value shadows the current one until it is applied or cancelled; unknown ids give
     * null.
     */
    public Object getPropertyValue(int idx) {
        int i = propertyIndex.indexOf(new Integer(idx));
        if (i >= 0) // the property value is pending for change
            return propertyValue.get(i);
    
        switch (idx) {
            case SpectrumPlotPropertyInterface.OUTLINE_COLOR:
                return outlineColor;
            case SpectrumPlotPropertyInterface.OUTLINE_ON:
                return new Boolean(outlineOn);
            case SpectrumPlotPropertyInterface.COLOR_RANGE_TYPE:
                return new Integer(colorRangeType);
            case SpectrumPlotPropertyInterface.DISCRETE_COLOR_RAMP:
                return discreteColorRamp;
            case SpectrumPlotPropertyInterface.CONTINUOUS_COLOR_RAMP:
                return continuousColorRamp;
            case SpectrumPlotPropertyInterface.OUT_RANGE_COLOR:
                return outOfRangeColor;
            case SpectrumPlotPropertyInterface.CELL_MARKER:
                return new Integer(cellMarker);
            case SpectrumPlotPropertyInterface.CELL_BACKGROUND:
                return cellBackground;
            case SpectrumPlotPropertyInterface.CELL_WIDTH_FACTOR:
                return new Double(xScaleFactor);
            case SpectrumPlotPropertyInterface.CELL_HEIGHT_FACTOR:
                return new Double(yScaleFactor);
            case SpectrumPlotPropertyInterface.CELL_EQUATED:
                return new Boolean(cellEquated);
            case SpectrumPlotPropertyInterface.MISSING_COLOR:
                return missingColor;
            case SpectrumPlotPropertyInterface.UNDERFLOW_COLOR:
                return underflowColor;
            case SpectrumPlotPropertyInterface.OVERFLOW_COLOR:
                return overflowColor;
            default:
                return null;
        }
    }

    /**
     * Queues a pending value, or replaces one already queued, without validating it; it always
     * returns true.
     */
    public boolean setPropertyValue(int idx, Object value) {
        // add the pending value to the queue; if the property exists, replace the value
        int i = propertyIndex.indexOf(new Integer(idx));
        if (i >= 0)
            propertyValue.set(i, value);
        else {
            propertyIndex.add(new Integer(idx));
            propertyValue.add(value);
    	}
	
		return true;
	    }

    public int getNumberProperties() {
	    return 15;
    }
    
    /**
     * Replays each pending value through its setter, skipping values of the wrong type, then fires
     * one more redraw and empties the queue; each setter also fires its own event. Returns false
     * when the queue is empty.
     */
    public boolean applyPropertyChanges() { 
        if (propertyIndex.size() <= 0)
            return false;
    
        for (int i = 0; i < propertyIndex.size(); i++) {
            int idx = ((Integer) propertyIndex.get(i)).intValue();
            Object value = propertyValue.get(i);
            
            switch (idx) {
                case SpectrumPlotPropertyInterface.OUTLINE_COLOR:
		    setOutlineColor(value);
                    break;
		case SpectrumPlotPropertyInterface.OUTLINE_ON:
		    if (value instanceof Boolean)
			setOutlineOn(((Boolean) value).booleanValue());
		    break;
                case SpectrumPlotPropertyInterface.COLOR_RANGE_TYPE:
 		    if (value instanceof Integer)
			setColorRangeType(((Integer) value).intValue());
                    break;
                case SpectrumPlotPropertyInterface.DISCRETE_COLOR_RAMP:
		    if (value instanceof ColorInterface)
			setColorRamp((ColorInterface) value, COLOR_RANGE_DISCRETE);
                    break;
                case SpectrumPlotPropertyInterface.CONTINUOUS_COLOR_RAMP:
	            if (value instanceof ColorInterface)
		        setColorRamp((ColorInterface) value, COLOR_RANGE_CONTINUOUS);
                    break;
                case SpectrumPlotPropertyInterface.OUT_RANGE_COLOR:
                    setOutOfRangeColor(value);
                    break;
                case SpectrumPlotPropertyInterface.CELL_MARKER:
		    if (value instanceof Integer)
 		    	setCellMarker(((Integer) value).intValue());
                    break;
                case SpectrumPlotPropertyInterface.CELL_BACKGROUND:
		    	setCellBackground(value);
                    break;
                case SpectrumPlotPropertyInterface.CELL_WIDTH_FACTOR:
                    if (value instanceof Number)
 		        setCellWidthScaleFactor(((Number) value).doubleValue()); 
                    break;
                case SpectrumPlotPropertyInterface.CELL_HEIGHT_FACTOR:
                    if (value instanceof Number)
 		        setCellHeightScaleFactor(((Number) value).doubleValue()); 
                    break;
                case SpectrumPlotPropertyInterface.CELL_EQUATED:
                    if (value instanceof Boolean)
 		        setCellEquated(((Boolean) value).booleanValue());
                    break;
                case SpectrumPlotPropertyInterface.MISSING_COLOR:
                    setMissingColor(value);
                    break;
                case SpectrumPlotPropertyInterface.UNDERFLOW_COLOR:
                    setUnderflowColor(value);
                    break;
                case SpectrumPlotPropertyInterface.OVERFLOW_COLOR:
                    setOverflowColor(value);
                    break;
            } 
        }

        fireRedrawEvent(new RedrawEvent(this));
        
        propertyIndex.clear();
        propertyValue.clear();
    
        return true;
    }

    public boolean applyPropertyChanges(Object source){
	    return true;
    }
    
    /**
     * Drops all pending values without applying them.
     */
    public void cancelPropertyChanges(){
	    propertyIndex.clear();
	    propertyValue.clear();
    }

    public void cancelPropertyChanges(Object source){
    }       

    /**
     * Ids of the pending properties, in queue order.
     */
    public int[] getPendingChanges(){
        int[] index = new int[propertyIndex.size()];
        for (int i = 0; i < propertyIndex.size(); i++)
            index[i] = ((Integer) propertyIndex.get(i)).intValue();
        return index;
    }

    public int[] getPendingChanges(Object source){
        int[] index = new int[propertyIndex.size()];
        return index;
    }

    /**
     * Ids reported as supported; the missing, underflow and overflow colours are not in this list,
     * yet getPropertyValue and applyPropertyChanges handle them.
     */
    public boolean isPropertySupported(int idx) {
        switch (idx) {
            case SpectrumPlotPropertyInterface.OUTLINE_COLOR:
            case SpectrumPlotPropertyInterface.OUTLINE_ON:
            case SpectrumPlotPropertyInterface.COLOR_RANGE_TYPE:
            case SpectrumPlotPropertyInterface.DISCRETE_COLOR_RAMP:
            case SpectrumPlotPropertyInterface.CONTINUOUS_COLOR_RAMP:
            case SpectrumPlotPropertyInterface.OUT_RANGE_COLOR:
            case SpectrumPlotPropertyInterface.CELL_MARKER:
            case SpectrumPlotPropertyInterface.CELL_BACKGROUND:
            case SpectrumPlotPropertyInterface.CELL_WIDTH_FACTOR:
            case SpectrumPlotPropertyInterface.CELL_HEIGHT_FACTOR:
            case SpectrumPlotPropertyInterface.CELL_EQUATED:
                return true;
            default:
                return false;
        }
    }
    
    public boolean isPropertyPending(int idx){
        return false;
    }
        
    public int getNumberPendingProperties() {
        return -1;
    }
    
    public boolean hasUserSetValue(int id){
        return true;
    }
};
