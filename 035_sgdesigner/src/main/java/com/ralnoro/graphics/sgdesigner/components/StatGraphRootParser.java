/*
 * Builds the designer's live graph from two files in the workspace directory: data.xml, streamed
 * through a SAX DataParser into the graph's data models, and graph.xml, parsed into a DOM.
 * parseStatGraph is the entry point. It clears the shared StatGraphContext's data and lookup
 * tables and optionally drops its style. It then parses the data, parses the graph spec, runs load
 * and returns the first cell found under the root panel. load locates the SASReport element,
 * applies formats and builds components for each StatGraph inside a View. The static flags
 * savingToSVG and iconScale change the StatGraph attributes and strip parts of the tree before the
 * graph loads it.
 */
package com.ralnoro.graphics.sgdesigner.components;

import com.ralnoro.graphics.applets.statgraph.DataParser;
import com.ralnoro.graphics.applets.statgraph.FormatParser;
import com.ralnoro.graphics.applets.statgraph.GraphStyle;
import com.ralnoro.graphics.applets.statgraph.sgchart.attrs.FillAttrs;
import com.ralnoro.graphics.applets.statgraph.sgchart.data.DataModel;
import com.ralnoro.graphics.sgdesigner.GraphDefinitionDocument;
import com.ralnoro.graphics.sgdesigner.SGDesigner;
import com.ralnoro.text.Message;

import java.awt.Component;
import java.awt.Dimension;
import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

import javax.swing.JComponent;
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

public final class StatGraphRootParser {
	
   /**
    * Set by load when no SASReport element is found; otherwise left unchanged.
    */
   public String  errMsg = null;
   public boolean separateData = true;
   public StatGraphContext graph = null;
   
   public static boolean dumpMessage = false;
   public static boolean dumpTiming = false;

   /**
    * Writes the container and document straight into the supplied context, so the graph context is
    * shared with the caller rather than held privately.
    */
   public StatGraphRootParser( StatGraphContext graph, JComponent parentContainer,
                               GraphDefinitionDocument gdd ) {
      this.graph = graph;
      this.graph.rootPanel = parentContainer;
      this.graph.gdd = gdd;
   }

   public void setServer( boolean server ) {
      graph.server = server;
   }

   public void addData( DataModel data ) {
      graph.addData( data );
   }

   /**
    * Process-wide switches read by load; any instance loaded while they are set is affected.
    */
   public static boolean savingToSVG = false;
   /**
    * A value above zero puts load in icon mode, which scales data and gaps and strips legends and
    * entries.
    */
   public static double iconScale = 0;

   /**
    * Deletes every descendant with the given tag from the DOM. getElementsByTagName returns a live
    * NodeList, so the nodes are copied into an array first; removing them while walking the live
    * list would shift indexes and skip nodes.
    */
   private void hideAllElements( Element elem, String elemName ) {
      NodeList nl = elem.getElementsByTagName(elemName); //$NON-NLS-1$
      Node nodes[] = new Node[nl.getLength()];
      for (int i=0; i<nl.getLength(); i++) {
         nodes[i] = nl.item(i);
      }
      for (int i=0; i<nodes.length; i++) {
         nodes[i].getParentNode().removeChild(nodes[i]);
      }
   }

   /**
    * Caps the first LayoutDataPanel, or failing that the first LayoutDataLattice, to at most 2
    * rows and 2 columns. For example, rows="3" becomes "2" and "2" stays. An absent attribute is
    * left alone, and a non-numeric one throws NumberFormatException.
    */
   private void resizePanel(Element elem) {
      NodeList nl = elem.getElementsByTagName("LayoutDataPanel"); //$NON-NLS-1$
      
      if (nl.getLength() == 0) {
         nl = elem.getElementsByTagName("LayoutDataLattice"); //$NON-NLS-1$
      }
      if (nl.getLength() == 0) {
         return;
      }
      
      Element e = (Element)nl.item(0);
      
      String str;
      str = e.getAttribute("rows"); //$NON-NLS-1$
      if (str.length() > 0) {
         if (Integer.parseInt(str) > 2) {
            e.setAttribute("rows", "2"); //$NON-NLS-1$
         }
      }
      str = e.getAttribute("columns"); //$NON-NLS-1$
      if (str.length() > 0) {
         if (Integer.parseInt(str) > 2) {
            e.setAttribute("columns", "2"); //$NON-NLS-1$
         }
      }
   }
   
