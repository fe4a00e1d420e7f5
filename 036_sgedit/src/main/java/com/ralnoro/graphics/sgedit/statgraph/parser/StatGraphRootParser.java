/*
 * Builds an editable component tree from an XML DOM report that describes statistical graphs. load
 * finds the report element, applies its style scheme and formats, and builds each graph: overlays,
 * legends, text entries, tables, lines, layout containers and trellis axes, each paired with its
 * DOM element in the shared StatGraphContext. For a graph under a View, preProcess sets rendering
 * flags, size, components and forced grids, then graph.load runs, then postProcess builds trellis
 * axes and drops overlays no container holds. The DOM is edited in place: plots get wrapped in
 * generated LayoutOverlay elements, and generated names and axis option elements are written into
 * it.
 */
package com.ralnoro.graphics.sgedit.statgraph.parser;

import com.ralnoro.graphics.anno.AbstractAnno;
import com.ralnoro.graphics.applets.statgraph.BaseStatGraphPanel;
import com.ralnoro.graphics.applets.statgraph.FormatParser;
import com.ralnoro.graphics.applets.statgraph.GraphStyle;
import com.ralnoro.graphics.applets.statgraph.LayoutOverlayParser;
import com.ralnoro.graphics.applets.statgraph.StatGraph;
import com.ralnoro.graphics.applets.statgraph.sgchart.attrs.FillAttrs;
import com.ralnoro.graphics.applets.statgraph.sgchart.composite.CompositeComponent;
import com.ralnoro.graphics.applets.statgraph.sgchart.composite.OverlayContainer;
import com.ralnoro.graphics.applets.statgraph.sgchart.composite.Simple2DOverlayComposite;
import com.ralnoro.graphics.applets.statgraph.sgchart.data.DataModel;
import com.ralnoro.graphics.applets.statgraph.sgchart.entry.GridPanel;
import com.ralnoro.graphics.applets.statgraph.sgchart.entry.Table;
import com.ralnoro.graphics.applets.statgraph.sgchart.grid.TrellisLayout;
import com.ralnoro.graphics.applets.statgraph.sgchart.grid.TrellisPlot;
import com.ralnoro.graphics.applets.statgraph.sgchart.grid.gtk.GridAxis;
import com.ralnoro.graphics.applets.statgraph.sgchart.overlays.ScatterOverlay;
import com.ralnoro.graphics.sg.interfaces.OverlayInterface;
import com.ralnoro.graphics.sg.interfaces.SGOverlay;
import com.ralnoro.graphics.sgedit.draw.DrawContext;
import com.ralnoro.graphics.sgedit.draw.SGDraw;
import com.ralnoro.graphics.sgedit.statgraph.SGBandOverlay;
import com.ralnoro.graphics.sgedit.statgraph.SGBarOverlay;
import com.ralnoro.graphics.sgedit.statgraph.SGBiVarHistogramOverlay;
import com.ralnoro.graphics.sgedit.statgraph.SGBlockOverlay;
import com.ralnoro.graphics.sgedit.statgraph.SGBoxOverlay;
import com.ralnoro.graphics.sgedit.statgraph.SGBubbleOverlay;
import com.ralnoro.graphics.sgedit.statgraph.SGContinuousLegend;
import com.ralnoro.graphics.sgedit.statgraph.SGContourOverlay;
import com.ralnoro.graphics.sgedit.statgraph.SGDecisionTree;
import com.ralnoro.graphics.sgedit.statgraph.SGDendrogramOverlay;
import com.ralnoro.graphics.sgedit.statgraph.SGDiscreteLegend;
import com.ralnoro.graphics.sgedit.statgraph.SGDropLine;
import com.ralnoro.graphics.sgedit.statgraph.SGEllipseParmOverlay;
import com.ralnoro.graphics.sgedit.statgraph.SGEntryText;
import com.ralnoro.graphics.sgedit.statgraph.SGFringeOverlay;
import com.ralnoro.graphics.sgedit.statgraph.SGGraphOverlay;
import com.ralnoro.graphics.sgedit.statgraph.SGGraphRegion;
import com.ralnoro.graphics.sgedit.statgraph.SGGraphStyle;
import com.ralnoro.graphics.sgedit.statgraph.SGHeatMapOverlay;
import com.ralnoro.graphics.sgedit.statgraph.SGHighLowOverlay;
import com.ralnoro.graphics.sgedit.statgraph.SGHistogramOverlay;
import com.ralnoro.graphics.sgedit.statgraph.SGLineChartOverlay;
import com.ralnoro.graphics.sgedit.statgraph.SGLineOverlay;
import com.ralnoro.graphics.sgedit.statgraph.SGNeedleOverlay;
import com.ralnoro.graphics.sgedit.statgraph.SGPathDiagram;
import com.ralnoro.graphics.sgedit.statgraph.SGPolygonOverlay;
import com.ralnoro.graphics.sgedit.statgraph.SGReferenceLine;
import com.ralnoro.graphics.sgedit.statgraph.SGScatterOverlay;
import com.ralnoro.graphics.sgedit.statgraph.SGSeriesOverlay;
import com.ralnoro.graphics.sgedit.statgraph.SGStepOverlay;
import com.ralnoro.graphics.sgedit.statgraph.SGSurfaceOverlay;
import com.ralnoro.graphics.sgedit.statgraph.SGTextPlotOverlay;
import com.ralnoro.graphics.sgedit.statgraph.SGTrellisAxis;
import com.ralnoro.graphics.sgedit.statgraph.SGTrellisPlot;
import com.ralnoro.graphics.sgedit.statgraph.SGVectorOverlay;
import com.ralnoro.graphics.sgedit.statgraph.StatGraphContext;
import com.ralnoro.graphics.sgedit.statgraph.StatGraphImage;
import com.ralnoro.graphics.styles.Style;
import com.ralnoro.graphics.styles.StyleCollection;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Locale;
import java.util.Set;

import javax.swing.JComponent;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * <p>
 * The top level parser object that delegates the work to the other parsers and does internal
 * structure building of the ODS dataviz graph.
 * </p>
 *
 */
public final class StatGraphRootParser {
  /**
   * Resource prefix passed together with a message key when load builds the failure text it stores
   * in errMsg.
   */
  public final static String RB_KEY = "StatGraphRootParser.";
  /**
   * Plot tags in a fixed order. Each position matches the int constant of the same index below,
   * createAllComponents switches on that index, and isGraph and isRegion look tags up through
   * those constants, so a tag inserted or moved here needs every constant after it renumbered.
   */
  static final String[] GraphElementTags = { "ScatterPlot", "SeriesPlot", "StepPlot", "NeedlePlot",
      "VectorPlot", "BandPlot", "BoxPlotParm", "HistogramParm", "LineParm", "EllipseParm",
      "ContourPlotParm", "BarChartParm", "BlockPlot", "FringePlot", "SurfacePlotParm",
      "BiHistogram3DParm", "ParetoLine", "BubblePlot", "HighLowParm", "HighLowPlot", "Dendrogram",
      "HeatmapParm", "LineChart", "PathDiagram", "DecisionTree", "TextPlot", "PolygonPlot" };
  /**
   * Indices into GraphElementTags, so GraphElementTags[BLOCKPLOT] is "BlockPlot". They also serve
   * as the case labels that pick the overlay class in createAllComponents.
   */
  public static final int SCATTERPLOT = 0;
  public static final int SERIESPLOT = 1;
  public static final int STEPPLOT = 2;
  public static final int NEEDLEPLOT = 3;
  public static final int VECTORPLOT = 4;
  public static final int BANDPLOT = 5;
  public static final int BOXPLOTPARM = 6;
  public static final int HISTOGRAMPARM = 7;
  public static final int LINEPARM = 8;
  public static final int ELLIPSEPARM = 9;
  public static final int CONTOURPLOTPARM = 10;
  public static final int BARCHARTPARM = 11;
  public static final int BLOCKPLOT = 12;
  public static final int FRINGEPLOT = 13;
  public static final int SURFACEPLOTPARM = 14;
  public static final int BIHISTOGRAM3DPARM = 15;
  public static final int PARETOLINE = 16;
  public static final int BUBBLEPLOT = 17;
  public static final int HIGHLOWPARM = 18;
  public static final int HIGHLOWPLOT = 19;
  public static final int DENDROGRAM = 20;
  public static final int HEATMAPPARM = 21;
  public static final int LINECHART = 22;
  public static final int PATHDIAGRAM = 23;
  public static final int DECISIONTREE = 24;
  public static final int TEXTPLOT = 25;
  public static final int POLYGON = 26;
  static final String[] NonGraphElementTags = { "Entry", "EntryTitle", "EntryFootnote",
      "DiscreteLegend", "ContinuousLegend" };
  /**
   * Failure text for the case where load finds no report element, either as the document root or
   * among its direct children. Read it after load has returned false.
   */
  public String errMsg = null;
  public boolean separateData = true;
  /**
   * Shared context that every created component receives. It holds the root panel, size, style and
   * data models. It also holds the two-way maps between DOM elements and their editor objects,
   * which the rest of this parser fills and queries.
   */
  public StatGraphContext graph = new StatGraphContext();
  /**
   * Static debug switch: when set, load prints the name of each scheme, View and StatGraph element
   * it handles to System.out. Because it is static, it affects every parser instance.
   */
  public static boolean dumpMessage = false;
  public static boolean dumpTiming = false;
  /**
   * The graph element being built. It is null before the first View graph is preprocessed, and
   * preProcess treats null as the cue to build the outer layout and all components from its
   * argument. The direct-StatGraph branch of load sets it before building components, because
   * titles and footnotes are searched from it.
   */
  public Element statGraphElement;
  /**
   * The report element found by load, either the document root or its first matching child.
   * load(Style) replaces the scheme child inside it.
   */
  public Element document;
  /**
   * The style scheme element last seen under the report, or null if there was none. load(Style)
   * swaps it for an imported copy.
   */
  public Element styleElement;
  /**
   * Every lattice, data lattice and data panel plot created in createAllComponents, in creation
   * order. postProcess walks this list to build the shared row and column axes.
   */
  private ArrayList<SGTrellisPlot> trellisList = new ArrayList();
  /**
   * Scaling factor for the graph size; 1 means no scaling. For a non-image root panel, preProcess
   * overwrites it with the graph's dataDPIScalingFactor attribute, or 1 when that is absent. For
   * an image panel it keeps the value given through setDpi and drives setGraphSize.
   */
  private double dpi = 1;
  /**
   * When true, the View branch of load skips preProcess and postProcess, and the context starts
   * with server set to false.
   */
  private boolean imageOnly = false;

  //----------------------------------------------------------------------------
  // Constructor
  //----------------------------------------------------------------------------
  public StatGraphRootParser(JComponent parentContainer) {
    // Interactive form: image-only mode is off, so the context starts with server set to true.
    this(parentContainer, false);
  }

  //----------------------------------------------------------------------------
  // Constructor
  //----------------------------------------------------------------------------
  public StatGraphRootParser(JComponent parentContainer, boolean image) {
    // The panel becomes the root component. load seeds graph.size from its current size and sets
    // its background from the style's backfill.
    graph.rootPanel = parentContainer;
    graph.server = !image;
    imageOnly = image;
  }

  public void setServer(boolean server) {
    graph.server = server;
  }

  /**
   * Data models should be added before load. preProcess reads the largest observation count from
   * the context, and wrapping a BlockPlot looks up its x column through graph.getData.
   */
  public void addData(DataModel data) {
    graph.addData(data);
  }

  //----------------------------------------------------------------------------
  // load(Document)
  //----------------------------------------------------------------------------
  public boolean load(Document doc) {
    // Loads with no style collection; the scheme branch then takes the collection from the new
    // SGGraphStyle.
    return load(doc, null);
  }

