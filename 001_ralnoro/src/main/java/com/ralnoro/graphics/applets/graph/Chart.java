package com.ralnoro.graphics.applets.graph;

import com.ralnoro.graphics.applets.GraphAppletComponent;
import com.ralnoro.graphics.util.annotate.AnnotationListInterface;
import com.ralnoro.graphics.util.gl.Channel;
import com.ralnoro.graphics.util.ods.AppearanceScheme;
import com.ralnoro.graphics.util.ods.ChartData;
import com.ralnoro.graphics.util.ods.ChartDataRole;
import com.ralnoro.graphics.util.ods.ColorScheme;
import com.ralnoro.graphics.util.ods.ColorSpec;
import com.ralnoro.graphics.util.ods.Data;
import com.ralnoro.graphics.util.ods.DataAppearancePool;
import com.ralnoro.graphics.util.ods.DataVariable;
import com.ralnoro.graphics.util.ods.Fill;
import com.ralnoro.graphics.util.ods.GraphStyle;
import com.ralnoro.graphics.util.ods.ILegend;
import com.ralnoro.graphics.util.ods.ISASAppearanceScheme;
import com.ralnoro.graphics.util.ods.ISASAxis;
import com.ralnoro.graphics.util.ods.ISASChart;
import com.ralnoro.graphics.util.ods.ISASChartData;
import com.ralnoro.graphics.util.ods.ISASData;
import com.ralnoro.graphics.util.ods.ISASDataAppearancePool;
import com.ralnoro.graphics.util.ods.ISASDataVariable;
import com.ralnoro.graphics.util.ods.ISASFill;
import com.ralnoro.graphics.util.ods.ISASFont;
import com.ralnoro.graphics.util.ods.ISASLegend;
import com.ralnoro.graphics.util.ods.ISASLine;
import com.ralnoro.graphics.util.ods.ISASText;
import com.ralnoro.graphics.util.ods.ISASUnit;
import com.ralnoro.graphics.util.ods.Legend;
import com.ralnoro.graphics.util.ods.Line;
import com.ralnoro.graphics.util.ods.Text;
import com.ralnoro.graphics.util.ods.Unit;
import com.ralnoro.graphics.util.ods.collections.Lookup;
import com.ralnoro.graphics.util.ods.collections.MySubString;
import com.ralnoro.graphics.util.ods.visualize.AxisStyle;
import com.ralnoro.graphics.util.ods.visualize.Bar;
import com.ralnoro.graphics.util.ods.visualize.Cityscape;
import com.ralnoro.graphics.util.ods.visualize.ColorLegendStyle;
import com.ralnoro.graphics.util.ods.visualize.DependentVariable;
import com.ralnoro.graphics.util.ods.visualize.GridStyle;
import com.ralnoro.graphics.util.ods.visualize.IndependentVariable;
import com.ralnoro.graphics.util.ods.visualize.LegendStyle;
import com.ralnoro.graphics.util.ods.visualize.Overlay;
import com.ralnoro.graphics.util.ods.visualize.ReferenceLineStyle;
import com.ralnoro.graphics.util.ods.visualize.SegmentedBar;
import com.ralnoro.graphics.util.ods.visualize.TextStyle;
import com.ralnoro.graphics.util.ods.visualize.Visualization;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Point;
import java.util.Hashtable;
import java.util.Locale;
import java.util.Map;
import java.util.Vector;

/**
 * This is the base class for the chart objects used by the graph applets and provides many of the methods
 * and functionality shared by the various chart classes which extend it.
 */
public abstract class Chart implements ISASChart, ILegend
{   
  protected int             odsChartType = 0;
  protected int             chartType = 0;
  /**
   * -1 means no shape is selected, and GetShape then returns null.
   */
  protected int             shapeIndex = -1;
  /**
   * -1 means no style is selected, and GetStyle then returns null.
   */
  protected int             styleIndex = -1;
  /**
   * The last pointer position seen during a rotate, zoom or pan gesture.
   */
  protected int             prevX;
  protected int             prevY;
  protected String             chartTypeString = null;
  protected String             curScheme = "Custom"; //Assume Custom until the scheme is set by the designer.
  protected String             curStyle = "Custom"; //Assume Custom until the style is set by the designer.
  protected String[]        shapeTable = null;
  protected String[]        styleTable = null;
  protected ISASChartData   data = null;
  protected Visualization   internalChart = null;
  protected Channel         channel = null;
  protected Point           oldPosition = new Point();
  protected Color           textColor = null;
  protected boolean         isLabelStatSpecified = false;  //when the user specifies a statLabel
  protected String          statLabelSpecified = null;
  public double            axisValuesTextHeight = 0;     //The default text size for axisValues text in pixels
  protected boolean         isErrorBarSpecified = false;
  protected ISASFill        errorBarFill = new Fill();
  public static final int         BOX_ERRORBAR_TYPE = 0;
  public static final int         I_ERRORBAR_TYPE = 1;
  public static final int         T_ERRORBAR_TYPE = 2;
  protected int             errorBarType;
  //The following defines the default text color 
  protected static final Color    DEFAULT_TEXT_COLOR = Color.black;
  protected static final int      DEFAULT_VALUE_FONT_SIZE = 9;
  protected static final int      DEFAULT_LABEL_FONT_SIZE = 12;
  protected static final String   DEFAULT_FONT_NAME = "SansSerif";
  
  /**
   * ShowGrid and SetGridPosition rely on the order of their switch cases, not on these numbers, to
   * decide which grids AllAxisGrids covers.
   */
  public static final int         AllAxisGrids = 0;
  public static final int         HorizontalAxisGrid = 1;
  public static final int         VerticalAxisGrid = 2;
  public static final int         DepthAxisGrid = 3; 
  public static final int         VerticalAxis2Grid = 4; 
  
  public static final int         AllAxes = 0;
  public static final int         HorizontalAxis = 1;
  public static final int         VerticalAxis = 2;
  public static final int         DepthAxis = 3; 
  
  /**
   * IsWallOn and ShowWall take the walls in the order back, side, floor when given AllWalls.
   */
  public static final int         AllWalls = 0;
  public static final int         BackWall = 1;
  public static final int         Floor = 2;
  public static final int         SideWall = 3;
  
  public static final int         Horizontal = 0;
  public static final int         Vertical = 1;
  
  /**
   * Pie chart type setting
   */
  public static final int        PieType = 1;
  /**
   * Scatterplot type setting
   */
  public static final int        ScatterType = 2;
  /**
   * Segmented bar chart type setting
   */
  public static final int        SegmentedBarType = 3;
  
  protected boolean         LabelsVisible = false;
  protected boolean         showBaseline = true;
  protected boolean         matchColor = false;
  protected boolean      usePlotContrast = false;
  /**
   * The component height captured in the constructor. Percentage text sizes are computed from it.
   */
  protected  int graphAppletHeight = 0;
  protected GraphAppletComponent parentApplet;
  
  
  //AppearancePool ref.
  protected DataAppearancePool   appPool = null;
  
  //Flag to indicate whether channel must be updated even if tis visible.
  protected boolean       needsUpdate = true;
    
  /** The style by. */
  protected int StyleBy = -1;  
  
  protected Legend        legend = null;
  protected Line          outline = null;
  protected Text          labels = null;
  
  //
  //
  //Chart Implementation methods
  //---------------------------
  //constructor
  /**
   * Creates a new chart context and the base graphics utility class that later to draw on. 
   *
   * @param c --- the parent AWT component
	 * @param odsType --- the chart type index according to its appearance
   */
  public Chart(Component c, int odsType)
  {
    // The component must be a GraphAppletComponent, or this cast throws ClassCastException.
    parentApplet = (GraphAppletComponent)c;
    //Build the proxy gl utilities class to use for graphics
    channel = new Channel(c);
    if (channel != null) {channel.addNotify();}

		odsChartType = odsType;
    legend = new Legend(this);
    outline = new Line();
    labels = new Text();

    // The height is captured only here. ResizeChart does not refresh it, yet percentage text sizes
    // are computed from it.
    graphAppletHeight = c.getSize().height;
    
    // No label statistic has been specified yet.
    isLabelStatSpecified = false;
    
    errorBarType = I_ERRORBAR_TYPE;
  }
  /**
   * Gets the back buffer of the chart.
   *
   * @return the back buffer image of the channel, or null if there is no channel
   */
  public Image    GetBackbuffer() {
    if (channel == null){
      return null;
    }
    return channel.getBackbuffer();
  }  
    
  /**
   * Sets whether to use the plot area's contrast color (for print purposes).
   *
   * @param b --- set to true to use the plot area's contrast color
   */
  public void setUsePlotContrast(boolean b) {
    usePlotContrast = b;
    
    // Tell the internal chart about it.
    if (internalChart != null)
      internalChart.setUsePlotContrast(b);
  }

  /**
   * Sets the data appearance pool.
   *
   * @param poolIn the pool
   * 
   * @return true, if set data appearance pool
   */
  public boolean SetDataAppearancePool(Object poolIn)
  {
    if (poolIn == null)
    {
      appPool = null;
    }
    else
    {
      // An object of the wrong type is rejected and the previous pool is kept. A null argument
      // clears the pool.
      if (!(poolIn instanceof DataAppearancePool))
      {
        return false;
      }
      appPool = (DataAppearancePool)poolIn;
    }
    return true;
  }
    
  /**
   * Sets the image.
   *
   * @param img the img
   * @param scale the scale
   * @param tile the tile
   * @param x the x
   * @param y the y
   * 
   * @return true, if sets the image
   */
  public boolean SetImage(Image img, boolean scale, boolean tile, int x, int y)
  {
    //Set the image the proxy gl utilities class will use
	int style = -1;
	// Without a visualization nothing is changed, not even the channel, and false is returned.
	if (internalChart == null){
      return false;
    }
    if (img == null) {
      //Remove background image if given a null value
      channel.removeBackgroundImage();
    }else {
	  
	  // 0 = scaled, 1 = tiled, 3 = explicit position, 2 otherwise
	  if (scale) {
		style = 0;
	  }else if (tile) {
		style = 1;
	  }else if ((x >= 0) && (y >=0)) {
		// Scale takes precedence over tile, and tile over position. An explicit position needs
		// both coordinates to be zero or more; a negative coordinate selects style 2.
		style = 3;
	  }else {
		style = 2;
	  }
      channel.setBackgroundImage(img, style);
      // The position is passed for every style, including scaled and tiled.
      channel.setBackgroundImagePosition(x,y);
      
      //Set the background image to be used by the chart
      internalChart.setBackgroundImage(img);
    }
    return true;
  }
    
  /**
   * Gives the Channel a new size, and calls the [re]build method.
   *
   * @param width the width
   * @param height the height
   */
  public void ResizeChart(int width, int height)
  {
    if (channel == null){
      return;
    }
    // The viewport is resized before rebuilding so the new geometry uses the new size. Without a
    // channel nothing happens.
    channel.glViewport(0,0,width, height);
    Build();
  }
    
  //Otherbar specific methods
  
  
  /**
   * Gets otherMode.  Used to display values outside of the top n in the category to a single bar labeled 'Other'.
   *
   * @return status true is on, false is off.
   */
  public boolean GetOtherMode() {return false;}

  /**
   * Sets otherMode.
   *
   * @param otherModeOn status true to turn on, false to turn off
   */
  public void SetOtherMode(boolean otherModeOn) {
	  return;
  }
  
  /**
   * Donut specific methods
   *
   * @return true if in Donut mode
   */
  public boolean GetDonutStyle() {return false;}
  
  /**
   * Set donut style status. 
   *
   * @param style status true to turn on, false to turn off
   */
  public void SetDonutStyle(boolean style) {return;}
    
  /**
   * Gets reverseAxis status.
   *
   * @return status true if on, false is off
   */
  public boolean GetReverseAxis() {return false;}

  /**
   * Set reverseAxis status to turn on or off
   *
   * @param reverseit status true to turn on, false to turn off
   */
  public void SetReverseAxis(boolean reverseit) {return;}
    
  /**
   * Returns the orientation of the tickmarks associated with the independent variable.
   * The base class returns null; the designer should override for the appropriate chart.
   *
   * @return the tickmark orientation, or null
   */
  public String GetTickmarkOrientation() {
    return null;
  }
    
  /**
   * Sets the orientation of the tickmarks.  You should override this to the appropriate chart which requires this functionality.
   * Returns false if the command failed.
   *
   * @param direction --- the direction of the tickmarks
   * 
   * @return true if the tickmark orientation is set successfully
   */
  public boolean SetTickmarkOrientation(int direction) {return false;}
  
  /**
   * Gets an axis style object that corresponds to one of the axes.  The designer should override this
   * to handle this chart as appropriate.
   *
   * @param vertical is passed as true for height, and false for the other independent variable
   * 
   * @return the Axis Style associated with the Independent or Dependent variable
   */
  public Object GetAxisStyle(boolean vertical)
  {
    AxisStyle       as = null;
    // Only a Cityscape visualization has these axis styles; otherwise null is returned.
    if (internalChart == null || !(internalChart instanceof Cityscape)){
          return null;
    }
    if (vertical){
          as = ((Cityscape)internalChart).getHeightLegendStyle();
    }else{
          as = ((Cityscape)internalChart).getColumnLegendStyle();
    }
    return as;
  }
  
  /**
   * Gets the depth axis style.
   *
   * @return the row legend style
   */
  public Object GetDepthAxisStyle()
  {
    AxisStyle       as = null;
    if (internalChart == null || !(internalChart instanceof Cityscape)){
          return null;
    }
    as = ((Cityscape)internalChart).getRowLegendStyle();
    return as;
  } 
  
  /* (non-Javadoc)
   * @see com.ralnoro.graphics.util.ods.ISASChart#GetTransparencyEnabled()
   */
  public boolean GetTransparencyEnabled()
  {
          //nothing
          return false;
  }
  
  /* (non-Javadoc)
   * @see com.ralnoro.graphics.util.ods.ISASChart#SetTransparencyEnabled(boolean)
   */
  public void SetTransparencyEnabled(boolean enabled)
  {
          //nothing
          return;
  }
  
  /**
   * Sets one of the Axis styles.  The designer should override this to handle this chart appropriately.
   *
   * @param vertical true to set the height axis style, otherwise the column axis style is set
   * @param axisStyleIn an object with the axis style to use
   */
  public void SetAxisStyle(boolean vertical, Object axisStyleIn) {
        // Non-Cityscape visualizations and non-AxisStyle arguments are ignored silently.
        if (internalChart == null || !(internalChart instanceof Cityscape))
          {
                return;
        }
          else if (axisStyleIn != null && axisStyleIn instanceof AxisStyle){
          if (vertical){
                  ((Cityscape)internalChart).setHeightLegendStyle((AxisStyle)axisStyleIn);
          }
          else{
                  ((Cityscape)internalChart).setColumnLegendStyle((AxisStyle)axisStyleIn);
          }
        }
  }
  
  /**
   * Sets the Depth Axis Style.  The designer should override this to support this chart appropriately.
   *
   * @param axisStyleIn the object containing the new style.
   */
  public void SetDepthAxisStyle(Object axisStyleIn) {
    //nothing
    return;
  }
  
  
  /**
   * A method to set attributes of axes like fill, grid, line, tick marks etc.
   * The base class does nothing.
   *
   * @param axis the axis whose attributes need to be set
   * @param deftext the cumulative text attributes for the axis
   */
  public void SetAxisAttributes(ISASAxis axis,  ISASText deftext) 
  {
    //nothing
	return;
  }

  /**
   * Gets the legend across.
   *
   * @return the number of legend labels per row
   */
  public int GetLegendAcross()
  {
    //nothing
    return 0;
  }          
  
  /**
   * Sets the legend across.
   *
   * @param across number of labels per row
   */
  public void SetLegendAcross(int across)
  {
    //nothing
    return;
  }        
  
/**
 * Gets legend label text
 *
 * @return the label text
 */
public String GetLegendLabel()
  {
	//nothing
	return null;
  }
  
/**
 * Sets legend label text
 *
 * @param label the text to use
 */
public void SetLegendLabel(String label)
  {
	//nothing
	return;
  }        
  
/**
 * Checks if is legend border visible.
 *
 * @return true, if is legend border visible
 */
public boolean IsLegendBorderVisible()
  {
	//nothing
	return false;
  }      

  
/**
 * Sets the legend border visible.
 *
 * @param visible the new legend border visible
 */
public void SetLegendBorderVisible(boolean visible)
  {
	//nothing
	return;
  }      


  
  /* (non-Javadoc)
   * @see com.ralnoro.graphics.util.ods.ILegend#GetLegendBorderColor()
   */
  public Color GetLegendBorderColor() { return null; }
  
