/*
 * Parses one layout element into an overlay container whose X and Y axes are equated, building two
 * X and two Y axes and the plots, legends, entries and nested layouts found among its children.
 * load finds or creates the container and reads the equate options into its composite. It then
 * walks the children in document order, collecting plot overlays in a list and adding every other
 * kind of child to the container or to the graph's annotation lists. After the walk it rejects
 * empty or non-XY results, records the plots in statGraph.equatedPlots and sets
 * LayoutOverlayParser's static axis-type fields to linear. It then applies viewport and axis
 * options, adds the accepted overlays, and connects them to the visible axes. The state it writes
 * on statGraph and in LayoutOverlayParser's static fields is shared, so a nested layout parsed
 * during the walk overwrites the same fields.
 */
package com.ralnoro.graphics.applets.statgraph;

import com.ralnoro.graphics.anno.AbstractAnno;
import com.ralnoro.graphics.applets.statgraph.sgchart.axis.VRectAxis;
import com.ralnoro.graphics.applets.statgraph.sgchart.composite.AbstractSGComponent;
import com.ralnoro.graphics.applets.statgraph.sgchart.composite.BaseOverlayContainer;
import com.ralnoro.graphics.applets.statgraph.sgchart.composite.EntryComposite;
import com.ralnoro.graphics.applets.statgraph.sgchart.composite.OverlayContainer;
import com.ralnoro.graphics.applets.statgraph.sgchart.composite.Simple2DOverlayComposite;
import com.ralnoro.graphics.applets.statgraph.sgchart.entry.AxisLegend;
import com.ralnoro.graphics.applets.statgraph.sgchart.entry.GridPanel;
import com.ralnoro.graphics.applets.statgraph.sgchart.entry.Legend;
import com.ralnoro.graphics.applets.statgraph.sgchart.entry.Table;
import com.ralnoro.graphics.applets.statgraph.sgchart.legend.LegendComponent;
import com.ralnoro.graphics.applets.statgraph.sgchart.overlays.AxisTable;
import com.ralnoro.graphics.applets.statgraph.sgchart.overlays.BlockOverlay;
import com.ralnoro.graphics.applets.statgraph.sgchart.overlays.CarpetOverlay;
import com.ralnoro.graphics.applets.statgraph.sgchart.overlays.DropLineOverlay;
import com.ralnoro.graphics.applets.statgraph.sgchart.overlays.ESRIMapLayerOverlay;
import com.ralnoro.graphics.applets.statgraph.sgchart.overlays.ESRIMapRegionLayerOverlay;
import com.ralnoro.graphics.applets.statgraph.sgchart.overlays.EllipseParmOverlay;
import com.ralnoro.graphics.applets.statgraph.sgchart.overlays.LineParmOverlay;
import com.ralnoro.graphics.applets.statgraph.sgchart.overlays.MapOverlay;
import com.ralnoro.graphics.applets.statgraph.sgchart.overlays.Overlay;
import com.ralnoro.graphics.applets.statgraph.sgchart.overlays.RangeAttrMapViewOverlay;
import com.ralnoro.graphics.applets.statgraph.sgchart.overlays.ReferenceLineOverlay;
import com.ralnoro.graphics.applets.statgraph.sgchart.range.ContinuousRange;
import com.ralnoro.graphics.applets.statgraph.sgchart.range.DataRange;
import com.ralnoro.graphics.util.gtk.AxisStyle;
import com.ralnoro.text.Message;

import java.util.ArrayList;

import javax.swing.JComponent;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
*Parses a LayoutOverlayEquated element into an overlay container whose X and Y
*axes are equated.
*/
public final class LayoutOverlayEquatedParser {

  /**
   * Prefix passed with a key to RB.getStringResource for this parser's warnings; it is
   * LayoutOverlayParser's prefix, so both parsers read from the same message group.
   */
  public static final String RB_KEY = "LayoutOverlayParser.";

  /** Parses a LayoutOverlayEquated element. **/
  public static AbstractSGComponent load(StatGraph statGraph, Element e) {
    // Uses outmost false; the negated outmost flag is what some plot types pass on to
    // addPlotToList.
    return load(statGraph, e, false);
  }

  /** Parses a LayoutOverlayEquated element. **/
  public static AbstractSGComponent load(StatGraph statGraph, Element e, boolean outmost) {
    // Starts with mapView false; MapRegionLayer children can still switch it on or off during the
    // child walk.
    return load(statGraph, e, outmost, false);
  }

