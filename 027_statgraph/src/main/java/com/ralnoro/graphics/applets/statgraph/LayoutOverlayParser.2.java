package com.ralnoro.graphics.applets.statgraph;

import com.ralnoro.graphics.anno.AbstractAnno;
import com.ralnoro.graphics.applets.statgraph.sgchart.attrs.TextAttrs;
import com.ralnoro.graphics.applets.statgraph.sgchart.axis.AbstractAxis;
import com.ralnoro.graphics.applets.statgraph.sgchart.axis.VRectAxis;
import com.ralnoro.graphics.applets.statgraph.sgchart.composite.AbstractSGComponent;
import com.ralnoro.graphics.applets.statgraph.sgchart.composite.BaseOverlayContainer;
import com.ralnoro.graphics.applets.statgraph.sgchart.composite.EntryComposite;
import com.ralnoro.graphics.applets.statgraph.sgchart.composite.OverlayContainer;
import com.ralnoro.graphics.applets.statgraph.sgchart.composite.OverlayInnerMargin;
import com.ralnoro.graphics.applets.statgraph.sgchart.composite.Simple2DOverlayComposite;
import com.ralnoro.graphics.applets.statgraph.sgchart.entry.GridPanel;
import com.ralnoro.graphics.applets.statgraph.sgchart.entry.Legend;
import com.ralnoro.graphics.applets.statgraph.sgchart.entry.Table;
import com.ralnoro.graphics.applets.statgraph.sgchart.legend.LegendComponent;
import com.ralnoro.graphics.applets.statgraph.sgchart.overlays.BarOverlay;
import com.ralnoro.graphics.applets.statgraph.sgchart.overlays.BoxOverlay;
import com.ralnoro.graphics.applets.statgraph.sgchart.overlays.Overlay;
import com.ralnoro.graphics.applets.statgraph.sgchart.overlays.ReferenceLineOverlay;
import com.ralnoro.text.Message;
import java.awt.Dimension;
import java.awt.FontMetrics;
import java.util.ArrayList;

