package com.ralnoro.graphics.applets.statgraph;

import com.ralnoro.graphics.applets.statgraph.sgchart.event.SelectionListener;

import java.awt.Dimension;
import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;
import org.xml.sax.SAXNotRecognizedException;
import org.xml.sax.SAXNotSupportedException;
import org.xml.sax.helpers.ParserAdapter;

/**
 * Creates graphs from separate XML data and view files.
 * 
 * <p>
 * The view file contains the specification of the content and structure of
 * the graphs. The data file defines one or more data sources.
 * </p>
 * 
 * <p>
 * Methods are provided to load one or more graphs from these data and view
 * files.
 * </p>
 * 
 * @see StatGraph
 * 
 */
public class StatGraphParser {
  // parser features that keep external entities and DTDs out of parsing
  private static final String[] ENTITY_FEATURES = {
      "http://xml.org/sax/features/external-general-entities",
      "http://xml.org/sax/features/external-parameter-entities",
      "http://apache.org/xml/features/nonvalidating/load-external-dtd" };

  // instance variables
  private InputSource dataSource, viewSource;

  // data read from dataSource's byte stream on the first parse, so that later parses can read it again
  private byte[] dataBytes;

  // listener passed to every StatGraphPanel created
  private SelectionListener selectionListener = null;

  // graph names
  private ArrayList labels = new ArrayList();

  // graph styles
  private ArrayList styles = new ArrayList();

  // XML Document object
  private Document xmlDocument = null;

  // number of graphs specified
  private int numComps;

  // get system default locale
  private Locale systemLocale = Locale.getDefault();

  /**
   * Read from the parsed view document; stays null if parsing fails.
   */
  private Locale sessionLocale = null;

  /**
   * Creates a StatGraphParser associated with a specification composed of
   * graphs, the components of which are specified in two separate XML files and
   * are associated with a given specified SelectionListener.
   */
  public StatGraphParser(File data, File view, SelectionListener listener) {
    // The view is parsed now; the data stream is only read later, when graphs are requested.
    InputStream dataFis = null, viewFis = null;

    try {
      dataFis = new FileInputStream(data);
      viewFis = new FileInputStream(view);
    } catch (FileNotFoundException fnfe) {
      StatGraph.printDebug("XML file(s) not found.");
    }

    dataSource = new InputSource(new BufferedInputStream(dataFis));
    viewSource = new InputSource(new BufferedInputStream(viewFis));
    selectionListener = listener;

    // If parsing fails, xmlDocument stays null and loadComponents returns null.
    xmlDocument = loadXML();
  }

  /**
   * Creates a StatGraphParser associated with a specification composed of
   * graphs, the components of which are specified in two separate XML files.
   */
  public StatGraphParser(File data, File view) {
    this(data, view, null);
  }

  /** Creates a StatGraphParser. */
  public StatGraphParser(InputStream data, InputStream view,
      SelectionListener listener) {
    // The streams are read later (data only in parseData), so the caller must keep them open until
    // graphs are built.
    this(new InputSource(new BufferedInputStream(data)), new InputSource(
        new BufferedInputStream(view)), listener);
  }

  /** Creates a StatGraphParser. */
  public StatGraphParser(InputStream data, InputStream view) {
    this(data, view, null);
  }

  /** Creates a StatGraphParser. */
  public StatGraphParser(InputSource data, InputSource view,
      SelectionListener listener) {
    dataSource = data;
    viewSource = view;
    selectionListener = listener;

    xmlDocument = loadXML();
  }

  /** Creates a StatGraphParser. */
  public StatGraphParser(InputSource data, InputSource view) {
    this(data, view, null);
  }

  /**
   * This method returns an array of all the graphs defined by the StatGraphML
   * files given by the user. This list can (or should) be filtered for invalid
   * graphs and further displayed by the user. This attempts to create all
   * graphs before returning.
   * 
   * @return Array of created graph componants.
   */
  public StatGraphPanel[] getGraphComponents() {
    return getGraphComponents(null);
  }

