package com.ralnoro.graphics.app;

import com.ralnoro.graphics.applets.statgraph.DataParser;
import com.ralnoro.graphics.applets.statgraph.StatGraph;
import com.ralnoro.graphics.applets.statgraph.StatGraphPanel;
import com.ralnoro.graphics.applets.statgraph.sgchart.data.DataModel;
import com.ralnoro.graphics.applets.statgraph.sgchart.mapProvider.AbstractMapProvider;
import com.ralnoro.graphics.applets.statgraph.sgchart.ui.ImageMap;
import com.ralnoro.graphics.util.BMPWriter;
import com.ralnoro.graphics.util.attrmap.RangeAttributeMap;
import com.ralnoro.graphics.vgf.VGFGraphics2D;
import com.ralnoro.storage.olap.OLAPDataSetInterface;
import com.ralnoro.text.Message;

import java.awt.AlphaComposite;
import java.awt.Composite;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Polygon;
import java.awt.Shape;
import java.awt.geom.AffineTransform;
import java.awt.geom.PathIterator;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;
import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.net.Proxy;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Locale;

import javax.imageio.IIOImage;
import javax.imageio.ImageIO;
import javax.imageio.ImageTypeSpecifier;
import javax.imageio.ImageWriteParam;
import javax.imageio.ImageWriter;
import javax.imageio.metadata.IIOMetadata;
import javax.imageio.metadata.IIOMetadataNode;
import javax.imageio.stream.MemoryCacheImageOutputStream;
import javax.swing.RepaintManager;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;
import org.xml.sax.SAXNotRecognizedException;
import org.xml.sax.SAXNotSupportedException;
import org.xml.sax.helpers.ParserAdapter;

public class StatGraphSSR {
    public static final String RB_KEY = "StatGraphSSR.";
    public static final byte BMP = 1;
    public static final byte PNG = 2;
    public static final byte VGF = 3;

    private String xmlFile = null; //name of xml file containing graph specification
    private String xmlDataFile = null; //name of xml file containing data
    private String outFile = null; //name of image file store
    private String mapFile = null; //name of image map file
    private Dimension size = new Dimension(640, 480); //default size
    private int dpi = -1; //default resolution
    private int maxobs = 0;
    private byte type = BMP; //default type
    private boolean timing = false; //no timing by default
    private boolean birdRenderer=false; // don't use Bird ... 

    StatGraphPanel panel = null;

    private int numPages = -1;

    private static BufferedImage bi = null;

    // The maximum number of pixels (width * height) to retain from a previous render
    private static int maxCachedImageSize = 480000; // 800x600

    // The pixel count above which a memory warning is printed
    private static int imageSizeThreshold = 6786025; // 2605 x 2605

    // fallback style name handed to the panel
    private String backupStyleName = null; 

    public StatGraphSSR() {
    }

    public String getXmlDataFile() {
        return xmlDataFile;
    }

