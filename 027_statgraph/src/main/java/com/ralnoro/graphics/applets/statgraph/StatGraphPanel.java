package com.ralnoro.graphics.applets.statgraph;

import com.ralnoro.graphics.anno.AbstractAnno;
import com.ralnoro.graphics.applets.statgraph.sgchart.composite.CompositeComponent;
import com.ralnoro.graphics.applets.statgraph.sgchart.composite.OverlayContainer;
import com.ralnoro.graphics.applets.statgraph.sgchart.composite.RegionContainer;
import com.ralnoro.graphics.applets.statgraph.sgchart.composite.Simple2DOverlayComposite;
import com.ralnoro.graphics.applets.statgraph.sgchart.data.DataModel;
import com.ralnoro.graphics.applets.statgraph.sgchart.mapProvider.AbstractMapProvider;
import com.ralnoro.graphics.applets.statgraph.sgchart.regions.Region;
import com.ralnoro.graphics.applets.statgraph.sgchart.ui.ImageMap;
import com.ralnoro.graphics.styles.PredefinedStyles;
import com.ralnoro.graphics.styles.Style;
import com.ralnoro.graphics.styles.StyleUtils;
import com.ralnoro.graphics.util.FontManager;
import com.ralnoro.graphics.util.Markers;
import com.ralnoro.graphics.util.attrmap.RangeAttributeMap;
import com.ralnoro.storage.olap.OLAPDataSetInterface;
import com.ralnoro.text.Message;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Shape;
import java.net.Proxy;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import javax.swing.JComponent;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * This JPanel creates a graph in it's entirety on a given canvas. The user must
 * load an XML DOM in order to build the graph using the load method. From there
 * the user can call paint repeatedly and it will redraw the graph.
 */
public final class StatGraphPanel extends BaseStatGraphPanel {
  /**
   * Set only when load finds no SASReport element; a successful load does not clear it.
   */
  public String errMsg = null;

  /**
   * StatGraphParser sets this to true again before every load.
   */
  public boolean separateData = true;

  public static boolean dumpMessage = false;

  public static boolean dumpTiming = false;

  /**
   * These three lists exist only when the panel is built with logClientMessages true; otherwise
   * they stay null and the getters return null.
   */
  private ArrayList<String> errorMessageList = null;

  private ArrayList<String> warningMessageList = null;

  private ArrayList<String> noteMessageList = null;

  // name of a predefined style used when the document supplies no style
  public String backupStyle = null;

  /**
   * Default constructor.
   * 
   */
  public StatGraphPanel() {
    // Client messages are not kept, so the message getters return null.
    this(false);
  }
  
  /**
   * Constructor that allows a caller to request that any client messages be stored internally
   * for later retrieval.
   */
  public StatGraphPanel(boolean logClientMessages) {
    super();
    // Each panel owns its own StatGraph, and the back-reference set below lets the graph reach
    // this panel.
    graph = new StatGraph();
    if (logClientMessages ) {
      errorMessageList = new ArrayList<String>();
      warningMessageList = new ArrayList<String>();
      noteMessageList = new ArrayList<String>();
    }
    setLayout(new BorderLayout());
    setOpaque(true);
    graph.rootPanel = this;
  }

  public void setServer(boolean server) {
    graph.server = server;
  }

  public void addData(DataModel data) {
    graph.addData(data);
  }

  public void addOLAPData(String name, OLAPDataSetInterface olap) {
    graph.addOLAPModel(name, olap);
  }

  public void addMapProvider(AbstractMapProvider provider) {
    graph.addMapProvider(provider);
  }

  public void addRangeAttrMap(String name, RangeAttributeMap ram) {
    graph.addRangeAttrMap(name, ram);
  }

  public void setProxy(Proxy proxy) {
    graph.setProxy(proxy);
  }
  
  /**
   * Loads a XML DOM object into the graph and makes it ready to paint.
   * 
   * @param doc
   *          A XML DOM object that represents a graph.
   */
  public boolean load(Document doc) {
    // Loads the first StatGraph under a View element, using the scheme's own style.
    return load(doc, 0);
  }

  public boolean load(Document doc, int graphIndex) {
    return load(doc, graphIndex, null);
  }