   public boolean load(Document doc, String styleName) {

      // The graph takes its size from the root panel's size at load time.
      graph.size = new java.awt.Dimension( graph.rootPanel.getWidth(),
                                           graph.rootPanel.getHeight() );
      Element root = doc.getDocumentElement();
      String tag = root.getTagName();
      Element document = null;
      String elemTag = ""; //$NON-NLS-1$

      // The root must be named SASReport exactly; otherwise its first child matching SASReport in
      // any letter case is used.
      if (!tag.equals( "SASReport")) { //$NON-NLS-1$
         Node node = root.getFirstChild();
         while (node != null) {

            if (node instanceof Element) {
               elemTag = ((Element)node).getTagName();
               if( elemTag.equalsIgnoreCase( "SASReport")) { //$NON-NLS-1$
                  document = (Element) node;
                  break;
               }
            }

            node = node.getNextSibling();
         }

         if (document == null) {
            errMsg = RB.getStringResource("NoSASReport.txt"); //$NON-NLS-1$
            return false;
         }
      }
      else {
         document = root;
      }

      // A new style is built only when the context has none, which parseStatGraph arranges unless
      // useCurrentStyle is true.
      if (graph.style == null) {
         GraphStyle style = new GraphStyle();
         if (styleName != null) {
            style.setGraphStyle( graph.designer.styleCollection.getStyle( styleName ));
         }
         graph.style = style;
      }

      // The root panel's background comes from the default Backfill fill of the style just chosen.
      FillAttrs fs = new FillAttrs();
      GraphStyle.setDefaultFillStyle( graph, null, fs, "Backfill" ); //$NON-NLS-1$
      graph.rootPanel.setBackground( fs.getColor());

      for( Node node = document.getFirstChild(); node != null; node = node.getNextSibling() ) {
         if (node instanceof Element) {
            elemTag = ((Element)node).getTagName();
            boolean ok = true;
            if( elemTag.equals( "Formats")) { //$NON-NLS-1$
               for( Node fnode = node.getFirstChild(); fnode != null; fnode = fnode.getNextSibling() ) {
                  if( fnode instanceof Element ) {
                     elemTag = ((Element)fnode).getTagName();
                     FormatParser.load( graph, (Element) fnode );
                  }
               }
            }
            else if( elemTag.equals( "View")) { //$NON-NLS-1$
               for( Node snode = node.getFirstChild(); snode != null; snode = snode.getNextSibling() ) {
                  if( snode instanceof Element ) {
                     String sTag = ((Element)snode).getTagName();
                     if( sTag.equals( "StatGraph" )) { //$NON-NLS-1$
                        // Components are created from the StatGraph element before the attribute
                        // edits below, while graph.load and postProcessing run after them and see
                        // the edited tree.
                        StatGraphContext.createNonPlotComponents( graph, (Element) snode );
                        StatGraphContext.createPlotComponents( graph, (Element) snode );
                        
                        ((Element)snode).setAttribute("suppressClientMsg", "true"); //$NON-NLS-1$ //$NON-NLS-2$
                        ((Element)snode).setAttribute("notesOption", "false"); //$NON-NLS-1$ //$NON-NLS-2$
                        if (savingToSVG) {
                           ((Element)snode).setAttribute("antiAlias", "test"); //$NON-NLS-1$ //$NON-NLS-2$
                        }
                        // Scales by the DPI setting relative to 100, so a setting of 150 writes
                        // 1.5.
                        if (graph.dpiSetting != 100) {
                           double df = graph.dpiSetting/100.0;
                           ((Element)snode).setAttribute("dataDPIScalingFactor", Double.toString(df)); //$NON-NLS-1$
                        }
                        // Data size scales by the fourth root of iconScale while gaps scale
                        // linearly; an iconScale of 0.0625 gives a data factor of 0.5 and a gap
                        // factor of 0.0625.
                        if (iconScale > 0.0) {
                           ((Element)snode).setAttribute("dataSizeScalingFactor", Double.toString(Math.sqrt(Math.sqrt(iconScale)))); //$NON-NLS-1$
                           ((Element)snode).setAttribute("gapScalingFactor", Double.toString(iconScale)); //$NON-NLS-1$
                           
                           // These removals change the DOM itself, so the stripped parts are gone
                           // for anything that reads this document afterward.
                           hideAllElements((Element)snode, "EntryTitle"); //$NON-NLS-1$
                           hideAllElements((Element)snode, "EntryFootnote"); //$NON-NLS-1$
                           hideAllElements((Element)snode, "Entry"); //$NON-NLS-1$
                           hideAllElements((Element)snode, "DiscreteLegend"); //$NON-NLS-1$
                           hideAllElements((Element)snode, "ContinuousLegend"); //$NON-NLS-1$

                           resizePanel((Element)snode);
                        }
                        
                        graph.load( (Element)snode );
                        graph.postProcessing( (Element)snode );
                     }
                  }
               }
            }
            else if( elemTag.equals( "StatGraph" )) { //$NON-NLS-1$
               graph.load( (Element)node );
            }
         }
      }
      
      return true;
   }
   
