/*
 * Holds the editor-side state of one statistical graph: it loads the graph from its DOM element,
 * keeps that element in step with edits to size, DPI, border, background and attribute lists, and
 * puts saved values back on undo. load is called first with the StatGraph element, which it keeps
 * in elem along with the loaded defaults, and then with the element holding the layouts, which are
 * parsed into rootPanel. The size and scaling methods share size, designSize, actualDPI and the
 * two saved factors, and write their results back as width, height and scaling-factor attributes.
 * When a listener is set, each editing setter first sends it a snapshot element, and undo takes
 * such a snapshot, applies it and for most tags returns an element holding the values it replaced.
 */
package com.ralnoro.graphics.sgedit.statgraph;

import com.ralnoro.graphics.anno.AbstractAnno;
import com.ralnoro.graphics.anno.AnnotationContainer;
import com.ralnoro.graphics.applets.statgraph.AnnotateParser;
import com.ralnoro.graphics.applets.statgraph.GraphStyle;
import com.ralnoro.graphics.applets.statgraph.GridPanelParser;
import com.ralnoro.graphics.applets.statgraph.LayoutDataLatticeParser;
import com.ralnoro.graphics.applets.statgraph.LayoutLatticeParser;
import com.ralnoro.graphics.applets.statgraph.LayoutOverlay3DParser;
import com.ralnoro.graphics.applets.statgraph.LayoutOverlayEquatedParser;
import com.ralnoro.graphics.applets.statgraph.LayoutOverlayParser;
import com.ralnoro.graphics.applets.statgraph.StatGraph;
import com.ralnoro.graphics.applets.statgraph.sgchart.attrs.FillAttrs;
import com.ralnoro.graphics.applets.statgraph.sgchart.attrs.LineAttrs;
import com.ralnoro.graphics.applets.statgraph.sgchart.attrs.MarkerAttrs;
import com.ralnoro.graphics.applets.statgraph.sgchart.axis.Wall;
import com.ralnoro.graphics.applets.statgraph.sgchart.composite.BaseOverlayContainer;
import com.ralnoro.graphics.applets.statgraph.sgchart.composite.OverlayContainer;
import com.ralnoro.graphics.applets.statgraph.sgchart.composite.Simple2DOverlayComposite;
import com.ralnoro.graphics.applets.statgraph.sgchart.composite.StyledLineBorder;
import com.ralnoro.graphics.applets.statgraph.sgchart.encoder.ColorEncoder;
import com.ralnoro.graphics.applets.statgraph.sgchart.encoder.Encoder;
import com.ralnoro.graphics.applets.statgraph.sgchart.entry.GlobalLegend;
import com.ralnoro.graphics.applets.statgraph.sgchart.entry.GridPanel;
import com.ralnoro.graphics.applets.statgraph.sgchart.entry.Legend;
import com.ralnoro.graphics.applets.statgraph.sgchart.grid.TrellisPlot;
import com.ralnoro.graphics.applets.statgraph.sgchart.legend.LegendComponent;
import com.ralnoro.graphics.sg.elements.SGFill;
import com.ralnoro.graphics.sg.elements.SGLine;
import com.ralnoro.graphics.sg.elements.SGMarker;
import com.ralnoro.graphics.sg.elements.SGText;
import com.ralnoro.graphics.sg.interfaces.FillInterface;
import com.ralnoro.graphics.sg.interfaces.LineInterface;
import com.ralnoro.graphics.sg.interfaces.MarkerInterface;
import com.ralnoro.graphics.sg.interfaces.SGEditableElement;
import com.ralnoro.graphics.sg.interfaces.TextInterface;
import com.ralnoro.graphics.sg.util.NameGenerator;
import com.ralnoro.graphics.sg.util.SGActionEvent;
import com.ralnoro.graphics.sg.util.SGActionListener;
import com.ralnoro.graphics.sg.util.UnDoable;
import com.ralnoro.graphics.sg.util.Util;
import com.ralnoro.graphics.styles.Size;
import com.ralnoro.graphics.styles.Style;
import com.ralnoro.graphics.styles.StyleCollection;
import com.ralnoro.graphics.util.Markers;
import com.ralnoro.graphics.util.gtk.ContinuousRangeToNumericMap;
import com.ralnoro.graphics.util.gtk.ContinuousRangeToNumericMapper;
import com.ralnoro.graphics.util.gtk.NumericMapper;
import com.ralnoro.graphics.util.gtk.StringToNumericMap;
import com.ralnoro.graphics.util.gtk.StringToNumericMapper;
import com.ralnoro.graphics.util.gtk.TextStyle;
import com.ralnoro.graphics.util.gtk.ValueMap;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.geom.Point2D;
import java.beans.PropertyChangeEvent;
import java.util.ArrayList;
import java.util.ConcurrentModificationException;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Locale;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.border.Border;
import javax.swing.border.CompoundBorder;
import javax.swing.border.MatteBorder;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Adds the editor's element maps, defaults, undo snapshots and size/DPI handling on top of
 * StatGraph; undo(Object) serves UnDoable and copyDefaultAttrs serves CopyDefaultInterface.
 */
public final class StatGraphContext extends StatGraph implements UnDoable, CopyDefaultInterface  {

	public NameGenerator nameGenerator = new NameGenerator();
	/**
	 * Maps each editable graph object to the DOM element it was built from; filled and emptied
	 * together with idToSGElement by addSGElementElementPair and removeSGElementElementPair.
	 */
	public HashMap<Object,Element> sgElementToElement = new HashMap<Object,Element>();
	/**
	 * Maps the "name" attribute of an element to its editable object; a second pair with the same
	 * name replaces the earlier mapping here, while both objects stay in sgElementToElement.
	 */
	public HashMap<Object,Object> idToSGElement = new HashMap<Object,Object>();
	public HashMap scatterPlotMatrixElem = new HashMap();
	public NameGenerator nameGen = new NameGenerator();
	/**
	 * Set through setDocument, which also hands the document to graph.draw when that exists.
	 */
	Document rootDocument;
	Element outerLayout;
	JComponent graphContainer;
	/** The component that shows this graph; the component sets itself here. */
	StatGraphComponent graph;
	java.util.ArrayList sgLegends = new java.util.ArrayList();
	/**
	 * Size the scaling factors compare against: the data factor and linearScaleFactor are ratios
	 * of size.height to designSize.height. It starts at 640x480 and is replaced from
	 * designWidth/designHeight by the setGraphSize variants.
	 */
	Dimension designSize = new Dimension(640,480);	
	/**
	 * Editor wrapper of the graph style; setGraphStyle also copies its inner style into the
	 * inherited style field used by style lookups.
	 */
	SGGraphStyle sgStyle;
	private boolean updating = false;
    /**
     * Current DPI scale, read from the dataDPIScalingFactor attribute or set directly; 1 means no
     * scaling. Width and height attributes hold sizes multiplied by it, and the size methods
     * divide by it to get back to design units.
     */
    private double actualDPI;
	
	
	boolean outer2D= true;
	Color backgroundColor;
	    
    /**
     * The StatGraph element being edited. Nearly every method reads or writes its attributes, so
     * load or setElement must run before them.
     */
    Element elem;
	/**
	 * The default fields below are the option elements found at load time; copyDefaultAttrs copies
	 * them between contexts and the getDefault methods read them so the editor can offer the
	 * loaded values again.
	 */
	Element defaultBorderAttrs;
	Element defaultDataColorsAttrs;
	Element defaultDataContrastColorsAttrs;
	Element defaultMarkerSymbolAttrs;
	Element defaultLinePatternAttrs;
	/**
	 * Receives the undo snapshot element from each editing setter; addActionListener replaces it,
	 * so only one listener is kept. When null, no snapshots are sent.
	 */
	SGActionListener listener;
	/**
	 * Raw backgroundColor value from the loaded file; setBackgroundColor(null) writes it back, and
	 * when it is empty the attribute is removed instead.
	 */
	String defaultBackgroundColor = "";
	/**
	 * Raw border value from the loaded file, read by isDefaultBorderOn; empty means the default is
	 * on.
	 */
	String defaultBorder = "";
    /**
     * While true, getObjectFromElement stamps Stampable objects with the current where
     * information.
     */
    private boolean loading = false; //file is loading
    private boolean softwareRederring = false;
    /**
     * Installed as the JVM default locale and as StatGraph.sessionLocale while elements are
     * parsed, then replaced by systemLocale again.
     */
    private Locale sasSessionLocale;
    
    //saved gap and data size scaling factors
	double saveGapFactor = StatGraphContext.gapScaleFactor;
	double saveDataFactor = StatGraphContext.dataSizeScaleFactor;
    boolean viewportParms = false; //view port parms
	/**
	 * @return the viewportParms
	 */
	public boolean isViewportParms() {
		return viewportParms;
	}

	/**
	 * @param viewportParms the viewportParms to set
	 */
	public void setViewportParms(boolean viewportParms) {
		this.viewportParms = viewportParms;
	}