  /**
   * Returns false only when SASReport is neither the root nor a direct child of it. graphIndex is
   * 0-based and counted among the StatGraph children of each View. An index with no match still
   * returns true, but nothing is loaded from the View.
   */
  public boolean load(Document doc, int graphIndex, String styleName) {
   
    if (StatGraphPanel.dumpTiming)
      StatGraphPanel.dumpTimeStamp("Begin client: load graph DOM");

    // The size is taken from the panel as it is now; a panel not yet sized gives 0 x 0.
    // StatGraphParser calls setSize before load so the document's width and height reach this
    // point.
    graph.size = new Dimension(getWidth(), getHeight());

    Element root = doc.getDocumentElement();
    String tag = root.getTagName();
    Element document = null, elem;
    String elemTag = "";

    // The root tag must match exactly, but the child search below ignores case.
    if (!tag.equals("SASReport")) {
      for (Node node = root.getFirstChild(); node != null; node = node
          .getNextSibling()) {
        if (node instanceof Element) {
          elemTag = ((Element) node).getTagName(); // output
          if (elemTag.equalsIgnoreCase("SASReport")) {
            document = (Element) node;
            break;
          }
        }
      } // end of for (node
      if (document == null) {
        errMsg = "No SASReport element found.";
        return false;
      }
    } else {
      document = root;
    }

    // remap Windows fonts only when not running on Windows
    FontManager.setRemapWindowsFonts(!StyleUtils.isWindowsOS());

    // add user-defined marker
    Markers.initUserDefinedMarkers();

    // get a reference to the StatGraph element, needed below. Can be null
    Element sgElem = (Element) root.getElementsByTagName("StatGraph").item(0);

    // Get the Style
    for (Node node = document.getFirstChild(); node != null; node = node
        .getNextSibling()) {
      if (node instanceof Element) {
        elem = (Element) node;
        elemTag = elem.getTagName(); // output
        if (elemTag.equals("style:Scheme")) {
          GraphStyle style = new GraphStyle();

          // load rest are bonus lists that may or may not exist
          String[] dataColors = null;
          // The option lists are read from the first StatGraph anywhere in the document, whichever
          // graph graphIndex selects.
          Element dc = StatGraph.getOptionAttrsElement(sgElem, "DataColors");
          if (dc != null)
            dataColors = StatGraph.parseStringValueList(dc, "Value");
          String[] dataContrastColors = null;
          Element dcc = StatGraph.getOptionAttrsElement(sgElem,
              "DataContrastColors");
          if (dcc != null)
            dataContrastColors = StatGraph.parseStringValueList(dcc, "Value");
          String[] dataSymbols = null;
          Element ds = StatGraph.getOptionAttrsElement(sgElem, "DataSymbols");
          if (ds != null)
            dataSymbols = StatGraph.parseStringValueList(ds, "Value");
          String[] dataLinePatterns = null;
          Element dlp = StatGraph.getOptionAttrsElement(sgElem,
              "DataLinePatterns");
          if (dlp != null)
            dataLinePatterns = StatGraph.parseStringValueList(dlp, "Value");
          String[] dataFillPatterns = null;
          Element dfp = StatGraph.getOptionAttrsElement(sgElem,
              "DataFillPatterns");
          if (dfp != null)
            dataFillPatterns = StatGraph.parseStringValueList(dfp, "Value");

          // A missing attribute yields an empty string, not null.
          String attrPriority = sgElem != null ? sgElem.getAttribute("attrPriority") : "";

          String dataSkin = sgElem != null ? sgElem.getAttribute("dataSkin") : "";

          // The scheme element is updated before Style.getStyle reads it, so the data overrides
          // above are part of the resulting style.
          GraphStyle.updateGraphDataStyles((Element) node, attrPriority,
              dataColors, dataContrastColors, dataSymbols, dataLinePatterns,
              dataFillPatterns, dataSkin);

          Style styleObject = null;
          // A null styleName takes the scheme's default; otherwise the named style is used.
          if (styleName == null) {
            styleObject = Style.getStyle((Element) node, false);
          } else {
            styleObject = Style.getStyle((Element) node, styleName, false);
          }

          // make sure a default data style exists
          if (styleObject.getDataStyleElement("GraphDataStyleDefault") == null)
            styleObject.addElement("GraphDataStyleDefault");

          // parse user-defined markers
          if (sgElem != null)
            parseUserDefinedMarkers(this, sgElem, styleObject);

          // Children are handled in document order, so the scheme must come before the StatGraph
          // or View for the graph to be loaded with this style.
          style.setGraphStyle(styleObject);
          graph.style = style;

          // When the style's attrPriority is 1, a note is printed if the document also supplies
          // symbol or line-pattern lists.
          if (style.getAttrPriority() == 1) {
            if (dataSymbols != null || dataLinePatterns != null) {
              String strerr = RB.getStringResource("StatGraph.",
                  "attrpriority.txt");
              StatGraph.printNote(strerr);
            }
          }

          if (dataSymbols != null) {
            for (int i = 0; i < dataSymbols.length; i++) {
              int symbol = Markers.getShape(dataSymbols[i]);
              // Negative shape values are skipped. Only the first recognized symbol that is not
              // GTL-supported gets a note; then the loop stops.
              if (symbol >= 0 && !Markers.isGTLSupportedMarker(symbol)) {
                // print a warning
                Message msg = new Message(RB.getStringResource("StatGraph.",
                    "datasymbols.fmt.txt"));
                StatGraph.printNote(msg.toString(dataSymbols[i]));
                break;
              }
            }
          }
        } else if (elemTag.equals("Formats")) {
          // Only element children of Formats are passed on; text and comment nodes are skipped.
          for (Node fnode = node.getFirstChild(); fnode != null; fnode = fnode
              .getNextSibling()) {
            if (fnode instanceof Element) {
              FormatParser.load(graph, (Element) fnode);
            }
          } // end of for (fnode
        } else if (elemTag.equals("StatGraph")) {
          // A StatGraph directly under SASReport is loaded whatever graphIndex is.
          graph.load((Element) node);
        } 
        else if (elemTag.equals("View")) {
          // The counter restarts for each View, so with several View elements each one can load
          // its own graphIndex-th graph.
          int currentGraph = 0;
          for (Node snode = node.getFirstChild(); snode != null; snode = snode
              .getNextSibling()) {
            if (snode instanceof Element) {
              String sTag = ((Element) snode).getTagName(); // output
              if (sTag.equals("StatGraph")) {
                if (currentGraph == graphIndex) {
                  // The backup style is used only when no scheme set a style earlier in the
                  // document.
                  if (graph.style == null && backupStyle != null) {
                    graph.style = new GraphStyle();
                    graph.style
                        .setGraphStyle(PredefinedStyles
                            .getPredefinedStyle(backupStyle));
                  }
                  graph.load((Element) snode);
                  break;
                } else
                  currentGraph++;
              }
            }
          } // end of for(Node snode
        } // end of Element.View

      }
    }

    if (dumpTiming)
      dumpTimeStamp("End client:load graph DOM");

    // Also reached when no StatGraph matched graphIndex.
    return true;
  }

