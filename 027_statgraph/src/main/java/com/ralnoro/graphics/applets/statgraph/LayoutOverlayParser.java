/*
 * Builds the Swing component tree for a two-dimensional overlay layout described by a DOM element.
 * load walks the layout's children, sends each plot tag to its parser and collects the overlays,
 * adds legends, entries, tables, annotations and nested layouts straight to the container, then
 * types four rectangular axes, parses their option elements and binds every compatible overlay to
 * them through addOverlay. Axis types are settled before any plot is parsed by decideAxesType,
 * from explicit axis options, types imposed by an enclosing lattice and the variable types of the
 * plots. Those types live in static fields that parseAxisOpts, isCompatibleOverlay and
 * setAutomaticAxisTypes also read and write, so a nested load has to save and restore them as the
 * LayoutOverlay branch does. The remaining methods turn axis option elements into VRectAxis
 * settings, build discrete style encoders, and read or write user viewport attributes.
 */
package com.ralnoro.graphics.applets.statgraph;

import com.ralnoro.graphics.anno.AbstractAnno;
import com.ralnoro.graphics.applets.statgraph.sgchart.attrs.TextAttrs;
import com.ralnoro.graphics.applets.statgraph.sgchart.axis.VRectAxis;
import com.ralnoro.graphics.applets.statgraph.sgchart.axis.VRectGridLines;
import com.ralnoro.graphics.applets.statgraph.sgchart.composite.AbstractSGComponent;
import com.ralnoro.graphics.applets.statgraph.sgchart.composite.BaseOverlayContainer;
import com.ralnoro.graphics.applets.statgraph.sgchart.composite.EntryComposite;
import com.ralnoro.graphics.applets.statgraph.sgchart.composite.OverlayContainer;
import com.ralnoro.graphics.applets.statgraph.sgchart.composite.OverlayInnerMargin;
import com.ralnoro.graphics.applets.statgraph.sgchart.composite.Simple2DOverlayComposite;
import com.ralnoro.graphics.applets.statgraph.sgchart.entry.AxisLegend;
import com.ralnoro.graphics.applets.statgraph.sgchart.entry.GridPanel;
import com.ralnoro.graphics.applets.statgraph.sgchart.entry.Legend;
import com.ralnoro.graphics.applets.statgraph.sgchart.entry.Table;
import com.ralnoro.graphics.applets.statgraph.sgchart.legend.LegendComponent;
import com.ralnoro.graphics.applets.statgraph.sgchart.overlays.AxisTable;
import com.ralnoro.graphics.applets.statgraph.sgchart.overlays.BlockOverlay;
import com.ralnoro.graphics.applets.statgraph.sgchart.overlays.BoxOverlay;
import com.ralnoro.graphics.applets.statgraph.sgchart.overlays.EllipseParmOverlay;
import com.ralnoro.graphics.applets.statgraph.sgchart.overlays.HeatBoxOverlay;
import com.ralnoro.graphics.applets.statgraph.sgchart.overlays.LineParmOverlay;
import com.ralnoro.graphics.applets.statgraph.sgchart.overlays.Overlay;
import com.ralnoro.graphics.applets.statgraph.sgchart.overlays.PieOverlay;
import com.ralnoro.text.Message;

import java.awt.Color;
import java.awt.Component;
import java.awt.FontMetrics;
import java.util.ArrayList;

import javax.swing.JComponent;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import com.ralnoro.graphics.applets.statgraph.sgchart.axis.AbstractAxis;
import com.ralnoro.graphics.applets.statgraph.sgchart.overlays.BarOverlay;
import com.ralnoro.graphics.applets.statgraph.sgchart.overlays.ReferenceLineOverlay;
import java.awt.Dimension;
import org.w3c.dom.NodeList;
import com.ralnoro.graphics.applets.statgraph.sgchart.attrs.LineAttrs;
import com.ralnoro.graphics.applets.statgraph.sgchart.axis.Wall;
import com.ralnoro.graphics.applets.statgraph.sgchart.overlays.HistogramOverlay;
import com.ralnoro.graphics.util.gtk.AxisStyle;
import com.ralnoro.graphics.applets.statgraph.sgchart.overlays.DropLineOverlay;
import com.ralnoro.graphics.applets.statgraph.sgchart.overlays.RangeAttrMapViewOverlay;
import com.ralnoro.graphics.applets.statgraph.sgchart.overlays.TimeSeriesOverlay;
import com.ralnoro.graphics.applets.statgraph.sgchart.range.DataRange;
import com.ralnoro.graphics.applets.statgraph.sgchart.range.DiscreteRange;
import com.ralnoro.text.SASDateTimeFormat;
import com.ralnoro.graphics.applets.statgraph.sgchart.attrs.FillAttrs;
import com.ralnoro.text.SASFormat;
import com.ralnoro.graphics.applets.statgraph.sgchart.composite.OverviewAxisComposite;
import com.ralnoro.graphics.applets.statgraph.sgchart.range.ContinuousRange;
import com.ralnoro.graphics.applets.statgraph.sgchart.range.OrdinalRange;
import com.ralnoro.graphics.applets.statgraph.sgchart.axis.TickInterval;
import java.util.Iterator;
import java.util.TreeMap;
import com.ralnoro.graphics.applets.statgraph.sgchart.data.CRD;
import com.ralnoro.graphics.applets.statgraph.sgchart.attrs.FillPatternAttrs;
import com.ralnoro.graphics.applets.statgraph.sgchart.data.ColumnMetadata;
import com.ralnoro.graphics.applets.statgraph.sgchart.data.DataModel;
import com.ralnoro.graphics.applets.statgraph.sgchart.data.RoleColumnMap;
import com.ralnoro.graphics.applets.statgraph.sgchart.data.Roles;
import com.ralnoro.graphics.applets.statgraph.sgchart.encoder.ColorEncoder;
import com.ralnoro.graphics.applets.statgraph.sgchart.encoder.Encoder;
import com.ralnoro.graphics.applets.statgraph.sgchart.encoder.FillPatternEncoder;
import com.ralnoro.graphics.applets.statgraph.sgchart.encoder.LineEncoder;
import com.ralnoro.graphics.applets.statgraph.sgchart.encoder.PositionEncoder;
import com.ralnoro.graphics.applets.statgraph.sgchart.encoder.ShapeEncoder;
import com.ralnoro.graphics.styles.DataStyleElement;
import java.awt.Container;
import java.util.Enumeration;
import java.util.HashMap;
import com.ralnoro.graphics.applets.statgraph.sgchart.encoder.BrokenPositionEncoder;
import com.ralnoro.graphics.util.gtk.StringVectorVariable;

public final class LayoutOverlayParser  {
  /**
   * Prefix of this class's resource keys; the message lookups below pass the same literal string
   * directly.
   */
  public static final String RB_KEY = "LayoutOverlayParser.";

  // axis types
  static final int LINEAR_AXIS = 0;
  static final int TIME_AXIS = 1;
  static final int DISCRETE_AXIS = 2;
  static final int LOG_AXIS = 3;

  /**
   * Axis type codes (the constants above) for the layout currently being loaded, shared by every
   * static method here. load and loadPlot reset them to LINEAR_AXIS, decideAxesType,
   * setAutomaticAxisTypes and parseAxisOpts overwrite them, and isCompatibleOverlay checks each
   * overlay's data ranges against them, so their values belong to whichever load is in progress.
   */
  static int xAxisType = LINEAR_AXIS;
  static int x2AxisType = LINEAR_AXIS;
  static int yAxisType = LINEAR_AXIS;
  static int y2AxisType = LINEAR_AXIS;
  static int zAxisType = LINEAR_AXIS;

  /**
   * Logarithm bases for the four 2-D axes, handed to ContourParser when a contour is parsed. Only
   * isUserSetAxisType changes them, for an axis option of type LOG whose LogOpts base is 10, 2 or
   * e; load does not reset them, and the nested LayoutOverlay branch saves and restores them
   * around its recursive call.
   */
  static double logBaseX = 10.0;
  static double logBaseX2 = 10.0;
  static double logBaseY = 10.0;
  static double logBaseY2 = 10.0;

  /**
   * Loads an inner layout: outmost is false, so plots added with marker scaling get it whenever
   * the graph allows, and no axis types are imposed from outside.
   */
  static public AbstractSGComponent load(StatGraph graph, Element elem) {
    return load(graph,elem,false);
  }

  /**
   * Loads an inner layout whose axis types are imposed by the caller, as parseOverviewAxis does.
   * Index 0 of each array is the row (Y or Y2) type and index 1 the column (X or X2) type; -1
   * leaves that slot to be decided from the layout itself.
   */
  static public AbstractSGComponent load(StatGraph graph, Element elem, int[] rowColumnAxesType,
                                         int[] rowColumn2AxesType) {
    return load(graph,elem,false,rowColumnAxesType,rowColumn2AxesType);
  }

  /**
   * Loads with no imposed axis types; outmost true turns off marker scaling for plots added
   * through the four-argument addPlotToList, whose scaleMarker argument is !outmost.
   */
  static public AbstractSGComponent load(StatGraph graph, Element elem, boolean outmost) {
    return load(graph,elem,outmost,null,null);
  }
    
  /**
   * Builds or reuses an OverlayContainer for a layout element and fills its composite. Children
   * are parsed in document order; plots are only collected during that walk and are bound to axes
   * afterwards, once axis types and options are known. After binding, the method shows or hides
   * axes, adds mirror axes and default grid lines, drops parameter overlays on hidden axes and
   * relaxes split title fitting. A failed plot marked required="true" replaces the whole content
   * with a message and returns at once.
   */
  static public AbstractSGComponent load(StatGraph graph, Element elem, boolean outmost,
                                         int[] rowColumnAxesType, int[] rowColumn2AxesType) {
    // hasGraphElement only looks at direct children and at the children of an InnerMargin, so a
    // layout holding just legends, entries, tables or nested layouts takes the plot-free path and
    // gets no axes at all.
    if (!hasGraphElement(elem)) 
      return loadNonGraphs(graph, elem);

    // Reset attributes counters.
    graph.style.resetCounters();

    String attrValue;  
    // Cycling is on only for a case-insensitive "true"; an absent attribute reads as the empty
    // string and turns it off, so every layout sets the flag afresh rather than inheriting it.
    attrValue = elem.getAttribute("cycleAttrs");
    if((attrValue.length() >0) && (attrValue.equalsIgnoreCase("true"))) 
      graph.style.setCycleAttrs(true);
    else
      graph.style.setCycleAttrs(false);

    // allocate overlay object
    OverlayContainer oc = (OverlayContainer) graph.getObjectFromElement(elem);
    // A container already registered for this element is reused with its existing composite; only
    // when none exists does initComposite build one with a new composite and wall.
    if (oc==null) oc = initComposite(graph, elem);

    // Load Viewport options.
    parseUserViewportParams(graph, elem, oc); 

    // parse general component properties
    GraphComponentParser.load(graph, elem, oc, null);

    // Parse Border options.
    StatGraph.parseBorderOpts(graph, oc, elem, null);

    // opaque="true" leaves the base component's background setting as it is; any other value,
    // including none, makes it follow the graph's transparent-background flag.
    if (! elem.getAttribute("opaque").equalsIgnoreCase("true"))
      oc.getBaseComponent().setTransparentBackground(graph.isTransparentBackground());

    // Every overlay, inner margin, grid line and axis below is attached to this composite, while
    // legends, entries, tables and nested layouts go to the container itself.
    Simple2DOverlayComposite soc = oc.getComposite();

    // get inner aspect ratio
    if(!elem.getNodeName().equals("LayoutPrototype") && !elem.getNodeName().equals("LayoutPrototypeOverlay2D")) {
      // Prototype layouts keep whatever aspect ratio the composite has; other layouts take the
      // attribute, and a missing or non-numeric value sets -1.
      attrValue = elem.getAttribute("aspectRatio");
      if(StatGraph.isNumber(attrValue))
        soc.setAspectRatio( Double.parseDouble(attrValue) );
      else 
        soc.setAspectRatio(-1);
    }
    
    // get left and right axis maximum widths
    double lwp = 0.25, rwp = 0.25;
    // Both maximum widths are fractions of the composite and default to 0.25; a negative value
    // also falls back to 0.25.
    attrValue = elem.getAttribute( "leftAxisWidthMax" );
    if(StatGraph.isNumber(attrValue))
      lwp = Double.parseDouble(attrValue);
    attrValue = elem.getAttribute( "rightAxisWidthMax" );
    if(StatGraph.isNumber(attrValue))
      rwp = Double.parseDouble(attrValue);
    if( lwp < 0 ) lwp = 0.25; // negative max width not allowed, use default
    if( rwp < 0 ) rwp = 0.25; // same as above
    // Example: 0.6 and 0.5 sum to 1.1, so both are reset to 0.25 and, because the else branch is
    // skipped, neither is passed to the composite; 0.3 and 0.4 sum to 0.7 and are set as given.
    if (lwp + rwp > 1.) { // NOTE:  Sides cannot add up to more than 100%
      lwp = 0.25;
      rwp = 0.25;  
    } else {
      soc.setYAxisMaxWidthPercentage( lwp );
      soc.setY2AxisMaxWidthPercentage( rwp );
    }

    // allocate x, x2, y and y2 axis
    VRectAxis xAxis  = new VRectAxis((byte) 1, false);
    VRectAxis x2Axis = new VRectAxis((byte) 1, false);
    x2Axis.setPosition((byte) 0);
    x2Axis.setPrimary(false);

    VRectAxis yAxis  = new VRectAxis((byte) 2, false);
    VRectAxis y2Axis = new VRectAxis((byte) 2, false);
    y2Axis.setPosition((byte) 2);
    y2Axis.setPrimary(false);

    // initAxis applies default line, tick and text styles and the graph's axis line coverage
    // before any user option is read, so anything parsed from axis options later overrides these
    // defaults.
    initAxis(graph, xAxis, graph.axisLineOffsetCoverage);
    initAxis(graph, x2Axis, graph.axisLineOffsetCoverage);
    initAxis(graph, yAxis, graph.axisLineOffsetCoverage);
    initAxis(graph, y2Axis, graph.axisLineOffsetCoverage);

    // check To see if there are different axes types for x, x2, y, y2
    xAxisType = LINEAR_AXIS;
    x2AxisType = LINEAR_AXIS;
    yAxisType = LINEAR_AXIS;
    y2AxisType = LINEAR_AXIS;
    zAxisType = LINEAR_AXIS;

    decideAxesType(graph, elem, rowColumnAxesType, rowColumn2AxesType);
   
    // Overlays are gathered here first and added to the composite only after the loop, because
    // binding one to an axis needs the final axis type and options.
    ArrayList plots = new ArrayList();
      
    boolean ok;    
    BoxOverlay boxOverlay = null;                
    HeatBoxOverlay heatboxOverlay = null;                
    String elemTag = "";

    // ok stays true for tags that produce no plot, so the required check at the end of each pass
    // can only fire for a plot whose parser returned null.
    for(Node node= elem.getFirstChild(); node != null; node=node.getNextSibling()) {
      if(node instanceof Element) {
        elemTag = ((Element) node).getTagName();
        ok = true;  
        // The four-argument addPlotToList also sets component size and marker scaling before
        // appending; the two-argument form used for some plots below only appends.
        if(elemTag.equals("ScatterPlot"))
          ok = addPlotToList(plots, ScatterParser.load(graph, (Element)node), graph, !outmost);
        else if(elemTag.equals("TextPlot"))
          ok = addPlotToList(plots, TextPlotParser.load(graph, (Element)node), graph, !outmost);
        else if(elemTag.equals("SeriesPlot")) {
          // Curve-type parsers get label position 1 unless the Y2 axis is visible while Y is
          // hidden, which gives 0; the axes were just created, so the test sees their initial
          // visibility.
          int curveLabelPosition = 1;
          if (y2Axis.isVisible() && !yAxis.isVisible())
            curveLabelPosition = 0;
          ok = addPlotToList(plots, SeriesParser.load(graph, (Element)node,curveLabelPosition), graph, !outmost);
        } else if(elemTag.equals("StepPlot")) {
          int curveLabelPosition = 1;
          if (y2Axis.isVisible() && !yAxis.isVisible())
            curveLabelPosition = 0;
          ok = addPlotToList(plots, StepParser.load(graph, (Element)node,curveLabelPosition), graph, !outmost);
        } else if(elemTag.equals("NeedlePlot")) {
          ok = addPlotToList(plots, NeedleParser.load(graph, (Element)node), graph, !outmost);
        } else if(elemTag.equals("VectorPlot"))
          ok = addPlotToList(plots, VectorParser.load(graph, (Element)node));
        else if(elemTag.equals("BandPlot")) {
          int curveLabelPosition = 1;
          if (y2Axis.isVisible() && !yAxis.isVisible())
            curveLabelPosition = 0;
          ok = addPlotToList(plots, BandParser.load(graph, (Element)node,curveLabelPosition));
        } else if( (elemTag.equals("BoxPlotParm")) || elemTag.equals("BoxParm") ) {
          // The box parser may attach block overlays. Each block is appended to plots so it is
          // typed and bound like any plot, and is also placed in a new inner margin so it is laid
          // out beside the box.
          boxOverlay = BoxParser.load(graph, (Element)node);
          ok = addPlotToList(plots, boxOverlay, graph, !outmost);
          if (ok) {  // add the box's block overlays in an inner margin
            Overlay[] blocks = boxOverlay.getBlockOverlays();
            if( blocks != null ) {
              for (int i=0; i< blocks.length; i++) 
                addPlotToList(plots, blocks[i]);

              OverlayInnerMargin oim;
              // Orientation 1 uses inner margin code 3 with a gap between box and blocks; any
              // other orientation uses code 2 with no gap set.
              if( boxOverlay.getOrientation() == 1 ) {
                oim = new OverlayInnerMargin(3);
                // give a little bit of separation between the box and the blocks.
                TextAttrs textStyle = new TextAttrs();
                GraphStyle.setDefaultTextStyle(graph, "", textStyle, "DataText");
                FontMetrics fm = StatGraph.getFontMetrics(textStyle.getFont());
                // The gap is a quarter of the DataText font height, truncated: a font height of 17
                // pixels gives (int) 4.25 = 4. It becomes the gutter and the fourth pad value,
                // with -1 passed for the other three pads.
                int gap = (int) (fm.getHeight() * 0.25);
                oim.setGutter(gap);
                oim.setPad(-1,-1,-1,gap);
              }
              else
                oim = new OverlayInnerMargin(2);
              for (int i=0; i< blocks.length; i++) 
                oim.addOverlay(blocks[i]);
              // One margin is added per box parm that has blocks, so two such boxes produce two
              // inner margins.
              soc.addOverlayInnerMargin(oim);
            }
          }
        } else if(elemTag.equals("HistogramParm")) 
          ok = addPlotToList(plots, HistoParser.load(graph, (Element)node));
        else if(elemTag.equals("LineParm")) { 
          ok = addPlotToList(plots, LineParmParser.load(graph, (Element)node));
        } else if(elemTag.equals("ReferenceLine")) {
          int curveLabelPosition = 1;
          if (y2Axis.isVisible() && !yAxis.isVisible())
            curveLabelPosition = 0;
          ok = addPlotToList(plots, ReferenceLineParser.load(graph, (Element)node,curveLabelPosition));
        } else if(elemTag.equals("DropLine")) 
          ok = addPlotToList(plots, DropLineParser.load(graph,(Element)node));
        else if(elemTag.equals("EllipseParm")) {
          ok = addPlotToList(plots, EllipseParmParser.load(graph, (Element)node));
        } else if( elemTag.equals("ContourPlotParm") || elemTag.equals("ContourParm") ) {
          // The contour parser receives the log flags and bases of the four axes in the order X,
          // X2, Y, Y2, as decideAxesType left them before the loop.
          boolean isLogAxis[] = {xAxisType ==LOG_AXIS, x2AxisType ==LOG_AXIS,
                                 yAxisType ==LOG_AXIS, y2AxisType ==LOG_AXIS};
          double logBase[] = {logBaseX, logBaseX2, logBaseY, logBaseY2};          
          ok = addPlotToList(plots, (ContourParser.load(graph,(Element)node, isLogAxis, logBase)));
        }
        else if(elemTag.equals("BarChartParm") || elemTag.equals("BarParm"))
          ok = addPlotToList(plots, BarParser.load(graph, (Element)node));
        else if(elemTag.equals("ParetoLine")) {
          int curveLabelPosition = 1;
          if (y2Axis.isVisible() && !yAxis.isVisible())
            curveLabelPosition = 0;
          ok = addPlotToList(plots, ParetoLineParser.load(graph, (Element)node,curveLabelPosition));
        } else if(elemTag.equals("PieChartParm")) 
          ok = addPlotToList(plots, PieParser.load(graph, (Element)node));				
        else if(elemTag.equals("FringePlot")) {
          ok = addPlotToList(plots, FringeParser.load(graph, (Element)node));
        }
        else if(elemTag.equals("BlockPlot")) {
           // A null block counts as a failed plot. Otherwise, when display is empty or STANDARD
           // the block's values and labels are turned off; any other display value leaves them as
           // the parser set them.
           BlockOverlay block = BlockParser.load(graph, (Element)node);
           if(block != null) {
             // default is STANDARD
             String display = ((Element)node).getAttribute( "display" );
             if(display.length() == 0 || display.equalsIgnoreCase("STANDARD")) {
               block.setValueOn(false);
               block.setLabelOn(false);
             }
             ok = addPlotToList(plots, block);
           }
           else
             ok = false;
        }
        else if(elemTag.equals("AxisTable")) {
          // An axis table outside an InnerMargin is parsed without a justification code; inside
          // one it receives the margin's code.
          AxisTable axisTable = AxisTableParser.load(graph, (Element)node);
          ok = addPlotToList(plots, axisTable);
        }
        else if(elemTag.equals("WaterfallChart")) 
          ok = addPlotToList(plots, WaterFallChartParser.load(graph, (Element)node));
        else if(elemTag.equals("Dendrogram"))
          ok = addPlotToList(plots, DendrogramParser.load(graph,(Element)node));
        else if(elemTag.equals("BubblePlot"))
          ok = addPlotToList(plots, BubbleParser.load(graph, (Element)node));
        else if(elemTag.equals("HeatmapParm")) 
          ok = addPlotToList(plots, HeatMapParmParser.load(graph, (Element)node));
        else if(elemTag.equals("HighLowPlot"))
          ok = addPlotToList(plots, HighLowParser.load(graph, (Element)node));
        else if(elemTag.equals("HeatBoxParm")) {
          // Heat box inner margin overlays are handled like box blocks, but they always go into a
          // code 2 margin with no gutter or pad set.
          heatboxOverlay = HeatBoxParser.load(graph, (Element)node);
          ok = addPlotToList(plots, heatboxOverlay, graph, !outmost);
          if (ok) {  // add the heat box's inner margin overlays
            Overlay[] imOverlays = heatboxOverlay.getInnerMarginOverlays();
            if( imOverlays != null ) {
              for (int i=0; i< imOverlays.length; i++)
                addPlotToList(plots, imOverlays[i]);
              OverlayInnerMargin oim = new OverlayInnerMargin(2);
              for (int i=0; i< imOverlays.length; i++)
                oim.addOverlay(imOverlays[i]);
              soc.addOverlayInnerMargin(oim);
            }
          }
        }
        else if(elemTag.equals("LineChart")) 
          ok = addPlotToList(plots, LineChartParser.load(graph, (Element)node), graph, !outmost);
        else if(elemTag.equals("TimeSeriesPlot")) 
          ok = addPlotToList(plots, TimeSeriesParser.load(graph, (Element)node), graph, !outmost);
        else if (elemTag.equals("RangeAttrMapView"))
          ok = addPlotToList(plots, RangeAttrMapViewParser.load(graph, (Element)node), graph, !outmost);

        else if(elemTag.equals("PolygonPlot")) {
          ok = addPlotToList(plots, PolygonParser.load(graph, (Element)node), graph,!outmost);
        } else if(elemTag.equals("InnerMargin")) {
          // align "top" maps to 1, "left" to 3 and "right" to 4; a missing or other value keeps 2.
          // Only codes 1 and 2 accept BlockPlot children below.
          int just = 2;
          String loc = ((Element)node).getAttribute("align");
          if((loc.length() > 0) && loc.equalsIgnoreCase("top"))
            just = 1;
          else if((loc.length() > 0) && loc.equalsIgnoreCase("left"))
            just = 3;
          else if((loc.length() > 0) && loc.equalsIgnoreCase("right"))
            just = 4;

          OverlayInnerMargin oim = new OverlayInnerMargin(just);
          // test opaque
          String marginValue = ((Element)node).getAttribute("opaque");
          // The background colour is read only when the margin is opaque and names
          // backgroundColor; an unparsable colour leaves the background as it was.
          if((marginValue.length() > 0) && (marginValue.equalsIgnoreCase("true"))) {
              oim.setOpaque(true);
              Color c;
              if( ((Element)node).hasAttribute("backgroundColor") ) {
                  c = StatGraph.parseAttrColor("backgroundColor", graph, (Element)node);
                  if( c != null ) oim.setBackground( c );
              }
          }
          // separating on and separator
          marginValue = ((Element)node).getAttribute("separator");
          if((marginValue.length() > 0) && (marginValue.equalsIgnoreCase("true"))) {
              oim.setSeparatorOn(true);
              // The separator style starts from the AxisLines style plus separatorAttrs; a
              // SeparatorAttrs child met in the loop below refines it further.
              GraphStyle.setDefaultLineStyle(graph, ((Element)node).getAttribute("separatorAttrs"),
                                           oim.getSeparatorAttrs(), "AxisLines");
          }  
          // gutter
          marginValue = ((Element)node).getAttribute("gutter");
          // gutter and pad are used only when isLineThickness accepts the text; unit2GapThickness
          // converts it to the gap size the margin stores.
          if((marginValue.length() > 0) && StatGraph.isLineThickness(marginValue)) 
            oim.setGutter(graph.unit2GapThickness(marginValue));
          // pad
          marginValue = ((Element)node).getAttribute("pad");
          // A valid pad attribute applies to all four sides. Otherwise a PadAttrs child may set
          // each side, and any side missing or invalid is passed as -1, so a PadAttrs with only
          // top set gives (converted top, -1, -1, -1).
          if((marginValue.length() > 0) && StatGraph.isLineThickness(marginValue)) {
            int pad = graph.unit2GapThickness(marginValue);
            oim.setPad(pad, pad, pad, pad);
          } else {
              Element padAttrs = StatGraph.getOptionAttrsElement((Element)node, "PadAttrs");
              if(padAttrs != null) {
                  int top = -1, left = -1, bottom = -1, right = -1;
                  attrValue = padAttrs.getAttribute("top");
                  if (StatGraph.isLineThickness(attrValue))
                      top = graph.unit2GapThickness(attrValue);
                  attrValue = padAttrs.getAttribute("left");
                  if (StatGraph.isLineThickness(attrValue))
                      left = graph.unit2GapThickness(attrValue);
                  attrValue = padAttrs.getAttribute("bottom");
                  if (StatGraph.isLineThickness(attrValue))
                      bottom = graph.unit2GapThickness(attrValue);
                  attrValue = padAttrs.getAttribute("right");
                  if (StatGraph.isLineThickness(attrValue))
                      right = graph.unit2GapThickness(attrValue);
                  oim.setPad(top, left, bottom, right);
              }
          }
          // add all plot in the inner margin
          Element marginElem = (Element)node;
          for(Node marginChild = marginElem.getFirstChild(); marginChild != null; 
                marginChild=marginChild.getNextSibling()) {    
              if(marginChild instanceof Element) {
              elemTag = ((Element)marginChild).getTagName();

              // BlockPlot is taken only for codes 1 and 2; under left or right alignment it falls
              // through to the debug message. Accepted blocks get the margin's justification and
              // value vertical alignment 1.
              if(elemTag.equals("BlockPlot") && (just ==1 || just ==2)) {
                BlockOverlay block = BlockParser.load(graph, (Element)marginChild);
                ok = addPlotToList(plots, block);
                if (ok) {
                  block.setOverlayJustification(just);
                  block.setValueVAlign(1);
                  oim.addOverlay(block);
                }
              } else if(elemTag.equals("AxisTable")) {
                AxisTable axisTable = AxisTableParser.load(graph, (Element)marginChild, just);
                ok = addPlotToList(plots, axisTable);
                if (ok) {
                  axisTable.setOverlayJustification(just);
                  oim.addOverlay(axisTable);
                }
              } else if(elemTag.equals("SeparatorAttrs") ) {
                if (oim.isSeparatorOn()) 
                  StatGraph.parseLineAttrs(graph, (Element)marginChild, oim.getSeparatorAttrs());
              } else if(elemTag.equals("PadAttrs") ) {
                // already processed
              } else
                StatGraph.printDebug("Unsupported plot for inner margin."); 
            }// if marginChild
          }// for marginChild
          // An empty margin, for example one whose children all failed, is not added. The ok value
          // left by the last plot child is what the required check below tests, against the
          // InnerMargin element's own required attribute.
          if(oim.getOverlays().size() >0)
            soc.addOverlayInnerMargin(oim);
        }// "InnerMargin" 
        else if(elemTag.equals("Entry")) {
          // Entries are reused from the element map when one exists. With location outside, a
          // centred entry (alignment 0.5, 0.5) is moved to Y alignment 0, padded and added as a
          // sidebar; with any other location, including none, it goes inside the container at
          // index 0.
          JComponent entry = (JComponent)graph.getObjectFromElement((Element)node);
          if (entry==null) entry = new EntryComposite();
          EntryConcatParser.load(graph, (Element)node, entry, oc, 0);
          String loc = ((Element)node).getAttribute("location");
          // checkLocation only reports an unknown location; the entry is still placed, and an
          // unknown value counts as inside.
          checkLocation(loc);
          if(loc.equalsIgnoreCase("outside")) {
            if (entry.getAlignmentX()==0.5f && entry.getAlignmentY()==0.5f)  
              entry.setAlignmentY(0.f); 
            StatGraph.addDefaultOuterPad((Element)node, entry);
            oc.addSidebar(entry);
          } else 
            oc.add(entry, 0);
        } else if( elemTag.equals("DiscreteLegend") ||
                   elemTag.equals("MergedLegend") ||
                   elemTag.equals("AutoLegend")) {
          // Discrete, merged and auto legends share one path. Unlike entries, a legend goes inside
          // only for location inside; any other value, including none, makes it an outside legend,
          // where a centred alignment becomes Y alignment 1.
          Legend legend = (Legend)graph.getObjectFromElement((Element)node);
          if (legend==null) legend = new Legend();
          LegendParser.load(graph, (Element)node, legend, oc);
          String loc = ((Element)node).getAttribute("location");
          checkLocation(loc);
          if(loc.equalsIgnoreCase("inside")) {
            oc.add(legend, 0);
          } else {
            if (legend.getAlignmentX()==0.5f && legend.getAlignmentY()==0.5f) 
              legend.setAlignmentY(1.f); 
            StatGraph.addDefaultOuterPad((Element)node, legend);
            oc.addLegend(legend);
          }
        } else if (elemTag.equals("AxisLegend")) {
          AxisLegend legend = (AxisLegend)graph.getObjectFromElement((Element)node);
          if (legend==null) legend = new AxisLegend();
          AxisLegendParser.load(graph, (Element)node, legend, oc);
          String loc = ((Element)node).getAttribute("location");
          checkLocation(loc);
          if(loc.equalsIgnoreCase("inside")) {
            oc.add(legend, 0);
          } else {
            if (legend.getAlignmentX()==0.5f && legend.getAlignmentY()==0.5f) 
              legend.setAlignmentY(1.f); 
            StatGraph.addDefaultOuterPad((Element)node, legend);
            oc.addLegend(legend);
          }
        } else if(elemTag.equals("ContinuousLegend")) {
          // An outside continuous legend that is centred gets X alignment 1 and keeps Y 0.5, so it
          // stays vertical; one whose Y alignment is already 0 or 1 is laid out horizontally.
          LegendComponent legend = 
            (LegendComponent)graph.getObjectFromElement((Element)node);
          if (legend==null) legend = new LegendComponent();
          LegendParser.load(graph, (Element)node, legend, oc);
          String loc = ((Element)node).getAttribute("location");
          checkLocation(loc);
          if(loc.equalsIgnoreCase("inside")) {
            oc.add(legend, 0);
          } else {
            if (legend.getAlignmentX()==0.5f && legend.getAlignmentY()==0.5f) 
              legend.setAlignmentX(1.f);
            if (legend.getAlignmentY()==0.f || legend.getAlignmentY()==1.f)
              legend.setHorizontal(true);
            StatGraph.addDefaultOuterPad((Element)node, legend);
            oc.addLegend(legend);
          }
        } else if(elemTag.equals("GTable")) {
          // Tables ignore location and always go inside the container.
          Table table = (Table)graph.getObjectFromElement((Element)node);
          if (table==null) table = new Table();
          TableParser.load(graph, (Element)node, table, oc);
          oc.add(table, 0);
        } else if (elemTag.startsWith("Draw")) {
          // Annotations are parsed against the container. Those in data space within a prototype
          // layout are clipped; each goes to the graph's back list when layer is "back" in any
          // case, and to the front list otherwise.
          AbstractAnno text = AnnotateParser.load(graph, (Element)node, oc);
          // Auto set LayoutPrototype plot clip
          if(text != null
              && (elem.getTagName().equals("LayoutPrototype") || elem.getTagName().equals("LayoutPrototypeOverlay2D"))
              && text.isInDataSpace())
            text.setClip(true);
          if( text != null ) {
            if( "back".equalsIgnoreCase(((Element)node).getAttribute("layer")) )
              graph.annotationInBackList.add(text);
            else
              graph.annotationInFrontList.add(text);
          }
        } else if(elemTag.equals("LayoutGridded")) {
          // A gridded layout goes inside unless location is outside, where a centred one gets Y
          // alignment 1 and becomes a padded sidebar, as entries do.
          GridPanel grid = (GridPanel)graph.getObjectFromElement((Element)node);
          if (grid==null) grid = new GridPanel();
          GridPanelParser.load(graph, (Element)node, grid, oc);
          String loc = ((Element)node).getAttribute("location");
          checkLocation(loc);
          if(loc.equalsIgnoreCase("outside")) {
            if (grid.getAlignmentX()==0.5f && grid.getAlignmentY()==0.5f) 
              grid.setAlignmentY(1.f); 
            StatGraph.addDefaultOuterPad((Element)node, grid);
            oc.addSidebar(grid);
          } else
            oc.add(grid, 0);
        }
        else if(elemTag.equals("LayoutOverlay")) {
          // Nested layouts are loaded in server mode.
          boolean server = graph.server;
          // Forcing graph.server makes initComposite, when it builds the nested container, turn
          // off interactivity, viewport clipping and the shared popup menu; the caller's flag is
          // restored afterwards.
          graph.server = true;
          // The recursive load resets and overwrites the static axis types, so they and the log
          // bases are saved and put back; otherwise the plots collected so far would be checked
          // against the nested layout's types.
          int[] savedTypes = {xAxisType, x2AxisType, yAxisType, y2AxisType, zAxisType};
          double[] savedBases = {logBaseX, logBaseX2, logBaseY, logBaseY2};
          BaseOverlayContainer overlayContainer = (BaseOverlayContainer)
              load(graph, (Element)node);
          xAxisType = savedTypes[0]; x2AxisType = savedTypes[1];
          yAxisType = savedTypes[2]; y2AxisType = savedTypes[3]; zAxisType = savedTypes[4];
          logBaseX = savedBases[0]; logBaseX2 = savedBases[1];
          logBaseY = savedBases[2]; logBaseY2 = savedBases[3];
          graph.server = server;
          oc.add(overlayContainer,0);
          // The nested container's preferred size is pinned to its minimum size once it has been
          // added.
          overlayContainer.setPreferredSize(overlayContainer.getMinimumSize());
        }
        else if(elemTag.equals("LayoutOverlayEquated")) {
          // Other nested layout kinds follow the same pattern: server mode forced on for the
          // nested parser, the old flag restored, the result added inside at index 0 and sized to
          // its minimum.
          boolean server = graph.server;
          graph.server = true;
          BaseOverlayContainer overlayContainer = (BaseOverlayContainer)
                LayoutOverlayEquatedParser.load(graph, (Element)node);
          graph.server = server;
          oc.add(overlayContainer,0);
          overlayContainer.setPreferredSize(overlayContainer.getMinimumSize());
        }
        else if(elemTag.equals("LayoutOverlayMapTemp")) {
          boolean server = graph.server;
          graph.server = true;
          BaseOverlayContainer overlayContainer = (BaseOverlayContainer)
              LayoutOverlayMapTempParser.load(graph, (Element)node);
          graph.server = server;
          oc.add(overlayContainer,0);
          overlayContainer.setPreferredSize(overlayContainer.getMinimumSize());
        }
        else if(elemTag.equals("LayoutOverlayMap")) {
          boolean server = graph.server;
          graph.server = true;
          BaseOverlayContainer overlayContainer = (BaseOverlayContainer)
              LayoutOverlayMapParser.load(graph, (Element)node);            
          graph.server = server;
          oc.add(overlayContainer,0);
          overlayContainer.setPreferredSize(overlayContainer.getMinimumSize());
        }
        else if(elemTag.equals("LayoutQCOverlay")) {
          boolean server = graph.server;
          graph.server = true;
          JComponent overlayContainer = StatGraph.parseThirdPartyComponent(graph, (Element)node);
          graph.server = server;
          oc.add(overlayContainer,0);
          overlayContainer.setPreferredSize(overlayContainer.getMinimumSize());
        }
        else if(elemTag.equals("LayoutOverlay3D")) {
          boolean server = graph.server;
          graph.server = true;
          BaseOverlayContainer overlayContainer = (BaseOverlayContainer)
              LayoutOverlay3DParser.load(graph, (Element)node);
          graph.server = server;
          oc.add(overlayContainer,0);
          overlayContainer.setPreferredSize(overlayContainer.getMinimumSize());
        }
        else if(elemTag.equals("LayoutLattice"))
          oc.add(LayoutLatticeParser.load(graph, (Element)node), 0);
        else if(elemTag.equals("LayoutDataLattice"))
          oc.add(LayoutDataLatticeParser.load(graph, (Element)node), 0);
        else if(elemTag.equals("LayoutDataPanel"))
          oc.add(LayoutDataLatticeParser.load(graph, (Element)node,true), 0);
        else if(elemTag.equals("LayoutRegion"))
          oc.add(LayoutRegionParser.load(graph, (Element)node), 0);
        // foreign object
        else {
          // Any tag not matched above only sets hasForeignObject and is otherwise skipped here;
          // this includes option children such as XAxisOpts, which are parsed after the loop.
          graph.hasForeignObject = true;
        }
      
        // Only a failed plot whose element says required="true" matters: every component already
        // in the container is removed, a message pane replaces them, and the method returns before
        // any axis work, so none of the collected overlays is added.
        if( !ok ) {
          attrValue = ((Element)node).getAttribute("required");
          if((attrValue.length() >0) && (attrValue.equalsIgnoreCase("true"))) {
              oc.removeAll();
              Component msg = createMessage();
              oc.add(msg);			
              return oc;
          }
        }
      }
    } // end for
 
    // Set up axis types, axis breaks and point labels before adding the overlays.
    if(plots.size() >0)
      setAutomaticAxisTypes(plots, true, xAxis, x2Axis, yAxis, y2Axis, null);
    
    // parse axis options.
    parseAxisOptsList(graph, soc, elem, xAxis, x2Axis, yAxis, y2Axis, null);
    // setAutomaticAxisTypes above copies the decided types onto the four axes, and
    // parseAxisOptsList may then change a type and shows each axis with applicable options. Break
    // symbols are assigned only after that, since an IncludeRanges option is what marks an axis
    // broken.
    setAxisBreakType(graph, xAxis, soc);
    setAxisBreakType(graph, x2Axis, soc);
    setAxisBreakType(graph, yAxis, soc);
    setAxisBreakType(graph, y2Axis, soc);
    // parse point labels
    parsePointLabelOpts(graph, soc, elem);

    // Set category axis sort mode by column.
    setCategorySortByColumn(plots, xAxis, x2Axis, yAxis, y2Axis);

    // A pie overlay is added only when it is the first plot; it then ends
    // the loop, so no other plot is added.
    Overlay plot;
    // A non-pie plot that isCompatibleOverlay accepts is bound to its axes and then counted for
    // antialiasing and tooltips; a rejected one is removed from the graph's name table and never
    // reaches the composite.
    for(int i = 0; i < plots.size(); i++) {
      plot = (Overlay)plots.get(i);
      if(plot instanceof PieOverlay) {
        if(i == 0) { 
            PieOverlay pie = (PieOverlay)plot;	
            soc.getWall().setFillOn(false);
            soc.getWall().setEdgeOn(false);
            soc.setAxesVisible(false);
            soc.addOverlay(pie);
            break;
        } else {
            // A pie after the first plot only produces a warning and is skipped; plots before and
            // after it are still added normally.
            Message msg = new Message(RB.getStringResource(RB_KEY, "axis.fmt.txt"));
            StatGraph.printWarning(msg.toString(plot.getStmt()));
        }
        continue;
      }

      // Add overlays to the LayoutOverlay.
      if (isCompatibleOverlay(graph, plot))  {
        addOverlay(plot, soc, xAxis, x2Axis, yAxis, y2Axis, null);
        // Antialiasing stays on only while updateAAMax accepts the plot's renderer complexity, and
        // tooltips stay on only while updateTipMax accepts its tooltip count.
        if (graph.dataAntialiased && !plot.isDisableAA()) {
          plot.setDisableAA(!graph.updateAAMax(plot.getRendererComplexity()));
        }
        if(graph.imagemapEnabled && plot.isTooltipEnabled()) {
          plot.setTooltipEnabled(graph.updateTipMax(plot.getNumOfTooltips()));
        }
      } else {
        graph.removeNamedGraph(plot);
        continue; // not added to DataModel
      }
    }

    // Only axes decided as LOG are revisited; updateAxisOpts reapplies linear options when the
    // composite's axis for that slot is linear.
    if(xAxisType == LOG_AXIS) updateAxisOpts(graph, soc, elem, xAxis);
    if(x2AxisType == LOG_AXIS) updateAxisOpts(graph, soc, elem, x2Axis);
    if(yAxisType == LOG_AXIS) updateAxisOpts(graph, soc, elem, yAxis);
    if(y2AxisType == LOG_AXIS) updateAxisOpts(graph, soc, elem, y2Axis);

    // Add default grid lines when the style turns them on
    attrValue = graph.style.getStyleAttribute("GridLines", "displayOpts");
    // With the GridLines style on, each visible axis that has no option element of its own and no
    // grid lines yet gets default grid lines. hasAxisOpts also counts the shared axes of a union
    // lattice as options, so those axes get none here.
    if (attrValue != null && attrValue.equalsIgnoreCase( "on" ) ) {
      if( !hasAxisOpts(elem, "XAxisOpts", false, true) ) 
        addAutoGridLine(graph, xAxis, soc);
      if( !hasAxisOpts(elem, "X2AxisOpts", false, false) )
        addAutoGridLine(graph, x2Axis, soc);
      if( !hasAxisOpts(elem, "YAxisOpts", true, true) )
        addAutoGridLine(graph, yAxis, soc);
      if( !hasAxisOpts(elem, "Y2AxisOpts", true, false) )
        addAutoGridLine(graph, y2Axis, soc);
    }

    // if the axis of an invisible box overlay is not available in the model then hide it      
    if( boxOverlay != null && oc.getComposite().contains(boxOverlay) &&
        !boxOverlay.getModel().isAvailable(Roles.XVALUE) ) {
      // Only the last box parm parsed is checked here. When it was added and its model has no
      // XVALUE role, the axis along its orientation is hidden: X or X2 for orientation 0,
      // otherwise Y or Y2, chosen by the box's axis name.
      if( boxOverlay.getOrientation() == 0 ) {
        if( (boxOverlay.getXAxis()).equalsIgnoreCase("X") )
          xAxis.setVisible(false);
        else 
          x2Axis.setVisible(false);
      } else {
        if( (boxOverlay.getYAxis()).equalsIgnoreCase("Y") )
          yAxis.setVisible(false);
        else 
          y2Axis.setVisible(false);
      }
    }

    // check if any mirror axes are visible
    VRectAxis [] axes = {xAxis, x2Axis, yAxis, y2Axis},
                 mirrorAxes = {x2Axis, xAxis, y2Axis, yAxis};
    // Each axis is paired with its mirror, X with X2 and Y with Y2, in both directions.
    for (int i=0; i<axes.length; i++) {
      if (axes[i].getInputDataRange() != null) {
        // If displaySecondary is not set in XAxisOpts or X2AxisOpts, the mirror axis will
        // not be visible even if the data range is not null.
        if (mirrorAxes[i].getInputDataRange() == null) {
          String display2 = null;
          if (mirrorAxes[i] == x2Axis && isAxisOptsApplicable(elem, "XAxisOpts", false, true))
            display2 = StatGraph.getOptionAttrsElement(elem, "XAxisOpts").getAttribute("displaySecondary");
          else if (mirrorAxes[i] == xAxis && isAxisOptsApplicable(elem, "X2AxisOpts", false, false))
            display2 = StatGraph.getOptionAttrsElement(elem, "X2AxisOpts").getAttribute("displaySecondary");
          else if (mirrorAxes[i] == y2Axis && isAxisOptsApplicable(elem, "YAxisOpts", true, true))
            display2 = StatGraph.getOptionAttrsElement(elem, "YAxisOpts").getAttribute("displaySecondary");
          else if (mirrorAxes[i] == yAxis && isAxisOptsApplicable(elem, "Y2AxisOpts", true, false))
            display2 = StatGraph.getOptionAttrsElement(elem, "Y2AxisOpts").getAttribute("displaySecondary");
  
          if (display2 != null && display2.length()!=0 && !display2.equalsIgnoreCase("NONE") &&
              honorAxisOpts(elem, axes[i], "displaySecondary")) {
            mirrorAxes[i].setVisible(true);
            copyAxisOptions(axes[i], mirrorAxes[i]);
            LayoutOverlayEquatedParser.parseAxisDisplay2Opts(display2, mirrorAxes[i]);
            setAxisBreakType(graph, mirrorAxes[i], soc);
            // remove gridlines
            VRectGridLines grid = soc.getGridLines(mirrorAxes[i]);
            if (grid != null)
              soc.removeGridLines(grid);
            mirrorAxes[i].setSecondary(true);
            mirrorAxes[i].setMirrorAxis(axes[i]);
          } else
          mirrorAxes[i].setVisible(false);
        }
      }
    }
    // Drop parm overlays mapped to hidden axes; connect the visible secondary axes to the other overlays.
    ArrayList overlays = soc.getOverlays();
    for( int i = 0; i < overlays.size(); i++ ) {
      Overlay o = (Overlay) overlays.get(i);
      // LineParm overlays, and EllipseParm overlays whose statement is ELLIPSEPARM, are removed
      // with a warning when their X or Y axis is hidden; the axis name compared is the overlay's
      // own, in any case.
      if( o instanceof LineParmOverlay || (o instanceof EllipseParmOverlay && o.getStmt().equalsIgnoreCase("EllipseParm"))) {
        boolean axesMappedOk = true;
        if (o.getXAxis().equalsIgnoreCase("x") && !xAxis.isVisible()) {
            axesMappedOk = false;
        } else if (o.getXAxis().equalsIgnoreCase("x2") && !x2Axis.isVisible()) {
            axesMappedOk = false;
        }
        if (o.getYAxis().equalsIgnoreCase("y") && !yAxis.isVisible()) {
            axesMappedOk = false;
        } else if (o.getYAxis().equalsIgnoreCase("y2") && !y2Axis.isVisible()) {
            axesMappedOk = false;
        }
        if (!axesMappedOk) {
            soc.removeOverlay(o);
            Message msg;
            if (o instanceof EllipseParmOverlay || o instanceof LineParmOverlay)  {
                msg = new Message(RB.getStringResource("LayoutOverlayParser.", "parmaxis.fmt.txt"));
                StatGraph.printWarning(msg.toString(o.getStmt()));
            }
            continue;
        }
      }
      // Every overlay that stays is bound to each visible secondary axis too, on that axis's
      // dimension, so the mirrors follow the same overlays as their originals.
      if( xAxis.isVisible() && xAxis.isSecondary() )
        soc.connect( o, xAxis, (byte) 1 );
      if( x2Axis.isVisible() && x2Axis.isSecondary() )
        soc.connect( o, x2Axis, (byte) 1 );
      if( yAxis.isVisible() && yAxis.isSecondary() )
        soc.connect( o, yAxis, (byte) 2 );
      if( y2Axis.isVisible() && y2Axis.isSecondary() )
        soc.connect( o, y2Axis, (byte) 2 );
    }

    // If none of the 4 axes are visible, hide them all.
    if (!xAxis.isVisible() && !x2Axis.isVisible() && !yAxis.isVisible() && !y2Axis.isVisible())
      soc.setAxesVisible(false);

    // Overview axis
    if(xAxis.getName() != null) {
      // An overview axis is built only for a named X axis with its overview flag on and a matching
      // overview element registered on the graph; X2, Y and Y2 never get one.
      if(xAxis.isOverviewAxisOn()) {
        Element elem2= graph.getOverviewAxisElement(xAxis.getName());
          if(elem2 != null)
            parseOverviewAxis(graph, elem2, soc, xAxis, elem);
      }
    }
    // Check if the parent container is a lattice that would require preserved axis fit policy.
    if(((Element)elem.getParentNode()).getTagName().equalsIgnoreCase("LayoutLattice")) {
      // Inside a LayoutLattice all four axes lose a SPLIT title fit if they hold overlays.
      // Otherwise, when a visible X or X2 axis shows its title with SPLIT, only the Y axes are
      // relaxed, leaving the X title split.
      modifyAxisTitleFitPolicy(soc, xAxis, x2Axis, yAxis, y2Axis);
    }
    else if(xAxis.isVisible() && xAxis.getAxisStyle().isTitleOn() && xAxis.getTitleFitPolicy() == 1) {
      modifyAxisTitleFitPolicy(soc, null, null, yAxis, y2Axis);
    }
    else if(x2Axis.isVisible() && x2Axis.getAxisStyle().isTitleOn() && x2Axis.getTitleFitPolicy() == 1) {
      modifyAxisTitleFitPolicy(soc, null, null, yAxis, y2Axis);
    }

    // Runs last so that break settings are checked against the overlays actually bound to each
    // axis.
    validateBrokenAxes( soc, xAxis, x2Axis, yAxis, y2Axis );

    return oc;
  }