    public void setXmlDataFile(String file) {
        xmlDataFile = file;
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

    public void setOutFile(String fileName) {
        outFile = fileName;
    }

    public Dimension getSize() {
        return size;
    }

    public void setSize(Dimension size) {
        this.size = size;
    }

    public int getMaxObs() {
        return maxobs;
    }

    public void setMaxObs(int obs) {
        maxobs = obs;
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

    public void setMapFile(String fileName) {
        mapFile = fileName;
    }

    public boolean getTiming() {
        return timing;
    }

    public void setTiming(boolean timing) {
        this.timing = timing;
    }

    public int getDPI() {
        return dpi;
    }

    public void setDPI(int aInt) {
        dpi = aInt;
    }

    public String getBackupStyleName() {
        return backupStyleName;
    }

    public void setBackupStyleName(String styleName) {
        backupStyleName = styleName;
    }

    /**
     * get scale; 1 if dpi is not set
     */
    private double getScale() {
        // dpi is taken relative to 100. dpi 200 gives a scale of 2; any value of 0 or below leaves
        // the scale at 1.
        double mx = 1;
        if (dpi > 0)
            mx = (double)dpi / 100.0;
        return mx;
    }

    /**
     * return true if dpi has been set
     */
    private boolean isScaled() {
        return dpi > 0;
    }

    /**
     * get width, scaled by dpi
     */
    private int getScaledWidth() {
        // Adding 0.5 before the cast rounds to the nearest pixel; 641 * 1.5 = 961.5 becomes 962.
        return (int)(size.width * getScale() + 0.5);
    }

    /**
     * get height, scaled by dpi
     */
    private int getScaledHeight() {
        return (int)(size.height * getScale() + 0.5);
    }

    private java.io.File imageFile = null;
    private FileOutputStream imageOutStream = null;
    private BufferedOutputStream imageBOS = null;
    private File imagemapFile = null;
    private FileOutputStream mapOutStream = null;
    private PrintStream mapPrintStream = null;

    /**
     * create an image from specification contained in xmlFile
     */

    public void render() {
        panel.graph.imagemapEnabled = getMapFile() != null;

        if (backupStyleName != null) {
            panel.backupStyle = backupStyleName;
        }

        // StatGraph.VGF is static and is set on both paths, so each render overrides the value
        // left by the previous one.
        if (type == VGF) {
            StatGraph.VGF = true;
            saveToVGF();
            return;
        }

        StatGraph.VGF = false;
        String xmlEncoding = null;

        Graphics bg = null;
        numPages = -1; // invalidate numpages till rendered
        
        if (getTiming()) {
            StatGraphPanel.dumpTiming = true;
            StatGraphPanel.dumpTimeStamp("Begin client:RENDER");
        }
        // turn off double buffering while rendering
        RepaintManager repaintM = RepaintManager.currentManager(panel);
        // The original setting is saved so it can be restored at the end. The restore also runs
        // after a caught exception.
        boolean doubleBufferingEnabled = repaintM.isDoubleBufferingEnabled();
        repaintM.setDoubleBufferingEnabled(false);
        try {
            if (StatGraphPanel.dumpTiming)
                StatGraphPanel.dumpTimeStamp("Begin client:process graph_spec");

            //process the data if it was specified
            if (xmlDataFile != null) {
                parseData();
            }

            //read/parse the graph spec
            Document doc = parseXML();
            if (doc == null) {
                System.out.println("Problem reading XML");
            } else {
                xmlEncoding = doc.getXmlEncoding();
            }
			
			// the encoding of the xml. used to store this to write map file with same encoding
			StatGraph.xmlEncoding = xmlEncoding;

            //get/set the locale of the spec just read.			
            //assume it is the same encoding and language
            StatGraph.sessionLocale = StatGraph.getSessionLocale(doc);
            StatGraph.setSessionLocale();

            if (StatGraphPanel.dumpTiming) {
                StatGraphPanel.dumpTimeStamp("End client:process graph_spec");
                StatGraphPanel.dumpTimeStamp("Begin client:build graph");
            }

            panel.addNotify();
            panel.setSize(size);
            panel.load(doc); //load graph spec

            if (type == BMP) {
                // there is no alpha transparency in BMP format, 
                // so turn off background transparency
                panel.graph.setTransparentBackground(false);
            }

            // get numPages right after panel load
            numPages = panel.graph.getNumPages();

            // check if the charts on this page contain a 3-D plot
            boolean plot3D = is3DPlot(doc);

            doc = null;
            // need to call invalidate/validate separately
            panel.invalidate();
            panel.validate();
            // When text was wrapped during the first layout, a second layout pass runs. A
            // TrellisPlot first child is invalidated explicitly so that pass recomputes it too.
            if (StatGraph.textWrapped) {		  
                if (panel.getComponent(0) instanceof com.ralnoro.graphics.applets.statgraph.sgchart.grid.TrellisPlot) {
                    panel.getComponent(0).invalidate();
                }
                panel.invalidate();
                panel.validate();
            }
            if (StatGraphPanel.dumpTiming) {
                StatGraphPanel.dumpTimeStamp("End client:build graph");

                StatGraphPanel.dumpTimeStamp("Begin client:create bufferedImage");
            }

            int sw = getScaledWidth();
            int sh = getScaledHeight();

            // test for large memory and warn
            int size = sw * sh;

            // guesstimate: if chart contains any 3-D plot, the memory requirement can peak as much as 5x. 
            if (plot3D) {
                size = 5 * size;
            }
            // sw * sh can overflow int for very large sizes and wrap negative, so a negative size
            // also triggers the warning. For example, 640x480 is 307200 pixels, or 1536000 with
            // the 5x 3-D factor, both under the threshold; at dpi 300 the image is 1920x1440, and
            // 5 * 2764800 = 13824000 does warn.
            if ( size < 0 || size > imageSizeThreshold) { 
                Message msg;
                if (plot3D) {
                    msg = new Message(RB.getStringResource(RB_KEY, "3dmemory.fmt.txt"));
                } else {
                    msg = new Message(RB.getStringResource(RB_KEY, "memory.fmt.txt"));
                }
                StatGraph.printWarning(msg.toString(Integer.toString(sw), Integer.toString(sh)), false);
            }


			// bi is static, so the buffer is shared by every instance in the JVM and survives
			// between renders. It is reused only when width and height both match; otherwise a new
			// ARGB image replaces it.
			if (bi != null) {
			  // reuse the image of a previous render if it has the same size
			  if ( bi.getWidth() != sw || bi.getHeight() != sh ) {
                bi = new BufferedImage(sw, sh, BufferedImage.TYPE_INT_ARGB);
			  }
			} else {
			  bi = new BufferedImage(sw, sh, BufferedImage.TYPE_INT_ARGB);
            }
            
            bg = bi.createGraphics();
            if (StatGraphPanel.dumpTiming) {
                StatGraphPanel.dumpTimeStamp("End client:create bufferedImage");

                StatGraphPanel.dumpTimeStamp("Begin client:paint graph");
            }

            // scale using Java2D transformations only if needed
            if (isScaled()) {
                Graphics2D g2d = (Graphics2D) bg;
                AffineTransform oldXfm = g2d.getTransform();
                AffineTransform xfm = new AffineTransform(oldXfm);
                xfm.scale(getScale(), getScale());
                
				g2d.setTransform(xfm);
            }
            
            // clear the image to fully transparent
            if (panel.graph.isTransparentBackground()) {
                Graphics2D g2d = (Graphics2D) bg;
                Composite saved_comp = g2d.getComposite();
                // SRC with alpha 0 replaces pixels instead of blending over them. This matters
                // because a reused bi still holds the previous render's pixels.
                g2d.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC, 0.0f));
                Rectangle2D.Double rect = new Rectangle2D.Double(0, 0, sw, sh);
                g2d.fill(rect);
                // restore composite
                g2d.setComposite(saved_comp);
            }
            
			//OK, lets draw the graph
            panel.paint(bg);
			bg.dispose();
			// don't keep a reference to panel unless the image map still needs it
			if ( getMapFile() == null ) {
			  // The finally block reads panel only when a map file is set, so panel can be
			  // released here otherwise. Once it is null this instance cannot render again,
			  // because render dereferences panel first.
			  panel = null;
			}
            if (StatGraphPanel.dumpTiming) {
                StatGraphPanel.dumpTimeStamp("End client:paint graph");
                StatGraphPanel.dumpTimeStamp("Begin client:encode image");
            }

            // if filename is not given, we are done
            if (outFile.length() == 0) {
                if (StatGraphPanel.dumpTiming) {
                    StatGraphPanel.dumpTimeStamp("End client:encode image");
                    StatGraphPanel.dumpTimeStamp("End client:RENDER");
                }
				// The return below skips the code after the finally block, so the locale and
				// double-buffering restores are repeated here. The finally block itself still
				// runs, so the image map is still written.
				StatGraph.setSystemLocale();
				// reset double buffering to its original state
				repaintM.setDoubleBufferingEnabled(doubleBufferingEnabled);
                return;
            }

            imageFile = new File(outFile);
            imageOutStream = new FileOutputStream(imageFile);
            imageBOS = new BufferedOutputStream(imageOutStream);

            // write the image
            if (type == BMP) {
                BMPWriter bmpWriter = new BMPWriter();
                bmpWriter.saveBitmap(imageBOS, bi, sw, sh);
            } else if ( type == PNG) {
                saveToPNG();
            }

            // drop the cached image if it is large
            if ( sw * sh > maxCachedImageSize ) {
                bi = null;
            }
            if (StatGraphPanel.dumpTiming) {
                StatGraphPanel.dumpTimeStamp("End client:encode image");
            }
        } catch (Exception e) {
			e.printStackTrace();
            System.out.println(e.toString());
		} finally {

		

		  // create an imagemap file
		  if ( getMapFile() != null &&  panel.graph.isImagemapEnabled() ) {

			ArrayList maps = panel.getImageMap();
			if ( maps.size() > 0 ) {
				imagemapFile = new File(mapFile);	
				try {
				  mapOutStream = new FileOutputStream(imagemapFile);
				  // The map is written in the spec's XML encoding so its text matches the spec.
				  // With no declared encoding the platform default charset is used. An unsupported
				  // encoding name throws here and is only printed, leaving an empty map file.
				  if ( xmlEncoding == null ) {
					mapPrintStream = new PrintStream(mapOutStream, false); 
				  } else {
					mapPrintStream = new PrintStream(mapOutStream, false, xmlEncoding);
				  }
				  writeImageMap(maps, mapPrintStream, getScaledWidth(), getScaledHeight(), panel.graph.getDrillTarget());
				  mapPrintStream.flush();
				  mapPrintStream.close();
				  mapOutStream.close();
				} catch (Throwable e) {
				  e.printStackTrace();
				}
			  }
			}
		  // is the file open? Close it if exception occurred. 
		  if (imageOutStream != null) {
			try {
			  imageBOS.close();
			  imageOutStream.close();
			} catch (IOException ioe) {}
		  }
		}
        if (StatGraphPanel.dumpTiming) {
            StatGraphPanel.dumpTimeStamp("End client:RENDER");
        }

		StatGraph.setSystemLocale();
		
		// reset double buffering to its original state
		repaintM.setDoubleBufferingEnabled(doubleBufferingEnabled);
	}