  /**
   * Walks the component tree depth-first and appends maps in child order. In an overlay or region
   * container only the last CompositeComponent or Region child supplies a map; every other child
   * is searched recursively.
   */
  static void addImageMap(ArrayList maps, JComponent comp) {
    // recursive function to collect imagemaps.
    Component[] children = comp.getComponents();
    for (int i = 0; i < children.length; i++) {
      if (children[i] instanceof com.ralnoro.graphics.applets.statgraph.sgchart.composite.OverlayContainer) {
        OverlayContainer oc = (OverlayContainer) children[i];
        Simple2DOverlayComposite soc = null;
        for (int j = 0; j < oc.getComponentCount(); j++) {
          Component c = (JComponent) oc.getComponent(j);
          if (c instanceof CompositeComponent) {
            soc = ((CompositeComponent) c).getComposite();
          } else {
            addImageMap(maps, (JComponent) c); // recursive
          }
        }
        // Maps found in a container's other children are appended before the container's own map.
        if (soc != null) {
          ImageMap im = soc.getImageMap();
          if (im != null) {
            maps.add(im);
          }
        }
      } else if (children[i] instanceof RegionContainer) {
        Region region = null;
        JComponent rc = (JComponent) children[i];
        for (int j = 0; j < rc.getComponentCount(); j++) {
          Component c = (JComponent) rc.getComponent(j);
          if (c instanceof Region) {
            region = (Region) c;
          } else {
            addImageMap(maps, (JComponent) c);
          }
        }
        if (region != null) {
          ImageMap im = region.getImageMap();
          if (im != null) {
            maps.add(im);
          }
        }
      } else if (children[i] instanceof CompositeComponent) {
        ImageMap im = ((CompositeComponent) children[i]).getComposite()
            .getImageMap();
        if (im != null) {
          maps.add(im);
        }
      } else if (children[i] instanceof Region) {
        ImageMap im = ((Region) children[i]).getImageMap();
        if (im != null) {
          maps.add(im);
        }
      } else {
        addImageMap(maps, (JComponent) children[i]); // recursive
      }
    }
  }

