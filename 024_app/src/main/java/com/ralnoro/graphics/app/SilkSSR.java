/*
 * Renders a chart described by XML files to an image file off-screen, and can also write an HTML
 * image map of it. Settings come from the setters or from command-line arguments. render first
 * sets the global scale, registers a parser mapping, parses an optional style file and registers
 * any data models. It then parses the data file and the layout file, and paints the first chart
 * component into an image, which it writes as BMP or PNG. Its finally block writes the map and
 * closes the streams even after a failure, and main calls abort to delete partial output when
 * memory runs out.
 */
package com.ralnoro.graphics.app;

import com.ralnoro.graphics.silk.SILKComponent;
import com.ralnoro.graphics.silk.data.SSRDataAdapter;
import com.ralnoro.graphics.silk.interfaces.BaseComponentInterface;
import com.ralnoro.graphics.silk.util.ImageMap;
import com.ralnoro.graphics.silk.util.SILKGlobal;
import com.ralnoro.graphics.silk.xml.SILKParser;
import com.ralnoro.graphics.silk.xml.SILKParserFactory;
import com.ralnoro.graphics.silk.xml.parsers.ParserUtils;
import com.ralnoro.graphics.util.BMPWriter;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.image.BufferedImage;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.util.Hashtable;
import java.util.Vector;

