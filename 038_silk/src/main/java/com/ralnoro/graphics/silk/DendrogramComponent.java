package com.ralnoro.graphics.silk;

import com.ralnoro.graphics.applets.statgraph.sgchart.grid.CellItemInterface;
import com.ralnoro.graphics.applets.statgraph.sgchart.grid.MarginListener;
import com.ralnoro.graphics.applets.statgraph.sgchart.range.DataRange;
import com.ralnoro.graphics.applets.statgraph.sgchart.range.DataRangeInterface;
import com.ralnoro.graphics.applets.statgraph.sgchart.range.RangeChangeListener;
import com.ralnoro.graphics.applets.statgraph.sgchart.range.RangeChangedEvent;
import com.ralnoro.graphics.silk.dendrogram.DendrogramChart;
import com.ralnoro.graphics.silk.event.DvrDataFilterEvent;
import com.ralnoro.graphics.silk.event.DvrTextEvent;
import com.ralnoro.graphics.silk.event.RedrawEvent;
import com.ralnoro.graphics.silk.event.TextListenerInterface;
import com.ralnoro.graphics.silk.event.ViewportEvent;
import com.ralnoro.graphics.silk.event.ViewportListenerInterface;
import com.ralnoro.graphics.silk.interfaces.AxisInterface;
import com.ralnoro.graphics.silk.interfaces.GraphPropertyInterface;
import com.ralnoro.graphics.silk.interfaces.GraphToolbarInterface;
import com.ralnoro.graphics.silk.interfaces.LegendInterface;
import com.ralnoro.graphics.silk.interfaces.PrintInterface;
import com.ralnoro.graphics.silk.interfaces.PropertyInterface;
import com.ralnoro.graphics.silk.interfaces.RedrawListener;
import com.ralnoro.graphics.silk.interfaces.RenderInterface;
import com.ralnoro.graphics.silk.interfaces.TextStyleInterface;
import com.ralnoro.graphics.silk.interfaces.UpdateInterface;
import com.ralnoro.graphics.silk.ui.GraphPropertiesDialog;
import com.ralnoro.graphics.silk.ui.SILKToolbar;
import com.ralnoro.graphics.silk.util.Axes;
import com.ralnoro.graphics.silk.util.GraphBackground;
import com.ralnoro.graphics.silk.util.LegendObjectJ2D;
import com.ralnoro.graphics.silk.util.MenuUtilities;
import com.ralnoro.graphics.silk.util.ResourceLoader;
import com.ralnoro.graphics.silk.util.SILKGlobal;
import com.ralnoro.graphics.silk.util.ViewportWarningIcon;
import com.ralnoro.graphics.util.PropertyEvent;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.awt.geom.Rectangle2D;
import java.awt.print.PageFormat;
import java.awt.print.Printable;
import java.awt.print.PrinterJob;
import java.util.ArrayList;

