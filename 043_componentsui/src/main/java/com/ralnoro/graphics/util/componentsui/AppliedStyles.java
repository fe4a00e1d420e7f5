/*
 * Captures the per-element styling of a chart and builds a GraphStyle from it. Where the chart's
 * elements agree on a setting, the style keeps that setting; where they differ, it is null.
 * asGraphStyle() picks an overload by the graph's runtime type, fills the field arrays from the
 * model, caches the result and calls copyStyles() to snapshot those arrays. apply() later gives
 * the cached style to the graph and, for each null setting, writes the snapshots back to the
 * elements by index. asGraphStyle() must therefore run before apply(), and the fields are
 * overwritten between calls but never cleared.
 */
package com.ralnoro.graphics.util.componentsui;

import com.ralnoro.graphics.components.AdvancedTextStyle;
import com.ralnoro.graphics.components.AxisModel;
import com.ralnoro.graphics.components.ColorScheme;
import com.ralnoro.graphics.components.FillStyle;
import com.ralnoro.graphics.components.Graph;
import com.ralnoro.graphics.components.GraphMatrixAxisModel;
import com.ralnoro.graphics.components.GraphModel;
import com.ralnoro.graphics.components.GraphStyle;
import com.ralnoro.graphics.components.LegendModel;
import com.ralnoro.graphics.components.LineStyle;
import com.ralnoro.graphics.components.ShadowStyle;
import com.ralnoro.graphics.components.StrokeLineStyle;
import com.ralnoro.graphics.components.TextStyle;
import com.ralnoro.graphics.components.TickStyle;
import com.ralnoro.graphics.components.barchart.BarChart;
import com.ralnoro.graphics.components.barchart.BarChartModel;
import com.ralnoro.graphics.components.barlinechart.BarLineChart;
import com.ralnoro.graphics.components.barlinechart.BarLineChartModel;
import com.ralnoro.graphics.components.linechart.LineChart;
import com.ralnoro.graphics.components.linechart.LineChartModel;
import com.ralnoro.graphics.components.lineplot.LinePlot;
import com.ralnoro.graphics.components.lineplot.LinePlotModel;
import com.ralnoro.graphics.components.piechart.PieChart;
import com.ralnoro.graphics.components.piechart.PieChartModel;
import com.ralnoro.graphics.components.radarchart.RadarChart;
import com.ralnoro.graphics.components.radarchart.RadarChartModel;
import com.ralnoro.graphics.components.scatterplot.ScatterPlot;
import com.ralnoro.graphics.components.scatterplot.ScatterPlotModel;

/**
 * Wraps one graph and carries state from asGraphStyle() to apply() in instance fields. When the
 * graph's applied style is not modified, an overload fills none of the arrays. Those arrays and
 * their copies then keep whatever an earlier call left in them.
 */
public class AppliedStyles {

  /**
   * Assigned in the constructor. If it is null, asGraphStyle() returns null without touching any
   * array, and apply() does nothing.
   */
  protected Graph graph;

  // style built by the last call to asGraphStyle()
  private GraphStyle cachedGraphStyle;

  /**
   * Holds the references returned by the model getters in the last overload that ran with a
   * modified style. The index order is fixed per chart type. For the bar, bar-line and line charts
   * it is 0 column axis, 1 row axis, 2 category axis, 3 response axis, 4 second response axis and
   * 5 legend. The matching apply overload reads valueTextStylesCopy with these same indices.
   */
  private TextStyle[] valueTextStyles;
  /**
   * Uses the same slot order as valueTextStyles for the axis charts. For a pie chart, slot 2 is
   * the donut hole label and slot 4 is the response label.
   */
  private TextStyle[] labelTextStyles;
  /**
   * Lists the column axis, then the row axis, then one or two legends. The slot count is 3 with
   * one legend and 4 with two.
   */
  private LineStyle[] frameLineStyles;
  /**
   * Has five slots for the category charts: category, response and second response axes, then the
   * two response baselines. The line plot and scatter plot use three slots (x, y, y2) because they
   * have no baselines.
   */
  private StrokeLineStyle[] axisLineStyles;
  /**
   * Each overload that fills it stores the x, y and y2 grid lines in that order, even where only
   * some of them are compared.
   */
  private StrokeLineStyle[] gridLineStyles;
  /**
   * Holds the major tick styles of the x, y and y2 axes, in that order.
   */
  private TickStyle[] majorTickStyles;
  /**
   * Has two slots (response, second response) for the category charts, which never collect the
   * category axis minor ticks. It has three slots (x, y, y2) for the plots.
   */
  private TickStyle[] minorTickStyles;
  /**
   * Holds the inside and outside bar labels for the bar charts, or the top and bottom marker
   * labels for the plots. The line chart, pie chart and radar chart overloads leave it unchanged.
   */
  private AdvancedTextStyle[] dataLabelTextStyles;
  /**
   * Assigned only by the line plot and scatter plot overloads, the two chart types that have two
   * legends.
   */
  private FillStyle[] legendBackgroundFillStyles;
  private ShadowStyle[] legendShadowStyles;

  /**
   * These are snapshots made by copyStyles(). Each element is a new instance with the original's
   * settings applied, so it is a distinct object from what the model returned. The apply overloads
   * restore element settings only from these copy arrays, never from the arrays above.
   */
  private TextStyle[] valueTextStylesCopy;
  private TextStyle[] labelTextStylesCopy;
  private LineStyle[] frameLineStylesCopy;
  private StrokeLineStyle[] axisLineStylesCopy;
  private StrokeLineStyle[] gridLineStylesCopy;
  private TickStyle[] majorTickStylesCopy;
  private TickStyle[] minorTickStylesCopy;
  /**
   * Stays null for a chart type whose overload never fills dataLabelTextStyles, because
   * copyStyles() skips null source arrays.
   */
  private AdvancedTextStyle[] dataLabelTextStylesCopy;
  private FillStyle[] legendBackgroundFillStylesCopy;
  private ShadowStyle[] legendShadowStylesCopy;

  /**
   * Reads nothing from g. No styling is captured until asGraphStyle() is called.
   */
  public AppliedStyles(Graph g) {
    graph = g;
  }

  /**
   * Builds, caches and returns the style for the wrapped graph. The instanceof tests run in a
   * fixed order, so the first matching class decides which overload runs. The result is also kept
   * in cachedGraphStyle, which every apply overload reads, so this call has to come before
   * apply().
   */
  public GraphStyle asGraphStyle(){
    // Cleared first so that an unmatched graph type, or a null graph, yields null rather than the
    // style from an earlier call.
    cachedGraphStyle = null;
    if (graph != null) {
      if (graph instanceof BarChart)
        cachedGraphStyle = asGraphStyle((BarChart)graph);
      else if (graph instanceof BarLineChart)
        cachedGraphStyle = asGraphStyle((BarLineChart)graph);
      else if (graph instanceof LineChart)
        cachedGraphStyle = asGraphStyle((LineChart)graph);
      else if (graph instanceof LinePlot)
        cachedGraphStyle = asGraphStyle((LinePlot)graph);
      else if (graph instanceof PieChart)
        cachedGraphStyle = asGraphStyle((PieChart)graph);
      else if (graph instanceof RadarChart)
        cachedGraphStyle = asGraphStyle((RadarChart)graph);
      else if (graph instanceof ScatterPlot)
        cachedGraphStyle = asGraphStyle((ScatterPlot)graph);
      // Runs after the overload so that the snapshot reflects the arrays it just filled. It runs
      // even when no instanceof test matched. When the applied style was not modified, no array
      // was refilled, and the snapshot is retaken from whatever the arrays already held.
      copyStyles();
    }
    // Returns null when graph is null or matches none of the seven classes.
    return cachedGraphStyle;
  }

  // Builds a style from the graph's applied style and color scheme. If the applied
  // style was modified, the settings common to all graphs are copied into it.
  private GraphStyle asGraphStyle(Graph g, GraphModel m) {
    // Starts from the named style the graph last applied. Every later step, here and in the chart
    // overloads, adjusts this one object.
    GraphStyle s = new GraphStyle(g.getAppliedGraphStyleName());
    // The names are compared with !=. When the graph's name is not the same reference as the
    // style's, a ColorScheme built from the graph's name is applied to the style.
    if (g.getAppliedColorSchemeName() != s.getAppliedColorSchemeName())
      s.applyColorScheme(new ColorScheme(g.getAppliedColorSchemeName()));
    // Element settings override the named style only after the user modified the applied style.
    // Otherwise s is returned with just the named style and the color scheme.
    if (g.isAppliedGraphStyleModified()) {
      // Titles and footnotes each have their own slot in the style. They are therefore copied one
      // to one, with no agreement test.
      s.getTitle1TextStyle().apply(g.getTitle1().getTextStyle());
      s.getTitle2TextStyle().apply(g.getTitle2().getTextStyle());
      s.getTitle3TextStyle().apply(g.getTitle3().getTextStyle());
      s.getTitle4TextStyle().apply(g.getTitle4().getTextStyle());
      s.getFootnote1TextStyle().apply(g.getFootnote1().getTextStyle());
      s.getFootnote2TextStyle().apply(g.getFootnote2().getTextStyle());
      // Data element styles, the background fill and the frame line come straight from the model.
      // Every chart overload except the line chart's then replaces the frame line, or sets it to
      // null, after comparing the matrix axis and legend frames.
      s.getDataElementStyles().apply(m.getDataElementStyles());
      s.getBackgroundFillStyle().apply(m.getBackgroundFillStyle());
      s.getFrameLineStyle().apply(m.getFrameLineStyle());
    }
    return s;
  }