	/**
	 * Handles two kinds of element. A StatGraph element is stored in elem, its background, border
	 * and default lists are recorded, and the superclass loads it. Any other element is treated as
	 * the holder of layout elements, each of which is parsed and added to rootPanel, after which
	 * cross references and the global legend are resolved.
	 */
	public boolean load(Element elem) {
        // Parsing runs under the session locale; every return path below restores systemLocale, so
        // a value read under one locale is never written under another.
        Locale.setDefault(sasSessionLocale);
        StatGraph.sessionLocale = sasSessionLocale;
	    String tag = elem.getTagName();
		if (tag.equals("StatGraph")) {
		    this.elem = elem;
			FillAttrs fs = new FillAttrs();
			// Backfill style color is the fallback when the element has no usable backgroundColor.
			com.ralnoro.graphics.applets.statgraph.GraphStyle.setDefaultFillStyle(this, null, fs, "Backfill");
			// The raw attribute is kept before parsing so setBackgroundColor(null) can put the
			// file's own value back later.
			if (elem.hasAttribute("backgroundColor")) {
				defaultBackgroundColor = elem.getAttribute("backgroundColor");
			}
			// An explicit backgroundColor wins; only when it yields null is the Backfill color
			// used.
			backgroundColor = parseAttrColor("backgroundColor", this, elem);
			if (backgroundColor == null) {
				backgroundColor = fs.getColor();				
			}
			rootPanel.setBackground(backgroundColor);
	        // getAttribute returns an empty string for a missing attribute, so only a present,
	        // non-empty border value is recorded as the default.
	        String str = elem.getAttribute("border");
			if (str.length() > 0) {
				defaultBorder = str;
			}
			defaultBorderAttrs = getOptionAttrsElement(elem,"BorderAttrs");
			
			// The authored width and height are saved and replaced with the current size for the
			// superclass load, then restored right after it. Example: a file with width="800px"
			// and size.width 640 is loaded with "640", and "800px" is written back afterwards.
			String awidth = elem.getAttribute("width");
			String aheight = elem.getAttribute("height");
			elem.setAttribute("width", Integer.toString(size.width));
			elem.setAttribute("height", Integer.toString(size.height));
			//sgEditor reset width, height incorrectly, so use designWidth
			if (elem.hasAttribute("graph") && elem.getAttribute("graph").equalsIgnoreCase("false")) {
				elem.setAttribute("designWidth", Integer.toString((int)(size.width/getDPIScaleFactor())));
				elem.setAttribute("designHeight", Integer.toString((int)(size .height/getDPIScaleFactor())));
			}
			dataAntialiased = true;
			// The superclass does the actual parsing of the StatGraph element while width and
			// height hold the current size.
			boolean rc = super.load(elem);
            Locale.setDefault(systemLocale);
            StatGraph.sessionLocale = null;
             //restore width, height must before reset scaling_factor
			elem.setAttribute("width", awidth);
			elem.setAttribute("height", aheight);
			
            // The default lists are read only after the superclass load, and are kept by reference
            // for getDefaultAttrList and copyDefaultAttrs.
            defaultDataColorsAttrs = getOptionAttrsElement(elem,"DataColors");
            defaultDataContrastColorsAttrs = getOptionAttrsElement(elem,"DataContrastColors");
            defaultMarkerSymbolAttrs = getOptionAttrsElement(elem,"DataSymbols");
            defaultLinePatternAttrs = getOptionAttrsElement(elem,"DataLinePatterns");

			return rc;
		}
		
		//set the design scaling data
		gapScaleFactor = saveGapFactor;
		dataSizeScaleFactor = saveDataFactor;
	    linearScaleFactor = (double)size.height /designSize.height;
		String elemTag = "";
        // Only direct element children are looked at; text nodes and unknown tags are skipped, and
        // each recognised layout is added to rootPanel in document order.
        for (Node node = elem.getFirstChild(); node != null; node = node.getNextSibling()) {
        	if (node instanceof Element) {
            	elemTag = ((Element)node).getTagName();
            	if (elemTag.equals("LayoutOverlay")) {
                    Component c = LayoutOverlayParser.load(this,(Element)node,true);
            		rootPanel.add(c);
                    if (c instanceof OverlayContainer) {
                    }
            	} else if (elemTag.equals("LayoutOverlayEquated")) { 
                    Component c = LayoutOverlayEquatedParser.load(this,(Element)node,true);
            		rootPanel.add(c);
            	} else if (elemTag.equals("LayoutOverlay3D")) {
            		rootPanel.add(LayoutOverlay3DParser.load(this,(Element)node));
            	} else if (elemTag.equals("LayoutLattice")) { 
            		rootPanel.add(LayoutLatticeParser.load(this,(Element)node)); 
               	} 
            	else if(elemTag.equals("LayoutGridded")) { 
            		// An object already mapped to this element is reused (and may come back
            		// stamped by getObjectFromElement); otherwise a fresh GridPanel is filled by
            		// the parser.
            		GridPanel grid = (GridPanel) getObjectFromElement((Element)node);  
            		if (grid == null) {
            		    grid = new GridPanel(); 
            		}
               		GridPanelParser.load(this, (Element)node, grid, rootPanel); 
            		rootPanel.add(grid);
               	}  
                else if(elemTag.equals("LayoutDataLattice")) { 
            		rootPanel.add(LayoutDataLatticeParser.load(this,(Element)node)); 
               	}  
                else if(elemTag.equals("LayoutDataPanel")) { 
            		// LayoutDataPanel goes through the data-lattice parser with the extra true
            		// argument.
            		rootPanel.add(LayoutDataLatticeParser.load(this,(Element)node,true)); 
               	}                 
        	}
        }
        
        // When rootPanel holds no components the graph is treated as empty: the locale is restored
        // and true is returned without resolving references or the legend.
        if (rootPanel.getComponentCount() == 0) {
            //empty SG file
            Locale.setDefault(systemLocale);
            StatGraph.sessionLocale = null;
            return true;
        }
        
        boolean succeed = true;
        // Cross references are resolved only after every layout is loaded, so a legend can name a
        // plot defined in a later layout.
        resolveCrossRefs();
        
        GlobalLegend gl = getGlobalLegend();
        // The global legend is reloaded from the StatGraph element kept by the earlier load call,
        // and its result becomes the return value.
        if (gl != null) {
            succeed = reloadGlobalLegend(this.elem);
        }
        
        Locale.setDefault(systemLocale);
        StatGraph.sessionLocale = null;
        
		return succeed;
	}
	
	/**
	 * Parses one annotation with the same locale switch and static scale-factor setup as the
	 * layout branch of load, so annotations scale like the graph.
	 */
	public AbstractAnno loadAnnotation(Element elem, AnnotationContainer c) {
        Locale.setDefault(sasSessionLocale);
        StatGraph.sessionLocale = sasSessionLocale;

        //set the design scaling data
        gapScaleFactor = saveGapFactor;
        dataSizeScaleFactor = saveDataFactor;
        linearScaleFactor = (double)size.height /designSize.height;
		AbstractAnno aa = AnnotateParser.load(this, elem, c);
        
        Locale.setDefault(systemLocale);
        StatGraph.sessionLocale = null;
        return aa;
	}
	
	/**
	 * Copies the loaded defaults from another context; the elements are shared by reference, not
	 * cloned. Any other CopyDefaultInterface type is ignored.
	 */
	public void copyDefaultAttrs(CopyDefaultInterface oldDefaults) {
		if (oldDefaults instanceof StatGraphContext) {
			StatGraphContext sgc = (StatGraphContext)oldDefaults;
			this.defaultBackgroundColor = sgc.defaultBackgroundColor;
			this.defaultBorder = sgc.defaultBorder;
			this.defaultBorderAttrs = sgc.defaultBorderAttrs;
			this.defaultDataColorsAttrs = sgc.defaultDataColorsAttrs;
			this.defaultDataContrastColorsAttrs = sgc.defaultDataContrastColorsAttrs;
			this.defaultMarkerSymbolAttrs = sgc.defaultMarkerSymbolAttrs;
			this.defaultLinePatternAttrs = sgc.defaultLinePatternAttrs;
		}
	}
	
	/**
	 * Reads the graph size in design units: "px" is cut off, the number is divided by
	 * dataDPIScalingFactor (1 when absent) and truncated. Example: width "1280px" with factor 2
	 * gives 640. An empty or unparsable value gives 640x480.
	 */
	public Dimension getGraphSize() {
		int width = 640;
		int height = 480;
		double xmlValue = elem.hasAttribute("dataDPIScalingFactor" ) ? 
				Double.parseDouble(elem.getAttribute("dataDPIScalingFactor" )) : 1;
		String str = elem.getAttribute("width");
		int last = str.indexOf("px");
		if (last != -1) {
			str = str.substring(0,last);
		}
		if (str.length() > 0) {
			try {
				width = (int)(Double.parseDouble(str)/xmlValue);
			} catch (Exception e) {
				width = 640;
			}
		}
		str = elem.getAttribute("height");
		last = str.indexOf("px");
		if (last != -1) {
			str = str.substring(0,last);
		}
		if (str.length() > 0) {
			try {
				height = (int) (Double.parseDouble(str)/xmlValue);
			} catch (Exception e) {
				height = 480;
			}
		}
		return new Dimension(width,height);
	}

	/**
	 * Changes the graph to d in design units. A zero width or height is ignored, and an unchanged
	 * size does nothing, so no snapshot is sent. The attributes are written in device units and
	 * then read back through _reloadSize.
	 */
	public void setGraphSize(Dimension d) {
		if (d.width == 0 || d.height == 0) return;
		if (size.width != d.width || size.height != d.height) {
			if (listener != null) {
				// The old width and height go to the listener in a "Size" element before anything
				// changes; setGraphSize(Element) can apply such an element later.
				Element saveElem = elem.getOwnerDocument().createElement("Size");
				if (elem.hasAttribute("width")) {
					saveElem.setAttribute("width", elem.getAttribute("width"));
				}
				if (elem.hasAttribute("height")) {
					saveElem.setAttribute("height", elem.getAttribute("height"));
				}
				listener.actionPerformed(new SGActionEvent(graph,saveElem));
			}
			
			size = d;
			
			if (elem == null) {
				return;
			}
			
			//sgEditor reset size incorrectly, so use designWidth
			if (elem.hasAttribute("graph") && elem.getAttribute("graph").equalsIgnoreCase("false")) {
				elem.setAttribute("designWidth", Integer.toString(d.width));
				elem.setAttribute("designHeight", Integer.toString(d.height));
				designSize = size;
			}
	        double xmlValue = elem.hasAttribute("dataDPIScalingFactor" ) ? 
	        		Double.parseDouble(elem.getAttribute("dataDPIScalingFactor" )) : 1;
	       	// Attributes are stored multiplied by the DPI factor. Example: d 640x480 with factor
	       	// 1.5 gives width "960px" and height "720px".
	       	int width = (int) (size.getWidth() * xmlValue);
	       	int height = (int)(size.getHeight() * xmlValue);
			
			String str = width+"px";
			elem.setAttribute("width", str);
			str = height+"px";
			elem.setAttribute("height", str);
			// Reading the attributes back keeps size, the DPI division and the saved factors
			// consistent with what was just written; the "size" property change then tells the
			// component to lay out again.
			_reloadSize();
			graph.pcl.propertyChange(new PropertyChangeEvent(this, "size", null, null));
		}
	}

	public void setElement(Element sge){
		elem = sge;
	}
	
	/**
	 * Copies width and height from another element, such as a "Size" snapshot, removing them when
	 * absent, then reloads the size. It sends no snapshot and fires no property change.
	 */
	public void setGraphSize(Element newElem) {
		if (newElem.hasAttribute("width")) {
			elem.setAttribute("width", newElem.getAttribute("width"));
		} else {
			elem.removeAttribute("width");
		}
		if (newElem.hasAttribute("height")) {
			elem.setAttribute("height", newElem.getAttribute("height"));
		} else {
			elem.removeAttribute("height");
		}
		_reloadSize();
	}
	
	boolean paintChildren = false;
	/**
	 * Rebuilds size from the width/height attributes ("px" cut off, 640x480 on empty or unparsable
	 * input), divides it by dataDPIScalingFactor and recomputes the saved factors. Only
	 * scaling-factor attributes that already exist are rewritten.
	 */
	private void _reloadSize() {
		int width = 640;
		int height = 480;
		String str = elem.getAttribute("width");
		int last = str.indexOf("px");
		if (last != -1) {
			str = str.substring(0,last);
		}
		if (str.length() > 0) {
			try {
				width = (int)Double.parseDouble(str);
			} catch (Exception e) {
				width = 640;
			}
		}
		str = elem.getAttribute("height");
		last = str.indexOf("px");
		if (last != -1) {
			str = str.substring(0,last);
		}
		if (str.length() > 0) {
			try {
				height = (int) Double.parseDouble(str);
			} catch (Exception e) {
				height = 480;
			}
		}
		size = new Dimension(width,height);
	
		// A non-numeric or missing factor counts as 1. Example: width "1280px" with factor "2.0"
		// gives size.width 640.
		str = elem.getAttribute("dataDPIScalingFactor" ); //actual DPI value
        if (StatGraph.isNumber(str)) {
        	actualDPI = Double.parseDouble(str);
        } else {
        	actualDPI = 1;
        }
        if (actualDPI != 1) {
        	size.width = (int)(size.width/actualDPI);
        	size.height = (int)(size.height/actualDPI);
        }


		if (elem.hasAttribute("dataSizeScalingFactor") || elem.hasAttribute("gapScalingFactor") ) {
		    //should use new height and width
			saveDataFactor = (double)size.height/designSize.height;
			saveDataFactor = Math.pow(saveDataFactor,0.25);
			if (saveGapFactor < 1) {
				saveGapFactor = 1;
			}
			if (elem.hasAttribute("gapScalingFactor")) {
				elem.setAttribute("gapScalingFactor", Double.toString(saveGapFactor));
			}
			if (elem.hasAttribute("dataSizeScalingFactor")) {
				elem.setAttribute("dataSizeScalingFactor",Double.toString(saveDataFactor));
			}
		}
	}
	
