package com.ralnoro.graphics.applets.statgraph;

import com.ralnoro.graphics.applets.statgraph.sgchart.attrs.LineAttrs;
import com.ralnoro.graphics.applets.statgraph.sgchart.axis.VRectAxis;
import com.ralnoro.graphics.applets.statgraph.sgchart.composite.StyledLineBorder;
import com.ralnoro.graphics.applets.statgraph.sgchart.data.DataModel;
import com.ralnoro.graphics.applets.statgraph.sgchart.entry.AxisLegend;
import com.ralnoro.graphics.applets.statgraph.sgchart.entry.Legend;
import com.ralnoro.graphics.applets.statgraph.sgchart.entry.LegendTextItemList;
import com.ralnoro.graphics.applets.statgraph.sgchart.grid.OuterPadBorder;
import com.ralnoro.graphics.applets.statgraph.sgchart.legend.LegendComponent;
import com.ralnoro.graphics.applets.statgraph.sgchart.legend.SizeLegendComponent;
import com.ralnoro.graphics.applets.statgraph.sgchart.overlays.Overlay;
import com.ralnoro.graphics.applets.statgraph.sgchart.regions.Region;
import com.ralnoro.graphics.styles.Size;
import com.ralnoro.graphics.util.gtk.StringToNumericMap;
import com.ralnoro.graphics.util.legend.LegendItem;
import com.ralnoro.text.Message;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Insets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.border.Border;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class StatGraph {

    public JComponent rootPanel;
    public Dimension size;
    public GraphStyle style;

    protected HashMap graphNamesTable = new HashMap();
    protected HashMap graphNamesRefs = new HashMap();
    protected HashMap legendItemsTable = new HashMap();
    protected HashMap legendTextItemsTable = new HashMap();
    protected HashMap axisNamesTable = new HashMap();     //<name, VRectAxis>  axis names
    protected HashMap axisNamesRefs = new HashMap();
	protected HashMap overviewAxisElements = new HashMap();

    /**
     * These factors are static, so every StatGraph instance shares them.
     */
    public static double dataDPIScaleFactor = 1.0;
    public static double dataSizeScaleFactor = 1.0;
    public static double gapScaleFactor = 1.0;
    
    protected double fontScaleFactor = 1.0;
    protected static double shrinkFontsFactor = 0.9;
    protected  static double shrinkGapsFactor = 0.45;
    protected int shrinkFontsPower = 0;
    
    
    public static boolean isMarkerSize(String str) {
        // Any string ending in "px" is accepted without checking the part before it.
        if (str.endsWith("px"))
            return true;
        return isNumber(str);
    }

    public static boolean isLineThickness(String str) {
        if (str.endsWith("px"))
            return true;
        return isNumber(str);
    }


    public static void parseBorderOpts(StatGraph graph, JComponent comp, Element elem, Color back) {
        
        boolean graphArea = elem.getNodeName().equals("StatGraph");
        
        int top = 0, left = 0, bottom = 0, right = 0;
        
        // Border style, border inset, and outer padding:

        // A default inset (margin) for the graph area:
        if (graphArea) 
            top = left = bottom = right = graph.unit2GapThickness("10px");

        // Look for  pad="32px"
        // Or for    <PadAttrs top="0px" right="0px" left="0px" bottom="0px"/>
        String str = elem.getAttribute("pad");
        // A single pad attribute sets all four sides. Otherwise PadAttrs may set sides
        // individually, and sides it omits keep their default.
        if (isLineThickness(str)) 
            top = left = bottom = right = graph.unit2GapThickness(str);
        else {
            
            Element padAttrs = getOptionAttrsElement(elem, "PadAttrs");
            if (padAttrs != null) {
                str = padAttrs.getAttribute("top");
                if (isLineThickness(str)) top = graph.unit2GapThickness(str);
                str = padAttrs.getAttribute("left");
                if (isLineThickness(str)) left = graph.unit2GapThickness(str);
                str = padAttrs.getAttribute("bottom");
                if (isLineThickness(str)) bottom = graph.unit2GapThickness(str);
                str = padAttrs.getAttribute("right");
                if (isLineThickness(str)) right = graph.unit2GapThickness(str);
            }
        }        

		// Outer padding (outside the outer border)
		Insets outerPad = new Insets(0,0,0,0);
        
        // Look for  outerPad="32px"
        // Or for    <OuterPadAttrs top="0px" right="0px" left="0px" bottom="0px"/>
        str = elem.getAttribute("outerPad");
        // "auto" leaves the outer pad at zero and prints no note; any other unusable value prints
        // a note and also leaves zero.
        if (str.length() > 0 ) {
            // outerPad="8px" is fine.
            if (isLineThickness(str)) {
                outerPad.top = graph.unit2GapThickness(str);
                outerPad.left = outerPad.top;
                outerPad.bottom = outerPad.top;
                outerPad.right = outerPad.top;
            } else if (!str.equalsIgnoreCase("auto")) {
                // An invalid value gets a note; "auto" does not.
                Message msg = new Message(RB.getStringResource("StatGraph.","outerpad.fmt.txt"));
                printNote(msg.toString(str));
            }
        } else {                
            Element padAttrs = getOptionAttrsElement(elem, "OuterPadAttrs");
            if (padAttrs != null) {
                str = padAttrs.getAttribute("top");
                if (isLineThickness(str)) outerPad.top = graph.unit2GapThickness(str);
                str = padAttrs.getAttribute("left");
                if (isLineThickness(str)) outerPad.left = graph.unit2GapThickness(str);
                str = padAttrs.getAttribute("bottom");
                if (isLineThickness(str)) outerPad.bottom = graph.unit2GapThickness(str);
                str = padAttrs.getAttribute("right");
                if (isLineThickness(str)) outerPad.right = graph.unit2GapThickness(str);
            }
        }        

        // Border style:

        // The graph area and legends get a border by default.
        boolean borderOn = graphArea 
						|| comp instanceof Legend 			// ValueRange Legend
						|| comp instanceof AxisLegend;      // Discrete Legend
		
        // An explicit border attribute wins; otherwise legends follow the style's
        // LegendFill frameBorder setting when it is given.
        str = elem.getAttribute("border");
        // An explicit border attribute always wins. Only "true", in any case, turns the border on.
        if (str.length() > 0) {
            borderOn = str.equalsIgnoreCase("true");
		} else if (comp instanceof Legend || 
				   comp instanceof AxisLegend || 
				   comp instanceof LegendComponent || 
				   comp instanceof SizeLegendComponent ||
				   elem.getNodeName().equals("LayoutGlobalLegend")
				  ) {
			// LegendComponent, SizeLegendComponent and LayoutGlobalLegend start with no border,
			// but the style's frameBorder can turn it on, as it can turn it off for Legend and
			// AxisLegend.
			str = graph.style.getStyleAttribute("LegendFill", "frameBorder");
            if (str != null && str.length() > 0) {
            	borderOn = str.equalsIgnoreCase("true");
			}
		}
		
        Border border = null;                 
        if (borderOn) {
                                    
            LineAttrs borderStyle = new LineAttrs();
            
            // Style defaults are applied first so that a BorderAttrs child element, parsed next,
            // overrides them.
            GraphStyle.setDefaultLineStyle(graph, elem.getAttribute("borderAttrs"), borderStyle, "BorderLines");
            
            Element ba = getOptionAttrsElement(elem, "BorderAttrs");
            if (ba != null) {       
                parseLineAttrs(graph, ba, borderStyle);
            }
        
            Color bc = borderStyle.getColor();
            int bp = borderStyle.getLinePattern();
            int bt = borderStyle.getWidth();
           
            // The line border sits outside the pad. With a background colour the pad is painted in
            // that colour; otherwise it is left empty.
            if (back != null)
                border = BorderFactory.createCompoundBorder(
                            new StyledLineBorder(bc, bp, bt),
                            BorderFactory.createMatteBorder(top, left, bottom, right,back));
            else
                border = BorderFactory.createCompoundBorder(
                            new StyledLineBorder(bc, bp, bt),
                            BorderFactory.createEmptyBorder(top, left, bottom, right));
        
        } else {
            
            if (back != null)
                border = BorderFactory.createMatteBorder(top,left,bottom,right,back);
            else
                border = BorderFactory.createEmptyBorder(top,left,bottom,right);
        }
        
        Border wholeBorder = border;

        // Wrap borders with outerPad?
        if (outerPad.top != 0 || outerPad.left != 0 ||
            outerPad.bottom != 0 || outerPad.right != 0) {
            // The outer pad wraps everything and is added only when some side is non-zero.
            OuterPadBorder outerPadBorder = new OuterPadBorder(outerPad.top,
                                                               outerPad.left,
                                                               outerPad.bottom,
                                                               outerPad.right);
            wholeBorder = BorderFactory.createCompoundBorder(outerPadBorder, border);
        }

        // For the graph area, the border goes on rootPanel rather than on comp.
        JComponent theBorderedComp = graphArea ? graph.rootPanel : comp;
        theBorderedComp.setBorder(wholeBorder);
    }
 

   	/* for legend items */
    public void addLegendItem(String name, LegendItem item) {
        if (legendItemsTable != null)
            legendItemsTable.put(name, item);
    }

    public LegendItem getLegendItem(String name) {
        // A null name is never looked up, even though addLegendItem can store one.
        if (name == null) return null;
        return (LegendItem)legendItemsTable.get(name);
    }
	
    public void addLegendTextItemList(String name, LegendTextItemList list) {
        if (legendTextItemsTable != null) {
            legendTextItemsTable.put(name, list);
        }
    }

    public LegendTextItemList getLegendTextItemList(String name) {
        if (name == null) return null;
        return (LegendTextItemList)legendTextItemsTable.get(name);
    }
    
    
    /* ====================================================

       Graph names <-> renderers

    ======================================================*/
    public void addNamedGraph(String name, Overlay chart) {
        if (graphNamesTable != null)
            graphNamesTable.put(name, chart);
    }

	public void addNamedRegion(String name, Region chart) {
        if (graphNamesTable != null)
            graphNamesTable.put(name, chart);
	}
 
    
    public void removeNamedGraph(Overlay chart) {
        if (graphNamesTable != null) {
            Iterator I = graphNamesTable.keySet().iterator();
            Object key;
            while (I.hasNext()) {
                key = I.next();
                // Entries are matched by identity. The loop stops right after the first removal,
                // so the iterator is never advanced after the map changes and no
                // ConcurrentModificationException is raised. Any other names bound to the same
                // chart stay.
                if (graphNamesTable.get(key) == chart) {
                    graphNamesTable.remove(key);
                    break;
                }
            }                
        }
    }

    public void addGraphReference(Object obj, Object reference) {
        if (graphNamesRefs != null)
            graphNamesRefs.put(obj, reference);
        
    }
    

    /* ====================================================

       Axis names <-> renderers

    ======================================================*/  

	public boolean isNamedAxis(VRectAxis axis) {
        if (axis != null && axisNamesTable != null) {
            return axisNamesTable.containsValue(axis);
        }
        return false;       
	}

    public String getAxisName(VRectAxis axis) {
        Iterator I = axisNamesTable.keySet().iterator();
        Object key;
        while (I.hasNext()) {
            key = I.next();
            // Identity match. If the axis is under several names, HashMap iteration order decides
            // which name is returned.
            if (axisNamesTable.get(key) == axis)
                return (String)key;
        }
        return null;
    }           

  	public void addNamedAxis(String name, VRectAxis axis) {
        // The first axis registered under a name is kept; later calls with the same name are
        // ignored.
        if (axisNamesTable != null && axisNamesTable.get(name) == null) {
        	axisNamesTable.put(name, axis);
        }
    }  

    public void removeNamedAxis(VRectAxis axis) {
        if (axisNamesTable != null) {
            Iterator I = axisNamesTable.keySet().iterator();
            Object key;
            while (I.hasNext()) {
                key = I.next();
                // Identity match. Returning right after the removal keeps the iterator from being
                // used on a modified map; only the first matching name is removed.
                if (axisNamesTable.get(key) == axis) {
                    axisNamesTable.remove(key);
                    return;
                }
            }                
        }
    }

	/**
	 * The name now maps to an ArrayList rather than a VRectAxis. isNamedAxis and getAxisName
	 * compare whole values, so they do not find the axes inside that list.
	 */
	public void replaceNamedAxis(String name, ArrayList axes) {
        if (axisNamesTable != null) {
        	axisNamesTable.remove(name);
        	axisNamesTable.put(name, axes);
        }
	}

    public void addAxisReference(Object obj, Object reference) {
        if (axisNamesRefs != null)
            axisNamesRefs.put(obj, reference);
    }

	/* ====================================================

       Save the element of each overview axis.

    ======================================================*/

	public void addOverviewAxisElement(String name, Element elem) {
		if (overviewAxisElements != null)
			overviewAxisElements.put(name.toUpperCase(), elem);
	}
	
	public Element getOverviewAxisElement(String name) {
		if (overviewAxisElements != null) {
			Element result = (Element) overviewAxisElements.get(name.toUpperCase());
			return result;
		}
		return null;
	}
	
	
    /* =====================================================
        
       SCALING LINES, MARKERS, AND FONTS BY RESOLUTION
    
    ========================================================*/

    // 0 = Windows, 1 = OSF1 on Alpha, 2 = OpenVMS on Alpha, 3 = any other host
    public static int getHost() {
        String  arch = System.getProperty("os.arch");
        String  os = System.getProperty("os.name");
        // If either property is unavailable, the host counts as "any other".
        if (arch == null || os == null) 
            return 3;
        if (os.startsWith("Windows")) 
            return 0;
        if (arch.equals("alpha") && os.equals("OSF1")) 
            return 1;
        if (arch.equals("alpha") && os.equals("OpenVMS")) 
            return 2;
        return 3;
    }

    
    public int getDPI() {
        // Example: a DPI factor of 1.5 gives 150.
        return (int)Math.round(100 * dataDPIScaleFactor);
    }


    /* Return values are scaled */
    public int scaleMarkerSize(int markerSize) {
        return (int)Math.round(markerSize * dataDPIScaleFactor * dataSizeScaleFactor);
    }

    public int scaleLineThickness(int lineThickness) {
        return (int)Math.round(lineThickness * dataDPIScaleFactor * dataSizeScaleFactor);
    }    

	public int scaleGapThickness(int gapThickness) {
        // Gaps follow only gapScaleFactor, not the DPI or size factors used for lines and markers.
        return (int)Math.round(gapThickness * gapScaleFactor);
	}
   
    
	/**
	 * Each shrink step multiplies fonts by 0.9. Power 2 gives 0.81; power 0 gives 1, which means
	 * no shrinking.
	 */
	private double getShrinkageScale() {		
		return Math.pow( shrinkFontsFactor, shrinkFontsPower );
	}

	/**
	 * Gaps shrink much faster than fonts for the same power: power 2 gives 0.45^2 = 0.2025.
	 */
	public double getGapShrinkageScale() {		
		return Math.pow( shrinkGapsFactor, shrinkFontsPower );
	}

    
    // Return values are fixed up, AND scaled:
    public int scaleFontSize(int fontSize) {
        fontSize = (int)Math.round(fontSize * dataDPIScaleFactor * dataSizeScaleFactor);
        
        // Sizes of 12 or less use a flat 1.3 multiplier; larger ones use 100/72 (about 1.39). The
        // result is never below getMinimumFontSize().
        if (fontSize <= 12) {
            fontSize = (int)Math.ceil(fontSize * fontScaleFactor * getShrinkageScale() * 1.3);
        } else {
            fontSize = (int)Math.ceil(fontSize * fontScaleFactor * getShrinkageScale() * 100 / 72);
        }
        return Math.max(fontSize, getMinimumFontSize());
    }

	/* for markup conversion  ==>  marker size */
    public int unit2MarkerSize(String unit) {
        if (unit == null) return -1;
        // size must be set first, because its height is passed to Size. Null input or a
        // NumberFormatException gives -1.
        try {
            return scaleMarkerSize(
                new Size(unit).toPixels(getDPI(), size.height));
        } catch (NumberFormatException nfe) {return -1;}
    }

	/* for markup conversion  ==>  linethickness */
    public int unit2LineThickness(String unit) {
        if (unit == null) return -1;
        try {
            return scaleLineThickness(
                new Size(unit).toPixels(getDPI(), size.height));
        } catch (NumberFormatException nfe) {return -1;}
    }

    public int unit2GapThickness(String unit) {
        if (unit == null) return -1;
        try {
            return scaleGapThickness(
                new Size(unit).toPixels(getDPI(), size.height));
        } catch (NumberFormatException nfe) {return -1;}
    }
	
		
	/* for markup conversion  ==> fontSize */
    public int unit2FontSize(String unit) {
        if (unit == null) return -1;
        // A plain number is taken as points and not converted through Size.
        if( isNumber(unit)){
        	// interpret plain numeric as a point size
	        return scaleFontSize( Integer.parseInt(unit) );
		}else{
        	try {
	            return scaleFontSize(
	                new Size(unit).toPoints(getDPI(), size.height));
	        } catch (NumberFormatException nfe) {return -1;}
		}        
    }


    public static double getStippleScaleFactor() {
        return Math.max(1.0, StatGraph.dataDPIScaleFactor);
    }
   
    public static int scaleStippleFactor(int stippleFactor) {
        // Stipple factors grow with the DPI factor but never shrink below the given value.
        if (StatGraph.dataDPIScaleFactor > 1.0)
            return (int)Math.round(stippleFactor * StatGraph.dataDPIScaleFactor);
        return stippleFactor;
    }
   
    public static boolean isScaledUp() {
        return dataDPIScaleFactor * dataSizeScaleFactor > 1.0;
    }

    public static int scaleLegendLineLength(int size) {
        // When scaled down, dataSizeScaleFactor is applied twice. Size 20 with DPI factor 1 and
        // size factor 0.5 gives 20 * 0.25 = 5. With DPI factor 2 and size factor 1 it gives 40.
        if (isScaledUp())
            return (int)Math.round(size * dataDPIScaleFactor * dataSizeScaleFactor);
        else
            /* scaling down */
            return (int)Math.round(
                size * dataDPIScaleFactor * dataSizeScaleFactor  *dataSizeScaleFactor);
    }

    public static double getGapScaleFactor() {
    	return gapScaleFactor;
    }
    
    /* ====================================================

       Parsing lists

    ======================================================*/

    public static String[] parseList2String(String list) {
        return parseList2String( list, " " );
    }
    
    public static String[] parseList2String(String list, String separator) {
        list = list.trim();
        ArrayList vals = new ArrayList();
        int prev = 0, next = 0;
        // Consecutive separators yield empty entries: "a  b" gives "a", "", "b". An empty list
        // gives one empty entry. The next start is next + 1, so each separator is treated as one
        // character long.
        while (next >= 0) {
            next = list.indexOf(separator, prev);
            if (next > 0) {
                vals.add(list.substring(prev, next).trim());
                prev = next + 1;
            } else
                vals.add(list.substring(prev).trim());
        }
        String[] va = new String[vals.size()];
        for (int i = 0; i < vals.size(); i++)
            va[i] = (String)vals.get(i);                    
        return va;
    }

    public static Color[] parseList2Color(String list) {
        list = list.trim();
        ArrayList vals = new ArrayList();
        int prev = 0, next = 0;
        while (next >= 0) {
            next = list.indexOf(" ", prev);
            if (next > 0) {
                vals.add(list.substring(prev, next).trim());
                prev = next + 1;
            } else
                vals.add(list.substring(prev).trim());
        }
        Color[] ca = new Color[vals.size()];
        for (int i = 0; i < vals.size(); i++)
            ca[i] = GraphStyle.SAS2JavaColor((String)vals.get(i));                    
        return ca;
    }

    static double[] parseList2Double(String list, boolean sort) {
        list = list.trim();
        ArrayList vals = new ArrayList();
        int prev = 0, next = 0;
        String str;
        while (next >= 0) {
            next = list.indexOf(" ", prev);
            if (next > 0) {
                // Every token before the last is parsed directly, so a non-numeric or empty token
                // there throws NumberFormatException. Only the last token is checked with isNumber
                // and silently dropped when it fails.
                vals.add(new Double(list.substring(prev, next).trim()));
                prev = next + 1;
            } else {
                str = list.substring(prev).trim();
                if (isNumber(str))
                    vals.add(new Double(str));
            }
        }
        // Sorting is ascending by numeric value.
        if (sort)
            Collections.sort(vals);
        
        double[] va = new double[vals.size()];
        for (int i = 0; i < vals.size(); i++) {
            va[i] = ((Double)vals.get(i)).doubleValue();
        }
        return va;
    }    

    public static double[] parseList2Double(String list) {
        return parseList2Double(list, false);
    }

    public static double[] parseList2SortedDouble(String list) {
        return parseList2Double(list, true);
    }

    // Converts a numeric column of the model to a string column; missing (NaN) values become ".".
    public static void double2String(DataModel m, int col) {
        m.setColumnClass(col, String.class);
        int cnt = m.getColumnValueCount(col);
        DataModel.StringArray sa = new DataModel.StringArray(cnt, cnt);
        for (int i = 0; i < cnt; i++) {
            double d = m.getDoubleColumn(col)[i];
            // Only NaN is unequal to itself, so missing values become ".".
            if (d != d)
                sa.values[i] = ".";
            else
                sa.values[i] = DataModel.formatNumber(d);
        }
        m.setColumn(col, sa);
    }

    public static int[] parseList2Int(String list) {
        ArrayList vals = new ArrayList();
        int prev = 0, next = 0;
        String str;
        while (next >= 0) {
            next = list.indexOf(" ", prev);
            if (next > 0) {
                // As in parseList2Double, only the last token is checked with isNumber; earlier
                // bad tokens throw NumberFormatException.
                vals.add(new Integer(list.substring(prev, next).trim()));
                prev = next + 1;
            } else {
                str = list.substring(prev).trim();
                if (isNumber(str))
                    vals.add(new Integer(str));
            }
        }
        int[] va = new int[vals.size()];
        for (int i = 0; i < vals.size(); i++) {
            va[i] = ((Integer)vals.get(i)).intValue();
        }
        return va;
    }

    public static String[] parseStringValueList(Element elem, String tag) {
        return parseStringValueList(elem, tag, false);
    }

    public static String[] parseStringValueList(Element elem, String tag, boolean trimTrailing) {
        ArrayList vals = new ArrayList();
        Node val;
        String elemTag = "";
        // Only direct children whose tag matches exactly are read; deeper descendants are ignored.
        for (Node node = elem.getFirstChild(); node != null; node = node.getNextSibling()) {
            if (node instanceof Element) {
                elemTag = ((Element)node).getTagName();
                if (elemTag.equals(tag)) {
                    val = ((Element)node).getFirstChild();
                    // An element with no child node contributes an empty string, so the array
                    // keeps one entry per matching element. Only the first child's value is read.
                    if (val != null)
                        vals.add(val.getNodeValue());
                    else
                        vals.add("");
                }
            }
        }
        String[] vs = new String[vals.size()];
        for (int i = 0; i < vals.size(); i++) {
            vs[i] = (String)vals.get(i);
            if (trimTrailing)
                vs[i] = StringToNumericMap.trimTrailing(vs[i]);
        }
        return vs;
    }

    public static double[] parseDoubleValueList(Element elem, String tag, boolean sort) {
        ArrayList vals = new ArrayList();
        Node val;
        String elemTag = "";
        for (Node node = elem.getFirstChild(); node != null; node = node.getNextSibling()) {
            if (node instanceof Element) {
                elemTag = ((Element)node).getTagName();
                if (elemTag.equals(tag)) {
                    val = ((Element)node).getFirstChild();
                    // Unlike the string version, an empty element is skipped. Text that is not a
                    // number throws NumberFormatException.
                    if (val != null) {
                        vals.add(new Double(val.getNodeValue()));
                    }
                }
            }
        }
        if (sort)
            Collections.sort(vals);
        
        double[] vs = new double[vals.size()];
        for (int i = 0; i < vals.size(); i++) {
            vs[i] = ((Double)vals.get(i)).doubleValue();
        }
        return vs;
    }  
      
   
}