  /* (non-Javadoc)
   * @see com.ralnoro.graphics.util.ods.ILegend#SetLegendBorderColor(java.awt.Color)
   */
  public void SetLegendBorderColor(Color c) { return; }
  
  /* (non-Javadoc)
   * @see com.ralnoro.graphics.util.ods.ILegend#GetLegendFillColor()
   */
  public Color GetLegendFillColor() { return null; }
  
  /* (non-Javadoc)
   * @see com.ralnoro.graphics.util.ods.ILegend#SetLegendFillColor(java.awt.Color)
   */
  public void SetLegendFillColor(Color c) { return; }
  
  /* (non-Javadoc)
   * @see com.ralnoro.graphics.util.ods.ILegend#GetLegendStyle()
   */
  public Object GetLegendStyle() {
    //The base Chart class does not support this method, therefore
    //a null value is always returned to indicate this.
    return null;
  }
  
  /* (non-Javadoc)
   * @see com.ralnoro.graphics.util.ods.ILegend#SetLegendStyle(java.lang.Object)
   */
  public void SetLegendStyle(Object o) {
	  return;
  }
  
/**
 * Sets the back wall attributes from the ODS style wallFill.
 *
 * @param wall the com.ralnoro.graphics.util.ods.wallFill object the cumulative wallFill
 */
public void SetWallAttributes(ISASFill wall) 
  {	
	// The wall's foreground color is applied. A null color is ignored by SetBackdropColor.
	if(wall != null && wall instanceof Fill){
		Color c = ((Fill)wall).GetJavaForeColor();
		SetBackdropColor(c);
	}
  }
  
  /**
   * Sets the side wall attributes from the ODS style wallFill.
   *
   * @param wall the com.ralnoro.graphics.util.ods.wallFill object the cumulative wallFill
   */
  public void SetSideWallAttributes(ISASFill wall) 
  {
  	if(wall != null && wall instanceof Fill){
  		Color c = ((Fill)wall).GetJavaForeColor();
  		SetSideplaneColor(c);
  	}
  }
  
  /**
   * Sets the floor wall attributes from the ODS style wallFill.
   *
   * @param wall the com.ralnoro.graphics.util.ods.wallFill object the cumulative wallFill
   */
   public void SetFloorAttributes(ISASFill wall) 
   {
   	if(wall != null && wall instanceof Fill){
   		Color c = ((Fill)wall).GetJavaForeColor();
   		SetFloorplaneColor(c);
   	}
   }
  


   /**
    * Sets the chart border attributes.
    *
    * @param border the line describing the chart border
    */
   public void SetBorder(ISASLine border) 
   {
   	 Color c = null;
   	
  	// Both a border and a visualization are required. Edge visibility always follows the border,
  	// but the edge color changes only when the border has a color.
  	if(border != null && internalChart !=null){
   		internalChart.setBackplaneEdgeVisible(border.IsVisible());
      
   		if((c = border.GetColor()) != null)
      {
     		internalChart.setBackplaneEdgeColor(c);

        //If the ChartBorder is visible,
        //give all axis lines the border color.
        if(border.IsVisible())
        {
          // An overlay colors both response axes, 0 and 1. -1 is passed for the category and
          // series axes.
          if(this instanceof OverlayChart)
          {
            ((OverlayChart)this).SetAxisLineColor("Category",c, -1);
            ((OverlayChart)this).SetAxisLineColor("Response", c, 0);
            ((OverlayChart)this).SetAxisLineColor("Response", c, 1);
            ((OverlayChart)this).SetAxisLineColor("Series", c, -1);
          }
          else //If it is not an overlay chart
          {
            this.SetAxisLineColor("Category", c);
            this.SetAxisLineColor("Response", c);
            this.SetAxisLineColor("Series", c);
          }
        }
      }
    }
  }
  
  
   /**
    * Sets the annotation list.
    *
    * @param list the list
    * 
    * @return true, if sets the annotation list
    */
   public boolean SetAnnotationList(Object list) {
    if (internalChart == null) return false;
    // A null list is allowed and passed on to the visualization.
    if (list != null)
    {
      if (!(list instanceof AnnotationListInterface))
      {
        return false;
      }
    }
    internalChart.setAnnotationList(list);
    return true;  //successfully Set Annotations list.
  }
  
	/**
	 * Sets software rendering to true or false. 
	 * @param aBool true if the user wants software rendering
	 */
	public void SetSoftwareRendering(boolean aBool)
	{
		if ( internalChart != null)
			internalChart.setSoftwareRendering(aBool);
	}

	/**
	 *	Sets the software rendering
	 */
	public void SetSoftwareRendering(String aString)
	{
		// aString must not be null when a visualization exists. Only "TRUE", in any case, selects
		// software rendering; anything else selects hardware.
		if ( internalChart != null)
			// Check to see if software rendering property is enabled
			if ( aString.equalsIgnoreCase("TRUE") )
				// Set software rendering
				internalChart.setSoftwareRendering(true);
			else
				// Set Hardware rendering
				internalChart.setSoftwareRendering(false);
				
	}

   /**
    * Sets the annotations visible.
    *
    * @param visible the new annotations visible
    */
   public void SetAnnotationsVisible(boolean visible)
  {
    if (internalChart != null)
    {
      internalChart.setAnnotationVisible(visible);
    }
  }
  
  /**
   * Checks if is annotations visible.
   *
   * @return true, if is annotations visible
   */
  public boolean GetAnnotationsVisible()
  {
    if (internalChart != null)
    {
      return internalChart.isAnnotationVisible();
    }
    return false;
  }
  
