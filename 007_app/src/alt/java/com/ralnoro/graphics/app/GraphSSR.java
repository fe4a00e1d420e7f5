/*
 * Renders a chart to an image file without ever showing a window. main fills the settings from the
 * command line. render then builds an undisplayed frame and an RGB image of the set size, and
 * picks one of three ServerInterface implementations by chart type. Its start places an applet in
 * the frame and feeds it the XML file through parse, and its paint draws on the image graphics,
 * which encode then writes out. The frame, image, graphics and server fields hold state for one
 * render call and are cleared at its end.
 */
package com.ralnoro.graphics.app;

import com.ralnoro.graphics.applets.ContourApplet;
import com.ralnoro.graphics.applets.GraphApplet;
import com.ralnoro.graphics.applets.MapApp;
import com.ralnoro.graphics.util.BMPWriter;
import com.ralnoro.graphics.util.ods.xml.XmlContourHandler;
import com.ralnoro.graphics.util.ods.xml.XmlHandler;
import com.ralnoro.graphics.util.ods.xml.XmlParseHandler;

import java.awt.Color;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.image.BufferedImage;
import java.io.BufferedInputStream;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.InputSource;
import org.xml.sax.Parser;
import org.xml.sax.helpers.ParserAdapter;

public class GraphSSR {

	/**
	 * Output format code compared with type; only this value makes encode write anything.
	 */
	public static final int BMP = 1;

	/**
	 * Chart type codes compared with chartType; GRAPH shares its number with BMP but is kept in a
	 * separate field.
	 */
	public static final int GRAPH = 1;
	public static final int MAP = 2;
	public static final int CONTOUR = 3;

	// Defaults for params:
	private java.awt.Dimension size = new java.awt.Dimension( 640, 480);
	private String xmlFile = "chart.xml";
	private String outFile = "chart.bmp";
	private String mapFile = null;
	private int type = BMP;
	private int chartType = GRAPH;
	private boolean utf8 = false;

	/**
	 * Stays null when the xmlssr bundle cannot be found; GRS then falls back to its default value.
	 */
	protected ResourceBundle appRB = null;
	protected Locale locale = null;

	//rendering
	private BufferedImage image;
	private ServerInterface server = null;

	private Frame frame = null;
	private Graphics g = null;

	public GraphSSR() {
		locale = Locale.getDefault();
		try {
			if (locale != null) {
				appRB = ResourceBundle.getBundle("xmlssr", locale);
			} else {
				appRB = ResourceBundle.getBundle("xmlssr");
			}
		} catch (MissingResourceException mre) {
			appRB = null;
		}
	}

	//methods for acessing command parameters
	public String getXmlFile() {
		return xmlFile;

	}

	public void setXmlFile(String xmlFile) {
		this.xmlFile = xmlFile;
        
	}

	public String getOutFile() {
		return outFile;

	}

	public void setOutFile(String outFile) {
		this.outFile = outFile;
        
	}

	public java.awt.Dimension getSize() {
		return size;

	}

