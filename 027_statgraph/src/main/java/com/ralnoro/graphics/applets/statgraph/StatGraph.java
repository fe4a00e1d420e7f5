package com.ralnoro.graphics.applets.statgraph;

import com.ralnoro.graphics.anno.AbstractAnno;
import com.ralnoro.graphics.applets.statgraph.sgchart.data.DataModel;
import com.ralnoro.graphics.applets.statgraph.sgchart.entry.GlobalLegend;
import com.ralnoro.graphics.applets.statgraph.sgchart.event.SelectionListener;
import com.ralnoro.graphics.applets.statgraph.sgchart.grid.OuterPadBorder;
import com.ralnoro.graphics.common.attrmap.CategorizationAttrMapper;
import com.ralnoro.graphics.common.attrmap.DiscreteAttrMapper;
import com.ralnoro.graphics.common.attrmap.RangeAttrMapper;
import com.ralnoro.graphics.util.FontManager;
import com.ralnoro.graphics.util.attrmap.CategorizationAttributeMap;
import com.ralnoro.graphics.util.attrmap.DiscreteAttributeMap;
import com.ralnoro.graphics.util.attrmap.RangeAttributeMap;
import com.ralnoro.graphics.util.gtk.StringVariable;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.net.Proxy;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Locale;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.border.Border;
import javax.swing.border.CompoundBorder;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class StatGraph {

    public static final String RB_KEY = "StatGraph.";

    public static final int SCATTER = 0;
    public static final int SERIES = 1;
    public static final int STEP = 2;
    public static final int NEEDLE = 3;
    public static final int VECTOR = 4;
    public static final int LINE = 5;
    public static final int BAND = 6;
    public static final int HISTOGRAM = 7;
    public static final int BVHISTOGRAM = 8;
    public static final int CONTOUR = 9;
    public static final int SURFACE = 10;
    public static final int BAR = 11;
    public static final int ELLIPSE = 12;
    public static final int FRINGE = 13;
    public static final int BOX = 14;
    public static final int PIE = 15;
    public static final int REFERENCELINE = 16;
    public static final int DROPLINE = 17;
    public static final int BLOCK = 18;
    public static final int LINECHART = 19;
    public static final int HEATMAPPARM = 20;
    public static final int WATERFALL = 21;
    public static final int DENDROGRAM = 22;
    public static final int BUBBLE = 23;
    public static final int HIGHLOW = 24;
    public static final int LINECHART2 = 25;
    public static final int RANGEATTRMAPVIEW = 26;
    public static final int TIMESERIES = 27;
    public static final int AXISTABLE = 28;
    public static final int POLYGON = 29;
    public static final int TEXTPLOT = 30;
    public static final int HEATBOXPARM = 31;

    // host types
    public static final int WINDOWS = 0;
    public static final int ALX = 1;
    public static final int ALP = 2;
    public static final int OTHER_HOST = 3;

    // value types
    public static final int TYPE_COL = 0;
    public static final int TYPE_CHAR = 1;
    public static final int TYPE_NUM = 2;
    public static final int TYPE_KEYWORD = 3;

    public JComponent rootPanel;

    public Dimension size;

    // The DataModels
    public ArrayList dataModelList = new ArrayList();

    public GraphStyle style;

    public boolean server = false;
    public boolean dataAntialiased = true;
    public boolean axisAntialiased = true;
    public boolean imagemapEnabled = true;
    public boolean subpixelRendering = false;
    public boolean isAutoSubpixel = false;
    public double axisLineOffsetCoverage = 1.0d;

    public int labelingThreshold = 200;
    public int imagemapThreshold = 500;
    public int dataAntialisingThreshold = 4000;

    public int groupMax = 1000;
    public int discreteMax = 1000;
    public int panelCellMax = 1000;
    public int totalCellMax = 2000;
    public int nBinsMax = 10000;
    public int nXYBinsMax = 100000;
    /**
     * The instance limit copies this value at construction; changing the static field later does
     * not affect graphs already created.
     */
    public static int DATA_SKIN_MAX = 200;
    public int dataSkinMax = DATA_SKIN_MAX;
    public int nodeMax = Integer.MAX_VALUE;

    // for line and fill patterns limits
    public int linePatternOBSMax = 10000;
    public int fillPatternOBSMax = 500;

    public boolean view2D = true;

    protected HashMap mapProviders = new HashMap();
    
    protected HashMap graphNamesTable = new HashMap();

    protected HashMap graphNamesRefs = new HashMap();

    protected HashMap legendItemsTable = new HashMap();
    protected HashMap legendTextItemsTable = new HashMap();

    protected HashMap axisNamesTable = new HashMap();

    protected HashMap axisNamesRefs = new HashMap();

    protected HashMap overviewAxisElements = new HashMap();

    protected double maxTotalLegendArea = 0.2;

    protected boolean scaleMarkers = true; // by default scale data marker size

    // scale factor for data dpi scale
    public static double dataDPIScaleFactor = 1;

    // data size scale
    public static double dataSizeScaleFactor = 1;

    // linear size scale for gap, labels, etc.
    public static double gapScaleFactor = 1;

    // linear extra scale factor
    public static double linearScaleFactor = 1;

    public static int MPC = -1;

    public static boolean textWrapped = false;

    // add missing as discrete attribute class
    public static boolean includeMissingDiscrete = false;
    // missing option (e.g. '.A')
    public static String missingOption = ".";
    // missing character, by default "" is blank, can be a specific separator.
    public static String missingCharacter = "";

    // suppress warning output
    public static boolean suppressWarningMsg = false;

    // suppress notes
    public static boolean noNotes = false;

    public static int extraPadding = 5;
    public static int SCMX_INSET_GUTTER = 4;
    // minimum font size for text
    public static int minimumFontSize = 6;

    // generate vector graphics format.
    public static boolean VGF = false;

    // generate SVG format
    public static boolean SVG = false;
    public static boolean SVGSelectionMode = false;

    // messages collector.
    public static ArrayList<String> errorMessageList = null;
    public static ArrayList<String> warningMessageList = null;
    public static ArrayList<String> noteMessageList = null;

    public boolean xAxisViewportEnabled = true;
    public boolean yAxisViewportEnabled = true;

    public JPopupMenu chartPopupMenu = null;

    public SelectionListener selectionListener = null;

    // separator between multiple values
    public static final String valueSeparator = " ";

    // separator between models in DataModelList
    public static final String modelSeparator = "#";

    public boolean whereVarsOnSeparateModel = false;

    public boolean whereIncludeMissingClass = true;

    public String whereDataModelName = null;

    public StringVariable[] whereVars = null;

    public String whereExpression = null;

    public String[] allWhereExpressions = null;

    public boolean xUnionAllPages = false;
    public boolean yUnionAllPages = false;
    public boolean x2UnionAllPages = false;
    public boolean y2UnionAllPages = false;
    /**
     * Plots to be equated across paged panels.
     */
    protected ArrayList equatedPlots = null;

    public int pageNo = -1;
    private static Graphics dummyGraphics = new BufferedImage(1,1,BufferedImage.TYPE_INT_RGB).getGraphics();
    protected double fontScaleFactor = 1.0d;

    // A factor to shrink fonts.
    protected static double shrinkFontsFactor = 0.9d;

    // A factor to shrink gaps (padding and spacing).
    protected static double shrinkGapsFactor = 0.45d;

    // number of nested font shrink requests
    protected int shrinkFontsPower = 0;

    private JPanel titlePanel = null;

    private JPanel footnotePanel = null;

    private GlobalLegend globalLegend = null;

    private int numPages = -1;

    
    public static Locale systemLocale = null;
    public static Locale sessionLocale = null;
    public static String xmlEncoding = null; 

    // enable disable font manager. disable by default.
    public static boolean useFontManager = false;

    /**
     * White with zero alpha, so it is fully transparent.
     */
    public static Color clearColor = new Color(1f, 1f, 1f, 0f);
    
    // annotations drawn behind and in front of the graph
    public ArrayList<AbstractAnno> annotationInBackList = new ArrayList<AbstractAnno>();
    public ArrayList<AbstractAnno> annotationInFrontList = new ArrayList<AbstractAnno>();

    public static String placeHolderToken = "AUTO";
    public static int collation = 1001;
    
    protected Hashtable<String, DiscreteAttributeMap> discreteAttrMapTable = new Hashtable<String, DiscreteAttributeMap>();
    protected Hashtable<String, RangeAttributeMap> rangeAttrMapTable = new Hashtable<String, RangeAttributeMap>();
    protected Hashtable<String, CategorizationAttributeMap> categorizationAttrMapTable = new Hashtable<String, CategorizationAttributeMap>();
    
    protected ArrayList olapData = new ArrayList();
    protected static boolean olapGraph = false;
    // whether using bird sg renderer.
    protected static boolean birdRenderer = false;
    // whether use resultSetID in CAS requests. 
    protected static boolean useResultSetID = false;

    protected boolean casData = false;
    private Proxy proxy = null;
    boolean hasForeignObject = false;

    private int supportedGraphCount = 0;
    private int validGraphCount = 0;

    // drill URL target
    // _BLANK, _TOP, _PARENT, etc
    protected String drillTarget = "_BLANK";
    protected boolean qcGlobalLegend = false;
    protected boolean transparentBackground = false;
    public boolean useFontLookupTable = true;
    protected int aaMax = -1;
    protected int tipMax = -1;
    protected ArrayList subpixelRenderers = new ArrayList();

    
    private int axisBreakSymbol = 0;

    private boolean discreteOffsetPadding = true;

    // default constructor
    public StatGraph() {
        // These fields are static and shared by every StatGraph, so a new instance resets only
        // these ones; other statics such as SVG, minimumFontSize or extraPadding keep whatever an
        // earlier graph set.
        dataDPIScaleFactor = 1;
        dataSizeScaleFactor = 1;
        gapScaleFactor = 1;
        linearScaleFactor = 1;
        MPC = -1;
        textWrapped = false;
        missingOption = ".";
        VGF = false;
    }

    
    /**
     * @return the olapGraph
     */
    public static boolean isOLAP() {
        return olapGraph;
    }

    /**
     * @return the birdRenderer
     */
    public static boolean isBirdRenderer() {
        return birdRenderer;
    }

    /**
     * @param b the birdRenderer value to set
     */
    public static void setBirdRenderer(boolean b) {
        birdRenderer = b;
    }

    /**
     * @return the useResultSetID
     */
    public static boolean isUseResultSetID() {
        return useResultSetID;
    }

    /**
     * @param b the useResultSetID value to set
     */
    public static void setUseResultSetID(boolean b) {
        useResultSetID = b;
    }

    /**
     * @return the casData
     */
    public boolean isCASData() {
        return casData;
    }

    /**
     * @param b the casData to set
     */
    public void setCASData(boolean b) {
        casData = b;
    }

    /**
     * @return always false
     */
    public boolean isCASData2() {
        return false;
    }

    /**
     * Scales the base size by the data DPI factor and rounds up, so a fractional result never
     * drops below the scaled size; for example 6 * 1.25 = 7.5 gives 8.
     */
    public static int getMinimumFontSize() {
        return (int)Math.ceil(minimumFontSize * dataDPIScaleFactor);
    }

    /**
     * Scales the base padding by the gap scale factor and rounds up; for example, with a factor of
     * 1.5, 5 * 1.5 = 7.5 gives 8.
     */
    public static int getExtraPadding() {
        return (int)Math.ceil(extraPadding * getGapScaleFactor());
    }

    /**
     * Returns one shared 1x1 image context meant for measuring text, not for drawing; it is
     * static, so every graph shares it.
     */
    public static Graphics getGraphics() {
        return dummyGraphics;
    }

    public int getNumPages() {
        return numPages;
    }

    public void setNumPages(int pages) {
        this.numPages = pages;
    }

    /**
     * Turns on antialiasing on the shared context before measuring, so metrics match antialiased
     * text; a null font falls back to the context's current font.
     */
    public static FontMetrics getFontMetrics(Font font) {
        java.awt.Graphics2D g2d = (java.awt.Graphics2D)dummyGraphics;
        g2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);

        if (font == null) {
            return dummyGraphics.getFontMetrics();
        } else {
            return dummyGraphics.getFontMetrics(font);
        }
    }

    /**
     * Only the FontManager path can yield a null font, since the Font constructor always returns
     * an object; the null check then falls back to the context's current font.
     */
    public static FontMetrics getFontMetrics(String family, int style, int size) {
        java.awt.Graphics2D g2d = (java.awt.Graphics2D)dummyGraphics;
        g2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);

        Font font = null;
        if (useFontManager) {
            font = FontManager.getFont(family, style, size);
        } else {
            font = new Font(family, style, size);
        }
        if (font == null) {
            return dummyGraphics.getFontMetrics();
        } else {
            return dummyGraphics.getFontMetrics(font);
        }
    }

    public boolean isImagemapEnabled() {
        return this.imagemapEnabled;
    }

    /**
     * Returns the largest row count over all data models; with an empty model list it returns
     * Integer.MIN_VALUE + 1, so a caller testing for more than zero rows treats that as having no
     * data.
     */
    public int getMaxOBS() {
        int mnobs = Integer.MIN_VALUE + 1;
        for (int i = 0; i < dataModelList.size(); i++) {
            DataModel m = (DataModel)dataModelList.get(i);
            mnobs = Math.max(mnobs, m.getRowCount());
        }

        return mnobs;
    }

    /**
     * Returns true if markers should be scaled for data dpi
     */
    public boolean isScaleMarkers() {
        return scaleMarkers;
    }

    /**
     * Sets true if markers should be scaled for data dpi
     * 
     * @param scaleMarkers
     */
    public void setScaleMarkers(boolean scaleMarkers) {
        this.scaleMarkers = scaleMarkers;
    }

    /**
     * Each push must be matched by a pop on the same element so the nesting count returns to its
     * earlier value; an element without shrinkFonts="true" changes nothing.
     */
    void pushFontsShrinkage(Element elem) {
        if (elem.getAttribute("shrinkFonts").equalsIgnoreCase("true")) {
            this.shrinkFontsPower++;
        }
    }

    void popFontsShrinkage(Element elem) {
        if (elem.getAttribute("shrinkFonts").equalsIgnoreCase("true")) {
            this.shrinkFontsPower--;
        }
    }

    /**
     * A graph counts as empty only if no model has rows and the element contains no Ellipse
     * statement, no KPI element and no draw object. The cheap row check runs first, and the tag
     * searches cover all descendants, not just direct children.
     */
    public boolean isEmptyGraph(Element elem) {
        if (this.getMaxOBS() > 0) {
            return false;
        }
        /*
         * has Ellipse statements
         */
        NodeList ellipses = elem.getElementsByTagName("EllipseParm");
        int cnt = 0;
        for (int i = 0; i < ellipses.getLength(); i++) {
            Element e = (Element)ellipses.item(i);
            // Only EllipseParm elements whose statement is Ellipse count here; other EllipseParm
            // elements do not make the graph non-empty.
            if (e.getAttribute("_stmt").equalsIgnoreCase("Ellipse")) {
                cnt++;
            }
        }
        if (cnt != 0) {
            return false;
        }
        /*
         * has KPI
         */
        NodeList kpis = elem.getElementsByTagName("KPIChart");
        if (kpis.getLength() > 0) {
            return false;
        }
        kpis = elem.getElementsByTagName("KPIParm");
        if (kpis.getLength() > 0) {
            return false;
        }
        /*
         * has draw object
         */
        return !hasDrawObjects(elem);
    }

    /**
     * True as soon as any descendant has one of the listed draw tags; the order of the checks only
     * affects how soon it returns.
     */
    public static boolean hasDrawObjects(Element elem) {
        NodeList list = elem.getElementsByTagName("DrawImage");
        if (list.getLength() > 0) {
            return true;
        }
        list = elem.getElementsByTagName("DrawText");
        if (list.getLength() > 0) {
            return true;
        }
        list = elem.getElementsByTagName("DrawLine");
        if (list.getLength() > 0) {
            return true;
        }
        list = elem.getElementsByTagName("DrawArrow");
        if (list.getLength() > 0) {
            return true;
        }
        list = elem.getElementsByTagName("DrawRectangle");
        if (list.getLength() > 0) {
            return true;
        }
        list = elem.getElementsByTagName("DrawOval");
        if (list.getLength() > 0) {
            return true;
        }
        list = elem.getElementsByTagName("DrawPolyline");
        if (list.getLength() > 0) {
            return true;
        }
        list = elem.getElementsByTagName("DrawPolygon");
        if (list.getLength() > 0) {
            return true;
        }
        return false;
    }
    
    // Maps upper-cased variable names to discrete attribute map names.
    private HashMap discreteAttrVars = new HashMap();

    /**
     * Variable names are stored upper-cased, so lookups ignore case. The link is recorded only if
     * the named attribute map already exists; otherwise the call does nothing.
     */
    public void addDiscreteAttrVar(String name, String attrMapName) {
        if ( getDiscreteAttrMap(attrMapName) != null) {
            discreteAttrVars.put(name.toUpperCase(), attrMapName);
        }
    }

    public void removeDiscreteAttrVar(String name) {
        discreteAttrVars.remove(name.toUpperCase());
    }

    public boolean hasDiscreteAttrVar(String name) {
        return discreteAttrVars.containsKey(name.toUpperCase());
    }

    /**
     * Returns null for an unlinked variable, and a new mapper on every call otherwise.
     */
    public DiscreteAttrMapper getDiscreteAttrVar(String name) {
        String attrMapName = (String)discreteAttrVars.get(name.toUpperCase());
        if (attrMapName == null) {
            return null;
        }

        DiscreteAttributeMap map = getDiscreteAttrMap(attrMapName);
        DiscreteAttrMapper mapper = new DiscreteAttrMapper(map);
        return mapper;
    }
    
    // Maps upper-cased variable names to range attribute map names.
    private HashMap rangeAttrVars = new HashMap();

    /**
     * Same rule as for discrete maps: an unknown attribute map name is ignored, and names match
     * without regard to case.
     */
    public void addRangeAttrVar(String name, String attrMapName) {
        if (getRangeAttrMap(attrMapName) == null) {
            return;
        }
        rangeAttrVars.put(name.toUpperCase(), attrMapName);
    }

    public void removeRangeAttrVar(String name) {
        rangeAttrVars.remove(name.toUpperCase());
    }

    public boolean hasRangeAttrVar(String name) {
        return rangeAttrVars.containsKey(name.toUpperCase());
    }

    /**
     * The mapper is built with the current graph style, so style must be set before this is
     * called.
     */
    public RangeAttrMapper getRangeAttrVar(String name) {
        String attrMapName = (String)rangeAttrVars.get(name.toUpperCase());
        if (attrMapName == null) {
            return null;
        }

        RangeAttributeMap map = getRangeAttrMap(attrMapName);
        RangeAttrMapper mapper = new RangeAttrMapper(map, this.style.getGraphStyle());
        return mapper;
    }

    // Maps upper-cased variable names to categorization attribute map names.
    private HashMap categorizationAttrVars = new HashMap();

    public final static int NONNEGATIVE = 0;
    public final static int POSITIVE = 1;
    public final static int POSITIVE_INTEGER = 2;

    private HashMap elementToObject;

    /**
     * Same rule as for discrete maps: an unknown attribute map name is ignored, and names match
     * without regard to case.
     */
    public void addCategorizationAttrVar(String name, String attrMapName) {
        if (getCategorizationAttrMap(attrMapName) == null) {
            return;
        }
        categorizationAttrVars.put(name.toUpperCase(), attrMapName);
    }

    public void removeCategorizationAttrVar(String name) {
        categorizationAttrVars.remove(name.toUpperCase());
    }

    public boolean hasCategorizationAttrVar(String name) {
        return categorizationAttrVars.containsKey(name.toUpperCase());
    }

    /**
     * Like the range lookup, this needs style to be set and returns a new mapper on every call.
     */
    public CategorizationAttrMapper getCategorizationAttrVar(String name) {
        String attrMapName = (String)categorizationAttrVars.get(name.toUpperCase());
        if (attrMapName == null) {
            return null;
        }

        CategorizationAttributeMap map = getCategorizationAttrMap(attrMapName);
        CategorizationAttrMapper mapper = new CategorizationAttrMapper(map, this.style.getGraphStyle());
        return mapper;
    }

    /**
     * Pads the side facing away from where the component is aligned. A top-aligned component gets
     * padding below it, a left-aligned one gets it on the right. Vertical alignment is tested
     * before horizontal alignment, and a component centered both ways gets no padding.
     */
    public static Insets getDefaultOuterPad(Component comp) {
        if (comp.getAlignmentY() == Component.TOP_ALIGNMENT) {
            return new Insets(0, 0, getExtraPadding(), 0);
        } else if (comp.getAlignmentY() == Component.BOTTOM_ALIGNMENT) {
            return new Insets(getExtraPadding(), 0, 0, 0);
        } else if (comp.getAlignmentX() == Component.LEFT_ALIGNMENT) {
            return new Insets(0, 0, 0, getExtraPadding());
        } else if (comp.getAlignmentX() == Component.RIGHT_ALIGNMENT) {
            return new Insets(0, getExtraPadding(), 0, 0);
        }
        return new Insets(0, 0, 0, 0);
    }

    public static void addDefaultOuterPad(Element elem, JComponent comp) {
        addDefaultOuterPad(elem, comp, getDefaultOuterPad(comp));
    }

    /**
     * Only the sides with a positive pad take part, both in the checks that skip padding and in
     * the merge with an existing pad border.
     */
    public static void addDefaultOuterPad(Element elem, JComponent comp, Insets outerPad) {

        boolean top = (outerPad.top > 0) ? true : false;
        boolean left = (outerPad.left > 0) ? true : false;
        boolean bottom = (outerPad.bottom > 0) ? true : false;
        boolean right = (outerPad.right > 0) ? true : false;

        // if an explicit outer pad thickness is given, do not pad
        String str = elem.getAttribute("outerPad");
        // An explicit outer pad thickness takes priority over the default padding, so the
        // component is left as it is.
        if (str.length() > 0 && isLineThickness(str)) {
            return;
        }

        // if user specified an outer pad attribute, do not pad
        Element outerPadAttrs = getOptionAttrsElement(elem, "OuterPadAttrs");
        // If any side about to be padded was set explicitly, the whole default pad is skipped, not
        // just that side.
        if (outerPadAttrs != null) {
            if (top && outerPadAttrs.hasAttribute("top")) {
                return;
            }
            if (left && outerPadAttrs.hasAttribute("left")) {
                return;
            }
            if (bottom && outerPadAttrs.hasAttribute("bottom")) {
                return;
            }
            if (right && outerPadAttrs.hasAttribute("right")) {
                return;
            }
        }

        OuterPadBorder outerPadBorder = new OuterPadBorder(outerPad.top, outerPad.left, outerPad.bottom, outerPad.right);

        Border border = comp.getBorder();
        if (border == null) {
            comp.setBorder(outerPadBorder);
        } else if (border instanceof CompoundBorder) {
            Border outer = ((CompoundBorder)border).getOutsideBorder();
            Border inner = ((CompoundBorder)border).getInsideBorder();

            // An existing pad border is rebuilt rather than wrapped again, so repeated calls do
            // not stack padding. Sides this call does not pad keep their earlier values, and the
            // inner border is preserved.
            if (outer instanceof OuterPadBorder) {
                Insets pad = outer.getBorderInsets(comp);
                if (top) {
                    pad.top = outerPad.top;
                }
                if (left) {
                    pad.left = outerPad.left;
                }
                if (bottom) {
                    pad.bottom = outerPad.bottom;
                }
                if (right) {
                    pad.right = outerPad.right;
                }

                Border newOuterBorder = new OuterPadBorder(pad.top, pad.left, pad.bottom, pad.right);
                comp.setBorder(BorderFactory.createCompoundBorder(newOuterBorder, inner));
            } else {
                // Any other border stays in place as the inner part, with the pad wrapped around
                // it on the outside.
                comp.setBorder(BorderFactory.createCompoundBorder(outerPadBorder, border));
            }
        } else {
            comp.setBorder(BorderFactory.createCompoundBorder(outerPadBorder, border));
        }
    }

}