  /**
   * Sets the pool attributes, applying fills and colors to bars, points, slices etc., as well as outlines,
   * border, transparency, drop shadow, walls, background, and axis and legend text from the appearance scheme.
   *
   * @param ap the appearancePool with the default values
   */
  public void SetPoolAttributes(ISASDataAppearancePool ap)
  {
    // Only a concrete DataAppearancePool is used. The scheme's Outlines line, Labels and Values
    // text, and Background and Legend fills are dereferenced below without null checks, so the
    // scheme must supply them. A visualization must also already exist.
    if (ap == null || !(ap instanceof DataAppearancePool)){
          return;
  }
    
    // Rendering is first reset to hardware here. Each later step can switch software rendering
    // back on: image fills, chart or wall transparency above zero, gradient wall or background
    // fills, and text drop shadows. This reset must therefore stay ahead of all of them.
    SetSoftwareRendering(false);
    ISASAppearanceScheme   apScheme = ap.GetAppearanceScheme();
    Color[]         clrs = null;
	Fill[]			fills = null;
	fills = ((DataAppearancePool)ap).GetFills();
    
    //First, get the patterns from the AppearanceScheme if they are there
    Hashtable patterns = null;
    // With no patterns, or an empty pattern table, the pool's own fills are used, or fills built
    // from its colors. Otherwise patterns and fills are merged slot by slot.
    if (((patterns = apScheme.GetPatterns()) == null) || patterns.isEmpty()) {
      //If no patterns were found,
      //Set the Fill[]
      if (fills != null){
              internalChart.setMapFills(fills);
        
        // Image fills need software rendering
		for (int i = 0; i < fills.length; i++)
		{
			// The type test uses a case-sensitive substring match on "Image". Any matching fill is
			// enough to require software rendering.
			if ((fills[i].GetType() != null) &&(fills[i].GetType().indexOf("Image") > -1))
			{
				SetSoftwareRendering(true);
			}
		}
      }
      else{
              //Otherwise, just use the color vector
              if ((clrs = ((DataAppearancePool)ap).GetColors()) != null){
                      //Create the fills
                      fills = new Fill[clrs.length];
                      // This branch runs only when the pool has no fills; each color is wrapped in
                      // a plain Fill. If the pool has neither fills nor colors, the map fills are
                      // left as they were.
                      for (int i = 0; i < fills.length; i++){
                              fills[i] = new Fill();
                              fills[i].SetColor(clrs[i]);
                      }
                      //Set the Fill[]
                      internalChart.setMapFills(fills);     
              }
      } 
          }
    else {
      // Now, if there were patterns found,
      // try to get the Fills[] from the AppearancePool.
      // We need those to get the color info.
      Fill[] patternFills;
      // The merged array is as long as the larger of the pattern count and the fill count. For
      // example, 2 patterns and 5 fills give 5 slots. Patterns are keyed by Integer index, so a
      // key at or beyond that length is never reached: patterns at 0 and 6 with 3 fills give 3
      // slots, and key 6 is left out.
      if (fills == null) {
        // If they are null,
        // set to just as many pattern fills as there were entries
        patternFills = new Fill[patterns.size()];
      }
      else {
        // If they are not null, set to the max count
        patternFills = new Fill[Math.max(patterns.size(),fills.length)];
      }
      // A pattern takes precedence over the fill at the same index. A pattern without its own
      // color borrows only the color of that fill. A slot with neither stays null.
      for (int i=0; i < patternFills.length; i++) {
        // Create an index object
        Integer index = new Integer(i);
        // If we have a pattern at that index,
        if (patterns.containsKey(index)) {
          // get the fill
          patternFills[i] = (Fill)patterns.get(index);
          // If it needs a color, check if one was set in the Fills
          if ((patternFills[i].GetJavaColor() == null) && (fills != null) && (i < fills.length)) {
            // Only copy the color, none of the other settings
            patternFills[i].SetColor(fills[i].GetColor());
          }
        }
        //Otherwise, pick up the same fill from the Fills[]
        else if ((fills != null) && (i < fills.length)) {
          // Set it to the same fill
          patternFills[i] = fills[i];
        }
      }
      //Set the merged pattern Fill[]
      internalChart.setMapFills(patternFills);
    }

	
	//Outlines
    Line outline = (Line)apScheme.GetLine("Outlines");
    // This local outline is the scheme's line, not the field of the same name. An outline with no
    // color falls back to black.
    Color outlineColor = outline.GetColor();
    if (outlineColor == null) {
      //If the user didn't set the Outline
      //Initialize to black
      outlineColor = Color.black;
    }
    SetOutlineColor(outlineColor);

	//Chart border 
    Line border = ((Line)apScheme.GetLine("ChartBorder"));
    if (border != null){
      SetBorder(border);
    }
	

    //Transparency and drop shadow
    double chartTransparency = apScheme.GetTransparencyValue("Chart");
		
    // The visualization takes the inverse of the scheme's transparency. A transparency of 0.25 is
    // passed as 0.75, and 0.0 as 1.0. The same inversion applies to the wall and drop shadow
    // values below.
    internalChart.setChartTransparency(1.0 - chartTransparency);
    if (chartTransparency > 0.0) {
    	SetSoftwareRendering(true);
    }
     
		
		//Wall transparency
		double wallTransparency = apScheme.GetTransparencyValue("Walls");
		
		internalChart.setWallTransparency(1.0 - wallTransparency);
		if (wallTransparency > 0.0) {
			SetSoftwareRendering(true);
		}
		
		//Drop shadow transparency
		double shadowTransparency = apScheme.GetTransparencyValue("DropShadow");
		
		// Unlike chart and wall transparency, drop shadow transparency does not switch on software
		// rendering.
		internalChart.setDropShadowTransparency(1.0 - shadowTransparency);
		
		//Drop shadow softness
		double shadowSoftness = ((Double)apScheme.GetDropShadowOption("Softness")).doubleValue();
		// The Softness option must be a Double, or the cast above throws ClassCastException.
		internalChart.setDropShadowSoftness(shadowSoftness);
		
		//Drop shadow color
		Color shadowColor = apScheme.GetColor("DropShadow");
		if (shadowColor != null) {
			internalChart.setDropShadowColor(shadowColor);
		}

		
    //Walls
	
    ISASFill wallFill = apScheme.GetFill("Walls");
    if (wallFill != null) {
	  // An invisible wall fill leaves the backdrop visibility and wall colors as they were.
	  if (wallFill.GetVisible()) {
      	ShowBackdrop(true);
      	SetWallColor(wallFill.GetJavaColor());			
			  
		internalChart.setBackWallFill(wallFill);
			  
    	// Gradient fills need software rendering
    	if ((wallFill.GetType() != null) && (wallFill.GetType().indexOf("Gradient") > -1))
    	{
    		SetSoftwareRendering(true);
    	}
      }
    }
	
	//Floor
	
	ISASFill floorFill = apScheme.GetFill("Floor");
	if (floorFill != null) {
	  if (floorFill.GetVisible()) {
		ShowFloorplane(true);
		internalChart.setFloorplaneColor(floorFill.GetJavaColor());
	  		
		internalChart.setFloorFill(floorFill);
		  
	  }
	}
	  
	//Background
	
	ISASFill backFill = apScheme.GetFill("Background");
	// The background fill is always handed over, and its type is read next, so the scheme must
	// supply a non-null Background fill.
	internalChart.setBackgroundFill(backFill);
	if ((backFill.GetType() != null) && (backFill.GetType().indexOf("Gradient") > -1))
	{
		SetSoftwareRendering(true);
	}
	

	//Axis stuff

    AxisStyle responseAxisStyle = 
    	(AxisStyle) GetAxisStyle(true); // true for the height axis
    // In this class these lookups return null unless the visualization is a Cityscape, and the
    // legend style is always null. The text blocks below then run only for the styles that exist.
    AxisStyle categoryAxisStyle = (AxisStyle) GetAxisStyle(false);
    AxisStyle depthAxisStyle = (AxisStyle) GetDepthAxisStyle();
    ColorLegendStyle legendStyle = (ColorLegendStyle) GetLegendStyle();
    TextStyle responseLabelAxisStyle = null;
    TextStyle responseValueAxisStyle = null;
    TextStyle categoryLabelAxisStyle = null;
    TextStyle categoryValueAxisStyle = null;
    TextStyle depthLabelAxisStyle = null;
    TextStyle depthValueAxisStyle = null;
    TextStyle legendValueStyle = null, legendLabelStyle = null;
    ISASText 		labelText = apScheme.GetText("Labels");
    ISASText 		valueText = apScheme.GetText("Values");
    ISASFont 		labelFont = labelText.GetFont();
    ISASFont		valueFont = valueText.GetFont();
    double			textSize = 0;
    String			strg = null;
    ISASUnit		tempUnit = null;
    
    // Each axis and legend style gets the same treatment: label styles follow the Labels text and
    // font, and value styles follow the Values text and font.
    if (responseAxisStyle != null)
    {
      responseLabelAxisStyle = responseAxisStyle.getLabelStyle(); //Get the label TextStyle

      responseValueAxisStyle = responseAxisStyle.getValueStyle(); //Get the value TextStyle

      if (responseLabelAxisStyle != null) {
    	  responseLabelAxisStyle.setFontFamily(labelFont.GetName());
    	  responseLabelAxisStyle.setBold(labelFont.GetBold());
    	  responseLabelAxisStyle.setItalic(labelFont.GetItalic());
    	  responseLabelAxisStyle.setColor(labelText.GetJavaForeColor());
    	  responseLabelAxisStyle.setVisible(labelText.GetVisible());
				responseLabelAxisStyle.setDropShadowEnabled(labelText.GetDropShadowEnabled());
				
				// Check for dropshadow
				if (labelText.GetDropShadowEnabled())
				{
					SetSoftwareRendering(true);
				}
    	  
    	  // Text size
		  tempUnit = labelFont.GetSize();
		  // A Percentage size is a share of the applet height. With a height of 400 and 5%, the
		  // size is 400 * 5 * 0.01 = 20. A Points size is used as given. A zero or negative value,
		  // or any other unit, leaves the current size unchanged.
		  if (((strg = tempUnit.GetUnitType()) != null) &&
				(strg.equalsIgnoreCase("Percentage")) &&
				((textSize = tempUnit.GetValue()) > 0.0))
		  {
			responseLabelAxisStyle.setSize(graphAppletHeight *
			  textSize * 0.01);
		  }
		  else if (((strg = tempUnit.GetUnitType()) != null) &&
				   (strg.equalsIgnoreCase("Points")) &&
				   ((textSize = tempUnit.GetValue()) > 0.0))
		  {
		    responseLabelAxisStyle.setSize(textSize);
		  }

      }
      if (responseValueAxisStyle != null) {
    	  responseValueAxisStyle.setFontFamily(valueFont.GetName());
    	  responseValueAxisStyle.setBold(valueFont.GetBold());
    	  responseValueAxisStyle.setItalic(valueFont.GetItalic());
    	  responseValueAxisStyle.setColor(valueText.GetJavaForeColor());
    	  responseValueAxisStyle.setVisible(valueText.GetVisible());
				responseValueAxisStyle.setDropShadowEnabled(valueText.GetDropShadowEnabled());
				// Check for dropshadow
				if (valueText.GetDropShadowEnabled())
				{
					SetSoftwareRendering(true);
				}
    	  // Text size
		  tempUnit = valueFont.GetSize();
		  if (((strg = tempUnit.GetUnitType()) != null) &&
				(strg.equalsIgnoreCase("Percentage")) &&
				((textSize = tempUnit.GetValue()) > 0.0))
		  {
			responseValueAxisStyle.setSize(graphAppletHeight *
			  textSize * 0.01);
		  }
		  else if (((strg = tempUnit.GetUnitType()) != null) &&
				   (strg.equalsIgnoreCase("Points")) &&
				   ((textSize = tempUnit.GetValue()) > 0.0))
		  {
		    responseValueAxisStyle.setSize(textSize);
		  }
      }
    }
    if (categoryAxisStyle != null)
    {
      categoryLabelAxisStyle = categoryAxisStyle.getLabelStyle(); //Get the label TextStyle

      categoryValueAxisStyle = categoryAxisStyle.getValueStyle(); //Get the value TextStyle
      if (categoryLabelAxisStyle != null) {
      	categoryLabelAxisStyle.setFontFamily(labelFont.GetName());
      	categoryLabelAxisStyle.setBold(labelFont.GetBold());
      	categoryLabelAxisStyle.setItalic(labelFont.GetItalic());
      	categoryLabelAxisStyle.setColor(labelText.GetJavaForeColor());
      	categoryLabelAxisStyle.setVisible(labelText.GetVisible());
				categoryLabelAxisStyle.setDropShadowEnabled(labelText.GetDropShadowEnabled());
				// Check for dropshadow
				if (labelText.GetDropShadowEnabled())
				{
					SetSoftwareRendering(true);
				}

      	  // Text size
		  tempUnit = labelFont.GetSize();
		  if (((strg = tempUnit.GetUnitType()) != null) &&
				(strg.equalsIgnoreCase("Percentage")) &&
				((textSize = tempUnit.GetValue()) > 0.0))
		  {
		    categoryLabelAxisStyle.setSize(graphAppletHeight * 
			  textSize * 0.01);
		  }
		  else if (((strg = tempUnit.GetUnitType()) != null) &&
				   (strg.equalsIgnoreCase("Points")) &&
				   ((textSize = tempUnit.GetValue()) > 0.0))
		  {
		  categoryLabelAxisStyle.setSize(textSize);
		  }
      }
      if (categoryValueAxisStyle != null) {
      	categoryValueAxisStyle.setFontFamily(valueFont.GetName());
      	categoryValueAxisStyle.setBold(valueFont.GetBold());
      	categoryValueAxisStyle.setItalic(valueFont.GetItalic());
      	categoryValueAxisStyle.setColor(valueText.GetJavaForeColor());
      	categoryValueAxisStyle.setVisible(valueText.GetVisible());
				categoryValueAxisStyle.setDropShadowEnabled(valueText.GetDropShadowEnabled());
				// Check for dropshadow
				if (valueText.GetDropShadowEnabled())
				{
					SetSoftwareRendering(true);
				}

      	  // Text size
		  tempUnit = valueFont.GetSize();
		  if (((strg = tempUnit.GetUnitType()) != null) &&
				(strg.equalsIgnoreCase("Percentage")) &&
				((textSize = tempUnit.GetValue()) > 0.0))
		  {
		    categoryValueAxisStyle.setSize(graphAppletHeight * 
			  textSize * 0.01);
		  }
		  else if (((strg = tempUnit.GetUnitType()) != null) &&
				   (strg.equalsIgnoreCase("Points")) &&
				   ((textSize = tempUnit.GetValue()) > 0.0))
		  {
		  categoryValueAxisStyle.setSize(textSize);
		  }
      }
    }
    if (depthAxisStyle != null)
    {
      depthLabelAxisStyle = depthAxisStyle.getLabelStyle(); //Get the label TextStyle

      depthValueAxisStyle = depthAxisStyle.getValueStyle(); //Get the value TextStyle
      if (depthLabelAxisStyle != null) {
      	depthLabelAxisStyle.setFontFamily(labelFont.GetName());
      	depthLabelAxisStyle.setBold(labelFont.GetBold());
      	depthLabelAxisStyle.setItalic(labelFont.GetItalic());
      	depthLabelAxisStyle.setColor(labelText.GetJavaForeColor());
      	depthLabelAxisStyle.setVisible(labelText.GetVisible());
				depthLabelAxisStyle.setDropShadowEnabled(labelText.GetDropShadowEnabled());
				// Check for dropshadow
				if (labelText.GetDropShadowEnabled())
				{
					SetSoftwareRendering(true);
				}

      	  // Text size
		  tempUnit = labelFont.GetSize();
		  if (((strg = tempUnit.GetUnitType()) != null) &&
				(strg.equalsIgnoreCase("Percentage")) &&
				((textSize = tempUnit.GetValue()) > 0.0))
		  {
		    depthLabelAxisStyle.setSize(graphAppletHeight * 
			  textSize * 0.01);          
		  }
		  else if (((strg = tempUnit.GetUnitType()) != null) &&
				   (strg.equalsIgnoreCase("Points")) &&
				   ((textSize = tempUnit.GetValue()) > 0.0))
		  {
		  depthLabelAxisStyle.setSize(textSize);
		  }
      }
      if (depthValueAxisStyle != null) {
      	depthValueAxisStyle.setFontFamily(valueFont.GetName());
      	depthValueAxisStyle.setBold(valueFont.GetBold());
      	depthValueAxisStyle.setItalic(valueFont.GetItalic());
      	depthValueAxisStyle.setColor(valueText.GetJavaForeColor());
      	depthValueAxisStyle.setVisible(valueText.GetVisible());
				depthValueAxisStyle.setDropShadowEnabled(valueText.GetDropShadowEnabled());
				// Check for dropshadow
				if (valueText.GetDropShadowEnabled())
				{
					SetSoftwareRendering(true);
				}

      	  // Text size
		  tempUnit = valueFont.GetSize();
		  if (((strg = tempUnit.GetUnitType()) != null) &&
				(strg.equalsIgnoreCase("Percentage")) &&
				((textSize = tempUnit.GetValue()) > 0.0))
		  {
		    depthValueAxisStyle.setSize(graphAppletHeight * 
			  textSize * 0.01);
		  }
		  else if (((strg = tempUnit.GetUnitType()) != null) &&
				   (strg.equalsIgnoreCase("Points")) &&
				   ((textSize = tempUnit.GetValue()) > 0.0))
		  {
		  depthValueAxisStyle.setSize(textSize);
		  }
      }
    }
	if (legendStyle != null)
	{

      legendLabelStyle = legendStyle.getLabelStyle(); //Get the label TextStyle
      legendValueStyle = legendStyle.getValueStyle(); //Get the value TextStyle

      if (legendLabelStyle != null) {
    	legendLabelStyle.setFontFamily(labelFont.GetName());
    	legendLabelStyle.setBold(labelFont.GetBold());
    	legendLabelStyle.setItalic(labelFont.GetItalic());
    	legendLabelStyle.setColor(labelText.GetJavaForeColor());
    	legendLabelStyle.setVisible(labelText.GetVisible());
				legendLabelStyle.setDropShadowEnabled(labelText.GetDropShadowEnabled());
				// Check for dropshadow
				if (labelText.GetDropShadowEnabled())
				{
					SetSoftwareRendering(true);
				}

    	  // Text size
		  tempUnit = labelFont.GetSize();
		  if (((strg = tempUnit.GetUnitType()) != null) &&
				(strg.equalsIgnoreCase("Percentage")) &&
				((textSize = tempUnit.GetValue()) > 0.0))
		  {
		    legendLabelStyle.setSize(graphAppletHeight * 
			  textSize * 0.01);
		  }
		  else if (((strg = tempUnit.GetUnitType()) != null) &&
				   (strg.equalsIgnoreCase("Points")) &&
				   ((textSize = tempUnit.GetValue()) > 0.0))
		  {
		  legendLabelStyle.setSize(textSize);
		  }

      }
      if (legendValueStyle != null) {
      	legendValueStyle.setFontFamily(valueFont.GetName());
      	legendValueStyle.setBold(valueFont.GetBold());
      	legendValueStyle.setItalic(valueFont.GetItalic());
      	legendValueStyle.setColor(valueText.GetJavaForeColor());
      	legendValueStyle.setVisible(valueText.GetVisible());
				legendValueStyle.setDropShadowEnabled(valueText.GetDropShadowEnabled());
				// Check for dropshadow
				if (valueText.GetDropShadowEnabled())
				{
					SetSoftwareRendering(true);
				}

      	  // Text size
		  tempUnit = valueFont.GetSize();
		  if (((strg = tempUnit.GetUnitType()) != null) &&
				(strg.equalsIgnoreCase("Percentage")) &&
				((textSize = tempUnit.GetValue()) > 0.0))
		  {
		    legendValueStyle.setSize(graphAppletHeight * 
			  textSize * 0.01);
		  }
		  else if (((strg = tempUnit.GetUnitType()) != null) &&
				   (strg.equalsIgnoreCase("Points")) &&
				   ((textSize = tempUnit.GetValue()) > 0.0))
		  {
		  legendValueStyle.setSize(textSize);
		  }
      }
	}
    
    //Legend stuff
    
    //Fill
    Fill legendBackFill = ((Fill)apScheme.GetFill("Legend"));
    Color c = null;
    // When the legend background is hidden, a null fill color is passed on.
    if (GetLegend().GetBackground().GetVisible())
    {
      c = legendBackFill.GetJavaColor();
    }
    SetLegendFillColor(c);
  }
  
  
  /**
   * Pre display setup.  Applies the outline and default text attributes to the chart.
   *
   * @param text the text
   */
  public void PreDisplaySetup(ISASText text) 
  {
	Color c = null;
	ISASFont f = null;
	ISASLine l = null;
	Text defText = (Text)text;
	  
	// An invisible outline clears the edge color. A visible outline with no color leaves the edge
	// color unchanged.
	if ((l = GetOutline()) != null) {
		if (l.IsVisible()) {
			c = ((Line)l).GetJavaColor();
			if (c != null) {
				internalChart.setEdgeColor(c);
      		}
    	} else {
    		// Not visible, set it to null so you can't see it
    		internalChart.setEdgeColor(null);
    	}
	}
	if (defText != null) {
    	c = defText.GetJavaForeColor();
    	f = defText.GetFont();
	}
	// A null foreground color from the text falls back to DEFAULT_TEXT_COLOR.
	if (c == null) {
      	c = DEFAULT_TEXT_COLOR;
      }
    SetTextColor(c);
	// The text font is changed only when a font is given.
	if (f != null) {
		SetTextFont(f);
	}
  }
  
  /**
   * Sets the statistic to use.
   *
   * @param newStat the name of the statistic
   * 
   * @return true, if sets the statistic
   */
  public boolean SetStatistic(String newStat) { return false; }
  
  /**
   * Gets the statistic.
   *
   * @return the name of the current statistic
   */
  public String GetStatistic() { return null; }
  
  
  //-----------------------------------------------------------
  //
  //                Utility Methods
  //          
  //-----------------------------------------------------------

  /**
   * Set the statistic variable.
   *
   * @param obj --- the DependentVariable
   * @param newStat the NewStat
   */
  protected void SetdvStatistic(Object obj, String newStat) {

    DependentVariable dv = null;
    
    // A null or non-DependentVariable object is ignored silently.
    if ((obj == null) || !(obj instanceof DependentVariable)) return;
    dv = (DependentVariable)obj;
    
    // Set the dependent variable's statistic
    if ((newStat == null) || newStat.equalsIgnoreCase("NoStatistic")) {
      dv.setStatistic(0);
    }
    else if (newStat.equalsIgnoreCase("Sum") || newStat.equalsIgnoreCase("Frequency")) {
      // Sum and Frequency map to the same code. GetdvStatistic maps 7 back to "Sum", so a
      // Frequency setting reads back as "Sum".
      dv.setStatistic(7);
    }
    else if (newStat.equalsIgnoreCase("Percentage")) {
      dv.setStatistic(8);
    }
    else if (newStat.equalsIgnoreCase("Mean")) {
      dv.setStatistic(2);
    }
        else if (newStat.equalsIgnoreCase("CumulativePercentage")) {
      dv.setStatistic(10);
        }
        else if (newStat.equalsIgnoreCase("CumulativeFrequency")) {
      dv.setStatistic(9);
    }
    else{
      //Default to no statistic
      dv.setStatistic(0);
    }
    return;
  }

  /**
   * Gets the stat of the dependent variable.
   *
   * @param obj --- the DependentVariable
   * 
   * @return -- the st of the dependent variable
   */
  protected String GetdvStatistic(Object obj) {
    DependentVariable       dv = null;
    
    if ((obj == null) || !(obj instanceof DependentVariable)){
      return null;
    }
    dv = (DependentVariable)obj;
    
    // Map the dependent variable's statistic to its name
    if (dv.getStatistic() == 7) {
      return "Sum";
    }
    else if (dv.getStatistic() == 8) {
      return "Percentage";
    }
    else if (dv.getStatistic() == 2) {
      return "Mean";
    }
        else if (dv.getStatistic() == 10) {
      return "CumulativePercentage";
        }
        else if (dv.getStatistic() == 9) {
      return "CumulativeFrequency";
    }
    else {
      // Any other code, including 3 and 11 as set by SetdvLabelStat, reads back as "NoStatistic".
      return "NoStatistic";
    }
    
  }

  /**
   * Sets the depedent variable's label statistic.
   *
   *@param objLabel - the DependentVariable label
   *@param objResp - the passed in dependent varaiable
   *@param newStat - the new statistic to be set
   */
  public void SetdvLabelStat(Object objLabel, Object objResp, String newStat) {
    DependentVariable dvLabel = null;
        DependentVariable dvResp = null;
    
    if ((objLabel == null) || !(objLabel instanceof DependentVariable)) return;
    // Both objects must be DependentVariables, or nothing changes. Only the label variable is
    // modified.
    if ((objResp == null) || !(objResp instanceof DependentVariable)) return;
    
    dvLabel = (DependentVariable)objLabel;
        dvResp = (DependentVariable)objResp;
    
    // Set the dependent variable's label statistic
    if ((newStat == null) || newStat.equalsIgnoreCase("NoStatistic")) {
      dvLabel.setStatistic(0);
    }
      else if (newStat.equalsIgnoreCase("Sum")) {
          dvLabel.setStatistic(7);
      }
      else if (newStat.equalsIgnoreCase("Percentage")) {
          dvLabel.setStatistic(8);
      }
      else if (newStat.equalsIgnoreCase("Frequency")) {
      // For labels, Frequency gets its own code 3, unlike SetdvStatistic. SubPercent is accepted
      // only here.
      dvLabel.setStatistic(3);
    }
    else if (newStat.equalsIgnoreCase("Mean")) {
      dvLabel.setStatistic(2);
    }
      else if (newStat.equalsIgnoreCase("CumulativePercentage")) {
      dvLabel.setStatistic(10);
      }
      else if (newStat.equalsIgnoreCase("CumulativeFrequency")) {
      dvLabel.setStatistic(9);
    }
      else if (newStat.equalsIgnoreCase("SubPercent")) {
          dvLabel.setStatistic(11);
    }
    else{
      //Default to no statistic
      dvLabel.setStatistic(0);
    }
    return;
  }

  /**
   * This method sets the Ticklabel/ValueLabel color for one of the three axes or legend.
   *
   * @param as --- the AxisStyle or LegendStyle
   * @param c --- the color
   * @param label --- if true then set the label color otherwise set the value color
   */
  protected void SetAxisTextColor(Object as, Color c, boolean label)
  {
    TextStyle ts = null;
    
    // A null style or null color leaves everything unchanged. Only AxisStyle and LegendStyle are
    // recognized; other types are ignored.
    if ((as != null) && (c != null)){}
    else return;
        
    if (label) {
      if (as instanceof AxisStyle) {
        ts = ((AxisStyle)as).getLabelStyle();
        }
        else if (as instanceof LegendStyle) {
                ts = ((LegendStyle)as).getLabelStyle();
        }
    }
        else {
                if (as instanceof AxisStyle) {
                        ts = ((AxisStyle)as).getValueStyle();
                }
                else if (as instanceof LegendStyle) {
                        ts = ((LegendStyle)as).getValueStyle();
                }
    }
    if (ts != null){
      ts.setColor(c);
    }
    return;
  }

