package com.ralnoro.graphics.sgedit.statgraph;

import com.ralnoro.graphics.anno.AbstractAnno;
import com.ralnoro.graphics.anno.Constants;
import com.ralnoro.graphics.anno.LineAnno;
import com.ralnoro.graphics.applets.statgraph.BaseStatGraphPanel;
import com.ralnoro.graphics.applets.statgraph.DataParser;
import com.ralnoro.graphics.applets.statgraph.EntryConcatParser;
import com.ralnoro.graphics.applets.statgraph.GraphStyle;
import com.ralnoro.graphics.applets.statgraph.StatGraph;
import com.ralnoro.graphics.applets.statgraph.sgchart.axis.VRectAxis;
import com.ralnoro.graphics.applets.statgraph.sgchart.composite.BaseOverlayContainer;
import com.ralnoro.graphics.applets.statgraph.sgchart.composite.CompositeComponent;
import com.ralnoro.graphics.applets.statgraph.sgchart.composite.OverlayContainer;
import com.ralnoro.graphics.applets.statgraph.sgchart.composite.Simple2DOverlayComposite;
import com.ralnoro.graphics.applets.statgraph.sgchart.composite.Simple3DOverlayComposite;
import com.ralnoro.graphics.applets.statgraph.sgchart.entry.GridPanel;
import com.ralnoro.graphics.applets.statgraph.sgchart.entry.Legend;
import com.ralnoro.graphics.applets.statgraph.sgchart.grid.TrellisPlot;
import com.ralnoro.graphics.applets.statgraph.sgchart.overlays.Overlay;
import com.ralnoro.graphics.components.pfd.PFDCurvedLink;
import com.ralnoro.graphics.components.pfd.PFDLayer;
import com.ralnoro.graphics.components.pfd.PFDLink;
import com.ralnoro.graphics.components.pfd.PFDPathDiagramNode;
import com.ralnoro.graphics.components.pfd.PFDSelfLink;
import com.ralnoro.graphics.sg.elements.SGException;
import com.ralnoro.graphics.sg.interfaces.BackInterface;
import com.ralnoro.graphics.sg.interfaces.ComputedTextInterface;
import com.ralnoro.graphics.sg.interfaces.DefaultBackInterface;
import com.ralnoro.graphics.sg.interfaces.FillInterface;
import com.ralnoro.graphics.sg.interfaces.LineInterface;
import com.ralnoro.graphics.sg.interfaces.MarkerInterface;
import com.ralnoro.graphics.sg.interfaces.OverlayInterface;
import com.ralnoro.graphics.sg.interfaces.SGEELegend;
import com.ralnoro.graphics.sg.interfaces.SGEETitleFootnote;
import com.ralnoro.graphics.sg.interfaces.SGEditable;
import com.ralnoro.graphics.sg.interfaces.SGEditableElement;
import com.ralnoro.graphics.sg.interfaces.SGOverlay;
import com.ralnoro.graphics.sg.interfaces.SGOverlayContainer;
import com.ralnoro.graphics.sg.interfaces.TextInterface;
import com.ralnoro.graphics.sg.interfaces.ViewInterface;
import com.ralnoro.graphics.sg.util.SGActionEvent;
import com.ralnoro.graphics.sg.util.SGActionListener;
import com.ralnoro.graphics.sg.util.UnDoable;
import com.ralnoro.graphics.sg.util.Util;
import com.ralnoro.graphics.sgedit.SGGraphInterface;
import com.ralnoro.graphics.sgedit.draw.DrawContext;
import com.ralnoro.graphics.sgedit.draw.DrawInterface;
import com.ralnoro.graphics.sgedit.draw.SGDraw;
import com.ralnoro.graphics.sgedit.draw.SGList;
import com.ralnoro.graphics.sgedit.statgraph.parser.StatGraphRootParser;
import com.ralnoro.graphics.styles.Style;
import com.ralnoro.graphics.styles.StyleCollection;
import com.ralnoro.graphics.styles.StyleUtils;
import com.ralnoro.graphics.util.FontManager;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.awt.geom.AffineTransform;
import java.awt.geom.Point2D;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.PrintStream;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.EventListener;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Locale;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.Border;
import javax.swing.border.CompoundBorder;
import javax.swing.border.MatteBorder;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerConfigurationException;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.DOMException;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.w3c.dom.Text;
import org.xml.sax.InputSource;
import org.xml.sax.SAXNotRecognizedException;
import org.xml.sax.SAXNotSupportedException;
import org.xml.sax.helpers.ParserAdapter;

/**
 * Editable Swing view of one statgraph document. It owns the parsed document, its context and its
 * draw context. It forwards mouse events from its child containers to listeners registered on
 * itself. It keeps titles and footnotes in step across the document, the containers and the titles
 * and footnotes lists.
 */
