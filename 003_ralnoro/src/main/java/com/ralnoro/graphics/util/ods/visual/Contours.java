/*
 * Turns a gridded response field into drawing primitives for contour plots in six styles: lines,
 * filled bands, lines with bands, flat blocks, smoothly shaded cells and a height surface. Build
 * walks each grid cell inside the x and y index limits and reads its four corner values. For line
 * and band styles it classifies the cell per level with findcase and locates the crossings with
 * findintersections, storing them in per-level scratch arrays that DrawLines, DrawPolygons and
 * DoSides then read. Block, Smooth and Surface styles color corners through FindColors and draw
 * with DrawBlock or DrawSmooth. Level edits keep levels strictly ascending, which binarylookup and
 * the band filling rely on.
 */
package com.ralnoro.graphics.util.ods.visual;
import com.ralnoro.graphics.util.ods.data.GriddedChartData;

import java.awt.Color;
import java.awt.SystemColor;
import com.ralnoro.graphics.util.ods.data.DataVariableInterface;

public abstract class Contours extends Visual{
	
	/**
	 * Sizes the response dimension of the per-cell corner and missing-flag arrays that Build
	 * allocates for every call.
	 */
	public static final int  MAX_CONTOUR_RESP         = 3;
	/**
	 * Capacity of the levels array; the other per-level scratch arrays get one slot more.
	 * AddContourLevel and DefineContourLevels refuse to grow past it, and GenerateLevels rejects
	 * more than 100 levels.
	 */
	public static final int  MaxCntrLevels            = 100;  
	/**
	 * Equals the largest depth SetSubdivideDepth accepts; that setter checks the literal 5 rather
	 * than this constant.
	 */
	public static final int  MAX_SUBDIVIDE_DEPTH      = 5; 
	
	/**
	 * Role codes for GetFormattedValue and GetVariableDescription: 0 selects the x variable, 1 the
	 * y variable and 2 the first response variable.
	 */
	public static final int  X_ROLE              = 0;
	public static final int  Y_ROLE              = 1;
	public static final int  RESPONSE_ROLE       = 2;
	
	/**
	 * Style codes stored in style. GetStyle(int) and SetStyle translate them to and from names,
	 * and FindColors switches on the literals 1, 4 and 5, which are Block, Smooth and Surface.
	 */
	public static final int  Area                = 0;
	public static final int  Block               = 1;
	public static final int  Lines               = 2;
	public static final int  LinesAndAreas       = 3;
	public static final int  Smooth              = 4;
	public static final int  Surface             = 5;
	
	/**
	 * Highlight style codes; only ContourLineLabel and Label make Build format highlightString
	 * during a highlight build.
	 */
	public static final int  ContourLine         = 0;
	public static final int  ContourLineLabel    = 1;
	public static final int  Label               = 2;
		
	/**
	 * Selectors for GetChartData: XData and YData return the axis arrays, while ResponseData
	 * reaches its default branch and gets null.
	 */
	final static int   XData               = 0;
	final static int   YData               = 1;
	final static int   ResponseData        = 2;		
	
	/**
	 * Set by Build to the flat data index of the current cell's first corner, (x, y) in grid
	 * order.
	 */
	protected int 				curSegmentName;	
	protected int				highlightStyle;		
	/**
	 * When true together with stacked, band, block and wall primitives are preceded by a named
	 * segment; DrawSmooth names Surface triangles whenever this is true, stacked or not.
	 */
	protected boolean       	pickEnable;
	/**
	 * True only while UpdateHighlight runs Build, which then draws the single highlightValue
	 * contour instead of the configured level range.
	 */
	protected boolean 			highlightBuild;
	/**
	 * Formatted text of highlightValue, or null when the highlight style is ContourLine.
	 */
	protected String 			highlightString;			
	protected boolean			useHighlightColor;		
	/**
	 * In band styles, makes DrawPolygons trace the level segments again through DrawLines in the
	 * outline color, unless edge colors are supported.
	 */
	protected boolean			outlinesOn;	  
			
	/**
	 * NaN until SetHighLightLocation succeeds; Build refuses a highlight build while the value is
	 * still NaN.
	 */
	protected double			highlightValue = Double.NaN;
	protected double 			highlightX = Double.NaN;
	protected double 			highlightY = Double.NaN;
	/**
	 * Height given to the highlight contour when a stacked Area or LinesAndAreas plot is
	 * highlighted; it is the z of the picked point.
	 */
	protected double 			highlightZ = 0.0;
	
	protected int				style;
	/**
	 * Added to every flat index into the response arrays, so it selects which slice of a larger
	 * array the grid reads; SetZOffset rejects negatives.
	 */
	protected int				zoffset;
	/**
	 * Height of unstacked primitives and the floor that stacked levels, connected blocks and
	 * surfaces rise from.
	 */
	protected double 			base;
	protected boolean			drawSides;
	protected boolean 			stacked;
	/**
	 * Total height span: stacked levels, connected blocks and surfaces map their values onto base
	 * .. base + maxStack.
	 */
	protected double			maxStack;
	/**
	 * Level drawn in the outline color by Build; -1 means no selection.
	 */
	protected int				selectedLevelIndex;
	/**
	 * Count of valid leading entries in levels; entries past it are stale.
	 */
	protected int	    		numlevels;
	/**
	 * Inclusive index range of levels drawn by Build and DrawPolygons; every call that changes the
	 * level set resets it to cover all levels.
	 */
	protected int 				startLevel;
	protected int 				lastLevel;	
	
	/**
	 * Subdivision settings: when subDivide is on, DoDivide splits Block and Smooth cells whose
	 * diagonal corner values differ by more than subDivideAmount, for at most subDivideDepth
	 * nested splits.
	 */
	protected boolean			subDivide;
	protected int				subDivideDepth;
	protected double			subDivideAmount;
	/**
	 * With useLOD on and more grid points than lodCount, Build samples about sqrt(lodCount) points
	 * per axis instead of drawing every cell.
	 */
	protected boolean			useLOD;
	protected int				lodCount;
	
	/**
	 * Inclusive indices into the x and y axis arrays; they stay -1 until ClearLimits or SetLimits
	 * runs, and Build fails while any is negative.
	 */
	protected int				xLowLimit;
	protected int				xHighLimit;
	protected int				yLowLimit;
	protected int				yHighLimit;  
	
	protected int				highlight_ix;
	protected int				highlight_iy;
	
	/**
	 * Number of response arrays found by the last Build; DoDivide subdivides only when it is at
	 * most one.
	 */
	protected int		  		totalResp;
	
	/**
	 * Per-level scratch for the current cell: numpairs holds the segment count and cell_case the
	 * corner bit pattern from findcase.
	 */
	protected int[] 			numpairs;
	protected int[] 			cell_case;
	                                 
	/**
	 * Red, green and blue in 0..1, used for band outlines and for the selected level's color.
	 */
	protected double[]			outlineColor;
	protected Color				highlightColor;
	/**
	 * When not null, Surface style paints every triangle and side wall in this one color instead
	 * of coloring by value.
	 */
	protected double[]			surfaceColor;
	/**
	 * Side wall color for Surface style, used only when surfaceColor is null.
	 */
	protected Color				surfaceSideColor;
	
	// one rgba color per level
	protected double 		  	rgb[][];
	
	/**
	 * Contour values in ascending order; only the first numlevels entries count.
	 */
	protected double		  levels[];
	/**
	 * Per-level scratch: the z at which each level's lines and bands are drawn for the current
	 * cell. The intersections array below holds up to four crossing points per level, where points
	 * 2k and 2k+1 are the two ends of segment k.
	 */
	protected double		  height[];
	
	// [level#,point#,x or y]
	protected double		  intersections[][][];
	
	/**
	 * Sets defaults: Block style, picking on, six levels from 1 to 10, and limits of -1, so Build
	 * fails until limits come from ClearLimits, SetLimits or SetDataSourceObject.
	 */
	public Contours(Object data){
		
		super(data);
		
		highlightY = Double.NaN;
	
		pickEnable = true;		
		useLOD = false;
		lodCount = 2000;
		highlightString = null;
		
		subDivide = false;		
		subDivideDepth = 3;
		subDivideAmount = 1.0;
		
		style = Contours.Block;
		selectedLevelIndex = -1;						
    	highlightBuild = false;
    	outlinesOn = false;
			
		highlightStyle = Contours.ContourLineLabel;
		useHighlightColor = true;
		
		yHighLimit  = -1;		
		xHighLimit  = -1;
		
		yLowLimit   = -1;
		xLowLimit   = -1;
		
		highlightString = null;
					
		drawSides = false;
		stacked = false;	
		maxStack = 1.0;		
	
		numlevels = 0;
		
		curSegmentName = -1;
					
		highlight_ix = -1;
		highlight_iy = -1;
		
		totalResp = 0;
		
		surfaceColor = null;
		surfaceSideColor = null;
			
		// The highlight color defaults to the platform's window text color.
		highlightColor = SystemColor.windowText;
		
		// outlines in the window text color
		if( (outlineColor = new double [3])!= null )
		{	
			// Dividing by 255 brings the channels into the 0..1 range used by every other color
			// array passed to OnColor.
			outlineColor[0] = SystemColor.windowText.getRed()/ 255.0;
			outlineColor[1] = SystemColor.windowText.getGreen()/255.0;
			outlineColor[2] = SystemColor.windowText.getBlue()/255.0;
		}   
			
		// One slot more than the level capacity, indexed by level.
		this.numpairs = new int [Contours.MaxCntrLevels + 1];
		this.cell_case= new int [Contours.MaxCntrLevels + 1];
			
		// Four channels per level; the fourth holds opacity once Build or GetColor writes it.
		this.rgb   = new double[Contours.MaxCntrLevels + 1][4];		
		for(int i=0; i<this.rgb.length; i++){ this.rgb[i][2] = this.rgb[i][1] = this.rgb[i][0] = 0.0;}
		
		// Exactly MaxCntrLevels entries, so the length check in DefineContourLevels and the
		// capacity check in AddContourLevel agree.
		this.levels = new double [Contours.MaxCntrLevels];
		this.height = new double[Contours.MaxCntrLevels + 1];
		
		// Per level, four points of x and y: enough for the two segments of a saddle cell.
		this.intersections = new double [Contours.MaxCntrLevels + 1][4][2];
		for(int i=0; i<this.intersections.length; i++){
			for(int j=0; j<4; j++){
				this.intersections[i][j][0] = 0.0; 
				this.intersections[i][j][1] = 0.0;
			}
		}
		
		zoffset = 0;
		base = 0.0;
		
		// Produces 1.0, 2.8, 4.6, 6.4, 8.2 and 10.0; explicit bounds mean no data is consulted
		// here.
		GenerateLevels(6, 1.0, 10.0);
		// GenerateLevels already sets this range; it is restated for the six default levels.
		this.startLevel = 0;
		this.lastLevel = 5;			
		
	}
	
	/**
	 * Inserts value into the ascending level list and returns its index. An equal existing level
	 * is returned without adding a duplicate, and a full list returns -1 even when the value is
	 * already present.
	 */
	public int AddContourLevel(double value){
		  
		  int index = -1;
		  int rc = -1;
		  int pos;
		  
		  if (this.numlevels >= Contours.MaxCntrLevels) return -1;
		  
		  // levels are sorted. use a binary search
		  rc = Contours.binarylookup(value, this.levels, this.numlevels);
		  // A non-negative lookup result is the index of an equal level, so nothing changes.
		  if (rc >= 0) index = rc;
		  else {
		    // value wasn't found -- find the next level above it

		    pos = -rc - 1;
		    
		    // Shift every level at or above the insertion point up one slot. For levels 1, 3, 5
		    // and value 4, binarylookup returns -3, pos is 2, and the list becomes 1, 3, 4, 5 with
		    // index 2.
		    for (int n = this.numlevels - 1; n >= pos; n--) 
		      this.levels[n + 1] = this.levels[n];   
		    
		    this.levels[pos] = value;
		    index = pos;
		    this.numlevels++;
		    // The drawn range is reset to cover every level, including the new one.
		    this.startLevel = 0;
		    this.lastLevel = this.numlevels-1;
		  }
		  return index;
	}
	
	/**
	 * Passes the edge flag to OnEdge only in the Area and LinesAndAreas styles; in every other
	 * style the call does nothing.
	 */
	protected void ApplyEdge(boolean smooth){
	
		// edges only apply to area styles
		if((style != Contours.Area) && (style != Contours.LinesAndAreas)) return;	
	
		this.OnEdge(smooth);	
	}
	
	/**
	 * Fits the plot to its data: full grid limits, the color range of the first response, and the
	 * current number of levels spread over that range.
	 */
	protected boolean AutoSetDataValues(){

		// The cast throws ClassCastException if data is not GriddedChartData; SetDataSourceObject
		// only stores that type.
		GriddedChartData gdata = (GriddedChartData) this.data;
		if (gdata==null) return false;
			
		// True is returned whatever ClearLimits and GenerateLevels report.
		ClearLimits();
		SetColorMin(gdata.GetResponseMin(0));
		SetColorMax(gdata.GetResponseMax(0));
		// NaN bounds make GenerateLevels take the minimum and maximum of the first response,
		// keeping the current level count.
		GenerateLevels(this.numlevels, java.lang.Double.NaN, java.lang.Double.NaN);
		return true;	
	}
	
	/**
	 * Averages the red, green and blue of the first nRows colors into Average; the alpha slot is
	 * not written. Pure red, green and blue average to 1/3 in each channel.
	 */
	private boolean AverageColors(int nRows, 
		       int ItemsAreSame0,
		       double[] Color_Beg_InOut0, 
		       int ItemsAreSame1,
		       double[] Color_Beg_InOut1, 
		       int ItemsAreSame2, 
		       double[] Color_Beg_InOut2, 
		       int ItemsAreSame3, 
		       double[] Color_Beg_InOut3,
		       double[] Average){
		double  rAccumRed;
		double  rAccumGreen;
		double  rAccumBlue;
		double   RedAvg, GreenAvg, BlueAvg;
		int	k;
		
		rAccumRed   = 0.0;  
		rAccumGreen = 0.0;
		rAccumBlue  = 0.0;
		
		int pCurItemsAreSame = 0;
		double[] pCurColor_Beg_InOut = null;
		
		// Only one to four items fit the four argument slots.
		if ((nRows < 1) || (nRows > 4)) return false;
		
		// The switch maps the loop index onto the matching flag and color pair, so item k is
		// argument pair k.
		for (k = 0; k < nRows; k++) {

			switch (k) {

			case 0:
			    pCurItemsAreSame      = ItemsAreSame0;
			    pCurColor_Beg_InOut = Color_Beg_InOut0;
			    break;

			case 1:
			    pCurItemsAreSame      = ItemsAreSame1;
			    pCurColor_Beg_InOut = Color_Beg_InOut1;
			    break;

			case 2:
			    pCurItemsAreSame      = ItemsAreSame2;
			    pCurColor_Beg_InOut = Color_Beg_InOut2;
			    break;

			case 3:
			    pCurItemsAreSame      = ItemsAreSame3;
			    pCurColor_Beg_InOut = Color_Beg_InOut3;
			    break;

			default:
			    break;

			}

			// a flagged item gets the missing value color
			if (pCurItemsAreSame != 0) {
			    return this.GetColor(java.lang.Double.NaN, 0.0, 0.0, 0.0, 0, 0L, false, Average);
			}

			rAccumRed   = rAccumRed   + pCurColor_Beg_InOut[0];
			rAccumGreen = rAccumGreen + pCurColor_Beg_InOut[1];
			rAccumBlue  = rAccumBlue  + pCurColor_Beg_InOut[2];
		}

		// Dividing by nRows, not four, makes three colors give a three-way mean, as DrawSmooth's
		// triangles need.
		RedAvg   =  rAccumRed  /nRows;
		GreenAvg = rAccumGreen /nRows;
		BlueAvg  = rAccumBlue  /nRows;

		Average[0] = RedAvg;
		Average[1] = GreenAvg;
		Average[2] = BlueAvg;	
		
		return true;
		
	}
	
		
	/**
	 * Draws the whole plot for the current data, limits, levels and style, and returns false when
	 * data, axes or limits are unusable, setup fails or a highlight has no value.
	 */
	public synchronized boolean Build(Object v) { 
		
		// Axis values; both are null unless data is GriddedChartData.
		double[] x_data = this.GetChartData(Contours.XData);
		double[] y_data = this.GetChartData(Contours.YData);
		
		// [response][x corner][y corner]
		double[][][] cells        = new double[Contours.MAX_CONTOUR_RESP][2][2];
		// Response 0 corners in findcase order: (x, y), (x+1, y), (x+1, y+1), (x, y+1), which set
		// bits 1, 2, 4 and 8.
		double[]     corners      = new double[4];
		// 1 where the corner value is NaN, per response.
		int[][][]    cell_missing = new int[Contours.MAX_CONTOUR_RESP][2][2];
		// Union of cell_missing over all responses, filled by FindTotalMissing.
		int[][]      corner_missing = new int[2][2];
		// One color per corner, filled by FindColors.
		double[][]   corner_colors  = new double[4][4];
		
		// At least two points per axis and limits inside the axis arrays are required before any
		// drawing.
		if ((this.data == null) ||
		    (x_data == null) ||
		    (x_data.length <= 1) ||
		    (y_data == null) ||
		    (y_data.length <= 1) ||
		    (xLowLimit < 0) ||
		    (xHighLimit >= x_data.length) ||
		    (yLowLimit < 0) ||
		    (yHighLimit >= y_data.length))
			return false;
		
		// Point counts, inclusive of both limits: limits 0..9 give 10 points and 9 cells.
		int x_count    = xHighLimit - xLowLimit + 1;
		int y_count    = yHighLimit - yLowLimit + 1;
		int cell_count = x_count * y_count;
		
		// Range of the first response, used to scale Block and Surface heights.
		double min_response = ((GriddedChartData)this.data).GetResponseMin(0);
		double max_response = ((GriddedChartData)this.data).GetResponseMax(0);
		
		double x_beg = x_data[xLowLimit];
		double y_beg = y_data[yLowLimit];
		double x_end = x_data[xHighLimit];
		double y_end = y_data[yHighLimit];
		
		// The flat index of grid point (i, j) is i * xStride + j * yStride + zoffset.
		int xStride = ((GriddedChartData)this.data).GetXStride();
		int yStride = ((GriddedChartData)this.data).GetYStride();
		
		// Every response array; totalResp must be set before DoDivide reads it during drawing.
		double[][] resp_vals = this.GetResponsePointers();
		if (resp_vals == null) return false;
		this.totalResp = resp_vals.length;
		
		// a highlight build does not change the primitive count
		int savedPrimitives = this.numprimitives;
		// The count restarts at zero; a return before the end leaves it there, and a normal build
		// ends with the count of this pass.
		this.numprimitives = 0;
		
		// BuildSetup must succeed before any primitive is emitted; BuildCleanup below runs only on
		// the path that reaches the end.
		if (!this.BuildSetup()) return false;
		
		// Local copy raised in the level loop to the highest stacked height that had crossings;
		// only that comparison reads it, while the drawing methods use the field.
		double base = this.base;
		
		// Default normal along the axis perpendicular to the draw plane.
		SET_NORMAL();
		
		// scale for stacking the levels between levels[0] and the last level
		double height_rate;
		// Spread maxStack over the span of the levels. With levels 1..10 and maxStack 1 the rate
		// is 1/9, so level 4.6 sits at base + 0.4. A single level or a zero span keeps the rate at
		// 1.
		if (( this.numlevels > 1 ) && ( this.levels[this.numlevels-1] != this.levels[0] )){
			height_rate = this.maxStack / (this.levels[this.numlevels-1] - this.levels[0]);
		} else {
			height_rate = 1.0;
		}
		
		int levelBeg, levelEnd, drawStyle;
		
		// A highlight build traces one contour at highlightValue as lines.
		if (this.highlightBuild){
			if (java.lang.Double.isNaN(this.highlightValue)){
				BuildError();
				return false;
			}
			// Slot 0 of every per-level scratch array holds the highlight contour.
			levelEnd  = 0;
			levelBeg  = 0;
			drawStyle = Contours.Lines;
			double highlightValue = this.highlightValue;
			// Only the label styles need the value as text; ContourLine clears it.
			if ((this.highlightStyle != Contours.ContourLineLabel) && (this.highlightStyle != Contours.Label)) {
				this.highlightString = null;
			} else {
				this.highlightString = GetFormattedValue(Contours.RESPONSE_ROLE, new Double(highlightValue));
			}
		} else {
			// Normal builds draw the configured level range in the configured style.
			levelBeg  = this.startLevel;
			levelEnd  = this.lastLevel;
			drawStyle = this.style;
		}
		
		boolean stackLevels;
		// Stacking follows the configured style even during a highlight build: Smooth is always
		// flat, Surface always stacked, others follow stacked.
		switch (this.style) {
			case Contours.Smooth:
				stackLevels = false;
				break;
			case Contours.Surface:
				stackLevels = true;
				break;
			default:
				stackLevels = this.stacked;
				break;
		}
		
		// with level of detail only a sampled grid of cells is drawn
		int xBeg, xEnd, yBeg, yEnd;
		boolean sampled;
		// Level of detail: when the grid has more points than lodCount, sample about
		// sqrt(lodCount) points per axis. With lodCount 2000 and 100 x points, xEnd is 43, and the
		// 43 sampled cells stretch from xLowLimit to xHighLimit.
		if (this.useLOD && (this.lodCount < cell_count)){
			yBeg = 0;
			xBeg = 0;
			xEnd = Math.min((int)Math.sqrt(this.lodCount), x_count) - 1;
			yEnd = Math.min((int)Math.sqrt(this.lodCount), y_count) - 1;
			sampled = true;
		} else {
			xBeg = xLowLimit;
			xEnd = xHighLimit;
			yBeg = yLowLimit;
			yEnd = yHighLimit;
			sampled = false;
		}
		
		// ix stops one short of xEnd because each cell also reads the next point.
		for (int ix = xBeg; ix < xEnd; ix++) {
			
			int xCell, xCellNext;
			if (sampled) {
				// Map sample ix onto the limits; ix + 1 equal to xEnd lands exactly on xHighLimit,
				// so the last sampled cell reaches the grid edge.
				xCell     = (int)((double)ix / xEnd * (xHighLimit - xLowLimit) + xLowLimit);
				xCellNext = (int)((double)(ix + 1) / xEnd * (xHighLimit - xLowLimit) + xLowLimit);
			} else {
				xCell     = ix;
				xCellNext = ix + 1;
			}
			// Stride offsets of the cell's two x columns.
			int xOffset     = xCell * xStride;
			int xOffsetNext = xCellNext * xStride;
			double cur_x   = x_data[xCell];
			double cur_x_2 = x_data[xCellNext];
			
			for (int iy = yBeg; iy < yEnd; iy++) {
				
				int yCell, yCellNext;
				if (sampled) {
					// The same sampling along y.
					yCell     = (int)((double)iy / yEnd * (yHighLimit - yLowLimit) + yLowLimit);
					yCellNext = (int)((double)(iy + 1) / yEnd * (yHighLimit - yLowLimit) + yLowLimit);
				} else {
					yCell     = iy;
					yCellNext = iy + 1;
				}
				int yOffset     = yCell * yStride;
				int yOffsetNext = yCellNext * yStride;
				double cur_y   = y_data[yCell];
				double cur_y_2 = y_data[yCellNext];
				
				curSegmentName = xOffset + yOffset + zoffset;
				
				// gather the four corners of the cell for every response
				for (int k = 0; k < totalResp; k++) {
					
					// Read the four corners of every response by flat index; NaN marks a corner as
					// missing for that response.
					cells[k][0][0] = resp_vals[k][xOffset + yOffset + zoffset];
					if( Double.isNaN(cells[k][0][0]) ){
						cell_missing[k][0][0] = 1;
					}
					else cell_missing[k][0][0] = 0;
					
					cells[k][1][0] = resp_vals[k][xOffsetNext + yOffset + zoffset];
					if( Double.isNaN(cells[k][1][0]) ){
						cell_missing[k][1][0] = 1;
					}
					else cell_missing[k][1][0] = 0;
					
					cells[k][1][1] = resp_vals[k][xOffsetNext + yOffsetNext + zoffset];
					if( Double.isNaN(cells[k][1][1]) ){
						cell_missing[k][1][1] = 1;
					}
					else cell_missing[k][1][1] = 0;
					
					cells[k][0][1] = resp_vals[k][xOffset + yOffsetNext + zoffset];
					if( Double.isNaN(cells[k][0][1]) ){
						cell_missing[k][0][1] = 1;
					}
					else cell_missing[k][0][1] = 0;
				}
				
				// Number of corners missing in any response, 0 to 4.
				int total_missing = FindTotalMissing(cell_missing, totalResp, corner_missing);
				
				// A highlight build always takes the Lines branch here.
				switch (drawStyle) {
					case Contours.Area:
					case Contours.Lines:
					case Contours.LinesAndAreas:
						// Line and band styles skip any cell with a missing corner, leaving a hole
						// there.
						if (total_missing <= 0) {
							// Only the first response is contoured.
							corners[0] = cells[0][0][0];
							corners[1] = cells[0][1][0];
							corners[2] = cells[0][1][1];
							corners[3] = cells[0][0][1];
							
							// Fill each level's scratch slot for this cell; DrawLines,
							// DrawPolygons and DoSides read these slots afterwards.
							for (int k = levelBeg; k <= levelEnd; k++) {
								double levelValue;
								if (this.highlightBuild) {
									levelValue = this.highlightValue;
								} else {
									levelValue = this.levels[k];
								}
								
								// A highlighted stacked band plot draws the highlight line at
								// highlightZ.
								if (this.highlightBuild && stackLevels &&
								    ((this.style == Contours.Area) || (this.style == Contours.LinesAndAreas))) {
									height[k] = this.highlightZ;
								} else if (stackLevels) {
									// The stacked height grows with the level value above
									// levels[0].
									height[k] = this.base + (levelValue - this.levels[0]) * height_rate;
								} else {
									height[k] = this.base;
								}
								
								// Bit pattern of corners at or above the level; corners 1, 5, 5, 1
								// at level 3 give 2 | 4 = 6.
								cell_case[k] = findcase(levelValue, corners);
								
								// The highlight contour is drawn in the highlight color with the
								// plot opacity when that color is enabled.
								if (this.highlightBuild && this.useHighlightColor && (this.highlightColor != null)) {
									rgb[k][0] = this.highlightColor.getRed() / 255.0F;
									rgb[k][1] = this.highlightColor.getGreen() / 255.0F;
									rgb[k][2] = this.highlightColor.getBlue() / 255.0F;
									rgb[k][3] = opacity;
								} else {
									// Color for the level value; the selected level then has its
									// red, green and blue overridden by the outline color.
									this.GetColor(levelValue, 0.0, 0.0, 0.0, 0, 0L, false, rgb[k]);
									// the selected level is drawn in the outline color
									if ((k == this.selectedLevelIndex) && (this.outlineColor != null)) {
										rgb[k][0] = this.outlineColor[0];
										rgb[k][1] = this.outlineColor[1];
										rgb[k][2] = this.outlineColor[2];
									}
								}
								
								// Store the level's crossing points and keep its segment count, 0,
								// 1 or 2.
								numpairs[k] = findintersections(cur_x, cur_x_2, cur_y, cur_y_2, levelValue, corners,
										cell_case[k], intersections[k]);
								
								// Track the highest stacked level that actually crosses this cell.
								if ((numpairs[k] != 0) && stackLevels && (height[k] > base)) {
									base = height[k];
								}
							}
							
							// Line style traces the segments; band styles fill between levels, and
							// DrawPolygons walks startLevel to lastLevel over the same scratch
							// slots.
							if (drawStyle == Contours.Lines) {
								this.numprimitives += DrawLines(levelBeg, levelEnd, false);
							} else {
								this.numprimitives += DrawPolygons(cur_x, cur_x_2, cur_y, cur_y_2);
							}
						}
						break;
						
					case Contours.Block:
					case Contours.Smooth:
					case Contours.Surface:
						// Color the cell from all responses; the mode is the missing corner count.
						FindColors(cells, totalResp, corner_missing, total_missing, corner_colors);
						if (drawStyle == Contours.Block) {
							// total_missing becomes DrawBlock's dowhat: 0 draws one quad, 1 two
							// triangles split around the missing corner, more only the missing
							// color. In the one-missing case corner_colors[0] and [1] hold the
							// present and missing colors.
							DrawBlock(cur_x, cur_x_2, cur_y, cur_y_2,
									cells[0][0][0], corner_missing[0][0],
									cells[0][1][0], corner_missing[1][0],
									cells[0][1][1], corner_missing[1][1],
									cells[0][0][1], corner_missing[0][1],
									total_missing, corner_colors[0], corner_colors[1], 0,
									min_response, max_response, stackLevels);
							break;
						}
						// DrawSmooth names its corners by position: z11 is (x+1, y) and z10 is
						// (x+1, y+1), matching corner_colors 1 and 2.
						DrawSmooth(cur_x, cur_x_2, cur_y, cur_y_2,
								cells[0][0][0], corner_missing[0][0], corner_colors[0],
								cells[0][1][0], corner_missing[1][0], corner_colors[1],
								cells[0][1][1], corner_missing[1][1], corner_colors[2],
								cells[0][0][1], corner_missing[0][1], corner_colors[3],
								0, x_beg, y_beg, x_end, y_end, min_response, max_response);
						break;
						
					default:
						break;
				}
			}
		}
		
		// Paired with BuildSetup above.
		this.BuildCleanup();
		
		// Put back the count from before the highlight pass, so only a normal build changes it.
		if (this.highlightBuild) {
			this.numprimitives = savedPrimitives;
		}
		
		return true;
	}
	
