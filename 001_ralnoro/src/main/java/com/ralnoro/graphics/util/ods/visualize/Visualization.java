package com.ralnoro.graphics.util.ods.visualize;

import com.ralnoro.graphics.applets.GraphAppletComponent;
import com.ralnoro.graphics.util.ComparatorFactory;
import com.ralnoro.graphics.util.FontManager;
import com.ralnoro.graphics.util.annotate.Annotatable;
import com.ralnoro.graphics.util.annotate.AnnotationListInterface;
import com.ralnoro.graphics.util.gl.Bbox;
import com.ralnoro.graphics.util.gl.Channel;
import com.ralnoro.graphics.util.ods.Data;
import com.ralnoro.graphics.util.ods.DataVariable;
import com.ralnoro.graphics.util.ods.Fill;
import com.ralnoro.graphics.util.ods.ISASFill;
import com.ralnoro.graphics.util.ods.ImageMapArea;
import com.ralnoro.graphics.util.ods.Unit;
import com.ralnoro.lang.FloatData;
import com.ralnoro.table.StaticTableInterface;
import com.ralnoro.text.SASDateTimeFormat;
import com.ralnoro.text.SASFormat;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Point;
import java.awt.Polygon;
import java.awt.SystemColor;
import java.awt.font.TextAttribute;
import java.io.Serializable;
import java.text.FieldPosition;
import java.text.MessageFormat;
import java.util.Arrays;
import java.util.Comparator;
import java.util.EmptyStackException;
import java.util.Enumeration;
import java.util.Locale;
import java.util.Map;
import java.util.MissingResourceException;
import java.util.ResourceBundle;
import java.util.Stack;
import java.util.Vector;

/******************************************************************************
 *
 * Description:
 *
 * Abstract class for data visualization.
 */

public abstract class Visualization implements Serializable, Annotatable
{
  /**
   * For serialization tool
   */
  static final long serialVersionUID = 3259308343722784722L;

  /**
   *  Visualization layout parameters.
   */

  protected int width;        // width of visualization in pixels
  protected int height;       // height of visualization in pixels
  protected int leftMargin;   // margin on left side of visualization in pixels
  protected int rightMargin;  // margin on right side of visualization in pixels
  protected int topMargin;    // margin on top side of visualization in pixels
  protected int bottomMargin; // margin on bottom side of visualization in pixels

  // chart size in world coordinates

  protected double xSize, ySize, zSize;
  protected double aspect;

  // sizes of legends in world coordinates

  protected double yTitleSize;
  protected double blankSpaceSize;
  protected double xMinLegendSize, xMaxLegendSize;
  protected double yMinLegendSize, yMaxLegendSize;
  protected double zMinLegendSize, zMaxLegendSize;
  protected double xColorLegendSize, yColorLegendSize;

  /**
   *  Basic data variables
   */

  protected String title;           // string for title of visualization.
  protected TextStyle titleStyle;

  protected static final int DEFAULT_TITLE_FONT_SIZE = 18;
  protected static final int DEFAULT_TITLE_MAX_CHARS = 64;
  public static final int DEFAULT_THRESHOLD =500;

  // sizes of legends in pixels

  protected int titleFontPixels;
  protected int leftLegendPixels, rightLegendPixels;
  protected int topLegendPixels, bottomLegendPixels;
  protected int blankSpacePixels;
  protected int xSizePixels, ySizePixels;

  // lighting parameters

  protected double ambientLightAmount = 0.3;
  protected double directLightAmount  = 0.8;

  // drop shadow values

  protected boolean dropShadowEnabled = false;
  protected Color dropShadowColor = Color.black;
  protected double dropShadowTransparency = 0.5;
  protected double dropShadowSoftness = 0.5;
  protected int dropShadowXOffset = 2;
  protected int dropShadowYOffset = 2;

  // annotation objects

  protected AnnotationListInterface annotations = null;
  protected Bbox annoArea = null;
  protected Bbox dataAnnoArea = null;

  // annotation toggle switch.

  protected boolean showAnnotation = true;

  /**
   *  color data
   */

  protected static final Color DEFAULT_START_COLOR = new Color(1.0f, 1.0f, 0.0f);
  protected static final Color DEFAULT_END_COLOR   = new Color(1.0f, 0.0f, 0.0f);

  // these params control sizing and scaling in response to window size

  protected static final int MIN_WINDOW_SIZE = 240; // minimum allowed pixel width of chart
  protected static final int MAX_WINDOW_SIZE = 1000; // maximum expected pixel width of chart

  /**
   *  Chart specific variables
   */

  // constants for how colors are mapped

  public static final int INTERPOLATED_COLOR_MAPPING = 1;
  public static final int TABLE_COLOR_MAPPING = 2;

  protected int colorMapping;

  protected double[] mapValues;
  protected Vector mapFills;
  protected boolean defaultColors;

  // background related data

  protected boolean transparent;
  protected static final Color DEFAULT_BACKGROUND_COLOR = SystemColor.window;

  protected Fill          backgroundFill;
  protected Image         backgroundImage;
  protected boolean       imageScale, imageTile;
  protected int           imageX0, imageY0;

  protected Color edgeColor;

  // backplane related data

  // onscreen flag for back, floor, side planes, color of edge

  protected boolean    backplaneVisible;
  protected static final Color DEFAULT_BACKPLANE_COLOR = Color.white;
  protected Color backplaneEdgeColor;
  
  protected Fill backWallFill;
  protected Fill floorFill;

  protected boolean backplaneEdgeVisible;
  protected boolean sideplaneVisible;
  protected Color   sideplaneColor;
  protected boolean sideplaneEdgeVisible;
  protected Color   sideplaneEdgeColor;
  protected boolean floorplaneVisible;
  protected Color   floorplaneColor;
  protected boolean floorplaneEdgeVisible;
  protected Color   floorplaneEdgeColor;

  protected static final Color DEFAULT_EDGE_COLOR = Color.black;

  // color used for drawing stuff

  protected Color feedbackBackgroundColor = new Color(253,251,208);
  protected Color feedbackTextColor = Color.black;

  // transparency values for background rectangle and chart walls

  protected double chartTransparency = 1.0;
  protected double wallTransparency  = 1.0;

  /**
   *  Depth specification parameters
   */

  public static final int TWO_DIMENSION = 0;            //2D
  public static final int TWO_AND_HALF_DIMENSION = 1;   //2 and half D
  public static final int THREE_DIMENSION = 2;          //3D

  protected int depthUser;        // finest 3D level asked for by user
  protected int depth;            // Current 3D level being rendered
  protected DataModel dataUser;   // model created from users data.
  protected DataModel data;       // model created after figuring out variables

  // Picking modes

  public static final int NO_PICK=0;
  public static final int FIRST_ENTER_PICK=1;
  public static final int MOUSE_TIP_PICK=2;
  public static final int MOUSE_POSITION_PICK=3;

  // Center marker tag

  // The three values following this tag are the world coordinates
  // of the object's center.

  protected static final String CENTERTAG="CTAG";

  protected int pickMode;
  protected boolean doubleBuffer=true;

  // rendering quality {high, medium, low}  = {0,1,2}

  public static final int RESOLUTION_HIGH   = 0;
  public static final int RESOLUTION_MEDIUM = 1;
  public static final int RESOLUTION_LOW    = 2;
  protected int resolution;

  protected int maxObservations;
  protected int numObservations;

  /**
   * Scroll bar states
   */

  public static final int SCROLL_NONE    = 0;
  public static final int SCROLL_UP      = 1;
  public static final int SCROLL_DOWN    = 2;
  public static final int SCROLL_UP_N_DOWN = 3;
  

  /**
   * Scroll bar Strings
   */

  public static final String SCROLLUP    = "SCROLL_UP";
  public static final String SCROLLDOWN    = "SCROLL_DOWN";
  public static final String SCROLLTHUMB = "SCROLL_THUMB";

  //Legend scrolling
  
  protected int  legendHeightOffset=0;
  protected int  scrollDirection=SCROLL_NONE;
  protected String errorMessage;
  protected boolean prevLegendScrollable=false;

  public static double MAX_LEGEND_HEIGHT = .8;  
  
  // Display list IDs

  protected long displayListID;

  /**
   * The *_SEGMENT constants are offsets into a block of this many display lists starting at
   * displayListID. A new segment needs an offset below NUM_DISPLAY_LISTS, or its list falls
   * outside the block allocated in initializeChannel.
   */
  protected static final int NUM_DISPLAY_LISTS = 16;

  protected static final int LABEL_SEGMENT              = 0;
  protected static final int LEGEND_SEGMENT             = 1;
  protected static final int TITLE_SEGMENT              = 2;
  protected static final int OBSERVATION_SEGMENT        = 3;
  protected static final int OBSERVATION_SEGMENT2       = 4;
  protected static final int COLOR_LEGEND_LABEL         = 5;
  protected static final int COLOR_LEGEND_BODY          = 6;
  protected static final int FOOTNOTE_SEGMENT           = 7;
  protected static final int AXES_SEGMENT               = 8;
  protected static final int REFLINE_SEGMENT_X          = 9;
  protected static final int REFLINE_SEGMENT_Y          = 10;
  protected static final int PLOT_SEGMENT              = 11;
  protected static final int PLOT2_SEGMENT              = 12;
  protected static final int COMPOSITE_SEGMENT          = 13;
  protected static final int BACKGROUND_SEGMENT         = 14;
  protected static final int DRILLDOWN_SEGMENT          = 15;

  // Flags to control which statistics are displayed in legends

  protected boolean showStatistic;
  protected boolean displayChartType;

  // for charts that provide rollover or in-place labels
  protected boolean LabelsVisible=false;
  
  // the picklist stack is variable and so the pick processing objects are
  // initialized once and then used repeatedly
  protected transient Stack hitStack;
  /**
   * Transient, so these stacks are null after deserialization. initializeChannel and the pick
   * methods create them again.
   */
  protected transient Stack pickList;
  private transient String[] lastPicked;
  private transient boolean scrollFlag;

  // scaling values

  protected transient double scaleFactor;

  // for displaying debugging information

  protected boolean DEBUG = true;

  // for displaying missing category if frequency data not grouped

  protected boolean missingRetained;
  protected String  missingSymbol;

  // Flag to save state of visualization

  protected transient boolean validVisualization = false;

  // Footnote text drawn at the bottom of the chart.

  public transient String footnote;

  // statistics menu handler data

  protected transient boolean frequencyPlot=false;
  protected transient int savedDependentStat;

  // rendering options
  protected transient boolean useSoftwareRendering=true;
  protected transient boolean simpleGeometry;
  protected transient boolean depthSort;
  
  protected boolean forceSimpleGeometry;
  protected int thresholdSize;
  protected View view;
  protected transient boolean viewFlag;
  protected transient boolean dirty;
  protected transient boolean buildDone;
  protected transient double verticalSpaceSize;
  protected transient boolean standardView;
  
  protected GraphAppletComponent applet;

  // Flag for SAS mode
  protected boolean sasGraph;

  protected boolean navigation;
  protected boolean userDefinedView;
  protected boolean showGraph;
  protected int maxLegendHeight;

  /**
   *  Initialize data to reasonable values
   */

  public Visualization()
  {
    this((String) null);
  }
  
  /**
   * Creates a visualization object with the specified title.
   * @param aTitle title text.
   */
  public Visualization(String aTitle)
  {
    zSize=ySize=xSize=0.0;

    // default aspect of the chart

    aspect = 0.75;

    if (aTitle != null)
    {
      title = new String(aTitle);
    }
    else
    {
      title = null;
    }

    // set the title style
    titleStyle = new TextStyle(DEFAULT_TITLE_FONT_SIZE);
    titleStyle.setBold(true);
    titleStyle.setMaxChars(DEFAULT_TITLE_MAX_CHARS);
    titleStyle.setSizeRange(DEFAULT_TITLE_FONT_SIZE);    

    // default color parameters

    colorMapping = INTERPOLATED_COLOR_MAPPING;
    defaultColors = true;

    transparent = false;

    backgroundFill = new Fill();
    backgroundFill.SetColor(DEFAULT_BACKGROUND_COLOR);
    backgroundImage = null;
    imageScale = true;
    imageTile = false;
    imageX0 = 0;
    imageY0 = 0;

    edgeColor = DEFAULT_EDGE_COLOR;

    backplaneVisible = true;
    backWallFill = new Fill();
    floorFill = new Fill();
    backWallFill.SetColor(DEFAULT_BACKPLANE_COLOR);
    floorFill.SetColor(DEFAULT_BACKPLANE_COLOR);
    // The default edge color is the inverse of the backplane color, so white becomes (0, 0, 0).
    backplaneEdgeColor = new Color(255-DEFAULT_BACKPLANE_COLOR.getRed(),
				   255-DEFAULT_BACKPLANE_COLOR.getGreen(),
				   255-DEFAULT_BACKPLANE_COLOR.getBlue());
    backplaneEdgeVisible = true;
    sideplaneVisible = true;
    sideplaneColor = DEFAULT_BACKPLANE_COLOR;
    sideplaneEdgeVisible = false;
    sideplaneEdgeColor = backplaneEdgeColor;
    floorplaneVisible = true;
    floorplaneColor = DEFAULT_BACKPLANE_COLOR;
    floorplaneEdgeVisible = false;
    floorplaneEdgeColor = backplaneEdgeColor;

    // data and dataUser start as the same model; makeModel reassigns data from dataUser on every
    // build.
    data = dataUser = new DataModel();
    depthUser = 1;
    depth = 1;

    // initially, use standard pick mode
    pickMode = FIRST_ENTER_PICK;

    lastPicked = null;

    scaleFactor = 0.0;

    // assume medium resolution to start

    resolution = RESOLUTION_MEDIUM;

    maxObservations = 1000;
    numObservations = 0;

    // dont show statistic in legends by default
    showStatistic = false;
    displayChartType = false;

    missingRetained = false;
    missingSymbol = "Missing";

    forceSimpleGeometry = true;
    thresholdSize = DEFAULT_THRESHOLD;

    view = new View();
    viewFlag = false;
    sasGraph = false;
    navigation = false;
    userDefinedView = false;
    showGraph = true;
    errorMessage = null;

  }

