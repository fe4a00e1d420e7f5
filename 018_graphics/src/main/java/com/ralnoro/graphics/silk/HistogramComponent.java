/*
 * Provides a Swing histogram component that builds a HistogramChart with two Axes, a legend and
 * zoom/pan handlers, and keeps a separate preview panel in step with the main view. Zooming,
 * clip-area shifts and bounding-box events from the chart or an axis update the shared min/max
 * viewport arrays and the dataX/dataY extents, which are inherited fields. Changes reach the
 * preview panel as HistogramPreviewRedrawEvents, usually a chart update followed by a rubberband
 * update. Popup actions and the toolbar open dialogs that are created lazily on first use. Axis
 * range requests come in through setRange and getDataRange, which translate between DataRange
 * objects and the HistogramModel's limits or bin names and then rebuild the affected dimension.
 */
package com.ralnoro.graphics.silk;

import com.ralnoro.graphics.applets.statgraph.sgchart.range.ContinuousRange;
import com.ralnoro.graphics.applets.statgraph.sgchart.range.DataRange;
import com.ralnoro.graphics.applets.statgraph.sgchart.range.DataRangeInterface;
import com.ralnoro.graphics.applets.statgraph.sgchart.range.DiscreteRange;
import com.ralnoro.graphics.silk.event.RedrawEvent;
import com.ralnoro.graphics.silk.histogram.AbstractComponent;
import com.ralnoro.graphics.silk.histogram.HistogramChart;
import com.ralnoro.graphics.silk.histogram.HistogramModel;
import com.ralnoro.graphics.silk.histogram.HistogramPreviewPanel;
import com.ralnoro.graphics.silk.histogram.HistogramPreviewRedrawEvent;
import com.ralnoro.graphics.silk.histogram.HistogramPreviewRedrawListener;
import com.ralnoro.graphics.silk.interfaces.AxisInterface;
import com.ralnoro.graphics.silk.interfaces.AxisPropertyInterface;
import com.ralnoro.graphics.silk.interfaces.DataFilterReadInterface;
import com.ralnoro.graphics.silk.interfaces.HistogramComponentInterface;
import com.ralnoro.graphics.silk.interfaces.HistogramInterface;
import com.ralnoro.graphics.silk.interfaces.PropertyInterface;
import com.ralnoro.graphics.silk.ui.AxisPanel;
import com.ralnoro.graphics.silk.ui.DataOptionsDialog;
import com.ralnoro.graphics.silk.ui.GraphPanel;
import com.ralnoro.graphics.silk.ui.HistogramPanel;
import com.ralnoro.graphics.silk.ui.LegendPanel;
import com.ralnoro.graphics.silk.ui.SILKToolbar;
import com.ralnoro.graphics.silk.ui.TabbedPropertiesDialog;
import com.ralnoro.graphics.silk.ui.TitlePanel;
import com.ralnoro.graphics.silk.util.Axes;
import com.ralnoro.graphics.silk.util.AxisZoomPanHandler;
import com.ralnoro.graphics.silk.util.CopyToClipboard;
import com.ralnoro.graphics.silk.util.LegendObjectJ2D;
import com.ralnoro.graphics.silk.util.MenuUtilities;
import com.ralnoro.graphics.silk.util.ResourceLoader;
import com.ralnoro.graphics.silk.util.Roles;
import com.ralnoro.graphics.silk.util.SILKGlobal;
import com.ralnoro.graphics.silk.xml.SILKParser;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Frame;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.ResourceBundle;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuItem;

/**
 * Most state used here (chart, xAxis, yAxis, min, max, chartBBox, redrawListener, popup, dialogs)
 * is inherited, so these methods work on fields shared with the base class.
 */