   /**
    * Streams the data file into root.graph through a DataParser handler. Errors are printed and
    * swallowed, so a missing or bad data file leaves the graph with whatever data the handler
    * added before the failure.
    */
   static void parseData( StatGraphRootParser root, String dataFileName ) {

      SAXParserFactory dpf = SAXParserFactory.newInstance();
      
      try {
         // Parsers that do not know this feature throw, and the empty catches let parsing continue
         // without it.
         dpf.setFeature("http://apache.org/xml/features/allow-java-encodings", true); //$NON-NLS-1$
      }
      catch (SAXNotSupportedException snse) {
      }
      catch (SAXNotRecognizedException snre) {
      }
      catch (ParserConfigurationException pce) {
      }

      // keep external entities from being resolved
      try {
         // Both external entity kinds are switched off so the data file cannot pull in outside
         // content; a parser that rejects these features is still used.
         dpf.setFeature("http://xml.org/sax/features/external-general-entities", false); //$NON-NLS-1$
         dpf.setFeature("http://xml.org/sax/features/external-parameter-entities", false); //$NON-NLS-1$
      }
      catch (SAXNotSupportedException snse) {
      }
      catch (SAXNotRecognizedException snre) {
      }
      catch (ParserConfigurationException pce) {
      }

      dpf.setValidating(false);
      dpf.setNamespaceAware(false);

      DataParser handler = null;

      FileInputStream fis = null;

      try {
         SAXParser parser = dpf.newSAXParser(); //raw parser
         ParserAdapter pa = new ParserAdapter( parser.getParser() );

         handler = new DataParser( root.graph );

         pa.setContentHandler( handler );

         fis = new FileInputStream( dataFileName ); //$NON-NLS-1$
         InputSource src = new InputSource(new BufferedInputStream(fis));

         // Parses with the handler given directly to the SAX parser.
         parser.parse( src, handler );
      }
      catch( Exception ex ) {
         ex.printStackTrace( System.err );
      }

      handler = null;
      if (fis != null) {
         try {
            fis.close();
         }
         catch(IOException ioe) {
         System.out.println(ioe.getMessage());
         }
      }
   }