	// a hack to get the real size
    public Dimension getSize() {
        return size;
    }
    
	
    // reload resolution
	public void setGraphSize() {
		int width = 640;
		int height = 480;
		String str = elem.getAttribute("width");
		int last = str.indexOf("px");
		if (last != -1) {
			str = str.substring(0,last);
		}
		if (str.length() > 0) {
			try {
				width = (int)Double.parseDouble(str);
			} catch (Exception e) {
				width = 640;
			}
		}
		str = elem.getAttribute("height");
		last = str.indexOf("px");
		if (last != -1) {
			str = str.substring(0,last);
		}
		if (str.length() > 0) {
			try {
				height = (int) Double.parseDouble(str);
			} catch (Exception e) {
				height = 480;
			}
		}
		size = new Dimension(width,height); 
		
		str = elem.getAttribute("designWidth");
		last = str.indexOf("px");
		if (last != -1) {
			str = str.substring(0,last);
		}
		if (str.length() > 0) {
			try {
				width = (int)Double.parseDouble(str);
			} catch (Exception e) {
				width = 640;
			}
		} else {
			width = 640;
		}
		
		str = elem.getAttribute("designHeight");
		last = str.indexOf("px");
		if (last != -1) {
			str = str.substring(0,last);
		}
		if (str.length() > 0) {
			try {
				height = (int) Double.parseDouble(str);
			} catch (Exception e) {
				height = 480;
			}
		} else {
			height = 480;
		}
		designSize = new Dimension(width,height);
	
		str = elem.getAttribute("dataDPIScalingFactor" ); //actual DPI value
        if (StatGraph.isNumber(str)) {
        	actualDPI = Double.parseDouble(str);
        } else {
        	actualDPI = 1;
        }
        if (actualDPI != 1) {
        	size.width = (int)(size.width/actualDPI);
        	size.height = (int)(size.height/actualDPI);
        }
		// Example: width "1280px", height "960px", design 640x480, factor 2: size 640x480, ratio
		// 1.0, gap 1.0*2 = 2.0, data 1.0^0.25 = 1.0.
		saveDataFactor = (double)size.height/designSize.height;
		saveGapFactor = saveDataFactor;
		
		saveDataFactor = Math.pow(saveDataFactor,0.25);
		if (actualDPI != 1) {
			// When the height ratio is zero or negative the gap factor falls back to the DPI value
			// alone instead of a product.
			if (saveGapFactor > 0) {
				saveGapFactor *= actualDPI;
			} else {
				saveGapFactor = actualDPI;
			}
		}
		elem.setAttribute("gapScalingFactor", Double.toString(saveGapFactor));
		elem.setAttribute("dataSizeScalingFactor",Double.toString(saveDataFactor));
    	elem.setAttribute("dataDPIScalingFactor", Double.toString(1));

		return ;
	}
	 
	
	/**
	 * Rescales the graph size and the scaling factors for the given dpi.
	 * @param dpi
	 */
    public void setGraphSize(double dpi) { 
		int width = 640;
		int height = 480;
		double xmlValue = elem.hasAttribute("dataDPIScalingFactor" ) ? 
				Double.parseDouble(elem.getAttribute("dataDPIScalingFactor" )) : 1;
		String str = elem.getAttribute("width");
		int last = str.indexOf("px");
		if (last != -1) {
			str = str.substring(0,last);
		}
		if (str.length() > 0) {
			try {
				width = (int)(Double.parseDouble(str)/xmlValue);
			} catch (Exception e) {
				width = 640;
			}
		}
		str = elem.getAttribute("height");
		last = str.indexOf("px");
		if (last != -1) {
			str = str.substring(0,last);
		}
		if (str.length() > 0) {
			try {
				height = (int) (Double.parseDouble(str)/xmlValue);
			} catch (Exception e) {
				height = 480;
			}
		}
		size = new Dimension(width,height); 
		str = elem.getAttribute("designWidth");
		last = str.indexOf("px");
		if (last != -1) {
			str = str.substring(0,last);
		}
		if (str.length() > 0) {
			try {
				width = (int)Double.parseDouble(str);
			} catch (Exception e) {
				width = 640;
			}
		} else {
			width = 640;
		}
		
		str = elem.getAttribute("designHeight");
		last = str.indexOf("px");
		if (last != -1) {
			str = str.substring(0,last);
		}
		if (str.length() > 0) {
			try {
				height = (int) Double.parseDouble(str);
			} catch (Exception e) {
				height = 480;
			}
		} else {
			height = 480;
		}		
		designSize = new Dimension(width,height);
		// Example: width "1280px" with stored factor 2 gives design width 640; with design 640x480
		// and dpi 1.5 the new factor is 1.5.
		actualDPI = dpi == -1 ? 1 : dpi;

		// The attribute is written when a DPI is given, or rewritten as "1.0" when dpi is -1 but
		// the attribute already exists; the static dataDPIScaleFactor follows it.
		if (dpi != -1  || elem.hasAttribute("dataDPIScalingFactor")) {//setdpi
			elem.setAttribute("dataDPIScalingFactor", Double.toString(actualDPI));
			dataDPIScaleFactor = actualDPI;
		}
		if (elem.hasAttribute("dataSizeScalingFactor") || elem.hasAttribute("gapScalingFactor") ) {
			// Continuing the example: ratio 480/480 = 1, gap 1*1.5 = 1.5, data 1.0. Scaling
			// attributes and static fields change only if they already exist in elem.
			saveDataFactor = (double)size.height/designSize.height;
			saveGapFactor = saveDataFactor;
			if (actualDPI != 1) {
				if (saveGapFactor > 0) {
					saveGapFactor *= actualDPI;
				} else {
					saveGapFactor = actualDPI;
				}
			}
			// Here the gap factor is raised to at least 1 after the DPI product.
			if (saveGapFactor < 1) {
				saveGapFactor = 1;
			} 
			saveDataFactor = Math.pow(saveDataFactor,0.25);
			if (elem.hasAttribute("gapScalingFactor")) {
				elem.setAttribute("gapScalingFactor", Double.toString(saveGapFactor));
				gapScaleFactor = saveGapFactor;
			}
			if (elem.hasAttribute("dataSizeScalingFactor")) {
				elem.setAttribute("dataSizeScalingFactor",Double.toString(saveDataFactor));
				dataSizeScaleFactor = saveDataFactor;
			}
		}
		// The compound assignment truncates to int: 640*1.5 = 960 and 480*1.5 = 720, while 641*1.5
		// = 961.5 becomes 961. linearScaleFactor is then 720/480 = 1.5.
		size.width *= actualDPI;
		size.height *= actualDPI;
        linearScaleFactor = (double)size.height /designSize.height;

    }
    
    /**
     * Marks savedDataDPIScalingFactor as "1.0" and, when a DPI other than 1 is active, recomputes
     * the factors from the raw height attribute and the current designSize. Here the gap factor is
     * raised to at least 1 before being multiplied by the DPI.
     */
    public void resetActualDPI() {
        elem.setAttribute("savedDataDPIScalingFactor", Double.toString(1));
        int width = 640;
        int height = 480;
        String str = elem.getAttribute("width");
        int last = str.indexOf("px");
        if (last != -1) {
            str = str.substring(0,last);
        }
        if (str.length() > 0) {
            try {
                width = (int)Double.parseDouble(str);
            } catch (Exception e) {
                width = 640;
            }
        }
        str = elem.getAttribute("height");
        last = str.indexOf("px");
        if (last != -1) {
            str = str.substring(0,last);
        }
        if (str.length() > 0) {
            try {
                height = (int) Double.parseDouble(str);
            } catch (Exception e) {
                height = 480;
            }
        }
        Dimension gsize = new Dimension(width,height); 
        
        if (actualDPI != 1) {
            // Example: height "960px", design height 480, actualDPI 2: ratio 2, gap 2*2 = 4, data
            // 2^0.25, and dataDPIScalingFactor is written as "2.0".
            saveDataFactor = (double)gsize.height/designSize.height;
            saveGapFactor = saveDataFactor;
            if (saveGapFactor < 1) {
                saveGapFactor = 1;
            } 
            saveGapFactor *=  actualDPI;
            saveDataFactor = Math.pow(saveDataFactor,0.25);
            elem.setAttribute("dataDPIScalingFactor", Double.toString(actualDPI));
            elem.setAttribute("gapScalingFactor", Double.toString(saveGapFactor));
            elem.setAttribute("dataSizeScalingFactor",Double.toString(saveDataFactor));
        }
    }
    /*
     * reset dpi, remembering the given dpi as the saved one
     */
    public void resetDPI(double dpi) {
        elem.setAttribute("dataDPIScalingFactor", Double.toString(1));
        elem.setAttribute("savedDataDPIScalingFactor", Double.toString(dpi));
        
        if (actualDPI != 1) {
            saveDataFactor = (double)size.height/designSize.height;
            saveGapFactor = saveDataFactor;
            if (saveGapFactor < 1) {
                saveGapFactor = 1;
            } 
            dataSizeScaleFactor = saveDataFactor = Math.pow(saveDataFactor,0.25);
            elem.setAttribute("dataDPIScalingFactor", Double.toString(actualDPI));
            elem.setAttribute("gapScalingFactor", Double.toString(saveGapFactor));
            elem.setAttribute("dataSizeScalingFactor",Double.toString(saveDataFactor));
        }
    }

    /**
     * Registers an object under both its element and that element's "name" attribute, so it can be
     * found from either side.
     */
    public void addSGElementElementPair(Object sge, Element elem) {
		sgElementToElement.put(sge, elem);
		idToSGElement.put(elem.getAttribute("name"), sge);
	}
	public void removeSGElementElementPair(Object sge, Element elem) {
		sgElementToElement.remove(sge);
		idToSGElement.remove(elem.getAttribute("name"));
	}
	public Element getElementFromSGElement(Object sge) {
		return sgElementToElement.get(sge);
	}
	/**
	 * Returns null for an unknown id; a mapped object that is not an SGEditableElement makes the
	 * cast throw ClassCastException.
	 */
	public SGEditableElement getSGElementFromID(Object id) {
		Object obj = idToSGElement.get(id);
		return (SGEditableElement)obj;
	}
	/**
	 * The drawing layer of the component, when present, is given the same document so both work on
	 * one tree.
	 */
	public void setDocument(Document doc) {
		rootDocument = doc;
		if (graph != null && graph.draw != null) {
			graph.draw.setDocument(doc);
		}
	}
	
	public Document getDocument() {
		return rootDocument;
	}
	
	public void setOuterLayout(Element elem) {
		outerLayout = elem;
	}
	public Element getOuterLayout() {
		return outerLayout;
	}

	public JComponent getGraphContainer() {
		return graphContainer;
	}
	
	public void setGraphContainer(JComponent graph) {
		graphContainer = graph;
	}
	/**
	 * Keeps the editor wrapper and sets the inherited style to its inner style, which the
	 * default-style helpers below read.
	 */
	public void setGraphStyle(SGGraphStyle sgg) {
		sgStyle = sgg;
		this.style = sgg.getGraphStyle();
	}
	
	public SGGraphStyle getGraphStyle() {
		return sgStyle;
	}

        public void setStyle(Style sgg) {
                sgStyle.setStyle(sgg);
        }

