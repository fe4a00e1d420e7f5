/*
 * Parses an XML graph description, given as a DOM element, into a tree of Swing components under
 * rootPanel, and holds the settings, limits and name tables that the component parsers share. load
 * reads the root attributes into instance and static fields, registers attribute maps and
 * variables, and builds each top-level layout child through a parser chosen by its tag. It then
 * adds titles, footnotes and a global legend around the main component. Last, resolveCrossRefs
 * links legends and axis legends to the plots and axes registered in the name tables through the
 * add methods. Static helpers resolve option attributes, including "element:attribute" style
 * references, into colors, fonts, lines and markers, and convert sizes with static DPI, size and
 * gap factors that every instance shares.
 */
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
import com.ralnoro.graphics.anno.AnnotationContainer;
import com.ralnoro.graphics.anno.Constants;
import com.ralnoro.graphics.applets.statgraph.sgchart.attrs.FillAttrs;
import com.ralnoro.graphics.applets.statgraph.sgchart.composite.EntryComposite;
import com.ralnoro.graphics.applets.statgraph.sgchart.composite.OverlayContainer;
import com.ralnoro.graphics.applets.statgraph.sgchart.encoder.BrokenPositionEncoder;
import com.ralnoro.graphics.applets.statgraph.sgchart.entry.GridPanel;
import com.ralnoro.graphics.applets.statgraph.sgchart.grid.TrellisLayout;
import com.ralnoro.graphics.applets.statgraph.sgchart.grid.TrellisPlot;
import com.ralnoro.graphics.util.attrmap.CategorizationAttributeMapParser;
import com.ralnoro.graphics.util.attrmap.DiscreteAttributeMapParser;
import com.ralnoro.graphics.util.attrmap.RangeAttributeMapParser;
import java.awt.BorderLayout;
import java.awt.GridBagConstraints;
import org.w3c.dom.Node;
import com.ralnoro.graphics.applets.statgraph.sgchart.entry.AxisLegend;
import com.ralnoro.graphics.applets.statgraph.sgchart.entry.Legend;
import com.ralnoro.graphics.applets.statgraph.sgchart.entry.Table;
import com.ralnoro.graphics.applets.statgraph.sgchart.grid.StripLabel;
import com.ralnoro.graphics.applets.statgraph.sgchart.legend.LegendComponent;
import com.ralnoro.graphics.applets.statgraph.sgchart.legend.SizeLegendComponent;
import com.ralnoro.graphics.applets.statgraph.sgchart.mapProvider.AbstractMapProvider;
import com.ralnoro.storage.olap.OLAPDataSetInterface;
import java.awt.Container;
import com.ralnoro.graphics.applets.statgraph.sgchart.axis.AbstractAxis;
import com.ralnoro.graphics.applets.statgraph.sgchart.axis.VRectAxis;
import com.ralnoro.graphics.applets.statgraph.sgchart.composite.RegionContainer;
import com.ralnoro.graphics.applets.statgraph.sgchart.encoder.ColorEncoder;
import com.ralnoro.graphics.applets.statgraph.sgchart.entry.AutoLegendInterface;
import com.ralnoro.graphics.applets.statgraph.sgchart.legend.AutoContinuousLegendInterface;
import com.ralnoro.graphics.applets.statgraph.sgchart.legend.SizeLegendInterface;
import com.ralnoro.graphics.applets.statgraph.sgchart.legend.VLegend;
import com.ralnoro.graphics.applets.statgraph.sgchart.overlays.BandOverlay;
import com.ralnoro.graphics.applets.statgraph.sgchart.overlays.OContour;
import com.ralnoro.graphics.applets.statgraph.sgchart.overlays.Overlay;
import com.ralnoro.graphics.applets.statgraph.sgchart.overlays.ScatterOverlay;
import com.ralnoro.graphics.applets.statgraph.sgchart.overlays.SurfaceOverlay;
import com.ralnoro.graphics.applets.statgraph.sgchart.range.ContinuousRange;
import com.ralnoro.graphics.applets.statgraph.sgchart.range.DiscreteRange;
import com.ralnoro.graphics.util.attrmap.Range;
import com.ralnoro.graphics.util.legend.ContinuousLegendInterface;
import com.ralnoro.text.Message;
import java.util.Iterator;
import java.util.Vector;
import com.ralnoro.graphics.applets.statgraph.sgchart.attrs.LineAttrs;
import com.ralnoro.graphics.applets.statgraph.sgchart.composite.StyledLineBorder;
import com.ralnoro.graphics.applets.statgraph.sgchart.entry.LegendTextItemList;
import com.ralnoro.graphics.applets.statgraph.sgchart.regions.Region;
import com.ralnoro.graphics.styles.Size;
import com.ralnoro.graphics.util.gtk.StringToNumericMap;
import com.ralnoro.graphics.util.legend.LegendItem;
import java.util.Collections;
import com.ralnoro.graphics.applets.statgraph.sgchart.attrs.FillPatternAttrs;
import com.ralnoro.graphics.applets.statgraph.sgchart.attrs.MarkerAttrs;
import com.ralnoro.graphics.applets.statgraph.sgchart.attrs.TextAttrs;
import com.ralnoro.graphics.applets.statgraph.sgchart.data.RoleColumnMap;
import com.ralnoro.graphics.common.attrmap.AttrMapper;
import com.ralnoro.graphics.util.Markers;
import com.ralnoro.graphics.util.gtk.TextStyle;
import com.ralnoro.graphics.applets.statgraph.sgchart.data.ColumnMetadata;
import com.ralnoro.graphics.applets.statgraph.sgchart.range.DataRange;
import com.ralnoro.graphics.util.SASLinePatterns;
import java.awt.BasicStroke;
import org.w3c.dom.Document;
import com.ralnoro.graphics.applets.statgraph.sgchart.composite.BaseOverlayContainer;
import com.ralnoro.graphics.applets.statgraph.sgchart.composite.Simple2DOverlayComposite;
import com.ralnoro.graphics.applets.statgraph.sgchart.data.CRD;
import com.ralnoro.graphics.applets.statgraph.sgchart.data.Roles;
import com.ralnoro.graphics.applets.statgraph.sgchart.labeling.SALabeling;
import com.ralnoro.graphics.styles.StyleElement;
import com.ralnoro.graphics.util.gtk.NumericVariable;
import com.ralnoro.graphics.util.gtk.OLAPLevelVariable;
import com.ralnoro.graphics.util.gtk.OLAPMeasureVariable;
import com.ralnoro.graphics.util.gtk.OLAPVariableFactory;
import java.lang.reflect.Method;
import java.util.List;
import com.ralnoro.graphics.applets.statgraph.sgchart.grid.gtk.GridAxis;
import java.awt.GraphicsEnvironment;

/**
 * Before load runs, rootPanel, size and style must be set, because load and the parsing helpers it
 * calls use all three; the static fields below keep their values from one graph to the next unless
 * the constructor or load resets them.
 */
public class StatGraph {

    public static final String RB_KEY = "StatGraph.";

    /**
     * Plot type codes. parseComponent passes the same numbers to the plot loaders as literals:
     * TextPlot is loaded with 30, which equals TEXTPLOT, so renumbering here has to be matched
     * there.
     */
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
    /**
     * Host codes in the order getHost returns them as literals; 3 also covers a host whose os.arch
     * or os.name property is missing.
     */
    public static final int ALX = 1;
    public static final int ALP = 2;
    public static final int OTHER_HOST = 3;

    // value types
    public static final int TYPE_COL = 0;
    /**
     * Value type codes matching the numbers getAttributeType returns for "_type" attributes:
     * Variable 0, String 1, Numeric 2, Keyword 3, and -1 for anything else.
     */
    public static final int TYPE_CHAR = 1;
    public static final int TYPE_NUM = 2;
    public static final int TYPE_KEYWORD = 3;

    /**
     * Container that load fills. Top-level layouts are added to it directly; titles, footnotes and
     * global legends go in with BorderLayout positions when no overlay or trellis hosts them. It
     * must be set before load, since setTransparentBackground and the legacy annotation conversion
     * both use it.
     */
    public JComponent rootPanel;

    /**
     * Graph size in pixels. It must be set before load, because attribute map parsing, unit
     * conversion, the marker size cap and the legend area limits all read its width or height.
     */
    public Dimension size;

    // The DataModels
    public ArrayList dataModelList = new ArrayList();

    /**
     * Style source. load calls style.getGraphStyle() and looks up style attributes, so it must be
     * set before load as well.
     */
    public GraphStyle style;

    public boolean server = false;
    /**
     * Starts true. load turns it off for antiAlias="false" or "test", and processAAMax turns it
     * off when a reported count went over dataAntialisingThreshold.
     */
    public boolean dataAntialiased = true;
    public boolean axisAntialiased = true;
    public boolean imagemapEnabled = true;
    /**
     * load sets this according to dataAntialiased: it stays off while antialiasing is off, except
     * that VGF output forces it on.
     */
    public boolean subpixelRendering = false;
    public boolean isAutoSubpixel = false;
    /**
     * Fraction of the axis line drawn beyond the data, between 0 and 1. load sets it from
     * axisLineExtent, where "full" gives 1 and "data" gives 0.
     */
    public double axisLineOffsetCoverage = 1.0d;

    public int labelingThreshold = 200;
    /**
     * updateTipMax compares reported counts with this limit, and processTipMax then prints a note
     * naming the largest count seen.
     */
    public int imagemapThreshold = 500;
    /**
     * updateAAMax compares reported counts with this limit; any larger count makes processAAMax
     * switch antialiasing off for the whole graph.
     */
    public int dataAntialisingThreshold = 4000;

    /**
     * Limits that load overrides from the root attribute of the same name when that attribute is
     * numeric; otherwise the defaults here stay.
     */
    public int groupMax = 1000;
    public int discreteMax = 1000;
    public int panelCellMax = 1000;
    public int totalCellMax = 2000;
    public int nBinsMax = 10000;
    public int nXYBinsMax = 100000;
    /**
     * Static default for dataSkinMax. Each new instance copies it, and load can override that copy
     * with the dataSkinMax attribute.
     */
    public static int DATA_SKIN_MAX = 200;
    public int dataSkinMax = DATA_SKIN_MAX;
    /**
     * Unlimited unless the nodeMax attribute gives a number.
     */
    public int nodeMax = Integer.MAX_VALUE;

    // for line and fill patterns limits
    public int linePatternOBSMax = 10000;
    /**
     * load reads no attribute for this limit, so it keeps its default unless a caller sets it
     * directly.
     */
    public int fillPatternOBSMax = 500;

    public boolean view2D = true;

    /**
     * Map providers keyed by their own name; adding a second provider with the same name replaces
     * the first.
     */
    protected HashMap mapProviders = new HashMap();
    
    /**
     * Maps plot names to the Overlay or Region registered under them. Legends and layout
     * references look names up here, and a later registration under the same name replaces the
     * earlier one.
     */
    protected HashMap graphNamesTable = new HashMap();

    /**
     * Maps each referring object to the name or names it refers to. An Overlay key holds a single
     * String and legend components hold a String array, as the casts in resolveCrossRefs require.
     */
    protected HashMap graphNamesRefs = new HashMap();

    /**
     * Named legend items and text item lists from LegendItem and LegendTextItems elements;
     * discrete legends also look here when a name is not a plot.
     */
    protected HashMap legendItemsTable = new HashMap();
    protected HashMap legendTextItemsTable = new HashMap();

    /**
     * Maps axis names to a single VRectAxis, or to an ArrayList of them once replaceNamedAxis has
     * run, so code reading it must handle both value types.
     */
    protected HashMap axisNamesTable = new HashMap();

    /**
     * Maps each AxisLegend to the axis name String it refers to.
     */
    protected HashMap axisNamesRefs = new HashMap();

    /**
     * OverviewAxis elements keyed by the upper-cased axis name, so lookups by name ignore case.
     */
    protected HashMap overviewAxisElements = new HashMap();

    /**
     * Share of the graph area that all legends together may cover: 0.2 on a 640 by 480 graph
     * allows 61440 square pixels. The maxLegendArea attribute gives it in percent.
     */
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

    /**
     * Base gap in pixels. getExtraPadding scales it by gapScaleFactor and rounds up, so 5 at a gap
     * factor of 1.5 gives 8.
     */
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
    /**
     * When these lists are set, printError, printWarning and printNote also append each message,
     * skipping text already collected; while a list is null, messages of that kind are only
     * printed.
     */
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
    /**
     * A 1 by 1 image whose Graphics is shared by every instance and used only to measure text.
     * getFontMetrics sets its antialias hint on each call, so that hint is shared state.
     */
    private static Graphics dummyGraphics = new BufferedImage(1,1,BufferedImage.TYPE_INT_RGB).getGraphics();
    /**
     * Multiplier applied in scaleFontSize and divided out again in unscaleFontSize.
     */
    protected double fontScaleFactor = 1.0d;

    // A factor to shrink fonts.
    protected static double shrinkFontsFactor = 0.9d;

    // A factor to shrink gaps (padding and spacing).
    protected static double shrinkGapsFactor = 0.45d;

    // number of nested font shrink requests
    protected int shrinkFontsPower = 0;

    /**
     * Created by load only when the main component is neither an overlay container nor a trellis;
     * a top global legend is then added to it as well.
     */
    private JPanel titlePanel = null;

    /**
     * Same as titlePanel, but for footnotes; a bottom global legend is inserted at index 0 so that
     * it sits above them.
     */
    private JPanel footnotePanel = null;

    /**
     * Set when load builds a global legend. While its panel is visible, resolveCrossRefs removes
     * every other discrete legend with a warning.
     */
    private GlobalLegend globalLegend = null;

    /**
     * -1 until setNumPages is called.
     */
    private int numPages = -1;

    
    /**
     * setSystemLocale and setSessionLocale make these the JVM default locale, each only when it is
     * non-null.
     */
    public static Locale systemLocale = null;
    public static Locale sessionLocale = null;
    public static String xmlEncoding = null; 

    // enable disable font manager. disable by default.
    public static boolean useFontManager = false;

    /**
     * White with alpha 0, a fully transparent color.
     */
    public static Color clearColor = new Color(1f, 1f, 1f, 0f);
    
    // annotations drawn behind and in front of the graph
    public ArrayList<AbstractAnno> annotationInBackList = new ArrayList<AbstractAnno>();
    /**
     * Draw annotations not marked layer="back". load orders both lists by their explicit index and
     * then renumbers them from 0.
     */
    public ArrayList<AbstractAnno> annotationInFrontList = new ArrayList<AbstractAnno>();

    /**
     * A color list entry equal to this token, in any case, leaves a null Color in the array that
     * parseColorValueList returns.
     */
    public static String placeHolderToken = "AUTO";
    /**
     * Static, so the last loaded graph decides it: load sets 1002 for collation="BINARY" and 1001
     * for anything else.
     */
    public static int collation = 1001;
    
    /**
     * Attribute maps keyed by map name with exact case. Hashtable rejects null keys and values,
     * which is why the add methods skip nulls.
     */
    protected Hashtable<String, DiscreteAttributeMap> discreteAttrMapTable = new Hashtable<String, DiscreteAttributeMap>();
    protected Hashtable<String, RangeAttributeMap> rangeAttrMapTable = new Hashtable<String, RangeAttributeMap>();
    protected Hashtable<String, CategorizationAttributeMap> categorizationAttrMapTable = new Hashtable<String, CategorizationAttributeMap>();
    
    /**
     * DataModels created by addOLAPModel. They are kept apart from dataModelList, so getData does
     * not see them and getOLAPModel searches only these.
     */
    protected ArrayList olapData = new ArrayList();
    /**
     * Static, so the last addData or addOLAPModel call decides it for every instance; while it is
     * true, load skips the empty-graph check.
     */
    protected static boolean olapGraph = false;
    // whether using bird sg renderer.
    protected static boolean birdRenderer = false;
    // whether use resultSetID in CAS requests. 
    protected static boolean useResultSetID = false;

    protected boolean casData = false;
    private Proxy proxy = null;
    boolean hasForeignObject = false;

    /**
     * Raised by addSupportedGraph; areAllGraphsRendered compares it with validGraphCount.
     */
    private int supportedGraphCount = 0;
    /**
     * Counted by checkParsingStatus from the overlays and regions actually present under rootPanel
     * after the layouts are built.
     */
    private int validGraphCount = 0;

    // drill URL target
    // _BLANK, _TOP, _PARENT, etc
    protected String drillTarget = "_BLANK";
    /**
     * Set when a graph has no LayoutGlobalLegend element but does have a LayoutQCGlobalLegend.
     */
    protected boolean qcGlobalLegend = false;
    protected boolean transparentBackground = false;
    public boolean useFontLookupTable = true;
    /**
     * -1 means no count above dataAntialisingThreshold has been reported; updateAAMax raises it to
     * the largest such count.
     */
    protected int aaMax = -1;
    /**
     * Same as aaMax, for counts above imagemapThreshold reported through updateTipMax.
     */
    protected int tipMax = -1;
    /**
     * Objects registered through addSubpixelRenderer; processAAMax walks them to switch subpixel
     * rendering off.
     */
    protected ArrayList subpixelRenderers = new ArrayList();

    
    /**
     * 0 for the FULL break type; 1 to 7 for the symbols of the AXIS break type, with 4 as the
     * default.
     */
    private int axisBreakSymbol = 0;

    /**
     * load can only clear this, through discreteAxisOffsetPad="FALSE"; it never sets it back to
     * true.
     */
    private boolean discreteOffsetPadding = true;

    // default constructor
    public StatGraph() {
        // Static settings outlive instances, so the constructor puts these back to their defaults
        // before a new graph is built. Other statics, such as birdRenderer, collation,
        // includeMissingDiscrete and the message lists, are not touched here.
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
        // Static flag shared by all instances; addData clears it and addOLAPModel sets it.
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

    public static int getMinimumFontSize() {
        // Scales the minimum font size by the DPI factor and rounds up: 6 at a factor of 1.5 gives
        // 9, and at 1.1 gives 7.
        return (int)Math.ceil(minimumFontSize * dataDPIScaleFactor);
    }

    public static int getExtraPadding() {
        // 5 pixels at a gap factor of 1.5 gives ceil(7.5), which is 8.
        return (int)Math.ceil(extraPadding * getGapScaleFactor());
    }

    public static Graphics getGraphics() {
        // The shared measuring context. Drawing into it has no visible effect, and getFontMetrics
        // changes its hints.
        return dummyGraphics;
    }

    public int getNumPages() {
        return numPages;
    }

    public void setNumPages(int pages) {
        this.numPages = pages;
    }

    public static FontMetrics getFontMetrics(Font font) {
        // The hint is set on every call so that measurements match antialiased text; a null font
        // measures the context's current font.
        java.awt.Graphics2D g2d = (java.awt.Graphics2D)dummyGraphics;
        g2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);

        if (font == null) {
            return dummyGraphics.getFontMetrics();
        } else {
            return dummyGraphics.getFontMetrics(font);
        }
    }

    public static FontMetrics getFontMetrics(String family, int style, int size) {
        java.awt.Graphics2D g2d = (java.awt.Graphics2D)dummyGraphics;
        g2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);

        // Builds the font through FontManager only when useFontManager is on; a null result falls
        // back to the context's current font.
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