  private void saveToPNG()
  {
    // Find a png writer
	Iterator writers = ImageIO.getImageWritersByFormatName("png");
	ImageWriter writer = null;
	// If no PNG writer is registered, nothing is written and the output file stays empty.
	while (writers.hasNext()) {
	  // written this way so we ALWAYS get the "last" one if there are more than
	  // one for the given mime type - this could perhaps be bad if the user has added
	  // their own as the later ones are a bit random.
	  writer = (ImageWriter)writers.next();
	}
	if (writer == null) {
	  return;
	}
	
	// Prepare output file
	MemoryCacheImageOutputStream mcios = new MemoryCacheImageOutputStream(imageBOS);
	writer.setOutput(mcios);
	
	// add DPI information to PNG metadata
	IIOMetadata meta = writer.getDefaultImageMetadata(new ImageTypeSpecifier(bi), writer.getDefaultWriteParam());
	IIOMetadataNode root = (IIOMetadataNode)meta.getAsTree("javax_imageio_png_1.0");
	IIOMetadataNode pHYS_node = new IIOMetadataNode("pHYS");
	root.appendChild(pHYS_node);

	// This converts dots per inch to pixels per meter, since the PNG pHYs chunk is stored per
	// meter. With a factor of 1 it is 96 / 0.0254, which truncates to 3779.
	int dpi2meter = (int)(StatGraph.dataDPIScaleFactor * 96.0/.0254);
	
	pHYS_node.setAttribute("pixelsPerUnitXAxis",String.valueOf(dpi2meter));
	pHYS_node.setAttribute("pixelsPerUnitYAxis",String.valueOf(dpi2meter));
	pHYS_node.setAttribute("unitSpecifier", "meter");
	
	// If the "pHYS" node is rejected, it is swapped for a "pHYs" node. If that is rejected too,
	// the error is ignored and the PNG is written without a physical size.
	try {
	  meta.setFromTree("javax_imageio_png_1.0",root);
	} catch (Exception e) {
	  // retry with the node name "pHYs"
	  root.removeChild(pHYS_node);
	  pHYS_node = new IIOMetadataNode("pHYs");
	  root.appendChild(pHYS_node);
	  pHYS_node.setAttribute("pixelsPerUnitXAxis",String.valueOf(dpi2meter));
	  pHYS_node.setAttribute("pixelsPerUnitYAxis",String.valueOf(dpi2meter));
	  pHYS_node.setAttribute("unitSpecifier", "meter");
	  try {
		meta.setFromTree("javax_imageio_png_1.0",root);
	  } catch (Exception ee) {
	  }
	}
	
	ImageWriteParam writeParam = writer.getDefaultWriteParam();
	try {
	  writer.write(null,new IIOImage(bi,null,meta),writeParam);	   
	} catch (Exception e) {
	  e.printStackTrace();
	  System.out.println(e.toString());
	}
  }	