	/**
	 * Sets the limits to the full axis arrays; returns false and leaves them unchanged without
	 * data or axes.
	 */
	public synchronized boolean ClearLimits(){
		
		GriddedChartData gdata;
		gdata = (GriddedChartData) this.data;
		double[] xData, yData;
		
		if (gdata==null) return false;
		
        if ((xData  = gdata.GetXData()) == null)  return false;
        if ((yData  = gdata.GetYData()) == null)  return false;
	
        this.xLowLimit = 0;
        this.yLowLimit = 0;
        // The high limits are the last valid indices, inclusive.
        this.xHighLimit = xData.length-1;
        this.yHighLimit = yData.length-1;
		return true;
	}
	
	/**
	 * Replaces the level list with a copy of a strictly ascending array; returns false for an
	 * array over capacity or with a NaN or non-increasing value.
	 */
	public boolean DefineContourLevels(double[] levels){
	
		// no levels given: clear all levels
	
		if ((levels == null)||(levels.length == 0)) {
	
			// A null or empty array leaves no levels, which counts as success.
			this.lastLevel  = 0;
			this.startLevel = 0;
			this.numlevels    = 0;

			return true;	
		}
	
		// Reject arrays longer than the level buffer.
		if ( (levels.length < 0 ) ||
	         (this.levels == null ) ||
	         (levels.length   > this.levels.length ) ||
	         (levels.length   > Contours.MaxCntrLevels) )
	          return false;
	
	
		// A NaN first level fails before anything is copied.
		if( Double.isNaN(levels[0]) ) return false;				    
	
		// check sort order, also copy contours                   
	
		this.levels[0] = levels[0];
			
		// Each later value must exceed the previous one; 1, 2, 2 fails at the second 2.
		double rTestLevel    = levels[0];
	
		for(int k = 1; k < levels.length; k++) {
	
			// A bad value clears the whole level list, including entries already copied.
			if (( Double.isNaN(levels[k]))|| (levels[k]<= rTestLevel )){
				this.lastLevel  = 0;
				this.startLevel = 0;
	    		this.numlevels    = 0;		    			
				return false;
			}				
	
			this.levels[k]       = levels[k];
			rTestLevel         = levels[k];
	
		}
	
		// The drawn range is reset to cover every level.
		this.numlevels     = levels.length;	
		this.startLevel = 0;
		this.lastLevel  = numlevels-1;
		
		return true;
	}
	
	/**
	 * Removes one level by shifting the later ones down one slot; selectedLevelIndex is not
	 * touched here.
	 */
	public boolean DeleteContourLevel(int index){
	
		// The index is bounded by numlevels.
		if(( numlevels <= 0)||	
    	   ( index     <  0)  ||
    	   ( index     >= this.numlevels )){
    		return false;
		}

    	// Removing index 1 from 1, 3, 5 leaves 1, 5.
    	for(int k=index+1; k<this.numlevels; k++){    		
    		this.levels[k-1] = this.levels[k];
    	}
    	this.numlevels--;
    	// The drawn range is reset to the full list; with no levels left lastLevel becomes -1.
    	this.startLevel = 0;
		this.lastLevel  = numlevels-1;
		
    	return true;
	}
	
	/**
	 * Deletes the selected level and clears the selection; with no selection the index -1 fails
	 * the range check and false is returned.
	 */
	public boolean DeleteSelectedLevel(){
		
		boolean rc;
		
		rc = DeleteContourLevel(this.selectedLevelIndex);
	
		if(rc) this.selectedLevelIndex = -1;
		
		return rc;	
	}
	