  //----------------------------------------------------------------------------
  // load(Document, StyleCollection)
  //----------------------------------------------------------------------------
  public boolean load(Document doc, StyleCollection styles) {
    // Resetting these three matters when one parser loads a second document. Otherwise preProcess
    // would see the previous statGraphElement and skip building components for the new graph.
    statGraphElement = null;
    styleElement = null;
    document = null;
    // The graph size starts as the root panel's current pixel size; preProcess recomputes it later
    // through setGraphSize.
    graph.size = new Dimension(graph.rootPanel.getWidth(), graph.rootPanel.getHeight());
    StatGraph.systemLocale = Locale.getDefault();
    // The locale comes from the document when it names one, otherwise from the JVM default
    // captured just above. StatGraph.systemLocale is static, so this assignment also updates it
    // for every graph.
    Locale locale = StatGraph.getSessionLocale(doc);
    if (locale == null) {
      locale = StatGraph.systemLocale;
    }
    graph.setSasSessionLocale(locale);
    Element root = doc.getDocumentElement();
    String tag = root.getTagName();
    boolean rc = true;
    String elemTag = "";
    // The report element may be the root itself or a direct child of the root. Only direct
    // children are searched, case-insensitively, and the first match is used. If none matches,
    // errMsg is set and load fails before any style or graph is read.
    if (!tag.equals("SASReport")) {
      for (Node node = root.getFirstChild(); node != null; node = node.getNextSibling()) {
        if (node instanceof Element) {
          elemTag = ((Element) node).getTagName();
          if (elemTag.equalsIgnoreCase("SASReport")) {
            document = (Element) node;
            break;
          }
        }
      }
      if (document == null) {
        errMsg = RB.getStringResource(RB_KEY, "nosasreport.ex.txt");
        return false;
      }
    } else {
      document = root;
    }
    // Children of the report are handled in document order. The View branch reads the graph style
    // set by the scheme branch, so a scheme that follows the View in the document is not applied
    // to that View's graphs.
    for (Node node = document.getFirstChild(); node != null; node = node.getNextSibling()) {
      if (node instanceof Element) {
        elemTag = ((Element) node).getTagName();
        if (elemTag.equals("style:Scheme")) {
          if (dumpMessage) {
            System.out.println("style:Scheme");
          }
          styleElement = (Element) node;
          // The Style is parsed from a deep clone of the scheme node, so its element is separate
          // from the report DOM. Fallback is enabled before the style is handed to the graph, and
          // the root panel background then takes the style's Backfill color.
          SGGraphStyle style = new SGGraphStyle(styles);
          Style curstyle = null;
          if (styles == null) {
            styles = style.getAllStyles();
          }
          curstyle = Style.getStyle((Element) node.cloneNode(true), false);
          curstyle.setFallbackEnabled(true);
          style.setStyle(curstyle);
          graph.setGraphStyle(style);
          FillAttrs fs = new FillAttrs();
          GraphStyle.setDefaultFillStyle(graph, "", fs, "Backfill");
          graph.rootPanel.setBackground(fs.getColor());
        } else if (elemTag.equals("Formats")) {
          // Each element child of Formats is passed to FormatParser in document order; text nodes
          // between them are skipped.
          for (Node fnode = node.getFirstChild(); fnode != null; fnode = fnode.getNextSibling()) {
            if (fnode instanceof Element) {
              FormatParser.load(graph, (Element) fnode);
            }
          }
        } else if (elemTag.equals("View")) {
          if (dumpMessage) {
            System.out.println("View");
          }
          // Each StatGraph child of a View is loaded in turn. rc keeps only the result of the last
          // one, so the return value does not show a failure in an earlier graph.
          for (Node snode = node.getFirstChild(); snode != null; snode = snode.getNextSibling()) {
            if (snode instanceof Element) {
              String sTag = ((Element) snode).getTagName();
              if (sTag.equals("StatGraph")) {
                Element sge = (Element) snode;
                // These StatGraph settings are static, so they apply to every graph in the process
                // until a later load changes them. An absent includeMissingDiscrete reads as an
                // empty string and therefore as false. An empty missingOption leaves the previous
                // value in place.
                StatGraph.includeMissingDiscrete = sge.getAttribute("includeMissingDiscrete").
                    equalsIgnoreCase("true");
                String str = sge.getAttribute("missingOption");
                if (str.length() > 0) {
                  StatGraph.missingOption = str.trim();
                }
                // Image-only loads skip preProcess and postProcess. No editor components, forced
                // grids, trellis axes or overlay pruning are made for this graph; only graph.load
                // sees it.
                if (!imageOnly) {
                  preProcess(sge);
                }
                Style style = graph.getGraphStyle().getStyle();
                Element styleNode = style.getStyleRootElement();
                // Each optional list stays null when its option element is absent. The five lists,
                // attrPriority and dataSkin are passed together to updateGraphDataStyles, which
                // works on the root element of the current graph style.
                String[] dataColors = null;
                Element dc = StatGraph.getOptionAttrsElement(sge, "DataColors");
                if (dc != null) {
                  dataColors = StatGraph.parseStringValueList(dc, "Value");
                }
                String[] dataContrastColors = null;
                Element dcc = StatGraph.getOptionAttrsElement(sge, "DataContrastColors");
                if (dcc != null) {
                  dataContrastColors = StatGraph.parseStringValueList(dcc, "Value");
                }
                String[] dataSymbols = null;
                Element ds = StatGraph.getOptionAttrsElement(sge, "DataSymbols");
                if (ds != null) {
                  dataSymbols = StatGraph.parseStringValueList(ds, "Value");
                }
                String[] dataLinePatterns = null;
                Element dlp = StatGraph.getOptionAttrsElement(sge, "DataLinePatterns");
                if (dlp != null) {
                  dataLinePatterns = StatGraph.parseStringValueList(dlp, "Value");
                }
                String[] dataFillPatterns = null;
                Element dfp = StatGraph.getOptionAttrsElement(sge, "DataFillPatterns");
                if (dfp != null) {
                  dataFillPatterns = StatGraph.parseStringValueList(dfp, "Value");
                }
                // For attrPriority COLOR or NONE, the style root's styleAttrPriority is saved here
                // and written back after graph.load. Whatever the data-style update or the load
                // puts in that attribute is therefore replaced by its earlier value. An absent
                // attribute is saved, and written back, as an empty string.
                String attrPriority = sge.getAttribute("attrPriority");
                String savedAttrPriority = "";
                if (attrPriority.equalsIgnoreCase("COLOR") || attrPriority.equalsIgnoreCase(
                    "NONE")) {
                  savedAttrPriority = styleNode.getAttribute("styleAttrPriority");
                }
                String dataSkin = sge.getAttribute("dataSkin");
                GraphStyle.updateGraphDataStyles(styleNode, true, attrPriority,
                    dataColors, dataContrastColors, dataSymbols, dataLinePatterns,
                    dataFillPatterns,
                    dataSkin);
                // Only COLOR, compared case-insensitively, is set on the Style object. NONE takes
                // part in the save and restore but is not applied here.
                if ("color".equalsIgnoreCase(attrPriority)) {
                  style.setAttrPriority(attrPriority);
                }
                Style styleObject = null;
                String styleName = null;
                if (styleElement != null) {
                  if (styleElement.hasAttribute("name")) {
                    styleName = styleElement.getAttribute("name");
                  }
                }
                // The style object is looked up by the scheme's name attribute when there is one,
                // otherwise from the element alone. A GraphDataStyleDefault data style is added if
                // missing before user-defined markers are parsed against it. The cast below
                // requires the root panel to be a BaseStatGraphPanel.
                if (styleName == null) {
                  styleObject = Style.getStyle(styleElement, false);
                } else {
                  styleObject = Style.getStyle(styleElement, styleName, false);
                }
                if (styleObject.getDataStyleElement("GraphDataStyleDefault") == null) {
                  styleObject.addElement("GraphDataStyleDefault");
                }
                BaseStatGraphPanel.parseUserDefinedMarkers((BaseStatGraphPanel) graph.rootPanel,
                    sge, styleObject);
                // graph.load runs after preProcess has built the components and before postProcess
                // builds trellis axes. postProcess is skipped when the load fails.
                graph.style.setGraphStyle(style);
                rc = graph.load(sge);
                if (rc && !imageOnly) {
                  postProcess(sge);
                }
                if (attrPriority.equalsIgnoreCase("COLOR") || attrPriority.equalsIgnoreCase(
                    "NONE")) {
                  styleNode.setAttribute("styleAttrPriority", savedAttrPriority);
                }
              }
            }
          }
        } else if (elemTag.equals("StatGraph")) {
          if (dumpMessage) {
            System.out.println("StatGraph");
          }
          // A StatGraph directly under the report is built here rather than in preProcess.
          // statGraphElement is set first, so the later preProcess call sees it non-null and does
          // not build components again. An explicit backgroundColor on the graph overrides the
          // style's Backfill. This branch runs preProcess and postProcess even in image-only mode.
          statGraphElement = (Element) node;
          Element outerLayout = createOuterLayout((Element) node);
          graph.setOuterLayout(outerLayout);
          createAllComponents((Element) node);
          FillAttrs fs = new FillAttrs();
          GraphStyle.setDefaultFillStyle(graph, null, fs, "Backfill");
          Color c = StatGraph.parseAttrColor("backgroundColor", graph, statGraphElement);
          if (c == null) {
            c = fs.getColor();
          }
          graph.rootPanel.setBackground(c);
          preProcess(statGraphElement);
          rc = graph.load(statGraphElement);
          if (rc) {
            postProcess(statGraphElement);
          }
        }
      }
    }
    return rc;
  }

  public Element getStatGraphElement() {
    return statGraphElement;
  }

  /**
   * Picks the element that becomes the graph's outer layout: the first child whose tag starts with
   * Layout, skipping global legend layouts. A LayoutOverlay3D child is first wrapped in a
   * generated LayoutGridded, and the wrapper is returned. With no layout child, the graph element
   * itself is returned. For children EntryTitle, LayoutGlobalLegend, LayoutLattice the result is
   * the LayoutLattice.
   */
  Element createOuterLayout(Element elem) {
    String elemTag = "";
    for (Node node = elem.getFirstChild(); node != null; node = node.getNextSibling()) {
      if (node instanceof Element) {
        elemTag = ((Element) node).getTagName();
        if (elemTag.equals("LayoutOverlay3D")) {
          return createGriddedOuterLayout((Element) node, elem);
        }

        if (!elemTag.equals("LayoutGlobalLegend") && !elemTag.equals("LayoutQCGlobalLegend") &&
            elemTag.startsWith("Layout")) {
          return (Element) node;
        }
      }
    }
    return elem;
  }

  /**
   * Puts a generated LayoutGridded, named RootLayout and marked odsEditor="true", in the place of
   * a 3D overlay layout, and moves the overlay inside it. Border, pad, background, width and
   * height move from the overlay to the wrapper and are removed from the overlay. When the overlay
   * had none, border defaults to false and background to GraphBackground.
   */
  private Element createGriddedOuterLayout(Element layout, Element elem) {
    Element gridded = elem.getOwnerDocument().createElement("LayoutGridded");
    elem.replaceChild(gridded, layout);
    gridded.setAttribute("odsEditor", "true");
    if (layout.hasAttribute("border")) {
      gridded.setAttribute("border", layout.getAttribute("border"));
      layout.removeAttribute("border");
    } else {
      gridded.setAttribute("border", "false");
    }
    gridded.setAttribute("name", "RootLayout");
    if (layout.hasAttribute("pad")) {
      gridded.setAttribute("pad", layout.getAttribute("pad"));
      layout.removeAttribute("pad");
    }
    if (layout.hasAttribute("backgroundAttrs")) {
      gridded.setAttribute("backgroundAttrs", layout.getAttribute("backgroundAttrs"));
      layout.removeAttribute("backgroundAttrs");
    } else {
      gridded.setAttribute("backgroundAttrs", "GraphBackground");
    }
    if (layout.hasAttribute("width")) {
      gridded.setAttribute("width", layout.getAttribute("width"));
      layout.removeAttribute("width");
    }
    if (layout.hasAttribute("height")) {
      gridded.setAttribute("height", layout.getAttribute("height"));
      layout.removeAttribute("height");
    }
    // nextNode is read before any move, because appendChild takes the child out of layout and
    // getNextSibling would then no longer walk layout's children. PadAttrs, BorderAttrs and
    // BackgroundAttrs children go to the wrapper; all others stay.
    for (Node childNode = layout.getFirstChild(), nextNode; childNode != null;
        childNode = nextNode) {
      nextNode = childNode.getNextSibling();
      if (childNode instanceof Element) {
        String elemTag = ((Element) childNode).getTagName();
        if (elemTag.equals("PadAttrs")) {
          gridded.appendChild(childNode);
        } else if (elemTag.equals("BorderAttrs")) {
          gridded.appendChild(childNode);
        } else if (elemTag.equals("BackgroundAttrs")) {
          gridded.appendChild(childNode);
        }
      }
    }
    // The overlay is appended last, so it follows the moved attribute elements inside the wrapper.
    gridded.appendChild(layout);
    return gridded;
  }