    /**
     * Called for an axis whose decided type is LOG. It looks for the first axis in the composite
     * with the same dimension and primary flag; if that one is linear, the axis's tick settings
     * are reset from a freshly built axis, the first LinearOpts of the matching option element is
     * parsed into it, and the output range is recomputed. If the first match is not linear, or
     * none exists, nothing changes.
     */
    private static void updateAxisOpts(StatGraph graph, Simple2DOverlayComposite soc, Element elem, VRectAxis axis) {
        VRectAxis masterAxis = null;
        NodeList axisOpts = null;

        Object[] axes = soc.getAxes();
        boolean logToLinear = false;
        for (int k = 0; k < axes.length; k++) {
            if (axes[k] instanceof AbstractAxis) {
                VRectAxis candidate = (VRectAxis) axes[k];
                if (candidate.getDimension() == axis.getDimension() && candidate.getPrimary() == axis.getPrimary()) {
                    if (candidate.getType() == AbstractAxis.LINEAR) {
                        logToLinear = true;
                        
                        if (axis.getDimension() == 1) {
                            masterAxis = new VRectAxis((byte) 1);
                            
                            if (axis.getPrimary()) {
                                axisOpts = elem.getElementsByTagName("XAxisOpts");
                            } else {
                                axisOpts = elem.getElementsByTagName("X2AxisOpts");
                            }
                        } else if (axis.getDimension() == 2) {
                            masterAxis = new VRectAxis((byte) 2);
                            
                            if (axis.getPrimary()) {
                                axisOpts = elem.getElementsByTagName("YAxisOpts");
                            } else {
                                axisOpts = elem.getElementsByTagName("Y2AxisOpts");
                            }
                        }
                    }
                    // The search ends at the first axis in the same slot, whether it is linear or
                    // not.
                    break;
                }
            }
        }
        
        if (!logToLinear) {
            return;
        }
        
        if (masterAxis != null) {
            resetAxisOpts(axis, masterAxis);
        }

        // getElementsByTagName searches all descendants, so the first matching option element
        // anywhere under the layout is used, and within it the first LinearOpts.
        if ((axisOpts != null) && (axisOpts.getLength() > 0)) {
            Node optsNode = axisOpts.item(0);
            NodeList linearOpts = ((Element) optsNode).getElementsByTagName("LinearOpts");
            
            if (linearOpts.getLength() > 0) {
                parseLinearAxisOpts(graph, (Element) linearOpts.item(0), axis, soc);
            }
        }
        axis.updateOutputRange();
    }

    /**
     * Builds or reuses a BaseOverlayContainer for a layout with no plots; no axes, composite or
     * wall are created on this path.
     */
    public static AbstractSGComponent loadNonGraphs(StatGraph graph, Element elem) {
        BaseOverlayContainer oc = (BaseOverlayContainer) graph.getObjectFromElement(elem);
        if (oc == null) {
            oc = new BaseOverlayContainer(true, false, false, true);
        }

        loadNonGraphs(graph, elem, oc);
        return oc;
    }

    /**
     * Children are added at index 0 in document order, so the last child ends up first in the
     * container's list. Unlike load, location is never read here: entries, legends, gridded
     * layouts and tables all go inside, and ScatterPlotMatrix is accepted only on this path.
     */
    public static AbstractSGComponent loadNonGraphs(StatGraph graph, Element elem, BaseOverlayContainer oc) {
        // common component settings and border options of the container
        GraphComponentParser.load(graph, elem, oc, null);
        StatGraph.parseBorderOpts(graph, oc, elem, null);

        JComponent comp = null, lComp;
        String elemTag = "";
        for (Node node = elem.getFirstChild(); node != null; node = node.getNextSibling()) {
            if (node instanceof Element) {
                elemTag = ((Element) node).getTagName();

                boolean ok = true;

                // The component already registered for the element, if any, is reused and cast to
                // the type the tag implies.
                comp = (JComponent) graph.getObjectFromElement((Element) node);
                if (elemTag.equals("Entry")) {
                    lComp = (comp != null ? comp : new EntryComposite());
                    EntryConcatParser.load(graph, (Element) node, lComp, oc, 0);

                    // dropsite entries are shown with empty text
                    if ((((Element) node).getAttribute("_id").startsWith("dropsite")) && (lComp instanceof EntryComposite)) {
                        final EntryComposite ec = (EntryComposite) lComp;
                        if (ec.getCenterComponent() != null) {
                            RotatedJTextPane rjt = (RotatedJTextPane) ec.getCenterComponent();
                            rjt.setText("");
                        }
                    }

                    oc.add(lComp, 0);

                } else if (elemTag.equals("DiscreteLegend") ||
                           elemTag.equals("MergedLegend") ||
                           elemTag.equals("AutoLegend")) {
                    Legend legend = (comp != null ? (Legend) comp : new Legend());
                    LegendParser.load(graph, (Element) node, legend, oc);
                    oc.add(legend, 0);

                } else if (elemTag.equals("ContinuousLegend")) {
                    LegendComponent legendComponent = (comp != null ? (LegendComponent) comp : new LegendComponent());
                    LegendParser.load(graph, (Element) node, legendComponent, oc);
                    oc.add(legendComponent, 0);

                } else if (elemTag.equals("GTable")) {
                    Table table = (comp != null ? (Table) comp : new Table());
                    TableParser.load(graph, (Element) node, table, oc);
                    oc.add(table, 0);
                    
                } else if (elemTag.equals("LayoutRegion")) {
                    lComp = LayoutRegionParser.load(graph, (Element) node);
                    oc.add(lComp, 0);

                } else if (elemTag.equals("LayoutGridded")) {
                    GridPanel grid = (comp != null ? (GridPanel) comp : new GridPanel());
                    GridPanelParser.load(graph, (Element) node, grid, oc);
                    oc.add(grid, 0);

                } else if (elemTag.equals("LayoutOverlay")) {
                    // Nested layouts get the same forced server mode and minimum-size pinning as
                    // in load.
                    boolean server = graph.server;
                    graph.server = true;
                    BaseOverlayContainer overlayContainer = (BaseOverlayContainer) load(graph, (Element) node);
                    graph.server = server;
                    oc.add(overlayContainer, 0);
                    final Dimension pref = overlayContainer.getMinimumSize();
                    overlayContainer.setPreferredSize(pref);

                } else if (elemTag.equals("LayoutOverlayEquated")) {
                    boolean server = graph.server;
                    graph.server = true;
                    BaseOverlayContainer overlayContainer = (BaseOverlayContainer) LayoutOverlayEquatedParser.load(graph, (Element) node);
                    graph.server = server;
                    oc.add(overlayContainer, 0);
                    final Dimension pref = overlayContainer.getMinimumSize();
                    overlayContainer.setPreferredSize(pref);

                } else if (elemTag.equals("LayoutOverlayMapTemp")) {
                    boolean server = graph.server;
                    graph.server = true;
                    BaseOverlayContainer overlayContainer = (BaseOverlayContainer) LayoutOverlayMapTempParser.load(graph, (Element) node);
                    graph.server = server;
                    oc.add(overlayContainer, 0);
                    final Dimension pref = overlayContainer.getMinimumSize();
                    overlayContainer.setPreferredSize(pref);
                    
                } else if (elemTag.equals("LayoutOverlayMap")) {
                    boolean server = graph.server;
                    graph.server = true;
                    BaseOverlayContainer overlayContainer = (BaseOverlayContainer) LayoutOverlayMapParser.load(graph, (Element) node);
                    graph.server = server;
                    oc.add(overlayContainer, 0);
                    final Dimension pref = overlayContainer.getMinimumSize();
                    overlayContainer.setPreferredSize(pref);
                    
                } else if (elemTag.equals("LayoutQCOverlay")) {
                    boolean server = graph.server;
                    graph.server = true;
                    lComp = StatGraph.parseThirdPartyComponent(graph, (Element) node);
                    graph.server = server;
                    oc.add(lComp, 0);
                    final Dimension pref = lComp.getMinimumSize();
                    lComp.setPreferredSize(pref);

                } else if (elemTag.equals("LayoutOverlay3D")) {
                    boolean server = graph.server;
                    graph.server = true;
                    BaseOverlayContainer overlayContainer = (BaseOverlayContainer) LayoutOverlay3DParser.load(graph, (Element) node);
                    graph.server = server;
                    oc.add(overlayContainer, 0);
                    final Dimension pref = overlayContainer.getMinimumSize();
                    overlayContainer.setPreferredSize(pref);

                } else if (elemTag.equals("LayoutLattice")) {
                    oc.add(LayoutLatticeParser.load(graph, (Element) node), 0);

                } else if (elemTag.equals("ScatterPlotMatrix")) {
                    oc.add(ScatterMatrixParser.load(graph, (Element) node), 0);

                } else if (elemTag.startsWith("Draw")) {
                    AbstractAnno anno = AnnotateParser.load(graph, (Element) node, oc);
                    if (anno != null) {
                        if ("back".equalsIgnoreCase(((Element) node).getAttribute("layer"))) {
                            graph.annotationInBackList.add(anno);
                        } else {
                            graph.annotationInFrontList.add(anno);
                        }
                    }
                }

                if (!ok) {
                    return null;
                }
            }
        }
        return oc; 
    }

    // overlay plot load

    public static AbstractSGComponent loadPlot(StatGraph graph, Element elem, int type) {
        // Single-plot form with no axis types imposed by a lattice.
        return loadPlot(graph, elem, type, null, null);
    }

    /* Loads a single plot of the given type into an overlay container with its own axes. */
    public static AbstractSGComponent loadPlot(StatGraph graph, Element elem, int type, int[] rowColumnAxesType, int[] rowColumn2AxesType) 
    {
        // Unlike load, a container already registered for this element is reused but unregistered,
        // and the background always follows the graph's transparency flag since no opaque
        // attribute is read.
        graph.style.resetCounters();
        
        // axis for plot
        OverlayContainer oc = (OverlayContainer) graph.getObjectFromElement(elem);
        if (oc == null) {
            oc = initComposite(graph, elem);
        } else {
            graph.removeObjectFromElement(elem);
        }
        Simple2DOverlayComposite soc = oc.getComposite();

        // child methods
        GraphComponentParser.load(graph, elem, oc, null);
        StatGraph.parseBorderOpts(graph, oc, elem, null);
        oc.getBaseComponent().setTransparentBackground(graph.isTransparentBackground());


        VRectAxis xAxis = new VRectAxis((byte) 1, false);
        VRectAxis x2Axis = new VRectAxis((byte) 1, false);
        x2Axis.setPosition((byte) 0);
        x2Axis.setPrimary(false);
        
        VRectAxis yAxis = new VRectAxis((byte) 2, false);
        VRectAxis y2Axis = new VRectAxis((byte) 2, false);
        y2Axis.setPosition((byte) 2);
        y2Axis.setPrimary(false);

        initAxis(graph, xAxis, graph.axisLineOffsetCoverage);
        initAxis(graph, x2Axis, graph.axisLineOffsetCoverage);

        initAxis(graph, yAxis, graph.axisLineOffsetCoverage);
        initAxis(graph, y2Axis, graph.axisLineOffsetCoverage);
        
        // Types start linear; the plot's variable types and any lattice-imposed types then fill
        // only the slots this plot uses.
        xAxisType = LINEAR_AXIS;
        x2AxisType = LINEAR_AXIS;
        yAxisType = LINEAR_AXIS;
        y2AxisType = LINEAR_AXIS;
        zAxisType = LINEAR_AXIS;
        
        //get xaxis to primary or secondary
        boolean xSecondary = false;
        boolean ySecondary = false;
        // In a horizontal container the roles cross: the plot's yAxis attribute decides whether
        // the dimension-1 axes swap and its xAxis attribute decides the dimension-2 axes, matching
        // the swap addOverlay makes.
        if (oc.isHorizontal()) {
          xSecondary = elem.getAttribute("yAxis").equalsIgnoreCase("y2");
          ySecondary = elem.getAttribute("xAxis").equalsIgnoreCase("x2");
        } else {
          xSecondary = elem.getAttribute("xAxis").equalsIgnoreCase("x2");
          ySecondary = elem.getAttribute("yAxis").equalsIgnoreCase("y2");
        }
        
        // requiredAxesTypeByPlot fills only the slots whose flag is true, e.g. xAxis="x2" sets
        // x2AxisType from the first variable type and leaves xAxisType linear; logAxes only
        // receives the flags of the slots it filled.
        boolean[] logAxes = new boolean[5];
        requiredAxesTypeByPlot(graph, elem, !xSecondary, xSecondary, !ySecondary, ySecondary, false, logAxes);
        
        // -1 leaves the axis type as found
        if (rowColumnAxesType != null) {
          // Lattice-imposed types override what the plot's variables gave: index 0 is the row (Y)
          // type and index 1 the column (X) type.
          if (rowColumnAxesType[0] != -1) {
            yAxisType = rowColumnAxesType[0];
          }
          if (rowColumnAxesType[1] != -1) {
            xAxisType = rowColumnAxesType[1];
          }
        }
        
        if (rowColumn2AxesType != null) {
          if (rowColumn2AxesType[0] != -1) {
            y2AxisType = rowColumn2AxesType[0];
          }
          if (rowColumn2AxesType[1] != -1) {
            x2AxisType = rowColumn2AxesType[1];
          }
        }
        
        
        //set up the axes based on secondary or primary
        VRectAxis x1a = xAxis; 
        VRectAxis x2a = x2Axis;
        VRectAxis y1a = yAxis;
        VRectAxis y2a = y2Axis;
        
        if (xSecondary) {
          x1a = x2Axis; // xaxis2 is on top and is primary xaxis for plot
          x2a = xAxis; //the primary xaxis is on bottom
        }
        
        if (ySecondary) {
          y1a = y2Axis; // yaxis2 is on the right and is primary yaxis for plot
          y2a = yAxis; //the primary yaxis is on the left
        }
      
        
        // create overlay and bind axis and apply custom axis opts
        Overlay overlay = null;
        int curveLabelPosition;
        
        // type picks the parser by number. Types 5, 16 and 17 print a warning naming the statement
        // and the parent layout without parsing, as does 12 for an EllipseParm statement; numbers
        // with no case, such as 8 and 10, also leave overlay null, so the method returns null.
        switch (type) {
            case 0:
                overlay = ScatterParser.load(graph, elem);
                break; 

            case 1:
                // Curve-type plots get label position 0 only when Y2 is visible and Y is hidden,
                // as in load.
                curveLabelPosition = 1;
                if (y2Axis.isVisible() && !yAxis.isVisible()) {
                    curveLabelPosition = 0;
                }
                overlay = SeriesParser.load(graph, elem, curveLabelPosition);  
                break;

            case 2:
                curveLabelPosition = 1;
                if (y2Axis.isVisible() && !yAxis.isVisible() ) {
                    curveLabelPosition = 0;
                }
                overlay = StepParser.load(graph, elem, curveLabelPosition);
                break;

            case 3:
                overlay = NeedleParser.load(graph, elem);
                break;
                
            case 4:
                overlay = VectorParser.load(graph, elem);
                break;

            case 5:
                // getLayoutName strips the Layout prefix of the parent's tag, so a LayoutOverlay
                // parent is reported as OVERLAY.
                Message message = new Message(RB.getStringResource("LayoutOverlayParser.", "parmplot.fmt.txt"));
                StatGraph.printWarning(message.toString("LINEPARM", getLayoutName(elem.getParentNode())));
                overlay = null;
                break;

            case 6:
                curveLabelPosition = 1;
                if (y2Axis.isVisible() && !yAxis.isVisible() ) {
                  curveLabelPosition = 0;
                }
                overlay = BandParser.load(graph, elem, curveLabelPosition); 
                break;

            case 7:
                overlay = HistoParser.load(graph, elem);
                break;

            case 9:
                boolean[] log = {xAxisType == LOG_AXIS, x2AxisType == LOG_AXIS,
                    yAxisType == LOG_AXIS, y2AxisType == LOG_AXIS};
                double[]base = {logBaseX, logBaseX2, logBaseY, logBaseY2}; 
                overlay = ContourParser.load(graph, elem, log, base);                
                break;

            case 11:
                overlay = BarParser.load(graph, elem);
                break;

            case 12:
                if (elem.getAttribute("_stmt").equalsIgnoreCase("EllipseParm")) {
                    // parameterized ellipse is only reported, not drawn
                    Message message1 = new Message(RB.getStringResource("LayoutOverlayParser.", "parmplot.fmt.txt"));
                    StatGraph.printWarning(message1.toString("ELLIPSEPARM", getLayoutName(elem.getParentNode())));
                    overlay = null;
                }               
                else
                overlay = EllipseParmParser.load(graph, elem);
                
                break; 

            case 13:
                overlay = FringeParser.load(graph, elem);
                break;

            case 14:
                overlay = BoxParser.load(graph, elem);
                break;

            // A pie gets no wall fill, no wall edge and no visible axes.
            case 15:
                overlay = PieParser.load(graph, elem);
                // pie charts should have no axes, no walls 
                soc.getWall().setFillOn(false);
                soc.getWall().setEdgeOn(false);
                soc.setAxesVisible(false);
                break;
                
            case 16:
                Message message2 = new Message(RB.getStringResource("LayoutOverlayParser.", "parmplot.fmt.txt"));
                StatGraph.printWarning(message2.toString("REFERENCELINE", getLayoutName(elem.getParentNode())));
                overlay = null;
                break;
                
            case 17:
                Message message3 = new Message(RB.getStringResource("LayoutOverlayParser.", "parmplot.fmt.txt"));
                StatGraph.printWarning(message3.toString("DROPLINE", getLayoutName(elem.getParentNode())));
                overlay = null;
                break;              
            
            // A block plot shows axes only when XAxisOpts apply to this element; the wall edge is
            // always off.
            case 18:
              overlay = BlockParser.load(graph, elem);               
              
              if (!isAxisOptsApplicable(elem, "XAxisOpts", false, true)) {
                soc.setAxesVisible(false);
              }
              soc.getWall().setEdgeOn(false);
              
              break;
              
            case 19:
                curveLabelPosition = 1;
                if (y2Axis.isVisible() && !yAxis.isVisible()) {
                    curveLabelPosition = 0;
                }
                overlay = ParetoLineParser.load(graph, elem, curveLabelPosition);
                break;
                
            case 20:
                overlay = HeatMapParmParser.load(graph,elem);              
                break;
            case 21:
                overlay = WaterFallChartParser.load(graph,elem);              
                break;
            case 22:                
                overlay = DendrogramParser.load(graph,elem);              
                break;
            case 23:
                overlay = BubbleParser.load(graph,elem);              
                break; 
            case 24:
                overlay = HighLowParser.load(graph,elem);              
                break;
            case 25:
                overlay = LineChartParser.load(graph,elem);
                break;
            case 26:
                  overlay = RangeAttrMapViewParser.load(graph,elem);              
                  break;
            case 27:          
                  overlay = TimeSeriesParser.load(graph,elem);                 
                  break;          
              
            // An axis table hides all axes unless X or Y options apply, and always drops the wall
            // edge.
            case 28:
                  overlay = AxisTableParser.load(graph,elem);
                  
                  if ( (!isAxisOptsApplicable(elem, "XAxisOpts", false, true)) && (!isAxisOptsApplicable(elem, "YAxisOpts", true, true)) ) {
                    soc.setAxesVisible(false);
                  }
                  soc.getWall().setEdgeOn(false);
                  
                  break;
                  
            case 29:
                  overlay = PolygonParser.load(graph,elem);
                  
                  break;
              
            case 30:
            	overlay = TextPlotParser.load(graph,elem);
                
            	break;
            	
            case 31:
                overlay = HeatBoxParser.load(graph,elem);
                
                break;
        }

        // A null overlay leaves the container built above unused and unregistered.
        if (overlay == null) {
            return null;
        }
        if (graph.dataAntialiased && !overlay.isDisableAA()) {
            overlay.setDisableAA(!graph.updateAAMax(overlay.getRendererComplexity()));
        }
        if( graph.imagemapEnabled && overlay.isTooltipEnabled()) {
            overlay.setTooltipEnabled(graph.updateTipMax(overlay.getNumOfTooltips()));
        }
        // Size comes from graph.size; marker scaling, which addPlotToList sets in load, is not set
        // here.
        overlay.setComponentSize(graph.size.width, graph.size.height);

        // init axis, must be done after overlay creation due to possible
        // axis type switching
        setAutomaticAxisTypes(overlay, true, xAxis, x2Axis, yAxis, y2Axis, null);
        // override axisopts for each bound axis
        if (oc.isHorizontal()) {
          // Axis options are parsed after the single-plot form of setAutomaticAxisTypes, so an
          // explicit type in the options overrides the one taken from the plot's data ranges.
          parseAxisOptsList(graph, soc, elem, y1a, y2a, x1a, x2a, null);
        } else {
          parseAxisOptsList(graph, soc, elem, x1a, x2a, y1a, y2a, null);          
        }

        
        // validate categorysortby, which requires access to full axes
        if ((overlay instanceof BarOverlay) && ((BarOverlay) overlay).isCategorySortVarDefined()) {                 
            // Category sorting goes through a one-element list so the same rules as in load apply;
            // it runs only for bars with a category sort variable, while box plots keep the order
            // their parser set.
            ArrayList overlayList = new ArrayList();
            overlayList.add(overlay);
            setCategorySortByColumn(overlayList, xAxis, x2Axis, yAxis, y2Axis);
        }
        
        // The horizontal flag makes addOverlay bind the dimension-1 axis by the overlay's yAxis
        // name and the dimension-2 axis by its xAxis name.
        if (isCompatibleOverlay(graph, overlay)) {
            addOverlay(overlay, soc, xAxis, x2Axis, yAxis, y2Axis, null, oc.isHorizontal());
            // add the block overlays of a box plot
            if (overlay instanceof BoxOverlay) {
                // Box blocks are bound directly with addOverlay and then laid out in an inner
                // margin built the same way as in load.
                Overlay[] blocks = ((BoxOverlay) overlay).getBlockOverlays();
                if (blocks != null) {
                    for (int i = 0; i < blocks.length; i++) {
                        addOverlay(blocks[i], soc, xAxis, x2Axis, yAxis, y2Axis, null, oc.isHorizontal());
                    }

                    OverlayInnerMargin oim;
                    if (((BoxOverlay) overlay).getOrientation() == 1) {
                        oim = new OverlayInnerMargin(3);
                        TextAttrs textStyle = new TextAttrs();
                        GraphStyle.setDefaultTextStyle(graph, "", textStyle, "DataText");
                        FontMetrics fm = StatGraph.getFontMetrics(textStyle.getFont());
                        // gap is estimated as a quarter of the data text height
                        int gap = (int) (fm.getHeight() * 0.25);
                        oim.setGutter(gap);
                        oim.setPad(-1, -1, -1, gap);
                    } else {
                        oim = new OverlayInnerMargin(2);
                    }
                    
                    for (int i = 0; i < blocks.length; i++) {
                        oim.addOverlay(blocks[i]);
                    }
                    soc.addOverlayInnerMargin(oim);
                }

                // hide the box plot's axis when the model does not provide it
                if (!overlay.getModel().isAvailable(Roles.XVALUE)) {
                    // As in load, the axis along the box's orientation is hidden when the model
                    // lacks an XVALUE role.
                    if (((BoxOverlay) overlay).getOrientation() == 0) {
                        if (overlay.getXAxis().equalsIgnoreCase("X")) {
                            xAxis.setVisible(false);
                        } else {
                            x2Axis.setVisible(false);
                        }
                    } else {
                        if (overlay.getYAxis().equalsIgnoreCase("Y")) {
                            yAxis.setVisible(false);
                        } else {
                            y2Axis.setVisible(false);
                        }
                    }
                }
            } 

            // fix axis title fit policy
            if (((Element) elem.getParentNode()).getTagName().equalsIgnoreCase("LayoutLattice")) {
                modifyAxisTitleFitPolicy(soc, x2Axis, x2Axis, yAxis, y2Axis);
            } else if (xAxis.isVisible() && xAxis.getAxisStyle().isTitleOn() &&
                       (xAxis.getTitleFitPolicy() == 1)) {
                modifyAxisTitleFitPolicy(soc, null, null, yAxis, y2Axis);
            } else if (x2Axis.isVisible() && x2Axis.getAxisStyle().isTitleOn() &&
                       (x2Axis.getTitleFitPolicy() == 1)) {
                modifyAxisTitleFitPolicy(soc, null, null, yAxis, y2Axis);
            }
            // Break validation runs after every overlay of this plot, blocks included, is bound.
            validateBrokenAxes(soc, xAxis, x2Axis, yAxis, y2Axis);
            return oc; 
        }
        // An overlay rejected by isCompatibleOverlay yields null even though the container was
        // created.
        return null;
    }