public class StatGraphComponent extends BaseStatGraphPanel implements SGEditable, BackInterface, DefaultBackInterface, ComputedTextInterface, 
MouseListener, MouseMotionListener, SGGraphInterface, KeyListener {
	StatGraphContext graph;  /* The document context and current styles */
	DrawContext draw;        /* The current draw elements */
	JComponent graphContainer; /* The outermost object in the graph. (BaseOverlayContainer, or JPanel) */
	Vector mouseListeners = new Vector();  	/* The list of mouse listeners */
	Vector mouseMotionListeners = new Vector(); /* The list of mouse motion listeners */
	SGActionListener listener; /* The action listener */
	PropertyChangeListener pcl = null; /* The property change listener */
	String graphXML = null; /* The graph xml */
	String dataXML = null;  /* The data xml */
	private StatGraphRootParser sgroot; /* The document parser */
	private static JLabel mylabel = null;
	/**
	 * When true, presses and releases only reach the forwarding listeners, and draw elements are
	 * neither selected nor moved.
	 */
	private boolean viewportEnabled = false;

	ArrayList titles;               /* The current titles */
	ArrayList footnotes;            /* The current footnotes */
	Document dom;                   /* The document */
	private Dimension orgSize;      /* The orginal size of the graph */

	/* Parse the statgraph parameters from xml to component */
	JComponent parseStatGraph(String grXML, String dataXML) {        	
		sgroot = new StatGraphRootParser(this); /* Create a new parser and context. */
		// The dataset goes into sgroot's context before load(dom) below, so it is already in place
		// when the graph document is read.
		if (dataXML != null) { /* Parse the data xml */
			parseData(sgroot, dataXML);
		} 
		this.dataXML = dataXML; /* Save the data xml */
		graphXML = grXML; /* Save the graph xml */
		/* Parse the graph xml to a document */
		dom = parseXML(grXML);

		/* Check if the images referenced in the DrawImage elements within the graph are found. */
		NodeList list = dom.getElementsByTagName("DrawImage"); /* Get all DrawImage elements */
		for (int i = 0; i < list.getLength(); i++) { /* Check each element */
			Element ime = (Element) list.item(i);
			// An image path that does not exist is tried again by file name alone, in the
			// directory of the graph XML. Example: images/logo.png with graph file charts/g.xml is
			// tried as charts/logo.png. The attribute is rewritten to the absolute path only if
			// the file is found there; otherwise it stays unchanged.
			if (ime.hasAttribute("image")) {
				String loc = ime.getAttribute("image"); /* Get the location of the image as specified in the element */
				File file = new File(loc);
				if (!file.exists()) { /* The file is not pointing to a valid file */
					/* Get the graph.xml file just want to see if image is in the the same dir */
					File gfile = new File(graphXML);
					/* Create a new one which names the image in the graph xml directory. */
					file = new File(gfile.getParentFile(), file.getName());
					if (file.exists()) { /* Check to see if it exists */
						ime.setAttribute("image", file.getAbsolutePath()); /* Modify the element to point to the new file */
					} 
				}
			}
		}

		/* Check if the images referenced in the ImageElements within the graph are found. */
		list = dom.getElementsByTagName("ImageElement");
		for (int i = 0; i < list.getLength(); i++) {
			Element ime = (Element) list.item(i);
			// Same lookup as for DrawImage, but ImageElement keeps its path in the File attribute.
			if (ime.hasAttribute("File")) {
				String loc = ime.getAttribute("File");
				File file = new File(loc);
				if (!file.exists()) {
					/* Get the graph.xml file just want to see if image is in the the same dir */
					File gfile = new File(graphXML);
					/* Create a new one which names the image in the graph xml directory. */
					file = new File(gfile.getParentFile(), file.getName());
					if (file.exists()) {
						ime.setAttribute("File", file.getAbsolutePath());
					}
				}
			}
		}

		/* Parse the graph document */
		StatGraphContext oldGraph = sgroot.graph;
		// The new context is installed on this component and on the base panel before loading.
		graph = sgroot.graph;
		graph.graph = this;
		super.graph = graph;
		// On a failed load, null is returned, and the constructor turns that into an SGException.
		if (!sgroot.load(dom)) {
			graph = oldGraph;
			super.graph = oldGraph;
			return null;
		}

		/* Create and connect the draw elements with the context */ 
		draw = new DrawContext(graph, graph.elem);
		// Handles are connected only after load, against the draw context built from the loaded
		// root element.
		sgroot.connectDrawHandles(draw);

		// The outermost container is the object registered for the outerLayout element.
		return (JComponent) graph.getObjectFromElement(graph.outerLayout);
	}

	public void setDocument(Document document) {
		// Loads an already parsed document without the image path lookup or the data parse. Unlike
		// parseStatGraph, the result of load is not checked.
		StatGraphRootParser sgroot = new StatGraphRootParser(this); /* Create a new parser and context. */

		/* Parse the graph document */
		this.dom = document;
		sgroot.load(dom);

		graph = sgroot.graph;
		graph.graph = this;
		super.graph = graph;

		/* Create and connect the draw elements with the context */ 
		draw = new DrawContext(graph, graph.elem);
		sgroot.connectDrawHandles(draw);
	}

	/* Parse the data xml results into a dataset and set it to the docontext of sgroot */
	void parseData(StatGraphRootParser root, String data) {

		/* Create the parser and tell it not to validate or use XML namespaces */
		SAXParserFactory dpf = SAXParserFactory.newInstance();
		// Parser features are set on a best-effort basis. Any feature the SAX implementation does
		// not recognise or support is skipped, and parsing goes on.
		try {
			/* Use Xerces feature for java encodings */
			dpf.setFeature("http://apache.org/xml/features/allow-java-encodings", true);
		} catch (SAXNotSupportedException snse) {
			/* Ignore, it just won't work */
		} catch (SAXNotRecognizedException snre) {
			/* Ignore, it just won't work */
		} catch (ParserConfigurationException pce) {
			/* Ignore, it just won't work */
		}
		try {
			/* Do not resolve external entities */
			dpf.setFeature("http://xml.org/sax/features/external-general-entities", false);
			dpf.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			dpf.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
		} catch (SAXNotSupportedException snse) {
			/* Ignore, the parser does not support it */
		} catch (SAXNotRecognizedException snre) {
			/* Ignore, the parser does not support it */
		} catch (ParserConfigurationException pce) {
			/* Ignore, the parser does not support it */
		}
		// Validation and namespaces are off, so the data XML is read as plain elements.
		dpf.setValidating(false);
		dpf.setNamespaceAware(false);
		DataParser handler = null;
		// Any failure while opening or parsing the data file is printed and swallowed. The caller
		// goes on with whatever the handler had already put into the context.
		try {
			/* Create a new parser instance */
			SAXParser parser  = dpf.newSAXParser();
			ParserAdapter pa =new ParserAdapter(parser.getParser());

			/* Create the SAX event handler and tell it where to put the dataset. */
			handler = new DataParser(root.graph);
			pa.setContentHandler(handler);
			/* Parse embedded data */
			FileInputStream fis = new FileInputStream(data);
			BufferedInputStream bis = new BufferedInputStream(fis);
			/* Parse the input */
			InputSource src = new InputSource(bis);
			parser.parse(src, handler);
			bis.close();
			fis.close();
		}
		catch (Exception ex) {
			ex.printStackTrace(System.err);
		}
		handler = null;
	}

	/* Parse the graph xml file into a document */
	Document parseXML(String grXML) {
		DocumentBuilder parser = null;

		/* Create the parser */
		DocumentBuilderFactory docBuilderFactory = DocumentBuilderFactory.newInstance();
		// As in parseData, unsupported features are skipped.
		try {
			/* Use Xerces feature for java encodings */
			docBuilderFactory.setFeature("http://apache.org/xml/features/allow-java-encodings", true);
		} catch (ParserConfigurationException pce) {
			/* Ignore, it just won't work */
		}
		try {
			/* Do not resolve external entities */
			docBuilderFactory.setFeature("http://xml.org/sax/features/external-general-entities", false);
			docBuilderFactory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			docBuilderFactory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
		} catch (ParserConfigurationException pce) {
			/* Ignore, the parser does not support it */
		}

		try {
			parser = docBuilderFactory.newDocumentBuilder();
		} catch(ParserConfigurationException pce){
			pce.printStackTrace();
			return null;
		}
		Document document = null;

		// Returns null, after printing the stack trace, if the file cannot be opened or parsed.
		try{
			FileInputStream fis = new FileInputStream(grXML);
			BufferedInputStream bis = new BufferedInputStream(fis);
			/* Parse the file */
			InputSource src = new InputSource(bis);
			document = parser.parse(src);
			bis.close();
			fis.close();
			return document;
		}catch(Exception e){
			e.printStackTrace();
			return null;
		} 
	}
	
	public Document getDocument() {
		return dom;
	}

	/* Create a new Statgraph component (extends JComponent) using the parameters grXML and dataXML passed in. */
	public StatGraphComponent(String[] xml) throws SGException {
		// xml[0] is the graph XML path and xml[1] the data XML path; a null data path skips the
		// data parse. Throws SGException("Bad File") when the graph does not load.
		setDoubleBuffered(true); /* Double buffered to minimize flickering */
		setSize(640,480); /* The default size is 640x480 */
		setLayout(new BorderLayout()); /* Use BorderLayout to manage the only container. */
		// Windows font names are remapped only when not running on Windows.
		FontManager.setRemapWindowsFonts(!StyleUtils.isWindowsOS());
		graphContainer = parseStatGraph(xml[0], xml[1]); /* Parse the statgraph */
		if (graphContainer == null) { /* This graph is bad */
			SGException e = new SGException("Bad File");
			throw e;
		}

		/* Reject graphs whose overlays were removed and which have no remaining content. */
		if (graph.getOuterLayout() != graph.elem && sgroot.overlayRemoved) {
			// The graph is kept if at least one overlay or region still holds a child component.
			// Otherwise it is rejected like an unreadable file.
			Iterator iter = graph.getAllSGElements();
			boolean hasValidGraph = false;
			while(iter.hasNext()) {
				Object obj = iter.next();
				if (obj instanceof SGGraphOverlay && ((SGGraphOverlay)obj).getComponentCount() > 0) {
					hasValidGraph = true;
					break;
				}
				if (obj instanceof SGGraphRegion && ((SGGraphRegion)obj).getComponentCount() > 0) {
					hasValidGraph = true;
					break;
				}
			}
			if (!hasValidGraph) {
				SGException e = new SGException("Bad File");
				throw e;
			}
		}
		// Listeners and the title and footnote lists need the parsed containers, so they are set
		// up only after the checks pass.
		addMouseListenerToContainers(); /* Add the mouse listeners. */
		setParentContainers();
		DrawContext.resetStaticVars();
		// The loaded size is kept because setGraphSize compares new sizes against it.
		orgSize = new Dimension(graph.size.width, graph.size.height);
	}

	/* Set the bounds of the container */
	public void setBounds(int x, int y, int w, int h) {
		super.setBounds(x,y,w,h);
	}

	/**
	 * -1 until the first paint after a child has been laid out.
	 */
	private int orgCount = -1;      /* The original number of legends when the graph is loaded */
	/**
	 * Whether a global legend was visible at that first paint; reload undoes an action that loses
	 * it.
	 */
	private boolean globalLegend = false;

	Dimension getOriginalSize() {
		return orgSize;
	}
	
	/* When the graph is loaded for the first time, hidden legends are removed. This check is to determine
	 * if an action has changed the number of visible legends.
	 */
	public int getVisibleLegendCount() {
		// A legend counts as visible when it is visible, has a parent, and either its parent is
		// not laid out yet (width 0) or it has a positive size itself.
		if (graph == null) {
			return 0;
		}
		ArrayList ll = graph.getSGLegends(); /* Get all the legends */
		int count = 0;
		for (int i = 0; i < ll.size(); i++) {
			Object c = ll.get(i);
			if (c instanceof SGDiscreteLegend) {
				SGDiscreteLegend dd = (SGDiscreteLegend)c;
				/* Nested legends are counted in the orginal count. If the width of the legend is 0, this may be true but the
				 * check below will verify that the legend location is really 0.
				 */
				if (dd.nestedDeep) {
					// For nested legends, a trellis plot whose width is still 0 is given this
					// component's bounds and laid out, so the size test below sees real sizes.
					// Only the first such plot is handled.
					for (int j = 0; j < getComponentCount(); j++) {
						Component cj = getComponent(j);
						if (cj instanceof TrellisPlot) {
							TrellisPlot plot = (TrellisPlot)cj;
							/* Sanity check to see if the size and locations after the reload. */
							if (plot.getWidth() == 0) {
								plot.setBounds(getBounds());
								plot.invalidate();
								plot.validate();
								break;
							}
						}
						
					}
				}
				/* Count only the visible legends */
				if (dd.isVisible() && dd.getParent() != null && (dd.getParent().getWidth() == 0 || (dd.getWidth() > 0 && dd.getHeight() >0))) {
					count++;
				}
			} 
		}
		return count;
	}
	
	/* Remove the hidden legends from the document. */
	public boolean removeHiddenLegends() {
		boolean removed = false;
		if (graph == null || graph.getSGLegends() == null) {
			return removed;
		}
		ArrayList ll = graph.getSGLegends(); /* Get all the legends */
		// Runs from the end of the list. A legend is removed from the context and the document
		// when it is hidden, has no parent, or has both width and height 0; a zero size in only
		// one direction keeps it.
		for (int i = ll.size()-1; i >= 0; i--) {
			Object c = ll.get(i);
			if (c instanceof SGDiscreteLegend) {
				SGDiscreteLegend dd = (SGDiscreteLegend)c;
				
				if (!dd.isVisible() || dd.getParent() == null || dd.getWidth() == 0 && dd.getHeight() == 0) {
					Element selem = graph.getElementFromSGElement(dd);
					graph.removeSGElementElementPair(dd, selem);
					Node parent = selem.getParentNode();
					parent.removeChild(selem);
					removed = true;
				}
			}
		}
		// A hidden global legend is removed only from the XML, and only its first
		// LayoutGlobalLegend element.
		if (graph.getGlobalLegend() != null && !graph.getGlobalLegend().getPanelComponent().isVisible()) {
			NodeList layoutGL = graph.elem.getElementsByTagName("LayoutGlobalLegend");
			if (layoutGL.getLength() >0) { /* The hidden global legend needs to be removed from the xml */
				Node lelem = layoutGL.item(0);
				Node parent = lelem.getParentNode();
				parent.removeChild(lelem);
				removed = true;
			}
		}
		
		// True means the document changed and the graph needs a reload; paint does that.
		return removed;
	}
	
	/* Check to see if the same number of legends are present */
	public boolean isLegendOK() {
		// orgCount is -1 until the first paint sets it, so this stays false before then.
		return orgCount == getVisibleLegendCount();
	}

	/* Add the mouse listeners to containers */
	private void addMouseListenerToContainers() {
		// Regions are skipped. Every other container gets this component as mouse listener, so its
		// clicks reach the forwarding code.
		Iterator iter = graph.getAllContainers();
		while (iter.hasNext()) {
			JComponent next = (JComponent)iter.next();
			if (next instanceof SGGraphRegion) {
				continue;
			}
			next.addMouseListener(this);
		}
		iter = graph.getAllSGElements();
		while (iter.hasNext()) {
			Object obj = iter.next();
			if (obj == this) {
				continue;
			}
			if (!(obj instanceof JComponent)) {
				continue;
			}
			
			// The children of titles and footnotes get the listener too, because a click on a
			// child line goes to that child, not to the entry.
			if (obj instanceof SGEntryText) {
				((SGEntryText)obj).addMouseListener(this);
				Component[] c = ((SGEntryText)obj).getComponents();
				for (int i = 0; i < c.length; i++) {
					c[i].addMouseListener(this);
				}
				/* Assign a flag to the label to tell whether the item is visible or not */
				((SGEntryText)obj).loadVisibleFlag();
			} else if (obj instanceof SGDiscreteLegend) {
				((SGDiscreteLegend)obj).loadVisibleFlag();
				((JComponent)obj).addMouseListener(this);		
			} else if (!(obj instanceof GridPanel) && !(obj instanceof TrellisPlot)) {
				// Overlay containers, grid panels and trellis plots get no listener from this
				// loop.
				if (obj instanceof BaseOverlayContainer) {
					continue;
				}
				((JComponent)obj).addMouseListener(this);			
			}
		}
	}

	/* Set the graph container and collect the titles and footnotes. */
	private void setParentContainers() { 
		graph.setGraphContainer(graphContainer);
		/* Some overlay types do not use a 2D outer container */
		if (graphContainer instanceof SGGraphOverlay) {
			// A graph overlay counts as a 2D outer container unless one of its overlays has type
			// 14 or 12. outer2D then decides, here and in every add, remove and move method,
			// whether titles live in the container or in separate panels.
			OverlayInterface[] o = ((SGGraphOverlay)graphContainer).getAllOverlays();
			graph.outer2D = true;
			for (int i = 0; i < o.length; i++) {
				int type = o[i].getOverlayType(); /* Get the overlay type */
				if (type == 14 || type == 12) {
					graph.outer2D = false;
					break;
				}
			}
		}
		if (graphContainer instanceof BaseOverlayContainer && graph.outer2D) {
			/* The container is a basecomposite.  Get the titles and footnotes within the container and add them to the lists. */
			titles = ((BaseOverlayContainer)graphContainer).getAllTitles();
			footnotes = ((BaseOverlayContainer)graphContainer).getAllFootnotes();	
		} else if ((Object)graphContainer instanceof TrellisPlot) {
			titles = ((TrellisPlot)(Object)graphContainer).getTitles();
			footnotes = ((TrellisPlot)(Object)graphContainer).getFootnotes();
		} else {
			// Titles and footnotes outside an overlay or trellis container come from the title and
			// footnote panels. A missing panel gives an empty list, and only SGEntryText children
			// are listed.
			titles = new ArrayList();
			JPanel titlePanel = graph.getTitlePanelIfExist();
			int count = titlePanel == null? 0 : titlePanel.getComponentCount();
			for (int i = 0; i < count; i++) {
				Component c = titlePanel.getComponent(i);
				if (c instanceof SGEntryText) {
					titles.add(c);
				}
			}

			footnotes = new ArrayList();
			JPanel footnotePanel = graph.getFootnotePanelIfExist();
			count = footnotePanel == null? 0 : footnotePanel.getComponentCount();
			for (int i = 0; i < count; i++) {
				Component c = footnotePanel.getComponent(i);
				if (c instanceof SGEntryText) {
					footnotes.add(c);
				}
			}
		}
	}

	/* Add the property change listener to all the elements. */
	public void addPropertyChangeListener(PropertyChangeListener pcl) {
		// Does nothing, and does not keep pcl, when no outer layout was loaded.
		if (graph.getOuterLayout() == null) {
			return;
		}
		this.pcl = pcl;
		Iterator iter = graph.getAllSGElements();
		while(iter.hasNext()) {
			Object obj = iter.next();
			if (!(obj instanceof SGEditableElement)) {
				continue;
			}
			((SGEditableElement)obj).addPropertyChangeListener(pcl);
		}
		if (draw != null) {
			draw.addPropertyChangeListener(pcl);
		}
	}

	/* Add a mouse listener to the component and remember it for forwarding. */
	public void addMouseListener(MouseListener listener) {
		// Listeners are registered with Swing and also kept in mouseListeners, which is the list
		// the mouse handlers below forward to.
		super.addMouseListener(listener);
		mouseListeners.add(listener);
	}

	/* Add a mouse motion listener to the component and remember it for forwarding. */
	public void addMouseMotionListener(MouseMotionListener listener) {
		super.addMouseMotionListener(listener);
		mouseMotionListeners.add(listener);
	}

	/* Add a new title to the graph. */
	public SGEETitleFootnote addTitle(String text, int pos) {
		// pos -1 appends. Any other value places the title at that index in both the document and
		// the title list, and an index past the end also appends. Returns null when there is no
		// outer layout, and also when the new title is hidden, even though a hidden title has
		// still been added.
		if (graph.getOuterLayout() == null) {
			return null;
		}
		Element titleElem = graph.getOuterLayout().getOwnerDocument().createElement("EntryTitle"); /* Create a new EntryTitle Element within the document */
		// The name generator gives each new title its own ID.
		titleElem.setAttribute("name", graph.nameGen.get("Title")); /* Assign an ID */
		titleElem.setAttribute("location", "outside");
		Element entry = titleElem.getOwnerDocument().createElement("EntryItem"); /* Create an EntryItem to hold the text */
		Text str = titleElem.getOwnerDocument().createTextNode("text");
		str.setNodeValue(text); /* Set the value of the title */
		entry.appendChild(str); /* Add the text item to the entry item */
		titleElem.appendChild(entry); /* Add the entry item to the title */
		// The element is appended first and then moved, because moveElement takes it out of its
		// parent before inserting it again.
		sgroot.statGraphElement.appendChild(titleElem);
		if (pos != -1) {
			moveElement(titleElem, "EntryTitle", pos);
		}

		SGEntryText title = new SGEntryText(graph, titleElem, SGEntryText.TITLE);
		title.setUnicodeIfNeeded((java.awt.Graphics2D)getGraphics()); /* Remap title to Unicode if needed. */
		StatGraphRootParser.addToGraph(graph, titleElem, title, "Title"); /* Add the title to the context */
		StatGraphRootParser.addChildrenToContainer(graph, titleElem, title);

		if (listener != null) { /* Add the undo handling to the titles */
			// Boolean.FALSE tells UndoHandler.undo that undoing this action removes the title
			// again.
			listener.actionPerformed(new SGActionEvent(new UndoHandler(this, title, titleElem, pos), Boolean.FALSE));
		}
		/* Need to reset the document id generator for the title and footnote loading. */
		graph.resetStaticFields();
		
		/* Resolve any dependancies caused by any ${} vars */
		EntryConcatParser.load(graph, titleElem, title, graphContainer, 1);

		/* Add the title to the container and to the list of titles. */
		if (graphContainer instanceof OverlayContainer && graph.outer2D) {
			((OverlayContainer)graphContainer).addTitle(title, pos);
			graphContainer.invalidate();
			graphContainer.validate();
		} else if ((Object)graphContainer instanceof TrellisPlot) {
			((TrellisPlot)(Object)graphContainer).addTitle(title, pos);
			graphContainer.invalidate();
			graphContainer.validate();
		} else {
			JPanel panel = graph.getTitlePanel();
			GridBagConstraints c  = null;
			// Grid panels need constraints that stretch the title across the full width; other
			// panels get null constraints.
			if (panel instanceof GridPanel) {
				c = new GridBagConstraints();
				c.fill = GridBagConstraints.HORIZONTAL;
				c.weightx = 1.0;
			}
			panel.add(title, c, pos);
			// The list insert mirrors the panel insert, and a position past the end appends.
			if (pos != -1 && pos < titles.size()) {
				titles.add(pos, title);
			} else {
				titles.add(title);
			}
			invalidate();
			validate();
		}

		// Listeners are attached only to a visible title.
		if (title.isVisible()) { /* Assign listeners if the title is visible */
			if (pcl != null) { /* Add property change listener if available */
				title.addPropertyChangeListener(pcl);
				/* Add a dummy event to update the property view */
				pcl.propertyChange(new PropertyChangeEvent(this, "invalidate", null, null));
			}
			if (listener != null) { /* Add action listener if available */
				title.addActionListener(listener);
			}
			title.addMouseListener(this); /* Add the container mouse listener */
			/* Add the mouse listener to all the components */
			Component[] c = title.getComponents();
			for (int i = 0; i < c.length; i++) {
				c[i].addMouseListener(this);
			}
			return title;
		} else { //The title is not visible
			return null;
		}
	}

	/* Add a new title with left, center and right parts to the graph. */
	public SGEETitleFootnote addTitle(String left, String center, String right, int pos) {
		// Same as the single-text addTitle, but the title holds three EntryItem children aligned
		// left, center and right. There is no check for a missing outer layout.
		Element titleElem = graph.getOuterLayout().getOwnerDocument().createElement("EntryTitle"); /* Create a new EntryTitle Element within the document */
		titleElem.setAttribute("name", graph.nameGen.get("Title")); /* Assign an ID */
		titleElem.setAttribute("location", "outside");
		Element entry = titleElem.getOwnerDocument().createElement("EntryItem"); /* Create an EntryItem to hold the text */
		Text str = titleElem.getOwnerDocument().createTextNode("text");
		str.setNodeValue(left); /* Set the value of the title */
		entry.appendChild(str); /* Add the text item to the entry item */
		entry.setAttribute("hAlign", "left");
		titleElem.appendChild(entry); /* Add the entry item to the title */
		
		entry = titleElem.getOwnerDocument().createElement("EntryItem"); /* Create an EntryItem to hold the text */
		str = titleElem.getOwnerDocument().createTextNode("text");
		str.setNodeValue(center); /* Set the value of the title */
		entry.appendChild(str); /* Add the text item to the entry item */
		entry.setAttribute("hAlign", "center");
		titleElem.appendChild(entry); /* Add the entry item to the title */
		
		entry = titleElem.getOwnerDocument().createElement("EntryItem"); /* Create an EntryItem to hold the text */
		str = titleElem.getOwnerDocument().createTextNode("text");
		str.setNodeValue(right); /* Set the value of the title */
		entry.appendChild(str); /* Add the text item to the entry item */
		entry.setAttribute("hAlign", "right");
		titleElem.appendChild(entry); /* Add the entry item to the title */
		
		sgroot.statGraphElement.appendChild(titleElem);
		if (pos != -1) {
			moveElement(titleElem, "EntryTitle", pos);
		}

		SGEntryText title = new SGEntryText(graph, titleElem, SGEntryText.TITLE);
		title.setUnicodeIfNeeded((java.awt.Graphics2D)getGraphics()); /* Remap title to Unicode if needed. */
		StatGraphRootParser.addToGraph(graph, titleElem, title, "Title"); /* Add the title to the context */
		StatGraphRootParser.addChildrenToContainer(graph, titleElem, title);

		if (listener != null) { /* Add the undo handling to the titles */
			listener.actionPerformed(new SGActionEvent(new UndoHandler(this, title, titleElem, pos), Boolean.FALSE));
		}

		/* Need to reset the document id generator for the title and footnote loading. */
		graph.resetStaticFields();
		/* Resolve any dependancies caused by any ${} vars */
		EntryConcatParser.load(graph, titleElem, title, graphContainer, 1);
		/* Add the title to the container and to the list of titles. */
		if (graphContainer instanceof OverlayContainer && graph.outer2D) {
			((BaseOverlayContainer)graphContainer).addTitle(title, pos);
			graphContainer.invalidate();
			graphContainer.validate();
		} else if ((Object)graphContainer instanceof TrellisPlot) {
			((TrellisPlot)(Object)graphContainer).addTitle(title, pos);
			graphContainer.invalidate();
			graphContainer.validate();
		} else {
			// Added to the title panel without grid constraints.
			graph.getTitlePanel().add(title, pos);
			if (pos != -1 && pos < titles.size()) {
				titles.add(pos, title);
			} else {
				titles.add(title);
			}
			invalidate();
			validate();
		}

		if (title.isVisible()) { /* Assign listeners if the title is visible */
			if (pcl != null) { /* Add property change listener if available */
				title.addPropertyChangeListener(pcl);
				/* Add a dummy event to update the property view */
				pcl.propertyChange(new PropertyChangeEvent(this, "invalidate", null, null));
			}
			if (listener != null) { /* Add action listener if available */
				title.addActionListener(listener);
			}
			title.addMouseListener(this); /* Add the container mouse listener */
			/* Add the mouse listener to all the components */
			Component[] c = title.getComponents();
			for (int i = 0; i < c.length; i++) {
				c[i].addMouseListener(this);
			}
			return title;
		} else { //The title is not visible
			return null;
		}
	}

	/* Remove a title and return it. */
	public SGEETitleFootnote removeTitle(int pos) {
		// pos indexes the title list and must be in range. A title with more than one line loses
		// only its top line, and no undo entry is recorded for that.
		SGEntryText title = (SGEntryText)titles.get(pos);
		if (title == null) {
			return null;
		}
		if (title.getComponentCount() > 1) {
			title.remove();  /* The title has multiple lines, so just remove the top one */
		} else {
			Element elem = graph.getElementFromSGElement(title); /* Get the EntryTitle element associated with the SGEntryText object */
			Element parent = (Element)elem.getParentNode(); /* Get the parent node */
			parent.removeChild(elem); /* Remove the node from its parent */

			/* Remove the title from the container */
			if (graphContainer instanceof OverlayContainer && graph.outer2D) {
				// In the overlay and trellis branches only the container is updated. The panel
				// branch also drops the title from the list and removes the panel once it is
				// empty.
				graphContainer.remove(title);
			} else if ((Object)graphContainer instanceof TrellisPlot) {
				((TrellisPlot)(Object)graphContainer).removeTitle(title);
			} else {
				graph.getTitlePanel().remove(title);
				titles.remove(pos);
				if (titles.size() == 0) { /* No more titles, so delete the panel */
					graph.removeTitlePanel();
				}
				invalidate();
				validate();
			}

			if (listener != null) { /* Add the undo handling to the titles */
				// Boolean.TRUE tells UndoHandler.undo to insert the title back at pos.
				listener.actionPerformed(new SGActionEvent(new UndoHandler(this, title, elem, pos), Boolean.TRUE));
			}

			if (pcl != null) {
				/* Add a dummy event to update the property view */
				pcl.propertyChange(new PropertyChangeEvent(this, "invalidate", null, null));
			}
		}
		return title;

	}

	/* Get the title based on the index. */
	public SGEETitleFootnote getTitle(int pos) {
		// Returns null for an index past the end; a negative index throws.
		if (pos < titles.size()) {
			return (SGEntryText)titles.get(pos);
		}
		return null;
	}

	/* Get the title position. */
	public int getTitlePosition(SGEETitleFootnote title) {
		return titles.indexOf(title);
	}

	/* Move the element to a new index position in the parent node. */
	private void moveElement(Element elem, String tag, int newPos) {

		// The element is detached first and the remaining elements with this tag are counted, so
		// newPos becomes the element's index among them afterwards. Example: with titles A, B and
		// C, moving A to 1 inserts it before C, giving B, A, C. A newPos of -1, or one past the
		// end, appends to the StatGraph element.
		Node parent = elem.getParentNode();
		parent.removeChild(elem);

		parent = sgroot.statGraphElement;
		NodeList list = ((Element)parent).getElementsByTagName(tag);
		int length = list.getLength();
		Node sibling = (newPos >= 0 && newPos < length)? list.item(newPos) : null;

	 	/* Add the element again, but in a new position */
		if (sibling != null) {
			// The element goes into the sibling's own parent, which need not be the StatGraph
			// element.
			parent = sibling.getParentNode();
			parent.insertBefore(elem, sibling);
		} else {
			parent.appendChild(elem);
		}
	}

	/* Get the number of titles in the graph. */
	public int getTitleCount() {
		return titles.size();
	}

	/* Add a new footnote to the graph. */
	public SGEETitleFootnote addFootnote(String text, int pos) {
		// Follows the same rules as addTitle. pos -1 or past the end appends, a Boolean.FALSE undo
		// removes the footnote again, and null is returned when there is no outer layout or the
		// footnote is hidden. The single text item is left aligned.
		if (graph.getOuterLayout() == null) {
			return null;
		}
		Element footnoteElem = graph.getOuterLayout().getOwnerDocument().createElement("EntryFootnote"); /* Create a new Footnote EntryFootnote Element within the document */
		footnoteElem.setAttribute("name", graph.nameGen.get("Footnote")); /* Assign an ID */

		Element entry = footnoteElem.getOwnerDocument().createElement("EntryItem"); /* Create an EntryItem to hold the text */
		Text str = footnoteElem.getOwnerDocument().createTextNode("text");
		entry.setAttribute("hAlign", "left");
		str.setNodeValue(text); /* Set the value of the footnote */
		entry.appendChild(str); /* Add the text item to the entry item */
		sgroot.statGraphElement.appendChild(footnoteElem);
		footnoteElem.appendChild(entry); /* Add the entry item to the footnote */
		if (pos != -1) {
			moveElement(footnoteElem, "EntryFootnote", pos);
		}
		// Type 1 marks the entry as a footnote; titles use 0.
		SGEntryText footnote = new SGEntryText(graph, footnoteElem, SGEntryText.FOOTNOTE); /* Create the text component */
		footnote.setUnicodeIfNeeded((java.awt.Graphics2D)getGraphics());/* Remap footnote to Unicode if needed. */
		StatGraphRootParser.addToGraph(graph, footnoteElem, footnote, "Footnote"); /* Add the footnote to the context */
		StatGraphRootParser.addChildrenToContainer(graph, footnoteElem, footnote);

		if (listener != null) { /* Add the undo handling to the footnotes */
			listener.actionPerformed(new SGActionEvent(new UndoHandler(this, footnote, footnoteElem, pos), Boolean.FALSE));
		}

		/* Need to reset the document id generator for the title and footnote loading. */
		graph.resetStaticFields();
		/* Resolve any dependancies caused by any ${} vars */
		EntryConcatParser.load(graph, footnoteElem, footnote, graphContainer, 2);
		/* Add the footnote to the container and to the list of footnotes. */
		if (graphContainer instanceof OverlayContainer && graph.outer2D) {
			((BaseOverlayContainer)graphContainer).addFootnote(footnote, pos);
			graphContainer.invalidate();
			graphContainer.validate();
		} else if ((Object)graphContainer instanceof TrellisPlot) {
			((TrellisPlot)(Object)graphContainer).addFootnote(footnote, pos);
			graphContainer.invalidate();
			graphContainer.validate();
		} else {
			JPanel panel =  graph.getFootnotePanel();
			GridBagConstraints c = null;
			if (panel instanceof GridPanel) {
				c = new GridBagConstraints();
				c.fill = GridBagConstraints.HORIZONTAL;
				c.weightx = 1.0;
			}
			panel.add(footnote, c, pos);
			if (pos != -1 && pos < footnotes.size()) {
				footnotes.add(pos, footnote);
			} else {
				footnotes.add(footnote);
			}
			invalidate();
			validate();
		}

		if (footnote.isVisible()) { /* Assign listeners if the footnote is visible */
			if (pcl != null) { /* Add property change listener if available */
				footnote.addPropertyChangeListener(pcl);
				/* Add a dummy event to update the property view */
				pcl.propertyChange(new PropertyChangeEvent(this, "invalidate", null, null));
			}
			if (listener != null) { /* Add action listener if available */
				footnote.addActionListener(listener);
			}
			footnote.addMouseListener(this); /* Add the container mouse listener */
			/* Add the mouse listener to all the components */
			Component[] c = footnote.getComponents();
			for (int i = 0; i < c.length; i++) {
				c[i].addMouseListener(this);
			}
			return footnote;
		} else { //The footnote is not visible
			return null;
		}
	}

	/* Add a new footnote with left, center and right parts to the graph. */
	public SGEETitleFootnote addFootnote(String left, String center, String right, int pos) {

		Element footnoteElem = graph.getOuterLayout().getOwnerDocument().createElement("EntryFootnote"); /* Create a new Footnote EntryFootnote Element within the document */
		footnoteElem.setAttribute("name", graph.nameGen.get("Footnote")); /* Assign an ID */

		Element entry = footnoteElem.getOwnerDocument().createElement("EntryItem"); /* Create an EntryItem to hold the text */
		Text str = footnoteElem.getOwnerDocument().createTextNode("text");
		str.setNodeValue(left); /* Set the value of the footnote */
		entry.appendChild(str); /* Add the text item to the entry item */
		entry.setAttribute("hAlign", "left");
		footnoteElem.appendChild(entry);
		
		entry = footnoteElem.getOwnerDocument().createElement("EntryItem"); /* Create an EntryItem to hold the text */
		str = footnoteElem.getOwnerDocument().createTextNode("text");
		str.setNodeValue(center); /* Set the value of the footnote */
		entry.appendChild(str); /* Add the text item to the entry item */
		entry.setAttribute("hAlign", "center");
		footnoteElem.appendChild(entry); /* Add the entry item to the footnote */
		
		entry = footnoteElem.getOwnerDocument().createElement("EntryItem"); /* Create an EntryItem to hold the text */
		str = footnoteElem.getOwnerDocument().createTextNode("text");
		str.setNodeValue(right); /* Set the value of the footnote */
		entry.appendChild(str); /* Add the text item to the entry item */
		entry.setAttribute("hAlign", "right");
		footnoteElem.appendChild(entry);
 
		sgroot.statGraphElement.appendChild(footnoteElem);
		if (pos != -1) {
			moveElement(footnoteElem, "EntryFootnote", pos);
		}
		SGEntryText footnote = new SGEntryText(graph, footnoteElem, SGEntryText.FOOTNOTE); /* Create the text component */
		footnote.setUnicodeIfNeeded((java.awt.Graphics2D)getGraphics());/* Remap footnote to Unicode if needed. */
		StatGraphRootParser.addToGraph(graph, footnoteElem, footnote, "Footnote"); /* Add the footnote to the context */
		StatGraphRootParser.addChildrenToContainer(graph, footnoteElem, footnote);

		if (listener != null) { /* Add the undo handling to the footnotes */
			listener.actionPerformed(new SGActionEvent(new UndoHandler(this, footnote, footnoteElem, pos), Boolean.FALSE));
		}

		/* Need to reset the document id generator for the title and footnote loading. */
		graph.resetStaticFields();
		/* Resolve any dependancies caused by any ${} vars */
		EntryConcatParser.load(graph, footnoteElem, footnote, graphContainer, 2);
		/* Add the footnote to the container and to the list of footnotes. */
		if (graphContainer instanceof OverlayContainer && graph.outer2D) {
			((BaseOverlayContainer)graphContainer).addFootnote(footnote, pos);
			graphContainer.invalidate();
			graphContainer.validate();
		} else if ((Object)graphContainer instanceof TrellisPlot) {
			((TrellisPlot)(Object)graphContainer).addFootnote(footnote, pos);
			graphContainer.invalidate();
			graphContainer.validate();
		} else {
			graph.getFootnotePanel().add(footnote, pos);
			if (pos != -1 && pos < footnotes.size()) {
				footnotes.add(pos, footnote);
			} else {
				footnotes.add(footnote);
			}
			invalidate();
			validate();
		}

		if (footnote.isVisible()) { /* Assign listeners if the footnote is visible */
			if (pcl != null) { /* Add property change listener if available */
				footnote.addPropertyChangeListener(pcl);
				/* Add a dummy event to update the property view */
				pcl.propertyChange(new PropertyChangeEvent(this, "invalidate", null, null));
			}
			if (listener != null) { /* Add action listener if available */
				footnote.addActionListener(listener);
			}
			footnote.addMouseListener(this); /* Add the container mouse listener */
			/* Add the mouse listener to all the components */
			Component[] c = footnote.getComponents();
			for (int i = 0; i < c.length; i++) {
				c[i].addMouseListener(this);
			}
			return footnote;
		} else { //The footnote is not visible
			return null;
		}
	}

	/* Add an existing footnote or title to the graph at the given position. */
	public void add(SGEETitleFootnote titleOrFootnote, int pos) {
		// Puts back an entry whose element the context still knows, such as one taken out by
		// remove. The tag name decides between title and footnote, and no undo entry is recorded.
		Element elem = graph.getElementFromSGElement(titleOrFootnote); /* Get the element associated with the SGEntryText object */
		boolean isTitle = elem.getTagName().indexOf("Title") != -1;
		SGEntryText tf = (SGEntryText)titleOrFootnote;
		sgroot.statGraphElement.appendChild(elem); /* Add the element to the document */
		if (pos != -1) {
			if (isTitle) {
				moveElement(elem, "EntryTitle", pos);
			} else {
				moveElement(elem, "EntryFootnote", pos);
			}
		}

		if (graphContainer instanceof BaseOverlayContainer && graph.outer2D) {
			if (isTitle) {
				((BaseOverlayContainer)graphContainer).addTitle(tf, pos);
			} else {
				((BaseOverlayContainer)graphContainer).addFootnote(tf, pos);
			}		
		} else if ((Object)graphContainer instanceof TrellisPlot) {
			if (isTitle) {
				((TrellisPlot)(Object)graphContainer).addTitle(tf, pos);
			} else {
				((TrellisPlot)(Object)graphContainer).addFootnote(tf, pos);
			}
		} else if (isTitle) {
			JPanel panel = graph.getTitlePanel();
			GridBagConstraints c  = null;
			if (panel instanceof GridPanel) {
				c = new GridBagConstraints();
				c.fill = GridBagConstraints.HORIZONTAL;
				c.weightx = 1.0;
			}
			panel.add(tf, c, pos);
			if (pos != -1 && pos < titles.size()) {
				titles.add(pos, tf);
			} else {
				titles.add(tf);
			}
			invalidate();
			validate();			
		} else {
			JPanel panel = graph.getFootnotePanel();
			GridBagConstraints c = null;
			if (panel instanceof GridPanel) {
				c = new GridBagConstraints();
				c.fill = GridBagConstraints.HORIZONTAL;
				c.weightx = 1.0;
			}
			panel.add(tf, c, pos);
			if (pos != -1 && pos < footnotes.size()) {
				footnotes.add(pos, tf);
			} else {
				footnotes.add(tf);
			}
			invalidate();
			validate();			
		}
		// The outer container is laid out again on every branch.
		graphContainer.invalidate();
		graphContainer.validate();
	}

	/* Get the footnote based on the index. */
	public SGEETitleFootnote getFootnote(int pos) {
		if (pos < footnotes.size()) {
			return (SGEntryText)footnotes.get(pos);
		}
		return null;
	}

	/* Remove a footnote based on the index and return it. */
	public SGEETitleFootnote removeFootnote(int pos) {
		// pos indexes the footnote list and must be in range. A footnote with more than one line
		// loses only its top line, and no undo entry is recorded for that.
		SGEntryText footnote = (SGEntryText)footnotes.get(pos);
		if (footnote.getComponentCount() > 1) {
			footnote.remove(); /* Multiple lines in the footnote, so just remove the top line */
		} else {
			Element elem = graph.getElementFromSGElement(footnote); /* Get the EntryFootnote element associated with the SGEntryText object */
			Node parent = elem.getParentNode();
			parent.removeChild(elem); /* Remove the node from its parent */

			/* Remove the footnote from the container */
			if (graphContainer instanceof OverlayContainer && graph.outer2D) {
				graphContainer.remove(footnote);
			} else if ((Object)graphContainer instanceof TrellisPlot) {
				((TrellisPlot)(Object)graphContainer).removeFootnote(footnote);
			} else {
				graph.getFootnotePanel().remove(footnote);
				// Footnotes are removed from the list by object, not by index.
				footnotes.remove(footnote);
				if (footnotes.size() == 0) { /* No more footnotes, so delete the panel */
					graph.removeFootnotePanel();
				}
				invalidate();
				validate();
			}

			if (listener != null) { /* Add the undo handling to the footnotes */
				listener.actionPerformed(new SGActionEvent(new UndoHandler(this, footnote, elem, pos), Boolean.TRUE));
			}

			if (pcl != null) {
				/* Add a dummy event to update the property view */
				pcl.propertyChange(new PropertyChangeEvent(this, "invalidate", null, null));
			}
		}
		return footnote;
	}

	/* Get the footnote position. */
	public int getFootnotePosition(SGEETitleFootnote footnote) {
		return footnotes.indexOf(footnote);
	}

	/* Get the position of a footnote or title. */
	public int getPosition(SGEETitleFootnote ee) {
		// Returns -1 for an element whose tag names neither a title nor a footnote, and for an
		// entry that is not in its list.
		Element elem = graph.getElementFromSGElement(ee);
		String tag = elem.getTagName();
		if (tag.indexOf("Title") != -1) {
			return titles.indexOf(ee);
		} else if (tag.indexOf("Footnote") != -1) {
			return footnotes.indexOf(ee);
		}
		return -1;
	}

	/* Remove the title or footnote. */
	public void remove(SGEETitleFootnote titleOrFootnote) {
		// Type 0 marks a title; any other type is a footnote. The position is read before removal
		// so that undo can put the entry back at the same index.
		SGEntryText tf= (SGEntryText)titleOrFootnote;
		if (tf.getComponentCount() > 1) {
			tf.remove(); // Multiple lines, so just remove the top line
		} else {
			boolean isTitle = tf.getType() == SGEntryText.TITLE;
			int pos = isTitle? titles.indexOf(tf) : footnotes.indexOf(tf); /* Get the type and position */
			Element elem = graph.getElementFromSGElement(titleOrFootnote); /* Get the element associated with the SGEntryText object */
			Node parent = elem.getParentNode();
			parent.removeChild(elem); /* Remove the node from its parent */

			/* Remove the item from the container */
			if (graphContainer instanceof BaseOverlayContainer && graph.outer2D) {
				graphContainer.remove(tf);
			} else if ((Object)graphContainer instanceof TrellisPlot) {
				if (isTitle) {
					((TrellisPlot)(Object)graphContainer).removeTitle(tf);
				} else {
					((TrellisPlot)(Object)graphContainer).removeFootnote(tf);
				}
			} else if (isTitle) {
				graph.getTitlePanel().remove(tf);
				titles.remove(tf);
				invalidate();
				validate();
			} else {
				graph.getFootnotePanel().remove(tf);
				footnotes.remove(tf);
				invalidate();
				validate();
			}

			tf.setSelected(false);  /* Remove the selection from the item */

			if (listener != null) { /* Add the undo handling to the container */
				listener.actionPerformed(new SGActionEvent(new UndoHandler(this, tf, elem, pos), Boolean.TRUE));
			}

			if (pcl != null) {
				/* Add a dummy event to update the property view */
				pcl.propertyChange(new PropertyChangeEvent(this, "invalidate", null, null));
			}
		}
	}

	/* Get the number of footnotes in the graph. */
	public int getFootnoteCount() {
		return footnotes.size();
	}


	/* Set the graph style as specified by the string */
	public void setStyle(String newStyle) {
		// An unknown style name is ignored.
		Style style = graph.getAllStyles().getStyle(newStyle);
		if (style != null) {
			setStyle(style);
		}
	}

	/* Return the editable element at the x, y position. */
	public SGEditableElement getElementAt(int x, int y) {
		// Hit order is: draw elements in front of the graph, then graph elements other than
		// overlay layout containers, then draw elements behind the graph, and only then the layout
		// container. An annotation behind the graph still wins over the plain container it sits
		// on.
		SGEditableElement ee = draw.getDrawElementAtFront(x, y);
		if (ee != null) {
			return ee;
		}
		ee = getGraphElementAt(x, y);
		if (ee != null && !(ee instanceof OverlayLayoutInterface)) {
			return ee;
		}
		SGEditableElement de = draw.getDrawElementAtBack(x, y);
		if (de != null) {
			return de;
		} 
		return ee;
	}

	/* Return the element at the x, y postion. */
	private SGEditableElement getGraphElementAt(int x, int y) {
		/* Check for titles */
		for (int i = 0; i < titles.size(); i++) {
			// Titles and footnotes are tested first. A hit also records the point relative to the
			// entry.
			SGEntryText tf = (SGEntryText)titles.get(i);
			if (!tf.isShowing()) {
				continue;
			}
			Point org1 = _getOrigin(tf);
			Point relPoint = new Point(x - org1.x, y - org1.y);
			if (tf.contains(relPoint)) {
				tf.setCurrentPosition(relPoint.x, relPoint.y);
				return tf;
			}
		}
		/* Check for footnotes */
		for (int i = 0; i < footnotes.size(); i++) {
			SGEntryText tf = (SGEntryText)footnotes.get(i);
			if (!tf.isShowing()) {
				continue;
			}
			Point org1 = _getOrigin(tf);
			Point relPoint = new Point(x - org1.x, y - org1.y);
			if (tf.contains(relPoint)) {
				tf.setCurrentPosition(relPoint.x, relPoint.y);
				return tf;
			}
		}

		SGOverlayContainer later = null; /* The overlapping containers need to be found last */
		Iterator iter = graph.getAllSGElements();
		while (iter.hasNext()) {
			Object obj = iter.next();
			if (!(obj instanceof SGEditableElement)) { /* The object needs to be a SGEditableElement */
				continue;
			}
			if (obj instanceof SGDraw) { /* If its a draw item, it has already been checked */
				continue;
			}
			if (obj instanceof SGTrellisAxis) {
				SGTrellisAxis axis = (SGTrellisAxis)obj;
				Point org1 = _getOrigin(axis.getPlot());
				if (axis.contains(x - org1.x, y - org1.y)) {
					return axis;
				}
			}
			JComponent jc  = null;
			if (obj instanceof JComponent) { /* The component is the object */
				jc = (JComponent)obj;
			} else { /* The component is the container that owns the object */
				jc = graph.getContainerFromSGElement(obj);
			}
			if (jc != null && jc.isShowing()) {
				/* Convert the coords to relative to the container rectangle */
				Point org1 = _getOrigin(jc);
				Point relPoint = new Point(x - org1.x, y - org1.y);
				if (jc.contains(relPoint)) {
					/* Contained */
					if (obj instanceof SGEntryText) {/* Title or footnote text */
						((SGEntryText)obj).setCurrentPosition(relPoint.x, relPoint.y);
						return (SGEntryText)obj;
					} else if (obj instanceof SGDiscreteLegend) { /* A discrete legend */
						return (SGDiscreteLegend)obj;
					} else if (obj instanceof SGContinuousLegend) { /* A continous legend */
						return (SGContinuousLegend)obj;
					} else if (obj instanceof SGOverlayContainer) { /* A later is needed incase this container overlaps another container */
						// Among overlay containers under the point, a container whose bounds lie
						// inside the current choice replaces it. later therefore ends up as the
						// innermost one.
						if (later == null || later.getBounds().contains(((SGOverlayContainer)obj).getBounds())) {
							later = (SGOverlayContainer)obj;
						}
					}
				}
			}
		}
		iter = graph.getAllSGElements();
		while (iter.hasNext()) {
			Object obj = iter.next();
			if (!(obj instanceof SGEditableElement)) { /* The object needs to be a SGEditableElement */
				continue;
			}
			JComponent jc  = null;
			if (obj instanceof JComponent) { /* The component is the object */
				jc = (JComponent)obj;
			} else { /* The component is the container that owns the object */
				jc = graph.getContainerFromSGElement(obj);
			}
			// The second pass skips components whose bounds enclose later, unless later encloses
			// them too (equal bounds). Outer containers thus cannot hide the inner one.
			if (jc != null && jc.isShowing() && (later == null || !jc.getBounds().contains(later.getBounds()) || later.getBounds().contains(jc.getBounds()))) {
				/* Convert the coords to relative to the container rectangle */
				Point org1 = _getOrigin(jc);
				Point relPoint = new Point(x - org1.x, y - org1.y);
				if (jc.contains(relPoint)) {
					/* Contained */
					if (obj instanceof Overlay) { 
						/* Overlay */
						Component c = (Component)graph.getContainerFromSGElement(obj);
						if (c instanceof BaseOverlayContainer) {
							// Not second level
							continue;
						}
						// An overlay not held directly by a BaseOverlayContainer sits in a
						// composite component, and that composite reports which overlay is under
						// the point.
						Simple2DOverlayComposite sc = ((CompositeComponent)c).getComposite(); 
						if (sc.getOuterRegion().contains(relPoint)) {
							/* Check to see if the overlay has been selected. */
							Overlay o = sc.getOverlayAt(relPoint);
							if (o != null) { /* An overlay was found at the position */
								if (o instanceof SGOverlay) { 
									return (SGOverlay)o;
								} else if ((Object)o instanceof SGReferenceLine) {
									return (SGReferenceLine)(Object)o;
								} else if ((Object)o instanceof SGDropLine) {
									return (SGDropLine)(Object)o;
								}
							}
						}
						Container parent = c.getParent();
						// Walks up to the nearest BaseOverlayContainer, whose name attribute
						// identifies the graph element used below.
						while(!(parent instanceof BaseOverlayContainer)) {
							parent = parent.getParent();
						}
						Element e = graph.getElementFromSGElement(parent); 
						String id = e.getAttribute("name");
						SGEditableElement gr = graph.getSGElementFromID(id);
						/* To use later relPoint should be relative to the composite, not the outer graph overlay container. */
						if (c instanceof CompositeComponent) {
							relPoint.x += c.getX();
							relPoint.y += c.getY();
						}
						/* If found, check to see if it is a legend in a contained or overlapping container */
						if (parent instanceof BaseOverlayContainer) {
							// Legends added to the enclosing container are tested with the
							// adjusted point before axes are.
							ArrayList addOns = ((BaseOverlayContainer)parent).getAllAddOns();
							for (int i = 0; i < addOns.size(); i++) {
								Object object = addOns.get(i);
								if (object instanceof SGEELegend) {
									Rectangle bounds = ((SGEELegend)object).getBounds();
									if (bounds.contains(relPoint.x, relPoint.y)) {
										return (SGEELegend)object;
									}
								}
							}
						}

						if (gr instanceof OverlayLayoutInterface) {
							/* Check for Axis objects in the overlay since they extend beyond the container rectangle */
							SGAxis axis = ((OverlayLayoutInterface)gr).getAxisAt(relPoint.x, relPoint.y);
							if (axis != null) {
								return axis;
							}
							if (later == null) {
								later = (SGOverlayContainer)gr;								
							} else {
								if (((JComponent)later).getBounds().contains(((JComponent)gr).getBounds())) {
									later = (SGOverlayContainer)gr;
								}
							}							
						} else {
							return gr;
						}
					} else if (obj instanceof OverlayLayoutInterface) {
						OverlayLayoutInterface sg = (OverlayLayoutInterface)obj;
						if (sg instanceof SGGraphOverlay) {
							OverlayInterface[] list = sg.getAllOverlays();
							// A graph overlay with no overlays of its own can still have axes
							// under the point.
							if (list.length == 0) {
								SGAxis axis = sg.getAxisAt(relPoint.x, relPoint.y);
								if (axis != null) {
									return axis;
								}
							}
						}
						if (later == null) {
							later = (SGOverlayContainer)sg;
						} else {
							if (((JComponent)later).getBounds().contains(((JComponent)sg).getBounds())) {
								later = (SGOverlayContainer)sg;
							}
						}
					}
				}
			}
		}
		// No more specific element was hit, so the innermost overlay container is returned, or
		// null if there is none.
		return later;
	}

	/* Check to see if the component is ready for editing. */
	public boolean isReady() {
		// Not ready without an outer layout, and ready at once when the outer layout is the root
		// element. Otherwise it is ready as soon as any overlay is connected, and also when there
		// are no overlays at all.
		if (graph.getOuterLayout() == null) {
			return false;
		}
		if (graph.getOuterLayout() == graph.elem) {
			return true;
		}
		Iterator iter = graph.getAllSGElements();
		boolean ready = true;;
		while (iter.hasNext()) {
			Object obj = iter.next();
			if (!(obj instanceof Overlay)) {
				continue;
			}
			ready = false;
			if (((Overlay)obj).isConnected()) {
				return true;
			}
		}
		return ready;
	}

	/* Get the data area of the container of the element with the given id, relative to this component */
	public Rectangle getDataBoundingBox(String id) {
		// Returns an empty rectangle for a null or unknown id, or when the container has no data
		// area. Otherwise it returns the data area moved into this component's coordinates.
		if (id == null) {
			return new Rectangle(0,0,0,0);
		}
		SGEditableElement obj = graph.getSGElementFromID(id);
		if (obj == null) {
			return new Rectangle(0,0,0,0);
		}
		SGOverlayContainer c = obj.getContainer();
		if (c instanceof OverlayLayoutInterface) {
			OverlayLayoutInterface oc = (OverlayLayoutInterface)c;
			Rectangle area = oc.getDataArea();
			Point org = _getOrigin(((Component)oc));
			return new Rectangle(area.x + org.x, area.y + org.y, area.width, area.height);
		}
		return new Rectangle(0,0,0,0);
	}

	/* Save the graph to the file outputstream.*/
	public FileOutputStream save(FileOutputStream fos) {
		/* Use a Transformer for output */
		try {
			// Errors are printed, not thrown, and fos is returned either way.
			TransformerFactory tFactory = Util.getJavaInternalTransformerFactory();

			Transformer transformer = tFactory.newTransformer();
			transformer.setOutputProperty(OutputKeys.INDENT, "no"); // since JDK 9 indenting adds whitespace to mixed text such as titles
			// A document whose XML encoding is not UTF-8 has its root moved into a new document
			// first. This includes a document built in memory with no declared encoding. dom and
			// the context then refer to the new document.
			if (!"UTF-8".equalsIgnoreCase(dom.getXmlEncoding())) {
				/* Copy the document node by node using the new JAXP/DOM 3.0 interfaces. */
				try {   
					/* Remap the StatGraph element first. */
					NodeList list = dom.getElementsByTagName("StatGraph");
					Element root1 = list.getLength() >0? (Element)list.item(0) : null;
					DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
					DocumentBuilder builder = factory.newDocumentBuilder();
					Document document = builder.newDocument();  // Create from whole cloth
					document.setXmlStandalone(dom.getXmlStandalone());
					document.setXmlVersion(dom.getXmlVersion());
					document.setDocumentURI(dom.getDocumentURI());
					document.setStrictErrorChecking(dom.getStrictErrorChecking());
					/* Copy the document */
					document.appendChild(document.adoptNode(dom.getFirstChild()));
					dom = document;

					/* Remap the StatGraph element first. */
					list = dom.getElementsByTagName("StatGraph");
					Element root2 = list.getLength() >0? (Element)list.item(0) : null;
					if (root1 != null && root2 != null) {
						// The root was moved, not copied, so the element-to-object pairs are
						// registered again under the new root.
						remapElements(root1, root2);		
					}
					graph.setDocument(dom);

				}
				catch (javax.xml.parsers.ParserConfigurationException pce) {}
				catch (DOMException e) {}
			} 
			DOMSource source = new DOMSource(dom);

			OutputStreamWriter writer = null;
			StreamResult result = null;
			try {
				if (fos != null) {
					// The writer fixes the output bytes as UTF-8. Closing it below also closes
					// fos, so the stream handed back to the caller is already closed.
					writer = new OutputStreamWriter(fos, "UTF-8");
					result = new StreamResult(writer);
				}
			}
			catch (UnsupportedEncodingException e) {
				writer = null;
			}
			/* -- If needed, use System.out else use output stream */
			if (result == null) {
				// With fos null, the XML is written to System.out.
				result = fos == null ? new StreamResult(System.out) : new StreamResult(fos);
			}

			/* Transform the document to the output stream */
			transformer.transform(source, result);
			if (writer != null) {
				try {
					writer.close();
				}
				catch (IOException ioe) {
					System.out.println(ioe.getMessage());
				}
			}		
		} catch(TransformerConfigurationException tce) {
			Throwable x = tce;
			if(tce.getException() != null)
				x = tce.getException();
			x.printStackTrace();
		} catch(TransformerException te) {
			Throwable x = te;
			if(te.getException() != null)
				x = te.getException();
			x.printStackTrace();
		}
		return fos;
	}
	
	private Document dataDOM = null;
	int prevx, prevy;
	
	public Document getDataDOM() {
		return dataDOM;
	}
	
	public String getDataXML() {
		return dataXML;
	}

	public void setDataDOM(Document dataDOM) {
		this.dataDOM = dataDOM;
	}

	/* Save the data to the file outputstream.*/
	public FileOutputStream saveData(FileOutputStream fos) {
		// Does nothing when no data document is loaded. Otherwise it works like save, including
		// closing fos through the writer.
		if (dataDOM == null) {
			return fos;
		}
		/* Use a Transformer for output */
		try {
			TransformerFactory tFactory = Util.getJavaInternalTransformerFactory();

			Transformer transformer = tFactory.newTransformer();
			transformer.setOutputProperty(OutputKeys.INDENT, "no"); // since JDK 9 indenting adds whitespace to mixed text such as titles
			if (!"UTF-8".equalsIgnoreCase(dataDOM.getXmlEncoding())) {
				/* Copy the document node by node using the new JAXP/DOM 3.0 interfaces. */
				try {   
					/* Copy the document */
					DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
					DocumentBuilder builder = factory.newDocumentBuilder();
					Document document = builder.newDocument();  // Create from whole cloth
					document.setXmlStandalone(dataDOM.getXmlStandalone());
					document.setXmlVersion(dataDOM.getXmlVersion());
					document.setDocumentURI(dataDOM.getDocumentURI());
					document.setStrictErrorChecking(dataDOM.getStrictErrorChecking());
					/* Copy the document */
					document.appendChild(document.adoptNode(dataDOM.getFirstChild()));
					dataDOM = document;
				}
				catch (javax.xml.parsers.ParserConfigurationException pce) {}
				catch (DOMException e) {}
			} 
			DOMSource source = new DOMSource(dataDOM);

			OutputStreamWriter writer = null;
			StreamResult result = null;
			try {
				if (fos != null) {
					writer = new OutputStreamWriter(fos, "UTF-8");
					result = new StreamResult(writer);
				}
			}
			catch (UnsupportedEncodingException e) {
				writer = null;
			}
			/* -- If needed, use System.out else use output stream */
			if (result == null) {
				result = fos == null ? new StreamResult(System.out) : new StreamResult(fos);
			}

			/* Transform the document to the output stream */
			transformer.transform(source, result);
			if (writer != null) {
				try {
					writer.close();
				}
				catch (IOException ioe) {
					System.out.println(ioe.getMessage());
				}
			}		
		} catch(TransformerConfigurationException tce) {
			Throwable x = tce;
			if(tce.getException() != null)
				x = tce.getException();
			x.printStackTrace();
		} catch(TransformerException te) {
			Throwable x = te;
			if(te.getException() != null)
				x = te.getException();
			x.printStackTrace();
		}
		return fos;
	}
	
	public boolean loadGraphs(Document aDom) {
		return false;
	}
	
	public boolean saveGraphs(PrintStream ps) {
		return false;
	}

	/* Convert the a point in the data coordinate values to the coordinate relative to the container. */
	public Point2D convertDataToScreen(String overlayID, double x, double y) {
		SGEditableElement element = graph.getSGElementFromID(overlayID);
		return convertDataToScreen(element, x, y);	
	}

	/* Convert the a point in the data coordinate values to the coordinate relative to the container. */
	private Point2D convertDataToScreen(SGEditableElement element, double x, double y) {
		Point2D screen = null;
		// Title and footnote points are fractions of the entry size. Example: x 0.25 on an entry
		// 200 wide with origin x 30 gives 0.25 * 200 + 30 = 80.
		if (element instanceof SGEntryText) {
			SGEntryText tf = (SGEntryText)element;
			/* Get the origin of the title or footnote relative to the containing graph. */
			Point org = _getOrigin(tf);
			/* Use the x and y values to create the new convert point adding in the origin */
			Dimension size = tf.getSize();
			double sx = x * size.width + org.x;
			double sy = y * size.height + org.y;
			screen = new Point2D.Double(sx, sy);
		} else { /* Overlay within the container */
			/* Container */ 
			Component c = null;
			/* Convered the point */
			Point2D p = null;
			if (element instanceof SGGraphOverlay) {
				c = (Component)element;
				SGGraphOverlay go = (SGGraphOverlay)element;
				/* Loop through the overlays to find the first conversion */
				OverlayInterface[] overlays = go.getAllOverlays();
				// The first overlay that can convert the point wins. The container's own
				// conversion is the fallback.
				if (overlays != null) {
					for (int i = 0; i < overlays.length; i++) {
						/* Convert the point */
						p = ((SGOverlay)overlays[i]).convertDataToScreen(x, y);
						if (p != null) {
							/* Found so don't check any more. */
							break;
						}
					}
				}
				if (p == null) { /* No point found so double check container */
					p = go.convertDataToScreen(x, y);;
				}
			} else if (element instanceof SGOverlay) {
				SGOverlay overlay = (SGOverlay)element;
				c = (Component)graph.getContainerFromSGElement(overlay);
				p = overlay.convertDataToScreen(x, y);
			}
			/* Convert the points */
			double xo = p.getX();
			double yo = p.getY();
			double h = c.getHeight();
			/* Adjust for the margins */      

			Insets outerMargin, innerMargin;
			if (c instanceof OverlayLayoutInterface) {
				OverlayLayoutInterface oc = (OverlayLayoutInterface)c;
				outerMargin = oc.getOuterMargin();
				innerMargin = oc.getInnerMargin();
			} else {
				Simple2DOverlayComposite sc = ((CompositeComponent)c).getComposite();
				outerMargin = sc.getOuterMargin();
				innerMargin = sc.getInnerMargin();				
			}
			// Data y grows upward and screen y grows downward, so y is flipped inside the area
			// left after the margins. Example: height 400, outer margins 10 top and bottom, and
			// inner margins 5 top and bottom give h = 370. An overlay y of 100 becomes 370 - 100 +
			// 15 = 285, and then the container origin is added.
			xo += outerMargin.left + innerMargin.left;
			h -= outerMargin.bottom + outerMargin.top + innerMargin.bottom + innerMargin.top;
			yo = h - yo;
			yo += outerMargin.top + innerMargin.top;
			/* Get the origin of the container relative to this component. */
			Point org = _getOrigin(c);
			/* Add the origin */
			screen = new Point2D.Double(xo + org.x, yo + org.y);
		}
		return screen;
	}

	/* Convert the a point in the screen coordinate values to the data coordinate. */
	public double[] convertScreenToData(int x, int y) {
		// The conversion uses whatever element is under the point, so the result depends on hit
		// testing.
		SGEditableElement element = getElementAt(x, y);
		return convertScreenToData(element, x, y);
	}

	public String getGraphIDAt(int x, int y) {
		/* Check for titles */
		for (int i = 0; i < titles.size(); i++) {
			// Returns the ID of the overlay, or of the graph container whose data area holds the
			// point. Returns null for titles, footnotes, axes, 3D graphs and anything else.
			SGEntryText tf = (SGEntryText)titles.get(i);
			if (!tf.isShowing()) {
				continue;
			}
			Point org1 = _getOrigin(tf);
			Point relPoint = new Point(x - org1.x, y - org1.y);
			if (tf.contains(relPoint)) {
				return null;
			}
		}
		/* Check for footnotes */
		for (int i = 0; i < footnotes.size(); i++) {
			SGEntryText tf = (SGEntryText)footnotes.get(i);
			if (!tf.isShowing()) {
				continue;
			}
			Point org1 = _getOrigin(tf);
			Point relPoint = new Point(x - org1.x, y - org1.y);
			if (tf.contains(relPoint)) {
				return null;
			}
		}
		
		/* Check for points and legends */
		Iterator iter = graph.getAllSGElements();
		while (iter.hasNext()) {
			Object obj = iter.next();
			if (!(obj instanceof SGEditableElement)) { /* The object needs to be a SGEditableElement */
				continue;
			}
			JComponent jc  = null;
			if (obj instanceof JComponent) { /* The component is the object */
				jc = (JComponent)obj;
			} else { /* The component is the container that owns the object */
				jc = graph.getContainerFromSGElement(obj);
			}
			if (jc != null && jc.isShowing()) {
				/* Convert the coords to relative to the container rectangle */
				Point org1 = _getOrigin(jc);
				Point relPoint = new Point(x - org1.x, y - org1.y);
				if (jc.contains(relPoint)) {
					/* Contained */
					if (obj instanceof SGEntryText) {/* Title or footnote text */
						return null;
					}
					if (obj instanceof SGAxis) {
						return null;
					}
					if (obj instanceof Overlay) { /* Overlay */
						Component c = (Component)graph.getContainerFromSGElement(obj);
						if (c instanceof BaseOverlayContainer) {
							// An overlay held directly by a graph overlay gives its own element ID
							// unless the graph is 3D.
							if (c instanceof SGGraphOverlay) {
								SGGraphOverlay container = (SGGraphOverlay)c;
								if (container.is3D()) {
									return null;
								}
							}
							if (obj instanceof SGOverlay) {
								return (String)((SGOverlay)obj).getElementID();
							}
							continue;
						}
						Simple2DOverlayComposite sc = ((CompositeComponent)c).getComposite();
						if ((Object)sc instanceof Simple3DOverlayComposite) {
							return null;
						}
						Overlay o = sc.getOverlayAt(relPoint);
						if (o != null) {
							if (o instanceof SGOverlay) {
								return (String)((SGOverlay)o).getElementID();
							}
							return null;
						} 
						Container parent = c.getParent();
						// Stops at graphContainer if no BaseOverlayContainer lies in between.
						while(!(parent instanceof BaseOverlayContainer) && parent != graphContainer) { /* Search back to find the overlay container */
							parent = parent.getParent();
						}
						if (parent instanceof SGGraphOverlay) {
							SGGraphOverlay container = (SGGraphOverlay)parent;
							if (container.is3D()) {
								return null;
							}
							org1 = _getOrigin(container);
							relPoint = new Point(x - org1.x, y - org1.y);
							if (container.isDataArea(relPoint.x, relPoint.y)) {
								/* Found so get its id */
								Element e = graph.getElementFromSGElement(parent); 
								String id = e.getAttribute("name"); 
								return id;
							}
						}
						return null;
					} 
				}
			}
		}
		return null;
	}
	
	public String getAnnotateContainerIDAt(int x, int y) {
		/* Check for titles */
		for (int i = 0; i < titles.size(); i++) {
			// Like getGraphIDAt, but any component, not only an overlay, leads to its enclosing
			// graph container. The ID is returned only when the point lies in that container's
			// data area.
			SGEntryText tf = (SGEntryText)titles.get(i);
			if (!tf.isShowing()) {
				continue;
			}
			Point org1 = _getOrigin(tf);
			Point relPoint = new Point(x - org1.x, y - org1.y);
			if (tf.contains(relPoint)) {
				return null;
			}
		}
		/* Check for footnotes */
		for (int i = 0; i < footnotes.size(); i++) {
			SGEntryText tf = (SGEntryText)footnotes.get(i);
			if (!tf.isShowing()) {
				continue;
			}
			Point org1 = _getOrigin(tf);
			Point relPoint = new Point(x - org1.x, y - org1.y);
			if (tf.contains(relPoint)) {
				return null;
			}
		}
		
		/* Check for points and legends */
		Iterator iter = graph.getAllSGElements();
		while (iter.hasNext()) {
			Object obj = iter.next();
			if (!(obj instanceof SGEditableElement)) { /* The object needs to be a SGEditableElement */
				continue;
			}
			JComponent jc  = null;
			if (obj instanceof JComponent) { /* The component is the object */
				jc = (JComponent)obj;
			} else { /* The component is the container that owns the object */
				jc = graph.getContainerFromSGElement(obj);
			}
			if (jc != null && jc.isShowing()) {
				/* Convert the coords to relative to the container rectangle */
				Point org1 = _getOrigin(jc);
				Point relPoint = new Point(x - org1.x, y - org1.y);
				if (jc.contains(relPoint)) {
					/* Contained */
					if (obj instanceof SGEntryText) {/* Title or footnote text */
						return null;
					}
					if (obj instanceof SGAxis) {
						return null;
					}
					/* Check parents */
					Container parent = jc instanceof Container? (Container)jc : jc.getParent();
					while(!(parent instanceof BaseOverlayContainer) && parent != graphContainer) { /* Search back to find the overlay container */
						parent = parent.getParent();
					}
					if (parent instanceof SGGraphOverlay) {
						SGGraphOverlay container = (SGGraphOverlay)parent;
						if (container.is3D()) {
							return null;
						}
						org1 = _getOrigin(container);
						relPoint = new Point(x - org1.x, y - org1.y);
						if (container.isDataArea(relPoint.x, relPoint.y)) {
							/* Found so get its id */
							Element e = graph.getElementFromSGElement(parent); 
							String id = e.getAttribute("name"); 
							return id;
						}
					}
					return null;
				}
			}
		}
		return null;
	}

	/* Create a copy of the mouse event with this component as its source */
	private MouseEvent createAdjustedMouseEvent(MouseEvent e) {
		// Only the source changes to this component. x and y are copied unchanged, so they stay
		// relative to the component that received the event.
		int x = e.getX();
		int y = e.getY();

		return(new MouseEvent(this,
				e.getID(),e.getWhen(), e.getModifiers(),
				x, y, e.getClickCount(),
				e.isPopupTrigger(),e.getButton()));
	}

	/* Forward a mouse clicked event to the registered listeners. */
	public void mouseClicked(MouseEvent e) {
		// While the current draw element has its caret on, the click goes only to that element and
		// the listeners here are not told.
		if (draw.getCurrentDrawElement() instanceof SGDraw) {
			drag = false;
			SGDraw dd = (SGDraw)draw.getCurrentDrawElement();
			if (dd.isCaretOn()) {
				dd.mouseClicked(e);
				return;
			}
		}
		MouseEvent myEvent = createAdjustedMouseEvent(e);
		for (int i=0; i<mouseListeners.size(); i++) {
			((MouseListener)mouseListeners.elementAt(i)).mouseClicked(myEvent);
		}
		repaint();		
	}

	/* Forward a mouse pressed event to the registered listeners and update the selection. */
	public void mousePressed(MouseEvent e) {
		MouseEvent myEvent = createAdjustedMouseEvent(e);
		// In viewport mode, presses only go to the listeners and the selection is left alone.
		if (viewportEnabled) {
			for (int i=0; i<mouseListeners.size(); i++) {
				((MouseListener)mouseListeners.elementAt(i)).mousePressed(myEvent);
			}
			return;
		}
		// A non-primary press on a selected draw element keeps it as drawObject. With the caret on
		// and the press on handle 10, the selection position is set and handling ends before any
		// reselection.
		if (e.getButton() != MouseEvent.BUTTON1 && draw.isObjectSelectedAt(e.getX(),e.getY()) && 
				draw.getCurrentDrawElement() instanceof SGDraw) {
			SGDraw dd = (SGDraw)draw.getCurrentDrawElement();
			drawObject = dd;
			prevx = e.getX();
			prevy = e.getY();
			if (dd.isCaretOn() && dd.getHandleAt(e.getX(), e.getY()) == 10) {
				dd.setSelectPosition(e.getX(),e.getY());
			}
			if (dd.isCaretOn() && dd.getHandleAt(e.getX(), e.getY()) == 10) {
				return;
			}
		}
		// Handling menu selection
		DrawInterface saveObject = drawObject;
		drawObject = null;
		prevx = e.getX();
		prevy = e.getY();		
		SGEditableElement newElement = getElementAt(prevx, prevy);
		// Draw elements are selected through the draw context, where shift and control extend the
		// selection. Any other hit clears the draw selection and selects that element.
		if (newElement instanceof DrawInterface) {
			if (draw.selectObjectAt(prevx, prevy,e.isShiftDown(),e.isControlDown())) {
				drawObject = draw.getCurrentDrawElement();
			} 
		} else {
			draw.unselectAll();
			if(newElement != null)
				newElement.setSelected(true);
		}
		for (int i=0; i<mouseListeners.size(); i++) {
			((MouseListener)mouseListeners.elementAt(i)).mousePressed(myEvent);
		}

		// A property change is sent only when the current draw object differs from the one before
		// this press.
		if (pcl != null && saveObject != drawObject) {
			PropertyChangeEvent pce = new PropertyChangeEvent(this, "repaint", null, null);
			pcl.propertyChange(pce);
		}
	}

	/* Forward a mouse released event to the registered listeners.  Also, move the drawing elements if needed. */
	public void mouseReleased(MouseEvent e) {
		MouseEvent myEvent = createAdjustedMouseEvent(e);
		if (viewportEnabled) {
			for (int i=0; i<mouseListeners.size(); i++) {
				((MouseListener)mouseListeners.elementAt(i)).mouseReleased(myEvent);
			}
			return;
		}
		// A non-primary release over a selected draw object is ignored entirely, matching the
		// press handling.
		if (e.getButton() != MouseEvent.BUTTON1 && draw.isObjectSelectedAt(e.getX(),e.getY())) {
			return;
		}
		if (draw.getCurrentDrawElement() instanceof SGDraw) {
			SGDraw dd = (SGDraw)draw.getCurrentDrawElement();
			if (dd.isCaretOn() && dd.getHandleAt(e.getX(), e.getY()) == 10) {
				drag = false;
				return;
			}
		}
		for (int i=0; i<mouseListeners.size(); i++) {
			((MouseListener)mouseListeners.elementAt(i)).mouseReleased(myEvent);
		}
		// The last segment is applied only if the pointer moved more than 1 pixel in total since
		// the last move; for example, (10, 10) to (11, 11) is 2. finishMove runs for any drag.
		if (drag && Math.abs(e.getX() - prevx) + Math.abs(e.getY() - prevy) > 1) {
			draw.move(moveType, e.getX() - prevx, e.getY()-prevy, e.getX(), e.getY());
			prevx = e.getX();
			prevy = e.getY();
		} 
		if (drag) {
			draw.finishMove(moveType, e.getX(), e.getY());
			drag = false;
		}
	}

	/* Get the SG Cursor at the x and y coordinates. If no element is found a default cursor is returned. */
	public Cursor getCursorAt(int x, int y) {
		SGEditableElement sgee = getElementAt(x, y);
		if (sgee instanceof SGList) {
			return Cursor.getPredefinedCursor(Cursor.MOVE_CURSOR);
		} else if (sgee instanceof SGDraw) {
			return ((SGDraw)sgee).getCursorAt(x, y);
		}
		return Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR);
	}

	/* Create an SGDraw image at the image path */
	public SGDraw createDrawImage(String path) {
		Element parent = graph.getOuterLayout();
		return draw.createDrawImageElement(parent, path);
	}

	/* Create an SGDraw element based on the starting point. */
	public SGDraw createDrawElement(int type, MouseEvent e) {
		SGEditableElement sge = getElementAt(e.getX(), e.getY());
		Element parent = graph.getOuterLayout(); 
		int x = e.getX(); 
		int y = e.getY();
		// A hit on an element inside a graph overlay is treated as a hit on that overlay.
		if (sge != null && sge.getContainer() instanceof SGGraphOverlay) {
			sge = sge.getContainer();
		}
		if (sge instanceof SGGraphOverlay) {
			// The new element goes under the main copy's element. For other hits, the parent of
			// the main element with the same ID is used.
			SGGraphOverlay ss = ((SGGraphOverlay)sge).mainCopy;
			parent = graph.getElementFromSGElement(ss); 
		} else if (sge != null) {
			SGEditableElement mainSS = graph.getSGElementFromID(sge.getElementID());
			parent = (Element)graph.getElementFromSGElement(mainSS).getParentNode(); 
		}
		boolean attachedToData = false; 
		if (sge instanceof SGGraphOverlay) {
			attachedToData = DrawContext.hasMultipointDataRange((SGGraphOverlay)sge);
		}
		// Only overlays with a multipoint data range attach to data, and the point is then moved
		// from the clicked copy to the main copy. Example: main copy at x 50, clicked copy at x
		// 350 and click x 400 give 400 + 50 - 350 = 100. Otherwise the element is placed on the
		// root element.
		if (attachedToData && StatGraph.isValidDataSpace(parent)) { /* Attach the element to the data space of the main copy */
			SGGraphOverlay ss = ((SGGraphOverlay)sge).mainCopy;
			x = x +  ss.getX() -((SGGraphOverlay)sge).getX();
			y = y +  ss.getY()  - ((SGGraphOverlay)sge).getY();
		}else {
			parent = graph.elem;
		}
		drawObject = draw.createDrawElement(type, parent, x, y, attachedToData);	
		switch(type) {
		case 1 : 
			if (e.isControlDown()) {
				moveType = 11;
			} else {
				moveType = 1;
			}
			break;
		case 2 : // Line, the control key sets the arrow head direction
			// For a line, control reverses the arrow direction in two places: in the element
			// attribute, which is saved, and in each live anno, which is drawn.
			if (e.isControlDown()) {
				((SGDraw)drawObject).getElement().setAttribute("arrowHeadDirection", Constants.ARROWHEADDIRECTION[1]);
				for(AbstractAnno aa : ((SGDraw)drawObject).annoList) {
					((LineAnno)(Object)aa).setArrowDirection(1);
				}
			}
			moveType = 1;
			break;
		case 6 :
			moveType = 9;
			break;
		default :
			if (e.isControlDown()) {
				moveType = 11;
			} else {
				moveType = 7;
			}
			break;
		}
		// drag is set so the drag and release events that follow move the new element straight
		// away.
		prevx = e.getX()+2;
		prevy = e.getY()+2;
		drag = true;
		((SGDraw)drawObject).setSelectionState(true);
		((SGDraw)drawObject).paint((Graphics2D)getGraphics());
		draw.setShiftDown(e.isShiftDown());
		repaint();
		return (SGDraw)drawObject;
	}

	/* Forward a mouse entered event to the registered listeners. */
	public void mouseEntered(MouseEvent e) {
		MouseEvent myEvent = createAdjustedMouseEvent(e);
		for (int i=0; i<mouseListeners.size(); i++) {
			((MouseListener)mouseListeners.elementAt(i)).mouseEntered(myEvent);
		}

	}

	/* Forward a mouse exited event to the registered listeners. */
	public void mouseExited(MouseEvent e) {
		MouseEvent myEvent = createAdjustedMouseEvent(e);
		for (int i=0; i<mouseListeners.size(); i++) {
			((MouseListener)mouseListeners.elementAt(i)).mouseExited(myEvent);
		}
	}

	/* Convert the a point in the data coordinate values to the coordinate relative to the container. */
	public Point2D convertDataToScreen(String overlayID, Object[] data) {
		SGEditableElement element = graph.getSGElementFromID(overlayID);
		return convertDataToScreen(element, ((Double)data[0]).doubleValue(), ((Double)data[1]).doubleValue());
	}

	/* Convert the a point in the screen coordinate values to the data coordinate. */
	public Object[] convertScreenToData(String overlayID, Point2D p, Object[] data) {
		SGEditableElement element = graph.getSGElementFromID(overlayID);
		double[] _data = convertScreenToData(element, p.getX(), p.getY());
		// The caller's array is filled in when it has room for two values; otherwise a new
		// Double[2] is returned.
		if (data == null || data.length  < 2) data = new Double[2];
		data[0] = new Double(_data[0]);  
		data[1] = new Double(_data[1]);
		return data;
	}

	/* Convert the a point in the screen coordinate values to the data coordinate. */
	public double[] convertScreenToData(SGEditableElement element, double x, double y) {
		double[] data = new double[2];
		if (element instanceof SGEntryText) { /* The point is in a title or footnote */
			SGEntryText tf = (SGEntryText)element;
			/* Compute the relative coordinate */
			Point org = _getOrigin(tf);
			Dimension size = tf.getSize();
			// This is the inverse of the entry case in convertDataToScreen: 80 at origin 30 on
			// width 200 gives 0.25. A zero-size entry gives Infinity or NaN, because the division
			// is done in double.
			data[0] = (x - org.x)/size.width;
			data[1] = (y - org.y)/size.height;
		} else {
			/* Container */
			Component c = null;
			if (element instanceof SGGraphOverlay) {
				c = (Component)element;
			} else {
				c = (Component)graph.getContainerFromSGElement(element);
			}
			/* Get the point relative to the container */
			Point org = _getOrigin(c);
			/* Adjust the coordinates by subtracting the margins */      
			double xo = x - org.x;
			double yo = y - org.y;
			double h = c.getHeight();
			Insets outerMargin, innerMargin;
			if (c instanceof BaseOverlayContainer) {
				BaseOverlayContainer oc = (BaseOverlayContainer)c;
				outerMargin = oc.getOuterMargin();
				innerMargin = oc.getInnerMargin();
			} else {
				Simple2DOverlayComposite sc = ((CompositeComponent)c).getComposite();
				outerMargin = sc.getOuterMargin();
				innerMargin = sc.getInnerMargin();				
			}
			// This is the inverse of convertDataToScreen. With h = 370 and top margins totalling
			// 15, screen y 285 gives 285 - 15 = 270, and then 370 - 270 = 100.
			xo -= outerMargin.left + innerMargin.left;
			h -= (outerMargin.bottom + outerMargin.top + innerMargin.top + innerMargin.bottom);
			yo -= (outerMargin.top + innerMargin.top);
			yo = h - yo;

			if (element instanceof SGGraphOverlay) {
				/* Composite so look for the first element that converts the point */
				ArrayList overlays = ((SGGraphOverlay)element).getComposite().getOverlays();
				// The first overlay in the composite that converts the point gives the result,
				// with the graph overlay itself as the fallback. Elements that are neither a graph
				// overlay nor an overlay leave data as {0, 0}.
				for (int i = 0; i < overlays.size(); i++) {
					Object o = overlays.get(i);
					if (o instanceof SGOverlay) {
						/* Check to see if the x,y coordinates are in the data area */
						SGOverlay overlay = (SGOverlay)o;
						data = overlay.convertScreenToData(xo, yo);
						if (data != null) {
							/* Found the overlay so don't check any further */
							break;
						}
					}
				}
				if (data == null) { /* No overlay found so check the container */
					data = ((SGGraphOverlay)element).convertScreenToData(xo, yo);;
				}
				return data;
			} else if (element instanceof SGOverlay) {
				SGOverlay overlay = (SGOverlay)element;
				/* Just check the point */
				data = overlay.convertScreenToData(xo, yo);
			} 
		}
		return data;
	}

	/**
	 * The move type chosen when a drag starts; draw.move and finishMove get it for the whole drag.
	 */
	private int moveType = -1;
	private boolean drag = false;
	private DrawInterface drawObject = null;

	/* Forward a mouse dragged event to the registered listeners. Also, drag the current draw element if needed. */
	public void mouseDragged(MouseEvent e) {
		/* Only handle drags with the first mouse button */
		if ((e.getModifiers() & InputEvent.BUTTON1_MASK) == 0) {
			return;
		}
		MouseEvent myEvent = createAdjustedMouseEvent(e);
		// Motion listeners get every primary-button drag, even in viewport mode or with no
		// annotate tool active.
		for (int i=0; i<mouseMotionListeners.size(); i++) {
			((MouseMotionListener)mouseMotionListeners.elementAt(i)).mouseDragged(myEvent);
		}
		if (viewportEnabled) {
			return;
		}
		if(!draw.isAnnotatePropertyActive()) { /* Ensure that an annotate mode has been selected in the toolbar */
			return;
		}


		int x = e.getX();
		int y = e.getY();
		/* Ensure that the point moved and isn't processing a single pixel adjustment from the mouse click. */
		boolean pointMoved = Math.abs(x - prevx) + Math.abs(y - prevy) > 2;
		// Example: from prev (10, 10) to (11, 12) is 1 + 2 = 3, which is enough to start a drag,
		// while (11, 11) is 2 and is not. The handle under the press point fixes the move type for
		// the whole drag.
		if (!drag && pointMoved) { // If the mouse moved for the first time after pressing the mouse button, get the drawelement and type.
			drawObject = draw.getCurrentDrawElement();
			// drawObject must be an SGDraw or an SGList at this point.
			moveType = drawObject instanceof SGDraw? ((SGDraw)drawObject).getHandleAt(prevx, prevy) : ((SGList)drawObject).getHandleAt(prevx, prevy);
			drag = true;
			draw.startMove(moveType); 
			draw.setShiftDown(e.isShiftDown());
		}
		if (drag) { // Move the drawlements
			draw.move(moveType, x - prevx, y-prevy, x, y); 
			prevx = x;
			prevy = y;
		}
	}

	/* Forward a mouse moved event to the registered listeners. */
	public void mouseMoved(MouseEvent e) {
		MouseEvent myEvent = createAdjustedMouseEvent(e);
		for (int i=0; i<mouseMotionListeners.size(); i++) {
			((MouseMotionListener)mouseMotionListeners.elementAt(i)).mouseMoved(myEvent);
		}
	}
	
	/* Get the origin of an element within the graph */
	public Point getOrigin(SGEditableElement c) {
		// Elements that are not components are measured from the component that draws them;
		// anything else gives (0, 0).
		if (c instanceof Component) {
			return _getOrigin((Component)c);
		} else if (c instanceof SGTrellisAxis) {
			return _getOrigin(((SGTrellisAxis)c).getPlot());
		} else if (c instanceof SGAxis) {
			return _getOrigin((Component)c.getContainer());
		} 
		return new Point();
	}

	/* Get the origin of an item with respect to StatGraphComponent. */
	private Point _getOrigin(Component c) {
		// A component with no parent gives (0, 0). Otherwise the locations of the component and of
		// every ancestor up to and including this component are summed. This component's own
		// location is therefore part of the result.
		Container parent = c.getParent();
		if (parent == null) {
			return new Point();
		}
		Point org = c.getLocation();
		while(parent != null) { /* Build the offset to the container */
			org.x += parent.getX();
			org.y += parent.getY();
			if (parent == this) {
				break;
			}
			parent = parent.getParent();
		}
		return org;
	}

	/* Get the current graph style */
	public GraphStyle getGraphStyle() {
		return graph.style;
	}

	/* Delegate to the context graph */
	public Dimension getGraphSize() {
		return graph.getGraphSize();
	}

	/* Set the graph size on the graph and propagate the value through the elements. */
	public void setGraphSize(Dimension d) {
		/* If the dimensions are smaller than the original size, then it is discardable */
		boolean discardable = true;
		// The change is marked discardable when either side shrinks below the loaded size.
		// Example: loaded 640 x 480 and new 800 x 400 is discardable, while 800 x 600 is not.
		// listener must be set.
		if (d.width >= orgSize.width &&  d.height >= orgSize.height) {
			discardable = false;
		}
		listener.setDiscardable(discardable);
		// The size goes into the document first, then the entries are reset, then the component is
		// resized, and only after that are legends reset and the graph rebuilt.
		graph.setGraphSize(d); /* Set the size in the document */
		resetTitleFootnote(); /* The sizes need to be updated */
		super.setSize(graph.size); /* And finally in the component */
		resetLegends();
		reload();
		// Discardable is set back to true after the rebuild.
		listener.setDiscardable(true);
	}

	void resetTitleFootnote() {
		Iterator iter = graph.getAllSGElements();
		while (iter.hasNext()) {
			Object obj = iter.next();
			if (!(obj instanceof SGEntryText)) { /* Only check the title and footnote entries */
				continue;
			}
			SGEntryText tf = (SGEntryText)obj;
			tf.reset();
		}
	}
	
	boolean resetLegends() {
		Iterator iter = graph.getAllSGElements();
		boolean reset = true;
		while (iter.hasNext()) {
			Object obj = iter.next();
			if (!(obj instanceof SGDiscreteLegend)) { /* Only check legends */
				continue;
			}
			SGDiscreteLegend tf = (SGDiscreteLegend)obj;
			// True only if every discrete legend resets. All legends are reset even after one
			// fails, because &= does not short-circuit.
			reset &= tf.reset();
		}
		return reset;
	}

	/* Show all hidden elements and add the change to the undo list. */
	public void showAll() {
		Iterator iter = graph.getAllSGElements();
		// The last action before this call is remembered, so actions recorded while showing items
		// can be dropped and replaced by a single undo entry.
		Object last = listener != null? listener.getLastAction() : null;
		ArrayList list = new ArrayList();
		while (iter.hasNext()) {
			Object obj = iter.next();
			if (obj instanceof SGEntryText) { /* Hidden text in titles and footnotes */
				SGEntryText tf = (SGEntryText)obj;
				if (!tf.isAllComponentVisible()) { /* Record what part is visible */
					// Each title or footnote is stored with its old per-line visibility, so undo
					// hides only the lines that were hidden.
					Object[] elem = new Object[]{tf, tf.areVisible()};
					tf.setAllVisible(true);
					list.add(elem);
				}
			} else if (obj instanceof SGDiscreteLegend) {
				SGDiscreteLegend legend = (SGDiscreteLegend)obj;
				if (!legend.isVisible()) {					
					legend.setVisible(true);
					list.add(legend);
				}
			} else if (obj instanceof SGContinuousLegend) {
				SGContinuousLegend legend = (SGContinuousLegend)obj;
				if (!legend.isVisible()) {					
					legend.setVisible(true);
					list.add(legend);
				}				
			}
		}
		if (list.size() == 0) { /* No entries hidden so exit */
			return;
		}
		if (listener != null) { /* Add this item to the undo list */
			// Recorded as "hide" because undoing it hides the items again.
			Object[] action = new Object[] {"hide", list};
			listener.discardActionsUpto(last);
			listener.actionPerformed(new SGActionEvent(this, action));
		}
	}

	/* Get a list of hidden editable elements. */
	public ArrayList getAllHiddenItems() {
		ArrayList list = new ArrayList();
		Iterator iter = graph.getAllSGElements();
		while (iter.hasNext()) {
			Object obj = iter.next();
			if (!(obj instanceof SGEditableElement)) { /* All elements need to be editable */
				continue;
			}
			if (((SGEditableElement)obj).isVisible()) { /* Obj must not be visible */
				continue;
			}
			list.add(obj);
		}
		return list;
	}

	/* Delegate to the context graph */
	public MarkerInterface getMarkerStyle(String markerAttrs) {
		return graph.getMarkerStyle(markerAttrs);
	}

	/* Delegate to the context graph */
	public TextInterface getTextStyle(String context) {
		return graph.getTextStyle(context);
	}

	/* Delegate to the context graph */
	public LineInterface getLineStyle(String context) {
		return graph.getLineStyle(context);
	}

	/* Delegate to the context graph */
	public FillInterface getFillStyle(String lineAttrs) {
		return graph.getFillStyle(lineAttrs);
	}  

	/* Show all hidden titles and add the change to the undo list. */
	public void showAllTitles() {
		Iterator iter = graph.getAllSGElements();
		Object last = listener != null? listener.getLastAction() : null;
		ArrayList list = new ArrayList();
		while (iter.hasNext()) {
			Object obj = iter.next();
			if (obj instanceof SGEntryText && ((SGEntryText)obj).getType() == SGEntryText.TITLE) { /* Check only titles */
				SGEntryText tf = (SGEntryText)obj;
				if (!tf.isAllComponentVisible()) {
					Object[] elem = new Object[]{tf, tf.areVisible()};
					tf.setAllVisible(true); /* Record what part is visible */
					list.add(elem);
				}
			}
		}
		if (list.size() == 0) { /* No entries hidden so exit */
			return;
		}
		if (listener != null) { /* Add this item to the undo list */
			Object[] action = new Object[] {"hide", list};
			listener.discardActionsUpto(last);
			listener.actionPerformed(new SGActionEvent(this, action));
		}
		invalidate();
		validate();
	}

	/* Get a list of hidden titles. */
	public ArrayList getAllHiddenTitles() {
		ArrayList list = new ArrayList();
		Iterator iter = graph.getAllSGElements();
		while (iter.hasNext()) {
			Object obj = iter.next();
			if (!(obj instanceof SGEntryText)) {
				continue;
			}
			SGEntryText tf = (SGEntryText)obj;
			if (tf.getType() == SGEntryText.TITLE && !tf.isVisible()) {
				list.add(tf);
			}
		}
		return list;
	}

	/* Show all hidden footnotes and add the change to the undo list. */
	public void showAllFootnotes() {
		Iterator iter = graph.getAllSGElements();
		Object last = listener != null? listener.getLastAction() : null;
		ArrayList list = new ArrayList();
		while (iter.hasNext()) {
			Object obj = iter.next();
			if (obj instanceof SGEntryText && ((SGEntryText)obj).getType() == SGEntryText.FOOTNOTE)  {
				SGEntryText tf = (SGEntryText)obj;
				if (!tf.isAllComponentVisible()) {
					Object[] elem = new Object[]{tf, tf.areVisible()};
					tf.setAllVisible(true); /* Record what part is visible */
					list.add(elem);
				}
			}
		}
		if (list.size() == 0) { /* No entries hidden so exit */
			return;
		}
		if (listener != null) { /* Add this item to the undo list */
			Object[] action = new Object[] {"hide", list};
			listener.discardActionsUpto(last);
			listener.actionPerformed(new SGActionEvent(this, action));
		}
		invalidate();
		validate();
	}

	/* Get a list of hidden footnotes. */
	public ArrayList getAllHiddenFootnotes() {
		ArrayList list = new ArrayList();
		Iterator iter = graph.getAllSGElements();
		while (iter.hasNext()) {
			Object obj = iter.next();
			if (!(obj instanceof SGEntryText)) {
				continue;
			}
			SGEntryText tf = (SGEntryText)obj;
			if (tf.getType() == SGEntryText.FOOTNOTE && !tf.isVisible()) {
				list.add(tf);
			}
		}
		return list;
	}

	/* Show all hidden legends and add the change to the undo list. */
	public void showAllLegends() {
		Iterator iter = graph.getAllSGElements();
		Object last = listener != null? listener.getLastAction() : null;
		ArrayList list = new ArrayList();
		while (iter.hasNext()) {
			Object obj = iter.next();
			if (obj instanceof SGDiscreteLegend) {
				SGDiscreteLegend legend = (SGDiscreteLegend)obj;
				if (!legend.isVisible()) {					
					legend.setVisible(true);
					list.add(legend);
				}
			} else if (obj instanceof SGContinuousLegend) {
				SGContinuousLegend legend = (SGContinuousLegend)obj;
				if (!legend.isVisible()) {					
					legend.setVisible(true);
					list.add(legend);
				}				
			}
		}
		if (list.size() == 0) { /* No entries hidden so exit */
			return;
		}
		if (listener != null) { /* Add this item to the undo list */
			Object[] action = new Object[] {"hide", list};
			listener.discardActionsUpto(last);
			listener.actionPerformed(new SGActionEvent(this, action));
		}
		invalidate();
		validate();
	}

	/* Get a list of hidden discrete and continuous legends. */
	public ArrayList getAllHiddenLegends() {
		ArrayList list = new ArrayList();
		Iterator iter = graph.getAllSGElements();
		while (iter.hasNext()) {
			Object obj = iter.next();
			if (obj instanceof SGDiscreteLegend) {
				SGDiscreteLegend legend = (SGDiscreteLegend)obj;
				if (!legend.isVisible()) {					
					list.add(legend);
				}
			} else if (obj instanceof SGContinuousLegend) {
				SGContinuousLegend legend = (SGContinuousLegend)obj;
				if (!legend.isVisible()) {					
					list.add(legend);
				}				
			}
		}
		return list;
	}

	/* Mark all graph overlays dirty so that they are repainted. */
	private void _setAllOverlaysDirty() {
		Iterator iter = graph.getAllSGElements();
		while (iter.hasNext()) {
			Object obj = iter.next();
			if (obj instanceof SGGraphOverlay) {
				SGGraphOverlay overlay = (SGGraphOverlay)obj;
				overlay.setDirty();
			}
		}
	}

	boolean internalSetting = false; /* Flag used to determine internal changes vs actions from outside actionlisteners. */
	/**
	 * Changes made while painting (internalSetting) do not mark overlays dirty; any other change
	 * does. Title and footnote panels are recoloured only when the outer container is neither an
	 * overlay container nor a trellis plot.
	 */
	public void setBackground(java.awt.Color color) {
		super.setBackground(color);
		/* Run this check only when a file is loaded. At other times, the graphContainer is not available. */
		if (graphContainer == null) {
			return;
		}
		if (!(graphContainer instanceof BaseOverlayContainer) && !((Object)graphContainer instanceof TrellisPlot)) {
			/* Not a Overlay composite, so the background color of the title and footnotes panels need to be set also. */
			JPanel panel = graph.getTitlePanelIfExist();
			if (panel != null) {
				panel.setBackground(color);
			}
			panel = graph.getFootnotePanelIfExist();
			if (panel != null) {
				panel.setBackground(color);
			}
		}
		if (!internalSetting) {
			_setAllOverlaysDirty();
		}
	}

	/* Undo or redo the action and return the reverse action */
	public Object undo(Object action) {
		// String actions are "aspect:<bool>" or "style:<name>". Each returns the command for the
		// opposite state, so undo and redo alternate.
		if (action instanceof String) { /* The action is either aspect or style */
			String cmd = (String)action;
			if (cmd.startsWith("aspect")) { /* The aspect ratio */
				// 7 skips "aspect:"; for example, "aspect:false" gives "false".
				String value = cmd.substring(7);
				String oldValue = "aspect:" + aspect;
				/* Set the flag and make the change */
				aspect = value.equalsIgnoreCase("true");
				getParent().repaint();
				/* Return the original value */
				return oldValue;
			} else if (cmd.startsWith("style")) { /* The graph style */
				// 6 skips "style:".
				String value = cmd.substring(6);
				/* Record the old value */
				String oldValue = "style:" + graph.getGraphStyle().getStyle().getDisplayName();
				_setStyle(graph.getAllStyles().getStyle(value)); /* Set the style to the new value */
				invalidate();
				pcl.propertyChange(new PropertyChangeEvent(this, "style", null, null));
				return oldValue; /* Return the old value as the undo */
			}
		} else if (action instanceof Object[]) { /* An object list as part of an undo for the show all methods */
			Object[] arr = (Object[])action;
			// Object[] actions are {"show" or "hide", items}. Only lines that were hidden when the
			// action was recorded are switched. The label is then flipped and the same array is
			// returned for redo.
			boolean show = ((String)arr[0]).equals("show");
			// Actions recorded by the visibility changes below are discarded back to this point,
			// so the undo list keeps a single entry.
			Object last = listener.getLastAction();
			ArrayList list = (ArrayList)arr[1];
			for (int i = 0; i < list.size(); i++) {
				Object obj = list.get(i);
				if (obj instanceof Object[]) { /* The Object[] refers to showing titles or footnotes */
					Object[] elem = (Object[])obj;
					SGEntryText tf = (SGEntryText)elem[0];
					boolean[] visible = (boolean[])elem[1];
					/* Reset the visible flags */
					for (int j = 0; j < visible.length; j++) {
						if (!visible[j]) {
							tf.setVisible(j, show);
						}
					}
				} else if (obj instanceof SGDiscreteLegend) { /* Legend item */
					((SGDiscreteLegend)obj).setVisible(show);
				} else if (obj instanceof SGContinuousLegend) { /* Legend item */
					((SGContinuousLegend)obj).setVisible(show);
				}				
			}
			arr[0] = (show? "hide" : "show"); /* For the redo set the opposite flag */
			listener.discardActionsUpto(last); /* Discard any changes after this undo */
			return action; /* Return the same array to reverse the whole process. */
		}

		if (!(action instanceof Element)) {
			return null;
		}
		Element elem = (Element)action;
		String tagname = elem.getTagName();

		// Tag names are tested in this order on purpose. "datavalues" is checked without regard to
		// case before the "Data" prefix, which would also match DataValues.
		if (tagname.toLowerCase().startsWith("style")) { /* The style saved below and is the old style */
			Element old = graph.getAllStyles().getCurrentStyle().toElement();
			_setStyle(elem);
			pcl.propertyChange(new PropertyChangeEvent(this, "style", null, null));
			return old;
		} else if (tagname.toLowerCase().startsWith("datavalues")) { /* The data labels and paths */
			/* The saved elem contains information about the save graph and data */
			boolean saveGraph = elem.hasAttribute("graph");
			boolean saveData = elem.hasAttribute("data");
			// Returns a DataValues element naming the present files, so redo can come back to
			// them. The graph file is reparsed and its elements remapped to the existing objects
			// before reload.
			Element ee = getCurrentDataState(saveGraph, saveData); /* Save the current state and data paths. */
			/* Load the old graph */
			if (saveGraph) {
				graphXML = elem.getAttribute("graph");
				/* Parse the graph xml to a document */
				NodeList list = dom.getElementsByTagName("StatGraph");
				Element root1 = list.getLength() >0? (Element)list.item(0) : null;
				dom = parseXML(graphXML);
				list = dom.getElementsByTagName("StatGraph");
				Element root2 = list.getLength() >0? (Element)list.item(0) : null;
				if (root1 != null && root2 != null) {
					remapElements(root1, root2);		
				}
				graph.setDocument(dom);
			}
			/* Load the old data */
			if (saveData) {
				dataXML = elem.getAttribute("data");
				loadDataXML();
			}
			reload(); /* Now reparse the data and graph files. */
			return ee; /* Return the current state and paths */
		} else if (tagname.startsWith("Data")) { /* The list attr (colors, markers, etc.) */
			Element ee = graph.resetAttrList(elem);
			reload();
			return ee;
		} else if (tagname.equals("AttrPriority")) { /* The attr priority */
			elem = graph.resetAttrPriority(elem);
			reload();
			return elem;
		} else if (tagname.equals("Size")) { /* The graph size */
			// Only the size attributes present on the root are saved, so redo restores exactly
			// what was there.
			Element saveElem = elem.getOwnerDocument().createElement("Size");
			if (graph.elem.hasAttribute("width")) {
				saveElem.setAttribute("width", graph.elem.getAttribute("width"));
			}
			if (graph.elem.hasAttribute("height")) {
				saveElem.setAttribute("height", graph.elem.getAttribute("height"));
			}
			listener.setDiscardable(false);
			graph.setGraphSize(elem); /* Set the size in the document. thereby setting the parent graph container size */
			graph.rootPanel.setSize(graph.size); /* Set the sizes for the components */
			resetTitleFootnote(); /* The sizes need to be updated */
			resetLegends();
			reload();
			listener.setDiscardable(true);
			/* Set the property listener to update the guides, handles, and graph select border */
			pcl.propertyChange(new PropertyChangeEvent(this, "size", null, null));
			return saveElem; 
		}

		/* Save the old values of the borders, size and background and return them */
		Element old = getState();
		// Any other element restores border, size and background. The state taken just before is
		// returned as the reverse action.
		graph._undoBorder(elem);
		graph._undoSize(elem);
		graph._undoBackground(elem);
		invalidate();
		validate();
		pcl.propertyChange(new PropertyChangeEvent(this, "invalidate", null, null));
		return old;
	}

	/* Get the graph state for undo handling. */
	public Element getState() {
		Element elem = graph.getState();
		return elem;
	}

	/* Add the action listener to the object so that it can listen for action changes */
	public void addActionListener(SGActionListener aListener) {
		if (graph.getOuterLayout() == null) {
			return;
		}
		listener = aListener;
		graph.listener = listener;
		Iterator iter = graph.getAllSGElements();
		while(iter.hasNext()) {
			Object obj = iter.next();
			if (obj instanceof SGEditableElement) {
				SGEditableElement sge = (SGEditableElement)obj;
				sge.addActionListener(listener);
			} else if (obj instanceof SGTrellisPlot) {
				((SGTrellisPlot)obj).addActionListener(listener);
			}
		}
		if (draw != null) {
			draw.addActionListener(listener);
		}
	}

	private boolean aspect = true; /* The default is to keep the aspect ration true */

	/* Set whether the aspect ratio is kept */
	public void setAspectRatioEnabled(boolean value) {
		// Recorded only when the value changes, as the old value in "aspect:<bool>" form.
		if (listener != null && aspect != value) {
			listener.actionPerformed(new SGActionEvent(this, "aspect:" + aspect));
		}
		aspect = value;
		getParent().repaint(); /* The repaints need to be scheduled on the parent component */
	}

	/* Check whether the aspect ratio is to be kept */
	public boolean isAspectRatioEnabled() {
		return aspect;
	}  

	/* Delegate to the graph context */
	public StyleCollection getAllStyles() {
		return graph.getAllStyles();
	}

	/* Delegate to the graph context */
	public Style getStyle() {
		return graph.getGraphStyle().getStyle();
	}

	/* Set the style while adding an undo listener */
	public void setStyle(Style aStyle) {
		if (listener != null) {
			/* Save a copy of the style Element rather than the object because it can be modified. */
			Node copy = sgroot.styleElement.cloneNode(true);
			listener.actionPerformed(new SGActionEvent(this, copy));
		}
		_setStyle(aStyle);
	}

	/* Load the style as a Element. (Used for undo too.) */
	private void _setStyle(Style aStyle) {
		_setStyle(aStyle.toElement());
	}

	/* Load the style as a Node. (Used for undo too.) */
	private void _setStyle(Node node) {
		// The style is imported into the parser's document and replaces the old style element, and
		// then the whole graph is rebuilt.
		Node newStyle = sgroot.styleElement.getOwnerDocument().importNode(node, true);
		sgroot.document.replaceChild(newStyle, sgroot.styleElement); /* Reparse style */;
		reload();
	}

	/* Reload the graph and data. */
	void reload() {
		/* Remove all the original components and contexts */
		if (graphContainer != null) {
			// Components are dropped and the forwarding lists are cleared. Only the components are
			// rebuilt below, so listeners added earlier with addMouseListener are no longer
			// forwarded to.
			graphContainer.removeAll();
			this.removeAll();
			graphContainer = null;
		}
		mouseListeners.removeAllElements();
		mouseMotionListeners.removeAllElements();
		StatGraphContext oldGraph = graph;
		DrawContext oldDraw = draw;
		/* Mark the secondary axes that need to be displayed after reparsing. */
		ArrayList savedAxisList = _saveAxesIfNeeded();
		// Secondary axes were marked just above on the old context's elements. Those elements live
		// in the shared document that the new parser reads.
		sgroot = new StatGraphRootParser(this);
		graph = sgroot.graph;
		// This element is carried over from the old context, which is otherwise replaced.
		graph.scatterPlotMatrixElem = oldGraph.scatterPlotMatrixElem;
		graph.graph = this;

		/* Parse the dataset into the context */
		if (dataXML != null) {
			parseData(sgroot, dataXML);
		}
		/* Parse the document */
		super.graph = graph; /* Reset the graph for this BaseStatGraphPanel */
		// The old styles are passed in so the rebuilt graph keeps the current style set.
		sgroot.load(dom, oldGraph.getAllStyles()); /* Reparse the graph document */

		/* Update the values and connect the draw context to the new contexts */
		draw = new DrawContext(graph, graph.elem);
		sgroot.connectDrawHandles(draw);

		/* Add the outer container */
		graphContainer = (JComponent)graph.getObjectFromElement(graph.outerLayout);
		// The outer object can be this component itself, and it must not be added to itself.
		if(graphContainer != this)
			add(graphContainer);

		if (graph.getOuterLayout() != null) {
			addMouseListenerToContainers(); /* Add the listeners to the containers */
			setParentContainers();
			_updateBorder(null, getBackground());
			copyOldDefaults(oldGraph, oldDraw, savedAxisList); /* Update the values from the original graph */
			draw.copyOldAttrs(oldDraw);
		}
		// The last action is undone and dropped if the rebuild leaves fewer visible legends than
		// at the first paint. The same happens if it loses a global legend that was visible then.
		// listener must be set for either case.
		if (getVisibleLegendCount() < orgCount) {
			listener.setDiscardable(false);
			listener.undoAndDiscardLastAction();
		} else if (globalLegend && (graph.getGlobalLegend() == null || !graph.getGlobalLegend().getPanelComponent().isVisible())){ /* Global legend was removed */
			listener.setDiscardable(false);
			listener.undoAndDiscardLastAction();
		}
		else {
			invalidate();
		}
		// The next paint sends one repaint property change.
		myflag = true;
	}

	private void revalidateAllLegends() {
		// Each legend's container is laid out through the nearest trellis plot or grid panel above
		// it, or by its own layout when there is none.
		if (graph == null) return;
		ArrayList ll = graph.getSGLegends();
		for (int i = 0; i < ll.size(); i++) {
			Object leg = ll.get(i);
			if (leg instanceof Legend) {
				Container container = ((Legend)leg).getParent();
				container.invalidate();
				Container c = container.getParent();
				while(c != null && !((Object)c instanceof TrellisPlot) && !(c instanceof GridPanel)) {
					c = c.getParent();
				}
				if (c != null) {
					c.doLayout();
				} else {
					container.getLayout().layoutContainer(container);
				}
			}			
		}
	}


	/**
	 * Set by reload; the next paint clears it and sends one repaint property change.
	 */
	boolean myflag = true;

	/* Secondary axes without a displaySecondary attribute whose primary counterpart is visible get the attribute set to
	 * "LINE". The marked axis arrays are returned.
	 */
	private ArrayList  _saveAxesIfNeeded() {
		/* Run through the axes and see which ones are visible */
		ArrayList axes = new ArrayList();
		Iterator iter = graph.getAllSGElements();
		boolean[] visible = {false,false,false,false}; /* Primary and secondary flags for dimension 1, then dimension 2 */
		while(iter.hasNext()) {
			Object obj = iter.next();
			if (obj instanceof SGAxis[]) {
				SGAxis[] oldAxes = (SGAxis[])obj;
				for (int j = 0; j < oldAxes.length; j++) {
					SGAxis oldAxis = oldAxes[j];
					if (oldAxis != null) {
						VRectAxis axis = oldAxis.axis;
						if (axis.getDimension() == 1) {
							if (axis.getPrimary()) {
								visible[0] =true;
							} else {
								visible[1] = true;
							}
						} else {
							if (axis.getPrimary()) {
								visible[2] =true;
							} else {
								visible[3] = true;
							}
						}
					} 
				}          
			}
		}
		
		iter = graph.getAllSGElements();
		while(iter.hasNext()) {
			Object obj = iter.next();
			if (obj instanceof SGAxis[]) {
				SGAxis[] oldAxes = (SGAxis[])obj;
				for (int j = 0; j < oldAxes.length; j++) {
					SGAxis oldAxis = oldAxes[j];
					if (oldAxis != null) {
						/* Check each axis */
						VRectAxis axis = oldAxis.axis;
						// A secondary axis is marked only if it has no displaySecondary value and
						// a primary axis of the same dimension exists. The marked arrays are
						// returned so copyOldDefaults can turn them back off for equated axes.
						if (axis != null && !axis.getPrimary() && ((axis.getDimension() == 1 && visible[0])
							|| (axis.getDimension() == 2 && visible[2])) 
							&& oldAxis.elem.getAttribute("displaySecondary").length() == 0 ) {
							oldAxis.elem.setAttribute("displaySecondary", "LINE");
							axes.add(obj);
					    }
				   }
				}       
			}
		}
		return axes;
	}

	/* Copy the default values from the original document after the possible addition or deletion of settings. */
	private void copyOldDefaults(StatGraphContext oldGraph, DrawContext oldDraw, ArrayList oldList) {
		Iterator iter = graph.getAllSGElements();
		// table maps each old object to its new counterpart: the contexts, elements matched
		// through their shared Element, and axes. It is used to re-point clone elements and
		// pending undo actions.
		Hashtable table = new Hashtable();
		table.put(oldGraph, graph);
		table.put(oldDraw, draw);
		graph.copyDefaultAttrs(oldGraph);
		ArrayList overlayList = new ArrayList();
		/* Make sure the listener is added first */
		if (listener != null) {
			graph.addActionListener(listener);
		}
		while (iter.hasNext()) {
			Object obj = iter.next();
			if (obj instanceof CopyDefaultInterface) {
				CopyDefaultInterface newElement = (CopyDefaultInterface)obj;
				Element elem = graph.getElementFromSGElement(obj);
				Object oldObj = oldGraph.getObjectFromElement(elem);
				if (oldObj != null) {
					table.put(oldObj, obj);
					newElement.copyDefaultAttrs((CopyDefaultInterface)oldObj);
				}
			}
			if (obj instanceof SGEditableElement) {
				SGEditableElement sge = (SGEditableElement)obj;
				if (pcl != null) {
					sge.addPropertyChangeListener(pcl);
				}
				if (listener != null) {
					sge.addActionListener(listener);
				} 
			} else if (obj instanceof SGTrellisPlot) {
				((SGTrellisPlot)obj).addActionListener(listener);
			}
			if (obj instanceof SGGraphOverlay) {
				overlayList.add(obj);
			}
		}
		for (int i = 0; i < overlayList.size(); i++) {
			((SGGraphOverlay)overlayList.get(i)).setCloneElements(oldGraph, table);
		}

		/* Do another cycle through the old elements to handle the axis dependencies. */       
		iter = oldGraph.getAllSGElements();
		while (iter.hasNext()) {
			Object obj = iter.next();
			if (obj instanceof SGAxis[]) {
				SGAxis[] oldAxes = (SGAxis[])obj;
				SGAxis oldAxis = oldAxes[0];
				SGGraphOverlay container = (SGGraphOverlay)oldAxis.getContainer();
				SGGraphOverlay newContainer = (SGGraphOverlay)table.get(container);
				SGAxis[] newAxes = newContainer.getEquatedAxes(oldAxes);
				// For equated axes, secondaries that were marked only for the reparse are set back
				// to none with no axis line.
				boolean equatedAxis = newContainer.getComposite().getSquareFormat() != Simple2DOverlayComposite.EQUATED_NONE;
				for (int j = 0; j < oldAxes.length; j++) {
					if (newAxes[j] != null) {
						if (oldAxes[j] != null) { 
							table.put(oldAxes[j], newAxes[j]);
							newAxes[j].copyDefaultAttrs(oldAxes[j]);
							if (equatedAxis && !newAxes[j].axis.getPrimary() && oldList.contains(oldAxes)) {
								newAxes[j].elem.setAttribute("displaySecondary", "none");
								newAxes[j].axis.getAxisStyle().setAxisLineOn(false);
							}
						}
						if (pcl != null) {
							newAxes[j].addPropertyChangeListener(pcl);
						}
						if (listener != null) {
							newAxes[j].addActionListener(listener);
						}
					}
				}
			} else if (obj instanceof SGAxis) {
				SGAxis oldAxis = (SGAxis)obj;
				SGGraphOverlay container = (SGGraphOverlay)oldAxis.getContainer();
				SGGraphOverlay newContainer = (SGGraphOverlay)table.get(container);
				SGAxis newAxis = newContainer.getAxis(oldAxis);
				if (newAxis != null) {
					if (oldAxis != null) {
						table.put(oldAxis, newAxis);
						newAxis.copyDefaultAttrs(oldAxis);
						if (!newAxis.axis.getPrimary() && oldList.contains(oldAxis)) {
							newAxis.elem.setAttribute("displaySecondary", "none");
							newAxis.axis.getAxisStyle().setAxisLineOn(false);
						}
					}
					if (pcl != null) {
						newAxis.addPropertyChangeListener(pcl);
					}
					if (listener != null) {
						newAxis.addActionListener(listener);
					}
				} 
			}
		}

		if (listener != null) {
			/* Now remap the UndoHandlers to sgc and tf, and the other actions to their new objects. */
			ArrayList list = listener.getAllActiveActions();
			// Pending undo entries still refer to old objects, so they are switched to the new
			// ones. An UndoHandler whose entry has no match gets a null tf.
			for (int i = 0; i < list.size(); i++) {
				Object[] item = (Object[])list.get(i);
				if (item[0] instanceof UndoHandler) {
					UndoHandler handler = (UndoHandler)item[0];
					Object newtext = handler.tf != null? table.get(handler.tf) : null;
					handler.tf = (SGEntryText)newtext;
					handler.sgc = this;
				} else {
					Object value = table.get(item[0]);
					if (value != null) {
						item[0] = value;
					}
				}
			}
		}
	}

	/* Delegate to the graph context */
	public double getDPIScaleFactor() {
		return graph.getDPIScaleFactor();
	}

	/* Turn the the border on or off. */
	public void setBorderOn(boolean onOrOff) {
		// firstTime makes any paint that runs during the context update skip itself.
		firstTime = true;
		graph.setBorderOn(onOrOff);
		firstTime = false;
		if (pcl != null) {
			pcl.propertyChange(new PropertyChangeEvent(this, "repaint", null, null));
		}
	}

	/* Get whether the border is turned on or off. */
	public String getBorderOn() {
		return graph.getBorderOn();
	}

	/* Delegate to the graph context */
	public boolean isBorderOn() {
		return graph.isBorderOn();
	}

	/* Turn the the background on or off. */
	public void setBackgroundOn(String onOrOff) {
	}

	/* Turn the the background on or off. */
	public void setBackgroundOn(boolean onOrOff) {
	}

	/* The color used in the border is based on the container or its parent, so when the background is changed, update the border. */
	public void updateBorder() {
		Border border = getBorder();
		// The matte colour follows the graph container when it is opaque, and this component's
		// parent otherwise.
		Color color = graphContainer.isOpaque()? graphContainer.getBackground() : getParent().getBackground();
		/* Get the inside matte border. */
		if (border instanceof CompoundBorder) {
			CompoundBorder compound = (CompoundBorder)border;
			Border inside = compound.getInsideBorder();
			if (inside instanceof MatteBorder) {
				Insets insets = ((MatteBorder)inside).getBorderInsets();
				inside = BorderFactory.createMatteBorder(insets.top, insets.left, insets.bottom, insets.right, color);
				setBorder(BorderFactory.createCompoundBorder(compound.getOutsideBorder(), inside));
			}
		} else if (border instanceof MatteBorder) { /* No compound border */
			Insets insets = ((MatteBorder)border).getBorderInsets();
			border = BorderFactory.createMatteBorder(insets.top, insets.left, insets.bottom, insets.right, color);
			setBorder(border);
		}
	}

	/* Get whether the background is turned on or off. */
	public String getBackgroundOn() {
		return "true";
	}

	/* The background is always on */
	public boolean isBackgroundOn() {
		return true;
	}

	boolean firstTime = false;
	public void setBackgroundColor(Color color) {
		// firstTime makes any paint that runs during the context update skip itself. A null colour
		// selects the default.
		firstTime = true;
		if (color == null) {
			color = graph.getDefaultBackgroundColor();
		}
		graph.setBackgroundColor(color);
		firstTime = false;
		if (pcl != null) {
			pcl.propertyChange(new PropertyChangeEvent(this, "repaint", null, null));
		}
	}

	private void _updateBorder(Color oldColor, Color color) {
		// With oldColor null the matte is always recoloured; otherwise it is recoloured only while
		// it still matches oldColor. Only a matte border, or a compound border with a matte
		// inside, is touched.
		Border border = getBorder();
		boolean matte = border instanceof MatteBorder;
		if (border != null && (matte || border instanceof CompoundBorder)) {
			MatteBorder mb = null;
			if (matte) {
				mb = (MatteBorder)border;
			} else {
				if (!(((CompoundBorder)border).getInsideBorder() instanceof MatteBorder)) {
					return;
				}
				mb = (MatteBorder)((CompoundBorder)border).getInsideBorder();
			}
			if (oldColor != null && mb.getMatteColor().getRGB() != oldColor.getRGB()) { /* The matte color was different from the background, so it is custom */
				return;
			}
			Insets insets = mb.getBorderInsets();
			mb = BorderFactory.createMatteBorder(insets.top, insets.left, insets.bottom, insets.right, color);
			if (matte) {
				setBorder(mb);
			} else {
				setBorder(BorderFactory.createCompoundBorder(((CompoundBorder)border).getOutsideBorder(), mb));
			}
		}
	}

	public Color getBackgroundColor() {
		// Returns null when the colour equals the default by RGB, meaning there is no custom
		// background.
		Color dc = graph.getDefaultBackgroundColor();
		Color c = getBackground();
		if (dc != null && dc.getRGB() == c.getRGB()) {
			return null;
		}
		return c;
	}

	/* Set the border pattern. */
	public void setBorderPattern(int patternName) {
		graph.setBorderPattern(patternName);
		if (pcl != null) {
			pcl.propertyChange(new PropertyChangeEvent(this, "repaint", null, null));
		}
	}

	/* Get the border pattern */  
	public int getBorderPattern() {
		return graph.getBorderPattern();
	}

	/* Set the border thickness. */
	public void setBorderWidth(int thickness) {
		graph.setBorderWidth(thickness);
		if (pcl != null) {
			pcl.propertyChange(new PropertyChangeEvent(this, "repaint", null, null));
		}
	}

	/* Get the border thickness. */
	public int getBorderWidth() {
		return graph.getBorderWidth();
	}

	/* Get the border color. */
	public Color getBorderColor() {
		return graph.getBorderColor();
	}

	/* Set the border color. */
	public void setBorderColor(Color color) {
		graph.setBorderColor(color);
		if (pcl != null) {
			pcl.propertyChange(new PropertyChangeEvent(this, "repaint", null, null));
		}
	}

	public boolean contains(SGEETitleFootnote tf) {
		return ((SGEntryText)tf).getParent() != null;
	}

	/* Inner class used to listen for undo actions and provide the reverse action. */
	class UndoHandler implements UnDoable {
		/**
		 * Undo record for title and footnote actions. A Boolean argument inserts (TRUE) or removes
		 * (FALSE) the entry and returns the opposite Boolean. A "move:<title|footnote>:<pos>"
		 * string moves the entry and returns its old position in the same form.
		 */
		Element elem; /* The Element that corresponds to the object */
		StatGraphComponent sgc; /* The graph owner */
		int pos = -1; /* The position of the item in the collection */
		SGEntryText tf; /* The affected title or footnote */

		/* Create the handler with the required parts */
		UndoHandler(StatGraphComponent graph, Element elem, int pos) {
			sgc = graph;
			this.elem = elem;
			this.pos = pos;
		}

		/* Create the handler for a title or footnote so that the same object can be added and removed again
		 * when repeatedly undoing and redoing actions.
		 */
		UndoHandler(StatGraphComponent graph, SGEntryText tf, Element elem, int pos) {
			sgc = graph;
			this.elem = elem;
			this.pos = pos;
			this.tf = tf;
		}

		/* The undo method performs the opposite action and returns the reverse action. */
		public Object undo(Object obj) {
			if (tf != null) { /* get the current element for this tf as it may have changed */
				elem = graph.getElementFromSGElement(tf);
			}
			if (obj instanceof Boolean) { /* Inserting or removing a title or footnote. */
				boolean insert = ((Boolean)obj).booleanValue();
				Boolean newValue;
				if (insert) { /* Inserts the old item that was removed before */
					// Re-insertion reuses the existing entry object when there is one, so repeated
					// undo and redo keep the same component.
					sgroot.statGraphElement.appendChild(elem); /* Add the old elem back to the document */
					String tag = elem.getTagName(); /* Get the Title or footnote tag */
					if (pos != -1) {
						moveElement(elem, tag, pos); /* Move the element back to the specified position */
					}					
					if (tag.equals("EntryTitle")) { /* The title */
						if (tf == null) { /* Not in a previous life, then create a new one. */
							tf = new SGEntryText(graph, elem, SGEntryText.TITLE);
							StatGraphRootParser.addToGraph(graph, elem, tf, "Title"); /* Add the title to the context */
							/* Need to reset the document id generator for the title and footnote loading. */
							graph.resetStaticFields();
							EntryConcatParser.load(graph, elem, tf, StatGraphComponent.this.graphContainer, 1);
							StatGraphRootParser.addChildrenToContainer(graph, elem, tf);
						}
						if (graphContainer instanceof BaseOverlayContainer && graph.outer2D) {
							((BaseOverlayContainer)graphContainer).addTitle(tf, pos);
							graphContainer.invalidate();
							graphContainer.validate();
						} else if ((Object)graphContainer instanceof TrellisPlot) {
							((TrellisPlot)(Object)graphContainer).addTitle(tf, pos);
							graphContainer.invalidate();
							graphContainer.validate();
						} else {
							GridBagConstraints c = new GridBagConstraints();
							c.weightx = 1.0;
							c.fill = GridBagConstraints.HORIZONTAL;
							graph.getTitlePanel().add(tf, c, pos);
							if (pos != -1 && pos < titles.size()) {
								titles.add(pos, tf);
							} else {
								titles.add(tf);
							}
							invalidate();
							validate();
						} 
					} else { /* The footnote */
						if (tf == null) { /* Not in a previous life, then create a new one. */
							tf = new SGEntryText(graph, elem, SGEntryText.FOOTNOTE);
							StatGraphRootParser.addToGraph(graph, elem, tf, "Footnote"); /* Add the footnote to the context */
							/* Need to reset the document id generator for the title and footnote loading. */
							graph.resetStaticFields();
							EntryConcatParser.load(graph, elem, tf, StatGraphComponent.this.graphContainer, 2);
							StatGraphRootParser.addChildrenToContainer(graph, elem, tf);
						}
						if (graphContainer instanceof BaseOverlayContainer && graph.outer2D) {
							((BaseOverlayContainer)graphContainer).addFootnote(tf, pos);
							graphContainer.invalidate();
							graphContainer.validate();
						} else if ((Object)graphContainer instanceof TrellisPlot) {
							((TrellisPlot)(Object)graphContainer).addFootnote(tf, pos);
							graphContainer.invalidate();
							graphContainer.validate();
						} else {
							GridBagConstraints c = new GridBagConstraints();
							c.weightx = 1.0;
							c.fill = GridBagConstraints.HORIZONTAL;
							graph.getFootnotePanel().add(tf, c, pos);
							if (pos != -1 && pos < footnotes.size()) {
								footnotes.add(pos, tf);
							} else {
								footnotes.add(tf);
							}
							invalidate();
							validate();
						}
					}
					/* Recreate the listeners that were removed before */
					tf.addMouseListener(sgc);
					// Listeners dropped when the entry was removed are attached again.
					if (listener != null) {
						tf.addActionListener(listener); /* Add the undo handling */
					}
					if (pcl != null) { /* Add property change listener if available */
						tf.addPropertyChangeListener(pcl);
					}
					Component[] c = tf.getComponents();
					for (int i = 0; i < c.length; i++) {
						c[i].addMouseListener(sgc);
					}
					newValue = Boolean.FALSE;
				} else { /* Remove the additional item that was added before */
					sgroot.statGraphElement.removeChild(elem); /* Remove the new elem from the document */
					// Only an entry that is currently in a container is taken out of it; the
					// element leaves the document in every case.
					if (tf != null && tf.getParent() != null) { /* The old item that is being returned to a previous state */
						if (graphContainer instanceof BaseOverlayContainer && graph.outer2D) {
							graphContainer.remove(tf);
							graphContainer.invalidate();
							graphContainer.validate();
						} else if ((Object)graphContainer instanceof TrellisPlot) {
							if (tf.getType() == SGEntryText.TITLE) {
								((TrellisPlot)(Object)graphContainer).removeTitle(tf);
							} else {
								((TrellisPlot)(Object)graphContainer).removeFootnote(tf);
							}
							graphContainer.invalidate();
						} else {
							if (tf.getType() == SGEntryText.TITLE) {
								graph.getTitlePanel().remove(tf);
								titles.remove(tf);
								if (titles.size() == 0) { /* No more titles, so delete the panel */
									graph.removeTitlePanel();
								}
							} else {
								graph.getFootnotePanel().remove(tf);
								footnotes.remove(tf);
								if (footnotes.size() == 0) { /* No more footnotes, so delete the panel */
									graph.removeFootnotePanel();
								}
							}
							invalidate();
							validate();
						}
						tf.removeMouseListener(sgc);
						Component[] c = tf.getComponents();
						for (int i = 0; i < c.length; i++) {
							c[i].removeMouseListener(sgc);
						}
					}
					newValue = Boolean.TRUE;
				}
				if (sgc.pcl != null) {
					/* Add a dummy event to update the property view */
					pcl.propertyChange(new PropertyChangeEvent(this, "invalidate", null, null));
				}
				return newValue;
			} else if (obj instanceof String) { /* position for moving items. */
				// The format is move:<title|footnote>:<index>. The returned string holds the
				// position from before this move.
				StringTokenizer st = new StringTokenizer((String)obj, ":");
				String command = st.nextToken();
				if (command.equals("move")) {
					String type = st.nextToken();
					int newPos = Integer.parseInt(st.nextToken());
					int oldPos = 0;
					if (type.equals("title")) {
						oldPos = titles.indexOf(tf);
						_moveTitle(tf, oldPos, newPos);
					}else {
						oldPos = footnotes.indexOf(tf);
						_moveFootnote(tf, oldPos, newPos);
					}
					if (pcl != null) {
						/* Add a dummy event to update the property view */
						pcl.propertyChange(new PropertyChangeEvent(this, "invalidate", null, null));
					}
					return "move:" + type + ":" + oldPos;
				}
			}
			return null; /* Unhandled */
		}

		public Element getState() {
			return null;
		}

		public void addActionListener(SGActionListener l) {
		}
	};

	/*** Object Position Tool Handler */

	/* Move the title or footnote one position higher in the display order. */
	public void moveUp(SGEETitleFootnote titleOrFootnote) {
		/* Needs to be a text */
		if (!(titleOrFootnote instanceof SGEntryText)) {
			return;
		}
		SGEntryText tf = (SGEntryText)titleOrFootnote;
		/* Get the containers position and move it one higher */
		if (tf.getType() == SGEntryText.TITLE) { /* The item is a title */
			int pos = titles.indexOf(tf);
			/* Get the next valid position */
			int np = pos - 1;
			// Skips entries with zero height on the way up, stopping at index 0.
			while(np != 0 && ((JPanel)titles.get(np)).getHeight() <= 0) {
				np--;
			}
			moveTitle(tf, pos, np);
		} else {
			int pos = footnotes.indexOf(tf);
			/* Get the next valid position */
			int np = pos - 1;
			while(np != 0 && ((JPanel)footnotes.get(np)).getHeight() <= 0) {
				np--;
			}
			moveFootnote(tf, pos, np);
		}
	}

	/* Move the title and add an undo listener. */
	private void moveTitle(SGEntryText tf, int oldPos, int newPos) {
		if (listener != null) { /* Add the undo handling to the titles */
			// The undo entry stores the old index, so undoing moves the title back there.
			listener.actionPerformed(new SGActionEvent(new UndoHandler(this, tf, null, -1),  "move:title:"+oldPos));
		}
		/* Add a title at position */
		_moveTitle(tf, oldPos, newPos);
		if (pcl != null) {
			/* Add a dummy event to update the property view */
			pcl.propertyChange(new PropertyChangeEvent(this, "invalidate", null, null));
		}
	}

	/* Move the title. */
	private void _moveTitle(SGEntryText tf, int oldPos, int newPos) {
		/* Get the element and remove it from its parent. */
		Element elem = graph.getElementFromSGElement(tf); /* Get the EntryTitle element associated with the SGEntryText object */
		/* Move the element */
		moveElement(elem, "EntryTitle", newPos);
		if (graphContainer instanceof BaseOverlayContainer && graph.outer2D) {
			graphContainer.remove(tf); /* First remove the tf */
			if (newPos == -1) { /* Append at the end */
				((BaseOverlayContainer)graphContainer).addTitle(tf); 
			} else {
				((BaseOverlayContainer)graphContainer).addTitle(tf, newPos); 
			}
		} else if ((Object)graphContainer instanceof TrellisPlot) {
			((TrellisPlot)(Object)graphContainer).removeTitle(tf);
			if (newPos == -1) { /* Append at the end */
				((TrellisPlot)(Object)graphContainer).addTitle(tf); 
			} else {
				((TrellisPlot)(Object)graphContainer).addTitle(tf, newPos); 
			}
		} else {
			JPanel panel = graph.getTitlePanel();
			GridBagConstraints c = null;
			/* Preserve GridBagConstraints if they exist */
			if (panel instanceof GridPanel) {
				// The existing grid constraints are reused so the title keeps its layout after the
				// move.
				c = ((GridBagLayout)panel.getLayout()).getConstraints(tf);
			}
			/* In a title panel */
			panel.remove(tf);
			titles.remove(tf);
			// newPos -1 appends at the end.
			if (newPos == -1) { /* Append at the end */
				panel.add(tf, c);
				/* Add the tf into the positions */
				titles.add(tf); 
			} else {
				graph.getTitlePanel().add(tf, c, newPos);
				/* Insert the tf at its new position */
				titles.add(newPos, tf);
			}
		}
	}

	/* Move the footnote to the specified position and add an undo listener. */
	private void moveFootnote(SGEntryText tf, int oldPos, int newPos) {
		if (listener != null) { /* Add the undo handling to the footnotes */
			listener.actionPerformed(new SGActionEvent(new UndoHandler(this, tf, null, -1), "move:footnote:"+oldPos));
		}
		/* Add a footnote at position */
		_moveFootnote(tf, oldPos, newPos);
		if (pcl != null) {
			/* Add a dummy event to update the property view */
			pcl.propertyChange(new PropertyChangeEvent(this, "invalidate", null, null));
		}
	}

	/* Move the footnote to the specified position */
	private void _moveFootnote(SGEntryText tf, int oldPos, int newPos) {
		/* Get the element and remove it from its parent. */
		Element elem = graph.getElementFromSGElement(tf); /* Get the EntryFootnote element associated with the SGEntryText object */
		/* Move the element */
		moveElement(elem, "EntryFootnote", newPos);
		if (graphContainer instanceof BaseOverlayContainer && graph.outer2D) {
			graphContainer.remove(tf); /* First remove the tf */
			if (newPos == -1) { /* Append at the end */
				((BaseOverlayContainer)graphContainer).addFootnote(tf); 
			} else {
				((BaseOverlayContainer)graphContainer).addFootnote(tf, newPos); 
			}
		} else if ((Object)graphContainer instanceof TrellisPlot) {
			((TrellisPlot)(Object)graphContainer).removeFootnote(tf);
			if (newPos == -1) { /* Append at the end */
				((TrellisPlot)(Object)graphContainer).addFootnote(tf); 
			} else {
				((TrellisPlot)(Object)graphContainer).addFootnote(tf, newPos); 
			}
		} else {
			JPanel panel = graph.getFootnotePanel();
			GridBagConstraints c = null;
			/* Preserve GridBagConstraints if they exist */
			if (panel instanceof GridPanel) {
				c = ((GridBagLayout)panel.getLayout()).getConstraints(tf);
			}
			panel.remove(tf);
			footnotes.remove(tf);
			if (newPos == -1) { /* Append at the end */
				panel.add(tf, c);	
				/* Add the tf into the positions */
				footnotes.add(tf); 
			} else {
				panel.add(tf, c, newPos);
				/* Insert the tf at its new position */
				footnotes.add(newPos, tf);
			}
		}
	}

	/* Move the title or footnote one position lower in the display order. */
	public void moveDown(SGEETitleFootnote titleOrFootnote) {
		/* Needs to be a text */
		if (!(titleOrFootnote instanceof SGEntryText)) {
			return;
		}
		SGEntryText tf = (SGEntryText)titleOrFootnote;
		/* Get the containers position and move it one lower */
		if (tf.getType() == SGEntryText.TITLE) { /* The item is a title */
			int pos = titles.indexOf(tf);
			/* Get the next valid position */
			int np = pos + 1;
			// Skips entries with zero height, but never goes past the last index.
			while(np < titles.size() -1 && ((JPanel)titles.get(np)).getHeight() <= 0) {
				np++;
			}
			moveTitle(tf, pos, np);
		} else { /* The item is a footnote */
			int pos = footnotes.indexOf(tf);
			/* Get the next valid position */
			int np = pos + 1;
			while(np < footnotes.size() -1 && ((JPanel)footnotes.get(np)).getHeight() <= 0) {
				np++;
			}
			moveFootnote(tf, pos, np);
		}
	}

	/* Move the title or footnote to the top of the display order. */
	public void moveToTop(SGEETitleFootnote titleOrFootnote) {
		/* Needs to be a text */
		if (!(titleOrFootnote instanceof SGEntryText)) {
			return;
		}
		SGEntryText tf = (SGEntryText)titleOrFootnote;
		if (tf.getType() == SGEntryText.TITLE) { /* The item is a title */
			int pos = titles.indexOf(tf);
			moveTitle(tf, pos, 0);
		} else {
			int pos = footnotes.indexOf(tf);
			moveFootnote(tf, pos, 0);
		}
	}

	/* Move the title or footnote to the bottom of the display order. */
	public void moveToBottom(SGEETitleFootnote titleOrFootnote) {
		/* Needs to be a text */
		if (!(titleOrFootnote instanceof SGEntryText)) {
			return;
		}
		SGEntryText tf = (SGEntryText)titleOrFootnote;
		if (tf.getType() == SGEntryText.TITLE) { /* The item is a title */
			int pos = titles.indexOf(tf);
			moveTitle(tf, pos, -1);
		} else { /* The item is a footnote */
			int pos = footnotes.indexOf(tf);
			moveFootnote(tf, pos, -1);
		}
	}


	/* The UI uses this method to determine whether to allow the menu option to be selected. */
	public boolean canMoveUp(SGEETitleFootnote titleOrFootnote) {
		/* Needs to be a text */
		if (!(titleOrFootnote instanceof SGEntryText)) {
			return false;
		}
		SGEntryText tf = (SGEntryText)titleOrFootnote; 
		if (tf.isTitle()) {
			return getValidList(titles).indexOf(tf) > 0;
		} 
		return getValidList(footnotes).indexOf(tf) > 0;
	}


	/* The UI uses this method to determine whether to allow the menu option to be selected. */
	public boolean canMoveDown(SGEETitleFootnote titleOrFootnote) {
		/* Needs to be a text */
		if (!(titleOrFootnote instanceof SGEntryText)) {
			return false;
		}
		SGEntryText tf = (SGEntryText)titleOrFootnote;
		if (tf.isTitle()) {
			ArrayList al = getValidList(titles);
			return al.indexOf(tf) < al.size()-1;
		} else {
			ArrayList al = getValidList(footnotes);
			return al.indexOf(tf) < al.size()-1;
		}
	}

	/* The UI uses this method to determine whether to allow the menu option to be selected. */
	public boolean isOnTop(SGEETitleFootnote titleOrFootnote) {
		/* Needs to be a text */
		if (!(titleOrFootnote instanceof SGEntryText)) {
			return false;
		}
		SGEntryText tf = (SGEntryText)titleOrFootnote;
		if (tf.isTitle()) {
			return getValidList(titles).indexOf(tf) == 0;
		} else {
			return getValidList(footnotes).indexOf(tf) == 0;
		}
	}


	/* The UI uses this method to determine whether to allow the menu option to be selected. */
	public boolean isAtBottom(SGEETitleFootnote titleOrFootnote) {
		/* Needs to be a text */
		if (!(titleOrFootnote instanceof SGEntryText)) {
			return false;
		}
		SGEntryText tf = (SGEntryText)titleOrFootnote;
		if (tf.isTitle()) {
			ArrayList al = getValidList(titles);
			return al.indexOf(tf) == al.size()-1;
		} else {
			ArrayList al = getValidList(footnotes);			
			return al.indexOf(tf) == al.size()-1;
		}
	}


	/* Get the list of entries that have a positive height. */
	private ArrayList getValidList(ArrayList list) {
		// Entries with zero height are hidden and ignored by the move checks. The list must hold
		// JPanel entries.
		ArrayList newlist = new ArrayList();
		for (int i = 0; i < list.size(); i++) {
			Object obj = list.get(i);
			if (((JPanel)obj).getHeight() > 0) {
				newlist.add(obj);
			}
		}
		return newlist;
	}

	/**
	 * Gets the computed font.
	 * @param userFont the user font
	 * @return the computed font
	 */
	public Font getComputedFont(Font userFont) {
		// A null font means this component's font. The size goes through the context's unit
		// conversion, and without a context the font is returned as is.
		Font f = userFont == null? getFont() : userFont;
		if (graph == null) {
			return f;
		}
		int size = graph.unit2FontSize(Integer.toString(f.getSize()));
		return new Font(f.getFamily(), f.getStyle(), size);
	}

	/**
	 * Gets the computed font size.
	 *
	 * @param userSize the user size
	 * @return the computed font size
	 */
	public int getComputedFontSize(int userSize) {
		// -1 means this component's font size.
		int size = userSize == -1? getFont().getSize() : userSize;
		if (graph == null) {
			return size;
		}
		return graph.unit2FontSize(Integer.toString(size));
	}

	/**
	 * Set when getImage saves the static scale factors, and cleared by resetStaticValues.
	 */
	boolean staticValuesDirty = false;

	/* The saved static scale factors */
    private double savedGapScaleFactor;
    private double savedDataSizeScaleFactor;
    private double savedDPIScaleFactor;
	
	public JComponent getImage() {
		// The static scale factors are saved before the image is built; resetStaticValues later
		// rebuilds this graph from saved values.
		staticValuesDirty = true;
		saveStaticValues();
        StatGraphImage sgc = new StatGraphImage(dataXML, dom, graph.getAllStyles(), graph.getDPIScaleFactor());
        return sgc;
    }


    
    /**
     * Reset static values.
     * Reload the the static values saved.
     */
    public void resetStaticValues() {
    	StatGraph.dataDPIScaleFactor = savedDPIScaleFactor;
    	StatGraph.gapScaleFactor = savedGapScaleFactor;
        StatGraph.dataSizeScaleFactor = savedDataSizeScaleFactor;
    	staticValuesDirty = false;
    	reload();
    }
    
    /**
     * Save static values.
     * Save the current static values.
     */
    public void saveStaticValues() {
    	savedGapScaleFactor = StatGraph.gapScaleFactor;
    	savedDataSizeScaleFactor = StatGraph.dataSizeScaleFactor;
    	savedDPIScaleFactor = StatGraph.dataDPIScaleFactor;
    }

	
	public Component add(Component c) {
		return super.add(c);
	}
	
	public Component add(Component c, int index) {
		return super.add(c, index);
	}
	
	public void add(Component c, Object constraint, int index) {
		super.add(c, constraint, index);
	}
	
	public void add(Component c, Object constraint) {
		super.add(c, constraint);
	}
	
	public void remove(Component c) {
		super.remove(c);
	}

	public void remove(int index) {
		super.remove(index);
	}

	public void removeAll() {
		super.removeAll();
	}
	
	/* Set the DPI scale factor on the graph context. */
	public void setDPIScaleFactor(double dpi) {
		graph.setDPIScaleFactor(dpi);
	}
	
	private boolean hasValidComponent() {
		// True only when the first child has a positive size, that is, after layout.
		if (getComponentCount() == 0) {
			return false;
		}
		Component c = getComponent(0);
		return c != null && c.getWidth() > 0 && c.getHeight() > 0;
	}

	public void paintChildren(Graphics g) {
		graph.paintChildren = true;
		super.paintChildren(g);
		graph.paintChildren = false;
	}
	
	double sx = 1.0;
	double sy = 1.0;
	/* Override the JPanel paint method.  Besides painting the underlying elements, draw the handles if needed. */
	public void paint(Graphics g){

		// firstTime is set only while setBorderOn or setBackgroundColor updates the context. A
		// paint that runs during that update is skipped.
		if (firstTime) {
			firstTime = false;
			return;
		}
		/* During the initial loading, remove any hidden legends. */
		if (orgCount == -1 && hasValidComponent()) {
			// On the first paint after a child has been laid out, the legend baseline used by
			// reload is taken. Hidden legends are then removed from the document and the graph is
			// rebuilt.
			orgCount = getVisibleLegendCount();
			globalLegend = graph.getGlobalLegend() != null && graph.getGlobalLegend().getPanelComponent().isVisible();
			if (removeHiddenLegends()) {
				reload();
			}
		}

		ViewInterface view = null;
		// The nearest ViewInterface ancestor supplies the zoom transform.
		for (Container parent = getParent(); parent != null; parent = parent.getParent()) {
			if (parent instanceof ViewInterface) {
				view = (ViewInterface)parent;
				break;
			}
		}

		// Work on a copy so transforms don't reach the caller's Graphics.
		Graphics2D g2 = (Graphics2D)g.create();
		if (view != null) {
			
			AffineTransform transform = view.getTransform();
			AffineTransform transform2 = g2.getTransform();
			if (sx != view.getScaleX() || sy != view.getScaleY()) {
				sx = view.getScaleX();
				sy = view.getScaleY();
			}
			// The view transform is applied only when the Graphics is not already at the view's
			// scale, so it is never applied twice.
			if (transform2.getScaleX() != sx || transform2.getScaleY() != sy) {			
				g2.transform(transform);
			}
		}
		/* Changes made while painting are internal */
		internalSetting = true;
		super.paint(g2);
		internalSetting = false;
		// Handles are drawn after the children so they stay on top.
		draw.drawHandles(g2); /* Draw the drawing elements borders and the sizing handles if needed. */
		g2.dispose();
		if (myflag) {
			myflag = false;
			if (pcl != null) {
				pcl.propertyChange(new PropertyChangeEvent(this, "repaint", null, null));
			}
		}	
	}

	/* Simple delegated methods. */
	public boolean isDefaultBackgroundOn() {
		return true;
	}

	public Color getDefaultBackgroundColor() {
		return graph.getDefaultBackgroundColor();
	}

	public boolean isDefaultBorderOn() {
		return graph.isDefaultBorderOn();
	}

	public int getDefaultBorderPattern() {
		return graph.getDefaultBorderPattern();
	}

	public int getDefaultBorderWidth() {
		return graph.getDefaultBorderWidth();
	}

	public Color getDefaultBorderColor() {
		return graph.getDefaultBorderColor();
	}

	public void setBorderOn(String onOrOff) {
		graph.setBorderOn("true".equalsIgnoreCase(onOrOff));
	}

	public EventListener[] getDataLabelAndPathListeners() {
		// An empty array means there is no outer layout; null means no element matched.
		if (graph.getOuterLayout() == null) {
			return new EventListener[0];
		}
		ArrayList list = new ArrayList();
		Iterator iter = graph.getAllSGElements();
		while(iter.hasNext()) {
			Object obj = iter.next();
			if (obj instanceof SGGraphOverlay && ((SGGraphOverlay)obj).isDataSelectable()) {
				list.add(obj);
			} else if (obj instanceof SGGraphRegion && ((SGGraphRegion)obj).pfdList != null) {
				list.add(obj);
			}
		}
		if (list.size() == 0) {
			return null;
		}
		EventListener[] el = new EventListener[list.size()];
		for (int i = 0; i < el.length; i++) {
			el[i] = (EventListener)list.get(i);
		}
		return el;
	}

	public EventListener[] getViewportListeners() {
		// Returns the overlay only when there is exactly one; none or several give null.
		if (graph.getOuterLayout() == null) {
			return new EventListener[0];
		}
		ArrayList list = new ArrayList();
		Iterator iter = graph.getAllSGElements();
		while(iter.hasNext()) {
			Object obj = iter.next();
			if (obj instanceof SGGraphOverlay) {
				list.add(obj);
			}
		}
		if (list.size() == 1) {
			return new EventListener[]{(EventListener)list.get(0)};
		}
		return null;
	}


	public boolean hasViewportListeners() {
		if (graph.getOuterLayout() == null) {
			return false;
		}
		Iterator iter = graph.getAllSGElements();
		int overlayCount = 0;
		// Counting stops at two, because only the case of exactly one overlay matters.
		while(iter.hasNext() &&  overlayCount < 2) {
			Object obj = iter.next();
			if (obj instanceof SGGraphOverlay) {
				overlayCount++;
			}
		}
		return overlayCount == 1;
	}

	public void resetViewport() {
		if (graph.getOuterLayout() == null) {
			return;
		}
		ArrayList list = new ArrayList();
		Iterator iter = graph.getAllSGElements();
		SGGraphOverlay go = null;
		while(iter.hasNext()) {
			Object obj = iter.next();
			if (obj instanceof SGGraphOverlay) {
				list.add(obj);
				go = (SGGraphOverlay)obj;
			}
		}
		if (list.size() == 1) {
			go.resetViewport();
		}
	}

	public boolean hasDataLabels() {
		if (graph.getOuterLayout() == null) {
			return false;
		}
		Iterator iter = graph.getAllSGElements();
		while(iter.hasNext()) {
			Object obj = iter.next();
			if (obj instanceof SGGraphOverlay && ((SGGraphOverlay)obj).isDataSelectable()) {
				return true;
			}
		}
		return false;
	}

	public EventListener[] getDataLabelListeners() {
		if (graph.getOuterLayout() == null) {
			return new EventListener[0];
		}
		ArrayList list = new ArrayList();
		Iterator iter = graph.getAllSGElements();
		while(iter.hasNext()) {
			Object obj = iter.next();
			if (obj instanceof SGGraphOverlay && ((SGGraphOverlay)obj).isDataSelectable()) {
				list.add(obj);
			}
		}
		if (list.size() == 0) {
			return null;
		}
		EventListener[] el = new EventListener[list.size()];
		for (int i = 0; i < el.length; i++) {
			el[i] = (EventListener)list.get(i);
		}
		return el;
	}

	public EventListener[] getPathDiagramListeners() {
		if (graph.getOuterLayout() == null) {
			return new EventListener[0];
		}
		ArrayList list = new ArrayList();
		Iterator iter = graph.getAllSGElements();
		while(iter.hasNext()) {
			Object obj = iter.next();
			if (obj instanceof SGGraphRegion && ((SGGraphRegion)obj).pfdList != null) {
				list.add(obj);
			}
		}
		if (list.size() == 0) {
			return null;
		}
		EventListener[] el = new EventListener[list.size()];
		for (int i = 0; i < el.length; i++) {
			el[i] = (EventListener)list.get(i);
		}
		return el;
	}

	public boolean hasPathDiagrams() {
		if (graph.getOuterLayout() == null) {
			return false;
		}
		Iterator iter = graph.getAllSGElements();
		while(iter.hasNext()) {
			Object obj = iter.next();
			if (obj instanceof SGGraphRegion && ((SGGraphRegion)obj).pfdList != null) {
				return true;
			}
		}
		return false;
	}

	public boolean isSoftwareRenderring() {
		return graph.isSoftwareRenderring();
	}

	// Initializes the size of this object
	void setContainerSize(Dimension size) {
		super.setSize(size);
	}


	JLabel getTextLabel() {
		// The label is static, so every instance shares it.
		if (mylabel == null) {
			mylabel = new JLabel();
		}
		return mylabel;
	}

	public Locale getSystemLocale() {
		return StatGraph.systemLocale;
	}

	public Locale getSasSessionLocale() {
		return graph.getSasSessionLocale();
	}


	/**************************************************************************/
	/* Operations that are called from outside StatGraphComponent */
	public void delete(DrawInterface sdraw) {
		draw.delete(sdraw);
	}

	public void deleteAllDraw() {
		draw.deleteAll();
	}
	
	public boolean canGrouping() {
		return draw.canGrouping();
	}

	public boolean canGroup() {
		return draw.canGroup();
	}


	public boolean canUnGroup() {
		return draw.canUnGroup();
	}

	public boolean canOrder() {
		return draw.canOrder();
	}

	public boolean canMoveForward() {
		return draw.canMoveForward();
	}

	public boolean canMoveBackward() {
		return draw.canMoveBackward();
	}

	public void moveForward() {
		draw.moveForward();
	}

	public void moveBackward() {
		draw.moveBackward();
	}

	public void moveToFront() {
		draw.moveToFront();
	}

	public void moveToBack() {
		draw.moveToBack();
	}

	public boolean canAlign() {
		return draw.canAlign();
	}

	public void clearSelection() {
		draw.clearSelection();
	}

	public DrawInterface selectAll() {
		return draw.selectAll();
	}

	public void align(int align) {
		draw.align(align);
	}

	public MarkerInterface getCurrentMarker() {
		return draw.getCurrentMarker();
	}

	public boolean isAnnotatePropertyActive() {
		return draw.isAnnotatePropertyActive();
	}

	public boolean isPasteActive() {
		return draw.isPasteActive();
	}

	public boolean hasDrawElements() {
		return (graph.annotationInFrontList.size() + graph.annotationInBackList.size()) > 0;
	}
	
	public void paste() {
		draw.paste();
	}

	public SGList group() {
		return draw.group();
	}

	public void ungroup() {
		draw.ungroup();
	}
	
	public void cut() {
		draw.cut();
	}

	public void copy() {
		draw.copy();
	}

	public void setAttrList(String attrName, Vector<String> list) {
		graph.setAttrList(attrName, list);
		reload();
	}

	public Vector<String> getAttrList(String attrName) {
		return graph.getAttrList(attrName);
	}

	public Vector<String> getDefaultAttrList(String attrName) {
		return graph.getDefaultAttrList(attrName);
	}

	public Vector<String> getAttrListFromStyle(String attrName) {
		return graph.getAttrListFromStyle(attrName);		
	}

	public boolean isAttrPrioritySupported() {
		return true;
	}
	
	public void setAttrPriority(String priority) {
		graph.setAttrPriority(priority);
		reload();
	}

	public String getAttrPriority() {
		return graph.getAttrPriority();
	}

	/**************************************************************************/
	/* Update graph and data methods */
	boolean dataUpdateNeeded = false;

	/* Load the data xml file into a DOM document. */
	private boolean loadDataXML() {
		DocumentBuilder parser = null;

		/* Create the parser */
		DocumentBuilderFactory docBuilderFactory = DocumentBuilderFactory.newInstance();
		try {
			/* Use Xerces feature for java encodings */
			docBuilderFactory.setFeature("http://apache.org/xml/features/allow-java-encodings", true);
		} catch (ParserConfigurationException pce) {
			/* Ignore, it just won't work */
		}
		try {
			/* Do not resolve external entities */
			docBuilderFactory.setFeature("http://xml.org/sax/features/external-general-entities", false);
			docBuilderFactory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			docBuilderFactory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
		} catch (ParserConfigurationException pce) {
			/* Ignore, the parser does not support it */
		}
		try {
			parser = docBuilderFactory.newDocumentBuilder();
		} catch(ParserConfigurationException pce){
			pce.printStackTrace();
			return false;
		}
		// dataDOM is cleared first, so a failed parse leaves it null.
		dataDOM = null;

		try{
			FileInputStream fis = new FileInputStream(dataXML);
			BufferedInputStream bis = new BufferedInputStream(fis);
			/* Parse the file */
			InputSource src = new InputSource(bis);
			dataDOM = parser.parse(src);
			bis.close();
			fis.close();
			return true;
		}catch(Exception e){
			e.printStackTrace();
			return false;
		} 
	}
	
	int saveIndex = 0;
	
	private void saveCurrentState(boolean graph, boolean data) {
		// Records the snapshot as one undo action. Nothing is recorded without a listener or when
		// the snapshot failed.
		if (listener != null) {
			Element savedElem = getCurrentDataState(graph, data);
			if (savedElem != null) {
				listener.actionPerformed(new SGActionEvent(this, savedElem));
			}
		}
	}
	
	private Element getCurrentDataState(boolean graphState, boolean dataState) {
		try {
			// Snapshots are written next to the graph XML as data<N>.xml and graph<N>.xml and are
			// deleted when the JVM exits. saveIndex grows on every call, so the third call uses
			// index 2. Returns a DataValues element holding the absolute paths, or null after an
			// I/O error.
			File current = new File(graphXML);
			String parent = current.getParent();
			/* Save the state before the graph and data files are updated. */
			Element savedElem = dom.createElement("DataValues"); 
			/* The data state needs to be saved */
			if (dataState) {
				String dataxml = "data" + Integer.toString(saveIndex) + ".xml";
				File dataFile = new File(parent, dataxml); 
				// Registration is by path, so it also covers the file written again below.
				dataFile.deleteOnExit();
				if (dataFile.exists()) {
					dataFile.delete();
					dataFile = new File(parent, dataxml);
				}
				FileOutputStream fos = new FileOutputStream(dataFile);
				saveData(fos);
				fos.close();
				savedElem.setAttribute("data", dataFile.getAbsolutePath());
			}
			/* The graph state needs to be saved */
			if (graphState) {
				String xml = "graph" + Integer.toString(saveIndex) + ".xml";
				File file = new File(parent, xml); 
				file.deleteOnExit();
				if (file.exists()) {
					file.delete();
					file = new File(parent, xml);
				}
				FileOutputStream fos = new FileOutputStream(file);
				save(fos);
				fos.close();	
				savedElem.setAttribute("graph", file.getAbsolutePath());
			}
			/* Use a new file index for the next saved state. */
			saveIndex++;
			return savedElem;
		} catch(IOException ioe) {
			System.out.println(ioe.getMessage());
		}		
		return null;
	}
	
	/* Store the current node and link positions of the path diagram in the data and graph documents */
	public void updateGraphAndDataXML(SGPathDiagram pfdDiagram) {
		// The data document is parsed from dataXML on first use and then kept in dataDOM. If
		// parsing fails, nothing is changed and no undo state is recorded.
		if (dataDOM == null) { /* Need to parse the data xml */
			if (!loadDataXML()) { /* Could not load data aborting operation */
				return;
			}
		}
		/* Check to see if the graph or data state needs to be saved. */
		Element elem = pfdDiagram.elem;
		// The graph document only needs an undo snapshot the first time the arrangement is fixed.
		// Once arrangement is "fixed" and relativeLocation exists, only the data file changes.
		boolean saveGraph = !(elem.hasAttribute("arrangement") && elem.getAttribute("arrangement").equalsIgnoreCase("fixed") && 
				elem.hasAttribute("relativeLocation")); /* The graph changes if the fixed arrangement attributes are not set yet */
		// The snapshot files are written before any attribute or value below is changed, so undo
		// can restore the state before this call.
		saveCurrentState(saveGraph, true);
		dataUpdateNeeded = true;
		// Marking the arrangement fixed sends the next call down the data-only branch of saveGraph
		// above.
		elem.setAttribute("arrangement", "fixed");
		/* Only create new columns in the dataset if they are needed. */
		String nodex = elem.hasAttribute("nodeX")? elem.getAttribute("nodeX") : null;
		String nodey = elem.hasAttribute("nodeY")? elem.getAttribute("nodeY") : null;
		String relativeLocation = elem.hasAttribute("relativeLocation")? elem.getAttribute("relativeLocation") : null;
		String breakPoints = elem.hasAttribute("breakPoints")? elem.getAttribute("breakPoints") : null;
		String from = elem.getAttribute("fromID");
		String to = elem.getAttribute("toID");
		String nodeid = elem.getAttribute("nodeID");
		String nodepr = elem.getAttribute("nodePriority");
		String linkControlX = elem.hasAttribute("linkControlX")? elem.getAttribute("linkControlX") : null;
		String linkControlY = elem.hasAttribute("linkControlY")? elem.getAttribute("linkControlY") : null;
		HashSet<String> usedVars = new HashSet<String>();
		usedVars.add(from);
		usedVars.add(to);
		if (nodeid != null && nodeid.length() > 0) {
			usedVars.add(elem.getAttribute("nodeid"));
		}
		if (elem.hasAttribute("nodepr")) {
			usedVars.add(elem.getAttribute("nodepr"));	
		}
		if (elem.hasAttribute("linkID")) {
			usedVars.add(elem.getAttribute("linkID"));	
		}
		if (elem.hasAttribute("linkDirection")) {
			usedVars.add(elem.getAttribute("linkDirection"));	
		}
		if (elem.hasAttribute("linkPriority")) {
			usedVars.add(elem.getAttribute("linkPriority"));	
		}
		if (elem.hasAttribute("linkLabel")) {
			usedVars.add(elem.getAttribute("linkLabel"));	
		}
		if (elem.hasAttribute("nodeDetails")) {
			usedVars.add(elem.getAttribute("nodeDetails"));	
		}
		if (elem.hasAttribute("nodeLabel")) {
			usedVars.add(elem.getAttribute("nodeLabel"));	
		}
		if (elem.hasAttribute("nodeTitle")) {
			usedVars.add(elem.getAttribute("nodeTitle"));	
		}
		if (elem.hasAttribute("nodeWidth")) {
			usedVars.add(elem.getAttribute("nodeWidth"));	
		}
		if (elem.hasAttribute("nodeHeight")) {
			usedVars.add(elem.getAttribute("nodeHeight"));	
		}
		if (elem.hasAttribute("nodeShape")) {
			usedVars.add(elem.getAttribute("nodeShape"));	
		}
		
		/* The variable indexes are the positions of the Variable elements in the data document. */
		int fromID = -1, toID = -1, nodeID = -1, nodePriority = -1;
		PFDLayer pfdLayer = pfdDiagram.getPFDView().getModel().getDefaultLayer();
		NodeList varlist = dataDOM.getElementsByTagName("Variable");
		if (nodepr != null) {
			nodepr = StatGraph.getVarID(nodepr);
			// The priority column is looked up by name, ignoring case. If no Variable matches,
			// nodePriority stays -1 and every row is treated as a node.
			for (int i = 0; i < varlist.getLength(); i++) {
				Element variable = (Element)varlist.item(i);
				if (nodepr.equalsIgnoreCase(variable.getAttribute("name"))) {
					nodePriority = i;
					break;
				}
			}
		}
		
		int x = -1;
		boolean insertX = false;
		// A new column is made when the graph has no nodeX yet, or when nodeX names a variable
		// that already holds another role. Writing coordinates then never overwrites the from, to,
		// id or other role columns. The graph attribute gets a name built from the to variable's
		// data name, while the new Variable itself is simply named NodeX.
		if (nodex == null || usedVars.contains(nodex)) {
			String _nodex = "NodeX";
			nodex = StatGraph.getDataName(to) + "#NodeX";
			elem.setAttribute("nodeX", nodex);
			Element variables = (Element)dataDOM.getElementsByTagName("Variables").item(0);
			Element variable = dataDOM.createElement("Variable");
			variable.setAttribute("name", _nodex);
			variable.setAttribute("type","Numeric");
			variable.setAttribute("encoding","Text");
			// The index is the Variable count taken before the append, so the new column becomes
			// the last one. Any later new column (NodeY, BreakPoints and so on) counts this one
			// too. If NodeX and NodeY are both added, y is therefore x + 1.
			x = dataDOM.getElementsByTagName("Variable").getLength();
			variables.appendChild(variable);
			insertX = true;
		} else { /* Get the index of the existing variable. */
			nodex = StatGraph.getVarID(nodex);
			for (int i = 0; i < varlist.getLength(); i++) {
				Element variable = (Element)varlist.item(i);
				if (nodex.equalsIgnoreCase(variable.getAttribute("name"))) {
					x = i;
					break;
				}
			}
		}
		boolean validID = nodeid != null && nodeid.length() > 0;
		boolean insertY = false;
		int y = -1;
		if (nodey == null || usedVars.contains(nodey)) {
			String _nodey = "NodeY";
			nodey = StatGraph.getDataName(to) + "#NodeY";
			elem.setAttribute("nodeY", nodey);
			Element variables = (Element)dataDOM.getElementsByTagName("Variables").item(0);
			Element variable = dataDOM.createElement("Variable");
			variable.setAttribute("name", _nodey);
			variable.setAttribute("type","Numeric");
			variable.setAttribute("encoding","Text");
			y = dataDOM.getElementsByTagName("Variable").getLength();
			variables.appendChild(variable);
			insertY = true;
		} else { /* Get the index of the existing variable. */
			nodey = StatGraph.getVarID(nodey);
			for (int i = 0; i < varlist.getLength(); i++) {
				Element variable = (Element)varlist.item(i);
				if (nodey.equalsIgnoreCase(variable.getAttribute("name"))) {
					y = i;
					break;
				}
			}
		}	
		boolean insertBreak = false;
		int brk = -1;
		if (breakPoints == null || usedVars.contains(breakPoints)) {
			String _break = "BreakPoints";
			breakPoints = StatGraph.getDataName(to) + "#BreakPoints";
			elem.setAttribute("breakPoints", breakPoints);
			Element variables = (Element)dataDOM.getElementsByTagName("Variables").item(0);
			Element variable = dataDOM.createElement("Variable");
			variable.setAttribute("name", _break);
			variable.setAttribute("type","String");
			variable.setAttribute("encoding","Text");
			brk = dataDOM.getElementsByTagName("Variable").getLength();
			variables.appendChild(variable);
			insertBreak = true;
		} else { /* Get the index of the existing variable. */
			breakPoints = StatGraph.getVarID(breakPoints);
			for (int i = 0; i < varlist.getLength(); i++) {
				Element variable = (Element)varlist.item(i);
				if (breakPoints.equalsIgnoreCase(variable.getAttribute("name"))) {
					brk = i;
					break;
				}
			}
		}	
		boolean insertLoc = false;
		int loc = -1;
		if (relativeLocation == null || usedVars.contains(relativeLocation)) {
			String _relativeLocation = "RelativeLocation";
			relativeLocation = StatGraph.getDataName(to) + "#RelativeLocation";
			elem.setAttribute("relativeLocation", relativeLocation);
			Element variables = (Element)dataDOM.getElementsByTagName("Variables").item(0);
			Element variable = dataDOM.createElement("Variable");
			variable.setAttribute("name", _relativeLocation);
			variable.setAttribute("type","Numeric");
			variable.setAttribute("encoding","Text");
			loc = dataDOM.getElementsByTagName("Variable").getLength();
			variables.appendChild(variable);
			insertLoc = true;
		} else { /* Get the index of the existing variable. */
			relativeLocation = StatGraph.getVarID(relativeLocation);
			for (int i = 0; i < varlist.getLength(); i++) {
				Element variable = (Element)varlist.item(i);
				if (relativeLocation.equalsIgnoreCase(variable.getAttribute("name"))) {
					loc = i;
					break;
				}
			}
		}
		boolean insertCX = false;
		int cx = -1;
		if (linkControlX == null || usedVars.contains(linkControlX)) {
			String _linkControlX = "LinkControlX";
			linkControlX = StatGraph.getDataName(to) + "#LinkControlX";
			elem.setAttribute("linkControlX", linkControlX);
			Element variables = (Element)dataDOM.getElementsByTagName("Variables").item(0);
			Element variable = dataDOM.createElement("Variable");
			variable.setAttribute("name", _linkControlX);
			variable.setAttribute("type","Numeric");
			variable.setAttribute("encoding","Text");
			cx = dataDOM.getElementsByTagName("Variable").getLength();
			variables.appendChild(variable);
			insertCX = true;
		} else { /* Get the index of the existing variable. */
			linkControlX = StatGraph.getVarID(linkControlX);
			for (int i = 0; i < varlist.getLength(); i++) {
				Element variable = (Element)varlist.item(i);
				if (linkControlX.equalsIgnoreCase(variable.getAttribute("name"))) {
					cx = i;
					break;
				}
			}
		}
		boolean insertCY = false;
		int cy = -1;
		if (linkControlY == null || usedVars.contains(linkControlY)) {
			String _linkControlY = "LinkControlY";
			linkControlY = StatGraph.getDataName(to) + "#LinkControlY";
			elem.setAttribute("linkControlY", linkControlY);
			Element variables = (Element)dataDOM.getElementsByTagName("Variables").item(0);
			Element variable = dataDOM.createElement("Variable");
			variable.setAttribute("name", _linkControlY);
			variable.setAttribute("type","Numeric");
			variable.setAttribute("encoding","Text");
			cy = dataDOM.getElementsByTagName("Variable").getLength();
			variables.appendChild(variable);
			insertCY = true;
		} else { /* Get the index of the existing variable. */
			linkControlY = StatGraph.getVarID(linkControlY);
			for (int i = 0; i < varlist.getLength(); i++) {
				Element variable = (Element)varlist.item(i);
				if (linkControlY.equalsIgnoreCase(variable.getAttribute("name"))) {
					cy = i;
					break;
				}
			}
		}
		
		String varto = StatGraph.getVarID(to);
		String varfrom = StatGraph.getVarID(from);
		String varnode = StatGraph.getVarID(nodeid);
		// The loop stops as soon as the from, to and (when a node id is set) node columns are all
		// found. Names are compared without regard to case.
		for (int i = 0; (fromID < 0 || toID < 0 || (validID && nodeID < 0)) && i < varlist.getLength(); i++) {
			Element variable = (Element)varlist.item(i);
			if (varfrom.equalsIgnoreCase(variable.getAttribute("name"))) {
				fromID = i;
			}
			if (varto.equalsIgnoreCase(variable.getAttribute("name"))) {
				toID = i;
			}
			if (varnode.equalsIgnoreCase(variable.getAttribute("name"))) {
				nodeID = i;
			}	
		}
		
		Element valuelist = (Element)dataDOM.getElementsByTagName("ValuesList").item(0);
		NodeList vlist = dataDOM.getElementsByTagName("V");
		// valuesCount gives the number of rows. A missing or non-numeric value throws
		// NumberFormatException out of this method. By then the new Variable elements and graph
		// attributes have already been added.
		int rows = Integer.parseInt(valuelist.getAttribute("valuesCount"));
		/* Go through the dataset and track the current primitive. Since the order of the nodes and links should be consistent, the
		 * position on the current node and link can be tracked rather than traversing the whole graph for each row. */
		int node = 0, link = 0, primMax = pfdLayer.getNumPrimitives();
		int numVars = dataDOM.getElementsByTagName("Variable").getLength();
		int height = getHeight();
		HashSet<String> validNodes = new HashSet<String>();
		// Each qualifying row takes the next PFDPathDiagramNode in layer order. This relies on the
		// rows and the ordered primitives listing nodes in the same order. Rows left over once the
		// nodes run out are not given coordinates.
		for (int i = 0; i < rows; i++) {
			Element vx, vy;
			if (insertX && insertY) {
				vx = dataDOM.createElement("V");
				// The V elements form one flat row-major list with numVars cells per row, and
				// vlist is live, so every insert shifts all later indexes by one. Because numVars
				// already counts the new columns, numVars * i + x lands on the new column's slot
				// in row i. Example: three old variables plus a new NodeX give x = 3 and numVars =
				// 4. Row 0 inserts before item 3, which was the first cell of old row 1. Row 1
				// then inserts before item 7. Past the end, item() returns null and insertBefore
				// appends, which covers the last row.
				valuelist.insertBefore(vx, vlist.item(numVars * i + x));
				vy = dataDOM.createElement("V");
				valuelist.insertBefore(vy, vlist.item(numVars * i + y));
			} else if (insertX) {
				vx = dataDOM.createElement("V");
				valuelist.insertBefore(vx, vlist.item(numVars * i + x));
				vy = (Element)vlist.item(numVars * i + y);
			} else if (insertY) {
				vx = (Element)vlist.item(numVars * i + x);
				vy = dataDOM.createElement("V");
				valuelist.insertBefore(vy, vlist.item(numVars * i + y));				
			} else {
				vx = (Element)vlist.item(numVars * i + x);
				vy = (Element)vlist.item(numVars * i + y);
			}
			if (insertBreak) {
				valuelist.insertBefore(dataDOM.createElement("V"), vlist.item(numVars * i + brk));
			}
			if (insertLoc) {
				valuelist.insertBefore(dataDOM.createElement("V"), vlist.item(numVars * i + loc));
			}
			if (insertCX) {
				valuelist.insertBefore(dataDOM.createElement("V"), vlist.item(numVars * i + cx));
			}
			if (insertCY) {
				valuelist.insertBefore(dataDOM.createElement("V"), vlist.item(numVars * i + cy));
			}
			/* Skip nodes whose priority is -1 or not a number. */
			if (nodePriority != -1) {
				Element vnode = (Element)vlist.item(numVars * i + nodePriority);
				try {
					int priority = Integer.parseInt(vnode.getTextContent());
					if (priority == -1) {
						continue;
					}
				} catch (NumberFormatException e) {
					continue;
				}
			}
			// validNodes collects the id text of every row that was matched to a node. The link
			// pass below only writes rows whose from and to ids are both in this set.
			Element vnode = validID? (Element)vlist.item(numVars * i + nodeID) : null;
			/* Find the next node and update the x and y coordinates. */
			PFDPathDiagramNode pfdnode = null;
			while (node < primMax) {
				if (!((Object)pfdLayer.getOrderedPrimitive(node) instanceof PFDPathDiagramNode)) {
					/* Not a node so check the next primitive */
					node++;
				} else {
					pfdnode = (PFDPathDiagramNode)(Object)pfdLayer.getOrderedPrimitive(node);
					node++; /* Now move the pointer past this node for next time */
					if (vnode != null) {
						validNodes.add(vnode.getTextContent());
					}
					break;
				}
			}
			if (pfdnode != null) { /* There may be more rows than nodes */
				/* Get the node location */
				Point p = pfdnode.getDrawable().getLocation();
				Dimension size = pfdnode.getDrawable().getSize();
				// This is the node centre in data units, with y measured up from the bottom of
				// this component. Example: location (100, 40), size 20 x 10, dataDPIScaleFactor 2
				// and height 480 give ccx = 110 / 2 = 55 and ccy = 480 - 45 / 2 = 457.5.
				double ccx = (p.x + size.width/2.0) / StatGraph.dataDPIScaleFactor;
				double ccy = height -  (p.y + size.height/2.0) / StatGraph.dataDPIScaleFactor;
				vx.setTextContent(Double.toString(ccx));
				vy.setTextContent(Double.toString(ccy));
			}			
		}
		/* Now iterate through the links to record the break points, relative locations and control points. */
		for (int i = 0; i < rows; i++) { /* Iterate through the dataset */
			// Links are matched to rows the same way nodes are. The link pointer advances only for
			// rows whose endpoints are valid nodes, so the ordered links must follow those rows.
			Element vfrom = (Element)vlist.item(numVars * i + fromID);
			if (vfrom.getTextContent() == null || !validNodes.contains(vfrom.getTextContent())) { /* The from node is not a valid node */
				continue;
			}
			Element vto = (Element)vlist.item(numVars * i + toID);
			if (vto.getTextContent() == null || !validNodes.contains(vto.getTextContent())) { /* The to node is not a valid node */
				continue;
			}
			
			Element vbrk = (Element)vlist.item(numVars * i + brk);
			Element vloc = (Element)vlist.item(numVars * i + loc);
			Element vcx = (Element)vlist.item(numVars * i + cx);
			Element vcy = (Element)vlist.item(numVars * i + cy);
			/* Find the next link. */
			PFDLink pfdlink = null;
			while (link < primMax) {
				if (!(pfdLayer.getOrderedPrimitive(link) instanceof PFDLink)) {
					/* Not a link so check the next primitive */
					link++;
				} else {
					pfdlink = (PFDLink)pfdLayer.getOrderedPrimitive(link);
					link++; /* Now move the pointer past this link for next time */
					break;
				}
			}
			if (pfdlink != null) {
				
				// Relative location is only kept for self links; every other link stores 0.
				if ((Object)pfdlink instanceof PFDSelfLink) {
					vloc.setTextContent(Integer.toString(((PFDSelfLink)(Object)pfdlink).getRelativeLocation()));
				} else {
					vloc.setTextContent(Integer.toString(0));
				}
				if ((Object)pfdlink instanceof PFDCurvedLink || (Object)pfdlink instanceof PFDSelfLink) {
					// An M attribute marks a cell as missing. Curved and self links store a
					// control point and clear that mark. Straight links do the opposite below.
					if (vcx.hasAttribute("M")) {
						vcx.removeAttribute("M");
					}
					// A self link has no control point of its own, so the centre of its from node
					// is stored instead.
					Point point = (Object)pfdlink instanceof PFDCurvedLink? ((PFDCurvedLink)(Object)pfdlink).getControlPoint() : pfdlink.getFromNode().getCenterLocation();
					/* Remove the missing and set the control x and y coordinates. */
					String val = Double.toString(point.x / StatGraph.dataDPIScaleFactor);
					vcx.setTextContent(val);
					if (vcy.hasAttribute("M")) {
						vcy.removeAttribute("M");
					}
					val = Double.toString(height - point.y / StatGraph.dataDPIScaleFactor);
					vcy.setTextContent(val);
				} else {
					/* Save the breakpoints */
					vcx.setAttribute("M", " ");
					vcy.setAttribute("M", " ");
					Point[] pts = pfdlink.getBreakPoints();
					if (pts.length == 0) { /* No points so set the dataset as missing */
						vbrk.setAttribute("M", " ");
						continue;
					}
					if (vbrk.hasAttribute("M")) {
						vbrk.removeAttribute("M");
					}
					// Break points are flattened into one comma-separated string of x,y pairs in
					// data units. Example: points (10, 20) and (30, 40), with scale 1 and height
					// 100, give "10.0,80.0,30.0,60.0".
					String val = Double.toString(pts[0].x / StatGraph.dataDPIScaleFactor) + "," 
								+Double.toString(height - pts[0].y / StatGraph.dataDPIScaleFactor);
					for (int ii = 1; ii < pts.length; ii++) {
						val += "," + Double.toString(pts[ii].x / StatGraph.dataDPIScaleFactor) + "," 
						+Double.toString(height - pts[ii].y / StatGraph.dataDPIScaleFactor);		
					}
					vbrk.setTextContent(val); /* Set the break points */
				}		
			}
		}
		// The data file at dataXML is overwritten in place; undo gets it back from the snapshot
		// saved earlier. Write errors are only printed.
		try {
			final File dataFile = new File(dataXML); 
			FileOutputStream fos = new FileOutputStream(dataFile);
			saveData(fos);
			fos.close();
		} catch(IOException ioe) {
			System.out.println(ioe.getMessage());
		}
	}

	public boolean isDataChanged() {
		return dataUpdateNeeded;
	}
	
	/* Map the elements of the new document to the objects of the old elements with the same tag names */
	private void remapElements(Element e1, Element e2) {
		// Pairs each element of the new tree with the object of the old element in the same place.
		// Children are matched by tag name only. When siblings repeat a tag, the last old element
		// with that tag is used.
		Object obj = graph.getObjectFromElement(e1);
		graph.addElementObjectPair(e2, obj);
		graph.addSGElementElementPair(obj, e2);
		Node n1 = e1.getFirstChild();
		HashMap<String, Element> tags = new HashMap<String, Element>();
		while(n1 != null) {
			if (n1 instanceof Element) {
				Element ee = (Element)n1;
				tags.put(ee.getTagName(), ee);
			}
			n1 = n1.getNextSibling();
		}

		Node n2 = e2.getFirstChild();
		while(n2 != null) {
			if (n2 instanceof Element) {
				Element ee2 = (Element)n2;
				Element ee1 = tags.get(ee2.getTagName());
				if (ee1 != null) {
					remapElements(ee1, ee2);
				}
			}
			n2 = n2.getNextSibling();
		}
	}


	public void keyPressed(KeyEvent e) {
		// Key events are passed on to this component's own key listeners.
		KeyListener[] listeners = getKeyListeners();
		for (int i = 0; i < listeners.length; i++) {
			listeners[i].keyPressed(e);
		}
	}


	public void keyReleased(KeyEvent e) {
		KeyListener[] listeners = getKeyListeners();
		for (int i = 0; i < listeners.length; i++) {
			listeners[i].keyReleased(e);
		}
	}


	public void keyTyped(KeyEvent e) {
		KeyListener[] listeners = getKeyListeners();
		for (int i = 0; i < listeners.length; i++) {
			listeners[i].keyTyped(e);
		}
	}

	public void setViewportEnabled(boolean value) {
		viewportEnabled = value;
	}
	
	public boolean isViewportEnabled() {
		return viewportEnabled;
	}
	
	JComponent cursorPane = null;
	
	public void setCursorPane(JComponent panel) {
		cursorPane  = panel;
	}
}