  /**
   * True when any ancestor element, up to the document element, is a Diagonal. Plots inside one
   * get no overlay in createAllComponents.
   */
  private boolean isDiagonal(Element elem) {
    for (Node parent = elem.getParentNode(); parent instanceof Element;
        parent = parent.getParentNode()) {
      if ((((Element) parent).getTagName()).equals("Diagonal")) {
        return true;
      }
    }
    return false;
  }

  /**
   * Creates one editor object for each recognised descendant of node and registers each through
   * addToGraph. Plots come first, then titles, footnotes, editable entries, legends, tables, lines
   * and matrices, then layout containers, because container steps look up their children's objects
   * by element. Matrices and lattice or gridded children are wrapped in new elements before the
   * LayoutLattice and LayoutOverlay lists are fetched, so those wrappers get containers too.
   * Titles and footnotes are searched from statGraphElement, which must already be set.
   */
  void createAllComponents(Element node) {
    for (int j = 0; j < GraphElementTags.length; j++) {
      // BlockPlot elements are not created here
      if (j == BLOCKPLOT) {
        continue;
      }
      NodeList list = node.getElementsByTagName(GraphElementTags[j]);
      int length = list.getLength();
      for (int i = 0; i < length; i++) {
        Element elem = (Element) list.item(i);
        if (isDiagonal(elem)) {
          continue;
        }
        SGOverlay overlay = null;
        // Index 0 (ScatterPlot) falls to the default case. A ContourPlotParm also switches the
        // whole graph to software rendering.
        switch (j) {
          case SERIESPLOT:
            overlay = new SGSeriesOverlay(graph, elem, ScatterOverlay.SERIES_TYPE);
            break;
          case STEPPLOT:
            overlay = new SGStepOverlay(graph, elem, ScatterOverlay.STEP_TYPE);
            break;
          case NEEDLEPLOT:
            overlay = new SGNeedleOverlay(graph, elem, ScatterOverlay.NEEDLE_TYPE);
            break;
          case VECTORPLOT:
            overlay = new SGVectorOverlay(graph, elem, ScatterOverlay.VECTOR_TYPE);
            break;
          case BANDPLOT:
            overlay = new SGBandOverlay(graph, elem);
            break;
          case BOXPLOTPARM:
            overlay = new SGBoxOverlay(graph, elem);
            break;
          case HISTOGRAMPARM:
            overlay = new SGHistogramOverlay(graph, elem);
            break;
          case LINEPARM:
            overlay = new SGLineOverlay(graph, elem);
            break;
          case ELLIPSEPARM:
            overlay = new SGEllipseParmOverlay(graph, elem);
            break;
          case CONTOURPLOTPARM:
            overlay = new SGContourOverlay(graph, elem);
            graph.setSoftwareRenderring(true);
            break;
          case BARCHARTPARM:
            overlay = new SGBarOverlay(graph, elem);
            break;
          case BLOCKPLOT:
            overlay = new SGBlockOverlay(graph, elem);
            break;
          case FRINGEPLOT:
            overlay = new SGFringeOverlay(graph, elem);
            break;
          case SURFACEPLOTPARM:
            overlay = new SGSurfaceOverlay(graph, elem);
            break;
          case BIHISTOGRAM3DPARM:
            overlay = new SGBiVarHistogramOverlay(graph, elem);
            break;
          case PARETOLINE:
            overlay = new SGSeriesOverlay(graph, elem, ScatterOverlay.LINE_TYPE);
            break;
          case BUBBLEPLOT:
            overlay = new SGBubbleOverlay(graph, elem);
            break;
          case DENDROGRAM:
            overlay = new SGDendrogramOverlay(graph, elem);
            break;
          case HEATMAPPARM:
            overlay = new SGHeatMapOverlay(graph, elem);
            break;
          case HIGHLOWPARM:
          case HIGHLOWPLOT:
            overlay = new SGHighLowOverlay(graph, elem);
            break;
          case LINECHART:
            overlay = new SGLineChartOverlay(graph, elem);
            break;
          case PATHDIAGRAM:
            overlay = new SGPathDiagram(graph, elem);
            break;
          case DECISIONTREE:
            overlay = new SGDecisionTree(graph, elem);
            break;
          case TEXTPLOT:
            overlay = new SGTextPlotOverlay(graph, elem);
            break;
          case POLYGON:
            overlay = new SGPolygonOverlay(graph, elem);
            break;
          default:
            overlay = new SGScatterOverlay(graph, elem, ScatterOverlay.SCATTER_TYPE);
            break;
        }
        addToGraph(graph, elem, overlay, GraphElementTags[j]);
      }
    }
    NodeList list = statGraphElement.getElementsByTagName("EntryTitle");
    int length = list.getLength();
    for (int i = 0; i < length; i++) {
      Element telem = (Element) list.item(i);
      JComponent entry = new SGEntryText(graph, telem, SGEntryText.TITLE);
      addToGraph(graph, telem, entry, "EntryTitle");
    }
    list = statGraphElement.getElementsByTagName("EntryFootnote");
    length = list.getLength();
    for (int i = 0; i < length; i++) {
      Element felem = (Element) list.item(i);
      JComponent entry = new SGEntryText(graph, felem, SGEntryText.FOOTNOTE);
      addToGraph(graph, felem, entry, "EntryFootnote");
    }
    list = node.getElementsByTagName("Entry");
    length = list.getLength();
    for (int i = 0; i < length; i++) {
      Element felem = (Element) list.item(i);
      // Only entries marked editable="true" (in any case) and not rotated get an editable text
      // component; other entries stay only in the DOM.
      if (felem.hasAttribute("editable") && "true".equalsIgnoreCase(felem.getAttribute("editable"))
          && !felem.hasAttribute("rotate")) {
        JComponent entry = new SGEntryText(graph, felem, SGEntryText.TEXT);
        addToGraph(graph, felem, entry, "Entry");
      }
    }
    // A legend whose immediate parent is a global legend layout gets no component here. Only the
    // direct parent is checked, so a legend nested deeper inside such a layout still gets one.
    // Each created legend is also added to the context's legend list.
    list = node.getElementsByTagName("DiscreteLegend");
    length = list.getLength();
    for (int i = 0; i < length; i++) {
      Node pl = list.item(i).getParentNode();
      if (pl != null && ("LayoutGlobalLegend".equalsIgnoreCase(((Element) pl).getTagName())
          || "LayoutQCGlobalLegend".equalsIgnoreCase(((Element) pl).getTagName()))) {
        continue;
      }
      SGDiscreteLegend legend = new SGDiscreteLegend(graph, (Element) list.item(i));
      addToGraph(graph, (Element) list.item(i), legend, "DiscreteLegend");
      graph.addSGLegend(legend);
    }
    // Merged legends reuse the discrete legend component and the same global-layout exclusion.
    // Continuous legends below have no such exclusion.
    list = node.getElementsByTagName("MergedLegend");
    length = list.getLength();
    for (int i = 0; i < length; i++) {
      Node pl = list.item(i).getParentNode();
      if (pl != null && ("LayoutGlobalLegend".equalsIgnoreCase(((Element) pl).getTagName())
          || "LayoutQCGlobalLegend".equalsIgnoreCase(((Element) pl).getTagName()))) {
        continue;
      }
      SGDiscreteLegend legend = new SGDiscreteLegend(graph, (Element) list.item(i));
      addToGraph(graph, (Element) list.item(i), legend, "MergedLegend");
      graph.addSGLegend(legend);
    }
    list = node.getElementsByTagName("ContinuousLegend");
    length = list.getLength();
    for (int i = 0; i < length; i++) {
      SGContinuousLegend legend = new SGContinuousLegend(graph, (Element) list.item(i));
      addToGraph(graph, (Element) list.item(i), legend, "ContinuousLegend");
      graph.addSGLegend(legend);
    }
    list = node.getElementsByTagName("GTable");
    length = list.getLength();
    for (int i = 0; i < length; i++) {
      Table table = new Table();
      // The table pair is registered before addToGraph, which registers the same element and
      // object pair again together with the reverse mapping.
      graph.addElementObjectPair((Element) list.item(i), table);
      addToGraph(graph, (Element) list.item(i), table, "GTable");
    }
    // Reference and drop lines get components only when their direct parent tag begins with
    // LayoutOverlay or LayoutPrototype, which includes the 3D, equated and map variants. Lines
    // placed elsewhere are left without an object.
    list = node.getElementsByTagName("ReferenceLine");
    length = list.getLength();
    for (int i = 0; i < length; i++) {
      Element elem = (Element) list.item(i);
      String parenttag = ((Element) elem.getParentNode()).getTagName();
      if (parenttag.startsWith("LayoutOverlay") || parenttag.startsWith("LayoutPrototype")) {
        SGReferenceLine rl = new SGReferenceLine(graph, elem);
        graph.addElementObjectPair(elem, rl);
        addToGraph(graph, elem, rl, "ReferenceLine");
      }
    }
    list = node.getElementsByTagName("DropLine");
    length = list.getLength();
    for (int i = 0; i < length; i++) {
      Element elem = (Element) list.item(i);
      String parenttag = ((Element) elem.getParentNode()).getTagName();
      if (parenttag.startsWith("LayoutOverlay") || parenttag.startsWith("LayoutPrototype")) {
        SGDropLine dl = new SGDropLine(graph, elem);
        graph.addElementObjectPair(elem, dl);
        addToGraph(graph, elem, dl, "DropLine");
      }
    }

    // The parent's element children are counted, the matrix included, so a count above one means
    // the matrix has a sibling. The new lattice copies the parent's opaque and backgroundColor.
    // Because the LayoutLattice list is fetched afterwards, that pass picks up the new lattice.
    list = node.getElementsByTagName("ScatterPlotMatrix");
    length = list.getLength();
    for (int i = 0; i < length; i++) {
      Element elem = (Element) list.item(i);
      SGGraphOverlay oc = new SGGraphOverlay(graph, elem, true, false);
      Element parent = (Element) elem.getParentNode();
      int childCount = 0;
      for (Node child = parent.getFirstChild(); child != null; child = child.getNextSibling()) {
        if (child instanceof Element) {
          childCount++;
        }
      }
      if (childCount > 1) {
        // A ScatterPlot matrix nested in an overlay with other elements
        // is wrapped in a lattice.
        Element lattice = parent.getOwnerDocument().createElement("LayoutLattice");
        if (parent.hasAttribute("opaque")) {
          lattice.setAttribute("opaque", parent.getAttribute("opaque"));
        }
        if (parent.hasAttribute("backgroundColor")) {
          lattice.setAttribute("backgroundColor", parent.getAttribute("backgroundColor"));
        }
        parent.replaceChild(lattice, elem);
        lattice.appendChild(elem);
      }
      addToGraph(graph, elem, oc, "ScatterPlotMatrix");
    }
    // Each lattice is queued in trellisList for postProcess. Its plot children, direct or inside
    // Cell elements, are wrapped in generated LayoutOverlay elements before the LayoutOverlay pass
    // runs.
    list = node.getElementsByTagName("LayoutLattice");
    length = list.getLength();
    for (int i = 0; i < length; i++) {
      SGTrellisPlot plot = new SGTrellisPlot((Element) list.item(i));
      trellisList.add(plot);
      addToGraph(graph, (Element) list.item(i), plot, "LayoutLattice");
      createContainersForLatticeChildren(graph, ((Element) list.item(i)), plot);
    }
    // Gridded layouts get a GridPanel. Their direct plot children are wrapped in generated
    // LayoutOverlay elements, so the LayoutOverlay pass below builds containers for them.
    list = node.getElementsByTagName("LayoutGridded");
    length = list.getLength();
    for (int i = 0; i < length; i++) {
      GridPanel panel = new GridPanel();
      addToGraph(graph, (Element) list.item(i), panel, "LayoutGridded");
      createContainersForChildren(graph, (Element) list.item(i));
    }
    list = node.getElementsByTagName("LayoutOverlay");
    length = list.getLength();
    for (int i = 0; i < length; i++) {
      Element elem = (Element) list.item(i);
      //If we have an overlay with no children - don't bother making it.
      if (elem.getFirstChild() == null) {
        continue;
      }
      // Only an overlay with no child node at all is skipped; a whitespace text child counts as a
      // child. A container is made when the overlay holds plots, directly or under InnerMargin, or
      // when it sits directly under node even without plots. Any ContourPlotParm below it requests
      // a software buffer. The last argument is true only in the plot-less top-level case.
      boolean hasComposite = hasComposite(elem);
      if (hasComposite || elem.getParentNode() == node) {
        NodeList contourlist = elem.getElementsByTagName("ContourPlotParm");
        boolean softwareBuffer = contourlist.getLength() > 0;
        OverlayContainer oc = new SGGraphOverlay(graph, elem, true, softwareBuffer, !hasComposite);
        addToGraph(graph, elem, oc, "LayoutOverlay");
        addChildrenToContainer(graph, elem, oc);
      }
    }
    // Viewport parameters are honoured only when the tree holds exactly one LayoutOverlay and it
    // carries a viewport attribute. With two overlays the flag is false even if both carry them.
    // list.item(0) is read only after the length check passes.
    graph.setViewportParms(length == 1 && hasViewportParms((Element) list.item(0)));

    list = node.getElementsByTagName("LayoutPrototype");
    length = list.getLength();
    for (int i = 0; i < length; i++) {
      Element elem = (Element) list.item(i);
      // A prototype with no child node, or with exactly one (first equals last, text nodes
      // included), is skipped, and so is one without plots.
      if (elem.getFirstChild() == null || elem.getFirstChild() == elem.getLastChild()) {
        continue;
      }
      boolean hasComposite = hasComposite(elem);
      if (hasComposite) {
        OverlayContainer oc = new SGGraphOverlay(graph, elem, true, !hasComposite);
        addToGraph(graph, elem, oc, "LayoutPrototype");
        addChildrenToContainer(graph, elem, oc);
      }
    }

    list = node.getElementsByTagName("LayoutOverlay3D");
    length = list.getLength();
    for (int i = 0; i < length; i++) {
      Element elem = (Element) list.item(i);
      boolean hasComposite = hasComposite(elem);
      if (hasComposite) {
        OverlayContainer oc = new SGGraphOverlay(graph, elem, false, !hasComposite);
        addToGraph(graph, elem, oc, "LayoutOverlay3D");
        addChildrenToContainer(graph, elem, oc);
      }
    }
    list = node.getElementsByTagName("LayoutPrototype3D");
    length = list.getLength();
    for (int i = 0; i < length; i++) {
      Element elem = (Element) list.item(i);
      boolean hasComposite = hasComposite(elem);
      if (hasComposite) {
        OverlayContainer oc = new SGGraphOverlay(graph, elem, false, !hasComposite);
        addToGraph(graph, elem, oc, "LayoutPrototype3D");
        addChildrenToContainer(graph, elem, oc);
      }
    }

    // Equated overlays always get a container, even without plots. The viewport flag is taken from
    // them only if the LayoutOverlay pass left it false, again requiring exactly one such element.
    list = node.getElementsByTagName("LayoutOverlayEquated");
    length = list.getLength();
    for (int i = 0; i < length; i++) {
      Element elem = (Element) list.item(i);
      boolean hasComposite = hasComposite(elem);
      OverlayContainer oc = new SGGraphOverlay(graph, elem, true, !hasComposite);
      addToGraph(graph, elem, oc, "LayoutOverlayEquated");
      addChildrenToContainer(graph, elem, oc);
    }
    if (!graph.isViewportParms()) {
      graph.setViewportParms(length == 1 && hasViewportParms((Element) list.item(0)));
    }

    // Map overlays always get a container, with no software buffer.
    list = node.getElementsByTagName("LayoutOverlayMap");
    length = list.getLength();
    for (int i = 0; i < length; i++) {
      Element elem = (Element) list.item(i);
      OverlayContainer oc = new SGGraphOverlay(graph, elem, true, false);
      addToGraph(graph, elem, oc, "LayoutOverlayMap");
      addChildrenToContainer(graph, elem, oc);
    }

    // Regions use SGGraphRegion, and addChildrenToContainer puts their PathDiagram and
    // DecisionTree children on the region's plot list.
    list = node.getElementsByTagName("LayoutRegion");
    length = list.getLength();
    for (int i = 0; i < length; i++) {
      Element elem = (Element) list.item(i);
      SGGraphRegion oc = new SGGraphRegion(graph, elem);
      addToGraph(graph, elem, oc, "LayoutRegion");
      addChildrenToContainer(graph, elem, oc);
    }

    // Data lattices and data panels are registered and queued for postProcess, but their children
    // are not wrapped here.
    list = node.getElementsByTagName("LayoutDataLattice");
    length = list.getLength();
    for (int i = 0; i < length; i++) {
      Element elem = (Element) list.item(i);
      SGTrellisPlot plot = new SGTrellisPlot(elem);
      trellisList.add(plot);
      addToGraph(graph, elem, plot, "LayoutDataLattice");
    }

    list = node.getElementsByTagName("LayoutDataPanel");
    length = list.getLength();
    for (int i = 0; i < length; i++) {
      Element elem = (Element) list.item(i);
      SGTrellisPlot plot = new SGTrellisPlot(elem);
      trellisList.add(plot);
      addToGraph(graph, elem, plot, "LayoutDataPanel");
    }
  }