    /**
     * Vertical form: each overlay is bound by its own xAxis name on dimension 1 and its yAxis name
     * on dimension 2.
     */
    public static void addOverlay(final Overlay overlay, Simple2DOverlayComposite soc,
                                  VRectAxis xa, VRectAxis x2a, VRectAxis ya, VRectAxis y2a,
                                  VRectAxis za) 
    {
        addOverlay(overlay, soc, xa, x2a, ya, y2a, za, false);
    }

    /**
     * Returns false only for a reference line in the dimension it runs along: dimension 1 for a
     * horizontal line, dimension 2 for a vertical one. addOverlay uses this as the new visibility
     * of a hidden axis, so a horizontal reference line alone never makes a hidden X axis appear,
     * though it is still bound to it.
     */
    private static boolean isAxisAffected(Overlay plot, byte dim) 
    {
        boolean affected = true;

        if (plot instanceof ReferenceLineOverlay) {
            ReferenceLineOverlay ref = (ReferenceLineOverlay) plot;
            switch (dim) {
                case 1:
                    if (ref.isHorizontal()) {
                        affected = false;
                    }
                    break;
                case 2:
                    if (!ref.isHorizontal()) {
                        affected = false;
                    }
                    break;
            } 
        } 
        return affected;
    }



	/**
	 * Adds the overlay to the composite, then binds it to one axis per dimension. Names are
	 * compared case-sensitively with "x" and "y" (parseGraphOpts stores them lower-case) and any
	 * other name selects the secondary axis. A hidden axis becomes visible unless isAxisAffected
	 * says otherwise; a z axis, when given, is always shown and bound on dimension 3. If any
	 * connect fails, a warning names the statement and the overlay is removed again, while axes
	 * already made visible stay visible.
	 */
	public static void addOverlay(Overlay overlay, Simple2DOverlayComposite soc, 
			VRectAxis xa, VRectAxis x2a, VRectAxis ya, VRectAxis y2a, VRectAxis za, boolean horizontal) {

		soc.addOverlay(overlay);

		boolean xok=true, yok=true, zok=true;
		if (horizontal) {
			// X axis
			if (overlay.getYAxis().equals("y")) { // Y
				if (!xa.isVisible())
					xa.setVisible(isAxisAffected(overlay, (byte) 1));
				xok = soc.connect(overlay, xa, (byte) 1);
			} else { // Y2
				if (!x2a.isVisible())
					x2a.setVisible(isAxisAffected(overlay, (byte) 1));
				xok = soc.connect(overlay, x2a, (byte) 1);
			}

			// Y axis
			if (overlay.getXAxis().equals("x")) { // X
				if (!ya.isVisible())
					ya.setVisible(isAxisAffected(overlay, (byte) 2));
				yok = soc.connect(overlay, ya, (byte) 2);
			} else {
				if (!y2a.isVisible())
					y2a.setVisible(isAxisAffected(overlay, (byte) 2));
				yok = soc.connect(overlay, y2a, (byte) 2);
			}

		} else { // Vertical
			// X axis
			if (overlay.getXAxis().equals("x")) { // X
				if (!xa.isVisible())
					xa.setVisible(isAxisAffected(overlay, (byte) 1));
				xok = soc.connect(overlay, xa, (byte) 1);
			} else { // X2
				if (!x2a.isVisible())
					x2a.setVisible(isAxisAffected(overlay, (byte) 1));
				xok = soc.connect(overlay, x2a, (byte) 1);
			}

			// Y axis
			if (overlay.getYAxis().equals("y")) { // Y
				if (!ya.isVisible())
					ya.setVisible(isAxisAffected(overlay, (byte) 2));
				yok = soc.connect(overlay, ya, (byte) 2);
			} else {
				if (!y2a.isVisible())
					y2a.setVisible(isAxisAffected(overlay, (byte) 2));
				yok = soc.connect(overlay, y2a, (byte) 2);
			}
		}

		// Z axis
		if (za != null) {
			za.setVisible(true);
			zok = soc.connect(overlay, za, (byte) 3);
		}

		// Check for error
		if (!xok || !yok || !zok) {
			Message msg = new Message(RB.getStringResource("LayoutOverlayParser.", "axis.fmt.txt"));
			StatGraph.printWarning(msg.toString(overlay.getStmt()));
			soc.removeOverlay(overlay);
		}

	}

	/**
	 * Initializes an OverlayContainer object.
	 *
	 * @param graph StatGraph to configure OverlayContainer
	 * @param elem Element
	 * @return OverlayContainer
	 */
	public static OverlayContainer initComposite(StatGraph graph, Element elem) {

		// Containers built while graph.server is true are not interactive; nested layouts are
		// loaded with server forced on, so their new containers are built this way.
		boolean interactive = !graph.server;
		boolean softwareBuffered = false;

		// Enable software buffering when a contour needs smooth fill
		if (elem.getTagName().equalsIgnoreCase("ContourPlotParm")
				|| elem.getTagName().equals("ContourParm"))
			softwareBuffered = ContourParser.needsSmoothFill(graph, elem);
		else {
			// For a layout element, the first ContourPlotParm option child, or else the first
			// ContourParm, decides whether the container is software buffered for smooth fill.
			Element cE = StatGraph.getOptionAttrsElement(elem, "ContourPlotParm");
			if (cE == null)
				cE = StatGraph.getOptionAttrsElement(elem, "ContourParm");
			if (cE != null)
				softwareBuffered = ContourParser.needsSmoothFill(graph, cE);
		}

		// A container already registered for the element is reused, so softwareBuffered and
		// interactive only take effect for a new one; the composite and wall are replaced either
		// way.
		OverlayContainer oc = (OverlayContainer) graph.getObjectFromElement(elem);
		if (oc == null)
			oc = new OverlayContainer(true, softwareBuffered, interactive);

		// Create a composite
		Simple2DOverlayComposite soc = new Simple2DOverlayComposite();
		// Label placement settings come from the graph, including the SA labeling weight map,
		// iteration limit and seed.
		soc.setLabelVerbose( graph.isLabelVerbose() );
		soc.setLabelDisplaceable( graph.isLabelDisplaceable() );

		// SA labeling
		soc.setSALabeling(graph.isSALabeling());
		soc.setSAWeightMap(graph.getSAWeightMap());
		soc.setSAMaxIterations(graph.getSAMaxIterations());
		soc.setSASeed(graph.getSASeed());

		oc.setComposite(soc);

		// The wall edge takes the WallFill line style and its axis line the AxisLines style.
		Wall w = new Wall(true);
		GraphStyle.setDefaultLineStyle(graph, null, w.getEdgeStyle(), "WallFill");
		GraphStyle.setDefaultLineStyle(graph, null, w.getAxisLineStyle(), "AxisLines");

		// Use WALLDISPLAY option to determine if the wall is drawn
		String str = elem.getAttribute("wallDisplay");
		// Without wallDisplay the fill is on and the edge follows the style's WallFill
		// frameBorder, on when that attribute is absent or "true". STANDARD and ALL turn both on,
		// NONE turns both off.
		if (str.length()==0) {
			// No WALLDISPLAY option: use the style's frame border
			str = graph.style.getStyleAttribute("WallFill", "frameBorder");
			if (str == null || str.equalsIgnoreCase("true"))
				w.setEdgeOn(true);
			else
				w.setEdgeOn(false);
			w.setFillOn(true);
		} else if (str.equalsIgnoreCase("STANDARD")) {
			w.setFillOn(true);
			w.setEdgeOn(true);
		} else if (str.equalsIgnoreCase("NONE")) {
			w.setFillOn(false);
			w.setEdgeOn(false);
		} else if (str.equalsIgnoreCase("ALL")) {
			w.setFillOn(true);
			w.setEdgeOn(true);
		} else {

			// Turn off wall fill and edge
			w.setFillOn(false);
			w.setEdgeOn(false);

			// Parse the option list
			String[] opts = StatGraph.parseList2String(str);
			// A list turns on only the parts it names; an unknown word turns both on, reports an
			// error and stops reading. Example: "outline" gives the edge only, "outline fill"
			// both, and "outline glow" both plus an error.
			for (int i=0; i<opts.length; i++) {
				if (opts[i].equalsIgnoreCase("outline"))
					w.setEdgeOn(true);
				else if (opts[i].equalsIgnoreCase("fill"))
					w.setFillOn(true);
				else {
					w.setFillOn(true);
					w.setEdgeOn(true);
					StatGraph.printOptionError("WALLDISPLAY", opts[i]);
					break;
				}
			}
		} // Not "STANDARD"

		// Parse wall color
		parseWallColor(graph, elem, w.getFillStyle());

		// The wall colour has already been parsed from the WallFill style and wallColor by the
		// time the wall is attached.
		soc.setWall(w);

		// Set flags for subpixelrendering
		soc.dataDisplayAntialiased = graph.dataAntialiased;
		soc.axisDisplayAntialiased = graph.axisAntialiased;
		soc.subpixelRendering = graph.subpixelRendering;

		// Add for subpixel rendering
		graph.addSubpixelRenderer(soc);

		// Viewport clipping is enabled only on the client.
		oc.setViewportEnabled(0, !graph.server && graph.xAxisViewportEnabled);
		// Slots 0 and 1 follow the X viewport flag and 2 and 3 the Y flag, in the same X, X2, Y,
		// Y2 order parseUserViewportParams uses.
		oc.setViewportEnabled(1, !graph.server && graph.xAxisViewportEnabled);
		oc.setViewportEnabled(2, !graph.server && graph.yAxisViewportEnabled);
		oc.setViewportEnabled(3, !graph.server && graph.yAxisViewportEnabled);

		if (!graph.server) {
			// One popup menu is created per graph and shared by every interactive container built
			// for it.
			if (graph.chartPopupMenu == null)
				graph.chartPopupMenu = OverlayContainer.createChartPopupMenu();
			oc.setChartPopupMenu( graph.chartPopupMenu );
		}

		// The graph's selection listener is attached to every container that passes through here,
		// reused ones included.
		if (graph.selectionListener != null)
			oc.addSelectionListener(graph.selectionListener);

		return oc;

	}

	/** Initialize VRectAxis, setting axis line offset coverage */
	public static void initAxis(StatGraph graph, VRectAxis axis, double lineExtent) {
		// The coverage is set after the style defaults of the two-argument form.
		initAxis(graph, axis);
		axis.setAxisLineOffsetCoverage(lineExtent);
	}

	/**
	 * Initializes a VRectAxis object.
	 *
	 * @param axis A VRectAxis object.
	 * @param graph StatGraph to configure VRectAxis
	 */
	public static void initAxis(StatGraph graph, VRectAxis axis) {
		// A null axis is ignored.
		if (axis==null)
			return;

		// The gap shrink scale comes from the graph.
		axis.setGapShrinkScale(graph.getGapShrinkageScale());

		// The axis line and both tick styles share the AxisLines colour, width and stipple.
		LineAttrs ls = new LineAttrs();
		GraphStyle.setDefaultLineStyle(graph, null, ls, "AxisLines");
		Color alc = ls.getColor();

		AxisStyle as = axis.getAxisStyle();
		as.setAxisLineColor(alc);
		as.getMajorTickStyle().setColor(alc);
		as.getMinorTickStyle().setColor(alc);
		as.setLineWidth( ls.getWidth() );
		as.getMajorTickStyle().setLineWidth( ls.getWidth());
		as.getMinorTickStyle().setLineWidth( ls.getWidth());
		as.setLineStipple(ls.getStipplePattern(), ls.getStippleFactor());

		// Title
		GraphStyle.setDefaultTextStyle(graph, null, as.getTitleStyle(), "LabelText");

		// Text style
		GraphStyle.setDefaultTextStyle(graph, null, as.getLabelStyle(), "ValueText");

		// Tick display
		String str = graph.style.getStyleAttribute("AxisLines", "tickDisplay");
		// The style's tickDisplay sets major tick justification: INSIDE gives 0 and ACROSS 2; any
		// other value leaves the axis default.
		if (str != null) {
			if (str.equalsIgnoreCase("INSIDE")) {
				axis.getAxisStyle().getMajorTickStyle().setTickMarkJustification(0);
			} else if (str.equalsIgnoreCase("ACROSS")) {
				axis.getAxisStyle().getMajorTickStyle().setTickMarkJustification(2);
			}
		}

		// Tick value order for CAS data
		if (graph.isCASData())
			axis.setTickValueOrder(4);

	}

	/**
	 * Copy axis options.
	 *
	 * @param fromAxis VRectAxis from which to copy options.
	 * @param toAxis VRectAxis to receive copied options.
	 */
	public static void copyAxisOptions(VRectAxis fromAxis, VRectAxis toAxis) {

		// Axis Style
		toAxis.setAxisStyle(new AxisStyle(fromAxis.getAxisStyle()));

		// Tick computation params
		toAxis.setRectAxisParams(fromAxis.getRectAxisParams());

		// Format and formatting
		toAxis.setValueFormat(fromAxis.getValueFormat());
		// The axis style is rebuilt from the source's; every other setting below is passed through
		// the target's setters, so the target ends up matching the source in style, ticks, format,
		// offsets, title, viewport, type, grid and break settings.
		toAxis.setUseDataFormat(fromAxis.isUseDataFormat());
		toAxis.setIntegerTicks(fromAxis.isIntegerTicks());

		// Start and end coverage
		toAxis.setStartCoverage(fromAxis.getStartCoverage());
		toAxis.setEndCoverage(fromAxis.getEndCoverage());
		toAxis.setMinOffsetBy(fromAxis.getMinOffsetBy());
		toAxis.setMaxOffsetBy(fromAxis.getMaxOffsetBy());
		toAxis.setUserStartOffset(fromAxis.getUserStartOffset());
		toAxis.setUserEndOffset(fromAxis.getUserEndOffset());

		// Title
		toAxis.setUseTitle(fromAxis.getUseTitle());
		toAxis.setShortTitle(fromAxis.getShortTitle());
		toAxis.setTitlePositionedAtMax(fromAxis.isTitlePositionedAtMax());

		// Line extent
		toAxis.setAxisLineOffsetCoverage(fromAxis.getAxisLineOffsetCoverage());

		// Copy fit policies
		String fit = fromAxis.getFitPolicy();
		// diagonal2 is true when the source rotation is 2, the value tickValueRotation="diagonal2"
		// sets. For a secondary X target, angle315 in the fit policy becomes angle45 unless
		// diagonal2 holds, and angle45 becomes angle315 when it does; a primary X target gets the
		// opposite swap. Example: a fit containing angle315 with rotation 0, copied to X2, now
		// contains angle45. Y targets keep the policy unchanged.
		boolean diagonal2 = fromAxis.getTickValueRotation() == 2;
		String[] compoundFit = fromAxis.getCompoundFitPolicy();
		if (!toAxis.getPrimary() && toAxis.getDimension() == 1) {

			// Secondary, X axis
			// Swap 45 and 315 degree rotations to match the rotation
			if (fit != null && fit.indexOf("angle315")>=0 && !diagonal2)
				fit = fit.replaceAll("angle315", "angle45");
			else if (fit != null && fit.indexOf("angle45")>=0 && diagonal2)
				fit = fit.replaceAll("angle45", "angle315");

			// Compound policies get the same swap entry by entry into a new array; null entries
			// stay null.
			if (compoundFit != null) {
				String[] newCompoundFit = new String[compoundFit.length];
				for (int i=0; i<compoundFit.length; i++) {
					if (compoundFit[i]!=null && compoundFit[i].indexOf("angle315")>=0 && !diagonal2)
						newCompoundFit[i] = compoundFit[i].replaceAll("angle315", "angle45");
					else if (compoundFit[i]!=null && compoundFit[i].indexOf("angle45")>=0 && diagonal2)
						newCompoundFit[i] = compoundFit[i].replaceAll("angle45", "angle315");
					else
						newCompoundFit[i] = compoundFit[i];
				}
				compoundFit = newCompoundFit;
			}
		} else if (toAxis.getPrimary() && toAxis.getDimension() == 1) {
			// Primary, X axis
			// Swap 45 and 315 degree rotations to match the rotation
			if (fit != null && fit.indexOf("angle45")>=0 && !diagonal2)
				fit = fit.replaceAll("angle45", "angle315");
			else if (fit != null && fit.indexOf("angle315")>=0 && diagonal2)
				fit = fit.replaceAll("angle315", "angle45");

			if (compoundFit != null) {
				String[] newCompoundFit = new String[compoundFit.length];
				for (int i=0; i<compoundFit.length; i++) {
					if (compoundFit[i]!=null && compoundFit[i].indexOf("angle45")>=0 && !diagonal2)
						newCompoundFit[i] = compoundFit[i].replaceAll("angle45", "angle315");
					else if (compoundFit[i]!=null && compoundFit[i].indexOf("angle315")>=0 && diagonal2)
						newCompoundFit[i] = compoundFit[i].replaceAll("angle315", "angle45");
					else
						newCompoundFit[i] = compoundFit[i];
				}
				compoundFit = newCompoundFit;
			}
		}

		// Set flipped fit policy
		if (fit == null)
			toAxis.setFitPolicy(null);
		else {
			// Only a non-null fit carries the honour-fit, rotate-always, split-always and compound
			// settings along; a null fit clears the target's policy and leaves those settings as
			// they were.
			toAxis.setHonorFitStartegy(fromAxis.isHonorFitStartegy());
			toAxis.setFitPolicy(fit);
			toAxis.setRotateAlways(fromAxis.isRotateAlways());
			toAxis.setSplitAlways(fromAxis.isSplitAlways());
			toAxis.setCompoundFitPolicy(compoundFit);
		}

		// The copy also takes the input data ranges and broken flag, so a mirror of a broken axis
		// starts out broken; load then applies setAxisBreakType to the mirror.
		toAxis.setHotelText(fromAxis.isHotelText());
		toAxis.setTicks(fromAxis.getTicks());
		toAxis.setDiscreteTicks(fromAxis.getDiscreteTicks());
		toAxis.setTickValueListPolicy(fromAxis.getTickValueListPolicy());
		toAxis.setTickValuePriority(fromAxis.getTickValuePriority());
		toAxis.setViewportMin(fromAxis.getViewportMin());
		toAxis.setViewportMax(fromAxis.getViewportMax());
		toAxis.setType(fromAxis.getType());
		toAxis.setReverse(fromAxis.isReverse());
		toAxis.setTickLabels(fromAxis.getTickLabels());
		toAxis.setTickValueOrder(fromAxis.getTickValueOrder());
		toAxis.setExtractScale(fromAxis.isExtractScale());
		toAxis.setScientificScale(fromAxis.isScientificScale());
		toAxis.setLogarithmBase(fromAxis.getLogarithmBase());
		toAxis.setLogTickIntervalStyle(fromAxis.getLogTickIntervalStyle());
		toAxis.setTicklabelMaxDecimals(fromAxis.getTickLabelMaxDecimals());
		toAxis.setTicklabelMaxWidth(fromAxis.getTickLabelMaxWidth());
		toAxis.setTicklabelPreferredDecimals(fromAxis.getTickLabelPreferredDecimals());
		toAxis.setMinorNum(fromAxis.getMinorNum());
		toAxis.setUserReqMinorNum(fromAxis.getUserReqMinorNum());
		toAxis.setGridVisible(fromAxis.isGridVisible());
		toAxis.setGridStyle(fromAxis.getGridStyle());
		toAxis.setMinorGridStyle(fromAxis.getMinorGridStyle());
		toAxis.setMinorGridOn(fromAxis.isMinorGridOn());
		toAxis.setAxisLegendFitPolicy(fromAxis.getAxisLegendFitPolicy());
		toAxis.setTicksShownAtMidpoint( fromAxis.isTicksShownAtMidpoint() );
		toAxis.setGreenBarOn( fromAxis.isGreenBarOn() );
		toAxis.setGreenBarColor( fromAxis.getGreenBarColor() );
		toAxis.setLabelPosition(fromAxis.getLabelPosition());
		toAxis.setTickValueRotation( fromAxis.getTickValueRotation() );
		toAxis.setMinorTicksOn(fromAxis.isMinorTicksOn());
		toAxis.setMajorTicksOn(fromAxis.isMajorTicksOn());
		toAxis.setTickBoxOn(fromAxis.isTickBoxOn());
		toAxis.getAxisStyle().setTickBoxOn(fromAxis.getAxisStyle().isTickBoxOn());
		toAxis.getAxisStyle().setTickBoxStyle(fromAxis.getAxisStyle().getTickBoxStyle());
		toAxis.getAxisStyle().setTickBoxBackground(fromAxis.getAxisStyle().getTickBoxBackground());
		toAxis.setSortTickValueByOverlay(fromAxis.isSortTickValueByOverlay());
		toAxis.setCompressExtender(fromAxis.isCompressExtender());
		toAxis.setDisplayStackedLabels( fromAxis.isDisplayStackedLabels() );
		toAxis.setSplitChar( fromAxis.getSplitChar() );
		toAxis.setMultilineJustification( fromAxis.getMultilineJustification() );
		toAxis.setTickValueAlignment( fromAxis.getTickValueAlignment() );
		toAxis.setSplitCharDrop( fromAxis.isSplitCharDrop() );

		// Title-specific flags
		toAxis.setTitleFitPolicy(fromAxis.getTitleFitPolicy());
		toAxis.setTitleSplitChar(fromAxis.getTitleSplitChar());
		toAxis.setMultilineTitleJustification(fromAxis.getMultilineTitleJustification());
		toAxis.setTitleSplitCharDrop(fromAxis.isTitleSplitCharDrop());
		toAxis.setBrokenAxis(fromAxis.isBrokenAxis());
		toAxis.setInputDataRanges(fromAxis.getInputDataRanges());
	}

	/**
	 * Reset axis options from input VRectAxis object.
	 *
	 * @param axis VRectAxis to reset options.
	 * @param masterAxis VRectAxis to use to reset axis
	 */
	public static void resetAxisOpts(VRectAxis axis, VRectAxis masterAxis) {

		// Resets only tick parameters, minor count, coverage, rotation, fit, format, tick lists,
		// viewport and the green bar flag; style, title, type, grid and offset settings of axis
		// are untouched. updateAxisOpts passes a freshly built axis, so these settings go back to
		// a new axis's values.
		axis.setRectAxisParams(masterAxis.getRectAxisParams() );

		axis.setMinorNum(masterAxis.getMinorNum());
		axis.setStartCoverage(masterAxis.getStartCoverage());
		axis.setEndCoverage(masterAxis.getEndCoverage());
		axis.setTickValueRotation( masterAxis.getTickValueRotation() );
		axis.setFitPolicy(masterAxis.getFitPolicy());
		axis.setCompoundFitPolicy(masterAxis.getCompoundFitPolicy());
		axis.setHonorFitStartegy(masterAxis.isHonorFitStartegy());
		axis.setRotateAlways(masterAxis.isRotateAlways());
		axis.setSplitAlways(masterAxis.isSplitAlways());
		axis.setHotelText(masterAxis.isHotelText());

		axis.setValueFormat(masterAxis.getValueFormat());
		axis.setUseDataFormat(masterAxis.isUseDataFormat());
		axis.setTicks(masterAxis.getTicks());
		axis.setTickValuePriority(masterAxis.getTickValuePriority());
		axis.setTickLabels(masterAxis.getTickLabels());
		axis.setViewportMin(masterAxis.getViewportMin());
		axis.setViewportMax(masterAxis.getViewportMax());
		axis.setGreenBarOn(masterAxis.isGreenBarOn());

	}

	/**
	 * Turns off binning for histograms that bin off the input axis.
	 * Histograms binning off another axis are left unchanged.
	 *
	 * @param soc Simple2DOverlayComposite
	 * @param axis A VRectAxis to check.
	 */
	public static void turnOffHistogramBinAxis(Simple2DOverlayComposite soc, VRectAxis axis) {
		// Works only on a LOG axis. A histogram with its bin axis on loses it when its orientation
		// matches the axis dimension (0 with 1, 1 with 2) and its X or Y name matches the axis's
		// primary flag, e.g. orientation 0 on "X2" with a non-primary dimension-1 axis.
		if (axis.getType()!=AbstractAxis.LOG)
			return;

		ArrayList overlays = soc.getOverlays();
		for (int i=0; i<overlays.size(); i++) {
			if (overlays.get(i) instanceof HistogramOverlay) {
				HistogramOverlay hist = (HistogramOverlay) overlays.get(i);
				if (hist.isBinAxis()) {
					if (hist.getOrientation()==0 && axis.getDimension()==1) {
						if ((hist.getXAxis().equalsIgnoreCase("X") && axis.getPrimary())
							|| (hist.getXAxis().equalsIgnoreCase("X2") && !axis.getPrimary())) {
							hist.setBinAxis(false);
						}
					} else if (hist.getOrientation()==1 && axis.getDimension()==2) {
						if ((hist.getYAxis().equalsIgnoreCase("Y") && axis.getPrimary())
							|| (hist.getYAxis().equalsIgnoreCase("Y2") && !axis.getPrimary())) {
							hist.setBinAxis(false);
						}
					}
				}
			}
		}

	}

	/**
	 * Parses overlay commands.
	 *
	 * @param graph StatGraph hosting the overlay options
	 * @param elem Element for the parsed overlay type
	 * @param overlay Overlay being parsed
	 */
	public static void parseGraphOpts(StatGraph graph, Element elem, Overlay overlay) {

		// Add to namespace
		String str = elem.getAttribute("name");
		// A non-empty name registers the overlay in the graph's name table; load removes that
		// entry again when the overlay fails isCompatibleOverlay.
		if (str.length()>0) {
			graph.addNamedGraph(str, overlay);
			overlay.setName(str);
		}

		str = elem.getAttribute("legendLabel");
		if (str.length()>0) {
			overlay.setLegendLabel(str);
		}

		// Axis names are stored lower-case, which addOverlay's case-sensitive comparison relies
		// on; any other value prints an option error and keeps the overlay's current name.
		str = elem.getAttribute("xAxis");
		if (str.length()>0) {
			if ( str.equalsIgnoreCase("x") ||
				 str.equalsIgnoreCase("x2") ) {
				overlay.setXAxis(str.toLowerCase());
			} else
				StatGraph.printOptionError("XAXIS", str);
		}

		str = elem.getAttribute("yAxis");
		if (str.length()>0) {
			if ( str.equalsIgnoreCase("y") ||
				 str.equalsIgnoreCase("y2") ) {
				overlay.setYAxis(str.toLowerCase());
			} else
				StatGraph.printOptionError("YAXIS", str);
		}

		// Data transparency is taken only when the attribute is numeric.
		str = elem.getAttribute("dataTransparency");
		if (StatGraph.isNumber(str))
			overlay.setDataTransparency(Double.parseDouble(str));

		// Antialias option
		str = elem.getAttribute("antiAlias");
		// Only OFF, in any case, disables antialiasing; other values leave the flag unchanged.
		if (str.equalsIgnoreCase("OFF"))
			overlay.setDisableAA(true);

		// Which offsets to contribute
		str = elem.getAttribute("contributeOffsets");
		// NONE and ALL set all four flags. A list sets only the named ones, e.g. "xmin ymax" gives
		// (true, false, false, true); an unknown word sets all four, reports an error and stops.
		// An empty attribute leaves the overlay's flags untouched.
		if (str.equalsIgnoreCase("NONE")) {
			overlay.setContribOffsets(false, false, false, false);
		} else if (str.equalsIgnoreCase("ALL")) {
			overlay.setContribOffsets(true, true, true, true);
		} else if (str.length()>0) {
			boolean xmin=false, xmax=false, ymin=false, ymax=false;
			String[] opts = StatGraph.parseList2String(str);
			for (int i=0; i<opts.length; i++) {
				if (opts[i].equalsIgnoreCase("xmin"))
					xmin = true;
				else if (opts[i].equalsIgnoreCase("xmax"))
					xmax = true;
				else if (opts[i].equalsIgnoreCase("ymin"))
					ymin = true;
				else if (opts[i].equalsIgnoreCase("ymax"))
					ymax = true;
				else {
					xmin = xmax = ymin = ymax = true;
					StatGraph.printOptionError("CONTRIBUTEOFFSETS", opts[i]);
					break;
				}
			}
			overlay.setContribOffsets(xmin, xmax, ymin, ymax);
		}

		// Set statement name
		str = elem.getAttribute("_stmt");
		// _stmt takes precedence over the tag name. The statement is stored upper-case and is the
		// name that warnings such as those of addOverlay and isCompatibleOverlay print.
		if (str.length()==0)
			str = elem.getTagName();
		overlay.setStmt(str.toUpperCase());

		// Set data skin max
		overlay.setDataSkinMax(graph.dataSkinMax);
		// Discrete offset padding
		overlay.setDiscreteOffsetPadding( graph.isDiscreteOffsetPadding() );

		// If this is the server and there's no imagemap, turn off graph tooltips
		if (graph.server && !graph.imagemapEnabled)
			overlay.setTooltipEnabled(false);

	}

	/**
	 * Returns true if the input axis has numeric types.
	 *
	 * @param type input axis type to check as numeric type.
	 * @return True if axis is numeric, false otherwise
	 */
	static boolean isNumericAxis(int type) {
		// Linear, log and time all count as numeric, so isCompatibleOverlay lets any two of them
		// share an axis; a discrete type must match exactly.
		return ( type==LINEAR_AXIS ||
				 type==LOG_AXIS ||
				 type==TIME_AXIS);
	}


	/**
	 * Determines whether the specified overlay can be used with this composite.
	 * Checks that the overlay does not share a category axis with a box plot.
	 * 
	 * @param overlay 	Plot element to be appended
	 * @param soc	Composite
	 * @return true if the append is ok; otherwise, false
	 */
	public static boolean isOverlayCompatibleWithComposite(Overlay overlay, Simple2DOverlayComposite soc)
	{	
		// An empty composite accepts any overlay.
		ArrayList ovs=soc.getOverlays();
		if (ovs.size()==0) return true;
		boolean ok=true;
		// A box with no XVALUE role is refused when any other overlay, apart from boxes that also
		// lack it, uses the axis along the box's orientation: X or X2 for orientation 0, Y or Y2
		// otherwise. Axis names other than X and Y count as X2 and Y2.
		if (overlay instanceof BoxOverlay&&!overlay.getModel().isAvailable(Roles.XVALUE))
		{		
			boolean x,x2,y,y2;
			x=x2=y=y2=false;
			for(int i=0; i<ovs.size(); i++)
			{
				Overlay o=(Overlay)ovs.get(i);
				if (o==overlay) continue;
				if (!(o instanceof BoxOverlay)||o.getModel().isAvailable(Roles.XVALUE))
				{		
					if (o.getXAxis().equalsIgnoreCase("X"))
						x=true;
					else 	x2=true;
					if (o.getYAxis().equalsIgnoreCase("Y"))
						y=true;
					else
						y2=true;
				}
			}
			if (((BoxOverlay)overlay).getOrientation()==0)
			{
				if (overlay.getXAxis().equalsIgnoreCase("X")&&x
						||overlay.getXAxis().equalsIgnoreCase("X2")&&x2)
					ok=false;
			}
			else
			{
				if (overlay.getYAxis().equalsIgnoreCase("Y")&&y
						||overlay.getYAxis().equalsIgnoreCase("Y2")&&y2)
					ok=false;
			}
		}
		else
		{
			// Any other overlay is refused when it uses an axis that a box without an XVALUE role
			// claims along its orientation.
			boolean x,x2,y,y2;
			x=x2=y=y2=true;
			for(int i=0; i<ovs.size(); i++)
			{
				Overlay o=(Overlay)ovs.get(i);
				if (o==overlay) continue;
				if (o instanceof BoxOverlay) 
				{
					BoxOverlay box=(BoxOverlay)o;
					// A block overlay that belongs to a box's block list is accepted at once,
					// without looking at the remaining overlays and without a warning.
					if (overlay instanceof BlockOverlay&&box.getBlockOverlays()!=null)
					{
						Overlay[] blocks=box.getBlockOverlays();
						for(int b=0; b<blocks.length; b++) 
							if(blocks[b]==overlay)
								return ok;
					}
					if (o.getModel().isAvailable(Roles.XVALUE)) continue;
					if (box.getOrientation()==0)
					{
						if (o.getXAxis().equalsIgnoreCase("X"))
							x=false;
						else 	x2=false;
					}
					else
					{
						if (o.getYAxis().equalsIgnoreCase("Y"))
							y=false;
						else
							y2=false;
					}
				}
			}
			if (overlay.getXAxis().equalsIgnoreCase("X")&&!x
					||overlay.getXAxis().equalsIgnoreCase("X2")&&!x2)
				ok=false;
			if (overlay.getYAxis().equalsIgnoreCase("Y")&&!y||overlay.getYAxis().equalsIgnoreCase("Y2")&&!y2)
				ok=false;
		}
		// The warning is printed once per refusal, whichever branch refused.
		if (!ok)
			StatGraph.printWarning(RB.getStringResource("LayoutOverlayParser.","nonxbox.txt"));
		return ok;
	}
	