  /**
   * This method returns an array of the graphs defined by the StatGraphML files
   * given by the user. Since graph names need not be unique, if two graphs have
   * the same name, only the first one is returned.
   * 
   * @param componentNames
   *          List of requested graph names.
   * @return Array of corresponding graph components.
   */
  public StatGraphPanel[] getGraphComponents(String[] componentNames) {
    return loadComponents(componentNames);
  }

  /**
   * This method returns the graph corresponding to the given name. This
   * attempts to create the graph before returning.
   * 
   * @param name
   *          Name of graph to be returned.
   * @return Created graph component of requested name.
   */
  public StatGraphPanel getGraphComponent(String name) {
    // The returned slot is null when no graph has this label.
    StatGraphPanel[] panels = getGraphComponents(new String[] { name });
    return panels == null ? null : panels[0];
  }

  /**
   * This method returns the ith graph name, or null if i is not below the
   * number of graphs.
   * 
   * @param i
   *          Index of requested graph name.
   * @return Name of the ith graph.
   */
  public String getGraphName(int i) {
    // labels has numComps entries, in document order.
    if (i >= numComps) {
      return null;
    }

    return (String) labels.get(i);
  }

  /**
   * This method returns the number of graphs defined by the StatGraphML files.
   */
  public int getGraphCount() {
    return numComps;
  }

  // loads document into memory
  private Document loadXML() {
    // numComps, labels and styles are filled in one pass in document order, so the same index
    // refers to the same graph in all three.
    Document doc = parseXML();

    if (doc == null) {
      return null;
    }

    sessionLocale = StatGraph.getSessionLocale(doc);

    // unpack the document by extracting set of all StatGraphs present
    Element root = doc.getDocumentElement();

    Element document = null;
    String tag = root.getTagName(), elemTag = "";
    if (tag.equals("SASReport")) {
      document = root;
    } else {
      // iterate node by node until we find our elment (case-insensitive)
      for (Node node = root.getFirstChild(); node != null; node = node
          .getNextSibling()) {
        if (node instanceof Element) {
          elemTag = ((Element) node).getTagName(); // output
          if (elemTag.equalsIgnoreCase("SASReport")) {
            document = (Element) node;
            break;
          }
        }
      }

      // leave if no SASReport element found, not a valid doc
      if (document == null) {
        System.out.print("No SASReport element found.");
        return null;
      }
    }

    // have a SASReport (document) variable set, start processing
    for (Node node = document.getFirstChild(); node != null; node = node
        .getNextSibling()) {
      if (node instanceof Element) {
        // process output elements
        elemTag = ((Element) node).getTagName(); // output
        if (elemTag.equals("View")) {
          // grab the children, StatGraph elements in View
          for (Node node2 = node.getFirstChild(); node2 != null; node2 = node2
              .getNextSibling()) {
            if (node2 instanceof Element) {
              elemTag = ((Element) node2).getTagName(); // output type
              if (elemTag.equals("StatGraph")) {
                // A missing label or style attribute is stored as an empty string, so the lists
                // stay the same length as numComps.
                numComps++;

                String label = ((Element) node2).getAttribute("label");
                labels.add(label);

                String style = ((Element) node2).getAttribute("style:style");
                styles.add(style);
              }
            }
          }
          // root output is StatGraph
        } else if (elemTag.equals("StatGraph")) {
          numComps++;

          String label = ((Element) node).getAttribute("label");
          labels.add(label);

          String style = ((Element) node).getAttribute("style:style");
          styles.add(style);
        }
      }
    }
    return doc;
  }

