package com.ralnoro.graphics.app;

import com.ralnoro.graphics.applets.statgraph.DataParser;
import com.ralnoro.graphics.applets.statgraph.StatGraphPanel;
import com.ralnoro.graphics.applets.statgraph.sgchart.ui.ImageMap;
import com.ralnoro.graphics.util.BMPWriter;

import java.awt.FlowLayout;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Polygon;
import java.awt.Shape;
import java.awt.geom.AffineTransform;
import java.awt.image.BufferedImage;
import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.PrintStream;
import java.util.ArrayList;

import javax.imageio.ImageIO;
import javax.swing.JFrame;
import javax.swing.RepaintManager;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.w3c.dom.Document;
import org.xml.sax.InputSource;
import org.xml.sax.Parser;
import org.xml.sax.helpers.ParserAdapter;

/**
 * Renders a StatGraphPanel from a data XML file and a graph XML file to BMP or PNG. It can also
 * write HTML area elements for an image map.
 */
public class StatGraphSSR {

    /**
     * With any other type value, render still creates the output file but writes no image.
     */
    public static final byte BMP = 0x01;
    public static final byte PNG = 0x02;
    // Defaults for params:
    private String xmlFile = "StatGraph.xml";
    private String xmlDataFile = "StatGraphData.xml";
	private String outFile = "StatGraph.bmp";
	private String mapFile = null;
	private java.awt.Dimension size = new java.awt.Dimension( 640, 480);
	/**
	 * Any value of zero or below means no scaling; -1 is the default.
	 */
	private int dpi = -1;
	/**
	 * Passed to DataParser.setNOBS when the data file is read.
	 */
	private int maxobs = 0;
	private byte type = BMP;
	private boolean timing = false;
	private boolean mvshost = false;
	private boolean utf8 = false;
	StatGraphPanel panel = null;

	//
	// rendering
	//
	private File imageFile = null;
	private FileOutputStream imageOutStream = null;
	private BufferedOutputStream imageBOS = null;
	private File imagemapFile = null;
	private FileOutputStream mapOutStream = null;
	private PrintStream mapPrintStream = null;

	public String getXmlDataFile() {
		return xmlDataFile;

	}

	public void setXmlDataFile(String xmlDataFile) {
		this.xmlDataFile = xmlDataFile;

	}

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

	public int getMaxObs() {
		return maxobs;

	}

	public void setMaxObs(int maxobs) {
		this.maxobs = maxobs;

	}

	public byte getType() {
		return type;

	}

	public void setType(byte type) {
		this.type = type;

	}

	public String getMapFile() {
		return mapFile;
        
	}

	public void setMapFile(String mapFile) {
		this.mapFile = mapFile;
        
	}

	public boolean getTiming() {
		return timing;

	}

	public void setTiming(boolean timing) {
		this.timing = timing;
        
	}

	public boolean isMvsHost() {
		return mvshost;

	}

	public void setMvsHost(boolean mvshost) {
		this.mvshost = mvshost;
        
	}

	/**
	 * The Dots Per Inch (DPI) at which the image is to be generated.
	 *
	 * @return the DPI value
	 */
	public int getDPI() {
		return dpi;

	}

	/**
	 * Sets the Dots Per Inch (DPI) at which the image is to be generated.
	 *
	 *@param dpi the DPI that the output image is to be generated at.
	 */
	public void setDPI(int dpi) {
		this.dpi = dpi;
        
	}

	public boolean isUTF8() {
		return utf8;

	}

	public void setUTF8(boolean utf8) {
		this.utf8 = utf8;
        
	}

	/*
	 * we use two "size" definitions. One is the user-defined image size that
	 * is given on the command line. The other is the "scaled" image size that
	 * incorporates the assigned DPI resolution. dpi>0 is the indicator that
	 * we need a proportional scaling of the output image.
	 */

	/**
	 * Returns the image scaling value for the DPI setting, where 100 DPI
	 * is a scale of 1.
	 * 
	 * @return the double-based scale value
	 */
	private double getScale() {
		// For example, dpi 150 gives a scale of 1.5, so a 640x480 size becomes 960x720.
		double sc = 1; //default = 1 -> 100 per cent
		if (dpi > 0) {
			sc = (dpi / 100.0);

		}

		return sc;

	}