	/**
	 * Decides whether a cell is split into quarters. Callers pass the four corner values with
	 * their missing flags in the order (x0,y0), (x1,y0), (x1,y1), (x0,y1), so the test compares
	 * the two diagonal differences with subDivideAmount. With amount 1.0, corners 0, 0.5, 2, 0.5
	 * split because |0 - 2| = 2 > 1.
	 */
	private boolean DoDivide(double cur_x, int x_missing, double cur_y, int y_missing, double cur_x_2, int x_2_missing, double cur_y_2,     int y_2_missing, int subdivide_depth){            
		
		// only single-response cells without missing corners are subdivided,
		// and not for line or area styles
		
		if((style != Contours.Lines)&&
	       (style != Contours.Area)&&
	       (totalResp <= 1)&&
	       (subdivide_depth < subDivideDepth)&&
	       (x_missing == 0)&&
	       (y_missing == 0)&&
	       (x_2_missing == 0)&&
	       (y_2_missing == 0)&&
	       ((Math.abs( cur_x - cur_x_2 ) > this.subDivideAmount ) ||
	        (Math.abs( cur_y - cur_y_2 ) > this.subDivideAmount) )){
				// Depth starts at 0 in Build, so the default subDivideDepth of 3 allows three
				// nested splits, at most 64 pieces per cell.
				return true;
		}
		else return false;		
	}
	
	



// Draws the side walls of one contour level between base and top.
// Cases 5 and 10 hold two segments, all others one.
protected synchronized int DoSides(int valency, int category, double base, double top)
{
	// valency is the cell case of the level below and category its slot in intersections; each
	// wall is a quad joining a segment at base to the same segment at top. Returns the number of
	// walls drawn.
	int numprim = 0;

	// No walls unless DrawSides allows them for the current style.
	if (!DrawSides())
		return numprim;

	// Odd cases list the top edge first and even cases the base edge first, so the winding flips
	// with the case; the second wall of case 5 starts at the base. Cases 0 and 15 have no segment
	// and reach default.
	switch (valency)
	{
	case 1:
		SetCaseNormal(valency, category, false, base, top);

		// A wall is named only when picking is on and levels are stacked, and its name is null.
		if (pickEnable && stacked)
			OnNameSegment(null);

		OnBeginPrimitive(GLPolygons);
		// ApplyEdge is set true before the first vertex of each edge pair and false before the
		// second; only band styles pass it on.
		this.ApplyEdge(true);
		DRAW(intersections[category][0][0], intersections[category][0][1], top);
		this.ApplyEdge(false);
		DRAW(intersections[category][1][0], intersections[category][1][1], top);

		this.ApplyEdge(true);
		DRAW(intersections[category][1][0], intersections[category][1][1], base);
		this.ApplyEdge(false);
		DRAW(intersections[category][0][0], intersections[category][0][1], base);
		OnEndPrimitive(GLPolygons);
		numprim++;
		break;

	case 2:
		SetCaseNormal(valency, category, false, base, top);

		if (pickEnable && stacked)
			OnNameSegment(null);

		OnBeginPrimitive(GLPolygons);
		this.ApplyEdge(true);
		DRAW(intersections[category][0][0], intersections[category][0][1], base);
		this.ApplyEdge(false);
		DRAW(intersections[category][1][0], intersections[category][1][1], base);

		this.ApplyEdge(true);
		DRAW(intersections[category][1][0], intersections[category][1][1], top);
		this.ApplyEdge(false);
		DRAW(intersections[category][0][0], intersections[category][0][1], top);
		OnEndPrimitive(GLPolygons);
		numprim++;
		break;

	case 3:
		SetCaseNormal(valency, category, false, base, top);

		if (pickEnable && stacked)
			OnNameSegment(null);

		OnBeginPrimitive(GLPolygons);
		this.ApplyEdge(true);
		DRAW(intersections[category][0][0], intersections[category][0][1], top);
		this.ApplyEdge(false);
		DRAW(intersections[category][1][0], intersections[category][1][1], top);

		this.ApplyEdge(true);
		DRAW(intersections[category][1][0], intersections[category][1][1], base);
		this.ApplyEdge(false);
		DRAW(intersections[category][0][0], intersections[category][0][1], base);
		OnEndPrimitive(GLPolygons);
		numprim++;
		break;

	case 4:
		SetCaseNormal(valency, category, false, base, top);

		if (pickEnable && stacked)
			OnNameSegment(null);

		OnBeginPrimitive(GLPolygons);
		this.ApplyEdge(true);
		DRAW(intersections[category][0][0], intersections[category][0][1], base);
		this.ApplyEdge(false);
		DRAW(intersections[category][1][0], intersections[category][1][1], base);

		this.ApplyEdge(true);
		DRAW(intersections[category][1][0], intersections[category][1][1], top);
		this.ApplyEdge(false);
		DRAW(intersections[category][0][0], intersections[category][0][1], top);
		OnEndPrimitive(GLPolygons);
		numprim++;
		break;

	// Saddle case: the first wall uses points 0 and 1 with diamondInterpolate true for its normal,
	// the second points 2 and 3 with false.
	case 5:
		SetCaseNormal(valency, category, true, base, top);

		if (pickEnable && stacked)
			OnNameSegment(null);

		OnBeginPrimitive(GLPolygons);
		this.ApplyEdge(true);
		DRAW(intersections[category][0][0], intersections[category][0][1], top);
		this.ApplyEdge(false);
		DRAW(intersections[category][1][0], intersections[category][1][1], top);

		this.ApplyEdge(true);
		DRAW(intersections[category][1][0], intersections[category][1][1], base);
		this.ApplyEdge(false);
		DRAW(intersections[category][0][0], intersections[category][0][1], base);
		OnEndPrimitive(GLPolygons);

		SetCaseNormal(valency, category, false, base, top);

		if (pickEnable && stacked)
			OnNameSegment(null);

		OnBeginPrimitive(GLPolygons);
		this.ApplyEdge(true);
		DRAW(intersections[category][2][0], intersections[category][2][1], base);
		this.ApplyEdge(false);
		DRAW(intersections[category][3][0], intersections[category][3][1], base);

		this.ApplyEdge(true);
		DRAW(intersections[category][3][0], intersections[category][3][1], top);
		this.ApplyEdge(false);
		DRAW(intersections[category][2][0], intersections[category][2][1], top);
		OnEndPrimitive(GLPolygons);
		// Two walls are counted for a saddle.
		numprim += 2;
		break;

	case 6:
		SetCaseNormal(valency, category, false, base, top);

		if (pickEnable && stacked)
			OnNameSegment(null);

		OnBeginPrimitive(GLPolygons);
		this.ApplyEdge(true);
		DRAW(intersections[category][0][0], intersections[category][0][1], base);
		this.ApplyEdge(false);
		DRAW(intersections[category][1][0], intersections[category][1][1], base);

		this.ApplyEdge(true);
		DRAW(intersections[category][1][0], intersections[category][1][1], top);
		this.ApplyEdge(false);
		DRAW(intersections[category][0][0], intersections[category][0][1], top);
		OnEndPrimitive(GLPolygons);
		numprim++;
		break;

	case 7:
		SetCaseNormal(valency, category, false, base, top);

		if (pickEnable && stacked)
			OnNameSegment(null);

		OnBeginPrimitive(GLPolygons);
		this.ApplyEdge(true);
		DRAW(intersections[category][0][0], intersections[category][0][1], top);
		this.ApplyEdge(false);
		DRAW(intersections[category][1][0], intersections[category][1][1], top);

		this.ApplyEdge(true);
		DRAW(intersections[category][1][0], intersections[category][1][1], base);
		this.ApplyEdge(false);
		DRAW(intersections[category][0][0], intersections[category][0][1], base);
		OnEndPrimitive(GLPolygons);
		numprim++;
		break;

	case 8:
		SetCaseNormal(valency, category, false, base, top);

		if (pickEnable && stacked)
			OnNameSegment(null);

		OnBeginPrimitive(GLPolygons);
		this.ApplyEdge(true);
		DRAW(intersections[category][0][0], intersections[category][0][1], base);
		this.ApplyEdge(false);
		DRAW(intersections[category][1][0], intersections[category][1][1], base);

		this.ApplyEdge(true);
		DRAW(intersections[category][1][0], intersections[category][1][1], top);
		this.ApplyEdge(false);
		DRAW(intersections[category][0][0], intersections[category][0][1], top);
		OnEndPrimitive(GLPolygons);
		numprim++;
		break;

	case 9:
		SetCaseNormal(valency, category, false, base, top);

		if (pickEnable && stacked)
			OnNameSegment(null);

		OnBeginPrimitive(GLPolygons);
		this.ApplyEdge(true);
		DRAW(intersections[category][0][0], intersections[category][0][1], top);
		this.ApplyEdge(false);
		DRAW(intersections[category][1][0], intersections[category][1][1], top);

		this.ApplyEdge(true);
		DRAW(intersections[category][1][0], intersections[category][1][1], base);
		this.ApplyEdge(false);
		DRAW(intersections[category][0][0], intersections[category][0][1], base);
		OnEndPrimitive(GLPolygons);
		numprim++;
		break;

	// The other saddle: walls over points 0-1 then 2-3, with diamondInterpolate false for the
	// first normal and true for the second.
	case 10:
		SetCaseNormal(valency, category, false, base, top);

		if (pickEnable && stacked)
			OnNameSegment(null);

		OnBeginPrimitive(GLPolygons);
		this.ApplyEdge(true);
		DRAW(intersections[category][0][0], intersections[category][0][1], base);
		this.ApplyEdge(false);
		DRAW(intersections[category][1][0], intersections[category][1][1], base);

		this.ApplyEdge(true);
		DRAW(intersections[category][1][0], intersections[category][1][1], top);
		this.ApplyEdge(false);
		DRAW(intersections[category][0][0], intersections[category][0][1], top);
		OnEndPrimitive(GLPolygons);

		SetCaseNormal(valency, category, true, base, top);

		if (pickEnable && stacked)
			OnNameSegment(null);

		OnBeginPrimitive(GLPolygons);
		this.ApplyEdge(true);
		DRAW(intersections[category][2][0], intersections[category][2][1], base);
		this.ApplyEdge(false);
		DRAW(intersections[category][3][0], intersections[category][3][1], base);

		this.ApplyEdge(true);
		DRAW(intersections[category][3][0], intersections[category][3][1], top);
		this.ApplyEdge(false);
		DRAW(intersections[category][2][0], intersections[category][2][1], top);
		OnEndPrimitive(GLPolygons);
		numprim += 2;
		break;

	case 11:
		SetCaseNormal(valency, category, false, base, top);

		if (pickEnable && stacked)
			OnNameSegment(null);

		OnBeginPrimitive(GLPolygons);
		this.ApplyEdge(true);
		DRAW(intersections[category][0][0], intersections[category][0][1], top);
		this.ApplyEdge(false);
		DRAW(intersections[category][1][0], intersections[category][1][1], top);

		this.ApplyEdge(true);
		DRAW(intersections[category][1][0], intersections[category][1][1], base);
		this.ApplyEdge(false);
		DRAW(intersections[category][0][0], intersections[category][0][1], base);
		OnEndPrimitive(GLPolygons);
		numprim++;
		break;

	case 12:
		SetCaseNormal(valency, category, false, base, top);

		if (pickEnable && stacked)
			OnNameSegment(null);

		OnBeginPrimitive(GLPolygons);
		this.ApplyEdge(true);
		DRAW(intersections[category][0][0], intersections[category][0][1], base);
		this.ApplyEdge(false);
		DRAW(intersections[category][1][0], intersections[category][1][1], base);

		this.ApplyEdge(true);
		DRAW(intersections[category][1][0], intersections[category][1][1], top);
		this.ApplyEdge(false);
		DRAW(intersections[category][0][0], intersections[category][0][1], top);
		OnEndPrimitive(GLPolygons);
		numprim++;
		break;

	case 13:
		SetCaseNormal(valency, category, false, base, top);

		if (pickEnable && stacked)
			OnNameSegment(null);

		OnBeginPrimitive(GLPolygons);
		this.ApplyEdge(true);
		DRAW(intersections[category][0][0], intersections[category][0][1], top);
		this.ApplyEdge(false);
		DRAW(intersections[category][1][0], intersections[category][1][1], top);

		this.ApplyEdge(true);
		DRAW(intersections[category][1][0], intersections[category][1][1], base);
		this.ApplyEdge(false);
		DRAW(intersections[category][0][0], intersections[category][0][1], base);
		OnEndPrimitive(GLPolygons);
		numprim++;
		break;

	case 14:
		SetCaseNormal(valency, category, false, base, top);

		if (pickEnable && stacked)
			OnNameSegment(null);

		OnBeginPrimitive(GLPolygons);
		this.ApplyEdge(true);
		DRAW(intersections[category][0][0], intersections[category][0][1], base);
		this.ApplyEdge(false);
		DRAW(intersections[category][1][0], intersections[category][1][1], base);

		this.ApplyEdge(true);
		DRAW(intersections[category][1][0], intersections[category][1][1], top);
		this.ApplyEdge(false);
		DRAW(intersections[category][0][0], intersections[category][0][1], top);
		OnEndPrimitive(GLPolygons);
		numprim++;
		break;

	default:
		break;
	}

	return numprim;
}

/**
 * Draws one Block cell as flat colored polygons from corners a (x0,y0), b (x1,y0), c (x1,y1), d
 * (x0,y1). dowhat is the missing corner count from Build; connected, which Build sets from
 * stacking, lifts each present piece to a height from its mean value, scaled from miny..maxy onto
 * base..base + maxStack.
 */
private synchronized void DrawBlock(double x0, double x1, double y0, double y1,
		double a0, int amissing, double b0, int bmissing, double c0, int cmissing, double d0, int dmissing, int dowhat,
		double[] mycolorfirst, double[] mycolorsecond, int iter, double miny, double maxy, boolean connected)
{
	// Fresh color buffers per call, because the four children keep their own colors while the
	// recursion continues.
	double[] col_0 = new double[3];
	double[] col_1 = new double[3];
	double[] col_2 = new double[3];
	double[] col_3 = new double[3];
	Object rgb_a = null;
	Object rgb_b = null;
	double z_a, z_b;

	// Both triangle heights start at base; only the present-value piece is lifted when connected.
	z_a = z_b = this.base;

	// Split only when subdivision is on and DoDivide approves at this depth; DoDivide refuses any
	// cell with a missing corner, so only complete cells are split.
	if (subDivide && DoDivide(a0, amissing, b0, bmissing, c0, cmissing, d0, dmissing, iter) && col_0 != null && col_1 != null && col_2 != null && col_3 != null)
	{
		// Split the cell into four quarters and draw each one
		double newx1 = 0.5 * (x0 + x1);
		// Midpoints of the cell in x and y.
		double newy1 = 0.5 * (y0 + y1);

		// Edge midpoint values: newval1 on a-b, newval2 on d-c, newval3 on a-d, newval4 on b-c,
		// and newval5 at the center, equal to the mean of the four corners. Corners 0, 2, 4, 2
		// give 1, 3, 1, 3 and 2.
		double newval1 = 0.5 * (b0 - a0) + a0;
		double newval2 = 0.5 * (c0 - d0) + d0;
		double newval3 = 0.5 * (d0 - a0) + a0;
		double newval4 = 0.5 * (c0 - b0) + b0;
		double newval5 = 0.5 * (newval2 - newval1) + newval1;
		// Each quarter's color comes from the mean of its own four corner values.
		GetColor((a0 + newval1 + newval5 + newval3) * 0.25, 0.0, 0.0, 0.0, 0, 0L, false, col_0);

		GetColor((newval1 + b0 + newval4 + newval5) * 0.25, 0.0, 0.0, 0.0, 0, 0L, false, col_1);

		GetColor((newval5 + newval4 + c0 + newval2) * 0.25, 0.0, 0.0, 0.0, 0, 0L, false, col_2);

		GetColor((newval3 + newval5 + newval2 + d0) * 0.25, 0.0, 0.0, 0.0, 0, 0L, false, col_3);

		// Quarters in order lower left, lower right, upper right, upper left; children get dowhat
		// 0, so each is one quad in its first color, or splits again at iter + 1.
		DrawBlock(x0, newx1, y0, newy1, a0, 0, newval1, 0, newval5, 0, newval3, 0, 0, col_0, col_1, iter + 1, miny, maxy,
				connected);
		DrawBlock(newx1, x1, y0, newy1, newval1, 0, b0, 0, newval4, 0, newval5, 0, 0, col_1, col_0, iter + 1, miny, maxy,
				connected);
		DrawBlock(newx1, x1, newy1, y1, newval5, 0, newval4, 0, c0, 0, newval2, 0, 0, col_2, col_1, iter + 1, miny, maxy,
				connected);
		DrawBlock(x0, newx1, newy1, y1, newval3, 0, newval5, 0, newval2, 0, d0, 0, 0, col_3, col_1, iter + 1, miny, maxy,
				connected);
	}
	else
	{
		switch (dowhat)
		{
		case 1: // cell drawn as two triangles

			// Exactly one corner is missing. When a and c are present the cut runs along that
			// diagonal and the missing corner is b or d; the triangle holding it takes the missing
			// color, the other the present color from FindColors.
			if (amissing == 0 && cmissing == 0)
			{
				double[] color1, color2;

				// d is missing: its triangle gets the missing color, and the b triangle is lifted
				// by the mean of a, b and c. With miny 0, maxy 10, maxStack 1 and base 0, values
				// 2, 4, 6 give z_b = 0.4.
				if (dmissing != 0)
				{
					color1 = mycolorsecond;
					color2 = mycolorfirst;

					if (connected && !Double.isNaN(miny) && !Double.isNaN(maxy))
						z_b = maxStack * ((((a0 + b0 + c0) * 0.33333333) - miny) / (maxy - miny)) + this.base;
				}
				else
				{
					// b is missing: the d triangle holds present corners and is lifted by the mean
					// of a, d and c.
					color1 = mycolorfirst;

					if (connected && !Double.isNaN(miny) && !Double.isNaN(maxy))
						z_a = maxStack * ((((a0 + d0 + c0) * 0.33333333) - miny) / (maxy - miny)) + this.base;

					color2 = mycolorsecond;
				}

				// A triangle is drawn only if drawing of its kind, missing or present, is switched
				// on.
				if ((dmissing == 0 && drawNonMissing) || (dmissing > 0 && drawMissing))
				{
					if (pickEnable && stacked)
						NameSegment(x0, y0, z_a, x1, y1, z_a, x0, y1, z_a);
					OnColor(color1[0], color1[1], color1[2]);
					OnBeginPrimitive(GLTriangles);
					DRAW(x0, y0, z_a);
					DRAW(x1, y1, z_a);
					DRAW(x0, y1, z_a);
					OnEndPrimitive(GLTriangles);
					numprimitives++;
				}

				if ((bmissing == 0 && drawNonMissing) || (bmissing > 0 && drawMissing))
				{
					if (pickEnable && stacked)
						NameSegment(x0, y0, z_b, x1, y0, z_b, x1, y1, z_b);
					OnColor(color2[0], color2[1], color2[2]);
					OnBeginPrimitive(GLTriangles);
					DRAW(x0, y0, z_b);
					DRAW(x1, y0, z_b);
					DRAW(x1, y1, z_b);
					OnEndPrimitive(GLTriangles);
					numprimitives++;
				}

				break;
			}

			// a or c is missing, so the cut runs along the b-d diagonal instead.
			double[] color1;
			double[] color2;

			if (amissing != 0)
			{
				color1 = mycolorsecond;
				color2 = mycolorfirst;

				if (connected && !Double.isNaN(miny) && !Double.isNaN(maxy))
					z_b = maxStack * ((((b0 + d0 + c0) * 0.33333333) - miny) / (maxy - miny)) + this.base;
			}
			else
			{
				color1 = mycolorfirst;

				if (connected && !Double.isNaN(miny) && !Double.isNaN(maxy))
					z_a = maxStack * ((((a0 + b0 + d0) * 0.33333333) - miny) / (maxy - miny)) + this.base;

				color2 = mycolorsecond;
			}

			// The a triangle is (x0,y0), (x1,y0), (x0,y1).
			if ((amissing == 0 && drawNonMissing) || (amissing > 0 && drawMissing))
			{
				if (pickEnable && stacked)
					NameSegment(x0, y0, z_a, x1, y0, z_a, x0, y1, z_a);
				OnColor(color1[0], color1[1], color1[2]);
				OnBeginPrimitive(GLTriangles);
				DRAW(x0, y0, z_a);
				DRAW(x1, y0, z_a);
				DRAW(x0, y1, z_a);
				OnEndPrimitive(GLTriangles);
				numprimitives++;
			}

			// The c triangle is (x1,y0), (x1,y1), (x0,y1).
			if ((cmissing == 0 && drawNonMissing) || (cmissing > 0 && drawMissing))
			{
				if (pickEnable && stacked)
					NameSegment(x1, y0, z_b, x1, y1, z_b, x0, y1, z_b);
				OnColor(color2[0], color2[1], color2[2]);
				OnBeginPrimitive(GLTriangles);
				DRAW(x1, y0, z_b);
				DRAW(x1, y1, z_b);
				DRAW(x0, y1, z_b);
				OnEndPrimitive(GLTriangles);
				numprimitives++;
			}

			break;

		default:

			// Draw the cell as a single quad, unless drawing of its kind
			// (missing or non-missing) is switched off.
			if (!((dowhat == 0 && drawNonMissing) || (dowhat > 0 && drawMissing)))
				break;

			// Only complete cells are lifted, by the mean of all four corners; cells with two or
			// more missing corners stay at base.
			if (dowhat == 0 && connected && !Double.isNaN(miny) && !Double.isNaN(maxy))
				z_a = maxStack * ((((a0 + b0 + d0 + c0) * 0.25) - miny) / (maxy - miny)) + this.base;

			// The name carries three of the quad's four corners.
			if (pickEnable && stacked)
				NameSegment(x0, y0, z_a, x1, y0, z_a, x1, y1, z_a);

			OnBeginPrimitive(GLPolygons);
			// For two or more missing corners the first color is the missing value color from
			// FindColors.
			OnColor(mycolorfirst[0], mycolorfirst[1], mycolorfirst[2]);
			DRAW(x0, y0, z_a);
			DRAW(x1, y0, z_a);
			DRAW(x1, y1, z_a);
			DRAW(x0, y1, z_a);
			OnEndPrimitive(GLPolygons);
			numprimitives++;

			break;
		}
	}
}

/**
 * Draws each segment of each level from minspot to maxspot as a separate line and returns the
 * number drawn. Segment w of a level runs from intersection point 2w to point 2w + 1.
 */
private synchronized int DrawLines(int minspot, int maxspot, boolean outline)
{
	int numprim = 0;
	double basepair;

	for (int l = minspot; l <= maxspot; l++)
	{
		for (int w = 0; w < numpairs[l]; w++)
		{
			// Outline mode uses outlineColor and a raised height: 2.0 becomes 2.002 and 0 becomes
			// 0.001.
			if (outline)
			{
				OnColor(outlineColor[0], outlineColor[1], outlineColor[2]);
				// lift the outline slightly above its contour level
				if (height[l] == 0.0)
					basepair = 0.001;
				else
					basepair = height[l] * 1.001;
			}
			else
			{
				// Normal mode uses the level color and height that Build stored.
				OnColor(rgb[l][0], rgb[l][1], rgb[l][2]);
				basepair = height[l];
			}

			OnBeginPrimitive(GLLines);
			DRAW(intersections[l][2 * w][0], intersections[l][2 * w][1], basepair);

			DRAW(intersections[l][2 * w + 1][0], intersections[l][2 * w + 1][1], basepair);
			OnEndPrimitive(GLLines);
			numprim++;
		}
	}

	return numprim;
}



/**
 * Fills, for one cell, the band between each drawn level and the level below it in the upper
 * level's color, and returns the number of polygons plus side walls. XMIN, XMAX, ZMIN and ZMAX are
 * the cell's x0, x1, y0 and y1; corner bits 1, 2, 4, 8 sit at (XMIN,ZMIN), (XMAX,ZMIN),
 * (XMAX,ZMAX), (XMIN,ZMAX).
 */
private synchronized int DrawPolygons(double XMIN, double XMAX, double ZMIN, double ZMAX)
{
    // lower_level trails current_level by one and starts below startLevel.
    int current_level = startLevel;
    int lower_level = startLevel - 1;
    int new_points_drawn = 0;

    // skip leading levels whose cells are fully covered
    while (cell_case[current_level] == 15)
    {
        // Each skipped level also moves lower_level, so the first level drawn pairs with the last
        // skipped one, whose case 15 makes the whole cell its lower boundary.
        current_level++;
        lower_level++;
    }

    while (current_level <= lastLevel)
    {
        // The plane normal is restated for every level, since DoSides leaves a wall normal behind.
        if (DrawSides())
        {
            SET_NORMAL();
        }
        double this_height = height[current_level];
        int this_cell_case = cell_case[current_level];
        int lower_cell_case;
        double lower_height;
        // The first drawn level has no computed row below it, so the whole cell counts as covered
        // at height base. Every inner case 15 branch draws only from corners and this level's
        // intersections, so intersections[lower_level] is never read while lower_level is below
        // startLevel.
        if (lower_level < startLevel)
        {
            lower_cell_case = 15;
            lower_height = base;
        }
        else
        {
            lower_cell_case = cell_case[lower_level];
            lower_height = height[lower_level];
        }
        // Polygon count before this level, so walls are added only if the level drew something.
        int start_new_points = new_points_drawn;

        // outer switch: cell case of this level; inner switch: cell case of the level below
        switch (this_cell_case)
        {
           // Case 0: no corner reaches the current level, so the band is every part of the cell at
           // or above the lower level, bounded by the lower level's crossings.
           case 0:
              // Only lower cases whose bits include all bits of the current case appear, because a
              // corner at or above a level is at or above every lower one; any other pair reaches
              // default and draws nothing.
              switch (lower_cell_case)
              {
                 // Only (XMIN,ZMIN) is at or above the lower level: a triangle cut off by the
                 // lower segment.
                 case 1: {
                    OnColor(rgb[current_level][0], rgb[current_level][1], rgb[current_level][2]);
                    if (pickEnable && stacked)
                    {
                       NameSegment(XMIN, ZMIN, this_height, XMAX, ZMIN, this_height, XMAX, ZMAX, this_height);
                    }
                    // Each OnBeginPrimitive(GLPolygons) is matched by one OnEndPrimitive(GLPolygons) and brackets
                    // exactly one polygon. Every polygon in this method uses the same argument.
                    OnBeginPrimitive(GLPolygons);
                    DRAW(XMIN, ZMIN, this_height);
                    ApplyEdge(true);
                    DRAW(intersections[lower_level][0][0], intersections[lower_level][0][1], this_height);
                    ApplyEdge(false);
                    DRAW(intersections[lower_level][1][0], intersections[lower_level][1][1], this_height);
                    OnEndPrimitive(GLPolygons);
                    new_points_drawn++;
                 } break;
                 case 2: {
                    OnColor(rgb[current_level][0], rgb[current_level][1], rgb[current_level][2]);
                    if (pickEnable && stacked)
                    {
                       NameSegment(XMIN, ZMIN, this_height, XMAX, ZMIN, this_height, XMAX, ZMAX, this_height);
                    }
                    OnBeginPrimitive(GLPolygons);
                    DRAW(intersections[lower_level][0][0], intersections[lower_level][0][1], this_height);
                    DRAW(XMAX, ZMIN, this_height);
                    ApplyEdge(true);
                    DRAW(intersections[lower_level][1][0], intersections[lower_level][1][1], this_height);
                    ApplyEdge(false);
                    OnEndPrimitive(GLPolygons);
                    new_points_drawn++;
                 } break;
                 case 3: {
                    OnColor(rgb[current_level][0], rgb[current_level][1], rgb[current_level][2]);
                    if (pickEnable && stacked)
                    {
                       NameSegment(XMIN, ZMIN, this_height, XMAX, ZMIN, this_height, XMAX, ZMAX, this_height);
                    }
                    OnBeginPrimitive(GLPolygons);
                    DRAW(XMIN, ZMIN, this_height);
                    DRAW(XMAX, ZMIN, this_height);
                    ApplyEdge(true);
                    DRAW(intersections[lower_level][0][0], intersections[lower_level][0][1], this_height);
                    ApplyEdge(false);
                    DRAW(intersections[lower_level][1][0], intersections[lower_level][1][1], this_height);
                    OnEndPrimitive(GLPolygons);
                    new_points_drawn++;
                 } break;
                 case 4: {
                    OnColor(rgb[current_level][0], rgb[current_level][1], rgb[current_level][2]);
                    if (pickEnable && stacked)
                    {
                       NameSegment(XMIN, ZMIN, this_height, XMAX, ZMIN, this_height, XMAX, ZMAX, this_height);
                    }
                    OnBeginPrimitive(GLPolygons);
                    DRAW(intersections[lower_level][0][0], intersections[lower_level][0][1], this_height);
                    DRAW(XMAX, ZMAX, this_height);
                    ApplyEdge(true);
                    DRAW(intersections[lower_level][1][0], intersections[lower_level][1][1], this_height);
                    ApplyEdge(false);
                    OnEndPrimitive(GLPolygons);
                    new_points_drawn++;
                 } break;
                 // Lower saddle: two separate triangles, around (XMIN,ZMIN) from lower points 0-1
                 // and around (XMAX,ZMAX) from points 2-3.
                 case 5: {
                    OnColor(rgb[current_level][0], rgb[current_level][1], rgb[current_level][2]);
                    if (pickEnable && stacked)
                    {
                       NameSegment(XMIN, ZMIN, this_height, XMAX, ZMIN, this_height, XMAX, ZMAX, this_height);
                    }
                    OnBeginPrimitive(GLPolygons);
                    DRAW(XMIN, ZMIN, this_height);
                    ApplyEdge(true);
                    DRAW(intersections[lower_level][0][0], intersections[lower_level][0][1], this_height);
                    ApplyEdge(false);
                    DRAW(intersections[lower_level][1][0], intersections[lower_level][1][1], this_height);
                    OnEndPrimitive(GLPolygons);
                    if (pickEnable && stacked)
                    {
                       NameSegment(XMIN, ZMIN, this_height, XMAX, ZMIN, this_height, XMAX, ZMAX, this_height);
                    }
                    OnBeginPrimitive(GLPolygons);
                    DRAW(intersections[lower_level][2][0], intersections[lower_level][2][1], this_height);
                    DRAW(XMAX, ZMAX, this_height);
                    ApplyEdge(true);
                    DRAW(intersections[lower_level][3][0], intersections[lower_level][3][1], this_height);
                    ApplyEdge(false);
                    OnEndPrimitive(GLPolygons);
                    new_points_drawn += 2;
                 } break;
                 case 6: {
                    OnColor(rgb[current_level][0], rgb[current_level][1], rgb[current_level][2]);
                    if (pickEnable && stacked)
                    {
                       NameSegment(XMIN, ZMIN, this_height, XMAX, ZMIN, this_height, XMAX, ZMAX, this_height);
                    }
                    OnBeginPrimitive(GLPolygons);
                    DRAW(intersections[lower_level][0][0], intersections[lower_level][0][1], this_height);
                    DRAW(XMAX, ZMIN, this_height);
                    DRAW(XMAX, ZMAX, this_height);
                    ApplyEdge(true);
                    DRAW(intersections[lower_level][1][0], intersections[lower_level][1][1], this_height);
                    ApplyEdge(false);
                    OnEndPrimitive(GLPolygons);
                    new_points_drawn++;
                 } break;
                 case 7: {
                    OnColor(rgb[current_level][0], rgb[current_level][1], rgb[current_level][2]);
                    if (pickEnable && stacked)
                    {
                       NameSegment(XMIN, ZMIN, this_height, XMAX, ZMIN, this_height, XMAX, ZMAX, this_height);
                    }
                    OnBeginPrimitive(GLPolygons);
                    DRAW(XMIN, ZMIN, this_height);
                    DRAW(XMAX, ZMIN, this_height);
                    DRAW(XMAX, ZMAX, this_height);
                    ApplyEdge(true);
                    DRAW(intersections[lower_level][0][0], intersections[lower_level][0][1], this_height);
                    ApplyEdge(false);
                    DRAW(intersections[lower_level][1][0], intersections[lower_level][1][1], this_height);
                    OnEndPrimitive(GLPolygons);
                    new_points_drawn++;
                 } break;
                 case 8: {
                    OnColor(rgb[current_level][0], rgb[current_level][1], rgb[current_level][2]);
                    if (pickEnable && stacked)
                    {
                       NameSegment(XMIN, ZMIN, this_height, XMAX, ZMIN, this_height, XMAX, ZMAX, this_height);
                    }
                    OnBeginPrimitive(GLPolygons);
                    DRAW(intersections[lower_level][0][0], intersections[lower_level][0][1], this_height);
                    DRAW(XMIN, ZMAX, this_height);
                    ApplyEdge(true);
                    DRAW(intersections[lower_level][1][0], intersections[lower_level][1][1], this_height);
                    ApplyEdge(false);
                    OnEndPrimitive(GLPolygons);
                    new_points_drawn++;
                 } break;
                 case 9: {
                    OnColor(rgb[current_level][0], rgb[current_level][1], rgb[current_level][2]);
                    if (pickEnable && stacked)
                    {
                       NameSegment(XMIN, ZMIN, this_height, XMAX, ZMIN, this_height, XMAX, ZMAX, this_height);
                    }
                    OnBeginPrimitive(GLPolygons);
                    DRAW(XMIN, ZMIN, this_height);
                    ApplyEdge(true);
                    DRAW(intersections[lower_level][0][0], intersections[lower_level][0][1], this_height);
                    ApplyEdge(false);
                    DRAW(intersections[lower_level][1][0], intersections[lower_level][1][1], this_height);
                    DRAW(XMIN, ZMAX, this_height);
                    OnEndPrimitive(GLPolygons);
                    new_points_drawn++;
                 } break;
                 case 10: {
                    OnColor(rgb[current_level][0], rgb[current_level][1], rgb[current_level][2]);
                    if (pickEnable && stacked)
                    {
                       NameSegment(XMIN, ZMIN, this_height, XMAX, ZMIN, this_height, XMAX, ZMAX, this_height);
                    }
                    OnBeginPrimitive(GLPolygons);
                    DRAW(intersections[lower_level][0][0], intersections[lower_level][0][1], this_height);
                    DRAW(XMAX, ZMIN, this_height);
                    ApplyEdge(true);
                    DRAW(intersections[lower_level][1][0], intersections[lower_level][1][1], this_height);
                    ApplyEdge(false);
                    OnEndPrimitive(GLPolygons);
                    if (pickEnable && stacked)
                    {
                       NameSegment(XMIN, ZMIN, this_height, XMAX, ZMIN, this_height, XMAX, ZMAX, this_height);
                    }
                    OnBeginPrimitive(GLPolygons);
                    DRAW(intersections[lower_level][2][0], intersections[lower_level][2][1], this_height);
                    DRAW(XMIN, ZMAX, this_height);
                    ApplyEdge(true);
                    DRAW(intersections[lower_level][3][0], intersections[lower_level][3][1], this_height);
                    ApplyEdge(false);
                    OnEndPrimitive(GLPolygons);
                    new_points_drawn += 2;
                 } break;
                 case 11: {
                    OnColor(rgb[current_level][0], rgb[current_level][1], rgb[current_level][2]);
                    if (pickEnable && stacked)
                    {
                       NameSegment(XMIN, ZMIN, this_height, XMAX, ZMIN, this_height, XMAX, ZMAX, this_height);
                    }
                    OnBeginPrimitive(GLPolygons);
                    DRAW(XMIN, ZMIN, this_height);
                    DRAW(XMAX, ZMIN, this_height);
                    ApplyEdge(true);
                    DRAW(intersections[lower_level][0][0], intersections[lower_level][0][1], this_height);
                    ApplyEdge(false);
                    DRAW(intersections[lower_level][1][0], intersections[lower_level][1][1], this_height);
                    DRAW(XMIN, ZMAX, this_height);
                    OnEndPrimitive(GLPolygons);
                    new_points_drawn++;
                 } break;
                 case 12: {
                    OnColor(rgb[current_level][0], rgb[current_level][1], rgb[current_level][2]);
                    if (pickEnable && stacked)
                    {
                       NameSegment(XMIN, ZMIN, this_height, XMAX, ZMIN, this_height, XMAX, ZMAX, this_height);
                    }
                    OnBeginPrimitive(GLPolygons);
                    DRAW(intersections[lower_level][0][0], intersections[lower_level][0][1], this_height);
                    DRAW(XMAX, ZMAX, this_height);
                    DRAW(XMIN, ZMAX, this_height);
                    ApplyEdge(true);
                    DRAW(intersections[lower_level][1][0], intersections[lower_level][1][1], this_height);
                    ApplyEdge(false);
                    OnEndPrimitive(GLPolygons);
                    new_points_drawn++;
                 } break;
                 case 13: {
                    OnColor(rgb[current_level][0], rgb[current_level][1], rgb[current_level][2]);
                    if (pickEnable && stacked)
                    {
                       NameSegment(XMIN, ZMIN, this_height, XMAX, ZMIN, this_height, XMAX, ZMAX, this_height);
                    }
                    OnBeginPrimitive(GLPolygons);
                    DRAW(XMIN, ZMIN, this_height);
                    ApplyEdge(true);
                    DRAW(intersections[lower_level][0][0], intersections[lower_level][0][1], this_height);
                    ApplyEdge(false);
                    DRAW(intersections[lower_level][1][0], intersections[lower_level][1][1], this_height);
                    DRAW(XMAX, ZMAX, this_height);
                    DRAW(XMIN, ZMAX, this_height);
                    OnEndPrimitive(GLPolygons);
                    new_points_drawn++;
                 } break;
                 case 14: {
                    OnColor(rgb[current_level][0], rgb[current_level][1], rgb[current_level][2]);
                    if (pickEnable && stacked)
                    {
                       NameSegment(XMIN, ZMIN, this_height, XMAX, ZMIN, this_height, XMAX, ZMAX, this_height);
                    }
                    OnBeginPrimitive(GLPolygons);
                    DRAW(intersections[lower_level][0][0], intersections[lower_level][0][1], this_height);
                    DRAW(XMAX, ZMIN, this_height);
                    DRAW(XMAX, ZMAX, this_height);
                    DRAW(XMIN, ZMAX, this_height);
                    ApplyEdge(true);
                    DRAW(intersections[lower_level][1][0], intersections[lower_level][1][1], this_height);
                    ApplyEdge(false);
                    OnEndPrimitive(GLPolygons);
                    new_points_drawn++;
                 } break;
                 // Every corner lies between the two levels, as for the first drawn level of a
                 // cell wholly below it, so the full quad is filled.
                 case 15: {
                    OnColor(rgb[current_level][0], rgb[current_level][1], rgb[current_level][2]);
                    if (pickEnable && stacked)
                    {
                       NameSegment(XMIN, ZMIN, this_height, XMAX, ZMIN, this_height, XMAX, ZMAX, this_height);
                    }
                    OnBeginPrimitive(GLPolygons);
                    DRAW(XMIN, ZMIN, this_height);
                    DRAW(XMAX, ZMIN, this_height);
                    DRAW(XMAX, ZMAX, this_height);
                    DRAW(XMIN, ZMAX, this_height);
                    OnEndPrimitive(GLPolygons);
                    new_points_drawn++;
                 } break;
                 default:
                    break;
              }
              break;
           // Case 1: (XMIN,ZMIN) is at or above the current level, so the current segment cuts
           // that corner out of the band.
           case 1:
              switch (lower_cell_case)
              {
                 // Both levels cut off the same corner: the band is the strip between the two
                 // segments.
                 case 1: {
                    OnColor(rgb[current_level][0], rgb[current_level][1], rgb[current_level][2]);
                    if (pickEnable && stacked)
                    {
                       NameSegment(XMIN, ZMIN, this_height, XMAX, ZMIN, this_height, XMAX, ZMAX, this_height);
                    }
                    OnBeginPrimitive(GLPolygons);
                    DRAW(intersections[current_level][0][0], intersections[current_level][0][1], this_height);
                    ApplyEdge(true);
                    DRAW(intersections[lower_level][0][0], intersections[lower_level][0][1], this_height);
                    ApplyEdge(false);
                    DRAW(intersections[lower_level][1][0], intersections[lower_level][1][1], this_height);
                    ApplyEdge(true);
                    DRAW(intersections[current_level][1][0], intersections[current_level][1][1], this_height);
                    ApplyEdge(false);
                    OnEndPrimitive(GLPolygons);
                    new_points_drawn++;
                 } break;
                 case 3: {
                    OnColor(rgb[current_level][0], rgb[current_level][1], rgb[current_level][2]);
                    if (pickEnable && stacked)
                    {
                       NameSegment(XMIN, ZMIN, this_height, XMAX, ZMIN, this_height, XMAX, ZMAX, this_height);
                    }
                    OnBeginPrimitive(GLPolygons);
                    DRAW(intersections[current_level][0][0], intersections[current_level][0][1], this_height);
                    DRAW(XMAX, ZMIN, this_height);
                    ApplyEdge(true);
                    DRAW(intersections[lower_level][0][0], intersections[lower_level][0][1], this_height);
                    ApplyEdge(false);
                    DRAW(intersections[lower_level][1][0], intersections[lower_level][1][1], this_height);
                    ApplyEdge(true);
                    DRAW(intersections[current_level][1][0], intersections[current_level][1][1], this_height);
                    ApplyEdge(false);
                    OnEndPrimitive(GLPolygons);
                    new_points_drawn++;
                 } break;
                 case 5: {
                    OnColor(rgb[current_level][0], rgb[current_level][1], rgb[current_level][2]);
                    if (pickEnable && stacked)
                    {
                       NameSegment(XMIN, ZMIN, this_height, XMAX, ZMIN, this_height, XMAX, ZMAX, this_height);
                    }
                    OnBeginPrimitive(GLPolygons);
                    DRAW(intersections[current_level][0][0], intersections[current_level][0][1], this_height);
                    ApplyEdge(true);
                    DRAW(intersections[lower_level][0][0], intersections[lower_level][0][1], this_height);
                    ApplyEdge(false);
                    DRAW(intersections[lower_level][1][0], intersections[lower_level][1][1], this_height);
                    ApplyEdge(true);
                    DRAW(intersections[current_level][1][0], intersections[current_level][1][1], this_height);
                    ApplyEdge(false);
                    OnEndPrimitive(GLPolygons);
                    if (pickEnable && stacked)
                    {
                       NameSegment(XMIN, ZMIN, this_height, XMAX, ZMIN, this_height, XMAX, ZMAX, this_height);
                    }
                    OnBeginPrimitive(GLPolygons);
                    DRAW(intersections[lower_level][2][0], intersections[lower_level][2][1], this_height);
                    DRAW(XMAX, ZMAX, this_height);
                    ApplyEdge(true);
                    DRAW(intersections[lower_level][3][0], intersections[lower_level][3][1], this_height);
                    ApplyEdge(false);
                    OnEndPrimitive(GLPolygons);
                    new_points_drawn += 2;
                 } break;
                 case 7: {
                    OnColor(rgb[current_level][0], rgb[current_level][1], rgb[current_level][2]);
                    if (pickEnable && stacked)
                    {
                       NameSegment(XMIN, ZMIN, this_height, XMAX, ZMIN, this_height, XMAX, ZMAX, this_height);
                    }
                    OnBeginPrimitive(GLPolygons);
                    DRAW(intersections[current_level][0][0], intersections[current_level][0][1], this_height);
                    DRAW(XMAX, ZMIN, this_height);
                    DRAW(XMAX, ZMAX, this_height);
                    ApplyEdge(true);
                    DRAW(intersections[lower_level][0][0], intersections[lower_level][0][1], this_height);
                    ApplyEdge(false);
                    DRAW(intersections[lower_level][1][0], intersections[lower_level][1][1], this_height);
                    ApplyEdge(true);
                    DRAW(intersections[current_level][1][0], intersections[current_level][1][1], this_height);
                    ApplyEdge(false);
                    OnEndPrimitive(GLPolygons);
                    new_points_drawn++;
                 } break;
                 case 9: {
                    OnColor(rgb[current_level][0], rgb[current_level][1], rgb[current_level][2]);
                    if (pickEnable && stacked)
                    {
                       NameSegment(XMIN, ZMIN, this_height, XMAX, ZMIN, this_height, XMAX, ZMAX, this_height);
                    }
                    OnBeginPrimitive(GLPolygons);
                    DRAW(intersections[current_level][0][0], intersections[current_level][0][1], this_height);
                    ApplyEdge(true);
                    DRAW(intersections[lower_level][0][0], intersections[lower_level][0][1], this_height);
                    ApplyEdge(false);
                    DRAW(intersections[lower_level][1][0], intersections[lower_level][1][1], this_height);
                    DRAW(XMIN, ZMAX, this_height);
                    ApplyEdge(true);
                    DRAW(intersections[current_level][1][0], intersections[current_level][1][1], this_height);
                    ApplyEdge(false);
                    OnEndPrimitive(GLPolygons);
                    new_points_drawn++;
                 } break;
                 case 11: {
                    OnColor(rgb[current_level][0], rgb[current_level][1], rgb[current_level][2]);
                    if (pickEnable && stacked)
                    {
                       NameSegment(XMIN, ZMIN, this_height, XMAX, ZMIN, this_height, XMAX, ZMAX, this_height);
                    }
                    OnBeginPrimitive(GLPolygons);
                    DRAW(intersections[current_level][0][0], intersections[current_level][0][1], this_height);
                    DRAW(XMAX, ZMIN, this_height);
                    ApplyEdge(true);
                    DRAW(intersections[lower_level][0][0], intersections[lower_level][0][1], this_height);
                    ApplyEdge(false);
                    DRAW(intersections[lower_level][1][0], intersections[lower_level][1][1], this_height);
                    DRAW(XMIN, ZMAX, this_height);
                    ApplyEdge(true);
                    DRAW(intersections[current_level][1][0], intersections[current_level][1][1], this_height);
                    ApplyEdge(false);
                    OnEndPrimitive(GLPolygons);
                    new_points_drawn++;
                 } break;
                 case 13: {
                    OnColor(rgb[current_level][0], rgb[current_level][1], rgb[current_level][2]);
                    if (pickEnable && stacked)
                    {
                       NameSegment(XMIN, ZMIN, this_height, XMAX, ZMIN, this_height, XMAX, ZMAX, this_height);
                    }
                    OnBeginPrimitive(GLPolygons);
                    DRAW(intersections[current_level][0][0], intersections[current_level][0][1], this_height);
                    ApplyEdge(true);
                    DRAW(intersections[lower_level][0][0], intersections[lower_level][0][1], this_height);
                    ApplyEdge(false);
                    DRAW(intersections[lower_level][1][0], intersections[lower_level][1][1], this_height);
                    DRAW(XMAX, ZMAX, this_height);
                    DRAW(XMIN, ZMAX, this_height);
                    ApplyEdge(true);
                    DRAW(intersections[current_level][1][0], intersections[current_level][1][1], this_height);
                    ApplyEdge(false);
                    OnEndPrimitive(GLPolygons);
                    new_points_drawn++;
                 } break;
                 // Every corner is above the lower level: the band is the cell minus the corner
                 // cut off by the current segment.
                 case 15: {
                    OnColor(rgb[current_level][0], rgb[current_level][1], rgb[current_level][2]);
                    if (pickEnable && stacked)
                    {
                       NameSegment(XMIN, ZMIN, this_height, XMAX, ZMIN, this_height, XMAX, ZMAX, this_height);
                    }
                    OnBeginPrimitive(GLPolygons);
                    DRAW(intersections[current_level][0][0], intersections[current_level][0][1], this_height);
                    DRAW(XMAX, ZMIN, this_height);
                    DRAW(XMAX, ZMAX, this_height);
                    DRAW(XMIN, ZMAX, this_height);
                    ApplyEdge(true);
                    DRAW(intersections[current_level][1][0], intersections[current_level][1][1], this_height);
                    ApplyEdge(false);
                    OnEndPrimitive(GLPolygons);
                    new_points_drawn++;
                 } break;
                 default:
                    break;
              }
              break;
           // Case 2: (XMAX,ZMIN) is at or above the current level.
           case 2:
              switch (lower_cell_case)
              {
                 case 2: {
                    OnColor(rgb[current_level][0], rgb[current_level][1], rgb[current_level][2]);
                    if (pickEnable && stacked)
                    {
                       NameSegment(XMIN, ZMIN, this_height, XMAX, ZMIN, this_height, XMAX, ZMAX, this_height);
                    }
                    OnBeginPrimitive(GLPolygons);
                    DRAW(intersections[lower_level][0][0], intersections[lower_level][0][1], this_height);
                    ApplyEdge(true);
                    DRAW(intersections[current_level][0][0], intersections[current_level][0][1], this_height);
                    ApplyEdge(false);
                    DRAW(intersections[current_level][1][0], intersections[current_level][1][1], this_height);
                    ApplyEdge(true);
                    DRAW(intersections[lower_level][1][0], intersections[lower_level][1][1], this_height);
                    ApplyEdge(false);
                    OnEndPrimitive(GLPolygons);
                    new_points_drawn++;
                 } break;
                 case 3: {
                    OnColor(rgb[current_level][0], rgb[current_level][1], rgb[current_level][2]);
                    if (pickEnable && stacked)
                    {
                       NameSegment(XMIN, ZMIN, this_height, XMAX, ZMIN, this_height, XMAX, ZMAX, this_height);
                    }
                    OnBeginPrimitive(GLPolygons);
                    DRAW(XMIN, ZMIN, this_height);
                    ApplyEdge(true);
                    DRAW(intersections[current_level][0][0], intersections[current_level][0][1], this_height);
                    ApplyEdge(false);
                    DRAW(intersections[current_level][1][0], intersections[current_level][1][1], this_height);
                    ApplyEdge(true);
                    DRAW(intersections[lower_level][0][0], intersections[lower_level][0][1], this_height);
                    ApplyEdge(false);
                    DRAW(intersections[lower_level][1][0], intersections[lower_level][1][1], this_height);
                    OnEndPrimitive(GLPolygons);
                    new_points_drawn++;
                 } break;
                 case 6: {
                    OnColor(rgb[current_level][0], rgb[current_level][1], rgb[current_level][2]);
                    if (pickEnable && stacked)
                    {
                       NameSegment(XMIN, ZMIN, this_height, XMAX, ZMIN, this_height, XMAX, ZMAX, this_height);
                    }
                    OnBeginPrimitive(GLPolygons);
                    DRAW(intersections[lower_level][0][0], intersections[lower_level][0][1], this_height);
                    ApplyEdge(true);
                    DRAW(intersections[current_level][0][0], intersections[current_level][0][1], this_height);
                    ApplyEdge(false);
                    DRAW(intersections[current_level][1][0], intersections[current_level][1][1], this_height);
                    DRAW(XMAX, ZMAX, this_height);
                    ApplyEdge(true);
                    DRAW(intersections[lower_level][1][0], intersections[lower_level][1][1], this_height);
                    ApplyEdge(false);
                    OnEndPrimitive(GLPolygons);
                    new_points_drawn++;
                 } break;
                 case 7: {
                    OnColor(rgb[current_level][0], rgb[current_level][1], rgb[current_level][2]);
                    if (pickEnable && stacked)
                    {
                       NameSegment(XMIN, ZMIN, this_height, XMAX, ZMIN, this_height, XMAX, ZMAX, this_height);
                    }
                    OnBeginPrimitive(GLPolygons);
                    DRAW(XMIN, ZMIN, this_height);
                    ApplyEdge(true);
                    DRAW(intersections[current_level][0][0], intersections[current_level][0][1], this_height);
                    ApplyEdge(false);
                    DRAW(intersections[current_level][1][0], intersections[current_level][1][1], this_height);
                    DRAW(XMAX, ZMAX, this_height);
                    ApplyEdge(true);
                    DRAW(intersections[lower_level][0][0], intersections[lower_level][0][1], this_height);
                    ApplyEdge(false);
                    DRAW(intersections[lower_level][1][0], intersections[lower_level][1][1], this_height);
                    OnEndPrimitive(GLPolygons);
                    new_points_drawn++;
                 } break;
                 case 10: {
                    OnColor(rgb[current_level][0], rgb[current_level][1], rgb[current_level][2]);
                    if (pickEnable && stacked)
                    {
                       NameSegment(XMIN, ZMIN, this_height, XMAX, ZMIN, this_height, XMAX, ZMAX, this_height);
                    }
                    OnBeginPrimitive(GLPolygons);
                    DRAW(intersections[lower_level][0][0], intersections[lower_level][0][1], this_height);
                    ApplyEdge(true);
                    DRAW(intersections[current_level][0][0], intersections[current_level][0][1], this_height);
                    ApplyEdge(false);
                    DRAW(intersections[current_level][1][0], intersections[current_level][1][1], this_height);
                    ApplyEdge(true);
                    DRAW(intersections[lower_level][1][0], intersections[lower_level][1][1], this_height);
                    ApplyEdge(false);
                    OnEndPrimitive(GLPolygons);
                    if (pickEnable && stacked)
                    {
                       NameSegment(XMIN, ZMIN, this_height, XMAX, ZMIN, this_height, XMAX, ZMAX, this_height);
                    }
                    OnBeginPrimitive(GLPolygons);
                    DRAW(intersections[lower_level][2][0], intersections[lower_level][2][1], this_height);
                    DRAW(XMIN, ZMAX, this_height);
                    ApplyEdge(true);
                    DRAW(intersections[lower_level][3][0], intersections[lower_level][3][1], this_height);
                    ApplyEdge(false);
                    OnEndPrimitive(GLPolygons);
                    new_points_drawn += 2;
                 } break;
                 case 11: {
                    OnColor(rgb[current_level][0], rgb[current_level][1], rgb[current_level][2]);
                    if (pickEnable && stacked)
                    {
                       NameSegment(XMIN, ZMIN, this_height, XMAX, ZMIN, this_height, XMAX, ZMAX, this_height);
                    }
                    OnBeginPrimitive(GLPolygons);
                    ApplyEdge(true);
                    DRAW(intersections[current_level][0][0], intersections[current_level][0][1], this_height);
                    ApplyEdge(false);
                    DRAW(intersections[current_level][1][0], intersections[current_level][1][1], this_height);
                    ApplyEdge(true);
                    DRAW(intersections[lower_level][0][0], intersections[lower_level][0][1], this_height);
                    ApplyEdge(false);
                    DRAW(intersections[lower_level][1][0], intersections[lower_level][1][1], this_height);
                    DRAW(XMIN, ZMAX, this_height);
                    DRAW(XMIN, ZMIN, this_height);
                    OnEndPrimitive(GLPolygons);
                    new_points_drawn++;
                 } break;
                 case 14: {
                    OnColor(rgb[current_level][0], rgb[current_level][1], rgb[current_level][2]);
                    if (pickEnable && stacked)
                    {
                       NameSegment(XMIN, ZMIN, this_height, XMAX, ZMIN, this_height, XMAX, ZMAX, this_height);
                    }
                    OnBeginPrimitive(GLPolygons);
                    DRAW(intersections[lower_level][0][0], intersections[lower_level][0][1], this_height);
                    ApplyEdge(true);
                    DRAW(intersections[current_level][0][0], intersections[current_level][0][1], this_height);
                    ApplyEdge(false);
                    DRAW(intersections[current_level][1][0], intersections[current_level][1][1], this_height);
                    DRAW(XMAX, ZMAX, this_height);
                    DRAW(XMIN, ZMAX, this_height);
                    ApplyEdge(true);
                    DRAW(intersections[lower_level][1][0], intersections[lower_level][1][1], this_height);
                    ApplyEdge(false);
                    OnEndPrimitive(GLPolygons);
                    new_points_drawn++;
                 } break;
                 // Every corner is above the lower level: the band is the cell minus the corner
                 // (XMAX,ZMIN) beyond the current segment.
                 case 15: {
                    OnColor(rgb[current_level][0], rgb[current_level][1], rgb[current_level][2]);
                    if (pickEnable && stacked)
                    {
                       NameSegment(XMIN, ZMIN, this_height, XMAX, ZMIN, this_height, XMAX, ZMAX, this_height);
                    }
                    OnBeginPrimitive(GLPolygons);
                    DRAW(XMIN, ZMIN, this_height);
                    ApplyEdge(true);
                    DRAW(intersections[current_level][0][0], intersections[current_level][0][1], this_height);
                    ApplyEdge(false);
                    DRAW(intersections[current_level][1][0], intersections[current_level][1][1], this_height);
                    DRAW(XMAX, ZMAX, this_height);
                    DRAW(XMIN, ZMAX, this_height);
                    OnEndPrimitive(GLPolygons);
                    new_points_drawn++;
                 } break;
                 default:
                    break;
              }
              break;
           // Case 3: both bottom corners are at or above the current level; the current segment
           // crosses the right and left edges.
           case 3:
              switch (lower_cell_case)
              {
                 case 3: {
                    OnColor(rgb[current_level][0], rgb[current_level][1], rgb[current_level][2]);
                    if (pickEnable && stacked)
                    {
                       NameSegment(XMIN, ZMIN, this_height, XMAX, ZMIN, this_height, XMAX, ZMAX, this_height);
                    }
                    OnBeginPrimitive(GLPolygons);
                    DRAW(intersections[current_level][0][0], intersections[current_level][0][1], this_height);
                    ApplyEdge(true);
                    DRAW(intersections[lower_level][0][0], intersections[lower_level][0][1], this_height);
                    ApplyEdge(false);
                    DRAW(intersections[lower_level][1][0], intersections[lower_level][1][1], this_height);
                    ApplyEdge(true);
                    DRAW(intersections[current_level][1][0], intersections[current_level][1][1], this_height);
                    ApplyEdge(false);
                    OnEndPrimitive(GLPolygons);
                    new_points_drawn++;
                 } break;
                 case 7: {
                    OnColor(rgb[current_level][0], rgb[current_level][1], rgb[current_level][2]);
                    if (pickEnable && stacked)
                    {
                       NameSegment(XMIN, ZMIN, this_height, XMAX, ZMIN, this_height, XMAX, ZMAX, this_height);
                    }
                    OnBeginPrimitive(GLPolygons);
                    DRAW(intersections[current_level][0][0], intersections[current_level][0][1], this_height);
                    DRAW(XMAX, ZMAX, this_height);
                    ApplyEdge(true);
                    DRAW(intersections[lower_level][0][0], intersections[lower_level][0][1], this_height);
                    ApplyEdge(false);
                    DRAW(intersections[lower_level][1][0], intersections[lower_level][1][1], this_height);
                    ApplyEdge(true);
                    DRAW(intersections[current_level][1][0], intersections[current_level][1][1], this_height);
                    ApplyEdge(false);
                    OnEndPrimitive(GLPolygons);
                    new_points_drawn++;
                 } break;
                 case 11: {
                    OnColor(rgb[current_level][0], rgb[current_level][1], rgb[current_level][2]);
                    if (pickEnable && stacked)
                    {
                       NameSegment(XMIN, ZMIN, this_height, XMAX, ZMIN, this_height, XMAX, ZMAX, this_height);
                    }
                    OnBeginPrimitive(GLPolygons);
                    DRAW(intersections[current_level][0][0], intersections[current_level][0][1], this_height);
                    ApplyEdge(true);
                    DRAW(intersections[lower_level][0][0], intersections[lower_level][0][1], this_height);
                    ApplyEdge(false);
                    DRAW(intersections[lower_level][1][0], intersections[lower_level][1][1], this_height);
                    DRAW(XMIN, ZMAX, this_height);
                    ApplyEdge(true);
                    DRAW(intersections[current_level][1][0], intersections[current_level][1][1], this_height);
                    ApplyEdge(false);
                    OnEndPrimitive(GLPolygons);
                    new_points_drawn++;
                 } break;
                 // The band is the top part below the current segment: its two points, then
                 // (XMAX,ZMAX) and (XMIN,ZMAX).
                 case 15: {
                    OnColor(rgb[current_level][0], rgb[current_level][1], rgb[current_level][2]);
                    if (pickEnable && stacked)
                    {
                       NameSegment(XMIN, ZMIN, this_height, XMAX, ZMIN, this_height, XMAX, ZMAX, this_height);
                    }
                    OnBeginPrimitive(GLPolygons);
                    DRAW(intersections[current_level][0][0], intersections[current_level][0][1], this_height);
                    DRAW(XMAX, ZMAX, this_height);
                    DRAW(XMIN, ZMAX, this_height);
                    ApplyEdge(true);
                    DRAW(intersections[current_level][1][0], intersections[current_level][1][1], this_height);
                    ApplyEdge(false);
                    OnEndPrimitive(GLPolygons);
                    new_points_drawn++;
                 } break;
                 default:
                    break;
              }
              break;
           // Case 4: (XMAX,ZMAX) is at or above the current level.
           case 4:
              switch (lower_cell_case)
              {
                 case 4: {
                    OnColor(rgb[current_level][0], rgb[current_level][1], rgb[current_level][2]);
                    if (pickEnable && stacked)
                    {
                       NameSegment(XMIN, ZMIN, this_height, XMAX, ZMIN, this_height, XMAX, ZMAX, this_height);
                    }
                    OnBeginPrimitive(GLPolygons);
                    DRAW(intersections[lower_level][0][0], intersections[lower_level][0][1], this_height);
                    ApplyEdge(true);
                    DRAW(intersections[current_level][0][0], intersections[current_level][0][1], this_height);
                    ApplyEdge(false);
                    DRAW(intersections[current_level][1][0], intersections[current_level][1][1], this_height);
                    ApplyEdge(true);
                    DRAW(intersections[lower_level][1][0], intersections[lower_level][1][1], this_height);
                    ApplyEdge(false);
                    OnEndPrimitive(GLPolygons);
                    new_points_drawn++;
                 } break;
                 // The lower level is a saddle and the current one keeps only its corner 4 piece:
                 // a triangle at (XMIN,ZMIN) from lower points 0-1 and a strip between lower
                 // points 2-3 and the current segment.
                 case 5: {
                    OnColor(rgb[current_level][0], rgb[current_level][1], rgb[current_level][2]);
                    if (pickEnable && stacked)
                    {
                       NameSegment(XMIN, ZMIN, this_height, XMAX, ZMIN, this_height, XMAX, ZMAX, this_height);
                    }
                    OnBeginPrimitive(GLPolygons);
                    DRAW(XMIN, ZMIN, this_height);
                    ApplyEdge(true);
                    DRAW(intersections[lower_level][0][0], intersections[lower_level][0][1], this_height);
                    ApplyEdge(false);
                    DRAW(intersections[lower_level][1][0], intersections[lower_level][1][1], this_height);
                    OnEndPrimitive(GLPolygons);
                    if (pickEnable && stacked)
                    {
                       NameSegment(XMIN, ZMIN, this_height, XMAX, ZMIN, this_height, XMAX, ZMAX, this_height);
                    }
                    OnBeginPrimitive(GLPolygons);
                    DRAW(intersections[lower_level][2][0], intersections[lower_level][2][1], this_height);
                    ApplyEdge(true);
                    DRAW(intersections[current_level][0][0], intersections[current_level][0][1], this_height);
                    ApplyEdge(false);
                    DRAW(intersections[current_level][1][0], intersections[current_level][1][1], this_height);
                    ApplyEdge(true);
                    DRAW(intersections[lower_level][3][0], intersections[lower_level][3][1], this_height);
                    ApplyEdge(false);
                    OnEndPrimitive(GLPolygons);
                    new_points_drawn += 2;
                 } break;
                 case 6: {
                    OnColor(rgb[current_level][0], rgb[current_level][1], rgb[current_level][2]);
                    if (pickEnable && stacked)
                    {
                       NameSegment(XMIN, ZMIN, this_height, XMAX, ZMIN, this_height, XMAX, ZMAX, this_height);
                    }
                    OnBeginPrimitive(GLPolygons);
                    DRAW(intersections[lower_level][0][0], intersections[lower_level][0][1], this_height);
                    DRAW(XMAX, ZMIN, this_height);
                    ApplyEdge(true);
                    DRAW(intersections[current_level][0][0], intersections[current_level][0][1], this_height);
                    ApplyEdge(false);
                    DRAW(intersections[current_level][1][0], intersections[current_level][1][1], this_height);
                    ApplyEdge(true);
                    DRAW(intersections[lower_level][1][0], intersections[lower_level][1][1], this_height);
                    ApplyEdge(false);
                    OnEndPrimitive(GLPolygons);
                    new_points_drawn++;
                 } break;
                 case 7: {
                    OnColor(rgb[current_level][0], rgb[current_level][1], rgb[current_level][2]);
                    if (pickEnable && stacked)
                    {
                       NameSegment(XMIN, ZMIN, this_height, XMAX, ZMIN, this_height, XMAX, ZMAX, this_height);
                    }
                    OnBeginPrimitive(GLPolygons);
                    DRAW(XMIN, ZMIN, this_height);
                    DRAW(XMAX, ZMIN, this_height);
                    ApplyEdge(true);
                    DRAW(intersections[current_level][0][0], intersections[current_level][0][1], this_height);
                    ApplyEdge(false);
                    DRAW(intersections[current_level][1][0], intersections[current_level][1][1], this_height);
                    ApplyEdge(true);
                    DRAW(intersections[lower_level][0][0], intersections[lower_level][0][1], this_height);
                    ApplyEdge(false);
                    DRAW(intersections[lower_level][1][0], intersections[lower_level][1][1], this_height);
                    OnEndPrimitive(GLPolygons);
                    new_points_drawn++;
                 } break;
                 case 12: {
                    OnColor(rgb[current_level][0], rgb[current_level][1], rgb[current_level][2]);
                    if (pickEnable && stacked)
                    {
                       NameSegment(XMIN, ZMIN, this_height, XMAX, ZMIN, this_height, XMAX, ZMAX, this_height);
                    }
                    OnBeginPrimitive(GLPolygons);
                    DRAW(intersections[lower_level][0][0], intersections[lower_level][0][1], this_height);
                    ApplyEdge(true);
                    DRAW(intersections[current_level][0][0], intersections[current_level][0][1], this_height);
                    ApplyEdge(false);
                    DRAW(intersections[current_level][1][0], intersections[current_level][1][1], this_height);
                    DRAW(XMIN, ZMAX, this_height);
                    ApplyEdge(true);
                    DRAW(intersections[lower_level][1][0], intersections[lower_level][1][1], this_height);
                    ApplyEdge(false);
                    OnEndPrimitive(GLPolygons);
                    new_points_drawn++;
                 } break;
                 case 13: {
                    OnColor(rgb[current_level][0], rgb[current_level][1], rgb[current_level][2]);
                    if (pickEnable && stacked)
                    {
                       NameSegment(XMIN, ZMIN, this_height, XMAX, ZMIN, this_height, XMAX, ZMAX, this_height);
                    }
                    OnBeginPrimitive(GLPolygons);
                    ApplyEdge(true);
                    DRAW(intersections[lower_level][0][0], intersections[lower_level][0][1], this_height);
                    ApplyEdge(false);
                    DRAW(intersections[lower_level][1][0], intersections[lower_level][1][1], this_height);
                    ApplyEdge(true);
                    DRAW(intersections[current_level][0][0], intersections[current_level][0][1], this_height);
                    ApplyEdge(false);
                    DRAW(intersections[current_level][1][0], intersections[current_level][1][1], this_height);
                    DRAW(XMIN, ZMAX, this_height);
                    DRAW(XMIN, ZMIN, this_height);
                    OnEndPrimitive(GLPolygons);
                    new_points_drawn++;
                 } break;
                 case 14: {
                    OnColor(rgb[current_level][0], rgb[current_level][1], rgb[current_level][2]);
                    if (pickEnable && stacked)
                    {
                       NameSegment(XMIN, ZMIN, this_height, XMAX, ZMIN, this_height, XMAX, ZMAX, this_height);
                    }
                    OnBeginPrimitive(GLPolygons);
                    DRAW(intersections[lower_level][0][0], intersections[lower_level][0][1], this_height);
                    DRAW(XMAX, ZMIN, this_height);
                    ApplyEdge(true);
                    DRAW(intersections[current_level][0][0], intersections[current_level][0][1], this_height);
                    ApplyEdge(false);
                    DRAW(intersections[current_level][1][0], intersections[current_level][1][1], this_height);
                    DRAW(XMIN, ZMAX, this_height);
                    ApplyEdge(true);
                    DRAW(intersections[lower_level][1][0], intersections[lower_level][1][1], this_height);
                    ApplyEdge(false);
                    OnEndPrimitive(GLPolygons);
                    new_points_drawn++;
                 } break;
                 // The cell minus the corner (XMAX,ZMAX) beyond the current segment.
                 case 15: {
                    OnColor(rgb[current_level][0], rgb[current_level][1], rgb[current_level][2]);
                    if (pickEnable && stacked)
                    {
                       NameSegment(XMIN, ZMIN, this_height, XMAX, ZMIN, this_height, XMAX, ZMAX, this_height);
                    }
                    OnBeginPrimitive(GLPolygons);
                    DRAW(XMIN, ZMIN, this_height);
                    DRAW(XMAX, ZMIN, this_height);
                    ApplyEdge(true);
                    DRAW(intersections[current_level][0][0], intersections[current_level][0][1], this_height);
                    ApplyEdge(false);
                    DRAW(intersections[current_level][1][0], intersections[current_level][1][1], this_height);
                    DRAW(XMIN, ZMAX, this_height);
                    OnEndPrimitive(GLPolygons);
                    new_points_drawn++;
                 } break;
                 default:
                    break;
              }
              break;
           // Case 5: a saddle at the current level, with (XMIN,ZMIN) and (XMAX,ZMAX) at or above
           // it; its two segments are points 0-1 and 2-3.
           case 5:
              switch (lower_cell_case)
              {
                 // Both levels are saddles: two strips, one per pair of matching segments.
                 case 5: {
                    OnColor(rgb[current_level][0], rgb[current_level][1], rgb[current_level][2]);
                    if (pickEnable && stacked)
                    {
                       NameSegment(XMIN, ZMIN, this_height, XMAX, ZMIN, this_height, XMAX, ZMAX, this_height);
                    }
                    OnBeginPrimitive(GLPolygons);
                    DRAW(intersections[current_level][0][0], intersections[current_level][0][1], this_height);
                    ApplyEdge(true);
                    DRAW(intersections[lower_level][0][0], intersections[lower_level][0][1], this_height);
                    ApplyEdge(false);
                    DRAW(intersections[lower_level][1][0], intersections[lower_level][1][1], this_height);
                    ApplyEdge(true);
                    DRAW(intersections[current_level][1][0], intersections[current_level][1][1], this_height);
                    ApplyEdge(false);
                    OnEndPrimitive(GLPolygons);
                    if (pickEnable && stacked)
                    {
                       NameSegment(XMIN, ZMIN, this_height, XMAX, ZMIN, this_height, XMAX, ZMAX, this_height);
                    }
                    OnBeginPrimitive(GLPolygons);
                    DRAW(intersections[lower_level][2][0], intersections[lower_level][2][1], this_height);
                    ApplyEdge(true);
                    DRAW(intersections[current_level][2][0], intersections[current_level][2][1], this_height);
                    ApplyEdge(false);
                    DRAW(intersections[current_level][3][0], intersections[current_level][3][1], this_height);
                    ApplyEdge(true);
                    DRAW(intersections[lower_level][3][0], intersections[lower_level][3][1], this_height);
                    ApplyEdge(false);
                    OnEndPrimitive(GLPolygons);
                    new_points_drawn += 2;
                 } break;
                 case 7: {
                    OnColor(rgb[current_level][0], rgb[current_level][1], rgb[current_level][2]);
                    if (pickEnable && stacked)
                    {
                       NameSegment(XMIN, ZMIN, this_height, XMAX, ZMIN, this_height, XMAX, ZMAX, this_height);
                    }
                    OnBeginPrimitive(GLPolygons);
                    DRAW(intersections[current_level][0][0], intersections[current_level][0][1], this_height);
                    DRAW(XMAX, ZMIN, this_height);
                    ApplyEdge(true);
                    DRAW(intersections[current_level][2][0], intersections[current_level][2][1], this_height);
                    ApplyEdge(false);
                    DRAW(intersections[current_level][3][0], intersections[current_level][3][1], this_height);
                    ApplyEdge(true);
                    DRAW(intersections[lower_level][0][0], intersections[lower_level][0][1], this_height);
                    ApplyEdge(false);
                    DRAW(intersections[lower_level][1][0], intersections[lower_level][1][1], this_height);
                    ApplyEdge(true);
                    DRAW(intersections[current_level][1][0], intersections[current_level][1][1], this_height);
                    ApplyEdge(false);
                    OnEndPrimitive(GLPolygons);
                    new_points_drawn++;
                 } break;
                 case 13: {
                    OnColor(rgb[current_level][0], rgb[current_level][1], rgb[current_level][2]);
                    if (pickEnable && stacked)
                    {
                       NameSegment(XMIN, ZMIN, this_height, XMAX, ZMIN, this_height, XMAX, ZMAX, this_height);
                    }
                    OnBeginPrimitive(GLPolygons);
                    DRAW(intersections[current_level][0][0], intersections[current_level][0][1], this_height);
                    ApplyEdge(true);
                    DRAW(intersections[lower_level][0][0], intersections[lower_level][0][1], this_height);
                    ApplyEdge(false);
                    DRAW(intersections[lower_level][1][0], intersections[lower_level][1][1], this_height);
                    ApplyEdge(true);
                    DRAW(intersections[current_level][2][0], intersections[current_level][2][1], this_height);
                    ApplyEdge(false);
                    DRAW(intersections[current_level][3][0], intersections[current_level][3][1], this_height);
                    DRAW(XMIN, ZMAX, this_height);
                    ApplyEdge(true);
                    DRAW(intersections[current_level][1][0], intersections[current_level][1][1], this_height);
                    ApplyEdge(false);
                    OnEndPrimitive(GLPolygons);
                    new_points_drawn++;
                 } break;
                 // Every corner is above the lower level: a hexagon through both current segments
                 // and the two corners below the level.
                 case 15: {
                    OnColor(rgb[current_level][0], rgb[current_level][1], rgb[current_level][2]);
                    if (pickEnable && stacked)
                    {
                       NameSegment(XMIN, ZMIN, this_height, XMAX, ZMIN, this_height, XMAX, ZMAX, this_height);
                    }
                    OnBeginPrimitive(GLPolygons);
                    DRAW(intersections[current_level][0][0], intersections[current_level][0][1], this_height);
                    DRAW(XMAX, ZMIN, this_height);
                    ApplyEdge(true);
                    DRAW(intersections[current_level][2][0], intersections[current_level][2][1], this_height);
                    ApplyEdge(false);
                    DRAW(intersections[current_level][3][0], intersections[current_level][3][1], this_height);
                    DRAW(XMIN, ZMAX, this_height);
                    ApplyEdge(true);
                    DRAW(intersections[current_level][1][0], intersections[current_level][1][1], this_height);
                    ApplyEdge(false);
                    OnEndPrimitive(GLPolygons);
                    new_points_drawn++;
                 } break;
                 default:
                    break;
              }
              break;
           // Case 6: both right-hand corners are at or above the current level.
           case 6:
              switch (lower_cell_case)
              {
                 case 6: {
                    OnColor(rgb[current_level][0], rgb[current_level][1], rgb[current_level][2]);
                    if (pickEnable && stacked)
                    {
                       NameSegment(XMIN, ZMIN, this_height, XMAX, ZMIN, this_height, XMAX, ZMAX, this_height);
                    }
                    OnBeginPrimitive(GLPolygons);
                    DRAW(intersections[lower_level][0][0], intersections[lower_level][0][1], this_height);
                    ApplyEdge(true);
                    DRAW(intersections[current_level][0][0], intersections[current_level][0][1], this_height);
                    ApplyEdge(false);
                    DRAW(intersections[current_level][1][0], intersections[current_level][1][1], this_height);
                    ApplyEdge(true);
                    DRAW(intersections[lower_level][1][0], intersections[lower_level][1][1], this_height);
                    ApplyEdge(false);
                    OnEndPrimitive(GLPolygons);
                    new_points_drawn++;
                 } break;
                 case 7: {
                    OnColor(rgb[current_level][0], rgb[current_level][1], rgb[current_level][2]);
                    if (pickEnable && stacked)
                    {
                       NameSegment(XMIN, ZMIN, this_height, XMAX, ZMIN, this_height, XMAX, ZMAX, this_height);
                    }
                    OnBeginPrimitive(GLPolygons);
                    DRAW(XMIN, ZMIN, this_height);
                    ApplyEdge(true);
                    DRAW(intersections[current_level][0][0], intersections[current_level][0][1], this_height);
                    ApplyEdge(false);
                    DRAW(intersections[current_level][1][0], intersections[current_level][1][1], this_height);
                    ApplyEdge(true);
                    DRAW(intersections[lower_level][0][0], intersections[lower_level][0][1], this_height);
                    ApplyEdge(false);
                    DRAW(intersections[lower_level][1][0], intersections[lower_level][1][1], this_height);
                    OnEndPrimitive(GLPolygons);
                    new_points_drawn++;
                 } break;
                 case 14: {
                    OnColor(rgb[current_level][0], rgb[current_level][1], rgb[current_level][2]);
                    if (pickEnable && stacked)
                    {
                       NameSegment(XMIN, ZMIN, this_height, XMAX, ZMIN, this_height, XMAX, ZMAX, this_height);
                    }
                    OnBeginPrimitive(GLPolygons);
                    DRAW(intersections[lower_level][0][0], intersections[lower_level][0][1], this_height);
                    ApplyEdge(true);
                    DRAW(intersections[current_level][0][0], intersections[current_level][0][1], this_height);
                    ApplyEdge(false);
                    DRAW(intersections[current_level][1][0], intersections[current_level][1][1], this_height);
                    DRAW(XMIN, ZMAX, this_height);
                    ApplyEdge(true);
                    DRAW(intersections[lower_level][1][0], intersections[lower_level][1][1], this_height);
                    ApplyEdge(false);
                    OnEndPrimitive(GLPolygons);
                    new_points_drawn++;
                 } break;
                 case 15: {
                    OnColor(rgb[current_level][0], rgb[current_level][1], rgb[current_level][2]);
                    if (pickEnable && stacked)
                    {
                       NameSegment(XMIN, ZMIN, this_height, XMAX, ZMIN, this_height, XMAX, ZMAX, this_height);
                    }
                    OnBeginPrimitive(GLPolygons);
                    DRAW(XMIN, ZMIN, this_height);
                    ApplyEdge(true);
                    DRAW(intersections[current_level][0][0], intersections[current_level][0][1], this_height);
                    ApplyEdge(false);
                    DRAW(intersections[current_level][1][0], intersections[current_level][1][1], this_height);
                    DRAW(XMIN, ZMAX, this_height);
                    OnEndPrimitive(GLPolygons);
                    new_points_drawn++;
                 } break;
                 default:
                    break;
              }
              break;
           // Case 7: every corner but (XMIN,ZMAX) is at or above the current level.
           case 7:
              switch (lower_cell_case)
              {
                 case 7: {
                    OnColor(rgb[current_level][0], rgb[current_level][1], rgb[current_level][2]);
                    if (pickEnable && stacked)
                    {
                       NameSegment(XMIN, ZMIN, this_height, XMAX, ZMIN, this_height, XMAX, ZMAX, this_height);
                    }
                    OnBeginPrimitive(GLPolygons);
                    DRAW(intersections[current_level][0][0], intersections[current_level][0][1], this_height);
                    ApplyEdge(true);
                    DRAW(intersections[lower_level][0][0], intersections[lower_level][0][1], this_height);
                    ApplyEdge(false);
                    DRAW(intersections[lower_level][1][0], intersections[lower_level][1][1], this_height);
                    ApplyEdge(true);
                    DRAW(intersections[current_level][1][0], intersections[current_level][1][1], this_height);
                    ApplyEdge(false);
                    OnEndPrimitive(GLPolygons);
                    new_points_drawn++;
                 } break;
                 // Only the triangle at (XMIN,ZMAX) below the current segment is filled.
                 case 15: {
                    OnColor(rgb[current_level][0], rgb[current_level][1], rgb[current_level][2]);
                    if (pickEnable && stacked)
                    {
                       NameSegment(XMIN, ZMIN, this_height, XMAX, ZMIN, this_height, XMAX, ZMAX, this_height);
                    }
                    OnBeginPrimitive(GLPolygons);
                    DRAW(intersections[current_level][0][0], intersections[current_level][0][1], this_height);
                    DRAW(XMIN, ZMAX, this_height);
                    ApplyEdge(true);
                    DRAW(intersections[current_level][1][0], intersections[current_level][1][1], this_height);
                    ApplyEdge(false);
                    OnEndPrimitive(GLPolygons);
                    new_points_drawn++;
                 } break;
                 default:
                    break;
              }
              break;
           // Case 8: (XMIN,ZMAX) is at or above the current level.
           case 8:
              switch (lower_cell_case)
              {
                 case 8: {
                    OnColor(rgb[current_level][0], rgb[current_level][1], rgb[current_level][2]);
                    if (pickEnable && stacked)
                    {
                       NameSegment(XMIN, ZMIN, this_height, XMAX, ZMIN, this_height, XMAX, ZMAX, this_height);
                    }
                    OnBeginPrimitive(GLPolygons);
                    DRAW(intersections[lower_level][0][0], intersections[lower_level][0][1], this_height);
                    ApplyEdge(true);
                    DRAW(intersections[current_level][0][0], intersections[current_level][0][1], this_height);
                    ApplyEdge(false);
                    DRAW(intersections[current_level][1][0], intersections[current_level][1][1], this_height);
                    ApplyEdge(true);
                    DRAW(intersections[lower_level][1][0], intersections[lower_level][1][1], this_height);
                    ApplyEdge(false);
                    OnEndPrimitive(GLPolygons);
                    new_points_drawn++;
                 } break;
                 case 9: {
                    OnColor(rgb[current_level][0], rgb[current_level][1], rgb[current_level][2]);
                    if (pickEnable && stacked)
                    {
                       NameSegment(XMIN, ZMIN, this_height, XMAX, ZMIN, this_height, XMAX, ZMAX, this_height);
                    }
                    OnBeginPrimitive(GLPolygons);
                    ApplyEdge(true);
                    DRAW(intersections[lower_level][0][0], intersections[lower_level][0][1], this_height);
                    ApplyEdge(false);
                    DRAW(intersections[lower_level][1][0], intersections[lower_level][1][1], this_height);
                    ApplyEdge(true);
                    DRAW(intersections[current_level][0][0], intersections[current_level][0][1], this_height);
                    ApplyEdge(false);
                    DRAW(intersections[current_level][1][0], intersections[current_level][1][1], this_height);
                    DRAW(XMIN, ZMIN, this_height);
                    OnEndPrimitive(GLPolygons);
                    new_points_drawn++;
                 } break;
                 // Lower saddle of the other diagonal: a triangle at (XMAX,ZMIN) from lower points
                 // 0-1 and a strip between lower points 2-3 and the current segment.
                 case 10: {
                    OnColor(rgb[current_level][0], rgb[current_level][1], rgb[current_level][2]);
                    if (pickEnable && stacked)
                    {
                       NameSegment(XMIN, ZMIN, this_height, XMAX, ZMIN, this_height, XMAX, ZMAX, this_height);
                    }
                    OnBeginPrimitive(GLPolygons);
                    DRAW(intersections[lower_level][0][0], intersections[lower_level][0][1], this_height);
                    DRAW(XMAX, ZMIN, this_height);
                    ApplyEdge(true);
                    DRAW(intersections[lower_level][1][0], intersections[lower_level][1][1], this_height);
                    ApplyEdge(false);
                    OnEndPrimitive(GLPolygons);
                    if (pickEnable && stacked)
                    {
                       NameSegment(XMIN, ZMIN, this_height, XMAX, ZMIN, this_height, XMAX, ZMAX, this_height);
                    }
                    OnBeginPrimitive(GLPolygons);
                    DRAW(intersections[lower_level][2][0], intersections[lower_level][2][1], this_height);
                    ApplyEdge(true);
                    DRAW(intersections[current_level][0][0], intersections[current_level][0][1], this_height);
                    ApplyEdge(false);
                    DRAW(intersections[current_level][1][0], intersections[current_level][1][1], this_height);
                    ApplyEdge(true);
                    DRAW(intersections[lower_level][3][0], intersections[lower_level][3][1], this_height);
                    ApplyEdge(false);
                    OnEndPrimitive(GLPolygons);
                    new_points_drawn += 2;
                 } break;
                 case 11: {
                    OnColor(rgb[current_level][0], rgb[current_level][1], rgb[current_level][2]);
                    if (pickEnable && stacked)
                    {
                       NameSegment(XMIN, ZMIN, this_height, XMAX, ZMIN, this_height, XMAX, ZMAX, this_height);
                    }
                    OnBeginPrimitive(GLPolygons);
                    DRAW(XMIN, ZMIN, this_height);
                    DRAW(XMAX, ZMIN, this_height);
                    ApplyEdge(true);
                    DRAW(intersections[lower_level][0][0], intersections[lower_level][0][1], this_height);
                    ApplyEdge(false);
                    DRAW(intersections[lower_level][1][0], intersections[lower_level][1][1], this_height);
                    ApplyEdge(true);
                    DRAW(intersections[current_level][0][0], intersections[current_level][0][1], this_height);
                    ApplyEdge(false);
                    DRAW(intersections[current_level][1][0], intersections[current_level][1][1], this_height);
                    OnEndPrimitive(GLPolygons);
                    new_points_drawn++;
                 } break;
                 case 12: {
                    OnColor(rgb[current_level][0], rgb[current_level][1], rgb[current_level][2]);
                    if (pickEnable && stacked)
                    {
                       NameSegment(XMIN, ZMIN, this_height, XMAX, ZMIN, this_height, XMAX, ZMAX, this_height);
                    }
                    OnBeginPrimitive(GLPolygons);
                    DRAW(intersections[lower_level][0][0], intersections[lower_level][0][1], this_height);
                    DRAW(XMAX, ZMAX, this_height);
                    ApplyEdge(true);
                    DRAW(intersections[current_level][0][0], intersections[current_level][0][1], this_height);
                    ApplyEdge(false);
                    DRAW(intersections[current_level][1][0], intersections[current_level][1][1], this_height);
                    ApplyEdge(true);
                    DRAW(intersections[lower_level][1][0], intersections[lower_level][1][1], this_height);
                    ApplyEdge(false);
                    OnEndPrimitive(GLPolygons);
                    new_points_drawn++;
                 } break;
                 case 13: {
                    OnColor(rgb[current_level][0], rgb[current_level][1], rgb[current_level][2]);
                    if (pickEnable && stacked)
                    {
                       NameSegment(XMIN, ZMIN, this_height, XMAX, ZMIN, this_height, XMAX, ZMAX, this_height);
                    }
                    OnBeginPrimitive(GLPolygons);
                    DRAW(XMIN, ZMIN, this_height);
                    ApplyEdge(true);
                    DRAW(intersections[lower_level][0][0], intersections[lower_level][0][1], this_height);
                    ApplyEdge(false);
                    DRAW(intersections[lower_level][1][0], intersections[lower_level][1][1], this_height);
                    DRAW(XMAX, ZMAX, this_height);
                    ApplyEdge(true);
                    DRAW(intersections[current_level][0][0], intersections[current_level][0][1], this_height);
                    ApplyEdge(false);
                    DRAW(intersections[current_level][1][0], intersections[current_level][1][1], this_height);
                    OnEndPrimitive(GLPolygons);
                    new_points_drawn++;
                 } break;
                 case 14: {
                    OnColor(rgb[current_level][0], rgb[current_level][1], rgb[current_level][2]);
                    if (pickEnable && stacked)
                    {
                       NameSegment(XMIN, ZMIN, this_height, XMAX, ZMIN, this_height, XMAX, ZMAX, this_height);
                    }
                    OnBeginPrimitive(GLPolygons);
                    DRAW(intersections[lower_level][0][0], intersections[lower_level][0][1], this_height);
                    DRAW(XMAX, ZMIN, this_height);
                    DRAW(XMAX, ZMAX, this_height);
                    ApplyEdge(true);
                    DRAW(intersections[current_level][0][0], intersections[current_level][0][1], this_height);
                    ApplyEdge(false);
                    DRAW(intersections[current_level][1][0], intersections[current_level][1][1], this_height);
                    ApplyEdge(true);
                    DRAW(intersections[lower_level][1][0], intersections[lower_level][1][1], this_height);
                    ApplyEdge(false);
                    OnEndPrimitive(GLPolygons);
                    new_points_drawn++;
                 } break;
                 case 15: {
                    OnColor(rgb[current_level][0], rgb[current_level][1], rgb[current_level][2]);
                    if (pickEnable && stacked)
                    {
                       NameSegment(XMIN, ZMIN, this_height, XMAX, ZMIN, this_height, XMAX, ZMAX, this_height);
                    }
                    OnBeginPrimitive(GLPolygons);
                    DRAW(XMIN, ZMIN, this_height);
                    DRAW(XMAX, ZMIN, this_height);
                    DRAW(XMAX, ZMAX, this_height);
                    ApplyEdge(true);
                    DRAW(intersections[current_level][0][0], intersections[current_level][0][1], this_height);
                    ApplyEdge(false);
                    DRAW(intersections[current_level][1][0], intersections[current_level][1][1], this_height);
                    OnEndPrimitive(GLPolygons);
                    new_points_drawn++;
                 } break;
                 default:
                    break;
              }
              break;
           // Case 9: both left-hand corners are at or above the current level.
           case 9:
              switch (lower_cell_case)
              {
                 case 9: {
                    OnColor(rgb[current_level][0], rgb[current_level][1], rgb[current_level][2]);
                    if (pickEnable && stacked)
                    {
                       NameSegment(XMIN, ZMIN, this_height, XMAX, ZMIN, this_height, XMAX, ZMAX, this_height);
                    }
                    OnBeginPrimitive(GLPolygons);
                    DRAW(intersections[current_level][0][0], intersections[current_level][0][1], this_height);
                    ApplyEdge(true);
                    DRAW(intersections[lower_level][0][0], intersections[lower_level][0][1], this_height);
                    ApplyEdge(false);
                    DRAW(intersections[lower_level][1][0], intersections[lower_level][1][1], this_height);
                    ApplyEdge(true);
                    DRAW(intersections[current_level][1][0], intersections[current_level][1][1], this_height);
                    ApplyEdge(false);
                    OnEndPrimitive(GLPolygons);
                    new_points_drawn++;
                 } break;
                 case 11: {
                    OnColor(rgb[current_level][0], rgb[current_level][1], rgb[current_level][2]);
                    if (pickEnable && stacked)
                    {
                       NameSegment(XMIN, ZMIN, this_height, XMAX, ZMIN, this_height, XMAX, ZMAX, this_height);
                    }
                    OnBeginPrimitive(GLPolygons);
                    DRAW(intersections[current_level][0][0], intersections[current_level][0][1], this_height);
                    DRAW(XMAX, ZMIN, this_height);
                    ApplyEdge(true);
                    DRAW(intersections[lower_level][0][0], intersections[lower_level][0][1], this_height);
                    ApplyEdge(false);
                    DRAW(intersections[lower_level][1][0], intersections[lower_level][1][1], this_height);
                    ApplyEdge(true);
                    DRAW(intersections[current_level][1][0], intersections[current_level][1][1], this_height);
                    ApplyEdge(false);
                    OnEndPrimitive(GLPolygons);
                    new_points_drawn++;
                 } break;
                 case 13: {
                    OnColor(rgb[current_level][0], rgb[current_level][1], rgb[current_level][2]);
                    if (pickEnable && stacked)
                    {
                       NameSegment(XMIN, ZMIN, this_height, XMAX, ZMIN, this_height, XMAX, ZMAX, this_height);
                    }
                    OnBeginPrimitive(GLPolygons);
                    DRAW(intersections[current_level][0][0], intersections[current_level][0][1], this_height);
                    ApplyEdge(true);
                    DRAW(intersections[lower_level][0][0], intersections[lower_level][0][1], this_height);
                    ApplyEdge(false);
                    DRAW(intersections[lower_level][1][0], intersections[lower_level][1][1], this_height);
                    DRAW(XMAX, ZMAX, this_height);
                    ApplyEdge(true);
                    DRAW(intersections[current_level][1][0], intersections[current_level][1][1], this_height);
                    ApplyEdge(false);
                    OnEndPrimitive(GLPolygons);
                    new_points_drawn++;
                 } break;
                 case 15: {
                    OnColor(rgb[current_level][0], rgb[current_level][1], rgb[current_level][2]);
                    if (pickEnable && stacked)
                    {
                       NameSegment(XMIN, ZMIN, this_height, XMAX, ZMIN, this_height, XMAX, ZMAX, this_height);
                    }
                    OnBeginPrimitive(GLPolygons);
                    DRAW(intersections[current_level][0][0], intersections[current_level][0][1], this_height);
                    DRAW(XMAX, ZMIN, this_height);
                    DRAW(XMAX, ZMAX, this_height);
                    ApplyEdge(true);
                    DRAW(intersections[current_level][1][0], intersections[current_level][1][1], this_height);
                    ApplyEdge(false);
                    OnEndPrimitive(GLPolygons);
                    new_points_drawn++;
                 } break;
                 default:
                    break;
              }
              break;
           // Case 10: a saddle with (XMAX,ZMIN) and (XMIN,ZMAX) at or above the current level.
           case 10:
              switch (lower_cell_case)
              {
                 case 10: {
                    OnColor(rgb[current_level][0], rgb[current_level][1], rgb[current_level][2]);
                    if (pickEnable && stacked)
                    {
                       NameSegment(XMIN, ZMIN, this_height, XMAX, ZMIN, this_height, XMAX, ZMAX, this_height);
                    }
                    OnBeginPrimitive(GLPolygons);
                    DRAW(intersections[lower_level][0][0], intersections[lower_level][0][1], this_height);
                    ApplyEdge(true);
                    DRAW(intersections[current_level][0][0], intersections[current_level][0][1], this_height);
                    ApplyEdge(false);
                    DRAW(intersections[current_level][1][0], intersections[current_level][1][1], this_height);
                    ApplyEdge(true);
                    DRAW(intersections[lower_level][1][0], intersections[lower_level][1][1], this_height);
                    ApplyEdge(false);
                    OnEndPrimitive(GLPolygons);
                    if (pickEnable && stacked)
                    {
                       NameSegment(XMIN, ZMIN, this_height, XMAX, ZMIN, this_height, XMAX, ZMAX, this_height);
                    }
                    OnBeginPrimitive(GLPolygons);
                    DRAW(intersections[lower_level][2][0], intersections[lower_level][2][1], this_height);
                    ApplyEdge(true);
                    DRAW(intersections[current_level][2][0], intersections[current_level][2][1], this_height);
                    ApplyEdge(false);
                    DRAW(intersections[current_level][3][0], intersections[current_level][3][1], this_height);
                    ApplyEdge(true);
                    DRAW(intersections[lower_level][3][0], intersections[lower_level][3][1], this_height);
                    ApplyEdge(false);
                    OnEndPrimitive(GLPolygons);
                    new_points_drawn += 2;
                 } break;
                 case 11: {
                    OnColor(rgb[current_level][0], rgb[current_level][1], rgb[current_level][2]);
                    if (pickEnable && stacked)
                    {
                       NameSegment(XMIN, ZMIN, this_height, XMAX, ZMIN, this_height, XMAX, ZMAX, this_height);
                    }
                    OnBeginPrimitive(GLPolygons);
                    DRAW(XMIN, ZMIN, this_height);
                    ApplyEdge(true);
                    DRAW(intersections[current_level][0][0], intersections[current_level][0][1], this_height);
                    ApplyEdge(false);
                    DRAW(intersections[current_level][1][0], intersections[current_level][1][1], this_height);
                    ApplyEdge(true);
                    DRAW(intersections[lower_level][0][0], intersections[lower_level][0][1], this_height);
                    ApplyEdge(false);
                    DRAW(intersections[lower_level][1][0], intersections[lower_level][1][1], this_height);
                    DRAW(intersections[current_level][2][0], intersections[current_level][2][1], this_height);
                    ApplyEdge(true);
                    DRAW(intersections[current_level][3][0], intersections[current_level][3][1], this_height);
                    ApplyEdge(false);
                    OnEndPrimitive(GLPolygons);
                    new_points_drawn++;
                 } break;
                 case 14: {
                    OnColor(rgb[current_level][0], rgb[current_level][1], rgb[current_level][2]);
                    if (pickEnable && stacked)
                    {
                       NameSegment(XMIN, ZMIN, this_height, XMAX, ZMIN, this_height, XMAX, ZMAX, this_height);
                    }
                    OnBeginPrimitive(GLPolygons);
                    DRAW(intersections[lower_level][0][0], intersections[lower_level][0][1], this_height);
                    ApplyEdge(true);
                    DRAW(intersections[current_level][0][0], intersections[current_level][0][1], this_height);
                    ApplyEdge(false);
                    DRAW(intersections[current_level][1][0], intersections[current_level][1][1], this_height);
                    DRAW(XMAX, ZMAX, this_height);
                    ApplyEdge(true);
                    DRAW(intersections[current_level][2][0], intersections[current_level][2][1], this_height);
                    ApplyEdge(false);
                    DRAW(intersections[current_level][3][0], intersections[current_level][3][1], this_height);
                    ApplyEdge(true);
                    DRAW(intersections[lower_level][1][0], intersections[lower_level][1][1], this_height);
                    ApplyEdge(false);
                    OnEndPrimitive(GLPolygons);
                    new_points_drawn++;
                 } break;
                 // Every corner is above the lower level: a hexagon through both current segments
                 // and the corners (XMIN,ZMIN) and (XMAX,ZMAX).
                 case 15: {
                    OnColor(rgb[current_level][0], rgb[current_level][1], rgb[current_level][2]);
                    if (pickEnable && stacked)
                    {
                       NameSegment(XMIN, ZMIN, this_height, XMAX, ZMIN, this_height, XMAX, ZMAX, this_height);
                    }
                    OnBeginPrimitive(GLPolygons);
                    DRAW(XMIN, ZMIN, this_height);
                    ApplyEdge(true);
                    DRAW(intersections[current_level][0][0], intersections[current_level][0][1], this_height);
                    ApplyEdge(false);
                    DRAW(intersections[current_level][1][0], intersections[current_level][1][1], this_height);
                    DRAW(XMAX, ZMAX, this_height);
                    ApplyEdge(true);
                    DRAW(intersections[current_level][2][0], intersections[current_level][2][1], this_height);
                    ApplyEdge(false);
                    DRAW(intersections[current_level][3][0], intersections[current_level][3][1], this_height);
                    OnEndPrimitive(GLPolygons);
                    new_points_drawn++;
                 } break;
                 default:
                    break;
              }
              break;
           // Case 11: only (XMAX,ZMAX) is below the current level.
           case 11:
              switch (lower_cell_case)
              {
                 case 11: {
                    OnColor(rgb[current_level][0], rgb[current_level][1], rgb[current_level][2]);
                    if (pickEnable && stacked)
                    {
                       NameSegment(XMIN, ZMIN, this_height, XMAX, ZMIN, this_height, XMAX, ZMAX, this_height);
                    }
                    OnBeginPrimitive(GLPolygons);
                    DRAW(intersections[current_level][0][0], intersections[current_level][0][1], this_height);
                    ApplyEdge(true);
                    DRAW(intersections[lower_level][0][0], intersections[lower_level][0][1], this_height);
                    ApplyEdge(false);
                    DRAW(intersections[lower_level][1][0], intersections[lower_level][1][1], this_height);
                    ApplyEdge(true);
                    DRAW(intersections[current_level][1][0], intersections[current_level][1][1], this_height);
                    ApplyEdge(false);
                    OnEndPrimitive(GLPolygons);
                    new_points_drawn++;
                 } break;
                 case 15: {
                    OnColor(rgb[current_level][0], rgb[current_level][1], rgb[current_level][2]);
                    if (pickEnable && stacked)
                    {
                       NameSegment(XMIN, ZMIN, this_height, XMAX, ZMIN, this_height, XMAX, ZMAX, this_height);
                    }
                    OnBeginPrimitive(GLPolygons);
                    DRAW(intersections[current_level][0][0], intersections[current_level][0][1], this_height);
                    DRAW(XMAX, ZMAX, this_height);
                    ApplyEdge(true);
                    DRAW(intersections[current_level][1][0], intersections[current_level][1][1], this_height);
                    ApplyEdge(false);
                    OnEndPrimitive(GLPolygons);
                    new_points_drawn++;
                 } break;
                 default:
                    break;
              }
              break;
           // Case 12: both top corners are at or above the current level.
           case 12:
              switch (lower_cell_case)
              {
                 case 12: {
                    OnColor(rgb[current_level][0], rgb[current_level][1], rgb[current_level][2]);
                    if (pickEnable && stacked)
                    {
                       NameSegment(XMIN, ZMIN, this_height, XMAX, ZMIN, this_height, XMAX, ZMAX, this_height);
                    }
                    OnBeginPrimitive(GLPolygons);
                    DRAW(intersections[lower_level][0][0], intersections[lower_level][0][1], this_height);
                    ApplyEdge(true);
                    DRAW(intersections[current_level][0][0], intersections[current_level][0][1], this_height);
                    ApplyEdge(false);
                    DRAW(intersections[current_level][1][0], intersections[current_level][1][1], this_height);
                    ApplyEdge(true);
                    DRAW(intersections[lower_level][1][0], intersections[lower_level][1][1], this_height);
                    ApplyEdge(false);
                    OnEndPrimitive(GLPolygons);
                    new_points_drawn++;
                 } break;
                 case 13: {
                    OnColor(rgb[current_level][0], rgb[current_level][1], rgb[current_level][2]);
                    if (pickEnable && stacked)
                    {
                       NameSegment(XMIN, ZMIN, this_height, XMAX, ZMIN, this_height, XMAX, ZMAX, this_height);
                    }
                    OnBeginPrimitive(GLPolygons);
                    DRAW(XMIN, ZMIN, this_height);
                    ApplyEdge(true);
                    DRAW(intersections[lower_level][0][0], intersections[lower_level][0][1], this_height);
                    ApplyEdge(false);
                    DRAW(intersections[lower_level][1][0], intersections[lower_level][1][1], this_height);
                    ApplyEdge(true);
                    DRAW(intersections[current_level][0][0], intersections[current_level][0][1], this_height);
                    ApplyEdge(false);
                    DRAW(intersections[current_level][1][0], intersections[current_level][1][1], this_height);
                    OnEndPrimitive(GLPolygons);
                    new_points_drawn++;
                 } break;
                 case 14: {
                    OnColor(rgb[current_level][0], rgb[current_level][1], rgb[current_level][2]);
                    if (pickEnable && stacked)
                    {
                       NameSegment(XMIN, ZMIN, this_height, XMAX, ZMIN, this_height, XMAX, ZMAX, this_height);
                    }
                    OnBeginPrimitive(GLPolygons);
                    DRAW(intersections[lower_level][0][0], intersections[lower_level][0][1], this_height);
                    DRAW(XMAX, ZMIN, this_height);
                    ApplyEdge(true);
                    DRAW(intersections[current_level][0][0], intersections[current_level][0][1], this_height);
                    ApplyEdge(false);
                    DRAW(intersections[current_level][1][0], intersections[current_level][1][1], this_height);
                    ApplyEdge(true);
                    DRAW(intersections[lower_level][1][0], intersections[lower_level][1][1], this_height);
                    ApplyEdge(false);
                    OnEndPrimitive(GLPolygons);
                    new_points_drawn++;
                 } break;
                 case 15: {
                    OnColor(rgb[current_level][0], rgb[current_level][1], rgb[current_level][2]);
                    if (pickEnable && stacked)
                    {
                       NameSegment(XMIN, ZMIN, this_height, XMAX, ZMIN, this_height, XMAX, ZMAX, this_height);
                    }
                    OnBeginPrimitive(GLPolygons);
                    DRAW(XMIN, ZMIN, this_height);
                    DRAW(XMAX, ZMIN, this_height);
                    ApplyEdge(true);
                    DRAW(intersections[current_level][0][0], intersections[current_level][0][1], this_height);
                    ApplyEdge(false);
                    DRAW(intersections[current_level][1][0], intersections[current_level][1][1], this_height);
                    OnEndPrimitive(GLPolygons);
                    new_points_drawn++;
                 } break;
                 default:
                    break;
              }
              break;
           // Case 13: only (XMAX,ZMIN) is below the current level.
           case 13:
              switch (lower_cell_case)
              {
                 case 13: {
                    OnColor(rgb[current_level][0], rgb[current_level][1], rgb[current_level][2]);
                    if (pickEnable && stacked)
                    {
                       NameSegment(XMIN, ZMIN, this_height, XMAX, ZMIN, this_height, XMAX, ZMAX, this_height);
                    }
                    OnBeginPrimitive(GLPolygons);
                    DRAW(intersections[current_level][0][0], intersections[current_level][0][1], this_height);
                    ApplyEdge(true);
                    DRAW(intersections[lower_level][0][0], intersections[lower_level][0][1], this_height);
                    ApplyEdge(false);
                    DRAW(intersections[lower_level][1][0], intersections[lower_level][1][1], this_height);
                    ApplyEdge(true);
                    DRAW(intersections[current_level][1][0], intersections[current_level][1][1], this_height);
                    ApplyEdge(false);
                    OnEndPrimitive(GLPolygons);
                    new_points_drawn++;
                 } break;
                 case 15: {
                    OnColor(rgb[current_level][0], rgb[current_level][1], rgb[current_level][2]);
                    if (pickEnable && stacked)
                    {
                       NameSegment(XMIN, ZMIN, this_height, XMAX, ZMIN, this_height, XMAX, ZMAX, this_height);
                    }
                    OnBeginPrimitive(GLPolygons);
                    DRAW(intersections[current_level][0][0], intersections[current_level][0][1], this_height);
                    DRAW(XMAX, ZMIN, this_height);
                    ApplyEdge(true);
                    DRAW(intersections[current_level][1][0], intersections[current_level][1][1], this_height);
                    ApplyEdge(false);
                    OnEndPrimitive(GLPolygons);
                    new_points_drawn++;
                 } break;
                 default:
                    break;
              }
              break;
           // Case 14: only (XMIN,ZMIN) is below the current level.
           case 14:
              switch (lower_cell_case)
              {
                 case 14: {
                    OnColor(rgb[current_level][0], rgb[current_level][1], rgb[current_level][2]);
                    if (pickEnable && stacked)
                    {
                       NameSegment(XMIN, ZMIN, this_height, XMAX, ZMIN, this_height, XMAX, ZMAX, this_height);
                    }
                    OnBeginPrimitive(GLPolygons);
                    DRAW(intersections[lower_level][0][0], intersections[lower_level][0][1], this_height);
                    ApplyEdge(true);
                    DRAW(intersections[current_level][0][0], intersections[current_level][0][1], this_height);
                    ApplyEdge(false);
                    DRAW(intersections[current_level][1][0], intersections[current_level][1][1], this_height);
                    ApplyEdge(true);
                    DRAW(intersections[lower_level][1][0], intersections[lower_level][1][1], this_height);
                    ApplyEdge(false);
                    OnEndPrimitive(GLPolygons);
                    new_points_drawn++;
                 } break;
                 case 15: {
                    OnColor(rgb[current_level][0], rgb[current_level][1], rgb[current_level][2]);
                    if (pickEnable && stacked)
                    {
                       NameSegment(XMIN, ZMIN, this_height, XMAX, ZMIN, this_height, XMAX, ZMAX, this_height);
                    }
                    OnBeginPrimitive(GLPolygons);
                    DRAW(XMIN, ZMIN, this_height);
                    ApplyEdge(true);
                    DRAW(intersections[current_level][0][0], intersections[current_level][0][1], this_height);
                    ApplyEdge(false);
                    DRAW(intersections[current_level][1][0], intersections[current_level][1][1], this_height);
                    OnEndPrimitive(GLPolygons);
                    new_points_drawn++;
                 } break;
                 default:
                    break;
              }
              break;
           // Case 15 has no part of the cell below the current level, so no band is drawn for it.
           default:
              break;
        }

        // Walls rise from the lower level's segments at lower_height to this level's height; for
        // the first level the lower case is 15, for which DoSides draws nothing.
        if (new_points_drawn > start_new_points)
        {
            new_points_drawn += DoSides(lower_cell_case, lower_level, lower_height, this_height);
        }
        current_level++;
        lower_level++;
    }
    // Band outlines go through DrawLines when edge colors are not supported; their count is not
    // added to the result.
    if (!edgeColorSupport && (GetOutlinesOn() || style == Contours.LinesAndAreas))
    {
        DrawLines(startLevel, lastLevel, true);
    }
    // Build adds this count to numprimitives.
    return new_points_drawn;
}