  // keep all the style settings that are set individually. If all the items
  // share the same value, that becomes the style's setting, otherwise the
  // style's setting is set to null
  private GraphStyle asGraphStyle(BarChart g){
    // The common settings are set first, so the bar-specific agreement tests below can overwrite
    // or null the shared frame line style.
    BarChartModel m = g.getGraphModel();
    GraphStyle s = asGraphStyle(g,m);
    if (g.isAppliedGraphStyleModified()) {
      // In this chart the category axis plays the x role, the response axis y, and the second
      // response axis y2.
      AxisModel xAxisModel = m.getCategoryAxisModel();
      AxisModel yAxisModel = m.getResponseAxisModel();
      AxisModel y2AxisModel = m.getResponse2AxisModel();
      LegendModel legendModel = m.getLegendModel();
      GraphMatrixAxisModel columnAxisModel = m.getColumnAxisModel();
      GraphMatrixAxisModel rowAxisModel = m.getRowAxisModel();
      axisLineStyles = new StrokeLineStyle[5];
      // Slots 0 to 4 must match the setter order in apply(BarChart), which writes
      // axisLineStylesCopy back by the same indices.
      axisLineStyles[0] = xAxisModel.getAxisLineStyle();
      axisLineStyles[1] = yAxisModel.getAxisLineStyle();
      axisLineStyles[2] = y2AxisModel.getAxisLineStyle();
      axisLineStyles[3] = m.getResponseAxisBaselineModel().getLineStyle();
      axisLineStyles[4] = m.getResponse2AxisBaselineModel().getLineStyle();
      // The null tests come before the equals calls, so a null line style falls to the else branch
      // and is not dereferenced. All five lines must equal the category axis line. For example, if
      // four lines are solid and the second baseline is dashed, the style's axis line becomes
      // null, and apply() later restores all five lines from the copies.
      if (yAxisModel.getAxisLineStyle()!=null && xAxisModel.getAxisLineStyle()!=null && y2AxisModel.getAxisLineStyle()!=null &&
          m.getResponseAxisBaselineModel()!=null && m.getResponse2AxisBaselineModel()!=null &&
          m.getResponseAxisBaselineModel().getLineStyle()!=null && m.getResponse2AxisBaselineModel().getLineStyle()!=null &&
          yAxisModel.getAxisLineStyle().equals(xAxisModel.getAxisLineStyle()) &&
	  y2AxisModel.getAxisLineStyle().equals(xAxisModel.getAxisLineStyle()) &&
          m.getResponseAxisBaselineModel().getLineStyle().equals(xAxisModel.getAxisLineStyle()) &&
          m.getResponse2AxisBaselineModel().getLineStyle().equals(xAxisModel.getAxisLineStyle()))
        s.getAxisLineStyle().apply(xAxisModel.getAxisLineStyle());
      else
        s.setAxisLineStyle(null);
      // Collects all three grid lines so that apply() can restore each of them.
      gridLineStyles = new StrokeLineStyle[3];
      gridLineStyles[0] = xAxisModel.getGridLineStyle();
      gridLineStyles[1] = yAxisModel.getGridLineStyle();
      gridLineStyles[2] = y2AxisModel.getGridLineStyle();
      // Only the response and second response grids are compared; the category axis grid is
      // collected but not compared. For example, if x is dashed while y and y2 are both solid, the
      // style takes the solid grid. Because that setting is not null, apply() restores nothing for
      // grids.
      if (yAxisModel.getGridLineStyle().equals(y2AxisModel.getGridLineStyle()))
        s.getGridLineStyle().apply(yAxisModel.getGridLineStyle());
      else
        s.setGridLineStyle(null);
      majorTickStyles = new TickStyle[3];
      majorTickStyles[0] = xAxisModel.getMajorTickStyle();
      majorTickStyles[1] = yAxisModel.getMajorTickStyle();
      majorTickStyles[2] = y2AxisModel.getMajorTickStyle();
      // Both response axes must match the category axis tick. A single mismatch nulls the style's
      // major tick, and apply() then restores all three axes.
      if (yAxisModel.getMajorTickStyle().equals(xAxisModel.getMajorTickStyle()) &&
	  y2AxisModel.getMajorTickStyle().equals(xAxisModel.getMajorTickStyle()))
        s.getMajorTickStyle().apply(xAxisModel.getMajorTickStyle());
      else
        s.setMajorTickStyle(null);
      // Only the two response axes are collected, so minorTickStylesCopy has length 2 and apply()
      // writes slot 0 to y and slot 1 to y2.
      minorTickStyles = new TickStyle[2];
      minorTickStyles[0] = yAxisModel.getMinorTickStyle();
      minorTickStyles[1] = y2AxisModel.getMinorTickStyle();
      if (yAxisModel.getMinorTickStyle().equals(y2AxisModel.getMinorTickStyle()))
        s.getMinorTickStyle().apply(yAxisModel.getMinorTickStyle());
      else
        s.setMinorTickStyle(null);
      valueTextStyles = new TextStyle[6];
      valueTextStyles[0] = columnAxisModel.getValueTextStyle();
      valueTextStyles[1] = rowAxisModel.getValueTextStyle();
      valueTextStyles[2] = xAxisModel.getValueTextStyle();
      valueTextStyles[3] = yAxisModel.getValueTextStyle();
      valueTextStyles[4] = y2AxisModel.getValueTextStyle();
      valueTextStyles[5] = legendModel.getValueTextStyle();
      // The row axis value style is the reference. All five others must equal it for the style to
      // take it. For example, a legend whose font differs from the axes makes the value text style
      // null, and apply() then restores all six elements from their copies.
      if (columnAxisModel.getValueTextStyle().equals(rowAxisModel.getValueTextStyle()) &&
          xAxisModel.getValueTextStyle().equals(rowAxisModel.getValueTextStyle()) &&
          yAxisModel.getValueTextStyle().equals(rowAxisModel.getValueTextStyle()) &&
          y2AxisModel.getValueTextStyle().equals(rowAxisModel.getValueTextStyle()) &&
          legendModel.getValueTextStyle().equals(rowAxisModel.getValueTextStyle()))
        s.getValueTextStyle().apply(rowAxisModel.getValueTextStyle());
      else
        s.setValueTextStyle(null);
      labelTextStyles = new TextStyle[6];
      labelTextStyles[0] = columnAxisModel.getLabelTextStyle();
      labelTextStyles[1] = rowAxisModel.getLabelTextStyle();
      labelTextStyles[2] = xAxisModel.getLabelTextStyle();
      labelTextStyles[3] = yAxisModel.getLabelTextStyle();
      labelTextStyles[4] = y2AxisModel.getLabelTextStyle();
      labelTextStyles[5] = legendModel.getLabelTextStyle();
      // Uses the same six-way test as the value text, again with the row axis as the reference, so
      // one differing label nulls the shared label style.
      if (columnAxisModel.getLabelTextStyle().equals(rowAxisModel.getLabelTextStyle()) &&
          xAxisModel.getLabelTextStyle().equals(rowAxisModel.getLabelTextStyle()) &&
          yAxisModel.getLabelTextStyle().equals(rowAxisModel.getLabelTextStyle()) &&
          y2AxisModel.getLabelTextStyle().equals(rowAxisModel.getLabelTextStyle()) &&
          legendModel.getLabelTextStyle().equals(rowAxisModel.getLabelTextStyle()))
        s.getLabelTextStyle().apply(rowAxisModel.getLabelTextStyle());
      else
        s.setLabelTextStyle(null);
      frameLineStyles = new LineStyle[3];
      frameLineStyles[0] = columnAxisModel.getFrameLineStyle();
      frameLineStyles[1] = rowAxisModel.getFrameLineStyle();
      frameLineStyles[2] = legendModel.getFrameLineStyle();
      // The column axis and legend frames must both equal the row axis frame. This test decides
      // the frame line, replacing the frame the base method copied from the model.
      if (columnAxisModel.getFrameLineStyle().equals(rowAxisModel.getFrameLineStyle()) &&
          legendModel.getFrameLineStyle().equals(rowAxisModel.getFrameLineStyle()))
        s.getFrameLineStyle().apply(rowAxisModel.getFrameLineStyle());
      else
        s.setFrameLineStyle(null);
      // The wall, floor, legend background and legend shadow are copied without an agreement test
      // and without an array. apply(BarChart) therefore has nothing to restore for them.
      s.getWallFillStyle().apply(m.getAxisWallModel().getWallFillStyle());
      s.getFloorFillStyle().apply(m.getAxisWallModel().getFloorFillStyle());
      s.getLegendBackgroundFillStyle().apply(legendModel.getBackgroundFillStyle());
      s.getLegendShadowStyle().apply(legendModel.getShadowStyle());
      dataLabelTextStyles = new AdvancedTextStyle[2];
      dataLabelTextStyles[0] = m.getInsideBarLabelTextStyle();
      dataLabelTextStyles[1] = m.getOutsideBarLabelTextStyle();
      // The two bar label styles must agree for the style to carry a data label style. If they
      // differ, apply() later restores the inside label from slot 0 and the outside label from
      // slot 1.
      if (m.getInsideBarLabelTextStyle().equals(m.getOutsideBarLabelTextStyle()))
        s.getDataLabelTextStyle().apply(m.getOutsideBarLabelTextStyle());
      else
        s.setDataLabelTextStyle(null);
    }
    return s;
  }

  /**
   * Uses the same collection, array sizes and indices as the bar chart overload. The only
   * difference is the data label test.
   */
  private GraphStyle asGraphStyle(BarLineChart g){
    BarLineChartModel m = g.getGraphModel();
    GraphStyle s = asGraphStyle(g,m);
    if (g.isAppliedGraphStyleModified()) {
      AxisModel xAxisModel = m.getCategoryAxisModel();
      AxisModel yAxisModel = m.getResponseAxisModel();
      AxisModel y2AxisModel = m.getResponse2AxisModel();
      LegendModel legendModel = m.getLegendModel();
      GraphMatrixAxisModel columnAxisModel = m.getColumnAxisModel();
      GraphMatrixAxisModel rowAxisModel = m.getRowAxisModel();
      // The five axis line slots, including the two baselines, use the bar chart order, so
      // apply(BarLineChart) can restore them with the same indices.
      axisLineStyles = new StrokeLineStyle[5];
      axisLineStyles[0] = xAxisModel.getAxisLineStyle();
      axisLineStyles[1] = yAxisModel.getAxisLineStyle();
      axisLineStyles[2] = y2AxisModel.getAxisLineStyle();
      axisLineStyles[3] = m.getResponseAxisBaselineModel().getLineStyle();
      axisLineStyles[4] = m.getResponse2AxisBaselineModel().getLineStyle();
      // All five lines must be non-null and equal to the category axis line for the style to keep
      // an axis line style.
      if (yAxisModel.getAxisLineStyle()!=null && xAxisModel.getAxisLineStyle()!=null && y2AxisModel.getAxisLineStyle()!=null &&
          m.getResponseAxisBaselineModel()!=null && m.getResponse2AxisBaselineModel()!=null &&
          m.getResponse2AxisBaselineModel().getLineStyle()!=null && m.getResponseAxisBaselineModel().getLineStyle()!=null &&
          yAxisModel.getAxisLineStyle().equals(xAxisModel.getAxisLineStyle()) &&
	  y2AxisModel.getAxisLineStyle().equals(xAxisModel.getAxisLineStyle()) &&
          m.getResponseAxisBaselineModel().getLineStyle().equals(xAxisModel.getAxisLineStyle()) &&
          m.getResponse2AxisBaselineModel().getLineStyle().equals(xAxisModel.getAxisLineStyle()))
        s.getAxisLineStyle().apply(xAxisModel.getAxisLineStyle());
      else
        s.setAxisLineStyle(null);
      gridLineStyles = new StrokeLineStyle[3];
      gridLineStyles[0] = xAxisModel.getGridLineStyle();
      gridLineStyles[1] = yAxisModel.getGridLineStyle();
      gridLineStyles[2] = y2AxisModel.getGridLineStyle();
      // As in the bar chart, only the two response grids decide the grid style.
      if (yAxisModel.getGridLineStyle().equals(y2AxisModel.getGridLineStyle()))
        s.getGridLineStyle().apply(yAxisModel.getGridLineStyle());
      else
        s.setGridLineStyle(null);
      majorTickStyles = new TickStyle[3];
      majorTickStyles[0] = xAxisModel.getMajorTickStyle();
      majorTickStyles[1] = yAxisModel.getMajorTickStyle();
      majorTickStyles[2] = y2AxisModel.getMajorTickStyle();
      if (yAxisModel.getMajorTickStyle().equals(xAxisModel.getMajorTickStyle()) &&
	  y2AxisModel.getMajorTickStyle().equals(xAxisModel.getMajorTickStyle()))
        s.getMajorTickStyle().apply(xAxisModel.getMajorTickStyle());
      else
        s.setMajorTickStyle(null);
      minorTickStyles = new TickStyle[2];
      minorTickStyles[0] = yAxisModel.getMinorTickStyle();
      minorTickStyles[1] = y2AxisModel.getMinorTickStyle();
      // Only the two response axes take part, matching the two-slot copy that apply(BarLineChart)
      // reads.
      if (yAxisModel.getMinorTickStyle().equals(y2AxisModel.getMinorTickStyle()))
        s.getMinorTickStyle().apply(yAxisModel.getMinorTickStyle());
      else
        s.setMinorTickStyle(null);
      valueTextStyles = new TextStyle[6];
      valueTextStyles[0] = columnAxisModel.getValueTextStyle();
      valueTextStyles[1] = rowAxisModel.getValueTextStyle();
      valueTextStyles[2] = xAxisModel.getValueTextStyle();
      valueTextStyles[3] = yAxisModel.getValueTextStyle();
      valueTextStyles[4] = y2AxisModel.getValueTextStyle();
      valueTextStyles[5] = legendModel.getValueTextStyle();
      // The row axis is the reference for all six value text styles. Any mismatch makes the
      // style's setting null.
      if (columnAxisModel.getValueTextStyle().equals(rowAxisModel.getValueTextStyle()) &&
          xAxisModel.getValueTextStyle().equals(rowAxisModel.getValueTextStyle()) &&
          yAxisModel.getValueTextStyle().equals(rowAxisModel.getValueTextStyle()) &&
          y2AxisModel.getValueTextStyle().equals(rowAxisModel.getValueTextStyle()) &&
          legendModel.getValueTextStyle().equals(rowAxisModel.getValueTextStyle()))
        s.getValueTextStyle().apply(rowAxisModel.getValueTextStyle());
      else
        s.setValueTextStyle(null);
      labelTextStyles = new TextStyle[6];
      labelTextStyles[0] = columnAxisModel.getLabelTextStyle();
      labelTextStyles[1] = rowAxisModel.getLabelTextStyle();
      labelTextStyles[2] = xAxisModel.getLabelTextStyle();
      labelTextStyles[3] = yAxisModel.getLabelTextStyle();
      labelTextStyles[4] = y2AxisModel.getLabelTextStyle();
      labelTextStyles[5] = legendModel.getLabelTextStyle();
      if (columnAxisModel.getLabelTextStyle().equals(rowAxisModel.getLabelTextStyle()) &&
          xAxisModel.getLabelTextStyle().equals(rowAxisModel.getLabelTextStyle()) &&
          yAxisModel.getLabelTextStyle().equals(rowAxisModel.getLabelTextStyle()) &&
          y2AxisModel.getLabelTextStyle().equals(rowAxisModel.getLabelTextStyle()) &&
          legendModel.getLabelTextStyle().equals(rowAxisModel.getLabelTextStyle()))
        s.getLabelTextStyle().apply(rowAxisModel.getLabelTextStyle());
      else
        s.setLabelTextStyle(null);
      frameLineStyles = new LineStyle[3];
      frameLineStyles[0] = columnAxisModel.getFrameLineStyle();
      frameLineStyles[1] = rowAxisModel.getFrameLineStyle();
      frameLineStyles[2] = legendModel.getFrameLineStyle();
      if (columnAxisModel.getFrameLineStyle().equals(rowAxisModel.getFrameLineStyle()) &&
          legendModel.getFrameLineStyle().equals(rowAxisModel.getFrameLineStyle()))
        s.getFrameLineStyle().apply(rowAxisModel.getFrameLineStyle());
      else
        s.setFrameLineStyle(null);
      // The wall, floor, legend background and shadow are copied from the model as is, with no
      // array for apply() to restore from.
      s.getWallFillStyle().apply(m.getAxisWallModel().getWallFillStyle());
      s.getFloorFillStyle().apply(m.getAxisWallModel().getFloorFillStyle());
      s.getLegendBackgroundFillStyle().apply(legendModel.getBackgroundFillStyle());
      s.getLegendShadowStyle().apply(legendModel.getShadowStyle());
      // The arrays record the inside and outside bar labels, which apply(BarLineChart) restores
      // when the data label setting is null.
      dataLabelTextStyles = new AdvancedTextStyle[2];
      dataLabelTextStyles[0] = m.getInsideBarLabelTextStyle();
      dataLabelTextStyles[1] = m.getOutsideBarLabelTextStyle();
      // Both bar labels are compared with the outside marker label. The style takes the marker
      // label only when all three are equal. For example, if the inside and outside bar labels
      // match each other but the marker label differs, the setting becomes null, and only the two
      // bar labels are restored from the copies.
      if (m.getInsideBarLabelTextStyle().equals(m.getOutsideMarkerLabelTextStyle()) && m.getOutsideBarLabelTextStyle().equals(m.getOutsideMarkerLabelTextStyle()))
        s.getDataLabelTextStyle().apply(m.getOutsideMarkerLabelTextStyle());
      else
        s.setDataLabelTextStyle(null);
    }
    return s;
  }