   /**
    * Returns the parsed DOM, or null after printing a message when the builder cannot be made or
    * the file cannot be read or parsed.
    */
   static Document parseXML( String fileName ) {

      DocumentBuilder parser = null;

      DocumentBuilderFactory docBuilderFactory = DocumentBuilderFactory.newInstance();
 
      try {
         docBuilderFactory.setFeature("http://apache.org/xml/features/allow-java-encodings", true); //$NON-NLS-1$
      }
      catch (ParserConfigurationException pce) {
      }

      // keep external entities from being resolved
      try {
         docBuilderFactory.setFeature("http://xml.org/sax/features/external-general-entities", false); //$NON-NLS-1$
         docBuilderFactory.setFeature("http://xml.org/sax/features/external-parameter-entities", false); //$NON-NLS-1$
      }
      catch (ParserConfigurationException pce) {
      }

      try {
         parser = docBuilderFactory.newDocumentBuilder();
      }
      catch( ParserConfigurationException pce ) {
          String msg = Message.format( RB.getStringResource("PCEException.fmt.txt"), pce.toString() ); //$NON-NLS-1$
          System.out.println( msg );
          return null;
      }
      Document document = null;
      FileInputStream fis = null;
      try {
         fis = new FileInputStream( fileName ); //$NON-NLS-1$
         InputSource src = new InputSource(new BufferedInputStream(fis));

         document = parser.parse( src );
      }
      catch( Exception e) {
          String msg = Message.format( RB.getStringResource("InternalException.fmt.txt"), e.toString()); //$NON-NLS-1$
          System.out.println( msg );
          e.printStackTrace();
          return null;
      }
      if (fis != null) {
         try {
            fis.close();
         }
         catch(IOException ioe) {
         System.out.println(ioe.getMessage());
         }
      }
      
      return document;
   }
   
   /**
    * Descends from comp to the first editable cell. A PanelComponent yields its cell at (0,0), and
    * a ScatterPlotMatrixComponent yields its overlay component. Otherwise the first
    * OverlayComponent or ScatterPlotMatrixComponent child is taken, and the walk continues into
    * it. If no child matches, the walk continues into the last child. When nothing matches at any
    * depth, comp itself is returned.
    */
   static JComponent findFirstCell(JComponent comp) {
      JComponent cell = comp;
      JComponent c = comp;
      while( c.getComponentCount() > 0) {
         if (c instanceof PanelComponent) {
            cell = (JComponent)((PanelComponent)c).getCellItem( 0, 0 );
            break;
         }
         if (c instanceof ScatterPlotMatrixComponent) {
            cell = ((ScatterPlotMatrixComponent)c).getOverlayComponent();
            break;
         }
         Component child = null;
         for (int i=0; i < c.getComponentCount(); i++) {
         	  child = (JComponent)c.getComponent(i);
         	  if (child instanceof OverlayComponent || child instanceof ScatterPlotMatrixComponent) {
         	  	 cell = (JComponent)child;
         	  	 break;
         	  }
         }
         c = (JComponent)child;
      }
      return cell;
   }
   
   public static Component parseStatGraph( SGDesigner designer, JComponent container, GraphDefinitionDocument gdd ) {
      return parseStatGraph( designer, container, gdd, false );
   }
   
   /**
    * Reads data.xml and graph.xml from the workspace directory into the designer's current graph.
    */
   public static Component parseStatGraph( SGDesigner designer, JComponent container, 
                                           GraphDefinitionDocument gdd, boolean useCurrentStyle ) {

      String workDir         = designer.workspace.workDirectory + File.separator;
      String dataFileName      = workDir	+ "data.xml"; //$NON-NLS-1$
      String graphSpecFileName = workDir	+ "graph.xml"; //$NON-NLS-1$
   
      StatGraphRootParser sgroot = new StatGraphRootParser( designer.getCurrentGraph(), container, gdd );
      // Old data models and element and reference tables are cleared first so the reload does not
      // mix with objects from the previous parse.
      sgroot.graph.dataModelList.clear();
      sgroot.graph.clearElementToObjectTable();
      sgroot.graph.clearReferenceTables();
      if (!useCurrentStyle) {
         sgroot.graph.style = null;
      }
      // Data is parsed before the graph spec so that load can bind plots to the data models
      // already in the graph.
      parseData( sgroot, dataFileName );
   
      Document doc = parseXML( graphSpecFileName );
   
      if (doc != null) {
         // A null document skips load, leaving the panel to be searched for a cell as it stands.
         sgroot.load( doc, gdd.getStyleName() );
      }
   
      return findFirstCell(sgroot.graph.rootPanel); //TODO - what if it's a Nest, etc.?
   }
}