	/**
	 * Side walls: Area and LinesAndAreas need both drawSides and stacking, Surface needs only
	 * drawSides, and every other style has none.
	 */
	protected boolean DrawSides()
	{
		switch( style )
		{
		case Contours.Area:
		case Contours.LinesAndAreas:
			return drawSides && stacked;

		case Contours.Surface:
			return drawSides;
		}
		return false;
	}

	/**
	 * Draws one Smooth or Surface cell as two triangles. Corners are named by position: z00 at
	 * (x00,y00), z11 at (x11,y00), z10 at (x11,y11), z01 at (x00,y11), each with a missing flag
	 * and a color. Surface raises each corner by its value from v0..v1 onto base..base + maxStack;
	 * xmin..ymax are the grid bounds for side walls, and level is the split depth.
	 */
	private synchronized void DrawSmooth(double x00, double x11, double y00, double y11, double z00, int m00, double[] rgb00, double z11, int m11, double[] rgb11, double z10, int m10,  double[] rgb10, double z01, int m01, double[] rgb01, int level, double xmin,  double ymin, double xmax,  double ymax, double v0,  double v1)
	{
		double x0, y0, z0, z1, z2, z3, z4;
		double[] rgb0 = new double[3];
		double[] rgb1 = new double[3];
		double[] rgb2 = new double[3];
		double[] rgb3 = new double[3];
		double[] rgb4 = new double[3];
		double[] rgb5 = new double[3];
		double[] rgbm = new double[3];


		// ave selects one averaged color per triangle instead of per-vertex colors; a Surface with
		// a surfaceColor always takes the single-color path.
		boolean ave;

		if((this.style == Contours.Surface)&&( this.surfaceColor != null))	
			ave = true;
		else
			ave = this.averageVertexColors;


		// When DoDivide declines, the empty branches fall through and the cell is drawn whole.
		if( this.subDivide )
		{
			//determine whether or not to subdivide
			if ( !DoDivide(z00,m00,z11,m11,z10,m10,z01,m01,level) )
			{
			}
			else if ( rgb0 == null || rgb1 == null || rgb2 == null || rgb3 == null || rgb5 == null )
			{
			}
			else
			{
				// Midpoint values: z0 on the bottom edge, z1 on the top, z2 on the left, z3 on the
				// right, and z4 at the center from z0 and z1. Corners 0, 2, 4, 2 give 1, 3, 1, 3
				// and 2.
				x0 = 0.5*(x00+x11);
				y0 = 0.5*(y00+y11);
				z0 = z00 + 0.5*(z11-z00);
				z1 = z01 + 0.5*(z10-z01);
				z2 = z00 + 0.5*(z01-z00);
				z3 = z11 + 0.5*(z10-z11);
				z4 = z0 + 0.5*(z1-z0);
				GetColor(z0, 0.0, 0.0, 0.0, 0, 0, false, rgb1);
				GetColor(z1, 0.0, 0.0, 0.0, 0, 0, false, rgb3);
				GetColor(z2, 0.0, 0.0, 0.0, 0, 0, false, rgb0);
				GetColor(z3, 0.0, 0.0, 0.0, 0, 0, false, rgb2);
				GetColor(z4, 0.0, 0.0, 0.0, 0, 0, false, rgb4);
				// Quarters lower left, lower right, upper right, upper left, each with corners in
				// the same positional order and no missing flags.
				DrawSmooth(x00, x0, y00, y0, z00, 0, rgb00, z0, 0, rgb1, z4, 0,  rgb4, z2, 0,  rgb0, level+1, xmin, ymin, xmax, ymax, v0, v1);
				DrawSmooth(x0, x11, y00, y0, z0, 0, rgb1, z11, 0, rgb11, z3, 0, rgb2, z4, 0, rgb4, level+1, xmin, ymin, xmax, ymax, v0, v1);  
				DrawSmooth(x0, x11, y0, y11, z4, 0, rgb4, z3, 0, rgb2, z10,0, rgb10, z1, 0, rgb3, level+1, xmin, ymin, xmax, ymax, v0, v1);
				DrawSmooth(x00, x0, y0, y11, z2, 0, rgb0, z4, 0, rgb4, z1, 0, rgb3, z01,0, rgb01, level+1, xmin, ymin, xmax, ymax, v0, v1);
				return;
			}
		}

		double mz10, mz11, mz01, mz00;

		if( this.style == Contours.Surface ) 
		{
			// NaN corners stay at base. With v0 0, v1 10, maxStack 2 and base 0, a value of 5 is
			// drawn at height 1.
			mz00 = Double.isNaN(z00)?this.base:this.base + ((z00-v0)/(v1-v0) * this.maxStack);
			mz11 = Double.isNaN(z11)?this.base:this.base + ((z11-v0)/(v1-v0) * this.maxStack);
			mz01 = Double.isNaN(z01)?this.base:this.base + ((z01-v0)/(v1-v0) * this.maxStack);
			mz10 = Double.isNaN(z10)?this.base:this.base + ((z10-v0)/(v1-v0) * this.maxStack);
		}
		else
			mz00 = mz11 = mz01 = mz10 = base;

		// split the cell along the diagonal whose corner values differ less
		if(( m00 == 0 )&&(m10 == 0)&&!(Math.abs(z01-z11)<Math.abs(z00-z10)))
		{
			// This branch splits along the (x00,y00)-(x11,y11) diagonal: both its ends are present
			// and its value difference is not larger than the other one's. Corners 1, 5, 2, 9
			// compare |9 - 5| = 4 with |1 - 2| = 1 and split here. Each triangle is drawn when
			// drawing of its kind, missing or present, is on.
			if( ( (drawMissing)&&( (m00>0)||(m11>0)||(m10 > 0) ) ) || ((drawNonMissing)&&(m00 == 0)&&(m11 ==0)&&(m10 == 0)) )
			{
				if((this.pickEnable)&&(this.style== Contours.Surface))
					NameSegment(x00,y00,mz00,x11,y00,mz11,x11,y11,mz10);
				
				OnBeginPrimitive(GLTriangles);
				
				double[] normal;
				// The normal comes from two triangle edges in data order; a zero-length cross
				// product leaves the previous normal in place.
				if(( this.style == Contours.Surface )&&((normal = UnitCrossProduct(0.0,y11-y00,mz10-mz11,x00-x11,0.0,mz00-mz11))!=null ))
					SET_NORMAL(normal[0],normal[1],normal[2]);
				
				double[] c;
				
				// Color priority: surfaceColor in Surface style, then the average of the three
				// corners, then the first corner's color.
				if(( this.style == Contours.Surface )&&(this.surfaceColor != null))
					c = this.surfaceColor;
				else if(ave)
				{
					// A missing corner turns the average into the missing value color.
					this.AverageColors(3,m00,rgb00,m11,rgb11,m10,rgb10,0,null,rgbm);
					c = rgbm;
				}
				else
					c = rgb00;
				
				OnColor(c[0],c[1],c[2]);

				DRAW(x00, y00,mz00);

				// Without averaging each vertex takes its own color.
				if(!ave)
					OnColor( rgb11[0],rgb11[1],rgb11[2]);
				DRAW(x11,y00,mz11);

				if(!ave)
					OnColor( rgb10[0],rgb10[1],rgb10[2]);
				DRAW(x11,y11,mz10);

				OnEndPrimitive(GLTriangles);
				this.numprimitives++;
			}
			// Second triangle of this split: (x00,y00), (x11,y11), (x00,y11).
			if( ( (drawMissing)&&( (m00>0)||(m10>0)||(m01 > 0) ) ) || ((drawNonMissing)&&(m00 == 0)&&(m10 == 0)&&(m01 == 0)) )
			{
				if((this.pickEnable)&&(this.style== Contours.Surface))
					NameSegment(x00,y00,mz00,x11,y11,mz10,x00,y11,mz01);
				OnBeginPrimitive(GLTriangles);
				double[] normal;

				if(( this.style == Contours.Surface )&&((normal = UnitCrossProduct(0.0,y00-y11,mz00-mz01,x11-x00,0.0,mz10-mz01))!=null ))
					SET_NORMAL(normal[0],normal[1],normal[2]);

				double[] c;
				if(( this.style == Contours.Surface )&&(this.surfaceColor != null))
					c = this.surfaceColor;
				else if(ave)
				{
					this.AverageColors(3,m00,rgb00,m10,rgb10,m01,rgb01,0,null,rgbm);
					c = rgbm;
				}
				else
					c = rgb00;

				OnColor(c[0],c[1],c[2]);
				DRAW(x00, y00,mz00);
				if(!ave)
					OnColor(rgb10[0],rgb10[1],rgb10[2]);
				DRAW(x11,y11,mz10);				
				if(!ave)
					OnColor(rgb01[0],rgb01[1],rgb01[2]);
				DRAW(x00,y11,mz01);
				OnEndPrimitive(GLTriangles);
				this.numprimitives++;
			}

		}
		else
		{
			// Other split, along (x11,y00)-(x00,y11): first triangle (x00,y00), (x11,y00),
			// (x00,y11).
			if( ( (drawMissing)&&( (m00>0)||(m11>0)||(m01 > 0) ) ) || ((drawNonMissing)&&(m00 == 0)&&(m11 == 0)&&(m01 == 0)) )
			{
				if((this.pickEnable)&&(this.style== Contours.Surface))
					NameSegment(x00,y00,mz00,x11,y00,mz11,x00,y11,mz01);
				OnBeginPrimitive(GLTriangles);
				
				double[] normal;
				if(( this.style == Contours.Surface )&&((normal = UnitCrossProduct(x11-x00,0.0,mz11-mz00,0.0,y11-y00,mz01-mz00))!=null ))
					SET_NORMAL(normal[0],normal[1],normal[2]);
				
				double[] c;
				if(( this.style == Contours.Surface )&&(this.surfaceColor != null))
					c = this.surfaceColor;
				else if(ave)
				{
					this.AverageColors(3,m00,rgb00,m11,rgb11,m01,rgb01,0,null,rgbm);
					c = rgbm;
				}
				else
					c = rgb00;
					
				OnColor(c[0],c[1],c[2]);
				DRAW(x00, y00,mz00);
				if(!ave)
					OnColor(rgb11[0],rgb11[1],rgb11[2]);
				DRAW(x11,y00,mz11);
				if(!ave)
					OnColor(rgb01[0],rgb01[1],rgb01[2]);
				DRAW(x00,y11,mz01);
				OnEndPrimitive(GLTriangles);
				this.numprimitives++;
			}
			// Second triangle (x11,y00), (x11,y11), (x00,y11), whose first-corner color is rgb11.
			if( ( (drawMissing)&&( (m11>0)||(m10>0)||(m01 > 0) ) ) || ((drawNonMissing)&&(m11 == 0)&&(m10 == 0)&&(m01 == 0)) )
			{
				if((this.pickEnable)&&(this.style== Contours.Surface))
					NameSegment(x11,y00,mz11,x11,y11,mz10,x00,y11,mz01);				
				OnBeginPrimitive(GLTriangles);	
				double[] normal;
				if(( this.style == Contours.Surface )&&((normal = UnitCrossProduct(x00-x11,0.0,mz01-mz10,0.0,y00-y11,mz11-mz10))!=null ))
					SET_NORMAL(normal[0],normal[1],normal[2]);
				
				double[] c;
				if(( this.style == Contours.Surface )&&(this.surfaceColor != null))
					c = this.surfaceColor;
				else if(ave)
				{
					this.AverageColors(3,m11,rgb11,m10,rgb10,m01,rgb01,0,null,rgbm);
					c = rgbm;
				}
				else
					c = rgb11;
				
				OnColor(c[0],c[1],c[2]);
				DRAW(x11,y00,mz11);
				if(!ave)
					OnColor(rgb10[0],rgb10[1],rgb10[2]);
				DRAW(x11,y11,mz10);
				if(!ave)
					OnColor(rgb01[0],rgb01[1],rgb01[2]);
				DRAW(x00,y11,mz01);

				OnEndPrimitive(GLTriangles);
				this.numprimitives++;
			}
		}
		
		// Surface side walls are added for cell edges lying exactly on the grid bounds; split
		// pieces reach them too when their edge keeps the bound's value.
		if(( this.DrawSides() && (this.style == Contours.Surface )))
		{
			java.awt.Color c;
			// Wall color: surfaceColor, then surfaceSideColor, then colorRamp.Query(0, false),
			// then white.
			if(surfaceColor != null)
				c = new java.awt.Color( (float)surfaceColor[0],(float)surfaceColor[1],(float)surfaceColor[2]);
			else if( this.surfaceSideColor != null )
				c = this.surfaceSideColor;
			else if( this.colorRamp != null )
				c = this.colorRamp.Query(0,false);
			else
				c = java.awt.Color.white;

			// Each wall runs from base up to the two corner heights on that edge, with its normal
			// pointing out of the grid.
			if( x00 == xmin )
			{
				SET_NORMAL(-1.0,0.0,0.0);
				OnColor(c);
				OnBeginPrimitive(GLPolygons);
				OnVertex(x00,y11,this.base);
				OnVertex(x00,y00,this.base);
				OnVertex(x00,y00,mz00);
				OnVertex(x00,y11,mz01);
				OnEndPrimitive(GLPolygons);
			}
			if( x11 == xmax )
			{
				SET_NORMAL(1.0,0.0,0.0);
				OnColor(c);
				OnBeginPrimitive(GLPolygons);
				OnVertex(x11,y00,this.base);
				OnVertex(x11,y11,this.base);
				OnVertex(x11,y11,mz10);
				OnVertex(x11,y00,mz11);
				OnEndPrimitive(GLPolygons);
			}
			if( y00 == ymin )
			{
				SET_NORMAL(0.0,-1.0,0.0);
				OnColor(c);
				OnBeginPrimitive(GLPolygons);
				OnVertex(x00,y00,this.base);
				OnVertex(x11,y00,this.base);
				OnVertex(x11,y00,mz11);
				OnVertex(x00,y00,mz00);
				OnEndPrimitive(GLPolygons);
			}
			if( y11 == ymax )
			{
				SET_NORMAL(0.0,1.0,0.0);
				OnColor(c);
				OnBeginPrimitive(GLPolygons);
				OnVertex(x11,y11,this.base);
				OnVertex(x00,y11,this.base);
				OnVertex(x00,y11,mz01);
				OnVertex(x11,y11,mz10);
				OnEndPrimitive(GLPolygons);
			}
		}

	}
	