  /**
   * True when the element carries any of the eight axis viewport bounds, min or max, on X, X2, Y
   * or Y2.
   */
  private static boolean hasViewportParms(Element elem) {
    return elem.hasAttribute("XAxisViewportMin") || elem.hasAttribute("XAxisViewportMax") ||
        elem.hasAttribute("X2AxisViewportMin") || elem.hasAttribute("X2AxisViewportMax") ||
        elem.hasAttribute("YAxisViewportMin") || elem.hasAttribute("YAxisViewportMax") ||
        elem.hasAttribute("Y2AxisViewportMin") || elem.hasAttribute("Y2AxisViewportMax");
  }

  public static void addToGraph(StatGraphContext graph, Element elem, Object obj, String type) {
    // checks if the name attribute exists for the element.  If it exists and is
    // not empty the name is used otherwise we create a new name based on the
    // graph element type.
    String str = elem.getAttribute("name");
    // Once a generated name has been written into the element, a later call for the same element
    // takes this branch instead of generating another.
    if (str.length() > 0) {
      graph.nameGen.add(str);
    } else {
      str = graph.nameGen.get(type);
      elem.setAttribute("name", str);
    }
    graph.addElementObjectPair(elem, obj);
    graph.addSGElementElementPair(obj, elem);
  }

  /**
   * Pairs each direct child element of elem that already has an editor object with a container.
   * For an OverlayContainer, the target is its first CompositeComponent child when it has one,
   * otherwise the container itself. PathDiagram and DecisionTree children are paired and, when
   * they implement OverlayInterface, added to the plot list, which requires obj to be an
   * SGGraphRegion. Other plots and lines are only paired; legends and entries are not paired.
   */
  public static void addChildrenToContainer(StatGraphContext graph, Element elem, JComponent obj) {
    if (obj instanceof OverlayContainer) {
      Component[] c = obj.getComponents();
      for (int i = 0; i < c.length; i++) {
        if (c[i] instanceof CompositeComponent) {
          obj = (CompositeComponent) c[i];
          break;
        }
      }
    }
    for (Node node = elem.getFirstChild(); node != null; node = node.getNextSibling()) {
      if (node instanceof Element) {
        Object sgObj = graph.getObjectFromElement((Element) node);
        if (sgObj != null) {
          String elemTag = ((Element) node).getTagName();
          if (isRegion(elemTag)) {
            graph.addSGElementContainerPair(sgObj, obj);
            if (sgObj instanceof OverlayInterface) {
              ((SGGraphRegion) obj).addToPlotList((OverlayInterface) sgObj);
            }
          } else if (isGraph(elemTag) || isLine(elemTag)) {
            graph.addSGElementContainerPair(sgObj, obj);
          }
        }
      }
    }
  }

  /**
   * True when a direct child is a plot tag, or when an InnerMargin child has a plot tag among its
   * own direct children; deeper nesting is not searched. An overlay holding only a ReferenceLine
   * gives false; one holding InnerMargin then BlockPlot gives true.
   */
  public static boolean hasComposite(Element elem) {
    for (Node node = elem.getFirstChild(); node != null; node = node.getNextSibling()) {
      if (node instanceof Element) {
        Element child = (Element) node;
        String elemTag = child.getTagName();
        if (isGraph(elemTag)) {
          return true;
        }
        if ("InnerMargin".equalsIgnoreCase(elemTag)) {
          for (Node cnode = child.getFirstChild(); cnode != null; cnode = cnode.getNextSibling()) {
            if (cnode instanceof Element) {
              elemTag = ((Element) cnode).getTagName();
              if (isGraph(elemTag)) {
                return true;
              }
            }
          }
        }
      }
    }
    return false;
  }

  /**
   * Handles each direct plot child of a gridded layout; lines are never wrapped. An element
   * already mapped to an OverlayContainer gets its composite from LayoutOverlayParser. Any other
   * plot is moved into a new LayoutOverlay in its place. When the context's maximum observation
   * count is zero or less, no plot is touched.
   */
  private void createContainersForChildren(StatGraphContext agraph, Element element) {
    for (Node node = element.getFirstChild(); node != null; node = node.getNextSibling()) {
      if (node instanceof Element) {
        Element elem = (Element) node;
        String elemTag = ((Element) node).getTagName();
        if (elemTag.equals("ReferenceLine") || elemTag.equals("DropLine")) {
          continue;
        }
        if (elemTag.equals(GraphElementTags[BLOCKPLOT])) {
          Node parent = elem.getParentNode();
          if ((parent instanceof Element) && ((Element) parent).getTagName().equals(
              "InnerMargin")) {
            continue;
          }
        }
        if (isGraph(elemTag)) {
          if (agraph.getMaxOBS() <= 0) {
            continue;
          }
          Object obj = agraph.getObjectFromElement(elem);
          if (obj instanceof OverlayContainer) {
            OverlayContainer oc = LayoutOverlayParser.initComposite(agraph, elem);
            agraph.addSGElementContainerPair(obj, oc);
            continue;
          }
          // The wrapper takes the plot's position first and the plot then moves inside it, so the
          // gridded layout's child order is kept.
          Element overlay = elem.getOwnerDocument().createElement("LayoutOverlay");
          element.replaceChild(overlay, elem);
          overlay.appendChild(elem);
          if (elemTag.equals(GraphElementTags[BLOCKPLOT])) {
            // for BlockPlot elements add a hidden axis
            Element axisOpts;
            if (elem.hasAttribute("xAxis") && "x2".equalsIgnoreCase(elem.getAttribute("xAxis"))) {
              axisOpts = elem.getOwnerDocument().createElement("X2AxisOpts");
            } else {
              axisOpts = elem.getOwnerDocument().createElement("XAxisOpts");
            }
            axisOpts.setAttribute("display", "NONE");
            // The x attribute names the data set and column. The hidden axis is marked discrete
            // unless that column's class is exactly Double, so a string column gives
            // type="discrete". A display of STANDARD or empty becomes ALL.
            String str = elem.getAttribute("x");
            String dataName = StatGraph.getDataName(str);
            String xVarID = StatGraph.getVarID(str);
            DataModel m = graph.getData(dataName);
            int xcol = m.getColumn(xVarID);
            Class c = m.getColumnClass(xcol);
            if (c != Double.class) {
              axisOpts.setAttribute("type", "discrete");
            }
            overlay.appendChild(axisOpts);
            overlay.setAttribute("wallDisplay", "FILL");
            str = elem.getAttribute("display");
            if (str.length() == 0 || (str.toUpperCase()).equals("STANDARD")) {
              elem.setAttribute("display", "ALL");
            }
          } else if (elemTag.equals("AxisTable")) {
            // if the elem has an x attribute then we need to know if it's x or x2
            // or if it has a y attribute, then we need to know if it's y or y2
            Element axisOpts;
            if (elem.hasAttribute("x")) {
              if ("x2".equalsIgnoreCase(elem.getAttribute("xAxis"))) {
                axisOpts = elem.getOwnerDocument().createElement("X2AxisOpts");
              } else {
                axisOpts = elem.getOwnerDocument().createElement("XAxisOpts");
              }
            } else {
              if ("y2".equalsIgnoreCase(elem.getAttribute("yAxis"))) {
                axisOpts = elem.getOwnerDocument().createElement("Y2AxisOpts");
              } else {
                axisOpts = elem.getOwnerDocument().createElement("YAxisOpts");
              }
            }
            axisOpts.setAttribute("display", "NONE");
            overlay.appendChild(axisOpts);
            overlay.setAttribute("wallDisplay", "FILL");
          }
          // Iteration continues from the wrapper. It stands where the plot stood, so its next
          // sibling is the plot's former next sibling, while the plot itself now lies inside the
          // wrapper.
          node = overlay;
        }
      }
    }
  }