  /**
   * Fills, map fills, the data model and the view are shared with the source, not copied, so a
   * change made through either visualization shows in both. titleStyle gets its own TextStyle.
   */
  public Visualization(Visualization aVisualization)
  {
    xSize = aVisualization.xSize;
    ySize = aVisualization.ySize;
    zSize = aVisualization.zSize;

    aspect = aVisualization.aspect;

    leftMargin = aVisualization.leftMargin;
    rightMargin = aVisualization.rightMargin;
    topMargin = aVisualization.topMargin;
    bottomMargin = aVisualization.bottomMargin;

    title = aVisualization.title;
    titleStyle = new TextStyle(aVisualization.titleStyle);

    colorMapping = aVisualization.colorMapping;
    mapFills = aVisualization.mapFills;
    defaultColors = aVisualization.defaultColors;

    directLightAmount = aVisualization.directLightAmount;
    ambientLightAmount = aVisualization.ambientLightAmount;

    transparent = aVisualization.transparent;
    backgroundFill = aVisualization.backgroundFill;
    backgroundImage = aVisualization.backgroundImage;
    imageScale = aVisualization.imageScale;
    imageTile = aVisualization.imageTile;
    imageX0 = aVisualization.imageX0;
    imageY0 = aVisualization.imageY0;

    edgeColor = aVisualization.edgeColor;
    backplaneVisible = aVisualization.backplaneVisible;
    backWallFill = aVisualization.backWallFill;
    floorFill = aVisualization.floorFill;
    backplaneEdgeColor = aVisualization.backplaneEdgeColor;
    backplaneEdgeVisible = aVisualization.backplaneEdgeVisible;
    sideplaneVisible = aVisualization.sideplaneVisible;
    sideplaneColor = aVisualization.sideplaneColor;
    sideplaneEdgeVisible = aVisualization.sideplaneEdgeVisible;
    sideplaneEdgeColor = aVisualization.sideplaneEdgeColor;
    floorplaneVisible = aVisualization.floorplaneVisible;
    floorplaneColor = aVisualization.floorplaneColor;
    floorplaneEdgeVisible = aVisualization.floorplaneEdgeVisible;
    floorplaneEdgeColor = aVisualization.floorplaneEdgeColor;

    chartTransparency = aVisualization.chartTransparency;
    wallTransparency = aVisualization.wallTransparency;

    data = dataUser = aVisualization.dataUser;
    depth = depthUser = aVisualization.depthUser;

    pickMode = aVisualization.pickMode;

    scaleFactor = 0.0;

    resolution = aVisualization.resolution;

    maxObservations = aVisualization.maxObservations;
    numObservations = aVisualization.numObservations;

    showStatistic = aVisualization.showStatistic;
    displayChartType = aVisualization.displayChartType;

    missingRetained = aVisualization.missingRetained;
    missingSymbol = aVisualization.missingSymbol;

    forceSimpleGeometry = aVisualization.forceSimpleGeometry;
    thresholdSize = aVisualization.thresholdSize;

    view = aVisualization.view;
    sasGraph = aVisualization.sasGraph;
    
    navigation = aVisualization.navigation;
    userDefinedView = aVisualization.userDefinedView;
    showGraph = aVisualization.showGraph;

    errorMessage = aVisualization.errorMessage;
  }

  /**
   * Is the visualization being used in SAS mode?
   * @return boolean
   */
  public boolean isSasGraph()
  {
    return sasGraph;
  }

  /**
   * Set SAS mode on or off.
   * @param aBoolean boolean
   */
  public void setSasGraph(boolean aBoolean)
  {
    sasGraph = aBoolean;
  }


  /**
   *  convenience private function to validate depth parameters
   */

  protected boolean depthValid(int depthIn)
  {
    // Valid depths are TWO_DIMENSION through THREE_DIMENSION, that is 0..2.
    if (depthIn < TWO_DIMENSION || depthIn > THREE_DIMENSION)
    {
      return false;
    }
    else
    {
      return true;
    }
  }

  /**
   * Determine if the variable object supplied refers to a Date/Time Format
   */
  protected SASFormat getDateTimeFormat( Variable variable )
  {
    // A format is returned only when the table is a Data, the variable exists in it, and its
    // format is a SASDateTimeFormat. Otherwise the result is null.
    SASFormat fmtObj = null;

    StaticTableInterface table = dataUser.getRectangularData();
    if ( table instanceof Data )
    {
      Data data = (Data)table;
      DataVariable dv = (DataVariable)data.GetVariable( variable.getName() );
      if ( dv != null )
      {
        fmtObj = (SASFormat) dv.GetSASFormatObject( );
      }
      if ( fmtObj != null && fmtObj instanceof SASDateTimeFormat )
      {
        return fmtObj;
      }
      else
      {
        return null;
      }
    }
    else
    {
      return null;
    }
  }

  /**
   *  Title methods
   */

  public String getTitle()
  {
    return title;
  }

  public void setTitle( String aTitle )
  {
    title = aTitle;
  }

  public TextStyle getTitleStyle()
  {
    return titleStyle;
  }

  public void setTitleStyle( TextStyle aStyle )
  {
    titleStyle = aStyle;
  }

  /**
   *  Data methods.
   */

  public void setRectangularData(StaticTableInterface rectangularDataIn)
  {
    dataUser.setRectangularData(rectangularDataIn);
    if ( view == null)
    {
      view = new View();
    }
    // New data resets the camera and clears viewFlag.
    view.resetView();
    viewFlag = false;
  }

  public StaticTableInterface getRectangularData()
  {
    return dataUser.getRectangularData();
  }

  /**
   *  Depth methods.
   */

  public void setDepth(int depthIn)
  {
    // Out-of-range depths are ignored without any error.
    if ( depthValid(depthIn))
    {
      depthUser = depthIn;
      depth = depthIn;
      dirty = true;
    }
  }

  /**
   * Annotation visibility methods
   */

  public void setAnnotationVisible(boolean show)
  {
    showAnnotation = show;
  }

  public boolean isAnnotationVisible()
  {
    return showAnnotation;
  }


  /**
   * Returns the requested depth, which can differ from the depth being rendered.
   */
  public int getDepth()
  {
    return depthUser;
  }

  /**
   *  User color methods.
   */

  public Vector getMapFills()
  {
    return mapFills;
  }

  public void setMapFills(Fill [] fills)
  {
    Vector newMapFills = new Vector();
    for ( int i = 0; i < fills.length; i ++)
    {
      // Fills without a Java color are dropped. If none remain, the current map fills and
      // defaultColors stay unchanged.
      if ( fills[i].GetJavaColor() != null )
      {
        newMapFills.addElement(fills[i]);
      }
    }
    if( newMapFills.size() > 0 )
    {
      defaultColors = false;
      mapFills = newMapFills;
    }
  }

  /**
   * The vector is kept as given and marks the colors as user supplied, even when it is empty or
   * null.
   */
  public void setMapFills(Vector mapFillsIn)
  {
    mapFills = mapFillsIn;
    defaultColors = false;
  }

  /**
   * Rejects NaN, infinities and values outside 0..1 by returning false and keeping the old value.
   */
  public boolean SetAmbientLightIntensity(double newValue)
  {
    if ( Double.isNaN(newValue) || Double.isInfinite(newValue) || (newValue < 0.0)
	 || (newValue > 1.0) )
    {
      return false;
    }
    else
    {
      ambientLightAmount = newValue;
      return true;
    }
  }

  public double GetDirectLightIntensity()
  {
    return directLightAmount;
  }

  public boolean SetDirectLightIntensity(double newValue)
  {
    if ( Double.isNaN(newValue) || Double.isInfinite(newValue) || (newValue < 0.0)
	 || (newValue > 1.0) )
    {
      return false;
    }
    else
    {
      directLightAmount = newValue;
      return true;
    }
  }

  /**
  * Determines whether a drop shadow will be rendered for chart elements.
  * @return boolean
  */
  public boolean isDropShadowEnabled()
  {
	  return dropShadowEnabled;
  }

  /**
  * Sets whether a drop shadow will be rendered for chart elements.
  * @param flag
  */
  public void setDropShadowEnabled(boolean flag)
  {
	  dropShadowEnabled = flag;
  }

  /**
   * Returns the color of the drop shadow.
   * @return Color
   */
  public java.awt.Color getDropShadowColor()
  {
	  return dropShadowColor;
  }

  /**
   *  Sets the color of the drop shadow.
   *  @param aColor java.awt.Color
   */
  public void setDropShadowColor( java.awt.Color aColor )
  {
	  dropShadowColor = aColor;
  }

  /**
  * Returns the transparency of the drop shadow.
  * @return double
  */
  public double getDropShadowTransparency()
  {
	  return dropShadowTransparency;
  }

  /**
  * Sets the transparency of the drop shadow.
  * @param trans
  */
  public void setDropShadowTransparency(double trans)
  {
	  dropShadowTransparency = trans;
  }

  /**
  * Returns the softness of the drop shadow.
  * @return double
  */
  public double getDropShadowSoftness()
  {
	  return dropShadowSoftness;
  }

  /**
   * Sets the softness of the drop shadow.
   * @param softness
   */
  public void setDropShadowSoftness(double softness)
  {
	  dropShadowSoftness = softness;
  }

  /**
   * Returns the pixel offset of the drop shadow in the X direction.
   * @return int
   */
  public int getDropShadowXOffset()
  {
	  return dropShadowXOffset;
  }

  /**
   * Sets the pixel offset of the drop shadow in the X direction.
   * @param offset pixel offset of the drop shadow.
   */
  public void setDropShadowXOffset(int offset)
  {
	  dropShadowXOffset = offset;
  }

  /**
   * Returns the pixel offset of the drop shadow in the Y direction.
   * @return int
   */
  public int getDropShadowYOffset()
  {
	  return dropShadowYOffset;
  }

  /**
   * Sets the pixel offset of the drop shadow in the Y direction.
   * @param offset pixel offset of the drop shadow.
   */
  public void setDropShadowYOffset(int offset)
  {
	  dropShadowYOffset = offset;
  }

  /**
   *  Background related methods.
   */

  public boolean isTransparent()
  {
    return transparent;
  }

  public void setTransparent(boolean aBoolean)
  {
    transparent = aBoolean;
  }

  public double getChartTransparency()
  {
    return chartTransparency;
  }

  public void setChartTransparency(double aValue)
  {
    // Values outside 0..1 are ignored without error. NaN fails both comparisons and is ignored as
    // well.
    if (aValue <= 1.0 && aValue >= 0.0)
    {
      chartTransparency = aValue;
    }
  }

  public double getWallTransparency()
  {
    return wallTransparency;
  }

  public void setWallTransparency(double aValue)
  {
    if (aValue <= 1.0 && aValue >= 0.0)
    {
      wallTransparency = aValue;
    }
  }


  public void setApplet(GraphAppletComponent aApplet)
  {
    applet = aApplet;
  }

  public Fill getBackgroundFill()
  {
    return backgroundFill;
  }

  public void setBackgroundFill(ISASFill backgroundFillIn)
  {
    // Only a Fill is accepted; other ISASFill types and null leave the current fill in place.
    if ( ! ( backgroundFillIn instanceof Fill ) ) return;
    backgroundFill = (Fill)backgroundFillIn;
  }

  public Color getBackgroundColor()
  {
    return backgroundFill.GetJavaColor();
  }

  public void setBackgroundColor(Color backgroundColorIn)
  {
    backgroundFill.SetColor( backgroundColorIn );
  }

  public Image getBackgroundImage()
  {
    return backgroundImage;
  }

  public void setBackgroundImage(Image backgroundImageIn)
  {
    backgroundImage = backgroundImageIn;
  }

  public void setBackgroundImage(Image image, boolean scale, boolean tile, int x, int y)
  {
    backgroundImage = image;

    imageScale = scale;
    imageTile = tile;
    imageX0 = x;
    imageY0 = y;
  }

  /**
   *  Edge color methods.
   */

  public Color getEdgeColor()
  {
    return edgeColor;
  }

  public void setEdgeColor(Color edgeColorIn)
  {
    edgeColor = edgeColorIn;
  }

  /**
   *  Backplane methods.
   */

  public boolean isBackplaneVisible()
  {
    return backplaneVisible;
  }

  public void setBackplaneVisible( boolean aBoolean )
  {
    backplaneVisible = aBoolean;
  }

  public Fill getBackWallFill()
  {
    return backWallFill;
  }

  public void setBackWallFill(ISASFill aFill)
  {
    // As with the background, only a Fill replaces the current one.
    if ( ! (aFill instanceof Fill ) ) return;
    backWallFill = (Fill)aFill;
  }

  public Fill getFloorFill()
  {
    return floorFill;
  }

  public void setFloorFill(ISASFill aFill)
  {
    if ( ! (aFill instanceof Fill ) ) return;
    floorFill = (Fill)aFill;
  }

  public Color getBackplaneColor()
  {
    return backWallFill.GetJavaColor();
  }

  public void setBackplaneColor( Color backplaneColorIn)
  {
    backWallFill.SetColor( backplaneColorIn );
  }

  public Color getFloorplaneColor()
  {
    return floorFill.GetJavaColor();
  }

  public void setFloorplaneColor(Color colorIn)
  {
    floorFill.SetColor( colorIn );
  }

  public void setBackplaneEdgeColor(Color colorIn)
  {
    backplaneEdgeColor = colorIn;
  }

  public Color getBackplaneEdgeColor()
  {
    return backplaneEdgeColor;
  }

  public boolean isBackplaneEdgeVisible()
  {
    return backplaneEdgeVisible;
  }

  public void setBackplaneEdgeVisible(boolean aBoolean)
  {
    backplaneEdgeVisible = aBoolean;
  }

  public boolean isSideplaneVisible()
  {
    return sideplaneVisible;
  }