	/**
	 * Fills rgbcolors with the colors the current style needs for one cell and returns how many:
	 * Block gets one or two depending on mode, the missing corner count, and Smooth and Surface
	 * one per corner. Several surfaces are colored separately, summed and clamped to 1 per
	 * channel. Other styles return 0 and write nothing.
	 */
	private int FindColors(double[][][] values, int numSurf, int[][] mix,int mode, double[][] rgbcolors)
	{
		// Local scratch; it hides the rgb field, which the colors alias reaches through this.
		double rgb[] = new double[3];
		double[][] colors;
		final double third=0.3333333333333333;
		int numColors = 0;

		if(rgb == null)
			return 0;

		// with several surfaces, per-surface colors go to scratch memory and are summed into rgbcolors
		colors = (numSurf<2)?rgbcolors:this.rgb;

		switch( this.style )
		{
		case 1:
			switch( mode )
			{
			// Complete cell: one color from the mean of the four corners. Two surfaces giving red
			// 0.7 and 0.6 sum to 1.3 and clamp to 1.0.
			case 0:
				numColors = 1;
				for( int i = 0; i < numSurf; ++i )
				{
					double d = 0.25*(values[i][0][0]+values[i][1][0]+values[i][1][1]+values[i][0][1]);
					GetColor(d, 0.0, 0.0, 0.0, i, 0, false, colors[i]);
				}
				if( numSurf >= 2 )
				{
					rgbcolors[0][0] = rgbcolors[0][1] = rgbcolors[0][2] = 0.0;
					for( int i = 0; i < numSurf; ++i )
					{
						rgbcolors[0][0] += colors[i][0];
						rgbcolors[0][1] += colors[i][1];
						rgbcolors[0][2] += colors[i][2];
						if(rgbcolors[0][0]>1.0)
							rgbcolors[0][0] = 1.0;
						if(rgbcolors[0][1]>1.0)
							rgbcolors[0][1] = 1.0;
						if(rgbcolors[0][2]>1.0)
							rgbcolors[0][2] = 1.0;
					}
					rgbcolors[0][3] = opacity;
				}
				return numColors;

			// One missing corner: the present color comes from the mean of the other three
			// corners, and rgbcolors[1] gets the missing color; DrawBlock pairs them with its two
			// triangles.
			case 1:
				{

					int h0, h1, h2, v0, v1, v2;

					numColors = 2;

					// Pick the three present corners as (h, v) pairs: with (0,1) missing they are
					// (0,0), (1,0), (1,1); with (1,0) missing (0,0), (1,1), (0,1); with (0,0)
					// missing (1,0), (1,1), (0,1); with (1,1) missing (0,0), (1,0), (0,1).
					if(((mix[0][0] == 0))&&(mix[1][1] == 0))
					{
						if((mix[0][1]!=0))
						{
							h0 = 0;
							h1 = 1;
							h2 = 1;
							v0 = 0;
							v1 = 0;
							v2 = 1;
						}
						else
						{
							h0 = 0;
							h1 = 1;
							h2 = 0;
							v0 = 0;
							v1 = 1;
							v2 = 1;
						}
					}
					else
					{
						if((mix[0][0]!=0))
						{
							h0 = 1;
							h1 = 1;
							h2 = 0;
							v0 = 0;
							v1 = 1;
							v2 = 1;
						}
						else
						{
							h0 = 0;
							h1 = 1;
							h2 = 0;
							v0 = 0;
							v1 = 0;
							v2 = 1;
						}
					}

					GetColor(Double.NaN,0.0,0.0,0.0,0,0,false,rgbcolors[1]);

					rgbcolors[0][0] = rgbcolors[0][1] = rgbcolors[0][2] = 0.0;
					// Summed across surfaces and clamped as in the complete case.
					for( int i = 0; i < numSurf; ++i )
					{
						GetColor(third*(values[i][h0][v0]+values[i][h1][v1]+values[i][h2][v2]),0.0,0.0,0.0,i,0,false,rgb);

						rgbcolors[0][0] += rgb[0];
						rgbcolors[0][1] += rgb[1];
						rgbcolors[0][2] += rgb[2];
						if(rgbcolors[0][0]>1.0)
							rgbcolors[0][0] = 1.0;
						if(rgbcolors[0][1]>1.0)
							rgbcolors[0][1] = 1.0;
						if(rgbcolors[0][2]>1.0)
							rgbcolors[0][2] = 1.0;
					}

					rgbcolors[0][3] = rgbcolors[1][3] = opacity;
				}
				return numColors;

			// Two or more missing corners: a single missing color.
			default:
				numColors = 1;
				GetColor(Double.NaN,0.0,0.0,0.0,0,0,false,rgbcolors[0]);
				return numColors;
			}

		// Smooth and Surface: a color per corner in the order (0,0), (1,0), (1,1), (0,1),
		// regardless of mode; a missing corner passes its NaN to GetColor. With several surfaces,
		// surface i writes scratch rows 4i to 4i + 3.
		case 4:
		case 5:
			numColors = 4;
			for( int i = 0; i < numSurf; ++i )
			{
				GetColor(values[i][0][0], 0.0, 0.0, 0.0, i, 0, false, colors[4*i]);
				GetColor(values[i][1][0], 0.0, 0.0, 0.0, i, 0, false, colors[4*i+1]);
				GetColor(values[i][1][1], 0.0, 0.0, 0.0, i, 0, false, colors[4*i+2]);
				GetColor(values[i][0][1], 0.0, 0.0, 0.0, i, 0, false, colors[4*i+3]);
			}
			
			if( numSurf >= 2 )
			{
				for(int k=0;k<4;++k)
					rgbcolors[k][0] = rgbcolors[k][1] = rgbcolors[k][2] = 0.0;
				for( int i = 0; i < numSurf; ++i )
					for(int k=0;k<4;++k)
					{
						rgbcolors[k][0] += colors[k+4*i][0];
						rgbcolors[k][1] += colors[k+4*i][1];
						rgbcolors[k][2] += colors[k+4*i][2];
					if(rgbcolors[k][0]>1.0)
						rgbcolors[k][0] = 1.0;
					if(rgbcolors[k][1]>1.0)
						rgbcolors[k][1] = 1.0;
					if(rgbcolors[k][2]>1.0)
						rgbcolors[k][2] = 1.0;
					}
			}
			
			break;

		}

		return numColors;
	}
	