        /**
         * Resolves the ValueText font and color for the given context into a fresh SGText; nothing
         * is cached.
         */
        public TextInterface getTextStyle(String context) {
                TextStyle ts = new TextStyle();
            com.ralnoro.graphics.applets.statgraph.GraphStyle.setDefaultTextStyle(this, context, ts, "ValueText");
                return new SGText(ts.getFont(),ts.getColor());
        }
        
        /**
         * Marker defaults come from GraphDataStyleDefault for the context; the shape index is
         * passed to SGMarker with 2 added.
         */
        public MarkerInterface getMarkerStyle(String context) {
                MarkerAttrs ms = new MarkerAttrs();
            com.ralnoro.graphics.applets.statgraph.GraphStyle.setDefaultMarkerStyle(this, context, ms, "GraphDataStyleDefault");
                return new SGMarker(ms.getShape()+2,ms.getSize(),ms.getColor());
        }

        /**
         * Fill and line defaults below follow the same pattern: default data style for the
         * context, wrapped in a new SG element.
         */
        public FillInterface getFillStyle(String context) {
                FillAttrs fs = new FillAttrs();
            com.ralnoro.graphics.applets.statgraph.GraphStyle.setDefaultDataFillStyle(this, context, fs, "GraphDataStyleDefault");
                return new SGFill(fs.getColor());
        }
        
        public LineInterface getLineStyle(String context) {
                LineAttrs ls = new LineAttrs();
            com.ralnoro.graphics.applets.statgraph.GraphStyle.setDefaultDataLineStyle(this, context, ls, "GraphDataStyleDefault");
                return new SGLine(ls.getLinePattern(),ls.getWidth(),ls.getColor());
        }
        
        public StyleCollection getAllStyles() {
            return sgStyle.getAllStyles();
        }
        
    /**
     * graphNamesRefs maps a legend or similar object to the array of graph names it refers to;
     * removing a key stops it from being resolved.
     */
    public void removeGraphReference(Object obj) {
        if (graphNamesRefs != null) graphNamesRefs.remove(obj);
    }
    public String[] getGraphReference(Object obj) {
        return (String[])graphNamesRefs.get(obj);
    }

    /**
     * Runs a first pass for continuous legends before the superclass resolves references. Only the
     * first referenced name is looked up. A legend whose scatter plot has neither encoder 16 nor
     * 17, whose surface plot has no encoder 4, or whose contour plot draws only lines, is attached
     * directly with setLegend(lc, false) and dropped from the references.
     */
    protected void resolveCrossRefs() {
        try {
        java.util.Iterator e = graphNamesRefs.keySet().iterator();
        ArrayList removeList = new ArrayList();
        while (e.hasNext()) {
            Object key = e.next();
            if (key instanceof SGContinuousLegend) {
                SGContinuousLegend lc = (SGContinuousLegend) key;
                String[] gids = (String[]) graphNamesRefs.get(key);
                Object ref = graphNamesTable.get(gids[0]);
                // instanceof is already false for null, so the null tests do not change which
                // branch runs.
                if (ref != null && ref instanceof SGScatterOverlay) {
                     SGScatterOverlay plot = (SGScatterOverlay) ref;
                     ColorEncoder ce = (ColorEncoder) plot.getEncoder((byte) 16);
                     if (ce == null) {
                         ce = (ColorEncoder) plot.getEncoder((byte) 17);
                     }
                     if (ce == null) {
                         plot.setLegend(lc, false);
                         removeList.add(key);
                     }
                } else if (ref != null && ref instanceof SGContourOverlay) {
                     SGContourOverlay plot = (SGContourOverlay) ref; 
                     // Only line-only contours take the direct route; a contour with a smooth or
                     // area fill is left to the superclass.
                     if (plot.hasLines && !plot.hasSmoothFill && !plot.hasAreaFill) {
                         plot.setLegend(lc, false);
                         removeList.add(key);
                     }
                } else if (ref != null && ref instanceof SGSurfaceOverlay) {
                    SGSurfaceOverlay plot = (SGSurfaceOverlay) ref;
                    ColorEncoder ce = (ColorEncoder) plot.getEncoder((byte) 4);
                    if (ce == null) {
                        plot.setLegend(lc, false);
                        removeList.add(key);
                   }
               }
            }
         }
         
         // Keys are removed after the loop, because removing them while iterating the key set
         // would throw ConcurrentModificationException.
         for (int i = 0; i < removeList.size(); i++) {
            removeGraphReference(removeList.get(i));
         }
        } catch (ConcurrentModificationException e) { 
        }
         
        // The superclass resolve runs whether or not the first pass completed; a
        // ConcurrentModificationException there only stops the first pass early.
        super.resolveCrossRefs();
        
        // After resolving, discrete legends failing isValidDiscreteLegend and legend components
        // whose first graph name has no table entry are collected and then removed, again outside
        // the iteration.
        java.util.Iterator e = graphNamesRefs.keySet().iterator();
        ArrayList badRefs = new ArrayList();
        
        while (e.hasNext()) {
            Object key = e.next();
            if (key instanceof Legend && !isValidDiscreteLegend((Legend) key)) {
                badRefs.add(key);
            } else if (key instanceof LegendComponent) {
                String[] gids = (String[]) graphNamesRefs.get(key);
                if (graphNamesTable.get(gids[0]) == null) {
                    badRefs.add(key);
                }
            }
        }
        for (int i = 0; i < badRefs.size(); i++) {
            graphNamesRefs.remove(badRefs.get(i));
        }
    }


    public void addSGLegend(Object leg) {
    	sgLegends.add(leg);
    }
    
    public ArrayList getSGLegends() {
    	return sgLegends;
    }
    
    
    /**
     * Objects already returned by getObjectFromElement; a repeat request during loading gets a new
     * stamp instead of the same object. setLoading clears it.
     */
    private HashSet usedList = new HashSet();  //objects already handed out
    private JPanel footnotePanel;
    private JPanel titlePanel;
    
    /**
     * While loading, a Stampable object is returned itself the first time and as newStamp() on
     * each later request, and whichever is returned gets a WhereInfo with the current where
     * fields. Outside loading the object is returned unchanged and only recorded.
     */
    public Object getObjectFromElement(Element elemID) {
        Object obj = super.getObjectFromElement(elemID);
        if (loading && (obj instanceof Stampable)) {
            Stampable stamp = (Stampable) obj;
            //a reused object gets a new stamp
            if (usedList.contains(obj) ) {
                stamp = stamp.newStamp();
            } else {
                usedList.add(obj);
            }
            
            // The where fields are copied at this call, so each stamp keeps the filter that was
            // active when its element was reached; setWhereInfo puts such a snapshot back.
            WhereInfo whereInfo = new WhereInfo();
            whereInfo.allWhereExpressions = allWhereExpressions;
            whereInfo.whereDataModelName =whereDataModelName; 
            whereInfo.whereExpression = whereExpression;
            whereInfo.whereVars = whereVars;
            whereInfo.xUnionAllPages = xUnionAllPages;
            whereInfo.yUnionAllPages = yUnionAllPages;
            
            stamp.setWhereInfo(whereInfo);
            return stamp;
        } else if (obj != null) {
            usedList.add(obj);
        }
        return obj;
    }
    

    /**
     * Gives an overlay container a fresh 2D composite with a wall whose fill and edge follow
     * wallDisplay, copies the graph's antialiasing and subpixel settings onto it, and for an
     * OverlayContainer sets viewports, the popup menu and the selection listener.
     */
    public static void initComposite(StatGraph graph, Element elem, BaseOverlayContainer oc) {
             
        Element ce = StatGraph.getOptionAttrsElement(elem, "ContourPlotParm");
        if (ce != null) {
            ce.getAttribute("contourType");
        }
        
        Simple2DOverlayComposite soc = new Simple2DOverlayComposite();
        oc.setComposite(soc);
        Wall w = new com.ralnoro.graphics.applets.statgraph.sgchart.axis.Wall(true);
        com.ralnoro.graphics.applets.statgraph.GraphStyle.setDefaultLineStyle(graph,null,w.getEdgeStyle(),"WallFill");
        com.ralnoro.graphics.applets.statgraph.GraphStyle.setDefaultLineStyle(graph,null,w.getAxisLineStyle(),"AxisLines");
        // Empty wallDisplay: fill on, edge on unless the WallFill style gives a frameBorder other
        // than "true". STANDARD and ALL turn both on, NONE both off. Any other value is matched by
        // substring, case-insensitive: "fill" gives fill only, "FillOutline" gives both.
        String str = elem.getAttribute("wallDisplay");
        if (str.length() == 0) {
            str = graph.style.getStyleAttribute("WallFill","frameBorder");
            if (str != null && !str.equalsIgnoreCase("true")) {
                w.setEdgeOn(false);
            } else {
                w.setEdgeOn(true);
            }
            w.setFillOn(true);
        } else if (str.equalsIgnoreCase("STANDARD")) {
            w.setFillOn(true);
            w.setEdgeOn(true);
        } else if (str.equalsIgnoreCase("NONE")) {
            w.setFillOn(false);
            w.setEdgeOn(false);
        } else if (str.equalsIgnoreCase("ALL")) {
            w.setFillOn(true);
            w.setEdgeOn(true);
        } else {
            str = str.toUpperCase();
            if (str.indexOf("FILL") == -1) {
                w.setFillOn(false);
            } else {
                w.setFillOn(true);
            }
            if (str.indexOf("OUTLINE") == -1) {
                w.setEdgeOn(false);
            } else {
                w.setEdgeOn(true);
            }
        }
        
        // The wall color is parsed only when the fill is shown.
        if (w.isFillOn()) {
            LayoutOverlayParser.parseWallColor(graph, elem,w.getFillStyle());
        }

        soc.setWall(w);
        soc.dataDisplayAntialiased = graph.dataAntialiased;
        soc.axisDisplayAntialiased = graph.axisAntialiased;
        soc.subpixelRendering = graph.subpixelRendering;
        // The composite is registered with the graph so later subpixel rendering changes reach it.
        graph.addSubpixelRenderer(soc);
        
        if (oc instanceof OverlayContainer) {
            OverlayContainer overlay = (OverlayContainer) oc;
            // Indices 0 and 1 follow xAxisViewportEnabled and 2 and 3 follow yAxisViewportEnabled;
            // all four are off when the graph runs on a server.
            overlay.setViewportEnabled(0, !graph.server && graph.xAxisViewportEnabled);
            overlay.setViewportEnabled(1, !graph.server && graph.xAxisViewportEnabled);
            overlay.setViewportEnabled(2, !graph.server && graph.yAxisViewportEnabled);
            overlay.setViewportEnabled(3, !graph.server && graph.yAxisViewportEnabled);
            
            if (!graph.server) {
                // The popup menu is created once and kept on the graph, so every overlay container
                // of that graph shares it.
                if (graph.chartPopupMenu == null) {
                    graph.chartPopupMenu = OverlayContainer.createChartPopupMenu();
                }
                
                overlay.setChartPopupMenu(graph.chartPopupMenu);
            }
            
            if (graph.selectionListener != null) {
                    overlay.addSelectionListener(graph.selectionListener);
            }
         }
                
    }

    
    public boolean isUpdating() {
        return updating;
    }