	public void setSize(java.awt.Dimension size) {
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

	public boolean isUTF8() {
		return utf8;

	}

	public void setUTF8(boolean utf8) {
		this.utf8 = utf8;
        
	}

	public String getMapFile() {
		return mapFile;
        
	}

	public void setMapFile(String mapFile) {
		this.mapFile = mapFile;

	}

	//rendering code
	public void render() {

		frame = new Frame();
		// addNotify makes the frame displayable without showing it, so the applets added in start
		// sit inside a displayable container.
		frame.addNotify();
		frame.setLayout(null);

		image = new BufferedImage(size.width, size.height, BufferedImage.TYPE_INT_RGB);
		g = image.createGraphics();
		// The clip matches the image bounds, so anything painted outside the requested width and
		// height is discarded.
		g.setClip(0, 0, size.width, size.height);
		try {
			// Any number other than 1, 2 or 3 leaves server null, and render then returns without
			// writing an output file.
			if (getChartType() == GRAPH) {
				server = new GraphServer();
			} else if (getChartType() == MAP) {
				server = new MapServer();
			} else if (getChartType() == CONTOUR) {
				server = new ContourServer(this);
			}
		} catch (Exception loadGraphServerException) {

		}
		if (server == null)
			return;

		// start must finish first, because it loads the XML data that paint then draws.
		server.start();

		// ********* drawing functions.
		server.paint(g);

		//generate the image
		FileOutputStream fos = null;
		// Errors opening or writing the file are caught here, and render carries on to the cleanup
		// steps.
		try {
			fos = new FileOutputStream(getOutFile());
			encode(fos);
		} catch (Exception e) {

		} finally {
			if (fos != null) {
				try {
					fos.close();
				} catch (IOException e) {
					//do nothing
				}
			}
		}

		//clean up
		g.dispose();
		// Teardown reverses the setup: the graphics is disposed, then the frame is hidden,
		// emptied, released from its native peer with removeNotify and disposed.
		server = null;
		g = null;
		image = null;
		frame.setVisible(false);
		frame.removeAll();
		frame.removeNotify();
		frame.dispose();
		frame = null;
	}

	//SAX parser code
	public void parse(com.ralnoro.graphics.util.ods.xml.XmlHandlerInterface xhi) {

		SAXParserFactory parserFactory = SAXParserFactory.newInstance();
		// DTD validation and namespaces are off, and the two features below stop external entity
		// references from being fetched.
		parserFactory.setValidating(false);
		parserFactory.setNamespaceAware(false);
		SAXParser parser2 = null;
		InputStream is;
		try {
			// external entities are not resolved
			parserFactory.setFeature("http://xml.org/sax/features/external-general-entities", false);
			parserFactory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);

			SAXParser saxParser = parserFactory.newSAXParser();
			Parser myparser = saxParser.getParser();
			ParserAdapter pa = new ParserAdapter(myparser);

			// Set the ContentHandler of the SAXParser
			XmlParseHandler xph = new XmlParseHandler(xhi);
			pa.setContentHandler(xph);

			// With -utf8, the raw bytes go through ParserFilterInputStream, which strips a leading
			// UTF-8 byte order mark when the local parser would fail on one, and the parser then
			// detects the encoding itself. Otherwise FileReader decodes the file with the platform
			// default charset.
			if (isUTF8()) {
				//convert the input
				is = new FileInputStream(getXmlFile());
				is = ParserFilterInputStream.filter(new BufferedInputStream(is));

				saxParser.parse(new InputSource(new BufferedInputStream(is)), xph);

			} else {
				saxParser.parse(new InputSource(new FileReader(getXmlFile())), xph);

			}

		} catch (Exception e) {
			// Parse errors are printed to standard error and not rethrown, so the caller goes on
			// with whatever data reached the handler before the failure.
			e.printStackTrace(System.err);

		}

		//cleanup
		parser2 = null;

	}

	public void encode(OutputStream os) {
		// Only the BMP type is written; BMPWriter receives the output file name, the image and its
		// dimensions.
		if (getType() == BMP) {
			BMPWriter writer = new BMPWriter();
			writer.saveBitmap(outFile, image, image.getWidth(null), image.getHeight(null));
		}

	}

	/*helper code*/

	/**
	 * Returns the resource string for the key, or the default when the key is
	 * null or not found in the bundle.
	 */
	protected String GRS(ResourceBundle rb, String ss, String devDefault) {

		String value = null;
		// A null key returns the default at once, and a null bundle or a missing key also ends in
		// the default. For example, GRS(null, "title", "Chart") gives "Chart".
		if (ss == null) {
			return (devDefault);
		}

		try {
			if (rb != null) {
				value = rb.getString(ss);
			}
		} catch (MissingResourceException mre) {
			value = null;
		}
		if (value == null) {
			value = devDefault;
		}

		return value;
	}