  /**
   * This returns an ArrayList of ImageMap object.
   */
  public ArrayList getImageMap() {
    // List order is front annotations, then the grid, then back annotations. Each annotation shape
    // becomes its own one-region ImageMap.
    ArrayList maps = new ArrayList(12);

    // annotations in front
    for (int i = graph.annotationInFrontList.size() - 1; i >= 0; i--) {
      AbstractAnno aa = (graph.annotationInFrontList
          .get(i));
      // Only annotations with a URL or a tooltip produce maps; null shapes are skipped.
      if (aa.getURL() != null || aa.getTooltip() != null) {
        Shape[] shapes = aa.getImageMapRegions();
        if (shapes != null) {
          for (int j = 0; j < shapes.length; j++) {
            if (shapes[j] != null) {
              ImageMap.Region rr = new ImageMap.Region(shapes[j],
                  aa.getURL(), aa.getTooltip());
              ImageMap im = new ImageMap(new ImageMap.Region[] { rr });
              maps.add(im);
            }
          }
        }
      }
    }

    // Add all the image maps that are within the grid
    addImageMap(maps, (JComponent) this);

    // annotations in back
    for (int i = graph.annotationInBackList.size() - 1; i >= 0; i--) {
      AbstractAnno aa = (graph.annotationInBackList
          .get(i));
      if (aa.getURL() != null || aa.getTooltip() != null) {
        Shape[] shapes = aa.getImageMapRegions();
        if (shapes != null) {
          for (int j = 0; j < shapes.length; j++) {
            if (shapes[j] != null) {
              ImageMap.Region rr = new ImageMap.Region(shapes[j],
                  aa.getURL(), aa.getTooltip());
              ImageMap im = new ImageMap(new ImageMap.Region[] { rr });
              maps.add(im);
            }
          }
        }
      }
    }
    return maps;
  }

  public static void dumpTimeStamp(String msg) {
    // A new format is built per call because SimpleDateFormat is not thread-safe. With a
    // three-letter month name the text is 20 characters, so cutting to 19 keeps hundredths of a
    // second. kk gives hours 1-24.
    SimpleDateFormat sf = new SimpleDateFormat("ddMMMyy:kk:mm:ss.SSS");
    System.out.println("STG_TIMESTAMP: "
        + sf.format(new Date()).substring(0, 19).toUpperCase() + " " + msg);
  }
 
  /**
   * Get errors collected while loading and return as an ArrayList.
   *  Returns null unless the panel was created to log client messages.
   */
  public ArrayList getErrorMessages() {
  	// This is the live list, the same object StatGraphParser hands to StatGraph for recording, not
  	// a copy.
  	return errorMessageList;
  }

  /**
   * Get warnings collected while loading and return as an ArrayList.
   *  Returns null unless the panel was created to log client messages.
   */
  public ArrayList getWarningMessages() {
  	return warningMessageList;
  }

  /**
   * Get notes collected while loading and return as an ArrayList.
   *  Returns null unless the panel was created to log client messages.
   */
  public ArrayList getNoteMessages() {
  	return noteMessageList;
  }

}