  /**
   * Lattice version of the wrapping in createContainersForChildren, applied to one plot. It
   * returns the node that iteration should continue from: the new wrapper, or the unchanged node
   * when nothing was wrapped.
   */
  private Node setGraphElementContainer(StatGraphContext agraph, Element parent,
      Element elem, TrellisPlot plot, Node node) {
    if (agraph.getMaxOBS() <= 0) {
      return node;
    }
    Object obj = agraph.getObjectFromElement(elem);
    if (obj instanceof OverlayContainer) {
      OverlayContainer oc = LayoutOverlayParser.initComposite(agraph, elem);
      agraph.addSGElementContainerPair(obj, oc);
      return node;
    }
    Element overlay = elem.getOwnerDocument().createElement("LayoutOverlay");
    parent.replaceChild(overlay, elem);
    overlay.appendChild(elem);
    String elemTag = elem.getTagName();
    if (elemTag.equals(GraphElementTags[BLOCKPLOT])) {
      // for BlockPlot elements add a hidden axis
      Element axisOpts;
      if (elem.hasAttribute("xAxis") && "x2".equalsIgnoreCase(elem.getAttribute("xAxis"))) {
        axisOpts = elem.getOwnerDocument().createElement("X2AxisOpts");
      } else {
        axisOpts = elem.getOwnerDocument().createElement("XAxisOpts");
      }
      axisOpts.setAttribute("display", "NONE");
      String str = elem.getAttribute("x");
      String dataName = StatGraph.getDataName(str);
      String xVarID = StatGraph.getVarID(str);
      DataModel m = graph.getData(dataName);
      int xcol = m.getColumn(xVarID);
      Class c = m.getColumnClass(xcol);
      if (c != Double.class) {
        axisOpts.setAttribute("type", "discrete");
      }
      overlay.appendChild(axisOpts);
      overlay.setAttribute("wallDisplay", "FILL");
      str = elem.getAttribute("display");
      if (str.length() == 0 || (str.toUpperCase()).equals("STANDARD")) {
        elem.setAttribute("display", "ALL");
      }
    } else if (elemTag.equals("AxisTable")) {
      // if the elem has an x attribute then we need to know if it's x or x2
      // or if it has a y attribute, then we need to know if it's y or y2
      Element axisOpts;
      if (elem.hasAttribute("x")) {
        if ("x2".equalsIgnoreCase(elem.getAttribute("xAxis"))) {
          axisOpts = elem.getOwnerDocument().createElement("X2AxisOpts");
        } else {
          axisOpts = elem.getOwnerDocument().createElement("XAxisOpts");
        }
      } else {
        if ("y2".equalsIgnoreCase(elem.getAttribute("yAxis"))) {
          axisOpts = elem.getOwnerDocument().createElement("Y2AxisOpts");
        } else {
          axisOpts = elem.getOwnerDocument().createElement("YAxisOpts");
        }
      }
      axisOpts.setAttribute("display", "NONE");
      overlay.appendChild(axisOpts);
      overlay.setAttribute("wallDisplay", "FILL");
    }
    node = overlay;
    return node;
  }

  /**
   * Wraps plots that are direct children of a lattice or of its Cell children, skipping lines. The
   * loop variables are reassigned to the returned node so iteration resumes after the wrapper.
   */
  private void createContainersForLatticeChildren(StatGraphContext agraph, Element element,
      TrellisPlot plot) {
    for (Node node = element.getFirstChild(); node != null; node = node.getNextSibling()) {
      if (node instanceof Element) {
        Element elem = (Element) node;
        String elemTag = ((Element) node).getTagName();
        if (elemTag.equals("Cell")) {
          for (Node cnode = elem.getFirstChild(); cnode != null; cnode = cnode.getNextSibling()) {
            if (cnode instanceof Element) {
              Element celem = (Element) cnode;
              String celemTag = celem.getTagName();
              if (celemTag.equals("ReferenceLine") || celemTag.equals("DropLine")) {
                continue;
              }
              if (celemTag.equals(GraphElementTags[BLOCKPLOT])) {
                Node parent = elem.getParentNode();
                if ((parent instanceof Element) && ((Element) parent).getTagName().equals(
                    "InnerMargin")) {
                  continue;
                }
              }
              if (isGraph(celemTag)) {
                cnode = setGraphElementContainer(agraph, elem, celem, plot, cnode);
                continue;
              }
            }
          }
        } else {
          if (isGraph(elemTag)) {
            node = setGraphElementContainer(agraph, element, elem, plot, node);
          }
        }
      }
    }
  }

  /**
   * True only for ReferenceLine and DropLine, the same pair isSecondaryGraph tests.
   */
  public static boolean isLine(String elemTag) {
    if (elemTag.equals("ReferenceLine")) {
      return true;
    } else if (elemTag.equals("DropLine")) {
      return true;
    }
    return false;
  }

  /**
   * PathDiagram and DecisionTree are the plot tags treated as regions; addChildrenToContainer puts
   * them on a region's plot list.
   */
  public static boolean isRegion(String elemTag) {
    if (elemTag.equals(GraphElementTags[PATHDIAGRAM])) {
      return true;
    } else if (elemTag.equals(GraphElementTags[DECISIONTREE])) {
      return true;
    }
    return false;
  }

  public static boolean isSecondaryGraph(String elemTag) {
    return elemTag.equals("ReferenceLine") || elemTag.equals("DropLine");
  }

  /**
   * Covers every tag in GraphElementTags plus WaterfallChart and AxisTable. Those two get no
   * overlay in createAllComponents but still count as plots for hasComposite, wrapping and axis
   * detection. Matching is exact and case-sensitive.
   */
  public static boolean isGraph(String elemTag) {
    if (elemTag.equals(GraphElementTags[SCATTERPLOT])) {
      return true;
    } else if (elemTag.equals(GraphElementTags[SERIESPLOT])) {
      return true;
    } else if (elemTag.equals(GraphElementTags[STEPPLOT])) {
      return true;
    } else if (elemTag.equals(GraphElementTags[NEEDLEPLOT])) {
      return true;
    } else if (elemTag.equals(GraphElementTags[VECTORPLOT])) {
      return true;
    } else if (elemTag.equals(GraphElementTags[BANDPLOT])) {
      return true;
    } else if (elemTag.equals(GraphElementTags[BOXPLOTPARM])) {
      return true;
    } else if (elemTag.equals(GraphElementTags[HISTOGRAMPARM])) {
      return true;
    } else if (elemTag.equals(GraphElementTags[LINEPARM])) {
      return true;
    } else if (elemTag.equals(GraphElementTags[ELLIPSEPARM])) {
      return true;
    } else if (elemTag.equals(GraphElementTags[CONTOURPLOTPARM])) {
      return true;
    } else if (elemTag.equals(GraphElementTags[BARCHARTPARM])) {
      return true;
    } else if (elemTag.equals(GraphElementTags[BLOCKPLOT])) {
      return true;
    } else if (elemTag.equals(GraphElementTags[FRINGEPLOT])) {
      return true;
    } else if (elemTag.equals(GraphElementTags[SURFACEPLOTPARM])) {
      return true;
    } else if (elemTag.equals(GraphElementTags[BIHISTOGRAM3DPARM])) {
      return true;
    } else if (elemTag.equals(GraphElementTags[PARETOLINE])) {
      return true;
    } else if (elemTag.equals(GraphElementTags[BUBBLEPLOT])) {
      return true;
    } else if (elemTag.equals(GraphElementTags[DENDROGRAM])) {
      return true;
    } else if (elemTag.equals(GraphElementTags[HEATMAPPARM])) {
      return true;
    } else if (elemTag.equals(GraphElementTags[HIGHLOWPARM])) {
      return true;
    } else if (elemTag.equals(GraphElementTags[HIGHLOWPLOT])) {
      return true;
    } else if (elemTag.equals("WaterfallChart")) {
      return true;
    } else if (elemTag.equals(GraphElementTags[LINECHART])) {
      return true;
    } else if (elemTag.equals(GraphElementTags[POLYGON])) {
      return true;
    } else if (elemTag.equals("AxisTable")) {
      return true;
    } else if (elemTag.equals(GraphElementTags[TEXTPLOT])) {
      return true;
    } else if (elemTag.equals(GraphElementTags[PATHDIAGRAM])) {
      return true;
    } else if (elemTag.equals(GraphElementTags[DECISIONTREE])) {
      return true;
    }
    return false;
  }

  //----------------------------------------------------------------------------
  // load(Style)
  //----------------------------------------------------------------------------
  public void load(Style aStyle) {
    // Replaces the report's scheme element with an imported deep copy of aStyle's element and
    // reloads the current graph with it. The copy becomes styleElement, so a later call replaces
    // it in turn. This needs an earlier load that found both a scheme and a graph. preProcess and
    // postProcess are not rerun, so the components and trellis axes from that load are kept.
    Element newStyle = (Element) styleElement.getOwnerDocument().importNode(aStyle.toElement(),
        true);
    document.replaceChild(newStyle, styleElement);
    styleElement = newStyle;
    graph.setStyle(aStyle);
    FillAttrs fs = new FillAttrs();
    GraphStyle.setDefaultFillStyle(graph, "", fs, "Backfill");
    graph.rootPanel.setBackground(fs.getColor());
    graph.load(statGraphElement);
  }

  /**
   * Raw dataDPIScalingFactor text read in preProcess, or null when the attribute is absent.
   * postProcess writes it back or removes the attribute.
   */
  private String saveDpi = null;