  public void setSideplaneVisible(boolean aBoolean)
  {
    sideplaneVisible = aBoolean;
  }

  public Color getSideplaneColor()
  {
    return sideplaneColor;
  }

  public void setSideplaneColor(Color colorIn)
  {
    sideplaneColor = colorIn;
  }

  public boolean isSideplaneEdgeVisible()
  {
    return sideplaneEdgeVisible;
  }

  public void setSideplaneEdgeVisible(boolean aBoolean)
  {
    sideplaneEdgeVisible = aBoolean;
  }

  public Color getSideplaneEdgeColor()
  {
    return sideplaneEdgeColor;
  }

  public void setSideplaneEdgeColor(Color colorIn)
  {
    sideplaneEdgeColor = colorIn;
  }

  public boolean isFloorplaneVisible()
  {
    return floorplaneVisible;
  }

  public void setFloorplaneVisible(boolean aBoolean)
  {
    floorplaneVisible = aBoolean;
  }

  public boolean isFloorplaneEdgeVisible()
  {
    return floorplaneEdgeVisible;
  }

  public void setFloorplaneEdgeVisible(boolean aBoolean)
  {
    floorplaneEdgeVisible = aBoolean;
  }

  public Color getFloorplaneEdgeColor()
  {
    return floorplaneEdgeColor;
  }

  public void setFloorplaneEdgeColor(Color colorIn)
  {
    floorplaneEdgeColor = colorIn;
  }

  /**
   *  Returns the font size of the title in points.
   */

  public double getTitleFontSize()
  {
	  return titleStyle.getSize();
  }

  /**
   * Set the font size of the title.
   * @param aInt The font size is measured in points.
   */
  public void setTitleFontSize( int aInt )
  {
	  titleStyle.setSize( (double)aInt );
  }

  /**
   * Returns the picking mode (default=FIRST_ENTER_PICK).
   * Look at FIRST_ENTER_PICK, MOUSE_TIP_PICK, MOUSE_POSITION_PICK, NO_PICK.
   * @return int
   */
  public int getPickMode()
  {
    return pickMode;
  }

  /**
   * Sets the picking mode (default=FIRST_ENTER_PICK)
   * Look at FIRST_ENTER_PICK, MOUSE_TIP_PICK, MOUSE_POSITION_PICK, NO_PICK.
   * @param aInt
   */
  public void setPickMode( int aInt )
  {
    pickMode = aInt;
  }

  /**
   *  Is the pick feedback drawn double buffered?
   */

  public boolean isPickDoubleBuffered()
  {
    return doubleBuffer;
  }

  public void setPickDoubleBuffered( boolean doubleBuffered )
  {
    doubleBuffer = doubleBuffered;
  }

  /**
   *  Maximum number of observations plotted
   */

  /**
   * Get the maximum number of observations
   */
  public int getMaxObservations()
  {
    return maxObservations;
  }

  /**
   * Set the maximum number of observations
   */
  public void setMaxObservations( int aInt )
  {
    maxObservations = aInt;
  }

  /**
   *  Methods on showStatistic flag.
   */

  public boolean isShowStatistic()
  {
    return showStatistic;
  }

  public void setShowStatistic(boolean show)
  {
    showStatistic = show;
  }

  /**
   * Whether the chart type is displayed.
   */
  public boolean isDisplayChartType()
  {
    return displayChartType;
  }

  /**
   * Set whether the chart type is displayed.
   */
  public void setDisplayChartType(boolean show)
  {
    displayChartType = show;
  }

  public void setThresholdSize(int sizeIn)
  {
    thresholdSize = sizeIn;
  }

  public int getThresholdSize()
  {
    return thresholdSize;
  }

  public boolean isForceSimpleGeometry()
  {
    return forceSimpleGeometry;
  }

  public boolean isSimpleGeometry()
  {
    return simpleGeometry;
  }

  public void setForceSimpleGeometry(boolean flag)
  {
    forceSimpleGeometry = flag;
  }

  /**
   *  End of getter/setters.
   */

  public boolean validData()
  {
    if ( dataUser.getColumnCount() < 1)
    {
      return false;
    }

    if ( dataUser.getRowCount() < 1)
    {
      return false;
    }
    else
    {
      // References are reset only for data with at least one column and one row.
      dataUser.resetReferences();
      return true;
    }
  }

  /**
   *  Abstract methods - each visualization must provide an implementation.
   */

  public abstract boolean validVariables(boolean showErrors);
  public abstract void resetVariables();
  protected abstract void validateVariables();
  protected abstract void processDataModel();
  protected abstract void createMappers();
  protected abstract void initializeMappers();
  protected abstract void addObservations(Channel ch);
  protected abstract void addLegends(Channel ch);
  protected abstract void addColorLegends(Channel ch);
  protected abstract void setProjection(Channel ch);
  protected abstract void setInitialViewpoint(Channel ch);

  protected void removeLegends()
  {
    return;
  }

  protected void removeAxisLegends()
  {
    return;
  }

  protected void setStraightViewpoint(Channel ch)
  {
    return;
  }

  protected void addAxes(Channel ch)
  {
    return;
  }

  protected void addXReferenceLines(Channel ch)
  {
    return;
  }

  protected void addYReferenceLines(Channel ch)
  {
    return;
  }

  /**
   *  Set the projection for the intermediate depth specified by aDepth.
   *  This method does not change 'depth'
   */
  protected void setProjection(Channel ch, int depth)
  {
    int saveDepth = this.depth;
    this.depth = depth;
    setProjection(ch);
    this.depth = saveDepth;
  }

  /**
   *  Method to just create the intermediate data used by the visualization.
   *  This class does not do the rendering, only creates the model
   *  for later use.
   */

  public synchronized void makeModel(Channel ch)
  {
		if ( ch == null )
		{
			return;
		}

    if ( view == null )
		{
			view = new View();
		}
		data = dataUser;

		buildDone = false;

		// reset affected data
		data.setMaxObservations( maxObservations );
		data.unknownRowCount = 0;

		// Know if data or variables are valid.
		// Valid means all rules have been successfully
		// applied and plotting can occur.
		validVisualization = false;

		// Is the data valid ?
		// data always must exist

		if ( ! validData() )
		{
			validVisualization = false;
			buildDone = true;
			return;
		}
		else
		{

			// compute any necessary statistics for variables

			// for 2D plots, the key variables are X and Y.
			// For 3D plots, they are X, Y and Z
			try
			{
				// The first validVariables call reports problems. Once it passes, the method runs
				// again with showErrors false before the chart is marked valid.
				if ( ! validVariables(true))
				{
					validVisualization = false;
					buildDone = true;
					return;
				}
				else
				{
					validVariables(false);					
					validVisualization = true;
				}
			}
			catch(VisualizationException e)
			{
				validVisualization = false;
				
				buildDone = true;
				String aMessage = e.getMessage();
				System.out.println( aMessage );
				return;
			}

			// A change in row count resets the camera, so a view rotated or zoomed for the old
			// data is not applied to the new data. An unchanged row count keeps the view.
			if (dataUser.getRowCount() != numObservations )
			{
				view.resetView();
				numObservations = dataUser.getRowCount();
			}

			// Horizontal bar charts reset the view and are drawn
			// at most in 2.5D.
			if (this instanceof HorizontalSegmentedBar ||
			    this instanceof HorizontalBar )
			{
				resetView(ch);
				if ( depth == THREE_DIMENSION )
				{
					// Only depth is lowered here; depthUser keeps the requested 3D, so getDepth
					// still returns it.
					depth = TWO_AND_HALF_DIMENSION;
				}
			}

			validateVariables();

			// the intermediate data model may be one-dimensional
			// (zero  or one quantitative variable) or two-dimensional
			// (X and Y quantitative variables). The variable y and z
			// may be blank, except for case where they are same as x - then they are simply
			// 1 to N
			processDataModel();
		}
  }

  /**
   *  Method to create the chart.
   */

  public synchronized void makeChart(Channel ch)
  {
		// Nothing is rebuilt without a channel and a graphics context.
		if ( ch == null || ch.getGraphics() == null)
		{
			return;
		}

		simpleGeometry = false;
		depthSort = false;

		// reset any local stopping values. etc in main loop

		dirty = true;
		standardView = false;

		buildDone = false;
		showGraph = true;

		initializeChannel(ch);

		ch.setBackgroundColor( backgroundFill.GetJavaColor() );

		// Sees if we can produce a chart. Either failing in validData or in validVariables
		// will bail out with just the Title if specified.
		if ( ! validVisualization )
		{
			// By this point initializeChannel has deleted and reallocated all lists; with an
			// invalid model only the title is rebuilt, and only when displayChartType is set.
			if ( displayChartType )
			{
				ch.glNewList(displayListID+TITLE_SEGMENT, true);
				addTitle(ch);
				ch.glEndList();
			}
			buildDone = true;
			return;
		}

		// set the size of the visualization after all text has been
		// rendered. This adjusts for width of y-axis, height of x-axis

		computeScaleFactor();
		// computeScaleFactor must run before adjustAspect, because scaleText inside it uses
		// scaleFactor to size the title.
		adjustAspect(ch);

		// set the range maps used to normalize the data

		createMappers();
		initializeMappers();

		removeLegends();
		ch.glEnable(3);
		// add each of the observations

		buildObservationList(ch);

		// add legends into their display list first to measure width and height
		ch.glEnable(3);

		// The first legend pass uses a viewport 10% wider and 6% taller than the plot. setViewport
		// below replaces it once the legends have been measured.
		ch.glViewport( 0, 0, (int)(1.1*xSizePixels), (int)(1.06*ySizePixels) );
		setProjection(ch);
		setInitialViewpoint(ch);

		resetLegendSizes( ch );
		ch.glNewList(displayListID+LABEL_SEGMENT, true);
		addLegends(ch); // add the legends into their own display list
		ch.glEndList();

		// now offset the observations to view the box

		setViewport( ch );
		setStandardView( ch );

		// position title near top middle of box

		ch.glNewList(displayListID+TITLE_SEGMENT, true);
		addTitle(ch);
		ch.glEndList();

		// add drilldown links
		ch.glNewList(displayListID+DRILLDOWN_SEGMENT, true);
		addDrillupLinks(ch);
		ch.glEndList();

		// add footnote

		ch.glNewList(displayListID+FOOTNOTE_SEGMENT, true);
		addFootnote(ch);
		// Scatter plots add their regression equation with the footnote.
		if ( this instanceof Scatter )
		{
			((Scatter)this).addRegressionEquation( ch );
		}
		ch.glEndList();

		// add color legends.

		ch.glNewList(displayListID+COLOR_LEGEND_BODY, true);
		addColorLegends(ch);
	   if ( this instanceof Overlay )
		{
			((Overlay)this).addPlot2ColorLegends( ch );
		}

		ch.glEndList();

		ch.glNewList(displayListID+COLOR_LEGEND_LABEL,true);
		addColorLegendLabels(ch);
		ch.glEndList();

		// the legend list combines the color legend labels and body

		ch.glNewList(displayListID+LEGEND_SEGMENT, true);
		// LEGEND_SEGMENT only calls the label and body lists, so those two lists must be built
		// before it.
		ch.glCallList(displayListID+COLOR_LEGEND_LABEL);
		ch.glCallList(displayListID+COLOR_LEGEND_BODY);
		ch.glEndList();

		// query for legends if they contain labels for rollover. If so, make note
		// of their bounding boxes
		setLegendBoundingBoxes( ch );

		// finally, set the view into the box and create the axes.

		setFinalView( ch );
		// Legend sizes are cleared again after the final view, so the second addLegends pass below
		// measures against that view.
		resetLegendSizes( ch );

		// add the reference lines
		removeAxisLegends();
		ch.glNewList(displayListID+REFLINE_SEGMENT_X);
			addXReferenceLines(ch);
		ch.glEndList();

		ch.glNewList(displayListID+REFLINE_SEGMENT_Y);
			addYReferenceLines(ch);
		ch.glEndList();

		// add legend 2D text items into the existing legend display list

		ch.glNewList(displayListID+LABEL_SEGMENT);
		addLegends(ch); // add planar legends into their own display list
		ch.glEndList();

		ch.glNewList(displayListID+AXES_SEGMENT, true);
		addAxes(ch);
		ch.glEndList();

		setFinalView(ch);

		// add background now because of possible image positioning and
		// rendering size

		ch.glNewList( displayListID+BACKGROUND_SEGMENT, true );
		addBackground( ch );
		ch.glEndList();

	if (annotations != null && !annotations.isEmpty())
		{
			// The category swap applies only to HorizontalSegmentedBar, and the Y/Z swap only to
			// 3D scatter plots. Both flags are set on every build, so an earlier setting never
			// carries over.
			annotations.setSwapCategory( this instanceof HorizontalSegmentedBar );
			if (is3DScatterPlot())
			{
				annotations.setSwapYZValues(true);
			}
			else
			{
				annotations.setSwapYZValues(false);
			}
			annotations.render( this, ch );
		}

		buildDone = true;
  }

  /**
   *  For graph progressive disclosure.
   */

  public synchronized void showChart(Channel ch, Graphics g)
  {
  }

  /**
   *  Used internally to create just the title list
   */

  public void makeTitle(Channel ch)
  {
    // initializeChannel deletes the earlier lists and allocates a new block, so afterwards only
    // the title list has content.
    initializeChannel(ch);
    ch.glNewList(displayListID+TITLE_SEGMENT, true);
    addTitle( ch );
    ch.glEndList();
  }

  /**
   * Called internally. Parses the string returned by the picking mechanism and converts it
   * into component parts that can be used to compose a tooltip or handler.
   */
  protected void parseProbeInfo( String[] lastPicked, String[] descriptors, String[] values)
  {
  }

  /**
   * Called on failed or empty picking to reset filtering on unselected items
   */
  protected void resetClickedItems()
  {
    return;
  }

  /*
   * The pick name of an observation may contain CENTERTAG,
   * followed by three strings with the world coordinates
   * of the object's centerpoint.
  */