  /** Parses a LayoutOverlayEquated element. **/
  public static AbstractSGComponent load(StatGraph statGraph, Element e, boolean outmost, boolean mapView) {

    JComponent c;
    // Counters in the shared style are reset before any child plot is parsed, so the plots of this
    // layout use the counters from their reset state.
    statGraph.style.resetCounters();

    // Only a value equal to "true", ignoring case, turns attribute cycling on; an empty or any
    // other value turns it off, so the setting never carries over from an earlier layout.
    String attrVal = e.getAttribute("cycleAttrs");
    String spatialReference = null;
    if (attrVal.length() > 0 && attrVal.equalsIgnoreCase("true"))
      statGraph.style.setCycleAttrs(true);
    else
      statGraph.style.setCycleAttrs(false);

    // Reuses an object already tied to this element when statGraph has one, otherwise builds a new
    // container; the cast requires a reused object to be an OverlayContainer.
    OverlayContainer container = (OverlayContainer)statGraph.getObjectFromElement(e);
    if (container == null) {
      container = LayoutOverlayParser.initComposite(statGraph, e);
    }

    GraphComponentParser.load(statGraph, e, container, null);
    StatGraph.parseBorderOpts(statGraph, container, e, null);
    // Unless opaque is "true", the base component's background follows the graph-wide transparency
    // setting.
    if (! e.getAttribute("opaque").equalsIgnoreCase("true"))
      container.getBaseComponent().setTransparentBackground(statGraph.isTransparentBackground());

    Simple2DOverlayComposite oc = container.getComposite();
    // Case-insensitive mapping, so "Square" selects EQUATED_SQUARE; "fit", an empty value and an
    // unknown value all give EQUATED_MAXAREA, and only a non-empty unknown value also prints an
    // option error.
    attrVal = e.getAttribute("equateType");
    if (attrVal.equalsIgnoreCase("fit")) {
      oc.setSquareFormat(Simple2DOverlayComposite.EQUATED_MAXAREA);
    } else if (attrVal.equalsIgnoreCase("square")) {
      oc.setSquareFormat(Simple2DOverlayComposite.EQUATED_SQUARE);
    } else if (attrVal.equalsIgnoreCase("equate")) {
      oc.setSquareFormat(Simple2DOverlayComposite.EQUATED_CENTER);
    } else if (attrVal.equalsIgnoreCase("squaredata")) {
      oc.setSquareFormat(Simple2DOverlayComposite.EQUATED_SQUAREDATA);
    } else {
      oc.setSquareFormat(Simple2DOverlayComposite.EQUATED_MAXAREA);
      if (attrVal.length() > 0)
        statGraph.printOptionError("EQUATETYPE", attrVal);
    }

    // "xy" puts the primary axes in square format and "xy2" the secondary ones; any other value
    // leaves the composite's current choice in place.
    attrVal = e.getAttribute("equateAxes");
    if (attrVal.equalsIgnoreCase("xy")) {
      oc.setSquareFormatPrimary(true);
    } else if (attrVal.equalsIgnoreCase("xy2")) {
      oc.setSquareFormatPrimary(false);
    }
    // The two X axes share one constructor code and the two Y axes another; each secondary axis
    // gets its own position and is marked non-primary so later code can tell the pair apart.
    VRectAxis xAxis = new VRectAxis((byte)1, false);
    VRectAxis xAxis2 = new VRectAxis((byte)1, false);
    xAxis2.setPosition((byte)0);
    xAxis2.setPrimary(false);
    VRectAxis yAxis = new VRectAxis((byte)2, false);
    VRectAxis yAxis2 = new VRectAxis((byte)2, false);
    yAxis2.setPosition((byte)2);
    yAxis2.setPrimary(false);
    // All four axes get the graph's axis line offset coverage before any option element is read,
    // so XAxisOpts and YAxisOpts settings parsed later take precedence.
    LayoutOverlayParser.initAxis(statGraph, xAxis, statGraph.axisLineOffsetCoverage);
    LayoutOverlayParser.initAxis(statGraph, xAxis2, statGraph.axisLineOffsetCoverage);
    LayoutOverlayParser.initAxis(statGraph, yAxis, statGraph.axisLineOffsetCoverage);
    LayoutOverlayParser.initAxis(statGraph, yAxis2, statGraph.axisLineOffsetCoverage);
    LayoutOverlayParser.decideAxesType(statGraph, e, null, null);
    // Holds only MapRegionLayer overlays, which also go into plots; this list is used just to fit
    // the viewport to map extents.
    ArrayList<Overlay> mapPlots = new ArrayList<Overlay>(); //Collect map-related plot objects for map view.
    ArrayList<Overlay> plots = new ArrayList<Overlay>();
    boolean       mapViewSet  = false;
    String type = "";
    // Children are handled in document order and non-element nodes are skipped. Order matters: a
    // MapLayer's spatial reference reaches only the MapRegionLayers that come after it.
    for (Node n = e.getFirstChild(); n != null; n = n.getNextSibling()) {
      if (! (n instanceof Element))
        continue;

      type = ((Element)n).getTagName();
      boolean cancel = !true;
      if (type.equals("ScatterPlot")) {
        // Scatter, Text, Series, Step, Needle and Polygon plots pass the graph and the negated
        // outmost flag to addPlotToList; the other plot types use the shorter overload.
        LayoutOverlayParser.addPlotToList(plots, ScatterParser.load(statGraph, (Element)n), statGraph, !outmost);
      } else if (type.equals("TextPlot")) {
        LayoutOverlayParser.addPlotToList(plots, TextPlotParser.load(statGraph, (Element)n), statGraph, !outmost);
      } else if (type.equals("SeriesPlot")) {
        // Label set 0 is chosen only when the secondary Y axis is visible and the primary is not,
        // otherwise 1. YAxisOpts is parsed after this loop, so the visibility seen here is what
        // construction and initAxis left.
        int yAxisLabelSet = 1;
        if (yAxis2.isVisible() && ! yAxis.isVisible())
          yAxisLabelSet = 0;
        LayoutOverlayParser.addPlotToList(plots, SeriesParser.load(statGraph, (Element)n, yAxisLabelSet), statGraph, !outmost);
      } else if (type.equals("StepPlot")) {
        int yAxisLabelSet = 1;
        if (yAxis2.isVisible() && ! yAxis.isVisible())
          yAxisLabelSet = 0;
        LayoutOverlayParser.addPlotToList(plots, StepParser.load(statGraph, (Element)n, yAxisLabelSet), statGraph, !outmost);
      } else if (type.equals("NeedlePlot")) {
        LayoutOverlayParser.addPlotToList(plots, NeedleParser.load(statGraph, (Element)n), statGraph, !outmost);
      } else if (type.equals("VectorPlot")) {
        LayoutOverlayParser.addPlotToList(plots, VectorParser.load(statGraph, (Element)n));
      } else if (type.equals("BandPlot")) {
        int yAxisLabelSet = 1;
        if (yAxis2.isVisible() && ! yAxis.isVisible())
          yAxisLabelSet = 0;
        LayoutOverlayParser.addPlotToList(plots, BandParser.load(statGraph, (Element)n, yAxisLabelSet));
      } else if (type.equals("BubblePlot")) {
        LayoutOverlayParser.addPlotToList(plots, BubbleParser.load(statGraph, (Element)n));
      } else if (type.equals("HeatmapParm")) {
        LayoutOverlayParser.addPlotToList(plots, HeatMapParmParser.load(statGraph, (Element)n));
      } else if (type.equals("LineParm")) {
        LayoutOverlayParser.addPlotToList(plots, LineParmParser.load(statGraph, (Element)n));
      } else if (type.equals("ReferenceLine")) {
        int yAxisLabelSet = 1;
        if (yAxis2.isVisible() && ! yAxis.isVisible())
          yAxisLabelSet = 0;
        LayoutOverlayParser.addPlotToList(plots, ReferenceLineParser.load(statGraph, (Element)n, yAxisLabelSet));
      } else if (type.equals("DropLine")) {
        LayoutOverlayParser.addPlotToList(plots, DropLineParser.load(statGraph, (Element)n));
      } else if (type.equals("EllipseParm")) {
        LayoutOverlayParser.addPlotToList(plots, EllipseParmParser.load(statGraph, (Element)n));
      } else if (type.equals("RangeAttrMapView")) {
        LayoutOverlayParser.addPlotToList(plots, RangeAttrMapViewParser.load(statGraph, (Element)n));
      } else if (type.equals("ContourPlotParm")) {
        LayoutOverlayParser.addPlotToList(plots, ContourParser.load(statGraph, (Element)n));
      } else if (type.equals("FringePlot")) {
        LayoutOverlayParser.addPlotToList(plots, FringeParser.load(statGraph, (Element)n));
      } else if (type.equals("BlockPlot")) {
        // A BlockPlot with no display attribute or display STANDARD has its values and labels
        // switched off; any other display value keeps what BlockParser set.
        BlockOverlay block = BlockParser.load(statGraph, (Element)n);
        String display = ((Element)n).getAttribute("display");
        if (display.length() == 0 || display.equalsIgnoreCase("STANDARD")) {
          block.setValueOn(false);
          block.setLabelOn(false);
        }
        LayoutOverlayParser.addPlotToList(plots, block);
      } else if (type.equals("MapLayer")) {
        // Only an ESRI map layer yields a spatial reference; it replaces any reference taken from
        // an earlier MapLayer.
        Overlay mo = MapLayerParser.load(statGraph, (Element)n);
        LayoutOverlayParser.addPlotToList(plots, mo);
        if (mo instanceof ESRIMapLayerOverlay)
          spatialReference = ((ESRIMapLayerOverlay)mo).getSpatialReference();
      } else if (type.equals("MapRegionLayer")) {
        // An ESRI region layer takes the latest spatial reference, which is null if no ESRI
        // MapLayer came before it, and turns mapView off; any other region layer turns it on, so
        // the last region element decides whether the viewport is fitted.
        Overlay mo = MapRegionLayerParser.load(statGraph, (Element)n);
        if (mo instanceof ESRIMapRegionLayerOverlay) {
          mapView = false;
          ((ESRIMapRegionLayerOverlay)mo).setSpatialReference(spatialReference);
        } else {
          mapView = true;
        }
        LayoutOverlayParser.addPlotToList(mapPlots, mo);
        LayoutOverlayParser.addPlotToList(plots, mo);
      } else if (type.equals("PolygonPlot")) {
        LayoutOverlayParser.addPlotToList(plots, PolygonParser.load(statGraph, (Element)n), statGraph, !outmost);
      } else if (type.equals("Entry")) {
        // Reuses the element's existing component or makes a new EntryComposite; an entry goes
        // inside the plot area at index 0 unless its location is "outside", in which case it
        // becomes a sidebar.
        c = (JComponent)statGraph.getObjectFromElement((Element)n);
        if (c == null)
          c = new EntryComposite();
        EntryConcatParser.load(statGraph, (Element)n, c, container, 0);
        String loc = ((Element)n).getAttribute("location");
        LayoutOverlayParser.checkLocation(loc);
        if (loc.equalsIgnoreCase("outside")) {
          // Only a fully centered alignment of 0.5 on both axes is treated as unset and replaced;
          // an explicit alignment is kept.
          if (c.getAlignmentX() == 0.5f && c.getAlignmentY() == 0.5f)
            c.setAlignmentY(0f); //Sets to NORTH.
          statGraph.addDefaultOuterPad((Element)n, c);
          container.addSidebar(c);
        } else
          container.add(c, 0);
      } else if (type.equals("DiscreteLegend") || type.equals("MergedLegend") || type.equals("AutoLegend")) {
        // Unlike entries, these legends go outside by default: only location "inside" puts them in
        // the container, and any other value, including an empty one, adds them as outer legends.
        Legend legend = (Legend)statGraph.getObjectFromElement((Element)n);
        if (legend == null)
          legend = new Legend();

        LegendParser.load(statGraph, (Element)n, legend, container);
        String loc = ((Element)n).getAttribute("location");
        LayoutOverlayParser.checkLocation(loc);
        if (loc.equalsIgnoreCase("inside")) {
          container.add(legend, 0);
        } else {
          if (legend.getAlignmentX() == 0.5f && legend.getAlignmentY() == 0.5f)
            legend.setAlignmentY(1f);  //N (++)

          statGraph.addDefaultOuterPad((Element)n, legend);
          container.addLegend(legend);
        }
      } else if (type.equals("ContinuousLegend")) {
        // A continuous legend placed outside defaults to the right side, and one aligned at the
        // top or bottom (Y alignment 0 or 1) is laid out horizontally.
        LegendComponent legend = (LegendComponent)statGraph.getObjectFromElement((Element)n);
        if (legend == null)
          legend = new LegendComponent();

        LegendParser.load(statGraph, (Element)n, legend, container);
        String loc = ((Element)n).getAttribute("location");
        LayoutOverlayParser.checkLocation(loc);
        if (loc.equalsIgnoreCase("inside")) {
          container.add(legend, 0);
        } else {
          if (legend.getAlignmentX() == 0.5f && legend.getAlignmentY() == 0.5f)
            legend.setAlignmentX(1f);  //E (++)
          if (legend.getAlignmentY() == 0f || legend.getAlignmentY() == 1f)
            legend.setHorizontal(true);

          statGraph.addDefaultOuterPad((Element)n, legend);
          container.addLegend(legend);
        }
      } else if (type.equals("AxisLegend")) {
        // Same placement as the discrete legends: inside only when asked, otherwise an outer
        // legend whose centered default is moved to Y alignment 1.
        AxisLegend legend = (AxisLegend)statGraph.getObjectFromElement((Element)n);
        if (legend == null)
          legend = new AxisLegend();

        AxisLegendParser.load(statGraph, (Element)n, legend, container);
        String loc = ((Element)n).getAttribute("location");
        LayoutOverlayParser.checkLocation(loc);
        if (loc.equalsIgnoreCase("inside")) {
          container.add(legend, 0);
        } else {
          if (legend.getAlignmentX() == 0.5f && legend.getAlignmentY() == 0.5f)
            legend.setAlignmentY(1f);  //N (++)

          statGraph.addDefaultOuterPad((Element)n, legend);
          container.addLegend(legend);
        }
      } else if (type.equals("GTable")) {
        // A table has no location handling and always goes inside the plot area at index 0.
        Table table = (Table)statGraph.getObjectFromElement((Element)n);
        if (table == null)
          table = new Table();

        TableParser.load(statGraph, (Element)n, table, container);
        container.add(table, 0);
      } else if (type.equals("LayoutGridded")) {
        // A nested grid is placed like an entry: inside by default, a sidebar only for location
        // "outside".
        GridPanel gridPanel = (GridPanel)statGraph.getObjectFromElement((Element)n);
        if (gridPanel == null)
          gridPanel = new GridPanel();

        GridPanelParser.load(statGraph, (Element)n, gridPanel, container);
        String loc = ((Element)n).getAttribute("location");
        LayoutOverlayParser.checkLocation(loc);
        if (loc.equalsIgnoreCase("outside")) {
          if (gridPanel.getAlignmentX() == 0.5f && gridPanel.getAlignmentY() == 0.5f)
            gridPanel.setAlignmentY(1f);  //N (++)

          statGraph.addDefaultOuterPad((Element)n, gridPanel);
          container.addSidebar(gridPanel);
        } else
          container.add(gridPanel, 0);
      } else if (type.equals("LayoutOverlay")) {
        // While a nested layout is parsed, statGraph.server is forced true and then restored; the
        // nested container's preferred size is then pinned to its minimum size.
        boolean oldServer = statGraph.server;
        statGraph.server = true;
        BaseOverlayContainer boc = (BaseOverlayContainer)LayoutOverlayParser.load(statGraph, (Element)n);
        statGraph.server = oldServer;
        container.add(boc, 0);
        boc.setPreferredSize(boc.getMinimumSize());
      } else if (type.equals("LayoutOverlayEquated")) {
        boolean oldServer = statGraph.server;
        statGraph.server = true;
        // Recursive call with outmost and mapView false; the nested call resets style counters and
        // replaces statGraph.equatedPlots and the static axis types before this layout sets them
        // after the walk.
        BaseOverlayContainer boc = (BaseOverlayContainer)load(statGraph, (Element)n);
        statGraph.server = oldServer;
        container.add(boc, 0);
        boc.setPreferredSize(boc.getMinimumSize());
      } else if (type.equals("LayoutOverlayMapTemp")) {
        boolean oldServer = statGraph.server;
        statGraph.server = true;
        BaseOverlayContainer boc = (BaseOverlayContainer)LayoutOverlayMapTempParser.load(statGraph, (Element)n);
        statGraph.server = oldServer;
        container.add(boc, 0);
        boc.setPreferredSize(boc.getMinimumSize());
      } else if (type.equals("LayoutOverlayMap")) {
        boolean oldServer = statGraph.server;
        statGraph.server = true;
        BaseOverlayContainer boc = (BaseOverlayContainer)LayoutOverlayMapParser.load(statGraph, (Element)n);
        statGraph.server = oldServer;
        container.add(boc, 0);
        boc.setPreferredSize(boc.getMinimumSize());
      } else if (type.equals("LayoutQCOverlay")) {
        boolean oldServer = statGraph.server;
        statGraph.server = true;
        JComponent boc = StatGraph.parseThirdPartyComponent(statGraph, (Element)n);
        statGraph.server = oldServer;
        container.add(boc, 0);
        boc.setPreferredSize(boc.getMinimumSize());
      } else if (type.equals("LayoutOverlay3D")) {
        boolean oldServer = statGraph.server;
        statGraph.server = true;
        BaseOverlayContainer boc = (BaseOverlayContainer)LayoutOverlay3DParser.load(statGraph, (Element)n);
        statGraph.server = oldServer;
        container.add(boc, 0);
        boc.setPreferredSize(boc.getMinimumSize());
      } else if (type.equals("LayoutLattice")) {
        container.add(LayoutLatticeParser.load(statGraph, (Element)n), 0);
      } else if (type.equals("LayoutDataLattice")) {
        container.add(LayoutDataLatticeParser.load(statGraph, (Element)n), 0);
      } else if (type.equals("LayoutDataPanel")) {
        container.add(LayoutDataLatticeParser.load(statGraph, (Element)n, true), 0);
      } else if (type.startsWith("Draw")) {
        AbstractAnno annotation = AnnotateParser.load(statGraph, (Element)n, container);
        if (annotation != null) {
          if ("back".equalsIgnoreCase(((Element)n).getAttribute("layer")))
            statGraph.annotationInBackList.add(annotation);
          else
            statGraph.annotationInFrontList.add(annotation);
        }
      } else
        statGraph.hasForeignObject = true;

      if (cancel) {
        container.removeAll();
        return container;
      }
    }

    // With no plots, a warning is printed and the container is emptied, which removes legends,
    // entries and nested layouts already added, before it is returned.
    if (plots.size() == 0) {
      statGraph.printWarning(RB.getStringResource(RB_KEY, "equated.txt"));
      container.removeAll();
      return container;
    }

    // A fresh list replaces any earlier one and holds every collected plot, including ones the
    // linear check below rejects.
    statGraph.equatedPlots = new ArrayList();
    for (int i = 0; i < plots.size(); i++) {
      statGraph.equatedPlots.add(plots.get(i));
    }

    // These static fields belong to LayoutOverlayParser, so setting them to linear here also
    // affects code that later reads them.
    LayoutOverlayParser.xAxisType=LayoutOverlayParser.LINEAR_AXIS;
    LayoutOverlayParser.x2AxisType=LayoutOverlayParser.LINEAR_AXIS;
    LayoutOverlayParser.yAxisType=LayoutOverlayParser.LINEAR_AXIS;
    LayoutOverlayParser.y2AxisType=LayoutOverlayParser.LINEAR_AXIS;
    //Fit the axis viewports to the extents of the map plots.
    if (mapView)
      parseViewportOpts(statGraph, e, mapPlots, xAxis, yAxis);
    // Axis options come after viewport fitting, so for any format other than EQUATED_CENTER an
    // XAxisOpts or YAxisOpts element resets that primary axis's viewport to NaN and discards the
    // map extents just set.
    parseEquateAxisOptsList(statGraph, oc, e, xAxis, xAxis2, yAxis, yAxis2, null);
    LayoutOverlayParser.parsePointLabelOpts(statGraph, oc, e);

    int linearXYCnt = 0;
    int parmPlotCnt = 0;
    for (int i = 0; i < plots.size(); i++) {
      Overlay ol = plots.get(i);
      // An accepted overlay is bound to axes "x" and "y" and added to the composite; a rejected
      // one only prints a warning built from its statement name and is left out of the composite.
      if (isLinearOverlay(ol)) {
        ol.setXAxis("x");
        ol.setYAxis("y");
        LayoutOverlayParser.addOverlay(ol, oc, xAxis, xAxis2, yAxis, yAxis2, null);

        if (isXYPlot(ol)) {
          linearXYCnt++;
        }
      } else {
        Message msg = new Message(RB.getStringResource(RB_KEY, "axis.fmt.txt"));
        String msgTxt = msg.toString(ol.getStmt());
        statGraph.printWarning(msgTxt);
      }
    }

    // If every accepted overlay is a non-XY type, for example only reference lines, the result is
    // the same emptied container as when there are no plots.
    if (linearXYCnt == 0) {
      statGraph.printWarning(RB.getStringResource(RB_KEY, "equated.txt"));
      container.removeAll();
      return container;
    }

    // Automatic grid lines are added only when the style turns GridLines on, and only for an axis
    // pair without its own option element; both axes of the pair receive them.
    String attr = statGraph.style.getStyleAttribute("GridLines", "displayOpts");
    if (attr != null && attr.equalsIgnoreCase("on")) {
      if (statGraph.getOptionAttrsElement(e, "XAxisOpts") == null) {
        LayoutOverlayParser.addAutoGridLine(statGraph, xAxis, oc);
        LayoutOverlayParser.addAutoGridLine(statGraph, xAxis2, oc);
      }
      if (statGraph.getOptionAttrsElement(e, "YAxisOpts") == null) {
        LayoutOverlayParser.addAutoGridLine(statGraph, yAxis, oc);
        LayoutOverlayParser.addAutoGridLine(statGraph, yAxis2, oc);
      }
    }

    //attach overlays to axes
    ArrayList overlays = oc.getOverlays();
    // Every overlay the composite holds is connected to each visible axis; a hidden axis gets no
    // connections at all.
    for (int i = 0; i < overlays.size(); i++) {
      Overlay o2 = (Overlay)overlays.get(i);
      if (xAxis.isVisible())
        oc.connect(o2, xAxis, (byte)1);
      if (xAxis2.isVisible())
        oc.connect(o2, xAxis2, (byte)1);
      if (yAxis.isVisible())
        oc.connect(o2, yAxis, (byte)2);
      if (yAxis2.isVisible())
        oc.connect(o2, yAxis2, (byte)2);
    }

    // Only when all four axes are hidden are the composite's axes turned off as a whole.
    if (!xAxis.isVisible() && !xAxis2.isVisible() && !yAxis.isVisible() && !yAxis2.isVisible())
      oc.setAxesVisible(false);

    return container;
  }