  /**
   * Follows the bar chart collection for axes, text and frames. The one difference is the data
   * label: it fills no data label array and takes the data label style directly from the model.
   */
  private GraphStyle asGraphStyle(LineChart g){
    LineChartModel m = g.getGraphModel();
    GraphStyle s = asGraphStyle(g,m);
    if (g.isAppliedGraphStyleModified()) {
      AxisModel xAxisModel =  m.getCategoryAxisModel();
      AxisModel yAxisModel = m.getResponseAxisModel();
      AxisModel y2AxisModel = m.getResponse2AxisModel();
      LegendModel legendModel = m.getLegendModel();
      GraphMatrixAxisModel columnAxisModel = m.getColumnAxisModel();
      GraphMatrixAxisModel rowAxisModel = m.getRowAxisModel();
      // There are five slots, in the same order as the bar chart: three axes, then the two
      // baselines.
      axisLineStyles = new StrokeLineStyle[5];
      axisLineStyles[0] = xAxisModel.getAxisLineStyle();
      axisLineStyles[1] = yAxisModel.getAxisLineStyle();
      axisLineStyles[2] = y2AxisModel.getAxisLineStyle();
      axisLineStyles[3] = m.getResponseAxisBaselineModel().getLineStyle();
      axisLineStyles[4] = m.getResponse2AxisBaselineModel().getLineStyle();
      // The null tests guard each of the five line styles before any equals call. Any null falls
      // to the else branch.
      if (yAxisModel.getAxisLineStyle()!=null && xAxisModel.getAxisLineStyle()!=null && y2AxisModel.getAxisLineStyle()!=null &&
          m.getResponse2AxisBaselineModel()!=null && m.getResponseAxisBaselineModel()!=null &&
          m.getResponse2AxisBaselineModel().getLineStyle()!=null && m.getResponseAxisBaselineModel().getLineStyle()!=null &&
          yAxisModel.getAxisLineStyle().equals(xAxisModel.getAxisLineStyle()) &&
	  y2AxisModel.getAxisLineStyle().equals(xAxisModel.getAxisLineStyle()) &&
          m.getResponseAxisBaselineModel().getLineStyle().equals(xAxisModel.getAxisLineStyle()) &&
          m.getResponse2AxisBaselineModel().getLineStyle().equals(xAxisModel.getAxisLineStyle()))
        s.getAxisLineStyle().apply(xAxisModel.getAxisLineStyle());
      else
        s.setAxisLineStyle(null);
      gridLineStyles = new StrokeLineStyle[3];
      gridLineStyles[0] = xAxisModel.getGridLineStyle();
      gridLineStyles[1] = yAxisModel.getGridLineStyle();
      gridLineStyles[2] = y2AxisModel.getGridLineStyle();
      // Only the y and y2 grids are compared, as in the bar charts.
      if (yAxisModel.getGridLineStyle().equals(y2AxisModel.getGridLineStyle()))
        s.getGridLineStyle().apply(yAxisModel.getGridLineStyle());
      else
        s.setGridLineStyle(null);
      majorTickStyles = new TickStyle[3];
      majorTickStyles[0] = xAxisModel.getMajorTickStyle();
      majorTickStyles[1] = yAxisModel.getMajorTickStyle();
      majorTickStyles[2] = y2AxisModel.getMajorTickStyle();
      if (yAxisModel.getMajorTickStyle().equals(xAxisModel.getMajorTickStyle()) &&
	  y2AxisModel.getMajorTickStyle().equals(xAxisModel.getMajorTickStyle()))
        s.getMajorTickStyle().apply(xAxisModel.getMajorTickStyle());
      else
        s.setMajorTickStyle(null);
      minorTickStyles = new TickStyle[2];
      minorTickStyles[0] = yAxisModel.getMinorTickStyle();
      minorTickStyles[1] = y2AxisModel.getMinorTickStyle();
      // The category axis minor tick is neither collected nor compared.
      if (yAxisModel.getMinorTickStyle().equals(y2AxisModel.getMinorTickStyle()))
        s.getMinorTickStyle().apply(yAxisModel.getMinorTickStyle());
      else
        s.setMinorTickStyle(null);
      valueTextStyles = new TextStyle[6];
      valueTextStyles[0] = columnAxisModel.getValueTextStyle();
      valueTextStyles[1] = rowAxisModel.getValueTextStyle();
      valueTextStyles[2] = xAxisModel.getValueTextStyle();
      valueTextStyles[3] = yAxisModel.getValueTextStyle();
      valueTextStyles[4] = y2AxisModel.getValueTextStyle();
      valueTextStyles[5] = legendModel.getValueTextStyle();
      // All six value text styles must equal the row axis value style.
      if (columnAxisModel.getValueTextStyle().equals(rowAxisModel.getValueTextStyle()) &&
          xAxisModel.getValueTextStyle().equals(rowAxisModel.getValueTextStyle()) &&
          yAxisModel.getValueTextStyle().equals(rowAxisModel.getValueTextStyle()) &&
          y2AxisModel.getValueTextStyle().equals(rowAxisModel.getValueTextStyle()) &&
          legendModel.getValueTextStyle().equals(rowAxisModel.getValueTextStyle()))
        s.getValueTextStyle().apply(rowAxisModel.getValueTextStyle());
      else
        s.setValueTextStyle(null);
      labelTextStyles = new TextStyle[6];
      labelTextStyles[0] = columnAxisModel.getLabelTextStyle();
      labelTextStyles[1] = rowAxisModel.getLabelTextStyle();
      labelTextStyles[2] = xAxisModel.getLabelTextStyle();
      labelTextStyles[3] = yAxisModel.getLabelTextStyle();
      labelTextStyles[4] = y2AxisModel.getLabelTextStyle();
      labelTextStyles[5] = legendModel.getLabelTextStyle();
      // All six label text styles must equal the row axis label style.
      if (columnAxisModel.getLabelTextStyle().equals(rowAxisModel.getLabelTextStyle()) &&
          xAxisModel.getLabelTextStyle().equals(rowAxisModel.getLabelTextStyle()) &&
          yAxisModel.getLabelTextStyle().equals(rowAxisModel.getLabelTextStyle()) &&
          y2AxisModel.getLabelTextStyle().equals(rowAxisModel.getLabelTextStyle()) &&
          legendModel.getLabelTextStyle().equals(rowAxisModel.getLabelTextStyle()))
        s.getLabelTextStyle().apply(rowAxisModel.getLabelTextStyle());
      else
        s.setLabelTextStyle(null);
      frameLineStyles = new LineStyle[3];
      frameLineStyles[0] = columnAxisModel.getFrameLineStyle();
      frameLineStyles[1] = rowAxisModel.getFrameLineStyle();
      frameLineStyles[2] = legendModel.getFrameLineStyle();
      // The frame style is taken only when the column axis and the legend frame both match the row
      // axis frame.
      if (columnAxisModel.getFrameLineStyle().equals(rowAxisModel.getFrameLineStyle()) &&
          legendModel.getFrameLineStyle().equals(rowAxisModel.getFrameLineStyle()))
        s.getFrameLineStyle().apply(rowAxisModel.getFrameLineStyle());
      else
        s.setFrameLineStyle(null);
      // The wall, floor and legend settings are copied without agreement tests.
      s.getWallFillStyle().apply(m.getAxisWallModel().getWallFillStyle());
      s.getFloorFillStyle().apply(m.getAxisWallModel().getFloorFillStyle());
      s.getLegendBackgroundFillStyle().apply(legendModel.getBackgroundFillStyle());
      s.getLegendShadowStyle().apply(legendModel.getShadowStyle());
      // The data label style is never set to null here, so apply(LineChart) has no data label
      // step, and dataLabelTextStyles keeps its earlier contents.
      s.getDataLabelTextStyle().apply(m.getOutsideMarkerLabelTextStyle());
    }
    return s;
  }