  protected synchronized void buildObservationList(Channel ch)
  {
    ch.glNewList(displayListID+OBSERVATION_SEGMENT,true);
    // With an edge color, edges are drawn only for the observations. The polygon mode is switched
    // back before the list ends, so the other lists are unaffected.
    if (edgeColor != null)
    {
      ch.glEdgeColor(edgeColor);
      ch.glPolygonMode(4);
    }
    addObservations(ch);
    if (edgeColor != null)
    {
      ch.glPolygonMode(3);
    }
    ch.glEndList();
  }

  /**
   *  Return true if point is a pickable element.
   *  This is a fast routine that does not create picklist.
   */

  public synchronized boolean isPickableLocation(Channel ch, int x, int y)
  {
	  // Returns false while the chart is dirty or drawn with simple geometry, so that geometry is
	  // never hit-tested.
	  if ( ch == null || ! validVisualization ||  simpleGeometry || dirty )
    {
	    return false;
    }
    else
    {
	    return isPickableHit(ch, x, y);
    }
  }

  /**
   *  For determining if a point is within a pickable observation.
   *  The hit stack is filled with the names of the hit items.
   */

  protected boolean isPickableHit( Channel ch, int x, int y)
  {
    // initialize the hitStack element each time

    if ( hitStack == null )
    {
      hitStack = new Stack();
    }
    else
    {
      hitStack.removeAllElements();
    }


    // The pick region is 3 by 3 pixels with (x, y) in the middle, covering x - 1 to x + 1 and y -
    // 1 to y + 1.
    ch.gluPickMatrix( x - 1, y - 1, 3, 3 );

    // The mode disabled here is enabled again after the selection pass, so later drawing keeps its
    // normal state.
    ch.glDisable(3);

    // render mode 1 selects, render mode 0 renders and reports a hit
    ch.glRenderMode(1);

    ch.glSelectBuffer( hitStack );
    // Only the observation list is searched, so titles, legends and axes never produce a hit.
    ch.glCallList( displayListID + OBSERVATION_SEGMENT, false);
    boolean hit = ch.glRenderMode(0);
    ch.glEnable(3);

    return hit;
  }

  /**
   *  Determines if a screen coordinate is a drill-up link
   */

  public boolean isDrillupLink( Channel ch, int x, int y)
  {
    // initialize the hitStack element each time

    if ( hitStack == null )
    {
      hitStack = new Stack();
    }
    else
    {
      hitStack.removeAllElements();
    }

    ch.gluPickMatrix( x - 1, y - 1, 3, 3 );

    ch.glDisable(3);

    ch.glRenderMode(1);

    ch.glSelectBuffer( hitStack );
    ch.glCallList( displayListID + DRILLDOWN_SEGMENT, false);
    boolean hit = ch.glRenderMode(0);
    ch.glEnable(3);

    // Only the top entry of the hit stack is checked, and it must be a String starting with
    // DRILL_LEVEL.
    if ( !hit || hitStack.isEmpty() ) return false;

    Object linkString = hitStack.peek();
    if ( !(linkString instanceof String) ) return false;
    if ( !((String)linkString).startsWith("DRILL_LEVEL") ) return false;

    return true;
  }

  /**
   *  Handles a click in an drill-up link that is added to
   *  the DRILLDOWN_SEGMENT display list.
   */

  public void pickDrillupLink(Channel ch, int x, int y)
  {
	  if ( ch == null || ! validVisualization ||  dirty )
      {
		  return;
      }


      // isDrillupLink leaves the matched name on top of hitStack, where it is popped below. The
      // applet must be set for the drill-up call.
      if ( isDrillupLink(ch, x, y) )
      {
        // The drill-up level follows the "DRILL_LEVEL" prefix of the
        // name pushed onto the hit stack.
        String linkString = (String)hitStack.pop();
        // "DRILL_LEVEL" is 11 characters, so substring(11) keeps only the number. addDrillupLinks
        // pushes "DRILL_LEVEL" plus i - 1, so the first link parses as -1.
        String intString = linkString.substring(11);
        int drillLevel;
        try
        {
          drillLevel = Integer.parseInt(intString);
        }
        catch (NumberFormatException e)
        {
          // not much we can do if the string will not parse, just return
          return;
        }
        applet.DrillUp(drillLevel);
      }

      return;
  }


  /**
   * This builds a stack of details. It does not return a value. The user of this method
   * is expected to retrieve the values from a class-wide variable.
   */
  public void buildPickList(Channel ch, int x, int y, int w, int h)
  {
    if ( pickList == null )
    {
      pickList = new Stack();
    }
    else
    {
      pickList.removeAllElements();
    }
    // The w by h region is centred on (x, y) using integer halving; w = 10 at x = 100 starts at
    // 95.
    ch.gluPickMatrix(x-w/2, y-h/2,w, h );

    ch.glDisable(3);
    ch.glRenderMode(1);

    ch.glSelectBuffer(pickList);
    ch.glCallList(displayListID + OBSERVATION_SEGMENT, dirty  );
    ch.glRenderMode(0);

    // After a pass made while dirty, 2D and 2.5D charts set their projection again before the mode
    // is re-enabled.
    if ( depth != THREE_DIMENSION && dirty )
    {
      // Reinstate the projection
      setProjection(ch);
    }
    ch.glEnable(3);
  }

  /**
   * Use the picking method to identify a unique item and parse its
   * probe information.
   */
  public synchronized void pickChart(Channel ch, int x, int y)
  {
    if ( ch == null || ! validVisualization || dirty ) return;

    if ( ! isPickableHit( ch, x, y ) || hitStack.empty() )
    {
      resetClickedItems();
    }
    else
    {
      // The top hit must be a String array.
      String[] strs = (String[])hitStack.pop();
      String[] descriptors = new String[strs.length];
      String[] values = new String[strs.length];

      parseProbeInfo( strs, descriptors, values );
    }
    return;
  }

  /**
   *  Interface to the ChartElementData class. This routine parses the string
   *  provided by the selection pass. The remaining data must be filled in by
   *  the individual chart type for which it is responsible.
   */
  protected ChartElementData parseChartElementData( String[] lastPicked )
  {
    return null;
  }

  public synchronized ChartElementData pickChartData(Channel ch, int x, int y)
  {
	  if ( ch == null || ! validVisualization || dirty ) return null;

    if ( isPickableHit( ch, x, y ))
    {
      String[] strs = (String[])hitStack.pop();
      return parseChartElementData( strs );
    }
    else
    {
      return  null;
    }
  }

  public synchronized void probeChart(Channel ch, int x, int y)
  {
		if ( ch == null || ! validVisualization || pickMode==NO_PICK || dirty )
		{
			return;
		}

		// Always needs to be done to get hitStack proximity entries.
		boolean hit = isPickableHit(ch, x, y);

		if (hit == false )
		{
			// On a miss, an earlier tooltip is cleared by a refresh in tip mode, for riser charts,
			// for 3D scatter plots, or when something was picked before.
			if ( pickMode == MOUSE_TIP_PICK || isRiserChart() || is3DScatterPlot() || lastPicked != null )
			{
				ch.glRefresh();
				lastPicked = null;
			}
			return;
		}

		try
		{
			Object hitObj;
			// Entries that are not String arrays are skipped. When none is left, pop throws
			// EmptyStackException, which is handled below by refreshing and forgetting the last
			// pick.
			while (true)
			{
				hitObj = hitStack.pop();
				if ( hitObj instanceof String[] )
				{
					break;
				}
			}
			String[] strs = (String[])hitObj;
			// This is only needed for pickMode 1 or 3. There is no need to
			// compare two string arrays for pickMode == MOUSE_TIP_PICK.
			if ( pickMode == FIRST_ENTER_PICK || pickMode == MOUSE_POSITION_PICK )
			{
				// Prevent picking from occurring if the object being picked
				// is exactly the same one as was previously picked.

				boolean sameAsLastPicked = true;
				// Only the non-null entries of the new pick are compared, and arrays of different
				// length count as different. An identical pick returns early, so moving within one
				// object does not redraw the tooltip.
				if ( lastPicked != null && strs.length == lastPicked.length )
				{
					for ( int i = 0; i < strs.length; i++ )
					{
						if ( strs[i]!= null )
						{
							if ( ! strs[i].equals( lastPicked[i]) )
							{
								sameAsLastPicked = false;
							}
						}
					}
				}
				else
				{
					sameAsLastPicked = false;
				}
				if ( sameAsLastPicked )
				{
					return;
				}
				// lastPicked keeps a reference to this array. MOUSE_TIP_PICK never reaches this
				// point, so it redraws on every probe.
				lastPicked = strs;
			}

			Graphics g;

			if ( doubleBuffer )
			{
				// With double buffering the tooltip is drawn into the back buffer. Only the
				// context from getGraphics in the other branch is disposed at the end.
				ch.setBackbuffer(1);
				ch.copyBuffer(0);
				g = ch.getBackbufferGC();
			}
			else
			{
				ch.glRefresh();
				g = ch.getGraphics();
			}

			int centerx = x;
			int centery = y;


			// get the tagged centerpoint obtained during picking
			if ( pickMode == FIRST_ENTER_PICK  )
			{
				for ( int i=0; i < strs.length; i ++ )
				{
					// A CENTERTAG entry must be followed by three coordinate strings. They are
					// projected to screen space so the tooltip is anchored on the object's centre
					// rather than on the cursor.
					if ( strs[i] != null && strs[i].equals( CENTERTAG ) )
					{

						double[] dc = new double[3];
						dc[0] = DoubleData.valueOf( strs[i+1] );
						dc[1] = DoubleData.valueOf( strs[i+2] );
						dc[2] = DoubleData.valueOf( strs[i+3] );

						ch.gluProject( dc, dc );
						centerx = (int)dc[0];
						centery = (int)dc[1];
						break;
					}
				}
			}

			String[] descriptors = new String[strs.length];
			String[] values = new String[strs.length];

			parseProbeInfo( strs, descriptors, values);

			// All tooltip text is measured and drawn in 12-point serif.
			g.setFont(FontManager.getFont( "SERIF", Font.PLAIN, 12 ) );
			// Both widths start at -1, so with no rows the text width is just the width of the
			// indent minus two.
			int maxVarLen = -1;
			int maxNumLen = -1;
			int numRows = 0;
			for ( int i=0; i < strs.length; i ++ )
			{
				if ( values[i] != null )
				{
					numRows ++;
					if ( g.getFontMetrics().stringWidth( descriptors[i].trim()) > maxVarLen )
					{
						maxVarLen = g.getFontMetrics().stringWidth( descriptors[i].trim());
					}
					if ( g.getFontMetrics().stringWidth( values[i].trim()) > maxNumLen )
					{
						maxNumLen = g.getFontMetrics().stringWidth( values[i].trim());
					}
				}
			}

			// 2 spaces

			int indent=g.getFontMetrics().stringWidth( "XX" );
			// The two columns are separated by the width of "XX". With 60-pixel descriptors,
			// 40-pixel values and a 14-pixel indent, the text is 114 pixels wide.
			int maxStringWidth = maxVarLen + indent + maxNumLen;
			int fontH = g.getFontMetrics().getHeight();
			boolean lineEnabled=true;
			boolean drawLine=false;

			if (pickMode == MOUSE_TIP_PICK )
			{
				drawLine=true;
			}

			// Need to get the local names for the tag and then the String equivalent for values.

			String altText = applet == null ? null : applet.GetALTString( -1, this instanceof Scatter );

			Vector altTextValues = applet == null ? null : applet.parseALTString( altText );

			// After the parse has been done then we must get the individual strings from the altText vector
			// and render these in the tooltip.

			if ( altTextValues != null && !altTextValues.isEmpty() )
			{
				// When the applet supplies alt text lines, they replace the descriptor and value
				// rows when the box is sized.
				numRows = altTextValues.size();
				maxStringWidth = 0;
				for ( int i = 0; i < altTextValues.size(); i++)
				{
					String s = (String)altTextValues.elementAt(i);
					maxStringWidth = Math.max( maxStringWidth, g.getFontMetrics().stringWidth(s));
				}
			}

			// lineEnabled is always true here, so the 20-pixel cursor offset and the centred
			// placement always apply.
			int cursorOffset = lineEnabled ? 20 : 0;

			int th, tw, tx, ty;
			// For example, 3 rows at a 15-pixel font give th = 50, and 114 pixels of text give tw
			// = 121 (5 for the border plus 2 for the left edge). With centery 200 the box top is
			// 130, unless topMargin is larger.
			th = (numRows * fontH) + 5;
			tw = maxStringWidth + 5 + 2; // add horiz border, left edge adjustment
			ty = Math.max(topMargin, centery - th - cursorOffset);
			tx = Math.max(leftMargin, centerx-(lineEnabled?tw/2:0));


			// In this mode the box sits directly above the point and is centred on it, without the
			// 20-pixel gap.
			if ( pickMode == MOUSE_POSITION_PICK )
			{
				// need to clamp down if past top
				ty = Math.max(topMargin, centery - th );
				tx = Math.max(leftMargin, centerx - tw/2);
			}

			// If it sticks out the right-side (or) bottom, then bump over to the left.

			if (tx+tw > width-rightMargin)
			{
				// Moves to the left or up stop at 0, so a tooltip larger than the window stays at
				// the left or top edge.
				tx = Math.max(0, width - tw - 1 - rightMargin);
			}

			if (ty+th > height-bottomMargin)
			{
				ty = Math.max(0, height - th - 1 - bottomMargin);
			}

			// if we overlap the cursor, move it to the side so we do not
			// change out from under the mouse cursor

			if ( centerx >= tx && centerx <= tx + tw &&
				 centery >= ty && centery <= ty + th &&
				 pickMode != MOUSE_POSITION_PICK )
			{
				// try moving out to side

				if (tx + tw/2 < centerx)
				{
					// When the box covers the point, it moves to whichever side its centre already
					// lies on, clearing the point by 20 pixels. MOUSE_POSITION_PICK is excluded
					// and keeps its box above the point.
					tx = centerx - tw - cursorOffset;
				}
				else
				{
					tx = centerx + cursorOffset;
				}

				// if sticking off right, move to ensure visible

				if (tx + tw > width)
				{
					tx = Math.max(0, width - tw - 1);
				}

				// still could have ballooned over on other side

				if (centerx >= tx && centerx <= tx + tw)
				{
					// If clamping to the window puts the box back over the point, the box drops
					// below the point instead, again clamped to the window height.
					ty = centery + cursorOffset;

					// if sticking off bottom, move to ensure visible

					if (ty + th > height)
					{
						ty = Math.max(0, height - th - 1);
					}
				}
			}

			// tool tip background

			g.setColor(feedbackBackgroundColor);

			g.fillRect( tx, ty, tw, th );

			// Draw tool tip text

			g.setColor(feedbackTextColor);
			g.drawRect( tx, ty, tw, th );

			if ( altText != null && altText.length() > 0 )
			{
				int row = 1;
				for ( int i = 0; i < altTextValues.size(); i++)
				{
					String s = (String)altTextValues.elementAt(i);
					g.drawString(s, tx+5, ty+row*fontH);
					row ++;
				}
			}
			else
			{
				int row=1;
				for ( int i=0; i < strs.length; i ++ )
				{
					if ( values[i] != null )
					{
						// need to split my values for alignment
						g.drawString( descriptors[i].trim(), tx + 5, ty + row * fontH);
						g.drawString( values[i].trim(), tx + 5 + maxVarLen + indent, ty + row * fontH);
						row ++;
					}
				}
			}

			// draw a line from the cursor to the tip, with shadowing
			if ( drawLine )
			{
				// The connector is drawn only when the point lies outside the box. It ends on the
				// nearest box edge, or at the box's middle along an axis where the point is within
				// the box's range.
				if ( centerx < tx || centerx > tx + tw ||
						centery < ty || centery > ty + th )
				{
					// line from center of popup to cursor x,y
					Point l1 = new Point(centerx,centery);

					// orient from l1
					Point l2 = new Point();
					if (l1.x < tx)
					{
						l2.x = tx - 1;
					}
					else
					{
						l2.x = (l1.x > tx + tw) ? tx + tw : tx + tw / 2;
					}
					if (l1.y < ty)
					{
						l2.y = ty - 1;
					}
					else
					{
						l2.y = (l1.y > ty + th) ? ty + th : ty + th / 2;
					}
					// Three strokes offset by one pixel, in white, green and black, give the
					// connector a light edge and a dark edge.
					g.setColor(java.awt.Color.white);
					g.drawLine( l1.x - 1, l1.y, l2.x - 1, l2.y);
					g.setColor(java.awt.Color.green);
					g.drawLine( l1.x, l1.y, l2.x, l2.y);
					g.setColor(java.awt.Color.black);
					g.drawLine( l1.x + 1, l1.y, l2.x + 1, l2.y);
				}
			}
			// final comands, ending buffering

			if ( ! doubleBuffer )
			{
				// done painting, release resource
				g.dispose();
			}

			if ( doubleBuffer )
			{
				ch.glRefresh();
			    ch.setBackbuffer(0);
			}
		}
		catch (EmptyStackException e) // there are no values left in hit-stack
		{
			ch.glRefresh();
			lastPicked = null;
		}
		return;
  }

