package com.ralnoro.graphics.silk.heatmap;

import com.ralnoro.graphics.silk.event.DataFilterListenerInterface;
import com.ralnoro.graphics.silk.event.DvrDataFilterEvent;
import com.ralnoro.graphics.silk.event.RedrawEvent;
import com.ralnoro.graphics.silk.interfaces.ColorInterface;
import com.ralnoro.graphics.silk.interfaces.DataFilterReadInterface;
import com.ralnoro.graphics.silk.interfaces.GeometryInterface;
import com.ralnoro.graphics.silk.interfaces.HeatmapPropertyInterface;
import com.ralnoro.graphics.silk.interfaces.PropertyInterface;
import com.ralnoro.graphics.silk.interfaces.RedrawListener;
import com.ralnoro.graphics.silk.interfaces.RenderInterface;
import com.ralnoro.graphics.silk.interfaces.RoleInterface;
import com.ralnoro.graphics.silk.interfaces.RoleListenerInterface;
import com.ralnoro.graphics.silk.interfaces.TransformInterface;
import com.ralnoro.graphics.silk.interfaces.UpdateInterface;
import com.ralnoro.graphics.silk.util.Axes;
import com.ralnoro.graphics.silk.util.ColorRamp;
import com.ralnoro.graphics.silk.util.LegendObject;
import com.ralnoro.graphics.silk.util.ResourceLoader;
import com.ralnoro.graphics.silk.util.SILKUtilities;
import com.ralnoro.graphics.silk.util.UserSetPropertyBitMask;
import com.ralnoro.graphics.styles.Style;
import com.ralnoro.graphics.styles.StyleElement;
import com.ralnoro.graphics.util.ColorParse;
import com.ralnoro.graphics.util.FillPattern;
import com.ralnoro.graphics.util.HTMLColors;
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
import java.awt.TexturePaint;
import java.awt.geom.Rectangle2D;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.ResourceBundle;

/**
 * The HeatmapChart class implements the GeometryInterface, RenderInterface, RoleInterface, DataFilterListenerInterface.
 */