  /**
     * This method sets the font for the Ticklabel/ValueLabel for one of the three axes or legend.
     *
     * @param as --- the AxisStyle or LegendStyle
     * @param f --- the Font
   * @param label --- if true then set the label font otherwise set the value font
     */
  protected void SetAxisTextFont(Object as, ISASFont f, boolean label)
  {
    TextStyle ts = null;
    
    if ((as != null) && (f != null)){}
    else return;
        
    if (label) {
      if (as instanceof AxisStyle) {
        ts = ((AxisStyle)as).getLabelStyle();
      }
        else if (as instanceof LegendStyle) {
                ts = ((LegendStyle)as).getLabelStyle();
        }
    }
        else {
            if (as instanceof AxisStyle) {
                ts = ((AxisStyle)as).getValueStyle();
            }
      else if (as instanceof LegendStyle) {
        ts = ((LegendStyle)as).getValueStyle();
      }
    }
    if (ts == null)
    {
      return;
    }
	
	// A null font name keeps the current family, but bold and italic are always overwritten.
	if (f.GetName() != null)
	{
		ts.setFontFamily(f.GetName());
	}
    ts.setBold(f.GetBold());
    ts.setItalic(f.GetItalic());
    return;
  }

   protected void setAxisTextAngle(AxisStyle as, double angle, boolean label)
   {
      TextStyle ts = null;

      if (as != null)
      {
         if (label) {
            ts = as.getLabelStyle();
         } else {
            ts = as.getValueStyle();
         }
         if (ts != null) {
            // The cast truncates toward zero: 45.9 becomes 45 and -30.5 becomes -30.
            ts.setAngle((int)angle);
         }
      }
   }


  
  /**
   * Sets the axis line color.  This may be overridden in a specific chart to support this appropriately..
   *
   * @param role the role
   * @param c the c
   */
  public void SetAxisLineColor(String role, Object c) 
  {
	return;
  }
  

  /**
   * Gets the axis line color.  This may be overridden in a specific chart to support this appropriately..
   *
   * @param role the role
   * 
   * @return -- the axis line color
   */
  public Color GetAxisLineColor(String role) 
  {
	  return null;
  }
	
  /**
   * Accepts an IndependentVariable object, and sets the sort order according to the order provided
   * via the DataVariable.
   *
   * @param ivIn An Independent Variable
   * @param idx --- the index to the desired DataVariable
   */
  protected void SetVariableSortOrder(Object ivIn, int idx) {
    // 3 is the fallback when there is no data, no variable at that index, or no role.
    int order = 3;
    int vizOrder = 0;
    
    IndependentVariable iv = null;
  	DataVariable dv = null;
  	ChartDataRole cdr = null;
    
    if ((ivIn == null) || !(ivIn instanceof IndependentVariable)) return;
    iv = (IndependentVariable)ivIn;
    
    if (data != null) {
  		// The variable at this index must be a DataVariable, or the cast throws
  		// ClassCastException.
  		if ((dv = ((DataVariable)GetVariableObject(new Integer(idx)))) != null) {
        if ((cdr = ((ChartDataRole)dv.GetVariableRoleObject())) != null) {
          order = cdr.GetSortOrderAsInteger();
        }
      }
    }
    
    // Map the data role's sort order to the visualization's sort order
    switch (order) {
      case 0:  
    		vizOrder = 1; break;
      case 4: 
        vizOrder = 2; break;
      default:
                vizOrder = 0; break;
    }
    
    iv.setSort
  	(
  		vizOrder
  	);
    
    return;
  }
  
  
  /**
   * Get the Variable object.
   *
   * @param id The index or name of the variable to return
   * 
   * @return -- The ISASDataVariable object or null if an error occurred
   */
  protected ISASDataVariable GetVariableObject(Object id) {
    ISASData        d = null;
    
    if (data == null || id == null) return null;
    
    if ((d = data.GetDataObject()) == null) return null;
    
    // An Integer id looks the variable up by index and a String id by name. Any other type gives
    // null.
    if (id instanceof Integer){
      return d.GetVariableByIndex((Integer)id);
    }
    if (id instanceof String){
      return d.GetVariable((String)id);
    }
    return null;
  }
  
  
  /**
   * Called with a variable name string that could have an index encoded.
   * The string could have a number, colon, and then the name.  We just want the num, and return that.
   *
   * @param name       - The string that may or may not be encoded with an index
   * @param indexEncoded       - true if the name is encoded with an index
   * 
   * @return           - Returns the index of the variable, 
   *                     or -1 if it could not be found.
   */
  protected int GetFullNameIndex(String name, boolean indexEncoded)
  {
  	int retval = -1; //Return -1 if argument is null, or have a problem grabbing index int
  	int idx;
  	String strg = null;   
    
    if (name == null) return -1;
    
    if (indexEncoded) {
  	  // Encoded names have the form index, colon, name. A name with no colon gives -1.
  	  if ((idx = name.indexOf(':')) < 0) return -1;
  	  if ((strg = MySubString.substring(name, 0, idx - 1)) == null)
  		return -1;
    
  	  // A prefix that is not a number makes Integer.parseInt throw NumberFormatException.
  	  retval = Integer.parseInt(strg);
  	}
    else {
      // Plain names are resolved by searching the variables. A name that is not found gives -1.
      retval = GetVariableIndex(name);
    }
    return retval;
  }
  

  /**
   * Use object as an index OR name to return the variable as a name string.
   *
   * @param id - The index to the variable
   * @param fullName the full name
   * 
   * @return -- the variable name
   */
  public String GetVariableName(Object id, boolean fullName)
  {
  	String idxStrg = "";
  	String varStrg = null;
    
  	ISASDataVariable dv = null;
    
  	if ((dv = GetVariableObject(id)) == null) return null;
    
    //Retrieve the name from the Data variable
  	if ((varStrg = dv.GetName()) == null) return null;
    
  	if (!fullName){
      return varStrg;
    }
    
    // For an Integer id 2 and variable Sales the result is "2:Sales". A String id leaves the
    // prefix empty, giving ":Sales".
    if (fullName && (id instanceof Integer)) {
	  if ((idxStrg = ((Integer)id).toString()) == null) return null;
  	}
          
    return (idxStrg + ":" + varStrg);
  }
  
  
  /**
   * Returns the index associated with the named variable, or -1 if
   * not found.
   *
   * @param name - The name to check on
   * 
   * @return - integer index for the given variable name.
   */
  protected int GetVariableIndex(String name)
  {
  	 ISASDataVariable dv = null;
  	 ISASData d = null;
  	 
  	 if (data == null || name == null) return -1;
  	 if ( (d = data.GetDataObject()) == null) return -1;
  	 
  	 // Loop through all the variables and grab the passed in variable name
  	 for (int i = 0; i < d.GetNumberOfVariables(); i++)
  	 {
  	 	// The first variable whose name matches exactly, case included, wins.
  	 	if ( (dv = GetVariableObject( new Integer(i))) != null)
  	 	{
  	 		if (name.equals(dv.GetName()))
  	 		{
  	 			return i;
  	 		}
  	 	}
  	 }
  	 
  	 return -1;
  }    
  
  
  /**
   * Returns a string containing the label text for the given variable in the
   * current data.
   *
   * @param id the id
   * 
   * @return -- the variable description
   */
  protected String GetVariableDescription(Object id)
  {
  	ISASDataVariable dv = GetVariableObject(id);
  	if (dv == null) return null;
  	return dv.GetDescription();
  }


  //
  //
  //  Misc Protected Methods
  //----------------------------------------
  //Handle any "set up" operations the child class might need
  /**
   * Setup chart properties.
   *
   * @return --- false if error occurs
   */
  protected boolean Setup()
  {
  	if (internalChart == null) return false;
     	
  	//The max number of observations in the chart model needs
  	//to be at least the total number of observations in
  	//the data.
  	if (data instanceof ChartData)
  	{
  	  Data d = (Data)((ChartData)data).GetDataObject();
  	  if (d != null)
  	  {
  		// The maximum is only ever raised to the data's observation count, never lowered. Data
  		// that is not ChartData skips this step and still returns true.
  		int maxobs = internalChart.getMaxObservations();
  		if (maxobs < d.GetTotalNumberObservations())
  		{
  		  internalChart.setMaxObservations(d.GetTotalNumberObservations());
  		}
  	  }
  	}
  	return true;
  }

  /**
   * Sets the drill down level.
   *
   * @param level the level
   */
  public void SetDrilldownLevel(int level)
  {
    if (internalChart != null) {
    // This single-argument form passes no value map.
    internalChart.setDrilldownLevel(level, null);
    }
  }

  /**
   * Sets the drill down level with a hashmap.
   *
   * @param level the drill down level
   * @param valueMap the hashmap to initialize the drill down
   */
  public void SetDrilldownLevel(int level, Map valueMap)
  {
    if (internalChart != null) {
    internalChart.setDrilldownLevel(level, valueMap);
    }
  }
  
  /**
   * Determines if the given location is a drill-up link.
   *
   * @param x the screen x-coordinate for the event location
   * @param y the screen y-coordinate for the event location
   * @return true if the given location is a drill-up link
   */
  public boolean IsDrillupLink(int x, int y) 
  {
	if (internalChart == null) return false;

	return internalChart.isDrillupLink(channel, x, y);
  }

    
  /**
   * Picks the drill-up link if there is one for the given pick coordinates.
   *
   * @param x the screen x-coordinate for the event location
   * @param y the screen y-coordinate for the event location
   */
  public void PickDrillupLink(int x, int y)
  {
    if (internalChart != null) {
    internalChart.pickDrillupLink(channel, x, y);
    } 
  }
  
  /**
   * Determines if the given location is pickable.
   *
   * @param x the screen x-coordinate for the event location
   * @param y the screen y-coordinate for the event location
   * @return true if the given location is pickable
   */
  public boolean IsDrillableLocation(int x, int y) 
  {
    if (internalChart == null) {
      return false;
    }

    return internalChart.isPickableLocation(channel, x, y);
  }
 
  /** Gets the error message from the visualization's processing.
   *
   * @return The error message, if any.
   */
  protected String GetErrorMessage()
  {
  	if (internalChart == null) return null;
  	return internalChart.getErrorMessage();
  }
 
  /**
   * Find color in list.
   *
   * @param v the v
   * @param c the c
   * 
   * @return -- the index of the color found, or -1 if not found
   */
  protected int FindColorInList(Vector v, Color c)
  {
    Fill	f = null;
    Color c2 = null;
    
    if ((v == null) || (v.size() <= 0)) return -1;
    
    for (int i = 0; i < v.size(); i++)
    {
      // Entries that are not Fills are skipped. The index of the first fill whose color equals c
      // is returned.
      if (!(v.elementAt(i) instanceof Fill)) continue;
      if (((f = ((Fill)v.elementAt(i))) != null) &&
		  (((c2 = ((f)).GetJavaColor())) != null) &&
		  (c2.equals(c)))
        {
	      return i;
        }
    }
    return -1; //Not found
  }
  
  /**
   * This method Take the given array of SAS compliant colors, creates a set of java colors, and provides a new color set.
   *
   * @return -- true if the color are set successfully
   */
  protected boolean DefineColors(String[] newColors)
  {
  	Color[] newColorRefs = null;
  	
  	// False is returned for a null or empty list, or when there is no visualization.
  	if ((internalChart == null) || 
  		(newColors == null) || (newColors.length <= 0)) { return false;
  	}
  	if ((newColorRefs = new Color[newColors.length]) == null) return false;
  	for (int i = 0; i < newColors.length; i++)
  	{
	  	newColorRefs[i] = ColorSpec.GetColorFromStrg(newColors[i]);
  	}
  	return true;
  }
	
  /**
   * Boolean indicating whether a view is a 2 dimensional view
   *
   * @return --- true if 2D
   */
  public boolean Get2DView()
  {
	  	if (internalChart == null) return false;
	  	
	  	if(internalChart.getDepth() == 0)
	  		return true;
	  	else
	  		return false;
  }
	
  
  /**
   * The set 2d feature turns on and off the third dimension.  
   * @param is2d --- flag to turn turn on or off 3d
   *
   * @return -- true if the requested view was applied, false if a 2D view was requested but a depth variable is present
   */
  
  
  public  boolean Set2DView(boolean is2d)
  {
  	if (internalChart == null) return false;
  	// Grid states are read before the depth changes so they can be written back afterwards.
  	boolean hGridOn = IsGridOn(Chart.HorizontalAxisGrid);
  	boolean vGridOn = IsGridOn(Chart.VerticalAxisGrid);
  	boolean dGridOn = IsGridOn(Chart.DepthAxisGrid);
  	// With a depth variable, a 2D request is refused. Depth is set to 1 and false is returned.
  	if ((GetDepthVariable(false) != null) && is2d)
  	{
      internalChart.setDepth(1);
      // Must reset the gridlines after changing depths
      ShowGrid(HorizontalAxisGrid, hGridOn);
      ShowGrid(VerticalAxisGrid, vGridOn);
      ShowGrid(DepthAxisGrid, dGridOn);
      return false;
  	}
  	else if (is2d)
  	{
  		internalChart.setDepth(0);      
  	} 
  	else
  	{   
      internalChart.setDepth(1);     
  	}

    // Must reset the gridlines after changing depths
    ShowGrid(HorizontalAxisGrid, hGridOn);
    ShowGrid(VerticalAxisGrid, vGridOn);
    ShowGrid(DepthAxisGrid, dGridOn);

    return true;
  }
  
  /**
   * Tells whether navigation is turned on.
   *
   * @return -- True if navigation is on
   */
  public  boolean GetNavigate()
  {
  	if (internalChart == null) return false;
  	// Depth 2 marks navigation mode; Get2DView treats 0 as 2D.
  	if (internalChart.getDepth() == 2)
  	{
  		return true;
  	}
  	return false;
  }
  
  /**
   * The set navigate feature turns on and off navigation.
   * @param navOn flag indicating whether or not to turn on navigation
   *
   * @return -- True if successful
   */
  
  public  boolean SetNavigate(boolean navOn)
  {

	  boolean on = navOn;
  	if (internalChart == null) return false;
  	
  	boolean hGridOn = IsGridOn(Chart.HorizontalAxisGrid);
  	boolean vGridOn = IsGridOn(Chart.VerticalAxisGrid);
  	boolean dGridOn = IsGridOn(Chart.DepthAxisGrid);
  	
  	// If no depth, then navigate does nothing and is always "off."
  	if (GetDepthVariable(false) == null)
	{
		// Without a depth variable navigation is forced off, but the method still returns true.
		on = false;
	}
  	// Get2DView reads the current depth. Leaving navigation from depth 2 therefore lands on depth
  	// 1, while a chart already at depth 0 stays 2D.
  	if (on)
  	{
  		internalChart.setDepth(2);
      
  	} 
  	else if (Get2DView())
  	{
  		//Make it a plot with grid
  		internalChart.setDepth(0);      
  	} 
  	else
  	{   
		//Make it a plot
		internalChart.setDepth(1);
  	}
    
    // Must reset the gridlines after changing depths
    ShowGrid(HorizontalAxisGrid, hGridOn);
    ShowGrid(VerticalAxisGrid, vGridOn);
    ShowGrid(DepthAxisGrid, dGridOn);

    return true;
  }
  
	/* (non-Javadoc)
	 * @see com.ralnoro.graphics.util.ods.ISASChart#BeginRotate(int, int)
	 */
  public void BeginRotate(int x, int y)
  {
  	prevX = x;
	prevY = y;
	if (internalChart != null)
  	{
  		internalChart.beginRotating(channel);
  	}
  }
		
	/* (non-Javadoc)
	 * @see com.ralnoro.graphics.util.ods.ISASChart#DoRotate(int, int)
	 */
  public void DoRotate(int x, int y)
  {
  	if (internalChart != null)
  	{
  		// The previous pointer position is passed so the visualization can work from the movement
  		// since the last event.
  		internalChart.doRotating(channel, x, y, prevX, prevY);
  	}
 	// The position is stored after the call, so the next event measures from this one.
 	prevX = x;
	prevY = y;
  }
		
