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

/**
 * Parses one overlay layout element into an OverlayContainer: builds four axes, loads the child
 * plots, legends, entries, annotations and nested layouts in document order, then finishes axis
 * visibility, mirroring and connections. Axis types live in static fields, so every load call,
 * nested ones included, shares them.
 */
public final class LayoutOverlayParser  {
  public static final String RB_KEY = "LayoutOverlayParser.";

  // axis types
  static final int LINEAR_AXIS = 0;
  static final int TIME_AXIS = 1;
  static final int DISCRETE_AXIS = 2;
  static final int LOG_AXIS = 3;

  /**
   * Static and shared by every load call, including the recursive call for a nested LayoutOverlay.
   * Each load resets the four X and Y types to LINEAR_AXIS before decideAxesType runs.
   */
  static int xAxisType = 0;
  static int x2AxisType = 0;
  static int yAxisType = 0;
  static int y2AxisType = 0;
  static int zAxisType = 0;

  static double logBaseX = 10.0;
  static double logBaseX2 = 10.0;
  static double logBaseY = 10.0;
  static double logBaseY2 = 10.0;

  static public AbstractSGComponent load(StatGraph graph, Element elem) {
    return load(graph,elem,false);
  }

  static public AbstractSGComponent load(StatGraph graph, Element elem, int[] rowColumnAxesType,
                                         int[] rowColumn2AxesType) {
    return load(graph,elem,false,rowColumnAxesType,rowColumn2AxesType);
  }

  static public AbstractSGComponent load(StatGraph graph, Element elem, boolean outmost) {
    return load(graph,elem,outmost,null,null);
  }
    