  // creates XML document object from the view file
  private Document parseXML() {
    DocumentBuilder parser = null;
    // This feature is Xerces-specific; a parser that does not know it throws, and that is ignored.
    DocumentBuilderFactory docBuilderFactory = DocumentBuilderFactory
        .newInstance();

    try {
      docBuilderFactory.setFeature(
          "http://apache.org/xml/features/allow-java-encodings", true);
    } catch (ParserConfigurationException pce) {
    }

    for (int i = 0; i < ENTITY_FEATURES.length; i++) {
      try {
        docBuilderFactory.setFeature(ENTITY_FEATURES[i], false);
      } catch (ParserConfigurationException pce) {
      }
    }
    // Entity references are kept as reference nodes and not replaced by their text.
    docBuilderFactory.setExpandEntityReferences(false);

    try {
      parser = docBuilderFactory.newDocumentBuilder();
    } catch (ParserConfigurationException pce) {
      StatGraph.printDebug("pce=" + pce);
      return null;
    }

    Document document = null;
    try {
      // Only the view source becomes a DOM; any parse error is printed and gives null.
      document = parser.parse(viewSource);
    } catch (Exception e) {
      String msg = "Internal Exception:" + e;
      StatGraph.printDebug(msg);
      e.printStackTrace();
      return null;
    }
    return document;
  }

  // loads graph objects from parsed object
  private StatGraphPanel[] loadComponents(String[] names) {
    if (xmlDocument == null) {
      return null;
    }

    // Needed to assure that session locale is used in parsing. A template without a
    // sessionLocale attribute keeps the JVM default (Locale.setDefault rejects null).
    if (sessionLocale != null)
      Locale.setDefault(sessionLocale);

    // The default locale set above applies to the whole JVM until it is reset before returning. id
    // stays null when all graphs are wanted; panel i then loads graph i.
    int[] id = null;

    int num = numComps;
    if (names != null) {
      // Duplicate and unknown names are dropped. Example: labels [A, B] and names {B, A, B} give
      // loading [true, true], num 2, id [0, 1]. indexOf matches only the first graph with a given
      // label.
      boolean[] loading = new boolean[numComps];
      num = 0;
      for (int i = 0; i < names.length; i++) {
        int idx = labels.indexOf(names[i]);

        if (idx >= 0 && !loading[idx]) {
          loading[idx] = true;
          num++;
        }
      }

      id = new int[num];
      int n = 0;
      // id is in document order, not request order.
      for (int i = 0; i < numComps; i++) {
        if (loading[i]) {
          id[n++] = i;
        }
      }
    }

    // Create the data structures
    StatGraphPanel[] sgPanels = new StatGraphPanel[num];
    for (int i = 0; i < num; i++) {
      // Built with message logging so the message lists below are non-null.
      sgPanels[i] = new StatGraphPanel(true);
    }

    // Parse the data...
    parseData(sgPanels, id);

    StatGraphPanel[] sgPanels2;

    /*
     * Loads the xmlDocument into the sgchart1,2,etc.
     */
    for (int i = 0; i < num; i++) {
      // add data listener
      sgPanels[i].separateData = true;
      sgPanels[i].graph.selectionListener = selectionListener;

      // add session locale
      sgPanels[i].graph.sessionLocale = sessionLocale;

      // add system default locale
      sgPanels[i].graph.systemLocale = systemLocale;

      int width = 0, height = 0;

      NodeList nl = xmlDocument.getElementsByTagName("StatGraph");
      // getElementsByTagName counts StatGraph elements at any depth. Sizes are read only when that
      // count equals num, so element i pairs with panel i.
      if (nl.getLength() == num) {
        Element elem = (Element) nl.item(i);

        // fetch width/height of graph, as this API may not offer specification(s)
        // to do so, must do this here
        String str = elem.getAttribute("width");
        // isNumber guards parseInt; a missing or non-numeric attribute leaves the value 0.
        if (StatGraph.isNumber(str))
          width = Integer.parseInt(str);
        str = elem.getAttribute("height");
        if (StatGraph.isNumber(str))
          height = Integer.parseInt(str);

        // both have to be non-zero or calculation of panel sizes will fail
        if (width > 0 && height > 0)
          sgPanels[i].setSize(new Dimension(width, height));
      }
      
      // stash the ArrayList that will hold the client-side messages genereated here
      //   keep it at the StatGraph object level cuz that's where the display and/or
      //   record of such messages is maintained.
       StatGraph.errorMessageList = sgPanels[i].getErrorMessages();
       // These are static, so they must be reassigned before each load to send that graph's
       // messages to its own panel.
       StatGraph.warningMessageList = sgPanels[i].getWarningMessages();
       StatGraph.noteMessageList = sgPanels[i].getNoteMessages();
      
      // The graph index and its style are taken from the same position.
      sgPanels[i].load(xmlDocument, (id == null ? i : id[i]), 
          (id == null ? (String) styles.get(i) : (String) styles.get(id[i])));
    }

    // Returns panels in request order. Example: names {B, A, B} map B to 2 and A to 1, so the
    // result is [null, panel A, panel B]. Unknown names also leave null slots.
    if (names != null) {
      HashMap map = new HashMap();
      for (int i = 0; i < names.length; i++) {
        map.put(names[i], new Integer(i));
      }

      sgPanels2 = new StatGraphPanel[names.length];
      for (int i = 0; i < num; i++) {
        int idx = ((Integer) map.get(labels.get(id[i]))).intValue();
        sgPanels2[idx] = sgPanels[i];
      }
    } else {
      sgPanels2 = sgPanels;
    }

    // Reset default locale
    Locale.setDefault(systemLocale);

    // systemLocale was captured when this parser was built, and that is what was restored above.
    return sgPanels2;
  }