  /**
   * Handles three numeric axes and two legends, a color legend and a line legend. Unlike the
   * category charts, x takes part in the grid and minor tick agreement tests.
   */
  private GraphStyle asGraphStyle(LinePlot g){
    LinePlotModel m = g.getGraphModel();
    GraphStyle s = asGraphStyle(g,m);
    if (g.isAppliedGraphStyleModified()) {
      AxisModel xAxisModel =  m.getXAxisModel();
      AxisModel yAxisModel = m.getYAxisModel();
      AxisModel y2AxisModel = m.getY2AxisModel();
      LegendModel lpLegend = m.getColorLegendModel();
      LegendModel rpLegend = m.getLineLegendModel();
      GraphMatrixAxisModel columnAxisModel = m.getColumnAxisModel();
      GraphMatrixAxisModel rowAxisModel = m.getRowAxisModel();
      // There are three slots because this chart has no baselines. apply(LinePlot) reads only
      // indices 0 to 2.
      axisLineStyles = new StrokeLineStyle[3];
      axisLineStyles[0] = xAxisModel.getAxisLineStyle();
      axisLineStyles[1] = yAxisModel.getAxisLineStyle();
      axisLineStyles[2] = y2AxisModel.getAxisLineStyle();
      // All three axis lines must be non-null and equal to the x axis line for the style to keep
      // an axis line style.
      if (yAxisModel.getAxisLineStyle()!=null && y2AxisModel.getAxisLineStyle()!=null && xAxisModel.getAxisLineStyle()!=null &&
          yAxisModel.getAxisLineStyle().equals(xAxisModel.getAxisLineStyle()) &&
	  y2AxisModel.getAxisLineStyle().equals(xAxisModel.getAxisLineStyle()))
        s.getAxisLineStyle().apply(xAxisModel.getAxisLineStyle());
      else
        s.setAxisLineStyle(null);
      gridLineStyles = new StrokeLineStyle[3];
      gridLineStyles[0] = xAxisModel.getGridLineStyle();
      gridLineStyles[1] = yAxisModel.getGridLineStyle();
      gridLineStyles[2] = y2AxisModel.getGridLineStyle();
      // Unlike the category charts, all three grids are compared against the x axis grid.
      if (yAxisModel.getGridLineStyle().equals(xAxisModel.getGridLineStyle()) &&
          y2AxisModel.getGridLineStyle().equals(xAxisModel.getGridLineStyle()))
        s.getGridLineStyle().apply(xAxisModel.getGridLineStyle());
      else
        s.setGridLineStyle(null);
      majorTickStyles = new TickStyle[3];
      majorTickStyles[0] = xAxisModel.getMajorTickStyle();
      majorTickStyles[1] = yAxisModel.getMajorTickStyle();
      majorTickStyles[2] = y2AxisModel.getMajorTickStyle();
      if (yAxisModel.getMajorTickStyle().equals(xAxisModel.getMajorTickStyle()) &&
	  y2AxisModel.getMajorTickStyle().equals(xAxisModel.getMajorTickStyle()))
        s.getMajorTickStyle().apply(xAxisModel.getMajorTickStyle());
      else
        s.setMajorTickStyle(null);
      // The x axis minor ticks are collected here, so this array has three slots, and
      // apply(LinePlot) restores x, y and y2.
      minorTickStyles = new TickStyle[3];
      minorTickStyles[0] = xAxisModel.getMinorTickStyle();
      minorTickStyles[1] = yAxisModel.getMinorTickStyle();
      minorTickStyles[2] = y2AxisModel.getMinorTickStyle();
      if (yAxisModel.getMinorTickStyle().equals(xAxisModel.getMinorTickStyle()) &&
	  y2AxisModel.getMinorTickStyle().equals(xAxisModel.getMinorTickStyle()))
        s.getMinorTickStyle().apply(xAxisModel.getMinorTickStyle());
      else
        s.setMinorTickStyle(null);
      // There are seven slots. Slot 5 is the color legend and slot 6 is the line legend, which is
      // the order apply(LinePlot) uses.
      valueTextStyles = new TextStyle[7];
      valueTextStyles[0] = columnAxisModel.getValueTextStyle();
      valueTextStyles[1] = rowAxisModel.getValueTextStyle();
      valueTextStyles[2] = xAxisModel.getValueTextStyle();
      valueTextStyles[3] = yAxisModel.getValueTextStyle();
      valueTextStyles[4] = y2AxisModel.getValueTextStyle();
      valueTextStyles[5] = lpLegend.getValueTextStyle();
      valueTextStyles[6] = rpLegend.getValueTextStyle();
      // The row axis value style is the reference for the other six, including both legends.
      if (columnAxisModel.getValueTextStyle().equals(rowAxisModel.getValueTextStyle()) &&
          xAxisModel.getValueTextStyle().equals(rowAxisModel.getValueTextStyle()) &&
          yAxisModel.getValueTextStyle().equals(rowAxisModel.getValueTextStyle()) &&
          y2AxisModel.getValueTextStyle().equals(rowAxisModel.getValueTextStyle()) &&
          lpLegend.getValueTextStyle().equals(rowAxisModel.getValueTextStyle()) &&
          rpLegend.getValueTextStyle().equals(rowAxisModel.getValueTextStyle()))
        s.getValueTextStyle().apply(rowAxisModel.getValueTextStyle());
      else
        s.setValueTextStyle(null);
      labelTextStyles = new TextStyle[7];
      labelTextStyles[0] = columnAxisModel.getLabelTextStyle();
      labelTextStyles[1] = rowAxisModel.getLabelTextStyle();
      labelTextStyles[2] = xAxisModel.getLabelTextStyle();
      labelTextStyles[3] = yAxisModel.getLabelTextStyle();
      labelTextStyles[4] = y2AxisModel.getLabelTextStyle();
      labelTextStyles[5] = lpLegend.getLabelTextStyle();
      labelTextStyles[6] = rpLegend.getLabelTextStyle();
      // Uses the same seven-way test as the value text. One differing label nulls the style's
      // label setting.
      if (columnAxisModel.getLabelTextStyle().equals(rowAxisModel.getLabelTextStyle()) &&
          xAxisModel.getLabelTextStyle().equals(rowAxisModel.getLabelTextStyle()) &&
          yAxisModel.getLabelTextStyle().equals(rowAxisModel.getLabelTextStyle()) &&
          y2AxisModel.getLabelTextStyle().equals(rowAxisModel.getLabelTextStyle()) &&
          lpLegend.getLabelTextStyle().equals(rowAxisModel.getLabelTextStyle()) &&
          rpLegend.getLabelTextStyle().equals(rowAxisModel.getLabelTextStyle()))
        s.getLabelTextStyle().apply(rowAxisModel.getLabelTextStyle());
      else
        s.setLabelTextStyle(null);
      dataLabelTextStyles = new AdvancedTextStyle[2];
      dataLabelTextStyles[0] = m.getTopMarkerLabelTextStyle();
      dataLabelTextStyles[1] = m.getBottomMarkerLabelTextStyle();
      // The top and bottom marker labels must agree for the style to carry a data label style. If
      // they don't, apply() restores slot 0 to the top label and slot 1 to the bottom label.
      if (m.getTopMarkerLabelTextStyle().equals(m.getBottomMarkerLabelTextStyle()))
        s.getDataLabelTextStyle().apply(m.getTopMarkerLabelTextStyle());
      else
        s.setDataLabelTextStyle(null);
      // There are four slots: column axis, row axis, color legend and line legend.
      frameLineStyles = new LineStyle[4];
      frameLineStyles[0] = columnAxisModel.getFrameLineStyle();
      frameLineStyles[1] = rowAxisModel.getFrameLineStyle();
      frameLineStyles[2] = lpLegend.getFrameLineStyle();
      frameLineStyles[3] = rpLegend.getFrameLineStyle();
      // Both legend frames and the column axis frame must equal the row axis frame.
      if (columnAxisModel.getFrameLineStyle().equals(rowAxisModel.getFrameLineStyle()) &&
          lpLegend.getFrameLineStyle().equals(rowAxisModel.getFrameLineStyle()) &&
          rpLegend.getFrameLineStyle().equals(rowAxisModel.getFrameLineStyle()))
        s.getFrameLineStyle().apply(rowAxisModel.getFrameLineStyle());
      else
        s.setFrameLineStyle(null);
      // Only the wall fill is copied; this overload sets no floor fill.
      s.getWallFillStyle().apply(m.getAxisWallModel().getWallFillStyle());
      // Slot 0 is the line legend and slot 1 is the color legend, the reverse of the legend order
      // in the text and frame arrays. apply(LinePlot) reads the slots in this same order.
      legendBackgroundFillStyles = new FillStyle[2];
      legendBackgroundFillStyles[0] = rpLegend.getBackgroundFillStyle();
      legendBackgroundFillStyles[1] = lpLegend.getBackgroundFillStyle();
      // When the two legends agree, the style takes their shared legend background. Only
      // a mismatch clears it, so that apply() restores both legends.
      if (!rpLegend.getBackgroundFillStyle().equals(lpLegend.getBackgroundFillStyle())) {
        s.setLegendBackgroundFillStyle(null);
      }
      else
        s.getLegendBackgroundFillStyle().apply(rpLegend.getBackgroundFillStyle());
      // Uses the same slot order as the background fills: line legend first, then color legend.
      legendShadowStyles = new ShadowStyle[2];
      legendShadowStyles[0] = rpLegend.getShadowStyle();
      legendShadowStyles[1] = lpLegend.getShadowStyle();
      // If the two legend shadows differ, the style's shadow is nulled and apply() restores each
      // legend's own shadow. If they match, the style takes the line legend's shadow.
      if (!lpLegend.getShadowStyle().equals(rpLegend.getShadowStyle())) {
        s.setLegendShadowStyle(null);
      }
      else
        s.getLegendShadowStyle().apply(rpLegend.getShadowStyle());
    }
    return s;
  }

  /**
   * A pie chart has no axes. Only the value text, label text and frame are collected into arrays,
   * and the legend background is copied directly.
   */
  private GraphStyle asGraphStyle(PieChart g){
    PieChartModel m = g.getGraphModel();
    GraphStyle s = asGraphStyle(g,m);
    if (g.isAppliedGraphStyleModified()) {
      LegendModel legendModel = m.getLegendModel();
      GraphMatrixAxisModel columnAxisModel = m.getColumnAxisModel();
      GraphMatrixAxisModel rowAxisModel = m.getRowAxisModel();
      // Slot 2 is the inside slice label, slot 3 the legend, slot 4 the outside slice label and
      // slot 5 the subgroup label. apply(PieChart) reads these exact indices.
      valueTextStyles = new TextStyle[6];
      valueTextStyles[0] = columnAxisModel.getValueTextStyle();
      valueTextStyles[1] = rowAxisModel.getValueTextStyle();
      valueTextStyles[2] = m.getInsideSliceLabelTextStyle();
      valueTextStyles[3] = legendModel.getValueTextStyle();
      valueTextStyles[4] = m.getOutsideSliceLabelTextStyle();
      valueTextStyles[5] = m.getSubgroupLabelModel().getValueTextStyle();
      // The legend value style is the reference, and the null tests guard five of the operands.
      // For example, if the outside slice label differs from the legend's value style, the setting
      // becomes null, and apply() restores all six value styles from the copies.
      if (columnAxisModel.getValueTextStyle()!=null && legendModel.getValueTextStyle()!=null &&
          m.getInsideSliceLabelTextStyle()!=null && m.getOutsideSliceLabelTextStyle()!=null &&
          m.getSubgroupLabelModel().getValueTextStyle()!=null &&
          columnAxisModel.getValueTextStyle().equals(legendModel.getValueTextStyle()) &&
          m.getInsideSliceLabelTextStyle().equals(legendModel.getValueTextStyle()) &&
          m.getOutsideSliceLabelTextStyle().equals(legendModel.getValueTextStyle()) &&
          m.getSubgroupLabelModel().getValueTextStyle().equals(legendModel.getValueTextStyle()) &&
          rowAxisModel.getValueTextStyle().equals(legendModel.getValueTextStyle())) {
        // When everything agrees, the legend's value style becomes the style's value text.
        s.getValueTextStyle().apply(legendModel.getValueTextStyle());
    }
      else
        s.setValueTextStyle(null);
      // Slot 2 is the donut hole label, slot 3 the legend label, slot 4 the response label and
      // slot 5 the subgroup label.
      labelTextStyles = new TextStyle[6];
      labelTextStyles[0] = columnAxisModel.getLabelTextStyle();
      labelTextStyles[1] = rowAxisModel.getLabelTextStyle();
      labelTextStyles[2] = m.getDonutHoleLabelTextStyle();
      labelTextStyles[3] = legendModel.getLabelTextStyle();
      labelTextStyles[4] = m.getResponseLabelTextStyle();
      labelTextStyles[5] = m.getSubgroupLabelModel().getLabelTextStyle();
      // The donut hole label is the reference for the other five. When all match, the style takes
      // the legend's label, which by then equals the donut hole label.
      if (columnAxisModel.getLabelTextStyle().equals(m.getDonutHoleLabelTextStyle()) &&
          rowAxisModel.getLabelTextStyle().equals(m.getDonutHoleLabelTextStyle()) &&
          legendModel.getLabelTextStyle().equals(m.getDonutHoleLabelTextStyle()) &&
          m.getSubgroupLabelModel().getLabelTextStyle().equals(m.getDonutHoleLabelTextStyle()) &&
          m.getResponseLabelTextStyle().equals(m.getDonutHoleLabelTextStyle()) &&
          m.getDonutHoleLabelTextStyle().equals(legendModel.getLabelTextStyle()))
        s.getLabelTextStyle().apply(legendModel.getLabelTextStyle());
      else
        s.setLabelTextStyle(null);
      // Holds the column axis, row axis and legend frames, with the row axis frame as the
      // reference.
      frameLineStyles = new LineStyle[3];
      frameLineStyles[0] = columnAxisModel.getFrameLineStyle();
      frameLineStyles[1] = rowAxisModel.getFrameLineStyle();
      frameLineStyles[2] = legendModel.getFrameLineStyle();
      if (columnAxisModel.getFrameLineStyle().equals(rowAxisModel.getFrameLineStyle()) &&
          legendModel.getFrameLineStyle().equals(rowAxisModel.getFrameLineStyle())) {
        s.getFrameLineStyle().apply(rowAxisModel.getFrameLineStyle());
      }
      else
        s.setFrameLineStyle(null);
      // The legend background is copied without an array, so apply(PieChart) cannot restore it.
      s.getLegendBackgroundFillStyle().apply(legendModel.getBackgroundFillStyle());
    }
    return s;
  }