  /**
   *    Overridden by subclasses that draw reference lines.
   */

  public synchronized void referenceLine(Channel ch, int x, int y)
  {
  }

  /**
   *  Sets whether software or hardware rendering is used.
   */

  public void setSoftwareRendering(boolean aBool)
  {
    useSoftwareRendering = aBool;
  }

  /**
   *  Initializes or resets state when reusing the
   *  same graphics context.
   */

  protected void initializeChannel(Channel ch)
  {
    // Width and height are taken from the channel on every setup. A copied visualization gets them
    // only here.
    width = ch.getWidth();
    height = ch.getHeight();

    ch.glDisable( 14 );

    int depthSortAlgorithm = 2;

    ch.setDepthTestAlgorithm( depthSortAlgorithm );
	
    ch.glDisable( 4 );
    if (edgeColor != null)
    {
      ch.glEdgeColor(edgeColor);
    }
    ch.glEnable( 0 );
    ch.glEnable( 1 );
    ch.glEnable( 12 );

    // set the shadow transparency, softness, and offset
    ch.setShadowTransparency((float)dropShadowTransparency);
    ch.setShadowSoftness((float)dropShadowSoftness);
    ch.setShadowOffset(this.dropShadowXOffset, this.dropShadowYOffset);
    ch.setShadowColor(this.dropShadowColor);

    ch.glShadeModel( 0 );

    // resetState runs before glGenLists below, so it deletes the lists of the previous block at
    // displayListID. The block allocated next is the one the segment constants index into.
    resetState( ch );

    // create a new range of lists
    displayListID = ch.glGenLists(NUM_DISPLAY_LISTS);

    // New pick stacks are made for every channel setup. As transient fields they are null after
    // deserialization until this method or a pick method creates them.
    hitStack = new Stack();
    pickList = new Stack();

    ch.gluLookAt(0.0, 0.0, 0.0, View.DEFAULT_DISTANCE, 0.0, 0.0, 0.0);
    ch.gluPerspective(View.DEFAULT_FOV, View.DEFAULT_ASPECT, View.MIN_DISTANCE, View.MAX_DISTANCE);

    setViewport( ch );

    ch.glDisable( 3 );

    // Set up the two lights (19 and 20).

    double[] d = new double[3];
    double[] pos = new double[4];

    d[0] = d[1] = d[2] = ambientLightAmount;

    ch.glLight( 19, 0, d );

    d[0] = d[1] = d[2] = 0.5 * ambientLightAmount;
    ch.glLight( 20, 0, d );

    // Both lights share the direct amount, while the second light got only half the ambient amount
    // above.
    d[0] = d[1] = d[2] = directLightAmount;
    ch.glLight( 19, 1, d );
    ch.glLight( 20, 1, d );
    d[0] = d[1] = d[2] = 0.0;
    ch.glLight( 19, 2, d );
    pos[0] = -0.5;
    pos[1] = -0.7f;
    pos[2] = -1.0;
    pos[3] = 0.0;
    ch.glLight( 19, 3, pos );
    ch.glEnable( 19 );
    pos[0] = 0.3f;
    pos[1] = 0.6f;
    pos[2] = 1.0;
    pos[3] = 0.0;
    ch.glLight( 20, 3, pos );
    ch.glEnable( 20 );

    ch.glEnable( 8 );
    ch.glEnable( 0 );
  }

  /**
   *  Resets the layout sizes and deletes the display lists.
   */

  protected void resetState( Channel ch)
  {
    // All layout sizes return to 0, so nothing measured in an earlier build is added to.
    yTitleSize = xMaxLegendSize = xMinLegendSize
      = yMaxLegendSize = yMinLegendSize
      = zMaxLegendSize = zMinLegendSize
      = yColorLegendSize = xColorLegendSize = titleFontPixels
      = rightLegendPixels = leftLegendPixels
      = bottomLegendPixels = topLegendPixels
      = ySizePixels = xSizePixels = 0;

    zSize = ySize = xSize = blankSpaceSize = verticalSpaceSize = 0.0;

    ch.glDeleteList(displayListID+OBSERVATION_SEGMENT);
    ch.glDeleteList(displayListID+LABEL_SEGMENT);
    ch.glDeleteList(displayListID+LEGEND_SEGMENT);
    ch.glDeleteList(displayListID+AXES_SEGMENT);
    ch.glDeleteList(displayListID+TITLE_SEGMENT);
    ch.glDeleteList(displayListID+OBSERVATION_SEGMENT2);
    ch.glDeleteList(displayListID+COLOR_LEGEND_LABEL);
    ch.glDeleteList(displayListID+COLOR_LEGEND_BODY);
    ch.glDeleteList(displayListID+COMPOSITE_SEGMENT);
    ch.glDeleteList(displayListID+BACKGROUND_SEGMENT);
    ch.glDeleteList(displayListID+FOOTNOTE_SEGMENT);
    ch.glDeleteList(displayListID+REFLINE_SEGMENT_X);
    ch.glDeleteList(displayListID+REFLINE_SEGMENT_Y);
    ch.glDeleteList(displayListID+PLOT_SEGMENT);
    ch.glDeleteList(displayListID+PLOT2_SEGMENT);
    ch.glDeleteList(displayListID+DRILLDOWN_SEGMENT);
    removeLegends();
  }

  /**
   *  Estimates the pixel sizes of the legends.
   *  Subclasses must implement this method.
   */

  protected abstract void estimateLegendPixelSize(Channel ch );

  /**
   *  Determines the aspect or size of the chart.
   */
  protected void adjustAspect(Channel ch)
  {
    setStandardView( ch );
	  
	  // calculate space needed for drill-down labels
	  estimateDrillupLabelPixelSize( ch );

    ch.gluLookAt(0.0, 0.0, 0.0, View.DEFAULT_DISTANCE, 0.0, 0.0, 0.0);
    ch.gluPerspective(View.DEFAULT_FOV, View.DEFAULT_ASPECT, View.MIN_DISTANCE, View.MAX_DISTANCE);
    // standardView is cleared because the perspective above replaced the standard projection. The
    // next setStandardView call applies it again.
    standardView = false;
    scaleText( ch );

    // measure the width and height of the legends in pixels at their current size
	
    estimateLegendPixelSize( ch );

	  int titleHeight = 0;
	  
    if (title != null)
    {
      ch.glSelect2DFont(titleStyle.createFont());
      titleFontPixels = (int)ch.glGetTextHeight(); // how tall is the title font in pixels
      // The title height is counted in the top legend space. titleHeight also feeds into
      // maxLegendHeight below.
      topLegendPixels += titleFontPixels;   // add this to the current top margin
	    
	    titleHeight = titleFontPixels+blankSpacePixels;
    }
	  
	  int footnoteHeight = 0;
    if (footnote != null)
    {
      // The 12 matches the fixed 12-point footnote font in addFootnote, so the two must change
      // together.
      bottomLegendPixels += 12+blankSpacePixels; // 12 points currently hard-coded
	    
	    footnoteHeight = 12+blankSpacePixels;
    }
	  
    // set a minimum pixel size for the plotting area. Default is 1/4 total width (x direction)
    // and .04 total height (y direction)
    int minXSizePixels = width/4;
    // For example, an 800 by 600 channel needs at least 200 pixels of plot width and 24 pixels of
    // plot height.
    int minYSizePixels = (int)(height*0.04);

    xSizePixels = width - leftMargin - rightMargin
      - leftLegendPixels - rightLegendPixels;

    ySizePixels = height - topMargin - bottomMargin
      - topLegendPixels - bottomLegendPixels;
	  
    // A plot narrower than the minimum is raised to the minimum width without reducing the legend
    // or margin pixels.
    if (xSizePixels  < minXSizePixels)
    {
      rightMargin = Math.max(rightMargin,xSizePixels+rightMargin-minXSizePixels);

      // to be on the safe side, set width to minimum

      xSizePixels = minXSizePixels;
    }
	  
	  // A plot that is too short is not resized. Instead showGraph is cleared, and maxLegendHeight
	  // gets the height left after margins, title, footnote and drill-up labels.
	  if (ySizePixels < minYSizePixels)
	  {
		  showGraph = false;
		  maxLegendHeight = height - topMargin - bottomMargin - titleHeight - footnoteHeight - drillupLabelHeight;
	  }

    ySizePixels = Math.max(1,ySizePixels); // min value of 1 just to be paranoid

    // aspect is plot height over plot width. A 400-wide, 300-tall plot gives 0.75, the
    // constructor's default.
    aspect = (double)ySizePixels/xSizePixels;
  }



  /**
   *  Draws a gradient rectangle over the whole channel if the
   *  background fill is a gradient.
   */

  protected void drawBackground(Channel channel)
  {
    int compWidth = channel.getWidth();
    int compHeight = channel.getHeight();

	  backgroundFill.GetJavaColor();

    String backgroundFillType = backgroundFill.GetType( );
	  // A null fill type is treated as Pattern, so no gradient is drawn.
	  if ( backgroundFillType == null )
	  {
		  backgroundFillType = "Pattern";
	  }

	  	  // If we are going to handle a gradient.
    if ( backgroundFillType.equalsIgnoreCase("Gradient"))
    {

      channel.glPolygonMode( 3 );

      Color startColor = backgroundFill.GetJavaGradientStartColor();
	  if ( startColor == null )
	  {
		  startColor = backgroundFill.GetJavaColor();
	  }
      Color endColor = backgroundFill.GetJavaGradientEndColor();
      Color tempSwapColor = null;
      String gradientDirection = backgroundFill.GetGradientType();

      // 0 = left to right, 1 = bottom to top, 2 = diagonal up, 3 = diagonal down
      int jxdGradientDirection = 0;

      // YAxis/BottomToTop and RightToLeft reuse codes 1 and 0 with the start and end colors
      // swapped. ZAxis and TopToBottom also use 1, and unrecognized names keep 0.
      if ( gradientDirection.equalsIgnoreCase("XAxis") ||
           gradientDirection.equalsIgnoreCase("LeftToRight"))
      {
        jxdGradientDirection = 0;
      }
      else if ( gradientDirection.equalsIgnoreCase("YAxis") ||
                gradientDirection.equalsIgnoreCase("BottomToTop"))
      {
        jxdGradientDirection = 1;

        // start and end colors are swapped for this direction
        tempSwapColor = startColor;
        startColor = endColor;
        endColor = tempSwapColor;
      }
      else if ( gradientDirection.equalsIgnoreCase("ZAxis") ||
                gradientDirection.equalsIgnoreCase("FrontToBack"))
      {
        jxdGradientDirection = 1;
      }
      else if ( gradientDirection.equalsIgnoreCase("RightToLeft") )
      {
        jxdGradientDirection = 0;

        // start and end colors are swapped for this direction
        tempSwapColor = startColor;
        startColor = endColor;
        endColor = tempSwapColor;
      }
      else if ( gradientDirection.equalsIgnoreCase("TopToBottom") )
      {
        jxdGradientDirection = 1;
      }
      else if ( gradientDirection.equalsIgnoreCase("DiagonalUp") )
      {
        jxdGradientDirection = 2;
      }
      else if ( gradientDirection.equalsIgnoreCase("DiagonalDown") )
      {
        jxdGradientDirection = 3;
      }

      channel.glRect( 0.0, 0.0, startColor,
                      (float)chartTransparency,
                      compWidth, compHeight,
                      endColor,
                      (float)chartTransparency,
                      jxdGradientDirection );


    }
  }