  /**
   * This parses the data related to the resulting graph components.
   */
  public void parseData(StatGraphPanel[] panels, int[] graphIDs) {
    // if no panels present, don't run any further
    if (panels == null)
      return;

    // One SAX pass over the data source fills every graph; graphIDs is passed to DataParser
    // unchanged.
    StatGraph[] sg = new StatGraph[panels.length];
    for (int i = 0; i < sg.length; i++)
      sg[i] = panels[i].graph;

    // Set the parser options.
    SAXParserFactory dpf = SAXParserFactory.newInstance();
    try {
      dpf.setFeature("http://apache.org/xml/features/allow-java-encodings",
          true);
    } catch (SAXNotSupportedException snse) {
    } catch (SAXNotRecognizedException snre) {
    } catch (ParserConfigurationException pce) {
    }
    for (int i = 0; i < ENTITY_FEATURES.length; i++) {
      try {
        dpf.setFeature(ENTITY_FEATURES[i], false);
      } catch (SAXNotSupportedException snse) {
      } catch (SAXNotRecognizedException snre) {
      } catch (ParserConfigurationException pce) {
      }
    }
    // Parsing is non-validating and not namespace-aware.
    dpf.setValidating(false);
    dpf.setNamespaceAware(false);

    DataParser handler = null;

    try {
      SAXParser parser = dpf.newSAXParser();
      ParserAdapter pa = new org.xml.sax.helpers.ParserAdapter(parser
          .getParser());

      // Set the content handler
      handler = new DataParser(sg, graphIDs);

      pa.setContentHandler(handler);

      // The parser closes the stream, so the data is kept and every parse reads it from the start.
      if (dataBytes == null && dataSource.getByteStream() != null) {
        InputStream in = dataSource.getByteStream();
        dataBytes = in.readAllBytes();
        in.close();
      }
      if (dataBytes != null)
        dataSource.setByteStream(new ByteArrayInputStream(dataBytes));

      // Parse the document
      parser.parse(dataSource, handler);

    } catch (Exception ex) {
      // Errors are only printed; the panels keep whatever data was read before the failure.
      ex.printStackTrace(System.err);
    }
    handler = null;
  }
}