  /**
   * A radar chart has a single axis model. The axis line, grid and tick styles are copied straight
   * from that axis, with no agreement test and no array.
   */
  private GraphStyle asGraphStyle(RadarChart g){
    RadarChartModel m = g.getGraphModel();
    GraphStyle s = asGraphStyle(g,m);
    if (g.isAppliedGraphStyleModified()) {
      AxisModel xAxisModel = m.getAxisModel();
      LegendModel legendModel = m.getColorLegendModel();
      GraphMatrixAxisModel columnAxisModel = m.getColumnAxisModel();
      GraphMatrixAxisModel rowAxisModel = m.getRowAxisModel();
      // No array is filled for these four settings, so apply(RadarChart) restores none of them.
      s.getAxisLineStyle().apply(xAxisModel.getAxisLineStyle());
      s.getGridLineStyle().apply(xAxisModel.getGridLineStyle());
      s.getMajorTickStyle().apply(xAxisModel.getMajorTickStyle());
      s.getMinorTickStyle().apply(xAxisModel.getMinorTickStyle());

      // There are four slots: column axis, row axis, the single axis and the color legend.
      valueTextStyles = new TextStyle[4];
      valueTextStyles[0] = columnAxisModel.getValueTextStyle();
      valueTextStyles[1] = rowAxisModel.getValueTextStyle();
      valueTextStyles[2] = xAxisModel.getValueTextStyle();
      valueTextStyles[3] = legendModel.getValueTextStyle();
      // All four value styles are null-checked before the row axis reference is compared, so a
      // missing style nulls the setting.
      if (columnAxisModel.getValueTextStyle()!=null && rowAxisModel.getValueTextStyle()!=null &&
          xAxisModel.getValueTextStyle()!=null && legendModel.getValueTextStyle()!=null &&
	  columnAxisModel.getValueTextStyle().equals(rowAxisModel.getValueTextStyle()) &&
	  xAxisModel.getValueTextStyle().equals(rowAxisModel.getValueTextStyle()) &&
	  legendModel.getValueTextStyle().equals(rowAxisModel.getValueTextStyle()))
        s.getValueTextStyle().apply(rowAxisModel.getValueTextStyle());
      else
        s.setValueTextStyle(null);
      labelTextStyles = new TextStyle[4];
      labelTextStyles[0] = columnAxisModel.getLabelTextStyle();
      labelTextStyles[1] = rowAxisModel.getLabelTextStyle();
      labelTextStyles[2] = xAxisModel.getLabelTextStyle();
      labelTextStyles[3] = legendModel.getLabelTextStyle();
      // The label styles of the column axis, the axis and the legend must all equal the row axis
      // label style.
      if (columnAxisModel.getLabelTextStyle().equals(rowAxisModel.getLabelTextStyle()) &&
          xAxisModel.getLabelTextStyle().equals(rowAxisModel.getLabelTextStyle()) &&
          legendModel.getLabelTextStyle().equals(rowAxisModel.getLabelTextStyle()))
        s.getLabelTextStyle().apply(rowAxisModel.getLabelTextStyle());
      else
        s.setLabelTextStyle(null);
      frameLineStyles = new LineStyle[3];
      frameLineStyles[0] = columnAxisModel.getFrameLineStyle();
      frameLineStyles[1] = rowAxisModel.getFrameLineStyle();
      frameLineStyles[2] = legendModel.getFrameLineStyle();
      // The frame style is taken only when both other frames equal the row axis frame.
      if (columnAxisModel.getFrameLineStyle().equals(rowAxisModel.getFrameLineStyle()) &&
          legendModel.getFrameLineStyle().equals(rowAxisModel.getFrameLineStyle()))
          s.getFrameLineStyle().apply(rowAxisModel.getFrameLineStyle());
      else
        s.setFrameLineStyle(null);
      // The legend background, wall and floor are copied as is. apply(RadarChart) has no step for
      // them.
      s.getLegendBackgroundFillStyle().apply(legendModel.getBackgroundFillStyle());
      s.getWallFillStyle().apply(m.getAxisWallModel().getWallFillStyle());
      s.getFloorFillStyle().apply(m.getAxisWallModel().getFloorFillStyle());
    }
    return s;
  }

  /**
   * Here legendModel is the shape legend and legendModel2 the color legend. The axis collection
   * and tests match the line plot's.
   */
  private GraphStyle asGraphStyle(ScatterPlot g){
    ScatterPlotModel m = g.getGraphModel();
    GraphStyle s = asGraphStyle(g,m);
    if (g.isAppliedGraphStyleModified()) {
      AxisModel xAxisModel = m.getXAxisModel();
      AxisModel yAxisModel = m.getYAxisModel();
      AxisModel y2AxisModel = m.getY2AxisModel();
      GraphMatrixAxisModel columnAxisModel = m.getColumnAxisModel();
      GraphMatrixAxisModel rowAxisModel = m.getRowAxisModel();
      LegendModel legendModel = m.getShapeLegendModel();
      LegendModel legendModel2 = m.getColorLegendModel();
      // There are three slots, x, y and y2, because this chart has no baselines.
      axisLineStyles = new StrokeLineStyle[3];
      axisLineStyles[0] = xAxisModel.getAxisLineStyle();
      axisLineStyles[1] = yAxisModel.getAxisLineStyle();
      axisLineStyles[2] = y2AxisModel.getAxisLineStyle();
      if (yAxisModel.getAxisLineStyle()!=null && xAxisModel.getAxisLineStyle()!=null && y2AxisModel.getAxisLineStyle()!=null &&
          yAxisModel.getAxisLineStyle().equals(xAxisModel.getAxisLineStyle()) &&
	  y2AxisModel.getAxisLineStyle().equals(xAxisModel.getAxisLineStyle()))
        s.getAxisLineStyle().apply(xAxisModel.getAxisLineStyle());
      else
        s.setAxisLineStyle(null);
      gridLineStyles = new StrokeLineStyle[3];
      gridLineStyles[0] = xAxisModel.getGridLineStyle();
      gridLineStyles[1] = yAxisModel.getGridLineStyle();
      gridLineStyles[2] = y2AxisModel.getGridLineStyle();
      // All three grids are compared against the x axis grid.
      if (yAxisModel.getGridLineStyle().equals(xAxisModel.getGridLineStyle()) &&
          y2AxisModel.getGridLineStyle().equals(xAxisModel.getGridLineStyle()))
        s.getGridLineStyle().apply(xAxisModel.getGridLineStyle());
      else
        s.setGridLineStyle(null);
      majorTickStyles = new TickStyle[3];
      majorTickStyles[0] = xAxisModel.getMajorTickStyle();
      majorTickStyles[1] = yAxisModel.getMajorTickStyle();
      majorTickStyles[2] = y2AxisModel.getMajorTickStyle();
      if (yAxisModel.getMajorTickStyle().equals(xAxisModel.getMajorTickStyle()) && 
	  y2AxisModel.getMajorTickStyle().equals(xAxisModel.getMajorTickStyle()))
        s.getMajorTickStyle().apply(xAxisModel.getMajorTickStyle());
      else
        s.setMajorTickStyle(null);
      // The x axis minor ticks are collected, giving three slots in the copy.
      minorTickStyles = new TickStyle[3];
      minorTickStyles[0] = xAxisModel.getMinorTickStyle();
      minorTickStyles[1] = yAxisModel.getMinorTickStyle();
      minorTickStyles[2] = y2AxisModel.getMinorTickStyle();
      if (yAxisModel.getMinorTickStyle().equals(xAxisModel.getMinorTickStyle()) &&
	  y2AxisModel.getMinorTickStyle().equals(xAxisModel.getMinorTickStyle()))
        s.getMinorTickStyle().apply(xAxisModel.getMinorTickStyle());
      else
        s.setMinorTickStyle(null);
      // Slot 5 is the color legend and slot 6 the shape legend, the order apply(ScatterPlot) uses
      // when restoring.
      valueTextStyles = new TextStyle[7];
      valueTextStyles[0] = columnAxisModel.getValueTextStyle();
      valueTextStyles[1] = rowAxisModel.getValueTextStyle();
      valueTextStyles[2] = xAxisModel.getValueTextStyle();
      valueTextStyles[3] = yAxisModel.getValueTextStyle();
      valueTextStyles[4] = y2AxisModel.getValueTextStyle();
      valueTextStyles[5] = legendModel2.getValueTextStyle();
      valueTextStyles[6] = legendModel.getValueTextStyle();
      // All seven value styles must equal the row axis value style.
      if (columnAxisModel.getValueTextStyle().equals(rowAxisModel.getValueTextStyle()) &&
          xAxisModel.getValueTextStyle().equals(rowAxisModel.getValueTextStyle()) &&
          yAxisModel.getValueTextStyle().equals(rowAxisModel.getValueTextStyle()) &&
          y2AxisModel.getValueTextStyle().equals(rowAxisModel.getValueTextStyle()) &&
          legendModel2.getValueTextStyle().equals(rowAxisModel.getValueTextStyle()) &&
          legendModel.getValueTextStyle().equals(rowAxisModel.getValueTextStyle()))
        s.getValueTextStyle().apply(rowAxisModel.getValueTextStyle());
      else
        s.setValueTextStyle(null);
      labelTextStyles = new TextStyle[7];
      labelTextStyles[0] = columnAxisModel.getLabelTextStyle();
      labelTextStyles[1] = rowAxisModel.getLabelTextStyle();
      labelTextStyles[2] = xAxisModel.getLabelTextStyle();
      labelTextStyles[3] = yAxisModel.getLabelTextStyle();
      labelTextStyles[4] = y2AxisModel.getLabelTextStyle();
      labelTextStyles[5] = legendModel2.getLabelTextStyle();
      labelTextStyles[6] = legendModel.getLabelTextStyle();
      if (columnAxisModel.getLabelTextStyle().equals(rowAxisModel.getLabelTextStyle()) &&
          xAxisModel.getLabelTextStyle().equals(rowAxisModel.getLabelTextStyle()) &&
          yAxisModel.getLabelTextStyle().equals(rowAxisModel.getLabelTextStyle()) &&
          y2AxisModel.getLabelTextStyle().equals(rowAxisModel.getLabelTextStyle()) &&
          legendModel2.getLabelTextStyle().equals(rowAxisModel.getLabelTextStyle()) &&
          legendModel.getLabelTextStyle().equals(rowAxisModel.getLabelTextStyle()))
        s.getLabelTextStyle().apply(rowAxisModel.getLabelTextStyle());
      else
        s.setLabelTextStyle(null);
      dataLabelTextStyles = new AdvancedTextStyle[2];
      dataLabelTextStyles[0] = m.getTopMarkerLabelTextStyle();
      dataLabelTextStyles[1] = m.getBottomMarkerLabelTextStyle();
      // The top and bottom marker labels must agree for the style to carry a data label style.
      if (m.getTopMarkerLabelTextStyle().equals(m.getBottomMarkerLabelTextStyle()))
        s.getDataLabelTextStyle().apply(m.getTopMarkerLabelTextStyle());
      else
        s.setDataLabelTextStyle(null);
      // Slot 2 is the color legend frame and slot 3 the shape legend frame.
      frameLineStyles = new LineStyle[4];
      frameLineStyles[0] = columnAxisModel.getFrameLineStyle();
      frameLineStyles[1] = rowAxisModel.getFrameLineStyle();
      frameLineStyles[2] = legendModel2.getFrameLineStyle();
      frameLineStyles[3] = legendModel.getFrameLineStyle();
      if (columnAxisModel.getFrameLineStyle().equals(rowAxisModel.getFrameLineStyle()) &&
          legendModel2.getFrameLineStyle().equals(rowAxisModel.getFrameLineStyle()) &&
          legendModel.getFrameLineStyle().equals(rowAxisModel.getFrameLineStyle()))
        s.getFrameLineStyle().apply(rowAxisModel.getFrameLineStyle());
      else
        s.setFrameLineStyle(null);
      s.getWallFillStyle().apply(m.getAxisWallModel().getWallFillStyle());
      // Slot 0 is the shape legend and slot 1 the color legend, which is how apply(ScatterPlot)
      // writes them back.
      legendBackgroundFillStyles = new FillStyle[2];
      legendBackgroundFillStyles[0] = legendModel.getBackgroundFillStyle();
      legendBackgroundFillStyles[1] = legendModel2.getBackgroundFillStyle();
      // Each legend's fill is compared with the legend fill the style already holds, not with the
      // other legend's fill. Neither this overload nor the base method sets the legend fill, so
      // that value is the one s already carries from the named style and scheme. If both legends
      // match it, the style keeps it. Otherwise it becomes null, and apply() restores each
      // legend's own fill.
      if (!legendModel2.getBackgroundFillStyle().equals(s.getLegendBackgroundFillStyle()) ||
          !legendModel.getBackgroundFillStyle().equals(s.getLegendBackgroundFillStyle()))
        s.setLegendBackgroundFillStyle(null);
      legendShadowStyles = new ShadowStyle[2];
      legendShadowStyles[0] = legendModel.getShadowStyle();
      legendShadowStyles[1] = legendModel2.getShadowStyle();
      // The shadow uses the same rule as the background fill: each legend's shadow is compared
      // with the shadow s already holds, and one mismatch nulls the setting.
      if (!legendModel2.getShadowStyle().equals(s.getLegendShadowStyle()) ||
          !legendModel.getShadowStyle().equals(s.getLegendShadowStyle()))
        s.setLegendShadowStyle(null);
    }
    return s;
  }