  //----------------------------------------------------------------------------
  // preProcess(Element)
  //----------------------------------------------------------------------------
  private void preProcess(Element snode) {
    // antiAlias "test" turns off both axis and data antialiasing, and "false" turns off data
    // antialiasing only. Subpixel rendering is forced on by StatGraph.VGF and off without data
    // antialiasing. Otherwise it comes from subPixel on or off, or is chosen automatically from
    // the element.
    String str = snode.getAttribute("antiAlias");
    if (str.equalsIgnoreCase("test")) {
      graph.axisAntialiased = false;
      graph.dataAntialiased = false;
    } else if (str.equalsIgnoreCase("false")) {
      graph.dataAntialiased = false;
    }
    if (StatGraph.VGF) {
      graph.subpixelRendering = true;
    } else {
      if (!graph.dataAntialiased) {
        graph.subpixelRendering = false;
      } else {
        str = snode.getAttribute("subPixel");
        if (str.equalsIgnoreCase("on")) {
          graph.subpixelRendering = true;
        } else if (str.equalsIgnoreCase("off")) {
          graph.subpixelRendering = false;
        } else {
          graph.subpixelRendering = graph.isSubpixelRenderingRequired(snode);
          graph.isAutoSubpixel = true;
        }
      }
    }
    // Subpixel is settled before this limit check, so a graph that loses data antialiasing here
    // keeps the subpixel choice made above. With antiAliasLimit 1000 and 5000 observations, data
    // antialiasing turns off. A non-numeric limit keeps the existing threshold.
    int maxNObs = graph.getMaxOBS();
    if (graph.dataAntialiased) {
      str = snode.getAttribute("antiAliasLimit");
      if (StatGraph.isNumber(str)) {
        graph.dataAntialisingThreshold = Integer.parseInt(str);
      }
      if (maxNObs > graph.dataAntialisingThreshold) {
        graph.dataAntialiased = false;
      }
    }

    // The scaling attribute is read from snode on the first pass and from statGraphElement
    // afterwards; a non-numeric value makes parseDouble throw. Non-image panels adopt the value as
    // dpi. Image panels keep the dpi from setDpi: dpi 1 with the attribute absent or 1 uses the
    // default size, dpi 1 with attribute 3 calls setGraphSize(1), and dpi 2 calls setGraphSize(2).
    double savedVal = 1;
    boolean isImage;
    if (statGraphElement == null) {
      graph.setElement(snode);
      isImage = (graph.rootPanel instanceof StatGraphImage);
      if (snode.hasAttribute("dataDPIScalingFactor")) {
        saveDpi = snode.getAttribute("dataDPIScalingFactor");
        savedVal = Double.parseDouble(saveDpi);
      } else {
        saveDpi = null;
      }
    } else {
      graph.setElement(statGraphElement);
      isImage = (graph.rootPanel instanceof StatGraphImage);
      if (statGraphElement.hasAttribute("dataDPIScalingFactor")) {
        saveDpi = statGraphElement.getAttribute("dataDPIScalingFactor");
        savedVal = Double.parseDouble(saveDpi);
      } else {
        saveDpi = null;
      }
    }
    if (!isImage) {
      dpi = savedVal;
      graph.setGraphSize();
    } else {
      if (dpi == 1 && dpi == savedVal) {
        // No scaling requested, use the default size calculation
        graph.setGraphSize();
      } else {
        graph.setGraphSize(dpi);
      }
    }
    // Set the labelPlacement field
    str = snode.getAttribute("labelPlacement");
    // Only SA turns this labeling on; other values leave the context's current setting as it is.
    if (str.equalsIgnoreCase("SA")) {
      graph.setSALabeling(true);
    }
    // Get the label placement options
    graph.parseLabelPlacementOpts(snode);

    // First pass only: the argument becomes the graph element and its components are built.
    // createAllComponents receives the outer layout's parent, which is snode both for a plain
    // layout child and for a generated 3D wrapper. When there is no layout child, the root panel
    // is also registered as snode's object.
    if (statGraphElement == null) {
      statGraphElement = snode;
      Element olnode = createOuterLayout(snode);
      graph.setOuterLayout(olnode);
      if (olnode != snode) {
        createAllComponents((Element) olnode.getParentNode());
      } else {
        createAllComponents(olnode);
        graph.addElementObjectPair(snode, graph.rootPanel);
      }
    }
    // Grids are forced on before graph.load. The loading flag set here is cleared at the end of
    // postProcess.
    graph.rootPanel.setSize(graph.getSize());

    _setGridsOnIfNeeded(statGraphElement);
    graph.setLoading(true);
  }

  /**
   * Set by postProcess to true when at least one overlay lost its element mapping during pruning.
   */
  public boolean overlayRemoved = false;

  //----------------------------------------------------------------------------
  // postProcess(Element)
  //----------------------------------------------------------------------------
  private void postProcess(Element sge) {
    // The attribute text saved in preProcess is written back whenever scaling was in play, or the
    // attribute is removed when there is none to restore. With dpi 1 and no attribute, nothing is
    // touched.
    if (dpi != 1 || saveDpi != null) {
      if (saveDpi != null && saveDpi.length() > 0) {
        statGraphElement.setAttribute("dataDPIScalingFactor", saveDpi);
      } else {
        statGraphElement.removeAttribute("dataDPIScalingFactor");
      }
    }
    if (graph.getOuterLayout() == null) {
      return;
    }

    for (int i = 0; i < trellisList.size(); i++) {
      SGTrellisPlot plot = trellisList.get(i);
      String tag = plot.getElement().getTagName();
      boolean dataPanel = tag.equals("LayoutDataPanel");
      boolean dataLattice = tag.equals("LayoutDataLattice");
      // The three tags are distinct, so exactly one flag holds for a queued plot. The ternary only
      // ensures that lattice is false for the two data kinds.
      boolean lattice = dataPanel || dataLattice
          ? false : tag.equals("LayoutLattice");
      if (dataPanel || dataLattice || lattice) {
        TrellisLayout tl = (TrellisLayout) plot.getLayout();
        int rows = tl.getGridRows();
        int cols = tl.getGridColumns();
        Element parent = plot.getElement();
        // axesUsed holds the X, X2, Y and Y2 flags. indepX is true when both X and X2 are used or
        // neither is; with only X it is false. The value is passed to each axis built for that
        // direction.
        boolean[] axesUsed = getAllAxesNeeded(parent);
        boolean indepX = axesUsed[0] == axesUsed[1];
        boolean indepY = axesUsed[2] == axesUsed[3];
        ArrayList<Component> axislist = new ArrayList();
        ArrayList<Boolean> altlist = new ArrayList();
        if (lattice) {
          // Lattice column axes: one SGTrellisAxis per ColumnAxis element under the first
          // ColumnAxes, up to the grid's column count. With 3 columns and 2 ColumnAxis elements,
          // only columns 0 and 1 get one. When X2 is unused, the column's other axis joins the
          // same SGTrellisAxis. Each axis spans all rows of its column and has its grid turned off
          // if _setGridsOnIfNeeded forced that grid on.
          if (axesUsed[0]) // use X Axes
          {
            Element colElem = null;
            NodeList list = parent.getElementsByTagName("ColumnAxes");
            if (list.getLength() > 0) {
              colElem = (Element) list.item(0);
            }
            if (colElem != null) {
              list = colElem.getElementsByTagName("ColumnAxis");
              int count = Math.min(cols, list.getLength());
              Component c;
              Element celem = null;
              for (int col = 0; col < count; col++) {
                celem = (Element) list.item(col);
                c = plot.getColumnAxis(col, true);
                if ((Object) c instanceof GridAxis) {
                  axislist.add(c);
                }
                if (!axesUsed[1]) {
                  c = plot.getColumnAxis(col, false);
                  if ((Object) c instanceof GridAxis) {
                    axislist.add(c);
                  }
                }
                if (axislist.size() > 0) {
                  SGTrellisAxis ta = new SGTrellisAxis(graph, plot, axislist, null, celem,
                      (byte) 1, false, indepX);
                  ta.setLabelInSideBar(false);
                  ta.setMinMax(0, rows, col, col + 1);
                  addToGraph(graph, celem, ta, "ColumnAxis");
                  if (pseudoGrids.contains(celem)) {
                    ta.setGridOn(false);
                  }
                  axislist.clear();
                }
              }
            }
          }
          // X2 mirrors X: the column's secondary axis comes first, and the primary one joins it
          // when X is unused. The constructor receives true where the X branch passes false.
          if (axesUsed[1]) // use X2 Axes
          {
            Element colElem = null;
            NodeList list = parent.getElementsByTagName("Column2Axes");
            if (list.getLength() > 0) {
              colElem = (Element) list.item(0);
            }
            if (colElem != null) {
              list = colElem.getElementsByTagName("ColumnAxis");
              int count = Math.min(cols, list.getLength());
              Component c;
              Element celem = null;
              for (int col = 0; col < count; col++) {
                celem = (Element) list.item(col);
                c = plot.getColumnAxis(col, false);
                if ((Object) c instanceof GridAxis) {
                  axislist.add(c);
                }
                if (!axesUsed[0]) {
                  c = plot.getColumnAxis(col, true);
                  if ((Object) c instanceof GridAxis) {
                    axislist.add(c);
                  }
                }
                if (axislist.size() > 0) {
                  SGTrellisAxis ta = new SGTrellisAxis(graph, plot, axislist, null, celem,
                      (byte) 1, true, indepX);
                  ta.setLabelInSideBar(false);
                  ta.setMinMax(0, rows, col, col + 1);
                  addToGraph(graph, celem, ta, "ColumnAxis");
                  if (pseudoGrids.contains(celem)) {
                    ta.setGridOn(false);
                  }
                  axislist.clear();
                }
              }
            }
          }
          // Row axes follow the column pattern using RowAxis elements and type 2 instead of 1;
          // each axis spans one row across all columns.
          if (axesUsed[2]) // use Y axes
          {
            Element rowElem = null;
            NodeList list = parent.getElementsByTagName("RowAxes");
            if (list.getLength() > 0) {
              rowElem = (Element) list.item(0);
            }
            if (rowElem != null) {
              list = rowElem.getElementsByTagName("RowAxis");
              int count = Math.min(rows, list.getLength());
              Component c;
              Element relem = null;
              for (int row = 0; row < count; row++) {
                relem = (Element) list.item(row);
                c = plot.getRowAxis(row, true);
                if ((Object) c instanceof GridAxis) {
                  axislist.add(c);
                }
                if (!axesUsed[3]) {
                  c = plot.getRowAxis(row, false);
                  if ((Object) c instanceof GridAxis) {
                    axislist.add(c);
                  }
                }
                if (axislist.size() > 0) {
                  SGTrellisAxis ta = new SGTrellisAxis(graph, plot, axislist, null, relem,
                      (byte) 2, false, indepY);
                  ta.setLabelInSideBar(false);
                  ta.setMinMax(row, row + 1, 0, cols);
                  addToGraph(graph, relem, ta, "RowAxis");
                  if (pseudoGrids.contains(relem)) {
                    ta.setGridOn(false);
                  }
                  axislist.clear();
                }
              }
            }
          }
          if (axesUsed[3]) // use Y2 axes
          {
            Element rowElem = null;
            NodeList list = parent.getElementsByTagName("Row2Axes");
            if (list.getLength() > 0) {
              rowElem = (Element) list.item(0);
            }
            if (rowElem != null) {
              list = rowElem.getElementsByTagName("RowAxis");
              int count = Math.min(rows, list.getLength());
              Component c;
              Element relem = null;
              for (int row = 0; row < count; row++) {
                relem = (Element) list.item(row);
                c = plot.getRowAxis(row, false);
                if ((Object) c instanceof GridAxis) {
                  axislist.add(c);
                }
                if (!axesUsed[2]) {
                  c = plot.getRowAxis(row, true);
                  if ((Object) c instanceof GridAxis) {
                    axislist.add(c);
                  }
                }
                if (axislist.size() > 0) {
                  SGTrellisAxis ta = new SGTrellisAxis(graph, plot, axislist, null, relem,
                      (byte) 2, true, indepY);
                  ta.setLabelInSideBar(false);
                  ta.setMinMax(row, row + 1, 0, cols);
                  addToGraph(graph, relem, ta, "RowAxis");
                  if (pseudoGrids.contains(relem)) {
                    ta.setGridOn(false);
                  }
                  axislist.clear();
                }
              }
            }
          }
        } else {
          // Data layouts get one SGTrellisAxis per axis direction, covering the whole grid.
          // RowAxisOpts is the first one found anywhere below the layout, or a new element
          // inserted as its first child. Each gathered axis carries an alternation flag. With
          // start="bottomleft" on the options' parent, row 0 is flagged true and row 1 false;
          // otherwise the reverse.
          if (axesUsed[2]) // use Y axes
          {
            Element relem;
            NodeList list = parent.getElementsByTagName("RowAxisOpts");
            if (list.getLength() > 0) {
              relem = (Element) list.item(0);
            } else {
              relem = parent.getOwnerDocument().createElement("RowAxisOpts");
              Node firstChild = parent.getFirstChild();
              if (firstChild != null) {
                parent.insertBefore(relem, firstChild);
              } else {
                parent.appendChild(relem);
              }
            }
            Component c;
            int offset = 0;
            String str = ((Element) relem.getParentNode()).getAttribute("start");
            if (str.equalsIgnoreCase("bottomleft")) {
              offset = 1;
            }
            for (int row = 0; row < rows; row++) {
              c = plot.getRowAxis(row, true);
              Boolean alt = new Boolean((row + offset) % 2 != 0);
              if ((Object) c instanceof GridAxis) {
                axislist.add(c);
                altlist.add(alt);
              }
              if (!axesUsed[3]) {
                c = plot.getRowAxis(row, false);
                if ((Object) c instanceof GridAxis) {
                  axislist.add(c);
                  altlist.add(alt);
                }
              }
            }
            if (axislist.size() > 0) {
              SGTrellisAxis ta = new SGTrellisAxis(graph, plot, axislist, altlist, relem,
                  (byte) 2, false, indepY);
              ta.setMinMax(0, rows, 0, cols);
              addToGraph(graph, relem, ta, "RowAxis");
              if (pseudoGrids.contains(relem)) {
                ta.setGridOn(false);
              }
              axislist.clear();
              altlist.clear();
            }
          }
          // Same as the Y case with primary and secondary swapped; the name is generated from the
          // Row2Axis type.
          if (axesUsed[3]) // use Y2 axes
          {
            Element relem;
            NodeList list = parent.getElementsByTagName("Row2AxisOpts");
            if (list.getLength() > 0) {
              relem = (Element) list.item(0);
            } else {
              relem = parent.getOwnerDocument().createElement("Row2AxisOpts");
              Node firstChild = parent.getFirstChild();
              if (firstChild != null) {
                parent.insertBefore(relem, firstChild);
              } else {
                parent.appendChild(relem);
              }
            }
            Component c;
            int offset = 0;
            String str = ((Element) relem.getParentNode()).getAttribute("start");
            if (str.equalsIgnoreCase("bottomleft")) {
              offset = 1;
            }
            for (int row = 0; row < rows; row++) {
              c = plot.getRowAxis(row, false);
              Boolean alt = new Boolean((row + offset) % 2 != 0);
              if ((Object) c instanceof GridAxis) {
                axislist.add(c);
                altlist.add(alt);
              }
              if (!axesUsed[2]) {
                c = plot.getRowAxis(row, true);
                if ((Object) c instanceof GridAxis) {
                  axislist.add(c);
                  altlist.add(alt);
                }
              }
            }
            if (axislist.size() > 0) {
              SGTrellisAxis ta = new SGTrellisAxis(graph, plot, axislist, altlist, relem,
                  (byte) 2, true, indepY);
              ta.setMinMax(0, rows, 0, cols);
              addToGraph(graph, relem, ta, "Row2Axis");
              if (pseudoGrids.contains(relem)) {
                ta.setGridOn(false);
              }
              axislist.clear();
              altlist.clear();
            }
          }
          // Column alternation uses no start offset, so columns 1, 3 and 5 are flagged.
          if (axesUsed[0]) // use X axes
          {
            NodeList list;
            Element celem;
            list = parent.getElementsByTagName("ColumnAxisOpts");
            if (list.getLength() > 0) {
              celem = (Element) list.item(0);
            } else {
              celem = parent.getOwnerDocument().createElement("ColumnAxisOpts");
              Node firstChild = parent.getFirstChild();
              if (firstChild != null) {
                parent.insertBefore(celem, firstChild);
              } else {
                parent.appendChild(celem);
              }
            }
            Component c;
            for (int col = 0; col < cols; col++) {
              c = plot.getColumnAxis(col, true);
              Boolean alt = new Boolean(col % 2 != 0);
              if ((Object) c instanceof GridAxis) {
                axislist.add(c);
                altlist.add(alt);
              }
              if (!axesUsed[1]) {
                c = plot.getColumnAxis(col, false);
                if ((Object) c instanceof GridAxis) {
                  axislist.add(c);
                  altlist.add(alt);
                }
              }
            }
            if (axislist.size() > 0) {
              SGTrellisAxis ta = new SGTrellisAxis(graph, plot, axislist, altlist, celem,
                  (byte) 1, false, indepX);
              ta.setMinMax(0, rows, 0, cols);
              addToGraph(graph, celem, ta, "ColumnAxis");
              if (pseudoGrids.contains(celem)) {
                ta.setGridOn(false);
              }
              axislist.clear();
              altlist.clear();
            }
          }
          if (axesUsed[1]) // use X2 axes
          {
            NodeList list;
            Element celem;
            list = parent.getElementsByTagName("Column2AxisOpts");
            if (list.getLength() > 0) {
              celem = (Element) list.item(0);
            } else {
              celem = parent.getOwnerDocument().createElement("Column2AxisOpts");
              Node firstChild = parent.getFirstChild();
              if (firstChild != null) {
                parent.insertBefore(celem, firstChild);
              } else {
                parent.appendChild(celem);
              }
            }
            Component c;
            for (int col = 0; col < cols; col++) {
              c = plot.getColumnAxis(col, false);
              Boolean alt = new Boolean(col % 2 != 0);
              if ((Object) c instanceof GridAxis) {
                axislist.add(c);
                altlist.add(alt);
              }
              if (!axesUsed[0]) {
                c = plot.getColumnAxis(col, true);
                if ((Object) c instanceof GridAxis) {
                  axislist.add(c);
                  altlist.add(alt);
                }
              }
            }
            if (axislist.size() > 0) {
              SGTrellisAxis ta = new SGTrellisAxis(graph, plot, axislist, altlist, celem,
                  (byte) 1, true, indepX);
              ta.setMinMax(0, rows, 0, cols);
              addToGraph(graph, celem, ta, "ColumnAxis");
              if (pseudoGrids.contains(celem)) {
                ta.setGridOn(false);
              }
              axislist.clear();
              altlist.clear();
            }
          }
        }
      }
    }
    graph.setLoading(false);

    // Pruning first collects every overlay held by a container's composite or by a region's plot
    // list. Any registered SGOverlay outside that set is then unregistered from both element maps.
    // Collecting and removing are separate passes, so the maps do not change while
    // getAllSGElements is being iterated.
    Iterator iter = graph.getAllSGElements();
    HashSet validOverlays = new HashSet();
    while (iter.hasNext()) {
      Object obj = iter.next();
      if (obj instanceof OverlayContainer) {
        Simple2DOverlayComposite soc = ((OverlayContainer) obj).getComposite();
        if (soc == null) {
          continue;
        }
        ArrayList overlays = soc.getOverlays();
        for (int i = 0; i < overlays.size(); i++) {
          validOverlays.add(overlays.get(i));
        }
      } else if (obj instanceof SGGraphRegion) {
        SGGraphRegion region = (SGGraphRegion) obj;
        if (region.getAllPlots() != null) {
          validOverlays.addAll(region.getAllPlots());
        }
      }
    }
    iter = graph.getAllSGElements();
    ArrayList invalidOverlays = new ArrayList();
    while (iter.hasNext()) {
      Object obj = iter.next();
      if ((obj instanceof SGOverlay) && !validOverlays.contains(obj)) {
        invalidOverlays.add(obj);
      }
    }
    overlayRemoved = false;
    for (int j = 0; j < invalidOverlays.size(); j++) {
      SGOverlay overlay = (SGOverlay) invalidOverlays.get(j);
      // Only overlays still mapped to an element are removed and counted. overlayRemoved was reset
      // just above, so it reflects this call only.
      Element elem = graph.getElementFromSGElement(overlay);
      if (elem != null) {
        graph.removeSGElementElementPair(overlay, elem);
        graph.removeObjectFromElement(elem);
        overlayRemoved = true;
      }
    }
  }