	/* (non-Javadoc)
	 * @see com.ralnoro.graphics.util.ods.ISASChart#StopRotate(int, int)
	 */
  public void StopRotate(int x, int y)
  {
  	if (internalChart != null)
  	{
  		internalChart.stopRotating(channel);
  	}
	prevX = x;
	prevY = y;
  }
  
	/* (non-Javadoc)
	 * @see com.ralnoro.graphics.util.ods.ISASChart#BeginZoom(int, int)
	 */
  public void BeginZoom(int x, int y)
  {
	prevX = x;
	prevY = y;
  }
	
	/* (non-Javadoc)
	 * @see com.ralnoro.graphics.util.ods.ISASChart#DoZoom(int, int)
	 */
  public void DoZoom(int x, int y)
  {
  	if (internalChart != null)
  	{
  		// Zooming uses only vertical pointer movement.
  		internalChart.doZooming(channel, y, prevY);
  	}
	prevX = x;
	prevY = y;
  }
  
	/* (non-Javadoc)
	 * @see com.ralnoro.graphics.util.ods.ISASChart#StopZoom(int, int)
	 */
  public void StopZoom(int x, int y)
  {
	prevX = x;
	prevY = y;
  }
  
	/* (non-Javadoc)
	 * @see com.ralnoro.graphics.util.ods.ISASChart#BeginPan(int, int)
	 */
  public void BeginPan(int x, int y)
  {
	prevX = x;
	prevY = y;
  }
	
	/* (non-Javadoc)
	 * @see com.ralnoro.graphics.util.ods.ISASChart#DoPan(int, int)
	 */
  public void DoPan(int x, int y)
  {
  	if (internalChart != null)
  	{
  		internalChart.doPanning(channel, x, y, prevX, prevY);
  	}
	prevX = x;
	prevY = y;
  }
  
	/* (non-Javadoc)
	 * @see com.ralnoro.graphics.util.ods.ISASChart#StopPan(int, int)
	 */
  public void StopPan(int x, int y)
  {
	prevX = x;
	prevY = y;
  }

  /**
   * Sets the chart type.
   *
   * @param odsType the odsType of the chart
   */
  public void SetODSChartType(int odsType)
  {
	odsChartType = odsType;
  }

  /**
   * Gets the text color.
   *
   * @return -- the text color
   */
  public Color GetTextColor()
  {
	return textColor;
  }

  /**
   * Sets the text color.  This is likely be overridden as appropriate for the chart type.
   *
   * @param c the color to set the text to
   * 
   * @return -- true if the set color call succeeds
   */
  public boolean SetTextColor(Color c)
  {
	return false;
  }
  
  /**
   * Sets the text font.  This is likely be overridden as appropriate for the chart type.
   *
   * @param f the ISASFont
   *
   * @return -- true if successful
   */
  public boolean SetTextFont(ISASFont f)
  {
	return false;
  }
	
  
  //Method to create the display-independent model and then create the displayed geometry
  /* (non-Javadoc)
   * @see com.ralnoro.graphics.util.ods.ISASChart#Build()
   */
  public void Build() {
    //Create the model using the chart and channel
  	  if (internalChart != null)
  	  {
  	  	// needsUpdate is set before the rebuild so the next paint redraws the chart instead of
  	  	// refreshing the old buffer. The model must be built before the chart geometry.
  	  	needsUpdate = true;
  		internalChart.makeModel(channel);
  		internalChart.makeChart(channel);
  	  }
  }
	
	public Vector BuildImageMapData()
	{
		// Get the list of image map data hotspots
		if (internalChart != null)
		{
		    return internalChart.buildImageMapData(channel);
		}
		
		return null;
	}
  
  /**
   * The paint method for the chart.  Either draws or redraws the chart.
   *
   * @param g --- the Graphic context
   */
  public synchronized void paint(Graphics g)
  {
	// Build sets needsUpdate, and nothing in this class clears it. When it is false, only the
	// channel's buffered image is refreshed. Both paint methods expect a visualization to exist.
	if (needsUpdate) {
	    //show the chart in a java-independent way
	    internalChart.showChart(channel, g);
    } else {
      channel.glRefresh(g);
    }
  }
  
  public synchronized void paint2(Graphics g)
  {
    //Always show the chart
  	internalChart.showChart(channel, g);
  }


  /* (non-Javadoc)
   * @see com.ralnoro.graphics.util.ods.ISASChart#IsSimpleGeometry()
   */
  public boolean IsSimpleGeometry() {
  	if (internalChart == null) return false;
  	return internalChart.isSimpleGeometry();
  }
  

  /* (non-Javadoc)
   * @see com.ralnoro.graphics.util.ods.ISASChart#SetSimpleThreshold(int)
   */
  public void SetSimpleThreshold(int n) {
  	if (internalChart == null) return;
  	
  	// A zero or negative count turns off forced simple geometry and leaves the threshold as it
  	// was.
  	if (n <= 0)
  	{
  		internalChart.setForceSimpleGeometry(false);
  	}
  	else
  	{
  		internalChart.setForceSimpleGeometry(true);
 		internalChart.setThresholdSize(n); 
  	}
  	return;
  }
  
  
  /**
   * Used to access the internalVisualization object.
   *
   * @return the visualization object
   */
  public Visualization GetInternalChart()
  {
	  return internalChart;
  }
  
  
  /**
   * Gets the chart type.
   *
   * @return the internal chart type
   */
  public int GetChartType()
  {
	  return chartType;
  }
	
  
  /**
   * get the chart type as a string.
   *
   * @return -- the string described by the chartType 
   */
  public String GetChartTypeString()
  {
  	// chartTypeString must be set before this is called; new String(null) throws
  	// NullPointerException.
  	return new String(chartTypeString);
  }
  
  /**
   * Accesses the ODS chart type which represents the chart selection indicated in the designer
   *
   * @return --- the chart type
   */
  public int GetODSChartType()
  {
	return odsChartType;
  }
  
  
  // Variable methods
  
  

  /**
   * Gets the name of the independent variable as a string.  This will default to null and should be implemented by sub-class if none
   * Returns null if there is no independent variable.
   *
   * @param fullName is true to include the index and : prefix
   *
   * @return -- the variable name or the index prefixed name of the variable
   */
  public String GetIndependentVariable(boolean fullName)
  {
      return null;
  }

  
  /**
   * Returns an object which denotes the current value of the independent axis.
   *
   * @param formatted --- a value of true required the value to be returned as a formatted string
   * 
   * @return -- the independent axis value
   */
  public Object GetIndependentVariableValue(boolean formatted)
  {
      return null;
  }
   
  
	/**
     * Choose the independent variable to use for axis values by name.
     *
     * @param name a value indicating to use the value rather than an index
	 * @param indexEncoded is false the class will use the name, otherwise it will use the index
     */
	public boolean SetIndependentVariable(String name, boolean indexEncoded)
	 {
		return false;
	 }
	
	 
	 /**
     * Gets the name of the depth variable as a string.  This will default to null and should be implemented by sub-class if none
     * Returns null if there is no depth variable.
     *
     * @param fullName is true to include the index and : prefix
     * @return --- the variable name or the index prefixed name of the variable
     */
     public String GetDepthVariable(boolean fullName)
     {
          return null;
     }

    
    /**
     * Returns an object which denotes the current depth values.
     *
     * @param formatted --- a value of true required the value to be returned as a formatted string
     * 
     * @return --- the depth value
     */
    public Object GetDepthVariableValue(boolean formatted)
    {
      return null;
    }
     
    
     /**
     * Choose the depth variable to use for axis values by name.
     *
     * @param name --- a value indicating to use the value rather than an index
	 * @param indexEncoded is false the class will use the name, otherwise it will use the index
     */
     public boolean SetDepthVariable(String name, boolean indexEncoded)
      {
        return false;
      }
     
  /**
   * Gets the name of the dependent variable as a string.  This will default to null and should be implemented by sub-class if none
   * Returns null if there is no dependent variable.
   *
   * @param fullName is true to include the index and : prefix
   *
   * @return -- the name or prefixed name for this dependent variable
   */
  public String GetDependentVariable(boolean fullName)
  {
        return null;
  }
  
  /**
   * Gets the dependent variable.  This will default to null and should be implemented by sub-class if none.  An object indicates the current
   * Value of the dependent variable.
   *
   * @param formatted a value of true required the value to be returned as a formatted string
   *
   * @return -- an object containing the dependent variable value
   */
     public Object GetDependentVariableValue(boolean formatted)
     {
        return null;
     }

     
     /**
     * Sets the dependent variable by name or index.  This will default to false and should be implemented by sub-class if none.
     *
     * @param name is the name of the variable to set
	 * @param indexEncoded is false the class will use the name, otherwise it will use the index
     * 
     * @return - true if the dependent variable was set
     */
     public boolean SetDependentVariable(String name, boolean indexEncoded)
     {
      return false;
     }


  /**
   * Gets the name of the group variable as a string.  This will default to null and should be implemented by sub-class if none
   * Returns null if there is no group variable.
   *
   * @param fullName if true prefix the overall array index of the variable
   * 
   * @return -- the name of the group variable
   */
  public String GetGroupVariable(boolean fullName)
  {
	  return null;
  }
  
  /**
   * Gets the group variable.  This will default to null and should be implemented by sub-class if none and will return an
   * Object indicating hte current value for this variable.
   *
   * @param formatted a value of true required the value to be returned as a formatted string
   *
   * @return -- an object containing this group variables value
   */
  public Object GetGroupVariableValue(boolean formatted)
  {
    return null;
  }
  
  /**
   * Choose the group variable for the charts data by name or index.
   *
   * @param name a value indicating to use the value rather than an index
   * @param indexEncoded is false the class will use the name, otherwise it will use the index
   * 
   * @return true, if sets the group variable
   */
  public boolean SetGroupVariable(String name, boolean indexEncoded)
  {
	return false;
  }
   
  /**
   * Gets the name of the subgroup variable as a string.  This will default to null and should be implemented by sub-class if none
   * Returns null if there is no group variable.
   *
   * @param fullName is true to add the index to the variable prefix
   *
   * @return -- the name of the group variable or the prefixed name/varIndex string
   */
  public String GetSubgroupVariable(boolean fullName)
  {
	  return null;
  }
  
  /**
   * Gets the subgroup variable.  This will default to null and should be implemented by sub-class if none and will return an
   * Object indicating hte current value for this variable.
   *
   * @param formatted --- a value of true required the value to be returned as a formatted string
   *
   * @return -- an object containing the group variable data
   */
  public Object GetSubgroupVariableValue(boolean formatted)
  {
    return null;
  }
  
  /**
   * Choose the subgroup variable for the charts data.
   *
   * @param name --- a value indicating to use the value rather than an index
   * @param indexEncoded  is false the class will use the name, otherwise it will use the index
   * 
   * @return -- true is successful
   */
  public boolean SetSubgroupVariable(String name, boolean indexEncoded)
  {
	return false;
  }
   
    
  
/**
 * Gets the color variable.
 *
 * @param fullName is true if the variable name is to be returned with the index;
 *
 * @return -- the color variable
 */
public String GetColorVariable(boolean fullName)
{
	return null;
}

/**
 * Gets the named color variable.
 *
 * @param fullName is true if the variable name is to be returned with the index;
 *
 * @return -- the color variable
 */
public String GetNamedColorVariable(boolean fullName)
{
	return null;
}

/**
 * Gets the object indicating the current value of the color variable.
 *
 * @param formatted a value of true required the value to be returned as a formatted string
 *
 * @return -- an object containing the value of the variable
 */
public Object GetColorVariableValue(boolean formatted)
{
	return null;
}

/**
 * Sets the color variable by name or index.
 *
 * @param name a value indicating to use the value rather than an index
 * @param indexEncoded is false the class will use the name, otherwise it will use the index
 *
 * @return true, if sets the color variable
 */
public boolean SetColorVariable(String name, boolean indexEncoded)
{
	return false;
}

  /**
   * Sets the named color variable.
   *
   * @param name a value indicating to use the value rather than an index
   * @param indexEncoded is false the class will use the name, otherwise it will use the index
   * 
   * @return true, if success
   */
  public boolean SetNamedColorVariable(String name, boolean indexEncoded)
{
	return false;
  }

  /**
  * Sets the shape variable by name or index.
  *
  * @param name a value indicating to use the value rather than an index
  * @param indexEncoded is false the class will use the name, otherwise it will use the index
  *
  * @return true, if sets the shape variable
  */
  public boolean SetShapeVariable(String name, boolean indexEncoded)
  {
    return false;
  }

  /**
   * Gets the shape variable as a string.
   * @param fullName is true if the variable name is to be returned with the index;
   *
   * @return -- the variable name of the shapeVariable
   */
  public String GetShapeVariable(boolean fullName)
  {
    return null;
  }

  public boolean SetSortOrder(String order)
  {
  	return false;
  }
  
  public String GetSortOrder()
  {
  	return null;
  }
  
  /**
   * Gets the possible shapes for this chart.
   *
   * @return -- the possible shapes in a table
   */
  public String[] GetShapes() {return shapeTable;}
  
  /**
   * Use current shape as a string.
   *
   * @return -- the current shape
   */
  public String GetShape()
  {
	// A shape index of -1 or out of range gives null.
	if (shapeTable != null && shapeIndex >= 0 && shapeIndex < shapeTable.length)
	{
	    return new String(shapeTable[shapeIndex]);
	}
	return null; 
  }
  
  /**
  * Accepts one of the pre-defined values.  Refer to each chart for more details as to which are supported.
  *
  * @param newShape the ND shape
  *
  * @return true if the shape being set is correct, otherwise false
  */
  public boolean SetShape(String newShape)
  {
    return false;
  }

  /**
   * Gets the possible styles for this chart.
   *
   * @return -- the possible styles in a table 
   */
  public String[] GetStyles() {return styleTable;}
  
  /**
   * Use current style as a string.
   *
   * @return -- the current style 
   */
  public String GetStyle()
  {
	// A style index of -1 or out of range gives null.
	if (styleTable != null && styleIndex >= 0 && styleIndex < styleTable.length)
	{
	    return new String(styleTable[styleIndex]);
	}
	return null; 
  }
  
  /**
   * Accepts one of the pre-defined values.  Refer to each chart for more details as to which are supported.
   *
   * @param style the ND style for this chart
   *
   * @return true if the style can be set, otherwise false
   */
  public boolean SetStyle(String style)
  {
	return false;
  }
  
  /**
   * Gets the style.
   *
   * @return -- the current style index
   */
  public int GetStyleIndex()
  {
	return styleIndex;
  }
  
    public Color GetBackgroundColor()
	{
		if (internalChart == null) return null;
		return internalChart.getBackgroundColor();
	}
     
	/* (non-Javadoc)
	 * @see com.ralnoro.graphics.util.ods.ISASChart#SetBackgroundColor(java.awt.Color)
	 */
	public boolean SetBackgroundColor(Color c)
	{
		// A null color is rejected without changing the background.
		if ((internalChart == null) || (c == null)) return false;
		internalChart.setBackgroundColor(c);
		return true;
	}
	
	/**
	 * Get the backdrop color.
	 *
	 * @return -- the color of the backdrop
	 */
	public Color GetBackdropColor()
	{
		if (internalChart == null) return null;
		return internalChart.getBackplaneColor();
	}
	
	/**
	 * Set the backdrop color.
	 *
	 * @param c --- The color to fill the backdrop
	 *
	 * @return -- true if the color is set
	 */
	public boolean SetBackdropColor(Color c)
	{
		// A null color is rejected without changing the backplane.
		if ((internalChart == null) || (c == null)) return false;
		internalChart.setBackplaneColor(c);
		return true;
	}
	
	/**
	 * Get the sideplane color.
	 *
	 * @return -- the color of the sideplane
	 */
	public Color GetSideplaneColor()
	{
		if ((internalChart == null)) return null;
	    if (internalChart instanceof Cityscape) {
		    return (((Cityscape)internalChart).getSideplaneColor());
		  }
	    else return null;
	}
	
	/**
	 * Set the sideplane color.
	 *
	 * @param c --- The color to fill the sideplane
	 *
	 * @return -- true if the color is set
	 */
	public boolean SetSideplaneColor(Color c)
	{
		if ((internalChart == null) || (c == null)) return false;
	  // Only a Cityscape visualization accepts a sideplane color; other visualizations return
	  // false.
	  if (internalChart instanceof Cityscape) {
		  internalChart.setSideplaneColor(c);
		}
      else return false;
		return true;
	}
	
