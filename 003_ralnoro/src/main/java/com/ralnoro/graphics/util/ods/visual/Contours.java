package com.ralnoro.graphics.util.ods.visual;
import com.ralnoro.graphics.util.ods.data.GriddedChartData;

import java.awt.Color;
import java.awt.SystemColor;

public abstract class Contours extends Visual{
	
	public static final int  MAX_CONTOUR_RESP         = 3;
	/**
	 * This is the capacity of the levels array and of the per-level work arrays.
	 */
	public static final int  MaxCntrLevels            = 100;  
	public static final int  MAX_SUBDIVIDE_DEPTH      = 5; 
	
	public static final int  X_ROLE              = 0;
	public static final int  Y_ROLE              = 1;
	public static final int  RESPONSE_ROLE       = 2;
	
	/**
	 * These are the draw style values switched on in Build.
	 */
	public static final int  Area                = 0;
	public static final int  Block               = 1;
	public static final int  Lines               = 2;
	public static final int  LinesAndAreas       = 3;
	public static final int  Smooth              = 4;
	public static final int  Surface             = 5;
	
	public static final int  ContourLine         = 0;
	public static final int  ContourLineLabel    = 1;
	public static final int  Label               = 2;
		
	final static int   XData               = 0;
	final static int   YData               = 1;
	final static int   ResponseData        = 2;		
	
	protected int 				curSegmentName;	
	protected int				highlightStyle;		
	protected boolean       	pickEnable;
	protected boolean 			highlightBuild;
	protected String 			highlightString;			
	protected boolean			useHighlightColor;		
	protected boolean			outlinesOn;	  
			
	/**
	 * NaN means no highlight value. A highlight build fails while it is NaN.
	 */
	protected double			highlightValue = Double.NaN;
	protected double 			highlightX = Double.NaN;
	protected double 			highlightY = Double.NaN;
	/**
	 * This is the height used for a highlight over stacked area styles.
	 */
	protected double 			highlightZ = 0.0;
	
	protected int				style;
	protected int				zoffset;
	protected double 			base;
	protected boolean			drawSides;
	protected boolean 			stacked;
	protected double			maxStack;
	protected int				selectedLevelIndex;
	protected int	    		numlevels;
	protected int 				startLevel;
	protected int 				lastLevel;	
	
	protected boolean			subDivide;
	protected int				subDivideDepth;
	protected double			subDivideAmount;
	protected boolean			useLOD;
	protected int				lodCount;
	
	protected int				xLowLimit;
	protected int				xHighLimit;
	protected int				yLowLimit;
	protected int				yHighLimit;  
	
	protected int				highlight_ix;
	protected int				highlight_iy;
	
	protected int		  		totalResp;
	
	protected int[] 			numpairs;
	protected int[] 			cell_case;
	                                 
	protected double[]			outlineColor;
	protected Color				highlightColor;
	protected double[]			surfaceColor;
	protected Color				surfaceSideColor;
	
	// one rgba color per level
	protected double 		  	rgb[][];
	
	protected double		  levels[];
	protected double		  height[];
	
	// [level#,point#,x or y]
	protected double		  intersections[][][];
	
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
		// -1 means no level is selected.
		selectedLevelIndex = -1;						
    	highlightBuild = false;
    	outlinesOn = false;
			
		highlightStyle = 1;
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
			
		highlightColor = SystemColor.windowText;
		
		// outlines in the window text color
		if( (outlineColor = new double [3])!= null )
		{	
			// The components are scaled from 0..255 to 0..1.
			outlineColor[0] = SystemColor.windowText.getRed()/ 255.0;
			outlineColor[1] = SystemColor.windowText.getGreen()/255.0;
			outlineColor[2] = SystemColor.windowText.getBlue()/255.0;
		}   
			
		// Per-level work arrays hold one slot more than the level capacity.
		this.numpairs = new int [Contours.MaxCntrLevels + 1];
		this.cell_case= new int [Contours.MaxCntrLevels + 1];
			
		this.rgb   = new double[Contours.MaxCntrLevels + 1][4];		
		for(int i=0; i<this.rgb.length; i++){ this.rgb[i][2] = this.rgb[i][1] = this.rgb[i][0] = 0.0;}
		
		this.levels = new double [Contours.MaxCntrLevels];
		this.height = new double[Contours.MaxCntrLevels + 1];
		
		this.intersections = new double [Contours.MaxCntrLevels + 1][4][2];
		for(int i=0; i<this.intersections.length; i++){
			for(int j=0; j<4; j++){
				this.intersections[i][j][0] = 0.0; 
				this.intersections[i][j][1] = 0.0;
			}
		}
		