	/**
	 * Screen coordinates are not handled; the result is always null.
	 */
	public double[] FindLocation(int x, int y, boolean bounded)
	{
		return(null);
	}

	/**
	 * Intersects the line through p1 and p2 with the draw plane at height base and returns the
	 * point in data order x, y, value; null when FindDrawPlaneIntersection returns false.
	 */
	public double[] FindLocation(double[] p1, double[] p2)
	{
		double[] s = new double[4];
		double[] result = new double[3];
		if( !FindDrawPlaneIntersection(this.drawPlane, this.base, p1, p2, s) )
			return(null);
		// Swap coordinates back as SET_NORMAL swaps them out: plane 0 exchanges the first and
		// third, plane 1 the second and third.
		switch( this.drawPlane )
		{
		case 0:
			{
				double temp = s[0];
				s[0] = s[2];
				s[2] = temp;
			}
			break;
		case 1:
			{
				double temp = s[1];
				s[1] = s[2];
				s[2] = temp;
			}
			break;
		}

		result[0] = s[0];
		result[1] = s[1];
		result[2] = s[2];
		return result;
	}
	
	/**
	 * With interpolate true, clamps the point into the axis range of the current limits; the third
	 * coordinate is left as found.
	 */
	public double[] FindLocation(double[] p1, double[] p2, boolean interpolate)
	{
		double result[];
		double x[];
		double y[];
		result=this.FindLocation(p1,p2);
		if(!interpolate)
			return(result);
		x = GetChartData(Contours.XData);
		y = GetChartData(Contours.YData);
		if((result == null )||(x == null))
			return (null);
		if(result[0] < x[this.xLowLimit])
			result[0] = x[this.xLowLimit];
		else if(result[0] > x[this.xHighLimit])
			result[0] = x[this.xHighLimit];
		if(result[1] < y[this.yLowLimit])
			result[1] = y[this.yLowLimit];
		else if(result[1] > y[this.yHighLimit])
			result[1] = y[this.yHighLimit];
		return(result);
	}