	/**
	 * Get the floorplane color.
	 *
	 * @return -- the color of the floorplane
	 */
	public Color GetFloorplaneColor()
	{
		if (internalChart == null) return null;
	  if (internalChart instanceof Cityscape) {
		  return (((Cityscape)internalChart).getFloorplaneColor());
		}
	  else return null;
	}
	
	/**
	 * Set the floorplane color.
	 *
	 * @param c --- The color to fill the floorplane
	 *
	 * @return -- true if color is successfully set
	 */
	public boolean SetFloorplaneColor(Color c)
	{
		if ((internalChart == null) || (c == null)) return false;
	  // Only a Cityscape visualization accepts a floorplane color; other visualizations return
	  // false.
	  if (internalChart instanceof Cityscape) {
		  internalChart.setFloorplaneColor(c);
		}
	  else return false;
		return true;
	}
  
  /**
   * Use this method to set all of the wall colors to the same color
   *
   * @param c --- the color to set the wall(s) to
   *
   * @return -- true if the color successfully set
   */
  public boolean SetWallColor(Color c)
  {
    if ((internalChart == null) || (c == null)) return false;
    // The same color goes to the back, side and floor planes. Only a Cityscape visualization
    // accepts it.
    if (internalChart instanceof Cityscape) {
      internalChart.setBackplaneColor(c);
      internalChart.setSideplaneColor(c);
      internalChart.setFloorplaneColor(c);
      }
    else return false;
    return true;
  }
  
	/**
	 * Get the outline color.
	 *
	 * @return -- the color used to draw the outlines
	 */
	public Color GetOutlineColor()
	{
		if (internalChart == null) return null;
		return internalChart.getEdgeColor();
	}
	
	/**
	 * Set the outline color.
	 *
	 * @param c --- The color to draw the outlines with
	 *
	 * @return -- true if the color successfully set
	 */
	public boolean SetOutlineColor(Color c)
	{
		if (internalChart == null) return false;
		// A null color is accepted and passed on.
		internalChart.setEdgeColor(c);
		return true;
	}
	
	/**
	 * Gets the foreground color.
	 *
	 * @return -- the color of the foreground
	 */
	public Color GetForegroundColor()
	{
  	Vector fills = null;

		if (internalChart == null) return null;
  	// The foreground color is the color of the first map fill. An empty list gives null.
  	if (((fills = internalChart.getMapFills()) != null) && (fills.size() > 0))
  	{
  		Fill f = (Fill)(fills.elementAt(0));
  		return f.GetJavaColor();
  	}
  	return null;
	}
	
	/**
	 * Sets the foreground color.  This moves the specified color to the front of the color list so that it is the
	 * first color rendered, and moves the color from the front to the position the specified color had.
	 * If the specified color isn't in the list of colors, then
	 * change the color on the current front (first) position.  
	 *
	 * @param c --- The new foreground color
	 *
	 * @return -- true if the color successfully is set
	 */
	public boolean SetForegroundColor(Color c)
	{
  	Vector fills = null;
  	Color oldColor = null;

		if ((internalChart == null) || (c == null)) return false;
  	if (((fills = internalChart.getMapFills()) != null) && (fills.size() > 0))
  	{
  		Fill oldFill = (Fill)(fills.elementAt(0));
  		oldColor = oldFill.GetJavaColor();
  	
  		//If the fill is at a later index in the list,
  		//We need to move it to the front.
  		int idx;
  		// The requested color swaps places with the first fill. With fills red, green, blue and c
  		// blue, slot 2 becomes red and slot 0 becomes blue. If c is not in the list, only the
  		// first fill changes. If c is already first, nothing changes.
  		if ((idx = FindColorInList(fills, c)) >= 0)
  		{
			Fill f = (Fill)(fills.elementAt(idx));
  			//Copy the old color into the fill that was in the front
  			f.SetColor(oldColor);
  		}

  		//Set the specified color
  		oldFill.SetColor(c);

  		//Write the list back to the internal model
  		internalChart.setMapFills(fills);
  		
  		return true;
  	}
  	return false;
	}
	
	/**
	 * Tip style methods, as used by BaseChart (but not necessarily used by the child class).
	 *
	 * @return -- The string describing the current tip style.
	 */
	public String GetTipStyle()
	{
		String strg = null;
		
		if (internalChart == null) return null;
		// A pick mode outside 0 to 3 returns null.
		switch(internalChart.getPickMode())
		{
			case 0:
				strg = new String("None");
				break;
		    	case 2:
				strg = new String("Tracking");
				break;
		    	case 1:
				strg = new String("Stationary");
				break;
		    	case 3:
				strg = new String("Stationary at Mouse Position");
				break;
		}
		return strg;
	}
	
	/**
	* Accepts the string form of the desired tip style.  Acceptable values are "Tracking", "Stationary",
	* or "None"
	*
	* @param newStyle the new tip style; null means "None"
	*
	* @return true if it can be set otherwise false
	*/
	public boolean SetTipStyle(String newStyle)
	{
		int mode;
		String	style = null;
		
		if (internalChart == null) { return false; }
					
		//Set if parameter is null
		if (newStyle == null) {style = new String("NONE");}
		else style = newStyle;
		if (style == null) { return false; }
					
		// 0 = none, 2 = tracking, 1 = stationary
		if (style.equalsIgnoreCase("None") || style.equalsIgnoreCase("False") || style.equalsIgnoreCase("F"))
		{
			mode = 0;
		}
		else if (style.equalsIgnoreCase("Tracking"))
		{
			mode = 2;
		}
		else {
			// Any text not recognized above, including "Stationary at Mouse Position", selects
			// mode 1. GetTipStyle then reports "Stationary", and mode 3 is never set by this
			// method.
			mode = 1;
		}
		internalChart.setPickMode(mode);
		return true;
	}

  /**
   * Sets the rotation of the chart.
   *
   * @param rotation the rotation value
   *
   * @return true if the rotation succeeds, otherwise false
   */
  public boolean SetRotate(double rotation)
  {
		if (internalChart == null) return false;
		
		internalChart.setRotation(rotation);                

		//True indicates the rotation succeeded.
		return true;
  }

  /**
   * Sets the tilt of the chart.
   *
   * @param rotation the tilt value
   * return --- true if successful, otherwise false
   */
  public boolean SetTilt(double rotation)
  {
		if (internalChart == null) return false;
		
		internalChart.setTilt(rotation);                

		//True indicates the tilt succeeded.
		return true;
  }

 /**
	* Gets the values bounding the group variable used by this chart.
	* The base class returns null.
	*
	* @return -- An array containing objects representing the min and max values
	*/
	public Object[] GetGroupBoundedValues()
	{
		return null;
	}
 
 /**
	* Gets the values bounding the subgroup variable used by this chart.
	* The base class returns null.
	*
	* @return -- An array containing objects representing the min and max values
	*/
	public Object[] GetSubgroupBoundedValues()
	{
	    return null;
	}
 
 /**
	* Gets the values bounding the independent variable used by this chart.
	* The base class returns null.
	*
	* @return -- An array containing objects representing the min and max values
	*/
	public Object[] GetIndependentBoundedValues()
	{
	    return null;
	}
 
 /**
	* Gets the values bounding the depth variable used by this chart.
	* The base class returns null.
	*
	* @return -- An array containing objects representing the min and max values
	*/
	public Object[] GetDepthBoundedValues()
	{
	    return null;
	}
  
  
  /* (non-Javadoc)
   * @see com.ralnoro.graphics.applets.PickableInterface#SetBounds(int, int, int, int)
   */
  public boolean SetBounds(int x1, int y1, int x2, int y2)
  {
	  if (internalChart == null || channel == null) return false;

	  // The drag rectangle is reduced to its center and absolute size using integer division. From
	  // (10,20) to (40,5), the center is (25,12), the width 30 and the height 15.
	  int x = (x1 + x2)/2;
	  int y = (y1 + y2)/2;
	  int w, h;
	  
	  if (x1 < x2) w = x2 - x1; else w = x1 - x2;
	  if (y1 < y2) h = y2 - y1; else h = y1 - y2;
	  
	  // Both sides must be larger than 5 pixels. A smaller drag builds no pick list and returns
	  // false.
	  if ((w > 5) && (h > 5))
	  {
		  internalChart.buildPickList(channel, x, y, w, h);
		  return true;
	  }
	  return false;
  }
  
  
	/**
	 * Checks if is backdrop visible.
	 *
	 * @return true if the backplane is on
	 */
	public boolean IsBackdropOn()
	{
				if (internalChart == null) return false;
	        
		return internalChart.isBackplaneVisible();
	}
	
	/**
	 * Show the backdrop for the chart.
	 *
	 * @param show --- true to show, false to remove
	 *
	 * @return -- True if successful setting the visibility
	 */
	public boolean ShowBackdrop(boolean show)
	{
	    if (internalChart == null) return false;
	  internalChart.setBackplaneVisible(show);
	  return true;
	}
	
	/**
	 * Checks if is floorplane visible.
	 *
	 * @return true if the floorplane is on
	 */
	public boolean IsFloorplaneOn()
	{
	    if ((internalChart == null) || !(internalChart instanceof Cityscape)) return false;
	  return (((Cityscape)internalChart).isFloorplaneVisible());
	}
	
	/**
	 * Show the floorplane for the chart.
	 *
	 * @param show --- true to show, false to remove
	 *
	 * @return -- True if successful setting the visibility
	 */
	public boolean ShowFloorplane(boolean show)
	{
	    if ((internalChart == null) || !(internalChart instanceof Cityscape)) return false;
	  internalChart.setFloorplaneVisible(show);
	  return true;
	}
	
	/**
	 * Checks if is sideplane visible.
	 *
	 * @return true if the sidelane is on
	 */
	public boolean IsSideplaneOn()
	{
	    if ((internalChart == null) || !(internalChart instanceof Cityscape)) return false;
	  return (((Cityscape)internalChart).isSideplaneVisible());
	}
		
	/**
	 * Shows the sideplane for the chart.
	 *
	 * @param show --- true to show, false to remove
	 *
	 * @return -- True if successful setting the visibility
	 */
	public boolean ShowSideplane(boolean show)
	{
	    if ((internalChart == null) || !(internalChart instanceof Cityscape)) return false;
	    	internalChart.setSideplaneVisible(show);
	    	return true;
	}
	
	/**
	 * Queries if this wall is turned on.
	 *
	 * @param whichWall --- 0=all walls, 1=back 2=floor 3=side
	 *
	 * @return -- True if yes, otherwise false
	 */
	public boolean IsWallOn(int whichWall)
	{
		boolean backOn = false, sideOn = false, floorOn = false;
		
		if ((internalChart == null) || !(internalChart instanceof Cityscape)) return false;
		// Case 0 falls through all three queries and returns true if any wall is on, not only when
		// all are. Case 1 reads only the back wall, 3 only the side wall, and 2 only the floor.
		switch (whichWall)
		{
			case 0:
			//Walk through all wall-ids to get proper value
			case 1: 
				backOn = IsBackdropOn();
				if (whichWall == 1) break;
			case 3: 
				sideOn = IsSideplaneOn();
				if (whichWall == 3) break;
			case 2: 
				floorOn = IsFloorplaneOn();
				break;
			default: return false;
		}

		return backOn || sideOn || floorOn;
	}
	
	/**
	 * Show wall sets the specified wall to be displayed or not.
	 *
	 * @param whichWall --- (all = 0, back = 1, floor = 2, side = 3)
	 * @param show --- 'true' activates the wall, 'false' deactivates the view
	 *
	 * @return -- True if successful, otherwise false
	 */
	public boolean ShowWall(int whichWall, boolean show)
	{
		//Walk through the walls and perform the operation
		//on the selected wall
		if (internalChart == null) return false;
		// The fall-through order matches IsWallOn. Case 0 sets back, side and floor. Cases 1, 3
		// and 2 each set a single wall. An unknown id changes nothing and returns false.
		switch (whichWall)
		{
			case 0:
			case 1: 
				ShowBackdrop(show);
				if (whichWall == 1) break;
			case 3: 
				ShowSideplane(show);
				if (whichWall == 3) break;
			case 2: 
				ShowFloorplane(show);
				break;
			default: return false;
		}

		return true;
	}
  
  
  /**
   * Tells whether the selected Axis is visible.  Axis enumerations are defined above.
   *
   * @param whichAxis --- 0=all axes, 1=horizontal 2=vertical 3=depth
   * @return -- true if the axis is on, otherwise false
   */
  public boolean IsAxisOn(int whichAxis)
  {
		//nothing
		return false;
  }

  /**
   * Allows the designer to control the display of an axis through a reference. A full axis includes the axis
   * line, tick marks, and labels along with the title.  This may be overridden for each descendent.
   *
   * @param whichAxis --- 0=all axes, 1=horizontal 2=vertical 3=depth
   * @param show --- a value either on or off
   *
   * @return - true if the method completed successfully
   */
  public boolean ShowAxis(int whichAxis, boolean show)
  {
		//nothing
		return false;
  }
  

  /**
   * Tells whether the selected grid is visible.  This may be overridden for a specific chart.
   *
   * @param whichGrid --- 0=all grids, 1=horizontal 2=vertical 3=depth
   *
   * @return -- True if the grid is on, otherwise false
   */
  public boolean IsGridOn(int whichGrid)
  {
		//nothing
		return false; 
  }
  
  
  /**
   * Gets the position of the selected grid.
   *
   * @param whichGrid one of HorizontalAxisGrid, VerticalAxisGrid, DepthAxisGrid
   *
   * @return - "Back" or "Front", "None" if the chart has no grids, or null for an unknown grid
   */
  public String GetGridPosition(int whichGrid)
  {
    AxisStyle       as = null;
    GridStyle		grid = null;
    ReferenceLineStyle rs = null;

    if (internalChart == null || !(internalChart instanceof Cityscape))
    {
	  return("None");
	}
	// A visible grid reports "Back". Otherwise the reference line's clipping decides. A missing
	// style or reference line falls through to "Back". AllAxisGrids and VerticalAxis2Grid reach
	// the default case and return null.
	switch (whichGrid)
	{
      case Chart.HorizontalAxisGrid:
        if ((as = ((Cityscape)internalChart).getColumnLegendStyle()) != null)
        {
          if (((grid = as.getGrid()) != null) && grid.getVisible())
            return("Back");
          else if ((rs = as.getReferenceLineStyle()) != null)
          {
            if (rs.isClipReferenceLine())
              return("Back");
            else
              return("Front");
          }
        }
        break;
      
      case Chart.VerticalAxisGrid:
        if ((as = ((Cityscape)internalChart).getHeightLegendStyle()) != null)
        {
          if (((grid = as.getGrid()) != null) && grid.getVisible())
            return("Back");
          else if ((rs = as.getReferenceLineStyle()) != null)
          {
            if (rs.isClipReferenceLine())
              return("Back");
            else
              return("Front");
          }
        }
        break;
      
      case Chart.DepthAxisGrid:
        if ((as = ((Cityscape)internalChart).getRowLegendStyle()) != null)
        {
          if (((grid = as.getGrid()) != null) && grid.getVisible())
            return("Back");
          else if ((rs = as.getReferenceLineStyle()) != null)
          {
            if (rs.isClipReferenceLine())
              return("Back");
            else
              return("Front");
          }
        }
        break;
      
      default: return null;
	}
    
    return("Back");
  }

  /**
   * setGridPosition
   *
   * Sets the grid position, back = back, front = front.
   *
   * @param whichGrid one of HORIZONTAL, VERTICAL, DEPTH
   * @param position one of Back or Front
   * @return true for success, false for failure
   */
  