  /**
   *  Sets the background color and, for image fills, the background image
   *  of the channel.
   */

  protected void addBackground(Channel channel)
  {
    int compWidth = channel.getWidth();
    int compHeight = channel.getHeight();


    Color backColor = backgroundFill.GetJavaColor();

    if (backgroundImage == null)
    {
        channel.setBackgroundImage(null, 0);
    }

    if (backColor == null)
    {
       backColor = DEFAULT_BACKGROUND_COLOR;
       backgroundFill.SetColor( backColor );
    }

    channel.setBackgroundColor( backColor );

    String backgroundFillType = backgroundFill.GetType( );
    // A null type counts as Pattern, which only sets the solid color.
    if ( backgroundFillType == null )
    {
      backgroundFillType = "Pattern";
    }

    if (backgroundFillType.equalsIgnoreCase("Pattern")) {
        channel.setBackgroundColor( backColor );
    }
    else if ( backgroundFillType.startsWith("Image") )
    {
      String imageFit = backgroundFill.GetImageFitStyle();

      // Image fills need the applet. If the image cannot be loaded or reports no size, the method
      // returns with only the solid color applied in this call.
      Image tempImage = applet.loadImage(backgroundFill.GetFile());
      if (tempImage == null) {
        return;
      }

      int imageH=tempImage.getHeight(applet);
      int imageW=tempImage.getWidth(applet);

      if (imageH <= 0 || imageW  <= 0) {
        return;
      }

		// 0 = scale, 1 = tile, 2 = center, 3 = position
		int jxdFit=0;
		int posX=0,posY=0;

		// A null fit style is treated as Tile. An unrecognized style keeps code 0, which scales
		// the image.
		if (imageFit == null)
		{
			imageFit = "Tile";
		}

      if ( imageFit.equalsIgnoreCase("Scale") ||
           imageFit.equalsIgnoreCase("Fit") )
      {
			jxdFit = 0;
      }
      else if (imageFit.equalsIgnoreCase("Tile") ||
               imageFit.equalsIgnoreCase("Repeat") )
      {
			jxdFit = 1;

      }
      else if ( imageFit.equalsIgnoreCase("Center") )
      {
			jxdFit = 2;

      }
      else if (imageFit.equalsIgnoreCase("Position"))
      {
			jxdFit = 3;

			// Position honours only pixel units; any other unit type leaves that coordinate at 0.
			Unit xUnit = (Unit)backgroundFill.GetX();
			if (xUnit.GetUnitType().equalsIgnoreCase("Pixels"))
			{

				posX = (int)xUnit.GetValue();
			}

			Unit yUnit = (Unit)backgroundFill.GetY();
			if (yUnit.GetUnitType().equalsIgnoreCase("Pixels"))
			{
				posY = (int)yUnit.GetValue();
			}
      }
      else if (imageFit.equalsIgnoreCase("Top"))
      {
			jxdFit = 3;

			posX = 0;
			posY = 0;
			if (imageW > 0)
			{
				// Centring uses integer halving, so an 800-pixel channel and a 200-pixel image
				// give x = 300. An image wider than the channel gets a negative x.
				posX=(compWidth-imageW)/2;
			}
      }
      else if (imageFit.equalsIgnoreCase("Bottom"))
      {
			jxdFit = 3;

			posX=(compWidth-imageW)/2;

			if (imageH > 0)
			{
				posY = compHeight - imageH;
			}
			else
			{
				posY=0;
			}
      }
      else if (imageFit.equalsIgnoreCase("Left"))
      {
			jxdFit = 3;

			posX=0;
			// Left and Right centre the image vertically: a 600-pixel channel and a 100-pixel
			// image give y = 250.
			posY=compHeight/2-imageH/2;

      }
      else if (imageFit.equalsIgnoreCase("Right"))
      {
			jxdFit = 3;

			posX=compWidth-imageW;
			posY=compHeight/2-imageH/2;

      }
      else if (imageFit.equalsIgnoreCase("TopLeft"))
      {
			jxdFit = 3;

			posX=0;
			posY=0;

      }
      else if (imageFit.equalsIgnoreCase("TopRight"))
      {
			jxdFit = 3;

			posX=compWidth-imageW;
         posY=0;

      }
      else if (imageFit.equalsIgnoreCase("BottomLeft"))
      {
			jxdFit = 3;

			posX=0;
			if (imageH > 0)
			{
				posY = compHeight - imageH;
			}
			else
			{
				posY=0;
			}

      }
      else if (imageFit.equalsIgnoreCase("BottomRight"))
      {
			jxdFit = 3;

			if (imageH > 0)
			{
				posY = compHeight - imageH;
			}
			else
			{
				posY=0;
			}
			if (imageW > 0)
			{
				posX = compWidth - imageW;
			}
			else
			{
				posX=0;
			}
      }
			channel.setBackgroundColor( backColor );
			channel.setBackgroundImage(tempImage, jxdFit);
			channel.setBackgroundImagePosition(posX,posY);

    }
  }

  /**
   * Add title to current display list
   * @param ch the graphics channel
   */

  protected void addTitle(Channel ch)
  {
    if (title == null)
    {
      return;
    }
    ch.glColor(titleStyle.color);
    ch.glSelect2DFont(titleStyle.createFont());

    ch.glTextAlign(1, 0);
    // For an 800 by 600 channel with no margins, the title centre is at x = 400, y = 582.
    ch.gl2DText(title, (width - leftMargin- rightMargin)/2, 0.97*height - topMargin - bottomMargin, 0.0);

    yTitleSize = (float)ch.glGetTextHeight();
  }

  /**
   * Add the footnote to the bottom of the current display list
   * @param ch the graphics channel
   */
  public void addFootnote(Channel ch)
  {
    if (footnote == null)
    {
      return;
    }

    ch.glColor(feedbackTextColor);
    ch.glSelect2DFont(FontManager.getFont("SANS", Font.BOLD | Font.ITALIC, 12));

    ch.glTextAlign(0, 3);
    ch.gl2DText(footnote, (width - leftMargin- rightMargin)/2,
                0.03 * height, 0.0);
    // The footnote's 12 pixels plus blank space are added on every call; resetState sets the total
    // back to 0.
    yColorLegendSize += 12 + blankSpacePixels ;
  }

  /**
   * Scale the font size
   * @param ch the graphics channel in use
   */
  protected void scaleText( Channel ch )
  {
	  if ( titleStyle.isScalable() )
	  {
		  // For the default title, with size 18 and range 18, the size grows from 18 points at
		  // scale 0 to 36 at scale 1; a scale of 0.5 gives 27.
		  titleStyle.curSize = titleStyle.getSize() + titleStyle.getSizeRange() * scaleFactor;
	  }
	  else
	  {
		  titleStyle.curSize = titleStyle.getSize();
	  }
  }

  /**
   * Set the viewport for the current size of the layout
   *
   * @param ch the channel or the destination for the graph
   *
   */
  protected void setViewport (Channel ch)
  {
      ch.glViewport(leftMargin, topMargin, width - leftMargin - rightMargin, height - topMargin - bottomMargin);
  }

  protected void setLegendBoundingBoxes (Channel ch)
  {
	  // by default, legends have no labels.
  }

  protected boolean isRegionPicked (int x, int y)
  {
	  return false;
  }

  public void beginRotating (Channel ch)
  {
	  if ( depth == THREE_DIMENSION && this instanceof Scatter )
	  {
		  navigation = true;
		  showChart( ch, null );
		  dirty = false;
	  }
  }

  public void doRotating (Channel ch, int x, int y, int prevx, int prevy)
  {
	  if ( depth != THREE_DIMENSION || dirty )
	  {
		  return;
	  }

	  // Moves under 2 pixels in both directions are ignored. A horizontal drag maps the chart
	  // width to 360 degrees, so on a 400-pixel chart a 10-pixel drag turns 9 degrees.
	  if( Math.abs(x-prevx) >= 2 || Math.abs(y-prevy) >= 2 )
	  {
		  double delta;

		  delta = (prevx - x) * 360.0 / width;
		  if( delta != 0.0 )
		  {
			  delta += view.dRot;
			  // dRot is shifted by one full turn so that rotation + dRot stays within 0..360,
			  // provided each step is less than a full turn.
			  if( delta + view.rotation < 0.0 )
			  {
				  delta += 360.0;
			  }
			  else if( delta + view.rotation > 360.0 )
			  {
				  delta -= 360.0;
			  }
			  view.dRot = delta;
		  }

		  // tilt is clamped to [-90, 90] degrees

		  delta = (prevy - y) * 360.0 / height;
		  if( delta != 0.0 )
		  {
			  delta += view.dTilt;
			  // dTilt is chosen so that tilt + dTilt never leaves the range -90..90.
			  if( delta + view.tilt < -90.0 )
			  {
				  view.dTilt = -90.0 - view.tilt;
			  }
			  else if( delta + view.tilt > 90.0 )
			  {
				  view.dTilt = 90.0 - view.tilt;
			  }
			  else
			  {
				  view.dTilt = delta;
			  }
		  }

		  setInitialViewpoint( ch );
		  resetLegendSizes( ch );
		  ch.glNewList(displayListID+LABEL_SEGMENT, true);
		  addLegends(ch); // add the legends into their own display list
		  ch.glEndList();

		  ch.glNewList(displayListID+AXES_SEGMENT, true);
		  addAxes(ch);
		  ch.glEndList();

		  // Each step sets dirty, and every gesture method returns while dirty is set. Later steps
		  // are therefore skipped until dirty is cleared, as beginRotating does for 3D scatter
		  // plots.
		  dirty = true;

		  showChart( ch, null );
	  }
  }

  public void doZooming (Channel ch, int y, int prevy)
  {
	  if ( depth != THREE_DIMENSION || dirty )
	  {
		  return;
	  }

	  if( Math.abs(y-prevy) >= 2 )
	  {
		  double delta;

		  // Zoom speed scales with the current distance: at distance 10 on a 500-pixel chart, a
		  // 50-pixel drag adds 0.5. dDist is clamped so distance + dDist stays within
		  // MIN_DISTANCE..MAX_DISTANCE.
		  delta = (y - prevy) * view.distance / height / 2;
		  view.dDist = Math.max(View.MIN_DISTANCE - view.distance,
								Math.min(delta + view.dDist,
										 View.MAX_DISTANCE - view.distance));

		  setInitialViewpoint( ch );
		  resetLegendSizes( ch );
		  ch.glNewList(displayListID+LABEL_SEGMENT, true);
		  addLegends(ch); // add the legends into their own display list
		  ch.glEndList();

		  dirty = true;

		  showChart( ch, null );
	  }
  }

  public void doPanning (Channel ch, int x, int y, int prevx, int prevy)
  {
	  if ( depth != THREE_DIMENSION || dirty )
	  {
		  return;
	  }

	  if( Math.abs(x-prevx) >= 2 || Math.abs(y-prevy) >= 2 )
	  {
		  double deltax, deltay;

		  // The pixel drag is converted to world units through the plot size. With xSize 2 over
		  // 400 pixels, a 10-pixel drag moves 0.1 along the screen's x direction.
		  deltax = 2 * (prevx - x) * xSize / xSizePixels;
		  deltay = -2 * (prevy - y) * ySize / ySizePixels;
		  double[] screenx = new double[3];
		  double[] screeny = new double[3];

		  screenx = ch.gluGetScreenX();
		  screeny = ch.gluGetScreenY();

		  // The move is applied along the screen's x and y axes expressed in world space, so
		  // panning follows the view however it is rotated.
		  view.dXCent += deltax*screenx[0] + deltay*screeny[0];
		  view.dYCent += deltax*screenx[1] + deltay*screeny[1];
		  view.dZCent += deltax*screenx[2] + deltay*screeny[2];

		  setInitialViewpoint( ch );
		  dirty = true;

		  showChart( ch, null );
	  }
  }

  public void stopRotating (Channel ch)
  {
	  if ( depth == THREE_DIMENSION && this instanceof Scatter )
	  {
		  navigation = false;             // Stops rotation
		  userDefinedView = true;         // uses view.rotation/tilt
		  // userDefinedView is set only while this rebuild runs, so the rebuild keeps the rotation
		  // and tilt reached by dragging.
		  makeChart( ch );
		  userDefinedView = false;
	  }

	  dirty = true;
	  showChart( ch, null );
  }

  public synchronized boolean isMovableViewpoint (Channel ch)
  {
	  if ( ch == null || ! validVisualization )
	  {
		  return false;
	  }
	  else
	  {
		return ( depth == THREE_DIMENSION );
	  }
  }

  public void setIndents (int left, int right, int top, int bottom)
  {
	  leftMargin = left;
	  rightMargin = right;
	  topMargin = top;
	  bottomMargin = bottom;
  }

  /**
    *  Compute the scaling factor based on width in pixels
    */
  private void computeScaleFactor(){
    double w1 = width-leftMargin-rightMargin-Visualization.MIN_WINDOW_SIZE;
    double w2 = Visualization.MAX_WINDOW_SIZE-Visualization.MIN_WINDOW_SIZE;
    // For example, a plot width of 740 after margins gives (740 - 240) / 760 = 0.66. Widths of 240
    // or less give 0, and widths of 1000 or more give 1.
    scaleFactor = Math.max(0.0,Math.min(1.0,w1/w2));
  }

  /**
   *  Color legends may be provided by subclasses that actually
   *  use them.
   */