  /**
   * True unless the overlay has a known, non-linear axis type on X or Y.
   */
  static boolean isLinearOverlay(Overlay overlay) {
    // Only an axis type greater than zero on either of the two ranges rejects the overlay; zero or
    // a negative result on both passes. Example: types -1 and 0 return true, while types 2 and 0
    // return false.
    int xarg0 = LayoutOverlayParser.getAxisType(overlay.getDataRange((byte)1));
    int yarg0 = LayoutOverlayParser.getAxisType(overlay.getDataRange((byte)2));
    if ((xarg0 >= 0 && xarg0 != 0) ||
        (yarg0 >= 0 && yarg0 != 0))
      return false;

    return true;
  }


  /**
   * Scatter, Series, Step, etc. plots.
   * Excludes reference lines, drop lines, blocks and other non-XY overlays.
   */
  static boolean isXYPlot(Overlay overlay) {
    // An EllipseParmOverlay is excluded only when its statement is "EllipseParm", ignoring case;
    // the same class with another statement counts as an XY plot.
    if ( overlay instanceof ReferenceLineOverlay
      || overlay instanceof DropLineOverlay
      || overlay instanceof BlockOverlay
      || overlay instanceof CarpetOverlay
      || overlay instanceof LineParmOverlay
      || ( overlay instanceof EllipseParmOverlay && overlay.getStmt().equalsIgnoreCase("EllipseParm") )
      || overlay instanceof RangeAttrMapViewOverlay
      || overlay instanceof AxisTable )
      return false;

    return true;
  }