import javax.swing.JComponent;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public final class LayoutOverlayParser {

    /**
     * Only the first axis of the composite that matches this axis's dimension and primary flag is
     * examined. The loop breaks on that match whatever its type, so only when that axis has type 0
     * are this axis's options reset and reparsed. With no match, or a match of another type, the
     * method returns leaving the axis untouched.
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
                    if (candidate.getType() == 0) {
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
                    break;
                }
            }
        }
        
        if (!logToLinear) {
            return;
        }
        
        // Dimensions other than 1 or 2 leave both the master axis and the option list null, so
        // only the output range is recomputed below.
        if (masterAxis != null) {
            resetAxisOpts(axis, masterAxis);
        }

        // Only the first matching axis-options element and its first LinearOpts child are used;
        // any later ones are ignored.
        if ((axisOpts != null) && (axisOpts.getLength() > 0)) {
            Node optsNode = axisOpts.item(0);
            NodeList linearOpts = ((Element) optsNode).getElementsByTagName("LinearOpts");
            
            if (linearOpts.getLength() > 0) {
                parseLinearAxisOpts(graph, (Element) linearOpts.item(0), axis, soc);
            }
        }
        axis.updateOutputRange();
    } //updateAxisOpts

    /**
     * These axis types are shared static state for every plot loaded through this class. loadPlot
     * zeroes the types before each plot, but the log bases keep whatever value they last held.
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

    /**
     * Reuses the container already mapped to this element when there is one; otherwise a new
     * container is built.
     */
    public static AbstractSGComponent loadNonGraphs(StatGraph graph, Element elem) {
        BaseOverlayContainer oc = (BaseOverlayContainer) graph.getObjectFromElement(elem);
        if (oc == null) {
            oc = new BaseOverlayContainer(true, false, false, true);
        }

        loadNonGraphs(graph, elem, oc);
        return oc;
    } // loadNonGraphs

    public static AbstractSGComponent loadNonGraphs(StatGraph graph, Element elem, BaseOverlayContainer oc) {
        // common component settings and border options of the container
        GraphComponentParser.load(graph, elem, oc, null);
        StatGraph.parseBorderOpts(graph, oc, elem, null);

        JComponent comp = null, lComp;
        String elemTag = "";
        // Only direct child elements are processed; text and other node types are skipped. Each
        // child is inserted at index 0, so the component order is the reverse of document order.
        for (Node node = elem.getFirstChild(); node != null; node = node.getNextSibling()) {
            if (node instanceof Element) {
                elemTag = ((Element) node).getTagName();

                boolean ok = true;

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
                    // Nested overlays are loaded with the server flag forced on, and the caller's
                    // flag is restored afterwards. The nested container then prefers its minimum
                    // size. The other nested layout cases below follow the same pattern.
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
                        // An absent layer attribute reads as an empty string, so only an explicit
                        // "back", in any letter case, goes to the back list. A null annotation is
                        // dropped.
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
    } // loadNonGraphs

    // overlay plot load

    public static AbstractSGComponent loadPlot(StatGraph graph, Element elem, int type) {
        return loadPlot(graph, elem, type, null, null);
    }

    /* Loads a single plot of the given type into an overlay container with its own axes. */
    public static AbstractSGComponent loadPlot(StatGraph graph, Element elem, int type, int[] rowColumnAxesType, int[] rowColumn2AxesType) 
    {
        // Style counters restart for every plot, so each overlay container starts its style
        // cycling from the beginning.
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


        // Four new axes are built on every call. x2 is placed at position 0 and y2 at position 2,
        // and both are marked non-primary.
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
        
        // Must run before requiredAxesTypeByPlot and the row/column overrides below, or a plot
        // would inherit the previous plot's axis types.
        xAxisType = 0;
        x2AxisType = 0;
        yAxisType = 0;
        y2AxisType = 0;
        zAxisType = 0;
        
        //get xaxis to primary or secondary
        boolean xSecondary = false;
        boolean ySecondary = false;
        // In a horizontal plot the roles swap: the yAxis attribute decides whether the X axis pair
        // is secondary, and the xAxis attribute decides the Y pair.
        if (oc.isHorizontal()) {
          xSecondary = elem.getAttribute("yAxis").equalsIgnoreCase("y2");
          ySecondary = elem.getAttribute("xAxis").equalsIgnoreCase("x2");
        } else {
          xSecondary = elem.getAttribute("xAxis").equalsIgnoreCase("x2");
          ySecondary = elem.getAttribute("yAxis").equalsIgnoreCase("y2");
        }
        
        boolean[] logAxes = new boolean[5];
        requiredAxesTypeByPlot(graph, elem, !xSecondary, xSecondary, !ySecondary, ySecondary, false, logAxes);
        
        // -1 leaves the axis type as found
        if (rowColumnAxesType != null) {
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
        
        // When the plot is bound to X2, x2Axis becomes its primary X axis, so the X2 options are
        // parsed into it as the plot's main axis. The same swap applies to Y below.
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
        
        switch (type) {
            case 0:
                overlay = ScatterParser.load(graph, elem);
                break; 

            case 1:
                // Curve labels default to position 1. They move to position 0 only when Y2 is
                // shown and Y is hidden, so they sit beside the visible axis. The same rule is
                // repeated for the step, band and Pareto line cases.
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

            // This type only prints a warning; the null overlay makes the method return null.
            // Types 16 and 17 behave the same way, as does any type with no case here.
            case 5:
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
                boolean[] log = {xAxisType == 3, x2AxisType == 3,
                    yAxisType == 3, y2AxisType == 3};
                double[]base = {logBaseX, logBaseX2, logBaseY, logBaseY2}; 
                overlay = ContourParser.load(graph, elem);                
                break;

            case 11:
                overlay = BarParser.load(graph, elem);
                break;

            case 12:
                if (((Element) elem).getAttribute("_stmt").equalsIgnoreCase("EllipseParm")) {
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
            
            case 18:
              overlay = BlockParser.load(graph, elem);               
              
              // Block plots keep their axes only when X axis options apply. The wall edge is
              // switched off in either case.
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
              
            case 28:
                  overlay = AxisTableParser.load(graph,elem);
                  
                  // Axes are hidden only when neither X nor Y axis options apply. One applicable
                  // set is enough to keep them.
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

        if (overlay == null) {
            return null;
        }
        // An overlay not already excluded from antialiasing asks the graph's budget. When
        // updateAAMax refuses its complexity, antialiasing is disabled for this overlay.
        if (graph.dataAntialiased && !overlay.isDisableAA()) {
            overlay.setDisableAA(!graph.updateAAMax(overlay.getRendererComplexity()));
        }
        // Tooltips stay on only while the graph's tooltip budget accepts this overlay's tooltip
        // count.
        if( graph.imagemapEnabled && overlay.isTooltipEnabled()) {
            overlay.setTooltipEnabled(graph.updateTipMax(overlay.getNumOfTooltips()));
        }
        overlay.setComponentSize(graph.size.width, graph.size.height);

        // init axis, must be done after overlay creation due to possible
        // axis type switching
        setAutomaticAxisTypes(overlay, true, xAxis, x2Axis, yAxis, y2Axis, null);
        // override axisopts for each bound axis
        if (oc.isHorizontal()) {
          // A horizontal plot passes the Y pair in the X position, so X axis options land on the
          // vertical axes.
          parseAxisOptsList(graph, soc, (Element) elem, y1a, y2a, x1a, x2a, null);
        } else {
          parseAxisOptsList(graph, soc, (Element) elem, x1a, x2a, y1a, y2a, null);          
        }

        
        // validate categorysortby, which requires access to full axes
        if ((overlay instanceof BarOverlay) && ((BarOverlay) overlay).isCategorySortVarDefined()) {                 
            // Category sorting takes a list of overlays, so the single bar overlay is wrapped in a
            // one-element list.
            ArrayList overlayList = new ArrayList();
            overlayList.add(overlay);
            setCategorySortByColumn(overlayList, xAxis, x2Axis, yAxis, y2Axis);
        }
        
        // An incompatible overlay is never added, and the method returns null even though the
        // container was already built.
        if (isCompatibleOverlay(graph, overlay)) {
            addOverlay(overlay, soc, xAxis, x2Axis, yAxis, y2Axis, null, oc.isHorizontal());
            // add the block overlays of a box plot
            if (overlay instanceof BoxOverlay) {
                // Block overlays share the box plot's four axes and are added after it, so they
                // come later in the composite's overlay order.
                Overlay[] blocks = ((BoxOverlay) overlay).getBlockOverlays();
                if (blocks != null) {
                    for (int i = 0; i < blocks.length; i++) {
                        addOverlay(blocks[i], soc, xAxis, x2Axis, yAxis, y2Axis, null, oc.isHorizontal());
                    }

                    OverlayInnerMargin oim;
                    if (((BoxOverlay) overlay).getOrientation() == 1) {
                        // Orientation 1 gets a margin of type 3 with a gutter and trailing pad
                        // taken from the data text font. Every other orientation gets type 2 with
                        // no gap.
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
                if (!overlay.getModel().isAvailable(10)) {
                    // For orientation 0, the X axis the overlay names is hidden: "X" hides the
                    // primary axis and anything else hides X2. Otherwise the named Y axis is
                    // hidden in the same way.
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
            // Runs last, after visibility and title policies are settled.
            validateBrokenAxes(soc, xAxis, x2Axis, yAxis, y2Axis);
            return oc; 
        }
        return null;
    } // loadPlot

    /**
     * Convenience form that always binds the overlay in vertical orientation.
     */
    public static void addOverlay(final Overlay overlay, Simple2DOverlayComposite soc,
                                  VRectAxis xa, VRectAxis x2a, VRectAxis ya, VRectAxis y2a,
                                  VRectAxis za) 
    {
        addOverlay(overlay, soc, xa, x2a, ya, y2a, za, false);
    }

    /**
     * A horizontal reference line does not affect the X dimension (1), and a vertical one does not
     * affect Y (2). Every other overlay, and any other dimension, counts as affected.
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
    } // isAxisAffected

}