	/**
	 * Checks if the image is scaled to a different size from default.
	 */
	private boolean isScaled() {
		return (dpi > 0) ? true : false;
        
	}

	/**
	 * Accessor for the 'width' component of the size of the final output image.
	 *
	 * @return integer-based value of the width of the output image
	 */
	private int getScaledWidth() {
		// Adding 0.5 rounds positive values to the nearest pixel: at dpi 96, 640 * 0.96 = 614.4
		// gives 614.
		int i = (int) ((double) size.width * getScale() + 0.5);
		return i;

	}

	/**
	 * Accessor for the 'height' component of the size of the final output image.
	 *
	 * @return integer-based value of the height of the output image
	 */
	private int getScaledHeight() {
		int i = (int) ((double) size.height * getScale() + 0.5);
		return i;

	}

	//rendering
	public void render() {
		JFrame frame = null;
		// Main processing in try block, to ensure resources cleanup in finally block
		BufferedImage image = null;
		if (getTiming()) {
			StatGraphPanel.dumpTiming = true;
			StatGraphPanel.dumpTimeStamp("Begin StatGraphSSR: load xml document");
		}
		try {

			//1. Set up the panel 
			panel = new StatGraphPanel();

			//1.1 set the SSR flag 
			panel.setServer(true);

			//1.2 turn off double buffering
			RepaintManager repaintManager = RepaintManager.currentManager(panel);
			// Without a back buffer, panel.paint draws straight into the image Graphics.
			repaintManager.setDoubleBufferingEnabled(false);

			//1.3 keep the data separate
			panel.separateData = true;

			//2. Set up the document
			//2.1 read in the data file and set into panel
			parseData();

			//2.2 read in the xml file
			Document document = parseXML();
			// A null document is only reported; rendering continues and panel.load receives null.
			if (document == null) {
				System.out.println("Problem reading XML");

			}
			if (panel.dumpTiming)
				panel.dumpTimeStamp("End StatGraphSSR: document load done");

			//3. Set up the frame
			frame = new JFrame();
			frame.setSize(size);
			frame.setResizable(false);
			panel.setPreferredSize(size);
			frame.getContentPane().setLayout(new FlowLayout());
			frame.getContentPane().add(panel);

			//4. Load the frame
			frame.pack(); //important! or the panel does not get the size.
			frame.invalidate();
			frame.validate();

			//4.2 Load up the panel with the document object, frame in place.
			panel.load(document);

			panel.invalidate();
			panel.validate();

			//5. Paint the panel on the graphics image...

			if (panel.dumpTiming)
				panel.dumpTimeStamp("Begin StatGraphSSR: save image");
			// The image uses the scaled size while the panel is laid out at the unscaled size; the
			// transform below stretches the drawing to fill the image.
			image = new BufferedImage(getScaledWidth(), getScaledHeight(), BufferedImage.TYPE_INT_RGB);

			Graphics g = image.createGraphics();

			if (panel.dumpTiming)
				panel.dumpTimeStamp("BufferedImage created");

			//5.1 Now, if we need to scale, set the transform object
			if (isScaled()) {
				// The scale is applied on top of the existing transform rather than replacing it.
				Graphics2D g2 = (Graphics2D) g;
				AffineTransform origAf = g2.getTransform();
				AffineTransform af = new AffineTransform(origAf);
				af.scale(getScale(), getScale());
				g2.setTransform(af);
			}
			//
			//5.2 Paint
			//
			panel.paint(g);
			g.dispose();

			if (getMapFile() == null) {
				frame.getContentPane().remove(panel);
				panel = null; //the panel is kept when an image map is written
			}
			//6. Save the bitmap file
			//
			imageFile = new File(outFile);
			imageOutStream = new FileOutputStream(imageFile);
			imageBOS = new BufferedOutputStream(imageOutStream);
			//6.1 write the buffered image to the file.
			if (type == StatGraphSSR.BMP) {
				BMPWriter bmpWriter = new BMPWriter();
				bmpWriter.saveBitmap(imageBOS, image, getScaledWidth(), getScaledHeight());
				if (panel.dumpTiming)
					panel.dumpTimeStamp("End BMP");

			} else if (type == StatGraphSSR.PNG) {
				panel.dumpTimeStamp("Begin PNG");
				// Disables ImageIO's disk cache, so PNG encoding happens in memory without
				// temporary files.
				ImageIO.setUseCache(false);
				ImageIO.write(image, "png", imageBOS);
				if (panel.dumpTiming)
					panel.dumpTimeStamp("End PNG");

			}

		} catch (Exception e) {
			// Exceptions are printed but not rethrown. The finally block still writes the map and
			// closes the streams.
			e.printStackTrace();
			System.out.println(e.toString());
		}

		finally {

			//8. Write out the map if the mapFile has been set.
			if(getMapFile() != null && panel.graph.isImagemapEnabled()) {
				ArrayList map = panel.getImageMap();
				if (map.size() > 0) {
					// Map requested, write it out
					imagemapFile = new File(mapFile);
					try {
						mapOutStream = new FileOutputStream(imagemapFile);
						mapPrintStream = new PrintStream(mapOutStream);
						writeImageMap(map, mapPrintStream, getScaledWidth(), getScaledHeight());
						mapPrintStream.flush();
						mapPrintStream.close();
						mapOutStream.close();
					} catch (Throwable tee) {
						tee.printStackTrace();
					}
				}
			}            

			//9. Clean up
			if (frame != null) {
				frame.removeNotify();
				frame.dispose();
			}
			// The buffered stream is closed first so its pending bytes are flushed before the file
			// stream closes.
			if (imageOutStream != null) {
				try {
					imageBOS.close();
					imageOutStream.close();
				} catch (IOException ioe) {
					//do nothing
				}
			}

		}
		if (panel.dumpTiming)
			panel.dumpTimeStamp("End StatGraphSSR: image save done");

	}

