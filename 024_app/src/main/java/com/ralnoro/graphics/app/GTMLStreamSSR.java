package com.ralnoro.graphics.app;

import com.ralnoro.graphics.applets.statgraph.StatGraph;
import com.ralnoro.graphics.applets.statgraph.StatGraphPanel;
import com.ralnoro.graphics.applets.statgraph.sgchart.data.DataModel;
import com.ralnoro.graphics.applets.statgraph.sgchart.grid.TrellisPlot;
import com.ralnoro.graphics.applets.statgraph.sgchart.ui.ImageMap;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Polygon;
import java.awt.Shape;
import java.awt.image.BufferedImage;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.Locale;

import javax.swing.RepaintManager;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.xml.sax.InputSource;

/**
 * Renders the specified GTML String (XML) into a BufferedImage, optionally
 * producing an imagemap.
 */

public class GTMLStreamSSR {
  private StatGraphPanel panel = null;
  private String gtmlString = null;
  private BufferedImage bi = null;
  private boolean outputImagemap = true;

  /**
   * Constructs the image renderer, with the specified XML String and
   * BufferedImage.
   * 
   * @param gtmlString
   *          the XML string to render to a picture.
   * @param bi
   *          the BufferedImage to render the stream to.
   */
  public GTMLStreamSSR(String gtmlString, BufferedImage bi) {
    this(gtmlString, bi, true);
  }
  
  /**
   * Constructs the image renderer, with the specified XML String and
   * BufferedImage.
   * 
   * @param gtmlString
   *          the XML string to render to a picture.
   * @param bi
   *          the BufferedImage to render the stream to.
   * @param imagemap
   *          whether imagemap should be generated.
   */
  public GTMLStreamSSR(String gtmlString, BufferedImage bi, boolean imagemap) {
    // An empty string is accepted here; render() then returns null.
    if (gtmlString == null || bi == null)
      throw new IllegalArgumentException("GTML String and BufferedImage may not be null.");

    this.gtmlString = gtmlString;
    this.bi = bi;

    outputImagemap = imagemap;
    
    // Create a panel and graph for server side rendering
    panel = new StatGraphPanel();
    panel.setServer(true);
    panel.separateData = true;
    StatGraph graph = panel.graph;
    graph.systemLocale = Locale.getDefault();
  }

  /**
   * Adds a DataModel.
   * 
   * @param name
   *          the name of the DataModel to add
   * @return the new DataModel
   */
  public DataModel addChartModel(String name) {
    DataModel chartModel = new DataModel();
    chartModel.name = name;
    panel.addData(chartModel);
    return chartModel;
  }

  /**
   * Adds the specified DataModel to the rendered chart.
   * 
   * @param model
   *          data model for which to add data
   */
  public void addChartModel(DataModel model) {
    panel.addData(model);
  }

  /**
   * Renders the GTML string and BufferedImage.
   * 
   * @return a string representing the ImageMap (if any) rendered by the GTML.
   */
  public String render() {
    String imagemapString = null;

    // Prevent DoubleBuffering while painting into the image.
    RepaintManager repaintM = RepaintManager.currentManager(panel);
    // The double-buffering flag belongs to the shared RepaintManager, so its prior value is kept
    // and put back on both return paths below.
    boolean doubleBufferingEnabled = repaintM.isDoubleBufferingEnabled();
    repaintM.setDoubleBufferingEnabled(false);

    // Create the DOM to send to the panel, then create the panel
    Document doc = createGTMLDOM();
    if (doc == null) {
      // Only double buffering has been switched so far, so only it is undone before returning
      // null.
      repaintM.setDoubleBufferingEnabled(doubleBufferingEnabled);
    	return null;
    }
    StatGraph graph = panel.graph;
    // The session locale read from the document is made current before load() so the chart is
    // built under it; setSystemLocale() near the end switches back.
    graph.sessionLocale = StatGraph.getSessionLocale(doc);
    StatGraph.setSessionLocale();
    panel.addNotify();

    int width = bi.getWidth();
    int height = bi.getHeight();

    // The size is set before load() so layout works against the image's own width and height.
    panel.setSize(new Dimension(width, height));

    // Create the chart
    panel.load(doc);
    
    // Loaded doc should not be used anymore.
    doc = null;
    
    panel.invalidate();
    panel.validate();
    
    if (StatGraph.textWrapped) {
      // One more layout needed to position title
      // after its text has wrapped.
      if (panel.getComponent(0) instanceof TrellisPlot) {
        panel.getComponent(0).invalidate();
      }
      panel.invalidate();
      panel.validate();
    }
    Graphics g = bi.createGraphics();
    panel.paint(g);
    g.dispose();
    // Add the data map
    if (outputImagemap && panel.graph.isImagemapEnabled()) {
      // The map is built only when the caller asked for it and the graph allows it; an empty list
      // leaves the result null.
      ArrayList maps = panel.getImageMap();
      if (maps.size() > 0) {
        imagemapString = writeImageMap(maps);
      }
    }

    // Clean up for GC
    gtmlString = null;
    // An instance renders only once: the source string and the image are dropped here, so a second
    // render() call reaches createGTMLDOM with a null string and fails.
    bi = null;
    StatGraph.setSystemLocale();
    repaintM.setDoubleBufferingEnabled(doubleBufferingEnabled);
    return imagemapString;
  }