  /**
   * number of pages of the last render, -1 until rendered
   */
  public int getNumPages() {
    return numPages;
  }

  /**
   * close and delete the output files
   */
  private void abort() {
	if ( imageFile != null ) {
	  try {
		imageBOS.close();
		imageOutStream.close();
	  } catch (IOException ioe) {
	  }
	  imageFile.delete();
	}
    if (imagemapFile != null) {
	  try {
		mapPrintStream.close();
		mapOutStream.close();
	  } catch (IOException ioe) {
	  }
      imagemapFile.delete();
    }
	
  }

  /**
   * parse the xmldata file
   */
    private void parseData() {
		SAXParserFactory dpf = SAXParserFactory.newInstance();
		try {
		  dpf.setFeature("http://apache.org/xml/features/allow-java-encodings", true);
		} catch ( SAXNotSupportedException snse ) {
		} catch ( SAXNotRecognizedException snre ) {
        } catch ( ParserConfigurationException pce ) {
		}
		// don't resolve external entities or DTDs
		try {
		  dpf.setFeature("http://xml.org/sax/features/external-general-entities", false);
		  dpf.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
		  dpf.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
		} catch ( SAXNotSupportedException snse ) {
		} catch ( SAXNotRecognizedException snre ) {
		} catch ( ParserConfigurationException pce ) {
		}
		
		dpf.setValidating(false);
		dpf.setNamespaceAware(false);
		
		// Data parse errors are only printed. Rendering then goes on with whatever the handler
		// loaded.
		DataParser handler = null;
		try {
		  SAXParser parser = dpf.newSAXParser();
		  ParserAdapter pa = new ParserAdapter(parser.getParser());
		  handler = new DataParser(panel.graph);
		  InputSource src = new InputSource(new BufferedInputStream(new FileInputStream(xmlDataFile)));
		  pa.setContentHandler(handler);			
		  parser.parse(src,handler);
		} catch (Exception ex) {
		  ex.printStackTrace(System.err);
		}
		
		handler = null;
    }