	/**
	 * Returns if additional overlay can be merged to the list of overlays.
	 * Checks if have same axis type. Considers numeric axis can be merged
	 * 
	 * @param overlay 	Overlay to be added
	 * @return true if overlay can be merged; otherwise, false
	 */
	public static boolean isCompatibleOverlay(StatGraph graph, Overlay overlay)
	{
		// Reference and drop lines are accepted without any type check.
		if (overlay instanceof ReferenceLineOverlay||overlay instanceof DropLineOverlay)
			return true;
		if (overlay instanceof RangeAttrMapViewOverlay) 
		{
			// A range attribute map view is refused when it has an X range attribute map and the
			// axis it uses is neither linear (0) nor time (1), or likewise for Y; otherwise it is
			// accepted without the range checks below.
			RangeAttrMapViewOverlay view=(RangeAttrMapViewOverlay)overlay;
			int typeX=overlay.getXAxis().equalsIgnoreCase("x")?xAxisType:x2AxisType;
			int typeY=overlay.getYAxis().equalsIgnoreCase("y")?yAxisType:y2AxisType;
			if (view.getXRangeAttributeMap()!=null&&(view.getXRangeAttributeMap()==null||(typeX!=0&&typeX!=1))
				 	||view.getYRangeAttributeMap()!=null&&(view.getYRangeAttributeMap()==null||(typeY!=0&&typeY!=1)))
			{
				Message msg=new Message(RB.getStringResource("LayoutOverlayParser.","axis.fmt.txt"));
				StatGraph.printWarning(msg.toString((overlay).getStmt()));
				return false;
			}
				return true;
		}
		// Parameter lines and ellipses need a linear or time axis in both dimensions and skip the
		// range checks below.
		if (overlay instanceof LineParmOverlay||overlay instanceof EllipseParmOverlay)
		{
			int typeX=overlay.getXAxis().equalsIgnoreCase("x")?xAxisType:x2AxisType;
			int typeY=overlay.getYAxis().equalsIgnoreCase("y")?yAxisType:y2AxisType;
			if ((typeX!=0&&typeX!=1)				 	
				 	||(typeY!=0&&typeY!=1))
			{
				Message msg=new Message(RB.getStringResource("LayoutOverlayParser.","axis.fmt.txt"));
				StatGraph.printWarning(msg.toString((overlay).getStmt()));
				return false;
			}
			return true;
		}
		// A time series needs a time axis along its direction: the X-side axis when vertical, the
		// Y-side axis otherwise. Passing this still leads on to the range checks below.
		if (overlay instanceof TimeSeriesOverlay)
		{
			int typeX=overlay.getXAxis().equalsIgnoreCase("x")?xAxisType:x2AxisType;
			int typeY=overlay.getYAxis().equalsIgnoreCase("y")?yAxisType:y2AxisType;
			if ((((TimeSeriesOverlay)overlay).isVertical()&&typeX!=1)				 	
				 	||(!((TimeSeriesOverlay)overlay).isVertical()&&typeY!=1))
			{
				Message msg=new Message(RB.getStringResource("LayoutOverlayParser.","axis.fmt.txt"));
				StatGraph.printWarning(msg.toString((overlay).getStmt()));
				return false;
			}
		}
		// Dimensions 1, 2 and 3 are checked in turn. A discrete range with more values than
		// graph.discreteMax is refused with its count passed through roundToNextHundreds.
		// Otherwise the range's basic type must equal the axis type unless both are numeric: a
		// discrete X range on a linear X axis is refused, a time range on a linear axis is
		// accepted.
		DataRange dr=overlay.getDataRange((byte) 1);
		if (dr instanceof DiscreteRange&&((DiscreteRange)dr).getValuesSize()>graph.discreteMax) {
			Message msg=new Message(RB.getStringResource("LayoutOverlayParser.","discrete.fmt.txt"));
			StatGraph.printWarning(msg.toString((overlay).getStmt(), new Integer(StatGraph.roundToNextHundreds(((DiscreteRange)dr).getValuesSize()))),false);
			return false;
		}
		int xa=getAxisType(dr);
		if (xa>=0)
		{
			int type=overlay.getXAxis().equalsIgnoreCase("x")?xAxisType:x2AxisType;
			if (xa!=type&&!(isNumericAxis(xa)&&isNumericAxis(type)))
			{
				Message msg=new Message(RB.getStringResource("LayoutOverlayParser.","axis.fmt.txt"));
				StatGraph.printWarning(msg.toString((overlay).getStmt()));
				return false;
			}
		}
		dr=overlay.getDataRange((byte) 2);
		if (dr instanceof DiscreteRange&&((DiscreteRange)dr).getValuesSize()>graph.discreteMax) {
			Message msg=new Message(RB.getStringResource("LayoutOverlayParser.","discrete.fmt.txt"));
			StatGraph.printWarning(msg.toString((overlay).getStmt(), new Integer(StatGraph.roundToNextHundreds(((DiscreteRange)dr).getValuesSize()))),false);
			return false;
		}
		int ya=getAxisType(dr);
		if (ya>=0)
		{
			int type=overlay.getYAxis().equalsIgnoreCase("y")?yAxisType:y2AxisType;
			if (ya!=type&&!(isNumericAxis(ya)&&isNumericAxis(type)))
			{
				Message msg=new Message(RB.getStringResource("LayoutOverlayParser.","axis.fmt.txt"));
				StatGraph.printWarning(msg.toString((overlay).getStmt()));
				return false;
			}
		}
		dr=overlay.getDataRange((byte) 3);
		if (dr instanceof DiscreteRange&&((DiscreteRange)dr).getValuesSize()>graph.discreteMax) {
			Message msg=new Message(RB.getStringResource("LayoutOverlayParser.","discrete.fmt.txt"));
			StatGraph.printWarning(msg.toString((overlay).getStmt(), new Integer(StatGraph.roundToNextHundreds(((DiscreteRange)dr).getValuesSize()))),false);
			return false;
		}
		// The third dimension is checked against zAxisType with the same numeric rule.
		int za=getAxisType(dr);
		if (za>=0)
		{
			if (za!=zAxisType&&!(isNumericAxis(za)&&isNumericAxis(zAxisType)))
			{
				Message msg=new Message(RB.getStringResource("LayoutOverlayParser.","axis.fmt.txt"));
				StatGraph.printWarning(msg.toString((overlay).getStmt()));
				return false;
			}
		}
		return true;
	}
	
	/**
	 * Return an integer to indicate the basic axis type  corresponding to the specified DataRange.
	 * @param dr	DataRange
	 * @return a value of the basic axis type. Return -1 if the data range is null;
	 */
	static int getAxisType(DataRange dr)
	{
		// null gives -1, which callers read as nothing to check or set. A discrete range is
		// DISCRETE_AXIS, a range whose format is a SASDateTimeFormat is TIME_AXIS, and every other
		// range LINEAR_AXIS, so LOG_AXIS never comes from data.
		if (dr==null) return -1;
		if (dr instanceof DiscreteRange) return DISCRETE_AXIS;
		if ((Object) dr.getFormat() instanceof SASDateTimeFormat) return TIME_AXIS;
		return LINEAR_AXIS;
	}
	
	/**
	 * Set axis types automatically for the axes according to the data ranges
	 * of the first plot. 
	 *  
	 * @param firstPlot	First plot overlay 
	 * @param view2D	Indicate if 2D
	 * @param xa		Specified xAxis
	 * @param x2a		Specified x2Axis
	 * @param ya		Specified yAxis
	 */
	static void setAutomaticAxisTypes(Overlay firstPlot, boolean view2D, VRectAxis xa, VRectAxis x2a, VRectAxis ya, VRectAxis y2a, VRectAxis za)
	{
		// Unlike the list form, this one first overwrites the static type of each slot the plot
		// uses from its data ranges, replacing what the plot's variables or a lattice set. A null
		// range stores -1, which setTypeToVRectAxis ignores, so that axis keeps its type while the
		// static field reads -1.
		int type=getAxisType(firstPlot.getDataRange((byte) 1));
		if (firstPlot.getXAxis().equalsIgnoreCase("x2")) 
			x2AxisType=type;
		else
			xAxisType=type;
		type=getAxisType(firstPlot.getDataRange((byte) 2));
		if (firstPlot.getYAxis().equalsIgnoreCase("y2"))
			y2AxisType=type;
		else
			yAxisType = type;
		// The z type is taken only for views that are not 2-D.
		if (view2D==false)
			zAxisType=getAxisType(firstPlot.getDataRange((byte) 3));
		setTypeToVRectAxis(xa, xAxisType);
		setTypeToVRectAxis(x2a, x2AxisType);
		setTypeToVRectAxis(ya, yAxisType);
		setTypeToVRectAxis(y2a, y2AxisType);
		setTypeToVRectAxis(za, zAxisType);
	}
	
	/**
	 * Apply the current axis types to the specified axes. 
	 *  
	 * @param overlays	List of overlays 
	 * @param view2D	Indicate if 2D
	 * @param xa		Specified xAxis
	 * @param x2a		Specified x2Axis
	 * @param ya		Specified yAxis
	 * @param y2a		Specified y2Axis
	 * @param za		Specified zAxis
	 */
	public static void setAutomaticAxisTypes(ArrayList overlays, boolean view2D, VRectAxis xa, VRectAxis x2a, VRectAxis ya, VRectAxis y2a, VRectAxis za)
	{
		// Copies the current static types onto the given axes; null axes are skipped by
		// setTypeToVRectAxis.
		setTypeToVRectAxis(xa, xAxisType);
		setTypeToVRectAxis(x2a, x2AxisType);
		setTypeToVRectAxis(ya, yAxisType);
		setTypeToVRectAxis(y2a, y2AxisType);
		setTypeToVRectAxis(za, zAxisType);
	}
	
	/**
	 * Set the sort order to bar charts that have a category sort variable and
	 * the category order type to box plots, according to the tick value order of their axis.
	 *  
	 * @param plots	List of plots
	 * @param rx		Specified xAxis
	 * @param rx2		Specified x2Axis
	 * @param ry		Specified yAxis
	 * @param ry2		Specified y2Axis
	 */
	public static void setCategorySortByColumn(ArrayList plots, VRectAxis rx, VRectAxis rx2, VRectAxis ry, VRectAxis ry2)
	{
		// Two passes. The first walks plots from last to first and looks only at independent plots
		// marked primary; the second walks them in order and looks at every independent plot. An
		// axis slot is claimed by the first plot that uses it in either pass, and a bar or box
		// changes sorting only on a slot not yet claimed.
		int n=plots.size();
		Overlay o;
		BoxOverlay box;
		BarOverlay bar=null;
		boolean xPrimary, x2Primary, yPrimary, y2Primary;
		xPrimary=x2Primary=yPrimary=y2Primary=false;
		for(int i=n-1; i>=0; i--) 
		{
			o=(Overlay)plots.get(i);
			if (!o.isDependent()&&o.isPrimary())
			{	
				if (o instanceof BarOverlay)
				{
					bar=(BarOverlay)o;
					if (bar.isCategorySortVarDefined())
					{
						VRectAxis axis=null;
						if (bar.getOrientation()==0)
						{
							if (bar.getXAxis().equalsIgnoreCase("X")&&!xPrimary)
								axis=rx;
							else if (bar.getXAxis().equalsIgnoreCase("X2")&&!x2Primary)
								axis=rx2;
						}
						else
						{
							if (bar.getYAxis().equalsIgnoreCase("Y")&&!yPrimary)
								axis=ry;
							else if (bar.getYAxis().equalsIgnoreCase("Y2")&&!y2Primary)
								axis=ry2;
						}
						if (axis!=null)
						{	
							// A bar with a category sort variable turns the axis tick value order
							// into a bar order: AUTO (-1) or ASCENDINGUNFORMATTED (3) give 6, DATA
							// (0) gives 0 and DESCENDINGUNFORMATTED (5) gives 7, each also making
							// the axis sort ticks by overlay. Other orders change nothing.
							switch(axis.getTickValueOrder())
							{
							case -1:
							case 3:
								bar.setOrder(6);
								axis.setSortTickValueByOverlay(true);
								break;
							case 0:
								bar.setOrder(0);
								axis.setSortTickValueByOverlay(true);
								break;
							case 5:
								bar.setOrder(7);
								axis.setSortTickValueByOverlay(true);
								break;
							default:
								break;
							}
						}
					}
				}
				else if (o instanceof BoxOverlay)
				{
					box=(BoxOverlay)o;
					if (box.getCategoryOrderRole()!=BoxOverlay.ORDER_AUTO)
					{
						VRectAxis axis=null;
						if (box.getOrientation()==0)
						{
							if (box.getXAxis().equalsIgnoreCase("X")&&!xPrimary)
								axis=rx;
							else if (box.getXAxis().equalsIgnoreCase("X2")&&!x2Primary)
								axis=rx2;
						}
						else
						{
							if (box.getYAxis().equalsIgnoreCase("Y")&&!yPrimary)
								axis=ry;
							else if (box.getYAxis().equalsIgnoreCase("Y2")&&!y2Primary)
								axis=ry2;
						}
						if (axis!=null)
						{	
							// A box with a non-automatic category order role maps order 3 to type
							// 1 and 5 to type 2, sorting ticks by overlay; any other order sets
							// type 0, returns the role to ORDER_AUTO and stops sorting by overlay.
							switch(axis.getTickValueOrder())
							{
							case 3:
								box.setCategoryOrderType(1);
								axis.setSortTickValueByOverlay(true);
								break;
							case 5:
								box.setCategoryOrderType(2);
								axis.setSortTickValueByOverlay(true);
								break;
							default:
								box.setCategoryOrderType(0);
								box.setCategoryOrderRole(BoxOverlay.ORDER_AUTO);
								axis.setSortTickValueByOverlay(false);								
								break;
							}
						}
					}
				}
				// The slot is claimed whatever the plot type, so in the first pass a primary
				// scatter listed after a primary bar on the same X axis keeps that bar from
				// setting the sort. Axis names other than X and Y claim X2 and Y2.
				if (o.getXAxis().equalsIgnoreCase("X"))
					xPrimary=true;
				else
					x2Primary=true;
				if (o.getYAxis().equalsIgnoreCase("Y"))
					yPrimary=true;
				else
					y2Primary=true;
			}
		}
		// When primary plots have claimed all four slots, the second pass is skipped.
		if (xPrimary&&yPrimary&&x2Primary&&y2Primary) 
			return;
		// Slots claimed in the first pass stay claimed, so the second pass only sets sorting on
		// axes that no primary plot used.
		for(int i=0; i<n; i++) 
		{
			o=(Overlay)plots.get(i);
			if (o.isDependent()) continue;
			if (o instanceof BarOverlay)
			{
				bar=(BarOverlay)o;
				if (bar.isCategorySortVarDefined())
				{
					VRectAxis axis=null;
					if (bar.getOrientation()==0)
					{
						if (bar.getXAxis().equalsIgnoreCase("X")&&!xPrimary)
							axis=rx;
						else if (bar.getXAxis().equalsIgnoreCase("X2")&&!x2Primary)
							axis=rx2;
					}
					else
					{
						if (bar.getYAxis().equalsIgnoreCase("Y")&&!yPrimary)
							axis=ry;
						else if (bar.getYAxis().equalsIgnoreCase("Y2")&&!y2Primary)
							axis=ry2;
					}
					if (axis!=null)
					{	
						switch(axis.getTickValueOrder())
						{
						case -1:
						case 3:
							bar.setOrder(6);
							axis.setSortTickValueByOverlay(true);
							break;
						case 0:
							bar.setOrder(0);
							axis.setSortTickValueByOverlay(true);
							break;
						case 5:
							bar.setOrder(7);
							axis.setSortTickValueByOverlay(true);
							break;
						default:
							break;
						}
					}
				}
			}
			else if (o instanceof BoxOverlay)
			{
				box=(BoxOverlay)o;
				if (box.getCategoryOrderRole()!=BoxOverlay.ORDER_AUTO)
				{
					VRectAxis axis=null;
					if (box.getOrientation()==0)
					{
						if (box.getXAxis().equalsIgnoreCase("X")&&!xPrimary)
							axis=rx;
						else if (box.getXAxis().equalsIgnoreCase("X2")&&!x2Primary)
							axis=rx2;
					}
					else
					{
						if (box.getYAxis().equalsIgnoreCase("Y")&&!yPrimary)
							axis=ry;
						else if (box.getYAxis().equalsIgnoreCase("Y2")&&!y2Primary)
							axis=ry2;
					}
					if (axis!=null)
					{	
						switch(axis.getTickValueOrder())
						{
						case 3:
							box.setCategoryOrderType(1);
							axis.setSortTickValueByOverlay(true);
							break;
						case 5:
							box.setCategoryOrderType(2);
							axis.setSortTickValueByOverlay(true);
							break;
						default:
							box.setCategoryOrderType(0);
							box.setCategoryOrderRole(BoxOverlay.ORDER_AUTO);
							axis.setSortTickValueByOverlay(false);		
							break;
						}
					}
				}
			}
			if (o.getXAxis().equalsIgnoreCase("X"))
				xPrimary=true;
			else
				x2Primary=true;
			if (o.getYAxis().equalsIgnoreCase("Y"))
				yPrimary=true;
			else
				y2Primary=true;
			
		}
	}
	
	/**
	 * Set the component size and marker scaling of the plot and append it to the list
	 * 
	 * @param overlays 		List of plots
	 * @param plot			Plot to be added
	 * @param graph		    StatGraph object
	 * @param scaleMarker	Indicate if markers are scaled
	 * 
	 * @return true if the plot is added; otherwise, false
	 */
	public static boolean addPlotToList(ArrayList overlays, Overlay plot, StatGraph graph, boolean scaleMarker)
	{
		// A null plot is not added and reports false, which load treats as a failed plot.
		if(plot==null) return false;
		plot.setComponentSize(graph.size.width, graph.size.height);
		// Markers are scaled only when the caller asks and the graph allows it.
		plot.setScaleMarkers(scaleMarker&& graph.isScaleMarkers());
		return addPlotToList(overlays,plot);
	}
	
	/**
	 * Append plot to the list
	 * 
	 * @param overlays 		List of plots
	 * @param plot			Plot to be added
	 * 
	 * @return true if the plot is added; otherwise, false
	 */
	public static boolean addPlotToList(ArrayList overlays, Overlay plot)
	{
		// Appends without touching size or marker scaling; null reports false.
		if (plot!=null)
		{
			overlays.add(plot);
			return true;
		}
			
		return false;
	}


	
	/**
	 * Set the specified type to VRectAxis
	 * 
	 * @param axis VRectAxis to be set the axis type
	 * @param type axis type
	 */
	static void setTypeToVRectAxis(VRectAxis axis, int type) {
		// A null axis and codes outside the four types, such as -1 from getAxisType, leave the
		// axis unchanged.
		if (axis==null) return;
		switch(type) {
			case LINEAR_AXIS:
				axis.setType(AbstractAxis.LINEAR);
				break;
			case TIME_AXIS:
				axis.setType(AbstractAxis.TIME);
				break;
			case DISCRETE_AXIS:
				axis.setType(AbstractAxis.DISCRETE);
				break;
			case LOG_AXIS:
				axis.setType(AbstractAxis.LOG);
				break;
			default:
				break;
		}
	}
	
	/**
	 *  Return the first plot that is a 2D graph for specified axis.
	 *  The axis parameter can be x, x2 which are checked by xAxis and x2Axis and have non-null X data;
	 *  or y, y2 which are checked by yAxis and y2Axis and have non-null Y data.
	 * @param overlays		List of plots
	 * @param axisName		Axis
	 * @return Overlay object
	 */
	static Overlay getFirst2DPlot(ArrayList overlays, String axisName) {
		// Returns the first overlay that has a range in the named axis's dimension and names that
		// axis in its xAxis or yAxis attribute. The name match is case-insensitive, but only
		// lower-case "x" and "x2" select the X dimension; anything else is treated as Y.
		Overlay overlay;
		boolean isXDimension = false;
		
		if(axisName.equals("x") || axisName.equals("x2")) {
			isXDimension = true;
		}
		
		for (int i=0; i<overlays.size(); i++) {
			overlay=(Overlay)overlays.get(i);
			if(isXDimension) { // x,x2
				if(overlay.getDataRange((byte) 1)!=null && 
								(overlay.getXAxis().equalsIgnoreCase(axisName) || overlay.getYAxis().equalsIgnoreCase(axisName))) {
					return overlay;
				}
			} else { // y,y2
				if(overlay.getDataRange((byte) 2)!=null && 
						(overlay.getXAxis().equalsIgnoreCase(axisName) || overlay.getYAxis().equalsIgnoreCase(axisName))) {
					return overlay;
				}
			}
		}
		return null;
	}
	
	/**
	 * Parse axis options as an element from the attribute list
	 * @param graph					StatGraph object
	 * @param soc					Composite
	 * @param elem					Element to define axis options
	 * @param xa					Specified x axis
	 * @param x2a					Specified x2 axis
	 * @param ya					Specified y axis
	 * @param y2a					Specified y2 axis
	 * @param za					Specified z axis
	 */
	public static void parseAxisOptsList(StatGraph graph, Simple2DOverlayComposite soc, Element elem, VRectAxis xa, VRectAxis x2a, VRectAxis ya, VRectAxis y2a, VRectAxis za){
		// Each option element that applies, as isAxisOptsApplicable decides, makes its axis
		// visible before it is parsed. When za is given, YAxisOpts configure the z axis, while
		// ZAxisOpts configure ya without an applicability check.
		String elemTag="";
		Node node = elem.getFirstChild();
		while(node != null) {
			if(node instanceof Element) {
				elemTag = ((Element)node).getTagName();
				if (elemTag.equals("XAxisOpts")&&isAxisOptsApplicable(elem, "XAxisOpts", false, true)) {
					xa.setVisible(true);
					parseAxisOpts(graph,soc,(Element)node, xa);
				} else if(elemTag.equals("X2AxisOpts")&&isAxisOptsApplicable(elem, "X2AxisOpts", false, false)) {
					x2a.setVisible(true);
					parseAxisOpts(graph,soc,(Element)node, x2a);
				} else if(elemTag.equals("YAxisOpts")&&isAxisOptsApplicable(elem, "YAxisOpts", true, true)) {
					if(za==null) {
						ya.setVisible(true);
						parseAxisOpts(graph,soc,(Element)node, ya);
					} else { // 3D
						za.setVisible(true);
						parseAxisOpts(graph,soc,(Element)node, za);
					}
				} else if(elemTag.equals("Y2AxisOpts")&&isAxisOptsApplicable(elem, "Y2AxisOpts", true, false)) {
					y2a.setVisible(true);
					parseAxisOpts(graph,soc,(Element)node, y2a);
				} else if(elemTag.equals("ZAxisOpts")) {
					ya.setVisible(true);
					parseAxisOpts(graph,soc,(Element)node, ya);	
				}
			}
			node = node.getNextSibling();
		}
	}



    /**
     * If both Y axes hold overlays neither stays broken, and likewise for both X axes. Then, if a
     * Y axis that holds overlays is still broken, both X axes lose their breaks. Clearing a break
     * also clears the input data ranges, so a broken Y axis with overlays always wins over an X
     * break.
     */
    private static void validateBrokenAxes(Simple2DOverlayComposite soc, VRectAxis xa, VRectAxis x2a, VRectAxis ya, VRectAxis y2a){

    	// If there are overlays on the left and right axes, we
    	// don't want one to be broken and the other not
    	if(soc != null){
    		if(ya != null && y2a != null && soc.hasOverlayOnAxis(ya) && soc.hasOverlayOnAxis(y2a)){
    			ya.setBrokenAxis(false);
    			ya.setInputDataRanges(null);
    			y2a.setBrokenAxis(false);
    			y2a.setInputDataRanges(null);
    		}
    		if(xa != null && x2a != null && soc.hasOverlayOnAxis(xa) && soc.hasOverlayOnAxis(x2a)){
    			xa.setBrokenAxis(false);
    			xa.setInputDataRanges(null);
    			x2a.setBrokenAxis(false);
    			x2a.setInputDataRanges(null);
    		}
    	}
    	// If one of the y axes is broken and there are plot
    	// overlays on it, then switch off breaking on x axes
    	if((ya != null && ya.isBrokenAxis() && soc.hasOverlayOnAxis(ya)) ||
    			(y2a != null && y2a.isBrokenAxis() && soc.hasOverlayOnAxis(y2a))) {
    		if (xa != null){
    			xa.setBrokenAxis(false);
    			xa.setInputDataRanges(null);
    		}
    		if (x2a != null){
    			x2a.setBrokenAxis(false);
    			x2a.setInputDataRanges(null);
    		}
    	}
    }

    /**
     * Turns title fit policy 1 (SPLIT) into 0 (AUTO) on each given axis that holds overlays, or on
     * every given axis when soc is null, and prints a note naming X, X2, Y or Y2 for each change;
     * null axes are skipped.
     */
    private static void modifyAxisTitleFitPolicy(Simple2DOverlayComposite soc, VRectAxis x1, VRectAxis x2, VRectAxis y1, VRectAxis y2){

        Message msg = new Message(RB.getStringResource("LayoutOverlayParser.",
        		"axislabelfit.fmt.txt"));

        // A split title fit policy on an axis with overlays is changed to
        // automatic, with a note.
        if(x1 != null && x1.getTitleFitPolicy() == 1 &&
                (soc == null || soc.hasOverlayOnAxis(x1)))
        {
            x1.setTitleFitPolicy(0);
            StatGraph.printNote(msg.toString("X"));
        }

        if(x2 != null && x2.getTitleFitPolicy() == 1 &&
                (soc == null || soc.hasOverlayOnAxis(x2)))
        {
            x2.setTitleFitPolicy(0);
            StatGraph.printNote(msg.toString("X2"));
        }

        if(y1 != null && y1.getTitleFitPolicy() == 1 &&
                (soc == null || soc.hasOverlayOnAxis(y1)))
        {
            y1.setTitleFitPolicy(0);
            StatGraph.printNote(msg.toString("Y"));
        }

        if(y2 != null && y2.getTitleFitPolicy() == 1 &&
                (soc == null || soc.hasOverlayOnAxis(y2)))
        {
            y2.setTitleFitPolicy(0);
            StatGraph.printNote(msg.toString("Y2"));
        }
    }

  /**
   * Reads only the type-specific option block that matches the chosen axis type.
   */
  public static void parseAxisOpts(StatGraph graph, Simple2DOverlayComposite soc, Element axisOps, VRectAxis axis){
      LayoutOverlayParser.parseAxisOpts(graph, soc, axisOps, axis, false);
  }

    /**
     * Reads every type-specific option block, whatever the axis type.
     */
    public static void parseAxisCompOpts(StatGraph graph, Simple2DOverlayComposite soc, Element axisOps, VRectAxis axis){
        LayoutOverlayParser.parseAxisOpts(graph, soc, axisOps, axis, true);
    }