		zoffset = 0;
		base = 0.0;
		
		// Six default levels are generated, so the visible range is indices 0 through 5.
		GenerateLevels(6, 1.0, 10.0);
		this.startLevel = 0;
		this.lastLevel = 5;			
		
	}
	
	public int AddContourLevel(double value){
		  
		  int index = -1;
		  int rc = -1;
		  int pos;
		  
		  // A full table is refused before the shift below, so levels[n + 1] stays within the
		  // array.
		  if (this.numlevels >= Contours.MaxCntrLevels) return -1;
		  
		  // levels are sorted. use a binary search
		  rc = Contours.binarylookup(value, this.levels, this.numlevels);
		  if (rc >= 0) index = rc;
		  else {
		    // value wasn't found -- find the next level above it

		    pos = -rc - 1;
		    
		    // Shift from the top down so no level is overwritten before it has moved.
		    for (int n = this.numlevels - 1; n >= pos; n--) 
		      this.levels[n + 1] = this.levels[n];   
		    
		    this.levels[pos] = value;
		    index = pos;
		    this.numlevels++;
		    // Any insertion resets the drawn range to all levels.
		    this.startLevel = 0;
		    this.lastLevel = this.numlevels-1;
		  }
		  return index;
	}
	
	protected void ApplyEdge(boolean smooth){
	
		// edges only apply to area styles
		if((style != Contours.Area) && (style != Contours.LinesAndAreas)) return;	
	
		this.OnEdge(smooth);	
	}
	
	protected boolean AutoSetDataValues(){

		GriddedChartData gdata = (GriddedChartData) this.data;
		if (gdata==null) return false;
			
		// The limits are reset to the whole grid before the response range is read.
		ClearLimits();
		SetColorMin(gdata.GetResponseMin(0));
		SetColorMax(gdata.GetResponseMax(0));
		// The level count is kept. The NaN bounds are passed in place of the explicit range given
		// in the constructor.
		GenerateLevels(this.numlevels, java.lang.Double.NaN, java.lang.Double.NaN);
		return true;	
	}
	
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
		
		// One to four rows can be averaged. Any other count returns false and leaves Average
		// untouched.
		if ((nRows < 1) || (nRows > 4)) return false;
		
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

		// For example, red components 1.0 and 0.0 over two rows give 0.5. Alpha is never written
		// here.
		RedAvg   =  rAccumRed  /nRows;
		GreenAvg = rAccumGreen /nRows;
		BlueAvg  = rAccumBlue  /nRows;

		Average[0] = RedAvg;
		Average[1] = GreenAvg;
		Average[2] = BlueAvg;	
		
		return true;
		
	}
	
		
	public synchronized boolean Build(Object v) { 
		
		double[] x_data = this.GetChartData(Contours.XData);
		double[] y_data = this.GetChartData(Contours.YData);
		
		// [response][x corner][y corner]
		double[][][] cells        = new double[Contours.MAX_CONTOUR_RESP][2][2];
		double[]     corners      = new double[4];
		int[][][]    cell_missing = new int[Contours.MAX_CONTOUR_RESP][2][2];
		int[][]      corner_missing = new int[2][2];
		double[][]   corner_colors  = new double[4][4];
		
		// The limits start at -1, so Build returns false until ClearLimits or AutoSetDataValues
		// has set them. At least two x and two y values are needed to form a cell.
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
		
		int x_count    = xHighLimit - xLowLimit + 1;
		int y_count    = yHighLimit - yLowLimit + 1;
		int cell_count = x_count * y_count;
		
		double min_response = ((GriddedChartData)this.data).GetResponseMin(0);
		double max_response = ((GriddedChartData)this.data).GetResponseMax(0);
		
		double x_beg = x_data[xLowLimit];
		double y_beg = y_data[yLowLimit];
		double x_end = x_data[xHighLimit];
		double y_end = y_data[yHighLimit];
		
		int xStride = ((GriddedChartData)this.data).GetXStride();
		int yStride = ((GriddedChartData)this.data).GetYStride();
		
		double[][] resp_vals = this.GetResponsePointers();
		if (resp_vals == null) return false;
		this.totalResp = resp_vals.length;
		
		// a highlight build does not change the primitive count
		int savedPrimitives = this.numprimitives;
		this.numprimitives = 0;
		
		if (!this.BuildSetup()) return false;
		
		double base = this.base;
		
		SET_NORMAL();
		
		// scale for stacking the levels between levels[0] and the last level
		double height_rate;
		// Stacked heights span maxStack across the level range. With levels 0 to 10 and maxStack
		// 1.0, the rate is 0.1 and level 5 sits at base + 0.5. Equal or single levels use a rate
		// of 1.0.
		if (( this.numlevels > 1 ) && ( this.levels[this.numlevels-1] != this.levels[0] )){
			height_rate = this.maxStack / (this.levels[this.numlevels-1] - this.levels[0]);
		} else {
			height_rate = 1.0;
		}
		
		int levelBeg, levelEnd, drawStyle;
		
		if (this.highlightBuild){
			if (java.lang.Double.isNaN(this.highlightValue)){
				BuildError();
				return false;
			}
			// A highlight build draws one contour at highlightValue as lines, using slot 0 of
			// height, rgb and intersections.
			levelEnd  = 0;
			levelBeg  = 0;
			drawStyle = Contours.Lines;
			double highlightValue = this.highlightValue;
			// The label text is made only for highlight styles 1 and 2. Any other style clears it.
			if ((this.highlightStyle != 1) && (this.highlightStyle != 2)) {
				this.highlightString = null;
			} else {
				this.highlightString = GetFormattedValue(Contours.RESPONSE_ROLE, new Double(highlightValue));
			}
		} else {
			levelBeg  = this.startLevel;
			levelEnd  = this.lastLevel;
			drawStyle = this.style;
		}
		
		boolean stackLevels;
		// Stacking follows the configured style, not drawStyle, so a highlight over a surface is
		// still stacked.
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
		// With lodCount 2000, (int) sqrt gives 44 sample points per axis, which is 43 cells, each
		// no more than the real grid.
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
		
		// Each cell spans ix and ix + 1, so the loop stops one short of the end index.
		for (int ix = xBeg; ix < xEnd; ix++) {
			
			int xCell, xCellNext;
			if (sampled) {
				// Sample ix is spread over the limits. ix = 0 maps to xLowLimit and ix = xEnd to
				// xHighLimit. With limits 0 to 999 and xEnd 43, ix = 1 maps to 23.
				xCell     = (int)((double)ix / xEnd * (xHighLimit - xLowLimit) + xLowLimit);
				xCellNext = (int)((double)(ix + 1) / xEnd * (xHighLimit - xLowLimit) + xLowLimit);
			} else {
				xCell     = ix;
				xCellNext = ix + 1;
			}
			int xOffset     = xCell * xStride;
			int xOffsetNext = xCellNext * xStride;
			double cur_x   = x_data[xCell];
			double cur_x_2 = x_data[xCellNext];
			
			for (int iy = yBeg; iy < yEnd; iy++) {
				
				int yCell, yCellNext;
				if (sampled) {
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
				
				// The cell is named by the data offset of its low corner.
				curSegmentName = xOffset + yOffset + zoffset;
				
				// gather the four corners of the cell for every response
				for (int k = 0; k < totalResp; k++) {
					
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
				
				int total_missing = FindTotalMissing(cell_missing, totalResp, corner_missing);
				
				switch (drawStyle) {
					case Contours.Area:
					case Contours.Lines:
					case Contours.LinesAndAreas:
						// Line and area styles skip any cell with a missing corner.
						if (total_missing <= 0) {
							// The corners go round the cell in order: (x, y), (x2, y), (x2, y2),
							// (x, y2).
							corners[0] = cells[0][0][0];
							corners[1] = cells[0][1][0];
							corners[2] = cells[0][1][1];
							corners[3] = cells[0][0][1];
							
							for (int k = levelBeg; k <= levelEnd; k++) {
								double levelValue;
								if (this.highlightBuild) {
									levelValue = this.highlightValue;
								} else {
									levelValue = this.levels[k];
								}
								
								if (this.highlightBuild && stackLevels &&
								    ((this.style == Contours.Area) || (this.style == Contours.LinesAndAreas))) {
									height[k] = this.highlightZ;
								} else if (stackLevels) {
									height[k] = this.base + (levelValue - this.levels[0]) * height_rate;
								} else {
									height[k] = this.base;
								}
								
								cell_case[k] = findcase(levelValue, corners);
								
								if (this.highlightBuild && this.useHighlightColor && (this.highlightColor != null)) {
									rgb[k][0] = this.highlightColor.getRed() / 255.0F;
									rgb[k][1] = this.highlightColor.getGreen() / 255.0F;
									rgb[k][2] = this.highlightColor.getBlue() / 255.0F;
									rgb[k][3] = opacity;
								} else {
									this.GetColor(levelValue, 0.0, 0.0, 0.0, 0, 0L, false, rgb[k]);
									// the selected level is drawn in the outline color
									if ((k == this.selectedLevelIndex) && (this.outlineColor != null)) {
										rgb[k][0] = this.outlineColor[0];
										rgb[k][1] = this.outlineColor[1];
										rgb[k][2] = this.outlineColor[2];
									}
								}
								
								numpairs[k] = findintersections(cur_x, cur_x_2, cur_y, cur_y_2, levelValue, corners,
										cell_case[k], intersections[k]);
								
								if ((numpairs[k] != 0) && stackLevels && (height[k] > base)) {
									base = height[k];
								}
							}
							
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
						FindColors(cells, totalResp, corner_missing, total_missing, corner_colors);
						// Block uses only the first two corner colors.
						if (drawStyle == Contours.Block) {
							DrawBlock(cur_x, cur_x_2, cur_y, cur_y_2,
									cells[0][0][0], corner_missing[0][0],
									cells[0][1][0], corner_missing[1][0],
									cells[0][1][1], corner_missing[1][1],
									cells[0][0][1], corner_missing[0][1],
									total_missing, corner_colors[0], corner_colors[1], 0,
									min_response, max_response, stackLevels);
							break;
						}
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
		
		this.BuildCleanup();
		
		if (this.highlightBuild) {
			this.numprimitives = savedPrimitives;
		}
		
		return true;
	}
	
	public synchronized boolean ClearLimits(){
		
		GriddedChartData gdata;
		gdata = (GriddedChartData) this.data;
		double[] xData, yData;
		
		if (gdata==null) return false;
		
        if ((xData  = gdata.GetXData()) == null)  return false;
        if ((yData  = gdata.GetYData()) == null)  return false;
	
        this.xLowLimit = 0;
        this.yLowLimit = 0;
        this.xHighLimit = xData.length-1;
        this.yHighLimit = yData.length-1;
		return true;
	}
	
	public boolean DefineContourLevels(double[] levels){
	
		// no levels given: clear all levels
	
		if ((levels == null)||(levels.length == 0)) {
	
			this.lastLevel  = 0;
			this.startLevel = 0;
			this.numlevels    = 0;

			return true;	
		}
	
		// The input may not exceed the level array or MaxCntrLevels. A rejection here, or a NaN
		// first level, leaves the current levels as they were.
		if ( (levels.length < 0 ) ||
	         (this.levels == null ) ||
	         (levels.length   > this.levels.length ) ||
	         (levels.length   > Contours.MaxCntrLevels) )
	          return false;
	
	
		if( Double.isNaN(levels[0]) ) return false;				    
	
		// check sort order, also copy contours                   
	
		this.levels[0] = levels[0];
			
		double rTestLevel    = levels[0];
	
		for(int k = 1; k < levels.length; k++) {
	
			// Levels must be strictly increasing. {1, 2, 2} is rejected, and a failure at this
			// point clears all levels.
			if (( Double.isNaN(levels[k]))|| (levels[k]<= rTestLevel )){
				this.lastLevel  = 0;
				this.startLevel = 0;
	    		this.numlevels    = 0;		    			
				return false;
			}				
	
			this.levels[k]       = levels[k];
			rTestLevel         = levels[k];
	
		}
	
		this.numlevels     = levels.length;	
		this.startLevel = 0;
		this.lastLevel  = numlevels-1;
		
		return true;
	}
	
	public boolean DeleteContourLevel(int index){
	
		// The index is bounded by MaxCntrLevels, not by numlevels.
		if(( numlevels <= 0)||	
    	   ( index     <  0)  ||
    	   ( index     >= Contours.MaxCntrLevels )){
    		return false;
		}

    	// Later levels move down one place, and the drawn range resets to all remaining levels.
    	for(int k=index+1; k<this.numlevels; k++){    		
    		this.levels[k-1] = this.levels[k];
    	}
    	this.numlevels--;
    	this.startLevel = 0;
		this.lastLevel  = numlevels-1;
		
    	return true;
	}
	
	public boolean DeleteSelectedLevel(){
		
		boolean rc;
		
		rc = DeleteContourLevel(this.selectedLevelIndex);
	
		// The selection is cleared only when the delete succeeded. With no selection (-1), nothing
		// is deleted.
		if(rc) this.selectedLevelIndex = -1;
		
		return rc;	
	}
	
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
				return true;
		}
		else return false;		
	}
	
	
}