    public void setUpdating(boolean updating) {
        this.updating = updating;
    }
    
    
    /**
     * Prefers the superclass footnote panel. Otherwise, when graph is set and its container is not
     * a TrellisPlot, a GridPanel is created once, given the container background and padding, and
     * added at SOUTH of rootPanel. For a TrellisPlot, or before graph is set, the result can be
     * null.
     */
    public JPanel getFootnotePanel() {
        JPanel panel = super.getFootnotePanel();
        if (panel == null && graph != null) {
            if (footnotePanel == null && !(graph.graphContainer instanceof TrellisPlot)) {
                footnotePanel = new GridPanel();
                if (graphContainer != null) {
                    footnotePanel.setBackground(graphContainer.getBackground());
                }
                ((GridPanel)footnotePanel).setRowGutter(0, StatGraph.getExtraPadding());    
                rootPanel.add(footnotePanel, BorderLayout.SOUTH);
            } 
            return footnotePanel;
        } else {
            return panel;
        }
    }
    
    /**
     * Returns an existing footnote panel without creating one.
     */
    public JPanel getFootnotePanelIfExist() {
        if (footnotePanel != null) {
            return footnotePanel;
        } else
            return super.getFootnotePanel();
    }
    
    /**
     * Returns an existing title panel without creating one.
     */
    public JPanel getTitlePanelIfExist() {
        if (titlePanel != null) {
            return titlePanel;
        } else {
            return super.getTitlePanel();
        }
    }
    
    /**
     * Detaches the title panel and clears the field so the next getTitlePanel builds a new one;
     * nothing changes for a TrellisPlot container.
     */
    public void removeTitlePanel() {
        if (titlePanel != null && graph.graphContainer != null) {
            if (!(graph.graphContainer instanceof TrellisPlot) ) {
                titlePanel.getParent().remove(titlePanel);
                titlePanel = null;
            }
        }
    }
    
    /**
     * Same as removeTitlePanel for the footnote panel.
     */
    public void removeFootnotePanel() {
        if (footnotePanel != null && graph.graphContainer != null) {
            if (!(graph.graphContainer instanceof TrellisPlot)) {
                footnotePanel.getParent().remove(footnotePanel);
                footnotePanel = null;
            }
        }
    }
    
    /**
     * Title counterpart of getFootnotePanel, placing the created panel at NORTH of rootPanel.
     */
    public JPanel getTitlePanel() {
        JPanel panel = super.getTitlePanel();
        if (panel == null && graph != null) {
            if (titlePanel == null && !(graph.graphContainer instanceof TrellisPlot)) {
                titlePanel = new GridPanel();
                 if (graphContainer != null) {
                     titlePanel.setBackground(graphContainer.getBackground());
                 }
                ((GridPanel)titlePanel).setRowGutter(0, StatGraph.getExtraPadding());    
                rootPanel.add(titlePanel, BorderLayout.NORTH);
           }
           return titlePanel;
        } else {
            return panel;
        }
    }
    
    public double getDPIScaleFactor() {
        return actualDPI;
    }
    
    
    //Objects should remember the WhereExpression during load
    void setWhereInfo(WhereInfo info) {
        if (info == null) {
            whereExpression = null;
            allWhereExpressions = null;
            whereDataModelName =null; 
            whereVars = null;
            xUnionAllPages = false;
            yUnionAllPages = false;
        } else {
            whereExpression = info.whereExpression;
            allWhereExpressions = info.allWhereExpressions;
            whereDataModelName = info.whereDataModelName; 
            whereVars = info.whereVars;
            xUnionAllPages = info.xUnionAllPages;
            yUnionAllPages = info.yUnionAllPages;
        }
    }

    
    /* State management */
	public Element getState() {
		Element curr = (Element) elem.cloneNode(false);
		Element ba = getOptionAttrsElement(elem,"BorderAttrs");
		if (ba != null) {
			curr.appendChild(ba.cloneNode(false));
		}
		return curr;
	}
	
	/**
	 * Restores border, BorderAttrs and borderAttrs from a snapshot, then rebuilds the border of
	 * rootPanel the same way _setBorder does. The snapshot's BorderAttrs node is moved into elem,
	 * not copied.
	 */
	void _undoBorder(Element oldElem) {
		if (oldElem.hasAttribute("border")) {
			elem.setAttribute("border", oldElem.getAttribute("border"));
		} else {
			elem.removeAttribute("border");
		}
		Element ba = getOptionAttrsElement(elem,"BorderAttrs");
		// The snapshot may be the BorderAttrs element itself or an element holding it as a child.
		Element ba2 = oldElem.getTagName().equals("BorderAttrs") ? oldElem : getOptionAttrsElement(oldElem,"BorderAttrs");
		if (ba2 != null) {
			if (ba == null) {
				elem.appendChild(ba2);
			} else {
				elem.replaceChild(ba2,ba);
			}
		} else if (ba != null) {
			elem.removeChild(ba);
		}
		if (oldElem.hasAttribute("borderAttrs")) {
			elem.setAttribute("borderAttrs", oldElem.getAttribute("borderAttrs"));
		} else {
			elem.removeAttribute("borderAttrs");
		}
		
		// A missing or empty border attribute means the border is on; any value other than "true"
		// turns it off.
		String str = elem.getAttribute("border");
		boolean borderOn = true;
		if (str.length() > 0) {
			borderOn = str.equalsIgnoreCase("true");
		}
		if (borderOn) {
			LineAttrs borderStyle = new LineAttrs();
            com.ralnoro.graphics.applets.statgraph.GraphStyle.setDefaultLineStyle(this, elem.getAttribute("borderAttrs"), borderStyle, "BorderLines");
			if (ba2 != null) {
				parseLineAttrs(this, ba2, borderStyle);
			}
        	Color bc = borderStyle.getColor();
        	int bp = borderStyle.getLinePattern();
        	int bt = borderStyle.getWidth();
        	Border border = rootPanel.getBorder();
        	// A StyledLineBorder is replaced outright. Another CompoundBorder keeps its inside
        	// part under a new styled outer line, and any other border is kept inside the new
        	// line.
        	if (border != null && !(border instanceof StyledLineBorder)) {
        	    if (border instanceof CompoundBorder) {
        	        rootPanel.setBorder(BorderFactory.createCompoundBorder(new StyledLineBorder(bc,bp,bt), ((CompoundBorder)border).getInsideBorder()));
        	    } else {
                    rootPanel.setBorder(BorderFactory.createCompoundBorder(new StyledLineBorder(bc,bp,bt),border));
        	    }
        	} else {
    		    rootPanel.setBorder(new StyledLineBorder(bc,bp,bt));
        	}
		} else {
			// Turning the border off removes a lone StyledLineBorder and reduces a CompoundBorder
			// to its inside part; other borders stay.
			Border border = rootPanel.getBorder();
			if (border instanceof StyledLineBorder) {
	    		rootPanel.setBorder(null);
			} else if (border instanceof CompoundBorder) {
			    rootPanel.setBorder(((CompoundBorder)border).getInsideBorder());
			}
		}

	}
	
	/**
	 * Restores backgroundAttrs and backgroundColor from a snapshot, recolors rootPanel and
	 * rebuilds the border so a MatteBorder padding takes the new color. When the border is on and
	 * a CompoundBorder's inside is not a MatteBorder, the border stays as it is.
	 */
	void _undoBackground(Element oldElem) {
		if (oldElem.hasAttribute("backgroundAttrs")) {
			elem.setAttribute("backgroundAttrs", oldElem.getAttribute("backgroundAttrs"));
		} else {
			elem.removeAttribute("backgroundAttrs");
		}
		if (oldElem.hasAttribute("backgroundColor")) {
			elem.setAttribute("backgroundColor", oldElem.getAttribute("backgroundColor"));
		} else {
			elem.removeAttribute("backgroundColor");
		}
		Border border = rootPanel.getBorder();
		FillAttrs fillStyle = new FillAttrs();
        com.ralnoro.graphics.applets.statgraph.GraphStyle.setDefaultFillStyle(this, null, fillStyle, "Backfill");
		Color bgColor = parseAttrColor("backgroundColor", this, elem);
		if (bgColor == null) {
			bgColor = fillStyle.getColor();				
		}
		rootPanel.setBackground(bgColor);
        String str = elem.getAttribute("border");
        boolean borderOn = true;
		if (str.length() > 0) {
			borderOn = str.equalsIgnoreCase("true");
		}
		if (borderOn) {
			LineAttrs borderStyle = new LineAttrs();
            com.ralnoro.graphics.applets.statgraph.GraphStyle.setDefaultLineStyle(this, elem.getAttribute("borderAttrs"), borderStyle, "BorderLines");
			Element ba = getOptionAttrsElement(elem,"BorderAttrs");
			if (ba != null) {
				parseLineAttrs(this, ba, borderStyle);
			}
        	Color bc = borderStyle.getColor();
        	int bp = borderStyle.getLinePattern();
        	int bt = borderStyle.getWidth();
        	if (border != null && !(border instanceof StyledLineBorder)) {
        	    if (border instanceof CompoundBorder) {
        	     	Border inside = ((CompoundBorder)border).getInsideBorder();
    	    		if (inside instanceof MatteBorder) {
    	    		    // The matte padding keeps its insets and only changes color; insets of
    	    		    // 4,4,4,4 come back as a new 4,4,4,4 MatteBorder in bgColor.
    	    		    Insets insets = inside.getBorderInsets(rootPanel);
            	        rootPanel.setBorder(BorderFactory.createCompoundBorder(new StyledLineBorder(bc,bp,bt), BorderFactory.createMatteBorder(insets.top,insets.left,insets.bottom,insets.right,bgColor)));
    	    		}
        	    } else if (border instanceof MatteBorder) {
    	    		Insets insets = border.getBorderInsets(rootPanel);
        	        rootPanel.setBorder(BorderFactory.createCompoundBorder(new StyledLineBorder(bc,bp,bt), BorderFactory.createMatteBorder(insets.top,insets.left,insets.bottom,insets.right,bgColor)));
        	    }
        	} else {
    		    rootPanel.setBorder(new StyledLineBorder(bc,bp,bt));
        	}
		} else if (border instanceof MatteBorder) {
            Insets insets = border.getBorderInsets(rootPanel);
   	        rootPanel.setBorder(BorderFactory.createMatteBorder(insets.top,insets.left,insets.bottom,insets.right,bgColor));
		}

	}
	
	/**
	 * Puts width and height back from a snapshot element, dividing the parsed numbers by
	 * actualDPI, resizes rootPanel and recomputes the saved factors from the new height. Missing
	 * attributes keep the current size, and only scaling attributes already in elem are rewritten.
	 */
	void _undoSize(Element oldElem) {
		int width = size.width;
		int height = size.height;
		if (oldElem.hasAttribute("width")) {
			String str = oldElem.getAttribute("width");
			elem.setAttribute("width",str);
			int last = str.indexOf("px");
			if (last != -1) {
				str = str.substring(0,last);
			}
			if (str.length() > 0) {
				try {
					width = (int)Double.parseDouble(str);
				} catch (Exception e) {
					width = size.width;
				}
			}
			if (actualDPI != -1) {
		       	width = (int)(width/actualDPI);
			}
		}
		if (oldElem.hasAttribute("height")) {
			String str = oldElem.getAttribute("height");
			elem.setAttribute("height",str);
			int last = str.indexOf("px");
			if (last != -1) {
				str = str.substring(0,last);
			}
			if (str.length() > 0) {
				try {
					height = (int) Double.parseDouble(str);
				} catch (Exception e) {
					height = size.height;
				}
			}	
			if (actualDPI != -1) {
		       	height = (int)(height/actualDPI);
			}
		}
		size = new Dimension(width,height);

		rootPanel.setSize(size);

		if (elem.hasAttribute("dataSizeScalingFactor") || elem.hasAttribute("gapScalingFactor") ) {
			//should use new height and width
			saveDataFactor = (double)size.height/designSize.height;
			saveGapFactor = saveDataFactor;
			saveGapFactor = Math.pow(saveDataFactor,0.25);
			if (saveGapFactor < 1) {
				saveGapFactor = 1;
			}
			if (elem.hasAttribute("gapScalingFactor")) {
				elem.setAttribute("gapScalingFactor", Double.toString(saveGapFactor));
			}
			if (elem.hasAttribute("dataSizeScalingFactor")) {
				elem.setAttribute("dataSizeScalingFactor",Double.toString(saveDataFactor));
			}
		}
	}
	