  /**
   * Applies one axis option element to an axis: name, background, type, display parts, grid lines,
   * title, offsets, tick style, title position and fit, tick value alignment and line styles, then
   * the option children. The chosen type is written back into the static field for the axis's
   * slot, so overlays checked later in the same load are compared against it.
   */
  static void parseAxisOpts(StatGraph graph, Simple2DOverlayComposite soc, Element axisOps, VRectAxis axis, boolean isComp){
    String str = axisOps.getAttribute("name");
    if(str.length() > 0)
      axis.setName(str);

    // An opaque axis gets a background colour
    str = axisOps.getAttribute("opaque");
    // An opaque axis takes backgroundColor, or the WallFill colour when no usable colour is given.
    if(str.length() > 0 && str.equalsIgnoreCase("true")){
        Color bgColor = StatGraph.parseAttrColor("backgroundColor", graph, axisOps);
        if(bgColor != null) {
            axis.setBackground(bgColor);
        }
        else{
            // If no colour specified, use the wall fill colour
            FillAttrs wallFill = new FillAttrs();
            GraphStyle.setDefaultFillStyle(graph, "", wallFill, "WallFill");
            axis.setBackground(wallFill.getColor());
        }
    }

    int type;
    // An explicit LINEAR, TIME, DISCRETE or LOG wins. AUTO, empty or an unknown word keeps the
    // slot's decided type, and only an unknown non-empty word reports an error. Dimension 1 maps
    // to the X slots, 2 to the Y slots and any other to Z, with the primary flag choosing the
    // plain or the 2 slot.
    str = axisOps.getAttribute("type");
    if (str.equalsIgnoreCase("LINEAR")){
      type = LINEAR_AXIS;
    }else if (str.equalsIgnoreCase("TIME")){
      type = TIME_AXIS;
    }else if (str.equalsIgnoreCase("DISCRETE")){
      type = DISCRETE_AXIS;
    }else if (str.equalsIgnoreCase("LOG")){
      type = LOG_AXIS;
    }else{
      if(axis.getDimension() == 1){
          if(axis.getPrimary())
            type = xAxisType;
          else
            type = x2AxisType;
      }else if(axis.getDimension() == 2){
          if(axis.getPrimary())
            type = yAxisType;
          else
            type = y2AxisType;
      }else{
        type = zAxisType;
      }

      if(str.length() > 0 && !str.equalsIgnoreCase("AUTO")){
        StatGraph.printOptionError("TYPE", str);
      }
    }
    setTypeToVRectAxis(axis, type);
      // remember axis type for next time
      if(axis.getDimension() == 1){
          if(axis.getPrimary())
            xAxisType = type;
          else
            x2AxisType = type;
      }else if(axis.getDimension() == 2){
          if(axis.getPrimary())
            yAxisType = type;
          else
            y2AxisType = type;
      }else{
        zAxisType = type;
      }

    AxisStyle as;
    // Empty, STANDARD or ALL keep the style initAxis set. Any other value first turns line, ticks,
    // title and tick values off; NONE keeps them off, a list turns on only the named parts (LABEL
    // is the title, TICKVALUES the tick labels), and an unknown word turns all four back on,
    // reports it and stops. Example: "line ticks" shows line and ticks only.
    str = axisOps.getAttribute("display");
    as = axis.getAxisStyle();
    if(str.length() == 0 || str.equalsIgnoreCase("STANDARD") ||
        str.equalsIgnoreCase("ALL")){
      ;
    }else{
      as.setAxisLineOn(false);
      as.setMajorTickMarksOn(false);
      as.setTitleOn(false);
      as.setLabelsOn(false);
      if(!str.equalsIgnoreCase("NONE")){
        String[] opts = StatGraph.parseList2String(str);
        for(int i = 0; i < opts.length; i++){
          if(opts[i].equalsIgnoreCase("LINE"))
            as.setAxisLineOn(true);
          else if(opts[i].equalsIgnoreCase("TICKS"))
            as.setMajorTickMarksOn(true);
          else if(opts[i].equalsIgnoreCase("LABEL"))
            as.setTitleOn(true);
          else if(opts[i].equalsIgnoreCase("TICKVALUES"))
            as.setLabelsOn(true);
          else{
            as.setAxisLineOn(true);
            as.setMajorTickMarksOn(true);
            as.setTitleOn(true);
            as.setLabelsOn(true);
            StatGraph.printOptionError("DISPLAY", opts[i]);
            break;
          }
        }
      }
    }
    // The axis's major tick flag follows the style, so the display option governs tick drawing.
    axis.setMajorTicksOn(as.isMajorTickMarksOn());
    String hint = graph.style.getStyleAttribute("GridLines", "displayOpts");
    if(hint == null)
        hint = "";

    // on and off are absolute. auto_on shows grid lines unless the GridLines style says off.
    // Empty, auto_off and unknown values show them only when the style says on, and an unknown
    // non-empty value also reports an error. Example: with no style attribute, auto_on shows them
    // and an absent gridDisplay hides them.
    boolean gridVisible = false;
    str = axisOps.getAttribute("gridDisplay");
    if (str.equalsIgnoreCase("on"))
      gridVisible = true;
    else if (str.equalsIgnoreCase("off"))
      gridVisible = false;
    else if (str.equalsIgnoreCase("auto_on")){
        if(hint.equalsIgnoreCase("off"))
            gridVisible =  false;
        else
            gridVisible =  true;
    }else{
        if(hint.equalsIgnoreCase("on"))
            gridVisible =  true;
        else
            gridVisible =  false;
      if(str.length() > 0 && !str.equalsIgnoreCase("auto_off"))
        StatGraph.printOptionError("GRIDDISPLAY", str);

    }
    axis.setGridVisible(gridVisible);

    VRectGridLines grid = null;
    // A visible grid takes gridAttrs over the GridLines style. Grid lines are connected only when
    // a composite is given; the local grid object is refined later by a GridAttrs child.
    if(gridVisible){
      LineAttrs gridStyle = new LineAttrs();
      GraphStyle.setDefaultLineStyle(graph, axisOps.getAttribute("gridAttrs"), gridStyle, "GridLines");
      axis.setGridStyle(gridStyle);
      if(soc != null){
        grid = new VRectGridLines();
        grid.setLineStyle(gridStyle);
        soc.connect(grid, axis);
      }
    }

       // With a visible grid and the MinorGridLines style on, the minor grid is turned on and the
       // minor count set by type: 1 for linear, 12 for time, 10 for log; a discrete axis keeps its
       // count.
       if (gridVisible){
           str = graph.style.getStyleAttribute("MinorGridLines", "displayOpts");
           if(str != null && str.equalsIgnoreCase("on")){
             axis.setMinorGridOn(true);
             if(type == LINEAR_AXIS)
               axis.getRectAxisParams().setMinorNum(1);
             else if(type == TIME_AXIS)
               axis.getRectAxisParams().setMinorNum(12);
             else if(type == LOG_AXIS)
               axis.getRectAxisParams().setMinorNum(10);
             LineAttrs minorGridStyle = new LineAttrs();
             GraphStyle.setDefaultLineStyle(graph, "", minorGridStyle, "MinorGridLines");
             axis.setMinorGridStyle(minorGridStyle);
           }
       }

    str = axisOps.getAttribute("label");
    if(str.length() > 0)
      axis.setUseTitle(str);

    // A format name SASFormat does not know prints a note and leaves the label format as it was.
    str = axisOps.getAttribute("labelFormat");
    if(str.length() > 0){
      SASFormat fmt = SASFormat.getInstance(str);
      if(fmt == null){
        Message msg = new Message(RB.getStringResource("LayoutOverlayParser.",
        		"badfmt.fmt.txt"));
        StatGraph.printNote(msg.toString("LABELFORMAT", str));
      }else
        axis.setLabelFormat(fmt);
    }

    // Only "true" reverses; nothing here turns reversing off. The offsets below depend on this
    // being read first.
    str = axisOps.getAttribute("reverse");
    if(str.length() > 0 && str.equalsIgnoreCase("true"))
      axis.setReverse(true);

    // A number in [0, 1] sets the line coverage and out-of-range numbers are ignored; "full" means
    // 1.0, "data" 0.0, an empty value restores the graph default, and any other word reports an
    // error.
    str = axisOps.getAttribute("lineExtent");
    if(StatGraph.isNumber(str)){
      double d = Double.parseDouble(str);
      if(d >= 0 && d <= 1)
        axis.setAxisLineOffsetCoverage(d);
    }else if(str.equalsIgnoreCase("full"))
        axis.setAxisLineOffsetCoverage(1.0);
    else if(str.equalsIgnoreCase("data"))
        axis.setAxisLineOffsetCoverage(0.0);
    else if(str.length() > 0){
      StatGraph.printOptionError("LINEEXTENT", str);
    }else
        axis.setAxisLineOffsetCoverage(graph.axisLineOffsetCoverage);

    // When offsetMin plus offsetMax exceeds 1, both attributes are removed from the DOM element
    // itself and a note is printed, so both offsets stay unset for this and any later parse of the
    // element. Example: 0.6 and 0.5 sum to 1.1 and are dropped; 0.4 and 0.5 are kept.
    double omax = 0;
    str = axisOps.getAttribute("offsetMax");
    if(StatGraph.isNumber(str)){
      omax = Double.parseDouble(str);
    }

    double omin = 0;
    str = axisOps.getAttribute("offsetMin");
    if(StatGraph.isNumber(str)){
      omin = Double.parseDouble(str);
    }

    if(omin + omax> 1){
        axisOps.removeAttribute("offsetMin");
        axisOps.removeAttribute("offsetMax");
        StatGraph.printNote(RB.getStringResource("LayoutOverlayParser.", "offsets.txt"));
    }

    // On a reversed axis the attributes are read crosswise: offsetMax sets the start offset and
    // offsetMin the end offset. Each accepts a number, autoCompress or auto; other non-empty text
    // reports an error.
    if(axis.isReverse())
        str = axisOps.getAttribute("offsetMax");
    else
        str = axisOps.getAttribute("offsetMin");

    if(StatGraph.isNumber(str)){
      axis.setUserStartOffset(Double.parseDouble(str));
      axis.setMinOffsetBy(VRectAxis.OFFSET_BY_NUMBER);
    }else if(str.equalsIgnoreCase("autoCompress"))
      axis.setMinOffsetBy(VRectAxis.OFFSET_BY_TICKVALUES);
    else if(str.equalsIgnoreCase("auto"))
      axis.setMinOffsetBy(VRectAxis.OFFSET_BY_AUTO);
    else if(str.length() > 0)
      StatGraph.printOptionError("OFFSETMIN", str);

    if(axis.isReverse())
        str = axisOps.getAttribute("offsetMin");
    else
        str = axisOps.getAttribute("offsetMax");

    if(StatGraph.isNumber(str)){
      axis.setUserEndOffset(Double.parseDouble(str));
      axis.setMaxOffsetBy(VRectAxis.OFFSET_BY_NUMBER);
    }else if(str.equalsIgnoreCase("autoCompress"))
      axis.setMaxOffsetBy(VRectAxis.OFFSET_BY_TICKVALUES);
    else if(str.equalsIgnoreCase("auto"))
      axis.setMaxOffsetBy(VRectAxis.OFFSET_BY_AUTO);
    else if(str.length() > 0)
      StatGraph.printOptionError("OFFSETMAX", str);

    // shortLabel is set only when non-empty, so an earlier short title survives an absent
    // attribute.
    str = axisOps.getAttribute("shortLabel");
    if(str.length() > 0)
      axis.setShortTitle(str);

    // tickStyle INSIDE sets justification 0 and ACROSS 2; OUTSIDE and empty leave it, and any
    // other word reports an error.
    str = axisOps.getAttribute("tickStyle");
    if (str.equalsIgnoreCase("INSIDE"))
        axis.getAxisStyle().getMajorTickStyle().setTickMarkJustification(
            0);
    else if (str.equalsIgnoreCase("ACROSS"))
        axis.getAxisStyle().getMajorTickStyle().setTickMarkJustification(
            2);
    else if (str.length() > 0 && !str.equalsIgnoreCase("OUTSIDE"))
        StatGraph.printOptionError("TICKSTYLE", str);

    // Position codes are 0 for LEFT on X or BOTTOM on Y, 1 for CENTER, 2 for RIGHT on X or TOP on
    // Y, and 3 for DATACENTER; a word that does not fit the axis's dimension reports an error.
    str = axisOps.getAttribute("labelPosition");
    if(str.length() > 0){
      if(axis.getDimension() == 1)
      {
        if (str.equalsIgnoreCase("LEFT"))
            axis.setLabelPosition(0);
        else if (str.equalsIgnoreCase("RIGHT"))
            axis.setLabelPosition(2);
        else if (str.equalsIgnoreCase("CENTER"))
            axis.setLabelPosition(1);
        else if (str.equalsIgnoreCase("DATACENTER"))
            axis.setLabelPosition(3);
        else
            StatGraph.printOptionError("LABELPOSITION", str);
      }
      else if(axis.getDimension() == 2)
      {
        if (str.equalsIgnoreCase("BOTTOM")) {
            axis.setLabelPosition(0);
        } else if (str.equalsIgnoreCase("TOP")) {
            axis.setLabelPosition(2);
        } else if (str.equalsIgnoreCase("CENTER"))
            axis.setLabelPosition(1);
        else if (str.equalsIgnoreCase("DATACENTER"))
            axis.setLabelPosition(3);
        else
          StatGraph.printOptionError("LABELPOSITION", str);
      }
    }

    // Titles can only be split when centered or data-centered
    boolean splittable = axis.getLabelPosition() == 1 || axis.getLabelPosition() == 3;

    // SPLIT, SPLITALWAYS and STACKED are honoured only when the position is 1 or 3; otherwise they
    // report an option error and the policy stays as it was. STACKED also turns on hotel text.
    str = axisOps.getAttribute("labelFitPolicy");
    if(str.length() > 0){
        if(str.equalsIgnoreCase("AUTO"))
            axis.setTitleFitPolicy(0);
        else if(str.equalsIgnoreCase("SPLIT") && splittable)
            axis.setTitleFitPolicy(1);
        else if(str.equalsIgnoreCase("SPLITALWAYS") && splittable)
            axis.setTitleFitPolicy(2);
        // STACKED is mapped to SPLITALWAYS with hotel text
        else if (str.equalsIgnoreCase("STACKED") && splittable) {
            axis.setTitleFitPolicy(2);
            axis.setHotelText(true);
        }
        else
            StatGraph.printOptionError("LABELFITPOLICY", str);
    }

    // Split characters, split justification and the drop flag are read only for policies 1 and 2.
    // X titles accept left, center and right, Y titles bottom, top and center; without
    // labelSplitJustify, justification 1 is used.
    if (axis.getTitleFitPolicy() == 1 ||
           axis.getTitleFitPolicy() == 2){
        str = axisOps.getAttribute("labelSplitChar");
        if(str.length() > 0){
          char[] schars = new char[str.length()];
          for(int i = 0; i < str.length(); i++)
            schars[i] = str.charAt(i);
          axis.setTitleSplitChar(schars);
        }

        str = axisOps.getAttribute("labelSplitJustify");
        if (str.length() > 0) {
            if (axis.getDimension() == 1) {
                if (str.equalsIgnoreCase("left"))
                    axis.setMultilineTitleJustification(0);
                else if (str.equalsIgnoreCase("right"))
                    axis.setMultilineTitleJustification(2);
                else if (str.equalsIgnoreCase("center"))
                    axis.setMultilineTitleJustification(1);
                else
                    StatGraph.printOptionError("LABELSPLITJUSTIFY", str);
            } else if (axis.getDimension() == 2) {
                if (str.equalsIgnoreCase("bottom"))
                    axis.setMultilineTitleJustification(3);
                else if (str.equalsIgnoreCase("top"))
                    axis.setMultilineTitleJustification(0);
                else if (str.equalsIgnoreCase("center"))
                    axis.setMultilineTitleJustification(1);
                else
                    StatGraph.printOptionError("LABELSPLITJUSTIFY", str);
            }
        }
        else
            axis.setMultilineTitleJustification(1);

        str = axisOps.getAttribute("labelSplitCharDrop");
        if(str.equalsIgnoreCase("false"))
            axis.setTitleSplitCharDrop(false);
    }

    // X axes read tickValueVAlign (TOP 0, CENTER 1, BOTTOM 3) and Y axes tickValueHAlign (LEFT 0,
    // CENTER 1, RIGHT 2); other dimensions read neither.
    if (axis.getDimension() == 1) {
        str = axisOps.getAttribute("tickValueVAlign");
        if (str.length() > 0) {
            if (str.equalsIgnoreCase("TOP"))
                axis.setTickValueAlignment(0);
            else if (str.equalsIgnoreCase("BOTTOM"))
                axis.setTickValueAlignment(3);
            else if (str.equalsIgnoreCase("CENTER"))
                axis.setTickValueAlignment(1);
            else
                StatGraph.printOptionError("VALIGN", str);
        }
    } else if (axis.getDimension() == 2) {
        str = axisOps.getAttribute("tickValueHAlign");
        if (str.length() > 0) {
            if (str.equalsIgnoreCase("LEFT"))
                axis.setTickValueAlignment(0);
            else if (str.equalsIgnoreCase("RIGHT"))
                axis.setTickValueAlignment(2);
            else if (str.equalsIgnoreCase("CENTER"))
                axis.setTickValueAlignment(1);
            else
                StatGraph.printOptionError("HALIGN", str);
        }
    }
    // stackedLabels applies only to a Y axis with no label text and position 2 (TOP); "true" turns
    // stacked labels on and clears the short title.
    if((axis.getUseTitle() == null || axis.getUseTitle().equals("")) && axis.getLabelPosition() == 2 && axis.getDimension() == 2){
        str = axisOps.getAttribute("stackedLabels");
        if(str.length() > 0){
            if(str.equalsIgnoreCase("true")){
                axis.setDisplayStackedLabels(true);
                axis.setShortTitle("");
            }
        }
    }

    new TextAttrs();
    // Title and tick value text styles start from LabelText and ValueText plus labelAttrs and
    // tickValueAttrs; LabelAttrs and TickValueAttrs children refine them below.
    GraphStyle.setDefaultTextStyle(graph, axisOps.getAttribute("labelAttrs"), axis.getAxisStyle().getTitleStyle(), "LabelText");
    GraphStyle.setDefaultTextStyle(graph, axisOps.getAttribute("tickValueAttrs"), axis.getAxisStyle().getLabelStyle(), "ValueText");
    // The axis line colour, width and stipple are set again from axisLineAttrs over AxisLines,
    // replacing initAxis's values; an AxisLineAttrs child below overrides them once more.
    LineAttrs tls = new LineAttrs();
    GraphStyle.setDefaultLineStyle(graph, axisOps.getAttribute("axisLineAttrs"), tls, "AxisLines");
    axis.getAxisStyle().setAxisLineColor(tls.getColor());
    axis.getAxisStyle().getMajorTickStyle().setColor(tls.getColor());
    axis.getAxisStyle().getMinorTickStyle().setColor(tls.getColor());
    axis.getAxisStyle().setLineWidth(tls.getWidth());
    axis.getAxisStyle().getMajorTickStyle().setLineWidth(tls.getWidth());
    axis.getAxisStyle().getMinorTickStyle().setLineWidth(tls.getWidth());
    axis.getAxisStyle().setLineStipple(tls.getStipplePattern(), tls.getStippleFactor());

    String elemTag = "";
    // Type-specific blocks are read only when isComp is true or the chosen type matches;
    // PercentileOpts and ProbabilityOpts are skipped.
    for(Node node = axisOps.getFirstChild();
        node != null; node = node.getNextSibling()){
      if(!(node instanceof Element)) continue;
      elemTag =((Element)node).getTagName();
      if(elemTag.equals("AxisLineAttrs")){
              LineAttrs ls = new LineAttrs();
        StatGraph.parseLineAttrs(graph, (Element)node, ls);
        axis.getAxisStyle().setAxisLineColor(ls.getColor());
        axis.getAxisStyle().getMajorTickStyle().setColor(ls.getColor());
        axis.getAxisStyle().getMinorTickStyle().setColor(ls.getColor());
        axis.getAxisStyle().setLineWidth(ls.getWidth());
        axis.getAxisStyle().getMajorTickStyle().setLineWidth(ls.getWidth());
        axis.getAxisStyle().getMinorTickStyle().setLineWidth(ls.getWidth());
        axis.getAxisStyle().setLineStipple(ls.getStipplePattern(), ls.getStippleFactor());
      }else if(elemTag.equals("GridAttrs")){
        // GridAttrs refines both the connected grid lines and the axis's stored grid style, each
        // only when it exists.
        if(grid != null)
          StatGraph.parseLineAttrs(graph, (Element)node, grid.getLineStyle());
               if(gridVisible)
                StatGraph.parseLineAttrs(graph, (Element)node, axis.getGridStyle());
      }else if(elemTag.equals("LabelAttrs")){
        StatGraph.parseTextAttrs(graph, (Element)node, axis.getAxisStyle().getTitleStyle());
      }else if(elemTag.equals("TickValueAttrs")){
        StatGraph.parseTextAttrs(graph, (Element)node, axis.getAxisStyle().getLabelStyle());
      }else if(elemTag.equals("LinearOpts")){
          if(isComp || type == LINEAR_AXIS)
              parseLinearAxisOpts(graph, (Element)node, axis, soc);
      }else if(elemTag.equals("DiscreteOpts")){
          // After the discrete options, connected grid lines follow the tick midpoint setting, and
          // color bands get a separate grid object connected as a green bar.
          if(isComp || type == DISCRETE_AXIS){
              parseDiscreteAxisOpts(graph, (Element)node, axis);
              if(grid != null && gridVisible && soc != null){
                      grid.setShownAtMidpoint(axis.isTicksShownAtMidpoint());
              }
              if(axis.isGreenBarOn() && soc != null){
                  VRectGridLines gBar = new VRectGridLines();
                  soc.connectGreenBar(gBar, axis);
              }
          }
      }else if(elemTag.equals("TimeOpts")){
          if(isComp || type == TIME_AXIS)
              parseTimeAxisOpts(graph, (Element)node, axis, soc);
      }else if(elemTag.equals("LogOpts")){
          if(isComp || type == LOG_AXIS)
              parseLogarithmicAxisOpts(graph, (Element)node, axis);
      }else if(elemTag.equals("PercentileOpts") || elemTag.equals("ProbabilityOpts")){
        continue;
      }
    }
    // No minor ticks or minor grid lines: drop the minor intervals
    if(!axis.isMinorTicksOn() && !axis.isMinorGridOn())
      axis.getRectAxisParams().setMinorNum(0);
  }



	/*
	 * Parse the "Overview" axis composite.
	 */
	private static void parseOverviewAxis(StatGraph graph, Element elem, Simple2DOverlayComposite soc,
			VRectAxis axis, Element layoutOverlayElem) {
		// The overview plots come from the overview element itself when it contains a plot, and
		// otherwise from a deep copy of the layout with its first X, X2, Y and Y2 option elements
		// removed, so the copy loads with default axes.
		Simple2DOverlayComposite plot_soc = null;
		Element overviewElem = null;
		if (hasGraphElement(elem))
			overviewElem = elem;
		else {
			overviewElem = (Element) layoutOverlayElem.cloneNode(true);
			// Remove all axes options
			NodeList nl = (overviewElem).getElementsByTagName("XAxisOpts");
			if (nl.getLength() > 0)
				((overviewElem)).removeChild(nl.item(0));
			nl = (overviewElem).getElementsByTagName("X2AxisOpts");
			if (nl.getLength() > 0)
				((overviewElem)).removeChild(nl.item(0));
			nl = (overviewElem).getElementsByTagName("YAxisOpts");
			if (nl.getLength() > 0)
				((overviewElem)).removeChild(nl.item(0));
			nl = (overviewElem).getElementsByTagName("Y2AxisOpts");
			if (nl.getLength() > 0)
				((overviewElem)).removeChild(nl.item(0));
		}

		// The current static types are passed as imposed row and column types, so the recursive
		// load decides the same types; it also overwrites the static fields, which are read again
		// below.
		int[] axesType = new int[] { yAxisType, xAxisType };
		int[] axes2Type = new int[] { y2AxisType, x2AxisType };
		Component comp = load(graph, overviewElem, axesType, axes2Type);
		// Nothing is attached unless the load produced an OverlayContainer.
		if (comp instanceof OverlayContainer) {
			plot_soc = ((OverlayContainer) comp).getComposite();
		}

		if (plot_soc == null)
			return;

		// The overview composite shares the main composite's channel.
		OverviewAxisComposite composite = new OverviewAxisComposite(axis);

		composite.setChannel(soc.getChannel());

		// The overview wall copies the main fill but never draws an edge.
		Wall w = new Wall(true);
		w.setFillStyle(soc.getWall().getFillStyle());
		w.setFillOn(soc.getWall().isFillOn());
		w.setEdgeOn(false);

		composite.setWall(w);

		// set up the position of x and y
		VRectAxis xAxis = new VRectAxis((byte) 1, false);
		xAxis.setType(xAxisType);
		VRectAxis x2Axis = new VRectAxis((byte) 1, false);
		x2Axis.setPosition((byte) 0);
		x2Axis.setPrimary(false);
		x2Axis.setType(x2AxisType);
		VRectAxis yAxis = new VRectAxis((byte) 2, false);
		yAxis.setType(yAxisType);
		VRectAxis y2Axis = new VRectAxis((byte) 2, false);
		y2Axis.setPosition((byte) 2);
		y2Axis.setPrimary(false);
		y2Axis.setType(y2AxisType);

		// all hidden but bottom axes

		x2Axis.setVisible(false);

		// Only the bottom X axis can be shown; it is visible when the main axis is and takes a
		// copy of the main axis's options.
		yAxis.setVisible(false);
		y2Axis.setVisible(false);

		// handle xAxis options
		xAxis.setVisible(axis.isVisible());
		copyAxisOptions(axis, xAxis);

		// Connect up plots
		ArrayList plots = plot_soc.getOverlays();
		// Only overlays on X are bound, their Y side to the hidden Y or Y2 axis; overlays on X2
		// stay out of the overview.
		for (int i = 0; i < plots.size(); i++) {
			Overlay o = (Overlay) plots.get(i);
			if (o.getXAxis().equalsIgnoreCase("X")) {
				composite.connect(o, xAxis, (byte) 1);
				if (o.getYAxis().equalsIgnoreCase("Y"))
					composite.connect(o, yAxis, (byte) 2);
				else
					composite.connect(o, y2Axis, (byte) 2);
			}
		}

		//
		// update the ranges
		//
		DataRange dr = axis.getInputDataRange();

		// A continuous input range becomes the overview axis's viewport with tick priority off; an
		// ordinal range is copied into a new OrdinalRange, and any other value is treated as a
		// DiscreteRange.
		if (dr instanceof ContinuousRange) {
			xAxis.setViewportMin(((ContinuousRange) dr).getMin());
			xAxis.setViewportMax(((ContinuousRange) dr).getMax());
			xAxis.setTickValuePriority(false);
		} else if (dr instanceof OrdinalRange) {
			xAxis.setInputDataRange(new OrdinalRange((OrdinalRange) dr));
		} else {
			xAxis.setInputDataRange(new DiscreteRange((DiscreteRange) dr));
		}

		// The main axis now owns the overview composite and hides its title.
		axis.setComposite(composite);

		// Set up the axis style for the overview composite
		axis.getAxisStyle().setTitleOn(false);

		// Check/set min/max values
		// Start and end can be clipped.
		boolean update = false;
		// A user display minimum pins the main axis's start: coverage and the offset at that end
		// go to 0 (the end offset when reversed) and the viewport minimum becomes the display
		// minimum. The maximum is handled the same way at the other end, and the output range is
		// recomputed only when either was set.
		if (!Double.isNaN(axis.getDisplayMin())) {
			axis.setStartCoverage(0.0);
			if (axis.isReverse())
				axis.setUserEndOffset(0.0);
			else
				axis.setUserStartOffset(0.0);
			axis.setViewportMin(axis.getDisplayMin());
			update = true;
		}
		if (!Double.isNaN(axis.getDisplayMax())) {
			axis.setEndCoverage(0.0);
			if (axis.isReverse())
				axis.setUserStartOffset(0.0);
			else
				axis.setUserEndOffset(0.0);
			axis.setViewportMax(axis.getDisplayMax());
			update = true;
		}

		// Tick value priority is turned off on the main axis in every case.
		axis.setTickValuePriority(false);

		if (update)
			axis.updateOutputRange();

		// Sizes must be numeric; other values are ignored.
		String str = elem.getAttribute("maxSize");
		if (str.length() > 0 && StatGraph.isNumber(str))
			composite.setMaxSize(Double.parseDouble(str));
		str = elem.getAttribute("minSize");
		if (str.length() > 0 && StatGraph.isNumber(str))
			composite.setMinSize(Double.parseDouble(str));
		// reverseOrthogonalAxis="true" reverses both hidden Y axes.
		str = elem.getAttribute("reverseOrthogonalAxis");
		if (str.length() > 0 && str.equalsIgnoreCase("true"))
			yAxis.setReverse(true);
		str = elem.getAttribute("reverseOrthogonalAxis");
		if (str.length() > 0 && str.equalsIgnoreCase("true"))
			y2Axis.setReverse(true);

		// overviewAxisDisplay works like the axis display option without a title part: empty,
		// STANDARD or ALL show line, ticks and tick values; otherwise only the named parts, and an
		// unknown word shows all three with an error.
		str = elem.getAttribute("overviewAxisDisplay");
		AxisStyle as = xAxis.getAxisStyle();
		if (str.length() == 0 || str.equalsIgnoreCase("STANDARD")
				|| str.equalsIgnoreCase("ALL")) {
			// 
			// STANDARD-that is line, ticks, tickvalues
			//
			as.setAxisLineOn(true);
			as.setMajorTickMarksOn(true);
			as.setLabelsOn(true);
		} else {
			//
			// NONE or a list of LINE, TICKS, TICKVALUES
			//
			as.setAxisLineOn(false);
			as.setMajorTickMarksOn(false);
			as.setLabelsOn(false);

			if (!str.equalsIgnoreCase("NONE")) {
				String opts[] = StatGraph.parseList2String(str);
				for (int i = 0; i < opts.length; i++) {
					if (opts[i].equalsIgnoreCase("LINE"))
						as.setAxisLineOn(true);
					else if (opts[i].equalsIgnoreCase("TICKS"))
						as.setMajorTickMarksOn(true);
					else if (opts[i].equalsIgnoreCase("TICKVALUES"))
						as.setLabelsOn(true);
					else {
						as.setAxisLineOn(true);
						as.setMajorTickMarksOn(true);
						as.setLabelsOn(true); // everything is on
						StatGraph.printOptionError("DISPLAY", opts[i]);
						break;
					}
				}
			}
		}
		// Sync tick display with the axis style
		xAxis.setMajorTicksOn(as.isMajorTickMarksOn());
	}

	/**
	 * Checks if certain axis options should be honored. By default, axis
	 * options are honored. An example where they are not honored is if the
	 * lattice is set up to do a union data range and the axis is a shared one,
	 * that is it is one of the axes in the axes composite. In that case, its
	 * options will not be honored.
	 * 
	 * @param axisOps
	 *            The axis node options to check
	 * @param axis
	 *            The axis
	 * @param attrName
	 *            The last part of the option node
	 * @return True if the the axis option should be honored.
	 */
	public static boolean honorAxisOpts(Element axisOps, VRectAxis axis,
			String attrName) {

		// Walks up from axisOps to the StatGraph element and inspects the first LayoutLattice
		// anywhere under it. Options are honoured unless that lattice unions the matching data
		// range (union or unionall) and has the matching shared axes element; then only option
		// elements tied to its ColumnAxis or RowAxis children are honoured.
		Element parent = (Element) (axisOps.getParentNode());
		while (!parent.getNodeName().equalsIgnoreCase("StatGraph"))
			parent = (Element) (parent.getParentNode());

		NodeList nl = parent.getElementsByTagName("LayoutLattice");
		if (nl != null && nl.getLength() > 0) {
			Element lattice = (Element) (nl.item(0));

			// Dimension 1 uses the column settings, with column2DataRange and Column2Axes for a
			// secondary axis; every other dimension uses the row settings.
			if (axis.getDimension() == 1) {
				Element colaxis = null;
				if (axis.getPrimary()) {
					// Is this range union?
					String str = lattice.getAttribute("columnDataRange");
					if (str.length() == 0
							|| !(str.equalsIgnoreCase("union") || str
									.equalsIgnoreCase("unionall")))
						return true;

					// yes, but is this a shared axis?
					nl = lattice.getElementsByTagName("ColumnAxes");
					if (nl != null && nl.getLength() > 0) {
						colaxis = (Element) (nl.item(0));
					} else
						return true;
				} else {
					String str = lattice.getAttribute("column2DataRange");
					if (str.length() == 0
							|| !(str.equalsIgnoreCase("union") || str
									.equalsIgnoreCase("unionall")))
						return true;
					// yes, but is this a shared axis?
					nl = lattice.getElementsByTagName("Column2Axes");
					if (nl != null && nl.getLength() > 0) {
						colaxis = (Element) (nl.item(0));
					} else
						return true;
				}

				if (colaxis != null) {
					nl = colaxis.getElementsByTagName("ColumnAxis");
					if (nl != null && nl.getLength() > 0) {
						// For viewport the option element's parent must be one of the shared axis
						// elements; for displaySecondary the option element itself must be one.
						// Any other attribute name is refused as soon as shared axis elements
						// exist.
						if (attrName.equalsIgnoreCase("viewport")) {
							for (int i = 0; i < nl.getLength(); i++)
								if (axisOps.getParentNode() == nl.item(i))
									return true;
						} else if (attrName.equalsIgnoreCase("displaySecondary")) {
							for (int i = 0; i < nl.getLength(); i++)
								if (axisOps == nl.item(i))
									return true;
						}
						return false;
					}
				}

			} // column version
			else {
				Element rowaxis = null;
				if (axis.getPrimary()) {
					// Is this range union?
					String str = lattice.getAttribute("rowDataRange");
					if (str.length() == 0
							|| !(str.equalsIgnoreCase("union") || str
									.equalsIgnoreCase("unionall")))
						return true;

					// yes, but is this a shared axis?
					nl = lattice.getElementsByTagName("RowAxes");
					if (nl != null && nl.getLength() > 0) {
						rowaxis = (Element) (nl.item(0));
					} else
						return true;
				} else {
					String str = lattice.getAttribute("row2DataRange");
					if (str.length() == 0
							|| !(str.equalsIgnoreCase("union") || str
									.equalsIgnoreCase("unionall")))
						return true;
					// yes, but is this a shared axis?
					nl = lattice.getElementsByTagName("Row2Axes");
					if (nl != null && nl.getLength() > 0) {
						rowaxis = (Element) (nl.item(0));
					} else
						return true;
				}

				if (rowaxis != null) {
					nl = rowaxis.getElementsByTagName("RowAxis");
					if (nl != null && nl.getLength() > 0) {
						if (attrName.equalsIgnoreCase("viewport")) {
							for (int i = 0; i < nl.getLength(); i++)
								if (axisOps.getParentNode() == nl.item(i))
									return true;
						} else if (attrName.equalsIgnoreCase("displaySecondary")) {
							for (int i = 0; i < nl.getLength(); i++)
								if (axisOps == nl.item(i))
									return true;
						}
						return false;
					}
				}

			} // row version
		}
		// Default handling,honor attribute
		return true;

	}



    /**
     * Applies a LinearOpts element. Attributes come first, then children (tick lists, sequences,
     * include ranges, format options), then tick value priority, the view range and last the
     * explicit tick values and labels, which therefore replace ticks set by a TickValueSequence.
     */
    public static void parseLinearAxisOpts(StatGraph graph, Element axisOps,
                                           VRectAxis axis, Simple2DOverlayComposite soc) {
        boolean tickValuesOn = false;

        String text = axisOps.getAttribute("integer");
        // Only "true" turns integer ticks on; nothing here turns them off.
        if (text.equalsIgnoreCase("true")) {
            axis.setIntegerTicks(true);
        }

        text = axisOps.getAttribute("nTicks");
        if (StatGraph.isNumber(text)) {
            axis.setNTicks(Integer.parseInt(text));
        }
        // minorTicks="true" turns minor ticks on with a minor count of 1.
        text = axisOps.getAttribute("minorTicks");
        if (text.length() > 0 && text.equalsIgnoreCase("true")) {
            axis.setMinorTicksOn(true);
            axis.getRectAxisParams().setMinorNum(1);
        }

        if (axis.isGridVisible()) {
            // we have to make sure grid is visible before attempting to set minor grid

            text = axisOps.getAttribute("minorGrid");
            if (text.equalsIgnoreCase("true")) {
                axis.setMinorGridOn(true);
                axis.getRectAxisParams().setMinorNum(1);
            } else if (text.equalsIgnoreCase("false")) {
                axis.setMinorGridOn(false);
            }
        }
        // minorTickCount is truncated, so 2.7 requests 2.
        text = axisOps.getAttribute("minorTickCount");
        if (StatGraph.isNumber(text)) {
            int n = (int) Double.parseDouble(text);
            axis.setUserReqMinorNum(n);
        }

        // The minor grid style starts from minorGridAttrs over MinorGridLines; a MinorGridAttrs
        // child refines it below.
        if (axis.isMinorGridOn()) {
            LineAttrs gridStyle = new LineAttrs();
            GraphStyle.setDefaultLineStyle (graph, axisOps.getAttribute("minorGridAttrs"), gridStyle, "MinorGridLines");
            axis.setMinorGridStyle(gridStyle);
        }

        // thresholdMin and thresholdMax set the start and end coverage.
        text = axisOps.getAttribute("thresholdMin");
        if (StatGraph.isNumber(text)) {
            axis.setStartCoverage(Double.parseDouble(text));
        }
        text = axisOps.getAttribute("thresholdMax");
        if (StatGraph.isNumber(text)) {
            axis.setEndCoverage(Double.parseDouble(text));
        }

        // diagonal maps to rotation 0, diagonal2 to 2 and vertical to 1; any other value prints a
        // note rather than an option error.
        text = axisOps.getAttribute("tickValueRotation");
        if (text.length() > 0) {
            if (text.equalsIgnoreCase("diagonal")) {
                axis.setTickValueRotation(0);
            } else if (text.equalsIgnoreCase("diagonal2")) {
                axis.setTickValueRotation(2);
            } else if (text.equalsIgnoreCase("vertical")) {
                axis.setTickValueRotation(1);
            } else {
                Message msg = new Message(RB.getStringResource(
                        "LayoutOverlayParser.", "angle.fmt.txt"));
                StatGraph.printNote( msg.toString("TICKVALUEROTATION", text));
            }
        }

        text = axisOps.getAttribute("tickValueFitPolicy");
        if (text.length() > 0) {
            axis.setTickLabeling(text);
        }

        // viewportMin and viewportMax set the display range. If both are set and min >= max, both
        // are cleared silently: 5 and 5 clear both, 2 and 5 are kept.
        text = axisOps.getAttribute("viewportMin");
        if (text.length() > 0 && StatGraph.isNumber(text)) {
            axis.setDisplayMin(Double.parseDouble(text));
        }

        text = axisOps.getAttribute("viewportMax");
        if (text.length() > 0 && StatGraph.isNumber(text)) {
            axis.setDisplayMax(Double.parseDouble(text));
        }

        double viewportmin = axis.getDisplayMin();
        double viewportmax = axis.getDisplayMax();

        if (!Double.isNaN(viewportmin) && !Double.isNaN(viewportmax) &&
            viewportmin >= viewportmax) {

            axis.setDisplayMin(Double.NaN);
            axis.setDisplayMax(Double.NaN);
        }

        // DATA switches to the data's format. A format SASFormat does not know, or a character
        // format, prints a note and leaves the value format as it was.
        text = axisOps.getAttribute("tickValueFormat");
        if (text.length() > 0) {
            if (!text.equalsIgnoreCase("DATA")) {
                // use specified format

                SASFormat fmt = SASFormat.getInstance(text);
                if (fmt == null) {
                    Message msg = new Message(RB.getStringResource(
                    "LayoutOverlayParser.", "badfmt.fmt.txt"));
                    StatGraph.printNote( msg.toString("TICKVALUEFORMAT", text));
                } else if (fmt.isCharacterFormat()) {
                    Message msg = new Message(RB.getStringResource(
                    "LayoutOverlayParser.", "formattype.fmt.txt"));
                    StatGraph.printNote( msg.toString("TICKVALUEFORMAT", text));
                 } else {
                    axis.setValueFormat(fmt);
                }
            } else { // use data format
                axis.setUseDataFormat(true);
            }
        }

        text = axisOps.getAttribute("origin");
        if (text.length() > 0) {
            axis.setOrigin(Double.parseDouble(text));
        }

        Element tickValueElem = null;
        Element tickDisplayElem = null;

        for (Node node = axisOps.getFirstChild(); node != null;
             node = node.getNextSibling()) {
            if (node instanceof Element) {
                String elemTag = ((Element)node).getTagName();
                if (elemTag.equals("MinorGridAttrs") && axis.isMinorGridOn()) {
                    StatGraph.parseLineAttrs(graph,
                                                 (Element) node, axis.getMinorGridStyle());
                } else if (elemTag.equals("TickValueFormatOpts")) {
                    Element fmtOpts = (Element) node;

                    text = fmtOpts.getAttribute("maxWidth");
                    if (StatGraph.isNumber(text)) {
                        axis.setTicklabelMaxWidth(Integer.parseInt(text));
                    }

                    text = fmtOpts.getAttribute("maxDecimals");
                    if (StatGraph.isNumber(text)) {
                        axis.setTicklabelMaxDecimals(Integer.parseInt(text));
                    }

                    text = fmtOpts.getAttribute("preferredDecimals");
                    if (StatGraph.isNumber(text)) {
                        axis.setTicklabelPreferredDecimals(Integer.parseInt(text));
                    }

                    text = fmtOpts.getAttribute("extractScale");
                    if (text.equalsIgnoreCase("true")) {
                        axis.setExtractScale(true);
                    }

                    text = fmtOpts.getAttribute("extractScaleType");
                    if (text.equalsIgnoreCase("scientific")) {
                        axis.setScientificScale(true);
                    }



                } else if (elemTag.equals("IncludeRanges")) {
                    // A valid IncludeRanges list marks the axis broken with those ranges; a null
                    // result, from overlapping or badly scaled ranges, leaves the axis unbroken.
                    ContinuousRange[] ranges = parseIncludeRanges(graph, (Element)node);
                    if (ranges != null) {
                        axis.setInputDataRanges(ranges);
                        axis.setBrokenAxis(true);
                    }

                } else if (elemTag.equals("TickValues")) {
                    // Tick values and labels are only remembered here and applied after the loop,
                    // so their order relative to other children does not matter.
                    tickValueElem = (Element) node;
                    tickValuesOn = true;
                } else if (elemTag.equals("TickDisplays")) {
                    tickDisplayElem = (Element) node;
                    tickValuesOn = true;
                } else if (elemTag.equals("TickValueSequence")) {

                    // With only an increment, a positive value sets a fixed major interval and a
                    // non-positive one prints a note. Otherwise a missing start or end counts as
                    // 0, one increment step from start must stay between start and end, and equal
                    // ends need increment 0; a bad increment prints a note and skips the element.
                    Element tvs = (Element) node;

                    double start = 0;
                    double end = 0;
                    double increment = 0;

                    boolean hasStart = false;
                    boolean hasEnd = false;
                    boolean hasIncrement = false;

                    text = tvs.getAttribute("start");
                    if (StatGraph.isNumber(text)) {
                        start = Double.parseDouble(text);
                        hasStart = true;
                    }
                    text = tvs.getAttribute("end");
                    if (StatGraph.isNumber(text)) {
                        end = Double.parseDouble(text);
                        hasEnd = true;
                    }
                    text = tvs.getAttribute("increment");
                    if (StatGraph.isNumber(text)) {
                        increment = Double.parseDouble(text);
                        hasIncrement = true;
                    }

                    if (!hasStart && !hasEnd && hasIncrement) {
                        if (increment <= 0.0) {
                            Message msg = new Message(RB.getStringResource(
                                    "LayoutOverlayParser.", "tickinc.fmt.txt"));
                            StatGraph.printNote( msg.toString(text));
                        } else {

                            axis.getRectAxisParams().setAutoMajorInterval(false);
                            axis.getRectAxisParams().setMajorInterval(new TickInterval(increment));
                            tickValuesOn = true;
                        }

                    } else {


                        // display a warning if the increment
                        // would put the values outside of the start/end range

                        if (start < end) { // ascending
                            if (start + increment < start ||
                                    start + increment > end) {

                                Message msg = new Message(RB.getStringResource(
                                        "LayoutOverlayParser.", "tickinc.fmt.txt"));
                                StatGraph.printNote( msg.toString(text));
                                continue;
                            }
                        } else if (start > end) { // descending
                            if (start + increment > start ||
                                    start + increment < end) {

                                Message msg = new Message(RB.getStringResource(
                                        "LayoutOverlayParser.", "tickinc.fmt.txt"));
                                StatGraph.printNote( msg.toString(text));
                                continue;
                            }
                        } else { // start == end i.e. increment must be zero
                            if (increment != 0.0) {
                                Message msg = new Message(RB.getStringResource(
                                        "LayoutOverlayParser.", "tickinc.fmt.txt"));
                                StatGraph.printNote( msg.toString(text));
                                continue;
                            }
                        }

                        if (increment != 0.0) {

                            // Example: start 0, end 10, increment 3 gives ceil(10 / 3) = 4
                            // intervals and ticks 0, 3, 6, 9, 10, the last one forced to end. More
                            // than 10000 intervals only prints a note.
                            int intervals = (int) Math.ceil((end - start) / increment);

                            if (intervals > 10000) {
                                Message msg = new Message(RB.getStringResource("LayoutOverlayParser.",
                                        "tickintervals.fmt.txt"));
                                StatGraph.printNote(msg.toString(intervals));

                            } else {
                                double[] tList = new double[intervals + 1];


                                if (increment > 0.0) {
                                    for (int i = 0; i < intervals + 1; i++) {

                                        if (i < intervals) {
                                            tList[i] = start + i * increment;
                                        } else {
                                            tList[i] = end;
                                        }
                                    }

                                } else {
                                    // descending as start > end
                                    for (int i = 0; i < intervals + 1; i++) {
                                        // Descending example: start 10, end 0, increment -3 gives
                                        // ceil(-10 / -3) = 4 intervals; tList[0] is end, 0, then
                                        // 10 + 3·(-3) = 1, 4, 7 and 10, so the list still runs
                                        // upward from end to start.
                                        if (i == 0) {
                                            tList[i] = end;
                                        } else {
                                            tList[i] = start + (intervals - i) * increment;
                                        }


                                    }


                                }

                                axis.setTicks(tList);
                                tickValuesOn = true;

                            }

                        } else { // increment == 0
                            // Equal start and end with increment 0 give the single tick start.
                            double[] tList = new double[1];
                            tList[0] = start;
                            axis.setTicks(tList);
                            tickValuesOn = true;
                        }
                    }
                }

            }
        }
        // tickValuePriority="true" holds only when tick values, tick displays or a tick sequence
        // set ticks here; otherwise it is turned off with a note.
        text = axisOps.getAttribute("tickValuePriority");
        if (text.length() > 0 && text.equalsIgnoreCase("true")) {
            if (tickValuesOn) {
                axis.setTickValuePriority(true);
            } else {
                axis.setTickValuePriority(false);
                StatGraph.printNote( RB.getStringResource("LayoutOverlayParser.", "tickprior.txt"));
            }
        }

        // Without tick value priority, and only if honorAxisOpts allows viewport options, viewMin
        // and viewMax set the viewport; min >= max clears both and prints a note quoting them.
        if (!axis.getTickValuePriority()) {
           if (LayoutOverlayParser.honorAxisOpts(axisOps, axis, "viewport")) {
               text = axisOps.getAttribute("viewMin");

               if (text.length() > 0 && StatGraph.isNumber(text)) {
                   axis.setViewportMin(Double.parseDouble(text));
               }

               text = axisOps.getAttribute("viewMax");
               if (text.length() > 0 && StatGraph.isNumber(text)) {
                   axis.setViewportMax(Double.parseDouble(text));
               }

               double vmin = axis.getViewportMin();
               double vmax = axis.getViewportMax();

               if (!Double.isNaN(vmin) && !Double.isNaN(vmax) &&
                       vmin >= vmax) {
                   axis.setViewportMin(Double.NaN);
                   axis.setViewportMax(Double.NaN);
                   Message msg = new Message(RB.getStringResource(
                           "LayoutOverlayParser.", "viewmm.fmt.txt"));
                   StatGraph.printNote(msg.toString(Double.toString(vmax), Double.toString(vmin)));
               }
           }
        }


        // Values and labels are paired position by position and sorted by value: values 3, 1 with
        // labels c, a give ticks 1, 3 and labels a, c.
        if (tickValueElem != null && tickDisplayElem != null) {

            // use ordered map so will get tick labels in same order as tick values
            TreeMap map = parseTickValueAndDisplayLists(tickValueElem, tickDisplayElem);

            int size = map.size();
            double[] ticks = new double[size];
            String[] labels = new String[size];

            Iterator iter = map.keySet().iterator();
            for (int n = 0; n < size; n++) {
            	Object key = iter.next();
                ticks[n] = ((Double) key).doubleValue();
                labels[n] = (String) map.get(key);

            }

            if (ticks != null && ticks.length > 0) {
                axis.setTicks(ticks);
            }

            if (labels != null && labels.length > 0) {
                axis.setTickLabels(labels);
            }

        } else if (tickValueElem != null) {

            double[] ticks = StatGraph.parseDoubleValueList(tickValueElem, "Value", true);
            if (ticks != null && ticks.length > 0) {
                axis.setTicks(ticks);
            }

        } else if (tickDisplayElem != null) {

             String[] labels = StatGraph.parseStringValueList(tickDisplayElem, "Value");
            if (labels != null && labels.length > 0) {
                axis.setTickLabels(labels);

            }
        }


    }