  /** Parses the axis option elements **/
  static void parseEquateAxisOptsList(StatGraph statGraph, Simple2DOverlayComposite oc, Element e,
      VRectAxis xAxis, VRectAxis xAxis2, VRectAxis yAxis, VRectAxis yAxis2, VRectAxis zAxis) {

    String type = "";
    // Reads the option children in document order, so a later element of a tag overrides an
    // earlier one. CommonAxisOpts is parsed into a temporary axis whose values are applied after
    // the walk, wherever it appears among the children.
    VRectAxis sharedAxis = null;
    for (Node node = e.getFirstChild(); node != null; node = node.getNextSibling()) {
      if (! (node instanceof Element))
        continue;
      type = ((Element)node).getTagName();
      boolean cancel = false;
      if (type.equals("CommonAxisOpts")) {
        sharedAxis = new VRectAxis((byte)1, false);
        LayoutOverlayParser.parseAxisOpts(statGraph, oc, (Element)node, sharedAxis);

      } else if (type.equals("XAxisOpts")) {
        // Both X axes are made visible, the primary is parsed and its options copied to the
        // secondary, and then displaySecondary decides the secondary's visibility, so without that
        // attribute the secondary ends up hidden.
        xAxis.setVisible(true);
        xAxis2.setVisible(true);
        LayoutOverlayParser.parseAxisOpts(statGraph, oc, (Element)node, xAxis);
        LayoutOverlayParser.parseLinearAxisOpts(statGraph, (Element)node, xAxis, oc);

        // Outside EQUATED_CENTER any viewport parsed for this axis is cleared to NaN, so a
        // user-given min or max is dropped.
        if (oc.getSquareFormat() != Simple2DOverlayComposite.EQUATED_CENTER) {
          xAxis.setViewportMin(Double.NaN);
          xAxis.setViewportMax(Double.NaN);
        }

        LayoutOverlayParser.copyAxisOptions(xAxis, xAxis2);
        parseAxisDisplay2Opts(((Element)node).getAttribute("displaySecondary"), xAxis2);
        xAxis2.setSecondary(true);
        xAxis.setMirrorAxis(xAxis2);

      } else if (type.equals("YAxisOpts")) {
        // Same sequence as for X: visible, parse, copy to the secondary, apply displaySecondary,
        // link the mirror axis.
        yAxis.setVisible(true);
        yAxis2.setVisible(true);
        LayoutOverlayParser.parseAxisOpts(statGraph, oc, (Element)node, yAxis);
        LayoutOverlayParser.parseLinearAxisOpts(statGraph, (Element)node, yAxis, oc);

        if (oc.getSquareFormat() != Simple2DOverlayComposite.EQUATED_CENTER) {
          yAxis.setViewportMin(Double.NaN);
          yAxis.setViewportMax(Double.NaN);
        }

        LayoutOverlayParser.copyAxisOptions(yAxis, yAxis2);
        parseAxisDisplay2Opts(((Element)node).getAttribute("displaySecondary"), yAxis2);
        yAxis2.setSecondary(true);
        yAxis.setMirrorAxis(yAxis2);

      }

      if (cancel)
        return;
    }

    // Shared integer ticks, tick justification and tick values replace whatever each axis parsed;
    // viewport bounds and tick priority are shared only in EQUATED_SQUARE, so both directions get
    // the same range there.
    if (sharedAxis != null) {
      boolean integerAxis = sharedAxis.isIntegerTicks();
      xAxis.setIntegerTicks(integerAxis);
      xAxis2.setIntegerTicks(integerAxis);
      yAxis.setIntegerTicks(integerAxis);
      yAxis2.setIntegerTicks(integerAxis);

      int tickStyle = sharedAxis.getAxisStyle().getMajorTickStyle().getTickMarkJustification();
      xAxis.getAxisStyle().getMajorTickStyle().setTickMarkJustification(tickStyle);
      xAxis2.getAxisStyle().getMajorTickStyle().setTickMarkJustification(tickStyle);
      yAxis.getAxisStyle().getMajorTickStyle().setTickMarkJustification(tickStyle);
      yAxis2.getAxisStyle().getMajorTickStyle().setTickMarkJustification(tickStyle);

      double[] ticks = sharedAxis.getTicks();
      xAxis.setTicks(ticks);
      xAxis2.setTicks(ticks);
      yAxis.setTicks(ticks);
      yAxis2.setTicks(ticks);

      if (oc.getSquareFormat() == Simple2DOverlayComposite.EQUATED_SQUARE) {
        double viewMin = sharedAxis.getViewportMin();
        xAxis.setViewportMin(viewMin);
        xAxis2.setViewportMin(viewMin);
        yAxis.setViewportMin(viewMin);
        yAxis2.setViewportMin(viewMin);

        double viewMax = sharedAxis.getViewportMax();
        xAxis.setViewportMax(viewMax);
        xAxis2.setViewportMax(viewMax);
        yAxis.setViewportMax(viewMax);
        yAxis2.setViewportMax(viewMax);

        boolean priority = sharedAxis.getTickValuePriority();
        xAxis.setTickValuePriority(priority);
        xAxis2.setTickValuePriority(priority);
        yAxis.setTickValuePriority(priority);
        yAxis2.setTickValuePriority(priority);
      }
    }
  }