public class HistogramComponent
  extends    AbstractComponent
  implements HistogramComponentInterface {

  private static final long serialVersionUID = -8470050272623729424L;

  /**
   * Created by setShowPreview on first display and added to previewWindow; kept afterwards, so
   * later shows reuse the same panel.
   */
  protected HistogramPreviewPanel      previewPanel;
  /**
   * Built once by setShowPreview and only hidden when preview is turned off, never discarded.
   */
  protected JFrame                     previewWindow;
  /**
   * Assigned when the property dialog is first built; buildOtherElements refreshes it, and it
   * stays null until that dialog exists.
   */
  protected HistogramPanel             histPanel;
  protected LegendPanel                legendPanel;
  /**
   * Supplies every popup label, dialog title and tab name here, each looked up with an English
   * fallback string.
   */
  protected ResourceBundle             histRB;
  /**
   * Lets anonymous actions reach the component, because inside an AbstractAction subclass the
   * plain this refers to the action.
   */
  protected HistogramComponent         instance = null;

  public HistogramComponent(){
    // Must run before any menu or dialog text is read, since those lookups all take histRB.
    histRB = ResourceLoader.loadBundle("com.ralnoro.graphics.silk.silk_NLS");
    instance = this;
  }

  /**
   * Create the widgets in the popup menu
   */
  protected void createActionComponents() {

    JMenuItem mi = null;
    /*
     * Graph properties
     */
    Action graph = new AbstractAction(ResourceLoader.getResourceString(histRB, "HistogramComponent.Popup_Graph_Properties___.txt", "Graph Properties...")) {

	private static final long serialVersionUID = 1L;

	public void actionPerformed(ActionEvent e) {
	  // Called for its side effect: on the first call it builds the dialog and stores it in
	  // propertyDialog, so the next line never sees a null field.
	  getPropertyDialog(HistogramComponent.this);
	  propertyDialog.setVisible(true);
	}
      };
    mi = popup.add(graph);
    mi.setMnemonic('G');

    //StandardActionMenu
    JMenu actionMenu = MenuUtilities.getMenu(getClass().getResourceAsStream("/com/ralnoro/graphics/silk/util/menus/StandardActionMenu.xml"), this); 
    mi = popup.add(actionMenu);  
    mi.setMnemonic('Y');

    popup.addSeparator();
    /*
     * Data options
     */
    Action data = new AbstractAction(ResourceLoader.getResourceString(histRB, "HistogramComponent.Popup_Data_Options___.txt", "Data Options...")) {

	private static final long serialVersionUID = 1L;

	public void actionPerformed(ActionEvent e) {
          // Guarantees dataDialog exists before it is shown; the return value is not needed
          // because the field is set.
          getDataDialog();
          dataDialog.setVisible(true);
        }
      };
    mi = popup.add(data);
    mi.setMnemonic('D');
    
  popup.addSeparator();
  /*
   * Copy
   */
   Action copy = new AbstractAction(ResourceLoader.getResourceString(histRB, "HistogramComponent.Popup_Copy.txt", "Copy")) {

  private static final long serialVersionUID = 1L;

	public void actionPerformed(ActionEvent e) {          
          CopyToClipboard.toClipboard(instance);
        }
      };
    mi = popup.add(copy);
    mi.setMnemonic('C');
    
    // The XML export item is added only when the global test mode is on, and it gets no mnemonic.
    if (SILKGlobal.isTestMode()){
    popup.addSeparator();
    /*
     * Save as xml
     */
    Action saveXML = new AbstractAction(ResourceLoader.getResourceString(ResourceLoader.loadBundle("com.ralnoro.graphics.silk.util.menus.silk_menus_NLS"), "Popup.Save_As_XML.txt", "Save_As_XML...")) {

	private static final long serialVersionUID = 1L;

	public void actionPerformed(ActionEvent e) {
          // Saves the whole component; the null and true arguments are passed straight to the
          // parser.
          SILKParser.saveAsXML(HistogramComponent.this, null, true);
        }
      };
    mi = popup.add(saveXML);
    }
  }


  /**
   * Showing is idempotent: if the window is already visible nothing happens, otherwise the 300x200
   * frame and the panel are created on first need and then shown. Hiding does nothing when the
   * window was never created.
   */
  protected void setShowPreview(boolean show) {
    if (show) {
      if (previewWindow != null && previewWindow.isShowing())
        return;
      if (previewWindow == null) {
        previewWindow = new JFrame("Histogram Preview");
        previewWindow.setSize(300, 200);
        previewWindow.setBackground(Color.white);
        previewWindow.getContentPane().setLayout(new BorderLayout());
      }
      if (previewPanel == null) {
        previewPanel = new HistogramPreviewPanel(this);
        previewWindow.getContentPane().add(previewPanel);
      }
      previewWindow.show();
    }
    else if (previewWindow != null) {
      previewWindow.hide();
    }
  }


  /**
   * Accepts only factors above the global zoom limit and at most 1, and silently ignores others. A
   * factor of 1 shows the full data range, and smaller values narrow it around the centre. Brush
   * mode is switched off after every accepted zoom.
   */
  public void setZoomFactor(double fac) {
    if (fac <= globalDefaults.zoomLimitParm  || fac > 1)
      return;
    zoomFactor = fac;
    doDataZoom();
    brushMode = false;
  }

  public HistogramInterface getChart() {
    return (HistogramInterface)chart;
  }

  /**
   * Accepts either a Number or a case-insensitive String: 24, 1, "X" or "XAxis" select the X axis;
   * 25, 17, "Y" or "YAxis" select the Y axis. Null and every other value return null.
   */
  public AxisInterface getAxis(Object which) {
    if(which == null){
      return null;
    }if(which instanceof Number
        && ((Number)which).intValue() == 24
        || which instanceof Number
        && ((Number)which).intValue() == 1
        || which instanceof String
        && ((String)which).equalsIgnoreCase("X")
        || which instanceof String
        && ((String)which).equalsIgnoreCase("XAxis")){
      return ((AxisInterface)xAxis);
    }else if(which instanceof Number
        && ((Number)which).intValue() == 25
        || which instanceof Number
        && ((Number)which).intValue() == 17
        || which instanceof String
        && ((String)which).equalsIgnoreCase("Y")
        || which instanceof String
        && ((String)which).equalsIgnoreCase("YAxis")){
      return ((AxisInterface)yAxis);
    }
    return null;
  }
  
  public Object getWall(){
    return wall;
  }

  /**
   * Keeps the viewport centred on the data midpoint and scales its width by zoomFactor. Example:
   * data X from 10 to 50 with factor 0.5 gives centre 30 and width 40, so the viewport runs from
   * 20 to 40. The Z entries of min and max are not touched, and the chart box uses 0 for Z.
   */
  protected void doDataZoom() {
    double wx,
           wy,
           cx,
           cy;

    wx = dataXMax - dataXMin;
    wy = dataYMax - dataYMin;
    cx = (dataXMin + dataXMax) * 0.5;
    cy = (dataYMin + dataYMax) * 0.5;

    min[0] = cx - 0.5 * wx * zoomFactor;
    max[0] = cx + 0.5 * wx * zoomFactor;

    // Only a bivariate histogram zooms in Y; for a univariate one min[1] and max[1] keep their
    // earlier values.
    if ( ((HistogramChart)chart).getHistogramModel().isBivariateHistogram()) {
      min[1] = cy - 0.5 * wy * zoomFactor;
      max[1] = cy + 0.5 * wy * zoomFactor;
    }

    ((HistogramChart)chart).setBoundingBox(min[0], min[1], 0, max[0], max[1], 0);
    viewportXMin = min[0];
    viewportXMax = max[0];
    viewportYMin = min[1];
    viewportYMax = max[1];

    // Reset rubberband in preview panel
    double rubber[]= new double[6];
    rubber[0] = min[0];
    rubber[1] = min[1];
    rubber[2] = min[2];
    rubber[3] = max[0];
    rubber[4] = max[1];
    rubber[5] = max[2];
    HistogramPreviewRedrawEvent e = new HistogramPreviewRedrawEvent(this);
    e.newRubberband = rubber;
    e.type = HistogramPreviewRedrawEvent.UPDATE_RUBBERBAND_EVENT;
    firePreviewRedrawEvent(e);
  }

  /**
   * Returns 1 only for a univariate histogram whose data Y minimum is not negative, and 3 in every
   * other case.
   */
  protected int getRubberbandingDirection() {
    if (! ((HistogramChart)chart).getHistogramModel().isBivariateHistogram() &&
        ! (dataYMin < 0))
      return 1;

    return 3;
  }

  /**
   * The smallest allowed viewport is one X bin wide. In Y it is one Y bin for a bivariate
   * histogram, and otherwise 5% of the data Y span, so data Y from 0 to 200 gives 10. For a
   * univariate histogram both branches produce the same values.
   */
  protected double[] getMinimumViewportRange() {
    double range[] = new double[2];
    int dir = getRubberbandingDirection();

    if (dir == 3) {
      range[0] = ((HistogramChart)chart).getXBinWidth();

      if (((HistogramChart)chart).getHistogramModel().isBivariateHistogram())
        range[1] = ((HistogramChart)chart).getYBinWidth();
      else {
        range[1] = 0.05 * (dataYMax - dataYMin);
      }
    }
    else {
      range[0] = ((HistogramChart)chart).getXBinWidth();
      range[1] = 0.05 * (dataYMax - dataYMin);
    }

    return range;
  }

  protected void setColorsToChart() {
  	
    // Safe to call before the chart exists; it then does nothing, and createChartElements calls it
    // again once the chart is built.
    if (chart == null) return;
    ((HistogramChart)chart).setStyle(colorScheme.getStyle());
    ((HistogramChart)chart).setOutlineColor(colorScheme.getColorSchemeItemColor(6));
    ((HistogramChart)chart).setSelectionColor(colorScheme.getColorSchemeItemColor(8));
    ((HistogramChart)chart).setChartBorderColor(colorScheme.getColorSchemeItemColor(2));
  	((HistogramChart)chart).setBarColor(colorScheme.getDataColors(false, false)[0]);

  	((HistogramChart)chart).setColorRamp(colorRamp);

  	((HistogramChart)chart).setDataColor(colorScheme.getDataColors(false, false), colorScheme.getDataColors(false, true));
	((HistogramChart)chart).setDensityCurveColor(colorScheme.getDataColors(false, true)[1]);
  }


  /**
   * Unless the user fixed the outer margin, each side is the component margin plus the chart's own
   * margin, measured with the current Graphics2D. The clip rectangle is then recomputed and passed
   * to the chart. Axes are updated only once the chart has a bounding box, with zero offsets and
   * the same screen area as the clip rectangle.
   */
  protected void updateChartBoundingBox()
  {
    if (! userSetOuterMargin) {
      chartMargin = ((HistogramChart)chart).getOuterMargin( (Graphics2D)getGraphics());
      chartOuterMargin.top = compMargin.top + chartMargin.top;
      chartOuterMargin.bottom = compMargin.bottom + chartMargin.bottom;
      chartOuterMargin.left = compMargin.left + chartMargin.left;
      chartOuterMargin.right = compMargin.right + chartMargin.right;
    }

    updateChartClipArea();
    ((HistogramChart)chart).setChartClipArea(chartClipRect);
    if ( (chartBBox = ((HistogramChart)chart).getBoundingBox()) == null) {
      return;
    }

    if (xAxis != null) {
      ((Axes)xAxis).setOffset(0, 0);
      ((Axes)xAxis).setScreenArea(chartClipRect.x, chartClipRect.y,
                                        chartClipRect.width, chartClipRect.height);
    }
    if (yAxis != null) {
      ((Axes)yAxis).setOffset(0, 0);
      ((Axes)yAxis).setScreenArea(chartClipRect.x, chartClipRect.y,
                                        chartClipRect.width, chartClipRect.height);
    }
  }


  /**
   * The chart reports whether applying the clip area shifted it. Only in that case, and only when
   * both axes exist, is the Y viewport reset to the full data Y range and the preview sent the
   * full data box and then the current rubberband.
   */
  protected void adjustBoundingBox() {

    if (chart == null || (chartBBox = ((HistogramChart)chart).getBoundingBox()) == null)
      return;

    // Always true here, because the check above already returned when the box was null.
    if (chartBBox != null) {
      boolean isshift = ((HistogramChart)chart).setChartClipArea(chartClipRect);

      if (isshift && xAxis != null && yAxis != null) {
        min[1] = dataYMin;
        max[1] = dataYMax;
        ((Axes)xAxis).setScreenArea(chartClipRect.x, chartClipRect.y,
                                          chartClipRect.width, chartClipRect.height);
        ((Axes)yAxis).setScreenArea(chartClipRect.x, chartClipRect.y,
                                          chartClipRect.width, chartClipRect.height);

        double bbox[]= new double[6];
        bbox[0] = dataXMin;
        bbox[1] = dataYMin;
        bbox[2] = 0;
        bbox[3] = dataXMax;
        bbox[4] = dataYMax;
        bbox[5] = 0;

        HistogramPreviewRedrawEvent e = new HistogramPreviewRedrawEvent(this);
        e.newChartBoundingBox = bbox;
        e.chart = (HistogramChart)chart;
        e.type = HistogramPreviewRedrawEvent.UPDATE_CHART_EVENT;
        firePreviewRedrawEvent(e);

        // Reset rubberband in preview panel
        double rubber[]= new double[6];
        rubber[0] = min[0];
        rubber[1] = min[1];
        rubber[2] = min[2];
        rubber[3] = max[0];
        rubber[4] = max[1];
        rubber[5] = max[2];
        // The same event object is reused, so the rubberband notification also still carries the
        // chart and bounding box set above.
        e.newRubberband = rubber;
        e.type = HistogramPreviewRedrawEvent.UPDATE_RUBBERBAND_EVENT;
        firePreviewRedrawEvent(e);
      }
    }
  }


  /**
   * Sources are tried in priority order: warning icon, X axis, Y axis, then the chart, and the
   * chart is asked only when the point lies inside the clip rectangle. The result is null when
   * none of them has text.
   */
  protected String getToolTipText(int x, int y) {
    String toolTipText=null;

    if (warningIcon.isMouseOverIcon(x,y))
      return warningIcon.getTooltipText();

    if ((toolTipText == null) && (xAxis)!=null) {
      toolTipText = ((Axes)xAxis).getToolTipText(x,y);
    }
    if ((toolTipText == null) && (yAxis)!=null) {
      toolTipText =((Axes)yAxis).getToolTipText(x,y);
    }

    if ((toolTipText == null) && chartClipRect.contains(x, y)) {
      if (chart != null)
        toolTipText = ((HistogramChart)chart).getToolTipText(x, y);
    }

    return toolTipText;
  }

  /**
   * Reuses an existing chart, axes and legend, but on every call it reassigns the data source, the
   * graphics context, the transform object and the listener wiring. It always returns true.
   */
  protected boolean createChartElements(Object source, Object id) {

    if (chart == null)
      chart = new HistogramChart();

    if (chart != null) {
      ((HistogramChart)chart).setGraphicContent((Graphics2D)getGraphics());
      ((HistogramChart)chart).setDataSource(source, id);
      ((HistogramChart)chart).setTransformObject(this);
      ((HistogramChart)chart).addRedrawListener(this);

    	setColorsToChart();
    }

    // Axes get the model's data filter only when the source is a HistogramModel; for any other
    // source they are created with null.
    DataFilterReadInterface dataOut = null; 
    
    if (source instanceof HistogramModel) {
    	HistogramModel histModel = (HistogramModel)source;
    	dataOut = (DataFilterReadInterface)histModel.getDataSource();
    }

    /*
     * Update the axes and assign listeners
     */
    if (xAxis == null)
      xAxis = new Axes(dataOut);
    if (xAxis != null) {
      ((Axes)xAxis).setTransformObject(this);
      ((Axes)xAxis).addRedrawListener(this);
      ((Axes)xAxis).setDimension(1);
      setColorsToAxis(true);
      ((Axes)xAxis).setChartTip(toolTip);
    }

    if (yAxis == null)
      yAxis = new Axes(dataOut);
    if (yAxis != null) {
      ((Axes)yAxis).setTransformObject(this);
      ((Axes)yAxis).addRedrawListener(this);
      ((Axes)yAxis).setDimension(2);
      setColorsToAxis(false);
      ((Axes)yAxis).setChartTip(toolTip);
    }

    /*
     * Update the legend and assign listeners
     */
    if (legend == null) {
      legend = new LegendObjectJ2D();
      legend.setVisible(true);
      addMouseListener((LegendObjectJ2D)legend);
      addMouseMotionListener((LegendObjectJ2D)legend);
      setColorsToLegend();
    }

    /*
     * Assign the axes and legend
     */
    if (chart != null) {
      // A bivariate histogram shows grid lines on both axes, and a univariate one only on the Y
      // axis.
      if ( ((HistogramChart)chart).getHistogramModel().isBivariateHistogram()) {
        ((Axes)xAxis).setGridLines(Boolean.TRUE);
        ((Axes)yAxis).setGridLines(Boolean.TRUE);
      }
      else {
        ((Axes)xAxis).setGridLines(Boolean.FALSE);
        ((Axes)yAxis).setGridLines(Boolean.TRUE);
      }

      ((HistogramChart)chart).setXAxis((Axes)xAxis);
      ((HistogramChart)chart).setYAxis((Axes)yAxis);
      ((HistogramChart)chart).setLegend(legend);
    }

    /*
     * Create the zoom/pan handlers
     */
    warningIcon.removeAllZoomPanHandlers();
    if (xHandler == null) {
      xHandler = new AxisZoomPanHandler((Axes)xAxis);
      if (xHandler != null) {
        warningIcon.addZoomPanHandler(xHandler);
        xHandler.addViewportListener(this);
        addViewportListener(xHandler);
      }
    }
    else
      warningIcon.addZoomPanHandler(xHandler);
    if (yHandler == null) {
      yHandler = new AxisZoomPanHandler((Axes)yAxis);
      if (yHandler != null) {
        warningIcon.addZoomPanHandler(yHandler);
        yHandler.addViewportListener(this);
        addViewportListener(yHandler);
      }
    }
    else
      warningIcon.addZoomPanHandler(yHandler);

    return true;
  }

  /**
   * One-shot refresh: when updatePanels is set, the bin panel reloads its values only if it is the
   * visible tab of an existing property dialog. The flag is cleared in either case.
   */
  protected void buildOtherElements(Object buildData) {

    // Update the bin panel if it is the active panel of the property dialog
    if (updatePanels) {

      if (propertyDialog != null) {
        if (propertyDialog.getActivePanel() instanceof HistogramPanel) {
          histPanel.setInitialValues();
        }
      }
      updatePanels = false;
    }
  }

  /**
   * Reflects the model's out-of-memory flag; it is false while there is no chart or no model.
   */
  protected boolean isTooManyBars() {

    if (chart == null)
      return false;

    if ( ( (HistogramChart) chart).getHistogramModel() == null) {
      return false;
    }

    return ( ( (HistogramChart) chart).getHistogramModel().isOutOfMemory());
  }

  protected void updateRubberbandInPreview(double rubber[]) {
    HistogramPreviewRedrawEvent hpre = new HistogramPreviewRedrawEvent(this);
    hpre.newRubberband = rubber;
    hpre.type = HistogramPreviewRedrawEvent.UPDATE_RUBBERBAND_EVENT;
    firePreviewRedrawEvent(hpre);
  }

  /**
   * Both flags are one-shot and cleared after firing. A REDRAW event reaches listeners as redraw
   * followed by chartChanged (see firePreviewRedrawEvent).
   */
  protected void syncPreviewPanel() {
    if (syncPreview) {
      HistogramPreviewRedrawEvent e = new HistogramPreviewRedrawEvent(this);
      e.newChartBoundingBox = chartBBox;
      e.chart = (HistogramChart)chart;
      e.type = HistogramPreviewRedrawEvent.UPDATE_CHART_EVENT;
      firePreviewRedrawEvent(e);

      syncPreview = false;
    }

    if (redrawPreview) {
      HistogramPreviewRedrawEvent e = new HistogramPreviewRedrawEvent(this);
      e.type = HistogramPreviewRedrawEvent.REDRAW;
      firePreviewRedrawEvent(e);
      redrawPreview = false;
    }
  }

  /**Called when a new bounding box is available
  ** from the chart or an axis.
  */
  public void boundingBoxChanged (RedrawEvent e) {

    chartInnerMargin = null;
    fireMarginChangeEvent(false, true);

    if (e.newBoundingBox != null) {
      if (e.getSource() == chart)
        chartBBox = e.newBoundingBox;
      else if (e.getSource() == yAxis) {
        chartBBox[1] = e.newBoundingBox[1];
        chartBBox[4] = e.newBoundingBox[4];
        dataYMin = chartBBox[1];
        dataYMax = chartBBox[4];        

        // Bivariate: the Y viewport is clipped to the new data range, e.g. viewport 10..90 with
        // data 20..100 becomes 20..90. Univariate: the viewport always spans all the data in Y.
        if (((HistogramChart)chart).getHistogramModel().isBivariateHistogram()){  
          min[1] = Math.max(min[1], dataYMin);
          max[1] = Math.min(max[1], dataYMax);
        }
        else{
          min[1] = dataYMin;
          max[1] = dataYMax;
        }
      }
      else if (e.getSource() == xAxis) {
        chartBBox[0] = e.newBoundingBox[0];
        chartBBox[3] = e.newBoundingBox[3];
        dataXMin = chartBBox[0];
        dataXMax = chartBBox[3];
        
        // The X viewport is always intersected with the new data range, so it can only shrink
        // here.
        min[0] = Math.max(min[0], dataXMin);
        max[0] = Math.min(max[0], dataXMax);
      }

      if (xAxis != null) {
        ((Axes)xAxis).setScreenArea(chartClipRect.x, chartClipRect.y,
                                          chartClipRect.width, chartClipRect.height);
      }
      if (yAxis != null) {
        ((Axes)yAxis).setFireEvent(false);
        // =========================================================== //
        // This is a special case for histogram
        //if the max range is not specified and there are values exceeding original
        //bbox's max value, we will expand the y axis max a bit
        //=========================================================== //
        if (! ((HistogramChart)chart).getHistogramModel().isBivariateHistogram()) {
          // The axis maximum is lowered by the tick offset minus however far dataYMax sits above
          // the box top. Example: offset 5 with dataYMax equal to the box top 100 gives yOffset 5
          // and an axis max of 95; if dataYMax were 102, yOffset is 3 and the max is 97. Once the
          // gap reaches the offset, no reduction is made. The axis's own events stay off while it
          // is reset.
          double offset = ((HistogramChart)chart).getResponseAxisTickmarkOffset();

          double yDiff = dataYMax - chartBBox[4];
          double yOffset = (yDiff < offset ? offset - yDiff : 0);

          ((Axes)yAxis). setAxis(new Double(chartBBox[1]), new Double(chartBBox[4] - yOffset), -1, 0, null, new Boolean(true), null);
        }
        else {
          ((Axes)yAxis).setScreenArea(chartClipRect.x, chartClipRect.y,
                                        chartClipRect.width, chartClipRect.height);
        }

        ((Axes)yAxis).setFireEvent(true);
      }

      // Only boxes that come from an axis are forwarded to the preview, as the full data box
      // followed by the current viewport rubberband on the same event object.
      if (e.getSource() != chart) {
        double bbox[]= new double[6];
        bbox[0] = dataXMin;
        bbox[1] = dataYMin;
        bbox[2] = 0;
        bbox[3] = dataXMax;
        bbox[4] = dataYMax;
        bbox[5] = 0;

        HistogramPreviewRedrawEvent e2 = new HistogramPreviewRedrawEvent(this);
        e2.newChartBoundingBox = bbox;
        e2.type = HistogramPreviewRedrawEvent.UPDATE_CHART_EVENT;
        firePreviewRedrawEvent(e2);

        // Reset rubberband in preview panel
        double rubber[]= new double[6];
        rubber[0] = min[0];
        rubber[1] = min[1];
        rubber[2] = min[2];
        rubber[3] = max[0];
        rubber[4] = max[1];
        rubber[5] = max[2];
        e2.newRubberband = rubber;
        e2.type = HistogramPreviewRedrawEvent.UPDATE_RUBBERBAND_EVENT;
        firePreviewRedrawEvent(e2);
      }
      
      // Marks the cached background as stale so the repaint redraws it with the new box.
      redrawBKBuffer = true;      
      repaint();
    }
  }

  /**
   * Each listener gets a call that depends on the event type; null entries are skipped. Any type
   * other than the chart and rubberband updates, REDRAW included, triggers redraw and then
   * chartChanged.
   */
  protected void firePreviewRedrawEvent (HistogramPreviewRedrawEvent e) {
    HistogramPreviewRedrawListener listener;
    for (int i=0; i<redrawListener.size(); i++) {
      listener = (HistogramPreviewRedrawListener) redrawListener.elementAt(i);
      if (listener != null) {
        switch (e.type) {
          case HistogramPreviewRedrawEvent.UPDATE_CHART_EVENT : // bounding box changed
            listener.chartChanged(e);
            break;
          case HistogramPreviewRedrawEvent.UPDATE_RUBBERBAND_EVENT : // rubberband changed
            listener.rubberbandChanged(e);
            break;
          default : // buffer changed
            listener.redraw(e);
            listener.chartChanged(e);
            break;
        }
      }
    }
  }

  /**
   * Duplicate registrations are ignored. When data has already been resolved (chartBBox is set),
   * the new listener is seeded at once with the data box and the current viewport; in that case it
   * must be a HistogramPreviewPanel, or the cast throws ClassCastException.
   */
  public void addHistogramPreviewRedrawListener (HistogramPreviewRedrawListener listener) {
    if (! redrawListener.contains(listener)) {
      redrawListener.addElement(listener);

      // If redraw listener is added after data is resolved, need to build
      // preview panel.
      if (chartBBox != null) {
        ((HistogramPreviewPanel)listener).setChartBoundingBox(dataXMin, dataYMin, 0, dataXMax, dataYMax, 0);
        ((HistogramPreviewPanel)listener).setRubberbandBoundingBox(min[0], min[1], min[2], max[0], max[1], max[2]);
      }
    }
  }

  public void removeHistogramPreviewRedrawListener (HistogramPreviewRedrawListener listener) {
    if (redrawListener.contains(listener))
      redrawListener.removeElement(listener);
  }
  /**
   * Returns false for every role, so each role takes at most one assignment.
   */
  public boolean supportsMultipleAssignments(Object role) {

  	return false;
  }
  

  /**
   * Walks up the parent chain to the first Frame; returns null when the component is not inside
   * one.
   */
  protected Frame getParentFrame(Container container) {
    Container parentFrame = container;
    while (parentFrame != null && ! (parentFrame instanceof Frame))
      parentFrame = parentFrame.getParent();
    return (Frame)parentFrame;
  }
  /**
   * A null property makes this component the target. A non-JComponent property leaves comp null.
   * The dialog is built only on the first call, so later calls return it unchanged whatever
   * property they pass. Tabs are added in the order Graph, Bin, Axis, Legend, Title/Footnote.
   */
  protected TabbedPropertiesDialog getPropertyDialog(PropertyInterface property) {
    PropertyInterface target = null;
    JComponent comp = null;
    if(property != null){
      target = property;
      if(property instanceof JComponent){
        comp = (JComponent)property;
      }
    }else{
      target = this;
      comp = this;
    }
    if (propertyDialog == null) {
      propertyDialog = new TabbedPropertiesDialog(getParentFrame(getParent()), comp, ResourceLoader.getResourceString(histRB, "HistogramComponent.Graph_Properties_Title.txt", "Histogram Properties"));
      /*
       * Add the tabs
       */
      propertyDialog.addTab(ResourceLoader.getResourceString(histRB, "HistogramComponent.Graph_Panel_Title.txt", "Graph"), new GraphPanel(target, toolTip));
      histPanel = new HistogramPanel(target);
      propertyDialog.addTab(ResourceLoader.getResourceString(histRB, "HistogramComponent.Bin_Panel_Title.txt", "Bin"), histPanel);
      propertyDialog.addTab(ResourceLoader.getResourceString(histRB, "HistogramComponent.Axis_Panel_Title.txt", "Axis"), new AxisPanel(target, target));
      legendPanel = new LegendPanel(target);
      propertyDialog.addTab(ResourceLoader.getResourceString(histRB, "HistogramComponent.Legend_Panel_Title.txt", "Legend"), legendPanel);
      propertyDialog.addTab(ResourceLoader.getResourceString(histRB, "HistogramComponent.TitleAndFootnote_Panel_Title.txt", "Title/Footnote"), new TitlePanel(target, comp));
      /*
       * Set the active tab
       */
      propertyDialog.setActiveTab(1);
    }
    return propertyDialog;
  }
  /**
   * Created once with this component as both targets and reused on later calls.
   */
  protected DataOptionsDialog getDataDialog(){
    if(dataDialog == null){
      dataDialog = new DataOptionsDialog(this, this, getParentFrame(getParent()));
    }
    return dataDialog;

  }
  /**
   * A toolbar is built only when none exists and the user has not supplied one; otherwise the
   * current value is returned, which may be null.
   */
  public Component getToolBar() {
  	if(toolbar == null && ! userSetToolbar){
  		toolbar = new SILKToolbar(getParentFrame(getParent()));
  		((SILKToolbar)toolbar).addListener(this);
  		((SILKToolbar)toolbar).setTitle(ResourceLoader.getResourceString(histRB, "HistogramComponent.HistogramToolbar.txt", "Histogram Toolbar"));
  	}
    return toolbar;
  }

  /**
   * Returns this for every dimension and index, so all range reads and writes go through setRange
   * and getDataRange.
   */
  public DataRangeInterface getRangeSource(byte dim, int index) {
  	return this;
  }

  /**
   * A null range is ignored, and so are dimensions other than 1 and 2. For X, a continuous range
   * sets the model limits and a discrete one replaces the bin names in enumeration order; the data
   * is then marked changed and re-prepared before rebuilding. For a univariate Y only the axis
   * limits change and the data is not re-prepared, so bin counts stay the same.
   */
  public void setRange(byte dim, int index, DataRange range) {
  	if(range == null){
  		return;
  	}
  	HistogramChart ch = (HistogramChart)chart;
  	HistogramModel histModel = ch.getHistogramModel();

  	if(dim == 1){
  		if(range instanceof ContinuousRange){
  			ContinuousRange cr = new ContinuousRange(range);
  			histModel.setMinimumData("X", cr.getMin());
  			histModel.setMaximumData("X", cr.getMax());
  		}else{
  			DiscreteRange cr = new DiscreteRange(range);
  			// The array is sized from the range's value count, and the enumeration is expected to
  			// yield exactly that many elements.
  			Object[] obj = new Object[cr.getValuesSize()];
  			Enumeration enumeration = cr.getEnumeration();
  			int i=0;
  			while(enumeration.hasMoreElements()){
  				obj[i] = enumeration.nextElement();
  				i++;
  			}
  			histModel.setXBinNames(obj, true);
  		}
  		ch.setDataChange();
  		ch.setDataPrepare();
  		build("X");
  	}else if(dim == 2){
  		if(range instanceof ContinuousRange){
  			ContinuousRange cr = new ContinuousRange(range);
  			if(!histModel.isBivariateHistogram()){
  				((Axes)yAxis). setAxis(new Double(cr.getMin()), new Double(cr.getMax()), -1, -1, null, new Boolean(true), null);
  				ch.setDataChange();
  				build("Y");
  			}else{
  				histModel.setMinimumData("Y", cr.getMin());
  				histModel.setMaximumData("Y", cr.getMax());
  				ch.setDataChange();
  				ch.setDataPrepare();
  				build("Y");
  			}

  		}else{
  			DiscreteRange cr = new DiscreteRange(range);
  			Object[] obj = new Object[cr.getValuesSize()];
  			Enumeration enumeration = cr.getEnumeration();
  			int i=0;
  			while(enumeration.hasMoreElements()){
  				obj[i] = enumeration.nextElement();
  				i++;
  			}
  			histModel.setYBinNames(obj, true);
  			ch.setDataChange();
  			ch.setDataPrepare();
  			build("Y");
  		}
  	}
  }

  /**
   * Returns null when error is 1. The role is looked up with -3 for dimension 1 and -4 otherwise.
   * Non-numeric or discrete variables return the bin-name keys, whose order follows HashMap
   * iteration. Numeric variables use role values 0 and 1 as min and max, and null comes back when
   * either is missing.
   */
  public DataRange getDataRange(byte dim) {
  	if(error == 1){
  		return null;
  	}
  	HistogramChart ch = (HistogramChart)chart;
  	HistogramModel histModel = ch.getHistogramModel();
  	// Sentinels that mark min and max as not yet found; the range is built only when both were
  	// replaced.
  	double min=Double.MAX_VALUE;
  	double max=Double.MIN_VALUE;
  	Object vRole =  ch.getRole(new Integer(dim == 1 ? -3 : -4));
  	Object variable = histModel.getVariable(vRole);
  	boolean numericAxis = (variable != null && dataFilter.isNumericVariable(variable) && !isDiscrete(vRole));
  	if (!numericAxis && variable != null) {
  		if (dim == 1) {
  			HashMap binNames = ch.getBinNames("X");
  			if (binNames != null) {
  				return new DiscreteRange(binNames.keySet().toArray());
  			}
  		}else if (dim == 2) {
        HashMap binNames = ch.getBinNames("Y");
        if (binNames != null) {
  				return new DiscreteRange(binNames.keySet().toArray());
  			}
  		}
  		
  	}else{
  		Object val =histModel.getRoleValue(vRole, 0);
  		if(val != null){
  			// For the Y dimension of a univariate histogram the minimum is clamped to at most 0 so
  			// the count axis starts at zero, e.g. 12 becomes 0 while -3 stays -3.
  			min = (!histModel.isBivariateHistogram() && dim != 1 ? Math.min(0, ((Number)val).doubleValue()) : ((Number)val).doubleValue());
  		}
  		val =histModel.getRoleValue(vRole, 1);
  		if(val != null){
  			max = ((Number)val).doubleValue();
  		}
  		if(min != Double.MAX_VALUE &&  max != Double.MIN_VALUE){
  			return new ContinuousRange(min, max);
  		}
  	}

  	return null;
  }

  public Insets getPreferredInnerMargin() {
  	HistogramChart ch = (HistogramChart)chart;
  	return ch.getInnerMargin();
  }
  /**
   * getGraphics returns null until the component is displayable, so the chart gets a usable
   * graphics context once the peer exists after super.addNotify.
   */
  public void addNotify(){
    super.addNotify();
    if(getChart() != null){
      ((HistogramChart)getChart()).setGraphicContent((Graphics2D)getGraphics());
    }
  }

  /**
   * For "XAXIS" (any case) the answer depends only on the X variable being non-numeric or flagged
   * discrete. Any other string is treated as Y, which also requires the axis discrete property to
   * be true; that property must be non-null because it is unboxed.
   */
  protected boolean isDiscreteAxis(String which) {
    if(which.equalsIgnoreCase("XAXIS")){    
    	if (!dataFilter.isNumericVariable(getVariable("X")) || isDiscrete("X")) {
    		return true;
    	}
    }
    else{      
    	if ((Boolean)((Axes)yAxis).getPropertyValue(AxisPropertyInterface.AXIS_IS_DISCRETE) == true) {
    		if ( ! dataFilter.isNumericVariable(getVariable("Y")) || isDiscrete("Y") ) {   		
    			return true;
    		}
    	}  
    }

    return false;
  }

  /**
   * Only the X role is honoured (Number 24, the ROLE_X string, or "X"). The bin count is rounded
   * and the maximum snapped to whole strides: low 0, high 10, stride 3 gives 3.33, rounded to 3
   * bins, with max 9.
   */
  public void setBinRange(Object role, double low, double high, double stride) {
  	HistogramChart ch = (HistogramChart)chart;
  	HistogramModel histModel = ch.getHistogramModel();

  	Roles ROLES = Roles.getInstance(null);

  	if( (role != null && role instanceof Number && ((Number)role).intValue() == 24)
  			||(role instanceof String && ((String)role).equalsIgnoreCase(ROLES.getRoleObject("ROLE_X").toString()))
  			|| role instanceof String && ((String)role).equalsIgnoreCase("X")
     ){
  		int num = (int)Math.round((high - low)/stride);
  		histModel.setMinimumData("X", low);
  		histModel.setMaximumData("X", low + num*stride);
  		histModel.setNumberXBins(num);
  	}

  }
  /**
   * Has no effect until a HistogramChart exists.
   */
  public void setRebinOnZoom(boolean rebin) {
    if(chart != null && chart instanceof HistogramChart){
       ((HistogramChart)chart).setRebinOnZoom(rebin);
    }
  }
  /**
   * Passes the names to the model unchanged; the chart must already exist.
   */
  public void setXBinNames(Object[] values) {
  	HistogramChart ch = (HistogramChart)chart;
  	HistogramModel histModel = ch.getHistogramModel();
  	histModel.setXBinNames(values);

  }
  public void setYBinNames(Object[] values) {
  	HistogramChart ch = (HistogramChart)chart;
  	HistogramModel histModel = ch.getHistogramModel();
  	histModel.setYBinNames(values);

  }

  /**
   * The role is not used: every call returns the data filter's source, or null when there is no
   * filter.
   */
  public Object getDataSource(Object role){
    if(dataFilter == null){
      return null;
    }
    return dataFilter.getSource();
  }

  public Object getDataSource(){
  	return getDataSource(null);
  }
}