  /**
   * Applies the style cached by the last asGraphStyle() call, then restores element settings from
   * the copies. The dispatch order matches asGraphStyle(). Each overload reads cachedGraphStyle's
   * getters, so calling this before any asGraphStyle() dereferences a null cachedGraphStyle.
   */
  public void apply() {
    if (graph != null) {
      if (graph instanceof BarChart)
        apply((BarChart)graph);
      else if (graph instanceof BarLineChart)
        apply((BarLineChart)graph);
      else if (graph instanceof LineChart)
        apply((LineChart)graph);
      else if (graph instanceof LinePlot)
        apply((LinePlot)graph);
      else if (graph instanceof PieChart)
        apply((PieChart)graph);
      else if (graph instanceof RadarChart)
        apply((RadarChart)graph);
      else if (graph instanceof ScatterPlot)
        apply((ScatterPlot)graph);
    }
  }

  private void apply(BarChart g) {// apply the cached style to the component, then restore the
                                  // saved settings wherever the cached style left a setting null
    g.applyGraphStyle(cachedGraphStyle);
    // The restores come after applyGraphStyle, so for each null setting the element values written
    // last are the saved copies.
    BarChartModel m = g.getGraphModel();
    AxisModel xAxisModel = m.getCategoryAxisModel();
    AxisModel yAxisModel = m.getResponseAxisModel();
    AxisModel y2AxisModel = m.getResponse2AxisModel();
    GraphMatrixAxisModel columnAxisModel = m.getColumnAxisModel();
    GraphMatrixAxisModel rowAxisModel = m.getRowAxisModel();
    LegendModel legendModel = m.getLegendModel();
    // Restores all five axis lines, in the order they were collected, including both baselines.
    if (cachedGraphStyle.getAxisLineStyle() == null) {
      xAxisModel.setAxisLineStyle(axisLineStylesCopy[0]);
      yAxisModel.setAxisLineStyle(axisLineStylesCopy[1]);
      y2AxisModel.setAxisLineStyle(axisLineStylesCopy[2]);
      m.getResponseAxisBaselineModel().setLineStyle(axisLineStylesCopy[3]);
      m.getResponse2AxisBaselineModel().setLineStyle(axisLineStylesCopy[4]);
    }
    // All three grids are restored, even though only two took part in the agreement test.
    if (cachedGraphStyle.getGridLineStyle() == null) {
      xAxisModel.setGridLineStyle(gridLineStylesCopy[0]);
      yAxisModel.setGridLineStyle(gridLineStylesCopy[1]);
      y2AxisModel.setGridLineStyle(gridLineStylesCopy[2]);
    }
    if (cachedGraphStyle.getMajorTickStyle() == null) {
      xAxisModel.setMajorTickStyle(majorTickStylesCopy[0]);
      yAxisModel.setMajorTickStyle(majorTickStylesCopy[1]);
      y2AxisModel.setMajorTickStyle(majorTickStylesCopy[2]);
    }
    // Slot 0 goes to y and slot 1 to y2, matching the two-slot minor tick collection.
    if (cachedGraphStyle.getMinorTickStyle() == null) {
      yAxisModel.setMinorTickStyle(minorTickStylesCopy[0]);
      y2AxisModel.setMinorTickStyle(minorTickStylesCopy[1]);
    }
    // Restores the six value styles with the indices used when they were collected.
    if (cachedGraphStyle.getValueTextStyle() == null) {
      columnAxisModel.setValueTextStyle(valueTextStylesCopy[0]);
      rowAxisModel.setValueTextStyle(valueTextStylesCopy[1]);
      xAxisModel.setValueTextStyle(valueTextStylesCopy[2]);
      yAxisModel.setValueTextStyle(valueTextStylesCopy[3]);
      y2AxisModel.setValueTextStyle(valueTextStylesCopy[4]);
      legendModel.setValueTextStyle(valueTextStylesCopy[5]);
    }
    if (cachedGraphStyle.getLabelTextStyle() == null) {
      columnAxisModel.setLabelTextStyle(labelTextStylesCopy[0]);
      rowAxisModel.setLabelTextStyle(labelTextStylesCopy[1]);
      xAxisModel.setLabelTextStyle(labelTextStylesCopy[2]);
      yAxisModel.setLabelTextStyle(labelTextStylesCopy[3]);
      y2AxisModel.setLabelTextStyle(labelTextStylesCopy[4]);
      legendModel.setLabelTextStyle(labelTextStylesCopy[5]);
    }
    if (cachedGraphStyle.getFrameLineStyle() == null) {
      columnAxisModel.setFrameLineStyle(frameLineStylesCopy[0]);
      rowAxisModel.setFrameLineStyle(frameLineStylesCopy[1]);
      legendModel.setFrameLineStyle(frameLineStylesCopy[2]);
    }
    // Restores the inside bar label from slot 0 and the outside bar label from slot 1.
    if (cachedGraphStyle.getDataLabelTextStyle() == null) {
      m.setInsideBarLabelTextStyle(dataLabelTextStylesCopy[0]);
      m.setOutsideBarLabelTextStyle(dataLabelTextStylesCopy[1]);
    }
  }

  /**
   * Restores the same elements by the same indices as apply(BarChart).
   */
  private void apply(BarLineChart g) {
    g.applyGraphStyle(cachedGraphStyle);
    BarLineChartModel m = g.getGraphModel();
    AxisModel xAxisModel = m.getCategoryAxisModel();
    AxisModel yAxisModel = m.getResponseAxisModel();
    AxisModel y2AxisModel = m.getResponse2AxisModel();
    GraphMatrixAxisModel columnAxisModel = m.getColumnAxisModel();
    GraphMatrixAxisModel rowAxisModel = m.getRowAxisModel();
    LegendModel legendModel = m.getLegendModel();
    if (cachedGraphStyle.getAxisLineStyle() == null) {
      xAxisModel.setAxisLineStyle(axisLineStylesCopy[0]);
      yAxisModel.setAxisLineStyle(axisLineStylesCopy[1]);
      y2AxisModel.setAxisLineStyle(axisLineStylesCopy[2]);
      m.getResponseAxisBaselineModel().setLineStyle(axisLineStylesCopy[3]);
      m.getResponse2AxisBaselineModel().setLineStyle(axisLineStylesCopy[4]);
    }
    if (cachedGraphStyle.getGridLineStyle() == null) {
      xAxisModel.setGridLineStyle(gridLineStylesCopy[0]);
      yAxisModel.setGridLineStyle(gridLineStylesCopy[1]);
      y2AxisModel.setGridLineStyle(gridLineStylesCopy[2]);
    }
    if (cachedGraphStyle.getMajorTickStyle() == null) {
      xAxisModel.setMajorTickStyle(majorTickStylesCopy[0]);
      yAxisModel.setMajorTickStyle(majorTickStylesCopy[1]);
      y2AxisModel.setMajorTickStyle(majorTickStylesCopy[2]);
    }
    if (cachedGraphStyle.getMinorTickStyle() == null) {
      yAxisModel.setMinorTickStyle(minorTickStylesCopy[0]);
      y2AxisModel.setMinorTickStyle(minorTickStylesCopy[1]);
    }
    if (cachedGraphStyle.getValueTextStyle() == null) {
      columnAxisModel.setValueTextStyle(valueTextStylesCopy[0]);
      rowAxisModel.setValueTextStyle(valueTextStylesCopy[1]);
      xAxisModel.setValueTextStyle(valueTextStylesCopy[2]);
      yAxisModel.setValueTextStyle(valueTextStylesCopy[3]);
      y2AxisModel.setValueTextStyle(valueTextStylesCopy[4]);
      legendModel.setValueTextStyle(valueTextStylesCopy[5]);
    }
    if (cachedGraphStyle.getLabelTextStyle() == null) {
      columnAxisModel.setLabelTextStyle(labelTextStylesCopy[0]);
      rowAxisModel.setLabelTextStyle(labelTextStylesCopy[1]);
      xAxisModel.setLabelTextStyle(labelTextStylesCopy[2]);
      yAxisModel.setLabelTextStyle(labelTextStylesCopy[3]);
      y2AxisModel.setLabelTextStyle(labelTextStylesCopy[4]);
      legendModel.setLabelTextStyle(labelTextStylesCopy[5]);
    }
    if (cachedGraphStyle.getFrameLineStyle() == null) {
      columnAxisModel.setFrameLineStyle(frameLineStylesCopy[0]);
      rowAxisModel.setFrameLineStyle(frameLineStylesCopy[1]);
      legendModel.setFrameLineStyle(frameLineStylesCopy[2]);
    }
    // The data label restore writes the two bar labels from the copies, even though the marker
    // label also took part in the test.
    if (cachedGraphStyle.getDataLabelTextStyle() == null) {
      m.setInsideBarLabelTextStyle(dataLabelTextStylesCopy[0]);
      m.setOutsideBarLabelTextStyle(dataLabelTextStylesCopy[1]);
    }
  }