  protected void addColorLegendLabels( Channel ch )
  {
  }

  public void setResolution(int resolutionIn)
  {
    resolution = resolutionIn;
  }

  public int getResolution()
  {
    return resolution;
  }

	/**
	 * Return true if the string is a number of the class type passed in
	 *
	 * @param type 		- A class type (Integer.class, Float.class, Double.class)
	 * @param stringObject 	- The string to check
	 * @return   		- true if string is a number of type class
	 */
	private static boolean isParsableNumber(Class type, String stringObject){
		if (type == Integer.class){
			try {
				Integer.valueOf(stringObject);
			}
			catch (NumberFormatException e) {
				return false;
			}
		}
		else if (type == Float.class) {
			try {
				FloatData.valueOf(stringObject);
			}
			catch (NumberFormatException e){
				return false;
			}
		}
		else if (type == Double.class) {
			try {
				DoubleData.valueOf(stringObject);
			}
			catch (NumberFormatException e){
				return false;
			}
		}
		// Types other than the three checked above count as parsable.
		return true;
	}

	/**
	 * Return an object of the class type passed in, or the string itself
	 * if it cannot be parsed
	 *
	 * @param type 		- A class type (Integer.class, Float.class, Double.class)
	 * @param stringObject 	- The string to check
	 * @return   		- the parsed object or the string
	 */
	protected static Object getRawObject(Class type, String stringObject){
		if (type == null || stringObject == null)
             		return null;

		// For example, Integer.class with "42" gives Integer 42, while "4.2" or "abc" come back as
		// the string. Types other than Integer, Float and Double always return the string.
		if (type == Integer.class){
			return isParsableNumber(type,stringObject) ? Integer.valueOf(stringObject) : (Object)stringObject;
		}
		else if (type == Float.class) {
			return isParsableNumber(type,stringObject) ? new Float(FloatData.valueOf(stringObject)) : (Object)stringObject;
		}
		else if (type == Double.class) {
			return isParsableNumber(type,stringObject) ? new Double(DoubleData.valueOf(stringObject)) : (Object)stringObject;
		}
		return (Object)stringObject;
	}

	/*
	 *  boolean formatted - if true, the function getPickedValues() will return an array
	 *			of string values in the original formatted data.  If it is false,
	 *			the function will pass back object value(s) widened from original data.
	 *			such as Integer or Float.
	 *  Stack pickList - The picklist that was created.  If null, null is returned.
	 *  int offset - The wanted offset of the data value in the picklist string array.
	 * 	DataModel dm - The data
     *  Variable variable - variable
	 * 	It returns either formatted String[] values or the widened raw Objects.
	 */
	protected static Object[] getPickedValues(boolean formatted, Stack pickList, int offset, DataModel dm, Variable variable){
		if (pickList == null || variable == null)
			return null;

		Object stackObject = null;
		Vector valVector = new Vector();
		// Remove the selections from the list that do not match
		// the object type
		Enumeration e = pickList.elements();
		while(e.hasMoreElements()){
		    stackObject = e.nextElement();
		    if (stackObject != null && stackObject instanceof String[] ){
				// Only String arrays of exactly 10 entries are kept, so offset must be in 0..9.
				// Other stack entries are skipped.
				if(((String[])stackObject).length == 10)
					valVector.addElement(stackObject);
		    }
	    }
		// Once filtered out, added the offset value to Object array and return
		Enumeration v = valVector.elements();
	    Object[] vals = new Object[valVector.size()];
		int j=0;
		while(v.hasMoreElements()){
			String[] str = (String[])v.nextElement();
			vals[j] = str[offset];
			j++;
		}
		// Formatted values passed back from picklist array
		if (formatted){
		    // Copying into String[] requires every kept entry at offset to be a String or null;
		    // anything else throws ArrayStoreException.
		    return dm.format(variable, Arrays.copyOf(vals, vals.length, String[].class));
		}
		else{
			// Widened values passed back from picklist array
			for(int i=0;i<vals.length;i++){
				// Each value is widened to its column type, or left as the string when it does not
				// parse.
				vals[i]=getRawObject(dm.getType(variable.indexIn),(String)vals[i]);
			}
		}
		return vals;
	}

  /**
   *  Takes two variables and creates the dependent variable if necessary
   */

  protected void defaultResponseVariable(IndependentVariable iv, DependentVariable dv)
  {
    frequencyPlot = false;
    savedDependentStat = 1;

    // default response variable is the independent variable for 2D plots
    // If the response var is -1, replace it with indep var and set the statistic
    // to be a frequency

    if ( dv == null || (dv.index == -1 ))
    {
      // A variable with index -1 is turned into a frequency of the independent variable, with
      // statistic 3. Its former statistic is saved for resetResponseVariable.
      if ( dv != null && dv.index == -1 )
      {
	savedDependentStat = dv.statistic;
      }

      if ( dv == null )
      {
	dv = new DependentVariable();
      }

      dv.indexIn = iv.indexIn;
      dv.index = iv.index;
      dv.statistic = 3;

      // set the frequency flag for special processing
      frequencyPlot = true;


    }

  }

  /**
   *  Resets the dependent variable
   *  for frequency plots
   */

  protected void resetResponseVariable(DependentVariable v)
  {
    if ( frequencyPlot )
    {
      // The saved statistic is restored only if the last defaultResponseVariable call made a
      // frequency plot and the statistic is still 3.
      if ( v.statistic == 3 )
      {
	v.statistic = savedDependentStat;
      }
    }
  }

  /**
   *  True if this is a Y response bar chart, false otherwise.
   */

  public boolean isRiserChart()
  {
    return false;
  }

  /**
   *  True if this is a three-dimensional scatter plot.
   */

  public boolean is3DScatterPlot()
  {
    return false;
  }

  /**
   *  Provides an x-offset for 3-D elements. Default is zero.
   */

  protected double getObliqueXOffset()
  {
    return 0.0;
  }


  protected  boolean isNoneVariable (Variable variable)
  {
    return (variable == null || variable.index == -1);
  }

  /**
   *  Get the missing category settings
   */
  public boolean isMissingRetained ()
  {
  	return missingRetained;
  }

  /**
   * If true, model will retain missing values on grouped data.
   */

  public void setMissingRetained(boolean retained)
  {
  	missingRetained = retained;
  }

  /**
   *  Get the missing category settings
   */
  public String getMissingSymbol ()
  {
  	return missingSymbol;
  }

  public void setMissingSymbol (String symbol)
  {
  	missingSymbol = symbol;
  }

  /**
   *  Camera related methods.
   */

  /**
   *  User tilt in degrees.
   */
  public double getTilt()
  {
    return view.dTilt + view.tilt;
  }

  public void setTilt( double angle )
  {
    // Tilt is stored as a base value plus the drag delta dTilt. The base is set so that getTilt
    // returns angle.
    view.tilt = angle - view.dTilt;
  }

  /**
   *  Rotation in degrees relative to angle determined when graph initially plotted.
   */
  public double getRotation()
  {
    return view.rotation + view.dRot;
  }

  public void setRotation( double angle )
  {
    view.rotation = angle - view.dRot;
  }

  /**
   *  G3D tilt angle. Setting it switches to a three-dimensional view.
   */
  public double getG3DTilt()
  {
    return view.tilt;
  }

  public void setG3DTilt( double angle )
  {
    // The G3D angle is offset by 90, so 90 becomes a tilt of 0. Only depth is forced to 3D, not
    // depthUser.
    view.tilt = angle - 90.0;
    depth = THREE_DIMENSION;
  }

  public double getG3DRotation()
  {
    return view.rotation;
  }

  public void setG3DRotation( double angle )
  {
    // The G3D rotation runs in the opposite direction to view.rotation.
    view.rotation = -angle;
    depth = THREE_DIMENSION;
  }

  /**
   *  Resets the view from the initial settings,
   *  ignoring user rotate and zoom.
   */

  public void resetView( Channel ch )
  {
    view.resetView();
  }

  /**
   *  Sets an orthographic (2D) or oblique (2.5D and 3D) projection
   *  of the plotting area, unless it is already set.
   */

  protected void setStandardView(Channel ch)
  {
    // Skipped while standardView is set. setFinalView and adjustAspect clear it, so the next call
    // applies the projection again.
    if ( ! standardView )
    {
      if (depth == TWO_DIMENSION)
      {
		  ch.glOrtho(0.0, (width - leftMargin-rightMargin), 0.0,
					 (height - topMargin-bottomMargin), -width, 0.5);
      }
      else // 2.5D and 3D use same view
      {
		  ch.glOblique(0.0, (width - leftMargin-rightMargin), 0.0,
					   (height - topMargin-bottomMargin), -width, 0.5,
						   0.5, 45.0);
      }

      ch.gluLookAt(0.0, 0.0, 0.0, 0.1, 0.0, 0.0, 0.0);

      standardView = true;
    }
  }

  protected void setFinalView(Channel ch)
  {
    setProjection(ch);
    setInitialViewpoint(ch);
    standardView = false;
  }

  protected void resetLegendSizes(Channel ch)
  {
	  xMinLegendSize = 0.0;
	  xMaxLegendSize = 0.0;
	  yMinLegendSize = 0.0;
	  yMaxLegendSize = 0.0;
  }

	/**
	 * <p>
	 * Receive a list of annotations.  The list may be <i>null</i>.
	 * </p>
	 * @param list Contains a list of annotations or <i>null</i>
	 * @return Returns true if the list is valid, or false if not. If *false* is
	 * returned, most likely cause is wrong type of list being passed. Calling
	 * this method does not cause the graph to be refreshed.
	 */
	public boolean setAnnotationList( Object list)
	{
		if ( list != null)
		{
			if( !(list instanceof AnnotationListInterface)){
				return false;
			}
		}
		// Null clears the annotations. A list of any other type has already returned false above
		// and keeps the current list.
		annotations = (AnnotationListInterface)list;
		return true;
	}
	
    @Override
    public Bbox getDataArea()
    {
        return dataAnnoArea;
    }

    @Override
    public Bbox getGraphicsArea()
    {
        return annoArea;
    }

    @Override
    public Bbox getProcedureArea()
    {
        return annoArea;
    }

    @Override
    public double getRelativeDataValue(Object value, int dimension)
    {
        return Double.NaN;
    }

    @Override
    public double getDataValueLocation(Object value, int dimension)
    {
        return Double.NaN;
    }
    
    public double getDataValueLocation(Object group, Object midpoint, int dimension)
    {
        return Double.NaN;
    }
    
    @Override
    public double getDataValueLocation(Object group, Object midpoint, Object subgroup, int dimension)
    {
        return Double.NaN;
    }

  public String getErrorMessage()
  {
    return errorMessage;
  }

  public boolean getLabelsVisible()
  {
    return LabelsVisible;
  }

  public void setLabelsVisible(boolean flag)
  {
    LabelsVisible = flag;
  }

  /**
   * This method calculates the format of the incoming number
   * to set the precision of the numbers in the graph to an appropriate
   * value. The numbers closest to zero and the numbers closest to 100.00
   * are chosen as exceptions to the rule.
   *
   * @param dValue The number for which an appropriate format is needed.
   * @return A string containing the correct "BEST" format
   */
  public String calculateFormat(double dValue)
  {
    String tFormat;
    // Thresholds by magnitude: 150 gets 32.0, 5 gets BEST4, 0.5 gets BEST5, 0.05 gets BEST6, and
    // 0.005 or 0 get BEST3.
    if (Math.abs(dValue) >= 99.99)
      tFormat = "32.0";
    else if (Math.abs(dValue) > 0.99)
      tFormat = "BEST4";
    else if (Math.abs(dValue) > 0.099)
      tFormat = "BEST5";
    else if (Math.abs(dValue) > 0.0099)
      tFormat = "BEST6";
    else
      tFormat = "BEST3";

    //When the value is less than 0, increase the width of the format by 1
    if(dValue > -99.99 && dValue < 0)
    {
      // The range check above keeps "32.0" out of this branch, since it has only four characters
      // and charAt(4) would throw. Every BEST format has its digit at index 4.
      char p = tFormat.charAt(4);
      // Subtracting 47 gives the digit's value plus one. For -5 the format is BEST4, '4' is 52,
      // and 52 - 47 = 5, giving BEST5.
      short precision = (short)(p-47); //digit value plus 1
      tFormat = "BEST" + precision;
    }

    formatSetByChart = true;
    return tFormat;
  }

  /**
   * Returns true if the given variable contains any negative values.
   *
   * @param name The variable to check
   * @return True if the variable contains negative values
   */
  public boolean varContainsNegativeValues(String name)
  {
    for (int i = 0; i < data.getColumnCount(); i ++)
    {
      if (!data.isValueMissing(i))
      {
        // Columns with missing values are skipped. Only a continuous column with exactly this name
        // is checked against 0.
        if (data.isContinuous(i) && data.getName(i).equals(name))
        {
          if (data.getMinValue(i) < 0.0)
            return true;
        }
      }
    }
    return false;
  }

  /**
   * @return the color legend title (if any), null if none
   */
  public String getColorLegendTitle()
  {
    return colorLegendTitle;
  }

  protected boolean formatSetByChart = false;
  protected boolean formatSpecified = false;
  protected String colorLegendTitle = null;

  /**
   * check the operating system and architecture for use in setting
   * the BOLD attribute on legend tags
   *
   * @return true if running on alpha under OSF1 or OpenVMS
   */
  public static boolean isALXorALP()
  {
    final String arch = System.getProperty("os.arch");
    final String os = System.getProperty("os.name");

    if (arch == null||  os == null)    // shouldn't happen
      return false;

    return (arch.equals("alpha") && (os.equals("OSF1")  ||  os.equals("OpenVMS")));
  }

  protected Vector drillupLabels = null;
  protected int drillupLabelHeight = 0;
  
