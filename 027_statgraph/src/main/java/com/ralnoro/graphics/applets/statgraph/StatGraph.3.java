package com.ralnoro.graphics.applets.statgraph;
import com.ralnoro.graphics.applets.statgraph.sgchart.composite.EntryComposite;
import com.ralnoro.graphics.applets.statgraph.sgchart.composite.OverlayContainer;
import com.ralnoro.graphics.applets.statgraph.sgchart.data.DataModel;
import com.ralnoro.graphics.applets.statgraph.sgchart.entry.AxisLegend;
import com.ralnoro.graphics.applets.statgraph.sgchart.entry.GlobalLegend;
import com.ralnoro.graphics.applets.statgraph.sgchart.entry.GridPanel;
import com.ralnoro.graphics.applets.statgraph.sgchart.entry.Legend;
import com.ralnoro.graphics.applets.statgraph.sgchart.entry.Table;
import com.ralnoro.graphics.applets.statgraph.sgchart.grid.StripLabel;
import com.ralnoro.graphics.applets.statgraph.sgchart.grid.TrellisPlot;
import com.ralnoro.graphics.applets.statgraph.sgchart.legend.LegendComponent;
import com.ralnoro.graphics.applets.statgraph.sgchart.legend.SizeLegendComponent;
import com.ralnoro.graphics.applets.statgraph.sgchart.mapProvider.AbstractMapProvider;
import com.ralnoro.storage.olap.OLAPDataSetInterface;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.util.ArrayList;
import java.util.HashMap;
import javax.swing.JComponent;
import javax.swing.JPanel;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class StatGraph
{
  public ArrayList dataModelList = new ArrayList(); // Collection of all data tables
  protected HashMap mapProviders = new HashMap(); // map providers

  /**
   * Fraction of the graph area (width times height of size) that the global legend may occupy.
   */
  protected double maxTotalLegendArea = .20; // Area of the total legends can never
                                             // exceed 20 percent of the
  // plot area
  private JPanel titlePanel = null;

  private JPanel footnotePanel = null;

  private GlobalLegend globalLegend = null;

  protected ArrayList olapData = new ArrayList(); // For olap graphs.

  /**
   * This is static, so the flag is shared by every StatGraph. Whichever of addData or addOLAPModel
   * ran last decides its value.
   */
  protected static boolean olapGraph = false;

  protected boolean qcGlobalLegend = false;

  // try to reload global legend, return true if success.
  public boolean reloadGlobalLegend(Element elem)
  {
    // Returns true (nothing to do) when there is no legend or the current legend panel is hidden.
    if (globalLegend == null)
    {
      return true; // nothing to reload.
    }
    JComponent oldGlPanel = globalLegend.getPanelComponent();
    if (!oldGlPanel.isVisible())
      return true;
    Container c = oldGlPanel.getParent();
    boolean layoutOverlay = false;
    OverlayContainer oc = null;
    TrellisPlot trellis = null;
    if (c instanceof OverlayContainer)
    {
      layoutOverlay = true;
      oc = (OverlayContainer) c;

    }
    else if (c instanceof TrellisPlot)
    {
      trellis = (TrellisPlot) c;
    }
    NodeList layoutGL = elem.getElementsByTagName("LayoutGlobalLegend");
    // LayoutGlobalLegend takes precedence. qcGlobalLegend is only updated when that tag is absent,
    // so it keeps its previous value otherwise.
    if (layoutGL.getLength() == 0)
    {
      layoutGL = elem.getElementsByTagName("LayoutQCGlobalLegend");
      qcGlobalLegend = layoutGL.getLength() > 0;

    }


    // Legend items and text items are parsed into this graph before the global legend element is
    // loaded and resolved.
    NodeList legendItemList = elem.getElementsByTagName("LegendItem");
    int nl = legendItemList.getLength();
    if (nl > 0)
    {
      for (int i = 0; i < nl; i++)
      {
        Node nd = legendItemList.item(i);
        LegendItemParser.load(this, (Element) nd);
      }
    }
    // TextLegendItem
    NodeList legendTextList = elem.getElementsByTagName("LegendTextItems");
    nl = legendTextList.getLength();
    if (nl > 0)
    {
      for (int i = 0; i < nl; i++)
      {
        Node nd = legendTextList.item(i);
        LegendItemParser.loadTextLegendItemList(this, (Element) nd);
      }
    }
    if (layoutGL.getLength() > 0)
    {
      Element globalLegendElem = (Element) layoutGL.item(0);
      GlobalLegend gl = GlobalLegend.load(this, globalLegendElem, rootPanel);
      if (gl != null)
      {
        JComponent glPanel = gl.getPanelComponent();
        // Extra padding goes on the side that faces the plot, e.g. a bottom legend is padded on
        // top.
        if (gl.getPosition().equalsIgnoreCase("bottom"))
        {
          addDefaultOuterPad(globalLegendElem, glPanel,
              new Insets(getExtraPadding(), 0, 0, 0));
        }
        else if (gl.getPosition().equalsIgnoreCase("top"))
        {
          addDefaultOuterPad(globalLegendElem, glPanel,
              new Insets(0, 0, getExtraPadding(), 0));
        }
        else if (gl.getPosition().equalsIgnoreCase("left"))
        {
          addDefaultOuterPad(globalLegendElem, glPanel,
              new Insets(0, 0, 0, getExtraPadding()));
        }
        else if (gl.getPosition().equalsIgnoreCase("right"))
        {
          addDefaultOuterPad(globalLegendElem, glPanel,
              new Insets(0, getExtraPadding(), 0, 0));
        }
        boolean ok = gl.resolveGlobalLegends(this);
        Dimension ps = glPanel.getPreferredSize();
        // On failure this returns false before globalLegend is replaced and before cross
        // references are resolved. The old panel stays where it was and the new one is emptied and
        // hidden.
        if (!ok)
        { // hide the global legend if it could not be resolved.
          glPanel.removeAll();
          glPanel.setVisible(false);
          return false;
        }

        else if (ps.width * ps.height > maxTotalLegendArea * size.width
            * size.height)
        {
          if (maxTotalLegendArea > 0)
          {
            printNote(RB.getStringResource("StatGraph.", "legendsize.txt"),
                false);
            glPanel.removeAll();
            glPanel.setVisible(false);
            return false;
          }
        }
        else
        {
          // The new panel goes into the same container the old one came from, so later reloads
          // find it through getParent.
          if (layoutOverlay)
          {
            oc.removeGlobalLegend(oldGlPanel);
            oc.addGlobalLegend(glPanel, gl.getPosition());
          }
          else if (c instanceof TrellisPlot)
          {
            trellis = (TrellisPlot) c;
            trellis.removeGlobalLegend(oldGlPanel);
            // Spacing is reset to 0 before the new legend is added to the trellis.
            trellis.setGlobalLegendSpacing(0);
            trellis.addGlobalLegend(glPanel, gl.getPosition());
          }
          else
          {
            if (gl.getPosition().equals("bottom") && footnotePanel != null)
            {
              footnotePanel.remove(oldGlPanel);
              // Index 0 puts the legend ahead of the other footnote components.
              footnotePanel.add(glPanel, gl.getConstraints(), 0);
            }
            else if (gl.getPosition().equals("top") && titlePanel != null)
            {
              titlePanel.remove(oldGlPanel);
              titlePanel.add(glPanel, gl.getConstraints());
            }
            else
            {
              c.remove(oldGlPanel);
              c.add(glPanel, gl.getConstraints());
            }
          }
        }
      }
      // This is assigned even when load returned null. After that, reloadGlobalLegend returns true
      // at once without rebuilding anything.
      globalLegend = gl;
    }

    resolveCrossRefs();
    return true;

  }

  /**  Parse one object presented in elem, add to panel
   *
   */
  public static JComponent parseComponent(StatGraph graph, Element elem,
      JComponent panel)
  {
    // Same as the five-argument form with no row or column axes types.
    return parseComponent(graph, elem, panel, null, null);
  }

  /**
   * Dispatches on the element tag name. Most tags match case-sensitively; TreeMap and
   * MosaicPlotParm match ignoring case. The axes-type arrays are only passed to the overlay-style
   * parsers and may be null.
   */
  public static JComponent parseComponent(StatGraph graph, Element elem,
      JComponent panel, int[] rowColumnAxesType, int[] rowColumn2AxesType)
  {

    String elemTag = elem.getTagName();
    JComponent comp = null;
    if (elemTag.equals("Entry"))
    {
      // An object already registered for this element is reused and refilled by the parser;
      // otherwise a new one is created.
      comp = (JComponent) graph.getObjectFromElement(elem);
      if (comp == null)
        comp = new EntryComposite();
      EntryConcatParser.load(graph, elem, comp, panel, 0);
    }
    else if (elemTag.equals("IntervalHeader"))
    {
      comp = new StripLabel("");

      StripLabelParser.load(graph, elem, comp, panel);
    }
    else if (elemTag.equals("DiscreteLegend")
        || elemTag.equals("MergedLegend") || elemTag.equals("AutoLegend"))
    {
      comp = (JComponent) graph.getObjectFromElement(elem);
      if (comp == null)
        comp = new Legend();
      LegendParser.load(graph, elem, comp, panel);
    }
    else if (elemTag.equals("ContinuousLegend"))
    {
      comp = (JComponent) graph.getObjectFromElement(elem);
      if (comp == null)
        comp = new LegendComponent();
      LegendParser.load(graph, elem, comp, panel);
    }
    else if (elemTag.equals("SizeLegend"))
    {
      comp = (JComponent) graph.getObjectFromElement(elem);
      if (comp == null)
        comp = new SizeLegendComponent();
      SizeLegendParser.load(graph, elem, comp, panel);
    }
    else if (elemTag.equals("AxisLegend"))
    {
      comp = (JComponent) graph
          .getObjectFromElement(elem);
      if (comp == null)
        comp = new AxisLegend();
      AxisLegendParser.load(graph, elem,
          comp, panel);
    }
    else if (elemTag.equals("GTable"))
    {
      // comp is always null at this point, so every GTable gets a new Table.
      if (comp == null)
        comp = new Table();

      TableParser.load(graph, elem, comp, panel);
    }

    else if (elemTag.equals("LayoutOverlay")
        || elemTag.equals("LayoutPrototype")
        || elemTag.equals("LayoutPrototypeOverlay2D"))
    {
      comp = LayoutOverlayParser.load(graph, elem, rowColumnAxesType,
          rowColumn2AxesType);
    }
    else if (elemTag.equals("LayoutOverlayExtruded")
        || elemTag.equals("LayoutPrototypeExtruded"))
    {
      comp = LayoutOverlayExtrudedParser.load(graph, elem, rowColumnAxesType,
          rowColumn2AxesType);

    }
    else if (elemTag.equals("LayoutOverlayEquated"))
    {
      comp = LayoutOverlayEquatedParser.load(graph, elem);
    }
    else if (elemTag.equals("LayoutOverlayMapTemp"))
    {
      comp = LayoutOverlayMapTempParser.load(graph, elem);
    }
    else if (elemTag.equals("LayoutOverlayMap"))
    {
      comp = LayoutOverlayMapParser.load(graph, elem);
    }
    else if (elemTag.equals("LayoutQCOverlay"))
    {
      comp = parseThirdPartyComponent(graph, elem);
    }
    else if (elemTag.equals("LayoutOverlay3D")
        || elemTag.equals("LayoutPrototype3D"))
    {
      comp = LayoutOverlay3DParser.load(graph, elem);
    }

    else if (elemTag.equals("LayoutGridded"))
    {
      comp = (JComponent) graph.getObjectFromElement(elem);
      if (comp == null)
        comp = new GridPanel();
      GridPanelParser.load(graph, elem, comp, panel);
    }
    else if (elemTag.equals("LayoutLattice"))
    {
      comp = LayoutLatticeParser.load(graph, elem);
    }
    else if (elemTag.equals("LayoutDataLattice"))
    {
      comp = LayoutDataLatticeParser.load(graph, elem);
    }
    else if(elemTag.equals("LayoutDataMatrix"))
    {
      comp = LayoutDataMatrixParser.load(graph,elem);
    }
    else if (elemTag.equals("LayoutDataPanel"))
    {
      // Data panels reuse the lattice parser with its extra flag set to true.
      comp = LayoutDataLatticeParser.load(graph, elem, true);

    }

    else if (elemTag.equals("LayoutRegion")
        || elemTag.equals("LayoutPrototypeRegion"))
    {
      comp = LayoutRegionParser.load(graph, elem);
    }
    else if (elemTag.equals("ScatterPlot"))
    {
      comp = LayoutOverlayParser.loadPlot(graph, elem,
          0, rowColumnAxesType, rowColumn2AxesType);
    }
    else if (elemTag.equals("TextPlot"))
    {
      comp = LayoutOverlayParser.loadPlot(graph, elem,
          30, rowColumnAxesType, rowColumn2AxesType);
    }
    else if (elemTag.equals("SeriesPlot"))
    {
      comp = LayoutOverlayParser.loadPlot(graph, elem,
          1, rowColumnAxesType, rowColumn2AxesType);
    }
    else if (elemTag.equals("StepPlot"))
    {
      comp = LayoutOverlayParser.loadPlot(graph, elem,
          2, rowColumnAxesType, rowColumn2AxesType);
    }
    else if (elemTag.equals("NeedlePlot"))
    {
      comp = LayoutOverlayParser.loadPlot(graph, elem,
          3, rowColumnAxesType, rowColumn2AxesType);
    }
    else if (elemTag.equals("VectorPlot"))
    {
      comp = LayoutOverlayParser.loadPlot(graph, elem,
          4, rowColumnAxesType, rowColumn2AxesType);
    }
    else if (elemTag.equals("LineParm"))
    {
      comp = LayoutOverlayParser.loadPlot(graph, elem,
          5, rowColumnAxesType, rowColumn2AxesType);
    }
    else if (elemTag.equals("ReferenceLine"))
    {
      comp = LayoutOverlayParser.loadPlot(graph, elem,
          16, rowColumnAxesType, rowColumn2AxesType);
    }
    else if (elemTag.equals("DropLine"))
    {
      comp = LayoutOverlayParser.loadPlot(graph, elem,
          17, rowColumnAxesType, rowColumn2AxesType);
    }

    else if (elemTag.equals("EllipseParm"))
    {
      comp = LayoutOverlayParser.loadPlot(graph, elem,
          12, rowColumnAxesType, rowColumn2AxesType);
    }
    else if (elemTag.equals("BandPlot"))
    {
      comp = LayoutOverlayParser.loadPlot(graph, elem,
          6, rowColumnAxesType, rowColumn2AxesType);
    }
    else if (elemTag.equals("HistogramParm"))
    {
      comp = LayoutOverlayParser.loadPlot(graph, elem,
          7, rowColumnAxesType, rowColumn2AxesType);
    }
    else if (elemTag.equals("ContourPlotParm"))
    {
      comp = LayoutOverlayParser.loadPlot(graph, elem,
          9, rowColumnAxesType, rowColumn2AxesType);
    }
    else if (elemTag.equals("BarChartParm") || elemTag.equals("BarParm"))
    {
      comp = LayoutOverlayParser.loadPlot(graph, elem,
          11, rowColumnAxesType, rowColumn2AxesType);
    }
    else if (elemTag.equals("ParetoLine"))
    {
      comp = LayoutOverlayParser.loadPlot(graph, elem,
          19, rowColumnAxesType, rowColumn2AxesType);
    }
    else if (elemTag.equals("HeatmapParm"))
    {
      comp = LayoutOverlayParser.loadPlot(graph, elem,
          20, rowColumnAxesType, rowColumn2AxesType);
    }
    else if (elemTag.equals("WaterfallChart"))
    {
      comp = LayoutOverlayParser.loadPlot(graph, elem,
          21, rowColumnAxesType, rowColumn2AxesType);
    }
    else if (elemTag.equals("Dendrogram"))
    {
      comp = LayoutOverlayParser.loadPlot(graph, elem,
          22, rowColumnAxesType, rowColumn2AxesType);
    }
    else if(elemTag.equals("BubblePlot"))
    {
      comp = LayoutOverlayParser.loadPlot(graph, elem,
          23, rowColumnAxesType, rowColumn2AxesType);
    }
    else if (elemTag.equals("PieChartParm") || elemTag.equals("PieParm")
        || elemTag.equals("PieChart"))
    {
      comp = PieParser2.load(graph, elem);
    }

    else if (elemTag.equals("PathDiagram"))
    {
      comp = PathDiagramParser.load(graph, elem);
    }
    else if (elemTag.equals("DecisionTree"))
    {
      comp = DecisionTreeParser.load(graph, elem);

    }
    else if (elemTag.equalsIgnoreCase("TreeMap"))
    {
      comp = TileParser.load(graph, elem);
    }
    else if (elemTag.equalsIgnoreCase("MosaicPlotParm"))
    {
      
      comp = MosaicParser.load(graph, elem );
    }
    else if(elemTag.equals("KPIParm") || elemTag.equals("KPIChart"))
    {
      comp = KPIParser.load(graph, elem);
    }
    else if(elemTag.equals("FringePlot"))
    {
      comp = LayoutOverlayParser.loadPlot(graph, elem,
          13, rowColumnAxesType, rowColumn2AxesType);
      
    }
    else if (elemTag.equals("BlockPlot"))
    {
      comp = LayoutOverlayParser.loadPlot(graph, elem,
          18, rowColumnAxesType, rowColumn2AxesType);
    }
    else if (elemTag.equals("AxisTable"))
    {
      comp = LayoutOverlayParser.loadPlot(graph, elem,
          28, rowColumnAxesType, rowColumn2AxesType);
    }
    else if (elemTag.equals("SurfacePlotParm"))
    {
      comp = LayoutOverlay3DParser.loadPlot(graph, elem,
          10);
    }
    else if (elemTag.equals("BiHistogram3DParm"))
    {
      comp = LayoutOverlay3DParser.loadPlot(graph, elem,
         8); 
    }
    else if(elemTag.equals("BoxPlotParm"))
    {
      comp = LayoutOverlayParser.loadPlot(graph, elem, 14,rowColumnAxesType, rowColumn2AxesType);
    }
    else if(elemTag.equals("HighLowPlot"))
    {
      comp = LayoutOverlayParser.loadPlot(graph, elem,
          24, rowColumnAxesType, rowColumn2AxesType);
    }
    else if (elemTag.equals("HeatBoxParm"))
    {
      comp = LayoutOverlayParser.loadPlot(graph, elem,
          31, rowColumnAxesType, rowColumn2AxesType);
    }
    else if(elemTag.equals("LineChart"))
    {
      comp = LayoutOverlayParser.loadPlot(graph, elem, 25, rowColumnAxesType, rowColumn2AxesType);
    }
    else if (elemTag.equals("TimeSeriesPlot"))
    {
      comp = LayoutOverlayParser.loadPlot(graph, elem,
          27, rowColumnAxesType, rowColumn2AxesType);
    }
    else if (elemTag.equals("RangeAttrMapView"))
    {
      comp = LayoutOverlayParser.loadPlot(graph, elem,
          26, rowColumnAxesType, rowColumn2AxesType);
    }
    else if (elemTag.equals("ScatterPlotMatrix"))
    {
      comp = ScatterMatrixParser.load(graph, elem);
    }
    else if (elemTag.equals("PolygonPlot"))
    {
      comp = LayoutOverlayParser.loadPlot(graph, elem,
          29, rowColumnAxesType, rowColumn2AxesType);
    }
    

    else
    {
      // Unknown tags fall back to an object already registered for the element, which may be null.
      comp = (JComponent) graph.getObjectFromElement(elem);
    }

    return comp;

  }
  
  public static boolean isValidVar(String s)
  {
    // True for a '#' anywhere, including at the start or end.
    return s.indexOf("#") >= 0;

  }

  public static String getVarID(String s)
  {
    // With no '#', indexOf gives -1 and the whole string is returned. "DATA1#height" gives
    // "HEIGHT" for non-OLAP graphs and "height" for OLAP graphs.
    String name = s.substring(s.indexOf("#") + 1);
    if(!isOLAP())name = name.toUpperCase(); 
    return name;
  }

  public static String getDataName(String s)
  {
    // A '#' at index 0, or no '#' at all, gives an empty name. "DATA1#height" gives "DATA1".
    int i = s.indexOf("#");
    if (i > 0)
    {
      return s.substring(0, i);
    }
    else
      return new String("");
  }

  public void addData(DataModel data)
  {
    olapGraph=false;
    this.dataModelList.add(data);
  }

  public DataModel getData(String name)
  {
    for (int i = 0; i < dataModelList.size(); i++)
    {
      DataModel d = (DataModel) dataModelList.get(i);
      // The match ignores case and the first matching model wins. Returns null when no model has
      // the name.
      if (d.name.equalsIgnoreCase(name))
        return d;
    }
    return null;
  }
  
  
  public void addMapProvider(AbstractMapProvider mp)
  {
    // Providers are keyed by name, so adding one with an existing name replaces the earlier one.
    mapProviders.put(mp.getName(), mp);
  
  }
  
  public AbstractMapProvider getMapProvider(String name)
  {
    // The lookup is an exact, case-sensitive key match. Returns null when absent.
    return (AbstractMapProvider)mapProviders.get(name);
  }

  public void addOLAPModel(String name, OLAPDataSetInterface olap)
  {
     olapGraph=true;
     // OLAP models are kept in olapData, not dataModelList, so getData never finds them.
     DataModel dm = new DataModel(name);
     dm.setOLAPData(olap);
     olapData.add(dm);
  }

  public DataModel getOLAPModel(String name)
  {
    for (int i = 0; i < olapData.size(); i++)
    {
      DataModel d = (DataModel) olapData.get(i);
      if (d.name.equalsIgnoreCase(name))
        return d;
    }
    return null;
  }
  
    
  public JComponent rootPanel;

  /**
   * Must be set before reloadGlobalLegend reaches its area check.
   */
  public Dimension size;

 
}