import com.ralnoro.graphics.silk.interfaces.AxisPropertyInterface;
import com.ralnoro.graphics.silk.interfaces.BaseComponentInterface;
import com.ralnoro.graphics.silk.interfaces.LegendPropertyInterface;
import com.ralnoro.graphics.silk.interfaces.TitlePropertyInterface;
public class DendrogramComponent extends SILKComponent implements
    UpdateInterface, PrintInterface, Printable, RedrawListener, 
    TextListenerInterface, CellItemInterface, DataRangeInterface,
    PropertyInterface, GraphPropertyInterface
{
  private static final long serialVersionUID = -4861889264624799563L;

  /**
   * Property ids registered with userSetProperties in the constructor.
   */
  public static int [] supportedProperties = new int[]{ GraphPropertyInterface.GRAPH_WALL_VISIBLE, GraphPropertyInterface.GRAPH_COLOR_SCHEME, GraphPropertyInterface.GRAPH_CHART_TIP_VISIBLE, GraphPropertyInterface.GRAPH_CHART_TIP_FONT, GraphPropertyInterface.GRAPH_CHART_TIP_TEXT_COLOR, GraphPropertyInterface.GRAPH_CHART_TIP_BORDER_COLOR, GraphPropertyInterface.GRAPH_CHART_TIP_BACKGROUND_COLOR, GraphPropertyInterface.GRAPH_CHART_TIP_OPACITY, GraphPropertyInterface.GRAPH_BACKGROUND, GraphPropertyInterface.GRAPH_BACKGROUND_OBJECT_ARRAY,
      GraphPropertyInterface.GRAPH_BACKGROUND_SUPPORTS_GRADIENT, GraphPropertyInterface.GRAPH_BACKGROUND_SUPPORTS_IMAGE, GraphPropertyInterface.GRAPH_BACKGROUND_GRADIENT_COLOR_1, GraphPropertyInterface.GRAPH_BACKGROUND_GRADIENT_COLOR_2, GraphPropertyInterface.GRAPH_BACKGROUND_GRADIENT_DIR, GraphPropertyInterface.GRAPH_BACKGROUND_IMAGE, GraphPropertyInterface.GRAPH_BACKGROUND_IMAGE_FIT_STYLE, GraphPropertyInterface.GRAPH_BACKGROUND_IMAGE_X, GraphPropertyInterface.GRAPH_BACKGROUND_IMAGE_Y, GraphPropertyInterface.GRAPH_BACKGROUND_IMAGE_BLEND, GraphPropertyInterface.GRAPH_BACKGROUND_SOLID, GraphPropertyInterface.GRAPH_BACKGROUND_REDRAW, GraphPropertyInterface.GRAPH_COMPONENT_X_MARGIN, GraphPropertyInterface.GRAPH_COMPONENT_Y_MARGIN, GraphPropertyInterface.GRAPH_SCROLLBARS_VISIBLE, GraphPropertyInterface.GRAPH_CURRENT_LEGEND, LegendPropertyInterface.LEGEND_OUTSIDE_POSITION, LegendPropertyInterface.LEGEND_ENABLED,
      TitlePropertyInterface.ADD_TITLE, TitlePropertyInterface.ADD_SUBTITLE, TitlePropertyInterface.ADD_FOOTNOTE, TitlePropertyInterface.TITLE_VISIBLE, TitlePropertyInterface.TITLE_VALUE, TitlePropertyInterface.TITLE, TitlePropertyInterface.SUBTITLE_VISIBLE, TitlePropertyInterface.SUBTITLE_VALUE, TitlePropertyInterface.SUBTITLE, TitlePropertyInterface.FOOTNOTE_VISIBLE, TitlePropertyInterface.FOOTNOTE_VALUE, TitlePropertyInterface.FOOTNOTE, AxisPropertyInterface.AXIS_CURRENT_AXIS };

  // surrounding border for chart area
  protected static final int BORDER = 5;
  protected static final int MIN_WIDTH = 1;
  protected static final int MIN_HEIGHT = 1;
  /**
   * Bits in error; both may be set at once.
   */
  protected static final int ERROR_DATA = 1;
  protected static final int ERROR_SPACE = 2;

  // Brushing constants
  protected static final int NONE = 0;
  /**
   * Values of brushAction. getMouseSpot returns them and setCursorShape maps them to cursors.
   */
  protected static final int MOVE = 1;
  protected static final int RESIZE_L = 2;
  protected static final int RESIZE_R = 3;
  protected static final int RESIZE_T = 4;
  protected static final int RESIZE_B = 5;
  protected static final int RESIZE_TL = 6;
  protected static final int RESIZE_TR = 7;
  protected static final int RESIZE_BL = 8;
  protected static final int RESIZE_BR = 9;

  // Brushing constraints
  protected static final int MIN_SIZE = 4;
  protected static final int HANDLE_SIZE = 6;

  // Dimensions of and upper left corner of chart area
  protected int viewportX;
  protected int viewportY;
  protected int viewportWidth;
  protected int viewportHeight;

  // Chart clipping area (the area in which the Chart can draw)
  protected Rectangle chartClipRect;

  // Image backing store for graphics context
  protected Image backBuffer;
  /**
   * Holds backBuffer plus the highlight and rubberband, so the clean image can be reused.
   */
  protected Image backBuffer2;
  protected Image backImage;

  // chart objects
  protected DendrogramChart tree;
  protected Axes treeAxis;
  protected Axes heightAxis;
  protected LegendObjectJ2D legend;
  protected boolean wallOn;
  protected GraphBackground wall;

  // data range for selection rectangle
  protected Rectangle rubberband;
  protected Color brushColor;

  // Rectangular selection variables
  protected Point startPt;

  // boolean rectangular selection is active
  protected boolean rectSelection;

  // error code indicating that the component is in an error state
  protected int error;

  /** Mode for linking */
  protected boolean brushMode;
  protected int brushAction;
  /**
   * Handle hit areas, rebuilt by createHandleRects and tested by getMouseSpot.
   */
  protected Rectangle2D.Double resizeL;
  protected Rectangle2D.Double resizeR;
  protected Rectangle2D.Double resizeT;
  protected Rectangle2D.Double resizeB;
  protected Rectangle2D.Double resizeTL;
  protected Rectangle2D.Double resizeTR;
  protected Rectangle2D.Double resizeBL;
  protected Rectangle2D.Double resizeBR;

  /** redraw the background buffer */
  protected boolean redrawBKBuffer;

  /** update component if true */
  protected boolean updateComp;

  /**
   * Set only around selection changes made from the mouse. While it is true, a type 5 redraw event
   * leaves brushMode on.
   */
  protected boolean mouseAction; // is a mouse driven event occurring (rubberband)?

  @SuppressWarnings("javadoc")
  protected Cursor openMoveCursor;
  @SuppressWarnings("javadoc")
  protected Cursor closeMoveCursor;
  @SuppressWarnings("javadoc")
  protected Image openMoveImage;
  @SuppressWarnings("javadoc")
  protected Image closeMoveImage;

  /** the default popup menu */
  protected javax.swing.JPopupMenu popup;

  /** flag for adding default property panels to dialog */
  protected boolean addPanels;

  /** tool bar action command */
  protected javax.swing.Action tBar;

	/** flag that indicates that the user has set the toolbar */
  protected boolean userSetToolbar;

  protected ArrayList marginListeners;
  protected ArrayList rangeListeners;

  /** Deferred Graph property change storage */
  protected java.util.ArrayList propertyIndex;
  /**
   * Parallel lists: propertyValue.get(i) is the pending value for propertyIndex.get(i).
   */
  protected java.util.ArrayList propertyValue;

  /** Graph part and axis element that has been selected in the properties dialog box */
  protected int selectedAxis;
  protected boolean applyingChanges;

  /** Show the horizontal scroll bar */
  protected boolean hScrollbarOn;

  /** Show the vertical scroll bar */
  protected boolean vScrollbarOn;
  protected DendrogramComponent instance = null;

  protected int vBarRightMargin;

  /** the registered listeners for viewport change events */
  protected java.util.ArrayList viewportListeners;

  /** graphics context for GraphDraw object */
  protected java.awt.Graphics gc;

  /**
   * Taken from the tree in createTreeElement; null until a data source is set.
   */
  protected com.ralnoro.graphics.silk.util.AxisZoomPanHandler treeHandler;  
  protected com.ralnoro.graphics.silk.util.AxisZoomPanHandler heightHandler;  
  /**
   * Set by mouseMoved while the mouse is over that axis's zoom/pan area.
   */
  protected boolean onTreeAxis;  
  protected boolean onHeightAxis;  

  /** the icon that shows when the component is viewport is changed from the default */
  protected ViewportWarningIcon warningIcon = null;
  
  /** the resource bundle */
  protected java.util.ResourceBundle rb = ResourceLoader.loadBundle( "com.ralnoro.graphics.silk.dendrogram.dendrogram_NLS" );


  /**
   * Constructor for DendrogramComponent.
   */
  public DendrogramComponent()
  {
    // calls default Swing JComponent constructor
    // initialize default properties ...
    // viewport
    viewportX = 0;
    viewportY = 0;
    // Viewport and clip start at the component's size at construction; doResize updates them.
    viewportWidth = compWidth;
    viewportHeight = compHeight;
    chartClipRect = new Rectangle( viewportX, viewportY, viewportWidth, viewportHeight );

    backBuffer = null;
    backBuffer2 = null;
    backImage = null;

    tree = null;
    heightAxis = null;
    treeAxis = null;
    legend = null;

    rubberband = null;
    rectSelection = false;
    brushMode = false;
    brushColor = java.awt.Color.black;

    wallOn = true;
    wall = new GraphBackground((javax.swing.JComponent) this);

    // error state
    error = 0;
    redrawBKBuffer = true;
    updateComp = true;

    mouseAction = false;

    openMoveImage = ResourceLoader.getImage( this, "icons/MoveOpen.gif" );
    closeMoveImage = ResourceLoader.getImage( this, "icons/MoveClosed.gif" );

    // Runs after wall exists because setStyle sets the wall fill.
    setStyle( SILKGlobal.getInstance().getPropertyValue( GraphPropertyInterface.GRAPH_STYLE ));

    // Swing double buffering is off because the component keeps its own back buffers.
    setDoubleBuffered( false );
    popup = null;

    addPanels = false;

    userSetToolbar = false;
    // Starts in mode 6, in which mouseReleased selects and Ctrl extends.
    actionMode = BaseComponentInterface.MODE_SELECT;

    marginListeners = new ArrayList();
    rangeListeners = new ArrayList();
    viewportListeners = new ArrayList();

    propertyIndex = new ArrayList();
    propertyValue = new ArrayList();
    selectedAxis = 0;
    applyingChanges = false;
    instance = this;
    setColorScheme( SILKGlobal.getInstance().getPropertyValue( GraphPropertyInterface.GRAPH_COLOR_SCHEME ));

    userSetProperties.appendProperties( supportedProperties );
    // Zoom/pan handlers are added to the icon later, in createTreeElement.
    warningIcon = new ViewportWarningIcon( this );
  }

	/**
	 * Get the graph property dialog (GraphPropertiesDialog) that is associated with this class.
   */
  protected GraphPropertiesDialog getPropertyDialog()
  {
	createPropertyDialog( this );

    propertiesDialog.addRootNode( ResourceLoader.getResourceString( rb, "DendrogramComponent.Graph.txt", "Graph" ), new com.ralnoro.graphics.silk.ui.GraphPanel( this, tooltip ));
    propertiesDialog.addRootNode( ResourceLoader.getResourceString( rb, "DendrogramComponent.Tree.txt", "Tree" ), new com.ralnoro.graphics.silk.ui.DendrogramPanel( tree ));
    propertiesDialog.addRootNode( ResourceLoader.getResourceString( rb, "DendrogramComponent.Axis.txt", "Axis" ), new com.ralnoro.graphics.silk.ui.AxisPanel( this, this ));
    propertiesDialog.addRootNode( ResourceLoader.getResourceString( rb, "DendrogramComponent.TitleFootnote.txt", "Title/Footnote" ), new com.ralnoro.graphics.silk.ui.TitlePanel( this, this ));

    // Uses the same resource key as the Tree node so the label matches.
    propertiesDialog.setSelectedNode( ResourceLoader.getResourceString( rb, "DendrogramComponent.Tree.txt", "Tree" ));
    propertiesDialog.setTitle( ResourceLoader.getResourceString( rb, "DendrogramComponent.DendrogramPropertiesDialogTitle.txt", "Dendrogram Properties" ));
    addPanels = true;
    return propertiesDialog;
  }


  /**
   * Set up printable options.
   *
   */
  public void printComponent()
  {

    PrinterJob job = PrinterJob.getPrinterJob();
    // The page dialog returns the chosen format, or the one passed in if cancelled.
    PageFormat pf = job.pageDialog( job.defaultPage() );

    job.setPrintable( this, pf );

    // Prints only if the user confirms. Failures go to the error stream and are not passed on.
    if ( job.printDialog() )
    {
      try
      {
        job.print();
      } catch ( Exception e )
      {
        e.printStackTrace();
      }
    }
  }


  /*
   * Get the margins for the graph component.
   */
  protected Insets getComponentMargin()
  {
    // Layout runs first so title and footnote bounds are current.
    graphLayout.doLayout( this );
    if (( tree != null ) && tree.isValid() )
    {
      Insets margin = new Insets( yMargin, xMargin, yMargin, xMargin );

      margin.top += getTitleHeight();
      margin.bottom += getFootnoteHeight();

      if (( legend != null ) && (( RenderInterface )legend ).isVisible())
      {
        Dimension d = legend.getPreferredSize();
        // A legend with an empty preferred size adds no margin.
        if (( d.width > 0 ) && ( d.height > 0 ))
          switch ( legend.getPosition() )
          {
          case LegendInterface.LEGEND_POSITION_NORTH: // top
            margin.top += d.height + BORDER;
            break;
          case LegendInterface.LEGEND_POSITION_SOUTH: // bottom
            margin.bottom += d.height + BORDER;
            break;
          case LegendInterface.LEGEND_POSITION_EAST: // right
            margin.right += d.width + BORDER;
            break;
          case LegendInterface.LEGEND_POSITION_WEST: // left
            margin.left += d.width + BORDER;
            break;
          }
      }

      return margin;
    } else
    {
      // Without a valid tree there are no side margins, only room for titles and footnotes.
      return new Insets( yMargin + getTitleHeight(), 0, yMargin + getFootnoteHeight(), 0 );
    }
  }


  /**
   * Get the height (actual height not the preferred height) of the title.  
   */
  protected int getTitleHeight()
  {
    int h = 0;
    if ( graphLayout.getTitle() != null )
    {
      Rectangle r = graphLayout.getTitle().getBounds();
      h = r.height;
    }
    return h;
  }


  /**
   * Get the heights of the footnotes.
   */
  protected int getFootnoteHeight()
  {
    int h = 0;
    if ( graphLayout.getFootnote() != null )
    {
      Rectangle r = graphLayout.getFootnote().getBounds();
      h += r.height;
    }
    return h;
  }


  /*
   * Set colors to axis based on the current style.  
   */
  protected void setColorsToAxis( Axes axis )
  {
    if ( axis == null )
      return;
    axis.applyStyle( style );
  }


  /**
   * Expects tree to be set; no filter counts as no data.
   */
  private boolean isDataAssigned()
  {
    if ( getFilter() == null ) 
      return false;
    return tree.isDataAssigned();
  }

  
  /**
   * Update the component
   */
  protected void updateComponent()
  {
    // Returns with updateComp still true, so layout is retried on a later paint once there is a
    // size and data.
    if (( compWidth <= 0 ) || ( compHeight <= 0 ))
      return;

    if ( !isDataAssigned())
      return;

    // The tree gets the whole component first so its outer margin is measured before the clip is
    // narrowed below.
    tree.setChartAreaDimension( new Dimension( compWidth, compHeight ));
    tree.setChartClipArea( new Rectangle( 0, 0, compWidth, compHeight ));

    // outer margin of the tree
    Insets om = tree.getOuterMargin(( Graphics2D )gc );
    Insets compMargin = getComponentMargin();
    // Example: a 400x300 component with margins of 10 left, 10 right, 30 top and 10 bottom, plus a
    // tree outer margin of 40 left and 20 bottom, gives a clip at (50, 30) sized 340 by 240.
    Rectangle clip = new Rectangle( compMargin.left + om.left, compMargin.top + om.top, compWidth - compMargin.left - om.left - compMargin.right - om.right, compHeight
        - compMargin.top - om.top - compMargin.bottom - om.bottom );
    tree.setChartClipArea( clip );
    // chartClipRect mirrors the tree clip. The wall, the no-data message and the rubberband
    // clamping all use it.
    chartClipRect.setRect( clip );

    redrawBKBuffer = true;
    updateComp = false;
  }


  /**
   * Resize the component to the width and height specified.
   *
   * @param width width
   * @param height height
   */
  protected void doResize( int width, int height )
  {
    if (( width <= 0 ) || ( height <= 0 ))
      return;

    if (( width == compWidth ) && ( height == compHeight ))
      return;

    compWidth = width;
    compHeight = height;

    if ( useBackBuffer )
    {
      // reset the background fill image size
      if (( backBuffer == null ) || ( width > backBuffer.getWidth( this )) || ( height > backBuffer.getHeight( this )))
      {
        if ( backBuffer != null )
          backBuffer.flush();
        backBuffer = createImage( width, height );
      }
      if (( backBuffer2 == null ) || ( width > backBuffer2.getWidth( this )) || ( height > backBuffer2.getHeight( this )))
      {
        if ( backBuffer2 != null )
          backBuffer2.flush();
        backBuffer2 = createImage( width, height );
      }
    }

    viewportWidth = compWidth;
    viewportHeight = compHeight;

    // trigger draw to clear old size
    updateComp = true;
    redrawBKBuffer = true;
  }


  /**
   * Paint the client area.
   *
   * NOTE paintComponent should NOT be called by the client.
   *
   *
   * @param g Graphics context
   */
  protected void paintComponent( java.awt.Graphics g )
  {
    // Kept for updateComponent, which measures the tree's outer margin with the last paint's
    // graphics.
    gc = g;

    if ( applyingChanges )
      return;

    if ( tree == null )
      return;
    
    // The buffers are made in doResize. Until the first resize there is nothing to copy, so
    // painting is skipped.
    if ( useBackBuffer && (( backBuffer == null ) || ( backBuffer2 == null )))
      return;

    // rebuild the chart if required
    if ( isRebuildRequired() )
      build( null );

    // check the error 
    if (( error & ERROR_DATA) != 0)
    {
      // Only the data error stops painting. build, just above, sets or clears that bit.
      drawErrorMessage( g );
      return;
    }

    // update Component ?
    if ( updateComp )
      updateComponent();

    // draw directly when not using a back buffer,
    // otherwise redraw the back buffer when it is stale
    if ( !useBackBuffer || redrawBKBuffer )
      drawToBackBuffer( g );

    // The unbuffered path, used while printing, has already drawn everything. It shows no
    // highlight, rubberband, indicators or warning icon.
    if (!useBackBuffer)
      return;

    // highlight or brushing rectangle Update screen
    if ( isHighlightRequired() || ( brushMode && ( rubberband != null )))
    {
      // The clean back buffer is copied into the second buffer and the marks are drawn on the
      // copy, so backBuffer never holds transient marks.
      Graphics2D backGraphics2 = ( Graphics2D )backBuffer2.getGraphics();
      backGraphics2.drawImage( backBuffer, 0, 0, compWidth, compHeight, 0, 0, compWidth, compHeight, this );

      if ( tree.isHighlightRequired() )
      {
        Rectangle treeClipRect = tree.getChartClipArea();
        // The extra pixel keeps strokes that lie on the right and bottom edges of the clip.
        backGraphics2.setClip( treeClipRect.x, treeClipRect.y, treeClipRect.width + 1, treeClipRect.height + 1 );
        (( RenderInterface )tree).drawHighlight( backGraphics2 );
        backGraphics2.setClip( 0, 0, compWidth, compHeight );
      }

      if ( brushMode && ( rubberband != null ))
      {
        backGraphics2.setColor( brushColor );
        backGraphics2.draw( rubberband );
      }

      g.drawImage( backBuffer2, 0, 0, compWidth, compHeight, 0, 0, compWidth, compHeight, this );
      backGraphics2.dispose();
    } else
    // draw part of the buffered background image to the JPanel
    // for the screen
    {
      g.drawImage( backBuffer, 0, 0, compWidth, compHeight, 0, 0, compWidth, compHeight, this );
    }

    // draw the zoom / pan 
    if (onTreeAxis)
        treeHandler.drawZoomPanIndicator(g);
    if (onHeightAxis)
        heightHandler.drawZoomPanIndicator(g);

    // draw the view port indicators
    if (treeAxis.isVisible())
      treeHandler.drawViewportIndicator(g);
    if (heightAxis.isVisible())
      heightHandler.drawViewportIndicator(g);

    // The warning icon, like the axis indicators above, goes straight onto the screen after the
    // image and never enters either buffer.
    warningIcon.draw( g );
  }
  
  private boolean isHighlightRequired() 
  {
    return tree.isHighlightRequired();
  }


  /**
   * Get the tooltip for the mouse event.
   * @param e the <code>MouseEvent</code> to process
   */
  public String getToolTipText( MouseEvent e )
  {
    String toolTipText = null;
    int x = e.getX();
    int y = e.getY();

    // The warning icon's tip takes precedence over the tree's.
    if ( warningIcon.isMouseOverIcon( x, y ))
    {
      return warningIcon.getTooltipText();
    }

    if ( tree.getChartClipArea() == null )
      return toolTipText;

    // Outside the chart clip there is no tip.
    if ( tree.getChartClipArea().contains( x, y ))
    {
      toolTipText = tree.getToolTipText( x, y );
    }

    return toolTipText;
  }


  /*
   *  Draw error messages.
   *
   *  @param g The Java Graphics object.
   */
  protected void drawErrorMessage( java.awt.Graphics g )
  {
    if ( g == null )
      return;

    Graphics2D g2 = ( Graphics2D )g;
    String errorMessage = "";

    // The data error wins when both bits are set.
    if (( error & ERROR_DATA ) != 0 )
      errorMessage = ResourceLoader.getResourceString( rb, "DendrogramComponent.DataNotAssigned.txt", "Data is not assigned correctly." );
    else if (( error & ERROR_SPACE ) != 0 )
      errorMessage = ResourceLoader.getResourceString( rb, "DendrogramComponent.GraphAreaSmall.txt", "Graph area is too small." );

    Font f = heightAxis.getLabel().getFont();
    java.awt.font.FontRenderContext frc = g2.getFontRenderContext();

    java.awt.font.TextLayout errorString = new java.awt.font.TextLayout( errorMessage, f, frc );
    java.awt.geom.Rectangle2D bounds = errorString.getBounds();
    g2.setColor( java.awt.Color.red );
    // Drawn at the top left, with the baseline one text height down so the text is not cut off.
    errorString.draw( g2, ( float )0, ( float )bounds.getHeight() );
  }


  /**
   *   Draw the zero observation message.
   *
   *   @param g The java graphics object.
   */
  protected void drawZeroObservation( java.awt.Graphics g )
  {
    Graphics2D g2 = ( Graphics2D )g;
    Font f = heightAxis.getLabel().getFont();
    java.awt.font.FontRenderContext frc = g2.getFontRenderContext();
    String msg = ResourceLoader.getResourceString( rb, "DendrogramComponent.NoData.txt", "No Data" );
    java.awt.font.TextLayout msgString = new java.awt.font.TextLayout( msg, f, frc );
    java.awt.geom.Rectangle2D bounds = msgString.getBounds();
    // Example: a 340-wide clip at x 50 and text 100 wide give x = 50 + 120 = 170. The baseline
    // sits at the vertical middle.
    double x = chartClipRect.getX() + ( chartClipRect.getWidth() - bounds.getWidth() ) * .5;
    double y = chartClipRect.getY() + chartClipRect.getHeight() * .5;
    msgString.draw( g2, ( float )x, ( float )y );
  }


  /*
   * The background buffer image for drawing.
   *
   * @param g Graphics context in which to draw
   */
  protected void drawToBackBuffer( Graphics g )
  {
    Graphics2D g2;
    
    if ( !useBackBuffer )
      g2 = (Graphics2D)g;
    else
      g2 = ( Graphics2D )backBuffer.getGraphics();
    // Layers are drawn back to front: component background, wall over the chart clip, axes with
    // their reference lines and ranges, the clipped tree, then titles and footnotes.
    background.drawBackground( g2, this, new Rectangle( 0, 0, compWidth, compHeight ));
    if (( wall != null ) && wallOn )
      wall.drawBackground( g2, this, chartClipRect );


    // Axes are skipped while the tree is not valid.
    if (( tree.getHeightAxis() != null ) && tree.isValid())
    {
      tree.getHeightAxis().draw( g2, false );
      tree.getHeightAxis().drawReferenceLines( g2 );
      tree.getHeightAxis().drawReferenceRanges( g2 );
    }

    if (( tree.getTreeAxis() != null ) && tree.isValid())
    {
      tree.getTreeAxis().draw( g2, false );
      tree.getTreeAxis().drawReferenceLines( g2 );
      tree.getTreeAxis().drawReferenceRanges( g2 );
    }

    Rectangle treeClipRect = tree.getChartClipArea();
    g2.setClip( treeClipRect.x, treeClipRect.y, treeClipRect.width + 1, treeClipRect.height + 1);
    
    ((RenderInterface)tree).draw( g2, !useBackBuffer );
    // The clip is opened back to the whole component so titles and footnotes outside the chart
    // area can draw.
    g2.setClip( 0, 0, compWidth, compHeight);

    graphLayout.draw( g2 );

    if ( !useBackBuffer )
      return;
    
    Graphics2D backGraphics2 = ( Graphics2D )backBuffer2.getGraphics();
    backGraphics2.drawImage( backBuffer, 0, 0, compWidth, compHeight, 0, 0, compWidth, compHeight, this );
    g2.dispose();
    backGraphics2.dispose();
    // Cleared only on the buffered path. Without a back buffer, everything is drawn on every
    // paint.
    redrawBKBuffer = false;
  }


  /**
   * Brush the selection.
   *
   * @param  pt where selection is defined
   */
  protected void brushing( Point pt )
  {

    // selection data constraints
    int chartClipX = chartClipRect.x;
    int chartClipY = chartClipRect.y;
    int chartClipWidth = chartClipRect.width;
    int chartClipHeight = chartClipRect.height;

    int x = 0;
    int y = 0;
    int width = 0;
    int height = 0;

    // Set the selection data based on the current mouse action
    switch ( brushAction )
    {
    // A move keeps the size and clamps the top-left corner so the whole rubberband stays inside
    // the chart clip.
    case MOVE:
      x = rubberband.x + ( pt.x - startPt.x );
      x = Math.max( x, chartClipX );
      x = Math.min( x, chartClipX + chartClipWidth - rubberband.width );
      y = rubberband.y + ( pt.y - startPt.y );
      y = Math.max( y, chartClipY );
      y = Math.min( y, chartClipY + chartClipHeight - rubberband.height );
      width = rubberband.width;
      height = rubberband.height;
      break;
    // A left resize keeps the right edge fixed and leaves at least MIN_SIZE pixels. Example: x
    // 100, width 50 and a drag of -30 give x 70, held between the clip x and 100 + 50 - 4 = 146.
    // Width becomes 50 - (70 - 100) = 80, so the right edge stays at 150.
    case RESIZE_L:
      x = rubberband.x + ( pt.x - startPt.x );
      x = Math.max( x, chartClipX );
      x = Math.min( x, rubberband.x + rubberband.width - MIN_SIZE );
      y = rubberband.y;
      width = rubberband.width - ( x - rubberband.x );
      height = rubberband.height;
      break;
    // A right resize keeps x fixed. Width is held between MIN_SIZE and the distance to the clip's
    // right edge.
    case RESIZE_R:
      x = rubberband.x;
      y = rubberband.y;
      width = rubberband.width + ( pt.x - startPt.x );
      width = Math.max( width, MIN_SIZE );
      width = Math.min( width, chartClipX + chartClipWidth - rubberband.x );
      height = rubberband.height;
      break;
    case RESIZE_T:
      x = rubberband.x;
      y = rubberband.y + ( pt.y - startPt.y );
      y = Math.max( y, chartClipY );
      y = Math.min( y, rubberband.y + rubberband.height - MIN_SIZE );
      width = rubberband.width;
      height = rubberband.height - ( y - rubberband.y );
      break;
    case RESIZE_B:
      x = rubberband.x;
      y = rubberband.y;
      width = rubberband.width;
      height = rubberband.height + ( pt.y - startPt.y );
      height = Math.max( height, MIN_SIZE );
      height = Math.min( height, chartClipY + chartClipHeight - rubberband.y );
      break;
    case RESIZE_TL:
      x = rubberband.x + ( pt.x - startPt.x );
      x = Math.max( x, chartClipX );
      x = Math.min( x, rubberband.x + rubberband.width - MIN_SIZE );
      y = rubberband.y + ( pt.y - startPt.y );
      y = Math.max( y, chartClipY );
      y = Math.min( y, rubberband.y + rubberband.height - MIN_SIZE );
      width = rubberband.width - ( x - rubberband.x );
      height = rubberband.height - ( y - rubberband.y );
      break;
    case RESIZE_TR:
      x = rubberband.x;
      y = rubberband.y + ( pt.y - startPt.y );
      y = Math.max( y, chartClipY );
      y = Math.min( y, rubberband.y + rubberband.height - MIN_SIZE );
      width = rubberband.width + ( pt.x - startPt.x );
      width = Math.max( width, MIN_SIZE );
      width = Math.min( width, chartClipX + chartClipWidth - rubberband.x );
      height = rubberband.height - ( y - rubberband.y );
      break;
    case RESIZE_BL:
      x = rubberband.x + ( pt.x - startPt.x );
      x = Math.max( x, chartClipX );
      x = Math.min( x, rubberband.x + rubberband.width - MIN_SIZE );
      y = rubberband.y;
      width = rubberband.width - ( x - rubberband.x );
      height = rubberband.height + ( pt.y - startPt.y );
      height = Math.max( height, MIN_SIZE );
      height = Math.min( height, chartClipY + chartClipHeight - rubberband.y );
      break;
    case RESIZE_BR:
      x = rubberband.x;
      y = rubberband.y;
      width = rubberband.width + ( pt.x - startPt.x );
      width = Math.max( width, MIN_SIZE );
      width = Math.min( width, chartClipX + chartClipWidth - rubberband.x );
      height = rubberband.height + ( pt.y - startPt.y );
      height = Math.max( height, MIN_SIZE );
      height = Math.min( height, chartClipY + chartClipHeight - rubberband.y );
      break;
    // With no handle or body under the press, the rubberband is left unchanged.
    default:
      return;
    }

    // Update the rubberband
    rubberband.x = x;
    rubberband.y = y;
    rubberband.width = width;
    rubberband.height = height;
    // The tree selection follows the rubberband on every drag step, not only at release.
    tree.setSelection( rubberband, false );

    // Deltas are incremental: each call measures from the previous point, not from the press.
    startPt = pt;
    repaint();
  }


  /**
   * Set the cursor for a brush operation or normal selection.
   *
   * @param action the brush type
   * @param down event is true for mouse down, false for mouse move
   */
  protected void setCursorShape( int action, boolean down )
  {
    switch ( action )
    {
    case NONE:
    default:
      setCursor( new Cursor( Cursor.DEFAULT_CURSOR ));
      break;
    case MOVE:
      // (6, 2) is the hot spot in the move cursor images. The closed image shows while the button
      // is down and the open one while hovering.
      java.awt.Toolkit tk = java.awt.Toolkit.getDefaultToolkit();
      if ( down )
        setCursor( tk.createCustomCursor( closeMoveImage, new Point( 6, 2 ), "icons/MoveClosed.gif" ));
      else
        setCursor( tk.createCustomCursor( openMoveImage, new Point( 6, 2 ), "icons/MoveOpen.gif" ));
      break;
    case RESIZE_L:
      setCursor( new Cursor( Cursor.W_RESIZE_CURSOR ));
      break;
    case RESIZE_R:
      setCursor( new Cursor( Cursor.E_RESIZE_CURSOR ));
      break;
    case RESIZE_T:
      setCursor( new Cursor( Cursor.N_RESIZE_CURSOR ));
      break;
    case RESIZE_B:
      setCursor( new Cursor( Cursor.S_RESIZE_CURSOR ));
      break;
    case RESIZE_TL:
      setCursor( new Cursor( Cursor.NW_RESIZE_CURSOR ));
      break;
    case RESIZE_TR:
      setCursor( new Cursor( Cursor.NE_RESIZE_CURSOR ));
      break;
    case RESIZE_BL:
      setCursor( new Cursor( Cursor.SW_RESIZE_CURSOR ));
      break;
    case RESIZE_BR:
      setCursor( new Cursor( Cursor.SE_RESIZE_CURSOR ));
      break;
    }
  }


  /**
   * Determine the position of the mouse relative to the selection data.
   *
   * @param pt position of the mouse
   */
  protected int getMouseSpot( Point pt )
  {
    // Requires createHandleRects to have run for the current rubberband. Handles are tested before
    // the body, edges before corners, so a point on a handle that overlaps the rubberband resizes
    // rather than moves.
    int spot = NONE;

    // Check resize handles
    if ( resizeL.contains( pt ))
      spot = RESIZE_L;
    else if ( resizeR.contains( pt ))
      spot = RESIZE_R;

    if ( spot == NONE )
    {
      if ( resizeT.contains( pt ))
        spot = RESIZE_T;
      else if ( resizeB.contains( pt ))
        spot = RESIZE_B;
      else if ( resizeTL.contains( pt ))
        spot = RESIZE_TL;
      else if ( resizeTR.contains( pt ))
        spot = RESIZE_TR;
      else if ( resizeBL.contains( pt ))
        spot = RESIZE_BL;
      else if ( resizeBR.contains( pt ))
        spot = RESIZE_BR;
    }

    // Check body
    if (( spot == NONE ) && rubberband.contains( pt ))
      spot = MOVE;

    return spot;
  }


  /**
   * Setup the handle rectangles.
   *
   */
  protected void createHandleRects()
  {
    // Handles sit centred on the edges only when the rubberband is wider and taller than 4 * 6 =
    // 24 pixels. A 100 by 20 rubberband gets them fully outside instead, so they do not cover it.
    if (( rubberband.width > 4 * HANDLE_SIZE ) && ( rubberband.height > 4 * HANDLE_SIZE ))
    {
      // if there is room, place the handle in the rectangle
      resizeL = new Rectangle2D.Double( rubberband.x - ( ( double )HANDLE_SIZE / 2 ), rubberband.y + ( ( double )rubberband.height / 2 ) - ( ( double )HANDLE_SIZE / 2 ),
          ( double )HANDLE_SIZE, ( double )HANDLE_SIZE );
      resizeR = new Rectangle2D.Double( rubberband.x + rubberband.width - ( ( double )HANDLE_SIZE / 2 ), rubberband.y + ( ( double )rubberband.height / 2 ) - ( ( double )HANDLE_SIZE / 2 ),
          ( double )HANDLE_SIZE, ( double )HANDLE_SIZE );
      resizeT = new Rectangle2D.Double( rubberband.x + ( ( double )rubberband.width / 2 ) - ( ( double )HANDLE_SIZE / 2 ), rubberband.y - ( ( double )HANDLE_SIZE / 2 ),
          ( double )HANDLE_SIZE, ( double )HANDLE_SIZE );
      resizeB = new Rectangle2D.Double( rubberband.x + ( ( double )rubberband.width / 2 ) - ( ( double )HANDLE_SIZE / 2 ), rubberband.y + rubberband.height - ( ( double )HANDLE_SIZE / 2 ),
          ( double )HANDLE_SIZE, ( double )HANDLE_SIZE );
      resizeTL = new Rectangle2D.Double( rubberband.x - ( ( double )HANDLE_SIZE / 2 ), rubberband.y - ( ( double )HANDLE_SIZE / 2 ), ( double )HANDLE_SIZE, ( double )HANDLE_SIZE );
      resizeTR = new Rectangle2D.Double( rubberband.x + rubberband.width - ( ( double )HANDLE_SIZE / 2 ), rubberband.y - ( ( double )HANDLE_SIZE / 2 ), ( double )HANDLE_SIZE, ( double )HANDLE_SIZE );
      resizeBL = new Rectangle2D.Double( rubberband.x - ( ( double )HANDLE_SIZE / 2 ), rubberband.y + rubberband.height - ( ( double )HANDLE_SIZE / 2 ), ( double )HANDLE_SIZE, ( double )HANDLE_SIZE );
      resizeBR = new Rectangle2D.Double( rubberband.x + rubberband.width - ( ( double )HANDLE_SIZE / 2 ), rubberband.y + rubberband.height - ( ( double )HANDLE_SIZE / 2 ),
          ( double )HANDLE_SIZE, ( double )HANDLE_SIZE );
    } else
    {
      // place the handles on top of the rectangle
      resizeL = new Rectangle2D.Double( rubberband.x - HANDLE_SIZE, rubberband.y + ( ( double )rubberband.height / 2 ) - ( ( double )HANDLE_SIZE / 2 ), ( double )HANDLE_SIZE, ( double )HANDLE_SIZE );
      resizeR = new Rectangle2D.Double( rubberband.x + rubberband.width, rubberband.y + ( ( double )rubberband.height / 2 ) - ( ( double )HANDLE_SIZE / 2 ), ( double )HANDLE_SIZE, ( double )HANDLE_SIZE );
      resizeT = new Rectangle2D.Double( rubberband.x + ( ( double )rubberband.width / 2 ) - ( ( double )HANDLE_SIZE / 2 ), rubberband.y - HANDLE_SIZE, ( double )HANDLE_SIZE, ( double )HANDLE_SIZE );
      resizeB = new Rectangle2D.Double( rubberband.x + ( ( double )rubberband.width / 2 ) - ( ( double )HANDLE_SIZE / 2 ), rubberband.y + rubberband.height, ( double )HANDLE_SIZE, ( double )HANDLE_SIZE );
      resizeTL = new Rectangle2D.Double( rubberband.x - HANDLE_SIZE, rubberband.y - HANDLE_SIZE, ( double )HANDLE_SIZE, ( double )HANDLE_SIZE );
      resizeTR = new Rectangle2D.Double( rubberband.x + rubberband.width, rubberband.y - HANDLE_SIZE, ( double )HANDLE_SIZE, ( double )HANDLE_SIZE );
      resizeBL = new Rectangle2D.Double( rubberband.x - HANDLE_SIZE, rubberband.y + rubberband.height, ( double )HANDLE_SIZE, ( double )HANDLE_SIZE );
      resizeBR = new Rectangle2D.Double( rubberband.x + rubberband.width, rubberband.y + rubberband.height, ( double )HANDLE_SIZE, ( double )HANDLE_SIZE );
    }
  }


  /**
   * Rectangular selection (rubberband) handler.
   *
   * @param pt end point of selection rectangle
   */
  protected void dragRubberband( Point pt )
  {
    // ignore drags smaller than 5 pixels in either direction
    if (( Math.abs( pt.x - startPt.x ) < 5 ) || ( Math.abs( pt.y - startPt.y ) < 5 ))
      return;
    // Past the threshold, the gesture counts as a rectangle selection for mouseReleased.
    rectSelection = true;

    // The rectangle is created once and reused across drags.
    if ( rubberband == null )
      rubberband = new Rectangle();
    if ( rubberband != null )
    {
      // Corners are normalised so dragging up or left works, then clamped to the chart clip.
      int x1 = Math.min( startPt.x, pt.x );
      int x2 = Math.max( startPt.x, pt.x );
      x1 = Math.max( x1, chartClipRect.x );
      x2 = Math.min( x2, ( chartClipRect.x + chartClipRect.width ));

      int y1 = Math.min( startPt.y, pt.y );
      int y2 = Math.max( startPt.y, pt.y );
      y1 = Math.max( y1, chartClipRect.y );
      y2 = Math.min( y2, ( chartClipRect.y + chartClipRect.height ));

      // zoom mode: span the full extent across the tree axis
      if ( actionMode == BaseComponentInterface.MODE_VIEWPORT )
      {
        if ( tree.getOrientation() == 0 )
        {
          x1 = chartClipRect.x;
          x2 = chartClipRect.x + chartClipRect.width;
        } else
        {
          y1 = chartClipRect.y;
          y2 = chartClipRect.y + chartClipRect.height;
        }
      }

      rubberband.x = x1;
      rubberband.y = y1;
      rubberband.width = x2 - x1;
      rubberband.height = y2 - y1;
    }

    // Without a back buffer no drag feedback is drawn; the selection still applies on release.
    if (!useBackBuffer)
      return;
    
    Graphics2D backGraphics2 = ( Graphics2D )backBuffer2.getGraphics();
    backGraphics2.drawImage( backBuffer, 0, 0, compWidth, compHeight, 0, 0, compWidth, compHeight, this );

    if ( tree.isHighlightRequired() )
    {
      Rectangle treeClipRect = tree.getChartClipArea();
      backGraphics2.setClip( treeClipRect.x, treeClipRect.y, treeClipRect.width + 1, treeClipRect.height + 1 );
      (( RenderInterface )tree ).drawHighlight( backGraphics2 );
      backGraphics2.setClip( 0, 0, compWidth, compHeight );
    }

    if ( rubberband != null )
    {
      backGraphics2.setColor( brushColor );
      // XOR against white keeps the outline visible over both light and dark parts of the chart.
      backGraphics2.setXORMode( Color.white );
      backGraphics2.draw( rubberband );
    }

    // Update screen
    int x = chartClipRect.x;
    int y = chartClipRect.y;
    int w = chartClipRect.width;
    int h = chartClipRect.height;

    // The feedback is painted at once through getGraphics instead of waiting for repaint, and only
    // the chart clip area is copied.
    Graphics2D g2 = ( Graphics2D )getGraphics();
    g2.drawImage( backBuffer2, x, y, x + w, y + h, x, y, x + w, y + h, this );
    backGraphics2.dispose();
    g2.dispose();
  }


/**
 * Print a page.
 */
public int print( java.awt.Graphics graphics, java.awt.print.PageFormat pageFormat, int pageIndex ) 
{  
  // if the page number is > 1, don't print anything 
  // more (we are only printing one page...
  
  if (pageIndex >= 1)
    return Printable.NO_SUCH_PAGE ;   

  Graphics2D g2 = (Graphics2D)graphics;
  int oldWidth = compWidth;
  int oldHeight = compHeight;
  boolean backOn = useBackBuffer;

  // With buffering off, paint draws straight into the printer graphics instead of copying a
  // screen-sized image.
  useBackBuffer = false;
  g2.translate( pageFormat.getImageableX(), pageFormat.getImageableY() );

  Rectangle bounds = getBounds();
  double width = pageFormat.getImageableWidth();
  double height = pageFormat.getImageableHeight();
  // Fits the component's aspect ratio into the imageable area. Example: a 400x300 component
  // (1.333) on a 468x648 portrait area (0.722) keeps width 468 and gets height 468 / 1.333 = 351.
  // On a 648x468 landscape area (1.385) it keeps height 468 and gets width 624.
  double s_aspect = ( double )bounds.width / ( double )bounds.height;
  double p_aspect = width / height;

  double p_width = width;
  double p_height = height;

  // scale the graph proportional to the aspect ratio of the
  // print so the aspect ratio of the graph does not change

  if ( p_aspect <= 1.0 )
  // portrait
  {
    if (( s_aspect < 1.0 ) && ( s_aspect < p_aspect ))
    {
      p_width = ( height * s_aspect );
    } else
    {
      p_height = width / s_aspect;
    }
  } else
  // landscape
  {
    if (( s_aspect > 1.0 ) && ( s_aspect > p_aspect ))
    {
      p_height = width / s_aspect;
    } else
    {
      p_width = ( height * s_aspect );
    }
  }
  
  // Resizes to the fitted print area so layout and clip are redone for the page. useBackBuffer is
  // already off, so the back buffers are neither grown nor replaced for the print size.
  doResize(( int )p_width, ( int )p_height );

  // center on the page
  float tx = ( float )(( width - p_width ) * .5 ); 
  float ty = ( float )(( height - p_height ) * .5 );

  g2.translate( tx, ty );
  g2.setClip( 0, 0, ( int )p_width, ( int )p_height );
  paint( graphics );

  // Buffering is restored before resizing back, so doResize checks the buffers against the screen
  // size again. If the print size equals the old size, both doResize calls do nothing.
  useBackBuffer = backOn;
  doResize( oldWidth, oldHeight );
  return Printable.PAGE_EXISTS;
}


/**
 * Empty callback for mouseClicked.
 *
 * @param e The <code>MouseEvent</code> to process.
 */
public void mouseClicked( java.awt.event.MouseEvent e )
{
}


/**
 * Empty callback for mouseEntered.
 *
 * @param e The <code>MouseEvent</code> to process.
 */
public void mouseEntered( java.awt.event.MouseEvent e )
{
}


/**
 * The user moved the mouse outside of the component's region.  This event
 * callback will not be invoked again until mouseEntered is called again.
 *
 * @param e The <code>MouseEvent</code> to process.
 */
public void mouseExited( MouseEvent e )
{
  if ( tipsOn && ( tipText != null ))
  {
    tipText = null;
    repaint();
  }
}


/**
 * The user pushed a mouse button down inside of the component's area.  A
 * mouse button event can be pushed down without a subsequent mouseReleased()
 * callback.  For example, if the user moves the mouse out of this component's
 * area while holding down a button, the callback will stop until the button is
 * released.
 *
 * @param e The <code>MouseEvent</code> to process.
 */
public void mousePressed( java.awt.event.MouseEvent e )
{
  // Presses are ignored with no tree or with any error bit set.
  if (( tree == null ) || ( error > 0 ))
    return;

  // Popup-trigger and right-button presses are left for mouseReleased, which opens the menu or
  // collapses a node.
  if (!(( e.isPopupTrigger() ) || (( e.getModifiers() & InputEvent.BUTTON3_MASK ) != 0 )))
  {
    startPt = e.getPoint();

    // An axis zoom/pan area, flagged by mouseMoved, takes the press alone.
    if (onTreeAxis)
    {
        treeHandler.mousePressed(e);
        return;
    }
    else if (onHeightAxis)
    {
        heightHandler.mousePressed(e);
        return;
    }
    // In mode 1 with an active brush, the press picks the handle or body to drag. A press off the
    // rubberband ends brushing.
    if ( brushMode && ( actionMode == BaseComponentInterface.MODE_BRUSH ))
    {
      brushAction = getMouseSpot( startPt );
      setCursorShape( brushAction, true );

      if ( brushAction == NONE )
        brushMode = false;
    } else
    {
      // if point is outside, ignore event
      if ( !chartClipRect.contains( startPt ))
        return;

      // set cursor shapes to the default
      setCursor( new Cursor( Cursor.DEFAULT_CURSOR ));
    }

    // Not reached for presses outside the chart clip unless brushing.
    super.mousePressed( e );
  }  
}


/**
 * The user released a mouse button inside of the component's area.
 *
 * @param e The <code>MouseEvent</code> to process.
 */
public void mouseReleased( java.awt.event.MouseEvent e )
{
  if ( tree == null )
    return;

  // Clicking the warning icon restores the default viewport. This is checked before the axis
  // handlers and the error state.
  if (warningIcon.isMouseOverIcon( e.getX(), e.getY() ))
  {
    tree.resetViewport();
    fireViewportChangeEvent();
    return;
  }

  // Mouse released on zoom or pan
  if (onTreeAxis)
  {
    treeHandler.mouseReleased(e);
    return;
  }
  else if (onHeightAxis)
  {
    heightHandler.mouseReleased(e);
    return;
  }

  if (( e.isPopupTrigger() ) || (( e.getModifiers() & InputEvent.BUTTON3_MASK ) != 0 ))
  {
    
    if ( error == 0)
    {
      boolean fire = false;
      // A right click on the tree first tries to collapse or expand a node there. When that
      // changes the tree, no menu is shown.
      if ( tree.getChartClipArea().contains( e.getX(), e.getY()))
      {
        fire = tree.setCollapse( e.getX(), e.getY());
      }
      
      if ( fire )
      {
        repaint();
        return;
      }
    }

    if (!allowPopup)
      return;

    // The menu is built on first use and added to the component.
    if ( popup == null )
    {
      popup = getPopupMenu();
      add( popup );
    }

    popup.show( e.getComponent(), e.getX(), e.getY());
  }
  else
  {
    if ( error > 0 )
      return;

    super.mouseReleased( e );

    if ( brushMode && ( actionMode == BaseComponentInterface.MODE_BRUSH ))
    {
      // reset the cursor and rebuild the rubberband handles
      setCursor( new Cursor( Cursor.DEFAULT_CURSOR ));
      // Handles are rebuilt around the moved or resized rubberband, since getMouseSpot tests them
      // on the next press.
      createHandleRects();
    } else
    {
      brushMode = false;
  
      if ( rectSelection )
      {
        if ( actionMode == BaseComponentInterface.MODE_VIEWPORT )
        {
          // The viewport is set from the rubberband in pixels. In zoom mode the rubberband already
          // spans the whole tree axis (see dragRubberband).
          tree.setViewport( 3, rubberband.x, rubberband.x + rubberband.width, rubberband.y, rubberband.y + rubberband.height, 0.0d, 0.0d);
          fireViewportChangeEvent();
        } 
        else if ( actionMode == BaseComponentInterface.MODE_BRUSH )
        {
          // The dragged rectangle becomes the brush. brushMode is set before setSelection, and
          // mouseAction guards it against the redraw that selection may raise.
          brushMode = true;
          mouseAction = true;
          tree.setSelection( rubberband, false );
          createHandleRects();
          mouseAction = false;
        }
        else if ( actionMode == BaseComponentInterface.MODE_SELECT )
        {
          // Ctrl extends the current selection instead of replacing it.
          boolean extend = e.isControlDown();
          if ( tree.getChartClipArea().intersects( rubberband ))
            tree.setSelection( rubberband, extend );
        }
        rectSelection = false;
      } 
      else if ( actionMode == BaseComponentInterface.MODE_SELECT )
      {
        boolean extend = e.isControlDown();
        if ( tree.getChartClipArea().contains( e.getX(), e.getY()))
          tree.setSelection( e.getX(), e.getY(), extend );
      }
      else if ( actionMode == BaseComponentInterface.MODE_BRUSH )
      {
        // In mode 1 a click without a drag replaces the selection at the point and does not start
        // a brush.
        tree.setSelection( e.getX(), e.getY(), false );
      }
  
      // repaint the tree
      repaint();
    }
  }
}


/**
 * The user has moved the mouse but has not pressed a button.  The motion will
 * be reported to one component, not necessarily the top-level component.  For
 * example, if components A and B overlap, and B is on the top, then if the
 * user moves the mouse inside of A (and B), the event will be reported to B
 * only.  However, dragging the mouse starting at A inside onto B will cause
 * the mouseDragged() callback to be invoked on A (not B).
 *
 * @param e The <code>MouseEvent</code> to process.
 */
public void mouseMoved( java.awt.event.MouseEvent e )
{
  if ( tree == null )
    return;

  if ( error > 0 )
    return;

  // Both flags are recomputed on every move. Press, drag and release go to an axis handler only
  // while one is set.
  onHeightAxis = false;
  onTreeAxis = false;

  // Over the warning icon, neither axis area is flagged.
  if (!warningIcon.isMouseOverIcon(e.getX(), e.getY()))
  {
      if (treeHandler.isMouseInZoomPanArea(e))
      {
          treeHandler.mouseMoved(e);
          onTreeAxis = true;
          // Tooltips are dropped while the mouse is over an axis zoom/pan area.
          tipText = null;
          return;
      }
      else if (heightHandler.isMouseInZoomPanArea(e))
      {
          heightHandler.mouseMoved(e);
          onHeightAxis = true;
          tipText = null;
          return;
      }
  }
  
  // Also used by getMouseSpot for the hover cursor; mousePressed sets it again on press.
  startPt = e.getPoint();

  // Use appropriate cursor for brushing
  if ( brushMode && ( actionMode == BaseComponentInterface.MODE_BRUSH ))
  {
    setCursorShape( getMouseSpot( startPt ), false );
  } else
  {
    setCursor( new Cursor( Cursor.DEFAULT_CURSOR ));
  }

  super.mouseMoved( e );
}


/**
 * The user has moved the mouse while holding down a button on the mouse.  This
 * event is sent to the last component that received a 'mouse pressed' event.
 * This is true even if the mouse has been moved outside of this component's
 * bounds.
 *
 * @param e The <code>MouseEvent</code> to process.
 */
public void mouseDragged( MouseEvent e )
{
  if ( tree == null )
    return;

  if ( error > 0 )
    return;

  // Dragging does nothing when the filter reports no observations.
  if ( dataFilter.getNumberObservations( -1 ) <= 0 )
    return;

  if (onTreeAxis)
  {
      // In fisheye view, an axis drag moves the focus from the press point instead of zooming or
      // panning. The flag is true for the tree axis and false for the height axis. startPt is not
      // advanced here, so the offset is always taken from the press.
      if ( tree.isFisheyeView() )
          tree.updateFisheyeFocusPoint( startPt, e.getPoint(), true );
      else
          treeHandler.mouseDragged(e);
      return;
  }
  else if (onHeightAxis)
  {
      if ( tree.isFisheyeView() )
      {
          tree.updateFisheyeFocusPoint(startPt, e.getPoint(), false);
      }
      else
          heightHandler.mouseDragged(e);
      return;
  }

  Point pt = e.getPoint();
  switch ( actionMode )
  {
  case BaseComponentInterface.MODE_BRUSH:
    if ( brushMode )
    {
      // mouseAction stays true while brushing, so a type 5 redraw raised during setSelection does
      // not end the brush.
      mouseAction = true;
      brushing( pt );
      mouseAction = false;
    } else
    {
      dragRubberband( pt );
    }
    break;
  case BaseComponentInterface.MODE_VIEWPORT:
  case BaseComponentInterface.MODE_SELECT:
    dragRubberband( pt );
    break;
  }
}

  
/**
 * Register a viewport change event handler.
 * 
 * @param listener the event callback
 */
public void addViewportListener( Object listener )
{
  // Listeners are taken as Object. Null, anything not a ViewportListenerInterface, and duplicates
  // are ignored.
  if ( listener == null)
    return;
  
  if ( !( listener instanceof ViewportListenerInterface ))
    return;
  
  if (!viewportListeners.contains( listener ))
    viewportListeners.add( listener );
}

/**
 * Unregister a viewport change event handler.
 * 
 * @param listener the event callback
 */
public void removeViewportListener( Object listener )
{
  if ( listener == null)
    return;
  
  if ( !( listener instanceof ViewportListenerInterface ))
    return;
  
  if ( viewportListeners.contains( listener ))
    viewportListeners.remove( listener );
}

  /**
   * Handle a popup menu command.
   *
   * @param command the menu command
   */
  protected void handleMenuCommand( String command )
  {
    if ( "CHART_TYPE_HORIZONTAL".equalsIgnoreCase( command ))
    {
      tree.setOrientation( 0 );
    }
    else if ( "CHART_TYPE_VERTICAL".equalsIgnoreCase( command ))
    {
      tree.setOrientation( 1 );
    }
    else
      super.handleMenuCommand( command );
  }


  /**
   * Cause the creation of the property sheet dialog box correctly displays the
   * properties for the current class.
   */
  protected void buildPropertiesDialog( Object listner )
  {
    // The dialog is built once; later calls reuse it.
    if ( propertiesDialog != null )
      return;
    
    getPropertyDialog();
  }


  /**
   * Create the default popup menu for the mouse right click.
   */
  public javax.swing.JPopupMenu getPopupMenu()
  {
    if ( popup == null )
    {
      // Built once from the menu XML; each call then refreshes the orientation check mark.
      popup = MenuUtilities.getPopupMenu( getClass().getResourceAsStream( "/com/ralnoro/graphics/silk/util/menus/DendrogramMenu.xml" ), new ActionListener()
      {
        public void actionPerformed( ActionEvent e )
        {
          String actionCommand = e.getActionCommand();
          handleMenuCommand( actionCommand );
        }
      } );
    }
    
    // Update menu items based on settings ...
    if ( tree.getOrientation() == 0 )
      MenuUtilities.setMenuItemSelected( popup, "CHART_TYPE_HORIZONTAL", true );
    else
      MenuUtilities.setMenuItemSelected( popup, "CHART_TYPE_VERTICAL", true );
    
    return popup;
  }


  /**
   * Get the Swing toolbar for the window.
   *
   * @return the toolbar
   */
  public java.awt.Component getToolBar()
  {
    java.awt.Component tb = super.getToolBar();
    if (( tb != null ) && ( tb instanceof GraphToolbarInterface ))
    {
      // Buttons 1, 3 and 4 are disabled only on the default toolbar. Once setToolBar has been
      // called, the toolbar is returned untouched.
      if ( !userSetToolbar )
      {
        (( SILKToolbar )tb ).setTitle( ResourceLoader.getResourceString( rb, "DendrogramComponent.DendrogramToolbar.txt", "Dendrogram Toolbar" ) );
        (( SILKToolbar )tb ).setButtonEnabled( 1, false );
        (( SILKToolbar )tb ).setButtonEnabled( 4, false );
        (( SILKToolbar )tb ).setButtonEnabled( 3, false );
      }
    }

    return tb;
  }


  /**
   * Sets the toolbar for the window.
   *
   * @param toolBarIn an instance of JToolbar to be used for the window's toolbar.
   *        Passing null for the toolBarIn argument, wil remove the toolBar from
   *        the window.
   * @return true on success
   */
  public boolean setToolBar( java.awt.Component toolBarIn )
  {
    if ( toolBarIn != null )
    {
      // The toolbar action is put into the popup at index 1 when a toolbar first appears and taken
      // from index 1 when it goes.
      if (( toolBar == null ) && ( popup != null ))
        popup.insert( tBar, 1 );

      toolBar = toolBarIn;
      if ( toolBar instanceof GraphToolbarInterface )
        (( GraphToolbarInterface )toolBar ).addListener( this );
    } else
    {
      if ( toolBar != null )
      {
        if ( toolBar.isShowing())
          toolBar.setVisible( false );
        toolBar = null;

        if ( popup != null )
          popup.remove( 1 );
      }
    }

    // Any call, including one with null, counts as the user setting the toolbar.
    userSetToolbar = true;
    return true;
  }


  /**
   * Set the action mode to use.
   *
   * @param mode the action mode
   * @return true if successful
   */
  public boolean setActionMode( int mode )
  {
    boolean rc = true;
    // Mode 5 is not stored: it resets the viewport and keeps the current mode.
    if ( mode == BaseComponentInterface.MODE_RESET )
    {
      tree.resetViewport();
      fireViewportChangeEvent();
    } else
    {
      rc = super.setActionMode( mode );
    }
    // Leaving mode 1 ends any brush.
    if (( actionMode != BaseComponentInterface.MODE_BRUSH ) && ( brushMode ))
    {
      brushMode = false;
      repaint();
    }

    return rc;
  }

  
  /**
   * Set the graph style to use.
   * 
   * @param newStyle the style to use
   * @return boolean confirmation of the set style
   */
  public boolean setStyle(Object newStyle)
  {
    // Also called from the constructor, after wall exists but before the axes do, hence the null
    // checks on the axes.
    boolean rc = super.setStyle(newStyle);
    if (rc && (style!=null))
    { 
      wall.setSolidBackground(style.getFillStyleElement("WallFill").getFillColor());
      graphLayout.getTitle().applyStyle(style);
      graphLayout.getFootnote().applyStyle(style);
      tooltip.applyStyle(style);
      if (heightAxis!=null) 
      {
        setColorsToAxis(heightAxis);
        heightHandler.setStyle(style);
      }
      if (treeAxis!=null)   
      {
        setColorsToAxis(treeAxis);
        treeHandler.setStyle(style);
      }
      setColorsToTree();
      return true;
    }
    return rc;
  }
  /**
   * Get the axis shown in the given direction.
   *
   * @return the specifed axis
   * @param which what axis to get, valid values are "X", "XAxis", "Y", "YAxis"
   */
  public AxisInterface getAxis( Object which )
  {
    if (( which == null ) || !( which instanceof String ))
      return null;
    if ((((String)which).equalsIgnoreCase("X"))||(((String)which).equalsIgnoreCase("XAxis")))
    {
      // With orientation 0, X is the height axis; otherwise X is the tree axis. Matching ignores
      // case, so the "xAxis" and "yAxis" used by the property methods match.
      return ( tree.getOrientation() == 0 ) ? heightAxis : treeAxis;
    }
    else if ((((String)which).equalsIgnoreCase("Y"))||(((String)which).equalsIgnoreCase("YAxis")))
    {
      return ( tree.getOrientation() == 0 ) ? treeAxis : heightAxis;
    }
    else
      return null;
  }

  /**
   * 
   * @param which which legend (do not use)
   * @returns null
   */
  public LegendInterface getLegend( Object which )
  {
    return null;
  }


  /**
   * 
   * 
   * @param which which legend (do not use)
   * @returns null
   */
  public Object getLegendPosition( Object which )
  {
    return null;
  }


  /**
   * 
   * 
   * @param which which legend (do not use)
   * @param pos the position
   * @returns true
   */
  public boolean setLegendPosition( Object which, Object pos )
  {
    return true;
  }


  /**
   * 
   * 
   * @returns null
   */
  public java.awt.Rectangle getLegendBounds()
  {
    return null;
  }


  /**
   * 
   * @params rect which bounds (do not use)
   *
   * @return true if successful
   */
  public boolean setLegendBounds( Rectangle rect )
  {
    return true;
  }


  /**
   * Dispose of resources used to generate the dendrogram.
   */
  public void dispose()
  {
    // Runs the superclass first, then drops references. Text listeners are detached from titles
    // and footnotes, and the component stops listening to its own mouse events.
    super.dispose();

    chartClipRect = null;
    rubberband = null;

    if ( backBuffer != null )
      backBuffer.flush();
    backBuffer = null;

    if ( backBuffer2 != null )
      backBuffer2.flush();
    backBuffer2 = null;
    backImage = null;

    // chart objects
    tree = null;
    heightAxis = null;
    treeAxis = null;
    legend = null;

    // graph or chart objects
    wall = null;
    if ( graphLayout.getTitle() != null )
      graphLayout.getTitle().removeTextListener( this );
    if ( graphLayout.getFootnote() != null )
      graphLayout.getFootnote().removeTextListener( this );

    // ui objects
    popup = null;
    if ( toolBar != null )
      toolBar.setVisible( false );
    toolBar = null;

    removeMouseListener( this );
    removeMouseMotionListener( this );
  }


  /**
   * Get the DataSource assigned to the chart.
   *
   * @param id data source key
   *
   * @return the DVR DataSource used by this chart
   */
  public Object getDataSource( Object id )
  {
    return super.getDataSource( id );
  }
  /**
   * Set the data source to be used to generate the dendrogram.
   *
   * @param source the data source
   * @param id data source key
   * @return true if successful
   */
  public boolean setDataSource( Object source, Object id )
  {
    boolean rc = super.setDataSource( source, id );

    if ( !rc )
      return rc;

    // The tree and axes are made only after the superclass accepts the source.
    return createTreeElement( source );
  }

  
  /*--- Overridden Role Related ---*/

  public Object getAllVariables( Object role )
  {
    return getVariable( role );
  }

  /**
   * Get variable ID associated with role
   * 
   * @param role variable role name
   */
  public Object getVariable(Object role)
  {
    if (tree==null)
      return null;
    return tree.getVariable(role);
  }
  

  /**
   * Gets role name associated with variable ID
   * 
   * @param variableId variable ID
   */
  public Object getRole(Object variableId)
  {
    if (tree==null)
      return null;
    return tree.getRole(variableId);
  }


  /**
   * Set the relationship between a variable and a role.  The 
   * role must be found in getSupportedRoles for this graph.
   *
   * @param variableId variable ID
   * @param role variable role
   * @return true on success...
   */
  public boolean setRole( Object variableId, Object role)
  {
    if ( tree== null || role==null )
      return false;
    return tree.setRole(variableId, role);
  }


  /**
   * Add relationship between a single variable ID and role
   * 
   * @param variableId variable ID
   * @param role variable role
   * @return true if successful
   */
  public boolean addRole(Object variableId, Object role)
  {
    if ( tree== null || role==null )
      return false;
    return tree.addRole(variableId, role);
  }

  
  /**
   * Remove relationship between a variable ID and role
   * 
   * @param variableId variable ID
   * @param role variable role
   * @return true if successful
   */
  public boolean removeRole(Object variableId, Object role)
  {
    if ( tree== null || role==null )
      return false;
    return tree.removeRole(variableId, role);
  }

  
  /**
   * Determine whether variables in the given role 
   * have discrete or continuous data type
   * 
   * @param role variable role
   * @return true if variables in the role have discrete data type
   */
  public boolean isDiscrete(Object role)
  {
    if (tree==null)
      return false;
    return tree.isDiscrete(role);
  }
  
  /**
   * Set discrete or continuous original measurement level for variables in role
   * 
   * @param role variable role
   * @param discrete true if variables in the role have discrete level 
   *  
   * @return true on success
   */
  public boolean setDiscrete(Object role, boolean discrete)
  {
    if (tree==null)
      return false;
    return tree.setDiscrete(role, discrete);
  }
  
  
  /**
   * Get the order in which to sort the categories in 
   * the given role.
   * 
   * @param role variable role name
   * @return the sort order, or null if there is no tree
   */
  public Object getSortOrder(Object role)
  {
    if (tree==null)
      return null;
    return tree.getSortOrder(role);
  }
  
  
  /**
   * Set the order in which to sort the discrete categories in the 
   * given role
   * 
   * @param role variable role name
   * @param order the sort order
   * @return true if successful
   */
  public boolean setSortOrder(Object role, Object order)
  {
    if (tree==null)
      return false;
    return tree.setSortOrder(role, order);
  }
  
  
  /**
   * Returns value associated with an element in a role. 
   * Value type depends upon the role
   * and/or underlying data types.
   * For example, a role's value might be a mean, the 
   * category name for a categorical grouping attribute,
   * or the maximum value for a given partition.
   *  
   * Refer to individual graph getRoleValue methods for 
   * details.
   * 
   * @param role name of role
   * @param which which element, the meaning of this param 
   * varies according to the role
   * @return a value of the appropriate type for the role    
   */
  public Object getRoleValue(Object role, int which)
  {
    if (tree==null)
      return null;
    return tree.getRoleValue(role, which);
  }
  
  
  /** 
   * Get a list of the data roles that are supported 
   * by the graph for the specified variable type.
   *
   * @param id variable id
   * @param discrete  specify true to get discrete variable roles
   *   specify false to get continuous variable roles
   * @return Object[] an array of strings with the names of the graph roles that are supported
   */
  public Object[] getSupportedRoles(Object id, boolean discrete)
  {
    if (tree==null)
      return null;
    return tree.getSupportedRoles(id, discrete);
  }
  
  
  /**
   * Returns the maximum number of roles allowed 
   * per variable.  
   * 
   * @param role variable role
   * @return number of roles allowed, or -1 if there is no tree
   */
  public int getMaxAllowed(Object role)
  {
    if (tree==null)
      return -1;
    return tree.getMaxAllowed(role);
  }


  /**
   * Specifies whether a specified role supports multiple 
   * assignments per variable.  The dendrogram supports
   * none, so this always returns false.
   * 
   * @param role variable role
   * @return false
   */
  public boolean supportsMultipleAssignments(Object role)
  {
    return false;
  }

  
  /*--- End Overridden Role Related ---*/


  /**
   * Create a Dendrogram using the specified data source.
   *
   * @param createData to create the dendrogram with
   *
   * @see #build
   */
  public boolean create( Object createData )
  {
    // The argument is not used; build always gets null.
    boolean status = build( null );
    repaint();
    return status;
  }


  /**
   * Is the component in a state that requires that its build method
   * be called.
   * @return true requires build
   */
  public boolean isRebuildRequired()
  {
    return tree.isRebuildRequired();
  }


  /**
   * Build the internal data for the Dendrogram.
   *
   * @return boolean indicating status
   */
  public synchronized boolean build( Object buildData )
  {
    // A missing filter or missing data sets the data error bit, which paintComponent shows as a
    // message. A successful build clears only that bit.
    if ( !isDataAssigned() ) 
    {
      error |= ERROR_DATA;
      return false;
    }
    error &= ~ERROR_DATA;

    tree.build( buildData );

    // Viewport listeners, including the axis zoom/pan handlers, are told the new extent after each
    // build.
    fireViewportChangeEvent();

    redrawBKBuffer = true;  
    updateComp = true;
  
    return true;
  }


  /**
   * Build and draw the Dendrogram.
   *
   * @param buildData build object
   * @param drawContext draw context variable
   * @param drawData draw context object
   * @return boolean indicating status
   */
  public boolean buildAndDraw( Object buildData, Object drawContext, Object drawData )
  {
    boolean status = build( null );
    repaint();
    return status;
  }

  
  /**
   * Respond to a redraw event from the chart or its axes.
   */
  public void redraw( com.ralnoro.graphics.silk.event.RedrawEvent e)
  {
    // Events from the tree force a layout as well as a redraw.
    if ((e.getSource() instanceof DendrogramChart))
      updateComp = true;

    // A type 5 event outside a mouse action ends brushing. A type 5 event does not mark the back
    // buffer stale, so only the overlays are repainted.
    if (e.type == RedrawEvent.SELECTION_EVENT && !mouseAction )
      brushMode = false;
    if (e.type != RedrawEvent.SELECTION_EVENT)
      redrawBKBuffer = true;
    repaint();
  }
  


  /** {@inheritDoc} */
  public void boundingBoxChanged( RedrawEvent e )
  {
  }

  
  /** {@inheritDoc} */
  public void outerMarginChanged( RedrawEvent e )
  {
  }

  
  /**
   * Number of pages of output.
   *
   * @param pf the PageFormat of the page for the print
   */
  public int numPages( java.awt.print.PageFormat pf )
  {
    return 1;
  }

  /**
   * Maximum number of X repeats of the picture.
   *
   * @param pf the PageFormat of the page for the print
   */
  public int numPagesX( java.awt.print.PageFormat pf )
  {
    return 1;
  }


  /**
   * Maximum number of Y repeats of the picture.
   *
   * @param pf the PageFormat of the page for the print
   */
  public int numPagesY( java.awt.print.PageFormat pf )
  {
    return 1;
  }

  
  /**
   * The title, footnote and data label text callback.
   *
   * @param evt The TextStyleInterface event to process
   */
  public void textUpdated( DvrTextEvent evt )
  {
    // Title and footnote bounds feed the component margins, so a bounds change forces a layout.
    if ( evt.isBoundsChanged )
      updateComp = true;
    redrawBKBuffer = true;
    repaint();
  }

  
  /*--- Unused methods ---*/

  /**
   * Get the number of active range source variables.
   * 
   * @param dim The dimension type
   * @returns int the number of ranges used
   */
  public int getNumRanges( byte dim )
  {
    return 0;
  }


  /**
   * Get the object that returned the range in the Hashtable.
   * 
   * @param dim The dimension type
   * @param index the index of where this ranges data object is stored.
   * @returns DataRangeInterface
   */
  public DataRangeInterface getRangeSource( byte dim, int index )
  {
    return this;
  }


  /** {@inheritDoc} */
  public void setAxesVisible( boolean axesVisible )
  {
  }


  /** {@inheritDoc} */
  public boolean getAxesVisible()
  {
    return true;
  }

  /**
   * Set the object range.
   * 
   * @param dim the dimension
   * @param index the range index
   * @param range the object range
   */
  public void setRange( byte dim, int index, DataRange range )
  {
  }

  /**
   * Get the outer margin as defined by the user.
   * 
   * @return Insets the user defined outer margins
   */
  public Insets getOuterMargin()
  {
    return getPreferredOuterMargin();
  }


  /**
   * Get the inner margin as defined by the user.
   * 
   * @return Insets the user defined inner margins
   */
  public Insets getInnerMargin()
  {
    return new Insets( 0, 0, 0, 0 );
  }


  /**
   * Set the outer margin as defined by the user.
   * 
   * @param margin insets
   */
  public void setOuterMargin( Insets margin )
  {
  }


  /**
   * Set the inner margin as defined by the user.
   * 
   * @param margin insets
   */
  public void setInnerMargin( Insets margin )
  {
  }


  /**
   * Get the preferred outer margin.
   */
  public Insets getPreferredOuterMargin()
  {
    Insets margin = new Insets( 0, 0, 0, 0 );
    return margin;
  }


  /**
   * Get the preferred inner margin.
   */
  public Insets getPreferredInnerMargin()
  {
    return new Insets( 0, 0, 0, 0 );
  }

  /**
   * Disable the margin preference calculations.
   */
  public void disableMarginPrefCalc()
  {

  }


  /**
   * Enable the margin preference calculations.
   */
  public void enableMarginPrefCalc()
  {

  }


  /**
   * Returns a boolean indicating whether two charts have aligned margins.  
   * The object should be some type of Chart.
   */
  public boolean getMarginsAligned()
  {
    return true;
  }


  /**
   * Add a margin change listener.
   *
   * @param listener A MarginListener.
   */
  public void addMarginListener( MarginListener listener )
  {
    if ( !marginListeners.contains( listener ))
      marginListeners.add( listener );
  }


  /**
   * Remove a margin change listener.
   *
   * @param listener A MarginListener.
   */
  public void removeMarginListener( MarginListener listener )
  {
    if ( marginListeners.contains( listener ))
      marginListeners.remove( marginListeners.indexOf( listener ));
  }

  
  /** {@inheritDoc} */
  public DataRange getDataRange( byte dimension )
  {
    return null;
  }

  
  /** {@inheritDoc} */
  public void addRangeChangeListener( RangeChangeListener listener )
  {
    if ( !rangeListeners.contains( listener ))
      rangeListeners.add( listener );
  }
  
  
  /** {@inheritDoc} */
  public void removeRangeChangeListener( RangeChangeListener listener )
  {
      if ( rangeListeners.contains( listener ))
        rangeListeners.remove( rangeListeners.indexOf( listener ));
  }
  
  
  /**
   * Get the specified graph property.
   *
   * @param  idx the property
   *  
   * @return the property object of the desired property
   */
  public Object getPropertyValue( int idx )
  {
    // Pending values win over applied ones, so the dialog shows what was last entered.
    if ( propertyIndex != null )
    {
      int i = propertyIndex.indexOf( new Integer( idx ));
      if ( i >= 0 )
        return ( propertyValue.get( i ));
    }
    
    switch ( idx )
    {
    case GraphPropertyInterface.GRAPH_CHART_TIP_VISIBLE:
      return new Boolean( tipsOn );
    case GraphPropertyInterface.GRAPH_CHART_TIP_FONT:
    case GraphPropertyInterface.GRAPH_CHART_TIP_TEXT_COLOR:
    case GraphPropertyInterface.GRAPH_CHART_TIP_BORDER_COLOR:
    case GraphPropertyInterface.GRAPH_CHART_TIP_BACKGROUND_COLOR:
    case GraphPropertyInterface.GRAPH_CHART_TIP_OPACITY: 
        return (( PropertyInterface )tooltip ).getPropertyValue( idx );
    case GraphPropertyInterface.GRAPH_BACKGROUND_OBJECT_ARRAY:
      return getGraphBackground();
    case GraphPropertyInterface.GRAPH_BACKGROUND_SUPPORTS_GRADIENT:
      return new Boolean( supportsGradientBackground());
    case GraphPropertyInterface.GRAPH_BACKGROUND_SUPPORTS_IMAGE:
      return new Boolean( supportsImageBackground());
    case GraphPropertyInterface.GRAPH_BACKGROUND_SOLID:
      return getSolidBackground();
    case GraphPropertyInterface.GRAPH_CURRENT_LEGEND:
      return legend;
      
    case GraphPropertyInterface.GRAPH_COMPONENT_Y_MARGIN:
      return new Integer( yMargin );
    case GraphPropertyInterface.GRAPH_COMPONENT_X_MARGIN:
      return new Integer( xMargin );
    case GraphPropertyInterface.GRAPH_SCROLLBARS_VISIBLE:
      return null;
      
    case GraphPropertyInterface.GRAPH_WALL_VISIBLE:
      if (wall != null)
        return new Boolean(wallOn);
      return new Boolean( tipsOn );
    case GraphPropertyInterface.GRAPH_WALL_BACKGROUND:
      if ( wall != null )
        return ( wall.getGraphBackground());
      return ( null );
    case AxisPropertyInterface.AXIS_CURRENT_AXIS:
      return new Integer( selectedAxis );
      
    case LegendPropertyInterface.LEGEND_ENABLED:
      if ( getLegend( null ) == null )
        return new Boolean( false );
      else
        return new Boolean( true );

    case LegendPropertyInterface.LEGEND_OUTSIDE_POSITION:
      return ( getLegendPosition( null ));

    case TitlePropertyInterface.TITLE:
      return getTitle( 0 );
    case TitlePropertyInterface.SUBTITLE:
      return getTitle( 1 );
    case TitlePropertyInterface.FOOTNOTE:
      return getFootnote( 0 );
    case TitlePropertyInterface.TITLE_VISIBLE:
    case TitlePropertyInterface.TITLE_VALUE:
    case TitlePropertyInterface.SUBTITLE_VISIBLE:
    case TitlePropertyInterface.SUBTITLE_VALUE:
    case TitlePropertyInterface.FOOTNOTE_VISIBLE:
    case TitlePropertyInterface.FOOTNOTE_VALUE:
      TextStyleInterface text;
      // 607/608 main title, 609/610 subtitle, 611/612 footnote
      if ( idx <= 608 )
        text = getTitle( 0 );
      else if ( idx <= 610 )
        text = getTitle( 1 );
      else
        text = getFootnote( 0 );
      if ( text == null )
        return null;
      switch ( idx )
      {
        case TitlePropertyInterface.TITLE_VISIBLE:
        case TitlePropertyInterface.SUBTITLE_VISIBLE:
        case TitlePropertyInterface.FOOTNOTE_VISIBLE:
          return new Boolean( text.isVisible());
        case TitlePropertyInterface.TITLE_VALUE:
        case TitlePropertyInterface.SUBTITLE_VALUE:
        case TitlePropertyInterface.FOOTNOTE_VALUE:
          return text.getText();
      }    
    }
    
    if ( legend != null )
    {
      if ( legend.isPropertySupported( idx ))
        return legend.getPropertyValue( idx );
    }
    // Properties not handled here fall through to the first owner among legend, tree and axis.
    if ( tree != null )
    {
      if ((( PropertyInterface )tree ).isPropertySupported( idx ))
        return (( PropertyInterface )tree ).getPropertyValue( idx );
    }
    if ( heightAxis != null )
    {
      if ((( PropertyInterface )heightAxis ).isPropertySupported( idx ))
        return ( selectedAxis == 0 ? (( PropertyInterface )getAxis( "xAxis" )).getPropertyValue( idx ) : (( PropertyInterface )getAxis( "yAxis" )).getPropertyValue( idx ));
    }
 
    return ( null );
  }


  /**
   * Set a graph property value.  If the graph is already created
   * then the result may not cause an immediate change in the appearance
   * of the graph.  For example, changing the width of an error bar
   * after the error bars are created.
   * 
   * @param idx the property to set
   * @param value an object representing the new value type of the
   * object is dependant on the property being set.
   * @return true if the value was accepted
   */
  public boolean setPropertyValue( int idx, Object value )
  {
    if ( isPropertySupported( idx ))
    {
      // Properties this component handles are only stored here and take effect in
      // applyPropertyChanges. Setting the same id twice keeps just the latest value, in its first
      // queued position.
      int i = propertyIndex.indexOf( new Integer( idx ));
      if ( i >= 0 )
        propertyValue.set( i, value );
      else
      {
        propertyIndex.add( new Integer( idx ));
        propertyValue.add( value );
      }

      // selected axis in the properties dialog
      if ( idx == AxisPropertyInterface.AXIS_CURRENT_AXIS )
      {
        if ( value instanceof PropertyEvent )
        {
          Object obj = (( PropertyEvent )value ).value;
          if ( obj instanceof Number )
          {
            selectedAxis = (( Number )obj ).intValue();
          }
        } else if ( value instanceof Number )
        {
          selectedAxis = (( Number )value ).intValue();
        }
      }
    }
    else 
    {
      // Properties not handled here go straight to the first child that supports them, in the
      // order legend, tree, axis.
      if ( legend != null )
      {
        if ( legend.isPropertySupported( idx ))
          return ( legend.setPropertyValue( idx, value ));
      }
      if ( tree != null )
      {
        if ((( PropertyInterface )tree ).isPropertySupported( idx ))
          return ((( PropertyInterface )tree ).setPropertyValue( idx, value ));
      }
      if ( heightAxis != null )
      {
        if ((( PropertyInterface )heightAxis ).isPropertySupported( idx ))
        {
          // Axis properties go to the X axis when selectedAxis is 0 and to the Y axis otherwise.
          // Which of heightAxis and treeAxis that is depends on the tree orientation (see
          // getAxis).
          if ( selectedAxis == 0 )
            return ((( PropertyInterface )getAxis( "xAxis" )).setPropertyValue( idx, value ));
          else 
            if (treeAxis!=null)
              return ((( PropertyInterface )getAxis( "yAxis" )).setPropertyValue( idx, value ));
       }
      }
    }
    
    return true;
  }


  /**
   * Get the number of graph properties that provide
   * access to properties.
   * @return the number of properties
   */
  public int getNumberProperties()
  {
    return 8;
  }


  /**
   * Apply the pending property changes.  User
   * should already have called the setPropertyValue
   * method to set any property updates to apply.
   * 
   * @return true on success
   */
  public boolean applyPropertyChanges()
  {
    // Painting is blocked while queued values are applied, so paintComponent never draws a
    // half-updated state. The flag is cleared before the final repaint.
    applyingChanges = true;

    if ( propertyIndex == null )
      return ( false );

    // With nothing queued here, the children's pending changes are still applied and the graph is
    // redrawn.
    if ( propertyIndex.size() <= 0 )
    {
      if ( legend != null )
        legend.applyPropertyChanges();
      if ( tree != null )
        (( PropertyInterface )tree ).applyPropertyChanges();
      if ( heightAxis != null )
        (( PropertyInterface )heightAxis).applyPropertyChanges();
      if (treeAxis!=null)
        (( PropertyInterface )treeAxis).applyPropertyChanges();

      applyingChanges = false;
      updateComp = true;
      redrawBKBuffer = true;
      repaint();
      return true;
    }

    Object startColor = null;
    Object endColor = null;

    for ( int i = 0; i < propertyIndex.size(); i++ )
    {
      int idx = (( Integer )propertyIndex.get( i )).intValue();
      Object value = propertyValue.get( i );
      if ( value instanceof PropertyEvent )
        value = (( PropertyEvent )value ).value;

      switch ( idx )
      {

      case GraphPropertyInterface.GRAPH_COLOR_SCHEME:
        setColorScheme( value );
        break;
        
      case GraphPropertyInterface.GRAPH_CHART_TIP_VISIBLE:
        if ( value instanceof Boolean )
          tipsOn = (( Boolean )value ).booleanValue();
        break;
      case GraphPropertyInterface.GRAPH_CHART_TIP_FONT:
        if ( value instanceof Font )
          tooltip.setFontObject( (Font)value );
        break;
      case GraphPropertyInterface.GRAPH_CHART_TIP_TEXT_COLOR:
        tooltip.setChartTipTextColor( value );
        break;
      case GraphPropertyInterface.GRAPH_CHART_TIP_BORDER_COLOR:
        tooltip.setChartTipBorderColor( value );
        break;
      case GraphPropertyInterface.GRAPH_CHART_TIP_BACKGROUND_COLOR:
        tooltip.getChartTipBackground().setSolidBackground( value );
        break;
      case GraphPropertyInterface.GRAPH_CHART_TIP_OPACITY:
        if ( value instanceof Double )
          tooltip.setChartTipOpacity( (( Double )value ).doubleValue() );
        break;
        
      // Gradient start and end colours are only captured here. They take effect when 15 is
      // reached, so 13 and 14 must be queued before 15 or setGradientBackground gets the earlier
      // values, which start as null.
      case GraphPropertyInterface.GRAPH_BACKGROUND_GRADIENT_COLOR_1:
        startColor = value;
        break;
      case GraphPropertyInterface.GRAPH_BACKGROUND_GRADIENT_COLOR_2:
        endColor = value;
        break;
      case GraphPropertyInterface.GRAPH_BACKGROUND_GRADIENT_DIR:
        setGradientBackground( startColor, endColor, value );
        break;
      case GraphPropertyInterface.GRAPH_BACKGROUND_SOLID:
        setSolidBackground( value );
        break;
  
      // Margins keep their old value when the new one is not a number.
      case GraphPropertyInterface.GRAPH_COMPONENT_Y_MARGIN:
        yMargin = value instanceof java.lang.Number ? (( java.lang.Number )value ).intValue() : yMargin;
        break;
      case GraphPropertyInterface.GRAPH_COMPONENT_X_MARGIN:
        xMargin = value instanceof java.lang.Number ? (( java.lang.Number )value ).intValue() : xMargin;
        break;
  
      // One switch drives both scroll bar flags and both axis zoom/pan handlers.
      case GraphPropertyInterface.GRAPH_SCROLLBARS_VISIBLE:
        if ( value instanceof Boolean )
        {
          boolean vis = ((Boolean)value).booleanValue();
          hScrollbarOn = vScrollbarOn  = vis;

          if (treeHandler != null)
          {
              treeHandler.setZoomPanEnabled(hScrollbarOn);
          }
          if (heightHandler != null)
          {
              heightHandler.setZoomPanEnabled(hScrollbarOn);
          }
        }
        break;
  
      case LegendPropertyInterface.LEGEND_OUTSIDE_POSITION:
        if (( value instanceof String ) || ( value instanceof Number ))
          setLegendPosition( null, value );
        break;
  
      case TitlePropertyInterface.TITLE:
      case TitlePropertyInterface.SUBTITLE:
      case TitlePropertyInterface.FOOTNOTE:
      case TitlePropertyInterface.TITLE_VISIBLE:
      case TitlePropertyInterface.TITLE_VALUE:
      case TitlePropertyInterface.SUBTITLE_VISIBLE:
      case TitlePropertyInterface.SUBTITLE_VALUE:
      case TitlePropertyInterface.FOOTNOTE_VISIBLE:
      case TitlePropertyInterface.FOOTNOTE_VALUE:
        TextStyleInterface text;
        // 607/608 main title, 609/610 subtitle, 611/612 footnote
        if ( idx <= 608 )
          text = getTitle( 0 );
        else if ( idx <= 610 )
          text = getTitle( 1 );
        else
          text = getFootnote( 0 );
        if ( text == null )
          break;
  
        switch ( idx )
        {
        case TitlePropertyInterface.TITLE_VISIBLE:
        case TitlePropertyInterface.SUBTITLE_VISIBLE:
        case TitlePropertyInterface.FOOTNOTE_VISIBLE:
          // Expects a Boolean value.
          text.setVisible((Boolean)value);
          break;        
        case TitlePropertyInterface.TITLE_VALUE:
        case TitlePropertyInterface.SUBTITLE_VALUE:
        case TitlePropertyInterface.FOOTNOTE_VALUE:
          text.setText( value );
          break;
        }
  
        break;

      case GraphPropertyInterface.GRAPH_WALL_VISIBLE:
        // Expects a Boolean value.
        wallOn = ((Boolean)value).booleanValue();
        break;

      case TitlePropertyInterface.ADD_TITLE:
        if ( value instanceof TextStyleInterface )
          setTitle( 0, ( TextStyleInterface )value );
        break;
      case TitlePropertyInterface.ADD_SUBTITLE:
        if ( value instanceof TextStyleInterface )
          setTitle( 1, ( TextStyleInterface )value );
        break;
      case TitlePropertyInterface.ADD_FOOTNOTE:
        if ( value instanceof TextStyleInterface )
          setFootnote( 0, ( TextStyleInterface )value );
        break;
      }
    }

    // This queue is emptied before the children apply their own pending changes.
    propertyIndex.clear();
    propertyValue.clear();

    if ( legend != null )
      legend.applyPropertyChanges();
    if ( tree != null )
      (( PropertyInterface )tree ).applyPropertyChanges();
    if ( heightAxis != null )
      (( PropertyInterface )heightAxis).applyPropertyChanges();
    if (treeAxis!=null)
      (( PropertyInterface )treeAxis).applyPropertyChanges();

    applyingChanges = false;
    updateComp = true;
    redrawBKBuffer = true;
    repaint();
    return true;
  }


  /**
   * Apply the pending property changes.  User
   * should already have called the setPropertyValue
   * method to set any property updates to apply.
   * 
   * @param source associated object
   * @return true on success
   */
  public boolean applyPropertyChanges(Object source)
  {
      return(applyPropertyChanges());
  }



  /**
   * Cancel any pending property changes.
   */
  public void cancelPropertyChanges()
  {
    // Drops this component's queue and cancels the children's pending changes too.
    propertyIndex.clear();
    propertyValue.clear();
    
    if ( legend != null )
      legend.cancelPropertyChanges();
    if ( tree != null )
      (( PropertyInterface )tree ).cancelPropertyChanges();
    if ( heightAxis != null )
      (( PropertyInterface )heightAxis).cancelPropertyChanges();
    if (treeAxis!=null)
      (( PropertyInterface )treeAxis).cancelPropertyChanges();
  }


  /**
   * Cancel any pending property changes for the source; does nothing.
   * 
   * @param source associated object
   */
  public void cancelPropertyChanges(Object source)
  {
  }

  
  /**
   * Get the pending property changes
   * 
   * @return an array of pending change
   */
  public int [] getPendingChanges()
  {
    // Ids come in the order they were first queued.
    int [] index = new int[propertyIndex.size()];
    for ( int i = 0; i < propertyIndex.size(); i++ )
      index[i] = (( Integer )propertyIndex.get( i )).intValue();
    return ( index );
  }


  /**
   * Get the pending property changes
   * 
   * @param source associated object
   * @return an array of pending change
   */
  public int [] getPendingChanges(Object source)
  {
      // zero-filled array sized to the number of pending changes
      int[] index = new int[propertyIndex.size()];
      return(index);
  }
  
  
  /**
   * Tests to see if the property is currently supported by the
   * graph package.
   *
   * @param  idx the property
   *
   * @return boolean is it supported
   */
  public boolean isPropertySupported( int idx )
  {
    switch ( idx )
    {
    case GraphPropertyInterface.GRAPH_COLOR_SCHEME:
    case GraphPropertyInterface.GRAPH_CHART_TIP_VISIBLE:
    case GraphPropertyInterface.GRAPH_CHART_TIP_FONT:
    case GraphPropertyInterface.GRAPH_CHART_TIP_TEXT_COLOR:
    case GraphPropertyInterface.GRAPH_CHART_TIP_BORDER_COLOR:
    case GraphPropertyInterface.GRAPH_CHART_TIP_BACKGROUND_COLOR:
    case GraphPropertyInterface.GRAPH_CHART_TIP_OPACITY:
    case GraphPropertyInterface.GRAPH_BACKGROUND:
    case GraphPropertyInterface.GRAPH_BACKGROUND_OBJECT_ARRAY:
    case GraphPropertyInterface.GRAPH_BACKGROUND_SUPPORTS_GRADIENT:
    case GraphPropertyInterface.GRAPH_BACKGROUND_SUPPORTS_IMAGE:
    case GraphPropertyInterface.GRAPH_BACKGROUND_GRADIENT_COLOR_1:
    case GraphPropertyInterface.GRAPH_BACKGROUND_GRADIENT_COLOR_2:
    case GraphPropertyInterface.GRAPH_BACKGROUND_GRADIENT_DIR:
    case GraphPropertyInterface.GRAPH_BACKGROUND_IMAGE:
    case GraphPropertyInterface.GRAPH_BACKGROUND_IMAGE_FIT_STYLE:
    case GraphPropertyInterface.GRAPH_BACKGROUND_IMAGE_X:
    case GraphPropertyInterface.GRAPH_BACKGROUND_IMAGE_Y:
    case GraphPropertyInterface.GRAPH_BACKGROUND_IMAGE_BLEND:
    case GraphPropertyInterface.GRAPH_BACKGROUND_SOLID:
    case GraphPropertyInterface.GRAPH_BACKGROUND_REDRAW:
    case GraphPropertyInterface.GRAPH_CURRENT_LEGEND:
    case GraphPropertyInterface.GRAPH_WALL_VISIBLE:
    case GraphPropertyInterface.GRAPH_COMPONENT_X_MARGIN:
    case GraphPropertyInterface.GRAPH_COMPONENT_Y_MARGIN:
    case GraphPropertyInterface.GRAPH_SCROLLBARS_VISIBLE:
    case AxisPropertyInterface.AXIS_CURRENT_AXIS:
    case LegendPropertyInterface.LEGEND_ENABLED:
    case LegendPropertyInterface.LEGEND_OUTSIDE_POSITION:
    case TitlePropertyInterface.TITLE:
    case TitlePropertyInterface.SUBTITLE:
    case TitlePropertyInterface.FOOTNOTE:
    case TitlePropertyInterface.ADD_TITLE:
    case TitlePropertyInterface.ADD_SUBTITLE:
    case TitlePropertyInterface.ADD_FOOTNOTE:
    case TitlePropertyInterface.TITLE_VISIBLE:
    case TitlePropertyInterface.TITLE_VALUE:
    case TitlePropertyInterface.SUBTITLE_VISIBLE:
    case TitlePropertyInterface.SUBTITLE_VALUE:
    case TitlePropertyInterface.FOOTNOTE_VISIBLE:
    case TitlePropertyInterface.FOOTNOTE_VALUE:

      return ( true );
    }

    return ( false );
  }

  
  /**
   * Checks whether a property has a pending change
   * which has not yet been applied to the graph.
   * 
   * @param idx the property to check
   * @returns whether the property has been changed, but the change
   *  has not yet been applied to the graph.
   */
  public boolean isPropertyPending( int idx )
  {
    return ( false );
  }

  
  /**
   * Returns the number of properties with pending 
   * changes not yet applied to the graph.
   * 
   * @returns the number of changed but not applied 
   *  properties.
   */
  public int getNumberPendingProperties()
  {
    return ( -1 );
  }


  /**
   * Has the user set this property value.
   *
   * @param id the property id
   *
   * @return user set this value flag
   *
   * Convenience method for determining if this
   * The value for this property has been set by the
   * user to something other than the default value.
   */
  public boolean hasUserSetValue( int id )
  {
    // The first owner in the order legend, tree, height axis, tree axis answers. Ids none of them
    // support go to the superclass.
    if (( legend != null ) && ( legend.isPropertySupported( id )))
      return ( legend.hasUserSetValue( id ));
    else if (( tree != null ) && ( tree.isPropertySupported( id )))
      return ( tree.hasUserSetValue( id ));
    else if (( heightAxis != null ) && ( heightAxis.isPropertySupported( id )))
      return ( heightAxis.hasUserSetValue( id ));
    else if (( treeAxis != null ) && ( treeAxis.isPropertySupported( id )))
      return ( treeAxis.hasUserSetValue( id ));
    
    return ( super.hasUserSetValue( id ));
  }
  
  
  /**
   * Get the dendrogram.
   *
   * @return the dendrogram
   */
  public DendrogramChart getChart()
  {
    return tree;
  }


  /**
   * Get the wall background.
   */
  public Object getWall()
  {
    return wall;
  }


  /*
   *  Fire a range change event
   */
  protected void fireRangeChangeEvent( byte dimension )
  {
    // getDataRange returns null here, so the event carries no range.
    DataRange dr = getDataRange( dimension );
    RangeChangedEvent rce = new RangeChangedEvent( this, ( byte )3, dr, dimension, dr );
    int numListeners = rangeListeners.size();

    if ( numListeners > 0 )
    {
      for ( int i = 0; i < numListeners; i++ )
      {
        (( RangeChangeListener )rangeListeners.get( i )).rangeChanged( rce  );
      }
    }
  }


  /**
   * Fire the view port change event.
   */
  protected  void fireViewportChangeEvent()
  {
    // The X extent is read first, then Y. Listeners are notified in registration order.
    double [] minmax = tree.getViewport( 1, 2, 1 );
    double xMin = minmax[0];
    double xMax = minmax[1];

    minmax = tree.getViewport( 1, 2, 2 );
    double yMin = minmax[0];
    double yMax = minmax[1];
    
    ViewportEvent evt = new ViewportEvent( this, ViewportEvent.DATA_VIEWPORT, xMin, xMax, yMin, yMax, 0.0, 0.0 );      
    for (int i=0; i < viewportListeners.size(); i++ )
      (( ViewportListenerInterface )viewportListeners.get(i)).viewportChanged(evt);
  }



  /*
   * Create the tree and its axes for the data source.
   */
  protected boolean createTreeElement( Object source )
  {
    // An existing tree is reused. Each call makes new axes and registers their zoom/pan handlers
    // with the warning icon and as viewport listeners.
    if ( tree == null )
      tree = new DendrogramChart();

    if ( tree == null )
      return false;

    // The tree reads from the component's data filter, not from the source passed in.
    tree.setDataSource( dataFilter );
    tree.addRedrawListener( this );
    
    // set parameters ...
    setColorsToTree();


    // Height Axis for Tree Diagram ...
    heightAxis = new Axes( source );
    if ( heightAxis != null )
    {
      heightAxis.addRedrawListener( this );
      heightAxis.setLayoutRangeModel( false );
      setColorsToAxis( heightAxis );
      tree.setHeightAxis( heightAxis );

      heightHandler = tree.getHeightHandler();
      warningIcon.addZoomPanHandler(heightHandler);
      addViewportListener(heightHandler);
    }
      
    // Axis Base
    treeAxis = new Axes( source );
    if ( treeAxis != null )
    {
      // Axes for the tree...
      treeAxis.addRedrawListener( this );
      treeAxis.setLayoutRangeModel( false );
      setColorsToAxis( treeAxis );
      tree.setTreeAxis( treeAxis );

      treeHandler = tree.getTreeHandler();
      warningIcon.addZoomPanHandler(treeHandler);
      addViewportListener(treeHandler);
    }

    return true;
  }



  /**
   * Set colors to the dendrogram based on the current style.  
   */
  protected void setColorsToTree()
  {
    if ( tree == null )
      return;
    // Node colour comes from the style's default data fill, and selection colour from its
    // selection line.
    tree.setNodeColor( style.getFillStyleElement("GraphDataStyleDefault").getFillColor());
    tree.setSelectionColor( style.getLineStyleElement("Selection").getLineColor());
  }

  
  /** {@inheritDoc} */
  public void dataFilterChanged( DvrDataFilterEvent evt )
  {
    switch ( evt.type )
    {
      // Types 1 and 3 mark the tree data changed and rebuild before the superclass sees the event.
      case DvrDataFilterEvent.SOURCE_CHANGE :
      case DvrDataFilterEvent.DATA_VALUE_CHANGE :
        if (tree != null) 
          tree.setDataChanged();
        buildAndDraw(Boolean.TRUE, null, null);
        break;
    }
 
    super.dataFilterChanged( evt );
  }
}