  /**
   * Has no data label step, because the line chart overload never nulls that setting.
   */
  private void apply(LineChart g) {
    g.applyGraphStyle(cachedGraphStyle);

    LineChartModel m = g.getGraphModel();
    AxisModel xAxisModel = m.getCategoryAxisModel();
    AxisModel yAxisModel = m.getResponseAxisModel();
    AxisModel y2AxisModel = m.getResponse2AxisModel();
    GraphMatrixAxisModel columnAxisModel = m.getColumnAxisModel();
    GraphMatrixAxisModel rowAxisModel = m.getRowAxisModel();
    LegendModel legendModel = m.getLegendModel();
    // There are five slots, including both response baselines, in the collection order.
    if (cachedGraphStyle.getAxisLineStyle() == null) {
      xAxisModel.setAxisLineStyle(axisLineStylesCopy[0]);
      yAxisModel.setAxisLineStyle(axisLineStylesCopy[1]);
      y2AxisModel.setAxisLineStyle(axisLineStylesCopy[2]);
      m.getResponseAxisBaselineModel().setLineStyle(axisLineStylesCopy[3]);
      m.getResponse2AxisBaselineModel().setLineStyle(axisLineStylesCopy[4]);
    }
    if (cachedGraphStyle.getGridLineStyle() == null) {
      xAxisModel.setGridLineStyle(gridLineStylesCopy[0]);
      yAxisModel.setGridLineStyle(gridLineStylesCopy[1]);
      y2AxisModel.setGridLineStyle(gridLineStylesCopy[2]);
    }
    if (cachedGraphStyle.getMajorTickStyle() == null) {
      xAxisModel.setMajorTickStyle(majorTickStylesCopy[0]);
      yAxisModel.setMajorTickStyle(majorTickStylesCopy[1]);
      y2AxisModel.setMajorTickStyle(majorTickStylesCopy[2]);
    }
    // Only y and y2 are restored, matching the two-slot minor tick copy.
    if (cachedGraphStyle.getMinorTickStyle() == null) {
      yAxisModel.setMinorTickStyle(minorTickStylesCopy[0]);
      y2AxisModel.setMinorTickStyle(minorTickStylesCopy[1]);
    }
    if (cachedGraphStyle.getValueTextStyle() == null) {
      columnAxisModel.setValueTextStyle(valueTextStylesCopy[0]);
      rowAxisModel.setValueTextStyle(valueTextStylesCopy[1]);
      xAxisModel.setValueTextStyle(valueTextStylesCopy[2]);
      yAxisModel.setValueTextStyle(valueTextStylesCopy[3]);
      y2AxisModel.setValueTextStyle(valueTextStylesCopy[4]);
      legendModel.setValueTextStyle(valueTextStylesCopy[5]);
    }
    if (cachedGraphStyle.getLabelTextStyle() == null) {
      columnAxisModel.setLabelTextStyle(labelTextStylesCopy[0]);
      rowAxisModel.setLabelTextStyle(labelTextStylesCopy[1]);
      xAxisModel.setLabelTextStyle(labelTextStylesCopy[2]);
      yAxisModel.setLabelTextStyle(labelTextStylesCopy[3]);
      y2AxisModel.setLabelTextStyle(labelTextStylesCopy[4]);
      legendModel.setLabelTextStyle(labelTextStylesCopy[5]);
    }
    if (cachedGraphStyle.getFrameLineStyle() == null) {
      columnAxisModel.setFrameLineStyle(frameLineStylesCopy[0]);
      rowAxisModel.setFrameLineStyle(frameLineStylesCopy[1]);
      legendModel.setFrameLineStyle(frameLineStylesCopy[2]);
    }
  }

  private void apply(LinePlot g) {// apply the cached style to the component, then restore the
                                  // saved settings wherever the cached style left a setting null
    g.applyGraphStyle(cachedGraphStyle);

    // Covers both legends as well as the three axes. The restore order for each group follows the
    // slot order used in asGraphStyle(LinePlot).
    LinePlotModel m = g.getGraphModel();
    AxisModel xAxisModel = m.getXAxisModel();
    AxisModel yAxisModel = m.getYAxisModel();
    AxisModel y2AxisModel = m.getY2AxisModel();
    LegendModel colorLegendModel = m.getColorLegendModel();
    LegendModel lineLegendModel = m.getLineLegendModel();
    GraphMatrixAxisModel columnAxisModel = m.getColumnAxisModel();
    GraphMatrixAxisModel rowAxisModel = m.getRowAxisModel();

    if (cachedGraphStyle.getAxisLineStyle() == null) {
      xAxisModel.setAxisLineStyle(axisLineStylesCopy[0]);
      yAxisModel.setAxisLineStyle(axisLineStylesCopy[1]);
      y2AxisModel.setAxisLineStyle(axisLineStylesCopy[2]);
    }
    if (cachedGraphStyle.getGridLineStyle() == null) {
      xAxisModel.setGridLineStyle(gridLineStylesCopy[0]);
      yAxisModel.setGridLineStyle(gridLineStylesCopy[1]);
      y2AxisModel.setGridLineStyle(gridLineStylesCopy[2]);
    }
    if (cachedGraphStyle.getMajorTickStyle() == null) {
      xAxisModel.setMajorTickStyle(majorTickStylesCopy[0]);
      yAxisModel.setMajorTickStyle(majorTickStylesCopy[1]);
      y2AxisModel.setMajorTickStyle(majorTickStylesCopy[2]);
    }
    // Three slots go back to x, y and y2, since this chart collects minor ticks on all three axes.
    if (cachedGraphStyle.getMinorTickStyle() == null) {
      xAxisModel.setMinorTickStyle(minorTickStylesCopy[0]);
      yAxisModel.setMinorTickStyle(minorTickStylesCopy[1]);
      y2AxisModel.setMinorTickStyle(minorTickStylesCopy[2]);
    }
    if (cachedGraphStyle.getValueTextStyle() == null) {
      columnAxisModel.setValueTextStyle(valueTextStylesCopy[0]);
      rowAxisModel.setValueTextStyle(valueTextStylesCopy[1]);
      xAxisModel.setValueTextStyle(valueTextStylesCopy[2]);
      yAxisModel.setValueTextStyle(valueTextStylesCopy[3]);
      y2AxisModel.setValueTextStyle(valueTextStylesCopy[4]);
      // Slot 5 goes to the color legend and slot 6 to the line legend.
      colorLegendModel.setValueTextStyle(valueTextStylesCopy[5]);
      lineLegendModel.setValueTextStyle(valueTextStylesCopy[6]);
    }
    if (cachedGraphStyle.getLabelTextStyle() == null) {
      columnAxisModel.setLabelTextStyle(labelTextStylesCopy[0]);
      rowAxisModel.setLabelTextStyle(labelTextStylesCopy[1]);
      xAxisModel.setLabelTextStyle(labelTextStylesCopy[2]);
      yAxisModel.setLabelTextStyle(labelTextStylesCopy[3]);
      y2AxisModel.setLabelTextStyle(labelTextStylesCopy[4]);
      colorLegendModel.setLabelTextStyle(labelTextStylesCopy[5]);
      lineLegendModel.setLabelTextStyle(labelTextStylesCopy[6]);
    }
    if (cachedGraphStyle.getFrameLineStyle() == null) {
      columnAxisModel.setFrameLineStyle(frameLineStylesCopy[0]);
      rowAxisModel.setFrameLineStyle(frameLineStylesCopy[1]);
      // The frame copies go to the column axis, the row axis, then the color legend and the line
      // legend.
      colorLegendModel.setFrameLineStyle(frameLineStylesCopy[2]);
      lineLegendModel.setFrameLineStyle(frameLineStylesCopy[3]);
    }
    if (cachedGraphStyle.getDataLabelTextStyle() == null) {
      m.setTopMarkerLabelTextStyle(dataLabelTextStylesCopy[0]);
      m.setBottomMarkerLabelTextStyle(dataLabelTextStylesCopy[1]);
    }
    // The line legend is restored from slot 0 and the color legend from slot 1, the reverse of the
    // frame order, matching the collection.
    if (cachedGraphStyle.getLegendBackgroundFillStyle() == null) {
      lineLegendModel.setBackgroundFillStyle(legendBackgroundFillStylesCopy[0]);
      colorLegendModel.setBackgroundFillStyle(legendBackgroundFillStylesCopy[1]);
    }
    if (cachedGraphStyle.getLegendShadowStyle() == null) {
      lineLegendModel.setShadowStyle(legendShadowStylesCopy[0]);
      colorLegendModel.setShadowStyle(legendShadowStylesCopy[1]);
    }
  }

  /**
   * Restores only the value text, label text and frame, which are the only pie settings that can
   * be null in the cached style.
   */
  private void apply(PieChart g) {
    g.applyGraphStyle(cachedGraphStyle);

    PieChartModel m = g.getGraphModel();
    GraphMatrixAxisModel columnAxisModel = m.getColumnAxisModel();
    GraphMatrixAxisModel rowAxisModel = m.getRowAxisModel();
    LegendModel legendModel = m.getLegendModel();
    if (cachedGraphStyle.getValueTextStyle() == null) {
      columnAxisModel.setValueTextStyle(valueTextStylesCopy[0]);
      rowAxisModel.setValueTextStyle(valueTextStylesCopy[1]);
      // Slice label styles are restored by apply() into the object the model getter returns, not
      // through a setter.
      m.getInsideSliceLabelTextStyle().apply(valueTextStylesCopy[2]);
      legendModel.setValueTextStyle(valueTextStylesCopy[3]);
      m.getOutsideSliceLabelTextStyle().apply(valueTextStylesCopy[4]);
      m.getSubgroupLabelModel().setValueTextStyle(valueTextStylesCopy[5]);
    }
    if (cachedGraphStyle.getLabelTextStyle() == null) {
      columnAxisModel.setLabelTextStyle(labelTextStylesCopy[0]);
      rowAxisModel.setLabelTextStyle(labelTextStylesCopy[1]);
      // The donut hole and response labels are restored the same way, by applying the copy into
      // the model's existing object.
      m.getDonutHoleLabelTextStyle().apply(labelTextStylesCopy[2]);
      legendModel.setLabelTextStyle(labelTextStylesCopy[3]);
      m.getResponseLabelTextStyle().apply(labelTextStylesCopy[4]);
      m.getSubgroupLabelModel().setLabelTextStyle(labelTextStylesCopy[5]);
    }
    if (cachedGraphStyle.getFrameLineStyle() == null) {
      columnAxisModel.setFrameLineStyle(frameLineStylesCopy[0]);
      rowAxisModel.setFrameLineStyle(frameLineStylesCopy[1]);
      legendModel.setFrameLineStyle(frameLineStylesCopy[2]);
    }
  }