    /**
     * Walks both child lists side by side, one sibling step each, text nodes included, so
     * positions must line up in both. A Value child gives a Double key from its text; the display
     * node at the same position gives the label, or "" when it is not a Value element or the
     * display list is shorter. A repeated value keeps the later label.
     */
    private static TreeMap parseTickValueAndDisplayLists(Element tickValueElem,
                                                          Element tickDisplayElem) {
        TreeMap pair = new TreeMap();

        Node nodeV = tickValueElem.getFirstChild();

        Node nodeD = tickDisplayElem.getFirstChild();
        String elemTag = "";

        while (nodeV != null) {
            Double value = null;

             if (nodeV instanceof Element) {
                 elemTag = ((Element) nodeV).getTagName();
                 if (elemTag.equals("Value")) {

                   Node child = ((Element) nodeV).getFirstChild();
                   if (child != null) {
                       value = new Double(child.getNodeValue());
                   }

                 }
             }

            String display = "";
            if (nodeD != null && nodeD instanceof Element) {
                elemTag = ((Element) nodeD).getTagName();
                if (elemTag.equals("Value")) {

                  Node child = ((Element) nodeD).getFirstChild();
                   if (child != null) {
                       display = child.getNodeValue();
                   }

                }
            }

            if (value != null) {
                pair.put(value, display);
            }

            nodeV = nodeV.getNextSibling();
            nodeD = nodeD == null ? null : nodeD.getNextSibling();
        }

        return pair;
    }



    public static void parseDiscreteAxisOpts(StatGraph graph, Element axisOps, VRectAxis axis) {
        // A discrete axis takes only a character format; a numeric format or an unknown name
        // prints a note.
        String str = axisOps.getAttribute("tickValueFormat");
        if (str.length() > 0) {
            SASFormat fmt = SASFormat.getInstance(str);
            if (fmt != null) {
                if (fmt.isCharacterFormat()) {
                    axis.setValueFormat(fmt);
                } else {
                    Message msg = new Message(RB.getStringResource("LayoutOverlayParser.",
                            "formattype.fmt.txt"));
                    StatGraph.printNote(msg.toString("TICKVALUEFORMAT", str));
                }
            } else {
                Message msg = new Message(RB.getStringResource("LayoutOverlayParser.", "badfmt.fmt.txt"));
                StatGraph.printNote(msg.toString("TICKVALUEFORMAT", str));
            }
        }
        // tickType MIDPOINT or INBETWEEN sets tick placement, BOX turns tick boxes on; other
        // non-empty values report an error.
        str = axisOps.getAttribute("tickType");
        if (str.equalsIgnoreCase("MIDPOINT"))
            axis.setTicksShownAtMidpoint(true);
        else if (str.equalsIgnoreCase("INBETWEEN"))
            axis.setTicksShownAtMidpoint(false);
        else if (str.equalsIgnoreCase("BOX"))
            axis.setTickBoxOn(true);
        else if (str.length() > 0)
            StatGraph.printOptionError("TICKTYPE", str);

        // With auto, or with no attribute, rotation is 1 when tick boxes and major tick marks are
        // both on, and 0 otherwise; tickType is read first so this sees the BOX setting.
        str = axisOps.getAttribute("tickValueRotation");
        if (str.length() > 0) {
            if (str.equalsIgnoreCase("diagonal"))
                axis.setTickValueRotation(0);
            else if (str.equalsIgnoreCase("diagonal2"))
                axis.setTickValueRotation(2);
            else if (str.equalsIgnoreCase("vertical"))
                axis.setTickValueRotation(1);
            else if (str.equalsIgnoreCase("auto")) {
                if (axis.isTickBoxOn() && axis.getAxisStyle().isMajorTickMarksOn())
                    axis.setTickValueRotation(1);
                else
                    axis.setTickValueRotation(0);
            } else {
                Message msg = new Message(RB.getStringResource("LayoutOverlayParser.", "angle.fmt.txt"));
                StatGraph.printNote(msg.toString("TICKVALUEROTATION", str));
            }
        } else {
            if (axis.isTickBoxOn() && axis.getAxisStyle().isMajorTickMarksOn())
                axis.setTickValueRotation(1);
            else
                axis.setTickValueRotation(0);
        }

        // EXTRACT and EXTRACTALWAYS register the axis under its parent option element's name for
        // an axis legend, with legend fit 1 or 2; without a name nothing is set. Any other value
        // goes to setTickLabeling.
        str = axisOps.getAttribute("tickValueFitPolicy");
        if (str.length() > 0) {
            if (str.equalsIgnoreCase("EXTRACT") ||
                    str.equalsIgnoreCase("EXTRACTALWAYS")) {
                boolean auto = str.equalsIgnoreCase("EXTRACT");
                Element parentAxisOpts = (Element) axisOps.getParentNode();
                str = parentAxisOpts.getAttribute("name");
                if (str.length() > 0) {
                    graph.addNamedAxis(str, axis);
                    if (auto)
                        axis.setAxisLegendFitPolicy(1);
                    else
                        axis.setAxisLegendFitPolicy(2);
                }
            } else
                axis.setTickLabeling(str);
        }
        // Every character of the attribute becomes a split character.
        str = axisOps.getAttribute("tickValueSplitChar");
        if (str.length() > 0) {
            char[] schars = new char[str.length()];
            for (int i = 0; i < str.length(); i++)
                schars[i] = str.charAt(i);

            axis.setSplitChar(schars);
        }

        str = axisOps.getAttribute("tickValueSplitJustify");
        if (str.length() > 0) {
            if (str.equalsIgnoreCase("left"))
                axis.setMultilineJustification(0);
            else if (str.equalsIgnoreCase("right"))
                axis.setMultilineJustification(2);
            else if (str.equalsIgnoreCase("center"))
                axis.setMultilineJustification(1);
            else
                StatGraph.printOptionError("TICKVALUESPLITJUSTIFY", str);
        }

        str = axisOps.getAttribute("tickValueSplitCharDrop");
        if (str.equalsIgnoreCase("false"))
            axis.setSplitCharDrop(false);

        // The display range is cleared silently when min >= max, as for linear axes.
        str = axisOps.getAttribute("viewportMin");
        if (str.length() > 0 && StatGraph.isNumber(str))
            axis.setDisplayMin(Double.parseDouble(str));

        str = axisOps.getAttribute("viewportMax");
        if (str.length() > 0 && StatGraph.isNumber(str))
            axis.setDisplayMax(Double.parseDouble(str));

        double viewportmin = axis.getDisplayMin();
        double viewportmax = axis.getDisplayMax();
        if (!Double.isNaN(viewportmin) && !Double.isNaN(viewportmax) && viewportmin >= viewportmax) {
            axis.setDisplayMin(Double.NaN);
            axis.setDisplayMax(Double.NaN);
        }

        str = axisOps.getAttribute("tickValueOrder");
        if (str.length() > 0) {
            if (str.equalsIgnoreCase("ASCENDING"))
                axis.setTickValueOrder(1);
            else if (str.equalsIgnoreCase("DESCENDING"))
                axis.setTickValueOrder(2);
        }

        // Option elements under a parent whose name starts with Column or Row belong to shared
        // lattice axes, which reject the unformatted sort orders.
        String pName = axisOps.getParentNode().getNodeName();
        boolean commonAxis = pName.startsWith("Column") || pName.startsWith("Row");

        // sortOrder is read after tickValueOrder. AUTO maps to -1, DATA 0, ASCENDINGUNFORMATTED 3,
        // ASCENDINGFORMATTED and _ASCENDINGUNFORMATTED_ 4, DESCENDINGUNFORMATTED 5 and
        // DESCENDINGFORMATTED 6; without sortOrder CAS data gets 4 and other data -1.
        // setCategorySortByColumn reads these codes.
        str = axisOps.getAttribute("sortOrder");
        if (str.length() > 0) {
            if (str.equalsIgnoreCase("AUTO")) {
                axis.setTickValueOrder(-1);
            } else if (str.equalsIgnoreCase("DATA")) {
                axis.setTickValueOrder(0);
            } else if (str.equalsIgnoreCase("ASCENDINGUNFORMATTED") && !commonAxis) {
                axis.setTickValueOrder(3);
            } else if (str.equalsIgnoreCase("ASCENDINGFORMATTED")) {
                axis.setTickValueOrder(4);
            } else if (str.equalsIgnoreCase("DESCENDINGUNFORMATTED") && !commonAxis) {
                axis.setTickValueOrder(5);
            } else if (str.equalsIgnoreCase("DESCENDINGFORMATTED")) {
                axis.setTickValueOrder(6);
            } else if (str.equalsIgnoreCase("_ASCENDINGUNFORMATTED_")) {
                axis.setTickValueOrder(4);
            } else
                StatGraph.printOptionError("SORTORDER", str);
        } else {
            if (graph.isCASData())
                axis.setTickValueOrder(4);
            else
                axis.setTickValueOrder(-1);
        }

        // EVEN colours the second band slot and ODD the first, with null in the other; the colour
        // comes from colorBandsAttrs over the Block data fill, refined by a ColorBandsAttrs child,
        // with its transparency applied. Any other value turns bands off.
        str = axisOps.getAttribute("colorBands");
        if (str.equalsIgnoreCase("EVEN") || str.equalsIgnoreCase("ODD")) {
            FillAttrs fillStyle = new FillAttrs();
            fillStyle.setTransparency(0);
            GraphStyle.setDefaultDataFillStyle(graph, axisOps.getAttribute("colorBandsAttrs"),
                    fillStyle, "Block");
            Element fillAttrs = StatGraph.getOptionAttrsElement(axisOps, "ColorBandsAttrs");
            if (fillAttrs != null)
                StatGraph.parseFillAttrs(graph, fillAttrs, fillStyle);

            Color[] colors = new Color[2];
            if (str.equalsIgnoreCase("EVEN")) {
                colors[0] = null;
                colors[1] = Overlay.applyTransparency(fillStyle.getColor(), fillStyle.getTransparency());
            } else {
                colors[0] = Overlay.applyTransparency(fillStyle.getColor(), fillStyle.getTransparency());
                colors[1] = null;
            }

            axis.setGreenBarOn(true);
            axis.setGreenBarColor(colors);
        } else {
            axis.setGreenBarOn(false);
            axis.setGreenBarColor(null);
        }

        // The outline colour comes from tickBoxOutlineAttrs; the fill colour is prepared from
        // tickBoxFillAttrs but used only when tickBoxDisplay lists FILL. No tickBoxDisplay means
        // outline without fill. Example: "fill" gives a fill with the outline flag off; "outline
        // fill" gives both.
        if (axis.isTickBoxOn()) {
            AxisStyle as = axis.getAxisStyle();

            LineAttrs ls = new LineAttrs();
            GraphStyle.setDefaultLineStyle(graph, axisOps.getAttribute("tickBoxOutlineAttrs"),
                    ls, "AxisLines");
            as.getTickBoxStyle().setColor(ls.getColor());

            FillAttrs fs = new FillAttrs();
            fs.setTransparency(0);
            GraphStyle.setDefaultDataFillStyle(graph, axisOps.getAttribute("tickBoxFillAttrs"),
                    fs, "Block");
            Color bkColor = Overlay.applyTransparency(fs.getColor(), fs.getTransparency());

            str = axisOps.getAttribute("tickBoxDisplay");
            if (str.length() > 0) {
                as.setTickBoxOn(false);
                as.setTickBoxBackground(null);
                String[] opts = StatGraph.parseList2String(str);
                for (int i = 0; i < opts.length; i++) {
                    if (opts[i].equalsIgnoreCase("OUTLINE"))
                        as.setTickBoxOn(true);
                    else if (opts[i].equalsIgnoreCase("FILL")) {
                        as.setTickBoxBackground(bkColor);
                    } else {
                        as.setTickBoxOn(true);
                        as.setTickBoxBackground(null);
                        StatGraph.printOptionError("TICKBOXDISPLAY", opts[i]);
                        break;
                    }
                }
            } else {
                as.setTickBoxOn(true);
                as.setTickBoxBackground(null);
            }
        }

        // LIST maps to 0, UNION 1, INTERSECTION 2 and DATA 3; unknown values are ignored without
        // an error.
        str = axisOps.getAttribute("tickValueListPolicy");
        if (str.length() > 0) {
            if (str.equalsIgnoreCase("LIST"))
                axis.setTickValueListPolicy(0);
            else if (str.equalsIgnoreCase("UNION"))
                axis.setTickValueListPolicy(1);
            else if (str.equalsIgnoreCase("INTERSECTION"))
                axis.setTickValueListPolicy(2);
            else if (str.equalsIgnoreCase("DATA"))
                axis.setTickValueListPolicy(3);
        }

        for (Node node = axisOps.getFirstChild(); node != null; node = node.getNextSibling()) {
            if (node instanceof Element) {
                String elemTag = ((Element) node).getTagName();
                if (elemTag.equals("TickDisplays")) {
                    Element tickElem = (Element) node;
                    String[] labels = StatGraph.parseStringValueList(tickElem, "Value");

                    if (labels != null && labels.length > 0) {
                        // With a positive StatGraph.MPC and a page number, only the current page's
                        // labels are kept: MPC 10 and page 2 use labels 20 to 29, and positions
                        // past the end become empty strings, so the array always has MPC entries.
                        if (StatGraph.MPC > 0 && graph.pageNo >= 0) {
                            // only the labels of the current page, padded with empty strings
                            int s = StatGraph.MPC * graph.pageNo;
                            int e = s + StatGraph.MPC;
                            String[] useLabels = new String[StatGraph.MPC];
                            for (int i = s; i < e; i++)
                                if (i < labels.length)
                                    useLabels[i - s] = labels[i];
                                else
                                    useLabels[i - s] = "";

                            axis.setTickLabels(useLabels);
                        } else
                            axis.setTickLabels(labels);
                    }
                } else if (elemTag.equals("TickValues")) {
                    Element tickElem = (Element) node;
                    // Discrete tick values are read as strings, not numbers.
                    String[] ticks = StatGraph.parseStringValueList(tickElem, "Value", true);

                    if (ticks != null && ticks.length > 0)
                        axis.setDiscreteTicks(ticks);
                }
            }
        }
    }

    public static void parseTimeAxisOpts(StatGraph graph, Element axisOps, VRectAxis axis,
                                         Simple2DOverlayComposite soc) {
        boolean tvloS = false;
        // Unlike linear options, a minorTicks value other than "true" resets the minor count to 0.
        String str = axisOps.getAttribute("minorTicks");
        if (str.length() > 0 && str.equalsIgnoreCase("true")) {
            axis.setMinorTicksOn(true);
            axis.getRectAxisParams().setMinorNum(12);
        } else
            axis.getRectAxisParams().setMinorNum(0);

        if (axis.isGridVisible()) {
            str = axisOps.getAttribute("minorGrid");
            if (str.equalsIgnoreCase("true")) {
                axis.setMinorGridOn(true);
                axis.getRectAxisParams().setMinorNum(12);
            } else if (str.equalsIgnoreCase("false"))
                axis.setMinorGridOn(false);
        }

        if (axis.isMinorGridOn()) {
            LineAttrs gridStyle = new LineAttrs();
            GraphStyle.setDefaultLineStyle(graph, axisOps.getAttribute("minorGridAttrs"),
                    gridStyle, "MinorGridLines");
            axis.setMinorGridStyle(gridStyle);
        }

        str = axisOps.getAttribute("splitTickValue");
        if (str.length() > 0 && str.equalsIgnoreCase("false"))
            axis.getRectAxisParams().setSplitTickValue(false);

        // Each interval word maps to a fixed code; auto or an unknown word sets 0, and only the
        // unknown word reports an error.
        str = axisOps.getAttribute("interval");
        if (str.length() > 0) {
            if (str.equalsIgnoreCase("second"))
                axis.getRectAxisParams().setTimeInterval(10);
            else if (str.equalsIgnoreCase("minute"))
                axis.getRectAxisParams().setTimeInterval(15);
            else if (str.equalsIgnoreCase("hour"))
                axis.getRectAxisParams().setTimeInterval(20);
            else if (str.equalsIgnoreCase("day"))
                axis.getRectAxisParams().setTimeInterval(25);
            else if (str.equalsIgnoreCase("tenday"))
                axis.getRectAxisParams().setTimeInterval(35);
            else if (str.equalsIgnoreCase("week"))
                axis.getRectAxisParams().setTimeInterval(30);
            else if (str.equalsIgnoreCase("semimonth"))
                axis.getRectAxisParams().setTimeInterval(40);
            else if (str.equalsIgnoreCase("month"))
                axis.getRectAxisParams().setTimeInterval(45);
            else if (str.equalsIgnoreCase("quarter"))
                axis.getRectAxisParams().setTimeInterval(50);
            else if (str.equalsIgnoreCase("semiyear"))
                axis.getRectAxisParams().setTimeInterval(55);
            else if (str.equalsIgnoreCase("year"))
                axis.getRectAxisParams().setTimeInterval(60);
            else {
                axis.getRectAxisParams().setTimeInterval(0);
                if (!str.equalsIgnoreCase("auto"))
                    StatGraph.printOptionError("INTERVAL", str);
            }
        }
        str = axisOps.getAttribute("intervalMultiplier");
        if (StatGraph.isNumber(str))
            axis.getRectAxisParams().setTimeIntervalMultiplier((int) Double.parseDouble(str));

        // The minor interval uses the same codes; an unknown word is reported under INTERVAL.
        str = axisOps.getAttribute("minorTickInterval");
        if (str.length() > 0) {
            if (str.equalsIgnoreCase("second"))
                axis.getRectAxisParams().setMinorTimeInterval(10);
            else if (str.equalsIgnoreCase("minute"))
                axis.getRectAxisParams().setMinorTimeInterval(15);
            else if (str.equalsIgnoreCase("hour"))
                axis.getRectAxisParams().setMinorTimeInterval(20);
            else if (str.equalsIgnoreCase("day"))
                axis.getRectAxisParams().setMinorTimeInterval(25);
            else if (str.equalsIgnoreCase("tenday"))
                axis.getRectAxisParams().setMinorTimeInterval(35);
            else if (str.equalsIgnoreCase("week"))
                axis.getRectAxisParams().setMinorTimeInterval(30);
            else if (str.equalsIgnoreCase("semimonth"))
                axis.getRectAxisParams().setMinorTimeInterval(40);
            else if (str.equalsIgnoreCase("month"))
                axis.getRectAxisParams().setMinorTimeInterval(45);
            else if (str.equalsIgnoreCase("quarter"))
                axis.getRectAxisParams().setMinorTimeInterval(50);
            else if (str.equalsIgnoreCase("semiyear"))
                axis.getRectAxisParams().setMinorTimeInterval(55);
            else if (str.equalsIgnoreCase("year"))
                axis.getRectAxisParams().setMinorTimeInterval(60);
            else {
                axis.getRectAxisParams().setMinorTimeInterval(0);
                if (!str.equalsIgnoreCase("auto"))
                    StatGraph.printOptionError("INTERVAL", str);
            }
        }

        str = axisOps.getAttribute("tickValueRotation");
        if (str.length() > 0) {
            if (str.equalsIgnoreCase("diagonal"))
                axis.setTickValueRotation(0);
            else if (str.equalsIgnoreCase("diagonal2"))
                axis.setTickValueRotation(2);
            else if (str.equalsIgnoreCase("vertical"))
                axis.setTickValueRotation(1);
            else {
                Message msg = new Message(RB.getStringResource("LayoutOverlayParser.", "angle.fmt.txt"));
                StatGraph.printNote(msg.toString("TICKVALUEROTATION", str));
            }
        }

        // A tick value fit policy applies only when tick value splitting is off; with splitting on
        // it prints a note instead.
        str = axisOps.getAttribute("tickValueFitPolicy");
        if (str.length() > 0) {
            if (!axis.getRectAxisParams().isSplitTickValue())
                axis.setTickLabeling(str);
            else {
                Message msg = new Message(RB.getStringResource("LayoutOverlayParser.", "timetickvaluefit.fmt.txt"));
                StatGraph.printNote(msg.toString(str));
            }
        }

        str = axisOps.getAttribute("tickValueFormat");
        if (str.length() > 0) {
            if (!str.equalsIgnoreCase("DATA")) {
                SASFormat fmt = SASFormat.getInstance(str);
                if (fmt == null) {
                    Message msg = new Message(RB.getStringResource("LayoutOverlayParser.", "badfmt.fmt.txt"));
                    StatGraph.printNote(msg.toString("TICKVALUEFORMAT", str));
                } else
                    axis.setValueFormat(fmt);
            } else
                axis.setUseDataFormat(true);
        }

        // Both the view range and the display range are checked for min >= max; only the view
        // range prints a note when cleared.
        str = axisOps.getAttribute("viewMin");
        if (str.length() > 0 && StatGraph.isNumber(str))
            axis.setViewportMin(Double.parseDouble(str));
        str = axisOps.getAttribute("viewMax");
        if (str.length() > 0 && StatGraph.isNumber(str))
            axis.setViewportMax(Double.parseDouble(str));

        double vmin = axis.getViewportMin();
        double vmax = axis.getViewportMax();
        if (!Double.isNaN(vmin) && !Double.isNaN(vmax) && vmin >= vmax) {
            axis.setViewportMin(Double.NaN);
            axis.setViewportMax(Double.NaN);
            Message msg = new Message(RB.getStringResource("LayoutOverlayParser.", "viewmm.fmt.txt"));
            StatGraph.printNote(msg.toString(Double.toString(vmax), Double.toString(vmin)));
        }

        str = axisOps.getAttribute("viewportMin");
        if (str.length() > 0 && StatGraph.isNumber(str))
            axis.setDisplayMin(Double.parseDouble(str));
        str = axisOps.getAttribute("viewportMax");
        if (str.length() > 0 && StatGraph.isNumber(str))
            axis.setDisplayMax(Double.parseDouble(str));

        double viewportmin = axis.getDisplayMin();
        double viewportmax = axis.getDisplayMax();
        if (!Double.isNaN(viewportmin) && !Double.isNaN(viewportmax) && viewportmin >= viewportmax) {
            axis.setDisplayMin(Double.NaN);
            axis.setDisplayMax(Double.NaN);
        }

        for (Node node = axisOps.getFirstChild(); node != null; node = node.getNextSibling()) {
            if (node instanceof Element) {
                String elemTag = ((Element) node).getTagName();
                if (elemTag.equals("MinorGridAttrs")) {
                    if (axis.isMinorGridOn())
                        StatGraph.parseLineAttrs(graph, (Element) node, axis.getMinorGridStyle());
                } else if (elemTag.equals("TickValues")) {
                    // TickValues set explicit ticks and zero the minor count; only this child lets
                    // tick value priority be turned on below.
                    axis.setTicks(StatGraph.parseDoubleValueList((Element) node, "Value", true));
                    axis.getRectAxisParams().setMinorNum(0);
                    tvloS = true;
                } else if (elemTag.equals("IncludeRanges")) {
                    // IncludeRanges break the axis as for linear axes.
                    ContinuousRange[] ranges = parseIncludeRanges(graph, (Element) node);
                    if (ranges != null) {
                        axis.setInputDataRanges(ranges);
                        axis.setBrokenAxis(true);
                    }
                }
            }
        }

        // tick value priority only applies when explicit tick values were given
        str = axisOps.getAttribute("tickValuePriority");
        if (str.length() > 0 && str.equalsIgnoreCase("true")) {
            if (tvloS)
                axis.setTickValuePriority(true);
            else {
                axis.setTickValuePriority(false);
                StatGraph.printNote(RB.getStringResource("LayoutOverlayParser.",
                        "tickprior.txt"));
            }
        }
    }



    // Parse log axis options
    public static void parseLogarithmicAxisOpts(StatGraph graph, Element axisOps, VRectAxis axis) {

        // Only 2, 10 or E are accepted; any other value reports an error and keeps the axis's
        // base.
        boolean ticksSet = false;
        String text = axisOps.getAttribute("base");
        if (StatGraph.isNumber(text)) {
            double base = Double.parseDouble(text);
            if (base != 2 && base != 10) {
                StatGraph.printOptionError("BASE", text);
            }
            else
                axis.setLogarithmBase(base);
        } else if (text.length() > 0 && text.equalsIgnoreCase("E")) {
            axis.setLogarithmBase(Math.E);
        } else if (text.length() > 0) {
            StatGraph.printOptionError("BASE", text);
        }

        // LOGEXPONENT maps to style 1, LOGEXPAND to 0 and LINEAR to 2 with thin logarithmic
        // labelling; AUTO leaves the style, other words report an error.
        text = axisOps.getAttribute("tickIntervalStyle");
        if (text.length() > 0) {
            if (text.equalsIgnoreCase("LOGEXPONENT")) {
                axis.setLogTickIntervalStyle(1);
            } else if (text.equalsIgnoreCase("LOGEXPAND")) {
                axis.setLogTickIntervalStyle(0);
            } else if (text.equalsIgnoreCase("LINEAR")) {
                axis.setLogTickIntervalStyle(2);
                axis.setTickLabeling("THINLOGARITHMIC");
            } else if (!text.equalsIgnoreCase("AUTO"))
                StatGraph.printOptionError("TICKINTERVALSTYLE", text);
        }

        // With valuesType exponent, view limits and tick values are given as powers of the base.
        text = axisOps.getAttribute("valuesType");
        boolean exponent = false;
        if (text.equalsIgnoreCase("exponent"))
            exponent = true;

        // minor ticks and grid only for base 10 with a non-linear tick interval style
        if (axis.getLogarithmBase() == 10 && axis.getLogTickIntervalStyle() != 2) {
            // MinorTicks (Attribute of AXIS)
            text = axisOps.getAttribute("minorTicks");
            // Minor ticks and grid use 10 intervals here; they are read only for base 10 when the
            // tick interval style is not LINEAR (2).
            if (text.length() > 0 && text.equalsIgnoreCase("true")) {
                axis.setMinorTicksOn(true);
                axis.getRectAxisParams().setMinorNum(10);
            }

            // MinorGrid (Attribute of AXIS)
            if (axis.isGridVisible()) {
                text = axisOps.getAttribute("minorGrid");
                if (text.equalsIgnoreCase("true")) {
                    axis.setMinorGridOn(true);
                    axis.getRectAxisParams().setMinorNum(10);
                } else if (text.equalsIgnoreCase("false")) {
                    axis.setMinorGridOn(false);
                }
            }

            // minorTickCount
            text = axisOps.getAttribute("minorTickCount");
            // minorTickCount is truncated as for linear axes.
            if (StatGraph.isNumber(text)) {
                int n = (int) Double.parseDouble(text);
                axis.setUserReqMinorNum(n);
            }

            // MinorGridAttrs
            if (axis.isMinorGridOn()) {
                LineAttrs gridStyle = new com.ralnoro.graphics.applets.statgraph.sgchart.attrs.LineAttrs();
                GraphStyle.setDefaultLineStyle(graph, axisOps.getAttribute("minorGridAttrs"), gridStyle, "MinorGridLines");
                axis.setMinorGridStyle(gridStyle);
            }
        }

        // TICKVALUEFORMAT The user value format.
        text = axisOps.getAttribute("tickValueFormat");
        if (text.length() > 0) {
            if (!text.equalsIgnoreCase("DATA")) {
                SASFormat fmt = SASFormat.getInstance(text);
                if (fmt == null) {
                    Message msg = new Message(RB.getStringResource("LayoutOverlayParser.", "badfmt.fmt.txt"));
                    StatGraph.printNote(msg.toString("TICKVALUEFORMAT", text));
                } else if (fmt.isCharacterFormat()) {
                    Message msg = new Message(RB.getStringResource("LayoutOverlayParser.", "formattype.fmt.txt"));
                    StatGraph.printNote(msg.toString("TICKVALUEFORMAT", text));
                } else {
                    axis.setValueFormat(fmt);
                }
            } else {
                axis.setUseDataFormat(true);
            }
        }

        // VIEWMIN The minimum value of the viewport
        text = axisOps.getAttribute("viewMin");
        // With exponent values the number is raised to the base: base 10 and viewMin 2 give 100. A
        // result that is not positive or is infinite prints a note and is ignored.
        if (text.length() > 0 && StatGraph.isNumber(text)) {
            double d = Double.parseDouble(text);
            if (exponent)  {   // users pass in the log value
                d = Math.pow(axis.getLogarithmBase(), d);
            }
            if (d <= 0 || Double.isInfinite(d)) {
                Message msg = new Message(RB.getStringResource("LayoutOverlayParser.", "logvmin.fmt.txt"));
                StatGraph.printNote(msg.toString(Double.toString(d)));
            } else {
                axis.setViewportMin(d);
            }
        }

        // VIEWMAX The maximum value of the viewport
        text = axisOps.getAttribute("viewMax");
        if (text.length() > 0 && StatGraph.isNumber(text)) {
            double d = Double.parseDouble(text);
            if (exponent)  {   // users pass in the log value
                d = Math.pow(axis.getLogarithmBase(), d);
            }
            if (d <= 0 || Double.isInfinite(d)) {
                Message msg = new Message(RB.getStringResource("LayoutOverlayParser.", "logvmax.fmt.txt"));
                StatGraph.printNote(msg.toString(Double.toString(d)));
            } else {
                axis.setViewportMax(d);
            }
        }

        // check viewmax > viewmin
        double vmin = axis.getViewportMin();
        double vmax = axis.getViewportMax();
        // A view range with min >= max is cleared with a note quoting both ends.
        if (!Double.isNaN(vmin) && !Double.isNaN(vmax) && vmin >= vmax) {
            axis.setViewportMin(Double.NaN);
            axis.setViewportMax(Double.NaN);
            Message msg = new Message(RB.getStringResource("LayoutOverlayParser.", "viewmm.fmt.txt"));
            StatGraph.printNote(msg.toString(Double.toString(vmax), Double.toString(vmin)));
        }

        // THRESHOLDMIN
        text = axisOps.getAttribute("thresholdMin");
        // Thresholds set coverage whether or not exponent values are in use.
        if (StatGraph.isNumber(text)) {
            axis.setStartCoverage(Double.parseDouble(text));
        }

        // THRESHOLDMAX
        text = axisOps.getAttribute("thresholdMax");
        if (StatGraph.isNumber(text)) {
            axis.setEndCoverage(Double.parseDouble(text));
        }

        for (Node node = axisOps.getFirstChild(); node != null; node = node.getNextSibling()) {
            if (node instanceof Element) {
                String elemTag = ((Element) node).getTagName();
                if (elemTag.equals("MinorGridAttrs") && axis.isMinorGridOn()) {
                    StatGraph.parseLineAttrs(graph, (Element) node, axis.getMinorGridStyle());
                } else if (elemTag.equals("TickValues")) {
                    Element tickElem = (Element) node;
                    double[] ticks = StatGraph.parseDoubleValueList(tickElem, "Value", true);
                    // handle the exponent option
                    if (exponent) {
                        // Exponent ticks are raised to the base and infinite or NaN results
                        // dropped, shrinking the array: base 2 with 1, 3, 2000 gives 2 and 8,
                        // since 2 to the 2000th overflows to infinity.
                        int numTicks = ticks.length;
                        int idx = 0;
                        for (int i = 0; i < ticks.length; i++) {
                            double expValue = Math.pow(axis.getLogarithmBase(), ticks[i]);
                            if (!Double.isInfinite(expValue) && !Double.isNaN(expValue))
                                ticks[idx++] = expValue;
                        }
                        if (idx < numTicks) {
                            double[] ticks2 = new double[idx];
                            for (int i = 0; i < idx; i++)
                                ticks2[i] = ticks[i];
                            ticks = ticks2;
                        }
                    }

                    // sanity check for log axis, only values > 0 can be added
                    boolean okTicks = true;
                    // A single non-positive tick rejects the whole list with a note, so tick value
                    // priority cannot be turned on from it.
                    for (int i = 0; i < ticks.length; i++) {
                        if (ticks[i] <= 0) {
                            Message msg = new Message(RB.getStringResource("LayoutOverlayParser.", "logtick.fmt.txt"));
                            StatGraph.printNote(msg.toString(Double.toString(ticks[i])));
                            okTicks = false;
                            break;
                        }
                    }
                    if (okTicks) {
                        axis.setTicks(ticks);
                        ticksSet = true;
                    }
                }
            }
        }

        // tick value priority
        text = axisOps.getAttribute("tickValuePriority");
        // Priority holds only when TickValues set ticks above; otherwise it is turned off with a
        // note.
        if (text.length() > 0 && text.equalsIgnoreCase("true")) {
            if (ticksSet)
                axis.setTickValuePriority(true);
            else {
                axis.setTickValuePriority(false);
                StatGraph.printNote(RB.getStringResource("LayoutOverlayParser.", "tickprior.txt"));
            }
        }
    }