  /**
   * Estimates the pixel size of the drill-down labels. This depends on the
   * number of drill-down levels,
   */
  protected void estimateDrillupLabelPixelSize (Channel ch)
  {
	  // set the label height to zero
	  // if we have no label display size to estimate
	  if ( drillupLabels == null )
	  {
		  drillupLabelHeight = 0;
		  return;
	  }
	  
	  // if we are displaying a drill-down label, then
	  // first compute the label height
	  TextStyle labelStyle = getDrillupLabelStyle();
	  Font labelFont = labelStyle.createFont();
	  Map attributes = labelFont.getAttributes();
	  attributes.put(TextAttribute.UNDERLINE, TextAttribute.UNDERLINE_ON);
	  Font underlineFont = Font.getFont( attributes );
	  
	  ch.glSelect2DFont(underlineFont);
	  double lineHeight = ch.glGetTextHeight();
	  drillupLabelHeight = (int)lineHeight;
	  int numLabels = drillupLabels.size();
	  String drillText = new String();
	  double lineWidth = 0.0;
	  
	  // compute the length of the drill-down
	  // labels to work out how many lines are needed.
	  for ( int i = 0; i < numLabels-1; i++ ) 
	  {
		  // Each level but the last is measured together with its " > " separator. When the
		  // running width passes the channel width, one line height is added and the running width
		  // restarts from this label.
		  drillText = (String)drillupLabels.elementAt(i)+ " > ";
		  lineWidth = lineWidth + ch.glGetTextWidth(drillText);
		  if ( lineWidth > width ) 
		  {
			  drillupLabelHeight = drillupLabelHeight + (int)lineHeight;
			  lineWidth = ch.glGetTextWidth( drillText );
		  }

	  }
	  
	  // compute the length of the *deepest* drill-down
	  // level text.
	  drillText = (String)drillupLabels.elementAt(numLabels-1);
	  lineWidth = lineWidth + ch.glGetTextWidth( drillText );
	  if ( lineWidth > width ) 
	  {
		  drillupLabelHeight = drillupLabelHeight + (int)lineHeight;
		  lineWidth = ch.glGetTextWidth( drillText );	  
	  }
	  // The wrapped height is reserved at the top, so adjustAspect shrinks the plot area by it.
	  // elementAt(numLabels - 1) above needs at least one label, which setDrilldownLevel always
	  // adds when the vector is non-null.
	  topLegendPixels =  topLegendPixels + drillupLabelHeight;        
  }
  
  /**
   * Adds a drilldown link list to the feedback display list
   * @param ch the graphics channel
   */
  protected void addDrillupLinks (Channel ch)
  {
	  // If there are no labels to display, bail out
	  if (drillupLabels == null)
	  {
		  return;
	  }
	  
	  // Draw the drillable links
	  TextStyle labelStyle = getDrillupLabelStyle();
	  Color labelColor = labelStyle.getColor(); 
	  
	  Font labelFont = labelStyle.createFont();
	  Map attributes = labelFont.getAttributes();
	  attributes.put(TextAttribute.UNDERLINE, TextAttribute.UNDERLINE_ON);
	  Font underlineFont = Font.getFont( attributes );

	  ch.glColor(labelColor);
	  ch.glSelect2DFont(labelFont);
	  ch.glTextAlign(0, 0);

	  double textIndent = 2.0;
	  double lineHeight = ch.glGetTextHeight();
	  drillupLabelHeight = (int)lineHeight;
	  int numLabels = drillupLabels.size();
	  String seperator = " > ";
	  double seperatorWidth = ch.glGetTextWidth( seperator );

	  double currentXPos = textIndent;
	  // Labels start at the top of the plot area from a 2-pixel indent and wrap downward one line
	  // height at a time.
	  int currentYPos = height - topMargin;
	  
	  for ( int i = 0; i < numLabels-1; i++ ) 
	  {
		  String drillText = (String)drillupLabels.elementAt(i);
		  double textWidth = ch.glGetTextWidth(drillText);
		  if ( currentXPos + textWidth + seperatorWidth > width )
		  {
			  currentXPos = textIndent;
			  currentYPos = (int)(currentYPos - lineHeight);
			  drillupLabelHeight = drillupLabelHeight + (int)lineHeight;
		  }
		  
		  // Only the labels before the last one get a pick name, which is what isDrillupLink looks
		  // for. The name carries i - 1, so the first link is DRILL_LEVEL-1.
		  ch.glPushName( "DRILL_LEVEL"+(i - 1));
		  ch.glSelect2DFont(underlineFont);
		  ch.gl2DText(drillText, currentXPos, currentYPos, 0.0);
		  ch.glPopName();
		  
		  currentXPos = currentXPos + textWidth;
		  ch.glSelect2DFont(labelFont);
		  ch.gl2DText(seperator, currentXPos, currentYPos, 0.0);
		  currentXPos = currentXPos + seperatorWidth;
	  }
	  
	  // The deepest level is drawn after the loop in the plain label font and without a pick name,
	  // so it is shown but cannot be clicked.
	  String drillText = (String)drillupLabels.elementAt(numLabels-1);	  
	  double textWidth = ch.glGetTextWidth(drillText);
	  if ( currentXPos + textWidth + seperatorWidth > width )
	  {
		  currentXPos = textIndent;
		  currentYPos = (int)(currentYPos - lineHeight);
	  }
	  ch.gl2DText(drillText, currentXPos, currentYPos, 0.0);
  }
  
  /**
   * Sets the drill-up level to be displayed
   *
   * @param level  The drill level
   * @param drillValueMap  A map that associates drill levels with drill values
   */
  public void setDrilldownLevel(int level, Map drillValueMap)
  {
	  // A negative level clears the labels, and estimateDrillupLabelPixelSize then reserves no
	  // height for them.
	  if (level < 0)
	  {
		  drillupLabels = null;
		  return;
	  }
	  
	  ResourceBundle rb = applet.getResourceBundle();
	  if ( drillupLabels == null )
	  {
		  drillupLabels = new Vector();
	  }
	  else 
	  {
		  drillupLabels.removeAllElements();
	  }

	  String levelFormat = GRS( rb, "Visualization.DrillupLabel.fmt.txt", "Level {0, number, integer}" );
	  String drillValueFormat = GRS( rb, "Visualization.DrillupLabelVariable.fmt.txt", "Level {0, number, integer} ({1} = {2})" );
	  MessageFormat levelMessage = new MessageFormat( levelFormat );
	  MessageFormat drillValueMessage = new MessageFormat( drillValueFormat );
	  
	  // The first label is always Level 1, and levels 0..level add labels numbered i + 2. Level 1
	  // therefore yields three labels: Level 1, Level 2, Level 3.
	  drillupLabels.addElement(levelMessage.format(new Object[]{new Integer(1)}));
	  for ( int i = 0; i <= level; i++ )
	  {
		  String[] drillValueArray = null;
		  if ( drillValueMap != null )
		  {
			  // Map keys are Integer drill levels. A value is used only when it is a String array
			  // of exactly two non-null entries, which fill {1} and {2}; otherwise the plain level
			  // text is used.
			  drillValueArray = (String[])drillValueMap.get(new Integer( i ));        
		  }
		  if ( drillValueArray != null && 
				  drillValueArray.length == 2 && 
				  drillValueArray[0] != null && 
				  drillValueArray[1] != null )
		  {
			  drillupLabels.addElement( drillValueMessage.format ( 
					  new Object[]{ new Integer( i + 2 ), drillValueArray[0], drillValueArray[1]}));
		  } 
		  else 
		  {
			  drillupLabels.addElement(levelMessage.format(new Object[]{new Integer(i + 2)}));  
		  }
	   } 
  }
  
  /**
   * Returns the style for drill-down labels
   */
  protected TextStyle getDrillupLabelStyle ()
  {
	  return new TextStyle();
  }
  
  /**
   * Returns a string.  If there is no resource bundle or the bundle does not contain the string
   * for the provided name, then, the default string is returned.
   * @param rb
   * @param name
   * @param defStrg
   * @return The localized string or the default string.
   */
  protected String GRS( ResourceBundle rb, String name, String defStrg )
  {
    String s = null;

    // The name can be null.
    if ( name == null )
    {
      return defStrg;
    }
    
    try
    {
      // A null bundle, a null name or a missing key all give defStrg.
      if ( rb != null )
      {
        s = rb.getString( name );
      }
    }
    catch ( MissingResourceException e )
    {
      s = null;
    }
    if ( s == null )
    {
      s = defStrg;
    }

    return ( s );
  } // GRS

  protected String imapAltTextFormat = "{0}: {1}";
  /**
   * Creates the image map data for a two-dimensional graph
   * @param ch the graphics channel
   */
  public Vector buildImageMapData(Channel ch)
  {
    // All visible objects should have a pick string, so we only need to worry about 
    // the string stack
	ResourceBundle rb = applet.getResourceBundle();
	// The localized format is read again on every call and kept in imapAltTextFormat for
	// createImageMapArea.
	imapAltTextFormat = GRS( rb, "Visualization.AltText.fmt.txt", "{0}: {1}" );
    Vector imageMapData = new Vector();
    Vector feedbackList = new Vector();

    // render mode 2 fills the feedback list with name stacks and polygons
    ch.glDisable(3);
    ch.glFeedbackBuffer( 3, feedbackList );
    ch.glRenderMode(2);
    ch.glCallList(displayListID+OBSERVATION_SEGMENT, true );
    ch.glRenderMode(0);
    ch.glEnable(3);

    // The feedback list alternates a name stack and a polygon. Stopping at size - 1 drops an
    // unpaired last entry.
    for (int i = 0; i < feedbackList.size()-1; i+=2)
    {
    	Stack namestack = (Stack)feedbackList.elementAt(i);
        Polygon p = (Polygon)feedbackList.elementAt(i+1);
            
        Object obj = null;
        // Names are popped until a String array appears. A polygon with no String array in its
        // name stack produces no area.
        while (!namestack.isEmpty() && !((obj = namestack.pop()) instanceof String[])) {}
        
        if (obj instanceof String[])
        {
        	String[] s = (String[])obj;
        	ImageMapArea ima = createImageMapArea( s, p );
        	if ( ima != null )
        	{
        		// Inserting at index 0 reverses the drawing order, so the last polygon drawn is
        		// listed first.
        		imageMapData.add( 0, ima );
        	}
        }
    }

    return imageMapData;
  }

  protected ImageMapArea createImageMapArea( String[] s, Polygon p)
  {
    ImageMapArea ima = new ImageMapArea();

    ima.setShape("poly");
    
    int triangleDataSize = p.npoints; 
    StringBuffer coordString = new StringBuffer( triangleDataSize*8 );
    for ( int i = 0; i < triangleDataSize; i++ )
    {
       coordString.append(p.xpoints[i]);
       coordString.append(',');
       coordString.append(p.ypoints[i]);
       // Coordinates are written as x1,y1,x2,y2,... with no trailing comma.
       if ( i < triangleDataSize - 1 )
    	   coordString.append(',');
    }
    ima.setCoordinates(coordString.toString());
      
    String[] descriptors = new String[s.length];
    String[] values = new String[s.length];
    
    parseProbeInfo( s, descriptors, values);
    
    StringBuffer altString = new StringBuffer(100);
    MessageFormat mf = new MessageFormat( imapAltTextFormat );
    String systemNewLine = System.getProperty("line.separator", "\n");
    for ( int i=0; i < s.length; i ++ )
    {
      if ( values[i] != null )
      {
        if (altString.length() > 0) altString.append(systemNewLine);
        // Each row goes through imapAltTextFormat, "name: value" by default, and rows are joined
        // by the system line separator. Rows without a value are skipped.
        mf.format(new Object[]{descriptors[i].trim(), values[i].trim()}, altString, new FieldPosition(0));    
      }
    }
    
    ima.setAltText( altString.toString() );
    
    String drillMode = applet.GetDrilldownMode();
    // The drill-down mode must be non-null; HTML is attached only in URL mode.
    if ( drillMode.equals("URL"))
    {
      // The pattern matches the literal marker ^[n]^, and each match is replaced with the system
      // line separator.
      String sasNewLine = "\\^\\[n\\]\\^";
      String html = applet.GetURLDrilldown(-1, this instanceof Scatter, true);
      if ( html != null )
      {
        html = html.replaceAll(sasNewLine, systemNewLine);
      }
      ima.setHtml( html );
    }
    
    return ima;
  }
  
  /**
   * Tells the rendering routines whether to use plot contrast.
   * @param b
   */
  protected boolean usePlotContrast = false;
  public void setUsePlotContrast(boolean b) 
  {
	usePlotContrast = b;
  }
  /**
   * Loads an image through the applet.
   * 
   * @param filename
   * @return An image object, or null if there is no applet.
   */
  public Image loadImage( String filename )
  {
	if ( applet != null )
	{
		return applet.loadImage( filename );
	}
	
	return null;
  }
  
  public String getAnnoHTML (Channel ch, int x, int y)
  {
	  if (annotations != null)
	  {
		  // The projection is changed only between the push and the pop, so the lookup leaves the
		  // channel matrix as it found it.
		  ch.glPushMatrix();
		  setAnnoProjection( ch );
		  String html =  annotations.getHTML( x,y );
		  ch.glPopMatrix();
		  return html;
	  }
	  return null;
  }

  /**
   * Sets the projection used when looking up annotation HTML.
   *
   * @param ch
   */
  protected void setAnnoProjection( Channel ch )
  {
    setProjection(ch);
  }

  protected Locale locale;

  public void setLocale(Locale l)
  {
    locale = l;
    createComparator();
  }

  protected boolean linguisticSort = false;

  public boolean isLinguisticSort() {
    return linguisticSort;
  }

  public void setLinguisticSort(boolean linguisticSort) {
    // An unchanged value skips rebuilding the comparator.
    if (this.linguisticSort == linguisticSort) {
      return;
    }
    this.linguisticSort = linguisticSort;
    createComparator();
  }

  private void createComparator() {
    // A comparator exists only when both a locale and linguistic sort are set; otherwise
    // comparator is null.
    if (locale != null && linguisticSort) {
      comparator = ComparatorFactory.createComparator(locale);
    } else {
      comparator = null;
    }
  }

  protected Comparator comparator;
}