    /**
      * parse the xml specification - return DOM Document
      */
    private Document parseXML() {
        DocumentBuilder parser = null;
        Document document;
        //create the parser
        DocumentBuilderFactory docBuilderFactory = DocumentBuilderFactory.newInstance();
        try {
            docBuilderFactory.setFeature("http://apache.org/xml/features/allow-java-encodings", true);
        } catch (ParserConfigurationException pce) {
        }
        // don't resolve external entities or DTDs
        try {
            docBuilderFactory.setFeature("http://xml.org/sax/features/external-general-entities", false);
            docBuilderFactory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
            docBuilderFactory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
        } catch (ParserConfigurationException pce) {
        }
        try {
            parser = docBuilderFactory.newDocumentBuilder();
            document = null;
        } catch (ParserConfigurationException pce) {
            System.out.println("pce=" + pce);
            return null;
        }

        try {
            FileInputStream fis = new FileInputStream(xmlFile);
            InputSource src = new InputSource(new BufferedInputStream(fis));
            document = parser.parse(src);
        } catch (Exception e) {
            String msg = "Internal Exception:" + e;
            if (e instanceof FileNotFoundException)
                msg = "XML file '" + xmlFile + "' not found.";
            System.out.println(msg);
            e.printStackTrace();
            return null;
        }

        return document;
    }