  /**
   * <p>
   * Returns the scaling factor used for determining image size.
   * </p>
   */
  public double getDpi() {
    return dpi;
  }

  /**
   * For image panels, set this before load: preProcess keeps the value and scales the graph size
   * with it.
   */
  public void setDpi(double dpi) {
    this.dpi = dpi;
  }

  /*
   * Returns flags telling whether the X, X2, Y and Y2 axes are used
   */
  public static boolean[] getAllAxesNeeded(Element layout) {
    // Scans the direct children of every LayoutOverlay, LayoutOverlayEquated and LayoutPrototype
    // below layout, in that order. It stops as soon as updateAxesUsed reports all four axes in
    // use. Plots inside InnerMargin are not direct children, so they are not counted.
    boolean[] axes = { false, false, false, false };
    NodeList nodes = layout.getElementsByTagName("LayoutOverlay");
    for (int i = 0; i < nodes.getLength(); i++) {
      Element overlay = (Element) nodes.item(i);
      for (Node node = overlay.getFirstChild(); node != null; node = node.getNextSibling()) {
        if (node instanceof Element) {
          Element plot = (Element) node;
          if (!updateAxesUsed(plot, axes)) {
            return axes;
          }
        }
      }
    }
    nodes = layout.getElementsByTagName("LayoutOverlayEquated");
    for (int i = 0; i < nodes.getLength(); i++) {
      Element overlay = (Element) nodes.item(i);
      for (Node node = overlay.getFirstChild(); node != null; node = node.getNextSibling()) {
        if (node instanceof Element) {
          Element plot = (Element) node;
          if (!updateAxesUsed(plot, axes)) {
            return axes;
          }
        }
      }
    }
    nodes = layout.getElementsByTagName("LayoutPrototype");
    for (int i = 0; i < nodes.getLength(); i++) {
      Element overlay = (Element) nodes.item(i);
      for (Node node = overlay.getFirstChild(); node != null; node = node.getNextSibling()) {
        if (node instanceof Element) {
          Element plot = (Element) node;
          if (!updateAxesUsed(plot, axes)) {
            return axes;
          }
        }
      }
    }
    return axes;
  }

  /**
   * Marks in axes, ordered X, X2, Y, Y2, the axes that a plot element uses. xAxis="x2" and
   * yAxis="y2" are matched case-insensitively; any other value means the primary axis. Returns
   * false once all four are set so callers can stop, and true otherwise, including for tags that
   * are neither plots nor lines.
   */
  public static boolean updateAxesUsed(Element plot, boolean[] axes) {
    String str;
    String tag = plot.getTagName();
    if (!isGraph(tag) && !isSecondaryGraph(tag)) {
      return true;
    }
    if (tag.equals("BoxPlot")) {
      boolean vorient = true;
      str = plot.getAttribute("orient");
      if (str.equalsIgnoreCase("Horizontal")) {
        vorient = false;
      }
      if (vorient || plot.hasAttribute("x")) {
        str = plot.getAttribute("yAxis");
        if (str.equalsIgnoreCase("y2")) {
          axes[3] = true;
        } else {
          axes[2] = true;
        }
      }
      if (!vorient || plot.hasAttribute("x")) {
        str = plot.getAttribute("xAxis");
        if (str.equalsIgnoreCase("x2")) {
          axes[1] = true;
        } else {
          axes[0] = true;
        }
      }
      if (axes[0] && axes[1] && axes[2] && axes[3]) {
        return false;
      }
      return true;
    }
    // Block and fringe plots mark only an X axis, and a reference line marks X when it has an x
    // attribute and Y otherwise. Every other plot, drop lines included, marks one X and one Y
    // axis: a ScatterPlot with yAxis="y2" sets axes[0] and axes[3].
    if (tag.equals("BlockPlot") || tag.equals("FringePlot")) {
      str = plot.getAttribute("xAxis");
      if (str.equalsIgnoreCase("x2")) {
        axes[1] = true;
      } else {
        axes[0] = true;
      }
      if (axes[0] && axes[1] && axes[2] && axes[3]) {
        return false;
      }
      return true;
    }
    if (tag.equals("ReferenceLine")) {
      if (plot.hasAttribute("x")) {
        str = plot.getAttribute("xAxis");
        if (str.equalsIgnoreCase("x2")) {
          axes[1] = true;
        } else {
          axes[0] = true;
        }
      } else {
        str = plot.getAttribute("yAxis");
        if (str.equalsIgnoreCase("y2")) {
          axes[3] = true;
        } else {
          axes[2] = true;
        }
      }
      if (axes[0] && axes[1] && axes[2] && axes[3]) {
        return false;
      }
      return true;
    }
    str = plot.getAttribute("xAxis");
    if (str.equalsIgnoreCase("x2")) {
      axes[1] = true;
    } else {
      axes[0] = true;
    }
    str = plot.getAttribute("yAxis");
    if (str.equalsIgnoreCase("y2")) {
      axes[3] = true;
    } else {
      axes[2] = true;
    }
    if (axes[0] && axes[1] && axes[2] && axes[3]) {
      return false;
    }
    return true;
  }