	/**
	 * Marks in facemiss each corner missing in any response and returns how many corners that is,
	 * 0 to 4, or -1 for null arrays. Response 0 missing (0,0) and response 1 missing (0,0) and
	 * (1,1) give 2.
	 */
	private int FindTotalMissing(int[][][] nodefnd, int totalNodes, int[][] facemiss)
	{
	    int nummiss=0;
		int xon=0;
		int yon=0;
		
		if (facemiss==null || nodefnd==null)
			return -1;
		
		facemiss[xon][yon]=0;
		facemiss[xon+1][yon]=0;
		facemiss[xon][yon+1]=0;
		facemiss[xon+1][yon+1]=0;
		
		for (int m=0;m<totalNodes;++m)
		{
		    for (int y=0;y<2;++y)
		    {
    		    for (int x=0;x<2;++x)
    		    {
    		        // A corner is counted once however many responses miss it.
    		        if (facemiss[x][y]==0 && nodefnd[m][x][y]!=0)
    		        {
    		            facemiss[x][y]=1;
    		            ++nummiss;
    		        }
    		    }
		    }
		}
		return(nummiss);
	}
	
	/**
	 * Fills levels with numlevels evenly spaced values from minval to maxval; NaN bounds take the
	 * first response's range. Invalid input returns false and leaves the levels as they were.
	 */
	public boolean GenerateLevels(int numlevels, double minval, double maxval)
	{
		double minLevel=minval;
		double maxLevel=maxval;

		// Zero levels empties the set without touching startLevel or lastLevel.
		if (numlevels == 0)
		{
			this.numlevels=0;

			return true;
		}

		//Missing bounds fall back to the response range of the data
		if (Double.isNaN(minLevel) && data != null)
		    minLevel = ((GriddedChartData)data).GetResponseMin(0);

		if (Double.isNaN(maxLevel) && data != null)
			maxLevel = ((GriddedChartData)data).GetResponseMax(0);

		// One level is placed at the maximum only.
		if (numlevels == 1)
		{
			if (levels==null || levels.length < 1 || Double.isNaN(maxLevel))
				return false;
			
			levels[0] = maxLevel;

			this.numlevels = 1;
			startLevel = 0;
			lastLevel = 0;

			return true;
		}
		
		// Needs room, at most 100 levels and a strictly increasing range.
		if (levels==null || numlevels > levels.length || numlevels>100 || Double.isNaN(minLevel) || Double.isNaN(maxLevel)
				|| minLevel>=maxLevel)
			return false;
		
		// End points are assigned exactly; inner ones are min + (max - min) * i / (n - 1). Five
		// levels over 0..1 give 0, 0.25, 0.5, 0.75 and 1.
		for (int i=0;i<numlevels;++i)
		{
			if (i==0)
			{
				levels[i] = minLevel;
			}
			else if (i== numlevels-1)
			{
				levels[i] = maxLevel;
			}
			else
			{
				levels[i] = ((maxLevel - minLevel) * i / (numlevels - 1)) + minLevel;
			}
		}
	    this.numlevels = numlevels;
		startLevel = 0;
		lastLevel = this.numlevels - 1;

		return true;
	}

	/**
	 * Fills levels with evenly spaced values as GenerateLevels(int, double, double) does. When
	 * autoCalc is true the given bounds are ignored and the levels span the response range of the
	 * data.
	 */
	public boolean GenerateLevels(int numlevels, double minval, double maxval, boolean autoCalc)
	{
		if (autoCalc)
			return GenerateLevels(numlevels, java.lang.Double.NaN, java.lang.Double.NaN);
		return GenerateLevels(numlevels, minval, maxval);
	}

	public double GetBase(){return base;}

	/**
	 * Box of the visible grid: the axis values at the limits in x and y, and base to base +
	 * maxStack in height; null without data or axes.
	 */
	public double[][] GetBoundingBox()
	{
		double[][] bb=null;
		double[] xval=null;
		double[] yval=null;
		GriddedChartData myData = (GriddedChartData)data;
		if (myData == null || (xval = myData.GetXData())==null || (yval = myData.GetYData())==null || 
			(bb = new double[2][3])==null)
			return null;

		bb[0][0]=xval[xLowLimit];
		bb[0][1]=yval[yLowLimit];
		bb[0][2]=base;

		bb[1][0]=xval[xHighLimit];
		bb[1][1]=yval[yHighLimit];
		bb[1][2]=base+maxStack;

		return bb;
	}
	
	/**
	 * Axis array for XData or YData, or null for other selectors and for data that is not
	 * GriddedChartData.
	 */
	private double[] GetChartData(int dimnum)
	{
        double[] chartData=null;
        if ( data != null && data instanceof GriddedChartData)
        {
            switch( dimnum )
            {
                case Contours.XData:
                    chartData = ((GriddedChartData)data).GetXData();
                    break;
                case Contours.YData:
                    chartData = ((GriddedChartData)data).GetYData();
                    break;
                default:
                    return null;
            }
        }
        else
        {
            return null;
        }

        return chartData;
	}

	/**
	 * Level value at an index, or NaN outside the valid entries.
	 */
	public double GetContourLevel(int level)
	{
		if (level<0 || level>=levels.length || level>=numlevels)
			return Double.NaN;
		return(levels[level]);
	}

	/**
	 * Index of the level equal to val, or with exact false the nearest level, ties going to the
	 * higher one. For levels 1, 3, 5 and val 3.9, binarylookup gives -3, the neighbors are 1 and
	 * 2, and 3.9 is below the midpoint 4, so 1 is returned.
	 */
	public int GetContourLevelIndex(double val, boolean exact)
	{
		int level=-1;
		int index;

		if (Double.isNaN(val) || levels==null || numlevels<=0)
			return -1;

		index = binarylookup(val, levels, numlevels);
		if (index < 0)
		{
			if (exact)
				return -1;
			// -1 means below the first level and -1 - numlevels above the last; both clamp to that
			// end.
			if (index == -1)
			{
				level = 0;
			}
			else if (index == -1 - numlevels)
			{
				level = numlevels - 1;
			}
			else
			{
				if (val < (levels[(-index-2)]+levels[(-index-1)]) / 2.0f)
					level=-index-2;
				else
					level=-index-1;
			}
		}
		else
		{
			level=index;
		}
		return level;
	}
	
	/**
	 * Get the source of the plot's data.
	 */
    public Object GetDataSourceObject() {return data;}

	public boolean GetDrawSides(){return drawSides;}
	
	/**
	 * Formats a Double through the variable chosen by var, 0 x, 1 y, 2 first response. NaN reads
	 * as "missing value", a non-Double gives null, and without a variable String.valueOf is used.
	 */
	public String GetFormattedValue(int var, Object toFormat)
	{
	    Double val=null;
	    GriddedChartData myData= (GriddedChartData)data;
	    DataVariableInterface dataVar=null;
	    
	    if (toFormat==null || !(toFormat instanceof java.lang.Double))
	        return null;
	    
	    if (Double.isNaN(((Double)toFormat).doubleValue()))
	        return ("missing value");
	        
	    if (myData != null)
	    {
	        switch (var)
	        {
	            case 0:
	                dataVar = (DataVariableInterface)myData.GetXVariable();
	                break;
	            case 1:
	                dataVar = (DataVariableInterface)myData.GetYVariable();
	                break;
	            case 2:
	                dataVar = (DataVariableInterface)myData.GetResponseVariable(0);
	                break;
	            default:
	                break;
	        }
	    }

	    if (dataVar!=null)
	        return (dataVar.GetFormattedValue(((Double)toFormat)));                
	    return (String.valueOf(toFormat));
	}
	
	public Object GetHighLightLocation(boolean worldCoord)
	{
		return null;
	}
	
	public Color GetHighlightColor(){return highlightColor;}

	/**
	 * Name of the highlight style, matching the strings SetHighlightStyle accepts.
	 */
	public String GetHighlightStyle()
	{
		String stylename=null;

		switch (highlightStyle)
		{
		    case Contours.ContourLine:	stylename = "Contour Line";	break;
		    case Contours.ContourLineLabel:	stylename = "Contour Line w/Label";	break;
		    case Contours.Label:	stylename = "Label";break;
		}

		return (stylename);
    }

	public String GetHighlightValueString(){return highlightString;}
	
	public Object GetHighlightValues(){return new Double(highlightValue);}
	
	public int GetLODCount(){return lodCount;}
	
	/**
	 * A Color per level from its value; an entry stays null when GetColor returns false.
	 */
	public Color[] GetLevelColors()
	{
		double[] rgb = new double[3];
		Color[] colorObjs=new Color[numlevels];
		
		if (colorObjs==null)
			return null;
		
		for (int i=0;i<numlevels;++i)
		{
			if (GetColor(levels[i], 0.0, 0.0, 0.0, i, 0L, false, rgb))
				colorObjs[i]=new Color((float)rgb[0], (float)rgb[1], (float)rgb[2]);
		}
		return (colorObjs);
	}
	
	/**
	 * Formatted text of each level value through the response variable.
	 */
	public String[] GetLevelLabels()
	{
		String[] labels=new String[numlevels];
		if (labels==null)
			return null;
		for (int i=0;i<numlevels;++i)
		{
			labels[i]=GetFormattedValue(Contours.RESPONSE_ROLE, new Double(levels[i]));
		}
		return labels;
	}
	
	/**
	 * Copy of the valid levels, or null when there are none; changing the copy does not touch the
	 * stored list.
	 */
	public double[] GetLevels()
	{
		Object foo=null;
		double[] clones;
		
		if (numlevels==0)
			return null;
		
		if ((clones=new double[numlevels])==null)
			return (null);
		
		for (int i=0;i<numlevels;++i)
			clones[i]=levels[i];
		
		return clones;
	}

	public double GetMaxStack(){return maxStack;}

	public int[] GetNearestLocation(int screenx, int screeny)
	{
		return null;
	}

	/**
	 * Grid indices of the axis points nearest to where the line from near to far meets the draw
	 * plane; the third entry is always 0. The search covers the whole axis arrays, not just the
	 * limits.
	 */
	public int[] GetNearestLocation(double[] near, double[] far)
	{
		double[] xval, yval;
		int[] location;
		double intersect[];
		double swap;
		int index;

		xval = GetChartData(Contours.XData);
		yval = GetChartData(Contours.YData);
		location = new int[3];
		intersect = new double[4];

		if (xval == null || yval == null || location == null || intersect == null)
			return null;

		if (!Visual.FindDrawPlaneIntersection(drawPlane, base, near, far, intersect))
			return null;

		switch (drawPlane)
		{
			case 0:
				swap = intersect[0];
				intersect[0] = intersect[2];
				intersect[2] = swap;
				break;
			case 1:
				swap = intersect[1];
				intersect[1] = intersect[2];
				intersect[2] = swap;
				break;
			default:
				break;
		}

		// Ties at the midpoint go to the higher index. With x values 0, 1, 2 and x = 1.4, the
		// neighbors are 1 and 2 and 1.4 is below 1.5, so 1.
		index = binarylookup(intersect[0], xval, -1);
		if (index < 0)
		{
			if (index == -1)
			{
				location[0] = 0;
			}
			else if (index == -1 - xval.length)
			{
				location[0] = xval.length - 1;
			}
			else
			{
				if (intersect[0] < (xval[(-index-2)]+xval[(-index-1)]) / 2.0f)
					location[0]=-index-2;
				else
					location[0]=-index-1;
			}
		}
		else
		{
			location[0]=index;
		}

		index = binarylookup(intersect[1], yval, -1);
		if (index < 0)
		{
			if (index == -1)
			{
				location[1] = 0;
			}
			else if (index == -1 - yval.length)
			{
				location[1] = yval.length - 1;
			}
			else
			{
				if (intersect[1] < (yval[(-index-2)]+yval[(-index-1)]) / 2.0f)
					location[1]=-index-2;
				else
					location[1]=-index-1;
			}
		}
		else
		{
			location[1]=index;
		}

		location[2]=0;

		return location;
	}

	public int GetNumberLevels(){return numlevels;}
	
	public Color GetOutlineColor()
	{
		if (outlineColor==null)
			return null;
		return (new Color((float)outlineColor[0], (float)outlineColor[1], (float)outlineColor[2]));
	}

	public boolean GetOutlinesOn(){return outlinesOn;}
	public boolean GetPickingEnabled(){return pickEnable;}

	/**
	 * Collects every response array: first counts until GetResponseData returns null, then fetches
	 * each again. Returns null with no data or no responses.
	 */
	private double[][] GetResponsePointers()
	{
		int count=0;
		double[] ptr;
		double[][] pointers;

		if (data==null)
			return null;

		// The loop body is empty; it only counts.
		for (count=0;(ptr = ((GriddedChartData)data).GetResponseData( count )) !=null; ++count);

		if (count==0 || (pointers=new double[count][])==null)
			return null;

		for (int i=0;i<count;++i)
			pointers[i]=((GriddedChartData)data).GetResponseData( i );

		return pointers;
	}
	
	public int GetSelectLevel(){return selectedLevelIndex;}
	
	public boolean GetStacked(){return stacked;}

	public int GetStyle(){return style;}

	/**
	 * Name of a style code; Area is reported as Areas, which SetStyle also accepts.
	 */
	public String GetStyle(int style)
	{
		String stylename=null;

		switch (style)
		{
		    case 0:	stylename = "Areas";		break;
		    case 1: stylename = "Block";break;
		    case 2: stylename = "Lines";		break;
		    case 3: stylename = "LinesAndAreas"; break;
		    case 4:	stylename = "Smooth";		break;
		    case 5: stylename = "Surface";break;
		}

		return (stylename);
    }
	
	public double GetSubdivideAmount(){return subDivideAmount;}
	public int GetSubdivideDepth(){return subDivideDepth;}
	/**
	 * subDivideAmount as a percentage of the first response's range; amount 1 over the range 0..50
	 * gives 2. NaN without data or for a zero range.
	 */
	public double GetSubdividePercent()
	{
		double max, min;
		
		if (data==null || Double.isNaN(subDivideAmount))
	        return Double.NaN;

		min=((GriddedChartData)data).GetResponseMin(0);
		max=((GriddedChartData)data).GetResponseMax(0);

		if (Double.isNaN(min) || Double.isNaN(max) || max==min)
		    return Double.NaN;

		return ((subDivideAmount/(max-min))*100.0);
	}
	
	public Color GetSurfaceColor()
	{
		if (surfaceColor==null)
			return null;
		return(new Color((float)surfaceColor[0], (float)surfaceColor[1], (float)surfaceColor[2]));
	}

	public Color GetSurfaceSideColor(){return surfaceSideColor;}
	
	/**
	 * Bilinear value of the first response at (x, y); z is not used. Returns null outside the
	 * limits or without data, and NaN near missing corners.
	 */
	public Double GetValueAtLocation(double x, double y, double z)
	{
		double xval1, xval2, yval1, yval2;
		double z1, z2, z3, z4;
		double sum;
		double[] xval, yval;
		double[][] rtrnVal;
		int xindex, yindex;
		int xstart, xend, ystart, yend;
		int xstride, ystride;
		boolean xexact, yexact;
		boolean z1bad, z2bad, z3bad;
		int dataBad;

		xval = GetChartData(Contours.XData);
		yval = GetChartData(Contours.YData);

		if( data == null || xval == null || yval == null )
		    return null;

		xstride = ((GriddedChartData)data).GetXStride();
		ystride = ((GriddedChartData)data).GetYStride();

		//A negative lookup result encodes the insertion point; step back to the cell's lower edge
		xindex = binarylookup(x, xval, -1);
		// With x values 0, 10, 20 and x = 12, the lookup gives -3 and xindex becomes 1, the cell
		// from 10 to 20. A point below the first value gives -1, which the limit test rejects.
		if (xindex < 0)
		{
			xexact = false;
			xindex = -(xindex + 2);
		}
		else
		{
			xexact = true;
		}

		if ((xindex<xLowLimit) || (xindex>xHighLimit))
			return null;

		// At the upper limit only an exact hit is valid, and the cell collapses to one column.
		if (xindex == xHighLimit)
		{
			if (!xexact)
				return null;
			xval1 = xval2 = xval[xHighLimit];
			xstart = xend = xindex * xstride;
		}
		else
		{
			xval1 = xval[xindex];
			xval2 = xval[xindex + 1];
			xstart = xindex * xstride;
			xend = xstart + xstride;
		}

		yindex = binarylookup(y, yval, -1);
		if (yindex < 0)
		{
			yexact = false;
			yindex = -(yindex + 2);
		}
		else
		{
			yexact = true;
		}

		if ((yindex<yLowLimit) || (yindex>yHighLimit))
			return null;

		// The same rule along y.
		if (yindex == yHighLimit)
		{
			if (!yexact)
				return null;
			yval1 = yval2 = yval[yindex];
			ystart = yend = yindex * ystride;
		}
		else
		{
			yval1 = yval[yindex];
			yval2 = yval[yindex + 1];
			ystart = yindex * ystride;
			yend = ystart + ystride;
		}

		rtrnVal=GetResponsePointers();

		if( rtrnVal == null )
		    return null;

		//Count the cell corners with missing data
		dataBad=0;
		// Corners z1 (x0,y0), z2 (x1,y0), z3 (x1,y1), z4 (x0,y1) of response 0.
		z1 = rtrnVal[0][xstart+ystart+zoffset];
		z1bad = Double.isNaN(z1);
		if (z1bad)
			++dataBad;
		z2 = rtrnVal[0][xend+ystart+zoffset];
		z2bad = Double.isNaN(z2);
		if (z2bad)
			++dataBad;
		z3 = rtrnVal[0][xend+yend+zoffset];
		z3bad = Double.isNaN(z3);
		if (z3bad)
			++dataBad;
		z4 = rtrnVal[0][xstart+yend+zoffset];
		if (Double.isNaN(z4))
			++dataBad;

		switch (dataBad)
		{
		    // No corner missing: interpolate linearly, in one dimension when the cell collapsed on
		    // an axis.
		    case 0:
		    	if (xstart==xend && ystart==yend)
			    {
			        sum = z4;
			    }
		    	else if (xstart==xend)
		    	{
		    		//Interpolate along y only
		    		sum = (y - yval1) / (yval2 - yval1) * (z4 - z1) + z1;
		    	}
		    	else if (ystart==yend)
		    	{
		    		//Interpolate along x only
		    		sum = (x - xval1) / (xval2 - xval1) * (z2 - z1) + z1;
		    	}
		    	else
		    	{
		    		// Interpolate along y on both x edges, then along x. On a unit cell with z1 0,
		    		// z2 10, z3 20, z4 10, the point (0.5, 0.5) gives left 5, right 15 and the
		    		// result 10.
		    		double left = (y - yval1) / (yval2 - yval1) * (z4 - z1) + z1;
		    		sum = (x - xval1) / (xval2 - xval1) * ((y - yval1) / (yval2 - yval1) * (z3 - z2) + z2 - left) + left;
		    	}
			    break;
		    case 1:
		    	//One corner is missing: average the other three unless the point lies nearer the missing corner
		    	if (!z1bad && !z3bad)
		    	{
		    		// z1 and z3 present means z2 or z4 is missing; compare squared distances to
		    		// those two corners. Being nearer the missing one gives NaN, otherwise the
		    		// mean of the other three.
		    		double z2Dist = (xval2 - x) * (xval2 - x) + (y - yval1) * (y - yval1);
		    		double z4Dist = (x - xval1) * (x - xval1) + (yval2 - y) * (yval2 - y);
		    		if (z2bad)
		    		{
		    			if (z2Dist<z4Dist)
		    				sum=Double.NaN;
		    			else
		    				sum=(z1+z4+z3)/3.0;
		    		}
		    		else
		    		{
		    			if (z4Dist<z2Dist)
		    				sum=Double.NaN;
		    			else
		    				sum=(z1+z2+z3)/3.0;
		    		}
		    	}
		    	else
		    	{
		    		// Otherwise z1 or z3 is missing, and the same test uses those two corners.
		    		double z1Dist = (x - xval1) * (x - xval1) + (y - yval1) * (y - yval1);
		    		double z3Dist = (xval2 - x) * (xval2 - x) + (yval2 - y) * (yval2 - y);
		    		if (z1bad)
		    		{
		    			if (z1Dist<z3Dist)
		    				sum=Double.NaN;
		    			else
		    				sum=(z2+z3+z4)/3.0;
		    		}
		    		else
		    		{
		    			if (z3Dist<z1Dist)
		    				sum=Double.NaN;
		    			else
		    				sum=(z1+z2+z4)/3.0;
		    		}
		    	}
	    		break;
		    // Two or more missing corners give NaN.
		    default:
		    	sum=Double.NaN;
		        break;
		}
		
		return new Double(sum);
	}

	public Double GetValueAtLocation(int x, int y)
	{
		return null;
	}

	/**
	 * Value at the point where the line from near to far meets the draw plane, or null.
	 */
	public Double GetValueAtLocation(double[] near, double[] far)
	{
		double[] foo;
		
		foo=FindLocation(near, far);
		if (foo==null)
			return null;
		
		return GetValueAtLocation(foo[0], foo[1], foo[2]);
	}
	
	/**
	 * Name or description of the x, y or first response variable; null for other codes or without
	 * a variable.
	 */
	public String GetVariableDescription(int var, boolean shortName)
	{
	    GriddedChartData myData = (GriddedChartData)data;
	    DataVariableInterface dataVar=null;
	    
	    if (myData != null)
	    {
	        switch (var)
	        {
	            case 0:
	                dataVar = (DataVariableInterface)myData.GetXVariable();
	                break;
	            case 1:
	                dataVar = (DataVariableInterface)myData.GetYVariable();
	                break;
	            case 2:
	                dataVar = (DataVariableInterface)myData.GetResponseVariable(0);
	                break;
	            default:
	                return null;
	        }
	    }
	    
	    if (dataVar==null)
	        return null;

	    return(shortName?dataVar.GetName():dataVar.GetDescription());
	}
	
	public int GetZOffset(){return zoffset;}

	/**
	 * Linear interpolation of res between two values: val 3 between 1 (res 0) and 5 (res 10) gives
	 * 5.
	 */
	private static double INTERP(double val, double val1, double res1, double val2, double res2)
	{
		return (res2 - res1) * (val - val1) / (val2 - val1) + res1;
	}
	
	public boolean IsLODOn(){return useLOD;}
	public boolean IsSubdivideOn(){return subDivide;}



  /**
   * Packs three vertices, each x, y, z, into the rows of a 3x3 array for OnNameSegment; callers
   * pass triangle or quad corners, parameter names aside.
   */
  private synchronized void  NameSegment(double color0, double color1, double color2,
                            double level0, double level1, double level2,
                            double quad0, double quad1, double quad2)
    {
    double segment[][];

    if((segment = new double[3][3]) == null)
       return;

    segment[0][0] = color0;
    segment[0][1] = color1;
    segment[0][2] = color2;

    segment[1][0] = level0;
    segment[1][1] = level1;
    segment[1][2] = level2;

    segment[2][0] = quad0;
    segment[2][1] = quad1;
    segment[2][2] = quad2;

    OnNameSegment(segment);

  }

  /**
   * True for the six style codes.
   */
  public boolean QueryStyle(int  style)
    {
    switch(style)
       {
       case Contours.Area:
       case Contours.Block:
       case Contours.Lines:
       case Contours.LinesAndAreas:
       case Contours.Smooth:
       case Contours.Surface:
            return true;
       }

    return false;
    }

   public boolean RequiresGriddedData()
     {
       return true;
     }

//! SET_NORMAL issues the unit normal of the current draw plane
  private void  SET_NORMAL()
    {
    // Normal along the axis perpendicular to the draw plane: x for plane 0, y for plane 1, z
    // otherwise.
    switch(drawPlane)
      {
      case 0:
              OnNormal(1., 0., 0.);
              break;
      case 1:
              OnNormal(0., 1., 0.);
              break;
      default:
              OnNormal(0., 0., 1.);
      }
    }

//! SET_NORMAL issues the given normal with its axes ordered for the current draw plane
  private void  SET_NORMAL(double xValue, double yValue, double zValue)
    {
    // A data-order normal mapped into the draw plane: plane 0 swaps x and z, plane 1 swaps y and
    // z, matching the swap in FindLocation.
    switch(drawPlane)
      {
      case 0:
              OnNormal(zValue, yValue, xValue);
              break;
      case 1:
              OnNormal(xValue, zValue, yValue);
              break;
      default:
              OnNormal(xValue, yValue, zValue);
      }
    }