  public boolean SetGridPosition(int whichGrid, String position)
  {
    AxisStyle       as = null;
    GridStyle		grid = null;
    ReferenceLineStyle rs = null;
	boolean depthVar = false;
	boolean clip = false;
	
	if (internalChart == null || !(internalChart instanceof Cityscape)) {
       return false;
	}	 
    depthVar = (GetDepthVariable(false) != null);
    // Only the exact, case-sensitive text "Back" clips the reference lines. Null or any other text
    // counts as front.
    clip = "Back".equals(position);
	
	// The cases fall through in the order horizontal, depth, vertical, so AllAxisGrids sets all
	// three. VerticalAxis2Grid is not handled here and returns false.
	switch (whichGrid)
	{
      case Chart.AllAxisGrids: case Chart.HorizontalAxisGrid:
        if ((as = ((Cityscape)internalChart).getColumnLegendStyle()) != null)
        {
          if ((rs = as.getReferenceLineStyle()) != null)
	    {
            rs.setClipReferenceLine(clip);
          }
          if ((grid = as.getGrid()) != null)
          {
            // A grid is shown only when a depth variable exists and the position is Back. Every
            // other combination hides it.
            if (depthVar && clip)
              grid.setVisible(true);
            else
              grid.setVisible(false);
          }
        }
        if (whichGrid == Chart.HorizontalAxisGrid) break;
      
      case Chart.DepthAxisGrid: 
        if ((as = ((Cityscape)internalChart).getRowLegendStyle()) != null)
        {
          if ((rs = as.getReferenceLineStyle()) != null)
	    {
            rs.setClipReferenceLine(clip);
          }
          if ((grid = as.getGrid()) != null)
          {
          if (depthVar && clip)
              grid.setVisible(true);
            else
              grid.setVisible(false);
          }
        }
        if (whichGrid == Chart.DepthAxisGrid) break;

      case Chart.VerticalAxisGrid: 
        if ((as = ((Cityscape)internalChart).getHeightLegendStyle()) != null)
        {
          if ((rs = as.getReferenceLineStyle()) != null)
	    {
            rs.setClipReferenceLine(clip);
          }
          if ((grid = as.getGrid()) != null)
          {
            if (depthVar && clip)
              grid.setVisible(true);
            else
              grid.setVisible(false);
          }
        }
        break;
      
      default: return false;
	}

	return true;
  }
	

  
  /**
   * Designer to control whether a gridline is to be used to help visualize a chart or area.
   *
   * @param whichGrid --- 0=all grids, 1=horizontal 2=vertical 3=depth 4=second vertical
   * @param show --- true to show the grid, false to hide it
   *
   * @return -- True if successful, otherwise false
   */
  public boolean ShowGrid(int whichGrid, boolean show)
  {
	AxisStyle as = null;
	GridStyle grid = null;
	ReferenceLineStyle rs = null;
	boolean depthVar = false;

	if (internalChart == null || !(internalChart instanceof Cityscape)) return false;
    depthVar = (GetDepthVariable(false) != null);
    
	 switch (whichGrid)
    {
      // AllAxisGrids falls through the horizontal, depth and vertical cases in that order and
      // stops at the vertical case's break. It therefore never touches VerticalAxis2Grid.
      case Chart.AllAxisGrids: case Chart.HorizontalAxisGrid:
        if ((as = ((Cityscape)internalChart).getColumnLegendStyle()) != null)
        {
          if ((rs = as.getReferenceLineStyle()) != null)
          {
            rs.setAutoReferenceLine(show);
          }
          if ((grid = as.getGrid()) != null)
          {
            // Reference lines follow show in every case. The grid itself can be shown only when a
            // depth variable exists.
            if (!depthVar)
              grid.setVisible(false);
            else grid.setVisible(show);            
          }
        }
        if (whichGrid == Chart.HorizontalAxisGrid) break;
      
      case Chart.DepthAxisGrid: 
        if ((as = ((Cityscape)internalChart).getRowLegendStyle()) != null)
        {
          if ((rs = as.getReferenceLineStyle()) != null)
          {
            rs.setAutoReferenceLine(show);
          }
          if ((grid = as.getGrid()) != null)
          {
            if (!depthVar)
              grid.setVisible(false);
            else grid.setVisible(show);            
          }
        }
        if (whichGrid == Chart.DepthAxisGrid) break;

      case Chart.VerticalAxisGrid:
		  
		// For an OverlayChart the vertical grid is the first plot's height axis. The second plot
		// is handled only by VerticalAxis2Grid.
		if(this instanceof OverlayChart){
			as = ((Overlay)internalChart).getHeightLegendStylePlot1();
		}
		else{
			as = ((Cityscape)internalChart).getHeightLegendStyle();
		}

        if (as != null)
        {
          if ((rs = as.getReferenceLineStyle()) != null)
          {
            rs.setAutoReferenceLine(show);
          }
          if ((grid = as.getGrid()) != null)
          {
            if (!depthVar)
              grid.setVisible(false);
            else grid.setVisible(show);
          }
        }
        break;

	  case Chart.VerticalAxis2Grid:
        // This case casts to Overlay without checking, so it throws ClassCastException whenever
        // the visualization is not an Overlay.
        if ((as = ((Overlay)internalChart).getHeightLegendStylePlot2()) != null)
        {
          if ((rs = as.getReferenceLineStyle()) != null)
          {
            rs.setAutoReferenceLine(show);
          }
          if ((grid = as.getGrid()) != null)
          {
            if (!depthVar)
              grid.setVisible(false);
            else grid.setVisible(show);
          }
        }
        break;
      
      default: return false;
	}

	return true;
  }     

  
  /**
   * Allows the designer to control whether a legend is visible or invisible from the legend reference.
   *
   * @return -- true if the legend is on, otherwise false
   */
  public boolean IsLegendVisible()
  {
		//nothing
		return false;
  }
	
  /**
   * Show or hide the legend appropriate by this method.  If the implementation doesn't support a legend, then the show should not be allowed to occur.
   *
   * @param show a value of true is to show and false is to hide
   * 
   * @return -- true if show or hide is successful otherwise false
   */
  public boolean ShowLegend(boolean show)
  {
	return false;
  }
 
  /**Template method for handling specific applying of color schemes.
   *
   * @param schemeName The name of the color scheme.
   */
  public void ApplyColorScheme(String schemeName)
  {
  }

  
  /**
   * Enables the designer to apply one of the predefined color schemes or a custom list of colors.  If the scheme name
   * is not a predefined color scheme, the given colors are used instead.
   *
   * @param schemeName The name of the color scheme
   * @param clist the colors to use if the scheme name is not a predefined scheme
   * 
   * @return --  A list of the old colors, used to restore the colors when done.
   */
  public Color[]	UseColorScheme(String schemeName, Color[] clist)
  {
  	// A predefined scheme name takes precedence. clist is used only when the name is not
  	// predefined, and null is returned when neither applies.
  	Color[] colors = ColorSpec.GetColorScheme(schemeName);
	Color[] orgColors = null;
	Vector v = null;
	if (internalChart == null) return null;

	if ((colors == null) && (clist == null)) return null;
  	if (colors == null) {
  	  colors = clist;
      curScheme = null; //Need to re-set the scheme to null because we are setting the colors directly.
    }
    
  	//Create the Fill[] from the colors
    v = internalChart.getMapFills();
  	Fill[] fills = new Fill[colors.length];
  	for (int j = 0; j < colors.length; j++){
		fills[j] = new Fill();
  		fills[j].SetColor(colors[j]);
  	}
  	internalChart.setMapFills(fills);                    
  	
  	//Set the scheme name; colors set directly count as Custom
  	curScheme = (ColorSpec.GetColorScheme(schemeName) != null) ? new String(schemeName) : "Custom";
    
	// Set other color related items according to the color scheme
	ApplyColorScheme(schemeName);

    //Return the old colors
    if ((v != null) && (v.size() > 0) && ((orgColors = new Color[v.size()]) != null)){
      // When there were no previous fills, null is returned.
      for (int i = 0; i < orgColors.length; i++){
  	  orgColors[i] = ((Fill)(v.elementAt(i))).GetJavaColor();
      }
    }
 	return orgColors; 	
  }
  
  
  /**
   * Returns the current color scheme name, or null if not set.
   *
   * @return -- String containing the scheme name for this chart
   */
  public String GetColorSchemeName()
  {
    if (curScheme == null) return null;
    return new String(curScheme);
  }
  
  /**
   * Sets the color scheme name.
   *
   * @param scheme the scheme
   */
  public void SetColorSchemeName(String scheme)
  {
    curScheme = scheme;
  }
  
  /**
   * Returns the current graph style name, or null if not set.
   *
   * @return -- String containing the graph style name for this chart
   */
  public String GetGraphStyleName()
  {
    if (curStyle == null) return null;
    return new String(curStyle);
  }
  
  /**
   * Sets the graph style name.
   *
   * @param style the graph style
   */
  public void SetGraphStyleName(String style)
  {
    curStyle = style;
  }
  
  /**
   * Take the given string of SAS compliant colors, creates a set of java colors, and provides a new color set.
   * A bar (|), space or comma is used to separate individual colors.
   *
   * @param newColorStrg the new color STRG
   * 
   * @return --- true if successful, otherwise false
   */
  public boolean DefineColors(String newColorStrg)
  {
  	int count = 1;
  	String[] colorList = null;
  	
  	if ((newColorStrg == null) || (newColorStrg.length() <= 0)) { return false; }
  	//Loop through once to get the count for the color names
  	for (int i = 0; i < newColorStrg.length(); i++)
  	{
  		// The count is one more than the number of separators. "red|blue green" has two separators
  		// and so gives 3 entries.
  		if ((newColorStrg.charAt(i) == '|') ||(newColorStrg.charAt(i) == ' ') || (newColorStrg.charAt(i) == ',')) 
  		{
  			  count++;
  		}
  	}
  	if ((colorList = new String[count]) == null) { return false; }
  	
  	//Continue by parsing the string into the list of strings
  	int first = 0;
  	int k = 0;
  	for (int i = 0; i < newColorStrg.length(); i++)
  	{
  		if ((newColorStrg.charAt(i) == '|') ||(newColorStrg.charAt(i) == ' ') || (newColorStrg.charAt(i) == ',')) 
  		{
  			// Each separator closes the entry that began at first and ends just before the
  			// separator. Separators next to each other still use a slot, so "a,,b" fills three
  			// entries.
  			colorList[k++] = MySubString.substring(newColorStrg, first, i - 1); 
  			//The next color starts
  			//one character after this one
  			first = i+1;
  		}
  	}
  	// The text after the last separator becomes the final entry.
  	colorList[k] = MySubString.substring(newColorStrg, first, -1);

  	return DefineColors(colorList);
  }                               
	
  /**
   * This method takes the x,y position and will turn on the tip text. The location of the mouse pointer will be
   * used to lookup the tip under the mouse to display the label and value.
   *
   * @param x the x location from 0 to the width, with 0 at the left
   * @param y the y location from 0 to the height, with 0 at the top
   */
  public void SetTipLocation(int x, int y)
  {  
    if ((internalChart != null) && (channel != null)) { internalChart.probeChart(channel, x, y); }
    return;
  }

  /**
   * Returns a reference to the data object assigned to this chart, or null if it hasn't been set.
   *
   * @return A ref to the ChartData object
   */
  public ChartData GetChartData()
  {
    return (ChartData)data;
  }    
    
  /**
   * Returns the number of missing values in the variable with the given name from the
   * chart's data.
   *
   * @param varName The name of the variable we're interested in
   * @return -1 if an error occurred, 0 or more if successful
   */
  protected long GetNumberMissingValues(String varName)
  {
    long nmiss = -1;
    Data rawData = null;
    DataVariable dv = null;

    
    //Get the non-null data from the charts "ChartData" object...
    if (data == null || varName == null) return -1;
    // The chart data must be ChartData. A variable that is not found leaves the result at -1.
    rawData = (Data)( (ChartData)data).GetDataObject();
    if (rawData == null) return -1;
    
    //Get the handle to the variable, and get the #missing.
    dv = (DataVariable)rawData.GetVariable(varName);
    if (dv != null){
      nmiss = dv.GetNumberMissingValues();
    }
    return nmiss;
  }  
    
  /**
   * Returns the number of observations (whether they're missing values or not) in the chart's data.
   *
   * @param varName The name of the variable to retrieve the observation count for, from the charts Data object
   * @return -1 if an error occurred, 0 or more if successful
   */
  protected long GetNumberValues(String varName)
  {
    long n = -1;
    Data rawData = null;
    
    //Get the non-null data from the charts "ChartData" object...
    if (data == null || varName == null) return -1;
    rawData = (Data)((ChartData)data).GetDataObject();
    if (rawData == null) return -1;
    
    // The name is only checked for null. The count is for the whole data object, not for that
    // variable.
    n = rawData.GetNumberObservations();            
    return n;
  }  
  
  
  /* (non-Javadoc)
   * @see com.ralnoro.graphics.util.ods.ISASChart#GetOutline()
   */
  public ISASLine GetOutline() { return outline; }
  
  /* (non-Javadoc)
   * @see com.ralnoro.graphics.util.ods.ISASChart#SetChartData(com.ralnoro.graphics.util.ods.ISASChartData)
   */
  public void SetChartData(ISASChartData obj)
  {
    // The data is stored even when there is no visualization yet. A null argument clears it and
    // returns early.
    data = obj;
    if (data == null) { return; }
    if (internalChart == null) { return; }

    // Setup runs first so the maximum observation count already covers the data when it is handed
    // over below.
    Setup();

    //Set the title to null, forcing the title to be
    //set according to the rules used when no title is supplied
    internalChart.setTitle(null);
    // The stored data must be ChartData, or this cast throws ClassCastException.
    internalChart.setRectangularData(((Data)(((ChartData)data).GetDataObject())));
  }  
  
  /**
   * Set chart title.
   *
   * @param title the new title
   */
  public void SetTitle(String title)
  {
  	if (internalChart != null) 
  	{
  		internalChart.setTitle(title);
  	}
    
    
  }
  
  /**
   * Gets the value of the StyleBy attribute.
   *
   * @return the style by as a string
   */
  public String GetStyleBy()
	{
	// A StyleBy of -1, or any index outside the table, gives null.
	if (StyleBy < 0 || ISASChart.StyleByTable == null || StyleBy >= ISASChart.StyleByTable.length)
	{
		return null;
	}
	return new String(ISASChart.StyleByTable[StyleBy]);
	}
  
	/* (non-Javadoc)
	 * @see com.ralnoro.graphics.util.ods.ISASChart#SetStyleBy(java.lang.String)
	 */
	public boolean SetStyleBy(String style)
	{
		int newStyle = Lookup.binarylookup(style, ISASChart.StyleByTable, -1, true);
		// A negative lookup result means no match. StyleBy is left unchanged and false is
		// returned.
		if (newStyle < 0)
		{
			return false;
		}
		StyleBy = newStyle;
		return true;
	}
  
  //
  //Utility Methods
  //
  

  /* (non-Javadoc)
   * @see com.ralnoro.graphics.util.ods.ILegend#GetLegend()
   */
  public ISASLegend GetLegend()
  {
        return legend;
  }
  
    /**
    * Gets the area legend.  The base class has no area legend.
    *
    * @return -- the Area legend
    */
public ISASLegend GetAreaLegend()
  {
	  return null;
  }
  
  /**
   * Sets whether matching colors are applied for the same values of a categorized variable.
   *
   * @param match a flag to indicate a true or false status
   * @return true if status match color is successfully and otherwise false.
   */ 
  public boolean SetMatchColor(boolean match)
  {
		matchColor = match;
  	return true;    
  }
  
  /**
   * Sets whether outlines match the colors of the data elements.  The base class does not support this.
   * @param match a flag to indicate a true or false status
   * @return true if match outline is successfully and otherwise false.
   */
  public boolean SetMatchOutline(boolean match)
  {
  	return false;    
  }
  
  /**
   * Sets whether the baseline is shown.
   *
   * @param show status is false to hide the baseline; otherwise it is shown.
   * @return true if the setting is stored.
   */
  public boolean ShowBaseline(boolean show)
  {
    	showBaseline = show;
  	return true;    
  }
 
  /**
   * This method controls the location of the label in relation to the plotting element.
   *
   * @param position is the string describing the location
   * @return true if the position is set otherwise false
   */
  public boolean SetLabelPosition(String position)
  {
  	return false;    
  }
  
  /**
   * SetLabelStatistic associates a statistic with the labels of the chart's elements.
   * The statistic is ignored if an error bar has been specified.
   *
   * @param stat is the name of the statistic to use for the label.
   * @return true
   */
  public boolean SetLabelStatistic(String stat)
  {
	// This method works only when the visualization is a SegmentedBar and a Bar, because of the
	// casts below. With an error bar specified, the statistic is not stored and the user-specified
	// flag is cleared. True is returned in both cases.
	if (!GetisErrorBarSpecified()) {
		statLabelSpecified = stat;
		DependentVariable dvLabel = null;
		DependentVariable dvResp = null;

		dvLabel = ((SegmentedBar)internalChart).getStatLabelVariable();
		dvResp = ((SegmentedBar)internalChart).getHeightVariable();
		
		if ( (dvLabel != null) && (dvResp != null) )
		{
		    	SetdvLabelStat(dvLabel, dvResp, stat);
		}
		
		// Mark the label statistic as user-specified
		( (Bar)internalChart ).setStatLabelSpecified(true);
		SetisStatLabelSpecified(true);	
	} else {
		SetisStatLabelSpecified(false);
	}
  	return true;      
  }
  
