/*
 * Renders a chart image on the server from an XML description and writes it to a bitmap file. The
 * command-line entry point fills in the input file, output file, size, chart type, locale and map
 * options, then calls render. Render picks a ServerInterface for the chart type, calls start and
 * then paint on it, and writes the image. Start builds the chart component and streams the XML
 * into it through parse and a handler that wraps the component. The image, its Graphics and the
 * chosen server are held in fields only for the length of one render call.
 */
package com.ralnoro.graphics.app;

import com.ralnoro.graphics.applets.ContourAppletComponent;
import com.ralnoro.graphics.applets.GraphAppletComponent;
import com.ralnoro.graphics.applets.MapAppComponent;
import com.ralnoro.graphics.util.BMPWriter;
import com.ralnoro.graphics.util.ods.xml.XmlContourHandler;
import com.ralnoro.graphics.util.ods.xml.XmlHandler;
import com.ralnoro.graphics.util.ods.xml.XmlHandlerInterface;
import com.ralnoro.graphics.util.ods.xml.XmlMapHandler;
import com.ralnoro.graphics.util.ods.xml.XmlParseHandler;

import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.image.BufferedImage;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

import javax.swing.RepaintManager;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.InputSource;
import org.xml.sax.helpers.DefaultHandler;
import org.xml.sax.helpers.ParserAdapter;

public class GraphSSR {
    /**
     * Output format code checked by encode; a bitmap is the only format written.
     */
    public static final int BMP     = 1;

    /**
     * Chart type codes; on the command line they arrive as bare numbers, so a trailing "2" selects
     * MAP.
     */
    public static final int GRAPH   = 1;
    public static final int MAP     = 2;
    public static final int CONTOUR = 3;

    /**
     * Used both for the image buffer and for the component's own size, so the picture and the
     * drawing area match.
     */
    private Dimension     size      = new Dimension(640, 480);
    private String        xmlFile   = "chart.xml";
    private String        outFile   = "chart.bmp";
    /**
     * Stays null unless "-mapfile" is given; it is passed to the graph and map components as is.
     */
    private String        mapFile   = null;

    private int           type      = BMP;
    private int           chartType = GRAPH;

    private boolean       utf8      = false;
    private boolean       mvshost   = false;

    protected ResourceBundle appRB  = null;
    protected Locale         locale = null;

    /**
     * These four fields are set at the start of render and cleared to null at its end.
     */
    private BufferedImage image;
    private ServerInterface server = null;
    private Frame frame = null;
    private Graphics g = null;
 
    /**
     * Set by "-showOSM <tileset>" and "-OSMAutoProject"; only the map server reads them.
     */
    private boolean showOSM           = false; 
    private boolean OSMAutoProject    = false;
    private String  OSMTileset        = "";

    public GraphSSR() {
        locale = Locale.getDefault();
        UpdateResourceBundle(locale);
    }

    public String getXmlFile() {
        return xmlFile;
    }

    public void setXmlFile(String file) {
        xmlFile = file;
    }

    public String getOutFile() {
        return outFile;
    }

    public void setOutFile(String file) {
        outFile = file;
    }

    public Dimension getSize() {
        return size;
    }

    public void setSize(Dimension size) {
        this.size = size;
    }

    public int getChartType() {
        return chartType;
    }

