/*
 * An applet that loads a graph on a background thread. init reads the page parameters and installs
 * an empty StatGraphPanel, and start launches the load thread. run optionally parses a separate
 * data document with SAX into the panel's graph, then parses the graph description into a DOM and
 * hands it to the panel. Each source is either a URL resolved against the document base or inline
 * text from a parameter, with the URL taking precedence. A failure to read or parse either source
 * replaces the panel with a centered error label and ends the load.
 */
package com.ralnoro.graphics.applets.statgraph;

import java.awt.BorderLayout;
import java.awt.Color;
import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.io.StringReader;
import java.net.URL;
import java.net.URLConnection;

import javax.swing.JApplet;
import javax.swing.JLabel;
import javax.swing.SwingConstants;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.w3c.dom.Document;
import org.xml.sax.InputSource;
import org.xml.sax.helpers.ParserAdapter;

public final class StatGraphApplet extends JApplet implements Runnable
{
   private String xmlDataFile = null;
   private String xmlDataData = null;
   private String xmlFile = null;
   private String xmlData = null;
   private String backColor = null;

   /**
    * Created by start and cleared by stop; run does its work only when it is executing on the
    * thread this field names.
    */
   private Thread load;
   private StatGraphPanel panel;
   /**
    * Handed to DataParser.setNOBS; it is 0 unless the MAXOBS parameter is given, and a non-numeric
    * value makes parseInt throw NumberFormatException during init.
    */
   private int MAXOBS = 0;
   /**
    * Set by parseData on failure so that run skips the graph XML.
    */
   private boolean dataFailed = false;

   public void init() {

      String param;

      if( (param=getParameter("xmlDataFile")) != null)
         xmlDataFile = param;

      if( (param=getParameter("XMLDATA")) != null)
         xmlDataData = param;

      if( (param=getParameter("xmlFile")) != null)
         xmlFile = param;

      if( (param=getParameter("XML")) != null)
         xmlData = param;

      if( (param=getParameter("BackColor")) != null)
         backColor = param;

      if( (param=getParameter("MAXOBS")) != null)
         MAXOBS = Integer.parseInt(param);

      getContentPane().setLayout(new BorderLayout());

      panel = new StatGraphPanel();

      // A separate data document is parsed only when one of the two data parameters is present.
      panel.separateData = (xmlDataFile != null || xmlDataData != null);

      getContentPane().add(panel, BorderLayout.CENTER);

      if (backColor != null)
      {
         // Color.decode accepts decimal, octal or hex strings and throws NumberFormatException for
         // anything else.
         Color bc = Color.decode(backColor);
         if (bc != null)
           panel.setBackground(bc);
      }

      setBackground (new Color(208,208,208));

      panel.setDoubleBuffered(true);
   }

   public void start() {
      // Each call makes a new thread, so calling start again after stop runs the load again.
      load = new Thread(this, "load");
      load.start();
   }

   public void run() {

     Thread curr = Thread.currentThread();

     // After stop clears the field, a thread entering here does nothing; once past this check,
     // stop does not interrupt the load.
     if (curr == load) {

        if (panel == null)
	   return;

        Document doc;

        showStatus("Reading XML...");

        if (panel.separateData) {
           if (StatGraphPanel.dumpTiming)
              StatGraphPanel.dumpTimeStamp("start parsing data");
           parseData();
           if (StatGraphPanel.dumpTiming)
              StatGraphPanel.dumpTimeStamp("end parsing data");
           if (dataFailed) {
              repaint();
              return;
           }
        }

	// A null document means an error has already been shown or logged.
	if ((doc = parseXML()) == null) {
           repaint();
	   return;
        }

        showStatus("Creating graph...");

        panel.load(doc);

        doc = null;

        showStatus("Drawing graph...");

        // Revalidates so that the newly built graph is laid out.
        invalidate();
        validate();
        showStatus("");

      }

   }

   public void stop() {
      load = null;
   }

   // external entities are never resolved; unsupported features are ignored
   private static void disableExternalEntities(SAXParserFactory factory) {
      try {
         factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
      }
      catch (Exception ignored) {
      }
      try {
         factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
      }
      catch (Exception ignored) {
      }
   }