    public int getMaxOBS() {
        // Starts one above Integer.MIN_VALUE, so with no data models the result is a large
        // negative number, which isEmptyGraph reads as no observations; otherwise the result is
        // the largest row count among the models.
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

    void pushFontsShrinkage(Element elem) {
        // Each element with shrinkFonts="true" raises the exponent used by getShrinkageScale and
        // getGapShrinkageScale, so nested elements compound: two levels down, fonts scale by 0.9
        // squared, 0.81.
        if (elem.getAttribute("shrinkFonts").equalsIgnoreCase("true")) {
            this.shrinkFontsPower++;
        }
    }

    void popFontsShrinkage(Element elem) {
        // Must be paired with pushFontsShrinkage on the same element, or the exponent stays raised
        // for everything parsed afterwards.
        if (elem.getAttribute("shrinkFonts").equalsIgnoreCase("true")) {
            this.shrinkFontsPower--;
        }
    }

    public boolean isEmptyGraph(Element elem) {
        // Any rows in any data model make the graph non-empty. Otherwise it is non-empty only if
        // some descendant is an Ellipse-statement EllipseParm, a KPIChart or KPIParm, or a Draw
        // element. getElementsByTagName searches all descendants, not just direct children.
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
            // Only EllipseParm elements whose _stmt is Ellipse, in any case, count; other
            // EllipseParm elements do not make the graph non-empty.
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

    public static boolean hasDrawObjects(Element elem) {
        // Checks eight Draw tags anywhere below elem and returns at the first one that occurs.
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

    public void addDiscreteAttrVar(String name, String attrMapName) {
        // The variable is registered only when the attribute map name is already known, so
        // DiscreteAttrMap elements must be loaded before DiscreteAttrVar elements, as load does.
        // Variable names are upper-cased and so match in any case; map names must match exactly.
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

    public DiscreteAttrMapper getDiscreteAttrVar(String name) {
        // Builds a new mapper on each call; an unknown variable gives null.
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

    public void addRangeAttrVar(String name, String attrMapName) {
        // Same rule as addDiscreteAttrVar: an unknown range map name leaves the variable
        // unregistered.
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

    public RangeAttrMapper getRangeAttrVar(String name) {
        // The mapper also receives the graph style, so style must be set.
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

    /**
     * Range codes for checkVariable: 0 rejects a minimum below 0, 1 rejects a minimum of 0 or
     * less, and 2 rejects a minimum below 1.
     */
    public final static int NONNEGATIVE = 0;
    public final static int POSITIVE = 1;
    public final static int POSITIVE_INTEGER = 2;

    /**
     * Maps a DOM element to the object parsed from it. The map is created by the first
     * addElementObjectPair call, so lookups before that return null. load and parseComponent use
     * an object found here instead of creating a new component.
     */
    private HashMap elementToObject;

    public void addCategorizationAttrVar(String name, String attrMapName) {
        // Same rule as the other attribute variables: the categorization map must already be
        // registered.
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
     * Pads the side facing away from the component's alignment: top-aligned gets bottom padding,
     * bottom-aligned gets top, left-aligned gets right, and right-aligned gets left. Y alignment
     * is tested first, and a centered component gets no padding. With padding 5, a top-aligned
     * legend gets Insets(0, 0, 5, 0).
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
        // Uses the alignment-based default pad from getDefaultOuterPad.
        addDefaultOuterPad(elem, comp, getDefaultOuterPad(comp));
    }

    public static void addDefaultOuterPad(Element elem, JComponent comp, Insets outerPad) {

        // Records which sides the default pad sets, so that user settings on those sides can take
        // precedence.
        boolean top = (outerPad.top > 0) ? true : false;
        boolean left = (outerPad.left > 0) ? true : false;
        boolean bottom = (outerPad.bottom > 0) ? true : false;
        boolean right = (outerPad.right > 0) ? true : false;

        // if an explicit outer pad thickness is given, do not pad
        String str = elem.getAttribute("outerPad");
        // An outerPad thickness on the element means the user chose the padding; any other value,
        // such as "auto", still lets the default apply.
        if (str.length() > 0 && isLineThickness(str)) {
            return;
        }

        // if user specified an outer pad attribute, do not pad
        Element outerPadAttrs = getOptionAttrsElement(elem, "OuterPadAttrs");
        // Skips the default only when OuterPadAttrs sets a side that the default would also set; a
        // user setting on another side does not stop it.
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

        // Merges with the existing border instead of replacing it. If the outside of a compound
        // border is already an OuterPadBorder, only the default sides are overwritten: an existing
        // (3, 0, 0, 0) with a default bottom of 5 becomes (3, 0, 5, 0). Any other border is
        // wrapped inside the new pad.
        Border border = comp.getBorder();
        if (border == null) {
            comp.setBorder(outerPadBorder);
        } else if (border instanceof CompoundBorder) {
            Border outer = ((CompoundBorder)border).getOutsideBorder();
            Border inner = ((CompoundBorder)border).getInsideBorder();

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
                comp.setBorder(BorderFactory.createCompoundBorder(outerPadBorder, border));
            }
        } else {
            comp.setBorder(BorderFactory.createCompoundBorder(outerPadBorder, border));
        }
    }



  private int drawSpace = 3;

  boolean saLabeling = false;

  /**
   * Parses the graph's root element
   * @param elem the document element from the XML to be parsed
   * @return false if the renderer is invalid or the graph is empty
   */
  public boolean load(Element elem) {
    // Only prints font lists when debugOption asks for them; it changes no state.
    dumpSupportedFonts(elem);

    String str = elem.getAttribute("renderer");
    // A renderer of "crender", or "crender" anywhere in debugOption, rejects the graph before
    // anything else is set.
    if (str.equalsIgnoreCase("crender") 
        || elem.getAttribute("debugOption").toLowerCase().indexOf("crender") >= 0) {
      printWarning(RB.getStringResource("StatGraph.", "invalidrenderer.txt"));
      return false;
    }
    
    // opaque="false" makes rootPanel non-opaque; any other value, or none, keeps it opaque.
    setTransparentBackground(elem.getAttribute("opaque").equalsIgnoreCase("false"));
    
    // bird renderer is set by @birdRenderer or by @debugOption=_bird_
    if (!birdRenderer) {
      // Static and only checked while false, so once any graph turns the bird renderer on, it
      // stays on for later graphs in the process.
      if (elem.hasAttribute("birdRenderer")) {
        birdRenderer = elem.getAttribute("birdRenderer").equalsIgnoreCase("true");
      } else {
        birdRenderer = elem.getAttribute("debugOption").equalsIgnoreCase("_bird_");
      }
    }

    // CAS data mode
    if (elem.hasAttribute("casData")) {
      // An explicit casData attribute wins over the debugOption check below.
      casData = elem.getAttribute("casData").equalsIgnoreCase("true");
    } else {
      casData = elem.getAttribute("debugOption").toLowerCase().indexOf("casdata") >= 0;
    }

    // Must be read before parseLabelPlacementOpts, which builds a weight map only while SA
    // labeling is on. This line only sets the flag; it never clears it.
    str = elem.getAttribute("labelPlacement");
    if (str.equalsIgnoreCase("SA")) {
      saLabeling = true;
    }
    parseLabelPlacementOpts(elem);

    // collation: binary or default
    str = elem.getAttribute("collation");
    if (str.equalsIgnoreCase("BINARY")) {
      collation = 1002;
    } else {
      collation = 1001;
    }

    // client messaging
    str = elem.getAttribute("suppressClientMsg");
    // Static, so it also governs messages printed by later static helpers; every load sets it
    // explicitly.
    if (str.equalsIgnoreCase("true")) {
      suppressWarningMsg = true;
    } else {
      suppressWarningMsg = false;
    }
    str = elem.getAttribute("notesOption");
    // Notes are suppressed only for notesOption="false"; any other value, or none, enables them.
    noNotes = str.equalsIgnoreCase("false");

    // prevent empty xml (with no nodes) to do anything
    if (!isOLAP() && isEmptyGraph(elem)) {
      // Reached only outside OLAP mode, since OLAP models live in olapData, where getMaxOBS does
      // not look. Returning here leaves the rest of the graph unparsed.
      printWarning(RB.getStringResource("StatGraph.", "empty.txt"));
      return false;
    }

    // Style messages are printed only when neither notes nor warnings are suppressed.
    style.getGraphStyle().setPrintMessages(!(noNotes || suppressWarningMsg));

    //Is dataAntialiased
    str=elem.getAttribute("antiAlias");
    // "test" turns off both data and axis antialiasing; "false" turns off only data antialiasing;
    // any other value leaves both as they are.
    if (str.equalsIgnoreCase("test")) {
      axisAntialiased = dataAntialiased = false;
    } else if (str.equalsIgnoreCase("false")) {
      dataAntialiased = false;
    }
    // The limit is read only while data antialiasing is on; otherwise it keeps its current value.
    if (dataAntialiased) {
      //Antialias limit
      str = elem.getAttribute("antiAliasLimit");
      if (isNumber(str)) {
        dataAntialisingThreshold = Integer.parseInt(str);
      }
    }

    //Subpixel rendering
    if (VGF) {
      // In VGF, subpixel rendering is always on
      subpixelRendering = true;  
    } else if (!dataAntialiased) {
      subpixelRendering = false;
    } else {
      //@subPixel=OFF|ON / default: detect
      str = elem.getAttribute("subPixel");
      // "on" and "off" are explicit. Any other value lets isSubpixelRenderingRequired decide from
      // the plot tags, and marks the choice as automatic.
      if (str.equalsIgnoreCase("on")) {
        subpixelRendering = true;
      } else if (str.equalsIgnoreCase("off")) {
        subpixelRendering = false;
      } else {
        subpixelRendering = isSubpixelRenderingRequired(elem);  
        isAutoSubpixel = true;  // auto-configured
      }
    }

    //Axis line extent
    str = elem.getAttribute("axisLineExtent");
    // A number outside 0 to 1 is ignored without a message; an unknown word gets an option error
    // note; an empty value keeps the current setting.
    if (isNumber(str)) {
      double d = Double.parseDouble(str);
      if (d >= 0 && d <= 1) {
        axisLineOffsetCoverage = d;
      }
    } else if (str.equalsIgnoreCase("full")) {
      axisLineOffsetCoverage = 1; 
    } else if (str.equalsIgnoreCase("data")) {
      axisLineOffsetCoverage = 0;
    } else if (str.length() > 0) {
      printOptionError("AXISLINEEXTENT", str);
    }

    //Drill target
    str = elem.getAttribute("drillTarget");
    if (str.length() > 0) {
      setDrillTarget(str);
    }

    //Labeling limit
    str = elem.getAttribute("labelingLimit");
    // Each limit below changes only when its attribute is numeric; absent attributes keep the
    // current values.
    if (isNumber(str)) {
      labelingThreshold = Integer.parseInt(str);
    }

    //ImageMap limit
    str = elem.getAttribute("imagemapLimit");
    if (isNumber(str)) {
      imagemapThreshold = Integer.parseInt(str);
    }

    //Grouping limit
    str = elem.getAttribute("groupMax");
    if (isNumber(str)) {
      groupMax = Integer.parseInt(str);
    }

    //Discrete values limit
    str = elem.getAttribute("discreteMax");
    if (isNumber(str)) {
      discreteMax = Integer.parseInt(str);
    }

    //Number of bins limit
    str = elem.getAttribute("nBinsMax");
    if (isNumber(str)) {
      nBinsMax = Integer.parseInt(str);
    }

    // Number of 2d rect bins limit
    str = elem.getAttribute("nXYBinsMax");
    if (isNumber(str)) {
      nXYBinsMax = Integer.parseInt(str);
    }

    //Panel cell limit
    str = elem.getAttribute("panelCellMax");
    if (isNumber(str)) {
      panelCellMax = Integer.parseInt(str);
    }

    // Size of data skin
    str = elem.getAttribute("dataSkinMax");
    if (isNumber(str)) {
      dataSkinMax = Integer.parseInt(str);
    }

    // Number of nodes allowed
    str = elem.getAttribute("nodeMax");
    if (isNumber(str)) {
      nodeMax = Integer.parseInt(str);
    }

    // Number of lines allowed
    str = elem.getAttribute("linePatternOBSMax");
    if (isNumber(str)) {
      linePatternOBSMax = Integer.parseInt(str);
    }

    //Total cell limit
    str = elem.getAttribute("totalCellMax");
    if (isNumber(str)) {
      totalCellMax = Integer.parseInt(str);
    }

    //Scaling Factor for Dots-Per-Inch
    str = elem.getAttribute("dataDPIScalingFactor");
    // Reset to 1 when the attribute is absent, because the field is static and would otherwise
    // carry the previous graph's value.
    if (isNumber(str)) {
      dataDPIScaleFactor = Double.parseDouble(str);
    } else {
      dataDPIScaleFactor = 1;
    }

    //Scaling Factor for Data Sizes
    str = elem.getAttribute("dataSizeScalingFactor");
    if (isNumber(str)) {
      dataSizeScaleFactor = Double.parseDouble(str);
    } else {
      dataSizeScaleFactor = 1;
    }

    //Scaling Factor for Gaps
    str = elem.getAttribute("gapScalingFactor");
    // Without its own attribute, the gap factor follows the DPI factor rather than 1, so a DPI
    // factor of 2 doubles the gaps as well.
    if (isNumber(str)) {
      gapScaleFactor = Double.parseDouble(str);
    } else {
      gapScaleFactor = dataDPIScaleFactor;
    }

    // global design height and current rendered height
    double dh = 480, ah = 480;
    // designHeight and height both default to 480, so linearScaleFactor is 1 unless one of them is
    // given; designHeight 480 with height 960 gives 2.
    str = elem.getAttribute("designHeight");
    if (isNumber(str)) {
      dh = Double.parseDouble(str);
    }
    str = elem.getAttribute("height");
    if (isNumber(str)) {
      ah = Double.parseDouble(str);
    }

    // the global scaling factor
    linearScaleFactor =  ah / dh; 

    // Converts a legacy Annotation element into Draw elements under the graph before the layout
    // loop, so the converted nodes are parsed like any other Draw statement. It reads rootPanel's
    // current size to convert pixel anchors.
    checkForAnnoAndMoveToDraw(elem);

    // process the unit space
    if (elem.hasAttribute("drawSpace")) {
      // Picks the index of the first Constants.SPACE_UNIT name that matches in any case; an
      // unknown name keeps the current draw space.
      str = elem.getAttribute("drawSpace");
      for (int i = 0; i < Constants.SPACE_UNIT.length; i++) {
        if (Constants.SPACE_UNIT[i].equalsIgnoreCase(str)) {
          drawSpace = i;
          break;
        }
      }
    }

    //Broken axis type
    str = elem.getAttribute("axisBreakType");
    // An empty or FULL type gives symbol 0. AXIS reads axisBreakSymbol and defaults to 4 when that
    // is empty or unknown. Any other type only gets an option error and keeps the current symbol.
    // The static break gap set afterwards is one extra padding for symbol 0 and two otherwise, for
    // example 5 or 10 pixels at a gap factor of 1.
    if (str.length() == 0 || str.equalsIgnoreCase("FULL")) {
      axisBreakSymbol = 0;
    } else if (str.equalsIgnoreCase("AXIS")) {
      str = elem.getAttribute("axisBreakSymbol");
      if (str.length() == 0) {
        axisBreakSymbol = 4; //Default is squiggle
      } else if (str.equalsIgnoreCase("bracket")) {
        axisBreakSymbol = 1;
      } else if (str.equalsIgnoreCase("slantedRight")) {
        axisBreakSymbol = 2;
      } else if (str.equalsIgnoreCase("slantedLeft")) {
        axisBreakSymbol = 3;
      } else if (str.equalsIgnoreCase("squiggle")) {
        axisBreakSymbol = 4;
      } else if (str.equalsIgnoreCase("spark")) {
        axisBreakSymbol = 5;
      } else if (str.equalsIgnoreCase("notch")) {
        axisBreakSymbol = 6;
      } else if (str.equalsIgnoreCase("z")) {
        axisBreakSymbol = 7;
      } else {
        axisBreakSymbol = 4; //Default to squiggle
        printOptionError("BROKENAXISHASH", str);
      }
    } else {
      printOptionError("AXISBREAKTYPE", str);
    }

    // reset the break-gap after we set up the axis breaking
    BrokenPositionEncoder.BROKEN_GAP = axisBreakSymbol == 0 ? getExtraPadding() : 2*getExtraPadding();
    
    // This attribute can only turn the padding off.
    str = elem.getAttribute("discreteAxisOffsetPad");
    if (str.equalsIgnoreCase("FALSE")) {
      setDiscreteOffsetPadding(false);
    }

    // The static trellis spacing is reset to 0 on each load, so values from a previous graph do
    // not carry over.
    TrellisLayout.titleFootnoteSpacing = 0; 
    TrellisLayout.interTitleFootnoteGap= 0;

    includeMissingDiscrete = elem.getAttribute("includeMissingDiscrete").equalsIgnoreCase("true");
    // An absent missingOption keeps the current value, which the constructor resets to ".".
    str = elem.getAttribute("missingOption");
    if (str.length() > 0) {
      missingOption = str.trim();
    } 

    //Global Legend Max Area
    str = elem.getAttribute("maxLegendArea");
    // Given in percent, so 25 becomes 0.25; values outside 0 to 100 are ignored.
    if (str.length() > 0) {
      double mla = Double.parseDouble(str);
      if (mla >= 0 && mla <= 100) {
        maxTotalLegendArea = mla / 100;
      }
    } 

    str = elem.getAttribute("scaleMarkers");
    if (str.equalsIgnoreCase("FALSE")) {
      setScaleMarkers(false);
    }

    DAMDatasetParser.load(this, elem);

    //Parse DiscreteAttrMap
    Object obj;
    // Attribute maps are parsed only after the size and scale factors above are set, because the
    // discrete map parser takes them as arguments. Each parser returns either a map, which is
    // registered by name, or a String, which is printed as a warning.
    NodeList discreteAttrMaps = elem.getElementsByTagName("DiscreteAttrMap");
    Node nd;
    int nl = discreteAttrMaps.getLength();
    if (discreteAttrMaps.getLength() > 0) {
      for (int i = 0; i < nl; i++) {
        nd = discreteAttrMaps.item(i);
        obj = DiscreteAttributeMapParser.load((Element)nd,style.getGraphStyle(), size.width, size.height,
            getDPI(), dataDPIScaleFactor, dataSizeScaleFactor,fontScaleFactor, getShrinkageScale(), minimumFontSize, useFontManager);
        if (obj instanceof DiscreteAttributeMap) {
          DiscreteAttributeMap attrMap = (DiscreteAttributeMap) obj;
          if (attrMap != null) {            
            addDiscreteAttrMap(attrMap.getName(),attrMap);
          }
        } else if (obj instanceof String){
          printWarning((String)obj);
        }
      }
    }

    //Parse RangeAttributeMap
    NodeList rangeAttrMaps = elem.getElementsByTagName("RangeAttrMap");
    // Same pattern for range maps, which need only the graph style.
    nl = rangeAttrMaps.getLength();
    if (rangeAttrMaps.getLength() > 0) {
      for (int i = 0; i < nl; i++) {
        nd = rangeAttrMaps.item(i);
        obj = RangeAttributeMapParser.load((Element) nd, style.getGraphStyle());
        if (obj instanceof RangeAttributeMap) {
          RangeAttributeMap attrMap = (RangeAttributeMap) obj;
          if (attrMap != null) {  
            addRangeAttrMap(attrMap.getName(),attrMap);
          }
        } else if (obj instanceof String){
          printWarning((String)obj);
        }
      }
    }

    //Parse CategorizationAttributeMap
    NodeList categorizationAttrMaps = elem.getElementsByTagName("CategorizationAttrMap");
    nl = categorizationAttrMaps.getLength();	
    if (categorizationAttrMaps.getLength() > 0) {
      for (int i = 0; i < nl; i++) {
        nd = categorizationAttrMaps.item(i);
        obj = CategorizationAttributeMapParser.load((Element) nd,style.getGraphStyle());
        if (obj instanceof CategorizationAttributeMap) {
          CategorizationAttributeMap attrMap = (CategorizationAttributeMap) obj;
          if (attrMap != null) {    
            addCategorizationAttrMap(attrMap.getName(),attrMap);
          }
        } else if (obj instanceof String){
          printWarning((String)obj);
        }
      }
    }
    //Parse DiscreteAttrVar
    NodeList discreteAttrVars = elem.getElementsByTagName("DiscreteAttrVar");
    Element e;

    // Variables are read after all maps, since the add methods drop variables whose map is not yet
    // registered.
    for (int i = 0; i < discreteAttrVars.getLength(); i++) {
      e = (Element) discreteAttrVars.item(i);	    	
      addDiscreteAttrVar(e.getAttribute("attrVar"), e.getAttribute("attrMap"));
    }

    // Runs after the explicit DiscreteAttrVar elements have been registered.
    DAMDatasetParser.createInternalDAttrVars(this, elem);

    //Parse RangeAttrVar
    NodeList rangeAttrVars = elem.getElementsByTagName("RangeAttrVar");

    for (int i = 0; i < rangeAttrVars.getLength(); i++) {
      e = (Element) rangeAttrVars.item(i);	    	
      addRangeAttrVar(e.getAttribute("attrVar"), e.getAttribute("attrMap"));
    }

    //Parse CategorizationAttrVar
    NodeList categorizationAttrVars = elem.getElementsByTagName("CategorizationAttrVar");

    for (int i = 0; i < categorizationAttrVars.getLength(); i++) {
      e = (Element) categorizationAttrVars.item(i);	    	
      addCategorizationAttrVar(e.getAttribute("attrVar"), e.getAttribute("attrMap"));
    }

    //Parse overview axis data
    NodeList overviewAxisValues = elem.getElementsByTagName("OverviewAxis");
    String s;

    // Overview axes with visible="off" are not stored; the others are keyed by their axis
    // attribute.
    for (int i = 0; i < overviewAxisValues.getLength(); i++) {
      e = (Element) overviewAxisValues.item(i);
      if (!e.getAttribute("visible").equalsIgnoreCase("off")) {
        s = e.getAttribute("axis");
        addOverviewAxisElement(s,e);
      }
    }

    AnnoDatasetParser.load(this, elem);

    { 
      // Records whether a top-level child produced an overlay container; titles, footnotes and the
      // global legend are then attached to it instead of to panels around rootPanel. If several
      // children produce one, the last is used.
      boolean layoutOverlay = false; // check is the root container is a LayoutOverlay
      OverlayContainer oc = null;
      String elemTag = "";
      // Only direct children are dispatched here; nested layouts are handled by their own parsers.
      for (Node node = elem.getFirstChild(); node!=null; node = node.getNextSibling()) {
        if (node instanceof Element) {
          elemTag = ((Element) node).getTagName();
          if (elemTag.equals("LayoutOverlay")) {
            Component c = LayoutOverlayParser.load(this, (Element) node, true);
            rootPanel.add(c);
            if (c instanceof OverlayContainer) {
              layoutOverlay = true; 
              oc = (OverlayContainer) c;
            }
          } else if (elemTag.equals("LayoutOverlayExtruded")) {
            Component c = LayoutOverlayExtrudedParser.load(this, (Element) node, true);
            if (c != null) {
              rootPanel.add(c);
              if (c instanceof OverlayContainer) {
                layoutOverlay = true; 
                oc = (OverlayContainer) c;
              }
            }
          } else if (elemTag.equals("LayoutOverlayEquated")) {
            Component c = LayoutOverlayEquatedParser.load(this, (Element) node, true);
            if (c != null) {
              rootPanel.add(c);
              if (c instanceof OverlayContainer) {
                layoutOverlay = true; 
                oc = (OverlayContainer) c;
              }
            }
          } else if (elemTag.equals("LayoutOverlayMapTemp")) {
            Component c = LayoutOverlayMapTempParser.load(this, (Element) node, true);
            if (c != null) {
              rootPanel.add(c);
              if (c instanceof OverlayContainer) {
                layoutOverlay = true; 
                oc = (OverlayContainer) c;
              }
            }
          } else if (elemTag.equals("LayoutOverlayMap")){
            Component c = LayoutOverlayMapParser.load(this, (Element) node, true);
            if (c != null) {
              rootPanel.add(c);
              if (c instanceof OverlayContainer) {
                layoutOverlay = true; 
                oc = (OverlayContainer) c;
              }
            }
          } else if (elemTag.equals("LayoutQCOverlay")){
            // Third-party layouts are loaded by reflection and never become the overlay container
            // for titles and legends.
            Component c = parseThirdPartyComponent(this, (Element) node);
            if (c != null) {
              rootPanel.add(c);
            }
          } else if (elemTag.equals("LayoutOverlay3D")) {
            rootPanel.add(LayoutOverlay3DParser.load(this, (Element) node));
          } else if (elemTag.equals("LayoutLattice")) {
            rootPanel.add(LayoutLatticeParser.load(this, (Element) node));
          } else if (elemTag.equals("LayoutGridded")) {
            // Uses a GridPanel already registered for this element if there is one, otherwise
            // creates one; the grid parser receives rootPanel as the parent.
            GridPanel grid = (GridPanel)getObjectFromElement((Element) node);
            if (grid == null) {
              grid = new GridPanel();
            }
            GridPanelParser.load(this, (Element) node, grid, rootPanel); //inner layout
            rootPanel.add(grid);
          } else if (elemTag.equals("LayoutDataLattice")) {
            rootPanel.add(LayoutDataLatticeParser.load(this, (Element) node));
          } else if (elemTag.equals("LayoutDataMatrix")) {
            rootPanel.add(LayoutDataMatrixParser.load(this, (Element) node));
          } else if (elemTag.equals("LayoutDataPanel")) {
            rootPanel.add(LayoutDataLatticeParser.load(this, (Element) node, true));
          } else if (elemTag.equals("LayoutRegion")) {
            Component c = LayoutRegionParser.load(this, (Element) node);
            if (c != null) {
              rootPanel.add(c);
            }
          }
          
        }
      }

      // These run after every top-level layout is built, so aaMax and tipMax hold the largest
      // counts reported up to this point.
      processAAMax();
      processTipMax();
      // Counts the overlays and regions now present, for hasValidGraph and areAllGraphsRendered.
      checkParsingStatus();
      //rootPane setup
      FillAttrs fillStyle = new FillAttrs();
      // A backgroundColor on the root wins; otherwise the default Backfill color from the style is
      // used.
      GraphStyle.setDefaultFillStyle(this, null, fillStyle, "Backfill");
      Color bgColor = parseAttrColor("backgroundColor", this, elem);
      if (bgColor == null) {
        bgColor = fillStyle.getColor();
      }
      rootPanel.setBackground(bgColor);

      // Called with the StatGraph element itself, so the border goes on rootPanel with the 10px
      // default margin.
      parseBorderOpts(this, rootPanel, elem, null);
      // The first rootPanel child, taken before any title or footnote panel is added, decides
      // where titles and legends go.
      JComponent mainComp = (rootPanel.getComponentCount() == 0 || !(rootPanel.getComponent(0) instanceof JComponent)) 
          ? null : (JComponent) rootPanel.getComponent(0);
      NodeList entryList = elem.getElementsByTagName("EntryTitle");
      nl = entryList.getLength();	
      JComponent en;
      GridBagConstraints c;
      // Titles go to the overlay container if there is one, else to the trellis, else to a new
      // title panel north of the layout.
      if (nl >0) {
        if (layoutOverlay) {
          for (int i = 0; i < nl; i++) {
            nd = entryList.item(i);     
            en = (JComponent) getObjectFromElement((Element) nd);
            if (en == null) {
              en = new EntryComposite();
            }
            //Entry Title is passed as type 1
            EntryConcatParser.load(this, (Element)nd, en, oc, 1);
            // Only the last title gets a bottom gap, which separates the title block from the
            // graph.
            if (i == nl -1) {
              addDefaultOuterPad((Element) nd, en, new Insets(0, 0, getExtraPadding(), 0));
            }
            oc.addTitle(en);
          }
        } else if (mainComp instanceof TrellisPlot) {
          // make sure the trellis uses a TrellisLayout
          TrellisPlot trellis = (TrellisPlot)mainComp;

          // Trellis titles need a TrellisLayout, so any other layout is replaced before titles are
          // added.
          if (!(trellis.getLayout() instanceof TrellisLayout)) {
            TrellisLayout trellisLayout= new TrellisLayout();
            trellis.setLayout(trellisLayout);
          }
          for (int i = 0; i < nl; i++) {
            nd = entryList.item(i);     
            en = (JComponent) getObjectFromElement((Element) nd);
            if (en == null) {
              en = new EntryComposite();
            }
            //Entry Title is passed as type 1
            EntryConcatParser.load(this, (Element)nd, en, trellis, 1);
            if (i == nl -1) {
              addDefaultOuterPad((Element) nd, en, new Insets(0, 0, getExtraPadding(), 0)); //add empty gap
            }
            trellis.addTitle(en);
          }
        } else {
          titlePanel = new GridPanel();
          if (mainComp != null) {
            titlePanel.setBackground(mainComp.getBackground());
          }
          for (int i = 0; i < nl; i++) {
            nd = entryList.item(i);      
            en = (JComponent) getObjectFromElement((Element) nd);
            if (en == null) {
              en = new EntryComposite();
            }
            //Entry Title is passed as type 1
            EntryConcatParser.load(this, (Element)nd, en, titlePanel, 1);
            en.setAlignmentX(0.5f);
            c = new GridBagConstraints();
            // Each title spans the full width of the title panel, and a weight of 1 gives it any
            // spare horizontal space.
            c.weightx = 1.0;
            c.fill = GridBagConstraints.HORIZONTAL;
            if (i == nl -1) {
              addDefaultOuterPad((Element) nd, en, new Insets(0, 0, getExtraPadding(), 0));
            }
            titlePanel.add(en, c);
          }
          // Added north so the titles sit above the main layout.
          rootPanel.add(titlePanel, BorderLayout.NORTH);
        }
      }
      entryList = elem.getElementsByTagName("EntryFootnote");
      nl = entryList.getLength();
      if (nl > 0) {
        if (layoutOverlay) {
          for (int i = 0; i < nl; i++) {
            nd = entryList.item(i);     
            en = (JComponent) getObjectFromElement((Element) nd);
            if (en == null) {
              en = new EntryComposite();
            }
            //Entry Footnote is passed as type 2
            EntryConcatParser.load(this, (Element)nd, en, oc, 2); 
            // Only the first footnote gets a top gap, which separates the footnote block from the
            // graph.
            if (i == 0) {
              addDefaultOuterPad((Element) nd, en, new Insets(getExtraPadding(), 0, 0, 0));
            }
            oc.addFootnote(en);
          }
        } else if (mainComp instanceof TrellisPlot) {
          // make sure the trellis uses a TrellisLayout
          TrellisPlot trellis = (TrellisPlot)mainComp;
          if (!(trellis.getLayout() instanceof TrellisLayout)) {
            TrellisLayout trellisLayout= new TrellisLayout();
            trellis.setLayout(trellisLayout);
          }
          for (int i = 0; i < nl; i++) {
            nd = entryList.item(i);     
            en = (JComponent) getObjectFromElement((Element) nd);
            if (en == null) {
              en = new EntryComposite();
            }
            //Entry Footnote is passed as type 2
            EntryConcatParser.load(this, (Element)nd, en, trellis, 2); 
            if (i == 0) {
              addDefaultOuterPad((Element) nd, en, new Insets(getExtraPadding(), 0, 0, 0));
            }
            trellis.addFootnote(en);
          }
        } else {
          footnotePanel = new GridPanel();
          if (mainComp != null) {
            footnotePanel.setBackground(mainComp.getBackground());
          }
          for (int i = 0; i < nl; i++) {
            nd = entryList.item(i);     
            en = (JComponent) getObjectFromElement((Element) nd);
            if (en == null) {
              en = new EntryComposite();
            }
            //Entry Footnote is passed as type 2
            EntryConcatParser.load(this, (Element)nd, en, footnotePanel, 2);
            en.setAlignmentX(0.5f);
            c = new GridBagConstraints();
            c.weightx = 1.0;
            c.fill = GridBagConstraints.HORIZONTAL;
            if (i == 0) {
              addDefaultOuterPad((Element) nd, en, new Insets(getExtraPadding(), 0, 0, 0));
            }
            footnotePanel.add(en, c);
          }
          rootPanel.add(footnotePanel, BorderLayout.SOUTH);
        }
      }

      // The QC variant is looked for only when no LayoutGlobalLegend exists, and the flag records
      // whether it was found.
      NodeList layoutGL = elem.getElementsByTagName("LayoutGlobalLegend");
      if (layoutGL.getLength()==0) {
        layoutGL = elem.getElementsByTagName("LayoutQCGlobalLegend");
        qcGlobalLegend = layoutGL.getLength()>0;
      }
      // Legend items and text item lists are registered before the global legend is loaded, so it
      // can resolve names that refer to them.
      entryList = elem.getElementsByTagName("LegendItem");
      nl = entryList.getLength();
      if (nl > 0) {
        for (int i = 0; i < nl; i++) {
          nd = entryList.item(i);
          LegendItemParser.load(this, (Element)nd);
        }
      }
      entryList = elem.getElementsByTagName("LegendTextItems");
      nl = entryList.getLength();
      if (nl > 0) {
        for (int i = 0; i < nl; i++) {
          nd = entryList.item(i);
          LegendItemParser.loadTextLegendItemList(this, (Element)nd);
        }
      }

      if (layoutGL.getLength()>0) {
        Element globalLegendElem = (Element)layoutGL.item(0);
        GlobalLegend gl = GlobalLegend.load(this, globalLegendElem, rootPanel);
        if (gl != null) {
          globalLegend = gl;   // attach the global legend to the stat graph
          JComponent glPanel = gl.getPanelComponent();
          // The gap goes on the side facing the graph: a bottom legend gets a top gap, a left
          // legend a right gap, and so on.
          if (gl.getPosition().equalsIgnoreCase("bottom")) {
            addDefaultOuterPad(globalLegendElem, glPanel, new Insets(getExtraPadding(), 0, 0, 0));
          } else if (gl.getPosition().equalsIgnoreCase("top")) {
            addDefaultOuterPad(globalLegendElem, glPanel, new Insets(0, 0, getExtraPadding(), 0));
          } else if (gl.getPosition().equalsIgnoreCase("left")) {
            addDefaultOuterPad(globalLegendElem, glPanel, new Insets(0, 0, 0, getExtraPadding()));
          } else if (gl.getPosition().equalsIgnoreCase("right")) {
            addDefaultOuterPad(globalLegendElem, glPanel, new Insets(0, getExtraPadding(), 0, 0));
          }
          // A legend that cannot be resolved is emptied and hidden. One whose preferred area
          // exceeds the share is emptied and hidden with a note: 400 by 200 is 80000 square
          // pixels, against 61440 on a 640 by 480 graph at 0.2. When the share is 0, an oversized
          // legend is neither hidden nor placed by this code.
          boolean ok = gl.resolveGlobalLegends(this);
          Dimension ps = glPanel.getPreferredSize();
          if (!ok) {
            glPanel.removeAll();
            glPanel.setVisible(false);
          } else if (ps.width * ps.height > maxTotalLegendArea * size.width * size.height) {
            // legend too large: drop it
            if (maxTotalLegendArea > 0){
              printNote(RB.getStringResource("StatGraph.", "legendsize.txt"), false); 
              glPanel.removeAll();
              glPanel.setVisible(false);
            }
          } else {
            if (layoutOverlay) {
              oc.addGlobalLegend(glPanel, gl.getPosition());
            } else if (mainComp instanceof TrellisPlot) {
              TrellisPlot trellis = (TrellisPlot)mainComp;
              trellis.setGlobalLegendSpacing(0);
              trellis.addGlobalLegend(glPanel, gl.getPosition());
            } else {
              // Positions are compared with exact case here. A bottom legend is inserted ahead of
              // the footnotes and a top legend after the titles. Without those panels, the legend
              // gets its own grid panel on that side; left goes WEST and every other position
              // EAST.
              if (gl.getPosition().equals("bottom")){
                if (footnotePanel != null) {
                  footnotePanel.add(glPanel, gl.getConstraints(),0); 
                } else {
                  GridPanel grid = new GridPanel();
                  grid.add(glPanel, gl.getConstraints());
                  rootPanel.add(grid, BorderLayout.SOUTH);
                }
              } else if (gl.getPosition().equals("top")){
                if (titlePanel != null) {
                  titlePanel.add(glPanel, gl.getConstraints());
                } else {
                  GridPanel grid = new GridPanel();
                  grid.add(glPanel, gl.getConstraints());
                  rootPanel.add(grid, BorderLayout.NORTH);
                }
              } else if (gl.getPosition().equals("left")){
                GridPanel grid = new GridPanel();
                grid.add(glPanel, gl.getConstraints());
                rootPanel.add(grid, BorderLayout.WEST);
              } else { //Right
                GridPanel grid = new GridPanel();
                grid.add(glPanel, gl.getConstraints());
                rootPanel.add(grid, BorderLayout.EAST);
              }
            }
          }
        }
      }

      //Match the referenced attrMap with the appropriate attrVar
      resolveCrossRefs();

      //Create annotations for Draw statements
      AnnotationContainer ac;
      // Cross references were resolved just above, after the global legend was set, so plot
      // legends can give way to it. Draw annotations anchor to the main layout when there is one,
      // otherwise to rootPanel.
      if (mainComp == null) {
        ac = new SGAnnotationContainer(rootPanel, rootPanel);
      } else {
        ac = new SGAnnotationContainer(mainComp, rootPanel);
      }

      // Only direct Draw children are converted. layer="back" puts an annotation behind the graph;
      // any other value puts it in front.
      for (Node node = elem.getFirstChild(); node!=null; node = node.getNextSibling()) {
        if (node instanceof Element) {
          elemTag = ((Element) node).getTagName();
          if (elemTag.startsWith("Draw")) {
            AbstractAnno text = AnnotateParser.load(this, (Element)node, ac);
            if (text != null) {
              if ("back".equalsIgnoreCase(((Element) node).getAttribute("layer"))) {
                annotationInBackList.add(text);
              } else {
                annotationInFrontList.add(text);
              }
            }
          }
        }
      }

      // move annotations with an explicit index ahead of unindexed or higher-indexed ones
      for (int i=1;i<annotationInBackList.size();i++) {
        // Moves each annotation with an explicit index in front of the first earlier one that has
        // no index or a larger index. With indexes [-1, 2, 1], the 2 moves before -1, giving [2,
        // -1, 1]; then the 1 moves before the 2, giving [1, 2, -1].
        AbstractAnno anno = annotationInBackList.get(i);
        int index = anno.getIndex();
        if (index != -1) {
          for (int j=0;j<i;j++){
            int jindex = annotationInBackList.get(j).getIndex();
            if (jindex == -1 || jindex > index) {
              annotationInBackList.remove(i);
              annotationInBackList.add(j, anno);
              break;
            }
          }
        }
      }

      // finalize the draw order
      for (int i=0;i<annotationInBackList.size();i++) {
        // Replaces every index with its list position, so later drawing follows the sorted order.
        AbstractAnno anno = annotationInBackList.get(i);
        anno.setIndex(i);
      }

      // same thing for the front list
      for (int i=1;i<annotationInFrontList.size();i++) {
        AbstractAnno anno = annotationInFrontList.get(i);
        int index = anno.getIndex();
        if (index != -1) {
          for (int j=0;j<i;j++){
            int jindex = annotationInFrontList.get(j).getIndex();
            if (jindex == -1 || jindex > index) {
              annotationInFrontList.remove(i);
              annotationInFrontList.add(j, anno);
              break;
            }
          }
        }
      }
      for (int i=0;i<annotationInFrontList.size();i++) {
        AbstractAnno anno = annotationInFrontList.get(i);
        anno.setIndex(i);
      }
    }
    // Notifies the third-party parser classes remembered by parseThirdPartyComponent.
    parsingDone();
    return true;
  }



  // try to reload global legend, return true if success.
  public boolean reloadGlobalLegend(Element elem)
  {
    // Without a global legend, or when its panel is hidden, there is nothing to replace and the
    // call reports success.
    if (globalLegend == null)
    {
      return true; // nothing to reload.
    }
    JComponent oldGlPanel = globalLegend.getPanelComponent();
    if (!oldGlPanel.isVisible())
      return true;
    // The old panel's parent tells which host it was placed in, so the new panel can replace it in
    // the same place.
    Container c = oldGlPanel.getParent();
    boolean layoutOverlay = false;
    OverlayContainer oc = null;
    TrellisPlot trellis = null;
    if (c instanceof OverlayContainer)
    {
      layoutOverlay = true;
      oc = (OverlayContainer) c;

    }
    else if (c instanceof TrellisPlot)
    {
      trellis = (TrellisPlot) c;
    }
    NodeList layoutGL = elem.getElementsByTagName("LayoutGlobalLegend");
    if (layoutGL.getLength() == 0)
    {
      layoutGL = elem.getElementsByTagName("LayoutQCGlobalLegend");
      qcGlobalLegend = layoutGL.getLength() > 0;

    }


    // Registers the legend items again; entries with the same name replace the old ones in their
    // tables.
    NodeList legendItemList = elem.getElementsByTagName("LegendItem");
    int nl = legendItemList.getLength();
    if (nl > 0)
    {
      for (int i = 0; i < nl; i++)
      {
        Node nd = legendItemList.item(i);
        LegendItemParser.load(this, (Element) nd);
      }
    }
    // TextLegendItem
    NodeList legendTextList = elem.getElementsByTagName("LegendTextItems");
    nl = legendTextList.getLength();
    if (nl > 0)
    {
      for (int i = 0; i < nl; i++)
      {
        Node nd = legendTextList.item(i);
        LegendItemParser.loadTextLegendItemList(this, (Element) nd);
      }
    }
    if (layoutGL.getLength() > 0)
    {
      Element globalLegendElem = (Element) layoutGL.item(0);
      GlobalLegend gl = GlobalLegend.load(this, globalLegendElem, rootPanel);
      if (gl != null)
      {
        JComponent glPanel = gl.getPanelComponent();
        if (gl.getPosition().equalsIgnoreCase("bottom"))
        {
          addDefaultOuterPad(globalLegendElem, glPanel,
              new Insets(getExtraPadding(), 0, 0, 0));
        }
        else if (gl.getPosition().equalsIgnoreCase("top"))
        {
          addDefaultOuterPad(globalLegendElem, glPanel,
              new Insets(0, 0, getExtraPadding(), 0));
        }
        else if (gl.getPosition().equalsIgnoreCase("left"))
        {
          addDefaultOuterPad(globalLegendElem, glPanel,
              new Insets(0, 0, 0, getExtraPadding()));
        }
        else if (gl.getPosition().equalsIgnoreCase("right"))
        {
          addDefaultOuterPad(globalLegendElem, glPanel,
              new Insets(0, getExtraPadding(), 0, 0));
        }
        // Unlike load, an unresolved or oversized legend makes this method return false after
        // hiding the new panel; the old panel stays where it is.
        boolean ok = gl.resolveGlobalLegends(this);
        Dimension ps = glPanel.getPreferredSize();
        if (!ok)
        { // hide the global legend if it could not be resolved.
          glPanel.removeAll();
          glPanel.setVisible(false);
          return false;
        }

        else if (ps.width * ps.height > maxTotalLegendArea * size.width
            * size.height)
        {
          if (maxTotalLegendArea > 0)
          {
            printNote(RB.getStringResource("StatGraph.", "legendsize.txt"),
                false);
            glPanel.removeAll();
            glPanel.setVisible(false);
            return false;
          }
        }
        else
        {
          if (layoutOverlay)
          {
            oc.removeGlobalLegend(oldGlPanel);
            oc.addGlobalLegend(glPanel, gl.getPosition());
          }
          else if (c instanceof TrellisPlot)
          {
            trellis = (TrellisPlot) c;
            trellis.removeGlobalLegend(oldGlPanel);
            trellis.setGlobalLegendSpacing(0);
            trellis.addGlobalLegend(glPanel, gl.getPosition());
          }
          else
          {
            // Top and bottom legends are swapped inside the title or footnote panel. Left, right
            // and the remaining cases are swapped inside the old panel's parent, which is the grid
            // wrapper load created for them.
            if (gl.getPosition().equals("bottom") && footnotePanel != null)
            {
              footnotePanel.remove(oldGlPanel);
              footnotePanel.add(glPanel, gl.getConstraints(), 0);
            }
            else if (gl.getPosition().equals("top") && titlePanel != null)
            {
              titlePanel.remove(oldGlPanel);
              titlePanel.add(glPanel, gl.getConstraints());
            }
            else
            {
              c.remove(oldGlPanel);
              c.add(glPanel, gl.getConstraints());
            }
          }
        }
      }
      // Reached after the new legend is placed, or when GlobalLegend.load returned null, in which
      // case the field becomes null.
      globalLegend = gl;
    }

    // Runs again so that plot legends are checked against the new global legend.
    resolveCrossRefs();
    return true;

  }

  /**  Parse one object presented in elem, add to panel
   *
   */
  public static JComponent parseComponent(StatGraph graph, Element elem,
      JComponent panel)
  {
    // Passes no axis type arrays, so the layout and plot loaders receive nulls.
    return parseComponent(graph, elem, panel, null, null);
  }

  public static JComponent parseComponent(StatGraph graph, Element elem,
      JComponent panel, int[] rowColumnAxesType, int[] rowColumn2AxesType)
  {

    // Dispatches on the exact tag name, except TreeMap and MosaicPlotParm, which match in any
    // case; most plot tags go to LayoutOverlayParser.loadPlot with a plot type code.
    String elemTag = elem.getTagName();
    JComponent comp = null;
    if (elemTag.equals("Entry"))
    {
      // Uses an object registered for this element, if there is one, before creating a new one.
      comp = (JComponent) graph.getObjectFromElement(elem);
      if (comp == null)
        comp = new EntryComposite();
      EntryConcatParser.load(graph, elem, comp, panel, 0);
    }
    else if (elemTag.equals("IntervalHeader"))
    {
      comp = new StripLabel("");

      StripLabelParser.load(graph, elem, comp, panel);
    }
    else if (elemTag.equals("DiscreteLegend")
        || elemTag.equals("MergedLegend") || elemTag.equals("AutoLegend"))
    {
      comp = (JComponent) graph.getObjectFromElement(elem);
      if (comp == null)
        comp = new Legend();
      LegendParser.load(graph, elem, comp, panel);
    }
    else if (elemTag.equals("ContinuousLegend"))
    {
      comp = (JComponent) graph.getObjectFromElement(elem);
      if (comp == null)
        comp = new LegendComponent();
      LegendParser.load(graph, elem, comp, panel);
    }
    else if (elemTag.equals("SizeLegend"))
    {
      comp = (JComponent) graph.getObjectFromElement(elem);
      if (comp == null)
        comp = new SizeLegendComponent();
      SizeLegendParser.load(graph, elem, comp, panel);
    }
    else if (elemTag.equals("AxisLegend"))
    {
      comp = (JComponent) graph
          .getObjectFromElement(elem);
      if (comp == null)
        comp = new AxisLegend();
      AxisLegendParser.load(graph, elem,
          comp, panel);
    }
    else if (elemTag.equals("GTable"))
    {
      // comp is still null here, so a new Table is always made; no registered object is looked up.
      if (comp == null)
        comp = new Table();

      TableParser.load(graph, elem, comp, panel);
    }

    else if (elemTag.equals("LayoutOverlay")
        || elemTag.equals("LayoutPrototype")
        || elemTag.equals("LayoutPrototypeOverlay2D"))
    {
      // The prototype tags are parsed like LayoutOverlay and receive the row and column axis
      // types.
      comp = LayoutOverlayParser.load(graph, elem, rowColumnAxesType,
          rowColumn2AxesType);
    }
    else if (elemTag.equals("LayoutOverlayExtruded")
        || elemTag.equals("LayoutPrototypeExtruded"))
    {
      comp = LayoutOverlayExtrudedParser.load(graph, elem, rowColumnAxesType,
          rowColumn2AxesType);

    }
    else if (elemTag.equals("LayoutOverlayEquated"))
    {
      comp = LayoutOverlayEquatedParser.load(graph, elem);
    }
    else if (elemTag.equals("LayoutOverlayMapTemp"))
    {
      comp = LayoutOverlayMapTempParser.load(graph, elem);
    }
    else if (elemTag.equals("LayoutOverlayMap"))
    {
      comp = LayoutOverlayMapParser.load(graph, elem);
    }
    else if (elemTag.equals("LayoutQCOverlay"))
    {
      comp = parseThirdPartyComponent(graph, elem);
    }
    else if (elemTag.equals("LayoutOverlay3D")
        || elemTag.equals("LayoutPrototype3D"))
    {
      comp = LayoutOverlay3DParser.load(graph, elem);
    }

    else if (elemTag.equals("LayoutGridded"))
    {
      comp = (JComponent) graph.getObjectFromElement(elem);
      if (comp == null)
        comp = new GridPanel();
      GridPanelParser.load(graph, elem, comp, panel);
    }
    else if (elemTag.equals("LayoutLattice"))
    {
      comp = LayoutLatticeParser.load(graph, elem);
    }
    else if (elemTag.equals("LayoutDataLattice"))
    {
      comp = LayoutDataLatticeParser.load(graph, elem);
    }
    else if(elemTag.equals("LayoutDataMatrix"))
    {
      comp = LayoutDataMatrixParser.load(graph,elem);
    }
    else if (elemTag.equals("LayoutDataPanel"))
    {
      comp = LayoutDataLatticeParser.load(graph, elem, true);

    }

    else if (elemTag.equals("LayoutRegion")
        || elemTag.equals("LayoutPrototypeRegion"))
    {
      comp = LayoutRegionParser.load(graph, elem);
    }
    else if (elemTag.equals("ScatterPlot"))
    {
      // Each plot tag passes its type code: ScatterPlot is 0 and TextPlot is 30, matching SCATTER
      // and TEXTPLOT.
      comp = LayoutOverlayParser.loadPlot(graph, elem,
          0, rowColumnAxesType, rowColumn2AxesType);
    }
    else if (elemTag.equals("TextPlot"))
    {
      comp = LayoutOverlayParser.loadPlot(graph, elem,
          30, rowColumnAxesType, rowColumn2AxesType);
    }
    else if (elemTag.equals("SeriesPlot"))
    {
      comp = LayoutOverlayParser.loadPlot(graph, elem,
          1, rowColumnAxesType, rowColumn2AxesType);
    }
    else if (elemTag.equals("StepPlot"))
    {
      comp = LayoutOverlayParser.loadPlot(graph, elem,
          2, rowColumnAxesType, rowColumn2AxesType);
    }
    else if (elemTag.equals("NeedlePlot"))
    {
      comp = LayoutOverlayParser.loadPlot(graph, elem,
          3, rowColumnAxesType, rowColumn2AxesType);
    }
    else if (elemTag.equals("VectorPlot"))
    {
      comp = LayoutOverlayParser.loadPlot(graph, elem,
          4, rowColumnAxesType, rowColumn2AxesType);
    }
    else if (elemTag.equals("LineParm"))
    {
      comp = LayoutOverlayParser.loadPlot(graph, elem,
          5, rowColumnAxesType, rowColumn2AxesType);
    }
    else if (elemTag.equals("ReferenceLine"))
    {
      comp = LayoutOverlayParser.loadPlot(graph, elem,
          16, rowColumnAxesType, rowColumn2AxesType);
    }
    else if (elemTag.equals("DropLine"))
    {
      comp = LayoutOverlayParser.loadPlot(graph, elem,
          17, rowColumnAxesType, rowColumn2AxesType);
    }

    else if (elemTag.equals("EllipseParm"))
    {
      comp = LayoutOverlayParser.loadPlot(graph, elem,
          12, rowColumnAxesType, rowColumn2AxesType);
    }
    else if (elemTag.equals("BandPlot"))
    {
      comp = LayoutOverlayParser.loadPlot(graph, elem,
          6, rowColumnAxesType, rowColumn2AxesType);
    }
    else if (elemTag.equals("HistogramParm"))
    {
      comp = LayoutOverlayParser.loadPlot(graph, elem,
          7, rowColumnAxesType, rowColumn2AxesType);
    }
    else if (elemTag.equals("ContourPlotParm"))
    {
      comp = LayoutOverlayParser.loadPlot(graph, elem,
          9, rowColumnAxesType, rowColumn2AxesType);
    }
    else if (elemTag.equals("BarChartParm") || elemTag.equals("BarParm"))
    {
      // BarChartParm and BarParm share code 11, BAR.
      comp = LayoutOverlayParser.loadPlot(graph, elem,
          11, rowColumnAxesType, rowColumn2AxesType);
    }
    else if (elemTag.equals("ParetoLine"))
    {
      comp = LayoutOverlayParser.loadPlot(graph, elem,
          19, rowColumnAxesType, rowColumn2AxesType);
    }
    else if (elemTag.equals("HeatmapParm"))
    {
      comp = LayoutOverlayParser.loadPlot(graph, elem,
          20, rowColumnAxesType, rowColumn2AxesType);
    }
    else if (elemTag.equals("WaterfallChart"))
    {
      comp = LayoutOverlayParser.loadPlot(graph, elem,
          21, rowColumnAxesType, rowColumn2AxesType);
    }
    else if (elemTag.equals("Dendrogram"))
    {
      comp = LayoutOverlayParser.loadPlot(graph, elem,
          22, rowColumnAxesType, rowColumn2AxesType);
    }
    else if(elemTag.equals("BubblePlot"))
    {
      comp = LayoutOverlayParser.loadPlot(graph, elem,
          23, rowColumnAxesType, rowColumn2AxesType);
    }
    else if (elemTag.equals("PieChartParm") || elemTag.equals("PieParm")
        || elemTag.equals("PieChart"))
    {
      comp = PieParser2.load(graph, elem);
    }

    else if (elemTag.equals("PathDiagram"))
    {
      comp = PathDiagramParser.load(graph, elem);
    }
    else if (elemTag.equals("DecisionTree"))
    {
      comp = DecisionTreeParser.load(graph, elem);

    }
    else if (elemTag.equalsIgnoreCase("TreeMap"))
    {
      comp = TileParser.load(graph, elem);
    }
    else if (elemTag.equalsIgnoreCase("MosaicPlotParm"))
    {
      
      comp = MosaicParser.load(graph, elem );
    }
    else if(elemTag.equals("KPIParm") || elemTag.equals("KPIChart"))
    {
      comp = KPIParser.load(graph, elem);
    }
    else if(elemTag.equals("FringePlot"))
    {
      comp = LayoutOverlayParser.loadPlot(graph, elem,
          13, rowColumnAxesType, rowColumn2AxesType);
      
    }
    else if (elemTag.equals("BlockPlot"))
    {
      comp = LayoutOverlayParser.loadPlot(graph, elem,
          18, rowColumnAxesType, rowColumn2AxesType);
    }
    else if (elemTag.equals("AxisTable"))
    {
      comp = LayoutOverlayParser.loadPlot(graph, elem,
          28, rowColumnAxesType, rowColumn2AxesType);
    }
    else if (elemTag.equals("SurfacePlotParm"))
    {
      // 3D plots go to the 3D parser without axis type arrays.
      comp = LayoutOverlay3DParser.loadPlot(graph, elem,
          10);
    }
    else if (elemTag.equals("BiHistogram3DParm"))
    {
      comp = LayoutOverlay3DParser.loadPlot(graph, elem,
         8); 
    }
    else if(elemTag.equals("BoxPlotParm"))
    {
      comp = LayoutOverlayParser.loadPlot(graph, elem, 14,rowColumnAxesType, rowColumn2AxesType);
    }
    else if(elemTag.equals("HighLowPlot"))
    {
      comp = LayoutOverlayParser.loadPlot(graph, elem,
          24, rowColumnAxesType, rowColumn2AxesType);
    }
    else if (elemTag.equals("HeatBoxParm"))
    {
      comp = LayoutOverlayParser.loadPlot(graph, elem,
          31, rowColumnAxesType, rowColumn2AxesType);
    }
    else if(elemTag.equals("LineChart"))
    {
      comp = LayoutOverlayParser.loadPlot(graph, elem, 25, rowColumnAxesType, rowColumn2AxesType);
    }
    else if (elemTag.equals("TimeSeriesPlot"))
    {
      comp = LayoutOverlayParser.loadPlot(graph, elem,
          27, rowColumnAxesType, rowColumn2AxesType);
    }
    else if (elemTag.equals("RangeAttrMapView"))
    {
      comp = LayoutOverlayParser.loadPlot(graph, elem,
          26, rowColumnAxesType, rowColumn2AxesType);
    }
    else if (elemTag.equals("ScatterPlotMatrix"))
    {
      comp = ScatterMatrixParser.load(graph, elem);
    }
    else if (elemTag.equals("PolygonPlot"))
    {
      comp = LayoutOverlayParser.loadPlot(graph, elem,
          29, rowColumnAxesType, rowColumn2AxesType);
    }
    

    else
    {
      // An unknown tag returns whatever object was registered for the element, which can be null.
      comp = (JComponent) graph.getObjectFromElement(elem);
    }

    return comp;

  }
  
  /**
   * A variable reference has the form "model#variable"; any '#' makes the string count as one.
   */
  public static boolean isValidVar(String s)
  {
    return s.indexOf("#") >= 0;

  }

  /**
   * Takes the text after the first '#', or the whole string when there is none, since indexOf
   * gives -1 and the substring then starts at 0. Outside OLAP mode the name is upper-cased, so
   * "data#Height" gives "HEIGHT".
   */
  public static String getVarID(String s)
  {
    String name = s.substring(s.indexOf("#") + 1);
    if(!isOLAP())name = name.toUpperCase(); 
    return name;
  }

  /**
   * Returns the text before the first '#' only when the '#' is past position 0: "data#Height"
   * gives "data", while "#Height" and "Height" give "".
   */
  public static String getDataName(String s)
  {
    int i = s.indexOf("#");
    if (i > 0)
    {
      return s.substring(0, i);
    }
    else
      return new String("");
  }

  public void addData(DataModel data)
  {
    // Clears the static OLAP flag for every instance, so adding a data model after an OLAP model
    // takes the whole process out of OLAP mode.
    olapGraph=false;
    this.dataModelList.add(data);
  }

  public DataModel getData(String name)
  {
    for (int i = 0; i < dataModelList.size(); i++)
    {
      DataModel d = (DataModel) dataModelList.get(i);
      // Returns the first model whose name matches in any case.
      if (d.name.equalsIgnoreCase(name))
        return d;
    }
    return null;
  }
  
  
  public void addMapProvider(AbstractMapProvider mp)
  {
    mapProviders.put(mp.getName(), mp);
  
  }
  
  public AbstractMapProvider getMapProvider(String name)
  {
    return (AbstractMapProvider)mapProviders.get(name);
  }

  public void addOLAPModel(String name, OLAPDataSetInterface olap)
  {
     olapGraph=true;
     // Sets the static OLAP flag and wraps the data set in a named DataModel kept in olapData.
     DataModel dm = new DataModel(name);
     dm.setOLAPData(olap);
     olapData.add(dm);
  }

  public DataModel getOLAPModel(String name)
  {
    for (int i = 0; i < olapData.size(); i++)
    {
      DataModel d = (DataModel) olapData.get(i);
      if (d.name.equalsIgnoreCase(name))
        return d;
    }
    return null;
  }


	
	/**
	 * A discrete legend is valid when any name it refers to yields legend items from the plot
	 * table, legend items, text item lists or discrete attribute maps. A single degenerate
	 * contributor to an auto legend, and a plot that groups all missings, are skipped, and that
	 * skip also bypasses the other tables for the same name.
	 */
	public boolean isValidDiscreteLegend(Legend legend)
	{
		String [] plots = legend.getGraphNames();
		if (plots != null)
		{
			for (int i = 0; i < plots.length; i++)
			{
				if (graphNamesTable.containsKey(plots[i]))
				{
					Object graph = graphNamesTable.get(plots[i]);
					if (plots.length == 1 && legend.isAutoLegend() && graph instanceof AutoLegendInterface) {
						if (((AutoLegendInterface)graph).isDegeneratedLegendContributor()) {
							continue;
						}
					}
					if (graph instanceof Overlay && ((Overlay)graph).isGroupAllMissings())
					{
						legend.printWarningForGroupAllMissings(plots[i]);
						continue;
					}
					if (legend.getLegendItems(graph) != null )
					{
						return true;
					}
				}
				if (legendItemsTable.containsKey(plots[i]))
				{
					Object graph = legendItemsTable.get(plots[i]);
					if (legend.getLegendItems(graph) != null )
					{
						return true;
					}
				}
				if (legendTextItemsTable.containsKey(plots[i]))
				{
					Object graph = legendTextItemsTable.get(plots[i]);
					if (legend.getLegendItems(graph) != null )
					{
						return true;
					}
				}
				if (discreteAttrMapTable.containsKey(plots[i]))
				{
					Object graph = discreteAttrMapTable.get(plots[i]);
					if (legend.getLegendItems(graph) != null )
					{
						return true;
					}
				}
			}
		}
		return false;
	}
	
	/**
	 * Turns off merging for a merged legend unless its first two graph names refer to known graphs.
	 * @param legend
	 */
	private void validateMergedLegend(Legend legend) {
		// resolveCrossRefs compares the merge state before and after this check and
		// resolveReferences, and drops the legend when the state changes.
		if (!legend.isMergedLegend()) {
			return;
		}
		String[] plots = legend.getGraphNames();
		if (plots == null) {
			return;
		}

		if (plots.length >= 2) {
			if (!graphNamesTable.containsKey(plots[0]) || !graphNamesTable.containsKey(plots[1])) {
				legend.setMergedLegend(false);
			}
		} else {
			legend.setMergedLegend(false);
		}
	}
	
	/**
	 * Get the number of valid discrete legends
	 */
	private int getDiscreteLegendCount() {
		// Counts the valid discrete legends among the reference keys; resolveCrossRefs divides the
		// legend area share by this count.
		int cnt = 0;
		Iterator e2 = graphNamesRefs.keySet().iterator();
		while (e2.hasNext())
		{
			Object key = e2.next();
			if (key instanceof Legend)
			{
				Legend legend = (Legend) key;
				if (isValidDiscreteLegend(legend))
				{
					cnt = cnt + 1;
				}
			}
		}
		return cnt;
	}
	
	private int getAxisLegendCount() {
		return axisNamesRefs.size();
	}
	/**
	 * Resolves the cross-references from layouts, legends and axis legends
	 * to the plots and axes they name.
	 */
	protected void resolveCrossRefs()
	{
		// Layout references copy properties between plots. Discrete legends are checked against
		// the global legend, merge rules, item count and area. Continuous and size legends are
		// connected to the first plot they name. Axis legends are then connected to named axes.
		Iterator e = graphNamesRefs.keySet().iterator();
		// Computed once, before any legend is removed, so each legend's share is based on the
		// count of all valid legends.
		int legendCount = getDiscreteLegendCount();
		
		while (e.hasNext())
		{
			Object key = e.next();
			// For layout-ref statements
			if (key instanceof Overlay)
			{
				// An Overlay key refers to a single plot name.
				String gid = (String) graphNamesRefs.get(key);
				Object ref = graphNamesTable.get(gid);
				resolveModelRefs((Overlay)key, (Overlay)ref);
			}
			// For generic-legend statements
			else if (key instanceof Legend)
			{
				Legend legend= (Legend) key;
				// Copies the graph's subpixel setting before any check, so even legends removed
				// below carry it.
				legend.setSubpixelRendering(this.subpixelRendering);
				if (legend.isGlobalLegend()) {
					continue; // Skip globalLegend
				}
				
				// A visible global legend replaces all other discrete legends.
				if (globalLegend != null && globalLegend.getPanelComponent().isVisible()) {
					printWarning(RB.getStringResource("StatGraph.", "globallegend.txt"));
					legend.setVisible(false);
					if (legend.getParent() != null)
						legend.getParent().remove(legend);
					continue;
				}
				
				if (isValidDiscreteLegend(legend))
				{
					// Records the merge state so that a change made by validateMergedLegend or
					// resolveReferences can be detected below.
					boolean merged = legend.isMergedLegend();
					validateMergedLegend(legend);
					// Don't reposition the title if any of the legend contributors is
					// an equated plot
					if (equatedPlots != null && equatedPlots.size() > 0) {
						// Equated plots keep their title positions, so a legend that draws items
						// from one of them is told not to move its title.
						String[] plotIDs = (String[]) graphNamesRefs.get(legend);
						for (int i = 0; i < plotIDs.length; i++) {
							Object plot = graphNamesTable.get(plotIDs[i]);
							if (plot != null && equatedPlots.contains(plot)) {
								legend.repositionTitle = false;
								break;
							}
						}
					}
					
					HashMap legendNamesTable = this.getLegendNamesTable(legend);
					legend.resolveReferences(graphNamesRefs, legendNamesTable);					
				
					if (merged != legend.isMergedLegend()) {
						printWarning(RB.getStringResource("StatGraph.", "mergedlegend.txt"));
						legend.setVisible(false);
						if (legend.getParent() != null)
							legend.getParent().remove(legend);
						continue;
					}

					if (legend.getComponentCount() == 0)
					{
						legend.setVisible(false);
						if (legend.getParent() != null)
							legend.getParent().remove(legend);
						continue;
					}

					// Legends with more than 512 components are dropped with a warning.
					if (legend.getComponentCount() > 512)
					{
						printWarning(RB.getStringResource("StatGraph.", "legendnum.txt"));
						legend.setVisible(false);
						if (legend.getParent() != null)
							legend.getParent().remove(legend);
						continue;
					}

					// check the bounds percentage
					double threshold = (this.maxTotalLegendArea*this.size.width*this.size.height)/((double)legendCount);  
					Dimension ps = legend.getPreferredSize(); 
					if( ps.width*ps.height > threshold )
					{
						if (legend.getParent() != null)
						{
							if( maxTotalLegendArea > 0 ) {
								printNote(RB.getStringResource("StatGraph.", "legendsize.txt"), false);
								legend.setVisible(false);
							}
							legend.getParent().remove(legend);
						}
						continue;
					}
					
					Legend [] legends = new Legend [] {legend};
					Container container = legend.getParent();
					// Grid panels re-lay out their cells around the resolved legend.
					if (container instanceof GridPanel)
					{
						GridPanelParser.resolveReferences(container,legend,legends);
					}
				}
				else
				{
					// Invalid legends are hidden but stay in their container.
					legend.setVisible(false);
				}
			}
			else if (key instanceof LegendComponent)
			{
				// Only the first referenced name is used; a continuous legend without a match, or
				// whose plot cannot supply color ranges, is removed with a warning.
				LegendComponent lc = (LegendComponent) key;
				VLegend legend = lc.getLegend();
				String [] gids = (String []) graphNamesRefs.get(key);
				// Resolve the reference to the specific overlay
				Object ref = graphNamesTable.get(gids[0]);
				Container container = lc.getParent();
				
				// ref is typed Object, so this call binds at compile time to the public
				// resolveLegendRefs(VLegend, Object) overload, which needs a
				// ContinuousLegendInterface; the private Overlay overload is not the one called
				// here.
				if (ref != null && (this.resolveLegendRefs(legend, ref)) ) 
				{
					LegendComponent [] legends = 
						new LegendComponent [] {lc};
					if (container instanceof OverlayContainer)
					{
						LayoutOverlayParser.resolveReferences(container,lc,legends);
					}
					else if (container instanceof GridPanel)
					{
						GridPanelParser.resolveReferences(container,lc,legends);
					}
					else if (container instanceof TrellisPlot) 
					{
						LayoutLatticeParser.resolveReferences(container,lc,legends);
					}
				}
				else
				{
					Message msg = new Message(RB.getStringResource("StatGraph.","legend.fmt.txt"));
				    printWarning(msg.toString(gids[0]));
					
				    if (container != null) {
				    	container.remove(lc);
				    }
				}
			}
			else if (key instanceof SizeLegendComponent)
			{
				// Size legends follow the same rule and need a plot with SizeLegendInterface.
				SizeLegendComponent sizeLegend = (SizeLegendComponent) key;
				String [] gids = (String []) graphNamesRefs.get(key);
				// Resolve the reference to the specific overlay
				Object ref = graphNamesTable.get(gids[0]);
				Container container = sizeLegend.getParent();
				if (ref != null && (this.resolveLegendRefs(sizeLegend, ref)) ) 
				{
					SizeLegendComponent [] legends =
						new SizeLegendComponent [] {sizeLegend};
					if (container instanceof RegionContainer)
					{
						LayoutRegionParser.resolveReferences(container, sizeLegend, legends);
					}
					else if (container instanceof GridPanel)
					{
						GridPanelParser.resolveReferences(container, sizeLegend, legends);
					}
					else if (container instanceof TrellisPlot)
					{
						LayoutLatticeParser.resolveReferences(container, sizeLegend, legends);
					}
				}
				else
				{
					Message msg = new Message(RB.getStringResource("StatGraph.","sizeLegend.fmt.txt"));
				    printWarning(msg.toString(gids[0]));
					container.remove(sizeLegend);
				}
			}
		}
		
		// process the named axes and their associated axis legends
		e = axisNamesRefs.keySet().iterator();
		// Both flags are computed once, from all named axes, before any axis legend is handled.
		boolean xAxisLegend = this.isAxisLegendNeeded(1);
		boolean yAxisLegend = this.isAxisLegendNeeded(2);
		while (e.hasNext())
		{
			Object key = e.next();
			// For axis-legend statements
			if (key instanceof AxisLegend)
			{
				AxisLegend al = (AxisLegend) key;
				// The name may lead to a single axis or to a list of axes; an unknown name hides
				// the axis legend and removes it.
				String aid = (String) axisNamesRefs.get(key);
				// Resolve the reference to the specific axis
				if (axisNamesTable.get(aid) instanceof VRectAxis) {
					VRectAxis axis = (VRectAxis) axisNamesTable.get(aid);
					if (extractAxisLegend(axis, xAxisLegend, yAxisLegend))
					{
						al.addAxis(axis);
						al.build();
					}
					else
					{
						al.setVisible(false);
						Container container = al.getParent();
						if (container != null)
						{
							container.remove(al);
						}
					}
				}
				else if (axisNamesTable.containsKey(aid))
				{
					// The legend is kept when any axis in the list qualifies, and it then receives
					// every non-null axis in the list.
					ArrayList axes = (ArrayList) axisNamesTable.get(aid);
					boolean axisLegend = extractAxisLegend(axes, xAxisLegend, yAxisLegend);
					
					for (int i = 0; i < axes.size(); i++)
					{
						VRectAxis axis = (VRectAxis)axes.get(i);
						if( axis != null )
						{
							if( !axisLegend ) {
								al.setVisible(false);
								Container container = al.getParent();
								if (container != null)
								{
									container.remove(al);
								}
								break;
							} else {
								al.addAxis(axis);
							}
						}
					}
					
					if( axisLegend ) {
						al.build();	
					}
				}
				else
				{
					al.setVisible(false);
					Container container = al.getParent();
					if (container != null)
					{
						container.remove(al);
					}
				}
			}
		}
	}
	
	/**
	 * Collects the graphName-graph pairs of a legend from four tables into a new one.
	 * 
	 * @param legend
	 * 				  The legend to be checked
	 * @return an internal HashMap data structure that stores graphName-graph pairs. 
	 */
	public HashMap getLegendNamesTable(Legend legend) {
		// The first table that holds a name wins, in the order plots, legend items, text item
		// lists, discrete attribute maps; names found nowhere are left out.
		HashMap table = new HashMap();
		String [] graphIDs = legend.getGraphNames(); 
		for (int i = 0; i < graphIDs.length; i++) {			
			Object graph = graphNamesTable.get(graphIDs[i]);
			if (graph == null && legendItemsTable != null) {
				graph = legendItemsTable.get(graphIDs[i]);				
			}
			if (graph == null && legendTextItemsTable != null) {
				graph = legendTextItemsTable.get(graphIDs[i]);					
			}
			if (graph == null && discreteAttrMapTable != null) {
				graph = discreteAttrMapTable.get(graphIDs[i]);
			}
			if (graph != null) {
				table.put(graphIDs[i], graph);
			}
		}
		return table;
	}
	
	/**
	 * Only discrete axes with a nonzero fit policy qualify. Policy 2 always does; any other
	 * nonzero policy qualifies only when axes of its dimension are crowded, with dimension 1 using
	 * the x flag.
	 */
	private boolean extractAxisLegend( VRectAxis axis, boolean xLegend, boolean yLegend) {
		if( axis != null && axis.getType() == AbstractAxis.DISCRETE && axis.getAxisLegendFitPolicy() != 0 ) {
			if( axis.getAxisLegendFitPolicy() == 2)
				return true;
			else{
				return axis.getDimension() == 1?xLegend:yLegend;
			}
		} 
		return false;
	}
	
	/**
	 * True as soon as one axis in the list qualifies.
	 */
	private boolean extractAxisLegend( ArrayList axes, boolean xLegend, boolean yLegend ) {
		for (int i = 0; i < axes.size(); i++) {
			VRectAxis axis = (VRectAxis)axes.get(i);
			if( extractAxisLegend( axis, xLegend, yLegend) ){
				return true;
			}
		}
		return false;
	}
	
	/**
	 * Crowded when the summed minimum length of the discrete axes in that dimension exceeds 87.5%
	 * of the graph width for dimension 1, or of the height otherwise; on a 640-pixel-wide graph
	 * the cutoff is 560.
	 */
	private boolean isAxisLegendNeeded(int dim) {
		int len = this.getMinAxesLength(dim);
		int dimLen = dim == 1?size.width:size.height;
		double fudge = 0.875;
		
		return len > fudge*dimLen;
	}
	
	/**
	 * Estimates the length an axis needs. On x, each value gets the width of the longest value by
	 * character count, padded with a space on each side; on y, one font height. That is multiplied
	 * by the number of values, so ten values whose padded longest label measures 60 pixels need
	 * 600.
	 */
	private int getMinAxisLength(VRectAxis axis) {

		FontMetrics fm = StatGraph.getFontMetrics(axis.getAxisStyle().getLabelStyle().getFont());
		DiscreteRange dr = (DiscreteRange)axis.getDataRange(axis.getDimension());
		String maxString = "";
		int len = 0;
		Vector values = dr.getValues();
		for( int i=0; i < values.size(); i++ ) {
			if(values.get(i) instanceof String ) {
				String str = (String)values.get(i);
				if( str.length() > len ) {
					len = str.length();
					maxString = str;
				}
			}
		}
		int tickSpace = axis.getDimension()==1?
				 fm.stringWidth(" "+maxString+" ") : fm.getHeight();
		int num = dr.getValuesSize();
		return num*tickSpace;
	}
	
	/**
	 * Sums the estimates over every named axis, whether stored alone or in a list, that is
	 * discrete and in the given dimension.
	 */
	private int getMinAxesLength( int dim  ) {
		Object[] axes = (axisNamesTable.values().toArray());
    	int minLen = 0;    
    	
    	for (int i = 0; i < axes.length; i++) 
    	{
    		if( axes[i] != null ) {
	    		if( axes[i] instanceof VRectAxis ) {
		    		VRectAxis axis = (VRectAxis)axes[i];
		    		if (axis.getType() == AbstractAxis.DISCRETE && axis.getDimension() == dim) {
		    			minLen += getMinAxisLength(axis);
			    	}
	    		} else {
	    			
	    			ArrayList al = (ArrayList)axes[i];
	    			for (int j = 0; j < al.size(); j++) 	{
	    				VRectAxis axis = (VRectAxis)al.get(j);
	    				if (axis.getType() == AbstractAxis.DISCRETE && axis.getDimension() == dim) {
	    					minLen += getMinAxisLength(axis);
	    				}	
	    			}
	    		}
    		}
    	}
    	return minLen;
	}

	/**
	 * Resolves the reference to the plot object across layout-ref statements
	 * @param overlay  Overlay holding the cross-references
	 * @param refOverlay  Target Overlay whose properties are used for resolving the cross-reference
	 */
	private static void resolveModelRefs (Overlay overlay, Overlay refOverlay )
	{

		// band joined like a referenced step plot
		if( overlay instanceof BandOverlay )
		{
			// A band that refers to a scatter of plot type 3 copies its step join visibility and
			// maps step placement 1 to join 2, 2 to join 3 and anything else to 1. Any other
			// scatter type sets join 0, and other referenced plots change nothing.
			BandOverlay band = (BandOverlay)overlay;
			if (  refOverlay instanceof ScatterOverlay)
			{
				ScatterOverlay plot = (ScatterOverlay) refOverlay;
				if( plot.getPlotType() == 3)
				{
					band.setStepJoinVisible(plot.isStepJoinVisible());
					// map the step placement to the band join type
					switch (plot.getStepPlacement()) {
                        case 1:
                            band.setJoinType((byte) 2);
                            break;
                        case 2:
                            band.setJoinType((byte) 3);
                            break;
                        default:
                            band.setJoinType((byte) 1);
                            break;
                    }
				}
				else 
				{
					band.setJoinType((byte)0);
				}
			}
		}

	}

	/**
	 * Resolves the reference to a legend object across legend statements
	 * @param legend  A VLegend
	 * @param graph   The corresponding plot whose attribute is used for the legend
	 * @return true if successful
	 */
	private static boolean resolveLegendRefs ( VLegend legend, Overlay graph )
	{
		// Contours need an area or smooth fill, and their legend gets a three-color encoder over
		// the contour range of dimension 3, built from the first, second and last ramp colors.
		// Surfaces pass their dimension-4 encoder when present and succeed even without one.
		// Scatters need a dimension-16 encoder over a continuous range. Any other plot succeeds
		// unchanged.
		boolean ok = true;
		if( graph instanceof OContour )
		{
			OContour contour = (OContour)graph;
			if( !contour.hasAreaFill && !contour.hasSmoothFill) // OCONTOUR needs area color filling
				ok = false;
			else
			{
				Color [] ramp = contour.rampColors;
				ContinuousRange cr 
					= (ContinuousRange)contour.getDataRange((byte)3);
			    ColorEncoder ce = new ColorEncoder
			    (  new ContinuousRange(cr.getMin(),cr.getMax()), ramp[0], ramp[1], ramp[ramp.length-1] ); 
				
				legend.colorRamp    = contour.getColorRamp();
				legend.goodLevels   = contour.numLevHint;
				legend.levels       = contour.getLevels();
				legend.setSmooth(contour.hasSmoothFill);
				legend.setColorEncoder(ce);
			}
		}
		else if ( graph instanceof SurfaceOverlay )
		{
			SurfaceOverlay surface = (SurfaceOverlay)graph;
			ColorEncoder ce = (ColorEncoder)surface.getEncoder((byte)4);
			if( ce != null)
			{
				legend.setSmooth(true);
				legend.setColorEncoder(ce);
			}
		}
		else if (graph instanceof ScatterOverlay) {
			ScatterOverlay plot = (ScatterOverlay) graph;
			ColorEncoder ce = (ColorEncoder) plot.getEncoder((byte)16);
			if (ce != null && ce.getInput() instanceof ContinuousRange) {
				legend.setSmooth(true);
				legend.setColorEncoder(ce);
			} else {
				ok = false;
			}
		}
		return ok;
	}

	/**
	 * Needs a plot with continuous legend support and color model ranges at index 0; the
	 * missing-value chicklet is labeled with the static missingOption.
	 */
	public static boolean resolveLegendRefs (VLegend gLegend, Object  graph )
	{
		boolean ok = true;
		if( graph instanceof ContinuousLegendInterface )
		{
			Range [] ranges = ((ContinuousLegendInterface)graph).getColorModelRanges(0);
			if( ranges != null ) {
				gLegend.setValueFormat(((ContinuousLegendInterface)graph).getContinuousLegendFormat());
				gLegend.setColorModelRanges(ranges);
				gLegend.setPlotHasMissingData(((ContinuousLegendInterface)graph).hasMissingValue());
				gLegend.setMissingColor(((ContinuousLegendInterface)graph).getMissingColor());
				gLegend.setMissingChickletLabel(StatGraph.missingOption);
				
				// Setup default title if it is necessary
				if( gLegend.isAutoTitle() && graph instanceof AutoContinuousLegendInterface ) {
					gLegend.setTitle(((AutoContinuousLegendInterface)graph).getDefaultContinuousLegendTitle());
				}
			} else {
				ok = false;
			}
		} else{
			ok = false;
		}
		return ok;
	}
	
	/**
	 * Copies the item colors, and the default title when the legend asks for one, from a plot with
	 * size legend support.
	 */
	public static boolean resolveLegendRefs (SizeLegendComponent  sLegend, Object graph ) {
		boolean ok = true;
		if( graph instanceof SizeLegendInterface ) {
			SizeLegendInterface sli = (SizeLegendInterface)graph;
			sLegend.setItemFillColor(sli.getItemFillColor());
			sLegend.setItemOutlineColor(sli.getItemOutlineColor());
			
			//Setup Default title if it is necessary
			if( sLegend.isAutoTitle() && graph instanceof AutoContinuousLegendInterface ) {
				sLegend.setTitle(((AutoContinuousLegendInterface)graph).getDefaultContinuousLegendTitle());
			}
		} else {
			ok = false;
		}
		return ok;
	}
	
	/**
	 * Accepts anything Double.parseDouble accepts, including surrounding spaces, "1e3" and "NaN";
	 * "12px", empty strings and null are rejected.
	 */
	public static boolean isNumber(String str)
	{
		if (str ==  null || str.length() == 0) return false;
		try
		{
			Double.parseDouble(str);
		}
		catch (NumberFormatException nfe)
		{
			return false;
		}
		
		return true;
	}
	/**
	 * Check if a String is an integer.
	 * @param str
	 * 				A String
	 * @return true if the parsed str is an integer.
	 * 
	 */
	public static boolean isInteger(String str) 
	{
		// "12" passes, while "12.0" and "1e3" do not.
		if (str ==  null || str.length() == 0) return false;
		try
		{
			Integer.parseInt(str);
		}
		catch (NumberFormatException nfe)
		{
			return false;
		}
		return true;
	}
	/**
	 * Check if a String is a valid font size. E.g. "15", "12.5", "15.5pt"
	 * @param str
	 * 			A String
	 * @return true if the parsed str is a valid font size.
	 */
	public static boolean isFontSize(String str) 
	{
		// A value ending in pt passes on its suffix alone; anything else must pass isNumber, so
		// "12.5" passes and "12px" does not.
		if (str.endsWith("pt"))
			return true;
		return isNumber(str); 
	}


    
    
    /**
     * The px suffix alone is enough; otherwise the value must pass isNumber.
     */
    public static boolean isMarkerSize(String str) {
        if (str.endsWith("px"))
            return true;
        return isNumber(str);
    }

    /**
     * Same check as isMarkerSize; parseBorderOpts also uses it for pad and outer pad values.
     */
    public static boolean isLineThickness(String str) {
        if (str.endsWith("px"))
            return true;
        return isNumber(str);
    }


    /**
     * Builds the border from the inside out: a margin from the pad settings, an optional styled
     * line around it, then an optional OuterPadBorder outermost. On the StatGraph element itself
     * the margin defaults to 10px, the line is on, and the result goes on rootPanel rather than on
     * comp.
     */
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
        // A single pad thickness sets all four sides. Only when pad is not a thickness are the
        // PadAttrs sides read, and each is kept only if it is a thickness.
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
        // outerPad="auto" leaves all sides at 0 without a note; OuterPadAttrs is consulted only
        // when outerPad is absent.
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
        // An explicit border attribute wins: "true" in any case turns the line on, and any other
        // value turns it off.
        if (str.length() > 0) {
            borderOn = str.equalsIgnoreCase("true");
		} else if (comp instanceof Legend || 
				   comp instanceof AxisLegend || 
				   comp instanceof LegendComponent || 
				   comp instanceof SizeLegendComponent ||
				   elem.getNodeName().equals("LayoutGlobalLegend")
				  ) {
			str = graph.style.getStyleAttribute("LegendFill", "frameBorder");
            if (str != null && str.length() > 0) {
            	borderOn = str.equalsIgnoreCase("true");
			}
		}
		
        Border border = null;                 
        if (borderOn) {
                                    
            LineAttrs borderStyle = new LineAttrs();
            
            // Line settings come first from the style's BorderLines default, named through
            // borderAttrs when given, and then from a BorderAttrs child.
            GraphStyle.setDefaultLineStyle(graph, elem.getAttribute("borderAttrs"), borderStyle, "BorderLines");
            
            Element ba = getOptionAttrsElement(elem, "BorderAttrs");
            if (ba != null) {       
                parseLineAttrs(graph, ba, borderStyle);
            }
        
            Color bc = borderStyle.getColor();
            int bp = borderStyle.getLinePattern();
            int bt = borderStyle.getWidth();
           
            // With a background color the margin is painted in it; otherwise the margin is empty.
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
            // Any nonzero outer side adds this pad outside everything else.
            OuterPadBorder outerPadBorder = new OuterPadBorder(outerPad.top,
                                                               outerPad.left,
                                                               outerPad.bottom,
                                                               outerPad.right);
            wholeBorder = BorderFactory.createCompoundBorder(outerPadBorder, border);
        }

        JComponent theBorderedComp = graphArea ? graph.rootPanel : comp;
        theBorderedComp.setBorder(wholeBorder);
    }
 

   	/* for legend items */
    public void addLegendItem(String name, LegendItem item) {
        // A later item with the same name replaces the earlier one.
        if (legendItemsTable != null)
            legendItemsTable.put(name, item);
    }

    public LegendItem getLegendItem(String name) {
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
        // Plots and regions share one table, so a region and a plot with the same name replace
        // each other.
        if (graphNamesTable != null)
            graphNamesTable.put(name, chart);
    }

	public void addNamedRegion(String name, Region chart) {
        if (graphNamesTable != null)
            graphNamesTable.put(name, chart);
	}
 
    
    /**
     * Compares by identity and removes only the first name found; leaving the loop right after
     * remove keeps the iterator from being used on a modified map.
     */
    public void removeNamedGraph(Overlay chart) {
        if (graphNamesTable != null) {
            Iterator I = graphNamesTable.keySet().iterator();
            Object key;
            while (I.hasNext()) {
                key = I.next();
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
            // containsValue finds an axis only when it is stored alone; an axis inside a list
            // registered by replaceNamedAxis is not found.
            return axisNamesTable.containsValue(axis);
        }
        return false;       
	}

    /**
     * Matches by identity; axes held inside lists give null.
     */
    public String getAxisName(VRectAxis axis) {
        Iterator I = axisNamesTable.keySet().iterator();
        Object key;
        while (I.hasNext()) {
            key = I.next();
            if (axisNamesTable.get(key) == axis)
                return (String)key;
        }
        return null;
    }

  	public void addNamedAxis(String name, VRectAxis axis) {
        // The first axis registered under a name keeps it and later ones are ignored, unlike named
        // graphs.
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
                if (axisNamesTable.get(key) == axis) {
                    axisNamesTable.remove(key);
                    return;
                }
            }                
        }
    }

	/**
	 * Replaces whatever is under the name, single axis or list, with the given list.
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
		// Names are upper-cased, so getOverviewAxisElement finds them in any case.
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
        // Classifies the host from the os.arch and os.name system properties; when either property
        // is missing the result is 3.
        String  arch = System.getProperty("os.arch");
        String  os = System.getProperty("os.name");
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
        // 100 pixels per inch at a DPI factor of 1, so a factor of 1.5 gives 150.
        return (int)Math.round(100 * dataDPIScaleFactor);
    }


    /* Return values are scaled */
    public int scaleMarkerSize(int markerSize) {
        // Marker sizes grow with both factors: 7 at DPI 1.5 and size 2 gives 21.
        return (int)Math.round(markerSize * dataDPIScaleFactor * dataSizeScaleFactor);
    }

    public int scaleLineThickness(int lineThickness) {
        return (int)Math.round(lineThickness * dataDPIScaleFactor * dataSizeScaleFactor);
    }

	public int scaleGapThickness(int gapThickness) {
        // Gaps use only the gap factor: 10 at 1.5 gives 15.
        return (int)Math.round(gapThickness * gapScaleFactor);
	}
   
    
	private double getShrinkageScale() {		
		// 0.9 raised to the number of open shrink requests: 1 with none, 0.81 with two.
		return Math.pow( shrinkFontsFactor, shrinkFontsPower );
	}

	public double getGapShrinkageScale() {		
		// Gaps shrink faster than fonts, at 0.45 per level, which is 0.2025 at two levels.
		return Math.pow( shrinkGapsFactor, shrinkFontsPower );
	}

    
    // Return values are fixed up, AND scaled:
    public int scaleFontSize(int fontSize) {
        // Scales by the DPI and size factors, then converts with 1.3 for sizes up to 12 and with
        // 100/72 above that. At unit factors 10 becomes ceil(13.0) = 13, and 14 becomes
        // ceil(19.44) = 20. The result never falls below getMinimumFontSize.
        fontSize = (int)Math.round(fontSize * dataDPIScaleFactor * dataSizeScaleFactor);
        
        if (fontSize <= 12) {
            fontSize = (int)Math.ceil(fontSize * fontScaleFactor * getShrinkageScale() * 1.3);
        } else {
            fontSize = (int)Math.ceil(fontSize * fontScaleFactor * getShrinkageScale() * 100 / 72);
        }
        return Math.max(fontSize, getMinimumFontSize());
    }

	/* for markup conversion  ==>  marker size */
    public int unit2MarkerSize(String unit) {
        // Size converts the unit string using the current DPI and the graph height; a null or
        // unparsable string gives -1.
        if (unit == null) return -1;
        try {
            return scaleMarkerSize(
                new Size(unit).toPixels(getDPI(), size.height));
        } catch (NumberFormatException nfe) {return -1;}
    }

	/* for markup conversion  ==>  linethickness */
    public int unit2LineThickness(String unit) {
        // Same conversion as unit2MarkerSize, scaled as a line thickness.
        if (unit == null) return -1;
        try {
            return scaleLineThickness(
                new Size(unit).toPixels(getDPI(), size.height));
        } catch (NumberFormatException nfe) {return -1;}
    }

    /**
     * Same conversion, scaled by the gap factor only.
     */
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
        // A plain number counts as points and is truncated first, so "12.7" is scaled as 12;
        // strings with units are converted to points through Size.
        if( isNumber(unit)){
        	// interpret plain numeric as a point size
	        return scaleFontSize( (int)Double.parseDouble(unit) );
		}else{
        	try {
	            return scaleFontSize(
	                new Size(unit).toPoints(getDPI(), size.height));
	        } catch (NumberFormatException nfe) {return -1;}
		}        
    }


    public static double getStippleScaleFactor() {
        // Never below 1, so stipple patterns only stretch at high DPI.
        return Math.max(1.0, StatGraph.dataDPIScaleFactor);
    }
   
    public static int scaleStippleFactor(int stippleFactor) {
        // Scales only when the DPI factor exceeds 1: 3 at 2.0 gives 6, while at 0.5 it stays 3.
        if (StatGraph.dataDPIScaleFactor > 1.0)
            return (int)Math.round(stippleFactor * StatGraph.dataDPIScaleFactor);
        return stippleFactor;
    }
   
    public static boolean isScaledUp() {
        return dataDPIScaleFactor * dataSizeScaleFactor > 1.0;
    }

    public static int scaleLegendLineLength(int size) {
        // Scaling up applies both factors once; otherwise the size factor is applied twice, so 20
        // at DPI 1 and size 0.5 gives 5 instead of 10.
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
    
    /**
     * Splits on a single-character separator and trims each piece. Adjacent separators give empty
     * pieces, so "a  b" split on a space yields "a", "" and "b", and an empty input yields one
     * empty string.
     */
    public static String[] parseList2String(String list, String separator) {
        list = list.trim();
        ArrayList vals = new ArrayList();
        int prev = 0, next = 0;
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

    /**
     * Splits on spaces like parseList2String and converts each name with the GraphStyle color
     * converter.
     */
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

    /**
     * Every piece before the last is parsed as a number; the last piece is kept only if it passes
     * isNumber, so "3 1 x" gives 3 and 1. With sort set, the values come back in ascending order.
     */
    static double[] parseList2Double(String list, boolean sort) {
        list = list.trim();
        ArrayList vals = new ArrayList();
        int prev = 0, next = 0;
        String str;
        while (next >= 0) {
            next = list.indexOf(" ", prev);
            if (next > 0) {
                vals.add(new Double(list.substring(prev, next).trim()));
                prev = next + 1;
            } else {
                str = list.substring(prev).trim();
                if (isNumber(str))
                    vals.add(new Double(str));
            }
        }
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
            if (d != d)
                sa.values[i] = ".";
            else
                sa.values[i] = DataModel.formatNumber(d);
        }
        m.setColumn(col, sa);
    }

    /**
     * Unlike the other list parsers, the input is not trimmed first, and the pieces are parsed as
     * int.
     */
    public static int[] parseList2Int(String list) {
        ArrayList vals = new ArrayList();
        int prev = 0, next = 0;
        String str;
        while (next >= 0) {
            next = list.indexOf(" ", prev);
            if (next > 0) {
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

    /**
     * Reads the text of each direct child with exactly this tag, in document order; an empty child
     * contributes "" so that positions still line up with the tags.
     */
    public static String[] parseStringValueList(Element elem, String tag, boolean trimTrailing) {
        ArrayList vals = new ArrayList();
        Node val;
        String elemTag = "";
        for (Node node = elem.getFirstChild(); node != null; node = node.getNextSibling()) {
            if (node instanceof Element) {
                elemTag = ((Element)node).getTagName();
                if (elemTag.equals(tag)) {
                    val = ((Element)node).getFirstChild();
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

    /**
     * Unlike parseStringValueList, empty children are skipped, so the array can be shorter than
     * the number of tags.
     */
    public static double[] parseDoubleValueList(Element elem, String tag, boolean sort) {
        ArrayList vals = new ArrayList();
        Node val;
        String elemTag = "";
        for (Node node = elem.getFirstChild(); node != null; node = node.getNextSibling()) {
            if (node instanceof Element) {
                elemTag = ((Element)node).getTagName();
                if (elemTag.equals(tag)) {
                    val = ((Element)node).getFirstChild();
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




  /**
   * Parsers an XML element containing a series of child values and creates a corresponding array of Color values.
   * @param graph Instance of the StatGraph class used to obtain the graph style information.
   * @param elem XML element containing the values.
   * @param tag default tag for a suboption.
   * @return Array of Color values, one per matching child element. Entries for placeholder or
   * unresolved values are null.
   */
  public static Color[] parseColorValueList(StatGraph graph, Element elem, String tag) {
    // Collects one string per non-empty matching child. The placeholder token, in any case, and
    // style references that cannot be remapped become "", which leaves a null Color. Empty
    // matching elements add nothing, so the array can be shorter than the number of tags.
    ArrayList values = new ArrayList();
    String elemTag = "";
    for (Node node = elem.getFirstChild(); node != null; node = node.getNextSibling()) {
      if (node instanceof Element) {
        elemTag = ((Element)node).getTagName();
        if (elemTag.equals(tag)) {
          Node child = ((Element)node).getFirstChild();
          if (child != null) {
            String str = child.getNodeValue();
            if (str.equalsIgnoreCase(StatGraph.placeHolderToken)) {
              values.add("");
            }
            else if (str.indexOf(":") >= 0) {
              // The option contains a style reference, resolve it.
              String en = GraphStyle.parseStyleElementName(str);
              String an = GraphStyle.parseStyleAttributeName(str);
              en = graph.style.getGraphStyle().remapDataElement(en, an);
              if (en != null) {
                values.add(graph.style.getStyleAttribute(en, an));
              }
              else {
                values.add("");
              }
            }
            else {
              values.add(child.getNodeValue());
            }
          }
        }
      }
    }

    // Convert array of color strings into array of Color instances.
    Color[] cls = new Color[values.size()];
    for (int i = 0; i < values.size(); i++) {
      String c = (String)values.get(i);
      if (c != null && c.length() > 0) {
        cls[i] = GraphStyle.SAS2JavaColor(c);
      }
    }

    return cls;
  }

  /**
   * Converts the name of a marker to the corresponding marker index value.
   * @param str Name of the marker.
   * @return Marker index value, or -1 if the marker name could not be matched.
   */
  public static short getMarkerSymbol(String str) {
    return (short)Markers.getShape(str);
  }

  /**
   * Reads the text attributes from DOM element corresponding to an option use to specify the text.
   *
   * @param graph Instance of the StatGraph class.
   * @param elem DOM element contain the attribute to mapped to the style.
   * @param textStyle Text style object whose values are to be set using the attributes in the DOM element.
   */
  public static void parseTextAttrs(StatGraph graph, Element elem, TextStyle textStyle) {

    if (elem == null) {
      return;
    }

    // Copies the text style into a TextAttrs so that one parser handles both types, then copies
    // the result back.
    TextAttrs ta = new TextAttrs();
    ta.setColor(textStyle.getColor());
    ta.setFont(textStyle.getFont());
    parseTextAttrs(graph, elem, ta);
    textStyle.setColor(ta.getColor());
    textStyle.setFont(ta.getFont());
  }

  public static void parseTextAttrs(StatGraph graph, Element elem, TextAttrs textStyle) {

    if (elem == null) {
      return;
    }

    //
    // Get color information, if any.
    //
    Color c = parseAttrColor("color", graph, elem);
    if ( c != null ) {
      textStyle.setColor(c);
    }

    //
    // Obtain the style information.
    //
    String family = parseAttrString("family", graph, elem);
    String weight = parseAttrString("weight", graph, elem);
    String style = parseAttrString("style", graph, elem);
    int fontSize = parseAttrFontSize("size", graph, elem);

    // With no font attribute at all the font is left untouched; only the color may have changed.
    if (family == null && weight == null && style == null && fontSize < 0) {
      return;
    }

    //
    // Fall back to the old font's parameters where an attribute is absent.
    //
    Font oldFont = textStyle.getFont();
    // A missing family, style, weight or size falls back to the current font, so only the given
    // parts change.
    if (family == null) {
      family = oldFont.getFamily();
    }
    boolean italic = oldFont.isItalic();
    if (style != null) {
      if (style.equalsIgnoreCase("italic")) {
        italic = true;
      }
      else if (style.equalsIgnoreCase("normal")) {
        italic = false;
      }
      else {
        printOptionError("STYLE", style);
      }
    }

    boolean bold = oldFont.isBold();
    if (weight != null) {
      if (weight.equalsIgnoreCase("bold")) {
        bold = true;
      }
      else if (weight.equalsIgnoreCase("normal")) {
        bold = false;
      }
      else {
        printOptionError("WEIGHT", weight);
      }
    }
    int fontStyle = 0;
    if (bold) {
      fontStyle |= Font.BOLD;
    }
    if (italic) {
      fontStyle |= Font.ITALIC;
    }
    if (fontSize < 0) {
      fontSize = oldFont.getSize();
    }

    // With useFontManager on the font comes from FontManager; otherwise a new Font is made.
    if (useFontManager) {
      Font font = FontManager.getFont(family, fontStyle, fontSize);
      textStyle.setFont(font);
    }
    else {
      Font font = new Font(family, fontStyle, fontSize);
      textStyle.setFont(font);
    }
  }

  /**
   * Reads the line style attributes from DOM element.
   *
   * @param graph Instance of the StatGraph class.
   * @param elem DOM element contain the attribute to mapped to the style.
   * @param lineStyle LineAtts style object whose values are to be set using the attributes in the DOM element.
   */
  public static void parseLineAttrs(StatGraph graph, Element elem, LineAttrs lineStyle) {

    if (elem == null) {
      return;
    }

    //
    // Get color information, if any.
    //
    Color c = parseAttrColor("color", graph, elem);
    if ( c != null ) {
      lineStyle.setColor(c);
    }

    //
    // Get line pattern
    //
    String str = parseAttrString("pattern", graph, elem);
    if (str != null && str.length() > 0) {

      // Only integers from 1 to 46 are accepted as patterns; anything else gets an option error
      // note and leaves the pattern unchanged.
      if (isInteger(str)) {
        int pt = Integer.parseInt(str);
        if (pt > 0 && pt < 47) {
          lineStyle.setLinePattern(pt);
        }
        else {
          printOptionError("PATTERN", str);
        }
      }
      else {
        printOptionError("PATTERN", str);
      }
    }

    //
    // Get line thickness
    //
    int thickness = parseAttrLineThickness("thickness", graph, elem);
    // -1 marks an absent or unparsable thickness and leaves the width unchanged.
    if (thickness >= 0) {
      lineStyle.setWidth(thickness);
    }
  }

  /**
   * Parse the DISPLAY option in the ScatterPlot and NeedleDropLine tags of a description XML file.
   * @param elem Instance of Element (DOM model) corresponding to the ScatterPlot or NeedleDropLine elements.
   * @return true if the markers are to be displayed; otherwise false is returned.
   */
  public static boolean parseDisplayMarkers(Element elem) {

    // Empty and "standard" mean no markers; "all" and "markers" turn them on; anything else gets
    // an option error note and also means no markers.
    boolean displayMarkers = false;
    String str = elem.getAttribute("display").toLowerCase().trim();
    if (str.length() > 0 && !str.equals("standard")) {
      if (str.equals("all") || str.equals("markers")) {
        displayMarkers = true;
      }
      else {
        printOptionError("DISPLAY", str);
      }
    }

    return displayMarkers;
  }

  /**
   * Parses the markerColorGroup option for the group (element), ScatterPlot or NeedleDropLine elements.
   * @param graph The instance of StatGraph containing the information.
   * @param elem XML element corresponding to the markerColorGroup element.
   * @param map RoleColumnMap containing the table role mapping for the panel element.
   * @param dModel DataModel containing the information read from the dataset.
   * @param plot Overlay element containing the plot data.
   * @return true if a color variable is mapped to the MARKER_COLOR_GROUP; otherwise false is returned.
   */
  public static boolean parseMarkerColorGroup(StatGraph graph, Element elem, RoleColumnMap map, DataModel dModel, Overlay plot) {
    return parseMarkerColorGroup(graph, elem, map, dModel, plot, "markerColorGroup");
  }

  /**
   * Parses the markerColorGroup option for the group (element), ScatterPlot or NeedleDropLine elements.
   * @param graph The instance of StatGraph containing the information.
   * @param elem XML element corresponding to the markerColorGroup element.
   * @param map RoleColumnMap containing the table role mapping for the panel element.
   * @param dModel DataModel containing the information read from the dataset.
   * @param plot Overlay element containing the plot data.
   * @param roleName String specifying the name of the group variable role name.
   * @return true if a color variable is mapped to the MARKER_COLOR_GROUP; otherwise false is returned.
   */
  public static boolean parseMarkerColorGroup(StatGraph graph, Element elem, RoleColumnMap map, DataModel dModel, Overlay plot, String roleName) {

    boolean groupMapped = false;
    // Process the color group variable.
    String str = elem.getAttribute(roleName);
    // An empty role attribute gives an empty variable ID, so nothing is mapped. For
    // markerColorGroup="data#Sex", the column SEX is mapped to the shape color role and the plot
    // records it under MARKERCOLORGROUP.
    String markerColorGroupVarID = getVarID(str);
    if (markerColorGroupVarID.length() > 0) {
      int col = dModel.getColumn(markerColorGroupVarID);
      map.map(Roles.SHAPECOLOR, col);
      plot.addRole(roleName.toUpperCase(), dModel.getColumnLabel(col));
      groupMapped = true;

      // Process the options for the setting for the filling markers.
      str = elem.getAttribute("filledOutlinedMarkers");
      // With filled outlined markers, the same column also drives the marker fill color.
      if (str.equalsIgnoreCase("true")) {
        map.map(Roles.SHAPEFILLCOLOR, col);
      }

      // Process the option for the attribute map for the color group.
      str = elem.getAttribute(roleName + "AttrVar");
      // A named attribute variable supplies the mapper, which is null when the variable is
      // unknown; without one, an internal attribute variable is built from the group column.
      if (str.length() > 0) {
        AttrMapper mapper = graph.getDiscreteAttrVar(str);
        plot.addAttrVar("MARKERCOLORGROUP", mapper);
      }
      else {
        DAMDatasetParser.addInternalAttrVar(graph, plot, "MARKERCOLORGROUP", markerColorGroupVarID);
      }

      // Process the option for the attribute index for the color group.
      str = elem.getAttribute(roleName + "Index");
      if (str.length() > 0) {
        String indexVarID = getVarID(str);
        int ii = dModel.getColumn(indexVarID);
        // The index variable must be numeric, at least 1 and free of missings, and must then pass
        // the scatter parser's column check before it is mapped.
        if (checkVariable(roleName.toUpperCase() + "INDEX", dModel.getColumnLabel(ii),
                Double.class, 2, true, false)) {
          if (ScatterParser.checkIndexColumn(dModel, ii, roleName.toUpperCase() + "INDEX", indexVarID)) {
            map.map(Roles.SHAPECOLORINDEX, ii);
            plot.addRole(roleName.toUpperCase() + "INDEX", dModel.getColumnLabel(ii));
          }
        }
      }
    }

    return groupMapped;
  }

  /**
   * Parses the markerSymbolGroup option for the ScatterPlot or NeedleDropLine elements.
   * @param graph The instance of StatGraph containing the information.
   * @param elem XML element corresponding to the markerSymbolGroup element.
   * @param map RoleColumnMap containing the table role mapping.
   * @param dModel DataModel containing the information read from the dataset.
   * @param plot Overlay element containing the plot data.
   * @return true if a symbol variable is mapped to the MARKER_SYMBOL_GROUP; otherwise false is returned.
   */
  public static boolean parseMarkerSymbolGroup(StatGraph graph, Element elem, RoleColumnMap map, DataModel dModel, Overlay plot) {
    return parseMarkerSymbolGroup(graph, elem, map, dModel, plot, "markerSymbolGroup");
  }

  /**
   * Parses the markerSymbolGroup option for the ScatterPlot or NeedleDropLine elements.
   * @param graph The instance of StatGraph containing the information.
   * @param elem XML element corresponding to the markerSymbolGroup element.
   * @param map RoleColumnMap containing the table role mapping.
   * @param dModel DataModel containing the information read from the dataset.
   * @param plot Overlay element containing the plot data.
   * @param roleName String specifying the name of the group variable role name.
   * @return true if a symbol variable is mapped to the MARKER_SYMBOL_GROUP; otherwise false is returned.
   */
  public static boolean parseMarkerSymbolGroup(StatGraph graph, Element elem, RoleColumnMap map,
                                               DataModel dModel, Overlay plot, String roleName) {
    // Same steps as parseMarkerColorGroup, for the symbol group and without a fill role.
    boolean groupMapped = false;
    // Process the symbol group variable.
    String str = elem.getAttribute(roleName);
    String markerSymbolGroupVarID = getVarID(str);
    if (markerSymbolGroupVarID.length() > 0) {
      int col = dModel.getColumn(markerSymbolGroupVarID);
      map.map(Roles.SHAPE, col);
      plot.addRole(roleName.toUpperCase(), dModel.getColumnLabel(col));
      groupMapped = true;

      // Process the option for the attribute map for the symbol group.
      str = elem.getAttribute(roleName + "AttrVar");
      if (str.length() > 0) {
        AttrMapper mapper = graph.getDiscreteAttrVar(str);
        plot.addAttrVar("MARKERSYMBOLGROUP", mapper);
      }
      else {
        DAMDatasetParser.addInternalAttrVar(graph, plot, "MARKERSYMBOLGROUP", markerSymbolGroupVarID);
      }

      // Process the option for the attribute index for the symbol group.
      str = elem.getAttribute(roleName + "Index");
      if (str.length() > 0) {
        String indexVarID = getVarID(str);
        int ii = dModel.getColumn(indexVarID);
        if (checkVariable(roleName.toUpperCase() + "INDEX", dModel.getColumnLabel(ii),
                Double.class, 2, true, false)) {
          if (ScatterParser.checkIndexColumn(dModel, ii, roleName.toUpperCase() + "INDEX", indexVarID)) {
            map.map(Roles.SHAPEINDEX, ii);
            plot.addRole(roleName.toUpperCase() + "INDEX", dModel.getColumnLabel(ii));
          }
        }
      }
    }

    return groupMapped;
  }

  /**
   * Maps the marker roles: MARKER_COLOR_GROUP, OUTLINED_MARKER_COLOR_GROUP, and MARKER_SYMBOL_GROUP.
   * <p>When the marker color or symbol group role is not mapped and the marker element sets no
   * color or symbol and no attribute variable is given, the group variable is used for that role.</p>
   * @param graph StatGraph instance containing the configuration information.
   * @param elem XML element corresponding to the Scatter or NeedleDropLine element.
   * @param map RoleColumnMap containing the table role mapping.
   * @param elemMarker XML element corresponding to the Marker option within the Scatter or NeedleDropLine elements.
   * @param mrkAttr String containing the value of the attrVar attribute.
   * @param gcol Int specifying the column reference of the group variable.
   * @param groupMapped boolean specifying whether a role has already been set to use the group variable.
   * @param dModel DataModel containing the information read from the dataset.
   * @param plot Overlay element containing the plot data.
   * @return true if a role has been set to use the group variable; otherwise false is returned.
   */
  public static boolean mapMarkerRoles(StatGraph graph, Element elem, RoleColumnMap map, Element elemMarker,
                                       String mrkAttr, int gcol, boolean groupMapped, DataModel dModel, Overlay plot) {

    // Once any step maps a role to a group variable the result stays true, including when it was
    // already true on entry.
    boolean colorMapped = parseMarkerColorGroup(graph, elem, map, dModel, plot, "markerColorGroup");
    if (!groupMapped) {
      groupMapped = colorMapped;
    }

    boolean symbolMapped = parseMarkerSymbolGroup(graph, elem, map, dModel, plot, "markerSymbolGroup");
    if (!groupMapped) {
      groupMapped = symbolMapped;
    }

    // The group column becomes the marker color only when the line color is already mapped, the
    // marker element sets no color, and no attribute variable is named.
    if (!map.isRoleMapped(Roles.SHAPECOLOR) && map.isRoleMapped(Roles.LINECOLOR)) {
      // Check that the color and markerattrs attributes are not present for the scatter option.
      // Note that if AttrVar is not set also fall out.
      if ((elemMarker == null || !elemMarker.hasAttribute("color")) && (mrkAttr.length() == 0)) {
        map.map(Roles.SHAPECOLOR, gcol);
        groupMapped = true;
      }
    }

    // The group column becomes the marker symbol whenever no symbol role is mapped, the marker
    // element sets no symbol, and no attribute variable is named; there is no line color condition
    // here.
    if (!map.isRoleMapped(Roles.SHAPE)) {
      // Check that the symbol and markerattrs attributes are not present for the scatter option.
      // Note that if AttrVar is not set also fall out.
      if ((elemMarker == null || !elemMarker.hasAttribute("symbol")) && (mrkAttr.length() == 0)) {
        map.map(Roles.SHAPE, gcol);
        groupMapped = true;
      }
    }

    return groupMapped;
  }

  /**
   * Reads the marker style attributes from DOM element.
   *
   * @param graph Instance of the StatGraph class.
   * @param elem DOM element contain the attribute to mapped to the style.
   * @param markerStyle MarkerAttrs object whose values are to be set using the attributes in the DOM element.
   */
  public static void parseMarkerAttrs(StatGraph graph, Element elem, MarkerAttrs markerStyle) {

    if (elem == null) {
      return;
    }

    //
    // Get color information
    //
    Color c = parseAttrColor("color", graph, elem);
    if (c != null) {
      markerStyle.setColor(c);
    }

    //
    // Get symbol information.
    //
    String str = parseAttrString("symbol", graph, elem);
    if (str != null && str.length() > 0) {
      // A known symbol outside the supported set is still used, but gets a note; an unknown one
      // gets an option error.
      int symbol = Markers.getShape(str);
      if (symbol >= 0) {
        markerStyle.setShape(symbol);
        if (!Markers.isGTLSupportedMarker(symbol)) {
          Message msg = new Message(RB.getStringResource("StatGraph.", "markersymbol.fmt.txt"));
          printNote(msg.toString(str));
        }
      }
      else {
        printOptionError("SYMBOL", str);
      }
    }

    int size = parseAttrMarkerSize("size", graph, elem);
    if (size >= 0) {
      // Limit the marker size to twice the smaller dimension of the graph.
      int maxSize = 2*Math.min(graph.size.width, graph.size.height);
      // On a 640 by 480 graph the cap is 960 pixels.
      if (size > maxSize) {
        size = maxSize;
      }
      markerStyle.setSize(size);
    }

    str = elem.getAttribute("weight");
    if (str.length() > 0) {
      // normal gives weight 0 and bold gives 2, the values getMarkerEdgeWidth distinguishes.
      if (str.equalsIgnoreCase("normal")) {
        markerStyle.setWeight(0);
      }
      else if (str.equalsIgnoreCase("bold")) {
        markerStyle.setWeight(2);
      }
      else {
        printOptionError("WEIGHT", str);
      }
    }

    //
    // Get the transparency setting
    //
    str = elem.getAttribute("transparency");
    // Taken as given when it is numeric; no range check happens here.
    if (isNumber(str)) {
      markerStyle.setTransparency(Double.parseDouble(str));
    }
  }

  /**
   * Reads the fill attributes from DOM element.
   *
   * @param graph Instance of the StatGraph class.
   * @param elem DOM element contain the attribute to mapped to the style.
   * @param fillStyle FillAttrs object whose values are to be set using the attributes in the DOM element.
   */
  public static void parseFillAttrs(StatGraph graph, Element elem, FillAttrs fillStyle) {

    if (elem == null) {
      return;
    }

    //
    // Get color information
    //
    Color c = parseAttrColor("color", graph, elem);
    // Color and transparency are the only fill attributes read, and either may be absent.
    if (c != null) {
      fillStyle.setColor(c);
    }

    //
    // Get the transparency setting
    //
    String str = elem.getAttribute("transparency");
    if (isNumber(str)) {
      fillStyle.setTransparency(Double.parseDouble(str));
    }
  }


  /**
   * Reads the fill pattern attributes from DOM element.
   *
   * @param graph Instance of the StatGraph class.
   * @param elem DOM element contain the attribute to mapped to the style.
   * @param fillPatternStyle FillPatternAttrs object whose values are to be set using the attributes in the DOM element.
   */
  public static void parseFillPatternAttrs(StatGraph graph, Element elem, FillPatternAttrs fillPatternStyle) {

    if (elem == null) {
      return;
    }

    // Get the colorattribute, if any.
    Color c = parseAttrColor("color", graph, elem);
    if (c != null) {
      fillPatternStyle.setColor(c);
    }
    
    //
    // Get the transparency setting
    //
    String str = elem.getAttribute("transparency");
    if (isNumber(str)) {
      fillPatternStyle.setTransparency(Double.parseDouble(str));
    }

    // Get the pattern attribute
    str = parseAttrString("pattern", graph, elem);
    if (str != null && str.length() > 0) {
      // Pattern names are looked up by FillPatternAttrs; an unknown name gets an option error.
      int pattern = FillPatternAttrs.getPattern(str);
      if (pattern >= 0) {
        fillPatternStyle.setPattern(pattern);
      }
      else {
        printOptionError("PATTERN", str);
      }
    }
  }

  /**
   * Reads an attribute from a DOM element with an option including a color definition and returns the color.
   *
   * @param attr String containing the name of the attribute in the DOM element.
   * @param graph StatGraph instance containing the configuration parameters for an SGPLOT image.
   * @param elem Element corresponding to the DOM element containing the option info.
   * @return Color containing the color defnition. If the attribute does not contain an option then null is returned.
   */
  public static Color parseAttrColor(String attr, StatGraph graph, Element elem) {

    // A value containing ':' is a style reference, "element:attribute", resolved through the style
    // after the element is remapped. A literal is upper-cased before conversion. An absent
    // attribute, or a reference whose element cannot be remapped, gives null.
    if (elem == null) {
      return null;
    }

    Color color = null;
    String str = elem.getAttribute(attr);
    if (str.length() > 0) {
      if (str.indexOf(":") >= 0) {
        // The option contains a style reference, resolve it.
        String en = GraphStyle.parseStyleElementName(str);
        String an = GraphStyle.parseStyleAttributeName(str);
        en = graph.style.getGraphStyle().remapDataElement(en, an);
        if (en != null) {
          String cv = graph.style.getStyleAttribute(en, an);
          color = GraphStyle.SAS2JavaColor(cv);
        }
      }
      else {
        color = GraphStyle.SAS2JavaColor(str.toUpperCase());
      }
    }

    return color;
  }

  /**
   * Reads a string attribute from a DOM element.
   * @param attr String containing the name of the attribute in the DOM element.
   * @param graph StatGraph instance containing the configuration parameters for an SGPLOT image.
   * @param elem Element corresponding to the DOM element containing the option info.
   * @return String containing the option value. If the attribute does not contain an option then null is returned.
   */
  public static String parseAttrString(String attr, StatGraph graph, Element elem) {

    // Same resolution without conversion: null when the attribute is absent or the style element
    // cannot be remapped.
    String str = elem.getAttribute(attr);
    String name = null;
    if (str.length() > 0) {
      if (str.indexOf(":") >= 0) {
        // The option contains a style reference, resolve it.
        String en = GraphStyle.parseStyleElementName(str);
        String an = GraphStyle.parseStyleAttributeName(str);
        en = graph.style.getGraphStyle().remapDataElement(en, an);
        if (en != null) {
          name = graph.style.getStyleAttribute(en, an);
        }
      }
      else {
        name = str;
      }
    }

    return name;
  }

  /**
   * Reads the marker symbol attribute from a DOM element.
   *
   * @param attr Name of the attribute name that contains the marker option.
   * @param graph StatGraph instance containing the configuration parameters for an SGPLOT image.
   * @param elem Element corresponding to the DOM element containing the option info.
   * @return Marker index corresponding to the marker symbol or -1
   * if the marker symbol could not be resolved.
   */
  public static short parseAttrMarkerSymbol(String attr, StatGraph graph, Element elem) {

    // Resolves the value like parseAttrString, then maps the name to a marker index.
    short shape = -1;
    String str = elem.getAttribute(attr);
    if (str.length() > 0) {
      if (str.indexOf(":") >= 0) {
        // The option contains a style reference, resolve it.
        String en = GraphStyle.parseStyleElementName(str);
        String an = GraphStyle.parseStyleAttributeName(str);
        en = graph.style.getGraphStyle().remapDataElement(en, an);
        if (en != null) {
          shape = getMarkerSymbol(graph.style.getStyleAttribute(en, an));
        }
      }
      else {
        shape = getMarkerSymbol(str);
      }
    }

    return shape;
  }

  /**
   * Reads the size attribute from a DOM element and returns the marker size
   * as an integer in pixels.
   * @param attr String containing the name of the attribute in the DOM element.
   * @param graph StatGraph instance containing the configuration parameters for an SGPLOT image.
   * @param elem Element corresponding to the DOM element containing the option info.
   * @return Marker size in pixels corresponding to the size attribute, or -1 if the attribute is empty
   * or its style reference could not be resolved.
   */
  public static int parseAttrMarkerSize(String attr, StatGraph graph, Element elem) {

    // The resolved value goes through unit2MarkerSize, which scales by the DPI and size factors.
    String str = elem.getAttribute(attr);
    int size = -1;
    if (str.length() > 0) {
      if (str.indexOf(":") >= 0) {
        // The option contains a style reference, resolve it.
        String en = GraphStyle.parseStyleElementName(str);
        String an = GraphStyle.parseStyleAttributeName(str);
        en = graph.style.getGraphStyle().remapDataElement(en, an);
        if (en != null) {
          size = graph.unit2MarkerSize(graph.style.getStyleAttribute(en, an));
        }
      }
      else {
        size = graph.unit2MarkerSize(str);
      }
    }

    return size;
  }

  /**
   * Reads the thickness attribute from a DOM element and returns the line thickness
   * as an integer in pixels.
   * @param attr String containing the name of the attribute in the DOM element.
   * @param graph StatGraph instance containing the configuration parameters for an SGPLOT image.
   * @param elem Element corresponding to the DOM element containing the option info.
   * @return Line thickness in pixels corresponding to the thickness attribute, or -1 if the attribute
   * is empty or its style reference could not be resolved.
   */
  public static int parseAttrLineThickness(String attr, StatGraph graph, Element elem) {

    // The resolved value goes through unit2LineThickness.
    String str = elem.getAttribute(attr);
    int size = -1;
    if (str.length() > 0) {
      if (str.indexOf(":") >= 0) {
        // The option contains a style reference, resolve it.
        String en = GraphStyle.parseStyleElementName(str);
        String an = GraphStyle.parseStyleAttributeName(str);
        en = graph.style.getGraphStyle().remapDataElement(en, an);
        if (en != null) {
          size = graph.unit2LineThickness(graph.style.getStyleAttribute(en, an));
        }
      }
      else {
        size = graph.unit2LineThickness(str);
      }
    }

    return size;
  }

  /**
   * Reads the size attribute from a DOM element and returns the font size
   * as an integer.
   * @param attr String containing the name of the attribute in the DOM element.
   * @param graph StatGraph instance containing the configuration parameters for an SGPLOT image.
   * @param elem Element corresponding to the DOM element containing the option info.
   * @return Font size corresponding to the size attribute, or -1 if the attribute is empty
   * or its style reference could not be resolved.
   */
  public static int parseAttrFontSize(String attr, StatGraph graph, Element elem) {

    // The resolved value goes through unit2FontSize, so a bare number counts as points.
    String str = elem.getAttribute(attr);
    int size = -1;
    if (str.length() > 0) {
      if (str.indexOf(":") >= 0) {
        // The option contains a style reference, resolve it.
        String en = GraphStyle.parseStyleElementName(str);
        String an = GraphStyle.parseStyleAttributeName(str);
        en = graph.style.getGraphStyle().remapDataElement(en, an);
        if (en != null) {
          size = graph.unit2FontSize(graph.style.getStyleAttribute(en, an));
        }
      }
      else {
        size = graph.unit2FontSize(str);
      }
    }

    return size;
  }

  /**
   * Parses the resoures that have URL options.
   * @param elem DOM element containing the url option.
   * @param dModel DataModel for the dataset containing the information.
   * @param rcMap RoleColumnMap instance containing the tables.
   * @param overlay Overlay containing the data point information.
   */
  public static void parseURLOpt(Element elem, DataModel dModel, RoleColumnMap rcMap, Overlay overlay) {

    // Check to see if the URL is mapped as a variable.
    String str = elem.getAttribute("url");
    // The url attribute names a variable, "model#variable"; its column is mapped to the URL role.
    if (str.length() > 0) {
      String urlVarID = getVarID(str);
      int ucol = dModel.getColumn(urlVarID);
      rcMap.map(Roles.URL, ucol);
      overlay.addRole("URL", dModel.getColumnLabel(ucol));
    }
  }
  
  /**
   * Parses the resoures that have URL options.
   * @param elem DOM element containing the url option.
   * @param dModel DataModel for the dataset containing the information.
   * @param rcMap RoleColumnMap instance containing the tables.
   * @param region Region receiving the URL role.
   */
  public static void parseURLOpt(Element elem, DataModel dModel, RoleColumnMap rcMap, Region region) {

    // Check to see if the URL is mapped as a variable.
    String str = elem.getAttribute("url");
    // Same mapping for a region.
    if (str.length() > 0) {
      String urlVarID = getVarID(str);
      int ucol = dModel.getColumn(urlVarID);
      rcMap.map(Roles.URL, ucol);
      region.addRole("URL", dModel.getColumnLabel(ucol));
    }
  }



  /**
   * Builds a color encoder only when the data range of the given dimension is continuous;
   * otherwise it returns null. The style ramp named by colorModel is the default, a ColorModel
   * child with Value colors replaces it, reverseColorModel flips it, and each color gets the
   * overlay's data transparency.
   */
  public static ColorEncoder parseColorModelOpt(byte dimension, StatGraph graph,
      org.w3c.dom.Element elem, Overlay overlay) {
    // Dimension 4 defaults to the three-color ramp and any other dimension to the alternate ramp.
    String defaultRamp = (dimension == 4) ? "ThreeColorRamp"
        : "ThreeColorAltRamp";

    DataRange range = overlay.getDataRange(dimension);
    ColorEncoder encoder = null;
    if (range instanceof ContinuousRange) {
      ContinuousRange cr = (ContinuousRange) range;
      String str = elem.getAttribute("colorModel");
      Color[] ramp = graph.style.getRampColors(str, defaultRamp);
      str = elem.getAttribute("reverseColorModel");
      boolean reverse = str.equalsIgnoreCase("true");

      Element cmElem = getOptionAttrsElement(elem, "ColorModel");
      boolean userColorModel = false;
      if (cmElem != null) {
        Color[] colors = StatGraph.parseColorValueList(graph, cmElem, "Value");
        if (colors != null && colors.length > 0) {
          // A single Value color is doubled into a flat two-color ramp, so the encoder still has
          // two ends.
          if (colors.length > 1)
            ramp = colors;
          else { // a single color is repeated to form a two-color ramp
            ramp = new Color[2];
            ramp[0] = colors[0];
            ramp[1] = colors[0];
          }
        }
        // Set whenever a ColorModel child exists, even one without usable Value colors, in which
        // case the style ramp takes the multi-color path.
        userColorModel = true;
      }
      if (userColorModel) {
        if (reverse) {
          Color[] cl = new Color[ramp.length];
          int idx = 0;

          for (int i = ramp.length - 1; i >= 0; i--)
            cl[idx++] = ramp[i];
          ramp = cl;
        }
        for (int i = 0; i < ramp.length; i++)
          // adjust colors for transparency
          ramp[i] = overlay.applyDataTransparency(ramp[i]);

        encoder = new ColorEncoder(cr, ramp);
      } else if (ramp.length == 2) {
        // color ramp of 2 is bad
        Message msg = new Message(RB.getStringResource("StatGraph.",
            "colormodel.fmt.txt"));
        // A style ramp with exactly two colors gets this note and no encoder.
        printNote(msg.toString(str));
      } else {
        // A style ramp of three or more colors uses its first three, in reverse order if
        // requested.
        if (reverse)
          encoder = new ColorEncoder(cr, overlay.applyDataTransparency(ramp[2]),
              overlay.applyDataTransparency(ramp[1]), overlay.applyDataTransparency(ramp[0]));
        else
          encoder = new ColorEncoder(cr, overlay.applyDataTransparency(ramp[0]),
              overlay.applyDataTransparency(ramp[1]), overlay.applyDataTransparency(ramp[2]));
      }
    }
    return encoder;
  }
  

  /**
   * Same steps as the overload above, with an explicit transparency passed to each
   * applyDataTransparency call.
   */
  public static ColorEncoder parseColorModelOpt(byte dimension,
      StatGraph graph, org.w3c.dom.Element elem, Overlay overlay,
      double transparency) {
    String defaultRamp = (dimension == 4) ? "ThreeColorRamp"
        : "ThreeColorAltRamp";

    DataRange range = overlay.getDataRange(dimension);
    ColorEncoder encoder = null;
    if (range instanceof ContinuousRange) {
      ContinuousRange cr = (ContinuousRange) range;
      String str = elem.getAttribute("colorModel");
      Color[] ramp = graph.style.getRampColors(str, defaultRamp);
      str = elem.getAttribute("reverseColorModel");
      boolean reverse = str.equalsIgnoreCase("true");

      Element cmElem = getOptionAttrsElement(elem, "ColorModel");
      boolean userColorModel = false;
      if (cmElem != null) {
        Color[] colors = StatGraph.parseColorValueList(graph, cmElem, "Value");
        if (colors != null && colors.length > 0) {
          if (colors.length > 1)
            ramp = colors;
          else { // a single color is repeated to form a two-color ramp
            ramp = new Color[2];
            ramp[0] = colors[0];
            ramp[1] = colors[0];
          }
        }
        userColorModel = true;
      }
      if (userColorModel) {
        if (reverse) {
          Color[] cl = new Color[ramp.length];
          int idx = 0;

          for (int i = ramp.length - 1; i >= 0; i--)
            cl[idx++] = ramp[i];
          ramp = cl;
        }
        for (int i = 0; i < ramp.length; i++)
          // adjust colors for transparency
          ramp[i] = overlay.applyDataTransparency(ramp[i], transparency);

        encoder = new ColorEncoder(cr, ramp);
      } else if (ramp.length == 2) {
        // color ramp of 2 is bad
        Message msg = new Message(RB.getStringResource("StatGraph.",
            "colormodel.fmt.txt"));
        printNote(msg.toString(str));
      } else {
        if (reverse)
          encoder = new ColorEncoder(cr, overlay.applyDataTransparency(
              ramp[2], transparency), overlay.applyDataTransparency(ramp[1],
              transparency), overlay.applyDataTransparency(ramp[0],
              transparency));
        else
          encoder = new ColorEncoder(cr, overlay.applyDataTransparency(
              ramp[0], transparency), overlay.applyDataTransparency(ramp[1],
              transparency), overlay.applyDataTransparency(ramp[2],
              transparency));
      }
    }
    return encoder;
  }

  /**
   * Skin names match in any case: pressed 3, sheen 4, crisp 5, gloss 6, matte 7, none 0; any other
   * name gives -1.
   */
  public static int dataSkinName2Int(String name) {
    String lcSkin = name.toLowerCase();

    int skinType = lcSkin.equals("pressed") ? 3
        : lcSkin.equals("sheen") ? 4
        : lcSkin.equals("crisp") ? 5
        : lcSkin.equals("gloss") ? 6
        : lcSkin.equals("matte") ? 7
        : lcSkin.equals("none") ? 0 : -1;
    return skinType;
  }

  /**
   * The element's dataSkin wins. An invalid name gets an option error and, like an absent one,
   * falls back to the style's Skins dataSkin; when neither is valid the overlay keeps its skin.
   */
  public static void parseDataSkinOpt(StatGraph graph,
      org.w3c.dom.Element elem, Overlay overlay) {
    int skinType = -1;
    String dsStr = elem.getAttribute("dataSkin");

    if (dsStr != null && dsStr.length() > 0) {
      skinType = dataSkinName2Int(dsStr);
      if (skinType < 0)
        printOptionError("DATASKIN", dsStr);
    }
    if (skinType < 0) {
      // if no data skin or invalid, check style file
      dsStr = graph.style.getStyleAttribute("Skins", "dataSkin");

      if (dsStr != null && dsStr.length() > 0)
        skinType = dataSkinName2Int(dsStr);
    }

    if (skinType >= 0)
      overlay.setSkinType(skinType);
  }

  /**
   * Searches only the direct children of elem, compares tag names with exact case, and returns the
   * first match or null. A null elem gives null.
   */
  public static Element getOptionAttrsElement(org.w3c.dom.Element elem,
      String optionAttrs) {
    if (elem == null) return null;
    String elemTag = "";
    Node node = elem.getFirstChild();

    while (node != null) {
      if (!(node instanceof org.w3c.dom.Element)) {
        node = node.getNextSibling();
        continue;
      }
      elemTag = ((org.w3c.dom.Element) node).getTagName();
      if (elemTag.equals(optionAttrs))
        return ((org.w3c.dom.Element) node);

      node = node.getNextSibling();
    }

    return null;
  }

  /**
   * Column metadata type 2 maps to String and every other type to Double, for the type comparison
   * in checkVariable.
   */
  private static Class type2Class(int type) {
    if (type == 2)
      return String.class;
    else
      return Double.class;
  }

  public static boolean checkVariable(String role, Object cLabel, Class type,
      boolean required) {
    // No range rule and no missing-value rule.
    return checkVariable(role, cLabel, type, -1, false, required);
  }

  public static boolean checkVariable(String role, Object cLabel, Class type,
                                      int minNoneMissings, boolean required) {
    // Only the minimum count of non-missing values is checked; the range and no-missing rules are
    // off.
    return checkVariable(role, cLabel, type, -1, false, minNoneMissings, required);
  }

  public static boolean checkVariable(String role, Object cLabel, Class type,
      int range, boolean nonMissing, boolean required) {
    return checkVariable(role, cLabel, type, range, nonMissing, 0, required);
  }

  public static boolean checkVariable(String role, Object cLabel, Class type, 
    int range, boolean nonMissing, int minNonMissings, boolean required) {
    // Invalid metadata, or metadata with no observations, fails with a debug line instead of a
    // warning.
    if (cLabel == null || !(cLabel instanceof ColumnMetadata)) {
      printDebug("Invalid column meta data!");
      return false;
    }

    ColumnMetadata cmd = (ColumnMetadata) cLabel;
    if (cmd.getNobs() <= 0) {
      printDebug("Invalid column meta data!");
      return false;
    }

    boolean ok = true;
    Message msg = null;

    // Checks run in order and the first failure wins, giving one warning: wrong type, then the
    // range rule, then missing values, then too few non-missing values. With range 1 and a minimum
    // of 0, the positive-value message is printed. The last check is skipped while warnings are
    // suppressed.
    if (type != null && type != type2Class(cmd.getType())) {
      // Class mismatch
      msg = new Message(RB.getStringResource("StatGraph.", "dt.fmt.txt"));
    } else if (range == 0 && cmd.getMin() < 0) {
      msg = new Message(RB.getStringResource("StatGraph.", "nneg.fmt.txt")); // NoNeg
    } else if (range == 1 && cmd.getMin() <= 0) {
      msg = new Message(RB.getStringResource("StatGraph.", "pos.fmt.txt")); // Pos
    } else if (range == 2 && cmd.getMin() < 1) {
      msg = new Message(RB.getStringResource("StatGraph.", "posint.fmt.txt")); // PosInteger
    } else if (nonMissing && cmd.getMissings() > 0) {
      msg = new Message(RB.getStringResource("StatGraph.", "nmiss.fmt.txt")); // NoMissing
    }
    else if (minNonMissings > 0 && ((cmd.getNobs() - cmd.getMissings()) < minNonMissings) && !suppressWarningMsg) {
      msg = new Message(RB.getStringResource("StatGraph.", "minnmiss.fmt.txt"));
    }

    if (msg != null) {
      ok = false;
      printWarning(msg.toString(role.toUpperCase(), cmd.getName()));
    }

    return ok;
  }

  public static void printDebug(String msg) {
    // Always printed, regardless of the suppression flags.
    System.out.println("DEBUG: " + msg);
  }

  public static void printError(String msg) {
    printError(msg, suppressWarningMsg);
  }

  public static void printError(String msg, boolean suppress) {
    // Each severity prints with its own prefix; the collecting list receives a given text only
    // once.
    if (suppress)
      return;

    System.out.println("%1z" + msg);
    if ((errorMessageList != null) && !errorMessageList.contains(msg))
      errorMessageList.add(msg);
  }

  public static void printWarning(String msg) {
    printWarning(msg, suppressWarningMsg);
  }

  public static void printWarning(String msg, boolean suppress) {
    if (suppress)
      return;

    System.out.println("%2z" + msg);
    if ((warningMessageList != null) && !warningMessageList.contains(msg))
      warningMessageList.add(msg);
  }

  public static void printNote(String msg) {
    printNote(msg, suppressWarningMsg);
  }

  public static void printNote(String msg, boolean suppress) {
    // Notes are also blocked by noNotes, which errors and warnings ignore.
    if (suppress || noNotes)
      return;

    System.out.println("%3z" + msg);
    if ((noteMessageList != null) && !noteMessageList.contains(msg))
      noteMessageList.add(msg);
  }

  /**
   * Option errors are printed as notes, so suppressed notes hide them too.
   */
  public static void printOptionError(String option, String value) {
    Message msg = new Message(RB.getStringResource("StatGraph.",
        "option.fmt.txt"));

    printNote(msg.toString(option, value));
  }

  /**
   * Computes the marker outline width from the unscaled size, with ratio = size / 7. Bold (2)
   * starts at 2 and adds (ratio - 2)^0.7 past a ratio of 2; weight 1 starts at 1 with power 0.65;
   * others start at 1 and grow only past a ratio of 3. At size 28 and DPI 1, bold gives 2 + 2^0.7
   * = 3.62, truncated to 3, and normal gives 1 + 1 = 2.
   */
  public static int getMarkerEdgeWidth(double size, int weight) {
    size = size / dataDPIScaleFactor;

    double ratio = size / 7;
    double power, minWidth, width;
    if (weight == 2) {
      power = 0.7;
      minWidth = 2.0;
      width = ratio <= 2.0 ? minWidth : minWidth
          + Math.pow(ratio - 2.0, power);
    } else if (weight == 1) {
      power = 0.65;
      minWidth = 1.0;
      width = ratio <= 2.0 ? minWidth : minWidth
          + Math.pow(ratio - 2.0, power);
    } else {
      power = 0.5;
      minWidth = 1.0;
      width = ratio <= 3.0 ? minWidth : minWidth
          + Math.pow(ratio - 3.0, power);
    }

    // Scaled back by the DPI factor, kept at 1 or more, then truncated.
    width = Math.max(1, width * dataDPIScaleFactor);
    return (int) width;
  }

  /**
   * Maps each annotation to the Draw element it came from.
   */
  private HashMap<AbstractAnno, Element> drawObjectToElement = new HashMap<AbstractAnno, Element>();
  
  /**
   * Maps chart objects to the Swing container that holds them.
   */
  private HashMap sgElementToContainer = new HashMap();

  /**
   * Gets the global draw space.
   * 
   * @return the current draw space.
   */
  public int getDrawSpace() {
    return drawSpace;
  }

  /**
   * Sets the global draw space.
   * 
   * @param drawSpace
   *            the new draw space.
   */
  public void setDrawSpace(int drawSpace) {
    this.drawSpace = drawSpace;
  }
  public void clearElementToObjectTable() {
    if (elementToObject != null)
      elementToObject.clear();
  }

  
  /**
   * Gets the object associated with the specified element.
   * 
   * @param elemID
   *            The element
   * @return The corresponding object.
   */
  public Object getObjectFromElement(Element elemID) {
    if (elementToObject != null)
      return elementToObject.get(elemID);
    else
      return null;
  }

  /**
   * Removes the entry associated with the specified element.
   * 
   * @param elemID
   */
  public void removeObjectFromElement(Element elemID) {
    if (elementToObject != null)
      elementToObject.remove(elemID);
  }

  /**
   * Adds a new element/object pair.
   * 
   * @param elemID
   *            The element
   * @param overlay
   *            The overlay object
   */
  public void addElementObjectPair(Element elemID, Object overlay) {
    // The map is created on first use; until then lookups return null and the iterators below
    // return null.
    if (elementToObject == null)
      elementToObject = new HashMap();

    elementToObject.put(elemID, overlay);
  }

  public void clearDrawObjectToElementTable() {
    drawObjectToElement.clear();
  }

  /**
   * Gets the element associated with the specified draw object.
   * 
   * @param anno
   * @return The corresponding element, or null if there is none.
   */
  public Element getElementForDrawObject(AbstractAnno anno) {
    return drawObjectToElement.get(anno);
  }

  /**
   * Removes the entry associated with the specified draw object.
   * 
   * @param anno
   */
  public void removeElementForDrawObject(AbstractAnno anno) {
    drawObjectToElement.remove(anno);
  }

  /**
   * Adds a new drawobject/element pair.
   * @param anno
   * @param elemID
   */
  public void addDrawObjectElementPair(AbstractAnno anno, Element elemID) {
    drawObjectToElement.put(anno, elemID);
  }

  /**
   * Element type indices.
   */
  public static final int ArrowAndTextComposite = 0;

  public static final int ArrowLineElement = 1;

  public static final int LineElement = 2;

  public static final int EllipseElement = 3;

  public static final int RectangleElement = 4;

  public static final int TextElement = 5;

  public static final int ImageElement = 6;

  public static final int MarkerElement = 7;
  
  /**
   * Number of legacy element types, which is the length of ElementNames.
   */
  public static final int ElementCount = 8;
  
  /**
   * Indexed by the constants above; checkForAnnoAndMoveToDraw matches legacy tag names against
   * this array to choose the Draw tag.
   */
  public static final String[] ElementNames = {
	    "ArrowAndTextCompositeElement",
	    "ArrowLineElement",
	    "LineElement",
	    "EllipseElement",
	    "RectangleElement",
	    "TextElement",
	    "ImageElement",
	    "MarkerElement"
  };
  
  
  /**
   * Gets an iteration providing access to all of the elements.
   * 
   * @return An Iterator.
   */
  public Iterator getAllSGElements() {
    // Returns null, not an empty iterator, until an element pair has been added.
    if (elementToObject == null)
      return null;
    else
      return elementToObject.values().iterator();
  }

  /**
   * Gets an iteration providing access to all of the elements.
   * 
   * @return An Iterator.
   */
  public Iterator getAllDomElements() {
    if (elementToObject == null)
      return null;
    return elementToObject.keySet().iterator();
  }

  public Iterator getAllContainers() {
    return sgElementToContainer.values().iterator();
  }

  /**
   * Adds a new element/container pair.
   */
  public void addSGElementContainerPair(Object element, JComponent container) 
  {
    sgElementToContainer.put(element, container);
  }
    /**
     * Removes the entry associated with the specified element.
     *
     * @param element
     */
  public void removeSGElementContainerPair(Object element) 
  {
    sgElementToContainer.remove(element);
  }
  
  public JComponent getContainerFromSGElement(Object element)
  {
    return (JComponent) (sgElementToContainer != null?sgElementToContainer.get(element):null);
  }
  
  public JPanel getTitlePanel() {
    return titlePanel;
  }

  public JPanel getFootnotePanel() {
    return footnotePanel;
  }

  public GlobalLegend getGlobalLegend() {
    return globalLegend;
  }


/**
 * Rounds up to a multiple of 100: 4010 gives 4100, 4000 stays 4000, and 0 stays 0.
 */
public static int roundToNextHundreds(int aInt) 
  {
    return (int) Math.ceil(aInt / 100.0) * 100;
  }
  /**
   * Reads sessionLocale from the first StatGraph element. "fr_CA" splits at the first underscore
   * into language fr and country CA, "de" gives a language-only locale, and an absent attribute
   * gives null.
   */
  public static Locale getSessionLocale(Document xml) 
  {
    Locale userLocale = null;
    
    NodeList nl = xml.getElementsByTagName("StatGraph");
    
    org.w3c.dom.Element elem = (org.w3c.dom.Element) nl.item(0);    
    String str = elem.getAttribute("sessionLocale");    
    if (str.length() > 0) 
    { //session locale in graph style xml, as language or language_country
      int i = str.indexOf("_");
      if (i < 0)
        userLocale = new Locale(str);
        else {
          String language = str.substring(0, i);
          String country = str.substring(i+1, str.length());
          userLocale = new Locale(language, country);
      }
    } 
    return userLocale;
  }
  /**
   * Changes the default locale for the whole JVM.
   */
  public static void setSystemLocale() {
    if (systemLocale != null) {
      Locale.setDefault(systemLocale);
    }
  }
  public static void setSessionLocale() {
    if (sessionLocale != null) {
      Locale.setDefault(sessionLocale);
    }
  }
  
  
  
  /**
   * Turns a 16-bit stipple mask into a dashed stroke. The mask is scanned from its highest bit;
   * each run of set bits becomes a dash and each run of clear bits a gap, scaled by the stipple
   * factor; the runs are then reversed. A mask of 0xFFFF gives a solid stroke, and 0 gives null,
   * meaning no line.
   */
  public static BasicStroke getStroke(int lineStyle, float lineWidth) {
    int mask;
    int scanner;
    int bitcount;
    int[] dashes;
    int[] glPattern;
    int i;
    float dashPhase = 0.0f;
    int index;
    int factor;
    float[] dashArray = null;
    float lw = lineWidth; // line width
    int stippleIndex = 0;
    int dashIndex;

    mask = SASLinePatterns.getStipplePattern(lineStyle);
    factor = SASLinePatterns.getStippleFactor(lineStyle);
    factor = StatGraph.scaleStippleFactor(factor);
    dashes = new int[16];

    // getting the pattern
    index = 0;
    // Starts at bit 15 and shifts right, so the loop ends after all 16 bits. Dashes are stored
    // positive and gaps negative, so 0xF0F0 with factor 1 gives 4, -4, 4, -4.
    scanner = 0x8000; // first bit in logical specification
    while (scanner > 0) {
      bitcount = 0;
      while (((scanner & mask) != 0) && (scanner > 0)) {
        bitcount++;
        scanner >>= 1;
      }
      if (bitcount > 0) {
        dashes[index++] = (factor * bitcount);
      }

      bitcount = 0;
      while (((scanner & mask) == 0) && (scanner > 0)) {
        bitcount++;
        scanner >>= 1;
      }
      if (bitcount > 0) {
        dashes[index++] = -(factor * bitcount);
      }
    }
    // Sizes the array to the run count, then leaves index pointing at the last run for the
    // reversal.
    glPattern = new int[index--];
    // put dashed line pattern in correct order

    i = 0;

    while (index >= 0) {
      glPattern[i] = dashes[index];
      i++;
      index--;
    }

    BasicStroke bs;
    // Widths below 1 are drawn at 0.5.
    if (lineWidth < 1.0)
      lw = 0.5f; // line width for Java2D
    if (glPattern.length == 1) {
      if (glPattern[0] < 0) {
        bs = null;
      } else {
        bs = new BasicStroke(lw, BasicStroke.CAP_BUTT, BasicStroke.JOIN_MITER);
      }
    } else {
      // if the first element in 'glPattern' is a gap and the last element
      // is a stroke then by convention you have to combine the last and first
      // elements to complete the desired pattern
      if (glPattern[0] < 0 && glPattern[glPattern.length - 1] > 0) {
        // A pattern that starts with a gap and ends with a dash wraps around: the first gap moves
        // to the end of the dash array and the phase skips the first dash. Reversed 0xF0F0, that
        // is -4, 4, -4, 4, gives dashes 4, 4, 4, 4 with phase 4.
        stippleIndex++;
        dashPhase = glPattern[1];
        dashArray = new float[glPattern.length];
        dashArray[glPattern.length - 1] = Math.abs(glPattern[0]);
      } else if (glPattern[0] < 0 && glPattern[glPattern.length - 1] < 0) {
        // the first and last elements should be combined to complete the desired
        // pattern
        glPattern[glPattern.length - 1] = glPattern[glPattern.length - 1]
            + glPattern[0];

        // now create a new line pattern w/o the first stipplet
        int[] newStipplePattern = new int[glPattern.length - 1];
        // When both ends are gaps they are merged into the last element and the first is dropped,
        // so -2, 4, -2 becomes 4, -4.
        System.arraycopy(glPattern, 1, newStipplePattern, 0,
            glPattern.length - 1);
        glPattern = newStipplePattern;
        dashArray = new float[glPattern.length];
      } else {
        dashArray = new float[glPattern.length];
      }

      // Loop to simply copy the rest of the pattern
      // pattern elements are just copied over
      dashIndex = 0;
      while (stippleIndex < glPattern.length) {
        dashArray[dashIndex] = Math.abs(glPattern[stippleIndex]);
        stippleIndex++;
        dashIndex++;
      }
     
      // The miter limit is the line width, but at least 1.
      bs = new BasicStroke(lw, BasicStroke.CAP_BUTT, BasicStroke.JOIN_MITER, (int) Math
          .max(lineWidth, 1), dashArray, dashPhase);
    }
    return bs;
  }

  /**
   * Walks up the parents to the nearest BaseStatGraphPanel and returns null when none encloses the
   * panel.
   */
  static public Container getRootPanel(JPanel panel) {
    Container p = panel;

    while (p != null) {
      if (p instanceof BaseStatGraphPanel)
        break;

      p = p.getParent();
    }

    return p;
  }

  /**
   * Null names or maps are ignored; a map with an existing name replaces the old one.
   */
  public void addDiscreteAttrMap(String name, DiscreteAttributeMap attrMap) {
    if ((name == null) || (attrMap == null))
      return;

    discreteAttrMapTable.put(name, attrMap);
  }
  public DiscreteAttributeMap getDiscreteAttrMap(String name) {
    if (name == null)
      return null;

    return discreteAttrMapTable.get(name);
  }
  public void addRangeAttrMap(String name, RangeAttributeMap attrMap) {
    if ((name == null) || (attrMap == null))
      return;

    rangeAttrMapTable.put(name, attrMap);
  }
  public RangeAttributeMap getRangeAttrMap(String name) {
    if (name == null)
      return null;

    return rangeAttrMapTable.get(name);
  }
  public void addCategorizationAttrMap(String name, CategorizationAttributeMap attrMap) {
    if ((name == null) || (attrMap == null))
      return;

    categorizationAttrMapTable.put(name, attrMap);
  }
  public CategorizationAttributeMap getCategorizationAttrMap(String name) {
    if (name == null)
      return null;

    return categorizationAttrMapTable.get(name);
  }



  /**
   * Rewrites a legacy Annotation element, a direct child of the document element, into Draw
   * elements. Each recognized child gets a Draw tag by type, anchors converted to data values or
   * graph percentages, its styling moved into new child elements, and an index for its order. Draw
   * nodes go under the graph root or under the overlay holding the plot they were attached to. The
   * Annotation element is removed at the end, so a second call finds nothing.
   */
  private void checkForAnnoAndMoveToDraw(Element graphNode)
  {
    Document dom = graphNode.getOwnerDocument();
    Element annotation = null;
 
    // Look for a map layout
    NodeList list = graphNode.getElementsByTagName("LayoutPrototype");
    // Prototype layouts and scatter plot matrices have no single data space, so every annotation
    // starts out treated as having none and goes under the graph root.
    if (list.getLength() == 0)
    {
      list = graphNode.getElementsByTagName("LayoutPrototypeOverlay2D");
    }
    boolean panel = list.getLength() > 0;
    
    // Look for a ScatterPlotMatrix
    list = graphNode.getElementsByTagName("ScatterPlotMatrix");
    panel |= list.getLength() > 0;
    
    // Find if the XML document has an old annotation element
    for(Node node=dom.getDocumentElement().getFirstChild(); node != null; node = node.getNextSibling())
    {
       if ((node instanceof Element) && ((Element)node).getTagName().equals("Annotation"))
       {
         annotation = (Element)node;
         break;
       }
    }
    if (annotation == null)
      return;

    // Counts only converted elements, so indexes run 0, 1, 2 over them in document order, and the
    // sort in load keeps that order.
    int position = -1;    
    // Got old annotation.  Parse it and convert the anno. elements to draw
    for(Node node=annotation.getFirstChild(); node != null; node = node.getNextSibling())
    {
       if (!(node instanceof Element))
         continue;

       Element elem = (Element)node;
       String elemTag = elem.getTagName();
       
       // Attribute blocks such as LineAttrs are read while their parent is converted, not as
       // elements of their own.
       if (elemTag.indexOf("Attrs") != -1)
         continue;

       int index = -1;
       for (int i=0; i<ElementNames.length; i++)
       {
         if (ElementNames[i].equals(elemTag))
         {
           index = i;
           break;
         }
       }
       if (index == -1)
         continue;
       position++;

       Element drawNode = null;
       boolean attachedToData = false;
       Element custom = null;
       boolean clip = false;
       Node parent = null;
       boolean invalidDataSpace = panel;
           
       // Indexes 0 and 1 both become arrows; the default case cannot occur, since unmatched tags
       // were skipped above.
       switch(index)
       {
         default:
         case 5: // TextElement
           drawNode = dom.createElement("DrawText");
           break;
         case 0: // Arrow and Text Composite
         case 1: // ArrowLine
           drawNode = dom.createElement("DrawArrow");
           drawNode.setAttribute("labelPosition", "begin");
           drawNode.setAttribute("arrowHeadShape", "barbed");
           drawNode.setAttribute("arrowHeadScale", Double.toString(.5));
           
           break;
         case 2: // Line
           drawNode = dom.createElement("DrawLine");
           break;
         case 3: // Ellipse
           drawNode = dom.createElement("DrawOval");
           break;
         case 4: // Rectangle
           drawNode = dom.createElement("DrawRectangle");
           break;
         case 6: // Image   "ImageElement"
           drawNode = dom.createElement("DrawImage");
           String file = elem.getAttribute("File");
           drawNode.setAttribute("image", file);
           drawNode.setAttribute("labelPosition", "below");
           break;
          case 7:  // markerElement
           drawNode = dom.createElement("DrawMarker");
           drawNode.setAttribute("labelPosition", "below");
           break;
       }
       
       // Indexes 0 to 2 are line-like and have two endpoints, the anchor and the secondary point.
       if (index <= 2)  // line 
       {
         String parentID = elem.getAttribute("Parent"); 
         parent = getElementFromID(graphNode, parentID);
         if (parent instanceof Element)
           parent = getDataContainer((Element)parent);
           
         if (parentID != null && parentID.length() > 0)
           attachedToData = true;
          
         // If old anno. contains attachedToData attribute, use it
         if (elem.hasAttribute("AnchorAttachedToData"))
           attachedToData = "true".equalsIgnoreCase(elem.getAttribute("AnchorAttachedToData"));
         
         if (attachedToData && (parent == null || !isValidDataSpace((Element)parent)))
           invalidDataSpace = true;
         // Without a usable data space, the pixel anchors are turned into graph percentages with y
         // flipped: SAnchorY 120 on a 480-pixel root gives y1 = 75.
         if (invalidDataSpace)            
         {
           // convert pixels to percents
           String attr = elem.getAttribute("SAnchorX");
           if (isNumber(attr))
           {
             double scaled = Double.parseDouble(attr) / rootPanel.getWidth();
             drawNode.setAttribute("x1", Double.toString(100 * scaled));
             drawNode.setAttribute("x1Space", "graphpercent");
           }
           attr = elem.getAttribute("SAnchorY");
           if (isNumber(attr))
           {
             double scaled = Double.parseDouble(attr) / rootPanel.getHeight();
             drawNode.setAttribute("y1", Double.toString(100 - 100 * scaled));
             drawNode.setAttribute("y1Space", "graphpercent");
           }
         }
         else if (attachedToData)
         {
           // Attached anchors keep their data values; the x2 or y2 axis is chosen when the parent
           // overlay's plots use only the secondary axis.
           drawNode.setAttribute("x1", elem.getAttribute("AnchorX"));
           drawNode.setAttribute("y1", elem.getAttribute("AnchorY"));
           drawNode.setAttribute("x1_type", "numeric");
           drawNode.setAttribute("y1_type", "numeric");
           drawNode.setAttribute("x1Space", "datavalue");
           drawNode.setAttribute("y1Space", "datavalue");
           if (!isPrimaryX((Element)parent))  // old anno must be x2 or y2, if not primary
           {
             drawNode.setAttribute("xAxis", "x2");
           }
           if (!isPrimaryY((Element)parent))  // old anno must be x2 or y2, if not primary
           {
             drawNode.setAttribute("yAxis", "y2");
           }
         }
         else // not attached to data
         {
           // Unattached anchors are fractions of the graph: 0.25 becomes 25 percent for x, and 75
           // for y.
           String attr = elem.getAttribute("AnchorX");
           if (isNumber(attr))
           {
             double scaled = Double.parseDouble(attr);
             drawNode.setAttribute("x1", Double.toString(100 * scaled));
             drawNode.setAttribute("x1Space", "graphpercent");
           }
           attr = elem.getAttribute("AnchorY");
           if (isNumber(attr))
           {
             double scaled = Double.parseDouble(attr);
             drawNode.setAttribute("y1", Double.toString(100 - 100 * scaled));
             drawNode.setAttribute("y1Space", "graphpercent");
           }
         }

         // The secondary point rechecks the data space only when a SecondaryParent is given;
         // otherwise the anchor's result and parent carry over.
         boolean secondaryAttachedToData = false;
         // do the secondaryParent data space first
         if (elem.hasAttribute("SecondaryParent"))
         {
           invalidDataSpace = false;
           String secondaryParent = elem.getAttribute("SecondaryParent");
           parent = getElementFromID(graphNode, secondaryParent);
           if (parent instanceof Element)
             parent = getDataContainer((Element)parent);
           if (secondaryParent != null && secondaryParent.length() > 0)
             secondaryAttachedToData = true;
           
           if (elem.hasAttribute("SecondaryAttachedToData"))  // take new tag if exist
             secondaryAttachedToData = "true".equalsIgnoreCase(elem.getAttribute("SecondaryAttachedToData"));
             
           if (secondaryAttachedToData && (parent == null || !isValidDataSpace((Element)parent)))
             invalidDataSpace = true;
         }
         
         if (invalidDataSpace)            
         {
           // convert pixels to percents
           String attr = elem.getAttribute("SSecondaryX");
           if (isNumber(attr))
           {
             double scaled = Double.parseDouble(attr) / rootPanel.getWidth();
             drawNode.setAttribute("x2", Double.toString(100 * scaled));
             drawNode.setAttribute("x2Space", "graphpercent");
           }
           attr = elem.getAttribute("SSecondaryY");
           if (isNumber(attr))
           {
             double scaled = Double.parseDouble(attr) / rootPanel.getHeight();
             drawNode.setAttribute("y2", Double.toString(100 - 100 * scaled));
             drawNode.setAttribute("y2Space", "graphpercent");
           }
         }
         else if (secondaryAttachedToData)
         {
           drawNode.setAttribute("x2", elem.getAttribute("SecondaryX"));
           drawNode.setAttribute("y2", elem.getAttribute("SecondaryY"));
           drawNode.setAttribute("x2_type", "numeric");
           drawNode.setAttribute("y2_type", "numeric");
           drawNode.setAttribute("x2Space", "datavalue");
           drawNode.setAttribute("y2Space", "datavalue");
           if (!isPrimaryX((Element)parent))  // old anno must be x2 or y2, if not primary
           {
             drawNode.setAttribute("xAxis", "x2");
           }
           if (!isPrimaryY((Element)parent))  // old anno must be x2 or y2, if not primary
           {
             drawNode.setAttribute("yAxis", "y2");
           }
         }
         else  // not attached to data
         {
           String attr = elem.getAttribute("SecondaryX");
           if (isNumber(attr))
           {
             double scaled = Double.parseDouble(attr);
             drawNode.setAttribute("x2", Double.toString(100 * scaled));
             drawNode.setAttribute("x2Space", "graphpercent");
           }
           attr = elem.getAttribute("SecondaryY");
           if (isNumber(attr))
           {
             double scaled = Double.parseDouble(attr);
             drawNode.setAttribute("y2", Double.toString(100 - 100 * scaled));
             drawNode.setAttribute("y2Space", "graphpercent");
           }
         }
         // width is renamed to thickness and a pattern is kept only if it is a non-negative
         // number; appendChild moves the element out of the legacy node into the draw node.
         custom = getOptionAttrsElement(elem, "LineAttrs");
         if (custom != null)
         {
           if (custom.hasAttribute("width"))
           {
             custom.setAttribute("thickness", custom.getAttribute("width"));
             custom.removeAttribute("width");
           }
           if (custom.hasAttribute("pattern"))  // drop non-numeric or negative patterns
           {
             String attr = custom.getAttribute("pattern");
             if (!isNumber(attr) || Double.parseDouble(attr) < 0)
               custom.removeAttribute("pattern");
           }
           drawNode.appendChild(custom);
         }
       
         // clip only if both ends are attached to data
         clip = attachedToData && secondaryAttachedToData;
       }
       else  // not line
       {
         /***********  get 2D data coordinates   ******************/
         String parentID = elem.getAttribute("Parent"); 
         // Box-like elements are placed by their center and size, computed from the two corner
         // points.
         parent = getElementFromID(graphNode, parentID);
         if (parent instanceof Element)
           parent = getDataContainer((Element)parent);
           
         if (parentID != null && parentID.length() > 0)
           attachedToData = true;
          
         // If old anno. contains attachedToData attribute, use it
         if (elem.hasAttribute("AnchorAttachedToData"))
           attachedToData = "true".equalsIgnoreCase(elem.getAttribute("AnchorAttachedToData"));
         
         if (attachedToData && (parent == null || !isValidDataSpace((Element)parent)))
           invalidDataSpace = true;

         // Clipping is on whenever a parent was found, whether or not the box is attached to data.
         clip = parent != null;
         
         // convert pixels to percents
         String attr = invalidDataSpace ? elem.getAttribute("SAnchorX") : elem.getAttribute("AnchorX");
         // Pixel coordinates are read when the data space is unusable, and divided by the root
         // size; the corners are then swapped so that x1 and y1 are the smaller ends.
         double x1 = Double.parseDouble(attr);
         if (invalidDataSpace)
           x1 /= rootPanel.getWidth();
         attr = invalidDataSpace ? elem.getAttribute("SSecondaryX") : elem.getAttribute("SecondaryX");
         double x2 = Double.parseDouble(attr);
         if (invalidDataSpace)
           x2 /= rootPanel.getWidth();
         if (x1>x2)
         {
           double tmp = x1;
           x1 = x2;
           x2 = tmp;
         }
             
         attr = invalidDataSpace ? elem.getAttribute("SAnchorY") : elem.getAttribute("AnchorY");
         double y1 = Double.parseDouble(attr);
         if (invalidDataSpace)
           y1 /= rootPanel.getHeight();
         attr = invalidDataSpace ? elem.getAttribute("SSecondaryY") : elem.getAttribute("SecondaryY");
         double y2 = Double.parseDouble(attr);
         if (invalidDataSpace)
           y2 /= rootPanel.getHeight();
         if (y1>y2)
         {
           double tmp = y1;
           y1 = y2;
           y2 = tmp;
         }

         // Data mode uses the midpoint. Percent mode stores 100 times the midpoint with y flipped:
         // x 0.2 and 0.4 give 30, and y 0.1 and 0.3 give 80.
         if (attachedToData && !invalidDataSpace)
         {
           drawNode.setAttribute("x", Double.toString((x1+x2)/2));
           drawNode.setAttribute("y", Double.toString((y1+y2)/2));
           drawNode.setAttribute("x_type", "numeric");
           drawNode.setAttribute("y_type", "numeric");
           drawNode.setAttribute("drawSpace", "datavalue");
           if (!isPrimaryX((Element)parent))  // old anno must be x2 or y2, if not primary
           {
             drawNode.setAttribute("xAxis", "x2");
           }
           if (!isPrimaryY((Element)parent))  // old anno must be x2 or y2, if not primary
           {
             drawNode.setAttribute("yAxis", "y2");
           }
         }
         else  // not attached to data
         {
           drawNode.setAttribute("x", Double.toString((x1 + x2)*50));
           drawNode.setAttribute("y", Double.toString(100 - 50*(y1+y2)));
           drawNode.setAttribute("drawSpace", "graphpercent");
         }

         // Ellipses and rectangles get their extent in data units or in percent.
         if ((index == 3) || (index == 4))  // ellipse or rectangle
         {
           if (attachedToData && !invalidDataSpace)
           {
             drawNode.setAttribute("width", Double.toString(x2 - x1));
             drawNode.setAttribute("height", Double.toString(y2 - y1));
             drawNode.setAttribute("widthUnit", "data");
             drawNode.setAttribute("heightUnit", "data");
           }
           else
           {
             drawNode.setAttribute("width", Double.toString(100 * (x2 - x1)));
             drawNode.setAttribute("height", Double.toString(100 * (y2 - y1)));
           }

           // An explicit display wins. Otherwise line and fill default to true, giving all, fill
           // when only fill is on, and outline in every other case.
           if (elem.hasAttribute("display"))
             drawNode.setAttribute("display", elem.getAttribute("display"));
           else
           {        
             boolean line = elem.hasAttribute("line") ? "true".equalsIgnoreCase(elem.getAttribute("line")) : true;
             boolean fill = elem.hasAttribute("fill") ? "true".equalsIgnoreCase(elem.getAttribute("fill")) : true;
             if (line && fill)
               drawNode.setAttribute("display", "all");
             else if (fill)
               drawNode.setAttribute("display", "fill");
             else
               drawNode.setAttribute("display", "outline");
           }

           // The legacy line settings become an OutlineAttrs child, with width renamed to
           // thickness and a pattern kept only if it is a non-negative number.
           custom = getOptionAttrsElement(elem, "LineAttrs");
           if (custom != null)
           {
             Element outlineAttrs = dom.createElement("OutlineAttrs");
             if (custom.hasAttribute("pattern"))
             {
               attr = custom.getAttribute("pattern");
               if (isNumber(attr) && Double.parseDouble(attr) >= 0)   // only non-negative patterns are kept
                 outlineAttrs.setAttribute("pattern", attr);
             }
             if (custom.hasAttribute("color"))
               outlineAttrs.setAttribute("color", custom.getAttribute("color"));
             if (custom.hasAttribute("width"))
               outlineAttrs.setAttribute("thickness", custom.getAttribute("width"));
             drawNode.appendChild(outlineAttrs);
           }               

           // The FillAttrs block is moved as it is, with its transparency turned from percent into
           // a fraction, so 40 becomes 0.4; a non-numeric value is removed.
           custom = getOptionAttrsElement(elem, "FillAttrs");
           if (custom != null)
           {
             drawNode.appendChild(custom);
             if (custom.hasAttribute("transparency"))
             {
               attr = custom.getAttribute("transparency");
               if (isNumber(attr))
               {
                 double alpha = Double.parseDouble(attr)/100;
                 custom.setAttribute("transparency", Double.toString(alpha));
               }
               else
                 custom.removeAttribute("transparency");
             }
           }

           // An element-level transparency overrides the block's, with a non-numeric value
           // counting as 0; a FillAttrs child is created when none exists.
           if (elem.hasAttribute("transparency"))
           {
             attr = elem.getAttribute("transparency");
             double alpha = 0;
             if (isNumber(attr))
               alpha = Double.parseDouble(attr)/100;
             if (custom == null)
             {
               custom = drawNode.getOwnerDocument().createElement("FillAttrs");
               drawNode.appendChild(custom);
             }
             custom.setAttribute("transparency", Double.toString(alpha));
           }           
         }
         else if (index == 6)  // ImageElement
         {
           // Images store a single size unit, data or percent, instead of separate width and
           // height units.
           if (attachedToData && !invalidDataSpace)
           {
             drawNode.setAttribute("width", Double.toString(x2 - x1));
             drawNode.setAttribute("height", Double.toString(y2 - y1));
             drawNode.setAttribute("sizeUnit", "data");
           }
           else
           {
             drawNode.setAttribute("width", Double.toString(100 * (x2 - x1)));
             drawNode.setAttribute("height", Double.toString(100 * (y2 - y1)));
             drawNode.setAttribute("sizeUnit", "percent");
           }
           // The border is on unless line is given and is not "true".
           boolean line = elem.hasAttribute("line") ? "true".equalsIgnoreCase(elem.getAttribute("line")) : true;
           
           if (line)
             drawNode.setAttribute("border", "true");
           custom = getOptionAttrsElement(elem, "LineAttrs");
           if (custom != null)
           {
             Element borderAttrs = dom.createElement("BorderAttrs");
             if (custom.hasAttribute("pattern"))
             {
               attr = custom.getAttribute("pattern");
               if (isNumber(attr) && Double.parseDouble(attr) >= 0)   // only non-negative patterns are kept
                 borderAttrs.setAttribute("pattern", attr);
             }
             if (custom.hasAttribute("color"))
               borderAttrs.setAttribute("color", custom.getAttribute("color"));
             if (custom.hasAttribute("width"))
               borderAttrs.setAttribute("thickness", custom.getAttribute("width"));             
             drawNode.appendChild(borderAttrs);
           }
         }
         else if (index == 5)  // text
         {
           // Text boxes keep only their width.
           if (attachedToData && !invalidDataSpace)
           {
             drawNode.setAttribute("width", Double.toString(x2 - x1));
             drawNode.setAttribute("widthUnit", "data");
           }
           else
           {
             drawNode.setAttribute("width", Double.toString(100 * (x2 - x1)));
             drawNode.setAttribute("widthUnit", "percent");
           }

           // The text moves into an EntryItem child and the attribute is removed, so the label
           // step below does not copy it a second time.
           Element entryItem = dom.createElement("EntryItem");
           Node text = dom.createTextNode(elem.getAttribute("text"));
           entryItem.appendChild(text);
           drawNode.appendChild(entryItem);
           elem.removeAttribute("text");  // remove since we copied it in
           drawNode.setAttribute("labelPosition", "center");
         }
         else if (index == 7)  // marker
         {
           // The marker size is the smaller side of the pixel box minus 8, at least 1: a 30 by 20
           // box gives 12.
           int ix1 = (int)Double.parseDouble(elem.getAttribute("SAnchorX"));
           int ix2 = (int)Double.parseDouble(elem.getAttribute("SSecondaryX"));
           int iy1 = (int)Double.parseDouble(elem.getAttribute("SAnchorY"));
           int iy2 = (int)Double.parseDouble(elem.getAttribute("SSecondaryY"));
           int sz = Math.max(1, Math.min(Math.abs(iy2-iy1), Math.abs(ix2-ix1)) - 8);
           drawNode.setAttribute("size", Integer.toString(sz));
           
           // marker color comes from the line attrs
           custom = getOptionAttrsElement(elem, "LineAttrs");
           Element markerAttrs = null;
           if (custom != null && custom.hasAttribute("color"))
           {
             markerAttrs = dom.createElement("MarkerAttrs");
             markerAttrs.setAttribute("color", custom.getAttribute("color"));
           }

           elem.setAttribute("markerAttrs", "AnnoShape");
           // A numeric symbol is turned into its marker name, so the Draw element always carries a
           // name.
           if (elem.hasAttribute("symbol"))   // symbol could be integer or string
           {
             if (markerAttrs == null)
               markerAttrs = dom.createElement("MarkerAttrs");
             attr = elem.getAttribute("symbol");
             if (isNumber(attr))
             {
               int shape = (int)Double.parseDouble(attr);  // get String for int
               attr =  Markers.getShapeName(shape);
             }
             markerAttrs.setAttribute("symbol", attr);
           }

           if (markerAttrs != null)
             drawNode.appendChild(markerAttrs);
         }

         // now for any type
         if (elem.hasAttribute("Rotation"))    // rotation is stored in rotation attr.       
         {
           // Rotation is in radians; it is negated when converted to degrees and then wrapped into
           // 0 to 360, so 1.5708 gives about -90, stored as about 270. A non-numeric value is
           // copied unchanged.
           attr = elem.getAttribute("Rotation");
           if (isNumber(attr))
           {
             // convert to degrees
             double degrees = -1.0 * Double.parseDouble(attr) * 180 / Math.PI;
             while (degrees < 0)
               degrees += 360;
             while (degrees > 360)
               degrees -= 360;
             attr = Double.toString(degrees);
           }
           drawNode.setAttribute("rotate", attr);
         }
       }

       // now for any draw node
       drawNode.setAttribute("name", elem.getAttribute("name"));
       // Every draw node carries the conversion position as its index, which the sort in load
       // uses.
       drawNode.setAttribute("index", Integer.toString(position));
       if (elem.hasAttribute("group"))
         drawNode.setAttribute("group", elem.getAttribute("group"));

       if (elem.hasAttribute("text"))
       {
         drawNode.setAttribute("label", elem.getAttribute("text"));
       }
       // A TextAttrs block is moved to the draw node for any type.
       custom = getOptionAttrsElement(elem, "TextAttrs");   // text for arrow and text composite
       if (custom != null)
         drawNode.appendChild(custom);
    
       // The legacy positions "start" and "through" become begin and center; other values are
       // copied.
       if (elem.hasAttribute("textPosition"))
       {
         String attr = elem.getAttribute("textPosition");
         if (attr.equalsIgnoreCase("start"))
           attr = "begin";
         else if (attr.equalsIgnoreCase("through"))
           attr = "center";
         drawNode.setAttribute("labelPosition", attr);
       }
         
       if (elem.hasAttribute("textAlignment"))
       {
         // Alignment code 2 gives left, 4 gives right, and any other number gives center; without
         // the attribute the text is left-justified.
         switch (Integer.parseInt(elem.getAttribute("textAlignment")))
         {
           case 2:
             drawNode.setAttribute("justify", "left");
             break;
           case 4:
             drawNode.setAttribute("justify", "right");
             break;
           default:
           case 6:
             drawNode.setAttribute("justify", "center");
             break;
         }
       }
       else
         drawNode.setAttribute("justify", "left");

       // Nodes for prototype or matrix layouts, with an unusable data space, or with no parent go
       // under the graph root. The rest go inside the parent overlay, clipped by clipOutside when
       // it is given, otherwise by the computed clip flag.
       if (panel || invalidDataSpace || parent == null)
       {
         graphNode.appendChild(drawNode);
       }
       else
       {
         parent.appendChild(drawNode);
         if (elem.hasAttribute("clipOutside"))
           drawNode.setAttribute("clip", elem.getAttribute("clipOutside"));
         else if (clip)
           drawNode.setAttribute("clip", "true");
       }

    }
       
    // everything is done, so remove annotation node
    annotation.getParentNode().removeChild(annotation);
  }



    /**
     * Retrieve the element that has the given name attribute value.
     */
   public static Element getElementFromID(Element graphNode, String id)
   {
     // Searches depth-first in document order and returns the first element below graphNode whose
     // name attribute equals id; graphNode itself is not tested.
     Node node = graphNode.getFirstChild();

     while ( node != null )
     {
      if (node instanceof Element) {
       Element e =(Element) node;
       if (id.equals(e.getAttribute("name")))
            return e;
        e = getElementFromID(e, id);
        if (e != null) return e;
      }
      node = node.getNextSibling();
     }
     return null;
   }

  /**
   * Return true if the overlay container has stat elements associated with it.
   */
  public static boolean isValidDataSpace(Element node)
  {
    // Only overlays, plain or equated, can hold a data space, and only when a direct child is one
    // of the listed plot tags; box plots, reference and drop lines, and fringe and block plots do
    // not count.
    String elemTag = node.getTagName();
    if ( !elemTag.equals("LayoutOverlay") && !elemTag.equals("LayoutOverlayEquated") )
    {
      return false;
    }

    Node child = node.getFirstChild();

    while ( child != null )
    {
      if (child instanceof Element) {
           Element elem =(Element) child;
           elemTag = elem.getTagName();
           if ( elemTag.equals("ScatterPlot") )
           {
             return true;
           }
           else if ( elemTag.equals("TextPlot") )
           {
             return true;
           }
           else if ( elemTag.equals("SeriesPlot") )
           {
             return true;
           }
           else if ( elemTag.equals("StepPlot") )
           {
             return true;
           }
           else if ( elemTag.equals("NeedlePlot") )
           {
             return true;
           }
           else if ( elemTag.equals("VectorPlot") )
           {
             return true;
           }
           else if ( elemTag.equals("BandPlot") )
           {
             return true;
           }
           else if ( elemTag.equals("BoxPlotParm") )
           {
           }
           else if ( elemTag.equals("HistogramParm") )
           {
             return true;
           }
           else if ( elemTag.equals("LineParm") )
           {
             return true;
           }
           else if ( elemTag.equals("ReferenceLine") ||
                     elemTag.equals("DropLine")
                   )
           {
           }
           else if ( elemTag.equals("EllipseParm") )
           {
             return true;
           }
           else if ( elemTag.equals("ContourPlotParm") )
           {
             return true;
           }
           else if ( elemTag.equals("BarChartParm") )
           {
             return true;
           }
           else if ( elemTag.equals("ParetoLine") )
           {
             return true;
           }
           else if ( elemTag.equals("FringePlot") || elemTag.equals("BlockPlot") )
           {
           }
           else if ( elemTag.equals("WaterfallChart") )
           {
             return true;
           }
           else if ( elemTag.equals("Dendrogram") )
           {
             return true;
           }
           else if ( elemTag.equals("BubblePlot") )
           {
             return true;
           }
           else if ( elemTag.equals("HeatmapParm") )
           {
             return true;
           }
           else if ( elemTag.equals("LineChart") )
           {
             return true;
           }
           else if ( elemTag.equals("TimeSeriesPlot") )
           {
             return true;
           }
           else if ( elemTag.equals("RangeAttrMapView") )
           {
             return true;
           }

      }
      child = child.getNextSibling();
    }

    return false;
  }


  /**
   * Return true if the overlay container has stat elements associated with its primary x axis.
   */
  public static boolean isPrimaryX(Element node)
  {
    // Non-overlay nodes count as primary. Within an overlay the result is true as soon as one
    // listed plot is not on x2; it is false only when listed plots exist and all of them use x2.
    // An overlay without listed plots counts as primary.
    String elemTag = node.getTagName();
    if ( !elemTag.equals("LayoutOverlay") && !elemTag.equals("LayoutOverlayEquated") )
    {
      return true;
    }

    boolean secondary = false;

    Node child = node.getFirstChild();

    while ( child != null )
    {
      if (child instanceof Element) {
          Element elem =(Element) child;
           elemTag = elem.getTagName();
           if ( elemTag.equals("ScatterPlot") )
           {
            if (elem.hasAttribute("xAxis") &&
                "x2".equalsIgnoreCase(elem.getAttribute("xAxis")))
            {
             secondary = true;
            } else {
            return true;
           }
          }
           else if ( elemTag.equals("TextPlot") )
           {
            if (elem.hasAttribute("xAxis") &&
                "x2".equalsIgnoreCase(elem.getAttribute("xAxis")))
            {
             secondary = true;
            } else {
             return true;
           }
          }
          else if ( elemTag.equals("SeriesPlot")
             || elemTag.equals("StepPlot")
             || elemTag.equals("NeedlePlot")
             || elemTag.equals("VectorPlot")
             || elemTag.equals("BandPlot")
             || elemTag.equals("BoxPlotParm")
             || elemTag.equals("HistogramParm")
             || elemTag.equals("LineParm")
             || elemTag.equals("ReferenceLine")
             || elemTag.equals("DropLine")
             || elemTag.equals("EllipseParm")
             || elemTag.equals("ContourPlotParm")
             || elemTag.equals("BarChartParm")
             || elemTag.equals("ParetoLine")
             || elemTag.equals("FringePlot")
             || elemTag.equals("BlockPlot")
             || elemTag.equals("WaterfallChart")
             || elemTag.equals("Dendrogram")
             || elemTag.equals("BubblePlot")
             || elemTag.equals("HeatmapParm")
             || elemTag.equals("LineChart")
             || elemTag.equals("TimeSeriesPlot")
             || elemTag.equals("RangeAttrMapView")
             )
          {
            if (elem.hasAttribute("xAxis") &&
                "x2".equalsIgnoreCase(elem.getAttribute("xAxis")))
            {
             secondary = true;
            } else {
            return true;
           }
          }

      }
      child = child.getNextSibling();
    }

    if ( !secondary )
    {
      return true;
    }

    return false;
  }

  /**
   * Return true if the overlay container has stat elements associated with its primary y axis.
   */
  public static boolean isPrimaryY(Element node)
  {
    // Same rule as isPrimaryX, for the y axis and y2.
    String elemTag = node.getTagName();
    if ( !elemTag.equals("LayoutOverlay") && !elemTag.equals("LayoutOverlayEquated") )
    {
      return true;
    }

    boolean secondary = false;
    Node child = node.getFirstChild();

    while ( child != null )
    {
      if (child instanceof Element) {
         Element elem =(Element) child;
         elemTag = elem.getTagName();

         if ( elemTag.equals("ScatterPlot") )
         {
            if (elem.hasAttribute("yAxis") &&
                "y2".equalsIgnoreCase(elem.getAttribute("yAxis")))
            {
             secondary = true;
            }
          else
          {
             return true;
           }
          }
          else if ( elemTag.equals("TextPlot") )
           {
             if (elem.hasAttribute("yAxis") &&
                 "y2".equalsIgnoreCase(elem.getAttribute("yAxis")))
             {
              secondary = true;
            }
            else
            {
              return true;
            }
           }
           else if ( elemTag.equals("SeriesPlot")
             || elemTag.equals("StepPlot")
             || elemTag.equals("NeedlePlot")
             || elemTag.equals("VectorPlot")
             || elemTag.equals("BandPlot")
             || elemTag.equals("BoxPlotParm")
             || elemTag.equals("HistogramParm")
             || elemTag.equals("LineParm")
             || elemTag.equals("ReferenceLine")
             || elemTag.equals("DropLine")
             || elemTag.equals("EllipseParm")
             || elemTag.equals("ContourPlotParm")
             || elemTag.equals("BarChartParm")
             || elemTag.equals("ParetoLine")
             || elemTag.equals("FringePlot")
             || elemTag.equals("BlockPlot")
             || elemTag.equals("WaterfallChart")
             || elemTag.equals("Dendrogram")
             || elemTag.equals("BubblePlot")
             || elemTag.equals("HeatmapParm")
             || elemTag.equals("LineChart")
             || elemTag.equals("TimeSeriesPlot")
             || elemTag.equals("RangeAttrMapView")
               )
          {

               if (elem.hasAttribute("yAxis") &&
                   "y2".equalsIgnoreCase(elem.getAttribute("yAxis")))
               {
                 secondary = true;
               }
               else
               {
                 return true;
               }
          }
      }
      child = child.getNextSibling();
    }

    if ( !secondary )
    {
      return true;
    }

    return false;
  }

  /**
   * Return the element that has all the data-related sub-elements of the overlay.
   */
  public static Node getDataContainer(Element node)
  {
    // Overlay and prototype layouts are their own data container; a listed plot element returns
    // its parent; any other tag gives null.
    String elemTag = node.getTagName();
    if ( elemTag.equals("LayoutOverlay") ||
         elemTag.equals("LayoutOverlayEquated") ||
         elemTag.equals("LayoutPrototype") ||
         elemTag.equals("LayoutPrototypeOverlay2D")
       )
    {
      return node;
    }
    else if ( elemTag.equals("ScatterPlot") )
    {
      return node.getParentNode();
    }
    else if ( elemTag.equals("TextPlot") )
    {
      return node.getParentNode();
    }
    else if ( elemTag.equals("SeriesPlot") )
    {
      return node.getParentNode();
    }
    else if ( elemTag.equals("StepPlot") )
    {
      return node.getParentNode();
    }
    else if ( elemTag.equals("NeedlePlot") )
    {
      return node.getParentNode();
    }
    else if ( elemTag.equals("VectorPlot") )
    {
      return node.getParentNode();
    }
    else if ( elemTag.equals("BandPlot") )
    {
      return node.getParentNode();
    }
    else if ( elemTag.equals("BoxPlotParm") )
    {
      return node.getParentNode();
    }
    else if ( elemTag.equals("HistogramParm") )
    {
      return node.getParentNode();
    }
    else if ( elemTag.equals("LineParm") )
    {
      return node.getParentNode();
    }
    else if ( elemTag.equals("ReferenceLine") )
    {
      return node.getParentNode();
    }
    else if ( elemTag.equals("DropLine") )
    {
      return node.getParentNode();
    }
    else if ( elemTag.equals("EllipseParm") )
    {
      return node.getParentNode();
    }
    else if ( elemTag.equals("ContourPlotParm") )
    {
      return node.getParentNode();
    }
    else if ( elemTag.equals("BarChartParm") )
    {
      return node.getParentNode();
    }
    else if ( elemTag.equals("ParetoLine") )
    {
      return node.getParentNode();
    }
    else if ( elemTag.equals("FringePlot") )
    {
      return node.getParentNode();
    }
    else if ( elemTag.equals("BlockPlot") )
    {
      return node.getParentNode();
    }
    else if ( elemTag.equals("WaterfallChart") )
    {
      return node.getParentNode();
    }
    else if ( elemTag.equals("Dendrogram") )
    {
      return node.getParentNode();
    }
    else if ( elemTag.equals("BubblePlot") )
    {
      return node.getParentNode();
    }
    else if ( elemTag.equals("HeatmapParm") )
    {
      return node.getParentNode();
    }
    else if ( elemTag.equals("LineChart") )
    {
      return node.getParentNode();
    }
    else if ( elemTag.equals("TimeSeriesPlot") )
    {
      return node.getParentNode();
    }
    else if ( elemTag.equals("RangeAttrMapView") )
    {
      return node.getParentNode();
    }
    else
      return null;
  }

  /**
   * This method returns fs (the rendered font size) adjusted to be the size
   * unshrunk.
   */
  public int unscaleFontSize( int fs )
  {
    // Reverses scaleFontSize: the 100/72 conversion is tried first and the 1.3 one is used when
    // that gives 12 or less; then the DPI and size factors are divided out. At unit factors 20
    // gives 14, and 13 gives 10.
    double nfs;

    nfs = fs / ((fontScaleFactor * getShrinkageScale() * (100.0/72.0)));
    // small sizes use a different conversion factor
    if( nfs <= 12 )
    {
      nfs = fs / (fontScaleFactor * getShrinkageScale() * 1.3);
    }
    fs = (int) Math.round( nfs / (StatGraph.dataDPIScaleFactor*StatGraph.dataSizeScaleFactor) );

    return(fs);
  }

    public HashMap getGraphNamesRefs()
    {
        return graphNamesRefs;
    }

    public HashMap getGraphNamesTable()
    {
        return graphNamesTable;
    }


    // classes of third-party components loaded during parsing
    private static ArrayList<Class> thirdPartyComponents = new ArrayList<Class>();

    /**
     * Parse an unknown xml element and return the
     * swing component that should be added to the overlay container for
     * rendering.
     */
    public static JComponent parseThirdPartyComponent(StatGraph graph, Element elem)
    {
        // Looks up a parser class name under the key "<tag>.parser.class.txt", invokes that
        // class's static load(StatGraph, Element), and remembers the class for parsingDone. Any
        // failure prints a debug line and gives null.
        JComponent comp = null;

        String elemName =  elem.getNodeName();
        String clsName = RB.getStringResource("StatGraph.",
                elemName + ".parser.class.txt");

        try {
            Class cls = Class.forName( clsName );

            Class [] parms = new Class [2];
            parms[0] = StatGraph.class;
            parms[1] = Element.class;
            Method meth = cls.getMethod("load", parms);
            Object [] args = new Object [2];
            args[0] = graph;
            args[1] = elem;
            comp = (JComponent)meth.invoke( null, args );

            if ( !thirdPartyComponents.contains( cls ) )
            {
                thirdPartyComponents.add( cls );
            }
        } catch (Exception ex)
        {
           printDebug(ex.getMessage());
        }

        return comp;
    }

    /**
     * Notify components that SG parsing is completed.
     */
    public static void parsingDone()
    {
        // Calls the static no-argument parsingDone on each remembered class. The list is static
        // and is not cleared here, and the first failure stops the remaining calls.
        if ( thirdPartyComponents.size() == 0 )
            return;

        try {
            for ( int i = 0; i < thirdPartyComponents.size(); i++ )
            {
                Class cls = thirdPartyComponents.get(i);
                Method meth = cls.getMethod("parsingDone", null);
                meth.invoke( null, null );
            }
        } catch (Exception ex)
        {
           printDebug(ex.getMessage());
        }
    }

    /**
     * Return true if the attribute value is fixed xml attribute on the
     * xml element, and false otherwise, meaning that it either doesn't exist or
     * that it is specified by the obs variable associated with this element.
     */
    public static boolean isBundleAttributeFixed( Element elem, String bundleName, String attributeName )
    {
        return isBundleAttributeFixed(elem, bundleName, attributeName, false);
    }

    /**
     * Return true if the attribute value is fixed xml attribute on the
     * xml element, and false otherwise, meaning that it either doesn't exist or
     * that it is specified by the obs variable associated with this element.
     */
    public static boolean isBundleAttributeFixed( Element elem, String bundleName, String attributeName, boolean elemOnly )
    {
        Element e;

        // An attribute on the element named like the bundle counts, unless elemOnly is set.
        // Otherwise the bundle's child block, named with its first letter capitalized, must carry
        // the attribute: "lineAttrs" looks in a LineAttrs child.
        if (!elemOnly && elem.hasAttribute( bundleName ) )
        {
            return true;
        }
        else
        {
            String str = bundleName.substring(0,1).toUpperCase() +
                bundleName.substring(1,bundleName.length());
            e = getOptionAttrsElement( elem, str );

            if ( e != null )
                return e.hasAttribute( attributeName );

            return false;
        }
    }

    /**
     * Return true if the transparency is a fixed xml attribute on the
     * xml element or child Attribute block elements and false otherwise, meaning either it does not exist or
     * that it is specified by the obs variable associated with this element.
     */
    public static boolean isTransparencyFixed( Element elem, String bundleName )
    {
        return isTransparencyFixed(elem, getOptionAttrsElement( elem, bundleName ) );
    }

    /**
     * Return true if the transparency is a fixed xml attribute on the
     * xml element or child Attribute block elements and false otherwise, meaning either it does not exist or
     * that it is specified by the obs variable associated with this element.
     */
    public static boolean isTransparencyFixed( Element elem, Element bundleElem )
    {
        // dataTransparency on the element wins over the block's transparency attribute.
        if ( elem.hasAttribute("dataTransparency") )
        {
            return true;
        }
        else if ( bundleElem != null )
        {
            return bundleElem.hasAttribute("transparency");
        }
        else
        {
            return false;
        }
    }

    /**
     * Return -1 if the attribute type is not specified or not recognized.
     */
    public static int getAttributeType( Element elem, String attr )
    {
        // Reads the attribute name plus "_type", matching in any case: x1_type="numeric" gives 2.
        String str = elem.getAttribute(attr + "_type");

        int type = -1;

        if ( str.equalsIgnoreCase("Variable") )
        {
            type = 0;
        }
        else if ( str.equalsIgnoreCase("String") )
        {
            type = 1;
        }
        else if ( str.equalsIgnoreCase("Numeric") )
        {
            type = 2;
        }
        else if ( str.equalsIgnoreCase("Keyword") )
        {
            type = 3;
        }

        return type;
    }

    /**
     * With result-set IDs on, the name is first mapped to its unique level name; a name that is
     * not a measure gives null.
     */
    public static NumericVariable getOLAPMeasureVar( DataModel model, String varName )
    {
        OLAPVariableFactory fac = model.getOLAPVarFactory();

        if ( isUseResultSetID() )
            varName = fac.getUniqueLevelName( varName );

        List l = fac.getMeasureNames();
        if (!l.contains(varName))
            return null;

        OLAPMeasureVariable om = new OLAPMeasureVariable();
        om.connectFrom( fac, varName );

        return om;
    }

    /**
     * Same lookup, with the name taken from the column of the given role.
     */
    public static NumericVariable getOLAPMeasureVar( CRD crd, short role )
    {
        OLAPVariableFactory fac = crd.getOLAPVarFactory();
        String varName = crd.getColumnName( role );
        if ( isUseResultSetID() )
            varName = fac.getUniqueLevelName( varName );

        List l = fac.getMeasureNames();
        if (!l.contains(varName))
            return null;

        OLAPMeasureVariable om = new OLAPMeasureVariable();
        om.connectFrom( fac, varName );

        return om;
    }

    /**
     * With result-set IDs on, the name is mapped to its hierarchy name before the lookup.
     */
    public static StringVariable getOLAPLevelVar( CRD crd, Short role )
    {
        OLAPVariableFactory fac = crd.getOLAPVarFactory();
        String varName = crd.getColumnName( role.shortValue() );
        if ( isUseResultSetID() )
            varName = fac.getHierarchyNameFromResultId( varName );

        return getOLAPLevelVar( fac, varName );
    }

    public static StringVariable getOLAPLevelVar( OLAPVariableFactory fac, String varName )
    {
        // The name is looked up in hierarchy list 1 first, then in list 0; a name in neither gives
        // null.
        List l = fac.getHeirarchyNames(1);
        if (!l.contains(varName))
        {
          l = fac.getHeirarchyNames(0);
            if (!l.contains(varName))
                return null;
        }

        OLAPLevelVariable ol = new OLAPLevelVariable();
        ol.connectFrom( fac, varName );

        return ol;
    }

    /**
     * With result-set IDs on, the name is mapped to its unique level name before the format is
     * fetched.
     */
    public static String getOLAPFormat( CRD crd, Short role )
    {
        OLAPVariableFactory fac = crd.getOLAPVarFactory();
        String varName = crd.getColumnName( role.shortValue() );
        if ( isUseResultSetID() )
            varName = fac.getUniqueLevelName( varName );

        return fac.getFormat( varName );
    }

    public Proxy getProxy()
    {
        return proxy;
    }

    public void setProxy( Proxy proxy )
    {
        this.proxy = proxy;
    }

    private void checkParsingStatus()
    {
        // An empty rootPanel means no valid graph at all.
        if( rootPanel.getComponentCount() == 0 ) {
            validGraphCount = 0;
            return;
        }

        // Iterate through each of the root panel's children.
        checkChildren( rootPanel );
    }

    // Check children of given container for regions.
    private void checkChildren( JComponent parent )
    {
        // Overlay containers add their overlay count and are not searched further; regions count
        // one each; any other Swing component is searched recursively.
        int count = parent.getComponentCount();
        if( count == 0 )
            return;

        Component [] comp = parent.getComponents();
        for( int i=0; i<count; i++ )
        {
            if( comp[i] instanceof BaseOverlayContainer )
            {
                // Count all the overlays in this container
                Simple2DOverlayComposite cpsts = ((BaseOverlayContainer)comp[i]).getComposite();
                if( cpsts != null )
                    validGraphCount += cpsts.getNumOverlays();
            }
            else if( comp[i] instanceof Region )
            {
                validGraphCount++;
            }
            else if( comp[i] instanceof JComponent )
            {
                // Recursively check subcomponents
                checkChildren( (JComponent)comp[i] );
            }
        }
    }

    void addSupportedGraph() {
        supportedGraphCount++;
    }

    public boolean hasForeignObject() {
        return hasForeignObject;
    }

    public boolean hasValidGraph() {
        return validGraphCount > 0;
    }

    /**
     * False when no supported graph was reported, even if nothing failed.
     */
    public boolean areAllGraphsRendered() {
        return supportedGraphCount > 0 && supportedGraphCount == validGraphCount;
    }

    public String getDrillTarget() {
        return drillTarget;
    }

    public void setDrillTarget(String drillTarget) {
        this.drillTarget = drillTarget;
    }
    public boolean isSALabeling() { return saLabeling; }
    public void setSALabeling(boolean value) { saLabeling = value; }

    boolean labelDisplaceable = false;
    public boolean isLabelDisplaceable() { return labelDisplaceable; }

    boolean labelVerbose = false;
    public boolean isLabelVerbose() { return labelVerbose; }

    HashMap saWeightMap = null;
    public HashMap getSAWeightMap() { return saWeightMap; }

    int saMaxIterations = 100;
    public int getSAMaxIterations() { return saMaxIterations; }

    int saSeed = 1234567;
    public int getSASeed() { return saSeed; }

    /**
     * Reads SA label placement options. The iteration count and seed are read whenever the options
     * exist; the weight map is built only while SA labeling is on. Weights replace the defaults by
     * upper-cased name, and only numeric values are stored, as strings.
     */
    public void parseLabelPlacementOpts( Element elem )
    {
        labelVerbose = elem.getAttribute("debugOption").equalsIgnoreCase("sasstgr_lp");

        //SAPlacementOpts
        Element saOpts = getOptionAttrsElement( elem, "SAPlacementOpts" );
        if( saOpts == null ) {
            // Without options, SA labeling still gets the default weights.
            if( saLabeling )
                saWeightMap = SALabeling.createDefaultWeightMap();
            return;
        }

        String str = saOpts.getAttribute( "maxIterations" );
        // Decimal values are truncated, so "150.7" gives 150.
        if( str.length() > 0 && isNumber( str ) )
            saMaxIterations = (int)Double.parseDouble( str );

        str = saOpts.getAttribute( "seed" );
        if( str.length() > 0 && isNumber( str ) )
            saSeed = (int)Double.parseDouble( str );

        // If labeling is not active, do not bother with weight map.
        if( !saLabeling ) {
            saWeightMap = null;
            return;
        }

        // Initialize our weight map.
        saWeightMap = SALabeling.createDefaultWeightMap();

        // Weights
        Element weightElem = getOptionAttrsElement( saOpts, "Weights" );
        if( weightElem == null )
            return;

        // Individual weight name/weight pairs
        Node node;
        Element thisElem;
        String name;
        String elemTag = "";

        node = weightElem.getFirstChild();
        while ( node != null )
        {
            if (node instanceof Element) {
                thisElem = (Element) node;
                elemTag =  thisElem.getTagName();
                if (elemTag.equals("Weight")) { // Weight
                    name = thisElem.getAttribute("name");
                    Node child = thisElem.getFirstChild();
                    if (child != null) {
                        String weight = child.getNodeValue();
                        if (isNumber(weight)) {
                            saWeightMap.put(name.toUpperCase(), weight);
                        }
                    }
                }
            }
            node = node.getNextSibling();
        }
    }

    // Adds the font family names of the given style element to the list, skipping duplicates.
    private void addStyleFontName( ArrayList styleFonts, String elemName )
    {
        // The style's fontFamily list is split on commas and trimmed, and each family is added
        // once.
        StyleElement textElem = style.getGraphStyle().getStyleElement( elemName );
        if (textElem != null)
        {
            String names = textElem.getAttribute("fontFamily");
            if (names != null && names.length() > 0)
            {
                String fonts[] = parseList2String(names, ",");
                for (int i=0 ; i<fonts.length ; i++)
                {
                    if (!styleFonts.contains(fonts[i]))
                        styleFonts.add(fonts[i]);
                }
            }
        }
    }


    
    
  
    /**
     * Dump all font names defined in the graph style and all supported Java fonts.
     * Only executed if the debugOption is set to "sasstgr_javaFonts".
     */
    public void dumpSupportedFonts(Element elem) {
        // Style families that the JVM offers are removed from the list while all available
        // families are printed, so the second list shows only the style families it lacks; names
        // must match exactly.
        boolean dumpFonts = elem.getAttribute("debugOption").equalsIgnoreCase("sasstgr_javaFonts");
        if (!dumpFonts) {
            return;
        }
        ArrayList<String> styleFonts = new ArrayList<String>();
        addStyleFontName(styleFonts, "ValueText");
        addStyleFontName(styleFonts, "TitleText");
        addStyleFontName(styleFonts, "FootnoteText");
        addStyleFontName(styleFonts, "LabelText");
        addStyleFontName(styleFonts, "DataText");
        addStyleFontName(styleFonts, "UnicodeText");
        GraphicsEnvironment e = GraphicsEnvironment.getLocalGraphicsEnvironment();
        String[] fonts = e.getAvailableFontFamilyNames();
        printNote("Supported Font Families:");
        for (String font : fonts) {
            if (styleFonts.contains(font)) {
                styleFonts.remove(font);
            }
            System.out.println(font);
        }
        System.out.println("");
        if (styleFonts.size() > 0) {
            printNote("Unsupported font families defined in the graph style:");
            for (int i = 0; i < styleFonts.size(); i++) {
                System.out.println(styleFonts.get(i));
            }
        }
        System.out.println("");
    }
    
    public boolean isQCGlobalLegend() {
        return qcGlobalLegend;
    }
    
    public void setQCGlobalLegend(boolean qcGlobalLegend) {
        this.qcGlobalLegend = qcGlobalLegend;
    }
    public HashMap getElementToObjectMap() {
        return elementToObject;
    }
    
    /**
     * Returns <code>true</code> when the graph background is transparent; otherwise, <code>false</code>. 
     */
    public boolean isTransparentBackground() {
        return transparentBackground;
    }
    
    /**
     * Sets the background transparency.
     */
    public void setTransparentBackground(boolean transparentBackground) {
        // rootPanel must already exist, since it is updated at once.
        this.transparentBackground = transparentBackground;
        this.rootPanel.setOpaque(!transparentBackground);
    }
    
    /**
     * The first match decides. Any ScatterPlot or ScatterPlotMatrix anywhere turns subpixel
     * rendering off, even when other listed plots are present; each listed tag after those turns
     * it on; a graph with none of them gets off.
     */
    public boolean isSubpixelRenderingRequired(Element elem) {
        if (elem.getElementsByTagName("ScatterPlot").getLength() > 0) {
            return false;
        }
        if (elem.getElementsByTagName("ScatterPlotMatrix").getLength() > 0) {
            return false;
        }
        if (elem.getElementsByTagName("SeriesPlot").getLength() > 0) {
            return true;
        }
        if (elem.getElementsByTagName("BandPlot").getLength() > 0) {
            return true;
        }
        if ((elem.getElementsByTagName("BoxPlotParm").getLength() > 0) || elem.getElementsByTagName("BoxParm").getLength() > 0) {
            return true;
        }
        if (elem.getElementsByTagName("HistogramParm").getLength() > 0) {
            return true;
        }
        if ((elem.getElementsByTagName("ContourPlotParm").getLength() > 0) || elem.getElementsByTagName("ContourParm").getLength() > 0) {
            return true;
        }
        if ((elem.getElementsByTagName("BarChartParm").getLength() > 0) || elem.getElementsByTagName("BarParm").getLength() > 0) {
            return true;
        }
        if (elem.getElementsByTagName("ParetoLine").getLength() > 0) {
            return true;
        }
        if (elem.getElementsByTagName("HeatmapParm").getLength() > 0) {
            return true;
        }
        if (elem.getElementsByTagName("WaterfallChart").getLength() > 0) {
            return true;
        }
        if (elem.getElementsByTagName("BubblePlot").getLength() > 0) {
            return true;
        }
        if (elem.getElementsByTagName("HighLowPlot").getLength() > 0) {
            return true;
        }
        if (elem.getElementsByTagName("HeatBoxParm").getLength() > 0) {
            return true;
        }
        if (elem.getElementsByTagName("LineChart").getLength() > 0) {
            return true;
        }
        if (elem.getElementsByTagName("PolygonPlot").getLength() > 0) {
            return true;
        }
        return false;
    }
    public void addSubpixelRenderer(Object renderer) {
        this.subpixelRenderers.add(renderer);
    }
    
    /**
     * Returns false when the count exceeds the antialiasing limit and remembers the largest such
     * count; true means the count is within the limit.
     */
    public boolean updateAAMax(int max) {
        if (max > this.dataAntialisingThreshold) {
            this.aaMax = Math.max(this.aaMax, max);
            return false;
        }
        return true;
    }
    
    /**
     * When a count went over the limit and output is not VGF, antialiasing and subpixel rendering
     * are turned off for the graph and for every registered renderer. A note then names the
     * largest count rounded up to hundreds, 4010 as 4100.
     */
    public void processAAMax() {
        if (this.dataAntialiased && this.aaMax >= 0 && !VGF) {
            this.dataAntialiased = false;
            
            this.subpixelRendering = false;
            for (int i = 0; i < this.subpixelRenderers.size(); i++) {
                Object r = this.subpixelRenderers.get(i);
                if (r != null) {
                    if (r instanceof Simple2DOverlayComposite) {
                        Simple2DOverlayComposite soc = (Simple2DOverlayComposite)r;
                        soc.subpixelRendering = false;
                        if (soc.getOverlays() != null) {
                            for (int j = 0; j < soc.getOverlays().size(); j++) {
                                ((Overlay)soc.getOverlays().get(j)).setSubpixelRendering(false);
                            }
                        }
                    } else if (r instanceof GridAxis) {
                        ((GridAxis)r).setSubpixelRendering(false);
                    } else if (r instanceof AbstractAnno) {
                        ((AbstractAnno)r).setSubpixelRendering(false);
                    }
                }
            }
            
            Message msg = new Message(RB.getStringResource("StatGraph.", "antialiasing2.fmt.txt"));
            printNote(msg.toString(String.valueOf(roundToNextHundreds(this.aaMax))));
        }
    }
    
    /**
     * Same bookkeeping as updateAAMax, for tooltips against imagemapThreshold.
     */
    public boolean updateTipMax(int max) {
        if (max > this.imagemapThreshold) {
            this.tipMax = Math.max(this.tipMax, max);
            return false;
        }
        return true;
    }
    
    /**
     * Only prints a note, which ignores suppressWarningMsg but is still blocked by noNotes;
     * imagemaps stay enabled.
     */
    public void processTipMax() {
        if (this.imagemapEnabled && this.tipMax >= 0) {
            Message msg = new Message(RB.getStringResource("StatGraph.", "tooltip2.fmt.txt"));
            printNote(msg.toString(String.valueOf(roundToNextHundreds(this.tipMax))), false);
        }
    }
    
   
    
    /**
     * Returns the axis break symbol.
     */
    public int getAxisBreakSymbol() {
        return axisBreakSymbol;
    }
    
    /**
     * Sets the axis break symbol.
     */
    public void setAxisBreakSymbol(int axisBreakSymbol) {
        this.axisBreakSymbol = axisBreakSymbol;
    }
    public boolean isDiscreteOffsetPadding() {
        return discreteOffsetPadding;
    }
    
    public void setDiscreteOffsetPadding(boolean discreteOffsetPadding) {
        this.discreteOffsetPadding = discreteOffsetPadding;
    }
}