  /**
   * Create a DOM Tree for the XML String.
   * 
   * @return a DOM(XML) tree, or null if an error occurred.
   */
  private Document createGTMLDOM() {
    // no XML String, then no Document...
    if (gtmlString.length() == 0) {
      // An empty string yields no document, which makes render() return null.
      return null;
    }

    DocumentBuilder parser = null;

    // Create a DocumentBuilderFactory
    DocumentBuilderFactory docBuilderFactory = 
      DocumentBuilderFactory.newInstance();

    // Keep external entities and DTDs out of the parsed document
    setFeatureQuietly(docBuilderFactory,
        "http://xml.org/sax/features/external-general-entities", false);
    setFeatureQuietly(docBuilderFactory,
        "http://xml.org/sax/features/external-parameter-entities", false);
    setFeatureQuietly(docBuilderFactory,
        "http://apache.org/xml/features/nonvalidating/load-external-dtd", false);

    Document document;

    // Create a DocumentBuilder using the factory
    try {
      parser = docBuilderFactory.newDocumentBuilder();
    } catch (ParserConfigurationException pce) {
      // Parser with specified options can't be built
      System.out.println("pce=" + pce);
      return null;
    }

    // Create XML string into DOM. 
    try {
      StringReader fis = null;
      fis = new StringReader(gtmlString);

      InputSource src = new InputSource(fis);

      // Any parse error is printed and null is returned rather than thrown.
      document = parser.parse(src);
      return document;
    } catch (Exception e) {
      e.printStackTrace();
    }

    return null;
  }

  /**
   * Sets a parser feature, ignoring parsers that do not support it.
   */
  private static void setFeatureQuietly(DocumentBuilderFactory factory,
      String feature, boolean value) {
    // A parser that rejects a feature keeps its own default for it, so the three settings above
    // are best effort.
    try {
      factory.setFeature(feature, value);
    } catch (ParserConfigurationException e) {
      // feature not supported by this parser
    }
  }
  
  /** 
   * Generate Area tags for each Region in the ArrayList of ImageMap 
   * objects. 
   *  
   * @param maps  ArrayList of ImageMap objects 
   * @return the Area tags
   */ 
  private String writeImageMap(ArrayList maps) { 
    ImageMap imageMap; 
    ImageMap.Region[] regions; 
    StringBuffer sb = new StringBuffer();
    
    // Any failure ends the loop, and the Area tags written up to that point are still returned.
    try { 
      for (int cnt = 0; cnt < maps.size(); ++cnt) { 
          imageMap = (ImageMap)maps.get(cnt); 

          // Null entries in the list are skipped.
          if (imageMap != null) { 
              regions = imageMap.getRegions(); 

              for (int i = 0; i < regions.length; i++) { 
                  sb.append("<Area shape=\"poly\" "); 

                  // The ALT text serves as both the alt and the title attribute.
                  sb.append("alt=\"" + escapeAttribute(regions[i].getALT()) + "\" "); 
                  sb.append("title=\"" + escapeAttribute(regions[i].getALT()) + "\" "); 

                  // A region without an HREF gets neither an href nor a target attribute.
                  if (regions[i].getHREF() != null) { 
                      sb.append("href=\"" + escapeAttribute(regions[i].getHREF()) + "\" "); 
                      sb.append("target=\"_BLANK\" "); 
                  } 

                  sb.append("coords=\""); 

                  // Only Polygon shapes give coordinates; any other shape leaves the coords
                  // attribute empty.
                  Shape shape = regions[i].getCoords(); 

                  if (shape instanceof Polygon) { 
                      Polygon polygon = (Polygon)shape; 

                      // Points are flattened as x,y pairs, e.g. a triangle (0,0),(10,0),(5,8)
                      // gives coords="0,0,10,0,5,8".
                      for (int j = 0; j < polygon.npoints; j++) { 
                          sb.append(polygon.xpoints[j] + "," + 
                                  polygon.ypoints[j]); 

                          if (j < polygon.npoints - 1) { 
                              sb.append(","); 
                          } 
                      } 
                  } 

                  sb.append("\""); 
                  sb.append("/>"); 
                  sb.append("\n");
              } 
          } 
      } 

    } catch (Throwable e) { 
        e.printStackTrace(); 
    } 

    return sb.toString(); 
  } 

  /**
   * Encodes a value for use inside a double-quoted HTML attribute.
   *
   * @param value  the attribute value
   * @return the encoded value
   */
  private static String escapeAttribute(Object value) {
    // A null value becomes the text "null". Each character is encoded once and the output is not
    // rescanned, e.g. Say "x" & <y> becomes Say &quot;x&quot; &amp; &lt;y&gt;.
    String s = String.valueOf(value);
    StringBuffer out = new StringBuffer(s.length());
    for (int i = 0; i < s.length(); i++) {
      char c = s.charAt(i);
      switch (c) {
        case '&': out.append("&amp;"); break;
        case '<': out.append("&lt;"); break;
        case '>': out.append("&gt;"); break;
        case '"': out.append("&quot;"); break;
        case '\'': out.append("&#39;"); break;
        default: out.append(c);
      }
    }
    return out.toString();
  }

}