  /**
   * Axis option elements whose gridDisplay was switched on by _setGridsOnIfNeeded. postProcess
   * turns the grid off on the SGTrellisAxis built for any element listed here.
   */
  ArrayList pseudoGrids = new ArrayList();

  /**
   * Finds the one trellis layout to adjust: the first LayoutDataPanel, else the first
   * LayoutDataLattice, else the parent of the first ColumnAxes, Column2Axes, RowAxes or Row2Axes,
   * treated as a lattice. A direction is independent when both or neither of its axes are used.
   * For each independent direction, every axis option element with gridDisplay absent or off is
   * set to on and recorded in pseudoGrids.
   */
  private void _setGridsOnIfNeeded(Element sge) {
    pseudoGrids.clear();
    Element layout = null;
    boolean dataPanel = false;
    boolean dataLattice = false;
    boolean lattice = false;
    NodeList nl = sge.getElementsByTagName("LayoutDataPanel");
    if (nl.getLength() > 0) {
      dataPanel = true;
      layout = (Element) nl.item(0);
    } else {
      nl = sge.getElementsByTagName("LayoutDataLattice");
      if (nl.getLength() > 0) {
        dataLattice = true;
        layout = (Element) nl.item(0);
      }
    }
    if (!dataPanel && !dataLattice) {
      nl = sge.getElementsByTagName("ColumnAxes");
      if (nl.getLength() > 0) {
        layout = (Element) nl.item(0).getParentNode();
        lattice = true;
      }
      if (!lattice) {
        nl = sge.getElementsByTagName("Column2Axes");
        if (nl.getLength() > 0) {
          layout = (Element) nl.item(0).getParentNode();
          lattice = true;
        }
      }
      if (!lattice) {
        nl = sge.getElementsByTagName("RowAxes");
        if (nl.getLength() > 0) {
          layout = (Element) nl.item(0).getParentNode();
          lattice = true;
        }
      }
      if (!lattice) {
        nl = sge.getElementsByTagName("Row2Axes");
        if (nl.getLength() > 0) {
          layout = (Element) nl.item(0).getParentNode();
          lattice = true;
        }
      }
    }
    if (dataPanel || dataLattice || lattice) {
      boolean[] axesUsed = getAllAxesNeeded(layout);
      boolean indepX = axesUsed[0] == axesUsed[1];
      boolean indepY = axesUsed[2] == axesUsed[3];
      if (indepX || indepY) {
        if (lattice) {
          if (indepX) {
            Element colElem = null;
            NodeList list = layout.getElementsByTagName("ColumnAxes");
            if (list.getLength() > 0) {
              colElem = (Element) list.item(0);
            }
            if (colElem != null) {
              list = colElem.getElementsByTagName("ColumnAxis");
              Element node;
              for (int i = 0; i < list.getLength(); i++) {
                node = (Element) list.item(i);
                if (!node.hasAttribute("gridDisplay") || node.getAttribute("gridDisplay").
                    equalsIgnoreCase("off")) {
                  pseudoGrids.add(node);
                  node.setAttribute("gridDisplay", "on");
                }

              }
            }

            list = layout.getElementsByTagName("Column2Axes");
            if (list.getLength() > 0) {
              colElem = (Element) list.item(0);
            }
            if (colElem != null) {
              list = colElem.getElementsByTagName("ColumnAxis");
              Element node;
              for (int i = 0; i < list.getLength(); i++) {
                node = (Element) list.item(i);
                if (!node.hasAttribute("gridDisplay") || node.getAttribute("gridDisplay").
                    equalsIgnoreCase("off")) {
                  pseudoGrids.add(node);
                  node.setAttribute("gridDisplay", "on");
                }

              }
            }
          }
          if (indepY) {
            Element rowElem = null;
            NodeList list = layout.getElementsByTagName("RowAxes");
            if (list.getLength() > 0) {
              rowElem = (Element) list.item(0);
            }
            if (rowElem != null) {
              list = rowElem.getElementsByTagName("RowAxis");
              Element node;
              for (int i = 0; i < list.getLength(); i++) {
                node = (Element) list.item(i);
                if (!node.hasAttribute("gridDisplay") || node.getAttribute("gridDisplay").
                    equalsIgnoreCase("off")) {
                  pseudoGrids.add(node);
                  node.setAttribute("gridDisplay", "on");
                }

              }
            }

            list = layout.getElementsByTagName("Row2Axes");
            if (list.getLength() > 0) {
              rowElem = (Element) list.item(0);
            }
            if (rowElem != null) {
              list = rowElem.getElementsByTagName("RowAxis");
              Element node;
              for (int i = 0; i < list.getLength(); i++) {
                node = (Element) list.item(i);
                if (!node.hasAttribute("gridDisplay") || node.getAttribute("gridDisplay").
                    equalsIgnoreCase("off")) {
                  pseudoGrids.add(node);
                  node.setAttribute("gridDisplay", "on");
                }

              }
            }

          }
        } else {
          // For data layouts, the four option elements are looked up anywhere below the layout and
          // created as first children when missing. The primary and secondary option elements of
          // each independent direction therefore exist afterwards, and postProcess finds these
          // same elements instead of creating new ones.
          Element relem;
          Element celem;
          NodeList list;
          if (indepY) {
            list = layout.getElementsByTagName("RowAxisOpts");
            if (list.getLength() > 0) {
              relem = (Element) list.item(0);
            } else {
              relem = layout.getOwnerDocument().createElement("RowAxisOpts");
              Node firstChild = layout.getFirstChild();
              if (firstChild != null) {
                layout.insertBefore(relem, firstChild);
              } else {
                layout.appendChild(relem);
              }
            }
            if (!relem.hasAttribute("gridDisplay") || relem.getAttribute("gridDisplay").
                equalsIgnoreCase("off")) {
              pseudoGrids.add(relem);
              relem.setAttribute("gridDisplay", "on");
            }

            list = layout.getElementsByTagName("Row2AxisOpts");
            if (list.getLength() > 0) {
              relem = (Element) list.item(0);
            } else {
              relem = layout.getOwnerDocument().createElement("Row2AxisOpts");
              Node firstChild = layout.getFirstChild();
              if (firstChild != null) {
                layout.insertBefore(relem, firstChild);
              } else {
                layout.appendChild(relem);
              }
            }

            if (!relem.hasAttribute("gridDisplay") || relem.getAttribute("gridDisplay").
                equalsIgnoreCase("off")) {
              pseudoGrids.add(relem);
              relem.setAttribute("gridDisplay", "on");
            }

          }
          if (indepX) {
            list = layout.getElementsByTagName("ColumnAxisOpts");
            if (list.getLength() > 0) {
              celem = (Element) list.item(0);
            } else {
              celem = layout.getOwnerDocument().createElement("ColumnAxisOpts");
              Node firstChild = layout.getFirstChild();
              if (firstChild != null) {
                layout.insertBefore(celem, firstChild);
              } else {
                layout.appendChild(celem);
              }
            }
            if (!celem.hasAttribute("gridDisplay") || celem.getAttribute("gridDisplay").
                equalsIgnoreCase("off")) {
              pseudoGrids.add(celem);
              celem.setAttribute("gridDisplay", "on");
            }
            list = layout.getElementsByTagName("Column2AxisOpts");
            if (list.getLength() > 0) {
              celem = (Element) list.item(0);
            } else {
              celem = layout.getOwnerDocument().createElement("Column2AxisOpts");
              Node firstChild = layout.getFirstChild();
              if (firstChild != null) {
                layout.insertBefore(celem, firstChild);
              } else {
                layout.appendChild(celem);
              }
            }
            if (!celem.hasAttribute("gridDisplay") || celem.getAttribute("gridDisplay").
                equalsIgnoreCase("off")) {
              pseudoGrids.add(celem);
              celem.setAttribute("gridDisplay", "on");
            }
          }

        }
      }
    }
  }

  /**
   * Builds one SGDraw per annotated element for the back and front annotation lists, then orders
   * each list by annotation index. Annotations whose element has editable="false" get no SGDraw
   * but stay in the list and are still sorted. Every annotation must map to an element, because
   * the element is dereferenced at once.
   */
  public void connectDrawHandles(DrawContext draw) {
    HashMap<Element, ArrayList<AbstractAnno>> map = new HashMap();
    int index = 0;
    for (int i = 0; i < graph.annotationInBackList.size(); i++) {
      AbstractAnno anno = graph.annotationInBackList.get(i);
      Element elem = graph.getElementForDrawObject(anno);
      if (!elem.hasAttribute("editable") || !"false".equalsIgnoreCase(elem.getAttribute(
          "editable"))) {
        // The first annotation met for an element sets that element's index attribute, and later
        // annotations of the same element join its group. In this back list they keep their own
        // index, unlike in the front list below.
        ArrayList<AbstractAnno> al = map.get(elem);
        if (al == null) {
          index = anno.getIndex();
          elem.setAttribute("index", Integer.toString(index));
          al = new ArrayList();
          map.put(elem, al);
        }
        al.add(anno);
      }
    }
    Set<Element> set = map.keySet();
    // HashMap key order is unspecified, so SGDraw objects are created in no particular element
    // order. Each is registered in both directions.
    for (Element elem : set) {
      ArrayList<AbstractAnno> al = map.get(elem);
      SGDraw sdraw = new SGDraw(draw, al, elem);
      graph.addSGElementElementPair(sdraw, elem);
      graph.addElementObjectPair(elem, sdraw);
    }
    // Re-sort the annotations by their index
    for (int i = 1; i < graph.annotationInBackList.size(); i++) {
      // Each annotation moves in front of the first earlier one with a larger index, so the
      // processed prefix stays sorted. Indices 3, 1, 2 become 1, 3, 2 after i=1 and 1, 2, 3 after
      // i=2. Equal indices keep their order, and removing then re-adding keeps the list length.
      AbstractAnno anno = graph.annotationInBackList.get(i);
      index = anno.getIndex();
      for (int j = 0; j < i; j++) {
        int jindex = graph.annotationInBackList.get(j).getIndex();
        if (jindex > index) {
          graph.annotationInBackList.remove(anno);
          graph.annotationInBackList.add(j, anno);
          break;
        }
      }
    }
    map.clear();
    for (int i = 0; i < graph.annotationInFrontList.size(); i++) {
      AbstractAnno anno = graph.annotationInFrontList.get(i);
      Element elem = graph.getElementForDrawObject(anno);
      if (!elem.hasAttribute("editable") || !"false".equalsIgnoreCase(elem.getAttribute(
          "editable"))) {
        ArrayList<AbstractAnno> al = map.get(elem);
        if (al == null) {
          index = anno.getIndex();
          elem.setAttribute("index", Integer.toString(index));
          al = new ArrayList();
          map.put(elem, al);
          al.add(anno);
        } else {
          al.add(anno);
          // All annotations of the same element share the index of the first one
          anno.setIndex((al.get(0)).getIndex());
        }
      }
    }
    set = map.keySet();
    for (Element elem : set) {
      ArrayList<AbstractAnno> al = map.get(elem);
      SGDraw sdraw = new SGDraw(draw, al, elem);
      graph.addSGElementElementPair(sdraw, elem);
      graph.addElementObjectPair(elem, sdraw);
    }
    // Insertion sort of the annotations by their index
    for (int i = 1; i < graph.annotationInFrontList.size(); i++) {
      // Same sort as the back list. Grouped front annotations share their first member's index, so
      // each group ends up adjacent after sorting.
      AbstractAnno anno = graph.annotationInFrontList.get(i);
      index = anno.getIndex();
      for (int j = 0; j < i; j++) {
        int jindex = graph.annotationInFrontList.get(j).getIndex();
        if (jindex > index) {
          graph.annotationInFrontList.remove(anno);
          graph.annotationInFrontList.add(j, anno);
          break;
        }
      }
    }
  }
}