  /**
   * Returns early and hides the axis for null, empty or "none". STANDARD or ALL turns on line,
   * ticks, title and labels. Any other value is a list that starts with all four off and turns on
   * one part per token. Example: "line ticks" shows the line and tick marks with no title or
   * values. An unknown token hides the axis, prints an error and stops, keeping the tokens read
   * before it.
   */
  public static void parseAxisDisplay2Opts(String attrDisplay2Val, VRectAxis axis) {

    if (attrDisplay2Val == null || attrDisplay2Val.length() == 0 || attrDisplay2Val.equalsIgnoreCase("none")) {
      axis.setVisible(false);
      return;
    }

    AxisStyle style = axis.getAxisStyle();

    if (attrDisplay2Val.equalsIgnoreCase("STANDARD") || attrDisplay2Val.equalsIgnoreCase("ALL")) {
      style.setAxisLineOn(true);
      style.setMajorTickMarksOn(true);
      style.setTitleOn(true);
      style.setLabelsOn(true);
    } else {
      style.setAxisLineOn(false);
      style.setMajorTickMarksOn(false);
      style.setTitleOn(false);
      style.setLabelsOn(false);
      String[] displayOptList = StatGraph.parseList2String(attrDisplay2Val);
      for (int i = 0; i < displayOptList.length; i ++) {
        if (displayOptList[i].equalsIgnoreCase("LINE"))
          style.setAxisLineOn(true);
        else if (displayOptList[i].equalsIgnoreCase("TICKS"))
          style.setMajorTickMarksOn(true);
        else if (displayOptList[i].equalsIgnoreCase("LABEL"))
          style.setTitleOn(true);
        else if (displayOptList[i].equalsIgnoreCase("TICKVALUES"))
          style.setLabelsOn(true);
        else {
          axis.setVisible(false);
          StatGraph.printOptionError("DISPLAYSECONDARY", displayOptList[i]);
          break;
        }
      }
    }
    // Runs on every path past the early return, so the axis's major-tick flag matches the style
    // even when an unknown token has hidden the axis.
    axis.setMajorTicksOn(style.isMajorTickMarksOn());
  }

/**
* @param mapPlots An ArrayList containing the individual regional components of a map visualization.
  */
  public static void parseViewportOpts(StatGraph sg, Element e, ArrayList<Overlay> mapPlots, VRectAxis xAxis, VRectAxis yAxis) {
    // With no map plots the axes are left untouched; every entry must be a MapOverlay or the cast
    // fails.
    if (mapPlots.size() == 0) {
      return;
    }

    // The starting extent is the union of all map plots' extents. Example: x extents [0,10] and
    // [5,20] give xmin 0 and xmax 20.
    MapOverlay mo = (MapOverlay)mapPlots.get(0);
    double xmin = mo.getMapXMin();
    double xmax = mo.getMapXMax();
    double ymin = mo.getMapYMin();
    double ymax = mo.getMapYMax();
    for (int i = 1; i < mapPlots.size(); i ++) {
      mo = (MapOverlay)mapPlots.get(i);
      if (xmin > mo.getMapXMin())
        xmin = mo.getMapXMin();
      if (xmax < mo.getMapXMax())
        xmax = mo.getMapXMax();
      if (ymin > mo.getMapYMin())
        ymin = mo.getMapYMin();
      if (ymax < mo.getMapYMax())
        ymax = mo.getMapYMax();
    }

    // A ViewportPlotList replaces the map extents with the union of the named plots' continuous
    // ranges, while without one the xMin, xMax, yMin and yMax attributes each override their bound
    // when numeric.
    Element vpOptsElem = sg.getOptionAttrsElement(e, "ViewportOpts");
    if (vpOptsElem != null) {
    Element elem = sg.getOptionAttrsElement(vpOptsElem, "ViewportPlotList");
    if (elem != null) {
      String[] ps = sg.parseStringValueList(elem, "Value");
      double txmin = Double.MAX_VALUE;
      double txmax = -Double.MAX_VALUE;
      double tymin = Double.MAX_VALUE;
      double tymax = -Double.MAX_VALUE;
      boolean exact = false;
      for (int i = 0; i < ps.length; i ++) {
        // Names missing from graphNamesTable are skipped. If a found plot has no continuous range,
        // its min stays at Double.MAX_VALUE and its max at -Double.MAX_VALUE, so the min <= max
        // test fails and that direction keeps the map extent.
        Object table = sg.graphNamesTable.get(ps[i]);
        if (table != null) {
          Overlay ov = (Overlay)table;
          DataRange dr = ov.getDataRange((byte)1);
          if (dr != null && dr instanceof ContinuousRange) {
            txmin = Math.min(txmin, ((ContinuousRange)dr).getMin());
            txmax = Math.max(txmax, ((ContinuousRange)dr).getMax());
          }
          dr = ov.getDataRange((byte)2);
          if (dr != null && dr instanceof ContinuousRange) {
            tymin = Math.min(tymin, ((ContinuousRange)dr).getMin());
            tymax = Math.max(tymax, ((ContinuousRange)dr).getMax());
          }
          exact = true;
        }
      }
      if (exact && txmin <= txmax) {
        xmin = txmin;
        xmax = txmax;
      }
      if (exact && tymin <= tymax) {
        ymin = tymin;
        ymax = tymax;
      }
    } else {
      String attr = vpOptsElem.getAttribute("xMin");
      if (sg.isNumber(attr))
        xmin = Double.parseDouble(attr);
      attr = vpOptsElem.getAttribute("xMax");
      if (sg.isNumber(attr))
        xmax = Double.parseDouble(attr);
      attr = vpOptsElem.getAttribute("yMin");
      if (sg.isNumber(attr))
        ymin = Double.parseDouble(attr);
      attr = vpOptsElem.getAttribute("yMax");
      if (sg.isNumber(attr))
        ymax = Double.parseDouble(attr);
          }
      }

      // Only the primary axes receive the viewport; coverage and user offsets on both are then
      // zeroed, replacing any values set before this call.
      xAxis.setViewportMin(xmin);
      xAxis.setViewportMax(xmax);

      yAxis.setViewportMin(ymin);
      yAxis.setViewportMax(ymax);

      xAxis.setStartCoverage(0.0D);
      xAxis.setEndCoverage(0.0D);
      xAxis.setUserStartOffset(0.0D);
      xAxis.setUserEndOffset(0.0D);

      yAxis.setStartCoverage(0.0D);
      yAxis.setEndCoverage(0.0D);
      yAxis.setUserStartOffset(0.0D);
      yAxis.setUserEndOffset(0.0D);
    }
}