 //! public set base level
 /*!  \retval true if successful */
  public boolean  SetBase(double baseData)
    {
    // NaN is refused and the base kept.
    if(!Double.isNaN(baseData))
      {
      base = baseData;
      return true;
      }
    else
      return false;
    }

//! SetCaseNormal sets the normal of the contour segment of a cell according to its case
  protected void  SetCaseNormal(int xLev, int xSample,
                                boolean diamondInterpolate, double minZValue, double maxZValue)
    {
    // Sets the normal of a side wall over the case's segment: the cross product of the segment
    // direction with a vertical vector of length maxZValue - minZValue. Cases 1, 3, 7, 9, 11, 13
    // use the upward vector and 2, 4, 6, 8, 12, 14 the downward one. A segment along +x with
    // height 1 gives (0, -1, 0) upward.
    double point[] = null;

    switch(xLev)
       {
       case 1:
              if((point=UnitCrossProduct(intersections[xSample][1][0]-intersections[xSample][0][0],
                                         intersections[xSample][1][1]-intersections[xSample][0][1],
                                         0., 0., 0., maxZValue-minZValue)) == null)
                return;

              break;

       case 2:
              if((point=UnitCrossProduct(intersections[xSample][1][0]-intersections[xSample][0][0],
                                         intersections[xSample][1][1]-intersections[xSample][0][1],
                                         0., 0., 0., minZValue-maxZValue)) == null)
                return;

              break;

       case 3:
              if((point=UnitCrossProduct(intersections[xSample][1][0]-intersections[xSample][0][0],
                                         intersections[xSample][1][1]-intersections[xSample][0][1],
                                         0., 0., 0., maxZValue-minZValue)) == null)
                return;

              break;

       case 4:
              if((point=UnitCrossProduct(intersections[xSample][1][0]-intersections[xSample][0][0],
                                         intersections[xSample][1][1]-intersections[xSample][0][1],
                                         0., 0., 0., minZValue-maxZValue)) == null)
                return;

              break;

       // Saddle case 5: true uses segment 0-1 with the upward vector, false segment 2-3 with the
       // downward one.
       case 5:
              if(diamondInterpolate)
                {
                if((point=UnitCrossProduct(intersections[xSample][1][0]-intersections[xSample][0][0],
                                           intersections[xSample][1][1]-intersections[xSample][0][1],
                                           0., 0., 0., maxZValue-minZValue)) == null)
                   return;
                }
              else
                {
                if((point=UnitCrossProduct(intersections[xSample][3][0]-intersections[xSample][2][0],
                                           intersections[xSample][3][1]-intersections[xSample][2][1],
                                           0., 0., 0., minZValue-maxZValue)) == null)
                   return;
                }

              break;

       case 6:
              if((point=UnitCrossProduct(intersections[xSample][1][0]-intersections[xSample][0][0],
                                         intersections[xSample][1][1]-intersections[xSample][0][1],
                                         0., 0., 0., minZValue-maxZValue)) == null)
                return;

              break;

       case 7:
              if((point=UnitCrossProduct(intersections[xSample][1][0]-intersections[xSample][0][0],
                                         intersections[xSample][1][1]-intersections[xSample][0][1],
                                         0., 0., 0., maxZValue-minZValue)) == null)
                return;

              break;

       case 8:
              if((point=UnitCrossProduct(intersections[xSample][1][0]-intersections[xSample][0][0],
                                         intersections[xSample][1][1]-intersections[xSample][0][1],
                                         0., 0., 0., minZValue-maxZValue)) == null)
                return;

              break;

       case 9:
              if((point=UnitCrossProduct(intersections[xSample][1][0]-intersections[xSample][0][0],
                                         intersections[xSample][1][1]-intersections[xSample][0][1],
                                         0., 0., 0., maxZValue-minZValue)) == null)
                return;

              break;

       // Saddle case 10: segment 0-1 when true, 2-3 when false, both with the downward vector.
       case 10:
              if(diamondInterpolate)
                {
                if((point=UnitCrossProduct(intersections[xSample][1][0]-intersections[xSample][0][0],
                                           intersections[xSample][1][1]-intersections[xSample][0][1],
                                           0., 0., 0., minZValue-maxZValue)) == null)
                   return;
                }
              else
                {
                if((point=UnitCrossProduct(intersections[xSample][3][0]-intersections[xSample][2][0],
                                           intersections[xSample][3][1]-intersections[xSample][2][1],
                                           0., 0., 0., minZValue-maxZValue)) == null)
                  return;
                }

              break;

       case 11:
              if((point=UnitCrossProduct(intersections[xSample][1][0]-intersections[xSample][0][0],
                                         intersections[xSample][1][1]-intersections[xSample][0][1],
                                         0., 0., 0., maxZValue-minZValue)) == null)
                return;

              break;

       case 12:
              if((point=UnitCrossProduct(intersections[xSample][1][0]-intersections[xSample][0][0],
                                         intersections[xSample][1][1]-intersections[xSample][0][1],
                                         0., 0., 0., minZValue-maxZValue)) == null)
                return;

              break;

       case 13:
              if((point=UnitCrossProduct(intersections[xSample][1][0]-intersections[xSample][0][0],
                                         intersections[xSample][1][1]-intersections[xSample][0][1],
                                         0., 0., 0., maxZValue-minZValue)) == null)
                return;

              break;

       case 14:
              if((point=UnitCrossProduct(intersections[xSample][1][0]-intersections[xSample][0][0],
                                         intersections[xSample][1][1]-intersections[xSample][0][1],
                                         0., 0., 0., minZValue-maxZValue)) == null)
                return;

              break;

       // Cases without a segment leave the normal unchanged.
       default:
              return;
       }

    // A zero wall height or zero-length segment never gets here: UnitCrossProduct returns null and
    // the method returns earlier.
    if(point != null)
      SET_NORMAL(point[0], point[1], point[2]);

    }

 //! public set data source for the contours
 /* Set the GriddedChartData source for the contours and set the data values from it.
    Fails and returns false if source is not of type GriddedChartData.

     \param sourceData -- data source
     \retval true if the source is of the correct type, except passing in NULL is correct */
  public boolean  SetDataSourceObject(Object sourceData)
    {
    // Null clears the source without resetting limits or levels.
    if(sourceData == null)
      {
      data = sourceData;
      }
    else
      {
      if(!(sourceData instanceof GriddedChartData))
          return false;

      data = sourceData;
      // A new source resets limits, color range and levels to its data.
      AutoSetDataValues();
      }

    return true;

    }

  public void SetDrawSides(boolean xValue)
    {
    drawSides = xValue;
    }

//! SetFirstContourLevel  -- sets the first contour level (>=0 and < numlevels)
/*!  \param level -- index of level to set
     \retval TRUE if level is valid and was set, FALSE otherwise */

  public boolean  SetFirstContourLevel(int level)
    {
    // Any index of an existing level is accepted; it is not compared with lastLevel.
    if(level >= 0 && level < numlevels)
      {
      startLevel = level;
      }
    else
      return false;

    return true;
    }

//! protected SetHighLightLocation  -- sets the highlight display elements.
/*!  \param xValue, yValue, zValue -- coordinate of location
     \retval TRUE if ok, false otherwise */

  protected boolean  SetHighLightLocation(double xValue, double yValue,
                                          double zValue)
    {
    Double level;

    // Reads the first response at (x, y); a miss or missing value leaves the highlight unchanged.
    level = GetValueAtLocation(xValue, yValue, zValue);

    if(level == null || Double.isNaN(level.doubleValue()))
      return false;

    highlightValue = level.doubleValue();
    highlightX = xValue;
    highlightY = yValue;
    highlightZ = zValue;

    return true;
    }

//! SetHighLightColor  -- determines the color of the highlighting.
/*!  \param color -- color of the highlighting
     \retval TRUE if ok */

  public boolean  SetHighlightColor(Color color)
    {
    highlightColor = color;
    return true;

    }

//! SetHighLightLocation  -- sets the highlight setting of a surface with grid coordinates (not applicable).
/*!  \param x0 -- grid coordinate.
     \param x1 -- grid coordinate.
     \retval FALSE */

  public boolean  SetHighlightLocation(int x0, int x1)
    {
    return false;
    }


//! SetHighLightLocation  -- determines a point on the surface.
/*!  \param pt0 -- double[] location of the point to be highlighted.
     \param pt1 -- NULL to use pt0 as is, otherwise a double[] used with pt0 to find the location.
     \retval TRUE if ok. */

  public boolean  SetHighlightLocation(Object pt0, Object pt1)
    {
    double location0[];
    double pt[];

    // pt0 must be a double[]; with pt1 null it is a data-order point used as is.
    if(pt0 == null || !(pt0 instanceof double[]))
       return false;

    location0 = (double[])pt0;

    if(pt1 == null)
      return SetHighLightLocation(location0[0], location0[1], location0[2]);

    if(!(pt1 instanceof double[]))
      return false;

    // Otherwise pt0 and pt1 define a line that is intersected with the draw plane.
    if((pt = FindLocation(location0, (double[])pt1)) == null)
      return false;

    if(!this.SetHighLightLocation(pt[0], pt[1], pt[2]))
      return false;

    return true;
    }

//! SetHighlightOn  -- turns highlighting on or off.
/*!  \param turnHighlightOn -- TRUE/FALSE
     \retval none */

  public void SetHighlightOn(boolean turnHighlightOn)
    {
    super.SetHighlightOn(turnHighlightOn);
    }

//! SetHighLightStyle  -- determines the style of the highlighting.
/*!  \param style - one of several possible labels
     \retval TRUE if ok */

  public boolean  SetHighlightStyle(String style)
    {
    // Matches the names GetHighlightStyle returns, ignoring case.
    if(style == null)
      return false;

    if(style.equalsIgnoreCase("Contour Line"))
      {
      highlightStyle = Contours.ContourLine;
      }
    else if(style.equalsIgnoreCase("Contour Line w/Label"))
      {
      highlightStyle = Contours.ContourLineLabel;
      }
    else if(style.equalsIgnoreCase("Label"))
      {
      highlightStyle = Contours.Label;
      }
    else
      return false;

    return true;
    }

//! SetHighLightValues  -- sets the highlight points (not applicable)
/*!  \param values -- Point pointer to values
     \retval FALSE */

  public boolean  SetHighlightValues(Object values)
    {
    return false;
    }

//! SetLODCount  -- adjusts count the count near which LOD procesing occurs.
/*!  \param count -- count of nodes
     \retval TRUE if ok, FALSE if count not > 4 */

  public synchronized boolean  SetLODCount(int count)
    {
    // Counts of 4 or less are refused.
    if(count <= 4)
      return false;

    lodCount = count;
    return true;
    }

//! SetLODOn  -- turns level of detail processing on or off.
/*!  \param on - specifies whether or not to turn lod processing on
     \retval none */

  public synchronized void SetLODOn(boolean on)
    {
    useLOD = on;
    }

//! SetLastContourLevel  -- sets the last contour level (>=0 and < numlevels)
/*!  \param level -- index of level to set
     \retval TRUE if level is valid and was set, FALSE otherwise */

  public boolean  SetLastContourLevel(int level)
    {
    // Any index of an existing level is accepted; it is not compared with startLevel.
    if(level >= 0 && level < numlevels)
      {
      lastLevel = level;
      }
    else
      return false;

    return true;
    }

 //! set data limits for the contours surface
 /*!  \param xLow -- lower limit of x dimension
      \param yLow -- lower limit of y dimension
      \param xHigh -- upper limit of x dimension
      \param yHigh -- upper limit of y dimension
      \retval TRUE -- if data is valid and dimensions are legit */

  public synchronized boolean  SetLimits(int xLow, int yLow,
                                         int xHigh, int yHigh)
    {
    GriddedChartData localData = (GriddedChartData)data;
    double xData[] = null, yData[] = null;

    if(localData == null)
      return false;

    if((xData=localData.GetXData()) == null || (yData=localData.GetYData()) == null)
       return false;

    // Limits must lie in the axis arrays and span at least one cell on each axis.
    if(xLow < 0 || yLow < 0 || xLow >= xHigh || yLow >= yHigh ||
       xHigh >= xData.length || yHigh >= yData.length)
         return false;

    xLowLimit = xLow;
    yLowLimit = yLow;
    xHighLimit = xHigh;
    yHighLimit = yHigh;

    return true;
    }

//! SetMaxStack  -- the maximum extent contours may be stacked
/*!  \param stackValue -- depth or extent of stacking
     \retval TRUE if ok, FALSE otherwise */

  public boolean  SetMaxStack(double stackValue)
    {
    if(Double.isNaN(stackValue))
      return false;

    maxStack = stackValue;
    return true;
    }

  public boolean  SetNumberLevels(int clevels)
    {
    // Regenerates clevels levels spread over the first response's range.
    return GenerateLevels(clevels, Double.NaN, Double.NaN);
    }

//! SetOutlineColor  -- Set the color of the outlines.
/*!  \param color -- the color of the outlines, NULL for the window text color
     \retval true if successful */

  public boolean SetOutlineColor(Color color)
    {
    // A null color restores the window text default.
    Color localColor = SystemColor.windowText;

    if(outlineColor == null)
      return false;

    if(color != null)
      localColor = color;

    outlineColor[0] = localColor.getRed()/255.0;
    outlineColor[1] = localColor.getGreen()/255.0;
    outlineColor[2] = localColor.getBlue()/255.0;

    return true;
    }

//! SetOutlinesOn  -- Turn the outlines on/off.
/*!  \param outlines -- TRUE/FALSE
     \retval none */

  public void SetOutlinesOn(boolean outlines)
    {
    outlinesOn = outlines;
    }

//! SetPickingEnabled  -- Turn picking on/off.
/*!  \param pick -- TRUE/FALSE
     \retval none */

  public void SetPickingEnabled(boolean pick)
    {
    pickEnable = pick;
    }

 //! SetSelectLevel set the selected contour level from a level value.
 /* \param selectLevel -- value of contour level to select
    \param extrapolateLevels -- passed on to the level index lookup
    \retval true if the level is inside range and successfully set */

  public boolean  SetSelectLevel(double selectLevel, boolean extrapolateLevels)
    {
    // extrapolateLevels is passed as the exact flag: true selects only a level equal to
    // selectLevel, false the nearest one.
    return SetSelectLevel(GetContourLevelIndex(selectLevel, extrapolateLevels));
    }

 //! SetSelectLevel set the selected contour level; a negative index clears the selection.
 /* \param selectLevel -- index of contour level to select
    \retval true if the level is inside range and successfully set */

  public boolean  SetSelectLevel(int selectLevel)
    {
    // Only an index above numlevels is refused; a negative one clears the selection.
    if(selectLevel > numlevels)
       return false;

    if(selectLevel < 0)
      selectedLevelIndex = -1;
    else
      selectedLevelIndex = selectLevel;

    return true;
    }

//! SetStacked  -- Set contour stacking.
/*!  \param stacked -- TRUE/FALSE
     \retval none */

  public void SetStacked(boolean stacked)
    {
    this.stacked = stacked;
    }

//! SetStyle  -- defines a surface.
/*!  \param style -- Area(s), Block, Lines, LinesAndAreas, Smooth, Surface
     \retval TRUE if ok */

  public boolean  SetStyle(String style)
    {
    if(style == null)
      return false;

    // Names are matched ignoring case; Area and Areas both select the area style.
    if(style.equalsIgnoreCase("Area") ||
       style.equalsIgnoreCase("Areas"))
      {
      this.style = Contours.Area;
      }
    else if(style.equalsIgnoreCase("Block"))
      {
      this.style = Contours.Block;
      }
    else if(style.equalsIgnoreCase("Lines"))
      {
      this.style = Contours.Lines;
      }
    else if(style.equalsIgnoreCase("LinesAndAreas"))
      {
      this.style = Contours.LinesAndAreas;
      }
    else if(style.equalsIgnoreCase("Smooth"))
      {
      this.style = Contours.Smooth;
      }
    else if(style.equalsIgnoreCase("Surface"))
      {
      this.style = Contours.Surface;
      }
    else
      return false;

    return true;
    }

 //! SetSubdivideAmount set the amount the surface is subdivided into.
 /* \param amount -- the subdivide amount -- requirements -- value is numeric, and > 0
    \retval true if value is legitimate and accepted */

  public boolean  SetSubdivideAmount(double amount)
    {
    if(Double.isNaN(amount) || amount <= 0.)
      return false;

    subDivideAmount = amount;

    return true;
    }

 //! SetSubdivideDepth set the ending depth the surface is subdivided into.
 /* \param depth -- the subdivide depth -- requirements -- value in [1, 5]
    \retval true if value is legitimate and accepted */

  public boolean  SetSubdivideDepth(int depth)
    {
    if(depth < 1 || depth > 5)
      return false;

    subDivideDepth = depth;

    return true;
    }

//! SetSubdivideOn  -- Turns on/off any subdivision processing.
/*!  \param subDivide -- specifies whether or not to turn subdivision processing on
     \retval none */

  public void SetSubdivideOn(boolean subDivide)
    {
    this.subDivide = subDivide;
    }

 //! SetSubdividePercent set the amount the surface is subdivided into in percent of the source data range.
 /* \param percent -- the subdivide percent -- requirements -- value is numeric, and > 0 and <= 100
    \retval true if value is legitimate and accepted */

  public boolean  SetSubdividePercent(double percent)
    {
    double low, high;

    // percent must lie in (0, 100].
    if(data == null || Double.isNaN(percent) || percent <= 0. || percent > 100.)
      return false;

    low = ((GriddedChartData)data).GetResponseMin(0);
    high = ((GriddedChartData)data).GetResponseMax(0);

    // if we don't know the upper and lower limits of the response
    // we look no further

    if(Double.isNaN(low) || Double.isNaN(high) || high == low)
      return false;

    // A range of 0..200 and 5 percent give an amount of 10.
    subDivideAmount = (high-low)*(percent/100.);

    return true;
    }

//! SetSurfaceColor  -- Set the color of an unbound surface
/*!  \param color -- the color of the surface
     \retval true if successful */

  public boolean SetSurfaceColor(Color newColor)
    {
    // Null returns Surface style to coloring by value.
    if(newColor == null)
      {
      surfaceColor = null;
      return true;
      }
    else if(surfaceColor == null && (surfaceColor=new double[3]) == null)
      return false;

    // Stored in 0..1 like the other color arrays.
    surfaceColor[0] = newColor.getRed()/(float)255.0;
    surfaceColor[1] = newColor.getGreen()/(float)255.0;
    surfaceColor[2] = newColor.getBlue()/(float)255.0;

    return true;
    }

//! SetSurfaceSideColor determines the color of the sides of the surface
/*!  \param color -- the color of the sides
     \retval true and the color is stored */

  public boolean SetSurfaceSideColor(Color color)
    {
    surfaceSideColor = color;
    return true;
    }

  public boolean SetZOffset(int offset)
    {
    if(offset < 0)
      return false;

    zoffset = offset;
    return true;
    }

//! private UnitCrossProduct perform the cross product of vector and normalize resulting vector
/*! c = a x b
    \param x0, y0, z0 -- vector a
    \param x1, y1, z1 -- vector b
    \return unit vector (length 1)
            NULL if the cross product has length 0 */

  private double[] UnitCrossProduct(double x0, double y0, double z0,
                                    double x1, double y1, double z1)
    {
    // c = a x b divided by its length; null when a and b are parallel or either is zero. For a =
    // (1,0,0) and b = (0,0,1), c is (0,-1,0).
    double c[];
    double length;

    if((c = new double[3]) == null)
       return null;

    c[0] = y0*z1 - z0*y1;
    c[1] = z0*x1 - x0*z1;
    c[2] = x0*y1 - y0*x1;
    length = Math.sqrt(c[0]*c[0] + c[1]*c[1] + c[2]*c[2]);

    if(length == 0.)
      return null;

    c[0] /= length;
    c[1] /= length;
    c[2] /= length;

    return c;
    }

//! UpdateHighlight  -- prompts the surface to update/recalculate the highlight display.
/*!  \param none
     \retval TRUE if ok. */

  public boolean  UpdateHighlight()
    {
    // Redraws only the highlight contour: Build runs with highlightBuild set, then the flag is
    // cleared. Nothing happens while highlighting is off.
    if(!highlightOn)
      return false;

    highlightBuild = true;
    Build(null);
    highlightBuild = false;

    return true;
    }

//! UseHighLightColor  -- sets a display attribute of the highlight.
/*!  \param useColor -- whether the highlight color is used
     \retval none */

  public void UseHighLightColor(boolean useColor)
    {
    useHighlightColor = useColor;
    }

  /**
   * Binary search of the first memcount entries, or the whole array when memcount is negative; the
   * entries must be ascending. Returns the index of an equal entry, else -(insertion point + 1).
   * For 1, 3, 5 and 4 the search ends on index 2 after a lower comparison and returns -3, so the
   * insertion point is 2.
   */
  private static int binarylookup(double searchValue, double memory[], int memcount)
    {
    int counter = 0, position = 0;
    int lower = 0, upper = 0;
    int end;

    end = (memcount < 0) ? memory.length-1: memcount-1; /* top of stack */
    position = 0;

    // find start,end of axis
    upper = end;
    lower = 0;

    while(lower <= upper)
    {
       counter = (lower + upper) / 2;

       if(searchValue < memory[counter])
          position = -1;
       else if(searchValue > memory[counter])
          position = 1;
       else
          position = 0;

       switch(position)
       {
           case  -1:
             upper = counter - 1;                        // split
             continue;

           case   0:                                     // found
             return counter;

           default:
             lower = counter + 1;                        // has to be somewhere higher in axis
       }
    }

    // counter is the last probe; when the value was above it the insertion point is one past it.
    // An empty range returns -1.
    return -(counter + 1 + ((position == 1) ? 1: 0));   // fix position
    }

//! findcase figures out the type of the cell based on its corner values and the contour level
/* \param level -- the contour level
   \param values -- the 4 corner values of the cell
   \return bit n (2^n) set when the nth corner value is on or above level */

  private static int findcase(double level, double values[])
    {
    // A NaN corner never compares true, so its bit stays clear; Build classifies only cells
    // without missing corners. Corners 5, 1, 1, 1 at level 3 give case 1, and 5, 1, 5, 1 give the
    // saddle 5.
    int xcase, counter;
    int corner[] = {1,2,4,8};

    xcase = 0;

    for(counter = 0; counter < 4; counter++)
      {
      if(values[counter] >= level)
          xcase |= corner[counter];
      }

    return xcase;
    }

//! findintersections stores the segment end points of a cell case in intersections and returns the number of segments
   private static int findintersections(double xLow, double xHigh,
                                        double yLow, double yHigh,
                                        double cValue, double zValues[],
                                        int xLev, double intersections[][])
      {
      // Writes the level's crossing points on the cell edges into intersections and returns the
      // segment count. Case n and 15 - n share edges, since only the side of the level differs.
      // Cases 5 and 10 fall through to a second block that adds their other segment, so they
      // return 2.
      int xThisCase = 0, xPoints = 0;

      switch(xLev)  // interpolate line segments across all 4 sides
         {
         // Segment around corner 2 (xHigh,yHigh), from the right edge to the top edge; case 5
         // stores it as points 2 and 3 and falls through to add the corner 0 segment as points 0
         // and 1.
         case 4:
         case 5:
         case 11:
                  xThisCase = (xLev == 5) ? 2: 0;
                  xPoints++;
                  intersections[xThisCase+0][0] = xHigh;
                  intersections[xThisCase+0][1] = INTERP(cValue, zValues[1], yLow, zValues[2], yHigh);
                  intersections[xThisCase+1][0] = INTERP(cValue, zValues[2], xHigh, zValues[3], xLow);
                  intersections[xThisCase+1][1] = yHigh;

                  if(xLev != 5)
                      break;

         // Segment around corner 0, from the bottom edge to the left edge. With corners 5, 1, 1, 1
         // at level 3 on a unit cell the points are (0.5, 0) and (0, 0.5).
         case 1:
         case 14:
                  xThisCase = 0;
                  xPoints++;
                  intersections[xThisCase+0][0] = INTERP(cValue, zValues[0], xLow, zValues[1], xHigh);
                  intersections[xThisCase+0][1] = yLow;
                  intersections[xThisCase+1][0] = xLow;
                  intersections[xThisCase+1][1] = INTERP(cValue, zValues[3], yHigh, zValues[0], yLow);
                  break;

         // Segment around corner 3 (xLow,yHigh), from the top edge to the left edge; case 10
         // stores it as points 2 and 3 and falls through to add the corner 1 segment.
         case 7:
         case 8:
         case 10:
                  xThisCase = (xLev == 10) ? 2: 0;
                  xPoints++;
                  intersections[xThisCase+0][0] = INTERP(cValue, zValues[2], xHigh, zValues[3], xLow);
                  intersections[xThisCase+0][1] = yHigh;
                  intersections[xThisCase+1][0] = xLow;
                  intersections[xThisCase+1][1] = INTERP(cValue, zValues[3], yHigh, zValues[0], yLow);

                  if(xLev != 10)
                      break;

         // Segment around corner 1, from the bottom edge to the right edge, always in points 0 and
         // 1.
         case 2:
         case 13:
                  xThisCase = 0;
                  xPoints++;
                  intersections[0][0] = INTERP(cValue, zValues[0], xLow, zValues[1], xHigh);
                  intersections[0][1] = yLow;
                  intersections[1][0] = xHigh;
                  intersections[1][1] = INTERP(cValue, zValues[1], yLow, zValues[2], yHigh);
                  break;

         // Horizontal split: the segment runs from the right edge to the left edge.
         case 3:
         case 12:
                  xThisCase = 0;
                  xPoints++;
                  intersections[0][0] = xHigh;
                  intersections[0][1] = INTERP(cValue, zValues[1], yLow, zValues[2], yHigh);
                  intersections[1][0] = xLow;
                  intersections[1][1] = INTERP(cValue, zValues[3], yHigh, zValues[0], yLow);
                  break;

         // Vertical split: the segment runs from the bottom edge to the top edge.
         case 6:
         case 9:
                  xThisCase = 0;
                  xPoints++;
                  intersections[xThisCase+0][0] = INTERP(cValue, zValues[0], xLow, zValues[1], xHigh);
                  intersections[xThisCase+0][1] = yLow;
                  intersections[xThisCase+1][0] = INTERP(cValue, zValues[2], xHigh, zValues[3], xLow);
                  intersections[xThisCase+1][1] = yHigh;
                  break;

         // Cases 0 and 15 have no crossing, so no points are written.
         default:
                  return xPoints;
         }

      return xPoints;
      }
}