    public void setChartType(int chartType) {
        this.chartType = chartType;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public boolean isMvsHost() {
        return mvshost;
    }

    public void setMvsHost(boolean mvshost) {
        this.mvshost = mvshost;
    }

    public boolean isUTF8() {
        return utf8;
    }

    public void setUTF8(boolean b) {
        this.utf8 = b;
    }

    public String getMapFile()
    {
         return  mapFile;
    }

    public void  setMapFile(String fileName)
    {
        mapFile = fileName;
    }

    public boolean isShowOSM() {
        return showOSM;
    }

    public void  setShowOSM(boolean b) {
        this.showOSM = b;
    }

    public boolean isOSMAutoProject() {
        return OSMAutoProject;
    }

    public void  setOSMAutoProject(boolean b) {
        this.OSMAutoProject = b;
    }

    /**
     * Changing the locale reloads the "xmlssr" bundle, so appRB always follows locale.
     */
    private void setLocale(Locale loc) {
        locale = loc;
        UpdateResourceBundle(loc);
    }

    public Locale getLocale() {
        return locale;
    }

    public String  getOSMTileset() {
        return OSMTileset;
    }

    public void  setOSMTileset(String OSMTileset) {
        this.OSMTileset = OSMTileset;
    }


    /**
     * A chart type other than 1, 2 or 3 leaves server null, and the method returns before any file
     * is opened.
     */
    public void render() {
        image = new BufferedImage(size.width, size.height, BufferedImage.TYPE_INT_RGB );
        g = image.createGraphics();
        // Clipping to the full image keeps component painting inside the buffer's bounds.
        g.setClip(0, 0, size.width, size.height);
        
        try {
        
		if (getChartType() == GRAPH) {
            server = new GraphServer();
        }
		else if (getChartType()  == MAP) {
            server = new MapServer();
        }
		else if (getChartType()  == CONTOUR) {
            server = new ContourServer();
				}
		} catch (Exception e){ }
		
        if (server == null) {
            return;
        }
        // Start must come first: it parses the XML into the component, and paint then draws the
        // loaded data onto the image's Graphics.
        server.start(g);
        server.paint(g);

        FileOutputStream outStream = null;
        try {
            outStream = new FileOutputStream(this.getOutFile()); 
            // Failures while writing are ignored, and the stream is still closed in the finally
            // block.
            encode(outStream);
        } catch (Exception e) {
            // ignore
        } finally {
            if (outStream != null) {
                try { outStream.close(); } catch (IOException ioe) {}
            }
        }
        g.dispose();
        server = null;
        g = null;
        image = null;
    }

    /**
     * Parses the file named by xmlFile with a non-validating SAX parser, with XmlParseHandler
     * passing the events on to the given handler. A missing file or a parse error is printed to
     * standard error and not thrown, so the component keeps whatever data was read before the
     * error.
     */
    public void parse(XmlHandlerInterface handler) {
        SAXParserFactory spf = SAXParserFactory.newInstance();
        spf.setValidating(false);
        spf.setNamespaceAware(false);
        DefaultHandler documentHandler = null;       
        
        try {
            // A parser that does not know this feature throws here; the parse still goes ahead
            // without it.
            spf.setFeature("http://apache.org/xml/features/allow-java-encodings", true);
        } catch (Exception e) {
          // ignore
        }

        // do not resolve external entities
        try {
            spf.setFeature("http://xml.org/sax/features/external-general-entities", false);
            spf.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
        } catch (Exception e) {
          // ignore
        }

        try {
            SAXParser parser = spf.newSAXParser();
            ParserAdapter pa = new ParserAdapter(parser.getParser());
            documentHandler = new XmlParseHandler(handler);
            pa.setContentHandler(documentHandler);
            parser.parse(new InputSource(new FileInputStream(getXmlFile())),
                    documentHandler);
         } catch (Exception ex) {
            ex.printStackTrace(System.err);          
         }
        
         handler = null; 
         
    }

    public void encode(OutputStream out) {  
            if (this.getType() == BMP) {
                BMPWriter bmpWriter = new BMPWriter();
                bmpWriter.saveBitmap(getOutFile(), image, image.getWidth(null), image.getHeight(null));               
                }
    }

    /**
     * Looks up a string with a fallback. A null name, a null bundle or a missing key all give
     * defStrg; for example, GRS(null, "title", "Chart") returns "Chart".
     */
    protected String GRS(ResourceBundle rb, String name, String defStrg) {
        String s = null;
        if (name == null) {
            return defStrg;
        }
        try {
            if (rb != null) {
                s = rb.getString(name);
            }
        } catch (MissingResourceException e) {
            s = null;
        }

        if (s == null) {
            s = defStrg;
        }

        return (s);
    }

    private void UpdateResourceBundle(Locale loc) {
// load the appropriate resources.
// Each resources should be called with
//  GRS(appRB, "name", "default value")
//  which retrieves name from the bundle
//   or returns "default value" if not found
// -----------------------------
        try {
// load local resource bundle
            if (loc != null) {
                // A missing bundle sets appRB to null, so every later GRS call returns its
                // default.
                appRB = ResourceBundle.getBundle("xmlssr", loc);
            } else {
                appRB = ResourceBundle.getBundle("xmlssr");
            }
        } catch (MissingResourceException e) {
            appRB = null;
        }
    }

   
     /**
      * Arguments are the XML file, the output file, the width and the height, then any options.
      * With fewer than four arguments nothing is done. Options that take a value consume the next
      * argument. Any other token is read as a chart type number; for example, "in.xml out.bmp 800
      * 600 3" renders a contour.
      */
     public static void main(String[] args) {
        String language = null;
        String country = null;
        if (args.length < 4)
            return;
        GraphSSR graphSSR = new GraphSSR();
        graphSSR.setXmlFile(args[0]);
        graphSSR.setOutFile(args[1]);
        graphSSR.setSize(new Dimension((new Integer(args[2].trim())).intValue(),
                (new Integer(args[3].trim())).intValue()));

        for (int i = 4; i < args.length; i++) {
             if (args[i].equals("-utf8")) {
                 graphSSR.setUTF8(true);
            } else  if (args[i].equals("-mvs")) {
                graphSSR.setMvsHost(true);
            } 
             else  if (args[i].equals("-mapfile")) {
				i++; 
                 graphSSR.setMapFile(args[i]);
                
            } 
              else  if (args[i].equals("-showOSM")) {
                    graphSSR.setShowOSM(true);
                    i++; 
                    graphSSR.setOSMTileset(args[i]);
                   
               } 
              else  if (args[i].equals("-OSMAutoProject")) {
                  graphSSR.setOSMAutoProject(true);
                 
             } 
            else  if (args[i].equals("-langid")) {
                i++;
                language = args[i];
            }  else   if (args[i].equals("-locid")) {
            i++;
            country = args[i];
            }
            else { 
                graphSSR.setChartType(new Integer(args[i].trim()));
               
            }
        }
        try {
            // A country given without a language is ignored, and the default locale is kept.
            if (language != null) {
                if (country != null) {
                    graphSSR.setLocale(new Locale(language, country));
                } else {
                    graphSSR.setLocale(new Locale(language));
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace(System.err);
            // If building the locale fails, the default locale is used and the bundle is reloaded
            // for it.
            graphSSR.setLocale(Locale.getDefault());
        }
         
       graphSSR.render();
     }

    /**
     * A chart backend: start prepares the component and loads the XML, and paint draws it onto the
     * given Graphics.
     */
    public interface ServerInterface {
        void start(Graphics g);        
        void paint(Graphics g);   
    }

    class GraphServer implements ServerInterface {
        GraphAppletComponent graph = new GraphAppletComponent();

        public void start(Graphics g) {         
            graph.asApplication = true;
            RepaintManager repaintManager =
            RepaintManager.currentManager(graph);
            // Swing double buffering is turned off for the component while it paints straight into
            // the image's Graphics.
            repaintManager.setDoubleBufferingEnabled(false);
            graph.setGraphics(g);     
            graph.setMapFile(getMapFile());
            graph.setSize(size.width, size.height);
            graph.setLocale(getLocale());    
            // Init and start run before parsing, so the component is set up before the handler
            // feeds it data; hold display is on only while the XML is read.
            graph.init();          
            graph.SetHoldDisplay(true);
            graph.start();                  
            XmlHandlerInterface handler = new XmlHandler(graph);     
            parse(handler);
            graph.SetHoldDisplay(false);     
        }
       
        public void paint(Graphics g) {
            graph.paint(g);
        }        

        
    }

     class MapServer implements ServerInterface {
        MapAppComponent map = new MapAppComponent();

        public void start(Graphics g) {         
            RepaintManager repaintManager =
            RepaintManager.currentManager(map);
            repaintManager.setDoubleBufferingEnabled(false);
            map.asApplication = true;
            map.setMapFile(getMapFile());
            map.setSize(size.width, size.height);
            map.setLocale(getLocale()); 
            // OSM settings and batch mode are applied before init, so init already sees them.
            map.setAutoProject( OSMAutoProject); 
            map.setShowOSM(showOSM);  
            map.setOSMTileset(OSMTileset);
            map.setBatchMode(true);
            map.init(); 
            map.SetHoldDisplay(true);
            map.start();                  
            XmlHandlerInterface handler = new XmlMapHandler(map);     
            parse(handler);
            map.SetHoldDisplay(false);     
        }

        public void paint(Graphics g) {
            // The map draws through ssrpaint and not through paint.
            map.ssrpaint(g);
        }        
    }

     class ContourServer implements ServerInterface {
        ContourAppletComponent contour = new ContourAppletComponent();
  
        public void start(Graphics g) {         

            contour.asApplication = true;
            RepaintManager repaintManager =
            RepaintManager.currentManager(contour);
            repaintManager.setDoubleBufferingEnabled(false);
            contour.setSize(size.width, size.height);
            contour.setLocale(getLocale());     
            // This server never calls contour.start(), and it attaches the Graphics only after
            // init, whereas the graph server attaches it before init.
            contour.init();   
			contour.setGraphics(g);
            contour.SetHoldDisplay(true);
          
            XmlHandlerInterface handler = new XmlContourHandler(contour);     
            parse(handler);
              contour.SetHoldDisplay(false);     
        }

        public void paint(Graphics g) {
            contour.paint(g);
        }        
    }
}