	/* Used by sgEditor to Switches Border On/Off */
	void setBorderOn(boolean borderOn) {
		if (listener != null) {
			Element savedElem = elem.getOwnerDocument().createElement("Border");
			if (elem.hasAttribute("border")) {
				savedElem.setAttribute("border", elem.getAttribute("border"));
			}
			listener.actionPerformed(new SGActionEvent(this,savedElem));
		}
		if (borderOn) {
			elem.setAttribute("border","true");
		} else {
			elem.setAttribute("border","false");
		}
		_setBorder();
	}
	
	/**
	 * A missing or empty border attribute counts as on, matching the rule in _undoBorder and
	 * _undoBackground.
	 */
	boolean isBorderOn() {
		String value = elem.getAttribute("border");
		return (value == null || value.length() == 0 || "true".equalsIgnoreCase(value));
	}
	
	//used by sgeditor only
	String getBorderOn() {
	    // Returns the raw value, empty when the attribute is missing, so the editor can tell an
	    // unset border from an explicit one.
	    String value = elem.getAttribute("border");
	    return value;
	}
	
	/* Reports the current BorderAttrs to the listener for undo */
	private void saveCurrentBorderAttrs() {
		if (listener != null) {
			Element ba = getOptionAttrsElement(elem,"BorderAttrs");
			Element savedElem = ba == null ? elem.getOwnerDocument().createElement("BorderAttrs") : (Element)ba.cloneNode(false);
			listener.actionPerformed(new SGActionEvent(this,savedElem));
		}
	}
	
	/* set color of the border line */
	void setBorderColor(Color color) {
		saveCurrentBorderAttrs();
		Element ba = getOptionAttrsElement(elem,"BorderAttrs");
		if (ba == null) {
			ba = elem.getOwnerDocument().createElement("BorderAttrs");
			elem.appendChild(ba);
		}
		ba.setAttribute("border",elem.getAttribute("border"));
	    String clr = "CX" + Integer.toHexString(color.getRGB()).substring(2).toUpperCase();
		ba.setAttribute("color", clr);
		_setBorder();
	}

	/**
	 * Resolves the line from the BorderLines style in the borderAttrs context, lets the
	 * BorderAttrs child override it, and applies it to rootPanel, keeping any non-styled border
	 * inside the line.
	 */
	private void _setBorder() {
		boolean borderOn = isBorderOn();
		Element ba = getOptionAttrsElement(elem,"BorderAttrs");
		if (borderOn) {
			LineAttrs borderStyle = new LineAttrs();
            com.ralnoro.graphics.applets.statgraph.GraphStyle.setDefaultLineStyle(this, elem.getAttribute("borderAttrs"), borderStyle, "BorderLines");
			if (ba != null) {
				parseLineAttrs(this, ba, borderStyle);
			}
        	Color bc = borderStyle.getColor();
        	int bp = borderStyle.getLinePattern();
        	int bt = borderStyle.getWidth();
        	Border border = rootPanel.getBorder();
        	if (border != null && !(border instanceof StyledLineBorder)) {
        	    if (border instanceof CompoundBorder) {
        	        rootPanel.setBorder(BorderFactory.createCompoundBorder(new StyledLineBorder(bc,bp,bt), ((CompoundBorder)border).getInsideBorder()));
        	    } else {
        	        rootPanel.setBorder(BorderFactory.createCompoundBorder(new StyledLineBorder(bc,bp,bt),border));
        	    }
        	} else {
        	    rootPanel.setBorder(new StyledLineBorder(bc,bp,bt));
        	}
		} else {
			Border border = rootPanel.getBorder();
			if (border instanceof StyledLineBorder) {
	    		rootPanel.setBorder(null);
			} else if (border instanceof CompoundBorder) {
			    rootPanel.setBorder(((CompoundBorder)border).getInsideBorder());
			}
		}

	}
	
	/* Add or Modify Pattern Property */
	void setBorderPattern(int pattern) {
		saveCurrentBorderAttrs();
		Element ba = getOptionAttrsElement(elem,"BorderAttrs");
		if (ba == null) {
			ba = elem.getOwnerDocument().createElement("BorderAttrs");
			elem.appendChild(ba);
		}
		ba.setAttribute("pattern",Double.toString(pattern));
		_setBorder();
	}

	void setBorderWidth(int width) {
		saveCurrentBorderAttrs();
		Element ba = getOptionAttrsElement(elem,"BorderAttrs");
		if (ba == null) {
			ba = elem.getOwnerDocument().createElement("BorderAttrs");
			elem.appendChild(ba);
		}
		ba.setAttribute("thickness",Double.toString(width));
		_setBorder();
	}
	
	/**
	 * The border getters resolve the effective value the same way _setBorder does, without
	 * changing anything.
	 */
	public int getBorderWidth() {
		Element ba = getOptionAttrsElement(elem,"BorderAttrs");
		LineAttrs borderStyle = new LineAttrs();
        com.ralnoro.graphics.applets.statgraph.GraphStyle.setDefaultLineStyle(this, elem.getAttribute("borderAttrs"), borderStyle, "BorderLines");
		if (ba != null) {
			parseLineAttrs(this, ba, borderStyle);
		}
		return borderStyle.getWidth();
	}
	
	public int getBorderPattern() {
		Element ba = getOptionAttrsElement(elem,"BorderAttrs");
		LineAttrs borderStyle = new LineAttrs();
        com.ralnoro.graphics.applets.statgraph.GraphStyle.setDefaultLineStyle(this, elem.getAttribute("borderAttrs"), borderStyle, "BorderLines");
		if (ba != null) {
			parseLineAttrs(this, ba, borderStyle);
		}
		return borderStyle.getLinePattern();
	}
	
	public Color getBorderColor() {
		Element ba = getOptionAttrsElement(elem,"BorderAttrs");
		LineAttrs borderStyle = new LineAttrs();
        com.ralnoro.graphics.applets.statgraph.GraphStyle.setDefaultLineStyle(this, elem.getAttribute("borderAttrs"), borderStyle, "BorderLines");
		if (ba != null) {
			parseLineAttrs(this, ba, borderStyle);
		}
		return borderStyle.getColor();
	}
	
	// color == null, delete Backgroundcolor attribute
	void setBackgroundColor(Color color) {
		if (listener != null) {
			Element savedElem = elem.getOwnerDocument().createElement("Background");
			if (elem.hasAttribute("backgroundAttrs")) {
				savedElem.setAttribute("backgroundAttrs", elem.getAttribute("backgroundAttrs"));
			}
			if (elem.hasAttribute("backgroundColor")) {
				savedElem.setAttribute("backgroundColor", elem.getAttribute("backgroundColor"));
			}
			listener.actionPerformed(new SGActionEvent(this,savedElem));
		}
		if (color == null) {
			if (defaultBackgroundColor.length() > 0) { //backgroundColor != null
				elem.setAttribute("backgroundColor",defaultBackgroundColor);
			} else {
				elem.removeAttribute("backgroundColor");
			}
		} else {
		    String clr = "CX" + Integer.toHexString(color.getRGB()).substring(2).toUpperCase();
			elem.setAttribute("backgroundColor", clr);
		}
		
		Border border = rootPanel.getBorder();
		FillAttrs fillStyle = new FillAttrs();
        com.ralnoro.graphics.applets.statgraph.GraphStyle.setDefaultFillStyle(this, null, fillStyle, "Backfill");
		Color bgColor = parseAttrColor("backgroundColor", this, elem);
		if (bgColor == null) {
			bgColor = fillStyle.getColor();				
		}
		rootPanel.setBackground(bgColor);
        String str = elem.getAttribute("border");
        boolean borderOn = true;
		if (str.length() > 0) {
			borderOn = str.equalsIgnoreCase("true");
		}
		if (borderOn) {
			LineAttrs borderStyle = new LineAttrs();
            com.ralnoro.graphics.applets.statgraph.GraphStyle.setDefaultLineStyle(this, elem.getAttribute("borderAttrs"), borderStyle, "BorderLines");
			Element ba = getOptionAttrsElement(elem,"BorderAttrs");
			if (ba != null) {
				parseLineAttrs(this, ba, borderStyle);
			}
        	Color bc = borderStyle.getColor();
        	int bp = borderStyle.getLinePattern();
        	int bt = borderStyle.getWidth();
        	if (border != null && !(border instanceof StyledLineBorder)) {
        	    if (border instanceof CompoundBorder) {
        	     	Border inside = ((CompoundBorder)border).getInsideBorder();
    	    		if (inside instanceof MatteBorder) {
    	    		    Insets insets = inside.getBorderInsets(rootPanel);
            	        rootPanel.setBorder(BorderFactory.createCompoundBorder(new StyledLineBorder(bc,bp,bt), BorderFactory.createMatteBorder(insets.top,insets.left,insets.bottom,insets.right,bgColor)));
    	    		}
        	    } else if (border instanceof MatteBorder) {
    	    		Insets insets = border.getBorderInsets(rootPanel);
        	        rootPanel.setBorder(BorderFactory.createCompoundBorder(new StyledLineBorder(bc,bp,bt), BorderFactory.createMatteBorder(insets.top,insets.left,insets.bottom,insets.right,bgColor)));
        	    }
        	} else {
    		    rootPanel.setBorder(new StyledLineBorder(bc,bp,bt));
        	}
		} else if (border instanceof MatteBorder) {
            Insets insets = border.getBorderInsets(rootPanel);
   	        rootPanel.setBorder(BorderFactory.createMatteBorder(insets.top,insets.left,insets.bottom,insets.right,bgColor));
		}
	}
	