    // point label options
    public static void parsePointLabelOpts(StatGraph graph, Simple2DOverlayComposite soc, Element elem) {

        // Max H/V label shift and H/V shift step
        String text = elem.getAttribute("maxHLabelOffset");
        // Label shift limits and steps are used as given; an empty attribute leaves the
        // composite's value.
        if (text.length() > 0) {
            soc.setMaxHLabelShift(Integer.parseInt(text));
        }
        text = elem.getAttribute("maxVLabelOffset");
        if (text.length() > 0) {
            soc.setMaxVLabelShift(Integer.parseInt(text));
        }
        text = elem.getAttribute("hLabelOffsetStep");
        if (text.length() > 0) {
            soc.setHLabelShiftDelta(Integer.parseInt(text));
        }
        text = elem.getAttribute("vLabelOffsetStep");
        if (text.length() > 0) {
            soc.setVLabelShiftDelta(Integer.parseInt(text));
        }

        // showPointLabels
        text = elem.getAttribute("showPointLabels");
        // NONE sets 2, ALL 1 and CUSTOM 3; any other value leaves the composite's setting.
        if (text.equalsIgnoreCase("NONE")) {
            soc.setShowPointLabels(2);
        }
        else if  (text.equalsIgnoreCase("ALL")) {
            soc.setShowPointLabels(1);
        }
        else if (text.equalsIgnoreCase("CUSTOM")) {
            soc.setShowPointLabels(3);
        }
    }

    // Add automatic grid line if axis is visible and no grid line is appended to the axis
    public static void addAutoGridLine(StatGraph graph, VRectAxis axis, Simple2DOverlayComposite soc) {
        // Adds default grid lines only to a visible axis that has none yet, so grid lines from
        // axis options are never duplicated.
        if (axis.isVisible() && soc.getGridLines(axis) == null) {
            VRectGridLines grid = new VRectGridLines();
            GraphStyle.setDefaultLineStyle(graph, null, grid.getLineStyle(), "GridLines");
            soc.connect(grid, axis);
        }
    }

    // Maps a discrete encoder dimension to its overlay role; -1 if there is none
    static short dim2role(byte dim) {
        // Codes not listed give -1; dimension 25, which setDiscreteEncoder treats as a contrast
        // colour, maps to -1 here as well.
        short role = -1;
        switch (dim) {
        case 4:
            role = Roles.COLOR;
            break;
        case 6:
            role = Roles.SHAPE;
            break;
        case 15:
            role = Roles.LINE;
            break;
        case 16:
            role = Roles.SHAPECOLOR;
            break;
        case 17:
            role = Roles.LINECOLOR;
            break;
        case 21:
            role = Roles.FILLPATTERN;
            break;
        case 22:
            role = Roles.FILLPATTERNCOLOR;
            break;
        case 23:
            role = Roles.SHAPE2COLOR;
            break;
        case 24:
            role = Roles.SHAPEFILLCOLOR;
            break;
        default:
            break;
        }
        return role;
    }

    /**
     * If the overlay is inside the data lattice and supports the WHERE option, copy the WHERE settings
     * of the graph to the CRD.
     */
    public static void parseWhere(StatGraph graph, CRD crd, Overlay plot) {
        // Without a WHERE expression on the graph there is nothing to copy.
        if (graph.whereExpression == null)
            return; //no where option for the graph

        // if there is a "WHERE" specified and the CRD source model name
        // matches the specified where_model_name? Then we have a WHERE
        // keyword that we will process for this CRD.
        if (crd.getSrcModel().name != null) {
            // The settings are copied only when the CRD's source model has a name and either no
            // WHERE model name was given or it matches case-insensitively. Plots not supported
            // inside a data lattice get a warning and nothing. The plot's union-over-pages flags
            // come from the X or X2 and Y or Y2 graph flags, chosen by its axis names.
            if ((graph.whereDataModelName == null)
                    || (crd.getSrcModel().name.equalsIgnoreCase(graph.whereDataModelName))) {
                // check if it is inside a data lattice plot and it supports the WHERE option
                if (!LayoutDataLatticeParser.isSupportedInsideDataLattice(plot)) {
                    Message msg = new Message(RB.getStringResource("LayoutOverlayParser.", "dpdl.fmt.txt"));
                    StatGraph.printWarning(msg.toString(plot.getStmt()));
                    return;
                }
                crd.whereVars = graph.whereVars;
                crd.whereVarsOnSeparateModel = graph.whereVarsOnSeparateModel;
                crd.whereIncludeMissingClass = graph.whereIncludeMissingClass;
                crd.whereExpression = graph.whereExpression;
                crd.allWhereExpressions = graph.allWhereExpressions;
                // the axis union over pages
                if (plot.getXAxis().equalsIgnoreCase("x"))
                    plot.xUnionAllPages = graph.xUnionAllPages;
                else
                    plot.xUnionAllPages = graph.x2UnionAllPages;
                if (plot.getYAxis().equalsIgnoreCase("y"))
                    plot.yUnionAllPages = graph.yUnionAllPages;
                else
                    plot.yUnionAllPages = graph.y2UnionAllPages;
            }
        }
    }

    /**
     * Convenience forms: role -1 means the role comes from dim2role, transparency -1.0 means the
     * overlay's own data transparency, and grouped defaults to true.
     */
    public static void setDiscreteEncoder(StatGraph graph, Overlay overlay, byte dim) {
        setDiscreteEncoder(graph, overlay, dim,  (short)-1, -1.0, true);
    }

    public static void setDiscreteEncoder(StatGraph graph, Overlay overlay, byte dim, boolean grouped) {
        setDiscreteEncoder(graph, overlay, dim,  (short)-1, -1.0, grouped);
    }

    public static void setDiscreteEncoder(StatGraph graph, Overlay overlay, byte dim, short role) {
        setDiscreteEncoder(graph, overlay, dim,  role, -1.0, true);
    }

    public static void setDiscreteEncoder(StatGraph graph, Overlay overlay, byte dim, short role, boolean grouped) {
        setDiscreteEncoder(graph, overlay, dim, role, -1.0, grouped);
    }

    public static void setDiscreteEncoder(StatGraph graph, Overlay overlay, byte dim, double transparency) {
        setDiscreteEncoder(graph, overlay, dim,  (short)-1, transparency, true);
    }

    public static void setDiscreteEncoder(StatGraph graph, Overlay overlay, byte dim, double transparency, boolean grouped) {
        setDiscreteEncoder(graph, overlay, dim,  (short)-1, transparency, grouped);
    }

    public static void setDiscreteEncoder(StatGraph graph, Overlay overlay, byte dim, short role, double transparency) {
        setDiscreteEncoder(graph, overlay, dim,  role, transparency, true);
    }

    /**
     * return true if value is missing. For numeric, missing is represented as
     * "." or blank. For character value, missing is represented with blank.
     */
    public static boolean isMissing(Object value, boolean numeric) {
        // A numeric value is missing when it equals "."; any value that trims to empty is missing.
        // The value is cast to String for the blank test.
        if (numeric && value.equals("."))
            return true;

        if (((String) value).trim().equals(""))
            return true;

        return false;
    }



    /**
     * Method: setDiscreteEncoder<br>
     * Description: Sets an encoder object for categorical data.
     * @param	g			Parent StatGraph object
     * @param	overlay		Overlay object for which the encoder is assigned
     * @param	dim			Dimension to assign encoder for.
     * @param	role		Role ID to use to obtain unique data values; a negative value uses the role of the dimension
     * @param	transparency	Transparency value; a negative value uses the overlay's data transparency
     * @param	grouped		true to use the group style lists
     */
    public static void setDiscreteEncoder(StatGraph g, Overlay overlay, byte dim, short role, double transparency, boolean grouped) {
        // Builds an encoder that maps each unique value of the role to the next item of a style
        // list. CAS data supplies the values sorted, other data raw; with no values no encoder is
        // set and the overlay keeps what it had.
        short newRole  = ( role >= 0) ? role : dim2role(dim);
        String str[] = (g.isCASData()) ?  overlay.getSortedUniqueValues(newRole, 1) :  overlay.getRawUniqueValues(newRole);
        if (str ==  null || str.length == 0) return;

        // Values count as numeric only outside OLAP and when the role's column class is Double;
        // numeric values also treat "." as missing.
        boolean numeric = (!StatGraph.isOLAP()) ? (overlay.getModel().getColumnClass(newRole) == Double.class) : false;

        // Missing values use the Missing data style, or GraphDataStyleDefault when there is none;
        // an unknown fill pattern name falls back to the pattern named "E".
        DataStyleElement missingElem = g.style.getGraphStyle().getDataStyleElement("Missing");
        if (missingElem == null)
        	missingElem = g.style.getGraphStyle().getDataStyleElement("GraphDataStyleDefault");
        Color missingColor = missingElem.getDefaultColor();
        Color missingContrastColor = missingElem.getContrastColor();
        int missingSymbol = missingElem.getMarkerSymbol();
        LineAttrs missingLineAttrs = new LineAttrs();
        missingLineAttrs.setColor(missingContrastColor);
        missingLineAttrs.setLinePattern(missingElem.getLineStyle());
        int missingFillPattern = FillPatternAttrs.getPattern(missingElem.getFillPattern());
        if (missingFillPattern < 0)
        	missingFillPattern = FillPatternAttrs.getPattern("E");

        Encoder encoder = null;
        DiscreteRange dr = new DiscreteRange(str);

        HashMap table = new HashMap();
      	Object o = null;
    	Color c = null;
        Integer ms = null;
        LineAttrs la = null;
        Integer fp = null;
    	// For OLAP data, values with the same top level share the item chosen for the first of
    	// them, and missing is judged on the top level as character text. Example: two values
    	// under one top level take one colour, and the style list advances only once.
    	Enumeration enumeration = dr.getEnumeration();
    	// For OLAP data, values sharing a top level value share one attribute
    	HashMap topLevels = (StatGraph.isOLAP()) ? new HashMap() : null;
    	String topLevel = null;
        switch ( dim ) {
            // fill colors
            case 4:
            // Dimensions 4 and 24 draw from the fill colours; the group lists are used when
            // grouped is true.
            case 24:
            	 while (enumeration.hasMoreElements()) {
                    o = enumeration.nextElement();
                    if ( o != null ) {
                        if (topLevels != null) {
                            topLevel = Overlay.getTopLevelValue((String)o);
                            if ( !topLevels.containsKey(topLevel)) {
                                if (isMissing(topLevel, false))
                                    c = missingColor;
                                else
                                 c = (grouped) ? g.style.getGroupNextFillColor() : g.style.getNextFillColor();
                                topLevels.put(topLevel, c);
                            }
                            else
                                c = (Color)topLevels.get(topLevel);
                        }
                        else if (isMissing(o, numeric))
                            c = missingColor;
                        else
                            c = (grouped) ? g.style.getGroupNextFillColor() : g.style.getNextFillColor();
                        // A non-negative transparency is applied to the colour directly; a
                        // negative one lets the overlay apply its data transparency.
                        if (transparency >= 0)
                            table.put(o, Overlay.applyTransparency(c, transparency));
                        else
                            table.put(o, overlay.applyDataTransparency(c));
                    }
            	}
                // The encoder keeps the whole style list as well, next to the value table.
                encoder = new ColorEncoder(dr, table);
            	((ColorEncoder)encoder).colorArray = (grouped) ? g.style.getGroupFillColorList() : g.style.fillColorList;
                break;
            // marker symbols
            case 6:
            	// Dimension 6 draws marker symbols; missing values get the Missing style's symbol.
            	while (enumeration.hasMoreElements()) {
                    o = enumeration.nextElement();
                    if (o != null) {
                        if ( topLevels != null) {
                            topLevel = Overlay.getTopLevelValue((String)o);
                            if ( !topLevels.containsKey(topLevel)) {
                                if (isMissing(topLevel, false))
                                    ms = new Integer(missingSymbol);
                                else
                                    ms = new Integer((grouped) ? g.style.getGroupNextMarkerSymbol() : g.style.getNextMarkerSymbol());
                                topLevels.put(topLevel, ms);
                            }
                            else
                                ms = (Integer)(topLevels.get(topLevel));
                        }
                        else if (isMissing(o, numeric))
                            ms = new Integer(missingSymbol);
                        else
                            ms = new Integer((grouped) ? g.style.getGroupNextMarkerSymbol() : g.style.getNextMarkerSymbol());
                        table.put(o, ms);
            		}
                }
                encoder = new ShapeEncoder(dr, table);
                ((ShapeEncoder)encoder).shapeArray = (grouped) ? g.style.getGroupMarkerSymbolList() : g.style.markerSymbolList;
                break;
            // line styles
            case 15:
            	// Dimension 15 draws line styles; missing values get the Missing contrast colour
            	// and line pattern.
            	while (enumeration.hasMoreElements()) {
                    o = enumeration.nextElement();
                    if (o != null) {
                        if ( topLevels != null) {
                            topLevel = Overlay.getTopLevelValue((String)o);
                            if ( !topLevels.containsKey(topLevel)) {
                                if (isMissing(topLevel, false))
                                    la = missingLineAttrs;
                                else
                                    la = (grouped) ? g.style.getGroupNextLineStyle() : g.style.getNextLineStyle();
                                topLevels.put(topLevel, la);
                            }
                            else
                                la = (LineAttrs)(topLevels.get(topLevel));
                        }
                        else if (isMissing(o, numeric))
                            la = missingLineAttrs;
                        else
                            la = (grouped) ? g.style.getGroupNextLineStyle() : g.style.getNextLineStyle();
                        table.put(o, la);
            		}
                }
                encoder = new LineEncoder(dr, table);
                ((LineEncoder)encoder).styleArray = (grouped) ? g.style.getGroupLineStyleList() : g.style.lineStyleList;
                break;
            // contrast colors
            case 16:
            case 17:
            case 23:
            case 25:
            	 // Dimensions 16, 17, 23 and 25 draw contrast colours, with the same transparency
            	 // rule as fill colours.
            	 while (enumeration.hasMoreElements()) {
                    o = enumeration.nextElement();
                    if ( o != null ) {
                        if (topLevels != null) {
                            topLevel = Overlay.getTopLevelValue((String)o);
                            if ( !topLevels.containsKey(topLevel)) {
                                if (isMissing(topLevel, false))
                                    c = missingContrastColor;
                                else
                                    c = (grouped) ? g.style.getGroupNextContrastColor() : g.style.getNextContrastColor();
                                topLevels.put(topLevel, c);
                            }
                            else
                                c = (Color)topLevels.get(topLevel);
                        }
                        else if (isMissing(o, numeric))
                            c = missingContrastColor;
                        else
                            c = (grouped) ? g.style.getGroupNextContrastColor() : g.style.getNextContrastColor();
                        if (transparency >= 0)
                            table.put(o, Overlay.applyTransparency(c, transparency));
                        else
                            table.put(o, overlay.applyDataTransparency(c));
                    }
            	}
                encoder = new ColorEncoder(dr, table);
                ((ColorEncoder)encoder).colorArray = (grouped) ? g.style.getGroupContrastColorList() : g.style.contrastColorList;
                break;
            // fill patterns
            case 21:
            	// Dimension 21 draws fill patterns; missing values get the Missing fill pattern.
            	while (enumeration.hasMoreElements()) {
                    o = enumeration.nextElement();
                    if ( o != null ) {
                        if (topLevels != null) {
                            topLevel = Overlay.getTopLevelValue((String)o);
                            if ( !topLevels.containsKey(topLevel)) {
                                if (isMissing(topLevel, false))
                                    fp = new Integer(missingFillPattern);
                                else
                                    fp = new Integer((grouped) ? g.style.getGroupNextFillPattern() : g.style.getNextFillPattern());
                                topLevels.put(topLevel, fp);
                            }
                            else
                                fp = (Integer)(topLevels.get(topLevel));
                        }
                        else if (isMissing(o, numeric))
                            fp = new Integer(missingFillPattern);
                        else
                            fp = new Integer((grouped) ? g.style.getGroupNextFillPattern() : g.style.getNextFillPattern());
            			table.put(o, fp);
            		}
                }
                encoder = new FillPatternEncoder(dr, table);
                ((FillPatternEncoder)encoder).patternArray = (grouped) ? g.style.getGroupFillPatternList() : g.style.fillPatternList;
                break;
            // contrast colors
            case 22:
            	// Dimension 22 draws contrast colours in the same way as the case above.
            	while (enumeration.hasMoreElements()) {
                    o = enumeration.nextElement();
                    if (o != null) {
                        if ( topLevels != null) {
                            topLevel = Overlay.getTopLevelValue((String)o);
                            if ( !topLevels.containsKey(topLevel)) {
                                if (isMissing(topLevel, false))
                                    c = missingContrastColor;
                                else
                                        c = (grouped) ? g.style.getGroupNextContrastColor() : g.style.getNextContrastColor();
                                topLevels.put(topLevel, c);
                            }
                            else
                                c = (Color)(topLevels.get(topLevel));
                        }
                        else if (isMissing(o, numeric))
                            c = missingContrastColor;
                        else
                            c = (grouped) ? g.style.getGroupNextContrastColor() : g.style.getNextContrastColor();
                        if (transparency >= 0)
                            table.put(o, Overlay.applyTransparency(c, transparency));
                        else
                            table.put(o, overlay.applyDataTransparency(c));
            		}
                }
                encoder = new ColorEncoder(dr, table);
                ((ColorEncoder)encoder).colorArray = (grouped) ? g.style.getGroupContrastColorList() : g.style.contrastColorList;
                break;
        }
        // Any other dimension leaves encoder null, and null is what is passed to setEncoder.
        overlay.setEncoder(dim, encoder);
     }

    /**
     * Method: setContinuousEncoder<br>
     * Description: Sets an encoder object for continuous data.
     * @param	g			Parent StatGraph object
     * @param	overlay		Overlay object for which the encoder is assigned
     * @param	dim			Dimension to assign encoder for.
     */
    public static void setContinuousEncoder(StatGraph g, Overlay overlay, byte dim) {
        // Only a continuous range gets a position encoder; other ranges leave the overlay's
        // encoder as it was.
        DataRange r = overlay.getDataRange(dim);

        if (r instanceof ContinuousRange) {
            Encoder e = new PositionEncoder((ContinuousRange)r);
            overlay.setEncoder(dim, e);
        }
    }

    /**
     * Method: isIndexVarAssigned<br>
     * Description: Returns true if a role is assigned to the variable that represents data index.
     * @param	blockroles		Roles object.
     * @return boolean if a role is assigned to the variable that represents data index.
     */
    public static boolean isIndexVarAssigned(CRD blockroles) {
    	// True when any of the shape, colour, line or group index roles is available.
    	if (!(blockroles.isAvailable(Roles.SHAPEINDEX) || blockroles.isAvailable(Roles.COLORINDEX) || blockroles.isAvailable(Roles.LINEINDEX) || blockroles.isAvailable(Roles.GROUPINDEX)))
    		return false;
    	return true;
    }

    /**
     * Method: resolveReferences<br>
     * Description: Resolve references to the specified Component in the layout and
     * add new component in its place.
     * @param	cont			container to check
     * @param	oldComp			component to replace
     * @param	newComps		array of new components; the last one is inserted into the container
     */
    public static void resolveReferences(Container cont, Component oldComp, Component newComps[]) {
    	// Finds oldComp among the container's children, removes it and inserts the last of
    	// newComps at its index; in an OverlayContainer the layout name oldComp had is reused. If
    	// oldComp is absent, index stays -1 and the plain add call appends the new component, as
    	// AWT does for index -1.
    	OverlayContainer olc = null;
        String compName = null;
        if (cont instanceof OverlayContainer)
            olc = (OverlayContainer)cont;
    	Component comps[] = cont.getComponents();
    	int index = -1;
		for (int i=0; index < 0 && i < comps.length; i++) {
			if (comps[i].equals(oldComp)) {
				index = i;
				if (olc != null)
                    compName = olc.getLayoutComponentName(oldComp);
            }
		}
        cont.remove(oldComp);
        if (compName != null)
            olc.add(newComps[newComps.length-1], index, compName);
        else
		    cont.add(newComps[newComps.length-1], index);
	}
    	
    	/**
	 * Method: hasGraphElement<br>
	 * Description: Returns a boolean value indicating whether or not XML contains at 
	 * least one element with a graph tag.
	 * @param	e	XML element to search
     * @return boolean if xml contains a graph element
	 */
    public static boolean hasGraphElement(Element e) {
    	// True exactly when getFirstPlot finds a plot tag.
    	boolean hasGraph = false;
    	if (getFirstPlot(e) != null)
    		hasGraph = true;
    	return hasGraph;
    }
    
    /**
	 * Method: getFirstPlot<br>
	 * Description: Returns the first plot name that is found.
	 * @param	elem	XML element to search
     * @return String plot name
	 */
    public static String getFirstPlot(Element elem) {
        // Returns the tag of the first direct child that is a plot tag known here. An InnerMargin
        // returns whatever its own children give, even null, which ends the search there, so a
        // margin with no plots ahead of a plot makes the layout look plot-free.
        String elemTag = "";
        for (Node node=elem.getFirstChild(); node!=null; node=node.getNextSibling()) {
            if (node instanceof Element) {
                elemTag = ((Element)node).getTagName();
                if (elemTag.equals("ContourPlotParm") || elemTag.equals("ContourParm"))
                    return elemTag;
                else if (elemTag.equals("BlockPlot"))
                    return elemTag;
                else if (elemTag.equals("HighLowPlot"))
                    return elemTag;
                else if (elemTag.equals("FringePlot"))
                    return elemTag;
                else if (elemTag.equals("BoxPlotParm") || elemTag.equals("BoxParm"))
                    return elemTag;
                else if (elemTag.equals("LineParm"))
                    return elemTag;
                else if (elemTag.equals("ReferenceLine"))
                    return elemTag;
                else if (elemTag.equals("ParetoLine"))
                    return elemTag;
                else if (elemTag.equals("ScatterPlot"))
                    return elemTag;
                else if (elemTag.equals("StepPlot"))
                    return elemTag;
                else if (elemTag.equals("Dendrogram"))
                    return elemTag;
                else if (elemTag.equals("HeatmapParm"))
                    return elemTag;
                else if (elemTag.equals("BubblePlot"))
                    return elemTag;
                else if (elemTag.equals("HeatBoxParm"))
                    return elemTag;
                else if (elemTag.equals("SeriesPlot"))
                    return elemTag;
                else if (elemTag.equals("DropLine"))
                    return elemTag;
                else if (elemTag.equals("NeedlePlot"))
                    return elemTag;
                else if (elemTag.equals("HistogramParm"))
                    return elemTag;
                else if (elemTag.equals("BarParm") || elemTag.equals("BarChartParm"))
                    return elemTag;
                else if (elemTag.equals("WaterfallChart"))
                    return elemTag;
                else if (elemTag.equals("VectorPlot"))
                    return elemTag;
                else if (elemTag.equals("EllipseParm"))
                    return elemTag;
                else if (elemTag.equals("PieChartParm"))
                    return elemTag;
                else if (elemTag.equals("BandPlot"))
                    return elemTag;
                else if (elemTag.equals("TextPlot"))
                    return elemTag;
                else if (elemTag.equals("LineChart"))
                    return elemTag;
                 else if (elemTag.equals("RangeAttrMapView"))
                    return elemTag;               
                else if (elemTag.equals("AxisTable"))
                    return elemTag;
                else if (elemTag.equals("TimeSeriesPlot"))
                    return elemTag;
                else if (elemTag.equals("PolygonPlot"))
                    return elemTag;
                else if ( elemTag.equals("InnerMargin"))
                	return getFirstPlot((Element)node);
            }
        }
        return null;
    }
    /**
	 * Method: parseRoleTipStuff<br>
	 * Description: Parse role and tip stuff from XML .
	 * @param	elem	XML element representing overlay
	 * @param	overlay	Overlay object to populate
     */
    public static void parseRoleTipStuff(Element elem, DataModel model, RoleColumnMap roleColMap, Overlay overlay) {
        // Roles, tip formats and tip labels come from option children. tip lists role names; each
        // with metadata gets a role number from 300 upward mapped to its data column, e.g. "x foo
        // y" with no metadata for foo gives 300 for x and 301 for y.
        Element option = StatGraph.getOptionAttrsElement(elem, "Roles");
        if (option != null)
            parseRoleNames(option, model, overlay);
        option = StatGraph.getOptionAttrsElement(elem, "TipFormats");
        if (option != null)
            parseTipFormats(option, overlay);
        option = StatGraph.getOptionAttrsElement(elem, "TipLabels");
        if (option != null)
            parseTipLabels(option, overlay);
    	String str = elem.getAttribute("tip");
    	if (str.length() > 0) {
    		if (str.equalsIgnoreCase("NONE"))
                overlay.setTooltipEnabled(false);
    		String tipRoles[] = StatGraph.parseList2String(str);
    		int cnt = 0;
    		HashMap roleMap = new HashMap();
    		// user tip roles are numbered from 300 on
    		for(int i=0; i < tipRoles.length; i++) {
                ColumnMetadata cmd = overlay.getRoleMetadata(tipRoles[i].toUpperCase());
                if (cmd != null) {
                    roleMap.put(new Integer(300+cnt), tipRoles[i]);
                    String tipVarID = cmd.getName();
                    int tipcol = model.getColumn(tipVarID);
                    roleColMap.map(300+(cnt++), tipcol);
                }
    		}
            overlay.setTipRoleMap(roleMap);
    	}
    }

    /**
	 * Method: parseRoleNames<br>
	 * Description: Parse role names from XML .
	 * @param	elem	XML element representing overlay
	 * @param	overlay	Overlay object to populate
     */
    public static void parseRoleNames(Element elem, DataModel model, Overlay overlay) {
        // Each Role child's text becomes a variable ID; when the model has that column, the role
        // is added upper-cased with the column's label.
        String elemTag = "";
        for (Node node=elem.getFirstChild(); node!=null; node=node.getNextSibling()) {
            if (node instanceof Element) {
                elemTag = ((Element)node).getTagName();
                if (elemTag.equals("Role")) {
                    Element thisElem = (Element)node;
                    String role = thisElem.getAttribute("name");
                    Node child = thisElem.getFirstChild();
                    if (child != null) {
                        String name = child.getNodeValue();
                        String varID = StatGraph.getVarID(name);
                        int col = model.getColumn(varID);
                        if (model.hasColumn(varID))
                            overlay.addRole(role.toUpperCase(), model.getColumnLabel(col));
                    }
                }
            }
        }
    }

    /**
	 * Method: parseTipFormats<br>
	 * Description: Parse tool tip format strings from XML .
	 * @param	elem	XML element representing overlay
	 * @param	overlay	Overlay object to populate
     */
    public static void parseTipFormats(Element elem, Overlay overlay) {
        // Formats go into the role's metadata; unknown roles and empty elements are skipped.
        String elemTag = "";
        for (Node node=elem.getFirstChild(); node!=null; node=node.getNextSibling()) {
            if (node instanceof Element) {
                elemTag = ((Element)node).getTagName();
                if (elemTag.equals("TipFormat")) {
                    Element thisElem = (Element)node;
                    String role = thisElem.getAttribute("name");
                    Node child = thisElem.getFirstChild();
                    if (child != null) {
                        String format = child.getNodeValue();
                        ColumnMetadata cmd = overlay.getRoleMetadata(role.toUpperCase());
                        if (cmd != null)
                            cmd.setFormat(format);
                    }
                }
            }
        }
    }

    /**
	 * Method: parseTipLabels<br>
	 * Description: Parse tool tip label strings from XML .
	 * @param	elem	XML element representing overlay
	 * @param	overlay	Overlay object to populate
     */
    public static void parseTipLabels(Element elem, Overlay overlay) {
        // Labels go into the role's metadata; unknown roles and empty elements are skipped.
        String elemTag = "";
        for (Node node=elem.getFirstChild(); node!=null; node=node.getNextSibling()) {
            if (node instanceof Element) {
                elemTag = ((Element)node).getTagName();
                if (elemTag.equals("TipLabel")) {
                    Element thisElem = (Element)node;
                    String role = thisElem.getAttribute("name");
                    Node child = thisElem.getFirstChild();
                    if (child != null) {
                        String label = child.getNodeValue();
                        ColumnMetadata cmd = overlay.getRoleMetadata(role.toUpperCase());
                        if (cmd != null)
                            cmd.setLabel(label);
                    }
                }
            }
        }
    }


    /**
     * Method: createMessage<br>
     * Description: Returns a component containing a message when a
     * required plot is removed.
     * @return Component component.
     */
    public static Component createMessage(){
    	// The pane is transparent and carries a fixed English message.
    	RotatedJTextPane textPane = new RotatedJTextPane();
    	textPane.setOpaque(false);
    	textPane.setText("Required plot is invalid, all plots are removed.");
            return textPane;
    }



	/**
	 * Decides the static axis types before any plot is parsed, in priority order: explicit axis
	 * option types, lattice-imposed types, primary plots marked primary="true" searched from the
	 * last child back, all primary plots in document order, one-dimensional plots, and finally
	 * one-dimensional plots inside InnerMargin. Each slot is filled once, and the method returns
	 * as soon as all five are decided.
	 */
	public static void decideAxesType(StatGraph graph, Element elem, int rowColumnAxesType[], int rowColumn2AxesType[]) {

		boolean overlay3D = elem.getTagName().equals("LayoutOverlay3D");
		boolean userSetXType = false;
		boolean userSetX2Type = overlay3D;//always ignore x2 for overlay3d
		boolean userSetYType = false;
		boolean userSetY2Type = overlay3D;//always ignore y2 for overlay3d
		// In a 2-D overlay z counts as decided from the start; in LayoutOverlay3D x2 and y2 do.
		boolean userSetZType = ! overlay3D;//ignore z for overlay
		
		String elemTag = "";
		for (Node node = elem.getFirstChild(); node != null; node = node.getNextSibling()) {
			if (node instanceof Element) {
				elemTag = ((Element)node).getTagName();
				if (elemTag.equals("XAxisOpts") && isAxisOptsApplicable(elem, "XAxisOpts", false, true)) {
					// isUserSetAxisType stores a type in the slot even when TYPE is absent,
					// LINEAR_AXIS in that case, and reports whether the type was explicit.
					userSetXType = isUserSetAxisType((Element)node, "X");
				} else if (elemTag.equals("X2AxisOpts") && isAxisOptsApplicable(elem, "X2AxisOpts", false, false)) {
					userSetX2Type = isUserSetAxisType((Element)node, "X2");
				} else if (elemTag.equals("YAxisOpts") && isAxisOptsApplicable(elem, "YAxisOpts", true, true)) {
					userSetYType = isUserSetAxisType((Element)node, "Y");
				} else if (elemTag.equals("Y2AxisOpts") && isAxisOptsApplicable(elem, "Y2AxisOpts", true, false)) {
					userSetY2Type = isUserSetAxisType((Element)node, "Y2");
				} else if (elemTag.equals("ZAxisOpts")) {
					userSetZType = isUserSetAxisType((Element)node, "Z");
				}
			}
		}
		
		// Lattice-imposed types count as explicit and override the option types just read.
		if (rowColumnAxesType != null) {
			if (rowColumnAxesType[0] != -1) {
				userSetYType = true;
				yAxisType = rowColumnAxesType[0];
			}
			if (rowColumnAxesType[1] != -1) {
				userSetXType = true;
				xAxisType = rowColumnAxesType[1];
			}
		}
		
		if (rowColumn2AxesType != null) {
			if (rowColumn2AxesType[0] != -1) {
				userSetY2Type = true;
				y2AxisType = rowColumn2AxesType[0];
			}
			if (rowColumn2AxesType[1] != -1) {
				userSetX2Type = true;
				x2AxisType = rowColumn2AxesType[1];
			}
		}
			
		if(userSetXType && userSetX2Type && userSetYType && userSetY2Type && userSetZType){
			return;
		}
		Element plot;
		String str;
		boolean defined[] = new boolean[5];
		defined[0] = userSetXType;
		defined[1] = userSetX2Type;
		defined[2] = userSetYType;
		defined[3] = userSetY2Type;
		defined[4] = userSetZType;
			
		// check primary plots 
		//find reference plot at first
		for (Node node = elem.getLastChild(); node != null; node = node.getPreviousSibling()) {
			if (node instanceof Element) {
				if (isPrimaryPlot((Element)node)) {
					str = ((Element)node).getAttribute("primary");
					if (str.equalsIgnoreCase("true")) {
						plot = (Element)node;
						boolean x = false, x2 = false, y = false, y2 = false, z = false;
						str = plot.getAttribute("xAxis");
						if (str.equalsIgnoreCase("X2")) {
							if (! userSetX2Type) x2 = true;
						} else {
							if (! userSetXType) x = true;
						}
						str = plot.getAttribute("yAxis");
						if (str.equalsIgnoreCase("Y2")) {
							if (! userSetY2Type) y2 = true;
						} else {
							if (! userSetYType) y = true;
						}
						if (overlay3D && (! userSetZType)) z = true;
						requiredAxesTypeByPlot(graph, plot, x, x2, y, y2, z, defined);
						userSetXType = defined[0]; 
						userSetX2Type = defined[1]; 
						userSetYType = defined[2]; 
						userSetY2Type = defined[3]; 
						userSetZType = defined[4];
						if(userSetXType && userSetX2Type && userSetYType && userSetY2Type && userSetZType){
							return;
						}
					}
				}
			}
		}
		
		// check primary plots 
		for (Node node = elem.getFirstChild(); node != null; node = node.getNextSibling()) {
			if (node instanceof Element) {
				if (isPrimaryPlot((Element)node)) {
					boolean x = false, x2 = false, y = false, y2 = false, z = false;
					plot = (Element)node;
					str = plot.getAttribute("xAxis");
					if (str.equalsIgnoreCase("X2")) {
						if (! userSetX2Type) x2 = true;
					} else {
						if (! userSetXType) x = true;
					}
					str = plot.getAttribute("yAxis");
					if (str.equalsIgnoreCase("Y2")) {
						if (! userSetY2Type) y2 = true;
					} else {
						if (! userSetYType) y = true;
					}
					if (overlay3D && (! userSetZType)) z = true;
					requiredAxesTypeByPlot(graph, plot, x, x2, y, y2, z, defined);
					userSetXType = defined[0]; 
					userSetX2Type = defined[1]; 
					userSetYType = defined[2]; 
					userSetY2Type = defined[3]; 
					userSetZType = defined[4];
					if(userSetXType && userSetX2Type && userSetYType && userSetY2Type && userSetZType){
						return;
					}
				}
			}
		}
		
		for (Node node = elem.getFirstChild(); node != null; node = node.getNextSibling()) {
			if (node instanceof Element) {
				if (isOneDimensionalPlot((Element)node)) {
					requiredAxesTypesBy1DPlots(graph, (Element)node, userSetXType, userSetX2Type, 
							userSetYType, userSetY2Type, userSetZType, defined);
					userSetXType = defined[0]; 
					userSetX2Type = defined[1]; 
					userSetYType = defined[2]; 
					userSetY2Type = defined[3]; 
					userSetZType = defined[4];
					if(userSetXType && userSetX2Type && userSetYType && userSetY2Type && userSetZType){
						return;
					}
				}
			}
		}
		
		for (Node node = elem.getFirstChild(); node != null; node = node.getNextSibling()) {
			if (node instanceof Element) {
				if (((Element)node).getTagName().equals("InnerMargin")) {
					for (Node node2 = ((Element)node).getFirstChild(); 
							node2 != null; node2 = node2.getNextSibling()) {
						if (node2 instanceof Element) {
							if (isOneDimensionalPlot((Element)node2)) {
								requiredAxesTypesBy1DPlots(graph, (Element)node2, userSetXType, userSetX2Type, 
										userSetYType, userSetY2Type, userSetZType, defined);
								userSetXType = defined[0]; 
								userSetX2Type = defined[1]; 
								userSetYType = defined[2]; 
								userSetY2Type = defined[3]; 
								userSetZType = defined[4];
								if(userSetXType && userSetX2Type && userSetYType && userSetY2Type && userSetZType){
									return;
								}
							}
						}
					}
				}
			}
		}

		
	}
	