	/*
	 * close the file handlers and delete the partly written files
	 */
	private void abort() {

		if (imageFile != null) {
			try {
				imageBOS.close();
				imageOutStream.close();
			} catch (IOException e) {
			}

			imageFile.delete();
		}

		if (imagemapFile != null) {

			try {
				mapPrintStream.close();
				mapOutStream.close();
			} catch (IOException e) {
			}

			imagemapFile.delete();

		}

	}

	/*
	 * Reads the data file into the panel's graph.
	 */
	private void parseData() {
		// Reads xmlDataFile into panel.graph. Errors are printed and not thrown.
		SAXParserFactory parserFactory = SAXParserFactory.newInstance();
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

			DataParser tree = new DataParser(panel.graph);
			tree.setNOBS(this.getMaxObs());
			pa.setContentHandler(tree);

			InputSource is2 = null;
			// An MVS host reads through FileReader with the platform default charset. Elsewhere
			// the bytes go to the parser to detect the encoding, with the BOM filter added for
			// -utf8.
			if (this.isMvsHost()) {
				is2 = new InputSource(new java.io.FileReader(xmlDataFile));
			} else {
				is = new java.io.FileInputStream(xmlDataFile);
				if (isUTF8()) {
					is = ParserFilterInputStream.filter(new BufferedInputStream(is));
					is2 = new InputSource(new BufferedInputStream(is));

				} else {
					is2 = new InputSource(new BufferedInputStream(is));

				}

			}
			saxParser.parse(is2, tree);

		} catch (Exception e) {
			e.printStackTrace(System.err);

		}