import javax.imageio.ImageIO;
import javax.swing.JComponent;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class SilkSSR {
	
	Vector items = new Vector();
	
	private String xmlFile = "SilkGraph.xml";
	public String getXmlFile() { return xmlFile; }
	public void setXmlFile(String file) { xmlFile = file; }
	
	private String xmlDataFile = "SilkGraphData.xml";
	public String getXmlDataFile() { return xmlDataFile; }
	public void setXmlDataFile(String file) { xmlDataFile = file; }
	
	private String outFile = "SilkGraph.png";
	public String getOutFile() { return outFile; }
	public void setOutFile(String fileName) { outFile = fileName; }
	
	private String mapFile = null;
	public String getMapFile() { return mapFile; }
	public void setMapFile(String fileName) { mapFile = fileName; }
	
	private String styleFile = null;
	public String getStyleFile() { return styleFile; }
	public void setStyleFile(String fileName) { styleFile = fileName; }
	
	private Dimension size = new Dimension(640, 480);
	public Dimension getSize() { return size; }
	public void setSize(Dimension size) { this.size = size; }
	
	/**
	 * Any value of zero or below means unscaled output.
	 */
	private int dpi = -1;
            
    private int maxobs = 0;
    public int getMaxObs() { return maxobs; }
    public void setMaxObs(int obs) { maxobs = obs; }
            
    public static final byte BMP =  1;
    public static final byte PNG =  2;
    
    private byte type = BMP;
    public byte getType() { return type; }
    public void setType(byte type) { this.type = type; }
    
    private boolean timing = false;
    public boolean getTiming() { return timing; }
    public void setTiming(boolean timing) { this.timing = timing; }
    
    private boolean mvshost = false;
    public boolean isMvsHost() { return mvshost; }
    public void setMvsHost(boolean mvshost) { this.mvshost = mvshost; }
    
    public int getDPI() { return this.dpi; }
    public void setDPI(int aInt) { this.dpi = aInt; }
    
    private boolean utf8 = false;
    public boolean isUTF8() { return utf8; }
    public void setUTF8(boolean utf8) { this.utf8 = utf8; }
    
    /**
     * The factor is relative to 96 dpi; for example, dpi 192 gives 2.0 and dpi 144 gives 1.5.
     */
    private double getScale() {
    	double mx = 1d;
    	if (dpi > 0) {
    		mx = dpi / 96d;
    	}
    	return mx;
    }
    private boolean isScaled() { return (dpi > 0); }
    /**
     * Adding 0.5 before truncating rounds half up; for example, width 641 at dpi 144 gives 961.5 +
     * 0.5, so the result is 962.
     */
    private int getScaledWidth() {
    	return (int)((size.width * getScale()) + 0.5d);
    }
    private int getScaledHeight() {
    	return (int)((size.height * getScale()) + 0.5d);
    }
    
    /**
     * The streams are kept in fields so that both the finally block of render and abort can close
     * them.
     */
    private File imageFile = null;
    private FileOutputStream imageOutStream = null;
    private BufferedOutputStream imageBOS = null;
    private File imagemapFile = null;
    private FileOutputStream mapOutStream = null;
    private PrintStream mapPrintStream = null;
    
    private Vector datamodels = null;
    
    /**
     * A null model is ignored, and the list is only created when the first model arrives; models
     * keep the order they were added in.
     */
    public void addChartModel(SSRDataAdapter model) {
    	if (model == null) { return; }
    	if (datamodels == null) { datamodels = new Vector(); }
    	datamodels.addElement(model);
    }
    
    public void render() {
     	Graphics g = null;
    	JComponent panel = null;
    	BufferedImage bi = null;
    		try {
    			// Global properties are set before any parsing, so parsed components see them;
    			// property 54 receives the scale factor.
    			SILKGlobal.getInstance().setPropertyValue(56, Boolean.TRUE);
    			SILKGlobal.getInstance().setPropertyValue(54, new Double(getScale()));

    			SILKParserFactory.addToParserLookup("ControlChartLayout","com.ralnoro.analytics.qc.graphics.xml.parsers.ShewhartParser");
    			SILKParserFactory.addToReverseParserLookup("com.ralnoro.analytics.qc.graphics.ShewhartComponent","ControlChartLayout");

    			// The style file is parsed before the data and layout files.
    			if (getStyleFile() != null) {
    				SILKParser.parse(new File(getStyleFile()));
    			}

    			// Each model is stored in the context under its name; a second model with the same
    			// name replaces the first in the Hashtable.
    			Hashtable context = new Hashtable();
    			if (datamodels != null) {
    				for (int i = 0; i < datamodels.size(); i++) {
    					SSRDataAdapter data = (SSRDataAdapter) datamodels.elementAt(i);
    					context.put(data.getName(), data.getDataModel());
    					SILKParser.addData(context, data.getName());
    				}//end for
    			}//end if

    			// The data file is parsed before the layout file, and each parse returns the
    			// context that the next one receives.
    			context = SILKParser.parse(context, new File(getXmlDataFile()));
    			context = SILKParser.parse(context, new File(getXmlFile()));

    			Object[] charts = SILKParser.getCharts(context);

    			// Only the first chart is used, and only if it is a JComponent.
    			if ((charts != null) && (charts.length > 0) && (charts[0] != null)
    					&& (charts[0] instanceof JComponent)) {
    				panel = (JComponent) charts[0];
    			}

    			// Returning here still runs the finally block below.
    			if (panel == null) { return; }
    			if (panel instanceof SILKComponent) {
    				((SILKComponent)panel).setBackBufferDrawEnabled(false);
    			}
    			// The component is notified, sized and validated before painting, so its layout is
    			// computed at the final pixel size.
    			panel.addNotify();
    			panel.setSize(new Dimension(getScaledWidth(), getScaledHeight()));
    			panel.invalidate();
    			panel.validate();

    			// TYPE_INT_RGB has no alpha channel, so the output is always opaque at the
    			// scaled size.
    			bi = new BufferedImage(getScaledWidth(), getScaledHeight(), BufferedImage.TYPE_INT_RGB);
    			g = bi.createGraphics();
    			// With double buffering off, paint draws straight into the image's Graphics.
    			panel.setDoubleBuffered(false);
    			panel.paint(g);
    			g.dispose();

    			imageFile = new File(outFile);
    			imageOutStream = new FileOutputStream(imageFile);
    			imageBOS = new BufferedOutputStream(imageOutStream);

    			// A type other than BMP or PNG writes no bytes into the opened file.
    			if (type == BMP) {
    					BMPWriter bmpWriter = new BMPWriter();
    					bmpWriter.saveBitmap(imageBOS, bi, bi.getWidth(), bi.getHeight());
    			}//end if type is BMP

    			else if (type == PNG) {
    				// With the cache off, ImageIO buffers in memory rather than in a temporary
    				// file.
    				ImageIO.setUseCache(false);
    				ImageIO.write(bi, "png", imageBOS);
    			}//end if (type == PNG)
   		}
    		catch (Exception e) {
    			// The exception is printed and not rethrown, so the caller still reaches the
    			// finally block and then returns normally.
    			e.printStackTrace();
    			System.out.println(e.toString());
    		}
    		finally {
       		//write image map
    		if (getMapFile() != null) {
    			// The map is attempted whenever a map file is set, even if an earlier step failed.
    			ImageMap imageMap = ImageMap.generateImageMap(panel, -1, -1, "SILK_IMAGE_MAP");
				Element html = imageMap.getHTML();
				if (html != null) {
					imagemapFile = new File(mapFile);
					try {
						mapOutStream = new FileOutputStream(imagemapFile);
						mapPrintStream = new PrintStream(mapOutStream);
						// Only element children of the HTML element are printed, so text and
						// whitespace nodes are skipped.
						NodeList list = html.getChildNodes();
						for (int i = 0;i < list.getLength();i ++) {
							Node n = list.item(i);
							if (n.getNodeType() == Node.ELEMENT_NODE) {
								mapPrintStream.print(ParserUtils.toString(n, false));
							}
						}
						
						mapPrintStream.flush();
						mapPrintStream.close();
						mapOutStream.close();
					}
					catch (Throwable ie) {
						ie.printStackTrace();
					}
				}				
			}
    		if (panel != null && panel instanceof BaseComponentInterface) ((BaseComponentInterface)panel).dispose();
    		// The buffered stream is closed first so its buffered bytes reach the file before the
    		// underlying stream closes.
    		if (imageOutStream != null) {   //unlock the image file
    			try {
    				imageBOS.close(); 
    				imageOutStream.close();
    			} catch (IOException ioe) {}
    		}    		
    	}   	
    }
    
    /**
     * Closes and deletes whichever output files render had already created.
     */
    private void abort() {
    	if (imageFile != null) {
    		try {
    			imageBOS.close(); 
    			imageOutStream.close();
    		} catch (IOException ioe) {}
			imageFile.delete();
		}
		if (imagemapFile != null) {
			try {
				mapPrintStream.close();
				mapOutStream.close();
			} catch (IOException ioe) {}
			imagemapFile.delete();
		}
    }
    
    public SilkSSR() {
    	this(null);
    }
    /**
     * The arguments are the data file, the layout file, the output file, then width and height.
     * Fewer than five throws ArrayIndexOutOfBoundsException, and a non-numeric size throws
     * NumberFormatException. Unknown flags are ignored.
     */
    public SilkSSR(String []args) {
    	if (args == null) { return; }
     	setXmlDataFile(args[0]);
		setXmlFile(args[1]);
		setOutFile(args[2]);
		setSize(new Dimension(Integer.parseInt(args[3].trim()), Integer.parseInt(args[4].trim())));
  
    	for(int i = 5;i < args.length;i++){
    		if(args[i].equals("-timing")){
    			setTiming(true);
    		}
    		else if(args[i].equals("-mvs")){
    			setMvsHost(true);
    		}
    		else if(args[i].equals("-utf8")){
    			setUTF8(true);
    		}
    		else if(args[i].equals("-imagetype")){
    			// Flags that take a value consume the next argument, so a flag given last with no
    			// value throws ArrayIndexOutOfBoundsException.
    			i++;
    			String imagetype = args[i];
                // Any image type other than BMP or PNG leaves the current type unchanged.
                if(imagetype.equalsIgnoreCase("BMP")){
                	setType(BMP);
                }
                else if(imagetype.equalsIgnoreCase("PNG")){
                	setType(PNG);
                }
    		}
    		else if(args[i].equals("-style")){
    			i++;
    			setStyleFile(args[i]);
    		}
    		else if(args[i].equals("-mapfile")){
    			i++;
    			setMapFile(args[i]);
    		}
    		else if (args[i].equals("-dpi")){
    			i++;
    			setDPI(Integer.parseInt(args[i].trim()));
    		}
    	}
    }
    
    /**
     * main parses the same arguments again onto the instance the constructor already filled, so
     * the settings come out the same; -timing is applied only by the constructor.
     */
    public static void main(String []args) {
    	SilkSSR s = new SilkSSR(args);
		s.setXmlDataFile(args[0]);
		s.setXmlFile(args[1]);
		s.setOutFile(args[2]);
		// This changes the existing Dimension in place rather than replacing it.
		s.getSize().setSize(new Integer(args[3].trim()).intValue(), new Integer(args[4].trim()).intValue());
  
    	for(int i = 5;i < args.length;i++){
    		if(args[i].equals("-timing")){
    			// already handled by the constructor
    		}
    		else if(args[i].equals("-mvs")){
    			s.setMvsHost(true);
    		}
    		else if(args[i].equals("-utf8")){
    			s.setUTF8(true);
    		}
    		else if(args[i].equals("-imagetype")){
    			i++;
    			String imagetype = args[i];
                if(imagetype.equalsIgnoreCase("BMP")){
                	s.setType(BMP);
                }
                else if(imagetype.equalsIgnoreCase("PNG")){
                	s.setType(PNG);
                }
    		}
    		else if(args[i].equals("-mapfile")){
    			i++;
    			s.setMapFile(args[i]);
    		}
    		else if (args[i].equals("-dpi")){
    			i++;
    			s.setDPI(Integer.parseInt(args[i].trim()));
    		}
    		else if(args[i].equals("-style")){
    			i++;
    			s.setStyleFile(args[i]);
    		}
    	}
    	// render catches every Exception itself, so only an Error reaches here. After an
    	// OutOfMemoryError the finally block of render has already run, and abort then deletes the
    	// partial files.
    	try {
    		s.render();
    	} catch (OutOfMemoryError ome) {
    		s.abort();
    	}
    }
}