   /**
    * Sets the same two features as the SAX overload; each setFeature is tried on its own, so an
    * unsupported one does not stop the other.
    */
   private static void disableExternalEntities(DocumentBuilderFactory factory) {
      try {
         factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
      }
      catch (Exception ignored) {
      }
      try {
         factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
      }
      catch (Exception ignored) {
      }
   }

   /**
    * Failures are printed and shown as an error label; the graph XML is then not loaded.
    */
   private void parseData() { 

      // Reset so that a repeated run starts with a clear flag.
      dataFailed = false;

      SAXParserFactory dpf = SAXParserFactory.newInstance();
      dpf.setValidating(false);
      dpf.setNamespaceAware(false);
      disableExternalEntities(dpf);

      DataParser handler = null;

      try {

         SAXParser parser = dpf.newSAXParser();
         ParserAdapter pa = new ParserAdapter(parser.getParser());
 
 	 handler = new DataParser(panel.graph);
         handler.setNOBS(MAXOBS);
         InputSource src = null;
         // The file parameter wins when both are set; run calls this only when separateData is
         // true, so at least one source is non-null.
         if (xmlDataFile != null) {
            // Resolved relative to the page URL, with caching disabled so that each load reads the
            // current file.
            URL url = new URL(getDocumentBase(), xmlDataFile);         
            URLConnection connection = url.openConnection();
            connection.setUseCaches(false);
            connection.connect();
            InputStream stream = connection.getInputStream();
            src = new InputSource(new BufferedInputStream(stream));
         }
         else if (xmlDataData != null)
            src = new InputSource(new BufferedReader(new StringReader(xmlDataData)));

         pa.setContentHandler(handler);
         parser.parse(src, handler);

      }
      catch (Exception ex) {
	ex.printStackTrace(System.err);
	dataFailed = true;
	dispError("Error accessing XML data source.");
      }

      handler = null;

   }

   private Document parseXML() {

     if (StatGraphPanel.dumpTiming)
        StatGraphPanel.dumpTimeStamp("start of creating DOM");

     DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
     // Namespace awareness is on here, unlike in the SAX data parser.
     dbf.setNamespaceAware(true);
     dbf.setValidating(false);
     dbf.setIgnoringComments(true);
     dbf.setIgnoringElementContentWhitespace(true);
     dbf.setCoalescing(false);
     disableExternalEntities(dbf);

     DocumentBuilder db = null;

     try {
       db = dbf.newDocumentBuilder();
       dbf = null;

     }
     catch (ParserConfigurationException pce) {
       StatGraph.printDebug ("pce="+pce);
       return null;
     }

     Document document = null;

     try {
         InputSource src = null;
         // As in parseData, the file parameter takes precedence over inline XML.
         if (xmlFile != null) {
            URL url = new URL(getDocumentBase(), xmlFile);         
            URLConnection connection = url.openConnection();
            connection.setUseCaches(false);
            connection.connect();
            InputStream stream = connection.getInputStream();
            src = new InputSource(new BufferedInputStream(stream));
         }
         else if (xmlData != null)
            src = new InputSource(new BufferedReader(new StringReader(xmlData)));

       if (src == null) {
         dispError("Error accessing XML source.");       
         return null;
       }

       document = db.parse(src);
     }
     catch (Exception e) {
       String msg = "Internal Exception:"+e;
       // A missing file gets a message naming the xmlFile parameter instead of the raw exception
       // text.
       if (e instanceof FileNotFoundException)
         msg = "XML file '"+xmlFile+"' not found.";
       StatGraph.printDebug ("Internal Exception:"+e);
       e.printStackTrace();
       dispError(msg);
       return null;
     }

     db = null;

          if (StatGraphPanel.dumpTiming)
             StatGraphPanel.dumpTimeStamp("end of creating DOM");

     return document;
   }

   /**
    * Swaps the panel for a centered label sized to the applet's current bounds; remove on a
    * JApplet forwards to its content pane, which is where the panel was added.
    */
   private void dispError(String err) {

     JLabel l = new JLabel(err);
     l.setHorizontalAlignment (SwingConstants.CENTER);
     l.setBounds(0,0,getWidth(),getHeight());
     if (panel != null)
        remove(panel);
     getContentPane().add(l);

     showStatus("ERROR: "+err);

   }

}