    /**
     * this method searches for 3-D plot flags and return true if found
     */
    private boolean is3DPlot(Document doc) {
        // A plot counts as 3-D when the spec has any LayoutOverlay3D element, or a ContourPlotParm
        // whose contourType contains GRADIENT in any letter case. A missing attribute reads as ""
        // and does not match.
        if (doc.getElementsByTagName("LayoutOverlay3D").getLength() > 0) {
            return true;
        } else {
            // search for 3-D contour plot
            NodeList nl = doc.getElementsByTagName("ContourPlotParm");
            for (int i = 0; i < nl.getLength(); i++) {
                Element elem = (Element)nl.item(i);
                String contourType = elem.getAttribute("contourType").toUpperCase();
                if (contourType.indexOf("GRADIENT") >= 0) {
                    return true;
                }
            }
        }	

        return false;
    }

  /**
   * Output the HTML needed to create the Image Map
   */
  private void writeImageMap(ArrayList maps, PrintStream p, int width, int height, String drillTarget) {
    try {
	  // write the image maps

	  for (int cnt = 0; cnt < maps.size(); cnt++) {

		ImageMap imageMap = (ImageMap)maps.get(cnt);
		//this shouldn't be necessary 
		if (imageMap != null) {
		
		  ImageMap.Region[] regions = imageMap.getRegions();
		  
		  for (int i = 0; i < regions.length; i++) {
          
			// write mouse-over text, link and polygon coordinates
			p.print("<Area shape=\"poly\" ");
			
			if ( regions[i].getALT() != null ) {
			  String alt = escapeAttribute(regions[i].getALT());
			  p.print("alt=\"" + alt + "\" ");
			  p.print("title=\"" + alt + "\" ");				
			}
			
			
			String href = regions[i].getHREF();
			// An href that is blank after trimming writes no href or target.
			if ( href != null && href.trim().length() > 0 ) {
			  p.print("href=\"" + escapeAttribute(href) + "\" ");
			  p.print("target=\"" + escapeAttribute(drillTarget) + "\" ");	
			} 
			
			
			p.print("coords=\"");

			Shape shape = regions[i].getCoords();
			if ( shape instanceof Polygon ) {
				Polygon polygon = (Polygon)shape;
				// Points are comma-joined with no comma after the last point, e.g.
				// "0,0,10,0,10,10".
				for ( int j = 0; j < polygon.npoints; j++ ) {
				  p.print((int) (polygon.xpoints[j] * getScale() + 0.5) + "," + (int) (polygon.ypoints[j] * getScale() + 0.5));
				  if ( j < polygon.npoints - 1 ) {
					p.print(",");
				  }
				}	
			} else {
				// flatten any curves to 2 pixels
				//  at this time, the only curve that we expect to see is the curve of the
				//  slices on a pie chart
				PathIterator pi = shape.getPathIterator(AffineTransform.getScaleInstance(getScale(), getScale()), 2.0);
				int j = 0;
				double[] coord = new double[6];
				int type;
				double firstX = 0d;
				double firstY = 0d;
				while ( !pi.isDone() ) {
					type = pi.currentSegment(coord);
					switch ( type ) {
						case PathIterator.SEG_MOVETO:
							p.print(coord[0] + "," + coord[1]);
							p.print(",");
							firstX = coord[0];
							firstY = coord[1];
							break;
						case PathIterator.SEG_LINETO:
							p.print(coord[0] + "," + coord[1]);
							p.print(",");
							break;
						case PathIterator.SEG_CLOSE:
							p.print(firstX + "," + firstY);
							break;
					}
					pi.next();
				}	
			}

			p.print("\"");
			
			p.print("/>");
			p.println();
          }
		}
      }
    } catch (Throwable e) {
      e.printStackTrace();
    }
  }

  /**
   * encode a value for use inside a double-quoted HTML attribute
   */
  private static String escapeAttribute(String s) {
    if (s == null) {
      return null;
    }
    StringBuilder sb = new StringBuilder(s.length());
    for (int i = 0; i < s.length(); i++) {
      char c = s.charAt(i);
      switch (c) {
        case '&': sb.append("&amp;"); break;
        case '<': sb.append("&lt;"); break;
        case '>': sb.append("&gt;"); break;
        case '"': sb.append("&quot;"); break;
        case '\'': sb.append("&#39;"); break;
        default: sb.append(c);
      }
    }
    return sb.toString();
  }