	/* Undo Method */
	public Object undo(Object obj) {
		if (!(obj instanceof Element)) {
			return null;
		}
		
		Element oldElem = (Element) obj;
		String tag = oldElem.getTagName();
		
		graph.graphContainer.invalidate();
	
        if (tag.equals("Border")) {
			// The current value is saved before restoring, then written into the snapshot, so the
			// returned element can undo this undo.
			String oldValue = elem.hasAttribute("border") ? elem.getAttribute("border") : null;
			if (oldElem.hasAttribute("border")) {
				elem.setAttribute("border", oldElem.getAttribute("border"));
			} else {
				elem.removeAttribute("border");
			}
			_setBorder();
			if (oldValue != null) {
				oldElem.setAttribute("border", oldValue);
			} else {
				oldElem.removeAttribute("border");
			}
			graph.pcl.propertyChange(new PropertyChangeEvent(this, "invalidate", null, null));
			return oldElem;
		} else if (tag.equals("BorderAttrs")) {
			// The saved BorderAttrs replaces or joins the one in elem, and the one it displaces is
			// moved into the returned holder.
			Element ba = getOptionAttrsElement(elem,"BorderAttrs");
			Element ba2 = getOptionAttrsElement(oldElem,"BorderAttrs");
			if (ba2 == null) {
				// The saved element is the BorderAttrs itself; a new holder carries the replaced one.
				ba2 = oldElem;
				oldElem = elem.getOwnerDocument().createElement("BorderAttrs");
			} else {
				// The node is detached from its holder before being inserted into elem.
				oldElem.removeChild(ba2);
			}
			if (ba2 != null) {
				if (ba != null) {
					elem.replaceChild(ba2,ba);
				} else {
					elem.appendChild(ba2);
				}
			} else if (ba != null) {  
				elem.removeChild(ba); //cleanUp
			}
			_setBorder();
			// The returned holder carries the replaced BorderAttrs, or nothing when elem had none.
			if (ba != null) {
				oldElem.appendChild(ba);
			}
			graph.pcl.propertyChange(new PropertyChangeEvent(this, "repaint", null, null));
			return oldElem;
		} else if (tag.equals("AttrPriority")) {
		    String priority = oldElem.getAttribute("attrPriority");
		    if (elem.hasAttribute("attrPriority")) {
		        elem.setAttribute("attrPriority", elem.getAttribute("attrPriority"));
		    } else {
		        elem.setAttribute("attrPriority", "auto");
		    }
            elem.setAttribute("attrPriority", priority);
			graph.reload();
			return oldElem;
		} else if (tag.equals("Background")) {
			// The current background values are captured before restoring, so the returned element
			// reverses this step.
			Element savedElem = elem.getOwnerDocument().createElement("Background");
			if (elem.hasAttribute("backgroundAttrs")) {
				savedElem.setAttribute("backgroundAttrs", elem.getAttribute("backgroundAttrs"));
			}
			if (elem.hasAttribute("backgroundColor")) {
				savedElem.setAttribute("backgroundColor", elem.getAttribute("backgroundColor"));
			}
			_undoBackground(oldElem);
			Iterator iter = getAllSGElements();
			// Overlay containers are marked dirty so they repaint with the restored background.
			while (iter.hasNext()) {
				Object item = iter.next();
				if (item instanceof BaseOverlayContainer) {
					((BaseOverlayContainer)item).setDirty();
				}
			}
			graph.pcl.propertyChange(new PropertyChangeEvent(this, "repaint", null, null));
			return savedElem;
		}
		return null;
	}
	
	/* reset AttrList by tag */
	public Element resetAttrList(Element newElem) {
		if (newElem == null) return null;
		String tag = newElem.getTagName();
		Element curElem = getOptionAttrsElement(elem,tag);
		if (curElem != null) { //remove old
			curElem.getParentNode().removeChild(curElem);
		} else {
			curElem = elem.getOwnerDocument().createElement(tag);
		}
		if (newElem.getFirstChild() != null) {	//may be empty 
			elem.appendChild(newElem);
		}
		graph.pcl.propertyChange(new PropertyChangeEvent(this, "AttrList", null, null));

		return curElem;
	}
	
	/**
	 * Swaps attrPriority between elem and newElem: elem takes newElem's value (removed when
	 * absent), and newElem is returned holding the old one.
	 */
	public Element resetAttrPriority(Element newElem) {
		if (newElem == null) return null;
		
		String priority = elem.hasAttribute("attrPriority") ? elem.getAttribute("attrPriority") : null;
		if (newElem.hasAttribute("attrPriority")) {
			elem.setAttribute("attrPriority", newElem.getAttribute("attrPriority"));
		} else {
		    elem.removeAttribute("attrPriority");
		}
		graph.pcl.propertyChange(new PropertyChangeEvent(this, "AttrPriority", null, null));
		if (priority != null) {
			newElem.setAttribute("attrPriority", priority);
		} else {
			newElem.removeAttribute("attrPriority");
		}
		return newElem;
	}
	
	public void addActionListener(SGActionListener l) {
		listener = l;
	}

	/**
	 * Changes only the field; no attribute or factor is updated.
	 */
	public void setDPIScaleFactor(double dpi) {
	    actualDPI = dpi;
	}

	/**
	 * A temporary "Background" element holding the loaded default lets parseAttrColor see that
	 * value instead of the current one; without it the Backfill color for the backgroundAttrs
	 * context is returned.
	 */
	public Color getDefaultBackgroundColor() {
		Element background = elem.getOwnerDocument().createElement("Background");
		if (defaultBackgroundColor.length() > 0) {
			background.setAttribute("backgroundColor", defaultBackgroundColor);
		}
		FillAttrs fillStyle = new FillAttrs();
        com.ralnoro.graphics.applets.statgraph.GraphStyle.setDefaultFillStyle(this, elem.getAttribute("backgroundAttrs"), fillStyle, "Backfill");
		Color bgColor = parseAttrColor("backgroundColor", this, background);
		if (bgColor == null) {
			bgColor = fillStyle.getColor();				
		}
		return bgColor;
	}
	
	/**
	 * Same rule as isBorderOn, applied to the border value from the loaded file.
	 */
	public boolean isDefaultBorderOn() {
		boolean border = true;
		if (defaultBorder.length() > 0) {
			border = defaultBorder.equalsIgnoreCase("true");
		}
		return border;
	}
	
	/**
	 * The default border getters use the current borderAttrs context but the BorderAttrs element
	 * recorded at load.
	 */
	public int getDefaultBorderPattern() {
		LineAttrs borderStyle = new LineAttrs();
        com.ralnoro.graphics.applets.statgraph.GraphStyle.setDefaultLineStyle(this, elem.getAttribute("borderAttrs"), borderStyle, "BorderLines");
		if (defaultBorderAttrs != null) {
			parseLineAttrs(this, defaultBorderAttrs, borderStyle);
		}
		return borderStyle.getLinePattern();
	}

	public int getDefaultBorderWidth() {
		LineAttrs borderStyle = new LineAttrs();
        com.ralnoro.graphics.applets.statgraph.GraphStyle.setDefaultLineStyle(this, elem.getAttribute("borderAttrs"), borderStyle, "BorderLines");
		if (defaultBorderAttrs != null) {
			parseLineAttrs(this, defaultBorderAttrs, borderStyle);
		}
		return borderStyle.getWidth();
	}
	
	public Color getDefaultBorderColor() {
		LineAttrs borderStyle = new LineAttrs();
        com.ralnoro.graphics.applets.statgraph.GraphStyle.setDefaultLineStyle(this, elem.getAttribute("borderAttrs"), borderStyle, "BorderLines");
		if (defaultBorderAttrs != null) {
			parseLineAttrs(this, defaultBorderAttrs, borderStyle);
		}
		return borderStyle.getColor();
	}
	
    public boolean isLoading() {
        return loading;
    }

    /**
     * usedList is cleared on every call, so each new load starts with first-time objects returned
     * as themselves.
     */
    public void setLoading(boolean loading) {
        this.loading = loading;
        usedList.clear();
    }
    
    public boolean isSoftwareRenderring() {
        return softwareRederring;
    }
    
    public void setSoftwareRenderring(boolean value) {
        softwareRederring = value;
    }
    
    
    /**
     * Maps a data point to screen values per axis. A continuous mapper with equal input min and
     * max treats the value as a fraction of the output range: output 100..500 with 0.25 gives 200.
     * Any other mapper must be a StringToNumericMapper, where start 10 and stride 20 turn index 3
     * into 70. Either mapper being null gives null.
     */
    public static Point2D convertDataToScreen(NumericMapper xvalueMapper, 
            NumericMapper yvalueMapper, double xd, double yd) {
        if (xvalueMapper == null || yvalueMapper == null) {
            return null;
        }
        double x, y;
        if (xvalueMapper instanceof  ContinuousRangeToNumericMapper) {
            ContinuousRangeToNumericMapper cmapper = (ContinuousRangeToNumericMapper) xvalueMapper;
            //if the data range is the same one, the min and max is the same, just apply the 
            //output range
            if (cmapper.getInputMin() == cmapper.getInputMax()) {
                double min = cmapper.getOutputMin();
                double max = cmapper.getOutputMax();
                x = xd * (max -min) + min;
            } else { //regular data 
                x = cmapper.getValue(xd);
            }
        } else {
            StringToNumericMapper sm = (StringToNumericMapper) xvalueMapper;
            double stride = sm.getStrideValue();
            double start = sm.getStartValue();
            x =  start + stride * xd;
        }
        
        
        if (yvalueMapper instanceof ContinuousRangeToNumericMapper) {
            ContinuousRangeToNumericMapper cmapper = (ContinuousRangeToNumericMapper) yvalueMapper;
            //if the data range is the same one, the min and max is the same, just apply the 
            //output range
            if (cmapper.getInputMin() == cmapper.getInputMax()) {
                double min = cmapper.getOutputMin();
                double max = cmapper.getOutputMax();
                y = yd * (max -min) + min;
            } else { 
                y = cmapper.getValue(yd);
            }
            
         } else {
            StringToNumericMapper sm = (StringToNumericMapper) yvalueMapper;
            double stride = sm.getStrideValue();
            double start = sm.getStartValue();
            y =  start + stride * yd;
         }
        
        return new Point2D.Double(x,y);
    }
    
    /**
     * Wraps an encoder's value map in a matching mapper: a continuous map gets a
     * ContinuousRangeToNumericMapper, any other map is cast to StringToNumericMap. A null encoder
     * or map gives null.
     */
    public static NumericMapper getValueMapper(Encoder encoder) {
        if (encoder == null) {
            return null;
        }
        ValueMap map = encoder.getValueMap();
        if (map == null) {
            return null;
        }
        if (map instanceof ContinuousRangeToNumericMap) {
            ContinuousRangeToNumericMapper valueMapper = new ContinuousRangeToNumericMapper();
            valueMapper.setMap ((ContinuousRangeToNumericMap) map);
            return valueMapper;
        } else {
            StringToNumericMapper sm = new StringToNumericMapper();
            sm.setMap((StringToNumericMap) map);
            return sm;
        }
    }
    
    
    /**
     * Inverse of convertDataToScreen per axis: with output 100..500, 200 gives (200-100)/400 =
     * 0.25, and with start 10 and stride 20, 70 gives 3. A zero stride or an equal output min and
     * max divides doubles by zero, giving infinity or NaN.
     */
    public static double[] convertScreenToData(NumericMapper xvalueMapper, 
            NumericMapper yvalueMapper, double xd, double yd) {

        if (xvalueMapper == null || yvalueMapper == null) {
            return null;
        }

        double[] data = new double[2];

        if (xvalueMapper instanceof ContinuousRangeToNumericMapper) {
            ContinuousRangeToNumericMapper cmapper = (ContinuousRangeToNumericMapper) xvalueMapper;
            //if the data range is the same one, the min and max is the same, just apply the 
            //output range
            if (cmapper.getInputMin() == cmapper.getInputMax()) {
                double min = cmapper.getOutputMin();
                double max = cmapper.getOutputMax();
                data[0] = (xd - min)/(max - min);
            } else { //regular data 
                data[0] = cmapper.getInverseValue(xd);
            }
        } else {
            StringToNumericMapper sm = (StringToNumericMapper) xvalueMapper;
            double start = sm.getStartValue();
            double stride = sm.getStrideValue();
            data[0] = (xd - start) / stride;
        }


        if (yvalueMapper instanceof ContinuousRangeToNumericMapper) {
            ContinuousRangeToNumericMapper cmapper = (ContinuousRangeToNumericMapper) yvalueMapper;
            //if the data range is the same one, the min and max is the same, just apply the 
            //output range
            if (cmapper.getInputMin() == cmapper.getInputMax()) {
                double min = cmapper.getOutputMin();
                double max = cmapper.getOutputMax();
                data[1] = (yd - min)/(max - min);
            } else { 
                data[1] = cmapper.getInverseValue(yd);
            }

        } else {
            StringToNumericMapper sm = (StringToNumericMapper) yvalueMapper;
            double start = sm.getStartValue();
            double stride = sm.getStrideValue();
            data[1] = (yd - start) / stride;
        }

        return data;
    }
    
    
    public Locale getSasSessionLocale() {
        return sasSessionLocale;
    }