public class HeatmapChart implements GeometryInterface, RenderInterface,
                                     RoleInterface,
                                     UpdateInterface,
                                     DataFilterListenerInterface,
                                     PropertyInterface,
                                     HeatmapPropertyInterface
{
   /**
    * Used to describe the type of const<b>colorRangeType</b> variable.
    * Discrete color ramp will be used.
    */
   public static final int COLOR_RANGE_DISCRETE = 1;
   /**
    * Used to describe the type of const<b>colorRangeType</b> variable.
    * Continuous color ramp will be used.
    */
   public static final int COLOR_RANGE_CONTINUOUS = 2;

   protected boolean visible;
   protected double opacity; // opacity of chart, between 0.0 and 1.0
   /**
    * Set whenever the data source, a role or the data values change, and by setCellEquated;
    * build() returns at once while it is false and clears it once displayList has been refilled.
    */
   protected boolean rebuildRequired;

   protected boolean chartBorderOn;
   protected Color chartBorderColor;
   protected Color selectionColor, outlineColor;
   protected boolean outlineOn;

   /**
    * dataIn is the filter handed to setDataSource; it is passed to the model and answers
    * getDataSource, while every value, format, missing and selection lookup goes through dataOut,
    * which prepareChartData takes back from the model.
    */
   protected DataFilterReadInterface dataIn; // buffered/incoming data

   protected HeatmapModel heatmapModel; // role computation utilities

   protected DataFilterReadInterface dataOut; // processed/outgoing data

   /**
    * Data-to-screen mapping set through setTransformObject; draw and drawHighlight paint nothing
    * while it is null, and hit testing and rectangle selection require it to be set.
    */
   protected TransformInterface transObj;

   protected LegendObject legend;
   protected Axes xAxis, yAxis;
   /**
    * The x, y and response variables are re-read from the model's role assignments by
    * decideVariables each time data is prepared; colorIndexVariable is read the same way.
    */
   protected Object xVariable, yVariable, respVariable, tipVariable;
   protected Object colorIndexVariable;
   /**
    * For date-time x data, the first and last tick values the x axis chose in prepareChartData;
    * cell 0 starts at minTime and each further cell is one date-time span later.
    */
   protected double minTime, maxTime;
   /**
    * Visible window in data units: for category axes x and y are 0-based positions in the
    * unique-value lists, for date-time x they are times. setBoundingBox and the viewport logic
    * narrow them, while rMin and rMax keep the full response range used to map values onto 0..1
    * for the ramps.
    */
   protected double xMin, xMax, yMin, yMax, rMin, rMax;
   /**
    * Format chosen by the model for the response range; used for legend range labels and for
    * response text in tooltips.
    */
   protected SASFormat respFormat;

   // displayed data points
   protected int[] displayList; // pointer to data observation index
   /**
    * Holds Integer cell indexes into displayList, not observation numbers; rebuilt by build, the
    * selection methods and drawHighlight.
    */
   protected ArrayList selectionList;


   // list of classes to be notified of a Redraw request
   protected ArrayList redrawListener; 
   protected ArrayList marginListener;
   protected Object marginSource;

   // most recently created bounding box
   protected double[] chartBBox = new double[6];

   // need to move to common storage area....
   protected double[] scr1 = new double[3];
   /**
    * scr1 and scr2 receive the screen positions of the data points (0,0) and (one cell step, 1) in
    * draw, and their difference gives the on-screen size of a cell.
    */
   protected double[] scr2 = new double[3];

   /**
    * Plot area in screen pixels from setChartClipArea or adjustChartArea; the cell-count and
    * inner-margin methods divide its width and height, so they wait until it is set.
    */
   protected Rectangle2D clipRect;
   protected Dimension chartAreaDimension;

   // inner association with graph (spaceframe) geometry
   protected Insets innerMargin; // determined by width of box

   /**
    * Distance in pixels between neighbouring cell centers. updateInnerMargin and setInnerMargin
    * derive it from the clip area and draw overwrites it from the transform; cellXSize and
    * cellYSize are the painted size after the scale factors and the small-cell floor.
    */
   protected double xSpace;
   protected double ySpace;
   protected double cellXSize;
   protected double cellYSize;
   protected boolean innerMarginChanged;
   /**
    * True after construction and after each build until draw completes; while it is true
    * fireRedrawEvent drops requests and getSelectedIndex reports no cell.
    */
   protected boolean redraw;

   protected Style style = null;
   /**
    * Ramps over the normalised range 0..1, created on demand by updateDefaultColorRamp from the
    * style or supplied by setColorRamp; colorRangeType picks which one is active.
    */
   protected ColorInterface continuousColorRamp, discreteColorRamp;

   protected int axisLabelLength = 8;  // for computing max label length

   /**
    * Parallel lists for staged property changes: propertyIndex holds Integer ids and propertyValue
    * the value at the same position, until applyPropertyChanges or cancelPropertyChanges empties
    * both.
    */
   protected ArrayList propertyIndex;
   protected ArrayList propertyValue;

   // user controlled chart parameters
   protected int minimumCellWidth, minimumCellHeight;
   /**
    * Upper bounds on the cells that fit the clip area, computed by decideDisplayedCellCounts from
    * the minimum cell sizes and never below 1; getMaximumDisplayRange reports them in data units.
    */
   protected int maximumXCellCount, maximumYCellCount;
   /**
    * Full grid dimensions fixed by build; a cell's index is row * cellXCount + column for every
    * cell, whether or not it lies in the current window.
    */
   protected int cellXCount, cellYCount;
   /**
    * COLOR_RANGE_DISCRETE or COLOR_RANGE_CONTINUOUS; the setters accept continuous only when the
    * response is numeric.
    */
   protected int colorRangeType;
   protected Color outOfRangeColor, missingColor, underflowColor, overflowColor;
   /**
    * -1 paints filled rectangles; any other value is passed to Markers.draw as the marker drawn at
    * each cell center, over an optional cellBackground rectangle.
    */
   protected int cellMarker;
   protected Color cellBackground;
   /**
    * Fraction of the cell step actually painted, in (0,1]; the setters reject other values, and
    * hit testing uses the same fractions, so clicks in the gaps between cells select nothing.
    */
   protected double xScaleFactor, yScaleFactor;
   /**
    * cellEquated asks for square cells: adjustChartArea shrinks the clip area,
    * decideDisplayedCellCounts uses one unit for both axes and the height factor follows the width
    * factor. missingCellOn keeps cells whose response is missing instead of skipping them.
    */
   protected boolean cellEquated, cellBackgroundOn, drawOutline, missingCellOn;
   /**
    * defaultViewport is true while the window is chosen automatically and false once
    * setBoundingBox applies an explicit box. fitToScreen, on by default, makes
    * decideDisplayedCellCounts return at once and lets controllYAxisTickmarks hide y ticks when
    * rows get too thin.
    */
   protected boolean defaultViewport, fitToScreen;
   /**
    * Set by a data-selection event when the checked observation is selected; keeps
    * isHighlightRequired true until drawHighlight rescans the data.
    */
   protected boolean dataSelected = false;
   /**
    * True while this chart pushes its own selection into the model, so any selection event
    * dataFilterChanged receives meanwhile is ignored.
    */
   protected boolean mouseAction = false;

   /**
    * Hatched paint built from selectionColor by setSelectionColor; null until then, in which case
    * highlighted cells use the plain selection color.
    */
   TexturePaint selectionPaint = null;

   /**
    * Localized strings; getDescription takes its probe format from here, with "{0} : {1}" as the
    * fallback.
    */
   protected ResourceBundle rb = ResourceLoader.loadBundle("com.ralnoro.graphics.silk.silk_NLS");

   // -------------------------------------------------------------------------
   //  
   //  constructors for Heatmap class 
   //
   // -------------------------------------------------------------------------
   

   public HeatmapChart()
   {
      // Delegates with a null source, which setDataSource refuses, so the chart starts without
      // data and without a model.
      this((Object) null);
   }

   /**
    * Sets every default before setDataSource, because that call raises the rebuild and data flags
    * that the earlier assignments reset. The instance-field initialisers, including
    * userSetProperties and the color maps, have already run by the time this body executes.
    */
   public HeatmapChart(Object dataObject)
   {
   	 // nothing to generate, just import data
      visible=true;
      opacity=1.0;
      rebuildRequired=true;

      chartBorderOn=false;
      chartBorderColor=Color.black;
      selectionColor=new Color(255,197,0);
      outlineColor=Color.black;
      outlineOn=true;

      heatmapModel=null;
      dataIn=null;
      dataOut=null;
      transObj=null;
      xAxis=null;
      yAxis=null;

      xVariable=null;
      yVariable=null;
      respVariable=null;
      tipVariable=null;
      displayList=null;
      selectionList=new ArrayList();
      redrawListener=new ArrayList();

      dataChanged=false;
      dataPrepared=false;

      innerMargin=new Insets(0,0,0,0);
      innerMarginChanged=false;
      redraw=true;
      
      defaultViewport=true;
      xScaleFactor=0.8;
      yScaleFactor=0.8;

      // Minimum pixel sizes for a cell: they cap how many cells fit in decideDisplayedCellCounts,
      // floor the half-cell offsets in getOuterMargin, and decide when y tick labels are shown.
      minimumCellWidth=4;
      minimumCellHeight=18;

      colorRangeType=COLOR_RANGE_DISCRETE;
      outOfRangeColor=Color.gray;
      missingColor=Color.black;
      underflowColor=Color.white;
      overflowColor=Color.cyan;

      cellEquated=false;
      
      cellMarker=-1;
      cellBackgroundOn=true;
      cellBackground=new Color(200,200,200);

      fitToScreen=true;

      propertyIndex=new ArrayList();
      propertyValue=new ArrayList();

      setDataSource(dataObject);
      // for superseded user modifyable properties
      
      userSetProperties.appendProperties(HeatmapChart.supportedProperties);
   }


   public void setXAxis(Axes axis)
   {
      xAxis=axis;
   }

   public void setYAxis(Axes axis)
   {
      yAxis=axis;
   }

   public void setLegend(LegendObject leg)
   {
      legend=leg;
   }

   /**
    * Discards the continuous ramp so it is rebuilt from the new style on next use, and recolors an
    * existing discrete ramp from the style's fill colors while keeping its breaks. The character
    * color map and the legend are then rebuilt, since both take colors from the style.
    */
   public void setStyle(Style style)
   {
      this.style = style;
      continuousColorRamp=null;
      if (discreteColorRamp!=null) {
         updateDiscreteColorRamp();
      }
      buildColorMap();
      setupLegend();
   }

   /**
    * Set together with rebuildRequired by source, role and data changes and cleared by build;
    * while it is false getBoundingBox returns the cached box.
    */
   protected boolean dataChanged;

   public boolean isDataChanged()
   {
      return dataChanged;
   }

   /**
    * Only raises the flags; false is ignored, so dataChanged is cleared only by build.
    */
   public void setDataChanged(boolean changed)
   {
      if (changed)
      {
         rebuildRequired=true;
         dataChanged=true;
      }
   }

   /**
    * Runs on every data preparation so role reassignments made since the last one take effect.
    */
   private void decideVariables()
   {
      xVariable=getVariable(HeatmapModel.X_ROLE_NAME);
      yVariable=getVariable(HeatmapModel.Y_ROLE_NAME);
      respVariable=getVariable(HeatmapModel.RESP_ROLE_NAME);
      colorIndexVariable=getVariable(HeatmapModel.COLOR_INDEX_ROLE_NUMBER);
   }


   // -------------------------------------------------------------------------------------
   //  
   //  chart area and geometry methods
   //
   // -------------------------------------------------------------------------------------

   public void setChartAreaDimension(Dimension d)
   {
       // Passes the size to both axes, so both must already be set.
       chartAreaDimension = d;
       xAxis.setChartAreaDimension(d);
       yAxis.setChartAreaDimension(d);
   }

   /**
    * Returns false without changes for a null rectangle or when data cannot be prepared. Otherwise
    * each axis gets its own length and the other's as gridline length, the cell caps and automatic
    * window are recomputed for the new size (skipped under fit-to-screen), and the inner margin is
    * refreshed. The result is true only when the window changed while the data did not.
    */
   public boolean setChartClipArea(Rectangle2D rect)
   {
      if (rect==null || !prepareChartData())
          return false;

      clipRect=rect;

      xAxis.setAxisLength(clipRect.getWidth());
      yAxis.setAxisLength(clipRect.getHeight());
      xAxis.setGridLineLength(clipRect.getHeight());
      yAxis.setGridLineLength(clipRect.getWidth());

      boolean newBounding=decideDisplayedCellCounts(null);
      updateInnerMargin();
      return newBounding;

   }

   /**
    * Acts only for equated cells: it refits the window, then shrinks clipRect in place to a
    * centered area whose cells are square. With a 400 x 300 area and 10 x 5 cells, xs is 40 and ys
    * 60, so space is 40, the area becomes 400 x 200 and moves down by 50.
    */
   public void adjustChartArea(Rectangle2D rect)
   {
      if (!cellEquated)
         return;

      if (rect==null || !prepareChartData())
         return;

      clipRect=rect;
      decideDisplayedCellCounts(null);

      // number of cells shown along each axis
      double xCount, yCount;
      // With the automatic window the counts come from the current ranges; with an explicit box
      // they come from its extent, divided by the span on a date-time axis so both are in cells.
      if (defaultViewport)
      {
         xCount=getCellCount(true);
         yCount=getCellCount(false);
      }
      else
      {
         if (!heatmapModel.isDateTime())
            xCount=chartBBox[3]-chartBBox[0];
         else
            xCount=(chartBBox[3]-chartBBox[0])/heatmapModel.getDateTimeSpan();
         yCount=chartBBox[4]-chartBBox[1];
      }

      // shrink the clip area so that cells are square, centered in the original area
      double xs=clipRect.getWidth()/xCount;
      double ys=clipRect.getHeight()/yCount;
      if (xs!=ys)
      {
         double space=Math.min(xs, ys);
         double w=space*xCount;
         double h=space*yCount;
         double halfXDiff=(clipRect.getWidth()-w)*0.5;
         double halfYDiff=(clipRect.getHeight()-h)*0.5;
         clipRect.setRect(clipRect.getX()+halfXDiff, clipRect.getY()+halfYDiff, w, h);
      }
   }

   /**
    * Turns y tick marks and value labels off when yMax - yMin exceeds the number of
    * minimumCellHeight rows that fit in height. For a height of 180 with the default 18, maximum
    * is 10: twelve rows (difference 11) hide them, eleven rows (difference 10) still show them.
    */
   public void controllYAxisTickmarks(int height)
   {
      if (!fitToScreen)
         return;

      // data preparation
      prepareChartData();

      int maximum =(int) (height / (double)minimumCellHeight);

      if (yMax - yMin > maximum)
      {
          yAxis.setMajorTicks(Boolean.FALSE);
          yAxis.setValues(Boolean.FALSE);
      }
      else
      {
          yAxis.setMajorTicks(Boolean.TRUE);
          yAxis.setValues(Boolean.TRUE);
      }

      return;
   }

   /**
    * Full data extent regardless of the window, laid out like chartBBox with both z values 0.
    * Categories span 0..count on each axis; date-time x spans half a span beyond the first and
    * last time so each time sits in the middle of its cell.
    */
   public double[] getDataBoundingBox()
   {
      double[] dr = new double[6];

      double xHalfIncr = heatmapModel.isDateTime() ? 0.5 * heatmapModel.getDateTimeSpan() : 0.5;
      if (heatmapModel.isDateTime())
      {
         dr[0]=minTime-xHalfIncr;
         dr[3]=maxTime+xHalfIncr;
      }
      else
      {
         dr[0]=0;
         dr[3]=heatmapModel.getUniqueXValueCount();
      }

      dr[1]=0;
      dr[4]=heatmapModel.getUniqueYValueCount();

      return dr;
   }

   /**
    * Widest window the clip area can show, in data units: the maximum cell count, multiplied by
    * the date-time span on a time axis. Only meaningful after decideDisplayedCellCounts has set
    * the counts.
    */
   public double getMaximumDisplayRange(boolean xDir)
   {
       double range=0;

       if (xDir)
           if (heatmapModel.isDateTime())
              range = maximumXCellCount * heatmapModel.getDateTimeSpan();
           else
              range = maximumXCellCount;
       else
           range = maximumYCellCount;

       return range;
   }

   /**
    * Narrowest window is a single cell: one span on a date-time axis and 1 otherwise.
    */
   public double getMinimumDisplayRange(boolean xDir)
   {
       double range=0;

       if (xDir)
           if (heatmapModel.isDateTime())
              range = heatmapModel.getDateTimeSpan();
           else
              range = 1;
       else
           range = 1;

       return range;
   }

   // return outer margin insets: space for labels of non-data tick/reference line
   public Insets getOuterMargin(Graphics2D g)
   {
      // Margins outside the plot for axis labels; zero insets until a non-negative chart size is
      // known and data are prepared. Left takes the wider of the two axes' left needs, bottom
      // comes from the x axis once its length is set, and right and top keep only the part of the
      // outermost value labels that overhangs half a cell.
      Insets margin=new Insets(0,0,0,0);

      if (chartAreaDimension==null || chartAreaDimension.width<0 || chartAreaDimension.height<0)
         return margin;

      if (!prepareChartData())
         return margin;

      // get maximum label width from y-axis
      int leftx = xAxis.getLeftWidth(g);
      int lefty = yAxis.getLeftWidth(g);
      int top = yAxis.getTopHeight(g);
      int right_rl = yAxis.getReferenceLineLabelWidth(g);
      int top_rl = xAxis.getReferenceLineLabelHeight(g);

      //notes: right is not easy to decide...
      //what we care about in the right is the right margin for labels which may extend beyond
      //the right edge of reference angle of x-axis or beyond the top of y-axis.

      int right = 0;
      int right_sav=right;
      // Two passes, because the right margin changes the axis length and so the cell width that
      // offsets the overhang. Example: a widest x label of 40 gives r = 20; with axisLen 400 and
      // 10 cells halfBar is 20, so r becomes 0 and the loop stops after one pass.
      for (int i=0; i<2; i++)   // one adjustment
      {
         right = Math.max(right, right_rl);
         int axisLen = chartAreaDimension.width - right - Math.max(leftx, lefty);
         // get the maximum value label as reference
         int r = (int)(xAxis.getValueWidth(g,-1)*0.5);
         int halfBar =(int)(0.5*Math.max(minimumCellWidth, axisLen/(double)getCellCount(true)));
         r -= halfBar;
         r = Math.max(0,r);
         right = right_sav+r;
         if (r==0)
             break;
      }

      // The reference-line label width is a floor for the right margin, and the final axis length
      // is set on the x axis before its bottom height is requested.
      right = Math.max(right, right_rl);
      int axisLen = chartAreaDimension.width - right - Math.max(leftx, lefty);
      xAxis.setAxisLength(axisLen);
      int bottom = xAxis.getBottomHeight(g);
      
      // With no x tick value labels the right margin is dropped entirely, reference-line part
      // included.
      if (xAxis.getTickMarkValueHeight(g)==0)
          right=0;

      //---------y-----------------
      axisLen = chartAreaDimension.height - top - bottom;

      // Top margin is the y axis top need minus half a row, never negative, and at least the x
      // reference-line label height.
      int halfBar =(int)(0.5*Math.max(minimumCellHeight, axisLen/(double)getCellCount(false)));
      top -= halfBar;
      top = Math.max(0,top);

      top = Math.max(top, top_rl);

      margin.left = Math.max(leftx, lefty);
      margin.right = right;
      margin.top = top;
      margin.bottom = bottom;

      return margin;
   }


   /**
    * Snaps a time to the cell grid that starts at minTime. With minTime 100, span 10 and v 137,
    * numSpan is 3, so the floor is 130 and the ceiling 140; a v of exactly 130 still ceils to 140,
    * and a v of 95 truncates toward zero to numSpan 0.
    */
   public double getNearestDateTimeValue(double v, boolean ceil)
   {
       double timeSpan = heatmapModel.getDateTimeSpan();
       int numSpan = (int)((v-minTime)/timeSpan);
       if (ceil)
          return (numSpan+1)*timeSpan+minTime;
       else
          return numSpan*timeSpan+minTime;
   }

   /**
    * Cell pitch in whole pixels, truncated from xSpace and ySpace.
    */
   public Dimension getCellDimension()
   {
       return new Dimension((int)xSpace, (int)ySpace);
   }

   /**
    * Recomputes the cell caps for the given inner margin and the pitch between the first and last
    * cell centers, which sit the margin inside each edge. With width 400, margins of 20 and 10
    * columns, xSpace is 360 / 9 = 40. A single cell has no neighbour to measure against, so its
    * pitch is twice the smaller margin.
    */
   public void setInnerMargin(Insets im)
   {
      if (clipRect==null)
         return;

      //assuming the outer margin is set!!!
      decideDisplayedCellCounts(im);
      int xBox = getCellCount(true);
      int yBox = getCellCount(false);
      if (xBox== 1)
          xSpace = Math.min(im.left, im.right)*2;
      else
          xSpace = (clipRect.getWidth()-im.left-im.right)/(xBox-(double)1);
      if (yBox== 1)
          ySpace = Math.min(im.top, im.bottom)*2;
      else
          ySpace = (clipRect.getHeight()-im.top-im.bottom)/(yBox-(double)1);
   }

   public Insets getInnerMargin()
   {
       return innerMargin;
   }

   public boolean isInnerMarginChanged()
   {
      return innerMarginChanged;
   }

   // set inner margin: space inside each data box (same width on each side)
   protected void updateInnerMargin()
   {
      if (clipRect==null)
         return;

      // Pitch is the clip size divided by the visible cell count, and the inner margin is half of
      // it on each side so the outer cell centers sit half a cell from the edges: 400 pixels for 8
      // cells gives xSpace 50 and margins of 25.
      xSpace=clipRect.getWidth()/getCellCount(true);
      ySpace=clipRect.getHeight()/getCellCount(false);

      innerMargin.left=(int)(0.5*xSpace);
      innerMargin.right=innerMargin.left;
      innerMargin.bottom=(int)(0.5*ySpace);
      innerMargin.top=innerMargin.bottom;
      innerMarginChanged=true;
   }

   /**
    * Visible cells along one axis, counting both ends of the window: a category range 2..6 is 5
    * cells, and a time range 0..10 with span 2 is 10 / 2 + 1 = 6.
    */
   private int getCellCount(boolean xDir)
   {
      if (xDir)
      {
         if (!heatmapModel.isDateTime())
            return (int)(xMax-xMin+1);
         else
            return (int)((xMax-xMin)/heatmapModel.getDateTimeSpan()+1);
      }
      else
      {
         return (int)(yMax-yMin+1);
      }
   }

   /**
    * Converts a data coordinate to a grid column or row by truncation, measuring time in spans
    * from minTime. The int cast truncates toward zero, so -0.5 still gives 0, while -1.5 gives -1,
    * which callers clamp with Math.max where needed.
    */
   private int getCellIndex(boolean xDir, double v)
   {
       if (xDir)
       {
          if (heatmapModel.isDateTime())
             return (int) ((v-minTime)/heatmapModel.getDateTimeSpan());
          else
             return (int)v;
       }
       else
          return (int)v;
   }

   /**
    * Inverse of the row-major index: with cellXCount 3, index 7 is column 1 and row 2; for
    * date-time x the column is turned back into a time, minTime + 1 * span.
    */
   private double getCellValue(boolean xDir, int idx)
   {
      double v=0;
      if (xDir)
      {
         v = idx % cellXCount;
         if (heatmapModel.isDateTime())
            v = minTime+v*heatmapModel.getDateTimeSpan();
      }
      else
         v = idx / cellXCount;
      return v;
   }

   /**
    * Reads the response shown in a cell from the observation stored in displayList. Spreadsheet
    * data keep one variable per column (or per row when transposed), so the variable is the unique
    * value at the cell's position. Character spreadsheet values become formatted text, or empty
    * text when missing while missing cells are off.
    */
   private Object getCellResponse(int idx)
   {
      Object rObj;
      if (heatmapModel.isSpreadSheetData())
      {
         Object var;
         if (heatmapModel.isTransposed())
            // y values name the response variables
            var = heatmapModel.getUniqueYValues()[(int)getCellValue(false, idx)];
         else
            // x values name the response variables
            var = heatmapModel.getUniqueXValues()[(int)getCellValue(true, idx)];

         rObj=dataOut.getValue(var, displayList[idx]);

         if (!heatmapModel.isNumericResponse())
         {
            if (!missingCellOn && dataOut.isMissing(var,rObj))
               rObj="";
            else
            {
               Object format = dataOut.getFormat(var,null);
               rObj=dataOut.getFormattedValue(var,rObj,format);
            }
         }
      }
      else
      {
         rObj=dataOut.getValue(respVariable, displayList[idx]);
      }

      // Null or blank responses become NaN, which getCellColor paints with missingColor. A
      // non-number under a numeric response is replaced by its position among the unique response
      // values, so the third value gives 2.0, or NaN when the value is not found.
      if (rObj!=null && (!(rObj instanceof String) || ((String)rObj).trim().length()>0))
      {
         if (heatmapModel.isNumericResponse() &&  !(rObj instanceof Number))
         {
             int ci = getColorIndex(rObj);
             rObj = new Double( (ci==-1) ? Double.NaN:ci);
         }
      }
      else
      {
         rObj=new Double(Double.NaN);
      }
      return rObj;
   }

   /**
    * Linear search by equals over the model's unique response values; -1 for null, empty or
    * unknown values.
    */
   private int getColorIndex(Object v)
   {
      if (v==null || (v instanceof String && ((String)v).length()==0))
         return -1;

      Object[] colorValues = heatmapModel.getUniqueResponseValues(false);
      if (colorValues!=null)
      {
         for (int i=0; i<colorValues.length; i++)
         {
            if (v.equals(colorValues[i]))
               return i;
         }
      }
      return -1;
   }

   /**
    * Computes how many cells fit the clip area and, with the automatic window, narrows the window
    * to that many. Without an inner margin the count is the area over the minimum cell size (400 /
    * 4 = 100 columns); with one the margins are removed first and one cell added, since centers
    * then span the inner area: (400 - 20 - 20) / 4 + 1 = 91.
    */
   private boolean decideDisplayedCellCounts(Insets im)
   {
      // Under fit-to-screen the caps and the window are left as they are and no new bounding box
      // is reported.
      if (fitToScreen)
         return false;
      if (im!=null)
      {
          // Equated cells measure both axes with the larger of the two minimum sizes.
          if (cellEquated)
          {
              int unit =Math.max(minimumCellWidth,minimumCellHeight);
              maximumXCellCount =(int) ((clipRect.getWidth()-(im.left+im.right))/(double)unit) + 1;
              maximumYCellCount =(int) ((clipRect.getHeight()-(im.top+im.bottom))/(double)unit) + 1;
          }
          else
          {
              maximumXCellCount =(int) ((clipRect.getWidth()-(im.left+im.right))/(double)minimumCellWidth) + 1;
              maximumYCellCount =(int) ((clipRect.getHeight()-(im.top+im.bottom))/(double)minimumCellHeight) + 1;
          }
      }
      else
      {
          if (cellEquated)
          {
              int unit =Math.max(minimumCellWidth,minimumCellHeight);
              maximumXCellCount =(int) (clipRect.getWidth()/(double)unit);
              maximumYCellCount =(int) (clipRect.getHeight()/(double)unit);
          }
          else
          {
              maximumXCellCount =(int) (clipRect.getWidth()/(double)minimumCellWidth);
              maximumYCellCount =(int) (clipRect.getHeight()/(double)minimumCellHeight);
          }
      }

      // does not allow zero cell in either axis
      maximumXCellCount=Math.max(1, maximumXCellCount);
      maximumYCellCount=Math.max(1, maximumYCellCount);

      //
      // data range decision according to maximum cell count
      // when defaultViewport is true
      //

      boolean newBounding=false;
      boolean status=false;
      // Only the automatic window is trimmed. x keeps its start and ends maximumXCellCount cells
      // later, never past the last category or maxTime, and a date-time axis is reset to the new
      // range; xMin 0, a cap of 50 and 120 categories give xMax 49.
      if (defaultViewport)
      {
         // decide data range according to maximum cell count
         if (maximumXCellCount != getCellCount(true))
         {
            if (!heatmapModel.isDateTime())
            {
                xMax =xMin+maximumXCellCount -1;
                xMax = Math.min(xMax,heatmapModel.getUniqueXValueCount()-1);
            }
            else
            {
                xMax =xMin+(maximumXCellCount -1)*heatmapModel.getDateTimeSpan();
                xMax = Math.min(xMax,maxTime);
                xAxis.setAxis(new Double(xMin), new Double(xMax), -1, -1, null, Boolean.TRUE, null); 
            }

            newBounding=true;

            double xHalfIncr = heatmapModel.isDateTime() ? 0.5 * heatmapModel.getDateTimeSpan() : 0.5;
            chartBBox[3]=xMax+(heatmapModel.isDateTime() ? xHalfIncr : xHalfIncr*2);
         }

         // y keeps the last rows instead: yMax is the last category and yMin moves up so at most
         // maximumYCellCount rows remain; 30 rows and a cap of 10 give yMin 20.
         if (maximumYCellCount != getCellCount(false))
         {
            yMax = heatmapModel.getUniqueYValueCount() - 1;
            yMin = Math.max(0, yMax -(maximumYCellCount -1));

            newBounding=true;
            chartBBox[1] = yMin;
         }
      }

      // A moved window is reported only when the data did not change; a data change already makes
      // getBoundingBox recompute the box.
      status=false;
      if (!dataChanged && newBounding)
         status=true;
      return status;
   }

   /**
    * A cell counts only if an observation was mapped to it (-1 marks none) and its column and row
    * lie inside the current window.
    */
   private boolean isCellDisplayed(int idx)
   {
      if (displayList[idx] == -1)
          return false;

      if (getCellValue(true, idx) < xMin || getCellValue(true, idx) > xMax ||
          getCellValue(false, idx) < yMin || getCellValue(false, idx) > yMax)
          return false;

      return true;

   }

   /**
    * Legend text for a value interval; an infinite end makes the label open-ended, and minEx or
    * maxEx then choose a strict or inclusive sign, so an infinite min with max 5 and maxEx gives
    * "< " followed by 5 as formatted by respFormat. Two finite ends give "min - max" and two
    * infinite ends ". - .".
    */
   private String getColorRangeString(double min, double max, boolean minEx, boolean maxEx)
   {
       String str;
       if (Double.isInfinite(min) && Double.isInfinite(max))
          str=". - .";
       else if (Double.isInfinite(min)) {
           if (maxEx) {
              str="< "+respFormat.format(new Double(max));
           } else {
              str="<= "+respFormat.format(new Double(max));
           }
       }
       else if (Double.isInfinite(max))
       {
           if (minEx) {
              str="> "+respFormat.format(new Double(min));
           } else {
              str=">= "+respFormat.format(new Double(min));
           }
       }
       else
           str=respFormat.format(new Double(min))+" - "+respFormat.format(new Double(max));
       
       return str;
   }

   /**
    * Missing values (null or NaN) get missingColor. Character responses take the style color of
    * their group, with a colorMap entry for the group passed in as an override. Numeric responses
    * are normalised over rMin..rMax and looked up in the active ramp, falling back to
    * outOfRangeColor when the ramp returns null.
    */
   private Color getCellColor(Object v)
   {
      if (v==null || (v instanceof Number) && Double.isNaN(((Number)v).doubleValue()))
         return missingColor;

      if (!heatmapModel.isNumericResponse())
      {
      	  int groupIndex = getGroupIndex(v, heatmapModel.getUniqueResponseValues(true));

      	  // check if we have color overrides (which are stored in the colorMap, after
	      //correcting for missing values
	      StyleElement overrides = null;
	      if ((colorMap != null) && (colorMap.containsKey(groupIndex)))
	      {
		      overrides = new StyleElement();
		      overrides.setAttribute("fillColor", HTMLColors.getColorString((Color)colorMap.get(groupIndex)));
	      }
	      StyleElement se = SILKUtilities.getStyleElement(v.toString(), groupIndex, 2, style, "GraphDataStyleDefault", overrides);
	      return se.getAsFillStyle().getFillColor();
      }

      if (!(v instanceof Number))
         return missingColor;

      // Example: rMin 10, rMax 30 and value 20 give 0.5; a constant response, where rMax equals
      // rMin, maps every value to 1.0 instead of dividing by zero.
      double dvalue = ((Number)v).doubleValue();

      // colormap domain is between 0 and 1
      double c_uniform = (rMax-rMin)==0 ? 1.0 : (dvalue-rMin)/(rMax-rMin);

      Color c;

      // The active ramp is created from the style on first use, so a style must be set before
      // numeric cells are colored.
      if ((colorRangeType==COLOR_RANGE_CONTINUOUS ? continuousColorRamp : discreteColorRamp)==null)
         updateDefaultColorRamp(colorRangeType);

      if (colorRangeType==COLOR_RANGE_CONTINUOUS)
         c=continuousColorRamp.queryDouble(c_uniform, false, null);
      else
         c=discreteColorRamp.queryDouble(c_uniform, false, null);
      if (c==null)
         c=outOfRangeColor;

      return c;
   }

   /**
    * One color per interval between consecutive breaks, so n breaks give n - 1 colors. Intervals
    * whose lower break text is blank or "." get missingColor; the rest cycle through the style's
    * fill colors by position, so with three fill colors the fourth interval reuses the first
    * color.
    */
   private void updateDiscreteColorRamp()
   {
      Object[] breaks = discreteColorRamp.getBreaks();
      Color[] c=new Color[breaks.length-1];
      Color[] dc = style.getDataFillColors();
      for (int i=0; i<c.length; i++) {
         if (breaks[i].toString().trim().length()==0 || breaks[i].toString().trim().equals("."))
            c[i]=missingColor;
         else
            c[i]=dc[i % dc.length];
      }

      discreteColorRamp.setColors(c, breaks);
   }

   /**
    * Builds ramps from the style only when needed: the continuous one once, and, while the
    * discrete type is active, the discrete one whenever it is missing or was not set by the user.
    * Character responses get one color per unique value from getCellColor, whose character branch
    * returns before any ramp lookup, so this does not recurse.
    */
   private void updateDefaultColorRamp(int type)
   {
      if (colorRangeType==COLOR_RANGE_CONTINUOUS)
      {
          // continuous color ramp from the style's three color ramp
          if (continuousColorRamp==null)
          {
              continuousColorRamp=new ColorRamp(style.getRampStyleElement("ThreeColorRamp").getColors(), 0.0, 1.0, 0L);

              continuousColorRamp.setUnderflowColor(underflowColor);
              continuousColorRamp.setOverflowColor(overflowColor);
              continuousColorRamp.setMissingColor(missingColor);
          }
      }
      else if (discreteColorRamp==null || !userSetProperties.get(HeatmapPropertyInterface.DISCRETE_COLOR_RAMP))
      {
          Color[] dc = style.getDataFillColors();
          if (heatmapModel.isNumericResponse())
          {
             // Numeric responses get three roughly equal bands over 0..1 from the first three data
             // fill colors, so the style must supply at least three.
             Color[] c={dc[0], dc[1], dc[2]};
             double[] d={0d,0.3333d,0.6666d,1.0d};
             discreteColorRamp = new ColorRamp(c, d, 0L);
          }
          else
          {
             Object[] values = heatmapModel.getUniqueResponseValues(true);
	     int n = values.length;
	     Color[] colors = new Color[n];
	     for (int i=0; i<n; i++)
	     {
                colors[i] = getCellColor(values[i]);
	     }
             
             discreteColorRamp = new ColorRamp(colors, values, 0L);
          }
          discreteColorRamp.setMissingColor(missingColor);
      }
   }

   /**
    * Feeds the legend from the active ramp, mapping its 0..1 breaks back to response values, and
    * does nothing without a legend or before data are prepared. A continuous break of 0.5 with
    * rMin 10 and rMax 30 shows as 20. Numeric discrete bands become range labels, one per
    * interval; character responses list every unique value with its cell color.
    */
   private void setupLegend()
   {
      if (legend==null || !dataPrepared)
         return;
      updateDefaultColorRamp(colorRangeType);
      
      if (colorRangeType==COLOR_RANGE_CONTINUOUS)
      {
         Object[] breaks = continuousColorRamp.getBreaks();
         int len=breaks.length;
         Object [] legendValues = new Object[len];
         for (int i=0; i<len; i++)
         {
            legendValues[i] = new Double(((Number)breaks[i]).doubleValue()*(rMax-rMin)+rMin);
         }

         legend.setValues(continuousColorRamp.getColors(), null, legendValues, null, true);
         legend.setLabel(respFormat);
      }
      else
      {
         // use LegendObject.setValues to pass values (Objects)
         Object[] breaks = discreteColorRamp.getBreaks();
         Color[] colors = discreteColorRamp.getColors();

         if (heatmapModel.isNumericResponse())
         {
             // Each label covers breaks[i]..breaks[i+1] scaled to the response range, so the
             // default breaks with rMin 0 and rMax 90 label the first band from 0 to about 30.
             int len=breaks.length-1;
             Object [] legendValues = new Object[len];
             Color[] legendColors = new Color[len];
             for (int i=0; i<len; i++)
             {
                legendColors[i]=colors[i];
                double b1 = ((Number)breaks[i]).doubleValue()*(rMax-rMin)+rMin;
                double b2 = ((Number)breaks[i+1]).doubleValue()*(rMax-rMin)+rMin;
                legendValues[i] = getColorRangeString(b1, b2, true, false);
             }
             legend.setValues(legendColors, null, legendValues, null, false);
         }
         else
         { // character response.
             Object[] values = heatmapModel.getUniqueResponseValues(true);
             if (values != null) {
                Color[] cols = new Color[values.length];
                for (int i = 0; i < values.length; i++) {
                  cols[i] = getCellColor(values[i]);
                }
                legend.setValues(cols, null, values, null, false);
             }
         }
         legend.setLabel(SASFormat.getInstance("$CHAR80"));
      }
   }

   public void setMarginListener(ArrayList listener, Object source)
   {
       marginListener=listener;
       marginSource=source;
   }

   /**
    * Highlighting is needed when cells are selected or a data-selection event reported a selected
    * observation.
    */
   public boolean isHighlightRequired()
   {
      return (selectionList.size()>0 || dataSelected) ;
   }

   // data preparation for chart computing
   protected boolean dataPrepared;

   /**
    * Copies the model's current state into this chart and the axes once per data change; later
    * calls return true at once until a source, role or value change clears dataPrepared. Returns
    * false while there is no model, no output data or no usable x, y or response range. Both axes
    * must be set before this runs.
    */
   private boolean prepareChartData()
   {
      if (dataPrepared)
         return true;
      if (heatmapModel==null)
         return false;

      // Moves the listener registration from the previous output filter to the current one, so
      // value and selection events come from the data being shown.
      if (dataOut!=null)
          dataOut.removeDataFilterListener(this);
      dataOut=(DataFilterReadInterface) heatmapModel.getDataSource();

      if (dataOut==null) {
         return false;
      }
      dataOut.addDataFilterListener(this);

      decideVariables();

      // Category x uses positions 0..count-1 into the unique values; date-time x starts from the
      // raw time range and is refined to tick values below.
      Object[] xValues = null;
      if (!heatmapModel.isDateTime())
      {
          xValues = heatmapModel.getUniqueXValues();
          xMin = 0;
          xMax = heatmapModel.getUniqueXValueCount()-1;
      }
      else
      {
          xMin=heatmapModel.getMinimumTime();
          xMax=heatmapModel.getMaximumTime();
      }

      Object[] yValues = heatmapModel.getUniqueYValues();
      yMin = 0;
      yMax = heatmapModel.getUniqueYValueCount()-1;
      rMin = heatmapModel.getMinimumResponse();
      rMax = heatmapModel.getMaximumResponse();

      respFormat = heatmapModel.getResponseFormat(rMin, rMax);

      if (xValues==null && (Double.isNaN(xMin) || Double.isNaN(xMax)) ||
          yValues==null || Double.isNaN(rMin) || Double.isNaN(rMax))
         return false;

      // Axis event firing is off while the axes are reconfigured and is turned back on afterwards.
      xAxis.setFireEvent(false);
      yAxis.setFireEvent(false);
      
      xAxis.setDataSource(dataOut);
      yAxis.setDataSource(dataOut);

      xAxis.setRole(xVariable, "XAxis");
      yAxis.setRole(yVariable, "YAxis");

      if (heatmapModel.isDateTime())
         xAxis.setGridLines(Boolean.FALSE);

      double halfCellSize=0.5;
      xAxis.setTickInCenter(true,halfCellSize);
      yAxis.setTickInCenter(true,halfCellSize);

      xAxis.setLabel(heatmapModel.getVariableDescription(xVariable));

      // The axis picks its first and last tick for the time range; those become the window and
      // minTime/maxTime, so cell 0 starts exactly on a tick.
      if (heatmapModel.isDateTime())
      {
          xAxis.setMinimumTimeSpan(heatmapModel.getDateTimeSpan());
          xAxis.setAxis(new Double(xMin), new Double(xMax), -1, -1, null, Boolean.TRUE, null);
          double[] ends = xAxis.getMinMaxTickMarkValues();
          xMin = ends[0];
          xMax = ends[1];
          minTime = xMin;
          maxTime = xMax;
      }
      else
          xAxis.setAxis(new Double(0), new Double(xValues.length-1), -1, -1, xValues, Boolean.TRUE, null);

      yAxis.setLabel(heatmapModel.getVariableDescription(yVariable));
      yAxis.setAxis(new Double(0), new Double(yValues.length-1), -1, -1, yValues, Boolean.TRUE,  null);


      xAxis.setFireEvent(true);
      yAxis.setFireEvent(true);

      dataPrepared=true;

      // The legend is filled only when a response variable is bound or the data are in spreadsheet
      // form, and takes the response description as its title.
      if (legend!=null && (respVariable!=null || heatmapModel.isSpreadSheetData()))
      {
         setupLegend();
         legend.setTitle((String)heatmapModel.getVariableDescription(respVariable));
      }

      return true;
   }

   /**
    * Places each graphed observation in the cell for its x and y position, storing the observation
    * number in displayList. Observations with a missing time, or with a missing response while
    * missing cells are off, are skipped. When two observations land in the same cell the later one
    * replaces the earlier, and selected observations add their cell to selectionList.
    */
   protected boolean buildHeatmap()
   {
      int obs=dataOut.getNumberObservations(-1);
      Object xObj, yObj, rObj;
      int xIdx=dataOut.getVariableIndex(xVariable);
      int yIdx=dataOut.getVariableIndex(yVariable);
      int rIdx=dataOut.getVariableIndex(respVariable);
      double x=0, y=0;
      int idx;

      // find displayed data points according to their X and Y values
      for (int i=0; i < obs; i++)
      {
         if (!dataOut.isGraphed(i))
            continue;

         xObj=dataOut.getValue(xIdx,i);
         yObj=dataOut.getValue(yIdx,i);
         rObj=dataOut.getValue(rIdx,i);
         if ((heatmapModel.isDateTime() && dataOut.isMissing(xIdx,xObj)) || 
             (!missingCellOn && dataOut.isMissing(rIdx,rObj)))
            continue;
         
         if (heatmapModel.isDateTime())
            x=((Number)xObj).doubleValue();
         else
            x=heatmapModel.getXValueIndex(xObj);
         y=heatmapModel.getYValueIndex(yObj);
         
         // Row-major index: x position 4 and y position 2 with 10 columns give 2 * 10 + 4 = 24.
         idx=getCellIndex(false, y)*cellXCount+getCellIndex(true, x);
         displayList[idx]=i;
         if (dataOut.isSelected(i))
             selectionList.add(new Integer(idx));
      }

      // set up color map for character response values
      buildColorMap();
      setupLegend();

      return true;
   }
   
   /**
    * Rebuilds the group-index-to-color overrides used for character responses, filling it only
    * when a color-index variable is bound or a color list was set. The first observation of each
    * group fixes its style color and a color-list entry at the same group index replaces it; for
    * numeric responses the map is left empty.
    */
   protected void buildColorMap()
   {
   	  if (dataOut == null)
   	  {
   	  	return;
   	  }
   	  int obs = dataOut.getNumberObservations(-1);
   	  Object rObj;
   	  int rIdx = dataOut.getVariableIndex(respVariable);

   	  if (colorMap == null)
	  {
	      colorMap = new LinkedHashMap();
	  }
	  else
	  {
	      colorMap.clear();
	  }

   	  //build the color list LinkedHashMap
   	  int cIdx = -1;
   	  int groupIndex;
      cIdx = dataOut.getVariableIndex(colorIndexVariable);
   	  if (!dataOut.isNumericVariable(rIdx) && (cIdx >= 0 || colorList != null))
   	  {
   	  	Object[] values = heatmapModel.getUniqueResponseValues(true);
    	buildGroupIndexMap();
        for (int i=0; i<obs; i++)
        {
           rObj = dataOut.getValue(rIdx, i);

           if (rObj==null)
              continue;

           groupIndex=getGroupIndex(rObj, values);
           
           // The group comes from the color-index variable when one is bound, otherwise from the
           // value's position among the unique responses; groups of -1 get no entry.
           if (groupIndex >= 0 && !colorMap.containsKey(groupIndex))
           {
        	   StyleElement se = SILKUtilities.getStyleElement(rObj.toString(), groupIndex, 2, style, "GraphDataStyleDefault", null);
        	   Color fillColor = null;
        	   if (se != null)
        	   {
        		  fillColor = se.getAsFillStyle().getFillColor();
        	   }
        	   //this must be after the style block as user provided override of style always win.
        	   if (colorList != null && groupIndex < colorList.length)
        	   {
        		   fillColor = colorList[groupIndex];
        	   }
        	   if (fillColor != null) colorMap.put(groupIndex, fillColor);
           }
        }
   	  }
   }

   // alternate code for displaying data from a spreadsheet
   protected boolean buildHeatmap_spreadSheet()
   {
      // Spreadsheet form: each observation is one column or row of the grid and every variable
      // listed among the other axis's unique values holds one cell's response. An observation
      // therefore fills up to one cell per such variable, with missing responses skipped unless
      // missing cells are on.
      int obs=dataOut.getNumberObservations(-1);
      Object xObj, yObj, rObj;
      double x=0, y=0;
      int xIdx, yIdx, idx;

      // find displayed data points according to X or Y range
      if (heatmapModel.isTransposed())
      {
         // Transposed: the x variable gives the column, and the grid row is the position of the
         // response variable in the y unique values.
         xIdx=dataOut.getVariableIndex(xVariable);

         for (int i=0; i < obs; i++)
         {
            if (!dataOut.isGraphed(i))
               continue;

            xObj=dataOut.getValue(xIdx,i);
            if (heatmapModel.isDateTime() && dataOut.isMissing(xIdx,xObj))
               continue;

            if (heatmapModel.isDateTime())
               x=((Number)xObj).doubleValue();
            else
               x=heatmapModel.getXValueIndex(xObj);
            
            Object[] yvars = heatmapModel.getUniqueYValues();
            for (yIdx=0; yIdx<yvars.length; yIdx++)
            {
               rObj=dataOut.getValue(yvars[yIdx],i);
               if (missingCellOn || !dataOut.isMissing(yvars[yIdx],rObj))
               {
                  y=yIdx;
                  idx=getCellIndex(false, y)*cellXCount+getCellIndex(true, x);
                  displayList[idx]=i;
                  if (dataOut.isSelected(i))
                      selectionList.add(new Integer(idx));
               }
            }
         }
      }
      else
      {
         // Untransposed: the y variable gives the row, and each x unique value names the variable
         // read for that column; a missing y value is skipped only for date-time data.
         yIdx=dataOut.getVariableIndex(yVariable);

         for (int i=0; i < obs; i++)
         {
            if (!dataOut.isGraphed(i))
               continue;

            yObj=dataOut.getValue(yIdx,i);
            if (heatmapModel.isDateTime() && dataOut.isMissing(yIdx,yObj))
               continue;

            y=heatmapModel.getYValueIndex(yObj);

            Object[] xvars = heatmapModel.getUniqueXValues();
            for (xIdx=0; xIdx<xvars.length; xIdx++)
            {
               rObj=dataOut.getValue(xvars[xIdx],i);
               if (missingCellOn || !dataOut.isMissing(xvars[xIdx],rObj))
               {
                  x=xIdx;
                  idx=getCellIndex(false, y)*cellXCount+getCellIndex(true, x);
                  displayList[idx]=i;
                  if (dataOut.isSelected(i))
                      selectionList.add(new Integer(idx));
               }
            }
         }
      }

      return true;

   }
   /**
    * Maps each response value to the color-index value of the first observation carrying it; built
    * lazily by getGroupIndex and rebuilt by buildColorMap.
    */
   private LinkedHashMap groupIndexMap = null;
   /**
    * Leaves the map as it was, possibly null, when no color-index variable is bound.
    */
   protected void buildGroupIndexMap()
   {
      int obs=dataOut.getNumberObservations(-1);
      Object rObj;
      int rIdx=dataOut.getVariableIndex(respVariable);
      int cIdx=dataOut.getVariableIndex(colorIndexVariable);
      if (cIdx < 0)
      {
   	  	return;
      }
      if (groupIndexMap == null)
      {
    	  groupIndexMap = new LinkedHashMap();      
      }
      else
      {
    	  groupIndexMap.clear();
      }

      for (int i=0; i<obs; i++)
      {
          rObj = dataOut.getValue(rIdx, i);
          if (!groupIndexMap.containsKey(rObj))
          {
              groupIndexMap.put(rObj, dataOut.getValue(cIdx, i));
          }
      }

   }

   /**
    * Maps a response to its group. With a color-index variable the group is that variable's value
    * recorded for the response, so a response first seen with index 3 gives 3; otherwise it is the
    * response's position in values. -1 when no group is found.
    */
   protected int getGroupIndex(Object rObj, Object[] values)
   {
      int cIdx=dataOut.getVariableIndex(colorIndexVariable);

      if (cIdx >= 0)
      {
    	 if (groupIndexMap == null)
    	 {
    		buildGroupIndexMap(); 
    	 }
    	 if (groupIndexMap.containsKey(rObj))
    	 {
    		 return ((Number)groupIndexMap.get(rObj)).intValue();
    	 }
      }
      else
      {
      	//search for group index using old method
         for (int j=0; j<values.length; j++)
         {
            if (rObj.equals(values[j]))
               return j;
         }
      }
      return -1; // no group found
   }

   
// utility methods for annotation
   
   /**
    * Utility method to create an annotation string to describe a specific cell within the heatmap.
    * If spreadsheet data are detected, a tooltip-like string is returned.
    * @param x Heatmap X value.
    * @param y Heatmap Y value.
    * @param r Heatmap response value.
    * @param t Heatmap tip variable value.
    * @return Annotation string.
    */
   protected String getDescription(Object x, Object y, Object r, Object t)
   {
      // Each part is the probe format filled with a label and a value; each non-null part ends in
      // a newline, and the tip part is set off by a leading newline instead.
      Message probeMessage = new Message(ResourceLoader.getResourceString(rb, "HeatmapChart.Probe.fmt.txt", "{0} : {1}"));
      String xstr = "", ystr = "", rstr = "", tstr = "";

      // Spreadsheet cells have no single response variable: the name of the variable on the
      // response axis (y when transposed, x otherwise) labels the response, and that axis gets no
      // line of its own.
      if (heatmapModel.isSpreadSheetData())
      {
         if (heatmapModel.isTransposed())
         {
            if (x != null)
               xstr = probeMessage.toString((String)heatmapModel.getVariableDescription(xVariable), getValueLabel(xVariable, x)) + "\n";
            if (y != null && r != null)
               rstr = probeMessage.toString((String)y, getValueLabel(respVariable, r)) + "\n";
         }
         else
         {
            if (x != null && r != null)
               rstr = probeMessage.toString((String)x, getValueLabel(respVariable, r)) + "\n";
            if (y != null)
               ystr = probeMessage.toString((String)heatmapModel.getVariableDescription(yVariable), getValueLabel(yVariable, y)) + "\n";
         }
      }
      else
      {
         if (x != null)
            xstr = probeMessage.toString((String)heatmapModel.getVariableDescription(xVariable), getValueLabel(xVariable, x)) + "\n";
         if (y != null)
            ystr = probeMessage.toString((String)heatmapModel.getVariableDescription(yVariable), getValueLabel(yVariable, y)) + "\n";
         if (r != null)
            rstr = probeMessage.toString((String)heatmapModel.getVariableDescription(respVariable), getValueLabel(respVariable, r)) + "\n";
      }
      if (t != null)
         tstr = "\n" + probeMessage.toString((String)heatmapModel.getVariableDescription(tipVariable), getValueLabel(tipVariable, t));
      return xstr + ystr + rstr + tstr;
   }

   /**
    * Response values use respFormat, or toString before a format exists; other variables use their
    * data format, except that a string equal to the model's missing symbol is shown as it is. The
    * result is trimmed.
    */
   protected String getValueLabel(Object variableId, Object value)
   {
       String label; 
       if (variableId==respVariable)
          label = respFormat==null ? value.toString() : respFormat.format(value);
       else
       {
          Object format = dataOut.getFormat(variableId, null);
          if ((value instanceof String) && value.equals(heatmapModel.getMissingSymbol()))
             label = value.toString();
          else
             label = dataOut.getFormattedValue(variableId, value, format);
       }
       return label.trim();
   }


   /**
    * Selects the cells whose painted boxes intersect a screen rectangle. The rectangle's corners
    * are unprojected into data units, and only the grid block they cover, plus one more column and
    * row, clamped to the grid, is tested. Returns false when the selection changed and was pushed
    * to the model, true when it was already the same.
    */
   public boolean setSelection(Rectangle rect, boolean extend)
   {
       double[] ul=transObj.unProject(rect.x, rect.y+rect.height, 0, null);
       double[] lr=transObj.unProject(rect.x+rect.width, rect.y, 0, null);
       Rectangle2D selRect = new Rectangle2D.Double(ul[0], ul[1], lr[0]-ul[0], lr[1]-ul[1]);
       // Boxes use the painted fraction of a cell, so the gaps between cells do not count as hits;
       // date-time cells are centered on their time.
       double w = heatmapModel.isDateTime() ? heatmapModel.getDateTimeSpan() : 1;
       double h = 1;
       w*=xScaleFactor;
       h*=yScaleFactor;

       int x1=Math.max(0, getCellIndex(true, ul[0]));
       int y1=Math.max(0, getCellIndex(false, ul[1]));
       int x2=Math.min(cellXCount-1, getCellIndex(true, lr[0])+1);
       int y2=Math.min(cellYCount-1, getCellIndex(false, lr[1])+1);
       int idx;
       double x, y;

       Rectangle2D bbox=new Rectangle2D.Double();
       HashMap sel = new HashMap();
       // Extend mode starts from the current selection and toggles every hit cell, so dragging
       // over a selected cell deselects it.
       if (extend)
       {
           for (int i=0; i<selectionList.size(); i++)
              sel.put(selectionList.get(i), "select");

           for (int j=y1; j <= y2; j++)
           {
               for (int i=x1; i<=x2; i++)
               {
                   idx=j*cellXCount+i;
                   if (!isCellDisplayed(idx))
                      continue;
                   x = getCellValue(true, idx);
                   y = getCellValue(false, idx);
                   if (heatmapModel.isDateTime())
                      bbox.setRect(x-0.5*w, y, w, h);
                   else
                      bbox.setRect(x, y, w, h);
                   if (selRect.intersects(bbox))
                   {
                       Object obj=new Integer(idx);
                       if (sel.containsKey(obj)) 
                          sel.remove(obj);
                       else
                          sel.put(obj, "select");
                   }
               }
           }
       }
       else
       {
           for (int j=y1; j <= y2; j++)
           {
               for (int i=x1; i<=x2; i++)
               {
                   idx=j*cellXCount+i;
                   if (!isCellDisplayed(idx))
                      continue;
                   x = getCellValue(true, idx);
                   y = getCellValue(false, idx);
                   if (heatmapModel.isDateTime())
                      bbox.setRect(x-0.5*w, y, w, h);
                   else
                      bbox.setRect(x, y, w, h);
                   if (selRect.intersects(bbox))
                       sel.put(new Integer(idx), "select");
               }
           }
       }

       // The model is touched only when the new set differs from the old one in size or in any
       // member.
       boolean fire=false;
       if (selectionList.size()!=sel.size())
          fire=true;
       else
       {
          int size=selectionList.size();
          for (int i=0; i<size; i++)
          {
             if (!sel.containsKey(selectionList.get(i)))
             {
                fire=true;
                break;
             }
          }
       }

       // The model selection is cleared and replaced while mouseAction is set; cell indexes are
       // translated to observation numbers through displayList.
       if (fire)
       {
          mouseAction = true;
           selectionList.clear();
           heatmapModel.setSelectionAll(false);
           if (sel.size() > 0)
           {
               Iterator iter = sel.keySet().iterator();
               int index = 0;
               int[] obs = new int[sel.size()];
               while (iter.hasNext())
               {
                   Object next=iter.next();
                   selectionList.add(next);
                   obs[index]=displayList[((Integer)next).intValue()];
                   index++;
               }
               heatmapModel.setSelection(obs, true);
           }
           mouseAction = false;
           return false;
       }
       
       return true;
   }

   /**
    * Can be used to set cell selection.
    * 
    * @param mouseX
    * @param mouseY
    * @param extend - extend the current selection
    */
   public void setSelection(int mouseX, int mouseY, boolean extend)
   {
      // Click selection on the cell under the point, if any. Extend toggles that one cell in both
      // selectionList and the model; otherwise everything is cleared first and the cell becomes
      // the only selection.
      int index = getSelectedIndex(mouseX,mouseY);
      Object selectedValue = (index>=0) ? new Integer(index) : null;

      mouseAction = true;
      if (extend)
      {
          //extended selection mode.
          if (index>=0)
          {
              boolean selected = selectionList.contains(selectedValue);
              if (selected)
              {
                  selectionList.remove(selectedValue);
                  heatmapModel.setSelection(displayList[index], false);
              }
              else
              {
                  selectionList.add(selectedValue);
                  heatmapModel.setSelection(displayList[index], true);
              }
          }
      }
      else
      {
          selectionList.clear();
          heatmapModel.setSelectionAll(false);
          if (index >= 0)
          {
             selectionList.add(selectedValue);
             heatmapModel.setSelection(displayList[index], true);
          }
      }
      mouseAction = false;
   }


   /** 
    * Given a set of Objects for a ROLE (X or Y), turn on the appropriate cells in the matrix
    * @param Role Must be a Role Name - either "X" or "Y"
    * @param values - A list of Objects for either an X or Y axis variable (might be many or a single element)
    * @param extend - currently not supported.
    */
  public void setSelection(Object Role, ArrayList values, boolean extend)
   {
	    // duplicate selection removed in this selection 
        // reset selectionList
          selectionList.clear();
		  // Selects whole columns for role "X" or whole rows for any other role, for the given
		  // values, replacing the previous selection; extend is not used.
		  if (values == null)
			  return;		
		  mouseAction=true;
		  
		  int [] obs;
		  int num = 0;
		  if (Role == "X")
		    { 
			    // obs is sized for the worst case, every listed value filling a whole column; num
			    // counts the cells actually taken, skipping empty cells and cells already taken,
			    // and the array is trimmed before use.
			    obs=new int[cellYCount*values.size()];
			  	for (int i = 0; i < values.size(); i++)
			  	 {	
				  Object obj= values.get(i);
				  double x=0;
				 	// get the position of X: the cell index of the time value for date time data
			  	 	if (heatmapModel.isDateTime()) x = getCellIndex(true, ((Number)obj).doubleValue());
			  	 	else x=heatmapModel.getXValueIndex(obj);
		  

			  	 	 // cellYCount cells share a constant X value
			  	 	for (int j = 0; j < cellYCount; j++)
			  	 	 {
					  int idx = (int)(j * cellXCount + x);
					  Integer I1 = new Integer(idx);
					  // avoid selecting the same cell twice.
					  if (displayList[idx]!=-1 && selectionList.contains(I1)==false) 
					   {
						  selectionList.add(I1);
						  obs[num]=displayList[idx];
						  num++;
					   }				  				  
				   }					
			   }
		   }
		 else
		  {
			 obs=new int[cellXCount*values.size()];
			  for (int i = 0; i < values.size(); i++)
			  {	
				 Object obj= values.get(i);
				 double y=heatmapModel.getYValueIndex(obj);
		  	 	 // cellXCount is number of values along the X axis if Y-value is constant
			  	 for (int j = 0; j < cellXCount; j++)
			  	 {
					  int idx = (int)(y * cellXCount + j);
					  Integer I1 = new Integer(idx);
					  if (displayList[idx]!=-1 && selectionList.contains(I1)==false) 
					   {
						  selectionList.add(I1);
						  obs[num]=displayList[idx];
						  num++;
				   }				  				  
			   }					
		   }
		  }	  
		  // after selectionList done, set models
          heatmapModel.setSelectionAll(false);
          // The model's selection is replaced in one call after all cells are collected.
          int[] selObs=new int[num];
          System.arraycopy(obs, 0, selObs, 0, num);
          heatmapModel.setSelection(selObs, true);
		  mouseAction = false;	  
   }

   /**
    * Probe text for the cell under the mouse, or null when hidden or over no cell. For spreadsheet
    * data the response is read from the variable named by the cell's column, or by its row when
    * transposed.
    */
   public String getToolTipText(int mouseX, int mouseY)
   {
      if (!visible)
         return null;
      String desc=null;
      int index = getSelectedIndex(mouseX, mouseY);

      if (index >= 0)
      {
         Object xObj, yObj, rObj;
         if (heatmapModel.isSpreadSheetData())
         {
            if (heatmapModel.isTransposed())
            {
               xObj = dataOut.getValue(xVariable, displayList[index]);
               yObj = heatmapModel.getUniqueYValues()[(int)getCellValue(false, index)];
               rObj = dataOut.getValue(yObj, displayList[index]);
            }
            else
            {
               xObj = heatmapModel.getUniqueXValues()[(int)getCellValue(true, index)];
               yObj = dataOut.getValue(yVariable, displayList[index]);
               rObj = dataOut.getValue(xObj, displayList[index]);
            }
         }
         else
         {
            xObj = dataOut.getValue(xVariable, displayList[index]);
            yObj = dataOut.getValue(yVariable, displayList[index]);
            rObj = dataOut.getValue(respVariable, displayList[index]);
         }
         desc = getDescription(xObj, yObj, rObj, null);
      }

      return desc;
   }

   /**
    * Hit test against the painted boxes: tries the cell under the point and the next column and
    * row, clamped to the grid, and returns the index of a box containing the point, or -1.
    */
   private int getSelectedIndex(int mouseX, int mouseY)
   {
      // Reports no cell while a draw is pending after a build.
      if (redraw)
         return -1;

      double[] pt=transObj.unProject(mouseX, mouseY,0, null);

      double w = heatmapModel.isDateTime() ? heatmapModel.getDateTimeSpan() : 1;
      double h = 1;
      w*=xScaleFactor;
      h*=yScaleFactor;

      // Clamping at 0 makes points before the first cell start from cell 0.
      int x1=Math.max(0, getCellIndex(true, pt[0]));
      int y1=Math.max(0, getCellIndex(false, pt[1]));
      int x2=Math.min(cellXCount-1, x1+1);
      int y2=Math.min(cellYCount-1, y1+1);
      int idx=-1;
      int index=-1;
      double x, y;

      Rectangle2D bbox=new Rectangle2D.Double();
      for (int j=y1; j<=y2; j++)
      {
         for (int i=x1; i<=x2; i++)
         {
            idx=j*cellXCount+i;
            if (!isCellDisplayed(idx))
               continue;
            
            x = getCellValue(true, idx);
            y = getCellValue(false, idx);
            if (heatmapModel.isDateTime())
               bbox.setRect(x-0.5*w, y, w, h);
            else
               bbox.setRect(x, y, w, h);
            if (bbox.contains(pt[0], pt[1]))
            {
               index=idx;
               break;
            }
         }
      }
      return index;
   }

   // RenderInterface methods

   public boolean create(Object createData)
   {
      // Nothing to create here; the work happens in build and draw.
      return true;
   }

   public boolean isRebuildRequired()
   {
      return rebuildRequired;
   }

   /**
    * Allocates one displayList slot per grid cell, all -1 for empty, then fills it with the layout
    * that matches the data form. The grid covers the full data, not just the window: a date-time
    * range 0..10 with span 2 gives 6 columns. Afterwards the rebuild and data flags are cleared
    * and redraw is set until the next draw.
    */
   public boolean build(Object buildData)
   {
      if (!rebuildRequired)
         return true;

      displayList=null;
      selectionList.clear();

      if (!heatmapModel.isDateTime())
          cellXCount=heatmapModel.getUniqueXValueCount();
      else
          cellXCount=(int)((maxTime-minTime)/heatmapModel.getDateTimeSpan()+1);

      cellYCount=heatmapModel.getUniqueYValueCount();
      int numCells = cellXCount*cellYCount;
      displayList=new int[numCells];
      for (int i=0; i<numCells; i++)
         displayList[i]=-1;

      boolean rc;
      if (heatmapModel.isSpreadSheetData())
         rc=buildHeatmap_spreadSheet();
      else
         rc=buildHeatmap();

      rebuildRequired=false;
      dataChanged=false;
      redraw=true;

      return rc;
   }

   /**
    * Builds if needed, then draws without the highlight pass; the result is that of build.
    */
   public boolean buildAndDraw(Object buildData, Object drawContext, Object drawData)
   {
      boolean status=build(buildData);

      draw(drawContext, false);

      return status;
   }

   /**
    * Mask flags are not used here; both accessors report 0.
    */
   public long getMasks()
   {
      // left blank for child class. if flag masking is used than redefine flags
      return 0;
   }

   public long setMasks(long mask, long bits)
   {
      // left blank for child class. if flag masking is used than redefine flags
      return 0;
   }

   public boolean isVisible()
   {
      return visible;
   }

   /**
    * A visibility change asks the listeners for a repaint.
    */
   public void setVisible(boolean viz)
   {
      visible=viz;
      // each supporting object must hook onto redrawEvent class and action on redraw flag
      fireRedrawEvent(new RedrawEvent(this));
   }

   public Object getOpacityValue()
   {
      return new Double(opacity);
   }

   /**
    * Accepts only Numbers within 0..1; a value equal to the current opacity is accepted without a
    * redraw request.
    */
   public boolean setOpacityValue(Object newOpacity)
   {
      if (newOpacity==null || !(newOpacity instanceof Number))
         return false;

      double newValue=((Number)newOpacity).doubleValue();
      if (newValue<0 || newValue>1)
         return false;

      if (newValue != opacity)
      {
         opacity=newValue;
         fireRedrawEvent(new RedrawEvent(this));
      }
      return true;
   }


   /**
    * Paints every non-empty cell of the window. Returns without painting unless given a
    * Graphics2D, a transform, a visible chart and a built grid. The on-screen cell step comes from
    * projecting (0,0) and (one span, 1); each cell center is projected on its own and the box or
    * marker is sized from the step times the scale factors.
    */
   public void draw(Object p, boolean callHighlightDraw)
   {
      if (p==null || !(p instanceof Graphics2D) || transObj==null || !visible)
         return;

      if (displayList==null || displayList.length==0)
         return;

      Graphics2D g = (Graphics2D) p;
      // The caller's composite is saved and restored at the end, because an opacity below 1
      // replaces it with a source-over alpha composite.
      Composite comp=g.getComposite();
      if (opacity<1)
      {
         AlphaComposite alphaComp = AlphaComposite.getInstance(AlphaComposite.SRC_OVER, (float) opacity);
         g.setComposite(alphaComp);
      }

      double xw1=0, yw1=0, xw2=heatmapModel.isDateTime() ? heatmapModel.getDateTimeSpan() : 1, yw2=1;
      transObj.project(xw1, yw1, 0, scr1);
      transObj.project(xw2, yw2, 0, scr2);
      xSpace=scr2[0]-scr1[0];
      // ySpace subtracts in the opposite order to xSpace, so it is positive when higher data y
      // projects to smaller screen y.
      ySpace=scr1[1]-scr2[1];

      double[] scr=new double[3];
      // Only the columns and rows inside the window are visited.
      int x1=getCellIndex(true, xMin);
      int x2=getCellIndex(true, xMax);
      int y1=getCellIndex(false, yMin);
      int y2=getCellIndex(false, yMax);
      Rectangle boundingBox;

      cellXSize=xSpace*xScaleFactor;
      cellYSize=ySpace*yScaleFactor;

      drawOutline=outlineOn;
      final int CUTOFF=3; // cells smaller than this hide gridlines and cell outlines.

      // do not display boundary lines when each box is small
      if (cellXSize<CUTOFF || cellYSize<CUTOFF)
      {
          // Tiny cells: outlines and gridlines are turned off, and each side is raised to 3 pixels
          // but not past the full step, nor below 1. With xSpace 2 and factor 0.8, cellXSize 1.6
          // becomes min(3, 2) = 2.
          drawOutline=false;
          if (cellXSize<CUTOFF)
              cellXSize=Math.min(CUTOFF, xSpace);
          if (cellYSize<CUTOFF)
              cellYSize=Math.min(CUTOFF, ySpace);
          cellXSize=Math.max(1, cellXSize);
          cellYSize=Math.max(1, cellYSize);

          xAxis.setGridLines(Boolean.FALSE);
          yAxis.setGridLines(Boolean.FALSE);
      }
      else
      {
          // Date-time x keeps its gridlines off, as prepareChartData set them.
          if (!heatmapModel.isDateTime())
              xAxis.setGridLines(Boolean.TRUE);
          yAxis.setGridLines(Boolean.TRUE);
      }

      int idx;
      double x, y;
      Object r;

      for (int j=y1; j<=y2; j++)
      {
         for (int i=x1; i<=x2; i++)
         {
            idx=j*cellXCount+i;
            if (displayList[idx]==-1)
               continue;

            x = getCellValue(true, idx);
            y = getCellValue(false, idx);
            r = getCellResponse(idx);

            // project the center of the cell
            if (heatmapModel.isDateTime())
               transObj.project(x,y+0.5,0, scr);
            else
               transObj.project(x+0.5,y+0.5,0, scr);

            // Date-time cells are already centered on their time, so only y was shifted by half a
            // row. The box is centered on the projected center, and its sides are the cell size
            // plus one pixel, truncated, so 39.6 gives 40.
            boundingBox=new Rectangle();
            boundingBox.x=(int)(scr[0]-0.5*cellXSize);
            boundingBox.y=(int)(scr[1]-0.5*cellYSize);
            boundingBox.width=(int)(cellXSize+1);
            boundingBox.height=(int)(cellYSize+1);
            
            if (cellMarker>-1)
            { // use a marker instead of a filled box
                if (cellBackgroundOn && cellBackground!=null)
                {
                   g.setColor(cellBackground);
                   g.fillRect(boundingBox.x, boundingBox.y, boundingBox.width, boundingBox.height);
                }
                double ms = Math.min(cellXSize,cellYSize);
                Markers.draw(g, getCellColor(r), outlineColor, cellMarker, (int) ms, (int) scr[0], (int)scr[1]);
            }
            else
            { // draw a filled box
                g.setColor(getCellColor(r));
                g.fillRect(boundingBox.x, boundingBox.y, boundingBox.width, boundingBox.height);
                if (drawOutline)
                {
                    g.setColor(outlineColor);
                    g.drawRect(boundingBox.x, boundingBox.y, boundingBox.width, boundingBox.height);
                }
            }

         }
      }

      // The border traces the clip area, so clipRect must be set when the border is on.
      if (chartBorderOn)
      {
         g.setColor(chartBorderColor);
         g.drawRect((int)clipRect.getX(), (int)clipRect.getY(), (int)clipRect.getWidth(), (int)clipRect.getHeight());
      }

      if (callHighlightDraw)
         drawHighlight(p);

      g.setComposite(comp);

      // Clearing redraw re-enables redraw requests and hit testing.
      redraw=false;

      return;
   }

   /**
    * Paints the selection over the cells. With a non-empty selectionList only its cells inside the
    * window are drawn; with an empty one the whole grid is scanned for selected observations,
    * which also rebuilds selectionList and clears dataSelected.
    */
   public void drawHighlight(Object p)
   {
      if (p==null || !(p instanceof Graphics2D) || transObj==null || !visible)
         return;
      
      if (displayList==null)
          return;

      Graphics2D g = (Graphics2D) p;
      int size = selectionList.size();
      int idx=0;
      if (size > 0 )
      {
         // faster version
         for (int i = 0; i < size; i++)
         {
            idx = ((Integer)selectionList.get(i)).intValue();
            if (!isCellDisplayed(idx))
                continue;

            drawHightlightedCell(g, idx);
         }
      }
      else
      {
         // slower version
         selectionList.clear();
         for (int i=0; i<displayList.length; i++)
         {
            if (isCellDisplayed(i) && dataOut.isSelected(displayList[i]))
             {
               drawHightlightedCell(g, i);
               selectionList.add(new Integer(i));
            }
         }
         dataSelected=false;
      }
   }

   // draw a highlighted cell
   private void drawHightlightedCell(Graphics2D g, int idx)
   {
      // Uses cellXSize, cellYSize and drawOutline from the last draw, so a draw must come first.
      double[] scr=new double[3];
      double x = getCellValue(true, idx);
      double y = getCellValue(false, idx);
      if (heatmapModel.isDateTime())
         transObj.project(x,y+0.5,0, scr);
      else
         transObj.project(x+0.5,y+0.5,0, scr);
      Rectangle boundingBox=new Rectangle();
      boundingBox.x=(int)(scr[0]-0.5*cellXSize);
      boundingBox.y=(int)(scr[1]-0.5*cellYSize);
      boundingBox.width=(int)(cellXSize+1);
      boundingBox.height=(int)(cellYSize+1);

      if (cellMarker>-1)
      { // use a marker instead of a filled box
          double ms = Math.min(cellXSize,cellYSize);
          Markers.draw(g, selectionColor, outlineColor, cellMarker, (int) ms, (int) scr[0], (int)scr[1]);
      }
      else
      { // draw a filled box
         g.setColor(selectionColor);
         // The hatch is used only for boxes larger than 5 pixels both ways; smaller boxes get the
         // plain selection color. The setColor that follows replaces the hatch paint with the
         // plain color for the outline.
         if (selectionPaint != null && (boundingBox.width > 5 && boundingBox.height > 5))
            {
               g.setPaint(selectionPaint);
            }
         g.fillRect(boundingBox.x, boundingBox.y, boundingBox.width, boundingBox.height);
         g.setColor(selectionColor);
         if (drawOutline)
            g.drawRect(boundingBox.x, boundingBox.y, boundingBox.width, boundingBox.height);
      }
   }

   // UpdateInterface methods
   public Object[] getDataIds()
   {
      return null;
   }

   public Object getDataSource()
   {
      return getDataSource(null);
   }

   /**
    * The original source behind the incoming filter, or null when there is none; id is not used.
    */
   public Object getDataSource(Object id)
   {
      if (dataIn==null)
         return null;

      return dataIn.getSource();
   }

   public boolean setDataSource(Object source)
   {
      return setDataSource(source,null);
   }

   /**
    * Accepts only DataFilterReadInterface sources; anything else, null included, returns false and
    * leaves the chart as it was. The model is created on first use and pointed at the new input,
    * and dataOut is dropped so prepareChartData fetches the model's output again.
    */
   public boolean setDataSource(Object source, Object id)
   {
      if (source!=null && source instanceof DataFilterReadInterface)
      {
         dataIn=(DataFilterReadInterface) source;

         if (heatmapModel==null)
           heatmapModel = new HeatmapModel();
         if (heatmapModel!=null)
         {
             heatmapModel.setDataSource(dataIn);
             dataOut=null;
         }
         rebuildRequired=true;
         dataChanged=true;
         dataPrepared=false;
         return true;
      }
      return false;
   }

   // RoleInterface methods
   public Object getAllVariables(Object role)
   {
      return getVariable(role);
   }


   public Object getVariable(Object role)
   {
      if (heatmapModel==null)
         return null;

      return heatmapModel.getVariable(role);
   }

   public Object getRole(Object variableId)
   {
      if (heatmapModel==null)
         return null;

      return heatmapModel.getRole(variableId);
   }

   public boolean setRole(Object variableId, Object role)
   {
      if (heatmapModel==null || role==null)
         return false;
      
      // Role changes invalidate prepared data and the grid; the flags are set before delegating,
      // so they change whatever the model returns.
      rebuildRequired=true;
      dataChanged=true;
      dataPrepared=false;

      return heatmapModel.setRole(variableId, role);
   }

   public boolean addRole(Object variableId, Object role)
   {
      if (heatmapModel==null || role==null)
         return false;

      rebuildRequired=true;
      dataChanged=true;
      dataPrepared=false;

      return heatmapModel.addRole(variableId, role);
   }

   public boolean removeRole(Object variableId, Object role)
   {
      if (heatmapModel==null || role==null)
         return false;

      rebuildRequired=true;
      dataChanged=true;
      dataPrepared=false;

      return heatmapModel.removeRole(variableId, role);
   }

   public boolean isDiscrete(Object role)
   {
      if (heatmapModel==null )
         return false;

      return heatmapModel.isDiscrete(role);
   }

   public boolean setDiscrete(Object role, boolean discrete)
   {
      if (heatmapModel==null )
         return false;

      rebuildRequired=true;
      dataChanged=true;
      dataPrepared=false;

      return heatmapModel.setDiscrete(role, discrete);
   }

   public Object getSortOrder(Object role)
   {
      if (heatmapModel==null)
         return null;

      return heatmapModel.getSortOrder(role);
   }

   public boolean setSortOrder(Object role, Object order)
   {
      if (heatmapModel==null)
         return false;
 
      rebuildRequired=true;
      dataChanged=true;
      dataPrepared=false;

      return heatmapModel.setSortOrder(role, order);
   }

   public Object getRoleValue(Object role, int which)
   {
      if (heatmapModel==null)
         return null;

      return heatmapModel.getRoleValue(role, which);
   }

   public Object[] getSupportedRoles(Object id, boolean discrete)
   {
      // need logic for id!!!
      Object[] roles=null;

      // Discrete variables may take any of the four roles; continuous ones only the color index.
      if (discrete)
      {
         roles=new Object[4];
         roles[0] = HeatmapModel.ROLES.getRoleObject("ROLE_X");
         roles[1] = HeatmapModel.ROLES.getRoleObject("ROLE_Y");
         roles[2] = HeatmapModel.ROLES.getRoleObject("ROLE_RESPONSE");
         roles[3] = HeatmapModel.ROLES.getRoleObject("ROLE_COLOR_INDEX");
      }
      else
      {
         roles=new Object[1];
         roles[0] = HeatmapModel.ROLES.getRoleObject("ROLE_COLOR_INDEX");
      }

      return roles;
   }

   public int getMaxAllowed(Object role)
   {
      return 1;
   }

/**
 * Role listeners are not kept.
 */
public void addRoleListener(RoleListenerInterface listener) {}
public void removeRoleListener(RoleListenerInterface listener){}

   public boolean supportsMultipleAssignments(Object role)
   { return false; }
   public Object getLimit(Object role)
   {
       return null;
   }
   public boolean setLimit(Object role, Object value)
   {
       return false;
   }
   public Object[][] getSupportedSortableRoles()
   { return (Object[][]) null; }
   public int[] getSupportedSortDirections(Object role)
   { return null; }
   public boolean requiresMultipleRoleAssignments()
   { return false; }

   // GeometryInterface methods
   public Object getTransformObject()
   {
      return transObj;
   }

   /**
    * Rejects anything that is not a TransformInterface and keeps the previous transform.
    */
   public boolean setTransformObject(Object transIn)
   {
      if (transIn==null || !(transIn instanceof TransformInterface))
      {
         return false;
      }
      transObj=(TransformInterface) transIn;
      return true;
   }

   /**
    * Returns the shared chartBBox array, laid out as xmin, ymin, zmin, xmax, ymax, zmax, so
    * callers that keep it see later updates. While the data are unchanged the cached box is
    * returned as is; otherwise the window returns to automatic and the box is recomputed, or null
    * is returned when data cannot be prepared.
    */
   public double[] getBoundingBox()
   {
      if (!dataChanged)
          return chartBBox;

      defaultViewport=true;

      if (!prepareChartData())
         return null;

      // With no observations a 1 x 1 box at the origin is used and the window becomes 0..1 on both
      // axes.
      if (heatmapModel.isZeroObservation())
      {
         yMin=0;
         xMin=0;
         yMax=1;
         xMax=1;

         chartBBox[0]=xMin;
         chartBBox[1]=yMin;
         chartBBox[2]=0;
         chartBBox[3]=xMax;
         chartBBox[4]=yMax;
         chartBBox[5]=0;
         return chartBBox;
      }
      
      // Category x spans xMin..xMax+1 (5 categories give 0..5), time x spans half a span beyond
      // the first and last time, and y always spans yMin..yMax+1.
      double xHalfIncr = heatmapModel.isDateTime() ? 0.5 * heatmapModel.getDateTimeSpan() : 0.5;
      chartBBox[0]=xMin-(heatmapModel.isDateTime() ? xHalfIncr : 0);
      chartBBox[1]=yMin;
      chartBBox[2]=0;
      chartBBox[3]=xMax+(heatmapModel.isDateTime() ? xHalfIncr : xHalfIncr*2);
      chartBBox[4]=yMax+1;
      chartBBox[5]=0;

      return chartBBox;
   }

   /**
    * Applies an explicit window, such as one from zooming; clipRect must already be set. The
    * window is widened to whole cells and clamped to the data, so ymin 1.4 and ymax 3.2 give rows
    * 1..4. When the box differs from the cached one the inner margin, axis areas and y ticks are
    * recomputed, the window stops being automatic and listeners get a bounding-box event.
    */
   public boolean setBoundingBox(double xmin, double ymin, double zmin, double xmax, double ymax, double zmax)
   {
      // limit data range if both screen area and cell dimension are set.
      // or after this, we will have garbage in the chart

      yMin = Math.max(0, Math.floor(ymin));
      yMax = Math.min(heatmapModel.getUniqueYValueCount()-1,Math.ceil(ymax));
      // Time ends snap outward to the span grid and stay within minTime..maxTime; categories use
      // floor and ceil within 0..count-1.
      if (heatmapModel.isDateTime())
      {
         xMin = Math.max(minTime, getNearestDateTimeValue(xmin,false));
         xMax = Math.min(maxTime, getNearestDateTimeValue(xmax,true));
      }
      else
      {
         xMin = Math.max(0, Math.floor(xmin));
         xMax = Math.min(heatmapModel.getUniqueXValueCount()-1,Math.ceil(xmax));
      }

      // The cached box is compared with the requested values, not the snapped ones.
      if (!(chartBBox[0] == xmin && chartBBox[1] == ymin && chartBBox[3] == xmax && chartBBox[4] == ymax))
      {
         chartBBox[0] = xmin;
         chartBBox[1] = ymin;
         chartBBox[2] = zmin;
         chartBBox[3] = xmax;
         chartBBox[4] = ymax;
         chartBBox[5] = zmax;
         updateInnerMargin();
         xAxis.setScreenArea((int)clipRect.getX(), (int)clipRect.getY(), (int)clipRect.getWidth(), (int)clipRect.getHeight());
         yAxis.setScreenArea((int)clipRect.getX(), (int)clipRect.getY(), (int)clipRect.getWidth(), (int)clipRect.getHeight());
         controllYAxisTickmarks((int)clipRect.getHeight());
         defaultViewport=false;
         
         RedrawEvent e = new RedrawEvent(this);
         e.newBoundingBox = chartBBox;
         e.type=2; // bounding box recompute
         fireRedrawEvent(e);
      }

      return true;
   }

   public Rectangle getScreenArea()
   {
      return null;
   }
   public boolean setScreenArea(int xmin, int ymin, int width, int height)
   {
      return false;
   }
   
   /* Implementation of DataFilterListenerInterface */

	public void dataFilterChanged(DvrDataFilterEvent evt) 
	{
		// Intermediate events with isAdjusting set are ignored.
		if (evt.isAdjusting) return;
		switch (evt.type)
		{
		  // Source and value changes invalidate prepared data and the grid and ask for a repaint;
		  // the rebuild itself happens on the next build call.
		  case DvrDataFilterEvent.SOURCE_CHANGE:
		  case DvrDataFilterEvent.DATA_VALUE_CHANGE:
		      rebuildRequired=true;
		      dataChanged=true;
		      dataPrepared=false;
		      fireRedrawEvent(new RedrawEvent(this));
		      break;
		  // Selection made elsewhere: the cell list is emptied so drawHighlight rescans the data,
		  // and dataSelected records whether the observation checked below is selected.
		  case DvrDataFilterEvent.DATA_SELECTION:
		      // selection changed
		      if (mouseAction == true) break;
		      // keep track of displayList value, not selectionList indexes
		      selectionList.clear();
			  int[] arr =(int[])evt.oldValue;
			  if (arr == null)
			  {
		        // no index list given, check the first observation only
		        boolean sel = dataOut.isSelected(0L);
		        if (sel) dataSelected = true;
			  }
			  else
			  {
		        // only the value at index 0 is used
		        boolean sel = dataOut.isSelected(arr[0]);
		        if (sel) dataSelected = true;
			  }
		      fireRedrawEvent(new RedrawEvent(this));
		      break;

		}
	}


	// HeatmapPropertyInterface methods
    public HeatmapModel getHeatmapModel()
    {
        return heatmapModel;
    }
    
    
    public Color getSelectionColor()
    {
       return selectionColor;
    }

    /**
     * Accepts a Color or a parsable color string; a string that does not parse returns without
     * change. The hatch used for large highlighted cells is rebuilt from the new color.
     */
    public void setSelectionColor(Object c)
    {
        if (c==null)
          return;
        if (c instanceof Color)
        {
            selectionColor = (Color)c;
        }
        else if (c instanceof String)
        {
            Color col = ColorParse.getColorFromString((String)c);
            if (col == null) return;
            selectionColor = col;
        }

        // cache this - no property
        // also fires cell fill paint.
        FillPattern fillPattern = new FillPattern();
        selectionPaint = fillPattern.getHatch45(selectionColor);
        fireRedrawEvent(new RedrawEvent(this));
    }
    
    public Color getOutlineColor()
    {
     return outlineColor;
    }

    /**
     * Same parsing as the other color setters; the change is also recorded in userSetProperties.
     */
    public void setOutlineColor(Object c)
    {
        if (c==null)
          return;
        if (c instanceof Color)
        {
            outlineColor = (Color)c;
        }
        else if (c instanceof String)
        {
            Color col = ColorParse.getColorFromString((String)c);
            if (col == null) return;
            outlineColor = col;
        }
        
        // sync user/props
        userSetProperties.set(HeatmapPropertyInterface.OUTLINE_COLOR);
        fireRedrawEvent(new RedrawEvent(this));
    }

    public boolean isOutlineOn()
    {
       return outlineOn;
    }

    public void setOutlineOn(boolean on)
    {
       outlineOn = on;
       
       // sync user/props
       userSetProperties.set(HeatmapPropertyInterface.OUTLINE_ON);
       fireRedrawEvent(new RedrawEvent(this));
    }


    public Color getChartBorderColor()
    {
     return chartBorderColor;
    }

    public void setChartBorderColor(Object c)
    {
        if (c==null)
          return;
        if (c instanceof Color)
        {
            chartBorderColor = (Color)c;
        }
        else if (c instanceof String)
        {
            Color col = ColorParse.getColorFromString((String)c);
            if (col == null) return;
            chartBorderColor = col;
        }
        fireRedrawEvent(new RedrawEvent(this));
    }

    public boolean isChartBorderOn()
    {
       return chartBorderOn;
    }

    public void setChartBorderOn(boolean on)
    {
       chartBorderOn = on;
       fireRedrawEvent(new RedrawEvent(this));
    }

    public Color getOutOfRangeColor()
    {
     return outOfRangeColor;
    }

    public void setOutOfRangeColor(Object c)
    {
        if (c==null)
          return;
        if (c instanceof Color)
        {
            outOfRangeColor = (Color)c;
        }
        else if (c instanceof String)
        {
            Color col = ColorParse.getColorFromString((String)c);
            if (col == null) return;
            outOfRangeColor = col;
        }
        userSetProperties.set(HeatmapPropertyInterface.OUT_RANGE_COLOR);
        fireRedrawEvent(new RedrawEvent(this));
    }

    public Color getMissingColor()
    {
      return missingColor;
    }

    /**
     * Also pushes the new missing color into any ramps that already exist.
     */
    public void setMissingColor(Object c)
    {
        if (c==null)
          return;
        if (c instanceof Color)
        {
            missingColor = (Color)c;
        }
        else if (c instanceof String)
        {
            Color col = ColorParse.getColorFromString((String)c);
            if (col == null) return;
            missingColor = col;
        }

        userSetProperties.set(HeatmapPropertyInterface.MISSING_COLOR);
        if (continuousColorRamp!=null)
            continuousColorRamp.setMissingColor(missingColor);
        if (discreteColorRamp!=null)
            discreteColorRamp.setMissingColor(missingColor);
        fireRedrawEvent(new RedrawEvent(this));
    }

    public Color getUnderflowColor()
    {
        return underflowColor;
    }

    public void setUnderflowColor(Object c)
    {
        if (c==null)
          return;
        if (c instanceof Color)
        {
            underflowColor = (Color)c;
        }
        else if (c instanceof String)
        {
            Color col = ColorParse.getColorFromString((String)c);
            if (col == null) return;
            underflowColor = col;
        }

        // props/user sync
        userSetProperties.set(HeatmapPropertyInterface.UNDERFLOW_COLOR);
        
        if (continuousColorRamp!=null)
            continuousColorRamp.setUnderflowColor(underflowColor);
        fireRedrawEvent(new RedrawEvent(this));
    }

    public Color getOverflowColor()
    {
        return overflowColor;
    }

    public void setOverflowColor(Object c)
    {
        if (c==null)
          return;
        if (c instanceof Color)
        {
            overflowColor = (Color)c;
        }
        else if (c instanceof String)
        {
            Color col = ColorParse.getColorFromString((String)c);
            if (col == null) return;
            overflowColor = col;
        }

        userSetProperties.set(HeatmapPropertyInterface.OVERFLOW_COLOR);

        if (continuousColorRamp!=null)
            continuousColorRamp.setOverflowColor(overflowColor);
        fireRedrawEvent(new RedrawEvent(this));
    }

    public ColorInterface getColorRamp()
    {
        return colorRangeType == COLOR_RANGE_DISCRETE ? discreteColorRamp : continuousColorRamp;
    }
    
    /**
     * A discrete ramp is always accepted, a continuous one only for numeric responses. The
     * accepted ramp receives this chart's missing color (and, for continuous, the underflow and
     * overflow colors), its type becomes active and the legend is rebuilt. A null ramp or an
     * unknown type changes nothing.
     */
    public void setColorRamp(ColorInterface ramp, int rangeType)
    {
        // do not allow null argument
        if (ramp==null)
          return;

        switch (rangeType)
        {
            case COLOR_RANGE_DISCRETE:
            	discreteColorRamp = ramp;
                discreteColorRamp.setMissingColor(missingColor);
                userSetProperties.set(HeatmapPropertyInterface.DISCRETE_COLOR_RAMP);
                break;
        	case COLOR_RANGE_CONTINUOUS:
        	    // set color ramp as continuous color only if the response variable is numeric
                if (!heatmapModel.isNumericResponse())
                    return;
                continuousColorRamp = ramp;
                continuousColorRamp.setOverflowColor(overflowColor);
                continuousColorRamp.setUnderflowColor(underflowColor);
                continuousColorRamp.setMissingColor(missingColor);
                userSetProperties.set(HeatmapPropertyInterface.CONTINUOUS_COLOR_RAMP);
                break;
        	default:
                // no change
                return;
        }
        colorRangeType=rangeType;
        userSetProperties.set(HeatmapPropertyInterface.COLOR_RANGE_TYPE);
        setupLegend();
        fireRedrawEvent(new RedrawEvent(this));
    }
    
    public int getColorRangeType()
    {
        return colorRangeType;
    }
    
    // change between using discrete and continuous colormaps
    public void setColorRangeType(int type)
    {
        // Switching to continuous is refused for character responses, and unknown types are
        // ignored.
        if (colorRangeType==type)
            return;

        switch (type)
        {
            case COLOR_RANGE_DISCRETE:
                break;
            case COLOR_RANGE_CONTINUOUS:
                // set color ramp as continuous color only if the response variable is numeric
                if (!heatmapModel.isNumericResponse())
                    return;
                break;
            default:
                // no change
                return;
        }

        colorRangeType=type;
        userSetProperties.set(HeatmapPropertyInterface.COLOR_RANGE_TYPE);
        setupLegend();
        fireRedrawEvent(new RedrawEvent(this));
    }
    
    public int getCellMarker()
    {
      return cellMarker;
    }
    
    /**
     * No range check: -1 restores filled boxes and any other value is handed to Markers.draw.
     */
    public void setCellMarker(int marker)
    {
       cellMarker=marker;
       userSetProperties.set(HeatmapPropertyInterface.CELL_MARKER);
       fireRedrawEvent(new RedrawEvent(this));
    }
    
    public Color getCellBackground()
    {
        return cellBackground;
    }
    
    public void setCellBackground(Object c)
    {
        if (c==null)
          return;
        if (c instanceof Color)
        {
            cellBackground = (Color)c;
        }
        else if (c instanceof String)
        {
            Color col = ColorParse.getColorFromString((String)c);
            if (col == null) return;
            cellBackground = col;
        }

        userSetProperties.set(HeatmapPropertyInterface.CELL_BACKGROUND);
        fireRedrawEvent(new RedrawEvent(this));
    }
    
    public double getCellWidthScaleFactor()
    {
        return xScaleFactor;
    }
    
    /**
     * With equated cells the height factor follows the width factor.
     */
    public void setCellWidthScaleFactor(double scale)
    {
        if (scale<=0 || scale>1)
            return;

        xScaleFactor=scale;
        userSetProperties.set(HeatmapPropertyInterface.CELL_WIDTH_FACTOR);
        
        if (cellEquated)
            yScaleFactor=xScaleFactor;
        fireRedrawEvent(new RedrawEvent(this));
    }
    
    public double getCellHeightScaleFactor()
    {
        return yScaleFactor;
    }
    
    /**
     * Ignored while cells are equated, where the height factor tracks the width factor.
     */
    public void setCellHeightScaleFactor(double scale)
    {
        if (scale<=0 || scale>1)
            return;
        if (cellEquated)
            return;

        yScaleFactor=scale;
        userSetProperties.set(HeatmapPropertyInterface.CELL_HEIGHT_FACTOR);
        fireRedrawEvent(new RedrawEvent(this));
    }
    
    public boolean isCellEquated()
    {
        return cellEquated;
    }
    
    // enable/disable display of equal-sized cells
    public void setCellEquated(boolean eq)
    {
        // Turning equated cells on while an explicit box is shown resets the window to the full
        // data and forces a rebuild.
        if (eq==cellEquated)
            return;
        
        cellEquated=eq;
        userSetProperties.set(HeatmapPropertyInterface.CELL_EQUATED);
        updateInnerMargin();

        if (eq && !defaultViewport)
        {
            defaultViewport=true;
            if (heatmapModel.isDateTime())
            {
                xMin=minTime;
                xMax=maxTime;
            }
            else
            {
                xMin=0;
                xMax=heatmapModel.getUniqueXValueCount()-1;
            }
            yMin=0;
            yMax=heatmapModel.getUniqueYValueCount()-1;
            rebuildRequired=true;
            dataChanged=true;
        }
        fireRedrawEvent(new RedrawEvent(this));
    }
       
    public boolean isCellBackgroundOn()
    {
        return cellBackgroundOn;
    }
    
    public void setCellBackgroundOn(boolean on)
    {
        cellBackgroundOn=on;
        fireRedrawEvent(new RedrawEvent(this));
    }
    
    public boolean isFitToScreen()
    {
        return fitToScreen;
    }
    
    /**
     * Only stores the flag; it takes effect the next time decideDisplayedCellCounts or
     * controllYAxisTickmarks runs.
     */
    public void setFitToScreen(boolean fit)
    {
        fitToScreen=fit;
    }
    
    // process redraw event
    protected void fireRedrawEvent(RedrawEvent e)
    {
        // Delivers the event to each listener by type: bounding-box updates send
        // boundingBoxChanged and then outerMarginChanged, outer-margin updates only the latter,
        // and any other type a plain redraw. Requests are dropped while redraw is set, from
        // construction or a build until the next draw completes.
        if (redraw)
        {
            // already marked for redraw, ignore future requests
            return;
        }

        for (int i=0; i<redrawListener.size(); i++)
        {
            RedrawListener listener=(RedrawListener) redrawListener.get(i);
            if (listener==null)
                continue;

            switch (e.type)
            {
                case RedrawEvent.UPDATE_BOUNDING_BOX_EVENT:
                    // must send a boundingBox event, then send a margin event
                    listener.boundingBoxChanged(e);
                    listener.outerMarginChanged(e);
                    break;
                case RedrawEvent.UPDATE_OUTER_MARGIN_EVENT:
                    // must send an outerMarginChanged event, no other events
                    listener.outerMarginChanged(e);
                    break;
                default:
                    listener.redraw(e);
            }
        }
        return;
    }
    
    /**
     * Each listener is kept once, in registration order.
     */
    public void addRedrawListener(RedrawListener listener)
    {
        if (!redrawListener.contains(listener))
            redrawListener.add(listener);
    }
    
    public void removeRedrawListener(RedrawListener listener)
    {
        if (redrawListener.contains(listener))
            redrawListener.remove(redrawListener.indexOf(listener));
    }

    // PropertyInterface methods
    public Object getPropertyValue(int idx)
    {
        // A staged but unapplied value is returned in preference to the live one; id 816 is read
        // through getColorList, and unknown ids give null.
        int i=propertyIndex.indexOf(new Integer(idx));
      
        if (i>=0)
        {
            return propertyValue.get(i);
        }

        switch (idx)
        {
            case HeatmapPropertyInterface.OUTLINE_COLOR:
                return outlineColor;
            case HeatmapPropertyInterface.OUTLINE_ON:
                return new Boolean(outlineOn);
            case HeatmapPropertyInterface.COLOR_RANGE_TYPE:
                return new Integer(colorRangeType);
            case HeatmapPropertyInterface.DISCRETE_COLOR_RAMP:
                return discreteColorRamp;
            case HeatmapPropertyInterface.CONTINUOUS_COLOR_RAMP:
                return continuousColorRamp;
            case HeatmapPropertyInterface.OUT_RANGE_COLOR:
                return outOfRangeColor;
            case HeatmapPropertyInterface.CELL_MARKER:
                return new Integer(cellMarker);
            case HeatmapPropertyInterface.CELL_BACKGROUND:
                return cellBackground;
            case HeatmapPropertyInterface.CELL_WIDTH_FACTOR:
                return new Double(xScaleFactor);
            case HeatmapPropertyInterface.CELL_HEIGHT_FACTOR:
                return new Double(yScaleFactor);
            case HeatmapPropertyInterface.CELL_EQUATED:
                return new Boolean(cellEquated);
            case HeatmapPropertyInterface.MISSING_COLOR:
                return missingColor;
            case HeatmapPropertyInterface.UNDERFLOW_COLOR:
                return underflowColor;
            case HeatmapPropertyInterface.OVERFLOW_COLOR:
                return overflowColor;
            case 816:
                return getColorList();
            default:
                return null;
        }
    }

    /**
     * Stages a value without checking it; a second set for the same id overwrites the first, and
     * nothing changes until applyPropertyChanges.
     */
    public boolean setPropertyValue(int idx, Object value)
    {
        int i=propertyIndex.indexOf(new Integer(idx));

        if (i>=0)
	{
            propertyValue.set(i, value);
        }
	else
        {
            propertyIndex.add(new Integer(idx));
            propertyValue.add(value);
        }
        return true;
    }

    // number of properties
    public int getNumberProperties()
    {
        return 16;
    }

    /**
     * Applies staged values, in the order they were first staged, through the normal setters, so
     * each value gets the same checks; values of the wrong type are skipped. Returns false when
     * nothing is staged. A final redraw request is sent and both staging lists are emptied.
     */
    public boolean applyPropertyChanges()
    {
        if (propertyIndex.size()<=0)
            return false;

        int idx;
        Object value;
        for (int i=0; i<propertyIndex.size(); i++)
        {
            idx=((Integer)propertyIndex.get(i)).intValue();
            value=propertyValue.get(i);
            switch (idx)
            {
                case HeatmapPropertyInterface.OUTLINE_COLOR:
                    setOutlineColor(value);
                    break;
                case HeatmapPropertyInterface.OUTLINE_ON:
                    if (value instanceof Boolean)
                        setOutlineOn(((Boolean)value).booleanValue());
                    break;
                case HeatmapPropertyInterface.COLOR_RANGE_TYPE:
                    if (value instanceof Integer)
                        setColorRangeType(((Integer)value).intValue());
                    break;
                case HeatmapPropertyInterface.DISCRETE_COLOR_RAMP:
                    if (value instanceof ColorInterface)
                        setColorRamp((ColorInterface)value, COLOR_RANGE_DISCRETE);
                    break;
                case HeatmapPropertyInterface.CONTINUOUS_COLOR_RAMP:
                    if (value instanceof ColorInterface)
                        setColorRamp((ColorInterface)value, COLOR_RANGE_CONTINUOUS);
                    break;
                case HeatmapPropertyInterface.OUT_RANGE_COLOR:
                    setOutOfRangeColor(value);
                    break;
                case HeatmapPropertyInterface.CELL_MARKER:
                    if (value instanceof Integer)
                        setCellMarker(((Integer)value).intValue());
                    break;
                case HeatmapPropertyInterface.CELL_BACKGROUND:
                    setCellBackground(value);
                    break;
                case HeatmapPropertyInterface.CELL_WIDTH_FACTOR:
                    if (value instanceof Number)
                        setCellWidthScaleFactor(((Number)value).doubleValue());
                    break;
                case HeatmapPropertyInterface.CELL_HEIGHT_FACTOR:
                    if (value instanceof Number)
                        setCellHeightScaleFactor(((Number)value).doubleValue());
                    break;
                case HeatmapPropertyInterface.CELL_EQUATED:
                    if (value instanceof Boolean)
                        setCellEquated(((Boolean)value).booleanValue());
                    break;
                case HeatmapPropertyInterface.MISSING_COLOR:
                    setMissingColor(value);
                    break;
                case HeatmapPropertyInterface.UNDERFLOW_COLOR:
                    setUnderflowColor(value);
                    break;
                case HeatmapPropertyInterface.OVERFLOW_COLOR:
                    setOverflowColor(value);
                    break;

                case 816:
                    if (value instanceof Color[])
                        setColorList((Color[]) value);
                    break;
                default:
            }
        }

        fireRedrawEvent(new RedrawEvent(this));
        propertyIndex.clear();
        propertyValue.clear();

        return true;
    }

    public boolean applyPropertyChanges(Object source)
    {
        return applyPropertyChanges();
    }
 
    public void cancelPropertyChanges()
    {
        propertyIndex.clear();
        propertyValue.clear();
    }
    
    public void cancelPropertyChanges(Object source)
    {
    }
    
    /**
     * Ids of the staged properties, in staging order.
     */
    public  int[] getPendingChanges()
    {
        int[] index=new int[propertyIndex.size()];
 
        for (int i=0; i<propertyIndex.size(); i++)
        {
              index[i]=((Integer)propertyIndex.get(i)).intValue();
        }
 
        return index;
    }
 
    public  int[] getPendingChanges(Object source)
    {
        int[] index=new int[propertyIndex.size()];
   
        return index;
    }

    public boolean isPropertySupported(int idx)
    {
        switch (idx)
        {
            case HeatmapPropertyInterface.OUTLINE_COLOR:
            case HeatmapPropertyInterface.OUTLINE_ON:
            case HeatmapPropertyInterface.COLOR_RANGE_TYPE:
            case HeatmapPropertyInterface.DISCRETE_COLOR_RAMP:
            case HeatmapPropertyInterface.CONTINUOUS_COLOR_RAMP:
            case HeatmapPropertyInterface.OUT_RANGE_COLOR:
            case HeatmapPropertyInterface.CELL_MARKER:
            case HeatmapPropertyInterface.CELL_BACKGROUND:
            case HeatmapPropertyInterface.CELL_WIDTH_FACTOR:
            case HeatmapPropertyInterface.CELL_HEIGHT_FACTOR:
            case HeatmapPropertyInterface.CELL_EQUATED:
            case 816:
                return true;
            default:
                return false;
        }
    }
 
    public boolean isPropertyPending(int idx)
    {
        return false;
    }
 
   public int getNumberPendingProperties()
   {
       return -1;
   }
 
    // Superseded Props support
    public static int[] supportedProperties = {
	HeatmapPropertyInterface.OUTLINE_COLOR, HeatmapPropertyInterface.OUTLINE_ON, HeatmapPropertyInterface.COLOR_RANGE_TYPE, HeatmapPropertyInterface.DISCRETE_COLOR_RAMP, HeatmapPropertyInterface.CONTINUOUS_COLOR_RAMP, HeatmapPropertyInterface.OUT_RANGE_COLOR, HeatmapPropertyInterface.CELL_MARKER, HeatmapPropertyInterface.CELL_BACKGROUND, HeatmapPropertyInterface.CELL_WIDTH_FACTOR, HeatmapPropertyInterface.CELL_HEIGHT_FACTOR, HeatmapPropertyInterface.CELL_EQUATED, 816};
    /**
     * Records which superseded properties were set by the user through the setters; created from
     * supportedProperties before the constructor body runs.
     */
    protected UserSetPropertyBitMask userSetProperties = new UserSetPropertyBitMask(HeatmapChart.supportedProperties);
 
    /**
     * True for any id outside the tracked set; for tracked ids, whether a setter recorded it.
     */
    public boolean hasUserSetValue(int id)
    {
    if (userSetProperties.hasProperty(id))
    {
        return userSetProperties.get(id);
    }
    
    // not superseded
    return true;
   }

    
    /**
     * @return Returns the colorList.
     */
    public Color[] getColorList()
    {
       return colorList;
    }
    /**
     * @param colorList The colorList to set.
     */
    public void setColorList(Color[] colorList)
    {
       this.colorList = colorList;
       userSetProperties.set(816);
    }
    
    
    // non property API
    private Color[] colorList = null;
    /**
     * Group index to fill color, rebuilt by buildColorMap and read by getCellColor for character
     * responses.
     */
    private LinkedHashMap colorMap = null;
}