  static public AbstractSGComponent load(StatGraph graph, Element elem, boolean outmost,
                                         int[] rowColumnAxesType, int[] rowColumn2AxesType) {
    // Elements without a graph element skip all axis and plot handling.
    if (!hasGraphElement(elem)) 
      return loadNonGraphs(graph, elem);

    // Reset attributes counters.
    graph.style.resetCounters();

    String attrValue;  
    attrValue = elem.getAttribute("cycleAttrs");
    // Any value other than "true" (case ignored), including a missing attribute, turns cycling
    // off.
    if((attrValue.length() >0) && (attrValue.equalsIgnoreCase("true"))) 
      graph.style.setCycleAttrs(true);
    else
      graph.style.setCycleAttrs(false);

    // allocate overlay object
    OverlayContainer oc = (OverlayContainer) graph.getObjectFromElement(elem);
    // Reuses an object already registered for this element, and creates one only when none exists.
    if (oc==null) oc = initComposite(graph, elem);

    // Load Viewport options.
    parseUserViewportParams(graph, elem, oc); 

    // parse general component properties
    GraphComponentParser.load(graph, elem, oc, null);

    // Parse Border options.
    StatGraph.parseBorderOpts(graph, oc, elem, null);

    // Unless the element is explicitly opaque, the background transparency follows the graph-wide
    // setting.
    if (! elem.getAttribute("opaque").equalsIgnoreCase("true"))
      oc.getBaseComponent().setTransparentBackground(graph.isTransparentBackground());

    Simple2DOverlayComposite soc = oc.getComposite();

    // get inner aspect ratio
    if(!elem.getNodeName().equals("LayoutPrototype") && !elem.getNodeName().equals("LayoutPrototypeOverlay2D")) {
      // Prototype layouts keep their aspect ratio untouched. Elsewhere, a non-numeric or missing
      // value sets -1.
      attrValue = elem.getAttribute("aspectRatio");
      if(StatGraph.isNumber(attrValue))
        soc.setAspectRatio( Double.parseDouble(attrValue) );
      else 
        soc.setAspectRatio(-1);
    }
    
    // get left and right axis maximum widths
    double lwp = 0.25, rwp = 0.25;
    attrValue = elem.getAttribute( "leftAxisWidthMax" );
    if(StatGraph.isNumber(attrValue))
      lwp = Double.parseDouble(attrValue);
    attrValue = elem.getAttribute( "rightAxisWidthMax" );
    if(StatGraph.isNumber(attrValue))
      rwp = Double.parseDouble(attrValue);
    // A negative width falls back to the 0.25 default, so only values of zero or more are used.
    if( lwp < 0 ) lwp = 0.25; // negative max width not allowed, use default
    if( rwp < 0 ) rwp = 0.25; // same as above
    // When the two sides sum to more than 1, neither percentage reaches soc, so soc keeps its own
    // values. For example, 0.7 and 0.4 sum to 1.1 and are both dropped; 0.3 and 0.5 are both set.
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
    // The X2 and Y2 axes are built as non-primary axes; only the X and Y axes stay primary.
    x2Axis.setPosition((byte) 0);
    x2Axis.setPrimary(false);

    VRectAxis yAxis  = new VRectAxis((byte) 2, false);
    VRectAxis y2Axis = new VRectAxis((byte) 2, false);
    y2Axis.setPosition((byte) 2);
    y2Axis.setPrimary(false);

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

    // Must come after the reset above, so that axis types left by an earlier or nested load do not
    // carry over.
    decideAxesType(graph, elem, rowColumnAxesType, rowColumn2AxesType);
   
    ArrayList plots = new ArrayList();
      
    boolean ok;    
    BoxOverlay boxOverlay = null;                
    HeatBoxOverlay heatboxOverlay = null;                
    String elemTag = "";

    for(Node node= elem.getFirstChild(); node != null; node=node.getNextSibling()) {
      if(node instanceof Element) {
        elemTag = ((Element) node).getTagName();
        ok = true;  
        if(elemTag.equals("ScatterPlot"))
          ok = addPlotToList(plots, ScatterParser.load(graph, (Element)node), graph, !outmost);
        else if(elemTag.equals("TextPlot"))
          ok = addPlotToList(plots, TextPlotParser.load(graph, (Element)node), graph, !outmost);
        else if(elemTag.equals("SeriesPlot")) {
          // Curve labels use position 0 only when Y2 is visible and Y is not; otherwise they use
          // 1. This reads the axis visibility as it stands before the axis options are parsed.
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
          boxOverlay = BoxParser.load(graph, (Element)node);
          ok = addPlotToList(plots, boxOverlay, graph, !outmost);
          if (ok) {  // add the box's block overlays in an inner margin
            Overlay[] blocks = boxOverlay.getBlockOverlays();
            if( blocks != null ) {
              // Block overlays go into both the plot list and the inner margin. This way axis
              // typing and compatibility checks see them too.
              for (int i=0; i< blocks.length; i++) 
                addPlotToList(plots, blocks[i]);

              OverlayInnerMargin oim;
              // Orientation 1 puts the blocks in a margin with justification 3 and a gap of a
              // quarter of the DataText font height. For example, a 17 px font height gives gap 4.
              // The other three pad sides use -1, the same value a side gets when PadAttrs gives
              // none.
              if( boxOverlay.getOrientation() == 1 ) {
                oim = new OverlayInnerMargin(3);
                // give a little bit of separation between the box and the blocks.
                TextAttrs textStyle = new TextAttrs();
                GraphStyle.setDefaultTextStyle(graph, "", textStyle, "DataText");
                FontMetrics fm = StatGraph.getFontMetrics(textStyle.getFont());
                int gap = (int) (fm.getHeight() * 0.25);
                oim.setGutter(gap);
                oim.setPad(-1,-1,-1,gap);
              }
              else
                oim = new OverlayInnerMargin(2);
              for (int i=0; i< blocks.length; i++) 
                oim.addOverlay(blocks[i]);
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
          // Both arrays follow the order x, x2, y, y2. They reflect the axis types that
          // decideAxesType set for this layout.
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
           BlockOverlay block = BlockParser.load(graph, (Element)node);
           // A BlockPlot that fails to load counts as a failure for the required check below.
           if(block != null) {
             // default is STANDARD
             String display = ((Element)node).getAttribute( "display" );
             // A missing display attribute is treated as STANDARD, which turns both values and
             // labels off.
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

        if(elemTag.equals("PolygonPlot")) {
          ok = addPlotToList(plots, PolygonParser.load(graph, (Element)node), graph,!outmost);
        } else if(elemTag.equals("InnerMargin")) {
          // An unknown or missing align keeps justification 2.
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
          if((marginValue.length() > 0) && (marginValue.equalsIgnoreCase("true"))) {
              oim.setOpaque(true);
              Color c;
              // A background colour is applied only when the margin is opaque and the colour
              // parses to non-null.
              if( ((Element)node).hasAttribute("backgroundColor") ) {
                  c = StatGraph.parseAttrColor("backgroundColor", graph, (Element)node);
                  if( c != null ) oim.setBackground( c );
              }
          }
          // separating on and separator
          marginValue = ((Element)node).getAttribute("separator");
          if((marginValue.length() > 0) && (marginValue.equalsIgnoreCase("true"))) {
              oim.setSeparatorOn(true);
              GraphStyle.setDefaultLineStyle(graph, ((Element)node).getAttribute("separatorAttrs"),
                                           oim.getSeparatorAttrs(), "AxisLines");
          }  
          // gutter
          marginValue = ((Element)node).getAttribute("gutter");
          if((marginValue.length() > 0) && StatGraph.isLineThickness(marginValue)) 
            oim.setGutter(graph.unit2GapThickness(marginValue));
          // pad
          marginValue = ((Element)node).getAttribute("pad");
          // A single pad value applies to all four sides and wins over PadAttrs. With PadAttrs, a
          // side without a valid thickness stays -1.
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

              // A BlockPlot is accepted only in margins with justification 1 (top) or 2. In left
              // or right margins it falls through to the unsupported message.
              if(elemTag.equals("BlockPlot") && (just ==1 || just ==2)) {
                BlockOverlay block = BlockParser.load(graph, (Element)marginChild);
                // For an InnerMargin, ok ends up holding the result of the last BlockPlot or
                // AxisTable child. The required check below reads it against the InnerMargin
                // element itself.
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
                // A SeparatorAttrs child is ignored unless separator="true" was set on the margin.
                if (oim.isSeparatorOn()) 
                  StatGraph.parseLineAttrs(graph, (Element)marginChild, oim.getSeparatorAttrs());
              } else if(elemTag.equals("PadAttrs") ) {
                // already processed
              } else
                StatGraph.printDebug("Unsupported plot for inner margin."); 
            }// if marginChild
          }// for marginChild
          // A margin that ended up with no overlays is not added at all.
          if(oim.getOverlays().size() >0)
            soc.addOverlayInnerMargin(oim);
        }// "InnerMargin" 
        else if(elemTag.equals("Entry")) {
          JComponent entry = (JComponent)graph.getObjectFromElement((Element)node);
          if (entry==null) entry = new EntryComposite();
          EntryConcatParser.load(graph, (Element)node, entry, oc, 0);
          String loc = ((Element)node).getAttribute("location");
          checkLocation(loc);
          // Entries default to inside: any location other than outside adds them over the plot
          // area. A still-centred entry moved outside is top-aligned, using Swing's alignment 0.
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
          Legend legend = (Legend)graph.getObjectFromElement((Element)node);
          if (legend==null) legend = new Legend();
          LegendParser.load(graph, (Element)node, legend, oc);
          String loc = ((Element)node).getAttribute("location");
          checkLocation(loc);
          // Legends default to outside: any location other than inside goes to the legend area. A
          // still-centred legend is then bottom-aligned, using Swing's alignment 1.
          if(loc.equalsIgnoreCase("inside")) {
            // Index 0 puts each new child first in the container order, so a later child comes
            // before earlier ones.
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
          LegendComponent legend = 
            (LegendComponent)graph.getObjectFromElement((Element)node);
          if (legend==null) legend = new LegendComponent();
          LegendParser.load(graph, (Element)node, legend, oc);
          String loc = ((Element)node).getAttribute("location");
          checkLocation(loc);
          if(loc.equalsIgnoreCase("inside")) {
            oc.add(legend, 0);
          } else {
            // A centred continuous legend placed outside is right-aligned. It turns horizontal
            // when its vertical alignment is top (0) or bottom (1).
            if (legend.getAlignmentX()==0.5f && legend.getAlignmentY()==0.5f) 
              legend.setAlignmentX(1.f);
            if (legend.getAlignmentY()==0.f || legend.getAlignmentY()==1.f)
              legend.setHorizontal(true);
            StatGraph.addDefaultOuterPad((Element)node, legend);
            oc.addLegend(legend);
          }
        } else if(elemTag.equals("GTable")) {
          Table table = (Table)graph.getObjectFromElement((Element)node);
          if (table==null) table = new Table();
          TableParser.load(graph, (Element)node, table, oc);
          oc.add(table, 0);
        } else if (elemTag.startsWith("Draw")) {
          AbstractAnno text = AnnotateParser.load(graph, (Element)node, oc);
          // Auto set LayoutPrototype plot clip
          if(text != null
              && (elem.getTagName().equals("LayoutPrototype") || elem.getTagName().equals("LayoutPrototypeOverlay2D"))
              && text.isInDataSpace())
            text.setClip(true);
          if( text != null ) {
            // Annotations go to the front list unless layer is "back" (case ignored).
            if( "back".equalsIgnoreCase(((Element)node).getAttribute("layer")) )
              graph.annotationInBackList.add(text);
            else
              graph.annotationInFrontList.add(text);
          }
        } else if(elemTag.equals("LayoutGridded")) {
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
          graph.server = true;
          BaseOverlayContainer overlayContainer = (BaseOverlayContainer)
              load(graph, (Element)node);
          graph.server = server;
          oc.add(overlayContainer,0);
          overlayContainer.setPreferredSize(overlayContainer.getMinimumSize());
        }
        else if(elemTag.equals("LayoutOverlayEquated")) {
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
          // Any other element tag only marks the graph as holding a foreign object.
          graph.hasForeignObject = true;
        }
      
        // A child that failed to load and is marked required="true" replaces the whole container
        // content with a message and returns at once. Axis options, overlays and grid lines are
        // then never set up.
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
    // Break types are set after the axis options are parsed, so they see the final options.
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
    // A pie at any index other than 0 only gets a warning and is skipped. The other plots are
    // still added.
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
            Message msg = new Message(RB.getStringResource(RB_KEY, "axis.fmt.txt"));
            StatGraph.printWarning(msg.toString(plot.getStmt()));
        }
        continue;
      }

      // Add overlays to the LayoutOverlay.
      if (isCompatibleOverlay(graph, plot))  {
        addOverlay(plot, soc, xAxis, x2Axis, yAxis, y2Axis, null);
        // Antialiasing for this plot is turned off when updateAAMax returns false for its renderer
        // complexity.
        if (graph.dataAntialiased && !plot.isDisableAA()) {
          plot.setDisableAA(!graph.updateAAMax(plot.getRendererComplexity()));
        }
        // Tooltips stay on only while updateTipMax accepts this plot's tooltip count.
        if(graph.imagemapEnabled && plot.isTooltipEnabled()) {
          plot.setTooltipEnabled(graph.updateTipMax(plot.getNumOfTooltips()));
        }
      } else {
        graph.removeNamedGraph(plot);
        continue; // not added to DataModel
      }
    }

    // Log axes parse their options again once the overlays are attached.
    if(xAxisType == LOG_AXIS) updateAxisOpts(graph, soc, elem, xAxis);
    if(x2AxisType == LOG_AXIS) updateAxisOpts(graph, soc, elem, x2Axis);
    if(yAxisType == LOG_AXIS) updateAxisOpts(graph, soc, elem, yAxis);
    if(y2AxisType == LOG_AXIS) updateAxisOpts(graph, soc, elem, y2Axis);

    // Add default grid lines when the style turns them on
    attrValue = graph.style.getStyleAttribute("GridLines", "displayOpts");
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
        !boxOverlay.getModel().isAvailable(10) ) {
      // With orientation 0, the box decides which X axis to hide; otherwise it decides which Y
      // axis to hide.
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
    // An axis with data whose opposite axis has none may turn that opposite into a mirror. This
    // needs a displaySecondary value that is not empty and not NONE, and honorAxisOpts must agree.
    // Otherwise the opposite axis is hidden.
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
    // Only LineParm overlays, and EllipseParm overlays whose statement is exactly EllipseParm, are
    // checked against hidden axes. Every overlay that is kept is connected to each visible
    // secondary axis.
    for( int i = 0; i < overlays.size(); i++ ) {
      Overlay o = (Overlay) overlays.get(i);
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
      // Each connection uses the same direction code the axis was created with: 1 for the X axes,
      // 2 for the Y axes.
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
      if(xAxis.isOverviewAxisOn()) {
        Element elem2= graph.getOverviewAxisElement(xAxis.getName());
          if(elem2 != null)
            parseOverviewAxis(graph, elem2, soc, xAxis, elem);
      }
    }
    // Check if the parent container is a lattice that would require preserved axis fit policy.
    if(((Element)elem.getParentNode()).getTagName().equalsIgnoreCase("LayoutLattice")) {
      modifyAxisTitleFitPolicy(soc, xAxis, x2Axis, yAxis, y2Axis);
    }
    else if(xAxis.isVisible() && xAxis.getAxisStyle().isTitleOn() && xAxis.getTitleFitPolicy() == 1) {
      modifyAxisTitleFitPolicy(soc, null, null, yAxis, y2Axis);
    }
    else if(x2Axis.isVisible() && x2Axis.getAxisStyle().isTitleOn() && x2Axis.getTitleFitPolicy() == 1) {
      modifyAxisTitleFitPolicy(soc, null, null, yAxis, y2Axis);
    }

    // Broken axes are checked last, after visibility and mirroring are final.
    validateBrokenAxes( soc, xAxis, x2Axis, yAxis, y2Axis );

    return oc;
  }

}