	private static void requiredAxesTypesBy1DPlots(StatGraph graph, Element elem, boolean xTypeSet, boolean x2TypeSet, 
			boolean yTypeSet, boolean y2TypeSet, boolean zTypeSet, boolean[] defined){
		boolean horizontalSide = true;
		String elemTag = elem.getTagName();
		if (elemTag.equals("AxisTable")) {
			if (! elem.hasAttribute("x")) {
				horizontalSide = false;
			}
		} 
		boolean x = false, x2 = false, y = false, y2 = false, z = false;
		String str ="";
		if (horizontalSide) { //defined xAxis
			str = elem.getAttribute("xAxis");
			if (str.equalsIgnoreCase("X2")) {
				if (! x2TypeSet) x2 = true;
			} else {
				if (! xTypeSet) x = true;
			}
		} else {
			str = elem.getAttribute("yAxis");
			if (str.equalsIgnoreCase("Y2")) {
				if (! y2TypeSet) y2 = true;
			} else {
				if (! yTypeSet) y = true;
			}
		}
		requiredAxesTypeByPlot(graph, elem, x, x2, y, y2, z, defined);
	}
	
	public static void requiredAxesTypeByPlot(StatGraph graph, Element elem, boolean x, boolean x2, boolean y, boolean y2, boolean z, boolean[] defined){
		if (!x && !x2 && !y && !y2 && !z){
			return;
		}
		String elemTag = elem.getTagName();
		int[] types = null;
		if (elemTag.equals("ScatterPlot") || elemTag.equals("TextPlot") || elemTag.equals("SeriesPlot")) {
			if ((types = ScatterParser.getVariableTypes(graph, elem)) != null) {
				setAxisTypes(x,x2,y,y2,z,types,defined);
			} 
		} else if (elemTag.equals("StepPlot") || elemTag.equals("NeedlePlot")) {
			if ((types = ScatterParser.getVariableTypes(graph, elem)) != null) {
				// a discrete y type is not taken from these plots
				if (types[1] != DISCRETE_AXIS) {
					setAxisTypes(x,x2,y,y2,z,types,defined);
				}
			}
		} else if (elemTag.equals("VectorPlot") || elemTag.equals("HistogramParm") || elemTag.equals("ContourPlotParm") || elemTag.equals("ContourParm")) {
			if ((types = ScatterParser.getVariableTypes(graph, elem)) != null) {
				// discrete types are not taken from these plots
				if (types[0] != DISCRETE_AXIS && types[1] != DISCRETE_AXIS) {
					setAxisTypes(x,x2,y,y2,z,types,defined);
				}
			}
		} else if (elemTag.equals("BandPlot")) {
			if ((types = BandParser.getVariableTypes(graph, elem)) != null) {
				setAxisTypes(x,x2,y,y2,z,types,defined);
			}
		} else if (elemTag.equals("BarChartParm") || elemTag.equals("BarParm")) {
			if ((types = BarParser.getVariableTypes(graph, elem)) != null) {
				setAxisTypes(x,x2,y,y2,z,types,defined);
			}
		} else if (elemTag.equals("ParetoLine")) {
			if ((types = BarParser.getVariableTypes(graph, elem)) != null) {
				setAxisTypes(x,x2,y,y2,z,types,defined);
			}
		} else if (elemTag.equals("HeatmapParm")) {
			if ((types = HeatMapParmParser.getVariableTypes(graph, elem)) != null) {
				setAxisTypes(x,x2,y,y2,z,types,defined);
			}
		}  else if (elemTag.equals("WaterfallChart")) {
			if ((types = WaterFallChartParser.getVariableTypes(graph, elem)) != null) {
				setAxisTypes(x,x2,y,y2,z,types,defined);
			}
		}  else if (elemTag.equals("Dendrogram")) {
			if ((types = DendrogramParser.getVariableTypes(graph, elem)) != null) {
				setAxisTypes(x,x2,y,y2,z,types,defined);
			}
		}  else if (elemTag.equals("BubblePlot")) {
			if ((types = BubbleParser.getVariableTypes(graph, elem)) != null) {
				setAxisTypes(x,x2,y,y2,z,types,defined);
			}
		}   else if (elemTag.equals("BoxPlotParm") || elemTag.equals("BoxParm")) {
			if ((types = BoxParser.getVariableTypes(graph, elem)) != null) {
				setAxisTypes(x,x2,y,y2,z,types,defined);
			}
		} else if (elemTag.equals("SurfacePlotParm") || elemTag.equals("SurfaceParm")) {
			if ((types = SurfaceParser.getVariableTypes(graph, elem)) != null) {
				setAxisTypes(x,x2,y,y2,z,types,defined);
			}
		} else if (elemTag.equals("BiHistogram3DParm")) {
			if ((types = SurfaceParser.getVariableTypes(graph, elem)) != null) {
				setAxisTypes(x,x2,y,y2,z,types,defined);
			}
		} else if (elemTag.equals("HighLowPlot")) {
			if ((types = HighLowParser.getVariableTypes(graph, elem)) != null) {
				setAxisTypes(x,x2,y,y2,z,types,defined);
			}
		} else if (elemTag.equals("HeatBoxParm")) {
			if ((types = HeatBoxParser.getVariableTypes(graph, elem)) != null) {
				setAxisTypes(x,x2,y,y2,z,types,defined);
			}
		} else if (elemTag.equals("LineChart")) {
			if ((types = LineChartParser.getVariableTypes(graph, elem)) != null) {
				setAxisTypes(x,x2,y,y2,z,types,defined);
			}
		} else if (elemTag.equals("TimeSeriesPlot")) {
			if ((types = TimeSeriesParser.getVariableTypes(graph, elem)) != null) {
				setAxisTypes(x,x2,y,y2,z,types,defined);
			}
		} else if (elemTag.equals("AxisTable")) {
			if ((types = AxisTableParser.getVariableTypes(graph, elem)) != null) {
				setAxisTypes(x,x2,y,y2,z,types,defined);
			}
		} else if (elemTag.equals("BlockPlot") || elemTag.equals("FringePlot")) {
			if ((types = BlockParser.getVariableTypes(graph, elem)) != null) {
				setAxisTypes(x,x2,y,y2,z,types,defined);
			}
		} else if (elemTag.equals("PolygonPlot")) {
			if ((types = PolygonParser.getVariableTypes(graph, elem)) != null) {
				setAxisTypes(x,x2,y,y2,z,types,defined);
			}
		}
	}
	
	private static void setAxisTypes(boolean x, boolean x2, boolean y, boolean y2, boolean z, int[] types, boolean[] defined){
		if (x) {xAxisType = types[0]; defined[0] = true;}
		if (x2) {x2AxisType = types[0]; defined[1] = true;}
		if (y) {yAxisType = types[1]; defined[2] = true;}
		if (y2) {y2AxisType = types[1]; defined[3] = true;}
		if (z) {zAxisType = types[2]; defined[4] = true;}
	}
	
	public static boolean isPrimaryPlot(Element elem) {
		String elemTag = elem.getTagName();
		if (elemTag.equals("ScatterPlot") || elemTag.equals("TextPlot") || elemTag.equals("SeriesPlot") || elemTag.equals("StepPlot") || 
				elemTag.equals("NeedlePlot") || elemTag.equals("VectorPlot") || 
				elemTag.equals("BandPlot") || elemTag.equals("HistogramParm") ||
				elemTag.equals("BarChartParm") || elemTag.equals("BarParm") ||
				elemTag.equals("WaterfallChart") || elemTag.equals("Dendrogram") ||  elemTag.equals("BubblePlot") ||
				elemTag.equals("ParetoLine") ||
				elemTag.equals("HeatmapParm") || 
				elemTag.equals("BoxPlotParm") || elemTag.equals("BoxParm") || elemTag.equals("HighLowPlot") || 
				elemTag.equals("HeatBoxParm") || elemTag.equals("LineChart") || elemTag.equals("TimeSeriesPlot") || 
				elemTag.equals("ContourPlotParm") || elemTag.equals("ContourParm") || elemTag.equals("SurfacePlotParm") || 
				elemTag.equals("SurfaceParm") || elemTag.equals("BiHistogram3DParm") ||
				elemTag.equals("PolygonPlot")) {
			return true;
		} 
		return false;
	}
	
	public static boolean isOneDimensionalPlot(Element elem) {
		String elemTag = elem.getTagName();
		if (elemTag.equals("BlockPlot") || elemTag.equals("FringePlot") || elemTag.equals("AxisTable")) {
			return true;
		} 
		return false;
	}
	
	public static boolean isUserSetAxisType(Element elem, String which) {
		
		boolean userSet = false;
		int type = LINEAR_AXIS;
		String str, elemTag;
		str = elem.getAttribute("type");
		if (str.equalsIgnoreCase("LINEAR")) {
			type = LINEAR_AXIS;
			userSet = true;
		} else if (str.equalsIgnoreCase("TIME")) {
			type = TIME_AXIS;
			userSet = true;
		} else if (str.equalsIgnoreCase("DISCRETE")) {
			type = DISCRETE_AXIS;
			userSet = true;
		} else if (str.equalsIgnoreCase("LOG")) {
			type = LOG_AXIS;
			userSet = true;
			
			//find log base 
			for (Node node = elem.getFirstChild(); node != null; node = node.getNextSibling()) {
				if (node instanceof Element) {
					elemTag = ((Element)node).getTagName();
					if (elemTag.equals("LogOpts")) {
						double base = -1;
						str = ((Element)node).getAttribute("base");
						if (StatGraph.isNumber(str)) {
							base = Double.parseDouble(str);
						} else if (str.length() > 0 && str.equalsIgnoreCase("E")) {
							base = Math.E;
						}
						if (base == 10.0 || base == 2.0 || base == Math.E) {
							if (which.equals("X")) {
								logBaseX = base;
							} else if (which.equals("X2")) {
								logBaseX2 = base;
							} else if (which.equals("Y")) {
								logBaseY = base;
							} else if (which.equals("Y2")) {
								logBaseY2 = base;
							}
						}
					}
				}
			}
		} 
		if (which.equals("X")) {
			xAxisType = type;
		} else if (which.equals("X2")) {
			x2AxisType = type;
		} else if (which.equals("Y")) {
			yAxisType = type;
		} else if (which.equals("Y2")) {
			y2AxisType = type;
		} else if (which.equals("Z")) {
			zAxisType = type;
		} 
		
		return userSet;
	}

	public static void checkLocation(String loc) {
		if (loc.length() > 0 && ! loc.equalsIgnoreCase("outside") && ! loc.equalsIgnoreCase("inside")) {
			StatGraph.printOptionError("LOCATION", loc);
		}

	}
	
	public static void parseWallColor(StatGraph graph, Element elem, FillAttrs fillStyle) {
		GraphStyle.setDefaultFillStyle(graph, "", fillStyle, "WallFill");
		Color wc;
		if (elem.hasAttribute("wallColor")) {
			if ((wc = StatGraph.parseAttrColor("wallColor", graph, elem)) != null) {
				fillStyle.setColor(wc);
			}
		}
	}

	
	static ContinuousRange[] parseIncludeRanges(StatGraph graph, Element elem) {
		Element elem2;
		ArrayList rlist = new ArrayList();
		double minRange = Double.MAX_VALUE, maxRange = - Double.MAX_VALUE;
		for (Node node = elem.getFirstChild(); node != null; node = node.getNextSibling()) {
			if (node instanceof Element) {
				elem2 = (Element)node;
				double min = Double.NaN;
				double max = Double.NaN;
				boolean minExclude = false;
				boolean maxExclude = false;
				String str = elem2.getAttribute("minValue");
				if (StatGraph.isNumber(str)) {
					min = Double.parseDouble(str);
				} else if (str.equalsIgnoreCase("MIN")) {
					min = BrokenPositionEncoder.DATA_MIN;
				}
				str = elem2.getAttribute("maxValue");
				if (StatGraph.isNumber(str)) {
					max = Double.parseDouble(str);
				} else if (str.equalsIgnoreCase("MAX")) {
					max = BrokenPositionEncoder.DATA_MAX;
				}
				str = elem2.getAttribute("minExclude");
				if (str.equalsIgnoreCase("true")) {
					minExclude = true;
				}
				str = elem2.getAttribute("maxExclude");
				if (str.equalsIgnoreCase("true")) {
					maxExclude = true;
				}
				if (! Double.isNaN(min) && ! Double.isNaN(max) && min < max) {
					ContinuousRange cr = new ContinuousRange(min, max);
					cr.setMinExclude(minExclude);
					cr.setMaxExclude(maxExclude);
					if(min != BrokenPositionEncoder.DATA_MIN 
							&& max != BrokenPositionEncoder.DATA_MAX) { //don't use data range
						minRange = Math.min(minRange, max - min);
						maxRange = Math.max(maxRange, max - min);
					}
					for (int i = 0; i < rlist.size(); i++) {
						ContinuousRange ran = (ContinuousRange)rlist.get(i);
						double mi = ran.getMin();
						double ma = ran.getMax();
						if ((min > mi && min < ma) || (max > mi && max < ma)) {
							return null;
						}
						if ((min == ma && minExclude && ran.isMaxExclude()) || (max == mi && maxExclude && ran.isMinExclude())) {
							return null;
						}
					}
					rlist.add(cr);
				}
			}
		}
		if (maxRange / minRange > 10000.0) {
			StatGraph.printNote(RB.getStringResource("LayoutOverlayParser.", "includeranges.txt"));
			return null;
		}
		if (rlist.size() > 0) {
			ArrayList sortList = new ArrayList();
			sortList.add(rlist.get(0));
			for (int i = 1; i < rlist.size(); i++) {
				double min = ((ContinuousRange)rlist.get(i)).getMin();
				int idx = sortList.size();
				for (int j = 0; j < idx; j++) {
					double mi =  ((ContinuousRange)sortList.get(j)).getMin();
					if (min < mi) {
						idx = j;
						break;
					}
				}
				sortList.add(idx, rlist.get(i));
			}
			if (sortList.size() > 1) {
				ContinuousRange cr1 = (ContinuousRange)sortList.get(0);
				ContinuousRange cr2;
				for (int i = 1; i < sortList.size();) {
					cr2 = (ContinuousRange)sortList.get(i);
					if (cr2.getMin() == cr1.getMax()) {
						cr1.setMax(cr2.getMax());
						sortList.remove(i);
					} else {
						cr1 = cr2;
						i++;
					}
				}
			}
			ContinuousRange[] ranges = new ContinuousRange[sortList.size()];
			for (int i = 0; i < sortList.size(); i++) {
				ranges[i] = (ContinuousRange)sortList.get(i);
			}
			return ranges;
		} 
		return null;
		
	}



    public static String getLayoutName(Node node) {
        String nodeName = "";
        if (node.getNodeName().startsWith("Layout")) {
            nodeName = node.getNodeName().substring(6).toUpperCase();
        } else {
            nodeName = node.getNodeName();
        }
        return nodeName;
    }

    public static boolean hasTooManyGroups(StatGraph statGraph, DataModel dataModel, String groupVar, String stmt) {
        boolean tooManyGroups = false;
        tooManyGroups = hasTooManyUniqueValues(statGraph, dataModel, groupVar, "GROUP", stmt);
        return tooManyGroups;
    }

    public static boolean hasTooManyCategories(StatGraph statGraph, DataModel dataModel, String categoryVar) {
        boolean tooManyCategories = false;
        tooManyCategories = hasTooManyUniqueValues(statGraph, dataModel, categoryVar, "DISCRETE", null);
        return tooManyCategories;
    }

    public static boolean hasTooManyUniqueValues(StatGraph statGraph, DataModel dataModel, String varID, String type,
            String stmt) {
        if (varID.length() <= 0) {
            return false;
        }
        int col = dataModel.getColumn(varID);
        String[] values = dataModel.getColumnAsClassColumn(col, true);
        StringVectorVariable strVar = new StringVectorVariable();
        strVar.connectFrom(values);

        int uCount = strVar.getUniqueValueCount();
        int maxVals = (type.equalsIgnoreCase("DISCRETE")) ? statGraph.discreteMax : statGraph.groupMax;
        if (uCount > maxVals) {
            if (!type.equalsIgnoreCase("DISCRETE")) {
                Message group_txt = new Message(
                        RB.getStringResource("LayoutOverlayParser.", "group.fmt.txt"));

                StatGraph.printWarning(group_txt.toString(type.toUpperCase(), varID, stmt, 
                                        Integer.valueOf(StatGraph.roundToNextHundreds(uCount))));
            }
            return true;
        }

        return false;
    }

    private static boolean isVRef(ReferenceLineOverlay ref) {
        if (ref.getXValue() != null) {
            return true;
        } else if (ref.getYValue() != null) {
            return false;
        } else if (ref.getModel().isAvailable(Roles.XVALUE)) {
            return true;
        } else {
            return false;
        }        
    }
    
    private static boolean isAxisOptsApplicable(Element layElem, String axisOptions, boolean vertical, boolean primary) {
        if (StatGraph.getOptionAttrsElement(layElem, axisOptions) == null) return false;
        if (!layElem.getNodeName().equalsIgnoreCase("LayoutOverlay")) return true;
        Element parElem = (Element) layElem.getParentNode();
        if (!parElem.getNodeName().equals("LayoutLattice")) return true;
        if (vertical) {
            if (primary) {
                String rowDataRange = parElem.getAttribute("rowDataRange");
                if (rowDataRange.equalsIgnoreCase("UNION") || rowDataRange.equalsIgnoreCase("UNIONALL")) {
                    if (StatGraph.getOptionAttrsElement(parElem, "RowAxes") != null) return false;
                }
            } else {
                String row2DataRange = parElem.getAttribute("row2DataRange");
                if (row2DataRange.equalsIgnoreCase("UNION") || row2DataRange.equalsIgnoreCase("UNIONALL")) {
                    if (StatGraph.getOptionAttrsElement(parElem, "Row2Axes") != null) return false;
                }
            }
        } else {
            if (primary) {
                String colDataRange = parElem.getAttribute("columnDataRange");
                if (colDataRange.equalsIgnoreCase("UNION") || colDataRange.equalsIgnoreCase("UNIONALL")) {
                    if (StatGraph.getOptionAttrsElement(parElem, "ColumnAxes") != null) return false;
                }
            } else {
                String col2DataRange = parElem.getAttribute("column2DataRange");
                if (col2DataRange.equalsIgnoreCase("UNION") || col2DataRange.equalsIgnoreCase("UNIONALL")) {
                    if (StatGraph.getOptionAttrsElement(parElem, "Column2Axes") != null) return false;
                }
            }
        }
        return true;
    }
    private static boolean hasAxisOpts(Element layElem, String axisOptions, boolean vertical, boolean primary) {
        if (!layElem.getNodeName().equalsIgnoreCase("LayoutOverlay")) return StatGraph.getOptionAttrsElement(layElem, axisOptions) != null;
        Element parElem = (Element) layElem.getParentNode();
        if (!parElem.getNodeName().equals("LayoutLattice")) return StatGraph.getOptionAttrsElement(layElem, axisOptions) != null;
        if (vertical) {
            if (primary) {
                String rowDataRange = parElem.getAttribute("rowDataRange");
                if (rowDataRange.equalsIgnoreCase("UNION") || rowDataRange.equalsIgnoreCase("UNIONALL")) {
                    if (StatGraph.getOptionAttrsElement(parElem, "RowAxes") != null) return true;
                }
            } else {
                String row2DataRange = parElem.getAttribute("row2DataRange");
                if (row2DataRange.equalsIgnoreCase("UNION") || row2DataRange.equalsIgnoreCase("UNIONALL")) {
                    if (StatGraph.getOptionAttrsElement(parElem, "Row2Axes") != null) return true;
                }
            }
        } else {
            if (primary) {
                String colDataRange = parElem.getAttribute("columnDataRange");
                if (colDataRange.equalsIgnoreCase("UNION") || colDataRange.equalsIgnoreCase("UNIONALL")) {
                    if (StatGraph.getOptionAttrsElement(parElem, "ColumnAxes") != null) return true;
                }
            } else {
                String col2DataRange = parElem.getAttribute("column2DataRange");
                if (col2DataRange.equalsIgnoreCase("UNION") || col2DataRange.equalsIgnoreCase("UNIONALL")) {
                    if (StatGraph.getOptionAttrsElement(parElem, "Column2Axes") != null) return true;
                }
            }
        }
        return false;
    }

    private static void setAxisBreakType(StatGraph graph, VRectAxis axis, Simple2DOverlayComposite cont) {
        if (axis != null) {
            if (axis.isBrokenAxis()) { 
                if (cont.getWall().isEdgeOn() || axis.getAxisStyle().isAxisLineOn()) {
                    axis.setBrokenAxisHash(graph.getAxisBreakSymbol());
                }
            }
        }
    }

    // Axis indices: 0 = X, 1 = X2, 2 = Y, 3 = Y2
    public static void parseUserViewportParams(StatGraph graph, Element paramsElem, OverlayContainer cont) {
        OverlayContainer.UserViewportParams params = cont.new UserViewportParams();
        String value = paramsElem.getAttribute("XAxisViewportMin");
        if (StatGraph.isNumber(value)) {
            params.viewportMin = Double.parseDouble(value);
        }
        value = paramsElem.getAttribute("XAxisViewportMax");
        if (StatGraph.isNumber(value)) {
            params.viewportMax = Double.parseDouble(value);
        }
        value = paramsElem.getAttribute("XAxisViewportTicks");
        params.viewportTicks = stringToDoubleArray(value);
        value = paramsElem.getAttribute("XAxisStartOffset");
        if (StatGraph.isNumber(value)) {
            params.startOffset = Double.parseDouble(value);
        }
        value = paramsElem.getAttribute("XAxisStrideOffset");
        if (StatGraph.isNumber(value)) {
            params.strideOffset = Double.parseDouble(value);
        }
        value = paramsElem.getAttribute("XAxisOffsetMin");
        if (StatGraph.isNumber(value)) {
            params.offsetMin = Double.parseDouble(value);
        }
        value = paramsElem.getAttribute("XAxisOffsetMax");
        if (StatGraph.isNumber(value)) {
            params.offsetMax = Double.parseDouble(value);
        }
        if (params.hasUserSetViewport()) {
            cont.setUserViewportParams(params, 0);
        }

        params = cont.new UserViewportParams();
        value = paramsElem.getAttribute("X2AxisViewportMin");
        if (StatGraph.isNumber(value)) {
            params.viewportMin = Double.parseDouble(value);
        }
        value = paramsElem.getAttribute("X2AxisViewportMax");
        if (StatGraph.isNumber(value)) {
            params.viewportMax = Double.parseDouble(value);
        }
        value = paramsElem.getAttribute("X2AxisViewportTicks");
        params.viewportTicks = stringToDoubleArray(value);
        value = paramsElem.getAttribute("X2AxisStartOffset");
        if (StatGraph.isNumber(value)) {
            params.startOffset = Double.parseDouble(value);
        }
        value = paramsElem.getAttribute("X2AxisStrideOffset");
        if (StatGraph.isNumber(value)) {
            params.strideOffset = Double.parseDouble(value);
        }
        value = paramsElem.getAttribute("X2AxisOffsetMin");
        if (StatGraph.isNumber(value)) {
            params.offsetMin = Double.parseDouble(value);
        }
        value = paramsElem.getAttribute("X2AxisOffsetMax");
        if (StatGraph.isNumber(value)) {
            params.offsetMax = Double.parseDouble(value);
        }
        if (params.hasUserSetViewport()) {
            cont.setUserViewportParams(params, 1);
        }

        params = cont.new UserViewportParams();
        value = paramsElem.getAttribute("YAxisViewportMin");
        if (StatGraph.isNumber(value)) {
            params.viewportMin = Double.parseDouble(value);
        }
        value = paramsElem.getAttribute("YAxisViewportMax");
        if (StatGraph.isNumber(value)) {
            params.viewportMax = Double.parseDouble(value);
        }
        value = paramsElem.getAttribute("YAxisViewportTicks");
        params.viewportTicks = stringToDoubleArray(value);
        value = paramsElem.getAttribute("YAxisStartOffset");
        if (StatGraph.isNumber(value)) {
            params.startOffset = Double.parseDouble(value);
        }
        value = paramsElem.getAttribute("YAxisStrideOffset");
        if (StatGraph.isNumber(value)) {
            params.strideOffset = Double.parseDouble(value);
        }
        value = paramsElem.getAttribute("YAxisOffsetMin");
        if (StatGraph.isNumber(value)) {
            params.offsetMin = Double.parseDouble(value);
        }
        value = paramsElem.getAttribute("YAxisOffsetMax");
        if (StatGraph.isNumber(value)) {
            params.offsetMax = Double.parseDouble(value);
        }
        if (params.hasUserSetViewport()) {
            cont.setUserViewportParams(params, 2);
        }

        params = cont.new UserViewportParams();
        value = paramsElem.getAttribute("Y2AxisViewportMin");
        if (StatGraph.isNumber(value)) {
            params.viewportMin = Double.parseDouble(value);
        }
        value = paramsElem.getAttribute("Y2AxisViewportMax");
        if (StatGraph.isNumber(value)) {
            params.viewportMax = Double.parseDouble(value);
        }
        value = paramsElem.getAttribute("Y2AxisViewportTicks");
        params.viewportTicks = stringToDoubleArray(value);
        value = paramsElem.getAttribute("Y2AxisStartOffset");
        if (StatGraph.isNumber(value)) {
            params.startOffset = Double.parseDouble(value);
        }
        value = paramsElem.getAttribute("Y2AxisStrideOffset");
        if (StatGraph.isNumber(value)) {
            params.strideOffset = Double.parseDouble(value);
        }
        value = paramsElem.getAttribute("Y2AxisOffsetMin");
        if (StatGraph.isNumber(value)) {
            params.offsetMin = Double.parseDouble(value);
        }
        value = paramsElem.getAttribute("Y2AxisOffsetMax");
        if (StatGraph.isNumber(value)) {
            params.offsetMax = Double.parseDouble(value);
        }
        if (params.hasUserSetViewport()) {
            cont.setUserViewportParams(params, 3);
        }
    }

    // Returns null if any space-separated token is not a number
    private static double[] stringToDoubleArray(String value) {
    	String[] tmp = value.split(" ");
    	double[] ret = new double[tmp.length];
    	for(int i = 0; i < tmp.length; i++) {
    		try {
    			ret[i] = Double.parseDouble(tmp[i]);
    		} catch(NumberFormatException nfe) {
    			return null;
    		}    		
    	}
    	return ret;
    }
    
    public static void scriptUserViewportParams(Element paramsElem, OverlayContainer cont) {
        OverlayContainer.UserViewportParams params = cont.getUserViewportParams(0);
        if (params != null) {
            if (!Double.isNaN(params.viewportMin)) {
                paramsElem.setAttribute("XAxisViewportMin", Double.toString(params.viewportMin));
            }
            if (!Double.isNaN(params.viewportMax)) {
                paramsElem.setAttribute("XAxisViewportMax", Double.toString(params.viewportMax));
            }
            if (params.viewportTicks != null) {
                paramsElem.setAttribute("XAxisViewportTicks", doubleArrayToString(params.viewportTicks));
            }
            if (!Double.isNaN(params.startOffset)) {
                paramsElem.setAttribute("XAxisStartOffset", Double.toString(params.startOffset));
            }
            if (!Double.isNaN(params.strideOffset)) {
                paramsElem.setAttribute("XAxisStrideOffset", Double.toString(params.strideOffset));
            }
            if (!Double.isNaN(params.offsetMin)) {
                paramsElem.setAttribute("XAxisOffsetMin", Double.toString(params.offsetMin));
            }
            if (!Double.isNaN(params.offsetMax)) {
                paramsElem.setAttribute("XAxisOffsetMax", Double.toString(params.offsetMax));
            }
        }
        params = cont.getUserViewportParams(1);
        if (params != null) {
            if (!Double.isNaN(params.viewportMin)) {
                paramsElem.setAttribute("X2AxisViewportMin", Double.toString(params.viewportMin));
            }
            if (!Double.isNaN(params.viewportMax)) {
                paramsElem.setAttribute("X2AxisViewportMax", Double.toString(params.viewportMax));
            }
            if (params.viewportTicks != null) {
                paramsElem.setAttribute("X2AxisViewportTicks", doubleArrayToString(params.viewportTicks));
            }
            if (!Double.isNaN(params.startOffset)) {
                paramsElem.setAttribute("X2AxisStartOffset", Double.toString(params.startOffset));
            }
            if (!Double.isNaN(params.strideOffset)) {
                paramsElem.setAttribute("X2AxisStrideOffset", Double.toString(params.strideOffset));
            }
            if (!Double.isNaN(params.offsetMin)) {
                paramsElem.setAttribute("X2AxisOffsetMin", Double.toString(params.offsetMin));
            }
            if (!Double.isNaN(params.offsetMax)) {
                paramsElem.setAttribute("X2AxisOffsetMax", Double.toString(params.offsetMax));
            }
        }
        params = cont.getUserViewportParams(2);
        if (params != null) {
            if (!Double.isNaN(params.viewportMin)) {
                paramsElem.setAttribute("YAxisViewportMin", Double.toString(params.viewportMin));
            }
            if (!Double.isNaN(params.viewportMax)) {
                paramsElem.setAttribute("YAxisViewportMax", Double.toString(params.viewportMax));
            }
            if (params.viewportTicks != null) {
                paramsElem.setAttribute("YAxisViewportTicks", doubleArrayToString(params.viewportTicks));
            }
            if (!Double.isNaN(params.startOffset)) {
                paramsElem.setAttribute("YAxisStartOffset", Double.toString(params.startOffset));
            }
            if (!Double.isNaN(params.strideOffset)) {
                paramsElem.setAttribute("YAxisStrideOffset", Double.toString(params.strideOffset));
            }
            if (!Double.isNaN(params.offsetMin)) {
                paramsElem.setAttribute("YAxisOffsetMin", Double.toString(params.offsetMin));
            }
            if (!Double.isNaN(params.offsetMax)) {
                paramsElem.setAttribute("YAxisOffsetMax", Double.toString(params.offsetMax));
            }
        }
        params = cont.getUserViewportParams(3);
        if (params != null && params.hasUserSetViewport(3)) {
            if (!Double.isNaN(params.viewportMin)) {
                paramsElem.setAttribute("Y2AxisViewportMin", Double.toString(params.viewportMin));
            }
            if (!Double.isNaN(params.viewportMax)) {
                paramsElem.setAttribute("Y2AxisViewportMax", Double.toString(params.viewportMax));
            }
            if (params.viewportTicks != null) {
                paramsElem.setAttribute("Y2AxisViewportTicks", doubleArrayToString(params.viewportTicks));
            }
            if (!Double.isNaN(params.startOffset)) {
                paramsElem.setAttribute("Y2AxisStartOffset", Double.toString(params.startOffset));
            }
            if (!Double.isNaN(params.strideOffset)) {
                paramsElem.setAttribute("Y2AxisStrideOffset", Double.toString(params.strideOffset));
            }
            if (!Double.isNaN(params.offsetMin)) {
                paramsElem.setAttribute("Y2AxisOffsetMin", Double.toString(params.offsetMin));
            }
            if (!Double.isNaN(params.offsetMax)) {
                paramsElem.setAttribute("Y2AxisOffsetMax", Double.toString(params.offsetMax));
            }
        }
    }
    
    public static void clearViewportParams(Element paramsElem) {
    	if (paramsElem.hasAttribute("XAxisViewportMin")) paramsElem.removeAttribute("XAxisViewportMin");
    	if (paramsElem.hasAttribute("XAxisViewportMax")) paramsElem.removeAttribute("XAxisViewportMax");
    	if (paramsElem.hasAttribute("XAxisViewportTicks")) paramsElem.removeAttribute("XAxisViewportTicks");
    	if (paramsElem.hasAttribute("XAxisStartOffset")) paramsElem.removeAttribute("XAxisStartOffset");
    	if (paramsElem.hasAttribute("XAxisStrideOffset")) paramsElem.removeAttribute("XAxisStrideOffset");
    	if (paramsElem.hasAttribute("XAxisOffsetMin")) paramsElem.removeAttribute("XAxisOffsetMin");
    	if (paramsElem.hasAttribute("XAxisOffsetMax")) paramsElem.removeAttribute("XAxisOffsetMax");
    	if (paramsElem.hasAttribute("X2AxisViewportMin")) paramsElem.removeAttribute("X2AxisViewportMin");
    	if (paramsElem.hasAttribute("X2AxisViewportMax")) paramsElem.removeAttribute("X2AxisViewportMax");
    	if (paramsElem.hasAttribute("X2AxisViewportTicks")) paramsElem.removeAttribute("X2AxisViewportTicks");
    	if (paramsElem.hasAttribute("X2AxisStartOffset")) paramsElem.removeAttribute("X2AxisStartOffset");
    	if (paramsElem.hasAttribute("X2AxisStrideOffset")) paramsElem.removeAttribute("X2AxisStrideOffset");
    	if (paramsElem.hasAttribute("X2AxisOffsetMin")) paramsElem.removeAttribute("X2AxisOffsetMin");
    	if (paramsElem.hasAttribute("X2AxisOffsetMax")) paramsElem.removeAttribute("X2AxisOffsetMax");
    	if (paramsElem.hasAttribute("YAxisViewportMin")) paramsElem.removeAttribute("YAxisViewportMin");
    	if (paramsElem.hasAttribute("YAxisViewportMax")) paramsElem.removeAttribute("YAxisViewportMax");
    	if (paramsElem.hasAttribute("YAxisViewportTicks")) paramsElem.removeAttribute("YAxisViewportTicks");
    	if (paramsElem.hasAttribute("YAxisStartOffset")) paramsElem.removeAttribute("YAxisStartOffset");
    	if (paramsElem.hasAttribute("YAxisStrideOffset")) paramsElem.removeAttribute("YAxisStrideOffset");
    	if (paramsElem.hasAttribute("YAxisOffsetMin")) paramsElem.removeAttribute("YAxisOffsetMin");
    	if (paramsElem.hasAttribute("YAxisOffsetMax")) paramsElem.removeAttribute("YAxisOffsetMax");
    	if (paramsElem.hasAttribute("Y2AxisViewportMin")) paramsElem.removeAttribute("Y2AxisViewportMin");
    	if (paramsElem.hasAttribute("Y2AxisViewportMax")) paramsElem.removeAttribute("Y2AxisViewportMax");
    	if (paramsElem.hasAttribute("Y2AxisViewportTicks")) paramsElem.removeAttribute("Y2AxisViewportTicks");
    	if (paramsElem.hasAttribute("Y2AxisStartOffset")) paramsElem.removeAttribute("Y2AxisStartOffset");
    	if (paramsElem.hasAttribute("Y2AxisStrideOffset")) paramsElem.removeAttribute("Y2AxisStrideOffset");
    	if (paramsElem.hasAttribute("Y2AxisOffsetMin")) paramsElem.removeAttribute("Y2AxisOffsetMin");
    	if (paramsElem.hasAttribute("Y2AxisOffsetMax")) paramsElem.removeAttribute("Y2AxisOffsetMax");
    }
    
    private static String doubleArrayToString(double[] vals) {
    	String ret = "";
    	for(int i = 0; i < vals.length; i++) {
    		if(i > 0) ret += " ";
    		ret += Double.toString(vals[i]);
    	}
    	return ret;
    }
}