  /**
   * Get the label statistic for a charts bar and similar code generation.
   *
   * @return --- the labels statistical method
   */
  public String GetLabelStatistic(){
	  return statLabelSpecified;
  }

  /**
   * Needed to check whether the statistic was specified by the user.
   *
   * @param specified the new isstat label specified
   */
  public void SetisStatLabelSpecified(boolean specified){
	  isLabelStatSpecified = specified;
  }
  
  /**
   * Indicates whether the statistic was specified by the user.
   *
   * @return true, if gets the isstat label specified
   */
  public boolean GetisStatLabelSpecified(){
	  return isLabelStatSpecified;
  }

  /**
   * Sets the stat label specified.
   *
   * @param stat the new stat label specified
   */
  public void SetStatLabelSpecified(String stat){
	  statLabelSpecified = stat;
  }
  
  /**
   * Returns the stat label specified.
   *
   * @return the stat label specified
   */
  public String GetStatLabelSpecified(){
	  return statLabelSpecified;
  }

 /**
  * Needed to check whether the error bar is specified by the user.
  *
  * @param specified the new ising error bar specified
  */
 public void SetisErrorBarSpecified(boolean specified){
	  isErrorBarSpecified = specified;
  }
  
 /**
  * Indicates whether the errorbar is specified by the user.
  *
  * @return true, if gets the ising error bar specified
  */
 public boolean GetisErrorBarSpecified(){
	  return isErrorBarSpecified;
  }
  
    
    /**
  	* Set the type of the error bar specified by the user.
  	* @param newType the type to set the error bar to
  	*/
  	public void SetErrorBarType(int newType){
  	errorBarType = newType;
  	}
  	
    /**
  	* Get the type of the error bar specified by the user.
  	* @return Integer which signifies the type of error bar
  	*/
  	public int GetErrorBarType(){
	  	return errorBarType;
  	}
  	
    /**
     * Sets the error bar fill.
     *
     * @param fill the errrorBarfill
     */
    public void SetErrorBarFill(ISASFill fill) {
    	errorBarFill = fill;   	
    }
    
    /**
     * Gets the error bar fill.
     *
     * @return the error bar fill
     */
    public ISASFill GetErrorBarFill() {
    	return errorBarFill;    	
    }

  	/**
  	* Sets the visibility of the labels.
  	* @param isVisible Teh flag to set the visblity of the label
  	* @return bolean reporting success or failure
  	*/
  	public boolean SetLabelsVisible(boolean isVisible){
	  	
	  	LabelsVisible = isVisible;
	  	return true;
  	}
  	
  	/**
  	* Returns the Labels attribute.
  	* @return the labels attribute
  	* */
  	public boolean IsLabelsVisible(){
	  	
	  	return LabelsVisible;
  	}
  	
  	/**
   * get the labels attribute.
   *
   * @return the labels
   */
  public ISASText GetLabels() {    	
    	return labels;    	
    }

    /**
     * Set the text size.
     *
     * @param tempTextStyle the temp text style
     * @param font the font
     * @param defFont the def font
     * @return true, if successful
     */
    public boolean SetTextSize(TextStyle tempTextStyle, ISASFont font, ISASFont defFont)
    {
      boolean success = false;
      
      if (tempTextStyle != null)
      {
        double			textSize = 0;
        String			strg = null;
        ISASUnit		tempUnit = null;
        
        // The default font is applied first and the specific font second, so a specific percentage
        // overrides the default. Only Percentage sizes count here. With a height of 300 and 4%,
        // the size is 12. The method returns true if either font set a size.
        if (defFont != null)
        {
        	  // Text size
  		  tempUnit = defFont.GetSize();
  		  if (((strg = tempUnit.GetUnitType()) != null) &&
  				(strg.equalsIgnoreCase("Percentage")) &&
  				((textSize = tempUnit.GetValue()) > 0.0))
  		  {
  			  textSize = textSize * 0.01; // convert percentage to double ie. 50% -> 0.50  
  			  textSize = graphAppletHeight * textSize;  /*Height of the graph applet component multiplied by the value*/ 
  		  	tempTextStyle.setSize(textSize);
  		  	success = true;
  		  }
        }
        if (font != null)
        {
        	 // Reset it to begin with
  			textSize = 0;
  			strg = null;
  		  tempUnit = font.GetSize();
  		  if (((strg = tempUnit.GetUnitType()) != null) &&
  				(strg.equalsIgnoreCase("Percentage")) &&
  				((textSize = tempUnit.GetValue()) > 0.0))
  		  {
  			  textSize = textSize * 0.01; // convert percentage to double ie. 50% -> 0.50  
  			  textSize = graphAppletHeight * textSize;  /*Height of the graph applet component multiplied by the value*/ 
  		  	tempTextStyle.setSize(textSize);
  		  	success = true;
  		  }
        }
      }
      return success;
    }

	/* (non-Javadoc)
	 * @see com.ralnoro.graphics.util.ods.ISASChart#varContainsNegativeValues(java.lang.String)
	 */
	public boolean varContainsNegativeValues(String name) {
		if (internalChart != null) {
			return internalChart.varContainsNegativeValues(name);
		}
		return false;
	}
	
	/**
	 * View reset view.
	 */
	public void resetView() {
		// A visualization must already exist when this is called.
		internalChart.resetView(channel);
	}
	
	/**
	 * Gets the color legend title.
	 *
	 * @return the color legend title
	 */
	public String GetColorLegendTitle()
	{
		// A visualization must already exist when this is called.
		return internalChart.getColorLegendTitle();
	}
	
	/**
	 * Get the horizontal drop shadow offset.
	 *
	 * @return the drop shadow x offset
	 */
	public int GetDropShadowXOffset()
	{
		// A visualization must already exist when this is called.
		return internalChart.getDropShadowXOffset();
	}

	/**
	 * Set the horizontal drop shadow offset.
	 *
	 * @param offset the new drop shadow x offset
	 */
	public void SetDropShadowXOffset(int offset)
	{
		internalChart.setDropShadowXOffset(offset);
	}
	
	/**
	 * Get the vertical drop shadow offset.
	 *
	 * @return the drop shadow y offset
	 */
	public int GetDropShadowYOffset()
	{
		return internalChart.getDropShadowYOffset();
	}

	/**
	 * Set the vertical drop shadow offset.
	 *
	 * @param offset the new drop shadow y offset
	 */
	public void SetDropShadowYOffset(int offset)
	{
		internalChart.setDropShadowYOffset(offset);
	}

	/**
	 * Get the current color scheme. If the user has selected a predefined
	 * color scheme, that scheme is returned. Otherwise a custom scheme is
	 * built from the colors and fills of the appearance scheme.
	 *
	 * @return the current color scheme
	 */
	
	public ColorScheme GetCurrentColorScheme() {
		ISASAppearanceScheme apScheme = parentApplet.GetAppearanceScheme();
		ColorScheme	currentScheme = new ColorScheme();
		Fill[] dataFills = null;
		int	numFills;
		
		numFills = ((AppearanceScheme)apScheme).GetNumberDataFills();

		// A null or "Custom" scheme name builds a scheme from the appearance scheme's colors. Any
		// other name loads the predefined scheme.
		if ((curScheme != null) && !(curScheme.equals("Custom"))) {
			// If the current color scheme has a name, use it
			currentScheme = ColorScheme.getColorScheme(curScheme);
		} else {
			// current color scheme color values need to set as custom
			currentScheme.setAxisLineColor(apScheme.GetColor("Axis"));
			currentScheme.setGridLineColor(apScheme.GetColor("Gridlines"));
			currentScheme.setOutlineColor(apScheme.GetColor("Outlines"));
			currentScheme.setBorderColor(apScheme.GetColor("ChartBorder"));
			currentScheme.setTitleColor(apScheme.GetColor("TitleBorder"));
			currentScheme.setLabelColor(apScheme.GetColor("Labels"));
			currentScheme.setValueColor(apScheme.GetColor("Values"));
			currentScheme.setSelectionColor(apScheme.GetColor("Selection"));
			currentScheme.setShadowColor(apScheme.GetColor("Dropshadow"));
			currentScheme.setTextBorderColor(apScheme.GetColor("Textborder"));
		}
		// Get the list of data fills and add them to the color scheme
		// If there are no data fills in the Appearance Scheme we will
		// build the default Terra color scheme
		if (numFills > 0){
			// The data fills come from the appearance scheme when it has any. Otherwise the Terra
			// colors are wrapped in plain fills.
			dataFills = new Fill[numFills];
			for (int i=0; i<numFills; i++)  {
				dataFills[i] = (Fill)apScheme.GetDataFill(i);
			}
		} else {
			Color[] dataColors = ColorSpec.GetColorScheme("Terra");
			numFills = dataColors.length;
			dataFills = new Fill[numFills];
			for (int i=0; i<numFills; i++)  {
				dataFills[i] = new Fill();
				dataFills[i].SetColor(dataColors[i]);
			}
		}
		currentScheme.setDataFills(dataFills);
		
		currentScheme.setWallFill((Fill)apScheme.GetFill("Walls"));
		// Wall fill visibility follows the current backdrop, not the stored fill.
		currentScheme.getWallFill().SetVisible(IsBackdropOn());
		currentScheme.setFloorFill((Fill)apScheme.GetFill("Floor"));
		currentScheme.setLegendFill((Fill)apScheme.GetFill("Legend"));

		// The name is set even when it is null or "Custom".
		currentScheme.setName(curScheme);

		return currentScheme;
	}

	/**
	 * Get the current graph style. If the user has selected a predefined style,
	 * that style is returned. Otherwise a custom style is built from the
	 * appearance scheme.
	 *
	 * @return the current graph style
	 */
	
	public GraphStyle GetCurrentGraphStyle() {
		GraphStyle	currentStyle = new GraphStyle();
		
		// A null or "Custom" style name builds a custom style from the appearance scheme. Any
		// other name loads the predefined style.
		if ((curStyle != null) && !(curStyle.equals("Custom"))) {
			// If the current graph style has a name, use it
			currentStyle = GraphStyle.getStyle(curStyle,
				  parentApplet.getResourceBundle());
		} else {
			AppearanceScheme apScheme = (AppearanceScheme)parentApplet.GetAppearanceScheme();
			ISASText labelText = apScheme.GetText(new Integer(6));
			ISASText valueText = apScheme.GetText(new Integer(7));
			ISASFont labelFont = labelText.GetFont();
			ISASFont valueFont = valueText.GetFont();
			Unit labelSize = (Unit)labelFont.GetSize();
			Unit valueSize = (Unit)valueFont.GetSize();
			
			// Assign default font sizes if none were set
			if (labelSize.GetValue() == 0) {
				labelSize.SetUnitType("Points");
				labelSize.SetValue(DEFAULT_LABEL_FONT_SIZE);
			}
			if (valueSize.GetValue() == 0) {
				valueSize.SetUnitType("Points");
				valueSize.SetValue(DEFAULT_VALUE_FONT_SIZE);
			}
			
			// Default font names if none were set
			String labelFontName = labelFont.GetName();
			if (labelFontName == null) labelFontName = DEFAULT_FONT_NAME;
			String valueFontName = valueFont.GetName();
			if (valueFontName == null) valueFontName = DEFAULT_FONT_NAME;
			
			// Current style needs to be set as custom
			currentStyle.setColorScheme(GetCurrentColorScheme());
			currentStyle.setShadowSoftness(
				  ((Double)apScheme.GetDropShadowOption("Softness")).doubleValue());
			currentStyle.setShadowTransparency(
				  apScheme.GetTransparencyValue(new Integer(13)));
			currentStyle.setShadowOffset(internalChart.getDropShadowXOffset());

			currentStyle.setBackgroundFill(
				  apScheme.GetFill(new Integer(4)));
			currentStyle.setLegendFill(
				  apScheme.GetFill(new Integer(3)));
			currentStyle.setWallFill(
				  apScheme.GetFill(new Integer(1)));
			// As in the color scheme, wall visibility follows the current backdrop.
			currentStyle.getWallFill().SetVisible(IsBackdropOn());
			currentStyle.setWallTransparencyValue(
				  apScheme.GetTransparencyValue(new Integer(1)));
			currentStyle.setLegendTransparencyValue(
				  apScheme.GetTransparencyValue(new Integer(3)));
			currentStyle.setDataElementTransparencyValue(
				  apScheme.GetTransparencyValue(new Integer(16)));
			currentStyle.setOutlinesVisible(
				  apScheme.GetLine(new Integer(10)).IsVisible());
			currentStyle.setAxisVisible(
				  apScheme.GetLine(new Integer(8)).IsVisible());
			currentStyle.setAxisLineStyle(
				  apScheme.GetLine(new Integer(8)).GetStyle());
			currentStyle.setBorderLineStyle(
				  apScheme.GetLine(new Integer(11)).GetStyle());
			currentStyle.setFrameVisible(
				  apScheme.GetLine(new Integer(11)).GetVisible());

			currentStyle.setLabelFontName(labelFont.GetName());
			currentStyle.setLabelFontSize(labelSize);
			currentStyle.setLabelShadowEnabled(labelText.GetDropShadowEnabled());
			currentStyle.setLabelItalicsEnabled(labelFont.GetItalic());
			currentStyle.setLabelBoldEnabled(labelFont.GetBold());
			currentStyle.setLabelBorderEnabled(labelText.GetTextBorderEnabled());

			currentStyle.setValueFontName(valueFont.GetName());
			currentStyle.setValueFontSize(valueSize);
			currentStyle.setValueShadowEnabled(valueText.GetDropShadowEnabled());
			currentStyle.setValueItalicsEnabled(valueFont.GetItalic());
			currentStyle.setValueBoldEnabled(valueFont.GetBold());
			currentStyle.setValueBorderEnabled(valueText.GetTextBorderEnabled());
			
			currentStyle.setLegendBackgroundVisible(
				  GetLegend().GetBackground().GetVisible());
			currentStyle.setDataElementImage("User Defined");
		}

		return currentStyle;
	}
	
      /**
     * Sets the Axis line(s) visible.
     *  This may be overridden in a specific chart to support this appropriately.
     *
     * @param role the role {"Category"|"Response"}
     * @param visible the value to set the axis line visibility
     */
    public void SetAxisLineVisible(String role, boolean visible)
    {

    }

   /**
    * Gets the axis line visibility setting.
    *
    * @param role the role {"Category"|"Response"}
    * @return --- true if axis line is visible
    */
    public boolean GetAxisLineVisible(String role) {
    	return false;
    }
	
  /**
   * Is Detail.
   *
   * @return -- true if we are currently in a detail view, such as a region view or other view.
   */
    public boolean IsDetail() {
    	//The base driver does not support this functionality.
    	return false;
    }

    
    /**
     * Orders the category axis by the data.  The base class does nothing.
     */
    public void OrderCategoryAxisByData(){
      //Do nothing in the base class
      return;
    }

    /**
     * Given current mouse position, returns HTML text for anno link if mouse is over one of this chart's
     * anno images, or null if mouse is not over an image.
     *
     * @param x the x mouse position
     * @param y the y mouse position
     * @return HTML text containing an anchor tag for the link in the anno image under the mouse, or null
     * if the mouse is not over an anno image.
     */
    public String getAnnoHTML(int x, int y){

      if (internalChart != null) { return internalChart.getAnnoHTML(channel, x, y); }
      return null;

    }

    /**
     * Set the Locale for this chart.
     *
     * @param l a Locale
     */
    public void SetLocale(Locale l) {

    	// A visualization must already exist when this is called.
    	internalChart.setLocale(l);

    }
    
    public boolean isLinguisticSort() {
    	if (internalChart == null){
			return false;
		}

		return internalChart.isLinguisticSort();
    }
	
	public void setLinguisticSort( boolean linguisticSort ) {
		if (internalChart != null){
			internalChart.setLinguisticSort(linguisticSort);
		}  

	}
}