		//cleanup
		parser2 = null;

	}

	/**
	 * Parse the incoming xml
	 */
	private Document parseXML() {
		Document document = null;
		//get the factory
		DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
		DocumentBuilder db = null;
		try {
			// external entities are not resolved
			dbf.setFeature("http://xml.org/sax/features/external-general-entities", false);
			dbf.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			db = dbf.newDocumentBuilder();
		} catch (ParserConfigurationException pce) {
			System.out.println("pce=" + pce);
			return null;

		}
		//getting the doc
		InputSource is = null;

		try {
			if (this.isMvsHost()) {
				is = new InputSource(new java.io.FileReader(xmlFile));
			} else {
				InputStream is2 = new java.io.FileInputStream(xmlFile);
				if (isUTF8()) {
					is2 = ParserFilterInputStream.filter(new BufferedInputStream(is2));
					is = new InputSource(new BufferedInputStream(is2));

				} else {
					is = new InputSource(new BufferedInputStream(is2));

				}

			}
			document = db.parse(is);

		} catch (Exception e) {
			String message = "Internal Exception:" + e;
			if (e instanceof java.io.FileNotFoundException) {
				message = "XML file '" + xmlFile + "' not found.";
			}
			System.out.println(message);
			e.printStackTrace();
			return null;
		}
		return document;
	}

	/**
	 * Writes one area element per region. For example, a triangle (0,0),(10,0),(5,8) gives
	 * coords="0,0,10,0,5,8".
	 */
	private void writeImageMap(ArrayList imagemaps, PrintStream pw, int w, int h) {
		try {
			for (int m = 0; m < imagemaps.size(); m++) {
				ImageMap map = (ImageMap) imagemaps.get(m);

				if(map != null) {
					ImageMap.Region[] regions = map.getRegions();
					// Regions are written last to first. Browsers use the first matching area
					// where shapes overlap, so later regions take precedence.
					for (int k = regions.length - 1; k >= 0; k--) {
						pw.print("<area shape=poly ");

						pw.print("alt=\"" + escapeAttr(regions[k].getALT()) + "\" ");
						pw.print("title=\"" + escapeAttr(regions[k].getALT()) + "\" ");
						pw.print("coords=\"");
						Shape shape = regions[k].getCoords();
						// A shape that is not a Polygon gets an empty coords attribute.
						if (shape instanceof Polygon) {

							Polygon pgon = (Polygon) shape;
							for (int j = 0; j < pgon.npoints; j++) {
								pw.print((int) (pgon.xpoints[j] * getScale() + 0.5) + "," + (int) (pgon.ypoints[j] * getScale() + 0.5));
								if (j < pgon.npoints - 1) {
									pw.print(",");

								}

							}

						}

						pw.print("\"");
						pw.print(">");
						pw.println();
					}

				}
			}
		} catch (Throwable t) {
			t.printStackTrace();
		}
	}

	private static String escapeAttr(Object s) {
		return String.valueOf(s).replace("&", "&amp;").replace("<", "&lt;")
				.replace(">", "&gt;").replace("\"", "&quot;").replace("'", "&#39;");
	}

	/**
	 * Arguments: data file, xml file, output file, width, height, maxobs,
	 * followed by the options -timing, -mvs, -utf8, -imagetype, -mapfile and -dpi.
	 */
	public static void main(String[] args) {
		// The first six arguments are positional and required; any missing one throws. An unknown
		// -imagetype value keeps the current type.
		StatGraphSSR ss = new StatGraphSSR();
		ss.setXmlDataFile(args[0]);
		ss.setXmlFile(args[1]);
		ss.setOutFile(args[2]);
		// This changes the size object in place.
		ss.getSize().setSize(new Integer(args[3].trim()).intValue(), new Integer(args[4].trim()).intValue());
		ss.setMaxObs(Integer.parseInt(args[5].trim()));

		for (int i = 6; i < args.length; i++) {

			if (args[i].equals("-timing")) {
				ss.setTiming(true);
			} else if (args[i].equals("-mvs")) {
				ss.setMvsHost(true);
			} else if (args[i].equals("-utf8")) {
				ss.setUTF8(true);
			} else if (args[i].equals("-imagetype")) {
				i++;
				String type = args[i];
				if (type.equalsIgnoreCase("BMP")) {
					ss.setType(StatGraphSSR.BMP);
				} else if (type.equalsIgnoreCase("PNG")) {
					ss.setType(StatGraphSSR.PNG);
				}

			} else if (args[i].equals("-mapfile")) {
				ss.setMapFile(args[++i]);

			} else if (args[i].equals("-dpi")) {
				ss.setDPI(Integer.parseInt(args[++i].trim()));

			}

		}
		try {
			ss.render();
		} catch (OutOfMemoryError e) {
			System.out.println("Java out of memory error is caught!");
			ss.abort();
		}

	}

}