  /**
   * Restores only the value text, label text and frame. The axis line, grid and ticks that came
   * straight from the single axis have no copies to restore from.
   */
  private void apply(RadarChart g) {
    g.applyGraphStyle(cachedGraphStyle);

    RadarChartModel m = g.getGraphModel();
    GraphMatrixAxisModel columnAxisModel = m.getColumnAxisModel();
    GraphMatrixAxisModel rowAxisModel = m.getRowAxisModel();
    LegendModel legendModel = m.getColorLegendModel();
    AxisModel xAxisModel = m.getAxisModel();

    // Four slots: column axis, row axis, the single axis and the color legend.
    if (cachedGraphStyle.getValueTextStyle() == null) {
      columnAxisModel.setValueTextStyle(valueTextStylesCopy[0]);
      rowAxisModel.setValueTextStyle(valueTextStylesCopy[1]);
      xAxisModel.setValueTextStyle(valueTextStylesCopy[2]);
      legendModel.setValueTextStyle(valueTextStylesCopy[3]);
    }
    if (cachedGraphStyle.getLabelTextStyle() == null) {
      columnAxisModel.setLabelTextStyle(labelTextStylesCopy[0]);
      rowAxisModel.setLabelTextStyle(labelTextStylesCopy[1]);
      xAxisModel.setLabelTextStyle(labelTextStylesCopy[2]);
      legendModel.setLabelTextStyle(labelTextStylesCopy[3]);
    }
    if (cachedGraphStyle.getFrameLineStyle() == null) {
      columnAxisModel.setFrameLineStyle(frameLineStylesCopy[0]);
      rowAxisModel.setFrameLineStyle(frameLineStylesCopy[1]);
      legendModel.setFrameLineStyle(frameLineStylesCopy[2]);
    }
  }

  /**
   * Covers three axes and two legends, with slot orders matching asGraphStyle(ScatterPlot).
   */
  private void apply(ScatterPlot g) {
    g.applyGraphStyle(cachedGraphStyle);

    ScatterPlotModel m = g.getGraphModel();
    GraphMatrixAxisModel columnAxisModel = m.getColumnAxisModel();
    GraphMatrixAxisModel rowAxisModel = m.getRowAxisModel();
    LegendModel shapeLegendModel = m.getShapeLegendModel();
    LegendModel colorLegendModel = m.getColorLegendModel();
    AxisModel xAxisModel = m.getXAxisModel();
    AxisModel yAxisModel = m.getYAxisModel();
    AxisModel y2AxisModel = m.getY2AxisModel();

    if (cachedGraphStyle.getAxisLineStyle() == null) {
      xAxisModel.setAxisLineStyle(axisLineStylesCopy[0]);
      yAxisModel.setAxisLineStyle(axisLineStylesCopy[1]);
      y2AxisModel.setAxisLineStyle(axisLineStylesCopy[2]);
    }
    if (cachedGraphStyle.getGridLineStyle() == null) {
      xAxisModel.setGridLineStyle(gridLineStylesCopy[0]);
      yAxisModel.setGridLineStyle(gridLineStylesCopy[1]);
      y2AxisModel.setGridLineStyle(gridLineStylesCopy[2]);
    }
    if (cachedGraphStyle.getMajorTickStyle() == null) {
      xAxisModel.setMajorTickStyle(majorTickStylesCopy[0]);
      yAxisModel.setMajorTickStyle(majorTickStylesCopy[1]);
      y2AxisModel.setMajorTickStyle(majorTickStylesCopy[2]);
    }
    // All three axes get their minor ticks back, matching the three-slot collection.
    if (cachedGraphStyle.getMinorTickStyle() == null) {
      xAxisModel.setMinorTickStyle(minorTickStylesCopy[0]);
      yAxisModel.setMinorTickStyle(minorTickStylesCopy[1]);
      y2AxisModel.setMinorTickStyle(minorTickStylesCopy[2]);
    }
    if (cachedGraphStyle.getValueTextStyle() == null) {
      columnAxisModel.setValueTextStyle(valueTextStylesCopy[0]);
      rowAxisModel.setValueTextStyle(valueTextStylesCopy[1]);
      xAxisModel.setValueTextStyle(valueTextStylesCopy[2]);
      yAxisModel.setValueTextStyle(valueTextStylesCopy[3]);
      y2AxisModel.setValueTextStyle(valueTextStylesCopy[4]);
      // Slot 5 goes to the color legend and slot 6 to the shape legend.
      colorLegendModel.setValueTextStyle(valueTextStylesCopy[5]);
      shapeLegendModel.setValueTextStyle(valueTextStylesCopy[6]);
    }
    if (cachedGraphStyle.getLabelTextStyle() == null) {
      columnAxisModel.setLabelTextStyle(labelTextStylesCopy[0]);
      rowAxisModel.setLabelTextStyle(labelTextStylesCopy[1]);
      xAxisModel.setLabelTextStyle(labelTextStylesCopy[2]);
      yAxisModel.setLabelTextStyle(labelTextStylesCopy[3]);
      y2AxisModel.setLabelTextStyle(labelTextStylesCopy[4]);
      colorLegendModel.setLabelTextStyle(labelTextStylesCopy[5]);
      shapeLegendModel.setLabelTextStyle(labelTextStylesCopy[6]);
    }
    if (cachedGraphStyle.getFrameLineStyle() == null) {
      columnAxisModel.setFrameLineStyle(frameLineStylesCopy[0]);
      rowAxisModel.setFrameLineStyle(frameLineStylesCopy[1]);
      // The color legend frame is slot 2 and the shape legend frame is slot 3.
      colorLegendModel.setFrameLineStyle(frameLineStylesCopy[2]);
      shapeLegendModel.setFrameLineStyle(frameLineStylesCopy[3]);
    }
    if (cachedGraphStyle.getDataLabelTextStyle() == null) {
      m.setTopMarkerLabelTextStyle(dataLabelTextStylesCopy[0]);
      m.setBottomMarkerLabelTextStyle(dataLabelTextStylesCopy[1]);
    }
    // The shape legend is restored from slot 0 and the color legend from slot 1.
    if (cachedGraphStyle.getLegendBackgroundFillStyle() == null) {
      shapeLegendModel.setBackgroundFillStyle(legendBackgroundFillStylesCopy[0]);
      colorLegendModel.setBackgroundFillStyle(legendBackgroundFillStylesCopy[1]);
    }
    if (cachedGraphStyle.getLegendShadowStyle() == null) {
      shapeLegendModel.setShadowStyle(legendShadowStylesCopy[0]);
      colorLegendModel.setShadowStyle(legendShadowStylesCopy[1]);
    }
  }

  // store all the settings for the component before changing it for the styles
  private void copyStyles() {
    // Each group is checked separately. A null source array leaves its copy array unchanged, so a
    // chart type that never fills a group keeps that copy null.
    if (valueTextStyles != null) {
      // The copy array has the source's length, so the indices the apply overloads use line up
      // with those the collection used.
      valueTextStylesCopy = new TextStyle[valueTextStyles.length];
      for (int i = 0; i < valueTextStyles.length; i++) {
        // A new instance filled by apply() keeps the snapshot a separate object from the model's
        // style.
        valueTextStylesCopy[i] = new TextStyle();
        valueTextStylesCopy[i].apply(valueTextStyles[i]);
      }
    }

    if (labelTextStyles != null) {
      labelTextStylesCopy = new TextStyle[labelTextStyles.length];
      for (int i = 0; i < labelTextStyles.length; i++) {
        labelTextStylesCopy[i] = new TextStyle();
        labelTextStylesCopy[i].apply(labelTextStyles[i]);
      }
    }

    if (frameLineStyles != null) {
      frameLineStylesCopy = new LineStyle[frameLineStyles.length];
      for (int i = 0; i < frameLineStyles.length; i++) {
        frameLineStylesCopy[i] = new LineStyle();
        frameLineStylesCopy[i].apply(frameLineStyles[i]);
      }
    }

    // Axis line copies have five slots for the category charts and three for the plots, set by
    // whichever overload filled the source.
    if (axisLineStyles != null) {
      axisLineStylesCopy = new StrokeLineStyle[axisLineStyles.length];
      for (int i = 0; i < axisLineStyles.length; i++) {
        axisLineStylesCopy[i] = new StrokeLineStyle();
	axisLineStylesCopy[i].apply(axisLineStyles[i]);
      }
    }

    if (gridLineStyles != null) {
      gridLineStylesCopy = new StrokeLineStyle[gridLineStyles.length];
      for (int i = 0; i < gridLineStyles.length; i++) {
        gridLineStylesCopy[i] = new StrokeLineStyle();
	gridLineStylesCopy[i].apply(gridLineStyles[i]);
      }
    }

    if (majorTickStyles != null) {
      majorTickStylesCopy = new TickStyle[majorTickStyles.length];
      for (int i = 0; i < majorTickStyles.length; i++) {
        majorTickStylesCopy[i] = new TickStyle();
	majorTickStylesCopy[i].apply(majorTickStyles[i]);
      }
    }

    if (minorTickStyles != null) {
      minorTickStylesCopy = new TickStyle[minorTickStyles.length];
      for (int i = 0; i < minorTickStyles.length; i++) {
        minorTickStylesCopy[i] = new TickStyle();
        minorTickStylesCopy[i].apply(minorTickStyles[i]);
      }
    }

    // Holds the two bar labels or the two marker labels, depending on which overload filled the
    // source.
    if (dataLabelTextStyles != null) {
      dataLabelTextStylesCopy = new AdvancedTextStyle[dataLabelTextStyles.length];
      for (int i = 0; i < dataLabelTextStyles.length; i++) {
        dataLabelTextStylesCopy[i] = new AdvancedTextStyle();
        dataLabelTextStylesCopy[i].apply(dataLabelTextStyles[i]);
      }
    }

   // Only the line plot and scatter plot overloads fill the source, so for other chart types this
   // copy stays null.
   if (legendBackgroundFillStyles != null) {
      legendBackgroundFillStylesCopy = new FillStyle[legendBackgroundFillStyles.length];
      for (int i = 0; i < legendBackgroundFillStyles.length; i++) {
        legendBackgroundFillStylesCopy[i] = new FillStyle();
        legendBackgroundFillStylesCopy[i].apply(legendBackgroundFillStyles[i]);
      }
    }

   // Each shadow is copied into a fresh ShadowStyle in source order, which the two-legend apply
   // overloads rely on.
   if (legendShadowStyles != null) {
      legendShadowStylesCopy = new ShadowStyle[legendShadowStyles.length];
      for (int i = 0; i < legendShadowStyles.length; i++) {
        legendShadowStylesCopy[i] = new ShadowStyle();
        legendShadowStylesCopy[i].apply(legendShadowStyles[i]);
      }
    }
  }

  // Return the array values of what was set to each component before switching to a selected style.
  // Each element in the array represents a specific component within that element.
  public StrokeLineStyle[] getAxisLineStyles() {
    // Returns the field itself, not the copy. The apply overloads restore only from the copy
    // arrays, so reassigning slots of the array returned here has no effect until copyStyles()
    // runs again.
    return axisLineStyles;
  }

  /**
   * Null until an overload that collects data labels ran with a modified style.
   */
  public AdvancedTextStyle[] getDataLabelTextStyles() {
    return dataLabelTextStyles;
  }

  /**
   * Holds three or four slots, depending on how many legends the chart has.
   */
  public LineStyle[] getFrameLineStyles() {
    return frameLineStyles;
  }

  /**
   * Null for pie and radar charts, whose overloads never collect grid lines.
   */
  public StrokeLineStyle[] getGridLineStyles() {
    return gridLineStyles;
  }

  public TextStyle[] getLabelTextStyles() {
    return labelTextStyles;
  }

  /**
   * Filled only by the line plot and scatter plot overloads.
   */
  public FillStyle[] getLegendBackgroundFillStyles() {
    return legendBackgroundFillStyles;
  }

  public ShadowStyle[] getLegendShadowStyles() {
    return legendShadowStyles;
  }

  public TickStyle[] getMajorTickStyles() {
    return majorTickStyles;
  }

  /**
   * Has two slots for the category charts and three for the plots.
   */
  public TickStyle[] getMinorTickStyles() {
    return minorTickStyles;
  }

  /**
   * The length depends on the chart type: 4 for radar, 6 for the category charts and the pie
   * chart, 7 for the plots.
   */
  public TextStyle[] getValueTextStyles() {
    return valueTextStyles;
  }

}