    /**
     * Must be set before load or loadAnnotation, since both pass it to Locale.setDefault, which
     * rejects null.
     */
    public void setSasSessionLocale(Locale sasSessionLocale) {
        this.sasSessionLocale = sasSessionLocale;
    }
    
    
    /**
     * Pushes this graph's saved factors into the static fields, sets the DPI factor to 1 and
     * recomputes linearScaleFactor from the current and design heights.
     */
    public void resetStaticFields() {
        StatGraph.dataSizeScaleFactor = saveDataFactor;
        StatGraph.dataDPIScaleFactor = 1;
        StatGraph.gapScaleFactor = saveGapFactor;
        linearScaleFactor = (double)size.height /designSize.height;
    }
    
    /**
     * Returns "Auto" when there is no element or no attrPriority attribute.
     */
    public String getAttrPriority() {
		if (elem == null) return "Auto";
		if (elem.hasAttribute("attrPriority")) {
			return elem.getAttribute("attrPriority");
		} else {
			return "Auto";
		}
    }

    
    /**
     * Sends an "AttrPriority" snapshot with the old value (absent if unset), writes the new one
     * and fires the "AttrPriority" property change.
     */
    public void setAttrPriority(String priority) {
    	if (elem == null) return;
    	if (listener != null) {
    		Element saveElem = elem.getOwnerDocument().createElement("AttrPriority");
    		if (elem.hasAttribute("attrPriority")) {
    			saveElem.setAttribute("attrPriority", elem.getAttribute("attrPriority"));
    		}
    		listener.actionPerformed(new SGActionEvent(graph, saveElem));
    	}
    	elem.setAttribute("attrPriority", priority);
    	graph.pcl.propertyChange(new PropertyChangeEvent(this, "AttrPriority", null, null));
    }
    
   
    /**
     * Replaces the list element named tag with one Value child per string: ["red","blue"] gives
     * two Value children holding red and blue. A null or empty list leaves no element. The removed
     * element, or an empty one, is sent as the snapshot.
     */
    public void setAttrList(String tag, Vector<String> list) {
    	if (elem == null) return;
    	NodeList nodes = elem.getElementsByTagName(tag);
    	Element saveElem = null;
    	if (nodes.getLength() >0) {
    		saveElem = (Element)nodes.item(0);
    		elem.removeChild(saveElem);
    	}
    	if (listener != null) {
    		if (saveElem == null) {
    			saveElem = elem.getOwnerDocument().createElement(tag);
    		} 
    		listener.actionPerformed(new SGActionEvent(graph, saveElem));
    	}
    	
    	if (list != null && list.size() > 0) {
        	Element dc = elem.getOwnerDocument().createElement(tag);
        	for (int i =0; i< list.size(); i++) {
    			Element ee = elem.getOwnerDocument().createElement("Value");
    			ee.setTextContent(list.get(i));
    			dc.appendChild(ee);
        	}
        	elem.appendChild(dc);
    	}
    	graph.pcl.propertyChange(new PropertyChangeEvent(this, "AttrList", null, null));
    }
    
    /**
     * Never returns null; a missing element or list gives an empty vector.
     */
    public Vector<String> getAttrList(String tag) {
    	Vector<String> list = null;
    	if (elem != null) {
    		list = Util.getNameListValues(elem, tag, "Value");
    	}
    	if (list == null) {
    		list = new Vector<String>();
    	}
    	return list;
    }
    
    /**
     * Only DataColors, DataContrastColors, DataSymbols and DataLinePatterns are looked up in the
     * lists recorded at load; any other name gives an empty vector.
     */
    public Vector<String> getDefaultAttrList(String attrName) {
    	if (attrName.equals("DataColors") ) { 
    		return Util.getNameListValues(defaultDataColorsAttrs,attrName,"Value");
    	} else if (attrName.equals("DataContrastColors")) {
    		return Util.getNameListValues(defaultDataContrastColorsAttrs,attrName,"Value");
    	} else if (attrName.equals("DataSymbols")) {
    		return Util.getNameListValues(defaultMarkerSymbolAttrs,attrName,"Value");
    	} else if (attrName.equals("DataLinePatterns")) {
    		return Util.getNameListValues(defaultLinePatternAttrs,attrName,"Value");
    	}
    	return new Vector<String>();
    }
    
    /**
     * Builds a list from the first style:Scheme element of the graph's document: that style is set
     * temporarily with fallback enabled, the color, symbol or pattern lists are read from the
     * inherited style field, and the previous style is set back. With no scheme an empty list is
     * returned before any style changes.
     */
    public Vector<String> getAttrListFromStyle(String tag) {
    	Vector<String> list = null;
    	boolean  needReset = getAttrList(tag) != null ;

    	if (needReset) {
    		Style curStyle = getGraphStyle().getStyle();
    		list = new Vector<String>();
    		Element mainNode = (Element)graph.getDocument().getFirstChild();
    		NodeList nodes = mainNode.getElementsByTagName("style:Scheme");
    		if (nodes.getLength() ==0) {
    			return list;
    		}
    		Element styleElement = (Element)nodes.item(0);			
    		Style astyle = Style.getStyle(styleElement, false);
    		astyle.setFallbackEnabled(true);
    		getGraphStyle().setStyle(astyle);
    		boolean contrastColors = tag.equals("DataContrastColors");
    		// Tags containing "Colors" after the first character use the color lists, written as
    		// "#" plus six uppercase hex digits; DataContrastColors takes the contrast list.
    		if (tag.indexOf("Colors") > 0) {
    			Color[] colors = contrastColors ? style.contrastColorList : style.fillColorList;
    			for (int i =0; i< colors.length; i++) {
    				list.add("#" + Integer.toHexString(colors[i].getRGB()).substring(2).toUpperCase());
    			}
    		} else if (tag.equals("DataSymbols")) {
    			int[] vals = style.markerSymbolList;
    			for (int i =0; i< vals.length; i++) {
    				list.add(Markers.getShapeName(vals[i]));
    			}
    		} else { //DataLinePatterns
    			LineAttrs[] lineStyles = style.lineStyleList;
    			for (int i =0; i< lineStyles.length; i++) {
    				list.add(Integer.toString(lineStyles[i].getLinePattern()));
    			}
    		}
    		getGraphStyle().setStyle(curStyle);
    	} else {
    		list = new Vector<String>();
    		boolean contrastColors = tag.equals("DataContrastColors");
    		if (tag.indexOf("Colors") > 0) {
    			Color[] colors = contrastColors ? style.contrastColorList : style.fillColorList;
    			for (int i =0; i< colors.length; i++) {
    				list.add("#" + Integer.toHexString(colors[i].getRGB()).substring(2).toUpperCase());
    			}
    		} else if (tag.equals("DataSymbols")) {
    			int[] vals = style.markerSymbolList;
    			for (int i =0; i< vals.length; i++) {
    				list.add(Markers.getShapeName(vals[i]));
    			}
    		} else { //DataLinePatterns
    			LineAttrs[] lineStyles = style.lineStyleList;
    			for (int i =0; i< lineStyles.length; i++) {
    				list.add(Integer.toString(lineStyles[i].getLinePattern()));
    			}
    		}
    	}
    	return list;
    }
    
    /**
     * Maps GraphDataStyle1 to GraphDataStyle12, ignoring case, to 0 through 11.
     * GraphDataStyleDefault and any other name give 0.
     */
    public static int getContextCount(String name) {
         if ("GraphDataStyle1".equalsIgnoreCase(name) || "GraphDataStyleDefault".equalsIgnoreCase(name)) {
        	 return 0;
         } else if ("GraphDataStyle2".equalsIgnoreCase(name)) {
        	 return 1;
         } else if ("GraphDataStyle3".equalsIgnoreCase(name)) {
        	 return 2;
         } else if ("GraphDataStyle4".equalsIgnoreCase(name)) {
        	 return 3;
         } else if ("GraphDataStyle5".equalsIgnoreCase(name)) {
        	 return 4;
         } else if ("GraphDataStyle6".equalsIgnoreCase(name)) {
        	 return 5;
         } else if ("GraphDataStyle7".equalsIgnoreCase(name)) {
    		   return 6;
         } else if ("GraphDataStyle8".equalsIgnoreCase(name)) {
    		   return 7;
         } else if ("GraphDataStyle9".equalsIgnoreCase(name)) {
    		   return 8;
         } else if ("GraphDataStyle10".equalsIgnoreCase(name)) {
    		   return 9;
         } else if ("GraphDataStyle11".equalsIgnoreCase(name)) {
    		   return 10;
         } else if ("GraphDataStyle12".equalsIgnoreCase(name)) {
    		   return 11;
         }
         return 0;
    }   
	
	/**
	 * True when the pad attribute, or any of the four sides of PadAttrs or OuterPadAttrs, passes
	 * isLineThickness with a non-zero size; everything else, including a null element, gives
	 * false.
	 */
	public static boolean hasPads(Element elem) {
		if (elem == null) return false;
		String str = elem.getAttribute("pad");
		if (isLineThickness(str)) {
			Size size = new Size(str);
			if (size.getSizeValue() != 0) {
				return true;
			}
		}
        for (int i =0; i< 2; i++) {
        Element padAttrs = i==0 ? getOptionAttrsElement(elem,"PadAttrs") : getOptionAttrsElement(elem,"OuterPadAttrs");
        if (padAttrs != null) {
            str = padAttrs.getAttribute("top");
            if (isLineThickness(str)) {
				Size size = new Size(str);
				if (size.getSizeValue() != 0) {
					return true;
				}
			}
            str = padAttrs.getAttribute("left");
            if (isLineThickness(str)) {
				Size size = new Size(str);
				if (size.getSizeValue() != 0) {
					return true;
				}
			}
            str = padAttrs.getAttribute("bottom");
            if (isLineThickness(str)) {
				Size size = new Size(str);
				if (size.getSizeValue() != 0) {
					return true;
				}
			}
            str = padAttrs.getAttribute("right");
            if (isLineThickness(str)) {
				Size size = new Size(str);
				if (size.getSizeValue() != 0) {
					return true;
				}
			}
        }
        }
		return false;
	}
    
    
    /**
     * should round, otherwise, some did not reset
     */
    public int unscaleMarkerSize(int ms) { //the unscale markerSize
        if (ms < 1) {
            return ms; 
        }
        int newSize = (int)Math.round(ms /(dataDPIScaleFactor * dataSizeScaleFactor));
        int scaleSize = scaleMarkerSize(newSize);
        
        if (scaleSize == ms) return newSize;
            //too big
        while (scaleMarkerSize(newSize-1) > ms) {
            newSize --; //subtract
        }
        //too small
        while (scaleMarkerSize(newSize+1) < ms) {
            newSize++; 
        }
        return newSize;
    }
}