	public static void main(String[] args) {
		// Fewer than four arguments exit without any output. The first four arguments are the XML
		// file, the output file, the width and the height.
		if (args.length < 4)
			return;

		GraphSSR me = new GraphSSR();

		me.setXmlFile(args[0]);
		me.setOutFile(args[1]);
		me.setSize(new java.awt.Dimension(new Integer(args[2].trim()).intValue(), new Integer(args[3].trim()).intValue()));
		int chartType = GRAPH;
		// Options after the fourth argument are -utf8 on its own, -mapfile followed by a file name
		// that consumes the next argument, and anything else, which is parsed as a chart type
		// number. So "in.xml out.bmp 400 300 3" renders a contour chart at 400 by 300.
		for (int i = 4; i < args.length; i++) {
			if (args[i].equals("-utf8")) {
				me.setUTF8(true);

			} else if (args[i].equals("-mapfile")) {
				me.setMapFile(args[++i]);

			} else {
				chartType = new Integer(args[i].trim()).intValue();

				me.setChartType(chartType);

			}

		} //go ahead and draw
		me.render();

	}

	/**
	 * An inner class, so it reads the enclosing frame, size and map file and calls parse on the
	 * same GraphSSR instance.
	 */
	class MapServer implements ServerInterface {
		MapApp map = new MapApp();

		public void start() {
			map.asApplication = true;
			frame.add(map);
			map.setMapFile(getMapFile());
			map.setSize(size.width, size.height);
			map.setBounds(0, 0, size.width, size.height);
			frame.invalidate();
			frame.validate();

			map.init();

			// The display is held while the XML handler feeds in data, and is released only after
			// parse returns.
			map.SetHoldDisplay(true);
			map.start();
			map.invalidate();
			map.validate();
			//
			//
			//********* Set up incoming data ********
			//
			XmlHandler xhandler = new XmlHandler(map);
			parse(xhandler);

			map.SetHoldDisplay(false);
		}

		public void paint(Graphics g) {
			map.ssrpaint(g);

		}

	}

	class GraphServer implements ServerInterface {
		GraphApplet graph = new GraphApplet();

		public void start() {
			graph.asApplication = true;
			frame.add(graph);
			//set the map file name
			graph.setMapFile(getMapFile());
			graph.setSize(size.width, size.height);
			graph.init();
			graph.SetHoldDisplay(true);
			graph.start();

			//
			//
			//********* Set up incoming data ********
			//
			XmlHandler xhandler = new XmlHandler(graph);
			parse(xhandler);

			graph.SetHoldDisplay(false);
		}

		public void paint(Graphics g) {
			graph.paint2(g);
		}

	}

	/**
	 * A static class, so it keeps the GraphSSR it works for in ssr and reaches frame, size and
	 * parse through that reference.
	 */
	static class ContourServer implements ServerInterface {

		private final GraphSSR ssr;
		Contour contour;

		ContourServer(final GraphSSR ssr) {
			this.ssr = ssr;
			contour = new Contour(this);
		}

		public void start() {
			ssr.frame.add(contour);
			ssr.frame.validate();
			contour.setSize(ssr.size.width, ssr.size.height);
			contour.init();
			contour.SetHoldDisplay(true);
			contour.start();
			contour.invalidate();
			contour.validate();
			//
			// Set up data yourself, based on incoming data
			//
			XmlContourHandler xhandler = new XmlContourHandler(contour);
			ssr.parse(xhandler);

			contour.invalidate();
			contour.validate();

			contour.SetHoldDisplay(false);

		}

		public void paint(Graphics g) {

			contour.update(g);
			// The whole image is filled white before the second update, so the saved chart is
			// drawn on a white background over whatever the first update produced.
			g.setColor(Color.white);
			g.fillRect(0, 0, ssr.size.width, ssr.size.height);
			contour.update(g);

		}

		/*
		 * ContourApplet that reports the PRINTCHECK parameter as FALSE and
		 * leaves all other parameters unset.
		 */
		static class Contour extends ContourApplet {

			private final ContourServer server;

			Contour(final ContourServer server) {
				this.server = server;

			}

			public String getParameter(String parameter) {
				String paramValue = null;

				if (parameter.equals("PRINTCHECK")) {
					paramValue = "FALSE";
				}

				return paramValue;

			}

		}

	}

	/**
	 * render calls start once and then paint once on the image graphics, and paint relies on the
	 * data loaded by start.
	 */
	public interface ServerInterface {

		public void start();

		public void paint(Graphics g);

	}

}