  /**
   * remove antialiasing tags
   */
  private void removeAntialiasing(Document doc) {
      NodeList nl = doc.getElementsByTagName("StatGraph");
      for (int i=0; i<nl.getLength(); i++) {
          Element e = (Element) nl.item(i);
          e.setAttribute("antiAlias", "test");
      }
  }

  /**
   * save to VGF format
   */
    private void saveToVGF() {
		String xmlEncoding = null;
		numPages = -1; // invalidate numpages till rendered
		
		if(getTiming()) {
			// This class only ever turns timing on. Because the flag is static, later renders in
			// the JVM keep dumping timestamps.
			StatGraphPanel.dumpTiming = true;
			StatGraphPanel.dumpTimeStamp("Begin client:RENDER");
		}
		// turn off double buffering while rendering
		RepaintManager repaintM = RepaintManager.currentManager(panel);
		boolean doubleBufferingEnabled = repaintM.isDoubleBufferingEnabled();
		repaintM.setDoubleBufferingEnabled(false);
	
		if(StatGraphPanel.dumpTiming)
			StatGraphPanel.dumpTimeStamp("Begin client:process graph_spec");
		
		//process the data if it was specified
		if(xmlDataFile != null){
			parseData();
		}
	
        //read/parse the graph spec
        Document doc = parseXML();
		if(doc == null) {
			System.out.println("Problem reading XML");
			// reset double buffering to its original state
			repaintM.setDoubleBufferingEnabled(doubleBufferingEnabled);
			return;
		} else {
			xmlEncoding = doc.getXmlEncoding();
		}
		
		//get/set the locale of the spec just read.			
		//assume it is the same encoding and language
		StatGraph.sessionLocale = StatGraph.getSessionLocale(doc);
		StatGraph.setSessionLocale();
	
		if(StatGraphPanel.dumpTiming){
			StatGraphPanel.dumpTimeStamp("End client:process graph_spec");
			StatGraphPanel.dumpTimeStamp("Begin client:build graph");
		}
	
		panel.addNotify();
		panel.setSize(size);	

        // remove all anti-aliasing hints
        removeAntialiasing(doc);

		panel.load(doc); //load graph spec
		// numPages needs to be got after panel load
		numPages = panel.graph.getNumPages();
	
		doc=null;

		// need to call invalidate/validate separately
		panel.invalidate();
		panel.validate();
		if ( StatGraph.textWrapped ) {		  
		  if ( panel.getComponent(0) instanceof com.ralnoro.graphics.applets.statgraph.sgchart.grid.TrellisPlot ) {
			panel.getComponent(0).invalidate();
		  }
		  panel.invalidate();
		  panel.validate();
		}
		if(StatGraphPanel.dumpTiming){
			StatGraphPanel.dumpTimeStamp("End client:build graph");
			StatGraphPanel.dumpTimeStamp("Begin client:create VectorGraphics2D");
		}
        VGFGraphics2D g;
        if (outFile.length() > 0) {
            imageFile = new File(outFile);
            g = new VGFGraphics2D(panel, imageFile.getAbsolutePath());
        } else {
            g = new VGFGraphics2D(panel, (String)null);
        }

		if(StatGraph.SVG) {
			VGFGraphics2D.SVG_destination = true;
        }

        // In VGF the graph is painted once normally. When an image map is wanted, it is painted a
        // second time in selection mode.
        g.begin(false, true);
        panel.paint(g);
	
	    if ( panel.graph.isImagemapEnabled() ) {
	      	panel.setSVGSelectionMode(true);
            g.setSelectionMode(true);  
			// The static selection flag is set together with the per-panel and per-graphics flags
			// and cleared after the second paint, so later renders start with it off.
			VGFGraphics2D.selectionMode = true;
            // paint again in selection mode for the image map
            panel.paint(g);
            panel.setSVGSelectionMode(false);
			VGFGraphics2D.selectionMode = false;
            g.setSelectionMode(false);
        }
		g.end();
        if (StatGraph.SVG) {
            VGFGraphics2D.SVG_destination = false;
		}

        // Unlike render, panel is always released here, so the instance cannot render again
        // afterwards.
        panel = null;

        if(StatGraphPanel.dumpTiming){
            StatGraphPanel.dumpTimeStamp("End client:encode image");
        }

        if(StatGraphPanel.dumpTiming){
            StatGraphPanel.dumpTimeStamp("End client:RENDER");            
        }

		StatGraph.setSystemLocale();

		// reset double buffering to its original state
		repaintM.setDoubleBufferingEnabled(doubleBufferingEnabled);
	}

	/**
	 * constructor taking command line style arguments
	 */
	public StatGraphSSR(String[] args) {
		setXmlFile(args[0]);
		setOutFile(args[1]);
		setSize(new Dimension(Integer.parseInt(args[2].trim()),
							  Integer.parseInt(args[3].trim())));
		boolean svg = false;
		for (int i=4; i<args.length; i++) {
		  if (args[i].equals("-timing")) {
			setTiming(true);
		  } else if (args[i].equals("-svg")) {
			svg = true;
		  } else if (args[i].equals("-imagetype")) {
			String imagetype = args[++i];
			if (imagetype.equalsIgnoreCase("BMP"))
			  setType(BMP);
			else if (imagetype.equalsIgnoreCase("PNG"))
			  setType(PNG);			
			else if (imagetype.equalsIgnoreCase("VGF"))
			  setType(VGF);
		  } else if (args[i].equals("-mapfile")) {
			setMapFile(args[++i]);
		  } else if (args[i].equals("-dpi")) {
			setDPI(Integer.parseInt(args[++i].trim()));
		  } else if (args[i].equals("-datafile")) {
			setXmlDataFile(args[++i]);
		  } else if (args[i].equals("-backupstyle")) {
			setBackupStyleName(args[++i]);
		  } else if (args[i].equals("-BIRD")) {
            birdRenderer = true;
        }
      }

	  panel = new StatGraphPanel();
	  panel.setServer(true);
	  panel.separateData = true; // signals that the data is separate from the spec
	  panel.graph.systemLocale = Locale.getDefault();
	  // SVG and the Bird renderer are static settings, so they apply to every instance, not only
	  // this one.
	  StatGraph.SVG = svg;
      StatGraph.setBirdRenderer(birdRenderer);
      
	}


	/**
	 * Arguments: data file, xml file, output file, width, height, maxobs,
	 * followed by the options -timing, -imagetype, -mapfile and -dpi.
	 */
	public static void main(String[] args) throws Exception {
		// The spec file, output file and size go to the argument constructor in its order, the
		// options after maxobs behind them; the data file and maxobs are set after it.
		String[] ssrArgs = new String[args.length - 2];
		System.arraycopy(args, 1, ssrArgs, 0, 4);
		System.arraycopy(args, 6, ssrArgs, 4, args.length - 6);
		StatGraphSSR ss = new StatGraphSSR(ssrArgs);
		ss.setXmlDataFile(args[0]);
		ss.setMaxObs(Integer.parseInt(args[5].trim()));
		try {
			ss.render();
		} catch (OutOfMemoryError e) {
			System.out.println("Java out of memory error is caught!");
			ss.abort();
		}
	}

	// add a named data model.
	public DataModel addChartModel(String name) {
	  DataModel chartModel = new DataModel();
	  chartModel.name = name;
	  this.panel.addData(chartModel);
	  return chartModel;
	}

	// add a data model.
    public void addChartModel(DataModel model) {
	  this.panel.addData(model);
    }
  
	// add OLAP data.
    public void addOLAPData(String name, OLAPDataSetInterface olap) {
	  this.panel.addOLAPData(name, olap);
    }

    // add a dynamic map provider.
    public void addMapProvider(AbstractMapProvider provider) {
	  this.panel.addMapProvider(provider);
    }

	// add a range AttrMap.
	public void addRangeAttrMap(String name, RangeAttributeMap ram) {
	  this.panel.addRangeAttrMap(name, ram);
    }

	// set an alternative proxy.
    public void setProxy(Proxy proxy) {
	  this.panel.setProxy(proxy);
    }
}
